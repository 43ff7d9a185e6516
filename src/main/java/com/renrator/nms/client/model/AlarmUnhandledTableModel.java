/*
 * Shows unhandled alarms from a list of FtAlarmInfo records in a nine-column table. Its formatting
 * matches the handled-alarm model, except for a single time column. Every column is read-only
 * except the alarm state. An edit there is converted back to a number and stored on the record
 * itself, and getFtAlarmInfoArray hands the changed list back to the caller. The constructor loads
 * the severity collection over RMI once. updateTable replaces the row list by reference.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.alarm.gui.AlarmEventMappingPanel;
import com.renrator.nms.alarm.gui.AlarmTriggerPanel;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.AlarmCollectionPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JFrame;

public class AlarmUnhandledTableModel extends RenratorTableModel {
	
	/**
	 * Starts empty, so the table shows no rows until updateTable supplies a list.
	 */
	ArrayList<FtAlarmInfo> alarmInfoArray = new ArrayList<FtAlarmInfo>();
	
	private static final String[] columns = { 
		Utils.getBundleString("Time"), // 0
		Utils.getBundleString("Alarm_Name"), // 1
		Utils.getBundleString("Severity_Type"), // 2
		Utils.getBundleString("Alarm_Type"), // 3
		Utils.getBundleString("Alarm_Identifier"), // 4
		Utils.getBundleString("Fault"), // 5
		Utils.getBundleString("Source_IP_Address/Serial_Number"), // 6
		Utils.getBundleString("Description"), // 7
		Utils.getBundleString("Alarm_State") // 8
		};
	
	private static final String[] columnTooltips = { 
		Utils.getBundleString("Time_of_fault_event"), 
		Utils.getBundleString("Alarm_Name"),
		Utils.getBundleString("Severity_Type"),
		Utils.getBundleString("Alarm_Type"),
		Utils.getBundleString("Alarm_Identifier"), 
		Utils.getBundleString("Fault"), 
		Utils.getBundleString("Source_IP_Address/Serial_Number"), 
		Utils.getBundleString("Description"), 
		Utils.getBundleString("Alarm_State")  
		};
	
	private static final int[] columnWidths = { 
		100, // Raised Time
		50, // Alarm Name
		50, // Severity Type
		50, // Alarm Type
		50, // Alarm Identifier
		40, // Fault
		60, // Source Ip
		60, // Description
		30  // Alarm state
	};
	
	/**
	 * Index order must match the columns array and the cases in getValueAt.
	 */
	private static final Class[] types = new Class[] { 
		String.class, // 0
		String.class, // 1
		String.class, // 2
		String.class, // 3
		String.class, // 4
		String.class, // 5
		Integer.class, // 6
		String.class, // 7
		String.class // 8
		};
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 8 is the alarm state, the only column the user may change.
		if (columnIndex == 8)
			return true;
		else
		return false;
    }
    
    public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
    }
    
    /**
     * Null when the remote fetch fails; severity text then falls back to the raw number.
     */
    private FaultSeverityCollection fsc = null;
	
    public AlarmUnhandledTableModel() {
    	try {
    		INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
            // Any exception from the lookup or the call is logged, and construction still
            // completes.
            fsc = remoteObject.getFaultsSeverityCollection(RenratorUtil.getClientId());	
        } catch (Exception ex) {
        	Debug.error(ex);
        }
    }
	
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// get throws for an index outside the list, so the null check only guards against null
		// entries stored in the list.
		FtAlarmInfo fai = alarmInfoArray.get(rowIndex);
		if (fai == null)
			return;
		if (columnIndex == 8)
		{
			// A null value passes null to setState; otherwise the shown state string is mapped
			// back to its number. The change is made on the record object, so it is visible
			// through getFtAlarmInfoArray, and no table event is fired.
			fai.setState((value!=null)? AlarmCollectionPanel.getIntForAlarmStateString(value.toString()):null);
		}
	}
    
    public Object getValueAt(int rowIndex, int columnIndex) {
    	// With no rows loaded, every cell reads as null.
    	if(alarmInfoArray == null || alarmInfoArray.size() < 1)
    		return null;
    	
        Object value = "";
        FtAlarmInfo fai = alarmInfoArray.get(rowIndex);
        switch(columnIndex) {
        	case 0 : // Time
        		// A formatter is created per call with a medium date, a long time, the current
        		// client locale and the default time zone.
        		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
        		formatter.setTimeZone(TimeZone.getDefault());
        		value = formatter.format(fai.getCreateTS());
        		break;
        	case 1 : // Alarm Name
        		value = fai.getFaultName();
        		break;
        	case 2 : // Severity Type
        		// Example: an unmatched severity type 4 yields an empty string, so the cell shows
        		// the Integer 4 itself.
        		String sString = getSeverityStringForInt(fai.getFaultType());
        		if(sString != null && sString.trim().length() > 0)
        			value = sString;
        		else
        			value = fai.getFaultType();
        		break;
        	case 3 : // Alarm Type
        		value = AlarmEventMappingPanel.getDisplayFromAlarmType(fai.getClassType());
        		break;
        	case 4 : // Alarm identifier
        		// The identifier "0" is swapped for a class-type-specific string; any other value
        		// is shown after string concatenation.
        		if(fai.getClassIdentifier().equals("0")){
        			value = AlarmTriggerPanel.getZeroClassIdentifierString(fai.getClassType());
        		}else{
        			value = ""+fai.getClassIdentifier();
        		}
        		break;
        	case 5 : // Fault
        		value = getFaultStringForInt(fai.getClassType(),fai.getFault());
        		break;
        	case 6 : // Source Ip
        		// An address of 0 is shown as N/A.
        		if(fai.getSrcIp() != 0)
        			value = RenratorIpAddress.getIpAddressString(fai.getSrcIp());
        		else
        			value = "N/A";
        		break;
        	case 7 : // Description
        		value = fai.getFaultInfo();
        		break;
        	case 8 : // Alarm state
        		// The displayed state string is what setValueAt converts back when the cell is
        		// edited.
        		value = AlarmCollectionPanel.getStringForAlarmState(fai.getState());
        		break;
        }
        return value;
    }
    
	public void updateTable(ArrayList<FtAlarmInfo> alarmInfoArray) {
		// Replaces the list by reference; later changes to it by the caller show up in the table.
		this.alarmInfoArray = alarmInfoArray;
	}

	public int[] getColumnWidths() {
		return columnWidths;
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
    	return alarmInfoArray.size();
    }
    
    public int getColumnCount() {
    	return columns.length;
    }
    
    public String getColumnName(int column) {
        return columns[column];
    }
    
    public ArrayList<FtAlarmInfo> getFtAlarmInfoArray(){
    	// Returns the live list, including any state edits made through setValueAt.
    	return alarmInfoArray;
    }
    
    /**
     * Returns the name of the first severity category whose type matches; returns an empty string
     * when none matches or no collection was loaded.
     */
    public String getSeverityStringForInt(int severityType){
		String s = "";
		if (fsc == null)
			return s;
		 for (FaultSeverityInfo fsi : fsc.getFaultCategory().values()) {
				int severity = fsi.getCategoryType();

				if(severityType == severity){
					s = fsi.getCategoryStr();
					break;
				}
		 }
	
		return s;
	}
	
    /**
     * Looks up the fault name for the given alarm class and fault code.
     */
    public String getFaultStringForInt(int alarmType, int fault) {
    	// Types 1 and 6 look in the same map, 5 in the CIS map and 2 in the AP map; any other type
    	// returns an empty string.
    	String s = "";
    	if(alarmType == 1){
    		HashMap<Integer, String> alarmFaults = NmsFaultOrConfigChange.getAlarmFaults();
        	Set<Integer> setOfValues = alarmFaults.keySet();
    		Iterator<Integer> iterator = setOfValues.iterator();
    		while (iterator.hasNext()) {
    			Integer alarmInt = iterator.next();
    			// The Integer key is unboxed for the comparison, so the match is numeric.
    			if(fault == alarmInt){
    				s = alarmFaults.get(alarmInt);
    				break;
    			}
    		}	
    	}else if(alarmType == 6){
    		HashMap<Integer, String> alarmFaults = NmsFaultOrConfigChange.getAlarmFaults();
        	Set<Integer> setOfValues = alarmFaults.keySet();
    		Iterator<Integer> iterator = setOfValues.iterator();
    		while (iterator.hasNext()) {
    			Integer alarmInt = iterator.next();
    			if(fault == alarmInt){
    				s = alarmFaults.get(alarmInt);
    				break;
    			}
    		}	
    	}
    	else if(alarmType == 5){
    		HashMap<Integer, String> alarmFaults = CisFaultOrConfigChange.getCisAlarmFaults();
        	Set<Integer> setOfValues = alarmFaults.keySet();
    		Iterator<Integer> iterator = setOfValues.iterator();
    		while (iterator.hasNext()) {
    			Integer alarmInt = iterator.next();
    			if(fault == alarmInt){
    				s = alarmFaults.get(alarmInt);
    				break;
    			}
    		}	
    	}		else if(alarmType == 2){
    		HashMap<Integer, String> alarmFaults = ApFaultOrConfigChange.getAlarmFaults();
        	Set<Integer> setOfValues = alarmFaults.keySet();
    		Iterator<Integer> iterator = setOfValues.iterator();
    		while (iterator.hasNext()) {
    			Integer alarmInt = iterator.next();
    			if(fault == alarmInt){
    				s = alarmFaults.get(alarmInt);
    				break;
    			}
    		}	
    	}
    	return s;
    }

    /**
     * Builds the model and dialog on the Swing event thread; the table is empty because
     * updateTable is never called here.
     */
    public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel table = new RenratorJTablePanel(new AlarmUnhandledTableModel());
				new StatusDialog(new JFrame(), true, "Alarm Unhandled Table",table).setVisible(true);
				table.setColumnWidthAndTooltips();
			}
		});
	}

}
