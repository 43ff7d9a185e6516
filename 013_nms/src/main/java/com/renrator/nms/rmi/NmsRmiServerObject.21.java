package com.renrator.nms.rmi;
import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.cis.capi.ICisCapi;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.capi.IControllerCapi;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.license.LicenseManagerImpl;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.FtBackgroundImageCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeChartingDataCollection;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeNeighborChartingData;
import com.renrator.nms.tlv.NodePortChartingData;
import com.renrator.nms.tlv.NodeRadioChartingData;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.AuthenticateDfsChannel;
import com.renrator.nms.util.AuthenticateDfsChannelImpl;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthentication;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.FtAccessSetOperations;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * NmsRmiServerObject.java :
 * 
 * RMI server object built on top of {@link UnicastRemoteObject}, implementing the remote
 * configuration interface.
 * 
 */
public class NmsRmiServerObject extends UnicastRemoteObject  implements INmsConfigRemote {

	private static IApclCapi iApclCapi;
	private static IControllerCapi iControllerCapi;
	private static ICisCapi iCisCapi;
	private static AuthenticateDfsChannel authenticateDfsChannel= new AuthenticateDfsChannelImpl();


	public ControllerResult sendCGDStopMessage(long sessionId, int testType,int progress_interval, int no_ftPackets)throws RemoteException {
		try {
			return iControllerCapi.sendCGDStopMessage(sessionId, testType, progress_interval, no_ftPackets);
		} catch (Exception e) {
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}

	public ControllerResult readCoverageConfigObjectFromFile(long sessionId, int fetchMode, int listIndex, String meshFilePath ) throws RemoteException {
		try {
			return iControllerCapi.readCoverageConfigObjectFromFile(sessionId, fetchMode, listIndex, meshFilePath);
		} catch (Exception e) {
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}

	public ControllerResult saveCoverageConfigObjectToFile(long sessionId, int startCommand, int monitor_interval, String fileName, Object coverageConfigObj)	throws RemoteException {
		try {
			return iControllerCapi.saveCoverageConfigObjectToFile(sessionId, startCommand, monitor_interval, fileName, coverageConfigObj);
		} catch (Exception e) {
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public ArrayList<FwcsRadiusPerClientConfig> getFwcsClientList() throws RemoteException {
		try {
			return PolicyManager.getInstance().getAllClientConfig();
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public void addFwcsClientToDB(FwcsRadiusPerClientConfig radiusPerClientConfig) throws RemoteException {
		try {
			PolicyManager.getInstance().addClientConfig(radiusPerClientConfig);
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public void delFwcsClientFromDB(String todelserial) throws RemoteException {
		try {
			PolicyManager.getInstance().deleteClientConfigTable(todelserial);
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public void updateFwcsClientFromDB(FwcsRadiusPerClientConfig radiusPerClientConfig) throws RemoteException {
		try {
			PolicyManager.getInstance().updateClientConfig(radiusPerClientConfig);
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}	

	public ApDetailedStats getApDetailedStats(long rmgID, int meshID,int nodeID, int cmdType, String apModelNo) throws RemoteException {
		try {
			return iApclCapi.getApDetailedStats(rmgID, meshID, nodeID, cmdType, apModelNo ) ;
		} catch (Exception e) {
			RemoteException excp = new RemoteException();
			excp.detail = e;
			throw excp;
		}
	}

	public void closeRadiusDbConnections(String dbName, String dbHostName, String userName, String verifyPasswd) throws RemoteException {
		try{
			String currentRadDbName=MrmConfigCollection.getInstance().getMrmProperty("dbName",MrmConfigCollection.DEFAULT_DB_NAME);
			String currentDbHostName=MrmConfigCollection.getInstance().getMrmProperty("dbHostName","localhost");

			String currentUserName=MrmConfigCollection.getInstance().getCryptedMrmProperty("dbUserName","postgres");
			String currentPassword=MrmConfigCollection.getInstance().getCryptedMrmProperty("dbPasswd",MrmConfigCollection.DEFAULT_DB_PASSWD);

			// Close the RADIUS pool only when the connection settings have changed
			if(!dbName.equals(currentRadDbName)||!dbHostName.equals(currentDbHostName)||!userName.equals(currentUserName)||!verifyPasswd.equals(currentPassword)){
				DbConnectionMgr.closeRadDbConnectionPool();
			}


		}catch(Exception excp){
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;	
		}
	}

	public int getLicensedNodeCount() throws RemoteException {
		return NodeDataCollection.getInstance().getLoadedNodeCount();
	}

	public Collection getLoadedNodeCollection() throws RemoteException {
		return NodeDataCollection.getInstance().getLoadedNodeCollection();
	}
	public void requestStatisticsData(NmsNode node, int stats_type, Integer id ,Object obj) throws RemoteException {
		try {
			node.getNodeSysConfig().sendNodeStatsChartReq();
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public void stopStatisticsData(NmsNode node, int stats_type, Integer id, Object obj) throws RemoteException {	
		try {
			node.getNodeSysConfig().sendNodeStatsChartReq();
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}	
	}
	public NodeNeighborChartingData getNeighborChartingData(NmsNode node, Integer id,Object obj) throws RemoteException {
		try {
			NodeChartingDataCollection chartData = NodeDataCollection.getNodeSysDiagnostics(node.getNodeIp()).getNcd();
			if(chartData == null)
				return null;
			return chartData.getNeighborChartingData(id.toString(), (String)obj);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public NodeRadioChartingData getRadioChartingData(NmsNode node, Integer radioIndex) throws RemoteException {
		try {
			NodeChartingDataCollection chartData = NodeDataCollection.getNodeSysDiagnostics(node.getNodeIp()).getNcd();
			if(chartData == null)
				return null;
			return chartData.getRadioChartingData(radioIndex.toString());
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public NodePortChartingData getPortChartingData(NmsNode node, Integer portIndex) throws RemoteException {
		try {
			NodeChartingDataCollection chartData = NodeDataCollection.getNodeSysDiagnostics(node.getNodeIp()).getNcd();
			if(chartData == null)
				return null;
			return chartData.getPortChartingData(portIndex.toString());
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public void importLicenses(Object filePacket) throws RemoteException {		
		try {
			LicenseManagerImpl.getInstance().importLicenses(filePacket);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public void grantAuthorization(String fieldAgentSerial) throws RemoteException {
		try {
			FieldAgentInfoCollection.getInstance().grantAuth(fieldAgentSerial, 30, 30);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public NmsResult grantAuthorization (String type, FieldAgentAuthInfo authInfo) throws RemoteException {
		NmsResult result = new NmsResult(true, "Configuration has been saved successfully on server", null);
		try {
			FieldAgentInfoCollection.getInstance().grantAuthSerials(type, authInfo);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			result.setReturnStatus(false);
			result.setReturnMessage("Failed to save configuration on Server!" + " " + remExp.getMessage());
			result.setException(remExp);
		}
		return result;
	}
	
	public NmsResult grantAuthorizationSerial (String type, ArrayList<String> selectedRemoteFieldAgentList ) throws RemoteException {
		NmsResult result = new NmsResult(true, "Configuration has been saved successfully on server", null);
		try {
			FieldAgentInfoCollection.getInstance().grantAuthSerials(type, selectedRemoteFieldAgentList );
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			result.setReturnStatus(false);
			result.setReturnMessage("Failed to save configuration on Server!" + " " + remExp.getMessage());
			result.setException(remExp);
		}
		return result;
	}	
	public void importFieldAgentAuthorization(FieldAgentAuthInfo fieldAgentAuthInfo) throws RemoteException {
		try {
			NodeDataCollection.setFieldAgentAuthInfo(fieldAgentAuthInfo);
			FieldAgentAuthInfo.saveToFile(fieldAgentAuthInfo);
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}

	public void removeRemoteFieldAgent(String fieldAgentSerial)
	throws RemoteException {
		try {
			FieldAgentInfoCollection.getInstance().denyAuth(fieldAgentSerial);
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public void removeAllRemoteFieldAgent()	throws RemoteException {
		try {
			FieldAgentInfoCollection.getInstance().initializeAuthList();
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public FieldAgentInfoCollection getRemoteFieldAgentInfoCollection()	throws RemoteException {
		try {
			return FieldAgentInfoCollection.getInstance();
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public FieldAgentAuthInfo getRemoteFieldAgentAuthInfo() throws RemoteException {
		try {
			return FieldAgentAuthInfo.readFromFile();
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}

	public void importFieldAgentAuthInfo(FieldAgentAuthInfo fieldAgentAuthInfo)throws RemoteException {
		try {
			FieldAgentAuthInfo.saveToFile(fieldAgentAuthInfo);
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public HashMap<String,ArrayList<TopoEdgeInfo>> getAllSquelchedLinksInMesh( int meshID) throws RemoteException{
		try {
			HashMap<String,ArrayList<TopoEdgeInfo>> squelchedLinks_HashMap = new HashMap<String,ArrayList<TopoEdgeInfo>>();
			
			NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(meshID);
						
			if(nodeCollection!= null){
				Collection nodeKeys = nodeCollection.keySet();
				for (Iterator it = nodeKeys.iterator(); it.hasNext();) {
					String nodeKey = (String)it.next();
					NmsNode node =  nodeCollection.getNmsNode(Integer.parseInt(nodeKey));
					if(node !=null){
						Debug.print("Squelched Edges for :" + node.toString());
						ArrayList<TopoEdgeInfo> squelchedEdges = node.getNodeSysDiagnostics().getTopo().getSquelchedEdges();
						for(int i = 0 ; i< squelchedEdges.size(); i++){
							Debug.print("Edge to: "+ RenratorUtil.convertNodeIpToFullSerial(((TopoEdgeInfo)squelchedEdges.get(i)).getNeighborAddr()));
						}  
						squelchedLinks_HashMap.put(node.toString(), node.getNodeSysDiagnostics().getTopo().getSquelchedEdges());
					}
					
				}
			}
	
			return squelchedLinks_HashMap;
		
		} catch (Exception excp) {
				Debug.error(excp);
				RemoteException remExp = new RemoteException();
				remExp.detail = excp;
				throw remExp;
		}
	}
	
	public void sendEthLoopStartCommandToMesh( int meshID ) throws RemoteException{
		try {
			NmsNode node;
			NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(meshID);
			
			if(nodeCollection!= null){
				Collection nodeKeys = nodeCollection.keySet();
				for (Iterator it = nodeKeys.iterator(); it.hasNext();) {
					String nodeKey = (String)it.next();
					node =  nodeCollection.getNmsNode(Integer.parseInt(nodeKey));
					if(node !=null){
						Debug.print("Ether Loop Start Command :" + node.toString());				
						node.getNodeSysConfig().sendMessageToNode(130);
					}
				}

			}
		}catch(Exception excp){
			Debug.error(excp);
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}						
	}

	public NmsResult createlogArchiveFile(long sessionId) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		try {
			String filename=NodeDataCollection.getSessionTime();
			FileArchiveUtil.createLogArchive(filename);
			result.setReturnStatus(true);
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public MobilityViewCollection getMobilieViewCollection(long sessionId) throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return MobilityViewCollection.getInstance();
			}

		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public NmsResult insertMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				MobilityViewCollection.getInstance().addMobilityViewConfig(mobilityViewConfig);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public NmsResult deleteMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				MobilityViewCollection.getInstance().deleteMobilityViewConfig(mobilityViewConfig);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public NmsResult updateMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				MobilityViewCollection.getInstance().updateMobilityViewConfig(mobilityViewConfig);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	//Methods related to icon info collection.
	public IconInfoCollection getIconInfoCollection(long sessionId)
			throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return IconInfoCollection.getInstance();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public NmsResult saveIconInfoCollection(long sessionId, IconInfoCollection icm) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				IconInfoCollection.getInstance().saveIconInfoCollection(icm);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	//BG 
	public FtBackgroundImageCollection getBgInfoCollection(long sessionId)
	throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return FtBackgroundImageCollection.getInstance();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}

	}
	
	public NmsResult saveBgInfoCollection(long sessionId, FtBackgroundImageCollection bicm) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				FtBackgroundImageCollection.getInstance().saveIconInfoCollection(bicm);	
				NmsFaultOrConfigChange faultOrConfigChange= new NmsFaultOrConfigChange();
				faultOrConfigChange.setType(100);
				publishToAllClients(faultOrConfigChange);
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public NmsResult authenticateDFSChannelOffline(FilePacket authFile, String meshSerial, String meshName, boolean ignoreConfig) throws RemoteException {
		try {
			return authenticateDfsChannel.authenticateDfsChannelOffline(authFile, meshSerial, meshName, ignoreConfig);
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
	public NmsResult authenticateDFSChannelOnline(DfsAuthentication dfsAuthentication) throws RemoteException {
		try {
			return authenticateDfsChannel.authenticateDfsChannelOnline(dfsAuthentication);
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
	public void modifyDfsMasterAuthFile() throws RemoteException{
		authenticateDfsChannel.modifyDfsMasterAuthFile();
	}
	public NmsResult saveDFSKeyFile(long sessionId, String dfsAuthKeyFile) throws RemoteException{
		NmsResult result = new NmsResult();
		try {
			result = PersistenceManager.getInstance().saveDfsKeyFile(dfsAuthKeyFile);
		}catch (Exception excp) {
			result.setReturnMessage("Failed to save the DFS Key!");
			Debug.error(excp);
		}
		return result;
	}
	
	public NmsResult readDFSKeyFile(long sessionId) throws RemoteException{
		NmsResult result = new NmsResult();
		try {
			result = PersistenceManager.getInstance().readDFSKeyFile();
		}catch (Exception excp) {
			Debug.error(excp);
		}
		return result;
	}
	
	public void setFtAccessSetOperations(long meshId,FtAccessSetOperations.FtAccessSetOperationsParams ftAccessSetOperationsParams) throws RemoteException{
		try {
			FtAccessSetOperations.getInstance().setMeshSetOperations(meshId, ftAccessSetOperationsParams);
		} catch (Exception excp) {
			throw new RemoteException(excp.getMessage());
		}
	}
	
	public FtAccessSetOperations.FtAccessSetOperationsParams getFtAccessSetOperations(long meshId,int type) throws RemoteException{
		try {
			return FtAccessSetOperations.getInstance().getMeshSetOperationParam(meshId, type);
		} catch (Exception excp) {
			throw new RemoteException(excp.getMessage());
		}
	}

	
	public CisInfoMgr getCisInfoMgr(long sessionId)  throws RemoteException{
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return iCisCapi.getCisInfoMgr(sessionId);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
	}
	public RenratorCisCollection getRenratorCisCollection(long sessionId) throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(session == null)
				return null;
			synchronized(session) {
				return iCisCapi.getRenratorCisCollection(sessionId);
			}
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
	public CisFaultLogCollection getCisFaultLogCollection(long sessionId, int cisModelId) throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(session == null) {
				return null;
			}
			synchronized(session) {
				return iCisCapi.getCisFaultLogCollection(sessionId, cisModelId);
			}
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
		
}
