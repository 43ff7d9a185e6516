package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;

/**
 * Table entry of the AP table.
 * This class implements the methods for accessing the fields of the AP table.
 */

public class ApEntry extends RenratorTableEntry
{
	
	/**
	 * First table index component, filled only by setIndex. It stays 0 until then, and
	 * getrowStatus reports 7 for index 0.
	 */
	private  int apNodeIndex = 0;
	public static final int AP_CONFIG_APPLY_DONE = 1;
	public static final int AP_CONFIG_APPLY_ERROR = 2;
	public static final int AP_CONFIG_APPLY_PENDING = 3;
	public static final int AP_CONFIG_APPLY_IN_PROGRESS = 4;
	public static final int AP_CONFIG_APPLY_ROLLBACK = 5;
	public static final int AP_CONFIG_APPLY_START = 6;
	public static final int AP_OPERATION_REBOOT = 7;
	public static final int AP_OPERATION_FACTORY_RESET = 8;
	public static final int AP_OPERATION_LOGIN = 9;
	public static final int AP_DOWN_OR_DISCONNECTED = 10;
	public static final int AP_CONNECTION_FAILED = 11;
	public static final int AP_LOGIN_FAILED = 12;
	public static final int AP_REFRESH_CONFIG = 13;
	
	public static final int AP_NODE_INCLUDE_IN_UPGRADE = 1;
	public static final int AP_NODE_EXCLUDE_FROM_UPGRADE = 2;
	public static final int TRUTH_VALUE_ENABLED = 1;
	public static final int TRUTH_VALUE_DISABLED = 2;
	public static final int DHCP_STATE_AT_FACTORY_DEFAULTS = 3;
	
	private Integer upgradeApSoftware = new Integer(AP_NODE_INCLUDE_IN_UPGRADE);
	
	/**
	 * One timetick is a hundredth of a second, so elapsed milliseconds are divided by 10. For
	 * example, 123456 ms becomes 12345 ticks.
	 */
	private static final int MILLI_SECONDS_PER_TIMETICKS = 10;	
	  /**
	   * Always 0. It is passed wherever the config manager expects a mesh index: the in-progress
	   * check, refresh and upgrade percentage.
	   */
	  private static final int meshIndex = 0;
	  
		  public ApEntry()
		  {
		    super();
		  }


		  public int apNodeIndex()        
		  { 
		    return(apNodeIndex); 
		  }

		  // table index function
		  public void setIndex(int[] index)
		  {
	
		    // Only index[0] is read here; the index must have at least one element. Subclasses
		    // with longer indexes call this first and read the remaining components themselves.
		    apNodeIndex = index[0];

		  }

		  
	 /** 
	 * Returns the Integer value for the field ApNodeIndex;
	 * This object represent APNodeIndex
	 *
	 * @return Integer value which represents the field ApNodeIndex.
	 */

	public Integer getApNodeIndex()
	{ 

		// The value comes only from setIndex; setApNodeIndex leaves it unchanged.
		return new Integer(apNodeIndex);
	}

	 /** 
	 * Sets the Integer value to the field ApNodeIndex;
	 * This object represent APNodeIndex
	 *
	 * @param value The Integer to which the field ApNodeIndex has to be set.
	 */

	public synchronized void setApNodeIndex(Integer value)
	{ 

	
	}

	 /** 
	 * Returns the Integer value for the field ApDhcpState;
	 * This object will enable or disable the DHCP Client on the AP. The DHCP client is used to learn the IP Address of the AP from the DHCP Server.
	 *
	 * @return Integer value which represents the field ApDhcpState.
	 */

