/*
 * Read-only table model over a list of product registration entries, showing a 1-based index,
 * serial, product type, name and status for each row. The static column name, tooltip, width and
 * class arrays are all indexed by column position. Cell values are read live from the list,
 * updateTable swaps in a new list, and setValueAt writes only the status field.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class ProductRegisteredListModel extends RenratorTableModel
{

    /**
     * Held by reference, so row count and cell values always reflect the list's current contents.
     */
    private ArrayList<ProductRegisteredListTableEntry> nodeTable;

    private static final String[] columns =
    {
        MrmGuiUtils.getBundleString("Index"), MrmGuiUtils.getBundleString("Serial_Number"),
        MrmGuiUtils.getBundleString("Product_Type"), MrmGuiUtils.getBundleString("Product_Name"),
        MrmGuiUtils.getBundleString("Status"),
    };
    private static final String[] columnTooltips =
    {
        MrmGuiUtils.getBundleString("Index"), MrmGuiUtils.getBundleString("Serial_Number"),
        MrmGuiUtils.getBundleString("Product_Type"), MrmGuiUtils.getBundleString("Product_Name"),
        MrmGuiUtils.getBundleString("Status"),
    };
    private static final int[] columnWidths =
    {
        20, 150, 100, 100, 70
    };
    /**
     * The index column is typed Integer, so a row sorter compares it numerically rather than as
     * text.
     */
    private static final java.lang.Class[] types = new java.lang.Class[]
    {
        java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
    };

    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }


    public ProductRegisteredListModel(ArrayList<ProductRegisteredListTableEntry> nodeTable)
    {
        super();
        this.nodeTable = nodeTable;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        // Whatever the column, the value is cast to String and stored as the entry's status.
        // Because isCellEditable returns false, only direct calls from code reach this method.
        nodeTable.get(row).setStatus((String) aValue);
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // Starts as an empty string, so a getter that throws leaves the cell empty. A row out of
        // range fails earlier, at the get call outside the try.
        Object sValue = "";
        ProductRegisteredListTableEntry cfg = nodeTable.get(row);
        try
        {
            switch (column)
            {
                case 0:
                    // The index comes from the row position, not from the entry, so row 0 shows 1.
                    sValue = row + 1;
                    break;
                case 1:
                    // Concatenating with an empty string turns the serial into a String, which
                    // matches the column's declared class.
                    return "" +cfg.getSerial();
                case 2:
                    return  cfg.getProductType();
                case 3:
                    return  cfg.getProdName();
                case 4:
                    return  cfg.getStatus();

                default:
                    return "Unknown Value";
            }

        } catch (Exception e)
        {
            Debug.error(e);
        }
        return sValue;
    }

    public void updateTable(ArrayList<ProductRegisteredListTableEntry> arr)
    {
        try
        {
            this.nodeTable = arr;
        } catch (Exception e)
        {
            Debug.error(e);
        }
    }

    public int getRowCount()
    {
        return nodeTable.size();
    }

    public String getColumnName(int column)
    {
        return columns[column];
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public String[] getColumns()
    {
        return columns;
    }

    public String[] getColumnTooltips()
    {
        return columnTooltips;
    }

    public int[] getColumnsWidths()
    {
        return columnWidths;
    }
}
