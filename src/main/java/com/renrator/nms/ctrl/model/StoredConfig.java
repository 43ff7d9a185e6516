/*
 * Holds a snapshot of a controller's system configuration. The constructor copies addressing, the
 * name, tunnel and AP tunnel settings, the standalone-AP flag, and the mesh and neighbor entries
 * out of a ControllerSysConfig. applyConfig writes these values back into a node's
 * ControllerSysConfig, marks each mesh and neighbor entry as changed and added, and then sets
 * change-status values on the config and its parts.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.util.GatewayServerParams;

import java.io.Serializable;
import java.util.HashMap;

public class StoredConfig implements Serializable, ControllerTlvConstants{
	
	
	private int ctrlId;
	private int cUniqueId;
	private String ctrlSerialNo = ""; 
	/**
	 * The default applies only to the no-argument constructor, since the other constructor
	 * overwrites it.
	 */
	private String ctrlName= "HELIOS";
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
	 * Both maps hold the same entry objects as the source config's maps. applyConfig puts those
	 * same objects into the target and changes their status and flags in place.
	 */
	HashMap<String, ControllerMeshInfo> controllerMeshInfo =new HashMap<String, ControllerMeshInfo>();
	HashMap<String, ControllerNeighborInfo> controllerNeighborInfo =new HashMap<String, ControllerNeighborInfo>();
	
	boolean isStandaloneApMode;

	private HashMap<String, GatewayServerParams> gatewayServerConfigs;
	/**
	 * Leaves every field at its default and the mesh and neighbor maps empty.
	 */
	public StoredConfig() {
		
		
	}
	public StoredConfig(ControllerSysConfig controllerSysConfig) {
		
		this.cUniqueId = controllerSysConfig.getCUniqueId();
		this.ctrlIpAddr = controllerSysConfig.getControllerSpecificConfig().getCtrlIpAddr();
		this.ctrlIpMask = controllerSysConfig.getControllerSpecificConfig().getCtrlIpMask();
		this.gatewayIpAddr = controllerSysConfig.getControllerSpecificConfig().getGatewayIpAddr();
		this.ctrlName = controllerSysConfig.getControllerSpecificConfig().getCtrlName();
		
		// Unlike applyConfig, the constructor does not check the tunnel info for null, so the
		// source must have it.
		this.ctrlTunnelIp = controllerSysConfig.getControllerTunnelInfo().getLocalIpAddr();
		this.ctrlTunnelMask = controllerSysConfig.getControllerTunnelInfo().getSubNetMask();
		this.ctrlTunnelGatewayIp = controllerSysConfig.getControllerTunnelInfo().getGatewayIpAddr();
		// The key is read with retrieveCtrlAesKey here and written back in applyConfig with
		// saveClearTxtCtrlAesKey.
		this.ctrlTunnelAesKey = controllerSysConfig.getControllerTunnelInfo().retrieveCtrlAesKey();
		this.ctrlTunnelAesType = controllerSysConfig.getControllerTunnelInfo().getCtrlAesType();
		
		this.ctrlApTunnelIp = controllerSysConfig.getControllerApTunnelInfo().getLocalIpAddr();
		this.ctrlApTunnelMask = controllerSysConfig.getControllerApTunnelInfo().getSubNetMask();
		this.ctrlApTunnelGatewayIp = controllerSysConfig.getControllerApTunnelInfo().getGatewayIpAddr();
		this.ctrlApTunnelAesKey = controllerSysConfig.getControllerApTunnelInfo().retreiveAesKey();
		this.ctrlApTunnelAesType=controllerSysConfig.getControllerApTunnelInfo().getAesType();
		
		// op mode 2 is standalone AP mode
		isStandaloneApMode = (controllerSysConfig.getControllerApTunnelInfo().getControllerApOpMode()==2);
		
		for (String key : controllerSysConfig.getControllerMeshMap().keySet())
		{
			controllerMeshInfo.put(key, controllerSysConfig.getControllerMeshMap().get(key));
			controllerMeshInfo.get(key).setCtrlMeshTunnelConfig(controllerSysConfig.getControllerMeshMap().get(key).getCtrlMeshTunnelConfig());
		}
		for (String key : controllerSysConfig.getControllerNeighborMap().keySet())
		{
			controllerNeighborInfo.put(key, controllerSysConfig.getControllerNeighborMap().get(key));
		}
	}
	
	/**
	 * Existing mesh and neighbor entries with other keys stay in the target, and entries with
	 * matching keys are replaced. The tunnel settings are skipped when the target has no tunnel
	 * info, but the AP tunnel info, the specific config and user management must be present.
	 */
	public void applyConfig(ControllerNode controllerNode) {
		ControllerSysConfig controllerSysConfig=controllerNode.getControllerSysConfig();
		controllerSysConfig.setCUniqueId(this.cUniqueId);
		controllerSysConfig.getControllerSpecificConfig().setCtrlIpAddr(this.ctrlIpAddr);
		controllerSysConfig.getControllerSpecificConfig().setCtrlIpMask(this.ctrlIpMask);
		controllerSysConfig.getControllerSpecificConfig().setGatewayIpAddr(this.gatewayIpAddr);
		controllerSysConfig.getControllerSpecificConfig().setCtrlName(this.ctrlName);
		if (controllerSysConfig.getControllerTunnelInfo()!=null)
		{
			controllerSysConfig.getControllerTunnelInfo().setLocalIpAddr(this.ctrlTunnelIp);
			controllerSysConfig.getControllerTunnelInfo().setSubNetMask(this.ctrlTunnelMask);
			controllerSysConfig.getControllerTunnelInfo().setGatewayIpAddr(this.ctrlTunnelGatewayIp);
			controllerSysConfig.getControllerTunnelInfo().saveClearTxtCtrlAesKey(this.ctrlTunnelAesKey);
			controllerSysConfig.getControllerTunnelInfo().setCtrlAesType(this.ctrlTunnelAesType);
		}
		controllerSysConfig.getControllerApTunnelInfo().setLocalIpAddr(this.ctrlApTunnelIp);
		controllerSysConfig.getControllerApTunnelInfo().setSubNetMask(this.ctrlApTunnelMask);
		controllerSysConfig.getControllerApTunnelInfo().setGatewayIpAddr(this.ctrlApTunnelGatewayIp);
		controllerSysConfig.getControllerApTunnelInfo().saveClearTxtAesKey(this.ctrlApTunnelAesKey);
		controllerSysConfig.getControllerApTunnelInfo().setAesType(this.ctrlApTunnelAesType);
		
		// Any source op mode other than 2 is stored as false and written back as 1. For example, a
		// source mode of 3 comes back as 1.
		if(isStandaloneApMode) controllerSysConfig.getControllerApTunnelInfo().setControllerApOpMode((byte) 2);
 else controllerSysConfig.getControllerApTunnelInfo().setControllerApOpMode((byte) 1);
		
		
		
		for (String key : this.controllerMeshInfo.keySet())
		{
			controllerSysConfig.getControllerMeshMap().put(key, controllerMeshInfo.get(key));
			controllerSysConfig.getControllerMeshMap().get(key).setCtrlMeshTunnelConfig(this.controllerMeshInfo.get(key).getCtrlMeshTunnelConfig());
			// Each entry is marked changed and its tunnel config is flagged as added.
			controllerSysConfig.getControllerMeshMap().get(key).setChgStatus(1);
			controllerSysConfig.getControllerMeshMap().get(key).getCtrlMeshTunnelConfig().setAddFlag((byte) 1);
		}
		for (String key : this.controllerNeighborInfo.keySet())
		{
			// Neighbor entries get the same treatment as the mesh entries above, applied to their
			// tunnel config.
			controllerSysConfig.getControllerNeighborMap().put(key, controllerNeighborInfo.get(key));
			controllerSysConfig.getControllerNeighborMap().get(key).setCtrlTunnelConfig(this.controllerNeighborInfo.get(key).getCtrlTunnelConfig());
			controllerSysConfig.getControllerNeighborMap().get(key).setChgStatus(1);
			controllerSysConfig.getControllerNeighborMap().get(key).getCtrlTunnelConfig().setAddFlag((byte) 1);
		}
		// The change-status values are set after every field has been copied, with the tunnel info
		// again guarded against null.
		controllerSysConfig.setChgStatus(63);
		controllerSysConfig.getControllerUserMgmt().setChgStatus(15);

		controllerSysConfig.getControllerSpecificConfig().setChgStatus(61);
		if (controllerSysConfig.getControllerTunnelInfo()!=null)
		{
			controllerSysConfig.getControllerTunnelInfo().setChgStatus(127);
		}
		controllerSysConfig.getControllerApTunnelInfo().setChgStatus(67);

		}

}
