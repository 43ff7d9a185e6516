/*
 * Supplies a read-only table of tunnel statistics between controllers, taken from the remote
 * controller node collection for one controller ID. The constructor loads the link-status icons
 * and fetches the collection, then updateCollection builds the row list. For every non-standby
 * controller, it pairs each neighbor with the statistics entry stored under that neighbor's remote
 * address. getRowCount and getValueAt both rebuild the list on every call, so each query reads the
 * collection's current state. The stats-to-neighbor map lets each row's statistics find the
 * neighbor data used for the ID, address and status columns.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelStats;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class CisCisTunnelStatisticsTableModel extends RenratorTableModel{
	/**
	 * columns, columnTooltips, columnWidths and types are parallel arrays indexed by column, so
	 * they must keep the same length and order as the getValueAt switch.
	 */
	private static final String[] columns = { ControllerGuiUtils.getBundleString("Controller_ID"),ControllerGuiUtils.getBundleString("Controller_IP_Address"),ControllerGuiUtils.getBundleString("Tunnel_IP_Address"), Utils.getBundleString("Link_Status"), Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"),ControllerGuiUtils.getBundleString("Input_Packets_Dropped"),Utils.getBundleString("Output_Packets_Dropped")};
	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString("Controller_ID"),ControllerGuiUtils.getBundleString("Controller_IP_Address"),ControllerGuiUtils.getBundleString("Tunnel_IP_Address_of_the_HotSwitch"), Utils.getBundleString("Link_Status"), Utils.getBundleString("Packets_received_from_neighbor_node"), Utils.getBundleString("Packets_sent_to_neighbor_node"),ControllerGuiUtils.getBundleString("Input_Packets_Dropped"),Utils.getBundleString("Output_Packets_Dropped")};
	private static final int[] columnWidths = { 150, 200, 200,80, 150, 150,150,150};
	private static final Class[] types = { String.class, String.class,String.class,ImageIcon.class, Long.class, Long.class,Long.class,Long.class};
	
	private int currentCtrlId;
	
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	private ControllerNode referenceNode = null;
	private ImageIcon downImage = null, upImage = null;
	private ArrayList<ControllerTunnelStats> ctrlTunnelStatsArry = new ArrayList<ControllerTunnelStats>();
	private HashMap<ControllerTunnelStats,ControllerNeighborInfo> ctrlNbtTunnelInfoMap = new HashMap<ControllerTunnelStats,ControllerNeighborInfo>();
	private ControllerNodeCollection ctrlNodeCollection;
	
	/** Creates a new tunnel statistics table model for the given controller */
	public CisCisTunnelStatisticsTableModel(int ctrlId) {
		try {
				
			currentCtrlId = ctrlId;
			// The up and down icons fill the Link_Status column, which types declares as
			// ImageIcon.
			upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
			downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
			NmsClientLogManager.getLogger().fine("Before Get at ControllerPerformanceTableModel :: ControllerPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
			// If the constructor's calls throw, the exception is printed and ctrlNodeCollection
			// stays null; updateCollection then catches the resulting exception and the table has
			// no rows.
			ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);
			NmsClientLogManager.getLogger().fine("After Get at ControllerPerformanceTableModel ::ControllerPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateCollection();
	}
	
	private void updateCollection() {
		final String fn = "[GUI] : CtrlMeshTunnelStatisticsTableModel :: updateCollection()";
		try {
			// Only the row list is cleared here; ctrlNbtTunnelInfoMap is written by put, so each
			// stats object points to the neighbor seen last.
			ctrlTunnelStatsArry.clear();
			for (ControllerNode ctrlNode : ctrlNodeCollection.values()) {
				if (!ctrlNode.isStandbyController()) {
					ControllerSysDiagnostics sd = ctrlNode.getControllerSysDiagnostics();
					HashMap<String, ControllerTunnelStats> tunnelStats = sd.getCtrlTunnelStatsMap();
					HashMap<String, ControllerNeighborInfo> ctrlNbrInfoMap = ctrlNode.getControllerSysConfig().getControllerNeighborMap();
					for (ControllerNeighborInfo nbrInfo : ctrlNbrInfoMap.values()) {
						ControllerTunnelConfig ctrlTunnelConfig = nbrInfo.getCtrlTunnelConfig();
						int ip = ctrlTunnelConfig.getRemoteIpAddr();
						// The statistics map is keyed by the remote address as decimal text; for
						// example, int 123 becomes the key "123". Neighbors without a matching
						// entry produce no row.
						if (tunnelStats.containsKey(ip + "")) {
							ControllerTunnelStats controllerTunnelStats = tunnelStats.get(ip + "");
							ctrlTunnelStatsArry.add(controllerTunnelStats);
							ctrlNbtTunnelInfoMap.put(controllerTunnelStats, nbrInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			Debug.print(fn + "<Error : " + e.getMessage() + " >");
		}
	}
	

	public Object getValueAt(int row, int column) {
		// Rebuilds the rows before indexing, so row refers to the freshly built list rather than
		// the one getRowCount counted.
		updateCollection();
		Object value = "";
		try {
			ControllerTunnelStats controllerTunnelStats = ctrlTunnelStatsArry.get(row);
			ControllerNeighborInfo ctrlNeighbourInfo = ctrlNbtTunnelInfoMap.get(controllerTunnelStats);

			switch (column) {
			case 0:
				value = ""+ctrlNeighbourInfo.getCtrlId();
				break;
				
			case 1:
				int ctrlIpAddress = ctrlNeighbourInfo.getCtrlTunnelConfig().getCtrlIpAddress();
				// An address of 0 is shown as fixed text instead of being formatted.
				if(ctrlIpAddress == 0){
					value=  "IP Address not known";
					break;
				}
				value = RenratorIpAddress.getIpAddressString(ctrlIpAddress);
				break;
				
			case 2:
				value = RenratorIpAddress.getIpAddressString(controllerTunnelStats.getRemoteIpAddress());
				break;
				
			case 3:
				// Only a tunnel status of exactly 1 shows the up icon; any other value shows the
				// down icon.
				value = (ctrlNeighbourInfo.getCtrlTunnelConfig().getTunnelStatus() == 1) ? upImage : downImage;
				break;
		
			case 4:
				// The counters are boxed as Long to match the Long entries in types, which lets
				// the table sort them as numbers.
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

			default:
				return "Unknown value";

			}
		} catch (Exception e) {
			// Any exception, such as a row index beyond a list that shrank, leaves value as the
			// empty string and logs the column.
			Debug.print("CtrlMeshTunnelStatisticsTableModel :: getValueAt() : Got invalid value col = " + column);
		}

		return value;
	}

	public int getRowCount() {
		// The count comes from a fresh rebuild, so it always reflects the collection at the time
		// of the call.
		updateCollection();
		return ctrlTunnelStatsArry.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Posts an empty Runnable to the event thread, so running this class has no visible
		// effect.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
			}
		});

	}

	public String[] getColumns() {
		// The accessors return the static arrays themselves, so a caller that writes into them
		// changes what every instance reports.
		return columns;
	}

	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	public int[] getColumnsWidths() {
		return columnWidths;
	}
}
