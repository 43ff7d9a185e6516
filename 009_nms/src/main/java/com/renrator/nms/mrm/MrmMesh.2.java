package com.renrator.nms.mrm;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DfsEvent;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.GeminiNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysDiagnostics;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeChannelUsage;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.TopologyDiag;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Server-side state of one mesh. It handles the events its nodes report, and keeps pending gets,
 * radar state and per-node stats threads.
 */
public class MrmMesh {

    /**
     * Mesh index. DbMeshOperations maps it to the user-specified mesh id.
     */
    private int meshId = 0;

    private NmsNodeCollection nmsNodeCollection = null;

    /**
     * Keyed by the node IP as a decimal string, like the other per-node maps here.
     */
    private Hashtable<String, String> ipAddressHash = new Hashtable<String, String>();

    private static MrmMain instance = null;

    private int headNodeIp=0;

    private HashMap<String, String> getPendingHash = new HashMap<String, String>();

    private final HashMap<String, String> rejectMessageSentHash = new HashMap<String, String>();

    /**
     * Wall-clock time in ms of the last event received for this mesh, set before any filtering.
     */
    private long lastResponseTime = 0L;

    /**
     * Set when a head-node-down is handled; later head-node-down events skip the reset while it
     * stays true.
     */
    private boolean headNodeDownProcessed = false;

    private Timer radarTimer;

    private Timer radarDetectTimer;

    // nodes that were up (or went down shortly before) when radar was detected on the mesh
    private ArrayList<String> upNodesBeforeRadar = new ArrayList<String>();

    /**
     * True from the first radar fault until no radar signal is left on the mesh.
     */
    private boolean radarDetectedOnMesh = false;

    /**
     * Extra wait in ms (0, 30000, 60000 or 90000) after a conflict, passed to the retry thread on
     * head node down.
     */
    private int additionalTimeToWaitForConflict = 0;

    /**
     * One stats thread per source node, keyed by its IP as a decimal string.
     */
    private HashMap<String, StatsChartDataProcess> statsDataThread = new HashMap<String, StatsChartDataProcess>();

