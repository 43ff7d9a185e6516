/*
 * Read-only table model listing the CPEs attached to one AP node, showing name, serial and config
 * state. updateCollection rebuilds the rows from the AP's system config and refreshes the remote
 * CPE node collection. It runs in the constructor and again at the start of every getValueAt call,
 * so each cell read sees current data. The serial lookups scan the same list and return null or -1
 * when nothing matches.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class ApCpeListTableModel extends RenratorTableModel {

	private static final String DEBUG_PRINT = "[GUI]::[DEBUG] ApCpeListTableModel : ";
	private static final String ERROR_PRINT = "[GUI]::[ERROR] ApCpeListTableModel : ";

	/**
	 * Tooltips reuse the header keys, so each tooltip repeats its header text; columns, tooltips,
	 * widths and types are parallel arrays indexed by column.
	 */
	private static final String[] columns = {
        	CpeGuiUtils.getBundleString("CPE_Name"),
            		CpeGuiUtils.getBundleString("Serial_Number"),
            		CpeGuiUtils.getBundleString("Type")
	};

	private static final String[] columnTooltips = {
        		CpeGuiUtils.getBundleString("CPE_Name"),
            		CpeGuiUtils.getBundleString("Serial_Number"),
            		CpeGuiUtils.getBundleString("Type")
	};

	private static final int[] columnWidths = {180, 100, 50 };

	private static final Class[] types = new Class[] {java.lang.String.class,
			java.lang.String.class, java.lang.String.class };

	private ArrayList<ApCpeInfo> cpeList = new ArrayList<ApCpeInfo>();
	private ApNode panelNode;
	private CpeNodeCollection cpeNodeCollection;

	/**
	 * updateCollection logs its own failures, so construction keeps any rows collected before an
	 * error instead of throwing.
	 */
	public ApCpeListTableModel(ApNode apNode) {
		try {
			this.panelNode = apNode;
			updateCollection();
		} catch (Exception e) {
			Debug.print(ERROR_PRINT + e.getMessage());
		}
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

	public int getRowCount() {
		return cpeList.size();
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

	public Object getValueAt(int row, int column) {
		
		// Because the list is reloaded here, a row index from an earlier read can refer to a
		// different CPE if the AP's list changed in between.
		updateCollection();
		
		Object value = "";

		try {

			ApCpeInfo apCpeInfo = cpeList.get(row);

			switch (column) {
			case 0:
			{
               		// A null or blank stored name falls back to the matching CpeNode's toString,
               		// then to HOTCLIENT- plus the serial string; serial string 1234 with no node
               		// gives HOTCLIENT-1234.
               		String cpeName = apCpeInfo.getCpeName();
				// Display CPE name from CPE cpe_node list
				if(cpeName == null || cpeName.trim().equals("")) {
				   // Get CpeNode from collection
				   CpeNode cpeNode = cpeNodeCollection.getCpeNode(apCpeInfo.getCpeSerial());

				   if(cpeNode != null) {
				      cpeName = cpeNode.toString();
				   }
				   else {
				      cpeName = "HOTCLIENT-"+apCpeInfo.getCpeSerialStr();
				   }
				}
               		value = cpeName;
               		break;
            	}
			case 1:
				value = apCpeInfo.getCpeSerialStr();
				break;
			case 2:
				value = ConfigCpeExecuteUtil.getDisplayForCpeConfigState(apCpeInfo.getCpeConfigInfo());
				break;
			default:
				return "Unknown value";
			}

		} catch (Exception e) {
			// An out-of-range row or a failing lookup leaves the empty string as the returned
			// value.
			Debug.print(ERROR_PRINT + "Got invalid value col = " + column);
		}

		return value;
	}

	public int getCpeSerialNoAtRow(int row) {
		int serialNumber = -1;
		// Negative rows return -1 at once; the get in this condition is outside the try, so a row
		// past the end throws to the caller.
		if( !(row < 0) && cpeList.get(row) != null) {
			try {
				serialNumber = cpeList.get(row).getCpeSerial();
			} catch (Exception e) {
				Debug.print(ERROR_PRINT + e.getMessage());
			}

		} else {
			return -1;
		}
		return serialNumber;
	}

	/**
	 * Returns the first entry with a matching serial, or null; later entries with the same serial
	 * are never reached.
	 */
	public ApCpeInfo getApCpeInfoForSerialNumber(int serialNumber) {
		for (int i = 0; i < cpeList.size(); i++) {
			ApCpeInfo apCpeInfo = cpeList.get(i);
			// check for serial number
			if (apCpeInfo.getCpeSerial() == serialNumber) {
				return apCpeInfo;
			}
		}
		return null;
	}

	public int getRowForSerialNumber(int serialNumber) {
		for (int row = 0; row < cpeList.size(); row++) {
			ApCpeInfo apCpeInfo = cpeList.get(row);
			int serialNo = apCpeInfo.getCpeSerial();
			// check for serial number
			if(serialNo == serialNumber) {
				return row;
			}
		}
		return -1;
	}

	public void updateCollection() {
		cpeList.clear();

		try {

			// The node collection is refreshed alongside the list so column 0 can resolve names
			// for CPEs whose stored name is blank.
			cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();

			FtApCpeList ftApCpeList = panelNode.getApSysConfig().getFtApCpeList();

			for (ApCpeInfo apCpeInfo : ftApCpeList.values()) {
				cpeList.add(apCpeInfo);
			}
		} catch (Exception exp) {
			NmsCpeLogManager.info(ERROR_PRINT + exp.getMessage());
			NmsCpeLogManager.error(exp);
		}
	}

}
