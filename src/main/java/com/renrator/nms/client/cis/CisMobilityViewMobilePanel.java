/*
 * A wizard page that lets the user choose mobile nodes for a mobility view, using two tables:
 * available nodes and selected nodes. The constructor builds both table models, lays out the Swing
 * components and then calls initData. initData fills the selected map from the existing config,
 * fills the available map and the mesh list from the wizard settings, and fills meshAndNodesMap
 * from the node's system config. Checkbox editors move serials between addNodeInfoMap and
 * selectedNodeInfoMap. allowNext validates the choice and publishes the selected map under
 * "mobileNodes", and executeAtFinish writes it back into mobViewConfig.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CisMobilityViewMobilePanel extends org.netbeans.spi.wizard.WizardPage implements NodeWizardInterface {
    private MobilityViewConfig mobViewConfig;
    private CisNode cisNode;
    private Map settings;
    /**
     * Set at the end of the constructor to the most recently built panel, so it is null until the
     * first panel is constructed.
     */
    private static CisMobilityViewMobilePanel instance;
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
    /**
     * Keyed by MobMeshParam objects created fresh in getMeshAndNodesMap; each value maps a node IP
     * (as an Integer) to that node's serial string.
     */
    private HashMap<MobMeshParam,HashMap<Integer,String>> meshAndNodesMap;
    private SortedListModel viewListModel;
    private RenratorJTablePanel nodesFtJTablePanel;
    private CisMobilityViewTableModel nodesTableModel;
    private RenratorJTablePanel selectedFtJTablePanel;
    private CisMobilityViewTableModel selectedTableModel;
    /**
     * Available nodes keyed by serial string; the ADD and DEL editor actions remove and re-add
     * entries here.
     */
    private HashMap<String,NodeInfoParam> addNodeInfoMap;
    /**
     * Nodes chosen for the view, keyed by serial string; it starts with the config's existing
     * mobile nodes and becomes the "mobileNodes" setting.
     */
    private HashMap<String,NodeInfoParam> selectedNodeInfoMap;
    private ArrayList<String> mobileNodeSerialList;

    public static CisMobilityViewMobilePanel getInstance(){
        return instance;
    }
    
    /**
     * The order matters: the table models must exist before initComponents passes them to the
     * RenratorJTablePanel constructors, and the casts that follow need those panels before
     * initData reads their tables.
     */
    public CisMobilityViewMobilePanel(MobilityViewConfig mobViewConfig,CisNode cisNode, Map settings) {
        this.mobViewConfig = mobViewConfig;
        this.cisNode = cisNode;
        this.settings = settings;
        this.viewListModel = new SortedListModel();
        this.addNodeInfoMap = new HashMap<String,NodeInfoParam>();
        this.selectedNodeInfoMap = new HashMap<String,NodeInfoParam>();
        this.nodesTableModel = new CisMobilityViewTableModel(addNodeInfoMap,null,CisMobilityViewTableModel.VIEW_TABLE_ADD_OPP);
        this.selectedTableModel = new CisMobilityViewTableModel(selectedNodeInfoMap,null,CisMobilityViewTableModel.VIEW_TABLE_REM_OPP);
        initComponents();
        // The casts cannot fail, because initComponents created displayPanel and nodesPanel as
        // RenratorJTablePanel instances.
        selectedFtJTablePanel = (RenratorJTablePanel)displayPanel;
        nodesFtJTablePanel = (RenratorJTablePanel)nodesPanel;
        initData();
        // This assigns the static field through the instance, so getInstance returns whichever
        // panel was built last.
        this.instance = this;
    }
    
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        meshList = new javax.swing.JList();
        jPanel3 = new javax.swing.JPanel();
        nodesPanel = new com.renrator.nms.tableutil.RenratorJTablePanel(nodesTableModel,false);
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        displayPanel = new com.renrator.nms.tableutil.RenratorJTablePanel(selectedTableModel,false);
        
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
     * Events that leave the selection empty are ignored, so clearing the mesh selection keeps the
     * available table as it is.
     */
    private void meshListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        if(!meshList.isSelectionEmpty()){
            updateMeshNodesTable();
        }
    }
    
    /**
     * Loads both maps and the mesh list. Failures are logged, not thrown, so the page still opens
     * with whatever data was loaded before the error.
     */
    private void getNodeDetails() {
        try {
            // Only the available map is cleared here; selectedNodeInfoMap keeps earlier entries,
            // so a second call adds to it instead of rebuilding it.
            addNodeInfoMap.clear();
            // If "meshIds" is missing, the loop over its values throws, and the outer catch logs
            // it; the available map then stays empty.
            HashMap<String, MobMeshParam> meshIdList = (HashMap<String, MobMeshParam>) settings.get("meshIds");
            ArrayList<CisNodeInfo> nodeInfoList = (ArrayList<CisNodeInfo>) settings.get("nodeDetails");
            mobileNodeSerialList = new ArrayList<String>();
             if (mobViewConfig != null) {
                ArrayList<NodeInfo> nodeList = mobViewConfig.getMobilieNodeList();
                if (nodeList != null) {
                    for (NodeInfo nodeInfo : nodeList) {
                        NodeInfoParam param = new NodeInfoParam();
                        param.setNodeIp(nodeInfo.getNodeIpAddr());
                        param.setSerialStr(nodeInfo.getNodeSerialStr());
                        param.setLocX(nodeInfo.getLocX());
                        param.setLocY(nodeInfo.getLocY());
                        param.setRole(nodeInfo.getRole());
                        // The key is the serial string, so a later config entry with the same
                        // serial replaces an earlier one.
                        selectedNodeInfoMap.put(nodeInfo.getNodeSerialStr(), param);
                    }
                }
            } 
            meshAndNodesMap = getMeshAndNodesMap();
            viewListModel.removeAllElements();
            for (MobMeshParam param : meshIdList.values()) {
                viewListModel.addElement(param);
            }
            // This inner try means a bad "nodeDetails" list (null, or an element that is not a
            // CisNodeInfo) is only logged, and the mesh list filled above is kept.
            try {
                for (Object obj : nodeInfoList) {
                    CisNodeInfo nodeInfo  = (CisNodeInfo)obj;
                    String serialNo = nodeInfo.getNodeSerial();
                    // For example, if the config already holds serial "A", a mobile node "A" is
                    // skipped, while a mobile node "B" is added with only its IP and serial (no
                    // location or role).
                    if (!selectedNodeInfoMap.containsKey(serialNo) && nodeInfo.isMobileNode()) {
                            NodeInfoParam param = new NodeInfoParam();
                            param.setNodeIp(nodeInfo.getIpAddr());
                            param.setSerialStr(serialNo);
                            addNodeInfoMap.put(serialNo, param);
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
        } catch (Exception e) {
            NmsClientLogManager.getLogger().info("Error in Cis Mobility View Mobile Panel");
            NmsClientLogManager.getLogger().warning(e);
        }
    }
    public void initData() {
        TableColumn nodesTableColumn = nodesFtJTablePanel.getTable().getColumn(Utils.getBundleString("Add"));
        nodesTableColumn.setCellEditor(new MobilityViewCellEditor(true));
        nodesTableColumn.setCellRenderer(new CheckBoxRendererForMob());
        
        TableColumn existingTableColumn = selectedFtJTablePanel.getTable().getColumn(Utils.getBundleString("Remove"));
        existingTableColumn.setCellEditor(new MobilityViewCellEditor(false));
        existingTableColumn.setCellRenderer(new CheckBoxRendererForMob());
        getNodeDetails();
        updateMeshNodesTable();
        updateSelectedMobNodesTable();
    }
    
    /**
     * Builds one entry per mesh id in the node's CIS mesh info map. If an exception is thrown, it
     * returns the entries collected up to that point.
     */
    private HashMap<MobMeshParam,HashMap<Integer,String>> getMeshAndNodesMap() {
        HashMap<MobMeshParam,HashMap<Integer,String>> meshNodesMap = new HashMap<MobMeshParam,HashMap<Integer,String>>();
        try{
            HashMap<Integer,CisMeshInfo> cisMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();
            Set<Integer> meshIdSet = cisMeshInfoMap.keySet();
            for (Integer mId : meshIdSet) {
                // Concatenating with "" and parsing back only unboxes mId to an int.
                int meshId = Integer.parseInt(""+mId);
                
                CisMeshInfo cisMeshInfo = cisMeshInfoMap.get(mId);                        
                HashMap<Integer, String> mobNodeList = cisMeshInfo.getMobileNodeList();
                MobMeshParam param = new MobMeshParam(meshId);
                meshNodesMap.put(param,mobNodeList);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return meshNodesMap;
    }
    
    /**
     * A meshId of -1 searches every mesh. It returns the IP of the first mobile node whose serial
     * equals serialStr, in HashMap iteration order. It returns null when no node matches or when
     * reading the config throws.
     */
    private Integer getNodeIpForSerialStr(String serialStr,int meshId) {
        try {
            HashMap<Integer,CisMeshInfo> cisMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();
            Set<Integer> meshIdSet = cisMeshInfoMap.keySet();
            for (Integer mId : meshIdSet) {
                if (meshId != -1 && meshId != mId.intValue()) {
                    continue;
                }
                CisMeshInfo cisMeshInfo = cisMeshInfoMap.get(mId);                        
                HashMap<Integer, String> mobNodeList = cisMeshInfo.getMobileNodeList();
                for (Integer nIp : mobNodeList.keySet()) {
                    if (mobNodeList.get(nIp).equals(serialStr)) {
                        return nIp;
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return null;
    }
    
    /**
     * Returns false when no mesh is selected. When one is selected, it returns true if
     * meshAndNodesMap has no list for it or if that list contains ipAddr.
     */
    private boolean removeSelectedNode(int ipAddr) {
        if (!meshList.isSelectionEmpty()) {
            MobMeshParam param = (MobMeshParam)meshList.getSelectedValue();
            HashMap<Integer, String> nodeList = meshAndNodesMap.get(param);
            if (nodeList == null) {
                return true;
            }
            // ipAddr is autoboxed to an Integer, so this matches the map's Integer keys by value.
            if (nodeList.containsKey(ipAddr)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only signals the view to repaint from its model; no data is reloaded from addNodeInfoMap
     * here.
     */
    public void updateMeshNodesTable() {
        nodesFtJTablePanel.fireTableDataChanged();
    }    
    
    private void updateSelectedMobNodesTable() {
        selectedTableModel.updateTable(selectedNodeInfoMap);
        selectedFtJTablePanel.fireTableDataChanged();
    }
    
    /**
     * Rebuilds the available map for a single mesh. For example, if mesh 3 holds {10:"A", 11:"B"}
     * and "A" is already selected, the result is {"B": IP 11, add flag set}.
     */
    private HashMap<String,NodeInfoParam> getNodesData(int meshId) {
        addNodeInfoMap.clear();
        for (MobMeshParam mParam : meshAndNodesMap.keySet()) {
            if (mParam.getMeshId() == meshId) {
                HashMap<Integer, String> nMap = meshAndNodesMap.get(mParam);
                for(Integer nodeIp:nMap.keySet()) {
                    Integer nodeip = Integer.parseInt(""+nodeIp);
                    String mserialNo = nMap.get(nodeIp);
                    if (selectedNodeInfoMap.get(mserialNo) == null) {
                        // Because the map was cleared at the top, this lookup finds an existing
                        // entry only when a serial appears twice in the same mesh.
                        NodeInfoParam param = addNodeInfoMap.get(mserialNo);
                        if (param ==null) {
                            param = new NodeInfoParam();
                        }
                        param.setSerialStr(mserialNo);
                        param.setAddFlag(true);
                        param.setNodeIp(nodeIp);
                        addNodeInfoMap.put(mserialNo, param);
                    }
                }
            }
        }
        return addNodeInfoMap;
    }
    
    /**
     * The break after the first entry means each mesh adds at most one node (the first in HashMap
     * iteration order) to the selected map, with the add flag cleared.
     */
    private HashMap<String,NodeInfoParam> getSelectedNodesData() {
        for (MobMeshParam meshParam : meshAndNodesMap.keySet()) {
            HashMap<Integer, String> nodeList = meshAndNodesMap.get(meshParam);
            for (Integer nIp : nodeList.keySet()) {
                String serialStr = nodeList.get(nIp);
                NodeInfoParam param = selectedNodeInfoMap.get(serialStr);
                if (param == null) {
                    param = new NodeInfoParam();
                }
                param.setSerialStr(serialStr);
                param.setAddFlag(false);
                param.setNodeIp(nIp);
                selectedNodeInfoMap.put(serialStr,param);
                break;
            }
        }
        return selectedNodeInfoMap;
    }
    
    /**
     * Rejects the page when any selected serial already appears in the "staticNodes" wizard entry.
     * For example, selected {A, B} and static {B} shows a warning listing "B" and returns false. A
     * missing "staticNodes" entry always passes.
     */
    private boolean isValidInput(Map wizardMap) {
        HashMap<String,NodeInfoParam> staticNodesMap = (HashMap<String,NodeInfoParam>) wizardMap.get("staticNodes");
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
                JOptionPane.showMessageDialog(this, Utils.getBundleString("mobile_nodes_already_added_to_mobility_view")+" \n "+existingNodes.toString(), Utils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }
    
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        if (!isValidInput(settings)) {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        // The map object itself is stored in settings, so later Add or Remove actions on this page
        // also change the stored value.
        settings.put("mobileNodes",selectedNodeInfoMap);
        // The final page is refreshed only if it has already been built; otherwise it reads
        // "mobileNodes" when it is created.
        if (CisMobilityViewFinalWizardPage.getInstance() != null) {
            CisMobilityViewFinalWizardPage.getInstance().updateData();
        }
        return WizardPanelNavResult.PROCEED;
    }
    
    /**
     * Replaces the config's mobile node list with one NodeInfo per selected entry, in HashMap
     * value order, and always reports success.
     */
    public boolean executeAtFinish() {
        ArrayList<NodeInfo> nodeList = new ArrayList<NodeInfo>();
        for (NodeInfoParam param:selectedNodeInfoMap.values()) {
            NodeInfo info = new NodeInfo(param.getNodeIp(),param.getSerialStr(),param.getLocX(),param.getLocY(),param.getRole());
            nodeList.add(info);
        }
        mobViewConfig.setMobilieNodeList(nodeList);
        System.out.println("____________CIS Wizard Mobile Panel_______________");
        return true;
    }
    
    public Object getConfig() {
        return mobViewConfig;
    }
    
    public int getConfigMeshId() {
        return 0;
    }
    
    /**
     * Always draws an unchecked, borderless box whatever the cell value, so each Add or Remove
     * cell acts as a one-click button rather than showing stored state.
     */
    class CheckBoxRendererForMob extends javax.swing.JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);
            setSelected(false);
            return this;
        }
        
    }
    
    /**
     * A node matches only when both its serial and its IP address match; otherwise the method
     * returns null.
     */
    private NodeInfo getNodeInfo(ArrayList<NodeInfo> nodeList, int nodeIp, String serialNo) {
        for (NodeInfo nodeInfo : nodeList) {
            if (nodeInfo.getNodeSerialStr().equals(serialNo) && nodeInfo.getNodeIpAddr()==nodeIp) {
                return nodeInfo;
            }
        }
        return null;
    }
    
   /**
    * Custom Table Cell Editor
    */
    class MobilityViewCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JCheckBox checkBox;
        String value = null;
        /**
         * These action commands tell actionPerformed whether the editor serves the available table
         * (Add) or the selected table (Remove).
         */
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

        /**
         * Both branches convert the table's selected view row to a model row through the sorter,
         * so a sorted table still picks the right node. Each then moves the serial between the two
         * maps, stops editing and refreshes both tables.
         */
        public void actionPerformed(ActionEvent e) {
            if (ADD.equals(e.getActionCommand())) {
                int selected = nodesFtJTablePanel.getTable().getSelectedRow();
                selected = nodesFtJTablePanel.getSorter().modelIndex(selected);
                NodeInfoParam param = nodesTableModel.getNodeInfoParam(selected);
                if (param != null) {
                    int ipaddr = param.getNodeIp();
                    String sSerialNo = param.getSerialStr();
                    if (!selectedNodeInfoMap.containsKey(sSerialNo)) {
                        // The param object is moved as it is, so its IP and serial carry over to
                        // the selected table.
                        selectedNodeInfoMap.put(sSerialNo, param);
                        addNodeInfoMap.remove(sSerialNo);
                    }
                }
                // Editing is stopped before the refresh, so the table does not keep an editor open
                // on a row that has just left it.
                fireEditingStopped();
                updateMeshNodesTable();
                updateSelectedMobNodesTable();
            }
            if (DEL.equals(e.getActionCommand())) {
                int selected = selectedFtJTablePanel.getTable().getSelectedRow();
                selected = selectedFtJTablePanel.getSorter().modelIndex(selected);
                NodeInfoParam param = selectedTableModel.getNodeInfoParam(selected);
                if (param != null) {
                    int ipaddr = param.getNodeIp();
                    String sSerialNo = param.getSerialStr();
                    if (selectedNodeInfoMap.containsKey(sSerialNo)) {
                        selectedNodeInfoMap.remove(sSerialNo);
                        // A removed node goes back into the available map, so it can be added
                        // again without reloading the page.
                        addNodeInfoMap.put(sSerialNo, param);
                    } else {
                        selectedNodeInfoMap.remove(sSerialNo);
                    }
                }
                fireEditingStopped();
                updateMeshNodesTable();
                updateSelectedMobNodesTable();
            }
        }

        /**
         * The editor returns the checkbox component itself instead of a Boolean, because the real
         * effect happens in actionPerformed.
         */
        public Object getCellEditorValue() {
            return checkBox;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The checkbox state follows whether the row is selected, not any stored value in the
            // model.
            checkBox.setSelected(isSelected);
            return checkBox;
        }
    }
}
