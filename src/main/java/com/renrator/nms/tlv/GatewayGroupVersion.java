/*
 * Holds the gateway group configuration version for one managed node and keeps it in the
 * GatewayGroupVersion table, one row per nodeIpAddr. Client setVerNum calls and incrementVerNum
 * set bit 1 of chgStatus, which updateDb checks so that it skips an unchanged version. queryDb
 * loads the stored number without marking anything.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

public class GatewayGroupVersion implements TlvConstants, Serializable,
		Cloneable, DbOperations {

	private int verNum;

	private int chgStatus;

	public GatewayGroupVersion() {
		this.verNum = -1;// DEL;
		this.chgStatus = 0;// noChange
	}

	// Start :get/set for verNum

	public void setVerNum(int vernum, boolean fromServer) {
		if (this.verNum != vernum) {
			this.verNum = vernum;
			if (!fromServer) {
				this.chgStatus |= 1;
			}
		}
	}

	public void setVerNum(int vernum) {
		setVerNum(vernum, false);
	}

	public int getVerNum() {
		return this.verNum;
	}

	/**
	 * Always sets bit 1, whatever the source; from the initial -1 the first increment gives 0, and
	 * Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
	 */
	public void incrementVerNum() {
		this.verNum = this.verNum + 1;
		this.chgStatus |= 1;
	}

	public void setChgStatus(int chgstatus) {
		this.chgStatus = chgstatus;
	}

	public int getChgStatus() {
		return this.chgStatus;
	}

	/**
	 * Every field is an int, so the copy is independent of the original; a failure is logged and
	 * null is returned.
	 */
	public GatewayGroupVersion getClone() {
		GatewayGroupVersion obj = null;
		try {
			obj = (GatewayGroupVersion) clone();
		} catch (Exception e) {
			Debug.error(e);
		}
		return obj;
	}

	public void deleteFromDb(Connection conn, int nodeIp) throws NmsException {
		try {
			String query = "delete from GatewayGroupVersion where nodeIpAddr = ?";
			PreparedStatement pstmt = conn.prepareStatement(query);
			pstmt.setInt(1, nodeIp);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Deletes every row for the node first, so the table keeps one row per node; dateTime is not
	 * written here, only by updateDb.
	 */
	public void insertIntoDb(Connection conn, int nodeIp) throws NmsException {
		try {
			deleteFromDb(conn, nodeIp);
			String query = "insert into GatewayGroupVersion (nodeIpAddr, "
					+ "version) values (?, ?)";
			PreparedStatement pstmt = conn.prepareStatement(query);
			pstmt.setInt(1, nodeIp);
			pstmt.setInt(2, this.verNum);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection conn, int nodeIp) throws NmsException {
		try {
			// With nothing changed, no statement runs; chgStatus is not cleared after the update
			// is written.
			if (this.chgStatus == 0) {
				return;
			}
			String query = "update GatewayGroupVersion"
					+ " set version = ?, " + "dateTime = ? where "
					+ "nodeIpAddr" + " = ?";

			PreparedStatement pstmt = conn.prepareStatement(query);
			pstmt.setInt(1, this.verNum);
			// Stamps the row with the current time, in milliseconds since the epoch, on each
			// update.
			Calendar time = Calendar.getInstance();
			pstmt.setTimestamp(2, new Timestamp(time.getTimeInMillis()));
			pstmt.setInt(3, nodeIp);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void queryDb(Connection conn, int nodeIp, int verNo)
			throws NmsException {
		try {
			String query = "select version from GatewayGroupVersion where nodeIpAddr = ?";

			PreparedStatement pstmt = conn.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, nodeIp);
			ResultSet res = pstmt.executeQuery();
			// The row is chosen by the node alone; if several rows match, the last one wins, if
			// none match, verNum stays as it was, and chgStatus is not touched.
			while (res.next()) {
				this.verNum = res.getInt(1);
			}
			res.close();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
}
