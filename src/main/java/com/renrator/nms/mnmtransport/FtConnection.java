/*
 * Holds the state of one transport connection to a node: host, port, node IP address, mesh index,
 * channel, socket and streams, plus the listeners that hear of incoming messages, closure and
 * exceptions. Listeners live in a Vector guarded by mObjectLock. Registration admits at most one
 * listener of each TLV event or parse kind, and the notify methods walk that collection under the
 * same lock. The upgrade path runs from sendUpgradeFile to downloadFile, which sends a file buffer
 * through sendMessageSync as an image header (command 15), fixed-size chunks and a final remainder
 * (command 16), checking each for an error reply (command 10), then closes with command 17.
 * Traffic-class and TOS settings are read once from configuration when the class loads.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.common.util.FtIpAddress;
import com.renrator.nms.ap.tlv.ApTlvEventListener;
import com.renrator.nms.ap.tlv.ApTlvParseListener;
import com.renrator.nms.cis.tlv.CisTlvEventListener;
import com.renrator.nms.cis.tlv.CisTlvParseListener;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.tlv.CpeTlvEventListener;
import com.renrator.nms.cpe.tlv.CpeTlvParseListener;
import com.renrator.nms.ctrl.tlv.ControllerTlvEventListener;
import com.renrator.nms.ctrl.tlv.ControllerTlvParseListener;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.FtTlvEventListener;
import com.renrator.nms.tlv.FtTlvParseListener;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * FtConnection is the base class for an individual transport connection.
 * 
 */
public class FtConnection implements FtReadWriteSelectorHandler {
	

	/**
	 * Shared by every connection and not final, so code elsewhere can change them at run time for
	 * all instances at once.
	 */
	protected static int CONNECT_TIMEOUT = 15000;
	protected static int SO_TIMEOUT = 30000;

	public static int TRANS_ID = 0;
	public static int MNU_PORT = 6610;
	public static int MNK_PORT = 6613;
	public static int MCK_PORT = 6619;

	/**
	 * Connection type codes double as indexes into CONNECTION_TYPE_STRINGS, so the two lists must
	 * keep the same order.
	 */
	static public final int CONNECTION_TYPE_DEFAULT = 0;
	static public final int CONNECTION_TYPE_LOGIN = 1;
	static public final int CONNECTION_TYPE_NODE_TCP = 2;
	static public final int CONNECTION_TYPE_HOST_UDP = 3;
	static public final int CONNECTION_TYPE_SECURE_LOGIN = 4;

	/**
	 * Reason codes index REASON_CODE_STRINGS; REASON_MAX is the exclusive upper bound that
	 * setReasonCode checks against.
	 */
	static public final int REASON_NONE = 0;
	static public final int REASON_EOF = 1;
	static public final int REASON_EXCEPTION = 2;
	static public final int REASON_SW_FORCE = 3;

	static public final int REASON_UNTRUSTED = 4;
	static public final int REASON_USER_OP = 5;
	static public final int REASON_MAX = 6;

	/**
	 * Filled from the trafficClassHexValue property in the static block; the default "E8" parsed
	 * in base 16 gives 232.
	 */
	private static int trafficClassValue;

	private static boolean enableTOSValue = false;

	/**
	 * The catch below leaves this untouched, so it is false unless its own property was read
	 * successfully.
	 */
	private static boolean modifySSLConnect = false;
	static {
		// Runs once at class load. parseBoolean yields false for anything but "true" in any case,
		// while a non-hex traffic class throws NumberFormatException and sends control to the
		// catch before the later settings are read.
		try {
			trafficClassValue = Integer.parseInt(
					MrmConfigCollection.getInstance().getMrmProperty("trafficClassHexValue", "E8"), 16);
			enableTOSValue = Boolean.parseBoolean(MrmConfigCollection.getInstance().getMrmProperty("enableTOSFlag",
			"true"));
			modifySSLConnect = Boolean.parseBoolean(MrmConfigCollection.getInstance().getMrmProperty(
					"modifySSLConnect", "false"));
		} catch (Exception exe) {
			// Any failure leaves TOS off with a traffic class of 0, whichever setting was being
			// read when it failed.
			Debug.error(exe);
			// Reset to default value
			trafficClassValue = 0;
			enableTOSValue = false;
		}
	}

	/**
	 * Indexed by reason code, so entry n names code n; REASON_MAX has a name here even though
	 * setReasonCode never stores it.
	 */
	public static String[] REASON_CODE_STRINGS = new String[] {
		"REASON_NONE", "REASON_EOF", "REASON_EXCEPTION",
		"REASON_SW_FORCE", "REASON_UNTRUSTED", "REASON_USER_OP",
		"REASON_MAX"
	};

