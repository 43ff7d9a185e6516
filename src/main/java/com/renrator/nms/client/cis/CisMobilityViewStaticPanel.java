/*
 * Wizard page where the user picks the static and gateway nodes for a mobility view, using two
 * checkbox tables. The "available" table is backed by addNodeInfoMap and the "selected" table by
 * selectedNodeInfoMap. Both maps are keyed by node serial string and are changed in place, so the
 * table models always see the current entries. The selected entries start from the view config's
 * static node list. Available entries come from the "nodeDetails" setting. The Add and Remove cell
 * editors move entries between the two maps and redraw both tables. On Next, the selected map is
 * published under "staticNodes" in the wizard settings; at finish it is written back to the view
 * config as NodeInfo objects.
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

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class CisMobilityViewStaticPanel extends WizardPage implements NodeWizardInterface
{

    private MobilityViewConfig mobViewConfig;
    private CisNode cisNode;
    private Map settings;
    /**
     * Set at the end of the constructor, so getInstance returns null until a page has been built
     * and afterwards returns the most recently built page.
     */
    private static CisMobilityViewStaticPanel instance;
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
     * For each mesh, maps a mobile node IP to its serial string, taken from the CIS node config.
     * Rebuilt on every getNodeDetails call and read by removeSelectedNode for the mesh currently
     * selected.
     */
    private HashMap<MobMeshParam, HashMap<Integer, String>> meshAndNodesMap;

    private SortedListModel viewListModel;
    private RenratorJTablePanel nodesFtJTablePanel;
    private CisMobilityViewTableModel nodesTableModel;

    private RenratorJTablePanel selectedFtJTablePanel;
    private CisMobilityViewTableModel selectedTableModel;

    private HashMap<String, NodeInfoParam> addNodeInfoMap;      // Static Nodes available for addition
    private HashMap<String, NodeInfoParam> selectedNodeInfoMap; // Selected static nodes

    public static CisMobilityViewStaticPanel getInstance()
    {
        return instance;
    }

    public CisMobilityViewStaticPanel(MobilityViewConfig mobViewConfig, CisNode cisNode, Map settings)
    {
        this.mobViewConfig = mobViewConfig;
        this.cisNode = cisNode;
        this.settings = settings;
        viewListModel = new SortedListModel();
        addNodeInfoMap = new HashMap<String, NodeInfoParam>();
        selectedNodeInfoMap = new HashMap<String, NodeInfoParam>();
        // The models must exist before initComponents runs, because initComponents hands them to
        // the RenratorJTablePanel constructors.
        nodesTableModel = new CisMobilityViewTableModel(addNodeInfoMap, null, CisMobilityViewTableModel.VIEW_TABLE_ADD_OPP);
        selectedTableModel = new CisMobilityViewTableModel(selectedNodeInfoMap, null, CisMobilityViewTableModel.VIEW_TABLE_REM_OPP);
        initComponents();
        // These casts hold because initComponents creates both panels as RenratorJTablePanel;
        // initData needs the typed fields, so it must run after them.
        selectedFtJTablePanel = (RenratorJTablePanel) displayPanel;
        nodesFtJTablePanel = (RenratorJTablePanel) nodesPanel;
        initData();
        instance = this;
    }
        
    private void initComponents()
    {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        meshList = new JList();
        jPanel3 = new JPanel();
        nodesPanel = new RenratorJTablePanel(nodesTableModel, false);
        jLabel2 = new JLabel();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        displayPanel = new RenratorJTablePanel(selectedTableModel, false);

        setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(400, 100));
        jPanel1.setMinimumSize(new java.awt.Dimension(400, 200));
        jPanel1.setPreferredSize(new java.awt.Dimension(400, 200));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());
        jLabel1.setText(Utils.getBundleString("Mesh_List"));
        jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);

        // The mesh list is driven by viewListModel, which getNodeDetails refills from the
        // "meshIds" setting.
        meshList.setModel(viewListModel);
        meshList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                meshListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(meshList);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.WEST);

        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel3.add(nodesPanel, java.awt.BorderLayout.CENTER);

        jLabel2.setText(Utils.getBundleString("Available_Static_Nodes"));
        jPanel3.add(jLabel2, java.awt.BorderLayout.NORTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Selected_Static_Nodes"));

        jPanel4.add(jLabel3, java.awt.BorderLayout.NORTH);

        jPanel4.add(displayPanel, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.CENTER);

    }

    /**
     * Any non-empty mesh selection redraws the available table from addNodeInfoMap; the selected
     * mesh value itself is not read on this path.
     */
    private void meshListValueChanged(javax.swing.event.ListSelectionEvent evt)
    {

        if (!meshList.isSelectionEmpty())
            updateMeshNodesTable();

    }

    /**
     * Reads the "meshIds" map and the "nodeDetails" list from the shared wizard settings using
     * unchecked casts. A missing or wrongly typed entry throws, and the outer catch only logs it,
     * so the lists after that point stay unfilled. For example, a null "meshIds" leaves the mesh
     * list empty and the available table empty.
     */
    public void getNodeDetails()
    {
        try
        {
            HashMap<String, MobMeshParam> meshIdList = (HashMap<String, MobMeshParam>) settings.get("meshIds");
            ArrayList<CisNodeInfo> nodeInfoList = (ArrayList<CisNodeInfo>) settings.get("nodeDetails");

            // Only the available map is cleared. The selected map keeps its entries, and the
            // config nodes are put again under the same serial keys, which replaces the earlier
            // param objects.
            addNodeInfoMap.clear();
            if ( mobViewConfig != null )
            {
                ArrayList<NodeInfo> nodeList = mobViewConfig.getStaticNodeList();
                if ( nodeList != null )
                {
                    for (NodeInfo nodeInfo : nodeList)
                    {
                        NodeInfoParam param = new NodeInfoParam();
                        param.setNodeIp(nodeInfo.getNodeIpAddr());
                        param.setSerialStr(nodeInfo.getNodeSerialStr());
                        param.setLocX(nodeInfo.getLocX());
                        param.setLocY(nodeInfo.getLocY());
                        param.setRole(nodeInfo.getRole());
                        // Keyed by serial, so when two config nodes share a serial only the later
                        // one is kept.
                        selectedNodeInfoMap.put(nodeInfo.getNodeSerialStr(), param);
                    }
                }
            }

            meshAndNodesMap = getMeshAndNodesMap();
            viewListModel.removeAllElements();

            MobMeshParam mparam;
            for (Iterator it = meshIdList.values().iterator(); it.hasNext();)
            {
                mparam = (MobMeshParam) it.next();
                viewListModel.addElement(mparam);
            }

            // The inner try logs a failure in the node scan through Debug instead of the client
            // logger; available entries added before the failure stay in the map.
            try
            {
                for (CisNodeInfo item : nodeInfoList)
                {
                    CisNodeInfo nodeInfo = item;
                    String serialNo = nodeInfo.getNodeSerial();
                    // A node whose serial is already selected is never offered again, so the same
                    // node cannot appear in both tables.
                    if (!selectedNodeInfoMap.containsKey(serialNo))
                    {
                        // Nodes that are neither static nor gateway nodes are dropped here and
                        // never reach either table.
                        if (nodeInfo.isStaticNode() || nodeInfo.isGwsNode())
                        {
                            boolean notFound = true;
                            //check with ip
                            if (nodeInfo.isGwsNode())
                            {
                                notFound = true;
                                NodeInfoParam infoParam;
                                for (Iterator it = selectedNodeInfoMap.values().iterator(); it.hasNext();)
                                {
                                    infoParam = (NodeInfoParam) it.next();
                                    if (infoParam.getNodeIp() == nodeInfo.getIpAddr())
                                    {
                                        infoParam.setSerialStr(serialNo);
                                        notFound = false;
                                        break;
                                    }
                                }
                            }
                            // Static-only nodes always reach this branch, because notFound is
                            // cleared only inside the gateway check.
                            if (notFound)
                            {
                                NodeInfoParam param = new NodeInfoParam();
                                param.setNodeIp(nodeInfo.getIpAddr());
                                param.setSerialStr(serialNo);
                                // An offered entry carries only its IP and serial; location and
                                // role keep whatever defaults NodeInfoParam has.
                                addNodeInfoMap.put(serialNo, param);
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                Debug.error(e);
            }
        }
        catch (Exception e)
        {
            NmsClientLogManager.getLogger().info("Error in Cis Mobility View Mobile Panel");
            NmsClientLogManager.getLogger().warning(e);
        }
    }

    /**
     * Columns are looked up by their localized header text. The bundle strings for "Add" and
     * "Remove" must therefore equal the model's column names, or JTable.getColumn throws
     * IllegalArgumentException. Data is loaded only after the editors and renderers are attached,
     * and then both tables are redrawn.
     */
    public void initData()
    {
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
     * Wraps each mesh id in a MobMeshParam key and maps it to that mesh's mobile node list. If the
     * config lookup fails, the failure is logged and the map built so far is returned. For
     * example, a null cisNode gives an empty map rather than null.
     */
    private HashMap<MobMeshParam, HashMap<Integer, String>> getMeshAndNodesMap()
    {
        HashMap<MobMeshParam, HashMap<Integer, String>> meshNodesMap = new HashMap<MobMeshParam, HashMap<Integer, String>>();
        try
        {
            HashMap<Integer, CisMeshInfo> cisMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();

            for (Integer mId : cisMeshInfoMap.keySet())
            {
                // The string round trip yields the same int as mId, just unboxed.
                int meshId = Integer.parseInt("" + mId);
                CisMeshInfo cisMeshInfo = cisMeshInfoMap.get(mId);
                HashMap<Integer, String> mobNodeList = cisMeshInfo.getMobileNodeList();
                MobMeshParam param = new MobMeshParam(meshId);
                meshNodesMap.put(param, mobNodeList);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        
        return meshNodesMap;
    }

    /**
     * Returns the IP whose mobile-node serial equals serialStr. A meshId of -1 searches every
     * mesh; any other value searches only the mesh with that id, so 3 looks only at mesh 3. It
     * returns null when nothing matches or a lookup throws. When several meshes hold the serial,
     * HashMap iteration order decides which IP is returned.
     */
    private Integer getNodeIpForSerialStr(String serialStr, int meshId)
    {
        try
        {
            HashMap<Integer, CisMeshInfo> cisMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();

            for (Integer mId : cisMeshInfoMap.keySet())
            {
                if (meshId == -1 || meshId == mId.intValue())
                {
                    CisMeshInfo cisMeshInfo = cisMeshInfoMap.get(mId);
                    HashMap<Integer, String> mobNodeList = cisMeshInfo.getMobileNodeList();
                    for (Integer nIp : mobNodeList.keySet()) // nodeIp is the key; serialStr is the value
                    {
                        // A null serial value in a node list throws here; the catch turns that
                        // into a null result.
                        if (mobNodeList.get(nIp).equals(serialStr))
                            return nIp;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        return null;
    }

    /**
     * Returns false when no mesh is selected. With a mesh selected, it returns true when that mesh
     * has no node list in meshAndNodesMap, or when its list has ipAddr as a key; ipAddr is boxed
     * to an Integer for containsKey.
     */
    private boolean removeSelectedNode(int ipAddr)
    {
        if (!meshList.isSelectionEmpty())
        {
            MobMeshParam param = (MobMeshParam) meshList.getSelectedValue();
            HashMap<Integer, String> nodeList = meshAndNodesMap.get(param);
            if (nodeList == null)
                return true;
            if (nodeList.containsKey(ipAddr))
                return true;
        }
        return false;
    }

    public void updateMeshNodesTable()
    {
        nodesTableModel.updateTable(addNodeInfoMap);
        nodesFtJTablePanel.fireTableDataChanged();
    }

    private void updateSelectedMobNodesTable()
    {
        selectedTableModel.updateTable(selectedNodeInfoMap);
        selectedFtJTablePanel.fireTableDataChanged();
    }

    /** Wizard Framework Methods */
    private boolean isValidInput(Map wizardMap)
    {
        // An empty selection is allowed only after confirmation: OK continues, while Cancel or
        // closing the dialog (CLOSED_OPTION) keeps the user on the page.
        if (selectedNodeInfoMap.size() <= 0)
        {
            int result = JOptionPane.showConfirmDialog(this, Utils.getBundleString("no_static_node_delete_mobility_view")
                    + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
                    Utils.getBundleString("Input_Error"), JOptionPane.OK_CANCEL_OPTION
                    , JOptionPane.ERROR_MESSAGE);
            if (result != JOptionPane.OK_OPTION)
                return false;
        }

        return true;
    }

    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard)
    {
        if (!isValidInput(settings))
            return WizardPanelNavResult.REMAIN_ON_PAGE;

        // The live map is stored, not a copy, so later Add/Remove edits on this page are also
        // visible through the settings.
        settings.put("staticNodes", selectedNodeInfoMap);
        // The final page may not have been built yet, in which case there is nothing to refresh.
        if (CisMobilityViewFinalWizardPage.getInstance() != null)
            CisMobilityViewFinalWizardPage.getInstance().updateData();
        return WizardPanelNavResult.PROCEED;
    }

    @Override
    public boolean executeAtFinish() {
        // Rebuilds the config's static list from the current selection in HashMap value order,
        // replacing the previous list entirely. mobViewConfig must be non-null here, unlike in
        // getNodeDetails, which checks it.
        ArrayList<NodeInfo> nodeList = new ArrayList<NodeInfo>();
        //copy the nodes selected
        for ( NodeInfoParam param : selectedNodeInfoMap.values() )
        {
            NodeInfo info = new NodeInfo(param.getNodeIp(), param.getSerialStr(), 
                    param.getLocX(), param.getLocY(), param.getRole());
            nodeList.add(info);
        }
        mobViewConfig.setStaticNodeList(nodeList);
        System.out.println("_____________Wizard Mobile Panel_______________");
        return true;
    }

    @Override
    public Object getConfig() {
        return mobViewConfig;
    }    

    @Override
    public int getConfigMeshId() {
        // Always reports mesh 0, whatever mesh is selected in the list.
        return 0;
    }

    /**
     * Ignores the cell value and always paints an unchecked, borderless box; a click takes effect
     * at once through the cell editor, so the box never needs to show a checked state.
     */
    class CheckBoxRendererForMob extends JCheckBox implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            setBorder(null);
            setSelected(false);
            return this;
        }
    }

    /**
     * Returns the first node whose serial and IP both match, or null when none does; a node with a
     * null serial throws on the equals call.
     */
    private NodeInfo getNodeInfo(ArrayList<NodeInfo> nodeList, int nodeIp, String serialNo)
    {
        for (NodeInfo nodeInfo : nodeList)
        {
            if (nodeInfo.getNodeSerialStr().equals(serialNo)
                    && nodeInfo.getNodeIpAddr() == nodeIp)
            {
                return nodeInfo;
            }
        }
        return null;
    }

    /**
     * One instance is bound to each table's action column, and the action command chosen in the
     * constructor decides whether a click adds or removes.
     */
    class MobilityViewCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
    {

        JCheckBox checkBox;
        String value = null;
        protected static final String ADD = "Add";
        protected static final String DEL = "Remove";

        public MobilityViewCellEditor(boolean isAddOpn)
        {
            checkBox = new JCheckBox();
            checkBox.setSelected(false);
            if (isAddOpn)
                checkBox.setActionCommand(ADD);
            else
                checkBox.setActionCommand(DEL);
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            // The selected view row is converted to a model index through the panel's sorter,
            // because a sorted table's row order differs from the model's order.
            if (ADD.equals(e.getActionCommand()))
            {
                int selected = nodesFtJTablePanel.getTable().getSelectedRow();
                selected = nodesFtJTablePanel.getSorter().modelIndex(selected);
                NodeInfoParam param = nodesTableModel.getNodeInfoParam(selected);
                if (param != null)
                {
                    param.getNodeIp();
                    String sSerialNo = param.getSerialStr();
                    // The same param object moves from the available map to the selected map, so
                    // its IP, serial, location and role are carried over unchanged.
                    if (!selectedNodeInfoMap.containsKey(sSerialNo))
                    {
                        selectedNodeInfoMap.put(sSerialNo, param);
                        addNodeInfoMap.remove(sSerialNo);
                    }
                }
                // Editing is stopped before the models are reloaded, so the editor is not left
                // over a row whose data has just changed.
                fireEditingStopped(); // Make the renderer reappear.
                updateMeshNodesTable();
                updateSelectedMobNodesTable();
            }
            if (DEL.equals(e.getActionCommand()))
            {
                int selected = selectedFtJTablePanel.getTable().getSelectedRow();
                selected = selectedFtJTablePanel.getSorter().modelIndex(selected);
                NodeInfoParam param = selectedTableModel.getNodeInfoParam(selected);
                if (param != null)
                {
                    param.getNodeIp();
                    String sSerialNo = param.getSerialStr();
                    // Removal returns the entry to the available map, where it can be added again
                    // during the same wizard run.
                    if (selectedNodeInfoMap.containsKey(sSerialNo))
                    {
                        selectedNodeInfoMap.remove(sSerialNo);
                        addNodeInfoMap.put(sSerialNo, param);
                    }
                    else
                        selectedNodeInfoMap.remove(sSerialNo);
                }
                fireEditingStopped(); // Make the renderer reappear.
                updateMeshNodesTable();
                updateSelectedMobNodesTable();
            }
        }

        //  Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue()
        {
            // The value handed back is the checkbox component itself, not a Boolean; the maps, not
            // the cell value, record the result.
            return checkBox;
        }

        // Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column)
        {
            // The editor's box shows whether the row is selected, not any stored Add/Remove state.
            checkBox.setSelected(isSelected);
            return checkBox;
        }
    }
}
