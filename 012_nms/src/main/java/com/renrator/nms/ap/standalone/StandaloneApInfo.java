/*
 * Extends NodeApInfo with a screen location and size, and with a check of whether it matches a
 * StandalonePublicInfo record by group name, MAC address and serial number.
 */
package com.renrator.nms.ap.standalone;

import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.Dimension;
import java.awt.Point;

public class StandaloneApInfo extends NodeApInfo {

	private Point location;
	private Dimension size;

	/**
	 * Starting the group name as an empty string rather than null lets the first check in equals
	 * pass until a name is set.
	 */
	public StandaloneApInfo()
	{
		apGroupName = "";
	}
	
	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

	/**
	 * Overloads rather than overrides Object.equals; loginInfo must not be null. A zero MAC never
	 * matches, and a nonzero MAC is compared in the string form
	 * RenratorMacAddress.getStrMacAddress produces.
	 */
	public boolean equals(StandalonePublicInfo loginInfo) {
		
		if (apGroupName == null) return false;
		if (!apGroupName.equals(loginInfo.getGroupName())) return false;
		
		if (apMac == 0) return false;
		if (!loginInfo.getMacAddress().equals(RenratorMacAddress.getStrMacAddress(apMac))) return  false;
		
		if (!loginInfo.getSerialNo().equals(apSerialNo)) return false;
		return true;
	}
	
	/**
	 * Returns null, after logging, when clone throws.
	 */
	@Override
	public StandaloneApInfo getClone(){

		StandaloneApInfo apInfo = null;
		
		try{
			apInfo = (StandaloneApInfo) clone();			
		}
		catch(Exception e){
			
			ApLogManager.error(e);			
		}
		
		return apInfo;		
	}	
}
