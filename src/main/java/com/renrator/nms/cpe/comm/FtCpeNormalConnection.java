/*
 * Keeps one blocking TCP connection to a node and carries framed messages over it, each a header
 * followed by an optional body. The constructor connects at once, and the socket is handed to the
 * FtThreadMgr selector thread. Async sends write header and body under one lock. Sync sends
 * register the transaction id with FtConnectionMgr, then wait for a reply whose last-command field
 * names the sent command, resending with longer waits. handleRead reads one message under its own
 * lock and passes it to notifyMsgReceived; on failure it passes a NACK built from the header
 * stored by the last send, and that stored header is cleared after each read.
 */
package com.renrator.nms.cpe.comm;

import com.renrator.nms.cpe.util.CpeLogManager;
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
import java.nio.channels.SocketChannel;

public class FtCpeNormalConnection extends FtConnection {
	/**
	 * Both locks are built with new String, so they are distinct objects rather than the interned
	 * literals, and no other code that synchronizes on the same literal can contend with them.
	 */
	private String readLock = new String("ReadLock");
	private String sendLock = new String("SendLock");
	/**
	 * Holds the header of the last message sent, set by sendMessageAsync and sendMessageSync.
	 * txMessageSync checks it, and handleRead uses it to build an error reply, then resets it to
	 * null at the end of every read.
	 */
	private FtMsgHeader header = null;

	/**
	 * Any failure inside connect is rethrown as an IOException carrying host, port and cause
	 * message, so a constructed instance has always completed a connect call.
	 */
	public FtCpeNormalConnection(int connectionType, String host, int port, String nodeIpAddr,
			FtConnectionMgr connectionMgr) throws IOException {
		super(connectionType, host, port, nodeIpAddr, connectionMgr);

		String logPrefix = "FtCpeNormalConnection::FtNormalConnection:";
		CpeLogManager.info(logPrefix + "");

		try {
			connect(host, port);
		} catch (Exception e) {
			throw new IOException("[" + logPrefix + ": Fail to set up connection to " + mHost + "," + mPort + "" + e.getMessage() + "]");
		}
	}

	/**
	 * When the channel is missing or closed, this only logs and returns without throwing, so
	 * connect still goes on to mark the connection open.
	 */
	public void registerSelector() {
		String logPrefix = "FtCpeNormalConnection::registerSelector:" + mNodeIpAddr;
		CpeLogManager.info(logPrefix + "");
		if (mChannel == null) {
			CpeLogManager.severe(logPrefix + "error - null socket channel.");
			return;
		}
		if (!mChannel.isOpen()) {
			CpeLogManager.severe(logPrefix + "error - socket channel not open.");
			return;
		}
		FtThreadMgr.getInstance().registerSelectorThread(this);

	}

	/**
	 * Any existing channel is closed first, which also fires notifyConnClosed. mIsOpen becomes
	 * true only after the connect, the read timeout and the selector registration have all
	 * succeeded.
	 */
	public void connect(String aHost, int aPort) throws IOException {
		String logPrefix = "FtCpeNormalConnection::connect:";
		mHost = aHost;
		mPort = aPort;

		if (mChannel != null) {
			close();
		}
		mChannel = null;
		mIsOpen = false;

		try {
			mChannel = SocketChannel.open();

			// A blocking connect bounded by CONNECT_TIMEOUT milliseconds; SO_TIMEOUT then makes
			// later blocking reads fail with SocketTimeoutException instead of hanging.
			mChannel.socket().connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
			mChannel.socket().setSoTimeout(SO_TIMEOUT);
			registerSelector();
			mIsOpen = true;

		} catch (Exception e) {
			CpeLogManager.info("FtCpeNormalConnection::connect:" + e);
			// The half-built channel is closed, with errors ignored, and cleared, so the finally
			// block below sees no channel; only the log keeps the original exception.
			if (mChannel != null) {
				try {
					mChannel.close();
				} catch (IOException ce) {}
				mChannel = null;
			}
			throw new IOException(logPrefix + " failed to connect to host=" + mHost + ",port=" + mPort);
		} finally {
			// This runs on failure too, after a failed connect has closed and cleared mChannel,
			// and the streams are always reset to null.
			if (mChannel != null) {
				mSocket = mChannel.socket();
				mSocket.setSoTimeout(SO_TIMEOUT);
				// With linger off the value -1 is ignored, and close returns at once instead of
				// waiting for unsent data.
				mSocket.setSoLinger(false, -1);
				mOut = null;
				mIn = null;
			} else {
				mSocket = null;
				mOut = null;
				mIn = null;
			}

			CpeLogManager.info("Exit: <" + logPrefix + ">: mIsOpen=" + mIsOpen);
		}

	}

