/*
 * Table model over a list of license key entries, one row per entry. A checkbox column for
 * choosing keys comes first, followed by the key, its type, the purchased and used quantities and
 * the time it was added. Only the checkbox is editable, and only for keys that still have unused
 * quantity. A tick is stored on the entry itself, so callers read the choices back through
 * getDataModel or getKeyInfo. updateTable replaces the list and notifies the views.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.JFrame;

public class LicenseActivationKeyTableModel extends RenratorTableModel {

    private ArrayList<LicenseKeyTableEntry> dataArry;
    private static final int KEY_SELECT_COL_INDEX = 0;
    private static final String[] columns = {MrmGuiUtils.getBundleString("Select"), MrmGuiUtils.getBundleString("Key"), MrmGuiUtils.getBundleString("License_Type"), MrmGuiUtils.getBundleString("Purchased_Quantity"), MrmGuiUtils.getBundleString("Used_Quantity"), MrmGuiUtils.getBundleString("Added_Time_in_HotView")};
    private static final String[] columnTooltips = {MrmGuiUtils.getBundleString("Select"), MrmGuiUtils.getBundleString("Key"),
        MrmGuiUtils.getBundleString("License_Type"), MrmGuiUtils.getBundleString("Purchased_Quantity"),
        MrmGuiUtils.getBundleString("Used_Quantity"), MrmGuiUtils.getBundleString("Added_Time_in_HotView")};
    private static final int[] columnWidths = {50, 200, 100, 100, 100, 200};
    private static final Class<?>[] types = new Class[]{
        Boolean.class, String.class, String.class, String.class, String.class, String.class
    };

    public LicenseActivationKeyTableModel(ArrayList<LicenseKeyTableEntry> arrayList) {
        // The list is kept by reference, so the caller that passed it sees entries changed here.
        dataArry = arrayList;
    }

    public ArrayList<LicenseKeyTableEntry> getDataModel() {
        return dataArry;
    }

    /**
     * Leaves the list null; getRowCount and getValueAt throw until updateTable supplies one.
     */
    public LicenseActivationKeyTableModel() {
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

    public Class<?> getColumnClass(int colIndex) {
        return types[colIndex];
    }

    public void updateTable(ArrayList<LicenseKeyTableEntry> arrayList) {
        try {
            dataArry = arrayList;
            // Tells listening tables to reload every row and the row count.
            fireTableDataChanged();

        } catch (Exception e) {
            Debug.error(e);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {

        if (column == KEY_SELECT_COL_INDEX) {

            LicenseKeyTableEntry info = dataArry.get(row);

            // A key with no purchased quantity cannot be selected.
            if (info.getPurchasedQty() == null || info.getPurchasedQty().equals("")) {
                return false;
            }

            int purchasedQty = 0;
            int usedQty = 0;
            int remainingCount = 0;

            try {

                // A parse failure is logged, and the failed value and any value after it stay 0:
                // purchased "5" with used "abc" counts as 5 remaining and stays selectable, while
                // purchased "abc" gives 0 and is not.
                purchasedQty = Integer.valueOf(info.getPurchasedQty());
                usedQty = Integer.valueOf(info.getUsedQty());

            } catch (Exception e) {
                Debug.error(e);
            }

            // For purchased "10" and used "4" the remainder is 6, so the box is editable; for "5"
            // and "5" it is 0, so the box is locked.
            remainingCount = purchasedQty - usedQty;

            if (remainingCount > 0) {

                return true;
            }
        }
        return false;
    }

    public LicenseKeyTableEntry getKeyInfo(int rowIndex) {
        LicenseKeyTableEntry keyInfo = dataArry.get(rowIndex);
        return keyInfo;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {

        if (column == KEY_SELECT_COL_INDEX) {
            // Edits to any column other than the checkbox are dropped; the value must be a
            // Boolean.
            dataArry.get(row).setSelected((Boolean) aValue);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object returnObj = "";
        // This read is outside the try, so a row index beyond the list throws instead of returning
        // empty text.
        LicenseKeyTableEntry tableEntry = dataArry.get(rowIndex);
        try {
            switch (columnIndex) {
                case 0: {
                    returnObj = tableEntry.isSelected();
                    break;
                }

                case 1: {
                    returnObj = tableEntry.getKey();
                    break;
                }

                case 2: {

                    returnObj = tableEntry.getType();
                    break;
                }

                case 3: {
                    returnObj = tableEntry.getPurchasedQty();
                    break;
                }

                case 4: {
                    returnObj = tableEntry.getUsedQty();
                    break;
                }

                case 5: {
                    returnObj = tableEntry.getAddedTimeInHotView();
                    break;
                }

                default:
                    // Reached only for a column past the six declared ones.
                    return "Unknown Value";
            }

        } catch (Exception e) {
            Debug.error(e);
        }
        return returnObj;
    }

    @Override
    public int getRowCount() {
        return dataArry.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    public static void main(String args[]) {
        String data[][] = new String[10][4];
        // Builds the model from a null list and shows it in a bare frame.
        LicenseActivationKeyTableModel model = new LicenseActivationKeyTableModel(null);

        RenratorJTablePanel panel = new RenratorJTablePanel(model);

        JFrame frame = new JFrame();
        frame.setContentPane(panel);
        frame.setVisible(true);
    }
}
