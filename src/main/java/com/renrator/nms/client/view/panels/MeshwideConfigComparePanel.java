/*
 * Builds a Swing panel that shows, for one mesh, the groups of nodes whose mesh, radio and hotport
 * (node type) configurations differ, and opens a diff dialog for the groups the user ticks. The
 * constructor loads maps from MeshwideConfigHashTable that key lists of nodes by configuration
 * hash, and isMeshwideConflictPresent turns them into four conflict flags, where a map with more
 * than one hash means the nodes disagree. initComponents builds the widgets, initData sets up the
 * three compare tables and the radio type table and hides sections with no conflict, and the
 * update and getter methods turn the maps into ConfigurationMap rows. Each Compare button gathers
 * the ticked rows, requires at least two, runs MeshwideConfigComparer over every node in them and
 * shows a MeshConfigDiffPanel. The constructor's call order matters, because the flags, the combo
 * box selection and the table panel fields are each read by a later step.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.MeshwideConfigComparer;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <p>MeshwideConfigComparePanel shows mesh wide configuration differences for mesh, radio and hotport configurations.<br>
 *
 */

public class MeshwideConfigComparePanel extends javax.swing.JPanel {

    /**
     * Lists only node types whose hotport configuration splits into more than one hash group; the
     * selected entry decides which type's groups fill the hotport table.
     */
    private JList hotportTypeList;
    private JPanel hotportTypePanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel meshBtnPanel;
    private JButton meshCompareButton;
    private JPanel meshConfigPanel;
    private JPanel meshTablePanel;
    private JPanel nodeBtnPanel;
    private JButton nodeCompareButton;
    private JPanel nodeConfigPanel;
    private JPanel nodeDisplayPanel;
    private JPanel nodeTablePanel;
    private JScrollPane nodeTypeListScrollPane1;
    private JPanel nodeTypePanel;
    private JPanel radioBtnPanel;
    private JButton radioCompareButton;
    private JPanel radioConfigPanel;
    private JPanel radioDisplayPanel;
    private JPanel radioTablePanel;
    /**
     * Holds RADIO_1_STR and/or RADIO_2_STR, one for each radio with a conflict; the selected
     * string is mapped back to a radio index by comparing it with RADIO_1_STR.
     */
    private JComboBox radioTypeComboBox;
    private JLabel radioTypeLabel;

    /**
     * Mesh whose node collection and configuration hashes are loaded; it is also handed to every
     * MeshConfigDiffPanel this panel opens.
     */
    private int currentMeshId;
    /**
     * Chooses in the constructor which hashes are loaded; only the values 7 and 4 are handled
     * there.
     */
    private int comparisonType;

    /**
     * Fetched remotely in the constructor and stays null if that fetch throws; its maximum radio
     * count bounds the radio loops and it is passed to every comparison.
     */
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Source of all configuration hashes; isMeshwideConflictPresent reads it again when it swaps
     * the radio array.
     */
    private MeshwideConfigHashTable mwCfgHash;

    // RenratorJTablePanel for meshTablePanel
    private RenratorJTablePanel meshConfigRenratorJTablePanel;
    // RenratorJTablePanel for radioTablePanel
    private RenratorJTablePanel radioConfigRenratorJTablePanel;
    // RenratorJTablePanel for nodeTablePanel
    private RenratorJTablePanel nodeConfigRenratorJTablePanel;
    // RenratorJTablePanel for nodeTypePanel
    private RenratorJTablePanel radioTypeRenratorJTablePanel;

    /**
     * The four models are created empty in the constructor before initComponents, because the
     * table panels are built around them; later updates replace their rows and fire a data change.
     */
    private MeshwideConfigCompareTableModel meshConfigCompareTableModel;
    private MeshwideConfigCompareTableModel radioConfigCompareTableModel;
    private MeshwideConfigCompareTableModel nodeConfigCompareTableModel;
    private MeshwideConfigCompareTableModel radioTypeCompareTableModel;

    /**
     * Creates the compare panel for the given mesh and comparison type.
     */
    public MeshwideConfigComparePanel(int meshId, int comparisonType) {
        currentMeshId = meshId;
        this.comparisonType = comparisonType;
        // Built with the same mesh and comparison type as the panel, so every hash below describes
        // this mesh only.
        mwCfgHash = new MeshwideConfigHashTable(meshId, comparisonType);

        // These models must exist before initComponents, which passes them to the
        // RenratorJTablePanel constructors; the radio type model holds RadioTypeNodeMap rows and
        // is built with the extra true flag.
        meshConfigCompareTableModel = new MeshwideConfigCompareTableModel(new ArrayList<ConfigurationMap>());
        radioConfigCompareTableModel = new MeshwideConfigCompareTableModel(new ArrayList<ConfigurationMap>());
        nodeConfigCompareTableModel = new MeshwideConfigCompareTableModel(new ArrayList<ConfigurationMap>());
        radioTypeCompareTableModel = new MeshwideConfigCompareTableModel(new ArrayList<RadioTypeNodeMap>(), true);

        // A failure is only logged, so the panel still builds with nmsNodeCollection left null.
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            Debug.error(e);
        }

        // With 7 all three hashes are loaded; with 4 only the radio hash is, and the mesh and node
        // type maps are left empty so their flags stay false and their sections are hidden. Any
        // other value leaves all three null, and isMeshwideConflictPresent reads the mesh map's
        // size outside its try block, so callers must pass 7 or 4.
        if (this.comparisonType == 7) {
            meshConfigHashMap = mwCfgHash.getMeshConfigHash();
            radioConfigArry = mwCfgHash.getRadioConfigHash();
            nodeConfigHashMap = mwCfgHash.getNodeTypeConfigHash();
        } else if (this.comparisonType == 4) {
            // Create empty HashMaps for mesh wide and node type wide.
            meshConfigHashMap = new HashMap<Integer, ArrayList<NmsNode>>();
            // The radio hash is loaded in both branches, so the radio section can appear for
            // either comparison type.
            radioConfigArry = mwCfgHash.getRadioConfigHash();
            nodeConfigHashMap = new HashMap<String, HashMap<Integer, ArrayList<NmsNode>>>();
        }

        // initComponents also binds radioTypeComboBoxModel and hotportTypeSortedListModel, which
        // already exist because field initializers run before this constructor body.
        initComponents();

        // Called for its side effects: it sets the four flags and may replace radioConfigArry with
        // the channel configuration hash that every later radio lookup reads. The returned boolean
        // is not used here.
        isMeshwideConflictPresent();

        // Must follow isMeshwideConflictPresent, which sets the radio flags the combo box is
        // filled from. Selecting the first entry fires radioTypeComboBoxActionPerformed while
        // radioTypeRenratorJTablePanel is still null, so at this stage only the radio type list is
        // built, not the config table.
        updateRadioTypeComboBox();

