package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;
import com.renrator.smt.util.RenratorUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class handles the connection to a particular host.
 */
public class FtConnection implements FtReadWriteSelectorHandler{
  
  // connection-related parameters
  // CONNECT_TIMEOUT is how long it takes for SMT to assume that
  // it's not going to connect.
  // SO_TIMEOUT is how long SMT waits for data on an established connection
  // until it gives up.
  protected static int CONNECT_TIMEOUT = 15000;
  /**
   * Both timeouts are static and not final, so assigning either one changes it for every
   * connection in the process.
   */
  protected static int SO_TIMEOUT = 30000; 
  
  public static int TRANS_ID = 0;
  
  public static int SMT_PORT = 26144;
  
  public static int MNU_PORT = 6610;  
  public static int MNK_PORT = 6613;
  
  /**
   * These codes index CONNECTION_TYPE_STRINGS in dump(), so a new type needs a matching string at
   * the same position.
   */
  public static final int CONNECTION_TYPE_DEFAULT = 0;
  public static final int CONNECTION_TYPE_LOGIN = 1;
  public static final int CONNECTION_TYPE_NODE_TCP = 2;
  public static final int CONNECTION_TYPE_HOST_UDP = 3;
  public static final int CONNECTION_TYPE_SECURE_LOGIN = 4;
  
  protected int meshIndex;
  
  protected String mHost;
  protected int mPort;
  protected int mConnectionType;
  protected FtConnectionMgr mConnMgr;
  protected SocketChannel mChannel;
  protected Socket mSocket;
  protected DataInputStream mIn;
  protected DataOutputStream mOut;
  protected boolean mIsOpen;
  protected String mNodeIpAddr;
  /**
   * Guarded by mObjectLock. Entries that are not FtConnectionListener are skipped when listeners
   * are notified.
   */
  protected Vector mListenerCollection;
  // Used to synchronize access to the listener collection
  protected Object mObjectLock = new String("FtConnection_objectLock");
  
  // Hold list of transaction IDs that are waiting for a response
  // This is used to be notified when a connection is closed, so that
  // we can notify any pending thread that it's waiting for a response 
  // that's never going to come back.
  private Vector pendingTransIds;
  
  // Reason why the connection closes
  public static final int REASON_NONE = 0;
  /**
   * These codes also index REASON_CODE_STRINGS, so both lists must stay in the same order.
   */
  public static final int REASON_EOF = 1;
  public static final int REASON_EXCEPTION = 2;
  public static final int REASON_SW_FORCE = 3;      // force socket to close
  public static final int REASON_UNTRUSTED = 4;    // cancelled due to untrusted host
  public static final int REASON_USER_OP = 5;       // user manually closes connection
  
  /**
   * REASON_MAX is only an upper bound: setReasonCode rejects it and every value above it.
   */
  public static final int REASON_MAX = 6;
  
  public static String[] REASON_CODE_STRINGS = {
    "REASON_NONE",
    "REASON_EOF",
    "REASON_EXCEPTION",
    "REASON_SW_FORCE",
    "REASON_UNTRUSTED",
    "REASON_USER_OP",
    "REASON_MAX"
  };
  
  public static String[] CONNECTION_TYPE_STRINGS = {
    "CONNECTION_TYPE_DEFAULT",
    "CONNECTION_TYPE_LOGIN",
    "CONNECTION_TYPE_NODE_TCP",
    "CONNECTION_TYPE_HOST_UDP",
    "CONNECTION_TYPE_SECURE_LOGIN",
  };
  
  private int reasonCode = REASON_NONE;
  
  /**
   * Opens no socket. The channel stays null and mIsOpen stays false until something connects.
   */
  public FtConnection(int meshIndex, String host, int port, String nodeIpAddr, FtConnectionMgr connMgr) throws IOException {
    String fn = "FtConnection::FtConnection:";
    Debug.D3_COMM(fn + "");
    
    this.meshIndex = meshIndex;
    
    mHost = host;
    mPort = port;
    mConnMgr = connMgr;
    
    mChannel = null;
    mIsOpen = false;
    mNodeIpAddr = nodeIpAddr;
    mConnectionType = FtConnection.CONNECTION_TYPE_DEFAULT;
    mListenerCollection = new Vector();
    
    pendingTransIds = new Vector();
  }
   
