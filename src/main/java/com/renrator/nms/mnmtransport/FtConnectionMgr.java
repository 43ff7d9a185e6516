package com.renrator.nms.mnmtransport;

import com.renrator.nms.ap.comm.FtApDefaultListener;
import com.renrator.nms.ap.comm.FtApDefaultSecureListener;
import com.renrator.nms.ap.comm.FtApNormalConnection;
import com.renrator.nms.ap.comm.FtApSecureConnection;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cis.comm.FtCisDefaultListener;
import com.renrator.nms.cis.comm.FtCisDefaultSecureListener;
import com.renrator.nms.cis.comm.FtCisNormalConnection;
import com.renrator.nms.cis.comm.FtCisSecureConnection;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cpe.comm.FtCpeDefaultListener;
import com.renrator.nms.cpe.comm.FtCpeDefaultSecureListener;
import com.renrator.nms.cpe.comm.FtCpeNormalConnection;
import com.renrator.nms.cpe.comm.FtCpeSecureConnection;
import com.renrator.nms.ctrl.comm.FtControllerDefaultListener;
import com.renrator.nms.ctrl.comm.FtControllerDefaultSecureListener;
import com.renrator.nms.ctrl.comm.FtControllerNormalConnection;
import com.renrator.nms.ctrl.comm.FtControllerSecureConnection;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.UPGRADE_HEADER;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * FtConnectionMgr This class manages the creation, access through login
 * connection and lookup for cached connections for different nodes in the
 * wireless network.
 */
public class FtConnectionMgr{

  private static FtConnectionMgr instance;

  /**
   * cached upgrade headers of the last validated upgrade file per platform
   */
  private static UPGRADE_HEADER taurusUpgradeHeader = null;
  private static UPGRADE_HEADER geminiUpgradeHeader = null;
  private static UPGRADE_HEADER leoUpgradeHeader = null;
  
  private boolean enableHeadNodeDownMessages = false;
  
  // generic value sent in the hello message to newly connected nodes
  private int helloGenericForNewNodes = 1;
  
  /**
   * Used to prevent THIS upgrade set being interruptted by new upgrade set
   * while active currently 
   */
  public boolean  upgradeSetAborted = false;
  /**
   * These flags are read and written without locking.
   */
  public boolean  apUpgradeSetAborted = false;
  
  /**
   * These per-platform caps apply only after retrieveAndValidateFile has cached a header for the
   * platform; before that, SW_MAX_FILE_SIZE is used.
   */
  public static int TAURUS_SW_MAX_FILE_SIZE = 8000000;
  public static int GEMINI_SW_MAX_FILE_SIZE = 16000000;
  public static int LEO_SW_MAX_FILE_SIZE = 28000000;
  
  // default maximum upgrade file size
  public static int SW_MAX_FILE_SIZE = 28000000;
  
  public boolean  ctrlUpgradeSetAborted = false;

  // CIS Upgrade
  public boolean cisUpgradeSetAborted = false;

  /**
   * Values for the connectionType argument of closeConnection(int, String); each one matches a
   * single connection class.
   */
  public static final int FT_MESH_CONNECTION = 1;
  public static final int FT_AP_CONNECTION = 2;
  public static final int FT_CTRL_CONNECTION = 3;
  public static final int FT_CPE_CONNECTION = 4;
  public static final int FT_CIS_CONNECTION = 5;
  
  // mesh connection group list
  // key = mesh index and value = object of type FtMeshConnectionGroup
  private HashMap meshConnGroupList;
  
  // HashMap for received sync message (ACK and NACK) and their transaction ids
  // key = transaction id and value = FtMessage
  private HashMap receivedSyncMsgs;
  
  // lock guarding receivedSyncMsgs
  private Object recvMsgLock = new String("FtConnectionMgr::recvMsgLock");
  
  /**
   * Private so that only getInstance creates the manager. SSL is initialised once per process,
   * guarded by the static flag on FtSecureConnection.
   */
  private FtConnectionMgr() {
    Debug.D3_COMM("FtConnectionMgr::constructor:" + "");
    this.meshConnGroupList = new HashMap();
    this.receivedSyncMsgs = new HashMap();

    startSelector();
    if (!FtSecureConnection.isSSLInitialized) {
      FtSecureConnection.isSSLInitialized =
          FtSecureConnection.initializeSSL();
    }
  }

  /**
   * start and initialize selector
   */

  public void startSelector() {
    Debug.D3_COMM("FtConnectionMgr::startSelector:" + "");
    FtThreadMgr.getInstance();
  }

  /**
   * static method returning the singleton instance of connection reliable
   * manager
   * 
   * @return instance of FtConnectionMgr.
   */

  public static FtConnectionMgr getInstance() {
    // The class lock keeps two concurrent first callers from creating two managers.
    synchronized (FtConnectionMgr.class) {
      if (instance == null) {
        instance = new FtConnectionMgr();
      }
    }
    return instance;
  }

  /**
   * Place the connection to the connection list belonging to the mesh index.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIp
   *          - node IP address string.
   * @param connection
   *          - Object of type FtConnection.
   * 
   */
  private void putConnectionToMeshList(int meshIndex, String nodeIp, FtConnection connection) {
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    meshConnGroup.putConnectionToList(nodeIp, connection);
  }

  /**
   * Get the connection to a node from the connection list belonging to the mesh index.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIp
   *          - node IP address string.
   * @return connection - Object of type FtConnection or null if no connection exists.
   * 
   */
  private FtConnection getConnectionFromMeshList(int meshIndex, String nodeIp) {
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    return meshConnGroup.getConnectionFromList(nodeIp);
  }
  
  /**
   * Remove the connection to a node from the connection list belonging to the mesh index.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIp
   *          - node IP address string.
   * 
   */
  private void removeConnectionFromMeshList(int meshIndex, String nodeIp) {
    // Removes the normal connection plus the AP and controller secure connections stored under
    // nodeIp. CPE and CIS secure entries stay in the group.
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    meshConnGroup.removeConnectionFromList(nodeIp);
    meshConnGroup.removeApSecureConnectionFromList(nodeIp);
    meshConnGroup.removeCtrlSecureConnectionFromList(nodeIp);
  }

  /**
   * Place the mesh connection group.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param meshConnGroup
   *          - mesh connection group object
   * 
   */
  private void putMeshConnGroupToList(int meshIndex, FtMeshConnectionGroup meshConnGroup) {
    this.meshConnGroupList.put(meshIndex, meshConnGroup);
  }

  /**
   * Get the mesh connection group from the mesh list.
   * If no such mesh connection group exists, create a new one, place it to the list,
   * and return the new object.
   * 
   * @param meshIndex
   *          - mesh index.
   * @return meshConnGroup - Object of type FtMeshConnectionGroup or null on error.
   * 
   */
  private FtMeshConnectionGroup getMeshConnGroupFromList(int meshIndex) {
    // Creates and stores an empty group as a side effect whenever meshIndex is unknown, so even
    // lookups add map entries. The int key is boxed to Integer, which matches the Integer.valueOf
    // keys used in the remove calls. The map itself is not locked here.
    String msgPrefix = "FtMeshConnGroup getMeshConnGroupFromList: <meshIndex="+meshIndex+",size="+this.meshConnGroupList.size()+">";
    FtMeshConnectionGroup meshConnGroup = null;
    Object obj = this.meshConnGroupList.get(meshIndex);
    if (obj == null) {
      Debug.D3_COMM(msgPrefix + " mesh connection group not found.  Create a new one");
      putMeshConnGroupToList(meshIndex, new FtMeshConnectionGroup(meshIndex));
      Debug.D3_COMM(msgPrefix + " new size = " + this.meshConnGroupList.size());
      obj = this.meshConnGroupList.get(meshIndex);
    }
    if (obj instanceof FtMeshConnectionGroup) {
      meshConnGroup = (FtMeshConnectionGroup)obj;
    } else {
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found");
      // Reached only when a non-FtMeshConnectionGroup value is stored under the key; a missing key
      // never leads here.
      return null;
    }
    return meshConnGroup;
  }

  /**
   * Remove the mesh connection group from the mesh list.
   * 
   * @param meshIndex
   *          - mesh index.
   * @return nothing
   * 
   */
  private void removeMeshConnGroupFromList(int meshIndex) {
    this.meshConnGroupList.remove(Integer.valueOf(meshIndex));
  }

  /**
   * connect to the remote host
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @param port
   *          port number on the remote host.
   * @param nodeIp
   *          node IP address string.
   * @return FtConnection as connection object
   * @throws java.io.IOException -
   * 
   */

  public FtConnection connect(int meshIndex, String host, int port, String nodeIp) throws IOException{
	String msgPrefix = "FtConnectionMgr::connect:";
    FtConnection connection = null;
    try {
      connection = new FtNormalConnection(meshIndex, host, port, nodeIp, this);
      if(connection!=null){
        // Stored under the index reported by the new connection, not the meshIndex argument, and
        // under nodeIp, not host. A failure is rethrown as IOException with host, port and the
        // cause's message.
        putConnectionToMeshList(connection.getMeshIndex(), nodeIp, connection);
      }
      return connection;
    } catch (IOException e) {
      throw new IOException("[" + msgPrefix + ": failed to connect to " + host + "port=" + port + e.getMessage() + "]");
    }
  }
  
  /**
   * connect to the remote host AP
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @param port
   *          port number on the remote host.
   * @param nodeIp
   *          node IP address string.
   * @return FtConnection as connection object
   * @throws java.io.IOException -
   * 
   */

  public FtConnection apConnect(int meshIndex, String host, int port, String nodeIp) throws IOException{
	String msgPrefix = "FtConnectionMgr::connect:";
    FtConnection connection = null;
    try {
      connection = new FtApNormalConnection(meshIndex, host, port, nodeIp, this);
      if(connection != null){
        putConnectionToMeshList(connection.getMeshIndex(), nodeIp, connection);
      }
      return connection;
    } catch (IOException e) {
      throw new IOException("[" + msgPrefix + ": failed to connect to AP " + host + "port=" + port + e.getMessage() + "]");
    }
  }
  
  /**
   * connect to the remote host controller
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @param port
   *          port number on the remote host.
   * @param nodeIp
   *          node IP address string.
   * @return FtConnection as connection object
   * @throws java.io.IOException -
   * 
   */

  public FtConnection controllerConnect(int meshIndex, String host, int port, String nodeIp) throws IOException{
	String msgPrefix = "FtConnectionMgr::connect:";
    FtConnection connection = null;
    try {
      connection = new FtControllerNormalConnection(meshIndex, host, port, nodeIp, this);
      if(connection != null){
        putConnectionToMeshList(connection.getMeshIndex(), nodeIp, connection);
      }
      return connection;
    } catch (IOException e) {
      throw new IOException("[" + msgPrefix + ": failed to connect to Controller " + host + "port=" + port + e.getMessage() + "]");
    }
  }
  
  /**
   * connect to the remote host CPE
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @param port
   *          port number on the remote host.
   * @param nodeIp
   *          node IP address string.
   * @return FtConnection as connection object
   * @throws java.io.IOException -
   * 
   */

  public FtConnection cpeConnect(int meshIndex, String host, int port, String nodeIp) throws IOException{
    String msgPrefix = "FtConnectionMgr::connect:";
    FtConnection connection = null;
    try {
      connection = new FtCpeNormalConnection(meshIndex, host, port, nodeIp, this);
      if(connection != null){
        putConnectionToMeshList(connection.getMeshIndex(), nodeIp, connection);
      }
      return connection;
    } catch (IOException e) {
      throw new IOException("[" + msgPrefix + ": failed to connect to Controller " + host + "port=" + port + e.getMessage() + "]");
    }
  }
  
  /**
   * connect to the remote host CIS
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @param port
   *          port number on the remote host.
   * @param nodeIp
   *          node IP address string.
   * @return FtConnection as connection object
   * @throws java.io.IOException -
   * 
   */

  public FtConnection cisConnect(int meshIndex, String host, int port, String nodeIp) throws IOException{
    String msgPrefix = "FtConnectionMgr::connect:";
    FtConnection connection = null;
    try {
      connection = new FtCisNormalConnection(meshIndex, host, port, nodeIp, this);
      if(connection != null){
        putConnectionToMeshList(connection.getMeshIndex(), nodeIp, connection);
      }
      return connection;
    } catch (IOException e) {
      throw new IOException("[" + msgPrefix + ": failed to connect to FMC " + host + "port=" + port + e.getMessage() + "]");
    }
  }
  
  /**
   * connect to the secure ssl port to the remote host
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @return FtSecureConnection as connection object
   * @throws IOException -
   * 
   */

