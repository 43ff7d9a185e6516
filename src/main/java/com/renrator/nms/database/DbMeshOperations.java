/*
 * Keeps the MeshIndexMap table, which pairs user-specified mesh ids with database mesh indexes and
 * mesh capabilities, and the MeshPosition table of per-mesh x/y positions; it also zeroes
 * lastSetConfigTime for chosen nodes, APs, controllers and CIS units. Every method checks
 * DbConnectionMgr.isUseDbFlag() before any database work. When that flag is off, writes return at
 * once and lookups fall back to NodeDataCollection, the input itself, 0 or null. Except for
 * updateRowInMeshIndexMap, each database path opens its own transaction with beginDbTransaction
 * and ends it with code 1 once its statements succeed. On an exception it logs the error, ends the
 * transaction with code 2 if a connection was obtained, and rethrows the error wrapped in
 * NmsException.
 */
package com.renrator.nms.database;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;

import java.awt.Point;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * All members are static and the class holds no fields, so callers share state only through the
 * database and DbConnectionMgr.
 */
public class DbMeshOperations implements NmsExceptionStrings
{

	/**
	 * Empties MeshIndexMap in one batched transaction and, unless the driver string names MySQL,
	 * restarts MeshIndex_Seq so that its next value is 1.
	 */
	public static void deleteMeshIndexMap() throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{
			// Reads the dbDriverClass property, which defaults to the PostgreSQL driver name; only
			// its text is used here, to choose the second batch statement.
			String Connection_URL = MrmConfigCollection.getInstance().getMrmProperty("dbDriverClass", "org.postgresql.Driver");

			conn = DbConnectionMgr.beginDbTransaction();

			Statement stmt = conn.createStatement();
			String sqlStatementStr = "delete from MeshIndexMap";
			stmt.addBatch(sqlStatementStr);

			// the sequence is only reset for non-MySQL drivers
			if (Connection_URL.contains("mysql") == false)
				sqlStatementStr = "alter sequence MeshIndex_Seq restart with 1";
			stmt.addBatch(sqlStatementStr);
			stmt.executeBatch();
			stmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	public static void deleteMeshIndexGivenUserSpecifiedMeshIndex(int userSpecifiedMesIndex) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{
			conn = DbConnectionMgr.beginDbTransaction();

			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the database mesh index for a user-specified mesh id and creates a MeshIndexMap row
	 * when none exists. With updateMrmDb true, the id is returned unchanged and no lookup is done.
	 * With the database off, the lookup goes to NodeDataCollection.getMeshIndexForNodeMeshId. The
	 * method is synchronized, so two callers in this JVM cannot both miss the lookup and then
	 * insert the same id.
	 */
	public static synchronized int getDbMeshIndexGivenUserSpecifiedMeshIndex(int userSpecifiedMeshIndex, boolean updateMrmDb) throws NmsException
	{
		if (updateMrmDb == true)
		{
			return userSpecifiedMeshIndex;
		}
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return NodeDataCollection.getMeshIndexForNodeMeshId(userSpecifiedMeshIndex);
		}

		Connection conn = null;
		try
		{
			conn = DbConnectionMgr.beginDbTransaction();

			int ansInt = -1;
			String sqlStatementStr = "select meshIndex, userSpecifiedMeshId from MeshIndexMap";
			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = pstmt.executeQuery();
			boolean alreadyExists = false;
			// Scans every row instead of filtering in SQL; the first row whose userSpecifiedMeshId
			// (column 2) matches supplies meshIndex (column 1).
			while (rs.next())
			{
				if (rs.getInt(2) == userSpecifiedMeshIndex)
				{
					alreadyExists = true;
					ansInt = rs.getInt(1);
					break;
				}
			}
			rs.close();
			pstmt.close();

			if (alreadyExists == true)
			{
				DbConnectionMgr.endDbTransaction(conn, 1);
				return ansInt;
			}

			// Only userSpecifiedMeshId is given, so the database fills meshIndex; the select below
			// reads that value back. For example, an unmapped id 42 gets a new row, and the index
			// the database gave that row is returned. If the select finds nothing, -1 is returned.
			sqlStatementStr = "insert into MeshIndexMap (userSpecifiedMeshId) values (?)";
			pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setInt(1, userSpecifiedMeshIndex);
			pstmt.executeUpdate();
			pstmt.close();

			sqlStatementStr = "select meshIndex from MeshIndexMap where userSpecifiedMeshId = ?";
			pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, userSpecifiedMeshIndex);
			rs = pstmt.executeQuery();
			// If several rows carry the id, the last one read wins.
			while (rs.next())
			{
				ansInt = rs.getInt(1);
			}
			rs.close();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
			return ansInt;
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Records a user-specified mesh id with its capabilities. If a row exists, its capabilities
	 * are kept unless they are 0, in which case they and dateTime are overwritten. For example, a
	 * row (7, 0) called with 3 becomes (7, 3), but a row (7, 5) called with 3 stays (7, 5). If no
	 * row exists, a new one is inserted.
	 */
	public static void insertRowIntoMeshIndexMap(int userSpecifiedMeshIndex, int meshCapabilities) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{
			conn = DbConnectionMgr.beginDbTransaction();

			int alreadyExists = 0;
			int nMeshCap = 0;
			int nMeshId = 0;

			String sqlStatementStr = "select userSpecifiedMeshId, meshCapabilities from MeshIndexMap";
			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next())
			{
				nMeshId = rs.getInt(1);
				nMeshCap = rs.getInt(2);
				if (nMeshId == userSpecifiedMeshIndex)
				{
					alreadyExists = 1;

					// The update runs on the same connection while rs is still open; the break
					// right after it stops the loop, so rs is not read again after the write.
					if (nMeshCap ==0)
					{
		               // See if we can update
		               sqlStatementStr = "update MeshIndexMap set meshCapabilities = ?, dateTime = ? where userSpecifiedMeshId = ?";
		               PreparedStatement updatePstmt = conn.prepareStatement(sqlStatementStr);
		               updatePstmt.setInt(1, meshCapabilities);
		               updatePstmt.setTimestamp(2, new Timestamp(Calendar.getInstance().getTimeInMillis()));
		               updatePstmt.setInt(3, userSpecifiedMeshIndex);
		               updatePstmt.executeUpdate();
		               updatePstmt.close();
					}
					break;
				}
			}
			rs.close();
			pstmt.close();

			// An existing id ends the transaction here without an insert, so this method never
			// adds a second row for the same id.
			if (alreadyExists == 1)
			{
				DbConnectionMgr.endDbTransaction(conn, 1);
				return;
			}

			sqlStatementStr = "insert into MeshIndexMap (userSpecifiedMeshId, meshCapabilities) values (?, ?)";
			pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setInt(1, userSpecifiedMeshIndex);
			pstmt.setInt(2, meshCapabilities);
			pstmt.executeUpdate();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}

	}


