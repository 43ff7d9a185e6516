/*
 * Captures a controller's stored settings from a gateway controller system config and writes them
 * back onto another controller node. The constructor reads addresses, both tunnel blocks, the
 * standalone-AP flag, the mesh and neighbor maps, the country code and the attached sub-configs
 * into fields, and Serializable lets the snapshot be kept. applyConfig first checks the node's
 * config type, radio country code and controller id. It may then ask the user about the redundancy
 * gateway role. After that it copies the fields onto the node's LeoGwControllerSysConfig and sets
 * change-status values on its sections.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.ctrl.tlv.ControllerCisConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerModuleMgr;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerRedundancyConfig;
import com.renrator.nms.ctrl.tlv.data.MobilityDomainConfig;
import com.renrator.nms.ctrl.tlv.data.wlanControllerConfig;
import com.renrator.nms.util.GatewayServerParams;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class LeoCtrlStoredConfig implements Serializable, ControllerTlvConstants {
	private int ctrlId;
	private int cUniqueId;
	private String ctrlSerialNo="";
	private String ctrlName="HELIOS";
	private int ctrlIpAddr;
	private int ctrlIpMask;
	private int gatewayIpAddr;
	private int ctrlTunnelIp;
	private int ctrlTunnelMask;
	private int ctrlTunnelGatewayIp;
	private String ctrlTunnelAesKey;
	private byte ctrlTunnelAesType;
	private int ctrlApTunnelIp;
	private int ctrlApTunnelMask;
	private int ctrlApTunnelGatewayIp;
	private String ctrlApTunnelAesKey;
	private byte ctrlApTunnelAesType;
	
	/**
	 * Mesh entries under the same keys as the source's mesh map; applyConfig merges them into the
	 * target node's map under those keys.
	 */
	HashMap<String,ControllerMeshInfo> controllerMeshInfo=new HashMap<String, ControllerMeshInfo>();

	
	/**
	 * Neighbor entries under the source's keys, filled only by the capturing constructor and
	 * merged by applyConfig like the mesh map.
	 */
	HashMap<String,ControllerNeighborInfo> controllerNeighborInfo=new HashMap<String, ControllerNeighborInfo> ();

	
	ControllerCisConfig cisConfig;
	
	wlanControllerConfig wlanCtrlConfig;
	
	ControllerModuleMgr controllerModuleManager;
	
	ControllerRedundancyConfig controllerRedundancyConfig;
	
	MobilityDomainConfig mobilityDomainConfig;
	
	/**
	 * True only when the source AP op mode was 2; applyConfig writes it back as op mode 2, or as 1
	 * when false, so a source mode such as 0 or 3 comes back as 1.
	 */
	boolean isStandaloneApMode;
	private HashMap<String, GatewayServerParams> gatewayServerConfigs;
	private String radioCountryCode; 
	
	
	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	/**
	 * Leaves every field at its default; radioCountryCode stays null, so applyConfig rejects such
	 * an object at the country-code check whenever the node reports a non-null code.
	 */
	public LeoCtrlStoredConfig() {
		
	}
	
	/**
	 * Scalar values are copied into fields. The mesh and neighbor entries and the sub-configs are
	 * stored as the references the source getters return, with no copy made here, so changes later
	 * made to those objects may show in this snapshot.
	 */
	public LeoCtrlStoredConfig(LeoGwControllerSysConfig controllerSysConfig) {
		cUniqueId=controllerSysConfig.getCUniqueId();
		ctrlIpAddr=controllerSysConfig.getControllerSpecificConfig().getCtrlIpAddr();
		ctrlIpMask=controllerSysConfig.getControllerSpecificConfig().getCtrlIpMask();
		gatewayIpAddr=controllerSysConfig.getControllerSpecificConfig().getGatewayIpAddr(); 
		ctrlName=controllerSysConfig.getControllerSpecificConfig().getCtrlName();
        ctrlTunnelIp=controllerSysConfig.getControllerTunnelInfo().getLocalIpAddr();
        ctrlTunnelMask=controllerSysConfig.getControllerTunnelInfo().getSubNetMask();
        ctrlTunnelGatewayIp=controllerSysConfig.getControllerTunnelInfo().getGatewayIpAddr();
        ctrlTunnelAesKey=controllerSysConfig.getControllerTunnelInfo().retrieveCtrlAesKey();
        ctrlTunnelAesType=controllerSysConfig.getControllerTunnelInfo().getCtrlAesType();
        ctrlApTunnelIp=controllerSysConfig.getControllerApTunnelInfo().getLocalIpAddr();
        ctrlApTunnelMask=controllerSysConfig.getControllerApTunnelInfo().getSubNetMask();
        ctrlApTunnelGatewayIp=controllerSysConfig.getControllerApTunnelInfo().getGatewayIpAddr();
        ctrlApTunnelAesKey=controllerSysConfig.getControllerApTunnelInfo().retreiveAesKey();
        ctrlApTunnelAesType=controllerSysConfig.getControllerApTunnelInfo().getAesType();
        // op mode 2 is standalone AP mode
        isStandaloneApMode=controllerSysConfig.getControllerApTunnelInfo().getControllerApOpMode()==2?true:false;
        // Cleared first so the map holds only the source's mesh keys; the neighbor map is not
        // cleared, but a new object starts with it empty.
        controllerMeshInfo.clear();
		for(String key:controllerSysConfig.getControllerMeshMap().keySet()){
			controllerMeshInfo.put(key,controllerSysConfig.getControllerMeshMap().get(key));
			controllerMeshInfo.get(key).setCtrlMeshTunnelConfig(controllerSysConfig.getControllerMeshMap().get(key).getCtrlMeshTunnelConfig());
		}
		for(String key:controllerSysConfig.getControllerNeighborMap().keySet()){
			controllerNeighborInfo.put(key,controllerSysConfig.getControllerNeighborMap().get(key));
		}
		radioCountryCode=controllerSysConfig.getRadioCountryCode();
		mobilityDomainConfig=   controllerSysConfig.getMobilityDomainConfig();
		cisConfig=controllerSysConfig.getControllerCisConfig();
		controllerModuleManager=controllerSysConfig.getCtrlMm();
		wlanCtrlConfig=controllerSysConfig.getWlanControllerConfig();
        controllerRedundancyConfig=controllerSysConfig.getRedundancyConfig();
        
        // Kept so applyConfig can refuse a node whose controller id differs from this one.
        setCtrlId(controllerSysConfig.getCtrlId());
	}
	
	/**
	 * Checks run in this order before anything is written: the node's config must be a
	 * LeoGwControllerSysConfig, its radio country code must equal the stored one, and its
	 * controller id must match; each failure throws NmsException with a user-facing message.
	 * Cancel in the redundancy dialog returns quietly with the node untouched.
	 */
	public void applyConfig(ControllerNode controllerNode )throws NmsException {
		ControllerSysConfig controllerSysConfig=controllerNode.getControllerSysConfig();

		if(controllerSysConfig instanceof LeoGwControllerSysConfig){

		}else {
			throw new NmsException("Apply Configuration to this node is not supported");
		}
		if(!controllerSysConfig.getRadioCountryCode().equals(radioCountryCode)){
			throw new NmsException("This configuration selected is applicable only for the country code - "+radioCountryCode);
		}
		if(controllerNode.getCtrlId()!=getCtrlId()){
			throw new NmsException("The Controller Id of the configuration selected is "+getCtrlId()+". Please change the Controller ID of the Controller and apply this configuration.");
		}
		
      // The user chooses a role only when a redundancy config exists and its state is 1. Type 0 is
      // shown as Secondary and any other value as Primary; for example, stored type 1 offers
      // Primary, and No sets it to 0.
      if (controllerRedundancyConfig != null && controllerRedundancyConfig.getRedundancyState()==1) {
          byte gatewayServerType = controllerRedundancyConfig.getGwServerType();
          String newInfo ="Primary";
          String oldInfo ="Secondary";
          if(gatewayServerType == 0) {
              newInfo = "Secondary";
              oldInfo = "Primary";
          }
          int selection=JOptionPane.showConfirmDialog(null, "This will configure this controller node as " + newInfo + " Gateway Server. "
                  + "Press Yes to continue. Press No to configure as " + oldInfo + " Gateway Server" + " Controller. "
                  + "Press Cancel to quit.", "Redundancy Information",  JOptionPane.YES_NO_CANCEL_OPTION);

          // Yes, and closing the dialog (CLOSED_OPTION falls to default), keep the stored type.
          // Cancel returns before any setting is written to the node.
          switch(selection){
          // The swap changes the stored redundancy object itself, which setRedundancyConfig later
          // hands to the node, so the new type also stays in this snapshot for later applies.
          case JOptionPane.NO_OPTION:
              // swap the gateway server role
              if(gatewayServerType==1){
            	  controllerRedundancyConfig.setGwServerType((byte) 0);
              } else {            
            	  controllerRedundancyConfig.setGwServerType((byte) 1);
              }
              break;
          case JOptionPane.CANCEL_OPTION:
                  return;
          default:
              break;
          }
         
         
      }
		// The cast cannot fail here, because the instanceof check above already threw for every
		// other config type.
		LeoGwControllerSysConfig leoGwControllerSysConfig=(LeoGwControllerSysConfig) controllerNode.getControllerSysConfig();
		leoGwControllerSysConfig.setCUniqueId(cUniqueId);
		leoGwControllerSysConfig.getControllerSpecificConfig().setCtrlIpAddr(ctrlIpAddr);
		leoGwControllerSysConfig.getControllerSpecificConfig().setCtrlIpMask(ctrlIpMask);
		leoGwControllerSysConfig.getControllerSpecificConfig().setGatewayIpAddr(gatewayIpAddr);
		leoGwControllerSysConfig.getControllerSpecificConfig().setCtrlName(ctrlName);
		
	   // Controller tunnel fields are written only when the node already has tunnel info; the key
	   // is passed to saveClearTxtCtrlAesKey exactly as retrieveCtrlAesKey returned it at capture.
	   if( leoGwControllerSysConfig.getControllerTunnelInfo()!=null){
		   leoGwControllerSysConfig.getControllerTunnelInfo().setLocalIpAddr(ctrlTunnelIp);
		   leoGwControllerSysConfig.getControllerTunnelInfo().setSubNetMask(ctrlTunnelMask);
		   leoGwControllerSysConfig.getControllerTunnelInfo().setGatewayIpAddr(ctrlTunnelGatewayIp);
		   leoGwControllerSysConfig.getControllerTunnelInfo().saveClearTxtCtrlAesKey(ctrlTunnelAesKey);
		   leoGwControllerSysConfig.getControllerTunnelInfo().setCtrlAesType(ctrlTunnelAesType);

	   }
	   // A stored AP tunnel IP of 0 leaves the node's AP tunnel address, mask, gateway, key and
	   // type as they were; the AP op mode below is written either way.
	   if(ctrlApTunnelIp!=0){
        leoGwControllerSysConfig.getControllerApTunnelInfo().setLocalIpAddr(ctrlApTunnelIp);
        leoGwControllerSysConfig.getControllerApTunnelInfo().setSubNetMask(ctrlApTunnelMask);
        leoGwControllerSysConfig.getControllerApTunnelInfo().setGatewayIpAddr(ctrlApTunnelGatewayIp);
        leoGwControllerSysConfig.getControllerApTunnelInfo().saveClearTxtAesKey(ctrlApTunnelAesKey);
        leoGwControllerSysConfig.getControllerApTunnelInfo().setAesType(ctrlApTunnelAesType);
      }
	   if(isStandaloneApMode){
	     leoGwControllerSysConfig.getControllerApTunnelInfo().setControllerApOpMode((byte) 2);
	    }else {
	      leoGwControllerSysConfig.getControllerApTunnelInfo().setControllerApOpMode((byte) 1);
	    }
      // Merges the stored mesh entries into the node's map: matching keys are replaced, and other
      // keys already on the node stay. Each entry gets change status 1 and its tunnel config gets
      // add flag 1.
      for(String key:controllerMeshInfo.keySet()){
          leoGwControllerSysConfig.getControllerMeshMap().put(key, controllerMeshInfo.get(key));
          leoGwControllerSysConfig.getControllerMeshMap().get(key).setCtrlMeshTunnelConfig(controllerMeshInfo.get(key).getCtrlMeshTunnelConfig());
          leoGwControllerSysConfig.getControllerMeshMap().get(key).setChgStatus(1);
          leoGwControllerSysConfig.getControllerMeshMap().get(key).getCtrlMeshTunnelConfig().setAddFlag((byte) 1);
      }
      // Same merge for neighbors: matching keys are replaced, and each entry is marked with change
      // status 1 and tunnel add flag 1.
      for(String key:controllerNeighborInfo.keySet()){
          leoGwControllerSysConfig.getControllerNeighborMap().put(key, controllerNeighborInfo.get(key));
          leoGwControllerSysConfig.getControllerNeighborMap().get(key).setCtrlTunnelConfig(controllerNeighborInfo.get(key).getCtrlTunnelConfig());
          leoGwControllerSysConfig.getControllerNeighborMap().get(key).setChgStatus(1);
          leoGwControllerSysConfig.getControllerNeighborMap().get(key).getCtrlTunnelConfig().setAddFlag((byte) 1);
      }
      // Sub-configs are assigned as whole objects, replacing the node's references with those
      // captured at construction, including any role swap made above.
      leoGwControllerSysConfig.setMobilityDomainConfig(mobilityDomainConfig);
      leoGwControllerSysConfig.setControllerCisConfig(cisConfig);
      leoGwControllerSysConfig.setWlanControllerConfig(wlanCtrlConfig);
      leoGwControllerSysConfig.setRedundancyConfig(controllerRedundancyConfig);
      leoGwControllerSysConfig.setCtrlMm(controllerModuleManager);
      // Change-status values are set on the top-level config and on each section after all data is
      // in place. The AP tunnel section gets one only under the same nonzero-IP rule used when its
      // fields were copied.
      leoGwControllerSysConfig.setChgStatus(63);
      leoGwControllerSysConfig.getControllerUserMgmt().setChgStatus(15);
      leoGwControllerSysConfig.getControllerSpecificConfig().setChgStatus(61);
      leoGwControllerSysConfig.getControllerTunnelInfo().setChgStatus(127);
      if(ctrlApTunnelIp!=0){
        leoGwControllerSysConfig.getControllerApTunnelInfo().setChgStatus(67);
      }
      leoGwControllerSysConfig.getControllerCisConfig().setChgStatus(263);
      
     
	
	}

}
