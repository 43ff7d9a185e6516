package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.data.ActionInfo;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.gui.StatusDialog;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * This table model is used to display the Alarm Trigger Information in a table.
 * 
 * @see RenratorTableModel
 *
 */
public class AlarmTriggerTableModel extends RenratorTableModel {

    ArrayList<ActionInfo> actionInfoArray;
	private FaultEventActionInfo feai;
	private FaultEventInfo fei;

    private ArrayList<FaultEventActionInfo> feaiArray = new ArrayList<FaultEventActionInfo>();

    private static final String[] columns = {
		MrmGuiUtils.getBundleString("Action_Type"),
		MrmGuiUtils.getBundleString("Action_Value"),
		MrmGuiUtils.getBundleString("Action_Description") };

    private static final String[] columnTooltips = {
		MrmGuiUtils.getBundleString("Action_Type"),
		MrmGuiUtils.getBundleString("Action_Value"), 
		MrmGuiUtils.getBundleString("Action_Description") };

    private static final int[] columnWidths = { 50, 50, 180 };
    private static final Class<?>[] types = new Class[] {String.class, String.class, String.class};

    public boolean isCellEditable(int row, int column) {
		return false;
    }

    public Class<?> getColumnClass(int column) {
		return types[column];
    }

    public AlarmTriggerTableModel() {
    	actionInfoArray = new ArrayList<ActionInfo>();
    }
    
    public void updateAlarmEventActionInfo(FaultEventActionInfo feai){
    	this.actionInfoArray.clear();
    	// The list is cleared even for null. In that case the previous feai and fei stay set, and
    	// no table event is fired either way.
    	if(feai!=null){
    		this.setFaultEventActionInfo(feai);
    		this.setFaultEventInfo(feai.getFaults());
    		// The raw cast is unchecked, so a non-ActionInfo element fails with ClassCastException
    		// while iterating.
    		for (ActionInfo actionInfo : (ArrayList<ActionInfo>) (ArrayList) feai.getActions()) {
    			this.actionInfoArray.add(actionInfo);
    		}
    	}
    }
    
    /**
     * Replaces the list of records backing the table.
     * @param actionInfoArray The records in the table.
     */
    public void updateActionInfoArray(ArrayList<ActionInfo> actionInfoArray){
    	// The caller's list becomes the backing list, so later changes to it show in the table. No
    	// change event is fired.
    	this.actionInfoArray = actionInfoArray;
    }

    /**
     * Removes a row from the table model.
     * 
     * @param rowIndex
     *                the row to delete
     */
    public void removeRow(int rowIndex) {
    	actionInfoArray.remove(rowIndex);
    	fireTableRowsDeleted(rowIndex, rowIndex);
    }
    
    /**
     * Removes all the rows from the table model.
     */
    public void removeAllRows(){
    	// Always deleting row 0 keeps every index valid while the list shrinks. Each deletion
    	// fires its own event.
    	while(actionInfoArray.size()>0){
    		removeRow(0);
    	}
    }
    
    /**
     * Adds a new row to the table.
     * @param ai Data to be added.
     */
    public void addRow(ActionInfo ai) {
    	// The index is taken before the add so the insert event names the new last row. For
    	// example, with 2 rows it is index 2.
    	int rowIndex = getRowCount();
    	actionInfoArray.add(ai);
    	fireTableRowsInserted(rowIndex, rowIndex);
    }
    
    /**
     * Adds a new record to the table.
     * @param ai Data to be added.
     */
    public void addActionInfo(ActionInfo ai){
    	addRow(ai);
    }
    
    /**
     * Accessor to the ActionInfo object at the given row index.
     * @param i row index.
     * @return ActionInfo object at the given row index.
     */
    public ActionInfo getActionInfo(int i){
    	return actionInfoArray.get(i);
    }
    
    /**
     * Returns all the action info available in the table.
     * @return action info backing the table.
     */
    public ArrayList<ActionInfo> getActionInfoArray(){
		// This is the live backing list, and edits through it bypass table events.
		return actionInfoArray;
}

    public Object getValueAt(int rowIndex, int columnIndex) {
		// With no rows, every cell reads as null.
		if (actionInfoArray == null || actionInfoArray.size() < 1) {
		    return null;
		} 
	
		String val = "";
		ActionInfo obj = actionInfoArray.get(rowIndex);
	
		switch (columnIndex) {
			case 0:
			    // The stored action type is shown through AlarmTriggerPanel's display mapping, not
			    // as its raw value.
			    val = AlarmTriggerPanel.getDisplayStringForActionType(obj.getActionType());
			    break;
			case 1:
			    val = obj.getValue();
			    break;
			case 2:
			    val = obj.getSecondValue();
			    break;
			default:
			    break;
		}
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
    	return actionInfoArray.size();
    }

    public int getColumnCount() {
    	return columns.length;
    }

    public String getColumnName(int index) {
    	return columns[index];
    }

	// Create and show a dialog with this table
    public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
		    public void run() {
				RenratorJTablePanel fp = new RenratorJTablePanel(new AlarmTriggerTableModel());
				StatusDialog dlg = new StatusDialog(new JFrame(), true, MrmGuiUtils.getBundleString("Alarm_Trigger_Table"), fp);
				dlg.setVisible(true);
				fp.setColumnWidthAndTooltips();
		    }
		});
    }

	public FaultEventActionInfo getFaultEventActionInfo() {
		return feai;
	}

	public void setFaultEventActionInfo(FaultEventActionInfo feai) {
		this.feai = feai;
	}

	public FaultEventInfo getFaultEventInfo() {
		return fei;
	}

	public void setFaultEventInfo(FaultEventInfo fei) {
		this.fei = fei;
	}
}
