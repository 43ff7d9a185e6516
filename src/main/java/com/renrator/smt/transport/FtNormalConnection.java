package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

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
 * Connection to one node over a blocking SocketChannel. Sync sends register a pending transId with
 * FtConnectionMgr, write under sendLock, and wait for a reply matched by transId and last command.
 */
public class FtNormalConnection extends FtConnection
{
			// Order of locks to avoid Deadlock:
			// 1. sendLock
    	    // 	  a. transId
			// 2. readLock

   	private String readLock     = new String("ReadLock");
   	/**
   	 * Built with new String so each lock is its own object; an interned literal would be shared
   	 * with any other code that locks on the same text.
   	 */
   	private String sendLock     = new String("SendLock");

	// for asynch connection
	private FtMsgHeader header = null;

	/**
	 *  Construct a Normal connection object for the passed host, port, node IP address, and connection manager.
	 */
	public FtNormalConnection(int meshIndex, String host, int port, String nodeIpAddr,	FtConnectionMgr connMgr)
		throws IOException
	{
		super(meshIndex, host, port, nodeIpAddr, connMgr);
		String fn = "FtNormalConnection::FtNormalConnection:";

		Debug.D3_COMM(fn + "");
		// Any connect failure, including a timeout, surfaces as an IOException from the
		// constructor.
		try
		{
			connect(meshIndex, host, port);
		}
		catch (Exception e)
		{
			throw new IOException("[" + fn + ": Fail to set up connection to " + mHost + "," + mPort + e.getMessage() + "]");
		}
	}// end of FtNormalConnection()

	/** Registers this connection with a selector thread. */
	@Override
	public void registerSelector()
	{
		String fn = "FtNormalConnection::registerSelector:" + mNodeIpAddr;

		Debug.D3_COMM(fn + "");

		if (mChannel == null)
		{
			Debug.D0_COMM(fn + "error - null socket channel.");
			return;
		}

		if (!mChannel.isOpen())
		{
			Debug.D0_COMM(fn + "error - socket channel not open.");
			return;
		}

		// put node on selector
		FtThreadMgr.getInstance().registerSelectorThread(this);
	} // end of registerSelector()

	@Override
	public void connect(int meshIndex, String host, int port)
			throws IOException
	{
		String fn = "FtNormalConnection::connect:" ;

		mHost = host;
		mPort = port;

		// A reconnect closes the old channel first, which also fires notifyConnClosed.
		if (mChannel != null)
		{
			close();
		}
		mChannel = null;
		mIsOpen = false;

		try
		{
			mChannel = SocketChannel.open();
			// The blocking connect is bounded by CONNECT_TIMEOUT; SO_TIMEOUT then bounds each
			// later read.
			mChannel.socket().connect(new InetSocketAddress(mHost, mPort),	CONNECT_TIMEOUT);
			mChannel.socket().setSoTimeout(SO_TIMEOUT);

			// Registered before mIsOpen is set; registerSelector checks only that the channel is
			// open.
			registerSelector();

			mIsOpen = true;
		}
		catch (Exception e)
		{
			Debug.D3_COMM("FtNormalConnection::connect:" + e);
			if (mChannel != null)
			{
				try { mChannel.close(); } catch (IOException ce) { }
				mChannel = null;
			}

			throw new IOException(fn + " failed to connect to host=" + host + ",port=" + port);
		}
		finally
		{
			// Runs on failure too, after a failed connect has closed and cleared mChannel, so
			// mSocket is cleared as well. mIn and mOut are reset in every case.
			if (mChannel != null)
			{
				mSocket = mChannel.socket();
				mSocket.setSoTimeout(SO_TIMEOUT);
				// Linger is off, so close returns at once; the -1 is ignored when linger is
				// disabled.
				mSocket.setSoLinger(false, -1);

				mOut = null;
				mIn  = null;
			} else {
				mSocket = null;
				mOut = null;
				mIn  = null;
			}

			Debug.D3_COMM("Exit: <" + fn + ">: mIsOpen="+ mIsOpen);
		}

	} // end of connect()