	/**
	 * Indexed by mConnectionType in dump, so a type outside 0 to 4 makes dump throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] CONNECTION_TYPE_STRINGS = new String[] {
		"CONNECTION_TYPE_DEFAULT", "CONNECTION_TYPE_LOGIN",
		"CONNECTION_TYPE_NODE_TCP", "CONNECTION_TYPE_HOST_UDP", "CONNECTION_TYPE_SECURE_LOGIN"

	};

	/**
	 * Passed to every transaction-id request in the upgrade path, so ids are drawn for this mesh.
	 */
	protected int meshIndex;
	protected String mHost; /* This can be an IP address or DNS name */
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
	 * Holds FtConnectionListener objects; every read or change of it in this class happens inside
	 * synchronized (mObjectLock).
	 */
	protected Vector mListenerCollection;

	/**
	 * new String makes a distinct lock object rather than the interned literal, which any other
	 * code using the same literal would share.
	 */
	protected Object mObjectLock = new String("FtConnection_objectLock");

	/**
	 * Integer ids recorded by addPendingTransId; the Vector allows duplicates and removal drops
	 * only the first match.
	 */
	private Vector pendingTransIds;
	private int reasonCode = REASON_NONE;

	public FtConnection(int meshIndex, String host, int port, String nodeIpAddr,
			FtConnectionMgr connMgr) throws IOException {
		// Stores addressing and the manager reference only; no socket is opened, so the connection
		// starts closed with no channel, an empty listener list and type DEFAULT.
		Debug.D3_COMM("FtConnection::FtConnection:" + "");

		this.meshIndex = meshIndex;
		this.mHost = host;
		this.mPort = port;
		this.mConnMgr = connMgr;
		this.mChannel = null;
		mIsOpen = false;
		mNodeIpAddr = nodeIpAddr;
		mConnectionType = CONNECTION_TYPE_DEFAULT;
		mListenerCollection = new Vector();
		pendingTransIds = new Vector();
	}

	public void registerSelector() {

	}

	public void connect(int meshIndex, String host, int port) throws IOException {

	}

