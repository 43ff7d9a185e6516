/*
 * Shows a table of the radio states of each eligible node in the current mesh and lets the user
 * toggle them, then hands the changed nodes back through the inherited config fields. The
 * constructor loads the node collection and the mesh's head config, builds the table model over
 * nodeIntfMap and lays out the components. It then warns if meshwide radio silence is on, and
 * initData fills nodeIntfMap with one config object per node from getClone. The checkbox editor
 * writes edits straight into the table model and refuses to leave both radio columns unchecked.
 * doOk compares the edited objects with each node's own config, asks for confirmation, blocks
 * saving while radar detection info exists, and then copies the states into the nodes.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.MeshNodeRadioSilenceConfigTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshNodeRadioSilenceConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MeshNodeRadioSilenceConfigPanel extends AbstractConfigPanel implements TlvConstants {
    private static String HELP_TOPIC_ID = "";
    /**
     * Set at the end of the constructor and used by the cell editor as the parent of its error
     * dialog.
     */
    private MeshNodeRadioSilenceConfigPanel instance = null;
    private ButtonGroup dhcpBtnGrp;

    private ButtonGroup intfBtnGroup;
    private JPanel jPanel6;
    private JPanel tablePanel;

    // variables which identify the current context
    private int currentMeshId;
    /**
     * True when the head config's radio silence state is 1; it is passed to the table model and
     * triggers a warning dialog on open.
     */
    private boolean meshwideRadioSilenceState;

    public MeshNodeRadioSilenceConfigPanel() {
        // get the applicable meshId
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        try {
            // If getRemoteNmsCollection throws, nmsNodeCollection keeps its null initializer and
            // initData later returns with an empty table. If only getHeadMeshConfig throws, the
            // collection is kept but mc is a default MeshwideConfig.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
        }
        catch (Exception e) {
            mc = new MeshwideConfig();
            Debug.error(e);
        }

        // nodeIntfMap is non-null here even though it is declared lower in the class, because all
        // field initializers run before the constructor body.
        nodeRadioSilenceTableModel = new MeshNodeRadioSilenceConfigTableModel(nodeIntfMap);
        // Must run before initData, which casts tablePanel to RenratorJTablePanel and installs
        // editors on its table.
        initComponents();

        if (mc.getNrc().getRadioSilenceState() == 1) {
            meshwideRadioSilenceState = true;
        }
        else {
            meshwideRadioSilenceState = false;
        }

        nodeRadioSilenceTableModel.meshwideRadioSilenceFlag(meshwideRadioSilenceState);

        if (meshwideRadioSilenceState) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Meshwide_Radio_Silence_Enabled"),
                    Utils.getBundleString("WARNING"), JOptionPane.WARNING_MESSAGE);
        }

        initData();
        instance = this;
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    //
    // This method is called from within the constructor to
    // initialise the form.
    //
    private void initComponents() {
        intfBtnGroup = new ButtonGroup();
        dhcpBtnGrp = new ButtonGroup();
        jPanel6 = new JPanel();
        tablePanel = new RenratorJTablePanel(nodeRadioSilenceTableModel, true, true, 4, 31, true);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setMinimumSize(new Dimension(500, 400));
        setPreferredSize(new Dimension(500, 400));
        setLayout(new BorderLayout());

        jPanel6.setBackground(new java.awt.Color(255, 255, 51));
        jPanel6.setMinimumSize(new Dimension(500, 400));
        jPanel6.setPreferredSize(new Dimension(500, 400));
        jPanel6.setLayout(new BorderLayout());


        tablePanel.setForeground(new Color(240, 240, 240));
        tablePanel.setMinimumSize(new Dimension(500, 400));
        tablePanel.setPreferredSize(new Dimension(500, 400));
        jPanel6.add(tablePanel, BorderLayout.CENTER);

        add(jPanel6, BorderLayout.NORTH);
    }

    /**
     * Rebuilds nodeIntfMap from the collection, wires tooltips and checkbox editing on the table,
     * then pushes the map into the model. Nodes are added only if they are up, are Leo or LeoAce
     * nodes, are not edge, bridge, gateway-server or mobile nodes, and are not among the listed
     * model numbers.
     */
    private void initData() {
        nodeIntfMap.clear();

        // tablePanel is declared as a JPanel but initComponents always assigns a
        // RenratorJTablePanel, so this cast holds once initComponents has run.
        nodeRadioSilenceTablePanel = (RenratorJTablePanel) tablePanel;
        nodeRadioSilenceTablePanel.setColumnWidthAndTooltips();
        nodeRadioSilenceTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JTable table = nodeRadioSilenceTablePanel.getTable();
        table.addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                showToolTipInfoMouseMoved(e);
            }
        });

        // Columns 1 and 2 are the first and second radio; each gets its own editor instance and a
        // checkbox renderer, while column 0 keeps the table's default handling.
        for (int idx = 1; idx < 3; idx++) {
            TableColumn nodeRadioSilenceColumn = table.getColumnModel().getColumn(idx);
            NodeRadioSilenceCellEditor nodeRadioSilenceColumnRenderer = new NodeRadioSilenceCellEditor();
            nodeRadioSilenceColumn.setCellEditor(nodeRadioSilenceColumnRenderer);
            nodeRadioSilenceColumn.setCellRenderer(new CheckBoxRenderer());
        }

        nodeRadioSilenceTablePanel.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });

        // with no node collection there are no rows to add
        if (nmsNodeCollection == null) {
            updateTable();
            return;
        }

        // we will add only those nodes which are up and apply to leo and mesh
        for (NmsNode node : nmsNodeCollection.values()) {
            if (!node.isNodeUp()) continue;

            if ((node.isLeoNode() || node.isLeoAceNode()) && !(node.isLeoAceEdgeNode() || node.isLeoAceBridgeNode() || node.isGwServer() || node.isMobileNode())) {
                // these product models are not offered for Radio Silence configuration
                int nodeProdId = node.getNodeSysConfig().getNmc().getIntModelNo();
                if (nodeProdId == 2020 || nodeProdId == 2021 ||
                        nodeProdId == 2027 || nodeProdId == 2028 ||
                        nodeProdId == 2043 || nodeProdId == 2044) {
                    continue;
                }

                MeshNodeRadioSilenceConfig vConfig = node.getNodeSysConfig().getMeshNodeRadioSilenceConfig();
                ArrayList<MeshNodeRadioSilenceConfig> cfgAry = new ArrayList<MeshNodeRadioSilenceConfig>();
                // The table edits only the object returned by getClone, while checkValues and
                // setValues read and write the object held by the node. The node's own config is
                // therefore changed only in doOk.
                cfgAry.add(vConfig.getClone());
                nodeIntfMap.put(node, cfgAry);
            }
        }

        // now update the table
        updateTable();
    }

    /**
     * Picks the tooltip for the cell under the pointer after mapping the view row to a model row
     * through the sorter. Column 0 gets an empty tooltip. Any failure, such as rowAtPoint
     * returning -1 outside the rows, also clears the tooltip.
     */
    private void showToolTipInfoMouseMoved(MouseEvent evt) {
        try {
            Point p = evt.getPoint();
            int row = nodeRadioSilenceTablePanel.getTable().rowAtPoint(p);
            int rowNo = nodeRadioSilenceTablePanel.getSorter().modelIndex(row);
            int columnNo = nodeRadioSilenceTablePanel.getTable().columnAtPoint(p);
            boolean flag = Boolean.valueOf(nodeRadioSilenceTableModel.getValueAt(rowNo, columnNo).toString());
            NmsNode node = nodeRadioSilenceTableModel.getNmsNode(nodeRadioSilenceTableModel.getRadioSilenceIntfCfg(rowNo));

            if (columnNo > 0) {
                String tooltip = Utils.getBundleString("Radio_silence_Disabled");

                if (columnNo == 1 && flag) //1 - it indicates first radio
                {
                    tooltip = Utils.getBundleString("Radio_silence_Enabled");
                }

                // For a single-radio node the second column always shows the disabled text, even
                // if its stored value is true.
                if (columnNo == 2 && node.getNumRadios() == 2 && flag) //2 - it indicates second radio
                {
                    tooltip = Utils.getBundleString("Radio_silence_Enabled");
                }

                nodeRadioSilenceTablePanel.setTooltip(tooltip);
            }
            else {
                nodeRadioSilenceTablePanel.setTooltip("");
            }
        }
        catch (Exception e) {
            nodeRadioSilenceTablePanel.setTooltip("");
        }
    }

    /**
     * The model is refreshed from the map and then told that all rows changed, so the view redraws
     * after the map is rebuilt.
     */
    private void updateTable() {
        nodeRadioSilenceTableModel.updateTable(nodeIntfMap);
        nodeRadioSilenceTableModel.fireTableDataChanged();
    }

    /**
     * Returns true if any node's edited radio state differs from the state in its own config. For
     * a two-radio node both radios are compared. Otherwise only radio 1 is compared, so a changed
     * radio 2 on a one-radio node counts as no change.
     */
    private boolean checkValues() {
        boolean flag = false;

        for (NmsNode n : nodeIntfMap.keySet()) {
            ArrayList<MeshNodeRadioSilenceConfig> cfgAry = nodeIntfMap.get(n);
            MeshNodeRadioSilenceConfig cfg = cfgAry.get(0); // only one Radio Silence Interface config per Node

            MeshNodeRadioSilenceConfig oriCfg = n.getNodeSysConfig().getMeshNodeRadioSilenceConfig();

            if (n.getNumRadios() == 2) {
                if (oriCfg.getRadio1State() != cfg.getRadio1State()) {
                    flag = true;
                }
                else if (oriCfg.getRadio2State() != cfg.getRadio2State()) {
                    flag = true;
                }
            }
            else {
                if (oriCfg.getRadio1State() != cfg.getRadio1State()) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * Copies the edited radio states into each node's config, radio 2 only for two-radio nodes. It
     * returns every node in the map, whether or not it changed.
     */
    private ArrayList<NmsNode> setValues() {
        ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();

        for (NmsNode n : nodeIntfMap.keySet()) {
            ArrayList<MeshNodeRadioSilenceConfig> cfgAry = nodeIntfMap.get(n);
            MeshNodeRadioSilenceConfig cfg = cfgAry.get(0); // only one Radio Silence Interface config per Node

            MeshNodeRadioSilenceConfig oriCfg = n.getNodeSysConfig().getMeshNodeRadioSilenceConfig();

            if (n.getNumRadios() == 2) {
                oriCfg.setRadio1State(cfg.getRadio1State());
                oriCfg.setRadio2State(cfg.getRadio2State());
            }
            else {
                oriCfg.setRadio1State(cfg.getRadio1State());
            }

            nodeArray.add(n);
        }

        return nodeArray;
    }

    // The mesh to which this configuration applies
    private NmsNodeCollection nmsNodeCollection = null;
    // this record is the head record of the mesh
    private MeshwideConfig mc;
    //To hold the table model
    private MeshNodeRadioSilenceConfigTableModel nodeRadioSilenceTableModel;
    // other ui components
    private RenratorJTablePanel nodeRadioSilenceTablePanel;
    //This hashMap holds the configuration from NmsNode and List of NodeRadioSilence configurations
    private HashMap<NmsNode, ArrayList<MeshNodeRadioSilenceConfig>> nodeIntfMap =
            new HashMap<NmsNode, ArrayList<MeshNodeRadioSilenceConfig>>();

    /**
     * OK button pressed - perform all checks and set config
     */
    @Override
    public boolean doOk(Object o) {
        // With no eligible nodes, or later with no changes, doOk returns true without setting
        // config or configMeshId.
        if (nodeIntfMap.size() <= 0) return true;

        if (checkValues()) {
            int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("Non_selected_radios_will_be_disabled_and_it_may_cause_the_node(s)") + " "
                    + Utils.getBundleString("to_loose_wireless_connectivity_from_the_mesh") + "\n"
                    + Utils.getBundleString("If_the_node_is_lost_from_the_mesh") + " "
                    + Utils.getBundleString("wireless_link_may_be_recovered_by_performing_Node_Recovery_operation") + "\n"
                    + Utils.getBundleString("Please_press_Yes_to_proceed") + " "
                    + Utils.getBundleString("press_No_to_cancel_the_operation"),
                    Utils.getBundleString("Please_confirm"), JOptionPane.YES_NO_OPTION);

            // Any answer but Yes, including closing the dialog, returns false without writing any
            // state.
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
            else {
                // The radar check comes before setValues, so a refusal here leaves every node's
                // config untouched. A non-empty radar or sub-radar detect info set for this mesh
                // blocks the save.
                if ((NmsNodeCollection.getInstance(currentMeshId).getRadarDetectInfoSet().size() != 0) ||
                        (NmsNodeCollection.getInstance(currentMeshId).getSubRadarDetectInfoSet().size() != 0)) {

                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Radar_Detected_No_Sets_Allowed"),
                            Utils.getBundleString("WARNING"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                else {
                    ArrayList<NmsNode> nodeArray = setValues();
                    // config and configMeshId are inherited fields and are set only on this path.
                    // They carry the node list and mesh id out of the panel.
                    config = nodeArray;
                    configMeshId = currentMeshId;
                    // log an entry
                    try {
                        NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Mesh Radio Enabled/Disabled Config Save");
                    }
                    catch (RemoteException re) {
                        Debug.error(re.detail);
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void doCancel(Object o) {
        // we will not perform any operation here
    }

    /**
     * @param args - the command line arguments
     */
    public static void main(String args[]) {
        // Opens the panel in a modal ConfigDialog on the event dispatch thread for standalone use.
        java.awt.EventQueue.invokeLater(new Runnable() {
        public void run() {
            new ConfigDialog(new javax.swing.JFrame(),
                    true, "Mesh Radio Enabled/Disabled Configuration", new MeshNodeRadioSilenceConfigPanel(), null).setVisible(true);
        }});
    }

    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }


    /**
     * Checkbox editor for the radio columns; it changes the model directly in actionPerformed
     * instead of relying only on the value JTable writes back.
     */
    class NodeRadioSilenceCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        JCheckBox checkBox;
        String value = null;
        /**
         * When true, getCellEditorValue reports true no matter what the checkbox shows; it is used
         * to undo a refused uncheck.
         */
        boolean cellFlag = false;

        public NodeRadioSilenceCellEditor() {
            checkBox = new JCheckBox();
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }

        /**
         * Works on the table's selected row and column, not on the row and column passed to
         * getTableCellEditorComponent, and maps the row through the sorter. If no row is selected
         * it does nothing.
         */
        public void actionPerformed(ActionEvent e) {
            int selected = nodeRadioSilenceTablePanel.getTable().getSelectedRow();
            if (selected < 0) {
                return;
            }

            boolean firstColflag = true;
            boolean secondColflag = true;
            int column = nodeRadioSilenceTablePanel.getTable().getSelectedColumn();
            selected = nodeRadioSilenceTablePanel.getSorter().modelIndex(selected);

            // Example: column 1 is true and column 2 is false, and the user clicks column 1.
            // secondColflag is true and flag1 (the toggled value) is false, so the cell is set
            // back to true. cellFlag makes the value JTable writes back after fireEditingStopped
            // also true, and the error is shown.
            if (column == 1) {
                secondColflag = !(Boolean) nodeRadioSilenceTableModel.getValueAt(selected, 2);
                boolean flag1 = !((Boolean) nodeRadioSilenceTableModel.getValueAt(selected, column));

                if (secondColflag && !flag1) {
                    nodeRadioSilenceTableModel.setValueAt(!flag1, selected, column);
                    cellFlag = true;
                    fireEditingStopped();

                    JOptionPane.showMessageDialog(instance, Utils.getBundleString("Both_Radio_cannot_be_disabled"),
                            Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            else if (column == 2) {
                // Mirror of the column 1 case: unchecking radio 2 while radio 1 is already false
                // is refused the same way.
                firstColflag = !(Boolean) nodeRadioSilenceTableModel.getValueAt(selected, 1);
                boolean flag2 = !((Boolean) nodeRadioSilenceTableModel.getValueAt(selected, column));

                if (firstColflag && !flag2) {
                    nodeRadioSilenceTableModel.setValueAt(!flag2, selected, column);

                    cellFlag = true;
                    fireEditingStopped();

                    JOptionPane.showMessageDialog(instance, Utils.getBundleString("Both_Radio_cannot_be_disabled"),
                            Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // Accepted toggle: the model cell is inverted, and fireEditingStopped then has JTable
            // store getCellEditorValue, the checkbox's own state, into the same cell.
            boolean flag = !((Boolean) nodeRadioSilenceTableModel.getValueAt(selected, column));
            nodeRadioSilenceTableModel.setValueAt(flag, selected, column);
            cellFlag = false;
            fireEditingStopped();
        }

        public Object getCellEditorValue() {
            if (cellFlag) {
                return new Boolean(true);
            }

            if (checkBox.isSelected()) {
                return new Boolean(true);
            } else {
                return new Boolean(false);
            }
        }

        /**
         * Reads the current value from the model at the sorted row, using toString so both Boolean
         * and String values parse, and shows it in the checkbox.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            boolean flag = false;
            row = nodeRadioSilenceTablePanel.getSorter().modelIndex(row);
            flag = Boolean.valueOf(nodeRadioSilenceTableModel.getValueAt(row, column).toString());
            checkBox.setSelected(flag);
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            return checkBox;
        }
    }

    /**
     * Draws true cells green and false cells red, and shows the second-radio cell of a
     * single-radio node as gray and unchecked.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            this.setBorder(null);
            row = nodeRadioSilenceTablePanel.getSorter().modelIndex(row);

            NmsNode node = nodeRadioSilenceTableModel.getNmsNode(nodeRadioSilenceTableModel.getRadioSilenceIntfCfg(row));

            Boolean flag = Boolean.valueOf(nodeRadioSilenceTableModel.getValueAt(row, column).toString());

            if (flag) {
                this.setBackground(Color.GREEN);
            }
            else {
                this.setBackground(Color.RED);
            }

            this.setSelected(flag);

            if (column == 1 || column == 2)  // radio section
            {
                this.setHorizontalAlignment(SwingConstants.CENTER);
                // For the radio columns, flag is cleared so the checkbox's enabled state depends
                // only on isCellEditable. In other columns a true value also disables it.
                flag = false;

                if (column == 2 && node.getNumRadios() == 1) {
                    this.setSelected(false);
                    this.setBackground(Color.gray);
                }
            }

            this.setEnabled(!flag && nodeRadioSilenceTableModel.isCellEditable(row, column));
            return this;
        }
    }

}
