/*
 * Carries the fields of one controller configuration request as a bean, and offers static helpers
 * for mesh ids, mesh-to-controller lookup and group conflict checks. The mesh-id helpers translate
 * between the user-facing and internal ids held in the remote mesh collection, and
 * getControllerForCurrentMesh uses that translation to find a serving node. Each conflict check
 * first builds a map from one node attribute (controller id, tunnel local IP or tunnel AES key) to
 * node labels, then inspects that map; isControllerConflicted combines all three. Most helpers log
 * exceptions and return a fallback or partial result.
 */
package com.renrator.nms.ctrl.client.util;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ControllerExecuteConfigUtil {

	/**
	 * Both ids start at -1 until the caller sets them.
	 */
	private int newCtrlId = -1;
	private int cUniqueId = -1;
	private boolean isForceRefreshRequired = false;
	private ControllerNode controllerNode = null;
	/**
	 * Untyped payloads; a reader must cast each one to whatever the writer stored.
	 */
	private Object value;
	private Object secondValue;
	private String ctrlGroupName;
	private Collection<ControllerNode> controllerGrpMembers;
	private int messageType = -1;

	public int getNewCtrlId() {
		return newCtrlId;
	}

	public void setNewCtrlId(int newCtrlId) {
		this.newCtrlId = newCtrlId;
	}

	/**
	 * Scans every mesh in the remote collection for one whose user id equals meshId and returns
	 * that mesh's internal id; for example, user id 5 on the mesh with internal id 12 gives 12.
	 * When the collection is null, nothing matches or an exception is logged, meshId comes back
	 * unchanged, so a miss looks the same as an id that needs no translation.
	 */
	public static int getInternalMeshIdFromUserMeshId(int meshId) {
		String fn = "[GUI]: ControllerExecuteConfigUtil:: getInternalMeshIdFromUserMeshId(int meshId)";
		try {
				RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
				if(meshCollection != null) {
					@SuppressWarnings("rawtypes")
					Iterator iterator = meshCollection.values().iterator();
					while(iterator.hasNext()) {
						RenratorMesh ftMesh = (RenratorMesh) iterator.next();
						if(ftMesh.getUserMeshId() == meshId) {
							return ftMesh.getMeshId();
						}
					}	
				}
		} catch (Exception e) {
			Debug.print(fn + "Error :" + e.getMessage());
		}
		return meshId;
	}
	/**
	 * Reverse of the scan above, done by direct lookup: the collection is keyed by the internal id
	 * in decimal, so 12 looks up "12" and yields that mesh's user id. A missing collection or mesh
	 * returns the input unchanged, and exceptions here reach the caller.
	 */
	public static int getUserSpecifiedMeshId(int meshId) {
		RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
		if(meshCollection!=null) {
			RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
			if(ftMesh != null) {
				return ftMesh.getUserMeshId();
			}
			NmsClientLogManager.getLogger().fine("MAC: ftMesh is null for meshId "+ meshId);			
		}
		return meshId;
	}

	public String getCtrlGroupName() {
		return ctrlGroupName;
	}

	public void setCtrlGroupName(String ctrlGroupName) {
		this.ctrlGroupName = ctrlGroupName;
	}

	public Collection<ControllerNode> getControllerGrpMembers() {
		return controllerGrpMembers;
	}

	public void setControllerGrpMembers(Collection<ControllerNode> controllerGrpMembers) {
		this.controllerGrpMembers = controllerGrpMembers;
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
	
	/**
	 * True when any controller id string maps to two or more found nodes, for example unique ids
	 * 101 and 102 both assigned controller id 3. Entries whose node lookup failed add nothing to
	 * their list, so they never cause a conflict.
	 */
	public static boolean isControllerIdConflicted(ControllerGroup ctrlGrp) {
		String fn = "[GUI]: ControllerExecuteConfigUtil :: isControllerIdConflicted()";
		boolean conflict = false;
		HashMap<String, ArrayList<String>> ctrlIdAndNodesMap = getCtrlIdComparisonHash(ctrlGrp);
		try {
			for(String ctrlIdStr : ctrlIdAndNodesMap.keySet()) {
				ArrayList<String> nodesAry = ctrlIdAndNodesMap.get(ctrlIdStr);
				if(nodesAry.size() > 1) {
					conflict = true;
				}
			}
		} catch (Exception e) {
			Debug.print(fn +" "+ e.getMessage());
			Debug.error(e);
		}
		return conflict;
	}

	/**
	 * Same test on tunnel local IP addresses: two found nodes reporting the same address give
	 * true.
	 */
	public static boolean isControllerIPConflicted(ControllerGroup ctrlGrp) {
		String fn = "[GUI]: ControllerExecuteConfigUtil :: isControllerIPConflicted()";
		boolean conflict = false;
		HashMap<Integer, ArrayList<String>> ctrlIpAndNodesMap = getCtrlIpComparisonHash(ctrlGrp);
		try {
			for(Integer ipAddress : ctrlIpAndNodesMap.keySet()) {
				ArrayList<String> nodesAry = ctrlIpAndNodesMap.get(ipAddress);
				if(nodesAry.size() > 1) {
					conflict = true;
				}
			}
		} catch (Exception e) {
			Debug.print(fn +" "+ e.getMessage());
			Debug.error(e);
		}
		return conflict;
	}
	
	/**
	 * Flags disagreement rather than duplicates. The map holds one entry per distinct AES key, and
	 * every key after the first differs from its predecessor, so the result is true exactly when
	 * the nodes report two or more different keys. Keys "a", "a", "b" give two entries and true;
	 * all "a" gives one entry and false.
	 */
	public static boolean isCtrlTunnEncrypConflicted(ControllerGroup ctrlGrp) {
		String fn = "[GUI]: ControllerExecuteConfigUtil :: isCtrlTunnEncrypConflicted()";
		boolean conflict = false;
		HashMap<String, ArrayList<String>> ctrlTunEncryAndNodesMap = getCtrlTunEncryComparisonHash(ctrlGrp);
		try {
			int count = 0;
			String previousKey = "";
			for(String aesKey : ctrlTunEncryAndNodesMap.keySet()) {
				ArrayList<String> nodesAry = ctrlTunEncryAndNodesMap.get(aesKey);
				if(count!=0 && (!aesKey.equals(previousKey))) {
					conflict = true;
				}
				previousKey = aesKey;
				count++;
			}
		} catch (Exception e) {
			Debug.print(fn +" "+ e.getMessage());
			Debug.error(e);
		}
		return conflict;
	}
	
	/**
	 * Each group key is parsed as a node unique id and its value as a controller id. A non-numeric
	 * string throws NumberFormatException, which is logged and ends the walk with the map built so
	 * far. Every controller id seen gets an entry, which stays empty when its node is not found.
	 */
	public static HashMap<String, ArrayList<String>> getCtrlIdComparisonHash(ControllerGroup ctrlGrp){
		String fn = "[GUI]: ControllerExecuteConfigUtil :: getCtrlIdComparisonHash()";
		HashMap<String, ArrayList<String>> ctrlIdAndNodesMap = new HashMap<String, ArrayList<String>>();
		try {
			@SuppressWarnings("unused")
			RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
			for(String cUniqIdStr : ctrlGrp.keySet()) {
				int cUniqId = Integer.parseInt(cUniqIdStr);
				String ctrlIdStr = ctrlGrp.get(cUniqIdStr);
				int ctrlId = Integer.parseInt(ctrlIdStr);

				ArrayList<String> nodesAry = ctrlIdAndNodesMap.get(ctrlIdStr);
				if(nodesAry == null) nodesAry = new ArrayList<String>();

				// Nodes are looked up per controller: that controller's node collection is queried
				// by the unique id.
				ControllerNodeCollection cnc = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
				if(cnc != null) {
					ControllerNode ctrlNode = cnc.getControllerNode(cUniqId);
					if(ctrlNode != null) {
						nodesAry.add(ctrlNode.toString());
					}
				}
				ctrlIdAndNodesMap.put(ctrlIdStr, nodesAry);
			}
		} catch (Exception e) {
			Debug.print(fn +" "+ e.getMessage());
			Debug.error(e);
		}
		return ctrlIdAndNodesMap;
	}

	/**
	 * Only nodes that are found create entries, keyed by the int local IP from each node's tunnel
	 * info. A node lacking system config or tunnel info throws, which stops the walk and returns
	 * the partial map.
	 */
	public static HashMap<Integer, ArrayList<String>> getCtrlIpComparisonHash(ControllerGroup ctrlGrp){
		String fn = "[GUI]: ControllerExecuteConfigUtil :: getCtrlIPComparisonHash()";
		HashMap<Integer, ArrayList<String>> ctrlIpAndNodesMap = new HashMap<Integer, ArrayList<String>>();
		try {
			@SuppressWarnings("unused")
			RenratorControllerCollection ftControllerCollection = RenratorNMS.getRemoteFtControllerCollection();

			for(String cUniqIdStr : ctrlGrp.keySet()) {
				int cUniqId = Integer.parseInt(cUniqIdStr);
				String ctrlIdStr = ctrlGrp.get(cUniqIdStr);
				int ctrlId = Integer.parseInt(ctrlIdStr);

				ControllerNodeCollection cnc = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
				if(cnc != null) {
					ControllerNode ctrlNode = cnc.getControllerNode(cUniqId);
					if(ctrlNode != null) {
						int ctrlIp = ctrlNode.getControllerSysConfig().getControllerTunnelInfo().getLocalIpAddr();

						ArrayList<String> nodesAry = ctrlIpAndNodesMap.get(ctrlIp);
						if(nodesAry == null) nodesAry = new ArrayList<String>();

						nodesAry.add(ctrlNode.toString());
						ctrlIpAndNodesMap.put(ctrlIp, nodesAry);
					}
				}
			}
		} catch (Exception e) {
			Debug.print(fn +" "+ e.getMessage());
			Debug.error(e);
		}
		return ctrlIpAndNodesMap;
	}
	
	/**
	 * Same walk as the IP map but keyed by the AES key string, so nodes that share a key share one
	 * list.
	 */
	public static HashMap<String, ArrayList<String>> getCtrlTunEncryComparisonHash(ControllerGroup ctrlGrp){
		String fn = "[GUI]: ControllerExecuteConfigUtil :: getCtrlTunEncryComparisonHash()";
		HashMap<String, ArrayList<String>> ctrlTunEncryAndNodesMap = new HashMap<String, ArrayList<String>>();
		try {
			@SuppressWarnings("unused")
			RenratorControllerCollection ftControllerCollection = RenratorNMS.getRemoteFtControllerCollection();

			for(String cUniqIdStr : ctrlGrp.keySet()) {
				int cUniqId = Integer.parseInt(cUniqIdStr);
				String ctrlIdStr = ctrlGrp.get(cUniqIdStr);
				int ctrlId = Integer.parseInt(ctrlIdStr);

				ControllerNodeCollection cnc = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
				if(cnc != null) {
					ControllerNode ctrlNode = cnc.getControllerNode(cUniqId);
					if(ctrlNode != null) {
						String ctrlAesKey = ctrlNode.getControllerSysConfig().getControllerTunnelInfo().retrieveCtrlAesKey();

						ArrayList<String> nodesAry = ctrlTunEncryAndNodesMap.get(ctrlAesKey);
						if(nodesAry == null) nodesAry = new ArrayList<String>();

						nodesAry.add(ctrlNode.toString());
						ctrlTunEncryAndNodesMap.put(ctrlAesKey, nodesAry);
					}
				}
			}
		} catch (Exception e) {
			Debug.print(fn +" "+ e.getMessage());
			Debug.error(e);
		}
		return ctrlTunEncryAndNodesMap;
	}


	/**
	 * The checks run in the order id, IP, AES key and stop at the first conflict; each one
	 * rebuilds its map from the remote collections.
	 */
	public static boolean isControllerConflicted(ControllerGroup ctrlGrp) {

		if(isControllerIdConflicted(ctrlGrp) || isControllerIPConflicted(ctrlGrp) || isCtrlTunnEncrypConflicted(ctrlGrp))
		{
			return true;
		}
		return false;
	}	

	public boolean isIsForceRefreshRequired() {
		return isForceRefreshRequired;
	}

	public void setIsForceRefreshRequired(boolean isForceRefreshRequired) {
		this.isForceRefreshRequired = isForceRefreshRequired;
	}

	public ControllerNode getControllerNode() {
		return controllerNode;
	}

	public void setControllerNode(ControllerNode controllerNode) {
		this.controllerNode = controllerNode;
	}

	/**
	 * Converts the internal meshId to its user id and returns a node whose mesh map holds that id
	 * as a string key. The break leaves only the inner loop, so a match under a later controller
	 * replaces an earlier one. The result is null when nothing matches or an exception is logged.
	 */
	public static ControllerNode getControllerForCurrentMesh(int meshId) {
		String fn = "[GUI]: NmsNodePopupMenu :: getControllerNode()";
		ControllerNode ctrlNode = null;

		int userMeshId = getUserSpecifiedMeshId(meshId);

		try {
			RenratorControllerCollection ftCtrlColln = RenratorNMS.getRemoteFtControllerCollection();
			for (RenratorController ftCtrl : ftCtrlColln.values()) {
				
				ControllerNodeCollection ctrlNodeCollection = ftCtrl.getControllerNodeCollection();
				for(ControllerNode controllerNode:ctrlNodeCollection.values())
				{
					if(controllerNode.getControllerSysConfig().getControllerMeshMap().containsKey(""+userMeshId))
					{
						ctrlNode = controllerNode;
						break;
					}
				}
			}
		} catch (Exception e) {
			Debug.print(fn + " Exception in getting controller Node " + e.getMessage());
		}
		return ctrlNode;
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