    /**
     * Processes an event received from a node of this mesh.
     *
     * @param nmsFaultOrConfigChange event wrapper carrying the event type, source IP and payload
     * @return {@code true} if the event should be passed on to the clients, {@code false} to drop it
     */
    public boolean eventReceived(NmsFaultOrConfigChange nmsFaultOrConfigChange) throws InterruptedException
    {
        String label="MrmMesh::eventReceived(meshId="+ nmsFaultOrConfigChange.getMeshId()+"): ";
        String printStr="[MrmMesh]";
        NmsLogManager.getLogger().info(printStr + "<--BEGIN-->"+label+" START processing event:" + nmsFaultOrConfigChange );

        // setting time for the last message received in this mesh
        lastResponseTime = System.currentTimeMillis();

        try {
            if ( nmsFaultOrConfigChange.getResponse() != null && ! nmsFaultOrConfigChange.getResponse().getReturnStatus() ){
                NmsLogManager.getLogger().info(printStr + "Got a NACK for the above request. " + nmsFaultOrConfigChange.getResponse().getReturnMessage() );
            }

            int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();
            // The source node is mapped to this mesh even for events dropped below. An error here
            // is logged and processing goes on.
            NodeIpToMeshIdHash.getInstance().setMeshId(nodeIpAddress, this.meshId );
        } catch ( Exception e ){
            Debug.error(e);
        }

        boolean sendToClient=true;

        // Type 17 is never processed or forwarded. Returning here also skips the end log.
        if ( nmsFaultOrConfigChange.getType() == 17 ) {
            return false;
        }

        if ( nmsFaultOrConfigChange.getType() == 81 ){
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ) {
                NodeChannelUsage channelUsage = (NodeChannelUsage)nmsFaultOrConfigChange.getValue();
                Debug.print("Channel Usage Response" + channelUsage.toString());
                sendToClient = true;
            } else {
                Debug.print("Channel usage run error");
            }
        } else if ( nmsFaultOrConfigChange.isNodeGetResponse() ) {
            // A get response with this transaction id is neither processed nor forwarded.
            if ( nmsFaultOrConfigChange.getTransactionId() == 2147483) {
                return false;
            }
            // A failed get response is processed and forwarded. A successful one is forwarded only
            // when a verify config was requested.
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == false ){
                processNodeSysConfigReady(  nmsFaultOrConfigChange );
            } else {
                sendToClient = false;
                try {
                    NodeSysConfig nodeSysConfig = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
                    // if the verify config is requested, then send to client
                    if ( nodeSysConfig.isVerifyConfigRequested()){
                        sendToClient = true;
                        processNodeSysConfigReady(  nmsFaultOrConfigChange );
                        // The flag is cleared only after processNodeSysConfigReady has run with it
                        // set.
                        nodeSysConfig.setVerifyConfigRequested(false);
                    } else {
                        boolean goodToProceed = true;
                        // licensed management: the node must be covered by the management license
                        if( NmsclGuiUtils.isHotViewOemLicenseClient() ||
                            RenratorUtil.getManagedLicensedConfig() ){

                            if (!LeoAceNodeSysConfig.isLeoAceBridgeNode(nodeSysConfig.getNmc().getIntModelNo())
                                    && !checkNodeForOEMMgmtLicense(nodeSysConfig)) {
                                nodeSysConfig.setVerifyConfigRequested(false);
                                int key = 1024;
                                String errorDisp = NmsclGuiUtils.getBundleString("HotView_Pro_not_authorized_to_manage_the_node." + nodeSysConfig.getNmc().getSerNo());
                                resetMesh(true);
                                NmsLogManager.getLogger().severe(errorDisp);
                                MrmMain.getInstance().sendNmsErrorToClients(errorDisp, 93, key);
                                goodToProceed = false;
                            } else {
                                // Each node that passes counts as one more node to manage.
                                NodeDataCollection.getNodeLicense().incrementNodesToManage();
                            }
                        }

                        if (goodToProceed) {
                            nodeSysConfig.getTopoAlarmStats(nmsFaultOrConfigChange.getTransactionId());
                        }
                    }
                } catch ( Exception e ){
                    Debug.error(e);
                }

            }
        } else if ( nmsFaultOrConfigChange.getType() == 61) {
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ){
                processNodeFileDataResponse( nmsFaultOrConfigChange);
            }
            // The second value is set whatever the status, taken from the value cast to
            // NodeSysConfig.
            nmsFaultOrConfigChange.setSecondValue(((NodeSysConfig) nmsFaultOrConfigChange.getValue()).getNfd());
        } else if ( nmsFaultOrConfigChange.getType() == 88 ) {
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ) {
                LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig)nmsFaultOrConfigChange.getValue();
                Debug.print("Channel Alloc Result Receiver" + leoNodeSysConfig.getLeoMiscConfig().getCaResult().getCaResultState() );
                sendToClient = true;
            } else {
                Debug.print("Channel Alloc Result failed");
            }
        }  else if ( nmsFaultOrConfigChange.getType() == 62) {

            NodeSysConfig nodeSysConfig = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ){
                try {
                    processNodeCliCommandResponse( nmsFaultOrConfigChange);
                }catch( Exception e) {
                    Debug.error(e);
                    // On an error the status is turned to false, so clients see the CLI command as
                    // failed.
                    nmsFaultOrConfigChange.getResponse().setReturnStatus( false );
                }

            } else {
                Debug.print("CLI Command failed to execute");
            }
        } else if ( nmsFaultOrConfigChange.getType() == 58) {
            // MOBILE_NODE_POSSIBLY_DOWN

            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_POSSIBLY_DOWN received, dropping it");
            } else {

                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {

                    // disconnect the node from the head node
                    synchronized (getMeshLockObject()) {
                        try {
                            int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                            NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_POSSIBLY_DOWN : " +
                                    RenratorIpAddress.getIpAddressString(nodeIpAddress));

                            NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);

                            if (nmsNode != null && nmsNode.isNodeUp()) {
                                nmsNodeCollection.disconnectFromHeadNode(nodeIpAddress, true);
                                removeTraversalInfoForDownNodes();
                            }
                            Debug.print(printStr + "neighborAddr after removeTraversalInfoForDownNodes is " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                            // The pending get is dropped only if the node is down after the
                            // disconnect, or is unknown. A node still up keeps it.
                            if (nmsNode != null && nmsNode.isNodeUp() == false) {
                                removePendingGet(nmsNode.getNodeIp());
                            } else if (nmsNode == null) {
                                Debug.print(printStr + "RetryLogic : NmsNode = null so Removing " + RenratorIpAddress.getIpAddressString(nodeIpAddress));
                                removePendingGet(nodeIpAddress);
                            }
                        } catch (Exception ex) {
                            Debug.error(ex);
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_POSSIBLY_DOWN received as the ctrl is down, dropping it");
                }
            }
        } else if ( nmsFaultOrConfigChange.getType() == 54) {
            // MOBILE_NODE_DOWN

            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_DOWN received, dropping it");
            } else {
                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
                    synchronized (getMeshLockObject()) {
                        int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                        NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_DOWN : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                        // A node going down leaves retry logic first.
                        if( isInRetryLogic(nodeIpAddress))
                            removeFromRetryLogic(nodeIpAddress, "MOBILE_NODE_DOWN");

                        // Read before deleteNode so its AP info can still be reset after it has
                        // left the collection.
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode( nodeIpAddress);

                        // Remove this node from the collection
                        int nItems = nmsNodeCollection.deleteNode("" + nodeIpAddress);

                        try {
                            Collection apInfoVec = nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                            for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                NodeApInfo ftApInfo = (NodeApInfo) apIt.next();
                                resetAp(ftApInfo);
                            }
                            NodeDataCollection.resetAndRemoveDbNodeSysConfig( nodeIpAddress, meshId, true );
                        } catch (Exception ex) {
                            Debug.error(ex);
                        }

                        // deleteNode returns a negative count when nothing was removed, and such
                        // an event is not forwarded.
                        if ( nItems < 0 ){
                            // No items had been removed
                            sendToClient = false;
                            NmsLogManager.getLogger().info(printStr + "Requested Node was not found in the server collection.");
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_DOWN received as the ctrl is down, dropping it");
                }
            }
        } else if ( nmsFaultOrConfigChange.getType() == 64) {
            // CTRL_UP
            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale CTRL_UP received, dropping it");
            } else {
                synchronized (getMeshLockObject()) {
                    NmsLogManager.getLogger().info(printStr + "CTRL_UP received");
                    // The list is keyed by this mesh's user-specified id as a string. Every listed
                    // mobile node is refreshed, with no check of up state or retry.
                    MeshMobileNodeList controllerList = (MeshMobileNodeList)MobileInfoCollection.getInstance().get("" + getUserSpecifiedMeshId());

                    //Refresh config for all mobile nodes
                    if(controllerList != null) {
                        ControllerMobileInfo controllerInfo;
                        for (Iterator iterator = controllerList.values().iterator(); iterator.hasNext(); ) {
                            controllerInfo = (ControllerMobileInfo) iterator.next();
                            NmsLogManager.getLogger().info("Refresh Config for MOBILE NODE: " + RenratorIpAddress.getIpAddressString(controllerInfo.getNodeIpAddr()));

                            NodeIpToMeshIdHash.getInstance().setMeshId(controllerInfo.getNodeIpAddr(), this.meshId);
                            refreshConfigForNode(null, controllerInfo.getNodeIpAddr(), true);
                        }
                    }
                }
            }
        } else if ( nmsFaultOrConfigChange.getType() == 65 ) {
            // CTRL_DOWN: all mobile nodes of the controller are reported down

            if ( nmsFaultOrConfigChange.getTime() > getReadyToReceiveMobileEventsTime() && !isMobileHeadNode()){
                NmsLogManager.getLogger().info(printStr + "CTRL_DOWN received");

                MeshMobileNodeList controllerList = (MeshMobileNodeList) nmsFaultOrConfigChange.getValue();

                if (controllerList != null) {
                    ControllerMobileInfo controllerInfo;
                    synchronized (getMeshLockObject()) {
                        for (Iterator iterator = controllerList.values().iterator(); iterator.hasNext(); ) {

                            controllerInfo = (ControllerMobileInfo) iterator.next();

                            int nodeIpAddress = controllerInfo.getNodeIpAddr();

                            NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_DOWN : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                            if (isInRetryLogic(nodeIpAddress))
                                removeFromRetryLogic(nodeIpAddress, "MOBILE_NODE_DOWN");

                            NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);

                            // Remove this node from the collection
                            int nItems = nmsNodeCollection.deleteNode("" + nodeIpAddress);

                            try {
                                Collection apInfoVec = nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                                for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                    NodeApInfo ftApInfo = (NodeApInfo) apIt.next();
                                    resetAp(ftApInfo);
                                }
                                NodeDataCollection.resetAndRemoveDbNodeSysConfig( nodeIpAddress, meshId, true );
                            } catch (Exception ex) {
                                Debug.error(ex);
                            }

                            if (nItems < 0) {
                                // No items had been removed
                                sendToClient = false;
                                NmsLogManager.getLogger().info(printStr + "Requested Node was not found in the server collection.");
                            }
                        }
                    }
                }
            } else {
                sendToClient = false;
                Debug.print("Stale CTRL_DOWN received, dropping it");
            }
        } else if ( nmsFaultOrConfigChange.getType() == 53) {
            // MOBILE_NODE_UP
            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_UP received, dropping it");
            } else {
                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
                    synchronized (getMeshLockObject()) {
                        int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                        NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_UP : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                        // refresh only if the node is not known to be up
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);
                        // Only an unknown or down node is refreshed, and not while it is in retry.
                        if (nmsNode == null || nmsNode.isNodeUp() == false) {
                            // Retry if we are not already in retrying for the neighbor addr.
                            if (!isInRetryLogic(nodeIpAddress)) {
                                NodeIpToMeshIdHash.getInstance().setMeshId(nodeIpAddress, this.meshId);
                                refreshConfigForNode(null, nodeIpAddress, true);
                            } else {
                                Debug.print("this node is already in retry logic");
                            }
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_UP received as the ctrl is down, dropping it");
                }
            }

        } else if ( nmsFaultOrConfigChange.getType() == 63) {
            // MOBILE_NODE_MOVE
            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_MOVE received, dropping it");
            } else {
                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
                    synchronized (getMeshLockObject()) {
                        int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                        NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_MOVE : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);
                        // An unknown or down node is refreshed and the event is not forwarded. For
                        // a node known to be up, the event is forwarded with the node's current
                        // config and diagnostics in place of its payload.
                        if (nmsNode == null || nmsNode.isNodeUp() == false) {
                            // Retry if we are not already in retrying for the neighbor addr.
                            if (!isInRetryLogic(nodeIpAddress)) {
                                NodeIpToMeshIdHash.getInstance().setMeshId(nodeIpAddress, this.meshId);
                                refreshConfigForNode(null, nodeIpAddress, true);
                            } else {
                                Debug.print("this node is already in retry logic");
                            }
                            sendToClient = false;
                        } else {
                            nmsFaultOrConfigChange.setValue(nmsNode.getNodeSysConfig());
                            nmsFaultOrConfigChange.setSecondValue(nmsNode.getNodeSysDiagnostics());
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_MOVE received as the ctrl is down, dropping it");
                }
            }

        } else if ( nmsFaultOrConfigChange.isNodeFaults() ){
            // BEGIN : node fault

            NmsFaultStruct nmsFaultStruct = (NmsFaultStruct)nmsFaultOrConfigChange.getSecondValue();
            if ( nmsFaultStruct != null ){

                synchronized( getMeshLockObject() ){

                    // BEGIN : head node down fault.
                    if ( nmsFaultStruct.getTypeOfFault() == 48 ){

                        int nodeIp = nmsFaultOrConfigChange.getSrcIp();
                        int miniHeadNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
                        // This acts only when the head node itself reports. The head node loses
                        // all its edges, and every other node is marked down and has its config
                        // reset. An error on one node is logged and the loop goes on.
                        if(miniHeadNodeIp == nodeIp ) {
                            nmsNodeCollection.getNmsNode( nodeIp ).getNodeSysDiagnostics().getTopo().removeAllEdges();

                            // reset the up state of every other node of the tree
                            for( Iterator itr = nmsNodeCollection.values().iterator(); itr.hasNext(); ){
                                NmsNode downNode = (NmsNode)itr.next();
                                try {
                                    if ( downNode != null && downNode.getNodeIp() != miniHeadNodeIp ){

                                        downNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
                                        downNode.setNodeUp(false, 10);
                                        NodeDataCollection.resetNodeSysConfig( downNode.getNodeIp() );

                                    }
                                } catch ( Exception e ){
                                    Debug.error(e);
                                }
                            }
                        }

                    }
                    // END : head node down fault.

                    // BEGIN : a single node is reported down; reset it and fetch its config again
                    if ( nmsFaultStruct.getTypeOfFault() == 50 ||
                            nmsFaultStruct.getTypeOfFault() == 49 ){

                        int nodeIp = nmsFaultOrConfigChange.getSrcIp();

                        NmsNode downNode = nmsNodeCollection.getNmsNode( nodeIp);

                        int headNodeIp = NodeDataCollection.getHeadNodeIp(meshId);

                        try {
                            if ( downNode != null ){

                                // Read before the reset; the new fetch is sent through this mini
                                // head node.
                                int nodeMiniHeadnodeIp = downNode.getNodeSysConfig().getMiniHeadNodeIp();

                                downNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
                                downNode.setNodeUp(false, 11);
                                NodeDataCollection.resetNodeSysConfig( downNode.getNodeIp() );

                                rejectMessageSentHash.remove( ""+nodeIp);
                                ipAddressHash.remove( "" + nodeIp);
                                getPendingHash.remove( "" + nodeIp);

                                // A node other than the head gets its config fetched again, and
                                // goes into retry if that throws. A down head node resets the
                                // whole mesh.
                                if ( ( headNodeIp != nodeIp ) ){
                                    try {
                                        // get the topo from connected miniheadnode.
                                        MrmMain.getInstance().getNodeSysConfigMrm( nodeIp, nodeMiniHeadnodeIp, false, 15000);

                                    } catch (Exception e ){

                                        Debug.print( printStr + label + "got exception from " + RenratorIpAddress.getIpAddressString( nodeIp ) + " " + e.getMessage() );

                                        putInRetryLogic( ""+nodeIp, ""+nodeMiniHeadnodeIp);

                                    }


                                } else {
                                    resetMesh();
                                }

                            }
                        } catch ( Exception e  ){
                            Debug.error(e);
                        }

                    }

                    if ( nmsFaultStruct.getTypeOfFault() == 30 ){
                        // radar detected

                        //Use setSubRadarDetectInfoSet to maintain the brige nodes that are in radar detect state
                        //populate the setSubRadarDetectInfoSet with ip addr + interface selection.
                        if(!radarDetectedOnMesh){
                            // The list of nodes is taken only on the first radar fault after the
                            // last clear. Later radar faults add to the radar sets but keep this
                            // list.
                            radarDetectedOnMesh = true;
                            long currentTime = System.currentTimeMillis();
                            upNodesBeforeRadar.clear();
                            for(int i = 0; i < nmsNodeCollection.size(); i++){
                                NmsNode node = nmsNodeCollection.elementAt(i);
                                if(node.isNodeUp()){
                                    if(!upNodesBeforeRadar.contains(node.getNodeIp() + "")){
                                        upNodesBeforeRadar.add(node.getNodeIp() + "");
                                    }
                                } else{
                                    //This node went down during the last two minutes
                                    if(currentTime - node.getNodeWentDownTime() < 2*60*1000 && !upNodesBeforeRadar.contains(node.getNodeIp() + "")){
                                        upNodesBeforeRadar.add(node.getNodeIp() + "");
                                    }
                                }
                            }
                        }
                        if(nmsFaultStruct.getSecondValue() != null){
                            int ipAddress = nmsFaultOrConfigChange.getSrcIp();
                            DfsEvent dfsEvent = (DfsEvent)nmsFaultStruct.getSecondValue();
                            // Sub-entries are keyed as "<source ip>_<interface index>". The
                            // radar-cleared branch builds the same key to remove them.
                            nmsNodeCollection.getSubRadarDetectInfoSet().add(ipAddress + "_" + dfsEvent.getIfIndex());
                        }
                        //Radar Signals
                        nmsNodeCollection.getRadarDetectInfoSet().add(RenratorIpAddress.getIpAddress((String)nmsFaultStruct.getValue()) + "_" + nmsFaultStruct.getIndex());
                        // Each radar fault restarts this timer, so the check runs 8*60*1000 =
                        // 480000 ms after the latest radar fault, not the first.
                        if(radarDetectTimer != null){
                            radarDetectTimer.cancel();
                        }
                        radarDetectTimer = new Timer();
                        // after 8 minutes, email the nodes that were up before the radar and are still down
                        radarDetectTimer.schedule(new TimerTask(){
                            public void run() {
                                // If the radar was cleared in the meantime, this check sends
                                // nothing and the clear timer does the reporting.
                                if(radarDetectedOnMesh){
                                    ArrayList notResponding = new ArrayList();
                                    for(int i = 0; i < upNodesBeforeRadar.size(); i++){
                                        NmsNode node = nmsNodeCollection.getNmsNode(Integer.parseInt(upNodesBeforeRadar.get(i)));
                                        if(!node.isNodeUp()){
                                            notResponding.add(node.getNodeSysConfig().getNmc().getDispName() + "(" + node.getNodeSysConfig().getNmc().getSerNo() + ")");
                                        }
                                    }
                                    // The timer is cancelled after its one run, so each schedule
                                    // sends at most one mail.
                                    radarDetectTimer.cancel();
                                    if(notResponding.size() != 0){
                                        StringBuffer logFileMessage = new StringBuffer();
                                        for(int j=0; j< notResponding.size(); j++){
                                            logFileMessage.append("\n");
                                            logFileMessage.append(notResponding.get(j));
                                        }
                                        try {
                                            String subject = "The following nodes on mesh "+ DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId) + " did not come up after radar detection";
                                            String message = "Radar was detected on mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId)+
                                                " \nThe following Nodes did not come up on channels " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(5) + " and " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(6) + " as of: " + (new Date(System.currentTimeMillis()))+logFileMessage.toString();

                                            sendDFSEmailMessage(subject, message);
                                        } catch (Exception e) {
                                            Debug.print(e.getMessage());
                                        }
                                    }
                                }
                            }
                        },8 * 60 * 1000);
                        Debug.print("RadarStruct " + nmsNodeCollection.getRadarDetectInfoSet());
                        Debug.print("SubRadarDetectInfoSet " + nmsNodeCollection.getSubRadarDetectInfoSet());
                    }
                    if( nmsFaultStruct.getTypeOfFault() == 52 ){
                        // radar cleared
                        if(nmsFaultStruct.getSecondValue() != null){
                            int ipAddress = nmsFaultOrConfigChange.getSrcIp();

                            DfsEvent dfsEvent = (DfsEvent)nmsFaultStruct.getSecondValue();
                            nmsNodeCollection.getSubRadarDetectInfoSet().remove(ipAddress + "_" + dfsEvent.getIfIndex());
                        }
                        nmsNodeCollection.getRadarDetectInfoSet().remove(RenratorIpAddress.getIpAddress((String)nmsFaultStruct.getValue()) + "_" + nmsFaultStruct.getIndex());
                        Debug.print("RadarStruct " + nmsNodeCollection.getRadarDetectInfoSet());
                        Debug.print("SubRadarDetectInfoSet " + nmsNodeCollection.getSubRadarDetectInfoSet());
                        // The clear timer starts only when no radar signal is left.
                        // radarDetectedOnMesh is reset after scheduling, so a new radar fault
                        // within 5*60*1000 = 300000 ms sets it again and the task then sends
                        // nothing.
                        if (nmsNodeCollection.getRadarDetectInfoSet().size() == 0) {
                            radarTimer = new Timer();
                            //5 min after the radar is cleared, email the nodes that are still down.
                            radarTimer.schedule(new TimerTask(){
                                public void run() {
                                    if(!radarDetectedOnMesh){
                                        ArrayList notResponding = new ArrayList();
                                        for(int i = 0; i < upNodesBeforeRadar.size(); i++){
                                            NmsNode node = nmsNodeCollection.getNmsNode(Integer.parseInt(upNodesBeforeRadar.get(i)));
                                            if(!node.isNodeUp()){
                                                notResponding.add(node.getNodeSysConfig().getNmc().getDispName() + "(" + node.getNodeSysConfig().getNmc().getSerNo() + ")");
                                            }
                                        }
                                        radarTimer.cancel();
                                        if(notResponding.size() != 0){
                                            StringBuffer logFileMessage = new StringBuffer();
                                            for(int j=0; j< notResponding.size(); j++){
                                                logFileMessage.append("\n");
                                                logFileMessage.append(notResponding.get(j));
                                            }
                                            try {
                                                String subject = "The following nodes on mesh "+ DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId) + " did not come up even after radar clear";
                                                String message = "Radar was detected on mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId)+
                                                    " \nThe following Nodes did not come up on channels " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(5) + " and " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(6) + " as of: " + (new Date(System.currentTimeMillis()))+logFileMessage.toString();

                                                sendDFSEmailMessage(subject, message);
                                            } catch (Exception e) {
                                                Debug.print(e.getMessage());
                                            }
                                        }
                                    }
                                }
                            },5*60*1000);
                            radarDetectedOnMesh = false;
                        }
                   }
                }

            }

            // END : node fault
        } else if ( nmsFaultOrConfigChange.isRefreshCommitFailedNode() ) {

            NmsNode nmsNode = (NmsNode)nmsFaultOrConfigChange.getValue();
            try {
                if ( nmsNode != null ){

                    nmsNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
                    nmsNode.setNodeUp(false, 12);


                    getPendingHash.remove(""+nmsNode.getNodeIp());
                    refreshConfigForNode(null, nmsNode.getNodeIp(), true);

                }
            } catch (Exception e) {
                Debug.error(e);
            }
        } else if ( nmsFaultOrConfigChange.getType() == 55){
            NmsLogManager.getLogger().info( "GWAY_TO_CTRL_INTF_CHANGE received");
            return true;
        } else if ( nmsFaultOrConfigChange.getType() == 60){
            NmsLogManager.getLogger().info( "GWAY_TO_CTRL_IP_CHANGE received");
            return true;
        } else if ( nmsFaultOrConfigChange.getType() == 91){
            NmsLogManager.getLogger().info( "NODE_MESSAGE_RESPONSE received");
            return true;
        } else if ( nmsFaultOrConfigChange.isConfigResponse() == false &&
                nmsFaultOrConfigChange.isCommitResponse() == false) {

            if ( nmsFaultOrConfigChange.isEdgeUp() && isLoaded() ){
                // With the property debugBlockNewMeshNode set to "true", every EDGE_UP is dropped.
                // When the property is unset it defaults to "false".
                String debugPrint =  MrmConfigCollection.getInstance().getMrmProperty("debugBlockNewMeshNode", "false" );

                if ( debugPrint != null && debugPrint.equals("true")) {
                    Debug.print("blockNewMeshNode is set to TRUE => dropping EDGE_UP event");
                    sendToClient = false;

                } else {

                    synchronized( getMeshLockObject() ){
                        TopoEdgeInfo upEdge = null;
                        int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();

                        if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                            sendToClient = false;
                            Debug.print(printStr + "stale edge up event reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                        } else {
                            NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);

                            NmsNode headNode = nmsNodeCollection.getHeadNode();
                            // Returns at once, so the event is not forwarded and the end log is
                            // skipped.
                            if (headNode == null || headNode.isNodeUp() == false) {
                                Debug.print("Head node of the mesh is down, dropping it. meshId=" + meshId);
                                return false;
                            } else {
                                NmsNode reportingNode = (NmsNode) nmsNodeCollection.getNmsNode(reportingNodeIp);
                                if (reportingNode == null) {
                                    sendToClient = false;
                                    Debug.print("Reporting node is null, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                } else {
                                    // The drop applies only to a mobile node in controller mode. A
                                    // mobile node not in controller mode is processed.
                                    if (reportingNode.isMobileNode() && (reportingNode.isMobileNode() == false || reportingNode.isControllerMode())) {
                                        sendToClient = false;
                                        Debug.print("Reporting node is a Mobile Node, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                        // BEGIN : process the individual edge event
                                    } else {
                                        NmsNode neighborNode = null;
                                        int neighborAddr = 0;

                                        try {

                                            // A value that is not a TopoEdgeInfo fails the cast
                                            // and leaves upEdge null. It is then read below as the
                                            // neighbour address string.
                                            try {
                                                upEdge = (TopoEdgeInfo) nmsFaultOrConfigChange.getValue();
                                            } catch (Exception e) {
                                            }
                                            // the event may carry only the neighbour address as a string
                                            if (upEdge == null) {
                                                neighborAddr = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                                                upEdge = new TopoEdgeInfo();
                                                upEdge.setNeighborAddr(neighborAddr);
                                                upEdge.setLinkStatus((byte) 1);
                                                // The built edge is put back into the event, so what
                                                // is forwarded always carries a TopoEdgeInfo.
                                                nmsFaultOrConfigChange.setValue(upEdge);
                                            }

                                            Debug.print("EDGE_UP Reported ------------------------------");

                                            NodeSysConfig headNodeconfig = NodeDataCollection.getNodeSysConfigFromCache(NodeDataCollection.getHeadNodeIp(meshId));
                                            short roamingMode = headNodeconfig.getMc().getMmc().getRoamingMode();
                                            Debug.print("EDGE_UP- NodeType:" + upEdge.getMobilType() + " MeshId:" + upEdge.getLocalMeshId() + " NodeIpAddr:" + upEdge.getNeighborAddr());

                                            // the edge is a mobile edge unless the node is not mobile, or it is a controller node
                                            // of this mesh with roaming disabled
                                            if ((upEdge.getMobilType() == 0) ||
                                                    (upEdge.getMobilType() == 1 && getUserSpecifiedMeshId() == upEdge.getLocalMeshId() && roamingMode == 0)) {

                                                neighborAddr = upEdge.getNeighborAddr();

                                                // BEGIN : need to set the mesh id of the node and of its neighbor
                                                NodeIpToMeshIdHash.getInstance().setMeshId(neighborAddr, this.meshId);
                                                NodeIpToMeshIdHash.getInstance().setMeshId(reportingNodeIp, this.meshId);
                                                MrmMain.getInstance();
                                                NodeSysConfig config = MrmMain.getNodeSysConfigMrm(reportingNodeIp);

                                                neighborNode = nmsNodeCollection.getNmsNode(neighborAddr);
                                                // With gateway state 1, the reporting node's config
                                                // records itself as the active gateway and the
                                                // neighbour as standby, with node type 0.
                                                if ( upEdge.getGwaySrvState() == 1 ){
                                                    config.getNewGatewayServerConfig().setStandbyGwIpAddress(neighborAddr);
                                                    config.getNewGatewayServerConfig().setActiveGwIpAddress(reportingNodeIp);
                                                    config.getNewGatewayServerConfig().setNodeType( (byte) 0);
                                                }

                                                // For a neighbour at version 0, the edge is relayed
                                                // through the head node with code 1 (EDGE_DOWN uses
                                                // 2). A failure is logged and processing goes on.
                                                if ( upEdge.getNeighborVer() == 0) {
                                                    try {
                                                        Debug.print("Upgrade: EDGE_UP detected old FMRP version. Calling sendMessageNodeSetStructWithNoAck srcip " + reportingNodeIp);
                                                        Debug.print("Upgrade: dstip " + upEdge.getNeighborAddr() +
                                                                "ifType " + upEdge.getIfType());
                                                        Debug.print("Upgrade: localVif " + upEdge.getLocalVif() + "remoteVif " + upEdge.getRemoteVif());
                                                        int miniHeadNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
                                                        NodeDataCollection.sendMessageNodeSetStructWithNoAck(miniHeadNodeIp, 1, reportingNodeIp,
                                                                upEdge.getNeighborAddr(),
                                                                upEdge.getIfType(),
                                                                upEdge.getLocalVif(),
                                                                upEdge.getRemoteVif());
                                                    } catch (Exception e) {
                                                        Debug.error(e);

                                                    }
                                                }
                                                // reset the sync action of the reporting node when its neighbour is a standby gateway server
                                                if (neighborNode != null) {
                                                    if (neighborNode.isStandbyGwServer()) {
                                                        NmsNode srcNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                                                        if ( srcNode != null && srcNode.getNodeSysDiagnostics() != null &&
                                                                srcNode.getNodeSysDiagnostics().getTopo() != null  ){
                                                            srcNode.getNodeSysDiagnostics().getTopo().setSyncAction( (byte) 0);
                                                        }

                                                    }
                                                }
                                                // BEGIN : if the neighbor node is not up, or it is a LDB node
                                                boolean needsRefresh = false;
                                                // A refresh is needed for a neighbour that is
                                                // unknown, down or a LeoAce edge node, but never
                                                // while it is in retry.
                                                if (neighborNode == null || neighborNode.isNodeUp() == false
                                                        || neighborNode.isLeoAceEdgeNode()) {
                                                    needsRefresh = true;
                                                }
                                                // check if the neighbour is in retry
                                                if (isInRetryLogic(neighborAddr)) {
                                                    Debug.print("Not refreshing, since the node is in retry");
                                                    needsRefresh = false;
                                                }

                                                boolean isEdgeSquelched = false;
                                                // The squelch state is read from the reporting
                                                // node's down edges under this edge's key.
                                                if (nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getDownEdges().get(upEdge.getKey()) != null)
                                                    isEdgeSquelched = ((TopoEdgeInfo) nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getDownEdges().get(upEdge.getKey())).isSquelched();

                                                if (isEdgeSquelched) {
                                                    Debug.print("Edge Squelched. Not refreshing !!");
                                                    needsRefresh = false;
                                                    // For a squelched edge with the neighbour not in
                                                    // retry, version mismatch 2 turns the refresh back
                                                    // on. Otherwise the neighbour is added to the failed
                                                    // hash with "0", unless it is already there, so
                                                    // retry logic fetches it later.
                                                    if (isInRetryLogic(neighborAddr) == false) {
                                                        // Stays 0 unless gateway state is 1, in which case
                                                        // the reporting node is the mini head node.
                                                        int neighborMiniHeadNodeIp = 0;
                                                        if (upEdge.getVerMismatch() != 2) {
                                                            if (upEdge.getGwaySrvState() == 1)
                                                                neighborMiniHeadNodeIp = reportingNodeIp;
                                                        } else {
                                                            needsRefresh = true;
                                                        }
                                                        // now even if it is squelched and not in retry, add it to retry
                                                        if (needsRefresh == false && MrmMain.getInstance().getFailedHash().get("" + neighborAddr) == null) {
                                                            try {
                                                                Debug.print("EDGE_UP: RetryLogic: Adding " + RenratorIpAddress.getIpAddressString(neighborAddr) + " to Retry logic since it is up, but we have failed to get config.");
                                                                Debug.print("EDGE_UP: RetryLogic: miniHeadNodeIp " + RenratorIpAddress.getIpAddressString(neighborMiniHeadNodeIp));
                                                            } catch (Exception e) {
                                                                Debug.error(e);
                                                            }

                                                            MrmMain.getInstance().getFailedHash().put(neighborAddr + "", "0");
                                                            MrmMain.getInstance().getMiniHeadNodeIpHash().put(neighborAddr + "", neighborMiniHeadNodeIp + "");
                                                        }
                                                    }
                                                }

                                                if (needsRefresh == true) {
                                                    // With version mismatch 2 no config is fetched. An
                                                    // unknown neighbour instead gets a placeholder node
                                                    // of the reported product type, so it still appears
                                                    // in the topology.
                                                    if (upEdge.getVerMismatch() != 2) {

                                                        // need the id of the reporting node as might be needed to send the request
                                                        if (upEdge.getGwaySrvState() == 1) {
                                                            refreshConfigForNode(null, neighborAddr, reportingNodeIp, true);
                                                        } else

                                                            refreshConfigForNode(null, neighborAddr, true);


                                                    } else {
                                                        Debug.print("version mismatch, not refreshing");
                                                        // check if the neighbor node is there in cache..
                                                        neighborNode = nmsNodeCollection.getNmsNode(neighborAddr);
                                                        if (neighborNode == null) {
                                                            // not in cache, so create a nms node.
                                                            if (upEdge.getProductType() == 1) {
                                                                neighborNode = new TaurusNmsNode(neighborAddr);

                                                                // make it a taurus
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                TaurusNodeSysConfig tNode = new TaurusNodeSysConfig(neighborConfigNode);
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                TaurusNodeSysDiagnostics tDiag = new TaurusNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            } else if (upEdge.getProductType() == 2) {
                                                                neighborNode = new GeminiNmsNode(neighborAddr);

                                                                // make it a gemini
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                GeminiNodeSysConfig tNode = new GeminiNodeSysConfig(neighborConfigNode);
                                                                // A Gemini or Leo neighbour behind gateway state 1
                                                                // gets the reporting node as its mini head node,
                                                                // with node type 1.
                                                                if (upEdge.getGwaySrvState() == 1) {
                                                                    tNode.setMiniHeadNodeIp(reportingNodeIp);
                                                                    tNode.getNewGatewayServerConfig().setNodeType((byte) 1);
                                                                }
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                GeminiNodeSysDiagnostics tDiag = new GeminiNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            } else if (upEdge.getProductType() == 3) {
                                                                neighborNode = new LeoNmsNode(neighborAddr);

                                                                // make it a leo
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                LeoNodeSysConfig tNode = new LeoNodeSysConfig(neighborConfigNode);
                                                                if (upEdge.getGwaySrvState() == 1) {
                                                                    tNode.setMiniHeadNodeIp(reportingNodeIp);
                                                                    tNode.getNewGatewayServerConfig().setNodeType((byte) 1);
                                                                }
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                LeoNodeSysDiagnostics tDiag = new LeoNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            } else if (upEdge.getProductType() == 4) {
                                                                neighborNode = new LeoAceNmsNode(neighborAddr);

                                                                // make it a leo ace
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                LeoAceNodeSysConfig tNode = new LeoAceNodeSysConfig(neighborConfigNode);
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                LeoAceNodeSysDiagnostics tDiag = new LeoAceNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            }

                                                            // The placeholder is added as down, marked as coming
                                                            // from cache, and mapped to this mesh.
                                                            if (upEdge.getProductType() == 1 ||
                                                                    upEdge.getProductType() == 2 ||
                                                                    upEdge.getProductType() == 3 ||
                                                                    upEdge.getProductType() == 4) {
                                                                neighborNode.setNodeUp(false);
                                                                neighborNode.setMeshId(meshId);
                                                                neighborNode.setIsFromCache(true);
                                                                nmsNodeCollection.addNode("" + neighborAddr, neighborNode);

                                                                NodeIpToMeshIdHash.getInstance().setMeshId(neighborAddr, this.meshId);
                                                            }
                                                        }
                                                    }
                                                }
                                                // Runs for every mesh edge, after the refresh
                                                // decisions, whether or not a refresh was sent.
                                                nmsNodeCollection.nodeReportedUp(upEdge, reportingNodeIp);

                                                //Topo Stats Logs
                                                RenratorUtil.logToEdgeLog("Edge Up");

                                                if (upEdge == null) {
                                                    RenratorUtil.logToEdgeLog("node is null");
                                                } else if (reportingNode == null) {
                                                    RenratorUtil.logToEdgeLog("reportingnode is null");
                                                } else if (neighborNode == null) {
                                                    RenratorUtil.logToEdgeLog(upEdge.toStatsLogString(reportingNode.toString(), RenratorUtil.convertNodeIpToFullSerial(upEdge.getNeighborAddr())));
                                                } else if (nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(upEdge.getKey()) != null) {
                                                    RenratorUtil.logToEdgeLog(((TopoEdgeInfo) nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(upEdge.getKey())).toStatsLogString(reportingNode.toString(), neighborNode.toString()));
                                                }
                                                //END : if the neighbor node is not up
                                            } else {
                                                Debug.print("Mobile Node edge up received, changing event to MOBILE_EDGE_UP");
                                                // The event is still forwarded, now as type 66.
                                                nmsFaultOrConfigChange.setType(66);
                                                nmsNodeCollection.nodeReportedUp(upEdge, reportingNodeIp);
                                            }
                                        } catch (Exception e) {
                                            Debug.error(e);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            } else if ( nmsFaultOrConfigChange.isEdgeDown() && isLoaded() ) {
                // BEGIN : process the individual edge

                synchronized( getMeshLockObject() ){
                    NmsNode neighborNode = null;
                    TopoEdgeInfo downEdge = null;

                    int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                    if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                        sendToClient = false;
                        Debug.print(printStr + "stale edge down event reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                    } else {
                        NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);

                        NmsNode headNode = nmsNodeCollection.getHeadNode();
                        if (headNode == null || headNode.isNodeUp() == false) {
                            Debug.print("Head node of the mesh is down, dropping it. meshId=" + meshId);
                            return false;
                        } else {
                            NmsNode reportingNode = (NmsNode) nmsNodeCollection.getNmsNode(reportingNodeIp);

                            if ( reportingNode == null ){
                                sendToClient = false;
                                Debug.print("Reporting node is null, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                            } else {
                                if (reportingNode.isMobileNode() && (reportingNode.isMobileNode() == false || reportingNode.isControllerMode())) {
                                    sendToClient = false;
                                    Debug.print("Reporting node is a Mobile Node, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                } else {
                                    try {

                                        downEdge = (TopoEdgeInfo) nmsFaultOrConfigChange.getValue();
                                        if (downEdge == null) {
                                            int neighborAddr = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                                            downEdge = new TopoEdgeInfo();
                                            downEdge.setNeighborAddr(neighborAddr);
                                            downEdge.setLinkStatus((byte) 0);
                                            nmsFaultOrConfigChange.setValue(downEdge);
                                        }

                                        Debug.print("EDGE_DOWN Reported ------------------------------");
                                        Debug.print(downEdge.toString());
                                        Debug.print("EDGE_DOWN Reported ------------------------------");

                                        NodeSysConfig headNodeconfig = NodeDataCollection.getNodeSysConfigFromCache(NodeDataCollection.getHeadNodeIp(meshId));
                                        short roamingMode = headNodeconfig.getMc().getMmc().getRoamingMode();


                                        // the edge is a mobile edge unless the node is not mobile, or it is a controller node
                                        // of this mesh with roaming disabled
                                        if ((downEdge.getMobilType() == 0) ||
                                                (downEdge.getMobilType() == 1 && getUserSpecifiedMeshId() == downEdge.getLocalMeshId() && roamingMode == 0)) {

                                            int neighborAddr = downEdge.getNeighborAddr();
                                            NodeIpToMeshIdHash.getInstance().setMeshId(neighborAddr, this.meshId);

                                            if (downEdge.getNeighborVer() == 0) {
                                                try {

                                                    Debug.print("Upgrade: EDGE_DOWN detected old FMRP version. Calling sendMessageNodeSetStructWithNoAck srcip " + reportingNodeIp);
                                                    Debug.print("Upgrade: dstip " + downEdge.getNeighborAddr() + "ifType " + downEdge.getIfType());
                                                    Debug.print("Upgrade: localVif " + downEdge.getLocalVif() + "remoteVif " + downEdge.getRemoteVif());
                                                    int miniHeadNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
                                                    NodeDataCollection.sendMessageNodeSetStructWithNoAck(miniHeadNodeIp, 2, reportingNodeIp,
                                                            downEdge.getNeighborAddr(),
                                                            downEdge.getIfType(),
                                                            downEdge.getLocalVif(),
                                                            downEdge.getRemoteVif());

                                                } catch (Exception e) {
                                                    Debug.error(e);
                                                }
                                            }

                                            // Runs first. The squelch state and neighbour links
                                            // read below reflect the edge already being down.
                                            nmsNodeCollection.nodeReportedDown(downEdge, nmsFaultOrConfigChange.getSrcIp());

                                            // BEGIN : reset the configuration for this node and its past up information
                                            neighborNode = nmsNodeCollection.getNmsNode(downEdge.getNeighborAddr());

                                            boolean isEdgeSquelched = false;
                                            TopologyDiag tD = reportingNode.getNodeSysDiagnostics().getTopo();
                                            // Unlike EDGE_UP, the squelch state here is read from
                                            // the reporting node's current edges.
                                            if (tD.getEdges().get(downEdge.getKey()) != null) {
                                                isEdgeSquelched = ((TopoEdgeInfo) nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(downEdge.getKey())).isSquelched();
                                                Debug.print(printStr + "neighborAddr squelched state is " + isEdgeSquelched + " for node " + RenratorIpAddress.getIpAddressString(downEdge.getNeighborAddr()));
                                            }

                                            // without other links to the neighbour, check the connections to the head node
                                            ArrayList traversalInfo = (ArrayList) tD.getNeighborLinks().get(downEdge.getNeighborAddr());
                                            // The connectivity check runs only when no traversal
                                            // link to the neighbour is left, the edge is not
                                            // squelched and the neighbour is known. A neighbour
                                            // that is still up with more than one edge is checked
                                            // toward the head node through itself. Otherwise the
                                            // whole tree is checked from the head node.
                                            if ((traversalInfo == null || traversalInfo.isEmpty()) && !isEdgeSquelched && neighborNode != null) {
                                                HashMap neighborEdgeHash = neighborNode.getNodeSysDiagnostics().getTopo().getEdges();
                                                if (neighborNode.isNodeUp() && neighborEdgeHash != null && neighborEdgeHash.size() > 1) {
                                                    nmsNodeCollection.checkConnectiosToHeadNode(neighborNode, reportingNode, true);
                                                } else {
                                                    nmsNodeCollection.checkConnectionsFromHeadNode(true);
                                                }
                                                // The traversal info removed for down nodes goes to
                                                // the clients as the event's second value.
                                                nmsFaultOrConfigChange.setSecondValue(removeTraversalInfoForDownNodes());
                                            }

                                            // Read again so that the checks below see the
                                            // neighbour as it is after the connectivity checks.
                                            neighborNode = nmsNodeCollection.getNmsNode(downEdge.getNeighborAddr());
                                            Debug.print(printStr + "neighborAddr after removeTraversalInfoForDownNodes is " + RenratorIpAddress.getIpAddressString(downEdge.getNeighborAddr()));
                                            // END : reset the configuration for this node and its past up information

                                            //Statistics logs

                                            RenratorUtil.logToEdgeLog("Edge Down");

                                            if (downEdge == null) {
                                                RenratorUtil.logToEdgeLog("node is null");
                                            } else if (reportingNode == null) {
                                                RenratorUtil.logToEdgeLog("reportingnode is null");
                                            } else if (neighborNode == null) {
                                                RenratorUtil.logToEdgeLog(downEdge.toStatsLogString(reportingNode.toString(), RenratorUtil.convertNodeIpToFullSerial(downEdge.getNeighborAddr())));
                                            } else if (nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(downEdge.getKey()) != null) {
                                                RenratorUtil.logToEdgeLog(((TopoEdgeInfo) nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(downEdge.getKey())).toStatsLogString(reportingNode.toString(), neighborNode.toString()));
                                            }

                                            // A neighbour that is now down, or unknown, loses its
                                            // pending get. A neighbour that is still up keeps it.
                                            if (neighborNode != null &&
                                                    neighborNode.isNodeUp() == false) {

                                                removePendingGet(neighborNode.getNodeIp());


                                                // a leo gateway server is kept in the collection under its serial IP
                                                if (neighborNode.isLeoNode() && neighborNode.isGwServer()) {
                                                    int serialIp = neighborNode.getNodeSysConfig().getMySerialIp();
                                                    // The node is re-keyed only when its serial IP
                                                    // differs from the edge address. Its mini head node
                                                    // is cleared and it is stored under the serial IP.
                                                    if (serialIp != downEdge.getNeighborAddr()) {

                                                        neighborNode.getNodeSysConfig().setMiniHeadNodeIp(0);
                                                        neighborNode.setNodeIp(serialIp);
                                                        neighborNode.getNodeSysConfig().setMyIpAddress(serialIp);

                                                        nmsNodeCollection.deleteNode("" + downEdge.getNeighborAddr());
                                                        nmsNodeCollection.addNode("" + serialIp, neighborNode);
                                                    }
                                                }

                                            } else if (neighborNode == null) {

                                                Debug.print(printStr + "RetryLogic : NmsNode = null so Removing " + RenratorIpAddress.getIpAddressString(downEdge.getNeighborAddr()));
                                                removePendingGet(downEdge.getNeighborAddr());
                                            }
                                        } else {
                                            nmsNodeCollection.nodeReportedDown(downEdge, nmsFaultOrConfigChange.getSrcIp());
                                            Debug.print("Mobile Node edge down received, changing event to MOBILE_EDGE_DOWN");
                                            // The event is still forwarded, now as type 67, after
                                            // nodeReportedDown has run.
                                            nmsFaultOrConfigChange.setType(67);
                                        }
                                    } catch (Exception e) {
                                        Debug.error(e);
                                    }
                                }
                            }
                        }
                    }

                }
                // END : process the individual edge

            } else if (  nmsFaultOrConfigChange.isForceLoginRequested() ){
                Debug.print(printStr + "ForceLoginRequested from another user.");
                // loggedIn is never set to true here, so the automatic reply always carries code
                // 9, logged as the NACK.
                boolean loggedIn = false;

                // the request is passed on to the client only in HotView Lite mode with no config in progress
                if( !RenratorUtil.isModeHotviewLite() ) {
                    sendToClient = false;
                } else if (NmsRmiUtil.getNmsRmiServerObject().configInProgress(this.meshId)) {
                    sendToClient = false;
                }

                if( !sendToClient ) {
                    try {
                        Debug.print(printStr + "Automatically sending " + (loggedIn ? "TlvConstants.NODE_FORCE_LOGIN_ACK" : "TlvConstants.NODE_FORCE_LOGIN_NACK"));
                        NodeDataCollection.sendMessageToNode(NodeDataCollection.getHeadNodeIp(meshId),
                                RenratorIpAddress.getIpAddressString(nmsFaultOrConfigChange.getSrcIp()),
                                nmsFaultOrConfigChange.getValue(),
                                loggedIn ? 8 : 9,
                                10,
                                nmsFaultOrConfigChange.getTransactionId());
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            } else if ( nmsFaultOrConfigChange.isShutdownRequest() ){
                Debug.print(printStr + "NMS Shutdown command request received from the Mesh. Sending message to Client.");
            } else if ( nmsFaultOrConfigChange.isHeadNodeDown() ) {

                synchronized( getMeshLockObject() ){

                    Debug.print(printStr + "Head node is Down reported to the server! for meshId = " + nmsFaultOrConfigChange.getMeshId() + " Value : " + nmsFaultOrConfigChange.getValue());
                    // Only the first head-node-down while the flag is false resets the mesh,
                    // rediscovers meshes and queues the retry. Repeats skip all that but still
                    // update the edges and are still forwarded.
                    if( headNodeDownProcessed == false ) {
                        headNodeDownProcessed = true;
                        boolean pingTimeOutHeadNodeDown = false;
                        Object nmsFaultOrConfigValue = nmsFaultOrConfigChange.getValue();
                        // A String value equal to the bundle text for "Ping_Timing_Out" marks the
                        // loss as a ping timeout, and that is passed on to the retry thread.
                        if (nmsFaultOrConfigValue instanceof String) {
                            if(((String) nmsFaultOrConfigValue).equals(NmsclGuiUtils.getBundleString("Ping_Timing_Out")) ) {
                                pingTimeOutHeadNodeDown = true;
                            }
                        }
                        try {
                            Debug.print( printStr + "MultiMesh: Resetting mesh since we received Head node down to Mesh id = " + nmsFaultOrConfigChange.getMeshId() + " " + this );
                            setMeshState( 1 );
                            resetMesh();
                        }catch (Exception e){
                            Debug.error(e);
                        }
                        try {
                            MrmMain.getInstance().discoverAllConnectedMeshes();
                        }catch (Exception e) {
                            Debug.error(e);
                        }
                        // A mesh that has been logged out is not queued for retry.
                        if( !RenratorMeshCollection.getInstance().getLoggedOutMesh(nmsFaultOrConfigChange.getMeshId()) ) {
                            Debug.print("FailedMeshRetryThread.add: additionalTimeToWaitForConflict is " + additionalTimeToWaitForConflict);

                            // The clone is the object that gets the address override and is
                            // queued.
                            LoginInfo mloginInfo = getLoginInfo().getClone();
                            // The retry uses the head node's configured IP instead of the login IP
                            // when the two differ. The exception is when the NMS IP is an
                            // interface IP of a valid bridge group on a bridge head node.
                            if ( nmsNodeCollection != null && nmsNodeCollection.getHeadMeshConfig() != null &&
                                    mloginInfo.getIpAddress() != nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr() ){

                                // keep the login address if the NMS IP belongs to a bridge group of the bridge head node
                                boolean overrideMlogin = false;
                                if( nmsNodeCollection.getHeadNode().isBridgeNode() ) {
                                    MeshwideConfig config = nmsNodeCollection.getHeadMeshConfig();
                                    for (byte j = 0; j < config.getBridgeGroupConfig().size(); j++) {
                                        if (config.isValidBridgeGroup(j)) {
                                            BridgeGroupConfig bridgeGroupConfig = (BridgeGroupConfig)config.getBridgeGroupConfig().get(j);
                                            for(byte k = 0; k < bridgeGroupConfig.getSize(); k++) {
                                                if(bridgeGroupConfig.getIntfIp(k) == getNmsIpAddress() ) {
                                                    overrideMlogin = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                if( ! overrideMlogin )
                                    mloginInfo.setIpAddress(nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr());
                            }

                            FailedMeshRetryThread.getInstance().add(mloginInfo, -1, pingTimeOutHeadNodeDown, additionalTimeToWaitForConflict);
                        } else {
                            Debug.print("not adding mesh "+nmsFaultOrConfigChange.getMeshId()+" as this is logged out");
                        }
                        Debug.print(printStr + "MultiMesh: Send message to client Mesh id = " + nmsFaultOrConfigChange.getMeshId() + " " + this );
                        sendToClient = true;
                    }

                    // update the status of the edges in the other meshes linking to this mesh
                    RenratorMeshCollection.getInstance().updateAllEdges();

                    Debug.print( printStr + "MultiMesh: handle head node down complete Mesh id = " + nmsFaultOrConfigChange.getMeshId() + " " + this );
                }
            } else if ( nmsFaultOrConfigChange.getType() == 18 ){
                // RMT_NMS_CONNECTION_DOWN

                synchronized( getMeshLockObject() ){
                    // Stays false unless the reason is 1, 5 or 2.
                    sendToClient = false;
                    Debug.print(printStr + "Remote connection closed in Nms!");

                    int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                    int miniHeadNodeIp = 0;

                    if ( isStaleEventForRmtNmsConnectionDown(reportingNodeIp )){
                        sendToClient = false;
                        Debug.print(printStr + "stale RMT_NMS_CONNECTION_DOWN event reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                    } else {

                        // The second value holds the reason as a decimal string.
                        int reason =  Integer.parseInt((String)nmsFaultOrConfigChange.getSecondValue() );
                        if (  reason == 1 ||
                                reason == 5 ||
                                reason == 2 ) {
                            sendToClient = true;
                            NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance( meshId);

                            NmsNode reportingNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                            // A node missing from the collection is still reset and fetched again,
                            // through mini head node 0.
                            if ( reportingNode != null ) {

                                reportingNode.setNodeUp( false, 7);
                                NodeSysConfig nodeSysConfig = reportingNode.getNodeSysConfig();
                                // Read before the config is reset; the fetch below is sent through
                                // this node.
                                miniHeadNodeIp = nodeSysConfig.getMiniHeadNodeIp();


                                Collection apInfoVec = nodeSysConfig.getFtApInfoHash().values();
                                for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ){
                                    NodeApInfo ftApInfo = (NodeApInfo )apIt.next();
                                    resetAp( ftApInfo);
                                }
                                removeFromRetryLogic(reportingNode.getNodeIp(), "remoteConnectionDown" );
                            } else {
                                Debug.print("remoteConnectionDown for nmsNode which is null, retrying anyway");
                            }

                            NodeDataCollection.resetNodeSysConfig(reportingNodeIp);

                            // These maps are keyed by the node IP as a decimal string.
                            rejectMessageSentHash.remove( ""+reportingNodeIp);
                            ipAddressHash.remove( "" + reportingNodeIp);
                            getPendingHash.remove( "" + reportingNodeIp);

                            try {
                                // get the topo from connected miniheadnode.
                                MrmMain.getInstance().getNodeSysConfigMrm( reportingNodeIp, miniHeadNodeIp, false, 15000 );

                            } catch (Exception e ){

                                Debug.print( printStr + label + "got exception from " + RenratorIpAddress.getIpAddressString( reportingNodeIp ) + " " + e.getMessage() );

                                // If the fetch throws, the node goes into retry logic through the
                                // same mini head node.
                                putInRetryLogic( ""+reportingNodeIp, ""+miniHeadNodeIp);

                            }
                        }
                    }
                }
            } else if ( nmsFaultOrConfigChange.isLicenseExpired() ){
                try {
                    NodeSysConfig nodeSysConfig = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
                    removeFromRetryLogic( nodeSysConfig.getMyIpAddress(), "licenseExpired" );
                    int meshIdFromTrans = RenratorUtil.getMeshIdForTransaction( nmsFaultOrConfigChange.getTransactionId());
                    // For a node other than the head, only that node's connection is closed. For
                    // the head node, the whole connection group of the mesh found from the
                    // transaction id is closed.
                    if ( nodeSysConfig.getMyIpAddress() != NodeDataCollection.getHeadNodeIp(meshIdFromTrans) ){

                        FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                    } else {
                        FtConnectionMgr.getInstance().closeConnectionGroup(meshIdFromTrans);
                    }
                } catch ( Exception e ) {
                    Debug.error(e);
                }
            } else if( nmsFaultOrConfigChange.getType() == 23) {
                boolean conflictReported = processBridgeConnectionDown( nmsFaultOrConfigChange );
                if( conflictReported ) {
                    MrmMain.getInstance().discoverAllConnectedMeshes();
                }
                RenratorMeshCollection.getInstance().updateAllEdges();
            }else if( nmsFaultOrConfigChange.getType() == 22 ) {
                MrmMain.getInstance().discoverConnectedMeshes(this);
                RenratorMeshCollection.getInstance().updateAllEdges();

            } else if ( nmsFaultOrConfigChange.getType() == 24 ) {
                // A null username or password, or a zero IP, keeps the current value. The preload
                // flag is always taken from the current login info.
                LoginInfo loginInfo = (LoginInfo)nmsFaultOrConfigChange.getValue();

                // fall back to the current login values for anything not given
                String newPassword = null;
                if( loginInfo.getPassword() == null ) {
                    newPassword = getLoginInfo().getPassword();
                } else
                    newPassword = loginInfo.getPassword();

                String newUserName = null;
                if( loginInfo.getUsername() == null ) {
                    newUserName = getLoginInfo().getUsername();
                } else
                    newUserName = loginInfo.getUsername();

                int newIpAddress = 0;
                if( loginInfo.getIpAddress() == 0 ) {
                    newIpAddress = getLoginInfo().getIpAddress();
                } else
                    newIpAddress = loginInfo.getIpAddress();

                loginInfo.setPassword(newPassword);
                loginInfo.setUsername(newUserName);
                loginInfo.setIpAddress(newIpAddress);

                loginInfo.setPreLoad( getLoginInfo().isPreLoad() );

                setLoginInfo(loginInfo);

                RenratorMesh mesh = (RenratorMesh)RenratorMeshCollection.getInstance().get( "" + meshId);
                ArrayList nodeIpArray = mesh.getLoginErrorNodeArray();

                // Nodes that failed to log in are refreshed again with the new login, except those
                // already in retry.
                if ( nodeIpArray.size() != 0 ){
                    for ( int i = 0; i < nodeIpArray.size(); i++){
                        int nodeIp = Integer.parseInt( (String)nodeIpArray.get(i));
                        if ( ! isInRetryLogic( nodeIp) ){
                            refreshConfigForNode(null, nodeIp, true);
                        }
                    }
                }
            } else if( nmsFaultOrConfigChange.isNodeGetTopoResponse() ) {
                processNodeSysConfigReady(  nmsFaultOrConfigChange );
            } else if ( nmsFaultOrConfigChange.getType() == 29) {
                // When this mesh's head node IP is the lower of the two, the wait is shorter:
                // 60000 vs 90000 ms in HotView Lite mode, 0 vs 30000 ms otherwise. The value is
                // handed to FailedMeshRetryThread when the head node goes down.
                setConflictDetected(true);
                if( RenratorUtil.isModeHotviewLite() ) {
                    if( NodeDataCollection.getHeadNodeIp(meshId) <
                            RenratorIpAddress.getIpAddress((String)nmsFaultOrConfigChange.getValue())) {
                        additionalTimeToWaitForConflict = 1*60*1000;
                    } else
                        additionalTimeToWaitForConflict = 90*1000;
                } else {
                    if( NodeDataCollection.getHeadNodeIp(meshId) <
                            RenratorIpAddress.getIpAddress((String)nmsFaultOrConfigChange.getValue())) {
                        additionalTimeToWaitForConflict = 0;
                    } else
                        additionalTimeToWaitForConflict =  30*1000;
                }
                resetMesh();
            } else if ( nmsFaultOrConfigChange.isRemoteNodeUp() ){
                sendToClient = false;
            } else if ( nmsFaultOrConfigChange.isRemoteNodeDown() ){
                sendToClient = false;
            } else if( nmsFaultOrConfigChange.getType() == 39){
                Debug.D2_CERT(" ############ MrmMesh:: handling REFRESH_NODE event #############");

                refreshConfigForNode(null, nmsFaultOrConfigChange.getSrcIp());
            } else if ( nmsFaultOrConfigChange.isNewGwayServerSwitched() && isLoaded() ){
                NodeSysConfig nodeSysConfig = null;
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale new gateway switch over reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                } else {

                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                    try {
                        synchronized (getMeshLockObject()) {
                            int nodeIp = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                            NmsNode mrmNode = nmsNodeCollection.getNmsNode(nodeIp);
                            boolean isActive = ((Boolean) nmsFaultOrConfigChange.getSecondValue()).booleanValue();

                            NmsNode reportingNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                            // Leo nodes skip this topo update. A node not in the collection still
                            // gets it.
                            if (mrmNode == null || (mrmNode != null && !(mrmNode instanceof LeoNmsNode))) {
                                NmsNodeCollection.changeGatewayInterfaceTopoInfo(nodeIp, isActive, reportingNode);
                            }
                            if (mrmNode != null) {
                                boolean goodToProceed = true;
                                // A report that matches the node's current role is stale and
                                // changes nothing: active while already primary, or inactive while
                                // already secondary.
                                if (isActive) {
                                    if (mrmNode.isPrimaryGwServer()) {
                                        goodToProceed = false;
                                        Debug.print(printStr + "stale new gateway switch over reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                    }
                                } else {
                                    if (mrmNode.isSecondaryGwServer()) {
                                        goodToProceed = false;
                                        Debug.print(printStr + "stale new gateway switch over reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                    }
                                }

                                if (goodToProceed) {
                                    nodeSysConfig = mrmNode.getNodeSysConfig();
                                    NodeSysDiagnostics nodeSysDiagnostics = mrmNode.getNodeSysDiagnostics();

                                    mrmNode.setNodeUp(false);

                                    NodeApInfo ftApInfo = null;
                                    Collection apInfoVec = mrmNode.getNodeSysConfig().getFtApInfoHash().values();
                                    for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                        ftApInfo = (NodeApInfo) apIt.next();
                                        resetAp(ftApInfo);
                                    }

                                    int standbyNodeIp = mrmNode.getStandbyIp();
                                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyNodeIp);
                                    if (standbyNode != null) {
                                        NodeDataCollection.resetNodeSysConfig(standbyNodeIp, true);

                                        TopoEdgeInfo upEdge = null;
                                        HashMap edgeHash = nodeSysDiagnostics.getTopo().getEdges();
                                        for (Iterator edgeIt = edgeHash.values().iterator(); edgeIt.hasNext(); ) {
                                            upEdge = (TopoEdgeInfo) edgeIt.next();
                                            if (upEdge.getNeighborAddr() == standbyNodeIp) {
                                                upEdge.setNeighborAddr(standbyNodeIp);
                                                upEdge.setLinkStatus((byte) 0);
                                                nmsNodeCollection.nodeReportedDown(upEdge, nodeIp);
                                            }
                                        }
                                        edgeHash = standbyNode.getNodeSysDiagnostics().getTopo().getEdges();
                                        for (Iterator edgeIt = edgeHash.values().iterator(); edgeIt.hasNext(); ) {
                                            upEdge = (TopoEdgeInfo) edgeIt.next();
                                            if (upEdge.getNeighborAddr() == nodeIp) {
                                                upEdge.setNeighborAddr(nodeIp);
                                                upEdge.setLinkStatus((byte) 0);
                                                nmsNodeCollection.nodeReportedDown(upEdge, standbyNodeIp);
                                            }
                                        }
                                        // Both old keys are deleted before either node is added
                                        // again. The standby is added back under nodeIp, so a
                                        // delete placed after that add would remove it again.
                                        nmsNodeCollection.deleteNode("" + nodeIp);
                                        nmsNodeCollection.deleteNode("" + standbyNodeIp);


                                        NodeSysConfig standbynodeSysConfig = standbyNode.getNodeSysConfig();
                                        NodeSysDiagnostics standbynodeSysDiagnostics = standbyNode.getNodeSysDiagnostics();
                                        standbyNode.setNodeUp(false);

                                        ftApInfo = null;
                                        apInfoVec = standbyNode.getNodeSysConfig().getFtApInfoHash().values();
                                        for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                            ftApInfo = (NodeApInfo) apIt.next();
                                            resetAp(ftApInfo);
                                        }


                                        // The switched-out node moves to its serial IP and becomes
                                        // a standby (node type 1) behind nodeIp as its mini head
                                        // node. The standby takes over nodeIp as node type 0 with
                                        // no mini head node.
                                        nodeSysConfig.setMyIpAddress(nodeSysConfig.getMySerialIp());
                                        nodeSysDiagnostics.setMyIpAddress(nodeSysDiagnostics.getMySerialIp());


                                        nodeSysConfig.setMiniHeadNodeIp(nodeIp);
                                        if (nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoNodeSysConfig) {
                                            NewGatewayServerConfig newGatewayServerConfig = nodeSysConfig.getNewGatewayServerConfig();
                                            newGatewayServerConfig.setNodeType((byte) 1);
                                            newGatewayServerConfig.setStandbyGwIpAddress(nodeSysConfig.getMySerialIp());
                                        }
                                        mrmNode.setNodeIp(nodeSysConfig.getMySerialIp());

                                        nmsNodeCollection.addNode("" + nodeSysConfig.getMySerialIp(), mrmNode);
                                        NodeDataCollection.getInstance().replaceNodeSysConfig(nodeSysConfig);
                                        NodeDataCollection.getInstance().replaceNodeSysDiagnostics(nodeSysDiagnostics);


                                        standbynodeSysConfig.setMyIpAddress(nodeIp);
                                        standbynodeSysConfig.setMiniHeadNodeIp(0);
                                        standbynodeSysDiagnostics.setMyIpAddress(nodeIp);
                                        if (standbynodeSysConfig instanceof GeminiNodeSysConfig || standbynodeSysConfig instanceof LeoNodeSysConfig) {
                                            NewGatewayServerConfig newGatewayServerConfig = standbynodeSysConfig.getNewGatewayServerConfig();
                                            newGatewayServerConfig.setNodeType((byte) 0);
                                            newGatewayServerConfig.setStandbyGwIpAddress(nodeSysConfig.getMySerialIp());
                                        }

                                        standbyNode.setNodeIp(nodeIp);

                                        nmsNodeCollection.addNode("" + nodeIp, standbyNode);
                                        NodeDataCollection.getInstance().replaceNodeSysConfig(standbynodeSysConfig);
                                        NodeDataCollection.getInstance().replaceNodeSysDiagnostics(standbynodeSysDiagnostics);
                                    }
                                }
                                refreshConfigForNode(null, nodeIp);
                            }
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }

            } else if ( nmsFaultOrConfigChange.getType() == 84){
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale gateway info reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                } else {
                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                    try {
                        synchronized (getMeshLockObject()) {
                            NodeSysConfig nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
                            nmsNodeCollection.getNmsNode(reportingNodeIp).applyNodeSysConfig(nodeSysConfig);
                        }
                    } catch (Exception ne) {
                        Debug.error(ne);
                    }
                }
            } else if ( nmsFaultOrConfigChange.getType() == 38){
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                try {
                    synchronized (getMeshLockObject()) {
                        NodeSysConfig nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
                        nmsNodeCollection.getNmsNode(reportingNodeIp).applyNodeSysConfig(nodeSysConfig);
                    }
                } catch (Exception ne) {
                }
            } else if ( nmsFaultOrConfigChange.isGwayServerSwitched() && isLoaded() ) {

                NodeSysConfig nodeSysConfig = null;

                // For this event the source is the mini head node, and the value names the node
                // that switched.
                int miniHeadNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if (isStaleEvent(miniHeadNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale gateway switch over reported from " + RenratorIpAddress.getIpAddressString(miniHeadNodeIp));
                } else {

                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                    try {
                        synchronized (getMeshLockObject()) {
                            int nodeIp = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                            boolean isActiveGateway = ((Boolean) nmsFaultOrConfigChange.getSecondValue()).booleanValue();

                            // The group id is the second-lowest byte of the address. For example,
                            // 0x0A000305 gives (0x0300 >> 8) = 3. Values 128 to 255 turn negative
                            // in the byte cast.
                            byte gatewayGroupId = (byte) ((nodeIp & 0xff00) >> 8);
                            GatewayServerGroupTools.changeGatewayInterfaceTopoInfo(nodeIp, isActiveGateway, nmsNodeCollection.getNmsNode(miniHeadNodeIp));

                            // Only a report that disagrees with the group's current primary state
                            // swaps the two servers. A repeat of the current state does nothing.
                            if (isActiveGateway != GatewayServerGroupTools.isPrimaryGwSrvActive(gatewayGroupId, nmsNodeCollection)) {
                                NmsNode mrmNode = nmsNodeCollection.getNmsNode(nodeIp);
                                if (mrmNode != null) {
                                    nodeSysConfig = mrmNode.getNodeSysConfig();
                                    NodeSysDiagnostics nodeSysDiagnostics = mrmNode.getNodeSysDiagnostics();

                                    mrmNode.setNodeUp(false);

                                    NodeApInfo ftApInfo = null;
                                    Collection apInfoVec = mrmNode.getNodeSysConfig().getFtApInfoHash().values();
                                    for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                        ftApInfo = (NodeApInfo) apIt.next();
                                        resetAp(ftApInfo);
                                    }

                                    int standbyNodeIp = mrmNode.getStandbyIp();
                                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyNodeIp);

                                    if (standbyNode != null) {

                                        TopoEdgeInfo upEdge = new TopoEdgeInfo();
                                        upEdge.setNeighborAddr(standbyNodeIp);
                                        upEdge.setLinkStatus((byte) 0);
                                        nmsNodeCollection.nodeReportedDown(upEdge, nodeIp);

                                        upEdge = new TopoEdgeInfo();
                                        upEdge.setNeighborAddr(nodeIp);
                                        upEdge.setLinkStatus((byte) 0);
                                        nmsNodeCollection.nodeReportedDown(upEdge, standbyNodeIp);

                                        NodeSysConfig standbynodeSysConfig = standbyNode.getNodeSysConfig();
                                        NodeSysDiagnostics standbynodeSysDiagnostics = standbyNode.getNodeSysDiagnostics();
                                        standbyNode.setNodeUp(false);

                                        ftApInfo = null;
                                        apInfoVec = standbyNode.getNodeSysConfig().getFtApInfoHash().values();
                                        for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                            ftApInfo = (NodeApInfo) apIt.next();
                                            resetAp(ftApInfo);
                                        }

                                        // swap the config and diagnostics of the two gateway servers
                                        nodeSysConfig.setMyIpAddress(standbyNodeIp);
                                        nodeSysDiagnostics.setMyIpAddress(standbyNodeIp);
                                        standbyNode.applyNodeSysConfig(nodeSysConfig);
                                        standbyNode.setNodeSysDiagnostics(nodeSysDiagnostics);

                                        standbynodeSysConfig.setMyIpAddress(nodeIp);
                                        standbynodeSysDiagnostics.setMyIpAddress(nodeIp);
                                        mrmNode.applyNodeSysConfig(standbynodeSysConfig);
                                        mrmNode.setNodeSysDiagnostics(standbynodeSysDiagnostics);
                                    }
                                    refreshConfigForNode(null, nodeIp);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            } else if ( nmsFaultOrConfigChange.getType() == 45){
                NmsLogManager.getLogger().info( "[MrmMesh] Remote FT AP up....");
                // AP events go only to the AP callback and are never forwarded.
                NodeDataCollection.getIAprmCallbackInterface().apEventReceived( nmsFaultOrConfigChange);
                return false;
            } else if ( nmsFaultOrConfigChange.getType() == 46){
                NmsLogManager.getLogger().info( "[MrmMesh] Remote FT AP down...");
                NodeDataCollection.getIAprmCallbackInterface().apEventReceived( nmsFaultOrConfigChange);
                return false;
            } else if ( nmsFaultOrConfigChange.getType() == 50){
                NmsLogManager.getLogger().info( "[MrmMesh] FT AP IP Change...");
                NodeDataCollection.getIAprmCallbackInterface().apEventReceived( nmsFaultOrConfigChange);
                return false;
            } else if ( nmsFaultOrConfigChange.getType() == 82 ){
                // start a stats processing thread for the node unless one is already active
                String statsKey = "" + nmsFaultOrConfigChange.getSrcIp();
                // A new stats thread is made only when the node has none or its last one is no
                // longer active. It replaces the old entry.
                if ( ! this.statsDataThread.containsKey( statsKey) ||
                        ! this.statsDataThread.get( statsKey).isActive() ) {
                    StatsChartDataProcess statsChartDataProcess = new StatsChartDataProcess(nmsFaultOrConfigChange.getSrcIp(), (NodeSysDiagnostics)nmsFaultOrConfigChange.getValue());
                    this.statsDataThread.put( statsKey, statsChartDataProcess);
                }


            } else if ( nmsFaultOrConfigChange.getType() == 90){
                NmsLogManager.getLogger().info( "[MrmMesh] ETH_LOOP_STATUS_UPDATE.");
            } else if ( nmsFaultOrConfigChange.isManualSyncNeeded() && isLoaded() ){
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale manual sync needed reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                } else {

                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);

                    try {
                        NmsNode reportingNode = (NmsNode) nmsNodeCollection.getNmsNode(reportingNodeIp);
                        // Only an active gateway server's request is recorded, as sync action 2.
                        // Any other source's event is dropped.
                        if ( reportingNode != null && reportingNode.getNodeSysDiagnostics() != null && reportingNode.getNodeSysDiagnostics().getTopo() != null &&
                                ( reportingNode.isActiveGwServer()) ){

                            reportingNode.getNodeSysDiagnostics().getTopo().setSyncAction( (byte) 2);
                        } else {
                            sendToClient = false;
                            Debug.print(printStr + "manual sync event reported from standby gwserver : " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                        }

                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            }
        } else if ( NodeDataCollection.getNodeSysConfigFromCache(nmsFaultOrConfigChange.getSrcIp()).isMiniHeadNodeToBeUsed() ) {
            sendToClient = true;
        } else if ( isStaleEvent(nmsFaultOrConfigChange.getSrcIp(), nmsFaultOrConfigChange.getTime()) ) {
            Debug.print("Stale Config or Commit response received, dropping it");
            sendToClient = false;
        }
        // Events that returned early never reach this log.
        NmsLogManager.getLogger().info( printStr + "<---END--->"+label+" FINISH processing event. nmsFaultOrConfigChange= " + nmsFaultOrConfigChange + " sendToClient=" + sendToClient );

        return sendToClient;

    }

}
