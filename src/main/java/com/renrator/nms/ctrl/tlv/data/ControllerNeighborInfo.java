package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;

import java.awt.Point;
import java.io.Serializable;

/**
 * Record for a neighbor controller, holding the tunnel config to that controller.
 */
public class ControllerNeighborInfo implements ControllerTlvConstants, Serializable, Cloneable
{
	
	private int ctrlId;
	
	/**
	 * Contains controller tunnel config
	 */
	private ControllerTunnelConfig ctrlTunnelConfig;
	
	private int chgStatus;
	
	private Point location; 
	
	/**
	 * Leaves ctrlId at 0 and ctrlTunnelConfig null. Only the int constructor creates the tunnel
	 * config.
	 */
	public ControllerNeighborInfo()
	{
		
	}
	
	/**
	 * The tunnel config is built with the same ctrlId. setCtrlId later does not update the id
	 * inside it.
	 */
	public ControllerNeighborInfo(int ctrlId)
	{
		this.ctrlId = ctrlId;
		this.ctrlTunnelConfig = new ControllerTunnelConfig(ctrlId);
	}

	/**
	 * @return the ctrlId
	 */
	public int getCtrlId()
	{
		return ctrlId;
	}

	/**
	 * @param ctrlId the ctrlId to set
	 */
	public void setCtrlId(int ctrlId)
	{
		this.ctrlId = ctrlId;
	}

	/**
	 * @return the ctrlTunnelConfig
	 */
	public ControllerTunnelConfig getCtrlTunnelConfig()
	{
		return ctrlTunnelConfig;
	}

	/**
	 * @param ctrlTunnelConfig the ctrlTunnelConfig to set
	 */
	public void setCtrlTunnelConfig(ControllerTunnelConfig ctrlTunnelConfig)
	{
		this.ctrlTunnelConfig = ctrlTunnelConfig;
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

}
