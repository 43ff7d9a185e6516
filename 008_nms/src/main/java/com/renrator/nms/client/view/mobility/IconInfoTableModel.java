/*
 * Table model with one row per IconInfoParam and four columns: the icon image, the role name, the
 * description and a Remove check column. The owning panel replaces the list through updateTable
 * and fires the change event itself. The parallel static arrays supply headers, tooltips, widths
 * and column classes by column index.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mob.view.IconInfo;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class IconInfoTableModel extends RenratorTableModel

{

    /**
     * The same list object the panel edits; it is never copied here.
     */
    ArrayList<IconInfoParam> dataArry;

    private static final String columns[] =

    {

    Utils.getBundleString("Role"), Utils.getBundleString("Icon_Name"), Utils.getBundleString("Description"), Utils.getBundleString("Remove") };

    private static final String columnTooltips[] =

    {

    Utils.getBundleString("Role"), Utils.getBundleString("Icon_Name"), Utils.getBundleString("Description"), Utils.getBundleString("Remove") };

    /**
     * Widths in the same column order as columns.
     */
    private static final int columnWidths[] =

    {

    30, 80, 60, 30 };

    /**
     * ImageIcon for the first column lets the table draw the image; Boolean for the last column
     * matches isRemove.
     */
    private static final Class[] types =

    {

    ImageIcon.class, String.class, String.class, Boolean.class };

    public IconInfoTableModel(ArrayList<IconInfoParam> dArry)

    {

        dataArry = dArry;

    }

    /**
     * Update table after modification in table
     * @param array of IconInfoParam's
     */
    public void updateTable(ArrayList<IconInfoParam> array)

    {

        // Only swaps the reference; the caller must fire a table change event for the view to
        // repaint.
        dataArry = array;

    }

    public Class getColumnClass(int columnIndex)

    {

        return types[columnIndex];

    }

    public boolean isCellEditable(int rowIndex, int columnIndex)

    {

        // Only the Remove column is editable, which lets the panel's cell editor receive clicks.
        if (columnIndex == 3)

        {

            return true;

        }

        return false;

    }
    /**
     * dataArry.get runs outside the try, so an out-of-range row throws; a failure inside the try
     * is logged and null is returned. The second column shows getRole, the text entered as the
     * icon name.
     */
    public Object getValueAt(int row, int column)

    {

        Object value = null;

        IconInfoParam param = dataArry.get(row);

        try

        {

            IconInfo iconInfo = param.getIconInfo();

            switch (column)

            {

                case 0:

                    value = param.getImage();

                    break;

                case 1:

                    value = iconInfo.getRole();

                    break;

                case 2:

                    value = iconInfo.getDescription();

                    break;

                case 3:

                    value = param.isRemove();

                    break;

                default:

                    value = "Unknown";

                    break;

            }

        }
        catch (Exception e)

        {

            Debug.error(e);

        }

        return value;

    }

    public IconInfoParam getIconInfoParam(int row)

    {

        return dataArry.get(row);

    }

    public int getRowCount()

    {

        return dataArry.size();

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