	/**
	 * Moves a user-specified mesh id onto the row with the given meshIndex. It runs on the
	 * caller's connection and neither begins nor ends a transaction, so committing or undoing the
	 * change is left to the caller. On failure it logs and rethrows but does not touch the
	 * connection.
	 */
	public static void updateRowInMeshIndexMap(Connection conn, int meshIndex, int userSpecifiedMeshIndex, boolean deleteExisting) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		try
		{
			String sqlStatementStr = null;
			PreparedStatement pstmt = null;
			// Without deleteExisting, the move is refused if another mesh index already holds the
			// id. With deleteExisting, every row holding the id is removed first.
			if (deleteExisting == false)
			{
				boolean alreadyExists = false;
				int tmpMeshIndex = 0;
				int tmpUserSpecifiedMeshIndex = 0;

				sqlStatementStr = "select meshIndex, userSpecifiedMeshId from MeshIndexMap where userSpecifiedMeshId = ?";
				pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				pstmt.setInt(1, userSpecifiedMeshIndex);
				ResultSet rs = pstmt.executeQuery();
				while (rs.next())
				{
					tmpMeshIndex = rs.getInt(1);
					tmpUserSpecifiedMeshIndex = rs.getInt(2);

					if (tmpUserSpecifiedMeshIndex == userSpecifiedMeshIndex)
					{
						// A row that already belongs to meshIndex itself is not a conflict. For
						// example, when meshIndex 3 asks for id 7, a row (3, 7) passes and a row
						// (5, 7) causes the exception below.
						if (meshIndex != tmpMeshIndex) // not self
						{
							alreadyExists = true;
							break;
						}
					}
				}
				rs.close();
				pstmt.close();

				if (alreadyExists == true)
				{
					// This is thrown inside the try block, so the catch logs it and wraps it in a
					// second NmsException that carries the same message.
					throw new NmsException("MeshId already exists, restart Hotview\u2122 Server if this change is required");
				}
			}
			else
			{
				// The id is an int, so the concatenated SQL holds a plain number.
				sqlStatementStr = "delete from MeshIndexMap where userSpecifiedMeshId = " + userSpecifiedMeshIndex;
				pstmt = conn.prepareStatement(sqlStatementStr);
				pstmt.executeUpdate();
				pstmt.close();
			}

			// Runs in both branches; it matches on meshIndex and stamps dateTime with the current
			// time.
			sqlStatementStr = "update MeshIndexMap set userSpecifiedMeshId = ?, dateTime = ? where meshIndex = ?";
			pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setInt(1, userSpecifiedMeshIndex);
			pstmt.setTimestamp(2, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.setInt(3, meshIndex);
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch (Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}


	/**
	 * Looks up the mesh index for a user-specified id without creating a row, and returns -1 when
	 * no row matches. With the database off, it uses NodeDataCollection's no-insert lookup
	 * instead.
	 */
	public static int getMeshIndexFromMeshIndexMap(int userSpecifiedMeshIndex) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return NodeDataCollection.getMeshIndexForNodeMeshIdNoInsert(userSpecifiedMeshIndex);
		}

		Connection conn = null;
		try
		{
			conn = DbConnectionMgr.beginDbTransaction();

			int ansInt = -1;
			String sqlStatementStr = "select meshIndex from MeshIndexMap where userSpecifiedMeshId = ?";
			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, userSpecifiedMeshIndex);
			ResultSet rs = pstmt.executeQuery();
			// If several rows match, the last one read wins.
			while (rs.next())
			{
				ansInt = rs.getInt(1);
			}
			rs.close();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
			return ansInt;
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Reverse lookup from mesh index to user-specified id, returning -1 when no row matches. With
	 * the database off, the mesh index itself is returned, so the two ids are treated as equal.
	 */
	public static int getUserSpecifiedMeshIdFromMeshIndexMap(int meshIndex) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return meshIndex;
		}

