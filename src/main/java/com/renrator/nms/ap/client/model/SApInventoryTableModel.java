/*
 * Serves a read-only nine-column table with one row per entry of standaloneApMgr, kept in list
 * order. For each cell, getValueAt reads one of three sources, matched by serial number: the
 * remote Nt client node, the local ApNode, or the standalone entry alone. The row helpers turn a
 * row into a node or serial number, and a serial number back into a row. The static column arrays
 * are parallel and describe the same columns by index.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class SApInventoryTableModel extends RenratorTableModel {
	private int currentMeshId=0;
	/**
	 * Index i of columns, columnTooltips, columnWidths and types all describe column i.
	 * getColumnCount uses columns.length, so all four arrays must keep nine entries in the same
	 * order as the switch cases in getValueAt.
	 */
	private static final String[] columns = { ApGuiUtils.getBundleString("HotPoint_Name"), Utils.getBundleString("Serial_Number"),
		Utils.getBundleString("Status"), Utils.getBundleString("Location_String"), Utils.getBundleString("Software_Version"),
		Utils.getBundleString("Model"), Utils.getBundleString("Ethernet_MAC_Address"),
		Utils.getBundleString("Base_Radio_MAC_Address"), Utils.getBundleString("Hardware_Version") };
	private static final String[] columnTooltips = { ApGuiUtils.getBundleString("HotPoint_Name"), ApGuiUtils.getBundleString("Serial_Number_of_the_Access_Point"),
			ApGuiUtils.getBundleString("Access_Point_is_up_when_icon_here_is_a_green_tick,_down_if_a_red_X"), 
			ApGuiUtils.getBundleString("User_specified_location_string_for_this_Access_Point"),
			ApGuiUtils.getBundleString("Software_Version_of_the_Access_Point"),
			ApGuiUtils.getBundleString("Model_of_the_HotPoint_node"), ApGuiUtils.getBundleString("MAC_Address_of_the_HotPoint_node"),
			ApGuiUtils.getBundleString("MAC_Address_of_the_HotPoint_node's_radio"),
			ApGuiUtils.getBundleString("Hardware_Version_of_the_Access_Point") };
	private static final int[] columnWidths = { 250, 200, 40, 200, 130, 90, 150, 150, 140 };
	/**
	 * Column 2 is typed ImageIcon so the table renders the upImage or downImage that getValueAt
	 * returns there as an icon rather than as text.
	 */
	private static final Class[] types = new Class[]{ java.lang.String.class, java.lang.String.class,
			javax.swing.ImageIcon.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, 
			java.lang.String.class, java.lang.String.class, java.lang.String.class };	

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	/**
	 * No cell can be edited.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	private ApNodeCollection  apNodeCollection;
	
	private ArrayList<StandaloneApInfo> standaloneApMgr;

	private ImageIcon downImage;	
	private ImageIcon upImage;
	
	/**
	 * The icons load before the collections are stored. An exception while loading them is printed
	 * and leaves both collection fields unset until updateDataCollections is called.
	 */
	public SApInventoryTableModel(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapMgr){
		try {
			this.upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
			this.downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
			this.apNodeCollection = apCollection;
			this.standaloneApMgr = sapMgr;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only swaps the references. Nothing in this method notifies table listeners.
	 */
	public void updateDataCollections(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> apList){
		this.apNodeCollection = apCollection;
		this.standaloneApMgr = apList;
	}
	
	/**
	 * A negative row, such as -1 for no selection, gives null. Null is also returned when the
	 * local collection has no node for that row's serial.
	 */
	public ApNode getApNodeAtRow(int row) {
		if(row < 0) {
			return null;
		}
		StandaloneApInfo sapInfo = standaloneApMgr.get(row);
		
		int serialNo = sapInfo.getApSerialNoInt();
		return apNodeCollection.getApNode(serialNo);
	}

	/**
	 * Mirrors getApNodeAtRow but returns the raw serial, with -1 for a negative row.
	 */
	public int getApSerialNoAtRow(int row) {
		if(row < 0) {
			return -1;
		}
		StandaloneApInfo sapInfo = standaloneApMgr.get(row);
		
		return sapInfo.getApSerialNoInt();
	}
	
	/**
	 * Linear scan in row order. With duplicate serials the first row wins, and -1 means no row has
	 * that serial.
	 */
	public int getRowOfApNode(int serialNumber) {
		for(int row = 0; row < standaloneApMgr.size(); row++) {
			StandaloneApInfo sapInfo = standaloneApMgr.get(row);
			int serialNo = sapInfo.getApSerialNoInt();
			if(serialNo == serialNumber) {
				return row;
			}
		}
		return -1;
	}
		
	public Object getValueAt(int row, int column) {
		// This "" is returned for rows past the end of the list and whenever a lookup below
		// throws.
		Object value =  "";
		try {
			if(row >= standaloneApMgr.size()) {
				return value;
			}

			StandaloneApInfo standaloneApInfo = standaloneApMgr.get(row);
			System.out.println("standaloneApInfo : "+standaloneApInfo);
			int serialNoInt = standaloneApInfo.getApSerialNoInt();
			ApNode apNode= apNodeCollection.getApNode(serialNoInt);
			// The remote collection is keyed by the serial string, while the local one takes the
			// integer form.
			NtClientApNode ntNode = RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(standaloneApInfo.getApSerialNo());
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(standaloneApInfo.getApGroupName());
			
			// The remote node is used only when it exists and the local node is missing or down.
			// For example, a local node that is up is shown from local data even when a remote
			// node also exists.
			if(ntNode!=null && (apNode == null || !apNode.isApNodeUp())){      
				switch (column) {					
				case 0: value = ntNode.getNtMgrApName(); break;
				case 1: value = ntNode.getNtMgrApSerialStr(); break;
				case 2: value = (ntNode.isNtMgrApNodeUp()?this.upImage:this.downImage);break;
				// Remote nodes supply no location, so the cell stays blank.
				case 3: value = "";break;
				// The version gets an "A" prefix, so firmware "1.2" shows as "A1.2". The same
				// prefix is used in the local branch.
				case 4: value = "A" + ntNode.getFirmwareVersion();break;
				case 5: value = ntNode.getModelDesc(); break;
				case 6: value = ntNode.getEthMacAddress(); break;
				case 7: value = ntNode.getRadio1Address(); break;
				case 8: value = String.valueOf(ntNode.getHardwareVersion()); break;
				default: value = "Unknown value";
				}	
			} else if (apNode != null) {
				switch (column) {					
				case 0: value = apNode.toString(); break;
				case 1: value = apNode.getApSysConfig().getApMc().getSerialNo(); break;
				case 2: value = (apNode.isApNodeUp()?this.upImage:this.downImage);break;
				case 3: value = apNode.getApSysConfig().getApMc().getLocation(); break;
				case 4: value = "A" + apNode.getApSysConfig().getApMc().getSwVersion();break;
				case 5: value = apNode.getModelDescription(); break;
				case 6: value = apNode.getApSysConfig().getApMc().getApMac(); break;
				case 7: value = apNode.getApSysConfig().getApMc().getApRadioMac(); break;
				case 8: value = String.valueOf(apNode.getApSysConfig().getApMc().getHwVersion()); break;
				default: value = "Unknown value";
				}
			} else {
				// Neither source is known. The row still shows a name built from the serial and a
				// down icon, with "Nil" in every other text column.
				switch (column) {					
				case 0: value = ApGuiUtils.getBundleString("HOTPOINT") + " - "+standaloneApInfo.getApSerialNo(); break;
				case 1: value = standaloneApInfo.getApSerialNo(); break;
				case 2: value = this.downImage;break;
				case 3: value = "Nil";break;
				case 4: value = "Nil"; break;
				case 5: value = "Nil"; break;
				case 6: value = "Nil"; break;
				case 7: value = "Nil"; break;
				case 8: value = "Nil"; break;
				default: value = "Unknown value";
				}
			}
		}catch(Exception e){
			// Logs the column, row and list size together, so a failing cell can be traced to its
			// row.
			Debug.print("SApInventoryTableModel:Got invalid value col = "+column);
			Debug.print("SApInventoryTableModel:Got invalid value row = "+row);
			Debug.print("SApInventoryTableModel:Got invalid value standaloneApMgr.size() = "+standaloneApMgr.size());
			Debug.error(e);
		}
		return value;
	}

	/**
	 * Follows the live list size. getValueAt guards rows past the end in case the list shrinks
	 * between calls.
	 */
	public int getRowCount() {
		return (standaloneApMgr.size());
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}	

	/**
	 * Only posts an empty Runnable to the AWT event queue.
	 */
	public static void main(String args[]){
		EventQueue.invokeLater(new Runnable() {	    	 
			public void run() {
			}
		});	
	}
		
	/**
	 * These getters return the shared static arrays themselves, so a change by a caller affects
	 * every instance.
	 */
	public String[] getColumns(){
		return columns;
	}
	
	public String[] getColumnTooltips(){
		return columnTooltips;
	}
	
	public int[] getColumnsWidths(){
		return columnWidths;
	}

}
