/*
 * Holds per-route traffic counters for a node's static routes as four parallel arrays, where index
 * i in each array describes the same route, and stores them as array columns of the
 * StaticRoutePerf table. parseTlvs fills the arrays from extracted sub-TLVs: a count entry sizes
 * them, then each route arrives as a routeId, srcIp, rcvPkts and fwdPkts group, and a positive
 * count triggers insertIntoDb. queryDb reloads the arrays from the last row returned for a node.
 * queryStaticRoutePerfDbForCharting pulls one route's values over a time window by matching both
 * route id and source address in each row.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

public class StaticRoutePerf implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations{

	/**
	 * Stays -1 until a count is set; parseTlvs stores a row only when the count is above 0, so
	 * both -1 and 0 skip storage.
	 */
	private int numRoutes = -1;
	private short[] routeId;
	private int[] srcIp;
	private int[] rcvPkts;
	private int[] fwdPkts;

	/**
	 * Replaces all four arrays with zero-filled ones of the same length and drops any earlier
	 * values. Valid indexes are then 0 to arrayLen-1, and a negative length throws
	 * NegativeArraySizeException. numRoutes is not changed here and must be set separately.
	 */
	public void setStaticRoutePerfArrayLen(int arrayLen){
		routeId = new short[arrayLen];
		srcIp = new int[arrayLen];
		rcvPkts = new int[arrayLen];
		fwdPkts = new int[arrayLen]; 
	}

	public int getNumRoutes() {
		return numRoutes;
	}

	public void setNumRoutes(int numRoutes) {
		this.numRoutes = numRoutes;
	}

	/**
	 * The indexed setters and getters do no bounds check: an index past the current length throws
	 * ArrayIndexOutOfBoundsException, and calling them before the arrays are sized throws
	 * NullPointerException.
	 */
	public void setRouteId(int arrayInd, short routeId){
		this.routeId[arrayInd] = routeId;
	}
	
	public int getRouteId(int arrayInd){
		return this.routeId[arrayInd];
	}
	
	public void setSrcIp(int arrayInd, int srcIp){
		this.srcIp[arrayInd] = srcIp;
	}
	
	public int getSrcIp(int arrayInd){
		return this.srcIp[arrayInd];	
	}

	public void setRvcPkts(int arrayInd, int rcvPkts){
		this.rcvPkts[arrayInd] = rcvPkts;
	}
	
	public int getRcvPkts(int arrayInd){
		return this.rcvPkts[arrayInd];
	}
	
	public void setFwdPkts(int arrayInd, int fwdPkts){
		this.fwdPkts[arrayInd] = fwdPkts;
	}
	
	public int getFwdPkts(int arrayInd){
		return this.fwdPkts[arrayInd];
	}
	
	/**
	 * Deletes every stored row for the node, whatever its time or uptime; any failure is logged
	 * and rethrown as NmsException.
	 */
	public void deleteFromDb(Connection connection, int mrmNodeIpAddr) throws NmsException {
		try {
			PreparedStatement psDeleteTable = connection.prepareStatement("delete from StaticRoutePerf where nodeIpAddr = ?");
			psDeleteTable.setInt(1, mrmNodeIpAddr);
			psDeleteTable.executeUpdate();
			psDeleteTable.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * A null connection returns quietly and nothing is stored. The four arrays are written into
	 * the SQL text as array literals by DbUtils, so only the node address, the count and the
	 * uptime are bound parameters.
	 */
	public void insertIntoDb(Connection connection, int mrmNodeIpAddr) throws NmsException {
		if(connection == null){
			return ;
		}
		try {
			PreparedStatement psInsert = connection.prepareStatement("insert into StaticRoutePerf (nodeIpAddr, numRoutes," +
					" uptime, routeId, srcIp, rcvPkts, fwdPkts) values (?, ?, ?," +
					DbUtils.shortToSqlArray(routeId) + "," + DbUtils.intToSqlArray(srcIp) + 
					"," + DbUtils.intToSqlArray(rcvPkts) + "," + DbUtils.intToSqlArray(fwdPkts) + ");");
			psInsert.setInt(1,mrmNodeIpAddr);
			psInsert.setInt(2, numRoutes);
			// Uptime comes from the cached configuration of the same node; any exception raised by
			// this lookup is wrapped as NmsException below.
			psInsert.setLong(3,NodeDataCollection.getNodeSysConfigFromCache(mrmNodeIpAddr).getOc().getUptimeForStatsStorage());
			psInsert.executeUpdate();
			psInsert.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection connection, int mrmNodeIpAddr) throws NmsException {
	}

	/**
	 * On success the fields take the values from the last row in the order the query returns them;
	 * with no rows they are left unchanged. objectInstId is passed on, but the query filters by
	 * node address only.
	 */
	public void queryDb(Connection connection, int mrmNodeIpAddr, int objectInstId) throws NmsException {
		try {
			ResultSet rsStaticRoutePerf = queryDbForStaticRoutePerf(connection, mrmNodeIpAddr, (short)objectInstId);
			// move cursor to last record
			if (rsStaticRoutePerf.last()) {
				numRoutes = rsStaticRoutePerf.getInt("numRoutes");
				routeId = DbUtils.sqlArrayToShort(rsStaticRoutePerf.getArray("routeId"), numRoutes);
				srcIp = DbUtils.sqlArrayToInt(rsStaticRoutePerf.getArray("srcIp"), numRoutes);
				rcvPkts = DbUtils.sqlArrayToInt(rsStaticRoutePerf.getArray("rcvPkts"), numRoutes);
				fwdPkts = DbUtils.sqlArrayToInt(rsStaticRoutePerf.getArray("fwdPkts"), numRoutes);
			}
			rsStaticRoutePerf.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Returns an open result set that the caller must close. staticRouteInstId is not used in the
	 * query.
	 */
	public ResultSet queryDbForStaticRoutePerf(Connection connection, int mrmNodeIpAddr, short staticRouteInstId) throws NmsException {
		try {
			PreparedStatement psGetStaticRoutePerf = connection.prepareStatement("select * from StaticRoutePerf where nodeIpAddr = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			psGetStaticRoutePerf.setInt(1, mrmNodeIpAddr);
			// Closing the returned result set also closes this statement, since the method never
			// closes it itself.
			psGetStaticRoutePerf.closeOnCompletion();
			ResultSet tableRS = psGetStaticRoutePerf.executeQuery();
			return tableRS;
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Returns null when the database is disabled or no field names are given. For example, with a
	 * row holding routeId {5,7}, srcIp {A,B} and rcvPkts {100,250}, rtIdx 7 with srcIpAddr B gives
	 * routeIndex 1, so "250" is added to the rcvPkts list. Keys are "dateTime" with a list of
	 * Timestamps, "UpTime" with a list of strings, and each field name with a list of strings.
	 */
	public HashMap<String, Object> queryStaticRoutePerfDbForCharting(ArrayList<String> fieldNames, int mrmNodeIpAddr, int srcIpAddr, 
			short rtIdx, long sTimeStamp, long eTimeStamp) throws NmsException {
		if(!DbConnectionMgr.isUseDbFlag()){
			return null;
		}
		if(fieldNames.size() <= 0){
			return null;
		}
		Connection connection = null;
		PreparedStatement psGetNetworkPerf = null;
		ResultSet rsPerf = null;
		try {
			HashMap<String, Object> resultMap = new HashMap<String, Object>();
		
			ArrayList<Timestamp> queryTimeList = new ArrayList<Timestamp>();
			ArrayList<String> uptimeList = new ArrayList<String>();
			// On success the transaction is ended with 1, and on failure releaseChartingQuery ends
			// it with 2.
			connection = DbConnectionMgr.beginDbTransaction();
			// query time stamp based
			StringBuffer sb = new StringBuffer("select numRoutes, routeId, srcIp, ");
			for(int i = 0;i< fieldNames.size();i++){
				sb.append(fieldNames.get(i)+", ");
			}
			sb.append("dateTime, UpTime");
			// The millisecond bounds are bound as Timestamps, and BETWEEN includes both ends.
			sb.append(" from staticRoutePerf where nodeIpAddr = ? and datetime between (?) and (?)");
			psGetNetworkPerf = connection.prepareStatement(sb.toString(), 
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			psGetNetworkPerf.setInt(1, mrmNodeIpAddr);
			psGetNetworkPerf.setTimestamp(2, new Timestamp(sTimeStamp));
			psGetNetworkPerf.setTimestamp(3, new Timestamp(eTimeStamp));
			rsPerf = psGetNetworkPerf.executeQuery();
			int routeIndex;
			// Holds one list per requested field, in the same order as fieldNames.
			ArrayList<String> resultList[] = new ArrayList[fieldNames.size()];
			for(int i=0;i< fieldNames.size();i++){
				resultList[i] = new ArrayList<String>();
			}
			while (rsPerf.next()) {
				routeIndex =-1;
				short numRtEntries = rsPerf.getShort("numRoutes");
				short rtIdArray[] = new short[numRtEntries];
				int ipAddrArray[] = new int[numRtEntries];
				rtIdArray = DbUtils.sqlArrayToShort(rsPerf.getArray("routeId"), numRtEntries);
				ipAddrArray = DbUtils.sqlArrayToInt(rsPerf.getArray("srcIp"), numRtEntries);
				for(int i=0;i<numRtEntries;i++){
					if((rtIdArray[i] == rtIdx) && (ipAddrArray[i] == srcIpAddr)){
						routeIndex = i;
						break;
					}
				}
				// Rows with no matching route are skipped whole, so the time, uptime and field
				// lists always stay the same length.
				if(routeIndex== -1)
					continue;
				else{
					queryTimeList.add(rsPerf.getTimestamp("dateTime"));
					uptimeList.add(rsPerf.getLong("UpTime")+"");
					// get the corresponding index values for all the fields that are required
					for(int i = 0; i< fieldNames.size();i++){
						// Each requested column is decoded as an int array of numRoutes elements
						// and sampled at the matched position.
						int fieldArray[] = DbUtils.sqlArrayToInt(rsPerf.getArray(fieldNames.get(i)), numRtEntries);
						resultList[i].add(fieldArray[routeIndex]+"");
					}
				}
			}
			resultMap.put("dateTime",queryTimeList);
			resultMap.put("UpTime", uptimeList);
			for(int i =0;i< fieldNames.size();i++){
				resultMap.put(fieldNames.get(i), resultList[i]);
			}
			rsPerf.close();
			psGetNetworkPerf.close();
			DbConnectionMgr.endDbTransaction(connection, 1);
			return resultMap;
		} catch (Exception e) {
			Debug.error(e);
			// A null connection means the transaction never began, so there is nothing to release.
			if (connection != null) {
				releaseChartingQuery(rsPerf, psGetNetworkPerf, connection);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Each close is in its own try, so a failure in one step still lets the others run, and the
	 * transaction is always ended with 2.
	 */
	private void releaseChartingQuery(ResultSet rs, PreparedStatement ps, Connection connection) {
		try { if (rs != null) rs.close(); } catch (Exception e) { Debug.error(e); }
		try { if (ps != null) ps.close(); } catch (Exception e) { Debug.error(e); }
		try { DbConnectionMgr.endDbTransaction(connection, 2); } catch (Exception e) { Debug.error(e); }
	}
	
	// tlv create sequence not used for peformance table
	public boolean createTlvs(int mrmNodeIpAddr, ArrayList<InsertTlvStruct> structTlvInsert, TlvCreate tlvCreate, Connection connection) throws NmsException {
		return true;
	}
	
	/**
	 * Starts at index 1 because TlvExtract puts the primary TLV at entry 0. Values go into
	 * tlvParser.getSd().getStaticRoutePerf(). arrInd advances only on the fwdPkts sub-type, so
	 * each route's four values share one index: a count of 2 followed by two id/ip/rcv/fwd groups
	 * fills indexes 0 and 1.
	 */
	public void parseTlvs(int currNodeIpAddr, ArrayList<ExtractTlvStruct> pTlvExt, TlvParser tlvParser, Connection connection) throws NmsException {
		ExtractTlvStruct extractTlvStruct;
		BytesBuffer ebb;
		int arrInd = 0, startInd = 1;
		int subType;
		//parse the TLVs one by one according to their sub-type
		for(int i=startInd;i < tlvParser.getNumTlvs(); i++) {
			extractTlvStruct = pTlvExt.get(i);
			subType= extractTlvStruct.getTlvType();
			ebb = extractTlvStruct.getEbb();
			// Grab the contents

			switch (subType) {
			case 1900800:
				int val = ebb.removeInt();
				// A negative count, or one above the parser's total TLV count, is logged and
				// replaced by 0. That gives empty arrays and no insert.
				if(val < 0 || val > tlvParser.getNumTlvs()){
					NmsLogManager.getLogger().severe("invalid num routes " + val + " in STATIC_ROUTE_PERF");
					val = 0;
				}
				tlvParser.getSd().getStaticRoutePerf().setNumRoutes(val);
				NmsLogManager.getLogger().fine("num routes are "+ tlvParser.getSd().getStaticRoutePerf().getNumRoutes());
				// Sizing wipes earlier values, so the count must come before the route entries.
				// Entries that arrive while the arrays are still null are logged and dropped.
				tlvParser.getSd().getStaticRoutePerf().setStaticRoutePerfArrayLen(val);
				break;
			case 1901056:	
				// The value is read before the range check, so a rejected entry is still taken
				// from its buffer and then only logged.
				short shortVal = ebb.removeShort();
				if(tlvParser.getSd().getStaticRoutePerf().routeId == null || arrInd >= tlvParser.getSd().getStaticRoutePerf().routeId.length){
					NmsLogManager.getLogger().severe("route index " + arrInd + " out of range in STATIC_ROUTE_PERF");
					break;
				}
				tlvParser.getSd().getStaticRoutePerf().setRouteId(arrInd, shortVal);
				NmsLogManager.getLogger().fine("routeId is " + tlvParser.getSd().getStaticRoutePerf().getRouteId(arrInd));
				break;
			case 1901312:
				val = ebb.removeInt();
				if(tlvParser.getSd().getStaticRoutePerf().srcIp == null || arrInd >= tlvParser.getSd().getStaticRoutePerf().srcIp.length){
					NmsLogManager.getLogger().severe("route index " + arrInd + " out of range in STATIC_ROUTE_PERF");
					break;
				}
				tlvParser.getSd().getStaticRoutePerf().setSrcIp(arrInd, val);
				NmsLogManager.getLogger().fine("srcIp is " + tlvParser.getSd().getStaticRoutePerf().getSrcIp(arrInd));
				break;
			case 1901568:
				val = ebb.removeInt();
				if(tlvParser.getSd().getStaticRoutePerf().rcvPkts == null || arrInd >= tlvParser.getSd().getStaticRoutePerf().rcvPkts.length){
					NmsLogManager.getLogger().severe("route index " + arrInd + " out of range in STATIC_ROUTE_PERF");
					break;
				}
				tlvParser.getSd().getStaticRoutePerf().setRvcPkts(arrInd, val);
				NmsLogManager.getLogger().fine("rcv pkts is " + tlvParser.getSd().getStaticRoutePerf().getRcvPkts(arrInd));
				break;
			case 1901824:
				val = ebb.removeInt();
				if(tlvParser.getSd().getStaticRoutePerf().fwdPkts == null || arrInd >= tlvParser.getSd().getStaticRoutePerf().fwdPkts.length){
					NmsLogManager.getLogger().severe("route index " + arrInd + " out of range in STATIC_ROUTE_PERF");
					break;
				}
				tlvParser.getSd().getStaticRoutePerf().setFwdPkts(arrInd, val);
				NmsLogManager.getLogger().fine("fwd pkts are " + tlvParser.getSd().getStaticRoutePerf().getFwdPkts(arrInd));
				// fwdPkts closes a route's group, so the next routeId goes to the next slot.
				arrInd++;
				break;
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in STATIC_ROUTE_PERF");
				break;
			}
		}
		// The count test reads the parser's record, but the insert runs on this instance with the
		// node address being parsed.
		if(DbConnectionMgr.isUseDbFlag()&& (tlvParser.getSd().getStaticRoutePerf().getNumRoutes()) > 0){
			insertIntoDb(connection,currNodeIpAddr);
		}
	}
}
