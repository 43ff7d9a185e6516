package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.SetLogManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ApclCapi implements IApclCapi, ApTlvConstants {

    private static ApclCapi instance = null;

    private HashMap<String, String> apGroupWritersHash = new HashMap<String, String>();

    private HashMap<String, String> apComputationList = new HashMap<String, String>();

    /**
     * Used by remote clients to force another client to give up its write lock
     * on an apgroup. The client with id of clientId wants to get the lock for
     * reasons specified by userMessage.
     */
    public synchronized ApResult forceAcquireReadWriteLockForApGroup(String userSpecifiedApGroup, long clientId,
                                                                     int permission, String userMessage)
            throws ApException {

        ApSession clientSession = null;
        ApResult apResult = new ApResult();
        apResult.setValue(0);
        apResult.setReturnStatus(false);

        SetLogManager.info("forceAcquireReadWriteLockForApGroup called for apGroup " + userSpecifiedApGroup + " from client " + clientId);
        // first clean up all stale sessions
        garbageCollectStaleApSessions();
        try {
            long id = clientId;

            clientSession = ApSessionManager.getInstance().getApSession(id);

            HashMap<String, String> acl = new HashMap<String, String>();
            // load user acl.
            String apGroup = userSpecifiedApGroup;
            acl = (HashMap<String, String>) clientSession.getAcl();

            String p = null;
            p = acl.get(apGroup);
            if (p == null) {
                Debug.print(apGroup + " not found in ACL.  Using default privileges.");
                p = acl.get("-3");
            }

            Debug.print("ACL for user " + clientSession.getUserName() + "=" + p);

            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                // user has read and write priv.
            } else {
                apResult.setReturnMessage("User " + clientSession.getUserName()
                        + " does not have Write privileges.");
            }
            // if the MRM is not the AP admin of a managed group, the write
            // privilege is removed from the ACL value
            boolean adminUser  = false;

            if(!(apGroup.equals("-3") || apGroup.equals("DEFAULT"))){
                ApGroupLoginInfo apGrpLoginInfo = ApGroupLoginInfoMgr.getInstance().getApInfo(apGroup);
                int dbIndex = 0;
                ApGroup apGrp = ApGroupMgr.getInstance().get(apGroup);
                if(apGrp != null){
                    int masterSerialNo = apGrp.get(0);
                    ApNode masterApNode = ApNodeCollection.getInstance(dbIndex).getApNode(masterSerialNo);
                    if(masterApNode != null){
                        adminUser = masterApNode.getApSysConfig().getApUserMgmt().isAdminUser();
                    }
                    if((apGrpLoginInfo != null) && !adminUser){
                       p = Integer.toString(Integer.parseInt(p) & ~(0x02));
                       if(apResult.getReturnMessage().equals(""))
                        apResult.setReturnMessage("MRM does not have Set privileges.");
                    }
                }
                else{//factory mode case
                    p = Integer.toString(8);
                }

            }
            Debug.print("ACL for userSpecifiedApGroup " + apGroup + "=" + p);
            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                apResult.setValue(3);
                apResult.setReturnStatus(true);
            } else {
                if ((Integer.parseInt(p) & 0x01) == 0x01) {
                    apResult.setValue(1);
                } else if ((Integer.parseInt(p) & 0x08) == 0x08) {
                    apResult.setValue(8);
                } else {
                    apResult.setValue(0);
                }
                apResult.setReturnStatus(false);
            }

        } catch (Exception e) {
            Debug.print("Access Denied Exception" + e);
            Debug.error(e);
            apResult.setReturnStatus(false);
            return apResult;
        }
        if (apResult.getReturnStatus()) {
            String writerId = apGroupWritersHash.get(userSpecifiedApGroup);

            if ((writerId != null) && !writerId.equals("" + clientId)) {
                // Someone else has the write lock on this apgroup.
                // Ask the lock owner whether it releases the write lock
                long writerSessionId = 0l;
                try {
                    writerSessionId = Long.parseLong(writerId);

                    // check if any on going transaction for this client
                    boolean isTransactionActive = ApSessionManager.getInstance()
                            .getApSession(writerSessionId).isTransactionActive();
                    if (!isTransactionActive) {
                        ApSession mRequestorSession = ApSessionManager.getInstance().getApSession(clientId);
                        // To publish change, create FaultOrConfigChange Object
                        NmsFaultOrConfigChange foc = new NmsFaultOrConfigChange();
                        ApResult response = new ApResult(false);
                        long time = System.currentTimeMillis();
                        foc.setTime(time);
                        String respMsg = mRequestorSession.getUserName() + "@" + mRequestorSession.getHostName() + " is requesting write access on AP group " + userSpecifiedApGroup + ".";
                        if (userMessage.trim().length() > 0) {
                            respMsg = respMsg + "\nUser message: " + userMessage;
                        }
                        response.setReturnMessage(respMsg);
                        foc.setResponse(response);
                        foc.setValue(clientId);// requestor identification
                        foc.setSecondValue(userSpecifiedApGroup);
                        foc.setType(68);
                        foc.setSubType(201);
                        foc.setRequestorSessionId(writerSessionId);

                        publishToAllClients(foc);

                    } else {
                        apResult.setReturnMessage("AP operation is in progress");
                    }

                    apResult.setValue(1);
                    apResult.setReturnStatus(false);
                    // Also set an error code stating the group is owned
                    // for clients to output in log
                    apResult.setErrorCode(1008);
                } catch (Exception excep) {
                    Debug.print("Access Denied Exception" + excep);
                    Debug.error(excep);
                    apResult.setReturnStatus(false);
                    return apResult;
                }
            }

        }

        if (apResult.getReturnStatus() && clientId != RenratorUtil.getSnmpAgentId()) {
            apGroupWritersHash.put(userSpecifiedApGroup, "" + clientId);
        }


        return apResult;
    }

    /**
     * Called with the lock owner's answer to a forced lock request on an
     * APGroup. The requestorSessionId identifies the session that originally
     * requested the lock; the result is published to all clients.
     */

    public synchronized ApResult forceAcquireReadWriteLockForApGroupResponse(String userSpecifiedApGroup, long clientId,
                                                                             long requestorSessionId, boolean hasRelinquishedOwnership, String userMessage)
            throws ApException {

        ApSession clientSession = null;
        ApResult apResult = new ApResult();
        apResult.setValue(0);
        apResult.setReturnStatus(false);

        // first do garbage collection

        garbageCollectStaleApSessions();
        try {
            long id = clientId;

            // To identify Calling Client, get Session
            ApSession mRequestorSession = ApSessionManager.getInstance().getApSession(requestorSessionId);
            ApSession mLockOwnerSession = ApSessionManager.getInstance().getApSession(clientId);

            // Response message for the requestor
            String respMsg = "User (" + mLockOwnerSession.getUserName() + "@" + mLockOwnerSession.getHostName() + ")";

            if (hasRelinquishedOwnership) {
                respMsg += " released write access on AP group " + userSpecifiedApGroup;
            } else {
                respMsg += " denied write access on AP group " + userSpecifiedApGroup;
            }

            if (userMessage.trim().length() > 0) {
                respMsg = respMsg + "\nUser message: " + userMessage;
            }

            apResult.setReturnMessage(respMsg);

            HashMap<String, String> acl = new HashMap<String, String>();
            // load user acl.
            String apGroup = userSpecifiedApGroup;
            acl = (HashMap<String, String>) mRequestorSession.getAcl();

            String p = null;
            p = acl.get(apGroup);
            if (p == null) {
                Debug.print(apGroup + " not found in ACL.  Using default privileges.");
                p = acl.get("-3");
            }

            Debug.print("ACL for user " + mRequestorSession.getUserName() + "=" + p);

            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                // user has read and write priv.
            } else {
                apResult.setReturnMessage("User "
                        + mRequestorSession.getUserName() + " does not have Write privileges.");
            }
            // if the MRM is not the AP admin of a managed group, the write
            // privilege is removed from the ACL value
            boolean adminUser  = false;

            if(!(apGroup.equals("-3") || apGroup.equals("DEFAULT"))){
                ApGroupLoginInfo apGrpLoginInfo = ApGroupLoginInfoMgr.getInstance().getApInfo(apGroup);
                int dbIndex = 0;
                ApGroup apGrp = ApGroupMgr.getInstance().get(apGroup);
                if(apGrp != null){
                    int masterSerialNo = apGrp.get(0);
                    ApNode masterApNode = ApNodeCollection.getInstance(dbIndex).getApNode(masterSerialNo);
                    if(masterApNode != null){
                        adminUser = masterApNode.getApSysConfig().getApUserMgmt().isAdminUser();
                    }
                    if((apGrpLoginInfo != null) && !adminUser){
                       p = Integer.toString(Integer.parseInt(p) & ~(0x02));
                       if(apResult.getReturnMessage().equals(""))
                        apResult.setReturnMessage("MRM does not have Set privileges.");
                    }
                }
                else{//factory mode case
                    p = Integer.toString(8);
                }
            }

            Debug.print("ACL for userSpecifiedApGroup " + apGroup + "=" + p);
            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                apResult.setValue(3);
                apResult.setReturnStatus(true);
            } else {
                if ((Integer.parseInt(p) & 0x01) == 0x01) {
                    apResult.setValue(1);
                } else if ((Integer.parseInt(p) & 0x08) == 0x08) {
                    apResult.setValue(8);
                } else {
                    apResult.setValue(0);
                }
                apResult.setReturnStatus(false);
            }

        } catch (Exception e) {
            Debug.print("Access Denied Exception" + e);
            Debug.error(e);
            apResult.setReturnStatus(false);
        }

        if (apResult.getReturnStatus()) {
            String writerId = (String) apGroupWritersHash.get(userSpecifiedApGroup);

            if ((writerId != null) && !writerId.equals("" + requestorSessionId)) {
                // Someone else has the write lock on this ApGroup
                long writerSessionId = 0l;
                try {
                    writerSessionId = Long.parseLong(writerId);
                    ApSessionManager.getInstance().getApSession(writerSessionId);

                    apResult.setValue(1);
                    apResult.setReturnStatus(false);
                    // Also set an error code stating the group is owned
                    // for clients to output in log
                    apResult.setErrorCode(1008);
                } catch (Exception excep) {
                    Debug.print("Access Denied Exception" + excep);
                    Debug.error(excep);
                    apResult.setReturnStatus(false);
                }
            }

        }

        if (apResult.getReturnStatus() && clientId != RenratorUtil.getSnmpAgentId()) {
            apGroupWritersHash.put(userSpecifiedApGroup, "" + requestorSessionId);
        }

        // Compose FaultOrConfigChange Message
        NmsFaultOrConfigChange foc = new NmsFaultOrConfigChange();
        long time = System.currentTimeMillis();
        foc.setTime(time);

        foc.setResponse(apResult);
        foc.setValue(clientId);
        foc.setSecondValue(userSpecifiedApGroup);
        foc.setType(69);
        foc.setSubType(201);
        foc.setRequestorSessionId(requestorSessionId);

        // Publish to all clients
        publishToAllClients(foc);

        return apResult;
    }

    private ApSession getApSession(long clientId) throws ApException {

        return getSession(clientId, null, 1);
    }

    private boolean getApComputaionLock(int serialNo) {
        boolean flag = false;
        String snoStr = "" + serialNo;

        if (apComputationList.containsKey(snoStr)) {
            flag = true;
        }
        return flag;
    }

    public ApSession getApSession(long clientId, int serialNo, int operation)
            throws ApException {

        ArrayList<String> groupNameList = null;
        ApNode apNode = ApNodeCollection.getInstance(0).getApNode(serialNo);
        if (apNode != null) {
            groupNameList = new ArrayList<String>();
            String groupName = apNode.getApSysConfig().getApGroupName();
            groupNameList.add(groupName);
        }
        if (operation == 2) {
            boolean apCompLock = getApComputaionLock(serialNo);
            if (apCompLock) {
                throw new ApException("AP Coverage Computaion is currently in progress." +
                        " Please try after the computation is complete.");
            }

        }

        return getSession(clientId, groupNameList, operation);
    }

    private ApSession getApSession(long clientId, ApNode apNode, int operation)
            throws ApException {

        ArrayList<String> groupNameList = null;
        if (apNode != null) {
            groupNameList = new ArrayList<String>();
            String groupName = ApNodeCollection.getInstance(0).getApNode(apNode.getSerialNo()).getApSysConfig().getApGroupName();
            groupNameList.add(groupName);
        }
        if (operation == 2) {
            boolean apCompLock = getApComputaionLock(apNode.getSerialNo());
            if (apCompLock) {
                throw new ApException("AP Coverage Computaion is currently in progress." +
                        " Please try after the computation is complete.");
            }

        }

        return getSession(clientId, groupNameList, operation);
    }

    private ApSession getApSession(long clientId, ArrayList apNodeList,
                                   int operation) throws ApException {

        ArrayList<String> groupNameList = null;
        String groupName = null;
        ApNodeCollection apNodeColl = ApNodeCollection.getInstance(0);
        for (Iterator itr = apNodeList.iterator(); itr.hasNext();) {
            groupNameList = new ArrayList<String>();
            Object nextObject = itr.next();
            int sno = -1;
            if (nextObject instanceof Integer) {
                Integer serialNo = (Integer) nextObject;
                sno = (int) serialNo;
                groupName = apNodeColl.getApNode(serialNo).getApSysConfig().getApGroupName();
                groupNameList.add(groupName);
            } else if (nextObject instanceof ApNode) {
                ApNode apNode = (ApNode) nextObject;
                sno = apNode.getSerialNo();
                groupName = apNodeColl.getApNode(apNode.getSerialNo()).getApSysConfig().getApGroupName();
                groupNameList.add(groupName);
            }
            if (sno != -1) {
                if (operation == 2) {
                    boolean apCompLock = getApComputaionLock(sno);
                    if (apCompLock) {
                        throw new ApException("AP Coverage Computaion is currently in progress." +
                                " Please try after the computation is complete.");
                    }

                }
            }
        }

        return getSession(clientId, groupNameList, operation);
    }

    private ApSession getSession(long clientId, ArrayList<String> groupNameList,
                                 int operation) throws ApException {
        ApSession clientSession = ApSessionManager.getInstance().getApSession(
                clientId);

        if (clientSession == null || groupNameList == null || groupNameList.size() <= 0) {
            //Nothing to check
            return clientSession;
        }

        String clientIdString = "" + clientId;

        // write operations need the write lock on every group, except for the snmp agent
        if (operation == 2 && clientId != RenratorUtil.getSnmpAgentId()) {
            if (groupNameList != null && groupNameList.size() > 0) {
                for (String apGroupName : groupNameList) {
                    String clientHashValue = (String) apGroupWritersHash.get(apGroupName);
                    if (clientIdString.equals(clientHashValue)) {
                        // This writer is the current owner
                        // do nothing here
                        continue;
                    } else {
                        ApException e;
                        // User has not got hold of this or previous user has lost his lock
                        if (clientHashValue != null) {
                            if (apGroupName.equals("DEFAULT")) {
                                e = new ApException(
                                        "Another user is managing the Free AP's");
                            } else {
                                e = new ApException(
                                        "Another user is managing this ApGroup.");
                            }
                        } else {
                            if (apGroupName.equals("DEFAULT")) {
                                e = new ApException(
                                        "User does not have a lock to manage the Free AP's");
                            } else {
                                e = new ApException(
                                        "User does not have a lock to manage this ApGroup : "+apGroupName+".");
                            }
                            Debug.print("GroupName " + apGroupName + " has no entry in apGroupWritersHash");
                        }
                        throw e;
                    }
                }

            } else {
                ApException e = new ApException("User does not have a lock to manage the ApGroup ");
                Debug.print("apGroupNameList has no entries");
                throw e;
            }// End of if else on count of apgroupNameList

        }// End of if on operation is Write or not

        return clientSession;
    }

    private boolean publishToAllClients(ApFaultOrConfigChange foc) {
        // wrap the foc into a NmsFaultOrConfigChange object and publish it

        boolean returnStatus = true;

        NmsFaultOrConfigChange nfoc = new NmsFaultOrConfigChange();
        nfoc.setType(48);
        nfoc.setValue(foc);
        // we treat it as config response event
        foc.setType(19);
        publishToAllClients(nfoc);

        return returnStatus;
    }

    private boolean publishToAllClients(NmsFaultOrConfigChange foc) {

        boolean returnStatus = false;

        try {
            Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

            // publish the event under the queue's lock
            synchronized (queue.getMrm2RmiLock()) {
                queue.publishEvent(foc);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            returnStatus = false;
        }

        return returnStatus;
    }

    private boolean publishToAllClients(ApNode apNode,
                                        NodeApInfo nodeApInfo, ApResult result) {
        boolean returnStatus = false;

        try {

            ApFaultOrConfigChange foc = null;

            int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(
                    apNode.getMeshNodeIp());

            ApSysConfig apSysConfig = apNode.getApSysConfig();
            foc = new ApFaultOrConfigChange(apNode.getSerialNo());
            foc.setConfigResponseBroadcast(true);
            foc.setResponse(result);
            foc.setValue(apSysConfig);
            foc.setSecondValue(nodeApInfo);
            foc.setSrcSerialNo(apNode.getSerialNo());
            foc.setMeshId(meshId);
            foc.setType(6);
            foc.setSubType(28);
            foc.setTransactionId(RenratorUtil.getNewTransactionId(meshId));

            // wrap it into a NmsFaultOrConfigChange object
            NmsFaultOrConfigChange nfoc = new NmsFaultOrConfigChange();
            nfoc.setType(48);
            nfoc.setConfigResponseBroadcast(true);
            nfoc.setValue(foc);

            Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

            // publish the event under the queue's lock
            synchronized (queue.getMrm2RmiLock()) {
                queue.publishEvent(nfoc);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
        }

        return returnStatus;
    }

    private boolean publishToAllClients(ApNode apNode, ApResult result) {
        return this.publishToAllClients(apNode, null, result);
    }

    private void correlateResults(ApSession mApSession,
                                  HashMap<String, ApResult> apResultHash,
                                  HashMap<String, String> txIdHash) {
        try {
            //get key set and correlate
            String[] txArray = (String[]) txIdHash.keySet().toArray(new String[0]);
            for (int l = 0; l < txArray.length; l++) {
                ApResult apResult = mApSession.getResultForTransaction(Integer.parseInt(txArray[l]));
                apResultHash.put(txIdHash.get(txArray[l]), apResult);
            }
        } catch (Exception e) {
            Debug.D2_AP("There was an error correlating the results for transactions!");
            ApLogManager.error(e);
        }
    }

    private String getFailedNodeList(Object[] nodeArray,
                                     HashMap<String, ApResult> resultHash) {
        StringBuffer failedNodes = new StringBuffer();

        for (int i = 0; i < nodeArray.length; i++) {
            ApNode node = (ApNode) nodeArray[i];
            ApSysConfig apSysConfig = node.getApSysConfig();
            ApResult result = (ApResult) resultHash.get(
                    apSysConfig.getSerialNo() + "");
            if (result == null || result.getReturnStatus() == false) {
                String txErr = "";
                if (result != null && (result.getErrorCode() == 186 || result.getErrorCode() == 185
                        || result.getErrorCode() == 184))
                    txErr = result.getReturnMessage();

                if (node.hasTwin())
                    failedNodes.append(node.toUniqueString());
                else
                    failedNodes.append(node.toString());
                failedNodes.append("\n" + txErr);
                failedNodes.append("\n");
            }
        }
        return failedNodes.toString();
    }


    private boolean isPresent(ArrayList<String> invalidGroup, int serialNo) {
        boolean index = false;
        if (invalidGroup != null) {
            for (int i = 0; i < invalidGroup.size(); i++) {
                String nodeStr = invalidGroup.get(i);
                if (nodeStr.equals(serialNo + "")) {
                    index = true;
                    break;
                }
            }
        }
        return index;
    }

    public void cleanupForSetConfigErrors(int meshId, Collection<ApNode> apGroup, int count) {
        //no of nodes with set complete
        int setNodes = 0;
        Object[] nodeArray = apGroup.toArray();
        setNodes = count;
        Debug.D2_AP("number of nodes with Set Complete are " + setNodes);
        for (int j = 0; j < setNodes; j++) {
            ApNode apNode = null;
            try {
                apNode = (ApNode) nodeArray[j];
                int tid = RenratorUtil.getNewTransactionId(meshId);
                ApSysConfig sysConfig = apNode.getApSysConfig();
                sysConfig.rejectConfig(tid);
            } catch (Exception e) {
                ApLogManager.error(e);
            }
        }

        return;
    }

}
