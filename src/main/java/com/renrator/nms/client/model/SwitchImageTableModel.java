/*
 * Backs a table that lists nodes with their switch image version and a checkbox column for
 * choosing nodes. Ticked rows are kept as row indices in selList, apart from the node array, and
 * getSelNodes maps those indices back to nodes. updateTableData must be called before the table
 * asks for rows, since nodes starts null and getRowCount reads its length.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.LeoNodeSysConfig;

import java.util.ArrayList;
import java.util.List;

public class SwitchImageTableModel extends RenratorTableModel {

    private NmsNode[] nodes;
    /**
     * Row indices whose checkbox is ticked, in the order they were ticked; each index is a
     * position in nodes.
     */
    private ArrayList<Integer> selList = new ArrayList<>();

    public SwitchImageTableModel() {
        super();
    }

    /**
     * Stores the array as given and leaves selList untouched, so rows ticked earlier stay ticked
     * against whatever nodes now sit at those positions.
     */
    public void updateTableData(NmsNode[] data) {
        nodes = data;
    }

    private static final String[] columns = new String[]{
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Image_Info"),
            Utils.getBundleString("Switch_Image"),
    };
    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Image_Info"),
            Utils.getBundleString("Switch_Image"),
    };
    private static final int[] columnWidths = new int[]{300, 200, 100};
    /**
     * Boolean for column 2 makes the table render and edit that column as a checkbox.
     */
    private static final Class[] types = new Class[]{String.class, String.class, Boolean.class};

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    /**
     * Only the checkbox column accepts edits.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void setValueAt(final Object aValue, int row, int column) {
        switch (column) {
            case 2:
                if (aValue instanceof Boolean) {
                    boolean val = ((Boolean) aValue).booleanValue();
                    if (val) {
                        selList.add(row);
                    } else {
                        // Boxing to Integer selects List.remove(Object), which removes the entry
                        // equal to row; with a plain int, unticking row 3 would remove whatever
                        // entry sits at list position 3.
                        selList.remove(new Integer(row));
                    }
                }
                break;
        }
    }


    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
                return nodes[row].toString();
            case 1:
                String ver = null;
                int rev = 0;
                // Version details exist only on LeoNodeSysConfig; any other config leaves ver null
                // and falls into the empty result below.
                if (nodes[row].getNodeSysConfig() instanceof LeoNodeSysConfig) {
                    LeoNodeSysConfig config = (LeoNodeSysConfig) nodes[row].getNodeSysConfig();

                    ver = config.getLeoMiscConfig().getSwitchImgVer();
                    rev = config.getLeoMiscConfig().getSwitchImgSvnRev();
                }

                // A missing or empty version or a zero revision gives an empty cell rather than a
                // partial string.
                if (ver == null || ver.isEmpty() || rev == 0) {
                    return "";
                }

                // Example: ver "2.1" with rev 1450 gives "M2.1 (Build 1450)".
                StringBuilder version = new StringBuilder();
                version.append("M").append(ver);
                version.append(" (Build ").append(rev);
                version.append(")");

                return version.toString();

            case 2:
                // The checkbox shows only what setValueAt recorded in selList.
                return selList.contains(row) ? Boolean.TRUE : Boolean.FALSE;
            default:
                return "Unknown Value";
        }
    }

    public int getRowCount() {
        return nodes.length;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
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

    /**
     * Nodes come back in the order their rows were ticked, not in table order.
     */
    public List<NmsNode> getSelNodes() {
        List<NmsNode> selNodes = new ArrayList<>();
        for (int row : selList) {
            selNodes.add(nodes[row]);
        }
        return selNodes;
    }
}
