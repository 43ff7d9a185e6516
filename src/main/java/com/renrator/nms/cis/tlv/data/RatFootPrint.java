/*
 * Holds one footprint record decoded from a list of TLV entries. parseTlvs walks the entries,
 * matches each type code against a fixed set and pulls one int from that entry's buffer into the
 * matching field. When DbConnectionMgr enables database use and a connection is given, it then
 * writes the record as one row through insertIntoDb. The radio constants decide how the interface
 * TLV becomes local and remote interface ids. All parse state lives in this object, so reusing an
 * instance keeps any field the new TLV list does not carry.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

public class RatFootPrint implements CisTlvConstants, Serializable, Cloneable,
		CisTlvCreateParseOptions, DbOperations

{
	/**
	 * Interface ids written into localIfId and remoteIfId by the interface-TLV mapping in
	 * parseTlvs.
	 */
	public static final int RADIO1 = 0;
	public static final int RADIO2 = 1;
	/**
	 * Values the interface TLV can carry; 0 and 1 equal RADIO1 and RADIO2, so the switch labels
	 * RADIO1 and RADIO2 in parseTlvs also match SCAN_NBR and ACTIVE_NBR.
	 */
	public static final int SCAN_NBR = 0;
	public static final int ACTIVE_NBR = 1;
	public static final int DIRECT_ATTACH_NBR = 2;
	public static final int INDIRECT_ATTACH_NBR = 3;

	/**
	 * parseTlvs never sets this field, and insertIntoDb does not include it among its columns.
	 */
	private String sessionId;
	private int mobileNodeIp;
	private int rssi;
	private int hopCount;
	private int localIfId;
	private int remoteIfId;
	private int attachInfo;
	private int channel;
	private int rsvd;
	/**
	 * Filled from a TLV by parseTlvs and bound with setLong, the only long column in insertIntoDb.
	 */
	private long timeStamp;

	/**
	 * @return the attachInfo
	 */
	public int getAttachInfo() {
		return attachInfo;
	}

	/**
	 * @param attachInfo
	 *            the attachInfo to set
	 */
	public void setAttachInfo(int attachInfo) {
		this.attachInfo = attachInfo;
	}

	/**
	 * @return the channel
	 */
	public int getChannel() {
		return channel;
	}

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * @return the hopCount
	 */
	public int getHopCount() {
		return hopCount;
	}

	/**
	 * @param hopCount
	 *            the hopCount to set
	 */
	public void setHopCount(int hopCount) {
		this.hopCount = hopCount;
	}

	/**
	 * @return the localIfId
	 */
	public int getLocalIfId() {
		return localIfId;
	}

	/**
	 * @param localIfId
	 *            the localIfId to set
	 */
	public void setLocalIfId(int localIfId) {
		this.localIfId = localIfId;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the remoteIfId
	 */
	public int getRemoteIfId() {
		return remoteIfId;
	}

	/**
	 * @param remoteIfId
	 *            the remoteIfId to set
	 */
	public void setRemoteIfId(int remoteIfId) {
		this.remoteIfId = remoteIfId;
	}

	/**
	 * @return the mobileNodeIp
	 */
	public int getMobileNodeIp() {
		return mobileNodeIp;
	}

	/**
	 * @param mobileNodeIp
	 *            the mobileNodeIp to set
	 */
	public void setMobileNodeIp(int mobileNodeIp) {
		this.mobileNodeIp = mobileNodeIp;
	}

	/**
	 * @return the rssi
	 */
	public int getRssi() {
		return rssi;
	}

	/**
	 * @param rssi
	 *            the rssi to set
	 */
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/**
	 * @return the rsvd
	 */
	public int getRsvd() {
		return rsvd;
	}

	/**
	 * @param rsvd
	 *            the rsvd to set
	 */
	public void setRsvd(int rsvd) {
		this.rsvd = rsvd;
	}

	/**
	 * @return the timeStamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param timeStamp
	 *            the timeStamp to set
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public boolean createTlvs(int cisTransactionId,
			ArrayList<InsertTlvStruct> tlvs, CisTlvCreate cisTlvCreate,
			Connection dbConn) throws CisException {
		return true;
	}

	/**
	 * The loop starts at index 1, so entry 0 is never examined, and its bound comes from
	 * cisTlvParser.getNumTlvs() rather than tlvs.size(). The list must hold at least that many
	 * entries, or get throws, and that is wrapped as CisException. Unknown types are logged as
	 * severe and skipped, not treated as failures. Any exception, including NmsException from
	 * insertIntoDb, is printed, logged and rethrown as CisException.
	 */
	public void parseTlvs(int cisTransactionId,
			ArrayList<ExtractTlvStruct> tlvs, CisTlvParser cisTlvParser,
			Connection dbConn) throws CisException {
		try {
			// parse thru each TLV in the list as defined
			for (int i = 1; i < cisTlvParser.getNumTlvs(); i++) {
				// Each recognised type consumes one int from its entry's buffer; a type that
				// appears twice overwrites the earlier value.
				switch (tlvs.get(i).getTlvType()) {
				case 2097408:
					setTimeStamp(tlvs.get(i).getEbb().removeInt());
					CisLogManager.fine("RatFootPrint ParseTlv timeStamp="
							+ getTimeStamp());
					break;
				case 2097664:
					setMobileNodeIp(tlvs.get(i).getEbb().removeInt());
					CisLogManager.fine("RatFootPrint ParseTlv mobileNodeIp="
							+ getMobileNodeIp());
					break;
				case 2097920:
					setRssi(tlvs.get(i).getEbb().removeInt());
					CisLogManager.fine("RatFootPrint ParseTlv rssi="
							+ getRssi());
					break;
				case 2098176:
					setHopCount(tlvs.get(i).getEbb().removeInt());
					CisLogManager
							.fine("RatFootPrint ParseTlv hotCount="
									+ getHopCount());
					break;
				case 2098432:
					// Example: ifId 2 sets local 0 and remote 1, and ifId 3 sets local 1 and
					// remote 1. A value outside 0 to 3 matches no case, leaves both ids unchanged
					// and only reaches the log.
					int ifId = tlvs.get(i).getEbb().removeInt();
					switch (ifId) {
					case RADIO1:
						setLocalIfId(RADIO1);
						setRemoteIfId(RADIO2);
						break;
					case RADIO2:
						setLocalIfId(RADIO2);
						setRemoteIfId(RADIO1);
						break;
					case DIRECT_ATTACH_NBR:
						setLocalIfId(RADIO1);
						setRemoteIfId(RADIO2);
						break;
					case INDIRECT_ATTACH_NBR:
						setLocalIfId(RADIO2);
						setRemoteIfId(RADIO2);
						break;
					}
					CisLogManager.fine("RatFootPrint ParseTlv ifId=" + ifId);
					break;
				case 2098688:
					setAttachInfo(tlvs.get(i).getEbb().removeInt());
					CisLogManager.fine("RatFootPrint ParseTlv attachInfo="
							+ getAttachInfo());
					break;
				case 2098944:
					setChannel(tlvs.get(i).getEbb().removeInt());
					CisLogManager.fine("RatFootPrint ParseTlv channel="
							+ getChannel());
					break;
				case 2099200:
					setRsvd(tlvs.get(i).getEbb().removeInt());
					CisLogManager.fine("RatFootPrint ParseTlv rsvd="
							+ getRsvd());
					break;
				default:
					CisLogManager
							.severe("RatFootPrint ParseTlv Unknown sub-type :"
									+ "type="
									+ (tlvs.get(i).getTlvType()));
					break;
				}
			}
			// database operation
			if (DbConnectionMgr.isUseDbFlag() && dbConn != null) {
				insertIntoDb(dbConn, cisTransactionId);
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			CisLogManager.error(e);
			throw new CisException(e.getMessage(), e);
		}
	}

	public void deleteFromDb(Connection dbConn, int cisTransactionId)
			throws NmsException {
	}

	/**
	 * Binds the current field values into one insert. The parameter indices must follow the column
	 * list, where remoteIfId (5) comes before localIfId (6). Any failure, including SQLException,
	 * is logged and rethrown as NmsException.
	 */
	public void insertIntoDb(Connection dbConn, int cisTransactionId)
			throws NmsException {
		try {
			PreparedStatement pstmt;
			pstmt = dbConn
					.prepareStatement("insert into RatFootPrint "
							+ "(mobileNodeIp, timeStamp, rssi, hopCount, remoteIfId, localIfId, attachInfo, channel, rsvd) "
							+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
			pstmt.setInt(1, getMobileNodeIp());
			pstmt.setLong(2, getTimeStamp());
			pstmt.setInt(3, getRssi());
			pstmt.setInt(4, getHopCount());
			pstmt.setInt(5, getRemoteIfId());
			pstmt.setInt(6, getLocalIfId());
			pstmt.setInt(7, getAttachInfo());
			pstmt.setInt(8, getChannel());
			pstmt.setInt(9, getRsvd());
			pstmt.executeUpdate();
			// Close pstmt
			pstmt.close();
		} catch (Exception ex) {
			CisLogManager.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	public void updateDb(Connection dbConn, int cisTransactionId)
			throws NmsException {
	}

	public void queryDb(Connection dbConn, int cisTransactionId, int cisNodeIp)
			throws NmsException {
	}

	public String toString() {
		return "RatFootPrint{" + "mobileNodeIp= " + mobileNodeIp
				+ ", timeStamp=" + timeStamp + ", rssi=" + rssi
				+ ", hotCount=" + hopCount + ", remoteIfId=" + remoteIfId
				+ ", localIfId=" + localIfId + ", attachInfo=" + attachInfo
				+ ", channel=" + channel + ", rsvd=" + rsvd + '}';
	}
}