	@Override
	public void dump()
	{
		Debug.D3_COMM("FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS[mConnectionType]);
		Debug.D3_COMM("FtConnection.mHost              = " + mHost);
		Debug.D3_COMM("FtConnection.mPort              = " + mPort);
		Debug.D3_COMM("FtConnection.mNodeIpAddr        = " + mNodeIpAddr);
		if (mChannel != null)
			Debug.D3_COMM("FtConnection.mChannel           = " + mChannel);
		if (mSocket != null)
			Debug.D3_COMM("FtConnection.mSocket            = " + mSocket);
	}

	@Override
	public boolean isOpen()
	{
		return mIsOpen;
	}

	@Override
	public boolean equals(FtConnection connection)
	{
		if (connection == null)
		{
			return false;
		}

		// Matches on node IP and host only, ignoring port and mesh index. This overloads rather
		// than overrides Object.equals, so hash-based collections do not use it.
		if (getNodeIpAddr().equals(connection.getNodeIpAddr())
				&& getHost().equals(connection.getHost()))
		{
			return true;
		}

		return false;
	}

	/** Closes the connection, channel, and socket.
	 */
	@Override
	public synchronized void close()
	{
		String fn = "FtNormalConnection::close:" + mNodeIpAddr;
		Debug.D3_COMM(fn + ": closing connection to host="  + mHost + ", port=" + mPort);

		if (mChannel != null)
		{
			if (mChannel.isConnected())
			{
				Debug.D3_COMM(fn + ": channel is connected. => close.");
			}
			else
			{
				Debug.D3_COMM(fn + ": channel is not connected. => ignore close.");
			}

			try
			{
				if (mSocket != null)
				{
					Debug.D3_COMM(fn + ": Before close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed());
					try { mSocket.shutdownOutput(); } catch (Exception e1) { }  // these methods fail if the socket is blocked on I/O
					try { mSocket.shutdownInput ();	} catch (Exception e1) { }

					// Closing the channel's socket also closes the channel, so the channel is
					// closed directly only when there is no socket.
					if ( ! mSocket.isClosed())
						try { mSocket.close ();	} catch (Exception e1) { }

					Debug.D3_COMM(fn + ": After close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed()
							+ ",channel.isOpen=" + mChannel.isOpen());
				}
				else
				{
					mChannel.close ();
				}
				// Fields are cleared and notifyConnClosed fires only if nothing above threw; a
				// failure leaves the old state in place.
				mChannel = null;
				mSocket  = null;
				mIn  = null;
				mOut = null;
				mIsOpen = false;

				notifyConnClosed();
			}
			catch (Exception e)
			{
				Debug.D3_COMM("FtNormalConnection::close: "	+ e);
				Debug.error(e);
			}
		}
		else
		{
			Debug.D3_COMM(fn + ": channel is already null");
		}

	} // end of close()


	/** Handle an Exception. Handle exception types here - eg, SocketTimeoutException (does not close connection).
	 * Call notifyConnTimeout() for SocketTimeoutException (there may be a connection that must be restored).
	 */
	@Override
	public void handleSocketException(Exception e)
	{
		String fn="FtNormalConnection::handleSocketException:" + getNodeIpAddr() + ":";

		Debug.error(e);

		// Only a timeout keeps the connection and notifies. SocketException subtypes and EOF close
		// it. Any other exception is logged and leaves it open.
		if (e instanceof SocketTimeoutException)
		{
			Debug.D3_COMM(fn + " SocketTimeoutException.  *** DON'T CLOSE ***");
			notifyConnTimeout();
		}
		else if (e instanceof IOException)
		{
			Debug.D3_COMM(fn + " IOException on connection");

			if (e instanceof SocketException)
			{
				Debug.D3_COMM(fn + " SocketException.  *** CLOSE ***");
				if (e instanceof BindException) {
					Debug.D3_COMM(fn + " BindException");
				} else if (e instanceof ConnectException) {
					Debug.D3_COMM(fn + " ConnectException");
				} else if (e instanceof NoRouteToHostException) {
					Debug.D3_COMM(fn + " NoRouteToHostException");
				} else if (e instanceof PortUnreachableException) {
					Debug.D3_COMM(fn + " PortUnreachableException");
				} else {
					Debug.D3_COMM(fn + " UNKNOWN SocketException: " + e.getMessage());
				}
				this.close();
			}
			else if (e instanceof EOFException)
			{
				Debug.D3_COMM(fn + " EOFException.  *** CLOSE ***");
				this.close();
			} else {
				Debug.D3_COMM(fn + " UNKNOWN IOException .  *** DON'T CLOSE ***");
			}
		} else {
			Debug.D3_COMM(fn + " UNKNOWN exception .  *** DON'T CLOSE ***");
		}
	} // end of handleSocketException()

	/** Sends a message to the network node.  This method synchs on the
	 * sendLock.
	 */
	@Override
	public void sendMessageAsync(FtMsgHeader header, FtMsgBody body) throws IOException
	{
		String fn = "FtNormalConnection::sendMessageAsync:" + mNodeIpAddr;
		Debug.D3_COMM(fn + " send message to " + getNodeIpAddr());
		txMessageAsync(header, body);
		return;
	}

	@Override
	public int txMessageAsync(FtMsgHeader header, FtMsgBody body)
			throws IOException
	{
		String fn = "FtNormalConnection::txMessageAsync:" + mNodeIpAddr;
		Debug.D3_COMM(fn + " send message to " + getNodeIpAddr());

		if (header == null)
		{
			Debug.D0_COMM(fn + ": empty message header");
			throw new IOException(fn + ": empty message header");
		}
		Debug.D0_COMM(fn + header.toString());

		if (mSocket == null)
		{
			Debug.D0_COMM("WARNING: " + fn
					+ ": empty socket");
			throw new IOException(fn + ": empty socket");
		}

		// Checked after mSocket because a failed connect can leave a socket that is not open.
		if (!isOpen())
		{
			Debug.D0_COMM("WARNING: " + fn
					+ ": socket created but NOT open");
			throw new IOException(fn + ": socket created but NOT open");
		}

		// This is the common code to write header and body.
		// Writer thread syncs writing the same message.
		// Reader thread waits to receive the sync message properly (with sync transId)
		synchronized (sendLock)
		{
			// write the message
			header.writeHeader(this);
			if (body != null)
			{
				body.writeBody(this);
			}
		}

		return header.getTransId(); // Return transId for transIdMap
	} // end of txMessageAsync()

	/** Read a msg header from the input stream. This only reads one header. */
	@Override
 	public FtMsgHeader readMsgHeader() throws IOException
	{
		String fn = "FtNormalConnection::readMsgHeader:" + mNodeIpAddr;
		FtMsgHeader retHeader = null;

		// Returns null when there is no channel; handleRead turns that into an error message.
		if (mChannel == null)
		{
			Debug.D3_COMM(fn + ": empty input stream or output stream");
			return retHeader;
		}

		retHeader = FtMsgHeader.readHeader(this);

		return retHeader;
	} // end of readMsgHeader()

	/** Sends a message to the network node and waits for the reply, resending
	 * up to maxRetry times (and on NACK if retryOnNack is set).
	 */
	@Override
	public FtConnectionMessage sendMessageSync(FtMsgHeader header, FtMsgBody body, int timeout, int maxRetry, boolean retryOnNack)
			throws IOException
	{
		String fn = "FtNormalConnection::sendMessageSync:";

		// Kept in a field so handleRead can build an error reply from the outstanding request. It
		// is not cleared if either call throws.
		this.header = header;
		int transId = txMessageSync(header, body);
		FtConnectionMessage recvMsg = rxMessageSync(transId, header, body, timeout, maxRetry, retryOnNack);
		this.header = null;

		return recvMsg;
	} // end of sendMessageSync()

	@Override
 	public int txMessageSync(FtMsgHeader header, FtMsgBody body)
			throws IOException
	{
		String fn = "FtNormalConnection::txMessageSync:";

		if (!isOpen())
		{
			throw new IOException("[" + fn + " connection to " + getNodeIpAddr() + " is closed]");
		}

		if (header == null)
		{
			Debug.D0_COMM(fn + ": empty message header");
			throw new IOException(fn + ": empty message header");
		}
		Debug.D0_COMM(fn + header.toString());

		int transId = header.getTransId(); // use transId from header.

		// must add before async send because of tight timing on fast networks.
		FtConnectionMgr.getInstance().addPendingRecvMsg(transId, this);

		try
		{
			this.txMessageAsync(header, body);
		}
		catch (Exception e)
		{
			FtConnectionMgr.getInstance().removePendingRecvMsg(transId);	// Remove from waitHash for committed cmd message
			Debug.error(e);
			// Propagate the exception
			throw new IOException("[" + fn + "fail to send "
					+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]
					+ " message to " + getNodeIpAddr() + e.getMessage() + "]");
		}
		return transId;
	} // end of txMessageSync()

	@Override
	public FtConnectionMessage rxMessageSync(int transId, FtMsgHeader header, FtMsgBody body, int timeout, int maxRetry, boolean retryOnNack)
			throws IOException
	{
		String fn = "FtNormalConnection::rxMessageSync:";

		if (!isOpen())
		{
			throw new IOException("[" + fn + " connection to " + getNodeIpAddr() + " is closed]");
		}

		FtMsgHeader recvMsgHeader = null;
		int count = 0;
		boolean isAckReceived = false;
		boolean isAckOk = false;
		boolean isOkToSendMsg = true; // Already send the message in txMessageSync.
		boolean isRetryLoopNeeded = true;	// run at least once

		FtConnectionMessage recvMsg = null;

		while (count <= maxRetry && isRetryLoopNeeded)
		{
			// Each attempt waits timeout/5 longer than the last, using integer division. A timeout
			// of 1000 with maxRetry 2 gives waits of 1000, 1200 and 1400. A timeout under 5 adds
			// nothing.
			Debug.D3_COMM(fn + " wait for send sync msg(timeout=" + (timeout + count * (timeout / 5)) + ",count=" + count + ",maxRetry=" + maxRetry + ",isOkToSendMsg=" + isOkToSendMsg);

			recvMsg = FtConnectionMgr.getInstance().waitRecvMsg(transId, (timeout + count * (timeout / 5)));

			if (recvMsg != null)
			{
				recvMsgHeader = recvMsg.getMsgHeader();

				// check last command value to select correct receive msg

				if ( recvMsgHeader.getLastCmd() != header.getCmdType() ) // if 'wrong' message is received for transId
				{
					Debug.D3_COMM(fn + "(" + transId + ")" + " received recvMsgHeader.lastCmd for "
							+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[recvMsgHeader.getLastCmd()]);

					isOkToSendMsg = false;
					isRetryLoopNeeded = true;

					// The continue skips the count increment and the resend, so a reply for
					// another command does not use up a retry; the loop just waits again with the
					// same timeout.
					continue;
				}
				else // if correct transId
				{
					Debug.D3_COMM(fn + "(" + transId + ")" + " received recvMsgHeader.lastCmd for "
							+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
					// good case
					isAckReceived = true;

					// Any other command type leaves isRetryLoopNeeded unchanged, so the message is
					// resent while retries remain.
					switch (recvMsgHeader.getCmdType())
					{
					case 1: // NACK
						Debug.D3_COMM(fn + "(" + transId + ")" + " received NACK with error code " + recvMsgHeader.getErrorCode());
						isAckOk = false;

						if (retryOnNack)
						{
							isRetryLoopNeeded = true; // resend the message in case of NACK
						}
						else
						{
							// A NACK is returned as the reply rather than thrown, so callers must
							// check its command type.
							isRetryLoopNeeded = false;
						}
						break;

					case 2: // ACK
						isAckOk           = true;
						isRetryLoopNeeded = false;
						break;
					}

					// fall through to count increment
				}
			}
			else
			{
				Debug.D3_COMM(fn + "(" + transId + ")" + " timeout. received NULL recvMsgHeader.");

				// remove call from hash so that shutdown can cleanup.
				FtConnectionMgr.getInstance().removePendingRecvMsg(transId);
				isAckReceived = false;

				// Timed out so try if set to retry
				isRetryLoopNeeded = true;
			}

			// ***** Bottom of loop increment *****
			isOkToSendMsg = true;
			count++;

			// isOkToSendMsg is always true here, so only the retry flag and the remaining count
			// decide the resend.
			if (isOkToSendMsg && isRetryLoopNeeded && (count <= maxRetry))
			{
				// need to put the correct transId into the message.
				header.setTransId(transId);

				// Send the message request again
				FtConnectionMgr.getInstance().addPendingRecvMsg(transId, this);
				try
				{
					this.txMessageAsync(header, body);
				}
				catch (Exception e)
				{
					FtConnectionMgr.getInstance().removePendingRecvMsg(transId); // must clean up if no message sent.
					Debug.error(e);
					throw new IOException("[" + fn + "failed to send "
							+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]
							+ " message to " + getNodeIpAddr() + e.getMessage() + "]");
				}
			}
		} // end of while loop

		// check abnormal case first, then good case
		if (!isAckReceived)
		{
			Debug.D0_COMM("ERROR <" + fn + "> failed to receive ack message for "
					+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);
			throw new IOException("[" + fn + "failed to receive ack message" + "]");
		}

		// When the last wait brought a matching reply, it is returned even if it was a NACK
		// after retries ran out. The method throws when the last wait timed out.
		Debug.D3_COMM("OK <" + fn + "> received ack message for "
				+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]);

		return recvMsg;
	} // end of rxMessageSync()

