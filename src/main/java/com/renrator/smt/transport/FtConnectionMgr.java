/*
 * Keeps one process-wide registry of connections, grouped by mesh index, and a table that pairs
 * request transaction ids with their ACK/NACK replies. Connections enter through connect or
 * initiateLoginConnection. Lookups by node address prefer the group's login connection. The close
 * methods close a connection and then drop its entry. Groups are created lazily: any lookup of an
 * unknown mesh index adds an empty group. For replies, the order is addPendingRecvMsg before the
 * request goes out, then setRecvMsg on the receive side fills the slot and wakes waiters, and
 * waitRecvMsg collects the reply or gives up after its timeout.
 */
package com.renrator.smt.transport;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.smt.util.Debug;
import com.renrator.smt.util.RenratorIpAddress;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/*
 * This class provides all connection related functionalities available to callers. (other than FtConnection class's
 * functionalities)
 */

public class FtConnectionMgr {

	/**
	 * Single shared instance, created lazily by getInstance under the class lock.
	 */
	private static FtConnectionMgr instance;

	/**
	 * Keys are autoboxed Integer mesh indexes, so the removals use Integer.valueOf to match the
	 * keys that put stored.
	 */
	private HashMap meshConnGroupList; // mesh index -> FtMeshConnectionGroup

	private boolean enableHeadNodeDownMessages = false;

	// for associating pending request with recv response messages
	private HashMap receivedSyncMsgs; // <Integer,Message>
	/**
	 * A new String object rather than a literal, so this monitor is not shared with any other code
	 * that locks on an interned string. It guards receivedSyncMsgs and is the object that
	 * waitRecvMsg waits on and the reply methods notify.
	 */
	private Object recvMsgLock = new String("FtConnectionMgr::recvMsgLock");

	/**
	 * Private, so only getInstance builds it. The selector is started last, after both maps exist.
	 */
	private FtConnectionMgr() {

		String fn = "FtConnectionMgr::constructor:";

		meshConnGroupList = new HashMap();

		receivedSyncMsgs = new HashMap();

		Debug.D3_COMM(fn + "");

		startSelector();
	}

	public void startSelector() {
		String fn = "FtConnectionMgr::startSelector:";
		Debug.D3_COMM(fn + "");

		// thread mgr will start selector upon instantiation
		FtThreadMgr.getInstance();
	}

	/**
	 * Locking on the class object makes concurrent first calls build exactly one manager. Later
	 * calls just return the stored instance.
	 */
	public static FtConnectionMgr getInstance() {
		synchronized (FtConnectionMgr.class) {
			if (instance == null)
				instance = new FtConnectionMgr();
		}
		return instance;
	}