        // initData reads the flags and the combo box selection set above, so it must come last.
        initData();
    }

    /** Creates and lays out all the components */
    private void initComponents() {

        // Widgets are created first and laid out below; the three titled sections are stacked top
        // to bottom as mesh, radio and hotport.
        meshConfigPanel = new JPanel();
        // The table panels are held in JPanel fields but built as RenratorJTablePanel. initData
        // casts them back, so they must stay that type.
        meshTablePanel = new RenratorJTablePanel(meshConfigCompareTableModel);
        meshBtnPanel = new JPanel();
        meshCompareButton = new JButton();
        radioConfigPanel = new JPanel();
        radioDisplayPanel = new JPanel();
        radioTablePanel = new RenratorJTablePanel(radioConfigCompareTableModel, 4, 30);
        radioBtnPanel = new JPanel();
        radioCompareButton = new JButton();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        radioTypeLabel = new JLabel();
        radioTypeComboBox = new JComboBox();
        // Despite its name, this panel is the radio type table, shown beside the radio combo box
        // at the top of the radio section; initData casts it to radioTypeRenratorJTablePanel.
        nodeTypePanel = new RenratorJTablePanel(radioTypeCompareTableModel, 4, 30);
        nodeConfigPanel = new JPanel();
        nodeDisplayPanel = new JPanel();
        nodeTablePanel = new RenratorJTablePanel(nodeConfigCompareTableModel);
        hotportTypePanel = new JPanel();
        nodeTypeListScrollPane1 = new JScrollPane();
        hotportTypeList = new JList();
        nodeBtnPanel = new JPanel();
        nodeCompareButton = new JButton();

        // The vertical BoxLayout stacks the three section panels added below in the order they are
        // added.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        meshConfigPanel.setBorder(BorderFactory
                .createTitledBorder(Utils.getBundleString("Mesh_Configuration")));
        meshConfigPanel.setLayout(new BorderLayout());

        meshConfigPanel.add(meshTablePanel, BorderLayout.CENTER);

        meshBtnPanel.setLayout(new BorderLayout());

        meshCompareButton.setText(Utils.getBundleString("Compare"));
        // Each Compare button sits at the bottom of its section's east panel and only forwards to
        // the matching handler.
        meshCompareButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                meshCompareButtonActionPerformed(evt);
            }
        });
        meshBtnPanel.add(meshCompareButton, BorderLayout.SOUTH);

        meshConfigPanel.add(meshBtnPanel, BorderLayout.EAST);

        add(meshConfigPanel);

        radioConfigPanel.setBorder(BorderFactory
                .createTitledBorder(Utils.getBundleString("Radio_Configuration")));
        radioConfigPanel.setLayout(new BorderLayout());

        radioDisplayPanel.setLayout(new BorderLayout());

        radioDisplayPanel.add(radioTablePanel, BorderLayout.CENTER);

        radioConfigPanel.add(radioDisplayPanel, BorderLayout.CENTER);

        radioBtnPanel.setLayout(new BorderLayout());

        radioCompareButton.setText(Utils.getBundleString("Compare"));
        radioCompareButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                radioCompareButtonActionPerformed(evt);
            }
        });
        radioBtnPanel.add(radioCompareButton, BorderLayout.SOUTH);

        radioConfigPanel.add(radioBtnPanel, BorderLayout.EAST);

        // jPanel1 forms the top strip of the radio section: the label and combo box on the west,
        // the radio type table in the centre.
        jPanel1.setPreferredSize(new Dimension(343, 100));
        jPanel1.setLayout(new BorderLayout());

        radioTypeLabel.setText(Utils.getBundleString("Radio_Type_:"));
        jPanel2.add(radioTypeLabel);

        radioTypeComboBox.setModel(radioTypeComboBoxModel);
        // JComboBox also fires this listener when the selection is changed in code, as
        // updateRadioTypeComboBox does, not only on user choice.
        radioTypeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                radioTypeComboBoxActionPerformed(evt);
            }
        });
        jPanel2.add(radioTypeComboBox);

        jPanel1.add(jPanel2, BorderLayout.WEST);

        nodeTypePanel.setPreferredSize(new Dimension(300, 60));
        nodeTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel1.add(nodeTypePanel, BorderLayout.CENTER);

        radioConfigPanel.add(jPanel1, BorderLayout.NORTH);

        add(radioConfigPanel);

        nodeConfigPanel.setBorder(BorderFactory
                .createTitledBorder(Utils.getBundleString("Hotport_Configuration")));
        nodeConfigPanel.setLayout(new BorderLayout());

        nodeDisplayPanel.setLayout(new BorderLayout());

        nodeDisplayPanel.add(nodeTablePanel, BorderLayout.CENTER);

        hotportTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        hotportTypeList.setModel(hotportTypeSortedListModel);
        // Selection changes, including the setSelectedIndex(0) made by updateHortportTypeList,
        // refill the hotport table through hotportTypeListValueChanged.
        hotportTypeList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        hotportTypeList.setVisibleRowCount(5);
        hotportTypeList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                hotportTypeListValueChanged(evt);
            }
        });

        nodeTypeListScrollPane1.setViewportView(hotportTypeList);

        hotportTypePanel.add(nodeTypeListScrollPane1);

        nodeDisplayPanel.add(hotportTypePanel, BorderLayout.WEST);

        nodeConfigPanel.add(nodeDisplayPanel, BorderLayout.CENTER);

        nodeBtnPanel.setLayout(new BorderLayout());

        nodeCompareButton.setText(Utils.getBundleString("Compare"));
        nodeCompareButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                nodeCompareButtonActionPerformed(evt);
            }
        });
        nodeBtnPanel.add(nodeCompareButton, BorderLayout.SOUTH);

        nodeConfigPanel.add(nodeBtnPanel, BorderLayout.EAST);

        add(nodeConfigPanel);

        // This accessible name is a fixed English string rather than a bundle lookup like the
        // visible titles.
        nodeConfigPanel.getAccessibleContext().setAccessibleName("Hotport Mesh Configuration");
    }

    private void meshCompareButtonActionPerformed(ActionEvent evt) {
        // Without a mesh conflict the click does nothing; the section is hidden in that case
        // anyway.
        if (meshConflict) {
            ArrayList<MeshwideConfig> meshConfigArray = new ArrayList<MeshwideConfig>();
            ArrayList<MeshwideConfig> distinctMeshConfigArray = new ArrayList<MeshwideConfig>();
            ArrayList<ArrayList<NmsNode>> nodeArrayArray = new ArrayList<ArrayList<NmsNode>>();
            int count = 0;
            // Rows are walked in model order; column 1 holds the Boolean tick, and each ticked
            // row's hash keys its node list in meshConfigHashMap.
            for (int i = 0; i < meshConfigCompareTableModel.getRowCount(); i++) {
                // Set to the selection array
                Boolean selected = (Boolean) meshConfigCompareTableModel.getValueAt(i, 1);
                if (selected) {
                    ConfigurationMap cm = meshConfigCompareTableModel.getConfigMapAtRow(i);
                    ArrayList<NmsNode> nodeArray = meshConfigHashMap.get(cm.getHashcode());

                    // store the array of nodes for sending to MeshConfigDiffPanel
                    nodeArrayArray.add(nodeArray);
                    // To show only the first from the list of nodes
                    NmsNode firstNode = nodeArray.get(0);
                    // Only the first node's config stands for the row in the distinct list, so
                    // distinctMeshConfigArray and nodeArrayArray both get one entry per ticked row
                    // in the same order.
                    distinctMeshConfigArray.add(firstNode.getNodeSysConfig().getMc());
                    // To send all the nodes in the nodes array
                    for (NmsNode n : nodeArray) {
                        // Every node's config goes to the comparer. Example: ticking rows for hash
                        // h1 with nodes A and B and hash h2 with node C gives distinct [A, C], all
                        // [A, B, C] and groups [[A, B], [C]].
                        meshConfigArray.add(n.getNodeSysConfig().getMc());
                    }
                    count++;
                }
            }
            // Check for minimum two sets of nodes. Else show an error message
            if (count < 2) {
                JOptionPane.showMessageDialog(this,
                        "Minimum two sets of nodes have to be selected for comparison",
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (meshConfigArray.size() > 0) {
                // The comparer returns name-value pairs describing the differences, which the diff
                // panel shows next to the distinct configs; 7 and -1 are passed as the type and
                // radio index.
                HashMap<String, String> nameValuePairs = MeshwideConfigComparer
                        .compareMeshwideConfigs(meshConfigArray, nmsNodeCollection);

                StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true,
                        Utils.getBundleString("Compare_Mesh_Configuration"),
                        new MeshConfigDiffPanel(currentMeshId, distinctMeshConfigArray,
                                nameValuePairs, nodeArrayArray, 7, -1));
                dialog.setVisible(true);
            }
        }

    }

    private void radioCompareButtonActionPerformed(ActionEvent evt) {
        // Runs when either radio has a conflict; rows in the table all come from one radio, since
        // getRadioConfigStringArry fills it for a single index.
        if (radio1Conflict || radio2Conflict) {
            int count = 0;
            ArrayList<MeshwideConfig> radioConfigArray = new ArrayList<MeshwideConfig>();
            // To show only one config for each type of different configurations
            ArrayList<MeshwideConfig> distinctMeshConfigArray = new ArrayList<MeshwideConfig>();
            ArrayList<ArrayList<NmsNode>> nodeArrayArray = new ArrayList<ArrayList<NmsNode>>();
            // Overwritten by each ticked row, so the index finally passed to the dialog is that of
            // the last ticked row.
            int radioIndex = -1;
            for (int i = 0; i < radioConfigCompareTableModel.getRowCount(); i++) {
                // Set to the selection array
                Boolean selected = (Boolean) radioConfigCompareTableModel.getValueAt(i, 1);
                if (selected) {
                    ConfigurationMap cm = radioConfigCompareTableModel.getConfigMapAtRow(i);
                    radioIndex = cm.getRadioIndex();
                    // Lookup goes radio index, then node type, then config hash, through whichever
                    // array isMeshwideConflictPresent left in radioConfigArry.
                    RadioConfigHashTable radioConfigHashTable = radioConfigArry[radioIndex];
                    // When the index has no table the row is still counted but adds no nodes, so
                    // the size check below keeps the dialog from opening with nothing to compare.
                    if (radioConfigHashTable != null) {
                        HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap =
                                radioConfigHashTable
                                .get(cm.getNodeType());
                        // get the array of nodes
                        ArrayList<NmsNode> nodeArray = radioConfigHashMap.get(cm.getHashcode());

                        // store the array of nodes for sending to MeshConfigDiffPanel
                        nodeArrayArray.add(nodeArray);
                        // To show only the first from the list of nodes
                        NmsNode firstNode = nodeArray.get(0);
                        distinctMeshConfigArray.add(firstNode.getNodeSysConfig().getMc());
                        // To send all the nodes in the nodes array
                        for (NmsNode n : nodeArray) {
                            radioConfigArray.add(n.getNodeSysConfig().getMc());
                        }
                    }
                    count++;
                }
            }

            // Check for minimum two sets of nodes. Else show an error message
            if (count < 2) {
                JOptionPane.showMessageDialog(this,
                        "Minimum two sets of nodes have to be selected for comparison",
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (radioConfigArray.size() > 0) {
                HashMap<String, String> nameValuePairs = MeshwideConfigComparer
                        .compareMeshwideConfigs(radioConfigArray, nmsNodeCollection);

                StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true,
                        Utils.getBundleString("Compare") + " "
                                + Utils.getBundleString("Radio_Configuration"),
                        new MeshConfigDiffPanel(currentMeshId, distinctMeshConfigArray,
                                nameValuePairs, nodeArrayArray, 4,
                                radioIndex));
                dialog.setVisible(true);
            }
        }
    }

    /**
     * Rebuilds the radio type table for the chosen radio, then the config table for the selected
     * type. This also runs during the constructor, before initData sets
     * radioTypeRenratorJTablePanel; the null check below then limits it to the type list.
     */
    private void radioTypeComboBoxActionPerformed(ActionEvent evt) {

        if (radio1Conflict || radio2Conflict) {
            // The string is matched against RADIO_1_STR; any other entry selects RADIO_2_INDEX.
            String radioType = radioTypeComboBox.getSelectedItem().toString();

            int radioIndex =
                    radioType.equals(RADIO_1_STR) ? MeshwideConfigHashTable.RADIO_1_INDEX
                            : MeshwideConfigHashTable.RADIO_2_INDEX;
            // Rebuilds the radio type rows for this radio and, once the table panel exists,
            // selects its first row so a type is usually found below.
            updateNodeTypeList(radioIndex);

            String nodeType = "";
            // Find the selected node Type.
            if (radioTypeRenratorJTablePanel != null) {
                int selectedRow = radioTypeRenratorJTablePanel.getTable().getSelectedRow();
                if (selectedRow >= 0) {
                    // Table rows are view indices; the sorter maps them to model rows before the
                    // RadioTypeNodeMap is read.
                    selectedRow = radioTypeRenratorJTablePanel.getSorter().modelIndex(selectedRow);

                    // Get the table model.
                    RadioTypeNodeMap map = radioTypeCompareTableModel
                            .getRadioTypeMapAtRow(selectedRow);
                    nodeType = map.getRadioTypeStr();
                }

                // With no selected type nodeType stays empty, which for radio 2 gives an empty
                // config table.
                updateRadioConfigTable(radioIndex, nodeType);
            }
        }
    }

    private void hotportTypeListValueChanged(ListSelectionEvent evt) {
        // An empty selection passes "", for which getNodeConfigStringArry returns no rows, so the
        // table is cleared.
        if (!hotportTypeList.isSelectionEmpty()) {
            String nodeType = hotportTypeList.getSelectedValue().toString();
            updateNodeConfigTable(nodeType);
        } else {
            updateNodeConfigTable("");
        }
    }

    private void nodeCompareButtonActionPerformed(ActionEvent evt) {
        // Same gathering as the other Compare handlers, keyed by node type and config hash in
        // nodeConfigHashMap.
        if (nodeTypeConflict) {
            int count = 0;
            ArrayList<MeshwideConfig> nodeConfigArray = new ArrayList<MeshwideConfig>();
            // To show only the first from the list of nodes
            ArrayList<MeshwideConfig> distinctMeshConfigArray = new ArrayList<MeshwideConfig>();
            ArrayList<ArrayList<NmsNode>> nodeArrayArray = new ArrayList<ArrayList<NmsNode>>();
            for (int i = 0; i < nodeConfigCompareTableModel.getRowCount(); i++) {
                // Set to the selection array
                Boolean selected = (Boolean) nodeConfigCompareTableModel.getValueAt(i, 1);
                if (selected) {
                    ConfigurationMap cm = nodeConfigCompareTableModel.getConfigMapAtRow(i);
                    // A ticked row still raises count when the map is null, and the size check
                    // below then stops the dialog.
                    if (nodeConfigHashMap != null) {
                        HashMap<Integer, ArrayList<NmsNode>> nodeHashMap = nodeConfigHashMap
                                .get(cm.getNodeType());
                        ArrayList<NmsNode> nodeArray = nodeHashMap.get(cm.getHashcode());

                        // store the array of nodes for sending to MeshConfigDiffPanel
                        nodeArrayArray.add(nodeArray);

                        // To show only the first from the list of nodes
                        NmsNode firstNode = nodeArray.get(0);
                        distinctMeshConfigArray.add(firstNode.getNodeSysConfig().getMc());

                        for (NmsNode n : nodeArray) {
                            nodeConfigArray.add(n.getNodeSysConfig().getMc());
                        }
                    }
                    count++;
                }
            }
            // Check for minimum two sets of nodes. Else show an error message
            if (count < 2) {
                JOptionPane.showMessageDialog(this,
                        "Minimum two sets of nodes have to be selected for comparison",
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (nodeConfigArray.size() > 0) {
                HashMap<String, String> nameValuePairs = MeshwideConfigComparer
                        .compareMeshwideConfigs(nodeConfigArray, nmsNodeCollection);
                StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true,
                        Utils.getBundleString("Compare") + " "
                                + Utils.getBundleString("Radio_Configuration"),
                        new MeshConfigDiffPanel(currentMeshId, distinctMeshConfigArray,
                                nameValuePairs, nodeArrayArray, 32, -1));
                dialog.setVisible(true);
            }
        }
    }

    /**
     * Sets up the table panels and fills them with the conflict data.
     */
    private void initData() {

        // This cast relies on initComponents having created nodeTypePanel as a
        // RenratorJTablePanel.
        radioTypeRenratorJTablePanel = (RenratorJTablePanel) nodeTypePanel;
        // The radio type table gets its own column setup; its Nodes cells hold a JComboBox per
        // row, hence the combo editor and renderer and the shorter 24 pixel rows.
        radioTypeRenratorJTablePanel.setColumnWidthAndTooltips();
        radioTypeRenratorJTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        radioTypeRenratorJTablePanel.getTable().setRowHeight(24);

        TableColumn radioTypeTableColumn = radioTypeRenratorJTablePanel.getTable().getColumn(
                Utils.getBundleString("Nodes"));

        radioTypeTableColumn.setCellEditor(new ComboBoxCellEditor());
        radioTypeTableColumn.setCellRenderer(new ComboBoxRenderer());

        
        meshConfigRenratorJTablePanel = (RenratorJTablePanel) meshTablePanel;
        meshConfigRenratorJTablePanel.setColumnWidthAndTooltips();
        meshConfigRenratorJTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        meshConfigRenratorJTablePanel.getTable().setRowHeight(32);

        TableColumn meshTableColumn = meshConfigRenratorJTablePanel.getTable().getColumn(
                Utils.getBundleString("Nodes"));
        // The Nodes column holds a comma separated node list, so a wrapping text area renders it
        // and the text area editor lets a long list scroll in place.
        meshTableColumn.setCellEditor(new TextAreaEditor());
        meshTableColumn.setCellRenderer(new TextAreaRenderer());

        // Hovering over a row selects it and opens its Nodes cell for scrolling; dragging is
        // ignored.
        meshConfigRenratorJTablePanel.getTable().addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                meshconfigMouseEvent(e);
            }
        });

        // Put a select check box into the header of column 1
        TableColumn meshSelectColumn = meshConfigRenratorJTablePanel.getTable().getColumnModel()
                .getColumn(1);
        // Each table gets its own header renderer because the renderer stores the table it ticks;
        // it starts checked and copies the column's own name.
        CompareColumnHeaderRenderer meshcmpColumnRenderer = new CompareColumnHeaderRenderer();
        meshcmpColumnRenderer.setText(meshConfigRenratorJTablePanel
                .getTable().getColumnName(1));

        meshSelectColumn.setHeaderRenderer(meshcmpColumnRenderer);

        // All three compare tables share the 700 by 160 preferred size.
        meshConfigRenratorJTablePanel.setPreferredSize(new Dimension(700, 160));

        radioConfigRenratorJTablePanel = (RenratorJTablePanel) radioTablePanel;
        radioConfigRenratorJTablePanel.setColumnWidthAndTooltips();
        radioConfigRenratorJTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        radioConfigRenratorJTablePanel.getTable().setRowHeight(32);

        TableColumn radioTableColumn = radioConfigRenratorJTablePanel.getTable().getColumn(
                Utils.getBundleString("Nodes"));

        radioTableColumn.setCellEditor(new TextAreaEditor());
        radioTableColumn.setCellRenderer(new TextAreaRenderer());

        radioConfigRenratorJTablePanel.getTable().addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                radioconfigMouseEvent(e);
            }
        });

        // Put a select check box into the header of column 1
        TableColumn radioSelectColumn = radioConfigRenratorJTablePanel.getTable().getColumnModel()
                .getColumn(1);
        CompareColumnHeaderRenderer cmpColumnRenderer = new CompareColumnHeaderRenderer();
        cmpColumnRenderer.setText(radioConfigRenratorJTablePanel
                .getTable().getColumnName(1));

        radioSelectColumn.setHeaderRenderer(cmpColumnRenderer);

        radioConfigRenratorJTablePanel.setPreferredSize(new Dimension(700, 160));

        nodeConfigRenratorJTablePanel = (RenratorJTablePanel) nodeTablePanel;
        nodeConfigRenratorJTablePanel.setColumnWidthAndTooltips();
        nodeConfigRenratorJTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        nodeConfigRenratorJTablePanel.getTable().setRowHeight(32);

        TableColumn nodeTableColumn = nodeConfigRenratorJTablePanel.getTable().getColumn(
                Utils.getBundleString("Nodes"));
        nodeTableColumn.setCellEditor(new TextAreaEditor());
        nodeTableColumn.setCellRenderer(new TextAreaRenderer());

        nodeConfigRenratorJTablePanel.getTable().addMouseMotionListener(new MouseMotionListener() {

            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                nodeconfigMouseEvent(e);
            }
        });

        // Put a select check box into the header of column 1
        TableColumn nodeSelectColumn = nodeConfigRenratorJTablePanel.getTable().getColumnModel()
                .getColumn(1);
        CompareColumnHeaderRenderer cmpNodeColumnRenderer = new CompareColumnHeaderRenderer();
        cmpNodeColumnRenderer.setText(nodeConfigRenratorJTablePanel
                .getTable().getColumnName(1));

        nodeSelectColumn.setHeaderRenderer(cmpNodeColumnRenderer);

        nodeConfigRenratorJTablePanel.setPreferredSize(new Dimension(700, 160));

        // Set the visibility of panels according to mesh wide conflicts
        if (!meshConflict) {
            meshConfigPanel.setVisible(false);
        }

        if (!(radio1Conflict) && !(radio2Conflict)) {
            radioConfigPanel.setVisible(false);
        }

        if (!nodeTypeConflict) {
            nodeConfigPanel.setVisible(false);
        }

        // Repeats the combo box handler's work now that radioTypeRenratorJTablePanel is set, so
        // the radio config table is filled for the selected type.
        if (radio1Conflict || radio2Conflict) {
            // Get the radioIndex
            String radioType = radioTypeComboBox.getSelectedItem().toString();

            int radioIndex =
                    radioType.equals(RADIO_1_STR) ? MeshwideConfigHashTable.RADIO_1_INDEX
                            : MeshwideConfigHashTable.RADIO_2_INDEX;
            updateNodeTypeList(radioIndex);
            String nodeType = "";
            int selectedRow = radioTypeRenratorJTablePanel.getTable().getSelectedRow();

            // Find the selected node Type.
            if (selectedRow >= 0) {
                selectedRow = radioTypeRenratorJTablePanel.getSorter().modelIndex(selectedRow);
                // Get the table model.
                RadioTypeNodeMap map = radioTypeCompareTableModel.getRadioTypeMapAtRow(selectedRow);
                nodeType = map.getRadioTypeStr();
            }

            updateRadioConfigTable(radioIndex, nodeType);
        }

        // updateHortportTypeList already selects the first type, which fires the list listener;
        // reading the selection here refills the table the same way even if the list is hidden.
        if (nodeTypeConflict) {
            updateHortportTypeList();
            String nodeType = "";
            if (hotportTypeList.getSelectedValue() != null) {
                nodeType = hotportTypeList.getSelectedValue().toString();
            }
            updateNodeConfigTable(nodeType);
        }

        // Filled last; without a mesh conflict getMeshConfigStringArry returns no rows.
        updateMeshConfigTable();

    }

    /**
     * Maps the row under the pointer through the sorter, selects that index and makes it the
     * editable Nodes row; off the rows it passes -1.
     */
    private void nodeconfigMouseEvent(MouseEvent evt) {
        Point p = evt.getPoint();
        int row = nodeConfigRenratorJTablePanel.getTable().rowAtPoint(p);
        if (row >= 0) {
            row = nodeConfigRenratorJTablePanel.getSorter().modelIndex(row);
            nodeConfigRenratorJTablePanel.getTable().getSelectionModel().setSelectionInterval(row,
                    row);
            setTextAreaDisplayColumnEditable(row);
        } else {
            setTextAreaDisplayColumnEditable(-1);
        }
    }

    /**
     * Same hover handling as for the hotport table, applied to the mesh table.
     */
    private void meshconfigMouseEvent(MouseEvent evt) {
        Point p = evt.getPoint();
        int row = meshConfigRenratorJTablePanel.getTable().rowAtPoint(p);
        if (row >= 0) {
            row = meshConfigRenratorJTablePanel.getSorter().modelIndex(row);
            meshConfigRenratorJTablePanel.getTable().getSelectionModel().setSelectionInterval(row,
                    row);
            setTextAreaDisplayColumnEditable(row);
        } else {
            setTextAreaDisplayColumnEditable(-1);
        }
    }

    /**
     * Same hover handling, applied to the radio config table.
     */
    private void radioconfigMouseEvent(MouseEvent evt) {
        Point p = evt.getPoint();
        int row = radioConfigRenratorJTablePanel.getTable().rowAtPoint(p);
        if (row >= 0) {
            row = radioConfigRenratorJTablePanel.getSorter().modelIndex(row);
            radioConfigRenratorJTablePanel.getTable().getSelectionModel().setSelectionInterval(row,
                    row);
            setTextAreaDisplayColumnEditable(row);
        } else {
            setTextAreaDisplayColumnEditable(-1);
        }
    }

    /**
     * Sets the flags of mesh wide conflicts
     * 
     * @return True if any of the conflict flags is set
     */
    public boolean isMeshwideConflictPresent() {
        // A conflict means more than one config hash: {h1: [A, B], h2: [C]} has size 2, so A and B
        // differ from C. This check sits outside the try block, so a null map throws to the
        // caller.
        if (meshConfigHashMap.size() > 1) {
            Debug.print("meshConflict present");
            Debug.printHash(meshConfigHashMap);
            meshConflict = true;
        }

        // Iterate through the nodetype hash table
        Iterator iter = nodeConfigHashMap.keySet().iterator();
        while (iter.hasNext()) {
            String nodeType = (String) iter.next();
            // Get the value
            HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap = nodeConfigHashMap.get(nodeType);
            if (radioConfigHashMap.size() > 1) {
                Debug.print("nodeTypeConflict present");
                Debug.printHash(nodeConfigHashMap);
                nodeTypeConflict = true;
                break;
            }
        }

        // Failures in the radio checks, such as a null node collection, are only logged; flags
        // already set keep their values.
        try {
            // Radio Configurations conflict
            if (radioConfigArry.length != nmsNodeCollection.getMaxNumRadios()) {
                radioConfigArry = mwCfgHash.getRadioConfigHash();
            }

            // Index 0 sets radio1Conflict and any other index sets radio2Conflict.
            for (int radioIndex = 0; radioIndex < nmsNodeCollection.getMaxNumRadios(); radioIndex++) {

                RadioConfigHashTable radioConfigHashTable = radioConfigArry[radioIndex];
                if (radioConfigHashTable != null) {
                    iter = radioConfigHashTable.keySet().iterator();

                    while (iter.hasNext()) {
                        String radioType = (String) iter.next();
                        HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap =
                                radioConfigHashTable
                                .get(radioType);
                        if (radioConfigHashMap.size() > 1) {
                            Debug.print("radioConflict present radioIndex : " + radioIndex);
                            Debug.printHash(radioConfigHashMap);
                            if (radioIndex == 0) {
                                radio1Conflict = true;
                            } else {
                                radio2Conflict = true;
                            }
                        }
                    }
                }
            }

            // Radio Channel Configurations conflict
            if (!radio1Conflict && !radio2Conflict) {
                // Only when no radio config conflict was found is the array replaced with the
                // channel config hash; otherwise the second loop rescans the same array and
                // changes no flag. Whichever array remains is what the radio tables and Compare
                // button read afterwards.
                radioConfigArry = mwCfgHash.getRadioChannelConfigHash();
            }

            for (int radioIndex = 0; radioIndex < nmsNodeCollection.getMaxNumRadios(); radioIndex++) {

                RadioConfigHashTable radioConfigHashTable = radioConfigArry[radioIndex];
                if (radioConfigHashTable != null) {
                    iter = radioConfigHashTable.keySet().iterator();

                    while (iter.hasNext()) {
                        String radioType = (String) iter.next();
                        HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap =
                                radioConfigHashTable
                                .get(radioType);
                        if (radioConfigHashMap.size() > 1) {
                            Debug.print("radioConflict present radioIndex : " + radioIndex);
                            Debug.printHash(radioConfigHashMap);
                            if (radioIndex == 0) {
                                radio1Conflict = true;
                            } else {
                                radio2Conflict = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        // The flags are only ever set to true, so a second call can add conflicts but never clear
        // one.
        return meshConflict || radio1Conflict || radio2Conflict || nodeTypeConflict;
    }

    /**
     * Gives the status of any of the radio conflicts set
     * 
     * @return True if any of the radio conflicts is set
     */
    public boolean isRadioConflict() {
        // Reflects the flags as left by the last isMeshwideConflictPresent call; false before any
        // call.
        return radio1Conflict || radio2Conflict;
    }

    /**
     * Gives the status of the radio1 conflict
     * 
     * @return True if the radio1 conflict is set
     */
    public boolean isRadio1Conflict() {
        return radio1Conflict;
    }

    /**
     * Gives the status of the radio2 conflict
     * 
     * @return True if the radio2 conflict is set
     */
    public boolean isRadio2Conflict() {
        return radio2Conflict;
    }

    private void updateHortportTypeList() {
        // The list is cleared first so repeated calls do not add duplicate types.
        hotportTypeSortedListModel.clear();
        if (nodeTypeConflict) {

            Iterator iter = nodeConfigHashMap.keySet().iterator();
            while (iter.hasNext()) {
                String nodeType = (String) iter.next();
                // Get the value
                HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap = nodeConfigHashMap
                        .get(nodeType);
                // Uses the same more-than-one-group test as the node type flag, so with
                // nodeTypeConflict set at least one type is added.
                if (radioConfigHashMap.size() > 1) {
                    hotportTypeSortedListModel.addElement(nodeType);
                }
            }

            if (hotportTypeSortedListModel.getSize() > 0) {
                // Selecting the first entry fires hotportTypeListValueChanged, which fills the
                // hotport table for that type.
                hotportTypeList.setSelectedIndex(0);
            }

            // Setting visibility flag for hotport type list.
            if (nodeTypeConflict && hotportTypeSortedListModel.getSize() != 1) {
                hotportTypePanel.setVisible(true);
            } else {
                hotportTypePanel.setVisible(false);
            }
        } else {
            // Without a node type conflict the whole hotport section is hidden.
            nodeConfigPanel.setVisible(false);
        }
    }

    private void updateRadioTypeComboBox() {
        // Entries are rebuilt from the flags, so a radio with no conflict never appears in the
        // combo box.
        radioTypeComboBoxModel.removeAllElements();

        // Add Radio 1 and Radio 2 to the combobox

        if (radio1Conflict) {
            radioTypeComboBoxModel.addElement(RADIO_1_STR);
        }
        if (radio2Conflict) {
            radioTypeComboBoxModel.addElement(RADIO_2_STR);
        }

        // Selecting index 0 fires radioTypeComboBoxActionPerformed when there is at least one
        // entry.
        if (radioTypeComboBoxModel.getSize() > 0) {
            radioTypeComboBox.setSelectedIndex(0);
        }

    }

    private void updateNodeTypeList(int radioIndex) {
        ArrayList<RadioTypeNodeMap> radioNodeMap = new ArrayList<RadioTypeNodeMap>();

        // Reads whichever array isMeshwideConflictPresent left, so the types offered match the
        // config table's source.
        RadioConfigHashTable radioConfigHashTable = radioConfigArry[radioIndex];
        if (radioConfigHashTable != null) {
            Iterator iter = radioConfigHashTable.keySet().iterator();

            while (iter.hasNext()) {
                String radioType = (String) iter.next();
                HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap =
                        radioConfigHashTable
                        .get(radioType);
                // Only radio types with more than one config group get a row.
                if (radioConfigHashMap.size() > 1) {
                    RadioTypeNodeMap radioTypeMap = new RadioTypeNodeMap();
                    radioTypeMap.setRadioTypeStr(radioType);
                    radioTypeMap.setRadioIndex(radioIndex);

                    // Find the radioType
                    radioTypeMap.setRadioType(NodeSpecificRadioConfig2
                            .getRadioType(radioType));
                    // Get the array of nodes for the combo box
                    ArrayList<NmsNode> nodeList = new ArrayList<NmsNode>();
                    // Nodes are flattened across all groups of the type: {h1: [A, B], h2: [C]}
                    // gives [A, B, C], and A becomes the default master node below.
                    for (ArrayList<NmsNode> nodes : radioConfigHashMap.values()) {
                        nodeList.addAll(nodes);
                    }
                    radioTypeMap.setMasterNode(nodeList.get(0));
                    // The row stores its own JComboBox over that node list; the cell editor and
                    // renderer borrow its model.
                    radioTypeMap.setNodeListComboBox(new JComboBox(nodeList.toArray()));
                    radioNodeMap.add(radioTypeMap);
                }
            }
        }
        
        // When no type qualifies the model is left as it was and the panel is hidden instead.
        if(radioNodeMap.size() > 0) {
            radioTypeCompareTableModel.updateTableRadioType(radioNodeMap);
            radioTypeCompareTableModel.fireTableDataChanged();
            nodeTypePanel.setVisible(true);
        }else {
            nodeTypePanel.setVisible(false);
        }

        // Selects the first view row, which the combo box handler, initData and the combo renderer
        // read to find the current type.
        if(radioTypeRenratorJTablePanel != null) {
            radioTypeRenratorJTablePanel.getTable().getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    private void updateMeshConfigTable() {
        // Each update replaces the model's rows and then fires a data change so the table redraws.
        meshConfigCompareTableModel.updateTable(getMeshConfigStringArry());
        meshConfigCompareTableModel.fireTableDataChanged();
    }

    private void updateRadioConfigTable(int radioIndex, String nodeType) {
        radioConfigCompareTableModel.updateTable(getRadioConfigStringArry(radioIndex, nodeType));
        radioConfigCompareTableModel.fireTableDataChanged();
    }

    private void updateNodeConfigTable(String nodeType) {
        nodeConfigCompareTableModel.updateTable(getNodeConfigStringArry(nodeType));
        nodeConfigCompareTableModel.fireTableDataChanged();
    }

    // Getter routines from hash tables
    /**
     * Getter routine for the mesh wide configs maintained in the hash map.
     * 
     * @return array which lists different mesh wide configurations for nodes
     */
    private ArrayList<ConfigurationMap> getMeshConfigStringArry() {
        // One row per config hash; -1 and "" are used because mesh rows carry no radio index or
        // node type.
        ArrayList<ConfigurationMap> meshConfigArry = new ArrayList<ConfigurationMap>();
        if (meshConflict) {
            Iterator<Integer> iter = meshConfigHashMap.keySet().iterator();
            while (iter.hasNext()) {
                Integer hash = iter.next();
                // Get the value
                ArrayList<NmsNode> nodeArrayList = meshConfigHashMap.get(hash);
                StringBuffer nodesStringBuffer = new StringBuffer();
                Iterator<NmsNode> nodeiter = nodeArrayList.iterator();
                while (nodeiter.hasNext()) {
                    NmsNode n = nodeiter.next();
                    // The separator is added only once the buffer holds some text, so nodes A, B
                    // and C become "A , B , C".
                    if (nodesStringBuffer.length() > 1) {
                        nodesStringBuffer.append(" , ");
                    }
                    nodesStringBuffer.append(n.toString());
                }

                ConfigurationMap cm = new ConfigurationMap(-1, "", hash, nodesStringBuffer
                        .toString(), true);

                meshConfigArry.add(cm);

            }
        }
        return meshConfigArry;
    }

    /**
     * Getter routine for node type wide configs maintained in hash maps.
     * 
     * @param nodeType
     * @return array which lists different configurations for nodes of the given node type
     */
    private ArrayList<ConfigurationMap> getNodeConfigStringArry(String nodeType) {
        ArrayList<ConfigurationMap> nodeMap = new ArrayList<ConfigurationMap>();
        if (nodeTypeConflict) {
            // "" comes from an empty hotport list selection and yields no rows.
            if (nodeType.equals("")) {
                return nodeMap;
            }

            HashMap<Integer, ArrayList<NmsNode>> nodeHashMap = nodeConfigHashMap.get(nodeType);
            // A type with a single config group gives no rows, since there is nothing to compare.
            if (nodeHashMap.size() > 1) {
                Iterator<Integer> iter = nodeHashMap.keySet().iterator();
                while (iter.hasNext()) {
                    Integer hash = iter.next();
                    // Get the value
                    ArrayList<NmsNode> nodeArrayList = nodeHashMap.get(hash);
                    StringBuffer nodesStringBuffer = new StringBuffer();
                    Iterator<NmsNode> nodeiter = nodeArrayList.iterator();
                    while (nodeiter.hasNext()) {
                        NmsNode n = nodeiter.next();
                        if (nodesStringBuffer.length() > 1) {
                            nodesStringBuffer.append(" , ");
                        }

                        nodesStringBuffer.append(n.toString());
                    }

                    ConfigurationMap cm = new ConfigurationMap(-1, nodeType, hash, nodesStringBuffer
                            .toString(), true);

                    nodeMap.add(cm);
                }

            }

        }
        return nodeMap;
    }

    private ArrayList<ConfigurationMap> getRadioConfigStringArry(int radioIndex, String radioType) {
        ArrayList<ConfigurationMap> radioMap = new ArrayList<ConfigurationMap>();
        if (radio1Conflict || radio2Conflict) {

            // No rows for index -1, or for radio 2 when no radio type was chosen.
            if (radioIndex == -1
                    || radioIndex == MeshwideConfigHashTable.RADIO_2_INDEX && radioType.equals("")) {
                return radioMap;
            }

            /* accumulate the radio type ArrayList to radio Map configuration table */
            RadioConfigHashTable radioConfigHashTable = radioConfigArry[radioIndex];
            if (radioConfigHashTable != null) {
                HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap =
                        radioConfigHashTable
                        .get(radioType);

                Iterator<Integer> iter = radioConfigHashMap.keySet().iterator();
                while (iter.hasNext()) {
                    Integer hash = iter.next();
                    // Get the value
                    ArrayList<NmsNode> nodeArrayList = radioConfigHashMap.get(hash);
                    StringBuffer nodesStringBuffer = new StringBuffer();
                    Iterator<NmsNode> nodeiter = nodeArrayList.iterator();
                    while (nodeiter.hasNext()) {
                        NmsNode n = nodeiter.next();
                        if (nodesStringBuffer.length() > 1) {
                            nodesStringBuffer.append(" , ");
                        }
                        nodesStringBuffer.append(n.toString());
                    }
                    // Each row keeps its radio index, type and hash so
                    // radioCompareButtonActionPerformed can find the node list again.
                    ConfigurationMap rcp = new ConfigurationMap(radioIndex, radioType, hash,
                            nodesStringBuffer.toString(), true);
                    radioMap.add(rcp);
                }
            }
        }
        return radioMap;
    }

    /**
     * Returns the field's array itself, reflecting whichever hash isMeshwideConflictPresent left.
     */
    public RadioConfigHashTable[] getRadioTypeNodeMap() {
        return radioConfigArry;
    }

    // Data Statements
    private SortedListModel hotportTypeSortedListModel = new SortedListModel();
    /**
     * These two models are field initializers, so they exist before the constructor body calls
     * initComponents, which binds them to the list and combo box.
     */
    private SortedComboBoxModel radioTypeComboBoxModel = new SortedComboBoxModel();
    /**
     * Maps a mesh config hash to the nodes sharing that config; more than one key means a mesh
     * conflict.
     */
    private HashMap<Integer, ArrayList<NmsNode>> meshConfigHashMap;
    // NodeType, <config, ArrayList(NmsNodes)>
    private HashMap<String, HashMap<Integer, ArrayList<NmsNode>>> nodeConfigHashMap;
    /**
     * Indexed by radio index; each RadioConfigHashTable maps a radio type string to a map from
     * config hash to nodes. It holds radio or channel config hashes, as chosen by
     * isMeshwideConflictPresent.
     */
    private RadioConfigHashTable[] radioConfigArry;

    /**
     * Set only to true by isMeshwideConflictPresent and read by every update, visibility and
     * Compare step.
     */
    private boolean meshConflict = false;
    private boolean radio1Conflict = false;
    private boolean radio2Conflict = false;
    private boolean nodeTypeConflict = false;
    /**
     * Shown in the combo box and compared with its selection to pick a radio index.
     */
    private static String RADIO_1_STR = "Radio 1";
    private static String RADIO_2_STR = "Radio 2";

    /**
     * 
     * JTextArea Renderer
     */
    class TextAreaRenderer extends JScrollPane implements TableCellRenderer {

        protected JTextArea textarea;

        /**
         * The renderer is a scroll pane around a wrapping, read-only text area, and the same
         * instance is returned for every cell.
         */
        public TextAreaRenderer() {
            textarea = new JTextArea();
            textarea.setLineWrap(true);
            textarea.setWrapStyleWord(true);
            textarea.setFont(new Font("Tahoma", Font.PLAIN, 12));
            textarea.setEditable(false);
            setViewportView(textarea);
        }


        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Colors are reset on each call because the single instance is reused for selected and
            // unselected cells alike.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());

                textarea.setForeground(table.getSelectionForeground());
                textarea.setBackground(table.getSelectionBackground());

            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());

                textarea.setForeground(table.getForeground());
                textarea.setBackground(table.getBackground());
            }
            textarea.setText((String) value);
            // Putting the caret at 0 keeps the view at the start of the node list.
            textarea.setCaretPosition(0);
            return this;
        }

    }

    /**
     * 
     * JTextArea Editor
     */
    class TextAreaEditor extends DefaultCellEditor {

        protected JScrollPane scrollpane;

        protected JTextArea textarea;

        public TextAreaEditor() {
            // DefaultCellEditor needs a component to build on, so a JCheckBox is passed, but the
            // editor shown is the scroll pane returned below.
            super(new JCheckBox());
            scrollpane = new JScrollPane();
            textarea = new JTextArea();
            textarea.setLineWrap(true);
            textarea.setWrapStyleWord(true);
            // The text area cannot be edited, so opening the editor only lets the user scroll and
            // read the node list.
            textarea.setEditable(false);
            textarea.setFont(new Font("Tahoma", Font.PLAIN, 12));
            textarea.setBorder(new LineBorder(Color.blue));
            scrollpane.setViewportView(textarea);
        }


        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {

            // The cell value is the node list string built by the getter methods.
            textarea.setText((String) value);
            return scrollpane;
        }

    }

    /**
     * Combobox renderer for the radio type table.
     * 
     */
    class ComboBoxRenderer extends JComboBox implements TableCellRenderer {

        JTable table;

        public ComboBoxRenderer() {
        }


        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            this.table = table;
            // The cell value is the row's JComboBox from updateNodeTypeList, and the renderer
            // borrows its model.
            if (value instanceof JComboBox) {
                JComboBox box = (JComboBox) value;
                this.setModel(box.getModel());
            }

            // Set selected object
            int selected = radioTypeRenratorJTablePanel.getTable().getSelectedRow();
            if (selected >= 0) {
                selected = radioTypeRenratorJTablePanel.getSorter().modelIndex(selected);

                // Get the table model.
                RadioTypeNodeMap map = radioTypeCompareTableModel.getRadioTypeMapAtRow(selected);
                NmsNode node = map.getMasterNode();
                if (node != null) {
                    this.setSelectedItem(node);
                }
            }

            return this;
        }
    }

    /**
     * For handling interactive selected item.
     * 
     */
    class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        JComboBox comboBox;

        public ComboBoxCellEditor() {
            // One combo box is reused for every edit, and this editor is its action listener.
            comboBox = new JComboBox();
            comboBox.addActionListener(this);
        }

        /**
         * Stores the user selected node in the table.
         */
        public void actionPerformed(ActionEvent e) {
            // The chosen node is stored as the master node of the selected row's RadioTypeNodeMap.
            int selected = radioTypeRenratorJTablePanel.getTable().getSelectedRow();
            if (selected >= 0) {
                selected = radioTypeRenratorJTablePanel.getSorter().modelIndex(selected);

                // Get the table model.
                RadioTypeNodeMap map = radioTypeCompareTableModel
                        .getRadioTypeMapAtRow(selected);
                Object value = comboBox.getSelectedItem();
                if (value instanceof NmsNode) {
                    map.setMasterNode((NmsNode) value);
                }
                // Stopping the edit makes the table fetch getCellEditorValue, which hands back the
                // combo box, the value type the renderer and editor expect.
                fireEditingStopped();
            }

        }

        @Override
        public Object getCellEditorValue() {
            // Returns the combo box itself rather than the chosen node.
            return comboBox;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object object, boolean isSelected,
                int row, int column) {

            // Take over the model of the row's combo box
            if (object instanceof JComboBox) {
                JComboBox box = (JComboBox) object;
                // Sharing the row's model means the choices offered are that row's node list.
                comboBox.setModel(box.getModel());
            }

            return comboBox;
        }

    }

    /**
     * Sets the row whose display column is editable, so that the text area editor is shown for it.
     * 
     * @param row
     */
    private void setTextAreaDisplayColumnEditable(int row) {
        // The same row index is set on all three models; -1 is passed when the pointer is off the
        // rows.
        if (meshConfigRenratorJTablePanel != null && meshConfigCompareTableModel != null) {
            TableColumn routeTableColumn = meshConfigRenratorJTablePanel.getTable().getColumn(
                    Utils.getBundleString("Nodes"));
            TableCellEditor curCellEditor = routeTableColumn.getCellEditor();
            meshConfigCompareTableModel.setEditableColRow(row);
            if (curCellEditor != null) {
                // Cancelling any open edit lets the editor move to the newly hovered row.
                curCellEditor.cancelCellEditing();
            }
        }

        if (radioConfigCompareTableModel != null || radioConfigRenratorJTablePanel != null) {
            TableColumn routeTableColumn = radioConfigRenratorJTablePanel.getTable().getColumn(
                    Utils.getBundleString("Nodes"));
            TableCellEditor curCellEditor = routeTableColumn.getCellEditor();
            radioConfigCompareTableModel.setEditableColRow(row);
            if (curCellEditor != null) {
                curCellEditor.cancelCellEditing();
            }
        }

        if (nodeConfigCompareTableModel != null || nodeConfigRenratorJTablePanel != null) {
            TableColumn routeTableColumn = nodeConfigRenratorJTablePanel.getTable().getColumn(
                    Utils.getBundleString("Nodes"));
            TableCellEditor curCellEditor = routeTableColumn.getCellEditor();
            nodeConfigCompareTableModel.setEditableColRow(row);
            if (curCellEditor != null) {
                curCellEditor.cancelCellEditing();
            }
        }
    }


    
    /**
     * The Header renderer has a checkbox in it.
     * 
     */
    private class CompareColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener {

        JTable table;

        TableColumn compareColumn;

        private boolean mousePressed = false;

        public CompareColumnHeaderRenderer() {
            super();
            // Starts checked, so the header shows a ticked box before any click.
            this.setSelected(true);
        }

        /**
         * This is the method that paints the check box in the header.
         * 
         * @param table
         *            the table containing the selection column
         * @param value
         *            what's supposed to be in the selection-column header cell
         */

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // The table is kept so itemStateChanged knows which model to update.
            this.table = table;
            if (table != null) {

                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                    // The renderer runs on every header paint, so these contains checks stop the
                    // listeners from being added again each time.
                    if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
                        header.addMouseListener(this);
                    }
                }

                if (!Arrays.asList(getItemListeners()).contains(this)) {
                    addItemListener(this);
                }
            }

            return this;
        }

        
        public void itemStateChanged(ItemEvent e) {
            // Only button item events are handled.
            if (e.getSource() instanceof AbstractButton == false) {
                return;
            }
            // A tick sets every row's column 1 to true and an untick sets it to false, in model
            // row order.
            boolean checked = (e.getStateChange() == ItemEvent.SELECTED);

            TableModel tableModel = table.getModel();
            // Apply the header check box state to every row
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                table.getModel().setValueAt(checked, i, 1);
            }
        }

        public void mouseClicked(MouseEvent e) {

            // A click counts only after a press was recorded on the header; the flag is reset
            // here.
            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) e.getSource();
                TableColumnModel columnModel = header.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                // The column's model index is read too, and the action requires it not to be -1.
                int column = columnModel.getColumn(viewColumn).getModelIndex();

                // A single click on view column 1 toggles the box through doClick, which fires
                // itemStateChanged.
                if (viewColumn == 1 && e.getClickCount() == 1 && column != -1) {
                    doClick();
                }
            }
            ((JTableHeader) e.getSource()).repaint();
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        /**
         * Records the press that mouseClicked checks before toggling.
         */
        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }
    }


}
