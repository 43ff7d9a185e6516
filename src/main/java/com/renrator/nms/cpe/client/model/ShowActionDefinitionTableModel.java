/*
 * Backs a table of policy actions in which only the last column, a removal checkbox, is editable.
 * Rows come straight from actionList and are cast to PolicyAction when read. Ticked rows are
 * tracked in removeList keyed by action name, and the caller reads getRemoveList to learn which
 * actions were marked.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.client.view.panels.ShowActionDefinitionDialog;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowActionDefinitionTableModel extends RenratorTableModel {

	private static final String DEBUG_PRINT = "[GUI]::[DEBUG] ShowActionDefinitionTableModel : ";
	private static final String ERROR_PRINT = "[GUI]::[ERROR] ShowActionDefinitionTableModel : ";

	private static final String[] columns = 
	{           			
		CpeGuiUtils.getBundleString("Action_Name"),
		CpeGuiUtils.getBundleString("Type"),
		CpeGuiUtils.getBundleString("Alarm_State"),
		CpeGuiUtils.getBundleString("Remove_All")
	};

	private static final String[] columnTooltips = {
		CpeGuiUtils.getBundleString("Descriptive_Name_of_the_Acion"),
		CpeGuiUtils.getBundleString("Type_of_Action"),
		CpeGuiUtils.getBundleString("Alarm_State"),
		CpeGuiUtils.getBundleString("Remove_Action_definition")
	};

	private static final int[] columnWidths = { 120,50,50,50 };

	/** The real types of the columns. */
	private static final Class[] types = { String.class,
		String.class,String.class,
		Boolean.class };

	/**
	 * Elements are expected to be PolicyAction; any other type fails the cast in
	 * getPolicyActionFromRow.
	 */
	ArrayList<Object> actionList = new ArrayList<Object>();

	/**
	 * Actions marked for removal, keyed by name. The map survives updateActionDefinitionTable, so
	 * a mark carries over to any new row with the same action name.
	 */
	private HashMap<String, PolicyAction> removeList = new HashMap<String, PolicyAction>();

	public ShowActionDefinitionTableModel(ArrayList<Object> list) {
		try{
			actionList = list;
		}
		catch(Exception e){
			NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
		}
	}

	/**
	 * Swaps in the caller's list without copying it and notifies listeners so the whole table
	 * redraws.
	 */
	public void updateActionDefinitionTable(ArrayList<Object> list){
		actionList = list;
		fireTableDataChanged();
	}

	@Override
	public Class getColumnClass(int columnIndex){
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// Only the Remove_All column, index 3, accepts edits.
		if (columnIndex == 3){
			return true;
		}
		return false;
	}

	public int getRowCount() {

		return actionList.size();
	}

	@Override
	public String getColumnName(int column) {

		return columns[column];
	}

	@Override
	public int getColumnCount() {

		return columns.length;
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

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		if (column == 3)
		{
			boolean flag = (Boolean) aValue;

			PolicyAction policyAction = getPolicyActionFromRow(row);

			if (flag){
				getRemoveList().put(policyAction.getActionName(), policyAction);
			}
			else{
				getRemoveList().remove(policyAction.getActionName());
			}
			fireTableCellUpdated(row, column);
		}
	}

	public Object getValueAt(int row, int column) {
		Object value = "";
		try
		{
			PolicyAction policyAction = getPolicyActionFromRow(row);

			switch (column)
			{

			case 0:
				value = policyAction.getActionName();
				break;

			case 1:
				value = ShowActionDefinitionDialog.getDisplayFromAction(policyAction.getAction());
				break;

			case 2:
				value = RenratorUtil.getEnabledString(policyAction.isAlarmEnable());
				break;

			case 3:
				// The checkbox state comes from membership in removeList, not from a per-row flag.
				value = removeList.containsKey(policyAction.getActionName());
				break;

			default:
				value = "Unknwon";
				break;
			}
		}

		catch (Exception e)
		{
			// A failed lookup, such as a bad row or a wrong element type, is logged and the cell
			// shows an empty string.
			NmsCpeLogManager.info(ERROR_PRINT + "Got invalid value col = " + column);
		}

		return value;
	}

	/**
	 * Casts the raw list element, so a non-PolicyAction element throws ClassCastException here.
	 */
	public PolicyAction getPolicyActionFromRow(int row) {
		return (PolicyAction) actionList.get(row);
	}

	public HashMap<String, PolicyAction> getRemoveList() {
		return removeList;
	}

	public void setRemoveList(HashMap<String, PolicyAction> removeList) {
		this.removeList = removeList;
	}
}
