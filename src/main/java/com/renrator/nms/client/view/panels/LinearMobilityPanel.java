/*
 * Configures linear mobility for one mesh. Static nodes that have a linear mobility config are
 * gathered from the mesh's node collection, which is fetched over RMI. Their stored settings are
 * grouped into conflict maps, and the current path is rebuilt from their sequence numbers. The
 * user moves nodes between the available list and the path table and edits the per-hub thresholds
 * in column 3. pathNodes and pathThresholds are parallel lists and must stay index-aligned. Any
 * change to them must first call readThresholds, because updateLists rebuilds the table from them.
 * doOk checks the input and stores a ConfigDialogExecuteUtil in config and configMeshId.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.LinearMobilityTableModel;
import com.renrator.nms.client.util.ConfigDialogExecuteUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.LinearMobilityConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Config panel for linear mobility of a mesh: the path of static nodes (hubs) a mobile node
 * travels along, in order, with an RSSI threshold per hub, and the radio MAC addresses of the
 * mobile node. The stored settings of the mesh nodes are also compared, so callers can show
 * conflicts before editing.
 */
public class LinearMobilityPanel extends AbstractConfigPanel {

    /**
     * Mesh id written to configMeshId by doOk.
     */
    private int currentMeshId;
    /**
     * Stays null if the RMI fetch fails; initNodes then finds no nodes and doOk refuses.
     */
    private NmsNodeCollection nmsNodeCollection;
    /** Static nodes that can carry linear mobility settings. */
    private ArrayList<NmsNode> lmNodes = new ArrayList<NmsNode>();
    /** Path order: the hubs, first to last. */
    private ArrayList<NmsNode> pathNodes = new ArrayList<NmsNode>();
    /**
     * Entry i is the threshold text for pathNodes entry i. It is kept as a string so unparsed
     * input survives until doOk checks it.
     */
    private ArrayList<String> pathThresholds = new ArrayList<String>();
    private LinearMobilityConflictParams lmConflictParams = new LinearMobilityConflictParams();
    /**
     * First config with a non-zero state, in collection order. It supplies the shown MACs, the
     * default threshold for added hubs and the path index.
     */
    private LinearMobilityConfig referenceConfig = null;

