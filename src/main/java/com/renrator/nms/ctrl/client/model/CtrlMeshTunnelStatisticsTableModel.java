/*
 * Builds a read-only Swing table of tunnel counters between controllers and mesh peers. The
 * constructor fetches a controller node collection by id. updateCollection pairs each node's
 * configured mesh entries with that node's diagnostic tunnel statistics, matching on the remote
 * address in each mesh tunnel configuration. Pairs are held in a row list plus a map from
 * statistics object to mesh entry. getRowCount and getValueAt each redo the pairing first, so
 * displayed values follow the current collection.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelStats;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Model Class for tunnel statistics between controller and mesh
 * 
 * 
 */
public class CtrlMeshTunnelStatisticsTableModel extends RenratorTableModel {
	/**
	 * Header order sets column indexes 0 to 7 shared by getValueAt, types, columnTooltips and
	 * columnWidths; keep them aligned when adding or moving a column.
	 */
	private static final String[] columns = {
			ControllerGuiUtils.getBundleString("Mesh_ID"),
			ControllerGuiUtils.getBundleString("Mesh_IP_Address"),
			ControllerGuiUtils.getBundleString("Tunnel_IP_Address"),
			Utils.getBundleString("Link_Status"),
			Utils.getBundleString("Input_Packets"),
			Utils.getBundleString("Output_Packets"),
			ControllerGuiUtils.getBundleString("Input_Packets_Dropped"),
			Utils.getBundleString("Output_Packets_Dropped") };

	private static final String[] columnTooltips = {
			ControllerGuiUtils.getBundleString("Mesh_ID"),
			ControllerGuiUtils.getBundleString("Mesh_IP_Address"),
			ControllerGuiUtils
					.getBundleString("Tunnel_IP_Address_of_the_HotSwitch"),
			Utils.getBundleString("Link_Status"),
			Utils.getBundleString("Packets_received_from_neighbor_node"),
			Utils.getBundleString("Packets_sent_to_neighbor_node"),
			ControllerGuiUtils.getBundleString("Input_Packets_Dropped"),
			Utils.getBundleString("Output_Packets_Dropped") };

	private static final int[] columnWidths = { 60, 150, 200, 80, 150, 150,
			150, 150 };

	/**
	 * Column classes in header order: the mesh id and both addresses as text, link status as
	 * ImageIcon so it renders as a picture, and the four counters as Long.
	 */
	private static final Class[] types = new Class[] { String.class,
			String.class, String.class, ImageIcon.class, Long.class,
			Long.class, Long.class, Long.class };

	private int currentCtrlId = 0;

	private ControllerNode referenceNode = null;

	private ImageIcon downImage;
	private ImageIcon upImage;

