/*
 * Tracks which mesh each node IP belongs to, keyed by the decimal string of the int address, and
 * each node's gateway IP. When a node is recorded in a new mesh, its old membership and its
 * gateway's are removed remotely through deleteNode on the old mesh before the new id is stored.
 */
package com.renrator.nms.util;

import com.renrator.nms.rmi.NmsRmiUtil;

import java.util.HashMap;

public class NodeIpToMeshIdHash
{
	private HashMap<String, String> nodeIpToMeshIdHash = null;
	private HashMap<String, String> nodeIpToGwsIp = null;
	
	private static NodeIpToMeshIdHash instance = null;

	public static synchronized NodeIpToMeshIdHash getInstance()
	{
		if (instance == null) instance = new NodeIpToMeshIdHash();
		return instance;
	}

	public NodeIpToMeshIdHash()
	{
		nodeIpToMeshIdHash = new HashMap<String, String>();
		nodeIpToGwsIp = new HashMap<String, String>();
	}
	
	/**
	 * Acts only when ip is non-zero and a different mesh is recorded. For example, a node in mesh
	 * 1 moved to 2 calls deleteNode(1, ...) and drops its entry; parse or remote errors are only
	 * logged.
	 */
	private void deleteOldMesh(int nodeIp, int meshId)
	{
		String meshIdStr = nodeIpToMeshIdHash.get("" + nodeIp);
		int oldMeshId = 0;
		try {
			if (meshIdStr != null) {
				oldMeshId = Integer.parseInt(meshIdStr);
				if (nodeIp != 0 && oldMeshId != meshId) {
					Debug.print("Removing node ip " + nodeIp + " from meshId = " + oldMeshId + " new meshId = " + meshId);
					NmsRmiUtil.getNmsRmiServerObject().deleteNode(oldMeshId, 
							RenratorUtil.getClientId(), nodeIp, false);
					nodeIpToMeshIdHash.remove("" + nodeIp);
				}
			}
		}
		catch (Exception e) {
			Debug.error(e);
		}
	}
	
	public void setMeshId(int gwsIp, int nodeIp, int meshId)
	{
		nodeIpToGwsIp.put("" + nodeIp, "" + gwsIp);
		setMeshId(nodeIp, meshId);
	}
	
	public void setMeshId(int nodeIp, int meshId)
	{
		deleteOldMesh(nodeIp, meshId);
		
		String tmp = nodeIpToGwsIp.get("" + nodeIp);
		if (tmp != null) {
			deleteOldMesh(Integer.parseInt(tmp), meshId);
		}
		
		
		nodeIpToMeshIdHash.put("" + nodeIp, "" + meshId);
	}
	
	/**
	 * Returns 0 when no mesh is recorded or the stored text fails to parse.
	 */
	public int getMeshId(int nodeIp)
	{
		String meshIdStr = nodeIpToMeshIdHash.get("" + nodeIp);
		int meshId = 0;
		
		if (meshIdStr == null) {
			Debug.print("No valid mesh id found for ip address " + 
					RenratorIpAddress.getIpAddressString(nodeIp));
		}
		else {
			try {
				meshId = Integer.parseInt(meshIdStr);
			}
			catch (Exception e) {
				Debug.error(e);
			}
		}
		
		return meshId;
	}
}
