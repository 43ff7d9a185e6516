/*
 * Opens and runs TLS connections to mesh nodes on top of FtConnection. initializeSSL builds one
 * shared socket factory from a keystore, and connect uses it through createSSLSocket; the
 * resulting socket then carries framed header-and-body messages. createSSLSocket runs the
 * handshake while holding FtCertificateManager.authCertLock, then asks the certificate manager
 * whether the peer is trusted, so an untrusted head node ends in an exception rather than a
 * socket. Writes, asynchronous reads and close all synchronize on the connection object, so within
 * this class one caller's header and body are not interleaved with another write or with teardown.
 * Synchronous sends register the transaction id with FtConnectionMgr, write, queue a timed
 * FtMessage on the reader thread and block until the manager hands back the reply. Read and write
 * failures pass through handleSocketException, which closes the connection only for socket,
 * end-of-stream and TLS errors.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class FtSecureConnection extends FtConnection {

	/**
	 * Host used only by the test helpers at the bottom of this class.
	 */
	public static String TEST_HOST = "192.168.224.150";
	public static int SSL_PORT = 32000;
	public static int GWSC_SSL_PORT = 33000;
	/**
	 * Default port, equal to SSL_PORT; test_ssl_client_2 connects to it.
	 */
	public static int PORT = SSL_PORT;

	/**
	 * Read timeout in milliseconds (15 s). It is applied to the socket once connected and is also
	 * the default per-message timeout for the async and sync send overloads.
	 */
	public static final int SOCKET_TIMEOUT = 15 * 1000;
	/**
	 * Socket timeout in milliseconds (60 s) used while the TLS handshake runs; connect lowers it
	 * to SOCKET_TIMEOUT afterwards.
	 */
	public static final int SSL_HANDSHAKE_TIMEOUT = 60 * 1000;

	private boolean toSetIpAddr=false;

	// --------------------------------------------------------------------------------------
	// Failure code for SSL-connection failures.

	// Note: code of 0 is NOT a failure code.
	public static final int SSL_FAILURE_CODE_NONE = 0;
	/**
	 * setSslFailureCode accepts values from SSL_FAILURE_CODE_NONE up to, but not including,
	 * SSL_FAILURE_CODE_MAX, so only 0 and 1 can be stored; MAX is a bound, not a code.
	 */
	public static final int SSL_FAILURE_CODE_UNTRUSTED_CERT = 1;
	public static final int SSL_FAILURE_CODE_MAX = 2;

	// --------------------------------------------------------------------------------------
	private static TrustManager[] mTrustAllCerts = createDefaultTrustManager();
	public static boolean isSSLInitialized = false;
	/**
	 * Shared by every connection and null until initializeSSL succeeds; createSSLSocket casts each
	 * socket it makes to SSLSocket.
	 */
	public static SocketFactory sslSocketFactory = null;

	// --------------------------------------------------------------------------------------
	FtReaderThread readerThread = null;
	private int sslFailureCode = SSL_FAILURE_CODE_NONE;

	/**
	 * The base constructor runs first and records mesh, address and manager; only then is the SSL
	 * readiness checked and the socket opened.
	 */
	public FtSecureConnection(final int meshId,
			final String host, final int port, final String nodeIpAddr, final FtConnectionMgr mgr)
			throws IOException {

		super(meshId, host, port, nodeIpAddr, mgr);

		final String method = "FtSecureConnection::FtSecureConnection:";

		// Construction fails with IOException unless isSSLInitialized is true; initializeSSL does
		// not set that flag itself, so it has to be raised separately after a successful
		// initialization.
		if (!isSSLInitialized) {
			throw new IOException(method + "Initialization not complete.");
		}

		// After this call the object either holds an open socket or, when createSSLSocket returned
		// null, has mIsOpen false; other failures surface as exceptions from the constructor.
		connect(meshId, host, port);
	}

	/**
	 * Returns true only after the shared sslSocketFactory has been built. Any exception along the
	 * way prints its stack trace and returns false, leaving the factory as it was.
	 */
	public static boolean initializeSSL() {

		final String method = "FtSecureConnection.initializeSSL: ";

		// --------------------------------------------------------------------------
		// 0. First check whether keystore file exists on the Gateway/MRM.
		boolean exists = FtSecureConnection.class.getResource(FtCertificateManager.KEYSTORE_FILE) != null;
		String keyStoreFilename = FtCertificateManager.KEYSTORE_FILE;

		// The keystore is first looked up as a class-path resource relative to this class. On a
		// miss, the static path in FtCertificateManager is overwritten with a file under
		// java.home, so every later reader of KEYSTORE_FILE sees that fallback path.
		if (!exists) {

			Debug.D1_COMM(method + "file does NOT exist: "
					+ keyStoreFilename);

			// If not, try looking in the Java directory structure.

			FtCertificateManager.KEYSTORE_FILE = System
					.getProperty("java.home");
			FtCertificateManager.KEYSTORE_FILE += "/lib/security/renrator_keystore";

			Debug.D3_COMM(method + "use backup file: "
					+ FtCertificateManager.KEYSTORE_FILE);

			File certFile = new File(FtCertificateManager.KEYSTORE_FILE);
			// Only the fallback is checked as a plain file; if it is missing too, no factory is
			// built and false is returned.
			if (!certFile.exists()) {

				// Not found either. No point continuing.
				Debug.D0_COMM(method + "file does NOT exist: "
						+ FtCertificateManager.KEYSTORE_FILE);
				return false;
			}
		}

		Debug.D3_COMM(method + "0. check file <"
				+ FtCertificateManager.KEYSTORE_FILE + "> exists.  Continue.");

		// --------------------------------------------------------------------------
		// 1. Load keystore and create key and trust managers.

		KeyManagerFactory keyFactory = null;
		KeyStore ks = null;
		char[] keyPwd = null;

		try {

			Debug.D2_COMM(method + " 1. loadTrustedCertificates.");
			// Trusted certificates are loaded into the certificate manager before the key material
			// and the context exist, ahead of any handshake that consults them.
			FtCertificateManager.getInstance()
			.loadTrustedCertificatesFromPs();

			Debug.D2_COMM(method + " 2. creating key manager.");
			keyFactory = KeyManagerFactory.getInstance("sunx509");

			Debug.D2_COMM(method
					+ " 3. loading keystore file <"
					+ FtCertificateManager.KEYSTORE_FILE
					+ ">");

			// The JKS store is opened with the store password, while the key factory below is
			// given a separate key password; try-with-resources closes the stream even when load
			// throws.
			ks = KeyStore.getInstance("JKS");

			try (InputStream keystoreStream = FtCertificateManager.openKeystore()) {
				ks.load(keystoreStream,
						FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
			}
			keyPwd = FtCertificateManager.KEY_PASSWORD.toCharArray();

			keyFactory.init(ks, keyPwd);

			Debug.D2_COMM(method + " 4. Creating trust manager");
			final TrustManagerFactory tmf = TrustManagerFactory
					.getInstance("sunx509");

			tmf.init(ks);

			// Create our SSL context
			Debug.D2_COMM(method
					+ " 5. Creating SSL context of type SSL");
			// Requests a general TLS context; the protocols each socket may use are narrowed
			// later, per socket, in createSSLSocket.
			final SSLContext sslContext = SSLContext.getInstance("TLS");

			// Init with key
			// manager/trustmanager
			Debug.D2_COMM(method
					+ " 6. Init SSL context with key mgr and trust mgr");
			// Key managers come from the keystore, while trust managers come from
			// FtCertificateManager, so trust decisions during handshakes follow that manager. A
			// null SecureRandom lets the provider pick its default source.
			sslContext
			.init(keyFactory.getKeyManagers(),
					FtCertificateManager
					.getInstance()
					.getDefaultTrustManagers(),
					null);

			sslSocketFactory = sslContext.getSocketFactory();

			return true;

		} catch (Exception e) {

			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a connected SSLSocket, completes the handshake and returns it only when the
	 * certificate manager trusts the peer. It returns null when the handshake itself fails but the
	 * manager then reports the certificate as trusted, and throws for the other failures.
	 */
	public static Socket createSSLSocket(final int meshId, final String host,
			final int port) throws IOException {

		final String method = "FtSecureConnection::createSSLSocket: ";

		SSLSocket sslSocket = null;
		Socket socket = null;

		Debug.D2_COMM(method + " to host=" + host + ", port=" + port);

		try {

			Debug.D2_COMM(method
					+ "1. Use factory to create SSL socket to host=" + host
					+ ",port=" + port);

			// Two creation paths. The modified path makes an unconnected socket so the timeout and
			// traffic class are in place before connect runs. The other lets the factory connect
			// first and sets both afterwards.
			if(isModifySSLConnect()){
				sslSocket = (SSLSocket) sslSocketFactory.createSocket();
				// The 60 s limit bounds reads during startHandshake below.
				sslSocket.setSoTimeout(SSL_HANDSHAKE_TIMEOUT);
				if(isEnableTOSValue())
					sslSocket.setTrafficClass(getTrafficClassValue());
				sslSocket.connect(new InetSocketAddress(host, port));
			}else{
				sslSocket = (SSLSocket) sslSocketFactory.createSocket(host, port);
				sslSocket.setSoTimeout(SSL_HANDSHAKE_TIMEOUT);
				if(isEnableTOSValue())
					sslSocket.setTrafficClass(getTrafficClassValue());
			}

			// TLSv1 stays for the nodes that speak only it; the others negotiate TLSv1.2
			sslSocket.setEnabledProtocols(new String[] { "TLSv1.2", "TLSv1" });
			// The listener is labelled with host:port so its output names the peer.
			sslSocket.addHandshakeCompletedListener(new FtHandshakeCompletedListener(host
					+ ":" + port));
		} catch (Exception e) {

			Debug.D0_COMM("Exception: " + method
					+ "failed to create SSL socket to host=" + host);
			Debug.error(e);

			// Socket creation failed => cleanup socket.
			if (sslSocket != null) {
				Debug.D1_COMM(method + "1b. connect failed.  ");
				sslSocket.close();
			}
			// Creation failures close any half-made socket and surface as a plain IOException, so
			// callers never see the factory's own exception type.
			throw new IOException("[" + method
					+ "failed to create SSL socket to host=" + host);
		}

		// The lock covers writing the current mesh id and head-node address into the shared
		// certificate manager plus the handshake and trust check that follow. While one thread is
		// in this block, no other thread in this method can change those shared values.
		synchronized (FtCertificateManager.authCertLock) {

			try {
				FtCertificateManager.getInstance().setCurrentMeshId(meshId);
				FtCertificateManager.getInstance().setCurrentHeadNodeIpAddr(host);

				// 2. Initiate SSL Handshake
				Debug.D2_COMM(method
						+ "2. initiate handshake on SSL socket with timeout="
						+ SSL_HANDSHAKE_TIMEOUT);

				// socket is assigned only after the handshake returns, so a throw here leaves
				// socket null.
				sslSocket.startHandshake();
				socket = sslSocket;

				Debug.D2_COMM(method
						+ "3. handshake on SSL socket successful => check certificate.");

				// --------------------------------------------------------------------------------
				// Check whether client should accept/trust the certificate.
				final SSLSession sslSession = sslSocket.getSession();

				// Even after a successful handshake the session is checked against the manager; a
				// negative answer is raised as an exception and handled by the catch below.
				if (!FtCertificateManager.getInstance()
						.isHandshakeCompletedAndTrusted(meshId, host, sslSession)) {

					Debug.D2_COMM(method
							+ "4a. isHandshakeCompletedAndTrusted -- NOT successful.");

					throw new CertificateTrustPendingException(method + " Waiting for user confirmation to trust certificate to head node " + host);
				}

				Debug.D2_COMM(method
						+ "4a. isHandshakeCompletedAndTrusted -- successful.");

			} catch (Exception e) {

				Debug.D0_COMM("Exception: " + method
						+ "failed to create SSL socket to host=" + host);
				Debug.error(e);

				// Handshake failed => cleanup socket.
				if (!(e instanceof SSLHandshakeException)) {

					if (sslSocket != null) {
						Debug.D2_COMM(method
								+ "5b. isSslSessionVerifiedAndTrusted==false.  ");
						sslSocket.close();
					}
					throw new IOException("[" + method
							+ "failed to create SSL socket to host=" + host);
				} else {

					// Certificate is NOT Trusted.
					Debug.D0_COMM(method + "SSLHandshakeException: "
							+ "failed to create SSL socket to host=" + host);

					if (sslSocket != null) {

						// Check the certificate of the failed handshake.
						SSLSession sslSession = sslSocket.getSession();

						if (sslSession == null) {
							Debug.D0_COMM(method + "SSLHandshakeException: "
									+ "ssl session not created."
									+ "  Cannot retrieved un-validated certificate.");
						} else {
							if (!FtCertificateManager.getInstance()
									.isHandshakeCompletedAndTrusted(meshId, host,
											sslSession)) {

								// Certificate is NOT Trusted.

								Debug.D2_COMM(method
										+ "4b. isHandshakeCompletedAndTrusted -- NOT successful"
										+ " => CertificateTrustPendingException");

								if (sslSocket != null) {
									Debug.D2_COMM(method
											+ "5a. isSslSessionVerifiedAndTrusted==false.  ");
									// close socket
									sslSocket.close();
								}

								throw new CertificateTrustPendingException(method + "Waiting for user confirmation to trust certificate to head node " + host);
							} else {
								// Trusted after a failed handshake: the socket is closed and
								// nothing is thrown, so socket is still null and null is returned;
								// connect then leaves the connection closed.
								Debug.D2_COMM(method
										+ "4b. isHandshakeCompletedAndTrusted -- successful.");
								sslSocket.close();
							}
						}
					}
				}
			}
		}
		// Null only in the case just described; otherwise this is the handshaken, trusted socket.
		return socket;
	}
	
	/**
	 * Each call builds a fresh one-element array holding a new FtTrustManager.
	 */
	public static TrustManager[] createDefaultTrustManager(){
		TrustManager [] trustMgr = new TrustManager[1];
		trustMgr[0] = new FtTrustManager();
		return trustMgr;
	}

	/**
	 * Stores the target, closes any existing socket, then opens a new one and wires its streams.
	 * The socket timeout is then lowered from the 60 s handshake limit to SOCKET_TIMEOUT, so later
	 * reads wait 15 s.
	 */
	@Override
	public void connect(final int meshId, final String mHost, final int mPort)
			throws IOException {

		final String method = "FtSecureConnection::connect: ";

		this.mHost = mHost;
		this.mPort = mPort;

		if (mSocket != null) {
			// close also deregisters the reader thread and reports the old socket as closed, so a
			// reconnect emits a closed notification before the new socket exists.
			close();
		}

		Debug.D2_COMM(method + "Connecting to host=" + this.mHost);

		mSocket = createSSLSocket(meshId, this.mHost, this.mPort);

		Debug.D2_COMM(method + "Connecting to host=" + this.mHost + " => done");

		if (mSocket != null) {
			mOut = createDataOutputStream(mSocket);
			mIn = createDataInputStream(mSocket);
			mIsOpen = true;

			mSocket.setSoTimeout(SOCKET_TIMEOUT);
			// Lingering is turned off; the linger value is ignored when disabled.
			mSocket.setSoLinger(false, -1);

			// The reader thread is registered only when a socket was obtained; close deregisters
			// it.
			FtThreadMgr.getInstance().registerReaderThread(this);
		} else {
			// Reached when createSSLSocket returned null after a failed but trusted handshake; the
			// connection stays closed with no reader registered.
			mOut = null;
			mIn = null;
			mIsOpen = false;
		}

		Debug.D3_COMM("Exit: <" + method + ">: mIsOpen=" + mIsOpen);
	}

	/**
	 * mConnectionType indexes CONNECTION_TYPE_STRINGS directly, so it must be a valid index.
	 */
	@Override
	public void dump() {

		Debug.D3_COMM("FtSecureConnection.mConnectionType    = "
				+ CONNECTION_TYPE_STRINGS[mConnectionType]);
		Debug.D3_COMM("FtSecureConnection.mHost              = " + mHost);
		Debug.D3_COMM("FtSecureConnection.mPort              = " + mPort);
		Debug.D3_COMM("FtSecureConnection.mNodeIpAddr        = " + mNodeIpAddr);
		if (mSocket != null) {
			Debug.D3_COMM("FtSecureConnection.mSocket            = "
					+ mSocket);
		}
	}

	/**
	 * With no socket, close only logs and deregisters the reader thread.
	 */
	@Override
	public void close() {

		String method = "FtSecureConnection::close:" + mNodeIpAddr;

		Debug.D3_COMM(method + ": closing connection to host=" + mHost
				+ ", port=" + mPort);

		if (mSocket != null) {
			if (mSocket.isConnected()) {
				Debug.D3_COMM(method + ": channel is connected. => close.");
			} else {
				Debug.D3_COMM(method
						+ ": channel is not connected. => ignore close.");
			}

			// This is the same monitor used by txMessageAsync and rxMessageAsync, so a close waits
			// for a write or async read in progress on this object.
			synchronized (this) {
				try {
					Debug.D3_COMM(method + ": Before close. socket = "
							+ mSocket);
					// If the socket close throws, the catch only logs: the fields keep their
					// values and notifyConnClosed is not called.
					mSocket.close();
					Debug.D3_COMM(method + ": After close. socket = " + mSocket);
					mSocket = null;
					mIn = null;
					mOut = null;
					mIsOpen = false;

					notifyConnClosed();
				} catch (Exception e) {
					Debug.D3_COMM("FtSecureConnection::Close: " + e);
				}
			}
		} else {
			Debug.D3_COMM(method + ": channel is already null");
		}

		// Deregistration runs on every call, whether or not a socket existed.
		FtThreadMgr.getInstance().deregisterReaderThread(this);
	}

	/**
	 * Builds a fault record carrying the node's numeric and string address. When head-node-down
	 * messages are enabled, it reports the record through the registered TLV callback.
	 */
	@Override
	public void notifyConnClosed() {

		String method = "FtSecureConnection::notifyConnClosed: "
				+ getNodeIpAddr();

		boolean isHeadNodeConnection = false;

		NmsFaultOrConfigChange nmsFaultData = new NmsFaultOrConfigChange();
		int intIp;

		// TODO: Need to differentiate bet head node or remote node.

		// NOTE: For now, considering connection related
		isHeadNodeConnection = true;

		intIp = getNodeIpAddrInt();
		nmsFaultData.setSrcIp(intIp);
		nmsFaultData.setValue(getNodeIpAddr());

		if (isHeadNodeConnection) {

			if (FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages()) {

				// The reason code selects the log label from REASON_CODE_STRINGS and decides the
				// outcome: value 3 sends nothing, any other value sends a fault.
				int faultReason = getAndResetReasonCode();
				Debug.D0_COMM(method
						+ ": connection to HEAD NODE down.  Reason="
						+ REASON_CODE_STRINGS[faultReason]);

				if (faultReason != 3) {

					Debug
					.D0_COMM(method
							+ ": connection to HEAD NODE down.  => Send fault.");

					nmsFaultData.setMeshId(getMeshIndex());
					nmsFaultData
					.setType(10);
					// This replaces the address string set as the value above.
					nmsFaultData
					.setValue("ConnectionLost");
					// Looks up the node by numeric address within this mesh. When it is found and
					// is a bridge node, the fault gets a different network type; otherwise the
					// default stays.
					NmsNode node = NmsNodeCollection.getInstance(
							getMeshIndex()).getNmsNode(intIp);
					if (node != null && node.isLeoAceBridgeNode()) {
						nmsFaultData
						.setNetworkType(2);
					}
					// Without a registered callback the fault is only logged.
					if (NodeDataCollection.getITlvCallbackInterface() != null)
						NodeDataCollection.getITlvCallbackInterface()
						.receivedNodeInfo(nmsFaultData);
					else
						Debug.D0_COMM("No call back registration from MRM");
				}
			} else {
				Debug
				.D3_COMM(method
						+ "Not sending head node down since it is not enabled.");
			}
		} else {
			Debug.D0_COMM(method
					+ ": connection to REMOTE NODE down. No need to send fault.");
			nmsFaultData
			.setType(9);
		}
	}

	@Override
	public void notifyConnTimeout() {

		String method = "FtSecureConnection::notifyConnTimeout: "
				+ getNodeIpAddr();

		Debug.D3_COMM(method + ": connection to REMOTE NODE timeout.");
	}

	/**
	 * Headers that are null are dropped here; all others go to the base class for dispatch.
	 */
	@Override
	public void notifyMsgReceived(final FtMsgHeader recvMsgHeader,
			final FtMsgBody body) {

		Debug.D3_COMM("FtSecureConnection::notifyMsgReceived:" + mNodeIpAddr);

		// If there is something to dispatch.
		if (recvMsgHeader != null) {
			super.notifyMsgReceived(recvMsgHeader, body);
		}
	}

	/**
	 * Decides from the exception class whether the connection survives. SocketTimeoutException
	 * extends InterruptedIOException, which extends IOException, so both timeout tests must come
	 * before the IOException branch, or timeouts would fall into the closing rules.
	 */
	@Override
	public void handleSocketException(final Exception e) {

		String method = "FtSecureConnection::handleSocketException:"
				+ getNodeIpAddr() + ":";

		// Socket timeouts do not close the connection.
		Debug.error(e);

		if (e instanceof java.net.SocketTimeoutException) {

			Debug.D3_COMM(method + " SocketTimeoutException.  *** DON'T CLOSE ***");

			// Timeouts only trigger notifyConnTimeout, which logs; the socket stays usable.
			notifyConnTimeout();

		} else if (e instanceof java.io.InterruptedIOException) {

			Debug.D3_COMM(method
					+ " InterruptedIOException.  *** DON'T CLOSE ***");
			notifyConnTimeout();

		} else if (e instanceof IOException) {

			Debug.D3_COMM(method + " IOException on connection");

			if (e instanceof SocketException) {

				Debug.D3_COMM(method + " SocketException.  *** CLOSE ***");

				// The subtypes only change the log text; every SocketException ends in close.
				if (e instanceof java.net.BindException) {
					Debug.D3_COMM(method + " BindException");

				} else if (e instanceof java.net.ConnectException) {
					Debug.D3_COMM(method + " ConnectException");

				} else if (e instanceof java.net.NoRouteToHostException) {
					Debug.D3_COMM(method + " NoRouteToHostException");

				} else if (e instanceof java.net.PortUnreachableException) {
					Debug.D3_COMM(method + " PortUnreachableException");

				} else {
					Debug.D3_COMM(method + " UNKNOWN SocketException: "
							+ e.getMessage());
				}
				close();

			} else if (e instanceof java.io.EOFException) {

				Debug.D3_COMM(method + " EOFException.  *** CLOSE ***");
				close();

			} else if (e instanceof javax.net.ssl.SSLException) {

				// TLS-level errors close the connection like socket errors, without an extra log
				// line.
				close();
			} else {

				// Other IOExceptions leave the connection open.
				Debug.D3_COMM(method
						+ " UNKNOWN IOException .  *** DON'T CLOSE ***");
			}
		} else {
			// Catch-all. Do not close connection for unknown errors.
			Debug.D3_COMM(method + " UNKNOWN exception .  *** DON'T CLOSE ***");
		}
	}

	@Override
	public void sendMessageAsync(final FtMsgHeader sendMsgHeader,
			final FtMsgBody sendMsgBody) throws IOException {
		
		// Uses SOCKET_TIMEOUT, 15000 ms, as the queued message's timeout.
		sendMessageAsync(sendMsgHeader, sendMsgBody, SOCKET_TIMEOUT);
	}

	/**
	 * Writes immediately, then queues an FtMessage with the given timeout on the reader thread; if
	 * the write throws, nothing is queued.
	 */
	public void sendMessageAsync(final FtMsgHeader sendMsgHeader,
			final FtMsgBody sendMsgBody, final int timeout) throws IOException {
		String method = "FtSecureConnection::sendMessageAsync:" + mNodeIpAddr;
		Debug.D3_COMM(method + " send message to " + getNodeIpAddr());
		txMessageAsync(sendMsgHeader, sendMsgBody);
		FtMessage ftMessage = new FtMessage(sendMsgHeader, sendMsgBody);
		ftMessage.setTimeout(timeout);
		getReaderThread().addMessage(ftMessage);
	}

	public FtMessage sendMessageSync(final FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody) throws IOException {
		return sendMessageSync(sendMsgHeader, sendMsgBody, SOCKET_TIMEOUT);
	}

	/**
	 * Adds 5000 ms and passes a wait timeout of 0 with no retry. For example, the default 15000
	 * becomes 20000, and rxMessageSync then blocks for up to 21000 ms.
	 */
	public FtMessage sendMessageSync(final FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody, final int timeout) throws IOException{
		String method = "FtSecureConnection::sendMessageSync:" + mNodeIpAddr;
		// The timeout is set to 5 seconds more than the specified value
		return sendMessageSync(sendMsgHeader, sendMsgBody, timeout+5000,0,false);
	}

	/**
	 * Two steps: txMessageSync registers and writes, returning the header's transaction id;
	 * rxMessageSync then waits for the reply matched to that id.
	 */
	@Override
	public FtMessage sendMessageSync(final FtMsgHeader sendMsgHeader,
			final FtMsgBody sendMsgBody, final int timeout, final int waitTimeout, final boolean handleRetry) throws IOException {
		String method = "FtSecureConnection::sendMessageSync:" + mNodeIpAddr;
		Debug.D3_COMM(method + " send message to " + getNodeIpAddr());
		FtMessage ftMessage = null;
		int pendingTransId = txMessageSync(sendMsgHeader, sendMsgBody);

		ftMessage = rxMessageSync(pendingTransId, sendMsgHeader, sendMsgBody, timeout,waitTimeout, handleRetry);

		return ftMessage;
	}

	/**
	 * Checks header, socket and open state, then registers the pending receive and writes. The
	 * transaction id is taken from the header as given; this method does not assign one.
	 */
	@Override
	public int txMessageSync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody)
			throws IOException {

		String method = "FtSecureConnection::txMessageSync:" + mNodeIpAddr;

		if (sendMsgHeader == null) {
			Debug.D3_COMM(method + ": empty message header");
			throw new IOException("[" + method
					+ " cannot send empty message header]");
		}

		Debug.D3_COMM(method + sendMsgHeader.toString());

		if (mSocket == null) {
			Debug.D3_COMM("WARNING: " + method + ": empty socket");

			throw new IOException(
					"Failed to send request on secure connection. Cannot send on NULL socket");
		}

		if (!isOpen()) {
			Debug.D3_COMM("WARNING: " + method
					+ ": socket created but NOT open.");

			throw new IOException(
					"Failed to send request on secure connection. Created but NOT open");
		}

		// Need pending transId assigned by "send".
		int pendingTransId = sendMsgHeader.getTransId();

		// Register the pending receive before sending.
		FtConnectionMgr.getInstance().addPendingRecvMsg(pendingTransId, this);
		
		// The pending entry exists before any byte is written. It is removed again if the write
		// fails, so a failed send leaves no entry behind for this id.
		try {
			txMessageAsync(sendMsgHeader, sendMsgBody);
		} catch (Exception e) {

			// Clean up pending receive message.
			FtConnectionMgr.getInstance().removePendingRecvMsg(pendingTransId);

			Debug.error(e);
			// The command type indexes HEADER_CMD_TYPE_STRINGS directly for the message text.
			throw new IOException("[" + method + "fail to send "
					+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()] 
					                                      + " message to "
					                                      + getNodeIpAddr() + e.getMessage() + "]");
		}

		return pendingTransId;
	}

	/**
	 * Queues the request on the reader thread and blocks in FtConnectionMgr until the reply for
	 * pendingTransId arrives or the wait gives up. It returns that reply or throws IOException.
	 */
	@Override
	public FtMessage rxMessageSync(int pendingTransId, FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody, final int timeout, final int waitTimeout, final boolean handleRetry)
			throws IOException {
		String method = "FtSecureConnection::rxMessageSync:";
		if (!isOpen()) {
			throw new IOException("[" + method + " connection to "
					+ getNodeIpAddr() + " is closed]");
		}

		// After "send" message, must perform "receive".
		// Block till either timer times out or we have response

		FtMessage recvMessage = new FtMessage(sendMsgHeader, sendMsgBody);

		// The wait below lasts the same timeout plus 1000 ms of slack, so it outlasts the queued
		// entry's timeout.
		recvMessage.setTimeout(timeout);

		getReaderThread().addMessage(recvMessage);

		int waitSlackMs = 1000;

		// Call blocking method
		FtMessage recvMessage2 = FtConnectionMgr.getInstance().waitRecvMsg(
				pendingTransId, timeout + waitSlackMs);

		if (recvMessage2 != null) {

			FtMsgHeader recvMsgHeader2 = recvMessage2.getMsgHeader();

			// Only logs when the reply names the request's command as its last command; the reply
			// is returned either way unless the next test rejects it.
			if (recvMsgHeader2.getLastCmd() == sendMsgHeader.getCmdType()) {
				Debug.D3_COMM(method + "(" + pendingTransId
						+ ") received recvMsgHeader.lastCmd for "
						+ FtMsgHeader.HEADER_CMD_TYPE_STRINGS[sendMsgHeader.getCmdType()]);
			}

			// If SSL NACK came in for the request
			if (recvMsgHeader2.getCmdType() == 10
					&& (recvMsgHeader2.getErrorCode() == 57 || recvMsgHeader2
							.getErrorCode() == 58)) {

				// A reply with command type 10 and error code 57 or 58, the combination the code
				// treats as an SSL NACK, is turned into an IOException instead of being returned.
				Debug.D0_COMM(method
						+ " received SSL NACK on secure connection" + "(pending="
						+ pendingTransId + ",actual="
						+ recvMsgHeader2.getTransId() + ",available bytes="
						+ mIn.available() + ")");
				throw new IOException("Timeout error. No response for the sync request Id:"+pendingTransId);
			} else {
				return recvMessage2;
			}
		} else {
			// A null result means the wait ended without a reply; the pending entry is removed
			// before throwing.
			Debug.D3_COMM(method + ": " + "received null message");

			// Clean up pending receive message.
			FtConnectionMgr.getInstance().removePendingRecvMsg(pendingTransId);
			
			throw new IOException(
					"Received an error while sending request on secure connection");
		}
	}

	/**
	 * Repeats the header, socket and open checks, then writes without registering anything
	 * pending. It returns the header's transaction id so both send styles report it the same way.
	 */
	@Override
	public int txMessageAsync(FtMsgHeader sendMsgHeader, FtMsgBody sendMsgBody)
			throws IOException {

		String method = "FtSecureConnection::txMessageAsync:" + getNodeIpAddr();

		if (sendMsgHeader == null) {
			Debug.D3_COMM(method + ": empty message header");
			throw new IOException("[" + method
					+ " cannot send empty message header]");
		}

		Debug.D3_COMM(method + sendMsgHeader.toString());

		if (mSocket == null) {
			Debug.D3_COMM("WARNING: " + method + ": empty socket");

			throw new IOException(
					"Failed to send request on secure connection. Cannot send on NULL socket");
		}

		if (!isOpen()) {
			Debug.D3_COMM("WARNING: " + method
					+ ": socket created but NOT open.");

			throw new IOException(
					"Failed to send request on secure connection. Created but NOT open");
		}

		int pendingTransId = sendMsgHeader.getTransId();

		// The header, optional body and flush run under this object's monitor, so concurrent
		// senders do not interleave bytes and close cannot clear mOut mid-write.
		synchronized (this) {
			try {
				// Write header and body to socket.
				sendMsgHeader.writeHeader(mOut);
				if (sendMsgBody != null) {
					sendMsgBody.writeBody(mOut);
				}
				mOut.flush();

				Debug.D3_COMM(method + " message sent.");
			} catch (Exception e) {
				// The exception is first classified, which may close the connection, and then
				// replaced by a generic IOException.
				handleSocketException(e);

				Debug.D3_COMM("[" + method + " failed "
						+ e.getMessage() + "]");

				throw new IOException(
						"Failed to send request on secure connection");
			}
		}

		return pendingTransId;
	}

	/**
	 * Reads one message directly from the socket, dispatches it and returns it wrapped in an
	 * FtMessage. A closed connection is reported through notifyConnException before throwing.
	 */
	@Override
	public FtMessage rxMessageAsync(int acceptableTransId,
			FtMsgHeader sendMsgHeader, FtMsgBody recvMsgBody, int timeout, final int waitTimeout, final boolean handleRetry)
			throws IOException {

		String method = "FtSecureConnection::rxMessageAsync:";

		if (!isOpen()) {
			IOException ex = new IOException("[" + method
					+ " connection to " + getNodeIpAddr() + " is closed]");
			notifyConnException(ex);
			throw ex;
		}

		boolean isValidTransId = false;
		FtMsgHeader recvMsgHeader;
		FtMsgBody body = null;

		synchronized (this) {

			do {

				Debug.D3_COMM(method + " waiting for SSL ACK or NACK(pending="
						+ acceptableTransId + ",timeout=" + timeout
						+ ", availabe bytes=" + mIn.available() + ")");

				// --------------------------------------------------------------------------
				// 1. READ HEADER AND BODY
				mSocket.setSoTimeout(timeout);
				// The socket timeout is replaced by the caller's value for this read and is not
				// restored, so later reads on this socket use it too.
				try {
					recvMsgHeader = readMsgHeader();
					body = readMsgBody(recvMsgHeader);
				} catch (Exception e) {

					// On a read failure the header is replaced by an error header built from the
					// request, so the caller still gets a message; body stays null, and
					// handleSocketException then decides whether to close.
					Debug.error(e);

					// Generate fault for MRM.
					recvMsgHeader = generateErrorForMrm(sendMsgHeader);

					try {
						Debug.D3_COMM(method
								+ " remaining bytes on socket = "
								+ mIn.available());
					} catch (Exception e2) {
						Debug.error(e2);
					}

					handleSocketException(e);
				}

				// The flag is set true unconditionally, so the loop body runs once per call.
				isValidTransId = true;

				// mIn may have been cleared by a close inside handleSocketException, hence the
				// null guard.
				Debug.D3_COMM(method
						+ " received a message with transId ="
						+ recvMsgHeader.getTransId() + ",remainig bytes="
						+ (mIn != null ? mIn.available() : 0) + ")");

			} while (!isValidTransId);
		}

		// --------------------------------------------------------------------------
		// 2. DISPATCH/Route THE MESSAGE -- e.g. MRM or node application
		FtMessage dispatchFtMessage = null;

		// readMsgHeader returns null when the streams are gone; then nothing is dispatched and
		// null is returned.
		if (recvMsgHeader != null) {

			try {
				// Dispatch failures are logged and ignored, so the message is still returned to
				// the caller.
				notifyMsgReceived(recvMsgHeader, body);
			} catch (Exception e) {

				Debug.print("Got an exception and ignored.");
				Debug.error(e);
			}

			dispatchFtMessage = new FtMessage(recvMsgHeader, body);

		} else {

			Debug.D3_COMM(method + ": " + "received null message header");
		}

		return dispatchFtMessage;
	}

	/**
	 * Returns null without reading when either stream is null, which is the state close leaves
	 * behind.
	 */
	@Override
	public FtMsgHeader readMsgHeader() throws IOException {

		String method = "FtSecureConnection::readMsgHeader:" + mNodeIpAddr;
		FtMsgHeader recvMsgHeader = null;

		if ((mOut == null) || (mIn == null)) {
			Debug.D3_COMM(method
					+ ": empty input stream or output stream");
			return recvMsgHeader;
		}

		try {
			recvMsgHeader = FtMsgHeader.readHeader(mIn);

		} catch (IOException e) {

			Debug.error(e);

			// Failed to receive header => socket problem.
			throw e;

		} catch (Exception e) {

			// IOExceptions are rethrown unchanged; anything else is classified by
			// handleSocketException first and then wrapped as an IOException.
			handleSocketException(e);

			Debug.D3_COMM("[" + method + " readHeader failed due to "
					+ e.getMessage() + "]");

			throw new IOException("[readHeader failed on secure connection]");
		}

		return recvMsgHeader;
	}

	/**
	 * Returns null for a null header, for missing streams and for a header length of 0 or less.
	 * For example, a length of 12 reads exactly 12 bytes through FtMsgBody.readBody.
	 */
	@Override
	public FtMsgBody readMsgBody(FtMsgHeader recvMsgHeader) throws IOException {

		String method = "FtSecureConnection::readMsgBody:" + mNodeIpAddr;
		FtMsgBody recvMsgBody = null;

		if (recvMsgHeader == null) {
			Debug.D3_COMM(method + ": empty message header");
			return recvMsgBody;
		}

		if ((mOut == null) || (mIn == null)) {
			Debug.D3_COMM(method
					+ ": empty input stream or output stream");
			return recvMsgBody;
		}

		int length = recvMsgHeader.getLength();

		if (length <= 0) {
			Debug.D3_COMM(method
					+ ": receiving empty body.  Continue.");

		} else {

			try {
				Debug.D3_COMM(method + ": reading "
						+ recvMsgHeader.getLength() + " bytes");

				recvMsgBody = FtMsgBody.readBody(mIn, length);

			} catch (Exception e) {

				handleSocketException(e);

				Debug.D3_COMM("[" + method + " readBody failed due to "
						+ e.getMessage() + "]");

				throw new IOException("[readBody failed on secure connection]");
			}
		}

		return recvMsgBody;
	}

	/**
	 * Reads one header and body, then dispatches. Dispatch errors are swallowed so the reader can
	 * go on, while read IOExceptions propagate to the caller.
	 */
	@Override
	public void handleRead() throws IOException {

		String method = "FtSecureConnection::handleRead:" + mNodeIpAddr;
		Debug.D3_COMM(method);

		FtMsgHeader recvMsgHeader = null;
		FtMsgBody recvMsgBody = null;

		try {
			// 1. READ HEADER AND BODY
			recvMsgHeader = readMsgHeader();
			recvMsgBody = readMsgBody(recvMsgHeader);

			// 2. DISPATCH/Route THE MESSAGE -- e.g. MRM or node application
			if (recvMsgHeader != null) {
				try {
					notifyMsgReceived(recvMsgHeader, recvMsgBody);
				} catch (Exception e) {

					Debug.print("Got an exception and ignored.");
					Debug.error(e);
				}

			} else {
				Debug.D3_COMM(method + ": received null message header");
			}

		} catch (IOException e) {
			Debug.error(e);

			throw e;
		}
	}

	@Override
	public void handleWrite() {
		Debug.D3_COMM("FtSecureConnection::handleWrite");
	}

	// ---------------------------------------------------

	public void setReaderThread(FtReaderThread readerThread) {
		this.readerThread = readerThread;
	}

	public FtReaderThread getReaderThread() {
		return readerThread;
	}

	/**
	 * Values outside the accepted range are ignored silently; for example, 2 or -1 leaves the
	 * stored code unchanged.
	 */
	public void setSslFailureCode(int sslFailureCode) {

		String method = "FtSecureConnection::setSslFailureCode: ";

		if (sslFailureCode >= SSL_FAILURE_CODE_NONE
				&& sslFailureCode < SSL_FAILURE_CODE_MAX) {
			this.sslFailureCode = sslFailureCode;
			Debug.D1_COMM(method + "Set SSL failure code to <"
					+ sslFailureCode + ">");
		}
	}

	public int getAndResetSslFailureCode() {

		// Returns the stored code and clears it: with code 1 stored, the call returns 1 and the
		// field is 0 afterwards.
		int code = sslFailureCode;
		setSslFailureCode(SSL_FAILURE_CODE_NONE);
		return code;
	}

	// --------------------------------------------------------------------------------------
	public static void test_ssl_client() {

		// Uses the JVM's default SSLSocketFactory rather than the shared factory built by
		// initializeSSL.
		SSLSocket sslSocket = null;

		try {

			javax.net.ssl.SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory
			.getDefault();

			sslSocket = (SSLSocket) sslsocketfactory.createSocket(TEST_HOST,
					SSL_PORT);

			sslSocket.startHandshake();

			sslSocket.getInputStream();
			sslSocket.getOutputStream();

		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Routes a socket through createSSLSocket with mesh id 0 and PORT, with JSSE debug output
	 * enabled for the whole JVM. The finally block always exits the process with status 0.
	 */
	public static void test_ssl_client_2() {

		Debug.D3_COMM("FtSecureConnection::test_ssl_client_2:");

		System.setProperty("javax.net.debug", "ssl");

		Socket sslSocket = null;

		try {

			sslSocket = createSSLSocket(0, TEST_HOST, PORT);

		} catch (Exception e) {
			Debug.error(e);

		} finally {

			if (sslSocket != null) {
				try {
					sslSocket.close();
				} catch (IOException e) {
				}
			}

			System.exit(0);
		}
	}

	/**
	 * Logs java.home and the trust store property. The process exits with status 1 when the
	 * provider class cannot be loaded.
	 */
	public static void test_dump_system_properties() {

		// Keystore / truststore settings
		String javaHome = System.getProperty("java.home");
		Debug.D3_COMM(javaHome);

		String trustStore = System.getProperty("javax.net.ssl.trustStore");

		if (trustStore == null) {
			Debug.D3_COMM("javax.net.ssl.trustStore is not defined");
		} else {
			Debug.D3_COMM("javax.net.ssl.trustStore = " + trustStore);
		}

		try {
			Class.forName("com.sun.net.ssl.internal.ssl.Provider");
		} catch (Exception e) {

			Debug.D3_COMM("JSSE is NOT installed correctly!");
			System.exit(1);
		}

		Debug.D3_COMM("JSSE is installed correctly!");
	}

	/**
	 * Diagnostic entry point: checks system properties, reports whether the keystore path exists
	 * as a file and its size, then runs the socket test, which ends the process.
	 */
	public static void main(String[] args) {

		test_dump_system_properties();

		String javaHome = System.getProperty("java.home");
		String keyStore = FtCertificateManager.KEYSTORE_FILE;

		Debug.D3_COMM("Acme Keystore path is: " + keyStore);

		File file = new File(keyStore);
		if (!file.exists()) {
			Debug.D3_COMM("Acme Keystore path does NOT exist: "
					+ keyStore);
		} else {

			Debug.D3_COMM("Acme Keystore file exists: " + keyStore);
			Debug.D3_COMM("Acme Keystore file size: " + file.length());
		}

		test_ssl_client_2();
	}

}
