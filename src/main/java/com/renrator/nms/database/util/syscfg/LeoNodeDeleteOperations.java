package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.CANodeRadioConfig;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.EdgeMeshLinksList;
import com.renrator.nms.tlv.EdgeMeshNeighborsList;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.PmpNeighborConfig;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Each method removes one table's rows for a node. Some also filter on the config's interface
 * index. Deleting rows that do not exist affects zero rows and raises no error.
 */
public class LeoNodeDeleteOperations  implements Serializable{

    /**
     * Deletes the mesh common coj from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (LeoMiscConfig config, Connection con, int nodeIpAddr) throws NmsException {
	// The config's monitor is held for the statement; only the node address is bound.
	synchronized (config) {
	    try {
		String sql = "delete from LeoMiscConfig where nodeIpAddr = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
    
    /**
     * Deletes the hybrid trunk object from the database based on
     * the provided Node ip address
     *@param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */

    static public void deleteFromDb (HybridTrunk config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// Only this interface's trunk row goes; other interfaces on the same node keep theirs.
		String sql = "delete from HybridTrunk where nodeIpAddr = ? and ifIndex = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		// The interface index is narrowed to short for binding.
		pstmt.setShort(2, (short)config.getIfIndex());
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
    
    /**
     * Deletes the Vlan ACL object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (VlanAcl config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// As with trunks, only the ACL row for the config's interface is removed.
		String sql = "delete from VlanAcl where nodeIpAddr = ? and ifIndex = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.setShort(2, (short)config.getIfIndex());
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
     
    /**
     * Deletes the Redundancy object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (RedundancyConfig config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// Redundancy rows are keyed by node alone, so every row for the node is removed.
		String sql = "delete from RedundancyConfig where nodeIpAddr = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
    
    /**
     * Deletes the Radio Equipment object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (CANodeRadioConfig config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// Radio rows are per interface; other radios on the node are kept.
		String sql = "delete from CANodeRadioConfig where nodeIpAddr = ? and ifIndex = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.setShort(2,(short) config.getIfIndex());
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
    
    
     /**
     * Deletes the Kona Dcu communication object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (DcuCommunicationConfig config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// Dcu communication rows are removed for the whole node.
		String sql = "delete from DcuCommunicationConfig where nodeIpAddr = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
    
    /**
     * Deletes the pmp Node info object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (PmpNodeInfo config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// All pmp node info rows for the node are removed.
		String sql = "delete from PmpNodeInfo where nodeIpAddr = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
      
     /**
     * Deletes the pmp Neighbor object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (PmpNeighborConfig config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// Neighbor rows for this config type live in the PtpPeerNodeConfig table, not a table
		// named after the class.
		String sql = "delete from PtpPeerNodeConfig where nodeIpAddr = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
    
    /**
     * Deletes the edge mesh link object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (EdgeMeshLinksList config, Connection con, int nodeIpAddr) throws NmsException {
	// A string literal is interned, so this monitor is shared by both edge mesh deletes for every
	// node and by any other code that locks the same literal.
	synchronized ("lock") {
	    try {
		// Every edge mesh link row for the node is removed in one statement.
		String sql = "delete from EdgeMeshLinksConfig where nodeIpAddr = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
    
     /**
     * Deletes the edge mesh neighbor object from the database based on
     * the provided Node ip address
     * @param config the object to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (EdgeMeshNeighborsList config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized ("lock") {
	    try {
		// Only the neighbors seen on the config's local interface are removed; other interfaces
		// keep their rows.
		String sql = "delete from EdgeMeshNbrsConfig where nodeIpAddr = ? and localifindex = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		// The local interface index is bound as a byte, exactly as the config holds it.
		pstmt.setByte(2, config.getLocalIfIndex());
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
}
