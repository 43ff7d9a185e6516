/*
 * Sends one configuration change to the server and then pulls the affected AP data back into the
 * client caches. The single static method picks a branch by the runtime type of the config object.
 * Each branch makes one RMI call through the remote object from NmsRmiUtil and keeps that call's
 * return value as the commit result. It then refreshes the touched AP nodes, AP groups or VAP
 * groups from the server, so the local collections for the mesh show what the server now holds.
 * The ApSysConfig and ApNode branches first check the AP for detected radar and make no server
 * call when it is found.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.client.view.panels.ApConfigTabbedPane;
import com.renrator.nms.ap.client.view.panels.ApUserManagementPanel;
import com.renrator.nms.ap.client.view.panels.EditApGroupPanel;
import com.renrator.nms.ap.client.view.panels.EditVapGroupPanel;
import com.renrator.nms.ap.client.view.panels.NewApGroupPanel;
import com.renrator.nms.ap.client.view.panels.NewVapGroupPanel;
import com.renrator.nms.ap.client.view.panels.ReconcileConfigPanel;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ApNodeOperations {

	/**
	 * Returns a ConfigResult that holds the return value of the branch's RMI call. When config
	 * matches no branch, or a VAP panel carries a message type with no case, the commit result is
	 * null. meshwideConfigToSelectedNode is read only by the ApSysConfig branch. Exceptions from
	 * the RMI calls or refreshes reach the caller, and some branches log them first.
	 */
	public static ConfigResult executeConfig(int currentMeshId, Object config, boolean meshwideConfigToSelectedNode) throws Exception {
		// Each branch assigns this at most once, and the finally block copies it into the result.
		Object apCommitResult = null;
		boolean applyToSelected;
		applyToSelected = meshwideConfigToSelectedNode;
		ConfigResult result = new ConfigResult();
		try{
		
			// AP system config: the serial number in the config selects the cached ApNode, and
			// that node's own IP address is used for the radar check.
			if(config instanceof ApSysConfig){
				ApSysConfig apSc = (ApSysConfig)config;
				apSc.getChgStatus();
				apSc.getApWc().getChgStatus();
				apSc.getApWc().getCountryCode();
				
				int apNodeSerialNo = apSc.getSerialNo();
				ApNodeCollection anc= ApNodeCollection.getRemoteInstance(currentMeshId);
				ApNode apNode = anc.getApNode(apNodeSerialNo);
				
				// The IP is read from the cached node, not from apSc, and is turned into a decimal
				// string for checkForApRadarDetectedOnAp.
				int apIp = apNode.getApSysConfig().getMyIpAddress();

				if(NmsView.getInstance().checkForApRadarDetectedOnAp(""+apIp)){
					// The dialog is queued with invokeLater so it runs on the Swing event thread.
					// The method itself carries on and returns at once.
					SwingUtilities.invokeLater(new Runnable() {
					       public void run() {
					    	    JOptionPane.showMessageDialog(null, "Radar was detected in the Access Point. \nThe configuration operation is currently not permitted. Please try again after DFS operation is complete.",
										"Radar Detected", JOptionPane.ERROR_MESSAGE);
					       }
					    });
					// When radar is found, nothing is sent and the commit result is set to new
					// ApResult(true). The refresh below still runs.
					apCommitResult = new ApResult(true);
				}
				else{
					// When true, only apSc is sent to the one serial number. When false, the whole
					// cached ApNode is pushed with setApNode, and apSc itself is not passed.
					if (applyToSelected) {
						apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendApSysConfigToApNode(
								currentMeshId, RenratorUtil.getClientId(), apNodeSerialNo,apSc, null);
					} else {
						apCommitResult = NmsRmiUtil.getRmiRemoteObject().setApNode(currentMeshId, RenratorUtil.getClientId(), apNode);
					}
				}
			
				// Refresh the AP node from the server.
				ApNodeCollection.getRemoteInstance(currentMeshId).refreshApNodeFromServer(RenratorUtil.getClientId(), apNodeSerialNo);
			}
			else if(config instanceof EditApGroupPanel){
				// Edit AP group: the panel's current serial list and group name go out in one
				// multi-AP message. The local group entries are then fixed up.
				EditApGroupPanel editApGroupPanel = (EditApGroupPanel) config; 
				ArrayList<Integer> apNodeSerialNoList = editApGroupPanel.getApNodeSerialNoList();
				String apGroupName = editApGroupPanel.getApGroupName();
				int messageType = editApGroupPanel.getMessageType();
				apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(), 
						messageType,apNodeSerialNoList, apGroupName, null);

				// This collection is fetched for mesh id 0, not for currentMeshId.
				ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
				RenratorApGroup ftApGroup = apGroupCollection.get(apGroupName);
				// The group is dropped from that collection only when the edited member list is
				// empty and the name is present. A list of size 0 with a missing name does
				// nothing.
				if (apNodeSerialNoList.size() <= 0 && ftApGroup != null) {		
					apGroupCollection.remove(apGroupName);
				}		
				// After each refresh, a null from get leads to a remove under the same name, so no
				// stale key is left. The named group and DEFAULT are both refreshed, since members
				// taken out of one group can end up in DEFAULT.
				ApGroupMgr.getRemoteInstance(currentMeshId).refreshApGroupFromServer(currentMeshId, RenratorUtil.getClientId(), apGroupName);	
				ApGroup apGroup1 = ApGroupMgr.getRemoteInstance(currentMeshId).get(apGroupName);
				if (apGroup1 == null) {
					ApGroupMgr.getRemoteInstance(currentMeshId).remove(apGroupName);
				}
				ApGroupMgr.getRemoteInstance(currentMeshId).refreshApGroupFromServer(currentMeshId, RenratorUtil.getClientId(), "DEFAULT");
				ApGroup apGroup2 = ApGroupMgr.getRemoteInstance(currentMeshId).get("DEFAULT");
				if (apGroup2 == null) {
					ApGroupMgr.getRemoteInstance(currentMeshId).remove("DEFAULT");
				}
				
				// Refresh both the current and the removed AP nodes from the server.
				ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
				// The loop variable holds an AP serial number, which is the key
				// refreshApNodeFromServer expects.
				Integer[] apSerialArray = editApGroupPanel.getApNodeSerialNoList().toArray(new Integer[0]);
				for (int i = 0; i < apSerialArray.length; i++) {
					int ipAddress = apSerialArray[i];
					apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				}
				Integer[] apSerialRemovedArray = editApGroupPanel.getRemovedApNodeSerialNoList().toArray(new Integer[0]);	
			    for(int i=0; i<apSerialRemovedArray.length; i++){
			      	int ipAddress = apSerialRemovedArray[i];
			      	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
			    }
			}
			else if(config instanceof NewApGroupPanel){
				// New AP group: the same send and group refresh as the edit branch. Each member's
				// group name is then copied into the record that tracks that AP.
				NewApGroupPanel newApGroupPanel = (NewApGroupPanel) config; 
				ArrayList<Integer> apNodeSerialNoList = newApGroupPanel.getApNodeSerialNoList();
				String apGroupName = newApGroupPanel.getApGroupName();
				int messageType = newApGroupPanel.getMessageType();
				apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(), 
						messageType,apNodeSerialNoList, apGroupName, null);
				
				ApGroupMgr.getRemoteInstance(currentMeshId).refreshApGroupFromServer(currentMeshId, RenratorUtil.getClientId(), apGroupName);
				
				ApGroup apGroup1 = ApGroupMgr.getRemoteInstance(currentMeshId).get(apGroupName);
				if (apGroup1 == null) {
					ApGroupMgr.getRemoteInstance(currentMeshId).remove(apGroupName);
				}
				ApGroupMgr.getRemoteInstance(currentMeshId).refreshApGroupFromServer(currentMeshId, RenratorUtil.getClientId(), "DEFAULT");
				ApGroup apGroup2 = ApGroupMgr.getRemoteInstance(currentMeshId).get("DEFAULT");
				if (apGroup2 == null) {
					ApGroupMgr.getRemoteInstance(currentMeshId).remove("DEFAULT");
				}
				ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
				//Refresh AP group name in standalone AP or in the parent node's AP info
				Integer[] apSerialArray = apNodeSerialNoList.toArray(new Integer[0]);
				for (int i = 0; i < apSerialArray.length; i++) {
					int apSerial = apSerialArray[i];
					// refreshApNodeFromServer returns the refreshed node, and its group name is
					// the one copied into the records below.
					ApNode apNode = apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), apSerial);
					// A standalone AP is tracked in the standalone manager by serial number. Any
					// other AP is tracked in its parent node's FtApInfoHash, keyed by the serial
					// number as a decimal string. For example, serial 1207 uses the key "1207".
					if (RenratorNMS.getRemoteStandaloneApMgr().containsKey(apSerial)) {
						StandaloneApInfo sapInfo = RenratorNMS.getRemoteStandaloneApMgr().get(apSerial);
						sapInfo.setApGroupName(apNode.getApSysConfig().getApGroupName());
					}
					else {
						// The parent is found by the parent IP stored in the AP's config. With no
						// matching node, or no FtApInfoHash, the group name is not copied.
						NmsNode parentNode = Utils.getNmsNodeForNodeIp(apNode.getApSysConfig().getParentNodeIpAddr());
						if (parentNode != null) {
							FtApInfoHash apInfo = parentNode.getNodeSysConfig().getFtApInfoHash();
							if (apInfo != null) {
								NodeApInfo nai = apInfo.get(""+apSerial);
								nai.setApGroupName(apNode.getApSysConfig().getApGroupName());
							}
						}
					}
				}
				
				// The whole group collection is reloaded before the new group is looked up. This
				// is needed because the group only exists on the server until then. When found,
				// its access is set to 2.
				RenratorNMS.getRemoteApGroupCollection(currentMeshId).refreshApGroupCollectionFromServer(currentMeshId, RenratorUtil.getClientId());
				RenratorApGroup ftApGroup = RenratorNMS.getRemoteApGroupCollection(currentMeshId).get(apGroupName);
				if (ftApGroup != null) {
					ftApGroup.setAccess(2);
				}
			}
			else if(config instanceof ApUserManagementPanel){
				// User management: the group login info is sent to every listed serial, and each
				// of those APs is refreshed.
				ApUserManagementPanel apUserManagementPanel = (ApUserManagementPanel) config; 
				ArrayList<Integer> apNodeSerialNoList = apUserManagementPanel.getApNodeSerialNoList();
				String apGroupName = apUserManagementPanel.getApGroupName();
				ApGroupLoginInfo apGroupLoginInfo = apUserManagementPanel.getApGroupLoginInfo();
				int messageType = apUserManagementPanel.getMessageType();

				apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(), 
						messageType,apNodeSerialNoList, apGroupLoginInfo, null);
				
				ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
			    //Refresh UMS user at AP 
			    Integer[] apSerialArray = apNodeSerialNoList.toArray(new Integer[0]);
			    for(int i=0; i<apSerialArray.length; i++){
			    	int ipAddress = apSerialArray[i];
			    	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
			    }
			}
			else if(config instanceof NewVapGroupPanel){
				// New VAP: message type 2 adds a VAP on APs only, and type 8 also takes a station
				// list. Any other type makes no server call.
				NewVapGroupPanel newVapGroupPanel = (NewVapGroupPanel) config; 
				int messageType = newVapGroupPanel.getMessageType();
				String apGroupName = newVapGroupPanel.getApGroupName();
				
				/***
				 * Ap Station
				 */
				if(messageType == 2){
					
					// The map is keyed by AP serial number. The whole map goes to the server, and
					// only its keys are used here for the refresh.
					HashMap<Integer, Integer> apNodeSerialList = newVapGroupPanel.getSerialListForAp();
					String vapName = newVapGroupPanel.getVapName();
					
					VapConfig vapConfig = new VapConfig(vapName);
					
					// With CPE enabled, four fields are set to fixed values: CPE state 1, RTS
					// threshold 64, auth type 7 and ICB setting 1. Otherwise only the CPE state is
					// set, to 0. The CPE state flag is set to 0 in both cases.
					if(newVapGroupPanel.isCpeVapEnabled()){
						vapConfig.setVapCpeState((byte)1);
						vapConfig.setRtsThreshold((short)64);
						vapConfig.getSecurityConfig().setAuthType((byte)7);
						vapConfig.getAdvancedConfig().setIcbSetting((byte)1);
					}
					else
						vapConfig.setVapCpeState((byte)0);
					vapConfig.setCpeStateFlag((byte)0);
					apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(),
							messageType,apNodeSerialList, apGroupName, vapConfig, null);
					
					// The VAP group is refreshed before the AP nodes, using the same group and VAP
					// names that were sent.
					VapGroupMgr.getRemoteInstance(currentMeshId).refreshVapGroupFromServer(currentMeshId, RenratorUtil.getClientId(), apGroupName, vapName, false);
					
				    ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
				    Integer[] apSerialArray = apNodeSerialList.keySet().toArray(new Integer[0]);
				    for(int i=0; i<apSerialArray.length; i++){
				      	int ipAddress = apSerialArray[i];
				      	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				    }
				}
				/***
				 * Bridge station
				 */
				else if(messageType == 8){
					// Bridge station: the AP map and the station map are sent together. The
					// serials in both maps are refreshed, because both sides of the bridge are
					// changed.
					HashMap<Integer, Integer> apNodeSerialList = newVapGroupPanel.getSerialListForAp();
					HashMap<Integer, Integer> stationSerialList = newVapGroupPanel.getSerialListForStation();
					String vapName = newVapGroupPanel.getVapName();
					
					apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(),
							messageType,apNodeSerialList, apGroupName, stationSerialList, vapName, null);
					
					VapGroupMgr.getRemoteInstance(currentMeshId).refreshVapGroupFromServer(currentMeshId, RenratorUtil.getClientId(), apGroupName, vapName, false);
					
					 ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
					 Integer[] apSerialArray = apNodeSerialList.keySet().toArray(new Integer[0]);
				     for(int i=0; i<apSerialArray.length; i++){
				       int ipAddress = apSerialArray[i];
				       apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				     }
				     
				     Integer[] apStationSerialArray = stationSerialList.keySet().toArray(new Integer[0]);
				     for(int i=0; i<apStationSerialArray.length; i++){
				       	int ipAddress = apStationSerialArray[i];
				       	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				     }
				}
			}
			else if(config instanceof EditVapGroupPanel){
				// Edit VAP: message type 3 changes AP members only, and type 9 also changes
				// station members and updates the parent's records. Other types do nothing.
				EditVapGroupPanel editVapGroupPanel = (EditVapGroupPanel) config; 
				
				int messageType = editVapGroupPanel.getMessageType();
				String apGroupName = editVapGroupPanel.getApGroupName();
				/***
				 * AP and station VAp transfer
				 */
				if(messageType == 3){
					HashMap<Integer, Integer> apNodeSerialList = editVapGroupPanel.getSerialNoListForAp();
					String vapName = editVapGroupPanel.getVapName();
					
					apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(), 
							messageType,apNodeSerialList, apGroupName, vapName, null);
					VapGroupMgr.getRemoteInstance(currentMeshId).refreshVapGroupFromServer(currentMeshId, RenratorUtil.getClientId(), apGroupName, vapName, false);		
					
					// getVapGroup(apGroupName) has to return a group, or this throws. When the
					// refreshed group no longer holds the VAP, removeVap drops the leftover entry.
					ApGroup vapGroup = VapGroupMgr.getRemoteInstance(currentMeshId).getVapGroup(apGroupName).getApGroup(vapName);
					if (vapGroup == null) {
						VapGroupMgr.getRemoteInstance(currentMeshId).getVapGroup(apGroupName).removeVap(vapName);
					}
				
					ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
					Integer[] apSerialArray = editVapGroupPanel.getSerialNoListForAp().keySet().toArray(new Integer[0]);
					 for(int i=0; i<apSerialArray.length; i++){
				       	int ipAddress = apSerialArray[i];
				       	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				      }
					 // APs taken out of the VAP are refreshed as well, so their cached config no
					 // longer shows it.
					 Integer[] apSerialRemovedArray = editVapGroupPanel.getRemovedApNodeSerialNoList().toArray(new Integer[0]); 
				   
					 for(int i=0; i<apSerialRemovedArray.length; i++){
				       	int ipAddress = apSerialRemovedArray[i];
				       	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				    }
				}
				else if(messageType == 9){
					// This follows type 3, and also copies each refreshed AP's group name into its
					// parent node's FtApInfoHash.
					HashMap<Integer, Integer> apNodeSerialList = editVapGroupPanel.getSerialNoListForAp();
					HashMap<Integer, Integer> stationSerialList = editVapGroupPanel.getSerialNoListForStation();
					String vapName = editVapGroupPanel.getVapName();
					
					apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(),
							messageType,apNodeSerialList, apGroupName, stationSerialList, vapName, null);
					
					VapGroupMgr.getRemoteInstance(currentMeshId).refreshVapGroupFromServer(currentMeshId, RenratorUtil.getClientId(), apGroupName, vapName, false);
					ApGroup vapGroup = VapGroupMgr.getRemoteInstance(currentMeshId).getVapGroup(apGroupName).getApGroup(vapName);
					if (vapGroup == null) {
						VapGroupMgr.getRemoteInstance(currentMeshId).getVapGroup(apGroupName).removeVap(vapName);
					}
					
					ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
					Integer[] apSerialArray = editVapGroupPanel.getSerialNoListForAp().keySet().toArray(new Integer[0]);
				    for(int i=0; i<apSerialArray.length; i++){
				    	int ipAddress = apSerialArray[i];
				    	ApNode apNode = apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				    	NmsNode parentNode = Utils.getNmsNodeForNodeIp(apNode.getApSysConfig().getParentNodeIpAddr());
					    if (parentNode != null) {
					    	FtApInfoHash apInfo = parentNode.getNodeSysConfig().getFtApInfoHash();
					    	if (apInfo != null) {
					    		// Only a non-null group name is copied, and only when the record
					    		// for the serial number's decimal string exists.
					    		if (apNode.getApSysConfig().getApGroupName() != null) {
					    			NodeApInfo nai = apInfo.get(""+ipAddress);
					    			if (nai != null)
					    				nai.setApGroupName(apNode.getApSysConfig().getApGroupName());
					    		}
					    	}
					    }
				    }
				     
				    // Station serials get the same refresh and parent-record update as the AP
				    // serials above.
				    Integer[] apStationSerialArray = editVapGroupPanel.getSerialNoListForStation().keySet().toArray(new Integer[0]);
				    for(int i=0; i<apStationSerialArray.length; i++){
				       	int ipAddress = apStationSerialArray[i];
				       	ApNode apNode = apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				       	NmsNode parentNode = Utils.getNmsNodeForNodeIp(apNode.getApSysConfig().getParentNodeIpAddr());
					    if (parentNode != null) {
					    	FtApInfoHash apInfo = parentNode.getNodeSysConfig().getFtApInfoHash();
					    	if (apInfo != null) {
					    		if (apNode.getApSysConfig().getApGroupName() != null) {
					    			NodeApInfo nai = apInfo.get(""+ipAddress);
					    			if (nai != null)
					    				nai.setApGroupName(apNode.getApSysConfig().getApGroupName());
					    		}
					    	}
					    }
				    }
				}
			}
			else if(config instanceof ApConfigTabbedPane){
				
				// VAP settings edited in the tabbed pane are applied to every AP in the named
				// group and VAP.
				ApConfigTabbedPane pane = (ApConfigTabbedPane) config;
				ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
				String apGroupName = pane.getApGroupName();
				VapConfig vapConfig = pane.getVapConfig();
				String vapName = vapConfig.getVapName();
				// WDS enabled VAPs use message type 10, others use 1
				int messageType = vapConfig.getWdsState() == 1? 10 : 1;

				VapGroupMgr vapGroupMgr = VapGroupMgr.getRemoteInstance(currentMeshId);
				
				// The VAP group has to exist and hold at least one serial, or this lookup throws.
				// The first AP's ApWideConfig is used only by message type 10, where it is sent
				// for every AP.
				int firstApSerialNo = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapName).get(0);
				ApNode firstApNode = apCollection.getApNode(firstApSerialNo);
				ApWideConfig apWideConfig = firstApNode.getApSysConfig().getApWc();
				ApGroup apGroup = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapName);
				
				if(messageType == 1){
					
					// Builds a map from each member serial to that AP's interface index for this
					// VAP. Every member's cached config has to contain vapName. For example, with
					// members 101 and 102 at indexes 3 and 5, the map is {101=3, 102=5}.
					Iterator<Integer> iter = apGroup.iterator();
					ArrayList<Integer> apNodeSerialNoList = new ArrayList<Integer>();
					HashMap<Integer, Integer> map = new HashMap<Integer,Integer>();
					int serialInt;
					
					int isThereNeedToRefresh = 0;
					isThereNeedToRefresh = vapConfig.getSecurityConfig().getChgStatus();
					
					while(iter.hasNext()){
						serialInt = iter.next();
						apNodeSerialNoList.add(serialInt);
						
						ApNode apNode = apCollection.getApNode(serialInt).getClone();
						VapConfig tempConfig =apNode.getApSysConfig().getVapConfigList().get(vapName);
						int ifnum = tempConfig.getIfIndex();
						map.put(serialInt,ifnum);
					}
					apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(), 
							messageType,map, apGroupName, vapConfig, null);
				    
					ApGroup newVapGroup = (ApGroup)apGroup.clone();
					
					 Integer[] apSerialArray = newVapGroup.toArray(new Integer[0]);
				     for(int i=0; i<apSerialArray.length; i++){
				       	int ipAddress = apSerialArray[i];
				       	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				     }
				}
				else if (messageType == 10){
					// For WDS the map values are left null, and the first AP's ApWideConfig is
					// sent with the VAP config.
					Iterator<Integer> iter = apGroup.iterator();
					HashMap<Integer, Integer> apNodeSerialNoList = new HashMap<Integer, Integer>();
					
					int isThereNeedToRefresh = 0;
					isThereNeedToRefresh = vapConfig.getSecurityConfig().getChgStatus();
					while(iter.hasNext()){
						apNodeSerialNoList.put(iter.next(), null);
					}
						apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(), 
								messageType,apNodeSerialNoList, apGroupName, apWideConfig, vapConfig, null);
					
					// The members refreshed are those of the group as it stood after the send.
					ApGroup newVapGroup = (ApGroup)apGroup.clone();
					
					 Integer[] apSerialArray = newVapGroup.toArray(new Integer[0]);
				     for(int i=0; i<apSerialArray.length; i++){
				       	int ipAddress = apSerialArray[i];
				       	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				     }
				}	
			}
			
			/**
			 * Single AP configuration 
			 */
			else if (config instanceof ApNode) {
				try {
					// Single AP: applies the same radar check as the ApSysConfig branch, then
					// pushes the whole node with setApNode.
					ApNode apNode = (ApNode)config;
					
					int apIp = apNode.getApSysConfig().getMyIpAddress();

					if(NmsView.getInstance().checkForApRadarDetectedOnAp(""+apIp)){
						SwingUtilities.invokeLater(new Runnable() {
						       public void run() {
						    	    JOptionPane.showMessageDialog(null, "Radar was detected in the Access Point. \nThe configuration operation is currently not permitted. Please try again after DFS operation is complete.",
											"Radar Detected", JOptionPane.ERROR_MESSAGE);
						       }
						    });
						apCommitResult = new ApResult(true);
					}
					else
						apCommitResult = NmsRmiUtil.getRmiRemoteObject().setApNode(currentMeshId, RenratorUtil.getClientId(), apNode);
					
					// Refresh retrival.
					ApNodeCollection.getRemoteInstance(currentMeshId).refreshApNodeFromServer(RenratorUtil.getClientId(), apNode.getApSysConfig().getSerialNo());
					// The static AP node and NodeApInfo held by ConfigTabbedPane are cleared only
					// when the send and the refresh completed without throwing.
					ConfigTabbedPane.setApNode(null);
					ConfigTabbedPane.setNodeApInfo(null);
				} catch (Exception e) {
					// The exception is logged here and rethrown unchanged. The outer catch passes
					// it on again.
					NmsApLogManager.error(e);
					throw e;
				}
			}
			
			else if(config instanceof ReconcileConfigPanel){
				try{
					// Reconcile: resends a VAP config to every current member of the VAP group,
					// with null map values. The message type is worked out the same way as in the
					// tabbed pane.
					ReconcileConfigPanel rcp = (ReconcileConfigPanel)config;
					VapConfig vapConfig = rcp.getVapConfig();
					String apGroupName = rcp.getApGroupName();
					String vapName = vapConfig.getVapName();
					int messageType = vapConfig.getWdsState() == 1? 10 : 1;
					
					Integer[] apSerialArray = VapGroupMgr.getRemoteInstance(currentMeshId).getVapGroup(apGroupName).getApGroup(vapName).toArray(new Integer[0]);
					
					HashMap<Integer, Integer> apNodeSerialNoList = new HashMap<Integer, Integer>();
					int isThereNeedToRefresh = 0;
					
					isThereNeedToRefresh = vapConfig.getSecurityConfig().getChgStatus();
				
					for(Integer apSerialNo : apSerialArray)
						apNodeSerialNoList.put(apSerialNo, null);
					
					// For type 10, null is sent in the place where the tabbed pane branch sends
					// the first AP's ApWideConfig.
					if(messageType == 10){
						
						apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(),
								messageType,apNodeSerialNoList, apGroupName, null, vapConfig, null);
					}
					else{
						apCommitResult = NmsRmiUtil.getRmiRemoteObject().sendConfigtoMultipleAp(currentMeshId,RenratorUtil.getClientId(), 
							messageType,apNodeSerialNoList, apGroupName, vapConfig, null);
					}
					// The member list is read again from VapGroupMgr after the send. No VAP group
					// refresh runs in this branch, so the list is whatever the manager held
					// before.
					apSerialArray = VapGroupMgr.getRemoteInstance(currentMeshId).getVapGroup(apGroupName).getApGroup(vapName).toArray(new Integer[0]);
					ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(currentMeshId);
					for(int i=0; i<apSerialArray.length; i++){
				       	int ipAddress = apSerialArray[i];
				       	apCollection.refreshApNodeFromServer(RenratorUtil.getClientId(), ipAddress);
				     }
					}catch(Exception e){
						NmsApLogManager.error(e);
						throw e;
					}
			}else if(config instanceof ApGroupLoginInfoMgr){
				try{
				// The login info manager is sent whole, with the client id only and no mesh id.
				ApGroupLoginInfoMgr apLoginInfoMgr =(ApGroupLoginInfoMgr)config;
				apCommitResult = NmsRmiUtil.getRmiRemoteObject().setApLoginInfoMgr(RenratorUtil.getClientId(), apLoginInfoMgr);
				}catch(Exception e){
					NmsApLogManager.error(e);
					throw e;
				}
			}else if(config instanceof StandaloneApMgr){
				try{
					// The standalone AP manager is sent whole, just like the login info manager,
					// and no local cache is refreshed afterwards.
					StandaloneApMgr standaloneApMgr = (StandaloneApMgr)config;
					apCommitResult = NmsRmiUtil.getRmiRemoteObject().setStandaloneApMgr(RenratorUtil.getClientId(), standaloneApMgr);
				}catch (Exception e) {
					NmsApLogManager.error(e);
					throw e;
				}
			}else{
				// An unknown type throws nothing. The caller gets a result whose commit result is
				// null.
				System.out.println("executeConfig: invalid config APNODE_OPERATION received");
			}
		}catch (Exception e) {
			// The exception is rethrown, so the result filled in by the finally block reaches the
			// caller only when the method returns normally.
			throw e;
		}finally{
			result.setCommitResult(apCommitResult);
		}
		return result;
	}
}
