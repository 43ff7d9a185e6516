package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;

import java.io.Serializable;

/**
 * Mobile node record. The old* fields keep the previous static mesh, IP, attach type and MAC next
 * to the current ones.
 */
public class ControllerMobileInfo implements ControllerTlvConstants, Serializable, Cloneable
{

	/**
	 * Mesh id of the mobile
	 */
	private int localMeshId;

	/**
	 * IP address of the mobile
	 */
	private int nodeIpAddr;

	/**
	 * Name of the mobile
	 */
	private String nodeName;

	/**
	 * Serial Number of the mobile
	 */
	private String nodeSerialNo;
	
	private int cUniqueId; 

	
	/**
	 * Mesh id of static mobile
	 */
	private int staticMeshId;
	
	/**
	 * Ip address of static mobile
	 */
	private int staticIpAddress;
	
	/**
	 * Attach type of static mobile
	 */
	private short staticAttachType;
	
	/**
	 * Mac address of static mobile
	 */
	private long staticMacAddr;
	
	/**
	 * old static mesh id
	 */
	private int oldStaticMeshId;
	
	/**
	 * old static ip address
	 */
	private int oldStaticIpAddress;
	
	/**
	 * old static attach type
	 */
	private short oldStaticAttachType;
	
	/**
	 * old static mac address
	 */
	private long oldStaticMacAddr;
	
	/**
	 * Maintains the data modification information of the mobile
	 */
	private int chgStatus;

	/**
	 * nodeName and nodeSerialNo start as "" rather than null, because equals and hashCode call
	 * methods on them.
	 */
	public ControllerMobileInfo()
	{
		this.localMeshId = 0;
		this.nodeIpAddr = 0;
		this.nodeName = "";
		this.nodeSerialNo = "";
		this.cUniqueId = 0;
		this.staticMeshId = 0;
		this.staticIpAddress = 0;
		this.staticAttachType = 0;
		this.staticMacAddr = 0;
		this.oldStaticMeshId = 0;
		this.oldStaticIpAddress = 0;
		this.oldStaticAttachType = 0;
		this.oldStaticMacAddr = 0;
	}
	
    /**
     * Copies every field except chgStatus, which starts at 0. A null name or serial in the source
     * leaves the "" set by this().
     */
    public ControllerMobileInfo(ControllerMobileInfo copyMobileInfo)
    {
	this();
	this.localMeshId = copyMobileInfo.getLocalMeshId();
	this.nodeIpAddr = copyMobileInfo.getNodeIpAddr();
	this.cUniqueId = copyMobileInfo.getCUniqueId();
	if (copyMobileInfo.getNodeName() != null)
	    this.nodeName = copyMobileInfo.getNodeName();
	if (copyMobileInfo.getNodeSerialNo() != null)
	    this.nodeSerialNo = copyMobileInfo.getNodeSerialNo();

	this.staticMeshId = copyMobileInfo.getStaticMeshId();
	this.staticIpAddress = copyMobileInfo.getStaticIpAddress();
	this.staticAttachType = copyMobileInfo.getStaticAttachType();
	this.staticMacAddr = copyMobileInfo.getStaticMacAddr();
	this.oldStaticMeshId = copyMobileInfo.getOldStaticMeshId();
	this.oldStaticIpAddress = copyMobileInfo.getOldStaticIpAddress();
	this.oldStaticAttachType = copyMobileInfo.getOldStaticAttachType();
	this.oldStaticMacAddr = copyMobileInfo.getOldStaticMacAddr();
    }
    
	/**
	 * Only the IP address is set. All other fields keep the defaults from the no-arg constructor.
	 */
	public ControllerMobileInfo(int ipAddr)
	{
		this();
		this.nodeIpAddr = ipAddr;
	}

	/**
	 * @return the staticMeshId
	 */
	public int getStaticMeshId()
	{
		return staticMeshId;
	}

	/**
	 * @param staticMeshId the staticMeshId to set
	 */
	public void setStaticMeshId(int staticMeshId)
	{
		this.staticMeshId = staticMeshId;
	}

	
	/**
	 * @return the staticIpAddress
	 */
	public int getStaticIpAddress()
	{
		return staticIpAddress;
	}

	/**
	 * @param staticIpAddress the staticIpAddress to set
	 */
	public void setStaticIpAddress(int staticIpAddress)
	{
		this.staticIpAddress = staticIpAddress;
	}

	/**
	 * @return the staticAttachType
	 */
	public short getStaticAttachType()
	{
		return staticAttachType;
	}

	/**
	 * @param staticAttachType the staticAttachType to set
	 */
	public void setStaticAttachType(short staticAttachType)
	{
		this.staticAttachType = staticAttachType;
	}

	/**
	 * @return the staticMacAddr
	 */
	public long getStaticMacAddr()
	{
		return staticMacAddr;
	}

	/**
	 * @param staticMacAddr the staticMacAddr to set
	 */
	public void setStaticMacAddr(long staticMacAddr)
	{
		this.staticMacAddr = staticMacAddr;
	}

	/**
	 * @return the oldStaticMeshId
	 */
	public int getOldStaticMeshId()
	{
		return oldStaticMeshId;
	}

	/**
	 * @param oldStaticMeshId the oldStaticMeshId to set
	 */
	public void setOldStaticMeshId(int oldStaticMeshId)
	{
		this.oldStaticMeshId = oldStaticMeshId;
	}

