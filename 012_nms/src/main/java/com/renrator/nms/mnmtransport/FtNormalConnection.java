/*
 * Manages one plain TCP link to a node. connect opens a blocking SocketChannel with connect and
 * read timeouts, then hands the connection to the FtThreadMgr selector thread, which calls
 * handleRead when data arrives. Outgoing messages are written header then body under a send lock.
 * Synchronous sends first register the transaction id with FtConnectionMgr, then wait there for
 * the reply that handleRead passes on through notifyMsgReceived, resending on timeout or NACK. The
 * header of the last send is kept so that a failed or empty read can be reported as an error for
 * it, and the kind of socket error decides whether the link is closed.
 */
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

public class FtNormalConnection extends FtConnection {

	/**
	 * Two distinct String objects (new String, not the shared literal), so each connection locks
	 * only its own reads and sends, and reading and sending never block each other.
	 */
	private String readLock = new String("ReadLock");
	private String sendLock = new String("SendLock");
		
	/**
	 * Header of the most recent send; handleRead builds an error reply from it when a read fails,
	 * then resets it to null.
	 */
	private FtMsgHeader header = null;

	/**
	 * Connects at once. Any failure, including one from connect, surfaces as an IOException naming
	 * host and port.
	 */
	public FtNormalConnection (int connectionType, String host, int port, 
			String nodeIpAddr, FtConnectionMgr connectionMgr ) throws IOException {
		super( connectionType, host, port, nodeIpAddr, connectionMgr );
		
		String strMethodName = "FtNormalConnection::FtNormalConnection:";
		Debug.D3_COMM( strMethodName + "" );

		try {
			connect( connectionType, host, port );
		}
		catch ( Exception ex ) {
			throw new IOException ( "[" + strMethodName + ": Fail to set up connection to " + mHost + "," + mPort + ex.getMessage() + "]" );
		}
	}
	
	/**
	 * Hands this connection to the FtThreadMgr selector thread only when the channel exists and is
	 * open; otherwise it only logs and returns, and no reader is set up for incoming data.
	 */
	public void registerSelector() {
		String strMethodName = "FtNormalConnection::registerSelector:" + mNodeIpAddr;
		Debug.D3_COMM( strMethodName + "" );
		
		if (mChannel == null) {
			Debug.D0_COMM(strMethodName + "error - null socket channel.");
			return;
		}
		if (!mChannel.isOpen()) {
			Debug.D0_COMM(strMethodName + "error - socket channel not open.");
			return;
		}
		FtThreadMgr.getInstance().registerSelectorThread( this );
		
		return;
	}
	
	/**
	 * Any existing channel is closed first, which also fires notifyConnClosed. mIsOpen becomes
	 * true only after the connect, the timeout setup and the selector registration all succeed.
	 * Any failure is rethrown as an IOException, and its cause is only logged.
	 */
	public void connect (int connectionType, String hostNameOrIpAddr, int port ) throws IOException {
		String strMethodName = "FtNormalConnection::connect:";
		
		mHost = hostNameOrIpAddr;
		mPort = port;

		if ( mChannel != null ) {
			close();
		}
		
		mChannel = null;
		mIsOpen = false;
		
		try {	
			mChannel = SocketChannel.open();
			// Blocking connect bounded by CONNECT_TIMEOUT milliseconds; SO_TIMEOUT then bounds
			// each blocking read.
			mChannel.socket().connect( new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT );
			
			// Set parameters for socket
			mChannel.socket().setSoTimeout( SO_TIMEOUT );
			
			// register special selector thread reading channel for data
			registerSelector();
			
			mIsOpen = true;
		}
		catch ( Exception ex ) {
			Debug.D3_COMM("FtNormalConnection::connect:" + ex);
			throw new IOException (strMethodName + " failed to connect to host=" + mHost + ",port=" + mPort);
		}
		finally {			
			// Runs on success and on failure alike. Once open() has returned a channel, mSocket is
			// kept even if the connect failed, so close can later shut it down; the streams are
			// reset in both branches.
			if (mChannel != null) {
				mSocket = mChannel.socket(); 
				
				mSocket.setSoTimeout( SO_TIMEOUT );
				// Linger off: close returns at once and the operating system sends any pending
				// data in the background.
				mSocket.setSoLinger(false, -1);
				
				mOut = null;
				mIn = null;
			} else {
				mSocket = null;
				mOut = null;
				mIn = null;
			}
			Debug.D3_COMM( "Exit: <" + strMethodName + ">: mIsOpen=" + mIsOpen );			
		}
	}
	
