/*
 * Presents a list of FtAlarmInfo records as a ten-column Swing table of unhandled alarms. The
 * constructor fetches a fault severity collection over RMI once, and getValueAt uses it to turn
 * severity numbers into names; fault codes are translated through a lookup map chosen by alarm
 * type. Rows come from the list handed to updateTable. Only the Alarm State and Clear columns are
 * editable, and edits are written straight into the FtAlarmInfo objects. A main method shows an
 * empty table in a dialog.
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
import java.util.TimeZone;

import javax.swing.JFrame;

public class AlarmUnhandledTableModel extends RenratorTableModel{

	/**
	 * Backing row list, where row index i is element i; updateTable replaces it wholesale and
	 * getFtAlarmInfoArray returns this same list, so holders of it see edits made through
	 * setValueAt.
	 */
	ArrayList<FtAlarmInfo>	alarmInfoArray = new ArrayList<FtAlarmInfo>();

	/**
	 * Localized header names; their count of ten sets getColumnCount and fixes the column indices
	 * used in getValueAt, setValueAt and isCellEditable.
	 */
	private static final String[] columns =
		{
			Utils.getBundleString("Time"),
			Utils.getBundleString("Alarm_Name"),
			Utils.getBundleString("Severity_Type"),
			Utils.getBundleString("Alarm_Type"),
			Utils.getBundleString("Alarm_Identifier"),
			Utils.getBundleString("Fault"),
			Utils.getBundleString("Source_IP_Address/Serial_Number"),
			Utils.getBundleString("Description"),
			Utils.getBundleString("Alarm_State"),
			Utils.getBundleString("Clear"),
		};

	private static final String[] columnTooltips =
		{
			Utils.getBundleString("Time_of_fault_event"),
			Utils.getBundleString("Alarm_Name"),
			Utils.getBundleString("Severity_Type"),
			Utils.getBundleString("Alarm_Type"),
			Utils.getBundleString("Alarm_Identifier"),
			Utils.getBundleString("Fault"),
			Utils.getBundleString("Source_IP_Address/Serial_Number"),
			Utils.getBundleString("Description"),
			Utils.getBundleString("Alarm_State"),
			Utils.getBundleString("Clear")
		};

	/**
	 * Preferred widths, index-aligned with columns; the first (time) column gets 100 and every
	 * other column gets 50.
	 */
	private static final int[] columnWidths = {100, 50, 50, 50, 50, 50, 50, 50, 50, 50};
	/**
	 * Column classes reported to JTable; the final Boolean entry makes the Clear column render as
	 * a check box.
	 */
	private static final Class[] types = {String.class, String.class, String.class, String.class,
			String.class, String.class, Integer.class, String.class, String.class,  Boolean.class
			};

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 8 is Alarm State and column 9 is Clear.
		if (columnIndex == 8 || columnIndex == 9) {
			return true;
		}
		return false;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return types [columnIndex];
	}
	/**
	 * Stays null if the remote fetch fails, in which case getSeverityStringForInt returns "" and
	 * the severity column falls back to the raw number.
	 */
	private FaultSeverityCollection fsc = null;
	public AlarmUnhandledTableModel() {
		try {
			// The lookup is keyed by this client's id; any failure is logged and swallowed, so the
			// constructor does not throw from here.
			INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
			fsc = remoteObject.getFaultsSeverityCollection(RenratorUtil.getClientId());

		}
		catch (Exception ex) {
			Debug.error(ex);
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// The null check guards against null elements in the list, not against an out-of-range
		// index.
		FtAlarmInfo fai = alarmInfoArray.get(rowIndex);
		if(fai == null)
			return;
		
		if (columnIndex == 8) {
			// Alarm State edits arrive as the display string and are converted back to the integer
			// state; a null value stores null.
			fai.setState(value != null ? AlarmCollectionPanel.getIntForAlarmStateString(value.toString()) : null);
		}
		if (columnIndex == 9) {
			fai.setClearStatus((Boolean) value);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An empty list yields null for every cell.
		if(alarmInfoArray == null || alarmInfoArray.size() < 1)
			return null;
		
		Object value = "";
		FtAlarmInfo fai = alarmInfoArray.get(rowIndex);
		switch (columnIndex) {

			case 0 :
				// Formats the creation timestamp with a medium date and long time style in the
				// client locale and the JVM default time zone; a new formatter is built on each
				// call for this column.
				DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
				formatter.setTimeZone(TimeZone.getDefault());
				value = formatter.format(fai.getCreateTS());
				break;

			case 1 :
				value = fai.getFaultName();
				break;

			case 2 :
				{
					// For example, a fault type of 3 with no matching category gives "", so the
					// cell shows the number 3 instead.
					String sString = getSeverityStringForInt(fai.getFaultType());
					if (sString != null && sString.trim().length() > 0) {
						value = sString;
						break;
					}
					else {
						value = fai.getFaultType();
					}
					break;
				}
			case 3 :
				value = AlarmEventMappingPanel.getDisplayFromAlarmType(fai.getClassType());
				break;

			case 4 :
				// An identifier of "0" is replaced by a label chosen for the alarm's class type
				// rather than shown as a bare zero.
				if (fai.getClassIdentifier().equals("0")) {
					value = AlarmTriggerPanel.getZeroClassIdentifierString(fai.getClassType());
				}
				else {
					value = "" + fai.getClassIdentifier();
				}
				break;
			case 5 :
				value = getFaultStringForInt(fai.getClassType(), fai.getFault());
				break;

			case 6 :
				// A source address of 0 means none is set and shows "N/A"; any other value is
				// formatted from its int form as an IP address string.
				if (fai.getSrcIp() != 0) {
					value = RenratorIpAddress.getIpAddressString(fai.getSrcIp());
				}
				else {
					value = "N/A";
				}
				break;

			case 7 :
				value = fai.getFaultInfo();
				break;

			case 8 :
				// Inverse of the string-to-state conversion done in setValueAt for this column.
				value = AlarmCollectionPanel.getStringForAlarmState(fai.getState());
				break;

			case 9 :
				value = fai.isClearStatus();
				break;

			default :
				break;
		}
		return value;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to it appear
	 * in the table.
	 */
	public void updateTable( ArrayList<FtAlarmInfo> alarmInfoArray){
		this.alarmInfoArray= alarmInfoArray;
	}
	public int[] getColumnWidths() {
		return columnWidths;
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
	public int getRowCount() {
		return alarmInfoArray.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	public ArrayList<FtAlarmInfo> getFtAlarmInfoArray() {
		return alarmInfoArray;
	}

	/**
	 * Scans the fault categories linearly and returns the string of the first one whose type
	 * equals severityType; returns "" when none matches or when fsc is null.
	 */
	public String getSeverityStringForInt(int severityType) {
		String s = "";
		if (fsc == null)
			return s;
		Iterator iterator = (fsc.getFaultCategory().values()).iterator();
		while (iterator.hasNext()) {
			FaultSeverityInfo fsi = (FaultSeverityInfo) iterator.next();
			int severity = fsi.getCategoryType();
			if (severityType == severity) {
				s = fsi.getCategoryStr();
				break;
			}
		}
		return s;
	}

	/**
	 * Types 1 and 6 both use the NmsFaultOrConfigChange map, 5 uses the CIS map and 2 uses the AP
	 * map; any other type, or a fault code missing from the chosen map, returns "". For example,
	 * type 5 with fault 7 returns the CIS map's entry for key 7.
	 */
	public String getFaultStringForInt(int alarmType, int fault) {
		String s = "";
		Integer alarmInt;

		if (alarmType == 1) {
			HashMap<Integer, String> alarmFaults = NmsFaultOrConfigChange.getAlarmFaults();
			Iterator iterator = alarmFaults.keySet().iterator();

			while (iterator.hasNext()) {
				alarmInt = (Integer) iterator.next();
				if (fault == alarmInt.intValue()) {
					s = alarmFaults.get(alarmInt);
					break;
				}
			}
		}
		else if (alarmType == 6) {
			HashMap<Integer, String> alarmFaults = NmsFaultOrConfigChange.getAlarmFaults();
			Iterator iterator = alarmFaults.keySet().iterator();

			while (iterator.hasNext()) {
				alarmInt = (Integer) iterator.next();
				if (fault == alarmInt.intValue()) {
					s = alarmFaults.get(alarmInt);
					break;
				}
			}
		}
		else if (alarmType == 5) {
			HashMap<Integer, String> alarmFaults = CisFaultOrConfigChange.getCisAlarmFaults();
			Iterator iterator = alarmFaults.keySet().iterator();
			while (iterator.hasNext()) {
				alarmInt = (Integer) iterator.next();
				if (fault == alarmInt.intValue()) {
					s = alarmFaults.get(alarmInt);
					break;
				}
			}
		}
		else if (alarmType == 2) {
			HashMap<Integer, String> alarmFaults = ApFaultOrConfigChange.getAlarmFaults();
			Iterator iterator = alarmFaults.keySet().iterator();
			while (iterator.hasNext()) {
				alarmInt = (Integer) iterator.next();
				if (fault == alarmInt.intValue()) {
					s = alarmFaults.get(alarmInt);
					break;
				}
			}
		}

		return s;
	}

	// for testing purpose only
	public static void main(String[] args) {

		// The panel and dialog are built on the event dispatch thread, and column widths and
		// tooltips are applied after setVisible returns.
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new AlarmUnhandledTableModel()); // for testing
																										// purpose
				StatusDialog dlg = new StatusDialog(new JFrame(), true, "Alarm Unhandled Table", panel);

				dlg.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});

	}

}