	public Integer getApDhcpState() throws AgentException
	{ 
		// A StandaloneApInfo AP keeps its settings in the ApNode system config. Any other AP info
		// object holds them itself. The IP address, mask and gateway accessors below branch the
		// same way.
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		byte dhcpState = 0;
		if (nodeApInfo instanceof StandaloneApInfo) {
			dhcpState = this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApDhcpClient().getDhcpState() ;
		}else {
			dhcpState = this.getConfigManager().getApInfo(apNodeIndex).getDhcpState() ;
		}
		
		// Raw state 0 reads as disabled, and both 1 and 3 read as enabled. Any other raw value
		// makes the get fail instead of guessing.
		switch(dhcpState) {
		case 0x00:
			return new Integer(TRUTH_VALUE_DISABLED);
		case 0x01:
			return new Integer(TRUTH_VALUE_ENABLED);			
		case 0x03:
			return new Integer(TRUTH_VALUE_ENABLED);				
		default:
			throw new AgentException("", (byte) 12);        				
		}
	}

	 /** 
	 * Sets the Integer value to the field ApDhcpState;
	 * This object will enable or disable the DHCP Client on the AP. The DHCP client is used to learn the IP Address of the AP from the DHCP Server.
	 *
	 * @param value The Integer to which the field ApDhcpState has to be set.
	 */

	public  synchronized void setApDhcpState(Integer value) throws AgentException
	{ 
		/**
		 * If the dhcp state is disabled means ap will use the static ip address which was set.
		 * If the dhcp state is enabled means ap will use the ipaddress given by the dhcp server.
		 */
		if (value == null) throw new AgentException("", (byte) 10);
		// Looked up once. For a non-standalone AP, the new state is written into this same object.
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		boolean isStandAlone = (nodeApInfo instanceof StandaloneApInfo);
		// Switching on an Integer unboxes it, so the null check above keeps a null value from
		// throwing NullPointerException. Only raw 0 or 1 is ever written, never 3.
		switch(value) {
		case TRUTH_VALUE_ENABLED:
			if (isStandAlone) {
				this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApDhcpClient().setDhcpState((byte) 1);
				break;
			}
			nodeApInfo.setDhcpState((byte) 1); 													
			break;
		case TRUTH_VALUE_DISABLED:
			if (isStandAlone) {
				this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApDhcpClient().setDhcpState((byte) 0);	
				break;
			}
			nodeApInfo.setDhcpState((byte) 0);   												
			break;
		default:
			throw new AgentException("", (byte) 10);        				
		}
	}

	 /** 
	 * Returns the  value for the field ApIpAddress;
	 * This object represent the IP Address used for monitoring and managing the AP.
	 *
	 * @return String value which represents the field ApIpAddress.
	 */

	public String getApIpAddress()throws AgentException
	{ 
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		if (nodeApInfo instanceof StandaloneApInfo) {
			// For a standalone AP this reads getMyIpAddress, while setApIpAddress writes
			// setNewIpAddress, so the two use different fields.
			return RenratorIpAddress.getIpAddressString(this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getMyIpAddress());				
		}
		
		return RenratorIpAddress.getIpAddressString(nodeApInfo.getIpAddr());		
	}

	 /** 
	 * Sets the value String value to the field ApIpAddress;
	 * This object represent the IP Address used for monitoring and managing the AP.
	 *
	 * @param value The String to which the field ApIpAddress has to be set.
	 */

	public  synchronized void setApIpAddress(String value) throws AgentException
	{ 
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		if (nodeApInfo instanceof StandaloneApInfo) {
			// The string is converted by RenratorIpAddress before storing. Standalone APs receive
			// it as the new address rather than the current one.
			this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().setNewIpAddress(RenratorIpAddress.getIpAddress(value));
			return;
		}
		
			nodeApInfo.setIpAddr(RenratorIpAddress.getIpAddress(value));											
	}

	 /** 
	 * Returns the  value for the field ApIpMask;
	 * This object represent the IP Mask used for monitoring and managing the AP.
	 *
	 * @return String value which represents the field ApIpMask.
	 */

	public String getApIpMask()throws AgentException
	{ 
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		if (nodeApInfo instanceof StandaloneApInfo) {
			return RenratorIpAddress.getIpAddressString(this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getSubNetMask());				
		}
		
		return RenratorIpAddress.getIpAddressString(this.getConfigManager().getApInfo(apNodeIndex).getIpMask());		
	}

	 /** 
	 * Sets the value String value to the field ApIpMask;
	 * This object represent the IP Mask used for monitoring and managing the AP.
	 *
	 * @param value The String to which the field ApIpMask has to be set.
	 */

