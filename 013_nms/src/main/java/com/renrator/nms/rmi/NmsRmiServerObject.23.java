package com.renrator.nms.rmi;
import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.upgrade.FtNmsSchedulerCollection;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDTO;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDetails;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote { 
	    
    private int 	SINGLE_CONFIG_RESPONSE_TIMEOUT 		 = 20 * 1000; 
    private static IApclCapi iApclCapi = null;


	public NmsResult getRatMobileNodeList(long sessionId) throws RemoteException{
		NmsResult returnValue = new NmsResult(false);
		try{
			RadioAnalysisToolConfig analysisConfig = new RadioAnalysisToolConfig();
			ArrayList <String> mobileList = analysisConfig.getMobileNodeIpList();
			if (mobileList!=null) {
				returnValue.setReturnStatus(true);
				returnValue.setValue(mobileList);
			}
		}catch (Exception e){
			e.printStackTrace();
			returnValue.setReturnStatus(false);
		}
		return returnValue;
	}

	public Set<String> getApSubRadarDetectInfoSet(long sessionId)throws RemoteException{
		try{
			return iApclCapi.getApSubRadarDetectInfoSet(sessionId);          
		}catch (Exception e){
			e.printStackTrace();
			return new HashSet<String>();
		}
	}
	
	public Set<String> getApRadarDetectInfoSet(long sessionId) throws RemoteException{
		try{
			return iApclCapi.getApRadarDetectInfoSet(sessionId);          
		}catch (Exception e){
			e.printStackTrace();
			return new HashSet<String>();
		}
	}

	public ArrayList <FtFaultStructure> queryDbForMeshFaults(String query, int start) throws RemoteException {
    	if (!DbConnectionMgr.isUseDbFlag()) return null;
    	Connection connection = null;
    	ArrayList<FtFaultStructure> faultListArrayList = new ArrayList<FtFaultStructure>();
    	
    	try{
    		connection = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement preparedStatement = connection.prepareStatement(query + " order by serno limit ? offset ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    		preparedStatement.setInt(1,FtFaultStructure.MAX_ROWS);
    		preparedStatement.setInt(2,start);
    		ResultSet rs = preparedStatement.executeQuery();
    		
    		while (rs.next()){
    		FtFaultStructure faultStructure = new FtFaultStructure();
    			faultStructure.setIndex(start++);
    			faultStructure.setMeshId(rs.getInt("meshId"));
    			faultStructure.setNodeIpAddr(rs.getInt("nodeIpAddr"));
    			faultStructure.setSeverity(rs.getInt("severity"));
    			faultStructure.setDate(rs.getLong("date"));
    			faultStructure.setFaultType(rs.getInt("faultType"));
    			faultStructure.setDescription(rs.getString("description"));
    			faultListArrayList.add(faultStructure);
    		}
    		
    		rs.close();
    		preparedStatement.close();
    		DbConnectionMgr.endDbTransaction(connection,1);
    		return faultListArrayList;
    		
    	} catch (Exception e){
    		try {
    			if (connection != null)
    				DbConnectionMgr.endDbTransaction(connection,2);
    		throw new NmsException(e.getMessage());
    		} catch (NmsException nmsException){
    			Debug.error(nmsException);
    			throw new RemoteException(e.getMessage());
    		}
    	}
    }
	
	public HashMap<Integer,Integer> queryDbForMeshIds() throws RemoteException {
    	if (!DbConnectionMgr.isUseDbFlag()) return null;
    	Connection connection = null;
    	HashMap<Integer,Integer> userMeshIdMeshIndex = new HashMap<Integer, Integer>();
    	
    	try{
    		connection = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement preparedStatement = connection.prepareStatement("Select distinct userspecifiedmeshid, meshindex from meshindexmap",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

    		ResultSet rs = preparedStatement.executeQuery();
    		
    		while (rs.next()){
    			userMeshIdMeshIndex.put(rs.getInt("userspecifiedmeshid"),rs.getInt("meshindex"));
    		}
    		
    		rs.close();
    		preparedStatement.close();
    		DbConnectionMgr.endDbTransaction(connection,1);
    		return userMeshIdMeshIndex;
    		
    	} catch (Exception e){
    		try {
    			if (connection != null)
    				DbConnectionMgr.endDbTransaction(connection,2);
    		throw new NmsException(e.getMessage());
    		} catch (NmsException nmsException){
    			Debug.error(nmsException);
    			throw new RemoteException(e.getMessage());
    		}
    	}
    }

	public ArrayList<Integer> queryDbForNodeList(int meshId) throws RemoteException {
    	if (!DbConnectionMgr.isUseDbFlag()) return null;
    	Connection connection = null;
    	ArrayList<Integer> nodeList = new ArrayList<Integer>();
    	
    	try{
    		connection = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement preparedStatement = connection.prepareStatement("SELECT DISTINCT nodeipaddr FROM ftevents where meshid = (SELECT meshindex from meshindexmap where userspecifiedmeshid = ?)",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    		preparedStatement.setInt(1,meshId);
    		ResultSet rs = preparedStatement.executeQuery();
    		
    		while (rs.next()){
	    			nodeList.add(rs.getInt("nodeipaddr"));
    		}
    		
    		rs.close();
    		preparedStatement.close();
    		DbConnectionMgr.endDbTransaction(connection,1);
    		return nodeList;
    		
    	} catch (Exception e){
    		try {
    			if (connection != null)
    				DbConnectionMgr.endDbTransaction(connection,2);
    		throw new NmsException(e.getMessage());
    		} catch (NmsException nmsException){
    			Debug.error(nmsException);
    			throw new RemoteException(e.getMessage());
    		}
    	}

	}



	/**
     * Returns FtNmsSchedulerCollection.getInstance()
     */
	public FtNmsSchedulerCollection getFtNmsUpgradeSchedulerCollection(long sessionId) throws RemoteException {
		NmsSession session = null;
		FtNmsSchedulerCollection FtNmsSchedulerCollection = null;
		
		try {
			session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection = FtNmsSchedulerCollection.getInstance();
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
		 	throw new RemoteException(e.getMessage());
	  	}
		
		return(FtNmsSchedulerCollection);
	}

	/**
     * Inserts a FtNmsUpgradeScheduler into the schedule
     */
	public NmsResult insertFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException 
	{
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	returnValue.setReturnStatus(false);
	  	
	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().addFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
		 	throw new RemoteException(e.getMessage());
	  	}
	  	
	  	return returnValue;
	}

	/**
     * Deletes a FtNmsUpgradeScheduler from the schedule
     */
	public NmsResult deleteFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException 
	{
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	
	  	returnValue.setReturnStatus(false);
	  	
	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().deleteFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnValue;
	}
	
	/**
     * Updates a FtNmsUpgradeScheduler in the schedule
     */
	public NmsResult updateFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException {
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	
	  	returnValue.setReturnStatus(false);

	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().updateFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnValue;
	}

	/**
     * Stops a scheduled upgrade
     */
	public NmsResult stopFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException {
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	
	  	returnValue.setReturnStatus(false);

	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().stopFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnValue;
	}
	
	public UpgradeSchedulerStatusDTO getCurrentUpgradeSchedulerStatus(long sessionId, String schedulerName) throws RemoteException {
		NmsSession session = null;
	  	UpgradeSchedulerStatusDTO returnDTO = null;
	  	
	  	try {
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			returnDTO = (UpgradeSchedulerStatusDTO) UpgradeSchedulerStatusDetails.getUpgradeSchedulerStatus().get(schedulerName);
	  		}
	  	} catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnDTO;
	}
	
	public boolean getEdgeMeshNbrsConfig(int nodeIpAddress, long sessionId, int nodeId) throws RemoteException
	{
		NmsSession   session   = getSession(sessionId, nodeIpAddress, 1);
		
		synchronized (session)
		{
			try
			{
				Debug.print("getConfig (" + nodeId + ") called in thread " + getThreadInfo());
				session.beginTransaction();
				
				NodeSysConfig sysConfig = NodeDataCollection.getNodeSysConfigFromCache(nodeId);
				if ((sysConfig != null) && (sysConfig.isManualOperationsAllowed()))
				{
					int transactionId = getNextTransactionId(nodeIpAddress);
														 
					if (sysConfig instanceof LeoAceNodeSysConfig)
					{
						LeoAceNodeSysConfig aceSysConfig = (LeoAceNodeSysConfig)sysConfig;
						session.addPendingTransaction(transactionId);
						aceSysConfig.setForceRefreshFromNode(true);
						aceSysConfig.setVerifyConfigRequested(true);
						aceSysConfig.getEdgeMeshNbrsConfig(transactionId);
						session.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					}
				}	
			}
			catch (Exception e)
			{
				Debug.error(e);
				RemoteException re = new RemoteException();
				re.detail = e;
				throw re;
			}
			finally
			{
				Debug.print("getConfig (" + nodeId + ") returned in thread " + getThreadInfo());
				session.closeTransaction();
			}
		}
		
		return true;
	}
   
}
