/*
 * Sets up the two-column hot-port license panel for license type 0, tracking node serial numbers
 * in the superclass's selected and available lists and maps. The selected serials come from the
 * auth info stored under this panel's mac. The available serials come from every mesh, taking only
 * nodes that are up and are Leo, LeoAce or Gemini nodes. Gateway-server nodes go to the blocked
 * list instead. Removing a selected serial returns it to the available side only if its node can
 * still be found and qualifies, and then both tables are refreshed.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.RenratorUtil;

import java.util.HashMap;

public class FieldAgentManagementLicensePanel extends FieldAgentHotPortPanel {

	public FieldAgentManagementLicensePanel(String mac, FieldAgentInfoCollection faic) {
		super(mac, faic);
		setValidity(30);
	}
	
	protected int getNoOfColumns() {
		return 2;
	}
	
	@Override
	protected int getLicenseType() {
		return 0;
	}

	protected void initSelectedList(FieldAgentInfoCollection faic) {
		selectedSerialList = ((FieldAgentAuthInfo) faic.getAuthInfoCollection().get(mac)).getSerialNumList();
		selectedSerialKeyMap = new HashMap<String, String>(); 

		// Each selected serial gets the same fixed value, so the key map holds exactly the serials
		// in the selected list.
		for (String serial : selectedSerialList)
			selectedSerialKeyMap.put(serial, "aaa");
	}

	@Override
	protected void initAvailableHotPort() {
		availableSerialKeyMap = new HashMap<String, String>();
		if (meshCollection != null) {
			for (RenratorMesh ftMesh:meshCollection.values()) {
				NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
				for (NmsNode nmsNode:nodeColln.values()) {
					// Only nodes that are up and of one of these three kinds can be offered.
					if ((nmsNode.isLeoNode() || nmsNode.isLeoAceNode() || nmsNode.isGeminiNode()) && (nmsNode.isNodeUp())){
						String nodeSerial = nmsNode.getNodeSysConfig().getNmc().getSerNo();
						
						// Gateway servers are blocked and skipped before the selection check, so
						// they are blocked even when already selected.
						if (nmsNode.isGwServer() || nmsNode.isControllerGwServer()){
							blockedSerialList.add(nodeSerial);	
							continue;
						}
						
						// Serials that are already selected are left out, so a serial appears on
						// one side only.
						if ((!selectedSerialList.contains(nodeSerial))) {	
							availableSerialList.add(nodeSerial); 
							availableNodeMap.put(nodeSerial, nmsNode);
							availableSerialKeyMap.put(nodeSerial, "aaa");
						}
					}
				}
			}
		}
	}

	@Override
	protected void addRemoveFromModels(String serial) {
		selectedSerialList.remove(serial);
		selectedSerialKeyMap.remove(serial);
		needSave = true;
		NmsNode nmsNode = null;
		if (meshCollection != null) {
			for (RenratorMesh ftMesh:meshCollection.values()) {
				NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
				// The node is found by the IP derived from the serial, and must still be up, of an
				// allowed kind, and report this same serial. If no node passes, the serial leaves
				// the selected side without reaching the available side.
				if ((nmsNode = nodeColln.getNmsNode(RenratorUtil.convertFullSerialToNodeIp(serial))) != null && 
						(nmsNode.isLeoNode() || nmsNode.isLeoAceNode() || nmsNode.isGeminiNode()) && 
						(nmsNode.isNodeUp() && (nmsNode.getNodeSysConfig().getNmc().getSerNo().equals(serial)))) {
					
					// These checks prevent duplicates if the serial is already available or
					// matches in more than one mesh.
					if (!availableSerialList.contains(serial)) {
						availableSerialList.add(serial);
						availableSerialKeyMap.put(serial, "abc");
					}
					if (!availableNodeMap.containsKey(serial)) {
						availableNodeMap.put(serial, nmsNode);
					}
				}
			}
		}		
		// The tables are refreshed once, after both sides have been changed.
		updateAvailableListTable();
		updateSelectedListTable();
	}
}