	public  synchronized void setApIpMask(String value) throws AgentException
	{ 
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		if (nodeApInfo instanceof StandaloneApInfo) {
			this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().setSubNetMask(RenratorIpAddress.getIpAddress(value));
			return;
		}
		
		nodeApInfo.setIpMask(RenratorIpAddress.getIpAddress(value));														
	}

	 /** 
	 * Returns the  value for the field ApDefaultGateway;
	 * This object represent the Default Gateway IPAddress used by the AP for sending the packets outside of the local network.
	 *
	 * @return String value which represents the field ApDefaultGateway.
	 */

	public String getApDefaultGateway()throws AgentException
	{ 
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		if (nodeApInfo instanceof StandaloneApInfo) {
			return RenratorIpAddress.getIpAddressString(this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApGc().getIpAddress());				
		}
		
		return RenratorIpAddress.getIpAddressString(this.getConfigManager().getApInfo(apNodeIndex).getGatewayIpAddr());		
	}

	 /** 
	 * Sets the value String value to the field ApDefaultGateway;
	 * This object represent the Default Gateway IPAddress used by the AP for sending the packets outside of the local network.
	 *
	 * @param value The String to which the field ApDefaultGateway has to be set.
	 */

	public  synchronized void setApDefaultGateway(String value) throws AgentException
	{ 
		NodeApInfo nodeApInfo =	this.getConfigManager().getApInfo(apNodeIndex);
		if (nodeApInfo instanceof StandaloneApInfo) {
			this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApGc().setIpAddress(RenratorIpAddress.getIpAddress(value));						
			return;
		}
		
		nodeApInfo.setGatewayIpAddr(RenratorIpAddress.getIpAddress(value));												
	}
	 /** 
	 * Returns the  value for the field ApName;
	 * This object is used to display the AP Name.
	 *
	 * @return String value which represents the field ApName.
	 */

	public String getApName()throws AgentException
	{ 
		
		// A null node collection means the AP nodes are not loaded yet. This check fails with an
		// AgentException instead of dereferencing into an empty collection.
		if(this.getConfigManager().getApNodeCollection() != null)
			return  this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApName();
		else
			throw new AgentException("Ap not loaded yet", (byte) 5);

	}

	 /** 
	 * Sets the value String value to the field ApName;
	 * This object is used to display the AP Name.
	 *
	 * @param value The String to which the field ApName has to be set.
	 */

	public  synchronized void setApName(String value) throws AgentException
	{ 
		if(this.getConfigManager().getApNodeCollection() != null)
			this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().setApName(value);
		else
			throw new AgentException("Ap not loaded yet", (byte) 5);

	}

	 /** 
	 * Returns the  value for the field ApGroupName;
	 * This object will have the group name for this node
	 *
	 * @return String value which represents the field ApGroupName.
	 */

	public String getApGroupName()throws AgentException
	{ 
		return this.getConfigManager().getApInfo(apNodeIndex).getApGroupName();				
	}

	 /** 
	 * Sets the value String value to the field ApGroupName;
	 * This object will have the group name for this node
	 *
	 * @param value The String to which the field ApGroupName has to be set.
	 */

	public  synchronized void setApGroupName(String value) throws AgentException
	{ 

		this.getConfigManager().getApInfo(apNodeIndex).setApGroupName(value);
	}

	 /** 
	 * Returns the Integer value for the field ApMgmtVlanEnable;
	 * This object is used to enable or disable the VLAN configuration on the AP
	 *
	 * @return Integer value which represents the field ApMgmtVlanEnable.
	 */

	public Integer getApMgmtVlanEnable()throws AgentException
	{ 
		// Reports enabled only for VLAN ids 2 through 4094. Id 1, which means no management VLAN,
		// reads as disabled, and so do 0, negatives and anything above 4094, such as 4095.
		if(((this.getConfigManager().getApInfo(apNodeIndex).getApVlanId()) > 0x01) && ((this.getConfigManager().getApInfo(apNodeIndex).getApVlanId()) <= 4094))
			return new Integer(TRUTH_VALUE_ENABLED);						
		else
			return new Integer(TRUTH_VALUE_DISABLED);	
	}

