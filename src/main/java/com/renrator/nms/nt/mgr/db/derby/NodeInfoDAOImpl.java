/*
 * Stores and reads node event records in the ntmgrapinfo table; each record holds a node serial,
 * event text, an event type number and a log time. Single events are stamped with the current time
 * on insert, while batch inserts use the time carried by each DbEventObject. Reads turn each row
 * into an NtMgrDbNodeDetails and return a list, either of the whole table or of the 200 most
 * recent rows by log time. Lookup and delete by serial throw UnsupportedOperationException. Only
 * the batch insert takes the instance's lock.
 */
package com.renrator.nms.nt.mgr.db.derby;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.common.mgr.model.NtMgrDbNodeDetails;
import com.renrator.nms.nt.mgr.db.NodeInfoDAO;
import com.renrator.nms.nt.mgr.db.NtMgrConnectionManager;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.handler.event.DbEventObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeInfoDAOImpl implements NodeInfoDAO {

	/**
	 * Per-instance monitor used by insertBulkNodeInfo; separate instances do not exclude each
	 * other.
	 */
	private final Object lock = new Object();
	
	/**
	 * Writes one event row whose logtime comes from the system clock, so the stored time is when
	 * this call ran.
	 */
	@Override
	public void insertNodeInfo(String nodeSerial, String eventinfo, int eventtype) {		
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();			 
			 PreparedStatement cstmt = dbConn.prepareStatement("insert into ntmgrapinfo (nodeserial, eventinfo, eventtype, logtime) values (?,?,?,?)");			 			 
			 cstmt.setString(1, nodeSerial);
			 cstmt.setString(2, eventinfo);
			 cstmt.setInt(3, eventtype);
			 cstmt.setTimestamp(4, new java.sql.Timestamp(System.currentTimeMillis()));
			 cstmt.execute();
			 cstmt.close();
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 // The failure is logged twice, once as a message and once through severe with the
			 // exception, and it is not rethrown.
			 NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);
			 NtMgrLogManager.severe(ex);
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }
	}

	@Override
	public NodeDetails selectNodeInfo(String nodeSerial) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void deleteNodeInfo(String nodeSerial) {
		 throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns every row. The query has no order by, so the list order is whatever the database
	 * returns.
	 */
	@Override
	public List<NodeDetails> selectAllNodeInfo() {
		List<NodeDetails> apList = new ArrayList<NodeDetails>();
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 String query = "select nodeserial, eventinfo, eventtype, logtime from ntmgrapinfo";
			 PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);			 
			 ResultSet rs = stmt.executeQuery();					 
			 while(rs.next())
			 {				 
				NtMgrDbNodeDetails nodeInfo = new NtMgrDbNodeDetails();
				String nodeSerial = rs.getString("nodeserial");				
				nodeInfo.setNodeSerial(nodeSerial);
				String eventInfo = rs.getString("eventinfo");				
				nodeInfo.setEventInfo(eventInfo);				
				int eventtype = rs.getInt("eventtype");				
				nodeInfo.setEventType(eventtype);
				Timestamp logtime = rs.getTimestamp("logtime");				
				nodeInfo.setTimeStamp(logtime);
				apList.add(nodeInfo);								
			 }
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {			 
			 NtMgrLogManager.info("Could not load ntmgrapinfo from database" + ex);			
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}
		} finally {	         
		      return apList;
		}
	}

	/**
	 * Asks for at most 200 rows, newest logtime first, and maps each row the same way as
	 * selectAllNodeInfo.
	 */
	@Override
	public List<NodeDetails> selectTopNodeInfo() {
		List<NodeDetails> apList = new ArrayList<NodeDetails>();
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 String query = "select top(200) nodeserial, eventinfo, eventtype, logtime from ntmgrapinfo order by logtime desc";
			 PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);			 
			 ResultSet rs = stmt.executeQuery();					 
			 while(rs.next())
			 {				 
				NtMgrDbNodeDetails nodeInfo = new NtMgrDbNodeDetails();
				String nodeSerial = rs.getString("nodeserial");				
				nodeInfo.setNodeSerial(nodeSerial);
				String eventInfo = rs.getString("eventinfo");				
				nodeInfo.setEventInfo(eventInfo);				
				int eventtype = rs.getInt("eventtype");				
				nodeInfo.setEventType(eventtype);
				Timestamp logtime = rs.getTimestamp("logtime");				
				nodeInfo.setTimeStamp(logtime);
				apList.add(nodeInfo);								
			 }
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {			 
			 NtMgrLogManager.info("Could not load ntmgrapinfo from database" + ex);			
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}
		} finally {	         
		      // On failure the list holds only the rows mapped before the error, possibly none.
		      return apList;
		}
	}

	/**
	 * Inserts all events as one batch while holding lock, so two batch inserts on the same
	 * instance never interleave; insertNodeInfo does not take this lock. An empty list runs an
	 * empty batch.
	 */
	@Override
	public void insertBulkNodeInfo(List<DbEventObject> dbEventList) {
	    synchronized(lock) 
		{		
             Connection dbConn = null;		 
             try 
			 {
                 dbConn = NtMgrConnectionManager.getConnection();			 
                 PreparedStatement cstmt = dbConn.prepareStatement("insert into ntmgrapinfo (nodeserial, eventinfo, eventtype, logtime) values (?,?,?,?)");
    			 
    			 Iterator<DbEventObject> it = dbEventList.iterator( );
    			 
    			 while(it.hasNext()) {
    				 DbEventObject dbEventObject = it.next();
    				 cstmt.setString(1, dbEventObject.getNodeSerial());
        			 cstmt.setString(2, dbEventObject.getEventInfo());
        			 cstmt.setInt(3, dbEventObject.getEventType());
        			 // Unlike insertNodeInfo, the time comes from the event object, so queued
        			 // events keep the times they carry.
        			 cstmt.setTimestamp(4, dbEventObject.getLogTime());					
        			 cstmt.addBatch();
    			 }			 
    			 cstmt.executeBatch();    			  
    			 cstmt.close();
    			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
             }
             catch(Exception ex)
             {
                NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);
                NtMgrLogManager.severe(ex);
                try
                {
                    if (dbConn != null)
                        NtMgrConnectionManager.releaseConnection(dbConn, 2);
                }
                catch(Exception ignore)
                {
                    NtMgrLogManager.error(ignore);
                }
            }
        }
	}

}
