/*
 * Holds one gateway group's settings plus up to 16 interface slots kept in parallel arrays indexed
 * 0..15, and saves and loads them through the JDBC tables GatewayGroupConfig and
 * GatewayGroupInterface, keyed by the managed node's IP. Group-level setters record edits in the
 * chgStatus bitmask, and the interface add flag is also recorded in the slot's intfChgStatus; a
 * fromServer argument of true stores the value without marking it. When writing, insertIntoDb for
 * the group row has to run before insertIntoDbOneInterface for each slot, because insertIntoDb
 * first deletes the rows of every slot. When loading, queryDb has to run before
 * queryDbOneInterface for each slot, since the slot query filters on the loaded grpId.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * This class will hold the Gateway Group Configration parameters for the
 * central Server
 * 
 * 
 */
public class GatewayGroupConfig implements TlvConstants, Serializable,
		Cloneable, DbOperations {
	// Start :add/delete flag for GG
	private byte addFlag;

	// Group Id
	private byte grpId;

	// Group name
	private String grpName;

	// No of Interfaces
	private byte numIntf;

	// Arrays to hold interface configuration
	private byte[] intfNum = new byte[16];

	private int[] intfIp = new int[16];

	private int[] intfIpMsk = new int[16];

	private int[] intfIpDefgw = new int[16];

	private byte[] nodeId = new byte[16];

	private int[] nodeIp = new int[16];

	private byte[] intfAddFlag = new byte[16];

	private boolean changeIntfOnly; // flag to change only the interface
									// configuration

	private int[] intfChgStatus = new int[16];

	/**
	 * Bitmask of group edits not made from the server: 1 is the add flag of the group or of any
	 * interface, 2 is grpId, 4 is grpName and 8 is numIntf; 0 means nothing changed.
	 */
	private int chgStatus;

	/**
	 * Puts the group and every slot into the -1/0 sentinel state, so the first client set to any
	 * other value marks a change.
	 */
	public GatewayGroupConfig() {
		setChangeIntfOnly(false);// initially we want to add group as well as
									// all the interface
		for (int i = 0; i < 16; i++) {
			initializeGgInterface(i);
		}

		chgStatus = 0; // noChange
		addFlag = 0;// DEL
		numIntf = -1; // DEL;
		grpId = -1;// DEL;
	}

	/**
	 * Returns one slot to its empty state and clears its change status; an index outside 0..15
	 * throws ArrayIndexOutOfBoundsException. It does not touch chgStatus or numIntf.
	 */
	public void initializeGgInterface(int index) {
		intfNum[index] = -1;// DEL;
		intfIp[index] = -1;// DEL;
		intfIpMsk[index] = -1;// DEL;
		intfIpDefgw[index] = -1;// DEL;
		nodeId[index] = -1;// DEL;
		nodeIp[index] = -1;// DEL;
		intfAddFlag[index] = 0; // DEL
		intfChgStatus[index] = 0;// noChange
	}

	// Start :get/set for addFlag

	public void setAddFlag(byte addflag, boolean fromServer) {
		// Only a real change is stored and marked, and with fromServer true the value is taken
		// silently; for example, setAddFlag(1, false) on a fresh object turns chgStatus from 0
		// into 1.
		if (this.addFlag != addflag) {
			this.addFlag = addflag;
			if (!fromServer) {
				this.chgStatus |= 1;
			}
		}
	}

	public void setAddFlag(byte addflag) {
		setAddFlag(addflag, false);
	}

	public byte getAddFlag() {
		return this.addFlag;
	}

	public void setGrpId(byte grpid, boolean fromServer) {
		if (grpid != this.grpId) {
			this.grpId = grpid;
			if (!fromServer) {
				this.chgStatus |= 2;
			}
		}
	}

	public void setGrpId(byte grpid) {
		setGrpId(grpid, false);
	}

	public byte getGrpId() {
		return this.grpId;
	}

	// Start :get/set for grpName

	public void setGrpName(String name, boolean fromServer) {
		// While no name is stored, any call counts as a change, even one with null; after that the
		// check goes through equals, so setting the same text again marks nothing.
		if (this.grpName == null) {
			this.grpName = name;
			if (!fromServer) {
				this.chgStatus |= 4;
			}
		} else if (!this.grpName.equals(name)) {
			this.grpName = name;
			if (!fromServer) {
				this.chgStatus |= 4;
			}
		}
	}

	public void setGrpName(String name) {
		setGrpName(name, false);
	}

	public String getGrpName() {
		return this.grpName;
	}

	public void setNumIntf(byte numintf, boolean fromServer) {
		if (this.numIntf != numintf) {
			this.numIntf = numintf;
			if (!fromServer) {
				this.chgStatus |= 8;
			}
		}
	}

	public void setNumIntf(byte numintf) {
		setNumIntf(numintf, false);
	}

	public byte getNumIntf() {
		return this.numIntf;
	}

	/**
	 * The per-slot value setters from here on record no change bits at all; only setIntfAddFlag
	 * marks a slot as changed.
	 */
	public void setIntfNum(byte index, byte id) {
		if (id != this.intfNum[index]) {
			this.intfNum[index] = id;
		}
	}

	public byte getIntfNum(byte index) {
		return this.intfNum[index];
	}

	// Start :get/set for intfIp[index]
	public void setIntfIp(byte index, int ip) {
		if (ip != this.intfIp[index]) {
			this.intfIp[index] = ip;
		}
	}

	public int getIntfIp(byte index) {
		return this.intfIp[index];
	}

	public void setIntfIpMsk(byte index, int mask) {
		if (mask != this.intfIpMsk[index]) {
			this.intfIpMsk[index] = mask;
		}
	}

	public int getIntfIpMsk(byte index) {
		return this.intfIpMsk[index];
	}

	public void setIntfIpDefgw(byte index, int defgw) {
		if (defgw != this.intfIpDefgw[index]) {
			this.intfIpDefgw[index] = defgw;
		}
	}

	public int getIntfIpDefgw(byte index) {
		return this.intfIpDefgw[index];
	}

	public void setNodeId(byte index, byte id) {
		if (id != this.nodeId[index]) {
			this.nodeId[index] = id;
		}
	}

	public byte getNodeId(byte index) {
		return this.nodeId[index];
	}

	// Start :set/get intfAddFlag for interfaces
	public void setIntfAddFlag(byte index, byte addflag, boolean fromServer) {
		// Sets bit 1 both in the slot's intfChgStatus and in the group's chgStatus, so checking
		// chgStatus alone shows that some interface was added or removed.
		if (this.intfAddFlag[index] != addflag) {
			this.intfAddFlag[index] = addflag;
			if (!fromServer) {
				intfChgStatus[index] |= 1;
				this.chgStatus |= 1;
			}
		}
	}

	public void setIntfAddFlag(byte index, byte addflag) {
		this.setIntfAddFlag(index, addflag, false);
	}

	public byte getIntfAddFlag(byte index) {
		return this.intfAddFlag[index];
	}

	public void setNodeIp(byte index, int ip) {
		if (ip != this.nodeIp[index]) {
			this.nodeIp[index] = ip;
		}
	}

	public int getNodeIp(byte index) {
		return this.nodeIp[index];
	}

	public void setChgStatus(int chgstatus) {
		this.chgStatus = chgstatus;
	}

	public int getChgStatus() {
		return this.chgStatus;
	}

	/**
	 * Replaces the slot's whole mask, for example with 0; the group chgStatus is left as it is.
	 */
	public void setIntfChgStatus(int index, int chgstatus) {
		this.intfChgStatus[index] = chgstatus;
	}

	public int getIntfChgStatus(int index) {
		return this.intfChgStatus[index];
	}

	public boolean isChangeIntfOnly() {
		return changeIntfOnly;
	}

	public void setChangeIntfOnly(boolean changeIntfOnly) {
		this.changeIntfOnly = changeIntfOnly;
	}

	/**
	 * Object.clone copies fields shallowly, so the eight interface arrays are shared, and a slot
	 * set on the copy is also seen in the original; only grpName gets a new String. On failure the
	 * error is logged and null is returned.
	 */
	public GatewayGroupConfig getClone() {
		GatewayGroupConfig obj = null;

		try {
			obj = (GatewayGroupConfig) clone();
			if (grpName != null)
				obj.grpName = new String(grpName);
		} catch (Exception e) {
			Debug.error(e);
		}
		return obj;
	}

	/**
	 * Removes the interface rows of all 16 slots before the group row. Each slot delete matches on
	 * that slot's nodeIp, so an empty slot (-1) matches rows stored with nodeIp -1, and each slot
	 * delete also rewrites numIntf on the group row. Any failing statement is logged and rethrown
	 * as NmsException, and the statements before it stay applied unless the caller rolls the
	 * connection back.
	 */
	public void deleteFromDb(Connection conn, int nodeIp) throws NmsException {
		try {
			for (byte i = 0; i < 16; i++) {
				deleteFromDbOneInterface(conn, nodeIp, i);
			}
			String query = "delete from GatewayGroupConfig where nodeIpAddr = ? "
					+ "and grpId = ?";
			PreparedStatement pstmt = conn.prepareStatement(query);
			pstmt.setInt(1, nodeIp);
			// setShort widens the byte, so an unset grpId of -1 is bound as -1.
			pstmt.setShort(2, this.grpId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Deletes the group and every slot's rows first, so a repeated call replaces the group row
	 * instead of adding a second one. Only the group row is written here; interface rows are
	 * inserted afterwards with insertIntoDbOneInterface.
	 */
	public void insertIntoDb(Connection conn, int nodeIp) throws NmsException {
		try {
			deleteFromDb(conn, nodeIp);
			String query = "insert into GatewayGroupConfig (nodeIpAddr, "
					+ "grpId, grpName, numIntf) values "
					+ "(?, ?, ?, ?)";
			PreparedStatement pstmt = conn.prepareStatement(query);
			pstmt.setInt(1, nodeIp);
			pstmt.setShort(2, this.grpId);
			pstmt.setString(3, this.grpName);
			pstmt.setShort(4, this.numIntf);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * The nodeIp parameter is the managed node key (the nodeIpAddr column), while
	 * this.nodeIp[index] is the slot's own node IP and picks the interface row; index must be
	 * 0..15.
	 */
	public void deleteFromDbOneInterface(Connection conn, int nodeIp, int index)
			throws NmsException {
		try {
			String query = "delete from GatewayGroupInterface where "
					+ "nodeIpAddr = ? and " + "grpId = ? and nodeIp = ?";
			PreparedStatement pstmt = conn.prepareStatement(query);
			pstmt.setInt(1, nodeIp);
			pstmt.setShort(2, this.grpId);
			pstmt.setInt(3, this.nodeIp[index]);
			pstmt.executeUpdate();
			pstmt.close();

			// Stores the in-memory numIntf on the group row; it is not counted from the rows, so
			// numIntf is set before this call.
			query = "update GatewayGroupConfig set numIntf = ? where "
					+ "nodeIpAddr = ? and " + "grpId = ?";
			pstmt = conn.prepareStatement(query);
			pstmt.setShort(1, this.numIntf);
			pstmt.setInt(2, nodeIp);
			pstmt.setShort(3, this.grpId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Replaces the slot's row by a delete and then an insert, both keyed on this.nodeIp[index]. If
	 * that slot's nodeIp was changed before this call, the row stored under the old value stays in
	 * place.
	 */
	public void insertIntoDbOneInterface(Connection conn, int nodeIp, int index)
			throws NmsException {
		try {
			deleteFromDbOneInterface(conn, nodeIp, index);
			String query = "insert into GatewayGroupInterface (nodeIpAddr, "
					+ "grpId, intfNum, intfIp, intfIpMsk, intfIpDefgw, nodeId, nodeIp) values "
					+ "(?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement pstmt = conn.prepareStatement(query);
			pstmt.setInt(1, nodeIp);
			pstmt.setShort(2, this.grpId);
			// Byte fields are widened to short, so an intfNum of -1 is stored as -1, not 255.
			pstmt.setShort(3, this.intfNum[index]);
			pstmt.setInt(4, this.intfIp[index]);
			pstmt.setInt(5, this.intfIpMsk[index]);
			pstmt.setInt(6, this.intfIpDefgw[index]);
			pstmt.setShort(7, this.nodeId[index]);
			pstmt.setInt(8, this.nodeIp[index]);
			pstmt.executeUpdate();
			pstmt.close();

			query = "update GatewayGroupConfig set numIntf = ? where "
					+ "nodeIpAddr = ? and " + "grpId = ?";
			pstmt = conn.prepareStatement(query);
			pstmt.setShort(1, this.numIntf);
			pstmt.setInt(2, nodeIp);
			pstmt.setShort(3, this.grpId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection conn, int nodeIp) throws NmsException {
	}

	/**
	 * Fills the fields directly, bypassing the setters, so chgStatus stays as it was; if several
	 * rows match, the last one wins, and if none match, the object is left unchanged, addFlag
	 * included.
	 */
	public void queryDb(Connection conn, int nodeIp, int grpId)
			throws NmsException {
		try {
			String query = "select grpId, grpName, numIntf from "
					+ "GatewayGroupConfig where nodeIpAddr = ? and grpId = ?";
			PreparedStatement pstmt = conn.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, nodeIp);
			pstmt.setShort(2, (short) grpId);
			ResultSet res = pstmt.executeQuery();
			while (res.next()) {
				// Narrowing cast: a stored 200 becomes -56, since a byte holds -128..127.
				this.grpId = (byte) res.getShort(1);
				this.grpName = res.getString(2);
				this.numIntf = (byte) res.getShort(3);
				// Only a found row sets addFlag to 1, so on a fresh object a 0 afterwards means no
				// group row was found.
				this.addFlag = 0x01;
			}
			res.close();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Selects the row whose nodeId equals index and stores it in slot index, so slot 3 receives
	 * the row with nodeId 3; grpId must already be loaded, for example by queryDb. intfChgStatus
	 * is left untouched, and a missing row leaves the slot as it was.
	 */
	public void queryDbOneInterface(Connection conn, int nodeIp, int index)
			throws NmsException {
		try {
			String query = "select intfNum, intfIp, intfIpMsk, intfIpDefgw, nodeId, nodeIp from "
					+ "GatewayGroupInterface where nodeIpAddr = ? "
					+ "and grpId = ? " + "and nodeId = ?";
			PreparedStatement pstmt = conn.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, nodeIp);
			pstmt.setShort(2, this.grpId);
			pstmt.setInt(3, index);
			ResultSet res = pstmt.executeQuery();
			while (res.next()) {
				this.intfNum[index] = (byte) res.getShort(1);
				this.intfIp[index] = res.getInt(2);
				this.intfIpMsk[index] = res.getInt(3);
				this.intfIpDefgw[index] = res.getInt(4);
				this.nodeId[index] = (byte) res.getShort(5);
				this.nodeIp[index] = res.getInt(6);
				this.intfAddFlag[index] = 0x01;
			}
			res.close();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
}
