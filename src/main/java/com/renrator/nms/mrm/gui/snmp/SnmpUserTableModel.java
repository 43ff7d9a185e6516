/*
 * Supplies a read-only three-column table of SNMP users (name, auth protocol, priv protocol)
 * fetched from the server over RMI. The constructor calls updateTable once, which caches the
 * column-major array returned by getSnmpUsers. getValueAt and getRowCount read that cache, while
 * headers, tooltips and widths are fixed.
 */
package com.renrator.nms.mrm.gui.snmp;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.NmsLogManager;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

public class SnmpUserTableModel extends RenratorTableModel
{
    /**
     * Column-major: userTable[c][r] is column c of row r. The field stays null until a fetch
     * succeeds.
     */
    private Object[][] userTable = null;

    private static final String[] columns = {MrmGuiUtils.getBundleString("Username"),MrmGuiUtils.getBundleString("Auth_Protocol"),MrmGuiUtils.getBundleString("Priv_Protocol")};
    private static final String[] columnTooltips = {MrmGuiUtils.getBundleString("Username"),MrmGuiUtils.getBundleString("Auth_Protocol"),MrmGuiUtils.getBundleString("Priv_Protocol")};
    
    
    private static final int[] columnWidths = {10,10,10};
    /**
     * Every column is typed Object, so cells are drawn with the default renderer from their
     * toString.
     */
    private static final Class[] types = new Class[]
            {
                java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
            };

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        return false;
    }

    public SnmpUserTableModel()
    {
        updateTable();
    }
    
    public void updateTable()
    {
        try
        {
            // On RemoteException the previous cache is kept, so the table stays empty after a
            // first failure. The error is shown and logged, not rethrown.
            userTable = NmsRmiUtil.getRmiRemoteObject().getSnmpUsers();
        }
        catch(RemoteException e)
        {
            JOptionPane.showMessageDialog(null,MrmGuiUtils.getBundleString("Error")+e.getMessage(), MrmGuiUtils.getBundleString("Error"),JOptionPane.ERROR_MESSAGE);
            NmsLogManager.getLogger().severe(e);
        }
    }
    public Object getValueAt(int rowIndex, int colIndex)
       {
              // the table data is stored column by column
              return userTable[colIndex][rowIndex];
       }

       /**
        * The count is taken from the cached userTable, so it always matches the data returned by
        * getValueAt. Returns 0 before the first successful fetch.
        */
       public int getRowCount()
       {
              if (userTable == null || userTable.length == 0)
              {
                     return 0;
              }

              // For example, three column arrays of four entries each give four rows.
              return userTable[0].length;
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
