/*
 * Wizard page where the user chooses which mobile nodes belong to a mobility view. On construction
 * it collects the mobile-node certificate serials of every controller in every controller group.
 * It then loads the view's already chosen nodes and lists each mesh. Picking a mesh fills the
 * available-nodes table, and check-box editors move serials between the available and selected
 * maps, rebuilding both tables after each move. allowNext rejects serials already chosen as static
 * nodes in the shared wizard settings and publishes the selection under "mobileNodes".
 * executeAtFinish writes the selection back into the MobilityViewConfig.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.MobileNodeCertInfo;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * The two NodeInfoParam maps hold the page state; the table models, the mesh list and the cell
 * editors all read or change them, and executeAtFinish turns the selected map into the view's node
 * list.
 */
public class MobilityViewMobilePanel extends WizardPage implements NodeWizardInterface {

    private MobilityViewConfig mobViewConfig;
    private RenratorMeshCollection ftMeshCollection;
    private javax.swing.JPanel displayPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JList meshList;
    private javax.swing.JPanel nodesPanel;
    /**
     * Built once in initData: each mesh's MobMeshParam maps to the mobile nodes of that mesh. The
     * same key objects populate the mesh list.
     */
    private HashMap<MobMeshParam, ArrayList<NmsNode>> meshAndNodesMap;
    private SortedListModel viewListModel;
    private RenratorJTablePanel nodesFtJTablePanel;
    private MobilityViewNodesTableModel nodesTableModel;
    private RenratorJTablePanel selectedFtJTablePanel;
    private MobilityViewNodesTableModel selectedTableModel;
    /**
     * Rows of the available table, keyed by serial string. The map is passed to nodesTableModel at
     * construction, and getNodesData refills this same map before handing it to updateTable.
     */
    private HashMap<String, NodeInfoParam> addNodeInfoMap;
    /**
     * Rows of the selected table, keyed by serial string; while a serial is here, initData and
     * getNodesData keep it out of addNodeInfoMap.
     */
    private HashMap<String, NodeInfoParam> selectedNodeInfoMap;
    private ControllerGroupMgr controllerGrpMgr;
    /**
     * Each distinct serial found in the controllers' mobile-node certificate lists; the available
     * table is rebuilt from this list, not from the mesh node lists.
     */
    private ArrayList<String> mobileNodeSerialList;

