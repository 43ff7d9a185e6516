/*
 * Lists, for a read-only Swing table, the access points whose coverage result in a power-coverage
 * configuration reports a non-zero status code. The constructor filters the result's entries once
 * into displayInfoArray and fetches the remote AP collection. getValueAt then resolves each row's
 * serial number to a node to show its name, and falls back to a label built from the serial number
 * when no node is found. The row set is fixed at construction and nothing here reloads it.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.tpc.PowerCoverageConfig;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApSphereInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class CgdErrorTableModel extends RenratorTableModel {

	/**
	 * column names.
	 */
	private static final String[] columns = {
			ApGuiUtils.getBundleString("AP_Name"),
			ApGuiUtils.getBundleString("Status_Code"),
			ApGuiUtils.getBundleString("Description") };

	/**
	 * column tooltips
	 */
	private static final String[] columnTooltips = {
			ApGuiUtils.getBundleString("AP_Name"),
			ApGuiUtils.getBundleString("Status_Code"),
			ApGuiUtils.getBundleString("Error_Description") };

	/**
	 * column widths.
	 */
	private static final int[] columnWidths = { 100, 30, 70 };

	/**
	 * column types.
	 */
	private static final Class[] types = { String.class, String.class,
			String.class };

	private ControllerNode ctrlNode;

	private PowerCoverageConfig cfg;

	private ApCGDResult apCgdResult;

	/**
	 * Holds the filtered rows and starts empty, so a constructor that fails before filtering
	 * leaves the table with zero rows.
	 */
	private ArrayList<ApSphereInfo> displayInfoArray = new ArrayList<ApSphereInfo>();

	/**
	 * Fetched once in the constructor and used on every cell read to map a serial number to a
	 * node; if it is null, every cell read falls into the catch and shows an empty string.
	 */
	private ApNodeCollection apNodeCollection;

	@Override
	public Class getColumnClass(int column1) {
		return types[column1];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int column1) {
		return false;
	}

	/**
	 * Constructor
	 * 
	 * @param ctrlNode
	 * @param config
	 */
	public CgdErrorTableModel(ControllerNode ctrlNode,
			PowerCoverageConfig config) {
		// set the controller node and config
		this.ctrlNode = ctrlNode;
		this.cfg = config;

		displayInfoArray.clear();
		
		try {
			// get apNodeColl
			apNodeCollection = RenratorNMS
					.getRemoteApCollection(0);

			// A null result leaves the table empty.
			apCgdResult = config.getApCGDResult();

			if (apCgdResult != null) {
				final ArrayList<ApSphereInfo> apSphereInfoAry = apCgdResult
						.getApSphereInfoList();

				// keep only the entries reporting an error
				for (int i = 0; i < apSphereInfoAry.size(); i++) {
					final ApSphereInfo info = apSphereInfoAry.get(i);
					// Only status code 0 is dropped: entries with codes 0, 3 and 0 give one row.
					if (info.getStatusCode() != 0) {
						displayInfoArray.add(info);
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";

		try {
			final ApSphereInfo apSphereInfo = displayInfoArray.get(rowIndex);
			// The node is looked up before the switch, so all three columns go through the
			// collection although only column 0 uses the node.
			final ApNode apNode = apNodeCollection.getApNode(apSphereInfo
					.getApSerialNo());

			switch (columnIndex) {
			case 0: // APName
				if (apNode != null) {
					value = apNode.toString();
				} else {
					// With no matching node, the serial number is converted to an IP address
					// string, then back to serial form, and prefixed with a fixed label.
					String strIp = RenratorIpAddress.getIpAddressString(apSphereInfo.getApSerialNo());
					value = "HOTPOINT - " + RenratorUtil.convertIpToSerial(strIp);
				}
				break;

			case 1: // Status Code
				value = apSphereInfo.getStatusCode();
				break;

			case 2: // Status Description
				value = apSphereInfo.getStatusDesc();
				break;

			default:
				return "Unknown Value";
			}
		} catch (Exception e) {
			Debug.error(e);
		}

		return value;
	}

	/**
	 * Get the column names
	 * 
	 * @return
	 */
	public String[] getColumns() {
		return columns;
	}

	/**
	 * Get the table header tooltips.
	 * 
	 * @return
	 */
	@Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/**
	 * Get the column widths.
	 * 
	 * @return
	 */
	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/**
	 * Gets the row count.
	 * 
	 * @return
	 */
	@Override
	public int getRowCount() {
		if (displayInfoArray != null) {
			// The count is the number of non-zero-status entries kept by the constructor.
			return displayInfoArray.size();
		}
		return 0;
	}

	/**
	 * Gets the column count.
	 * 
	 * @return
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 * @param column
	 * @return column name
	 */
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}
}
