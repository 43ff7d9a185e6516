/*
 * Keeps one shared pair of string maps: one from node ip to mesh id, and one from node ip to gws
 * ip. When setMeshId records a mesh that differs from the stored one, the node is first removed
 * from the old mesh's node collection. That collection is saved and a change notice goes to all
 * clients, and only then is the new mesh stored. Keys and values are the decimal strings of the
 * int arguments. getInstance is synchronized, but the map methods are not.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class provides a static global mapping between the node ip address (both mesh id and serial
 * numbers) to a unique mesh. There is no time limit for the look up presently.
 */
public class NodeIpToMeshIdHash {

	/**
	 * Values are mesh ids as decimal strings, parsed back with Integer.parseInt when read.
	 */
	private HashMap<String, String> nodeIpToMeshIdHash = null;
	/**
	 * Filled only by the three-argument setMeshId and searched in both directions by the convert
	 * methods.
	 */
	private HashMap<String, String> nodeIpToGwsIp = null;

	private static NodeIpToMeshIdHash instance = null;

	/**
	 * @return a object following the singleton pattern
	 */
	public static synchronized NodeIpToMeshIdHash getInstance() {
		if (null == instance) {
			instance = new NodeIpToMeshIdHash();
		}
		return instance;
	}

	public NodeIpToMeshIdHash() {
		nodeIpToMeshIdHash = new HashMap<String, String>();
		nodeIpToGwsIp = new HashMap<String, String>();
	}

