/*
 * Manages one blocking TCP connection from the controller to a node. It opens a socket channel,
 * registers it with the selector thread, writes framed header-plus-body messages and reads them
 * back. A synchronous request registers its transaction ID with FtConnectionMgr, sends through
 * txMessageAsync under sendLock, then rxMessageSync waits on the manager for the matching reply,
 * resending with growing timeouts. Incoming data goes through handleRead, which reads a header and
 * its body as one unit under readLock; a failed read is replaced by a NACK built from the last
 * header sent. downloadFile sends a buffer as a start message, full-size chunks, a remainder and a
 * finish message, each synchronously.
 */
package com.renrator.nms.ctrl.comm;

import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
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

/**
 * Adds blocking socket setup, framed message transfer, synchronous request/reply with retries and
 * chunked file transfer to the base connection.
 */
public class FtControllerNormalConnection extends FtConnection {

	/**
	 * Lock for incoming data, held across a header read and its body read so another reader cannot
	 * start between them and misalign the stream.
	 */
	private String			readLock = new String("ReadLock");
	/**
	 * Lock for outgoing data, held while a header and its body are written so two senders cannot
	 * interleave their bytes.
	 */
	private String			sendLock = new String("SendLock");

	/**
	 * Header of the most recent outgoing message. handleRead uses it to synthesize a NACK when a
	 * read fails, then clears it.
	 */
	private FtMsgHeader		header = null;

	public FtControllerNormalConnection( 
			int connectionType,
			String host,
			int portno,
			String localHost,
			FtConnectionMgr mgr )  
	throws IOException {
		// Connects immediately, so a constructed instance is either registered and open or the
		// constructor has thrown.
		super(connectionType, host, portno, localHost, mgr);

		String context = "FtControllerNormalConnection::FtNormalConnection:";
		ControllerLogManager.info(context + "");

		try {
			connect(host, portno);
		}
		catch ( Exception e ) {
			// The underlying cause is appended only as its message text; connect has already
			// logged the exception itself.
			throw new IOException("["+context+": Fail to set up connection to "  + mHost + "," + mPort + e.getMessage() +"]");
		}
	}

	@Override
	public void registerSelector() {
		String context = "FtControllerNormalConnection::registerSelector:" + mNodeIpAddr;

		ControllerLogManager.info(context + "");

		// sanity check
		if ( mChannel == null ) {
			ControllerLogManager.severe(context + "error - null socket channel.");
			return;
		}
		
		// Both checks return silently without throwing. connect therefore still sets mIsOpen even
		// when registration was skipped.
		if (!mChannel.isOpen()){
			ControllerLogManager.severe(context + "error - socket channel not open.");
			return;
		}
		
		FtThreadMgr.getInstance().registerSelectorThread(this);
	}

	/**
	 * Replaces any current channel with a new blocking connection, applies socket timeouts and
	 * registers with the selector thread. On failure, mChannel and mSocket end up null and mIsOpen
	 * false.
	 */
	public void connect( String host, int portno) throws IOException {
		String context = "FtControllerNormalConnection::connect:";

		mHost = host;
		mPort = portno;

		// close any existing channel before reconnecting
		if (mChannel != null) {
			// Going through close() clears every field and fires notifyConnClosed for the old
			// channel before it is replaced.
			close();
		}
		mChannel = null;
		mIsOpen = false;

		try {
			mChannel = SocketChannel.open();
			// Blocking connect bounded by CONNECT_TIMEOUT. An unreachable host fails here rather
			// than hanging indefinitely.
			mChannel.socket().connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
			
			// Reads on this socket throw SocketTimeoutException after SO_TIMEOUT.
			// handleSocketException treats that exception as non-fatal.
			mChannel.socket().setSoTimeout(SO_TIMEOUT);
			
			/* 
			 * Register with the selector thread; the channel stays blocking.
			 */
			
			registerSelector();
			
			// Set only after connect and registration have both completed. This flag, not the
			// socket's live state, is what isOpen() reports.
			mIsOpen = true;

		} catch ( Exception e ) {
			ControllerLogManager.info("FtControllerNormalConnection::connect:" + e);
			if(mChannel != null) {
				try {
					// A close failure here is ignored so the IOException below, carrying host and
					// port, is what the caller sees.
					mChannel.close();
				} catch (IOException ce) {}
				mChannel = null;
			}
			throw new IOException(context + " failed to connect to host=" + mHost + ",port=" + mPort);
		}
		finally {
			// Runs on success and failure alike. On failure mChannel has been closed and cleared,
			// so mSocket is cleared too. Stream fields are always reset.
			if(mChannel != null) {
				mSocket = mChannel.socket();
				mSocket.setSoTimeout(SO_TIMEOUT);
				// Linger disabled, so closing the socket returns at once instead of waiting for
				// unsent data to drain.
				mSocket.setSoLinger(false,-1);
				mOut = null;
				mIn = null;
			}
			else {
				mSocket = null;
				mOut = null;
				mIn = null;

			}
			ControllerLogManager.info("Exit: <" + context + ">: mIsOpen=" + mIsOpen);
		}
	}

