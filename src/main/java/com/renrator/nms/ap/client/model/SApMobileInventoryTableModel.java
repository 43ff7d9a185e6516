/*
 * Builds station rows by joining access point data with controller reports. First, the BSSID of
 * each VAP on every up access point in standaloneApMgr is mapped to that VAP's name and the access
 * point's name. Then every controller node's station list is walked, and a station is kept only
 * when its BSSID is in that map, with at most one row per station MAC. The rebuild runs in the
 * constructor, in updateDataCollections, and at the start of every getRowCount and getValueAt
 * call, so each table read reflects the controller collection fetched at that moment.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityInfo;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * SApMobileInventoryTableModel lists the stations reported by the controllers together with
 * the VAP, HotPoint and controller each station is associated with.
 */
public class SApMobileInventoryTableModel extends RenratorTableModel{
	
	/**
	 * One row record, keyed by station MAC. Its name and controller fields are filled only after
	 * the station's BSSID has been matched.
	 */
	private class StaCtrlInfo{
		private String apName;
		private String vapName;
		private String ctrlId;
		private String ctrlSrlNo;
		private String macAddr;
		private ApStationMobilityInfo apStationMobilityInfo;
		
		public StaCtrlInfo(String macAddr){
			setMacAddr(macAddr);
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

		public void setApStationMobilityInfo(ApStationMobilityInfo apStationMobilityInfo) {
			this.apStationMobilityInfo = apStationMobilityInfo;
		}
		
	}
	
	private ApNodeCollection apNodeCollection=null;
	private RenratorControllerCollection ftCtrlCollection = null;
	
	private ArrayList<StandaloneApInfo> standaloneApMgr;
	/**
	 * Key is a VAP's BSSID as a long. The value is a two-element array holding the VAP name at [0]
	 * and the access point name at [1].
	 */
	private HashMap<Long,String[] > vapBssidMap;
	/**
	 * The map prevents a second row for the same station MAC. The list holds the rows in discovery
	 * order, which is the table's row order.
	 */
	private HashMap<String, StaCtrlInfo> staCtrlInfoMap;
	private ArrayList<StaCtrlInfo> staCtrlInfoArray;

	private static final String[] columns = {ApGuiUtils.getBundleString("Station_Name"), ApGuiUtils.getBundleString("VAP_Name"), 
		ApGuiUtils.getBundleString("HotPoint_Name"), ApGuiUtils.getBundleString("Controller_ID"), 
		ApGuiUtils.getBundleString("Controller_Serial_Number")};
	private static final String[] columnTooltips = {ApGuiUtils.getBundleString("Station_Name"), ApGuiUtils.getBundleString("VAP_Name"), 
		ApGuiUtils.getBundleString("HotPoint_Name"), ApGuiUtils.getBundleString("Controller_ID"), 
		ApGuiUtils.getBundleString("Controller_Serial_Number")};
	private static final int[] columnWidths = new int[]{250, 200, 250, 120, 200};
	private static final Class[] types = new Class[]{ java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class };	
	
	/**
	 * The three containers are created before the first rebuild because the rebuild starts by
	 * clearing them.
	 */
	public SApMobileInventoryTableModel(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapMgr){
		String fn = "SApMobileInventoryTableModel :: SApMobileInventoryTableModel()";
		vapBssidMap = new HashMap<Long,String[]>();
		staCtrlInfoMap = new HashMap<String, StaCtrlInfo>();
		staCtrlInfoArray = new ArrayList<StaCtrlInfo>();
		apNodeCollection = apCollection;
		standaloneApMgr = sapMgr;
		updateSApMobileInvetoryCollection();
	}

	public void updateDataCollections(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapMgr) {
		apNodeCollection = apCollection;
		standaloneApMgr = sapMgr;
		updateSApMobileInvetoryCollection();
	}
	