	/** Read a msg body from the input stream. This only reads one body. */
	@Override
 	public FtMsgBody readMsgBody(FtMsgHeader msgHeader) throws IOException
	{
		String fn = "FtNormalConnection::readMsgBody:" + mNodeIpAddr;
		FtMsgBody retBody = null;

		if (msgHeader == null)
		{
			Debug.D3_COMM(fn + ": empty message header");
			return retBody;
		}

		if (mChannel == null)
		{
			Debug.D3_COMM(fn + ": empty socket channel");
			return retBody;
		}

		// A zero or negative length yields a null body, not an error.
		int length = msgHeader.getLength();
		if (length > 0)
		{
			Debug.D3_COMM(fn + ": reading " + msgHeader.getLength() + " bytes");
			retBody = FtMsgBody.readBody(this, length);
		}
		else
		{
			// can receive empty body, so don't complain about it.
			Debug.D3_COMM(fn + ": receiving empty body.  Continue.");
		}

		return retBody;
	} // end of readMsgBody()

	/** Handle the socket's read channel becoming ready. No other threads
	 * should read from the socket because they could get the wrong message!
	 */
	@Override
	public void handleRead() throws IOException
	{
		// Read failures do not leave this method. Any exception or a null header is replaced by an
		// error message built from the outstanding sync header. Exceptions from delivering it are
		// logged and dropped.
		String fn = "FtNormalConnection::handleRead:" + mNodeIpAddr;
		Debug.D3_COMM(fn);
		FtMsgHeader retHeader = null;
		FtMsgBody retBody = null;

		// catch exceptions here so that read errors become an error message
		// instead of propagating to the caller.
		try
		{
			// Header and body are read under readLock so two handlers cannot split one message
			// between them.
			synchronized (readLock)
			{
				retHeader = readMsgHeader();
				if (retHeader != null)
				{
					int length = retHeader.getLength();
					// Checked before the body is read, so an oversized length is never used as a
					// read size. The unread body would leave the stream out of step, so the
					// connection is closed; the exception becomes an error message below.
					if (length > FtMsgHeader.MAX_LENGTH)
					{
						retHeader.dumpRaw();	// print out the bogus message
						close();
						throw new IOException(fn + " received message length " + length + " greater than maximum packet size " + FtMsgHeader.MAX_LENGTH);
					}

					retBody = readMsgBody(retHeader);
				}
			}
		}
		catch (Exception e)	// Handle exceptions
		{
			// Could be header invalid, network error, etc.
			Debug.error(e);
			// make template based on sent header
			retHeader = generateErrorMsg(header);
		}

		if (retHeader == null)
		{
			// send an error message instead of ignoring.
			retHeader = generateErrorMsg(header);
			Debug.D3_COMM(fn + ": received null message header. Generate error to MRM.");
		}

		// Skips delivery when neither a read nor a generated header is available.
		if (retHeader != null)
		{
			try
			{
				notifyMsgReceived(retHeader, retBody);
			}
			catch (Exception e)	// Handle exceptions
			{
				Debug.print("Got an exception and ignored.");
				Debug.error(e);
			}
		} // else don't know where to send it so can't notify anything

		return;
	} // end of handleRead()

	/** Handle the socket's write channel becoming ready. */
	@Override
	public void handleWrite()
	{
		// Only logs; writes happen synchronously in txMessageAsync.
		Debug.D3_COMM("FtNormalConnection::handleWrite");
	} // end of handleWrite()

	/** Nothing to do for this connection type. */
	@Override
	public void reactivateReading() throws IOException
	{
	}

	public static void main(String[] args)
	{
		String remoteHost =  "192.168.1.103";
	}

} // end of FtNormalConnection
