package com.renrator.nms.rmi;

import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.cis.capi.ICisCapi;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeManager;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeRequest;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.cpe.capi.ICpeCapi;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.database.DbCpeOperations;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.ctrl.capi.IControllerCapi;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.CpeBasicInfo;
import com.renrator.nms.policymgr.CpeRadioConfig;
import com.renrator.nms.policymgr.NasConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsClientCollection;
import com.renrator.nms.tlv.NmsClientInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.upgrade.CpeUpgradeRequest;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.upgrade.UpgradeTask;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {
    private HashMap<String, String> meshWritersHash = new HashMap<>();

    private static IApclCapi iApclCapi;
    private static IControllerCapi iControllerCapi;
    private static ICisCapi iCisCapi;
    private static ICpeCapi iCpeCapi;

    public ControllerGroup getControllerGroup(long sessionId, String groupName) throws RemoteException {
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.getControllerGroup(sessionId, groupName);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    @Override
    public ControllerResult setForMultipleControllers(long sessionId, Collection<ControllerNode> controllerNodes, ArrayList<String> serialList) throws RemoteException {
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.setForMultipleControllers(sessionId, controllerNodes, serialList);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    @Override
    public ControllerResult deleteDownMobileNodes(long sessionId, Collection<ControllerMobileInfo> controllerMobile) throws RemoteException {
        SetLogManager.info("down mobile nodes deleted");
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.deleteDownMobileNodes(sessionId, controllerMobile);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    @Override
    public ControllerResult setForMultipleControllers(long sessionId, int meshId, String signalName, Collection<ControllerNode> controllerNodes, ArrayList<String> serialList) throws RemoteException {
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.setForMultipleControllers(sessionId, meshId, signalName, controllerNodes, serialList);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public Set<String> getSubRadarDetectInfoSet(int meshId) throws RemoteException {
        try {
            Debug.print("getRemoteRadarDetectInfoSet: meshId = " + meshId);
            checkValidMeshId(meshId);
            return NmsNodeCollection.getInstance(meshId).getSubRadarDetectInfoSet();
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public Set<String> getRadarDetectInfoSet(int meshId) throws RemoteException {
        try {
            Debug.print("getRemoteRadarDetectInfoSet: meshId = " + meshId);
            checkValidMeshId(meshId);
            return NmsNodeCollection.getInstance(meshId).getRadarDetectInfoSet();
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public void clientResetMesh(int meshId) throws RemoteException {
        int ctrlNodeIP;

        try {
            SetLogManager.info("clientResetMesh called for mesh "
                    + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
        } catch (Exception ex) {
            Debug.print(ex.getMessage());
        }

        NmsNodeCollection nodeColl = NmsNodeCollection.getInstance(meshId);
        if (nodeColl != null) {
            ctrlNodeIP = nodeColl.getHeadNodeIp();
            Debug.print("client called close connection to " + RenratorIpAddress.getIpAddressString(ctrlNodeIP));
            closeConnectionToNode(meshId, RenratorIpAddress.getIpAddressString(ctrlNodeIP), true);
        }
    }

    @Override
    public NmsResult sendBytes(long sessionId, String infoString, int totalAvailableSize, byte[] filePart, long offset, long bytesRead) throws RemoteException {
        return LargeFilePacket.getInstance().receiveLargeFile(sessionId, infoString, totalAvailableSize, filePart, offset, bytesRead);
    }

    @Override
    public NmsResult TransferFileToFromNode(long sessionId, int nodeType, int nodeId, byte type, byte[] content) throws RemoteException {
        NmsResult nmsResultObj = new NmsResult(false);
        int transactionId = 0;
        NmsSession session = getSession(sessionId, nodeType, 2);

        try {
            synchronized (session) {
                Debug.print("getNmsNode (" + nodeId + ") called in thread " + getThreadInfo());

                session.beginTransaction();
                NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(nodeId);
                // type 1 sends the given content to the node, type 2 reads it back
                if (type == 1) {
                    nodeSysConfig.setCfd(content);
                }
                transactionId = RenratorUtil.getNewTransactionId(nodeType);
                nmsResultObj = nodeSysConfig.TransferFileToFromNode(transactionId, type);

                if (nmsResultObj.getReturnStatus() && type == 2) {
                    nmsResultObj.setValue(nodeSysConfig.getCfd());
                }
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        } finally {
            session.closeTransaction();
        }
        return nmsResultObj;
    }

    public ControllerResult beginUpgrade(long sessionId, int nodeType, int ctrlId, int meshId, byte[] fileSize) throws RemoteException {
        return iControllerCapi.beginUpgrade(sessionId, nodeType, ctrlId, meshId, fileSize);
    }

    public ControllerResult sendBytes(int nodeType, int ctrlId, byte[] content, int size) throws RemoteException {
        return iControllerCapi.sendBytes(nodeType, ctrlId, content, size);
    }

    public ControllerResult endUpgrade(int nodeType, int ctrlId, byte type) throws RemoteException {
        return iControllerCapi.endUpgrade(nodeType, ctrlId, type);
    }

    public ControllerResult TransferFileToFromController(long sessionId, int nodeType, String downloadFileStr, int nodeId, byte type) throws RemoteException {
        try {
            return iControllerCapi.TransferFileToFromController(sessionId, nodeType, downloadFileStr, nodeId, type);
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public byte[] getCfd(long sessionId, int meshId) throws java.rmi.RemoteException {
        return iControllerCapi.getCfd(sessionId, meshId);
    }

    public void setCfd(long sessionId, int ctrlId, byte[] content) throws java.rmi.RemoteException {
        iControllerCapi.setCfd(sessionId, ctrlId, content);
    }

    @Override
    public ArrayList<UpgradeResult> getUpgradeResults(long sessionId) throws RemoteException {
        ArrayList<UpgradeResult> results = null;
        try {
            results = UpgradeManager.getInstance().getUpgradeResults(sessionId);
            if (results == null) {

                Object lock = UpgradeManager.getInstance().getClientLock(sessionId);
                synchronized (lock) {
                    lock.wait();
                }

                results = UpgradeManager.getInstance().getUpgradeResults(sessionId);
            }
        } catch (Exception ex) {
            throw new RemoteException(ex.getMessage());
        }
        if (results != null) {
            Debug.printArrayList(results);
        }
        return results;
    }

    @Override
    public ArrayList<UpgradeResult> startUpgrade(long sessionId, UpgradeRequest[] upgradeRequests) throws RemoteException {
        // Each request needs a write session on its target; on failure the request is marked with error code 3
        for (int i = 0, size = upgradeRequests.length; i < size; ++i) {
            UpgradeRequest upgradeReq = upgradeRequests[i];
            upgradeReq.setErrorCode(0);
            switch (upgradeReq.getNodeType()) {
                case 1:
                case 2:
                case 6:
                case 8:
                case 11:
                case 12:
                case 14:
                    int meshId = upgradeReq.getMeshId();

                    try {
                        getSession(sessionId, meshId, 2);

                    } catch (Exception ex) {

                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 3:
                case 7:
                case 10:
                    try {
                        iApclCapi.getApSession(sessionId, upgradeReq.getNodeUniqueId(), 2);
                    } catch (Exception ex) {

                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 4:
                case 9:
                    try {
                        iControllerCapi.getCtrlSession(sessionId, upgradeReq.getMeshId(), 2);
                    } catch (Exception ex) {
                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 5:
                    try {

                        if (upgradeReq instanceof CpeUpgradeRequest) {
                            iApclCapi.getApSession(sessionId, upgradeReq.getNodeUniqueId(), 2);
                        } else {

                            iCpeCapi.getCpeSession(sessionId, upgradeReq.getNodeUniqueId(), 2);
                        }
                    } catch (Exception ex) {
                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 13:
                    try {
                        iCisCapi.getCisSession(sessionId, upgradeReq.getMeshId(), 2);
                    } catch (Exception ex) {
                        upgradeReq.setErrorCode(3);
                    }
                    break;
            }
        }

        UpgradeManager.getInstance().startUpgrade(sessionId, upgradeRequests);

        return getUpgradeResults(sessionId);
    }

    @Override
    public CisResult startFmcNodesUpgrade(long sessionId, int meshId, FmcNodesUpgradeRequest upgradeReq) throws RemoteException {
        CisResult result = new CisResult(true);
        int errorCode = 0;

        try {
            iCisCapi.getCisSession(sessionId, meshId, 2);

        } catch (Exception ex) {
            errorCode = 3;
            result.setReturnStatus(false);
            result.setErrorCode(errorCode);
            result.setReturnMessage(UpgradeTask.mapToErrorMessage(errorCode));
            return result;
        }
        return FmcNodesUpgradeManager.getInstance().startFmcNodesUpgrade(sessionId, meshId, upgradeReq);
    }

    @Override
    public void stopUpgrade(long sessionId, int[] upgradeUid) throws RemoteException {
        UpgradeManager.getInstance().stopUpgrade(sessionId, upgradeUid);
    }

    @Override
    public void activateImage(long sessionId, UpgradeRequest[] upgradeRequests) throws RemoteException {
        UpgradeManager.getInstance().activateImage(sessionId, upgradeRequests);
    }

    @Override
    public void activateOrStopImage(long sessionId, FmcNodesUpgradeRequest upgradeReq, int nodeType) throws RemoteException {
        FmcNodesUpgradeManager.getInstance().activateOrStopImage(sessionId, upgradeReq, nodeType);
    }

    @Override
    public NmsClientCollection getNmsClientSessionInfo() throws RemoteException {
        NmsClientCollection nmsClientCollection = NmsClientCollection.getInstance();

        NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
        ApSessionManager apSessionManager = ApSessionManager.getInstance();
        HashMap nmsAcl;
        HashMap apAcl;
        for (String sessionKey : nmsSessionManager.keySet()) {

            NmsSession nmsSession = nmsSessionManager.get(sessionKey);
            ApSession apSession = apSessionManager.get(sessionKey);

            HashMap acl = new HashMap<>();
            nmsAcl = (HashMap) nmsSession.getAcl();
            apAcl = (HashMap) apSession.getAcl();
            acl.putAll(nmsAcl);
            acl.putAll(apAcl);

            nmsClientCollection.addNmsClientInfo(sessionKey, nmsSession.getUserName(), nmsSession.getHostName(), acl);

            NmsClientInfo nmsClientInfo = nmsClientCollection.get(sessionKey);
            nmsClientInfo.setLastActivityTime(nmsSession.getLastActivityTime());
            nmsClientInfo.setSessionStartTime(nmsSession.getSessionStartTime());

            if (meshWritersHash != null) {
                for (String wIdStr : meshWritersHash.keySet()) {
                    if (Integer.parseInt(wIdStr) < 1 || Integer.parseInt(wIdStr) > 255) continue;

                    String currentSession = meshWritersHash.get(wIdStr);
                    if (currentSession != null && currentSession.equals(sessionKey)) {
                        try {
                            int wId = DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(Integer.parseInt(wIdStr));
                            if (Integer.parseInt(wIdStr) < 1 || Integer.parseInt(wIdStr) > 255) continue;
                            nmsClientInfo.getMeshList().add(wId + "");
                        } catch (Exception ex) {
                            if (Integer.parseInt(wIdStr) < 1 || Integer.parseInt(wIdStr) > 255) continue;
                            nmsClientInfo.getMeshList().add(wIdStr);
                        }

                    }
                }

            }

            HashMap<String, String> apGroupWritersHash = iApclCapi.getApGroupWritersHash();
            if (apGroupWritersHash != null) {
                String apGroupName;
                for (String wIdStr : apGroupWritersHash.keySet()) {
                    String currentSession = apGroupWritersHash.get(wIdStr);
                    if (currentSession != null && currentSession.equals(sessionKey)) {
                        apGroupName = wIdStr;
                        nmsClientInfo.getApGroupList().add(apGroupName);
                    }
                }

            }

            HashMap<String, String> ctrlWritersHash = iControllerCapi.getCtrlWritersHash();
            if (ctrlWritersHash != null) {
                String ctrlGroupName;
                for (String wIdStr : ctrlWritersHash.keySet()) {
                    String currentSession = ctrlWritersHash.get(wIdStr);
                    if (currentSession != null && currentSession.equals(sessionKey)) {
                        ctrlGroupName = wIdStr;
                        nmsClientInfo.getCtrlList().add(ctrlGroupName);
                    }
                }
            }
        }
        return nmsClientCollection;
    }

    public void addSLAPolicy(SLAPolicy slaPolicy) throws RemoteException {
        try {
            PolicyManager.getInstance().addSLAPolicy(slaPolicy);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    public void deleteSLAPolicy(String slaPolicyName) throws RemoteException {
        try {
            PolicyManager.getInstance().deleteSLAPolicy(slaPolicyName);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    public void updateSLAPolicy(SLAPolicy slaPolicy) throws RemoteException {
        try {
            PolicyManager.getInstance().updateSLAPolicy(slaPolicy);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    public void addNASConfig(NasConfig nasConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().setNasConfig(nasConfig);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    @Override
    public void addCPEConfig(long sessionId, CPEConfig cpeConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().addCPEConfig(cpeConfig);

            iCpeCapi.addNewBasicCpeInfo(getBasicCpeInfo(cpeConfig));

            try {
                ApCpeList apCpeList = iCpeCapi.getApCpeList(sessionId);

                if (apCpeList != null) {
                    Map<Integer, String> aPList = cpeConfig.getAPList();
                    String apName;
                    for (Integer ctrlId : aPList.keySet()) {
                        apName = aPList.get(ctrlId);
                        Map<String, Integer> cpeSerialMap = (Map<String, Integer>) apCpeList.get(apName);
                        if (cpeSerialMap == null) {
                            cpeSerialMap = new HashMap<>();
                            apCpeList.put(apName, cpeSerialMap);
                        }
                        cpeSerialMap.put(cpeConfig.getSerialNumber(), ctrlId);
                    }
                }

                ArrayList<String> aPAddList = new ArrayList<>();
                for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                    aPAddList.add(cpeConfig.getAPList().get(ctrlId));
                }
                SLAPolicy slaPolicy = cpeConfig.getSLAConfig();

                iApclCapi.sendCpeListToAp(sessionId, cpeConfig.getSerialNumber(), cpeConfig.getAPList(), null);
                iApclCapi.sendSlaPolicyToAp(sessionId, cpeConfig.getSerialNumber(), aPAddList, slaPolicy);
                iCpeCapi.sendSlaPolicyToCpe(sessionId, cpeConfig.getSerialNumber(), slaPolicy);

            } catch (Exception ex) {
                Debug.error(ex);
            }

        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    @Override
    public boolean isCPEConfigExists(String serialNumber) throws RemoteException {
        try {
            return PolicyManager.getInstance().isCPEConfigExist(serialNumber);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    private BasicCpeInfo getBasicCpeInfo(CPEConfig cpeConfig) {
        CpeBasicInfo basicInfo = cpeConfig.getBasicInfo();
        BasicCpeInfo ap = new BasicCpeInfo();
        ap.setCpeSerialStr(cpeConfig.getSerialNumber());
        ap.setCpeSerial(RenratorIpAddress.getIpAddress(RenratorUtil.convertSerialToIp(cpeConfig.getSerialNumber().substring(7))));
        ap.setCpeName(basicInfo.getDisplayName());
        ap.setCpeConfigState(1);

        ap.setCpeSearchFiled1(basicInfo.getAddrField1());
        ap.setCpeSearchFiled2(basicInfo.getAddrField2());
        ap.setCpeSearchFiled3(basicInfo.getAddrField3());

        ap.saveUserName(basicInfo.getUserName());
        ap.saveClearTextPwd(basicInfo.getPassword());

        ap.setCpeLoadStatus(0);
        ap.setCpeManageStatus(0);
        ap.setAPList(cpeConfig.getAPList());
        return ap;
    }

    @Override
    public void deleteCPEConfig(long sessionId, String serialNo) throws RemoteException {
        try {
            CPEConfig cpeConfig = null;
            try {
                cpeConfig = PolicyManager.getInstance().getCPEConfig(serialNo);
            } catch (NmsException nex) {
                // No stored config: still tell every AP that knows this CPE to drop it
                ArrayList<String> meshList = new ArrayList<>();
                for (ApNode aNode : ApNodeCollection.getInstance(0).values()) {
                    for (ApCpeConfig aCpeConfig : aNode.getApSysConfig().getFtApCpeConfigList().getCpeConfigList()) {
                        if (Objects.equals(aCpeConfig.getCpeSerialStr(), serialNo)) {
                            meshList.add(aNode.toString());
                            break;
                        }
                    }
                }
                iApclCapi.sendCpeListToAp(sessionId, serialNo, null, meshList);
                return;
            }
            PolicyManager.getInstance().deleteCPEConfig(serialNo);
            BasicCpeInfo basicCpeInfo = new BasicCpeInfo();
            basicCpeInfo.setCpeSerialStr(serialNo);
            iCpeCapi.removeBasicCpeInfo(basicCpeInfo);
            try {
                ApCpeList apCpeList = iCpeCapi.getApCpeList(sessionId);
                if (apCpeList != null) {
                    String apName;
                    for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                        apName = cpeConfig.getAPList().get(ctrlId);
                        Map<String, Integer> cpeSerialMap = (Map<String, Integer>) apCpeList.get(apName);
                        if (cpeSerialMap != null) {
                            cpeSerialMap.remove(serialNo);
                            if (cpeSerialMap.size() == 0) {
                                apCpeList.remove(apName);
                            }
                        }
                    }
                }

                ArrayList<String> aPAddList = new ArrayList<>();
                for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                    aPAddList.add(cpeConfig.getAPList().get(ctrlId));
                }

                iApclCapi.sendCpeListToAp(sessionId, cpeConfig.getSerialNumber(), null, aPAddList);
            } catch (Exception ex) {
                Debug.error(ex);
            }

            DbCpeOperations.deleteCpeConfigurationFromDb(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(serialNo)));
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    @Override
    public void updateCPEConfig(long sessionId, CPEConfig cpeConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().updateCPEConfig(cpeConfig);
            try {
                SLAPolicy slaPolicy = cpeConfig.getSLAConfig();
                ArrayList<String> aPAddList = new ArrayList<>();
                for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                    aPAddList.add(cpeConfig.getAPList().get(ctrlId));
                }
                if (slaPolicy != null) {
                    iApclCapi.sendSlaPolicyToAp(sessionId, cpeConfig.getSerialNumber(), aPAddList, slaPolicy);
                    iCpeCapi.sendSlaPolicyToCpe(sessionId, cpeConfig.getSerialNumber(), slaPolicy);
                }

            } catch (Exception ex) {
                Debug.error(ex);
            }

        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }

    }

    @Override
    public void updateCPEConfig(String serialNumber, CpeBasicInfo basicInfo) throws RemoteException {
        try {
            PolicyManager.getInstance().updateCPEConfig(serialNumber, basicInfo);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    @Override
    public void updateCPEConfig(String serialNumber, CpeRadioConfig radioConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().updateCPEConfig(serialNumber, radioConfig);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

}
