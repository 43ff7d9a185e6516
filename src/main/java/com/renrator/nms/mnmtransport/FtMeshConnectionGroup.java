/*
 * Keeps the connections of one mesh, identified by meshIndex: a map of normal connections keyed by
 * node IP string, one normal and one secure login connection, and four maps of secure connections,
 * one per kind. Each get method checks the stored object's class and returns null on a mismatch,
 * so a connection must be put into the map whose get expects its class. closeAllConns closes and
 * forgets everything, and setMeshIndexForAllConns moves the group and its normal and login
 * connections to a new index. The maps are plain HashMaps with no locking here, so callers on
 * different threads must coordinate access themselves.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.ap.comm.FtApSecureConnection;
import com.renrator.nms.cis.comm.FtCisSecureConnection;
import com.renrator.nms.cpe.comm.FtCpeSecureConnection;
import com.renrator.nms.ctrl.comm.FtControllerSecureConnection;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class FtMeshConnectionGroup {

	/**
	 * The value -1 holds only until the constructor assigns the real index.
	 */
	private int meshIndex = -1;
	
	/**
	 * Raw maps from node IP string to connection. Values come back as Object, so reads check them
	 * with instanceof before casting.
	 */
	private HashMap connectionList;
	private FtConnection loginConnection;
	private FtSecureConnection secureLoginConnection;
	private HashMap apSecureConnectionList;
	private HashMap ctrlSecureConnectionList;
	private HashMap cpeSecureConnectionList;
	private HashMap cisSecureConnectionList;

	/**
	 * Package-private, so groups are created only from this package. Every map starts empty, and
	 * both login connections start null.
	 */
	FtMeshConnectionGroup(int meshIndex) {
		this.meshIndex = meshIndex;
		
		connectionList = new HashMap();
		loginConnection = null;
		secureLoginConnection = null;
		apSecureConnectionList = new HashMap();
		ctrlSecureConnectionList = new HashMap();
		cpeSecureConnectionList = new HashMap();
		cisSecureConnectionList = new HashMap();
	}
	
	/**
	 * @return Returns the meshIndex.
	 */
	public int getMeshIndex() {
		return meshIndex;
	}

	/**
	 * @param meshIndex The meshIndex to set.
	 */
	public void setMeshIndex(int meshIndex) {
		// Changes only the group's own index; setMeshIndexForAllConns also updates the
		// connections.
		this.meshIndex = meshIndex;
	}
	
	public FtConnection getLoginConnection() {
		return loginConnection;
	}

	public void setLoginConnection(FtConnection loginConnection) {
		this.loginConnection = loginConnection;
	}

	public FtSecureConnection getSecureLoginConnection() {
		return secureLoginConnection;
	}

	public void setSecureLoginConnection(FtSecureConnection secureLoginConnection) {
		this.secureLoginConnection = secureLoginConnection;
	}

	/**
	 * normal connection list is used for normal application
	 */
	public void putConnectionToList(String nodeIp, FtConnection conn) {
		// A second put for the same IP replaces the first connection without closing it, and the
		// replaced one can no longer be reached through this group.
		connectionList.put(nodeIp, conn);
	}
	
	public FtConnection getConnectionFromList(String nodeIp) {
		final String meth = "FtMeshConnectionGroup::getConnectionFromList";
		String LOG = meth + ": <meshIndex=" + getMeshIndex() + ">";
		FtConnection conn = null;
		// An absent IP gives null from the map, and instanceof is false for null, so the method
		// returns null and logs nothing.
		Object obj = connectionList.get(nodeIp);
		if (obj instanceof FtConnection) {
			Debug.D3_COMM(LOG + ": found connection for node " + nodeIp);
			conn = (FtConnection)obj;
		}
		
		return conn;
	}
	
	public void removeConnectionFromList(String nodeIp) {
		// Only forgets the entry; the connection is not closed.
		connectionList.remove(nodeIp);
	}
	
	/**
	 * separate connection for secure application
	 */
	
	public void putApSecureConnectionToList(String nodeIp, FtConnection conn) {
		// Takes any FtConnection, but the matching get returns it only when it is an
		// FtApSecureConnection. The ctrl, cpe and cis maps follow the same rule with their own
		// classes.
		apSecureConnectionList.put(nodeIp, conn);
	}
	
	public FtSecureConnection getApSecureConnectionFromList(String nodeIp) {
		final String meth = "FtMeshConnectionGroup::getApSecureConnectionFromList";
		String LOG = meth + ": <meshIndex=" + getMeshIndex() + ">";
		FtSecureConnection conn = null;
		Object obj = apSecureConnectionList.get(nodeIp);
		if (obj instanceof FtApSecureConnection) {
			Debug.D3_COMM(LOG + ": found AP secure connection for node " + nodeIp);
			conn = (FtApSecureConnection)obj;
		}
		
		return conn;
	}
	
	public void removeApSecureConnectionFromList(String nodeIp) {
		apSecureConnectionList.remove(nodeIp);
	}
	
	public void putCtrlSecureConnectionToList(String nodeIp, FtConnection conn) {
		ctrlSecureConnectionList.put(nodeIp, conn);
	}
	
	public FtSecureConnection getCtrlSecureConnectionFromList(String nodeIp) {
		final String meth = "FtMeshConnectionGroup::getCtrlSecureConnectionFromList";
		String LOG = meth + ": <meshIndex=" + getMeshIndex() + ">";
		FtSecureConnection conn = null;
		Object obj = ctrlSecureConnectionList.get(nodeIp);
		if (obj instanceof FtControllerSecureConnection) {
			Debug.D3_COMM(LOG + ": found AP secure connection for node " + nodeIp);
			conn = (FtControllerSecureConnection)obj;
		}
		
		return conn;
	}
	
	public void removeCtrlSecureConnectionFromList(String nodeIp) {
		ctrlSecureConnectionList.remove(nodeIp);
	}
	
	public void putCpeSecureConnectionToList(String nodeIp, FtConnection conn) {
		cpeSecureConnectionList.put(nodeIp, conn);
	}
	
	public FtSecureConnection getCpeSecureConnectionFromList(String nodeIp) {
		final String meth = "FtMeshConnectionGroup::getCpeSecureConnectionFromList";
		String LOG = meth + ": <meshIndex=" + getMeshIndex() + ">";
		FtSecureConnection conn = null;
		Object obj = cpeSecureConnectionList.get(nodeIp);
		if (obj instanceof FtCpeSecureConnection) {
			Debug.D3_COMM(LOG + ": found Cpe secure connection for node " + nodeIp);
			conn = (FtCpeSecureConnection)obj;
		}
		
		return conn;
	}
	
	public void removeCpeSecureConnectionFromList(String nodeIp) {
		cpeSecureConnectionList.remove(nodeIp);
	}
	
	public void putCisSecureConnectionToList(String nodeIp, FtConnection conn) {
		cisSecureConnectionList.put(nodeIp, conn);
	}
	
	public FtSecureConnection getCisSecureConnectionFromList(String nodeIp) {
		final String meth = "FtMeshConnectionGroup::getCisSecureConnectionFromList";
		String LOG = meth + ": <meshIndex=" + getMeshIndex() + ">";
		FtSecureConnection conn = null;
		Object obj = cisSecureConnectionList.get(nodeIp);
		if (obj instanceof FtCisSecureConnection) {
			Debug.D3_COMM(LOG + ": found AP secure connection for node " + nodeIp);
			conn = (FtCisSecureConnection)obj;
		}
		
		return conn;
	}
	
	public void removeCisSecureConnectionFromList(String nodeIp) {
		cisSecureConnectionList.remove(nodeIp);
	}
	
	/**
	 * Closes the normal connections first, then the normal login connection, then the secure login
	 * connection and the four secure maps. Each store is cleared, so the group ends empty unless a
	 * close throws.
	 */
	public void closeAllConns() {
		final String meth = "FtMeshConnectionGroup::closeAllConns";
		String LOG = meth + ": <meshIndex=" + getMeshIndex() + ">";
		
		Debug.D3_COMM(LOG + " closing all connections. 1/2: size=" + connectionList.size());
		
		// Each normal connection is closed, with the login connection's reason code, before the map
		// is emptied. The loop runs over a copy, since a failed read on a closing connection removes
		// it from this group on the selector thread.
		Iterator it = new ArrayList(connectionList.values()).iterator();
		while (it.hasNext()) {
			// Each close has its own try, so one failing connection does not stop the rest of the
			// loop.
			try {
				FtConnection conn = (FtConnection)it.next();
				// Normal and login connections get reason code 3 before closing. The secure map
				// entries below are closed without setting one.
				conn.setReasonCode(3);
				conn.close();
			} catch (Exception e) {
			}
		}
		// The map is cleared after the loop, so entries whose close threw are dropped as well.
		connectionList.clear();
		
		Debug.D3_COMM(LOG + " closing all connections. 2/2: size=" + connectionList.size());
		
		try {
			if (getLoginConnection() != null) {
				Debug.D3_COMM(LOG + " closing normal login connection");
				getLoginConnection().setReasonCode(3);
				getLoginConnection().close();
				// The reference is cleared only after close returns; if close throws, the catch
				// leaves it in place.
				setLoginConnection(null);
			}
		} catch (Exception e) {
		}
		
		// One try spans the secure login and all four secure maps, so an exception from any close
		// skips the remaining closes and clears in this block.
		try {
			FtSecureConnection conn = getSecureLoginConnection();
			if (conn != null) {
				Debug.D3_COMM(LOG + " closing secure login connection");
				conn.setReasonCode(3);
				conn.close();
				setSecureLoginConnection(null);
			}
		
			Collection values = apSecureConnectionList.values();
			Iterator itor = values.iterator();
			while (itor.hasNext()) {
				FtConnection conn2 = (FtConnection)itor.next();
				conn2.close();
			}
			apSecureConnectionList.clear();
		
			values = ctrlSecureConnectionList.values();
			itor = values.iterator();
			while (itor.hasNext()) {
				FtConnection conn2 = (FtConnection)itor.next();
				conn2.close();
			}
			ctrlSecureConnectionList.clear();
		
			values = cpeSecureConnectionList.values();
			itor = values.iterator();
			while (itor.hasNext()) {
				FtConnection conn2 = (FtConnection)itor.next();
				conn2.close();
			}
			cpeSecureConnectionList.clear();
		
			values = cisSecureConnectionList.values();
			itor = values.iterator();
			while (itor.hasNext()) {
				FtConnection conn2 = (FtConnection)itor.next();
				conn2.close();
			}
			cisSecureConnectionList.clear();
			
		} catch (Exception e) {
		}
	}

	/**
	 * Updates the group, both login connections and every normal connection. Connections in the
	 * four secure maps keep their old index.
	 */
	public void setMeshIndexForAllConns(int meshIndex) {
		setMeshIndex(meshIndex);
		
		if (getSecureLoginConnection() != null) {
			getSecureLoginConnection().setMeshIndex(meshIndex);
		}
		
		if (getLoginConnection() != null) {
			getLoginConnection().setMeshIndex(meshIndex);
		}
		
		Iterator itor = connectionList.values().iterator();
		while (itor.hasNext()) {
			// Each entry has its own try, so a failing setMeshIndex does not stop the rest.
			try {
				Object obj = itor.next();
				FtConnection connection = null;
				if (obj instanceof FtConnection) {
					connection = (FtConnection)obj;
					connection.setMeshIndex(meshIndex);
				}
			} catch (Exception e) {;}
		}		
	}
	
	/**
	 * Logs the index, both login connections and the normal map; the four secure maps are not
	 * listed.
	 */
	public void dump() {
		Debug.D3_COMM("****** FtMeshConnectionGroup Content - BEGIN ******");
		Debug.D3_COMM("  meshIndex   = " + meshIndex);
		
		if (getSecureLoginConnection() != null) {
			Debug.D3_COMM("  secure login connection = " 
					+ getSecureLoginConnection().toString());
		}
		else {
			Debug.D3_COMM("  secure login connection = null");
		}
		
		if (getLoginConnection() != null) {
			Debug.D3_COMM("  normal login connection = " 
					+ getLoginConnection().toString());
		}
		else {
			Debug.D3_COMM("  normal login connection = null");
		}
		
		Collection col = connectionList.values();
		Iterator itor = col.iterator();

		Debug.D3_COMM("  normal connection collection size = "
				+ col.size());
		
		while (itor.hasNext()) {
			try {
				Object obj = itor.next();
				FtConnection connection = null;
				if (obj instanceof FtConnection) {
					connection = (FtConnection)obj;
					Debug.D3_COMM("  normal connection = " 
							+ connection.toString());
				}
			} catch (Exception e) {;}
		}
		
		Debug.D3_COMM("****** FtMeshConnectionGroup Content - END ******");
	}
}