	 /** 
	 * Sets the Integer value to the field ApMgmtVlanEnable;
	 * This object is used to enable or disable the VLAN configuration on the AP
	 *
	 * @param value The Integer to which the field ApMgmtVlanEnable has to be set.
	 */

	public  synchronized void setApMgmtVlanEnable(Integer value) throws AgentException
	{ 
		if (value == null) throw new AgentException("", (byte) 10);
		// Enabling changes nothing here. The VLAN reads as enabled only once ApMgmtVlanId is set
		// within 2 to 4094.
		switch(value) {
		case TRUTH_VALUE_ENABLED:
			break;
			
		case TRUTH_VALUE_DISABLED:
			// VLAN id 1 means no management VLAN
			this.getConfigManager().getApInfo(apNodeIndex).setApVlanId(1);
			break;
			
		default:
			throw new AgentException("", (byte) 10);        				
		}
	}

	 /** 
	 * Returns the Integer value for the field ApMgmtVlanId;
	 * This object is the management VLAN id of the AP
	 *
	 * @return Integer value which represents the field ApMgmtVlanId.
	 */

	public Integer getApMgmtVlanId()throws AgentException
	{ 
		return this.getConfigManager().getApInfo(apNodeIndex).getApVlanId();				
	}

	 /** 
	 * Sets the Integer value to the field ApMgmtVlanId;
	 * This object is the management VLAN id of the AP
	 *
	 * @param value The Integer to which the field ApMgmtVlanId has to be set.
	 */

	public  synchronized void setApMgmtVlanId(Integer value) throws AgentException
	{ 
		if (value == null) throw new AgentException("", (byte) 10);
		// No range check is made. The value is stored as given, and getApMgmtVlanEnable decides
		// from the range.
		this.getConfigManager().getApInfo(apNodeIndex).setApVlanId(value);											
	}

	 /** 
	 * Returns the  value for the field ApSoftwareVer;
	 * This object represents the software version currently active on the AP.
	 *
	 * @return String value which represents the field ApSoftwareVer.
	 */

	public String getApSoftwareVer()throws AgentException
	{
	 
		if(this.getConfigManager().getApNodeCollection() != null)	
			return  this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApMc().getSwVersion();
		else
			throw new AgentException("Ap not loaded yet", (byte) 5);
	}

	 /** 
	 * Sets the value String value to the field ApSoftwareVer;
	 * This object represents the software version currently active on the AP.
	 *
	 * @param value The String to which the field ApSoftwareVer has to be set.
	 */

	public  synchronized void setApSoftwareVer(String value)
	{
	
	}

	 /** 
	 * Returns the  value for the field ApSerialNo;
	 * This is the unique identifier used to identify node.
	 *
	 * @return String value which represents the field ApSerialNo.
	 */

	public String getApSerialNo()throws AgentException
	{ 
		return this.getConfigManager().getApInfo(apNodeIndex).getApSerialNo();		
	}

	 /** 
	 * Sets the value String value to the field ApSerialNo;
	 * This is the unique identifier used to identify node.
	 *
	 * @param value The String to which the field ApSerialNo has to be set.
	 */

	public  synchronized void setApSerialNo(String value)
	{
	
	}

	 /** 
	 * Returns the  value for the field ApMacAddr;
	 * This is the mac address of ethernet interface of the AP.
	 *
	 * @return String value which represents the field ApMacAddr.
	 */

	public String getApMacAddr()throws AgentException
	{ 
		return RenratorMacAddress.getStrMacAddress(this.getConfigManager().getApInfo(apNodeIndex).getApMac());				
	}

	 /** 
	 * Sets the value String value to the field ApMacAddr;
	 * This is the mac address of ethernet interface of the AP.
	 *
	 * @param value The String to which the field ApMacAddr has to be set.
	 */

	public  synchronized void setApMacAddr(String value)
	{	
	
	}

