/*
 * Builds a read-only table of wireless stations reported by controllers, each joined to the VAP
 * and AP whose BSSID it is on. updateVapMobileInvetoryCollection works in two passes. First it
 * walks every NMS node's attached-AP info, looks each AP up by serial number and, for APs that are
 * up, maps every VAP BSSID to that VAP's name and its AP's name. Then it walks each controller
 * node's station list from RenratorNMS.getRemoteFtCtrlCollectionForPainting and keeps the first
 * entry per station MAC whose BSSID is in that map. The collections are cleared and rebuilt on
 * every pass, and getRowCount and getValueAt each rerun the whole rebuild before answering.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;
import java.util.HashMap;

public class VapMobileInventoryTableModel extends RenratorTableModel {
	
	/**
	 * Column 5 shows the home text only for status 0; any other value, not just STATUS_FOREIGN,
	 * shows the foreign text.
	 */
	private static int STATUS_HOME = 0;
	private static int STATUS_FOREIGN = 1;
	
	private int currentMeshId;
	private NmsNodeCollection nmsNodeCollection;
	private ApNodeCollection apNodeCollection;
	
	/**
	 * One table row: the VAP and AP names come from the BSSID map, and the controller id, serial
	 * number and home or foreign status come from the controller node that reported the station.
	 */
	private class StaCtrlInfo {
		//for displaying to the user
		private String apName;
		private String vapName;
		private String ctrlId;
		private String ctrlSrlNo;
		private String macAddr;
		private int ctrlStatus;
		private ApStationMobilityInfo apStationMobilityInfo;
		
		public StaCtrlInfo(String macAddr) {
			this.macAddr = macAddr;
		}
		
		public String getApName() {
			return apName;
		}
		public void setApName(String apName) {
			this.apName = apName;
		}
		public String getVapName() {
			return vapName;
		}
		public void setVapName(String vapName) {
			this.vapName = vapName;
		}
		public String getCtrlId() {
			return ctrlId;
		}
		public void setCtrlId(String ctrlId) {
			this.ctrlId = ctrlId;
		}
		public String getCtrlSrlNo() {
			return ctrlSrlNo;
		}
		public void setCtrlSrlNo(String ctrlSrlNo) {
			this.ctrlSrlNo = ctrlSrlNo;
		}
		public String getMacAddr() {
			return macAddr;
		}
		public void setMacAddr(String macAddr) {
			this.macAddr = macAddr;
		}
		public ApStationMobilityInfo getApStationMobilityInfo() {
			return apStationMobilityInfo;
		}
		public void setApStationMobilityInfo(
				ApStationMobilityInfo apStationMobilityInfo) {
			this.apStationMobilityInfo = apStationMobilityInfo;
		}
		public int getCtrlStatus() {
			return ctrlStatus;
		}
		public void setCtrlStatus(int ctrlStatus) {
			this.ctrlStatus = ctrlStatus;
		}
	};
	
	/**
	 * Key is a VAP BSSID as a Long, value is {VAP name, ApNode.toString()}; if two VAPs report the
	 * same BSSID, the one written last wins.
	 */
	private HashMap<Long, String[]> vapBssidMap = new HashMap<Long, String[]>();
	/**
	 * Keyed by station MAC, so a station reported by several controller nodes, or twice by one,
	 * gives a single row taken from the first matching entry in iteration order.
	 */
	private HashMap<String, StaCtrlInfo> staCtrlInfoMap = new HashMap<String, StaCtrlInfo>();
	/**
	 * Row order for the table; it holds the same objects as staCtrlInfoMap, or a single null
	 * placeholder when no station matched.
	 */
	private ArrayList<StaCtrlInfo> staCtrlInfoArray = new ArrayList<StaCtrlInfo>();
	
	private static final String[] columns = {
		ApGuiUtils.getBundleString("Station_Name"),
		ApGuiUtils.getBundleString("VAP_Name"),
		ApGuiUtils.getBundleString("HotPoint_Name"),
		ApGuiUtils.getBundleString("Controller_ID"),
		ApGuiUtils.getBundleString("Controller_Serial_Number"),
		ApGuiUtils.getBundleString("Controller_Status")
	};
	
	private static final String[] columnTooltips = {
		ApGuiUtils.getBundleString("Station_Name"),
		ApGuiUtils.getBundleString("VAP_Name"),
		ApGuiUtils.getBundleString("HotPoint_Name"),
		ApGuiUtils.getBundleString("Controller_ID"),
		ApGuiUtils.getBundleString("Controller_Serial_Number"),
		ApGuiUtils.getBundleString("Controller_Status")
	};
	
	private static final int[] columnWidths = {200, 200, 250, 100, 200, 100};
	
	private static final Class[] types  = {String.class, String.class, String.class, Integer.class, Integer.class, Integer.class};
	
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public VapMobileInventoryTableModel(int currentMeshId, NmsNodeCollection nmsCollection, ApNodeCollection apCollection) {
		this.currentMeshId = currentMeshId; 
		this.nmsNodeCollection = nmsCollection; 
		this.apNodeCollection = apCollection;
		
		// The first build runs here, so a null collection makes the first pass throw; that is
		// logged, the BSSID map stays empty, and no station matches.
		updateVapMobileInvetoryCollection();
	}
	
	public void updateDataCollections(NmsNodeCollection nmsCollection, ApNodeCollection apCollection) {
		nmsNodeCollection = nmsCollection;
		apNodeCollection = apCollection;
		
		updateVapMobileInvetoryCollection();
	}
	
	private void updateVapMobileInvetoryCollection() {
		String fn = "VapMobileInventoryTableModel :: updateVapMobileInvetoryCollection";
		
		// All three collections are cleared first, so a failure partway through leaves a partial
		// result from this pass rather than rows from an earlier one.
		vapBssidMap.clear();
		staCtrlInfoMap.clear();
		staCtrlInfoArray.clear();
		
		//check if the node ap is connected to ap
		
		try {
			// Every NodeApInfo is gathered into one flat list before any AP lookup.
			ArrayList<NodeApInfo> nodeApInfoArrayList = new ArrayList<NodeApInfo>();
			
			for (NmsNode nmsNode : nmsNodeCollection.values()) {
				FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig().getFtApInfoHash();
				for (NodeApInfo nai : ftApInfoHash.values()) {
					nodeApInfoArrayList.add(nai);
				}
			}
			
			for (NodeApInfo nodeApInfo : nodeApInfoArrayList ) {
			
				int serialNo = nodeApInfo.getApSerialNoInt();
				
				ApNode apNode = apNodeCollection.getApNode(serialNo);
				
				// APs missing from the collection or reported down add no BSSIDs, so their
				// stations are dropped in the second pass.
				if (apNode == null || !apNode.isApNodeUp()) {
					continue;
				}
				
				ApSysConfig apSysConfig  = apNode.getApSysConfig();
				
				for (String vapName : apSysConfig.getVapConfigList().keySet()) {
					//get info about the VAP and AP, vapName and apName
					String vapAndApName[] = new String[2];
					
					vapAndApName[0] = vapName;
					vapAndApName[1] = apNode.toString();
					
					VapConfig vapConfig = apSysConfig.getVapConfigList().get(vapName);
					
					@SuppressWarnings("unused")
					String bssid = RenratorMacAddress.getStrMacAddress(new Long(vapConfig.getBssid()));
					
					// The key is boxed to Long, and the later lookup with the primitive long
					// bssidMac autoboxes to a Long, so equal numeric values find the entry.
					vapBssidMap.put(new Long(vapConfig.getBssid()), vapAndApName);
				}
			}
		} catch(Exception e) {
			Debug.D0_AP(fn + e.getMessage());
		}
		
		// The controller pass has its own try, so a failure in the BSSID pass still lets it run,
		// although every station then misses the empty map.
		try {
			
			RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtCtrlCollectionForPainting();
	
			for (String ctrlIdStr : ftCtrlCollection.keySet()) {
				
				// A non-numeric controller key makes parseInt throw, which ends the controller
				// pass at that point.
				@SuppressWarnings("unused")
				int ctrlId = Integer.parseInt(ctrlIdStr);
			
				RenratorController ftCtrl = ftCtrlCollection.get(ctrlIdStr);	
	
				ControllerNodeCollection controllerNodeCollection = ftCtrl.getControllerNodeCollection();
				
				for (ControllerNode ctrlNode : controllerNodeCollection.values()) {
	
					//get the ApStationMobilityInfo objects in the controller node
					ArrayList<ApStationMobilityInfo> ctrlApStaInfoAry = ctrlNode.getControllerSysDiagnostics().getApStationList();
	
					for (ApStationMobilityInfo apsmi : ctrlApStaInfoAry) {
						//For all ApStationMobilityInfo ojects
						//get the sta mac address and bssid mac address
						String staMacFromCtrl = apsmi.getStatMacAddress();
						long bssidMac = apsmi.getBssidMacAddress();
											
						StaCtrlInfo staCtrlInfo = staCtrlInfoMap.get(staMacFromCtrl);
						
						// The duplicate check runs before the BSSID check, and only matched
						// stations are recorded, so a first report on an unknown BSSID does not
						// block a later report of the same MAC on a known one.
						if (staCtrlInfo != null) {
							continue;
						}
						
						staCtrlInfo = new StaCtrlInfo(staMacFromCtrl);
						
						String vapAndApName[] = new String[2];
						
						String bssid = RenratorMacAddress.getStrMacAddress(bssidMac);
						
						//if hs mac address is not in the map - continue
						vapAndApName = vapBssidMap.get(bssidMac);
						
						// Stations on a BSSID belonging to an unknown or down AP get no row.
						if (vapAndApName == null) {
							continue;
						}
						
						staCtrlInfo.setVapName(vapAndApName[0]);
						staCtrlInfo.setApName(vapAndApName[1]);
						staCtrlInfo.setCtrlId(Integer.toString(ctrlNode.getCtrlId()));
						staCtrlInfo.setCtrlSrlNo(ctrlNode.getSerialNo());
						// The raw status value from the controller is stored as is and is turned
						// into text only in getValueAt column 5.
						staCtrlInfo.setCtrlStatus(apsmi.getHomeForeignStatus());
						staCtrlInfo.setApStationMobilityInfo(apsmi);
						staCtrlInfoMap.put(staMacFromCtrl, staCtrlInfo);
						staCtrlInfoArray.add(staCtrlInfo);
					}			
				}	
			}
			
			//if ary count is 0, add one empty element
			if (staCtrlInfoArray.size() == 0) {
				// With the placeholder, getRowCount reports 1 and getValueAt returns "" for every
				// cell, so the table shows one blank line rather than none.
				staCtrlInfoArray.add(null);
			}
		} catch(Exception e){
			Debug.D0_AP(fn + e.getMessage());
		}
	}
	
	public String[] getColumns()
	{
		return columns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnTooltips()
	 */
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	/**
	 * 
	 * @return the column width 
	 */
   public int[] getColumnsWidths()
   {
	   return columnWidths;
   }

	
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every cell read rebuilds all three collections before the row is looked up, so a 10-row
		// table painting all 6 columns triggers 60 rebuilds, and a row index is only meaningful if
		// the data stays the same between calls.
		updateVapMobileInvetoryCollection();
		
		Object value = "";
		
		try {
			
			// An index past the end throws, and the catch below leaves the cell as "".
			StaCtrlInfo ctrlInfo = staCtrlInfoArray.get(rowIndex);
			// A null entry is the placeholder row added when nothing matched.
			if (ctrlInfo == null) {
				return value;
			}
		
			switch(columnIndex) {
			
			case 0:
			{
				value = ctrlInfo.getMacAddr();
				break;
			}
			
			case 1:
			{
				value = ctrlInfo.getVapName();
				break;
			}
			
			case 2:
			{
				value = ctrlInfo.getApName();
				break;
			}
			
			case 3:
			{
				value = ctrlInfo.getCtrlId();
				break;
			}
			
			case 4:
			{
				value = ctrlInfo.getCtrlSrlNo();
				break;
			}
			
			case 5:
			{
				int ctrlStatus = ctrlInfo.getCtrlStatus();		
				
				if (ctrlStatus == STATUS_HOME) {
					value = ApGuiUtils.getBundleString("HotPoint_is_in_Home_Controller");
				} else {
					value = ApGuiUtils.getBundleString("HotPoint_is_in_Foreign_Controller");
				}
 				break;
			}
			
			default:
			{	
				value = "Unknown value";
				break;
			}
			}
		} catch (Exception e) {
			Debug.print("VapMobileInventoryTableModel:Got invalid value col = " + columnIndex);
		}
			
		return value;
	}
	
	@Override
	public int getRowCount() {
		updateVapMobileInvetoryCollection();
		
		// Because of the placeholder, the size is at least 1 whenever the controller pass
		// completes; 0 comes back only when that pass throws before adding any row or the
		// placeholder.
		if (staCtrlInfoArray.size() != 0) {
			return staCtrlInfoArray.size();
		}
		return 0;
	}

	@Override
	public String getColumnName(int column)
	{
		return columns[column];
	}
}