	/**
	 * Runs in two phases, each inside its own try. A failure in the BSSID phase keeps whatever
	 * entries were already mapped, and the controller phase still runs with them.
	 */
	private void updateSApMobileInvetoryCollection()
	{
		//Map station to Controller
		String fn = "[GUI]: SApMobileInventoryTableModel :: updateSApMobileInvetoryCollection";
		// All three containers are cleared so that access points that went down and stations that
		// left drop out of the table.
		vapBssidMap.clear();
		staCtrlInfoArray.clear();
		staCtrlInfoMap.clear();
		try {
			//Map Bssid to vap&Ap
			for (StandaloneApInfo nodeApInfo : standaloneApMgr)
			{
				int serialNo = nodeApInfo.getApSerialNoInt();
				ApNode apNode = apNodeCollection.getApNode(serialNo);
				// Access points that are down, or missing from the local collection, add no
				// BSSIDs, so their stations cannot be matched below.
				if(apNode != null && apNode.isApNodeUp()) {
					ApSysConfig apSysConfig = apNode.getApSysConfig();
					Iterator itrVaps = apSysConfig.getVapConfigList().keySet().iterator();
					while (itrVaps.hasNext())
					{
						String vapName  = (String) itrVaps.next();
						String vapAndApName[] = new String[2];
						vapAndApName[0] = vapName;//vap name
						vapAndApName[1] = apNode.toString();// Ap Name.
						VapConfig vCfg = apSysConfig.getVapConfigList().get(vapName);
						// If two VAPs report the same BSSID, the one iterated later overwrites the
						// earlier entry.
						vapBssidMap.put(Long.valueOf(vCfg.getBssid()), vapAndApName);
					}
				} 
			}	
		} catch (Exception e){
			NmsClientLogManager.getLogger().fine(fn+e.getMessage());
		}
		
		try {
			 // The controller collection is fetched again on every rebuild rather than cached
			 // between calls.
			 ftCtrlCollection = RenratorNMS.getRemoteFtCtrlCollectionForPainting();
			 Iterator itr = ftCtrlCollection.keySet().iterator();
	    	
	    	while (itr.hasNext()){
	    		String ctrlIdStr = (String) itr.next();
	    		// a non-numeric controller id aborts the scan
	    		Integer.parseInt(ctrlIdStr);
	    		RenratorController ftCtrl = ftCtrlCollection.get(ctrlIdStr);
	    		ControllerNodeCollection controllerNodeCollection = ftCtrl.getControllerNodeCollection();
				Iterator itrCtrlNodeColl = controllerNodeCollection.values().iterator();
				while(itrCtrlNodeColl.hasNext()){
					ControllerNode ctrlNode = (ControllerNode)itrCtrlNodeColl.next();
					ArrayList<ApStationMobilityInfo> ctrlApStaInfoAry = ctrlNode.getControllerSysDiagnostics().getApStationList(); // get list of station by mapping Station to Controller					
					for(ApStationMobilityInfo apsmi : ctrlApStaInfoAry)
					{
						String staMacFromCtrl = apsmi.getStatMacAddress();
						long bssidMac = apsmi.getBssidMacAddress();
						// The first report that matches a station MAC wins, and later reports of
						// that MAC are skipped. A report whose BSSID is unmapped records nothing,
						// so a later report of the same MAC can still add the station.
						StaCtrlInfo staCtrlInfo = staCtrlInfoMap.get(staMacFromCtrl);
						if(staCtrlInfo == null){
							staCtrlInfo = new StaCtrlInfo(staMacFromCtrl);
							String []vapAndApName = new String[2];
							RenratorMacAddress.getStrMacAddress(bssidMac);
							// bssidMac is autoboxed to Long here, which matches the Long keys
							// stored by Long.valueOf in the first phase.
							vapAndApName = vapBssidMap.get(bssidMac);
							if(vapAndApName != null){
								staCtrlInfo.setVapName(vapAndApName[0]);
								staCtrlInfo.setApName(vapAndApName[1]);
								staCtrlInfo.setCtrlId(Integer.toString(ctrlNode.getCtrlId()));
								staCtrlInfo.setCtrlSrlNo(ctrlNode.getSerialNo());
								staCtrlInfo.setApStationMobilityInfo(apsmi);
								staCtrlInfoMap.put(staMacFromCtrl, staCtrlInfo);
								staCtrlInfoArray.add(staCtrlInfo);
							}
						}
					}
				}
			}    	
		} catch(Exception e) {
			// An exception ends the controller scan, but the rows collected before it stay in the
			// table.
			Debug.D0_AP(fn+e.getMessage());
		}
	}
	
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public String[] getColumns(){
		return columns;
	}
	
	public String[] getColumnTooltips(){
		return columnTooltips;
	}
	
	public int[] getColumnsWidths(){
		return columnWidths;
	}				
	
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Each cell read triggers a full rebuild first. An index past the rebuilt list throws inside
	 * the try and yields "".
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		updateSApMobileInvetoryCollection();
		Object value =  "";
		try {
			StaCtrlInfo ctrlInfo = staCtrlInfoArray.get(rowIndex);
			if(ctrlInfo == null) {
				return value;
			}
			switch (columnIndex) {					
				case 0: value = ctrlInfo.getMacAddr(); break;
				case 1: value = ctrlInfo.getVapName(); break;
				case 2: value = ctrlInfo.getApName(); break;
				case 3: value = ctrlInfo.getCtrlId(); break;
				case 4: value = ctrlInfo.getCtrlSrlNo(); break;
				// Any column outside 0 to 4 gets this placeholder text.
				default: value = "Unknown value";
			}
		}catch(Exception e) {
			NmsClientLogManager.getLogger().fine("SapMobileInventoryTableModel:Got invalid value col = "+columnIndex);
		}
		return value;
	}
	
	/**
	 * Rebuilds first, so the count matches what the next getValueAt call will see, unless the
	 * controller data changes in between.
	 */
	public int getRowCount() {
		updateSApMobileInvetoryCollection();
		int count = staCtrlInfoArray.size();
		if(count != 0)
			return count;
		else
			return 0;
	}

	public String getColumnName(int column) {
		return columns[column];
	}
}
