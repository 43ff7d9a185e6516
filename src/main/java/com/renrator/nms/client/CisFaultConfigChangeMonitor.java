/*
 * Receives fault and configuration-change events for CIS nodes, queues each on a five-thread pool,
 * and applies it to the client's cached node, group, mesh and topology data obtained through
 * FtRemoteInstance. processCisCommand wraps an event in a task that synchronizes on a
 * per-unique-id string before calling processCisFaultOrConfigChange, so events sharing a unique id
 * wait for each other while other nodes proceed in parallel. That method passes CISRM and CAPI
 * events to their own switch handlers; for all other events it branches on type and subtype codes,
 * updates the cached objects and redraws NmsView, MobilityView and dialogs. The handlers end by
 * building a CisFaultStruct in createCisFaultForEvent, which processCisFault stores in a per-CIS
 * or network-wide fault log. User messages and CLI output are shown on the Swing event thread.
 */
package com.renrator.nms.client;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisSysDiagnostics;
import com.renrator.nms.cis.tlv.data.CisFileData;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.CisTopoInfo;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.cis.CisActionListenerCollection;
import com.renrator.nms.client.cis.CisEventLogPanel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.DiagnosticResultsPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.view.panels.AcsServicesPanel;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Process-wide singleton: every event goes through the single instance, its lock map, its thread
 * pool and its shared CLI output buffer.
 */
public class CisFaultConfigChangeMonitor
{
    /**
     * Created lazily by getInstance; the private constructor keeps other classes from making a
     * second monitor with its own pool and locks.
     */
    private static CisFaultConfigChangeMonitor instance = null;
    /**
     * Maps a node's unique id to the String object used as that node's monitor. Entries are added
     * on first use and nothing in this class removes them, so the map gains one entry per distinct
     * unique id seen.
     */
    private volatile Hashtable<Integer, String> ctrlSerialLock = null;
    /**
     * Fixed pool of THREAD_POOL_SIZE workers; further submitted tasks wait in the executor's
     * queue, so at most five events are processed at the same time.
     */
    private ExecutorService FtCisEventThreadPoolEs = null;
    private static final int THREAD_POOL_SIZE = 5;

    /**
     * Collects CLI output segments of type 73 events across separate calls until a segment with
     * final_seg 1 arrives; it is one object shared by all events and all worker threads.
     */
    private final BytesBuffer bbuf = new BytesBuffer();

