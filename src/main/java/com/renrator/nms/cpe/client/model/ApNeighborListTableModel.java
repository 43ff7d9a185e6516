/*
 * Read-only table model listing the neighbor APs that a CPE node reports in its diagnostics,
 * showing SSID, BSSID, channel and an adjusted RSSI. updateCollection rebuilds the row list from
 * the node's neighbor info, optionally keeping only APs whose SSID equals the CPE's configured VAP
 * SSID; the constructor loads every AP. getValueAt reads only the cached list, so rows change only
 * when updateCollection(boolean) is called.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.data.CpeNeighborApInfo;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;

public class ApNeighborListTableModel extends RenratorTableModel {

	private static final String DEBUG_PRINT = "[GUI]::[DEBUG] ApCpeListTableModel : ";
	private static final String ERROR_PRINT = "[GUI]::[ERROR] ApCpeListTableModel : ";

    private static final String[] columns = {
            CpeGuiUtils.getBundleString("AP_SSID"),
            CpeGuiUtils.getBundleString("AP_BSSID"),
            CpeGuiUtils.getBundleString("AP_Channel"),
            CpeGuiUtils.getBundleString("AP_RSSI")
    };

    private static final String[] columnTooltips = {
            CpeGuiUtils.getBundleString("AP_SSID"),
            CpeGuiUtils.getBundleString("AP_BSSID"),
            CpeGuiUtils.getBundleString("AP_Channel"),
            CpeGuiUtils.getBundleString("AP_RSSI")
    };

    private static final int[] columnWidths = {125, 150, 50, 50 };

    private static final Class[] types = new Class[] {
            java.lang.String.class,
            java.lang.String.class,
            java.lang.Integer.class,
            java.lang.Integer.class
    };

	private ArrayList<CpeNeighborApInfo> cpeList = new ArrayList<CpeNeighborApInfo>();
	private CpeNode panelNode;

	public ApNeighborListTableModel(CpeNode cpeNode) {
		try {
			this.panelNode = cpeNode;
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
		Object value = "";

		try {

			CpeNeighborApInfo apCpeInfo = cpeList.get(row);

			switch (column) {
                case 0:
                {
                    String cpeName = apCpeInfo.getNeibhborApSsid();
                    value = cpeName;
                    break;
                }
                case 1:
				value = RenratorMacAddress.getStrMacAddress(apCpeInfo.getNeighborApMacAddr());
				break;
            case 2:
				value = apCpeInfo.getNeighborApChannel();
				break;
            case 3:
				// The displayed RSSI is the reported value minus 95; for example, a reported 40 is
				// shown as -55.
				value = apCpeInfo.getNeighborApRssi()-95;
				break;
			default:
				return "Unknown value";
			}

		} catch (Exception e) {
			// A bad row or a failing getter leaves the empty string as the cell value.
			Debug.print(ERROR_PRINT + "Got invalid value col = " + column);
		}

		return value;
	}

    /**
     * Default load used by the constructor, which keeps every neighbor AP.
     */
    private void updateCollection(){
        updateCollection(true);
    }
	public void updateCollection(boolean showAllAps) {
		// Because the list is cleared first, a failure while reading diagnostics leaves only the
		// rows added before it.
		cpeList.clear();

        // The VAP SSID is read outside the try, so a node without system config makes this method
        // throw; when called from the constructor, that exception is caught and printed.
        String vapSsid = panelNode.getCpeSysConfig().getCpeVapConfig().getSSID();
		try {

            for (CpeNeighborApInfo apCpeInfo :
                    panelNode.getCpeSysDiagnostics().getCpeAllNeighborInfo().getApInfo().values()) {
                // With showAllAps false, only neighbors whose SSID exactly equals the VAP SSID are
                // kept.
                if(showAllAps ||(!showAllAps && apCpeInfo.getNeibhborApSsid().equals(vapSsid))){
                    cpeList.add(apCpeInfo);
                }
            }

		} catch (Exception exp) {
			NmsCpeLogManager.info(ERROR_PRINT + exp.getMessage());
			NmsCpeLogManager.error(exp);
		}
	}


}
