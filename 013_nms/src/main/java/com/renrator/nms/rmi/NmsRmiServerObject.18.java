package com.renrator.nms.rmi;

import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ap.tlv.data.ApEthPerf;
import com.renrator.nms.cis.capi.ICisCapi;
import com.renrator.nms.cpe.capi.ICpeCapi;
import com.renrator.nms.ctrl.capi.IControllerCapi;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.session.ControllerSession;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.PortPerformance;
import com.renrator.nms.tlv.RadioPerf;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.PingResults;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {
	private final Object sessionLock = new String("SessionLock");
	private LinkedBlockingQueue<LoginInfo> loginRequestQueue = new LinkedBlockingQueue<LoginInfo>();

	private static IApclCapi iApclCapi = null;
	private static IControllerCapi iControllerCapi = null;
	private static ICisCapi iCisCapi = null;
	private static ICpeCapi iCpeCapi = null;

	public void addLoginRequestQueue(LoginInfo loginInfo)
	{
		synchronized (sessionLock) 
		{
			try {
				loginRequestQueue.put(loginInfo);
				sessionLock.notifyAll();
			} catch (Exception e) {
				Debug.error(e);
			}
		}
	}
	
	
	public HashMap<String, Object> queryPortPerfDbForCharting(ArrayList<String> portList,int ctrlNodeId,short selectedChartType,long st,long end) throws RemoteException
	{
		try
		{
			HashMap<String, HashMap<String, ArrayList<Object>>> multiTraceInfoList = PortPerformance.queryPortPerfDbForCharting(portList,ctrlNodeId,selectedChartType,st,end);
			
			return PortPerformance.portPerfDiffForCharting(portList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	
	public HashMap<String, Object> queryRadioPerfDbForCharting(ArrayList<String> radioList,int ctrlNodeId,byte selectedChartType,long st,long end) throws RemoteException
	{
		try
		{
			HashMap<String, HashMap<String, ArrayList<Object>>> multiTraceInfoList = RadioPerf.queryRadioPerfDbForCharting(radioList,ctrlNodeId,selectedChartType,st,end);
			
			return RadioPerf.radioPerfDiffForCharting(radioList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	public HashMap<String, ArrayList<Object>> queryDiagDb(int chartType,int numRecords) throws RemoteException
	{
		try
		{
			if(chartType == 0)
				return PingResults.queryPingDbForDisplay(numRecords);
			else if(chartType == 1)
				return IperfResults.queryIPerfDbForDisplay(numRecords);
			
			return null;
		}
		catch(Exception e)
		{
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
	}
	public HashMap<String, Object> queryNodeToNodePerfDbForCharting(ArrayList<String> macList,int ctrlNodeId,byte radioType,int refNodeId,long st,long end) throws RemoteException
	{
		try
		{
			HashMap<String, HashMap<String, ArrayList<Object>>> multiTraceInfoList = NodeToNodePerformance.queryNodeToNodePerfDbForCharting(macList,ctrlNodeId,radioType,refNodeId,st,end);
			
			return NodeToNodePerformance.NodeToNodePerfDiffForCharting(macList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	
	public HashMap<String, String> queryNeighborNodesForCharting(int ctrlNodeId,byte radioType, long startTime, long endTime) throws RemoteException{
		try{
			return NodeToNodePerformance.queryNeighborNodesForCharting(ctrlNodeId, radioType, startTime, endTime);
		}catch(Exception e){
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
	}
	
	public HashMap<String, Object> queryApPerfDbForCharting(ArrayList<String> radioList,String apIp,long st,long end,String graphType) throws RemoteException
	{
		try
		{
			HashMap<String, HashMap<String, ArrayList<Object>>> multiTraceInfoList = ApEthPerf.queryApPerfDbForCharting(radioList, apIp, st, end, graphType);
			
			return ApEthPerf.apPerfDiffForCharting(radioList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	
	public boolean isDbEnabled() throws RemoteException
	{
		try
		{
			return (DbConnectionMgr.isUseDbFlag()? true:false);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
	}
	public boolean isRadDbEnabled() throws RemoteException
	{
		try
		{
			return (DbConnectionMgr.isUseRadDbFlag() ? true:false);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
	}
	public ControllerMgr getControllerInfoMgr(long sessionKey) throws RemoteException{
		ControllerMgr ctrlInfoMgr = null;
		
		try{
			synchronized(NmsSessionManager.getInstance().getSession(sessionKey, 1)){
				ctrlInfoMgr = iControllerCapi.getControllerInfoMgr(sessionKey);
			}
		}catch(Exception e){
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		
		return ctrlInfoMgr;
	}
	
	public ControllerResult setControllerMgr(long sessionKey, ControllerMgr ctrlMgr) throws RemoteException{
		ControllerResult ctrlResult = null;
		
		try{
			ctrlResult = new ControllerResult();
			ctrlResult.setReturnStatus(false);
			synchronized(NmsSessionManager.getInstance().getSession(sessionKey, 2)){
				ctrlResult = iControllerCapi.setControllerMgr(sessionKey, ctrlMgr);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerInfo getControllerInfo(long sessionKey, ControllerInfo controllerInfo) throws RemoteException{
		ControllerInfo controllerInfoList = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				controllerInfoList = iControllerCapi.getControllerInfo(sessionKey, controllerInfo);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return controllerInfoList;
	}
	
	public ControllerResult setControllerNmsNode(long sessionKey, int ctrlNodeId, int action, ControllerNode ctrlNode, MeshwideConfig config) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.setControllerNmsNode(sessionKey, ctrlNodeId, action, ctrlNode, config);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public ControllerResult setControllerMeshConfig(long sessionKey, int ctrlNodeId, 
		int action, ControllerNode ctrlNode, MeshwideConfig config) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.setControllerMeshConfig(sessionKey, ctrlNodeId, action, ctrlNode, config);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public ControllerResult setControllerNode(long sessionKey, int ctrlId, ControllerNode ctrlNode) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.setControllerNode(sessionKey, ctrlId, ctrlNode);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	public RenratorControllerCollection getRenratorControllerCollection(long sessionKey) throws RemoteException{
		RenratorControllerCollection controllerCollection = null;
		NmsSession session = null;

		try{

			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				controllerCollection = iControllerCapi.getRenratorControllerCollection(sessionKey);
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return controllerCollection;
	}

	public synchronized ControllerResult acquireReadWriteLockForCtrl(int ctrlNodeId, long sessionKey, int lockMode) throws RemoteException{
		ControllerResult result = new ControllerResult();
		ControllerSession ctrlSession = null;

		try{
			ctrlSession = this.getCtrlSession(sessionKey, ctrlNodeId);

			if(ctrlSession != null){
				synchronized(ctrlSession){
					result = iControllerCapi.acquireReadWriteLockForCtrl(ctrlNodeId, sessionKey, lockMode);
				}
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}

	public synchronized ControllerResult forceAcquireReadWriteLockForCtrl(int ctrlNodeId, long sessionId, int lockMode, String userName) throws RemoteException{
		ControllerResult result = new ControllerResult();
		ControllerSession ctrlSession = null;

		try{
			ctrlSession = this.getCtrlSession(sessionId, ctrlNodeId);

			if(ctrlSession != null){
				synchronized(ctrlSession){
					result = iControllerCapi.forceAcquireReadWriteLockForCtrl(ctrlNodeId, sessionId, lockMode, userName);
				}
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}
	
	public synchronized ControllerResult forceAcquireReadWriteLockForCtrlResponse(int ctrlNodeId, long sessionKey, long msgId, boolean responseStatus, String userResponding) throws RemoteException{
		ControllerResult result = new ControllerResult();
		ControllerSession ctrlSession = null;

		try{
			ctrlSession = this.getCtrlSession(sessionKey, ctrlNodeId);

			if(ctrlSession != null){
				synchronized(ctrlSession){
					result = iControllerCapi.forceAcquireReadWriteLockForCtrlResponse(ctrlNodeId, sessionKey, msgId, responseStatus, userResponding);
				}
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}

	public synchronized ControllerResult releaseReadWriteLockForCtrl(int ctrlNodeId, long sessionKey) throws RemoteException{
		ControllerResult result = new ControllerResult();
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return result;

			synchronized(session){
				result = iControllerCapi.releaseReadWriteLockForCtrl(ctrlNodeId, sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}

	public MeshMobileNodeList getMeshMobileNodeList(long sessionKey, int ctrlNodeId) throws RemoteException{
		MeshMobileNodeList meshDevices = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				meshDevices = iControllerCapi.getMeshMobileNodeList(sessionKey, ctrlNodeId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return meshDevices;
	}
	
	public MobileInfoCollection getMobileInfoCollection(long sessionKey) throws RemoteException{
		MobileInfoCollection mobileDevices = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				mobileDevices = iControllerCapi.getMobileInfoCollection(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return mobileDevices;
	}
	
	public ForeignMobileInfoCollection getForeignMobileInfoCollection(long sessionKey) throws RemoteException{
		ForeignMobileInfoCollection foreignMobileDevices = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				foreignMobileDevices = iControllerCapi.getForeignMobileInfoCollection(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return foreignMobileDevices;
	}

	public ControllerNodeCollection getControllerNodeCollection(long sessionKey, int controllerId) throws RemoteException{
		ControllerNodeCollection nodeCollection = null;
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				nodeCollection = iControllerCapi.getControllerNodeCollection(sessionKey,controllerId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return nodeCollection;
	}

	public ControllerFaultLogCollection getControllerFaultLogCollection(long sessionKey, int controllerId) throws RemoteException{
		ControllerFaultLogCollection faultLogCollection = null;
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				faultLogCollection = iControllerCapi.getControllerFaultLogCollection(sessionKey, controllerId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return faultLogCollection;
	}

	public ControllerNode getControllerNode(long sessionKey, int nodeId, int controllerId, boolean liveConfig) throws RemoteException{
		ControllerNode selectedControllerNode = null;
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				selectedControllerNode = iControllerCapi.getControllerNode(sessionKey, nodeId, controllerId, liveConfig);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return selectedControllerNode;
	}
	public ControllerResult applyControllerTunnelConfig(long sessionKey,int controllerId,HashMap<String,ControllerTunnelConfig> map)throws RemoteException{
		ControllerResult result = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return result;

			synchronized(session){
				result = iControllerCapi.applyControllerTunnelConfig(sessionKey, controllerId, map);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return result;
	}

	/*Device Related Functions*/

	public Object waitForApLoginLogoffInfo() {
		Object response = null;

		try {
			response = iApclCapi.waitForApLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public Object waitForControllerLoginLogoffInfo() {
		Object response = null;

		try {
			response = iControllerCapi.waitForControllerLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public Object waitForCpeLoginLogoffInfo() {
		Object response = null;

		try {
			response = iCpeCapi.waitForCpeLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public Object waitForCisLoginLogoffInfo() {
		Object response = null;

		try {
			response = iCisCapi.waitForCisLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public ControllerResult reattemptControllerConnection(long sessionKey, ControllerInfo controllerInfo) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.reattemptControllerConnection(sessionKey,controllerInfo);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult loginToControllerNode(long sessionKey, ControllerInfo controllerInfo) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.loginToControllerNode(sessionKey,controllerInfo);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult logOffController(long sessionKey, int ctrlNodeId) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.logOffController(sessionKey,ctrlNodeId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult setControllerId(long sessionKey, int ctrlNodeId, int oldCtrlId, int newCtrlId) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.setControllerId(sessionKey,ctrlNodeId, oldCtrlId, newCtrlId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult sendMessageToControllerNode(long sessionKey, int ctrlNodeId, int tlvFrom, 
		int tlvTo, Object sendObject, Object recvObject , int reqId, boolean sendToAll) throws RemoteException{
		return sendMessageToControllerNode(sessionKey, ctrlNodeId, tlvFrom, tlvTo, sendObject, recvObject, reqId, sendToAll, 0);
	}
	
	public ControllerResult sendMessageToControllerNode(long sessionKey, int ctrlNodeId, int tlvFrom, 
		int tlvTo, Object sendObject, Object recvObject , int reqId, boolean sendToAll, int seqNo) throws RemoteException{
		return sendMessageToControllerNode(sessionKey, ctrlNodeId, tlvFrom, tlvTo, sendObject, recvObject, reqId, sendToAll, seqNo, null);
	}
	
	public ControllerResult sendMessageToControllerNode(long sessionKey, int ctrlNodeId, int tlvFrom, 
			int tlvTo, Object sendObject, Object recvObject , int reqId, boolean sendToAll, int seqNo, String uniqueStr) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.sendMessageToControllerNode(sessionKey, ctrlNodeId, tlvFrom, tlvTo, sendObject, recvObject, reqId, sendToAll,seqNo,uniqueStr);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public ControllerResult closeControllerSession(long sessionKey) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.closeControllerSession(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public HashMap<String,ControllerTunnelConfig> loadCtrlCtrlTunnelInfo(long sessionKey) throws RemoteException{
		HashMap<String,ControllerTunnelConfig> ctrlTunnelInfo = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return null;
			
			synchronized(session){
				ctrlTunnelInfo = PersistenceManager.loadCtrlTunnelConfigFromFile();
			}
				
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlTunnelInfo;
		
	}
	public ControllerResult saveCtrlCtrlTunnelInfo(long sessionKey,HashMap<String,ControllerTunnelConfig> ctrlTunnelInfo) throws RemoteException{
		ControllerResult result = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return result;
			
			synchronized(session){
				result.setReturnStatus(PersistenceManager.saveCtrlTunnelInfoToFile(ctrlTunnelInfo));
			}
				
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
		
	}


	public ControllerGroupMgr getControllerGroupMgr(long sessionKey) throws RemoteException {
		ControllerGroupMgr ctrlGroupMgr = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return ctrlGroupMgr;
			
			synchronized(session){
				ctrlGroupMgr = iControllerCapi.getControllerGroupMgr(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlGroupMgr;
	}
}
