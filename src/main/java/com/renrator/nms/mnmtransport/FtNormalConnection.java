package com.renrator.nms.mnmtransport;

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
import java.nio.channels.SocketChannel;

/**
 * Normal Connection class.  
 *
 */
public class FtNormalConnection extends FtConnection {
	private String readLock 		= new String("ReadLock");
	private String sendLock			= new String("SendLock");
	
	private FtMsgHeader header = null;
	
	/**
	 * Constructor for normal connection. 
	 * @param  connectionType used for accepted connection
	 * @param  host TCP/IP for the remote host
	 * @param  port  port number for the connection
	 * @param  nodeIpAddr IP address for the remote device
	 * @param  connMgr pointer to connection mgr
	 * @exception IOException if the connection cannot be set up
	 */
	public FtNormalConnection(int connectionType, String host, int port, String nodeIpAddr, FtConnectionMgr connMgr) 
	throws IOException
	{
		
		super(connectionType, host, port, nodeIpAddr, connMgr);
		String logHeader = "FtNormalConnection::FtNormalConnection:";
		Debug.D3_COMM(logHeader + "");

		try {
			connect(connectionType, host, port);
		}catch(Exception e) {
			throw new IOException("[" + logHeader + ": Fail to set up connection to " +
				mHost + "," + mPort + e.getMessage() + "]");
		}
	}
	/**
	 * This registers with a selector once socket created.
	 */
	public void registerSelector() {
		String logHeader = "FtNormalConnection::registerSelector:" + mNodeIpAddr;
		Debug.D3_COMM(logHeader + "");
		if(mChannel == null) {
			Debug.D0_COMM(logHeader + "error - null socket channel.");
			return;
		}else if(!mChannel.isOpen()) {
			Debug.D0_COMM(logHeader + "error - socket channel not open.");
			return;			
		}
		//This starts the selector
		FtThreadMgr.getInstance().registerSelectorThread(this);
	}
	/**
	 * This creates an outgoing TCP node connection.
	 * @param connectionType type of connection.
	 * @param mHost the host IP address
	 * @param mPort the port number
	 * @exception IOException if fail to connect
	 */
	public void connect(int connectionType, String mHost, int mPort) throws IOException {
		String logHeader = "FtNormalConnection::connect:";
		
		this.mHost = mHost;
		this.mPort = mPort;
		
		//Close channel if already existed.
		if(mChannel != null) { 
			//This will eventually close all streams and close mSocket as well.
			this.close();
		}
		mChannel			= null;
		this.mIsOpen 		= false;

		try {
			mChannel = SocketChannel.open();
			//perform blocking connect.  Have to wait that connection is established before proceeding.
			mChannel.socket().connect(new InetSocketAddress(this.mHost, this.mPort), CONNECT_TIMEOUT);
			mChannel.socket().setSoTimeout(SO_TIMEOUT);

			//This registers with selector to start it.  And set the mIsOpen to true.
			registerSelector();
			this.mIsOpen = true;
		}catch(Exception e) {
			Debug.D3_COMM("FtNormalConnection::connect:" + e);
			if(mChannel != null) {
				try {
					mChannel.close();
				}catch(IOException ce) {}
				mChannel = null;
			}
			throw new IOException(logHeader + " failed to connect to host=" + mHost + ",port=" + mPort);
		}finally {
			/**
			 * Disable SO_LINGER so that closing the socket returns immediately.
			 */
			if(mChannel != null) {
				mSocket = mChannel.socket();
				mSocket.setSoTimeout(SO_TIMEOUT);
				mSocket.setSoLinger(false, -1);
				//set to null so that it doesn't get used at later point.
				mOut = null;
				mIn = null;
			} else {
				mSocket = null;
				mOut = null;
				mIn = null;
			}
			
			Debug.D3_COMM("Exit: <" + logHeader + ">: mIsOpen=" + mIsOpen);
		}
	}

