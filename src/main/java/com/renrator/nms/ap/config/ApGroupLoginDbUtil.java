/*
 * Stores the AP group login list in the ApGroupLoginInfo table and does nothing when database use
 * is off; in that case the select returns null. Saving deletes every row and batch-inserts the
 * given entries on one connection taken from beginDbTransaction and handed to endDbTransaction.
 * Loading counts the rows first, sizes the array from that count, then fills it from a second
 * query. Failures are logged and rethrown wrapped in ApException.
 */
package com.renrator.nms.ap.config;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ApGroupLoginDbUtil {

	/**
	 * Private and run on the caller's connection, so the delete and the following inserts share
	 * one transaction.
	 */
	private static void deleteApLoginInfoFromDb(Connection connection) throws ApException {
		if (!DbConnectionMgr.isUseDbFlag())
			return;

		try {
			PreparedStatement deleteStatement = connection.prepareStatement("delete from ApGroupLoginInfo");
			
			deleteStatement.execute();
			deleteStatement.close();
			
		} catch (Exception  e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}		
	}
	
	public static void insertApLoginInfoIntoDb(ApGroupLoginInfo[] apInfoList) throws ApException {
		if (!DbConnectionMgr.isUseDbFlag())
			return;

		try {
			Connection connection = DbConnectionMgr.beginDbTransaction();
			
			deleteApLoginInfoFromDb(connection);
			
			// The username and password columns receive the stored (encrypted) values from the
			// plain getters; loadstatus holds the preload flag.
			PreparedStatement insertApLoginInfoStatement = connection.prepareStatement("insert into ApGroupLoginInfo (groupname, username, password, loadstatus) values (?, ?, ?, ?)");

			for (int i = 0;i < apInfoList.length; i++) {
				insertApLoginInfoStatement.setString(1, apInfoList[i].getGroupName());
				insertApLoginInfoStatement.setString(2, apInfoList[i].getUsername());
				insertApLoginInfoStatement.setString(3, apInfoList[i].getPassword());
				insertApLoginInfoStatement.setBoolean(4, apInfoList[i].isPreloadApGroup());

				insertApLoginInfoStatement.addBatch();
				
			}

			// An empty list adds no batch entries, so the table is left empty after the delete.
			insertApLoginInfoStatement.executeBatch();
			insertApLoginInfoStatement.close();
			
			DbConnectionMgr.endDbTransaction(connection, 1);			
			
		} catch (Exception  e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}		
	}
	
	public static ApGroupLoginInfo[] selectApLoginInfoFromDb() throws ApException {
		if (!DbConnectionMgr.isUseDbFlag())
			return null;

		try {
			Connection connection = DbConnectionMgr.beginDbTransaction();
			PreparedStatement selectGroupNamesStatement = connection.prepareStatement("select groupname from ApGroupLoginInfo"
					, ResultSet.TYPE_SCROLL_INSENSITIVE
					, ResultSet.CONCUR_READ_ONLY);			
			ResultSet resultSet = selectGroupNamesStatement.executeQuery();
			// The scroll-insensitive result set allows last(); getRow then gives the row count,
			// which is 0 for an empty table and gives an empty array.
			resultSet.last();
			int numGroups = resultSet.getRow();
			selectGroupNamesStatement.close();
			
			ApGroupLoginInfo[] apInfoList = new ApGroupLoginInfo[numGroups];
			int i = 0;
			
			PreparedStatement selectApLoginInfoStatement = connection.prepareStatement("select groupname, username, password, loadstatus from ApGroupLoginInfo"
					, ResultSet.TYPE_SCROLL_INSENSITIVE
					, ResultSet.CONCUR_READ_ONLY);
			
			resultSet = selectApLoginInfoStatement.executeQuery();
			while (resultSet.next()) {
				apInfoList[i] = new ApGroupLoginInfo(resultSet.getString("groupname"));
				apInfoList[i].setUsername(resultSet.getString("username"));
				apInfoList[i].setPassword(resultSet.getString("password"));
				apInfoList[i].setPreloadApGroup(resultSet.getBoolean("loadstatus"));
				
				i++;
				// Stops once the array is full, so rows added between the two queries cannot
				// overrun it; if rows were removed, the trailing slots stay null.
				if (i == numGroups) break;
			}

			for (int j = 0; j < numGroups; j++)
				resultSet.close();

			selectApLoginInfoStatement.close();
			
			DbConnectionMgr.endDbTransaction(connection, 1);
			return apInfoList;
		} catch (Exception  e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}		
	}	
}
