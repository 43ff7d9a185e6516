/*
 * Holds one node's radio settings (MAC address, ack timeout, transmit power, serial number, type,
 * antenna diversity) and records which of them changed in the bit mask chgStatus. The two-argument
 * setters set a change bit only when the value really differs and the call is not from the self
 * event list. createTlvs turns the set bits into a head TLV plus one sub-TLV each and writes them
 * into the TlvCreate buffer. Depending on gs it then either clears the mask or persists the change
 * through updateDb. The other database methods keep one row per nodeIpAddr in the
 * NodeSpecificRadioConfig table.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class NodeSpecificRadioConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations, Cloneable {
	private String radioMacAddr;
	/**
	 * The -1 and -100 starting values matter because each setter only acts on a value that
	 * differs, so a first set to any other value is recorded as a change.
	 */
	private int radioAckTimeout = -1;
	private byte radioTxPower = -100;
	private String serialNum;
	private String type;
	private byte antennaDiversity = 0;
	/**
	 * Bits used here: 0x800 ack timeout, 0x1000 transmit power, 0x200000 antenna diversity;
	 * createTlvs also tests 0x400, 0x2000 and 0x4000, which in this class only setChgStatus can
	 * set.
	 */
	private int chgStatus;

	/**
	 * Filled once when the class loads, so the "High-Power" labels are resolved from the GUI
	 * bundle at that moment and not per call.
	 */
	public static HashMap<Integer, String> radioTypeMap = new HashMap<Integer, String>();
	public static final int RADIO_WISTRON_ABG = 0;
	public static final int RADIO_UBIQUITI_BG = 1;
	public static final int RADIO_UBIQUITI_A = 2;
	public static final int RADIO_GEMINI_ABG_400MW = 3;
	public static final int RADIO_WISTRON_BG_100MW = 4;
	static {
		radioTypeMap.put(RADIO_WISTRON_ABG, "A/B/G");
		radioTypeMap.put(RADIO_UBIQUITI_BG, NmsclGuiUtils.getBundleString("High-Power") + " B/G");
		radioTypeMap.put(RADIO_UBIQUITI_A, NmsclGuiUtils.getBundleString("High-Power") + " A");
		radioTypeMap.put(RADIO_GEMINI_ABG_400MW, NmsclGuiUtils.getBundleString("High-Power") + " A/B/G");
		radioTypeMap.put(RADIO_WISTRON_BG_100MW, "B/G");
	}

	// Basic specific set/get methods.
	public void setRadioMacAddr(String radioMacAddr) {
		this.radioMacAddr = radioMacAddr;
	}

	public String getRadioMacAddr() {
		return radioMacAddr.toUpperCase();
	}

	/**
	 * Example: with the current value 30, setting 30 does nothing, while setting 40 with
	 * isFromSelfEventList false stores 40 and sets bit 0x800; with true it stores 40 and leaves
	 * the mask alone, so createTlvs will not send it.
	 */
	public void setRadioAckTimeout(int radioAckTimeout, boolean isFromSelfEventList) {
		if (this.radioAckTimeout != radioAckTimeout) {
			this.radioAckTimeout = radioAckTimeout;
			if (!isFromSelfEventList) {
				chgStatus |= 0x800;
			}
		}

	}

	/**
	 * Treats the call as a local change, so a differing value is flagged for sending.
	 */
	public void setRadioAckTimeout(int radioAckTimeout) {
		setRadioAckTimeout(radioAckTimeout, false);
	}

	public int getRadioAckTimeout() {
		return radioAckTimeout;
	}

	/**
	 * Same rule as the ack timeout setter, flagging bit 0x1000.
	 */
	public void setRadioTxPower(byte radioTxPower, boolean isFromSelfEventList) {
		if (this.radioTxPower != radioTxPower) {
			this.radioTxPower = radioTxPower;
			if (!isFromSelfEventList) {
				chgStatus |= 0x1000;
			}
		}
	}

	public void setRadioTxPower(byte radioTxPower) {
		setRadioTxPower(radioTxPower, false);
	}

	public byte getRadioTxPower() {
		return radioTxPower;
	}

	/**
	 * Replaces the whole mask; createTlvs calls this with 0 after a successful send when gs is 0.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * An unknown code is logged and returned as its decimal text, e.g. 7 gives "7".
	 */
	public static String getRadioTypeString(Integer radioType) {
		String radioTypeString = radioTypeMap.get(radioType);
		if (radioTypeString != null) {
			return radioTypeString;
		}
		Debug.print("Radio type " + radioType + " unknown.");
		return radioType.toString();
	}

	public byte getAntennaDiversity() {
		return antennaDiversity;
	}

	public void setAntennaDiversity(byte antennaDiversity) {
		setAntennaDiversity(antennaDiversity, false);
	}

	/**
	 * Same rule as the other setters, flagging bit 0x200000.
	 */
	public void setAntennaDiversity(byte antennaDiversity, boolean isFromSelfEventList) {
		if (this.antennaDiversity != antennaDiversity) {
			this.antennaDiversity = antennaDiversity;
			if (!isFromSelfEventList) {
				chgStatus |= 0x200000;
			}
		}
	}

	/**
	 * Uses Object.clone, so fields are copied shallowly; on failure the error is logged and null
	 * is returned.
	 */
	public NodeSpecificRadioConfig getClone() {
		NodeSpecificRadioConfig clone = null;
		try {
			clone = (NodeSpecificRadioConfig) this.clone();
		} catch (Exception e) {
			Debug.error(e);
		}
		return clone;
	}

	// Database methods.
	public void deleteFromDb(Connection dbConn, int nodeIpAddr) throws NmsException {
		try {
			PreparedStatement pstmt = dbConn.prepareStatement("delete from NodeSpecificRadioConfig where nodeIpAddr = ?");
			pstmt.setInt(1, nodeIpAddr);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Deleting first means that after success the node has exactly the one row written here.
	 */
	public void insertIntoDb(Connection dbConn, int nodeIpAddr) throws NmsException {
		try {
			deleteFromDb(dbConn, nodeIpAddr);
			PreparedStatement pstmt = dbConn
					.prepareStatement("insert into NodeSpecificRadioConfig (nodeIpAddr, radioMacAddr, radioTxPower, radioserialnum, radiotype, antennaDiversity) values (?, ?, ?, ?, ?, ?)");
			pstmt.setInt(1, nodeIpAddr);
			pstmt.setString(2, radioMacAddr);
			pstmt.setInt(3, radioTxPower);
			pstmt.setString(4, serialNum);
			pstmt.setString(5, type);
			pstmt.setShort(6, antennaDiversity);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Only transmit power and antenna diversity can appear in the SET list; a mask with just 0x800
	 * updates only dateTime. The mask is not cleared here.
	 */
	public void updateDb(Connection dbConn, int nodeIpAddr) throws NmsException {
		PreparedStatement pstmt;
		try {
			if (chgStatus != 0) {
				StringBuffer sb = new StringBuffer("update NodeSpecificRadioConfig set");
				if ((chgStatus & 0x1000) != 0) {
					sb.append(" radioTxPower =  " + radioTxPower + ",");
				}
				if ((chgStatus & 0x200000) != 0) {
					sb.append(" antennaDiversity =  " + antennaDiversity + ",");
				}

				// Each optional column ends with a comma, and dateTime always closes the list.
				// Example: mask 0x1000 with power 17 gives "set radioTxPower =  17, dateTime = ?
				// where nodeIpAddr = N".
				sb.append(" dateTime = ?" + " where nodeIpAddr = " + nodeIpAddr);
				pstmt = dbConn.prepareStatement(sb.toString());
				Timestamp timestamp = new Timestamp(Calendar.getInstance().getTimeInMillis());
				pstmt.setTimestamp(1, timestamp);
				pstmt.executeUpdate();
				pstmt.close();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void queryDb(Connection dbConn, int nodeIpAddr, final int dbFlags) throws NmsException {
		try {
			PreparedStatement pstmt = dbConn
					.prepareStatement(
							"select radioMacAddr, radioTxPower, radioSerialNum,  radioType, antennaDiversity from NodeSpecificRadioConfig where nodeIpAddr = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, nodeIpAddr);
			ResultSet rset = pstmt.executeQuery();
			// When there are several rows the last one wins; when there is none the fields keep
			// their current values.
			while (rset.next()) {
				radioMacAddr = rset.getString(1);
				// The cast keeps only the low 8 bits of the stored value.
				radioTxPower = (byte) rset.getShort(2);
				serialNum = rset.getString(3);
				type = rset.getString(4);
				antennaDiversity = (byte) rset.getShort(5);
			}
			rset.close();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	// Tlv specific methods.
	public boolean createTlvs(int nodeIpAddr, ArrayList<InsertTlvStruct> tlvStructList, TlvCreate tlvCreate, Connection dbConn)
			throws NmsException {
		// Does nothing and returns true when no bit is set. The head must land at index 0, so
		// tlvStructList is expected to be empty on entry.
		int tlvNo = 0;
		short idx = 0;
		boolean status = true;
		byte gs = tlvCreate.getGs();

		if (getChgStatus() != 0) {
			tlvNo = idx;
			tlvStructList.add(new InsertTlvStruct()); // for head tlv
			tlvStructList.get(idx).setTlvType(262144);
			tlvStructList.get(idx).setTlvValueType((byte) 0);
			idx++;

			// The list always stays one entry ahead: each flagged field fills slot idx and then
			// appends the next empty slot. Example: mask 0x1800 puts the head at 0, ack timeout at
			// 1 and power at 2, so idx is 3 and the list holds 4 entries.
			tlvStructList.add(new InsertTlvStruct()); // empty entry

			if ((getChgStatus() & 0x800) != 0) {
				tlvStructList.get(idx).setTlvType(265216);
				tlvStructList.get(idx).setTlvValueType((byte) 1);
				tlvStructList.get(idx).setITlvValue(getRadioAckTimeout());
				idx++;
				tlvStructList.add(new InsertTlvStruct()); // empty entry
			}
			if ((getChgStatus() & 0x400) != 0) {
				tlvStructList.get(idx).setTlvType(264960);
				tlvStructList.get(idx).setTlvValueType((byte) 0);
				idx++;
				tlvStructList.add(new InsertTlvStruct()); // empty entry
			}
			if ((getChgStatus() & 0x1000) != 0) {
				tlvStructList.get(idx).setTlvType(265472);
				tlvStructList.get(idx).setTlvValueType((byte) 3);
				tlvStructList.get(idx).setBTlvValue(getRadioTxPower());
				idx++;
				tlvStructList.add(new InsertTlvStruct()); // empty entry
			}
			if ((getChgStatus() & 0x2000) != 0) {
				tlvStructList.get(idx).setTlvType(265728);
				tlvStructList.get(idx).setTlvValueType((byte) 0);
				idx++;
				tlvStructList.add(new InsertTlvStruct()); // empty entry
			}

			if ((getChgStatus() & 0x4000) != 0) {
				tlvStructList.get(idx).setTlvType(265984);
				tlvStructList.get(idx).setTlvValueType((byte) 0);
				idx++;
				tlvStructList.add(new InsertTlvStruct()); // empty entry
			}
			// Antenna diversity is sent only when the TLV version is at least 1; otherwise it is
			// skipped, although a gs of 0 still clears its bit.
			if (tlvCreate.getSc().getOc().getTlvVersion() >= 1) {
				if ((getChgStatus() & 0x200000) != 0) {
					tlvStructList.get(idx).setTlvType(267264);
					tlvStructList.get(idx).setTlvValueType((byte) 3);
					tlvStructList.get(idx).setBTlvValue(getAntennaDiversity());
					idx++;
					tlvStructList.add(new InsertTlvStruct()); // empty entry
				}
			}

			// The head's length field gets idx, the number of entries including the head itself.
			tlvStructList.get(tlvNo).setTlvLen(idx);

			// Passing idx as the count leaves out the trailing empty slot.
			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), tlvStructList,
					idx, tlvCreate.getFirstTlv());
			status = tlvInsert.startInsert();
			if (!status) {
				NmsLogManager.getLogger().severe("error inserting tlvs for node radio config " + tlvCreate.getOffset() + " numTlvs " + idx);
				return false;
			} else {
				// The buffer offset moves to the end of the written TLVs, and the length is set to
				// match it.
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				// gs 0 clears all change bits; gs 1 keeps them, sets bit 4 in the Mm mask and
				// updates the database when use of the database is on; any other gs value does
				// neither.
				if (gs == 0) {
					setChgStatus(0);
				} else if (gs == 1) {
					tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 4);
					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(dbConn, nodeIpAddr);
					}
				}
			}
		}
		return true;
	}

	/**
	 * A no-op: no radio settings are read back from parsed TLVs.
	 */
	public void parseTlvs(int nodeIpAddr, ArrayList<ExtractTlvStruct> tlvStructList, TlvParser tlvParser, Connection dbConn)
			throws NmsException {
	}
}
