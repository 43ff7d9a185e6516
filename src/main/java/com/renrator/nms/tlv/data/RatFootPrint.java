/*
 * Holds one neighbour sighting and turns a parsed TLV list into a stored row: parseTlvs copies
 * each known sub-type value into a field, then calls insertIntoDb on either the caller's
 * connection or a borrowed lite connection. The row is written only if mobileNodeIp and sessionId
 * were set beforehand, since parsing never fills them. compareTo orders sightings by the int
 * timeStamp, and toString both logs a full field dump and returns a shorter summary. The delete,
 * update, query and create hooks do nothing, and insertDummyRatFoorPrintData writes two sample
 * rows through the same insert path.
 */
package com.renrator.nms.tlv.data;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.tlv.ExtractTlvStruct;
import com.renrator.nms.tlv.InsertTlvStruct;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.TlvCreate;
import com.renrator.nms.tlv.TlvCreateParseOperations;
import com.renrator.nms.tlv.TlvParser;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * One neighbour sighting reported for a mobile node (static node, signal, hop count, interfaces,
 * attach kind, channel, rate), parsed from TLVs and stored as one RATFOOTPRINT row.
 */
public class RatFootPrint implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations, DbOperations, Comparable<RatFootPrint>
{
	/**
	 * Radio indices; RADIO1 is used as the local interface id in the sample data.
	 */
	public static final int RADIO1		= 0;
	public static final int RADIO2		= 1;
	
	/**
	 * Codes held in attachInfo, turned into text by getRatAttachInfo.
	 */
	public static final int SCAN_NBR		= 0;
	public static final int ACTIVE_NBR		= 1;
	public static final int DIRECT_ATTACH_NBR		= 2;
	public static final int INDIRECT_ATTACH_NBR		= 3;
	
