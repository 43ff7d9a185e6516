/*
 * Table model that works in one of two modes, chosen by the constructor: compare mode uses
 * ConfigurationMap rows (node text and a compare checkbox), and radio-type mode uses
 * RadioTypeNodeMap rows (radio type and a node combo box). The mode depends only on whether
 * configArry is null, and every type, count, name, tooltip and width method branches on that test.
 * Edits to column 1 are written back into the row objects. Column 0 is editable only in the row
 * set through setEditableColRow.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

public class MeshwideConfigCompareTableModel extends RenratorTableModel {
    
    /**
     * A non-null value means compare mode; the constructor replaces this empty list.
     */
    ArrayList<ConfigurationMap> configArry = new ArrayList<ConfigurationMap>();
    ArrayList<RadioTypeNodeMap> radioTypeArry = new ArrayList<RadioTypeNodeMap>();
    
    /**
     * Defaults to 0, so row 0's first column is editable until another row is set.
     */
    private int editableColRow;
    
    public MeshwideConfigCompareTableModel(ArrayList<ConfigurationMap> values) {
        // Keeps the caller's list itself, so later changes to that list show in the table.
        this.configArry = values;
    }
    
    // A null configArry switches the model to the radio type table
    public MeshwideConfigCompareTableModel(ArrayList<RadioTypeNodeMap> rTypeValues,boolean radioTypeTable) {
        // The radioTypeTable argument is never read; calling this constructor is what selects
        // radio mode.
        this.configArry = null;
        this.radioTypeArry = rTypeValues;
    }
    
    /**
     * Static, so bundle strings are resolved once when the class loads and shared by all
     * instances.
     */
    private static final String[] columns =  {Utils.getBundleString("Nodes"), Utils.getBundleString("Select_All")};
    private static final String[] columns_radio = {Utils.getBundleString("Radio_Type"), Utils.getBundleString("Nodes")};
    
    private static final String[] columnTooltips = { Utils.getBundleString("The_following_nodes_share_the_same_configuration:"),
        Utils.getBundleString("Select_nodes_to_compare")};
    private static final String[] columnTooltips_radio = {Utils.getBundleString("Radio_Type"), Utils.getBundleString("Nodes")};
    private static final int[] columnWidths ={200, 60};
    private static final int[] columnWidths_radio = {80, 200};
    /**
     * Boolean.class lets a standard JTable render and edit column 1 as a checkbox.
     */
    private static final Class[] types = new Class[]{
        JTextArea.class,
        Boolean.class};
    
    private static final Class[] types_radio = new Class[]{
        String.class,
        JComboBox.class};
    
    @Override
    public Class getColumnClass(int columnIndex) {
       
        if (configArry != null) {
            return types[columnIndex];
        } else {
            return types_radio[columnIndex];
        }
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Column 1 is editable in every row in both modes; column 0 only in editableColRow.
        if (((columnIndex == 0) && (editableColRow == rowIndex)) || (columnIndex == 1))
        {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Fires no event, so callers must notify the table; passing null switches the model to radio
     * mode.
     */
    public void updateTable(ArrayList<ConfigurationMap> values){
        this.configArry = values;
       
    }
    
     /**
      * Fires no event and does not change the mode.
      */
     public void updateTableRadioType(ArrayList<RadioTypeNodeMap> values){
        this.radioTypeArry = values;
    }
    
    
    @Override
    public void setValueAt(Object aValue, int row, int column){
        // Writes only for column 1; values for other columns are dropped without an event.
        if (column == 1){
            if (configArry != null) {
                ConfigurationMap cm = configArry.get(row);
                // Throws ClassCastException if the value is not a Boolean.
                cm.setCompare((Boolean)aValue);
            } else {
                RadioTypeNodeMap rm = radioTypeArry.get(row);
                JComboBox node = (JComboBox)aValue;
                // A null combo box leaves the master node unchanged, but the update event still
                // fires.
                if (node != null) {
                    rm.setMasterNode((NmsNode)node.getSelectedItem());
                }
                
            }
            fireTableCellUpdated(row, column);
        }
    }
    
    @Override
    public Object getValueAt(int row, int column){
        
        // Returned as is when radioTypeArry is null or an exception is caught.
        Object value = "";
        try {
            if (configArry != null) {
                ConfigurationMap cm = configArry.get(row);
                 
                switch(column){
                    case 0:
                        value = cm.getNodeDisplayString();
                        break;
                    case 1:
                        value = cm.isCompare();
                        break;
                    default:
                        value = "Unknown value";
                }
            } else {
                if (radioTypeArry != null) {
                    RadioTypeNodeMap cm = radioTypeArry.get(row);
                 
                    switch(column){
                        case 0:
                            value = cm.getRadioTypeStr();
                            break;
                        case 1:
                            value = cm.getNodeListComboBox();
                            break;
                        default:
                            value = "Unknown value";
                    }
                }
            } 
        }catch (Exception e) {
            // For example, a row past the end of the list is logged here, and "" is returned.
            Debug.print("MeshwideConfigCompareTableModel:Got invalid value col = " + column);
        }
       
        return value;
    }
    
    /**
     * Unlike getValueAt, this throws for a bad row, and in radio mode configArry is null.
     */
    public ConfigurationMap getConfigMapAtRow(int row) {
        return configArry.get(row);
    }
    
    public RadioTypeNodeMap getRadioTypeMapAtRow(int row){
        return radioTypeArry.get(row);
    }
    
    @Override
    public int  getRowCount() {
        if (configArry != null) {
            return configArry.size();
        } else {
            return radioTypeArry.size();
        }
    }
    
    @Override
    public int getColumnCount(){
    
        if (configArry != null) {
            return columns.length;
        } else {
            return columns_radio.length;
        }
    }
    
    @Override
    public String getColumnName(int column) {
        if (configArry != null) {
            return columns[column];
        } else {
            return columns_radio[column];
        }
    }
    
    /**
     * Returns the shared static array itself, so changes to it affect every instance.
     */
    public String[] getColumns(){
        if (configArry != null) {
            return columns;
        } else {
            return columns_radio;
        }
        
    }
    
    @Override
    public String[] getColumnTooltips() {
        if (configArry != null) {
            return columnTooltips;
        } else {
            return columnTooltips_radio;
        }
    }
    
    
    @Override
    public int [] getColumnsWidths(){
        if (configArry != null) {
            return columnWidths;
        } else {
            return columnWidths_radio;
        }
    }
    
    /**
     * Fires no event; the new row takes effect on the table's next isCellEditable call.
     */
    public void setEditableColRow(int row) {
        editableColRow = row;
    }
    
}
