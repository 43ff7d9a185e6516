/*
 * Table model for one status tab, with two columns: the node serial and the status as text. Each
 * row is an MrmNtwAclParams pairing a serial with a NodeDetails, and the status column is derived
 * from that object's integer status through getDisplayFromAclStatus. setValueAt stores nothing, so
 * edits reach the model only by changing a row's NodeDetails directly, after which the caller
 * fires a change event. getAclParam finds a row by serial with a linear scan.
 */
package com.renrator.nms.client.nt;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.util.ArrayList;
import java.util.Iterator;

public class NtMgrAclTableModel extends RenratorTableModel
{

    /**
     * This is null after the no-arg constructor, so getRowCount and getValueAt throw until
     * setAclList or updateTable supplies a list. Row order is list order.
     */
    private ArrayList<MrmNtwAclParams> aclList;
    /**
     * These arrays are static and shared by every instance; the getters return them directly, not
     * copies.
     */
    private static final String[] columns =
    {
        NmsclGuiUtils.getBundleString("Node_Serial_Number"), NmsclGuiUtils.getBundleString("Status")
    };
    private static final String[] columnTooltips =
    {
        NmsclGuiUtils.getBundleString("Node_Serial_Number"), NmsclGuiUtils.getBundleString("Status")
    };
    private static final int[] columnWidths =
    {
        80, 45
    };
    private static final Class[] types =
    {
        String.class, String.class
    };
    /**
     * Works together with the column check in isCellEditable(int, int); the default true leaves
     * the status column editable.
     */
    private boolean cellEditable = true;

    public NtMgrAclTableModel()
    {

    }

    public NtMgrAclTableModel(ArrayList<MrmNtwAclParams> param)
    {
        this.aclList = param;
    }

    /**
     * Replaces the whole row list and tells listeners; any exception is logged and not rethrown.
     */
    public void updateTable(ArrayList<MrmNtwAclParams> param)
    {
        try
        {
            setAclList(param);
            fireTableDataChanged();
        }
        catch (Exception e)
        {
            NmsLogManager.getLogger().severe(e);
        }

    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Column 0, the serial, is never editable; column 1 is editable only while cellEditable is
        // true.
        if (columnIndex == 1 && isCellEditable())
        {
            return true;
        }
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        // aValue is discarded, so a value passed in here is not stored; only a cell-updated event
        // is fired.
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Object value = null;
        // This runs outside the try, so a row out of range throws to the caller. A failure inside
        // the switch, such as a null NodeDetails, is logged and null is returned.
        MrmNtwAclParams aclParam = getAclList().get(row);
        try
        {
            switch (column)
            {
                case 0:
                    value = aclParam.getSerialNumber();
                    break;
                case 1:
                    value = getDisplayFromAclStatus(aclParam.getAclInfo().getAclStatus());
                    break;
                default:
                    // There are only two columns, so a table built on this model does not ask for
                    // this case.
                    value = "UNKNOWN";
                    break;
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        return value;
    }

    @Override
    public int getRowCount()
    {
        return getAclList().size();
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

    /**
     * Maps 0 to BLOCKED, 1 to MANAGED and 2 to UNMANAGED; any other code gives "".
     */
    public static String getDisplayFromAclStatus(int status)
    {
        String disp = "";
        switch (status)
        {
            case 0:
                disp = "BLOCKED";
                break;
            case 1:
                disp = "MANAGED";
                break;
            case 2:
                disp = "UNMANAGED";
                break;
        }
        return disp;
    }

    /**
     * Unrecognised text, including "", falls back to 2 (UNMANAGED), and a null argument throws.
     * Example: status 5 maps to "", and "" maps back to 2, so the round trip does not keep 5.
     */
    public static int getAclStatusFromDisplay(String disp)
    {
        int status = 2;
        if (disp.equals("BLOCKED"))
        {
            status = 0;
        }
        else if (disp.equals("MANAGED"))
        {
            status = 1;
        }
        else if (disp.equals("UNMANAGED"))
        {
            status = 2;
        }
        return status;
    }

    /**
     * Returns the first row whose serial matches, or null if none does. Each call scans the list
     * from the start.
     */
    public MrmNtwAclParams getAclParam(String serialNumber)
    {
        Iterator<MrmNtwAclParams> iter = getAclList().iterator();

        while (iter.hasNext())
        {
            MrmNtwAclParams param = iter.next();
            if (param.getSerialNumber().equals(serialNumber))
            {
                return param;
            }
        }
        return null;
    }

    public ArrayList<MrmNtwAclParams> getAclList()
    {
        return aclList;
    }

    public void setAclList(ArrayList<MrmNtwAclParams> aclList)
    {
        this.aclList = aclList;
    }

    public boolean isCellEditable()
    {
        return cellEditable;
    }

    public void setCellEditable(boolean cellEditable)
    {
        this.cellEditable = cellEditable;
    }

    /**
     * An inner class, so each instance needs an enclosing model. It holds a reference to the
     * NodeDetails, so an edit changes that object in place.
     */
    class MrmNtwAclParams
    {

        private String serialNumber;
        private NodeDetails aclInfo;

        public MrmNtwAclParams(String serial, NodeDetails status)
        {
            setSerialNumber(serial);
            setAclInfo(status);
        }

        public String getSerialNumber()
        {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber)
        {
            this.serialNumber = serialNumber;
        }

        public NodeDetails getAclInfo()
        {
            return aclInfo;
        }

        public void setAclInfo(NodeDetails aclInfo)
        {
            this.aclInfo = aclInfo;
        }

    }
}