    /**
     * The table models must exist before initComponents, which passes them to the
     * RenratorJTablePanel constructors. initData runs last because it needs the cast panels.
     */
    public MobilityViewMobilePanel(MobilityViewConfig mobViewConfig, RenratorMeshCollection ftCollection) {
        this.mobViewConfig = mobViewConfig;
        this.ftMeshCollection = ftCollection;
        viewListModel = new SortedListModel();

        addNodeInfoMap = new HashMap<String, NodeInfoParam>();
        selectedNodeInfoMap = new HashMap<String, NodeInfoParam>();

        nodesTableModel = new MobilityViewNodesTableModel(addNodeInfoMap, MobilityViewNodesTableModel.VIEW_TABLE_ADD_OPP);
        selectedTableModel = new MobilityViewNodesTableModel(selectedNodeInfoMap, MobilityViewNodesTableModel.VIEW_TABLE_REM_OPP);

        initComponents();

        // These casts rely on initComponents creating both panels as RenratorJTablePanel; they
        // give typed access to getTable and fireTableDataChanged.
        selectedFtJTablePanel = (RenratorJTablePanel) displayPanel;
        nodesFtJTablePanel = (RenratorJTablePanel) nodesPanel;

        initData();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        meshList = new javax.swing.JList();
        jPanel3 = new javax.swing.JPanel();
        nodesPanel = new RenratorJTablePanel(nodesTableModel,false);
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        displayPanel = new RenratorJTablePanel(selectedTableModel,false);

        setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(400, 100));
        jPanel1.setMinimumSize(new java.awt.Dimension(400, 200));
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 200));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel1.setText(Utils.getBundleString("Mesh_List"));
        jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);

        meshList.setModel(viewListModel);
        meshList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                meshListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(meshList);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.WEST);

        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);

        jPanel3.setLayout(new java.awt.BorderLayout());
        jPanel3.add(nodesPanel, java.awt.BorderLayout.CENTER);

        jLabel2.setText(Utils.getBundleString("Available_Mobile_Nodes"));
        jPanel3.add(jLabel2, java.awt.BorderLayout.NORTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Selected_Mobile_Nodes"));
        jPanel4.add(jLabel3, java.awt.BorderLayout.NORTH);
        jPanel4.add(displayPanel, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.CENTER);

    }

    /**
     * Any non-empty selection rebuilds the available table for the chosen mesh; clearing the
     * selection leaves the table as it was.
     */
    private void meshListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        if (!meshList.isSelectionEmpty()) {
            String sMeshname = meshList.getSelectedValue().toString();
            updateMeshNodesTable();
        }
    }

    /**
     * Fills the state in order: certificate serials, the view's preselected nodes, the mesh map
     * and list, the initial available rows. Then it installs the action-column editors and shows
     * the first mesh.
     */
    public void initData() {
        try {
            controllerGrpMgr = RenratorNMS.getRemoteControllerGroupMgr();
            mobileNodeSerialList = new ArrayList<String>();
            // controllerGroup maps a controller's unique id string to its controller id string.
            // Both are parsed as decimal ints, so a non-numeric entry throws NumberFormatException
            // and jumps to the catch below.
            for (String ctrlGrpName : controllerGrpMgr.keySet()) {
                // get ControllerGroup for given controllerGrpId  and controllerCollection
                ControllerGroup controllerGroup = controllerGrpMgr.get(ctrlGrpName);
                for (String cUniqueIdStr : controllerGroup.keySet()) {
                    String ctrlIdStr = controllerGroup.get(cUniqueIdStr);
                    int ctrlId = Integer.parseInt(ctrlIdStr);
                    int cUniqId = Integer.parseInt(cUniqueIdStr);
                    ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqId);
                    ArrayList<MobileNodeCertInfo> mobileCerts = ctrlNode.getControllerSysConfig().getMobilityDomainConfig().getMobileNodeCertInfo();
                    for (MobileNodeCertInfo certData : mobileCerts) {
                        // The contains check keeps each serial once, so a node certified on
                        // several controllers yields a single row.
                        if (!mobileNodeSerialList.contains(certData.getSerialNum())) {
                            mobileNodeSerialList.add(certData.getSerialNum());
                        }
                    }
                }

            }

            // Nodes already in the view start out selected; entries are keyed by serial, so a
            // later duplicate serial overwrites the earlier one.
            if (mobViewConfig != null) {
                ArrayList<NodeInfo> nodeList = mobViewConfig.getMobilieNodeList();

                if (nodeList != null) {
                    for (NodeInfo nodeInfo : nodeList) {
                        NodeInfoParam param = new NodeInfoParam();
                        param.setNodeIp(nodeInfo.getNodeIpAddr());
                        param.setSerialStr(nodeInfo.getNodeSerialStr());
                        param.setLocX(nodeInfo.getLocX());
                        param.setLocY(nodeInfo.getLocY());
                        selectedNodeInfoMap.put(nodeInfo.getNodeSerialStr(), param);
                    }
                }
            }

            // The MobMeshParam key objects themselves go into the list model, so the selected list
            // value can be used directly as a meshAndNodesMap key.
            meshAndNodesMap = getMeshAndNodesMap();
            for (MobMeshParam param : meshAndNodesMap.keySet()) {
                viewListModel.addElement(param);
            }

            //Now we need to process all not-added nodes
            for (String mserialNo : mobileNodeSerialList) {
                // -1 searches every mesh. When no mesh holds the serial, the IP is derived from
                // the serial string and name and model stay empty.
                NmsNode node = getNmsNodeForSerialStr(mserialNo, -1);
                int nodeIp = 0;
                String nodeName = "";
                String modelNo = "";
                if (node != null) {
                    nodeIp = node.getNodeIp();
                    nodeName = node.toString();
                    modelNo = node.getNodeSysConfig().getNmc().getModelNo();
                } else {
                    nodeIp = FtSerialNumber.convertFullSerialToIpInt(mserialNo);
                }

                //Add all nodes that have not been already selected
                if (!selectedNodeInfoMap.containsKey(mserialNo)) {
                    NodeInfoParam param = new NodeInfoParam();
                    param.setNodeIp(nodeIp);
                    param.setSerialStr(mserialNo);
                    param.setNodeName(nodeName);
                    param.setModelNo(modelNo);
                    addNodeInfoMap.put(mserialNo, param);
                }
            }
        } catch (Exception e) {
            NmsClientLogManager.getLogger().info("Error in Mobility View Mobile Panel");
            NmsClientLogManager.getLogger().warning(e);
        }
        // JTable.getColumn matches on the column identifier, so the header must equal the
        // localized "Add" text; otherwise it throws IllegalArgumentException.
        TableColumn nodesTableColumn = nodesFtJTablePanel.getTable().getColumn(com.renrator.nms.client.util.Utils.getBundleString("Add"));
        nodesTableColumn.setCellEditor(new MobilityViewCellEditor(true));
        nodesTableColumn.setCellRenderer(new CheckBoxRendererForMob());

        TableColumn existingTableColumn = selectedFtJTablePanel.getTable().getColumn(com.renrator.nms.client.util.Utils.getBundleString("Remove"));
        existingTableColumn.setCellEditor(new MobilityViewCellEditor(false));
        existingTableColumn.setCellRenderer(new CheckBoxRendererForMob());
        // Selecting index 0 fires the list listener, which already fills the available table; the
        // explicit call below repeats that and does nothing when the list is empty.
        if (viewListModel.size() > 0) {
            meshList.setSelectedIndex(0);
        }
        updateMeshNodesTable();
        updateSelectedMobNodesTable();

    }

    /**
     * Scans every mesh and keeps only nodes reporting isMobileNode, so meshes with no mobile nodes
     * still get a key with an empty list.
     */
    private HashMap<MobMeshParam, ArrayList<NmsNode>> getMeshAndNodesMap() {
        HashMap<MobMeshParam, ArrayList<NmsNode>> meshNodesMap = new HashMap<MobMeshParam, ArrayList<NmsNode>>();
        NmsNodeCollection nmsNodeCollection;
        try {
            for (RenratorMesh ftMesh : ftMeshCollection.values()) {
                int meshId = ftMesh.getMeshId();
                // Nodes here come from RenratorNMS.getRemoteNmsCollection, whereas
                // getNmsNodeForSerialStr searches each mesh's own getNmsNodeCollection.
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
                ArrayList<NmsNode> nodeList = new ArrayList<NmsNode>();
                for (NmsNode node : nmsNodeCollection.values()) {
                    if (node.isMobileNode()) {
                        nodeList.add(node);
                    }
                }
                MobMeshParam param = new MobMeshParam(meshId, ftMesh.getUserMeshId(), ftMesh.toTitleString());
                meshNodesMap.put(param, nodeList);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return meshNodesMap;
    }

    /**
     * Because && binds tighter than ||, the test reads (meshId positive and equal to this mesh) or
     * meshId == -1. So -1 searches all meshes, a positive id searches only that mesh, and 0 or
     * another negative returns null. The first node whose NMC serial equals serialStr wins, mobile
     * or not.
     */
    private NmsNode getNmsNodeForSerialStr(String serialStr, int meshId) {
        NmsNodeCollection nc = null;
        for (RenratorMesh ftMesh : ftMeshCollection.values()) {
            if ((meshId > 0) && (meshId == ftMesh.getMeshId()) || (meshId == -1)) {
                nc = ftMesh.getNmsNodeCollection();
                if (nc != null) {
                    for (NmsNode node : nc.values()) {
                        if (node.getNodeSysConfig().getNmc().getSerNo().equals(serialStr)) {
                            return node;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Decides whether a deselected node returns to the available rows. It returns true when the
     * selected mesh has no entry in meshAndNodesMap or lists a mobile node with this IP, and false
     * when no mesh is selected or the IP is absent. Example: with mesh 3 selected, a row whose IP
     * matches one of mesh 3's mobile nodes gives true.
     */
    private boolean removeSelectedNode(int ipAddr) {
        if (!meshList.isSelectionEmpty()) {
            MobMeshParam param = (MobMeshParam) meshList.getSelectedValue();
            int meshId = param.getMeshId();
            ArrayList<NmsNode> nodeList = meshAndNodesMap.get(param);
            if (nodeList == null) {
                return true;
            }
            for (NmsNode node : nodeList) {
                if (node.getNodeIp() == ipAddr) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No-op without a mesh selection, so the available table keeps its last contents until a mesh
     * is picked.
     */
    private void updateMeshNodesTable() {
        if (!meshList.isSelectionEmpty()) {
            MobMeshParam param = (MobMeshParam) meshList.getSelectedValue();
            int meshId = param.getMeshId();
            nodesTableModel.updateTable(getNodesData(meshId));
            nodesFtJTablePanel.fireTableDataChanged();
        }
    }

    private void updateSelectedMobNodesTable() {
        selectedTableModel.updateTable(getSelectedNodesData());
        selectedFtJTablePanel.fireTableDataChanged();
    }

    /**
     * Rebuilds addNodeInfoMap from scratch from every certificate serial, so the available table
     * lists all unselected serials whatever mesh is chosen; meshId only decides which rows get a
     * real name and model.
     */
    private HashMap<String, NodeInfoParam> getNodesData(int meshId) {
        addNodeInfoMap.clear();
        ArrayList<NmsNode> selectedList = new ArrayList<NmsNode>();
        for (String mserialNo : mobileNodeSerialList) {
            NmsNode node = getNmsNodeForSerialStr(mserialNo, meshId);
            int nodeIp = 0;
            String nodeName = "Unknown";
            String modelNo = "Unknown";
            if (node != null && node.isMobileNode()) {
                nodeIp = node.getNodeIp();
                nodeName = node.toString();
                modelNo = node.getNodeSysConfig().getNmc().getModelNo();
            } else if (node == null) {
                node = getNmsNodeForSerialStr(mserialNo, -1);
                nodeIp = (node != null) ? node.getNodeIp() : FtSerialNumber.convertFullSerialToIpInt(mserialNo);
            }

            //Add all nodes that have not been already selected
            if (selectedNodeInfoMap.get(mserialNo) == null) {
                NodeInfoParam param = addNodeInfoMap.get(mserialNo);
                if (param == null) {
                    param = new NodeInfoParam();
                }
                param.setSerialStr(mserialNo);
                param.setNodeName(nodeName);
                param.setModelNo(modelNo);
                // addFlag true marks these params as available rows.
                param.setAddFlag(true);
                param.setNodeIp(nodeIp);
                addNodeInfoMap.put(mserialNo, param);
            }
        }
        return addNodeInfoMap;
    }

    /**
     * Refreshes each selected entry from the live mobile nodes, matching by IP rather than serial;
     * entries whose IP matches no mobile node in any mesh are left unchanged.
     */
    private HashMap<String, NodeInfoParam> getSelectedNodesData() {
        NodeInfoParam param;
        // Iterates over a copy because the body removes and puts keys in selectedNodeInfoMap,
        // which would raise ConcurrentModificationException on its live values view.
        for (NodeInfoParam nodeInfo : new ArrayList<NodeInfoParam>(selectedNodeInfoMap.values())) {
            int nodeIp = nodeInfo.getNodeIp();
            // Update property info here
            for (MobMeshParam meshParam : meshAndNodesMap.keySet()) {
                ArrayList<NmsNode> nodeList = meshAndNodesMap.get(meshParam);
                for (NmsNode nmsNode : nodeList) {
                    if (nmsNode.getNodeIp() == nodeIp) {
                        // Update node information
                        NodeSysConfig nodeSysCfg = nmsNode.getNodeSysConfig();
                        String serialStr = nodeSysCfg.getNmc().getSerNo();
                        param = selectedNodeInfoMap.get(serialStr);
                        if (param == null) {
                            param = new NodeInfoParam();
                        }
                        param.setSerialStr(serialStr);
                        param.setNodeName(nmsNode.toString());
                        param.setModelNo(nodeSysCfg.getNmc().getModelNo());
                        param.setAddFlag(false);
                        param.setNodeIp(nmsNode.getNodeIp());
                        // If the node at this IP now reports a different serial, the entry is
                        // re-keyed: the old serial is dropped and the refreshed param is stored
                        // under the node's current serial.
                        if (!serialStr.equals(nodeInfo.getSerialStr())) {
                            selectedNodeInfoMap.remove(nodeInfo.getSerialStr());
                        }
                        selectedNodeInfoMap.put(serialStr, param);
                        // break leaves only the current mesh's node list; the remaining meshes are
                        // still scanned for the same IP.
                        break;
                    }
                }
            }
        }
        return selectedNodeInfoMap;
    }

    /**
     * staticNodes is read from the shared wizard settings; when it is absent the page is valid.
     * All selected serials also present there are joined, comma and newline apart, into one
     * warning, and the page refuses to advance.
     */
    private boolean isValidInput(Map wizardMap) {
        HashMap<String, NodeInfoParam> staticNodesMap = (HashMap<String, NodeInfoParam>) wizardMap.get("staticNodes");
        StringBuffer existingNodes = new StringBuffer();
        if (staticNodesMap != null) {
            for (String serial : selectedNodeInfoMap.keySet()) {
                if (staticNodesMap.containsKey(serial)) {
                    if (existingNodes.length() > 0) {
                        existingNodes.append(", \n");
                    }
                    existingNodes.append(serial);
                }
            }
            if (existingNodes.length() > 0) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("mobile_nodes_already_added_to_mobility_view") + " \n "
                        + existingNodes.toString(), Utils.getBundleString("Input_Error"),
                        JOptionPane.WARNING_MESSAGE);

                return false;

            }
        }
        return true;
    }

    @Override
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        if (isValidInput(settings) == false) {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        settings.put("mobileNodes", getSelectedNodesData());
        if (MobilityViewFinalWizardPage.getInstance() != null) {
            MobilityViewFinalWizardPage.getInstance().updateData();
        }
        return WizardPanelNavResult.PROCEED;
    }

    /**
     * Replaces the view's whole mobile list with the current selection, carrying each param's IP,
     * serial and location; the order follows the HashMap, not the table.
     */
    public boolean executeAtFinish() {
        ArrayList<NodeInfo> nodeList = new ArrayList<NodeInfo>();
        for (NodeInfoParam param : selectedNodeInfoMap.values()) {
            NodeInfo info = new NodeInfo(param.getNodeIp(), param.getSerialStr(), param.getLocX(), param.getLocY(), 2);
            nodeList.add(info);
        }
        mobViewConfig.setMobilieNodeList(nodeList);
        System.out.println("_____________Wizard Mobile Panel_______________");
        return true;
    }

    public Object getConfig() {
        return mobViewConfig;
    }

    public int getConfigMeshId() {
        return 0;
    }

    /**
     * Draws every cell of the action column as an unticked borderless check box whatever the cell
     * value, so the column shows no stored state.
     */
    class CheckBoxRendererForMob extends JCheckBox implements TableCellRenderer {

        public CheckBoxRendererForMob() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);
            setSelected(false);
            return this;
        }
    }

    /**
     * Linear search needing both serial and IP to match; returns null when none does or the list
     * is empty.
     */
    private NodeInfo getNodeInfo(ArrayList<NodeInfo> nodeList, int nodeIp, String serialNo) {
        for (NodeInfo nodeInfo : nodeList) {
            if (nodeInfo.getNodeSerialStr().equals(serialNo) && (nodeInfo.getNodeIpAddr() == nodeIp)) {
                return nodeInfo;
            }
        }

        return null;
    }

    /**
     * One instance per action column; the action command set in the constructor decides whether a
     * click moves a row from the available map to the selected map or back.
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
                // The row comes from the table's current selection, not from the row passed to
                // getTableCellEditorComponent.
                int selected = nodesFtJTablePanel.getTable().getSelectedRow();
                NodeInfoParam param = nodesTableModel.getNodeInfoParam(selected);
                if (param != null) {
                    int nodeIp = param.getNodeIp();
                    String sSerialNo = param.getSerialStr();
                    // The same param object moves across, so its name, model and addFlag stay as
                    // the available table set them until getSelectedNodesData refreshes it.
                    if (!selectedNodeInfoMap.containsKey(sSerialNo)) {
                        //Add new info Here
                        selectedNodeInfoMap.put(sSerialNo, param);
                        addNodeInfoMap.remove(sSerialNo);
                    }
                }
                // Editing is stopped before the models are rebuilt, so the editor is not left
                // attached to a row that the refresh replaces.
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
                    if (selectedNodeInfoMap.containsKey(sSerialNo)) {
                        // A node of the currently selected mesh goes back to addNodeInfoMap; any
                        // other is only dropped. Either way, updateMeshNodesTable below clears and
                        // rebuilds addNodeInfoMap from the serial list, so the serial shows as
                        // available again whenever a mesh is selected.
                        if (removeSelectedNode(oldNodeIp)) {
                            selectedNodeInfoMap.remove(sSerialNo);
                            addNodeInfoMap.put(sSerialNo, param);
                        } else {
                            selectedNodeInfoMap.remove(sSerialNo);
                        }
                    }
                }
                fireEditingStopped();
                updateSelectedMobNodesTable();
                updateMeshNodesTable();
            }
        }

        /**
         * Returns the check box itself; the edit carries no separate value.
         */
        public Object getCellEditorValue() {
            return checkBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Mirrors the row's selection state into the check box while it is being edited.
            checkBox.setSelected(isSelected);
            return checkBox;
        }
    }

    /**
     * Mesh list entry and meshAndNodesMap key; toString gives the list text. It keeps Object's
     * identity equals and hashCode, so only the very instance created in getMeshAndNodesMap finds
     * its node list.
     */
    class MobMeshParam implements Comparable {

        private String meshName;
        private int meshId, userMeshId;

        public MobMeshParam(int meshId, int userMeshId, String meshName) {
            setMeshId(meshId);
            setUserMeshId(userMeshId);
            setMeshName(meshName);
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

        /**
         * Orders by internal meshId, not by userMeshId or name; comparing with any other type
         * throws ClassCastException.
         */
        public int compareTo(Object o) {
            return ((Integer) meshId).compareTo(((MobMeshParam) o).getMeshId());
        }

        public int getUserMeshId() {
            return userMeshId;
        }

        public void setUserMeshId(int userMeshId) {
            this.userMeshId = userMeshId;
        }

    }
}
