/*
 * Lists AP disassociation policies as table rows showing name, scope, action and alarm state, plus
 * a check box column for marking a policy for removal. Rows are the list passed to the constructor
 * or to updatePolicyDefinitionTable, and each element is cast to ApCpeDisassocPolicyConfig when it
 * is read. Ticking column 4 puts the policy into removeList under its name and unticking takes it
 * out. getValueAt reads the box state back from that map, so the map is the only place the check
 * state is kept. Callers collect the pending removals through getRemoveList.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.view.panels.ApPolicyConfigPanel;
import com.renrator.nms.ap.tlv.data.ApCpeDisassocPolicyConfig;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.client.view.panels.ShowActionDefinitionDialog;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ApPolicyConfigTableModel extends RenratorTableModel {
	   
	/** Debug print String */
    private static final String DEBUG_PRINT  = "[GUI]::[DEBUG] ApPolicyConfigTableModel : ";
    /** Error print String */
    private static final String ERROR_PRINT  = "[GUI]::[ERROR] ApPolicyConfigTableModel : ";


	/**
	 * Order must match the case numbers in getValueAt and setValueAt, where column 4 is the
	 * removal flag.
	 */
	private static final String[] columns = {
		CpeGuiUtils.getBundleString("Policy_Name"),CpeGuiUtils.getBundleString("Policy_Scope"),CpeGuiUtils.getBundleString("Type_of_Action"),CpeGuiUtils.getBundleString("Alarm_State"), CpeGuiUtils.getBundleString("Remove_All")
	};
	
	private static final String[] columnTooltips = {
		CpeGuiUtils.getBundleString("Descriptive_Name_of_the_Policy"),CpeGuiUtils.getBundleString("Scope_of_Policy"),CpeGuiUtils.getBundleString("Type_of_Action"),CpeGuiUtils.getBundleString("Alarm_State"), CpeGuiUtils.getBundleString("Remove_Policy")
	};
	
	private static final int[] columnWidths = {100, 50, 30, 50, 20};
	
	/**
	 * Boolean in column 4 makes the table render and edit that cell as a check box.
	 */
	private static final Class[] types = new Class[] {
		String.class, String.class, String.class, String.class, Boolean.class
	};
	
	/**
	 * Each element must be an ApCpeDisassocPolicyConfig, or reading its row throws
	 * ClassCastException.
	 */
	ArrayList<Object> policyList = new ArrayList<Object>();

	/** Policies marked for removal, keyed by policy name */
    private HashMap<String, ApCpeDisassocPolicyConfig> removeList = new HashMap<String, ApCpeDisassocPolicyConfig>();

       
    /**
     * Constructor for the table model class. It keeps the reference to the 
     * given policy list.
     */
    public ApPolicyConfigTableModel(ArrayList<Object> dataList) {
    	// The list itself is kept, so later changes by the caller appear at the next repaint.
    	this.policyList = dataList;
    }
    
    /**
     * Replaces the policy list and refreshes the table.
     * @param dataList
     */
	public void updatePolicyDefinitionTable(ArrayList<Object> dataList) {
		policyList = dataList;
		// Tells the views to re-read every row; marks in removeList are keyed by name, so they
		// stay ticked for rows whose names are still present.
		fireTableDataChanged();
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the removal check box can be edited.
		if (columnIndex == 4)
			return true;
		else
			return false;
	}

	public int getRowCount() {
		return policyList.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}
	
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

	
	public void setValueAt(Object aValue, int row, int column) {
	            if (column == 4) {
	                // Column 4 edits always arrive as Boolean; edits to other columns are ignored.
	                boolean flag = ((Boolean)aValue).booleanValue();
	                ApCpeDisassocPolicyConfig disassocPolicyCfg = getApCpeDisassocPolicyCfgFromRow(row);
	                if (flag) {
	                    // Keying by name means two rows with the same policy name share one mark,
	                    // and a later put replaces the earlier config.
	                    getRemoveList().put(disassocPolicyCfg.getPolicyName(), disassocPolicyCfg);
	                } else {
	                    getRemoveList().remove(disassocPolicyCfg.getPolicyName());
	                }
	                // Repaints just the edited cell so the check box reflects the map.
	                fireTableCellUpdated(row, column);
	            }
	        
	}

	public Object getValueAt(int row, int column) {
        Object value = "";

        try {

            // A bad row or a wrongly typed element throws here; the catch logs it and the cell
            // shows an empty string.
            ApCpeDisassocPolicyConfig disassocPolicyCfg = getApCpeDisassocPolicyCfgFromRow(row);
            
            switch(column){
            case 0:                 
                value = disassocPolicyCfg.getPolicyName();
                break;                
            case 1: 
            	value = ApPolicyConfigPanel.getDisplayFromScope(disassocPolicyCfg.getPolicyScope());
                break;
            case 2: 
        		  value = ShowActionDefinitionDialog.getDisplayFromAction(disassocPolicyCfg.getPolicyAction());
              break;
            case 3:
              value = RenratorUtil.getEnabledString(disassocPolicyCfg.isAlarmEnable());
              break;
            case 4:
              // The boolean result is boxed, which matches the Boolean class declared for this
              // column.
              value = removeList.containsKey(disassocPolicyCfg.getPolicyName());
              break;
                            
            default:
                value = "Unknwon";
                break;
            }                        

        } catch (Exception e) {          
        	NmsCpeLogManager.info(ERROR_PRINT + "Got invalid value col = " + column);
        }

        return value;
	}
	
	public ApCpeDisassocPolicyConfig getApCpeDisassocPolicyCfgFromRow(int row) {
		return (ApCpeDisassocPolicyConfig) policyList.get(row);
	}
	
	public HashMap<String, ApCpeDisassocPolicyConfig> getRemoveList() {
		return removeList;
	}
	
	/**
	 * A replaced map takes effect at the next cell read, because getValueAt and setValueAt both go
	 * through this field.
	 */
	public void setRemoveList(HashMap<String, ApCpeDisassocPolicyConfig> removeList) {
		this.removeList = removeList;
	}
}
