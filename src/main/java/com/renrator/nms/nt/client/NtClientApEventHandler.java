/*
 * Turns events from the network manager into updates of the shared AP node collection and the
 * standalone AP records, then passes some of them on. processNtMgrClientEvent wraps an
 * ApFaultOrConfigChange in an NmsFaultOrConfigChange of type 48 and lets
 * createNtMgrApDataCollection update node state by subtype. When that returns true, it publishes
 * the wrapper on the RMI faults queue with a fresh timestamp. An incoming NmsFaultOrConfigChange
 * instead carries bulk node lists, which createNtMgrApNodeDetails registers without publishing.
 * Subtypes 7, 8, 31 and 32 also raise a type 34 alarm through a static callback, which must be set
 * beforehand for alarms to reach anyone.
 */
package com.renrator.nms.nt.client;

import com.renrator.nms.alarm.IAlarmCallbackInterface;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.List;


public class NtClientApEventHandler implements INtClientEventHandler {
	Object objToClient=null;
	
	private static int nodeCount = 0;
	
	/**
	 * Alarm sink shared by every handler instance; it is set through setIAlarmCallbackInterface,
	 * and while it is null reportAlarm drops alarms.
	 */
	private static IAlarmCallbackInterface iAlarmCallbackInterface;
	
	/**
	 * Objects of any other type are ignored without error. Only the AP branch can publish; the
	 * NmsFaultOrConfigChange branch only updates the node collection and attaches StandaloneApInfo
	 * lists to the event it received.
	 */
	@Override
	public void processNtMgrClientEvent(Object obj) throws Exception { 
		
		NmsFaultOrConfigChange nmsFaultOrConfigChange =new NmsFaultOrConfigChange();
		if(obj instanceof ApFaultOrConfigChange){
			ApFaultOrConfigChange  apMgrEvent = (ApFaultOrConfigChange)obj;
			
			// The wrapped change becomes the value and is mutated in place by the subtype
			// handling, so the published event carries whatever value and second value that
			// handling left behind.
			nmsFaultOrConfigChange.setType(48);
			nmsFaultOrConfigChange.setValue(apMgrEvent);
			// A false result leaves the event unpublished; it comes from an unknown subtype, a
			// wrapper that is not an AP command, or approval of a node that is already up.
			if(createNtMgrApDataCollection(nmsFaultOrConfigChange)){
				faultsConfigApOrNms(nmsFaultOrConfigChange);
			}
		} else if(obj instanceof NmsFaultOrConfigChange) {
			NmsFaultOrConfigChange nmsFaultOrConfigChangeEvent = (NmsFaultOrConfigChange)obj;
			createNtMgrApNodeDetails(nmsFaultOrConfigChangeEvent, nmsFaultOrConfigChangeEvent.getEventId());
		}
		
		
	}
	
	/**
	 * Stamps the publish time on the wrapper, overwriting any earlier time, and hands it to the
	 * singleton RMI queue.
	 */
	private void faultsConfigApOrNms(NmsFaultOrConfigChange event) {
		event.setTime(System.currentTimeMillis());
		
		Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
		queue.publishEvent(event);
		
	}
	
	/**
	 * Forwards only AP commands; the wrapped value is cast to ApFaultOrConfigChange, so an AP
	 * command must carry that type as its value.
	 */
	public void createNtMgrApNmsFaultForEvent(NmsFaultOrConfigChange nmsFaultOrConfigChange){
		
		if(nmsFaultOrConfigChange.isApCommand()){
			createNtMgrApFaultForEvent((ApFaultOrConfigChange)nmsFaultOrConfigChange.getValue(),nmsFaultOrConfigChange.getEventId());
		}
		
	}
	
	/**
	 * Unwraps an AP command and delegates to the subtype handler; any other wrapper yields false,
	 * which the caller reads as "do not publish".
	 */
	public boolean createNtMgrApDataCollection(NmsFaultOrConfigChange nmsFaultOrConfigChange){
		if(nmsFaultOrConfigChange.isApCommand()){
			return createNtMgrApDataCollection(
					(ApFaultOrConfigChange)nmsFaultOrConfigChange.getValue(),nmsFaultOrConfigChange.getEventId());
		
		}else{
			return false;
		}
		
	}
	
