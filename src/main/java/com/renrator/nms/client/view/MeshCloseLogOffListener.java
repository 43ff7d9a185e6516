/*
 * Closes or logs off one tab of the main panel when an action fires, using the node type, id and
 * text captured at construction. The tab component is fetched by node type, and what happens next
 * is chosen by its actual panel class. Mesh, controller and CIS panels are logged off or have
 * their lock released by the panel's own id. AP group panels also check the remote group
 * collection and the shared view registry, both keyed by nodeText.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeshCloseLogOffListener implements ActionListener {

	/**
	 * True logs the node off; false only releases its lock.
	 */
	boolean logOff = false;
	int nodeType;
	int nodeId;
	String nodeText;
	
	public MeshCloseLogOffListener(int nodeId, int nodeType, String nodeText, boolean logoff) {
		this.logOff = logoff;
		this.nodeId = nodeId;
		this.nodeType = nodeType;
		this.nodeText = nodeText;
	}
	
	public void actionPerformed(ActionEvent evt) {
		
		Component component = null;
		NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
		
		// node types: 2 = mesh, 3 = controller, 11 = CIS, 10 = AP group
		if (nodeType == 2) {
			component = nmsMainPanel.getTabbedMeshPane(nodeId);
		} else if (nodeType == 3) {
			component = nmsMainPanel.getTabbedControllerPane(nodeId);
		} else if (nodeType == 11) {
			component = nmsMainPanel.getTabbedCisPane(nodeId);
		} else if (nodeType == 10) {
			// AP group tabs are looked up by nodeText rather than nodeId.
			component = nmsMainPanel.getTabbedApGroupPanel(-1, nodeText);
		}
				
		// An unmatched node type leaves component null, so no branch below runs and the action
		// does nothing.
		if (component instanceof NmsMeshPanel) {
			NmsMeshPanel curPanel = (NmsMeshPanel) component;
			int meshId = curPanel.getMeshId();
			if (logOff) {
				nmsMainPanel.logoffMesh(meshId);
			} else {
				nmsMainPanel.releaseLockForMesh(meshId);
			}
		} else if (component instanceof NmsControllerPanel) {
			NmsControllerPanel curPanel = (NmsControllerPanel) component;
			int ctrlId =  curPanel.getCurrentCtrlId();
			
			if (logOff) {
				nmsMainPanel.logoffController(ctrlId);
			} else {
				nmsMainPanel.releaseLockForController(ctrlId);
			}
			
		} else if (component instanceof NmsCisPanel) {
			NmsCisPanel curPanel = (NmsCisPanel) component;
			int cisId =  curPanel.getCurrentCisId();
			
			if (logOff) {
				nmsMainPanel.logoffCis(cisId);
			} else {
				nmsMainPanel.releaseLockForCis(cisId);
			}
			
		} else if (component instanceof NmsApPanel) {
			NmsApPanel curPanel = (NmsApPanel) component;
			// The log-off and lock-release calls use the panel's group name, while the lookups
			// below use nodeText.
			String groupName =  curPanel.getApGroupName();
			
			ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
			RenratorApGroup ftApGroup = apGroupCollection.get(nodeText);
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(nodeText);
			boolean viewOpen = ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen();
			
			// The view is marked closed before the check below, so that check uses the state read
			// above.
			if (ntMgrViewInfo != null){
				ntMgrViewInfo.setViewOpen(false);
			}
			
			// Only removes the tab when the view was registered and open and the group is absent
			// or has access 4; an open view for a group with access 2 still logs off.
			if ((ftApGroup != null && ftApGroup.getAccess() != 4)
					|| ntMgrViewInfo == null || !viewOpen) {
				if (logOff) {
					nmsMainPanel.logoffApGroup(groupName);
				} else {
					nmsMainPanel.releaseLockForApGroup(groupName);
				}
			} else {
				nmsMainPanel.removeApGroupTabAndUpdateNtMgrView(nodeText);
			}
		}
	}

	
}
