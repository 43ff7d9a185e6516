/*
 * Lists the mobile nodes that the server reports for this client, showing IP address, display name
 * and serial number. The list is fetched through the RMI remote object once in the constructor and
 * again on each updateTable call. Cells are then served from the stored list. Cells are not
 * editable, and setValueAt discards any value.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.data.RatMobileNodeData;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class RatDetailsModel extends RenratorTableModel 
{

    /**
     * Starts empty, so the table has zero rows if the first fetch fails.
     */
    ArrayList<RatMobileNodeData> data = new ArrayList<RatMobileNodeData>();
    private static final String[] columns =
   {Utils.getBundleString("HotPort_IP_Address"),
    Utils.getBundleString("Display_Name"), Utils.getBundleString("Serial_Number")};

    private static final String[] columnTooltips =
    {Utils.getBundleString("HotPort_IP_Address"), Utils.getBundleString("Display_Name"),
        Utils.getBundleString("Serial_Number") };
    private static final int[] columnWidths =
    {90,200,120};

    private static final Class[] types = new Class[]
    {
        String.class, String.class, String.class
    };

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    public RatDetailsModel()
    {
        updateTable();
    }

    public void updateTable()
    {
        // get the Rat mobile node object 
        try
        {
            // The query is keyed by the client id from RenratorUtil.
            NmsResult result = (NmsRmiUtil.getRmiRemoteObject()).getRatMobileNodeList(RenratorUtil.getClientId());
            // When the server reports failure, the previous list is kept unchanged.
            if (result.getReturnStatus())
            {
                // The cast is unchecked, so the result value is taken to be a list of
                // RatMobileNodeData.
                data = (ArrayList<RatMobileNodeData>) result.getValue();
            }
        }
        catch (Exception e)
        {
            // Any exception, including a failed remote call, is logged as severe and leaves the
            // previous list in place.
            NmsClientLogManager.getLogger().severe(e);
        }
    }

    /**
     * Empty override, so edits from the view have no effect.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = "";
        if (data != null)
        {
            // rowIndex must be below getRowCount, or get throws.
            RatMobileNodeData rat = data.get(rowIndex);
            switch (columnIndex)
            {
                case 0:
                    // The node IP is stored in numeric form and formatted to text here.
                    value = RenratorIpAddress.getIpAddressString(rat.getNodeIp());
                    break;
                case 1:
                    value = rat.getDispName();
                    break;
                case 2:
                    value = rat.getSerialNo();
                    break;
                // Column 3 is beyond getColumnCount, so the table never shows it. Callers can
                // still request it to get the whole record for a row.
                case 3:
                    value = rat;
                    break;
            }
        }
        return value;
    }

    public String[] getColumns()
    {
        return columns;
    }

    @Override
    public String[] getColumnTooltips()
    {
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths()
    {
       return columnWidths;
    }

    @Override
    public int getRowCount()
    {
        return data.size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columns[column];
    }


    /**
     * Returns the list held by the model, not a copy, so a caller's changes show up in the table.
     */
    public ArrayList<RatMobileNodeData> getRatMobileNodeDataArray()
    {
        return data;
    }

    /**
     * Fetches the list and shows it in a StatusDialog on the Swing event thread.
     */
    public static void main(String arg[])
     {
         EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                RenratorJTablePanel panel = new RenratorJTablePanel(new RatDetailsModel());
                      new StatusDialog(new JFrame(), true, Utils.getBundleString("RatDetailsPanel"), panel).setVisible(true);
                      panel.setColumnWidthAndTooltips();
            }
        });

     }

}