	/**
	 * Returns null rather than throwing when the socket is null or its stream cannot be obtained,
	 * so callers must check the result.
	 */
	public DataOutputStream createDataOutputStream(Socket sc) {
		if (sc == null) {
			return null;
		}

		try {
			return new DataOutputStream(sc.getOutputStream());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Same null contract as the output variant; the socket stream is wrapped in a
	 * BufferedInputStream before the DataInputStream.
	 */
	public DataInputStream createDataInputStream(Socket sc) {
		if (sc == null) {
			return null;
		}

		try {
			return new DataInputStream(new BufferedInputStream(
					sc.getInputStream()));
		} catch (IOException e) {
			return null;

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
		return this.meshIndex;
	}
	
	public void setMeshIndex(int meshIndex){
		this.meshIndex = meshIndex;
	}
	public String getHost() {
		return mHost;
	}

	public String getNodeIpAddr() {
		return mNodeIpAddr;
	}

	/**
	 * Packs the address bytes big-endian: the shift (4 - i - 1) * 8 gives 24, 16, 8 and 0 for a
	 * four-byte address, so bytes {10, 1, 2, 3} become 0x0A010203. getByName also accepts a host
	 * name and resolves it. On any exception the error is logged and 0 is returned.
	 */
	public int getNodeIpAddrInt() {

		int addr = 0;
		try {
			InetAddress ina;
			ina = InetAddress.getByName(mNodeIpAddr);
			byte[] b = ina.getAddress();
			for (int i = 0; i < b.length; i++)
				addr |= (b[i] & 0xff) << (4 - i - 1) * 8;
		} catch (Exception e) {
			Debug.error(e);
		}
		return addr;
	}

	public FtConnectionMgr getMConnMgr() {
		return mConnMgr;
	}

	public void setNodeIpAddr(String nodeIPAddr) {
		mNodeIpAddr = nodeIPAddr;
	}

	public int getConnectionType() {
		return mConnectionType;
	}

	public void setConnectionType(int connectionType) {
		mConnectionType = connectionType;
	}

	/**
	 * Logs at D3 level; channel and socket are printed only when set, while the type lookup needs
	 * a valid connection type.
	 */
	public void dump() {
		Debug.D3_COMM("FtConnection.mConnectionType    = "
				+ CONNECTION_TYPE_STRINGS[mConnectionType]);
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
	 * Two connections match when node IP, host and connection type are all equal; port and mesh
	 * index play no part.
	 */
	public boolean equals(FtConnection con) {
		if (con == null) {
			return false;
		}

		if (getNodeIpAddr().equals(con.getNodeIpAddr())
				&& getHost().equals(con.getHost())
				&& getConnectionType() == con.getConnectionType()) {
			return true;
		}

		return false;
	}

	public void close() {
		String methodName = "FtConnection::close";
		String LogInfo = methodName + ":" + mNodeIpAddr + "";

		Debug.D3_COMM(LogInfo + ": " + "closing connection to host=" + mHost
				+ ", port=" + mPort);
		// With no channel nothing is closed and no listener is told, so repeated close calls after
		// the first success only log.
		if (mChannel != null) {
			// This branch only chooses the log line; the close below runs whether or not the
			// channel is connected.
			if (mChannel.isConnected()) {
				Debug.D3_COMM(LogInfo
						+ ": channel is connected. => close.");
			} else {
				Debug.D3_COMM(LogInfo
						+ ": channel is not connected. => ignore close.");
			}

			try {
				Debug.D3_COMM(LogInfo + ": Before close. channel = "
						+ mChannel);
				// The channel is closed before the socket, and both must succeed before any field
				// is cleared.
				mChannel.close();
				Debug
				.D3_COMM(LogInfo + ": After close. channel = " + mChannel);

				Debug.D3_COMM(LogInfo + ": Before close. socket = "
						+ mSocket);
				mSocket.close();
				Debug.D3_COMM(LogInfo + ": After close. socket = " + mSocket);

				// Fields are cleared and listeners notified only after both closes return; if
				// either throws, the catch logs it, the connection keeps its references and open
				// flag, and no listener hears of the close.
				mChannel = null;
				mSocket = null;
				mIn = null;
				mOut = null;
				mIsOpen = false;
				notifyConnClosed();
			} catch (Exception e) {
				Debug.D3_COMM(methodName + ": " + e);
				Debug.error(e);
			}
		} else {
			Debug.D3_COMM(LogInfo + ": channel is already null");
		}
	}

	public void registerListener(FtConnectionListener listener) {
		String methodName = "FtConnection::registerListener";
		String LogInfo = methodName + ":" + mNodeIpAddr + "";
		synchronized (mObjectLock) {
			// Each check below rejects the new listener when one of the same kind is already
			// registered. A listener implementing several kinds is turned away if any one kind is
			// taken, and the method returns silently. A listener of none of these kinds is added
			// every time, even if the same instance is already in the list.
			if (listener != null) {
				// Only one listener of each listener kind may be registered.
				if (listener instanceof FtTlvEventListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof FtTlvEventListener) {
							// FtTlvEventListener already registered
							return;
						}
					}
				}

				if (listener instanceof FtTlvParseListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof FtTlvParseListener) {
							// FtTlvParseListener already registered
							return;

						}
					}
				}

				if (listener instanceof ApTlvEventListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof ApTlvEventListener) {
							// ApTlvEventListener already registered
							return;
						}
					}
				}

				if (listener instanceof ApTlvParseListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof ApTlvParseListener) {
							// ApTlvParseListener already registered
							return;
						}
					}
				}

				if (listener instanceof ControllerTlvEventListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof ControllerTlvEventListener) {
							// ControllerTlvEventListener already registered
							return;
						}
					}
				}

				if (listener instanceof ControllerTlvParseListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof ControllerTlvParseListener) {
							// ControllerTlvParseListener already registered
							return;
						}
					}
				}
				if (listener instanceof CpeTlvEventListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof CpeTlvEventListener) {
							// CpeTlvEventListener already registered
							return;
						}
					}
				}

				if (listener instanceof CpeTlvParseListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof CpeTlvParseListener) {
							// CpeTlvParseListener already registered
							return;
						}
					}
				}

				if (listener instanceof CisTlvEventListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof CisTlvEventListener) {
							// CisTlvEventListener already registered
							return;
						}
					}
				}

				if (listener instanceof CisTlvParseListener) {
					for (Iterator it = mListenerCollection.iterator(); it
							.hasNext();) {
						if (it.next() instanceof CisTlvParseListener) {
							// CisTlvParseListener already registered
							return;
						}
					}
				}

				// Reached only when no kind check returned early.
				mListenerCollection.add(listener);
			}

			// Logs the full list at D4 level after an addition, numbered from 0.
			Debug.D4_COMM("----------------------------------------------------------------");
			Debug.D4_COMM("Added a new Listener " + listener.toString());
			for (int i = 0; i < mListenerCollection.size(); i++) {
				Debug.D4_COMM("Listener [" + i + "] = "
						+ mListenerCollection.elementAt(i).toString());
			}
			Debug.D4_COMM("----------------------------------------------------------------");

		}
	}

	public void deregisterListener(FtConnectionListener listener) {
		synchronized (mObjectLock) {
			if (listener != null) {
				// Vector.remove(Object) drops the first equal element only; an unregistered
				// listener leaves the list unchanged.
				mListenerCollection.remove(listener);
			}
		}
	}

	public void notifyMsgReceived(FtMsgHeader msgHeader, FtMsgBody msgBody) {
		String methodName = "FtConnection::notifyMsgReceived";
		String LogInfo = methodName + ":" + mNodeIpAddr + "";
		int index = 0;

		if (msgHeader != null) {
			// Header and body are dumped before any listener runs; either may be null, and null
			// values are still passed on to listeners.
			msgHeader.dump();
		}
		if (msgBody != null) {
			msgBody.dump();
		}

		synchronized (mObjectLock) {
			if (mListenerCollection != null) {
				// Iterates a snapshot array, so a listener that registers or deregisters during
				// its callback does not disturb this loop. The lock is held throughout, so a
				// same-thread call re-enters it while other threads wait until every listener
				// returns.
				Object[] objects = mListenerCollection.toArray();
				for (Object o : objects) {
					// index counts from 1 and includes skipped entries, so each logged number is
					// the list position plus one.
					++index;
					if (o instanceof FtConnectionListener) {

						Debug.D3_COMM(LogInfo + ": Notify listener [" + index
								+ "] ... notify ");
						FtConnectionListener listener = (FtConnectionListener) o;
						listener.messageReceived(this, msgHeader, msgBody);
					} else {
						Debug.D3_COMM(LogInfo + ": Notify listener [" + index
								+ "] ... WARNING - invalid listener found.");
					}
				} // end for
			}
		}
	}

	public void notifyConnClosed() {
		synchronized (mObjectLock) {
			if (mListenerCollection != null) {
				// Walks the live list under the lock; close calls this after clearing its fields,
				// so listeners see a connection with no channel or socket and mIsOpen false.
				Iterator i = mListenerCollection.iterator();
				while (i.hasNext()) {
					Object o = i.next();
					if (o instanceof FtConnectionListener) {
						FtConnectionListener listener = (FtConnectionListener) o;
						listener.connectionClosed(this);
					}
				}
			}
		}
	}

	public void notifyConnTimeout() {
		String methodName = "FtConnection::notifyConnTimeout";
		String LogInfo = methodName + ": " + getNodeIpAddr();

		// Only logs; listeners are not told of timeouts, unlike closures and exceptions.
		Debug.D3_COMM(LogInfo
				+ ": connection to REMOTE NODE timeout.");
	}

	public void notifyConnException(Exception exception) {
		synchronized (mObjectLock) {
			if (mListenerCollection != null) {
				// Same pattern as notifyConnClosed: each FtConnectionListener in the list receives
				// the exception in list order.
				Iterator i = mListenerCollection.iterator();
				while (i.hasNext()) {
					Object o = i.next();
					if (o instanceof FtConnectionListener) {
						FtConnectionListener listener = (FtConnectionListener) o;
						listener.connectionException(this, exception);
					}
				}
			}
		}
	}

	public void handleSocketException(Exception e) {

	}

	public void sendMessageAsync(FtMsgHeader msgHeader, FtMsgBody msgBody)
	throws IOException {
		String methodName = "FtConnection::sendMessage";
		String LogInfo = methodName + ":" + mNodeIpAddr + "";

		Debug.D3_COMM(LogInfo + " send message to " + getNodeIpAddr());
	}

	public FtMsgHeader readMsgHeader() throws IOException {
		String methodName = "FtConnection::readMsgHeader";
		String LogInfo = methodName + ":" + mNodeIpAddr + "";
		FtMsgHeader msgHeader = null;

		// Returns null when there is no channel; otherwise this connection is handed to
		// FtMsgHeader.readHeader to read the header.
		if (mChannel == null) {
			Debug.D3_COMM(LogInfo + ": empty input stream or output stream");
			return msgHeader;
		}

		msgHeader = FtMsgHeader.readHeader(this);
		return msgHeader;
	}

	public FtMessage sendMessageSync(FtMsgHeader msgHeader,
			FtMsgBody msgBody, int timeout, int retryCount, boolean socketFailureRetry)
	throws IOException {
		String methodName = "FtConnectionMgr::sendMessageSync";
		String LogInfo = methodName + ":";

		return null;
	}

	public int txMessageAsync(FtMsgHeader msgHeader, FtMsgBody msgBody)
	throws IOException {
		String methodName = "FtConnection::txMessageAsync";
		String LogInfo = methodName + ":";

		return 0;
	}

	public int txMessageSync(FtMsgHeader msgHeader, FtMsgBody msgBody)
	throws IOException {
		String methodName = "FtConnection::txMessageSync";
		String LogInfo = methodName + ":";

		return 0;
	}

	public FtMessage rxMessageAsync(int trId, FtMsgHeader msgHeader,
			FtMsgBody msgBody, int timeout, int retryCount, boolean socketFailureRetry)
	throws IOException {
		String methodName = "FtConnection::rxMessageAsync";
		String LogInfo = methodName + ":";
		return null;
	}

	public FtMessage rxMessageSync(int trId, FtMsgHeader msgHeader,
			FtMsgBody msgBody, int timeout, int retryCount, boolean socketFailureRetry)
	throws IOException {
		String methodName = "FtConnection::rxMessageSync";
		String LogInfo = methodName + ":";

		return null;
	}

	public FtMsgBody readMsgBody(FtMsgHeader header) throws IOException {
		String methodName = "FtConnection::readMsgBody";
		String LogInfo = methodName + ":" + mNodeIpAddr + "";
		FtMsgBody msgBody = null;
		// Returns null for a null header, a missing channel, or a header length of zero or less.
		// Only a positive length reads that many bytes through FtMsgBody.readBody, so callers must
		// treat null as an empty body.
		if (header == null) {
			Debug.D3_COMM(LogInfo + ": empty message header");
			return msgBody;
		}
		if (mChannel == null) {
			Debug.D3_COMM(LogInfo + ": empty socket channel");
			return msgBody;
		}

		int length = header.getLength();
		if (length > 0) {
			Debug.D3_COMM(LogInfo + ": reading "
					+ header.getLength() + " bytes");

			msgBody = FtMsgBody.readBody(this, length);
		} else {
			Debug.D3_COMM(LogInfo
					+ ": receiving empty body.  Continue.");
		}
		return msgBody;
	}

	/**
	 * Builds an error reply header (command 10, error 1007) from the given header.
	 */
	protected FtMsgHeader generateErrorForMrm(FtMsgHeader header) {
		// Returns null for a null header. Otherwise the clone keeps the request's remaining
		// fields, gets length 0 because the reply carries no body, and keeps the request's command
		// in the last-command field.
		FtMsgHeader errHeader = null;
		if (header != null) {
			errHeader = header.cloneHeader();
			errHeader.setLength(0);
			errHeader.setLastCmd(header.getCmdType());
			errHeader.setCmdType(10);
			errHeader.setErrorCode(1007);
		}
		return errHeader;
	}

	public void handleRead() throws IOException {
		Debug.D3_COMM("FtConnection::handleRead:" + mNodeIpAddr);
	}

	public void handleWrite() {
		Debug.D3_COMM("FtConnection::handleWrite");
	}

	public void reactivateReading() throws IOException {
	}

	public NmsResult sendUpgradeFile(long requestorSessionId,
			ByteBuffer fileContent, int fileType) {
		// Takes the chunk size from the FtConnectionMgr singleton, not from this connection's
		// mConnMgr field.
		FtConnectionMgr connMgr = FtConnectionMgr.getInstance();
		return sendUpgradeFile(requestorSessionId, fileContent, connMgr
				.getSWImageChunkSize(), fileType);
	}

	public NmsResult sendUpgradeFile(long requestorSessionId,
			ByteBuffer fileContent, int chunkSize, int fileType) {
		String methodName = "FtConnection::sendUpgradeFile";
		String LogInfo = methodName + ":" + getNodeIpAddr() + "";
		Debug
		.D3_COMM(LogInfo
				+ " ... starting synchronous upgrade");

		// Logs and passes every argument to downloadFile unchanged.
		return downloadFile(requestorSessionId, fileContent, chunkSize,
				fileType);
	}

	public NmsResult downloadFile(long requestorSessionId,
			ByteBuffer fileContent, int fileType) {
		// Same singleton chunk-size lookup as the short sendUpgradeFile.
		FtConnectionMgr connMgr = FtConnectionMgr.getInstance();
		return downloadFile(requestorSessionId, fileContent,
				connMgr.getSWImageChunkSize(), fileType);
	}

	/**
	 * Sends the file in phases, each a blocking sendMessageSync with timeout 20000, no retries and
	 * no socket-failure retry. The image header goes first, then full chunks, then any remainder,
	 * then an end marker. The first error reply, I/O failure or abort ends the call with a failed
	 * NmsResult. Progress events go to the TLV callback interface.
	 */
	public NmsResult downloadFile(long requestorSessionId,
			ByteBuffer fileContent, int chunkSize, int fileType) {
		String methodName = "FtConnection::downloadFile";
		String LogInfo = methodName + ":";

		// Status starts false, so every early return, including the outer catch, reports failure
		// unless a path sets it true.
		NmsResult rc = new NmsResult();
		int fileOffset = 0;

		try {
			rc.setReturnStatus(false);

			if (fileContent == null) {
				Debug.D3_COMM("ERROR: failed to retrieve file content");
				rc.setReturnMessage(NmsclGuiUtils
						.getBundleString("Failed_to_retrieve_file_content."));
				rc.setReturnStatus(false);
				return rc;
			}
			Debug.D3_COMM("OK. retrieved file content of size = "
					+ fileContent.capacity());

			FtMsgHeader recvMsgHeader = null;
			FtMsgBody recvMsgBody = null;
			FtMsgHeader sendMsgHeader = null;
			FtMsgBody sendMsgBody = null;
			int offset = 0;
			int timeout = 20000;
			int retryCount = 0;

			// A read-only view sharing the content but with its own position and limit; clearing
			// it resets position to 0 and limit to capacity, so the whole content is sent and the
			// caller's buffer position is left alone while this view tracks progress.
			ByteBuffer tmpBuffer = fileContent.asReadOnlyBuffer();

			Debug.D3_COMM("capacity = " + tmpBuffer.capacity());
			Debug.D3_COMM("remaining = " + tmpBuffer.remaining());
			Debug.D3_COMM("position = " + tmpBuffer.position());
			Debug.D3_COMM("limit = " + tmpBuffer.limit());

			//NOTE:  the position must be reset since it is used below
			//to track data transfer state.
			tmpBuffer.clear();

			//Get the header size from the associated image type
			int headerSize = FtConnectionMgr.getInstance()
			.getSWImageHeaderSize(fileType);

			// If headerSize exceeds the capacity, get throws BufferUnderflowException and the
			// outer catch returns the generic failure.
			byte[] headerBytes = new byte[headerSize];
			tmpBuffer.get(headerBytes, offset, headerSize);

			Debug.D3_COMM("reading header of " + headerSize + " bytes");
			Debug.D3_COMM("position = " + tmpBuffer.position()
					+ ", remaining = " + tmpBuffer.remaining());

			Debug.D3_COMM("");

			//Send image header first
			sendMsgHeader = new FtMsgHeader(15);
			sendMsgHeader.setLength(headerSize);
			// Command 15 carries the header bytes as its body and the total file size, header
			// included, in its data field.
			sendMsgHeader.setData(tmpBuffer.capacity());
			sendMsgHeader.setIpAddr(this.getNodeIpAddr());
			sendMsgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));

			sendMsgBody = new FtMsgBody(headerBytes);

			try {
				recvMsgHeader = null;
				recvMsgBody = null;

				FtMessage tmpMsg = this.sendMessageSync( sendMsgHeader, sendMsgBody, 
						timeout, retryCount, false);

				// offset now points just past the header, where the first chunk starts unless the
				// node reports a resume offset.
				offset += headerSize;

				//Process reply
				if (tmpMsg != null) {
					recvMsgHeader = tmpMsg.getMsgHeader();
				}

				// Reply command 10 is an error whose code is turned into text; a null reply or any
				// other command lets the transfer continue.
				if (recvMsgHeader != null
						&& recvMsgHeader.getCmdType() == 10) {
					//Signal error to caller.
					rc.setReturnMessage(NmsResult.getDescription(
							recvMsgHeader.getErrorCode(),
							NmsclGuiUtils.getBundleString("UPGRADE")));
					rc.setReturnStatus(false);
					return rc;
				} else if (recvMsgHeader != null && recvMsgHeader.getCmdType() == 9
						&& recvMsgHeader.getData() != 0) {
					// Command 9 with nonzero data reports an offset. Progress is sent as data *
					// 100 / capacity, so 4000 of 10000 gives 40. The offset is kept as the resume
					// point, and a value equal to the capacity ends the call with success without
					// sending any chunk.
					Debug.print("partial download software is done");
					NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
					event.setRequestorSessionId(requestorSessionId);
					event.setType(15);
					event
					.setSubType(102);
					event
					.setValue(new Integer(((recvMsgHeader
							.getData() * 100 / tmpBuffer
							.capacity()))));

					//Resume from the offset reported by the node.
					fileOffset = recvMsgHeader.getData();
					event.setMeshId(this.getMeshIndex());
					event.setSecondValue("" + FtIpAddress.getIpAddress(this.getNodeIpAddr()));
					NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(event);
					if (recvMsgHeader.getData() == tmpBuffer.capacity()) {
						rc.setReturnMessage(NmsclGuiUtils
								.getBundleString("Operation_successful."));
						rc.setReturnStatus(true);
						return rc;
					}
				}
			}
			catch (IOException e) {
				rc.setReturnMessage(NmsclGuiUtils
						.getBundleString("Could_not_communicate_to_the_HotPort."));
				rc.setReturnStatus(false);
				return rc;
			}

			//send next chunks
			int chunkSize2 = chunkSize;
			// The chunk array is reused for every full chunk. chunkCount comes from what remains
			// after the header, before any resume repositioning. With capacity 10000, header 100
			// and chunk size 1024, remaining is 9900 and chunkCount is 9. Without a resume, nine
			// chunks go out at offsets 100, 1124 and on up to 8292, ending at 9316 with 684 bytes
			// left.
			byte chunk[] = new byte[chunkSize2];
			int dataRemaining = 0;
			// With a resume offset, chunkNum starts at fileOffset / chunkSize and the position
			// jumps to fileOffset, so the loop skips that many chunk numbers.
			int chunkNum = (fileOffset / chunkSize2);
			int chunkCount = tmpBuffer.remaining() / chunkSize2;
			Debug.D3_COMM("chunkCount = " + chunkCount);
			if (fileOffset != 0) {
				tmpBuffer.position(fileOffset);
				offset = fileOffset;
			}

			while (chunkNum < chunkCount) {
				Debug.D3_COMM("Chunk " + chunkNum + ": for offset " + offset
						+ ", at position " + tmpBuffer.position());

				int bytesRead = chunkSize2;
				tmpBuffer.get(chunk, 0, chunkSize2);
				dataRemaining = bytesRead;
				Debug.D3_COMM(" ... processing " + bytesRead + " bytes");
				Debug.D3_COMM("    position = " + tmpBuffer.position()
						+ ", remaining = " + tmpBuffer.remaining());

				// The abort flag on the manager singleton is polled once per chunk, after the read
				// and before the send; when it is set, the call returns error code 1010.
				if (FtConnectionMgr.getInstance().getUpgradeSetAborted()) {
					rc.setReturnMessage(NmsResult.getDescription(
							1010, null));
					rc.setReturnStatus(false);
					rc.setErrorCode(1010);
					return rc;
				}

				// sendMsgHeader was built for command 15 and is never null here, so the same
				// header object is reused as command 16 with a fresh transaction id for each
				// chunk.
				if (sendMsgHeader == null) {
					sendMsgHeader = new FtMsgHeader(16);
				} else {
					sendMsgHeader.setCmdType(16);
				}

				sendMsgHeader.setIpAddr(this.getNodeIpAddr());
				// data carries this chunk's file offset and length its size; offset advances
				// before sending, so it already names the next chunk's start.
				sendMsgHeader.setData(offset);
				sendMsgHeader.setLength(dataRemaining);
				sendMsgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));

				Debug.D4_COMM("((((" + this.getNodeIpAddr()
						+ " Upgrade   Offset = " + offset + " length = "
						+ dataRemaining);
				offset += dataRemaining;

				// sendMsgBody also exists from the header phase, so setBytes swaps in the current
				// chunk array.
				if (sendMsgBody == null) {
					sendMsgBody = new FtMsgBody(chunk);
				} else {
					sendMsgBody.setBytes(chunk);
				}

				try {
					FtMessage recvMsg = this.sendMessageSync( sendMsgHeader, sendMsgBody, 
							timeout, retryCount, false);
					recvMsgHeader = null;

					//Process reply
					if (recvMsg != null) {
						recvMsgHeader = recvMsg.getMsgHeader();
					}

					// Only command 10 stops the loop; a null reply or any other command counts as
					// a delivered chunk.
					if (recvMsgHeader != null) {
						if (recvMsgHeader.getCmdType() == 10) {
							//Signal error to caller.
							rc
							.setReturnMessage(NmsResult
									.getDescription(recvMsgHeader
											.getErrorCode(),
											NmsclGuiUtils
											.getBundleString("UPGRADE")));
							rc.setReturnStatus(false);
							return rc;
						}
					}
				} catch (IOException e) {
					Debug.error(e);
					rc
					.setReturnMessage(NmsclGuiUtils
							.getBundleString("Could_not_communicate_to_the_HotPort."));
					rc.setReturnStatus(false);
					return rc;
				}
				Debug.D3_COMM(LogInfo + getNodeIpAddr() + " sent chunk "
						+ chunkNum + " ... SUCCESSFUL");

				NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
				event.setRequestorSessionId(requestorSessionId);
				event.setType(15);
				event.setSubType(102);
				// Progress is chunkNum * 100 / chunkCount taken before the increment, so chunk 4
				// of 9 reports 44 and the last full chunk reports 88, not 100.
				event.setValue(new Integer(((chunkNum * 100) / chunkCount)));
				event.setMeshId(this.getMeshIndex());
				event.setSecondValue("" + FtIpAddress.getIpAddress(this.getNodeIpAddr()));
				NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(event);

				chunkNum++;
			}

			//
			// Check if end of file
			//
			if (tmpBuffer.remaining() > 0) {
				// Runs only when bytes remain past the last full chunk; in the example a 684-byte
				// chunk goes out at offset 9316. chunkNum is bumped here only for the log lines.
				chunkNum++;

				Debug.D3_COMM(LogInfo + " sending LAST chunk " + chunkNum
						+ ": at offset " + offset);
				/* read the last bits of data */
				int bytesRead = tmpBuffer.remaining();
				byte temp[] = new byte[bytesRead];
				tmpBuffer.get(temp, 0, bytesRead);
				Debug.D3_COMM(" ... processing " + bytesRead + " bytes");
				Debug.D3_COMM("END ... remaining bytes = "
						+ tmpBuffer.remaining());

				// After the final read, clear restores position 0 and limit capacity, so the next
				// log shows remaining equal to the full capacity.
				tmpBuffer.clear();
				Debug.D3_COMM("CLEAR ... remaining bytes = "
						+ tmpBuffer.remaining());

				if (sendMsgHeader == null) {
					sendMsgHeader = new FtMsgHeader(16);
				} else {
					sendMsgHeader.setCmdType(16);
				}
						// Same header reuse as in the loop: command 16, offset in data, the
						// remainder's size as length.
						sendMsgHeader.setIpAddr(this.getNodeIpAddr());
						sendMsgHeader.setData(offset);
						sendMsgHeader.setLength(bytesRead);
						sendMsgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));

						offset = offset + bytesRead;
						if (sendMsgBody == null) {
							sendMsgBody = new FtMsgBody(temp);
						} else {
							sendMsgBody.setBytes(temp);
						}

						try {
							FtMessage recvMsg = this.sendMessageSync( sendMsgHeader, sendMsgBody,
									timeout, retryCount, false);
							recvMsgHeader = null;

							//Process reply
							if (recvMsg != null) {
								recvMsgHeader = recvMsg.getMsgHeader();
							}

							if (recvMsgHeader != null) {
								// As for full chunks, only command 10 aborts; any other reply or
								// none lets the method go on to the end marker.
								if (recvMsgHeader.getCmdType() == 10) {
									//Signal error to caller.
									rc
									.setReturnMessage(NmsResult
											.getDescription(
													recvMsgHeader
													.getErrorCode(),
													"UPGRADE"));

									rc.setReturnStatus(false);
									return rc;
								}
							}
						} catch (IOException e) {
							Debug.error(e);
							rc
							.setReturnMessage(NmsclGuiUtils
									.getBundleString("Could_not_communicate_to_the_HotPort."));
							rc.setReturnStatus(false);
							return rc;
						}
						Debug.D3_COMM(LogInfo + " sent last chunk"
								+ chunkNum + " ... SUCCESSFUL");
			}

			// Reached whether or not a partial last chunk was sent.
			tmpBuffer.clear();

			Debug.D3_COMM(LogInfo
					+ " =========== download complete =====================");

			//send download complete pkt
			sendMsgHeader = new FtMsgHeader(17);

			// Command 17 marks the end of the transfer with an empty body; its reply is not
			// inspected, and only an exception turns the result into failure.
			sendMsgHeader.setLength(0);
			sendMsgHeader.setIpAddr(this.getNodeIpAddr());
			sendMsgHeader.setTransId(FtConnection.getNewTransactionId(meshIndex));

			try {
				Debug
				.D3_COMM(LogInfo
						+ " =========== ready to send FIN_DOWNLOAD =====================");

				this.sendMessageSync( sendMsgHeader, null,
						timeout, retryCount, false);

				Debug
				.D3_COMM(LogInfo
						+ " =========== sending FIN_DOWNLOAD done =====================");

			} catch (Exception e) {
				Debug.error(e);
				rc
				.setReturnMessage(NmsclGuiUtils
						.getBundleString("Could_not_communicate_to_the_HotPort."));
				rc.setReturnStatus(false);
				return rc;
			}
			// Success is reported only after the end marker was sent without an exception.
			rc.setReturnMessage(NmsclGuiUtils
					.getBundleString("Operation_successful."));
			rc.setReturnStatus(true);
			return rc;

		} catch (Exception e) {
			// Catches anything not handled inside, such as buffer underflow or a null callback
			// interface; rc's status is still false from the start.
			Debug.error(e);
			rc
			.setReturnMessage(NmsclGuiUtils
					.getBundleString("Received_an_exception. Check_the_log_file_for_details."));
			return rc;
		}

	}

	public static int getNewTransactionId(int meshIndex) {

		// Each of the three id helpers delegates to the matching RenratorUtil method with the mesh
		// index.
		return RenratorUtil.getNewTransactionId(meshIndex);
	}

	public static int getNewCtrlTransactionId(int meshIndex) {
		return RenratorUtil.getNewCtrlTransactionId(meshIndex);
	}

	public static int getNewCisTransactionId(int meshIndex) {
		return RenratorUtil.getNewCisTransactionId(meshIndex);
	}

	public boolean findPendingTransId(int trId) {
		// Integer equality is by value, so a new Integer matches a stored one holding the same
		// number.
		return pendingTransIds.contains(new Integer(trId));
	}

	public void addPendingTransId(int trId) {
		pendingTransIds.add(new Integer(trId));
	}

	public void removePendingTransId(int trId) {
		// Passing an Integer object selects Vector.remove(Object), which drops the first equal id,
		// not remove(int) by position.
		pendingTransIds.remove(new Integer(trId));
	}

	public void removeAllPendingTransIds() {
		String methodName = "FtConnection::removeAllPendingTransIds";
		String LogInfo = methodName + ":";

		// The manager receives the list before it is cleared, so it sees every id; an empty list
		// skips both steps.
		int numToRemove = pendingTransIds.size();
		if (numToRemove > 0) {
			Debug.D3_COMM(LogInfo + " Need to remove " + numToRemove
					+ " transaction IDs");
			FtConnectionMgr.getInstance().removeListPendingRecvMsg(
					pendingTransIds);
			pendingTransIds.removeAllElements();
		}
	}

	public void setReasonCode(int code) {
		// Codes outside REASON_NONE to REASON_USER_OP, REASON_MAX included, are ignored and the
		// previous code is kept.
		if (code >= REASON_NONE && code < REASON_MAX) {
			reasonCode = code;
		}
	}

	public int getAndResetReasonCode() {
		int rc = reasonCode;

		return rc;
	}

	public String getLocalAddress() {
		String localAddresss = "";

		// Returns an empty string when there is no socket or it is closed, otherwise the local
		// address in text form.
		if (mSocket == null) {
			return localAddresss;
		}

		if (mSocket.isClosed()) {
			return localAddresss;
		}

		localAddresss = mSocket.getLocalAddress().getHostAddress();
		return localAddresss;
	}

	public static void main(String[] args) {
		String nodeIpAddr = "192.168.1.103";
		Debug.D3_COMM("MAX_TRANSACTION_ID = " + 25);
	}

	/**
	 * These three getters return the values fixed once in the static block.
	 */
	public static boolean isEnableTOSValue() {
		return enableTOSValue;
	}

	public static int getTrafficClassValue() {
		return trafficClassValue;
	}

	public static boolean isModifySSLConnect() {
		return modifySSLConnect;
	}


}