	 /** 
	 * Returns the  value for the field ApRadioMacAddr;
	 * This is the mac address of radio interface of the AP.
	 *
	 * @return String value which represents the field ApRadioMacAddr.
	 */

	public String getApRadioMacAddr()throws AgentException
	{ 
		return  this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApMc().getApRadioMac();
	}

	 /** 
	 * Sets the value String value to the field ApRadioMacAddr;
	 * This is the mac address of radio interface of the AP.
	 *
	 * @param value The String to which the field ApRadioMacAddr has to be set.
	 */

	public  synchronized void setApRadioMacAddr(String value)
	{
	
	}

	 /** 
	 * Returns the Integer value for the field ApNodeOperations;
	 * This is the state of the operations on the AP.
	 *
	 * @return Integer value which represents the field ApNodeOperations.
	 */

	public Integer getApNodeOperations()throws AgentException
	{ 
		// The first matching state wins, so the order of checks sets what a manager sees when
		// several conditions hold. Down beats login failure, which beats connection failure. That
		// beats an operation in progress, which beats the last failure, which beats pending
		// changes.
		if (!this.getConfigManager().getApNode(apNodeIndex()).isApNodeUp()) {
			return new Integer(AP_DOWN_OR_DISCONNECTED);
		}else if (this.getConfigManager().getApInfo(apNodeIndex()).retreiveLoginState() == 2 ) { // login failed
			return new Integer(AP_LOGIN_FAILED);						
		}else if (this.getConfigManager().getApInfo(apNodeIndex()).retreiveLoginState() == 3) { // connection failed
			return new Integer(AP_CONNECTION_FAILED);						
		}else if (this.getConfigManager().isNodeOperationInProgress(meshIndex, apNodeIndex()) == true) {
			return new Integer(AP_CONFIG_APPLY_IN_PROGRESS);			
		}else if(this.getConfigManager().isLastApNodeOperationFailure(apNodeIndex()) == true) {		
			return new Integer(AP_CONFIG_APPLY_ERROR);			
		}else if (this.getConfigManager().isApConfigChanged(apNodeIndex()) == true) {
			return new Integer(AP_CONFIG_APPLY_PENDING);
		}else {
			return new Integer(AP_CONFIG_APPLY_DONE);		
		}		
	}

	 /** 
	 * Sets the Integer value to the field ApNodeOperations;
	 * This starts an operation on the AP.
	 *
	 * @param value The Integer to which the field ApNodeOperations has to be set.
	 */

	public  synchronized void setApNodeOperations(Integer value) throws AgentException
	{ 
		if (value == null) throw new AgentException("", (byte) 10);
		// Only 5, 6, 7, 8, 9 and 13 start an operation. Values that getApNodeOperations merely
		// reports are rejected here, and unknown values are rejected too.
		switch(value)
		{
		case AP_OPERATION_REBOOT:
			// Reboot and factory reset go through the same message call and differ only in the
			// message type passed.
			this.getConfigManager().sendMessageToApNode(apNodeIndex(), 1, null);									
			break;
		case AP_OPERATION_FACTORY_RESET:
			this.getConfigManager().sendMessageToApNode(apNodeIndex(), 5, null);					
			break;			
		case AP_OPERATION_LOGIN:
			this.getConfigManager().sendLoginIntoAp(apNodeIndex);
			break;			
		case AP_CONFIG_APPLY_ROLLBACK:
			this.getConfigManager().rollbackApNode(apNodeIndex);
			break;
		case AP_CONFIG_APPLY_START:
			//If the Node is in Inprogress state then do not allow Apply
			if(this.getConfigManager().isConfigOperationInProgress(apNodeIndex()) == true) {
				throw new AgentException("", (byte) 13);									
			}
			this.getConfigManager().applyApNode(apNodeIndex());
			break;
		case AP_REFRESH_CONFIG:
			this.getConfigManager().refreshApNode(apNodeIndex, meshIndex); 
			break;
		case AP_CONFIG_APPLY_DONE:
		case AP_CONFIG_APPLY_IN_PROGRESS:
		case AP_CONFIG_APPLY_ERROR:
		case AP_CONFIG_APPLY_PENDING:
			throw new AgentException("", (byte) 12);							
		case AP_CONNECTION_FAILED:
		case AP_LOGIN_FAILED:
		case AP_DOWN_OR_DISCONNECTED:
			throw new AgentException("", (byte) 10);
		default:
			throw new AgentException("", (byte) 10);        				
		}
	}

