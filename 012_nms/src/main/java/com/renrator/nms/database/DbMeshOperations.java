/*
 * Keeps the MeshIndexMap table, which pairs a database-side meshIndex with a user-specified mesh
 * id and its capabilities, plus MeshPosition coordinates and the lastSetConfigTime resets for
 * nodes, APs and controllers. Every method first checks DbConnectionMgr.isUseDbFlag(); without a
 * database it either does nothing, returns a fixed value, or delegates mesh-id lookups to
 * NodeDataCollection. Most methods open their own transaction through DbConnectionMgr, end it with
 * 1 on the normal path and with 2 in the catch path, and wrap any failure in NmsException after
 * logging it. updateRowInMeshIndexMap is the exception: it runs on a connection the caller
 * supplies and never begins or ends a transaction itself.
 */
package com.renrator.nms.database;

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

public class DbMeshOperations implements NmsExceptionStrings {

	/**
	 * Empties the whole mapping and restarts MeshIndex_Seq at 1, sending both statements in one
	 * batch inside a single transaction.
	 */
	public static void deleteMeshIndexMap() throws NmsException
	{
		if (! DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection tx = null;
		try
		{
			tx = DbConnectionMgr.beginDbTransaction();
			Statement stmt = tx.createStatement();
			stmt.addBatch("delete from MeshIndexMap");
			stmt.addBatch("alter sequence MeshIndex_Seq restart with 1");

			stmt.executeBatch();
			stmt.close();
			DbConnectionMgr.endDbTransaction(tx, 1);
		}
		catch ( Exception e)
		{
			Debug.error(e);
			if (tx != null) {
				DbConnectionMgr.endDbTransaction(tx, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Translates a user-specified mesh id into a meshIndex and creates the mapping if none exists.
	 * When dbMeshIndex is true, the argument is already a meshIndex and comes back unchanged.
	 */
	public static int getDbMeshIndexGivenUserSpecifiedMeshIndex(int userSpecifiedMeshIndex, boolean dbMeshIndex) throws NmsException {
		if (dbMeshIndex) {
			return userSpecifiedMeshIndex;
		}

		if (! DbConnectionMgr.isUseDbFlag()) {
			// Without a database the in-memory NodeDataCollection mapping is used instead, through
			// its inserting variant.
			return NodeDataCollection.getMeshIndexForNodeMeshId(userSpecifiedMeshIndex);
		}

		PreparedStatement s = null;
		ResultSet rset = null;

		Connection tx = null;
		try
		{
			tx = DbConnectionMgr.beginDbTransaction();

			int meshIndex = -1;
			s = tx.prepareStatement("select meshIndex, userSpecifiedMeshId from MeshIndexMap", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);

			rset = s.executeQuery();
			boolean foundEntry = false;
			// Every row is read and compared in Java rather than filtered in SQL, and the first
			// row whose userSpecifiedMeshId (column 2) matches wins.
			while (rset.next()) {
				if (rset.getInt(2) == userSpecifiedMeshIndex) {
					meshIndex = rset.getInt(1);
					foundEntry = true;
					break;
				}
			}
			rset.close();
			s.close();

			if (foundEntry) {
				DbConnectionMgr.endDbTransaction(tx, 1);
				return meshIndex;
			}

			// The insert supplies no meshIndex, so the database assigns that column and the select
			// below reads the assigned value back inside the same transaction.
			PreparedStatement s1 = tx.prepareStatement("insert into MeshIndexMap (userSpecifiedMeshId) values (?)");
			s1.setInt(1, userSpecifiedMeshIndex);
			s1.executeUpdate();
			s1.close();

			PreparedStatement s2 = tx.prepareStatement("select meshIndex from MeshIndexMap where userSpecifiedMeshId = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			s2.setInt(1, userSpecifiedMeshIndex);

			rset = s2.executeQuery();
			// If several rows carry the id, the last row read sets meshIndex; -1 remains only if
			// the freshly inserted row is not found.
			while (rset.next()) {
				meshIndex = rset.getInt(1);
			}
			rset.close();
			s2.close();
			DbConnectionMgr.endDbTransaction(tx, 1);
			return meshIndex;
		}
		catch ( Exception e)
		{
			Debug.error(e);
			if (tx != null) {
				DbConnectionMgr.endDbTransaction(tx, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Records capabilities for a user-specified mesh id, adding a row when the id is new. For an
	 * existing row, only a capabilities value of 0 is overwritten, so a nonzero value already
	 * stored is kept. For example, stored 0 with an argument of 5 becomes 5, while stored 3 stays
	 * 3.
	 */
	public static void insertRowIntoMeshIndexMap(int userSpecifiedMeshIndex, int meshCapabilties) throws NmsException
	{
		if (! DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection tx = null;
		try
		{
			tx = DbConnectionMgr.beginDbTransaction();

			PreparedStatement s1 = null;
			ResultSet rset = null;
			int existingMeshCapabilities = 0;
			s1 = tx.prepareStatement("select userSpecifiedMeshId, meshCapabilities from MeshIndexMap", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);

			rset = s1.executeQuery();
			boolean foundEntry = false;
			int tempUserSpecifiedMeshIndex;
			while (rset.next()) {
				tempUserSpecifiedMeshIndex = rset.getInt(1);
				// existingMeshCapabilities is overwritten for every row scanned, but the loop
				// breaks on the match, so the value tested belongs to the matching row.
				existingMeshCapabilities = rset.getInt(2);
				if (tempUserSpecifiedMeshIndex == userSpecifiedMeshIndex) {
					foundEntry = true;
					if (existingMeshCapabilities == 0) {
						// dateTime is refreshed together with the capabilities so the row shows
						// when they were set.
						PreparedStatement s2 = tx.prepareStatement("update MeshIndexMap set meshCapabilities = ?, dateTime = ? where userSpecifiedMeshId = ?");
						s2.setInt(1, meshCapabilties);
						s2.setTimestamp(2, new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
						s2.setInt(3, userSpecifiedMeshIndex);
						s2.executeUpdate();
						s2.close();
					}
					break;
				}
			}
			rset.close();
			s1.close();

			if (foundEntry) {
				DbConnectionMgr.endDbTransaction(tx, 1);
				return;
			}

			PreparedStatement s3 = tx.prepareStatement("insert into MeshIndexMap (userSpecifiedMeshId, meshCapabilities) values (?, ?)");
			s3.setInt(1, userSpecifiedMeshIndex);
			s3.setInt(2, meshCapabilties);
			s3.executeUpdate();
			s3.close();

			DbConnectionMgr.endDbTransaction(tx, 1);
		}
		catch ( Exception e)
		{
			Debug.error(e);
			if (tx != null) {
				DbConnectionMgr.endDbTransaction(tx, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Moves the row at meshIndex to a new user-specified id on the caller's connection; committing
	 * or rolling back is left to the caller. With insertEvenIfExist false, the change is refused
	 * if a different meshIndex already holds the new id; with it true, any rows holding that id
	 * are deleted first.
	 */
	public static void updateRowInMeshIndexMap(Connection tx, int meshIndex, int newUserSpecifiedMeshIndex, boolean insertEvenIfExist) throws NmsException
	{
		if (! DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		try 
		{
			if (! insertEvenIfExist) {
				PreparedStatement s1 = null;
				ResultSet rset = null;
				s1 = tx.prepareStatement("select meshIndex, userSpecifiedMeshId from MeshIndexMap where userSpecifiedMeshId = ?", 
						ResultSet.TYPE_SCROLL_INSENSITIVE, 
						ResultSet.CONCUR_READ_ONLY);
				s1.setInt(1, newUserSpecifiedMeshIndex);

				rset = s1.executeQuery();
				boolean foundEntry = false;
				int tempMeshIndex, tempUserSpecifiedMeshIndex;
				while (rset.next()) {
					tempMeshIndex = rset.getInt(1);
					tempUserSpecifiedMeshIndex = rset.getInt(2);
					// A row with the same meshIndex is not a conflict, so reassigning a mesh its
					// current id passes the check.
					if ((tempUserSpecifiedMeshIndex == newUserSpecifiedMeshIndex) && (meshIndex != tempMeshIndex)) {
						foundEntry = true;
						break;
					}
				}
				rset.close();
				s1.close();

				if (foundEntry) {
					// This exception is thrown inside the try, so the catch below logs it and
					// wraps it again in an NmsException with the same message.
					throw new NmsException("MeshId already exists, restart Hotview Server if this change is required");
				}
			}
			else {
				PreparedStatement s2 = tx.prepareStatement("delete from MeshIndexMap where userSpecifiedMeshId = " + newUserSpecifiedMeshIndex);
				s2.executeUpdate();
				s2.close();

			}

			// The update keys on meshIndex, so the database-side index stays fixed while the
			// user-visible id and dateTime change.
			PreparedStatement s3 = tx.prepareStatement("update MeshIndexMap set userSpecifiedMeshId = ?, dateTime = ? where meshIndex = ?");
			s3.setInt(1, newUserSpecifiedMeshIndex);
			s3.setTimestamp(2, new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
			s3.setInt(3, meshIndex);
			s3.executeUpdate();
			s3.close();
		}
		catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Looks up meshIndex for a user-specified id without creating a mapping, returning -1 when no
	 * row matches.
	 */
	public static int getMeshIndexFromMeshIndexMap(int userSpecifiedMeshIndex) throws NmsException
	{
		int meshIndex = -1;
		if (! DbConnectionMgr.isUseDbFlag()) {
			// The NoInsert variant keeps this lookup read-only in memory too, unlike the fallback
			// in getDbMeshIndexGivenUserSpecifiedMeshIndex.
			return NodeDataCollection.getMeshIndexForNodeMeshIdNoInsert(userSpecifiedMeshIndex);

		}

		try
		{
			Connection tx = DbConnectionMgr.beginDbTransaction();
			PreparedStatement s2 = tx.prepareStatement(
					"select meshIndex from MeshIndexMap where userSpecifiedMeshId = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			s2.setInt(1, userSpecifiedMeshIndex);
			ResultSet rset = s2.executeQuery();
			// With duplicate ids, the last row read decides the result.
			while (rset.next()) {
				meshIndex = rset.getInt(1);
			}
			rset.close();
			s2.close();

			DbConnectionMgr.endDbTransaction(tx, 1);
		}
		catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
		return meshIndex;
	}

	/**
	 * Reverse lookup from meshIndex to the user-specified id; -1 means no row. Without a database
	 * the two numbering schemes are treated as identical, so the argument is returned as is.
	 */
	public static int getUserSpecifiedMeshIdFromMeshIndexMap(int meshIndex) throws NmsException
	{
		int userSpecifiedMeshId = -1;

		if (! DbConnectionMgr.isUseDbFlag()) {
			return meshIndex;
		}

		try
		{
			Connection tx = DbConnectionMgr.beginDbTransaction();
			PreparedStatement s2 = tx.prepareStatement(
					"select userSpecifiedMeshId from MeshIndexMap where meshIndex = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);

			s2.setInt(1, meshIndex);
			ResultSet rset = s2.executeQuery();
			while (rset.next()) {
				userSpecifiedMeshId = rset.getInt(1);
			}

			rset.close();
			s2.close();

			DbConnectionMgr.endDbTransaction(tx, 1);
		}
		catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
		return userSpecifiedMeshId;
	}

	/**
	 * Returns the stored capabilities for a meshIndex, with 0 both when no database is used and
	 * when no row exists; callers cannot tell these cases apart from a stored 0.
	 */
	public static int getMeshCapabilitiesFromMeshIndexMap(int meshIndex) throws NmsException 
	{
		int meshCapabilities = 0;
		if (! DbConnectionMgr.isUseDbFlag()) {
			return meshCapabilities;
		}

		try
		{
			Connection tx = DbConnectionMgr.beginDbTransaction();
			PreparedStatement s2 = tx.prepareStatement(
					"select MeshCapabilities from MeshIndexMap where meshIndex = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			s2.setInt(1, meshIndex);
			ResultSet rset = s2.executeQuery();
			while (rset.next()) {
				meshCapabilities = rset.getInt(1);
			}
			rset.close();
			s2.close();

			DbConnectionMgr.endDbTransaction(tx, 1);
		}
		catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

		return meshCapabilities;
	}

	/**
	 * Returns the saved position of a mesh, or null when no database is used or no MeshPosition
	 * row exists. The separate flag is needed because a Point at (0,0) would otherwise look the
	 * same as a missing row.
	 */
	public static Point getMeshPosition(int meshIndex) throws NmsException {
		Point p = new Point();
		boolean meshPositionExists = false;
		if (! DbConnectionMgr.isUseDbFlag()) {
			return null;
		}
		try
		{
			Connection tx = DbConnectionMgr.beginDbTransaction();
			PreparedStatement s2 = tx.prepareStatement(
					"select posX, posY from MeshPosition where meshIndex = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			s2.setInt(1, meshIndex);
			ResultSet rset = s2.executeQuery();
			while (rset.next()) {
				meshPositionExists = true;
				p.setLocation(rset.getInt(1), rset.getInt(2));
			}
			rset.close();
			s2.close();

			DbConnectionMgr.endDbTransaction(tx, 1);
		}
		catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

		if (!meshPositionExists) {
			return null;
		}
		else {
			return p;
		}
	}

	/**
	 * Upserts the position: a select decides between updating the existing row and inserting a new
	 * one, all within one transaction.
	 */
	public static void setMeshPosition(int meshIndex, Point p) throws NmsException {
		if (! DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection tx = null;
		try
		{
			tx = DbConnectionMgr.beginDbTransaction();
			PreparedStatement s1 = tx.prepareStatement(
					"select posX, posY from MeshPosition where meshIndex = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);

			s1.setInt(1, meshIndex);
			ResultSet rset = s1.executeQuery();

			boolean isUpdate = false;
			// Only the presence of a row matters here; the stored coordinates are not read.
			while (rset.next()) {
				isUpdate = true;
			}

			rset.close();
			s1.close();

			if (isUpdate) {
				PreparedStatement s2 = tx.prepareStatement("update MeshPosition set posX = ?, posY = ? where meshIndex = ?");
				// Point keeps integer coordinates, so casting getX and getY back to int loses
				// nothing.
				s2.setInt(1, (int)p.getX());
				s2.setInt(2, (int) p.getY());
				s2.setInt(3, meshIndex);
				s2.executeUpdate();
				s2.close();
				DbConnectionMgr.endDbTransaction(tx, 1);
			}
			else {
				PreparedStatement s3 = tx.prepareStatement("insert into MeshPosition (meshIndex, posX, posY) values (?, ?, ?)");
				s3.setInt(1, meshIndex);
				s3.setInt(2, (int)p.getX());
				s3.setInt(3, (int)p.getY());
				s3.executeUpdate();
				s3.close();

				DbConnectionMgr.endDbTransaction(tx, 1);
			}
		}
		catch (Exception e) {
			Debug.error(e);
			if (tx != null) {
				DbConnectionMgr.endDbTransaction(tx, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Sets lastSetConfigTime to 0 and stamps dateTime on NodeMiscConfig rows whose nodeIpAddr is
	 * in the list, in one UPDATE.
	 */
	public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> uniqueIds) throws NmsException 
	{
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection conn = null;

		try
		{
			// The IN list is built as text: the loop writes all but the last value, each followed
			// by a comma, and the last value closes the parenthesis. For [5, 7, 9] the loop runs
			// for i = 0 and 1 and appends "5," and "7,"; i is then 2 and "9)" completes "(5,7,9)".
			// For one value the loop is skipped and the result is "(4)".
			int sz = uniqueIds.size();
			StringBuffer sb = new StringBuffer("(");
			int i=0;
			for (i=0; i < sz-1; i++){
				sb.append(""+uniqueIds.get(i).intValue() + ",");
			}

			// An empty list makes get(0) throw before any connection is opened, so the catch only
			// logs and wraps the error.
			sb.append(uniqueIds.get(i).intValue() + ")");

			conn = DbConnectionMgr.beginDbTransaction();
			String query = "UPDATE NodeMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE nodeIpAddr IN " + sb.toString();

			PreparedStatement updNodeMiscStmt = conn.prepareStatement(query);

			updNodeMiscStmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));

			updNodeMiscStmt.executeUpdate();
			updNodeMiscStmt.close();
			DbConnectionMgr.endDbTransaction(conn, 1);
			return;
		}
		catch (Exception e) {
			Debug.error(e);
			if (conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Same procedure as for nodes, applied to ApMiscConfig and matching on apSerialInt.
	 */
	public static void resetLastSetConfigTimeForSelectedAps(ArrayList<Integer> apSerialInts) throws NmsException 
	{
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection conn = null;

		try
		{
			// The IN list is assembled as in the node variant, so an empty list fails the same way
			// before a transaction starts.
			int sz = apSerialInts.size();
			StringBuffer sb = new StringBuffer("(");
			int i=0;
			for (i=0; i < sz-1; i++){
				sb.append(""+apSerialInts.get(i).intValue() + ",");
			}

			sb.append(apSerialInts.get(i).intValue() + ")");

			conn = DbConnectionMgr.beginDbTransaction();
			String query = "UPDATE ApMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE apSerialInt IN " + sb.toString();

			PreparedStatement updApMiscStmt = conn.prepareStatement(query);

			updApMiscStmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));

			updApMiscStmt.executeUpdate();
			updApMiscStmt.close();
			DbConnectionMgr.endDbTransaction(conn, 1);
			return;
		}
		catch (Exception e) {
			Debug.error(e);
			if (conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Same procedure again for controllerMiscConfig, keyed by cUniqueId.
	 */
	public static void resetLastSetConfigTimeForSelectedControllers(ArrayList<Integer> controllerSerialInts) throws NmsException 
	{
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection conn = null;

		try
		{
			int sz = controllerSerialInts.size();
			StringBuffer sb = new StringBuffer("(");
			int i=0;
			for (i=0; i < sz-1; i++){
				sb.append(""+controllerSerialInts.get(i).intValue() + ",");
			}

			sb.append(controllerSerialInts.get(i).intValue() + ")");

			// The transaction opens only after the IN list is built, so a failure while building
			// it leaves conn null and skips endDbTransaction in the catch.
			conn = DbConnectionMgr.beginDbTransaction();
			String query = "UPDATE controllerMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE cUniqueId IN " + sb.toString();

			PreparedStatement updControllerMiscStmt = conn.prepareStatement(query);

			updControllerMiscStmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));

			updControllerMiscStmt.executeUpdate();
			updControllerMiscStmt.close();
			DbConnectionMgr.endDbTransaction(conn, 1);
			return;
		}
		catch (Exception e) {
			Debug.error(e);
			if (conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
}
