/*
 * Presents the access points attached to one controller as a read-only table of serial number, IP
 * address and tunnel-state icon. The constructor stores the controller id, loads two status icons
 * and fills ctrlApInfoCollection through updateControllerApCollection. That method walks the
 * remote controller collection, every node of the matching controller and each AP entry in that
 * node's system config. getValueAt reruns that rebuild before reading each cell, while getRowCount
 * only reports the current list size.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ControllerApTableModel extends RenratorTableModel {

	private static final String[] columns = { ControllerGuiUtils.getBundleString("Serial_Number"),
			ControllerGuiUtils.getBundleString("IP_Address"), ControllerGuiUtils.getBundleString("Status") };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString("Serial_Number"),
			ControllerGuiUtils.getBundleString("IP_Address"), ControllerGuiUtils.getBundleString("Status") };

	private static final int[] columnWidths = { 80, 80, 40 };

	/**
	 * Index-aligned with columns; marking column 2 as ImageIcon lets the table render the up or
	 * down icon rather than text.
	 */
	private static final Class[] types = { String.class, String.class, ImageIcon.class };

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Rebuilt in place by updateControllerApCollection; row order is whatever the controller, node
	 * and AP maps yield when iterated.
	 */
	private ArrayList<ControllerAttachedAPInfo>	ctrlApInfoCollection = new ArrayList<ControllerAttachedAPInfo>();
	
	private ImageIcon downImage;
	private ImageIcon upImage;	
	private int currentCtrlId;
	
    public ControllerApTableModel(int ctrlId) {
		String fn = "ControllerApTableModel :: ControllerApTableModel";

		currentCtrlId = ctrlId;
		
		// If loading fails the stack trace is printed and the icon field stays null, so getValueAt
		// returns null for that status.
		try {
			upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
			downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateControllerApCollection();

	}

    private void updateControllerApCollection(){

		try {
			// Clearing first means a failure part way through leaves only the rows added before
			// the exception.
			ctrlApInfoCollection.clear();

			RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
			// Called with 0 and its result discarded; only the controller collection above feeds
			// the rows.
			RenratorNMS.getRemoteApCollection(0);
			
			
			for (RenratorController ftCtrl: ftCtrlCollection.values()){
				ftCtrl.getCtrlId();
				//Display AP info for the current controller only.
				if(ftCtrl.getCtrlId() == currentCtrlId)
				{
					ControllerNodeCollection cnc = ftCtrl.getControllerNodeCollection();
					
					for(ControllerNode cn : cnc.values())
					{
						HashMap<String, ControllerApInfo> ctrlApInfoMap = cn.getControllerSysConfig().getControllerApMap();
						for(ControllerApInfo ctrlApInfo : ctrlApInfoMap.values()){
							
							ControllerAttachedAPInfo apInfo = new ControllerAttachedAPInfo();
							apInfo.setApIpString(RenratorIpAddress.getIpAddressString(ctrlApInfo.getApIpAddress()));
							apInfo.setApSerialString(ctrlApInfo.getApSerialNo());
							// A tunnel status of 1 becomes true and later shows upImage; any other
							// value, such as 0 or 2, becomes false and shows downImage.
							apInfo.setTunnelStatus(ctrlApInfo.getTunnelStatus()==1);
							
							ctrlApInfoCollection.add(apInfo);
						}
					}
				}
			}

	     } catch (Exception e) {
			e.printStackTrace();

	    }

	}

	public ControllerAttachedAPInfo getControllerApInfoAtRow(int row){
		// Negative indexes yield null; an index at or past the list size throws
		// IndexOutOfBoundsException.
		if(row < 0)	return null;
		return ctrlApInfoCollection.get(row);
	}
	
	public Object getValueAt(int row, int column) {
		// Each cell read refetches remote data and rebuilds the list, so its size can change
		// between getRowCount and this call; a row past the end throws inside the try, and the
		// cell gets an empty string after a debug message.
		updateControllerApCollection();

		Object value = "";
		try {
			ControllerAttachedAPInfo ctrlApInfo = ctrlApInfoCollection.get(row);

			switch (column) {
			case 0:    //Serial Number
				value = ctrlApInfo.getApSerialString();
				break;

			case 1:
				value = ctrlApInfo.getApIpString();
				break;

			case 2:
				value = ctrlApInfo.isTunnelStatus() ?  upImage : downImage;
				break;

			default:
				// Returned directly, so an unknown column bypasses the empty-string default.
				return "Unknown value";

			}
		} catch (Exception e) {
			Debug.print("ControllerApTableModel:Got invalid value col = "
					+ column);
		}
		return value;
	}

	public int getRowCount() {
		if(ctrlApInfoCollection!=null){
			return ctrlApInfoCollection.size();
		}else{
			return 0;
		}
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	public static void main(String[] args) {
		// Builds the table for the controller id reported by NmsView on the event thread, shows it
		// in a StatusDialog and then applies column widths and tooltips.
		EventQueue.invokeLater(new Runnable() {
			public void run() {

				int ctrlId = NmsView.getInstance().getCurrentCtrlId();

				RenratorJTablePanel panel = new RenratorJTablePanel(new ControllerApTableModel(ctrlId));
				new StatusDialog(new JFrame(), true, ControllerGuiUtils.getBundleString("Controller_AP_Inventory_Table"), panel)
						.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}

	/**
	 * @return the columns
	 */
	public String[] getColumns() {
		// Returns the shared static array itself, so writing into it changes the headers for every
		// instance.
		return columns;
	}

	/**
	 * @return the columnTooltips
	 */
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/**
	 * @return the columnWidths
	 */
	public int[] getColumnsWidths() {
		return columnWidths;
	}


	/**
	 * Inner holder for one row; updateControllerApCollection sets only the serial, IP and tunnel
	 * fields, so apGroupName stays null here.
	 */
	class ControllerAttachedAPInfo{
		private String apGroupName;
		private String apSerialString;
		private String apIpString;

		private boolean tunnelStatus = false;

		public ControllerAttachedAPInfo(){
		}

		public String getApGroupName() {
			return apGroupName;
		}

		public void setApGroupName(String apGroupName) {
			this.apGroupName = apGroupName;
		}

		public String getApSerialString() {
			return apSerialString;
		}

		public void setApSerialString(String apSerialString) {
			this.apSerialString = apSerialString;
		}

		public String getApIpString() {
			return apIpString;
		}

		public void setApIpString(String apIpString) {
			this.apIpString = apIpString;
		}

		public boolean isTunnelStatus() {
			return tunnelStatus;
		}

		public void setTunnelStatus(boolean tunnelStatus) {
			this.tunnelStatus = tunnelStatus;
		}
	}

}
