/*
 * Supplies a Swing table of access-point fault log entries for one mesh, read from a remote fault
 * collection. Each getRowCount call rebuilds apFaultStructArry, optionally filtered by the shared
 * FilterCollection, and keeps only the newest numVisible entries. getValueAt then reads cells from
 * that list, so its rows reflect the most recent getRowCount call. Requesting the first cell while
 * a parent panel is attached starts a one-shot 15-second timer that refreshes the panel's filter
 * value combo.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApFaultLogPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;

public class ApFaultLogTableModel extends RenratorTableModel {

	/**
	 * Stays false while a filter-refresh timer is pending, so startTimer schedules at most one
	 * task at a time.
	 */
	private boolean refreshFilterFlag = true;

	private Timer filterTimer;

	public ApFaultLogTableModel() {

	}

	private static final String[] columns = { Utils.getBundleString("Severity"),
	        Utils.getBundleString("Time"), Utils.getBundleString("Serial_Number"),
	        ApGuiUtils.getBundleString("HotPoint_Name"), Utils.getBundleString("Fault_Type"),
	        Utils.getBundleString("Details") };


	private static final String[] columnTooltips = { Utils.getBundleString("Fault_severity"),
	        Utils.getBundleString("Time_of_fault_event"),
	        Utils.getBundleString("Serial_Number_of_the_node"),
	        ApGuiUtils.getBundleString("HotPoint_Name"), Utils.getBundleString("Fault_Type"),
	        Utils.getBundleString("Fault_description") };

	/**
	 * Pixel widths in the same order as columns.
	 */
	private static final int[] columnWidths = { 50, 100, 100, 170, 100, 400 };

	/**
	 * The first column is ImageIcon so the table renders the severity icon rather than text.
	 */
	private static final Class[] types = { ImageIcon.class, String.class, String.class,
	        String.class, String.class, String.class };

	private ApFaultLogCollection faults;

	private ApNodeCollection apNodeCollection;

	/**
	 * Upper bound on rows shown; when a filter is active it caps the matching entries, not the
	 * scanned ones.
	 */
	private int numVisible = 1000;

	/**
	 * Rebuilt from scratch by every getRowCount call; getValueAt indexes it by row.
	 */
	private ArrayList<ApFaultStruct> apFaultStructArry = new ArrayList<ApFaultStruct>();

	/**
	 * Window bounds into the fault collection; offset is the first collection index copied into
	 * apFaultStructArry.
	 */
	private long faultsLatestIndex, faultsStartIndex, offset;

	private FtImageIcon criticalIcon = null;
	private FtImageIcon majorIcon = null;
	private FtImageIcon minorIcon = null;
	private FtImageIcon infoIcon = null;

	/**
	 * A value of -1 makes getValueAt skip the AP node lookup.
	 */
	private int currentMeshId;

	private ApFaultLogPanel parentPanel = null;

	public ApFaultLogTableModel(int meshId) {
		this(meshId, 1000);
	}

	/**
	 * If either remote lookup throws, the error is only logged and faults may stay null, in which
	 * case getRowCount reports zero rows.
	 */
	public ApFaultLogTableModel(int meshId, int numVisible) {
		this.currentMeshId = meshId;
		criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(0x41));
		majorIcon = new FtImageIcon(ImageCollectionManager.getImage(0x42));
		minorIcon = new FtImageIcon(ImageCollectionManager.getImage(0x43));
		infoIcon = new FtImageIcon(ImageCollectionManager.getImage(0x44));
		try {
			faults = ApFaultLogCollection.getRemoteInstance(meshId);
			apNodeCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
		} catch (Exception e) {
			Debug.error(e);
		}
		this.numVisible = numVisible;
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * The AP serial comes from the struct's string, or else from its attached StandaloneApInfo or
	 * NodeApInfo; any exception while building a cell falls through to the per-column defaults in
	 * the catch block.
	 */
	public Object getValueAt(int row, int column) {
		Object value = null;
		ApFaultStruct apFaultStruct = null;
		try {
			apFaultStruct = apFaultStructArry.get(row);

			String apSerialStr = apFaultStruct.getSerialNoStr();
			if (apSerialStr == null || apSerialStr.equals("")) {
				Object obj = apFaultStruct.getValue();
				if (obj != null) {
					if (obj instanceof StandaloneApInfo) {
						StandaloneApInfo sapInfo = (StandaloneApInfo) obj;
						apSerialStr = sapInfo.getApSerialNo();
					} else if (obj instanceof NodeApInfo) {
						NodeApInfo nai = (NodeApInfo) obj;
						apSerialStr = nai.getApSerialNo();
					}

				}
			}

			int apSerialInt = apFaultStruct.getSerialNo();
			try {
				// An integer serial of 0 or -1 is replaced by the integer form of the IP derived
				// from the serial string, which is then the key for the node lookup; a failed
				// conversion is logged and the original value kept.
				if (apSerialInt == 0 || apSerialInt == -1) {
					apSerialInt = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialStr));
				}
			} catch (Exception e) {
				Debug.error(e);
			}

			ApNode apNode = null;
			if (currentMeshId != -1) {
				apNode = ApNodeCollection.getRemoteInstance(currentMeshId).getApNode(apSerialInt);
			}

			switch (column) {
			case 0:
				// Severity icon
				switch (apFaultStruct.getSeverity()) {
				// Severity 1, 2 and 3 map to critical, major and minor; every other value,
				// including 0, shows the info icon.
				case 1:
					value = criticalIcon;
					break;
				case 2:
					value = majorIcon;
					break;
				case 3:
					value = minorIcon;
					break;
				default:
					value = infoIcon;
					break;
				}
				
				break;
			case 1:
				// Date
				Date time = new Date(apFaultStruct.getDate());
				// A new formatter is built per cell: medium date, long time, the application's
				// current locale and the JVM default time zone.
				DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,
				        RenratorUtil.currentLocale);
				formatter.setTimeZone(TimeZone.getDefault());
				value = formatter.format(time);
				break;

			case 2:
				// Serial number
				if (apSerialStr != null) {
					value = apSerialStr;
				} else if (apNode != null) {
					value = apNode.getApSysConfig().getApMc().getSerialNo();
				} else
					value = apSerialInt;
				break;
			case 3:
				// HotPoint Name
				if (apNode != null) {
					value = apNode.toString();
				} else
					value = "HOTPOINT - " + apSerialStr;
				break;
			case 4:

				// Fault Type Name
				value = ApFaultStruct.fieldNames[apFaultStruct.getTypeOfFault()];
				break;
			case 5:
				// Details
				int fault = apFaultStruct.getTypeOfFault();
				value = apFaultStruct.getDescription(fault);
				break;
			default:
				return "Unknown value";
			}
		} catch (Exception e) {
			Debug.print("Got invalid value " + apFaultStruct + " col = " + column);
			switch (column) {
			case 0:
				value = criticalIcon;
				 
				break;
			case 1:
				// Date
				value = new Date();
				break;
			default:
				value = "Unknown";
				break;
			}
		}

		// The first cell of the first row is what triggers the delayed filter-combo refresh, and
		// only when a panel has been attached.
		if (row == 0 && column == 0 && getParentPanel() != null) {
			startTimer();
		}

		return value;
	}

	/**
	 * The task runs on the java.util.Timer thread, not the Swing event thread; the flag is reset
	 * only if a parent panel exists when the task runs, otherwise later calls schedule nothing.
	 */
	public void startTimer() {
		if (refreshFilterFlag) {
			refreshFilterFlag = false;
			filterTimer = new Timer();
			filterTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (getParentPanel() != null) {
						getParentPanel().updateFilterValueCombo();
						refreshFilterFlag = true;
					}
				}
			}, 15000);
		}
	}

	public void setNumVisible(int size) {
		this.numVisible = size;
	}

	public int getNumVisible() {
		return numVisible;
	}

	/**
	 * Recomputes the visible rows on each call, so the table shows new faults whenever it asks for
	 * its size.
	 */
	public int getRowCount() {
		if (faults == null) {
			apFaultStructArry.clear();
			return 0;
		}
		faultsLatestIndex = faults.getMaxIndex();
		faultsStartIndex = faults.getNewStartIndex();
		HashMap<String, ApFaultStruct> tempFaultLogCollection = new HashMap<String, ApFaultStruct>();

		// Example: max index 1500, start 200, numVisible 1000 gives offset 500 and rows 500 to
		// 1499; with max index 800 the offset is max(-200, 200) = 200, giving 600 rows.
		offset = Math.max(faultsLatestIndex - numVisible, faultsStartIndex);
		apFaultStructArry.clear();

		long i;
		int count = 0;
		int startIndex = 0;
		FilterCollection filterCollection = FilterCollection.getInstance();
		// With any filter present, the scan covers faults.size() entries starting at
		// faultsStartIndex instead of the offset window.
		if (filterCollection.size() > 0) {

			for (i = 0; i < faults.size(); i++) {
				ApFaultStruct apFaultStruct = faults.get(i + faultsStartIndex);
				if (apFaultStruct != null) {
					boolean isDateFilter = false, isNameFilter = false, dateFilterSuccess = false, nameFilterSuccess = false;
					String apSerialStr = apFaultStruct.getSerialNoStr();
					if (apSerialStr == null || apSerialStr.equals("")) {
						Object obj = apFaultStruct.getValue();
						if (obj != null) {
							if (obj instanceof StandaloneApInfo) {
								StandaloneApInfo sapInfo = (StandaloneApInfo) obj;
								apSerialStr = sapInfo.getApSerialNo();
							} else if (obj instanceof NodeApInfo) {
								NodeApInfo nai = (NodeApInfo) obj;
								apSerialStr = nai.getApSerialNo();
							}

						}
					}

					int apSerialInt = apFaultStruct.getSerialNo();
					try {
						if (apSerialInt == 0 || apSerialInt == -1) {
							apSerialInt = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialStr));
						}
					} catch (Exception e) {
						Debug.error(e);
					}

					// Same serial resolution as in getValueAt, so a filter matches what the Serial
					// and HotPoint columns display.
					ApNode apNode = (apNodeCollection != null) ? apNodeCollection.getApNode(apSerialInt) : null;

					// A name filter matches the node's display name, or the raw serial string when
					// no node is known; one matching filter of this type is enough.
					for (FaultLogFilter filter : filterCollection.values()) {
						if (ApFaultLogPanel.SERIAL_NUMBER_FILTER.equals(filter.getFilterType())) {
							isNameFilter = true;
							if ((apNode != null && apNode.toString().equals("" + filter.getFilterValue()))
							        || (apNode == null && ("" + filter.getFilterValue()).equals(apSerialStr))) {
								nameFilterSuccess = true;
							}
						}
					}
					// Dates compare as dd-MMM-yyyy text in the default locale and time zone, so
					// the filter value must use that form.
					for (FaultLogFilter filter : filterCollection.values()) {
						if ("Date".equals(filter.getFilterType())) {
							isDateFilter = true;
							Date time = new Date(apFaultStruct.getDate());
							SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
							String date = formatter.format(time);
							if (date.equals("" + filter.getFilterValue())) {
								dateFilterSuccess = true;
							}
						}
					}
					// Each filter type that is present must match; if filters exist but none is a
					// serial or date filter, nothing is added and the table is empty.
					boolean add = false;
					if (!isNameFilter && isDateFilter && dateFilterSuccess) {
						add = true;
					} else if (!isDateFilter && isNameFilter && nameFilterSuccess) {
						add = true;
					} else if (isNameFilter && isDateFilter && dateFilterSuccess && nameFilterSuccess) {
						add = true;
					}

					if (add) {
						// Keys are "0", "1", … in scan order, so matches can be fetched later by
						// position.
						tempFaultLogCollection.put("" + count, apFaultStruct);
						count++;
					}
				}
			}

			if (!tempFaultLogCollection.isEmpty()) {

				// Keeps the newest matches: 1200 matches with numVisible 1000 gives offset 200 and
				// rows 200 to 1199; with 300 matches the offset is 0.
				offset = Math.max(count - numVisible, startIndex);

				offset = Math.max(count - numVisible, startIndex);
				for (i = 0; i < ((Math.min(count - offset, numVisible))); i++) {
					ApFaultStruct nfc = tempFaultLogCollection.get("" + (offset + i));
					apFaultStructArry.add(nfc);
				}
			}

		} else {
			// Copies min(maxIndex - offset, numVisible) consecutive entries from the collection,
			// starting at offset.
			for (i = 0; i < ((Math.min(faultsLatestIndex - offset, numVisible))); i++) {
				ApFaultStruct nfc = faults.get(offset + i);
				apFaultStructArry.add(nfc);
			}
		}
		// Never more rows than numVisible, whichever path filled the list.
		return Math.min(apFaultStructArry.size(), numVisible);

	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				int meshId = 0;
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

	public int[] getColumnsWidths() {
		return columnWidths;
	}

	public ApFaultLogCollection getFaults() {
		return faults;
	}

	public ApFaultLogPanel getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(ApFaultLogPanel parentPanel) {
		this.parentPanel = parentPanel;
	}

}
