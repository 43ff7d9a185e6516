/*
 * Shows a scrollable check-box tree of APs built from a controller node and reports which AP nodes
 * are checked. The root is filled by refreshTreeModel and the tree is handed to an
 * ApCheckTreeManager. getSelectedAps walks the tree breadth-first and collects the values of
 * selected nodes of types 2 and 3, and doOk refuses to close while that list is empty.
 */
package com.renrator.nms.ap.client.tpc.view.panels;

import com.renrator.nms.ap.client.tpc.ApCheckTreeManager;
import com.renrator.nms.ap.client.tpc.ApTreeNode;
import com.renrator.nms.ap.client.tpc.ApTreeNodeInfo;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * <p>Displays the AP tree with check boxes and returns the AP info of the checked AP nodes.</p>
 */
public class ApTreeSelectionPanel extends JPanel implements IModelUpdate, OkCancelInterface {

    private JTree apTree;

    private static ApTreeSelectionPanel instance = null;
    private ApTreeNode root;
    private ApCheckTreeManager checkTreeManager;

    private ControllerNode controllerNode;

    public ApTreeSelectionPanel(ControllerNode cNode) {
        controllerNode = cNode;
        createApTreePanel();
    }

    private void createApTreePanel() {
        root = new ApTreeNode("AP Groups");
        root.refreshTreeModel(controllerNode);

        apTree = new JTree(root);
        // The manager is kept in a field, so it stays referenced for as long as the panel exists.
        checkTreeManager = new ApCheckTreeManager(apTree);       

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(apTree);
        scrollPane.setMinimumSize(new Dimension(175, 225));

        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);

        this.setPreferredSize(new Dimension(400, 450));

    }

    /**
     * Only repaints; the tree model is not rebuilt from the controller node here.
     */
    public void modelUpdated() {
        this.repaint();
    }

    public static void main(String[] args) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ApTreeSelectionPanel aptcp = new ApTreeSelectionPanel(null);

                Frame topFrame = NmsView.getInstance();
                new ConfigDialog(topFrame, true, "AP Selection Panel", aptcp, null).setVisible(true);

            }
        });

    }

    /**
     * Builds a new list on each call from the nodes' current check state, so the result follows
     * tree level order from the root downward.
     */
    public ArrayList<ControllerApInfo> getSelectedAps() {
        ArrayList<ControllerApInfo> selectedArray = new ArrayList<ControllerApInfo>();

        Enumeration e = root.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            ApTreeNode node = (ApTreeNode) e.nextElement();

            // The instanceof test guards the casts below by skipping nodes whose user object is
            // not an ApTreeNodeInfo.
            if (node.isSelected() && node.getUserObject() instanceof ApTreeNodeInfo) {
                ApTreeNodeInfo nodeInfo = (ApTreeNodeInfo) node.getUserObject();

                // node types 3 and 2 carry a ControllerApInfo
                if (nodeInfo.getType() == 3 || nodeInfo.getType() == 2) {

                    ControllerApInfo ctrlApInfo = (ControllerApInfo) ((ApTreeNodeInfo) node.getUserObject()).getValue();
                    selectedArray.add(ctrlApInfo);
                }
            }

        }

        return selectedArray;
    }

    public int getConfigMeshId() {
        return 0;
    }

    public boolean doOk(Object o) {
        // Only checks that the selection is non-empty; the list is not kept, so callers must call
        // getSelectedAps again to get it.
        ArrayList<ControllerApInfo> selectedAps = getSelectedAps();
        if (selectedAps.size() == 0) {
            JOptionPane.showMessageDialog(this, "No APs are selected", "No APs Selected", JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    public void doCancel(Object o) {
    }

    public int getDelayTime() {
        return 0;
    }

    public Object getConfig() {
        return null;
    }

}