	/**
	 * Dump the content mainly used for debug information.
	 */
	public void dump() {
		Debug.D3_COMM("FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType]);
		Debug.D3_COMM("FtConnection.mHost              = " + mHost);
		Debug.D3_COMM("FtConnection.mPort              = " + mPort);
		Debug.D3_COMM("FtConnection.mNodeIpAddr        = " + mNodeIpAddr);
		if(mChannel != null) {
			Debug.D3_COMM("FtConnection.mChannel           = " + mChannel);
		}
		if(mSocket != null) {
			Debug.D3_COMM("FtConnection.mSocket            = " + mSocket);
		}
	}
	/**
	 * A FtConnection is open if there is an underlying socket and if that
	 * socket is open.
	 * @return boolean true if the underlying IO is open & false otherwise
	 */
	public boolean isOpen() {
		return mIsOpen;
	}
	
	/**
	 * Return true if the conn object matches this connection.
	 * @param connection  connection object
	 * @return boolean true if conn object is equal to this connection
	 */
	public boolean equals(FtConnection connection) {
		if(connection == null) {
			return false;
		}
		if(this.getNodeIpAddr().equals(connection.getNodeIpAddr()) && 
				this.getHost().equals(connection.getHost())) {
			return true;	
		}
		return false;
	}
	
	/**
	 * Close the connection.
	 * This closes the connection as well as all stream.
	 * 
	 * This has to be a synchronized method since it may be called
	 * from several threads.
	 */
	public synchronized void close() {
		String logHeader = "FtNormalConnection::"
		+ "close:" + mNodeIpAddr;

		Debug.D3_COMM(logHeader + ": closing connection to host=" + mHost + 
				", port=" + mPort);

		if(mChannel != null) {
			if(mChannel.isConnected()) {
				Debug.D3_COMM(logHeader + ": channel is connected. => close.");
			}else {
				Debug.D3_COMM(logHeader + ": channel is not connected. => ignore close.");
			}
			try {
				//Close socket first.
				if(mSocket != null) {
					Debug.D3_COMM(logHeader + ": Before close. socket = " + mSocket + ",socket.isClosed=" +
							mSocket.isClosed());
					try  {
						mSocket.shutdownOutput();
					} catch (Exception e) {
						// ignored
					}
					
					try  {
						mSocket.shutdownInput();
					} catch (Exception e) {
						// ignored
					}
					if(!mSocket.isClosed()) {
						//This will form tcp socket exchange to close socket.
						try {
							mSocket.close();
						}catch(Exception e) {}
					}
					Debug.D3_COMM(logHeader + ": After close. socket = " + mSocket + 
							",socket.isClosed=" + mSocket.isClosed() + ",channel.isOpen=" + mChannel.isOpen());
				}else {
					mChannel.close();
				}
				mChannel = null;
				mSocket = null;
				mIn = null;
				mOut = null;
				this.mIsOpen 			= false;
				notifyConnClosed();
			}catch(Exception e) {
				Debug.D3_COMM("FtNormalConnection::close: " + e);
				Debug.error(e);
			}
		}else {
			Debug.D3_COMM(logHeader + ": channel is already null");
		}
	}

	/**
	 * Handle socket exception.
	 * @param e the IOException
	 */
	public void handleSocketException(Exception e) {
		String logHeader = "FtNormalConnection::"
		+ "handleSocketException:" + getNodeIpAddr() + ":";
		Debug.error(e);
		if(e instanceof SocketTimeoutException) {
			Debug.D3_COMM(logHeader + " SocketTimeoutException.  *** DON'T CLOSE ***");
			/**
			 * A read timeout does not close the socket; leftover data
			 * in the input stream is left to the read thread.
			 */
			notifyConnTimeout();
		}else if(e instanceof IOException) {
			Debug.D3_COMM(logHeader + " IOException on connection");
			if(e instanceof SocketException) {
				Debug.D3_COMM(logHeader + " SocketException.  *** CLOSE ***");
				if(e instanceof BindException) {
					Debug.D3_COMM(logHeader + " BindException");
				}else if(e instanceof ConnectException) {
					Debug.D3_COMM(logHeader + " ConnectException");
				}else if(e instanceof NoRouteToHostException) {
					Debug.D3_COMM(logHeader + " NoRouteToHostException");
				}else if(e instanceof PortUnreachableException) {
					Debug.D3_COMM(logHeader + " PortUnreachableException");
				}else {
					Debug.D3_COMM(logHeader + " UNKNOWN SocketException: " + e.getMessage());
				}
				this.close();
			}else if(e instanceof EOFException) {
				// the socket has been closed by the peer
				Debug.D3_COMM(logHeader + " EOFException.  *** CLOSE ***");
				this.close();
			}else {
				Debug.D3_COMM(logHeader + " UNKNOWN IOException .  *** DON'T CLOSE ***");			
			}
		}else {
			Debug.D3_COMM(logHeader + " UNKNOWN exception .  *** DON'T CLOSE ***");			
		}
	}
	
	/**
	 * Send message to a node asynchronously via normal connection. 
	 * An exception is thrown if the socket is null or not open.
	 * @param  header message header
	 * @param  body   message body
	 * @exception IOException if fail to send message
	 */
	public void sendMessageAsync(FtMsgHeader header, FtMsgBody body) 
	throws IOException
	{
		String logHeader = "FtNormalConnection::sendMessageAsync:" + mNodeIpAddr;
		Debug.D3_COMM(logHeader + " send message to " + this.getNodeIpAddr());		
		//throws if sending fails.
		txMessageAsync(header, body);
	}
	
	/**
	 * Send message to a node asynchronously via normal connection. 
	 * The message is written to the socket directly; an exception is
	 * thrown if the socket is null or not open.
	 * @param  header message header
	 * @param  body   message body
	 * @exception IOException if fail to send message
	 * @return integer transaction ID
	 */
	public int txMessageAsync(FtMsgHeader header, FtMsgBody body) 
	throws IOException
	{
		String logHeader = "FtNormalConnection::txMessageAsync:" + mNodeIpAddr;
		Debug.D3_COMM(logHeader + " send message to " + this.getNodeIpAddr());		
		if(header == null) {
			Debug.D0_COMM(logHeader + ": empty message header");
			throw new IOException(logHeader + ": empty message header");
		}
		
		Debug.D3_COMM(logHeader + header.toString());
		
		if(mSocket == null) {
			Debug.D0_COMM("WARNING: " + logHeader + ": empty socket");
			throw new IOException(logHeader + ": empty socket");
		}else if(this.isOpen() == false) {
			Debug.D0_COMM("WARNING: " + logHeader + ": socket created but NOT open");
			throw new IOException(logHeader + ": socket created but NOT open");			
		}
		
		synchronized(sendLock){
			header.writeHeader(this);
			if(body != null) {
				body.writeBody(this);
			}
		}
		return(header.getTransId());
	}	
	
	public FtMsgHeader readMsgHeader() throws IOException {		
		String logHeader = "FtNormalConnection::readMsgHeader:" + mNodeIpAddr;
		FtMsgHeader recvMsgHeader = null;
		if(mChannel == null) {
			Debug.D3_COMM(logHeader + ": empty input stream or output stream");
		}else{		
			recvMsgHeader = FtMsgHeader.readHeader(this);
		}
		return(recvMsgHeader);
	}
	
	/**
	 * Synchronously send a message and wait for its reply.
	 * @param  header message header
	 * @param  body   message body
	 * @param timeout after which we start resending sync message.
	 * @param maxRetry maximum retry times 0 means no retry
	 * @param retryOnNack  retry on receiving NACK if true.
	 * @return the received reply message
	 * @exception IOException if sending fails or no reply is received
	 */
	public FtMessage sendMessageSync(
			FtMsgHeader header, 
			FtMsgBody body, 
			int timeout,
			int maxRetry,
			boolean retryOnNack) throws IOException 
	{
		String logHeader = "FtNormalConnection::sendMessageSync:";
		this.header = header;
		FtMessage recvMsg = rxMessageSync(txMessageSync(header, body), header, body, timeout,maxRetry, retryOnNack);
		this.header = null;
		return(recvMsg);
	}
	
	public int txMessageSync(FtMsgHeader header, FtMsgBody body)  throws IOException {
		String logHeader = "FtNormalConnection::txMessageSync:";
		if(!this.isOpen()) {
			throw new IOException("[" + logHeader + " connection to " + this.getNodeIpAddr() + 
					" is closed]");
		}
		if(header == null) {
			Debug.D0_COMM(logHeader + ": empty message header");
			throw new IOException(logHeader + ": empty message header");
		}

		Debug.D0_COMM(logHeader + header.toString());
		//Do not consume transId until the message is sent or re-sent
		int transId = header.getTransId();

		FtConnectionMgr.getInstance().addPendingRecvMsg(transId, this);
		try {
				txMessageAsync(header, body);
		}catch(Exception e) {
			FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
			Debug.error(e);
			throw new IOException("[" + logHeader + "fail to send " + 
					FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()] + " message" +
					" to " + this.getNodeIpAddr() + e.getMessage() + "]");
		}
		return(transId);
	}
	
