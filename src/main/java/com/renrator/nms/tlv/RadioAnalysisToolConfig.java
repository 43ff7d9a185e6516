/*
 * Keeps the radio analysis tool settings for one mobile node (node IP, interval, period, state,
 * session id and session time, start time) and moves them between TLV buffers, a
 * RadioAnalysisToolConfig table row and this object. createTlvs encodes the changes flagged in
 * chgStatus and then writes the row through updateDb. parseTlvs decodes a reply into the fields
 * and replaces the row through insertIntoDb. Session ids carry "&" plus a millisecond time, which
 * getRatFootPrints uses to turn each RATFOOTPRINT row's relative timestamp into an absolute time
 * for date filtering. Every database path picks DbConnectionMgr or LiteDbConnectionMgr by
 * isUseDbFlag and returns the connection through the same manager.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.data.RatFootPrint;
import com.renrator.nms.tlv.data.RatMobileNodeData;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Implements both the TLV create/parse contract and the database operations contract, so one
 * instance is the in-memory copy that both paths read and write.
 */
public class RadioAnalysisToolConfig implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations, DbOperations  {

	/**
	 * Node address held as an int, also written as the key column of the table row; parseTlvs does
	 * not fill it from a reply.
	 */
	private int mobileNodeIp;// default none
	/**
	 * Interval and period start at DEFAULT_INTERVAL (20) and DEFAULT_DURATION (3600) with the
	 * no-argument constructor; the four-argument constructor overrides both.
	 */
	private int interval=DEFAULT_INTERVAL;// default 20
	private int period=DEFAULT_DURATION;//default 3600
	private int state;// default 0
	/**
	 * Bit flags for pending changes: createTlvs does nothing while this is 0, encodes entries only
	 * when bit 0 (value 1) is set, and resets it to 0 after a successful insert.
	 */
	private int chgStatus; // not stored in database  - 0
	/**
	 * Holds either a bare id or an id already carrying "&" and a millisecond time;
	 * appendedSessionId adds the suffix once, and parseTlvs stores only the bare part.
	 */
	private String sessionID;
	/**
	 * Milliseconds since the epoch, set when appendedSessionId adds the suffix or parsed back out
	 * of a reply; 0 when no suffix exists.
	 */
	private long sessionTime;
	private int startTime;
	
	public static final String SESSION_ID_STR = "SESSIONID";
	/**
	 * The id part must not contain this character, because getSessionIdFromAppendedId keeps only
	 * the text before the first one and getSessionTimeFromAppendedId reads the second piece.
	 */
	public static final String SESSION_ID_DELIMITER = "&";
	public static final int DEFAULT_INTERVAL = 20;
	public static final int DEFAULT_DURATION = 3600;
	
	public RadioAnalysisToolConfig(){
		
	}
	
	/**
	 * Sets the four config values only; the session fields stay null or 0 and chgStatus stays 0,
	 * so createTlvs emits nothing until setChgStatus is called.
	 */
	public RadioAnalysisToolConfig(int mobileNodeIp ,int interval,int period, int state){
		
		this.mobileNodeIp=mobileNodeIp;
		this.interval=interval;
		this.period= period;
		this.state= state;
		
	}
	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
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
	/**
	 * append session id & session time to make the session id unique
	 * if session id is already appended then append will return same value
	 */
	private void appendedSessionId()
	{
		//check if session id is already has time stamp attached
		if(getSessionID() != null && getSessionID().contains(SESSION_ID_DELIMITER)){
			// An id that is already suffixed returns here unchanged, so repeated createTlvs calls
			// reuse one session key instead of stacking suffixes such as abc&1&2.
			return;
		}
		// The time goes into sessionTime first so the suffix and the field agree; for example, id
		// abc at 123456 ms becomes abc&123456 with sessionTime 123456.
		this.setSessionTime(System.currentTimeMillis());
		this.setSessionID(this.getSessionID()+SESSION_ID_DELIMITER+this.getSessionTime());
	}