	private ControllerNodeCollection ctrlNodeCollection;
	/**
	 * Rebuilt as a pair by updateCollection; each statistics object in the list is also a map key
	 * whose value is the mesh entry it matched.
	 */
	private ArrayList<ControllerTunnelStats> ctrlTunnelStatsArry = new ArrayList<ControllerTunnelStats>();
	private HashMap<ControllerTunnelStats, ControllerMeshInfo> ctrlMeshTunnelInfoMap = new HashMap<ControllerTunnelStats, ControllerMeshInfo>();

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Stores the id, loads both status icons and fetches the node collection before the first
	 * rebuild. Errors are printed and swallowed; with no collection, updateCollection catches the
	 * resulting failure and the table simply has no rows.
	 */
	public CtrlMeshTunnelStatisticsTableModel(int ctrlId) {
		try {
			currentCtrlId = ctrlId;
			upImage = new FtImageIcon(
					ImageCollectionManager.getImage(42));
			downImage = new FtImageIcon(
					ImageCollectionManager.getImage(43));
			NmsClientLogManager
					.getLogger()
					.fine("Before Get at ControllerPerformanceTableModel :: ControllerPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
			ctrlNodeCollection = RenratorNMS
					.getRemoteControllerNodeCollection(currentCtrlId);
			NmsClientLogManager
					.getLogger()
					.fine("After Get at ControllerPerformanceTableModel ::ControllerPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateCollection();
	}

	private void updateCollection() {

		String fn = "[GUI] : CtrlMeshTunnelStatisticsTableModel :: updateCollection()";
		try {

			// Emptied before each pass so old rows cannot linger; if the loop throws, only rows
			// found before the exception remain.
			ctrlTunnelStatsArry.clear();
			ctrlMeshTunnelInfoMap.clear();

			for (ControllerNode ctrlNode : ctrlNodeCollection.values()) {

				ControllerSysDiagnostics sd = ctrlNode
						.getControllerSysDiagnostics();
				HashMap<String, ControllerTunnelStats> tunnelStats = sd
						.getCtrlTunnelStatsMap();

				HashMap<String, ControllerMeshInfo> ctrlMeshInfoMap = ctrlNode
						.getControllerSysConfig().getControllerMeshMap();

				// Every node is visited, and each mesh entry is kept only if the statistics map
				// has a key equal to its remote IP int in decimal, e.g. 167772161 as "167772161".
				// Mesh entries resolving to the same statistics object yield repeated rows that
				// all show the last mesh entry stored in the map.
				for (ControllerMeshInfo ctrlMeshInfo : ctrlMeshInfoMap
						.values()) {

					ControllerMeshTunnelConfig ctrlMeshTunnelConfig = ctrlMeshInfo
							.getCtrlMeshTunnelConfig();
					int ip = ctrlMeshTunnelConfig.getRemoteIpAddr();

					if (tunnelStats.containsKey("" + ip)) {
						ControllerTunnelStats ctrlTunnStats = tunnelStats
								.get("" + ip);
						ctrlTunnelStatsArry.add(ctrlTunnStats);
						ctrlMeshTunnelInfoMap.put(ctrlTunnStats, ctrlMeshInfo);
					}
				}
			}

		} catch (Exception e) {
			Debug.print(fn + "<Error : " + e.getMessage() + " >");
		}
	}

	public Object getValueAt(final int row, final int column) {
		// The pairing is redone per cell so the row index matches what getRowCount counted,
		// assuming the node and mesh maps keep their iteration order between calls.
		updateCollection();
		Object value = "";
		try {
			// An invalid row index throws here; the catch logs the column and returns the empty
			// string.
			ControllerTunnelStats controllerTunnelStats = ctrlTunnelStatsArry
					.get(row);

			ControllerMeshInfo ctrlMeshInfo = ctrlMeshTunnelInfoMap
					.get(controllerTunnelStats);
			switch (column) {
			case 0:
				value = "" + ctrlMeshInfo.getMeshId();
				break;
			case 1:
				int meshIpAddr = ctrlMeshInfo.getCtrlMeshTunnelConfig()
						.getMeshIpAddr();

				// A mesh address of 0 is shown as text rather than passed to the address
				// formatter.
				if (meshIpAddr == 0) {
					value = "IP Address not known";
				} else {
					value = RenratorIpAddress.getIpAddressString(meshIpAddr);
				}
				break;
			case 2:
				value = RenratorIpAddress
						.getIpAddressString(controllerTunnelStats
								.getRemoteIpAddress());
				break;
			// Status 1 maps to upImage and any other value to downImage.
			case 3:
				value = (ctrlMeshInfo.getCtrlMeshTunnelConfig()
						.getTunnelStatus() == 1) ? upImage : downImage;
				break;
			case 4:
				// Counters are boxed as Long, matching types for columns 4 to 7.
				value = new Long(controllerTunnelStats.getRxpkts());
				break;
			case 5:
				value = new Long(controllerTunnelStats.getTxpkts());
				break;
			case 6:
				value = new Long(controllerTunnelStats.getRxdrppkts());
				break;
			case 7:
				value = new Long(controllerTunnelStats.getTxdrppkts());
				break;
			// Column indexes outside 0 to 7 return this text without touching the row data.
			default:
				return "Unknown value";
			}
		} catch (final Exception e) {
			Debug.print("CtrlMeshTunnelStatisticsTableModel ::getValueAt() : Got invalid value col = "
					+ column);
		}
		return value;
	}

	/**
	 * Recounts from the live collection each time instead of reusing the constructor's rows.
	 */
	public int getRowCount() {
		updateCollection();
		return ctrlTunnelStatsArry.size();
	}

	public String getColumnName(final int column) {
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

	/**
	 * These return the static arrays themselves, so a caller's changes are seen by every instance.
	 */
	public String[] getColumns() {
		return columns;
	}

	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	public int[] getColumnsWidths() {
		return columnWidths;
	}

}
