/*
 * Builds the right-click menu for one selected mesh, for either of two screens: the network view,
 * where the selection is a RenratorMesh, or the controller view, where it is a ControllerMeshInfo.
 * The constructor decides which items exist and wires listeners that read the current selection
 * field only when clicked. setSelectedMesh or setSelectedMeshFromCtrlView must run first. Either
 * one stores the selection, sets the header title and calls enableMeshMenu, which relabels and
 * enables items from the state of the open mesh tab. updateFields or updateFieldsForCtrlMenu then
 * fills the summary submenu from that same selection.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.MeshInfoPanel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * This programmatically builds a popup menu that corresponds to a RenratorMesh selection.
 */
public class NetworkPopupMenu extends JPopupMenu {

    /**
     * Items are created once in the constructor, and enableMeshMenu later changes their text, icon
     * and enabled state in place on each new selection.
     */
    private JMenuItem jump;
    private JMenuItem loginLogout;
    private JMenuItem move;
    private JMenuItem acquireReleaseMenuItem;
    private IModelUpdate modelUpdate;
    /**
     * Built in the constructor and shown inside the "Mesh Summary" submenu. Its contents come only
     * from updateFields or updateFieldsForCtrlMenu.
     */
    private MeshInfoPanel summaryPanel = null;
    private RenratorMesh selectedRenratorMesh = null;
    private ControllerMeshInfo controllerMeshInfo = null;
    /**
     * Header row at the top of the menu. The setSelected methods set the label to the selection's
     * name and blank it for a null selection.
     */
    private JPanel titlePanel = null;
    private JLabel titleLabel = null;
    /**
     * Selects which selection field the listeners read: selectedRenratorMesh in network view,
     * controllerMeshInfo in controller view. The matching setter must run with a non-null value
     * before an item is clicked.
     */
    private boolean isNetworkView=true;
    /**
     * Creates a new instance of NetworkPopupMenu
     * @param modelUpdate hook back to call back to the main interface
     */
    public NetworkPopupMenu(IModelUpdate modelUpdate, boolean isNetworkView) {
        this.modelUpdate = modelUpdate;
        this.isNetworkView=isNetworkView;
        jump = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(88)));
        loginLogout = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(87)));
        move = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(32)));
        acquireReleaseMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(32)));

        titlePanel = new JPanel();
        titleLabel = new JLabel();
        titlePanel.add(titleLabel);
        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
        // The header is added first and followed by a separator, so the title always sits above
        // every item.
        add(titlePanel);
        addSeparator();

        //Jump to mesh tab menu item
        jump.setText(Utils.getBundleString("Jump_To_Mesh_Tab..."));
	// The main panel is looked up at click time instead of using modelUpdate, so the jump always
	// targets NmsView's main panel.
	jump.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                if(isNetworkView) {
                    RenratorActionListenerCollection.jumpToMeshTab(selectedRenratorMesh.getMeshId(),mainModelUpdate);
                } else {
                    // In controller view the ControllerMeshInfo holds a user mesh ID, which is
                    // converted to the internal ID that keys the mesh tabs before jumping.
                    int intMeshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(controllerMeshInfo.getMeshId());
                    RenratorActionListenerCollection.jumpToMeshTab(intMeshId,mainModelUpdate);
                }
            }

        });

        add(jump);

        // The write-access item exists only in network view. In controller view it is created but
        // never added to the menu.
        if (isNetworkView) {
            //Acquire write lock Menu Item
            acquireReleaseMenuItem.setText(Utils.getBundleString("Acquire_Write_Access"));
            acquireReleaseMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The action command defaults to the item's text, and enableMeshMenu switches
                    // that text between the localized acquire and release labels. Comparing it
                    // with the acquire label therefore picks the action that matches what the user
                    // saw.
                    if(evt.getActionCommand().equals(Utils.getBundleString("Acquire_Write_Access"))){
                        RenratorActionListenerCollection.acquireLockActionPerformed(selectedRenratorMesh.getMeshId(), modelUpdate);

                    } else {
                          RenratorActionListenerCollection.releaseLockActionPerformed(selectedRenratorMesh.getMeshId(), modelUpdate);
                    }
                }
            });
            add(acquireReleaseMenuItem);
        }
        //Move mesh menu item
        move.setText(Utils.getBundleString("Move_Mesh..."));
	move.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.moveNodeActionPerformed(modelUpdate);
            }
        });
        boolean moveMeshEnabled = RenratorNMS.getInstance().hasMrmConfigAccess();
        move.setEnabled(moveMeshEnabled);

        if (isNetworkView) {
            // The value 0 is captured by the listener below and passed unchanged on every click.
            int meshIpAddr=0;
            // Login/logout of mesh menu item
            loginLogout.setText(Utils.getBundleString("Logout_Of_Mesh..."));

            loginLogout.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // selectedRenratorMesh is read at click time, so the mesh used is whatever
                    // setSelectedMesh stored last.
                    RenratorActionListenerCollection.loginLogoutOfMesh(selectedRenratorMesh.getMeshId(), meshIpAddr, modelUpdate);
                }

            });
        } else {
            // In controller view this item always logs in: clicking adds the mesh by the tunnel IP
            // address taken from the current controllerMeshInfo.
            loginLogout.setText(Utils.getBundleString("Login_To_Mesh..."));
            loginLogout.setIcon(new ImageIcon(ImageCollectionManager.getImage(91)));
            loginLogout.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    RenratorActionListenerCollection.addMeshFromControllerViewActionPerformed(controllerMeshInfo.getCtrlMeshTunnelConfig().getMeshIpAddr(), modelUpdate);
                }
            });
        }
        // This is only an initial state; enableMeshMenu overrides the enabled flag on every
        // non-null selection.
        loginLogout.setEnabled(true);

        add(loginLogout);
        addSeparator();

        //Mesh summary panel
        JMenu summarySubMenu = new JMenu(Utils.getBundleString("Mesh_Summary"));
        // Network view uses the default summary panel, while controller view passes false so the
        // panel is built for controller data.
        if (isNetworkView) {
            summaryPanel = new MeshInfoPanel();
        } else {
            summaryPanel = new MeshInfoPanel(isNetworkView);
        }
        summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
        summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
        summarySubMenu.add(summaryPanel);
        add(summarySubMenu);
    }

    /**
     * Shorthand for the network-view menu.
     */
    public NetworkPopupMenu(IModelUpdate modelUpdate) {
        this(modelUpdate,true);
    }

    /**
     * Update the fields of the popup menu
     */
    public void updateFields() {
        // Requires a non-null selectedRenratorMesh; in controller view use
        // updateFieldsForCtrlMenu.
        summaryPanel.setValues(selectedRenratorMesh.getMeshId());
    }

    /**
     * Fills the summary from controllerMeshInfo, so it must follow setSelectedMeshFromCtrlView
     * with a non-null value.
     */
    public void updateFieldsForCtrlMenu() {
        summaryPanel.setValuesForMeshFromControllerView(controllerMeshInfo);
    }

    /**
     * Set the currently active RenratorMesh object
     * @param renratorMesh the newly selected RenratorMesh object (could also be null)
     */
    public void setSelectedMesh(RenratorMesh renratorMesh) {
        // The field is stored before the null check so that a null selection clears it. In that
        // case item states are left as the previous selection set them.
        this.selectedRenratorMesh = renratorMesh;
        if (selectedRenratorMesh == null) {
            titleLabel.setText("");
        } else {                
            int meshId = renratorMesh.getMeshId();
            boolean meshUp = this.selectedRenratorMesh.isMeshUp();
            enableMeshMenu(meshId, meshUp);

            titleLabel.setText(renratorMesh.toString());
        }
    }

    public void setSelectedMeshFromCtrlView(ControllerMeshInfo ctrlMeshInfo) { //on the controller
        controllerMeshInfo = ctrlMeshInfo;
        if (controllerMeshInfo == null) {
            titleLabel.setText("");
        } else {
            int meshId = controllerMeshInfo.getMeshId();
            // Controller view always passes meshUp as false, so the item shows the login label and
            // the write-access labels are left untouched.
            enableMeshMenu(meshId, false);
            // The title shows the user mesh ID, for example " Mesh : 5".
            titleLabel.setText(" Mesh : "+meshId);
        }
    }

    /**
     * In controller view meshId is taken as a user mesh ID and converted to the internal ID that
     * keys the open mesh tabs; in network view it is already internal. Jump is enabled only when
     * a tab exists for the mesh.
     */
    public void enableMeshMenu(int meshId, boolean meshUp) {
        if (!isNetworkView) {
            meshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(meshId);
        }
        // A null pane means no tab is open for this mesh, which disables Jump and decides the
        // login/logout state below.
        NmsMeshPanel meshPane = NmsMainPanel.getInstance().getMeshPane(meshId);
        jump.setEnabled(meshPane != null);
        if (meshUp) {
            loginLogout.setText(Utils.getBundleString("Logout_Of_Mesh..."));
            loginLogout.setIcon(new ImageIcon(ImageCollectionManager.getImage(87)));
            // Release is offered only when a tab is open and that tab already holds the read/write
            // lock; otherwise the menu offers acquire.
            if (meshPane != null && meshPane.haveRwLock()) {
                acquireReleaseMenuItem.setText(Utils.getBundleString("Release_Write_Access"));
                acquireReleaseMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(102)));
            } else {
                acquireReleaseMenuItem.setText(Utils.getBundleString("Acquire_Write_Access"));
                acquireReleaseMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(103)));
            }
        } else {
            loginLogout.setText(Utils.getBundleString("Login_To_Mesh..."));
            loginLogout.setIcon(new ImageIcon(ImageCollectionManager.getImage(91)));
        }
        // Network view allows login/logout only from an open tab holding the lock. Controller view
        // allows login only when no tab exists; for example, user ID 5 whose internal ID has no
        // open tab gives an enabled item.
        if(isNetworkView) {
            loginLogout.setEnabled((meshPane != null && meshPane.haveRwLock()));
        } else {
            loginLogout.setEnabled((meshPane == null));
        }
    }

}
