/*
 * Adapts one row of the controller configuration table to the Ap node's stored controller
 * settings, reached through getApNode().getApSysConfig().getApControllerConfig() on every call.
 * Getters turn stored codes and addresses into the integers and dotted strings the request handler
 * sends out, and setters convert them back before storing. Setters are synchronized on the entry,
 * but getters are not. The Acs controller address accessors and the remote address accessors both
 * read and write the same remote address field, so a write through either one is seen through
 * both.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.util.RenratorIpAddress;

public class ApControllerConfigEntry extends ApEntry
{
	public Integer getApControllerConfigMode() throws AgentException
	{
		// Stored roaming modes 0, 1 and 2 are reported unchanged, and any other stored value is
		// reported as 1; for example, a stored 5 reads back as 1.
		switch(getApNode().getApSysConfig().getApControllerConfig().getApRoamingMode())
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			default:
				return 1;
		}
		
	}
	
	public synchronized void setApControllerConfigMode(Integer value) throws AgentException
	{
		// The mode sets node type and roaming mode together: 0 gives type 0 with roaming 0, 1
		// gives type 1 with roaming 1, and 2 gives type 0 with roaming 2. Any other value is
		// ignored without error, and a null value throws NullPointerException when unboxed for the
		// switch.
		switch(value) 
		{
			case 0:
				getApNode().getApSysConfig().getApControllerConfig().setApNodeType((short) 0); 
				getApNode().getApSysConfig().getApControllerConfig().setApRoamingMode((short) 0); 
				break;	
			case 1:
				getApNode().getApSysConfig().getApControllerConfig().setApNodeType((short) 1); 
				getApNode().getApSysConfig().getApControllerConfig().setApRoamingMode((short) 1); 
				break;	
			case 2:
				getApNode().getApSysConfig().getApControllerConfig().setApNodeType((short) 0); 
				getApNode().getApSysConfig().getApControllerConfig().setApRoamingMode((short) 2); 
				break;
			default:
				break;
		}
	}

	public String getApAcsControllerConfigLocalIp() throws AgentException
	{
		// This reads the remote address field, the same one getApControllerConfigRemoteIp returns.
		return RenratorIpAddress.getIpAddressString(this.getApNode().getApSysConfig().getApControllerConfig().getRemoteIpAddr());
	}
	
	public synchronized void setApAcsControllerConfigLocalIp(String value) throws AgentException
	{
		this.getApNode().getApSysConfig().getApControllerConfig().setRemoteIpAddr(RenratorIpAddress.getIpAddress(value));
	}
	
	public String getApControllerConfigLocalIp() throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(this.getApNode().getApSysConfig().getApControllerConfig().getLocalIpAddr());
	}
	
	public synchronized void setApControllerConfigLocalIp(String value) throws AgentException
	{
		this.getApNode().getApSysConfig().getApControllerConfig().setLocalIpAddr(RenratorIpAddress.getIpAddress(value));
	}
	
	public String getApControllerConfigLocalNetmask() throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(this.getApNode().getApSysConfig().getApControllerConfig().getSubNetMask());
	}

	public synchronized void setApControllerConfigLocalNetmask(String value) throws AgentException
	{
		this.getApNode().getApSysConfig().getApControllerConfig().setSubNetMask(RenratorIpAddress.getIpAddress(value));
	}
	
	public String getApControllerConfigGateway() throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(this.getApNode().getApSysConfig().getApControllerConfig().getGatewayIpAddr());
	}
	
	public synchronized void setApControllerConfigGateway(String value) throws AgentException
	{
		this.getApNode().getApSysConfig().getApControllerConfig().setGatewayIpAddr(RenratorIpAddress.getIpAddress(value));
	}
	
	public String getApControllerConfigRemoteIp() throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(this.getApNode().getApSysConfig().getApControllerConfig().getRemoteIpAddr());
	}
	
	public synchronized void setApControllerConfigRemoteIp(String value) throws AgentException
	{
		this.getApNode().getApSysConfig().getApControllerConfig().setRemoteIpAddr(RenratorIpAddress.getIpAddress(value));
	}
	
	public Integer getApControllerConfigAesKeyType() throws AgentException
	{
		// A stored AES type of 0 is reported as 3, a stored 1 as 1, and anything else as 2.
		switch(this.getApNode().getApSysConfig().getApControllerConfig().getAesType())
		{
			case 0:
				return 3;
			case 1:
				return 1;
			default:
				return 2;
		}
	}
	
	public synchronized void setApControllerConfigAesKeyType(Integer value) throws AgentException
	{
		// Writing 1 or 2 stores type 1, so writing 2 reads back as 1. Writing 3 stores 0, which
		// reads back as 3. Any other value is ignored.
		switch(value)
		{
			case 1:
			case 2:
				this.getApNode().getApSysConfig().getApControllerConfig().setAesType((byte)1);
				break;
			case 3:
				this.getApNode().getApSysConfig().getApControllerConfig().setAesType((byte)0);
				break;
		}
	}
	
	public String getApControllerConfigAesKey() throws AgentException
	{
		return this.getApNode().getApSysConfig().getApControllerConfig().retrieveAesKey();
	}
	
	public synchronized void setApControllerConfigAesKey(String value) throws AgentException
	{
		// The key is stored through saveClearTxtAesKey and read back through retrieveAesKey, but
		// the table handler answers key reads with a masked string.
		this.getApNode().getApSysConfig().getApControllerConfig().saveClearTxtAesKey(value);
	}
	
	public Integer getApControllerConfigRowStatus() throws AgentException
	{
		// A status of 6 or 7 held by the base entry takes precedence over the node's own status
		// and is returned unchanged.
		Integer rs = super.getrowStatus();
		if( (rs==7) || (rs==6))
			return rs;
		
		// Status defaults to 2. This is also the result when the node lookup throws
		// AgentException, because that exception is swallowed.
		Integer status = new Integer(2);
		try
		{
			// An index of 0 or a missing node is reported as 7. The index check runs first, so
			// getApNode is not called for index 0.
			if(apNodeIndex() == 0 || getApNode() == null)
				status = new Integer(7);
			else
				status = getApNodeStatus();
		}
		catch(AgentException e)
		{
		}
		return status;
	}
	
	public synchronized void setApControllerConfigRowStatus(Integer value) throws AgentException
	{
		// The value is passed straight to setApNodeStatus with no range check here.
		setApNodeStatus(value);
	}
}
