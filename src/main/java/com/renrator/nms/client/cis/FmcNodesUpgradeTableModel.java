/*
 * Serves one Swing table model in three layouts chosen by tableType: an upgrade-selection table, a
 * per-node upgrade status table and an activation-selection table. The upgrade and activate
 * layouts read rows from an array of FmcNodesUpgradeTableEntry; the status layout reads them from
 * an array of FmcNodesUpgradeResult. Every column, row and cell method branches on tableType, so
 * the type chosen at construction, or set later, decides which array and which set of column
 * metadata is used. Checkbox edits and the bulk flag helpers write straight into the entry
 * objects, and callers read the user's choices back through getFmcDataModel.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResult;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;

public class FmcNodesUpgradeTableModel extends RenratorTableModel
{
    /**
     * Row source for UPGRADE_TABLE and ACTIVATE_TABLE. The entries are changed in place rather
     * than copied, so the array a caller passed in reflects every checkbox edit.
     */
    private FmcNodesUpgradeTableEntry fmcDataModel[] = new FmcNodesUpgradeTableEntry[0];
    /**
     * Row source for STATUS_TABLE only. It is set by the result constructor or by
     * updateTable(FmcNodesUpgradeResult[]).
     */
    private FmcNodesUpgradeResult fmcResult[];
    /**
     * Extra gate on editing. When false, isCellEditable refuses even the checkbox columns, but
     * setValueAt does not check it.
     */
    private boolean selectable = true;

    /**
     * Layout codes stored in tableType. Any value other than STATUS_TABLE or ACTIVATE_TABLE gets
     * the upgrade column metadata.
     */
    public static final byte UPGRADE_TABLE = 0;
    public static final byte STATUS_TABLE = 1;
    public static final byte ACTIVATE_TABLE = 2;
    
    private byte tableType = UPGRADE_TABLE ;
    
    /**
     * Upgrade layout headers. This array runs parallel to columnTooltips, columnWidths and types,
     * so index i in each describes the same column, and all four must stay the same length.
     */
    private static final String columns[] =
    {
        Utils.getBundleString("Node_Name"),
        Utils.getBundleString("Firmware_Version"),
        Utils.getBundleString("Upgrade"),
        Utils.getBundleString("Activate_Later")
    };

    private static final String columnTooltips[] =
    {
        Utils.getBundleString("Node_Name"),
        Utils.getBundleString("Current_Firmware_Version"),
        Utils.getBundleString("Upgrade_nodes"),
        Utils.getBundleString("Activate_Later")
    };
    
    private static final int columnWidths[] = {200, 90, 60, 60};
    private static final Class[] types = new Class[]
        {
            String.class,
            String.class,
            Boolean.class,
            Boolean.class
        };

    /**
     * Status layout headers, parallel to status_columnTooltips, status_columnWidths and
     * status_types.
     */
    private static final String status_columns[] =
    {
        Utils.getBundleString("Serial_Number"),
        Utils.getBundleString("IP_Address"),
        Utils.getBundleString("Firmware_Version"),
        Utils.getBundleString("Upgrade_Status")
    };
    
    private static final String status_columnTooltips[] =
        {
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("IP_Address"),
            Utils.getBundleString("Firmware_Version"),
            Utils.getBundleString("Upgrade_Status")
        };
    
    private static final int status_columnWidths[] = {80, 60, 60, 250};
    private static final Class[] status_types = new Class[]
            {
                String.class,
                String.class,
                String.class,
                FmcNodesUpgradeResult.class
            };
    
    /**
     * Activate layout headers, three columns, parallel to the actv_ tooltip, width and type
     * arrays.
     */
    private static final String actv_columns[] =
        {
            Utils.getBundleString("Node_Name"),
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Activate")
        };
        
    private static final String actv_columnTooltips[] =
        {
            Utils.getBundleString("Node_Name"),
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Activate")
        };
    
    private static final int actv_columnWidths[] = {200, 90, 60};
    private static final Class[] actv_types = new Class[]
            {
                String.class,
                String.class,
                Boolean.class
            };
    
    /**
     * JTable picks a renderer and editor from this class, so the Boolean columns show as
     * checkboxes. Column 3 of the status layout reports the result class so a renderer registered
     * for it receives the whole object.
     */
    public Class getColumnClass( int columnIndex )
    {
        if( getTableType() == STATUS_TABLE )
            return status_types[columnIndex];
        else if( getTableType() == ACTIVATE_TABLE )
            return actv_types[columnIndex];
        
        return types[columnIndex];
    }
    public void setUpgradeSelectable(boolean state)
    {
        selectable = state;
    }
    
    /**
     * Only the checkbox columns can be edited: columns 2 and 3 in the upgrade layout and column 2
     * in the activate layout, and only while selectable is true. For example, upgrade column 3
     * gives true, but false after setUpgradeSelectable(false). The status layout never allows
     * editing.
     */
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        boolean edit = false;
        if( getTableType() == UPGRADE_TABLE )
            edit = (columnIndex == 2) || (columnIndex == 3);
        else if( getTableType() == ACTIVATE_TABLE )
            edit = (columnIndex == 2);

        if(edit)
        {
            if(selectable)
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Builds a status table; fmcDataModel keeps its empty initial array.
     */
    public FmcNodesUpgradeTableModel( FmcNodesUpgradeResult[] result )
    {
    	fmcResult = result;
        tableType = STATUS_TABLE;
    }
    
    /**
     * The byte is stored without checking it against the three layout codes.
     */
    public FmcNodesUpgradeTableModel( FmcNodesUpgradeTableEntry[] dataModel, byte TableType )
    {
        fmcDataModel = dataModel;
        tableType = TableType;
    }

    public FmcNodesUpgradeTableModel( FmcNodesUpgradeTableEntry[] dataModel )
    {
        this(dataModel, UPGRADE_TABLE);
    }

    /**
     * Replaces the array reference and fires a full data change, so JTable re-reads the row count
     * as well as the cells.
     */
    public void updateTable( FmcNodesUpgradeTableEntry[] dataModel )
    {
        fmcDataModel = dataModel;
        fireTableDataChanged();
    }
    
    public void updateTable( FmcNodesUpgradeResult[] result )
    {
       fmcResult = result;
       fireTableDataChanged();
    }
    
    public FmcNodesUpgradeTableEntry[] getFmcDataModel()
    {
        return fmcDataModel;
    }

    /**
     * Uses the same column rule as isCellEditable but not the selectable flag, and casts aValue to
     * Boolean. In the activate layout column 2 writes activateLater, the same field that upgrade
     * column 3 edits. Only the touched cell is announced.
     */
    public void setValueAt( Object aValue, int row, int column )
    {
        boolean edit = false;
        if( getTableType() == UPGRADE_TABLE )
            edit = (column == 2) || (column == 3);
        else if( getTableType() == ACTIVATE_TABLE )
            edit = (column == 2);

        if( edit )
        {
        	
        	if( getTableType() == UPGRADE_TABLE )
            {
                if(column == 2)
                    fmcDataModel[row].setUpgradeFlag( ((Boolean)aValue).booleanValue() );
                if(column == 3)
                    fmcDataModel[row].setActivateLater( ((Boolean)aValue).booleanValue() );
            }
            
            if(getTableType() == ACTIVATE_TABLE )
            {
                fmcDataModel[row].setActivateLater( ((Boolean)aValue).booleanValue() );
            }
            fireTableCellUpdated(row, column);
        }
    }
    
    public Object getValueAt( int row, int column )
    {
    	 
         if( getTableType() == STATUS_TABLE )
         {
             // Column 3 returns the result object itself rather than a string, matching
             // status_types.
             FmcNodesUpgradeResult result = getResultCollection()[row];
             switch( column )
             {
                 case 0:             return result.getSerialNumber();
                 case 1:             return RenratorIpAddress.getIpAddressString(result.getNodeIp());
                 case 2:             return result.getFmwVersion();
                 case 3:             return result;
                 default:            return "Unknown Value";
             }
         }
         else if( getTableType() == UPGRADE_TABLE )
         {
             switch( column )
             {
                 case 0:             return fmcDataModel[row].getNodeDisplayName();
                 // A null or empty firmware version shows as "N/A"; for example "" becomes "N/A"
                 // and "2.1" stays "2.1".
                 case 1:             return (fmcDataModel[row].getFirmwareVersion() == null || (fmcDataModel[row].getFirmwareVersion().equals("")) ) ?  "N/A" : fmcDataModel[row].getFirmwareVersion();
                 case 2:             return fmcDataModel[row].getUpgradeFlag();
                 case 3:             return fmcDataModel[row].isActivateLater();
                 default:            return "Unknown Value";
             }
         }
         else if( getTableType() == ACTIVATE_TABLE )
         {
            switch(column)
            {
                case 0:             return fmcDataModel[row].getNodeDisplayName();
                case 1:             return fmcDataModel[row].getSerialNumber();
                case 2:             return fmcDataModel[row].isActivateLater();
                default:            return "Unknown Value";
            }
         }
       // Reached only when tableType holds none of the three layout codes.
       return "Unknown Type";
   }
   
    /**
     * A status table counts results; every other layout counts entries.
     */
    public int getRowCount()
    {
        if(getTableType() == STATUS_TABLE )
            return (getResultCollection().length);
        
        return fmcDataModel.length;
    }

    public int getColumnCount()
    {
        if(getTableType() == STATUS_TABLE )
            return (status_columns.length);

        if(getTableType() == ACTIVATE_TABLE )
            return (actv_columns.length);
        return columns.length;
    }

    public String getColumnName(int column)
    {
        if(getTableType() == STATUS_TABLE )
            return status_columns[column];

        if(getTableType() == ACTIVATE_TABLE )
            return actv_columns[column];
        return columns[column];
    }

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                int meshId = 0;
            }
        });
    }

    /**
     * Returns the shared static array itself, so writing into it changes the headers of every
     * instance with this layout.
     */
    public String[] getColumns() 
    {
        if(getTableType() == STATUS_TABLE )
            return status_columns;

        if(getTableType() == ACTIVATE_TABLE )
            return actv_columns;
        return columns;
    }

    public String[] getColumnTooltips() 
    {
        if(getTableType() == STATUS_TABLE )
            return status_columnTooltips;

        if(getTableType() == ACTIVATE_TABLE )
            return actv_columnTooltips;
        return columnTooltips;
    }

    public int[] getColumnsWidths() 
    {
        if(getTableType() == STATUS_TABLE )
            return status_columnWidths;

        if(getTableType() == ACTIVATE_TABLE )
            return actv_columnWidths;
        return columnWidths;
    }
    
    /**
     * Linear scan that returns the first entry whose unique id matches, or -1 when none matches. A
     * status table always gives -1.
     */
    public int getRowNum( int nodeUniqueId )
    {
        if(getTableType() == UPGRADE_TABLE || getTableType() == ACTIVATE_TABLE )
        {
            for( int i = 0; i < fmcDataModel.length; i++ )
            {
                if( fmcDataModel[i].getNodeUniqueId() == nodeUniqueId )
                    return i;
            }
        }
        return -1;
    }
    
    /**
     * Fires a data change even for a status table, where the loop is skipped.
     */
    public void clearAllUpgradeFlag()
    {
        if(getTableType() == UPGRADE_TABLE || getTableType() == ACTIVATE_TABLE )
        {
            for( int i = 0; i < fmcDataModel.length; i++ )
            {
                fmcDataModel[i].setUpgradeFlag( false );
            }
        }
        fireTableDataChanged();
    }

    public void clearAllActivateFlag()
    {
        if(getTableType() == UPGRADE_TABLE || getTableType() == ACTIVATE_TABLE )
        {
            for( int i = 0; i < fmcDataModel.length; i++ )
            {
                fmcDataModel[i].setActivateLater( false );
            }
        }
        fireTableDataChanged();
    } 

    /**
     * Updates every entry carrying that id and fires no table event, unlike the clear methods.
     */
    public void setUpgradeFlag( int nodeId, boolean flag )
    {
        if(getTableType() == UPGRADE_TABLE || getTableType() == ACTIVATE_TABLE )
        {
        	for( int i = 0; i < fmcDataModel.length; i++ )
            {
        		if(fmcDataModel[i].getNodeUniqueId() == nodeId)
        			fmcDataModel[i].setUpgradeFlag( flag );
            }
        }
    }
    
    /**
     * Same matching rule as setUpgradeFlag, applied to activateLater; it also fires no table
     * event.
     */
    public void setActivateLaterFlag( int nodeId, boolean flag )
    {
        if(getTableType() == UPGRADE_TABLE || getTableType() == ACTIVATE_TABLE )
        {
        	for( int i = 0; i < fmcDataModel.length; i++ )
            {
        		if(fmcDataModel[i].getNodeUniqueId() == nodeId)
        			fmcDataModel[i].setActivateLater( flag );
            }
        }
    }

    public byte getTableType()
    {
        return tableType;
    }

    /**
     * Changes the layout without firing any table or structure event.
     */
    public void setTableType(byte TableType)
    {
        this.tableType = TableType;
    }
    
	/**
	 * @return the fmcResult
	 */
	public FmcNodesUpgradeResult[] getResultCollection() 
	{
		return fmcResult;
	}
}
