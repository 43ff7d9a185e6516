/*
 * Two-column Swing table model that shows an ID column and a "Type of Access" column over a
 * String[][] of rows. The userType string picks one of four header and tooltip sets; any value
 * other than the controller, AP group or FMC constants falls back to the mesh headers. Only the
 * access column can be edited, and only while isAccessEditable is true; edits are written into the
 * backing array and a cell-update event is fired. The no-argument constructor fills five sample
 * mesh rows, which main shows in a RenratorJTablePanel.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.users.NmsUser;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class UserTableModel extends RenratorTableModel {
    
    /**
     * Backing rows, each holding the ID at index 0 and the access text at index 1; edits write
     * into this array in place.
     */
    private String[][] userTable;

    /**
     * Chosen from the four *_USER_TYPE constants; it must not be null, because every column method
     * calls equals on it.
     */
    private String userType;
    
    private HashMap<String, String> userHash; 
    
    public static String MESH_USER_TYPE = "MESH";
    
    public static String CTRL_USER_TYPE = "CONTROLLER"; 

    public static String AP_USER_TYPE = "AP GROUP"; 
    
    public static String FMC_USER_TYPE = "FMC"; 
    
    private NmsUser nmsUser;
    
    private String adminAccess;

    private String readAccess;
    
    private String writeAccess;
    
    private String denyAccess;
    
    private String defaultAccess;
    
    private JLabel label1;
    
    private JLabel label2;
    
    private JTextField text1;
    
    private JTextField text2;
    
    /**
     * Set only by the no-argument constructor, pointing at the same array as userTable.
     */
    private Object [][] data;
    
    
    private boolean isAccessEditable = true;
    
    
    /**
     * Header labels are looked up from the resource bundle once, when the class loads.
     */
    private static final String columns[] = {
            MrmGuiUtils.getBundleString("Mesh_ID"),
            MrmGuiUtils.getBundleString("Type_of_Access")
        };
    
    private static final String ctrlColumns[] = {
            MrmGuiUtils.getBundleString("Controller_ID"),
            MrmGuiUtils.getBundleString("Type_of_Access")
        };
    
    private static final String fmcColumns[] = {
            MrmGuiUtils.getBundleString("FMC_ID"),
            MrmGuiUtils.getBundleString("Type_of_Access")
	       };
    
    private static final String columnTooltips [] = {
            MrmGuiUtils.getBundleString("Mesh_ID"),
            MrmGuiUtils.getBundleString("Type_of_Access") 
        };
    
    private static final String ctrlcolumnTooltips [] = {
            MrmGuiUtils.getBundleString("Controller_ID"),
            MrmGuiUtils.getBundleString("Type_of_Access") 
        };
    
    private static final String fmccolumnTooltips [] = {
            MrmGuiUtils.getBundleString("FMC_ID"),
            MrmGuiUtils.getBundleString("Type_of_Access") 
	       };

    
    private static final String apColumns[] = {
        MrmGuiUtils.getBundleString("AP_Group_Name"),
        MrmGuiUtils.getBundleString("Type_of_Access")
    };

    private static final String apColumnTooltips [] = {
      MrmGuiUtils.getBundleString("AP_Group_Name"),
      MrmGuiUtils.getBundleString("Type_of_Access") 
    };

    /**
     * One width list shared by every user type: 50 for the ID column and 100 for the access
     * column.
     */
    private static final int columnWidths[]={
             50,
            100 
        };
    
    /**
     * Both columns hold strings; a column index above 1 throws from getColumnClass.
     */
    private static final Class [] types = new Class []{
                java.lang.String.class,
                java.lang.String.class,
            };    

    /**
	 * Returns the most specific superclass for all the cell values
	 * in the column. 
	 */
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/**
	 * Returns true if the cell at row and column is editable
	 * Otherwise, invoking setValueAt on the cell will have no effect
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 0, the ID, is always read-only.
		if ((columnIndex == 1) && (isAccessEditable)) {
			return true;
		} else
			return false;
	}

    public void setAccessEditable(boolean isAccessEditable) {
        
        this.isAccessEditable = isAccessEditable; 
    }

	/**
	 * Sets the value in the cell at columnIndex and rowIndex to aValue.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// The value must be a String, or the cast throws ClassCastException; the array is changed
		// before the listeners are told.
		userTable[rowIndex][columnIndex] = (String)aValue;
		fireTableCellUpdated (rowIndex, columnIndex);
	}

	

	public UserTableModel() {
        
        adminAccess = new String ("ADMIN");
        readAccess = new String ("ReAD");
        writeAccess = new String ("write");
        denyAccess = new String ("deny");
        defaultAccess = new String ("default");
        // Set before the rows are built, so this model shows the mesh headers.
        this.setUserType(MESH_USER_TYPE);
        
        data = userTable = new String [][] {
                {"MRM Configuration",adminAccess},
                {"Mesh 1",readAccess},
                {"Mesh 2",writeAccess},
                {"Mesh 3",denyAccess},
                {"Default Mesh",defaultAccess}
              };

     
    }

    /**
     * Takes the given array as the row store without copying it.
     */
    public UserTableModel (String [][] userTable, String userType) {
        
       this.userTable = userTable;
       this.setUserType(userType);
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {

        String value = "";
        
        try {
            
            // An out-of-range row or column is caught and logged, and the cell then reads as an
            // empty string.
            value = userTable[rowIndex][columnIndex]; 
            
            
        } catch (Exception e) {
            Debug.error(e);
        }
        
        return value;
    }
        
    public int getRowCount() {
        // Throws NullPointerException if the array passed to the constructor was null.
        return userTable.length;
    }
    
    public String getColumnName (int columnIndex) {
        
        // The ifs are checked in order, controller, AP group, FMC; any other type gets the mesh
        // headers, so an unknown type still yields two columns.
        if(getUserType().equals(CTRL_USER_TYPE)){
            return ctrlColumns [columnIndex];
        }if(getUserType().equals(AP_USER_TYPE)){
            return apColumns [columnIndex];
        } if(getUserType().equals(FMC_USER_TYPE)){
            return fmcColumns [columnIndex];
        } else {           
        return columns [columnIndex];
        }
    }

     public int getColumnCount() {
         
         if(getUserType().equals(CTRL_USER_TYPE)){
             return ctrlColumns.length;
         }if(getUserType().equals(AP_USER_TYPE)){
             return apColumns.length;
         } if(getUserType().equals(FMC_USER_TYPE)){
             return fmcColumns.length;
         } else {            
         return columns.length;
         }
     }

    /**
     * Builds the demo table on the Swing event thread, as Swing components require.
     */
    public static void main (String [] args) {
        
        EventQueue.invokeLater(new Runnable() {
            
            public void run() {  
        
            RenratorJTablePanel fjp = new RenratorJTablePanel(new UserTableModel());
            fjp.setColumnWidthAndTooltips();
            }
        });
    }

     /**
      * Returns the shared static array itself, so changes made by a caller would affect every
      * model.
      */
     public String[] getColumns () {
         
         if(getUserType().equals(CTRL_USER_TYPE)){
             return ctrlColumns;
         }else if(getUserType().equals(AP_USER_TYPE)){
             return apColumns;
         }if(getUserType().equals(FMC_USER_TYPE)){
             return fmcColumns;
         } else {     
         return columns;
         }
     }
    
    public String[] getColumnTooltips() {
        
        if(getUserType().equals(CTRL_USER_TYPE)){
            return ctrlcolumnTooltips;
        }if(getUserType().equals(AP_USER_TYPE)){
            return apColumnTooltips;
        }if(getUserType().equals(FMC_USER_TYPE)){
            return fmccolumnTooltips;
        } else {        
            return columnTooltips;
        }
    }

    public int[] getColumnsWidths() {
        
        return columnWidths;
    }

    public String getUserType() {
        return userType;
    }
    public void setUserType(String userType) {
        this.userType = userType;
    }

}