  /**
   * Does nothing in this class.
   */
  public void registerSelector() {};
 
  
  
  /**
   * Hook for establishing a socket connection to the provided host and port.
   * Does nothing in this class.
   * 
   * @param meshIndex
   * @param host
   * @param port
   * @throws IOException
   */
  public void connect(int meshIndex, String host, int port) throws IOException {
  }
 
  /**
   * Creates data output stream from input socket.
   * 
   * @param sock Input socket.
   * @return DataOutputStream 
   */
  public DataOutputStream createDataOutputStream(Socket sock) {
    // A null socket and a failed getOutputStream both return null, so callers cannot tell the two
    // cases apart.
    if(sock == null) {
      return null;
    }
    else {
      try {
        return new DataOutputStream(sock.getOutputStream());
      } 
      catch(IOException ioe) {
        return null;
      }
    }
  }
  
  /**
   * Creates data input stream from input socket.
   * 
   * @param sock Input socket.
   * @return DataInputStream 
   */
  public DataInputStream createDataInputStream(Socket sock) {
    if(sock == null) {
      return null;
    }
    else {
      try {
        // The buffer lets small DataInputStream reads be served from memory rather than each
        // reading the socket.
        return new DataInputStream(new BufferedInputStream(sock.getInputStream()));
      } 
      catch(IOException ioe) {
        return null;
      }
    }
  }
  
  public DataInputStream getInputStream() {
    return mIn;
  }
  
  public DataOutputStream getOutputStream() {
    return mOut;
  }
  
  public SocketChannel getChannel() {
    return mChannel;
  }
  
  public Socket getSocket() {
    return mSocket;
  }
  
  public int getMeshIndex() {
    return meshIndex;
  }
  
  public void setMeshIndex(int newMeshIndex) {
    this.meshIndex = newMeshIndex;
  }
  
  public String getHost() {
    return mHost;
  }
  
  public String getNodeIpAddr() {
    return mNodeIpAddr;
  }
  
  public int getNodeIpAddrInt() {
	    int ipAddr = 0;
	    try {
	      InetAddress address = InetAddress.getByName(mNodeIpAddr);
	      byte ip[] = address.getAddress();
	  
	      for (int i = 0; i < ip.length; i++) {
	        // The & 255 undoes sign extension of Java's signed byte. Without it, 192 would become
	        // -64 and set every high bit.
	        ipAddr |= ((ip[i] & 255) << (8*(4 - i - 1)));
	      }
	    } catch (Exception e) {
	      Debug.error(e);
	    }
	    
	    // A failed lookup also returns 0, the same value as 0.0.0.0.
	    return ipAddr;
	  }

  
  public FtConnectionMgr getMConnMgr() {
	return mConnMgr;
  }

public void setNodeIpAddr(String nodeIpAddr) {
    mNodeIpAddr = nodeIpAddr;
  }
  
  public int getConnectionType() {
    return this.mConnectionType;
  }
  
  public void setConnectionType(int connectionType) {
    this.mConnectionType = connectionType;
  }
  
