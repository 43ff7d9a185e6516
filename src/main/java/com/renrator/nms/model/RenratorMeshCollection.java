/*
 * RenratorMeshCollection maps each mesh id, as a decimal string, to its RenratorMesh and also
 * keeps the meshes in an insertion-ordered list for index access. addRenratorMesh and
 * removeRenratorMesh change both under addElementLock. Three static copies exist: a local one from
 * getInstance, and a client copy and an SNMP agent copy fetched over RMI by getRemoteInstance,
 * which retries every second until it succeeds or shutdown begins. It also records logged-out
 * meshes and certificate login failures by mesh id. updateAllEdges rebuilds the bridge links
 * between meshes in each mesh's topology from node bridge-group config and diagnostics.
 */
package com.renrator.nms.model;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class RenratorMeshCollection extends HashMap<String, RenratorMesh> implements Serializable {

	/**
	 * Local copy created by getInstance.
	 */
	private static RenratorMeshCollection instance = null;
	/**
	 * Client copy fetched over RMI; getRemotePaintingInstance returns it without fetching.
	 */
	private static RenratorMeshCollection clientInstance = null;
	/**
	 * Agent copy; once fetched it is reused for the life of the process.
	 */
	private static RenratorMeshCollection agentInstance = null;

	private String errorDesc = "";
	private boolean initialized = false;
	/**
	 * isInProgress is true while this count is above zero; removeInProgress keeps it from going
	 * below zero.
	 */
	private byte progressCount = 0;
	/**
	 * Holds the same meshes as the map, in the order they were added; elementAt and indexOf rely
	 * on it, so it must change only together with the map.
	 */
	private ArrayList<RenratorMesh> renratorMeshArrayList;
	private boolean agentCopy = false;
	private static Object remoteLock = new Object();
	/**
	 * new String yields a separate lock object for each collection. It guards map-plus-list
	 * changes and edge rebuilds, and getAddElementLock exposes it to callers that must iterate
	 * under the same lock.
	 */
	private Object addElementLock = new String("addElementLock");

	// Logged-out state per mesh id.
	private HashMap<String, String> loggedOutMeshList;
	/**
	 * Login details of meshes whose certificate check failed, keyed by decimal mesh id.
	 */
	private HashMap<String, LoginInfo> CertificateFailedHash;

	/**
	 * Counts local instances created; used only in the log line.
	 */
	private static int meshCollectionCount = 0;

	public Object getAddElementLock() {
		return addElementLock;
	}

	private RenratorMeshCollection() {
		renratorMeshArrayList = new ArrayList<RenratorMesh>();
		loggedOutMeshList = new HashMap<String, String>();
		CertificateFailedHash = new HashMap<String, LoginInfo>();
	}

	/**
	 * Outside HotviewLite mode the new instance is marked initialized at once; in that mode the
	 * caller must call setInitialized later.
	 */
	public static RenratorMeshCollection getInstance() {
		if (instance == null) {
			instance = new RenratorMeshCollection();

			if (RenratorUtil.isModeHotviewLite() == false) {
				instance.setInitialized(true);
			}

			meshCollectionCount++;
			NmsLogManager.getLogger().fine("meshCollectionCount " + meshCollectionCount);
		}

		return instance;
	}

	public static RenratorMeshCollection getRemoteInstance() {
		return getRemoteInstance(false);
	}

	public void printAllEdges() {
		Iterator it = this.keySet().iterator();
		String meshId;

		while (it.hasNext()) {
			meshId = (String) it.next();
			printEdgesForMesh(meshId);
		}
	}

	/**
	 * meshId must be a key: for an unknown id, get returns null and the call fails.
	 */
	public void printEdgesForMesh(String meshId) {
		RenratorMesh mesh = this.get(meshId);
		Collection<TopoEdgeInfo> c = mesh.getTopo().getEdges().values();
		Debug.print("Edges for mesh " + meshId + ":");

		for (TopoEdgeInfo edge : c)
			Debug.print(edge.toString());
	}

	/**
	 * Holding remoteLock, this loops until a collection is obtained. Each failure, including a
	 * null result from RMI (setAgentCopy then throws), is logged and followed by a one-second
	 * sleep. The method returns null only once shutdown is initiated, so callers must handle null.
	 */
	public static RenratorMeshCollection getRemoteInstance(boolean agentCopy) {
		RenratorMeshCollection renratorMeshColl = null;
		boolean firstAttemptSucceeded = true;

		// The lock is also held during the sleeps, so concurrent callers wait for the whole
		// recovery.
		synchronized (remoteLock) {
			do {
				if (RenratorUtil.isShutdownInitiated()) {
					Debug.print("RenratorMeshCollection.getRemoteInstance returning null since shutdown was detected.");
					return null;
				}
				try {
					if (agentCopy == true) {
						if (agentInstance == null) {
							agentInstance = NmsRmiUtil.getRmiRemoteObject()
									.getRenratorMeshCollection(RenratorUtil.getSnmpAgentId());
							agentInstance.setAgentCopy(agentCopy);
							NmsLogManager.getLogger().fine("MAC: retrieved RenratorMeshCollection for SNMP agent.");
						}

						renratorMeshColl = agentInstance;
					} else {
						boolean needToGetFromServer = false;

						// The client copy is fetched again when none is cached, or when the cached
						// one is not initialized outside stand-alone AP mode.
						if (clientInstance == null)
							needToGetFromServer = true;
						else if ((clientInstance.isInitialized() == false) && RenratorUtil.isModeStandAloneAp() == false)
							needToGetFromServer = true;

						if (needToGetFromServer) {
							clientInstance = NmsRmiUtil.getRmiRemoteObject()
									.getRenratorMeshCollection(RenratorUtil.getClientId());
							clientInstance.setAgentCopy(agentCopy);
							NmsLogManager.getLogger().fine("MAC: retrieved RenratorMeshCollection for client.");
						}

						renratorMeshColl = clientInstance;
					}
				} catch (Exception e) {
					firstAttemptSucceeded = false;
					Debug.error(e);
					Debug.print("Attempting recovery for RenratorMeshCollection get failure");
					try {
						Thread.sleep(1000);
					} catch (Exception e1) {
					}
				}
			} while (renratorMeshColl == null); // Note: Be careful when making
			// changes to the loop condition!

			if (firstAttemptSucceeded == false)
				Debug.print("-********* Successfully recovered the renrator mesh collection after retry. *********-");

			return renratorMeshColl;
		} // synchronized (remoteLock).
	}

	/**
	 * May be null before the first getRemoteInstance call for the client copy.
	 */
	public static RenratorMeshCollection getRemotePaintingInstance() {
		return clientInstance;
	}

	/**
	 * Updates edges on all meshes.
	 */
	public void updateAllEdges() {
		NmsLogManager.getLogger().fine("BEGIN--> updateAllEdges");
		// addRenratorMesh and removeRenratorMesh call this while already holding the lock; Java
		// monitors are reentrant, so this does not deadlock.
		synchronized (addElementLock) {
			Iterator it = this.keySet().iterator();
			while (it.hasNext()) {
				String meshId = (String) it.next();
				updateEdgesForMesh(meshId);
			}
		}
		NmsLogManager.getLogger().fine("END--> updateAllEdges");
	}

	/**
	 * All edges are cleared first, so a missing or down head node leaves the mesh with no edges.
	 * After that, each bridge node with diagnostics and a known neighbour mesh adds or removes one
	 * bridge edge. This method uses the local NmsNodeCollection.getInstance, not the remote one.
	 */
	private void updateEdgesForMesh(String meshId) {
		try {
			RenratorMesh mesh = this.get(meshId);
			NmsNodeCollection nodeColl = NmsNodeCollection.getInstance(Integer.valueOf(meshId));
			NmsNode headNode = nodeColl.getHeadNode();

			mesh.getTopo().removeAllEdges();

			if (headNode == null || !headNode.isNodeUp())
				return;

			for (NmsNode nmsNode : nodeColl.values()) {
				if (!nmsNode.isBridgeNode())
					continue;

				MeshwideConfig mwc = nmsNode.getNodeSysConfig().getMc();

				// The first bridge group containing this node gives its
				// interface id.
				byte bridgeId = -1;
				byte localIntfId = -1;

				// Scans groups 0 to 15 and stops at the first group that lists this node. bridgeId
				// is taken from every valid group visited, so if no group lists the node, bridgeId
				// holds the last valid group's id and localIntfId stays -1. Example: groups 2 and
				// 5 valid, node listed in 5: bridgeId is group 5's id.
				for (byte bgNum = 0; bgNum < 16; bgNum++) {
					if (mwc.isValidBridgeGroup(bgNum)) {
						BridgeGroupConfig bgc = mwc.getBridgeGroup(bgNum);
						bridgeId = bgc.getGrpId();

						for (byte intfId = 0; intfId < bgc.getSize(); intfId++) {
							// A slot counts only when its add flag is 1 and its IP matches this
							// node's IP.
							if (bgc.getIntfAddFlag(intfId) == 1
									&& bgc.getIntfNodeIp(intfId) == nmsNode.getNodeIp()) {
								localIntfId = bgc.getIntfId(intfId);
								break;
							}
						}

						if (localIntfId != -1)
							break;
					}
				}

				// -1 when the node's user bridge mesh id matches no mesh in this collection; no
				// edge is touched then.
				int neighborMeshId = user2InternalMeshId(nmsNode.getUserBridgeMeshId());
				NodeSysDiagnostics sysDiag = nmsNode.getNodeSysDiagnostics();

				if (sysDiag != null && neighborMeshId != -1) {
					TopoEdgeInfo edge;

					edge = new TopoEdgeInfo();
					edge.setNeighborAddr(neighborMeshId);
					edge.setIfType((byte) 2);
					// The link status field carries the local interface id, which is -1 when no
					// group listed the node.
					edge.setLinkStatus(localIntfId);

					// A non-zero bridge interface status on a node that is up adds the edge; any
					// other case removes it.
					if ((sysDiag.getBridgeInterfaceStatus(bridgeId, localIntfId) != 0)
							&& nmsNode.isNodeUp()) {
						mesh.getTopo().addBridgeEdge(edge);
					} else {
						mesh.getTopo().removeBridgeEdge(edge);
					} // if-else

				} // if sys diagnostics /bridge not null
			} // for nmsNode in nodeColl - to get links
		} catch (Exception e) {
			// Edges cleared before the failure stay cleared.
			Debug.error(e);
		}
	}

	/**
	 * For a new id, the mesh takes this collection's agentCopy flag and is put in both the map and
	 * the list. For an existing id, the old object stays in both and only its location, user id
	 * and topology are copied over. With refreshImage, all edges are rebuilt and the logged-out
	 * mark for the id is cleared.
	 */
	public void addRenratorMesh(String meshId, RenratorMesh renratorMesh, boolean refreshImage) {
		synchronized (addElementLock) {

			/*
			 * An existing entry is kept and updated from the newly obtained
			 * mesh instead of being replaced.
			 */
			RenratorMesh oldMesh = get(meshId);

			if (oldMesh == null) {
				renratorMesh.setAgentCopy(agentCopy);
				put(meshId, renratorMesh);
				renratorMeshArrayList.add(renratorMesh);

				if (refreshImage)
					NmsLogManager.getLogger().fine(
							"MAC:RenratorMeshCollection: added mesh " + renratorMesh + " on server");
				else
					NmsLogManager.getLogger().fine(
							"MAC:RenratorMeshCollection: added mesh " + renratorMesh + " on client");
			} else {
				// getLocation on the incoming mesh may trigger a TopologyManager lookup if its
				// location is unset.
				oldMesh.setLocation(renratorMesh.getLocation());
				oldMesh.setUserMeshId(renratorMesh.getUserMeshId());
				oldMesh.setTopo(renratorMesh.getTopo());
			}

			if (refreshImage == true) {
				updateAllEdges();
				removeLoggedOutMesh(meshId);	
				NmsLogManager.getLogger().fine("removed logout mesh " + meshId + " from the Logouthash");
			}
			
		}
	}

	/**
	 * For an unknown id, get returns null and the map is left unchanged; failures are logged
	 * rather than thrown.
	 */
	public void removeRenratorMesh(String meshId, boolean updateEdges) {
		synchronized (addElementLock) {
			try {
				NmsLogManager.getLogger().fine("removedRenratorMesh " + meshId + " called from " + updateEdges);
				RenratorMesh meshToBeRemoved = null;
				meshToBeRemoved = this.get(meshId);
				this.remove(meshId);
				renratorMeshArrayList.remove(meshToBeRemoved);
				if (updateEdges == true) {
					updateAllEdges();
					NmsLogManager.getLogger().fine("removedRenratorMesh updated all the edges");
				}
				NmsLogManager.getLogger().fine("printing renratorMeshCollection size " + this.size());
			} catch (Exception ex) {
				NmsLogManager.getLogger().severe(ex);
			}
		}
	}

	/**
	 * Convenient user mesh id based access into the meshes.
	 */
	public int user2InternalMeshId(int userMeshId) {
		// Linear scan; if two meshes share a user id, which one is found depends on HashMap
		// iteration order.
		Collection<RenratorMesh> meshes = this.values();

		for (RenratorMesh mesh : meshes) {
			if (mesh.getUserMeshId() == userMeshId) {
				return mesh.getMeshId();
			}
		}

		return -1;
	}

	/**
	 * Convenient internal id access into the meshes.
	 */
	public int internal2UserMeshId(int meshId) {
		// Keys are decimal strings, so the int is converted before lookup.
		RenratorMesh mesh = get(Integer.toString(meshId));

		if (mesh != null)
			return mesh.getUserMeshId();
		else
			return -1;
	}

	/**
	 * Gets the mesh from the user id.
	 */
	public RenratorMesh getMeshFromUserId(int userMeshId) {
		Collection<RenratorMesh> meshes = this.values();

		for (RenratorMesh mesh : meshes) {
			if (mesh.getUserMeshId() == userMeshId) {
				return mesh;
			}
		}

		return null;
	}

	/**
	 * Fetches a fresh remote collection for the client or agent id and merges the mesh with a
	 * matching id, without rebuilding edges. It returns the server's object, which is not the
	 * stored one when the id already existed. Not found or any caught exception gives null.
	 */
	public RenratorMesh refreshMeshFromServer(int meshId) throws RemoteException {
		RenratorMeshCollection renratorMeshColl = null;
		RenratorMesh aFirtMesh = null;

		try {
			long clientId;
			if (agentCopy)
				clientId = RenratorUtil.getSnmpAgentId();
			else
				clientId = RenratorUtil.getClientId();
			renratorMeshColl = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
			renratorMeshColl.setAgentCopy(agentCopy);

			for (int i = 0; i < renratorMeshColl.size(); i++) {
				aFirtMesh = renratorMeshColl.elementAt(i);
				if (aFirtMesh.getMeshId() == meshId) {
					addRenratorMesh(aFirtMesh.getMeshId() + "", aFirtMesh, false);
					return aFirtMesh;
				}
			}

		} catch (Exception e) {
			Debug.error(e);
		}

		return null;
	}

	/**
	 * Only meshes whose head node resolves are merged; meshes missing on the server are not
	 * removed from this collection.
	 */
	public void refreshAllMeshesFromServer() {
		RenratorMeshCollection renratorMeshColl = null;
		try {
			long clientId;
			if (agentCopy)
				clientId = RenratorUtil.getSnmpAgentId();
			else
				clientId = RenratorUtil.getClientId();

			renratorMeshColl = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
			renratorMeshColl.setAgentCopy(agentCopy);

			for (int i = 0; i < renratorMeshColl.size(); i++) {
				RenratorMesh aMesh = renratorMeshColl.elementAt(i);
				if (aMesh.getHeadNode() != null)
					addRenratorMesh(aMesh.getMeshId() + "", aMesh, false);
			}

		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Index-based access to the meshes.
	 */

	public ArrayList<RenratorMesh> getRenratorMeshArrayList() {
		return renratorMeshArrayList;
	}

	/**
	 * Indexes follow addRenratorMesh order; an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public RenratorMesh elementAt(int index) {
		return renratorMeshArrayList.get(index);
	}

	public int indexOf(RenratorMesh renratorMesh) {
		return renratorMeshArrayList.indexOf(renratorMesh);
	}

	/**
	 * The id must be present; an unknown id leads to a NullPointerException.
	 */
	public void replaceUserMeshId(int internalMeshId, int newUserMeshId) {
		RenratorMesh mesh = get(internalMeshId + "");
		mesh.setUserMeshId(newUserMeshId);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isInProgress() {
		return (progressCount > 0);
	}

	public void addInProgress() {
		progressCount++;
	}

	public void removeInProgress() {
		if (progressCount > 0)
			progressCount--;
	}

	public void setFailureDescription(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getFailureDescription() {
		return errorDesc;
	}

	/**
	 * Also pushes the flag onto every mesh already stored; meshes added later receive it in
	 * addRenratorMesh.
	 */
	public void setAgentCopy(boolean agentCopy) {
		this.agentCopy = agentCopy;

		for (RenratorMesh mesh : values()) {
			mesh.setAgentCopy(agentCopy);
		}
	}

	/**
	 * A mesh still in the collection is never reported as logged out; otherwise only the value
	 * "true", as stored by addLoggedOutMesh, yields true.
	 */
	public boolean getLoggedOutMesh(int meshId) {
		RenratorMesh mesh = get(meshId + "");
		if (mesh != null)
			return false;

		String loggedOutStatus = loggedOutMeshList.get(meshId + "");
		if (loggedOutStatus != null) {
			if (loggedOutStatus.equals("false"))
				return false;
			else if (loggedOutStatus.equals("true"))
				return true;

			return false;
		} else
			return false;
	}

	public void addLoggedOutMesh(int meshId) {
		loggedOutMeshList.put(meshId + "", "true");
	}

	public void removeLoggedOutMesh(String meshId) {
		loggedOutMeshList.remove(meshId);
	}

	public LoginInfo getCerificateFailedHash(int meshId) {
		return (CertificateFailedHash.get(meshId + ""));
	}

	public void addCerificateFailedHash(int meshId, LoginInfo loginInfo) {
		CertificateFailedHash.put(meshId + "", loginInfo);
	}

	public void removeCerificateFailedHash(int meshId) {
		CertificateFailedHash.remove(meshId + "");
	}
	
    /**
     * Returns the "Network" label when any mesh is of the bridge-only type. An exception anywhere
     * in the scan keeps "Mesh", even if a match was already seen, because the label is switched
     * only after the loop finishes.
     */
    public String getMeshString() {
        String    meshString = NmsclGuiUtils.getBundleString("Mesh"); // "Mesh"
        try {

            boolean atLeastOne = false;
            for (RenratorMesh mesh : this.values()) {
                NmsNodeCollection nodeColl = mesh.getNmsNodeCollection();
                if (NmsNodeCollection.getRenratorMeshType(nodeColl.getMeshNodeInfo())
                        .equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY)) {
                    atLeastOne = true;
                }
            }

            if (atLeastOne) {
                meshString = NmsclGuiUtils.getBundleString("Network"); // "Network"
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        return meshString;
    }
}
