/*
 * Row object for a node that can take licenses: name, serial number, device type, product type and
 * four license flags. The two-argument constructor sets the flags from a RadioLicenseConfig,
 * treating 1 as set and any other value as unset. Each flag has an is- and a get- accessor that
 * return the same field. Equality compares only serial numbers.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tlv.RadioLicenseConfig;

public class AvailableNodesForLicenseTableEntry{
	
	private String nodeName;
	private String nodeSerialNum;
	private int  deviceType;
	private boolean  managementFlag=false;
	private boolean  mobilityFlag =false;
	private boolean nModeFlag =false;
	private boolean  dualRadioFlag=false;
	private String productType;
	
	
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	
	public AvailableNodesForLicenseTableEntry(){}
	
	/**
	 * Name, device type and product type stay unset and must be filled through their setters.
	 */
	public AvailableNodesForLicenseTableEntry( String nodeSerialNum, RadioLicenseConfig radioLicenseConfig )
	{
		this.nodeSerialNum = nodeSerialNum;
		// For example, a management value of 1 gives true, and 0 or 2 gives false.
		managementFlag = (radioLicenseConfig.getMgmtLicenseFlag() ==1 ); 
		mobilityFlag   = (radioLicenseConfig.getMobilityLicenseFlag() ==1 );
		nModeFlag      = (radioLicenseConfig.getNModeLicenseFlag() ==1 );
		// The dual-radio flag comes from getLicenseFlag.
		dualRadioFlag  = (radioLicenseConfig.getLicenseFlag() ==1 );
	}
	
	public String getNodeSerialNum() {
		return nodeSerialNum;
	}

	public void setNodeSerialNum(String nodeSerialNum) {
		this.nodeSerialNum = nodeSerialNum;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public int getDeviceType() {
		return deviceType;
	}
	
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public boolean isManagementFlag() {
		return managementFlag;
	}

	public void setManagementFlag(boolean managementFlag) {
		this.managementFlag = managementFlag;
	}

	
	public boolean getManagementFlag() {
		return managementFlag;
	}
	public boolean isMobilityFlag() {
		return mobilityFlag;
	}
	public void setMobilityFlag(boolean mobilityFlag) {
		this.mobilityFlag = mobilityFlag;
	}
	
	public boolean getMobilityFlag() {
		return mobilityFlag;
	}

	public boolean isNModeFlag() {
		return nModeFlag;
	}

	public void setNModeFlag(boolean mode) {
		nModeFlag = mode;
	}
	
	public boolean getNModeFlag() {
		return nModeFlag;
	}

	public boolean isDRFlag() {
		return dualRadioFlag;
	}

	public void setDRFlag(boolean mode) {
		dualRadioFlag = mode;
	}
	
	public boolean getDRFlag() {
		return dualRadioFlag;
	}
	
	
	
	/**
	 * hashCode is not overridden alongside this serial-only equality.
	 */
	@Override
	public boolean equals(Object obj)
	{
	   // Classes must match exactly, so an instance of a subclass never equals a base instance.
	   if (obj==null || obj.getClass()!=getClass())
	   return false;
		   else
		{
		   try
		   {
		       
			   AvailableNodesForLicenseTableEntry tmpDataObj = (AvailableNodesForLicenseTableEntry )obj;
		       // A null serial on this object throws NullPointerException, which is caught and
		       // returns false, so such an entry does not even equal itself.
		       if (!this.nodeSerialNum.equals(tmpDataObj.nodeSerialNum))
		       {
		        return false;
		       }
		   }
		   catch (Exception e)
		   {
		        return false;
		   }
	   }
	return true;
	}
	
}