  public FtSecureConnection connectSSL(int meshIndex, String host, int port, String nodeIp) throws IOException{
	// Unlike connect, secure connections are not put into any group here; the
	// set...SecureConnection methods store them.
	String msgPrefix = "FtConnectionMgr::connectSSL:";
    FtSecureConnection secureConnection = null;
      secureConnection = new FtSecureConnection(meshIndex, host, port, nodeIp, this);
    return secureConnection;
  }
  
  /**
   * connect to the secure ssl port to the AP
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @return FtSecureConnection as connection object
   * @throws IOException -
   * 
   */

  public FtSecureConnection connectApSSL(int meshIndex, String host, int port, String nodeIp) throws IOException{
	String msgPrefix = "FtConnectionMgr::connectApSSL:";
    FtSecureConnection secureConnection = null;
    secureConnection = new FtApSecureConnection(meshIndex, host, port, nodeIp, this);
    return secureConnection;
  }
  
  /**
   * connect to the secure ssl port to the controller
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @return FtSecureConnection as connection object
   * @throws IOException -
   * 
   */

  public FtSecureConnection connectCtrlSSL(int meshIndex, String host, int port, String nodeIp) throws IOException{
	String msgPrefix = "FtConnectionMgr::connectCtrlSSL:";
    FtSecureConnection secureConnection = null;
    secureConnection = new FtControllerSecureConnection(meshIndex, host, port, nodeIp, this);
    return secureConnection;
  }
  
  /**
   * connect to the secure ssl port to the CPE
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @return FtSecureConnection as connection object
   * @throws IOException -
   * 
   */

  public FtSecureConnection connectCpeSSL(int meshIndex, String host, int port, String nodeIp) throws IOException{
    String msgPrefix = "FtConnectionMgr::connectCpeSSL:";
    FtSecureConnection secureConnection = null;
    secureConnection = new FtCpeSecureConnection(meshIndex, host, port, nodeIp, this);
    return secureConnection;
  }
  
  /**
   * connect to the secure ssl port to the CIS
   * 
   * @param meshIndex
   *          - mesh index.
   * @param host
   *          IP address of the remote host.
   * @return FtSecureConnection as connection object
   * @throws IOException -
   * 
   */

  public FtSecureConnection connectCisSSL(int meshIndex, String host, int port, String nodeIp) throws IOException{
    String msgPrefix = "FtConnectionMgr::connectCisSSL:";
    FtSecureConnection secureConnection = null;
    secureConnection = new FtCisSecureConnection(meshIndex, host, port, nodeIp, this);
    return secureConnection;
  }
  
  /**
   * Check whether the connection is to a MCMM head node
   * 
   * @param connection
   *          FtConnection object
   * @return true or false
   */

  public boolean isToHeadNode(FtConnection connection){
	  
	// A connection counts as "to the head node" when it equals the login connection of its own
	// mesh. A null connection or a mesh without a login connection gives false.
	if(connection==null){
		return false;
	}  
	  
	int meshIndex = connection.getMeshIndex();
	
	if(getLoginConnection(meshIndex)==null){
		// avoid null pointer exeception
		return false;
	}
	Debug.D3_COMM("Comparing connection with login connection");
	connection.dump();
	getLoginConnection(meshIndex).dump();
	
    if(connection.equals(getLoginConnection(meshIndex))){
      return true;
    }else{
      return false;
    }
  }
  
  /**
   * search for the connection to the node.
   * 
   * @param nodeIpAddr
   *          - node IP address.
   * @return FtConnection as connection object if found. null otherwise.
   * 
   */

  public synchronized FtConnection findConnection(String nodeIpAddr) {
    // Searches every group and returns the first hit. HashMap iteration order is unspecified, so
    // if the same IP is listed in two meshes, which one is returned is not fixed. An exception in
    // one group is swallowed so the search goes on. The nested call re-enters this monitor.
    String msgPrefix = "FtConnectionMgr::findConnection_a:";
    Debug.D3_COMM(msgPrefix + ": REQ nodeIpAddr   =" + nodeIpAddr);
    FtConnection connection = null;
    Object meshConnGroupObj = null;
    Iterator itr = this.meshConnGroupList.values().iterator();
    while(itr.hasNext()){
      meshConnGroupObj = itr.next();
      try{
        if(!(meshConnGroupObj instanceof FtMeshConnectionGroup)){
          continue;
        }
        FtMeshConnectionGroup meshConnGroup = (FtMeshConnectionGroup)meshConnGroupObj;
        connection = findConnection(meshConnGroup.getMeshIndex(), nodeIpAddr);
        if(connection != null){
          break;
        }
      }catch(Exception e){
      }
    }
    return connection;
  }

  /**
   * search for the connection to the node.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIpAddr
   *          - node IP address.
   * @return FtConnection as connection object if found. null otherwise.
   * 
   */

