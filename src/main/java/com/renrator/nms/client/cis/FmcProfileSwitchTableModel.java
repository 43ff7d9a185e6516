/*
 * Shows a node's automatic profile switch entries as a read-only table of four columns: a
 * one-based index, the sequence, a type label and a value label. The model holds the caller's list
 * by reference and reads it on each call, so replacing it through updateTable or editing it in
 * place changes what the table shows. Two private overloads turn the type and value bytes into
 * bundle strings. The header, tooltip, width and class arrays are parallel and indexed by column.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.FmcNodeAutoProfileSwitchParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

public class FmcProfileSwitchTableModel extends RenratorTableModel 
{
    /**
     * The constructor replaces this empty list with its argument, so a null argument leaves the
     * model holding null.
     */
    ArrayList<FmcNodeAutoProfileSwitchParams> proInfoArray = new ArrayList<FmcNodeAutoProfileSwitchParams>();

    public FmcProfileSwitchTableModel(ArrayList<FmcNodeAutoProfileSwitchParams> cfg)
    {
        proInfoArray = cfg;
    }

    
    /**
     * Headers, tooltips, widths and classes are parallel arrays: entry i of each describes column
     * i, so adding a column means adding to all four. The tooltips repeat the header text.
     */
    private static final String[] columns = 
    {
    
        Utils.getBundleString("Index"),
        Utils.getBundleString("Sequence"),
        Utils.getBundleString("Type"),
        Utils.getBundleString("Value")
    };
    
    
    // a detailed description of each column
    private static final String[] columnTooltips = 
    {
    
        Utils.getBundleString("Index"),
        Utils.getBundleString("Sequence"),
        Utils.getBundleString("Type"),
        Utils.getBundleString("Value")
    };
    
        // default column widths
    private static final int[] columnWidths = 
    {
        10,// Index
        20,// Sequence
        40,// Type
        40// Value
    };

    
    // columns
    private static final Class[] types = 
    {
      Integer.class,//Index
      String.class,//Sequence
      String.class,//Type
      String.class//Value
    };


    public ArrayList<FmcNodeAutoProfileSwitchParams> getProfileInfoArray() 
    {
        return proInfoArray;
    }
     
    public void updateTable(ArrayList<FmcNodeAutoProfileSwitchParams> cfg) 
    {
        proInfoArray = cfg;          
    }
    
    /**
     * Returns the params object for a row directly; a row outside the list throws
     * IndexOutOfBoundsException.
     */
    public FmcNodeAutoProfileSwitchParams getMarkerCfg(int row)
    {
        return proInfoArray.get(row);
    }
            
    
    
        // ************ Table Model Interface *************** //     
    @Override
    public Class getColumnClass(int columnIndex) 
    {
        return types[columnIndex];
    }
     
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) 
    {
        Object value = null;
        // A null or empty list yields null for every cell before any row lookup.
        if (proInfoArray == null || proInfoArray.size() < 1)
            return null;
        
        FmcNodeAutoProfileSwitchParams cfg = proInfoArray.get(row);
        
        switch (column) 
        {
            case 0:
                // The index column is one-based and boxed to Integer, matching types[0].
                value = row + 1;
                break;
            case 1:
                value = cfg.getApsSequence();
                break;
            case 2:
                value = getProfTypeFromDisplay(cfg.getApsType());
                break;
            case 3:
                value = getProfTypeFromDisplay(cfg.getApsType(), cfg.getApsValue());
                break;
            
            // Column 6 returns the whole params object rather than a label.
            case 6:
                value = cfg;
                break;
                
            default:
                value = "Unknown";
                break;
        }
        return value;
    }
    
    /**
     * Maps the type byte to a bundle key: 1 to Logic, 2 to Direction, 3 to Radio_Preference. Any
     * other type gives an empty string, whereas the value overload gives Unknown.
     */
    private String getProfTypeFromDisplay(byte type)
    {
        String profType = "";
        if (type == 1)
            profType = Utils.getBundleString("Logic");
        else if (type== 2)
            profType = Utils.getBundleString("Direction");
        else if (type== 3)
            profType = Utils.getBundleString("Radio_Preference");
        
        return profType;
    }
    
    
    /**
     * The meaning of the value depends on the type. For type 1, values 0 and 2 have their own
     * labels and any other value is Trailing_Node. For types 2 and 3, only 1 picks UP_Bound or
     * Radio_1, and every other value gives Down_Bound or Radio_2.
     */
    private String getProfTypeFromDisplay(byte type, int value)
    {
        String profType = "";
        switch (type)
        {
            case 1:
                if (value == 0)
                    profType = Utils.getBundleString("Plain_Vanilla");
                else if (value == 2)
                    profType = Utils.getBundleString("Leading_Node");
                else
                    profType = Utils.getBundleString("Trailing_Node");
                
                break;
            case 2:
                if (value == 1)
                    profType = Utils.getBundleString("UP_Bound");
                else
                    profType = Utils.getBundleString("Down_Bound");
                
                break;
            case 3:
                if (value == 1)
                    profType = Utils.getBundleString("Radio_1");
                else
                    profType = Utils.getBundleString("Radio_2");
                
                break;
            default:
                profType = "Unknown";
                break;
        }
        return profType;
    }
    
    
// ************ Match Table Model Interface ********************// 
    @Override
    public int getRowCount() 
    {
        // Reads the list directly, so the count changes as soon as the list is replaced or edited.
        return proInfoArray.size();
    }
    @Override
    public String getColumnName(int column) 
    {
        return columns[column];
    }
    
    @Override
    public int getColumnCount() 
    {
        return columns.length;
    }
    
    public String [] getColumns () 
    {
        return columns;
    }
    
    @Override
    public String [] getColumnTooltips () 
    {
        return columnTooltips;
    }
    
    @Override
    public int [] getColumnsWidths () 
    {
        return columnWidths;
    }

}