	/**
	 * Synchronously receive message 
	 * @param  transId transaction ID of the sent message
	 * @param  header message header
	 * @param  body   message body
	 * @param timeout after which we start resending sync message.
	 * @param maxRetry maximum retry times 0 means no retry
	 * @param retryOnNack  retry on receiving NACK if true.
	 * @return the received reply message
	 * @exception IOException if resending fails or no reply is received
	 */	
	public FtMessage rxMessageSync(int transId,
					FtMsgHeader header, 
					FtMsgBody body, 
					int timeout,
					int maxRetry,
					boolean retryOnNack) throws IOException {
		String logHeader = "FtNormalConnection::rxMessageSync:";
		if(!this.isOpen()) {
			throw new IOException("[" + logHeader + " connection to " + this.getNodeIpAddr() + 
					" is closed]");
		}

		FtMsgHeader recvMsgHeader = null;
		int retryCount = 0;
		boolean requestReceived = false;
		boolean replyEnded = false;
		boolean ok = true;
		
		FtMessage recvMsg = null;
		while(retryCount <= maxRetry && replyEnded == false) {
			Debug.D3_COMM(logHeader + " wait for send sync msg" +
				"(timeout=" + (timeout + retryCount * (timeout/5)) +
				",count=" + retryCount + ",maxRetry=" + maxRetry +
				",isOkToSendMsg=" + ok);
			recvMsg = FtConnectionMgr.getInstance().waitRecvMsg(transId,
							(timeout + retryCount * (timeout/5)));
			if(recvMsg != null) {
				recvMsgHeader = recvMsg.getMsgHeader();

				if(recvMsgHeader.getLastCmd() == header.getCmdType()) {
					Debug.D3_COMM(logHeader + "(" + transId + ") received" + 
						" recvMsgHeader.lastCmd for " + 
						FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
					
					requestReceived = true;
					
					switch(recvMsgHeader.getCmdType()) {
					//Received the original ACK.
					case 9:
						//the normal case with no errors
						replyEnded = true;
						break;
					//NACK
					case 10:
						Debug.D3_COMM(logHeader + "(" + transId + ") received" +
							" NACK with error code " + recvMsgHeader.getErrorCode());
						if(retryOnNack) {
							replyEnded = false;
						}else {
							replyEnded = true;
						}
						break;
					default:
						break;
					}
				}else { //not found lastCmd
					Debug.D3_COMM(logHeader + "(" + transId + ") received" + 
						" recvMsgHeader.lastCmd for " +
						FtMsgHeader.HEADER_CMD_TYPE_STRINGS[recvMsgHeader.getLastCmd()]);
					ok = false;
					replyEnded = false;
					//Reply to another command: wait again without counting a retry.
					continue;
				}
			}else {
				Debug.D3_COMM(logHeader + "(" + transId + ") timeout. received" + 
					" NULL recvMsgHeader.");
				FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
				requestReceived = false;
				replyEnded = false;
			}
			ok = true;
			retryCount++;
			//Resend unless an ACK, or a NACK without retryOnNack, ended the exchange.
			if(ok && replyEnded == false && retryCount <= maxRetry) {
				//the same transId is reused for the resent message.
				header.setTransId(transId);
				FtConnectionMgr.getInstance().addPendingRecvMsg(transId, this);
				try {
					txMessageAsync(header, body);
				}catch(Exception e) {
					FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
					Debug.error(e);
					throw new IOException("[" + logHeader + "failed to send " + 
							FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()] + " message" +
							" to " + this.getNodeIpAddr() + e.getMessage() + "]");
				}	
			}
		}
		
		if(requestReceived == false) {
			Debug.D0_COMM("ERROR <" + logHeader + "> failed to receive ack message for " +
					FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
			throw new IOException("[" + logHeader+ "failed to receive ack message" + "]");
		}else {
			Debug.D3_COMM("OK <" + logHeader + "> received ack message for " +
					FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
		}
		
		return(recvMsg);
	}
	
	public FtMsgBody readMsgBody(FtMsgHeader recvMsgHeader) throws IOException {
		String logHeader = "FtNormalConnection::readMsgBody:" + mNodeIpAddr;
		FtMsgBody recvMsgBody = null;
		int length = 0;
		if(recvMsgHeader == null) {
			Debug.D3_COMM(logHeader + ": empty message header");
			return(recvMsgBody);
		}
		if(mChannel == null) {
			Debug.D3_COMM(logHeader + ": empty socket channel");
			return(recvMsgBody);
		}
		length = recvMsgHeader.getLength();
		if(length > 0) {
			Debug.D3_COMM(logHeader + ": reading " + recvMsgHeader.getLength() + " bytes");
			recvMsgBody = FtMsgBody.readBody(this, length);			
		}else {
			Debug.D3_COMM(logHeader + ": receiving empty body.  Continue.");			
		}
		return(recvMsgBody);
	}
	
	/**
	 * This handles read event.  It will read whole package alltogether and
	 * notify receiver.  It will acquire read lock (a read thread) then
	 * release it.
	 * 
	 * If reading fails or no header is read, an error header is generated
	 * for MRM and passed to the receiver instead.
	 */
	public void handleRead() throws IOException {
		String logHeader = "FtNormalConnection::handleRead:" + mNodeIpAddr;

		Debug.D3_COMM(logHeader);
		FtMsgHeader recvMsgHeader = null;
		FtMsgBody recvMsgBody = null;
		
		try {
			synchronized(readLock) {
				recvMsgHeader = readMsgHeader();
				
				if(recvMsgHeader != null) {
					int length = recvMsgHeader.getLength();
				
					if(length > FtMsgHeader.MAX_LENGTH) {
						//oversized length: report an error instead of reading the body
						recvMsgHeader.dumpRaw();
						close();
						throw new IOException(logHeader + " received message length " +
							length + " greater than maximum packet size " +
							FtMsgHeader.MAX_LENGTH);
					}
					
					recvMsgBody = readMsgBody(recvMsgHeader);
				}
			}
		}catch(Exception e) {
			Debug.error(e);
			recvMsgHeader = generateErrorForMrm(this.header);
		}
		if(recvMsgHeader  == null) {
			recvMsgHeader = generateErrorForMrm(this.header);
			Debug.D3_COMM(logHeader + ": received null message header. Generate error" +
					" to MRM.");
		}
		if(recvMsgHeader != null) {
			try {
				notifyMsgReceived(recvMsgHeader, recvMsgBody);
			}catch(Exception e){
				Debug.print("Got an exception and ignored.");
				Debug.error(e);
			}
		}
	}

	/**
	 * This handles write event after its selector finds that 
	 * this connection is ready for write.
	 * NOTE: WE don't perform selection for write now !!!
	 */
	public void handleWrite() {
		Debug.D3_COMM("FtNormalConnection::handleWrite");
	}

	/**
	 * Reactivate reading for this key.
	 */
	public void reactivateReading() throws IOException{
		
	}
	/**
	 * Unused test entry point.
	 * @param args an array of command-line arguments
	 */
	 public static void main(String args[]) { 
		 String host = "192.168.1.103";
	 }
}
