package com.renrator.nms.mrm;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.mail.EmailManager;
import com.renrator.nms.mail.EmailMessage;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SlaveSecurityFailedException;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

public class MrmMesh {
    private int meshId = 0;
    private NmsNodeCollection nmsNodeCollection = null;
    private Hashtable<String, String> ipAddressHash = new Hashtable<>();
    private static MrmMain instance;
    private final Object meshLockObject = new Object();
    private boolean topologyFullyDiscovered = false;
    private int headNodeIp = 0;
    /**
     * Node addresses with an outstanding config get, with the address as a decimal string for both
     * key and value.
     */
    private HashMap<String, String> getPendingHash = new HashMap<>();
    private boolean discoveryCompleteMessageNotSent = true;
    private final HashMap<String, String> rejectMessageSentHash = new HashMap<>();
    private final HashMap<String, String> nodeGetTopoTimeHash = new HashMap<>();
    private NmsFaultOrConfigChange lastEvent = null;
    private int userSpecifiedMeshId = 0;
    private int meshState = 0;
    private int nmsIpAddress = 0;

    private long lastResponseTime = 0;
    private long lastRequestTime = 0;

    private long lastHeadnodeDownAlertTime = 0;

    private LoginInfo loginInfo;
    private boolean loginDisallowed = false;
    private boolean conflictDetected = false;
    private boolean forceLoginDenied = false;
    private boolean meshIdConflict = false;
    private String forcedLoginDescription = null;

    private boolean readyToReceiveMobileEvents = false;
    private long readyToReceiveMobileEventsTime = 0;

    private final Object mrm2MeshLock = new Object();

    private void checkAndSendApEvent(NodeSysConfig config) {
        // The event is sent only when the config carries AP info, and it carries the whole
        // NodeSysConfig as its value.
        if (config.getFtApInfoHash().size() > 0) {
            for (NodeApInfo info : (Collection<NodeApInfo>) (Collection) config.getFtApInfoHash().values()) {
            }
            NmsFaultOrConfigChange apEvent = new NmsFaultOrConfigChange();
            apEvent.setType(47);
            apEvent.setMeshId(meshId);
            apEvent.setValue(config);
            NodeDataCollection.getIAprmCallbackInterface().apEventReceived(apEvent);
        }
    }

