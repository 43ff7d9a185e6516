/*
 * Holds one radio interface's snapshot of per-neighbor link statistics (neighbor IP and MAC, RSSI,
 * rate, packet and byte counters, drops, retries and a status flag) as parallel arrays indexed by
 * neighbor position. parseTlvs fills these arrays from received sub-TLVs, picking the instance by
 * radio ifIndex, and stores each snapshot as one row through insertIntoDb. queryDb reloads the
 * newest row. The static charting methods read stored rows back: queryNeighborNodesForCharting
 * lists the neighbors seen in a time window, queryNodeToNodePerfDbForCharting extracts one
 * neighbor's series, and NodeToNodePerfDiffForCharting turns cumulative counters into per-second
 * rates. The last two must run in that order because they share and edit the caller's parameter
 * list.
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

public class NodeToNodePerformance implements Serializable,DbOperations,TlvConstants, TlvCreateParseOperations
{
	/**
	 * -1 marks an instance that has neither parsed a neighbor count nor loaded a row; parseTlvs
	 * stores the snapshot only when this is above zero.
	 */
	private byte numNodes = -1;
	private byte ifIndex;
	/**
	 * All per-neighbor arrays below are parallel: index i in each refers to the same neighbor.
	 * setNodeToNodeArrayLen sizes them together, and queryDb replaces them together.
	 */
	private int[] nnodeIpAddr;
	private long[] nnodeMacAddr;
	private int[] rssi;
	private int[] txRate;
	private int[] ipPkts;
	private int[] opPkts;
	private int[] ipBytes;
	private int[] opBytes;
	private int[] opPktsDrp;
	private int[] totalRetries;
	private short[] statFlag; //one of the STAT_FLAG_* values

	/**
	 * Values a neighbor's statFlag may hold; 0x03 is the squelch and link-eliminated bits combined
	 * (0x01 | 0x02).
	 */
	public final static byte STAT_FLAG_REGULAR = 0x00;
	public final static byte STAT_FLAG_SQUELCH = 0x01;
	public final static byte STAT_FLAG_LINK_ELIMINATED = 0x02;
	public final static byte STAT_FLAG_SQUELCH_LINK_ELIMINATED = 0x03;
	
	/**
	 * Column names of the chartable metrics. The order matches getParamStringForDisplay entry by
	 * entry, so splitting both on commas gives the same index for the same metric; for example,
	 * index 2 is opBytes and "Output Bytes / sec".
	 */
	public static String getAllParametersNameString(){
		String paramNames = "opPkts,ipPkts,opBytes,ipBytes,rssi,txRate,opPktsDrp,totalRetries";
		return paramNames;	
	}
	
	public static String getParamStringForDisplay(){
		String paramNames = "Output Packets / sec,Input Packets / sec,Output Bytes / sec,"+
			"Input Bytes / sec,RSSI (dBm),Data Rate (Kbps),Packets Dropped / sec,Total Retries / sec";
		return paramNames;	
	}
	
	public NodeToNodePerformance(){
		
	}
	
	/**
	 * Case-insensitive check against the chartable column names; null or any other text returns
	 * false.
	 */
	private static boolean isChartParameter(String name){
		if(name == null){
			return false;
		}
		for(String p : getAllParametersNameString().split(",")){
			if(p.equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Allocates every per-neighbor array at the given length and discards earlier contents;
	 * numNodes itself is set separately through setNumNodes. A negative length makes the
	 * allocation throw NegativeArraySizeException.
	 */
	public void setNodeToNodeArrayLen(byte numNodes){
			nnodeIpAddr = new int[numNodes];
			rssi = new int[numNodes];
			txRate = new int[numNodes];
			opPkts = new int[numNodes];
			ipPkts = new int[numNodes];
			ipBytes = new int[numNodes];
			opBytes = new int[numNodes];
			opPktsDrp = new int[numNodes];
			totalRetries = new int[numNodes];
			nnodeMacAddr = new long[numNodes];
			statFlag = new short[numNodes];
	}

	
	/**
	 * Linear search of the neighbor IP array for the argument, returning the RSSI at the matching
	 * index. Returns 0 when the arrays were never allocated or no entry matches.
	 */
	public int getRssiForEdge(int macAddr){
		if(nnodeIpAddr!=null){
			for(int i=0;i<nnodeIpAddr.length;i++){
				if(nnodeIpAddr[i]==macAddr){
					return rssi[i];
				}
			}
		}
		return 00;
	}

	public void setNumNodes(byte numNodes){
		this.numNodes = numNodes;
	}

	public byte getNumNodes(){
		return numNodes;
	}

	/**
	 * Index i must be below the length given to setNodeToNodeArrayLen, and the arrays must already
	 * exist, or the access throws; the same holds for every indexed accessor below.
	 */
	public void setNodeIpAddr(byte i, int nodeIpAddr){
		this.nnodeIpAddr[i] = nodeIpAddr;
	}
	
	public int getNodeIpAddr(byte i){
		return nnodeIpAddr[i];
	}
	public void setNodeMacAddr(byte i, long macAddr){
		this.nnodeMacAddr[i] = macAddr;
	}
	
	public long getNodeMacAddr(byte i){
		return this.nnodeMacAddr[i];
	}
	
	public void setTxRate(byte i, int tx){
		this.txRate[i] = tx;
	}
	
	public int getTxRate(byte i){
		return txRate[i];
	}
	
	public void setRssi(byte i, int rssi){
		this.rssi[i] = rssi;
	}
	
	public int getRssi(byte i){
		return rssi[i];
	}
	
	public void setIpPkts(byte i, int ipPkts){
		this.ipPkts[i] = ipPkts;
	}
	
	public int getIpPkts(byte i){
		return ipPkts[i];
	}
	
	public void setOpPkts(byte i, int opPkts){
		this.opPkts[i] = opPkts;
	}
	
	public int getOpPkts(byte i){
		return opPkts[i];
	}
	
	public void setIpBytes(byte i, int ipBytes){
		this.ipBytes[i] = ipBytes;
	}
	
	public int getIpBytes(byte i){
		return ipBytes[i];
	}
	
	public void setOpBytes(byte i, int opBytes){
		this.opBytes[i] = opBytes;
	}
	
	public int getOpBytes(byte i){
		return opBytes[i];
	}
	
	public void setOpPktsDrp(byte i, int opPktsDrp){
		this.opPktsDrp[i] = opPktsDrp;
	}
	
	public int getOpPktsDrp(byte i){
		return opPktsDrp[i];
	}
	
	public void setTotalRetries(byte i, int totalRetries){
		this.totalRetries[i] = totalRetries;
	}
	
	public int getTotalRetries(byte i){
		return totalRetries[i];
	}
	
	public void setStatFlag(byte i, short statFlag){
		this.statFlag[i] = statFlag;
	}
	
	public short getStatFlag(byte i){
		return this.statFlag[i];
	}
	
	/**
	 * Deletes every stored row for the node whatever its ifIndex.
	 */
	public void deleteFromDb(Connection conn, int nodeIpAddr) throws NmsException{
		try{
			PreparedStatement ps = conn.prepareStatement("delete from NodeToNodePerformance where nodeIpAddr = ?");
			ps.setInt(1, nodeIpAddr);
			ps.executeUpdate();
			ps.close();
			ps = null;
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Only the four scalar columns are bound as parameters; the eleven arrays are rendered into
	 * the SQL text by DbUtils, so a new statement is prepared on each call.
	 */
	public void insertIntoDb(Connection conn, int nodeIpAddr) throws NmsException{
		try{
			// The stored nodeIpAddr column gets getMySerialIp from the cached config, not the
			// argument. When the cache returns null, this line throws, and the catch rethrows it
			// as NmsException.
			int myIpAddress = NodeDataCollection.getNodeSysConfigFromCache(nodeIpAddr).getMySerialIp();
			PreparedStatement ps = conn.prepareStatement("insert into "+
				"NodeToNodePerformance (nodeIpAddr, numNodes, uptime, ifIndex, nnodeIpAddr, nnodeMacAddr, rssi, txRate, ipPkts, " +
				"opPkts, ipBytes, opBytes, opPktsDrp, totalRetries, statFlag"+
				") values (?, ?, ?, ?," +
				DbUtils.intToSqlArray(nnodeIpAddr) + "," +
				DbUtils.longToSqlArray(nnodeMacAddr) + "," +
				DbUtils.intToSqlArray(rssi) + "," +
				DbUtils.intToSqlArray(txRate) + "," +
				DbUtils.intToSqlArray(ipPkts) + "," +
				DbUtils.intToSqlArray(opPkts) + "," +
				DbUtils.intToSqlArray(ipBytes) + "," +
				DbUtils.intToSqlArray(opBytes) + "," +
				DbUtils.intToSqlArray(opPktsDrp) + "," +
				DbUtils.intToSqlArray(totalRetries) + "," +
				DbUtils.shortToSqlArray(statFlag) + ");");
			
			ps.setInt(1, myIpAddress);
			ps.setShort(2, numNodes);
			ps.setLong(3, NodeDataCollection.getNodeSysConfigFromCache(nodeIpAddr).getOc().getUptimeForStatsStorage());
			ps.setShort(4, ifIndex);
			ps.executeUpdate();
			ps.close();
			ps = null;
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection conn, int nodeIpAddr) throws NmsException{
		//no updatable params are present in this tlv.
	}

	public void queryDb(Connection conn, int nodeIpAddr, int ifIndex) throws NmsException{
		try{

			// Callers pass the radio slot (0 or 1); rows carry the radio ifIndex (5 or 6).
			ResultSet rs = queryDbForNodeToNodePerformance(conn, nodeIpAddr, NodeSysConfig.getRadioIfIndexGivenRadioNum(ifIndex));
			// rs.last() jumps to the final row of the dateTime-ordered result, i.e. the newest
			// snapshot; this needs the scroll-insensitive cursor that
			// queryDbForNodeToNodePerformance requests. With no rows, every field keeps its
			// previous value.
			if(rs.last()){
				this.ifIndex = (byte)rs.getShort("ifIndex");
				this.numNodes = (byte)rs.getShort("numNodes");
				// Each array is sized by the stored numNodes, so the parallel arrays all come back
				// the same length.
				this.nnodeIpAddr = DbUtils.sqlArrayToInt(rs.getArray("nnodeIpAddr"), numNodes);
				this.nnodeMacAddr = DbUtils.sqlArrayToLong(rs.getArray("nnodeMacAddr"), numNodes);
				this.rssi = DbUtils.sqlArrayToInt(rs.getArray("rssi"), numNodes);
				this.txRate = DbUtils.sqlArrayToInt(rs.getArray("txRate"), numNodes);
				this.ipPkts = DbUtils.sqlArrayToInt(rs.getArray("ipPkts"), numNodes);	
				this.opPkts = DbUtils.sqlArrayToInt(rs.getArray("opPkts"), numNodes);
				this.ipBytes = DbUtils.sqlArrayToInt(rs.getArray("ipBytes"), numNodes);	
				this.opBytes = DbUtils.sqlArrayToInt(rs.getArray("opBytes"), numNodes);	
				this.opPktsDrp = DbUtils.sqlArrayToInt(rs.getArray("opPktsDrp"), numNodes);	
				this.totalRetries = DbUtils.sqlArrayToInt(rs.getArray("totalRetries"), numNodes);	
				this.statFlag = DbUtils.sqlArrayToShort(rs.getArray("statFlag"), numNodes);	
			}	
			rs.close();
			rs = null;		
			
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}	
	}
	
	/**
	 * Returns an open cursor ordered by dateTime ascending, which the caller must close. ifIndex
	 * here is the radio ifIndex as stored, not the radio slot.
	 */
	public ResultSet queryDbForNodeToNodePerformance(Connection conn, int nodeIpAddr, short ifIndex) throws NmsException{
		try{
			PreparedStatement ps = conn.prepareStatement( "select * from NodeToNodePerformance " +
					"where nodeIpAddr = ? and ifIndex = ? order by dateTime", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ps.setInt(1, nodeIpAddr);
				ps.setShort(2, ifIndex);
				ResultSet rs = ps.executeQuery();
				
				return rs;
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

		
	}
	
	/**
	 * Maps neighbor name to neighbor IP (as a decimal int string) for every neighbor listed in any
	 * row of the window; returns null when the database is disabled. Managed neighbors are keyed
	 * by display name, so one seen in many rows gives one entry. Unmanaged IPs get UnManagedNode1,
	 * UnManagedNode2 and so on, in first-seen order, one name per distinct IP.
	 */
	public static HashMap<String, String> queryNeighborNodesForCharting(int nodeIpAddr, byte ifIndex, long fromTime, long toTime) throws NmsException{
		if(!DbConnectionMgr.isUseDbFlag()){
			return null;
		}
		Connection conn=null;
		// Remembers the unmanaged IPs already named, so an IP repeated across rows keeps its first
		// generated name.
		ArrayList<String> unmanagedNeighborsIpList=null;
		try{
			unmanagedNeighborsIpList= new ArrayList<String>();
			HashMap<String, String> nodeIpAndNames=new HashMap<String, String>();
			// Starts at 1, so the first unmanaged neighbor becomes UnManagedNode1.
			int unmgdMacCount=1;
			
			conn = DbConnectionMgr.beginDbTransaction();
			StringBuffer neighbourlistQuery = new StringBuffer("select numnodes, nnodeIpAddr");
			neighbourlistQuery.append(" from NodeToNodePerformance where nodeIpAddr = ? and ifIndex = ? " +
					"and datetime between (?) and (?)");
			
			PreparedStatement st = conn.prepareStatement(neighbourlistQuery.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			st.setInt(1, nodeIpAddr);
			st.setShort(2, ifIndex);
			st.setTimestamp(3, new Timestamp(fromTime));
			st.setTimestamp(4, new Timestamp(toTime));
			ResultSet rs = st.executeQuery();
			
			while (rs.next()) 
			{
				byte numNodes = (byte)rs.getShort("numNodes");
				int[] nnodeIpAddr = new int[numNodes];
				nnodeIpAddr = DbUtils.sqlArrayToInt(rs.getArray("nnodeIpAddr"), numNodes);
				
				for(int i=0;i<numNodes;i++){
					// NMS managed neighbours are listed by display name, others get a generated name
					NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(nnodeIpAddr[i]);
					if(nsc!= null){
						nodeIpAndNames.put( nsc.getNmc().getDispName(),nnodeIpAddr[i]+"");
						
					}else{
						
						if(!unmanagedNeighborsIpList.contains(nnodeIpAddr[i]+"")){
							String name = "UnManagedNode"+unmgdMacCount;
							unmgdMacCount++;
							nodeIpAndNames.put( name,nnodeIpAddr[i]+"");
							unmanagedNeighborsIpList.add(nnodeIpAddr[i]+"");
						}
					}
				}
			}
			// clean up active DB connections
			rs.close();
			st.close();
			DbConnectionMgr.endDbTransaction(conn,1);
			return nodeIpAndNames;
			
		}catch(Exception e){
			Debug.error(e);
			
			// On failure the transaction is ended with code 2 instead of the success path's 1
			// before the error is rethrown.
			if(conn!=null)
				DbConnectionMgr.endDbTransaction(conn, 2);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns lists keyed "dateTime", "UpTime" and each requested column, one entry per row in the
	 * window that lists neighborIp; rows without that neighbor are skipped, so all lists stay the
	 * same length. Returns null if the database is disabled or param is empty. On success, param
	 * gains "dateTime" and "UpTime" at its front.
	 */
	public static HashMap<String, Object> queryNodeToNodePerfDbForCharting(ArrayList<String> param, int nodeIpAddr, byte ifIndex, int neighborIp, long fromTime, long toTime) throws NmsException{
		if(!DbConnectionMgr.isUseDbFlag()){
			return null;
		}
		if(param.size()<=0){
			return null;
		}
		Connection conn=null;
		try{
			HashMap<String, Object> paramData=new HashMap<String, Object>();
			ArrayList<Timestamp> dateTimeList=new ArrayList<Timestamp>();
			ArrayList<String> upTime=new ArrayList<String>();
			
			// Requested names are joined into the select list because column names can't be bound
			// as statement parameters, so each is first checked against the chartable set. An
			// unknown name throws, and becomes NmsException, before any connection is taken.
			for(int i=0;i<param.size();i++){
				if(!isChartParameter(param.get(i))){
					throw new IllegalArgumentException("unknown parameter " + param.get(i));
				}
			}
			
			conn = DbConnectionMgr.beginDbTransaction();
			StringBuffer neighbourlistQuery = new StringBuffer("select numnodes, nnodeIpAddr, ");
			
			for(int i=0;i<param.size();i++){
				neighbourlistQuery.append(param.get(i)+", ");
			}
			neighbourlistQuery.append("dateTime, UpTime");
			neighbourlistQuery.append(" from NodeToNodePerformance where nodeIpAddr = ? and ifIndex = ? " +
					"and datetime between (?) and (?)");
			
			PreparedStatement st = conn.prepareStatement(neighbourlistQuery.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			st.setInt(1, nodeIpAddr);
			st.setShort(2, ifIndex);
			st.setTimestamp(3, new Timestamp(fromTime));
			st.setTimestamp(4, new Timestamp(toTime));
			ResultSet rs = st.executeQuery();
			
			// parameter[k] collects the values of param.get(k), as strings, in row order.
			ArrayList<String> parameter[]=new ArrayList[param.size()];
			
			for (int k=0;k<param.size();k++){
				parameter[k]=new ArrayList<String>();
			}
			
			while (rs.next()) 
			{
				int neighIndex=-1;
				byte numNodes = (byte)rs.getShort("numNodes");
				int[] nnodeIpAddr = new int[numNodes];
				nnodeIpAddr = DbUtils.sqlArrayToInt(rs.getArray("nnodeIpAddr"), numNodes);
				
				// The neighbor's position can differ between rows as neighbors come and go, so
				// each row is searched anew.
				for(int i=0;i<numNodes;i++){
					if(nnodeIpAddr[i]==neighborIp){
						neighIndex=i;
						break;	
					}
				}
				
				if(neighIndex!=-1){
				
					dateTimeList.add(rs.getTimestamp("dateTime"));
					upTime.add(rs.getLong("UpTime")+"");
					// get parameter from current data record
					for(int i=0;i<param.size();i++){
						// The whole array column is converted and only the neighbor's slot kept.
						// For example, with nnodeIpAddr [A, B, C] and neighborIp B, index 1 of
						// each requested column is appended.
						int[] dataArray=DbUtils.sqlArrayToInt(rs.getArray(param.get(i)), numNodes);
						parameter[i].add(dataArray[neighIndex]+"");
					}
				}
				
			}//while ends
			
			paramData.put("dateTime", dateTimeList);
			paramData.put("UpTime", upTime);
			for (int s=0;s<param.size();s++){
				paramData.put(param.get(s),  parameter[s]);
			}
			
			// clean up active DB connections
			rs.close();
			st.close();
			DbConnectionMgr.endDbTransaction(conn,1);
			
			// Inserting "UpTime" and then "dateTime" at index 0 leaves param as ["dateTime",
			// "UpTime", ...requested], the layout NodeToNodePerfDiffForCharting reads through
			// param.get(k+1).
			param.add(0, "UpTime");
			param.add(0, "dateTime");
			return paramData;
			
		}catch(Exception e){
			Debug.error(e);
			
			if(conn!=null)
				DbConnectionMgr.endDbTransaction(conn, 2);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Treats the int as an unsigned 32-bit counter: non-negative values are unchanged and
	 * negatives gain 2^32, so -1 becomes 4294967295 and -2147483648 becomes 2147483648.
	 */
	public static long convertIntStatsToLong(int n){
		if(n>=0){
			return (long)n;
		}
		return ((long)n & 0xFFFFFFFFL);
	}
	
	/**
	 * Expects param and dbData as left by queryNodeToNodePerfDbForCharting, with "dateTime" at
	 * index 0 and "UpTime" at index 1. Each consecutive pair of rows gives one point, so N rows
	 * give N-1 points; fewer than two rows return null. Counters become per-second rates, rssi and
	 * txRate take the later row's value, and UpTime holds the later row's uptime. On success,
	 * "dateTime" and "UpTime" are removed from param again.
	 */
	public static HashMap<String, Object> NodeToNodePerfDiffForCharting(ArrayList<String> param, HashMap<String, Object> dbData) throws NmsException{
		if(!DbConnectionMgr.isUseDbFlag()){
			return null;
		}
		if(param.size()<=0){
			return null;
		}
		try{
			HashMap<String, Object> paramData=new HashMap<String, Object>();
			ArrayList<String> upTime=new ArrayList<String>();
			
		
			ArrayList<Timestamp>dateTimeList=(ArrayList<Timestamp>)dbData.get("dateTime");
			// These carry over between inner-loop passes. For each row pair, the UpTime branch
			// runs first because UpTime sits at param index 1, so these are set before any counter
			// branch reads them.
			long previousUptime=0;
			long currentUptime=1;
			long upTimeBetween2Data=0;
			
			//Get number of data entries in current arrayList
			int dateTimeSize=dateTimeList.size();
			if(dateTimeSize<=1){
				return null;
			}
			// Shortens dbData's own list in place, so dateTime lines up with the N-1 results, each
			// tagged with the later row's time.
			dateTimeList.remove(0);  //Time stamp of previous data entry is not required, as we start difference from second entry
			
			// Sized param.size()-1 because index 0 ("dateTime") has no numeric series; slot k
			// holds param.get(k+1), so slot 0 is UpTime.
			ArrayList<String> parameter[]=new ArrayList[param.size()-1];
			ArrayList<String> diffParameter[]=new ArrayList[param.size()-1];
			for (int k=0;k<param.size()-1;k++){
				parameter[k]=new ArrayList<String>();					
				diffParameter[k]=new ArrayList<String>();
			}
			
			//get the values corresponding to selected parameter in different Arrays
			for (int k=0;k<param.size()-1;k++){
				parameter[k]=(ArrayList<String>)dbData.get(param.get(k+1));
			}
			
			//Calculate the outout parameter difference in the desired format for all data records
			for (int i=0;i<dateTimeSize-1;i++){
				
				
				for (int k=0;k<param.size()-1;k++){
														
					if (param.get(k+1).equals("UpTime")){
						currentUptime=Long.parseLong(parameter[k].get(i+1));
						previousUptime=Long.parseLong(parameter[k].get(i));
						// Example: uptimes 10000 and 14000 give upTimeBetween2Data 4000, so the
						// counter differences below are divided by 4.0.
						upTimeBetween2Data=Long.parseLong(parameter[k].get(i+1))-previousUptime;
						diffParameter[k].add(Long.parseLong(parameter[k].get(i+1))+"");
						
					}
					
					if (param.get(k+1).equals("opPkts")){
						double diff=0;
						// Both readings go through convertIntStatsToLong, so a count past 2^31
						// that arrives as a negative int still subtracts correctly from the next
						// one.
						long outputPktPresent=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i)));
						long outputPktNext=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i+1)));
						
						// Example: counts 1000 then 3000 over an uptime gap of 4000 give
						// (3000-1000)/4.0 = 500.0. When uptime did not grow (gap zero or
						// negative), the later count is divided by the later uptime/1000 instead,
						// so 600 at uptime 2000 gives 300.0.
						if(upTimeBetween2Data>0){
							diff=(outputPktNext-outputPktPresent)/((double)upTimeBetween2Data/1000);
						}else{
							diff=outputPktNext/((double)currentUptime/1000);
						}
						diffParameter[k].add(diff +"");
					}
					
					if (param.get(k+1).equals("ipPkts")){
						double diff=0;
						long inputPktPresent=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i)));
						long inputPktNext=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i+1)));
						
						if(upTimeBetween2Data>0){
							diff=(inputPktNext-inputPktPresent)/((double)upTimeBetween2Data/1000);
						}else{
							diff=inputPktNext/((double)currentUptime/1000);
						}
						diffParameter[k].add(diff +"");
					}
					
					if (param.get(k+1).equals("opBytes")){
						double diff=0;
						long outputBytePresent=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i)));
						long outputByteNext=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i+1)));
						
						if(upTimeBetween2Data>0){
							diff=(outputByteNext-outputBytePresent)/((double)upTimeBetween2Data/1000);
						}else{
							diff=outputByteNext/((double)currentUptime/1000);
						}
						diffParameter[k].add(diff +"");
					}
					
					if (param.get(k+1).equals("ipBytes")){
						double diff=0;
						long inputBytePresent=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i)));
						long inputByteNext=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i+1)));
						
						if(upTimeBetween2Data>0){
							diff=(inputByteNext-inputBytePresent)/((double)upTimeBetween2Data/1000);
						}else{
							diff=inputByteNext/((double)currentUptime/1000);
						}
						diffParameter[k].add(diff +"");
					}
					
					if (param.get(k+1).equals("opPktsDrp")){
						double diff=0;
						long outputPktsDrpPresent=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i)));
						long outputPktsDrpNext=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i+1)));
						
						if(upTimeBetween2Data>0){
							diff=(outputPktsDrpNext-outputPktsDrpPresent)/((double)upTimeBetween2Data/1000);
						}else{
							diff=outputPktsDrpNext/((double)currentUptime/1000);
						}
						diffParameter[k].add(diff +"");
					}
					
					if (param.get(k+1).equals("totalRetries")){
						double diff=0;
						long totalRetriesPresent=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i)));
						long totalRetriesNext=convertIntStatsToLong(Integer.parseInt(parameter[k].get(i+1)));
						
						if(upTimeBetween2Data>0){
							diff=(totalRetriesNext-totalRetriesPresent)/((double)upTimeBetween2Data/1000);
						}else{
							diff=totalRetriesNext/((double)currentUptime/1000);
						}
						diffParameter[k].add(diff +"");
					}
					
					// RSSI and data rate are not differenced; the later row's value is used as is.
					if (param.get(k+1).equals("rssi")){
						long rssi=Integer.parseInt(parameter[k].get(i+1));
						diffParameter[k].add(rssi +"");
					}
					
					if (param.get(k+1).equals("txRate")){
						long txRate=Integer.parseInt(parameter[k].get(i+1));
						diffParameter[k].add(txRate +"");
					}
					
				}
				
			}  //for loop till dateTimeSize end

			// Output lists keep the input key names but now hold the derived values instead of the
			// stored ones.
			paramData.put("dateTime", dateTimeList);
			for (int s=0;s<param.size()-1;s++){
				paramData.put(param.get(s+1),  diffParameter[s]);
			}
			
			//Remove date Time string from parameter list, no more need for this
			param.remove("dateTime");
			param.remove("UpTime");
			return paramData;
			
		}catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Builds nothing for this record and reports success without adding to tlvs.
	 */
	public boolean createTlvs(int nms360EquivalentTlvTag,
			ArrayList<InsertTlvStruct> tlvs, TlvCreate tlvCreate,Connection conn)
			throws NmsException {
		return true;
	}

	/**
	 * Walks the sub-TLVs from index 1 and writes each value into the instance that tlvParser's
	 * data holds for the radio slot ifIndex maps to, not into this. ifIndex starts at 5 and
	 * changes when a radio ifIndex sub-TLV arrives. The neighbor position i advances only after a
	 * total-retries value, and the neighbor count must come before any per-neighbor value so the
	 * arrays exist.
	 */
	public void parseTlvs(int nms360EquivalentTlvTag,
			ArrayList<ExtractTlvStruct> tlvs, TlvParser tlvParser,Connection conn)
			throws NmsException {
		byte i = 0;
		byte ifIndex=5;
		
		for(int j = 1; j < tlvParser.getNumTlvs(); j++){
			switch(tlvs.get(j).getTlvType()){
				case 721152: // number of neighbors
					// Sets the count and allocates the arrays; a second count sub-TLV would
					// reallocate them and discard values parsed so far, while i is not reset.
					byte numNodes = (byte)tlvs.get((int)j).getEbb().removeByte();
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNumNodes(numNodes);
					NmsLogManager.getLogger().fine("num neighbors are " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNumNodes());
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNodeToNodeArrayLen(numNodes);
					break;
				case 721408: // neighbor ip address
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNodeIpAddr(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("nodeIpAddr is " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNodeIpAddr(i));
					break;
					
				case 721664: // neighbor mac address
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNodeMacAddr(i, tlvs.get((int)j).getEbb().removeLong());
					NmsLogManager.getLogger().fine("nodeMacAddr is " + Long.toHexString(tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNodeMacAddr(i)));
					break;
					
				case 721920: // rssi
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setRssi(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("rssi is " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getRssi(i));
					break;
					
				case 722176: // tx rate
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setTxRate(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("tx rate is " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getTxRate(i));
					break;
					
				case 722432: // input packets
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIpPkts(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("ip pkts are " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getIpPkts(i));
					break;
					
				case 722688: // output packets
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpPkts(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("op pkts are " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpPkts(i));
					break;
					
				case 722944: // input bytes
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIpBytes(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("ip bytes are " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getIpBytes(i));
					break;
					
				case 723200: // output bytes
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpBytes(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("op bytes are " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpBytes(i));
					break;
					
				case 723456: // output packets dropped
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpPktsDrp(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("op pkts drp are " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpPktsDrp(i));
					break;
					
				case 723712: // total retries, moves on to the next neighbor
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setTotalRetries(i, tlvs.get((int)j).getEbb().removeInt());
					NmsLogManager.getLogger().fine("total retires are " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getTotalRetries(i));
					// Moves to the next neighbor: total retries is treated as the last
					// per-neighbor value.
					i++;
					break;
					
				case 723968: // stat flag
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setStatFlag(i, (short)(tlvs.get((int)j).getEbb().removeByte()));
					NmsLogManager.getLogger().fine("stat Flag is " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getStatFlag(i));
					break;
					
				case 724224: // radio ifIndex
					// Later sub-TLVs, and the final database insert, go to the instance for this
					// ifIndex; values parsed earlier stay where they were written.
					ifIndex = (byte)tlvs.get((int)j).getEbb().removeByte();
					tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIfIndex(ifIndex);
					NmsLogManager.getLogger().fine("ifIndex is " + tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getIfIndex());
					break;
					
				default:
					NmsLogManager.getLogger().severe("unknown sub-type in NODE_NODE_PERF");
			}
		}
		
		// Stores only the instance for the last ifIndex seen, and only when its neighbor count is
		// positive, so an instance still at -1 or at zero is not written. The address passed is
		// tlvParser's own node address, which insertIntoDb uses for its cache lookups.
		if(DbConnectionMgr.isUseDbFlag() && conn != null){
			DbOperations dbOps = tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)];
				if(tlvParser.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNumNodes() > 0)
					dbOps.insertIntoDb(conn, tlvParser.getSd().getMyIpAddress());
			
		}
		
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}
	
}