	/**
	 * Encodes this config into tlvCreate's buffer by filling tlvList and handing it to TlvInsert
	 * at the current offset. Entry 0 is a header whose length is set to the entry count, and on
	 * success the offset and length move to the end of what was written. gs 0 sends entry types
	 * with value type 0 and no values; gs 1 sends values and then persists them. Any other gs
	 * returns true without writing. Every exception is rethrown as NmsException carrying only the
	 * message.
	 */
	@Override
	public boolean createTlvs(final int pmobileNodeIp, final ArrayList<InsertTlvStruct> tlvList, TlvCreate tlvCreate, Connection conn) throws NmsException {
		
		byte gs=tlvCreate.getGs();
		short numTlvs=0;
		try{
			// With nothing pending, the method reports success and leaves the buffer untouched.
			if(getChgStatus()==0){
				return true;
			}

			if(gs==0){    // entry types only, no values
				numTlvs = 0;
				// A new struct is appended before the entry at index numTlvs is filled, so the
				// list always holds one more struct than numTlvs counts, and the last one stays
				// empty.
				tlvList.add(new InsertTlvStruct());
				// If chgStatus is nonzero but bit 0 is clear, no entries are filled and the header
				// goes out with a count of 0.
				if((getChgStatus() & 1) != 0) {
					tlvList.get(numTlvs).setTlvType(5439488);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5441024);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5440768);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5439744);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5440000);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5440256);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5440512);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				// With bit 0 set, this branch counts 7 entries: the header plus six types,
				// including 5441024, which the gs 1 branch does not send.
				tlvList.get(0).setTlvLen(numTlvs);
				final TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),tlvList,numTlvs, tlvCreate.getFirstTlv());
				final boolean status=tlvInsert.startInsert();
				if(!status){
					NmsLogManager.getLogger().severe("error inserting tlvs for node other config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
		
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				// The reset happens only on success, so after a failed insert chgStatus stays set
				// and a later call sends the same entries again; this branch then ends through the
				// final return true.
				setChgStatus(0);
			}
			if(gs==1){
				numTlvs = 0;
				tlvList.add(new InsertTlvStruct());
				if((getChgStatus() & 1) != 0) {
					tlvList.get(numTlvs).setTlvType(5439488);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					//set appended sessionID i.e. append time to session id...
					this.appendedSessionId();
					NmsLogManager.getLogger().info("Setting RAT Session ID " + getSessionID());
					
					tlvList.get(numTlvs).setTlvType(5440768);
					tlvList.get(numTlvs).setTlvValueType((byte) 4);
					tlvList.get(numTlvs).setTlvLen((short)getSessionID().length());
					tlvList.get(numTlvs).setStrTlvValue(getSessionID());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5439744);
					tlvList.get(numTlvs).setTlvValueType((byte) 1);
					tlvList.get(numTlvs).setITlvValue(getMobileNodeIp());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5440000);
					tlvList.get(numTlvs).setTlvValueType((byte) 1);
					tlvList.get(numTlvs).setITlvValue(getState());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5440256);
					tlvList.get(numTlvs).setTlvValueType((byte) 1);
					tlvList.get(numTlvs).setITlvValue(getPeriod());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
					tlvList.get(numTlvs).setTlvType(5440512);
					tlvList.get(numTlvs).setTlvValueType((byte) 1);
					tlvList.get(numTlvs).setITlvValue(getInterval());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				// This branch counts 6 entries: header, session id, node IP, state, period and
				// interval; startTime is not sent.
				tlvList.get(0).setTlvLen(numTlvs);
				final TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),tlvList,numTlvs, tlvCreate.getFirstTlv());
				if(tlvInsert.startInsert()){
					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					// updateDb runs before chgStatus is cleared because updateDb skips writing
					// when chgStatus is 0, so swapping the two steps would leave the table
					// unchanged. With the DB flag off, a lite connection is taken and released in
					// finally even if the update throws.
					if(DbConnectionMgr.isUseDbFlag())
						updateDb(conn,pmobileNodeIp);
					else {
						final Connection liteConn = LiteDbConnectionMgr.getConnection();
						try {
							updateDb(liteConn,pmobileNodeIp);
						} finally {
							LiteDbConnectionMgr.releaseConnection(liteConn, 1);
						}
					}
					setChgStatus(0);
					return true;
				} else {
					NmsLogManager.getLogger().severe("error inserting tlvs for radio analysis tool config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
			}
		} catch(Exception e){
			throw new NmsException(e.getMessage());
		}
		// Reached after a successful gs 0 insert, or when gs is neither 0 nor 1.
		return true;
	}
	
	/**
	 * Removes every row keyed by the given IP; insertIntoDb relies on this to keep at most one row
	 * per node.
	 */
	public void deleteFromDb(Connection conn, int pmobilenodeIp) throws NmsException {
		try {
			PreparedStatement stmt;
			stmt= conn.prepareStatement("delete from RadioAnalysisToolConfig where mobilenodeip = ?");
			stmt.setInt(1, pmobilenodeIp);
			stmt.executeUpdate();
			stmt.close();
		} catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}
	
	public void insertIntoDb(Connection conn, int pmobilenodeIp) throws NmsException {
		// Delete-then-insert acts as a replace, so a node that already has a row does not gain a
		// second one.
		deleteFromDb(conn, pmobilenodeIp);
		final String sql = "INSERT INTO RadioAnalysisToolConfig (mobilenodeip, sessionid, sessionTime, interval, period, state, startTime) values (?, ?, ?, ?, ?, ?, ?)";
		
		PreparedStatement ps = null;
		try{
			ps = conn.prepareStatement(sql);
			ps.setInt(1,getMobileNodeIp());
			ps.setString(2, getSessionID());
			// sessionTime is bound as a long so it can hold epoch milliseconds.
			ps.setLong(3, getSessionTime());
			ps.setInt(4, getInterval());
			ps.setInt(5, getPeriod());
			ps.setInt(6, getState());
			ps.setInt(7, getStartTime());
		
			ps.executeUpdate();
			
		}catch(Exception e){
			e.printStackTrace();
			throw new NmsException(e.getMessage(),e);
		}finally{
			try{
				ps.close();
			}catch(Exception eo){}
		}
	}
	
	/**
	 * Rewrites every column of the row whose mobilenodeip equals pmobilenodeIp, including the key
	 * itself taken from getMobileNodeIp(). Does nothing while chgStatus is 0, and never inserts,
	 * so it changes nothing when no row exists.
	 */
	public void updateDb(Connection conn, int pmobilenodeIp) throws NmsException {
		try {
			PreparedStatement stmt;
			if(chgStatus!=0) {
				StringBuffer sql=new StringBuffer();
				sql.append("update RadioAnalysisToolConfig set");
				sql.append(" mobilenodeip =  ?,");
				sql.append(" sessionid =  ?,");
				sql.append(" sessionTime =  ?,");
				sql.append(" interval =  ?,");
				sql.append(" period =  ?,");
				sql.append(" state =  ?,");
				sql.append(" startTime =  ?");
				sql.append(" where mobilenodeip = ?");
				stmt = conn.prepareStatement(sql.toString());
				stmt.setInt(1, getMobileNodeIp());
				stmt.setString(2, getSessionID());
				stmt.setLong(3, getSessionTime());
				stmt.setInt(4, getInterval());
				stmt.setInt(5, getPeriod());
				stmt.setInt(6, getState());
				stmt.setInt(7, getStartTime());
				stmt.setInt(8, pmobilenodeIp);
				stmt.executeUpdate();
				stmt.close();
			}
		} catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}
	/**
	 * Loads the stored row into the fields; if several rows match, the last one read wins, and if
	 * none match, the fields keep their current values. mobileNodeIp and chgStatus are not read.
	 */
	public void queryDb(Connection conn, int pmobilenodeIp, int option) throws NmsException {
		try {
			PreparedStatement stmt;
			stmt = conn.prepareStatement("select sessionid, sessionTime, interval,  period, state, startTime from RadioAnalysisToolConfig where mobilenodeip = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, pmobilenodeIp);
			final ResultSet rs=stmt.executeQuery();
			while(rs.next()){
				this.sessionID = rs.getString("sessionid");
				this.sessionTime = rs.getLong("sessionTime");
				this.interval = rs.getInt("interval");
				this.period = rs.getInt("period");
				this.state = rs.getInt("state");
				this.startTime = rs.getInt("startTime");
			}
			rs.close();
			stmt.close();
		} catch(Exception e){
			Debug.error(e);
			e.printStackTrace();
			throw new NmsException(e.getMessage(),e);
		}
	}
	
	/**
	 * Lists the mobile nodes that have foot prints, with display name and serial number.
	 */
	public ArrayList<RatMobileNodeData> getMobileNodeIpList() throws NmsException
	{
		// Runs in two phases: collect the distinct node IPs seen in RATFOOTPRINT, then attach a
		// display name and serial number to each. The names come from NodeMiscConfig when the DB
		// flag is on, and from the in-memory mesh node collections otherwise.
		final List<Integer> mobileNodeIpList = new ArrayList<Integer>();
		final ArrayList<RatMobileNodeData> mobileNodeDataList = new ArrayList<RatMobileNodeData>();
	
		Statement st = null;
		try{
			ResultSet rs;
			Connection conn=null;
			if(DbConnectionMgr.isUseDbFlag())
				conn=DbConnectionMgr.beginDbTransaction();
			else
				conn=LiteDbConnectionMgr.getConnection();
			st = conn.createStatement();

			rs = st.executeQuery("SELECT DISTINCT MOBILENODEIP FROM RATFOOTPRINT");

			while(rs.next()) {
				mobileNodeIpList.add(rs.getInt("MOBILENODEIP"));
			}
			
			final List<Integer> processedMobileNodeIpList = new ArrayList<Integer>();
			if(mobileNodeIpList!=null){
				final String sql ="select dispName, serNo from NodeMiscConfig where nodeIpAddr = ?";
				if(DbConnectionMgr.isUseDbFlag() && conn!=null){
					try{

						// Adds one entry per NodeMiscConfig row, so an IP with several rows
						// appears several times. An SQL failure stops this loop and is only
						// logged, and IPs not reached yet fall to the address-based names below.
						for (final int nodeIp : mobileNodeIpList) {
							final PreparedStatement ps = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
							ps.setInt(1, nodeIp);
							final ResultSet rs2 = ps.executeQuery();
							while(rs2.next()){
								final RatMobileNodeData mobileNode = new RatMobileNodeData();
								mobileNode.setNodeIp(nodeIp);
								mobileNode.setDispName(rs2.getString(1));
								mobileNode.setSerialNo(rs2.getString(2));
								mobileNodeDataList.add(mobileNode);
								processedMobileNodeIpList.add(nodeIp);
							}
						}
					}catch(Exception e){
						Debug.error(e);
					}
				} else {
					// Every mesh is searched for every IP, so a node present in two meshes yields
					// two entries; the display name is the node's toString and the serial comes
					// from its system config.
					for (final RenratorMesh mesh: RenratorMeshCollection.getInstance().values()) {
		  			final NmsNodeCollection nmsNodeCollection = mesh.getNmsNodeCollection();
		  			for (final int nodeIp : mobileNodeIpList) {
		  				final NmsNode nn=nmsNodeCollection.getNmsNode(nodeIp);
		  				if(nn!=null) {
								RatMobileNodeData mobileNode = new RatMobileNodeData();
								mobileNode.setNodeIp(nodeIp);
								mobileNode.setDispName(nn.toString());
								mobileNode.setSerialNo(nn.getNodeSysConfig().getNmc().getSerNo());
								mobileNodeDataList.add(mobileNode);
								processedMobileNodeIpList.add(nodeIp);
		  				}
		  			}
		  		}
				}
				// IPs not matched by either lookup get a name derived from the address: the string
				// from ipToSerialString with its first four characters removed, used as both
				// display name and serial number.
				if(processedMobileNodeIpList.size() != mobileNodeIpList.size()) {
					for (final int nodeIp : mobileNodeIpList) {
						if (!processedMobileNodeIpList.contains(nodeIp)) {
							final String ss=RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp));
							final String serialString = ss.substring(4);
							final RatMobileNodeData mobileNode = new RatMobileNodeData();
							mobileNode.setNodeIp(nodeIp);
							mobileNode.setDispName(serialString);
							mobileNode.setSerialNo(serialString);
							mobileNodeDataList.add(mobileNode);
						}
					}
				}
			}
			if(DbConnectionMgr.isUseDbFlag())
				DbConnectionMgr.endDbTransaction(conn, 1);
			else
				LiteDbConnectionMgr.releaseConnection(conn, 1);

		}catch(Exception e){
			throw new NmsException("Error while fetch RatFootPrints", e);
		}finally{
			try{
				st.close();
			}catch(Exception oe){}
		}

		return mobileNodeDataList;
	}
	
	/**
	 * Reads every RATFOOTPRINT row for the node that also matches the extra column filters in
	 * properties, and optionally keeps only readings whose absolute time lies between startDate
	 * and endDate.
	 */
	public List<RatFootPrint> getRatFootPrints(final int mobileNodeIp, Properties properties, final String startDate, final String endDate) throws NmsException{
		final List<RatFootPrint> ratFootPrintList = new ArrayList<RatFootPrint>();
		Statement st = null;
		Connection conn=null;
		try{
			ResultSet rs;
			if(DbConnectionMgr.isUseDbFlag())
				conn=DbConnectionMgr.beginDbTransaction();
			else
				conn=LiteDbConnectionMgr.getConnection();
			if(properties == null)
				properties = new Properties();
			
			// Written into the caller's Properties object, or a new one, replacing any
			// MOBILENODEIP entry already there; this also guarantees the WHERE clause has at least
			// one condition.
			properties.put("MOBILENODEIP", mobileNodeIp);
			
			// The clause and the bound values both come from iterating properties.keySet() with no
			// change to the map in between, so placeholder i lines up with value i.
			final PreparedStatement ps = conn.prepareStatement("SELECT * FROM RATFOOTPRINT WHERE " + parameterizedWhereClause(properties));
			st = ps;
			bindWhereValues(ps, properties);
			rs = ps.executeQuery();
			
			Date startDateObj = null;
			Date endDateObj = null;
			// Filtering applies only when both dates are given; if either is null, every row is
			// kept. The pattern dd MMM yyyy HH:mm:ss uses the default locale and time zone, and a
			// parse failure ends the method with NmsException.
			if(startDate != null && endDate != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
				startDateObj = dateFormat.parse(startDate);
				endDateObj = dateFormat.parse(endDate);
			}
			
			Calendar mobileTimeCalendar = Calendar.getInstance();
			
			while(rs.next()) {
				final String sessionId = rs.getString("SESSIONID");
				final int mobileNodeIpRow = rs.getInt("MOBILENODEIP");
				final int staticNodeIp = rs.getInt("STATICNODEIP");
				final int timeStamp = rs.getInt("TIMESTAMP");
				final int rssi = rs.getInt("RSSI");
				final int attachInfo = rs.getInt("ATTACHINFO");
				final int channel = rs.getInt("CHANNEL");
				final int remoteIfId = rs.getInt("REMOTEIFID");
				final int localIfId = rs.getInt("LOCALIFID");
				final int rsvd = rs.getInt("RSVD");
				final int hopcount = rs.getInt("HOPCOUNT");
				final int rate = rs.getInt("RATE");
				
				if(startDate != null && endDate != null) {
					//check if time lies between
					long sessionTime = getSessionTimeFromAppendedId(sessionId);
					long readingTime = sessionTime + (timeStamp * 1000);
					mobileTimeCalendar.setTimeInMillis(readingTime);
					// Milliseconds are dropped to match the one-second resolution of the date
					// strings; before and after are strict, so a reading exactly at either bound
					// is kept.
					mobileTimeCalendar.set(Calendar.MILLISECOND, 0);
					if(mobileTimeCalendar.getTime().before(startDateObj) || mobileTimeCalendar.getTime().after(endDateObj)) {
						continue;
					}
				}
				
				final RatFootPrint ratFootPrint = new RatFootPrint();
				ratFootPrint.setSessionId(sessionId);
				ratFootPrint.setMobileNodeIp(mobileNodeIpRow);
				ratFootPrint.setStaticNodeIp(staticNodeIp);
				ratFootPrint.setTimeStamp(timeStamp);
				ratFootPrint.setRssi(rssi);
				ratFootPrint.setAttachInfo(attachInfo);
				ratFootPrint.setChannel(channel);
				ratFootPrint.setRemoteIfId(remoteIfId);
				ratFootPrint.setLocalIfId(localIfId);
				ratFootPrint.setRsvd(rsvd);
				ratFootPrint.setHopCount(hopcount);
				ratFootPrint.setDataRate(rate);
				// Uses the same absolute time as the filter, computed with a long multiplier, and
				// stores it on the footprint as a SQL Timestamp.
				ratFootPrint.setRatTimestamp(new java.sql.Timestamp(getSessionTimeFromAppendedId(sessionId) + (timeStamp * 1000L)));
				
				ratFootPrintList.add(ratFootPrint);
			}
			
			if(DbConnectionMgr.isUseDbFlag())
				DbConnectionMgr.endDbTransaction(conn, 1);
			else
				LiteDbConnectionMgr.releaseConnection(conn, 1);
			// Null marks the connection as already released; the catch block releases it only
			// while it is non-null.
			conn=null;
		}catch(Exception e){
			if(conn!=null){
				try{
					if(DbConnectionMgr.isUseDbFlag())
						DbConnectionMgr.endDbTransaction(conn, 1);
					else
						LiteDbConnectionMgr.releaseConnection(conn, 1);
				}catch(Exception oe){}
			}
			throw new NmsException("Error while fetch RatFootPrints", e);
		}finally{
			try{
				st.close();
			}catch(Exception oe){}
		}
		return ratFootPrintList;
	}
	
	/**
	 * Returns each distinct SESSIONID among RATFOOTPRINT rows matching the node and the filters,
	 * with the same properties handling and connection release as getRatFootPrints.
	 */
	public List<String> getSessionIdList(final int mobileNodeIp, Properties properties) throws NmsException{

		final List<String> sessionIdList = new ArrayList<String>();
		Statement st = null;
		Connection conn=null;
		try{
			ResultSet rs;
			if(DbConnectionMgr.isUseDbFlag())
				conn=DbConnectionMgr.beginDbTransaction();
			else
				conn=LiteDbConnectionMgr.getConnection();

			if(properties == null)
				properties = new Properties();
			
			properties.put("MOBILENODEIP", mobileNodeIp);

			final PreparedStatement ps = conn.prepareStatement(getSessionIdQueryString(properties));
			st = ps;
			bindWhereValues(ps, properties);
			rs = ps.executeQuery();

			while(rs.next()) {
				final String id = rs.getString("SESSIONID");
				sessionIdList.add(id);
			}
			
			if(DbConnectionMgr.isUseDbFlag())
				DbConnectionMgr.endDbTransaction(conn, 1);
			else
				LiteDbConnectionMgr.releaseConnection(conn, 1);
			conn=null;
		}catch(Exception e){
			if(conn!=null){
				try{
					if(DbConnectionMgr.isUseDbFlag())
						DbConnectionMgr.endDbTransaction(conn, 1);
					else
						LiteDbConnectionMgr.releaseConnection(conn, 1);
				}catch(Exception oe){}
			}
			throw new NmsException("Error while fetch RatFootPrints", e);
		}finally{
			try{
				st.close();
			}catch(Exception oe){}
		}

		return sessionIdList;	
	}
	
	/**
	 * Builds the footprint query by writing each key and value directly into the text, joined with
	 * AND; for example, {STATE=1} gives SELECT * FROM RATFOOTPRINT WHERE STATE = 1 followed by a
	 * space. The query is also printed to stdout.
	 */
	public static String getQueryString(final Properties properties){
		String query = "SELECT * FROM RATFOOTPRINT WHERE ";
		final String tab = "";
		int i=0;
		
		for (final Object object : properties.keySet()) {
			if(i>0)
				query+= " AND ";
			final String key = (String) object;
			final String valueStr = properties.get(key)+tab;
			query +=  tab+key+" = "+valueStr +" ";
			i++;
		}
		System.out.println("query="+query);
		return query+tab;
	}
	
	/**
	 * Builds the same clause as getRatFootPrints but selects DISTINCT SESSIONID; the text is also
	 * printed to stdout.
	 */
	private String getSessionIdQueryString(final Properties properties){
		final String query = "SELECT DISTINCT SESSIONID FROM RATFOOTPRINT WHERE " + parameterizedWhereClause(properties);
		System.out.println("query="+query);
		return query;
	}

	/**
	 * Produces col1 = ? AND col2 = ? with one placeholder per key. Keys must look like identifiers
	 * (a letter or underscore, then letters, digits or underscores), otherwise
	 * IllegalArgumentException is thrown, which callers turn into NmsException.
	 */
	private static String parameterizedWhereClause(final Properties properties){
		final StringBuilder where = new StringBuilder();
		int i=0;
		for (final Object object : properties.keySet()) {
			final String key = (String) object;
			if(!key.matches("[A-Za-z_][A-Za-z0-9_]*"))
				throw new IllegalArgumentException("Invalid column name: " + key);
			if(i>0)
				where.append(" AND ");
			where.append(key).append(" = ? ");
			i++;
		}
		return where.toString();
	}

	/**
	 * Binds values in keySet order starting at index 1. A string wrapped in single quotes is
	 * unwrapped and doubled quotes are collapsed, so 'a''b' binds as a'b, while a lone ' is kept
	 * as is. Other values, such as the Integer node IP, go to setObject unchanged.
	 */
	private static void bindWhereValues(final PreparedStatement ps, final Properties properties) throws SQLException {
		int index = 1;
		for (final Object object : properties.keySet()) {
			Object value = properties.get(object);
			if(value instanceof String) {
				final String str = (String) value;
				if(str.length() >= 2 && str.startsWith("'") && str.endsWith("'"))
					value = str.substring(1, str.length() - 1).replace("''", "'");
			}
			ps.setObject(index++, value);
		}
	}

	/**
	 * Leaves out the session id, session time, start time and chgStatus.
	 */
	@Override
	public String toString() {
		return "RadioAnalysisTool{" +
				"mobileNodeIp=" + mobileNodeIp +
				", interval=" + interval +
				", period=" + period +
				", state=" + state +
				'}';
	}

	/**
	 * extract time stamp from session id which is appended when starting rat tool.
	 * @param sessionId
	 * @return extracted time stamp default value 0
	 */
	public static long getSessionTimeFromAppendedId(String sessionId)
	{
		long sessionTime = 0;
		// Returns 0 for null or blank input or when no & is present; for example, abc&123456 gives
		// 123456. A non-numeric suffix makes Long.valueOf throw NumberFormatException.
		if(sessionId != null && !sessionId.trim().equals("")) {
			String [] sessionIdArray = sessionId.split(SESSION_ID_DELIMITER);
			if(sessionIdArray.length > 1){
				sessionTime = Long.valueOf(sessionIdArray[1]);
			}
		}
		return sessionTime;
	}
	
	/**
	 * extract actual session id which is appended time stamp
	 * @param sessionId
	 * @return the session id without the appended time stamp
	 */
	public static String getSessionIdFromAppendedId(String sessionId){
		// For example, abc&123456 gives abc; input without & comes back whole, and null or blank
		// input is returned unchanged.
		String extractedSessionId = sessionId;
		if(sessionId != null && !sessionId.trim().equals("")) {
			String [] sessionIdArray = sessionId.split(SESSION_ID_DELIMITER);
			extractedSessionId = sessionIdArray[0];
		}
		return extractedSessionId;
	}
	
	/**
	 * Decodes a reply; the config source in tlvParser must be a LeoNodeSysConfig, otherwise
	 * NmsException is thrown. Each entry's value is read from its own buffer by type and copied
	 * into the matching field. The whole config then replaces the node's table row through
	 * insertIntoDb.
	 */
	@Override
	public void parseTlvs(int mobileNodeIp, ArrayList<ExtractTlvStruct> extractTlvStruct, TlvParser tlvParser, Connection conn) throws NmsException {
		
		try{
			if(!(tlvParser.getSc() instanceof LeoNodeSysConfig))
				throw new NmsException("Invalid Information being processed in RadioAnalysisToolConfig");

	        // Starts at 1 because entry 0 is the header, matching how createTlvs fills index 0.
	        for (int j=1;j<tlvParser.getNumTlvs();j++) {
	        	switch(extractTlvStruct.get(j).getTlvType()) {
	        		case 5439744: {
	        			// This value is read and logged only; the mobileNodeIp field keeps its
	        			// current value.
	        			int nodeIp = extractTlvStruct.get(j).getEbb().removeInt();
	        			NmsLogManager.getLogger().fine("RAT Config: nodeIp=" + nodeIp);
	        			break;
	        		}
	        		case 5440000: {
	        			final int state = extractTlvStruct.get(j).getEbb().removeInt();
	        			NmsLogManager.getLogger().fine("RAT Config: state=" + state);
	        			setState(state);
	        			break;
	        		}
	        		case 5440256: {
	        			final int period = extractTlvStruct.get(j).getEbb().removeInt();
	        			NmsLogManager.getLogger().fine("RAT Config: period=" + period);
	        			setPeriod(period);
	        			break;
	        		}
	        		case 5440512: {
	        			final int interval = extractTlvStruct.get(j).getEbb().removeInt();
	        			NmsLogManager.getLogger().fine("RAT Config: interval=" + interval);
	        			setInterval(interval);
	        			break;
	        		}
	        		case 5440768: {
	        			//get appended session id
	        			final String sessionIdAppended = extractTlvStruct.get(j).getEbb().removeString();
	        			NmsLogManager.getLogger().info("RAT Config:  appendedSessionId=" + sessionIdAppended);
	        			//check already set dont override
	        			if(getSessionID() == null){
	        				//extract actual session id
		        			setSessionID(getSessionIdFromAppendedId(sessionIdAppended));
		        			//extract time stamp from session id
		        			setSessionTime(getSessionTimeFromAppendedId(sessionIdAppended));
		        			NmsLogManager.getLogger().info("RAT Config: sessionId=" + getSessionID());
		        			NmsLogManager.getLogger().info("RAT Config: sessionTime=" + getSessionTime());
	        			}
	        			break;
	        		}
	        		case 5441024: {
	        			final int startTime = extractTlvStruct.get(j).getEbb().removeInt();
	        			NmsLogManager.getLogger().fine("RAT Config: startTime=" + startTime);
	        			setStartTime(startTime);
	        			break;
	        		}
	        		// An unknown type is logged and its value is not read.
	        		default: {
	        			NmsLogManager.getLogger().severe("unknown sub-type in LEO_MISC_TLV");
	        		}
	        	}
	        }
	        
	        // When the DB flag is on but no connection is passed, the lite connection manager is
	        // used instead.
	        if(DbConnectionMgr.isUseDbFlag() && conn!=null)
				insertIntoDb(conn, mobileNodeIp);
			else{
				final Connection connection = LiteDbConnectionMgr.getConnection();
				insertIntoDb(connection, mobileNodeIp);
				LiteDbConnectionMgr.releaseConnection(connection, 1);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new NmsException(e.getMessage(),e);
		}

	}
	/**
	 * @return the sessionTime
	 */
	public long getSessionTime() {
		return sessionTime;
	}

	/**
	 * @param sessionTime the sessionTime to set
	 */
	public void setSessionTime(long sessionTime) {
		this.sessionTime = sessionTime;
	}
	
}
