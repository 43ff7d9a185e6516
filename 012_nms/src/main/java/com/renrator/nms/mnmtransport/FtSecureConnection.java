/*
 * Opens and runs a TLS client connection to one host and port on top of FtConnection. The
 * constructor makes sure a keystore can be found, then connect builds the SSLSocket through
 * createSSLSocket, wraps its streams and registers this connection with FtThreadMgr. Outgoing
 * messages are written under the instance lock by txMessageAsync. Replies are either awaited by
 * transaction id through FtConnectionMgr (sendMessageSync runs txMessageSync, then rxMessageSync)
 * or read directly by rxMessageAsync and handleRead, which pass them to notifyMsgReceived. Read
 * and write failures go to handleSocketException, which decides by exception type whether to
 * close, and close raises the connection-lost fault.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

//// Class FtSecureConnection ///////////////////////////////////////////////
//
//  This class implements the communication between NMS and the NEMs by
// using secure protocol.
//

public class FtSecureConnection extends FtConnection {

    //--------------------
    // SSL Server 
    //--------------------
    public static String TEST_HOST = "192.168.224.150";
    /**
     * Port used by the test helpers when no port is passed in; real connections use the port given
     * to the constructor.
     */
    public static int  SSL_PORT = 32000;

    /**
     * Copied from SSL_PORT once, at class initialisation; since neither field is final, a later
     * change to SSL_PORT does not reach PORT.
     */
    public static int PORT = SSL_PORT;

    //--------------------
    // SSL timeout
    //--------------------

    public static final int  SOCKET_TIMEOUT = 15000;
    /**
     * Applied only while the handshake runs in createSSLSocket; connect then lowers the read
     * timeout to SOCKET_TIMEOUT for normal traffic.
     */
    public static final int  SSL_HANDSHAKE_TIMEOUT = 60000; // 1-minute for SSL handshake

    //--------------------
    // Failure codes
    //--------------------

    public static final int  SSL_FAILURE_CODE_NONE             = 0;
    /**
     * Valid failure codes are 0 up to, but not including, SSL_FAILURE_CODE_MAX; setSslFailureCode
     * enforces this range.
     */
    public static final int  SSL_FAILURE_CODE_UNTRUSTED_CERT	 = 1;
    /**
     * Exclusive upper bound: with a value of 2, only NONE and UNTRUSTED_CERT are accepted.
     */
    public static final int  SSL_FAILURE_CODE_MAX              = 2;

    //--------------------
    // Instance variables
    //--------------------

    private boolean toSetIpAddr = false;

    //--------------------
    // One reader thread per NEM
    //--------------------
    FtReaderThread readerThread;

    //--------------------
    // Most recent SSL Failure Code
    //--------------------
    private int sslFailureCode = SSL_FAILURE_CODE_NONE;

    //--------------------
    // Accepting all certificates
    //--------------------

    private static TrustManager trustAllCerts [] = createDefaultTrustManager ();

    //// Constructors: //////////////////////////////////////////////////////

    public 	FtSecureConnection (int connMeshIndex,
			    String host, int port, String ipAddr, FtConnectionMgr connMgr) throws IOException
    {
        // The superclass stores the mesh index, host, port, node address and manager before any
        // keystore check or network work happens here.
        super(connMeshIndex, host, port, ipAddr, connMgr);
        final String me = "FtSecureConnection::FtSecureConnection:";
		// Stays null until setReaderThread is called; every send and the sync receive path fetch
		// this field and enqueue messages on it.
		this.readerThread = null;

          /**
           *  Verify that keystore file exists
           */
          URL keystroreUrl = FtSecureConnection.class.getResource(FtCertificateManager.KEYSTORE_FILE);
          // The keystore is looked up first as a class-path resource next to this class.
          boolean keystoreFileExist = (keystroreUrl != null);
          if (keystoreFileExist == false) {
              Debug.D3_COMM(me + "file does NOT exist: " + FtCertificateManager.KEYSTORE_FILE);

              // KEYSTORE_FILE is a static field, so replacing it here changes the path used by
              // every later connection and by createSSLSocket's log output.
              FtCertificateManager.KEYSTORE_FILE = System.getProperty("java.home");
              // For example, with java.home set to /opt/jre, the fallback path becomes
              // /opt/jre/lib/security/renrator_keystore.
              FtCertificateManager.KEYSTORE_FILE = FtCertificateManager.KEYSTORE_FILE + "/lib/security/renrator_keystore";
              Debug.D3_COMM(me + "use backup file: " + FtCertificateManager.KEYSTORE_FILE);

              //// Check that the backup file exists
              File file = new File(FtCertificateManager.KEYSTORE_FILE);
              // The fallback is checked on the file system, not the class path; if it is also
              // missing, construction fails before any connection attempt.
              boolean fileExist = file.exists();
              if (fileExist == false) {
                  Debug.D3_COMM(me + "file does NOT exist: " + FtCertificateManager.KEYSTORE_FILE);
                  throw (new IOException("[" + me + ": invalid keystore file: " + FtCertificateManager.KEYSTORE_FILE + "]"));
              }
          }

          // Connecting is part of construction, so a successfully built object is already open
          // unless createSSLSocket returned null.
          connect(connMeshIndex,host, port);
    }	// end of constructor

    /**
     * Builds a one-element array holding a new FtTrustManager; it runs once, from the static field
     * initialiser.
     */
    public static TrustManager [] createDefaultTrustManager ()
    {
        TrustManager [] certs = new TrustManager [] {
            new FtTrustManager()
        };
        return (certs);
    }

    //// connect: ///////////////////////////////////////////////////////////

    @Override
    public synchronized void connect (int connMeshIndex, String mHost, int mPort) throws IOException
    {
        // Synchronized on this instance, the same lock that txMessageAsync and rxMessageAsync
        // hold, so a reconnect cannot overlap a write or a blocking read.
        final String me = "FtSecureConnection::connect: ";
	this.mHost		= mHost;
    	this.mPort		= mPort;

    	// A previous socket is closed first; close also deregisters the reader thread and raises
    	// the connection-closed notification before the new socket is made.
    	if (mSocket != null)
    	{
    	    close();
    	}

    	Debug.D2_COMM(me + "Connecting to host=" + mHost);
    	// May return null without throwing, for instance when the handshake fails but the
    	// presented certificate is already trusted; the else branch covers that case.
    	mSocket 	= createSSLSocket (connMeshIndex,this.mHost, this.mPort);
        Debug.D2_COMM(me + "Connecting to host=" + mHost + " => done");
      	if (mSocket != null)
      	{
            // Both streams come from the same socket and are replaced together; readMsgHeader and
            // readMsgBody treat either one being null as a closed connection.
            mOut 		= createDataOutputStream (mSocket);
        	mIn			= createDataInputStream(mSocket);
           	mIsOpen 	= true;
        	// Replaces the handshake timeout with the normal read timeout; rxMessageAsync later
        	// changes it again per call.
        	mSocket.setSoTimeout(SOCKET_TIMEOUT);
        	// Passing false turns SO_LINGER off, so close returns at once; the -1 linger value is
        	// not used when linger is disabled.
        	mSocket.setSoLinger(false, -1);

        	// Registration happens only when a socket was created; close performs the matching
        	// deregistration.
        	FtThreadMgr.getInstance()
        	    .registerReaderThread(this);
    	}
    	else
    	{
    	    // Clearing the streams and the open flag makes every later send fail fast with an
    	    // IOException instead of writing to nothing.
    	    mOut 		= null;
        	mIn 		= null;
           	mIsOpen 	= false;
    	}

    	Debug.D3_COMM("Exit: <" + me + ">: mIsOpen=" + mIsOpen);

    }	// end of connect

    //// dump: //////////////////////////////////////////////////////////////

    @Override
    public void dump ()
    {
	// mConnectionType is used as an index into CONNECTION_TYPE_STRINGS, so it must be a valid
	// position in that array.
	Debug.D3_COMM("FtSecureConnection.mConnectionType    = " + CONNECTION_TYPE_STRINGS [mConnectionType]);
	Debug.D3_COMM("FtSecureConnection.mHost              = " + mHost);
	Debug.D3_COMM("FtSecureConnection.mPort              = " + mPort);
	Debug.D3_COMM("FtSecureConnection.mNodeIpAddr        = " + mNodeIpAddr);

	if (mSocket != null)
	{
            Debug.D3_COMM("FtSecureConnection.mSocket            = " + mSocket);
	}

    }	// end of dump

    //// close: /////////////////////////////////////////////////////////////

    @Override
    public void close ()
    {
	// The node address is added to the log prefix so that lines from several connections can be
	// told apart.
	final String me = "FtSecureConnection::close:" + mNodeIpAddr;

        Debug.D3_COMM(me + ": closing connection to host=" + mHost + ", port=" + mPort);

        if (mSocket != null) {

            // The connected state is only logged; the socket is closed whichever branch is taken.
            boolean isConnected = mSocket.isConnected();
            if (isConnected) {
                Debug.D3_COMM(me + ": channel is connected. => close.");
            }
            else {
                Debug.D3_COMM(me + ": channel is not connected. => ignore close.");
            }

            try {
                Debug.D3_COMM(me + ": Before close. socket = " + mSocket);

                // If close throws, the catch below only logs, so the fields keep their old values
                // and notifyConnClosed is not called.
                mSocket.close();
                Debug.D3_COMM(me + ": After close. socket = " + mSocket);

                // Nulling the socket and streams is what later calls test to see that the
                // connection is gone, for example the guards in txMessageAsync and readMsgHeader.
                mSocket = null;
                mIn = null;
                mOut = null;
                mIsOpen = false;

                // Runs only after a real socket was closed, so calling close a second time does
                // not raise a second fault.
                notifyConnClosed();
            }
            catch (Exception ex) {
                Debug.D3_COMM("FtSecureConnection::Close: " + ex);
            }

        }
        else {
            Debug.D3_COMM(me + ": channel is already null");
        }

        // Runs even when there was no socket, so deregistration happens on every close call.
        FtThreadMgr.getInstance()
            .deregisterReaderThread(this);

    }	// end of close

    //// notifyConnClosed: //////////////////////////////////////////////////

    @Override
    public void notifyConnClosed() {

        final String me = "FtSecureConnection::notifyConnClosed: " + getNodeIpAddr();

        // With this value fixed at 1, isClosedOnHeadNode is true and the head-node branch is the
        // one taken.
        int faultOccurredOn = 1;
        boolean isClosedOnHeadNode = (faultOccurredOn == 1);

        NmsFaultOrConfigChange faultData = new NmsFaultOrConfigChange();
        // Source address and value are set before the branch, so the fault record carries the node
        // address in either case.
        faultData.setSrcIp(this.getNodeIpAddrInt());
        faultData.setValue(this.getNodeIpAddr());

        if (isClosedOnHeadNode) {
            if (FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages()) {
                // The reason code is read and reset only when head-node-down messages are enabled;
                // when they are disabled, the stored code is left as it was.
                int reasonCode = getAndResetReasonCode();
                Debug.D0_COMM(me + ": connection to HEAD NODE down.  Reason=" + REASON_CODE_STRINGS[reasonCode]);
                // A reason code of 3 still consumes the stored code but sends no fault; any other
                // code builds and sends the fault.
                if (reasonCode != 3) {
                    Debug.D0_COMM(me + ": connection to HEAD NODE down.  => Send fault.");
                    faultData.setMeshId(getMeshIndex()); // send the fault with the mesh index.
                    faultData.setType(10); // MRM CONNECTION LOST
                    faultData.setValue("ConnectionLost");
                    if (NodeDataCollection.getITlvCallbackInterface() != null) {
                        // The fault goes to the callback registered with NodeDataCollection; if
                        // none is registered, it is only logged and then dropped.
                        NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(faultData);
                    } else {
                        Debug.D0_COMM("No call back registration from MRM");
                    }
                }
            }
            else {
                Debug.D3_COMM(me + "Not sending head node down since it is not enabled.");
            }
        }
        else {
            Debug.D0_COMM(me + ": connection to REMOTE NODE down. No need to send fault.");
            // Only sets the type on the local record; nothing is sent from this branch.
            faultData.setType(9); //NODE_CONNECTION_LOST
        }

    }

    //// notifyConnTimeout: /////////////////////////////////////////////////

    @Override
    public void notifyConnTimeout() {

        final String me = "FtSecureConnection::notifyConnTimeout: " + getNodeIpAddr();

        // Timeouts are only logged; handleSocketException calls this instead of closing the
        // socket.
        Debug.D3_COMM(me + ": connection to REMOTE NODE timeout.");
    }

    //// notifyMsgReceived: /////////////////////////////////////////////////

    @Override
    public void notifyMsgReceived(FtMsgHeader recvMsgHeader, FtMsgBody recvMsgBody) {

        Debug.D3_COMM("FtSecureConnection::notifyMsgReceived:" + mNodeIpAddr);

        //// Invoke method in super-class to handle message

        if (recvMsgHeader != null) {
            // A null header is dropped here, so the superclass handler always receives a header;
            // the body may still be null for an empty message.
            super.notifyMsgReceived(recvMsgHeader, recvMsgBody);
        }

    }   // end of notifyMsgReceived

    //// handleSocketException: /////////////////////////////////////////////

    @Override
    public void handleSocketException(Exception ex)
    {
        final String me = "FtSecureConnection::handleSocketException:" + getNodeIpAddr() + ":";

        // Every exception is logged in full before it is classified, including the ones that do
        // not close the socket.
        Debug.error(ex);

        // SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested
        // first to get its own log line; both branches keep the socket open.
        if(ex instanceof SocketTimeoutException)
        {
            Debug.D3_COMM(me + " SocketTimeoutException.  *** DON'T CLOSE ***");
            notifyConnTimeout();
            // don't close socket
        }
        else if(ex instanceof InterruptedIOException)
        {
            Debug.D3_COMM(me + " InterruptedIOException.  *** DON'T CLOSE ***");
            notifyConnTimeout();
            // don't close socket
        }
        else if(ex instanceof IOException)
        {
            Debug.D3_COMM(me + " IOException on connection");
            // Every SocketException subtype ends in close; the inner tests only pick which log
            // line is written.
            if(ex instanceof SocketException)
            {
                Debug.D3_COMM(me + " SocketException.  *** CLOSE ***");
                if(ex instanceof BindException)
                {
                    Debug.D3_COMM(me + " BindException");
                }
                else if(ex instanceof ConnectException)
                {
                    Debug.D3_COMM(me + " ConnectException");
                }
                else if(ex instanceof NoRouteToHostException)
                {
                    Debug.D3_COMM(me + " NoRouteToHostException");
                }
                else if(ex instanceof PortUnreachableException)
                {
                    Debug.D3_COMM(me + " PortUnreachableException");
                }
                else
                {
                    Debug.D3_COMM(me + " UNKNOWN SocketException: " + ex.getMessage());
                }

                // close nulls the socket and streams and sends the connection-lost fault, so
                // callers that continue afterwards see a closed connection.
                close();
            }
            else if (ex instanceof EOFException)
            {
                Debug.D3_COMM(me + " EOFException.  *** CLOSE ***");
                // End of stream means the peer has gone, so the connection is closed the same way
                // as for a socket error.
                close();
            }
            else if (ex instanceof SSLException)
            {
                // TLS errors close the connection without a log line of their own; the full
                // exception was already logged above.
                close();
            }
            else
            {
                // Any other IOException leaves the connection open; the caller still receives
                // whatever exception it raises afterwards.
                Debug.D3_COMM(me + " UNKNOWN IOException .  *** DON'T CLOSE ***");
                //don't close socket
            }
        }
        else
        {
            Debug.D3_COMM(me + " UNKNOWN exception .  *** DON'T CLOSE ***");
            //don't close socket
        }
    }

    //// sendMessageAsync: //////////////////////////////////////////////////
    //
    //  Sends a message and queues it on the reader thread
    //  with the default socket timeout.
    //

    @Override
    public void sendMessageAsync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody)
        throws IOException {

        // Uses SOCKET_TIMEOUT (15000 ms) as the reply timeout stored on the queued message.
        sendMessageAsync(sendMsgHeader, sendMsgBody, SOCKET_TIMEOUT);

    }

    //// sendMessageAsync: //////////////////////////////////////////////////

    public void sendMessageAsync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody, int timeout)
        throws IOException {

        final String me = "FtSecureConnection::sendMessageAsync:" + mNodeIpAddr;

        Debug.D3_COMM(me + " send message to " + getNodeIpAddr());

        // The message is written first and queued only after a successful write; a write failure
        // throws here and nothing is queued.
        txMessageAsync(sendMsgHeader, sendMsgBody);

        //// Add message to read-message queue

        FtMessage sendMsg = new FtMessage(sendMsgHeader, sendMsgBody);
        // The timeout travels with the message to the reader thread; this method itself does not
        // wait for a reply.
        sendMsg.setTimeout(timeout);

        FtReaderThread readerThread = getReaderThread();
        // Requires a reader thread to have been set; the field starts as null in the constructor.
        readerThread.addMessage(sendMsg);

    }


  //// sendMessageSync: ///////////////////////////////////////////////////
    public FtMessage sendMessageSync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody)
            throws IOException {
    
            // Same as the three-argument form with a 15000 ms timeout.
            return sendMessageSync(sendMsgHeader, sendMsgBody, SOCKET_TIMEOUT);
    
    }

    //// sendMessageSync: ///////////////////////////////////////////////////

    public FtMessage sendMessageSync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody, int timeout)
        throws IOException {

        final String me = "FtSecureConnection::sendMessageSync:" + mNodeIpAddr;

        // Passes 0 and false for the two trailing arguments, which this class forwards to
        // rxMessageSync without using them.
        return (sendMessageSync(sendMsgHeader, sendMsgBody, timeout, 0, false));

    }

    //// sendMessageSync: ///////////////////////////////////////////////////
    //
    //  Sends a message and waits for the response message.
    //  An IOException is thrown if the operation is not successful.
    //

    @Override
    public FtMessage sendMessageSync(FtMsgHeader sendMsgHeader,
        FtMsgBody sendMsgBody, int timeout, int unused, boolean unusedFlag)
        throws IOException {

        final String me = "FtSecureConnection::sendMessageSync:" + mNodeIpAddr;

        Debug.D3_COMM(me + " send message to " + getNodeIpAddr());

        //// Send message over network to NE

        int transId = txMessageSync(sendMsgHeader, sendMsgBody);
        // The transaction id returned by txMessageSync is the key rxMessageSync waits on, so the
        // two calls must be made in this order with the same header.
        FtMessage recvMsg = rxMessageSync(transId, sendMsgHeader, sendMsgBody,
            timeout, unused, unusedFlag);

        return (recvMsg);

    }   // end of sendMessageSync

    //// txMessageSync: /////////////////////////////////////////////////////

    @Override
    public int txMessageSync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody)
        throws IOException {

        final String me = "FtSecureConnection::txMessageSync:" + mNodeIpAddr;

        // Checks run before the pending entry is added, so a rejected send leaves nothing behind
        // in FtConnectionMgr.
        if (sendMsgHeader == null)
        {
            Debug.D3_COMM(me + ": empty message header");
            throw new IOException("[" + me + " cannot send empty message header]");
        }

        if (mSocket == null)
        {
            Debug.D3_COMM("WARNING: " + me + ": empty socket");
            throw new IOException("Failed to send request on secure connection. Cannot send on NULL socket");
        }
        else if (isOpen() == false)
        {
            Debug.D3_COMM("WARNING: " + me + ": socket created but NOT open.");
            throw new IOException("Failed to send request on secure connection. Created but NOT open");
        }

        // The reply is matched by the transaction id already set in the header; this method does
        // not assign one.
        int transId = sendMsgHeader.getTransId();

        FtConnectionMgr connMgr = FtConnectionMgr.getInstance();
        // Registered before writing so that a reply arriving straight after the flush can be
        // matched to this connection.
        connMgr.addPendingRecvMsg(transId, this);

        try {

            // txMessageAsync repeats the null and open checks and serialises the write under the
            // instance lock.
            txMessageAsync(sendMsgHeader, sendMsgBody);

        }
        catch (Exception ex) {
            //// clean-up pending-transId table
            connMgr.removePendingRecvMsg(transId);

            Debug.error(ex);
            // The id is removed before throwing, so a failed send does not leave a stale pending
            // entry; the command type is used as an index into HEADER_CMD_TYPE_STRINGS.
            throw new IOException("[" + me + "fail to send " + FtMsgHeader.HEADER_CMD_TYPE_STRINGS [sendMsgHeader.getCmdType()] + " message to " + getNodeIpAddr() + ex.getMessage() + "]");
        }

        return (transId);

        /**
         *  Let caller invoke rxMessageSync() to receive response message
         */

    }   // end of txMessageSync

    //// rxMessageSync: /////////////////////////////////////////////////////

    @Override
    public FtMessage rxMessageSync(int transId, FtMsgHeader sendMsgHeader,
        FtMsgBody sendMsgBody, int timeout, int unused, boolean unusedFlag)
        throws IOException {

        final String me = "FtSecureConnection::rxMessageSync:";

        // A closed connection fails at once, before anything is queued or awaited.
        if (isOpen() == false) {
            /**
             *  The connection is closed => nothing to receive
             */

            throw (new IOException("[" + me + " connection to " + getNodeIpAddr() + " is closed]"));
        }

        FtMessage recvMsg = null;
        FtMsgHeader recvMsgHeader = null;
        FtMsgBody recvMsgBody = null;

        // Extra wait added on top of the caller's timeout; with the default 15000 ms the wait on
        // FtConnectionMgr lasts up to 16000 ms.
        int msgTimeout = 1000;

        FtMessage sendMsg = new FtMessage(sendMsgHeader, sendMsgBody);
        sendMsg.setTimeout(timeout);

        FtReaderThread readerThread = getReaderThread();
        // The send message is queued on the reader thread together with its timeout, after
        // txMessageSync has already written it to the socket.
        readerThread.addMessage(sendMsg);

        //// Wait for receiving response message

        recvMsg = FtConnectionMgr.getInstance()
            .waitRecvMsg(transId, timeout + msgTimeout);

        if (recvMsg != null) {

            recvMsgHeader = recvMsg.getMsgHeader();

            // A match between the reply's last command and the sent command is only logged; a
            // mismatch does not reject the reply.
            if (recvMsgHeader.getLastCmd() ==
                sendMsgHeader.getCmdType()) {

                Debug.D3_COMM(me + "(" + transId + ") "
                    + "received recvMsgHeader.lastCmd for "
                    + FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()]);
            }

            //
            // Handle a SSL NACK as an immediate timeout
            //

            if (recvMsgHeader.getCmdType() == 10) {
                // A reply of command type 10 with error code 57 or 58 is treated as an SSL NACK
                // and turned into a timeout IOException; any other error code on that type is
                // returned to the caller unchanged.
                if ((recvMsgHeader.getErrorCode() != 57) &&
                        (recvMsgHeader.getErrorCode() != 58)) {
                } else {

                // mIn is read here to report the bytes still waiting on the stream.
                Debug.D0_COMM(me + " received SSL NACK on secure connection" + "(pending="+transId+",actual="+recvMsgHeader.getTransId()+",available bytes="+ mIn.available() + ")");
                throw new IOException ("Timeout error. No response for the sync request Id:"+transId);
                }
            }
        }
        else {

            // A null result means the wait ended without a reply, so the pending entry is removed
            // before the failure is thrown.
            Debug.D3_COMM(me + ": received null message");

            //// clean-up pending-transId table
            FtConnectionMgr.getInstance()
                .removePendingRecvMsg(transId);

            throw (new IOException("Received an error while sending request on secure connection"));
        }

        return (recvMsg);

    }   // end of rxMessageSync

    //// txMessageAsync: ////////////////////////////////////////////////////

    @Override
    public int txMessageAsync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody)
        throws IOException {

        final String me = "FtSecureConnection::txMessageAsync:" + getNodeIpAddr();

        // The same guards as txMessageSync, so this method is also safe to call directly, without
        // a pending-reply entry.
        if (sendMsgHeader == null) {
            Debug.D3_COMM(me + ": empty message header");
            throw new IOException("[" + me + " cannot send empty message header]");
        }

        if (mSocket == null) {
            Debug.D3_COMM("WARNING: " + me + ": empty socket");
            throw new IOException("Failed to send request on secure connection. Cannot send on NULL socket");
        }
        else if (isOpen() == false) {
            Debug.D3_COMM("WARNING: " + me + ": socket created but NOT open.");
            throw new IOException("Failed to send request on secure connection. Created but NOT open");
        }

        // Returned unchanged so that callers can pair the write with a later receive.
        int transId = sendMsgHeader.getTransId();

        //// Send message over network to NE

 	    synchronized (this) {
            try {

                // The header is written before the body; the receiving side uses the header's
                // length to know how many body bytes follow.
                sendMsgHeader.writeHeader(mOut);

                if (sendMsgBody != null) {
                    sendMsgBody.writeBody(mOut);
                }

                // Flushed while the lock is still held, so the whole message reaches the socket
                // before another writer starts.
                mOut.flush();
                Debug.D3_COMM(me + " message sent.");

            }
            catch (Exception ex) {
                // The exception may close the connection, depending on its type; the caller always
                // receives a generic IOException afterwards.
                handleSocketException(ex);
                Debug.D3_COMM("[" + me + " failed " + ex.getMessage() + "]");
                throw new IOException("Failed to send request on secure connection");
            }

            /**
             *  Let caller wait for response message
             */
  	    }

        return (transId);

    }   // end of txMessageAsync

    //// rxMessageAsync: ////////////////////////////////////////////////////

    @Override
    public FtMessage rxMessageAsync(int transId, FtMsgHeader sendMsgHeader,
        FtMsgBody sendMsgBody, int timeout, int unused, boolean unusedFlag)
        throws IOException {

        final String me = "FtSecureConnection::rxMessageAsync:";

        if (isOpen() == false) {
            /**
             *  The connection is closed => nothing to receive
             */
            IOException ex = new IOException("[" + me + " connection to " + getNodeIpAddr() + " is closed]");
            // Unlike rxMessageSync, this path reports the closed connection through
            // notifyConnException before throwing.
            notifyConnException(ex);
            throw (ex);
        }

        FtMessage recvMsg = null;
        FtMsgHeader recvMsgHeader = null;
        FtMsgBody recvMsgBody = null;

        //// Wait for receiving response message

	    synchronized (this)
        {
            // The flag is set to true on the first pass, so the loop body runs exactly once.
            boolean recvMsgDone = false;

            ////
            //// Read SSL ACK and read SSL NACK
            ////

            do {

                Debug.D3_COMM(me + " waiting for SSL ACK or NACK"
                    + "(pending="+transId+",timeout="+timeout+", availabe bytes="+ mIn.available() + ")"
                );

                // This timeout stays on the socket after the call returns and replaces the
                // SOCKET_TIMEOUT set by connect.
                mSocket.setSoTimeout(timeout);

                try {
                    recvMsgHeader = readMsgHeader();
                    // If the header read returns null because the streams are gone, readMsgBody
                    // also returns null.
                    recvMsgBody = readMsgBody(recvMsgHeader);
                } catch (Exception ex) {

                    Debug.error(ex);
                    // On any read failure a substitute header is built from the sent header
                    // through generateErrorForMrm, so the code below still has a header to report;
                    // the body stays null.
                    recvMsgHeader  = generateErrorForMrm(sendMsgHeader);
                    Debug.D3_COMM(me + " remaining bytes on socket = "+ mIn.available());
                    // Called after the byte count above because this call may close the connection
                    // and null mIn.
                    handleSocketException(ex);
                }

                recvMsgDone = true;  // ok to exit loop

                // mIn is tested here because handleSocketException may already have closed the
                // connection.
                Debug.D3_COMM(me + " received a message with transId =" + recvMsgHeader.getTransId() + ",remainig bytes="+ (mIn != null ? mIn.available() : 0) +")");

            } while (recvMsgDone == false);
	    } // end of synchronized block

        // Processing happens outside the lock, so a slow handler does not block writers.
        if (recvMsgHeader != null) {

            try {
                // Handler errors are logged and ignored so that the message is still returned to
                // the caller.
                notifyMsgReceived(recvMsgHeader, recvMsgBody);
            } catch (Exception ex) {
                Debug.print("Got an exception and ignored.");
                Debug.error(ex);
            }

            recvMsg = new FtMessage(recvMsgHeader, recvMsgBody);
        }
        else {
            Debug.D3_COMM(me + ": received null message header");
        }

        return (recvMsg);

    }   // end of rxMessageAsync

    //// readMsgHeader: /////////////////////////////////////////////////////

    @Override
    public FtMsgHeader readMsgHeader () throws IOException
    {
        String me = "FtSecureConnection::readMsgHeader:" + mNodeIpAddr;

        //// Read response message from network

        FtMsgHeader recvMsgHeader = null;

        // Either stream being null means the connection was closed or never opened; null is
        // returned rather than thrown.
        if ((mOut == null) || (mIn == null))
        {

            Debug.D3_COMM(me + ": empty input stream or output stream");
            return (recvMsgHeader);

        }

        try
        {
            // Blocks until a full header arrives or the socket read timeout expires.
            recvMsgHeader = FtMsgHeader.readHeader (mIn);
        }
        catch (IOException ex)
        {
            // IOExceptions, including timeouts and end of stream, are rethrown unchanged without
            // handleSocketException, leaving the close decision to the caller.
            Debug.error(ex);
            throw ex;
        }
        catch (Exception ex)
        {
            // Non-IO failures such as runtime errors while parsing go through
            // handleSocketException, which does not close for them, and are then wrapped in an
            // IOException.
            handleSocketException(ex);
            Debug.D3_COMM("[" + me + " readHeader failed due to " + ex.getMessage() + "]");
            throw(new IOException("[readHeader failed on secure connection]"));
        }
        return (recvMsgHeader);
    }

    //// readMsgBody: ///////////////////////////////////////////////////////

    @Override
    public FtMsgBody readMsgBody (FtMsgHeader recvMsgHeader) throws IOException
    {
        String me = "FtSecureConnection::readMsgBody:" + mNodeIpAddr;

        FtMsgBody recvMsgBody = null;

        ////	Check input to this method

        if (recvMsgHeader == null)
        {
            // A null header, for example after readMsgHeader found the streams closed, yields a
            // null body without touching the stream.
            Debug.D3_COMM(me + ": empty message header");
            return (recvMsgBody);
        }

        if ((mOut == null) || (mIn == null))
        {

            Debug.D3_COMM(me + ": empty input stream or output stream");
            return (recvMsgBody);

        }

        ////	Read body of message
        int length = recvMsgHeader.getLength();

        // A length of zero or less means no body bytes follow, and the method returns null instead
        // of an empty body.
        if (length > 0)
        {
            try
            {
                Debug.D3_COMM(me + ": reading " + recvMsgHeader.getLength() + " bytes");
                // Reads exactly the length announced in the header, so a wrong length leaves the
                // stream out of step with message boundaries.
                recvMsgBody = FtMsgBody.readBody(mIn,length);
            }
            catch (Exception ex)
            {
                // Unlike readMsgHeader, every failure here, IOException included, goes through
                // handleSocketException, so an end of stream in the middle of a body closes the
                // connection.
                handleSocketException(ex);
                Debug.D3_COMM("[" + me + " readBody failed due to " + ex.getMessage() + "]");
                throw(new IOException("[readBody failed on secure connection]"));
            }
        }
        else
        {
                Debug.D3_COMM(me + ": receiving empty body.  Continue.");

        }

        return (recvMsgBody);

    }   // end of readMsgBody

    //// handleRead: ////////////////////////////////////////////////////////

    @Override
    public void handleRead()
	throws IOException
    {
        // Reads one whole message, header then body, per call.
        String me = "FtSecureConnection::handleRead:" + mNodeIpAddr;
        Debug.D3_COMM(me);

        try
        {
            FtMsgHeader recvMsgHeader = readMsgHeader();
            FtMsgBody recvMsgBody = readMsgBody(recvMsgHeader);

            if (recvMsgHeader != null) {

                try {
                    // Exceptions from message handling are logged and dropped, so only read errors
                    // reach the caller of handleRead.
                    notifyMsgReceived(recvMsgHeader, recvMsgBody);
                } catch (Exception ex) {
                    Debug.print("Got an exception and ignored.");
                    Debug.error(ex);
                }

            }
            else {
                Debug.D3_COMM(me + ": received null message header");
            }

        }
        catch(IOException ex)
        {
            // Read failures are logged and rethrown to the caller.
            Debug.error(ex);
            throw ex;
        }
    }	// end of handleRead

    //// handleWrite: ///////////////////////////////////////////////////////

    @Override
    public void handleWrite()
    {
        // Only logs; outgoing data is written directly by txMessageAsync.
        Debug.D3_COMM("FtSecureConnection::handleWrite");

    }   // end of handleWrite

    //// setReaderThread: ///////////////////////////////////////////////////

    public void setReaderThread(FtReaderThread readerThread) {

        // This is the thread that sendMessageAsync and rxMessageSync queue messages on.
        this.readerThread = readerThread;
    }

    //// getReaderThread: ///////////////////////////////////////////////////

    public FtReaderThread getReaderThread () {

        // Returns null until setReaderThread has been called.
        return (this.readerThread);
    }

    //// setSslFailureCode /////////////////////////////////////////////////

    /**
     *  Set the most recent SSL failure type reported by the SSL protocol
     *
     *  @param  sslFailureCode the failure code for logging fault
     */

    public void setSslFailureCode (int sslFailureCode) {

        final String me = "FtSecureConnection::setSslFailureCode: ";

        // Values outside 0 and 1 are ignored and the previous code is kept; for example, passing 2
        // or -1 changes nothing.
        if ((sslFailureCode >= 0) && (sslFailureCode < SSL_FAILURE_CODE_MAX)) {
            // Not synchronized, so a value set on one thread and read on another is not guaranteed
            // to be seen without other synchronisation.
            this.sslFailureCode = sslFailureCode;
            Debug.D1_COMM(me + "Set SSL failure code to <" + sslFailureCode + ">");
        }

    }   // end of setSslFailureCode

    //// getAndResetSslFailureCode: /////////////////////////////////////////

    /**
     *  Get and reset the sslFailureCode
     *
     *  @return The sslFailureCode
     */

    public int getAndResetSslFailureCode() {

        // Returns the stored code and then sets it back to NONE, so a second call returns 0 unless
        // a new failure was recorded in between.
        int tmpSslFaultCode = this.sslFailureCode;

        setSslFailureCode(SSL_FAILURE_CODE_NONE);

        return (tmpSslFaultCode);
    }

    //// test_ssl_client: ///////////////////////////////////////////////////

    public static void test_ssl_client() {

        try {
            // Uses the JVM's default socket factory and trust settings, not the keystore and trust
            // managers that createSSLSocket sets up.
            SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
            SSLSocket socket = (SSLSocket) factory.createSocket(TEST_HOST, SSL_PORT);
            // Starting the handshake explicitly makes certificate and protocol errors show up here
            // rather than on the first read or write.
            socket.startHandshake();

            socket.getInputStream();
            socket.getOutputStream();

        }
        catch (Exception ex) {
            Debug.error(ex);
        }

    }   // end of test_ssl_client

    //// createSSLSocket: //////////////////////////////////////////////////

    public static Socket createSSLSocket (int connMeshIndex, String host, int port) throws IOException {

        // Static, so every piece of state it uses, such as the keystore path and the certificate
        // manager singleton, is shared across all connections.
        final String me = "FtSecureConnection::createSSLSocket:";

        Debug.D2_COMM(me + " to host=" + host + ", port=" + port);

        SSLSocket sslSocket = null;
        Socket newSocket = null;

        try {

            ////
            ////  0. load any trusted certificates from the Preference Section
            ////

            Debug.D2_COMM(me + " 0. loadTrustedCertificates.");

            // Runs before any SSL object is built, so certificates loaded here are in place for
            // the trust decisions made later in this method.
            FtCertificateManager.getInstance().
                loadTrustedCertificatesFromPs();

            ////
            ////  1. Create key manager (has the local certificate)
            ////

            KeyManagerFactory keyManagerFactory = null;

            Debug.D2_COMM(me + " 1. creating key manager.");

            // Key managers supply the local certificate presented to the server during the
            // handshake.
            keyManagerFactory = KeyManagerFactory.getInstance("sunx509");

            ////
            ////  2. Load keystore file containing local certificate
            ////

            Debug.D2_COMM(me + " 2. loading keystore file <" + FtCertificateManager.KEYSTORE_FILE + ">");
            KeyStore keyStore = KeyStore.getInstance("JKS");
            // The stream is opened by FtCertificateManager and closed by try-with-resources once
            // the keystore has been loaded from it.
            try (InputStream keystoreStream = FtCertificateManager.openKeystore()) {
                keyStore.load(keystoreStream,
                    FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
            }

            // The key password can differ from the keystore password used to open the file.
            keyManagerFactory.init(keyStore, FtCertificateManager.KEY_PASSWORD.toCharArray());

            ////
            ////  3. Create trust manager (has the remote certificate)
            ////

            Debug.D2_COMM(me + " 3. Creating trust manager");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("sunx509");

            trustManagerFactory.init(keyStore);

            ////
            ////  4. Create SSL context
            ////

            Debug.D2_COMM(me + " 4. Creating SSL context of type SSL");
            // The context's protocol choice is whatever the platform provider maps the name "SSL"
            // to.
            SSLContext sslContext = SSLContext.getInstance("SSL");

            ////
            ////  5. Init SSL context with key manager and trust manager
            ////

            Debug.D2_COMM(me + " 5. Init SSL context with key mgr and trust mgr");
            // These are stored on the singleton certificate manager before the handshake, so they
            // describe the most recent call to this method.
            FtCertificateManager.getInstance()
                .setCurrentMeshId (connMeshIndex);
            FtCertificateManager.getInstance()
                .setCurrentHeadNodeIpAddr(host);

            // The trust managers come from FtCertificateManager, and a null random source makes
            // the context use its default.
            sslContext.init(keyManagerFactory.getKeyManagers(),
                FtCertificateManager.getInstance().getDefaultTrustManagers(),
                null);

            ////
            ////  6. Use SSL factory to create SSL socket
            ////

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            Debug.D2_COMM(me + " 6. Use factory to create SSL socket to host=" + host + ",port=" + port);

            // The socket connects here; the TLS handshake has not started yet.
            sslSocket = (SSLSocket)sslSocketFactory.createSocket(host, port);

            // Set before the handshake so a server that never answers fails after 60000 ms instead
            // of blocking indefinitely.
            sslSocket.setSoTimeout(SSL_HANDSHAKE_TIMEOUT);
            // The "host:port" label passed to the listener identifies this socket.
            HandshakeCompletedListener listener = new FtHandshakeCompletedListener(host + ":" + port);
            sslSocket.addHandshakeCompletedListener(listener);

            ////
            ////  7. client sends handshake to server and server confirm client
            ////

            Debug.D2_COMM(me + " 7. initiate handshake on SSL socket with timeout=" + SSL_HANDSHAKE_TIMEOUT);

            // Handshake failures are thrown from this call and handled in the catch block below.
            sslSocket.startHandshake();

            Debug.D2_COMM(" 7. handshake on SSL socket -- successful.");

            ////
            ////  8. Validate trusted identity
            ////     NOTE:  If "user confirmation is needed" before
            ////            trusting certificate,
            ////            an exception should be thrown.
            ////

            SSLSession sslSession = sslSocket.getSession();

            // Assigned only once the handshake has succeeded, so any earlier failure leaves
            // newSocket null.
            newSocket = sslSocket;
            // A second trust check made after the handshake; a false result stops the connection
            // even though TLS itself succeeded.
            boolean isTrusted =
                FtCertificateManager.getInstance().isHandshakeCompletedAndTrusted(
                    connMeshIndex,
                    host,
                    sslSession);

            if (isTrusted == false) {

                Debug.D2_COMM(" 8a. isHandshakeCompletedAndTrusted -- NOT successful.");

                //// Throw specific exception

                throw (new CertificateTrustPendingException(me
                    + " Waiting for user confirmation to trust certificate"
                    + " to head node "
                    + host));

            }
            else {
                Debug.D2_COMM(" 8a. isHandshakeCompletedAndTrusted -- successful.");
            }

        }
        catch (Exception ex) {

            // Every failure from the steps above, including the exception thrown for an untrusted
            // certificate, ends up in this block; the branch taken depends on its type.
            Debug.D0_COMM("Exception: " + me + " failed to create SSL socket to host=" + host);
            Debug.error(ex);

            // For a failed handshake, the session is still inspected so that FtCertificateManager
            // can judge the certificate the server offered.
            if (ex instanceof SSLHandshakeException) {

                Debug.D0_COMM(me + " SSLHandshakeException: " + "failed to create SSL socket to host=" + host);

                if (sslSocket != null) {

                    SSLSession sslSession = sslSocket.getSession();

                    // Without a session there is nothing to check; execution falls through and the
                    // method returns the still-null newSocket.
                    if (sslSession == null) {
                        Debug.D0_COMM(me + " SSLHandshakeException: "
                            + "ssl session not created.  Cannot retrieved un-validated certificate.");
                    }
                    else {
                        boolean isTrusted =
                            FtCertificateManager.getInstance().isHandshakeCompletedAndTrusted(
                                connMeshIndex,
                                host,
                                sslSession);

                        if (isTrusted == false) {
                            Debug.D2_COMM(" 8b. isHandshakeCompletedAndTrusted -- NOT successful => CertificateTrustPendingException");

                            //// Close connection

                            if (sslSocket != null) {
                                Debug.D2_COMM(me + " 9a. isSslSessionVerifiedAndTrusted==false.  ");
                                // The socket is closed before throwing, so no half-open connection
                                // is left behind while trust is pending.
                                sslSocket.close();
                            }

                            throw (new CertificateTrustPendingException(me
                                + " Waiting for user confirmation to trust certificate"
                                + " to head node "
                                + host));
                        }
                        else {
                            Debug.D2_COMM(" 8b. isHandshakeCompletedAndTrusted -- successful.");
                            // In the trusted case the socket is closed and no exception is raised,
                            // so the method returns newSocket; it is null when the handshake
                            // itself failed, and connect then marks the connection not open.
                            sslSocket.close();
                        }
                    }   // end-else
                }   // end-if sslSocket is not null

            }   // end-if SSLHandshakeException
            else {
                // Any other failure closes a socket that may already be open and is reported as a
                // plain IOException.
                if (sslSocket != null) {
                    Debug.D2_COMM(me + " 9b. isSslSessionVerifiedAndTrusted==false.  ");
                    sslSocket.close();
                }

                // The original exception was logged above; only the host is carried in the new
                // message.
                throw(new IOException("[" + me + " failed to create SSL socket to host=" + host));
            }
        }

        // Either a handshaked and trusted socket or null, as traced through the branches above.
        return (newSocket);

    }   // end of createSSLSocket

    //// test_ssl_client_2: /////////////////////////////////////////////////

    public static void test_ssl_client_2 () {

        final String me = "FtSecureConnection::test_ssl_client_2:";

        Debug.D3_COMM(me);

        ////
        //// Set some debugging properties
        ////

        System.setProperty("javax.net.debug", "ssl");

        // Kept outside the try so that the finally block can close it.
        Socket newSocket = null;
        try {

            // Uses mesh index 0 and the class test host and port.
            newSocket = createSSLSocket (0, TEST_HOST, PORT);

        }
        catch (Exception ex) {
            Debug.error(ex);
        }
        finally {
            if (newSocket != null) {
                try {
                    newSocket.close();
                } catch (IOException ex) {
                    // Ignore exception
                }
            }

            // In the finally block, so the JVM always exits with status 0 after this test, whether
            // or not the connection succeeded.
            System.exit(0);
        }

    }   // end of test_ssl_client_2

    //// test_dump_system_properties: ///////////////////////////////////////

    public static void test_dump_system_properties () {

        // Shows the directory the constructor's fallback keystore path is built from.
        Debug.D3_COMM(System.getProperty("java.home"));

        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore == null)
        {
            Debug.D3_COMM ("javax.net.ssl.trustStore is not defined");
        }
        else
        {
            Debug.D3_COMM ("javax.net.ssl.trustStore = " + trustStore);
        }

        try
        {
            // Only checks that the class can be loaded; the result is not used.
            Class cl = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
        }
        catch (Exception ex)
        {
            Debug.D3_COMM("JSSE is NOT installed correctly!");
            // Ends the JVM with status 1 when the provider class cannot be loaded, so the message
            // below is printed only on success.
            System.exit(1);
        }

        Debug.D3_COMM("JSSE is installed correctly!");

    }

    //// main: //////////////////////////////////////////////////////////////

    /**
     *  @param args the command line arguments
     */
    public static void main(String[] args) {

        test_dump_system_properties();

        /**
         *  Verify that keystore file exists
         */
        String javaHome = System.getProperty("java.home");
        // Reads the static path as it stands, which can differ from the constructor's fallback
        // since no constructor has run yet.
        String keystoreFile = FtCertificateManager.KEYSTORE_FILE;

        Debug.D3_COMM("Renrator Keystore path is: " + keystoreFile);

        File file = new File(keystoreFile);
        // Checked as a plain file path, while the constructor first looks the same name up as a
        // class-path resource.
        boolean fileExist = file.exists();
        if (fileExist == false) {
            Debug.D3_COMM("Renrator Keystore path does NOT exist: " + keystoreFile);
        }
        else {
            Debug.D3_COMM("Renrator Keystore file exists: " + keystoreFile);

            long length = file.length();
            Debug.D3_COMM("Renrator Keystore file size: " + length);
        }

        // The last step, since test_ssl_client_2 ends the process.
        test_ssl_client_2();

    }   // end of main

}	// end of class
