/*
 * Stores device logins in three tables, one each for mesh, FMC and AP entries, on the connection
 * opened by startTransaction. Passwords go through the configured string encrypter on insert and
 * are decrypted on select, so callers handle plain text. The select methods build fresh
 * collections from the rows; a row whose password cannot be decrypted is logged and skipped, so a
 * result can hold fewer entries than the table.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class ServerRedundancyLoginsDBDAOImpl implements ServerRedundancyLoginsDAO {
	
	/**
	 * Set by startTransaction; every insert, delete and select needs it, while the end methods do
	 * nothing if it is still null.
	 */
	private Connection dbConn = null;
	
	
	@Override
	public void startTransaction() throws NmsException {
		dbConn = DbConnectionMgr.beginDbTransaction();
	}

	@Override
	public void endSucessesTransaction() throws NmsException {
		if(dbConn != null)
			DbConnectionMgr.endDbTransaction(dbConn,
					1);

	}

	@Override
	public void endFailureTransaction() throws NmsException {
		if(dbConn != null)
			DbConnectionMgr.endDbTransaction(dbConn,
					2);
	}

	@Override
	public void insertMeshLoginInfo(LoginInfo loginInfo, int meshID)
			throws SQLException {
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"INSERT INTO SrvReduMeshLoginInfo (meshIp, userName, password, meshID, preLoadMesh, context) " +
				"VALUES (?, ?, ?, ?, ?, ?)");
		
        preparedStmnt.setInt(1, loginInfo.getIpAddress());
        preparedStmnt.setString(2, loginInfo.getUsername());
	   	// An encryption failure is logged and not rethrown.
	   	try {
			preparedStmnt.setString(3,RenratorUtil.getConfigEncrypter().encrypt(loginInfo.getPassword()));
		} catch (StringEncrypter.EncryptionException e) {
			Debug.error(e);
		}
	   	preparedStmnt.setInt(4, meshID);
	   	// This flag drives the filter in selectAllMeshLoginInfo.
	   	preparedStmnt.setBoolean(5, loginInfo.isPreLoad());
	   	preparedStmnt.setInt(6, loginInfo.getContext());
        preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public void deleteMeshLoginInfo(int meshID) throws SQLException {
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"DELETE FROM SrvReduMeshLoginInfo WHERE meshID= ?");
	   	preparedStmnt.setInt(1, meshID);
        preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public void deleteMeshLoginInfo(LoginInfo loginInfo, int meshID)
			throws SQLException {
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"DELETE FROM SrvReduMeshLoginInfo WHERE meshIp = ? OR meshID = ?");
	   	preparedStmnt.setInt(1, loginInfo.getIpAddress());
	   	preparedStmnt.setInt(2, meshID);
        preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public ArrayList<LoginInfo> selectAllMeshLoginInfo(boolean isPreLoadLogin)
			throws SQLException {
		ArrayList<LoginInfo> loginsList = new ArrayList<LoginInfo>();

		String query = "SELECT * FROM SrvReduMeshLoginInfo ";
		// False keeps only rows not marked preload; true returns every row. With one row flagged
		// true and one false, a false argument returns just the second.
		if(!isPreLoadLogin)
			query +=" WHERE preLoadMesh= 'false'";
		PreparedStatement preparedStmnt = dbConn.prepareStatement(query);
		ResultSet rSet = preparedStmnt.executeQuery();

		while(rSet.next()){
			LoginInfo loginInfo;
			try {
				loginInfo = new LoginInfo(rSet.getString("userName"), 
						RenratorUtil.getConfigEncrypter().decrypt(
								rSet.getString("password")), rSet.getInt("meshIp"));
				loginInfo.setPreLoad(rSet.getBoolean("preLoadMesh"));
				loginInfo.setContext(rSet.getInt("context"));
				loginsList.add(loginInfo);
			} catch (StringEncrypter.EncryptionException e) {
				// A row that fails to decrypt is dropped and the loop moves on to the next row.
				Debug.error(e);
			}
		}
		preparedStmnt.close();
		return loginsList;
	}

	@Override
	public void insertFMCLoginInfo(CisInfo cisInfo) throws SQLException {
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
			"INSERT INTO SrvReduCisLoginInfo (cisIp, userName, password, cisID, preLoad, context) " +
			"VALUES (?, ?, ?, ?, ?, ?)");
        preparedStmnt.setInt(1, cisInfo.getIpAddress());
        preparedStmnt.setString(2, cisInfo.getUsername());
	   	// Same encryption handling as the mesh insert.
	   	try {
			preparedStmnt.setString(3,RenratorUtil.getConfigEncrypter().encrypt(cisInfo.getPassword()));
		} catch (StringEncrypter.EncryptionException e) {
			Debug.error(e);
		}
	   	preparedStmnt.setInt(4, cisInfo.getCisId());
	   	preparedStmnt.setBoolean(5, cisInfo.isPreload());
	   	preparedStmnt.setInt(6, cisInfo.getContext());
        preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public void deleteFMCLoginInfo(int cisID) throws SQLException {
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"DELETE FROM SrvReduCisLoginInfo WHERE cisID= ?");
	   	preparedStmnt.setInt(1, cisID);
        preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public ArrayList<CisInfo> selectAllFMCLoginInfo(boolean isPreLoadLogin)
			throws SQLException {
		ArrayList<CisInfo> loginsList = new ArrayList<CisInfo>();

		String query = "SELECT * FROM SrvReduCisLoginInfo ";
		// Same preload filter as the mesh select, applied to the preLoad column.
		if(!isPreLoadLogin)
			query +=" WHERE preLoad= 'false'";
		PreparedStatement preparedStmnt = dbConn.prepareStatement(query);
		ResultSet rSet = preparedStmnt.executeQuery();

		while(rSet.next()){
			try {
				CisInfo cisInfo = new CisInfo();
				cisInfo.setUsername(rSet.getString("userName"));
				cisInfo.setPassword(RenratorUtil.getConfigEncrypter().decrypt(
										rSet.getString("password")));
				cisInfo.setIpAddress(rSet.getInt("cisIp"));
				cisInfo.setPreload(rSet.getBoolean("preLoad"));
				cisInfo.setContext(rSet.getInt("context"));
				
				loginsList.add(cisInfo);
			} catch (StringEncrypter.EncryptionException e) {
				Debug.error(e);
			}
		}
		preparedStmnt.close();
		return loginsList;
	}

	@Override
	public void insertAPLoginInfo(NodeApInfo nodeApInfo, String username, String password)
			throws SQLException {
		// Unlike the other inserts, the credentials arrive as separate arguments and the table has
		// no preload column.
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"INSERT INTO SrvReduAPLoginInfo (apIp, apSerial, apMac, groupName, userName, password) " +
				"VALUES (?, ?, ?, ?, ?, ?)");
		preparedStmnt.setInt(1, nodeApInfo.getIpAddr());
		preparedStmnt.setString(2, nodeApInfo.getApSerialNo());
		preparedStmnt.setLong(3, nodeApInfo.getApMac());
		preparedStmnt.setString(4, nodeApInfo.getApGroupName());
        preparedStmnt.setString(5, username);
	   	try {
			preparedStmnt.setString(6,RenratorUtil.getConfigEncrypter().encrypt(password));
		} catch (StringEncrypter.EncryptionException e) {
			Debug.error(e);
		}
        preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public void deleteAPGroupLoginInfo(String groupName) throws SQLException {
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"DELETE FROM SrvReduAPLoginInfo WHERE groupName= ?");
	   	preparedStmnt.setString(1, groupName);
        preparedStmnt.execute();
		preparedStmnt.close();		
	}

	@Override
	public void deleteAPLoginInfo(String apSerialNo)
			throws SQLException {
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"DELETE FROM SrvReduAPLoginInfo WHERE apSerial= ?");
	   	preparedStmnt.setString(1, apSerialNo);
        preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public HashMap<NodeApInfo, ArrayList<String>> selectAllAPLoginInfo(boolean isPreLoadLogin)
			throws SQLException {
		HashMap<NodeApInfo, ArrayList<String>> loginsList = new HashMap<NodeApInfo, ArrayList<String>>();

		String query = "SELECT * FROM SrvReduAPLoginInfo ";
		PreparedStatement preparedStmnt = dbConn.prepareStatement(query);
		ResultSet rSet = preparedStmnt.executeQuery();

		while(rSet.next()){
			try {
				NodeApInfo apInfo = new NodeApInfo();
				apInfo.setIpAddr(rSet.getInt("apIp"));
				apInfo.setApSerialNo(rSet.getString("apSerial"));
				apInfo.setApMac(rSet.getLong("apMac"));
				apInfo.setApGroupName(rSet.getString("groupName"));
				// user name followed by password
				ArrayList<String> userNameList = new ArrayList<String>(2);
				userNameList.add(rSet.getString("userName"));
				userNameList.add(RenratorUtil.getConfigEncrypter().decrypt(
						rSet.getString("password")));
				
				// HashMap.put replaces the value of an equal key already present, so rows with
				// equal NodeApInfo keys keep only the last one read.
				loginsList.put(apInfo, userNameList);
			} catch (StringEncrypter.EncryptionException e) {
				Debug.error(e);
			}
		}
		preparedStmnt.close();
		return loginsList;
	}

}
