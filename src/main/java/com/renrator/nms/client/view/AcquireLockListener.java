/*
 * Handles a menu action that either shows who holds write access or takes the write lock on a
 * mesh, controller, CIS or AP group, then switches the view to it. The nodeType picks which tab
 * component to fetch from NmsMainPanel. The component's runtime class then picks the branch, and
 * the action command chooses between viewing access and taking the lock. For an AP group with no
 * panel, no group in the collection or access value 4, the code calls the AP group login/logout
 * action instead and stops.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.util.Utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action for Acquiring lock on Mesh, or controller or ap network
 * 
 */
class AcquireLockListener implements ActionListener {
    /**
     * nodeId selects the tab for mesh, controller and CIS nodes, but AP groups are found by
     * nodeText instead.
     */
    int nodeId = 0;
    int nodeType;
    String nodeText;

    public AcquireLockListener(int nodeId, int nodeType, String nodeText) {
        this.nodeId = nodeId;
        this.nodeType = nodeType;
        this.nodeText = nodeText;
    }

    public void actionPerformed(ActionEvent evt) {
        Component component = null;
        NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
        // node types: 2 mesh, 3 controller, 11 CIS, 10 AP group
        if (nodeType == 2) {
            component = nmsMainPanel.getTabbedMeshPane(nodeId);
        } else if (nodeType == 3) {
            component = nmsMainPanel.getTabbedControllerPane(nodeId);
        } else if (nodeType == 11) {
            component = nmsMainPanel.getTabbedCisPane(nodeId);
        } else if (nodeType == 10) {
            // The AP group panel is looked up by name with an id of -1, and the group itself is
            // fetched by the same name from the remote collection at index 0.
            component = nmsMainPanel.getTabbedApGroupPanel(-1, nodeText);
            ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
            RenratorApGroup ftApGroup = apGroupCollection.get(nodeText);
            // Any one of these three conditions sends control to the login/logout action and
            // returns before any lock is taken.
            if (component == null || ftApGroup == null || ftApGroup.getAccess() == 4) {
                RenratorAccessPointActionListenerCollection.loginLogoutOfApGroup(nodeText, null);
                return;
            }
        }

        // One listener serves both menu items: a command equal to the localized
        // "View_Write_Access" string shows access, and any other command takes the lock.
        String command = evt.getActionCommand();

        // The branch is chosen by the component's class and not by nodeType. If the lookup gave
        // null, or nodeType matched none of the four values, no branch runs and nothing happens.
        if (component instanceof NmsMeshPanel) {
            NmsMeshPanel curPanel = (NmsMeshPanel) component;
            int meshId = curPanel.getMeshId();
            if (command.equals(Utils.getBundleString("View_Write_Access"))) {
                nmsMainPanel.viewWriteAccess(meshId);
                return;
            } else {
                nmsMainPanel.acquireLockForMesh(meshId);
                // The view switches to the mesh only after the lock request call has returned.
                NmsView.getInstance().switchToMesh(meshId, false);
            }

        } else if (component instanceof NmsControllerPanel) {
            NmsControllerPanel curPanel = (NmsControllerPanel) component;
            int ctrlId = curPanel.getCurrentCtrlId();
            if (command.equals(Utils.getBundleString("View_Write_Access"))) {
                nmsMainPanel.viewWriteAccessForController(ctrlId);
                return;
            } else {
                nmsMainPanel.acquireLockForController(ctrlId);
                NmsView.getInstance().switchToContoller(ctrlId, false);
            }
        } else if (component instanceof NmsCisPanel) {
            NmsCisPanel curPanel = (NmsCisPanel) component;
            int cisId = curPanel.getCurrentCisId();
            if (command.equals(Utils.getBundleString("View_Write_Access"))) {
                nmsMainPanel.viewWriteAccessForCis(cisId);
                return;
            } else {
                nmsMainPanel.acquireLockForCis(cisId);
                NmsView.getInstance().switchToCis(cisId, false);
            }
        } else if (component instanceof NmsApPanel) {
            NmsApPanel curPanel = (NmsApPanel) component;
            String groupName = curPanel.getApGroupName();
            if (command.equals(Utils.getBundleString("View_Write_Access"))) {
                nmsMainPanel.viewWriteAccessForApGroup(groupName);
                return;
            } else {
                nmsMainPanel.acquireLockForApGroup(groupName);
                // The group name is read from the panel again, so the lock and the view switch
                // both use the panel's name and not nodeText.
                NmsView.getInstance().switchToApNetwork(curPanel.getApGroupName(), false);
            }
        }
    }

}
