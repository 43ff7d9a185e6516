/*
 * Holds node records for one CIS in a concurrent map keyed by IP address, and hands out instances
 * from three static caches. getInstance keeps one local collection per cis id. getRemoteInstance
 * fetches collections over RMI and caches them per mesh id in separate client and agent maps,
 * choosing the map and the caller id by the isAgent flag. Remote lookups run one at a time under a
 * single static lock, and a lookup that keeps failing ends in an empty, uncached collection.
 */
package com.renrator.nms.cis.store;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.concurrent.ConcurrentHashMap;

public class CisNodeInfoCollection extends ConcurrentHashMap<Integer, CisNodeInfo> {

  /**
   * Local instances, one per cis id, created on demand by getInstance and not removed anywhere in
   * this class.
   */
  private static ConcurrentHashMap<Integer, CisNodeInfoCollection> cisNodeInfoCollectionMap = new ConcurrentHashMap<Integer, CisNodeInfoCollection>();
  /**
   * Remote collections for the client and the SNMP agent, keyed by mesh id; only collections
   * reporting initialized are stored.
   */
  private static ConcurrentHashMap<Integer, CisNodeInfoCollection> clientCisNodeInfoCollectionMap = new ConcurrentHashMap<Integer, CisNodeInfoCollection>();
  private static ConcurrentHashMap<Integer, CisNodeInfoCollection> agentCisNodeInfoCollectionMap = new ConcurrentHashMap<Integer, CisNodeInfoCollection>();
  private final int cisId;
  private static Object remoteLock = new Object();
  private static Object localLock = new Object();

  private CisNodeInfoCollection(int cisId) {
    super();
    this.cisId = cisId;
  }

  public static CisNodeInfoCollection getInstance(int cisId) {
    CisNodeInfoCollection sg = null;
    // The check and the insert run under the map's monitor, so two callers asking for the same id
    // at once get the same instance.
    synchronized (cisNodeInfoCollectionMap) {
      sg = cisNodeInfoCollectionMap.get(cisId);
      if (sg == null) {
        sg = new CisNodeInfoCollection(cisId);
        cisNodeInfoCollectionMap.put(cisId, sg);
      }
    }
    return sg;
  }

  public CisNodeInfo addNodeInfo(CisNodeInfo snode) {
    // An entry with the same IP address is replaced and returned; null means the address was new.
    return put(snode.getIpAddr(), snode);
  }

  public CisNodeInfo removeNode(CisNodeInfo snode) {
    return remove(new Integer(snode.getIpAddr()));
  }

  public int getCisId() {
    return cisId;
  }

  public static CisNodeInfoCollection getRemoteInstance(int meshId) throws RemoteException {
    return getRemoteInstance(meshId, false);
  }

  public static CisNodeInfoCollection getRemoteInstance(int meshId, boolean refresh) throws RemoteException {
    return getRemoteInstance(meshId, refresh, false); // for client
  }

  public static CisNodeInfoCollection getRemoteInstance(int meshId, boolean refresh, boolean isAgent) throws RemoteException {
    CisNodeInfoCollection sg = null;
    ConcurrentHashMap targetSnmpCisNodeInfoCollectionMap;
    long targetSnmpId = 0l;
    int numberOfAttempts = 0;
    int maxAttempts = 2;
    boolean suceeded = true;

    // Every remote lookup, including its one-second retry sleeps, holds this one static lock, so a
    // slow RMI server blocks all other callers.
    synchronized (remoteLock) {

      // A non-positive id is only logged; the lookup still goes ahead with it.
      if (meshId <= 0) {
        CisLogManager.info("getRemoteInstance: Meshid = " + meshId);
      }

      // retry the remote lookup; after too many failures fall back to an empty collection
      do {
        numberOfAttempts++;
        try {
          sg = null;
          targetSnmpId = 0l;
          if (isAgent) { // for snmp agent
            if (agentCisNodeInfoCollectionMap == null) {
              agentCisNodeInfoCollectionMap = new ConcurrentHashMap();
            }
            targetSnmpCisNodeInfoCollectionMap = agentCisNodeInfoCollectionMap;
            targetSnmpId = RenratorUtil.getSnmpAgentId();
          }
          else { // for client
            if (clientCisNodeInfoCollectionMap == null) {
              clientCisNodeInfoCollectionMap = new ConcurrentHashMap();
            }
            targetSnmpCisNodeInfoCollectionMap = clientCisNodeInfoCollectionMap;
            targetSnmpId = RenratorUtil.getClientId();
          }
          // With refresh false, a cached entry is returned without any RMI call.
          sg = (CisNodeInfoCollection) targetSnmpCisNodeInfoCollectionMap.get(meshId);
          if (sg == null || refresh) {
            // If this call throws while refresh is set, sg still holds the cached entry, so the
            // loop ends after that one failure and returns the cached collection.
            sg = NmsRmiUtil.getRmiRemoteObject().getCisNodeInfoCollection(targetSnmpId, meshId);
            if (sg == null) {
              throw new RemoteException("No CisNodeInfoCollection returned for " + meshId);
            }
            // An uninitialized result is still returned but not cached, so the next call fetches
            // it again.
            if (sg.isInitialized()) {
              targetSnmpCisNodeInfoCollectionMap.put(meshId, sg);
            }
          }

        }
        catch (Exception e) {
          CisLogManager.error(e);
          suceeded = false;
          // Attempts 1 and 2 fail into a one-second sleep and a retry; a failure on attempt 3
          // makes 3 > 2, so the caller gets a new empty collection that is not cached.
          if (numberOfAttempts > maxAttempts) {
            CisLogManager.info("Reattempts for CisNodeCollection failurd. Returning empty collection for " + meshId);
            return new CisNodeInfoCollection(meshId);
          }
          CisLogManager.info("Attempting recovery for CisNodeCollection get failure for cis " + meshId);
          try {
            Thread.sleep(1000l);
          }
          catch (Exception ex) {
          }
        }
      }
      while (sg == null);
      // suceeded only records that some attempt failed; reaching here means sg ended non-null
      // after that failure.
      if (suceeded == false) {
        CisLogManager.info("-********* Successfully recovered the cis collection after retry. *********-");
      }
    }
    return sg;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  private Object addElementLock = new String("addElementLock");
  /**
   * Defaults to true, so a collection built here counts as initialized unless
   * setInitialized(false) is called.
   */
  boolean initialized = true;
}
