/*
 * Mutable holder for a CIS node, two ids, a message type, two untyped values and a force-refresh
 * flag, read and written only through plain getters and setters. Two static helpers translate
 * between a mesh's internal id and its user-facing id by looking in the remote mesh collection
 * from RenratorNMS. Each helper returns its input unchanged when no matching mesh is found.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.util.Debug;

import java.util.Iterator;

public class CisExecuteConfigUtil {
	/**
	 * Both ids and messageType start at -1 until a setter assigns them.
	 */
	private int newCisId = -1;
	private int cUniqueId = -1;
	private boolean isForceRefreshRequired = false;
	private CisNode cisNode = null;

	private Object value;
	private Object secondValue;
	private int messageType = -1;

	public int getNewCisId() {
		return newCisId;
	}

	public void setNewCisId(int newCisId) {
		this.newCisId = newCisId;
	}

	/**
	 * Scans the collection for the mesh whose user id equals meshId and returns that mesh's
	 * internal id; e.g. user id 3 on a mesh with internal id 7 gives 7. If there is no match, no
	 * collection or any exception, the input comes back unchanged.
	 */
	public static int getInternalMeshIdFromUserMeshId(int meshId) {
		String fn = "[GUI]: ControllerExecuteConfigUtil:: getInternalMeshIdFromUserMeshId(int meshId)";
		try {
			RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
			if (meshCollection != null) {
				Iterator iterator = meshCollection.values().iterator();
				while (iterator.hasNext()) {
					RenratorMesh ftMesh = (RenratorMesh) iterator.next();
					if (ftMesh.getUserMeshId() == meshId) {
						return ftMesh.getMeshId();
					}
				}
			}
			return meshId;
		}
		catch (Exception e) {
			Debug.print(fn + "Error :" + e.getMessage());
			return meshId;
		}
	}

	/**
	 * The reverse lookup, done as a keyed get on the decimal string of meshId. An unknown id is
	 * logged at fine level and returned unchanged. Unlike the scan above, exceptions are not
	 * caught here.
	 */
	public static int getUserSpecifiedMeshId(int meshId) {
		RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
		if (meshCollection != null) {
			RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
			if (ftMesh != null) {
				return ftMesh.getUserMeshId();
			}
			else {
				NmsClientLogManager.getLogger().fine("MAC: ftMesh is null for meshId " + meshId);
			}
		}
		return meshId;
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int cUniqueId) {
		this.cUniqueId = cUniqueId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public boolean isIsForceRefreshRequired() {
		return isForceRefreshRequired;
	}

	public void setIsForceRefreshRequired(boolean isForceRefreshRequired) {
		this.isForceRefreshRequired = isForceRefreshRequired;
	}

	public CisNode getCisNode() {
		return cisNode;
	}

	public void setCisNode(CisNode cisNode) {
		this.cisNode = cisNode;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}

}
