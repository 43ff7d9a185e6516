/*
 * Holds a node's memory figures and CPU idle value, filled from a received stats TLV and kept in
 * the NodeMemCpu table. parseTlvs reads the sub-fields into this object. When the database is in
 * use and a connection is given, it then has the object returned by the parser's
 * getSd().getMemcpu() write its values under getSd().getMyIpAddress(). insertIntoDb maps the given
 * address to the node's serial address from the node cache and replaces that address's rows.
 * queryDb reads back the row that sorts last by datetime.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class NodeMemCpu implements Serializable, TlvConstants, DbOperations {

    private long memTotal;

    private long memUsed;

    private long memFree;

    private int cpuIdle;


    public void NodeMemCpu() {

    }


    public int getCpuIdle() {
        return cpuIdle;
    }


    public void setCpuIdle(int cpuIdle) {
        this.cpuIdle = cpuIdle;
    }


    public long getMemFree() {
        return memFree;
    }


    public void setMemFree(long memFree) {
        this.memFree = memFree;
    }


    public long getMemTotal() {
        return memTotal;
    }


    public void setMemTotal(long memTotal) {
        this.memTotal = memTotal;
    }


    public long getMemUsed() {
        return memUsed;
    }


    public void setMemUsed(long memUsed) {
        this.memUsed = memUsed;
    }


    public void deleteFromDb(Connection conn, int ipAddr) throws
            NmsException {

        try {
            String query3 = "delete from NodeMemCpu " +
                            "where nodeIpAddr = ?";

            PreparedStatement stmt3 = conn.prepareStatement(query3);
            stmt3.setInt(1, ipAddr);
            stmt3.executeUpdate();
            stmt3.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }


    public void insertIntoDb(Connection conn, int ipAddr) throws
            NmsException {

        try {
            // rows are stored under the node's serial ip
            int slipIp=NodeDataCollection.getNodeSysConfigFromCache(ipAddr).getMySerialIp();
            // Deleting first leaves only the newly inserted values for that serial address.
            deleteFromDb(conn, slipIp);
            String query = "insert into NodeMemCpu " +
                           "(nodeIpAddr," +
                           "memTotal," +
                           "memUsed," +
                           "memFree," +
                           "cpuIdle) values (?, " +
                           "?, " +
                           "?, " +
                           "?, " +
                           "?)";

            PreparedStatement stmt2 = conn.prepareStatement(query);
            stmt2.setInt(1, slipIp);
            stmt2.setLong(2, this.memTotal);
            stmt2.setLong(3, this.memUsed);
            stmt2.setLong(4, this.memFree);
            stmt2.setInt(5, this.cpuIdle);

            stmt2.executeUpdate();
            stmt2.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }


    public void updateDb(Connection conn, int ipAddr) throws
            NmsException {


    }


    /**
     * queryDb looks up the address exactly as given, so it finds what insertIntoDb stored only
     * when it is given the serial address.
     */
    public void queryDb(Connection conn, int ipAddr, int ipOg) throws
            NmsException {
        ResultSet rs = null;
        try {
            rs = queryDbForNodeMemCpu(conn, ipAddr);
            // last() moves to the final row in datetime order, which needs the scrollable result
            // set. With no rows, the fields keep their current values.
            if (rs.last()) {
                this.memTotal = rs.getLong( "memTotal" );
                this.memUsed = rs.getLong( "memUsed" );
                this.memFree = rs.getLong( "memFree" );
                this.cpuIdle = rs.getInt( "cpuIdle" );
            }
            // The statement is taken from the result set so that both are closed here;
            // queryDbForNodeMemCpu returns them open.
            Statement stmt = rs.getStatement();
            rs.close();
            stmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }


    /**
     * Returns an open, scroll-insensitive result set. The caller owns it and must close it
     * together with its statement, as queryDb does.
     */
    public ResultSet queryDbForNodeMemCpu(Connection conn, int ipAddr) throws
            NmsException {
        try {
            // all rows for the node, ordered by time
            String query1 = "select * from NodeMemCpu where nodeIpAddr = ? order by datetime";
            PreparedStatement stmt1 = conn.prepareStatement( query1, ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                    ResultSet.CONCUR_READ_ONLY);
            stmt1.setInt(1, ipAddr);
            return stmt1.executeQuery();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }


    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection conn)
            throws NmsException {

        // Nothing is written for this type, and the call reports success.
        return true;
    }

    public void parseTlvs(int nodeIp, ArrayList<ExtractTlvStruct> extractTlvList, TlvParser tlvParser, Connection conn) throws
            NmsException {
        // Index 0 is the parent header. The memory figures are read as 8-byte values and the CPU
        // idle figure as a 4-byte value.
        for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
            switch (extractTlvList.get(i).getTlvType()) {
                case 5832960:
                    this.setMemTotal(extractTlvList.get(i).getEbb().removeLong());
                    NmsLogManager.getLogger().fine("memory total is " + this.getMemTotal());
                    break;
                case 5833216:
                    this.setMemUsed(extractTlvList.get(i).getEbb().removeLong());
                    NmsLogManager.getLogger().fine("memory used is " + this.getMemUsed());
                    break;
                case 5833472:
                    this.setMemFree(extractTlvList.get(i).getEbb().removeLong());
                    NmsLogManager.getLogger().fine("memory is free " + this.getMemFree());
                    break;
                case 5833728:
                    this.setCpuIdle(extractTlvList.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("cpu used is " + this.getCpuIdle());

                    break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in NODE_MEM_CPU_STATS_TLV");
            }
        }
        // The write goes through the object held by getSd(), which need not be this one, so only
        // that object's values are stored.
        if(DbConnectionMgr.isUseDbFlag() && conn!=null)
            tlvParser.getSd().getMemcpu().insertIntoDb(conn,tlvParser.getSd().getMyIpAddress());

    }
}