	/**
	 * Acts only when a mesh is stored for nodeIp, that mesh differs from newMesh and nodeIp is not
	 * 0; it then deletes the entry keyed by gwsIp from the old mesh and drops nodeIp's mesh
	 * mapping.
	 */
	public void deleteOldMesh(int gwsIp, int nodeIp, int newMesh) {
		String gwsIpStr = nodeIpToMeshIdHash.get("" + nodeIp);
		try {
			if (null != gwsIpStr) {
				int oldMesh = Integer.parseInt(gwsIpStr);
				if (newMesh != oldMesh && nodeIp != 0) {
					Debug.print("Removing node ip " + nodeIp
							+ " from meshId = " + oldMesh + " new meshId = "
							+ newMesh);
					// gwsIp becomes the key of the node looked up, and nodeIp the serial ip that
					// node must carry for the delete to happen.
					deleteNode(oldMesh, gwsIp, nodeIp);
					nodeIpToMeshIdHash.remove("" + nodeIp);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Equal nodeIp and serialNoIp turn off the serial check, so the node is deleted whatever its
	 * serial ip.
	 */
	private NmsResult deleteNode(int meshId, int nodeIp) {
		return deleteNode(meshId, nodeIp, nodeIp);		
	}

	/**
	 * Deletes a node from collection
	 * 
	 * @param meshId
	 * @param nodeIp
	 * @param serialNoIp
	 *            when different from nodeIp, the node is only deleted if its serial ip matches
	 */
	private NmsResult deleteNode(int meshId, int nodeIp, int serialNoIp) {
		SetLogManager.info("node is deleted " + nodeIp);
		NmsResult result = new NmsResult();
		try {
			NmsNodeCollection nnc = NmsNodeCollection.getInstance(meshId);
			// A mesh with no node collection gets back the fresh result untouched.
			if (null == nnc) {
				return result;
			}
			NmsNode nn = nnc.get("" + nodeIp);
			if(serialNoIp != nodeIp) {
				// A missing node or a missing config counts as a mismatch, so nothing is deleted.
				if(nn == null || nn.getNodeSysConfig() == null || nn.getNodeSysConfig().getMySerialIp() != serialNoIp) {
					return result;
				}
			}
			int st = nnc.deleteNode("" + nodeIp);
			result.setReturnStatus(true);
			// A negative status means the node was not in the collection; otherwise the collection
			// is saved under the mesh's user id and every client is notified.
			if (-1 < st) {
				RenratorMeshCollection smc = RenratorMeshCollection
						.getInstance();
				try {
					RenratorMesh fm = smc.get("" + meshId);
					PersistenceManager.getInstance()
							.saveNmsNodeCollection(fm.getUserMeshId(), nnc);
					NmsResult nr = new NmsResult();
					result.setReturnStatus(true);
					NmsFaultOrConfigChange nmsChange = new NmsFaultOrConfigChange();
					nmsChange.setResponse(nr);
					nmsChange.setSrcIp(nodeIp);
					nmsChange.setMeshId(meshId);
					nmsChange
							.setType(28);
					nmsChange.setTransactionId(RenratorUtil
							.getNewTransactionId(meshId));
                    if(nn != null && nn.isLeoAceBridgeNode()) {
                        nmsChange.setNetworkType(2);
                    }
					NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(
							nmsChange);
				} catch (Exception e) {
					Debug.error(e);
				}
			} else {
				result.setReturnMessage("Requested Node was not found in the server collection.");
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return result;
	}

	/**
	 * Same checks as the gws-ip variant, but deletes the node by its own ip with no serial check;
	 * setMeshId calls this first.
	 */
	public void deleteOldMesh(int nodeIp, int newMesh) {
		String gwsIpStr = nodeIpToMeshIdHash.get("" + nodeIp);
		try {
			if (null != gwsIpStr) {
				int oldMesh = Integer.parseInt(gwsIpStr);
				if (newMesh != oldMesh && nodeIp != 0) {
					Debug.print("Removing node ip " + nodeIp
							+ " from meshId = " + oldMesh + " new meshId = "
							+ newMesh);
					deleteNode(oldMesh, nodeIp);
					nodeIpToMeshIdHash.remove("" + nodeIp);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/* converts a gws ip back to the node ip mapped to it */
	public String convertToGwsIpNodeIp(int gwsIp) {
		// Linear scan; with no match the gws ip itself comes back, e.g. 167 with no entry returns
		// "167". If several node ips share the gws ip, which one is returned depends on HashMap
		// iteration order.
		String nodeToCheckStr = "" + gwsIp;
		Iterator itr = nodeIpToGwsIp.keySet().iterator();
		while (itr.hasNext()) {
			String forNodeIp = (String) itr.next();
			String ip = nodeIpToGwsIp.get(forNodeIp);

			if (null != ip && ip.equals(nodeToCheckStr)) {
				nodeToCheckStr = forNodeIp;
				break;
			}
		}
		return nodeToCheckStr;
	}

	/* for older mesh convert that to gws ip */
	public String convertNodeIpToGwsIp(int nodeIp) {
		// Falls back to the node ip itself when no gws ip was recorded.
		String ip = nodeIpToGwsIp.get("" + nodeIp);
		if (null == ip) {
			ip = "" + nodeIp;
		}
		return ip;
	}

	public void setMeshId(int gwsIp, int nodeIp, int meshId) {
		// Stored before the mesh update so that setMeshId below finds the gws ip and runs the
		// serial-checked delete.
		nodeIpToGwsIp.put("" + nodeIp, "" + gwsIp);
		setMeshId(nodeIp, meshId);
	}

	public void setMeshId(int ip, int meshId) {
		String oldMeshStr = nodeIpToMeshIdHash.get("" + ip);
		// This may remove the mapping when the mesh changed, which is why the old value was read
		// first.
		deleteOldMesh(ip, meshId);
		String gwsIpStr = nodeIpToGwsIp.get("" + ip);
		if (null != gwsIpStr) {
			if (null != oldMeshStr) {
				// Restores the old mesh so the gws-ip delete can still find it. For a node moving
				// from mesh 3 to 5, the first call deletes it from mesh 3 and removes the entry,
				// this put brings back 3, and the next call deletes the gws-ip entry from mesh 3.
				nodeIpToMeshIdHash.put("" + ip, oldMeshStr);
			}
			deleteOldMesh(Integer.parseInt(gwsIpStr), ip, meshId);
		}
		// Written last, so the map ends with the new mesh whatever the deletes did.
		nodeIpToMeshIdHash.put("" + ip, "" + meshId);
	}

	/**
	 * Returns 0 when no mesh is recorded or the stored value does not parse.
	 */
	public int getMeshId(int ip) {
		String meshIdStr = nodeIpToMeshIdHash.get("" + ip);
		int meshId = 0;
		if (null == meshIdStr) {
			Debug.print("No valid mesh id found for ip address "
					+ RenratorIpAddress.getIpAddressString(ip));
		} else {
			try {
				meshId = Integer.parseInt(meshIdStr);
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		return meshId;
	}
}
