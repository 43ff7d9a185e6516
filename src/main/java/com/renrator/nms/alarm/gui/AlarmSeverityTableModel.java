package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * This table model is used to display the Alarm Severity Information in a table.
 * The records are loaded either from the remote server or from the local
 * FaultSeverityCollection.
 * 
 * @see RenratorTableModel
 */
public class AlarmSeverityTableModel extends RenratorTableModel {

	ArrayList<FaultSeverityInfo> severityInfoArray = new ArrayList<FaultSeverityInfo>();

    private static final String[] columns = {
		MrmGuiUtils.getBundleString("Serial_Number"),
		MrmGuiUtils.getBundleString("Severity_String"),
		MrmGuiUtils.getBundleString("Description") };

    private static final String[] columnTooltips = {
		MrmGuiUtils.getBundleString("Serial_Number"),
		MrmGuiUtils.getBundleString("Severity_String"),
		MrmGuiUtils.getBundleString("Description") };

    /**
     * The widths line up by position with columns and columnTooltips.
     */
    private static final int[] columnWidths = { 15, 50, 180 };
    private static final Class<?>[] types = new Class[] {Integer.class, String.class, String.class};

    public boolean isCellEditable(int row, int column) {
	return false;
    }

    public Class<?> getColumnClass(int column) {
	return types[column];
    }

    /**
     * @param on true to load the severity records from the remote server,
     *           false to use the local collection.
     */
    public AlarmSeverityTableModel(boolean on) {
	try {
	    final FaultSeverityCollection faultsSeverityCollection = (on) ? NmsRmiUtil.getRmiRemoteObject()
		    .getFaultsSeverityCollection(RenratorUtil.getClientId())
		    : FaultSeverityCollection.getInstance();
	    
	    // The double cast only silences generic typing. Each element is checked as it is taken, so
	    // a value of another type throws ClassCastException and is handled by the catch below.
	    for (FaultSeverityInfo fsi : (Collection<FaultSeverityInfo>) (Collection) faultsSeverityCollection
				.getFaultCategory().values()) {
	    	severityInfoArray.add(fsi);
	    }
	} catch (RemoteException e) {
	    // On a remote failure the table keeps whatever rows were copied before the error.
	    e.printStackTrace();
	} catch (Exception e) {
		// Any failure other than RemoteException leaves the table empty. The constructor never
		// throws.
		severityInfoArray = new ArrayList<FaultSeverityInfo>();
	}
    }

    /**
     * Removes a row from the table model.
     * 
     * @param rowIndex Index of the row selected to be deleted from the table.
     */
    public void removeRow(int rowIndex) {
	severityInfoArray.remove(rowIndex);
	fireTableRowsDeleted(rowIndex, rowIndex);
    }
    
    /**
     * Removes all the rows from the table model except for the default rows,
     * i.e. those with category types 1 to 4.
     */
    public void removeAllRows(){
    	// Removing through the iterator avoids ConcurrentModificationException. Category types 1
    	// to 4 are always kept, and one change event is fired per removed record.
    	Iterator<FaultSeverityInfo> iterator = severityInfoArray.iterator();
    	while (iterator.hasNext()) {
			int type = (iterator.next()).getCategoryType();
			if(type!=1 && type!=2 && type!=3 && type!=4){
				iterator.remove();
				fireTableDataChanged();
			}
		}
    }
    
    /**
     * Adds a new severity record to the table.
     * @param fsi SeverityInfo to be added.
     */
    public void addRow(FaultSeverityInfo fsi) {
    	// The size is read before adding, so it is the new row's index. For example, with 3 rows
    	// the record lands at index 3 and the event covers 3 to 3.
    	int rowIndex = getRowCount();
    	severityInfoArray.add(fsi);
	fireTableRowsInserted(rowIndex, rowIndex);
    }
    
    /**
     * Adds a new severity record to the table.
     * @param fsi SeverityInfo to be added.
     */
    public void addFsi(FaultSeverityInfo fsi){
    	addRow(fsi);
    }
    
    public FaultSeverityInfo getFsi(int i){
    	return severityInfoArray.get(i);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
	// An empty table answers null for any cell instead of reading index 0.
	if (severityInfoArray == null || severityInfoArray.size() < 1) {
	    return null;
	} 

	Object val = "";
	FaultSeverityInfo obj =  severityInfoArray.get(rowIndex);

	switch (columnIndex) {
	case 0:
	    // The int is boxed to Integer, which matches the Integer class declared for column 0.
	    val = obj.getCategoryType();
	    break;
	case 1:
	    val = obj.getCategoryStr();
	    break;
	case 2:
	    val = obj.getDescription();
	    break;
	default:
	    break;
	}
	// Columns outside 0 to 2 yield an empty string.
	return val;
    }

    public String[] getColumns() {
	return columns;
    }

    public String[] getColumnTooltips() {
	return columnTooltips;
    }

    public int[] getColumnsWidths() {
	return columnWidths;
    }

    public int getRowCount() {
	return severityInfoArray.size();
    }

    public int getColumnCount() {
	return columns.length;
    }

    public String getColumnName(int index) {
	return columns[index];
    }
    
    /**
     * Accessor to get the collection of the FaultSeverityInfo objects present in the Table.
     * @return the FaultSeverityInfo objects present in the table.
     */
    public ArrayList<FaultSeverityInfo> getFaultSeverityInfoArray(){	
    	// This returns the live list, not a copy. Changes made through it fire no table events.
    	return this.severityInfoArray;
    }
    
    /**
     * Searches and returns true if the given categoryStr parameter is present in the table.
     * @param categoryStr The value to be searched in the table.
     * @return true if the categoryStr is present in the table, false otherwise.
     */
    public boolean isFsiPresent(String categoryStr){
    	boolean isFsiPresent = false;
    	Iterator<FaultSeverityInfo> iterator = severityInfoArray.iterator();
    	while (iterator.hasNext()) {
			final String tempCategoryStr = iterator.next().getCategoryStr();
			// The match is exact and case-sensitive, and the loop stops at the first hit.
			if(tempCategoryStr.equals(categoryStr)){
				isFsiPresent = true;
				break;
			}
		}
    	return isFsiPresent;
    }

	// Create and show a dialog with this table
    public static void main(String args[]) {
	EventQueue.invokeLater(new Runnable() {
	    public void run() {
		RenratorJTablePanel fp = new RenratorJTablePanel(
			new AlarmSeverityTableModel(false));
		AlarmConfigDialog dlg = new AlarmConfigDialog(new
			JFrame(), true, MrmGuiUtils.getBundleString("Alarm_Severity_Panel"), fp, false);
		dlg.setVisible(true);
		fp.setColumnWidthAndTooltips();
	    }
	});
    }
}
