package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;

import java.awt.Point;
import java.io.Serializable;

/**
 * Record for one mesh: its tunnel config, its mobile node list and its neighbor mesh list.
 */
public class ControllerMeshInfo implements ControllerTlvConstants, Serializable, Cloneable
{

	private int meshId;
	
	/**
	 * Contains Mesh tunnel config
	 */
	private ControllerMeshTunnelConfig ctrlMeshTunnelConfig;
	
	private MeshMobileNodeList meshMobileList;
	
	private NeighborMeshList neighborMeshList;

	private int chgStatus;
	
	private Point location; 
	private boolean meshInfo = false;
	
	
	/**
	 * Only the two lists are created here, so meshId stays 0 and ctrlMeshTunnelConfig stays null
	 * until set.
	 */
	public ControllerMeshInfo()
	{
		this.meshMobileList = new MeshMobileNodeList();
		this.neighborMeshList = new NeighborMeshList();
	}
	
	/**
	 * The tunnel config is built with the same meshId. setMeshId later changes only this object's
	 * id, not the id held by the tunnel config.
	 */
	public ControllerMeshInfo(int meshId, boolean isMeshInfo)
	{
		this.meshId = meshId;
		this.ctrlMeshTunnelConfig = new ControllerMeshTunnelConfig(meshId);
		this.meshMobileList = new MeshMobileNodeList();
		this.neighborMeshList = new NeighborMeshList();
		// Only this constructor takes the meshInfo flag. The no-arg constructor leaves it false.
		this.meshInfo = isMeshInfo;
	}

	/**
	 * @return the meshId
	 */
	public int getMeshId()
	{
		return meshId;
	}

	/**
	 * @param meshId the meshId to set
	 */
	public void setMeshId(int meshId)
	{
		this.meshId = meshId;
	}

	/**
	 * @return the ctrlMeshTunnelConfig
	 */
	public ControllerMeshTunnelConfig getCtrlMeshTunnelConfig()
	{
		return ctrlMeshTunnelConfig;
	}

	/**
	 * @param ctrlMeshTunnelConfig the ctrlMeshTunnelConfig to set
	 */
	public void setCtrlMeshTunnelConfig(ControllerMeshTunnelConfig ctrlMeshTunnelConfig)
	{
		this.ctrlMeshTunnelConfig = ctrlMeshTunnelConfig;
	}

	/**
	 * @return the meshMobileList
	 */
	public MeshMobileNodeList getMeshMobileList()
	{
		return meshMobileList;
	}

	/**
	 * @param meshMobileList the meshMobileList to set
	 */
	public void setMeshMobileList(MeshMobileNodeList meshMobileList)
	{
		this.meshMobileList = meshMobileList;
	}

	/**
	 * @return the chgStatus
	 */
	public int getChgStatus()
	{
		return chgStatus;
	}

	/**
	 * @param chgStatus the chgStatus to set
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	/**
	 * @return the location
	 */
	public Point getLocation()
	{
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(Point location)
	{
		this.location = location;
	}

	/**
	 * @return the neighborMeshList
	 */
	public NeighborMeshList getNeighborMeshList()
	{
		return neighborMeshList;
	}

	/**
	 * @param neighborMeshList the neighborMeshList to set
	 */
	public void setNeighborMeshList(NeighborMeshList neighborMeshList)
	{
		this.neighborMeshList = neighborMeshList;
	}
	
	/**
	 * @return the meshInfo
	 */
	public boolean isMeshInfo()
	{
		return meshInfo;
	}
	
	/**
	 * @param meshInfo the meshInfo to set
	 */
	public void setMeshInfo(boolean meshInfo)
	{
		this.meshInfo = meshInfo;
	}
}