	 /** 
	 * Returns the  value for the field ApNodeErrorString;
	 * Apply Error String to sent to the remote peer when operation fails
	 *
	 * @return String value which represents the field ApNodeErrorString.
	 */

	public String getApNodeErrorString()throws AgentException
	{ 
		return this.getConfigManager().getLastApNodeConfigOperationError(apNodeIndex);				
	}

	 /** 
	 * Sets the value String value to the field ApNodeErrorString;
	 * Apply Error String to sent to the remote peer when operation fails
	 *
	 * @param value The String to which the field ApNodeErrorString has to be set.
	 */

	public  synchronized void setApNodeErrorString(String value)
	{
	
	}

	 /** 
	 * Returns the Integer value for the field ApSelectForUpgrade;
	 * This is added for selecting the ap to get upgraded mechanism
	 *
	 * @return Integer value which represents the field ApSelectForUpgrade.
	 */

	public Integer getApSelectForUpgrade()throws AgentException
	{ 
		if(this.getConfigManager().getApNodeSelectForUpgrade(apNodeIndex))
			return new Integer (AP_NODE_INCLUDE_IN_UPGRADE);
		else
			return new Integer (AP_NODE_EXCLUDE_FROM_UPGRADE);
	}

	 /** 
	 * Sets the Integer value to the field ApSelectForUpgrade;
	 * This is added for selecting the ap to get upgraded mechanism
	 *
	 * @param value The Integer to which the field ApSelectForUpgrade has to be set.
	 */