	public void dump() {

		// CONNECTION_TYPE_STRINGS is indexed by the connection type passed to the constructor.
		ControllerLogManager.info("FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType]);
		ControllerLogManager.info("FtConnection.mHost              = " + mHost);
		ControllerLogManager.info("FtConnection.mPort              = " + mPort);
		ControllerLogManager.info("FtConnection.mNodeIpAddr        = " + mNodeIpAddr);
		if ( mChannel != null ) {
			ControllerLogManager.info("FtConnection.mChannel           = " + mChannel);
		}
		if ( mSocket != null ) {
			ControllerLogManager.info("FtConnection.mSocket            = " + mSocket);
		}
	}

	/** Return true if the connection is open */
	public boolean isOpen() {
		// Reflects connect/close bookkeeping only. A peer that has silently dropped still reads as
		// open until an exception leads to close().
		return mIsOpen;
	}

	/**
	 * Two connections match when node IP and host match; the port is not compared. This overloads
	 * rather than overrides Object.equals, so it applies only where the static type is
	 * FtConnection.
	 */
	public boolean equals(FtConnection conn) {
		if (conn == null) {
			return false;
		}

		if (getNodeIpAddr().equals(conn.getNodeIpAddr()) && getHost().equals(conn.getHost())) {
			return true;
		}

		return false;
	}

	/**
	 * Synchronized so concurrent error handlers cannot both tear down the same channel. A second
	 * call finds mChannel null and only logs, so notifyConnClosed fires once per opened channel.
	 */
	public synchronized void close() {
		String context = "FtControllerNormalConnection::close:" + mNodeIpAddr;

		ControllerLogManager.info(context + ": closing connection to host=" + mHost + ", port=" + mPort);
		if ( mChannel != null ) {

			if ( mChannel.isConnected()) {
				ControllerLogManager.info(context + ": channel is connected. => close.");
			}
			else {
				ControllerLogManager.info(context + ": channel is not connected. => ignore close.");
			}

			try {

				if (mSocket != null) {
					ControllerLogManager.info(context + ": Before close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed());
					try {
						// Each shutdown and close step catches its own exception, so a failure in
						// one step does not skip the ones after it.
						mSocket.shutdownOutput();
					} catch (Exception e) {
						// ignore
					}
					try {
						mSocket.shutdownInput();
					} catch (Exception e) {
						// ignore
					}
					if(!mSocket.isClosed()){
						try {
							// Closing a socket obtained from a SocketChannel also closes that
							// channel, so the channel needs no separate close on this path.
							mSocket.close();
						} catch (Exception e) {
							// ignore
						}
					}
					ControllerLogManager.info(context + ": After close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed()+ ",channel.isOpen=" + mChannel.isOpen());
				}
				else {
					// Only reached when no socket was recorded; the channel is then closed
					// directly.
					mChannel.close();
				}
				mChannel = null;
				mSocket = null;
				mIn = null;
				mOut = null;
				mIsOpen = false;

				// Listeners are told only after all fields are cleared, so a listener that checks
				// isOpen() sees false.
				notifyConnClosed();

			} catch( Exception e ) {
				ControllerLogManager.info("FtControllerNormalCollection::close: " + e);
				Debug.error(e);
			}
		}
		else {
			ControllerLogManager.info(context + ": channel is already null");
		}
	}

	//	 handle error
	public void handleSocketException(Exception e) {

		// Decides from the exception type whether the connection survives. Timeouts notify and
		// keep it open, SocketException subclasses and EOF close it, and every other exception
		// leaves it open.
		String context = "FtControllerNormalCollection::handleSocketException:" + getNodeIpAddr() + ":";

		Debug.error(e);

		// Must be tested before the IOException branch. SocketTimeoutException is an IOException
		// but not a SocketException, so it would otherwise fall through to the unknown IOException
		// case and no timeout would be signalled.
		if (e instanceof SocketTimeoutException) {
			ControllerLogManager.info(context + " SocketTimeoutException.  *** DON'T CLOSE ***");
			notifyConnTimeout();
		}
		else if ( e instanceof IOException ) {
			ControllerLogManager.info(context + " IOException on connection");

			if ( e instanceof SocketException ) {
				ControllerLogManager.info(context + " SocketException.  *** CLOSE ***");

				if ( e instanceof BindException )
					ControllerLogManager.info(context + " BindException");
				else if ( e instanceof ConnectException )
					ControllerLogManager.info(context + " ConnectException");
				else if ( e instanceof NoRouteToHostException )
					ControllerLogManager.info(context + " NoRouteToHostException");
				else if ( e instanceof PortUnreachableException )
					ControllerLogManager.info(context + " PortUnreachableException");
				else
					ControllerLogManager.info(context + " UNKNOWN SocketException: " + e.getMessage());

				// Every SocketException closes the connection, whatever its subtype; the subtype
				// checks above only choose the log text.
				close();
			}
			else if ( e instanceof EOFException ) {
				ControllerLogManager.info(context + " EOFException.  *** CLOSE ***");
				// EOF means the peer closed its end, so no further reads can succeed.
				close();
			}
			else {
				ControllerLogManager.info(context + " UNKNOWN IOException .  *** DON'T CLOSE ***");
			}
		}
		else {
			ControllerLogManager.info(context + " UNKNOWN exception .  *** DON'T CLOSE ***");
		}
	}


	public void sendMessageAsync(FtMsgHeader hdr, FtMsgBody body) throws IOException {

		String context = "FtControllerNormalCollection::sendMessageAsync:" + mNodeIpAddr;

		ControllerLogManager.info(context + " send message to " + getNodeIpAddr());
		ControllerLogManager.info(hdr.toString());

		// Recorded so that a failed read in handleRead can be answered with a NACK for this
		// message.
		header = hdr;

		txMessageAsync(hdr, body);
	}


	/*
	 * Asynchronous transmission.
	 * The caller does not need to look for ACK or timeout
	 * for sending the message within a predefined interval.
	 * It returns the transaction ID for the message.
	 * If the transmission fails, IOException will be thrown.
	 * The IOException returned by this method usually means
	 * that something is wrong with the connection.
	 * Therefore, the caller of this method is recommended to
	 * initiate the close action on the connection.
	 */
	public int txMessageAsync(FtMsgHeader hdr, FtMsgBody body) throws IOException {

		// Validates header, socket and open state before writing, and returns the header's
		// transaction ID. It does not register the ID for a reply and does not wait.
		String context = "FtControllerNormalCollection::txMessageAsync:" + mNodeIpAddr;

		ControllerLogManager.info( context + " send message to " + getNodeIpAddr() );

		if ( hdr == null ) {
			ControllerLogManager.severe(context + ": empty message header");
			throw new IOException(context + ": empty message header");
		}

		ControllerLogManager.info(context + hdr.toString());

		if ( mSocket == null ) {
			ControllerLogManager.severe("WARNING: " + context + ": empty socket");
			throw new IOException(context + ": empty socket");
		}

		if ( !isOpen() ) {
			ControllerLogManager.severe("WARNING: " + context + ": socket created but NOT open");
			throw new IOException(context + ": socket created but NOT open");
		}


		// The header and optional body are written as one unit. A null body sends only the header.
		synchronized( sendLock ) {
			hdr.writeHeader( this );
			if ( body != null )
				body.writeBody( this );
		}

		return hdr.getTransId();

	}

	/*
	 * Reads message header process.
	 * The calling function must
	 * call the readMsgBody on the return FtMsgHeader to read the body
	 * immediately after reading the header.
	 * Otherwise, the next FtMsgHeader will be messed up.
	 * Calling the readMsgBody() is a must, even for zeron-length body.
	 */
	public FtMsgHeader readMsgHeader() throws IOException {

		String context = "FtControllerNormalCollection::readMsgHeader:" + mNodeIpAddr;

		FtMsgHeader hdr = null;

		// Returns null instead of throwing when there is no channel; handleRead turns that null
		// into a synthesized NACK.
		if ( mChannel == null ) {
			ControllerLogManager.info(context + ": empty input stream or output stream");
			return hdr;
		}

		hdr = FtMsgHeader.readHeader( this );

		return hdr;
	}


	public FtMessage sendMessageSync( FtMsgHeader hdr, FtMsgBody body, int timeout, int maxRetry, boolean retryOnNack )
	throws IOException {
		String context = "FtControllerNormalCollection::sendMessageSync:";

		// Same bookkeeping as sendMessageAsync, so a read failure while waiting produces a NACK
		// for this request.
		header = hdr;
		// Send and receive are split so rxMessageSync can resend with the same transaction ID.
		// Example: timeout 20000 and maxRetry 1 allow one send plus one resend.
		int transId = txMessageSync(hdr, body);
		return rxMessageSync(transId, hdr, body, timeout, maxRetry, retryOnNack);
		
	}

	/*
	 * Send a message synchronously.
	 * Returns the transaction ID for the message upon success.
	 * Throws IOException upon failure.
	 */
	public int txMessageSync( FtMsgHeader hdr, FtMsgBody body ) throws IOException {
		String context = "FtControllerNormalCollection::txMessageSync:";

		header = hdr;

		if ( !isOpen() ) {
			throw new IOException("[" + context +  " connection to "  + getNodeIpAddr() + " is closed]");
		}

		// send message
		if ( hdr == null ) {
			ControllerLogManager.severe(context + ": empty message header");
			throw new IOException(context + ": empty message header");
		}

		ControllerLogManager.info(context + hdr.toString());

		int transId = hdr.getTransId();
		// Registered before the bytes are sent, so the entry already exists by the time a reply
		// can be routed back.
		FtConnectionMgr.getInstance().addPendingRecvMsg( transId, this );

		try {
			txMessageAsync( hdr, body );
		}
		catch ( Exception e ) {
			// The pending entry is dropped on send failure so the manager does not hold a waiter
			// nobody will collect.
			FtConnectionMgr.getInstance().removePendingRecvMsg( transId );
			Debug.error( e );
			throw new IOException( "[" + context + "fail to send " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[hdr.getCmdType()] + " message to " + getNodeIpAddr() + e.getMessage() + "]" );
		}

		return transId;
	}

	/*
	 * Receive a message synchronously.
	 * Throws IOException upon failure.
	 * Returns received FtMessage if successful.
	 */
	public FtMessage rxMessageSync(int transId, FtMsgHeader hdr, FtMsgBody body, int timeout, int maxRetry, boolean retryOnNack) throws IOException{

		// Waits on FtConnectionMgr for a reply to transId and resends the request after a timeout,
		// a NACK when retryOnNack is set, or any other matching reply type. The outcome comes from
		// the last reply or timeout seen.
		String context = "FtControllerNormalCollection::rxMessageSync:";
		int count = 0;
		boolean okToSendMsg = true;
		boolean keepWaiting = true;
		boolean receivedAck = false;
		boolean ack = false;
		FtMessage recvMsg = null;

		if ( !isOpen() ) {
			throw new IOException("[" + context +  " connection to "  + getNodeIpAddr() + " is closed]");
		}
		FtMsgHeader recvMsgHeader = null;

		// wait for receive queue
		while ( (count <= maxRetry) && keepWaiting) {
			// Each wait is longer than the one before by a fifth of timeout. With timeout 20000
			// the waits are 20000 ms, then 24000 ms, then 28000 ms, and so on.
			ControllerLogManager.info( context + " wait for send sync msg(timeout=" + (timeout + count*(timeout/5)) + ",count=" + count
					+ ",maxRetry=" + maxRetry + ",isOkToSendMsg=" + okToSendMsg );
			// A null result means the wait for this transaction expired without a reply.
			recvMsg = FtConnectionMgr.getInstance().waitRecvMsg( transId, (timeout+count*(timeout/5)) );

			if ( recvMsg != null) {

				recvMsgHeader = recvMsg.getMsgHeader();

				// A reply to some other command is skipped. The continue bypasses count++ and the
				// resend, so it costs no retry and the wait repeats with the same timeout.
				if ( recvMsgHeader.getLastCmd() != hdr.getCmdType() ) {
					ControllerLogManager.info(context + "(" + transId + ") received recvMsgHeader.lastCmd for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[recvMsgHeader.getLastCmd()]);
					okToSendMsg = false;
					keepWaiting = true;
					continue;
				}
				else {
					ControllerLogManager.info(context + "(" + transId + ") received recvMsgHeader.lastCmd for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[hdr.getCmdType()]);
					// Set for any reply whose lastCmd matches the request, whether ACK, NACK or
					// another type.
					receivedAck = true;
				}

				switch ( recvMsgHeader.getCmdType() ) {

				// Only an ACK ends the loop successfully. A reply type not listed here leaves
				// keepWaiting true, so the request is resent.
				case 9:		// ACK
					ack = true;
					keepWaiting = false;
					break;

				// A NACK stops the loop unless retryOnNack is set. In that case the request is
				// resent under the same transaction ID.
				case 10:	// NACK
					ControllerLogManager.info(context + "(" + transId + ") received NACK with error code " + recvMsgHeader.getErrorCode());
					ack = false;
					if (retryOnNack) 
						keepWaiting = true;
					else
						keepWaiting = false;
					break;

				default:
					break;
				}	

			} // if ( recvMsg != null)
			else {
				ControllerLogManager.info( context + "(" + transId + ") timeout. received NULL recvMsgHeader." );
				// The expired entry is removed here. The resend below adds it again, so at most
				// one waiter exists for transId.
				FtConnectionMgr.getInstance().removePendingRecvMsg( transId );
				receivedAck = false;
				keepWaiting = true;
			}

			// Resets the flag after a counted attempt so the resend below can go ahead.
			okToSendMsg = true;

			// With maxRetry 1, attempts are counted as 0 and 1. A resend happens only after
			// attempt 0, because count becomes 2 after attempt 1 and the loop exits.
			count++;

			// resend the message with the same transaction ID.
			if ( okToSendMsg && keepWaiting && count <= maxRetry) {
				// The same ID is kept across resends so a late reply to an earlier copy still
				// matches this request.
				hdr.setTransId(transId);
				FtConnectionMgr.getInstance().addPendingRecvMsg(transId, this);
				try {
					txMessageAsync( hdr, body );
				}
				catch ( Exception e ) {
					FtConnectionMgr.getInstance().removePendingRecvMsg( transId );
					Debug.error( e );
					throw new IOException( "[" + context + "failed to send " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[hdr.getCmdType()] + " message to " + getNodeIpAddr() + e.getMessage() + "]" );
				}
			}

		} // while

		// check for timeout
		if ( !receivedAck ) {
			// Reached when the final attempt timed out. receivedAck is reset on every timeout, so
			// an earlier matching reply does not count.
			ControllerLogManager.severe("ERROR <" + context + "> failed to receive ack message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[hdr.getCmdType()]);
			throw new IOException("[" + context + "failed to receive ack message" + "]");
		}
		else if ( !ack ) {
			// A NACK is only logged and returned, so callers must check the reply's command type.
			ControllerLogManager.severe("ERROR <" + context + "> receive NACK message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[hdr.getCmdType()]);
		}

		// Also logged after a NACK; the return below hands back either an ACK or a NACK reply.
		ControllerLogManager.info("OK <" + context + "> received ack message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[hdr.getCmdType()]);

		// received ack
		return recvMsg;
	}


	/*
	 * Reads message body process.
	 * The calling function MUST call this method once after reading a header.
	 */

	public FtMsgBody readMsgBody( FtMsgHeader header ) throws IOException {

		// Must follow readMsgHeader on the same stream. A length of zero or less reads nothing and
		// returns null.
		String context = "FtControllerNormalCollection::readMsgBody:" + mNodeIpAddr;

		FtMsgBody body = null;

		if ( header == null ) {
			ControllerLogManager.info(context + ": empty message header");
			return body;
		}

		// Returns null rather than throwing, so handleRead delivers the header alone.
		if ( mChannel == null ) {
			ControllerLogManager.info(context + ": empty socket channel");
			return body;
		}

		int length = header.getLength();

		if ( length > 0 ) {
			ControllerLogManager.info(context + ": reading " + header.getLength() + " bytes");
			body = FtMsgBody.readBody( this, length );
		}
		else {
			ControllerLogManager.info(context + ": receiving empty body.  Continue.");
		}

		return body;
	}


	// handle read
	public void handleRead() throws IOException {

		String context = "FtControllerNormalCollection::handleRead:" + mNodeIpAddr;

		ControllerLogManager.info(context);

		// Reads one message per call and delivers it through notifyMsgReceived. If reading fails,
		// or no header could be read, it delivers a NACK built from the last sent header instead.
		FtMsgHeader hdr = null;
		FtMsgBody body = null;

		try {
			// The length check and the body read happen under the same lock as the header read, so
			// the pair is consumed atomically.
			synchronized( readLock ) {
				hdr = readMsgHeader();

				if ( hdr != null ) {
					int length = hdr.getLength();
					// An oversized length means the stream can no longer be framed reliably, so
					// the connection is closed before throwing.
					if ( length > FtMsgHeader.MAX_LENGTH ) {
						hdr.dumpRaw();
						close();
						throw new IOException(context + " received message length " + length + " greater than maximum packet size " + FtMsgHeader.MAX_LENGTH);
					}

					body = readMsgBody( hdr );
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			// Any read failure, including the length check above, becomes a synthesized NACK. It
			// is null when no outgoing header is recorded.
			hdr = generateErrorForCrm( this.header );
		}
		
		if ( hdr == null ) {
			hdr = generateErrorForCrm( this.header );
			ControllerLogManager.info(context + ": received null message header. Generate error to MRM.");
		}

		// Nothing is delivered when no header was read and no request was outstanding.
		if ( hdr != null ) {
			try {
				// Listener exceptions are logged and swallowed so that header is still cleared
				// below.
				notifyMsgReceived(hdr, body);
			} catch (Exception e) {
				ControllerLogManager.info("Got an exception and ignored.");
				Debug.error(e);
			}
		}
		
		// Cleared after every read, so a single outstanding request gets at most one synthesized
		// NACK.
		this.header = null;
	}

	/**
	 * Builds a reply that rxMessageSync accepts as an answer: a copy of the given header with no
	 * body and lastCmd set to the original command type. It returns null for a null header.
	 */
	protected FtMsgHeader generateErrorForCrm(FtMsgHeader header) {

		FtMsgHeader newHeader = null;
			
		if ( header != null ) {
			// place the error code in the new header
			newHeader = header.cloneHeader();
			newHeader.setLength( 0 );
			newHeader.setLastCmd( header.getCmdType() );
			// Command type 10 is the NACK case in rxMessageSync, so the waiting sender ends with a
			// NACK rather than a timeout.
			newHeader.setCmdType( 10 );		// NACK
			newHeader.setErrorCode( 1004 );
		}
		
		return newHeader;
	}

	// handle write
	public void handleWrite() {
		// Writes are done directly by txMessageAsync under sendLock; this callback only logs.
		ControllerLogManager.info("FtControllerNormalCollection::handleWrite");
	}

	public void reactivateReading() throws IOException {
	}

	public ControllerResult sendUpgradeFile(long ctrlSessionId,
			ByteBuffer data, int dataSize, int ctrlUniqueId) {
		String context = "FtConnection::sendUpgradeFile:" + getNodeIpAddr();
		ControllerResult result;

		ControllerLogManager.info(context + " ... starting synchronous upgrade");
		// Runs the whole transfer on the calling thread and returns its result.
		result = downloadFile(ctrlSessionId, data, dataSize, ctrlUniqueId);

		return result;		
	}

	/**
	 * Sends the whole buffer from position zero. The first 104 bytes go as a type 15 start
	 * message, then dataSize-byte chunks as type 16, a shorter remainder, and finally a type 17
	 * message. Example: capacity 1104 and dataSize 400 give chunks at offsets 104 and 504, a
	 * 200-byte remainder at offset 904, then the type 17 message.
	 */
	public ControllerResult downloadFile(long ctrlSessionId,
			ByteBuffer data, int dataSize, int ctrlUniqueId) {
		String context = "FtConnection::downloadFile:";
		FtMsgBody mb;
		ControllerResult result = new ControllerResult();

		try {
			// The status stays false on every path except the final success, including the outer
			// exception handler.
			result.setReturnStatus(false);
			int offset = 0;
			// Starts below any possible percent, so the first chunk always posts a progress event.
			int oldPercent = -2;

			//Send the file
			if (data == null) {
				ControllerLogManager.info("ERROR: failed to retrieve file content");
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Failed_to_retrieve_file_content."));
				result.setReturnStatus(false);
				return (result);
			} else {
				ControllerLogManager.info("OK. retrieved file content of size = " + data.capacity());
			}

			byte[] bytes = null;
			int len = 0;

			int headerLen = 104;
			// A read-only view is used so the caller's buffer position and limit are not changed.
			ByteBuffer bb = data.asReadOnlyBuffer();

			ControllerLogManager.info("capacity = " + bb.capacity());
			ControllerLogManager.info("remaining = " +bb.remaining());
			ControllerLogManager.info("position = " +bb.position());
			ControllerLogManager.info("limit = " +bb.limit());

			// Resets position to 0 and limit to capacity, so the transfer always covers the full
			// buffer regardless of the caller's position. If capacity is below 104, the get below
			// throws BufferUnderflowException and the outer catch returns a failure.
			bb.clear();
			bytes = new byte[headerLen];
			// read the file header
			bb.get(bytes,0,headerLen);
			ControllerLogManager.info("reading header of " + headerLen + " bytes");
			ControllerLogManager.info("position = " +bb.position() + ", remaining = " + bb.remaining());
			ControllerLogManager.info("");

			FtMsgHeader mh = new FtMsgHeader(15);	// upgrade download start
			mh.setLength(headerLen);
			// The start message carries the total buffer size in its data field.
			mh.setData(bb.capacity());
			mh.setIpAddr(this.getNodeIpAddr());
			mh.setTransId(getNewCtrlTransactionId(meshIndex));
			mb = new FtMsgBody(bytes);
			try {
				// Uses a 20-second timeout, one resend and no retry on NACK, as every step of this
				// transfer does.
				FtMessage recvMsg = sendMessageSync(mh, mb, 20 * 1000, 1, false);
				offset+= headerLen;
				FtMsgHeader recvMsgHeader = null;
				if (recvMsg != null) {
					recvMsgHeader = recvMsg.getMsgHeader();
				} 
				// A NACK reply stops the transfer and reports the node's error code.
				if ((recvMsgHeader != null) && (recvMsgHeader.getCmdType() == 10)) {
					result.setReturnMessage(ControllerResult.getDescription(recvMsgHeader.getErrorCode(), NmsclGuiUtils.getBundleString("UPGRADE")));
					result.setReturnStatus(false);
					return (result);
				}

			} 
			catch (IOException ioe) {
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
				result.setReturnStatus(false);
				return (result);
			}
			// send the chunks
			int chunkLimit = dataSize;
			len = chunkLimit;
			bytes = new byte[len];
			int chunk = 0;
			int percent = 0;
			// Counts only full chunks. The remainder after integer division is sent separately
			// below. Example: 1000 bytes remaining with dataSize 400 gives 2 chunks plus 200
			// bytes.
			int chunkCount = (bb.remaining()) / chunkLimit;
			ControllerLogManager.info("chunkCount = " + chunkCount);
			while (chunk < chunkCount) {
				ControllerLogManager.info("Chunk " +chunk + ": for offset " + offset + ", at position " + bb.position());

				len = dataSize;
				// One array is reused for every full chunk. sendMessageSync has returned before
				// the next get overwrites it.
				bb.get(bytes, 0, dataSize);
				ControllerLogManager.info(" ... processing " + len + " bytes");
				ControllerLogManager.info("    position = " +bb.position() + ", remaining = " + bb.remaining());

				// An abort flag set elsewhere ends the transfer before the next chunk is sent,
				// with error code 1001.
				if (FtConnectionMgr.getInstance().getCtrlUpgradeSetAborted()) {
					result.setReturnMessage(ControllerResult.getDescription(1001, null));
					result.setReturnStatus(false);
					result.setErrorCode(1001);
					return(result);
				} 

				if (mh == null) {
					mh = new FtMsgHeader(16);	// upgrade chunk
				} else {
					mh.setCmdType(16);
				}

				mh.setIpAddr(getNodeIpAddr());
				// Each chunk's data field carries its byte offset in the buffer, counted from the
				// start of the buffer.
				mh.setData(offset);
				mh.setLength(len);
				// Each chunk gets a fresh transaction ID, so replies for different chunks cannot
				// be confused.
				mh.setTransId(getNewCtrlTransactionId(meshIndex));


				ControllerLogManager.info("((((" + this.getNodeIpAddr()   + " Upgrade" +
						"   Offset = " + offset + " length = " + len );

				offset = offset + len;

				if (mb == null) {
					mb = new FtMsgBody(bytes);
				} else {
					mb.setBytes(bytes);
				}
				try {
					FtMessage recvMsg = sendMessageSync(mh, mb, 20 * 1000, 1, false);
					FtMsgHeader recvMsgHeader = null;
					if (recvMsg != null) {
						recvMsgHeader = recvMsg.getMsgHeader();
					} 
					if ((recvMsgHeader != null) && (recvMsgHeader.getCmdType() == 10)) {
						result.setReturnMessage(ControllerResult.getDescription(recvMsgHeader.getErrorCode(), NmsclGuiUtils.getBundleString("UPGRADE")));
						result.setReturnStatus(false);
						return (result);
					}
				} 
				catch (IOException ioe) {
					Debug.error(ioe);
					result.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
					result.setReturnStatus(false);
					return (result);
				}
				ControllerLogManager.info(context + this.getNodeIpAddr() + " sent chunk " + chunk + " ... SUCCESSFUL");

				// update the progress bar
				percent = (chunk*100)/chunkCount;
				// Example: chunkCount 4 gives percents 0, 25, 50 and 75. An event is posted only
				// when the integer percent changes, which limits events for large chunk counts.
				if (percent != oldPercent) {
					ControllerFaultOrConfigChange ev = new ControllerFaultOrConfigChange(ctrlUniqueId);
					ev.setRequestorSessionId(ctrlSessionId);
					ev.setType(9);
					ev.setSubType(7);
					ev.setValue(new Integer(percent));
					ev.setCtrlId(getMeshIndex());
					ev.setCUniqueId(ctrlUniqueId);
					ev.setSecondValue((ctrlUniqueId+""));
					ControllerDataCollection.controllerEventReceived(ev);
					oldPercent = percent;
				}

				chunk++;
			} // while
			// Sends the bytes left after the full chunks in an array sized exactly to them.
			if (bb.remaining() > 0) {
				chunk++;
				ControllerLogManager.info(context + " sending LAST chunk " + chunk + ": at offset " + offset);
				int remaining = bb.remaining();
				bytes = new byte[remaining];
				bb.get(bytes, 0, remaining);
				ControllerLogManager.info(" ... processing " + remaining + " bytes");
				ControllerLogManager.info("END ... remaining bytes = " + bb.remaining());
				// clear() resets position and limit only. It does not erase the data.
				bb.clear();
				ControllerLogManager.info("CLEAR ... remaining bytes = " + bb.remaining());
				
				if (mh == null) {
					mh = new FtMsgHeader(16);
				} else {
					mh.setCmdType(16);
				}
				mh.setIpAddr(getNodeIpAddr());
				// The offset continues from the last full chunk, so the receiver can place the
				// remainder after it.
				mh.setData(offset);
				mh.setLength(remaining);
				mh.setTransId(getNewCtrlTransactionId(meshIndex));
				offset = offset + remaining;
				if (mb == null) {
					mb = new FtMsgBody(bytes);
				} else {
					mb.setBytes(bytes);
				}
				try {
					FtMessage recvMsg = sendMessageSync(mh, mb, 20 * 1000, 1, false);
					FtMsgHeader recvMsgHeader = null;
					if (recvMsg != null) {
						recvMsgHeader = recvMsg.getMsgHeader();
					} 
					// Unlike the other NACK paths, this one passes the literal "UPGRADE" instead
					// of the bundle string to getDescription.
					if ((recvMsgHeader != null) && (recvMsgHeader.getCmdType() == 10)) {
						result.setReturnMessage(ControllerResult.getDescription(recvMsgHeader.getErrorCode(), "UPGRADE"));
						result.setReturnStatus(false);
						return (result);
					}
				} 
				catch (IOException ioe) {
					Debug.error(ioe);
					result.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
					result.setReturnStatus(false);
					return (result);
				}
				ControllerLogManager.info(context + " sent last chunk" + chunk + " ... SUCCESSFUL");

			}

			bb.clear();
			ControllerLogManager.info(context + " =========== download complete =====================");

			//
			//send the finish message
			//
			mh = new FtMsgHeader(17);	// FIN_DOWNLOAD
			// The finish message has no body. Only an exception from sendMessageSync fails this
			// step; the reply itself is not examined.
			mh.setLength(0);
			mh.setIpAddr(getNodeIpAddr());
			mh.setTransId(getNewCtrlTransactionId(meshIndex));
			try {
				ControllerLogManager.info(context + " =========== ready to send FIN_DOWNLOAD =====================");
				sendMessageSync(mh, null, 20 * 1000, 1, false);
				ControllerLogManager.info(context + " =========== sending FIN_DOWNLOAD done =====================");
				
			} 
			catch (Exception ioe) {
				Debug.error(ioe);
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
				result.setReturnStatus(false);
				return (result);
			}

			result.setReturnMessage(NmsclGuiUtils.getBundleString("Operation_successful."));
			result.setReturnStatus(true);
			return (result);
		} catch (Exception ex) {
			// Catches unexpected runtime failures, such as buffer underflow, and returns the
			// result with its status still false.
			Debug.error(ex);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Received_an_exception. Check_the_log_file_for_details."));
			return (result);
		}
	}


	public static void main(String[] args) {

		String add = "192.168.1.103";

	}

}
