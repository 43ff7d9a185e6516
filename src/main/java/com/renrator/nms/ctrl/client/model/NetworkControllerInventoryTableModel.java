/*
 * Lists the nodes of all remote controllers as read-only table rows showing name, id, serial
 * number, an up/down icon and network IP. The row list is rebuilt from
 * RenratorNMS.getRemoteFtControllerCollection() on every getRowCount and getValueAt call, so the
 * table follows the live collection without explicit refresh events. Lookup helpers map between
 * row indices and node unique ids against that same list. Column names, tooltips, widths and
 * classes are parallel arrays indexed by column number.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class NetworkControllerInventoryTableModel extends RenratorTableModel {

	/**
	 * Headers are resolved from the controller resource bundle once, at class load; their order
	 * must match the switch in getValueAt and the types and widths arrays.
	 */
	private static final String[] columns = { ControllerGuiUtils.getBundleString("Controller_Name"), ControllerGuiUtils.getBundleString("Controller_ID"),
			ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("Status"), ControllerGuiUtils.getBundleString("Network_IP_Address") };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString("Controller_Name"), ControllerGuiUtils.getBundleString("Controller_ID"),
			ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("Status"), ControllerGuiUtils.getBundleString("Network_IP_Address") };

	private static final int columnWidths[] = { 200, 20, 80, 40, 80 };

	/**
	 * Column 3 is declared ImageIcon so a JTable's default renderer draws the status icon instead
	 * of its text.
	 */
	private static final Class[] types = { String.class, String.class, String.class, ImageIcon.class , String.class };

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Flat list of nodes across all controllers; a row index is a position in this list, which
	 * updateControllerCollection clears and refills.
	 */
	private ArrayList<ControllerNode> ctrlCollection = new ArrayList<ControllerNode>();

	private ImageIcon downImage;
	private ImageIcon upImage;

	public NetworkControllerInventoryTableModel() {
		String fn = "NetworkControllerInvetoryTableModel :: NetworkControllerInvetoryTableModel";
		// If loading an icon throws, the remaining icon fields stay null and column 3 then yields
		// null for those nodes.
		try {
			// status icons for nodes that are up and down
			upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
			downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateControllerCollection();
	}

	private void updateControllerCollection() {
		try {

			// Clearing first drops nodes that vanished remotely; if the fetch throws midway, the
			// list keeps only the nodes added before the failure.
			ctrlCollection.clear();
			RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
			// Rows follow controller order, then node order, as each collection's values()
			// iterates.
			for (RenratorController ftCtrl : ftCtrlCollection.values()) {
				int ctrlId = ftCtrl.getCtrlId();
				ControllerNodeCollection cnc = ftCtrl.getControllerNodeCollection();
				for (ControllerNode cn : cnc.values()) {
					ctrlCollection.add(cn);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear search returning the first node whose unique id matches, or null when none does.
	 */
	public ControllerNode getControllerForcUniqId(int cUniqId) {
		ControllerNode ctrlNode = null;
		for (ControllerNode n : ctrlCollection) {
			if (n.getCUniqueId() == cUniqId) {
				return n;
			}
		}
		return null;
	}

	/**
	 * Negative rows, such as the -1 from getRowForNodeCUniqueId, give null; rows past the end
	 * throw IndexOutOfBoundsException.
	 */
	public ControllerNode getControllerNodeAtRow(int row) {
		if (row < 0)
			return null;
		return ctrlCollection.get(row);
	}
	
	/**
	 * The returned index is valid only until the next refresh, because the list is rebuilt on each
	 * cell or row-count read.
	 */
	public int getRowForNodeCUniqueId(int cUniqueId) {
		for(int i = 0; i < ctrlCollection.size(); i++){
			ControllerNode n = ctrlCollection.get(i);
			if(n.getCUniqueId() == cUniqueId)
				return i;
		}
		return -1;
	}

	public Object getValueAt(int row, int column) {

		// Refreshing per cell keeps values current, but every cell read re-fetches the whole
		// collection, and rows can shift between calls if nodes are added or removed.
		updateControllerCollection();

		Object value = "";
		// Any exception, such as a row out of range or a null in the config chain, is logged and
		// the cell shows the empty string.
		try {
			ControllerNode controllerNode = ctrlCollection.get(row);
			switch (column) {
			case 0:
				value = controllerNode.toString();
				break;
			case 1:
				// Appending "" turns the int id into text so it matches the String column class.
				value = controllerNode.getCtrlId() + "";
				break;
			case 2:
				value = controllerNode.getSerialNo();
				break;
			case 3:
				value = controllerNode.isCtrlNodeUp() ? upImage : downImage;
				break;
			case 4:
				// The int controller address from the system config is formatted as a dotted
				// string.
				value = RenratorIpAddress.getIpAddressString(controllerNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpAddr());
				break;
			default:
				// Columns outside 0 to 4 return this placeholder text directly, skipping the try
				// block.
				return "Unknown value";
			}
		} catch (Exception e) {
			Debug.print("NetworkControllerInventoryTableModel:Got invalid value col = " + column);
		}
		return value;
	}

	public int getRowCount() {
		updateControllerCollection();
		if (ctrlCollection != null)
			return ctrlCollection.size();
		return 0;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Standalone launcher: on the event dispatch thread it wraps a new model in a panel, shows it
	 * in a StatusDialog, then applies column widths and tooltips.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new NetworkControllerInventoryTableModel());
				StatusDialog st = new StatusDialog(new JFrame(), true, Utils.getBundleString("Controller_Inventory_Table"), panel);
				st.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}

	/**
	 * These accessors return the shared static arrays, so a caller writing into them changes the
	 * headers of every instance.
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