	/**
	 * Handles bulk node lists. For types 97, 98 and 99 the value must be a list of ApNodeDetails,
	 * and every entry gets a newly built NtClientApNode passed to addApNode under its node serial,
	 * unlike the single-node path, which reuses an existing entry. The matching StandaloneApInfo
	 * objects are collected in the same order and stored as the event's second value; for example,
	 * a list of three details yields three nodes and a three-element list. The eventId parameter
	 * is not used, and other types only log.
	 */
	public void createNtMgrApNodeDetails(NmsFaultOrConfigChange nmsFaultOrConfigChange, int eventId){
		
		int commandType = nmsFaultOrConfigChange.getType();
		
		List<Object> commandsList = new  ArrayList<Object>();
		
		switch(commandType){
		
		// The three types run identical code; an empty list still sets an empty list as the second
		// value.
		case 97 :
			ArrayList<ApNodeDetails> value = null;
			value = (ArrayList)nmsFaultOrConfigChange.getValue();
			ArrayList<StandaloneApInfo> standaloneApInfoList = new ArrayList<StandaloneApInfo>();
			for(int i=0;i<value.size();i++){
				NtClientApNode apNode = new NtClientApNode();
				
				apNode.createNtClientApNode(value.get(i));
				ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
				NtClientApNodeCollection.getInstance().addApNode(((NodeDetails)value.get(i)).getNodeSerial(), apNode);
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				standaloneApInfoList.add(StandaloneApInfo.getStatndaloneApInfoInstance(value.get(i),true));
			}
			nmsFaultOrConfigChange.setSecondValue(standaloneApInfoList);
			break;
			
		case 98 :
			value = null;
			value = (ArrayList)nmsFaultOrConfigChange.getValue();
			standaloneApInfoList = new ArrayList<StandaloneApInfo>();
			for(int i=0;i<value.size();i++){
				NtClientApNode apNode = new NtClientApNode();
				
				apNode.createNtClientApNode(value.get(i));
				ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
				NtClientApNodeCollection.getInstance().addApNode(((NodeDetails)value.get(i)).getNodeSerial(), apNode);
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				standaloneApInfoList.add(StandaloneApInfo.getStatndaloneApInfoInstance(value.get(i),true));
			}
			nmsFaultOrConfigChange.setSecondValue(standaloneApInfoList);
			break;
			
		case 99 :
			value = null;
			value = (ArrayList)nmsFaultOrConfigChange.getValue();
			standaloneApInfoList = new ArrayList<StandaloneApInfo>();
			for(int i=0;i<value.size();i++){
				NtClientApNode apNode = new NtClientApNode();
				
				apNode.createNtClientApNode(value.get(i));
				ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
				NtClientApNodeCollection.getInstance().addApNode(((NodeDetails)value.get(i)).getNodeSerial(), apNode);
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				standaloneApInfoList.add(StandaloneApInfo.getStatndaloneApInfoInstance(value.get(i),true));
			}
			nmsFaultOrConfigChange.setSecondValue(standaloneApInfoList);
			break;
			
		default :
			ApLogManager.fine("Not creating ApNode Data Collectins " + nmsFaultOrConfigChange);
			return;
		
		}
		
	}
	
	
	
	
	
	
	
