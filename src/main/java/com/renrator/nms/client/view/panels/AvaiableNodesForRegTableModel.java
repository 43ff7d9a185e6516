/*
 * Supplies a four-column Swing table model that lists entries by row number, serial number,
 * product type and name, reading them from a list of AvailableProductsRegisteredTableEntry
 * objects. The list comes from the constructor or from updateTable, which replaces it and fires a
 * data-changed event so attached tables redraw. Column headers and tooltips are resource-bundle
 * lookups, and the fixed widths are returned to the panel through getColumnsWidths.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.JFrame;

public class  AvaiableNodesForRegTableModel extends RenratorTableModel {

   /**
    * Held by reference, not copied; getDataModel hands back this same list, and row count and cell
    * lookups index it directly, so it must be non-null before a table queries the model.
    */
   private ArrayList<AvailableProductsRegisteredTableEntry> dataArry;
   private static final String[] columns    ={
	   MrmGuiUtils.getBundleString("Index"),
	   MrmGuiUtils.getBundleString("Serial_Number"),
	   MrmGuiUtils.getBundleString("Product_Type"),
	   MrmGuiUtils.getBundleString("Product_Name")
   };

   private static final String[] columnTooltips={
	   MrmGuiUtils.getBundleString("Index"),
	   MrmGuiUtils.getBundleString("Serial_Number"),
	   MrmGuiUtils.getBundleString("Product_Type"),
	   MrmGuiUtils.getBundleString("Product_Name")
   };


	/**
	 * Preferred widths in column order, with the name column given 200 and the others 100.
	 */
	private static final int[] columnWidths={100,100,100,200};
	private static final Class [] types={String.class,String.class,String.class,String.class};

public AvaiableNodesForRegTableModel(ArrayList<AvailableProductsRegisteredTableEntry> data) {
        this.dataArry = data;
	}

    public  ArrayList<AvailableProductsRegisteredTableEntry> getDataModel(){
    	return dataArry;
    }

    public AvaiableNodesForRegTableModel() {
    }

    public String[] getColumns() {
        return columns;
    }

    @Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		 // columnIndex must be 0 to 3, since the array is indexed without a range check.
		 return types[columnIndex];
	}

    public void updateTable(ArrayList<AvailableProductsRegisteredTableEntry> dataModel) {

        try {
            this.dataArry = dataModel;
            fireTableDataChanged();

        } catch (Exception e) {
                Debug.error (e);
        }
    }


    @Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
    	if ( columnIndex == 4)
    		return true;
    	else
    		return false;
	}


    public Object getValueAt(int row, int column) {

        // The entry is fetched before the try, so an out-of-range row throws to the caller, while
        // exceptions from the entry getters are logged and leave the empty string as the cell
        // value.
        Object sValue = "";
        AvailableProductsRegisteredTableEntry cfg = dataArry.get(row);
        try {
            switch (column) {
                case 0:
					// Shows a 1-based row number, so row 0 displays 1.
					sValue = row+1;
					break;
                case 1:
               		// Concatenating with "" turns the serial number into a String whatever type
               		// the getter returns.
               		sValue = "" + cfg.getNodeSerialNum();
               		break;
                case 2:
                   	sValue = cfg.getProductType();
                	break;
                case 3:
                   	sValue = cfg.getNodeName();
                	break;

                default:
                    return "Unknown Value";
            }
        } catch (Exception e) {
                Debug.error (e);
        }
        return sValue;
    }

    @Override
	public int getRowCount() {

        return dataArry.size();
    }

    @Override
	public String getColumnName(int column) {

        return columns[column];
    }



    @Override
	public int getColumnCount() {
        return columns.length;
    }

        public void setValueAt(Object aValue, int row, int column) {

        // The value is cast to Boolean and stored as the entry's upgrade flag, then only that cell
        // is reported as changed.
        dataArry.get(row).setUpgradeFlag(((Boolean)aValue).booleanValue());
         fireTableCellUpdated(row, column);


    }

    public static void main (String [] args)
    {
    	String [][] arr = new String [10][4];
        // Shows the model in a panel inside a bare frame, with no list attached.
        AvaiableNodesForRegTableModel t = new AvaiableNodesForRegTableModel (null);
        RenratorJTablePanel panel = new RenratorJTablePanel(t);

       JFrame frame = new JFrame ();

       frame.setContentPane (panel);
       frame.setVisible (true);
    }
}
