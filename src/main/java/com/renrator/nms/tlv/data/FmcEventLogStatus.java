/*
 * Holds an event-log summary (first and last index and timestamp, total count) plus fixed name
 * tables that map event type, log level and source codes to display strings and back. Values
 * arrive through parseTlvs, which reads one int per recognised TLV type and stores it without
 * marking the object changed, while the one-argument setters OR the value 2 into chgStatus.
 * createTlvs writes nothing while chgStatus is zero, otherwise inserts a header entry into the
 * CisTlvCreate buffer and clears chgStatus on success. Each numeric constant equals the position
 * of its name in the matching table.
 */
package com.renrator.nms.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class FmcEventLogStatus implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions 
{
	private int firstIndex;
	private int firstTimestamp;
	private int lastIndex;
	private int lastTimestamp;
	private int totalLogs;
	
	/**
	 * Bit mask of pending changes; the setters here only ever set bit 1 (value 2), and createTlvs
	 * resets it to zero after a successful insert.
	 */
	private int chgStatus;	// zero - nothing to send
	
	/**
	 * Event codes run 0 to 16 in declaration order and index eventTypeString, so a new code needs
	 * its string at the same position.
	 */
	public static final int EVT_NONE 					= 0;
	public static final int EVT_MESH_UP 				= (EVT_NONE + 1);
	public static final int EVT_MESH_DOWN 				= (EVT_MESH_UP + 1);
	public static final int EVT_STATIC_NODE_UP 			= (EVT_MESH_DOWN + 1);
	public static final int EVT_STATIC_NODE_DOWN 		= (EVT_STATIC_NODE_UP + 1);
	public static final int EVT_MOBILE_NODE_UP 			= (EVT_STATIC_NODE_DOWN + 1);
	public static final int EVT_MOBILE_NODE_DOWN 		= (EVT_MOBILE_NODE_UP + 1);
	public static final int EVT_NODE_ROAMED 			= (EVT_MOBILE_NODE_DOWN + 1);
	public static final int EVT_NODE_AUTH_REQ 			= (EVT_NODE_ROAMED + 1);
	public static final int EVT_NODE_AUTH_SUCCESS 		= (EVT_NODE_AUTH_REQ + 1);
	public static final int EVT_NODE_AUTH_FAIL 			= (EVT_NODE_AUTH_SUCCESS + 1);
	public static final int EVT_NODE_REAUTH 			= (EVT_NODE_AUTH_FAIL + 1);
	public static final int EVT_NODE_UPG_SUCCESS 		= (EVT_NODE_REAUTH + 1);
	public static final int EVT_NODE_UPG_FAIL 			= (EVT_NODE_UPG_SUCCESS + 1);
	public static final int EVT_NODE_REQ_FW_ACTIVATE 	= (EVT_NODE_UPG_FAIL + 1);
	public static final int EVT_NODE_FW_ACTIVATED 		= (EVT_NODE_REQ_FW_ACTIVATE + 1);
	public static final int EVT_NODE_CFG_CHANGE 		= (EVT_NODE_FW_ACTIVATED + 1);
	
	private static final String[] eventTypeString = { "NONE", "MESH UP", "MESH DOWN",
		"STATIC NODE UP", "STATIC NODE DOWN", "MOBILE NODE UP", "MOBILE NODE DOWN",
		"NODE ROAMED", "NODE AUTHENTICATION REQUEST", "NODE AUTHENTICATION SUCCESS", 
		"NODE AUTHENTICATION FAIL", "NODE RE-AUTHENTICATION", "NODE UPGRADE SUCCESS",
		"NODE UPGRADE FAIL", "NODE REQUEST FIRMWARE ACTIVATED", "NODE FIRMWARE ACTIVATE",
		"NODE CONFIG CHANGED"
	};

	
	/**
	 * Level codes 0 to 7, each an index into logLevelString.
	 */
	public static final int LOG_LEVEL_EMERG 			= 0;
	public static final int LOG_LEVEL_ALERT 			= (LOG_LEVEL_EMERG + 1);
	public static final int LOG_LEVEL_CRIT 				= (LOG_LEVEL_ALERT + 1);
	public static final int LOG_LEVEL_ERR				= (LOG_LEVEL_CRIT + 1);
	public static final int LOG_LEVEL_WARN 				= (LOG_LEVEL_ERR + 1);
	public static final int LOG_LEVEL_NOTICE 			= (LOG_LEVEL_WARN + 1);
	public static final int LOG_LEVEL_INFO 				= (LOG_LEVEL_NOTICE + 1);
	public static final int LOG_LEVEL_DEBUG 			= (LOG_LEVEL_INFO + 1);
	
	private static final String[] logLevelString = { "EMERGENCY", "ALERT", "CRITICAL",
		"ERROR", "WARNING", "NOTICE", "INFO", "DEBUG"
	};
	
	
	/**
	 * Source codes 0 to 4, indexes into sourceTypeString.
	 */
	public static final int EVT_SRC_UNKNOWN 			= 0;
	public static final int EVT_SRC_MOBILE_NODE 		= (EVT_SRC_UNKNOWN + 1);
	public static final int EVT_SRC_STATIC_NODE 		= (EVT_SRC_MOBILE_NODE + 1);
	public static final int EVT_SRC_GWS 				= (EVT_SRC_STATIC_NODE + 1);
	public static final int EVT_SRC_FMC 				= (EVT_SRC_GWS + 1);
	
	private static final String[] sourceTypeString = { "UNKNOWN", "MOBILE NODE", "STATIC NODE",
		"GWS", "FMC" 
	}; 
	
	public static final String DEFAULT_EVENT_SEARCH_STR	= "DEFAULT";
	public static final String ALL_SEARCH_STR 			= "ALL";
	
	
	/**
	 * Returns the shared static array itself, so a caller writing into it changes the names every
	 * lookup below sees.
	 */
	public static String[] getEventTypeString() {
		return eventTypeString;
	}
	
	public static String[] getLogLevelString() {
		return logLevelString;
	}
	
	public static String[] getSourceTypeString() {
		return sourceTypeString;
	}


	
	public int getFirstIndex() {
		return firstIndex;
	}

	public void setFirstIndex(int firstIndex) {
		setFirstIndex(firstIndex, false);
	}

	/**
	 * An unchanged value returns early, so rewriting the same value never marks the object. With
	 * flag false a real change ORs in 2, e.g. chgStatus 0 becomes 2; flag true, as parseTlvs
	 * passes, stores silently so parsed values are not queued for sending.
	 */
	public void setFirstIndex(int firstIndex, boolean flag) {
		if(this.firstIndex == firstIndex) {
			return;
		}
		this.firstIndex = firstIndex;
		if(flag == false) {
			setChgStatus(getChgStatus() | (1 << 1));
		}
	}

	public int getFirstTimestamp() {
		return firstTimestamp;
	}

	public void setFirstTimestamp(int firstTimestamp) {
		setFirstTimestamp(firstTimestamp, false);
	}

	public void setFirstTimestamp(int firstTimestamp, boolean flag) {
		if(this.firstTimestamp == firstTimestamp) {
			return;
		}
		this.firstTimestamp = firstTimestamp;
		if(flag == false) {
			setChgStatus(getChgStatus() | (1 << 1));
		}
	}

	public int getLastIndex() {
		return lastIndex;
	}

	public void setLastIndex(int lastIndex) {
		setLastIndex(lastIndex, false);
	}

	public void setLastIndex(int lastIndex, boolean flag) {
		if(this.lastIndex == lastIndex) {
			return;
		}
		this.lastIndex = lastIndex;
		if(flag == false) {
			setChgStatus(getChgStatus() | (1 << 1));
		}
	}

	public int getLastTimestamp() {
		return lastTimestamp;
	}

	public void setLastTimestamp(int lastTimestamp) {
		setLastTimestamp(lastTimestamp, false);
	}

	public void setLastTimestamp(int lastTimestamp, boolean flag) {
		if(this.lastTimestamp == lastTimestamp) {
			return;
		}
		this.lastTimestamp = lastTimestamp;
		if(flag == false) {
			setChgStatus(getChgStatus() | (1 << 1));
		}
	}


	public int getTotalLogs() {
		return totalLogs;
	}

	/**
	 * Unlike the other one-argument setters, this writes the field directly and never touches
	 * chgStatus, even when the value differs.
	 */
	public void setTotalLogs(int totalLogs) {
		this.totalLogs = totalLogs;
	}

	public void setTotalLogs(int totalLogs, boolean flag) {
		if(this.totalLogs == totalLogs) {
			return;
		}
		this.totalLogs = totalLogs;
		if(flag == false) {
			setChgStatus(getChgStatus() | (1 << 1));
		}
	}

	public boolean createTlvs(int cisId, ArrayList<InsertTlvStruct> tlvStruct,
			CisTlvCreate cisTlvCreate, Connection con) throws CisException 
	{
		boolean isRet = true;
		CisTlvInsert cisTlvInsert = null;
		try {
			// No pending change: list and buffer stay untouched and true is returned.
			if(getChgStatus() == 0) {
				return isRet;
			}
			
			// Entry 0 is a header whose length field carries the entry count; only it is counted,
			// so numTlvs is 1 and the insert covers just the header, though a second empty entry
			// is appended below.
			int tlvIndex = 0;
			tlvStruct.add(new InsertTlvStruct());
			tlvStruct.get(tlvIndex).setTlvType(4063232);
			tlvStruct.get(tlvIndex).setTlvValueType((byte) 0);
			tlvIndex += 1; 
			short numTlvs = (short)(tlvIndex);
			
			tlvStruct.add(new InsertTlvStruct());
			tlvStruct.get(0).setTlvLen(numTlvs);		// index = 0, for numTlv
				
			cisTlvInsert = new CisTlvInsert(cisTlvCreate.getBb(), 	cisTlvCreate.getOffset(), cisTlvCreate.getMaxBufLen(), 
											tlvStruct, numTlvs, cisTlvCreate.getFirstTlv());
			isRet = cisTlvInsert.startInsert();
			// On success the creator's offset and length move to the end of what was written and
			// chgStatus is cleared so the change is not sent twice; on failure the bits stay set
			// and a later call tries again.
			if(isRet) {
				cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());
				cisTlvCreate.setLength(cisTlvCreate.getOffset());
				setChgStatus(0);
			}
			else {
				CisLogManager.severe("error inserting tlvs for FMC Event STATUS config " + cisTlvCreate.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
			
			
		} catch (Exception e) {
			// Any failure, including one from the insert, is rethrown as CisException carrying
			// only the message, not the cause.
			throw new CisException(e.getMessage());
		}
		
		return isRet;
	}

	public void parseTlvs(int index, ArrayList<ExtractTlvStruct> tlvStruct,
			CisTlvParser cisTlvParser, Connection con) throws CisException 
	{
		try {
			
			cisTlvParser.getCSc().getCisId();

			// Starts at 1, skipping entry 0, and is bounded by the parser's count rather than the
			// list size, so a list shorter than that count throws and is rethrown as CisException
			// below.
			for (int i = 1; i < cisTlvParser.getNumTlvs(); i++) {
				// Each recognised type reads one int from the entry's buffer and stores it with
				// flag true, leaving chgStatus unchanged; an unknown type is logged and the loop
				// goes on.
				switch (tlvStruct.get(i).getTlvType()) {
				case 4063488 :
					int fInd = tlvStruct.get(i).getEbb().removeInt();
						setFirstIndex(fInd, true);
						 CisLogManager.info("FmcEventLogStatus firstLog Index = " + fInd);
					break;
				case 4063744 :
					int fTs = tlvStruct.get(i).getEbb().removeInt();
					setFirstTimestamp(fTs, true);
					 CisLogManager.info("FmcEventLogStatus first Timestamp = " + fTs);
					break;
				case 4064000 :
					int lInd = tlvStruct.get(i).getEbb().removeInt();
					setLastIndex(lInd, true);
					 CisLogManager.info("FmcEventLogStatus lastLog Index = " + lInd);
					break;
				case 4064256 :
					int lTs = tlvStruct.get(i).getEbb().removeInt();
					setLastTimestamp(lTs, true);
					 CisLogManager.info("FmcEventLogStatus Last Timestamp = " + lTs);
					break;
				case 4064512 :
					int t = tlvStruct.get(i).getEbb().removeInt();
					setTotalLogs(t, true);
					 CisLogManager.info("FmcEventLogStatus Total = " + t);
					break;
				default :
					CisLogManager.severe("RatFootPrint ParseTlv Unknown sub-type :" +"type=" + tlvStruct.get(i).getTlvType());
				}
			}


		
		}catch (Exception e) {
			e.printStackTrace();
			CisLogManager.error(e);
			throw new CisException(e.getMessage(), e);
		}
		
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	
	/**
	 * Indexes the table directly, so a code outside 0 to 16, including any negative byte, throws
	 * ArrayIndexOutOfBoundsException; e.g. 16 gives "NODE CONFIG CHANGED".
	 */
	public static String getEventTypeString(byte ind) {
		return(getEventTypeString()[ind]);
	}
	
	public static String getLogLevelString (byte ind) {
		return(getLogLevelString()[ind]);
	}
	
	public static String getSourceTypeString (byte ind) {
		return(getSourceTypeString()[ind]);
	}
	
	
	/**
	 * Reverse lookup by case-sensitive exact match, returning the position, e.g. "MESH DOWN" gives
	 * 2; no match, including null input, gives -1.
	 */
	public static byte getEventType(String str) {
		for(int i = 0; i < getEventTypeString().length; i++) {
			if(getEventTypeString()[i].equals(str)) {
				return (byte)i;
			}
		}
		return (byte)-1;
	}
	
	/**
	 * Same search over level names, e.g. "WARNING" gives 4.
	 */
	public static byte getLogLevel(String str) {
		for(int i = 0; i < getLogLevelString().length; i++) {
			if(getLogLevelString()[i].equals(str)) {
				return (byte)i;
			}
		}
		return (byte)-1;
	}
	
	/**
	 * Same search over source names, e.g. "GWS" gives 3.
	 */
	public static byte getSourceType(String str) {
		for(int i = 0; i < getSourceTypeString().length; i++) {
			if(getSourceTypeString()[i].equals(str)) {
				return (byte)i;
			}
		}
		return (byte)-1;
	}
}
