/*
 * Lists node types with their firmware versions and the image file chosen for each. There is one
 * row per parameter object in a caller-supplied list, plus an editable file-name column and a
 * Browse column. Cell values are read from the parameter object on each call. getFilesPresentCount
 * counts the rows whose file name is not blank. The list is held by reference and replaced through
 * updateTable, which fires a full data change.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.ImageFileUploadTableParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextArea;

public class ImageFileUploadTableModel extends RenratorTableModel {

    /**
     * Held by reference; the empty initializer is overwritten by the constructor's argument.
     */
    private ArrayList<ImageFileUploadTableParams> imageArry = new ArrayList<ImageFileUploadTableParams>();

    public ImageFileUploadTableModel(ArrayList<ImageFileUploadTableParams> imageArray) {
        this.imageArry = imageArray;
    }

    public void updateTable(ArrayList<ImageFileUploadTableParams> imageArray) {
        this.imageArry = imageArray;
        fireTableDataChanged();
    }
    /**
     * Static, so these arrays exist when the class loads even though they are declared below the
     * constructor.
     */
    private static final String[] columns = {
        Utils.getBundleString("Node_Type"),
        Utils.getBundleString("Firmware_Version"),
        Utils.getBundleString("Upgrade_Image"),
        Utils.getBundleString("Browse")
    };
    private static final String[] columnTooltips = {
        Utils.getBundleString("Node_Type"),
        Utils.getBundleString("Firmware_Version"),
        Utils.getBundleString("Upgrade_Image"),
        Utils.getBundleString("Browse")
    };
    private static final int[] columnWidths = {80, 60, 200, 60};
    /**
     * getValueAt still returns strings for columns 2 and 3; the JTextArea and JButton entries only
     * steer which renderer and editor a JTable picks for those columns.
     */
    private static final Class[] types = {
        String.class, String.class, JTextArea.class, JButton.class
    };

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The file name and Browse columns are editable so their cell editors can run; type and
        // version stay read-only.
        if (columnIndex == 2
                || columnIndex == 3) {
            return true;
        } else {
            return false;
        }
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

    @Override
    public int getRowCount() {
        return imageArry.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = null;

        // A row outside the list throws IndexOutOfBoundsException, while a null entry yields null
        // for every column.
        ImageFileUploadTableParams param = imageArry.get(rowIndex);

        if (param != null) {
            switch (columnIndex) {
                case 0: {
                    value = param.getNodeType();
                    break;
                }
                case 1: {
                    value = param.getFirwareVersion();
                    break;
                }
                case 2: {
                    value = param.getFileDisplayName();
                    break;
                }
                case 3: {
                    // A fixed label; the row's data is not consulted.
                    value = "Browse";
                    break;
                }

                default: {
                    value = "Unknown Column";
                }

            }

        }

        return value;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    public ImageFileUploadTableParams getFileUploadParam(int row) {
        return imageArry.get(row);
    }

    public int getFilesPresentCount() {
        int count = 0;

        for (int i = 0; i < imageArry.size(); i++) {
            // Trim makes whitespace-only names count as absent: for display names "a.img", "   "
            // and null, only the first counts, giving 1.
            if (imageArry.get(i).getFileDisplayName() != null
                    && !imageArry.get(i).getFileDisplayName().trim().equals("")) {
                count = count + 1;
            }
        }
        return count;
    }
}
