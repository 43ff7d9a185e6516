/*
 * Lets the user pick one designated node from the mesh's exit nodes, shown as a two-column table
 * with a tick box and the node's text. Each row stores only the node's string; methods that need
 * the node itself look that string up in the mesh's node collection to get an NmsNode back. The
 * single choice lives in selectedIndex rather than in the rows, and the tick column is computed
 * from it. So setValueAt, removeRow and addRow must keep it in step with row positions.
 * getControllerNode and getAllNodes report the result back as nodes.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class ControllerNodeTableModel extends RenratorTableModel {

    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;
    private ArrayList<ArrayList<Object>> tableData;
    /**
     * Row index of the ticked node, or -1 when there is none. addRow sets it to 0 for the first
     * row and removeRow shifts it as rows move, so through those two methods a non-empty table
     * keeps a row selected.
     */
    private int selectedIndex = -1;

    private final static String[] columns = {
        "Designated Node",
        "Exit Nodes",
    };
    private final static String[] columnTooltips = {
        "Select a single node to be the designated optimizer node",
        "Mesh exit nodes"
    };
    private final static int[] columnWidths = {
        70, 180
    };
    @SuppressWarnings("unchecked")
    private final static Class[] types = new Class[]{
        Boolean.class, String.class
    };

    @SuppressWarnings("unchecked")
    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    /**
     * Only the tick column can be edited; the node text is fixed.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * tableData is created only after the node-collection fetch returns. If the fetch throws, the
     * stack trace is printed and tableData stays null, which getValueAt checks for before reading
     * rows.
     */
    public ControllerNodeTableModel() {
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            tableData = new ArrayList<ArrayList<Object>>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the first row whose stored string resolves to the given node. When no row matches,
     * the previous selection stays. No table event is fired here.
     */
    public void setControllerNode(NmsNode node) {
        for (int index = 0; index < tableData.size(); index++) {
            ArrayList<Object> rowArrayList = tableData.get(index);
            String nodeString = (String) rowArrayList.get(0);
            if (VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection).equals(node)) {
                selectedIndex = index;
                break;
            }
        }
    }

    public NmsNode getControllerNode() {
        // only one controller node at a time
        if (selectedIndex >= 0) {
            ArrayList<Object> rowArrayList = tableData.get(selectedIndex);
            String nodeString = (String) rowArrayList.get(0);
            return VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
        }
        return null;
    }

    /**
     * Resolves every row, in row order, to its node through the node collection, the selected row
     * included.
     */
    public ArrayList<NmsNode> getAllNodes() {
        ArrayList<NmsNode> nodeArrayList = new ArrayList<NmsNode>();
        for (ArrayList<Object> rowArrayList : tableData) {
            String nodeString = (String) rowArrayList.get(0);
            NmsNode designatedNode = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
            nodeArrayList.add(designatedNode);
        }
        return nodeArrayList;
    }

    /**
     * A tick moves the selection to row and repaints the previously ticked row so that its box
     * clears. For example, with row 2 ticked, ticking row 5 sets selectedIndex to 5 and updates
     * cells (2,0) and (5,0). An untick is ignored, so the current choice can only be replaced from
     * the table, never cleared.
     */
    public void setValueAt(Object aValue, int row, int column) {
        switch (column) {
            case 0:
                Boolean selected = (Boolean) aValue;
                if (selected) {
                    int oldIndex = selectedIndex;
                    selectedIndex = row;
                    if (oldIndex != -1) {
                        fireTableCellUpdated(oldIndex, column);
                    }
                }
                break;
            default:
                ArrayList<Object> rowArrayList = tableData.get(row);
                rowArrayList.set(column, aValue);
        }
        fireTableCellUpdated(row, column);
    }

    /**
     * Adjusts selectedIndex before the row is removed. If the selected row itself goes, the
     * selection falls back to row 0 when other rows remain, and to -1 otherwise. If the selection
     * comes after the removed row, it moves back by one: with rows 0 to 3, row 3 selected and row
     * 1 removed, selectedIndex becomes 2 and column 0 of rows 3 and 2 is repainted. A selection
     * before the removed row is untouched.
     */
    public void removeRow(int row) {
        if (selectedIndex == row) {
            if (tableData.size() > 1) {
                selectedIndex = 0;
                fireTableCellUpdated(selectedIndex, 0);
            } else {
                selectedIndex = -1;
            }
        } else {
            if (selectedIndex > row) {
                int oldIndex = selectedIndex;
                selectedIndex--;
                if (oldIndex != -1) {
                    fireTableCellUpdated(oldIndex, 0);
                }
                fireTableCellUpdated(selectedIndex, 0);
            }
        }
        tableData.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Removing row 0 over and over lets removeRow keep the selection at 0 until the last row goes.
     * The final reset also covers a table that was already empty.
     */
    public void removeAllRows() {
        while (tableData.size() > 0) {
            this.removeRow(0);
        }
        selectedIndex = -1;
    }

    /**
     * Copies the array values into a new row list. rowCount, read before the add, is the new row's
     * index, and the first row added to an empty table becomes the selection.
     */
    public void addRow(Object[] rowData) {
        int rowCount = this.getRowCount();
        ArrayList<Object> rowArrayList = new ArrayList<Object>();
        for (Object o : rowData) {
            rowArrayList.add(o);
        }
        tableData.add(rowArrayList);
        if (rowCount == 0) {
            selectedIndex = 0;
        }
        fireTableRowsInserted(rowCount, rowCount);
    }

    /**
     * The row holds only the node's text, and nodes already present are skipped.
     */
    public void addNode(NmsNode node) {
        if (this.isNodePresent(node)) {
            return;
        }
        ArrayList<Object> rowData = new ArrayList<Object>();
        String sourceString = node.toString();
        rowData.add(sourceString);
        this.addRow(rowData.toArray());
    }

    /**
     * Each stored string is resolved back to a node and compared with equals, so two different
     * texts that map to the same node count as the same node.
     */
    public boolean isNodePresent(NmsNode node) {
        for (ArrayList<Object> rowArrayList : tableData) {
            String nodeString = (String) rowArrayList.get(0);
            if (VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection).equals(node)) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * Returns null when the table is missing or empty. Column 0 is computed from selectedIndex.
     * Column 1 shows the row's first stored value, the node text. An exception inside the switch
     * is logged and the cell shows an empty string.
     */
    public Object getValueAt(int row, int column) {
        if (tableData == null || tableData.size() < 1) {
            return null;
        }
        Object value = "";
        ArrayList<Object> rowArrayList = tableData.get(row);
        try {
            switch (column) {
                case 0:
                    value = new Boolean(row == selectedIndex);
                    break;
                case 1:
                    value = rowArrayList.get((column - 1));
                    break;
                default:
                    value = Utils.getBundleString("Unknown_value");
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return value;
    }

    public int getRowCount() {
        return tableData.size();
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Copies an array into a new list of the same length; a null array gives null.
     */
    protected ArrayList<Object> convertToArrayList(Object[] anArray) {
        if (anArray == null) {
            return (null);
        }
        ArrayList<Object> arrayList = new ArrayList<Object>(anArray.length);
        for (int i = 0; i < anArray.length; ++i) {
            arrayList.add(anArray[i]);
        }
        return (arrayList);
    }

    /**
     * Converts each inner array with the one-dimensional version, so a null inner array becomes a
     * null entry in the result.
     */
    protected ArrayList<ArrayList<Object>> convertToArrayList(Object[][] anArray) {
        if (anArray == null) {
            return (null);
        }
        ArrayList<ArrayList<Object>> arrayList = new ArrayList<ArrayList<Object>>(anArray.length);
        for (int i = 0; i < anArray.length; ++i) {
            arrayList.add(this.convertToArrayList(anArray[i]));
        }
        return (arrayList);
    }
    /** For unit testing */
    public static void main(final String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                ButtonGroup buttonGroup = new ButtonGroup();
                JRadioButton radioButton1 = new JRadioButton();
                radioButton1.setSelected(true);

                JRadioButton radioButton2 = new JRadioButton();
                buttonGroup.add(radioButton1);
                buttonGroup.add(radioButton2);

                JButton deleteButton = new JButton("Remove");

                Object[][] data = {
                    {
                        radioButton1, radioButton2, "Up",
                        "Node 1 route 1: Node 1 <--> Node 4", deleteButton
                	},
                	};

                ArrayList<NmsNode> nodes = new ArrayList<NmsNode>();
                int meshId = 0;

                RenratorJTablePanel panel;
                panel = new RenratorJTablePanel(new StaticRoutesTableModel());
                new StatusDialog(new JFrame(), true,
                        "Meshwide Static Routes", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

    public String[] getColumns() {
        return columns;
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
