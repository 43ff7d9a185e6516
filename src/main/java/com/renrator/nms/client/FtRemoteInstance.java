/*
 * Static helpers that fetch remote-backed collections and managers for NMS meshes, CIS units,
 * fault logs and upgrade schedules. Most wrap the fetch in a catch-all that logs the error and
 * returns null, so callers must check for null. getRemoteCisGroupMgr, getRemoteCisInfoMgr and
 * getRemoteCisFaultLogCollection have no catch, so a RemoteException reaches the caller.
 * getFirstCisNode builds on getRemoteCisNodeCollection to pick out a single node.
 */
package com.renrator.nms.client;

import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.upgrade.FtNmsSchedulerCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;

public class FtRemoteInstance {

    /**
     * Prefix put in front of the client log messages written by this class.
     */
    private static String fn = "FtRemoteInstance :: ";

    /**
     * Returns null when the fetch fails. If getRemoteInstance yields null, the completion check
     * below throws, and the catch also turns that into a null return. An incomplete topology
     * leaves RenratorNMS's recorded state for meshId unchanged.
     */
    public static NmsNodeCollection getRemoteNmsCollection(int meshId) {

        NmsNodeCollection nmsNodeCollection = null;
        try {
            
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
               
                // Record completed topology discovery for this mesh in RenratorNMS
                if(nmsNodeCollection.isTopologyDiscoveryComplete())
                    RenratorNMS.setTopologyDiscoveryComplete(meshId, true);

        }catch (Exception e) {
            Debug.error(e);
        }
            
        return nmsNodeCollection;
    }

    /**
     * Declares RemoteException but catches every Exception, so a failure comes back as null after
     * being logged to both the client logger and Debug.
     */
    public static CisNodeCollection getRemoteCisNodeCollection(int cisId) throws RemoteException {
        CisNodeCollection cisNodeCollection = null;
        try {
            cisNodeCollection = CisNodeCollection.getRemoteInstance(cisId);
        }catch (Exception e) {
            NmsClientLogManager.getLogger().info(fn + "Failed to get CisNodeCollection");
            Debug.error(e);
        }
        return cisNodeCollection;
    }

    /**
     * The client id from RenratorUtil goes with the request. Failures are logged and give null.
     */
    public static CisNodeInfoCollection getRemoteCisNodeInfoCollection(int cisId) throws RemoteException {
        CisNodeInfoCollection cisNodeInfoCollection = null;
        try {
                cisNodeInfoCollection = NmsRmiUtil.getRmiRemoteObject().getCisNodeInfoCollection(RenratorUtil.getClientId(),cisId);
        }catch (Exception e) {
            NmsClientLogManager.getLogger().info(fn + "Failed to get CisNodeInfoCollection");
            Debug.error(e);
        }

        return cisNodeInfoCollection;
    }

    /**
     * Any failure is logged and gives null.
     */
    public static RenratorCisCollection getRemoteRenratorCisCollection() {
        RenratorCisCollection renratorCisCollection = null;
        
        try {
            renratorCisCollection = RenratorCisCollection.getRemoteInstance();
        }catch (Exception e) {
            NmsClientLogManager.getLogger().info(fn + "Failed to get RenratorCISCollection");
            Debug.error(e);
        }

        return renratorCisCollection;
    }


    /**
     * There is no catch here, so a RemoteException from the remote lookup propagates to the
     * caller. The same holds for the next two methods.
     */
    public static CisGroupMgr getRemoteCisGroupMgr() throws RemoteException {
        CisGroupMgr cisGroupMgr = null;
        cisGroupMgr = CisGroupMgr.getRemoteInstance();
        return cisGroupMgr;
    }

    public static CisInfoMgr getRemoteCisInfoMgr() throws RemoteException {
        CisInfoMgr cisInfoMgr = null;
        cisInfoMgr = CisInfoMgr.getRemoteInstance();
        return cisInfoMgr;
    }

    public static CisFaultLogCollection getRemoteCisFaultLogCollection(int cisId) throws RemoteException {
        return CisFaultLogCollection.getRemoteInstance(cisId);
    }

    /**
     * Returns null when the collection could not be fetched or holds no nodes; otherwise it
     * returns the element at index 0.
     */
    public static CisNode getFirstCisNode(int cisId) {
        try {
            CisNode cisNode = null;
            CisNodeCollection cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(cisId);
            if((cisNodeCollection != null) && (cisNodeCollection.size() > 0))
                cisNode = cisNodeCollection.elementAt(0);
            return cisNode;
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        return null;
    }

    /**
     * Sends the client id, as getRemoteCisNodeInfoCollection does. A failure is logged and gives
     * null.
     */
    public static FtNmsSchedulerCollection getRemoteFtNmsUpgradeSchedulerCollection() {
        FtNmsSchedulerCollection ftNmsUpgradeSchedulerCollection = null;
        try {
         ftNmsUpgradeSchedulerCollection = NmsRmiUtil.getRmiRemoteObject().getFtNmsUpgradeSchedulerCollection(RenratorUtil.getClientId());
        }catch (Exception e) {
            NmsClientLogManager.getLogger().info(fn + "Failed to get FtNmsUpgradeSchedulerCollection");
            Debug.error(e);
        }
        return ftNmsUpgradeSchedulerCollection;
    }
}
