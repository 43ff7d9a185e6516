/*
 * Reads stored node performance data from four tables: NodeToNodePerformance, StaticRoutePerf,
 * PortPerformance and RadioPerf. Each queryDb overload calls its matching queryDbFor helper, which
 * returns a scrollable result set ordered so the newest row can be reached with last(), and copies
 * that row into the given TLV object on the caller's connection without committing. The charting
 * methods open their own transaction, build a SELECT from caller-chosen column names, collect one
 * aligned entry per row into lists keyed by column name plus "dateTime" and "UpTime", then commit,
 * or roll back and rethrow as NmsException. Per-neighbor and per-route columns are read as SQL
 * arrays on PostgreSQL and as parsed strings otherwise.
 */
package com.renrator.nms.database.util.sysdiag;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.PortPerformance;
import com.renrator.nms.tlv.RadioPerf;
import com.renrator.nms.tlv.StaticRoutePerf;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has no fields and only static methods, so callers never need an instance.
 */
public class NodeSysDiagnosticsSelectOperations
implements Serializable
{
    /**
     * Fills nodeToNodePerf from the most recent NodeToNodePerformance row for the node and radio.
     * It uses the caller's connection and neither commits nor closes it. Any failure, including a
     * missing column or a bad array conversion, is logged and rethrown as NmsException.
     */
    public static void queryDb(NodeToNodePerformance nodeToNodePerf, Connection con, int ipAddr, int ifIndx) throws NmsException
    {
        try
        {
            // Callers pass the radio slot (0 or 1); rows carry the radio ifIndex (5 or 6).
            ResultSet rs = NodeSysDiagnosticsSelectOperations.queryDbForNodeToNodePerformance(con, ipAddr, NodeSysConfig.getRadioIfIndexGivenRadioNum(ifIndx));

            // last() needs the scroll-insensitive result set opened by
            // queryDbForNodeToNodePerformance. Only the final, newest row is used. If there are no rows,
            // nodeToNodePerf is left unchanged.
            if(rs.last())
            {
                // ifIndex and numNodes are read as short and narrowed to byte. A stored count
                // above 127 wraps negative before it is used as the array length below; for
                // example, 200 becomes -56.
                nodeToNodePerf.setIfIndex((byte)rs.getShort("ifIndex"));
                nodeToNodePerf.setNumNodes((byte)rs.getShort("numNodes"));

                //read the information now
                byte len = nodeToNodePerf.getNumNodes();
                
                // PostgreSQL stores the per-neighbor lists as native SQL arrays, read with
                // getArray. Other databases store them as text, read with getString and parsed by
                // the DbUtils string helpers. Both branches must set the same fields in the same
                // way.
                if(DbConnectionMgr.isPostgreSql())
                {
                	nodeToNodePerf.setNnodeIpAddr(DbUtils.sqlArrayToInt(rs.getArray("nnodeIpAddr"), len));
                    nodeToNodePerf.setNnodeMacAddr(DbUtils.sqlArrayToLong(rs.getArray("nnodeMacAddr"),len));
                    nodeToNodePerf.setRssi(DbUtils.sqlArrayToInt(rs.getArray("rssi"),len));
                    nodeToNodePerf.setTxRate(DbUtils.sqlArrayToInt(rs.getArray("txRate"),len));
                    nodeToNodePerf.setIpPkts(DbUtils.sqlArrayToLong(rs.getArray("ipPkts"),len));
                    nodeToNodePerf.setOpPkts(DbUtils.sqlArrayToLong(rs.getArray("opPkts"),len));
                    nodeToNodePerf.setIpBytes(DbUtils.sqlArrayToLong(rs.getArray("ipBytes"),len));
                    nodeToNodePerf.setOpBytes(DbUtils.sqlArrayToLong(rs.getArray("opBytes"),len));
                    nodeToNodePerf.setOpPktsDrp(DbUtils.sqlArrayToLong(rs.getArray("opPktsDrp"),len));
                    nodeToNodePerf.setTotalRetries(DbUtils.sqlArrayToLong(rs.getArray("totalRetries"),len));
                    nodeToNodePerf.setStatFlag(DbUtils.sqlArrayToShort(rs.getArray("statFlag"),len));
                    nodeToNodePerf.setSnr(DbUtils.sqlArrayToInt(rs.getArray("snr"),len));
                }
                else
                {
                	nodeToNodePerf.setNnodeIpAddr(DbUtils.sqlStringArrayToInt(rs.getString("nnodeIpAddr"), len));
                	nodeToNodePerf.setNnodeMacAddr(DbUtils.sqlStringArrayToLong(rs.getString("nnodeMacAddr"),len));
                    nodeToNodePerf.setRssi(DbUtils.sqlStringArrayToInt(rs.getString("rssi"),len));
                    nodeToNodePerf.setTxRate(DbUtils.sqlStringArrayToInt(rs.getString("txRate"),len));
                    nodeToNodePerf.setIpPkts(DbUtils.sqlStringArrayToLong(rs.getString("ipPkts"),len));
                    nodeToNodePerf.setOpPkts(DbUtils.sqlStringArrayToLong(rs.getString("opPkts"),len));
                    nodeToNodePerf.setIpBytes(DbUtils.sqlStringArrayToLong(rs.getString("ipBytes"),len));
                    nodeToNodePerf.setOpBytes(DbUtils.sqlStringArrayToLong(rs.getString("opBytes"),len));
                    nodeToNodePerf.setOpPktsDrp(DbUtils.sqlStringArrayToLong(rs.getString("opPktsDrp"),len));
                    nodeToNodePerf.setTotalRetries(DbUtils.sqlStringArrayToLong(rs.getString("totalRetries"),len));
                    nodeToNodePerf.setStatFlag(DbUtils.sqlStringArrayToShort(rs.getString("statFlag"),len));
                    nodeToNodePerf.setSnr(DbUtils.sqlStringArrayToInt(rs.getString("snr"),len));
                }
            }

            rs.close();
        }
        catch (Exception e)
        {
            Debug.error(e);
            // Wrapping keeps the original exception as the cause, so callers handle one checked
            // exception type whatever the JDBC or conversion failure was.
            throw new NmsException(e.getMessage(),e);
        }
    }
    /**
     * Returns an open scrollable ResultSet, oldest row first, that the caller must close.
     */
    public static ResultSet queryDbForNodeToNodePerformance(Connection con, int nodeIpAddr, short ifIndx) throws NmsException
    {
        try
        {
            // Ordering by dateTime ascending puts the newest row last, which queryDb relies on
            // when it calls last(). The scroll-insensitive type is what permits jumping straight
            // to the last row.
            PreparedStatement prepStmt = con.prepareStatement("select * from NodeToNodePerformance where nodeIpAddr = ? and ifIndex = ? order by dateTime", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            prepStmt.setInt(1, nodeIpAddr);
            prepStmt.setShort(2, ifIndx);
            return prepStmt.executeQuery();
        }
        catch (Exception e)
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(),e);
        }
    }
    
	/**
	 * Builds a map from display name to IP for every neighbor that nodeIp saw on ifIndex within
	 * the time range, for labelling chart series. It returns null without touching the database
	 * when database use is turned off. Managed neighbors are keyed by their cached display name,
	 * and all other neighbors get generated names.
	 */
	public static HashMap<String,String> queryNeighborNodesForCharting(int nodeIp, byte ifIndex, long startTime, long endTime) throws NmsException{
		if(DbConnectionMgr.isUseDbFlag() == false){
			return null;
		}
		
		Connection con = null;
		try{
			// count numbers unmanaged neighbors in the order they are first seen, starting at 1.
			int count = 1;
			// Remembers, as decimal strings, the unmanaged neighbor IPs that already have a name.
			// A neighbor that appears in many rows therefore gets only one generated name.
			ArrayList<String> neigbrIpsList = new ArrayList<String>();
			HashMap<String,String> neigbrsName_IPsMap = new HashMap<String,String>();
			
			// The transaction opened here is ended by endDbTransaction on both the success path
			// and the failure path.
			con = DbConnectionMgr.beginDbTransaction();
			StringBuffer queryBuff = new StringBuffer("select numnodes, nnodeIpAddr");
			queryBuff.append(" from NodeToNodePerformance where nodeIpAddr = ? and ifIndex = ? and datetime between (?) and (?) order by datetime");
			
			PreparedStatement pst = con.prepareStatement(queryBuff.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pst.setInt(1, nodeIp);
			pst.setShort(2, (short)ifIndex);
			// Both bounds are epoch milliseconds. BETWEEN includes both ends, so a row stamped
			// exactly at endTime is counted.
			pst.setTimestamp(3, new Timestamp(startTime));
			pst.setTimestamp(4, new Timestamp(endTime));
			
			ResultSet nodeToNodeResultSet = pst.executeQuery();
			
			while(nodeToNodeResultSet.next()){
				//read the information
				byte numOfNodes = (byte)nodeToNodeResultSet.getShort("numNodes");
				// This array is replaced by the DbUtils result on the next step. A wrapped
				// negative count makes this allocation throw NegativeArraySizeException, which
				// leads to a rollback and an NmsException.
				int neigbrIps[] = new int[numOfNodes];
				
				if(DbConnectionMgr.isPostgreSql())
				{
					neigbrIps = DbUtils.sqlArrayToInt(nodeToNodeResultSet.getArray("nnodeIpAddr"), numOfNodes);	
				}
				else
				{
					neigbrIps = DbUtils.sqlStringArrayToInt(nodeToNodeResultSet.getString("nnodeIpAddr"), numOfNodes);
				}
				
				// Example: row one lists IPs A, B and C, and only A is cached, as "GW1". The map
				// gets GW1->A, UnManagedNode1->B and UnManagedNode2->C. A later row listing C and
				// D adds only UnManagedNode3->D.
				for(int i=0; i<numOfNodes; i++){
					NodeSysConfig nmc = NodeDataCollection.getNodeSysConfigFromCache(neigbrIps[i]);
					// Managed neighbors are keyed by display name alone, so seeing the same
					// managed node again just puts the same entry again. Managed neighbors skip
					// the neigbrIpsList check.
					if(nmc != null)
						neigbrsName_IPsMap.put(nmc.getNmc().getDispName(),""+neigbrIps[i]);
					else if(!neigbrIpsList.contains(""+neigbrIps[i])){
						// The IP value is the signed decimal text of the int, because it is built
						// by concatenating the int with a string.
						String name = "UnManagedNode"+count;
						count++;
						neigbrsName_IPsMap.put(name, ""+neigbrIps[i]);
						neigbrIpsList.add(""+neigbrIps[i]);
					}
				}
			}
			nodeToNodeResultSet.close();
			pst.close();
			// commit
			DbConnectionMgr.endDbTransaction(con, 1);
			
			// The map is empty, not null, when no rows fall within the range.
			return neigbrsName_IPsMap;
		}catch (Exception e){
		    Debug.error(e);
		    // con is null only when beginDbTransaction itself failed, and in that case there is
		    // nothing to roll back.
		    if(con!=null){
			    // rollback
			    DbConnectionMgr.endDbTransaction(con, 2);
		    }
		    throw new NmsException(e.getMessage(),e);
		}
	}
	
	/**
	 * Extracting the details from TLV column
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> queryNodeToNodePerfDbForCharting(ArrayList<String> fields, int nodeIp, byte ifIndex, int neigbrIp, long startTime, long endTime) throws NmsException{
		// For one neighbor, neigbrIp, seen by nodeIp on ifIndex, this returns one list per
		// requested column plus "dateTime" and "UpTime". All lists are the same length and aligned
		// by row. Rows in which the neighbor does not appear are skipped. It returns null when
		// database use is off or no fields are given.
		if(DbConnectionMgr.isUseDbFlag() == false){
			return null;
		}
		
		if(fields.size() <= 0){
			return null;
		}
		
		Connection con = null;
		try{
			HashMap hm = new HashMap();
			ArrayList dateTime = new ArrayList();
			ArrayList upTime = new ArrayList();
			
			// values[i] collects the column fields.get(i). The shared index ties each list back to
			// its name when the map is filled at the end.
			ArrayList[] values = new ArrayList[fields.size()];
			for(int i=0; i<fields.size(); i++){
				values[i] = new ArrayList();
			}
			
			con = DbConnectionMgr.beginDbTransaction();
			StringBuffer queryBuff = new StringBuffer("select numnodes, nnodeIpAddr, ");
			
			for(int i=0; i<fields.size(); i++){
				// field names are put into the query text, so only plain column names are allowed
				if(!fields.get(i).matches("\\w+")){
					throw new IllegalArgumentException("Invalid column name: " + fields.get(i));
				}
				// Each name is followed by ", ", and dateTime and UpTime then close the column
				// list. For example, fields [rssi, txRate] gives "select numnodes, nnodeIpAddr,
				// rssi, txRate, dateTime, UpTime from ...".
				queryBuff.append(fields.get(i)+", ");
			}
			
			queryBuff.append("dateTime, UpTime");
			queryBuff.append(" from NodeToNodePerformance where nodeIpAddr = ? and ifIndex = ? and datetime between (?) and (?) order by datetime");
			
			PreparedStatement pst = con.prepareStatement(queryBuff.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pst.setInt(1, nodeIp);
			pst.setShort(2, (short)ifIndex);
			pst.setTimestamp(3, new Timestamp(startTime));
			pst.setTimestamp(4, new Timestamp(endTime));
			
			ResultSet nodeToNodeResultSet = pst.executeQuery();
			while(nodeToNodeResultSet.next()){
				//read the information
				byte index = -1; 
				// The neighbor count is narrowed to byte here as well, so the same wrap above 127
				// applies.
				byte numOfNodes = (byte)nodeToNodeResultSet.getShort("numNodes");
				int neigbrIps[] = new int[numOfNodes];
				
				if(DbConnectionMgr.isPostgreSql())
				{
					neigbrIps = DbUtils.sqlArrayToInt(nodeToNodeResultSet.getArray("nnodeIpAddr"), numOfNodes);	
				}
				else
				{
					neigbrIps = DbUtils.sqlStringArrayToInt(nodeToNodeResultSet.getString("nnodeIpAddr"), numOfNodes);	
				}
				
				// Finds the first position of neigbrIp in this row's neighbor list. Because each
				// row's per-neighbor columns are stored in parallel, that position selects the
				// neighbor's value in every requested column. index stays -1 when the neighbor is
				// absent.
				for(int i=0; i<numOfNodes; i++){
					if(neigbrIps[i] == neigbrIp){
						index = (byte)i;
						break;
					}
				}
				
				// Only matching rows add to dateTime, UpTime and every values list, which keeps
				// all the lists the same length.
				if(index != -1){
					dateTime.add(nodeToNodeResultSet.getTimestamp("dateTime"));
					// UpTime is stored as a decimal string, while dateTime keeps the Timestamp
					// object.
					upTime.add(nodeToNodeResultSet.getLong("UpTime")+"");
					for(int i=0; i<fields.size(); i++){
						// rssi, txRate and snr are converted as int arrays, and every other column
						// as a long array. In both cases the element at index is stored as a
						// decimal string. The whole column array is converted for each field of
						// each matching row, and then one element is taken.
						if(fields.get(i).equals("rssi") || fields.get(i).equals("txRate") || fields.get(i).equals("snr")){
							if(DbConnectionMgr.isPostgreSql())
							{
								values[i].add(DbUtils.sqlArrayToInt(nodeToNodeResultSet.getArray(fields.get(i)),numOfNodes)[index]+"");
							}
							else
							{
								values[i].add(DbUtils.sqlStringArrayToInt(nodeToNodeResultSet.getString(fields.get(i)),numOfNodes)[index]+"");
							}
						}else{
							if(DbConnectionMgr.isPostgreSql())
							{
							    values[i].add(DbUtils.sqlArrayToLong(nodeToNodeResultSet.getArray(fields.get(i)),numOfNodes)[index]+"");
							}
							else
							{
								values[i].add(DbUtils.sqlStringArrayToLong(nodeToNodeResultSet.getString(fields.get(i)),numOfNodes)[index]+"");
							}
							
						}
					}
				}
			}
			
			hm.put("dateTime", dateTime);
			hm.put("UpTime", upTime);
			for(int i=0; i<fields.size(); i++){
				hm.put(fields.get(i), values[i]);
			}
			
			nodeToNodeResultSet.close();
			pst.close();
			// commit
			DbConnectionMgr.endDbTransaction(con, 1);
			
			// After success the caller's list is changed in place. Inserting twice at index 0
			// leaves it starting with "dateTime" and then "UpTime", followed by the requested
			// columns, so it names every key of the returned map. On failure the list is left as
			// it was.
			fields.add(0, "UpTime");
			fields.add(0, "dateTime");
			
			return hm;
		}catch (Exception e){
		    Debug.error(e);
			if(con!=null){
				// rollback
				DbConnectionMgr.endDbTransaction(con, 2);
			}
			throw new NmsException(e.getMessage(),e);
		}
	}
    
/*************************************************************************************
 * 	StaticRoutePerf 
 ************************************************************************************/

    public static void queryDb(StaticRoutePerf staticRoutePerf, Connection con, int ipAddr, int routeId) throws NmsException
    {
        // Fills staticRoutePerf from the last row returned by queryDbForStaticRoutePerf, using the
        // caller's connection without committing. If no row exists, the object is left unchanged.
        try
        {
            ResultSet rs = NodeSysDiagnosticsSelectOperations.queryDbForStaticRoutePerf(con, ipAddr, (short)routeId);

            if(rs.last())
            {
                // numRoutes is read as int and used as the length of every route array below,
                // which keeps the four arrays parallel.
                staticRoutePerf.setNumRoutes(rs.getInt("numRoutes"));

                int numRoutes = staticRoutePerf.getNumRoutes();
                
                //read the information now
                if(DbConnectionMgr.isPostgreSql())
                {
	                staticRoutePerf.setRouteId(DbUtils.sqlArrayToShort(rs.getArray("routeId"), numRoutes));
	                staticRoutePerf.setSrcIp(DbUtils.sqlArrayToInt(rs.getArray("srcIp"), numRoutes));
	                staticRoutePerf.setRcvPkts(DbUtils.sqlArrayToLong(rs.getArray("rssi"), numRoutes));
	                staticRoutePerf.setFwdPkts(DbUtils.sqlArrayToLong(rs.getArray("fwdPkts"), numRoutes));	
                }
                else 
                {
                	staticRoutePerf.setRouteId(DbUtils.sqlStringArrayToShort(rs.getString("routeId"), numRoutes));
                	staticRoutePerf.setSrcIp(DbUtils.sqlStringArrayToInt(rs.getString("srcIp"), numRoutes));
                	staticRoutePerf.setRcvPkts(DbUtils.sqlStringArrayToLong(rs.getString("rssi"), numRoutes));
                	staticRoutePerf.setFwdPkts(DbUtils.sqlStringArrayToLong(rs.getString("fwdPkts"), numRoutes));                 	
                }
            }

            rs.close();
        }
        catch (Exception e)
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(),e);
        }
    }

    /**
     * Returns an open scrollable result set holding the StaticRoutePerf rows for nodeIpAddr; the
     * caller must close it.
     */
    public static ResultSet queryDbForStaticRoutePerf(Connection con, int nodeIpAddr, short routeId) throws NmsException
    {
        try
        {
            PreparedStatement prepStmt = con.prepareStatement("select * from StaticRoutePerf where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            prepStmt.setInt(1, nodeIpAddr);
            // closeOnCompletion closes the statement once its result set is closed, so a caller
            // that closes the result set releases both.
            prepStmt.closeOnCompletion();

            return prepStmt.executeQuery();
        }
        catch (Exception e)
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(),e);
        }
    }
	
	/**
	 * Extracting the details from TLV column
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> queryStaticRoutePerfDbForCharting(ArrayList<String> fields, int nodeIp, int srcIp, short routeId, long startTime, long endTime) throws NmsException{
		// Collects the requested columns, dateTime and UpTime for one route on nodeIp over the
		// time range. The route must match both routeId and srcIp, and each matching row adds one
		// aligned entry. It returns null when database use is off or no fields are given.
		if(DbConnectionMgr.isUseDbFlag() == false){
			return null;
		}
		
		if(fields.size() <= 0){
			return null;
		}
		
		Connection con = null;
		try{
			HashMap hm = new HashMap();
			ArrayList dateTime = new ArrayList();
			ArrayList upTime = new ArrayList();
			
			ArrayList[] values = new ArrayList[fields.size()];
			for(int i=0; i<fields.size(); i++){
				values[i] = new ArrayList();
			}
			
			con = DbConnectionMgr.beginDbTransaction();
			// numRoutes, routeId and srcIp are always selected, whatever columns are asked for,
			// because they are needed to find the route inside each row.
			StringBuffer queryBuff = new StringBuffer("select numRoutes, routeId, srcIp, ");
			
			for(int i=0; i<fields.size(); i++){
				// field names are put into the query text, so only plain column names are allowed
				if(!fields.get(i).matches("\\w+")){
					throw new IllegalArgumentException("Invalid column name: " + fields.get(i));
				}
				queryBuff.append(fields.get(i)+", ");
			}
			
			queryBuff.append("dateTime, UpTime");
			// Only the node and the time range filter rows in SQL; the route itself is picked
			// within each row below.
			queryBuff.append(" from staticRoutePerf where nodeIpAddr = ? and datetime between (?) and (?)");
			
			PreparedStatement pst = con.prepareStatement(queryBuff.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pst.setInt(1, nodeIp);
			pst.setTimestamp(2, new Timestamp(startTime));
			pst.setTimestamp(3, new Timestamp(endTime));
			
			ResultSet staticRoutePerfResultSet = pst.executeQuery();
			while(staticRoutePerfResultSet.next()){
				//read the information
				int index = -1;
				// numRoutes is read as a short, so route counts up to 32767 keep their value here;
				// the arrays are sized and converted to that length.
				short numOfRoutes = staticRoutePerfResultSet.getShort("numRoutes");
				short routeIdArray[] = new short[numOfRoutes];
				int srcIpArray[] = new int[numOfRoutes];
				
				if(DbConnectionMgr.isPostgreSql())
				{
					routeIdArray = DbUtils.sqlArrayToShort(staticRoutePerfResultSet.getArray("routeId"),numOfRoutes);
					srcIpArray = DbUtils.sqlArrayToInt(staticRoutePerfResultSet.getArray("srcIp"), numOfRoutes);	
				}
				else
				{
					routeIdArray = DbUtils.sqlStringArrayToShort(staticRoutePerfResultSet.getString("routeId"),numOfRoutes);
					srcIpArray = DbUtils.sqlStringArrayToInt(staticRoutePerfResultSet.getString("srcIp"), numOfRoutes);	
				}
							
				// A route matches only when routeId and srcIp agree at the same position, and the
				// first such position is used. For example, routeId [3,3,7] with srcIp [A,B,A],
				// searched for 3 and B, gives index 1.
				for(int i=0; i<numOfRoutes; i++){
					if(routeIdArray[i] == routeId && srcIpArray[i] == srcIp){
						index = i;
						break;
					}
				}
				
				if(index != -1){
					dateTime.add(staticRoutePerfResultSet.getTimestamp("dateTime"));
					upTime.add(staticRoutePerfResultSet.getLong("UpTime")+"");
					for(int i=0; i<fields.size(); i++){
						// Every requested column here is converted as an int array, whatever its
						// name, and the element at index is stored as a decimal string.
						if(DbConnectionMgr.isPostgreSql())
						{
						    values[i].add(DbUtils.sqlArrayToInt(staticRoutePerfResultSet.getArray(fields.get(i)), numOfRoutes)[index]+"");
						}
						else
						{
							values[i].add(DbUtils.sqlStringArrayToInt(staticRoutePerfResultSet.getString(fields.get(i)), numOfRoutes)[index]+"");	
						}
					}
				}
			}
			
			hm.put("dateTime", dateTime);
			hm.put("UpTime", upTime);
			for(int i=0; i<fields.size(); i++){
				hm.put(fields.get(i), values[i]);
			}
			
			staticRoutePerfResultSet.close();
			pst.close();
			// commit
			DbConnectionMgr.endDbTransaction(con, 1);
			
			return hm;
		}catch (Exception e){
			Debug.error(e);			
			if(con!=null){
				// rollback
				DbConnectionMgr.endDbTransaction(con, 2);
			}
			throw new NmsException(e.getMessage(),e);
		}
	}
	/*************************************************************************************
	 * 	PortPerformance 
	 ************************************************************************************/

	 
	 public static void queryDb(PortPerformance portPerf, Connection con, int ipAddr, int ifIndx) throws NmsException
	 {
	  // Copies the scalar counters of the newest PortPerformance row for the node and port into
	  // portPerf. If no row exists, portPerf is left unchanged. The caller's connection is neither
	  // committed nor closed.
	  try
	  {
	   ResultSet rs = NodeSysDiagnosticsSelectOperations.queryDbForPortPerformance(con, ipAddr, (short)ifIndx);

	   if(rs.last())
	   {
	    // Columns are read by name, so a renamed column fails with an SQLException, which is
	    // rethrown as NmsException.
	    portPerf.setOpPkt(rs.getLong("opPkt"));
	    portPerf.setInPkt(rs.getLong("inPkt"));
	    portPerf.setOpBytes(rs.getLong("opBytes"));
	    portPerf.setInBytes(rs.getLong("inBytes"));
	    portPerf.setColPkt(rs.getLong("colPkt"));
	    portPerf.setInDrpPkt(rs.getLong("inDrpPkt"));
	    portPerf.setOpDrpPkt(rs.getLong("opDrpPkt"));
	    portPerf.setRxError(rs.getLong("rxError"));
	    portPerf.setBandwidth(rs.getInt("bandwidth"));
	   }

	   rs.close();
	  }
	  catch (Exception e)
	  {
	   Debug.error(e);
	   throw new NmsException(e.getMessage(),e);
	  }
	 }

	 public static ResultSet queryDbForPortPerformance(Connection con, int nodeIpAddr, short ifIndx) throws NmsException
	 {
	  try
	  {
	   // ifIndx is written into the SQL text as a decimal number, while nodeIpAddr is bound as a
	   // parameter. Ordering by datetime makes the last row the newest.
	   PreparedStatement prepStmt = con.prepareStatement("select * from PortPerformance where nodeIpAddr = ? and ifIndex = "+((int)ifIndx)+" order by datetime", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

	   prepStmt.setInt(1, nodeIpAddr);

	   return prepStmt.executeQuery();
	  }
	  catch (Exception e)
	  {
	   Debug.error(e);
	   throw new NmsException(e.getMessage(),e);
	  }
	 }
     
	/**
	 * Returns per-row lists of the requested PortPerformance columns, plus dateTime and UpTime,
	 * for one port over the time range. No per-row matching is done here, so every row in range
	 * adds one entry to each list. It returns null when database use is off or no fields are
	 * given.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> queryPortPerfDbForCharting(ArrayList<String> fields, int nodeIp, short ifIndex, long startTime, long endTime) throws NmsException{
		if(DbConnectionMgr.isUseDbFlag() == false){
			return null;
		}
		
		if(fields.size() <= 0){
			return null;
		}
		
		Connection con = null;
		try{
			HashMap hm = new HashMap();
			ArrayList dateTime = new ArrayList();
			ArrayList upTime = new ArrayList();
			
			ArrayList[] values = new ArrayList[fields.size()];
			for(int i=0; i<fields.size(); i++){
				values[i] = new ArrayList();
			}
			
			con = DbConnectionMgr.beginDbTransaction();
			StringBuffer queryBuff = new StringBuffer("select ");
			
			for(int i=0; i<fields.size(); i++){
				// field names are put into the query text, so only plain column names are allowed
				if(!fields.get(i).matches("\\w+")){
					throw new IllegalArgumentException("Invalid column name: " + fields.get(i));
				}
				queryBuff.append(fields.get(i)+", ");
			}
			
			queryBuff.append("dateTime, UpTime");
			queryBuff.append(" from PortPerformance where nodeIpAddr = ? and ifIndex = ? and datetime between (?) and (?) order by datetime");
			
			PreparedStatement pst = con.prepareStatement(queryBuff.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pst.setInt(1, nodeIp);
			pst.setShort(2, ifIndex);
			pst.setTimestamp(3, new Timestamp(startTime));
			pst.setTimestamp(4, new Timestamp(endTime));
			
			ResultSet portPerfResultSet = pst.executeQuery();
			while(portPerfResultSet.next()){
				//read the information
				dateTime.add(portPerfResultSet.getTimestamp("dateTime"));
				upTime.add(portPerfResultSet.getLong("UpTime")+"");
				for(int i=0; i<fields.size(); i++){
					// Each requested column is read with getLong and stored as a decimal string.
					// Under JDBC, a SQL NULL is read as 0 and so appears as "0".
					values[i].add(portPerfResultSet.getLong(fields.get(i))+"");
				}
			}
			
			hm.put("dateTime", dateTime);
			hm.put("UpTime", upTime);
			for(int i=0; i<fields.size(); i++){
				hm.put(fields.get(i), values[i]);
			}
			
			portPerfResultSet.close();
			pst.close();
			// commit
			DbConnectionMgr.endDbTransaction(con, 1);
			
			// On success the caller's list gains "dateTime" and "UpTime" at the front, matching
			// the keys of the returned map.
			fields.add(0, "UpTime");
			fields.add(0, "dateTime");
			
			return hm;
		}catch (Exception e){
			Debug.error(e);
			if(con!=null){
				// rollback
				DbConnectionMgr.endDbTransaction(con, 2);
			}
			throw new NmsException(e.getMessage(),e);
		}
	}  
	/*************************************************************************************
     *  RadioPerf 
     ************************************************************************************/

     
     public static void queryDb(RadioPerf radioPerf, Connection con, int ipAddr, int ifIndx) throws NmsException
     {
      // Copies the newest RadioPerf row for the node and radio interface into radioPerf. If no row
      // exists, radioPerf is left unchanged. The caller's connection is neither committed nor
      // closed.
      try
      {
       ResultSet rs = NodeSysDiagnosticsSelectOperations.queryDbForRadioPerf(con, ipAddr, (short)ifIndx);

       if(rs.last())
       {
        radioPerf.setOpBytes(rs.getLong("opBytes"));
        radioPerf.setInBytes(rs.getLong("inBytes"));
        radioPerf.setDrpPkt(rs.getLong("drpPkt"));
        radioPerf.setRetPkt(rs.getLong("retPkt"));
        radioPerf.setOpPkt(rs.getLong("opPkt"));
        radioPerf.setInPkt(rs.getLong("inPkt"));
        radioPerf.setRetFailPkt(rs.getLong("retFailPkt"));
        radioPerf.setTxError(rs.getLong("txError"));
        radioPerf.setRxError(rs.getLong("rxError"));
        radioPerf.setRssi(rs.getLong("rssi"));
        radioPerf.setLinkQual(rs.getLong("linkQual"));
        radioPerf.setNoise(rs.getLong("noise"));
        // The antenna selections are read as short and narrowed to byte, so only their low eight
        // bits are kept.
        radioPerf.setUseAntennaTx((byte)rs.getShort("useAntennaTx"));
        radioPerf.setUseAntennaRx((byte)rs.getShort("useAntennaRx"));
        radioPerf.setBandwidth(rs.getInt("bandwidth"));
       }

       rs.close();
      }
      catch (Exception e)
      {
       Debug.error(e);
       throw new NmsException(e.getMessage(),e);
      }
     }

     public static ResultSet queryDbForRadioPerf(Connection con, int nodeIpAddr, short ifIndx) throws NmsException
     {
      try
      {
       // ifIndx is bound as a short parameter. Ordering by datetime puts the newest row last,
       // which queryDb reads with last().
       PreparedStatement prepStmt = con.prepareStatement("select * from RadioPerf where nodeIpAddr = ? and ifIndex = ? order by datetime", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

       prepStmt.setInt(1, nodeIpAddr);
       prepStmt.setShort(2,ifIndx);

       return prepStmt.executeQuery();
      }
      catch (Exception e)
      {
       Debug.error(e);
       throw new NmsException(e.getMessage(),e);
      }
     }
	 
	/**
	 * Works like the PortPerformance charting method, but reads RadioPerf. The byte ifIndex is
	 * widened to short when bound, and every row in range adds one entry to each list.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> queryRadioPerfDbForCharting(ArrayList<String> fields, int nodeIp, byte ifIndex, long startTime, long endTime) throws NmsException{
		if(DbConnectionMgr.isUseDbFlag() == false){
			return null;
		}
		
		if(fields.size() <= 0){
			return null;
		}
		
		Connection con = null;
		try{
			HashMap hm = new HashMap();
			ArrayList dateTime = new ArrayList();
			ArrayList upTime = new ArrayList();
			
			ArrayList[] values = new ArrayList[fields.size()];
			for(int i=0; i<fields.size(); i++){
				values[i] = new ArrayList();
			}
			
			con = DbConnectionMgr.beginDbTransaction();
			StringBuffer queryBuff = new StringBuffer("select ");
			
			for(int i=0; i<fields.size(); i++){
				// field names are put into the query text, so only plain column names are allowed
				if(!fields.get(i).matches("\\w+")){
					throw new IllegalArgumentException("Invalid column name: " + fields.get(i));
				}
				queryBuff.append(fields.get(i)+", ");
			}
			
			queryBuff.append("dateTime, UpTime");
			queryBuff.append(" from RadioPerf where nodeIpAddr = ? and ifIndex = ? and datetime between (?) and (?) order by datetime");
			
			PreparedStatement pst = con.prepareStatement(queryBuff.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pst.setInt(1, nodeIp);
			pst.setShort(2,(short)ifIndex);
			pst.setTimestamp(3, new Timestamp(startTime));
			pst.setTimestamp(4, new Timestamp(endTime));
			
			ResultSet radioPerfResultSet = pst.executeQuery();
			while(radioPerfResultSet.next()){
				//read the information
				dateTime.add(radioPerfResultSet.getTimestamp("dateTime"));
				upTime.add(radioPerfResultSet.getLong("UpTime")+"");
				for(int i=0; i<fields.size(); i++){
					// Each requested column is read with getLong, so a column name that does not
					// exist raises an SQLException. That exception ends in a rollback and an
					// NmsException.
					values[i].add(radioPerfResultSet.getLong(fields.get(i))+"");
				}
			}
			
			hm.put("dateTime", dateTime);
			hm.put("UpTime", upTime);
			for(int i=0; i<fields.size(); i++){
				hm.put(fields.get(i), values[i]);
			}
			
			radioPerfResultSet.close();
			pst.close();
			// commit
			DbConnectionMgr.endDbTransaction(con, 1);
			
			// On success the caller's list gains "dateTime" and then "UpTime" at the front, so it
			// names every key of the returned map.
			fields.add(0, "UpTime");
			fields.add(0, "dateTime");
			
			return hm;
		}catch (Exception e){
			Debug.error(e);
			if(con!=null){
				// rollback
				DbConnectionMgr.endDbTransaction(con, 2);
			}
			throw new NmsException(e.getMessage(),e);
		}
	}
}
