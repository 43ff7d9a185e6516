/*
 * Persists the standalone AP login list in the SApLoginInfo table when database use is enabled,
 * and reads it back. Saving replaces the whole table inside one transaction: a private delete runs
 * on the caller's connection, then every entry is batch-inserted, and the transaction is
 * committed, or rolled back on any failure. Loading counts the rows first, sizes the array from
 * that count, then fills it from a second query. Errors are logged and rethrown as ApException.
 */
package com.renrator.nms.ap.standalone;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class StandaloneApDbUtil
{
    /**
     * Runs on the caller's open transaction and does not commit; a failure here reaches the
     * caller's catch, which rolls back so the table is not left emptied.
     */
    private static void deleteSApLoginInfoFromDb(Connection conn)
	    throws ApException
    {
	if (!DbConnectionMgr.isUseDbFlag())
	{
	    return;
	}
	PreparedStatement stmt;
	try
	{
	    stmt = conn.prepareStatement("delete from SApLoginInfo");
	    stmt.execute();
	    stmt.close();
	} catch (Exception e)
	{
	    ApLogManager.error(e);
	    throw new ApException(e.getMessage(), e);
	}

    }

    public static void insertSApLoginInfoIntoDb(StandaloneApInfo[] sapLoginInfo)
	    throws ApException
    {
	// With the database disabled this is a no-op; StandaloneApMgr then writes an XML file instead.
	if (!DbConnectionMgr.isUseDbFlag())
	{
	    return;
	}
	Connection conn = null;
	PreparedStatement stmt;
	try
	{
	    conn = DbConnectionMgr.beginDbTransaction();
	    deleteSApLoginInfoFromDb(conn);
	    stmt = conn.prepareStatement("insert into SApLoginInfo (serNo, ipAddress, macAddress, groupName) values (?, ?, ?, ?)");
	    for (int i = 0; i < sapLoginInfo.length; i++)
	    {
		stmt.setString(1, sapLoginInfo[i].getApSerialNo());
		stmt.setInt(2, sapLoginInfo[i].getIpAddr());
		stmt.setLong(3, sapLoginInfo[i].getApMac());
		// A null or empty group name is stored as "DEFAULT", so every saved row carries a
		// non-empty group.
		if ((sapLoginInfo[i].getApGroupName()) != null
			&& !(sapLoginInfo[i].getApGroupName()).equals(""))
		    stmt.setString(4, sapLoginInfo[i].getApGroupName());
		else
		    stmt.setString(4, "DEFAULT");
		stmt.addBatch();
	    }
	    stmt.executeBatch();
	    stmt.close();
	    // 1 = commit
	    DbConnectionMgr.endDbTransaction(conn, 1);
	} catch (Exception e)
	{
	    ApLogManager.error(e);
	    try
	    {
		// 2 = rollback
		if (conn != null)
		    DbConnectionMgr.endDbTransaction(conn, 2);
	    } catch (Exception e1)
	    {
		ApLogManager.error(e1);
	    }
	    throw new ApException(e.getMessage(), e);
	}
    }

    public static StandaloneApInfo[] selectSApLoginInfoFromDb()
	    throws ApException
    {
	if (!DbConnectionMgr.isUseDbFlag())
	{
	    return null;
	}
	StandaloneApInfo sApLoginInfo[] = null;
	Connection conn = null;
	PreparedStatement stmt;
	PreparedStatement stmt2;
	ResultSet rs;
	ResultSet rs2;
	try
	{
	    conn = DbConnectionMgr.beginDbTransaction();
	    stmt = conn.prepareStatement("select serNo from SApLoginInfo",
		    ResultSet.TYPE_SCROLL_INSENSITIVE,
		    ResultSet.CONCUR_READ_ONLY);
	    rs = stmt.executeQuery();
	    // The scroll-insensitive cursor lets last() jump to the final row so getRow() gives the
	    // row count; an empty table yields 0 and an empty array.
	    rs.last();
	    int recCount = rs.getRow();
	    stmt.close();
	    sApLoginInfo = new StandaloneApInfo[recCount];

	    int i = 0;
	    stmt2 = conn.prepareStatement("select serNo, ipAddress, macAddress, groupName from SApLoginInfo",
		    ResultSet.TYPE_SCROLL_INSENSITIVE,
		    ResultSet.CONCUR_READ_ONLY);
	    rs2 = stmt2.executeQuery();
	    while (rs2.next())
	    {
		sApLoginInfo[i] = new StandaloneApInfo();
		sApLoginInfo[i].setApSerialNo(rs2.getString("serNo"));
		sApLoginInfo[i].setIpAddr(rs2.getInt("ipAddress"));
		sApLoginInfo[i].setApMac(rs2.getLong("macAddress"));
		sApLoginInfo[i].setApGroupName(rs2.getString("groupName"));
		i++;
		// Stops at the counted size so rows added between the two queries cannot overrun the
		// array; if fewer rows come back, the trailing slots stay null.
		if (i == recCount)
		    break;
	    }
	    for (int j = 0; j < recCount; j++)
	    {
		rs2.close();
	    }
	    stmt2.close();
	    // 1 = commit
	    DbConnectionMgr.endDbTransaction(conn, 1);
	} catch (Exception e)
	{
	    ApLogManager.error(e);
	    try
	    {
		if (conn != null)
		{
		    // 2 = rollback
		    DbConnectionMgr.endDbTransaction(conn, 2);
		}
	    } catch (Exception e1)
	    {
		ApLogManager.error(e1);
	    }
	    throw new ApException(e.getMessage(), e);
	}
	return sApLoginInfo;
    }
}