	/**
	 * Applies one AP event to node state according to its subtype and returns whether the caller
	 * should publish it. Register-type subtypes reuse the node already kept under the serial or
	 * add a new one; delete subtypes remove it; config and diagnostics subtypes update the stored
	 * node. Several branches replace the event's value or second value, so what is published
	 * differs from what arrived. The result is true for every handled subtype except approval of a
	 * node already up, and false for unknown subtypes.
	 */
	public boolean createNtMgrApDataCollection(ApFaultOrConfigChange  value, int idForEvent ){
		
		// Only case 40 clears this flag; the default case returns false directly.
		boolean parentSwitchCallForAPVersion = true;
		
		
		ApFaultStruct faultForServer = new ApFaultStruct();
		faultForServer.setDate(System.currentTimeMillis());
		
		faultForServer.setMeshId(value.getMeshId());
		faultForServer.setSerialNoStr(value.getSrcSerialStr());
		faultForServer.setSerialNo(value.getSrcSerialNo());
		
		
		
		// Set by subtypes 7, 8, 31 and 32 to emit an alarm after the switch.
		boolean alarmFlag = false;
		
		switch(value.getSubType()){
		
			
			// Node up event: the value holds ApNodeDetails, whose IP becomes the event's source
			// address before the node is stored or refreshed.
			case 7 :
				ApNodeDetails apNodeDetails = (ApNodeDetails)value.getValue();
				
				value.setSrcIpAddr(apNodeDetails.getNodeIp());
				NtClientApNode apNode = NtClientApNodeCollection.getInstance().getApNode(apNodeDetails.getNodeSerial())  ;
				if(apNode==null){
					apNode = new NtClientApNode();
					ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
					NtClientApNodeCollection.getInstance().addApNode(apNodeDetails.getNodeSerial(), apNode);
					
				}
				apNode.createNtClientApNode(apNodeDetails);
				alarmFlag = true;
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				// The second value carries the standalone AP record built from the same details,
				// for consumers of the published event.
				value.setSecondValue(StandaloneApInfo.getStatndaloneApInfoInstance(((ApNodeDetails)value.getValue()),true));
				
				nodeCount++;
				
				break;
				
			// Refresh follows the same steps as case 7, including the alarm.
			case 8 :
				ApNodeDetails refreshApNodeDetails = (ApNodeDetails)value.getValue();
				
				value.setSrcIpAddr(refreshApNodeDetails.getNodeIp());
				apNode = NtClientApNodeCollection.getInstance().getApNode(refreshApNodeDetails.getNodeSerial())  ;
				if(apNode==null){
					apNode = new NtClientApNode();
					ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
					NtClientApNodeCollection.getInstance().addApNode(refreshApNodeDetails.getNodeSerial(), apNode);
					
				}
				apNode.createNtClientApNode(refreshApNodeDetails);
				alarmFlag = true;
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				value.setSecondValue(StandaloneApInfo.getStatndaloneApInfoInstance(refreshApNodeDetails,true));
				
				break;
				
			// Delete: the node is removed from the collection if present; otherwise a detached
			// node is built just to apply the details. ACL status 2 is written into the details
			// before the standalone AP record is deleted by its serial.
			case 38 :
				ApNodeDetails deleteApNodeDetails = (ApNodeDetails)value.getValue() ;
				
				NtClientApNode apNodeDelete = NtClientApNodeCollection.getInstance().getApNode(deleteApNodeDetails.getNodeSerial())  ;
				if(apNodeDelete != null){
					
					ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
					NtClientApNodeCollection.getInstance().deleteNode(deleteApNodeDetails.getNodeSerial());
					
				}else{
					apNodeDelete = new NtClientApNode();
					
					
				}
				deleteApNodeDetails.setAclStatus(2);
				apNodeDelete.createNtClientApNode(deleteApNodeDetails);
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				StandaloneApInfo sApInfo = StandaloneApInfo.getStatndaloneApInfoInstance(deleteApNodeDetails,false);
				StandaloneApMgr.getInstance().deleteSApInfo(sApInfo.getApSerialNoInt(), true);
				
				// After deletion the published value is just the node serial and the second value
				// is the group name, not the details.
				value.setValue(deleteApNodeDetails.getNodeSerial());
				value.setSecondValue(deleteApNodeDetails.getGroupName())	;
				break;
				
				
				// Same as case 38 but with ACL status 0, and the standalone record is deleted only
				// when one could be built.
				case 39 :
					ApNodeDetails deleteGroupApNodeDetails = (ApNodeDetails)value.getValue() ;
					
					NtClientApNode apNodeDeleteGroup = NtClientApNodeCollection.getInstance().getApNode(deleteGroupApNodeDetails.getNodeSerial())  ;
					if(apNodeDeleteGroup!=null){
						
						ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
						NtClientApNodeCollection.getInstance().deleteNode(deleteGroupApNodeDetails.getNodeSerial());
						
					}else{
						apNodeDeleteGroup = new NtClientApNode();
						
						
					}
					deleteGroupApNodeDetails.setAclStatus(0);
					apNodeDeleteGroup.createNtClientApNode(deleteGroupApNodeDetails);
					
					ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
					StandaloneApInfo sApInfoDeleteGroup = StandaloneApInfo.getStatndaloneApInfoInstance(deleteGroupApNodeDetails,false);
					if(sApInfoDeleteGroup!=null)
					StandaloneApMgr.getInstance().deleteSApInfo(sApInfoDeleteGroup.getApSerialNoInt(), true);
					
					value.setValue(deleteGroupApNodeDetails.getNodeSerial());
					value.setSecondValue(deleteGroupApNodeDetails.getGroupName())	;
					break;
					
				// Approval writes ACL status 1; a missing node is added to the collection first.
				case 40 :
				ApNodeDetails approveApNodeDetails = (ApNodeDetails)value.getValue() ;
				
				NtClientApNode apNodeApprove = NtClientApNodeCollection.getInstance().getApNode(approveApNodeDetails.getNodeSerial())  ;
				
				if(apNodeApprove == null){
					apNodeApprove = new NtClientApNode();

					ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
					NtClientApNodeCollection.getInstance().addApNode(approveApNodeDetails.getNodeSerial(), apNodeApprove);
					
				}
				// an already running node is not published again
				else if(apNodeApprove.isNtMgrApNodeUp()){
					parentSwitchCallForAPVersion = false;
				}

				approveApNodeDetails.setAclStatus(1);
				apNodeApprove.createNtClientApNode(approveApNodeDetails);
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				value.setSecondValue(StandaloneApInfo.getStatndaloneApInfoInstance(((ApNodeDetails)value.getValue()),true));
				
				break;
				
			// Add: registers or refreshes the node like case 7, but keeps the source address as
			// received and raises no alarm.
			case 35 :
				ApNodeDetails addApNodeDetails = (ApNodeDetails)value.getValue();
				
				apNode = NtClientApNodeCollection.getInstance().getApNode(addApNodeDetails.getNodeSerial())  ;
				if(apNode==null){
					apNode = new NtClientApNode();
					ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
					NtClientApNodeCollection.getInstance().addApNode(addApNodeDetails.getNodeSerial(), apNode);
					
				}
				apNode.createNtClientApNode(addApNodeDetails);
				
				ApLogManager.fine("Adding Network AP Info to Standalone AP Mgr");
				value.setSecondValue(StandaloneApInfo.getStatndaloneApInfoInstance(addApNodeDetails,true));
				
				break;
		
			// Config update keyed by the event's source serial; the value must be an ApSysConfig.
			// A node not found is replaced by a fresh one that is not added to the collection.
			case 16 :
				value.setValue((ApSysConfig)value.getValue());
				
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				if(apNode==null){
					apNode = new NtClientApNode();
				}
				apNode.setNtMgrApSysConfig((ApSysConfig)value.getValue());
			break;
			
			// Subtypes 24, 25, 28 and 29 repeat case 16 line for line.
			case 24 :
				value.setValue((ApSysConfig)value.getValue());
				
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				if(apNode==null){
					apNode = new NtClientApNode();
				}
				apNode.setNtMgrApSysConfig((ApSysConfig)value.getValue());
			break;
			
			case 25 :
				value.setValue((ApSysConfig)value.getValue());
				
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				if(apNode==null){
					apNode = new NtClientApNode();
				}
				apNode.setNtMgrApSysConfig((ApSysConfig)value.getValue());
			break;
			
			case 28:
				value.setValue((ApSysConfig)value.getValue());
				
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				if(apNode==null){
					apNode = new NtClientApNode();
				}
				apNode.setNtMgrApSysConfig((ApSysConfig)value.getValue());
			break;
			
			case 29:
				value.setValue((ApSysConfig)value.getValue());
				
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				if(apNode==null){
					apNode = new NtClientApNode();
				}
				apNode.setNtMgrApSysConfig((ApSysConfig)value.getValue());
			break;
			
			
			// Diagnostics update with the same lookup rule as the config cases; the value must be
			// an ApSysDiagnostics.
			case 11 :

				value.setValue((ApSysDiagnostics)value.getValue());
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				if(apNode==null){
					apNode = new NtClientApNode();
				}
				
				apNode.setNtMgrApSysDiagnostics((ApSysDiagnostics)value.getValue());
				break;
				
				
			// The value is a two-element array, config first and diagnostics second. Unlike cases
			// 16 and 31, the lookup uses the serial inside the config, and a missing node is added
			// to the collection. The diagnostics get the current time as refresh time and become
			// the published value.
			case 15 :
				Object[] dataArray= (Object[])value.getValue();
				ApSysConfig apSysConfig = (ApSysConfig)dataArray[0];
				ApSysDiagnostics apSysDiagnostics = (ApSysDiagnostics)dataArray[1];
				apSysDiagnostics.setLastRefreshTime(System.currentTimeMillis());
				apNode = NtClientApNodeCollection.getInstance().getApNode(apSysConfig.getApSerialNoStr());
				
				if(apNode==null){
					apNode = new NtClientApNode();
					ApLogManager.fine("Adding Network AP Info to NtMgrApDataCollection Map");
					NtClientApNodeCollection.getInstance().addApNode(apSysConfig.getApSerialNoStr(), apNode);
									
				}
				
				apNode.setNtMgrApSysConfig(apSysConfig);
				
				apNode.setNtMgrApSysDiagnostics(apSysDiagnostics);
				value.setValue(apSysDiagnostics);
				break;
				
			// Both subtypes take the same config and diagnostics array and set the source address
			// from the config's own IP. They look the node up by source serial without adding a
			// missing one, publish only the diagnostics, and raise an alarm.
			case 31 :
			case 32 :
				Object[] configAndDiagnostics = (Object[])value.getValue();
				ApSysConfig nodeSysConfig = (ApSysConfig)configAndDiagnostics[0];
				ApSysDiagnostics nodeSysDiagnostics = (ApSysDiagnostics)configAndDiagnostics[1];
				value.setSrcIpAddr(nodeSysConfig.getMyIpAddress());
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				
				if(apNode==null){
					apNode = new NtClientApNode();
				}
				
				apNode.setNtMgrApSysDiagnostics(nodeSysDiagnostics);
				
				apNode.setNtMgrApSysConfig(nodeSysConfig);
				value.setValue(nodeSysDiagnostics);
				alarmFlag = true;
				break;
				
								
			// Uptime update: the value is a string, and the node must already exist under the
			// source serial.
			case 37:
				apNode = NtClientApNodeCollection.getInstance().getApNode(value.getSrcSerialStr());
				apNode.setUpTime((String)value.getValue());
				break;
				
			default :
				ApLogManager.fine("Not creating ApNode Data Collectins " + value);
				return false;
		}
		
		// The alarm copies serial, address, subtype, response and the value as rewritten above,
		// with type 34 and the current time. For subtype 31, for instance, the alarm value is
		// therefore the diagnostics, not the array.
		if(alarmFlag){
			
		ApFaultOrConfigChange nmsAlarm = new ApFaultOrConfigChange(value.getSrcSerialNo(),value.getValue(),value.getResponse(),34);
		
		nmsAlarm.setSrcIpAddr(value.getSrcIpAddr());
		nmsAlarm.setSrcSerialStr(value.getSrcSerialStr());
		nmsAlarm.setSubType(value.getSubType());
		nmsAlarm.setTime(System.currentTimeMillis());
		
		
		ApLogManager.fine("HV NTMGR Alarm creating " + value);
		NtClientApEventHandler.reportAlarm(nmsAlarm);
		
		}
		
		return parentSwitchCallForAPVersion;
	}
	
