/*
 * Backs a three-column table of scheduled jobs: the job name, the schedule time and a Remove tick
 * box. The tick state is not kept on the rows but in a list of job names: setValueAt adds or drops
 * a name, getValueAt checks whether the row's name is in the list, and getRemoveList maps the
 * names back to rows. updateTable swaps in a new row array but keeps the ticked names until
 * clearAllUpgradeFlag empties them. Because rows are matched by job name, rows that share a name
 * are ticked and unticked together.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;
import java.util.Date;

public class FtNmsSchedulerTableModel extends RenratorTableModel {

	/**
	 * Row array that every read indexes directly, so it must not be null; updateTable replaces it
	 * as a whole and the table rows are shown in this array's order.
	 */
	private JobVsTypeClass[] dataModel = null;
	private boolean selectable = true;
	
	/**
	 * Job names ticked in the Remove column, in the order they were ticked; setValueAt never adds
	 * a name twice.
	 */
	private ArrayList<String> stoppedList = new ArrayList<String>();

	private static final String[] columns = { Utils.getBundleString("Scheduler_Name"), Utils.getBundleString("Schedule_Time"), Utils.getBundleString("Remove") };
	private static final String[] columnTooltips = { Utils.getBundleString("Scheduler_Name"), Utils.getBundleString("Schedule_Time"), Utils.getBundleString("Remove") };
	/**
	 * Widths in pixels for the name, time and Remove columns, in that order.
	 */
	private static final int[] columnWidths = { 200, 90, 60 };
	
	/**
	 * Boolean for the third column lets a JTable draw and edit that column as a check box.
	 */
	private static final Class[] types = { String.class, String.class, Boolean.class };

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public void setUpgradeSelectable(boolean state) {
		selectable = state;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the Remove column can be edited, and only while selectable is true.
		if (columnIndex == 2 && selectable) {
			return true;
		} else
			return false;
	}

	public FtNmsSchedulerTableModel(JobVsTypeClass[] dataModel) {
		this.dataModel = dataModel;

	}

	public void updateTable(JobVsTypeClass[] dataModel) {
		this.dataModel = dataModel;
		fireTableDataChanged();
	}

	public JobVsTypeClass[] getDataModel() {
		return dataModel;
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (column == 2) {
			// Unboxing means a null value throws a NullPointerException here.
			boolean stopFlag = (Boolean) aValue;
			String nodeId = dataModel[row].getJobName();
			if (stopFlag) {
				// Skipping names already in the list keeps it free of duplicates, so the single
				// remove below fully unticks the name.
				if (!getStoppedList().contains(nodeId)) {
					getStoppedList().add(nodeId);
				}
			} else {
				getStoppedList().remove(nodeId);
			}
			fireTableCellUpdated(row, column);
		}
	}

	@Override
	public Object getValueAt(int row, int column) {

		switch (column) {
		case 0:
			return dataModel[row].getJobName();
		case 1:
			// The schedule time is passed to Date as milliseconds since the epoch.
			return new Date(dataModel[row].getScheduler().getScheduleTime());
		case 2:
			String name = dataModel[row].getJobName();
			boolean remove = getStoppedList().contains(name);
			return remove;
		default:
			return "Unknown Value";
		}
	}

	@Override
	public int getRowCount() {
		return dataModel.length;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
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

	/**
	 * Linear search that returns the first row with an equal job name, or -1 when no row matches.
	 */
	public int getRowNum(String jobName) {
		for (int i = 0; i < dataModel.length; i++) {
			if (dataModel[i].getJobName().equals(jobName)) {
				return i;
			}
		}
		return -1;
	}

	public void clearAllUpgradeFlag() {
		getStoppedList().clear();
		fireTableDataChanged();
	}

	public void setUpgradeFlag(String nodeId, boolean flag) {
		for (int i = 0; i < dataModel.length; i++) {

		}
	}

	public ArrayList<String> getStoppedList() {
		return stoppedList;
	}

	/**
	 * Names still in the list whose rows are no longer in dataModel add nothing, and a name shared
	 * by several rows adds every one of them.
	 */
	public JobVsTypeClass[] getRemoveList() {
		// The array holds each row whose name is ticked and follows tick order, not row order.
		ArrayList<JobVsTypeClass> data = new ArrayList<JobVsTypeClass>();
		for (String jobName : getStoppedList()) {
			for (int i = 0; i < dataModel.length; i++) {
				if (dataModel[i].getJobName().equals(jobName)) {
					data.add(dataModel[i]);
				}
			}
		}
		return data.toArray(new JobVsTypeClass[data.size()]);
	}

}