    /**
     * The order matters: initNodes fills the lists and referenceConfig, initComponents creates the
     * widgets, and initData fills the widgets from both.
     */
    public LinearMobilityPanel(int meshId) {
        this.currentMeshId = meshId;
        try {
            // A RemoteException is only logged, leaving the collection null.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        initNodes();
        initComponents();
        initData();
    }

    /**
     * Display text of a linear mobility state.
     */
    public static String getDisplayForLmMode(byte mode) {
        // 0 gives Disabled and 1 gives Enabled; any other value, e.g. 3, gives the Mode text
        // followed by " 3".
        if (mode == 0) {
            return Utils.getBundleString("Disabled");
        } else if (mode == 1) {
            return Utils.getBundleString("Enabled");
        }
        return Utils.getBundleString("Mode") + " " + mode;
    }

    /**
     * Collects the nodes holding a linear mobility config and groups their settings by value,
     * which gives the conflicts between them.
     */
    private void initNodes() {
        // Each map goes from a setting value to the nodes holding it. modeHash gets every
        // collected node. The MAC and node-count maps get only nodes with a non-zero state.
        // indexHash gets only those nodes whose sequence number is above 0.
        HashMap<Byte, ArrayList<NmsNode>> modeHash = new HashMap<Byte, ArrayList<NmsNode>>();
        HashMap<Long, ArrayList<NmsNode>> r1MacHash = new HashMap<Long, ArrayList<NmsNode>>();
        HashMap<Long, ArrayList<NmsNode>> r2MacHash = new HashMap<Long, ArrayList<NmsNode>>();
        HashMap<Integer, ArrayList<NmsNode>> nodeCountHash = new HashMap<Integer, ArrayList<NmsNode>>();
        HashMap<Integer, ArrayList<NmsNode>> indexHash = new HashMap<Integer, ArrayList<NmsNode>>();

        if (nmsNodeCollection != null) {
            for (NmsNode node : nmsNodeCollection.values()) {
                // Mobile nodes, null entries and nodes without a system config are never hubs.
                if (node == null || node.isMobileNode() || node.getNodeSysConfig() == null) {
                    continue;
                }
                LinearMobilityConfig lmc = node.getNodeSysConfig().getLinearMobilityConfig();
                if (lmc == null) {
                    continue;
                }
                lmNodes.add(node);
                addToHash(modeHash, Byte.valueOf(lmc.getLmState()), node);
                // A node with state 0 only counts toward the mode map.
                if (lmc.getLmState() != 0) {
                    if (referenceConfig == null) {
                        referenceConfig = lmc;
                    }
                    addToHash(r1MacHash, Long.valueOf(lmc.getRadio1MacAddress()), node);
                    addToHash(r2MacHash, Long.valueOf(lmc.getRadio2MacAddress()), node);
                    addToHash(nodeCountHash, Integer.valueOf(lmc.getNodeCount()), node);
                    if (lmc.getNodeIndex() > 0) {
                        addToHash(indexHash, Integer.valueOf(lmc.getNodeIndex()), node);
                    }
                }
            }
        }
        // Only sequence numbers held by more than one node are conflicts.
        HashMap<Integer, ArrayList<NmsNode>> indexConflictHash = new HashMap<Integer, ArrayList<NmsNode>>();
        // For example, if nodes A and B both hold index 2 and C holds 1, only {2: [A, B]} is kept.
        // The other maps are passed on whole.
        for (Integer index : indexHash.keySet()) {
            if (indexHash.get(index).size() > 1) {
                indexConflictHash.put(index, indexHash.get(index));
            }
        }
        lmConflictParams.setModeConflictHash(modeHash);
        lmConflictParams.setR1MacConflictHash(r1MacHash);
        lmConflictParams.setR2MacConflictHash(r2MacHash);
        lmConflictParams.setNodeCountConflictHash(nodeCountHash);
        lmConflictParams.setIndexConflictHash(indexConflictHash);

        // The current path: hubs with a sequence number, in that order.
        for (NmsNode node : lmNodes) {
            LinearMobilityConfig lmc = node.getNodeSysConfig().getLinearMobilityConfig();
            // Same test as for indexHash, so the path holds exactly the enabled nodes with a
            // positive sequence number.
            if (lmc.getLmState() != 0 && lmc.getNodeIndex() > 0) {
                pathNodes.add(node);
            }
        }
        // Sorts ascending by sequence number, e.g. indexes 3, 1, 2 become 1, 2, 3.
        // Collections.sort is stable, so nodes with equal indexes keep their lmNodes order.
        Collections.sort(pathNodes, new Comparator<NmsNode>() {
            public int compare(NmsNode a, NmsNode b) {
                return a.getNodeSysConfig().getLinearMobilityConfig().getNodeIndex()
                        - b.getNodeSysConfig().getLinearMobilityConfig().getNodeIndex();
            }
        });
        for (NmsNode node : pathNodes) {
            // Builds pathThresholds in the same order as the sorted path so the two lists line up.
            pathThresholds.add("" + node.getNodeSysConfig().getLinearMobilityConfig().getRssiAttachThreshold());
        }
    }

    /**
     * Get-or-create: the first node for a key creates its list, and later nodes append to it.
     */
    private static <K> void addToHash(HashMap<K, ArrayList<NmsNode>> hash, K key, NmsNode node) {
        ArrayList<NmsNode> list = hash.get(key);
        if (list == null) {
            list = new ArrayList<NmsNode>();
            hash.put(key, list);
        }
        list.add(node);
    }

    public boolean isLinearMobilityModeConflicted() {
        return lmConflictParams.isModeConflictPresent();
    }

    public LinearMobilityConflictParams getLinearMobilityConflictParams() {
        return lmConflictParams;
    }

    private void initComponents() {
        setLayout(new BorderLayout(10, 10));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        // Three rows of two cells: the checkbox with an empty filler, then a label and field for
        // each radio MAC.
        JPanel topPanel = new JPanel(new GridLayout(3, 2, 4, 4));
        enableCheckBox = new JCheckBox(Utils.getBundleString("Enable_Linear_Mobility"));
        enableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only enables or disables the inputs; their values are kept either way.
                enableDisableFields(enableCheckBox.isSelected());
            }
        });
        topPanel.add(enableCheckBox);
        topPanel.add(new JLabel());
        topPanel.add(new JLabel(Utils.getBundleString("Radio_1_MAC_Address")));
        r1MacTextField = new JTextField(17);
        topPanel.add(r1MacTextField);
        topPanel.add(new JLabel(Utils.getBundleString("Radio_2_MAC_Address")));
        r2MacTextField = new JTextField(17);
        topPanel.add(r2MacTextField);
        add(topPanel, BorderLayout.NORTH);

        nodesListModel = new DefaultListModel();
        nodesList = new JList(nodesListModel);
        JScrollPane nodesScrollPane = new JScrollPane(nodesList);
        nodesScrollPane.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("HotPorts")));
        add(nodesScrollPane, BorderLayout.WEST);

        JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 4, 4));
        addButton = new JButton(Utils.getBundleString("Add_>"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed();
            }
        });
        buttonPanel.add(addButton);
        removeButton = new JButton(Utils.getBundleString("<_Remove"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed();
            }
        });
        buttonPanel.add(removeButton);
        JPanel buttonHolder = new JPanel(new FlowLayout());
        buttonHolder.add(buttonPanel);
        add(buttonHolder, BorderLayout.CENTER);

        orderTableModel = new LinearMobilityTableModel(LinearMobilityTableModel.LINEAR_MOBILITY_ORDER_TABLE);
        // Column 3 is the threshold column that updateLists writes and readThresholds reads back.
        orderTableModel.setEditableCol(3);
        orderTable = new JTable(orderTableModel);
        JScrollPane orderScrollPane = new JScrollPane(orderTable);
        orderScrollPane.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Path_Order")));
        add(orderScrollPane, BorderLayout.EAST);
    }

    private void initData() {
        // Enabled when any collected node had a non-zero state; otherwise the MAC fields stay
        // empty.
        boolean enabled = referenceConfig != null;
        enableCheckBox.setSelected(enabled);
        if (enabled) {
            r1MacTextField.setText(RenratorMacAddress.getStrMacAddress(referenceConfig.getRadio1MacAddress()));
            r2MacTextField.setText(RenratorMacAddress.getStrMacAddress(referenceConfig.getRadio2MacAddress()));
        }
        updateLists();
        // Runs after updateLists so the freshly filled widgets get the right enabled state.
        enableDisableFields(enabled);
    }

    private void enableDisableFields(boolean flag) {
        r1MacTextField.setEnabled(flag);
        r2MacTextField.setEnabled(flag);
        nodesList.setEnabled(flag);
        addButton.setEnabled(flag);
        removeButton.setEnabled(flag);
        orderTable.setEnabled(flag);
    }

    private void updateLists() {
        nodesListModel.clear();
        for (NmsNode node : lmNodes) {
            // Only nodes that are up and not yet on the path are offered. Nodes already on the
            // path stay in the table whatever their state.
            if (!pathNodes.contains(node) && node.isNodeUp()) {
                nodesListModel.addElement(node);
            }
        }
        // Row i holds the 1-based position, node name, location and threshold text; the third hub
        // gets position "3".
        String[][] data = new String[pathNodes.size()][LinearMobilityTableModel.ORDER_TABLE_COL_LEN];
        for (int i = 0; i < pathNodes.size(); i++) {
            NmsNode node = pathNodes.get(i);
            data[i][0] = "" + (i + 1);
            data[i][1] = node.toString();
            data[i][2] = node.getNodeSysConfig().getNmc().getLocation();
            data[i][3] = pathThresholds.get(i);
        }
        // The table is rebuilt from the lists, so edits not yet copied back by readThresholds are
        // lost here.
        orderTableModel.updateTable(data);
    }

    /** Keeps the thresholds typed into the table before the rows change. */
    private void readThresholds() {
        for (int i = 0; i < pathThresholds.size(); i++) {
            // Table rows match the lists one to one because updateLists built both from them. A
            // null cell becomes the text "null", which doOk later rejects as invalid.
            pathThresholds.set(i, "" + orderTableModel.getValueAt(i, 3));
        }
    }

    private void addButtonActionPerformed() {
        readThresholds();
        // Selected nodes are appended to the path end in selection order. Their threshold defaults
        // to the reference config's attach threshold, or "0" if there is none.
        for (Object selected : nodesList.getSelectedValuesList()) {
            pathNodes.add((NmsNode) selected);
            pathThresholds.add(referenceConfig != null ? "" + referenceConfig.getRssiAttachThreshold() : "0");
        }
        updateLists();
    }

    private void removeButtonActionPerformed() {
        readThresholds();
        int[] rows = orderTable.getSelectedRows();
        // Rows are removed from the highest index down so earlier removals don't shift later ones;
        // a selection of rows [1, 3] removes 3 and then 1.
        for (int i = rows.length - 1; i >= 0; i--) {
            pathNodes.remove(rows[i]);
            pathThresholds.remove(rows[i]);
        }
        updateLists();
    }

    @Override
    public boolean doOk(Object o) {
        if (nmsNodeCollection == null) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Configuration_Failure"),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Commits a threshold still being typed so readThresholds sees it.
        if (orderTable.isEditing()) {
            orderTable.getCellEditor().stopCellEditing();
        }
        readThresholds();

        LinearMobilityConfig lmConfig = new LinearMobilityConfig();
        ArrayList<ArrayList<Integer>> ipThreshList = new ArrayList<ArrayList<Integer>>();

        if (enableCheckBox.isSelected()) {
            // A path needs at least two hubs.
            if (pathNodes.size() < 2) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Select_at_least_two_HotPorts_for_the_path."),
                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            long r1Mac;
            long r2Mac;
            try {
                // An empty field means MAC 0. Any parse failure on either field shows one error
                // and aborts.
                r1Mac = r1MacTextField.getText().trim().length() == 0 ? 0 : RenratorMacAddress.getLongMacAddress(r1MacTextField.getText().trim());
                r2Mac = r2MacTextField.getText().trim().length() == 0 ? 0 : RenratorMacAddress.getLongMacAddress(r2MacTextField.getText().trim());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Address"),
                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The first threshold that doesn't parse aborts the whole OK, and nothing is stored.
            // Each valid hub adds a pair [node IP, threshold] in path order, so list position
            // carries the order.
            for (int i = 0; i < pathNodes.size(); i++) {
                int threshold;
                try {
                    threshold = Integer.parseInt(pathThresholds.get(i).trim());
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("RSSI_Threshold") + " " + Utils.getBundleString("is_invalid."),
                            Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                ArrayList<Integer> ipThresh = new ArrayList<Integer>();
                ipThresh.add(pathNodes.get(i).getNodeIp());
                ipThresh.add(threshold);
                ipThreshList.add(ipThresh);
            }
            lmConfig.setLmState((byte) 1);
            // For example, a path of three hubs gives node count 3.
            lmConfig.setNodeCount(pathNodes.size());
            lmConfig.setRadio1MacAddress(r1Mac);
            lmConfig.setRadio2MacAddress(r2Mac);
            // Without a reference config, the path index stays at the new config's default.
            if (referenceConfig != null) {
                lmConfig.setPathIndex(referenceConfig.getPathIndex());
            }
        } else {
            // On disable, ipThreshList stays empty.
            lmConfig.disableState();
        }

        // Nothing is sent here: the operation, config and pair list are only stored in the
        // inherited config and configMeshId fields. Returning true marks the input as accepted.
        ConfigDialogExecuteUtil cfgdExecuteUtil = new ConfigDialogExecuteUtil();
        cfgdExecuteUtil.setInsertArrayListOfArrayList(ipThreshList);
        cfgdExecuteUtil.setValue(lmConfig);
        cfgdExecuteUtil.setOperation(ConfigDialogExecuteUtil.LINEAR_MOBILITY);
        config = cfgdExecuteUtil;
        configMeshId = currentMeshId;
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }

    private JCheckBox enableCheckBox;
    private JTextField r1MacTextField;
    private JTextField r2MacTextField;
    private DefaultListModel nodesListModel;
    private JList nodesList;
    private JButton addButton;
    private JButton removeButton;
    private LinearMobilityTableModel orderTableModel;
    private JTable orderTable;
}
