/*
 * Builds a right-click popup menu for a mesh as seen from a CIS view. The menu has a header label,
 * items to jump to the mesh tab, open a mesh view and log in to the mesh, and a summary submenu.
 * Callers first pass a CisMeshInfo to setSelectedMeshFromCisView, which stores it and sets the
 * title. They then call updateFieldsForCisMeshMenu, which stores the CisNode and fills the
 * summary. The item listeners read these stored fields when clicked. A second constructor builds
 * just the header and separator, and enableMeshMenu does nothing for that form.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.MobilityViewConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class CisMeshPopupMenu extends JPopupMenu {
	private JMenuItem jump;
    private JMenuItem loginLogout;
    private JMenuItem viewMesh;
    private JMenuItem acquireReleaseMenuItem;

    private IModelUpdate modelUpdate;
    private CisInfoPanel summaryPanel = null;
    private RenratorCis selectedRenratorMesh = null;
    /**
     * Set by setSelectedMeshFromCisView and null until then; the jump, view and login listeners
     * and the summary panel all read it.
     */
    private CisMeshInfo cisMeshInfo = null;
    private JPanel titlePanel = null;
    private JLabel titleLabel = null;
    /**
     * Holds the id given to either constructor; enableMeshMenu passes it to getCisPane.
     */
    private int currentId;
    /**
     * Set by updateFieldsForCisMeshMenu; the mesh view listener needs it.
     */
    private CisNode cisNode;

    public CisMeshPopupMenu(int cisId, IModelUpdate modelUpdate) {
        this.modelUpdate = modelUpdate;
        currentId = cisId;

        jump = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(88)));
        loginLogout = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(87)));
        viewMesh = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(32)));
        acquireReleaseMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(32)));
        titlePanel = new JPanel();
        titleLabel = new JLabel();

        titlePanel.add(titleLabel);
        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

        // The header is the first entry; its label text is filled in later by
        // setSelectedMeshFromCisView.
        this.add(titlePanel);
        this.addSeparator();

        jump.setText(Utils.getBundleString("Jump_To_Mesh_Tab..."));
        jump.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                // The stored mesh id is converted to the internal id before jumping, the same
                // conversion enableMeshMenu uses when it looks up the mesh pane.
                int intMeshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(cisMeshInfo.getMeshId());
                RenratorActionListenerCollection.jumpToMeshTab(intMeshId, mainModelUpdate);
            }

        });

        this.add(jump);

        viewMesh.setText(Utils.getBundleString("CIS_Mesh_View") + "...");
        viewMesh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens the mesh view for the stored node, then builds a mobility view config from
                // the node's CIS id, unique id and stored mesh info, and shows it. Both cisNode
                // and cisMeshInfo must be set before a click.
                CisActionListenerCollection.meshViewForCis(cisNode, true);
                MobilityViewConfig viewConfig = CisActionListenerCollection.createMobilityViewConfigForMeshView(cisNode.getCisId(), cisNode.getCUniqueId(), cisMeshInfo);
                CisActionListenerCollection.viewCisMobilityView(viewConfig);

            }

        });

        this.add(viewMesh);

        loginLogout.setText(Utils.getBundleString("Login_To_Mesh..."));
        // The item starts in the login state; enableMeshMenu later swaps its text and icon.
        loginLogout.setIcon(new ImageIcon(ImageCollectionManager.getImage(91)));
        loginLogout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Adds the mesh by the IP address from the stored mesh info, handing on the
                // modelUpdate given to the constructor.
                RenratorActionListenerCollection.addMeshFromControllerViewActionPerformed(cisMeshInfo.getIpAddress(), modelUpdate);

            }

        });

        loginLogout.setEnabled(true);
        this.add(loginLogout);

        this.addSeparator();

        JMenu summarySubMenu = new JMenu(Utils.getBundleString("CIS_Summary"));
        // The panel sits inside the submenu, so it shows when the submenu opens; its values come
        // from updateFieldsForCisMeshMenu.
        summaryPanel = new CisInfoPanel(true);
        summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
        summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);

        summarySubMenu.add(summaryPanel);

        this.add(summarySubMenu);

    }

    /**
     * In this form jump, loginLogout, viewMesh, summaryPanel and modelUpdate stay null, so only
     * header methods apply.
     */
    public CisMeshPopupMenu(int meshId) {

        currentId = meshId;

        titlePanel = new JPanel();
        titleLabel = new JLabel();

        titlePanel.add(titleLabel);
        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

        this.add(titlePanel);
        this.addSeparator();
    }

    public void updateFields() {

    }

    /**
     * Fills the summary from the cisMeshInfo stored earlier, so setSelectedMeshFromCisView must
     * run first. It needs the full constructor, because the other one never creates summaryPanel.
     */
    public void updateFieldsForCisMeshMenu(CisNode cisNode) {
        this.cisNode = cisNode;
        summaryPanel.setValues(cisMeshInfo);

    }

    public void setSelectedMeshFromCisView(CisMeshInfo ctrlMeshInfo) {
        this.cisMeshInfo = ctrlMeshInfo;
        // A null selection clears the title. Otherwise the menu is set up with meshUp false, so it
        // keeps the login text. For mesh id 5 the title becomes " Mesh : 5".
        if (cisMeshInfo == null) {
            titleLabel.setText("");
        } else {
            int meshId = cisMeshInfo.getMeshId();
            this.enableMeshMenu(meshId, false);
            titleLabel.setText(" Mesh : " + meshId);
        }
    }

    /**
     * Enables or disables the menu with <code>meshId</code> as title,
     * depending on whether it is running or not.
     *
     * @param meshId user mesh id, converted to the internal mesh id here
     * @param meshUp true if mesh is running.
     */
    public void enableMeshMenu(int meshId, boolean meshUp) {

        // A header-only menu has no action items to update.
        if (jump == null) {
            return;
        }

        meshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(meshId);
        // The pane is non-null only when the mesh is already open in the main panel.
        NmsMeshPanel meshPane = NmsMainPanel.getInstance().getMeshPane(meshId);

        // For example, if mesh 5 is not open, meshPane is null: jump is disabled and login is
        // enabled. Once the mesh is open, the reverse holds.
        jump.setEnabled(meshPane != null);

        NmsMainPanel.getInstance().getCisPane(currentId);

        if (meshUp == true) {
            loginLogout.setText(Utils.getBundleString("Logout_Of_Mesh..."));
            loginLogout.setIcon(new ImageIcon(ImageCollectionManager.getImage(87)));

            // The write-access text and icon follow whether the open pane currently holds the
            // read-write lock; with no pane it offers acquire.
            if (meshPane != null && meshPane.haveRwLock() == true) {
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

        loginLogout.setEnabled(meshPane == null);

    }

}
