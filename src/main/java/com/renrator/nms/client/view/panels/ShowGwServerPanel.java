/*
 * Builds a Swing panel that lists the gateway server groups of the current mesh on the left and
 * the interfaces of the selected group on the right. Buttons open modal-style config dialogs for
 * creating or editing a group and for linear redundancy settings. Group names, per-group
 * consistency flags and interfaces all come from the node collection fetched once for the current
 * mesh id. After each dialog returns, the head mesh config is re-read and initData rebuilds both
 * lists and the consistency map, restoring the previous selection where it still exists. The cell
 * renderer reads the same consistency map to paint inconsistent groups red.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.LinearRedundancyConfigUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Implementing TlvConstants puts that interface's constants in scope without qualification.
 */
public class ShowGwServerPanel extends javax.swing.JPanel implements TlvConstants
{
    /**
     * Captured once at construction, so the panel keeps showing this mesh even if the view's
     * current mesh changes later.
     */
    private int currentMeshId;

    /** Creates new form ShowGwServerPanel */
    public ShowGwServerPanel()
    {
        // The collection and head mesh config must be loaded before initData runs, which reads
        // them to fill the lists.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try
        {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
        }
        catch (Exception e)
        {
            // Any failure while loading is rethrown unchecked, so a panel is never built without a
            // node collection.
            throw new IllegalStateException("Unable to load node collection for mesh " + currentMeshId, e);
        }
        modelUpdate = NmsView.getInstance().getNmsMainPanel();
        // The models and the map are created before initComponents because it installs these
        // models in the JLists and the renderer it installs reads consistencyMap.
        groupListModel = new SortedListModel();
        interfaceListModel = new SortedListModel();
        consistencyMap = new HashMap<String, Boolean>();
        initComponents();
        initData();
        // For a single-family mesh, the generic new-group label goes on the matching button and
        // the other button is hidden, leaving one create button.
        if (nmsNodeCollection.isGeminiOnly())
        {
            newGeminiButton.setText(Utils.getBundleString("New_Gateway_Group..."));
            newTaurusButton.setVisible(false);
        }
        else if (nmsNodeCollection.isTaurusOnly())
        {
            newTaurusButton.setText(Utils.getBundleString("New_Gateway_Group..."));
            newGeminiButton.setVisible(false);
        }
    }

