/*
 * Shows one read-only row per mesh node with the mode and channel of its first two radios. Rows
 * are NodeConfigData objects kept in nodeConfigs. addNode skips nodes already listed, wraps the
 * node, its radio configs and the mesh's node collection into a NodeConfigData, and appends it
 * through addRow, which fires the insert event. getValueAt reads every cell straight from the
 * row's NodeConfigData, so that list is the only row state. getNodeConfigs hands callers the same
 * list.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NodeConfigData;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

public class ChannelOverrideTableModel extends RenratorTableModel {
    private ArrayList<NodeConfigData> nodeConfigs;
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Scratch map reused by removeRows to index the current rows by position; it is cleared at the
     * start of each call and carries nothing between calls.
     */
    HashMap<Integer, NodeConfigData> tempHash = new HashMap<Integer, NodeConfigData>();

    private final static String[] columns = {
        Utils.getBundleString("Mesh_Node"),
        Utils.getBundleString("Radio_1_Mode"),
        Utils.getBundleString("Radio_1_Channel"),
        Utils.getBundleString("Radio_2_Mode"),
        Utils.getBundleString("Radio_2_Channel")
    };
    private final static String[] columnTooltips = {
        Utils.getBundleString("Mesh_Node"),
        Utils.getBundleString("Radio_1_Mode"),
        Utils.getBundleString("Radio_1_Channel"),
        Utils.getBundleString("Radio_2_Mode"),
        Utils.getBundleString("Radio_2_Channel")
    };
    /**
     * Preferred widths, one per column in the same order as columns and columnTooltips; the panel
     * reads them through getColumnsWidths.
     */
    private final static int[] columnWidths = {
        200, 100, 50, 100, 50
    };
    @SuppressWarnings("unchecked")
    private final static Class[] types = new Class[]{
        String.class, String.class, String.class, String.class, String.class
    };

    @SuppressWarnings("unchecked")
    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        //non of the cell are editable
        return false;
    }

    /**
     * Fetches the node collection for the mesh the view currently shows. If the fetch throws, the
     * stack trace is printed and the collection stays null, and that null is what addNode passes
     * to each new NodeConfigData. The row list starts empty.
     */
    public ChannelOverrideTableModel() {
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nodeConfigs = new ArrayList<NodeConfigData>();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Column 0 is the node's text, columns 1 and 2 come from radio index 0, and columns 3 and
        // 4 from radio index 1. Any exception, such as a row past the end of the list, is logged
        // and the cell shows an empty string.
        Object value = "";
        try {
            NodeConfigData rowData = nodeConfigs.get(row);
            switch (column) {
                case 0:
                    NmsNode node = rowData.getNode();
                    value = node.toString();
                    break;

                case 1:
                    value = rowData.getRadioModeString(0);
                    break;

                case 2:
                    value = rowData.getRadioChannelString(0);
                    break;

                case 3:
                    value = rowData.getRadioModeString(1);
                    break;

                case 4:
                    value = rowData.getRadioChannelString(1);
                    break;

                default:
                    value = Utils.getBundleString("Unknown_value");
            }
        } catch (Exception e) {
            Debug.print("NeighborStatisticsTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount() {
        int rowCount = 0;
        try {
            rowCount = nodeConfigs.size();
        } catch (Exception e) {
            Debug.error(e);
        }
        return rowCount;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    public void removeRow(int row) {
        this.nodeConfigs.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Indexes every row by its position, drops the keys listed in row, and rebuilds nodeConfigs
     * from the entries left over. An index outside the table, or one given twice, removes nothing
     * extra. One data-changed event is fired, so the view reloads all rows at once instead of
     * tracking shifted positions.
     */
    public void removeRows(int[] row) {
        tempHash.clear();
        for (int i = 0; i < nodeConfigs.size(); i++) {
            tempHash.put(i, nodeConfigs.get(i));
        }
        for (int i = 0; i < row.length; i++) {
            tempHash.remove(row[i]);
        }
        nodeConfigs.clear();
        for (NodeConfigData ncd : tempHash.values()) {
            nodeConfigs.add(ncd);
        }
        fireTableDataChanged();
    }

    public void removeAllRows() {
        // Removes from the front one row at a time, so each deletion event names index 0 of the
        // list as it stands at that moment.
        while (this.nodeConfigs.size() > 0) {
            this.removeRow(0);
        }
    }

    public void addRow(NodeConfigData rowData) {
        // The count is read before the append, so it is the index the new row lands at; for
        // example, two existing rows give index 2.
        int rowCount = this.getRowCount();
        this.nodeConfigs.add(rowData);
        fireTableRowsInserted(rowCount, rowCount);
    }

    public void addNode(NmsNode node, NodeSpecificRadioConfig nodeSpecificRadio,
            ArrayList<NodeSpecificRadioConfig2> nodeSpecificRadioConfigs2) {
        // A duplicate is found by equals against each row's node, so a node already shown keeps
        // its old radio data.
        if (this.isNodePresent(node)) {
            return;
        }
        NodeConfigData rowData = new NodeConfigData(node, nodeSpecificRadio, nodeSpecificRadioConfigs2, this.nmsNodeCollection);
        this.addRow(rowData);
    }

    public boolean isNodePresent(NmsNode node) {
        for (NodeConfigData rowData : this.nodeConfigs) {
            if (node.equals(rowData.getNode())) {
                return (true);
            }
        }
        return (false);
    }

    public ArrayList<NodeConfigData> getNodeConfigs() {
        return nodeConfigs;
    }

    /**
     * Builds this model in a table panel on the event thread and shows it in a dialog, then
     * applies the column widths and tooltips.
     */
    public static void main(final String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                RenratorJTablePanel panel;
                panel = new RenratorJTablePanel(new ChannelOverrideTableModel());
                new StatusDialog(new JFrame(), true,
                        "Node Statistics Table", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
