/*
 * Table model that shows per-port VLAN settings of nodes in one of three layouts: VLAN, trunk or
 * hybrid trunk. Cell data arrives as a prebuilt string grid through updateTable. The switchTo
 * methods pick which set of column names, tooltips, widths and types every getter returns. Each
 * getter checks the VLAN flag first, then the trunk flag, and falls back to the three-column
 * hybrid-trunk arrays when neither is set, which is also the state of a newly built model. The
 * grid's column count has to fit the chosen layout, since getValueAt indexes it directly.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class NodeVlanTableModel extends RenratorTableModel {

    /**
     * Cell values indexed [row][column]; it starts with zero rows, so getRowCount is 0 until
     * updateTable is called.
     */
    String[][] serialNoArry = new String[0][2];
    /**
     * Layout flags; each switchTo method sets one of them and clears the other two, so at most one
     * is true.
     */
    private boolean isVlanTable = false;
    private boolean isTrunkTable = false;
    private boolean isHybridTrunkTable = false;

    private static final String[] vlanColumns = { Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Model"), Utils.getBundleString("Port"),
            Utils.getBundleString("Primary_VLAN"), Utils.getBundleString("Tag") };

    private static final String[] trunkColumns = { Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Model"), Utils.getBundleString("Port"),
            Utils.getBundleString("Native_VLAN"), Utils.getBundleString("Mgmt_Vlan") };

    private static final String[] hybridTrunkColumns = { Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Model"), Utils.getBundleString("Port") };

    private static final String[] vlanColumnTooltips = { Utils.getBundleString("Node_Name"),
            Utils.getBundleString("Type"), Utils.getBundleString("Port"),
            Utils.getBundleString("Primary_VLAN"), Utils.getBundleString("Tag") };

    private static final String[] trunkColumnTooltips = { Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Model"), Utils.getBundleString("Port"),
            Utils.getBundleString("Native_VLAN"), Utils.getBundleString("Mgmt_Vlan") };

    private static final String[] hybridTrunkColumnTooltips = { Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Model"), Utils.getBundleString("Port") };

    /**
     * Pixel widths, one per column, in the same order as the column names of the same layout.
     */
    private static final int[] vlanColumnWidths = { 190, 40, 40, 80, 60 };

    private static final int[] trunkColumnWidths = { 190, 40, 40, 80, 60 };

    private static final int[] hybridTrunkColumnWidths = { 190, 40, 40 };

    private static final Class[] vlanTypes = { String.class, String.class, Integer.class, Integer.class,
            Integer.class };

    private static final Class[] trunkTypes = { String.class, String.class, Integer.class, Integer.class,
            Integer.class };

    private static final Class[] hybridTrunkTypes = { String.class, String.class, Integer.class };

    /**
     * Takes the caller's array as it is, without copying, so later edits to that array show in the
     * table; the row count follows its length.
     */
    public void updateTable(String[][] dataArry) {
        this.serialNoArry = dataArry;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // VLAN wins over trunk, and anything else reads the hybrid-trunk array; an index past the
        // chosen array's length throws ArrayIndexOutOfBoundsException.
        if (isVlanTable) {
            return vlanTypes[columnIndex];
        }
        else if (isTrunkTable) {
            return trunkTypes[columnIndex];
        }
        else {
            return hybridTrunkTypes[columnIndex];
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        final String fn = "NodeTypeTableModel :: getValueAt";

        String sValue = "";
        try {
            // A row or column outside the grid, or a null grid, lands in the catch, is logged, and
            // the cell shows an empty string.
            sValue = serialNoArry[row][column];
        }
        catch (Exception e) {
            Debug.error(e);
            Debug.printlnWithLocationInfo(fn);
        }
        return sValue;
    }

    @Override
    public int getRowCount() {
        return serialNoArry.length;
    }

    @Override
    public String getColumnName(final int column) {
        if (isVlanTable) {
            return vlanColumns[column];
        }
        else if (isTrunkTable) {
            return trunkColumns[column];
        }
        else {
            return hybridTrunkColumns[column];
        }

    }

    @Override
    public int getColumnCount() {
        if (isVlanTable) {
            return vlanColumns.length;
        }
        else if (isTrunkTable) {
            return trunkColumns.length;
        }
        else {
            return hybridTrunkColumns.length;
        }
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                int meshId = 0;
                // A new model has no layout flag set, so this demo shows the three hybrid-trunk
                // columns with no rows.
                final RenratorJTablePanel panel = new RenratorJTablePanel(new NodeVlanTableModel());
                new StatusDialog(new JFrame(), true, "Node Vlan Table Demo", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

    public String getInterfaceStringForRow(int row) {
        String inter = "";

        return inter;
    }

    /**
     * Hands out the shared static array itself; changing an entry would alter the headings of
     * every instance.
     */
    public String[] getColumns() {
        if (isVlanTable) {
            return vlanColumns;
        }
        else if (isTrunkTable) {
            return trunkColumns;
        }
        else {
            return hybridTrunkColumns;
        }
    }

    @Override
    public String[] getColumnTooltips() {
        if (isVlanTable) {
            return vlanColumnTooltips;
        }
        else if (isTrunkTable) {
            return trunkColumnTooltips;
        }
        else {
            return hybridTrunkColumnTooltips;
        }
    }

    @Override
    public int[] getColumnsWidths() {
        if (isVlanTable) {
            return vlanColumnWidths;
        }
        else if (isTrunkTable) {
            return trunkColumnWidths;
        }
        else {
            return hybridTrunkColumnWidths;
        }
    }

    /**
     * Nothing is fired to listeners here, so a table already on screen keeps its old columns until
     * it is told its structure changed.
     */
    public void switchToTrunk() {
        this.isTrunkTable = true;
        this.isVlanTable = false;
        this.isHybridTrunkTable = false;
    }

    public void switchToVlan() {
        this.isVlanTable = true;
        this.isTrunkTable = false;
        this.isHybridTrunkTable = false;
    }

    public void switchtoHybridTrunk() {
        this.isHybridTrunkTable = true;
        this.isVlanTable = false;
        this.isTrunkTable = false;
    }
}
