/*
 * Backs a read-only two-column table of node type and serial number from a String[][] that
 * updateTable swaps in. Each cell is read straight from the array, and a failed read logs the
 * exception message and shows "".
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class NodeCertificateTableModel extends RenratorTableModel
{
/**
 * Starts as an empty 0x2 array, so a fresh model has zero rows until updateTable is called.
 */
String[][] serialNoArry = new String[0][2];

private static final String[] columns = 
					{
					Utils.getBundleString("Node_Type"),
					Utils.getBundleString("Serial_Number")
					};
		    
		private static final String[] columnTooltips = 
				    {
		    	Utils.getBundleString("Node_Type"),
		    	Utils.getBundleString("Serial_Number")
		
				    };
		    
		private static final int[] columnWidths = 
				{90, 200};
	
		private static final Class[] types = 
				{String.class, Integer.class};
	
/**
 * Keeps the caller's array reference without firing a table event.
 */
public void updateTable(String[][] dataArry)
{
	serialNoArry = dataArry;
}
	
public Class getColumnClass(int columnIndex)
{
	return types[columnIndex];
}

public boolean isCellEditable(int rowIndex, int columnIndex)
{
	return false;
}

    
public Object getValueAt(int row, int column)
{
	String fn = "[GUI] NodeCertificateTableModel :: getValueAt";
    String sValue = "";
    
    try
    {
        // An out-of-range index, or a row with fewer than two entries, lands in the catch and
        // returns "".
        sValue = serialNoArry[row][column];
    }
    catch (Exception e)
    {
    	Debug.print(fn + e.getMessage());
    	
    }
   
    return sValue;
}
    
//From interface TableModel:
public int getRowCount()
{
    	return serialNoArry.length;
}
    
public String getColumnName(int column)
{
    	return columns[column];
}

public int getColumnCount()
{
    	return columns.length;
}
    
public static void main(String[] args)
{
	 // Opens an empty certificate table in a modal dialog for manual viewing.
	 EventQueue.invokeLater(new Runnable()
		{
        
		 public void run()
		 {
			 int meshId = 0;
		NodeCertificateTableModel tableModel = new NodeCertificateTableModel();
	 
		RenratorJTablePanel panel = new RenratorJTablePanel(tableModel);	
		new StatusDialog(new JFrame(), true,Utils.getBundleString("Certificate_Table"),panel).setVisible(true);
		panel.setColumnWidthAndTooltips();
		 }
		 });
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
