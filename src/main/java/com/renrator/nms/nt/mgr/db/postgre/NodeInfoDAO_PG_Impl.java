/*
 * Records and reads node events in the ntmgrapinfo table: serial, event text, event type and log
 * time. The single insert stamps the current time, while the bulk insert takes each event's own
 * log time and runs under a per-instance lock. Reads map every row to an NtMgrDbNodeDetails in
 * result order and return an empty or partly filled list after a logged failure. selectNodeInfo
 * and deleteNodeInfo throw UnsupportedOperationException.
 */
package com.renrator.nms.nt.mgr.db.postgre;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.common.mgr.model.NtMgrDbNodeDetails;
import com.renrator.nms.nt.mgr.db.NodeInfoDAO;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.handler.event.DbEventObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class NodeInfoDAO_PG_Impl implements NodeInfoDAO {

    /**
     * Only insertBulkNodeInfo synchronizes on this lock. It serializes bulk inserts through the
     * same instance, but insertNodeInfo and separate instances do not wait on it.
     */
    private final Object lock = new Object();

    @Override
    public void insertNodeInfo(String nodeSerial, String eventinfo, int eventtype) {
        Connection dbConn = null;
        try {
            dbConn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement cstmt = dbConn.prepareStatement("insert into ntmgrapinfo (nodeserial, eventinfo, eventtype, logtime) values (?,?,?,?)");
            cstmt.setString(1, nodeSerial);
            cstmt.setString(2, eventinfo);
            cstmt.setInt(3, eventtype);
            // The log time comes from the JVM clock at the moment of insertion, not from the
            // database server.
            cstmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
            cstmt.execute();
            cstmt.close();
            DbConnectionMgr.endDbTransaction(dbConn, 1);
        } catch (Exception ex) {
            NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);
            // Insert failures are logged twice, as an info message and through severe with the
            // exception itself.
            NtMgrLogManager.severe(ex);
            try {

                if (dbConn != null) {
                    DbConnectionMgr.endDbTransaction(dbConn, 2);
                }
            } catch (Exception ignore) {
                NtMgrLogManager.error(ignore);
            }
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
     * The query has no ORDER BY, so the list follows whatever order the database returns. A NULL
     * eventtype becomes 0 through getInt, and a NULL logtime arrives as a null timestamp.
     */
    @Override
    public List<NodeDetails> selectAllNodeInfo() {
        List<NodeDetails> apList = new ArrayList<NodeDetails>();
        Connection dbConn = null;
        try {
            dbConn = DbConnectionMgr.beginDbTransaction();
            String query = "select nodeserial, eventinfo, eventtype, logtime from ntmgrapinfo";
            PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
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
            DbConnectionMgr.endDbTransaction(dbConn, 1);
        } catch (Exception ex) {
            NtMgrLogManager.info("Could not load ntmgrapinfo from database" + ex);

            try {
                if (dbConn != null) {
                    DbConnectionMgr.endDbTransaction(dbConn, 2);
                }
            } catch (Exception ignore) {
                NtMgrLogManager.error(ignore);
            }
        } finally {
            // The return in finally hands back the list even after the catch has run, so a failed
            // read looks like an empty or short table.
            return apList;
        }
    }

    /**
     * Uses the same row mapping as selectAllNodeInfo, but the query orders by logtime descending,
     * so the list runs newest first.
     */
    @Override
    public List<NodeDetails> selectTopNodeInfo() {
        List<NodeDetails> apList = new ArrayList<NodeDetails>();
        Connection dbConn = null;
        try {
            dbConn = DbConnectionMgr.beginDbTransaction();
            String query = "select top(200) nodeserial, eventinfo, eventtype, logtime from ntmgrapinfo order by logtime desc";
            PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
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
            DbConnectionMgr.endDbTransaction(dbConn, 1);
        } catch (Exception ex) {
            NtMgrLogManager.info("Could not load ntmgrapinfo from database" + ex);

            try {
                if (dbConn != null) {
                    DbConnectionMgr.endDbTransaction(dbConn, 2);
                }
            } catch (Exception ignore) {
                NtMgrLogManager.error(ignore);
            }
        } finally {
            return apList;
        }
    }

    @Override
    public void insertBulkNodeInfo(List<DbEventObject> dbEventList) {
        // Holding the lock across begin, batch and end keeps two bulk calls on this instance from
        // interleaving their transactions.
        synchronized (lock) {
            Connection dbConn = null;
            try {
                dbConn = DbConnectionMgr.beginDbTransaction();
                PreparedStatement cstmt = dbConn.prepareStatement("insert into ntmgrapinfo (nodeserial, eventinfo, eventtype, logtime) values (?,?,?,?)");
                for (DbEventObject dbEventObject : dbEventList) {
                    cstmt.setString(1, dbEventObject.getNodeSerial());
                    cstmt.setString(2, dbEventObject.getEventInfo());
                    cstmt.setInt(3, dbEventObject.getEventType());
                    // Unlike insertNodeInfo, the stored time is the event's own getLogTime value,
                    // so events keep the time they were created rather than the time they were
                    // written.
                    cstmt.setTimestamp(4, dbEventObject.getLogTime());
                    cstmt.addBatch();
                }
                // All events from one call go in a single executeBatch inside one transaction. An
                // empty list runs an empty batch and then ends the transaction normally.
                cstmt.executeBatch();
                cstmt.close();
                
                DbConnectionMgr.endDbTransaction(dbConn, 1);
            } catch (Exception ex) {
                NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);
                NtMgrLogManager.severe(ex);
                try {

                    if (dbConn != null) {
                        DbConnectionMgr.endDbTransaction(dbConn, 2);
                    }
                } catch (Exception ignore) {
                    NtMgrLogManager.error(ignore);
                }
            }
        }
    }
}
