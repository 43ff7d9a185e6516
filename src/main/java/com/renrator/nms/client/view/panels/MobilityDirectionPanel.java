/*
 * Reads the mobility entries of every non-mobile node into cfgList, which feeds the table. It also
 * groups those nodes by mobility state into a MobilityConflictParams that callers can query. The
 * checkbox and direction box are initialised from the entries, and the checkbox enables or
 * disables both the direction box and the table. doOk writes the checkbox and direction into every
 * entry of cfgList in place, fills in missing radio indexes, and stores every node found for those
 * entries as changed.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.MobilityDirectionTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MobilityConfig;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Config panel for mobility of the static nodes of a mesh: on or off, the direction, and per
 * node radio the RSSI threshold and sequence number. The mobility states stored on the nodes are
 * also compared, so callers can show a conflict before editing.
 */
public class MobilityDirectionPanel extends AbstractConfigPanel {

    /** Direction states as stored in MobilityConfig. */
    private static final byte DIR_UNIDIRECTIONAL = 1;
    private static final byte DIR_BIDIRECTIONAL = 2;
    /** Radio index of the first radio; the second radio follows it. */
    private static final int FIRST_RADIO_INDEX = 5;

    /**
     * Given by the caller, unlike the other panels, which read the current mesh themselves.
     */
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;
    private ArrayList<MobilityDirectionTableModel.MobilityConfigParam> cfgList =
            new ArrayList<MobilityDirectionTableModel.MobilityConfigParam>();
    private MobilityConflictParams mobilityConflictParams = new MobilityConflictParams();

