/*
 * Keeps one shared, in-memory record of the mesh each node IP belongs to and, if given, the
 * gateway IP the node was registered with; both are stored as decimal strings of their int values.
 * When setMeshId moves a node to a different mesh, the node is first deleted from its old mesh's
 * node collection. That collection is then saved and a change notice is sent to all RMI clients,
 * and only after that is the new mesh id recorded. The lookup methods fall back to the given IP,
 * or to 0, when nothing is stored.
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

import java.util.Collection;
import java.util.HashMap;

public class NodeIpToMeshIdHash {

	/**
	 * Node IP to mesh id; setMeshId never stores IP 0.
	 */
	private HashMap<String, String> nodeIpToMeshIdHash = null;
	/**
	 * Node IP to gateway IP; only the three-argument setMeshId fills it, and nothing here removes
	 * entries.
	 */
	private HashMap<String, String> nodeIpToGwsIp = null;

	private static NodeIpToMeshIdHash instance = null;

	public static synchronized NodeIpToMeshIdHash getInstance() {
		if (instance == null) {
			instance = new NodeIpToMeshIdHash();

		}
		return instance;
	}

	public NodeIpToMeshIdHash() {
		nodeIpToMeshIdHash = new HashMap<String, String>();
		nodeIpToGwsIp = new HashMap<String, String>();
	}

	/**
	 * Acts only when a mesh is recorded, the IP is non-zero and the mesh differs; if the stored
	 * value fails to parse, the error is logged and the entry is kept. The delete passes gwsIp as
	 * the node key and nodeIp as the expected serial IP.
	 */
	public void deleteOldMesh(int gwsIp, int nodeIp, int newMeshId) {
		String oldMeshIdStr = nodeIpToMeshIdHash.get("" + nodeIp);
		try {
			if (oldMeshIdStr != null) {
				int oldMeshId = Integer.parseInt(oldMeshIdStr);
				if (nodeIp != 0 && oldMeshId != newMeshId) {
					Debug.print(
							"Removing node ip " + nodeIp + " from meshId = " + oldMeshId + " new meshId = " + newMeshId);
					deleteNode(oldMeshId, gwsIp, nodeIp);
					nodeIpToMeshIdHash.remove("" + nodeIp);
				}
			}

		} catch (Exception ex) {
			Debug.error(ex);
		}
	}

	private NmsResult deleteNode(int meshId, int gnIp) {
		return deleteNode(meshId, gnIp, gnIp);
	}

	/**
	 * When gnIp and gwsIp differ, the node keyed by gnIp is deleted only if its serial IP equals
	 * gwsIp. A delete returning >= 0 saves the collection under the mesh's user id and publishes a
	 * notice; errors there are logged, and success is still reported.
	 */
	private NmsResult deleteNode(int meshId, int gnIp, int gwsIp) {
		SetLogManager.info("node is deleted " + gnIp);
		NmsResult nr = new NmsResult();
		try {
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
			if (nmsNodeCollection == null) {
				return nr;
			}
			NmsNode gwsNode = nmsNodeCollection.get("" + gnIp);
			if (gwsIp != gnIp && (gwsNode == null || gwsNode.getNodeSysConfig() == null || gwsNode.getNodeSysConfig().getMySerialIp() != gwsIp)) {
				return nr;
			}
			int result = nmsNodeCollection.deleteNode("" + gnIp);
			nr.setReturnStatus(true);
			if (result >= 0) {
				try {
					RenratorMeshCollection nmsMeshCollection = RenratorMeshCollection.getInstance();
					RenratorMesh nmsMesh = nmsMeshCollection.get("" + meshId);
					PersistenceManager.getInstance().saveNmsNodeCollection(nmsMesh.getUserMeshId(),
							nmsNodeCollection);
					NmsResult localNmsResult = new NmsResult();
					nr.setReturnStatus(true);
					NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
					nmsFaultOrConfigChange.setResponse(localNmsResult);
					nmsFaultOrConfigChange.setSrcIp(gnIp);
					nmsFaultOrConfigChange.setMeshId(meshId);
					nmsFaultOrConfigChange.setType(28);
					nmsFaultOrConfigChange.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
					if(gwsNode!=null && gwsNode.isLeoAceBridgeNode()){
						nmsFaultOrConfigChange.setNetworkType(2);
					}
					(NmsRmiUtil.getNmsRmiServerObject()).publishToAllClients(nmsFaultOrConfigChange);
				} catch (Exception ex) {
					Debug.error(ex);
				}
				return nr;
			}
			nr.setReturnMessage("Requested Node was not found in the server collection.");
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return nr;
	}

	/**
	 * Same checks as the three-argument form, but deletes the node keyed by nodeIp with no
	 * serial-IP condition.
	 */
	public void deleteOldMesh(int nodeIp, int newMeshId) {
		String oldMeshIdStr = nodeIpToMeshIdHash.get("" + nodeIp);
		try {
			if (oldMeshIdStr != null) {
				int oldMeshId = Integer.parseInt(oldMeshIdStr);
				if (nodeIp != 0 && oldMeshId != newMeshId) {
					Debug.print(
							"Removing node ip " + nodeIp + " from meshId = " + oldMeshId + " new meshId = " + newMeshId);
					deleteNode(oldMeshId, nodeIp);
					nodeIpToMeshIdHash.remove("" + nodeIp);
				}
			}

		} catch (Exception ex) {
			Debug.error(ex);
		}
	}

	/*
	 * Method : convertToGwsIpNodeIp Type : This Method is used to get the
	 * nonGwsIp address. Param : ip : Ip Address. Return Type : String
	 */
	public String convertToGwsIpNodeIp(int ip) {
		String ipStr = "" + ip;
		// This is a linear reverse lookup. For example, with {"5"->"9"}, ip 9 gives "5" and ip 7
		// gives "7"; when several nodes share a gateway, HashMap order decides which one is
		// returned.
		Collection<String> keySet = nodeIpToGwsIp.keySet();
		for (String nonGwsIp : keySet) {
			String gwsIp = nodeIpToGwsIp.get(nonGwsIp);
			if (gwsIp != null && gwsIp.equals(ipStr)) {
				return nonGwsIp;
			}
		}
		return ipStr;
	}

	/*
	 * Method : convertNodeIpToGwsIp Type : This Method is used to get the GwsIp
	 * address. Param : nodeIp : Gw Ip Address. Return Type : String
	 */
	public String convertNodeIpToGwsIp(int nodeIp) {
		String gwsIp = nodeIpToGwsIp.get("" + nodeIp);
		if (gwsIp == null) {
			gwsIp = "" + nodeIp;
		}
		return gwsIp;
	}

	public void setMeshId(int gwsIp, int nodeIp, int meshId) {
		nodeIpToGwsIp.put("" + nodeIp, "" + gwsIp);
		setMeshId(nodeIp, meshId);
	}

	/*
	 * Method : setMeshId Type : This Method is used to add, and delete mesh id
	 * from mesh id hash map. Param : nodeIp : Gw Ip Address. mesh id : mesh id.
	 * Return Type : void
	 */
	public void setMeshId(int nodeIp, int meshId) {
		// Read before deleteOldMesh removes the mapping, so it can be restored for the
		// gateway-based check.
		String oldMeshId = nodeIpToMeshIdHash.get("" + nodeIp);
		deleteOldMesh(nodeIp, meshId);
		String gwsIp = nodeIpToGwsIp.get("" + nodeIp);
		if (gwsIp != null) {
			if (oldMeshId != null) {
				// Put back so the second deleteOldMesh still finds the old mesh.
				nodeIpToMeshIdHash.put("" + nodeIp, oldMeshId);
			}
			deleteOldMesh(Integer.parseInt(gwsIp), nodeIp, meshId);
		}
		if (nodeIp != 0) {
			nodeIpToMeshIdHash.put("" + nodeIp, "" + meshId);
		}
	}

	/*
	 * Method : getMeshId Type : This Method is used to get mesh id. The Param :
	 * Gw Ip Address. Return Type : int
	 */
	public int getMeshId(int nodeIp) {
		String meshIdStr = nodeIpToMeshIdHash.get("" + nodeIp);
		int meshId = 0;
		// Unmapped IPs and unparsable entries both yield 0.
		if (meshIdStr == null) {
			Debug.print("No valid mesh id found for ip address " + RenratorIpAddress.getIpAddressString(nodeIp));
		} else {
			try {
				meshId = Integer.parseInt(meshIdStr);
			} catch (Exception ex) {
				Debug.error(ex);
			}
		}
		return meshId;
	}
}
