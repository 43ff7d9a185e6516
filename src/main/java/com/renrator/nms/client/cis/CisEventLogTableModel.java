/*
 * Read-only table model behind the event log panel. It holds the current page of FmcEventLogData
 * rows and shows each one as six text columns: level, timestamp, event type, source type, source
 * and message. updateTable replaces the rows wholesale, and the caller fires the change event.
 * getValueAt maps each field to display text; if anything throws while a row is read, it logs the
 * error and returns a placeholder for that column. Column titles, tooltips, widths and types come
 * from parallel static arrays of six entries each.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.client.view.panels.ControllerFaultLogPanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.tlv.data.FmcEventLogData;
import com.renrator.nms.tlv.data.FmcEventLogStatus;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CisEventLogTableModel extends RenratorTableModel {

	private static final String columns[] = { com.renrator.nms.client.util.Utils.getBundleString("Event_Log_Level"), com.renrator.nms.client.util.Utils.getBundleString("Date"),
			com.renrator.nms.client.util.Utils.getBundleString("Event_type"), com.renrator.nms.client.util.Utils.getBundleString("Event_Source_type"), com.renrator.nms.client.util.Utils.getBundleString("Event_Source"),
			com.renrator.nms.client.util.Utils.getBundleString("Event_log_message") };

	private static final String columnTooltips[] = { com.renrator.nms.client.util.Utils.getBundleString("Event_Log_Level"), com.renrator.nms.client.util.Utils.getBundleString("Date"),
			com.renrator.nms.client.util.Utils.getBundleString("Event_type"), com.renrator.nms.client.util.Utils.getBundleString("Event_Source_type"),
			com.renrator.nms.client.util.Utils.getBundleString("Event_Source"), com.renrator.nms.client.util.Utils.getBundleString("Event_log_message") };

	/**
	 * Widths follow the order of columns; each of these parallel arrays has to keep the same
	 * length as columns.
	 */
	private static final int columnWidths[] = { 120, 150, 120, 130, 120, 200 };

	private static final Class<?> types[] = { String.class, String.class, String.class, String.class, String.class, String.class };

	/**
	 * Rows of the current page in display order; table row i is element i.
	 */
	private ArrayList<FmcEventLogData> eventDataArry = new ArrayList<FmcEventLogData>();
	private long faultsLatestIndex;
	private long faultsStartIndex;
	private long offset;

	private FtImageIcon criticalIcon = null;
	private FtImageIcon majorIcon = null;
	private FtImageIcon minorIcon = null;
	private FtImageIcon infoIcon = null;

	/**
	 * Id passed to getRemoteCisNodeCollection on every cell read.
	 */
	private int currentCisId;

	private ControllerFaultLogPanel parentPanel = null;

	public CisEventLogTableModel(int ctrlId) {
		String fn = "[GUI] ControllerFaultLogTableModel :: ControllerFaultLogTableModel";

		currentCisId = ctrlId;
		criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
		majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
		minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
		infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));
	}

	/**
	 * Clears the list, then copies in every element of data. data must not be null, since addAll
	 * throws NullPointerException on null. No table event is fired here.
	 */
	public void updateTable(List<FmcEventLogData> data) {
		eventDataArry.clear();
		eventDataArry.addAll(data);
	}

	/**
	 * Every column reports String; columnIndex must be 0 to 5.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public Object getValueAt(int row, int column) {
		Object value = null;
		FmcEventLogData data = null;
		try {

			data = eventDataArry.get(row);

			int uniqId = data.getCisId();
			// The result of the node lookup is discarded, but any exception it throws sends the
			// cell to the catch branch.
			FtRemoteInstance.getRemoteCisNodeCollection(currentCisId).getCisNode(uniqId);

			switch (column) {
			case 0:

				// Maps the numeric level to a name: 0 to 7 give EMERGENCY through DEBUG, e.g. 4
				// gives WARNING; any other value gives UNKNOWN.
				int level = data.getLogLevel();
				switch (level) {
				case 0:
					value = "EMERGENCY";
					break;
				case 1:
					value = "ALERT";
					break;
				case 2:
					value = "CRITICAL";
					break;
				case 3:
					value = "ERROR";
					break;
				case 4:
					value = "WARNING";
					break;
				case 5:
					value = "NOTICE";
					break;
				case 6:
					value = "INFO";
					break;
				case 7:
					value = "DEBUG";
					break;
				default:
					value = "UNKNOWN";
				}
				break;

			case 1:

				// Uses the shared date format from RenratorTableSorter, so dates look the same as
				// in other sorted tables.
				value = RenratorTableSorter.getTableDateFormat().format(data.getEventTimestamp());
				break;

			case 2:
				value = FmcEventLogStatus.getEventTypeString(data.getEventType());
				break;

			case 3:
				value = FmcEventLogStatus.getSourceTypeString(data.getSrcType());
				break;

			case 4:
				value = data.getEventSource();
				break;

			case 5:
				value = data.getEventLogMsg();
				break;
			// Reached only for a column index outside 0 to 5.
			default:
				return "Unknown value";
			}
		}
		catch (Exception e) {
			// Fallback for any exception, including a row index past the end of the list: column 0
			// gets criticalIcon, column 1 the current time, and every other column the text
			// Unknown.
			Debug.print("Got invalid value " + data + " col = " + column);

			switch (column) {
			case 0:
				value = criticalIcon;
				break;
			case 1:
				value = new Date();
				break;
			default:
				value = "Unknown";
				break;

			}
		}

		return value;
	}

	public int getRowCount() {
		return eventDataArry.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});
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

}
