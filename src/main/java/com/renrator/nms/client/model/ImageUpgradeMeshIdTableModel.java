/*
 * Feeds a selection table from a raw object matrix in one of two layouts. The default layout has
 * mesh ID, mesh name and a Select checkbox; AP mode has an AP group name and a Select checkbox.
 * The mode flag, fixed at construction, picks the header, tooltip, width and class arrays, the
 * column count and which column is editable. getValueAt reads the matrix directly with no mode
 * check. updateTable swaps the matrix and fires a full data change.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

public class ImageUpgradeMeshIdTableModel extends RenratorTableModel {

    /**
     * Each row needs at least as many cells as the active layout has columns, three or two, and
     * its last cell should hold a Boolean to match the checkbox class.
     */
    private Object[][] meshArry = new Object[0][3];
    private boolean isApPanel;

    public ImageUpgradeMeshIdTableModel(Object[][] meshArry) {
        this(meshArry, false);
    }

    public ImageUpgradeMeshIdTableModel(Object[][] meshArry, boolean isApPanel) {
        this.meshArry = meshArry;
        // No setter exists, so the layout cannot change after construction.
        this.isApPanel = isApPanel;
    }

    public void updateTable(Object[][] meshArry) {
        this.meshArry = meshArry;
        fireTableDataChanged();
    }
    private static final String[] columns = {
        Utils.getBundleString("Mesh_ID"),
        Utils.getBundleString("Mesh_Name"),
        Utils.getBundleString("Select")
    };
    private static final String[] columnTooltips = {
        Utils.getBundleString("Mesh_ID"),
        Utils.getBundleString("Mesh_Name"),
        Utils.getBundleString("Select")
    };
    private static final int[] columnWidths = {20, 80, 20};
    private static final Class[] types = {
        String.class, String.class, Boolean.class
    };
    private static final String[] columns_ap = {
        ApGuiUtils.getBundleString("AP_Group_Name"),
        Utils.getBundleString("Select")
    };
    private static final String[] columnTooltips_ap = {
        ApGuiUtils.getBundleString("AP_Group_Name"),
        Utils.getBundleString("Select")
    };
    private static final int[] columnWidths_ap = {80, 20};
    private static final Class[] types_ap = {
        String.class, Boolean.class
    };

    @Override
    public Class getColumnClass(int columnIndex) {
        if (isApPanel()) {
            return types_ap[columnIndex];
        } else {
            return types[columnIndex];
        }

    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The editable column is the last one in each layout: index 1 in AP mode, index 2
        // otherwise.
        if (isApPanel()) {
            if (columnIndex == 1) {
                return true;
            }
        } else {
            if (columnIndex == 2) {
                return true;
            }
        }
        return false;
    }

    public String[] getColumns() {
        if (isApPanel()) {
            return columns_ap;
        } else {
            return columns;
        }
    }

    public String[] getColumnTooltips() {
        if (isApPanel()) {
            return columnTooltips_ap;
        } else {
            return columnTooltips;
        }
    }

    public int[] getColumnsWidths() {
        if (isApPanel()) {
            return columnWidths_ap;
        } else {
            return columnWidths;
        }
    }

    @Override
    public int getRowCount() {
        return meshArry.length;
    }

    @Override
    public int getColumnCount() {
        if (isApPanel()) {
            return columns_ap.length;
        } else {
            return columns.length;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        // Index errors are not caught here; a row shorter than the requested column throws
        // ArrayIndexOutOfBoundsException.
        value = meshArry[rowIndex][columnIndex];
        return value;
    }

    @Override
    public String getColumnName(int column) {
        if (isApPanel()) {
            return columns_ap[column];
        } else {
            return columns[column];
        }
    }

    public Object getMeshIdAtRow(int row) {
        // Always reads cell 0, which in AP mode is the column headed as the AP group name.
        return meshArry[row][0];
    }

    public boolean isApPanel() {
        return isApPanel;
    }
}
