/*
 * Persists the login credentials held for mesh nodes, FMC entries and access points, and reads
 * them back; ActiveServerHeartbeatTask hands an open instance to loginToAllDevices when a server
 * is promoted. Calls follow the same start-then-end transaction order as the heartbeat DAO.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.NmsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public interface ServerRedundancyLoginsDAO {
	
	public void startTransaction() throws NmsException;

	public void endSucessesTransaction() throws NmsException;

	public void endFailureTransaction() throws NmsException;

	public void insertMeshLoginInfo(LoginInfo loginInfo, int meshID)throws SQLException;

	public void deleteMeshLoginInfo(int meshID)	throws SQLException;

	/**
	 * Removes rows matching either the login's IP or the mesh ID.
	 */
	public void deleteMeshLoginInfo(LoginInfo loginInfo, int meshID)throws SQLException;
	
	public ArrayList<LoginInfo> selectAllMeshLoginInfo(boolean isPreLoadLogin)throws SQLException;
	
	public void insertFMCLoginInfo(CisInfo cisInfo)throws SQLException;

	public void deleteFMCLoginInfo(int cisId)throws SQLException;
	
	public ArrayList<CisInfo> selectAllFMCLoginInfo(boolean isPreLoadLogin)throws SQLException;

	public void insertAPLoginInfo(NodeApInfo apInfo, String username, String password)throws SQLException;

	public void deleteAPLoginInfo(String apSerialNo)throws SQLException;
	
	public void deleteAPGroupLoginInfo(String apGrpName)throws SQLException;
	
	/**
	 * Each map value holds the user name followed by the password.
	 */
	public HashMap<NodeApInfo, ArrayList<String>> selectAllAPLoginInfo(boolean isPreLoadLogin)throws SQLException;

}
