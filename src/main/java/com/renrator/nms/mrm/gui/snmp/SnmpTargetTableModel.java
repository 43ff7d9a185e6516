/*
 * Supplies a read-only table of SNMP targets fetched from the server over RMI. updateTable caches
 * the returned array, which is stored column by column. It also sets a flag from the agentVersion
 * property, defaulting to V3. The flag chooses whether the first header reads target name or
 * community; data access, row count and widths ignore it. The constructor calls updateTable once,
 * and later refreshes need an explicit call.
 */
package com.renrator.nms.mrm.gui.snmp;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.NmsLogManager;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

public class SnmpTargetTableModel extends RenratorTableModel
{
    /**
     * Column-major: targetTable[c] holds column c, so targetTable[c][r] is row r. The field stays
     * null until a fetch succeeds.
     */
    private Object[][] targetTable = null;
    /**
     * True when agentVersion equals V3, ignoring case. It is set only after a successful fetch.
     */
    private boolean versionV3 = false;
    
    /**
     * Both header sets have three entries, matching types and columnWidths, so switching version
     * never changes the column count.
     */
    private static final String[] v3Columns = {MrmGuiUtils.getBundleString("Target_Name"),MrmGuiUtils.getBundleString("Target_Host"),MrmGuiUtils.getBundleString("Target_Port")};
    private static final String[] v1v2Columns = {MrmGuiUtils.getBundleString("Community"),MrmGuiUtils.getBundleString("Target_Host"),MrmGuiUtils.getBundleString("Target_Port")};
    
    private static final String[] v3ColumnTooltips = {MrmGuiUtils.getBundleString("Target_Name"),MrmGuiUtils.getBundleString("Target_Host"),MrmGuiUtils.getBundleString("Target_Port")};
    private static final String[] v1v2ColumnTooltips = {MrmGuiUtils.getBundleString("Community"),MrmGuiUtils.getBundleString("Target_Host"),MrmGuiUtils.getBundleString("Target_Port")};
    
    private static final int[] columnWidths = {10,10,10};
    private static final Class[] types = {
        java.lang.Object.class, java.lang.Object.class, java.lang.Object.class
        };

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }
    
    public SnmpTargetTableModel()
    {
        updateTable();
    }
    
       public Object getValueAt(int rowIndex, int colIndex)
       {
              // the table data is stored column by column
              return targetTable[colIndex][rowIndex];
       }
          
    
    public void updateTable()
    {
        try
        {
            targetTable = NmsRmiUtil.getRmiRemoteObject().getSnmpTargets();
            MrmConfigCollection mrmConfigCollection = MrmConfigCollection.getInstance();
            // The version is read only after getSnmpTargets returns, so a RemoteException leaves
            // both the cached rows and the old flag unchanged. A missing property counts as V3.
            versionV3 = mrmConfigCollection.getMrmProperty("agentVersion","V3").equalsIgnoreCase("V3");
        }
        
        catch(RemoteException e)
        {
            // The error is shown and logged but not rethrown, so the constructor still completes,
            // with an empty table after a first failure.
            JOptionPane.showMessageDialog(null,MrmGuiUtils.getBundleString("Error")+e.getMessage(), MrmGuiUtils.getBundleString("Error"),JOptionPane.ERROR_MESSAGE);
            NmsLogManager.getLogger().severe(e);
        }
    }

       /**
        * Counts the rows in targetTable as cached by updateTable, so the count always matches
        * the cached data. Returns 0 while no table has been fetched.
        */
       public int getRowCount()
       {
              // the table data is stored column by column
              if(targetTable == null || targetTable.length == 0)
              {
                     return 0;
              }
              // The row count is the length of the first column; for example, three columns of
              // five entries give five rows.
              return targetTable[0].length;
       }

       public String getColumnName(int column)
       {
              return getColumns()[column];
       }

       public int getColumnCount()
       {
              return getColumns().length;
       }

       public String[] getColumns()
       {
            return versionV3 ? v3Columns:v1v2Columns;  
       }

       public String[] getColumnTooltips()
       {
            return versionV3 ? v3ColumnTooltips:v1v2ColumnTooltips;  
       }
       public int[] getColumnsWidths()
       {
              return columnWidths;
       }
    
    
}
