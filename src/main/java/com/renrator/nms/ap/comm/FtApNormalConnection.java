/*
 * Manages one TCP connection to a network node: it opens a SocketChannel, writes framed
 * header/body messages, reads incoming messages, and routes them either to per-key CPE listeners
 * or to the base class. Synchronous sends register a transaction id with FtConnectionMgr, write
 * the message, then wait on the manager for a reply, retransmitting on timeout. When a read fails
 * or yields no header, handleRead uses the header stored by the last send to build a NACK with
 * error 1004 in place of a reply. downloadFile runs on top of sendMessageSync, sending an image in
 * header, fixed-size chunk, remainder and finish steps, and reports progress events after each
 * chunk.
 */
package com.renrator.nms.ap.comm;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cpe.store.CpeToApHash;
import com.renrator.nms.cpe.tlv.CpeTlvEventListener;
import com.renrator.nms.cpe.tlv.CpeTlvParseListener;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class FtApNormalConnection extends FtConnection {
	
	/**
	 * Both locks are built with new String, so each is a distinct object; locking on the literal
	 * "ReadLock" elsewhere would not contend with them. readLock serializes handleRead; sendLock
	 * keeps one message's header and body bytes together.
	 */
	private String readLock = new String("ReadLock");
	private String sendLock = new String("SendLock");
	/**
	 * Holds the header of the most recent send; handleRead clones it into a NACK when a read
	 * fails, and clears it after every read.
	 */
	private FtMsgHeader header = null;

   	/* CPE listeners */
    protected HashMap<String, Vector> mCpeListenerCollection = new HashMap<String, Vector>();

    /**
     * The connection is opened immediately, so a constructed object is either connected or the
     * constructor threw.
     */
    public FtApNormalConnection (int connectionType, String host, 
			int port,String nodeIpAddr,FtConnectionMgr connectionMgr) throws IOException {
		super(connectionType,host,port,nodeIpAddr,connectionMgr);
		
		String fname="FtApNormalConnection::FtNormalConnection:";
		
		ApLogManager.info(fname+"");

		// Any failure from connect is rethrown as an IOException whose text adds the host, port
		// and cause message; the original exception object is not attached.
		try {
			connect(host,port);
		} catch (Exception e) {
			throw new IOException ("["+fname
					+": Fail to set up connection to "
					+ mHost + "," +mPort
					+ e.getMessage() 
				  	+ "]");
		}
	}/* end of public FtApNormalConnection ( ... ) */

    
	/* CPE listeners */
    public void registerCpeListener(int msgType, FtConnectionListener listener) {
        String fname = "FtConnection::registerCpeListener:" + msgType;
    	// All listener map changes and dispatch in notifyMsgReceived share mObjectLock, so
    	// registration cannot interleave with a dispatch in progress.
    	synchronized (mObjectLock) {

		    if (listener != null) 
		    {
			    Vector listenerVector = mCpeListenerCollection.get(""+msgType);

			    if (listenerVector != null) 
			    {
			    	// At most one CpeTlvEventListener and one CpeTlvParseListener are kept per
			    	// key; a second one of either kind returns here without being added and
			    	// without the debug dump below. Other listener kinds can be added repeatedly,
			    	// duplicates included.
			    	if(listener instanceof CpeTlvEventListener)
			    	{
			    		for (Iterator i = listenerVector.iterator(); i.hasNext();) 
			    		{
			                Object obj = i.next();

			                if (obj instanceof CpeTlvEventListener) {
			                    return;
			                }//end of if (obj instanceof CpeTlvEventListener)
					    }
			    	}//end of if(listener instanceof CpeTlvEventListener)
			    	if(listener instanceof CpeTlvParseListener)
			    	{
			    		for (Iterator i = listenerVector.iterator(); i.hasNext();) 
			    		{
			                Object obj = i.next();

			                if (obj instanceof CpeTlvParseListener) {
			                    return;
			                }//end of if (obj instanceof CpeTlvParseListener)
					    }
			    	}//end of if(listener instanceof CpeTlvParseListener)
			    	
				} else {
				    // The first registration for a key creates its vector; keys are the decimal
				    // text of msgType, so 7 is stored under "7".
				    listenerVector = new Vector();
				    mCpeListenerCollection.put("" + msgType, listenerVector);
				}//end of else

		    	listenerVector.add(listener);
		    }//end of if (listener != null) 

		    //Debug
		    Debug.D4_COMM("----------------------------------------------------------------");
		    Debug.D4_COMM("Added a new Listener "+listener.toString());
		    Collection v = mCpeListenerCollection.values();
		    Iterator e = v.iterator();
		    while(e.hasNext()){
		    	Vector vTemp = (Vector) e.next();
		    	for (int i = 0; i<vTemp.size(); i ++)
		    		Debug.D4_COMM( "Listener [" + i + "] = " + vTemp.elementAt(i).toString());
		    }//end of while(e.hasNext())
		    Debug.D4_COMM("----------------------------------------------------------------");
		
		}//end of synchronized (mObjectLock)
	}/* end of registerCpeListener ( ... ) */
	
	/* CPE listeners */
    public void deregisterCpeListener(int msgType, FtConnectionListener listener) {
    	synchronized (mObjectLock) {

		    if (listener != null) 
		    {
			    Vector listenerVector = mCpeListenerCollection.get(""+msgType);

				if (listenerVector != null) 
				{
				    // Vector.remove drops only the first equal entry; an emptied vector stays in
				    // the map under its key.
				    listenerVector.remove(listener);
				}//end of if (listenerVector != null) 
		    }//end of if (listener != null) 
		}//end of synchronized (mObjectLock)
	}/* end of deregisterCpeListener ( ... ) */
	
	/* CPE listeners */
	public void notifyMsgReceived(FtMsgHeader header, FtMsgBody body) 
	{
		// Messages whose header IP address is in CpeToApHash go to the CPE listeners; all others
		// fall through to the base class dispatch.
		String fname = "FtConnection::notifyMsgReceived:"+mNodeIpAddr;
		if(header != null)
		{
			header.dump ();
		}//end of if(header != null)
		if(body != null)
		{
			body.dump();
		}//end of if(body != null)

		/* For CPE messages, send the message to matching listeners */
		if(CpeToApHash.getInstance().contains(header.getIpAddr()))
		{
				if(header != null)
				{
					header.dump ();
				}//end of if(header != null)
					
				if(body != null){
					body.dump();
				}//end of if(body != null)
				
				int counter = 0;

				synchronized (mObjectLock) {
				    if (mCpeListenerCollection != null) {
							// Lookup uses the header's IP address text as the key, so only
							// listeners registered under that same string are notified.
							Vector listenerVector = mCpeListenerCollection.get(""+header.getIpAddr());
					
						if (listenerVector != null) {
							// Iterating over a toArray snapshot means a listener that registers or
							// deregisters from inside its callback (mObjectLock is reentrant) does
							// not disturb this loop.
							for (Object obj : listenerVector.toArray()) {
							    counter++;
	
							    if (obj instanceof FtConnectionListener) {
								Debug.D3_COMM( fname + ": Notify listener [" + counter + "] ... notify ");
								((FtConnectionListener)obj).messageReceived(this, header, body);
							    } else {
								Debug.D3_COMM( fname + ": Notify listener [" + counter + "] ... WARNING - invalid listener found.");
							    }//end of if (obj instanceof FtConnectionListener)
							}//end of for (Object obj : listenerVector.toArray ())
					    }//end of if (listenerVector != null)
				    }//end of if (mCpeListenerCollection != null)
				}//end of synchronized (mObjectLock)
		}//end of if(CpeToApHash.getInstance().contains(header.getIpAddr()))
		else{
			// Non-CPE traffic is handled by FtConnection's own listener dispatch.
			super.notifyMsgReceived(header, body);
		}
	}/* end of notifyMsgReceived ( ... ) */
	
	/**
	 * A null or closed channel is only logged and the method returns, so the caller sees no error
	 * and the channel is not handed to FtThreadMgr.
	 */
	public void registerSelector() {

		String fname = "FtApNormalConnection::registerSelector:" + mNodeIpAddr;
		ApLogManager.info(fname + "");

		if (mChannel == null) {
			ApLogManager.severe(fname + "error - null socket channel.");
			return;
		}

		if (!mChannel.isOpen()) {
			ApLogManager.severe(fname + "error - socket channel not open.");
			return;
		}

		FtThreadMgr.getInstance().registerSelectorThread(this);

	}

	/**
	 * Reconnecting closes any existing channel first, which also fires notifyConnClosed; mIsOpen
	 * stays false until every step below succeeds.
	 */
	public void connect(String host, int port) throws IOException {
		String fname = "FtApNormalConnection::connect:";

		mHost = host;
		mPort = port;

		if (mChannel != null) {
			close();
		}

		mChannel = null;
	        mIsOpen = false;
		
		try
    		{
    		        // The traffic class must be set before connecting, since it applies to packets
    		        // the socket sends from then on.
    		        mChannel = SocketChannel.open();

            		if(isEnableTOSValue())
            		{
                               mChannel.socket().setTrafficClass(getTrafficClassValue());
                               Debug.print(mChannel.socket().toString() + " getTrafficClass is : " + mChannel.socket().getTrafficClass());
            		}//end of if(isEnableTOSValue())

			// SO_LINGER off makes close return without waiting for unsent data; reuse address lets
			// a reconnect bind even while an earlier socket on that address is in TIME_WAIT.
			mChannel.socket().setSoLinger(false, -1);
			mChannel.socket().setReuseAddress(true);
			// This is a blocking connect bounded by CONNECT_TIMEOUT milliseconds; SO_TIMEOUT
			// afterwards bounds each blocking read.
			mChannel.socket().connect(
			    new InetSocketAddress(mHost, mPort),
			    CONNECT_TIMEOUT);
			mChannel.socket().setSoTimeout(SO_TIMEOUT);

			// The channel is handed to the selector thread before mIsOpen becomes true, so
			// txMessageAsync and the sync senders reject sends until registration has been
			// attempted.
			registerSelector();

EventLoop: {
    			mIsOpen = true;
    		   }//end of EventLoop
		}
		catch (Exception ex) 
		{
			// On any failure the half-opened channel is closed and cleared, and the caller gets an
			// IOException naming host and port; the cause is only logged.
			Debug.error(ex);
			ApLogManager.info("FtApNormalConnection::connect:" + ex);
			if(mChannel != null) {
				try {
					mChannel.close();
				}catch(IOException ce) {}
				mChannel = null;
			}
			throw new IOException(fname
					+ " failed to connect to host=" + host
					+ ",port=" + port);
		}
		finally {
			// This runs on failure too, after a failed connect has closed and cleared mChannel.
			if(mChannel != null) {
				// After a successful connect the socket reference is cached for the send checks
				// and close; mIn and mOut are cleared because this class reads and writes through
				// the channel.
				mSocket = mChannel.socket();

				mSocket.setSoTimeout(SO_TIMEOUT);
				mSocket.setSoLinger(false, -1);

				mOut = null;
				mIn = null;
			}
			else {
				mSocket = null;
				mOut	= null;
				mIn = null;
			}
			ApLogManager.info("Exit: <" + fname + ">: mIsOpen=" + mIsOpen);
		}
	}

	public void dump() {
		ApLogManager.info("FtConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS [mConnectionType]);
		ApLogManager.info("FtConnection.mHost              = " + mHost);
		ApLogManager.info("FtConnection.mPort              = " + mPort);
		ApLogManager.info("FtConnection.mNodeIpAddr        = " + mNodeIpAddr);

		if (mChannel != null) {
			ApLogManager.info("FtConnection.mChannel           = " + mChannel);
		}

		if (mSocket != null) {
			ApLogManager.info("FtConnection.mSocket            = " + mSocket);
		}
	}

	/**
	 * Reports the flag maintained by connect and close, not the live socket state, so a peer that
	 * has dropped the connection reads as open until close runs.
	 */
	public boolean isOpen() {
		return mIsOpen;		
	}/* end of isOpen( ... )*/

	/**
	 * This overloads rather than overrides Object.equals, so it applies only when the argument's
	 * static type is FtConnection. Two connections match on node IP and host; the port is not
	 * compared.
	 */
	public boolean equals(FtConnection connection) {
		if (connection == null) 
		{
			return false;
		}

		if (getNodeIpAddr().equals (connection.getNodeIpAddr()) &&
			getHost().equals(connection.getHost()))		{
			return true;
		}

		return false;
	}/* end of equals( ... ) */

	/**
	 * Synchronized on the instance, so concurrent closes from handleSocketException, handleRead
	 * and connect run one at a time; a second caller finds mChannel null and only logs.
	 */
	public synchronized void close() {

		String fname = "FtApNormalConnection::close:" + mNodeIpAddr;
		ApLogManager.info(fname + ": closing connection to host="
			+ mHost + ", port=" + mPort);

		if (mChannel != null) {
			// The connected state is only logged; the shutdown and close steps below run either
			// way.
			if (mChannel.isConnected()) {
				ApLogManager.info(fname + ": channel is connected. => close.");
			}
			else {
				ApLogManager.info(fname + ": channel is not connected. => ignore close.");
			}

			try {

				// Shutdown errors, such as on an already closed socket, are swallowed so the close
				// still proceeds.
				if (mSocket != null) {
					ApLogManager.info(fname + ": Before close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed());
					/* clear out any data in send buffer */
					try {
						mSocket.shutdownOutput();
					}
					catch (Exception e) 
					{
					}
					try {	
						mSocket.shutdownInput();
					}
					catch (Exception e) 
					{
					}

					// Closing the socket obtained from a SocketChannel also closes the channel, so
					// mChannel.close is needed only when no socket was cached.
					if (mSocket.isClosed() == false) 
					{
						try {
							mSocket.close();
						}
						catch (Exception e) 
						{
							Debug.error(e);
						}
					}//end of if (mSocket.isClosed() == false) {
					ApLogManager.info(fname + ": After close. socket = " + mSocket + ",socket.isClosed=" + mSocket.isClosed() + ",channel.isOpen=" + mChannel.isOpen());
				}
				else {					
					mChannel.close();
				}

				// State is cleared and listeners are told only if no exception escaped above;
				// otherwise the fields keep their values and the error is logged.
				mChannel = null;
				mSocket = null;
				mIn = null;
				mOut = null;
				mIsOpen = false;
				
				notifyConnClosed();
			}
			catch (Exception ex) {
				ApLogManager.info("FtApNormalConnection::close: " + ex);
				ApLogManager.error(ex);
			}
		}
		else {
			ApLogManager.info(fname + ": channel is already null");
		}
	}

	/**
	 * Decides from the exception type whether the connection survives: a read timeout keeps it and
	 * notifies a timeout; any SocketException or EOFException closes it; other IOExceptions and
	 * non-IO exceptions only log.
	 */
	public void handleSocketException(Exception ex) {
		String fname = "FtApNormalConnection::handleSocketException:" + getNodeIpAddr() + ":";

		ApLogManager.error(ex);

		if (ex instanceof SocketTimeoutException) {
			/* Timeout on receive */
			ApLogManager.info(fname + " SocketTimeoutException.  *** DON'T CLOSE ***");
			notifyConnTimeout();
		}
		else if (ex instanceof IOException) {
			ApLogManager.info(fname + " IOException on connection");
			// The SocketException subtypes differ only in the log line; each branch ends in the
			// same close.
			if (ex instanceof SocketException) {
				/* Connection reset */
				ApLogManager.info(fname + " SocketException.  *** CLOSE ***");

				/* print exception */
				if (ex instanceof BindException) 
				{
					ApLogManager.info(fname + " BindException");
				}
				else if (ex instanceof ConnectException) 
				{
					ApLogManager.info(fname + " ConnectException");
				}
				else if (ex instanceof NoRouteToHostException) 
				{
					ApLogManager.info(fname + " NoRouteToHostException");
				}
				else if (ex instanceof PortUnreachableException) 
				{
					ApLogManager.info(fname + " PortUnreachableException");
				}
				else 
				{
					ApLogManager.info(fname + " UNKNOWN SocketException: " + ex.getMessage());
				}
				close();
			}
			else if (ex instanceof EOFException) {
				/* Connection shutdown */
				ApLogManager.info(fname + " EOFException.  *** CLOSE ***");
				close();
			}
			else {
				ApLogManager.info(fname + " UNKNOWN IOException .  *** DON'T CLOSE ***");
			}
		}
		else {
			ApLogManager.info(fname + " UNKNOWN exception .  *** DON'T CLOSE ***");
		}		
	}/* end of handleSocketException( ... ) */
	//-------------------------------------------------------------------
	
	public void sendMessageAsync(FtMsgHeader header, FtMsgBody body) throws IOException {
		// Records the header so that handleRead can build a NACK for it if the next read fails.
		String fname = "FtApNormalConnection::sendMessageAsync:" + mNodeIpAddr;
		ApLogManager.info(fname + " send message to " + getNodeIpAddr());
		ApLogManager.info(header.toString());
		this.header = header;
		txMessageAsync(header, body);
	}//end of sendMessageAsync ( ... )

	/**
	 * Checks run in order header, socket, open flag; each failure throws IOException before any
	 * bytes are written. Returns the header's transaction id.
	 */
	public int txMessageAsync(FtMsgHeader header, FtMsgBody body) throws IOException {
		String fname = "FtApNormalConnection::txMessageAsync:" + mNodeIpAddr;
		ApLogManager.info(fname + " send message to " + getNodeIpAddr());
		if (header == null) {
			ApLogManager.severe(fname + ": empty message header");
			throw new IOException(fname + ": empty message header");
		}
		ApLogManager.info(fname + header.toString());

		if (mSocket == null) {
			ApLogManager.severe("WARNING: " + fname + ": empty socket");
			throw new IOException(fname + ": empty socket");
		}//end of if (mSocket == null)
		if (isOpen() == false) {
			ApLogManager.severe("WARNING: " + fname + ": socket created but NOT open");
			throw new IOException(fname + ": socket created but NOT open");
		}//end of if (isOpen() == false)
		
		/*
		 * Serialize the send to the same connection.  
		 * Full header/body encoding data through channel
		 */
		synchronized (sendLock) {

			// Header and body are written while holding sendLock, so two threads sending on this
			// connection cannot interleave their bytes. A null body sends the header alone.
			header.writeHeader(this);
			
			if (body != null) {
				body.writeBody(this);
			}		
		}
		return header.getTransId();		
	}/* end of txMessageAsync(  ) */
	
	public FtMsgHeader readMsgHeader() throws IOException {
		String fname = "FtApNormalConnection::readMsgHeader:" + mNodeIpAddr;
		FtMsgHeader header = null;

		if (mChannel == null) 
		{
			ApLogManager.info(fname + ": empty input stream or output stream");
			return header;
		}

		// A null channel yields null without reading; handleRead then treats the read as failed.
		header = FtMsgHeader.readHeader(this);
		
		return header;
	}/* end of readMsgHeader() */
		
	/*
	 * Sends the message and waits for the matching ACK/NACK,
	 * retransmitting it after a timeout up to retryCount times.
	 */
	public FtMessage sendMessageSync(FtMsgHeader header, FtMsgBody body, 
			int maxWait, int retryCount, boolean nackError) throws IOException {
		
		String fname = "FtApNormalConnection::sendMessageSync:";
		this.header = header;
		// The caller's maxWait becomes rxMessageSync's per-wait timeout and retryCount becomes its
		// retry bound, so downloadFile's (20000, 1) means a 20000 ms base wait with one
		// retransmission.
		return (rxMessageSync(txMessageSync(header, body), header, body, maxWait, retryCount, nackError));

	}/* end of sendMessageSync(  ) */

	public int txMessageSync(FtMsgHeader header, FtMsgBody body) throws IOException {
		
		String fname = "FtApNormalConnection::txMessageSync:";

		if (isOpen() == false) {
			throw new IOException ("[" + fname + " connection to "
				 + getNodeIpAddr()
				 + " is closed]");
		}/* end of if (isOpen() == false)*/

		if (header == null) {
			ApLogManager.severe(fname + ": empty message header");
			throw new IOException(fname + ": empty message header");
		}/* end of if (header == null)*/

		ApLogManager.info(fname + header.toString());
		
		int transactionId = header.getTransId();
		// The pending entry is added before the bytes go out and removed again if sending fails,
		// so a failed send leaves no registration behind.
		FtConnectionMgr.getInstance().addPendingRecvMsg(transactionId, this);
		
		try  {
			txMessageAsync (header, body);
		} catch (Exception ex) {
			FtConnectionMgr.getInstance().removePendingRecvMsg(transactionId);
			ApLogManager.error(ex);
			
			throw new IOException ("[" + fname 
				+ "fail to send " 
				+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[header.getCmdType()]
				+ " message to " 
				+ getNodeIpAddr()
				+ ex.getMessage()
			   	+ "]");
		}
		return transactionId;
	}/* end of txMessageSync(...) */
	
	/*
	 * Each retry waits timeout + count * (timeout / 5).
	 */
	public FtMessage rxMessageSync(int transactionId, FtMsgHeader sendMsgHeader, FtMsgBody sendBody,
			int timeout, int maxWait, boolean nackError) throws IOException {
		
		String fname = "FtApNormalConnection::rxMessageSync:";
	
		if (isOpen() == false) {
			throw new IOException ("[" + fname + " connection to "
				 + getNodeIpAddr()
				 + " is closed]");
		}/* end of if (isOpen() == false)*/

		FtMsgHeader recvMsgHeader = null;
		boolean received = false;
		boolean isOkToSendMsg = true;
		boolean sendAgain = true;
		int count = 0;
		FtMessage recvMessage = null;
		
		// Worked case with timeout 20000 and maxWait 1: the first wait is 20000 ms; on timeout
		// count becomes 1 and the message is resent, then the wait is 20000 + 1 * 4000 = 24000 ms;
		// a second timeout makes count 2, no resend happens, the loop ends and an IOException is
		// thrown.
		while (count <= maxWait && sendAgain == true) {
			ApLogManager.info(fname + " wait for send sync msg(timeout=" + (timeout+(count*(timeout/5)))+",count=" + 
					count + ",maxRetry=" + maxWait + ",isOkToSendMsg=" + isOkToSendMsg );

			recvMessage = FtConnectionMgr.getInstance().waitRecvMsg(transactionId,
					timeout + (count * (timeout/5)));
			if(recvMessage != null) {
				recvMsgHeader = recvMessage.getMsgHeader();
				// A reply for some other command does not count as a retry: the loop waits again
				// on the same transaction with the same timeout and without resending.
				if(recvMsgHeader.getLastCmd() != sendMsgHeader.getCmdType()) {
					ApLogManager.info(fname + "("+transactionId+")" + " received recvMsgHeader.lastCmd for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[recvMsgHeader.getLastCmd()]);
					isOkToSendMsg = false;
					sendAgain = true;
					/* wait again without counting a retry */
					continue;
				}
				else {
					ApLogManager.info(fname + "("+transactionId+")" + " received recvMsgHeader.lastCmd for " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()]);
					// received tracks only the latest wait, so a matched reply followed by a
					// timeout on the resend still ends in an IOException.
					received = true;
					
					switch(recvMsgHeader.getCmdType())
					{
						// ACK stops the loop. NACK stops it unless nackError is set, and any other
						// command type leaves sendAgain true, so it is retransmitted. With
						// nackError set and maxWait 1, two NACKs end the loop at count 2 and the
						// second NACK message is returned.
						case 9: // ACK
						{
							sendAgain = false;
							break;
						}
						case 10: // NACK
						{
							ApLogManager.info(fname + "("+transactionId+")" + " received NACK with error code " + recvMsgHeader.getErrorCode());
							sendAgain = false;

							if(nackError == true) {
								sendAgain = true;
							}
							break;
						}
					}//end of switch(recvMsgHeader.getCmdType())
				}//end of else
			}//end of if(recvMessage != null)
			else{
				ApLogManager.info(fname + "("+transactionId+")" + " timeout. received NULL recvMsgHeader.");
				// The timed-out registration is dropped here and added again just before the
				// resend.
				FtConnectionMgr.getInstance().removePendingRecvMsg(transactionId);	
				received = false;
				sendAgain = true;
			}//end of else
		
			isOkToSendMsg = true;
			if (isOkToSendMsg == true && sendAgain == true) {
				count++;

				// Once count passes maxWait there is no further send. The loop exits, and unless
				// the last wait brought a matching reply, an IOException is thrown.
				if(count <= maxWait) {
					// The resend reuses the same transaction id so the reply is matched to the
					// same pending entry.
					sendMsgHeader.setTransId(transactionId);						

					FtConnectionMgr.getInstance().addPendingRecvMsg(transactionId, this);

					try {
						txMessageAsync(sendMsgHeader, sendBody);
					} catch (Exception ex) {
						FtConnectionMgr.getInstance().removePendingRecvMsg(transactionId);
						ApLogManager.error(ex);

						throw new IOException ("[" + fname 
								 + "failed to send " 
								 + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()]
								 + " message to " 
								 + getNodeIpAddr()
								 + ex.getMessage()
								 + "]");
					}//end of catch(Exception)
				}
			}/* end of if (isOkToSendMsg == true && sendAgain == true) */
		}/* end of while (count <= maxWait && sendAgain == true) */

		
		// Only a timeout on the last wait gets here as a failure; a NACK that ended the loop is
		// returned as a normal message, and callers must check its command type.
		if(received == false) {
			ApLogManager.severe("ERROR <" + fname + "> failed to receive ack message for " 
				+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()]);

			throw new IOException ("[" + fname 
					 + "failed to receive ack message"
					 +"]");
		}
		else {
			ApLogManager.info("OK <" + fname + "> received ack message for " 
			    + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()]);

			return recvMessage;
		}
	}/* end of rxMessageSync(...) */

	/**
	 * Returns null when the header or channel is missing or the header length is zero or less;
	 * otherwise reads exactly header.getLength() bytes.
	 */
	public FtMsgBody readMsgBody(FtMsgHeader header) throws IOException {

		String fname = "FtApNormalConnection::readMsgBody:" + mNodeIpAddr;
		FtMsgBody body = null;

		if (header == null) 
		{
			ApLogManager.info(fname + ": empty message header");
			return body;
		}

		if (mChannel == null) 
		{
			ApLogManager.info(fname + ": empty socket channel");
			return body;
		}

		int bodyLength = header.getLength();

		if (bodyLength > 0) 
		{
			ApLogManager.info(fname + ": reading " + header.getLength() + " bytes");
			body = FtMsgBody.readBody(this, bodyLength);
		}
		else 
		{
			ApLogManager.info(fname + ": receiving empty body.  Continue.");
		}

		return body;
	}/* end of readMsgBody( ... ) */
	
	/**
	 * Runs one read cycle: header then body under readLock, then dispatch outside the lock, so a
	 * slow listener does not block the next read.
	 */
	public void handleRead() throws IOException {

		String fname = "FtApNormalConnection::handleRead:" + mNodeIpAddr;
		ApLogManager.info(fname);

		FtMsgHeader header = null;
		FtMsgBody body = null;

		try {
			synchronized (readLock) {
				header = readMsgHeader();

				if (header != null) 
				{
					int bodyLength = header.getLength();

					/*
					 * verify header length, we do not handle length over the maximum limit of 
					 * FtMsgHeader.MAX_LENGTH
					 */
					if (bodyLength > FtMsgHeader.MAX_LENGTH) 
					{
						header.dumpRaw();	// display raw data in header
						// An oversized length closes the connection before throwing; the throw is
						// caught just below and becomes a synthetic NACK, if a send is
						// outstanding.
						close();
						throw new IOException(fname
							+ " received message length "
							+ bodyLength
							+ " greater than maximum packet size "
							+ FtMsgHeader.MAX_LENGTH);
					}

					body = readMsgBody(header);
				}//end of if (header != null)
			}//end of synchronized (readLock) 
		} catch (Exception ex) {
			ApLogManager.error(ex);
			// Any read failure is reported to the waiting sender as a NACK built from the last
			// sent header, so rxMessageSync can end without waiting out its timeout; with no
			// recorded send this is null and nothing is dispatched.
			header = generateErrorForAprm(this.header);
		}
		
		
		if(header == null)
		{
			header = generateErrorForAprm(this.header);
			ApLogManager.info(fname + ": received null message header. Generate error to MRM.");
		}

		if (header != null) 
		{
			// Listener exceptions are logged and dropped so they cannot propagate to the caller of
			// handleRead.
			try{
				notifyMsgReceived(header, body);
			}
			catch(Exception ex)
			{
				ApLogManager.info("Got an exception and ignored.");
				ApLogManager.error(ex);
			}
		}
		// Clearing the stored header after every read means at most one synthetic NACK follows
		// each send.
		this.header = null;
	}/* end of handleRead( ... ) */
	
	/**
	 * The clone keeps the sent header's remaining fields. The length is set to 0 because no body
	 * follows, and lastCmd is set to the sent command type so that rxMessageSync takes this as the
	 * matching reply rather than waiting again. Returns null when no header was sent.
	 */
	protected FtMsgHeader generateErrorForAprm(FtMsgHeader sentHeader)
	{
		FtMsgHeader recvMsgHeader = null;
		
		if(sentHeader != null){
		  recvMsgHeader = sentHeader.cloneHeader();
	
		  recvMsgHeader.setLength(0);
		  recvMsgHeader.setLastCmd(sentHeader.getCmdType());
		  recvMsgHeader.setCmdType(10); // NACK
		  recvMsgHeader.setErrorCode(1004);
		}
		
		return recvMsgHeader;
	}
	
	public void handleWrite() {
		    ApLogManager.info("FtApNormalConnection::handleWrite");
	}/* end of handleWrite ( ... ) */

	public void reactivateReading() throws IOException {
	}

	/**
	 * Delegates to downloadFile and returns its ApResult.
	 */
	public ApResult sendUpgradeFile(long requestorSessionId,ByteBuffer bufferFile,int el_max_size,int AlarmID){
		String fname = "FtConnection::sendUpgradeFile:" + getNodeIpAddr();
		ApLogManager.info(fname + " ... starting synchronous upgrade");
		return downloadFile(requestorSessionId,bufferFile,el_max_size,AlarmID);
	}
	
	/**
	 * Sends the image as one type 15 message carrying the image header, then type 16 messages
	 * carrying data chunks, then one type 17 message with no body. Each step uses sendMessageSync
	 * with a 20000 ms wait and one retry. Any NACK, IOException or abort stops the sequence and
	 * returns a failed result.
	 */
	public ApResult downloadFile(long requestorSessionId, ByteBuffer bufferFile, int el_max_size, int AlarmID) 
	{
		String fname = "FtConnection::downloadFile:";
		
		boolean downloaded=false;
		ApResult addResult = new ApResult();
		
		try{

			addResult.setReturnStatus(downloaded);
			
			// Status is already false from the line above; a null buffer returns with only the
			// message set.
			if (bufferFile == null )
			{
				ApLogManager.info("ERROR: failed to retrieve file content");
				addResult.setReturnMessage(NmsclGuiUtils.getBundleString("Failed_to_retrieve_file_content."));
				addResult.setReturnStatus(false); // Set the return status			
		        return addResult;
			}//end of if (bufferFile == null)
			else
			{
				ApLogManager.info("OK. retrieved file content of size = " + bufferFile.capacity());
			}//end of else
	
			FtMessage recvMessage = null;
			FtMsgHeader recvHeader;
	
			int sentBytes = 0;
			FtMsgHeader downloadIMGHeader = null;
			FtMsgBody sentBody = null;
	
			/* prepare buffer for processing */
			ByteBuffer imageChunk = bufferFile.asReadOnlyBuffer();

			ApLogManager.info("capacity = " + imageChunk.capacity());
			ApLogManager.info("remaining = " + imageChunk.remaining());
			ApLogManager.info("position = " + imageChunk.position());				
			ApLogManager.info("limit = " + imageChunk.limit());				
			
			// The read-only view has its own position and limit. Clearing it resets position 0 and
			// limit to capacity, so the whole buffer is sent whatever the caller's buffer position
			// was.
			imageChunk.clear(); //declared in util.Buffer
			
			FtConnectionMgr ftMgr = FtConnectionMgr.getInstance();
	       	// The image header size comes from FtConnectionMgr; a buffer shorter than this makes
	       	// get throw BufferUnderflowException, which the outer catch turns into a failed
	       	// result.
	       	int headerSize = ftMgr.getSWImageHeaderSize(0);

			// read the image header
			byte[] headerChunk = new byte[headerSize];
			imageChunk.get(headerChunk, 0, headerSize);	 		
			ApLogManager.info("reading header of " + headerSize + " bytes");
			ApLogManager.info("position = " + imageChunk.position() + ", remaining = "	+ imageChunk.remaining());
			ApLogManager.info("");
	
			downloadIMGHeader = new FtMsgHeader(15);
			downloadIMGHeader.setLength(headerSize);			
			// The first message's length is the header chunk size; its data field is the total
			// image size in bytes, header included.
			downloadIMGHeader.setData(imageChunk.capacity());
			downloadIMGHeader.setIpAddr(getNodeIpAddr());
		    	downloadIMGHeader.setTransId(FtConnection.getNewTransactionId(this.meshIndex));
	
			sentBody = new FtMsgBody(headerChunk);
	
			try{
				recvMessage = sendMessageSync(downloadIMGHeader, sentBody, 20000, 1, false);
				sentBytes += headerSize;
		
				recvHeader = null;
				if (recvMessage != null) 
				{
					recvHeader = recvMessage.getMsgHeader();
				}
				/*
				 * Check receive message header against error (only accept ACK)
				 */
				if (recvHeader != null && recvHeader.getCmdType() == 10) 
				{
					// A NACK reply becomes a failed result whose message describes its error code.
					addResult.setReturnMessage(ApResult.getDescription(recvHeader.getErrorCode(), NmsclGuiUtils.getBundleString("UPGRADE")) );
					addResult.setReturnStatus(false); // Set the return status
					return addResult;
				}				

			} catch (IOException ex) 
			{
				addResult.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
				addResult.setReturnStatus(false); // Set the return status
				return addResult;
			}
	
			int downloadSize = el_max_size;
			// start at the beginning
			int chunk =0;
			// For example, with a capacity of 3500, a header of 100 and el_max_size 1000, 3400
			// bytes remain, chunkCount is 3 and chunks go at offsets 100, 1100 and 2100. An
			// el_max_size of zero makes this division throw ArithmeticException, which the outer
			// catch reports as a generic failure.
			int chunkCount = imageChunk.remaining() / downloadSize;
			ApLogManager.info("chunkCount = " + chunkCount);

			// set the array for the download set size
			byte[] downloadChunk = new byte[downloadSize];
			// process each chunk
			for (chunk = 0; chunk < chunkCount; chunk++) 
			{
				ApLogManager.info( "Chunk " + chunk + ": for offset " + sentBytes + ", at position "+ imageChunk.position());
				int startOffset = sentBytes;

				int newLen = downloadSize;
				
				// The same array is refilled for every chunk; this is safe because the previous
				// send has completed before get overwrites it.
				imageChunk.get(downloadChunk, 0, downloadSize);//in buffer class			
				
				ApLogManager.info(" ... processing " + newLen + " bytes");
				ApLogManager.info( "    position = " + imageChunk.position() + ", remaining = "
								   + imageChunk.remaining());				
		

				// The abort flag is checked once per chunk, after the chunk is read and before it
				// is sent; an abort returns error 1001 without sending the type 17 message.
				if (FtConnectionMgr.getInstance().getApUpgradeSetAborted()) 
				{
					addResult.setReturnMessage(ApResult.getDescription(1001, null));
					addResult.setReturnStatus(false); // Set the return status
					addResult.setErrorCode(1001);
					return addResult;
				}

				if (downloadIMGHeader == null) 
				{
					downloadIMGHeader = new FtMsgHeader(16);
				}
				else 
				{
					downloadIMGHeader.setCmdType(16);
				}

				downloadIMGHeader.setIpAddr(getNodeIpAddr());

				// Each chunk header carries its byte offset in the image as data and its size as
				// length, and a fresh transaction id.
				downloadIMGHeader.setData(startOffset);
				downloadIMGHeader.setLength(newLen);
		    	downloadIMGHeader.setTransId(FtConnection.getNewTransactionId(this.meshIndex));

				ApLogManager.info(
						"((((" +
						getNodeIpAddr() +
						" Upgrade " +
						"  Offset = " + startOffset +
						" length = " + newLen
					    );
	
				sentBytes = sentBytes + newLen;

				if ( sentBody == null) 
				{
					sentBody = new FtMsgBody(downloadChunk);
				}
				else 
				{
					// The header and body objects are reused across chunks; only their fields and
					// bytes change.
					sentBody.setBytes(downloadChunk);
				}
	
				try 
				{
					recvMessage = sendMessageSync(downloadIMGHeader, sentBody, 20000, 1, false);
				
					recvHeader = null;

					if (recvMessage != null) 
					{
						recvHeader = recvMessage.getMsgHeader();
					}//end of if (recvMessage != null)

					/*
					 * Check receive message header against error (only accept ACK)
					 */
					if (recvHeader != null && recvHeader.getCmdType() == 10) 
					{
						addResult.setReturnMessage(ApResult.getDescription(recvHeader.getErrorCode(), NmsclGuiUtils.getBundleString("UPGRADE")) );
						addResult.setReturnStatus(false); // Set the return status
						return addResult;
					}

				} 
				catch (IOException ex) 
				{
					ApLogManager.error(ex);
					addResult.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
					addResult.setReturnStatus(false); // Set the return status
					return addResult;
				}

				ApLogManager.info( fname+getNodeIpAddr() + " sent chunk " + chunk + " ... SUCCESSFUL");
				ApFaultOrConfigChange apEvent = new ApFaultOrConfigChange(AlarmID);
				apEvent.setRequestorSessionId(requestorSessionId);
				apEvent.setType(9);
				apEvent.setSubType(10);
				// Progress is chunk * 100 / chunkCount with integer division; with 3 chunks the
				// events carry 0, 33 and 66, so 100 is never reported here.
				apEvent.setValue(new Integer(chunk*100/chunkCount));
				apEvent.setMeshId(getMeshIndex());
				apEvent.setSecondValue(""+AlarmID);
				ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apEvent);
 
			}//end of for (chunk = 0; chunk < chunkCount; chunk++) 
	
			// check to see if there is anything left
			if (imageChunk.remaining() > 0) 
			{
				// In the example the remaining 400 bytes go as this last chunk at offset 3100, and
				// sentBytes ends at 3500, the full image size.
				chunk++;
				ApLogManager.info(fname + " sending LAST chunk "+ chunk + ": at offset " + sentBytes);
	
				// The last chunk gets its own exact-size array, so no stale bytes from the
				// fixed-size buffer are sent.
				int newLen = imageChunk.remaining();
				byte[] newChunk = new byte[newLen];
				imageChunk.get(newChunk, 0, newLen);
				ApLogManager.info(" ... processing " + newLen + " bytes");
				ApLogManager.info("END ... remaining bytes = " + imageChunk.remaining());						
				imageChunk.clear();					
				ApLogManager.info("CLEAR ... remaining bytes = " + imageChunk.remaining());
	
				if (downloadIMGHeader == null) 
				{
					downloadIMGHeader = new FtMsgHeader(16);
				}
				else 
				{
					downloadIMGHeader.setCmdType(16);
				}
				
				downloadIMGHeader.setIpAddr(getNodeIpAddr());
	
				downloadIMGHeader.setData(sentBytes);
				downloadIMGHeader.setLength(newLen);
		    	downloadIMGHeader.setTransId(FtConnection.getNewTransactionId(this.meshIndex));

				sentBytes += newLen;
				if ( sentBody == null) 
				{
					sentBody = new FtMsgBody(newChunk);
				}
				else 
				{
					sentBody.setBytes(newChunk);
				}
	
				try 
				{
					recvMessage = sendMessageSync(downloadIMGHeader, sentBody, 20000, 1, false);
				
					recvHeader = null;

					if (recvMessage != null) 
					{
						recvHeader = recvMessage.getMsgHeader();
					}//end of if (recvMessage != null)
					/*
					 * Check receive message header against error (only accept ACK)
					 */
					if (recvHeader != null && recvHeader.getCmdType() == 10) 
					{
						addResult.setReturnMessage(ApResult.getDescription(recvHeader.getErrorCode(), "UPGRADE"));
						addResult.setReturnStatus(false); // Set the return status
						return addResult;
					}
	
				}/*end of try */
				catch (IOException ex) {
					ApLogManager.error(ex);
					addResult.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
					addResult.setReturnStatus(false); // Set the return status
					return addResult;
				}
	
				ApLogManager.info(fname + " sent last chunk" + chunk + " ... SUCCESSFUL");
			}//end of if (imageChunk.remaining() > 0) 
			
			imageChunk.clear();
			
			ApLogManager.info(fname + " =========== download complete =====================");

			// Sent only after every chunk was acknowledged; a timeout or send failure here makes
			// the whole download fail.
			FtMsgHeader finishImageHeader = new FtMsgHeader(17);

			finishImageHeader.setLength(0);
			finishImageHeader.setIpAddr(getNodeIpAddr());
	    	finishImageHeader.setTransId(FtConnection.getNewTransactionId(this.meshIndex));

			try {
				ApLogManager.info(fname + " =========== ready to send FIN_DOWNLOAD =====================");
				// A NACK to this message is not checked; any returned reply counts as success.
				recvMessage = sendMessageSync(finishImageHeader, null, 20000, 1, false);
				ApLogManager.info(fname + " =========== sending FIN_DOWNLOAD done =====================");
	
			} catch (Exception ex) {
				ApLogManager.error(ex);
				addResult.setReturnMessage(NmsclGuiUtils.getBundleString("Could_not_communicate_to_the_HotPort."));
				addResult.setReturnStatus(false); // Set the return status
				return addResult;
			}

			addResult.setReturnMessage(NmsclGuiUtils.getBundleString("Operation_successful."));
			addResult.setReturnStatus(true); // Set the return status
			return addResult;
       		}
       		catch(Exception ex){
			// Unexpected exceptions leave status false and set only a generic message pointing to
			// the log.
			ApLogManager.error(ex);
			addResult.setReturnMessage(NmsclGuiUtils.getBundleString("Received_an_exception. Check_the_log_file_for_details."));
       		}

		return addResult;
	}
	
	public static void main(String[] args) {
		String nodeIP = "192.168.1.103";
	}
}/* end of class FtApNormalConnection */