	/**
	 * @return the oldStaticIpAddress
	 */
	public int getOldStaticIpAddress()
	{
		return oldStaticIpAddress;
	}

	/**
	 * @param oldStaticIpAddress the oldStaticIpAddress to set
	 */
	public void setOldStaticIpAddress(int oldStaticIpAddress)
	{
		this.oldStaticIpAddress = oldStaticIpAddress;
	}

	/**
	 * @return the oldStaticAttachType
	 */
	public short getOldStaticAttachType()
	{
		return oldStaticAttachType;
	}

	/**
	 * @param oldStaticAttachType the oldStaticAttachType to set
	 */
	public void setOldStaticAttachType(short oldStaticAttachType)
	{
		this.oldStaticAttachType = oldStaticAttachType;
	}

	/**
	 * @return the oldStaticMacAddr
	 */
	public long getOldStaticMacAddr()
	{
		return oldStaticMacAddr;
	}

	/**
	 * @param oldStaticMacAddr the oldStaticMacAddr to set
	 */
	public void setOldStaticMacAddr(long oldStaticMacAddr)
	{
		this.oldStaticMacAddr = oldStaticMacAddr;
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
	 * @return the localMeshId
	 */
	public int getLocalMeshId()
	{
		return localMeshId;
	}

	/**
	 * @param localMeshId the localMeshId to set
	 */
	public void setLocalMeshId(int localMeshId)
	{
		this.localMeshId = localMeshId;
	}

	/**
	 * @return the nodeIpAddr
	 */
	public int getNodeIpAddr()
	{
		return nodeIpAddr;
	}

	/**
	 * @param nodeIpAddr the nodeIpAddr to set
	 */
	public void setNodeIpAddr(int nodeIpAddr)
	{
		this.nodeIpAddr = nodeIpAddr;
	}

	/**
	 * @return the nodeName
	 */
	public String getNodeName()
	{
		return nodeName;
	}

	/**
	 * @param nodeName the nodeName to set
	 */
	public void setNodeName(String nodeName)
	{
		this.nodeName = nodeName;
	}

	/**
	 * @return the nodeSerialNo
	 */
	public String getNodeSerialNo()
	{
		return nodeSerialNo;
	}

	/**
	 * @param nodeSerialNo the nodeSerialNo to set
	 */
	public void setNodeSerialNo(String nodeSerialNo)
	{
		this.nodeSerialNo = nodeSerialNo;
	}

	/**
	 * Name and serial joined by "-". Example: name "n1" and serial "S9" give "n1-S9"; the defaults
	 * give "-".
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.nodeName);
		sb.append("-");
		sb.append(this.nodeSerialNo);
		
		return sb.toString();
	}

	/**
	 * Compares every field except cUniqueId and chgStatus. The getClass check means a subclass
	 * instance never equals a base instance.
	 */
	@Override
	public boolean equals(Object comparerObj)
	{
		if (this == comparerObj)
		{
			return true;
		}
		if ((comparerObj == null) || (comparerObj.getClass() != this.getClass()))
		{
	        return false;
	    }
	    ControllerMobileInfo mobileInfo = (ControllerMobileInfo) comparerObj;
	    return (this.localMeshId == mobileInfo.localMeshId &&
		    this.nodeIpAddr == mobileInfo.nodeIpAddr &&
		    this.nodeName.equals(mobileInfo.nodeName) && 
		    this.nodeSerialNo.equals(mobileInfo.nodeSerialNo) &&
		    this.staticMeshId == mobileInfo.staticMeshId &&
		    this.staticIpAddress == mobileInfo.staticIpAddress &&
		    this.staticAttachType == mobileInfo.staticAttachType &&
		    this.staticMacAddr == mobileInfo.staticMacAddr &&
		    this.oldStaticMeshId == mobileInfo.oldStaticMeshId &&
		    this.oldStaticIpAddress == mobileInfo.oldStaticIpAddress &&
		    this.oldStaticAttachType == mobileInfo.oldStaticAttachType &&
		    this.oldStaticMacAddr == mobileInfo.oldStaticMacAddr);
	}

	/**
	 * Uses the same fields as equals, so equal objects hash alike. MAC longs are cast to their low
	 * 32 bits, so MACs that differ only in the high bits share a hash. Example: with localMeshId
	 * 1, the first step gives 31*93+1 = 2884.
	 */
	@Override
	public int hashCode()
	{
		int result = 93;
		result = 31 * result + this.localMeshId;
		result = 31 * result + this.nodeIpAddr;
		result = 31 * result + this.nodeName.hashCode();
		result = 31 * result + this.nodeSerialNo.hashCode();
		result = 31 * result + staticMeshId;
		result = 31 * result + staticIpAddress;
		result = 31 * result + staticAttachType;
		result = 31 * result + (int) staticMacAddr;
		result = 31 * result + oldStaticMeshId;
		result = 31 * result + oldStaticIpAddress;
		result = 31 * result + oldStaticAttachType;
		result = 31 * result + (int) oldStaticMacAddr;
		return result;
	}

	/**
	 * cUniqueId takes no part in equals or hashCode.
	 */
	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int uniqueId) {
		cUniqueId = uniqueId;
	}

}