    /**
     * When isTaurusOnly is true, this constructor hides the 6xxx and linear redundancy buttons
     * regardless of what the collection reports about its node families; when false, all buttons
     * stay visible.
     */
    public ShowGwServerPanel(boolean isTaurusOnly)
    {
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try
        {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Unable to load node collection for mesh " + currentMeshId, e);
        }
        modelUpdate = NmsView.getInstance().getNmsMainPanel();
        groupListModel = new SortedListModel();
        interfaceListModel = new SortedListModel();
        consistencyMap = new HashMap<String, Boolean>();
        initComponents();
        initData();
        if (isTaurusOnly)
        {
            newTaurusButton.setText(Utils.getBundleString("New_Gateway_Group..."));
            newGeminiButton.setVisible(false);
            linearRedundancyButton.setVisible(false);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jPanel4 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        groupList = new javax.swing.JList();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        interfaceList = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        editButton = new javax.swing.JButton();
        linearRedundancyButton = new javax.swing.JButton();
        newTaurusButton = new javax.swing.JButton();
        newGeminiButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout());

        // One row with any number of columns and a 30 pixel gap, so the group list and the
        // interface list share the width equally.
        jPanel4.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel2.setText(Utils.getBundleString("Gateway_Groups"));
        jPanel2.add(jLabel2, BorderLayout.NORTH);

        // The minimum size lets both scroll panes shrink to 150 by 80 without collapsing when the
        // dialog is small.
        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));
        groupList.setModel(groupListModel);
        groupList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        groupList.setCellRenderer(new GatewayGroupCellRenderer());
        // A fixed prototype value makes the list size every cell from this 32-character string
        // instead of measuring each entry.
        groupList.setPrototypeCellValue("12345678901234567890123456789012");
        groupList.setVisibleRowCount(6);
        // Every selection change, including those made by setSelectedIndex in initData, refreshes
        // the interface list through updateRightList.
        groupList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                groupChanged(evt);
            }
        });

        jScrollPane1.setViewportView(groupList);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel2);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Interface_List"));
        jPanel3.add(jLabel3, BorderLayout.NORTH);

        jScrollPane2.setMinimumSize(new java.awt.Dimension(150, 80));
        interfaceList.setModel(interfaceListModel);
        // The prototype is sized for a group-style name followed by a port and a bracketed dotted
        // address, so typical interface strings fit without horizontal scrolling.
        interfaceList.setPrototypeCellValue("12345678901234567890123456789012 port 4   [255.255.255.255]");
        interfaceList.setVisibleRowCount(6);
        jScrollPane2.setViewportView(interfaceList);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel3);

        add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        editButton.setText(Utils.getBundleString("Edit_Gateway_Group..."));
        editButton.setToolTipText(Utils.getBundleString("Make_changes_to_or_delete_the_selected_group"));
        // Both new-group buttons share popupNewGroup, which tells them apart by the event source.
        editButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                popupEditGroup(evt);
            }
        });

        jPanel1.add(editButton);

        linearRedundancyButton.setText(Utils.getBundleString("Linear_Redundancy_Mode_Settings..."));
        linearRedundancyButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                linearBtnActionPerformed(evt);
            }
        });

        jPanel1.add(linearRedundancyButton);

        newTaurusButton.setText(Utils.getBundleString("New_3xxx_Gateway_Group"));
        newTaurusButton.setToolTipText(Utils.getBundleString("Create_a_new_gateway_group"));
        newTaurusButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                popupNewGroup(evt);
            }
        });

        jPanel1.add(newTaurusButton);

        newGeminiButton.setText(Utils.getBundleString("New_6xxx_Gateway_Group"));
        newGeminiButton.setToolTipText(Utils.getBundleString("Create_a_new_gateway_group"));
        newGeminiButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                popupNewGroup(evt);
            }
        });

        jPanel1.add(newGeminiButton);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

    } // </editor-fold>//GEN-END:initComponents

    /**
     * Creating a group is refused while any existing group is flagged inconsistent in
     * consistencyMap; otherwise a NewGwServerPanel of the button's type is shown in a
     * ConfigDialog. The lists are rebuilt afterwards even when no dialog was shown.
     */
    private void popupNewGroup(ActionEvent evt)
    {
        JButton addButton = (JButton) evt.getSource();
        // One false entry is enough to stop; an empty map (no groups) lets creation go ahead.
        for (Boolean gatewayIsConsistent : consistencyMap.values())
        {

            if (!gatewayIsConsistent)
            {
                JOptionPane.showMessageDialog(this, "Inconsistent gateway groups exist.  Use the \"Edit\" button\n" +
                        "to eliminate inconsistent groups before adding any new ones.", "Inconsistent Gateway Groups Present", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Interoperability value 1 is the only case treated as set here.
        boolean isInteropSet = mc.getMmc().getInterOperability() == 1;
        // 1 = 3xxx (Taurus) group, 2 = 6xxx (Gemini) group
        byte type = addButton == newTaurusButton ? (byte) 1 : (byte) 2;
        
        // The button source only ever yields type 1 or 2, so this test passes for either button in
        // both interoperability states.
        if ((isInteropSet && type != 0) || (!isInteropSet))
        {
            NewGwServerPanel newGwServerPanel = new NewGwServerPanel(type);
            // An empty node list only blocks the dialog when interoperability is 1; in other cases
            // the dialog opens even with zero available nodes.
            if (newGwServerPanel.getNodeCount() == 0 && (mc.getMmc().getInterOperability() == 1))
            {
                JOptionPane.showMessageDialog(this, "There are no nodes available for Gateway Group Configuration.", "Configuration Issue!", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                // Remembered so initData can restore the same row after the dialog closes.
                selectedGroupIndex = groupList.getSelectedIndex();

                String title = Utils.getBundleString("New_Gateway_Group");
                // Mixed meshes get a family-specific title so the user can tell which kind of
                // group is being created.
                if (!nmsNodeCollection.isGeminiOnly() && !nmsNodeCollection.isTaurusOnly())
                {
                    if (type == 1)
                        title = "New 3xxx Gateway Group";
                    else
                        title = "New 6xxx Gateway Group";

                }

                ConfigDialog configDialog = new ConfigDialog(Utils.getFrame(this), true, title, new NewGwServerPanel(type), modelUpdate);
                configDialog.setVisible(true);
            }
        }
        // Re-read after the dialog because it may have changed the mesh configuration held by the
        // collection.
        mc = nmsNodeCollection.getHeadMeshConfig();
        initData();
    }

    /**
     * Opens the edit dialog for the selected group; the node family passed to EditGwServerPanel is
     * worked out from the group name by GatewayServerGroupTools.
     */
    private void popupEditGroup(ActionEvent evt)
    {
        selectedGroupIndex = groupList.getSelectedIndex();
        String groupName = (String) groupList.getSelectedValue();
        // a group holds at most 8 gateway interfaces; tell the user when the limit is reached
        if (interfaceListModel.size() > 7)
        {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("The_maximum_limit_of_Gateway_Interfaces_for_the_Gateway_Group_has_been_configured.") + "\n"
                    + Utils.getBundleString("If_you_wish_to_add_another_Gateway_Interface,_an_existing_Interface_needs_to_be_deleted."), Utils.getBundleString("Maximum_Interface_Added"), JOptionPane.INFORMATION_MESSAGE);
        }
        // determine if this needs to be taurus only
        boolean isTaurusNodeType = GatewayServerGroupTools.getGwServerGroupConfigForTaurus(groupName, nmsNodeCollection);
        ConfigDialog configDialog = new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("Edit_Gateway_Group"), new EditGwServerPanel(groupName, isTaurusNodeType), modelUpdate);

        configDialog.setVisible(true);


        // Refresh after the dialog so edits or a deleted group show up, and initData clamps the
        // saved index if the list shrank.
        mc = nmsNodeCollection.getHeadMeshConfig();
        initData();

    }

    private void groupChanged(javax.swing.event.ListSelectionEvent evt)
    {
        updateRightList();
    }

    /**
     * Refuses linear redundancy when hybrid trunking is on in the active gateway server; otherwise
     * it either opens a conflict reconcile dialog or the normal linear redundancy dialog for the
     * selected group.
     */
    private void linearBtnActionPerformed(java.awt.event.ActionEvent evt)
    {
        selectedGroupIndex = groupList.getSelectedIndex();
        String groupName = (String) groupList.getSelectedValue();
        // The same fixed name is passed to every LinearRedundancyConfigUtil call below, so all
        // lookups refer to one linear group.
        String lgName = "Linear Redundancy Group";
        NmsNode node = null;
        // Each node that is up, a gateway server and not a standby overwrites node, so the last
        // such node in iteration order is the one checked.
        for (NmsNode nmsNode : nmsNodeCollection.values())
        {
            if (nmsNode.isNodeUp() && (!nmsNode.isStandbyGwServer()) && nmsNode.isGwServer())
            {
                node = nmsNode;
            }
        }
        boolean hybridVlanEnabled = false;
        // With no matching node, hybridVlanEnabled stays false and the code goes straight to the
        // conflict check.
        if (node != null)
        {
            if (node instanceof GeminiNmsNode)
            {
                GeminiNodeSysConfig gnsc = (GeminiNodeSysConfig) node.getNodeSysConfig();
                if (gnsc.getGeminiMiscConfig().getHybridVlanState() == 1)
                    hybridVlanEnabled = true;
            }
            else if (node instanceof LeoNmsNode)
            {
                LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig) node.getNodeSysConfig();
                // Ports 0 through 3 are read; the flag becomes true if any port's trunk value is
                // 1, for example trunk values 0, 0, 1, 0 give true.
                for (int i = 0; i < 4; i++)
                {
                    // set if hybrid trunk is enabled on any port
                    hybridVlanEnabled |= (leoNodeSysConfig.getHybridTrunk()[i].getTrunk() == 1);
                }
            }
        }
        if (hybridVlanEnabled)
        {
            JOptionPane.showMessageDialog(this, "Hybrid Trunk is confiured on " + node.toString()
                    + "\n" + "Cannot Configure Linear Redundancy when " + "Hybrid Trunk is configured in the Gateway Server.",
                    "Configuration Error",
                    JOptionPane.INFORMATION_MESSAGE);

            return;
        }
        else
        {
            // A conflict leads to a yes/no prompt; answering no leaves the configuration untouched
            // and opens no dialog.
            if (LinearRedundancyConfigUtil.isConflictPresentInLinearRedundancyConfig(groupName, lgName, nmsNodeCollection))
            {
                int result = JOptionPane.showConfirmDialog(this, "Conflict present in the selected Gateway Group." +
                        "Do you wish to resolve and proceed with Configuration", "Selection Error", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION)
                {
                    LinearRedundancyConfigUtil.getLgUsedIpArray(groupName, lgName, nmsNodeCollection);
                    // The hash groups nodes under integer keys and is handed, together with the
                    // conflicting nodes, to the reconcile panel.
                    HashMap<Integer, ArrayList<NmsNode>> hashList = LinearRedundancyConfigUtil.calculateLgCfgHash(groupName, lgName, nmsNodeCollection);
                    LinearRedundancyConfigUtil.getGwiNodes(groupName, nmsNodeCollection);
                    ArrayList<NmsNode> conflictArray = LinearRedundancyConfigUtil.getConflictNodes(groupName, lgName, nmsNodeCollection);
                    ConfigDialog dialog = new ConfigDialog(Utils.getFrame(this), true, "Linear Redundancy Conflict!", new LinearRedundancyReconcilePanel(currentMeshId, conflictArray, hashList), modelUpdate);
                    // The size is set explicitly before the dialog is shown.
                    dialog.setSize(650, 350);
                    dialog.setVisible(true);
                }

            }
            else
            {
                ConfigDialog configDialog = new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("Linear_Redundancy_Configuration"), new LinearRedundancyPanel(groupName, lgName,
                        LinearRedundancyConfigUtil.getGwiNodes(groupName, lgName, nmsNodeCollection)), modelUpdate);
                configDialog.setVisible(true);
            }
        }
    }

    /**
     * Rebuilds the group list and consistencyMap from scratch from the node collection, then
     * restores a selection and refreshes the interface list. The constructors and every dialog
     * handler call it, so both lists always reflect the latest collection state.
     */
    private void initData()
    {
        groupListModel.clear();
        consistencyMap.clear();
        // we should get collections of just servers

        GatewayServerConfig curGroupConfig = null;
        String name;
        // Names come from a HashSet, so each group name appears once in the model.
        HashSet<String> gwServerGroups = GatewayServerGroupTools.getGroupNames(nmsNodeCollection);
        for (String s : gwServerGroups)
        {
            name = s;
            groupListModel.addElement(name);
            // The flag stored here drives both the red text in the renderer and the creation block
            // in popupNewGroup.
            consistencyMap.put(name, GatewayServerGroupTools.isGwServerGroupConsistent(name, nmsNodeCollection));

        }
        // At eight or more groups both create buttons are disabled.
        if (gwServerGroups.size() >= 8)
        {
            newTaurusButton.setEnabled(false);
            newGeminiButton.setEnabled(false);
        }

        // Select the first group if none was selected, otherwise restore the previous selection
        if (groupListModel.getSize() != 0)
        {
            // selectedGroupIndex starts at 0 by default, so the first build selects row 0 through
            // the next branch; it is negative only when a handler saved it while nothing was
            // selected.
            if (selectedGroupIndex < 0)
        {
            groupList.setSelectedIndex(0);
        }
            else if (selectedGroupIndex < groupListModel.getSize())
        {
            groupList.setSelectedIndex(selectedGroupIndex);
        }
        else
        {
            // A saved index past the end, for example 3 after a delete left three groups, selects
            // the last row, index 2.
            groupList.setSelectedIndex(groupListModel.getSize() - 1);
        }

        }
        // Called directly because an empty group list fires no selection event, and the interface
        // list and Edit button still need resetting.
        updateRightList();
    }

    private void updateRightList()
    {
        // Clearing here covers the null-selection case, where showGroupInterfaces is skipped and
        // the list must end up empty.
        interfaceListModel.clear();

        String groupName = (String) groupList.getSelectedValue();
        if (groupName != null)          // may be null when deleting
        {
            showGroupInterfaces(groupName);  // model has been cleared in showGroupInterfaces()
        }

        enableDisableEditButton();
    }

    /**
     * Fills the interface model with one display string per interface of the named group, in the
     * order GatewayServerGroupTools returns them.
     */
    private void showGroupInterfaces(String groupName)
    {
        interfaceListModel.clear();

        // get right list collection from nmscoll
        ArrayList<EthernetShortcutParams> interfaceCollection = GatewayServerGroupTools.getGwServerGroupInterfaces(groupName, nmsNodeCollection);

        // then list them in spin win
        for (EthernetShortcutParams shortcut : interfaceCollection)
        {
            String interfaceString = shortcut.getInterfaceString(nmsNodeCollection);
            interfaceListModel.addElement(interfaceString);
        }
    }

    private void enableDisableEditButton()
    {
        // Edit is only usable while a group is selected, so popupEditGroup always gets a selected
        // group name when triggered by the button.
        editButton.setEnabled(groupList.getSelectedValue() != null);

    }

    /**
     * Shows the panel in a StatusDialog on the event dispatch thread; the constructor still needs
     * NmsView and RenratorNMS to supply a current mesh and its collection.
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                StatusDialog configDialog = new StatusDialog(new javax.swing.JFrame(), true, "Groups", new ShowGwServerPanel());
                configDialog.setVisible(true);
            }
        });
    }


    /**
     * Draws each group name black when consistencyMap holds true for it and red when the entry is
     * false or missing, keeping the list's normal selection background.
     */
    class GatewayGroupCellRenderer extends DefaultListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            Color textColor;
            String listStr = value.toString();

            // The null check comes first because unboxing a missing entry would throw; a missing
            // name is drawn as inconsistent.
            if (consistencyMap.get(listStr) != null &&
                    consistencyMap.get(listStr))
            {
                textColor = Color.black;
            }
            else
            {
                textColor = Color.RED;
            }

            setComponentOrientation(list.getComponentOrientation());
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(textColor);
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(textColor);
            }

            // Set the icon and text.
            if (value instanceof Icon)
            {
                setIcon((Icon) value);
                setText("");
            }
            else
            {
                setIcon(null);
                setText((value == null) ? "" : value.toString());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // noFocusBorder is the empty border inherited from DefaultListCellRenderer, used so
            // only the focused cell shows the look-and-feel highlight.
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

            return this;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton editButton;
    private javax.swing.JList groupList;
    private javax.swing.JList interfaceList;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton linearRedundancyButton;
    private javax.swing.JButton newGeminiButton;
    private javax.swing.JButton newTaurusButton;
    // End of variables declaration//GEN-END:variables
    private NmsNodeCollection nmsNodeCollection = null;
    /**
     * Replaced after each dialog so the interoperability check in popupNewGroup uses the current
     * settings.
     */
    private MeshwideConfig mc;
    private SortedListModel groupListModel;            // data model for list of available groups
    private SortedListModel interfaceListModel;
    private IModelUpdate modelUpdate;
    /**
     * Row index saved before opening a dialog and restored, or clamped to the last row, by
     * initData.
     */
    private int selectedGroupIndex;
    /**
     * Maps each group name to whether GatewayServerGroupTools judged the group consistent; rebuilt
     * on every initData.
     */
    private HashMap<String, Boolean> consistencyMap;
}
