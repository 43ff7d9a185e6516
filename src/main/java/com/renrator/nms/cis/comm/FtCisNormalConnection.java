/*
 * Keeps one blocking TCP connection to a CIS node and exchanges messages made of a header and an
 * optional body over it. Every outbound message is written by txMessageAsync while holding a send
 * lock. A synchronous send first registers its transaction id with FtConnectionMgr, then writes,
 * then waits for a reply whose lastCmd matches the command it sent, and resends on timeout.
 * handleRead reads a header and its body while holding a read lock and passes them to
 * notifyMsgReceived. When a read fails, it passes an error reply built from the last sent header
 * instead, and the header field carries that header between the two paths. downloadFile uses the
 * synchronous send to push a buffer as a 104-byte header message, fixed-size chunks, a remainder
 * and a finish message, and reports progress to CisDataCollection.
 */
package com.renrator.nms.cis.comm;

import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtThreadMgr;
import com.renrator.nms.util.Debug;

import java.io.EOFException;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class FtCisNormalConnection extends FtConnection
{
	/**
	 * Built with new String so each connection gets its own monitor; a bare literal is interned
	 * and would be one lock shared by every instance. It keeps a header and its body read together
	 * in handleRead.
	 */
	private String readLock = new String("ReadLock");

  /**
   * A distinct object for the same reason. It is held while a header and its body are written, so
   * two senders cannot interleave their bytes on the socket.
   */
  private String sendLock = new String("SendLock");

  /**
   * Last header handed to sendMessageAsync or sendMessageSync. handleRead clones it into an error
   * reply when a read fails, then resets it to null.
   */
  private FtMsgHeader header;

  //================================================================
  //      PUBLIC OPERATIONS
  //================================================================

  public FtCisNormalConnection( int connectionType, String host,
      int port, String nodeIpAddr, FtConnectionMgr connectionMgr) throws IOException
  {
    super( connectionType, host, port, nodeIpAddr, connectionMgr);
    header = null;
    String logPrefix = "FtCisNormalConnection::FtNormalConnection:";

    CisLogManager.info(logPrefix + "");
    try{
      connect( host , port);
    }catch(Exception e){
      // Any failure from connect, including its own IOException, is rewrapped here with host and
      // port, and the cause's message is appended right after the port.
      throw new IOException(  "[" + logPrefix + ": Fail to set up connection to " +mHost + ","+mPort+e.getMessage()+"]");
    }
  }

  /**
   * Called by connect.
   * When the socket channel has been created, must register it with its thread Reactor.
   */
  public void registerSelector()
  {
    String logPrefix = "FtCisNormalConnection::registerSelector:" + mNodeIpAddr;

    CisLogManager.info(logPrefix + "");

    // Returns with only a log when the channel is missing or closed, so connect gets no exception
    // and goes on to set mIsOpen.
    if(mChannel == null){
      CisLogManager.severe(logPrefix + "error - null socket channel.");
      return;
    } else if(!mChannel.isOpen()){
      CisLogManager.severe(logPrefix + "error - socket channel not open.");
      return;
    }

    // register new connection with the Thread Manager
    FtThreadMgr.getInstance().registerSelectorThread(this);

  } // registerSelector


  /**
   * Called by constructor .
   */
  public void connect(String mHost, int mPort) throws IOException
  {
    String logPrefix = "FtCisNormalConnection::connect:";
    this.mHost = mHost;
    this.mPort = mPort;
    
    // Reconnecting an existing object first runs close, which also fires notifyConnClosed for the
    // old channel.
    if(mChannel != null){
      close();
    }

    mChannel = null;
    mIsOpen = false;

    try
    {
      // SocketChannel.open gives a blocking channel, and connecting through its socket waits at
      // most CONNECT_TIMEOUT ms.
      mChannel = SocketChannel.open();
      mChannel.socket().connect( new InetSocketAddress( this.mHost, this.mPort), FtConnection.CONNECT_TIMEOUT);
      mChannel.socket().setSoTimeout(FtConnection.SO_TIMEOUT);
      // Registration comes before the flag is set, so mIsOpen is true only once the channel is
      // both connected and handed to the thread manager.
      registerSelector();
      mIsOpen = true;
    }
    catch ( Exception e)
    {
      CisLogManager.info("FtCisNormalConnection::connect:" + e);
      // The partly opened channel is closed so a failed attempt keeps no descriptor. A close error
      // is dropped because the connect failure is what gets reported.
      if (mChannel != null) {
        try {
          mChannel.close();
        } catch (IOException ce) {}
        mChannel = null;
      }

      throw new IOException(logPrefix + " failed to connect to host=" + mHost + ",port=" + mPort);
    }
    finally
    {
    
      // Runs even when connect throws. mChannel is then null, so mSocket is cleared.
      if (mChannel != null) {
        mSocket = mChannel.socket();
        mSocket.setSoTimeout(FtConnection.SO_TIMEOUT);
        // With on set to false the linger value is ignored, and closing the socket returns at
        // once.
        mSocket.setSoLinger(false, -1);
        // mOut and mIn are cleared on both paths, so stream references never carry over into a new
        // connection.
        mOut = null;
        mIn = null;
      }
      else{
        mSocket = null;
        mOut = null;
        mIn = null;
      }
      CisLogManager.info("Exit: <" + logPrefix + ">: mIsOpen=" + mIsOpen);
    }
  }


  public void dump()
  {
    // CONNECTION_TYPE_STRINGS is indexed by the type, so mConnectionType must be a valid index
    // into it.
    CisLogManager.info("FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType]);
    CisLogManager.info("FtConnection.mHost              = " + mHost);
    CisLogManager.info("FtConnection.mPort              = " + mPort);
    CisLogManager.info("FtConnection.mNodeIpAddr        = " + mNodeIpAddr);
    if ( mChannel != null)
      CisLogManager.info("FtConnection.mChannel           = " + mChannel);
    if ( mSocket != null)
      CisLogManager.info("FtConnection.mSocket            = " + mSocket);
  }


  /*
   * Query if the connection is open.
   */
  public boolean isOpen()
  {
    // Returns the flag that connect sets and close clears, not a live check of the socket. A peer
    // that has gone away leaves it true until close runs.
    return mIsOpen;
  }


  /**
   * Overloads rather than overrides Object.equals, so only callers whose argument has static type
   * FtConnection reach it. Two connections match on node IP and host alone, whatever their port or
   * type.
   */
  public boolean equals( FtConnection connection)
  {
    // handle case where input is empty
    if ( connection == null)
      return false;

    // compare remote Ip address and host
    if (    this.getNodeIpAddr().equals( connection.getNodeIpAddr())
         && this.getHost().equals( connection.getHost()) )
      return true;
    else
      return false;
  }

  /**
   * Synchronized so closes from a read path and from socket errors run one after the other. The
   * later one sees mChannel null and only logs, so notifyConnClosed fires once per channel.
   */
  public synchronized void close()
  {
    String logPrefix = "FtCisNormalConnection::close:" + mNodeIpAddr;

    CisLogManager.info(logPrefix + ": closing connection to host=" + mHost + ", port=" + mPort);
    
    if(mChannel != null){
      // The connected state is only logged; closing goes ahead either way.
      if(mChannel.isConnected()){
        CisLogManager.info(logPrefix + ": channel is connected. => close.");
      } else{
        CisLogManager.info(logPrefix + ": channel is not connected. => ignore close.");
      }
      try{
        if(mSocket != null){
          CisLogManager.info(logPrefix + ": Before close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed());
          
          // shut down both directions, then close the socket; failures are ignored
          try{
            // Each shutdown has its own try, so a failure in one direction does not skip the other
            // direction or the close.
            mSocket.shutdownOutput();
          }catch (Exception ioe) {}

          try{
            mSocket.shutdownInput();
          }catch (Exception ioe) {}

          if ( !mSocket.isClosed()){
            try{
              mSocket.close();
            } catch (Exception ioe) {}
          }
          CisLogManager.info(logPrefix + ": After close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed() + ",channel.isOpen=" + mChannel.isOpen());
        }
        else{
          // Reached only when no socket was kept; closing a channel's socket above also closes
          // that channel.
          mChannel.close();
        }
        
        // Fields are reset and the close is announced only if nothing above threw. An exception
        // from mChannel.close lands in the catch, so mIsOpen stays unchanged and no notification
        // is sent.
        mChannel = null;
        mSocket = null;            
        mIn = null;
        mOut = null;
        mIsOpen = false;
        
        notifyConnClosed();
      } catch ( Exception e) {
        CisLogManager.info("FtCisNormalCollection::close: " + e);
        Debug.error(e);
      }
    }
    else{
      CisLogManager.info(logPrefix + ": channel is already null");
    }
  }

  public void handleSocketException( Exception e)
  {
    // handle generic exception
    String logPrefix = "FtCisNormalCollection::handleSocketException:" + getNodeIpAddr() + ":";

    Debug.error(e);
    // SocketTimeoutException is tested first because it is itself an IOException; with the
    // IOException branch first, a plain read timeout would fall to the IOException branch instead
    // of notifyConnTimeout.
    if ( e instanceof SocketTimeoutException)
    {
      CisLogManager.info( logPrefix + " SocketTimeoutException.  *** DON'T CLOSE ***");
      notifyConnTimeout();
    }
    else if ( e instanceof IOException)
    {
      CisLogManager.info( logPrefix + " IOException on connection");

      if ( e instanceof SocketException)
      {
        CisLogManager.info( logPrefix + " SocketException.  *** CLOSE ***");

        // The subtype only changes the log text; every SocketException reaches close below.
        if ( e instanceof BindException)
          CisLogManager.info( logPrefix + " BindException");
        else if ( e instanceof ConnectException)
          CisLogManager.info( logPrefix + " ConnectException");
        else if ( e instanceof NoRouteToHostException)
          CisLogManager.info( logPrefix + " NoRouteToHostException");
        else if ( e instanceof PortUnreachableException)
          CisLogManager.info( logPrefix + " PortUnreachableException");
        else
          CisLogManager.info( logPrefix + " UNKNOWN SocketException: " + e.getMessage());

        close();
      }
      else if ( e instanceof EOFException)
      {
        CisLogManager.info( logPrefix + " EOFException.  *** CLOSE ***");
        // End of stream means the peer's side is done, so the socket is released.
        close();
      }
      else
        CisLogManager.info( logPrefix + " UNKNOWN IOException .  *** DON'T CLOSE ***");
    }
    else
      CisLogManager.info( logPrefix + " UNKNOWN exception .  *** DON'T CLOSE ***");

  }

  public void sendMessageAsync( FtMsgHeader header, FtMsgBody body) throws IOException
  {
    String logPrefix = "FtCisNormalCollection::sendMessageAsync:" +mNodeIpAddr;

    CisLogManager.info(logPrefix + " send message to " + getNodeIpAddr());
    CisLogManager.info( header.toString());
    // Stored so a failed read in handleRead can answer this message with a generated error.
    this.header = header;
    txMessageAsync( header, body);
  }


  /*
  ** Send a msg header with optional msg body.
  */
  public int txMessageAsync( FtMsgHeader header, FtMsgBody body) throws IOException
  {
    String logPrefix = "FtCisNormalCollection::txMessageAsync:" + mNodeIpAddr;

    CisLogManager.info(logPrefix + " send message to " + getNodeIpAddr());

    // Checks run in order header, socket, open flag, and each failure throws before any byte is
    // written.
    if ( header == null){
      CisLogManager.severe(logPrefix + ": empty message header");

      throw new IOException(logPrefix + ": empty message header");
    }
    CisLogManager.info(logPrefix + header.toString());

    if ( mSocket == null){
      CisLogManager.severe("WARNING: " + logPrefix + ": empty socket");

      throw new IOException(logPrefix + ": empty socket");
    }

    if ( !isOpen())
    {
      CisLogManager.severe("WARNING: " + logPrefix + ": socket created but NOT open");

      throw new IOException( logPrefix + ": socket created but NOT open");
    }
    // The header goes first, then the body, and holding sendLock across both keeps the message
    // contiguous on the wire.
    synchronized (sendLock) {
			header.writeHeader( this);

			if ( body != null)
				body.writeBody( this);
	}

    // The header's current id is returned; txMessageSync uses the same id as the key for the
    // reply.
    return header.getTransId();
  }

  public FtMsgHeader readMsgHeader() throws IOException
  {
    String logPrefix = "FtCisNormalCollection::readMsgHeader:" + mNodeIpAddr;
    FtMsgHeader header = null;

    // A null result means no header; handleRead handles it the same way as a failed read.
    if ( mChannel == null)
    {
      CisLogManager.info(logPrefix + ": empty input stream or output stream");
      return header;
    }

    return FtMsgHeader.readHeader(this);
  }


  public FtMessage sendMessageSync( FtMsgHeader header, FtMsgBody body, int timeoutMs, int maxRetry, boolean retryOnNack) throws IOException
  {
    String logPrefix = "FtCisNormalCollection::sendMessageSync:";
    this.header = header;

    Debug.print("Upgrade Header in " + logPrefix + this.header);
    // txMessageSync runs first and returns the id that rxMessageSync waits on. If the write
    // throws, the exception leaves before any wait starts.
    return rxMessageSync( txMessageSync( header, body), header, body, timeoutMs, maxRetry, retryOnNack);
  }
  
  /**
   * @return Returns the transId used in this method. 
   * @throws IOException
   */
  public int txMessageSync( FtMsgHeader header, FtMsgBody body) throws IOException
  {
    //....................................................................................
    // Sync
    //  1. update pendRecRespMap
    //  2. remove from pendRecRespMap if failed to send
    //....................................................................................
    String logPrefix = "FtCisNormalCollection::txMessageSync:";


    // handle closed connection
    if ( !isOpen())
      throw new IOException( "[" + logPrefix + " connection to " + getNodeIpAddr() + " is closed]");

    // handle empty header
    if ( header == null)
    {
      CisLogManager.severe(logPrefix + ": empty message header");

      throw new IOException( logPrefix + ": empty message header");
    }
    CisLogManager.info(logPrefix + header.toString());

    int transId = header.getTransId();

    // Registered before the write, so a reply that arrives before waitRecvMsg begins can still be
    // matched to this connection.
    FtConnectionMgr.getInstance().addPendingRecvMsg( transId, this);

    try
    {
      txMessageAsync( header, body);
    }
    catch ( Exception e)
    {
      // The entry is dropped again when the write fails, so no registration is left waiting for a
      // reply that will never come.
      FtConnectionMgr.getInstance().removePendingRecvMsg( transId);
      Debug.error(e);
      // HEADER_CMD_TYPE_STRINGS is indexed by command type, so the sent type must be a valid
      // index.
      throw new IOException( "[" + logPrefix + "fail to send " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()] + " message to " + getNodeIpAddr() + e.getMessage()+"]");
    }

    return transId;
  }
  
  public FtMessage rxMessageSync( int transId, FtMsgHeader header, FtMsgBody body, int timeoutMs, int maxRetry, boolean retryOnNack) throws IOException 
  {
	//....................................................................................
    // Sync
    //  1. block read for response message
    //  2. on timeout remove from pendRecRespMap and resend
    //....................................................................................
    String logPrefix = "FtCisNormalCollection::rxMessageSync:";

    // handle closed connection
    if ( !isOpen())
      throw new IOException( "[" + logPrefix + " connection to " + getNodeIpAddr() + " is closed]");

    FtMsgHeader recMsgHeader = null;
    FtMessage recMsg = null;
    int retryCount = 0;
    boolean ackReceived = false;
    boolean nackReceived = false;
    boolean sendMessage = true;
    boolean retry = true;

    // retryCount counts passes that ended in a matching reply or a timeout. With maxRetry 1 there
    // are at most two counted waits and one resend.
    while (( retryCount <= maxRetry) && retry)
    {
      // scope: wait + send message
      //  1. wait for response message, timeout grows with each retry
      //  2. resend message
      //  3. exit on ACK or maxRetry

    	CisLogManager.info(logPrefix + " wait for send sync msg(timeout=" + (timeoutMs + retryCount*(timeoutMs/5)) +
    			",count=" + retryCount + ",maxRetry=" + maxRetry +
    			",isOkToSendMsg=" + sendMessage);
      // Each retry adds a fifth of the base, using integer division: a base of 20000 gives waits
      // of 20000 ms, then 24000 ms, then 28000 ms.
      recMsg = FtConnectionMgr.getInstance().waitRecvMsg( transId, timeoutMs + retryCount*(timeoutMs/5));
      
      if (recMsg != null) {
    	  recMsgHeader = recMsg.getMsgHeader();
    	  
    	  // A reply belongs to this exchange only when its lastCmd equals the command type that
    	  // was sent.
    	  if ( recMsgHeader.getLastCmd() != header.getCmdType())		{
    		  CisLogManager.info(logPrefix + "("+ transId +") received recvMsgHeader.lastCmd for " + 
		  				FtMsgHeader.HEADER_CMD_TYPE_STRINGS[recMsgHeader.getLastCmd()]);
    		  sendMessage = false;
    		  retry = true;
    		  // response to another command: wait again without resending or counting a retry
    		  continue;
    	  } else {
    		  
    		  CisLogManager.info(logPrefix + "("+ transId +") received recvMsgHeader.lastCmd for " + 
		  				FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
    		  
    		  // Set for every matching reply, whatever its type.
    		  ackReceived = true;
    		  // A reply of any type other than 9 or 10 matches no case, so retry keeps its earlier
    		  // true value and the message is resent while retries remain.
    		  switch ( recMsgHeader.getCmdType()) {
    		  // A type-9 reply ends the loop with nackReceived true.
    		  case 9:
    			  nackReceived = true;
    			  retry = false;
    			  break;
    		  // A type-10 reply is resent only when retryOnNack is set. Either way ackReceived
    		  // stays true, so the reply is returned for the caller to inspect.
    		  case 10:
    			  CisLogManager.info(logPrefix + "("+ transId +") received NACK with error code " + recMsgHeader.getErrorCode());
    			  nackReceived = false;
    			  if ( retryOnNack)
    				  retry = true;
    			  else
    				  retry = false;
    			  
    			  break;
    		  }
    	  }
      } else {
    	  // message not received
    	  CisLogManager.info(logPrefix + "("+transId+") timeout. received NULL recvMsgHeader.");
    	  // The entry is removed after a timeout and added back below before the resend, so every
    	  // wait has a fresh registration under the same id.
    	  FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
    	  ackReceived = false;
    	  retry = true;
      }
      
      // Always true at this point; the false set above is only reached through continue.
      sendMessage = true;
      retryCount++;
    	
    	//
      // retry if not received ack/nack and is allowed to send
    	//
    	if (sendMessage && retry &&  ( retryCount <= maxRetry)) {
    		// The resend keeps the original id, so a late reply to the first send also satisfies
    		// the retry.
    		int nextId = transId;
    		header.setTransId(nextId);	
    		
    		FtConnectionMgr.getInstance().addPendingRecvMsg( nextId, this);
        try {
          txMessageAsync( header, body);
        } catch (Exception e) {
          FtConnectionMgr.getInstance().removePendingRecvMsg( nextId);
          Debug.error(e);
          throw new IOException( "[" + logPrefix + "failed to send " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()] + " message to " + getNodeIpAddr() + e.getMessage()+"]");
        }
      }  
    } // while
    
//  received ACK
    if (ackReceived == false) {
      // Reached when the last wait timed out without a reply whose lastCmd matched.
      CisLogManager.severe("ERROR <" + logPrefix + "> failed to receive ack message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
      throw new IOException( new StringBuilder().append( "[").append( logPrefix).append( "failed to receive ack message").append( "]").toString());
    }
    // False when the last matching reply was not type 9. This only logs; the reply is still
    // returned.
    if ( nackReceived == false) {
    	CisLogManager.severe("ERROR <" + logPrefix + "> receive NACK message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);    		
    }
    
    CisLogManager.info("OK <" + logPrefix + "> received ack message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
    // Non-null here, because the last pass ended in a matching reply; a timeout on the last pass
    // throws above.
    return recMsg;
  }


  public FtMsgBody readMsgBody( FtMsgHeader header) throws IOException
  {
    String logPrefix = "FtCisNormalCollection::readMsgBody:" + mNodeIpAddr;
    FtMsgBody body = null;

    // handle empty message header
    if ( header == null)
    {
      CisLogManager.info(logPrefix + ": empty message header");

      // Returns null for a missing header or channel, and also for a length of zero or less, as in
      // a header-only message such as the generated error reply.
      return body;
    }

    // handle empty socket channel
    if ( mChannel == null)
    {
      CisLogManager.info(logPrefix + ": empty socket channel");

      return body;
    }

    // handle empty message body
    int length = header.getLength();


    if ( length > 0)
    {
      CisLogManager.info(logPrefix + ": reading " + header.getLength() + " bytes");

      // The header's length is passed to readBody; handleRead has already refused lengths above
      // MAX_LENGTH.
      body = FtMsgBody.readBody( this, length);
    }
    else
    {
      CisLogManager.info(logPrefix + ": receiving empty body.  Continue.");
    }

    return body;
  }


  public void handleRead() throws IOException
  {
    String logPrefix = "FtCisNormalCollection::handleRead:" + mNodeIpAddr;
    CisLogManager.info(logPrefix);
    FtMsgHeader header = null;
    FtMsgBody body = null;
    try{
    	// Holding readLock keeps one message's header and body together, so no other reader can
    	// take bytes between them.
    	synchronized (readLock) {
    		header = readMsgHeader();
        	if ( header != null){
          		int length = header.getLength();

        		// Checked before reading the body, so an oversized length is never used to size a
        		// read. The unread body would leave the stream out of step, so the connection is
        		// closed; the exception is then handled below like any read failure.
        		if ( length > FtMsgHeader.MAX_LENGTH){
        			header.dumpRaw();
        			close();
        			throw new IOException(logPrefix + " received message length " + length + " greater than maximum packet size " + FtMsgHeader.MAX_LENGTH);
        		}
        		body = readMsgBody( header);
        	}
        }
    }catch(Exception e){
    	Debug.error(e);
    	// Any read exception replaces the header with an error reply built from the last sent
    	// header. body stays null if the body read did not finish.
    	header = generateErrorForCrm(this.header);
    }
    if ( header == null){
      // A null header with no exception, for example when there is no channel, is answered the
      // same way.
      header = generateErrorForCrm(this.header);
      CisLogManager.info(logPrefix + ": received null message header. Generate error to MRM.");
    }
    // notification to application
    // notify FtThreadMgr
    if ( header != null)
    	try{
    		// Exceptions from notifyMsgReceived are logged and ignored, so handleRead does not
    		// throw them.
    		notifyMsgReceived( header, body);
    	}catch(Exception e){
    		CisLogManager.info("Got an exception and ignored.");
    		Debug.error(e);
    	}
    // Cleared after every read, so a sent message gets at most one generated error. With no sent
    // header, generateErrorForCrm returns null and nothing is notified.
    this.header = null;
  }
  
  /**
   * Example: the last sent header had type 16. The clone gets length 0, lastCmd 16, cmdType 10 and
   * errorCode 1004, so rxMessageSync accepts it as a type-10 reply and downloadFile fails with the
   * description for 1004. Returns null when no header was sent.
   */
  protected FtMsgHeader generateErrorForCrm(FtMsgHeader header)
  {
  	FtMsgHeader m_header = null;
  	if(header != null){
  	  m_header =  header.cloneHeader();
	  m_header.setLength(0);
  	  m_header.setLastCmd(header.getCmdType());
	  m_header.setCmdType(10);
	  m_header.setErrorCode(1004);
  	}
  	return m_header;
  }

  public void handleWrite()
  {
    // Writes happen directly in txMessageAsync, so this only logs.
    CisLogManager.info("FtCisNormalCollection::handleWrite");
  }


  public void reactivateReading() throws IOException
  {

   }

  /**
   * Initiates the upgrade of CIS with the provided binary content of the file.
   *
   * @param sessionId Session id of the current session.
   * @param byteBuffer Binary content of upgrade file.
   * @param chunkSize Maximum size of buffer that can be sent to HotPort in single request.
   * @param cuniqueId ID passed to data collection when sending upgrade progress percentage.
   *
   * @return Object of CisResult
   * which contains the last status of upgrade operation.
   */

  public CisResult sendUpgradeFile(long sessionId, ByteBuffer byteBuffer, int chunkSize, int cuniqueId)
  {
    String logPrefix = "FtConnection::sendUpgradeFile:" + getNodeIpAddr();

    CisLogManager.info(logPrefix + " ... starting synchronous upgrade");

    // Delegates with no extra checks.
    return downloadFile(sessionId, byteBuffer, chunkSize, cuniqueId);
  }

  /**
   * Generic method to download a file on CIS.
   *
   * @param sessionId Session id of the current session.
   * @param byteBuffer Binary content of the file.
   * @param chunkSize Maximum size of buffer that can be sent to HotPort in single request.
   * @param cuniqueId ID passed to data collection when sending upgrade progress percentage.
   *
   * @return Object of CisResult which contains the last status of the operation.
   */

  public CisResult downloadFile(long sessionId, ByteBuffer byteBuffer, int chunkSize, int cuniqueId)
  {
    String logPrefix = "FtConnection::downloadFile:";
    FtMsgHeader header = null;
    FtMsgBody body = null;
    CisResult cisResult = new CisResult();

    try {
      // The result starts as a failure; only the path that completes the finish message sets it to
      // true.
      cisResult.setReturnStatus(false);
  
      if (byteBuffer == null) {
        CisLogManager.info("ERROR: failed to retrieve file content");
        cisResult.setReturnMessage(NmsclGuiUtils.getBundleString("Failed_to_retrieve_file_content."));
        cisResult.setReturnStatus(false);
        return cisResult;
      } else {
        CisLogManager.info("OK. retrieved file content of size = " + byteBuffer.capacity());
      }
  
      FtMessage replyMsg = null;
      FtMsgHeader replyMsgHd = null;
      // count number of bytes processed or sent
      int totalByteSent = 0;
  
      // A read-only view has its own position and limit, so reading here does not move the
      // caller's buffer.
      byteBuffer = byteBuffer.asReadOnlyBuffer();
  
      CisLogManager.info("capacity = " + byteBuffer.capacity());
      CisLogManager.info("remaining = " + byteBuffer.remaining());
      CisLogManager.info("position = " + byteBuffer.position());
      CisLogManager.info("limit = " + byteBuffer.limit());
  
      // rewind the buffer
      byteBuffer.clear();
  
      // FIRST. process header... read 1st 104 bytes, send header
      int fileHeaderSize = 104;
  
      // After clear, sending starts at index 0 of the full capacity, whatever the caller's
      // position. A buffer shorter than 104 bytes makes get throw BufferUnderflowException, which
      // the outer catch turns into a failure result.
      byte[] fileHeaderArray = new byte[fileHeaderSize];
      byteBuffer.get(fileHeaderArray, 0, fileHeaderSize);
  
      CisLogManager.info("reading header of " + fileHeaderSize + " bytes");
      CisLogManager.info("position = " + byteBuffer.position() + ", remaining = " + byteBuffer.remaining());
  
      CisLogManager.info("");
      
      // Type-15 message: length is the 104 file-header bytes, and data carries the whole buffer's
      // capacity.
      header = new FtMsgHeader(15);
      header.setLength(fileHeaderSize);
      header.setData(byteBuffer.capacity());
      header.setIpAddr(getNodeIpAddr());
      // Every message in this download draws a fresh transaction id for meshIndex.
      header.setTransId(FtConnection.getNewCisTransactionId(meshIndex));
      
    body = new FtMsgBody(fileHeaderArray);
    
    // synchronously send header of the upgrade binary to CIS, wait for ACK
    try {
      // 20000 ms base, one retry and no resend on type 10: up to 20 s plus 24 s before an
      // IOException.
      replyMsg = sendMessageSync(header, body, 20000, 1, false);
      totalByteSent += fileHeaderSize;
      
      if (replyMsg != null)
        replyMsgHd = replyMsg.getMsgHeader();
      
      // A type-10 reply stops the download, with the description of its error code.
      if( (replyMsgHd != null) && (replyMsgHd.getCmdType() == 10)) {
        cisResult.setReturnMessage(CisResult.getDescription(replyMsgHd.getErrorCode(), NmsclGuiUtils.getBundleString("UPGRADE")));
        cisResult.setReturnStatus(false);
        return cisResult;
      }      
    } catch(IOException e) {
      cisResult.setReturnMessage( NmsclGuiUtils.getBundleString( "Could_not_communicate_to_the_HotPort."));
      cisResult.setReturnStatus(false);
      return cisResult;
    }
    
    // SECOND. process contents
    // send contents to CIS in increments of chunkSize
    int capacity = chunkSize;
    // A negative chunkSize throws NegativeArraySizeException here; zero fails in the division
    // below. Both reach the outer catch.
    byte[] array = new byte[capacity];
  
      int chunk = 1;
      int chunks = 0;
  
      // calculate total chunks
      chunks = byteBuffer.remaining() / capacity;
      // Example: a capacity of 10104 with chunkSize 4000 leaves 10000 bytes after the header,
      // giving 2 full chunks at offsets 104 and 4104 and a 2000-byte remainder at 8104.
      CisLogManager.info("chunkCount = " + chunks);
  
      int percentage = 0;
      // -2 differs from every computed percentage, so the first chunk always reports 0.
      int oldPercentage = -2;
  
      for (chunk = 0; chunk < chunks; chunk++) {
        CisLogManager.info("Chunk " + chunk + ": for offset " + totalByteSent + ", at position " + byteBuffer.position());
  
        int length = capacity;
        byteBuffer.get(array, 0, capacity);
  
        CisLogManager.info(" ... processing " + length + " bytes");
        CisLogManager.info("    position = " + byteBuffer.position() + ", remaining = " + byteBuffer.remaining());
  
        // The abort flag is checked once per chunk; stopping returns code 1001 without sending the
        // finish message.
        if(FtConnectionMgr.getInstance().getCisUpgradeSetAborted()){
        	cisResult.setReturnMessage( CisResult.getDescription(1001, null));
        	cisResult.setReturnStatus(false);
        	cisResult.setErrorCode(1001);
			return cisResult;
		}
  
        if (header == null) {
          header = new FtMsgHeader(16);
        } else {
          // The first step's header is reused with type 16. Data holds the chunk's offset,
          // counting the 104 header bytes.
          header.setCmdType(16);
        }
        header.setIpAddr(getNodeIpAddr());
        header.setData(totalByteSent);
        header.setLength(length);
        header.setTransId(FtConnection.getNewCisTransactionId(meshIndex));
  
        CisLogManager.info("((((" + getNodeIpAddr() + " Upgrade"
            + "   Offset = " + totalByteSent + " length = " + length);
  
        totalByteSent += length;
  
        if (body == null) {
          body = new FtMsgBody(array);
        } else {
          // The same array is reused on every pass. It is refilled only after sendMessageSync
          // returns, by which time its bytes have been written.
          body.setBytes(array);
        }
  
        // synchronously send contents of the upgrade binary to CIS, wait for ACK
        try {
          replyMsg = sendMessageSync(header, body, 20000, 1, false);
          
          if(replyMsg != null)
          	replyMsgHd = replyMsg.getMsgHeader();		
			
		  if( (replyMsgHd != null) && (replyMsgHd.getCmdType() == 10)) {
            cisResult.setReturnMessage(CisResult.getDescription(replyMsgHd.getErrorCode(), NmsclGuiUtils.getBundleString("UPGRADE")));
            cisResult.setReturnStatus(false); 
            return cisResult;
		  }          
        } catch(IOException e) {
          Debug.error(e);
          cisResult.setReturnMessage( NmsclGuiUtils.getBundleString( "Could_not_communicate_to_the_HotPort."));
          cisResult.setReturnStatus(false); 
          return cisResult;
        }
        
        CisLogManager.info(logPrefix + getNodeIpAddr() + " sent chunk " + chunk + " ... SUCCESSFUL");
  
        // notify progress percentage to data collection
        percentage = (chunk * 100) / chunks;
  
        // Percentage uses the index before the increment: with 4 chunks it reports 0, 25, 50 and
        // 75, so the loop's last report is below 100.
        if (percentage != oldPercentage) {
          // The event carries the percentage as its value, with session id, mesh index and
          // cuniqueId, and cuniqueId again as a string second value.
          CisFaultOrConfigChange cisFaultOrConfigChange = new CisFaultOrConfigChange(cuniqueId);
          cisFaultOrConfigChange.setRequestorSessionId(sessionId);
          cisFaultOrConfigChange.setType(9);
          cisFaultOrConfigChange.setSubType(7);
          cisFaultOrConfigChange.setValue(new Integer(percentage));
          cisFaultOrConfigChange.setCisId(getMeshIndex());
          cisFaultOrConfigChange.setCUniqueId(cuniqueId);            
          cisFaultOrConfigChange.setSecondValue("" + cuniqueId);
  
          CisDataCollection.cisEventReceived(cisFaultOrConfigChange);
          oldPercentage = percentage;
        }
      }
  
      if (byteBuffer.remaining() > 0) {
        CisLogManager.info(logPrefix + " sending LAST chunk " + (chunk + 1) + ": at offset " + totalByteSent);
  
        chunk++;
        int length = byteBuffer.remaining();
        // The array is sized to the exact remainder, so the last body holds no stale bytes from
        // the previous chunk.
        array = new byte[length];
  
        // read the remaining bytes
        byteBuffer.get(array, 0, length);
        CisLogManager.info(" ... processing " + length + " bytes");
        CisLogManager.info("END ... remaining bytes = " + byteBuffer.remaining());
  
        byteBuffer.clear();
        CisLogManager.info("CLEAR ... remaining bytes = " + byteBuffer.remaining());
  
        if (header == null) {
          header = new FtMsgHeader(16);
        } else {
          header.setCmdType(16);
        }
        header.setIpAddr(getNodeIpAddr());
        header.setData(totalByteSent);
        header.setLength(length);
        header.setTransId(FtConnection.getNewCisTransactionId(meshIndex));
  
        totalByteSent += length;
  
        if (body == null) {
          body = new FtMsgBody(array);
        } else {
          body.setBytes(array);
        }
  
        // send contents of the upgrade binary to CIS
        // synchronously send contents of upgrade binary to CIS and wait for ACK
        try {
          replyMsg = sendMessageSync(header, body, 20000, 1, false);
          if(replyMsg != null)
          	replyMsgHd = replyMsg.getMsgHeader();		
			
		  if( (replyMsgHd != null) && (replyMsgHd.getCmdType() == 10)) {
            cisResult.setReturnMessage(CisResult.getDescription(replyMsgHd.getErrorCode(), "UPGRADE"));
            cisResult.setReturnStatus(false); 
            return cisResult;            
		  }          
        } catch(IOException e) {
          Debug.error(e);
          cisResult.setReturnMessage( NmsclGuiUtils.getBundleString( "Could_not_communicate_to_the_HotPort."));
          cisResult.setReturnStatus(false); 
          return cisResult;
        }
        CisLogManager.info(logPrefix + " sent last chunk" + chunk + " ... SUCCESSFUL");
      }
      byteBuffer.clear();
  
      // All file content has been sent to CIS. Send finish byteBuffer to CIS and wait for ACK
      CisLogManager.info(logPrefix + " =========== download complete =====================");
      
      // Type-17 message with no body. Its reply is not inspected; only an exception counts as
      // failure.
      FtMsgHeader finDHeader = new FtMsgHeader(17);
      finDHeader.setLength(0);
      finDHeader.setIpAddr(getNodeIpAddr());
      finDHeader.setTransId( FtConnection.getNewCisTransactionId( meshIndex));
      
      try {
        CisLogManager.info(logPrefix + " =========== ready to send FIN_DOWNLOAD =====================");
        
        sendMessageSync(finDHeader, null, 20000, 1, false);
        
        CisLogManager.info(logPrefix + " =========== sending FIN_DOWNLOAD done =====================");
      } catch (Exception e) {
        Debug.error(e);
        cisResult.setReturnMessage( NmsclGuiUtils.getBundleString( "Could_not_communicate_to_the_HotPort."));
        cisResult.setReturnStatus(false); 
        return cisResult;
      }
      
      cisResult.setReturnMessage( NmsclGuiUtils.getBundleString( "Operation_successful."));
      cisResult.setReturnStatus(true);
      return cisResult;
    } catch (Exception e) {
    	Debug.error(e);
    	cisResult.setReturnMessage( NmsclGuiUtils.getBundleString( "Received_an_exception. Check_the_log_file_for_details."));
    	return cisResult;
    }
  }

  public static void main( String[] args)
  {
    String ipAddress = "192.168.1.103";
  }

}
