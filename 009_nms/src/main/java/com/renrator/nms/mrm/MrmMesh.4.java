package com.renrator.nms.mrm;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.BridgeFaultInfo;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import java.util.ArrayList;
import java.util.Collection;

public class MrmMesh
{


    private int meshId = 0;
    private NmsNodeCollection nmsNodeCollection = null;
    private java.util.Hashtable<String, String> ipAddressHash = new java.util.Hashtable<String, String>();
    private static MrmMain instance;
    public static boolean simulateHw = false;

    private int headNodeIp = 0;
    private java.util.HashMap<String, String> getPendingHash = new java.util.HashMap<String, String>();
    private final java.util.HashMap<String, String> rejectMessageSentHash = new java.util.HashMap<String, String>();

    private int userSpecifiedMeshId = 0;

    private long lastResponseTime = 0;
    private long lastRequestTime = 0;

    private boolean sentHeadNodeConfigFailed = false;
    private ArrayList<BridgeGroupConfig> bridgeGroupConfig;

    public class traverseNodeThread implements Runnable
    {
        NodeSysConfig nSc;

        traverseNodeThread(NodeSysConfig nSc)
        {
            this.nSc = nSc;            
        }

        @Override
        public void run()
        {
            traverse(nSc);            
        }
    }

    /**
     * Puts the node back in the Retry Logic, unless it is no longer connected from the head node.
     * 
     * @param nodeIp The Ip of the Node.
     * @param miniHeadNodeIp The mini head node Ip.
     */
    private void putInRetryLogic(String nodeIp, String miniHeadNodeIp)
    {
        putInRetryLogic(nodeIp, miniHeadNodeIp, false);
    }