    /**
     * Reached only through getInstance, which guards the one-time creation.
     */
    private CisFaultConfigChangeMonitor()
    {
        ctrlSerialLock = new Hashtable<Integer, String>();
       
        // The fixed pool starts its worker threads as tasks arrive, up to five.
        FtCisEventThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    /**
     * Returns the monitor for a unique id, creating and storing one on the first request. Example:
     * the first call for id 42 stores a new String "42"; later calls return that same object, so
     * synchronized blocks on it exclude each other while blocks for id 43 use a different object.
     */
    private String getLockOnCis(int cUniqueId)
    {
        String ctrlLock = ctrlSerialLock.get(cUniqueId);
        if (ctrlLock == null)
        {
            // A distinct String object serves only as this id's monitor; its text is the id in
            // decimal and is never compared.
            ctrlLock = new String("" + cUniqueId);
            ctrlSerialLock.put(cUniqueId, ctrlLock);
        }
        return ctrlLock;
    }

    /**
     * Synchronized on the class so that concurrent first callers create one monitor and one thread
     * pool between them.
     */
    public synchronized static CisFaultConfigChangeMonitor getInstance()
    {
        if (instance == null)
        {
            instance = new CisFaultConfigChangeMonitor();
        }
        return instance;
    }

    /**
     * Queues the event for asynchronous handling and returns without a result; exceptions raised
     * while processing are only logged inside the task, so the caller never sees them.
     */
    public void processCisCommand(final CisFaultOrConfigChange cfc)
    {
        Thread ctrlRunnable = null;

        final CisFaultOrConfigChange nodefc = cfc;
        final int cUniqueId = nodefc.getCUniqueId();
        // The submitter takes the same monitor the worker will hold, so a caller blocks here while
        // a worker is still processing an earlier event for this unique id.
        final String ctrlLock = getLockOnCis(cUniqueId);
        synchronized (ctrlLock)
        {
            // The Thread subclass serves only as a Runnable: the executor calls its run() on a
            // pool thread and the object itself is never started, so the name given here does not
            // become the running thread's name.
            ctrlRunnable = new Thread("processCisEvent " + nodefc)
            {
                public void run()
                {
                    try
                    {
                        // The lock is fetched again inside the task; the map returns the stored
                        // object, so this is the monitor the submitter held and the worker waits
                        // here until the submitter's block has exited.
                        int cUniqueId = nodefc.getCUniqueId();
                        String cisLock = getLockOnCis(cUniqueId);
                        synchronized (cisLock)
                        {
                            // The whole handler, including remote calls and view refreshes, runs
                            // while holding the node's monitor, so a slow remote call delays every
                            // later event for the same unique id.
                            processCisFaultOrConfigChange(nodefc);
                        }
                    } 
                    catch (Exception e)
                    {
                        // Any Exception escaping the handler is logged here, which keeps the pool
                        // thread available for the next queued task.
                        NmsClientLogManager.getLogger().warning("Got an exception while processing CIS Event :" + nodefc.toString());
                        Debug.error(e);
                    }
                }
            };
           
            FtCisEventThreadPoolEs.execute(ctrlRunnable);
        }
    }



    /**
     * Dispatches one event. CISRM and CAPI commands go to their own handlers; all other events run
     * through a chain of checks on kind, type and subtype, where each branch updates the cached
     * node collection, groups, meshes or topology and refreshes views. Exceptions from a branch
     * are logged by the outer catch, and for non-command events the method ends by recording a
     * fault and redrawing all views whatever branch ran.
     */
    public void processCisFaultOrConfigChange(CisFaultOrConfigChange ctrlfc)
    {
        final String fn = "[ClientMontitor] processCisCommand";

        try
        {
            // CISRM and CAPI handlers record the fault themselves, so the early return skips the
            // recording at the end of this method and avoids a second record. If either handler
            // throws, the catch below logs it and control falls through into the general branches.
            if (ctrlfc.isCisrmCommand())
            {
                processCisrmCommand(ctrlfc);
                return;
            }
            else if (ctrlfc.isCisCapiCommand())
            {
                processCisCapiCommand(ctrlfc);
                return;
            }
        }
        catch (Exception e)
        {
           Debug.error(e);
        }

        CisNodeCollection ctrlNodeCollection = null;

        // ctrlId comes from the event header and is used later for view refreshes, the RenratorCis
        // entry and the progress dialog, even in branches that read a CIS id from the payload for
        // the node lookup.
        int ctrlId = ctrlfc.getCisId();

        //start processing the next cis event
        NmsClientLogManager.getLogger().info("Processing next  nmsFaultOrConfigChange:CisFaultOrConfigChange = " + ctrlfc);

        // The response may be null; the error check below tests for that before reading its
        // status.
        CisResult ctrlResult = ctrlfc.getResponse();

        // Error events with a failed response put the server's message in the main panel's status
        // tray; the rest of the method still runs for them, so the branches below and the fault
        // record still apply.
        if ((ctrlResult != null) && !ctrlResult.getReturnStatus() && ctrlfc.isCisError())
        {
            NmsClientLogManager.getLogger().info("Got a failure message for " + ctrlfc.toString());
            try
            {
                NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Received_an_error_from_server") + " " + ctrlResult.getReturnMessage(), NmsMainPanel.ERROR_STRING_CIS);// show it in the tray
            }
            catch (Exception e)
            {
                Debug.error(e);
            }
        }
        else if (NmsView.getInstance() != null)
        {
        }

        try
        {
            // These holders are shared by all branches below; each branch fills only what it
            // needs, and cUniqueId stays 0 in branches that never set it.
            int cUniqueId = 0;
            CisSysConfig ctrlSysConfig = null;
            CisSysDiagnostics ctrlSysDiagnostics = null;
            
            // Fetched before any branch; a remote failure here skips all branches to the outer
            // catch, but the fault is still recorded afterwards.
            CisGroupMgr ctrlGroupMgr = FtRemoteInstance.getRemoteCisGroupMgr();
            
            // A successful get response carries a CisSysConfig in the value and optionally
            // CisSysDiagnostics in the second value. A value of any other type is logged as
            // ignored; a failed response does nothing in this branch.
            if (ctrlfc.isCisNodeGetResponse()) //Success
            {
                NmsClientLogManager.getLogger().info(fn + "Cis Node Get response");
                if (ctrlfc.getResponse().getReturnStatus())
                {
                    if (ctrlfc.getValue() instanceof CisSysConfig)
                    {
                        ctrlSysConfig = (CisSysConfig) ctrlfc.getValue();

                        NmsClientLogManager.getLogger().info(fn + "CisSysConfig = " + ctrlSysConfig);

                        if (ctrlfc.getSecondValue() != null )
                        {
                            if (ctrlfc.getSecondValue() instanceof CisSysDiagnostics)
                            {
                                ctrlSysDiagnostics = (CisSysDiagnostics) ctrlfc.getSecondValue();                                
                            }                           

                        }
                        // The node is looked up by the payload's unique id in the collection of
                        // the payload's CIS id, not the header's.
                        cUniqueId = ctrlSysConfig.getCUniqueId();
                        ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlSysConfig.getCisId());

                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);

                        try
                        {
                            // A successful get response clears any earlier failure entry for this
                            // node from the main panel; errors from that static call are ignored
                            // so the update continues.
                            NmsMainPanel.removeFailedNode(cUniqueId);// remove it from the list of failed devices
                        }
                        catch (Exception ignore)
                        {

                        }

                        boolean ctrlWasDown = true;

                        // For an unknown node a new CisNode is built from the config, marked up
                        // and not from cache, given diagnostics when present, stored under the
                        // decimal string of its unique id and announced to NmsView.
                        if (ctrlNode == null) //node not known yet
                        {
                            NmsClientLogManager.getLogger().info(fn + "Cis Node null, creating a new object");
                            ctrlNode = new CisNode(cUniqueId);
                            ctrlNode.setCisId(ctrlSysConfig.getCisId());
                            ctrlNode.setCUniqueId(ctrlSysConfig.getCUniqueId());
                            ctrlNode.setSerialNo(ctrlSysConfig.getCisSpecificConfig().getCisSerialNo());
                            ctrlNode.applyCisSysConfig(ctrlSysConfig);
                            ctrlNode.setCisNodeUp(true);
                            ctrlNode.setFromCache(false);
                            if (ctrlSysDiagnostics != null)
                            {
                                ctrlNode.setCisSysDiagnostics(ctrlSysDiagnostics);
                            }

                            ctrlNodeCollection.addCisNode("" + cUniqueId, ctrlNode);


                            NmsView.getInstance().newCisAdded(ctrlId,ctrlNode);

                        }
                        else //known node, drop it from its old group and apply the new config
                        {
                            // The old group name is read from the node's previous config before
                            // applyCisSysConfig replaces it; reversing these steps would read the
                            // new name and leave the node registered in its old group.
                            CisSysConfig cSysConfig = ctrlNode.getCisSysConfig();

                            String oldGroupName = cSysConfig.getCisSpecificConfig().getCisGroupName();

                            NmsClientLogManager.getLogger().info(fn + "oldGroupname=" + oldGroupName);

                            CisGroup phyCisGroup = ctrlGroupMgr.get(oldGroupName);
                            NmsClientLogManager.getLogger().info(fn + "phyCisGroup=" + phyCisGroup);
                            if (phyCisGroup != null)
                            {
                                phyCisGroup.removeCis(cSysConfig.getCUniqueId());

                                // Empty groups are dropped. Example: a node that was the only
                                // member of group A moves to group B; A is removed from the
                                // manager here, and the active-node step below creates B holding
                                // just this node.
                                if (phyCisGroup.size() == 0)
                                {
                                    ctrlGroupMgr.remove(oldGroupName);
                                }
                            }
                            // Applying the config before the redundancy and group steps means
                            // those steps read the new values from ctrlNode.
                            ctrlNode.applyCisSysConfig(ctrlSysConfig);

                            if(ctrlNode.isCisNodeUp())
                                ctrlWasDown = false;

                            // Marking the node up after applying the config turns a cached or
                            // previously down node into a live one on each successful get
                            // response.
                            ctrlNode.setCisNodeUp(true);
                            ctrlNode.setFromCache(false);

                            if (ctrlSysDiagnostics != null)
                            {
                                ctrlNode.setCisSysDiagnostics(ctrlSysDiagnostics);
                            }
                            // newCisAdded is called for known nodes as well, so the view receives
                            // the updated node in both cases.
                            NmsView.getInstance().newCisAdded(ctrlId,ctrlNode);
                        }

                        // When the node's redundancy state is 1 and a standby with nonzero CIS id
                        // is configured, an existing standby entry that is down is deleted from
                        // this collection; a standby that is up stays.
                        if (ctrlNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1)
                        {
                            if(ctrlNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId() != 0 )
                            {
                                int standbyNodeUniqId = ctrlNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCUniqueId();
                                CisNode dummyStandbyCisNode = ctrlNodeCollection.getCisNode(standbyNodeUniqId);
                                if(dummyStandbyCisNode != null && !dummyStandbyCisNode.isCisNodeUp())
                                {
                                    ctrlNodeCollection.deleteCisNode("" + standbyNodeUniqId);
                                }
                            }
                        }

                        // Only active nodes are added to a group, using the group name from the
                        // new config; a null or blank name leaves a known node in no group, since
                        // it was removed from its old one above.
                        if (ctrlNode.isActiveCis())
                        {
                            String phyCisGroupName = ctrlSysConfig.getCisSpecificConfig().getCisGroupName();
                            NmsClientLogManager.getLogger().info(fn + "new Phy Cis Groupname=" + phyCisGroupName);

                            CisGroup phyCisGroup = ctrlGroupMgr.get(phyCisGroupName);

                            if ((phyCisGroupName != null) && !phyCisGroupName.trim().equals(""))
                            {
                                if (phyCisGroup == null)
                                {
                                    phyCisGroup = new CisGroup();
                                    ctrlGroupMgr.put(phyCisGroupName, phyCisGroup);
                                }

                                // The group records both the unique id and the payload's CIS id
                                // for the member.
                                phyCisGroup.addCis(cUniqueId, ctrlSysConfig.getCisId());
                            }

                        }

                        //see if the nms is missing this cis
                        if (FtRemoteInstance.getRemoteRenratorCisCollection().get("" + ctrlId) == null)
                        {
                            // Adds a placeholder RenratorCis for this CIS id and redraws the tree
                            // so the new CIS appears there.
                            FtRemoteInstance.getRemoteRenratorCisCollection().addRenratorCis("" + ctrlId, new RenratorCis(ctrlId), false);
                            // The tree panel may not exist yet; the redraw happens only when it
                            // does.
                            if (NmsTreePanel.getInstance() != null)
                            {
                            	NmsTreePanel.getInstance().refreshTreePanel();
                            }
                        }

                        //here the entire screen needs to be refreshed
                        NmsClientLogManager.getLogger().info("CisId for lock :" + ctrlId);
                        // After a successful config the graph panel, status bar and all views are
                        // redrawn.
                        NmsView.getInstance().refreshGraphPanel();
                        NmsView.getInstance().refreshStatusBar();
                        NmsView.getInstance().refreshAllViews();
                    }
                    else
                    {
                        NmsClientLogManager.getLogger().info("Ignoring failure message for " + ctrlfc.toString());
                    }
                }
            }
            else if (ctrlfc.isManualSyncNeeded())
            {
                // Manual-sync notices only touch the cached topology of an active node that is up
                // and already has diagnostics with topology: its sync action is set to 2. Nothing
                // is redrawn here, and exceptions are logged locally so the fault record still
                // follows.
                NmsClientLogManager.getLogger().info("Redundancy Manager: manual sync needed message received on client = " +  RenratorIpAddress.getIpAddressString(ctrlfc.getCUniqueId()));
                try
                {
                    ctrlId = ctrlfc.getCisId();
                    cUniqueId = ctrlfc.getCUniqueId();
                    ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);

                    if (ctrlNodeCollection != null)
                    {
                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);

                        if (ctrlNode != null && ctrlNode.isCisNodeUp() && ctrlNode.getCisSysDiagnostics() != null && ctrlNode.getCisSysDiagnostics().getTopo() != null)
                        {
                            if(ctrlNode.isActiveCis())
                            {
                                byte syncAction = ctrlNode.getCisSysDiagnostics().getTopo().getSyncAction();
                                if (syncAction != 2)
                                {
                                    ctrlNode.getCisSysDiagnostics().getTopo().setSyncAction((byte) 2);
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                   Debug.error(e);
                }

            }
            else if (ctrlfc.isEdgeUp())
            {
                // Edge-up events need an existing node with diagnostics and a CisTopoInfo value;
                // the edge is added to the node's topology and no view is refreshed in this
                // branch.
                ctrlId = ctrlfc.getCisId();
                cUniqueId = ctrlfc.getCUniqueId();
                ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);

                if (ctrlNodeCollection != null)
                {
                    CisTopoInfo tei = (CisTopoInfo) ctrlfc.getValue();
                    CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                    ctrlNode.getCisSysDiagnostics().getTopo().addEdge(tei);
                }
            }
            else if (ctrlfc.isEdgeDown())
            {
                ctrlId = ctrlfc.getCisId();
                cUniqueId = ctrlfc.getCUniqueId();
                ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);

                if (ctrlNodeCollection != null)
                {
                    // The CisTopoInfo value names the edge to remove and its neighbour address.
                    CisTopoInfo tei = (CisTopoInfo) ctrlfc.getValue();
                    CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                    ctrlNode.getCisSysDiagnostics().getTopo().removeEdge(tei);                    
            
                  
                    // Losing an edge also marks the neighbour node down, found by its neighbour
                    // address in the same collection; unknown neighbours are skipped.
                    CisNode neiCisNode = ctrlNodeCollection.getCisNode(tei.getNeighborAddr());
                        if (neiCisNode != null)
                        {
                            neiCisNode.setCisNodeUp(false);
                        }
                    

                    NmsClientLogManager.getLogger().info("CisId for lock :" + ctrlId);
                    // refreshAllCisViews redraws the views of this CIS id before the general
                    // refreshes.
                    NmsView.getInstance().refreshAllCisViews(ctrlId);
                    NmsView.getInstance().refreshGraphPanel();
                    NmsView.getInstance().refreshStatusBar();
                    NmsView.getInstance().refreshAllViews();
                }
            }
            else if (ctrlfc.getType() == 54)
            {
            	// Type 54 applies the CisSysConfig in the value to the existing node. Any
            	// exception in the lookup or apply is discarded without logging, and the views are
            	// refreshed either way.
            	CisLogManager.info("Case of MESH_GATEWAY_CFG_CHANGED");
                try
                {
                    ctrlId = ctrlfc.getCisId();
                    cUniqueId = ctrlfc.getCUniqueId();
                    ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);

                    if (ctrlNodeCollection != null)
                    {
                        ctrlSysConfig = (CisSysConfig) ctrlfc.getValue();
                        cUniqueId = ctrlfc.getCUniqueId();
                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                        ctrlNode.applyCisSysConfig(ctrlSysConfig);
                    }
                }
                catch (Exception e)
                {
                }

                NmsClientLogManager.getLogger().info("CisId for lock :" + ctrlId);
                NmsView.getInstance().refreshAllCisViews(ctrlId);
                NmsView.getInstance().refreshGraphPanel();
                NmsView.getInstance().refreshStatusBar();
                NmsView.getInstance().refreshAllViews();
            }
            else if (ctrlfc.isCisNodeGetTopoResponse())
            {
                // Works like the get-response branch, but only replaces the diagnostics of a node
                // already in the collection; the config in the value is not applied and no node is
                // created.
                NmsClientLogManager.getLogger().info(fn + "Cis Node Get response");
                if (ctrlfc.getResponse().getReturnStatus())
                {
                    if (ctrlfc.getValue() instanceof CisSysConfig)
                    {
                        ctrlSysConfig = (CisSysConfig) ctrlfc.getValue();

                        NmsClientLogManager.getLogger().info(fn + "CisSysConfig = " + ctrlSysConfig);

                        if (ctrlfc.getSecondValue() != null )
                        {
                            if (ctrlfc.getSecondValue() instanceof CisSysDiagnostics)
                            {
                                ctrlSysDiagnostics = (CisSysDiagnostics) ctrlfc.getSecondValue();
                            }
                        }
                        cUniqueId = ctrlSysConfig.getCUniqueId();
                        ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlSysConfig.getCisId());

                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                        if (ctrlNode != null && ctrlSysDiagnostics != null)
                        {
                            ctrlNode.setCisSysDiagnostics(ctrlSysDiagnostics);
                        }

                        // Views are refreshed for the header CIS id, not the id inside the
                        // payload.
                        NmsClientLogManager.getLogger().info("CisId for lock :" + ctrlId);
                        NmsView.getInstance().refreshAllCisViews(ctrlId);
                        NmsView.getInstance().refreshGraphPanel();
                        NmsView.getInstance().refreshStatusBar();
                        NmsView.getInstance().refreshAllViews();
                    }
                    else
                    {
                        NmsClientLogManager.getLogger().info("Ignoring failure message for " + ctrlfc.toString());
                    }
                }
            }
            else if (ctrlfc.isCisNmsStatusMessage())
            {
                // Progress messages only take effect while a ConfigProgressDialog for this CIS id
                // is open; otherwise the event leads only to the fault record.
                NmsClientLogManager.getLogger().info("Processing NMS status message ");
                if (ConfigProgressDialog.getProgressDialogUp(ctrlId))
                {
                    ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(ctrlId);
                    // Subtype 7 carries the node's unique id as a decimal string in the second
                    // value and an Integer percentage in the value. Example: second value "1024"
                    // and value 40 set node 1024's progress to 40 and move the dialog bar to 40. A
                    // non-numeric string throws before the inner try and is logged by the outer
                    // catch.
                    if(ctrlfc.getSubType() == 7)
                    {
                        int id = Integer.parseInt( (String)ctrlfc.getSecondValue());
                        try
                        {
                            CisNodeCollection cNodeColln = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);
                            if (cNodeColln != null)
                            {
                                CisNode CisNode1 = cNodeColln.getCisNode(id);
                                Integer percentDone = (Integer) ctrlfc.getValue();
                                CisNode1.setTaskPercentProgress(percentDone);
                                NmsClientLogManager.getLogger().info("Percent complete: " + percentDone);
                                dialog.setProgressValue(percentDone);
                            } 
                        }
                        catch (Exception e)
                        {
                            Debug.error(e);
                        }                            
                    }
                    else
                    {
                        // Other subtypes append the response text when there is a response and
                        // move the bar only when the value holds a percentage.
                        if(ctrlfc.getResponse() != null)                                
                            dialog.appendMessageString(ctrlfc.getResponse().getReturnMessage());
                        Integer percentDone = (Integer) ctrlfc.getValue();
                        if (percentDone != null)
                        {
                            dialog.setProgressValue(percentDone);
                        }
                    }
                }
            }
            else if (ctrlfc.getType() != 8 && ctrlfc.getType() != 56)
            {
                // Types 8 and 56 skip this block and go to the node-down branch at the end. Types
                // 33 and 32 apply the new config to a known node, finding its CIS id through
                // CisInfoMgr by unique id.
                if (ctrlfc.getType() == 33)
                {
                    cUniqueId = ctrlfc.getCUniqueId();
                    CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);
                    ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                    CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                    if (ctrlNode != null)
                    {
                        ctrlNode.applyCisSysConfig((CisSysConfig)ctrlfc.getValue());                   
                    }
                }
                else if(ctrlfc.getType() == 32)
                {
               	  	cUniqueId = ctrlfc.getCUniqueId();
                    CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);
                    ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                    CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);

                    if (ctrlNode != null)
                    {
                        ctrlNode.applyCisSysConfig((CisSysConfig)ctrlfc.getValue());
                    } 
                }
                else if (ctrlfc.getType() != 57 && ctrlfc.getType() != 58 && ctrlfc.getType() != 59
                        && ctrlfc.getType() != 60 && ctrlfc.getType() != 61 && ctrlfc.getType() != 62
                        && ctrlfc.getType() != 63 && ctrlfc.getType() != 69)
                {
                    // Types 57 to 63 and 69 skip this block for the mesh-list branch further
                    // below; the remaining types are handled one by one. Type 65 only reloads the
                    // event log table, and only if that panel exists.
                    if(ctrlfc.getType() == 65)
                    {
                        if (CisEventLogPanel.getInstance() != null)
                        {
                            CisEventLogPanel.getInstance().updateTable();
                        }
                    }
                    else if (ctrlfc.getType() == 64)
                    {
                        // Type 64 adds each CisNodeInfo from the fault struct's list to the mesh
                        // info of its mesh id in the node's current config, then refreshes the
                        // mobility and mesh views. Any exception ends the branch without logging.
                        try
                        {
                            cUniqueId = ctrlfc.getCUniqueId();                        
                            CisInfo cisInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);
                            ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(cisInfo.getCisId());                       

                            CisNode cisNode = ctrlNodeCollection.getCisNode(cUniqueId);

                            CisSysConfig cisSysConfig = cisNode.getCisSysConfig();

                            CisFaultStruct cfs = (CisFaultStruct) ctrlfc.getSecondValue();
                            Object value = cfs.getValue();
                            
                            // instanceof already rejects null; the element type is unchecked, so
                            // every element is taken to be a CisNodeInfo.
                            if ((value != null) &&(value instanceof ArrayList<?>))
                            {                            
                                @SuppressWarnings("unchecked")
                                ArrayList<CisNodeInfo> nodeInfoList = (ArrayList<CisNodeInfo>)value;                          
                                
                                for(CisNodeInfo nodeInfo:nodeInfoList)
                                {
                                    int meshId = nodeInfo.getMeshId();
                                    
                                    CisMeshInfo meshInfo = cisSysConfig.getCisMeshInfo(meshId);
                                    
                                    meshInfo.addNodeInfo(nodeInfo);
                                    
                                    NmsClientLogManager.getLogger().info("Adding CIS NODE INFO to collection " + nodeInfo + " CLIENT");
                                }
                            }
        
                            if (MobilityView.getMobilityViewInstance() != null)
                            {
                                MobilityView.getMobilityViewInstance().refreshAllViews();
                            }
        
                            if (MobilityView.getMeshViewInstance() != null)
                            {
                                MobilityView.getMeshViewInstance().refreshAllViews();
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else if (ctrlfc.getType() == 22)
                    {
                        // Types 22 and 23 apply the new config and then ask the mesh collection to
                        // reload every mesh from the server. The second value must be an Integer:
                        // the cast result is discarded, but a different type throws before
                        // anything is applied and the outer catch logs it.
                        cUniqueId = ctrlfc.getCUniqueId();
                        ((Integer) ctrlfc.getSecondValue()).intValue();
                        CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);
                        ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                        
                        if (ctrlNode != null)
                        {
                            ctrlNode.applyCisSysConfig((CisSysConfig)ctrlfc.getValue());
                        }

                        try
                        {
                            // A failed mesh reload is logged and leaves the config already applied
                            // in place.
                            RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
                            meshCollection.refreshAllMeshesFromServer();
                        }
                        catch (Exception e)
                        {
                            Debug.error(e);
                        }
                    }
                    else if (ctrlfc.getType() == 23)
                    {
                        cUniqueId = ctrlfc.getCUniqueId();
                        ((Integer) ctrlfc.getSecondValue()).intValue();
                        CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);
                        ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);

                        if (ctrlNode != null)
                        {
                            ctrlNode.applyCisSysConfig((CisSysConfig)ctrlfc.getValue());
                        }

                        try
                        {
                            RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
                            meshCollection.refreshAllMeshesFromServer();
                        }
                        catch (Exception e)
                        {
                            Debug.error(e);
                        }
                    }
                    else if (ctrlfc.getType() == 20)
                    {                	
                        // Types 20 and 21 apply the config carried in the value to a known node
                        // and catch their own exceptions; the Integer cast on the second value
                        // acts as a type check as in types 22 and 23.
                        try
                        {
                            NmsClientLogManager.getLogger().info(fn + "FT_CTRL2AP_TUNNEL_DOWN");
                            cUniqueId = ctrlfc.getCUniqueId();
                            ((Integer) ctrlfc.getSecondValue()).intValue();
                            CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);

                            ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                            ctrlSysConfig = (CisSysConfig) ctrlfc.getValue();
                            CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                            if (ctrlNode != null)
                            {
                            	ctrlNode.applyCisSysConfig(ctrlSysConfig);
                            }
                            
                        }
                        catch (Exception e)
                        {
                            Debug.error(e);
                        }
                    }
                    else if (ctrlfc.getType() == 21)
                    {
                        try
                        {
                            NmsClientLogManager.getLogger().info(fn + "FT_CTRL2AP_TUNNEL_UP");
                            cUniqueId = ctrlfc.getCUniqueId();
                            ((Integer) ctrlfc.getSecondValue()).intValue();
                            CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);

                            ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                            ctrlSysConfig = (CisSysConfig) ctrlfc.getValue();
                            CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                            if (ctrlNode != null)
                            {
                            	ctrlNode.applyCisSysConfig(ctrlSysConfig);
                            }
                        }
                        catch (Exception e)
                        {
                            Debug.error(e);
                        }
                    }
                    else if (ctrlfc.getType() == 27)
                    {
                        // Type 27 removes a CIS from the client: its node collection is emptied,
                        // the RenratorCis under the header CIS id is removed, the tree redrawn and
                        // the CIS tab closed. The config in the second value only selects the
                        // collection; when it is null, only the RenratorCis, tree and tab steps
                        // run.
                        try
                        {
                            ctrlSysConfig = (CisSysConfig) ctrlfc.getSecondValue();
                            try
                            {
                              if (ctrlSysConfig != null)
                                {
                                    ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlSysConfig.getCisId());
                                    // The node itself is deleted first and deleteAllCisNodes then
                                    // clears the rest of that collection.
                                    ctrlNodeCollection.deleteCisNode("" + ctrlSysConfig.getCUniqueId());
                                    clearMobileNodeCollections(ctrlSysConfig);
                                    ctrlNodeCollection.deleteAllCisNodes();
                                }
                            }
                            catch (Exception e)
                            {
                                Debug.error(e);
                            }

                            RenratorCisCollection ctrlCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
                            RenratorCis removedCis = ctrlCollection.get("" + ctrlId);
                            ctrlCollection.removeRenratorCis("" + ctrlId, false);

                            if (NmsTreePanel.getInstance() != null)
                            {
                            	NmsTreePanel.getInstance().refreshTreePanel();
                            }

                            NmsView.getInstance().getNmsMainPanel().removeCisTab(ctrlId);
                        }
                        catch (Exception e)
                        {
                            Debug.error(e);
                        }
                    }
                    else if (ctrlfc.getType() == 35) //Success
                    {                    
                        // Type 35 delivers fresh diagnostics; they are stamped with the local
                        // receive time before being stored on the node, and only this node's CIS
                        // view is refreshed.
                        ctrlSysDiagnostics = (CisSysDiagnostics) ctrlfc.getValue();
                        cUniqueId = ctrlSysDiagnostics.getCUniqueId();
                        ctrlSysDiagnostics.setLastRefreshTime(System.currentTimeMillis());
                        CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);

                        ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());

                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                        if (ctrlNode != null)
                        {
                            ctrlNode.setCisSysDiagnostics(ctrlSysDiagnostics);
                        }

                        if (NmsView.getInstance() != null)
                        {
                            NmsView.getInstance().refreshCisView(ctrlInfo.getCisId(),ctrlNode);
                        }
                    }
                    else if (ctrlfc.getType() == 47)
                    {
                        ((Integer) ctrlfc.getValue()).intValue();
                        // Type 47 ends in a static status update of AcsServicesPanel; the cast
                        // above requires the value to be an Integer.
                        cUniqueId = ctrlfc.getCUniqueId();
                        CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);
                        ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                        ctrlNodeCollection.getCisNode(cUniqueId);
                        AcsServicesPanel.updateStatus();
                    }
                    else if (ctrlfc.getType() == 36)
                    {                   
                        // Type 36 carries a server error. Error code 59 puts the node in the
                        // failed-node tray and marks it down; code 82 shows the message in a
                        // dialog; other codes are only logged. ctrlResult is the response read at
                        // the top of the method.
                        String retMessage = ctrlfc.getResponse().getReturnMessage();
                        
                        NmsClientLogManager.getLogger().info("Got an Nms Error from Server : " + retMessage);

                        if (ctrlResult.getErrorCode() == 59)
                        {
                            try
                            {
                                cUniqueId = ctrlfc.getCUniqueId();
                                ctrlId = ctrlfc.getCisId();
                                NmsMainPanel.addFailedNode(cUniqueId, ctrlfc.getResponse().getReturnMessage(), NmsMainPanel.ERROR_STRING_CIS);// show it in the tray
                                ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);
                                CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                                if (ctrlNode != null)
                                {
                                    ctrlNode.setCisNodeUp(false);
                                }
                            }
                            catch (Exception ignore)
                            {

                            }
                        }
                        else if(ctrlResult.getErrorCode() == 82)
                        {
                            displayStatusToUser(retMessage);                    
                        }
                    }
                    else if (ctrlfc.getType() == 73)
                    {
                        // Subtypes 74 to 77 are diagnostic tests; every other subtype delivers CLI
                        // output as a CisFileData that may arrive in several segments through
                        // bbuf.
                        if (!((ctrlfc.getSubType() == 76) || 
                            ctrlfc.getSubType() == 77 ||
                            ctrlfc.getSubType() == 75 || 
                            ctrlfc.getSubType() == 74 ||
                            ctrlfc.getSubType() == 77))
                        {
                            CisFileData nfd = (CisFileData) ctrlfc.getSecondValue();
                            
                            try
                            {                            
                                // A segment without bytes reports that the command produced no
                                // output and leaves bbuf as it is.
                                if (nfd.getFile_bytes() == null)
                                {
                                    displayStatusToUser("There is no outout for this command from the node", nfd.getSrcFilename());
                                }
                                else
                                {
                                    // Segments are appended in the order the events are processed;
                                    // the text is decoded with the platform default charset only
                                    // at the final segment, and setBuffer(null) empties the buffer
                                    // for the next command. Example: segments of 512 and 100
                                    // bytes, the second with final_seg 1, yield one 612-byte
                                    // response shown in one dialog.
                                    bbuf.appendBytes0(nfd.getFile_bytes(), nfd.getFile_bytes().length);
                                    
                                    if (nfd.getFinal_seg() == 1)
                                    {                                    
                                        byte[] bytesBuf = bbuf.getBuffer();
                                        String cliCommandResp = new String(bytesBuf);                                    
                                        bbuf.setBuffer(null);
                                        showCliResponse(nfd.getSrcFilename(), cliCommandResp);
                                    }                                
                                }
                            }
                            catch (Exception e)
                            {
                                // An exception while assembling or showing the output is reported
                                // under the source file name as an invalid command.
                                displayStatusToUser("invalidCommand", nfd.getSrcFilename());
                            }
                        }
                        else
                        {
                            // On success the value holds the node config, whose name labels the
                            // results, and the callback runs on the Swing event thread. On
                            // failure, error code 131 shows the "still getting processed" message;
                            // any other code names the failed test type in the dialog.
                            int diagTestType = DiagnosticResultsPanel.getDiagTypeFromNmsType(ctrlfc.getSubType());

                            if (ctrlfc.getResponse().getReturnStatus())
                            {
                                ctrlSysConfig = (CisSysConfig) ctrlfc.getValue();                               
                                
                                final String refNodeString = ctrlSysConfig.getCisSpecificConfig().getCisName();
                                final Object results = ctrlfc.getSecondValue();
                                
                                // diagTestType is effectively final, which lets the anonymous
                                // Runnable capture it.
                                EventQueue.invokeLater(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        CisActionListenerCollection.diagnosticResultsReceived(diagTestType, refNodeString, results);
                                    }

                                });
                            }
                            else
                            {                                
                                if (ctrlfc.getResponse().getErrorCode() == 131)
                                {
                                    displayStatusToUser("Previous Diagnostic test still getting processed, please wait!");
                                }
                                else
                                {
                                    displayStatusToUser(DiagnosticResultsPanel.getDisplayFromDiagTest(diagTestType) + " has failed.", "Diagnostic Test Failed");
                                }

                                Debug.print("CLI Command failed to execute");
                            }
                        }
                    }
                    else if(ctrlfc.getType() == 72)
                    {
                        // Type 72 answers a get-file request. Only the final segment shows where
                        // the file was stored; missing bytes or a failed response report an
                        // invalid file name, and non-final segments with bytes show nothing.
                        CisFileData nfd = (CisFileData) ctrlfc.getSecondValue();
                        CisSysConfig cisSysConfig = (CisSysConfig)ctrlfc.getValue();

                        if (ctrlfc.getResponse().getReturnStatus()) //Success
                        {
                            if (nfd.getFile_bytes() == null)
                            {
                                displayStatusToUser("invalid file name", nfd.getSrcFilename());
                            }
                            else if (nfd.getFinal_seg() == 1)
                            {
                                try
                                {
                                    // The directory defaults to the user's home, the default NMS
                                    // directory and logs, unless the logsDirectory NMS property
                                    // overrides it. Example: CIS name ab, serial 77 and a file
                                    // name of log.txt from getSrcFileNameWithoutPath give
                                    // logsDirectory followed by ab_77_log.txt.
                                    String userRenratorDirectory = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
                                    String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory", userRenratorDirectory);
                               		String message = "Log file available on server at " +  logsDirectory + File.separator + 
                               				cisSysConfig.getCisSpecificConfig().getCisName() + "_" + cisSysConfig.getCisSpecificConfig().getCisSerialNo() + "_" +
                               				nfd.getSrcFileNameWithoutPath(); 
                               		
                                    displayStatusToUser( message, nfd.getSrcFilename());
                                }
                                catch (Exception e)
                                {
                                    // Any exception while building the path is logged and shown to
                                    // the user as an invalid file name.
                                    Debug.print("Got an exception while processing Get File response " + ctrlfc);
                                    Debug.error(e);
                                    displayStatusToUser("invalid file name", nfd.getSrcFilename());
                                }
                            }
                        }
                        else
                        {
                            displayStatusToUser("invalid file name", nfd.getSrcFilename());                        
                        }
                    }
                }
                else //mesh list and mesh info updates
                {
                    // Types 57 to 63 and 69 update the node's mesh table from the list in the
                    // fault struct. CisMeshInfo entries are stored by mesh id, or removed for type
                    // 58, and CisNodeInfo entries are added to the mesh already present under
                    // their mesh id.
                    cUniqueId = ctrlfc.getCUniqueId();
                    CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cUniqueId);
                    ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                    CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);

                    CisFaultStruct cfs = (CisFaultStruct) ctrlfc.getSecondValue();
                    Object value = cfs.getValue();

                    if ((value != null) && (value instanceof ArrayList<?>))
                    {
                        ArrayList<?> list = (ArrayList<?>) value;

                        for (Object obj : list)
                        {
                            if (obj instanceof CisMeshInfo)
                            {
                                CisMeshInfo meshInfo = (CisMeshInfo) obj;
                                CisSysConfig csc = ctrlNode.getCisSysConfig();

                                // type 58 removes the mesh, the others add or replace it
                                if (ctrlfc.getType() != 58)
                                {
                                    csc.getCisMeshInfoMap().put(meshInfo.getMeshId(), meshInfo);
                                }
                                else
                                {
                                    csc.getCisMeshInfoMap().remove(Integer.valueOf(meshInfo.getMeshId()));
                                }
                            }
                            else if (obj instanceof CisNodeInfo)
                            {
                                CisSysConfig csc = ctrlNode.getCisSysConfig();
                                CisNodeInfo nodeInfo = (CisNodeInfo) obj;
                                CisMeshInfo meshInfo = csc.getCisMeshInfo(nodeInfo.getMeshId());
                                meshInfo.addNodeInfo(nodeInfo);

                                NmsClientLogManager.getLogger().info("Adding CIS NODE INFO to collection " + nodeInfo + " CLIENT");
                            }
                        }
                    }

                    // Mobility and mesh views may not have been opened, hence the null checks
                    // before the general redraw.
                    if (MobilityView.getMobilityViewInstance() != null)
                    {
                        MobilityView.getMobilityViewInstance().refreshAllViews();
                    }

                    if (MobilityView.getMeshViewInstance() != null)
                    {
                        MobilityView.getMeshViewInstance().refreshAllViews();
                    }

                    NmsView.getInstance().refreshGraphPanel();
                    NmsView.getInstance().refreshStatusBar();
                    NmsView.getInstance().refreshAllViews();
                }
            }
            else //node down
            {
                // Reached for types 8 and 56. The value must be a CisInfo; its CIS id and unique
                // id find the node, which is marked down and has its topology edges cleared, and
                // both mobility views get fmcDownEvent. Unknown nodes change nothing.
                NmsClientLogManager.getLogger().info(fn + "COMM_CIS_NODE_DOWN received for Cis " + RenratorIpAddress.getIpAddressArray(ctrlfc.getSrcIpAddr()));
                CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();

                ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());

                CisNode ctrlNode = ctrlNodeCollection.getCisNode(ctrlInfo.getCUniqueId());
                
                if (ctrlNode != null)
                {
                    ctrlNode.setCisNodeUp(false);
                    
                    CisSysConfig cSysConfig = ctrlNode.getCisSysConfig();

                    // Passes the node's own config read just above.
                    clearCisNodeTopoInfo(cSysConfig, ctrlNode.getCisSysDiagnostics());

                    clearMobileNodeCollections(cSysConfig);
                    if (NmsView.getInstance() != null)
                    {
                        if (ctrlfc.getType() == 56)
                        {
                                                       
                        }
                    }

                    if (MobilityView.getMobilityViewInstance() != null)
                    {
                        MobilityView.getMobilityViewInstance().fmcDownEvent();
                    }

                    if (MobilityView.getMeshViewInstance() != null)
                    {
                        MobilityView.getMeshViewInstance().fmcDownEvent();
                    }

                }
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        // Runs after every branch, including those that ended in a caught exception, so each event
        // that reaches this point can leave a fault record.
        createCisFaultForEvent(ctrlfc);
        if (NmsView.getInstance() != null)
            NmsView.getInstance().refreshAllViews();
    }

    /**
     * Handles CISRM events by subtype and then records the fault. The switch has no surrounding
     * catch, so an exception raised outside a case's own try block propagates to
     * processCisFaultOrConfigChange, skipping the fault record here.
     */
    private void processCisrmCommand(CisFaultOrConfigChange ctrlfc)
    {
        String fn = "[ClientMontitor] processCisrmCommand";

        CisNodeCollection cisNodeCollection = null;

        CisInfoMgr ctrlMgr = null;
        CisGroupMgr ctrlGroupMgr = null;

        ctrlfc.getCisId();

        try
        {
            // A failure here leaves either manager null; only the exception is logged.
            ctrlMgr = FtRemoteInstance.getRemoteCisInfoMgr();
            ctrlGroupMgr = FtRemoteInstance.getRemoteCisGroupMgr();
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        int cUniqueId = 0;
        switch (ctrlfc.getSubType())
        {
            // Subtype 13 stores or updates the CisInfo in the info manager without touching the
            // node.
            case 13:
            {
                CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_INFO_UPDATE -" + ctrlInfo.getCUniqueId());

                ctrlMgr.addCisInfo(ctrlInfo);

            }
            break;

            // Subtype 15 deletes a CIS: neighbours are marked down and edges cleared while the
            // node still exists, then the info and the node entry are removed. The order matters
            // because the topology is read from the node before it is deleted.
            case 15:
            {
                CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_DELETE -" + ctrlInfo.getCUniqueId());

                try
                {
                    if (ctrlInfo != null)
                    {
                        cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                        CisNode ctrlNode = cisNodeCollection.getCisNode(ctrlInfo.getCUniqueId());
                        cUniqueId = ctrlInfo.getCUniqueId();

                        if (ctrlNode != null)
                        {
                            CisSysConfig ctrlSysConfig = ctrlNode.getCisSysConfig();

                            clearCisNodeTopoInfo(ctrlSysConfig, ctrlNode.getCisSysDiagnostics());

                            clearMobileNodeCollections(ctrlSysConfig);
                        }

                        ctrlMgr.deleteCisInfo(cUniqueId);
                        cisNodeCollection.deleteCisNode("" + cUniqueId);

                    }
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
            }
            break;

            // Subtype 16 stores the CisInfo with the second argument true, unlike subtype 13.
            case 16:
            {
                CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_LOAD -" + ctrlInfo.getCUniqueId());

                ctrlMgr.addCisInfo(ctrlInfo, true);
            }
            break;

            // Subtype 17 stores the updated info, marks the node down and clears its topology; the
            // mobility and mesh views are notified even when the node is unknown.
            case 17:
            {
                try
                {
                    CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();
                    NmsClientLogManager.getLogger().info(fn + "Case of CIS_DOWN -" + ctrlInfo.getCUniqueId());

                    if (ctrlInfo != null)
                    {
                        ctrlMgr.addCisInfo(ctrlInfo, true);
                        cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                        CisNode cisNode = cisNodeCollection.getCisNode(ctrlInfo.getCUniqueId());

                        if (cisNode != null)
                        {
                            cisNode.setCisNodeUp(false);
                            CisSysConfig ctrlSysConfig = cisNode.getCisSysConfig();
                            try
                            {
                                clearCisNodeTopoInfo(ctrlSysConfig, cisNode.getCisSysDiagnostics());

                                clearMobileNodeCollections(ctrlSysConfig);
                            }
                            catch (Exception e)
                            {
                                Debug.error(e);
                            }

                           
                        }
                    }

                    if (MobilityView.getMobilityViewInstance() != null)
                    {
                        MobilityView.getMobilityViewInstance().fmcDownEvent();
                    }

                    if (MobilityView.getMeshViewInstance() != null)
                    {
                        MobilityView.getMeshViewInstance().fmcDownEvent();
                    }

                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
            }
            break;

            // An IP change is handled like a down event: the new info is stored and a known node
            // is marked down with its edges cleared, without notifying the mobility views.
            case 18:
            {
                CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_IP_CHANGE -" + ctrlInfo.getCUniqueId());

                try
                {
                    if (ctrlInfo != null)
                    {
                        ctrlMgr.addCisInfo(ctrlInfo, true);
                        cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                        CisNode ctrlNode = cisNodeCollection.getCisNode(ctrlInfo.getCUniqueId());

                        if (ctrlNode != null)
                        {
                            ctrlNode.setCisNodeUp(false);
                            CisSysConfig ctrlSysConfig = ctrlNode.getCisSysConfig();
                            clearCisNodeTopoInfo(ctrlSysConfig, ctrlNode.getCisSysDiagnostics());
                            clearMobileNodeCollections(ctrlSysConfig);
                        }
                    }
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
            }
            break;

            // The value is the group name and the second value the unique id as an Integer;
            // nothing happens when the group manager could not be obtained.
            case 42:
            {
                String groupName = (String) ctrlfc.getValue();
                cUniqueId = ((Integer) ctrlfc.getSecondValue()).intValue();

                NmsClientLogManager.getLogger().info(fn + "Remove from Cis Group " + groupName + " - " + cUniqueId);

                if (ctrlGroupMgr != null)
                {
                    ctrlGroupMgr.removeCisFromGroup(groupName, cUniqueId);
                }
            }
            break;

            // Builds a dialog text listing the old and new CisInfo where each is present and shows
            // it; no stored state changes.
            case 37:
            {
                CisInfo newCisInfo = (CisInfo) ctrlfc.getValue();
                CisInfo oldCisInfo = (CisInfo) ctrlfc.getSecondValue();
                
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_INFO_ERROR ");
                
                String errMsg = "There is Mismatch in FMC Information.\n";
                
                if(oldCisInfo != null)
                {
                    errMsg += "Old FMC Information are :- \nFMC ID : " + oldCisInfo.getCisId() + "\n" +
                              "FMC IP Address : " + RenratorIpAddress.getIpAddressString(oldCisInfo.getIpAddress()) + "\n" +
                              "FMC Serial Number : " + oldCisInfo.getSerialNo() + "\n\n";
                }

                if (newCisInfo != null)
                {
                    errMsg += "The new FMC Information are :- \nFMC ID : " + newCisInfo.getCisId() + "\n" +
                              "FMC IP Address : " + RenratorIpAddress.getIpAddressString(newCisInfo.getIpAddress()) + "\n" +
                              "FMC Serial Number : " + newCisInfo.getSerialNo() + "\n\n";
                }

                errMsg += "Hence not loading the FMC";
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_INFO_ERROR -" + errMsg);

                displayStatusToUser(errMsg, "FMC Info Error!");
            }
            break;

            // Other subtypes only produce the fault record below.
            default:
                break;
        }
        
        // processCisFaultOrConfigChange returns right after this method completes, so this is the
        // only fault record for CISRM events that finish normally.
        createCisFaultForEvent(ctrlfc);
        if (NmsView.getInstance() != null)
            NmsView.getInstance().refreshAllViews();
    }

    /**
     * Handles CAPI events: subtype 14 login responses and subtype 26 deletions; other subtypes
     * only record the fault and redraw.
     */
    private void processCisCapiCommand(CisFaultOrConfigChange ctrlfc)
    {
        String fn = "[ClientMontitor] processCisCapiCommand";

        CisNodeCollection ctrlNodeCollection = null;
        CisInfoMgr ctrlMgr = null;

        ctrlfc.getCisId();

        try
        {
            ctrlMgr = FtRemoteInstance.getRemoteCisInfoMgr();
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        switch (ctrlfc.getSubType())
        {
            case 14:
            {
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_LOGIN_RESPONSE");
                
                CisResult response = ctrlfc.getResponse(); 
                
                // Error code 25 on a failed response shows the server's message in a dialog;
                // processing continues with the CisInfo either way.
                if (!response.getReturnStatus() && response.getErrorCode() == 25)
                {
                    NmsClientLogManager.getLogger().info(fn + "Duplicate login fail");
                    displayStatusToUser(response.getReturnMessage());
                }
                CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();
                NmsClientLogManager.getLogger().info(fn + "CisInfo =" + ctrlInfo.getCUniqueId());

                if (ctrlInfo != null)
                {
                    try
                    {
                        // A CIS id of 0 skips the node lookup; the graph panel and login-failure
                        // status are still updated.
                        if (ctrlInfo.getCisId() != 0)
                        {
                            ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                            CisNode ctrlNode = ctrlNodeCollection.getCisNode(ctrlInfo.getCUniqueId());

                            // Any login state other than 1 marks an up node down. Example: state 2
                            // for an up node marks it down and also puts a login failure with the
                            // node's IP address in the status tray; state 1 changes nothing.
                            if ((ctrlInfo.retreiveLoginState() != 1) && (ctrlNode != null) && (ctrlNode.isCisNodeUp() == true))
                            {
                                ctrlNode.setCisNodeUp(false);
                            }
                        }

                        if (NmsView.getInstance() != null)
                        {
                            NmsView.getInstance().refreshGraphPanel();
                        }

                        if ((ctrlInfo.retreiveLoginState() == 2) && (NmsMainPanel.getInstance() != null))
                        {
                            NmsMainPanel.getInstance().setErrorStatus(Utils.getBundleString("Login_failed") + "-" + RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress()), NmsMainPanel.ERROR_STRING_CIS);
                        }
                    }
                    catch (Exception e)
                    {
                        Debug.error(e);
                    }

                }
            }
            break;

            // Subtype 26 removes the node the same way as CISRM subtype 15: topology first, then
            // the info and the node entry.
            case 26:
            {
                CisInfo ctrlInfo = (CisInfo) ctrlfc.getValue();
                NmsClientLogManager.getLogger().info(fn + "Case of CIS_DELETED -" + ctrlInfo.getCUniqueId());

                if (ctrlInfo != null)
                {
                    try
                    {
                        int cUniqueId = ctrlInfo.getCUniqueId();

                        ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlInfo.getCisId());
                        CisNode ctrlNode = ctrlNodeCollection.getCisNode(cUniqueId);
                        cUniqueId = ctrlInfo.getCUniqueId();

                        if (ctrlNode != null)
                        {
                            CisSysConfig ctrlSysConfig = ctrlNode.getCisSysConfig();
                            clearCisNodeTopoInfo(ctrlSysConfig, ctrlNode.getCisSysDiagnostics());
                            clearMobileNodeCollections(ctrlSysConfig);
                        }
                        ctrlMgr.deleteCisInfo(cUniqueId);
                        ctrlNodeCollection.deleteCisNode("" + cUniqueId);
                    }
                    catch (Exception e)
                    {
                        Debug.error(e);
                    }
                }
            }
            break;

            default:
                break;
        }
        
        createCisFaultForEvent(ctrlfc);
        if (NmsView.getInstance() != null)
            NmsView.getInstance().refreshAllViews();

    }

    /**
     * Builds one CisFaultStruct from the event and stores it unless no rule below matches. The
     * date is the event time, or the current time when the event carries 0; the name is the cached
     * node's toString, else the event's own name, or "Unknown" when the collection lookup throws
     * RemoteException.
     */
    private void createCisFaultForEvent(CisFaultOrConfigChange ctrlfc)
    {
        CisFaultStruct ctrlFaultStruct = null;
        boolean found = true;

        ctrlFaultStruct = new CisFaultStruct();

        NmsClientLogManager.getLogger().info("create  CisFaultForEvent called on the client for " + ctrlfc);

        long time = ctrlfc.getTime();

        if (time == 0)
        {
            ctrlFaultStruct.setDate(System.currentTimeMillis());
        }
        else
        {
            ctrlFaultStruct.setDate(time);
        }

        int ipAddress = 0;

        int ctrlId = -1;
        int cUniqueId;

        boolean useSrcIp = false;
        CisNode ctrlNode = null;

        ctrlId = ctrlfc.getCisId();
         
        cUniqueId = ctrlfc.getCUniqueId();

        ctrlFaultStruct.setCisId(ctrlId);
        ctrlFaultStruct.setCUniqueId(cUniqueId);

        try
        {
            ctrlNode = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId).getCisNode(cUniqueId);

            if (ctrlNode != null)
            {
                ctrlFaultStruct.setCisName(ctrlNode.toString());
            }
            else
            {
                ctrlFaultStruct.setCisName(ctrlfc.getCisName());
            }
        }
        catch (RemoteException re)
        {
            ctrlFaultStruct.setCisName("Unknown");
        }

        
        // The serial number comes from the value: directly from CisInfo or CisSysConfig, from the
        // cached node for diagnostics, or the event's source serial when that node is unknown;
        // other value types leave it unset.
        if (ctrlfc.getValue() instanceof CisInfo)
        {
            ctrlFaultStruct.setSerialNoStr(((CisInfo) ctrlfc.getValue()).getSerialNo());
        }
         
        else
        if (ctrlfc.getValue() instanceof CisSysConfig)
        {
                ctrlFaultStruct.setSerialNoStr(((CisSysConfig) ctrlfc.getValue()).getCisSpecificConfig().getCisSerialNo());
        }
        
        else
        if (ctrlfc.getValue() instanceof CisSysDiagnostics)
        {
            if (ctrlNode != null)
            {
                ctrlFaultStruct.setSerialNoStr(ctrlNode.getSerialNo());
            }
            else
            {
                ctrlFaultStruct.setSerialNoStr(ctrlfc.getSrcSerialStr());
            }
        }

        // Severity and fault type come from the first matching test. Subtype tests come before
        // most type tests, so an event of type 20 with subtype 13 gets fault type 13, not 5. Type
        // 36 gets severity 1 and fault type 9; types 8 and 56 get severity 1 and fault type 10.
        if (ctrlfc.getType() == 36)
        {
            ctrlFaultStruct.setValue(ctrlfc.getValue());
            ctrlFaultStruct.setSeverity(1);
            ctrlFaultStruct.setTypeOfFault(9);
        }
        else
        if ((ctrlfc.getType() != 8) && (ctrlfc.getType() != 56))
        {
            if (ctrlfc.getSubType() == 17)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(1);
                ctrlFaultStruct.setTypeOfFault(11);
            }
            else
            if (ctrlfc.getSubType() == 16)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(12);
            }
            else
            if (ctrlfc.getSubType() == 13)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(13);
            }
            else
            if (ctrlfc.getSubType() == 18)
            {
                // Subtype 18 sets no value on the struct, unlike the other rules.
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(14);
            }
            else
            if (ctrlfc.getType() == 27)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(15);
            }
            else
            if (ctrlfc.getSubType() == 14)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(16);
            }
            else
            if (ctrlfc.getType() == 20)
            {
                // Types 20 to 23, 33 and 32 store the second value as the fault value; the other
                // rules store the value.
                ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(5);
            }
            else
            if (ctrlfc.getType() == 21)
            {
                ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(6);
            }
            else
            if (ctrlfc.getType() == 22)
            {
                ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(7);
            }
            else
            if (ctrlfc.getType() == 23)
            {
                ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(8);
            }
            else
            if (ctrlfc.getType() == 33)
            {
                ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(19);
            }
            else
            if (ctrlfc.getType() == 32)
            {
                ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(25);
            }
            else
            if (ctrlfc.getType() == 38)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(23);
            }
            else
            if (ctrlfc.getType() == 41)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(26);
            }
            else
            if (ctrlfc.getType() == 39)
            {
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(24);
            }
            else
            if (ctrlfc.getType() == 44)
            {
                // Type 44 uses the event's subtype itself as the fault type.
                ctrlFaultStruct.setValue(ctrlfc.getValue());
                ctrlFaultStruct.setSeverity(4);
                ctrlFaultStruct.setTypeOfFault(ctrlfc.getSubType());
            }
            else
            {
                // Events matched by no rule are logged and produce no fault record.
                found = false;
                NmsClientLogManager.getLogger().info("[createCisFaultForEvent] Note Creating fault:" + ctrlfc);
            }
        }
        else
        {
            ctrlFaultStruct.setValue(ctrlfc.getValue());
            ctrlFaultStruct.setSeverity(1);
            ctrlFaultStruct.setTypeOfFault(10);
        }

        if (found)
        {
            processCisFault(ctrlFaultStruct, ctrlfc.getEventId());
        }
    }

    /**
     * Sends the fault to the log for its CIS id or, when the id is negative, to the log obtained
     * with -1, which the log line calls network faults. Example: CIS id 3 goes to
     * getRemoteInstance(3) and id -1 to getRemoteInstance(-1). Storage errors are logged and not
     * rethrown.
     */
    private void processCisFault(CisFaultStruct ctrlFaultStruct, int eventId)
    {
        try
        {
            int ctrlId = ctrlFaultStruct.getCisId();
            if (ctrlId < 0) //Non-node specific fault
            {				
                try
                {
                    CisFaultLogCollection.getRemoteInstance(-1).add(ctrlFaultStruct, eventId);
					
					NmsClientLogManager.getLogger().info(ctrlFaultStruct + " was added to Network faults since we received ctrl id = " + ctrlId);
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
            }
            else
            {				
                try
                {
                    CisFaultLogCollection.getRemoteInstance(ctrlId).add(ctrlFaultStruct,eventId);                              
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
                NmsClientLogManager.getLogger().info("FaultDebug: Cis Client fault added " + ctrlFaultStruct);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * For nodes with model number 2024 or 2025, marks every neighbour on the node's topology edges
     * down and then removes all edges; other models and a null config change nothing. ctrlDiags
     * must be non-null with a topology when the model matches. A failed lookup for one neighbour
     * is logged and the loop goes on.
     */
    private void clearCisNodeTopoInfo(CisSysConfig ctrlSys, CisSysDiagnostics ctrlDiags) throws RemoteException
    {
        if ((ctrlSys != null) && ((ctrlSys.getCisMiscConfig().getIntModelNo() == 2024) || (ctrlSys.getCisMiscConfig().getIntModelNo() == 2025 )))
        {
            for (CisTopoInfo node : ctrlDiags.getTopo().getEdges().values())
            {
                try
                {
                    // The collection is fetched again for every edge inside the loop.
                    CisNodeCollection cNodeColln = FtRemoteInstance.getRemoteCisNodeCollection(ctrlSys.getCisId());
                    if (cNodeColln != null)
                    {
                        CisNode cNode = cNodeColln.getCisNode(node.getNeighborAddr());
                        if (cNode != null)
                        {
                            cNode.setCisNodeUp(false);
                        }
                    }
                }
                catch (Exception e)
                {
                    CisLogManager.error(e);
                }
            }
            // Edges are removed after the loop, so the edge collection is not changed while it is
            // being iterated.
            ctrlDiags.getTopo().removeAllEdges();
        }
    }

    private void clearMobileNodeCollections(CisSysConfig ctrlSysConfig) throws RemoteException
    {
        ForeignMobileInfoCollection fmiColln = ForeignMobileInfoCollection.getRemoteInstance();
       
    }

    /**
     * Turns a user-facing mesh id into the internal id by scanning all meshes; with no match, or a
     * null collection, the input is returned unchanged. Example: a mesh with user id 5 and
     * internal id 12 maps 5 to 12, while 7 with no match returns 7. With duplicate user ids the
     * first in iteration order wins.
     */
    public int getInternalMeshIdFromUserMeshId(int meshId)
    {
        RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();

        if (meshCollection != null)
        {
            Iterator<RenratorMesh> ftMeshIterator = meshCollection.values().iterator();

            while (ftMeshIterator.hasNext())
            {
                RenratorMesh ftMesh = ftMeshIterator.next();
                if (ftMesh.getUserMeshId() == meshId)
                    return ftMesh.getMeshId();
            }
        }

        return meshId;
    }

    
    /**
     * Shows the message with the default title in both the status bar and a dialog.
     */
    private void displayStatusToUser(final String retMessage)
    {
        displayStatusToUser(retMessage, false);
    }
    
    /**
     * Uses the bundle string for "Error" as the dialog title.
     */
    private void displayStatusToUser(final String retMessage,final boolean statusBarOnly)
    {
        displayStatusToUser(retMessage, Utils.getBundleString("Error"), statusBarOnly);
    }
    
    /**
     * Uses the caller's title and always opens a dialog.
     */
    private void displayStatusToUser(final String retMessage, final String errorTitle)
    {
        displayStatusToUser(retMessage, errorTitle, false);
    }
    
    /**
     * Work is posted to the Swing event thread because callers run on pool workers. The main
     * panel's error status is set when the panel exists, and a modal error dialog opens unless
     * statusBarOnly is true and the panel exists. Example: statusBarOnly true with no main panel
     * still opens the dialog.
     */
    private void displayStatusToUser(final String retMessage, final String errorTitle, final boolean statusBarOnly)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                if (NmsView.getInstance().getNmsMainPanel() != null)
                    NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Received_an_error_from_server:_") + retMessage, NmsMainPanel.ERROR_STRING_OTHER);

                if (NmsView.getInstance().getNmsMainPanel() == null || statusBarOnly == false )
                    JOptionPane.showMessageDialog(NmsView.getInstance(), retMessage, errorTitle, JOptionPane.ERROR_MESSAGE);

            }
        });
    }
	
    /**
     * Opens a StatusDialog on the Swing event thread holding the CLI text in a read-only,
     * scrollable 20 by 80 text area, titled with the command followed by "response:".
     */
    private void showCliResponse(final String cmd, final String cliResponse)
    {
        SwingUtilities.invokeLater(new Runnable()
        {

            @Override
            public void run()
            {
                String title = cmd + " response:";

                JPanel responsePanel = new JPanel();
                responsePanel.setLayout(new BorderLayout());

                JTextArea textArea = new JTextArea(cliResponse, 20, 80);
                textArea.setEditable(false);  // set textArea non-editable
                
                
  
                // A fixed-width font keeps columns of CLI output aligned; Java substitutes a
                // default font where Courier New is not installed.
                textArea.setFont(new Font("Courier New", Font.PLAIN, 13));

                JScrollPane editorScrollPane = new JScrollPane(textArea);
                responsePanel.add(editorScrollPane, BorderLayout.CENTER);

                StatusDialog d = new StatusDialog(NmsView.getInstance(), false, title, responsePanel);
                d.setVisible(true);
            }

        });
        

    }
}