  public void dump() {
    // mConnectionType must stay within 0..4 here. setConnectionType does not check the range, and
    // an index outside it throws.
    Debug.D3_COMM("FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType]);
    Debug.D3_COMM("FtConnection.mHost              = " + mHost);
    Debug.D3_COMM("FtConnection.mPort              = " + mPort);
    Debug.D3_COMM("FtConnection.mNodeIpAddr        = " + mNodeIpAddr);
    if (mChannel != null) {
      Debug.D3_COMM("FtConnection.mChannel           = " + mChannel);
    }
    if (mSocket != null) {
      Debug.D3_COMM("FtConnection.mSocket            = " + mSocket);
    }
  }
  
  public boolean isOpen() {
    return mIsOpen;
  }
  
  /**
   * This overloads rather than overrides Object.equals, so Vector.contains and remove still
   * compare by identity. The port is not compared.
   */
  public boolean equals(FtConnection connection) {
    if (connection == null) {
      return false;
    }
    
    if (this.getNodeIpAddr().equals(connection.getNodeIpAddr()) &&
        this.getHost().equals(connection.getHost()) &&
        this.getConnectionType() == connection.getConnectionType()) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Acts only when a channel exists. The channel is closed whether or not it is connected; that
   * check only picks the log line.
   */
  public void close() {
    String fn = "FtConnection::close:" + mNodeIpAddr;
    Debug.D3_COMM(fn + ": closing connection to host=" + mHost + ", port=" + mPort);
    if (mChannel != null) {
    if (mChannel.isConnected()) {
      Debug.D3_COMM(fn + ": channel is connected. => close.");
    } else {
      Debug.D3_COMM(fn + ": channel is not connected. => ignore close.");
    }
    try {
      Debug.D3_COMM(fn + ": Before close. channel = " + mChannel);
      // Closes the channel, then the socket. If either throws, the fields keep their values and no
      // listener is notified.
      mChannel.close();
      Debug.D3_COMM(fn + ": After close. channel = " + mChannel);
      
      // Close the socket associated with this channel
      Debug.D3_COMM(fn + ": Before close. socket = " + mSocket);
      mSocket.close();
      Debug.D3_COMM(fn + ": After close. socket = " + mSocket);
      
      mChannel = null;
      mSocket = null;
      mIn = null;
      mOut = null;
      mIsOpen = false;
      // Runs after the fields are cleared, so listeners already see isOpen() as false.
      notifyConnClosed();
      
      //TODO: Check from where close is called. If somebody else closes this
      // connection, then we may need to remove this from connection list in
      // connection manager as well
    } catch (Exception e) {
      Debug.D3_COMM("FtConnection::close: " + e);
      Debug.error(e);
    }
    } else {
      Debug.D3_COMM(fn + ": channel is already null");
    }
  }
  
  public void registerListener(FtConnectionListener listener) {
    String fn = "FtConnection::registerListener:" + mNodeIpAddr;
    // Changes to the list and notifications share mObjectLock, so another thread cannot alter the
    // list during a notification.
    synchronized (mObjectLock) {
      if (listener != null)
        mListenerCollection.add(listener);
      Debug.D4_COMM("----------------------------------------------------------------");
      Debug.D4_COMM("Added a new Listener " + listener.toString());
      for (int i = 0; i < mListenerCollection.size(); i++) {
        Debug.D4_COMM("Listener [" + i + "] = " + mListenerCollection.elementAt(i).toString());
      }
      Debug.D4_COMM("----------------------------------------------------------------");
    }
  }
  
  public void deregisterListener(FtConnectionListener listener) {
    synchronized (mObjectLock) {
      // Vector.remove drops only the first equal entry. A listener registered twice must be
      // removed twice.
      if (listener != null)
        mListenerCollection.remove(listener);
    }
  }
  
  public void notifyMsgReceived(FtMsgHeader msgHeader, FtMsgBody msgBody) {
    String fn = "FtConnection::notifyMsgReceived:" + mNodeIpAddr;
    int count = 0;
    
    if (msgHeader != null) {
      msgHeader.dump();
    }
    if (msgBody != null) {
      msgBody.dump();
    }
    
    synchronized (mObjectLock) {
      if (mListenerCollection != null) {
        // The snapshot allows a listener to deregister during messageReceived. Callbacks still run
        // under mObjectLock, so a slow listener delays registration on this connection.
        Object [] listeners = mListenerCollection.toArray();
        for (Object obj: listeners) {
          count++;
          if (obj instanceof FtConnectionListener) {
            // count is 1-based, so log indices start at 1 rather than 0.
            Debug.D3_COMM(fn + ": Notify listener [" + count + "] ... notify ");
            FtConnectionListener listener = (FtConnectionListener)obj;
            listener.messageReceived(this, msgHeader, msgBody);
          } else {
            Debug.D3_COMM(fn + ": Notify listener [" + count + "] ... WARNING - invalid listener found.");
          }
        }
      }
    }
  }
      
  public void notifyConnClosed() {
    synchronized (mObjectLock) {
      if (mListenerCollection != null) {
        // This iterates the live list. Listeners must not register or deregister from
        // connectionClosed, or the iterator throws ConcurrentModificationException.
        Iterator i = mListenerCollection.iterator();
        while(i.hasNext()) {
          Object obj = i.next();
          if (obj instanceof FtConnectionListener) {
            FtConnectionListener listener = (FtConnectionListener)obj;
            listener.connectionClosed(this);
          }
        }
      }
    }
  }
  
  /**
   * Here a timeout is only logged; listeners are not told.
   */
  public void notifyConnTimeout() {
    String fn = "FtConnection::notifyConnTimeout: " + getNodeIpAddr();
    Debug.D3_COMM(fn + ": connection to REMOTE NODE timeout.");
    // Do nothing else for default FtConnection class.
  }
  
  public void notifyConnException(Exception e) {
    synchronized (mObjectLock) {
      if (mListenerCollection != null) {
        // Live iteration again. connectionException must not change the listener list.
        Iterator i = mListenerCollection.iterator();
        while(i.hasNext()) {
          Object obj = i.next();
          if (obj instanceof FtConnectionListener) {
            FtConnectionListener listener = (FtConnectionListener) obj;
            listener.connectionException(this, e);
          }
        }
      }
    }
  }
  
  public void handleSocketException(Exception e) {
    
  }
  
  public void sendMessageAsync(FtMsgHeader header, FtMsgBody body) throws IOException {
    String fn = "FtConnection::sendMessage:" + mNodeIpAddr;
    Debug.D3_COMM(fn + " send message to " + getNodeIpAddr());
  }
  
  public FtMsgHeader readMsgHeader() throws IOException {
    String fn = "FtConnection::readMsgHeader:" + mNodeIpAddr;
    FtMsgHeader retHeader = null;
    
    // A missing channel returns null, so callers must treat null as "nothing read".
    if (mChannel == null){
      Debug.D3_COMM(fn + ": empty input stream or output stream");
      return retHeader;
    }
        
    retHeader = FtMsgHeader.readHeader(this);
    return retHeader;
  }
  
  public FtConnectionMessage sendMessageSync(FtMsgHeader msgHeader, FtMsgBody msgBody, 
                                           int timeout, int maxRetry, boolean retryOnNack) throws IOException {
    String fn = "FtConnectionMgr::sendMessageSync:";
    return null;
  }
  
  public int txMessageAsync(FtMsgHeader msgHeader, FtMsgBody msgBody) throws IOException {
    String fn = "FtConnection::txMessageAsync:";

    return 0;
  }
  
  public int txMessageSync(FtMsgHeader msgHeader, FtMsgBody msgBody) throws IOException {
    String fn = "FtConnection::txMessageSync:";
    
    return 0;
  }
  
  public FtConnectionMessage rxMessageAsync(int transId, FtMsgHeader msgHeader, FtMsgBody msgBody, 
                                            int timeout, int maxRetry, boolean retryOnNack) throws IOException {
    String fn = "FtConnection::rxMessageAsync:";
    
    return null;
  }
  
  public FtConnectionMessage rxMessageSync(int transId, FtMsgHeader msgHeader, FtMsgBody msgBody, 
                                            int timeout, int maxRetry, boolean retryOnNack) throws IOException {
    String fn = "FtConnection::rxMessageSync:";
    
    return null;
  }
  
  public FtMsgBody readMsgBody(FtMsgHeader msgHeader) throws IOException {
    String fn = "FtConnection::readMsgBody:" + mNodeIpAddr;
    FtMsgBody retBody = null;
    
    if (msgHeader == null) {
      Debug.D3_COMM(fn + ": empty message header");
      return retBody;
    }
    
    if (mChannel == null) {
      Debug.D3_COMM(fn + ": empty socket channel");
      return retBody;
    }
    
    int length = msgHeader.getLength(); 
    // A zero or negative length returns a null body, not an empty one.
    if (length > 0) {
      Debug.D3_COMM(fn + ": reading " + msgHeader.getLength() + " bytes");
      retBody = FtMsgBody.readBody(this, length);
    } else {
      Debug.D3_COMM(fn + ": receiving empty body.  Continue.");
    }
    
    return retBody;
  }
  
  /**
   * Returns null for a null header. The reply clones the request, carries no body, and keeps the
   * original command in lastCmd.
   */
  protected FtMsgHeader generateErrorMsg(FtMsgHeader retHeader) {
    FtMsgHeader msgHeader = null;
    
    if (retHeader != null) { 
      msgHeader = retHeader.cloneHeader();
      msgHeader.setLength(0);
      
      // Swap the command type in the message header so client may 
      // recognized the response/message
      msgHeader.setLastCmd(retHeader.getCmdType());
      msgHeader.setCmdType(1);
      msgHeader.setErrorCode(2);
    }
    
    return msgHeader;
  }
  
  public void handleRead() throws IOException {
    String fn = "FtConnection::handleRead:" + mNodeIpAddr;
    Debug.D3_COMM(fn);
  }
  
  public void handleWrite() {
    Debug.D3_COMM("FtConnection::handleWrite");
  }
    
  public void reactivateReading() throws IOException {
   
  }
  
  public static int getNewTransactionId(int meshIndex) {
    return RenratorUtil.getNewTransactionId(meshIndex);
  }
  
  public static int getNewCtrlTransactionId(int ctrlIndex) {
    return RenratorUtil.getNewCtrlTransactionId(ctrlIndex);
  }
    
  /**
   * Find a pending transaction ID in the Vector.
   * @param transId
   * @return true if the transaction ID is pending
   */
  public boolean findPendingTransId(int transId) {
    // Values are boxed Integers compared with equals, so a fresh box matches one stored earlier.
    return pendingTransIds.contains(new Integer(transId));
  }
  
  /**
   * Add a pending transaction ID into the store.
   * 
   * @param transId
   */
  public void addPendingTransId(int transId) {
    // Duplicates are allowed, and each remove deletes only one copy.
    pendingTransIds.add(new Integer(transId));
  }
  
  /** 
   * Remove the pending transaction ID from the local store. Normally, this will
   * be called after a transaction get a reponse from Remote Node or we do not 
   * want to handle it.  
   * 
   * @param transId
   */
  public void removePendingTransId(int transId) {
    // Boxing selects remove(Object). Passing the bare int would call remove(int index) and delete
    // by position.
    pendingTransIds.remove(new Integer(transId));
  }
  
  public void removeAllPendingTransIds() {
    String fn = "FtConnection::removeAllPendingTransIds:";
    int size = pendingTransIds.size();
    if (size > 0) {
      Debug.D3_COMM(fn + " Need to remove " + size + " transaction IDs");
      // Must run before removeAllElements, or the manager would receive an empty list. This uses
      // the singleton, not mConnMgr.
      FtConnectionMgr.getInstance().removeListPendingRecvMsg(pendingTransIds);
      pendingTransIds.removeAllElements();
    }
  }
  
  /**
   * Set the reason code for connection closing
   * @param reason
   */
  public void setReasonCode(int reason) {
    // Out-of-range values are ignored and the previous code is kept.
    if (reason >= FtConnection.REASON_NONE && reason < FtConnection.REASON_MAX) {
      this.reasonCode = reason;
    }
  }
  
  /**
   * Get the reason code for connection closing.
   * @return the reason code
   */
  public int getAndResetReasonCode() {
    return this.reasonCode;
  }
  
  /**
   * Use getLocalAddress to determine the IP address that this socket may
   * communicate locally with remote nodes in the mesh.
   */
  public String getLocalAddress() {
    // Returns an empty string, never null, when no open socket exists.
    String ipStr = "";
    // Socket not available
    if (mSocket == null) {
      return ipStr;
    }
    
    if (mSocket.isClosed()) {
      // Socket is closed.. or not established yet
      return ipStr;
    }
    
    InetAddress ipAddr = mSocket.getLocalAddress();
    ipStr = ipAddr.getHostAddress();
    
    return ipStr;
  }
  
  public static void main(String args[]) {
    String remoteHost = "192.168.1.103";
    
    int MAX_TRANSACTION_ID = 25;
    Debug.D3_COMM("MAX_TRANSACTION_ID = " + MAX_TRANSACTION_ID);
  }
}
