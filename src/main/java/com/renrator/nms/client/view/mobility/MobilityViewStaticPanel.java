/*
 * Implements the static-nodes step of the mobility view wizard: a mesh list, a table of candidate
 * static nodes for the selected mesh, and a table of nodes chosen for the view. initData loads the
 * nodes already saved in the MobilityViewConfig into selectedNodeInfoMap, then pulls each mesh's
 * nodes from the remote collection, keeping only nodes that are neither mobile nor gateway
 * servers. Selecting a mesh, or ticking an Add or Remove checkbox, moves entries between the two
 * serial-keyed maps that the two table models were constructed with, and then rebuilds both
 * tables. allowNext and executeAtFinish ask the user to confirm an empty selection, then pass the
 * chosen nodes to the wizard settings or write them back into the config.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeSysConfig;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class MobilityViewStaticPanel extends WizardPage implements NodeWizardInterface {

    /**
     * Holds the saved static node list; when it is null, nothing is preloaded and executeAtFinish
     * writes nothing back.
     */
    private MobilityViewConfig mobViewConfig;
    private RenratorMeshCollection ftMeshCollection;

    //UIresources
    private JPanel displayPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JList meshList;
    private JPanel nodesPanel;
    //data resources
    private HashMap<Integer, ArrayList<NmsNode>> meshAndNodesMap;
    private SortedListModel viewListModel;
    private RenratorJTablePanel nodesFtJTablePanel;
    private MobilityViewNodesTableModel nodesTableModel;
    private RenratorJTablePanel selectedFtJTablePanel;
    private MobilityViewNodesTableModel selectedTableModel;
    /**
     * Candidate nodes keyed by serial string. getNodesData clears and refills it for the selected
     * mesh, so after a refresh it holds only that mesh's unchosen nodes.
     */
    private HashMap<String, NodeInfoParam> addNodeInfoMap;
    /**
     * Chosen static nodes keyed by serial string; this map, not the table, is what allowNext and
     * executeAtFinish hand on.
     */
    private HashMap<String, NodeInfoParam> selectedNodeInfoMap;

    /** Creates new form MobilityViewStaticPanel */
    public MobilityViewStaticPanel(MobilityViewConfig mobViewConfig, RenratorMeshCollection ftCollection) {
        this.mobViewConfig = mobViewConfig;
        this.ftMeshCollection = ftCollection;
        this.viewListModel = new SortedListModel();
        this.addNodeInfoMap = new HashMap();
        this.selectedNodeInfoMap = new HashMap();
        nodesTableModel = new MobilityViewNodesTableModel(addNodeInfoMap, MobilityViewNodesTableModel.VIEW_TABLE_ADD_OPP);
        selectedTableModel = new MobilityViewNodesTableModel(selectedNodeInfoMap, MobilityViewNodesTableModel.VIEW_TABLE_REM_OPP);
        // initComponents builds the RenratorJTablePanels from the models, so it runs after them.
        // initData needs those panels for its column setup, so it runs last.
        initComponents();
        // The components were created as RenratorJTablePanels, so these casts recover the
        // table-panel type needed for getTable and fireTableDataChanged.
        selectedFtJTablePanel = (RenratorJTablePanel) displayPanel;
        nodesFtJTablePanel = (RenratorJTablePanel) nodesPanel;

        initData();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        meshList = new javax.swing.JList();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        nodesPanel = new RenratorJTablePanel(nodesTableModel, false);
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        displayPanel = new RenratorJTablePanel(selectedTableModel, false);

        setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(400, 100));
        jPanel1.setMinimumSize(new java.awt.Dimension(400, 200));
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 200));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        meshList.setModel(viewListModel);
        meshList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                meshListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(meshList);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.WEST);

        jLabel1.setText(Utils.getBundleString("Mesh_List"));
        jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);

        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel2.setText(Utils.getBundleString("Available_Static_nodes"));
        jPanel3.add(jLabel2, java.awt.BorderLayout.NORTH);
        jPanel3.add(nodesPanel, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Selected_Static_Nodes"));
        jPanel4.add(jLabel3, java.awt.BorderLayout.NORTH);
        jPanel4.add(displayPanel, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.CENTER);

    }

    /**
     * Ignores events that leave the list with no selection; otherwise it rebuilds the candidate
     * table for the newly selected mesh and refreshes the chosen table.
     */
    private void meshListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        if (!meshList.isSelectionEmpty()) {
            updateMeshNodesTable();
            updateSelectedMobNodesTable();
        }
    }

    public void initData() {
        try {
            if (mobViewConfig != null) {

                // Preloaded entries carry the saved location values. Later refreshes keep those
                // values while the serial is unchanged, because getSelectedNodesData updates the
                // existing param in place.
                ArrayList<NodeInfo> nodeList = mobViewConfig.getStaticNodeList();
                if (nodeList != null) {
                    // Adding the existing static nodes in MobilityViewConfig
                    for (NodeInfo nodeInfo : nodeList) {
                        NodeInfoParam param = new NodeInfoParam();
                        param.setNodeIp(nodeInfo.getNodeIpAddr());
                        param.setSerialStr(nodeInfo.getNodeSerialStr());
                        param.setLocX(nodeInfo.getLocX());
                        param.setLocY(nodeInfo.getLocY());
                        // If the saved list holds the same serial twice, only the last entry is
                        // kept.
                        selectedNodeInfoMap.put(nodeInfo.getNodeSerialStr(), param);
                    }
                }
            }

            meshAndNodesMap = new HashMap();
            for (RenratorMesh ftMesh : ftMeshCollection.values()) {
                int meshId = ftMesh.getMeshId();
                NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
                ArrayList<NmsNode> nodeList = new ArrayList();
                for (NmsNode node : nmsNodeCollection.values()) {
                    int nodeIp = node.getNodeIp();
                    String serialNo = node.getNodeSysConfig().getNmc().getSerNo();
                    // Mobile nodes and gateway servers are never offered as static nodes. Every
                    // other node of the mesh is kept in the mesh's list, even when it is already
                    // chosen.
                    if (!node.isMobileNode() && !node.isGwServer()) {
                        nodeList.add(node);
                        // it should not in selected nodes list
                        if (!selectedNodeInfoMap.containsKey(serialNo)) {
                            NodeInfo nodeInfo = new NodeInfo(nodeIp, serialNo, 1);
                            NodeInfoParam param = new NodeInfoParam();
                            param.setNodeIp(node.getNodeIp());
                            param.setSerialStr(node.getNodeSysConfig().getNmc().getSerNo());
                            // These entries carry only IP and serial; the first refresh for a
                            // selected mesh clears this map and rebuilds it with name and model.
                            addNodeInfoMap.put(nodeInfo.getNodeSerialStr(), param);
                        }
                    }
                }
                //Adding  mesh into mesh list
                MobMeshParam param = new MobMeshParam(meshId, ftMesh.toTitleString());
                this.viewListModel.addElement(param);
                //Adding mesh and nodes in hashmap
                meshAndNodesMap.put(meshId, nodeList);
            }
        } catch (Exception e) {
            // Any failure while loading is logged and swallowed, so the column setup and the first
            // refresh below still run on whatever data was loaded.
            NmsClientLogManager.getLogger().info("Error in Mobility View Static Panel");
            NmsClientLogManager.getLogger().warning(e);
        }
        //Nodes table
        TableColumn nodesTableColumn = nodesFtJTablePanel.getTable().getColumn(Utils.getBundleString("Add"));
        nodesTableColumn.setCellEditor(new MobilityViewCellEditor(true));
        nodesTableColumn.setCellRenderer(new CheckBoxRendererForMob());
        //Selected Static nodes Table
        TableColumn existingTableColumn = selectedFtJTablePanel.getTable().getColumn(Utils.getBundleString("Remove"));
        existingTableColumn.setCellEditor(new MobilityViewCellEditor(false));
        existingTableColumn.setCellRenderer(new CheckBoxRendererForMob());
        //Setting default selection to list
        if (this.viewListModel.size() > 0) {
            // Selecting the first mesh fires the list listener, which already refreshes both
            // tables. The calls below repeat that refresh and also cover an empty mesh list, where
            // only the chosen table gets filled.
            meshList.setSelectedIndex(0);
        }
        updateMeshNodesTable();
        updateSelectedMobNodesTable();
    }

    /**
     * Removes nothing. It returns true only when a node with this IP is in the currently selected
     * mesh's candidate list, and false when no mesh is selected. The Remove handler uses the
     * result to decide whether a removed node belongs back in the visible candidate table.
     */
    private boolean removeSelectedNode(int ipAddr) {
        if (!meshList.isSelectionEmpty()) {
            MobMeshParam param = (MobMeshParam) meshList.getSelectedValue();
            int meshId = param.getMeshId();
            ArrayList<NmsNode> nodeList = this.meshAndNodesMap.get(meshId);
            for (NmsNode node : nodeList) {
                if (node.getNodeIp() == ipAddr) {
                    return true;
                }
            }
        }
        return false;

    }

    private void updateMeshNodesTable() {
        if (!meshList.isSelectionEmpty()) {
            MobMeshParam param = (MobMeshParam) meshList.getSelectedValue();
            int meshId = param.getMeshId();
            // The model is refreshed from getNodesData, which clears and refills addNodeInfoMap; a
            // change event is fired both before and after the swap.
            nodesFtJTablePanel.fireTableDataChanged();
            this.nodesTableModel.updateTable(getNodesData(meshId));
            nodesFtJTablePanel.fireTableDataChanged();
        }
    }

    private void updateSelectedMobNodesTable() {
        selectedFtJTablePanel.fireTableDataChanged();
        this.selectedTableModel.updateTable(getSelectedNodesData());
        selectedFtJTablePanel.fireTableDataChanged();
    }

    /**
     * Rebuilds addNodeInfoMap in place for one mesh and returns that same map. Each node of the
     * mesh whose serial is not in selectedNodeInfoMap gets a param with name, model, IP and
     * addFlag set to true. Example: a mesh with serials A, B and C, where B is chosen, yields
     * entries A and C. A mesh id with no entry in meshAndNodesMap leaves the map empty.
     */
    private HashMap<String, NodeInfoParam> getNodesData(int meshId) {
        this.addNodeInfoMap.clear();
        ArrayList<NmsNode> nodes = new ArrayList();
        ArrayList<NmsNode> nodeList = meshAndNodesMap.get(meshId);
        if (nodeList != null) {
            for (NmsNode nmsNode : nodeList) {
                boolean addFlag = true;
                String serialStr = nmsNode.getNodeSysConfig().getNmc().getSerNo();
                // checking node is already added to save nodes

                if (this.selectedNodeInfoMap.get(serialStr) != null) {
                    addFlag = false;
                }
                if (addFlag) {
                    nodes.add(nmsNode);
                }
            }
        }
        for (NmsNode nmsNode : nodes) {
            NodeSysConfig nodeSysCfg = nmsNode.getNodeSysConfig();
            String serialStr = nodeSysCfg.getNmc().getSerNo();
            // After the clear, a param is found here only when two nodes of the mesh share a
            // serial; the later node then overwrites the earlier node's fields.
            NodeInfoParam param = addNodeInfoMap.get(serialStr);
            if (param == null) {
                param = new NodeInfoParam();
            }
            param.setSerialStr(serialStr);
            param.setNodeName((nmsNode.toString()));
            param.setModelNo(nodeSysCfg.getNmc().getModelNo());
            param.setAddFlag(true);
            param.setNodeIp(nmsNode.getNodeIp());
            addNodeInfoMap.put(serialStr, param);
        }
        return addNodeInfoMap;
    }

    /**
     * Refreshes each chosen entry from the live node whose IP matches, searching every mesh;
     * entries with no matching IP stay as they are. The loop iterates over a copy of the values
     * because it removes and puts keys in selectedNodeInfoMap, which would break iteration over
     * the live view.
     */
    private HashMap<String, NodeInfoParam> getSelectedNodesData() {
        for (NodeInfoParam nodeInfo : new ArrayList<NodeInfoParam>(selectedNodeInfoMap.values())) {
            int nodeIp = nodeInfo.getNodeIp();
            for (Integer meshId : this.meshAndNodesMap.keySet()) {
                ArrayList<NmsNode> nodeList = meshAndNodesMap.get(meshId);
                for (NmsNode nmsNode : nodeList) {
                    if (nmsNode.getNodeIp() == nodeIp) {
                        NodeSysConfig nodeSysCfg = nmsNode.getNodeSysConfig();
                        String serialStr = nodeSysCfg.getNmc().getSerNo();
                        // The lookup uses the serial now reported at that IP. An unchanged serial
                        // therefore updates the existing param and keeps its location values.
                        NodeInfoParam param = this.selectedNodeInfoMap.get(serialStr);
                        if (param == null) {
                            param = new NodeInfoParam();
                        }
                        param.setSerialStr(serialStr);
                        param.setNodeName((nmsNode.toString()));
                        param.setModelNo(nodeSysCfg.getNmc().getModelNo());
                        param.setAddFlag(false);
                        param.setNodeIp(nmsNode.getNodeIp());
                        // If the node at that IP reports a different serial, the entry moves to
                        // the new key. For example, stored serial A at IP 10 and live serial B at
                        // IP 10 leave only key B, with a fresh param unless B was already chosen.
                        if (!serialStr.equals(nodeInfo.getSerialStr())) {
                            selectedNodeInfoMap.remove(nodeInfo.getSerialStr());
                        }
                        selectedNodeInfoMap.put(serialStr, param);
                        // The break leaves only the node loop; the mesh loop continues, so a
                        // matching IP in a later mesh is applied as well.
                        break;
                    }
                }
            }
        }
        return selectedNodeInfoMap;
    }

    /**
     * An empty selection is not refused outright: the user is asked to confirm, and choosing OK
     * lets the step continue with no static nodes.
     */
    private boolean isValidInput() {
        if (this.selectedNodeInfoMap.size() <= 0) {
            int result = JOptionPane.showConfirmDialog(this, Utils.getBundleString("no_static_node_delete_mobility_view")
                    + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
                    Utils.getBundleString("Input_Error"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
            if (result != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        return true;
    }

    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        if (!isValidInput()) {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        // Publishes the chosen map itself, not a copy, under the settings key staticNodes, so
        // later changes to the selection show through.
        settings.put("staticNodes", getSelectedNodesData());
        return WizardPanelNavResult.PROCEED;
    }

    @Override
    public boolean executeAtFinish() {
        // Checking invalid input
        if (!isValidInput()) {
            return false;
        }
        // Rebuilds the saved list from the chosen map, turning each param's IP, serial and
        // location into a NodeInfo. The order follows HashMap iteration, not the table.
        ArrayList<NodeInfo> nodeList = new ArrayList();
        for (NodeInfoParam param : this.selectedNodeInfoMap.values()) {
            NodeInfo info = new NodeInfo(param.getNodeIp(), param.getSerialStr(),
                    param.getLocX(), param.getLocY(), 1);
            nodeList.add(info);
        }
        if (mobViewConfig != null) {
            mobViewConfig.setStaticNodeList(nodeList);
        }
        System.out.println("_____________Wizard Static Panel_______________");
        return true;
    }

    @Override
    public Object getConfig() {
        return mobViewConfig;
    }

    @Override
    public int getConfigMeshId() {
        return 0;
    }

    /**
     * Draws every Add and Remove cell as an unticked checkbox whatever the cell value, reusing
     * this one component for all cells.
     */
    class CheckBoxRendererForMob extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            setBorder(null);
            this.setSelected(false);
            return this;
        }
    }

    /**
     * Returns the first entry whose serial and IP both match, or null; a serial match at a
     * different IP does not count.
     */
    private NodeInfo getNodeInfo(ArrayList<NodeInfo> nodeList, int nodeIp, String serialNo) {
        for (NodeInfo nodeInfo : nodeList) {
            if (nodeInfo.getNodeSerialStr().equals(serialNo) && nodeInfo.getNodeIpAddr() == nodeIp) {
                return nodeInfo;
            }
        }
        return null;
    }

    /**
     * Ticking the checkbox acts at once, and the action command chosen at construction decides
     * whether the row moves from candidates to chosen or back. The row acted on is the table's
     * selected row, not necessarily the row of the edited cell.
     */
    class MobilityViewCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JCheckBox checkBox;
        String value = null;
        protected static final String ADD = "Add";
        protected static final String DEL = "Remove";

        public MobilityViewCellEditor(boolean isAddOpn) {
            checkBox = new JCheckBox();
            checkBox.setSelected(false);
            if (isAddOpn) {
                checkBox.setActionCommand(ADD);
            } else {
                checkBox.setActionCommand(DEL);
            }
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);

        }

        public void actionPerformed(ActionEvent e) {
            if (ADD.equals(e.getActionCommand())) {
                // getSelectedRow gives -1 when nothing is selected. When the param comes back
                // null, the move is skipped, but the tables are still refreshed.
                int selected = nodesFtJTablePanel.getTable().getSelectedRow();
                NodeInfoParam param = nodesTableModel.getNodeInfoParam(selected);
                if (param != null) {
                    String sSerialNo = param.getSerialStr();
                    if (!selectedNodeInfoMap.containsKey(sSerialNo)) {
                        selectedNodeInfoMap.put(sSerialNo, param);
                        addNodeInfoMap.remove(sSerialNo);
                    }
                }
                // Editing is stopped before the rows are rebuilt, so the table releases its editor
                // first.
                fireEditingStopped();
                updateMeshNodesTable();
                updateSelectedMobNodesTable();
            }
            if (DEL.equals(e.getActionCommand())) {
                int selected = selectedFtJTablePanel.getTable().getSelectedRow();
                NodeInfoParam param = selectedTableModel.getNodeInfoParam(selected);
                if (param != null) {
                    int oldNodeIp = param.getNodeIp();
                    String sSerialNo = param.getSerialStr();
                    // Both branches drop the serial from the chosen map. The updateMeshNodesTable
                    // call that follows clears and rebuilds addNodeInfoMap, so the node reappears
                    // as a candidate only if it belongs to the selected mesh.
                    if (selectedNodeInfoMap.containsKey(sSerialNo) && removeSelectedNode(oldNodeIp)) {
                        selectedNodeInfoMap.remove(sSerialNo);
                        addNodeInfoMap.put(sSerialNo, param);
                    } else {
                        selectedNodeInfoMap.remove(sSerialNo);
                    }
                }
                fireEditingStopped();
                updateSelectedMobNodesTable();
                updateMeshNodesTable();
            }
        }

        /**
         * Returns the checkbox component itself, not a Boolean, so that component is the value
         * JTable hands back to the model when editing stops.
         */
        public Object getCellEditorValue() {
            return checkBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // The tick mirrors row selection, not the cell value.
            checkBox.setSelected(isSelected);
            return checkBox;
        }
    }

    /**
     * Mesh list item that shows the mesh title through toString and compares only by mesh id.
     */
    class MobMeshParam implements Comparable {

        private String meshName;
        private int meshId;

        public MobMeshParam(int meshId, String meshName) {
            this.setMeshId(meshId);
            this.setMeshName(meshName);
        }

        public String getMeshName() {
            return meshName;
        }

        public void setMeshName(String meshName) {
            this.meshName = meshName;
        }

        public int getMeshId() {
            return meshId;
        }

        public void setMeshId(int meshId) {
            this.meshId = meshId;
        }

        public String toString() {
            return getMeshName();
        }

        public int compareTo(Object o) {
            // Equal ids compare as equal whatever the names, and an argument that is not a
            // MobMeshParam throws ClassCastException.
            return ((Integer) this.meshId).compareTo(((MobMeshParam) o).getMeshId());


        }
    }
}