		Connection conn = null;
		try
		{
			conn = DbConnectionMgr.beginDbTransaction();

			int ansInt = -1;
			String sqlStatementStr = "select userSpecifiedMeshId from MeshIndexMap where meshIndex = ?";
			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, meshIndex);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next())
			{
				ansInt = rs.getInt(1);
			}
			rs.close();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
			return ansInt;
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the mesh capabilities for a mesh index. A missing row and a disabled database both
	 * give 0, the same value as a stored 0, so callers cannot tell these cases apart.
	 */
	public static int getMeshCapabilitiesFromMeshIndexMap(int meshIndex) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return 0;
		}

		Connection conn = null;
		try
		{
			conn = DbConnectionMgr.beginDbTransaction();

			int ansInt = 0;
			String sqlStatementStr = "select MeshCapabilities from MeshIndexMap where meshIndex = ?";
			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, meshIndex);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next())
			{
				ansInt = rs.getInt(1);
			}
			rs.close();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
			return ansInt;
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the stored position of a mesh, or null when the database is off or no MeshPosition
	 * row exists. If several rows match, the last one read sets the point.
	 */
	public static Point getMeshPosition(int meshIndex) throws NmsException
	{
		Point ansPoint = new Point();
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return null;
		}

		Connection conn = null;
		try
		{
			boolean foundPos = false;
			conn = DbConnectionMgr.beginDbTransaction();

			String sqlStatementStr = "select posX, posY from MeshPosition where meshIndex = ?";
			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, meshIndex);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next())
			{
				foundPos = true;
				ansPoint.setLocation(rs.getInt(1), rs.getInt(2));
			}
			rs.close();
			pstmt.close();
			// The transaction ends before the null check, so a lookup that finds no row still ends
			// with code 1.
			DbConnectionMgr.endDbTransaction(conn, 1);

			if (foundPos == false)
				return null;

			return ansPoint;
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
	/**
	 * Inserts or updates the MeshPosition row for a mesh index. pt must not be null, because its
	 * coordinates are read on either path. Point.getX and getY return the int coordinates as
	 * doubles, so casting them back to int changes nothing.
	 */
	public static void setMeshPosition(int meshIndex, Point pt) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{
			conn = DbConnectionMgr.beginDbTransaction();

			String sqlStatementStr = "select posX, posY from MeshPosition where meshIndex = ?";
			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, meshIndex);
			ResultSet rs = pstmt.executeQuery();
			boolean foundPos = false;
			// Only whether a row exists matters here; the coordinates are not read.
			while (rs.next())
			{
				foundPos = true;
			}
			rs.close();
			pstmt.close();

			// An existing row is updated in place, so calling this again for the same mesh index
			// does not add rows.
			if (foundPos == true)
			{
				sqlStatementStr = "update MeshPosition set posX = ?, posY = ? where meshIndex = ?";
				pstmt = conn.prepareStatement(sqlStatementStr);
				pstmt.setInt(1, (int) pt.getX());
				pstmt.setInt(2, (int) pt.getY());
				pstmt.setInt(3, meshIndex);
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				return;
			}

			sqlStatementStr = "insert into MeshPosition (meshIndex, posX, posY) values (?, ?, ?)";
			pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setInt(1, meshIndex);
			pstmt.setInt(2, (int) pt.getX());
			pstmt.setInt(3, (int) pt.getY());
			pstmt.executeUpdate();
			pstmt.close();
			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
	/**
	 * Sets lastSetConfigTime to 0 and dateTime to now for each NodeMiscConfig row whose nodeIpAddr
	 * is in the list. The list must hold at least one element: if it is empty, get(0) throws
	 * before a transaction opens, and that error comes back as an NmsException with no transaction
	 * to end.
	 */
	public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> ipIntAddrArrayList) throws NmsException
	{

		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{

			int limit = ipIntAddrArrayList.size();
			StringBuffer ipList = new StringBuffer("(");
			int i = 0;
			// Stops one element short, so the last value is closed with ")" instead of ","; for
			// example, [10, 20, 30] becomes "(10,20,30)" and [5] becomes "(5)".
			for (i = 0; i < limit - 1; i++)
			{
				ipList.append("" + ipIntAddrArrayList.get(i).intValue() + ",");
			}
			ipList.append("" + ipIntAddrArrayList.get(i).intValue() + ")");

			conn = DbConnectionMgr.beginDbTransaction();

			// The values are spliced into the SQL text as numbers; only the timestamp is bound as
			// a parameter.
			String sqlStatementStr = "UPDATE NodeMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE nodeIpAddr IN " + ipList.toString();

			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.executeUpdate();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Same steps as the node variant, applied to ApMiscConfig rows matched by apSerialInt; an
	 * empty list fails in the same way before a transaction opens.
	 */
	public static void resetLastSetConfigTimeForSelectedAps(ArrayList<Integer> serialAddrArrayList) throws NmsException
	{

		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{

			int limit = serialAddrArrayList.size();
			StringBuffer serialList = new StringBuffer("(");
			int i = 0;
			for (i = 0; i < limit - 1; i++)
			{
				serialList.append("" + serialAddrArrayList.get(i).intValue() + ",");
			}
			serialList.append("" + serialAddrArrayList.get(i).intValue() + ")");

			conn = DbConnectionMgr.beginDbTransaction();

			String sqlStatementStr = "UPDATE ApMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE apSerialInt IN " + serialList.toString();

			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.executeUpdate();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
	/**
	 * Same steps as the node variant, applied to controllerMiscConfig rows matched by cUniqueId.
	 */
	public static void resetLastSetConfigTimeForSelectedControllers(ArrayList<Integer> serialAddrArrayList) throws NmsException
	{

		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{

			int limit = serialAddrArrayList.size();
			StringBuffer serialList = new StringBuffer("(");
			int i = 0;
			for (i = 0; i < limit - 1; i++)
			{
				serialList.append("" + serialAddrArrayList.get(i).intValue() + ",");
			}
			serialList.append("" + serialAddrArrayList.get(i).intValue() + ")");

			conn = DbConnectionMgr.beginDbTransaction();

			String sqlStatementStr = "UPDATE controllerMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE cUniqueId IN " + serialList.toString();

			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.executeUpdate();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Same steps as the node variant, applied to cisMiscConfig rows matched by cUniqueId; each
	 * call updates every listed row in one statement and one transaction.
	 */
	public static void resetLastSetConfigTimeForSelectedCiss(ArrayList<Integer> serialAddrArrayList) throws NmsException
	{

		if (!DbConnectionMgr.isUseDbFlag())
		{
			return;
		}

		Connection conn = null;
		try
		{

			int limit = serialAddrArrayList.size();
			StringBuffer serialList = new StringBuffer("(");
			int i = 0;
			for (i = 0; i < limit - 1; i++)
			{
				serialList.append("" + serialAddrArrayList.get(i).intValue() + ",");
			}
			serialList.append("" + serialAddrArrayList.get(i).intValue() + ")");

			conn = DbConnectionMgr.beginDbTransaction();

			String sqlStatementStr = "UPDATE cisMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE cUniqueId IN " + serialList.toString();

			PreparedStatement pstmt = conn.prepareStatement(sqlStatementStr);
			pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.executeUpdate();
			pstmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch (Exception e)
		{
			Debug.error(e);
			if (conn != null)
			{
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
}