    /**
     * Removes any pending get for the node, then re-checks reachability from the head node. A node
     * that is known but not connected is dropped from the Retry Logic unless force is set. An
     * unknown node, or an error during the check, still falls through to re-adding.
     */
    private void putInRetryLogic(String nodeIp, String miniHeadNodeIp, boolean force)
    {
        // First make sure the node is reachable before putting it back in the retry logic.
        int nodeIpValue = Integer.parseInt(nodeIp);
        try
        {
            removePendingGet(nodeIpValue);
            nmsNodeCollection.checkConnectionsFromHeadNode(true);
            NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpValue);
            if (nmsNode != null && !nmsNode.isConnectedFromHeadNode() && !force)
            {
                Debug.print("RetryLogic: Removing " + RenratorIpAddress.getIpAddressString(nodeIpValue) + " from Retry logic since it is down.");
                this.removeFromRetryLogic(Integer.parseInt(nodeIp), "checkFailedBeforeReAdding");
                return;
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        // A node already in the Retry Logic is left as it is, so a repeated failure does not reset
        // its retry count or replace its mini head node.
        if (MrmMain.getInstance().getFailedHash().get(nodeIp) == null)
        {
            try
            {
                Debug.print("RetryLogic: Adding " + RenratorIpAddress.getIpAddressString(nodeIpValue) + " to Retry logic since it is up, but we have failed to get config.");
                Debug.print("RetryLogic: miniHeadNodeIp " + RenratorIpAddress.getIpAddressString(Integer.parseInt(miniHeadNodeIp)));
            }
            catch (Exception e)
            {
                Debug.error(e);
            }

            MrmMain.getInstance().getFailedHash().put(nodeIp, "0");
            MrmMain.getInstance().getMiniHeadNodeIpHash().put(nodeIp, miniHeadNodeIp);
            // notifyAll must be called while holding the lock's monitor, so threads waiting on the
            // failed hash wake up to see the new entry.
            synchronized (MrmMain.getInstance().getFailedHashLock())
            {
                MrmMain.getInstance().getFailedHashLock().notifyAll();
            }

        }
    }

    /**
     * Whether the node is present in the Retry Logic.
     * 
     * @param nodeIp The Ip of the node to check.
     * @return Whether the node is present in the Retry Logic.
     */
    private boolean isInRetryLogic(int nodeIp)
    {
        // Keys are the decimal string of the int IP and must match the string form that
        // putInRetryLogic stores.
        return (MrmMain.getInstance().getFailedHash().get("" + nodeIp) != null);
    }

    /**
     * Removes the Node from the Retry logic.
     * 
     * @param nodeIp The Ip of the node to remove from the Retry logic.
     * @param reason The reason for the removal.
     */
    public void removeFromRetryLogic(int nodeIp, String reason)
    {
        try
        {
            Debug.print("RetryLogic: Removing " + RenratorIpAddress.getIpAddressString(nodeIp) + " from Retry logic. Reason = " + reason);

            MrmMain.getInstance().getFailedHash().remove("" + nodeIp);
            MrmMain.getInstance().getMiniHeadNodeIpHash().remove("" + nodeIp);
            // Only these reasons also clear the pending get. For any other reason a pending entry
            // stays, and isMeshLoadDone keeps returning false until it is removed elsewhere.
            if (reason.compareTo("resetMesh") == 0 || reason.compareTo("removeTraversalInfoForDownNodes") == 0 || reason.compareTo("MOBILE_NODE_DOWN") == 0)
            {
                Debug.print("getPendingHash removal in removeFromRetryLogic");
                getPendingHash.remove("" + nodeIp);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Returns null if the mesh was never loaded before this call.
     */
    public ArrayList<BridgeGroupConfig> getBridgeGroupConfig()
    {
        if (isLoaded())
        /*
         * Refreshed only while the mesh is loaded; otherwise the last known config is returned.
         */
        {
            bridgeGroupConfig = nmsNodeCollection.getHeadMeshConfig().getBridgeGroupConfig();
            Debug.print("MultiMesh: Since mesh was up, refreshed bridgeGroupConfig for MrmMesh = " + this + " to " + bridgeGroupConfig);
        }

        return bridgeGroupConfig;
    }

    /**
     * Returns true only when a loaded child mesh matches the remote end of the downed link. Any
     * exception, such as a missing config or bridge group, is logged and gives false.
     */
    private boolean processBridgeConnectionDown(NmsFaultOrConfigChange nmsFaultOrConfigChange)
    {
        boolean connectionDownProcessed = false;
        try
        {
            int bridgeNativeHeadNodeIpAddress = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
            Debug.print("MultiMesh: processBridgeConnectionDown " + nmsFaultOrConfigChange);
            BridgeFaultInfo faultInfo = (BridgeFaultInfo) ((NmsFaultStruct) nmsFaultOrConfigChange.getSecondValue()).getSecondValue();

            Debug.print("MultiMesh: BridgeFaultInfo Down " + faultInfo);

            // The group and interface ids are narrowed to byte to match the bridge group lookups.
            BridgeGroupConfig bgc = MrmMain.getInstance().getNodeSysConfigMrm(bridgeNativeHeadNodeIpAddress).getMc().getBridgeGroup((byte) faultInfo.getGrp_id());

            //Only a mesh whose NMS address is the remote end of the downed link is marked down.
            byte intfId = (byte) faultInfo.getIntf_id();
            int childBridgeNmsIpAddress = bgc.getIntfRemoteIp(intfId);

            int childBridgeMeshId = bgc.getIntfRemoteMeshId(intfId);
            // The remote mesh id is mapped to a local slot before the child mesh is fetched.
            int childMeshSlot = MrmMain.getInstance().getMeshId(childBridgeMeshId);
            MrmMesh childMesh = MrmMain.getInstance().getMrmMesh(childMeshSlot);
            if (childMesh != null && childMesh.getNmsIpAddress() == childBridgeNmsIpAddress)
            {
                Debug.print("MultiMesh : Bridge Link Down for a mesh that was connected. Marking the Mesh Down. Mesh IP = " + RenratorIpAddress.getIpAddressString(childBridgeNmsIpAddress));
                // The state is set before resetMesh and before the head-node-down notice is sent,
                // so the notice goes out for a mesh already marked down.
                childMesh.setMeshState(1);

                childMesh.resetMesh();

                MrmMain.getInstance().sendHeadNodeDownForMesh(childMesh, "ShutDown");
                connectionDownProcessed = true;
            }

        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        return connectionDownProcessed;
    }

    private void anotherInstanceRunning()
    {
        javax.swing.JOptionPane.showMessageDialog(null, com.renrator.nms.gui.NmsclGuiUtils.getBundleString("Error_starting_HotView._Check_your_processes_to_ensure_another_instance_is_not_active_and_retry."), com.renrator.nms.gui.NmsclGuiUtils.getBundleString("Another_instance_of_HotView_Running"), javax.swing.JOptionPane.ERROR_MESSAGE);
        // The process exits with status 0 after the modal dialog is dismissed.
        System.exit(0);
    }

    public int getInMSeconds(int dump)
    {
        // Seconds to milliseconds, e.g. 30 gives 30000. The int result overflows above 2147483
        // seconds.
        return dump * 1000;
    }

    /**
     * Loads the nodes of a saved gold file into this mesh.
     * 
     * @param savedMeshId The Id of the saved gold file.
     * @param meshIdToLoad The Id of the mesh the nodes are loaded into.
     */
    public void loadFromGoldFile(int savedMeshId, int meshIdToLoad)
    {
        NmsNodeCollection loadedNmsNodeCollection = null;
        try
        {
            loadedNmsNodeCollection = com.renrator.nms.model.PersistenceManager.getInstance().getSavedNmsNodeCollection(savedMeshId);
            Debug.print("Successfully loaded data for " + loadedNmsNodeCollection.size() + " Nodes from the NMS persistence file.");

            for (int i = 0; i < loadedNmsNodeCollection.size(); i++)
            {
                NmsNode nmsNode = loadedNmsNodeCollection.elementAt(i);

                Debug.print("Loading Node: " + nmsNode + " Retry: " + nmsNode.getRetryCount());
                // AP infos are registered in ApSerialHash for every stored node, including nodes
                // skipped below.
                Collection<NodeApInfo> apInfos = (Collection<NodeApInfo>) (Collection) nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                java.util.Iterator<NodeApInfo> i2 = apInfos.iterator();
                while (i2.hasNext())
                {
                    NodeApInfo ftapInfo = i2.next();
                    com.renrator.nms.ap.store.ApSerialHash.getInstance().put("" + ftapInfo.getApSerialNoInt(), ftapInfo);
                }
                // Real nodes read from the file are flagged as cached and down until the live mesh
                // reports them.
                if (!simulateHw && !nmsNode.getNodeSysConfig().isSimulateHw())
                {
                    nmsNode.setIsFromCache(true);
                    nmsNode.setNodeUp(false);
                }
                //A node already loaded in another mesh is skipped, so the same node does not
                //appear in two meshes.
                int existingMeshId = 0;
                try
                {
                    // A lookup failure leaves 0, which is treated as "not loaded in any mesh".
                    existingMeshId = com.renrator.nms.util.NodeIpToMeshIdHash.getInstance().getMeshId(nmsNode.getNodeIp());
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
                if(existingMeshId!=0 && existingMeshId != meshIdToLoad)
                    {
                    Debug.print("Not adding " + nmsNode + " from persistence since it is already loaded in another mesh with Id = " + existingMeshId);
                }
                else
                {
                    // The IP is mapped to this mesh even when the node is not added to the
                    // collection below.
                    com.renrator.nms.util.NodeIpToMeshIdHash.getInstance().setMeshId(nmsNode.getNodeIp(), meshIdToLoad);
                    // Simulated nodes from the file are added only while simulateHw is on.
                    if(simulateHw || !nmsNode.getNodeSysConfig().isSimulateHw())
                    {
                       Debug.print("Loaded Data from cache for "+nmsNode.toString());
                       // A cached node is never taken as head node; the head node comes from
                       // discovery.
                       nmsNode.setHeadNode(false);
                       nmsNodeCollection.addNode(""+nmsNode.getNodeIp(),nmsNode);
                    }
                }
            }
            Debug.print("ApSerialHash:");
            Debug.printHash(com.renrator.nms.ap.store.ApSerialHash.getInstance());
        }
        catch (java.io.FileNotFoundException ex)
        {
            com.renrator.nms.util.Debug.print("There was no persistence file for Nms. Loading from Mesh.");
        }
        catch (ClassNotFoundException | java.io.InvalidClassException ex)
        {
            com.renrator.nms.util.Debug.print("The saved NMS persistence file was not compatible with this version of NMS. Loading from the mesh.");
        }
        catch (Exception ex)
        {
            com.renrator.nms.util.Debug.print("There was a problem loading NMS persistence file. Loading from the mesh.");
            com.renrator.nms.util.Debug.error(ex);
        }
    }

    /**
     * This method writes out the current collection of Nodes and their configuration collected from the Mesh Nodes as a
     * golden file.
     */
    public void saveGoldFile()
    {
        try
        {
            // Uses the collection registered under meshId, not the field, and saves it under
            // userSpecifiedMeshId, the id later passed to loadFromGoldFile.
            NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(this.meshId);
            if (nmsNodeCollection.size() > 0)
            {
                com.renrator.nms.util.Debug.print("Saving the Gold File with " + nmsNodeCollection.size() + " nodes ...");
                com.renrator.nms.util.Debug.print("Size in nmsNodeCollection.getNmsNodeArrayList  =" + nmsNodeCollection.getNmsNodeArrayList().size());
                for (int i = 0; i < nmsNodeCollection.size(); i++)
                {
                    NmsNode nmsNode = (NmsNode) nmsNodeCollection.elementAt(i);
                    if (!nmsNode.getNodeSysConfig().isSimulateHw())
                    {
                        // Real nodes and their APs are marked down, not ready and not head before
                        // saving, so a loaded file never starts with stale live state. Simulated
                        // nodes are saved as they are.
                        nmsNode.getNodeSysConfig().setDataReady(false);
                        nmsNode.setNodeUp(false);
                        nmsNode.setHeadNode(false);
                        Collection<NodeApInfo> apInfos = (Collection<NodeApInfo>) (Collection) nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                        java.util.Iterator<NodeApInfo> i2 = apInfos.iterator();

                        while (i2.hasNext())
                        {
                            NodeApInfo ftapInfo = i2.next();
                            ftapInfo.setIsApUp(false);
                            ftapInfo.applyLoginState(3);
                        }
                    }
                }
                com.renrator.nms.model.PersistenceManager.getInstance().saveNmsNodeCollection(userSpecifiedMeshId, nmsNodeCollection);
                com.renrator.nms.util.Debug.print("Finished saving the Gold File .");
            }
            else
            {
                com.renrator.nms.util.Debug.print("Not saving the Gold File since the nmsNodeCollection was empty.");
            }

        }
        catch (Exception ex)
        {
            com.renrator.nms.util.Debug.error(ex);
            com.renrator.nms.util.Debug.print("There was an Error while saving the Gold File ...");
        }
    }

    long getInactivityTime()
    {
        // With no response yet, lastResponseTime is 0 and the result equals the current epoch time
        // in ms.
        long lastT = lastResponseTime;
        long currentT = System.currentTimeMillis();
        return currentT - lastT;
    }

    /**
     * True when no get is pending, or every pending node is in the Retry Logic. Keys must parse as
     * ints.
     */
    public boolean isMeshLoadDone()
    {
        java.util.Iterator<?> iter = this.getPendingHash.keySet().iterator();
        while (iter.hasNext())
        {
            String ipAddressString = (String) iter.next();
            if (isInRetryLogic(Integer.valueOf(ipAddressString)))
            /*
             * Mesh Load does not wait for a node that is in the Retry Logic.
             */
            {
                continue;
            }
            else
            {

                return false;
            }
        }
        return true;
    }

    public void discoverTopologyAndLoadAllNodes()
    {
        headNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
        boolean initiateTraversal = false;
        int count = 0;
        NmsResult nmsResult = new NmsResult();
        try
        {
            ipAddressHash.clear();
            // A head node IP of 0 leaves initiateTraversal false, and the failure message is sent
            // below.
            if (headNodeIp != 0)
            {
                NodeIpToMeshIdHash.getInstance().setMeshId(headNodeIp, this.meshId);
                NodeSysConfig nodeSysConfig = MrmMain.getInstance().getNodeSysConfigMrm(headNodeIp);
                initiateTraversal = true;
                if (nodeSysConfig != null && nodeSysConfig.isDataReady())
                {
                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(headNodeIp);
                    // A cached or unknown head node starts no traversal, yet counts as initiated,
                    // so no failure is reported.
                    if (nmsNode != null && !nmsNode.isFromCache())
                    {
                        traverseNodeThread nodeThread = new traverseNodeThread(nodeSysConfig);
                        // Traversal runs on its own thread named after the head node so this call
                        // returns at once.
                        Thread thread = new Thread(nodeThread, "nodeTraverse" + RenratorIpAddress.getIpAddressString(this.headNodeIp));
                        thread.start();
                    }
                }
                else
                {
                    // Config not ready yet: the head node is recorded as a pending get and the
                    // request time is kept.
                    getPendingHash.put("" + headNodeIp, "" + headNodeIp);
                    lastRequestTime = System.currentTimeMillis();
                }
            }
        }
        catch (Exception e)
        {
            initiateTraversal = false;
            nmsResult.setReturnStatus(false);
            nmsResult.setReturnMessage("Received an error for a get request.");
            // On error the head node config and its reject flag are cleared so a later attempt
            // starts fresh.
            NodeDataCollection.resetNodeSysConfig(this.headNodeIp);
            rejectMessageSentHash.remove("" + this.headNodeIp);
            count++;
            Debug.error(e);
        }
        if (initiateTraversal == false)
        {
            NmsNode nmsNode = this.nmsNodeCollection == null ? null : nmsNodeCollection.getNmsNode(headNodeIp);
            sendHeadNodeConfigFailedMessage(nmsResult, nmsNode);
        }
    }

    private void sendHeadNodeConfigFailedMessage(NmsResult nmsResult, NmsNode nmsNode)
    {
        // Only the first failure is reported; the flag is set before sending, so later calls do
        // nothing while it stays set.
        if (!sentHeadNodeConfigFailed)
        {
            setMeshState(3);
            NmsResult nmsResult2 = new NmsResult();
            sentHeadNodeConfigFailed = true;
            String errorMessage = "Failed to obtain the Head Node configuration for Mesh with I.P = " + RenratorIpAddress.getIpAddressString(getLoginInfo().getIpAddress()) + "." + " You cannot use this HotPort for configuring the mesh."
                    + " " + "\nPlease try using a different node as the Head Node." + " Mesh " + getUserSpecifiedMeshId() + " will not be available.";
            errorMessage += "\n" + nmsResult.getReturnMessage();
            nmsResult2.setErrorCode(61);
            nmsResult2.setReturnMessage(errorMessage);
            NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange("", nmsResult2, 14);
            nmsFaultOrConfigChange.setMeshId(meshId);
            nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(headNodeIp));
            if (nmsNode != null && nmsNode.isLeoAceBridgeNode())
            {
                nmsFaultOrConfigChange.setNetworkType(2);
            }

            MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(nmsFaultOrConfigChange);
            MrmMain.getInstance().displayStatusToUser(errorMessage, "Could not get Head node Configuration");
        }
    }
}