	public void dump() {
		Debug.D3_COMM( "FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType] );		
		Debug.D3_COMM( "FtConnection.mHost              = " + mHost );
		Debug.D3_COMM( "FtConnection.mPort              = " + mPort );
		Debug.D3_COMM( "FtConnection.mNodeIpAddr        = " + mNodeIpAddr );
		if ( mChannel != null ) {
			Debug.D3_COMM( "FtConnection.mChannel           = " + mChannel );
		}
		if ( mSocket != null ) {
			Debug.D3_COMM( "FtConnection.mSocket            = " + mSocket );
		}
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * Overloads rather than overrides Object.equals, so code calling equals(Object), such as
	 * collections, does not use it. Two connections match when node address and host string agree;
	 * port and connection type are ignored.
	 */
	public boolean equals( FtConnection connection ) {
		if (connection == null) {
			return false;
		}
		else if( ( getNodeIpAddr().equals( connection.getNodeIpAddr() ) ) && 
			 ( getHost().equals( connection.getHost() ) ) ) 		
		{
			return true;
		} 
		else {
			return false;
		}
	}

	/**
	 * Synchronized so that concurrent closes, for example from handleSocketException and connect,
	 * don't interleave. Output is shut down before input and then the socket is closed; each step
	 * swallows its own failure so the next one still runs. notifyConnClosed fires only when a
	 * channel was present, so a second close only logs.
	 */
	public synchronized void close () {
		String strMethodName = "FtNormalConnection::close:" + mNodeIpAddr;
		
		Debug.D3_COMM(strMethodName + ": closing connection to host=" + mHost + ", port=" + mPort );
		
		try {
			if( mChannel != null ) {
				if ( mChannel.isConnected() ) {
					Debug.D3_COMM(strMethodName + ": channel is connected. => close." );  
				}
				else {
					Debug.D3_COMM(strMethodName + ": channel is not connected. => ignore close." );
				}
				if (mSocket != null) {
					Debug.D3_COMM(strMethodName + ": Before close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed());
					
					// clean up
					try {
						mSocket.shutdownOutput();
					} catch (Exception e) {
					}
					try {
						mSocket.shutdownInput();
					} catch (Exception e) {
					}
					if (!mSocket.isClosed()) {
						try {
							mSocket.close();
						} catch (Exception e) {
						}
					}
					Debug.D3_COMM(strMethodName + ": After close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed() + ",channel.isOpen=" + mChannel.isOpen() );
				} else {
					// No socket recorded, so the channel is closed directly.
					mChannel.close(); 
				}
				// release resources
				mChannel = null;
				mSocket = null;
				mIn = null;
				mOut = null;
				
				mIsOpen = false;
				notifyConnClosed();
			}
			else {
				Debug.D3_COMM(strMethodName + ": channel is already null");
			}
		}
		catch (Exception ex) {
			Debug.D3_COMM("FtNormalConnection::close: " + ex);
			Debug.error(ex);
		}						
	}

	/**
	 * Decides whether an error ends the link. SocketTimeoutException is tested first because it is
	 * itself an IOException, so a read timeout only calls notifyConnTimeout and keeps the link.
	 * Any SocketException (bind, connect, no route, unreachable port or other) and EOFException
	 * close the link. Any other IOException or non-IO exception leaves it open. The subtype checks
	 * only choose the log line.
	 */
	public void handleSocketException(Exception ex) {
		String strMethodName = "FtNormalConnection::handleSocketException:" + getNodeIpAddr() + ":";
		Debug.error(ex);
		
		if (ex instanceof SocketTimeoutException ) {
			Debug.D3_COMM(strMethodName + " SocketTimeoutException.  *** DON'T CLOSE ***");
			notifyConnTimeout();
		}		
		else if (ex instanceof IOException) {			
			Debug.D3_COMM(strMethodName + " IOException on connection");

			if (ex instanceof SocketException) {				
				Debug.D3_COMM(strMethodName + " SocketException.  *** CLOSE ***");

				if (ex instanceof BindException) {
					Debug.D3_COMM(strMethodName + " BindException");
				}
				else if (ex instanceof ConnectException) {
					Debug.D3_COMM(strMethodName + " ConnectException");
				}
				else if (ex instanceof NoRouteToHostException) {
					Debug.D3_COMM(strMethodName + " NoRouteToHostException");
				}
				else if (ex instanceof PortUnreachableException) {
					Debug.D3_COMM(strMethodName + " PortUnreachableException");
				}
				else {
					Debug.D3_COMM(strMethodName + " UNKNOWN SocketException: " + ex.getMessage() );
				}
				
				close();    
			} 
			else if (ex instanceof EOFException) {					 
				Debug.D3_COMM(strMethodName + " EOFException.  *** CLOSE ***");
				close();    
			} 
			else {
				Debug.D3_COMM(strMethodName + " UNKNOWN IOException .  *** DON'T CLOSE ***");
			}
		} 		
		else {
			Debug.D3_COMM(strMethodName + " UNKNOWN exception .  *** DON'T CLOSE ***");
		}	
	}

	public void sendMessageAsync( FtMsgHeader msgHeader, FtMsgBody msgBody ) throws IOException {		
		String strMethodName = "FtNormalConnection::sendMessageAsync:" + mNodeIpAddr;
		Debug.D3_COMM(strMethodName + " send message to " + getNodeIpAddr() );

		// Remembered so that handleRead can report a read failure against this message.
		header = msgHeader;
		
		txMessageAsync(msgHeader, msgBody);
	}
	
	/**
	 * Header, socket and open state are checked in that order, and each failure is thrown as an
	 * IOException before anything is written. Returns the header's transaction id so that callers
	 * can wait for the matching reply.
	 */
	public int txMessageAsync( FtMsgHeader msgHeader, FtMsgBody msgBody ) throws IOException {
		String strMethodName = "FtNormalConnection::txMessageAsync:" + mNodeIpAddr;
		Debug.D3_COMM(strMethodName + " send message to " + getNodeIpAddr() );

		if ( msgHeader == null ) {
			Debug.D0_COMM(strMethodName + ": empty message header" );
			throw new IOException (strMethodName + ": empty message header");
		}
		if ( mSocket == null ) {
			Debug.D0_COMM("WARNING: " + strMethodName + ": empty socket" );
			throw new IOException (strMethodName + ": empty socket");
		}
		if ( !( isOpen() ) ) {
			Debug.D0_COMM("WARNING: " + strMethodName + ": socket created but NOT open" );
			throw new IOException (strMethodName + ": socket created but NOT open");
		}
		// Held across header and body so that another sender can't slip its bytes between them.
		synchronized(sendLock) {
			msgHeader.writeHeader( this );
			if ( msgBody != null ) {
				msgBody.writeBody( this );
			}
		}
		return msgHeader.getTransId();
	}
	
	/**
	 * Returns null without reading when there is no channel; otherwise FtMsgHeader.readHeader
	 * pulls the header from this connection.
	 */
	public FtMsgHeader readMsgHeader() throws IOException 
	{
		String strMethodName = "FtNormalConnection::readMsgHeader:" + mNodeIpAddr;
		
		FtMsgHeader msgHeader = null;
		if ( mChannel == null ) {
			Debug.D3_COMM(strMethodName + ": empty input stream or output stream" );
			return msgHeader;
		}
		msgHeader = FtMsgHeader.readHeader( this );
		return msgHeader;
	}

	/**
	 * Send, then wait: txMessageSync registers and writes, and rxMessageSync waits and resends as
	 * needed. Both throw an IOException on failure.
	 */
	public FtMessage sendMessageSync( FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody, 
		int timeout, int maxRetry, boolean retryOnNack ) throws IOException {
		
		String strMethodName = "FtNormalConnection::sendMessageSync:";
	
		header = sendMsgHeader;
		FtMessage ftMessage = null;

		int transId = txMessageSync(sendMsgHeader, sendMsgBody); 
		ftMessage = rxMessageSync(transId, sendMsgHeader, sendMsgBody, timeout, maxRetry, retryOnNack);
		
		return ftMessage;
	}
	
	public int txMessageSync( FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody ) throws IOException {

		String strMethodName = "FtNormalConnection::txMessageSync:";
		
		if (! ( isOpen() ) ) {
			throw new IOException ( "[" + strMethodName + " connection to " + getNodeIpAddr() + " is closed" + "]");			
		}
		
		int transId = sendMsgHeader.getTransId();
		// Registered before writing, so a reply that arrives before the caller starts waiting
		// still finds its pending entry. The entry is removed again if the send fails.
		FtConnectionMgr.getInstance().addPendingRecvMsg( transId, this );
		
		try {
			txMessageAsync(sendMsgHeader, sendMsgBody);
		}
		catch (Exception ex) {
			FtConnectionMgr.getInstance().removePendingRecvMsg( transId );
			Debug.error(ex);
			throw new IOException ( "[" + strMethodName + 
					"fail to send " + 
					FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()] + 
					" message to " + getNodeIpAddr() + ex.getMessage() + "]");						
		}

		return transId;
	}	
	
	/**
	 * Waits in rounds for the reply keyed by transId. Each round's wait grows by a fifth of the
	 * base timeout per retry: timeout 5000 and maxRetry 2 give waits of 5000, 6000 and 7000 ms,
	 * with resends after the first two rounds if still needed. With a base below 5, the integer
	 * fifth is 0 and every wait equals the base.
	 */
	public FtMessage rxMessageSync( int transId, FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody,
			int timeout, int maxRetry, boolean retryOnNack ) throws IOException {
		
		String strMethodName = "FtNormalConnection::rxMessageSync:";

		if (! ( isOpen() ) ) {
			throw new IOException ( "[" + strMethodName + " connection to " + getNodeIpAddr() + " is closed" + "]");			
		}

		FtMessage recvMessage = null;

		boolean receivedMessage = false;
		FtMsgHeader recvMsgHeader = null;
		int retryCount = 0;
		int currentTimeOut = timeout;
		boolean isOkToSendMsg = true;
		boolean toRetry = true;
		FtMessage ftMessage = null;
	
		// Ends on an accepted reply (ACK, or NACK when retryOnNack is false) or after maxRetry + 1
		// counted rounds.
		while ( ( retryCount <= maxRetry ) && ( toRetry ) ) {
			Debug.D3_COMM( strMethodName + " wait for send sync msg(timeout=" + 
					(currentTimeOut + (retryCount * (currentTimeOut / 5))) +
					",count=" + retryCount +
					",maxRetry=" + maxRetry + ",isOkToSendMsg=" + isOkToSendMsg);						

			ftMessage = FtConnectionMgr.getInstance().waitRecvMsg(transId, currentTimeOut + (retryCount * (currentTimeOut / 5)) );
			
			if ( ftMessage != null ) {
				recvMsgHeader = ftMessage.getMsgHeader();
				// A reply whose lastCmd is another command belongs to a different exchange.
				// continue waits again without counting a round or resending, so a stream of such
				// replies keeps the loop going.
				if ( recvMsgHeader.getLastCmd() != sendMsgHeader.getCmdType() ) {
					Debug.D3_COMM(strMethodName + "(" + transId + ") received recvMsgHeader.lastCmd for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[recvMsgHeader.getLastCmd()]);
					isOkToSendMsg = false;
					toRetry = true;
					// reply to another command: wait again without counting a retry
					continue;
				} else {
					Debug.D3_COMM(strMethodName + "(" + transId + ") received recvMsgHeader.lastCmd for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()]);
					receivedMessage = true; 
					// Only ACK (9), or NACK (10) with retryOnNack false, stops the loop. Any other
					// command type leaves toRetry as it was, so a resend follows while rounds
					// remain.
					switch (recvMsgHeader.getCmdType()) {
					case 9: // ACK
						toRetry = false;
						break;
					case 10: // NACK
						Debug.D3_COMM(strMethodName + "(" + transId + ") received NACK with error code " + recvMsgHeader.getErrorCode());
						if (retryOnNack) {
							toRetry = true;
						} else {
							toRetry = false;
						}
						break;
					default:
						break;
					}
				}
			} else {
				Debug.D3_COMM(strMethodName + "(" + transId + ") timeout. received NULL recvMsgHeader.");
				// On timeout the pending entry is dropped; it is added back just before the resend
				// below.
				FtConnectionMgr.getInstance().removePendingRecvMsg( transId );
				receivedMessage = false;
				toRetry = true;
			}
			
			// Always true at this point, so a resend depends only on toRetry and the remaining
			// rounds.
			isOkToSendMsg = true;
			retryCount++;
			if ( ( isOkToSendMsg ) && (toRetry) && ( retryCount <= maxRetry ) )
			{
				// The same transId is reused, so a reply to either copy matches the one pending
				// entry.
				sendMsgHeader.setTransId(transId);
				FtConnectionMgr.getInstance().addPendingRecvMsg( transId, this );

				try {
					txMessageAsync(sendMsgHeader, sendMsgBody);
				}
				catch (Exception ex) {
					FtConnectionMgr.getInstance().removePendingRecvMsg( transId );
					Debug.error(ex);
					throw new IOException ( "[" + strMethodName + 
						"failed to send " + 
						FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()] + 
						" message to " + getNodeIpAddr() + ex.getMessage() + "]");								
				}
			}
		}
		
		// A timeout in the last round clears receivedMessage even if an earlier round got a NACK,
		// so the call throws. Otherwise the last received message is returned.
		if ( ! receivedMessage ) {
			Debug.D0_COMM("ERROR <" + strMethodName + 
					"> failed to receive ack message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()] );
			throw new IOException ( "[" + strMethodName + "failed to receive ack message" + "]");
		}
		else {
			Debug.D3_COMM("OK <" + strMethodName + 
					"> received ack message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()] );
		}	
		return ftMessage;
	}
	
	/**
	 * Returns null for a missing header, a missing channel or a length of 0 or less; otherwise
	 * FtMsgBody.readBody reads exactly the header's length.
	 */
	public FtMsgBody readMsgBody ( FtMsgHeader msgHeader ) throws IOException {
		String strMethodName = "FtNormalConnection::readMsgBody:" + mNodeIpAddr;
				
		FtMsgBody msgBody = null;
		if ( msgHeader == null ) {
			Debug.D3_COMM( strMethodName + ": empty message header" );
			return msgBody;
		}
			
		if (mChannel == null) {
			Debug.D3_COMM( strMethodName + ": empty socket channel" );
			return msgBody;
		}
		else {
			int msgLength = msgHeader.getLength();
			if ( msgLength > 0 ) {
				Debug.D3_COMM(strMethodName + ": reading " + msgHeader.getLength() + " bytes" );
				msgBody = FtMsgBody.readBody(this, msgLength);
			}
			else {
				Debug.D3_COMM(strMethodName + ": receiving empty body.  Continue.");
			}
		}

		return msgBody;
	}
	
	/**
	 * Called for each read event, with header and body read together under readLock. An oversize
	 * length, any read error or a null header is turned into an error built from the header of the
	 * last send. Whatever results is passed to notifyMsgReceived, and failures there are only
	 * logged. header is cleared at the end, so only the first read after a send can build an error
	 * against it.
	 */
	public void handleRead() throws IOException
	{
		String strMethodName = "FtNormalConnection::handleRead:" + mNodeIpAddr;
		Debug.D3_COMM(strMethodName);
		
		FtMsgHeader msgHeader = null;
		FtMsgBody msgBody = null;			
		try { 				
			/* make sure we read the header and body together */
			synchronized(readLock) {
				msgHeader = readMsgHeader();
				
				if (msgHeader != null) {
					int length = msgHeader.getLength();
					// Checked before the body is read, so a corrupt length is rejected before any
					// body bytes are consumed; the raw header is dumped for diagnosis.
					if (length > FtMsgHeader.MAX_LENGTH) {
						msgHeader.dumpRaw();
						throw new IOException (strMethodName + " received message length " + length + " greater than maximum packet size " + FtMsgHeader.MAX_LENGTH);					
					}
					msgBody = readMsgBody ( msgHeader );					
				}				
			}
		}
		catch ( Exception ex ) {
			Debug.error(ex);
			// If no error header results, the null check below skips notification.
			msgHeader = generateErrorForMrm(this.header);
		} 
		
		if (msgHeader == null) {
			/*
			 * generate an error to send back to MRM
			 */
			msgHeader = generateErrorForMrm(this.header);
			Debug.D3_COMM(strMethodName + ": received null message header. Generate error to MRM." );
		}
	
		if (msgHeader != null) {
			try {
				notifyMsgReceived(msgHeader,msgBody);
			}
			catch ( Exception ex ) {
				Debug.print("Got an exception and ignored.");
				Debug.error(ex);
			}
		}

		this.header = null;
		return;					
	}
	
	public void handleWrite() 
	{
		Debug.D3_COMM("FtNormalConnection::handleWrite");
		// Not implemented.
	}
	
	public void reactivateReading() throws IOException {
		// nothing to do for a plain connection
	}
	
	public static void main( String[] args ) {
		String ipAddr = "192.168.1.103";
	}
}