	/**
	 * Goes through getMeshConnGroupFromList, so the first connection for a mesh index also creates
	 * that index's group.
	 */
	private synchronized void putConnectionToMeshList(int meshIndex, String nodeIpAddr,
			FtConnection connection) {
		FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);
		meshConnGroup.putConnectionToList(nodeIpAddr, connection);
	}

	/**
	 * Holds no lock of its own. The findConnection callers already hold this object's monitor, and
	 * the group lookup is synchronized too.
	 */
	private FtConnection getConnectionFromMeshList(int meshIndex,
			String nodeIpAddr) {
		FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);

		return meshConnGroup.getConnectionFromList(nodeIpAddr);
	}

	private void removeConnectionFromMeshList(int meshIndex, String nodeIpAddr) {
		FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);

		meshConnGroup.removeConnectionFromList(nodeIpAddr);
	}

	/**
	 * Only called from getMeshConnGroupFromList, which holds the monitor while the map is changed.
	 */
	private void putMeshConnGroupToList(
			int meshIndex,
			FtMeshConnectionGroup meshConnGroup) {

		meshConnGroupList.put(meshIndex, meshConnGroup);
	}

	/**
	 * Lookup-or-create. For example, with an empty map, index 3 gets a new group stored under key
	 * 3 and the size goes from 0 to 1. The null return path is reached only if the stored value is
	 * not a group.
	 */
	private synchronized FtMeshConnectionGroup getMeshConnGroupFromList(
			int meshIndex) {

		String fn = "FtMeshConnGroup getMeshConnGroupFromList: <meshIndex="
				+ meshIndex + ",size=" + meshConnGroupList.size()
				+ ">";

		FtMeshConnectionGroup meshConnGroup = null;

		Object obj = meshConnGroupList.get(meshIndex);

		if (obj == null) {
			Debug.D3_COMM(fn
					+ " mesh connection group not found.  Create a new one");
			meshConnGroup = new FtMeshConnectionGroup(meshIndex);

			putMeshConnGroupToList(meshIndex, meshConnGroup);

			Debug.D3_COMM(fn + " new size = " + meshConnGroupList.size());

			// to update obj
			obj = meshConnGroupList.get(meshIndex);
		}

		if (!(obj instanceof FtMeshConnectionGroup)) {
			Debug.D0_COMM(fn + " error - no mesh connection group found");
			return null;
		}

		meshConnGroup = (FtMeshConnectionGroup) obj;

		return meshConnGroup;
	}

	private void removeMeshConnGroupFromList(int meshIndex) {
		meshConnGroupList.remove(Integer.valueOf(meshIndex));
	}

	/**
	 * this will connect, create a connection object, and add it to the
	 * connection group of its mesh
	 **/
	public FtConnection connect(
			int meshIndex,
			String host,
			int port,
			String nodeIpAddr) throws IOException {

		// Registers the new connection under the mesh index the connection reports about itself,
		// not the meshIndex argument.
		String fn = "FtConnectionMgr::connect:";
		FtConnection connection = null;

		try {
			connection = new FtNormalConnection(meshIndex, host, port,
					nodeIpAddr, this);

			if (connection != null) {
				putConnectionToMeshList(connection.getMeshIndex(), nodeIpAddr,
						connection);
			}
		} catch (IOException e) {
			// Only the message of the original exception is carried into the new IOException; the
			// original exception is not attached.
			throw new IOException("[" + fn
					+ ": failed to connect to " + host + "port=" + port
					+ e.getMessage() + "]");
		}

		return connection;
	}

	/**
	 * True only when the connection equals the login connection of its own mesh. Each
	 * getLoginConnection call may create an empty group for that index.
	 */
	public boolean isToHeadNode(FtConnection connection) {
		if (connection == null)
			return false;

		int meshIndex = connection.getMeshIndex();

		if (getLoginConnection(meshIndex) == null)
			return false;

		Debug.D3_COMM("Comparing connection with login connection");
		connection.dump();
		getLoginConnection(meshIndex).dump();

		if (connection.equals(getLoginConnection(meshIndex)))
			return true;
		else
			return false;
	}

	/**
	 * Tries each group in turn and returns the first match. HashMap iteration order is
	 * unspecified, so if the same node address is in several groups, which one is returned is not
	 * fixed. An exception from one group is swallowed and the search goes on.
	 */
	public synchronized FtConnection findConnection(String nodeIpAddr) {
		String fn = "FtConnectionMgr::findConnection_a:";

		Debug.D3_COMM(fn + ": REQ nodeIpAddr   =" + nodeIpAddr);

		FtConnection connection = null;

		FtMeshConnectionGroup mcg = null;

		Collection mcgSet = meshConnGroupList.values();

		// Check all the groups
		Iterator it = mcgSet.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			try {
				if (!(obj instanceof FtMeshConnectionGroup))
					continue;
				mcg = (FtMeshConnectionGroup) obj;

				connection = findConnection(mcg.getMeshIndex(), nodeIpAddr);

				if (connection == null)
					continue;
				else
					return connection;

			} catch (Exception e) {
				// nothing
			}
		}

		return connection;
	}

	/**
	 * The login connection wins when the requested address equals either its node address or its
	 * host. Only otherwise is the group's own node list searched.
	 */
	public synchronized FtConnection findConnection(int meshIndex,
			String nodeIpAddr) {

		String fn = "FtConnectionMgr::findConnection_b:meshIndex=" + meshIndex
				+ ",node=" + nodeIpAddr;

		FtConnection loginConnection = null;

		FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);

		if (meshConnGroup == null) {
			Debug.D0_COMM(fn
					+ " error - no mesh connection group found for meshIndex="
					+ meshIndex);
			return null;
		}

		loginConnection = meshConnGroup.getLoginConnection();

		Debug
				.D3_COMM(fn + ": REQ nodeIpAddr   =" + nodeIpAddr + " in mesh group #"
						+ meshConnGroup.getMeshIndex());

		if (loginConnection != null) {
			Debug.D3_COMM(fn + ": login host       ="
					+ loginConnection.getHost());
			Debug.D3_COMM(fn + ": login nodeIpAddr ="
					+ loginConnection.getNodeIpAddr());

			// Assumes the login connection has a non-null node address. Otherwise the equals call
			// throws.
			if (loginConnection.getNodeIpAddr().equals(nodeIpAddr)) {
				Debug
						.D3_COMM(fn
								+ ": returns login connection since on same node");
				return loginConnection;
			}

			if (loginConnection.getHost().equals(nodeIpAddr)) {
				Debug.D3_COMM(fn
						+ ": returns login connection as requested");
				return loginConnection;
			}
			Debug
					.D3_COMM(fn
							+ ": login connection not same. Search for node connection.");
		} else
			Debug.D1_COMM(fn
					+ "Warning: login connection not created yet.");

		return getConnectionFromMeshList(meshIndex, nodeIpAddr);

	}

	/**
	 * Fails with IOException when the mesh has no login connection at all. Otherwise it returns
	 * what findConnection finds, null included. A closed connection is still returned; being
	 * closed only changes what is logged.
	 */
	public synchronized FtConnection getConnection(
			int meshIndex,
			String nodeIpAddr) throws IOException {

		// validates the argument
		RenratorIpAddress.getIpAddress(nodeIpAddr);

		String fn = "FtConnectionMgr::getConnection:meshIndex=" + meshIndex
				+ ",node=" + nodeIpAddr;
		Debug.D3_COMM(fn + "");
		FtConnection result = null;

		// check for head node shortcut
		FtConnection loginConnection = getLoginConnection(meshIndex);
		if (loginConnection == null) {
			Debug.D0_COMM("ERROR <" + fn
					+ "> failed to find valid login connection.");

			throw new IOException("[" + fn
					+ "failed to find valid login connection." + "]");
		}

		result = findConnection(meshIndex, nodeIpAddr);

		// Affects only which debug line is written, not the returned value.
		boolean isConnectionOpen = true;

		if (result == null) {
			Debug.D1_COMM(fn + " connection to " + nodeIpAddr
					+ " does not exist");
			return result;
		} else if (result.equals(loginConnection)) {
			return result;
		} else if (!result.isOpen()) {
			isConnectionOpen = false;
			Debug.D1_COMM(fn + " connection to " + nodeIpAddr
					+ " exists but NOT OPEN");
		}
		if (isConnectionOpen && result.isOpen())
			Debug.D2_COMM(fn + " node connection to " + nodeIpAddr
					+ " exists and OPEN.");

		return result;
	}

	/**
	 * Removal sits outside the try, so the entry leaves its group even when close throws.
	 */
	public synchronized void closeConnection(FtConnection connection)
			throws IOException {
		String fn = "FtConnectionMgr::closeConnection_FtConnection: ";

		if (connection == null)
			return;

		String nodeIpAddr = connection.getNodeIpAddr();

		Debug.D2_COMM(fn + "to node " + nodeIpAddr);

		// the connection is removed from its group even if closing it failed
		try {
			connection.close();

		} catch (Exception exp) {
			Debug.error(exp);
		}

		removeConnectionFromMeshList(connection.getMeshIndex(), nodeIpAddr);
	}

	/**
	 * Searches every group by node address. Here removal shares the try with close, so if close
	 * throws, the entry stays in its group.
	 */
	public synchronized void closeConnection(String nodeIpAddr)
			throws IOException {
		String fn = "FtConnectionMgr::closeConnection_nodeIpAddr: ";

		Debug.D2_COMM(fn + "to node " + nodeIpAddr);

		FtConnection connection;

		connection = findConnection(nodeIpAddr);

		if (connection != null) {

			if (isToHeadNode(connection))
				Debug.D1_COMM(fn + " Attempting to close connection to head node " + nodeIpAddr);

			try {
				Debug.D3_COMM(fn + " to node " + nodeIpAddr
						+ ". connection found => close");
				// Reason code 3 marks this close path; userCloseConnection sets 5 and
				// closeConnectionBySerial sets 4. That code is the only thing that tells the three
				// paths apart.
				connection.setReasonCode(3);
				connection.close();

				removeConnectionFromMeshList(connection.getMeshIndex(),
						nodeIpAddr);

			} catch (Exception exp) {
				Debug.error(exp);
			}
		}
	}

	/**
	 * Same steps as closeConnection(String), so a failing close also keeps the entry. Only the
	 * reason code differs.
	 */
	public synchronized void userCloseConnection(String nodeIpAddr)
			throws IOException {
		// differs with auto close in its reason code

		String fn = "FtConnectionMgr::userCloseConnection_nodeIpAddr: ";

		Debug.D2_COMM(fn + "to node " + nodeIpAddr);

		FtConnection connection;

		connection = findConnection(nodeIpAddr);

		if (connection != null) {

			if (isToHeadNode(connection))
				Debug.D1_COMM(fn + " Attempting to close connection to head node " + nodeIpAddr);

			try {
				Debug.D3_COMM(fn + " to node " + nodeIpAddr
						+ ". connection found => close");
				connection.setReasonCode(5);
				connection.close();

				removeConnectionFromMeshList(connection.getMeshIndex(),
						nodeIpAddr);

			} catch (Exception exp) {
				Debug.error(exp);
			}
		}
	}

	/**
	 * An invalid serial returns quietly. A valid one is turned into a node address and closed
	 * through the same find, close and remove steps, without the head-node log check.
	 */
	public synchronized void closeConnectionBySerial(String serial)
			throws IOException {

		String fn = "FtConnectionMgr::closeConnectionBySerial: ";

		if (!FtSerialNumber.isSerialNumberValid(serial))
			return;

		String nodeIpAddr = FtSerialNumber.convertFullSerialToIp(serial);

		Debug.D3_COMM(fn + " to node " + serial + ", " + nodeIpAddr);

		FtConnection connection;

		connection = findConnection(nodeIpAddr);

		if (connection != null) {
			try {
				Debug.D3_COMM(fn + " to node " + nodeIpAddr
						+ ". connection found => close");
				connection.setReasonCode(4);
				connection.close();

				removeConnectionFromMeshList(connection.getMeshIndex(),
						nodeIpAddr);

			} catch (Exception exp) {
				Debug.error(exp);
			}
		}
	}

	public void dump() {
	}

	/**
	 * Closes the group's connections but leaves the group in the map. A missing index does
	 * nothing, and exceptions are swallowed.
	 */
	public void closeConnectionGroup(int meshId) {
		String fn = "FtConnectionMgr::closeConnectionGroup:";

		Debug.D3_COMM(fn);

		try {
			Object obj = meshConnGroupList.get(meshId);

			if (obj instanceof FtMeshConnectionGroup) {
				FtMeshConnectionGroup mcg = (FtMeshConnectionGroup) obj;

				// group 0 is never closed here
				if (meshId == 0)
					return;

				mcg.closeAllConns();

			}
		} catch (Exception exp) {
			// nothing
		}

	}

	/**
	 * Holds no lock while it walks the map. Groups stay registered after their connections are
	 * closed, and a failure in one group does not stop the others.
	 */
	public void close() {

		String fn = "FtConnectionMgr::close:";

		Debug.D3_COMM(fn);

		// Check all the groups
		FtMeshConnectionGroup mcg = null;

		Collection mcgSet = meshConnGroupList.values();
		Iterator it = mcgSet.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			try {
				if (!(obj instanceof FtMeshConnectionGroup))
					continue;
				mcg = (FtMeshConnectionGroup) obj;

				mcg.closeAllConns();

			} catch (Exception e) {
				// nothing
			}
		}

	}

	/**
	 * This initiates connection with head node in the smt thread context
	 * (otherwise after the thread is terminated, selector thread gets
	 * terminated as well)
	 * 
	 * @param meshIndex
	 * @param host
	 * @return the login connection, or null if none could be set up
	 * @throws IOException
	 */
	public FtConnection initiateLoginConnection(int meshIndex, String host)
			throws IOException {
		// Reuses an open login connection. Otherwise it connects on SMT_PORT, using host as both
		// host and node address, marks the connection as type 1, and registers a default listener.
		// It is stored as the group's login connection only if all of that succeeds.
		String fn = "FtConnectionMgr:initiateLoginConnection:";

		Debug.D3_COMM(fn);

		FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);

		if (meshConnGroup == null) {
			Debug.D0_COMM(fn
					+ " error - no mesh connection group found for meshIndex="
					+ meshIndex);
			return null;
		}

		FtConnection loginConnection = meshConnGroup.getLoginConnection();

		// already open
		if ((loginConnection != null) && (loginConnection.isOpen()))
			return loginConnection;

		try {
			// smt connection protocol shall be used for the very first
			// communication
			loginConnection = connect(meshIndex, host,
					FtConnection.SMT_PORT, host);

		} catch (IOException io) {
			throw new IOException("[" + fn
					+ "fails to set up login connection to " + host
					+ io.getMessage() + "]");
		}

		if (loginConnection == null)
			Debug.D3_COMM(fn + " this.loginConnection is NULL");
		else {
			// If this block throws, the connection is already in the group's node list from
			// connect, but it is not recorded as the login connection.
			try {
				// mark as login connection
				loginConnection
						.setConnectionType(1);

				FtConnectionListener listener = new FtDefaultListener();
				loginConnection.registerListener(listener);

				if (loginConnection.getSocket() != null) {
					Debug.D3_COMM(fn + ": current send buffer size is "
							+ loginConnection.getSocket().getSendBufferSize());
				}
			} catch (IOException e) {
				Debug.error(e);
				throw new IOException("[" + fn
						+ "Failed to change send buffer size in login connection "
						+ e.getMessage() + "]");
			}

			// From here on, findConnection and getConnection route requests for this host to this
			// connection.
			meshConnGroup.setLoginConnection(loginConnection);
		}

		return loginConnection;
	}

	/**
	 * Returns null when no login connection has been set yet. Calling it for an unknown index
	 * leaves an empty group behind.
	 */
	public synchronized FtConnection getLoginConnection(int meshIndex) {
		String fn = "FtConnectionMgr:getLoginConnection:";

		FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(meshIndex);

		if (meshConnGroup == null) {
			Debug.D0_COMM(fn
					+ " error - no mesh connection group found for meshIndex="
					+ meshIndex);
			return null;
		}

		FtConnection loginConnection = meshConnGroup.getLoginConnection();

		return loginConnection;
	}

	/**
	 * Splits the int most-significant byte first: 0x01020304 gives {1, 2, 3, 4}. The buffer stays
	 * local to the call and nothing is returned.
	 */
	public static void htonl(int i2send) {
		byte buffer[] = new byte[4];

		buffer[0] = (byte) ((i2send >> 24) & 0xff);
		buffer[1] = (byte) ((i2send >> 16) & 0xff);
		buffer[2] = (byte) ((i2send >> 8) & 0xff);
		buffer[3] = (byte) (i2send & 0xff);

	}

	/**
	 * Only stored and returned here.
	 */
	public boolean isEnableHeadNodeDownMessages() {
		return enableHeadNodeDownMessages;
	}

	public void setEnableHeadNodeDownMessages(boolean enableHeadNodeDownMessages) {
		this.enableHeadNodeDownMessages = enableHeadNodeDownMessages;
	}

	/**
	 * Only command types 1 and 2 go on. A reply is kept only if its transaction id was registered
	 * beforehand. For example, after addPendingRecvMsg(42) the map holds {42=null}; a reply with
	 * id 42 turns that into {42=message}, and every waiter is woken to check its own id.
	 */
	public void setRecvMsg(FtMsgHeader msgHeader,
			FtMsgBody msgBody,
			FtConnection connection) {

		String fn = "FtConnectionMgr::setRecvMsg:";

		// return immediately if the message type is not ACK/NACK
		if (msgHeader == null) {
			Debug.D0_COMM(fn + " NULL message header received."
					+ "  Invalid operation.");
			return;
		}

		if (msgHeader.getCmdType() != 2
				&& msgHeader.getCmdType() != 1) {
			Debug.D3_COMM(fn + " Received message is not ACK nor NACK.  Ignore.");
			return;
		}

		Debug.D3_COMM(fn
				+ " synchronized on received message: transId="
				+ msgHeader.getTransId() + ",size=" + receivedSyncMsgs.size());

		synchronized (getRecvMsgLock()) {

			boolean isKeyContained = receivedSyncMsgs.containsKey(msgHeader
					.getTransId());

			if (isKeyContained) {
				// Removing and re-putting the same key replaces the null placeholder with the
				// wrapped reply, marked as message type 2.
				receivedSyncMsgs.remove(Integer.valueOf(msgHeader.getTransId()));

				FtConnectionMessage message = new FtConnectionMessage(
						msgHeader, msgBody, connection);

				message.setMsgType(2);

				receivedSyncMsgs.put(msgHeader.getTransId(), message);

				// Keeps the connection's own pending list in step, so that id is no longer tracked
				// there once answered.
				if (connection != null) {
					// remove it from connection pending trans id list
					connection.removePendingTransId(msgHeader.getTransId());
				}

				Debug.D3_COMM(fn
						+ " save message in hash map(size="
						+ receivedSyncMsgs.size() + ")" + " *** notify all ***");

				getRecvMsgLock().notifyAll();
			} else
				Debug.D3_COMM(fn
						+ " not a message that is being waited for.  *** pass ***");

		}
	}

	/**
	 * Must run before the request is sent. A reply that arrives before registration is dropped by
	 * setRecvMsg. Registering an id again resets its slot to null, which discards any reply
	 * already stored.
	 */
	public void addPendingRecvMsg(int transId,
			FtConnection connection) {

		String fn = "FtConnectionMgr::addPendingRecvMsg:";

		synchronized (getRecvMsgLock()) {

			// the value is filled in when the response arrives
			receivedSyncMsgs.put(transId, null);

			Debug.D3_COMM(fn + " adding transId " + transId
					+ " to hash map(size=" + receivedSyncMsgs.size() + ")"
					+ receivedSyncMsgs);

			if (connection != null) {
				// track pending trans id per connection
				connection.addPendingTransId(transId);
			}
		}
	}

	/**
	 * Does not notify. A thread already waiting on this id sees the removal only when it next
	 * wakes, and then returns null.
	 */
	public void removePendingRecvMsg(int transId) {

		String fn = "FtConnectionMgr::removePendingRecvMsg:";

		synchronized (getRecvMsgLock()) {

			Debug.D3_COMM(fn + " getting lock and removing transId " + transId
					+ " from hash map(size=" + receivedSyncMsgs.size() + ")"
					+ receivedSyncMsgs);

			// entry might have been cleared before this call
			receivedSyncMsgs.remove(Integer.valueOf(transId));

			Debug.D3_COMM(fn + " removed transId " + transId
					+ " from hash map(size=" + receivedSyncMsgs.size() + ")"
							+ receivedSyncMsgs);
		}
	}

	/**
	 * Elements that are not Integer are skipped. Waiters are notified only for a non-empty list,
	 * so waiters on the removed ids wake and return null.
	 */
	public void removeListPendingRecvMsg(Vector transIdList) {

		String fn = "FtConnectionMgr::removeListPendingRecvMsg:";

		synchronized (getRecvMsgLock()) {

			// entries might have been cleared before this call

			int transId = 0;

			if (transIdList.size() > 0) {
				Debug.D3_COMM(fn
						+ " removing transId list (size="
						+ transIdList.size() + ") from hash map(size="
						+ receivedSyncMsgs.size() + ")" + receivedSyncMsgs);

				for (int i = 0; i < transIdList.size(); i++) {
					Object obj = transIdList.get(i);
					if (obj instanceof java.lang.Integer) {
						Integer intObj = (Integer) obj;
						transId = intObj.intValue();
						Debug.D3_COMM(fn + " removing transId " + transId);

						receivedSyncMsgs.remove(Integer.valueOf(transId));
					}
				}

				Debug
						.D3_COMM(fn
								+ " removed transId list (size="
								+ transIdList.size() + ") from hash map(size="
								+ receivedSyncMsgs.size() + ")"
								+ receivedSyncMsgs + " *** notify all ***");

				getRecvMsgLock().notifyAll();

			}
		}
	}

	/**
	 * Returns null at once if the id was never registered, and returns a reply that is already
	 * stored without waiting. Otherwise it waits on the lock until the reply arrives, the id is
	 * removed, or the time runs out. With a timeout of 0, the first wait has no bound, because
	 * Object.wait(0) waits until notified.
	 */
	public FtConnectionMessage waitRecvMsg(
			int currentTransId,
			long timeout) {

		String fn = "FtConnectionMgr::waitRecvMsgHeader:(" + currentTransId
				+ ")";

		Debug.D3_COMM(fn
				+ " synchronized on wait received message before for transId="
				+ currentTransId);

		// Retrieve and return the received message only if it exists

		Object obj = null;

		// The wait is measured against this starting time, so the total timeout holds across
		// several wakeups.
		long start_time = System.currentTimeMillis();
		long elapsed_time = 0;
		long remaining_time = timeout - elapsed_time;

		synchronized (getRecvMsgLock()) {
			boolean isKeyContained = receivedSyncMsgs
					.containsKey(currentTransId);

			// no wait required
			if (!isKeyContained) {
				Debug
						.D0_COMM(fn
								+ " no entry for pending transId="
								+ currentTransId
								+ "  No need to wait. size="
								+ receivedSyncMsgs.size());
				return null;
			}

			obj = receivedSyncMsgs.get(currentTransId);

			if (obj != null) {
				Debug
						.D3_COMM(fn
								+ " an object with transId="
								+ currentTransId
								+ " is already received. size="
								+ receivedSyncMsgs.size());

				if (obj instanceof FtConnectionMessage) {

					FtConnectionMessage message = (FtConnectionMessage) obj;

					// clear the hash map
					receivedSyncMsgs.remove(Integer.valueOf(currentTransId));

					Debug
							.D3_COMM(fn
									+ " a message with transId="
									+ currentTransId
									+ " is already received.  No need to wait. size="
									+ receivedSyncMsgs.size());

					return message;
				}

			}

			do {

				try {

					// block until notified or the remaining time runs out
					Debug
							.D3_COMM(fn
									+ " Start waiting "
									+ remaining_time
									+ " msec for receiving message. hash map(size="
									+ receivedSyncMsgs.size() + ")");
					// Waiting releases the lock, which lets setRecvMsg enter. A wakeup meant for a
					// different id falls through to the recheck below and waits again.
					getRecvMsgLock().wait(remaining_time);

					elapsed_time = System.currentTimeMillis() - start_time;

					Debug.D3_COMM(fn
							+ " Wait over.  Check message header."
							+ " Elapsed time=" + elapsed_time
							+ " msec, hash map(size="
							+ receivedSyncMsgs.size() + ")");

				} catch (Exception exp) {
					Debug.error(exp);

				}

				Debug.D3_COMM(fn + " hash map content: " + receivedSyncMsgs);

				// A missing key means the id was withdrawn by a removal method, or another caller
				// already took its reply.
				isKeyContained = receivedSyncMsgs.containsKey(currentTransId);

				// no wait required
				if (!isKeyContained) {
					Debug
							.D0_COMM(fn
									+ " no entry for pending transId="
									+ currentTransId
									+ "  No need to process or wait. size="
									+ receivedSyncMsgs.size());
					return null;
				}

				obj = receivedSyncMsgs.get(currentTransId);

				if (obj != null) {
					Debug
							.D3_COMM(fn
									+ " an object with transId="
									+ currentTransId
									+ " is received. size="
									+ receivedSyncMsgs.size());

					if (obj instanceof FtConnectionMessage) {

						FtConnectionMessage message = (FtConnectionMessage) obj;

						// clear the hash map
						receivedSyncMsgs.remove(Integer
								.valueOf(currentTransId));

						Debug
								.D3_COMM(fn
										+ " Return a message with transId="
										+ currentTransId
										+ ". size="
										+ receivedSyncMsgs.size());

						return message;

					}

				}
				
				// Computed from the total time elapsed. For example, with a 5000 ms timeout and a
				// wakeup for another id at 1200 ms, the next wait is 3800 ms.
				remaining_time = timeout - elapsed_time;

			} while (remaining_time > 0);
		}

		// On timeout the null placeholder stays in the map, so a late reply can still be stored
		// until the id is removed.
		Debug.D3_COMM(fn + " Waiting expired. timeout=" + timeout
				+ ",remaining_time=" + remaining_time + " => return null");
		return null;
	}

	/**
	 * Any caller that synchronizes on this object shares the monitor with the reply methods above.
	 */
	public Object getRecvMsgLock() {
		return recvMsgLock;
	}

	/**
	 * Returns the map itself. Reads or changes should hold recvMsgLock to stay consistent with the
	 * methods here.
	 */
	public HashMap getReceivedSyncMsgs() {
		return receivedSyncMsgs;
	}

	// moves a mesh connection group under a new mesh index
	public void changeMeshIndex(int newMeshIndex,
			int oldMeshIndex) {

		// Because the lookup creates groups, an unknown old index still moves a new empty group.
		// Putting it under the new index replaces any group already stored there.
		String fn = "FtConnectionMgr::changeMeshIndex(new=" + newMeshIndex
				+ ",old=" + oldMeshIndex;

		// 1. get mesh connection group
		FtMeshConnectionGroup meshConnGroup = getMeshConnGroupFromList(oldMeshIndex);

		// Reached only when the old index holds something that is not a group.
		if (meshConnGroup == null) {
			Debug.D0_COMM(fn + " no mesh connection groud found for mesh index "
					+ oldMeshIndex);
			return;

		}

		// 2. remove from hash map
		meshConnGroupList.remove(Integer.valueOf(oldMeshIndex));

		// 3. change mesh group id
		meshConnGroup.setMeshIndexForAllConns(newMeshIndex);

		// 4. put into hash map
		meshConnGroupList.put(newMeshIndex, meshConnGroup);
	}
}
