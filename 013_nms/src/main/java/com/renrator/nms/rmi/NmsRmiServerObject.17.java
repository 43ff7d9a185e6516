package com.renrator.nms.rmi;

import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cis.capi.ICisCapi;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.capi.ICpeCapi;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.ctrl.capi.IControllerCapi;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.CoreDataDump;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {

	private static IApclCapi iApclCapi = null;
	private static IControllerCapi iControllerCapi = null;
	private static ICisCapi iCisCapi = null;
	private static ICpeCapi iCpeCapi = null;
	
	
	
	public ApResult forceAcquireReadWriteLockForApGroupResponse(String apGroupName, long sessionId, long waitForLockResponceTimeout, boolean isExclusive,String userName) throws RemoteException {
		try {
			return iApclCapi.forceAcquireReadWriteLockForApGroupResponse(apGroupName, sessionId, waitForLockResponceTimeout, isExclusive,userName);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public synchronized ApResult releaseReadWriteLockForApGroup(String standaloneApGroupName, long sessionId) throws RemoteException {
		try {
			return iApclCapi.releaseReadWriteLockForApGroup(standaloneApGroupName, sessionId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public synchronized ApResult logOffApGroup(String standaloneApGroupName, ArrayList<StandaloneApInfo> names, long sessionId) throws RemoteException {
		try {
			return iApclCapi.logOffApGroup(standaloneApGroupName, names, sessionId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public synchronized ApResult logOffApGroup(String standaloneApGroupName, ArrayList<StandaloneApInfo> names, long sessionId, boolean isApOffline) throws RemoteException {
		try {
			return iApclCapi.logOffApGroup(standaloneApGroupName, names, sessionId, isApOffline);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult sendMessageToApNode(int meshIndex,long sessionId,int msgType,int msgId,
			Object messageTLV,Object object, int numMsg,boolean sendToSession) throws RemoteException{
		return sendMessageToApNode(meshIndex, sessionId, msgType, msgId, messageTLV, object, numMsg, sendToSession, 0);
	}
	
	public ApResult sendMessageToApNode(int meshIndex,long sessionId,int msgType,int msgId,
			Object messageTLV,Object object, int numMsg,boolean sendToSession,int communicationId) throws RemoteException{
		return sendMessageToApNode(meshIndex, sessionId, msgType, msgId, messageTLV, object, numMsg, sendToSession, communicationId, null);
	}
	public ApResult sendMessageToApNode( int meshIndex,long sessionId,int msgType,int msgId,
			Object messageTLV,Object object,int NumMsg,boolean sendToSession,int communicationId,String apNodeName) throws RemoteException{
		try {
			return iApclCapi.sendMessageToApNode(meshIndex, sessionId, msgType, msgId, messageTLV, 
					object, NumMsg, sendToSession, communicationId, apNodeName);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult sendMessagetoMultipleAp(int meshIndex,long sessionId,int communicationId,ArrayList<ApNode> apNodes, 
			String message, String messageDetail, ArrayList<String> apNames) throws RemoteException  {
		try {
			return iApclCapi.sendMessagetoMultipleAp(sessionId, meshIndex, communicationId, apNodes, 
					message, messageDetail, apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		
	}

	public ApResult sendConfigtoMultipleAp(int meshIndex,long sessionId,int communicationId,HashMap<Integer, Integer> inclusionMap, String configMessage,
			Object object, Object object2,ArrayList<String> apNames) throws RemoteException {
		try {
			return iApclCapi.sendConfigtoMultipleAp(meshIndex, sessionId, communicationId, inclusionMap, 
					configMessage, object, object2, apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ApResult sendConfigtoMultipleAp(int meshIndex,long sessionId,int communicationId,HashMap<Integer, Integer> inclusionMap, String message,Object object,
			ArrayList<String> apNames) throws RemoteException {
		try {
			return iApclCapi.sendConfigtoMultipleAp(meshIndex, sessionId, communicationId, inclusionMap, 
					message, object, apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ApResult sendConfigtoMultipleAp(int meshIndex,long sessionId,int communicationId,ArrayList<Integer> apIds, Object object, 
			ArrayList<String> apNames) throws RemoteException {
		try {
			return iApclCapi.sendConfigtoMultipleAp(meshIndex,sessionId, communicationId, apIds, object,apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}		
	}
	
	public ApResult sendApSysConfigToApNode(int  meshIndex, long sessionId, int communicationId,Object object, ArrayList<String> apNames) throws RemoteException{
		try {
			return iApclCapi.sendApSysConfigToApNode(meshIndex, sessionId, communicationId, object,apNames);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}		
	}

	public ApResult sendMessageToUpgradeApNode(int meshIndex, long sessionId,
			int communicationId, Object upgradeConfigData, int group, boolean sendToMONodes,ArrayList<String> apNames,ArrayList<Integer>apIds) throws RemoteException {
		try {
			return iApclCapi.sendMessageToUpgradeApNode(meshIndex, sessionId, communicationId, upgradeConfigData,
					group, sendToMONodes,apNames, apIds);
		} catch(Exception e){
			RemoteException re = new RemoteException();
			if(e.getCause()!=null)
			re.detail = e.getCause();
			else
				re.detail = e;
			throw re;
		}
	}
	
	public ApResult closeApSession(long sessionId)
			throws RemoteException {
		try {
			return iApclCapi.closeApSession( sessionId);
		} catch(Exception e){
			RemoteException re = new RemoteException();
			if(e.getCause()!=null)
			re.detail = e.getCause();
			else
				re.detail = e;
			throw re;
		}
	}

	public static void setApclCapiRef(IApclCapi apclCapi) {
		iApclCapi = apclCapi;
	}
	public static void setControllerCapiRef(IControllerCapi controllerCapi) {
		iControllerCapi = controllerCapi;
	}
	
	public static void setCpeCapiRef(ICpeCapi cpeCapi) {
		iCpeCapi = cpeCapi;
	}
	
	public static void setCisCapiRef(ICisCapi cisCapi) {
		iCisCapi = cisCapi;
	}
	public ApFaultLogCollection getApFaultLogCollection(int meshIndex,long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getApFaultLogCollection(meshIndex);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public ApResult setRogueApHash(long sessionId, RogueApHash rogueApHashFromNode) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.setRogueApHash(rogueApHashFromNode);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public RogueApHash getRogueApHash(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getRogueApHash();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public ApResult setTrustedApHash(long sessionId, TrustedApHash trustedApHashFromNode) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.setTrustedApHash(trustedApHashFromNode);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public TrustedApHash getTrustedApHash(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getTrustedApHash();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public LoadedApBssidHash getLoadedApBssidHash(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getLoadedApBssidHash();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	
	public ApGroupLoginInfoMgr getApLoginInfoMgr(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getApLoginInfoMgr();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult setApLoginInfoMgr(long sessionId, ApGroupLoginInfoMgr apIndoInfoMgr) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				MrmConfigCollection mrmConfigCollection = MrmConfigCollection.getInstance();
				return iApclCapi.setApLoginInfoMgr(apIndoInfoMgr, mrmConfigCollection.getNmsUsers());
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}


	public ApResult loginIntoAp(long sessionId,NodeApInfo apInfo, String userName, String password,boolean saveLoginInfo) throws RemoteException {
		ApResult apResult = new ApResult();
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return apResult;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.loginIntoAp(apInfo, userName, password,saveLoginInfo);
			}
		} catch (Exception e) {
			apResult.setReturnStatus(false);
			String message = e.getMessage();
			Throwable cause = e.getCause();
			while(cause != null) {
				message = cause.getMessage();
				cause = cause.getCause();
			}
			if(message != null && !message.trim().equals("")) {
				apResult.setReturnMessage(message);
			}
			apResult.setException(e);
			return apResult;
		}
	}

	public StandaloneApMgr getStandaloneApMgr(long sessionId) throws RemoteException {
		StandaloneApMgr standaloneApMgr;
		try {
			/**Only One thread should be able to access session objects at a time*/
			synchronized (NmsSessionManager.getInstance().getSessionLockForAp(sessionId, 1)) {
				standaloneApMgr = iApclCapi.getStandaloneApMgr(sessionId);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return standaloneApMgr != null ? standaloneApMgr : new StandaloneApMgr();
	}
	
	public ApResult setStandaloneApMgr(long sessionId, StandaloneApMgr standaloneApMgr) throws RemoteException {
		ApResult apResult = new ApResult();
		apResult.setReturnStatus(false);
		NmsSession nmsSession = getSession(sessionId, -4, 2);
		/**Only One thread should be able to access session objects at a time*/
		synchronized (nmsSession) {
			try {
				return iApclCapi.setStandaloneApMgr(sessionId, standaloneApMgr);
			} catch (Exception e) {
				Debug.error(e);
				throw new RemoteException(e.getMessage());
			}
		}		
	}
	
	public ApResult reattemptStandaloneApConnection(long sessionId, StandaloneApInfo standaloneApInfo) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.reattemptStandaloneApConnection(sessionId, standaloneApInfo);
			}
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}		
	}

	public CisResult getCisNodeInfo(long sessionId,int meshIndex, int nodeId, String mrmInstanceName) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.getCisNodeInfo(sessionId,meshIndex,nodeId,mrmInstanceName);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult removeCisMobilityView(long sessionId,int meshIndex, String mrmInstanceName) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.removeCisMobilityViewDetails(sessionId, meshIndex, mrmInstanceName);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult getCisNodeDetails(long sessionId,int meshIndex, int nodeId, int communicationId[]) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.getCisNodeDetails(sessionId,meshIndex, nodeId,communicationId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult getCisMeshViewDetails(long sessionId, int i, int interval, int nettype) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.getCisMeshViewDetails(sessionId, i, interval, nettype);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult removeCisMeshView(long sessionId, int i, int interval)	throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.removeCisMeshViewDetails(sessionId, i, interval);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public StandalonePublicInfo getStandaloneApInfo (long sessionId, int meshIndex) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getStandaloneApInfo(sessionId, meshIndex);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult sendCpeListToAp(long sessionId, String apNodeName,
			Map<Integer, String> hashset, ArrayList<String> apNames) throws RemoteException {
		try {
			iCpeCapi.updateCpeApList(sessionId, apNodeName, hashset, apNames);
			return iApclCapi.sendCpeListToAp(sessionId, apNodeName, hashset, apNames);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}	}

	
	
	public NmsResult configUpgradeSetAborted(int meshIndex, long sessionId, boolean status) throws RemoteException {
		try {
			SetLogManager.info("configUpgradeSetAborted called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex));	
		}catch(Exception e)	{
			Debug.print(e.getMessage());
		}
		
		NmsResult result = new NmsResult();
		result.setReturnStatus(true);
		NmsLogManager.getLogger().info("Upgrade Abort: configUpgradeSetAborted in thread " + getThreadInfo());
		FtConnectionMgr.getInstance().setUpgradeSetAborted(status);
		return result;
	}

	public void changeMrmLogLevel(int nLevel) {

		if (nLevel == 300) 
		{
			NmsLogManager.setLevel(300);
			ApLogManager.setLevel(300);
			ControllerLogManager.setLevel(300);
			CpeLogManager.setLevel(300);
			SetLogManager.setLevel(300);
			CisLogManager.setLevel(300);
		} 
		else 
		{
			NmsLogManager.setLevel(500);
			ApLogManager.setLevel(500);
			ControllerLogManager.setLevel(500);
			CpeLogManager.setLevel(500);
			SetLogManager.setLevel(500);
			CisLogManager.setLevel(500);
		}

	}
	
	public void createDataArchive() {
		CoreDataDump.createDataArchive(true);		
	}
	
	
	
	public ApResult configApUpgradeSetAborted(int meshIndex, long sessionId,
			boolean status) throws RemoteException {
		try {
			return iApclCapi.configApUpgradeSetAborted(meshIndex, sessionId, status); 
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public void closeConnectionToNode(int communicationId, String nodeName,boolean closeNmsSessionId) throws RemoteException {
		try {
			if (closeNmsSessionId) {
				FtConnectionMgr.getInstance() .closeConnectionGroup(communicationId);
			} else {
				FtConnectionMgr.getInstance().userCloseConnection(nodeName);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ConfigMismatchCollection getConflictMismatchCollection(long sessionId,String nodeName) throws RemoteException{
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getConflictMismatchCollection(nodeName);
			}
		} catch(Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.detail = e;
			throw remoteException;
		}
	}

	public Collection<String> getAllSelfSignedIssuerNames(long sessionId)
			throws RemoteException {
		Collection<String> result = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return result;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				FtCertificateManager certManager = FtCertificateManager.getInstance();
				result = certManager.getAllSelfSignedIssuerNames();
			}
		} catch (Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.detail = e;
			throw remoteException;
		}
		return result;
	}
	public HashMap<String, X509Certificate> getAllSelfSignedCertificate(
			long sessionId) throws RemoteException {
		HashMap<String, X509Certificate> result = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return result;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				FtCertificateManager certManager = FtCertificateManager.getInstance();
				result = certManager.getAllSelfSignedCertificate();
			}
		} catch (Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.detail = e;
			throw remoteException;
		}
		return result;
	}
	
	public void removeCaForNode(long sessionId, String commName, ArrayList<String> authNodeNames) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				FtCertificateManager certManager = FtCertificateManager.getInstance();
				Collection<X509Certificate> certs = certManager.getAllTrustedNodeCertificates();
				Iterator<X509Certificate> it = certs.iterator();
				String commonName = "";
				X509Certificate cert;
				while(it.hasNext()) {
					cert = it.next();
					commonName = certManager.getCommonName(cert);
					if(authNodeNames.contains(commonName))
						certManager.removeTrustedCertificate(cert);					
				}
			}
		} catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	
	
	
}