  public synchronized FtConnection findConnection(int meshIndex, String nodeIpAddr) {

    String msgPrefix = "FtConnectionMgr::findConnection_b:meshIndex=" + meshIndex + ",node=" + nodeIpAddr;

    // check if the request connection is to the head node.
    // if yes, return the login connection.
    // if no, look up the connection in the mesh connection group.

    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex);
      return null;
    }
    
    FtConnection loginConn = meshConnGroup.getLoginConnection();

    Debug.D3_COMM(msgPrefix + ": REQ nodeIpAddr   =" + nodeIpAddr + " in mesh group #" + meshConnGroup.getMeshIndex());
    
    if (loginConn != null) {
      Debug.D3_COMM(msgPrefix + ": login host       =" + loginConn.getHost());
      Debug.D3_COMM(msgPrefix + ": login nodeIpAddr =" + loginConn.getNodeIpAddr());
      // The login connection answers both for its node IP and for its host. Only other nodes are
      // looked up in the group list. loginConn.getNodeIpAddr() must be non-null here.
      if (loginConn.getNodeIpAddr().equals(nodeIpAddr)) {
        Debug.D3_COMM(msgPrefix + ": returns login connection since on same node");
        return loginConn;
      } else if (loginConn.getHost().equals(nodeIpAddr)) {
        Debug.D3_COMM(msgPrefix + ": returns login connection as requested");
        return loginConn;
      } else {
        Debug.D3_COMM(msgPrefix + ": login connection not same. Search for node connection.");
      }
    } else {
      Debug.D1_COMM(msgPrefix +	"Warning: login connection not created yet.");
    }
    
    // search for connection to other node
    return getConnectionFromMeshList(meshIndex, nodeIpAddr);
  }
  

  /**
   * get a connection to the node. This method creates a new connection if no prior
   * connection exists to this node.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIpAddr
   *          - node IP address.
   * @throws java.io.IOException
   * @return FtConnection as connection object
   * 
   */

  public FtConnection getConnection(int meshIndex, String nodeIpAddr) throws IOException {

    // A node flagged in its cached config to use a mini head node is routed through getConnection2
    // before any login connection check.
    NodeSysConfig connConfig = NodeDataCollection
        .getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(nodeIpAddr));
    
    if((connConfig!=null)&&(connConfig.isMiniHeadNodeToBeUsed())){
      // special for mini head node.
      return getConnection2(meshIndex, nodeIpAddr, connConfig);
      
    }

    String msgPrefix = "FtConnectionMgr::getConnection:meshIndex="+meshIndex+",node=" + nodeIpAddr;
    Debug.D3_COMM(msgPrefix + "");
    boolean connectFailed = false;
    FtConnection nodeConn;

    // get login connection
    FtConnection loginConnection = getLoginConnection(meshIndex);
    if (loginConnection == null) {
      Debug.D0_COMM("ERROR <" + msgPrefix + "> failed to find valid login connection.");
      throw new IOException("[" + msgPrefix + "failed to find valid login connection." + "]");
    }

    // get node connection
    nodeConn = findConnection(meshIndex, nodeIpAddr);
    if (nodeConn == null) {
      Debug.D1_COMM(msgPrefix + " connection to " + nodeIpAddr + " does not exist");
      connectFailed = true;
    } else {
      // The login connection is returned as it is, with no master hello, reconnect or hello, even
      // if it is closed.
      if(nodeConn.equals(loginConnection)){
	      // no need to reconnect
	      return nodeConn;
      }
      // check if connection is valid
      if (!nodeConn.isOpen()) {
        connectFailed = true;
        Debug.D1_COMM(msgPrefix + " connection to " + nodeIpAddr + " exists but NOT OPEN");
      }
    }

    // Connection setup order: master hello over the login connection (60 s timeout), then a socket
    // to the login connection's host on MNK_PORT carrying nodeIpAddr, then hello on that new
    // socket (15 s). The node itself is never dialled directly.
    if (connectFailed == true) {
      // set up a new connection since does not exist already
      try {
        // Do master hello
    	Debug.D4_COMM("****************************************");
    	Debug.D2_COMM(" Send Master Hello to " + nodeIpAddr);
    	Debug.D4_COMM("****************************************");
    	int dataLen = 0;
    	int generic = 0;
    	FtMsgHeader msgHeader = new FtMsgHeader(2);  // MC_MASTER_HELLO
        msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));
        FtMsgBody msgBody = null;
    	msgHeader.setLength(dataLen);
    	msgHeader.setIpAddr(nodeIpAddr);
    	loginConnection.sendMessageSync(msgHeader, msgBody, 60*1000, generic, true);
    	
        // Do normal connect
        Debug.D4_COMM("****************************************");
        Debug.D2_COMM(" Connecting to " + nodeIpAddr);
        Debug.D4_COMM("****************************************");
        if (nodeConn == null) {
          // connect() also stores the new connection in the group list. A listener is registered
          // only on a new object; a reused object keeps the listener it already had.
          nodeConn = connect(meshIndex, loginConnection.getHost(), FtConnection.MNK_PORT, nodeIpAddr);
          Debug.D3_COMM(msgPrefix + " register default listener for connection to <" + loginConnection.getHost() + "," + FtConnection.MNK_PORT + "," + nodeIpAddr + ">");
          nodeConn.registerListener(new FtDefaultListener());
        }else{
          // reuse object but use a new socket
          Debug.D3_COMM(msgPrefix + " prev conn object to " + nodeIpAddr + " exists.  => Reconnect.");
          nodeConn.connect(meshIndex, loginConnection.getHost(), FtConnection.MNK_PORT);
        }
        
        nodeConn.setConnectionType(2);
        
        // Do hello
    	Debug.D4_COMM("****************************************");
    	Debug.D2_COMM(" Send Hello to " + nodeIpAddr);
    	Debug.D4_COMM("****************************************");
    	
    	int HELLO_TIMEOUT_MS = 15000;
    	
    	dataLen = 0;
    	msgHeader = new FtMsgHeader(4);  // MC_HELLO
    	msgBody = null; // NO MsgBody for Hello
    	msgHeader.setLength(dataLen);
    	msgHeader.setIpAddr(nodeIpAddr);
    	msgHeader.setGeneric(helloGenericForNewNodes);
        msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));
    	
    	FtMessage helloRspMsg = nodeConn.sendMessageSync(msgHeader, msgBody, HELLO_TIMEOUT_MS, generic, false);
    	
    	msgHeader = helloRspMsg.getMsgHeader();
    	if(msgHeader != null){
    	  NodeSysConfig nodeConfig = NodeDataCollection.getNodeSysConfigFromCache(msgHeader.getIpAddr());
          if(nodeConfig != null){
            // The hello reply's data field carries the node's TLV version. From version 5 on, the
            // node serial is taken from the generic field, earlier from the IP address field.
            // Nothing is updated if the node has no cached config.
            nodeConfig.getOc().setTlvVersion(msgHeader.getData());
            if(nodeConfig.getOc().getTlvVersion() >= 5){
              nodeConfig.getOc().setNodeSerial(msgHeader.getGeneric());
            }else{
              nodeConfig.getOc().setNodeSerial(msgHeader.getIpAddr());
            }
            Debug.D3_COMM("TlvVersion is " + nodeConfig.getOc().getTlvVersion());
          }
    	}
        
      } catch (Exception e) {
        Debug.error(e);
        throw new IOException("[" + msgPrefix + "failed to connect to remote host " + nodeIpAddr + e.getMessage() + "]");
      }
    } else {
      // connected already.
    	if(nodeConn.isOpen()){
    		Debug.D2_COMM(msgPrefix + " node connection to " + nodeIpAddr + " exists and OPEN.");
    	}
    }

    return nodeConn;

  }


  // Special for mini head node
  public FtConnection getConnection2(int meshIndex, String nodeIpAddr, NodeSysConfig connConfig) throws IOException {

    String msgPrefix = "FtConnectionMgr::getConnection2:meshIndex="+meshIndex+",node=" + nodeIpAddr;
    Debug.D3_COMM(msgPrefix + "");
    boolean connectFailed = false;
    FtConnection nodeConn;

    // get login connection
    FtConnection loginConnection = getLoginConnection(meshIndex);    // head node
    // This getConnection call opens the mini head node connection before the login connection is
    // checked, so it can throw first.
    FtConnection headNodeConnection = getConnection(meshIndex, 
    		RenratorIpAddress.getIpAddressString(connConfig.getMiniHeadNodeIp()) ); // mini head node
    
    if(loginConnection == null) {
      Debug.D0_COMM("ERROR <" + msgPrefix + "> failed to find valid login connection.");
      throw new IOException("[" + msgPrefix + "failed to find valid login connection." + "]");
    }

    // get node connection
    nodeConn = findConnection(meshIndex, nodeIpAddr);
    if (nodeConn == null) {
      Debug.D1_COMM(msgPrefix + " connection to " + nodeIpAddr + " does not exist");
      connectFailed = true;
    } else {
      if(nodeConn.equals(loginConnection)){
	      // no need to reconnect
	      return nodeConn;
      }
      // check if connection is valid
      if (!nodeConn.isOpen()) {
        connectFailed = true;
        Debug.D1_COMM(msgPrefix + " connection to " + nodeIpAddr + " exists but NOT OPEN");
      }
    }

    if (connectFailed == true) {
      // set up a new connection since does not exist already
      try {
        // Do master hello through the mini head node
    	Debug.D4_COMM("****************************************");
    	Debug.D2_COMM(" Send Master Hello to " + nodeIpAddr);
    	Debug.D4_COMM("****************************************");
    	int dataLen = 0;
    	int generic = 0;
    	FtMsgHeader msgHeader = new FtMsgHeader(2);  // MC_MASTER_HELLO
        msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));
        FtMsgBody msgBody = null;
    	msgHeader.setLength(dataLen);
    	msgHeader.setIpAddr(nodeIpAddr);
    	headNodeConnection.sendMessageSync(msgHeader, msgBody, 60*1000, generic, true);
    	
    	
    	// Tell the head node about the mini head node in use for this node.
    	
    	Debug.D4_COMM("****************************************");
    	Debug.D2_COMM(" Send Master Hello2 to " + nodeIpAddr);
    	Debug.D4_COMM("****************************************");
    	dataLen = 0;
    	msgHeader = new FtMsgHeader(59);
        msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));
        msgBody = null;
    	msgHeader.setLength(dataLen);
    	msgHeader.setIpAddr(connConfig.getMiniHeadNodeIp() );
        msgHeader.setData(connConfig.getMyIpAddress());
    	loginConnection.sendMessageSync(msgHeader, msgBody, 60*1000, generic, true);
    	    	
        // Do normal connect
        Debug.D4_COMM("****************************************");
        Debug.D2_COMM(" Connecting to " + nodeIpAddr);
        Debug.D4_COMM("****************************************");
        if (nodeConn == null) {
          nodeConn = connect(meshIndex, loginConnection.getHost(), FtConnection.MNK_PORT, nodeIpAddr);
          Debug.D3_COMM(msgPrefix + " register default listener for connection to <" + loginConnection.getHost() + "," + FtConnection.MNK_PORT + "," + nodeIpAddr + ">");
          nodeConn.registerListener(new FtDefaultListener());
        }else{
          // reuse object but use a new socket
          Debug.D3_COMM(msgPrefix + " prev conn object to " + nodeIpAddr + " exists.  => Reconnect.");
          nodeConn.connect(meshIndex, loginConnection.getHost(), FtConnection.MNK_PORT);
        }
        
        nodeConn.setConnectionType(2);
        
        // Do hello
    	Debug.D4_COMM("****************************************");
    	Debug.D2_COMM(" Send Hello to " + nodeIpAddr);
    	Debug.D4_COMM("****************************************");
    	
    	int HELLO_TIMEOUT_MS = 15000;
    	
    	dataLen = 0;
    	msgHeader = new FtMsgHeader(4);  // MC_HELLO
    	msgBody = null; // NO MsgBody for Hello
    	msgHeader.setLength(dataLen);
    	msgHeader.setIpAddr(nodeIpAddr);
    	msgHeader.setGeneric(helloGenericForNewNodes);
        msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));
    	
    	FtMessage helloRspMsg = nodeConn.sendMessageSync(msgHeader, msgBody, HELLO_TIMEOUT_MS, generic, false);
    	
    	msgHeader = helloRspMsg.getMsgHeader();
    	if(msgHeader != null){
    	  NodeSysConfig nodeConfig = NodeDataCollection.getNodeSysConfigFromCache(msgHeader.getIpAddr());
    	  nodeConfig.getTp().getSd();
          nodeConfig.getOc().setTlvVersion(msgHeader.getData());
          if(nodeConfig.getOc().getTlvVersion() >= 5){
            nodeConfig.getOc().setNodeSerial(msgHeader.getGeneric());
          }else{
            nodeConfig.getOc().setNodeSerial(msgHeader.getIpAddr());
          }
          Debug.D3_COMM("TlvVersion is " + nodeConfig.getOc().getTlvVersion());
    	}
    	
      } catch (Exception e) {
        Debug.error(e);
        throw new IOException("[" + msgPrefix + "failed to connect to remote host " + nodeIpAddr + e.getMessage() + "]");
      }
    } else {
      // connected already.
    	if(nodeConn.isOpen()){
    		Debug.D2_COMM(msgPrefix + " node connection to " + nodeIpAddr + " exists and OPEN.");
    	}
    }

    return nodeConn;

  }
  
  /**
   * get a connection to the AP. This method creates a new connection if no prior
   * connection exists to this node.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIpAddr
   *          - AP IP address.
   * @throws java.io.IOException
   * @return FtConnection as connection object
   * 
   */

  public FtConnection getApConnection(int meshIndex, String nodeIpAddr) throws IOException {

    // AP connections are direct: no master hello and no hello, a fresh connection object to the
    // AP's own IP on MNU_PORT, and the default AP listener.
    String msgPrefix = "FtConnectionMgr::getApConnection:meshIndex="+meshIndex+",node=" + nodeIpAddr;
    ApLogManager.info(msgPrefix + "");
    boolean connectFailed = false;
    FtConnection nodeConn;

    // get node connection
    nodeConn = findConnection(meshIndex, nodeIpAddr);
    if (nodeConn == null) {
      ApLogManager.info(msgPrefix + " connection to " + nodeIpAddr + " does not exist");
      connectFailed = true;
    } else {
      // check if connection is valid
      if (!nodeConn.isOpen()) {
        connectFailed = true;
        ApLogManager.info(msgPrefix + " connection to " + nodeIpAddr + " exists but NOT OPEN");
      }
    }

    if (connectFailed == true) {
      // set up a new connection
      try {
        // Do normal connect
        ApLogManager.info("****************************************");
        ApLogManager.info(" Connecting to AP <" + nodeIpAddr + ">");
        ApLogManager.info("****************************************");
        nodeConn = apConnect(meshIndex, nodeIpAddr, FtConnection.MNU_PORT, nodeIpAddr);
        ApLogManager.info(msgPrefix + " register default listener for connection to <" + nodeIpAddr + "," + FtConnection.MNU_PORT + "," + nodeIpAddr + ">");
        nodeConn.registerListener(new FtApDefaultListener());
        nodeConn.setConnectionType(2);
        
      } catch (Exception e) {
    	    ApLogManager.error(e);
        throw new IOException("[" + msgPrefix + "failed to connect to remote host " + nodeIpAddr + e.getMessage() + "]");
      }
    } else {
      // connected already.
  	  if(nodeConn.isOpen()){
  		ApLogManager.info(msgPrefix + " node connection to " + nodeIpAddr + " exists and OPEN.");
  	  }
    }

    // The connection is stored in the group on every call, including when an open one was found.
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    meshConnGroup.putConnectionToList(nodeIpAddr, nodeConn);
    meshConnGroup.dump();
    
    ApLogManager.info("****************************************");
    ApLogManager.info(" Connected to AP <" + nodeIpAddr + "> from server <" + nodeConn.getLocalAddress() + ">");
    ApLogManager.info("****************************************");
    
    return nodeConn;

  }

  /**
   * The controller connection becomes the group's login connection; an open existing one is
   * reused. Because the port is MNU_PORT, connectAndHello has no effect on this path.
   */
  public FtConnection getControllerConnection(int meshIndex, String host) throws IOException {
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    FtConnection loginConn = meshConnGroup.getLoginConnection();
    if((loginConn == null) || (!loginConn.isOpen())){
      loginConn = getControllerConnection(meshIndex, host, FtConnection.MNU_PORT, false);
    }
    meshConnGroup.setLoginConnection(loginConn);
    return loginConn;
  }
  
  public FtConnection getControllerConnection(int meshIndex, String nodeIpAddr, int nodePort) throws IOException {
    return getControllerConnection(meshIndex, nodeIpAddr, nodePort, true);
  }
  
  /**
   * get a connection to the Controller. This method creates a new connection if no prior
   * connection exists to this node.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIpAddr
   *          - Controller IP address.
   * @param nodePort
   *          - Controller port.
   * @param connectAndHello 
   *          need to do connect and hello or not
   * @throws java.io.IOException
   * @return FtConnection as connection object
   * 
   */

  public FtConnection getControllerConnection(int meshIndex, String nodeIpAddr, int nodePort, boolean connectAndHello) throws IOException {

    String msgPrefix = "FtConnectionMgr::getControllerConnection:meshIndex="+meshIndex+",node=" + nodeIpAddr;
    NmsLogManager.getLogger().info(msgPrefix + "");
    boolean connectFailed = false;
    FtConnection nodeConn;

    // get node connection
    nodeConn = findConnection(meshIndex, nodeIpAddr);
    if (nodeConn == null) {
      NmsLogManager.getLogger().info(msgPrefix + " connection to " + nodeIpAddr + " does not exist");
      connectFailed = true;
    } else {
      // check if connection is valid
      if (!nodeConn.isOpen()) {
        connectFailed = true;
        NmsLogManager.getLogger().info(msgPrefix + " connection to " + nodeIpAddr + " exists but NOT OPEN");
      }
    }

    if (connectFailed == true) {
      // set up a new connection since does not exist already
      try {
        // Do normal connect
    	NmsLogManager.getLogger().info("****************************************");
    	NmsLogManager.getLogger().info(" Connecting to controller <" + nodeIpAddr + ">");
    	NmsLogManager.getLogger().info("****************************************");
    		// On MNU_PORT the controller is dialled directly and gets connection type 1. Any other
    		// port goes through the login connection: master hello, then, when connectAndHello is
    		// true, a socket to the login host on MCK_PORT; nodePort itself is not dialled. When
    		// connectAndHello is false only the master hello is sent, and nodeConn keeps what
    		// findConnection returned.
    		if (nodePort == FtConnection.MNU_PORT) 
    		{
    			nodeConn = controllerConnect(meshIndex, nodeIpAddr, nodePort, nodeIpAddr);
                nodeConn.registerListener(new FtControllerDefaultListener());
                nodeConn.setConnectionType(1);
    		}
    		else {
    			FtConnection loginConnection = getLoginConnection(meshIndex);
    		    if ( loginConnection == null){
    		      Debug.D0_COMM("ERROR <" + msgPrefix + "> failed to find valid login connection.");
    		      throw new IOException("[" + msgPrefix + "failed to find valid login connection." + "]");
    		    }
    			 // Do master hello
    	    	Debug.D4_COMM("****************************************");
    	    	Debug.D2_COMM(" Send Master Hello to " + nodeIpAddr);
    	    	Debug.D4_COMM("****************************************");
    	    	int dataLen = 0;
    	    	int generic = 0;
    	    	FtMsgHeader msgHeader = new FtMsgHeader(2);  // MC_MASTER_HELLO
    	        msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));
    	        FtMsgBody msgBody = null;
    	    	msgHeader.setLength(dataLen);
    	    	msgHeader.setIpAddr(nodeIpAddr);
    	    	loginConnection.sendMessageSync(msgHeader, msgBody, 60*1000, generic, true);
    	    	
    	    	if (connectAndHello)
    	    	{
    	    		// Do normal connect
    	    		Debug.D4_COMM("****************************************");
    	    		Debug.D2_COMM(" Connecting to " + nodeIpAddr);
    	    		Debug.D4_COMM("****************************************");
    	    		if (nodeConn == null) {
    	    			nodeConn = controllerConnect(meshIndex, loginConnection.getHost(), FtConnection.MCK_PORT, nodeIpAddr);
    	    		}
    	    		else
    	    		{
    	    			// reuse object but use a new socket
    	    			Debug.D3_COMM(msgPrefix + " prev conn object to " + nodeIpAddr + " exists.  => Reconnect.");
    	    			nodeConn.connect(meshIndex, loginConnection.getHost(), FtConnection.MCK_PORT);
    	    		}
    	    		NmsLogManager.getLogger().info(msgPrefix + " register default listener for connection to <" + nodeIpAddr + "," + nodePort + "," + nodeIpAddr + ">");
    	    		nodeConn.registerListener(new FtControllerDefaultListener());
    	    		nodeConn.setConnectionType(2);

    	    		// Do hello
    	    		Debug.D4_COMM("****************************************");
    	    		Debug.D2_COMM(" Send Hello to " + nodeIpAddr);
    	    		Debug.D4_COMM("****************************************");

    	    		int HELLO_TIMEOUT_MS = 15000;

    	    		dataLen = 0;
    	    		msgHeader = new FtMsgHeader(4);  // MC_HELLO
    	    		msgBody = null; // NO MsgBody for Hello
    	    		msgHeader.setLength(dataLen);
    	    		msgHeader.setIpAddr(nodeIpAddr);
    	    		msgHeader.setGeneric(helloGenericForNewNodes);
    	    		msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));

    	    		FtMessage helloRspMsg = nodeConn.sendMessageSync(msgHeader, msgBody, HELLO_TIMEOUT_MS, generic, false);

    	    		msgHeader = helloRspMsg.getMsgHeader();
    	    		if(msgHeader != null){
    	    			ControllerSysConfig controllerConfig = ControllerDataCollection.getControllerSysConfigFromCache(msgHeader.getIpAddr());
    	    			if(controllerConfig != null){
    	    				controllerConfig.getControllerMiscConfig().setTlvVersion(msgHeader.getData());
    	    				Debug.D3_COMM("TlvVersion is " + controllerConfig.getControllerMiscConfig().getTlvVersion());
    	    			}
    	    		}
    	    		
    	    	}
    		}
      } catch (Exception e) {
        Debug.error(e);
        throw new IOException("[" + msgPrefix + "failed to connect to remote host " + nodeIpAddr + e.getMessage() + "]");
      }
    } else {
      // connected already.
  	  if(nodeConn.isOpen()){
  		NmsLogManager.getLogger().info(msgPrefix + " node connection to " + nodeIpAddr + " exists and OPEN.");
  	  }
    }

    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    meshConnGroup.putConnectionToList(nodeIpAddr, nodeConn);
    meshConnGroup.dump();
    
    NmsLogManager.getLogger().info("****************************************");
    NmsLogManager.getLogger().info(" Connecting to controller <" + nodeIpAddr + "> from "  + "<" + nodeConn.getLocalAddress() + ">");
    NmsLogManager.getLogger().info("****************************************");
    
    return nodeConn;

  }
  
  /**
   * Same direct pattern as getApConnection, on MNU_PORT to the CPE's own IP with the CPE default
   * listener.
   */
  public FtConnection getCpeConnection(int meshIndex, String nodeIpAddr) throws IOException {

    String msgPrefix = "FtConnectionMgr::getCpeConnection:meshIndex="+meshIndex+",node=" + nodeIpAddr;
    NmsLogManager.getLogger().info(msgPrefix + "");
    boolean connectFailed = false;
    FtConnection nodeConn;

    // get node connection
    nodeConn = findConnection(meshIndex, nodeIpAddr);
    if (nodeConn == null) {
      NmsLogManager.getLogger().info(msgPrefix + " connection to " + nodeIpAddr + " does not exist");
      connectFailed = true;
    } else {
      // check if connection is valid
      if (!nodeConn.isOpen()) {
        connectFailed = true;
        NmsLogManager.getLogger().info(msgPrefix + " connection to " + nodeIpAddr + " exists but NOT OPEN");
      }
    }

    if (connectFailed == true) {
      // set up a new connection
      try {
        // Do normal connect
        NmsLogManager.getLogger().info("****************************************");
        NmsLogManager.getLogger().info(" Connecting to controller <" + nodeIpAddr + ">");
        NmsLogManager.getLogger().info("****************************************");
            nodeConn = cpeConnect(meshIndex, nodeIpAddr, FtConnection.MNU_PORT, nodeIpAddr);
            NmsLogManager.getLogger().info(msgPrefix + " register default listener for connection to <" + nodeIpAddr + "," + FtConnection.MNU_PORT + "," + nodeIpAddr + ">");
            nodeConn.registerListener(new FtCpeDefaultListener());
            nodeConn.setConnectionType(2);
      } catch (Exception e) {
        Debug.error(e);
        throw new IOException("[" + msgPrefix + "failed to connect to remote host " + nodeIpAddr + e.getMessage() + "]");
      }
    } else {
      // connected already.
      if(nodeConn.isOpen()){
        NmsLogManager.getLogger().info(msgPrefix + " node connection to " + nodeIpAddr + " exists and OPEN.");
      }
    }

    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    meshConnGroup.putConnectionToList(nodeIpAddr, nodeConn);
    meshConnGroup.dump();
    
    NmsLogManager.getLogger().info("****************************************");
    NmsLogManager.getLogger().info(" Connecting to cpe <" + nodeIpAddr + "> from "  + "<" + nodeConn.getLocalAddress() + ">");
    NmsLogManager.getLogger().info("****************************************");
    
    return nodeConn;

  }
  
  /**
   * The CIS connection becomes the group's login connection; same rules as
   * getControllerConnection(int, String).
   */
  public FtConnection getCisConnection(int meshIndex, String host) throws IOException {
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    FtConnection loginConn = meshConnGroup.getLoginConnection();
    if((loginConn == null) || (!loginConn.isOpen())){
      loginConn = getCisConnection(meshIndex, host, FtConnection.MNU_PORT, false);
    }
    meshConnGroup.setLoginConnection(loginConn);
    return loginConn;
  }
  
  public FtConnection getCisConnection(int meshIndex, String nodeIpAddr, int nodePort) throws IOException {
    return getCisConnection(meshIndex, nodeIpAddr, nodePort, true);
  }
  
  /**
   * get a connection to the Cis. This method creates a new connection if no prior
   * connection exists to this node.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIpAddr
   *          - Cis IP address.
   * @param nodePort
   *          - Cis port.
   * @param connectAndHello 
   *          need to do connect and hello or not
   * @throws java.io.IOException
   * @return FtConnection as connection object
   * 
   */

  public FtConnection getCisConnection(int meshIndex, String nodeIpAddr, int nodePort, boolean connectAndHello) throws IOException {

    String msgPrefix = "FtConnectionMgr::getCisConnection:meshIndex="+meshIndex+",node=" + nodeIpAddr;
    NmsLogManager.getLogger().info(msgPrefix + "");
    boolean connectFailed = false;
    FtConnection nodeConn;

    // get node connection
    nodeConn = findConnection(meshIndex, nodeIpAddr);
    if (nodeConn == null) {
      NmsLogManager.getLogger().info(msgPrefix + " connection to " + nodeIpAddr + " does not exist");
      connectFailed = true;
    } else {
      // check if connection is valid
      if (!nodeConn.isOpen()) {
        connectFailed = true;
        NmsLogManager.getLogger().info(msgPrefix + " connection to " + nodeIpAddr + " exists but NOT OPEN");
      }
    }

    if (connectFailed == true) {
      // set up a new connection since does not exist already
      try {
        // Do normal connect
    	NmsLogManager.getLogger().info("****************************************");
    	NmsLogManager.getLogger().info(" Connecting to cis <" + nodeIpAddr + ">");
    	NmsLogManager.getLogger().info("****************************************");
    		// Same branching as the controller version, except the connection through the login
    		// host uses MNK_PORT rather than MCK_PORT.
    		if (nodePort == FtConnection.MNU_PORT) 
    		{
    			nodeConn = cisConnect(meshIndex, nodeIpAddr, nodePort, nodeIpAddr);
                nodeConn.registerListener(new FtCisDefaultListener());
                nodeConn.setConnectionType(1);
    		}
    		else {
    			FtConnection loginConnection = getLoginConnection(meshIndex);
    		    if ( loginConnection == null){
    		      Debug.D0_COMM("ERROR <" + msgPrefix + "> failed to find valid login connection.");
    		      throw new IOException("[" + msgPrefix + "failed to find valid login connection." + "]");
    		    }
    			 // Do master hello
    	    	Debug.D4_COMM("****************************************");
    	    	Debug.D2_COMM(" Send Master Hello to " + nodeIpAddr);
    	    	Debug.D4_COMM("****************************************");
    	    	int dataLen = 0;
    	    	int generic = 0;
    	    	FtMsgHeader msgHeader = new FtMsgHeader(2);  // MC_MASTER_HELLO
    	        msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));
    	        FtMsgBody msgBody = null;
    	    	msgHeader.setLength(dataLen);
    	    	msgHeader.setIpAddr(nodeIpAddr);
    	    	loginConnection.sendMessageSync(msgHeader, msgBody, 60*1000, generic, true);
    	    	
    	    	if (connectAndHello)
    	    	{
    	    		// Do normal connect
    	    		Debug.D4_COMM("****************************************");
    	    		Debug.D2_COMM(" Connecting to " + nodeIpAddr);
    	    		Debug.D4_COMM("****************************************");
    	    		if (nodeConn == null) {
    	    			nodeConn = cisConnect(meshIndex, loginConnection.getHost(), FtConnection.MNK_PORT, nodeIpAddr);
    	    		}
    	    		else
    	    		{
    	    			// reuse object but use a new socket
    	    			Debug.D3_COMM(msgPrefix + " prev conn object to " + nodeIpAddr + " exists.  => Reconnect.");
    	    			nodeConn.connect(meshIndex, loginConnection.getHost(), FtConnection.MNK_PORT);
    	    		}
    	    		NmsLogManager.getLogger().info(msgPrefix + " register default listener for connection to <" + nodeIpAddr + "," + nodePort + "," + nodeIpAddr + ">");
    	    		nodeConn.registerListener(new FtCisDefaultListener());
    	    		nodeConn.setConnectionType(2);

    	    		// Do hello
    	    		Debug.D4_COMM("****************************************");
    	    		Debug.D2_COMM(" Send Hello to " + nodeIpAddr);
    	    		Debug.D4_COMM("****************************************");

    	    		int HELLO_TIMEOUT_MS = 15000;

    	    		dataLen = 0;
    	    		msgHeader = new FtMsgHeader(4);  // MC_HELLO
    	    		msgBody = null; // NO MsgBody for Hello
    	    		msgHeader.setLength(dataLen);
    	    		msgHeader.setIpAddr(nodeIpAddr);
    	    		msgHeader.setGeneric(helloGenericForNewNodes);
    	    		msgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));

    	    		FtMessage helloRspMsg = nodeConn.sendMessageSync(msgHeader, msgBody, HELLO_TIMEOUT_MS, generic, false);

    	    		msgHeader = helloRspMsg.getMsgHeader();
    	    		if(msgHeader != null){
    	    			CisSysConfig cisConfig = CisDataCollection.getCisSysConfigFromCache(msgHeader.getIpAddr());
    	    			if(cisConfig != null){
    	    				cisConfig.getCisMiscConfig().setTlvVersion(msgHeader.getData());
    	    				Debug.D3_COMM("TlvVersion is " + cisConfig.getCisMiscConfig().getTlvVersion());
    	    			}
    	    		}
    	    	}
    		}
      } catch (Exception e) {
        Debug.error(e);
        throw new IOException("[" + msgPrefix + "failed to connect to remote host " + nodeIpAddr + e.getMessage() + "]");
      }
    } else {
      // connected already.
  	  if(nodeConn.isOpen()){
  		NmsLogManager.getLogger().info(msgPrefix + " node connection to " + nodeIpAddr + " exists and OPEN.");
  	  }
    }

    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    meshConnGroup.putConnectionToList(nodeIpAddr, nodeConn);
    meshConnGroup.dump();
    
    NmsLogManager.getLogger().info("****************************************");
    NmsLogManager.getLogger().info(" Connecting to cis <" + nodeIpAddr + "> from "  + "<" + nodeConn.getLocalAddress() + ">");
    NmsLogManager.getLogger().info("****************************************");
    
    return nodeConn;

  }
  

  /**
   * close the connection to the node. This method will remove the reference of the
   * connection from all internal lists.
   * 
   * @param connection
   *          Object of type FtConnection.
   * @throws java.io.IOException
   * 
   */

  public synchronized void closeConnection(FtConnection connection) throws IOException {

    // A failure in close() is logged and swallowed, so the connection is always removed from the
    // group lists afterwards. A null connection does nothing.
    String msgPrefix = "FtConnectionMgr::closeConnection_FtConnection: ";
    
    if (connection == null) {
      // nothing to close
      return;
    }
    String nodeIpAddr = connection.getNodeIpAddr();
	Debug.D2_COMM(msgPrefix + "to node " + nodeIpAddr);
	
    try {
      connection.close();
    } catch (Exception e) {
      Debug.error(e);
    }
    
    // remove the connection from hash table
    removeConnectionFromMeshList(connection.getMeshIndex(), nodeIpAddr);
           
  }
  

  /**
   * close the connection to the node. This method will remove the reference of the
   * connection from all internal lists.
   * 
   * @param connectionType 
   *      connectionType of the connection.
   * @param nodeIpAddr
   *          - node IP address.
   * @throws java.io.IOException
   * 
   */

  public synchronized void closeConnection(int connectionType, String nodeIpAddr) throws IOException {

    // The head node connection is never closed here. Otherwise the connection is closed and
    // removed only when its class matches connectionType. On a mismatch it stays open and listed.
    // FtNormalConnection is tested last, so the more specific classes are matched first.
    String msgPrefix = "FtConnectionMgr::closeConnection_nodeIpAddr: ";
    
    Debug.D2_COMM(msgPrefix + "to node " + nodeIpAddr);
    FtConnection nodeConn = findConnection(nodeIpAddr);
    if(nodeConn != null){
      if(isToHeadNode(nodeConn)){
	    Debug.D2_COMM(msgPrefix + " REJECT request to close connection to head node " + nodeIpAddr);
	  }else{
	    try {
	      boolean cmdFromClientAnswered = false;
		  
	      if((nodeConn instanceof FtApNormalConnection)&&(connectionType == FT_AP_CONNECTION)){
	        Debug.D3_COMM(msgPrefix + " to node " + nodeIpAddr + ". connection found => close");
	        nodeConn.setReasonCode(3);
	        nodeConn.close();
	        cmdFromClientAnswered = true;
		    // close APs secure connection as well
		    FtSecureConnection nodeSecConn = getApSecureConnection(nodeConn.getMeshIndex(), nodeIpAddr);
		    if((nodeSecConn != null)){
		      // close connection
		      Debug.D2_COMM(msgPrefix + " to AP node " + nodeIpAddr + " secure connection found => close");
		      nodeSecConn.setReasonCode(3);
		      nodeSecConn.close();
	        }
          } else if((nodeConn instanceof FtControllerNormalConnection)&&(connectionType == FT_CTRL_CONNECTION)){
            Debug.D3_COMM(msgPrefix + " to node " + nodeIpAddr + ". connection found => close");
            nodeConn.setReasonCode(3);
            nodeConn.close();
            cmdFromClientAnswered = true;
            // close Controllers secure connection as well
            FtSecureConnection nodeSecConn = getControllerSecureConnection(nodeConn.getMeshIndex(), nodeIpAddr);
            if((nodeSecConn != null)){
              // close connection
              Debug.D2_COMM(msgPrefix + " to Controller node " + nodeIpAddr + " secure connection found => close");
              nodeSecConn.setReasonCode(3);
              nodeSecConn.close();
            }
	      } else if((nodeConn instanceof FtCpeNormalConnection)&&(connectionType == FT_CPE_CONNECTION)){
            Debug.D3_COMM(msgPrefix + " to node " + nodeIpAddr + ". connection found => close");
            nodeConn.setReasonCode(3);
            nodeConn.close();
            cmdFromClientAnswered = true;
            // close Cpes secure connection as well 
            FtSecureConnection nodeSecConn = getCpeSecureConnection(nodeConn.getMeshIndex(), nodeIpAddr);
            if((nodeSecConn != null)){
              // close connection
              Debug.D2_COMM(msgPrefix + " to Cpe node " + nodeIpAddr + " secure connection found => close");
              nodeSecConn.setReasonCode(3);
              nodeSecConn.close();
            }
	      } else if((nodeConn instanceof FtCisNormalConnection)&&(connectionType == FT_CIS_CONNECTION)){
              Debug.D3_COMM(msgPrefix + " to node " + nodeIpAddr + ". connection found => close");
              nodeConn.setReasonCode(3);
              nodeConn.close();
              cmdFromClientAnswered = true;
              // close Cis secure connection as well 
              FtSecureConnection nodeSecConn = getCisSecureConnection(nodeConn.getMeshIndex(), nodeIpAddr);
              if((nodeSecConn != null)){
                // close connection
                Debug.D2_COMM(msgPrefix + " to Cis node " + nodeIpAddr + " secure connection found => close");
                nodeSecConn.setReasonCode(3);
                nodeSecConn.close();
              }
            }else if((nodeConn instanceof FtNormalConnection)&&(connectionType == FT_MESH_CONNECTION)){
                Debug.D3_COMM(msgPrefix + " to node " + nodeIpAddr + ". connection found => close");
                nodeConn.setReasonCode(3);
                nodeConn.close();
                cmdFromClientAnswered = true;
          }
            
          if(cmdFromClientAnswered){
	        // remove the connection from hash table
            removeConnectionFromMeshList(nodeConn.getMeshIndex(), nodeIpAddr);
          }                 
	    }catch(Exception e){
	      Debug.error(e);
	    }
      }
    }   
  }
  
  /**
   * close the connection to the node. This method will remove the reference of the
   * connection from all internal lists.
   * 
   * @param nodeIpAddr
   *          - node IP address.
   * @throws java.io.IOException
   * 
   */

  public synchronized void userCloseConnection(String nodeIpAddr) throws IOException {

    // Closes any connection type, with reason code 5. The head node connection is refused and left
    // open.
    String msgPrefix = "FtConnectionMgr::userCloseConnection_nodeIpAddr: ";
    
    Debug.D2_COMM(msgPrefix + "to node " + nodeIpAddr);
    FtConnection nodeConn = findConnection(nodeIpAddr);
    if(nodeConn != null){
      if(isToHeadNode(nodeConn)){
        Debug.D2_COMM(msgPrefix + " REJECT request to close connection to head node " + nodeIpAddr);
      }else{
        try {
          Debug.D3_COMM(msgPrefix + " to node " + nodeIpAddr + ". connection found => close");
          nodeConn.setReasonCode(5);
          nodeConn.close();
          
          // remove the connection from hash table
          removeConnectionFromMeshList(nodeConn.getMeshIndex(), nodeIpAddr);
                
        }catch(Exception e){
          Debug.error(e);
        }
      }
    }   
  }
  
  /**
   * close the connection to a node with a full serial number. This method will remove the reference of the
   * connection from all internal lists.
   * 
   * @param serial
   *          - node serial number.
   * @throws java.io.IOException
   * 
   */

  public synchronized void closeConnectionBySerial(String serial) throws IOException {

    // An invalid serial does nothing. The serial is converted to the node IP for the lookup.
    // Unlike the other close methods, the head node connection is not excluded here.
    String msgPrefix = "FtConnectionMgr::closeConnectionBySerial: ";
    
    if(!RenratorUtil.isSerialNumberValid(serial)){
      return;
    }
    
    String nodeSelecteIpAddrStr = RenratorUtil.convertFullSerialToIp(serial);
	  
    Debug.D3_COMM(msgPrefix + " to node " + serial + ", " + nodeSelecteIpAddrStr);
    FtConnection nodeConn = findConnection(nodeSelecteIpAddrStr);
    if(nodeConn != null){
        try {
          Debug.D3_COMM(msgPrefix + " to node " + nodeSelecteIpAddrStr + ". connection found => close");
          nodeConn.setReasonCode(4);
          nodeConn.close();
          
          // remove the connection from hash table
          removeConnectionFromMeshList(nodeConn.getMeshIndex(), nodeSelecteIpAddrStr);
                
        }catch(Exception e){
          Debug.error(e);
        }
    }   
  }
  
  public void dump(){
  }
  
  /**
   * Group 0 is never closed here. The group stays in the map, and exceptions are swallowed.
   */
  public void closeConnectionGroup(int meshIndex) {

    Debug.D3_COMM("FtConnectionMgr::closeConnectionGroup:");
    try {
      Object meshConnObj = this.meshConnGroupList.get(meshIndex);
      if(meshConnObj instanceof FtMeshConnectionGroup){
        FtMeshConnectionGroup meshConnGroup = (FtMeshConnectionGroup)meshConnObj;
        if(meshIndex != 0){
          meshConnGroup.closeAllConns();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * close all connections to all nodes and remove all references of these connections
   * 
   * @return nothing
   */
  public void close() {

    // Closes every group's connections but leaves the groups in the map. An exception in one group
    // does not stop the rest.
    Debug.D3_COMM("FtConnectionMgr::close:");
        
    Object meshConnGroupObj = null;
    Iterator itr = this.meshConnGroupList.values().iterator();
    while(itr.hasNext()){
      meshConnGroupObj = itr.next();
      try{
        if(meshConnGroupObj instanceof FtMeshConnectionGroup){
          FtMeshConnectionGroup meshConnGroup = (FtMeshConnectionGroup)meshConnGroupObj;
          meshConnGroup.closeAllConns();
        }
      }catch(Exception e){
      }
    }
          
  }
  
  /**
   * Set up the login connection with head node on port MNU_PORT.
   * 
   * @param meshIndex
   *          - mesh index.
   * @param nodeIp
   *          - node IP address string.
   * @return FtConnection as connection object
   * @throws java.io.IOException
   * 
   */

  public FtConnection setLoginConnection(int meshIndex, String nodeIp) throws IOException {
	// An open login connection is reused. Otherwise a new one is made on MNU_PORT to nodeIp, given
	// type 1 and the default listener, and recorded as the group's login connection. connect()
	// also stores it in the group list under nodeIp.
	String msgPrefix = "FtConnectionMgr:setLoginConnection:";
    Debug.D3_COMM(msgPrefix);
    FtConnection loginConnection = null;
    
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex);
      return null;
    }
    
    loginConnection = meshConnGroup.getLoginConnection();
    if(loginConnection == null || !loginConnection.isOpen()){
      try {
        loginConnection = connect(meshIndex, nodeIp, FtConnection.MNU_PORT, nodeIp);
        
      } catch (IOException e) {
        throw new IOException("[" + msgPrefix + "fails to set up login connection to " + nodeIp + e.getMessage() + "]");
        
      } 
      if(loginConnection == null){
        Debug.D3_COMM(msgPrefix + " this.loginConnection is NULL");
      } else {
        try {
          loginConnection.setConnectionType(1);
          loginConnection.registerListener(new FtDefaultListener());
          // The send buffer size is only logged; getSocket() can be null.
          if(loginConnection.getSocket() != null){
            Debug.D3_COMM(msgPrefix + ": current send buffer size is " + loginConnection.getSocket().getSendBufferSize());
          }
          
        } catch (IOException e) {
          Debug.error(e);
          throw new IOException("[" + msgPrefix + "Failed to change send buffer size in login connection " + e.getMessage() + "]");
        }
        meshConnGroup.setLoginConnection(loginConnection);
      }
    }

    return loginConnection;

  }

  /**
   * Returns a connection object of type FtConnection which corresponds
   * to the connection with the director port on the remote host.
   * Null is returned if no login connection has been established.
   *
   */

  public FtConnection getLoginConnection(int meshIndex){
    
	// Null when no login connection has been set for this mesh. The call creates an empty group if
	// none exists.
	String msgPrefix = "FtConnectionMgr:getLoginConnection:";
    FtConnection loginConn = null;
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex);
      return null;
    }
    loginConn = meshConnGroup.getLoginConnection();
    return loginConn;
  }
  
  /**
   * Reuses an open secure login connection, otherwise connects to SSL_PORT. The new connection is
   * stored even if it is not open, but gets the default listener only when open. Connect failures
   * propagate to the caller.
   */
  public FtSecureConnection setSecureLoginConnection(int meshIndex, String nodeIp) throws IOException {
	String msgPrefix = "FtConnectionMgr:setSecureLoginConnection:";
    Debug.D3_COMM(msgPrefix);
    FtSecureConnection secureLoginConnection = null;
    
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex + ",host="+nodeIp);
      return null;
    }
    secureLoginConnection = meshConnGroup.getSecureLoginConnection();
    
    if(secureLoginConnection == null || !secureLoginConnection.isOpen()){
      
      try {
        // connects to param FtSecureConnection.SSL_PORT
        secureLoginConnection = connectSSL(meshIndex, nodeIp, FtSecureConnection.SSL_PORT, nodeIp); 
        
      } catch (IOException e) {
        throw e;
      } 
      if(secureLoginConnection == null){
        Debug.D3_COMM(msgPrefix + " secureLoginConnection for meshIndex="+meshIndex + ",host="+nodeIp + " is NULL");
      } else {
        secureLoginConnection.setConnectionType(4);
        meshConnGroup.setSecureLoginConnection(secureLoginConnection);
        if(secureLoginConnection.isOpen()){
          Debug.D3_COMM(msgPrefix + " register default listener for secure connection to <" + secureLoginConnection.getHost() + ">");
          secureLoginConnection.registerListener(new FtDefaultSecureListener());
          
        } else {
          Debug.D0_COMM(msgPrefix + " Cannot register default listener for secure connection to <" + secureLoginConnection.getHost() + "> since connection not OPEN"); 
        }
      }
    }
    return secureLoginConnection;

  }

  /**
   * Returns a secure connection object of type FtSecureConnection which corresponds
   * to the secure connection with the director port on the remote host.
   * Null is returned if no login connection has been established.
   *
   */

  public FtSecureConnection getSecureLoginConnection(int meshIndex){
    String msgPrefix = "FtConnectionMgr:getSecureLoginConnection:";
    FtSecureConnection secureLoginConn = null;
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex);
      return null;
    }
    secureLoginConn = meshConnGroup.getSecureLoginConnection();
    return secureLoginConn;
  }
  
  /**
   * Same rules as setSecureLoginConnection, but the secure connection is stored per AP IP in the
   * group.
   */
  public FtSecureConnection setApSecureConnection(int meshIndex, String nodeIp) throws IOException {
	String msgPrefix = "FtConnectionMgr:setApSecureConnection:";
    Debug.D3_COMM(msgPrefix);
    FtSecureConnection apSecureConnection = null;
    
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex + ",host="+nodeIp);
      return null;
    }
    apSecureConnection = meshConnGroup.getApSecureConnectionFromList(nodeIp);
    
    if(apSecureConnection == null || !apSecureConnection.isOpen()){
      
      try {
        // connects to param FtSecureConnection.SSL_PORT
        apSecureConnection = connectApSSL(meshIndex, nodeIp, FtSecureConnection.SSL_PORT, nodeIp); 
        
      } catch (IOException e) {
        throw e;
      } 
      if(apSecureConnection == null){
        Debug.D3_COMM(msgPrefix + " apSecureConnection for meshIndex="+meshIndex + ",host="+nodeIp + " is NULL");
      } else {
        apSecureConnection.setConnectionType(4);
        meshConnGroup.putApSecureConnectionToList(nodeIp, apSecureConnection);
        if(apSecureConnection.isOpen()){
          Debug.D3_COMM(msgPrefix + " register default listener for secure connection to <" + apSecureConnection.getHost() + ">");
          apSecureConnection.registerListener(new FtApDefaultSecureListener());
        } else {
          Debug.D0_COMM(msgPrefix + " Cannot register default listener for secure connection to <" + 
        		  apSecureConnection.getHost() + "> since connection not OPEN"); 
        }
      }
    }
    return apSecureConnection;
  }

  /**
   * @param meshIndex
   * @param nodeIpAddr
   * @return 
   * Returns a secure connection object of type FtSecureConnection which corresponds
   * to the secure connection with the director port on the remote host.
   * A new secure connection is set up if none is open.
   */
  
  public FtSecureConnection getApSecureConnection(int meshIndex, String nodeIpAddr){
    // Never throws. When the reconnect fails, the error is logged and the previous closed
    // connection, or null, is returned.
    String msgPrefix = "FtConnectionMgr:getApSecureConnection:";
    boolean connectFailed = false;
    FtSecureConnection apSecureConnection = null;
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex);
      return null;
    }
    apSecureConnection = meshConnGroup.getApSecureConnectionFromList(nodeIpAddr);
    if(apSecureConnection == null){
      connectFailed = true;
    }else{
      // check if connection is valid
      if (!apSecureConnection.isOpen()) {
        connectFailed = true;
      }
    }
    if(connectFailed){
      try {
        apSecureConnection = setApSecureConnection(meshIndex, nodeIpAddr);
      } catch (IOException e) {
        Debug.error(e);
      }
    }
    return apSecureConnection;
  }
  
  /**
   * Same rules as setApSecureConnection, but on the given port and in the controller secure list.
   */
  public FtSecureConnection setControllerSecureConnection(int meshIndex, String nodeIp, int port) throws IOException {
	String msgPrefix = "FtConnectionMgr:setApSecureConnection:";
    Debug.D3_COMM(msgPrefix);
    FtSecureConnection ctrlSecureConnection = null;
    
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex + ",host="+nodeIp);
      return null;
    }
    ctrlSecureConnection = meshConnGroup.getCtrlSecureConnectionFromList(nodeIp);
    
    if(ctrlSecureConnection == null || !ctrlSecureConnection.isOpen()){
      
      try {
        ctrlSecureConnection = connectCtrlSSL(meshIndex, nodeIp, port, nodeIp); 
        
      } catch (IOException e) {
        throw e;
      } 
      if(ctrlSecureConnection == null){
        Debug.D3_COMM(msgPrefix + " ctrlSecureConnection for meshIndex="+meshIndex + ",host="+nodeIp + " is NULL");
      } else {
        ctrlSecureConnection.setConnectionType(4);
        meshConnGroup.putCtrlSecureConnectionToList(nodeIp, ctrlSecureConnection);
        if(ctrlSecureConnection.isOpen()){
          Debug.D3_COMM(msgPrefix + " register default listener for secure connection to <" + ctrlSecureConnection.getHost() + ">");
          ctrlSecureConnection.registerListener(new FtControllerDefaultSecureListener());
        } else {
          Debug.D0_COMM(msgPrefix + " Cannot register default listener for secure connection to <" + 
        		  ctrlSecureConnection.getHost() + "> since connection not OPEN"); 
        }
      }
    }
    return ctrlSecureConnection;
  }
  
  /**
   * The controller id is used as the mesh group key, so controllers and meshes share one map.
   */
  public FtSecureConnection getControllerSecureConnection(int ctrlId, String nodeIpAddr){
    return getControllerSecureConnection(ctrlId, nodeIpAddr, FtSecureConnection.SSL_PORT);
  }
  
  /**
   * @param ctrlId
   * @param nodeIpAddr
   * @param port
   * @return 
   * Returns a secure connection object of type FtSecureConnection which corresponds
   * to the secure connection with the given port of the controller.
   * A new secure connection is set up if none is open.
   */
  
  public FtSecureConnection getControllerSecureConnection(int ctrlId, String nodeIpAddr, int port){
    // Never throws; a failed reconnect returns the previous closed connection or null.
    String msgPrefix = "FtConnectionMgr:getControllerSecureConnection:";
    boolean connectFailed = false;
    FtSecureConnection ctrlSecureConnection = null;
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(ctrlId);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no controller connection group found for ctrlid="+ctrlId);
      return null;
    }
    ctrlSecureConnection = meshConnGroup.getCtrlSecureConnectionFromList(nodeIpAddr);
    if(ctrlSecureConnection == null){
      connectFailed = true;
    }else{
      // check if connection is valid
      if (!ctrlSecureConnection.isOpen()) {
        connectFailed = true;
      }
    }
    if(connectFailed){
      try {
        ctrlSecureConnection = setControllerSecureConnection(ctrlId, nodeIpAddr, port);
      } catch (IOException e) {
        Debug.error(e);
      }
    }
    return ctrlSecureConnection;
  }
  
  /**
   * Same rules as setApSecureConnection, in the CPE secure list on SSL_PORT.
   */
  public FtSecureConnection setCpeSecureConnection(int meshIndex, String nodeIp) throws IOException {
    String msgPrefix = "FtConnectionMgr:setCpeSecureConnection:";
    Debug.D3_COMM(msgPrefix);
    FtSecureConnection cpeSecureConnection = null;
    
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no cpe connection group found for cpeIndex="+meshIndex + ",host="+nodeIp);
      return null;
    }
    cpeSecureConnection = meshConnGroup.getCpeSecureConnectionFromList(nodeIp);
    
    if(cpeSecureConnection == null || !cpeSecureConnection.isOpen()){
      
      try {
        // connects to param FtSecureConnection.SSL_PORT
        cpeSecureConnection = connectCpeSSL(meshIndex, nodeIp, FtSecureConnection.SSL_PORT, nodeIp); 
        
      } catch (IOException e) {
        throw e;
      } 
      if(cpeSecureConnection == null){
        Debug.D3_COMM(msgPrefix + " cpeSecureConnection for cpeIndex="+meshIndex + ",host="+nodeIp + " is NULL");
      } else {
        cpeSecureConnection.setConnectionType(4);
        meshConnGroup.putCpeSecureConnectionToList(nodeIp, cpeSecureConnection);
        if(cpeSecureConnection.isOpen()){
          Debug.D3_COMM(msgPrefix + " register default listener for secure connection to <" + cpeSecureConnection.getHost() + ">");
          cpeSecureConnection.registerListener(new FtCpeDefaultSecureListener());
        } else {
          Debug.D0_COMM(msgPrefix + " Cannot register default listener for secure connection to <" + 
              cpeSecureConnection.getHost() + "> since connection not OPEN"); 
        }
      }
    }
    return cpeSecureConnection;
  }
  
  /**
   * @param cpeIndex
   * @param nodeIpAddr
   * @return 
   * Returns a secure connection object of type FtSecureConnection which corresponds
   * to the secure connection with the director port on the remote host.
   * A new secure connection is set up if none is open.
   */
  
  public FtSecureConnection getCpeSecureConnection(int cpeIndex, String nodeIpAddr){
    // Never throws; a failed reconnect returns the previous closed connection or null.
    String msgPrefix = "FtConnectionMgr:getCpeSecureConnection:";
    boolean connectFailed = false;
    FtSecureConnection cpeSecureConnection = null;
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(cpeIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no Cpe connection group found for cpeIndex="+cpeIndex);
      return null;
    }
    cpeSecureConnection = meshConnGroup.getCpeSecureConnectionFromList(nodeIpAddr);
    if(cpeSecureConnection == null){
      connectFailed = true;
    }else{
      // check if connection is valid
      if (!cpeSecureConnection.isOpen()) {
        connectFailed = true;
      }
    }
    if(connectFailed){
      try {
        cpeSecureConnection = setCpeSecureConnection(cpeIndex, nodeIpAddr);
      } catch (IOException e) {
        Debug.error(e);
      }
    }
    return cpeSecureConnection;
  }
  
  /**
   * @param meshIndex
   * @param nodeIp
   * @param port
   */
  public FtSecureConnection setCisSecureConnection(int meshIndex, String nodeIp, int port) throws IOException {
    // Same rules as setControllerSecureConnection, in the CIS secure list on the given port.
    String msgPrefix = "FtConnectionMgr:setCisSecureConnection:";
    Debug.D3_COMM(msgPrefix);
    FtSecureConnection ctrlSecureConnection = null;
    
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no mesh connection group found for meshIndex="+meshIndex + ",host="+nodeIp);
      return null;
    }
    ctrlSecureConnection = meshConnGroup.getCisSecureConnectionFromList(nodeIp);
    
    if(ctrlSecureConnection == null || !ctrlSecureConnection.isOpen()){
      
      try {
        ctrlSecureConnection = connectCisSSL(meshIndex, nodeIp, port, nodeIp); 
        
      } catch (IOException e) {
        throw e;
      } 
      if(ctrlSecureConnection == null){
        Debug.D3_COMM(msgPrefix + " ctrlSecureConnection for meshIndex="+meshIndex + ",host="+nodeIp + " is NULL");
      } else {
        ctrlSecureConnection.setConnectionType(4);
        meshConnGroup.putCisSecureConnectionToList(nodeIp, ctrlSecureConnection);
        if(ctrlSecureConnection.isOpen()){
          Debug.D3_COMM(msgPrefix + " register default listener for secure connection to <" + ctrlSecureConnection.getHost() + ">");
          ctrlSecureConnection.registerListener(new FtCisDefaultSecureListener());
        } else {
          Debug.D0_COMM(msgPrefix + " Cannot register default listener for secure connection to <" + 
              ctrlSecureConnection.getHost() + "> since connection not OPEN"); 
        }
      }
    }
    return ctrlSecureConnection;
  }
  
  public FtSecureConnection getCisSecureConnection(int ctrlId, String nodeIpAddr){
    return getCisSecureConnection(ctrlId, nodeIpAddr, FtSecureConnection.SSL_PORT);
  }
  
  /**
   * @param ctrlId
   * @param nodeIpAddr
   * @param port
   * @return 
   * Returns a secure connection object of type FtSecureConnection which corresponds
   * to the secure connection with the given port of the Cis.
   * A new secure connection is set up if none is open.
   */
  
  public FtSecureConnection getCisSecureConnection(int ctrlId, String nodeIpAddr, int port){
    // Never throws; a failed reconnect returns the previous closed connection or null.
    String msgPrefix = "FtConnectionMgr:getCisSecureConnection:";
    boolean connectFailed = false;
    FtSecureConnection ctrlSecureConnection = null;
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(ctrlId);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " error - no controller connection group found for ctrlid="+ctrlId);
      return null;
    }
    ctrlSecureConnection = meshConnGroup.getCisSecureConnectionFromList(nodeIpAddr);
    if(ctrlSecureConnection == null){
      connectFailed = true;
    }else{
      // check if connection is valid
      if (!ctrlSecureConnection.isOpen()) {
        connectFailed = true;
      }
    }
    if(connectFailed){
      try {
        ctrlSecureConnection = setCisSecureConnection(ctrlId, nodeIpAddr, port);
      } catch (IOException e) {
        Debug.error(e);
      }
    }
    return ctrlSecureConnection;
  }

  /**
   * Reads the whole file into a direct buffer sized to the file length, with a single read call.
   * The int cast limits this to files of at most Integer.MAX_VALUE bytes. The returned buffer is
   * flipped, with position 0 and limit equal to the bytes read. Any exception produces null.
   */
  public static ByteBuffer getFileByteBuffer(String filename) {

	try {
		FileInputStream infile = new FileInputStream(filename);
		DataInputStream indata = new DataInputStream(infile);
		FileChannel inchannel = infile.getChannel();
		
		Debug.D3_COMM("size of file " + filename + " = " + inchannel.size());
		// index must fit within integers
		ByteBuffer byteBuf = ByteBuffer.allocateDirect((int)inchannel.size());
		Debug.D3_COMM("Allocated a buffer of length = " + (int)inchannel.size());

		int byteRead = 0;
		byteRead = inchannel.read(byteBuf);
		Debug.D3_COMM("Read " + byteRead + " bytes");
		
		// prepare buffer for gathering write
		byteBuf.flip();
		indata.close();
		infile.close();
		return byteBuf;
	} catch (Exception e2) {
		System.err.println("File input error");
		Debug.error(e2);
		return null;
	}
    
  }
  
  // platform: 0 = 3xxx (Taurus), 1 = 6xxx (Gemini), 2 = 7xxx (Leo)
  public static String getSWVersion(int platform){
	  // Reads the cached header, so retrieveAndValidateFile must have succeeded for this platform
	  // first. Platforms other than 0, 1 and 2 return null.
	  if(platform == 0){
		  return (new String(taurusUpgradeHeader.firmware_version));
	  }else
	  if(platform == 1){
		  return (new String(geminiUpgradeHeader.firmware_version));
	  }else
	  if(platform == 2){
		  return (new String(leoUpgradeHeader.firmware_version));
	  }
	  return null;
  }
  
  /**
   * The per-platform limit applies only once a header for that platform has been cached by
   * retrieveAndValidateFile; until then SW_MAX_FILE_SIZE is returned. For example, a 10000000-byte
   * 3xxx file passes the size check before any 3xxx file has been validated (limit 28000000), but
   * is rejected afterwards (limit 8000000). Unknown platforms also get SW_MAX_FILE_SIZE.
   */
  public static long getSWImageMaxSize(int platform){
    if(platform == 0){
      if(taurusUpgradeHeader != null){
        return TAURUS_SW_MAX_FILE_SIZE;
      }
    }else
	if(platform == 1){
		if(geminiUpgradeHeader != null){
	      return GEMINI_SW_MAX_FILE_SIZE;
		}
	}else
	if(platform == 2){
		if(leoUpgradeHeader != null){
	      return LEO_SW_MAX_FILE_SIZE;
		}
	}
    return SW_MAX_FILE_SIZE;
  }
  
  /**
   * Header length from the cached header of the platform; 60 is returned when none is cached or
   * the platform is unknown.
   */
  public static int getSWImageHeaderSize(int platform){
    if(platform == 0){
      if(taurusUpgradeHeader != null){
        return taurusUpgradeHeader.len_header;
      }
    }else
	if(platform == 1){
	  if(geminiUpgradeHeader != null){
	    return geminiUpgradeHeader.len_header;
	  }
	}else
	if(platform == 2){
	  if(leoUpgradeHeader != null){
	    return leoUpgradeHeader.len_header;
	  }
	}
    return 60;
  }
  
  /**
   * Fixed chunk size of 0x8000 = 32768 bytes.
   */
  public static int getSWImageChunkSize(){
	  return 0x8000;
  }
  
  public void setUpgradeSetAborted(boolean val){
    this.upgradeSetAborted = val;
  }
  public boolean getUpgradeSetAborted(){
    return this.upgradeSetAborted;
  }
  
  /**
   * Steps run in this order: file exists, size within getSWImageMaxSize, header valid for the
   * security level and platform, header cached, then content read. The header is cached before the
   * content is read, so if reading fails with IOException the cache already holds this file's
   * header.
   */
  public static NmsResult retrieveAndValidateFile(String filename, int platform) throws IOException {
	  
	  NmsResult result = new NmsResult();
	  String msgPrefix = "FtConnectionMgr::retrieveAndValidateFile:";
	  
	  // file exists?
	  File upgradeFile = new File(filename );
	  
	  if(!upgradeFile.exists()){
		Debug.D3_COMM(msgPrefix + " file does NOT exist: " + filename);
		result.setReturnStatus(false);
		result.setReturnMessage("Upgrade file does NOT exist: " + filename);
		return result;
	  }
	  
	  // Check file size
	  long upgradeFileSize = upgradeFile.length();
	  // The size limit used here depends on whether a header for the platform was cached by an
	  // earlier successful call; see getSWImageMaxSize.
	  if(upgradeFileSize > getSWImageMaxSize(platform) ){
		  Debug.D3_COMM(msgPrefix + " INVALID file size: " + upgradeFileSize);
		  result.setReturnStatus(false);
		  result.setReturnMessage("Upgrade file size too large: " + filename);
		  return result;
	  }else{
		  Debug.D3_COMM(msgPrefix + "valid file size: " + upgradeFileSize);
	  }
	  
	  // validate the upgrade header
	  result = UPGRADE_HEADER.isValidUpgradeFile(upgradeFile, 
			  						FtCertificateManager.getInstance().getSecurityLevel(),
			  						false,
			  						platform);
	  
	  if(!result.getReturnStatus()){
		  // failure
		  result.setReturnStatus(false);
		  
		  if(platform == 0){
		    result.setReturnMessage(filename + " is not a valid upgrade file for 3xxx platform");
		  }
		  else if(platform == 1){
			result.setReturnMessage(filename + " is not a valid upgrade file for 6xxx platform");
		  } else if(platform == 2){
		    result.setReturnMessage(filename + " is not a valid upgrade file for 7xxx platform");
		  }else{
		    result.setReturnMessage(filename + " is not a valid upgrade file");
		  }
		  return result;
		  
	  }
	  
	  // cache the upgrade header basic information
	  if(platform == 0){
	    taurusUpgradeHeader = (UPGRADE_HEADER)result.getValue();
	  }else if(platform == 1){
		geminiUpgradeHeader = (UPGRADE_HEADER)result.getValue();
	  }else if(platform == 2){
		leoUpgradeHeader = (UPGRADE_HEADER)result.getValue();
	  }
	  
	  ByteBuffer upgradeFileByteBuf = getFileByteBuffer(filename);
	  if( upgradeFileByteBuf == null){
		  Debug.D3_COMM("ERROR: failed to retrieve file content");
		  throw new IOException("Failed to retrieve content from upgrade file <"+filename+">");
	  }else{
		  Debug.D3_COMM("OK. retrieved file content of size = " + upgradeFileByteBuf.capacity());
	  }
	  
	  Debug.D3_COMM("capacity = " + upgradeFileByteBuf.capacity());
	  Debug.D3_COMM("remaining = " + upgradeFileByteBuf.remaining());
	  Debug.D3_COMM("position = " + upgradeFileByteBuf.position());
	  Debug.D3_COMM("limit = " + upgradeFileByteBuf.limit());
	  
	  Debug.D3_COMM(msgPrefix + " ... retrieved and validated upgrade file");
	  
	  
	  // The result object returned by isValidUpgradeFile is reused; its value changes from the
	  // header to the file content buffer.
	  result.setReturnStatus(true);
	  result.setValue(upgradeFileByteBuf);
	  
	  return result;
  }
  
  /**
   * Unlike retrieveAndValidateFile, only existence is checked. The file is not checked for size or
   * header, and no header is cached.
   */
  public static ApResult apRetrieveAndValidateFile(String filename) throws IOException {
	  ApResult result = new ApResult();
	  String msgPrefix = "FtConnectionMgr::apRetrieveAndValidateFile:";
	  
	  // file exists?
	  File upgradeFile = new File(filename );
	  
	  if(!upgradeFile.exists()){
		ApLogManager.info(msgPrefix + " file does NOT exist: " + filename);
		result.setReturnStatus(false);
		result.setReturnMessage("Upgrade file does NOT exist: " + filename);
		return result;
	  }
	  
	  ByteBuffer upgradeFileByteBuf = getFileByteBuffer(filename);
	  if( upgradeFileByteBuf == null){
		  ApLogManager.info("ERROR: failed to retrieve file content");
		  throw new IOException("Failed to retrieve content from upgrade file <"+filename+">");
	  }else{
		  ApLogManager.info("OK. retrieved file content of size = " + upgradeFileByteBuf.capacity());
	  }
	  
	  ApLogManager.info("capacity = " + upgradeFileByteBuf.capacity());
	  ApLogManager.info("remaining = " + upgradeFileByteBuf.remaining());
	  ApLogManager.info("position = " + upgradeFileByteBuf.position());
	  ApLogManager.info("limit = " + upgradeFileByteBuf.limit());
	  
	  ApLogManager.info(msgPrefix + " ... retrieved and validated upgrade file");
	  
	  
	  result.setReturnStatus(true);
	  result.setValue(upgradeFileByteBuf);
	  
	  return result;
  }
  
  /**
   * Same as apRetrieveAndValidateFile, only existence is checked, and the result type is
   * ControllerResult.
   */
  public static ControllerResult ControllerRetrieveAndValidateFile(String filename) throws IOException {
	  ControllerResult result = new ControllerResult();
	  String msgPrefix = "FtConnectionMgr::apRetrieveAndValidateFile:";
	  
	  // file exists?
	  File upgradeFile = new File(filename );
	  
	  if(!upgradeFile.exists()){
		ControllerLogManager.info(msgPrefix + " file does NOT exist: " + filename);
		result.setReturnStatus(false);
		result.setReturnMessage("Upgrade file does NOT exist: " + filename);
		return result;
	  }
	  
	  ByteBuffer upgradeFileByteBuf = getFileByteBuffer(filename);
	  if( upgradeFileByteBuf == null){
		  ControllerLogManager.info("ERROR: failed to retrieve file content");
		  throw new IOException("Failed to retrieve content from upgrade file <"+filename+">");
	  }else{
	      ControllerLogManager.info("OK. retrieved file content of size = " + upgradeFileByteBuf.capacity());
	  }
	  
	  ControllerLogManager.info("capacity = " + upgradeFileByteBuf.capacity());
	  ControllerLogManager.info("remaining = " + upgradeFileByteBuf.remaining());
	  ControllerLogManager.info("position = " + upgradeFileByteBuf.position());
	  ControllerLogManager.info("limit = " + upgradeFileByteBuf.limit());
	  
	  ControllerLogManager.info(msgPrefix + " ... retrieved and validated upgrade file");
	  
	  
	  result.setReturnStatus(true);
	  result.setValue(upgradeFileByteBuf);
	  
	  return result;
  }
	
  /**
   * Splits x into big-endian byte order: for x = 0x01020304 the array becomes {0x01, 0x02, 0x03,
   * 0x04}. The array is local to this method.
   */
  public static void htonl(int x) {
    byte[] nativeOrderedArr = new byte[4];
  
	nativeOrderedArr[3] = (byte) (x & 0xff);              // least significant byte
    
    // most significant byte; `& 0xff' limits the result to one byte
    nativeOrderedArr[0] = (byte)((x >> 24) & 0xff);
    
    // same allocation as above is used
    nativeOrderedArr[1] = (byte)((x >> 16) & 0xff);
    nativeOrderedArr[2] = (byte)((x >> 8) & 0xff);  
  }
  
  public boolean isEnableHeadNodeDownMessages() {
    return enableHeadNodeDownMessages;
  }

  public void setEnableHeadNodeDownMessages(boolean enableHeadNodeDownMessages) {
    this.enableHeadNodeDownMessages = enableHeadNodeDownMessages;
  } 
  
  /**
   * Place a received signal message (header and body) to the received list
   * if the transaction id is expected.
   * 
   * @param msgHeader
   *          - message header.
   * @param msgBody
   *          - message body.
   * @param connection
   *          - FtConnection object which received the message.
   *          
   * @return nothing
   *          
   * */
  
  public void setRecvMsg(FtMsgHeader msgHeader, FtMsgBody msgBody, FtConnection connection){
	String msgPrefix = "FtConnectionMgr::setRecvMsg:";
	
	// check whether it is a valid message
	if(msgHeader == null){
	  Debug.D0_COMM(msgPrefix + " NULL message header received.  Invalid operation.");
	  return;
	}
	
	// check whether it is an ACK (9) or NACK (10)
	if(!((msgHeader.getCmdType() == 9)||(msgHeader.getCmdType() == 10))){
	  Debug.D3_COMM(msgPrefix + " Received message is not ACK nor NACK.  Ignore.");
	  return;
	}
	
	// It is an ACK or NACK message. Continue to place the message
	// in the registered list for pending received messages.
	// if so, wake up all threads waiting for receiving message
	// Each thread waking up needs to remove the expected message from the list.
	
	Debug.D3_COMM(msgPrefix + " synchronized on received message: transId=" + 
			msgHeader.getTransId() + ",size=" + this.receivedSyncMsgs.size());
	synchronized(getRecvMsgLock()){
	  // Only replies that a caller registered through addPendingRecvMsg are kept. The null
	  // placeholder is swapped for the message, and the id is dropped from the connection's
	  // pending list because it is answered.
	  if(this.receivedSyncMsgs.containsKey(msgHeader.getTransId())){
	    // a thread is waiting for a message with this transId
	    // need to save the message header to hash table
		this.receivedSyncMsgs.remove(Integer.valueOf(msgHeader.getTransId()));
		FtMessage newSyncMsg = new FtMessage(msgHeader, msgBody, connection);
		newSyncMsg.setMsgType(2);
	    this.receivedSyncMsgs.put(msgHeader.getTransId(), newSyncMsg);
	    // remove this transaction id from the list of transactions
	    // for removal when the connection goes down
	    if(connection != null){
	      connection.removePendingTransId(msgHeader.getTransId());
	    }
	    Debug.D3_COMM(msgPrefix + " save message in hash map(size="+this.receivedSyncMsgs.size()+") *** notify all ***");
	    // Wakes every waiter on the lock; each one checks whether its own transId now holds a
	    // message.
	    getRecvMsgLock().notifyAll();
	  }else{
	    Debug.D3_COMM(msgPrefix + " not a message that is being waited for.  *** pass ***");
	  }
	}
	
  }
  
  /**
   * Registers transId as pending with a null placeholder. setRecvMsg drops any ACK/NACK whose
   * transId is not already a key, so this must run before the request is sent, or a fast reply is
   * lost.
   */
  public void addPendingRecvMsg(int transId, FtConnection connection){
    String msgPrefix = "FtConnectionMgr::addPendingRecvMsg:";
	synchronized(getRecvMsgLock()){
      this.receivedSyncMsgs.put(transId, null);
      Debug.D3_COMM(msgPrefix + " adding transId " + transId + " to hash map(size="+this.receivedSyncMsgs.size()+")" + this.receivedSyncMsgs);
      if(connection != null){
	    connection.addPendingTransId(transId);
      }
	}
  }
  
  public void removePendingRecvMsg(int transId){
    String msgPrefix = "FtConnectionMgr::removePendingRecvMsg:";
    synchronized ( getRecvMsgLock() ){
      Debug.D3_COMM(msgPrefix + " getting lock and removing transId " + transId + " from hash map(size="+this.receivedSyncMsgs.size()+")" + this.receivedSyncMsgs);
	  this.receivedSyncMsgs.remove(Integer.valueOf(transId));
	  Debug.D3_COMM(msgPrefix + " removed transId " + transId + " from hash map(size="+this.receivedSyncMsgs.size()+")" + this.receivedSyncMsgs);
    }
  }
  
  /**
   * Withdraws every Integer transId in the list; other element types are skipped. Waiters for
   * these ids are woken, find their key gone, and return null at once instead of waiting out their
   * timeout. An empty list changes nothing and wakes nobody.
   */
  public void removeListPendingRecvMsg(Vector transIdList){
    String msgPrefix = "FtConnectionMgr::removeListPendingRecvMsg:";
    int transId = 0;
    synchronized ( getRecvMsgLock() ){
      if(transIdList.size() > 0){
        Debug.D3_COMM(msgPrefix + " removing transId list (size=" + transIdList.size() + ") from hash map(size="+this.receivedSyncMsgs.size()+")" + this.receivedSyncMsgs);
        for(int i=0; i<transIdList.size(); i++){
          Object transIdObj = transIdList.get(i); 
          if(transIdObj instanceof Integer){
	        transId = ((Integer)transIdObj).intValue();
	        Debug.D3_COMM(msgPrefix + " removing transId "+transId);
	        this.receivedSyncMsgs.remove(Integer.valueOf(transId));
          }
        }
        Debug.D3_COMM(msgPrefix + " removed transId list (size=" + transIdList.size() + ") from hash map(size="+this.receivedSyncMsgs.size()+")" + this.receivedSyncMsgs + " *** notify all ***");
        getRecvMsgLock().notifyAll(); // wake up all thread to check if its message is done.
      }	  
    }
  }
  
  /**
   * Wait for a sync message to arrive. If no message arrives within
   * the timeout, return null.
   * 
   * @param transId
   *          - transaction id
   * @param timeoutMs
   *          - timeout value in ms
   * @return FtMessage - received message or null on time out
   * 
   */
  public FtMessage waitRecvMsg(int transId, long timeoutMs){
    // Waits until the reply for transId arrives, the transaction is withdrawn, or timeoutMs runs
    // out. It returns the message in the first case and null in the other two. On success the
    // entry is removed from the map. On timeout the null placeholder is left in place.
    String msgPrefix = "FtConnectionMgr::waitRecvMsgHeader:("+transId+")";
	FtMessage recvMsg = null;
	Debug.D3_COMM(msgPrefix + " synchronized on wait received message before for transId=" + transId);
	Object recvMsgObj = null;
	
	long startTime = System.currentTimeMillis();
	long elapsed = 0;
	long time2Wait = timeoutMs - elapsed;
	
	// lock on the received message lock
	synchronized (getRecvMsgLock()) {
	    // A key that is present with a null value means "registered but not yet answered". A
	    // missing key means nobody registered the id or it was withdrawn by
	    // removeListPendingRecvMsg, so there is nothing to wait for.
	    if (this.receivedSyncMsgs.containsKey(transId)){
	    	
	    	// check whether the message has already arrived
	    	recvMsgObj = this.receivedSyncMsgs.get(transId);
	    	if(recvMsgObj != null){
                Debug.D3_COMM(msgPrefix + " an object with transId="+transId +" is already received. size=" + this.receivedSyncMsgs.size());
          	    if(recvMsgObj instanceof FtMessage){
                  recvMsg = (FtMessage)recvMsgObj;
                  this.receivedSyncMsgs.remove(Integer.valueOf(transId));
                  Debug.D3_COMM(msgPrefix + " a message with transId=" + transId + " is already received.  No need to wait. size=" + this.receivedSyncMsgs.size());
     		      return recvMsg;  // Just return if it is holding a message already
          	    }
	    	}

	    }else{
	    	Debug.D0_COMM(msgPrefix + " no entry for pending transId=" + transId + "  No need to wait. size=" + this.receivedSyncMsgs.size());
	    	return null;
	    }
	    
	    do {
		  try {
			
		    Debug.D3_COMM(msgPrefix + " Start waiting " + time2Wait + " msec for receiving message."
			    	+ " hash map(size="+this.receivedSyncMsgs.size()+")");
		
	        // notifyAll in setRecvMsg wakes every waiter, not just this one, so after each wake-up
	        // the loop re-checks its own transId and waits again for the remaining time. A
	        // timeoutMs of 0 makes this an unbounded Object.wait(0). A negative value makes wait
	        // throw IllegalArgumentException, which is logged below.
	        getRecvMsgLock().wait(time2Wait);
	        elapsed = System.currentTimeMillis() - startTime;
		  
	        Debug.D3_COMM(msgPrefix + " Wait over."
			    + "  Check message header. Elapsed time=" + elapsed + " msec, hash map(size="+this.receivedSyncMsgs.size()+")");
		   } catch (Exception e1) {
		     Debug.error(e1);
		   }
    	
	       Debug.D3_COMM(msgPrefix + " hash map content: " + this.receivedSyncMsgs);

	      if (this.receivedSyncMsgs.containsKey(transId)){
	    	
	    	recvMsgObj = this.receivedSyncMsgs.get(transId);
	    	if(recvMsgObj != null){
              Debug.D3_COMM(msgPrefix + " an object with transId="+transId +" is received. size=" + this.receivedSyncMsgs.size());
        	  if(recvMsgObj instanceof FtMessage){
                recvMsg = (FtMessage)recvMsgObj;
                this.receivedSyncMsgs.remove(Integer.valueOf(transId));
                Debug.D3_COMM(msgPrefix + " Return a message with transId=" + transId + ". size=" + this.receivedSyncMsgs.size());
                return recvMsg;
        	  }
	    	}

	      } else {
	    	Debug.D0_COMM(msgPrefix + " no entry for pending transId=" + transId + "  No need to process or wait. size=" + this.receivedSyncMsgs.size());
	    	return null;
	      }
	      
	      // The remaining time is measured from the original start, so repeated wake-ups never
	      // stretch the total wait. For example, with timeoutMs 15000 and a wake-up at 4000 ms
	      // elapsed, the next wait is 11000 ms.
	      time2Wait = timeoutMs - elapsed;
	      
	    } while (time2Wait > 0);
     
	  }
      
	  Debug.D3_COMM(msgPrefix + " Waiting expired. timeout=" + timeoutMs + ",remaining_time=" + time2Wait + " => return null");
	  
	  // waiting time expired
	  return null;
	  
  }
  
  /**
   * Every access to receivedSyncMsgs synchronizes on this object, and wait/notifyAll use it as the
   * monitor.
   */
  public Object getRecvMsgLock(){
    return this.recvMsgLock;
  }
  
  /**
   * Returns the live map, not a copy. Callers that read or change it must hold getRecvMsgLock() to
   * stay consistent with the waiters.
   */
  public HashMap getReceivedSyncMsgs(){
    return this.receivedSyncMsgs;
  }
  
  /**
   * Change the mesh index from an old mesh index to a new mesh index.
   * If there exists a meshGroup for the new mesh index, close its connections,
   * and change the meshIndex in all connections in the mesh group
   *
   * @param newMeshIndex
   *          - new mesh index.
   * @param oldMeshIndex
   *          - old mesh index to be replaced.
   * 
   * */
  public void changeMeshIndex(int newMeshIndex, int oldMeshIndex){
    // Moves the group stored under oldMeshIndex to newMeshIndex. Any group already at newMeshIndex
    // has its connections closed first and is then overwritten by the put below.
    // closeConnectionGroup skips index 0, so a group at new index 0 is replaced without being
    // closed.
    String msgPrefix = "FtConnectionMgr::changeMeshIndex(new="+newMeshIndex+",old="+oldMeshIndex;
    
    // lookup for the meshConnGroup with the old mesh index
    FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(oldMeshIndex);
    if(meshConnGroup == null){
      Debug.D0_COMM(msgPrefix + " no mesh connection groud found for mesh index " + oldMeshIndex);
      return; // nothing to do
    }
    
    // close connections to all nodes in the group for the new mesh index
    if(this.meshConnGroupList.containsKey(newMeshIndex)){
      closeConnectionGroup(newMeshIndex);
    }
    
    // remove the old mesh connection group from old mesh entry first
    this.meshConnGroupList.remove(Integer.valueOf(oldMeshIndex));
    
    // change the mesh index for all connections
    meshConnGroup.setMeshIndexForAllConns(newMeshIndex);

    // place the mesh connection back to the meshConnGroupList
    this.meshConnGroupList.put(newMeshIndex, meshConnGroup);

  }

  /**
   * @param val the ctrlUpgradeSetAborted to set
   */
  public void setCtrlUpgradeSetAborted(boolean val) {
    this.ctrlUpgradeSetAborted = val;
  }

  /**
   * @return the ctrlUpgradeSetAborted
   */
  public boolean getCtrlUpgradeSetAborted() {
    return ctrlUpgradeSetAborted;
  }

  /**
   * Used to prevent THIS upgrade set being interruptted by new upgrade set
   * while active currently.
   * 
   * @param val
   *          the apUpgradeSetAborted to set
   */
  public void setApUpgradeSetAborted(boolean val) {
    this.apUpgradeSetAborted = val;
  }

  /**
   * Used to prevent THIS upgrade set being interruptted by new upgrade set
   * while active currently.
   * 
   * @return the apUpgradeSetAborted
   */
  public boolean getApUpgradeSetAborted() {
    return this.apUpgradeSetAborted;
  }
  
  /**
   * @param val the cisUpgradeSetAborted to set
   */
  public void setCisUpgradeSetAborted(boolean val) {
    this.cisUpgradeSetAborted = val;
  }

  /**
   * @return the cisUpgradeSetAborted
   */
  public boolean getCisUpgradeSetAborted() {
    return this.cisUpgradeSetAborted;
  }
}
