/*
 * Backs a Swing table of nodes offered for configuration import, one row per Vector whose slots
 * hold the IP as an Integer (1), serial (2), model (3), software version (4), status text (5),
 * source-node value (6) and an Integer (7) that gates editing of the source-node column. Checkbox
 * state is kept in a boolean array parallel to the rows, so row i of the Vector and flag i always
 * describe the same node. The constructor preselects the row of the currently selected node, the
 * user toggles checkboxes through setValueAt, and getSelectedSerialList or getSelectedIPList then
 * read back the checked rows.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComboBox;

public class NodeConfigImportTableModel extends RenratorTableModel {

    private Vector<Vector> nodes = null;
    /**
     * One flag per row, all false at start; replaced whenever the row list is replaced, so its
     * length always equals the row count.
     */
    private boolean[] selectedNodes = null;
    private ArrayList<String> backupSerialList = null;

    private static final String[] columns = new String[]{Utils.getBundleString("Select"),
        Utils.getBundleString("Node_IP"), Utils.getBundleString("Serial_Number"),
        Utils.getBundleString("Model"), Utils.getBundleString("Software_Version"),
        Utils.getBundleString("Details"), Utils.getBundleString("Source_Node")};

    private static final String[] columnTooltips = new String[]{Utils.getBundleString("Select"),
        Utils.getBundleString("Node_IP"), Utils.getBundleString("Serial_Number"),
        Utils.getBundleString("Model"), Utils.getBundleString("Software_Version"),
        Utils.getBundleString("Details"), Utils.getBundleString("Source_Node")};

    private static final int[] columnWidths = new int[]{75, 75, 100, 100,
        75, 100, 200};

    /**
     * Matches the column order above, so column 0 renders as a checkbox and column 6 as a combo
     * box.
     */
    private static final Class[] types = new Class[]{Boolean.class, String.class, String.class, String.class, String.class, String.class, JComboBox.class};

    public NodeConfigImportTableModel(Vector<Vector> nodes, NmsNode selectedNode, ArrayList<String> backupSerialList) {
        this.nodes = nodes;
        // The array is sized from nodes before any null test, so callers must pass a non-null
        // list.
        selectedNodes = new boolean[nodes.size()];

        if (selectedNode != null && nodes != null && nodes.size() > 0) {
            // The selected node's own IP, compared by int value against slot 1 of each row.
            Integer ip = selectedNode.getNodeSysConfig().getMyIpAddress();
            for (Vector vec : nodes) {
                if (ip.intValue() == ((Integer) vec.elementAt(1)).intValue()) {
                    String msg = (String) vec.elementAt(5);
                    // Only a row whose status reads exactly "Backup available" is preselected; for
                    // example, a matching IP with any other status stays unchecked.
                    if (msg.equals("Backup available")) {
                        // indexOf returns the first row equal to vec, so with two equal rows the
                        // flag is set on the first.
                        selectedNodes[nodes.indexOf(vec)] = true;
                    }
                }
            }
        }

        this.backupSerialList = backupSerialList;
    }

    public String[] getColumns() {
        return (columns);
    }

    public String[] getColumnTooltips() {
        return (columnTooltips);
    }

    public int[] getColumnsWidths() {
        return (columnWidths);
    }

    public int getRowCount() {
        return getNodes().size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public void setValueAt(Object value, int row, int column) {

        if (column == 0) {
            // Only the checkbox column is stored; edits to any other column are ignored. A null
            // value would fail on unboxing.
            selectedNodes[row] = (Boolean) value;

            // Tells listening views to repaint this one cell.
            fireTableCellUpdated(row, column);
        }
    }

    public Object getValueAt(int row, int column) {
        Object value = null;

        Vector node = getNodes().get(row);
        switch (column) {
            case 0:
                value = selectedNodes[row];
                break;
            case 1:
                // Slot 1 holds the IP as an Integer and is shown in dotted form.
                value = RenratorIpAddress.getIpAddressString((Integer) node.elementAt(1));
                break;
            case 2:
                value = node.elementAt(2);
                break;
            case 3:
                value = node.elementAt(3);
                break;
            case 4:
                value = node.elementAt(4);
                break;
            case 5:
                value = (String) node.elementAt(5);
                break;
            case 6:
                value = node.elementAt(6);
                break;
        }

        return value;
    }

    public Class getColumnClass(int columnIndex) {

        return types[columnIndex];

    }

    public boolean isCellEditable(int row, int column) {
        boolean flag = false;
        if (column == 0) {
            return true;
        } else if (column == 6) {
            // Source-node column is editable only when slot 7 is at least 15; for example, 14
            // leaves it read-only and 15 opens it.
            if (((Integer) nodes.get(row).elementAt(7)).intValue() >= 15) {
                return true;
            }
        }
        return flag;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public HashMap<Integer, String> getSelectedSerialList() {
        HashMap<Integer, String> result = new HashMap<Integer, String>();
        for (int i = 0; i < selectedNodes.length; i++) {
            if (selectedNodes[i] == true) {
                Vector node = getNodes().get(i);

                // Key is the node IP derived from the full serial in slot 2, value is slot 6 as
                // text; two checked rows that derive the same IP leave only the later one in the
                // map.
                result.put(RenratorUtil.convertFullSerialToNodeIp((String) node.elementAt(2)), node.elementAt(6).toString());
            }
        }

        return result;
    }

    public ArrayList<Integer> getSelectedIPList() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < selectedNodes.length; i++) {
            if (selectedNodes[i] == true) {
                Vector node = getNodes().get(i);

                // IPs come out in row order, one per checked row.
                result.add((Integer) node.elementAt(1));
            }
        }

        return result;
    }

    public Vector<Vector> getNodes() {
        return nodes;
    }

    public void setNodes(Vector<Vector> nodes) {
        this.nodes = nodes;
        // Rebuilding the array clears every checkbox whenever the rows are replaced.
        selectedNodes = new boolean[nodes.size()];
    }
}
