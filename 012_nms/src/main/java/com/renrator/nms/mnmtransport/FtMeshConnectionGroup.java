/*
 * Holds the connections for one mesh, identified by meshIndex: a plain login connection, a secure
 * login connection, and four maps from node IP address string to connection (plain, AP secure,
 * controller secure and CPE secure). Callers add and remove per-node entries with the put and
 * remove methods. Each get method returns null unless the stored object has the connection type it
 * expects. closeAllConns tears down the login connections and empties the plain map, and
 * setMeshIndexForAllConns renumbers the group and pushes the new index onto its login and plain
 * connections; no method here synchronizes.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.ap.comm.FtApSecureConnection;
import com.renrator.nms.cpe.comm.FtCpeSecureConnection;
import com.renrator.nms.ctrl.comm.FtControllerSecureConnection;
import com.renrator.nms.util.Debug;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class FtMeshConnectionGroup {
  private int meshIndex        = -1;
  /**
   * Plain per-node connections keyed by node IP address string; the map is a raw HashMap, so
   * lookups type-check and cast the values.
   */
  private HashMap connectionList;
  private FtConnection loginConnection;
  private FtSecureConnection secureLoginConnection;
  /**
   * AP, controller and CPE secure connections sit in separate maps, so one node address can have
   * an entry in each without collision.
   */
  private HashMap apSecureConnectionList;
  private HashMap ctrlSecureConnectionList;
  private HashMap cpeSecureConnectionList;
  
  /**
   * Package-private, so groups are created only from this package; all maps start empty and both
   * login connections start null.
   */
  FtMeshConnectionGroup(int meshIndex) {
    this.meshIndex = meshIndex;
    connectionList = new HashMap();
    loginConnection = null;
    secureLoginConnection = null;
    apSecureConnectionList = new HashMap();
    ctrlSecureConnectionList = new HashMap();
    cpeSecureConnectionList = new HashMap();
  }

  public int getMeshIndex() {
    return meshIndex;
  }
  
  public void setMeshIndex(int meshIndex) {
    this.meshIndex = meshIndex;
  }
  
  public FtConnection getLoginConnection() {
    return this.loginConnection;
  }
  
  public void setLoginConnection(FtConnection conn) {
    this.loginConnection = conn;
  }
  
  public FtSecureConnection getSecureLoginConnection() {
    return this.secureLoginConnection;
  }
  
  public void setSecureLoginConnection(FtSecureConnection conn) {
    this.secureLoginConnection = conn;
  }
  
  /**
   * Replaces any existing entry for the same address.
   */
  public void putConnectionToList(String nodeIpAddr, FtConnection conn) {
    connectionList.put(nodeIpAddr, conn);
  }
  
  /**
   * Returns null both when the address is absent and when the stored value is not an FtConnection;
   * the debug line is logged only on a hit.
   */
  public FtConnection getConnectionFromList(String nodeIpAddr) {
    String prefix = "FtMeshConnectionGroup::getConnectionFromList: <meshIndex="+getMeshIndex()+">";
    FtConnection conn = null;
    Object o = connectionList.get(nodeIpAddr);
    if (o instanceof FtConnection) {
      Debug.D3_COMM(prefix+": found connection for node "+nodeIpAddr);
      conn = (FtConnection)o;
    }
    return conn;
  }
  
  public void removeConnectionFromList(String nodeIpAddr) {
    connectionList.remove(nodeIpAddr);
  }
  
  /**
   * Accepts any FtConnection, but getApSecureConnectionFromList returns it only if it is an
   * FtApSecureConnection; anything else stored here reads back as null.
   */
  public void putApSecureConnectionToList(String nodeIpAddr, FtConnection conn) {
    apSecureConnectionList.put(nodeIpAddr, conn);
  }

  public FtSecureConnection getApSecureConnectionFromList(String nodeIpAddr) {
    String prefix = "FtMeshConnectionGroup::getApSecureConnectionFromList: <meshIndex="+getMeshIndex()+">";
    FtSecureConnection conn = null;
    Object o = apSecureConnectionList.get(nodeIpAddr);
    if (o instanceof FtApSecureConnection) {
      Debug.D3_COMM(prefix+": found AP secure connection for node "+nodeIpAddr);
      conn = (FtSecureConnection)o;
    }
    return conn;
  }
  
  public void removeApSecureConnectionFromList(String nodeIpAddr) {
    apSecureConnectionList.remove(nodeIpAddr);
  }
  
  public void putCtrlSecureConnectionToList(String nodeIpAddr, FtConnection conn) {
    ctrlSecureConnectionList.put(nodeIpAddr, conn);
  }

  /**
   * Same lookup as the AP variant, but only an FtControllerSecureConnection instance counts as
   * found.
   */
  public FtSecureConnection getCtrlSecureConnectionFromList(String nodeIpAddr) {
    String prefix = "FtMeshConnectionGroup::getCtrlSecureConnectionFromList: <meshIndex="+getMeshIndex()+">";
    FtSecureConnection conn = null;
    Object o = ctrlSecureConnectionList.get(nodeIpAddr);
    if (o instanceof FtControllerSecureConnection) {
      Debug.D3_COMM(prefix+": found AP secure connection for node "+nodeIpAddr);
      conn = (FtSecureConnection)o;
    }
    return conn;
  }
  
  public void removeCtrlSecureConnectionFromList(String nodeIpAddr) {
    ctrlSecureConnectionList.remove(nodeIpAddr);
  }
  
  public void putCpeSecureConnectionToList(String nodeIpAddr, FtConnection conn) {
    cpeSecureConnectionList.put(nodeIpAddr, conn);
  }

  /**
   * Only an FtCpeSecureConnection instance counts as found; other stored values return null.
   */
  public FtSecureConnection getCpeSecureConnectionFromList(String nodeIpAddr) {
    String prefix = "FtMeshConnectionGroup::getCpeSecureConnectionFromList: <meshIndex="+getMeshIndex()+">";
    FtSecureConnection conn = null;
    Object o = cpeSecureConnectionList.get(nodeIpAddr);
    if (o instanceof FtCpeSecureConnection) {
      Debug.D3_COMM(prefix+": found Cpe secure connection for node "+nodeIpAddr);
      conn = (FtSecureConnection)o;
    }
    return conn;
  }
  
  public void removeCpeSecureConnectionFromList(String nodeIpAddr) {
    cpeSecureConnectionList.remove(nodeIpAddr);
  }
  
  /**
   * Plain-map entries are only removed here, not closed; close runs only on the two login
   * connections, each after setting reason code 3.
   */
  public void closeAllConns() {
    String prefix = "FtMeshConnectionGroup::closeAllConns: <meshIndex="+getMeshIndex()+">";
    
    Debug.D3_COMM(prefix+" closing all connections. 1/2: size="+connectionList.size());
    connectionList.clear();
    Debug.D3_COMM(prefix+" closing all connections. 2/2: size="+connectionList.size());

    // Each login connection is closed in its own try, so an exception on the plain one still lets
    // the secure one close; if close throws, the setter to null is skipped and the field keeps the
    // connection.
    try {
      if (getLoginConnection() != null) {
        Debug.D3_COMM(prefix+" closing normal login connection");
        getLoginConnection().setReasonCode(3);
        getLoginConnection().close();
        setLoginConnection(null);
      }
    } catch(Exception e) {
      // ignored
    }
    try {
      FtSecureConnection secureConn = getSecureLoginConnection();
      if (secureConn != null) {
        Debug.D3_COMM(prefix+" closing secure login connection");
        secureConn.setReasonCode(3);
        secureConn.close();
        setSecureLoginConnection(null);
      }
    } catch(Exception e) {
      // ignored
    }
  }
  
  /**
   * Sets the group's own index first, then each login connection and every FtConnection in the
   * plain map; entries in the three secure maps are not touched.
   */
  public void setMeshIndexForAllConns(int meshIndex) {
    setMeshIndex(meshIndex);
    if (getSecureLoginConnection() != null) {
      FtSecureConnection secureConn = this.getSecureLoginConnection();
      secureConn.setMeshIndex(meshIndex);
    }
    if (getLoginConnection() != null) {
      FtConnection conn = this.getLoginConnection();
      conn.setMeshIndex(meshIndex);
    }
    Iterator i = connectionList.values().iterator();
    // A failure on one entry is swallowed, so the remaining entries still get the new index.
    while(i != null && i.hasNext()) {
      try {
        Object o = i.next();
        FtConnection conn = null;
        if (o instanceof FtConnection)
          ((FtConnection)o).setMeshIndex(meshIndex);
      }
      catch(Exception e) {}
    }
  }

  /**
   * Logs the index, both login connections and each plain-map entry via toString; the secure maps
   * are not printed.
   */
  public void dump() {
    Debug.D3_COMM("****** FtMeshConnectionGroup Content - BEGIN ******");
    Debug.D3_COMM("  meshIndex   = "+meshIndex);
    if (getSecureLoginConnection() != null)
      Debug.D3_COMM("  secure login connection = "+getSecureLoginConnection().toString()); 
    else
      Debug.D3_COMM("  secure login connection = null"); 
    if (getLoginConnection() != null)
      Debug.D3_COMM("  normal login connection = "+getLoginConnection().toString()); 
    else
      Debug.D3_COMM("  normal login connection = null"); 

    Collection coll = connectionList.values();
    Iterator i = coll.iterator();
    
    Debug.D3_COMM("  normal connection collection size = "+coll.size()); 
    
    while(i != null && i.hasNext()) {
      try {
        Object o = i.next();
        FtConnection conn = null;
        if (o instanceof FtConnection) {
          conn = (FtConnection)o; 
          Debug.D3_COMM("  normal connection = "+conn.toString()); 
        }
      }
      catch(Exception e) {}
    }
    Debug.D3_COMM("****** FtMeshConnectionGroup Content - END ******");
  }
}
