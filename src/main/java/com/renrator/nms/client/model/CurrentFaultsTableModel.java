/*
 * Shows one row per node in the mesh's current fault collection: a severity icon, name, serial
 * number, an up or down icon, the major and minor fault counts, two alarm flags and the list of
 * ports that are down. Each getValueAt call recomputes all of a node's counts from its diagnostics
 * and system config and then returns the requested column, so nothing is cached per row.
 * getRowCount refreshes the collection and pushes the critical, major and minor totals to the main
 * panel on every call. That way the row count and the panel's error level come from the same
 * refresh.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsCurrentFaultCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class CurrentFaultsTableModel extends RenratorTableModel {

	private final static String[] columns = { Utils.getBundleString("Severity"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_Status"),
			Utils.getBundleString("Major_Fault_Count"),
			Utils.getBundleString("Minor_Fault_Count"),
			Utils.getBundleString("Low_Battery_Alarm"),
			Utils.getBundleString("Over_Temperature/Power_failure_Alarm"),
			Utils.getBundleString("Ethernet_Ports_Down")
	};
	private final static String[] columnTooltips = {
			Utils.getBundleString("Severity"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Serial_Number_of_the_node"),
			Utils.getBundleString("HotPort_is_up_when_icon_here_is_a_green_tick,_down_if_a_red_X"),
			Utils.getBundleString("Major_Fault_Count"),
			Utils.getBundleString("Minor_Fault_Count"),
			Utils.getBundleString("Low_Battery_Alarm"),
			Utils.getBundleString("If_checked,_indicates_that_the_Temperature_is_very_high_on_the_HotPort_or_there_was_power_failure"),
			Utils.getBundleString("Comma_separated_list_of_Ports_that_are_currently_Down")
	};
	private final static int[] columnWidths = { 20, 100, 40, 20, 20, 20, 30, 30,
			20 };
	/**
	 * Cell classes per column; the ImageIcon and Boolean entries let a JTable draw icons and check
	 * boxes with its default renderers.
	 */
	@SuppressWarnings("unchecked")
	private final static Class[] types = new Class[] { ImageIcon.class,
			String.class, String.class, ImageIcon.class, Integer.class,
			Integer.class, Boolean.class, Boolean.class, String.class };

	/**
	 * Per-mesh fault collection taken from getInstance; rows are read from it by position.
	 */
	private NmsCurrentFaultCollection faults;
	private ImageIcon criticalIcon = null;
	private ImageIcon majorIcon = null;
	private ImageIcon minorIcon = null;
	private ImageIcon infoIcon = null;
	private ImageIcon upImage = null;
	private ImageIcon downImage = null;
	private int meshId = 0;

	/**
	 * Loads the icons once per model, and getValueAt returns these same icon objects for every row
	 * rather than loading images per cell.
	 */
	public CurrentFaultsTableModel(int currentMeshId) {
		// image ids: critical, major, minor, info, up, down
		criticalIcon = new ImageIcon(ImageCollectionManager
				.getImage(65));
		majorIcon = new ImageIcon(ImageCollectionManager
				.getImage(66));
		minorIcon = new ImageIcon(ImageCollectionManager
				.getImage(67));
		infoIcon = new ImageIcon(ImageCollectionManager
				.getImage(68));
		upImage = new ImageIcon(ImageCollectionManager
				.getImage(42));
		downImage = new ImageIcon(ImageCollectionManager
				.getImage(43));

		faults = NmsCurrentFaultCollection.getInstance(currentMeshId);
		meshId = currentMeshId;
	}

	public CurrentFaultsTableModel(int currentMeshId, int numVisible) {
		this(currentMeshId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * The node is critical if it is down, or has a low battery error, or has an over-temperature
	 * error. The major count adds one each for a major software error and for a radio error. The
	 * minor count adds one for a minor software error, plus one for each enabled port whose link
	 * status is 0. For example, a node that is up, with a radio error and two enabled ports down,
	 * gets major 1, minor 2 and the major icon.
	 */
	public Object getValueAt(int row, int column) {
		Object value = "";
		NmsNode nmsNode = null;
		try {
			nmsNode = faults.get(row);
			int minorErrorCount = 0;
			int majorErrorCount = 0;
			boolean criticalError = !nmsNode.isNodeUp();

			NodeSysDiagnostics diag = nmsNode.getNodeSysDiagnostics();
			NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();

			minorErrorCount += (diag.getNf().getMinorSwError() > 0 ? 1 : 0);
			majorErrorCount += (diag.getNf().getMajorSwError() > 0 ? 1 : 0);
			majorErrorCount += (diag.getNf().getRadioError() > 0 ? 1 : 0);
			criticalError |= (diag.getNf().getLowBatteryError() > 0);
			criticalError |= (diag.getNf().getOverTempError() > 0);

			StringBuffer portsDownStr = null;

			portsDownStr = new StringBuffer(); // trying to avoid string concat
			// inside the loop.

			int numPortsDown = 0;
			// Ports are matched by position: entry j of the port status array is read against
			// entry j of the interface config array, so both must list ports in the same order.
			// Each down port is listed by the index that interfaceMgrIfIdx2SilkScreenIdx gives for
			// its ifIndex, separated by commas, e.g. "2,4".
			for (int j = 0; j < diag.getPf().length; j++) {
				switch (diag.getPf()[j].getLinkStatus()) {
				case 0:
					if (nodeSysConfig.getIm()[j].getPortEnable() != 1) //avoid showing disabled ports
						continue;
				    if(portsDownStr != null) {
				        if (numPortsDown > 0) {
                            portsDownStr.append(",");
                        }
				        numPortsDown++;
				        portsDownStr.append(""+nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx(diag.getPf()[j].getIfIndex()));
				    }
					minorErrorCount++;
					break;
				}
			}

			switch (column) {
			// severity image
			case 0:
				// The first case that applies sets the icon: critical, then any major count, then
				// any minor count, otherwise info.
				if (criticalError) {
					value = criticalIcon;
				} else if (majorErrorCount > 0) {
					value = majorIcon;
				} else if (minorErrorCount > 0) {
					value = minorIcon;
				} else {
					value = infoIcon;
				}
				break;
			case 1:
				value = nmsNode.toString();
				break;
			case 2:
				// A missing serial number shows as an empty string; any other is upper-cased.
				String serialNumber = nmsNode.getNodeSysConfig().getNmc().getSerNo();
				if(serialNumber != null)
					value = serialNumber.toUpperCase();
				else value = "" ;
				break;
			case 3:
				value = nmsNode.isNodeUp() ? upImage : downImage;
				break;
			case 4:
				value = new Integer(majorErrorCount);
				break;
			case 5:
				value = new Integer(minorErrorCount);
				break;
			case 6:
				value = new Boolean(diag.getNf().getLowBatteryError() > 0);
				break;
			case 7:
				value = new Boolean(diag.getNf().getOverTempError() > 0);
				break;
			case 8:
				value = portsDownStr.toString();
				break;
			default:
				value = Utils.getBundleString("Unknown_value");
			}
		} catch (Exception e) {
			// Any exception while reading the node or its diagnostics is logged with the node and
			// column, and the cell gets null.
			Debug.print("Got invalid value " + nmsNode + " col = " + column);
			return null;
		}
		return value;
	}

	/**
	 * Refreshes the faults before counting, so each row-count query from the table also reloads
	 * them. The totals go to the main panel only when the view and its main panel exist, and an
	 * error there is logged without stopping the count.
	 */
	public int getRowCount() {
		faults.refreshAllFaults();
		try {
			if(NmsView.getInstance()!= null && NmsView.getInstance().getNmsMainPanel() != null){
				NmsView.getInstance().getNmsMainPanel().setErrorLevel(meshId, faults.getNumCritical(), faults.getNumMajorErrors(), faults.getNumMinorErrors());
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return faults.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	/** For unit testing */
	public static void main(final String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {

				int meshId = 0;

				RenratorJTablePanel panel;
				panel = new RenratorJTablePanel(new FaultLogTableModel(meshId));
				new StatusDialog(new JFrame(), true, Utils.getBundleString("Faults_Table"), panel)
						.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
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
}
