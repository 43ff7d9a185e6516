package com.renrator.nms.cis.upgrade;

import com.renrator.nms.validation.FtLimitConstants;

import java.io.Serializable;

/**
 * Upgrade progress and error for one node. upgradeStatusType picks which status toString reports:
 * 2 for download, 3 for burn, 4 for activation, and any other value for the overall upgrade
 * status.
 */
public class FmcNodesUpgradeResult implements Serializable,FtLimitConstants{
	private int nodeIp;
	private String serialNumber;
	private String fmwVersion;
	private byte upgradeStatusType;
	
	private byte upgradeStatus = 0;
	
	private byte downloadStatus = 0;
	private int downloadPercent;
	
	private byte burnStatus = 0;
	private int burnPercent;
	
	private byte activationStatus = 0;
		
	/**
	 * The one-argument constructor also passes 1, so both paths start with the same result type.
	 */
	private byte resultType = 1;
	private Object value;
	
	private int errorCode;
	private String errorDesc;
	
	public FmcNodesUpgradeResult(int nodeIp, byte resultType)
	{
		setNodeIp(nodeIp);
		setResultType(resultType);
	}
	
	public FmcNodesUpgradeResult(int nodeIp)
	{
		this(nodeIp,(byte) 1);
	}
	
	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
	/**
	 * @param serialNumber the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * @return the fmwVersion
	 */
	public String getFmwVersion() {
		return fmwVersion;
	}
	/**
	 * @param fmwVersion the fmwVersion to set
	 */
	public void setFmwVersion(String fmwVersion) {
		this.fmwVersion = fmwVersion;
	}
	/**
	 * @return the upgradeStatus
	 */
	public byte getUpgradeStatus() {
		return upgradeStatus;
	}
	/**
	 * @param upgradeStatus the upgradeStatus to set
	 */
	public void setUpgradeStatus(byte upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}
	/**
	 * @return the downloadStatus
	 */
	public byte getDownloadStatus() {
		return downloadStatus;
	}
	/**
	 * @param downloadStatus the downloadStatus to set
	 */
	public void setDownloadStatus(byte downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	/**
	 * @return the downloadPercent
	 */
	public int getDownloadPercent() {
		return downloadPercent;
	}
	/**
	 * @param downloadPercent the downloadPercent to set
	 */
	public void setDownloadPercent(int downloadPercent) {
		this.downloadPercent = downloadPercent;
	}
	/**
	 * @return the burnStatus
	 */
	public byte getBurnStatus() {
		return burnStatus;
	}
	/**
	 * @param burnStatus the burnStatus to set
	 */
	public void setBurnStatus(byte burnStatus) {
		this.burnStatus = burnStatus;
	}
	/**
	 * @return the burnPercent
	 */
	public int getBurnPercent() {
		return burnPercent;
	}
	/**
	 * @param burnPercent the burnPercent to set
	 */
	public void setBurnPercent(int burnPercent) {
		this.burnPercent = burnPercent;
	}
	/**
	 * @return the activationStatus
	 */
	public byte getActivationStatus() {
		return activationStatus;
	}
	/**
	 * @param activationStatus the activationStatus to set
	 */
	public void setActivationStatus(byte activationStatus) {
		this.activationStatus = activationStatus;
	}
	/**
	 * @return the nodeIp
	 */
	public int getNodeIp() {
		return nodeIp;
	}
	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}
	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	/**
	 * @return the errorDesc
	 */
	public String getErrorDesc() {
		return errorDesc;
	}
	/**
	 * @param errorDesc the errorDesc to set
	 */
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	/**
	 * @param nodeIp the nodeIp to set
	 */
	public void setNodeIp(int nodeIp) {
		this.nodeIp = nodeIp;
	}
	/**
	 * @return the upgradeStatusType
	 */
	public byte getUpgradeStatusType() {
		return upgradeStatusType;
	}
	/**
	 * @param upgradeStatusType the upgradeStatusType to set
	 */
	public void setUpgradeStatusType(byte upgradeStatusType) {
		this.upgradeStatusType = upgradeStatusType;
	}
	
	/**
	 * Maps 0 to 6 to labels from Idle to Stuck. Any other value, including a negative byte, gives
	 * Unknown.
	 */
	public String getStatusString(byte status)
	{
		String retStr = "Unknown";
		switch(status)
		{
		case 0:retStr="Idle";break;
		case 1:retStr="Started";break;
		case 2:retStr="Running";break;
		case 3:retStr="Success"; break;
		case 4:retStr="Failed"; break;
		case 5:retStr="Aborted"; break;
		case 6:retStr="Stuck"; break;
		}
		
		return retStr;
	}
	
	/**
	 * A non-zero errorCode takes precedence and returns errorDesc, which is null if it was never
	 * set. Otherwise the text depends on the status type: for example, type 3 with burnStatus 2
	 * gives "Image Burn Running".
	 */
	@Override
	public String toString()
	{
		String retStr = "";
		
		if(getErrorCode() != 0)
		{
			retStr = getErrorDesc();
		}
		else
		{
		
			if(getUpgradeStatusType() == 1)
			{
				retStr = "Image Upgrade "+getStatusString(getUpgradeStatus());
			}
			
			if(getUpgradeStatusType() == 2)
			{
				retStr = "Image Download "+getStatusString(getDownloadStatus());
			}
			else if(getUpgradeStatusType() == 3)
			{
				retStr = "Image Burn "+getStatusString(getBurnStatus());
			}
			else if(getUpgradeStatusType() == 4)
			{
				retStr = "Image Activation "+getStatusString(getActivationStatus());
			}
			else
			{
				retStr = "Image Upgrade "+getStatusString(getUpgradeStatus());
			}
		
		}
		return retStr;
	}
	
	/**
	 * Sets errorCode back to 0 so toString reports status again. errorDesc becomes an empty
	 * string, not null.
	 */
	public void clearErrors()
	{
		errorCode = 0;
		errorDesc = "";
	}
	/**
	 * @return the resultType
	 */
	public byte getResultType() {
		return resultType;
	}
	/**
	 * @param resultType the resultType to set
	 */
	public void setResultType(byte resultType) {
		this.resultType = resultType;
	}
	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
		
}
