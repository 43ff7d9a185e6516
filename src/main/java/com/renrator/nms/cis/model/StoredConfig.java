/*
 * Copies a node's unique id, IP address, mask, gateway and name out of a CisSysConfig, and
 * applyConfig writes them back onto another node's config. The no-arg constructor keeps the field
 * defaults.
 */
package com.renrator.nms.cis.model;

import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvConstants;

import java.io.Serializable;

public class StoredConfig implements Serializable, CisTlvConstants {
	
	private int 	cUniqueId;
	private String  cisSerialNo 	= "";
	private String  cisName 		= "HELIOS";
	private int 	cisIpAddr;
	private int 	cisIpMask;
	private int 	gatewayIpAddr;
	private int 	cisId;
	
	public StoredConfig(CisSysConfig cisSysConfig){
		
		this.cUniqueId				= cisSysConfig.getCUniqueId();
		
		this.cisIpAddr				= cisSysConfig.getCisSpecificConfig().getCisIpAddr();
		this.cisIpMask				= cisSysConfig.getCisSpecificConfig().getCisIpMask();
		this.gatewayIpAddr			= cisSysConfig.getCisSpecificConfig().getGatewayIpAddr();
		
		this.cisName				= cisSysConfig.getCisSpecificConfig().getCisName();
		
	}
	
	public StoredConfig(){
		
	}
	
	public void applyConfig(CisNode cisNode){
		
		CisSysConfig cisSysConfig = cisNode.getCisSysConfig();
		cisSysConfig.setCUniqueId(cUniqueId);
		
		cisSysConfig.getCisSpecificConfig().setCisIpAddr(cisIpAddr);
		cisSysConfig.getCisSpecificConfig().setCisIpMask(cisIpMask);
		cisSysConfig.getCisSpecificConfig().setGatewayIpAddr(gatewayIpAddr);
		
		cisSysConfig.getCisSpecificConfig().setCisName(cisName);
		
		// After the fields are copied, fixed change-status values are set on the user-management
		// and specific-config sections.
		cisSysConfig.getCisUserMgmt().setChgStatus( 15 );
		cisSysConfig.getCisSpecificConfig().setChgStatus( 61 );
	}

}