	/**
	 * Channel and socket are logged only when present, so this can be called on a closed
	 * connection.
	 */
	public void dump() {
		CpeLogManager.info("FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType]);
		CpeLogManager.info("FtConnection.mHost              = " + mHost);
		CpeLogManager.info("FtConnection.mPort              = " + mPort);
		CpeLogManager.info("FtConnection.mNodeIpAddr        = " + mNodeIpAddr);
		if (mChannel != null) {
			CpeLogManager.info("FtConnection.mChannel           = " + mChannel);
		}
		if (mSocket != null) {
			CpeLogManager.info("FtConnection.mSocket            = " + mSocket);
		}
	}

	public boolean isOpen() {
		return mIsOpen;
	}

	/**
	 * Takes an FtConnection rather than Object, so it overloads Object.equals instead of
	 * overriding it. Two connections match when node address and host are equal; the port is not
	 * compared.
	 */
	public boolean equals(FtConnection aConnection) {
		if (aConnection == null) {
			return false;
		}
		if (getNodeIpAddr().equals(aConnection.getNodeIpAddr()) && getHost().equals(aConnection.getHost())) {
			return true;
		}
		return false;
	}

	/**
	 * Output is shut down before input, and each step swallows its own error so the socket close
	 * still runs. Closing a socket that came from a SocketChannel also closes that channel. Once
	 * the channel is null, later calls only log, so notifyConnClosed fires once per open channel.
	 */
	public synchronized void close() {
		String logPrefix = "FtCpeNormalConnection::close:" + mNodeIpAddr;
		CpeLogManager.info(logPrefix + ": closing connection to host=" + mHost + ", port=" + mPort);
		if (mChannel != null) {
			// The connected state is only logged; the close below proceeds either way.
			if (mChannel.isConnected()) {
				CpeLogManager.info(logPrefix + ": channel is connected. => close.");
			} else {
				CpeLogManager.info(logPrefix + ": channel is not connected. => ignore close.");
			}
			try {
				if (mSocket != null) {
					CpeLogManager.info(logPrefix + ": Before close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed());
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

					CpeLogManager.info(logPrefix + ": After close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed() + ",channel.isOpen="
							+ mChannel.isOpen());
				} else {
					mChannel.close();
				}
				mChannel = null;
				mSocket = null;
				mIn = null;
				mOut = null;
				mIsOpen = false;

				notifyConnClosed();
			} catch (Exception e) {
				CpeLogManager.info("FtControllerNormalCollection::close: " + e);
				Debug.error(e);
			}
		} else {
			CpeLogManager.info(logPrefix + ": channel is already null");
		}
	}

	/**
	 * SocketTimeoutException must be tested first: it is an IOException but not a SocketException,
	 * and it keeps the connection open while notifying a timeout. SocketException and its
	 * subclasses, and EOFException, close the connection. Other IOExceptions and non-IO exceptions
	 * are only logged.
	 */
	public void handleSocketException(Exception e) {
		String logPrefix = "FtControllerNormalCollection::handleSocketException:" + getNodeIpAddr() + ":";
		Debug.error(e);

		if (e instanceof SocketTimeoutException) {
			CpeLogManager.info(logPrefix + " SocketTimeoutException.  *** DON'T CLOSE ***");
			notifyConnTimeout();
		} else if (e instanceof IOException) {
			CpeLogManager.info(logPrefix + " IOException on connection");
			if (e instanceof SocketException) {
				CpeLogManager.info(logPrefix + " SocketException.  *** CLOSE ***");
				if (e instanceof BindException)
					CpeLogManager.info(logPrefix + " BindException");
				else if (e instanceof ConnectException)
					CpeLogManager.info(logPrefix + " ConnectException");
				else if (e instanceof NoRouteToHostException)
					CpeLogManager.info(logPrefix + " NoRouteToHostException");
				else if (e instanceof PortUnreachableException)
					CpeLogManager.info(logPrefix + " PortUnreachableException");
				else {
					CpeLogManager.info(logPrefix + " UNKNOWN SocketException: " + e.getMessage());
				}
				close();
			} else if (e instanceof EOFException) {
				CpeLogManager.info(logPrefix + " EOFException.  *** CLOSE ***");
				close();
			} else {
				CpeLogManager.info(logPrefix + " UNKNOWN IOException .  *** DON'T CLOSE ***");
			}
		} else {
			CpeLogManager.info(logPrefix + " UNKNOWN exception .  *** DON'T CLOSE ***");
		}
	}

	/**
	 * The header is stored so that a failed read in handleRead can answer it with a NACK; the
	 * transaction id returned by txMessageAsync is dropped.
	 */
	public void sendMessageAsync(FtMsgHeader header, FtMsgBody body) throws IOException {
		String logPrefix = "FtControllerNormalCollection::sendMessageAsync:" + mNodeIpAddr;
		CpeLogManager.info(logPrefix + " send message to " + getNodeIpAddr());
		CpeLogManager.info(header.toString());
		this.header = header;
		txMessageAsync(header, body);
	}

	/**
	 * @return transId of the message that has been sent out
	 */
	public int txMessageAsync(FtMsgHeader header, FtMsgBody body) throws IOException {
		String logPrefix = "FtControllerNormalCollection::txMessageAsync:" + mNodeIpAddr;
		CpeLogManager.info(logPrefix + " send message to " + getNodeIpAddr());
		if (header == null) {
			CpeLogManager.severe(logPrefix + ": empty message header");
			throw new IOException(logPrefix + ": empty message header");
		}
		CpeLogManager.info(logPrefix + header.toString());

		if (mSocket == null) {
			CpeLogManager.severe("WARNING: " + logPrefix + ": empty socket");
			throw new IOException(logPrefix + ": empty socket");
		}
		if (!isOpen()) {
			CpeLogManager.severe("WARNING: " + logPrefix + ": socket created but NOT open");
			throw new IOException(logPrefix + ": socket created but NOT open");
		}
		// Header and body are written under one lock so that bytes of concurrent senders cannot
		// interleave within a message.
		synchronized (sendLock) {
			header.writeHeader(this);
			if (body != null) {
				body.writeBody(this);
			}
		}
		return header.getTransId();
	}

	/**
	 * Returns null without reading when there is no channel; handleRead treats that null as a
	 * failed read.
	 */
	public FtMsgHeader readMsgHeader() throws IOException {
		String logPrefix = "FtControllerNormalCollection::readMsgHeader:" + mNodeIpAddr;

		FtMsgHeader header = null;
		if (mChannel == null) {
			CpeLogManager.info(logPrefix + ": empty input stream or output stream");
			return header;
		}
		header = FtMsgHeader.readHeader(this);
		return header;
	}

	/**
	 * The returned transaction id from the send is fed straight into the wait, so the reply is
	 * matched to this exact send.
	 */
	public FtMessage sendMessageSync(FtMsgHeader header, FtMsgBody body, int timeout, int maxRetry,
			boolean retryOnNack) throws IOException {
		String logPrefix = "FtControllerNormalCollection::sendMessageSync:";
		this.header = header;
		return rxMessageSync(txMessageSync(header, body), header, body, timeout, maxRetry, retryOnNack);
	}

	/**
	 * @return transId of the message that has been sent out
	 */
	public int txMessageSync(FtMsgHeader header, FtMsgBody body) throws IOException {
		String logPrefix = "FtControllerNormalCollection::txMessageSync:";
		if (!isOpen()) {
			throw new IOException("[" + logPrefix + " connection to " + getNodeIpAddr() + " is closed]");
		}

		if (this.header == null) {
			CpeLogManager.severe(logPrefix + ": empty message header");
			throw new IOException(logPrefix + ": empty message header");
		}
		CpeLogManager.info(logPrefix + this.header.toString());

		int transId = header.getTransId();
		FtConnectionMgr.getInstance().addPendingRecvMsg(transId, this);
		try {
			txMessageAsync(header, body);
			return transId;
		} catch (Exception e) {
			FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
			Debug.error(e);
			throw new IOException("[" + logPrefix + "fail to send " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()] + " message to " + getNodeIpAddr()
					+ "" + e.getMessage() + "]");
		}
	}

	/**
	 * Each wait lasts timeout plus count times timeout/5, using integer division: timeout 1000
	 * with maxRetry 2 waits 1000, 1200, then 1400 ms. ACK (9) ends the loop; NACK (10) ends it
	 * unless retryOnNack is set. A matching reply of another type leaves retry as it was, so the
	 * message is sent again. With maxRetry 0 there is one wait and no resend.
	 */
	public FtMessage rxMessageSync(int transId, FtMsgHeader header, FtMsgBody body, int timeout, int maxRetry,
			boolean retryOnNack) throws IOException {
		String logPrefix = "FtControllerNormalCollection::rxMessageSync:";
		if (!isOpen()) {
			throw new IOException("[" + logPrefix + " connection to " + getNodeIpAddr() + " is closed]");
		}

		int count = 0;
		boolean ackReceived = false;
		boolean ackOk = false;
		boolean okToSend = true;
		boolean retry = true;
		FtMessage message = null;

		while (count <= maxRetry && retry == true) {
			CpeLogManager.info(logPrefix + " wait for send sync msg(timeout=" + (timeout + count * (timeout / 5)) + ",count=" + count + ",maxRetry=" + maxRetry
					+ ",isOkToSendMsg=" + okToSend);
			message = FtConnectionMgr.getInstance().waitRecvMsg(transId, timeout + count * (timeout / 5));
			if (message != null) {
				FtMsgHeader msgHeader = message.getMsgHeader();
				if (msgHeader.getLastCmd() == header.getCmdType()) {
					CpeLogManager.info(logPrefix + "(" + transId + ") received recvMsgHeader.lastCmd for "
							+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
					ackReceived = true;
					switch (msgHeader.getCmdType()) {
						case 9: // ACK
							ackOk = true;
							retry = false;
							break;
						case 10: // NACK
							CpeLogManager.info(logPrefix + "(" + transId + ") received NACK with error code " + msgHeader.getErrorCode());
							ackOk = false;
							if (retryOnNack) {
								retry = true;
							} else {
								retry = false;
							}
							break;
						default:
							break;
					}
				} else {
					// A reply for a different command skips the count increment and the resend
					// below, so the same wait time is used again.
					CpeLogManager.info(logPrefix + "(" + transId + ") received recvMsgHeader.lastCmd for "
							+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[msgHeader.getLastCmd()]);
					okToSend = false;
					retry = true;
					// reply belongs to another command: wait again without counting a retry
					continue;
				}
			} else {
				CpeLogManager.info(logPrefix + "(" + transId + ") timeout. received NULL recvMsgHeader.");
				// The entry is dropped on timeout and added again just before the resend.
				FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
				ackReceived = false;
				retry = true;
			}
			okToSend = true;
			count++;

			// count <= maxRetry is tested after the increment, so no resend follows the final
			// wait.
			if (okToSend && retry && count <= maxRetry) {
				// resend the message
				header.setTransId(transId);
				FtConnectionMgr.getInstance().addPendingRecvMsg(transId, this);
				try {
					txMessageAsync(header, body);
				} catch (Exception e) {
					FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
					Debug.error(e);
					throw new IOException("[" + logPrefix + "failed to send " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()] + " message to "
							+ getNodeIpAddr() + "" + e.getMessage() + "]");
				}

			}
		}

		// An exception is raised unless the last wait brought a matching reply.
		if (!ackReceived) {
			CpeLogManager.severe("ERROR <" + logPrefix + "> failed to receive ack message for "
					+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
			throw new IOException("[" + logPrefix + "failed to receive ack message" + "]");
		}

		// A NACK is logged as an error but still returned, so callers must check the reply's
		// command type themselves.
		if (!ackOk) {
			CpeLogManager.severe("ERROR <" + logPrefix + "> receive NACK message for "
					+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
		}

		CpeLogManager.info("OK <" + logPrefix + "> received ack message for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
		return message;
	}

	/**
	 * A zero or negative length, a null header or a missing channel yields a null body; otherwise
	 * FtMsgBody.readBody reads exactly length bytes from this connection.
	 */
	public FtMsgBody readMsgBody(FtMsgHeader header) throws IOException {
		String logPrefix = "FtControllerNormalCollection::readMsgBody:" + mNodeIpAddr;

		FtMsgBody body = null;
		if (header == null) {
			CpeLogManager.info(logPrefix + ": empty message header");
			return body;
		}

		if (mChannel == null) {
			CpeLogManager.info(logPrefix + ": empty socket channel");
			return body;
		}
		int length = header.getLength();
		if (length > 0) {
			CpeLogManager.info(logPrefix + ": reading " + header.getLength() + " bytes");
			body = FtMsgBody.readBody(this, length);
		} else {
			CpeLogManager.info(logPrefix + ": receiving empty body.  Continue.");
		}

		return body;
	}

	public void handleRead() throws IOException {
		String logPrefix = "FtControllerNormalCollection::handleRead:" + mNodeIpAddr;
		CpeLogManager.info(logPrefix);

		FtMsgHeader header = null;
		FtMsgBody body = null;

		try {
			// The header and its body are read under one lock so the two halves of a message stay
			// paired.
			synchronized (readLock) {
				header = readMsgHeader();
				if (header != null) {
					int length = header.getLength();
					// An oversized length closes the connection and throws; the catch below then
					// turns that into an error reply like any other read failure.
					if (length > FtMsgHeader.MAX_LENGTH) {
						header.dumpRaw();
						close();
						throw new IOException(logPrefix + " received message length " + length + " greater than maximum packet size "
								+ FtMsgHeader.MAX_LENGTH);
					}
					body = readMsgBody(header);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			// On any failure, body is left null unless it had already been read. If nothing was
			// sent since the last read, the stored header is null, no error header is built, and
			// nothing is notified.
			header = generateErrorForCrm(this.header);
		}
		if (header == null) {
			header = generateErrorForCrm(this.header);
			CpeLogManager.info(logPrefix + ": received null message header. Generate error to MRM.");
		}
		if (header != null) {
			try {
				notifyMsgReceived(header, body);
			} catch (Exception ee) {
				CpeLogManager.info("Got an exception and ignored.");
				Debug.error(ee);
			}
		}
		// Cleared after every read, so an error reply can be built for at most one read after each
		// send.
		this.header = null;
	}

	/**
	 * The NACK copies the sent header, with length 0 and lastCmd set to the sent command type.
	 * rxMessageSync therefore accepts it as the matching reply and takes the NACK branch, ending
	 * the wait early instead of timing out. Error code 1004 is fixed.
	 */
	protected FtMsgHeader generateErrorForCrm(FtMsgHeader header) {
		FtMsgHeader errorHeader = null;
		if (header != null) {
			errorHeader = header.cloneHeader();
			errorHeader.setLength(0);
			errorHeader.setLastCmd(header.getCmdType());
			errorHeader.setCmdType(10); // NACK
			errorHeader.setErrorCode(1004);
		}
		return errorHeader;
	}

	/**
	 * Only logs; all writing happens synchronously in txMessageAsync.
	 */
	public void handleWrite() {
		CpeLogManager.info("FtControllerNormalCollection::handleWrite");
	}

	/**
	 * Has an empty body, so calling it has no effect on reading.
	 */
	public void reactivateReading() throws IOException {
	}

	public static void main(String[] args) {
		String ip = "192.168.1.103";
	}

}
