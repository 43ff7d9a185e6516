/*
 * Presents a list of IconInfoParam rows as a four-column table: image, role name, description and
 * a remove flag. Column headers and tooltips come from the resource bundle when the class loads.
 * updateTable only swaps the list reference, so the caller must fire a data-changed event
 * afterwards, as IconInfoCollectionPanel.updateTable does. Only the Remove column accepts edits.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mob.view.IconInfo;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class IconInfoTableModel extends RenratorTableModel {

    /**
     * Shared by reference with the caller, so changes the caller makes to the list show up on the
     * next read.
     */
    ArrayList<IconInfoParam> dataArry;
    private static final String[] columns = {
        Utils.getBundleString("Image"),
        Utils.getBundleString("Role"),
        Utils.getBundleString("Description"),
        Utils.getBundleString("Remove")
    };
    private static final String[] columnTooltips = {Utils.getBundleString("Image"),
        Utils.getBundleString("Role"),
        Utils.getBundleString("Description"),
        Utils.getBundleString("Remove")
    };
    private static final int[] columnWidths = {30, 80, 60, 30};
    /**
     * Gives the declared class of each column. ImageIcon and Boolean let the table pick an image
     * renderer and a checkbox renderer for columns 0 and 3.
     */
    private static final Class[] types = {ImageIcon.class, String.class, String.class, Boolean.class};

    public IconInfoTableModel(ArrayList<IconInfoParam> dArry) {
        dataArry = dArry;
    }

    public void updateTable(ArrayList<IconInfoParam> array) {
        // Does not fire any table event.
        dataArry = array;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 3) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = null;

        // Read outside the try, so a row outside 0 to size-1 throws IndexOutOfBoundsException to
        // the caller.
        IconInfoParam param = dataArry.get(row);

        try {
            // A null param or IconInfo makes the calls below throw NullPointerException, which is
            // caught and logged, and the cell value is null.
            IconInfo iconInfo = param.getIconInfo();

            switch (column) {
                case 0: // Role Image
                    value = param.getImage();
                    break;
                case 1: // Role name
                    value = iconInfo.getRole();
                    break;
                case 2: // Role description
                    value = iconInfo.getDescription();
                    break;
                case 3: // Remove
                    // Autoboxed to Boolean, which matches types[3].
                    value = param.isRemove();
                    break;
                default:
                    value = "Unknown";
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        return value;
    }

    public IconInfoParam getIconInfoParam(int row) {
        return dataArry.get(row);
    }

    public int getRowCount() {
        return dataArry.size();
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String[] getColumns() {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // headers for every instance.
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