	public  synchronized void setApSelectForUpgrade(Integer value) throws AgentException
	{ 	
		if (value == null) throw new AgentException("", (byte) 10);
		switch (value){
		case AP_NODE_INCLUDE_IN_UPGRADE:				
			this.getConfigManager().selectApNodeForUpgrade(apNodeIndex);
			break;				
		case AP_NODE_EXCLUDE_FROM_UPGRADE:
			this.getConfigManager().deselectApNodeForUpgrade(apNodeIndex);
			break;				
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	 /** 
	 * Returns the Integer value for the field ApSoftwareUpgradeCompletion;
	 * This is added for indicating the ap to get the status of software upgrade - completion
	 *
	 * @return Integer value which represents the field ApSoftwareUpgradeCompletion.
	 */

	public Integer getApSoftwareUpgradeCompletion()throws AgentException
	{ 
		// Progress is asked for the mesh index, not the AP index, so every row reports the same
		// completion value.
		return new Integer(this.getConfigManager().getApUpgradePercentDone(meshIndex));				
	}

	 /** 
	 * Sets the Integer value to the field ApSoftwareUpgradeCompletion;
	 * This is added for indicating the ap to get the status of software upgrade - completion
	 *
	 * @param value The Integer to which the field ApSoftwareUpgradeCompletion has to be set.
	 */

	public  synchronized void setApSoftwareUpgradeCompletion(Integer value)
	{	
		//Not used
	}

	 /** 
	 * Returns the Long value for the field ApUpTime;
	 * This is the time since the ap booted, in timeticks (hundredths of a second)
	 *
	 * @return Long value which represents the field ApUpTime.
	 */

	public Long getApUpTime()throws AgentException
	{ 
		// Uptime is (now minus boot time in milliseconds) divided by 10, truncated. For example, a
		// boot 5007 ms ago gives 500 ticks.
		return new Long((System.currentTimeMillis() - this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApMc().getApBootupTime())/MILLI_SECONDS_PER_TIMETICKS);				
	}

	 /** 
	 * Sets the Long value to the field ApUpTime;
	 * This is the time since the ap booted, in timeticks (hundredths of a second)
	 *
	 * @param value The Long to which the field ApUpTime has to be set.
	 */

	public  synchronized void setApUpTime(Long value)
	{	
		//Not used
	}

	 /** 
	 * Returns the Integer value for the field ApProxyArpState;
	 * This is the state of proxy arp feature
	 *
	 * @return Integer value which represents the field ApProxyArpState.
	 */

	public Integer getApProxyArpState()throws AgentException
	{
		// Only raw values 1 and 2 pass through unchanged. Any other stored value makes the get
		// fail.
		switch(this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getProxyArpState()) {
		case 1:
			return new Integer(1);						
		case 2:
			return new Integer(2);						
		default:
			throw new AgentException("", (byte) 12);        				
		}
	}

	 /** 
	 * Sets the Integer value to the field ApProxyArpState;
	 * This is the state of proxy arp feature
	 *
	 * @param value The Integer to which the field ApProxyArpState has to be set.
	 */

	public  synchronized void setApProxyArpState(Integer value) throws AgentException
	{ 
		if (value == null) throw new AgentException("", (byte) 10);		
		
		// Only 1 and 2 are accepted and are stored as the same byte values.
		switch(value){
		case 1:
			this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setProxyArpState((byte) 1);						
			break;
		case 2:				
			this.getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setProxyArpState((byte) 2);						
			break;			
		default:
			throw new AgentException("", (byte) 10); 			
		}					
	}
	
	 /** 
	 * Returns the Integer value for the field ApNodeStatus;
	 * This is added for ap node status to indicate whether it is up/down
	 *
	 * @return Integer value which represents the field ApNodeStatus.
	 */

	public Integer getApNodeStatus()throws AgentException
	{
		// down (2) when the connection or the login failed, up (1) otherwise
		return new Integer(this.getConfigManager().getApInfo(apNodeIndex).retreiveLoginState() 
				== 3 || 
				this.getConfigManager().getApInfo(apNodeIndex).retreiveLoginState() 
				== 2 ? 
						2 : 1);
				
	}

	 /** 
	 * Sets the Integer value to the field ApNodeStatus;
	 * This is added for ap node status to indicate whether it is up/down
	 *
	 * @param value The Integer to which the field ApNodeStatus has to be set.
	 */

	public  synchronized void setApNodeStatus(Integer value) throws AgentException
	{ 
		if (value == null) throw new AgentException("", (byte) 10);		
		// No AP state changes here. Values 1, 3 and 6 are accepted silently, 2, 4 and 5 fail with
		// one error code, and anything else fails with another.
		switch(value){
		case 1:
		case 3:
		case 6:
			return;
		case 2:
		case 4:
		case 5:
			throw new AgentException("", (byte) 12); 			
		default:
			throw new AgentException("", (byte) 10); 			
		}				
	}
	 /**
	   * Return the status of this entry
	   * @return Integer value of status
	   */
	  public Integer getrowStatus()
	  {
		  // If getApNodeStatus throws, the exception is dropped and 2 is returned.
		  Integer status = new Integer(2);
		  try {
			  // An unset index or a missing ApNode reports 7 without consulting the login state.
			  if (apNodeIndex != 0 && (getApNode() != null)) {
				  status = getApNodeStatus();						  
			  }else{				  
				  status = new Integer(7);
			  }					  
      }catch(AgentException aex) {
			  
		  }		
		  return status;
	}

	/**
	* Set the status of this entry
	* @param status Integer value of status
    */
	public void setrowStatus(Integer status)
	{
		// Any rejection is discarded, so callers of setrowStatus never learn that a value was
		// refused.
		try {
			setApNodeStatus(status);
		}catch(AgentException aex) {
			
		}
	}
	
	/**
	 * Fetched on every call rather than held in the entry.
	 */
	public RenratorSnmpConfigManager getConfigManager()throws AgentException
	{
		return RenratorSnmpConfigManager.getConfigManager();
	}
	
  public ApNode getApNode()throws AgentException
	{	
		 return this.getConfigManager().getApNode(apNodeIndex);		 
	}  
  
  public ApNode getRefreshedApNode()throws AgentException
	{
	  return this.getConfigManager().getRefreshedApNode(apNodeIndex);		 
	}
}