	/**
	 * Node addresses are held as ints and shown as address text through
	 * RenratorIpAddress.getIpAddressString.
	 */
	private int mobileNodeIp;
	private int staticNodeIp;
	private int rssi;
	private int hopCount;
	private int remoteIfId;
	private int localIfId;
	private int attachInfo;
	private int channel;
	private int rsvd;
	/**
	 * Int sighting time: it orders sightings in compareTo and fills the TIMESTAMP column, separate
	 * from ratTimestamp.
	 */
	private int timeStamp;
	/**
	 * Must be set before parseTlvs or insertIntoDb, or no row is written.
	 */
	private String sessionId;
	private int dataRate;
	/**
	 * seqNo, rxMbps, txMbps, direction and ratTimestamp change only through their setters;
	 * parseTlvs never sets them and the insert never writes them.
	 */
	private int seqNo;
	private int rxMbps;
	private int txMbps;
	private int direction;
	private Timestamp ratTimestamp;

	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public int getRxMbps() {
		return rxMbps;
	}
	public void setRxMbps(int rxMbps) {
		this.rxMbps = rxMbps;
	}
	public int getTxMbps() {
		return txMbps;
	}
	public void setTxMbps(int txMbps) {
		this.txMbps = txMbps;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public Timestamp getRatTimestamp() {
		return ratTimestamp;
	}
	public void setRatTimestamp(Timestamp ratTimestamp) {
		this.ratTimestamp = ratTimestamp;
	}
	/**
	 * Equal timeStamps compare as 0.
	 */
	public int compareTo(RatFootPrint o) {
		// Integer.compare gives a correct sign even at the int limits, e.g. Integer.MIN_VALUE
		// against 1 is negative, where plain subtraction would overflow to positive.
		return Integer.compare(this.timeStamp, o.getTimeStamp());
	}

	public int getAttachInfo() {
		return attachInfo;
	}
	public void setAttachInfo(int attachInfo) {
		this.attachInfo = attachInfo;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getHopCount() {
		return hopCount;
	}
	public void setHopCount(int hopCount) {
		this.hopCount = hopCount;
	}
	public int getDataRate() {
		return dataRate;
	}
	public void setDataRate(int dataRate) {
		this.dataRate = dataRate;
	}

	public int getLocalIfId() {
		return localIfId;
	}
	public void setLocalIfId(int localIfId) {
		this.localIfId = localIfId;
	}
	public int getRemoteIfId() {
		return remoteIfId;
	}
	public void setRemoteIfId(int remoteIfId) {
		this.remoteIfId = remoteIfId;
	}
	public int getStaticNodeIp() {
		return staticNodeIp;
	}
	public void setStaticNodeIp(int staticNodeIp) {
		this.staticNodeIp = staticNodeIp;
	}
	public int getMobileNodeIp() {
		return mobileNodeIp;
	}
	public void setMobileNodeIp(int mobileNodeIp) {
		this.mobileNodeIp = mobileNodeIp;
	}
	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public int getRsvd() {
		return rsvd;
	}
	public void setRsvd(int rsvd) {
		this.rsvd = rsvd;
	}
	public int getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(int timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	/**
	 * Nothing is encoded for this type; the call always reports success.
	 */
	public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> tlvStruct, TlvCreate tlvCreate, Connection con) throws NmsException {
		return true;
	}

	/**
	 * Parses from index 1; each known sub-type reads one int and unknown ones are ignored. The row
	 * then goes to the caller's connection when the database flag is set and con is not null,
	 * otherwise to a connection borrowed from LiteDbConnectionMgr. mobileNodeIp and sessionId are
	 * never set here, so they must already be set.
	 */
	public void parseTlvs(int ip, ArrayList<ExtractTlvStruct> tlvStruct, TlvParser tlvParser, Connection con) throws NmsException {
		try {

			// The bound comes from the parser's count, not tlvStruct.size(), so the list must hold
			// at least that many entries; an index error is wrapped into NmsException by the catch
			// below.
			for (int i = 1; i < tlvParser.getNumTlvs(); i++) 
			{
				switch (tlvStruct.get(i).getTlvType()) 
				{
				case 5505280 :
					// Each case reads one int from the entry's buffer; if a sub-type repeats, the
					// last value wins.
					setTimeStamp(tlvStruct.get(i).getEbb().removeInt());
					break;
				case 5505536 :
					setStaticNodeIp(tlvStruct.get(i).getEbb().removeInt());
						break;
				case 5505792 :
					setRssi(tlvStruct.get(i).getEbb().removeInt());
					break;
				case 5506048 :
					setHopCount(tlvStruct.get(i).getEbb().removeInt());
					break;
				case 5506304 :
					// interface id maps to local and remote interface
					switch(tlvStruct.get(i).getEbb().removeInt())
					{
					// Codes 0 and 2 give local 0 and remote 1, code 1 gives local 1 and remote 0,
					// and code 3 gives 1 for both. Any other code leaves both ids unchanged.
					case 0:
						setLocalIfId(0);
						setRemoteIfId(1);
						break;
					case 1:
						setLocalIfId(1);
						setRemoteIfId(0);
						break;
					case 2:
						setLocalIfId(0);
						setRemoteIfId(1);
						break;
					case 3:
						setLocalIfId(1);
						setRemoteIfId(1);
						break;
					}
						
					break;
				case 5506560 :
					setAttachInfo(tlvStruct.get(i).getEbb().removeInt());
					break;
				case 5506816 :
					setChannel(tlvStruct.get(i).getEbb().removeInt());
					break;
				case 5507072 :
					setRsvd(tlvStruct.get(i).getEbb().removeInt());
					break;
				case 5507328 :
					setDataRate(tlvStruct.get(i).getEbb().removeInt());
					break;
				}
			}
			
			// A connection passed in by the caller is used but neither released nor committed
			// here, so the caller keeps ownership of it.
			if(DbConnectionMgr.isUseDbFlag() && con != null) {
				insertIntoDb(con, ip);
			}
			else {
				// A lite connection is borrowed for just this insert and handed back to
				// LiteDbConnectionMgr right after.
				Connection dbCon = LiteDbConnectionMgr.getConnection();
				insertIntoDb(dbCon, ip);
				LiteDbConnectionMgr.releaseConnection(dbCon, 1);
			}
			
		} catch (Exception e) {
			// Any failure, whether in parsing or in the insert, is printed and rethrown as
			// NmsException with the same message.
			e.printStackTrace();
			throw new NmsException(e.getMessage(), e);
		}
		
	}
	
	/**
	 * deleteFromDb, updateDb and queryDb have empty bodies, so calling them has no effect.
	 */
	public void deleteFromDb(Connection con, int id) throws NmsException {}

	/**
	 * Column order matches parameter indices 1 to 12 in insertIntoDb; RATE receives dataRate.
	 */
	String insert = "INSERT INTO RATFOOTPRINT (SESSIONID, MOBILENODEIP, STATICNODEIP, TIMESTAMP, RSSI, HOPCOUNT, " +
			"REMOTEIFID, LOCALIFID, ATTACHINFO, CHANNEL, RSVD, RATE) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Each call adds a new row and nothing here checks for an existing one, so two calls on the
	 * same object write two rows.
	 */
	public void insertIntoDb(Connection con, int id) throws NmsException {
		PreparedStatement ps = null;
		try {
			// With no session id, no row is written and no error is raised.
			if(getSessionId() == null)
				return;
			ps = con.prepareStatement(insert);
			ps.setString(1, getSessionId());
			ps.setInt(2, getMobileNodeIp());
			ps.setInt(3, getStaticNodeIp());
			ps.setInt(4, getTimeStamp());
			ps.setInt(5, getRssi());
			ps.setInt(6, getHopCount());
			ps.setInt(7, getRemoteIfId());
			ps.setInt(8, getLocalIfId());
			ps.setInt(9, getAttachInfo());
			ps.setInt(10, getChannel());
			ps.setInt(11, getRsvd());
			ps.setInt(12, getDataRate());
			// No commit is issued here; whether the row persists follows the connection's own
			// commit setting.
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new NmsException(e.getMessage(), e);
		} finally {
			try {
				// Close errors are swallowed so they cannot replace the result or an exception
				// already thrown.
				ps.close();
			} catch (Exception e) {}
		}
	}
	
	public void updateDb(Connection con, int id) throws NmsException {}
	
	public void queryDb(Connection con, int nodeId, int radioId) throws NmsException {}
	
	/**
	 * Logs every field at fine level as a side effect, but returns only a shorter summary.
	 */
	public String toString() {
		 // The whole dump string is concatenated before fine is called, so the work happens even
		 // when fine logging is off.
		 NmsLogManager.getLogger().fine("RatFootPrint for Mobile Node IP " +
					RenratorIpAddress.getIpAddressString(mobileNodeIp)+ "{" +
					", staticNodeIp=" + RenratorIpAddress.getIpAddressString(staticNodeIp)	+
					", timeStamp=" + timeStamp +
					", rssi=" + rssi +
					", hotCount=" + hopCount +
					", remoteIfId=" + remoteIfId +
					", localIfId=" + localIfId +
					", attachInfo=" + attachInfo +
					", channel=" + channel +
					", rsvd=" + rsvd +
					", rate=" + dataRate + "}");

		// For example, attachInfo 2 shows "Direct Attached Neighbour" and an unknown code shows
		// nothing after the label.
		return "RatFootPrint for Mobile Node IP " +
					RenratorIpAddress.getIpAddressString(mobileNodeIp)+ "{" +
					", Static Node IP =" + RenratorIpAddress.getIpAddressString(staticNodeIp)	+
					", RSSI =" + rssi +
					", Attachment Info =" + getRatAttachInfo(attachInfo)+
					", Channel =" + channel + "}";
	}
	
	/**
	 * An unknown attach code gives an empty string.
	 */
	public static String getRatAttachInfo(int AttachInfo) {
		// For example, a code of 7 matches no case and the method returns the empty string.
		String info = "";	
		
		switch (AttachInfo) {
		case SCAN_NBR: 
			info = "Scan Neighbour";
			break;
		case ACTIVE_NBR: 
			info = "Active Neighbour";
			break;
		case DIRECT_ATTACH_NBR: 
			info = "Direct Attached Neighbour";
			break;
		case INDIRECT_ATTACH_NBR: 
			info = "Indirect Attached Neighbour";
			break;
		}
		return info;
	}
	
	/**
	 * Writes two sample rows with fixed node, signal, channel and rate values, using timeStamp 0
	 * and then 1.
	 */
	public void insertDummyRatFoorPrintData() {
		
	int staticNodeId = 20279640;
	int msId=20278006;
	int rate=1;
	
	int attachInfo = DIRECT_ATTACH_NBR;
	int ch = 44;
	int rssi= 40;
	String Session = "SESSION ";

	
	
		try {
			for(int k =0;k< 2;k++){
				RatFootPrint ratFoot = new RatFootPrint();
				ratFoot.setMobileNodeIp(msId);
	    		
				ratFoot.setStaticNodeIp(staticNodeId);
				ratFoot.setRssi(rssi);
				ratFoot.setHopCount(0);
				ratFoot.setRsvd(0);
				ratFoot.setRemoteIfId(1);			
				ratFoot.setAttachInfo(attachInfo);
				ratFoot.setLocalIfId(RADIO1);
				ratFoot.setChannel(ch);
			   
				// Each row waits one second first, so the method takes about two seconds; an
				// interrupt goes to the outer catch and stops the loop.
				Thread.sleep(1000);
				ratFoot.setTimeStamp(k);
				
				 // The session id must be set, or insertIntoDb would write nothing.
				 ratFoot.setSessionId(Session);
				 ratFoot.setDataRate(rate);
				 
				 Connection con = null;
		    	 // Picks the main database transaction when the database flag is set, otherwise a
		    	 // lite connection.
		    	 if(DbConnectionMgr.isUseDbFlag()) {
		    		 con = DbConnectionMgr.beginDbTransaction();
		    	 }else {
		    		 con = LiteDbConnectionMgr.getConnection();
		    	 }
		    		 
			     
				// Same choice of target as in parseTlvs: the main connection when the flag is set
				// and it is not null, otherwise a lite connection that is released after the
				// insert.
				if(DbConnectionMgr.isUseDbFlag() && con != null) {
					ratFoot.insertIntoDb(con, msId);
				}
				else {
					con = LiteDbConnectionMgr.getConnection();
					ratFoot.insertIntoDb(con, msId);
					LiteDbConnectionMgr.releaseConnection(con, 1);
				}
			}
		} catch (Exception e) {
			// Errors are only logged, not rethrown; a row written before the failure stays
			// written.
			Debug.error(e);
		}
	} 
	
}
