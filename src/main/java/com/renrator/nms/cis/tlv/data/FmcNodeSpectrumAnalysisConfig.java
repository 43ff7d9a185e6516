/*
 * Keeps one node's spectrum-analysis settings and session, turns them into outgoing TLVs, and
 * reads reply TLVs back into one object per node. It also stores the settings and the footprint
 * rows in SQL tables. createTlvs writes a container TLV with child TLVs only while chgStatus has
 * changes pending, then clears chgStatus; its per-interface pass also stamps the session id and
 * mirrors the state into the SpectrumAnalysisConfig table. parseTlvs looks up or creates an object
 * per node IP in the map reached through the parser, fills it from the child TLVs that follow, and
 * writes each one back. The footprint and node-list methods open their own connection
 * (DbConnectionMgr when its use-db flag is set, LiteDbConnectionMgr otherwise) and end it with 1
 * when their work succeeds. Session ids carry their creation time after an '&', and the footprint
 * query adds each row's offset to that time to filter by wall-clock time.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FmcNodeSpectrumAnalysisConfig implements CisTlvConstants,
		Serializable, Cloneable, CisTlvCreateParseOptions, DbOperations {

	/**
	 * Node IP held as a 32-bit int; it keys the parse map and the config table rows.
	 */
	private int mobileNodeIp;
	/**
	 * Starts at 3600 and is sent as the period child TLV; the three-argument constructor and
	 * setPeriod replace it.
	 */
	private int period = 3600;
	private int state;
	/**
	 * Bit flags for pending changes. Zero makes createTlvs write nothing, and each successful
	 * create pass resets it to zero.
	 */
	private int chgStatus;
	/**
	 * Once appendedSessionId has run, this has the form id&millis, e.g. abc&5000, and sessionTime
	 * holds the millis part.
	 */
	private String sessionID;
	private long sessionTime;
	private int startTime;
	private int runningStatus;
	/**
	 * Set from the cisId argument in the per-interface create pass and stored with the config row.
	 */
	private int cisUniqueId;

	public static final String SESSION_ID_STR = "SESSIONID";
	/**
	 * Also used as the regex for split, where '&' has no special meaning.
	 */
	public static final String SESSION_ID_DELIMITER = "&";
	
	public static final int DEFAULT_INTERVAL = 20;
	public static final int DEFAULT_DURATION = 3600;
	
	public FmcNodeSpectrumAnalysisConfig() {
	}

	/**
	 * chgStatus stays zero, so createTlvs emits nothing until a change flag is set.
	 */
	public FmcNodeSpectrumAnalysisConfig(int mobileNodeIp, int period, int state) {
		this.mobileNodeIp = mobileNodeIp;
		this.period = period;
		this.state = state;
	}

	public int getMobileNodeIp() {
		return mobileNodeIp;
	}

	public void setMobileNodeIp(int mobileNodeIp) {
		this.mobileNodeIp = mobileNodeIp;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getRunningStatus() {
		return runningStatus;
	}

	public void setRunningStatus(int runningStatus) {
		this.runningStatus = runningStatus;
	}

	public int getCisUniqueId() {
		return cisUniqueId;
	}

	public void setCisUniqueId(int cisUniqueId) {
		this.cisUniqueId = cisUniqueId;
	}

	/**
	 * Appends '&' and the current time in millis at most once. An id that already contains '&' is
	 * left as it is, so repeated create passes keep the first timestamp and sessionTime. A null id
	 * becomes the text null followed by the suffix, because string concatenation renders null that
	 * way.
	 */
	public void appendedSessionId() {
		if (getSessionID() != null && getSessionID().contains(SESSION_ID_DELIMITER))
			return;
		
		setSessionTime(System.currentTimeMillis());
		setSessionID(getSessionID() + SESSION_ID_DELIMITER + getSessionTime());
	}
	
	/**
	 * Fills v from index 0, where the first struct is the container TLV. Its length is set to n,
	 * the count of filled structs, and v and n then go to CisTlvInsert at o's current offset. gs
	 * selects the pass: 0 sends only the node IP; 1 sends session id, node IP, state and period
	 * and also updates the database. On success the buffer offset and length move to the end of
	 * what was written and chgStatus is cleared. A failed insert logs, returns false and keeps
	 * chgStatus; any exception is rethrown as CisException.
	 */
	@Override
	public boolean createTlvs(int cisId, ArrayList<InsertTlvStruct> v,
			CisTlvCreate o, Connection conn) throws CisException {
		CisTlvInsert tlvInsert;
		byte gs = o.getGs();
		short n = 0;
		short numIntf = 0;
        InsertTlvStruct tlvInsertStruct = new InsertTlvStruct();

		try {
	        
			// With no pending change, nothing is added to v and o keeps its offset, yet the method
			// still reports success.
			if(getChgStatus() == 0){
				return true;
			}
			
			// global create type
			if (gs == 0) {
				
				// The container is added before the flag check, so index numIntf (0) exists for
				// setTlvLen below even when no child is written.
				v.add(tlvInsertStruct);
				// spectrum config change flag
				if ((getChgStatus() & 0x5000) != 0) {
					// SA config TLV, encapsulated
					v.get(n).setTlvType(0x430000);
					v.get(n).setTlvValueType((byte) 0);
					// n counts filled structs; after the container and the node IP it is 2.
					++n;

					tlvInsertStruct = new InsertTlvStruct();
					v.add(tlvInsertStruct);
					// node IP, int
					v.get(n).setTlvType(0x430100);
					v.get(n).setTlvValueType((byte) 1);
					v.get(n).setITlvValue(getMobileNodeIp());
					++n;

					
					// One more empty struct is appended after the last filled one; only the first
					// n entries count as TLVs.
					tlvInsertStruct = new InsertTlvStruct();
					v.add(tlvInsertStruct);
				}
				
				// The container's length becomes n, e.g. 2 in this pass or 5 in the interface
				// pass; with no flag bit set it is 0.
				v.get(numIntf).setTlvLen(n);
				tlvInsert = new CisTlvInsert(o.getBb(), o.getOffset(),
						o.getMaxBufLen(), v, n, o.getFirstTlv());

				if (!tlvInsert.startInsert()) {
					CisLogManager.severe("error inserting tlvs for CIS_SPECTRUM_CONFIG_FLAG config "
					        +o.getOffset() + " numTlvs " + n);
					return false;
				}
				// Moving the offset lets the next config object append its TLVs after these in the
				// same buffer.
				o.setOffset(tlvInsert.getOffsetLength());
				o.setLength(o.getOffset());
				
				// Clearing only after a successful insert means a failed pass leaves the change
				// pending.
				setChgStatus(0);
			}

			// interface create type
			if (gs == 1) {

				// The cis id is kept so insertIntoDb below stores it as cisUniqueId.
				cisUniqueId = cisId;
				
				v.add(tlvInsertStruct);
				if ((getChgStatus() & 0x5000) != 0) {
					v.get(n).setTlvType(0x430000);
					v.get(n).setTlvValueType((byte) 0);
					++n;
					
					tlvInsertStruct = new InsertTlvStruct();
					v.add(tlvInsertStruct);
					// This must run before the session TLV is built, so the sent id already
					// carries its time suffix; the same string is later saved to the DB.
					appendedSessionId();
					// session id, string
					v.get(n).setTlvType(0x430400);
			        v.get(n).setTlvValueType((byte) 4);
			        // String TLVs carry an explicit length, here the id's character count cast to
			        // short.
			        v.get(n).setTlvLen((short)getSessionID().length());
			        v.get(n).setStrTlvValue(getSessionID());
			        ++n;
			        
					tlvInsertStruct = new InsertTlvStruct();
					v.add(tlvInsertStruct);
					v.get(n).setTlvType(0x430100);
					v.get(n).setTlvValueType((byte) 1);
					v.get(n).setITlvValue(getMobileNodeIp());
					++n;

					tlvInsertStruct = new InsertTlvStruct();
					v.add(tlvInsertStruct);
					// analyzer state, int
					v.get(n).setTlvType(0x430200);
					v.get(n).setTlvValueType((byte) 1);
					v.get(n).setITlvValue(getState());
					++n;

					tlvInsertStruct = new InsertTlvStruct();
					v.add(tlvInsertStruct);
					// analyzer period, int
					v.get(n).setTlvType(0x430300);
					v.get(n).setTlvValueType((byte) 1);
					v.get(n).setITlvValue(getPeriod());
					++n;
					
					tlvInsertStruct = new InsertTlvStruct();
					v.add(tlvInsertStruct);
					
					// The DB is mirrored only when a connection was supplied. State 1 inserts a
					// fresh row (insertIntoDb deletes any old one first) and then also reaches
					// updateDb, which stamps datetime. State 3 deletes the row. Any other state
					// only updates an existing row, which matches nothing if no row was inserted.
					if (conn != null) {
						// 1: start gathering, 3: stop
						if (getState() == 1) {
							insertIntoDb(conn, getMobileNodeIp());
						}
						
						if (getState() == 3) {
							deleteFromDb(conn, getMobileNodeIp());
						} else {
							updateDb(conn, getMobileNodeIp());
						}
					}
				}
				
				// Here n is 5: container, session id, node IP, state and period.
				v.get(numIntf).setTlvLen(n);
				tlvInsert = new CisTlvInsert(o.getBb(), o.getOffset(),
						o.getMaxBufLen(), v, n, o.getFirstTlv());

				if (!tlvInsert.startInsert()) {
					
					CisLogManager.severe("error inserting tlvs for CIS_NODE_SA_CONFIG_TLV config "
					        +o.getOffset() + " numTlvs " + n);
					return false;
				}
				o.setOffset(tlvInsert.getOffsetLength());
				o.setLength(o.getOffset());
				
				setChgStatus(0);
			}
		} catch (Exception e) {
			throw new CisException(e.getMessage());
		}

		return true;
	}

	/**
	 * Walks the child TLVs from index 1, skipping the container at 0. Each node IP TLV selects the
	 * config for that IP from the map reached through p, creating and storing one if absent. The
	 * TLVs after it, up to the next node IP, apply to that object. A child that comes before any
	 * node IP finds saConfig null; that exception, like any other, is logged and rethrown as
	 * CisException. Each selected object is then written with insertIntoDb, which replaces its
	 * row.
	 */
	@Override
	public void parseTlvs(int cisId, ArrayList<ExtractTlvStruct> v,
			CisTlvParser p, Connection conn) throws CisException {
		try {
			int val;
			
			FmcNodeSpectrumAnalysisConfig saConfig = null;
			List<FmcNodeSpectrumAnalysisConfig> saConfigList = new ArrayList<FmcNodeSpectrumAnalysisConfig>();
			
			for (int i = 1; i < p.getNumTlvs(); ++i) {
				switch (v.get(i).getTlvType()) {
				case 0x430100: // node IP
					val = v.get(i).getEbb().removeInt();
					CisLogManager.fine("Spectrum Config: nodeIp=" + val);
					saConfig = p.getCSc().getFmcNodeSAConfigMap().get(val);
					if (saConfig == null) {
						saConfig = new FmcNodeSpectrumAnalysisConfig();
						p.getCSc().getFmcNodeSAConfigMap().put(val, saConfig);
					}					
					saConfig.setMobileNodeIp(val);
					// A node IP seen twice adds the same object twice, so it is written twice and
					// the second insert replaces the first row.
					saConfigList.add(saConfig);
					break;
				case 0x430300: // period
					val = v.get(i).getEbb().removeInt();
					CisLogManager.fine("Spectrum Config: period=" + val);
					saConfig.setPeriod(val);
					break;
				case 0x430400: // session id
					String sessionId = v.get(i).getEbb().removeString();
					CisLogManager.info("Spectrum Config:  appendedSessionId=" + sessionId);
					// The check and the two log lines read this parsing object's fields, not
					// saConfig's. The selected config gets the id, and the millis after '&', only
					// while this object has no session id of its own.
					if (getSessionID() == null) {
						saConfig.setSessionID(sessionId);
						saConfig.setSessionTime(getSessionTimeFromAppendedId(sessionId));
						CisLogManager.info("Spectrum Config: sessionId=" + getSessionID());
						CisLogManager.info("Spectrum Config: sessionTime=" + getSessionTime());						
					}
					break;
				case 0x430500: // start time
					val = v.get(i).getEbb().removeInt();
					CisLogManager.fine("Spectrum Config: startTime=" + val);
					saConfig.setStartTime(val);
					break;
				case 0x430600: // running state
					val = v.get(i).getEbb().removeInt();
					CisLogManager.fine("Spectrum Config: state=" + val);
					saConfig.setRunningStatus(val);
					break;
				default:
					CisLogManager.severe("unknown sub-type in CIS_NODE_SA_CONFIG_TLV");
					break;
				}
			}
			
			// With the main DB, the caller's connection is used and left to the caller. Otherwise
			// a lite connection is taken here and released with 1 after all inserts.
			if (DbConnectionMgr.isUseDbFlag()) {
				for (FmcNodeSpectrumAnalysisConfig saConfigData : saConfigList) {
					saConfigData.insertIntoDb(conn, saConfigData.getMobileNodeIp());
				}
			}
			else {
				conn = LiteDbConnectionMgr.getConnection();
				for (FmcNodeSpectrumAnalysisConfig saConfigData : saConfigList) {
					saConfigData.insertIntoDb(conn, saConfigData.getMobileNodeIp());
				}
				LiteDbConnectionMgr.releaseConnection(conn, 1);
			}
		} catch (Exception e) {
			CisLogManager.error(e);
			throw new CisException(e.getMessage(), e);
		}
	}

	/**
	 * Removes every config row for nodeIp; finding no row is not an error.
	 */
	@Override
	public void deleteFromDb(Connection conn, int nodeIp) throws NmsException {
		try {
			final String delStmt = "delete from SpectrumAnalysisConfig where mobilenodeip = ?";
			
			PreparedStatement pStmt = conn.prepareStatement(delStmt);
			pStmt.setInt(1, nodeIp);
			pStmt.executeUpdate();
			pStmt.close();
			
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Replaces the row: the old row for nodeIp is deleted first, then one row is inserted from
	 * this object's fields. The delete uses the nodeIp argument while the insert uses
	 * getMobileNodeIp(), so both match only when the caller passes the object's own IP, as every
	 * caller here does. Nothing here commits; that is left to whoever owns conn.
	 */
	@Override
	public void insertIntoDb(Connection conn, int nodeIp) throws NmsException {
		deleteFromDb(conn, nodeIp);
		
		String insertStmt = "INSERT INTO SpectrumAnalysisConfig ("
				+ "mobilenodeip, sessionid, sessionTime, period, state, startTime, "
				+ "runningStatus, cisUniqueId) "
				+ "values (?, ?, ?, ?, ?, ?, ?, ?)";
		
		PreparedStatement preStmt = null;
		try {
			preStmt = conn.prepareStatement(insertStmt);
			preStmt.setInt(1, getMobileNodeIp());
			preStmt.setString(2, getSessionID());
			preStmt.setLong(3, getSessionTime());
			preStmt.setInt(4, getPeriod());
			preStmt.setInt(5, getState());
			preStmt.setInt(6, getStartTime());
			preStmt.setInt(7, getRunningStatus());
			preStmt.setInt(8, getCisUniqueId());
			
			preStmt.executeUpdate();
			
		} catch(Exception e) {
			CisLogManager.error(e);
			throw new NmsException(e.getMessage(), e);
		}finally {
			try {
				preStmt.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets runningStatus, state and the datetime column (now) on the row for nodeIp. Period,
	 * session and startTime are untouched, and with no matching row nothing changes.
	 */
	@Override
	public void updateDb(Connection conn, int nodeIp) throws NmsException {
		try {
			final String updStmt = "update SpectrumAnalysisConfig set runningStatus =  ?, datetime = ? "
					+ " , state = ? where mobilenodeip = ?";

			PreparedStatement pStmt = conn.prepareStatement(updStmt);
			pStmt.setInt(1, getRunningStatus());
			pStmt.setTimestamp(2, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			pStmt.setInt(3, getState());
			pStmt.setInt(4, nodeIp);

			pStmt.executeUpdate();
			pStmt.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Loads the stored fields for nodeIp into this object; mobileNodeIp itself is not read. With
	 * no row the fields keep their earlier values; with several rows the last one read wins.
	 */
	@Override
	public void queryDb(Connection conn, int nodeIp, int flag) throws NmsException {
		try {

			final String query = "select sessionid, sessionTime,  period, state, startTime, runningStatus, cisUniqueId from "
					+ "SpectrumAnalysisConfig where mobilenodeip = ?";
			PreparedStatement pStmt = conn.prepareStatement(query,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pStmt.setInt(1, nodeIp);
			
			ResultSet rs = pStmt.executeQuery();
			while (rs.next()) {
				sessionID = rs.getString("sessionid");
				sessionTime = rs.getLong("sessionTime");
		        period = rs.getInt("period");
		        state = rs.getInt("state");
		        startTime = rs.getInt("startTime");
		    	runningStatus = rs.getInt("runningStatus");
		    	cisUniqueId = rs.getInt("cisUniqueId");
			}
			
			rs.close();
			pStmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Deletes the footprints of one node's session on a connection of its own, ended with 1 right
	 * after the delete, apart from any transaction the caller holds.
	 */
	public void deleteSASession(int nodeIp, String sessionId) throws NmsException {
		
		PreparedStatement pStmt = null;
		Connection conn = null;
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				conn = DbConnectionMgr.beginDbTransaction();
			} else {
				conn = LiteDbConnectionMgr.getConnection();
			}
			
			final String query = "delete from SpectrumAnalysisFootprint where mobilenodeip = ? and sessionid = ?";
			pStmt = conn.prepareStatement(query);
			pStmt.setInt(1, nodeIp);
			pStmt.setString(2, sessionId);
			pStmt.executeUpdate();
			
			pStmt.close();
			
			if (DbConnectionMgr.isUseDbFlag()) {
				DbConnectionMgr.endDbTransaction(conn, 1);
			} else {
				LiteDbConnectionMgr.releaseConnection(conn, 1);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		} finally {
			try {
				if (pStmt != null) {
					pStmt.close();
				}
			} catch (Exception e) {
			}
			
		}
	}
	
	/**
	 * Lists nodes that have footprints and a certificate in the mobility ACL of the given CIS's
	 * active node. Serials are keyed by the node IP derived from each serial, and a footprint IP
	 * with no such serial is skipped. With no collection, active node or ACL config, the map and
	 * so the result are empty. The serial serves as both display name and serial number.
	 */
	public ArrayList<FmcNodeRatData> getMobileNodeIpList(int cisId) throws NmsException {
		
		ArrayList<Integer> mobileNodeIpList = new ArrayList<Integer>();
		ArrayList<FmcNodeRatData> mobileRatDataList = new ArrayList<FmcNodeRatData>();
		
		Statement stmt = null;
		try {
			Connection conn = null;
			if (DbConnectionMgr.isUseDbFlag()) {
				conn = DbConnectionMgr.beginDbTransaction();
			} else {
				conn = LiteDbConnectionMgr.getConnection();
			}
			
			stmt = conn.createStatement();
			
			final String query = "SELECT DISTINCT MOBILENODEIP FROM SpectrumAnalysisFootprint";
			ResultSet rs = stmt.executeQuery(query);
			
			CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(cisId);
			CisMobilityAclConfig mobilityAclConfig = null;
			if (cisNodeCollection != null && cisNodeCollection.getActiveCisNode() != null) {
				mobilityAclConfig = cisNodeCollection.getActiveCisNode().getCisSysConfig().getMobilityAclConfig();
			}
			
			Map<Integer, String> certInfoMap = new HashMap<Integer, String>();
			if (mobilityAclConfig != null) {
				// If two serials map to the same IP, the one later in key-set order is kept.
				for (String certSerialno : mobilityAclConfig.getMobileCertInfoTable().keySet()) {
					certInfoMap.put(RenratorUtil.convertFullSerialToNodeIp(certSerialno), certSerialno);
				}
			}
			
			while(rs.next()) {
				Integer ip = rs.getInt("MOBILENODEIP");
				String serialno = "";
				FmcNodeRatData ratData = new FmcNodeRatData();
				serialno = certInfoMap.get(ip);
				if (serialno == null) {
					continue;
				}
				
				ratData.setNodeIp(ip);
				ratData.setDispName(serialno);
				ratData.setSerialNo(serialno);
				mobileRatDataList.add(ratData);
			}
			if (DbConnectionMgr.isUseDbFlag()) {
				DbConnectionMgr.endDbTransaction(conn, 1);
			} else {
				LiteDbConnectionMgr.releaseConnection(conn, 1);
			}
			
		} catch (Exception e) {
			throw new NmsException("Error while fetch getMobileNodeIpList", e);
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
			}
		}

		return mobileRatDataList;
	}
	
	/**
	 * Same listing across every CIS known to CisInfoMgr. Footprint IPs with no certificate are
	 * kept, using a serial derived from the IP text, so nodes without a certificate still appear.
	 */
	public ArrayList<FmcNodeRatData> getMobileNodeIpList() throws NmsException {

		ArrayList<FmcNodeRatData> mobileRatDataList = new ArrayList<FmcNodeRatData>();

		Statement stmt = null;
		try {
			Connection conn = null;
			if (DbConnectionMgr.isUseDbFlag()) {
				conn = DbConnectionMgr.beginDbTransaction();
			} else {
				conn = LiteDbConnectionMgr.getConnection();
			}

			stmt = conn.createStatement();

			final String query = "SELECT DISTINCT MOBILENODEIP FROM SpectrumAnalysisFootprint";
			ResultSet rs = stmt.executeQuery(query);

			Map<Integer, String> certInfoMap = new HashMap<Integer, String>();

			for (Integer cisId : CisInfoMgr.getInstance().keySet()) {
				CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(CisInfoMgr.getInstance().getCisInfo(cisId).getCisId());
				CisMobilityAclConfig mobilityAclConfig = null;

				if (cisNodeCollection != null && cisNodeCollection.getActiveCisNode() != null) {
					mobilityAclConfig = cisNodeCollection.getActiveCisNode().getCisSysConfig().getMobilityAclConfig();
				}
				
				if (mobilityAclConfig != null) {
					for (String certSerialno : mobilityAclConfig.getMobileCertInfoTable().keySet()) {
						certInfoMap.put(RenratorUtil.convertFullSerialToNodeIp(certSerialno), certSerialno);
					}
				}
			}

			// use the certificate serial number when known,
			// otherwise derive the serial number from the node IP for display
			while (rs.next()) {
				Integer ip = rs.getInt("MOBILENODEIP");
				String serialno = "";
				FmcNodeRatData ratData = new FmcNodeRatData();
				if (certInfoMap.containsKey(ip)) {
					serialno = certInfoMap.get(ip);
					if (serialno == null) {
						continue;
					}
				} else {
					// The dotted IP string is converted to a serial string and its first four
					// characters are dropped.
					serialno = (RenratorUtil.ipToSerialString(RenratorIpAddress
							.getIpAddressString(ip.intValue()))).substring(4);
				}
				
				
				ratData.setNodeIp(ip);
				ratData.setDispName(serialno);
				ratData.setSerialNo(serialno);
				mobileRatDataList.add(ratData);
			}

			if (DbConnectionMgr.isUseDbFlag()) {
				DbConnectionMgr.endDbTransaction(conn, 1);
			} else {
				LiteDbConnectionMgr.releaseConnection(conn, 1);
			}
		} catch (Exception e) {
			throw new NmsException(
					"Error while fetch getMobileNodeIpList for SA offline.", e);
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
			}
		}
		return mobileRatDataList;
	}
	
	/**
	 * Stores a batch of footprints. Before the first row is batched, deleteSASession clears
	 * existing footprints for that row's node and session, so resending a session replaces it
	 * instead of duplicating it. Rows of any other session in the list are added without clearing.
	 * That delete runs on its own connection and stays done if the batch later fails. An empty
	 * list still executes an empty batch and ends the connection with 1; on error, finally ends it
	 * with 2.
	 */
	public void setSpectrumFootPrints( List<FmcNodeSpectrumFootPrint> spectrumFootPrints) throws NmsException {
		Connection conn = null;
		final String insertStmt = "INSERT INTO SpectrumAnalysisFootprint ("
				+ "sessionid, mobilenodeip, timestamp, ifid, "
				+ "mode, channel, channelusage) "
				+ "values (?, ?, ?, ?, ?, ?, ?)";
		
		PreparedStatement preStmt = null;
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				conn = DbConnectionMgr.beginDbTransaction();
			} else {
				conn = LiteDbConnectionMgr.getConnection();
			}
			
			preStmt = conn.prepareStatement(insertStmt);
			for (int i = 0; i < spectrumFootPrints.size(); i++) {
				FmcNodeSpectrumFootPrint spectrumFootPrint = spectrumFootPrints.get(i);
				if (i == 0) {
					deleteSASession(spectrumFootPrint.getMobileNodeIp(), spectrumFootPrint.getSessionId());
				}
				
				preStmt.setString(1, spectrumFootPrint.getSessionId());
				preStmt.setInt(2, spectrumFootPrint.getMobileNodeIp());
				preStmt.setInt(3, spectrumFootPrint.getTimeStamp());
				preStmt.setInt(4, spectrumFootPrint.getIfId());
				preStmt.setByte(5, spectrumFootPrint.getMode());
				preStmt.setShort(6, spectrumFootPrint.getChannel());
				preStmt.setInt(7, spectrumFootPrint.getChannelUsage());
				
				preStmt.addBatch();
			}
			
			preStmt.executeBatch();
			
			if (DbConnectionMgr.isUseDbFlag()) {
				DbConnectionMgr.endDbTransaction(conn, 1);
			} else {
				LiteDbConnectionMgr.releaseConnection(conn, 1);
			}
			// Nulling conn marks it as ended, so finally passes 2 only when an exception left it
			// open.
			conn = null;
			
		} catch (Exception e) {
			throw new NmsException(
					"Error while fetch SpectrumAnalysisFootprints", e);
		} finally {
			if (conn != null) {
				if (DbConnectionMgr.isUseDbFlag()) {
					DbConnectionMgr.endDbTransaction(conn, 2);
				} else {
					LiteDbConnectionMgr.releaseConnection(conn, 2);
				}
			}
			
			try {
				preStmt.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns one node's footprints that match every other key in props, optionally limited to a
	 * time window. MOBILENODEIP is written into props, so the caller's Properties object is
	 * changed and any existing key of that name is replaced. Filtering applies only when both time
	 * strings are non-null; otherwise every matching row is returned. A bad time string or an SQL
	 * error becomes NmsException.
	 */
	public List<FmcNodeSpectrumFootPrint> getSpectrumFootPrints(int mobileNodeIp,
			Properties props, String startTimeStr, String endTimeStr) throws NmsException{
		List<FmcNodeSpectrumFootPrint> spectrumFootPrints = new ArrayList<FmcNodeSpectrumFootPrint>();
		
		PreparedStatement stmt = null;
		Connection conn = null;
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				conn = DbConnectionMgr.beginDbTransaction();
			} else {
				conn = LiteDbConnectionMgr.getConnection();
			}
			
			if (props == null) {
				props = new Properties();
			}
			props.put("MOBILENODEIP", mobileNodeIp);
			
			List<Object> params = new ArrayList<Object>();
			final String query = buildFootprintQuery("SELECT " + "* FROM SpectrumAnalysisFootprint WHERE ", props, params);
			stmt = conn.prepareStatement(query);
			for (int p = 0; p < params.size(); p++) {
				stmt.setObject(p + 1, params.get(p));
			}
			ResultSet rs = stmt.executeQuery();
			
			Date startTime = null;
			Date endTime = null;
			
			if (startTimeStr != null && endTimeStr != null) {
				// Both bounds use day, abbreviated month name, year and 24-hour time, parsed in
				// the default locale and time zone.
				SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
				startTime = format.parse(startTimeStr);
				endTime = format.parse(endTimeStr);
			}
			
			Calendar cal = Calendar.getInstance();
			
			while(rs.next()) {
				String sessionId = rs.getString("SESSIONID");
				int nodeIp = rs.getInt("MOBILENODEIP");
				int timestamp = rs.getInt("TIMESTAMP");
                int ifId = rs.getInt("IFID");
                byte mode = rs.getByte("MODE");
                short channel = rs.getShort("CHANNEL");
                int channelUsage = rs.getInt("CHANNELUSAGE");
                
                if (startTimeStr != null && endTimeStr != null) {
                	// A row's absolute time is the session start in millis from the id suffix plus
                	// the row's timestamp in seconds, e.g. abc&5000 with timestamp 30 gives 5000 +
                	// 30000 = 35000 ms. Millis are zeroed to match the second-precision bounds,
                	// and rows exactly on either bound are kept.
                	cal.setTimeInMillis(getSessionTimeFromAppendedId(sessionId) + (timestamp * 1000));
                	cal.set(Calendar.MILLISECOND, 0);
                	
                	if (cal.getTime().before(startTime) || cal.getTime().after(endTime)) {
                		continue;
                	}
                }
                
    			FmcNodeSpectrumFootPrint fnSpectrumFootPrint = new FmcNodeSpectrumFootPrint();
    			fnSpectrumFootPrint.setSessionId(sessionId);
    			fnSpectrumFootPrint.setMobileNodeIp(nodeIp);
    			fnSpectrumFootPrint.setTimeStamp(timestamp);
    			fnSpectrumFootPrint.setIfId(ifId);
    			fnSpectrumFootPrint.setMode(mode);
    			fnSpectrumFootPrint.setChannel(channel);
    			fnSpectrumFootPrint.setChannelUsage(channelUsage);
    			spectrumFootPrints.add(fnSpectrumFootPrint);
			}
			
		if (DbConnectionMgr.isUseDbFlag()) {
			DbConnectionMgr.endDbTransaction(conn, 1);
		} else {
			LiteDbConnectionMgr.releaseConnection(conn, 1);
		}
		conn = null;
		
		} catch (Exception e) {
			throw new NmsException("Error while fetch getSpectrumFootPrints", e);
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
			}
			if (conn != null) {
				if (DbConnectionMgr.isUseDbFlag()) {
					DbConnectionMgr.endDbTransaction(conn, 2);
				} else {
					LiteDbConnectionMgr.releaseConnection(conn, 2);
				}
			}
		}
		return spectrumFootPrints;
	}
	
	/**
	 * Distinct session ids of one node that match props; uses the same bound-parameter query and
	 * changes props the same way as getSpectrumFootPrints.
	 */
	public List<String> getSessionIdList(int mobileNodeIp, Properties props) throws NmsException{
		List<String> sessionIdList = new ArrayList<String>();
		
		PreparedStatement stmt = null;
		Connection conn = null;
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				conn = DbConnectionMgr.beginDbTransaction();
			} else {
				conn = LiteDbConnectionMgr.getConnection();
			}
			
			if (props == null) {
				props = new Properties();
			}
			props.put("MOBILENODEIP", mobileNodeIp);
			
			List<Object> params = new ArrayList<Object>();
			final String query = buildFootprintQuery("SELECT DISTINCT SESSIONID FROM SpectrumAnalysisFootprint WHERE ", props, params);
			stmt = conn.prepareStatement(query);
			for (int p = 0; p < params.size(); p++) {
				stmt.setObject(p + 1, params.get(p));
			}
			ResultSet rs = stmt.executeQuery();
			
			while(rs.next()) {
				sessionIdList.add(rs.getString("SESSIONID"));
			}
			
		if (DbConnectionMgr.isUseDbFlag()) {
			DbConnectionMgr.endDbTransaction(conn, 1);
		} else {
			LiteDbConnectionMgr.releaseConnection(conn, 1);
		}
		conn = null;
		
		} catch (Exception e) {
			throw new NmsException("Error while fetch getSessionIdList", e);
		} finally {
			try {
				stmt.close();
			} catch (Exception e) {
			}
			if (conn != null) {
				if (DbConnectionMgr.isUseDbFlag()) {
					DbConnectionMgr.endDbTransaction(conn, 2);
				} else {
					LiteDbConnectionMgr.releaseConnection(conn, 2);
				}
			}
		}
		return sessionIdList;
	}
	
	/**
	 * Builds a footprint SELECT by writing each property as name = value text, with values placed
	 * exactly as given, so string values must already carry their SQL quotes. mysqlAppend is empty
	 * and adds nothing. Keys are joined with AND in key-set order, and empty props leave the text
	 * ending in WHERE.
	 */
	public static String getQueryString(Properties props) {
		String queryString = "SELECT " + "* FROM SpectrumAnalysisFootprint WHERE ";
		String mysqlAppend = "";
		int i=0;
		for (Object object : props.keySet()) {
			if(i>0) {
				queryString += " AND ";
			}
			
			String colName = (String)object;
			String colVal = props.get(object) + mysqlAppend;
			
			queryString += mysqlAppend + colName + " = "  + colVal + " ";
			i++;
		}
		System.out.println("query="+queryString);
		queryString += mysqlAppend;

		return queryString;
	}
	
	/**
	 * Appends name = ? per key and adds the matching value to params in the same loop, so
	 * placeholder order always matches params order, whatever order the key set yields. Keys must
	 * be plain identifiers; any other key throws IllegalArgumentException before the query runs.
	 * The query text is also printed to standard output.
	 */
	private static String buildFootprintQuery(String selectClause, Properties props, List<Object> params) {
		StringBuilder queryString = new StringBuilder(selectClause);
		int i = 0;
		for (Object object : props.keySet()) {
			String colName = (String) object;
			if (!colName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				throw new IllegalArgumentException("Invalid column name: " + colName);
			}
			if (i > 0) {
				queryString.append(" AND ");
			}
			queryString.append(colName).append(" = ? ");
			params.add(toQueryParameter(props.get(object)));
			i++;
		}
		System.out.println("query=" + queryString);
		return queryString.toString();
	}
	
	/**
	 * Turns an SQL-literal style value into a bind value. A string wrapped in single quotes loses
	 * the outer pair and has its doubled quotes halved, e.g. 'it''s' becomes it's. Unquoted
	 * strings come back untrimmed, and non-strings such as the Integer node IP pass through
	 * unchanged.
	 */
	private static Object toQueryParameter(Object value) {
		if (value instanceof String) {
			String s = ((String) value).trim();
			if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
				return s.substring(1, s.length() - 1).replace("''", "'");
			}
		}
		return value;
	}
	
	/**
	 * Same text building as getQueryString, but selecting distinct session ids.
	 */
	private String getSessionIdQueryString(Properties props) {
		String queryString = "SELECT DISTINCT SESSIONID FROM SpectrumAnalysisFootprint WHERE ";
		String mysqlAppend = "";
		int i=0;
		for (Object object : props.keySet()) {
			if(i>0) {
				queryString += " AND ";
			}
			
			String colName = (String)object;
			String colVal = props.get(object) + mysqlAppend;
			
			queryString += mysqlAppend + colName + " = "  + colVal + " ";
			i++;
		}
		System.out.println("query="+queryString);
		queryString += mysqlAppend;

		return queryString;
	}
	
	/**
	 * Session and timing fields are left out of the text.
	 */
	@Override
	public String toString() {
		return "FmcNodeSpectrumAnalysisConfig{" +
				"mobileNodeIp=" + mobileNodeIp +
				", period=" + period +
				", state=" + state +
				", runningStatus=" + runningStatus +
				'}';
	}
	
	/**
	 * Returns the number after the first '&', e.g. abc&5000 gives 5000. Null, blank or an id with
	 * no '&' gives 0; text after a second '&' is ignored; a non-numeric part throws
	 * NumberFormatException.
	 */
	public static long getSessionTimeFromAppendedId(String sessionIdFromAppendedSessionId) {
		long sessTime = 0;

		if (sessionIdFromAppendedSessionId != null && !sessionIdFromAppendedSessionId.trim().equals("")) {
			String[] temp = sessionIdFromAppendedSessionId.split(SESSION_ID_DELIMITER);
			if (temp.length > 1) {
				sessTime = Long.valueOf(temp[1]);
			}
		}
		return sessTime;
	}

	/**
	 * Returns the part before the first '&', e.g. abc&5000 gives abc. Null or blank input is
	 * returned as given, and an id without '&' comes back whole.
	 */
	public static String getSessionIdFromAppendedId(String sessionIdFromAppendedSessionId) {
		String sess = sessionIdFromAppendedSessionId;

		if (sessionIdFromAppendedSessionId != null && !sessionIdFromAppendedSessionId.trim().equals("")) {
			sess = sessionIdFromAppendedSessionId.split(SESSION_ID_DELIMITER)[0];
		}
		return sess;
	}
	
	public long getSessionTime() {
		return sessionTime;
	}

	public void setSessionTime(long sessionTime) {
		this.sessionTime = sessionTime;
	}
}
