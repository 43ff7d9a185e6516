/*
 * Keeps a database record of the logins this server makes to mesh, FMC (CisInfo) and AP nodes, and
 * replays those logins. The add and remove methods each open their own DAO and wrap the delete and
 * insert steps in one transaction, rolling back on SQLException. Writes are skipped unless the
 * activity status is 1; add methods also proceed when the manager reports the current server
 * active. The load methods read back the records for the default or non-default server set and
 * hand each one to the RMI server object. The two notification methods push a type 34
 * NmsFaultOrConfigChange through the TLV callback, but only when one is registered.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ServerRedundancyUtils 
{
	/**
	 * Each stored mesh login is queued on the RMI server rather than logged in here. A failure on
	 * one entry is logged and the loop moves on; an SQLException from the select reaches the
	 * caller.
	 */
	public static void loadMeshes(ServerRedundancyLoginsDAO redundancyDao, boolean isDefaultServer) throws SQLException
	{
		ArrayList<LoginInfo> meshLoginsList = redundancyDao.selectAllMeshLoginInfo(isDefaultServer);
		for (LoginInfo loginInfo : meshLoginsList)
		{
			try
			{
				NmsRmiUtil.getNmsRmiServerObject().addLoginRequestQueue(loginInfo);
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}
	}
	
	public static void loadFMCs(ServerRedundancyLoginsDAO redundancyDao, boolean isDefaultServer)throws SQLException
	{
		// Each FMC is logged in with this process's client id; per-node failures are logged so the
		// remaining nodes are still tried.
		ArrayList<CisInfo> fmcLoginsList = redundancyDao.selectAllFMCLoginInfo(isDefaultServer);
		for (CisInfo cisInfo : fmcLoginsList)
		{
			try
			{
				NmsRmiUtil.getNmsRmiServerObject().loginToCisNode(RenratorUtil.getClientId(), cisInfo);
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}
	}
	
	public static void loadAPs(ServerRedundancyLoginsDAO redundancyDao, boolean isDefaultServer)throws SQLException
	{
		// The first two strings of each value list are passed as the AP credentials. A shorter
		// list throws inside the try, so that AP is logged and skipped.
		HashMap<NodeApInfo,ArrayList<String>> apLoginsMap = redundancyDao.selectAllAPLoginInfo(isDefaultServer);
		Iterator<NodeApInfo> apLoginsItr = apLoginsMap.keySet().iterator();
		while (apLoginsItr.hasNext())
		{
			try
			{
				// Calling next() inside the try still advances the iterator before any failure, so
				// a bad entry cannot make the loop repeat it.
				NodeApInfo nodeApInfo = apLoginsItr.next();
				ArrayList<String> userDetails = apLoginsMap.get(nodeApInfo);
				NmsRmiUtil.getNmsRmiServerObject().loginIntoAp(RenratorUtil.getClientId(), nodeApInfo,userDetails.get(0),userDetails.get(1),false);
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}
	}	
	
	public static void addAPLoginInfo(NodeApInfo nodeApInfo,String username,String password) 
	{
		// If neither condition holds, the method does nothing and no record is written.
		if(ServerRedundancyManager.getServerActivityStatus() == 1 ||
				ServerRedundancyManager.getInstance().isCurrentServerActive() )
		{
			try
			{
				ServerRedundancyLoginsDAO redundancyDao = new ServerRedundancyLoginsDBDAOImpl();
				try
				{
					redundancyDao.startTransaction();
					//Delete Existing AP Entry
					redundancyDao.deleteAPLoginInfo(nodeApInfo.getApSerialNo());
					redundancyDao.insertAPLoginInfo(nodeApInfo,username,password);
					redundancyDao.endSucessesTransaction();
				}
				catch (SQLException sqlEx)
				{
					ApLogManager.error(sqlEx);
					// The rollback runs only for SQLException; if the rollback itself throws, the
					// outer catch logs it.
					redundancyDao.endFailureTransaction();
				}
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}
		
	}
	
	public static void addFMCLoginInfo(CisInfo cisInfo)
	{
		if(ServerRedundancyManager.getServerActivityStatus() == 1 ||
				ServerRedundancyManager.getInstance().isCurrentServerActive() )
		{
			try
			{
				ServerRedundancyLoginsDAO redundancyDao = new ServerRedundancyLoginsDBDAOImpl();
				try
				{
					redundancyDao.startTransaction();
					//Delete Existing FMC Entry
					redundancyDao.deleteFMCLoginInfo(cisInfo.getCisId());
					redundancyDao.insertFMCLoginInfo(cisInfo);
					redundancyDao.endSucessesTransaction();
				}
				catch (SQLException sqlEx)
				{
					CisLogManager.error(sqlEx);
					redundancyDao.endFailureTransaction();
				}
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}
	}
	
	public static void addMeshLoginInfo(LoginInfo loginInfo,int serverId)
	{
		if(ServerRedundancyManager.getServerActivityStatus() == 1 ||
				ServerRedundancyManager.getInstance().isCurrentServerActive() )
		{
			try
			{
				ServerRedundancyLoginsDAO redundancyDao = new ServerRedundancyLoginsDBDAOImpl();
				try
				{
					redundancyDao.startTransaction();
					//Delete Existing Mesh Entry
					redundancyDao.deleteMeshLoginInfo(loginInfo,serverId);
					redundancyDao.insertMeshLoginInfo(loginInfo,serverId);
					redundancyDao.endSucessesTransaction();
				}
				catch (SQLException sqlEx)
				{
					Debug.error(sqlEx);
					redundancyDao.endFailureTransaction();
				}
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}
	}
	
	public static void removeFMCLoginInfo(int cisId)
	{
		// Unlike the add methods, removal is gated on status 1 alone, not on
		// isCurrentServerActive.
		if(ServerRedundancyManager.getServerActivityStatus() == 1)
		{
			try
			{
				ServerRedundancyLoginsDAO redundancyDao = new ServerRedundancyLoginsDBDAOImpl();
				try
				{
					redundancyDao.startTransaction();
					//Delete Existing FMC Entry
					redundancyDao.deleteFMCLoginInfo(cisId);
					redundancyDao.endSucessesTransaction();
				}
				catch (SQLException sqlEx)
				{
					CisLogManager.error(sqlEx);
					redundancyDao.endFailureTransaction();
				}
			}
			catch(Exception nmsEx)
			{
				CisLogManager.error(nmsEx);
			}
		}
		
	}
	
	public static void removeAPLoginInfo(String serialNo)
	{
		if(ServerRedundancyManager.getServerActivityStatus() == 1)
		{
			try
			{
				ServerRedundancyLoginsDAO redundancyDao = new ServerRedundancyLoginsDBDAOImpl();
				try
				{
					redundancyDao.startTransaction();
					//Delete Existing AP Entry
					redundancyDao.deleteAPLoginInfo(serialNo);
					redundancyDao.endSucessesTransaction();
				}
				catch (SQLException sqlEx)
				{
					CisLogManager.error(sqlEx);
					redundancyDao.endFailureTransaction();
				}
			}
			catch(Exception nmsEx)
			{
				CisLogManager.error(nmsEx);
			}
		}
		
	}
	
	public static void removeMeshLoginInfo(int serverId)
	{
		if(ServerRedundancyManager.getServerActivityStatus() == 1)
		{
			try
			{
				ServerRedundancyLoginsDAO redundancyDao = new ServerRedundancyLoginsDBDAOImpl();
				try
				{
					redundancyDao.startTransaction();
					//Delete Existing Mesh Entry
					redundancyDao.deleteMeshLoginInfo(serverId);
					redundancyDao.endSucessesTransaction();
				}
				catch (SQLException sqlEx)
				{
					Debug.error(sqlEx);
					redundancyDao.endFailureTransaction();
				}
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}
		
	}
	
	/**
	 * Order is FMCs, then meshes, then APs. An SQLException from any select stops the loads that
	 * come after it.
	 */
	public static void loginToAllDevices(ServerRedundancyLoginsDAO redundancyDao, boolean isDefaultServer) throws SQLException
	{
		loadFMCs(redundancyDao,isDefaultServer);
		loadMeshes(redundancyDao,isDefaultServer);
		loadAPs(redundancyDao, isDefaultServer);
	}
	
	public static void releaseAllConnections()
	{
		// With no callback registered, neither the notification is sent nor is the FtConnectionMgr
		// closed.
		if(NodeDataCollection.getITlvCallbackInterface() != null)
		{
			NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
			try
			{
				// The type and subtype are fixed values; sendSwitchOverNotification uses the same
				// type with a caller-chosen subtype.
				nmsFaultOrConfigChange.setType(34);
				nmsFaultOrConfigChange.setSubType(107);
				NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(nmsFaultOrConfigChange);
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
			// The catch above swallows notification failures, so the connection manager is closed
			// even when delivery throws.
			FtConnectionMgr.getInstance().close();
		}
	}
	
	public static void sendSwitchOverNotification(int subType)
	{
		if(NodeDataCollection.getITlvCallbackInterface() != null)
		{
			NmsFaultOrConfigChange nmsOrFaultConfigChange = new NmsFaultOrConfigChange();
			try
			{
				nmsOrFaultConfigChange.setType(34);
				nmsOrFaultConfigChange.setSubType(subType);
				// The local address is set as the source IP of the switch-over notice.
				nmsOrFaultConfigChange.setSrcIp(ServerRedundancyManager.getInstance().getLocalAddress());
				NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(nmsOrFaultConfigChange);		
			}
			catch(Exception nmsEx)
			{
				Debug.error(nmsEx);
			}
		}		
	}
	
	
}
