/*
 * Shows a controller's meshes in a table and lets the user edit, for one chosen mesh at a time,
 * the list of other mesh IDs it is bridged to. The constructor copies the controller's mesh map
 * and each mesh's bridge list into an unchanged baseline map and an editable map. A table click
 * picks the editable list, and the Add, Remove and Remove All handlers change only that list and
 * the list model on screen. When doOk runs, it compares the baseline with the edited lists for
 * each mesh and applies only the removed and added entries to the controller's live lists.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.model.ViewControllerMeshTunnelInfoTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshServerConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshList;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

/**
 * Rows shown and lists edited are keyed by the decimal mesh ID string, so IDs typed by the user
 * are turned back into that same form before any lookup.
 */
public class ControllerMeshBridgePanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants {

    /**
     * Copy of the controller's mesh map taken in initData; it supplies the table rows and the set
     * of IDs that cannot be used as bridge entries.
     */
    private HashMap<String, ControllerMeshInfo> originalMeshInfoMap = new HashMap<String, ControllerMeshInfo>();

    /**
     * Bridge lists as they were when the panel opened, one for each mesh whose isMeshInfo is true;
     * doOk uses them as the baseline for its diff.
     */
    private HashMap<String, NeighborMeshList> origBridgeInfoMap = new HashMap<String, NeighborMeshList>();

    /**
     * Editable bridge lists with the same keys as the baseline; the Add and Remove handlers change
     * these lists through neighborMeshList.
     */
    private HashMap<String, NeighborMeshList> newBridgeInfoMap = new HashMap<String, NeighborMeshList>();

    private SortedListModel bridgeListModel = new SortedListModel();

    /**
     * The entry of newBridgeInfoMap for the mesh picked in the table, held by reference so edits
     * go straight into that map; each handler refuses to act while it is still null.
     */
    private NeighborMeshList neighborMeshList = null;

    private ControllerNode controllerNode;

    public ControllerMeshBridgePanel(ControllerNode ctrlNode) {
        controllerNode = ctrlNode;
        // Built before initComponents because the table panel is created from this model; both
        // maps are still empty here, so the model starts with zero rows until initData calls
        // updateTable.
        viewCtrlMeshTunnelInfoTableModel = new ViewControllerMeshTunnelInfoTableModel(getStringArray());
        initComponents();
        // Same object as meshTunnelsPanel, cast once for table calls; it must be set before
        // initData, which reads its table.
        meshTunnelsTablePanel = (RenratorJTablePanel)meshTunnelsPanel;
        meshTunnelsTablePanel.setColumnWidthAndTooltips();
        // Single selection, so one click picks exactly one mesh whose bridge list is loaded.
        meshTunnelsTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        initData();
        addValidation();
    }

    private void initComponents() {
        meshTunnelsPanel = new RenratorJTablePanel(viewCtrlMeshTunnelInfoTableModel);
        jPanel6 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        meshList = new JList<>();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        removeBtn = new JButton();
        removeAllBtn = new JButton();
        jPanel7 = new JPanel();
        meshidlabel = new JLabel();
        meshIdTextField = new JTextField();
        meshIdRangeLabel = new JLabel();
        addButton = new JButton();

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        setPreferredSize(new Dimension(463, 391));
        setLayout(new BorderLayout());

        meshTunnelsPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Mesh_Tunnels")));
        meshTunnelsPanel.setPreferredSize(new Dimension(360, 230));
        add(meshTunnelsPanel, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new BorderLayout());

        jLabel1.setText(ControllerGuiUtils.getBundleString("Mesh(s)_in_Bridge_:"));
        jPanel3.add(jLabel1, BorderLayout.NORTH);

        // The JList shows bridgeListModel, which the handlers keep in step with neighborMeshList.
        meshList.setModel(bridgeListModel);
        meshList.setVisibleRowCount(4);
        jScrollPane1.setViewportView(meshList);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        jPanel4.setLayout(new BorderLayout());

        jPanel5.setLayout(new GridLayout(0, 1));

        removeBtn.setText(ControllerGuiUtils.getBundleString("Remove"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        jPanel5.add(removeBtn);

        removeAllBtn.setText(ControllerGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });

        jPanel5.add(removeAllBtn);

        jPanel4.add(jPanel5, BorderLayout.SOUTH);

        jPanel2.add(jPanel4, BorderLayout.EAST);

        jPanel6.add(jPanel2, BorderLayout.CENTER);

        jPanel7.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("New_Mesh_Entry")));

        meshidlabel.setText(ControllerGuiUtils.getBundleString("Mesh_ID_:"));
        jPanel7.add(meshidlabel);

