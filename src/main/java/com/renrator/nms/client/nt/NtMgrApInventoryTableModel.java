/*
 * Table panel with a frozen part that lists every entry of the NtMgrViewCollection singleton. Each
 * row holds the view id, a status icon chosen by view access, and the down, up and station counts.
 * The constructor sets selection and header styling, then fills the data. update rebuilds every
 * row from the collection and replaces the table data.
 */
package com.renrator.nms.client.nt;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.Debug;

import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class NtMgrApInventoryTableModel extends FtFrozenJTablePanel
{
   
    /**
     * The column names, tooltips and widths arrays must stay the same length, five entries each,
     * because they are passed together to the superclass.
     */
    private static final String[] columns =
    {
        Utils.getBundleString("Group_Name"),
        Utils.getBundleString("Status"),
        Utils.getBundleString("HotPoints_Down"),
        Utils.getBundleString("HotPoints_UP"),
        ApGuiUtils.getBundleString("Station")

    };
    private static final String[] columnTooltips =
    {
        Utils.getBundleString("Group_Name"),
        Utils.getBundleString("Status"),
        Utils.getBundleString("HotPoints_Down"),
        Utils.getBundleString("HotPoints_UP"),
        ApGuiUtils.getBundleString("Station")

    };
    private static final int[] columnWidths =
    {
        250, 100, 100, 150, 150
    };

    /**
     * Creates a new instance of NtMgrApInventoryTableModel
     */
    public NtMgrApInventoryTableModel()
    {
        super(columns, columnWidths, columnTooltips, 5);
        String fn = "NtMgrApInventoryTableModel :: NtMgrApInventoryTableModel()";
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);//Singl selectin model set
        setTableColumnResizable(true);
        setTableColumnReorderingAllowed(true);

        // set table header colors
        JTableHeader mainHeader = getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        JTableHeader frozenHeader = getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        setData(updateVapStationInvetoryCollection());
        

    }

    /**
     * Synchronized, so a rebuild on one instance cannot overlap another rebuild on the same
     * instance. Rows follow the order of the collection's values(). If an exception is thrown, the
     * message is logged and the array built so far is returned: rows not yet filled stay null, and
     * a failure before sizing leaves zero rows.
     */
    private synchronized Object[][] updateVapStationInvetoryCollection()
    {
        String fn = "NtMgrApInventoryTableModel :: updateSApStationInvetoryCollection";
        Object[][] data = new Object[0][columns.length];
        try
        {
            int row = 0;
            // The icon loaded here is replaced on every row, so it only matters when the
            // collection is empty or a later step throws.
            ImageIcon image = new ImageIcon(ImageCollectionManager.getImage(137));
            NtMgrViewCollection ntMgrViewCollection = NtMgrViewCollection.getInstance();
            data = new Object[ntMgrViewCollection.size()][columns.length];
            for (NtMgrViewInfo ntMgrViewInfo : ntMgrViewCollection.values())
            {
                // A view access of 1 selects one icon; any other value selects the other.
                if (ntMgrViewInfo.getViewAccess() == 1)
                {
                    image = new ImageIcon(ImageCollectionManager.getImage(43));
                }
                else
                {
                    image = new ImageIcon(ImageCollectionManager.getImage(42));
                }
    
                data[row][0] = ntMgrViewInfo.getViewId();
                data[row][1] = image;
                data[row][2] = ntMgrViewInfo.getDownCount();
                data[row][3] = ntMgrViewInfo.getUpCount();
                data[row][4] = ntMgrViewInfo.getStationCount();    
                row++;
            }
        }
        catch (Exception re)
        {
            Debug.D0_AP(fn+re.getMessage());
        }
        return data;
    }

    public void update(Observable o, Object arg)
    {
        // Rebuilds all rows from the collection each time, whatever the arguments are.
        setData(updateVapStationInvetoryCollection());
    }
}
