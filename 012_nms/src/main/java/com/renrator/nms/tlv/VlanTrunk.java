/*
 * Holds one VLAN trunk port's settings (trunk flag, management id and flag, native VLAN id) for a
 * node, keeps them in the VlanTrunk table, and converts them to and from TLVs. Setters called with
 * chgFlag false set bit 2 of chgStatus when a value really changes. createTlvs reads that mask to
 * decide which leaf TLVs to emit, then either clears it or writes the row back. parseTlvs walks
 * TLVs received from a node and routes each value into the VlanTrunk slot chosen by the latest
 * index TLV, passing chgFlag true so parsed values are not marked as pending, and then stores the
 * last indexed slot.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class VlanTrunk implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {

	/**
	 * Stays -1 until an index is assigned by setIfIndex, queryDb or parsing; together with the
	 * node address it keys the database row.
	 */
	private byte ifIndex = -1;
	private byte trunk = 0;
	private short mgmtId = 0;
	private byte mgmtFlag;
	private short nativeVlanId;
	/**
	 * Bit mask of pending changes: setters with chgFlag false OR in 2, and 0 means there is
	 * nothing to send or write.
	 */
	private int chgStatus;

	public VlanTrunk() {
		mgmtFlag = 0;
		// Defaults to 1 until a node reply or a database row supplies another value.
		nativeVlanId = 1;
		chgStatus = 0;
	}

	public byte getTrunk() {
		return trunk;
	}

	/**
	 * A change is recorded only when the value really differs; chgFlag true, as used when parsing
	 * node replies, updates the field without marking it pending.
	 */
	public void setTrunk(byte trunk, boolean chgFlag) {
		if (trunk != this.trunk) {
			this.trunk = trunk;
			if (!chgFlag) {
				this.chgStatus = this.chgStatus | 2;
			}
		}
	}

	public void setTrunk(byte trunk) {
		setTrunk(trunk, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public byte getMgmtFlag() {
		return mgmtFlag;
	}

	public void setMgmtFlag(byte mgmtFlag, boolean chgFlag) {
		if (mgmtFlag != this.mgmtFlag) {
			this.mgmtFlag = mgmtFlag;
			if (!chgFlag) {
				this.chgStatus = this.chgStatus | 2;
			}
		}
	}

	public void setMgmtFlag(byte mgmtFlag) {
		setMgmtFlag(mgmtFlag, false);
	}

	public short getMgmtId() {
		return mgmtId;
	}

	public void setMgmtId(short mgmtId, boolean chgFlag) {
		if (mgmtId != this.mgmtId) {
			this.mgmtId = mgmtId;
			if (!chgFlag) {
				this.chgStatus = this.chgStatus | 2;
			}
		}
	}

	public void setMgmtId(short mgmtId) {
		setMgmtId(mgmtId, false);
	}

	/**
	 * Replaces the whole mask; createTlvs calls it with 0 after a successful build when gs is 0.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * Removes this port's row for the node, with the byte ifIndex widened to a short for the
	 * column; any failure is logged and rethrown as NmsException.
	 */
	public void deleteFromDb(Connection dbConn, int nodeIp) throws NmsException {
		try {
			PreparedStatement dbStmt;
			dbStmt = dbConn
					.prepareStatement("delete from VlanTrunk where nodeIpAddr = ? and ifIndex = ?");
			dbStmt.setInt(1, nodeIp);
			dbStmt.setShort(2, ifIndex);
			dbStmt.executeUpdate();
			dbStmt.close();
		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	/**
	 * Works as a replace: the row for the same node and ifIndex is deleted first, so repeated
	 * calls leave a single row.
	 */
	public void insertIntoDb(Connection dbConn, int nodeIp) throws NmsException {
		
		try {
			deleteFromDb(dbConn, nodeIp);
			PreparedStatement dbStmt = dbConn
					.prepareStatement("insert into VlanTrunk (nodeIpAddr, ifIndex, trunk, mId, mFlag, nativeVlanId) values (?, ?, ?, ?, ?, ?)");
			dbStmt.setInt(1, nodeIp);
			dbStmt.setShort(2, ifIndex);
			dbStmt.setShort(3, trunk);
			dbStmt.setShort(4, mgmtId);
			dbStmt.setShort(5, mgmtFlag);
			dbStmt.setShort(6, nativeVlanId);
			dbStmt.executeUpdate();
			dbStmt.close();
		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	public void updateDb(Connection dbConn, int nodeIp) throws NmsException {
		try {
			// Skips the write when nothing is pending; an update that matches no row changes
			// nothing.
			if (chgStatus != 0) {
				PreparedStatement dbStmt;
				dbStmt = dbConn
						.prepareStatement("update VlanTrunk set trunk = ?, mId = ?, mFlag = ?, nativeVlanId = ?, dateTime = ? where nodeIpAddr = ? and ifIndex = ?");
				dbStmt.setShort(1, trunk);
				dbStmt.setShort(2, mgmtId);
				dbStmt.setShort(3, mgmtFlag);
				dbStmt.setShort(4, nativeVlanId);
				// dateTime is stamped with the current time only on this path, since insertIntoDb
				// does not set it.
				dbStmt.setTimestamp(5, new Timestamp(Calendar
						.getInstance().getTimeInMillis()));
				dbStmt.setInt(6, nodeIp);
				dbStmt.setShort(7, ifIndex);
				dbStmt.executeUpdate();
				dbStmt.close();
			}

		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	/**
	 * Loads the row for ifIndexArg into this object. If several rows match, the last one wins; if
	 * none match, the fields keep their values. Columns are read as shorts and narrowed, so index,
	 * trunk and flag must fit in a byte.
	 */
	public void queryDb(Connection dbConn, int nodeIp, int ifIndexArg)
			throws NmsException {
		try {
			PreparedStatement dbStmt = dbConn
					.prepareStatement(
							"select ifIndex, trunk, mId, mFlag, nativeVlanId from VlanTrunk where nodeIpAddr = ? and ifIndex = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			dbStmt.setInt(1, nodeIp);
			dbStmt.setShort(2, (short) ifIndexArg);
			ResultSet rs = dbStmt.executeQuery();
			while (rs.next()) {
				this.ifIndex = (byte) rs.getShort(1);
				this.trunk = (byte) rs.getShort(2);
				this.mgmtId = rs.getShort(3);
				this.mgmtFlag = (byte) rs.getShort(4);
				this.nativeVlanId = rs.getShort(5);
			}
			rs.close();
			dbStmt.close();
		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	/**
	 * Returns true without emitting anything; the overload that takes vlanIf does the work.
	 */
	public boolean createTlvs(int nodeIp,
			ArrayList<InsertTlvStruct> insertTlvArr, TlvCreate tlvCreateAttr,
			Connection dbConn) throws NmsException {
		return true;
	}

	/**
	 * Appends this port's TLVs to insertTlvArr and writes them into the buffer held by
	 * tlvCreateAttr. Entries are addressed from position 0 of insertTlvArr, and after each filled
	 * entry an empty one is added for the next, so numTlv counts filled entries only.
	 */
	public boolean createTlvs(int nodeIp,
			ArrayList<InsertTlvStruct> insertTlvArr, TlvCreate tlvCreateAttr,
			Connection dbConn, int vlanIf) throws NmsException {
		byte gs = tlvCreateAttr.getGs();
		short numTlv = 0;
		if (getChgStatus() != 0) {
			if (gs == 1) {
				SetLogManager.info("VLAN Trunk config changed on " + nodeIp);
			}
			// Parent VLAN trunk TLV
			int vlanTrunkIndex = numTlv;
			// The parent's length is left unset until all children are known and is filled in
			// after the build.
			insertTlvArr.add(new InsertTlvStruct());
			insertTlvArr.get(vlanTrunkIndex).setTlvType(2097152);
			insertTlvArr.get(vlanTrunkIndex).setTlvValueType((byte) 0);
			// Trunk index is always sent
			numTlv++;
			insertTlvArr.add(new InsertTlvStruct());
			insertTlvArr.get(numTlv).setTlvType(2097408);
			insertTlvArr.get(numTlv).setTlvValueType((byte) 3);
			// vlanIf is narrowed to a byte, so the index sent must fit in one.
			insertTlvArr.get(numTlv).setBTlvValue((byte) vlanIf);
			numTlv++;
			insertTlvArr.add(new InsertTlvStruct());
			// Leaf TLVs
			if ((getChgStatus() & 2) != 0) {
				// Bit 2 covers all the leaf values together, so a single changed setting sends the
				// management id, the management flag, the native VLAN id where supported, and the
				// trunk flag.
				insertTlvArr.get(numTlv).setTlvType(2097920);
				insertTlvArr.get(numTlv).setTlvValueType((byte) 2);
				insertTlvArr.get(numTlv).setSTlvValue(getMgmtId());
				numTlv++;
				insertTlvArr.add(new InsertTlvStruct());
				insertTlvArr.get(numTlv).setTlvType(2098176);
				insertTlvArr.get(numTlv).setTlvValueType((byte) 3);
				insertTlvArr.get(numTlv).setBTlvValue(getMgmtFlag());
				numTlv++;
				insertTlvArr.add(new InsertTlvStruct());

				int version = (int) tlvCreateAttr.getSc().getOc()
						.getTlvVersion();

				// relType is derived from the node's TLV version and product id; the native VLAN
				// leaf is added only for relType 2 together with a sub-version of 1 or higher.
				int relType = NodeSysConfig.checkTlvVersionAndNodeType(version,
						tlvCreateAttr.getSc().getOc().getTlvProdId());

				// Native VLAN id is only sent to nodes that support it
				if (relType == 2) {
					if (tlvCreateAttr.getSc().getOc().getTlvSubVersion() >= 1) {
						insertTlvArr.get(numTlv).setTlvType(
								2098432);
						insertTlvArr.get(numTlv).setTlvValueType(
								(byte) 2);
						insertTlvArr.get(numTlv).setSTlvValue(
								getNativeVlanId());
						numTlv++;
						insertTlvArr.add(new InsertTlvStruct());
					}

				}
				// The trunk leaf always comes last, after the native VLAN leaf when that one is
				// present.
				insertTlvArr.get(numTlv).setTlvType(2097664);
				insertTlvArr.get(numTlv).setTlvValueType((byte) 3);
				insertTlvArr.get(numTlv).setBTlvValue(getTrunk());
				numTlv++;
				insertTlvArr.add(new InsertTlvStruct());

			}
			// Example: with bit 2 set, relType 2 and sub-version 1, numTlv is 6 (parent, index,
			// id, flag, native, trunk); with sub-version 0 it is 5; with a nonzero mask but bit 2
			// clear it is 2. The parent's length holds this count, including the parent itself.
			insertTlvArr.get(vlanTrunkIndex).setTlvLen(numTlv);
			TlvInsert tlvInsert = new TlvInsert(tlvCreateAttr.getBb(),
					tlvCreateAttr.getOffset(), tlvCreateAttr.getMaxBufLen(),
					insertTlvArr, numTlv, tlvCreateAttr.getFirstTlv());
			// On failure the offset and chgStatus are left unchanged, so the same change is built
			// again on a later call.
			if (!tlvInsert.startInsert()) {
				NmsLogManager.getLogger().severe(
						"error inserting tlvs for vlan trunk "
								+ tlvCreateAttr.getOffset() + " numTlvs "
								+ numTlv);
				return false;
			}
			// Offset and length both advance to the end of what was inserted, so the next writer
			// appends after it.
			tlvCreateAttr.setOffset(tlvInsert.getOffsetLength());
			tlvCreateAttr.setLength(tlvCreateAttr.getOffset());
			// gs 0 clears the pending mask after building. gs 1 keeps the mask, sets bit 8 on the
			// Mm object's status and, when the database is in use, writes the pending values with
			// updateDb.
			if (gs == 0) {
				// Cleanup
				setChgStatus(0);
			} else if (gs == 1) {
				tlvCreateAttr.getSc().getMm()
						.setChgStatus(
								tlvCreateAttr.getSc().getMm().getChgStatus()
										| 8);
				if (DbConnectionMgr.isUseDbFlag()) {
					updateDb(dbConn, nodeIp);
				}

			}
		}
		return true;
	}

	/**
	 * Position 0 of extractTlvArr is skipped. A 2097408 TLV selects the slot in the Vt array, and
	 * each later leaf is stored into that slot with chgFlag true. Leaves that arrive before a
	 * valid index, or after an out-of-range one, are logged and skipped.
	 */
	public void parseTlvs(int nodeIp, ArrayList<ExtractTlvStruct> extractTlvArr,
			TlvParser tlvParser, Connection dbConn) throws NmsException {
		byte vlanId = -1;
		for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
			if (extractTlvArr.get(i).getTlvType() != 2097408
					&& !isValidVtIndex(tlvParser, vlanId)) {
				NmsLogManager.getLogger().severe(
						"vtrunk index out of range " + vlanId);
				continue;
			}
			switch (extractTlvArr.get(i).getTlvType()) {
			case 2097408:
				vlanId = extractTlvArr.get(i).getEbb().removeByte();
				if (!isValidVtIndex(tlvParser, vlanId)) {
					NmsLogManager.getLogger().severe(
							"vtrunk index out of range " + vlanId);
					// The bad index stays in vlanId, so the leaves that follow fail the check
					// above until a valid index arrives.
					break;
				}
				tlvParser.getSc().getVt()[vlanId].setIfIndex(vlanId);
				NmsLogManager.getLogger().fine("vtrunk idx is " + vlanId);
				break;
			case 2097664:
				byte trunk = extractTlvArr.get(i).getEbb().removeByte();
				tlvParser.getSc().getVt()[vlanId].setTrunk(trunk, true);
				NmsLogManager.getLogger().fine(
						"vtrunk trunk is "
								+ tlvParser.getSc().getVt()[vlanId].getTrunk());
				break;
			case 2097920:
				short mgmtId = extractTlvArr.get(i).getEbb().removeShort();
				tlvParser.getSc().getVt()[vlanId].setMgmtId(mgmtId, true);
				NmsLogManager.getLogger().fine(
						"vtrunk mgmtId is "
								+ tlvParser.getSc().getVt()[vlanId].getMgmtId());
				break;
			case 2098176:
				byte mgmtFlag = extractTlvArr.get(i).getEbb().removeByte();
				tlvParser.getSc().getVt()[vlanId].setMgmtFlag(mgmtFlag, true);
				NmsLogManager.getLogger().fine(
						"vtrunk mgmtFlag is "
								+ tlvParser.getSc().getVt()[vlanId]
										.getMgmtFlag());
				break;
			case 2098432:
				short nativeVlanId = extractTlvArr.get(i).getEbb()
						.removeShort();
				tlvParser.getSc().getVt()[vlanId]
						.setNativeVlanId(nativeVlanId, true);
				NmsLogManager.getLogger().fine(
						"vtrunk nativeId is "
								+ tlvParser.getSc().getVt()[vlanId]
										.getNativeVlanId());
				break;

			default:
				// Unknown types are only logged, and parsing goes on with the next entry.
				NmsLogManager.getLogger().severe(
						"unknown sub-type in VTRUNK_TLV");
			}
		}
		// Only the slot named by the last index TLV is stored, by delete and insert; nothing is
		// written when no valid index was seen.
		if (DbConnectionMgr.isUseDbFlag() && isValidVtIndex(tlvParser, vlanId)) {
			tlvParser.getSc().getVt()[vlanId].insertIntoDb(dbConn, nodeIp);
		}
	}

	/**
	 * An index is valid when it is 0 or more and below the length of a present Vt array; -1, the
	 * start value in parseTlvs, always fails.
	 */
	private static boolean isValidVtIndex(TlvParser tlvParser, byte idx) {
		return idx >= 0 && tlvParser.getSc().getVt() != null
				&& idx < tlvParser.getSc().getVt().length;
	}

	public short getNativeVlanId() {
		return nativeVlanId;
	}

	public void setNativeVlanId(short nativeVlanId, boolean chgFlag) {
		if (nativeVlanId != this.nativeVlanId) {
			this.nativeVlanId = nativeVlanId;
			if (!chgFlag) {
				this.chgStatus = this.chgStatus | 2;
			}
		}
	}

	public void setNativeVlanId(short nativeVlanId) {
		setNativeVlanId(nativeVlanId, false);
	}

}