        meshIdTextField.setColumns(4);
        jPanel7.add(meshIdTextField);

        // This range is the one the Add handler enforces.
        meshIdRangeLabel.setText("  (1-254)");
        jPanel7.add(meshIdRangeLabel);

        addButton.setText(ControllerGuiUtils.getBundleString("Add"));
        addButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        jPanel7.add(addButton);

        jPanel6.add(jPanel7, BorderLayout.SOUTH);

        add(jPanel6, BorderLayout.SOUTH);
    }

    /**
     * Checks that a mesh is picked and the typed ID is valid and unused, then adds it as a key of
     * the picked bridge list and to the list on screen.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (neighborMeshList == null) {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("No_Mesh_selected"), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        String homeMeshIdStr = meshIdTextField.getText().toString();
        int meshIdInt;
        try {
            // Parsing then rebuilding the string gives the canonical key form, so an input of
            // "007" is stored and compared as "7".
            meshIdInt = Integer.parseInt(homeMeshIdStr);
            homeMeshIdStr = meshIdInt + "";

            if ((meshIdInt < 1) || (meshIdInt > 254)) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Mesh_ID") + " " + meshIdInt + " " + ControllerGuiUtils.getBundleString("is_out_of_range."), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Mesh_ID_is_invalid."), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Loops over every mesh of the controller, including ones without mesh info, so a bridge
        // entry can never reuse the ID of a configured mesh.
        for (String meshIdStr : originalMeshInfoMap.keySet()) {
            int meshIdValue = Integer.parseInt(meshIdStr);

            if (meshIdInt == meshIdValue) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Mesh_ID") + " " + meshIdInt + " " + ControllerGuiUtils.getBundleString("is_already_added_in_Controller-Mesh_Tunnel_Configuration."), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            NeighborMeshList newNbrMeshList = newBridgeInfoMap.get(meshIdStr);
            // The count limit applies only to the list being edited: if it already holds 8
            // entries, a ninth is rejected.
            if (neighborMeshList.equals(newNbrMeshList)) {
                if (newNbrMeshList.size() >= 8) {
                    JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("You_cannot_configure_more_than") + " " + 8 + " " + ControllerGuiUtils.getBundleString("Mesh_Bridges_for") + " " + meshIdStr + " " + ControllerGuiUtils.getBundleString("Mesh"), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // Meshes skipped in initData have no entry here, so the list can be null.
            if (newNbrMeshList != null) {
                for (String homeIdStr : newNbrMeshList.keySet()) {
                    newNbrMeshList.get(homeIdStr).getMeshId();
                    // Rejects an ID already bridged to any mesh, the picked one included.
                    int homeMeshId = Integer.parseInt(homeIdStr);
                    if (meshIdInt == homeMeshId) {
                        JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Mesh_Id") + " " + homeMeshId + " " + ControllerGuiUtils.getBundleString("is_already_added_in_a_Mesh_Bridge_Configuration,_for_Mesh") + meshIdStr, ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
        }

        if (neighborMeshList.containsKey(homeMeshIdStr) == false) {
            // A blank entry is enough here because only the key is read later; doOk builds the
            // full entry with mesh and home IDs.
            NeighborMeshInfo nbrMeshInfo = new NeighborMeshInfo();
            neighborMeshList.put(homeMeshIdStr, nbrMeshInfo);
            bridgeListModel.add(homeMeshIdStr);
        }

        meshIdTextField.setText("");
    }

    private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
        if (neighborMeshList == null) {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("No_Mesh_selected"), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Asks for confirmation before anything changes; any answer other than Yes leaves the list
        // as it was.
        int check = JOptionPane.showConfirmDialog(this, " " + ControllerGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_all_meshes?"), ControllerGuiUtils.getBundleString("Remove_Meshes"), JOptionPane.YES_NO_OPTION);
        if (check != JOptionPane.YES_OPTION) {
            return;
        }

        // Searches the editable map for the list matching the selection with equals and clears it
        // in place, so the key stays and doOk sees an empty list instead of a missing one.
        for (String homeMeshId : newBridgeInfoMap.keySet()) {
            NeighborMeshList nbrList = newBridgeInfoMap.get(homeMeshId);
            if (nbrList.equals(neighborMeshList)) {
                nbrList.clear();
                break;
            }
        }

        bridgeListModel.removeAllElements();
    }

    /**
     * Removes the selected bridge ID from the picked list and from the list model; both guards
     * show an error and change nothing.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
        if (neighborMeshList == null) {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("No_Mesh_selected"), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (meshList.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("No_Mesh_Bridge_selected"), ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The list holds key strings, so toString gives the exact key to remove.
        String homeMeshId = meshList.getSelectedValue().toString();
        if (neighborMeshList.containsKey(homeMeshId)) {
            neighborMeshList.remove(homeMeshId);
        }

        if (bridgeListModel.contains(homeMeshId)) {
            bridgeListModel.removeElement(homeMeshId);
        }
    }

    /**
     * Fills the baseline and editable maps from the controller, hooks the table click and loads
     * the table rows.
     */
    private void initData() {
        // HashMap.clone is shallow, so the map is new but its ControllerMeshInfo values are the
        // controller's own objects.
        originalMeshInfoMap = (HashMap<String, ControllerMeshInfo>)controllerNode.getControllerSysConfig().getControllerMeshMap().clone();
        for (String meshIdStr : originalMeshInfoMap.keySet()) {
            ControllerMeshInfo origCmi = originalMeshInfoMap.get(meshIdStr);
            if (!origCmi.isMeshInfo()) {
                continue;
            }
            // The edits never reach the controller's own list, because the baseline and editable
            // maps each receive a further clone of this copy.
            NeighborMeshList origNbrMeshList = (NeighborMeshList)(origCmi.getNeighborMeshList().clone());

            origBridgeInfoMap.put(meshIdStr, (NeighborMeshList)(origNbrMeshList.clone()));
            newBridgeInfoMap.put(meshIdStr, (NeighborMeshList)(origNbrMeshList.clone()));
        }

        JTable table = meshTunnelsTablePanel.getTable();

        // Uses mousePressed, so the bridge list follows the row as soon as the button goes down.
        table.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                meshBridgeTableMouseClicked(evt);
            }
        });
        updateTable();
    }

    private void addValidation() {
        AbstractDocument meshIdDoc = (AbstractDocument)meshIdTextField.getDocument();
        // The 3-character digit filter narrows the input, but the Add handler still rejects empty
        // text and values such as 0 or 999.
        meshIdDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    }

    /**
     * Loads the bridge list of the clicked mesh into neighborMeshList and the list model.
     */
    private void meshBridgeTableMouseClicked(java.awt.event.MouseEvent evt) {
        int selected = meshTunnelsTablePanel.getTable().getSelectedRow();

        // Cleared first, so the list on screen never mixes entries from two meshes.
        bridgeListModel.clear();

        // Turns the view row into a model row, since sorting can change the row order; column 0
        // holds the mesh ID string used as map key.
        selected = meshTunnelsTablePanel.getSorter().modelIndex(selected);
        String selectedItem = viewCtrlMeshTunnelInfoTableModel.getValueAt(selected, 0).toString();
        for (String meshId : newBridgeInfoMap.keySet()) {
            if (meshId.equals(selectedItem)) {
                // Keeps a reference, not a copy, so later Add and Remove edits change
                // newBridgeInfoMap directly.
                neighborMeshList = newBridgeInfoMap.get(meshId);
                for (String nbrMeshId : neighborMeshList.keySet()) {
                    bridgeListModel.add(nbrMeshId);
                }
            }
        }
    }

    /**
     * Rebuilds all rows from the maps and signals that the whole table has changed.
     */
    private void updateTable() {
        viewCtrlMeshTunnelInfoTableModel.updateTable(getStringArray());
        viewCtrlMeshTunnelInfoTableModel.fireTableDataChanged();
    }

    /**
     * Builds one row per mesh with mesh info: the mesh ID, then three addresses from the gateway
     * server config or the tunnel config.
     */
    private String[][] getStringArray() {
        // Row count comes from the baseline map, which initData fills with the same isMeshInfo
        // filter used below; with 3 meshes of which 2 have mesh info, the result has 2 rows.
        String[][] data = new String[origBridgeInfoMap.size()][4];
        int row = 0;
        for (ControllerMeshInfo cmi : originalMeshInfoMap.values()) {
            if (!cmi.isMeshInfo()) {
                continue;
            }
            data[row][0] = cmi.getMeshId() + "";
            // Picks the gateway server addresses or the tunnel addresses for columns 1 to 3, based
            // on the controller type.
            if (controllerNode.getControllerSysConfig().isLeoGatewayController()) {
                ControllerMeshServerConfig cmsc = cmi.getCtrlMeshServerConfig();
                data[row][1] = RenratorIpAddress.getIpAddressString(cmsc.getGwSrvPriIp());
                data[row][2] = RenratorIpAddress.getIpAddressString(cmsc.getGwSrvIpMask());
                data[row][3] = RenratorIpAddress.getIpAddressString(cmsc.getGwSrvDefaultGwIp());
            } else {
                ControllerMeshTunnelConfig cmtc = cmi.getCtrlMeshTunnelConfig();
                data[row][1] = RenratorIpAddress.getIpAddressString(cmtc.getRemoteIpAddr());
                data[row][2] = RenratorIpAddress.getIpAddressString(cmtc.getSubNetMask());
                data[row][3] = RenratorIpAddress.getIpAddressString(cmtc.getGatewayIpAddr());
            }
            row++;
        }
        return data;
    }

    private void removeFromBridgeConfig(NeighborMeshList nbrMeshList, String homeMeshId) {
        nbrMeshList.deleteNeighborMeshInfo(homeMeshId);
    }

    /**
     * Creates an entry whose mesh ID is the owning mesh and whose home mesh ID is the parsed key,
     * and stores it under that key.
     */
    private void addToBridgeConfig(NeighborMeshList nbrMeshList, String homeMeshIdStr, int meshId) {
        int homeMeshId = Integer.parseInt(homeMeshIdStr);
        NeighborMeshInfo nbrMeshInfo = new NeighborMeshInfo();
        nbrMeshInfo.setMeshId(meshId);
        nbrMeshInfo.setHomeMeshId(homeMeshId);
        nbrMeshList.addNeighborMeshInfo(homeMeshIdStr, nbrMeshInfo);
    }

    /**
     * Writes the bridge edits into the controller's live lists as a diff, so entries present both
     * before and after are left untouched.
     */
    @Override
    public boolean doOk(Object obj) {
        HashMap<String, ControllerMeshInfo> actualCtrlMeshInfoMap = controllerNode.getControllerSysConfig().getControllerMeshMap();
        // Apply bridge entries removed and added since the panel was opened
        for (String meshIdStr : actualCtrlMeshInfoMap.keySet()) {
            ControllerMeshInfo actualCtrlMeshInfo = actualCtrlMeshInfoMap.get(meshIdStr);
            NeighborMeshList actualNbrMeshList = actualCtrlMeshInfo.getNeighborMeshList();
            int meshId = Integer.parseInt(meshIdStr);
            NeighborMeshList origNbrMeshList = origBridgeInfoMap.get(meshIdStr);
            NeighborMeshList newNbrMeshList = newBridgeInfoMap.get(meshIdStr);
            // Meshes without a baseline, such as those without mesh info when the panel opened,
            // are not changed.
            if (origNbrMeshList == null) {
                continue;
            }

            // For mesh 2 with baseline {3, 5} and edited list {5, 9}, this loop deletes 3 and the
            // next adds 9 with mesh ID 2 and home mesh ID 9.
            for (String homeMeshIdStr : origNbrMeshList.keySet()) {
                if (((newNbrMeshList != null) && newNbrMeshList.containsKey(homeMeshIdStr))) {
                    continue;
                }
                removeFromBridgeConfig(actualNbrMeshList, homeMeshIdStr);
            }

            if (newNbrMeshList != null) {
                for (String homeMeshIdStr : newNbrMeshList.keySet()) {
                    if (origNbrMeshList.containsKey(homeMeshIdStr)) {
                        continue;
                    }
                    addToBridgeConfig(actualNbrMeshList, homeMeshIdStr, meshId);
                }
            }
        }
        // Records the edited node and the current mesh ID in the fields inherited from the base
        // panel.
        config = controllerNode;
        configMeshId = NmsView.getInstance().getCurrentMeshId();
        return true;
    }

    /**
     * Nothing needs undoing, because the handlers only change the panel's cloned lists and only
     * doOk writes to the controller.
     */
    @Override
    public void doCancel(Object o) {
    }

    private JButton addButton;

    private JLabel jLabel1;

    private JPanel jPanel2;

    private JPanel jPanel3;

    private JPanel jPanel4;

    private JPanel jPanel5;

    private JPanel jPanel6;

    private JPanel jPanel7;

    private JScrollPane jScrollPane1;

    private JLabel meshIdRangeLabel;

    private JTextField meshIdTextField;

    /**
     * Raw JList holding the bridge ID strings of bridgeListModel.
     */
    private JList meshList;

    private JPanel meshTunnelsPanel;

    private JLabel meshidlabel;

    private JButton removeAllBtn;

    private JButton removeBtn;

    /**
     * Typed reference to the same panel as meshTunnelsPanel.
     */
    private RenratorJTablePanel meshTunnelsTablePanel;

    private ViewControllerMeshTunnelInfoTableModel viewCtrlMeshTunnelInfoTableModel;
}