	public void createNtMgrApFaultForEvent(ApFaultOrConfigChange value, int idForEvent){
		
		String logPrefix = "[NtMgrAprmMain]";
		
		ApFaultStruct faultForServer = new ApFaultStruct();
		faultForServer.setDate(System.currentTimeMillis());
		
		int srcSerialNo = value.getSrcSerialNo();
		String srcSerialStr = value.getSrcSerialStr();
		faultForServer.setSerialNo(srcSerialNo);
		faultForServer.setSerialNoStr(srcSerialStr);
		
		ApLogManager.fine("FaultDebug: Server fault added " + faultForServer);
	}
		
	private void processApFault(ApFaultStruct fault, int idForEvent){

		try{
			int meshId = fault.getMeshId();
			if(meshId<0){
				try{
					ApFaultLogCollection.getRemoteInstance(-1).add(fault,idForEvent);
					Debug.print(fault + " was added to Network faults since we received mesh id = " + meshId);
				}catch(Exception e){
					Debug.error(e);
				}
				return;
			}
	
			try{
				ApFaultLogCollection.getRemoteInstance(meshId).add(fault,idForEvent,true);
			}catch (Exception e) {
				Debug.error(e);
			}
			Debug.print("FaultDebug: NT MGR AP Client fault added " + fault);

		}catch(Exception e){
			Debug.error(e);
		}
		
		}

	public static IAlarmCallbackInterface getIAlarmCallbackInterface() {
		return iAlarmCallbackInterface;
	}

	/**
	 * Setting replaces the callback for every handler instance at once, since the field is static.
	 */
	public static void setIAlarmCallbackInterface(
			IAlarmCallbackInterface alarmCallbackInterface) {
		iAlarmCallbackInterface = alarmCallbackInterface;
	}
	
	/**
	 * Delivers the alarm to the registered callback; with none registered the alarm is dropped
	 * silently.
	 */
	public static void reportAlarm(Object alarmObj){
		if(iAlarmCallbackInterface!=null){
			iAlarmCallbackInterface.alarmReceived(alarmObj);
		}
	}
}
