/*
 * Holds one access-point priority entry for a CPE (BSSID, RSSI and priority index), encodes it as
 * a group of TLVs, and keeps it in the CpeApPriorityConfig table. Setters OR bits into chgStatus.
 * createTlvs does nothing while chgStatus is zero. When it does encode, a generate-and-save pass
 * (gs 1) also writes to the database through updateDb and marks bit 0x20 on the parent's change
 * status. A generate-and-send pass (gs 0) clears the change bits instead. Rows are keyed by CPE
 * serial and index, so the delete, insert and query methods all depend on index being set first.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.database.DbCpeInterface;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class CpeApPriorityConfig implements CpeTlvConstants, Serializable,
		CpeTlvCreateParseOperations, DbCpeInterface, Cloneable {

	private long bssid;
	private byte index;
	private int rssi;
	/**
	 * Starts at -1. updateDb deletes the row when this is 0 and inserts it for any other value,
	 * including -1.
	 */
	private int addFlag = -1;

	/**
	 * Fields are joined with colons in the order bssid, index, rssi. For example, bssid 5, index 2
	 * and rssi -70 give ":5:2:-70:".
	 */
	public String getVapConfigString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(":");
		buffer.append(bssid);
		buffer.append(":");
		buffer.append(index);
		buffer.append(":");
		buffer.append(rssi);
		buffer.append(":");
		return buffer.toString();
	}

	public long getBSSID() {
		return bssid;
	}

	/**
	 * A change bit is set only when the value actually differs and resetChg is false, so passing
	 * true updates the field without marking it for sending.
	 */
	public void setBSSID(long var, boolean resetChg) {
		if (bssid != var) {
			bssid = var;
			if (!resetChg) {
				chgStatus = (chgStatus | 0x01);
			}
		}
	}

	public void setBSSID(long var) {
		setBSSID(var, false);
	}

	public int getRSSI() {
		return rssi;
	}

	public void setRSSI(int var, boolean resetChg) {
		if (rssi != var) {
			rssi = var;
			if (!resetChg) {
				chgStatus = (chgStatus | 0x02);
			}
		}
	}

	public void setRSSI(int var) {
		setRSSI(var, false);
	}

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte apIndex, boolean resetChg) {
		if (index != apIndex) {
			index = apIndex;
			if (!resetChg) {
				chgStatus = (chgStatus | 0x04);
			}
		}
	}

	public void setIndex(byte apIndex) {
		setIndex(apIndex, false);
	}

	/**
	 * Bitmask of changed fields: 0x01 bssid, 0x02 rssi, 0x04 index. setAddFlag sets 0x04 as well.
	 */
	private int chgStatus = 0;

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int var) {
		chgStatus = var;
	}

	/**
	 * The status is set false first and true at the end, and the per-bit branches are empty, so
	 * the result always comes back true.
	 */
	public CpeResult validateCpeApPriorityConfig() {
		CpeResult result = new CpeResult();

		// do not validate for now

		result.setReturnStatus(false);

		if ((chgStatus & 0x01) != 0) {

		}
		if ((chgStatus & 0x02) != 0) {

		}

		if ((chgStatus & 0x04) != 0) {

		}

		result.setReturnStatus(true);
		return result;
	}

	public boolean createTlvs(int cpeSerial, ArrayList<InsertTlvStruct> inArray,
			CpeTlvCreate createTlvs, Connection con) throws CpeException {

		byte gs = createTlvs.getGs();

		try {

			// With no change bits set, no TLVs are added and the call still counts as success.
			if (getChgStatus() == 0) {
				return true;
			}

			// Entries are reached by position from 0, so inArray must be empty on entry.
			short i = 0;

			// vapConfig start
			inArray.add(new InsertTlvStruct());
			// Container TLV with value type 0. Its length is filled in below once the children are
			// counted.
			inArray.get(i).setTlvType(0xC0000);
			inArray.get(i).setTlvValueType((byte) 0);
			i++;

			// vapConfig bssid
			inArray.add(new InsertTlvStruct());
			inArray.get(i).setTlvType(0xC0100);
			inArray.get(i).setTlvValueType((byte) 5);
			inArray.get(i).setLTlvValue(getBSSID());
			i++;

			// vapconfig rssi
			inArray.add(new InsertTlvStruct());
			inArray.get(i).setTlvType(0xC0200);
			inArray.get(i).setTlvValueType((byte) 1);
			inArray.get(i).setITlvValue(getRSSI());
			i++;

			// vapconfig priority index
			inArray.add(new InsertTlvStruct());
			inArray.get(i).setTlvType(0xC0300);
			inArray.get(i).setTlvValueType((byte) 3);
			inArray.get(i).setBTlvValue(getIndex());
			i++;

			// AddFlag
			inArray.add(new InsertTlvStruct());
			inArray.get(i).setTlvType(0xC0400);
			inArray.get(i).setTlvValueType((byte) 3);
			// addFlag is narrowed to a byte, so its initial -1 is sent as 0xFF.
			inArray.get(i).setBTlvValue((byte) getAddFlag());
			i++;

			inArray.add(new InsertTlvStruct());
			// Here i is 5, the container plus its four children.
			inArray.get(0).setTlvLen(i);

			// Writes into the shared buffer from its current offset. On success, both offset and
			// length move to the end of what was written.
			CpeTlvInsert insertTlv = new CpeTlvInsert(createTlvs.getBb(),
					createTlvs.getOffset(), createTlvs.getMaxBufLen(), inArray,
					i, createTlvs.getFirstTlv());
			if (insertTlv.startInsert()) {
				createTlvs.setOffset(insertTlv.getOffsetLength());
				createTlvs.setLength(createTlvs.getOffset());
			} else {
				CpeLogManager.severe("error inserting tlvs for cpe ap priority config "
						+ createTlvs.getOffset() + " numTlvs " + i);
				return false;
			}

			// generate and save
			if (gs == 1) {
				if (DbConnectionMgr.isUseDbFlag()) {
					updateDb(con, cpeSerial);
				}
				if (chgStatus != 0) {
					createTlvs
							.getCpeSc()
							.getCpeMm()
							.setChgStatus(
									(createTlvs.getCpeSc().getCpeMm()
											.getChgStatus() | 0x20));
				}
			}
			// generate and send
			if (gs == 0) {
				// Clearing the bits makes the next createTlvs return early until a setter marks a
				// change. With gs 1 the bits are kept.
				setChgStatus(0);
			}

		} catch (Exception e) {
			throw new CpeException(e.getMessage());
		}

		return true;
	}

	/**
	 * The extracted list and parser are not read. The row is built from this object's current
	 * fields.
	 */
	public void parseTlvs(int cpeSerial,
			ArrayList<ExtractTlvStruct> ectArrayList, CpeTlvParser parseTlvs,
			Connection con) throws CpeException {

		try {

			if (DbConnectionMgr.isUseDbFlag()) {
				insertIntoDb(con, cpeSerial);
			}

		} catch (Exception e) {
			throw new CpeException(e.getMessage());
		}

	}

	/**
	 * Only serial and index form the key, so the row is removed whatever its BSSID and RSSI are.
	 */
	public void deleteFromDb(Connection con, int cpeSerial)
			throws CpeException {
		try {

			PreparedStatement pst = con
					.prepareStatement("delete from CpeApPriorityConfig where cpeSerialInt = ? and ifIndex = ?");

			pst.setInt(1, cpeSerial);

			pst.setShort(2, index);

			pst.executeUpdate();

			pst.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}

	}

	public void insertIntoDb(Connection con, int cpeSerial)
			throws CpeException {
		try {

			// Deleting first keeps at most one row per serial and index pair.
			deleteFromDb(con, cpeSerial);

			PreparedStatement pst = con
					.prepareStatement("insert into CpeApPriorityConfig "
							+ "(cpeSerialInt, BSSID, rssi, ifIndex) values (?, ?, ?, ?);");

			pst.setInt(1, cpeSerial);

			pst.setLong(2, bssid);

			pst.setInt(3, rssi);

			pst.setShort(4, index);

			pst.executeUpdate();

			pst.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}

	}

	/**
	 * Does nothing when no change bit is set. Otherwise addFlag chooses between delete and insert.
	 */
	public void updateDb(Connection con, int cpeSerial) throws CpeException {

		try {
			if (chgStatus != 0) {
				if (getAddFlag() == 0) {
					deleteFromDb(con, cpeSerial);
				} else {
					insertIntoDb(con, cpeSerial);
				}
			}

		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * When several rows match, the last one read wins. When none match, the fields stay as they
	 * were. chgStatus is not touched here.
	 */
	public void queryDb(Connection con, int cpeSerial,
			int vapConfigPriorityIndex) throws CpeException {
		try {

			PreparedStatement pst = con
					.prepareStatement(
							"select  BSSID, rssi, ifIndex from CpeApPriorityConfig where cpeSerialInt = ? and ifIndex = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			pst.setInt(1, cpeSerial);

			pst.setShort(2, (short) vapConfigPriorityIndex);

			ResultSet res = pst.executeQuery();

			while (res.next()) {

				bssid = res.getLong("BSSID");

				rssi = res.getInt("rssi");

				// The column is read as a short and narrowed to a byte, so values above 127 wrap
				// to negative.
				index = (byte) res.getShort("ifIndex");

			}

			res.close();
			pst.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}

	}

	/**
	 * The clone is shallow and copies chgStatus and addFlag too. The result is null if cloning
	 * throws.
	 */
	public CpeApPriorityConfig getClone() {
		CpeApPriorityConfig obj = null;
		try {

			obj = (CpeApPriorityConfig) this.clone();
		} catch (Exception e) {
			CpeLogManager.error(e);
		}

		return obj;
	}

	public int getAddFlag() {
		return addFlag;
	}

	/**
	 * Marks bit 0x04 even when the value is unchanged.
	 */
	public void setAddFlag(int var) {
		addFlag = var;
		chgStatus = (chgStatus | 0x04);
	}

	public void resetAddFlag() {
		addFlag = -1;
	}
	
	/**
	 * Only bssid, rssi and index are compared. addFlag and chgStatus are ignored.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		// object must be CpeApPriorityConfig at this point
		CpeApPriorityConfig test = (CpeApPriorityConfig) obj;
		return (bssid == test.bssid)
				&& (rssi == test.rssi)
				&& (index == test.index);
	}

	/**
	 * Uses the same three fields as equals. With all zero: 83*17=1411, then 1411*17=23987, then
	 * 23987*17=407779.
	 */
	@Override
	public int hashCode() {
		int hash = 83;
		hash = hash * 17 + Long.valueOf(bssid).hashCode();
		hash = hash * 17 + rssi;
		hash = (hash * 17) + index;

		return hash;
	}

}