    private ArrayList<Integer> removeTraversalInfoForDownNodes() {
        ArrayList<Integer> removedNodes = new ArrayList<>();
        // An exception ends the scan early, and the nodes removed so far are still returned.
        try {
            for (int index = 0; index < nmsNodeCollection.size(); index++) {
                NmsNode node = nmsNodeCollection.elementAt(index);
                // A node is dropped only when it is both down and unreachable from the head node.
                // A down node still connected from the head node keeps its traversal info.
                if (!node.isNodeUp() && !node.isConnectedFromHeadNode()) {
                    removedNodes.add(node.getNodeIp());
                    ipAddressHash.remove("" + node.getNodeIp());
                    removeFromRetryLogic(node.getNodeIp(), "removeTraversalInfoForDownNodes");
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return removedNodes;
    }

    private void removePendingGet(int nodeIp) {
        Debug.print("Removing pending get for " + RenratorIpAddress.getIpAddressString(nodeIp));
        getPendingHash.remove("" + nodeIp);
        if (getPendingHash.size() == 0) {
            Debug.print("Need to send discoveryCompleteMessage. discoveryCompleteMessageNotSent="
                    + discoveryCompleteMessageNotSent);
        } else {
            Debug.print("Still waiting for " + getPendingHash.size() + " responses");
            Debug.printHashWithRenratorIpAddr(getPendingHash);
        }
        // Both conditions are needed. The retry wake-up repeats each time the hash empties while
        // discoveryCompleteMessageNotSent is still true, and that flag is cleared only inside the
        // discovery-complete branch below.
        if (getPendingHash.size() == 0 && discoveryCompleteMessageNotSent) {
            Debug.print("setting startRetryingFailedConfigs = true");
            instance.setStartRetryingFailedConfigs(true);
            // notifyAll must be called while holding the failed-hash lock, or Java throws
            // IllegalMonitorStateException.
            synchronized (MrmMain.getInstance().getFailedHashLock()) {
                Debug.print("Waking up failed attempt thread");
                MrmMain.getInstance().getFailedHashLock().notifyAll();
            }
            // Besides the event, this marks the collection complete, starts discovery of connected
            // meshes and clears both forced slave login flags for this mesh.
            if (!topologyFullyDiscovered) {
                // all pending responses arrived: report discovery complete once
                topologyFullyDiscovered = true;
                NmsFaultOrConfigChange discoveryComplete = new NmsFaultOrConfigChange();
                discoveryComplete.setType(7);
                discoveryComplete.setMeshId(meshId);
                discoveryComplete.setValue("" + getUserSpecifiedMeshId());
                instance.getTlv2MrmCallbackListener().receivedNodeInfo(discoveryComplete);
                nmsNodeCollection.setTopologyDiscoveryComplete(true);
                discoveryCompleteMessageNotSent = false;
                MrmMain.getInstance().discoverConnectedMeshes(this);
                NodeDataCollection.setForceSlaveLogin(meshId, false);
                NodeDataCollection.setForceSlaveLoginConflict(meshId, false);
            }
        }
    }

    /**
     * Uses get mode 0 and retryFlag false.
     */
    public void refreshConfigForNode(NmsFaultOrConfigChange change, int nodeIp) {
        refreshConfigForNode(change, nodeIp, false);
    }

    public void refreshConfigForNode(NmsFaultOrConfigChange change, int nodeIp, boolean retryFlag) {
        refreshConfigForNode(change, nodeIp, 0, retryFlag);
    }

    public void refreshConfigForNode(NmsFaultOrConfigChange change, int nodeIp, int getMode, boolean retryFlag) {
        // The lock is held across the whole network get, so other code synchronizing on
        // getMeshLockObject() waits for it. removePendingGet runs under this lock when called from
        // here.
        synchronized (getMeshLockObject()) {
            boolean handled = false;
            // Only one configuration get per node may be outstanding. The entry, keyed by the node
            // address as a decimal string, stays in getPendingHash after a successful get, even
            // when the returned config is null or not ready; only the catch blocks below release
            // it here.
            if (getPendingHash.get("" + nodeIp) == null) {
                try {
                    getPendingHash.put("" + nodeIp, "" + nodeIp);
                    // A failure while clearing cached state is only logged, so the get below still
                    // runs.
                    try {
                        Debug.print("refreshConfigForNode: cleared nodesysconfig "
                                + RenratorIpAddress.getIpAddressString(nodeIp));
                        NodeDataCollection.resetNodeSysConfig(nodeIp, true);
                        rejectMessageSentHash.remove("" + nodeIp);
                        ipAddressHash.remove("" + nodeIp);
                    } catch (Exception e) {
                        Debug.print("refreshConfigForNode: " + RenratorIpAddress.getIpAddressString(nodeIp) + " "
                                + e.getMessage());
                    }
                    NodeSysConfig nodeSysConfig = MrmMain.getInstance().getNodeSysConfigMrm(nodeIp, getMode, false, 15000);
                    if (nodeSysConfig != null && nodeSysConfig.isDataReady()) {
                        if (change != null) {
                            change.setValue(nodeSysConfig);
                            change.setSecondValue(NodeDataCollection.getNodeSysDiagnostics(nodeIp));
                        }
                        traverse(nodeSysConfig);
                    }
                    nmsNodeCollection.getNmsNode(nodeIp);
                    handled = true;
                } catch (SlaveSecurityFailedException e) {
                    removePendingGet(nodeIp);
                    NmsResult result = RenratorUtil.createErrorReturn(e);
                    result.setErrorCode(4);
                    result.setReturnMessage("Username/Password incorrect for "
                            + RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)));
                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                    if (nmsNode != null) {
                        nmsNode.setNodeAlarmStatus(4);
                    }
                    NmsFaultOrConfigChange loginError = new NmsFaultOrConfigChange("", result, 14);
                    loginError.setMeshId(meshId);
                    loginError.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
                    if (nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
                        loginError.setNetworkType(2);
                    }
                    ArrayList loginErrorNodeArray = ((RenratorMesh) RenratorMeshCollection.getInstance()
                            .get("" + meshId)).getLoginErrorNodeArray();
                    // report a login error for a node only once
                    if (!loginErrorNodeArray.contains("" + nodeIp)) {
                        // Each node gets at most one login error report while its address stays in
                        // the mesh's login error list.
                        loginErrorNodeArray.add("" + nodeIp);
                        MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(loginError);
                    }
                    handled = true;
                } catch (CertificateTrustPendingException e) {
                    removePendingGet(nodeIp);
                    NmsResult result = RenratorUtil.createErrorReturn(e);
                    result.setErrorCode(59);
                    result.setReturnMessage(e.getMessage());
                    NmsFaultOrConfigChange trustPending = new NmsFaultOrConfigChange("", result, 14);
                    trustPending.setMeshId(meshId);
                    trustPending.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                    if (nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
                        trustPending.setNetworkType(2);
                    }
                    MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(trustPending);
                    handled = true;
                } catch (Exception e) {
                    removePendingGet(nodeIp);
                    Debug.error(e);
                }
                // handled stays false only when an unexpected exception was caught. Security and
                // certificate failures are reported to the client instead and are not queued for
                // retry.
                if (!handled) {
                    Debug.print("refreshConfigForNode: Failed to get configuration. Will retry "
                            + RenratorIpAddress.getIpAddressString(nodeIp));
                    String nodeIpString = "" + nodeIp;
                    putInRetryLogic(nodeIpString, "" + getMode, retryFlag);
                    NmsResult result = new NmsResult();
                    result.setReturnStatus(false);
                    result.setErrorCode(59);
                    result.setReturnMessage("Failed to get configuration. Will retry in a few seconds...");
                    // With no change object, the failure is only logged and queued for retry.
                    if (change != null) {
                        change.setMeshId(meshId);
                        change.setType(14);
                        change.setValue(RenratorIpAddress.getIpAddressString(Integer.parseInt(nodeIpString)));
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                        if (nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
                            change.setNetworkType(2);
                        }
                        change.setResponse(result);
                    }
                }
            } else {
                Debug.print("refreshConfigForNode: getPendingHash for ipAddress "
                        + RenratorIpAddress.getIpAddressString(nodeIp) + " not null");
            }
        }
    }

    public boolean isReadyToReceiveMobileEvents() {
        return readyToReceiveMobileEvents;
    }

    public void setReadyToReceiveMobileEvents(boolean readyToReceiveMobileEvents) {
        this.readyToReceiveMobileEvents = readyToReceiveMobileEvents;
    }

    public long getReadyToReceiveMobileEventsTime() {
        return readyToReceiveMobileEventsTime;
    }

    public void setReadyToReceiveMobileEventsTime(long readyToReceiveMobileEventsTime) {
        this.readyToReceiveMobileEventsTime = readyToReceiveMobileEventsTime;
    }

    /**
     * Unbounded queue, so offers never block.
     */
    private LinkedBlockingQueue<NmsFaultOrConfigChange> meshFaultsQueue = new LinkedBlockingQueue<NmsFaultOrConfigChange>();

    public LinkedBlockingQueue<NmsFaultOrConfigChange> getMeshFaultsQueue() {
        return meshFaultsQueue;
    }

    public int getNmsIpAddress() {
        return this.nmsIpAddress;
    }

    public void setNmsIpAddress(int nmsIpAddress) {
        this.nmsIpAddress = nmsIpAddress;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public void setLastResponseTime(long lastResponseTime) {
        NmsLogManager.getLogger().fine("MrmMesh::setLastResponseTime: " + "Last Response time set for mesh " + meshId
                + " as <" + lastResponseTime + ">");
        this.lastResponseTime = lastResponseTime;
    }

    /**
     * True while at least one node config get is still outstanding.
     */
    public boolean isRequestInProgress() {
        return getPendingHash.size() > 0;
    }

    /**
     * Only state 2 counts as loaded. The initial value 0 and any unknown state also return false.
     */
    public boolean isLoaded() {
        boolean loaded = false;
        switch (meshState) {
            case 1:
            case 3:
                loaded = false;
                break;
            case 2:
                loaded = true;
                break;
        }
        return loaded;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public int getMeshState() {
        return meshState;
    }

    public void setMeshState(int meshState) {
        this.meshState = meshState;
    }

    public long getLastHeadnodeDownAlertTime() {
        return lastHeadnodeDownAlertTime;
    }

    public void setLastHeadnodeDownAlertTime(long lastHeadnodeDownAlertTime) {
        this.lastHeadnodeDownAlertTime = lastHeadnodeDownAlertTime;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public String toString() {
        StringBuffer messageString = new StringBuffer();
        // If loginInfo is null, the exception is logged and the string holds only the fields
        // appended before the NMS address.
        try {
            messageString.append("MeshId =" + meshId)
                         .append(" userSpecifiedMeshId=" + userSpecifiedMeshId)
                         .append(" state = " + meshState)
                         .append(" topologyDiscovered= " + topologyFullyDiscovered)
                         .append(" nmsIp = " + RenratorIpAddress.getIpAddressString(this.getLoginInfo().getIpAddress()));
        } catch (Exception e) {
            Debug.error(e);
        }

        return messageString.toString();
    }

    public int getUserSpecifiedMeshId() {
        return userSpecifiedMeshId;
    }

    public void setUserSpecifiedMeshId(int userSpecifiedMeshId) {
        this.userSpecifiedMeshId = userSpecifiedMeshId;
    }

    public boolean isForceLoginDenied() {
        return forceLoginDenied;
    }

    public void setForceLoginDenied(boolean forceLoginDenied) {
        this.forceLoginDenied = forceLoginDenied;
    }

    public boolean isConflictDetected() {
        return conflictDetected;
    }

    public void setConflictDetected(boolean conflictDetected) {
        this.conflictDetected = conflictDetected;
    }

    public String getForcedLoginDescription() {
        return forcedLoginDescription;
    }

    public void setForcedLoginDescription(String forcedLoginDescription) {
        this.forcedLoginDescription = forcedLoginDescription;
    }

    public boolean isLoginDisallowed() {
        return loginDisallowed;
    }

    public void setLoginDisallowed(boolean loginDisallowed) {
        this.loginDisallowed = loginDisallowed;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Returns true for events to drop. Events from unknown or down nodes are always dropped;
     * events from up nodes are dropped only when they predate the recorded topology get time.
     */
    public boolean isStaleEvent(int nodeFtAddress, long nEventTime) {
        // assume event is stale
        boolean staleEvent = true;

        // find node;
        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeFtAddress);
        if (nmsNode != null) {
            if (nmsNode.isNodeUp() == true) {
                Object getTopoTimeObj = nodeGetTopoTimeHash.get("" + nodeFtAddress);
                if (getTopoTimeObj == null || getTopoTimeObj.toString().equals("")) {
                    // no one has responded to model yet, do not discard event
                    staleEvent = false;
                } else {
                    String sNodeGetTopoTime = (String) getTopoTimeObj;
                    // An event stamped at or after the node's last topology get is kept. With a
                    // stored time of 1000, an event at 1000 is kept and one at 999 is discarded.
                    // The stored value must parse as a long, or NumberFormatException reaches the
                    // caller.
                    if (nEventTime >= Long.parseLong(sNodeGetTopoTime)) {
                        staleEvent = false;
                    } else {
                        Debug.print("isStaleEvent: nmsNode getTopoTime:" + Long.parseLong(sNodeGetTopoTime) + "eventTime :" + nEventTime + " Node : " + RenratorIpAddress.getIpAddressString
                                (nodeFtAddress));
                        staleEvent = true;
                    } // else
                } // else
            } else {
                // Discard events of nodes which has been reported as down
                Debug.print("isStaleEvent: nmsNode not up : " + RenratorIpAddress.getIpAddressString(nodeFtAddress));
                staleEvent = true;

            }
        } else {
            Debug.print("isStaleEvent: nmsNode is null in isStaleEvent " + RenratorIpAddress.getIpAddressString(nodeFtAddress));

        }
        return staleEvent;
    }


    /**
     * Stale when the node is unknown or reported down. An event from an up node is always kept
     * here, with no time check.
     */
    public boolean isStaleEventForRmtNmsConnectionDown(int nodeFtAddress) {
        // find node;
        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeFtAddress);
        boolean staleEvent = true;
        if (nmsNode != null) {
            staleEvent = nmsNode.isNodeUp() ? false : true;
        } else {
            Debug.print("nmsNode is null in isStaleEventForRmtNmsConnectionDown " + RenratorIpAddress.getIpAddressString(nodeFtAddress));
        }
        return staleEvent;
    }

    public HashMap getRejectMessageSentHash() {
        return rejectMessageSentHash;
    }

    public boolean isMobileHeadNode() {
        boolean mobileHeadNode = false;
        // Any exception yields false.
        try {
            int headNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
            NmsNode nmsNode = NmsNodeCollection.getInstance(meshId).getNmsNode(headNodeIp);
            if (nmsNode != null) {
                mobileHeadNode = nmsNode.isMobileNode();
            } else {
                // head node not known yet: look it up in the controller's mobile node list
                MeshMobileNodeList mobileNodeList = (MeshMobileNodeList) MobileInfoCollection.getInstance()
                        .get("" + getUserSpecifiedMeshId());
                // The controller list is keyed by the user-specified mesh id, not meshId. Any
                // entry matching the head node address marks the head node as mobile.
                if (mobileNodeList != null) {
                    for (ControllerMobileInfo info : (Collection<ControllerMobileInfo>) (Collection) mobileNodeList.values()) {
                        if (info.getNodeIpAddr() == headNodeIp) {
                            mobileHeadNode = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return mobileHeadNode;
    }

    public Object getMeshLockObject() {
        return meshLockObject;
    }

    public boolean isMeshIdConflict() {
        return meshIdConflict;
    }

    public void setMeshIdConflict(boolean meshIdConflict) {
        this.meshIdConflict = meshIdConflict;
    }

    public NmsFaultOrConfigChange getLastEvent() {
        return lastEvent;
    }

    /**
     * Orders edges by the retry count of their neighbor node, fewest retries first. If either
     * neighbor is not in the collection, the pair compares as equal. Both items must be
     * TopoEdgeInfo, or the cast throws ClassCastException.
     */
    public class FailedRetryCompator implements Comparator<Object> {
        public int compare(Object item1, Object item2) {
            int result = 0;
            NmsNode nmsNode1 = nmsNodeCollection.getNmsNode(((TopoEdgeInfo) item1).getNeighborAddr());
            NmsNode nmsNode2 = nmsNodeCollection.getNmsNode(((TopoEdgeInfo) item2).getNeighborAddr());
            if (nmsNode1 != null && nmsNode2 != null) {
                if (nmsNode1.getRetryCount() > nmsNode2.getRetryCount()) {
                    result = 1;
                } else if (nmsNode1.getRetryCount() < nmsNode2.getRetryCount()) {
                    result = -1;
                }
            } else {
                result = 0;
            }
            return result;
        }
    }

    public void sendDFSEmailMessage(String title, String msg) {
        try {
            String mailSource = "", mailDest1 = "", mailDest2 = "", mailDest3 = "", mailDest4 = "";

            mailSource = MrmConfigCollection.getInstance().getMrmProperty("dfsSourceEmail", "");
            mailDest1 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest1Email", "");
            mailDest2 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest2Email", "");
            mailDest3 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest3Email", "");
            mailDest4 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest4Email", "");

            // Boolean.parseBoolean accepts only "true", ignoring case, so any other or missing
            // value leaves these alerts off.
            boolean dfsEmailOn = Boolean.parseBoolean(MrmConfigCollection.getInstance().getMrmProperty("dfsAlarmFlag", "false"));

            if (dfsEmailOn) {

                // Mail goes out only when both a source and a first destination are set. The
                // second to fourth destinations are each passed on only when non-empty.
                if (mailSource.length() != 0 && mailDest1.length() != 0) {
                    EmailMessage emailToDest = new EmailMessage(mailSource, mailDest1);

                    if (mailDest2.length() != 0) {
                        emailToDest.setToAddress(mailDest2);
                    }
                    if (mailDest3.length() != 0) {
                        emailToDest.setToAddress(mailDest3);
                    }
                    if (mailDest4.length() != 0) {
                        emailToDest.setToAddress(mailDest4);
                    }

                    emailToDest.setMessage(msg);
                    emailToDest.setSubject(title);

                    EmailManager.getInstance().sendEmailMessage(emailToDest, true);
                }
            }
        } catch (Exception e) {
            // Failures are logged by message only and never reach the caller.
            Debug.print(e.getMessage());
        }
    }

    public Object getMrm2MeshLock() {
        return mrm2MeshLock;
    }

    public class refreshConfigThread implements Runnable {
        int nodeIp;

        refreshConfigThread(int nodeIp) {
            this.nodeIp = nodeIp;
        }

        /**
         * Runs a refresh with no change object, get mode 0 and no retry flag.
         */
        public void run() {
            refreshConfigForNode(null, nodeIp);
        }
    }

    public class traverseNodeThread implements Runnable {
        NodeSysConfig nSc;

        traverseNodeThread(NodeSysConfig nSc) {
            this.nSc = nSc;
        }

        public void run() {
            traverse(nSc);
        }
    }
}
