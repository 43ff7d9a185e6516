/*
 * Backs a table of disassociation policies showing name, type, value and monitoring duration, with
 * a removal checkbox in the last column. Rows are read from policyList by index and cast to
 * DisassociationPolicy. Ticking a checkbox records the policy in removeList under its name, and
 * the caller reads that map through getRemoveList. Lookups by name scan the list in order and stop
 * at the first match.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.client.view.panels.ShowPolicyDefinitionDialog;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowPolicyDefinitionTableModel extends RenratorTableModel {

	private static final String DEBUG_PRINT = "[GUI]::[DEBUG] ShowPolicyDefinitionTableModel : ";
	private static final String ERROR_PRINT = "[GUI]::[ERROR] ShowPolicyDefinitionTableModel : ";

	private static final String[] columns = 
	{	        			
		CpeGuiUtils.getBundleString("Policy_Name"),
		CpeGuiUtils.getBundleString("Type"),
		CpeGuiUtils.getBundleString("Value"),
		CpeGuiUtils.getBundleString("Monitoring_Duration"),
		CpeGuiUtils.getBundleString("Remove_All")
	};

	private static final String[] columnTooltips = {
		CpeGuiUtils.getBundleString("Descriptive_Name_of_the_Policy"),
		CpeGuiUtils.getBundleString("Type_of_Policy"),
		CpeGuiUtils.getBundleString("Policy_Value"),
		CpeGuiUtils.getBundleString("Monitoring_Duration_for_Disassociation_in_minites"),
		CpeGuiUtils.getBundleString("Remove_Policy_definition") 
	};

	private static final int[] columnWidths = { 120,50,50,30,50 };	

	/** The real types of the columns. */
	private static final Class[] types = { String.class,
		String.class,String.class,Integer.class,
		Boolean.class };

	/**
	 * Expected to hold DisassociationPolicy objects; the list passed in is used directly, not
	 * copied.
	 */
	ArrayList<Object> policyList = new ArrayList<Object>();	
	/**
	 * Policies ticked for removal, keyed by policy name; the map is kept across
	 * updatePolicyDefinitionTable, so marks persist for names still listed.
	 */
	private HashMap<String, DisassociationPolicy> removeList = new HashMap<String, DisassociationPolicy>();

	public ShowPolicyDefinitionTableModel(ArrayList<Object> dataList) {
		policyList = dataList;
	}

	/**
	 * Replaces the row source and fires a full data change so the view rereads every row.
	 */
	public void updatePolicyDefinitionTable(ArrayList<Object> dataList) {
		policyList = dataList;
		fireTableDataChanged();
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		// Only the Remove_All column, index 4, is editable.
		if (columnIndex == 4){
			return true;
		}
		else
			return false;
	}

	public int getRowCount() {
		return policyList.size();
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

		if (column == 4)
		{
			boolean flag = (Boolean) aValue;
			DisassociationPolicy disassocPolicy = getDisassocPolicyFromRow(row);

			if (flag){
				getRemoveList().put(disassocPolicy.getPolicyName(), disassocPolicy);
			}
			else{
				getRemoveList().remove(disassocPolicy.getPolicyName());
			}

			fireTableCellUpdated(row, column);
		}
	}

	public Object getValueAt(int row, int column) {
		Object value = "";

		try{

			DisassociationPolicy disassocPolicy = getDisassocPolicyFromRow(row);

			switch(column){

			case 0:
				value = disassocPolicy.getPolicyName();
				break;

			case 1:
				value = ShowPolicyDefinitionDialog.getDisplayFromType(disassocPolicy.getPolicyType());
				break;

			case 2:
				// The value text depends on the policy type as well as the raw value, so both go
				// to the dialog helper.
				value = ShowPolicyDefinitionDialog.getDisplayeForValueBasedOnType(disassocPolicy.getPolicyType(), disassocPolicy.getPolicyValue());
				break;

			case 3:
				// Returned as is to match the Integer type declared for this column in types.
				value = disassocPolicy.getMonitoringTime();
				break;

			case 4:
				value = removeList.containsKey(disassocPolicy.getPolicyName());
				break;

			default:
				value = "Unknwon";
				break;
			}
		}
		catch (Exception e)
		{
			// Any failure while reading the row logs the column, and the cell stays an empty
			// string.
			NmsCpeLogManager.info(ERROR_PRINT + "Got invalid value col = " + column);
		}

		return value;
	}

	public DisassociationPolicy getDisassocPolicyFromRow(int row) {
		return (DisassociationPolicy) policyList.get(row);
	}

	/**
	 * Returns true if any listed policy has exactly this name. A null pName gives false, since
	 * equals is called on each stored name.
	 */
	public boolean isPolicyPresent(String pName) {

		for (int i = 0; i < policyList.size(); i++) {

			DisassociationPolicy disassocPolicy = getDisassocPolicyFromRow(i);
			if (disassocPolicy.getPolicyName().equals(pName)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first policy whose name equals pName, or null if none does, so callers must
	 * check for null.
	 */
	public DisassociationPolicy getDisassocPolicyFromName(String pName) {

		for (int i = 0; i < policyList.size(); i++) {
			DisassociationPolicy disassocPolicy = getDisassocPolicyFromRow(i);
			if (disassocPolicy.getPolicyName().equals(pName)){
				return disassocPolicy;
			}
		}
		return null;
	}

	public HashMap<String, DisassociationPolicy> getRemoveList() {
		return removeList;
	}

	public void setRemoveList(HashMap<String, DisassociationPolicy> removeList) {
		this.removeList = removeList;
	}
}
