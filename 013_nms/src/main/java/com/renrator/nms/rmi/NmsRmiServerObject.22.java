package com.renrator.nms.rmi;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.cis.capi.ICisCapi;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.session.CisSession;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.nt.client.NtClientListener;
import com.renrator.nms.nt.client.NtClientNodeDetailsCache;
import com.renrator.nms.nt.client.NtEventsToClient;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.INtMgrRemoteObject;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.tlv.data.FmcEventLogData;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {

    private static ICisCapi iCisCapi = null;

    // Session access type 1 is used for inquiries, 2 for configuration changes.
    public CisGroupMgr getCisGroupMgr(long userHashCode) throws RemoteException {
        try {

            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisGroupMgr(userHashCode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisGroup getCisGroup(long userHashCode, String snapShotName) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisGroup(userHashCode, snapShotName);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisNodeInfoCollection getCisNodeInfoCollection(long userHashCode, int cisType) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisNodeInfoCollection(userHashCode, cisType);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisNodeCollection getCisNodeCollection(long userHashCode, int cisType) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisNodeCollection(userHashCode, cisType);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisNode getCisNode(long userHashCode, int cisType, int cisId, boolean lockAcquired) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisNode(userHashCode, cisType, cisId, lockAcquired);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisInfo getCisInfo(long userHashCode, CisInfo cisInfo) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisInfo(userHashCode, cisInfo);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult setCisInfoMgr(long userHashCode, CisInfoMgr cimisInfoMgr) throws RemoteException {
        try {
        	CisResult result = new CisResult();
        	result.setReturnStatus(false);
        	NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
        	synchronized (cisSession) {
        		return iCisCapi.setCisInfoMgr(userHashCode, cimisInfoMgr);
        	}
        } catch (Exception e) {
        	RemoteException remoteException = new RemoteException();
        	remoteException.detail = e;
        	throw remoteException;
        }
    }

    public CisResult reattemptCisConnection(long userHashCode, CisInfo cisInfo) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.reattemptCisConnection(userHashCode, cisInfo);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult loginToCisNode(long userHashCode, CisInfo cisInfo) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.loginToCisNode(userHashCode, cisInfo);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult logOffCis(long userHashCode, int cisType) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.logOffCis(userHashCode, cisType);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult acquireReadWriteLockForCis(int cisId, long userHashcode, int type) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashcode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.acquireReadWriteLockForCis(cisId, userHashcode, type);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult releaseReadWriteLockForCis(int cisId, long userHashcode) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashcode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.releaseReadWriteLockForCis(cisId, userHashcode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult setCisNode(long userHashCode, int cisType, CisNode cisNode) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.setCisNode(userHashCode, cisType, cisNode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public synchronized CisResult forceAcquireReadWriteLockForCis(int cisId, long userHashCode, int cisType, String verScope) throws RemoteException {
        CisResult m_cisResult= new CisResult();
    	try {
            CisSession cisSession =  getCisSession(userHashCode, cisId);
            if(cisSession != null){
                synchronized (cisSession) {
                     return iCisCapi.forceAcquireReadWriteLockForCis(cisId, userHashCode, cisType, verScope);
            }
            }
        }catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            m_cisResult.setReturnStatus(false);
            throw remoteException;
        }

        return m_cisResult;
    }
    public synchronized CisResult forceAcquireReadWriteLockForCisResponse(int cisId, long userHashCode, long configLockGrantId, boolean response, String configLockGrantName) throws RemoteException {
        CisResult m_cisResult= new CisResult();
    	try {
            CisSession cisSession =  getCisSession(userHashCode, cisId);
            if(cisSession != null){
                synchronized (cisSession) {
                     return iCisCapi.forceAcquireReadWriteLockForCisResponse(cisId, userHashCode, configLockGrantId, response, configLockGrantName);
            }
            }
    	}catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            m_cisResult.setReturnStatus(false);
            throw remoteException;
        }

        return m_cisResult;
    }

    public CisResult sendMessageToCisNode(long userHashcode, int cisType, int domainId, int cisID, Object cisDataCollection, Object tlvCollection, int screenId, boolean alwaysInPort) throws RemoteException {
        return sendMessageToCisNode(userHashcode, cisType, domainId, cisID, cisDataCollection, tlvCollection, screenId, alwaysInPort, 0);
    }

    public CisResult sendMessageToCisNode(long userHashCode, int cisType, int domainId, int cisID, Object cisDataCollection, Object tlvCollection, int syncId, boolean alwaysInPort, int operationType) throws RemoteException {
        return sendMessageToCisNode(userHashCode, cisType, domainId, cisID, cisDataCollection, tlvCollection, syncId, alwaysInPort, operationType, null);
    }

    public CisResult sendMessageToCisNode(long userHashCode, int cisType, int domainId, int cisID, Object cisDataCollection, Object tlvCollection, int syncId, boolean alwaysInPort, int operationType, String message) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.sendMessageToCisNode(userHashCode, cisType, domainId, cisID, cisDataCollection, tlvCollection, syncId, alwaysInPort, operationType, message);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult closeCisSession(long userHashcode) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashcode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.closeCisSession(userHashcode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult TransferFileToFromCis(long userHashCode, int cisType, String fileName, int operation, byte transferType) throws RemoteException {
        try {
            return iCisCapi.TransferFileToFromCis(userHashCode, cisType, fileName, operation, transferType);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public byte[] getCisCfd(long userHashCode, int cisId) throws RemoteException {
        return iCisCapi.getCfd(userHashCode, cisId);
    }

    public void setCisCfd(long userHashCode, int cisId, byte[] cfd) throws RemoteException {
        iCisCapi.setCfd(userHashCode, cisId, cfd);
    }

    public CisResult setCisId(long userHashCode, int cisId, int domainId, int cisType) throws RemoteException {
        try {
            return iCisCapi.setCisId(userHashCode, cisId, domainId, cisType);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult getRatFootPrints(long userHashCode, int cisId, int sessionId, Properties startEndDateProp) throws RemoteException {
        try {
            return iCisCapi.getRatFootPrints(cisId, sessionId, startEndDateProp);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    /* RAT TOOL APIs */
    public NmsResult getRatFootPrints(long userHashCode, int cisId, Properties startEndDateProp,
                                     String selectedClientMac, String preferredSession) throws RemoteException{
        NmsResult m_nmsResult = new NmsResult(false);
        try{
            RadioAnalysisToolConfig m_RatConfigParser = new RadioAnalysisToolConfig();
            List faults = null;
            if(m_RatConfigParser != null){
               faults = m_RatConfigParser.getRatFootPrints(cisId,
                                       startEndDateProp ,selectedClientMac,
                                       preferredSession);
               m_nmsResult.setReturnStatus(true);
               m_nmsResult.setValue(faults);
            }
        }catch(Exception e){
            e.printStackTrace();
            m_nmsResult.setReturnStatus(false);
        }
        return m_nmsResult;
    }

    public NmsResult getRatSessionId(long userHashCode, int cisId, Properties startEndDateProp) throws RemoteException{
        NmsResult m_nmsResult = new NmsResult(false);
        try{
            RadioAnalysisToolConfig m_RatConfigParser = new RadioAnalysisToolConfig();
            List faults = null;
            if(m_RatConfigParser != null){
               faults = m_RatConfigParser.getSessionIdList(cisId,
                                       startEndDateProp);
               m_nmsResult.setReturnStatus(true);
               m_nmsResult.setValue(faults);
            }
        }catch(Exception e){
            e.printStackTrace();
            m_nmsResult.setReturnStatus(false);
        }
        return m_nmsResult;
    }

    public NmsResult getRatStatus(int cisId) throws RemoteException{
        NmsResult m_nmsResult = new NmsResult(false);
        try{
            m_nmsResult = ((LeoNodeSysConfig) NodeDataCollection.getNodeSysConfigFromCache(cisId)).sendMessagetoFetchRatConfig();
            
        }catch(Exception e){
            e.printStackTrace();
            m_nmsResult.setReturnStatus(false);
        }
        return m_nmsResult;
    }

    public FmcNodesUpgradeResultCollection getFmcNodesUpgradeStatus(long userHashCode, int cisId) throws RemoteException {
        try {
            return iCisCapi.getFmcNodesUpgradeStatus(userHashCode, cisId);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult getFmcNodesUpgradeStatus(long userHashCode, int cisId, int cisType,ArrayList<CisUpgradeInfo>cisUpgradeInfo) throws RemoteException {
        try {
            return iCisCapi.getFmcNodesUpgradeStatus(userHashCode,cisId,cisType,cisUpgradeInfo);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }
    public CisResult getFmcFmwUpgradeList(long userHashCode, int cisId, int cisType,ArrayList<CisUpgradeInfo>cisUpgradeInfo) throws RemoteException {
        try {
            return iCisCapi.getFmcFmwUpgradeList(userHashCode,cisId,cisType,cisUpgradeInfo);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult getFmcEventLogData(long userHashCode, int cisId,FmcEventLogData.FmcEventLogDbSearch fmcEventLogDbSearch, long eventSendID) throws RemoteException {
        CisResult cisResult = new CisResult(false);
        try {
            List fmcEventLogList = FmcEventLogData.getFmcEventLogData(cisId, fmcEventLogDbSearch,eventSendID);
            if(fmcEventLogList != null) {
                cisResult.setReturnStatus(true);
                cisResult.setValue(fmcEventLogList);
            }
        }catch (Exception e) {
            e.printStackTrace();
            cisResult.setReturnStatus(false);
        }
        return cisResult;
    }

    public CisResult getFmcEventLogDataStatus(int cisId,int cisType) throws RemoteException {
        CisResult cisResult=new CisResult(false);
        try {
            cisResult = CisDataCollection.getCisSysConfigFromCache(cisId).sendMessagetoFetchFmcEventStatus();
        } catch (Exception e){
            e.printStackTrace();
            cisResult.setReturnStatus(false);
        }
        return cisResult;
    }

    public CisResult getFmcEventLogDataFromFmc(long userHashCode, int cisId,int domainId) throws RemoteException {
        try {
            return iCisCapi.getFmcEventLogDataFromFmc(userHashCode,cisId,domainId);
        } catch (Exception e){
            RemoteException remoteException=new RemoteException();
            remoteException.detail=e;
            throw remoteException;
        }
    }
    
    public CisNode getNodePortConfigFmc(long userHashCode, int cisId, int domainID, int cisType,String cfd) throws RemoteException {
        try {
            return iCisCapi.getFmcNodeConfig(userHashCode,cisId,domainID,cisType,cfd);
        } catch (Exception e){
            RemoteException remoteException=new RemoteException();
            remoteException.detail=e;
            throw remoteException;
        }
	}
    /**
     * @param userHashCode
     * @param cisId
     * @param fmcEventLogDbSearch
     * @param operation 0 Retrieve List, 1 Save, 2 Delete
     * @return result of the operation; for 0 its value holds the saved searches
     * @throws RemoteException
     */
    public CisResult fmcEventLogDbSearchOperation(long userHashCode, int cisId, FmcEventLogData.FmcEventLogDbSearch fmcEventLogDbSearch, int operation) throws RemoteException {
    	CisResult result = new CisResult(false);
    	try {
            if(operation == 0) {
                List fmcEventLogSearchList = FmcEventLogData.getFmcEventLogSearchList(cisId);
                if(fmcEventLogSearchList != null) {
                    result.setReturnStatus(true);
                    result.setValue(fmcEventLogSearchList);
                }
           } else if(operation == 1) {
             FmcEventLogData.saveFmcEventLogSearchList(fmcEventLogDbSearch);
             result.setReturnStatus(true);
           } else if(operation == 2) {
             FmcEventLogData.deletFmcEventLogSearchList(fmcEventLogDbSearch.getCisId(),fmcEventLogDbSearch.getSearchName());
             result.setReturnStatus(true);
           }
        } catch (Exception e) {
            e.printStackTrace();
            result.setReturnStatus(false);
        }
    	return result;
    }

    // Starts the NT server and notifies all clients with the current node details.
    public NtMgrResult startNtServer() throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        NtEventsToClient.getInstance();
        HashMap map = new HashMap<>();
        map.putAll(NtClientNodeDetailsCache.getPreApprovedNodeListToClient());
        map.putAll(NtClientNodeDetailsCache.buildCacheDetails());
        boolean started = NtMgrUtil.srvStartServer();
        NmsFaultOrConfigChange change = new NmsFaultOrConfigChange();
        change.setType(48);
        ApFaultOrConfigChange apChange = new ApFaultOrConfigChange(-1);
        apChange.setType(34);
        apChange.setSubType(41);
        apChange.setValue(map);
        change.setValue(apChange);
        result.setReturnStatus(started);
        publishToAllClients(change);
        return result;
    }

    public NtMgrResult registerToNtServer(INtMgrResponseHandler handler) throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        result.setReturnStatus(NtMgrUtil.srvRegisterServer(handler));
        return result;
    }

    public NtMgrResult deRegisterFromNtServer(INtMgrResponseHandler handler) throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        result.setReturnStatus(NtMgrUtil.srvDeRegisterServer(handler));
        return result;
    }

    public NtMgrResult isNtServerRunning() throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        result.setReturnStatus(NtMgrUtil.srvIsServerRunning());
        return result;
    }

    // Stops the NT server, clears its client resources and notifies all clients.
    public NtMgrResult stopNtServer() throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        boolean stopped = NtMgrUtil.srvStopServer();
        NtClientListener.clearNtClientResources();
        NtClientListener.clearNtClientBlockingQueue();
        result.setReturnStatus(stopped);
        StandaloneApMgr.getInstance().clearNtMgrApInfo();
        NmsFaultOrConfigChange change = new NmsFaultOrConfigChange();
        change.setType(48);
        ApFaultOrConfigChange apChange = new ApFaultOrConfigChange(-1);
        apChange.setType(34);
        apChange.setSubType(36);
        change.setValue(apChange);
        publishToAllClients(change);
        return result;
    }

    public NtClientApNodeCollection getNtClientApNodeCollection() throws RemoteException {
        return NtClientApNodeCollection.getInstance();
    }

    /**
     * @param aclStatus 0 Blocked, 1 Managed, 2 Unmanaged
     */
    public Map<String, NodeDetails> getNtApNodeDetailsAclStatus(int aclStatus) throws RemoteException {
        switch (aclStatus) {
            case 0:
                return NtClientNodeDetailsCache.getBlockedNodeDetails();
            case 1:
                return NtClientNodeDetailsCache.getManagedNodeDetails();
            case 2:
                return NtClientNodeDetailsCache.getUnmanagedNodeDetails();
            default:
                return null;
        }
    }

    public Properties getNtMgrSettings() throws RemoteException {
        return NtMgrUtil.getNtMgrSettings();
    }

    public boolean setNtMgrSettings(Properties settings) throws RemoteException {
        return NtMgrUtil.setNtMgrSettings(settings);
    }

    public boolean setAclPassword(String password) throws RemoteException {
        return NtMgrUtil.setAclPassword(password);
    }

    public String getAclPassword() throws RemoteException {
        return NtMgrUtil.getAclPassword();
    }

    public boolean setManageAllAcl(boolean manageAll) throws RemoteException {
        return NtMgrUtil.setManageAllAcl(manageAll);
    }

    public boolean isManageAllAclEnable() throws RemoteException {
        return NtMgrUtil.isManageAllAclEnable();
    }

    public boolean setUseAclPassword(boolean useAclPassword) throws RemoteException {
        return NtMgrUtil.setUseAclPassword(useAclPassword);
    }

    public boolean useAclPassword() throws RemoteException {
        return NtMgrUtil.useAclPassword();
    }

    public boolean setUseAclTable(boolean useAclTable) throws RemoteException {
        return NtMgrUtil.setUseAclTable(useAclTable);
    }

    public boolean useAclTable() throws RemoteException {
        return NtMgrUtil.useAclTable();
    }

    public HashMap<String, NodeDetails> getNodeAclList() throws RemoteException {
        return NtMgrUtil.getNodeAclList();
    }

    public boolean setModifiedNodeAclList(HashMap<String, NodeDetails> nodeAclList) throws RemoteException {
        return NtMgrUtil.setModifiedNodeAclList(nodeAclList);
    }

    public Set<String> getPreApprovedNodeList() throws RemoteException {
        return NtMgrUtil.getPreApprovedNodeList();
    }

    public void changePreApprovedNodeList(String node, int operation) throws RemoteException {
        NtMgrUtil.changePreApprovedNodeList(node, operation);
    }

    public INtMgrRemoteObject clientGetRemoteInterface() throws Exception {
        return NtMgrUtil.clientGetRemoteInterface();
    }
}