    public MobilityDirectionPanel(int meshId) {
        this.currentMeshId = meshId;
        try {
            // If the fetch fails, the error is logged and the collection stays null. The table is
            // then empty, the box unchecked, and doOk stores an empty node list.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        initComponents();
        initData();
    }

    /**
     * Display text of an end-of-line marker setting.
     */
    public static String getDisplayFromEOLMarker(byte eolMarker) {
        // Zero shows "No" and any other value, including negative bytes, shows "Yes".
        return (eolMarker == 0) ? Utils.getBundleString("No") : Utils.getBundleString("Yes");
    }

    public boolean isMobilityStateConflicted() {
        // Answers from the state grouping built in initData.
        return mobilityConflictParams.isStateConflictPresent();
    }

    public MobilityConflictParams getMobilityConflictParams() {
        return mobilityConflictParams;
    }

    private void initComponents() {
        setLayout(new BorderLayout(10, 10));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        enableCheckBox = new JCheckBox(Utils.getBundleString("Enable_Mobility"));
        enableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableDisableFields(enableCheckBox.isSelected());
            }
        });
        topPanel.add(enableCheckBox);
        topPanel.add(new JLabel(Utils.getBundleString("Mobility_Direction_:")));
        directionComboBox = new JComboBox(new String[] {
                Utils.getBundleString("Unidirectional"), Utils.getBundleString("Bidirectional") });
        topPanel.add(directionComboBox);
        add(topPanel, BorderLayout.NORTH);

        tableModel = new MobilityDirectionTableModel(MobilityDirectionTableModel.MOBILITY_CONFIG_SEQ_TABLE, currentMeshId);
        // RSSI threshold and sequence number are edited in the table.
        tableModel.setEditableCol(new int[] { 3, 4 });
        configTable = new JTable(tableModel);
        add(new JScrollPane(configTable), BorderLayout.CENTER);
    }

    /**
     * One row per radio mobility config of every static node. The nodes are grouped by their
     * mobility state for the conflict check.
     */
    private void initData() {
        HashMap<Byte, ArrayList<NmsNode>> stateHash = new HashMap<Byte, ArrayList<NmsNode>>();
        // These defaults stay in place when no entry has a non-zero state: unidirectional, and
        // mobility off.
        byte dirState = DIR_UNIDIRECTIONAL;
        boolean enabled = false;
        if (nmsNodeCollection != null) {
            for (NmsNode node : nmsNodeCollection.values()) {
                // Mobile nodes and nodes without a mobility config are left out of both the table
                // and the state grouping.
                if (node == null || node.isMobileNode() || node.getNodeSysConfig() == null
                        || node.getNodeSysConfig().getMobilityConfig() == null) {
                    continue;
                }
                // The node's bucket is the state of its last entry with a non-zero state, or 0 if
                // there is none. Entries with states {0, 2} put the node under 2.
                byte nodeState = 0;
                for (MobilityConfig mc : node.getNodeSysConfig().getMobilityConfig()) {
                    if (mc == null) {
                        continue;
                    }
                    cfgList.add(tableModel.new MobilityConfigParam(node.getNodeIp(), mc));
                    if (mc.getMobilityState() != 0) {
                        nodeState = mc.getMobilityState();
                        // One enabled entry anywhere checks the box, and one enabled bidirectional
                        // entry selects Bidirectional for the whole mesh.
                        enabled = true;
                        if (mc.getDirState() == DIR_BIDIRECTIONAL) {
                            dirState = DIR_BIDIRECTIONAL;
                        }
                    }
                }
                // Nodes are bucketed by state. For example, three nodes in state 1 and one in
                // state 0 give two keys.
                ArrayList<NmsNode> nodes = stateHash.get(Byte.valueOf(nodeState));
                if (nodes == null) {
                    nodes = new ArrayList<NmsNode>();
                    stateHash.put(Byte.valueOf(nodeState), nodes);
                }
                nodes.add(node);
            }
        }
        mobilityConflictParams.setStateConflictHash(stateHash);
        tableModel.updateDirectionConfigTable(cfgList);
        enableCheckBox.setSelected(enabled);
        directionComboBox.setSelectedIndex(dirState == DIR_BIDIRECTIONAL ? 1 : 0);
        // setSelected does not fire the checkbox's action listener, so the fields are enabled or
        // disabled here to match the loaded state.
        enableDisableFields(enabled);
    }

    private void enableDisableFields(boolean flag) {
        directionComboBox.setEnabled(flag);
        configTable.setEnabled(flag);
    }

    @Override
    public boolean doOk(Object o) {
        if (configTable.isEditing()) {
            // A value still open in a cell editor is committed to the model first, so it is not
            // lost when the entries are written.
            configTable.getCellEditor().stopCellEditing();
        }
        boolean enable = enableCheckBox.isSelected();
        byte dirState = (directionComboBox.getSelectedIndex() == 1) ? DIR_BIDIRECTIONAL : DIR_UNIDIRECTIONAL;
        ArrayList<NmsNode> changedNodes = new ArrayList<NmsNode>();
        HashMap<Integer, Integer> radioCount = new HashMap<Integer, Integer>();

        for (MobilityDirectionTableModel.MobilityConfigParam param : cfgList) {
            MobilityConfig mc = param.getMobConfig();
            // radioCount counts the entries already seen for each node IP, so radioPos is the
            // entry's position among that node's entries in cfgList order. A node's two entries
            // get positions 0 and 1, so missing indexes become 5 and 6.
            Integer count = radioCount.get(param.getNodeIp());
            int radioPos = (count == null) ? 0 : count.intValue();
            radioCount.put(param.getNodeIp(), radioPos + 1);
            if (enable) {
                // Every entry is set to state 1 when the box is checked, whatever state it was
                // read with.
                mc.setMobilityState((byte) 1);
                mc.setDirState(dirState);
                // A radio without an index gets the one of its position on the node.
                if (mc.getRadioIndex() == -1) {
                    mc.setRadioIndex(FIRST_RADIO_INDEX + radioPos);
                }
            } else {
                mc.disableState();
            }
            // Entries whose node is no longer in the collection are still modified but are not
            // recorded as changed.
            NmsNode node = nmsNodeCollection.getNmsNode(param.getNodeIp());
            if (node != null && !changedNodes.contains(node)) {
                changedNodes.add(node);
            }
        }
        // Unlike the other config panels, config is always assigned here, even when the list is
        // empty.
        config = changedNodes;
        configMeshId = currentMeshId;
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }

    /**
     * These components are created in initComponents, which must run before initData because
     * initData sets their values.
     */
    private JCheckBox enableCheckBox;
    private JComboBox directionComboBox;
    private MobilityDirectionTableModel tableModel;
    private JTable configTable;
}
