/*
 * Presents the WAN settings of one CPE as table cells by reading and writing the pre-configuration
 * parameters reached through getCpeNode().getCpeSysConfig().getCpePreConfigParam(). Flags are
 * translated between the device's 0/1 bytes and the table's 1/2 values, and addresses between
 * stored ints and strings through RenratorIpAddress. The setters are synchronized and throw on a
 * null value. The status column is delegated to the row-status methods of CpeEntry.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.util.RenratorIpAddress;

public class CpeVapWanConfigEntry extends CpeEntry
{

	/**
	 * The table encodes enabled as 1 and disabled as 2, the reverse order of the device's stored 1
	 * and 0.
	 */
	static final int TRUTH_VALUE = 1;
	static final int FALSE_VALUE = 2;

	/**
	 * A stored 1 reads as 1 and a stored 0 reads as 2. Any other stored byte raises an
	 * AgentException rather than being mapped.
	 */
	public java.lang.Integer getCpeWanDhcpServerEnable() throws AgentException
	{
		byte dhcpStatus = getCpeNode().getCpeSysConfig().getCpePreConfigParam()
				.getWanDhcpClientEnable();

		switch (dhcpStatus)
		{
			case 0:
				return new Integer(FALSE_VALUE);
			case 1:
				return new Integer(TRUTH_VALUE);
			default:
				throw new AgentException("", (byte) 12);
		}
	}

	public synchronized void setCpeWanDhcpServerEnable(java.lang.Integer CpeWanDhcpServerEnable)
			throws AgentException
	{
		if (CpeWanDhcpServerEnable == null)
		{
			throw new AgentException("", (byte) 10);
		}
		// Writing 1 stores byte 1 and writing 2 stores byte 0. Any other number fails both tests
		// and leaves the stored flag unchanged without an error.
		if (CpeWanDhcpServerEnable.intValue() == TRUTH_VALUE)
			getCpeNode().getCpeSysConfig().getCpePreConfigParam().setWanDhcpClientEnable(
					(byte) 1);
		if (CpeWanDhcpServerEnable.intValue() == FALSE_VALUE)
			getCpeNode().getCpeSysConfig().getCpePreConfigParam().setWanDhcpClientEnable(
					(byte) 0);
	}

	/**
	 * The stored int is turned into the string that the request handler wraps in an SnmpIpAddress.
	 */
	public java.lang.String getCpeWanIpAddress() throws AgentException
	{
		int ip = getCpeNode().getCpeSysConfig().getCpePreConfigParam().getWanIpAddr();
		return RenratorIpAddress.getIpAddressString(ip);
	}

	public synchronized void setCpeWanIpAddress(java.lang.String CpeWanIpAddress) throws AgentException
	{
		if (CpeWanIpAddress == null)
			throw new AgentException("", (byte) 10);

		// The string is converted back to the int form kept in the pre-configuration parameters.
		int ipAddr = RenratorIpAddress.getIpAddress(CpeWanIpAddress);
		getCpeNode().getCpeSysConfig().getCpePreConfigParam().setWanIpAddr(ipAddr);
	}

	public java.lang.String getCpeWanIpMask() throws AgentException
	{
		int ip = getCpeNode().getCpeSysConfig().getCpePreConfigParam().getWanIpMask();
		return RenratorIpAddress.getIpAddressString(ip);
	}

	public synchronized void setCpeWanIpMask(java.lang.String CpeWanIpMask) throws AgentException
	{
		if (CpeWanIpMask == null)
			throw new AgentException("", (byte) 10);

		int ipMask = RenratorIpAddress.getIpAddress(CpeWanIpMask);
		getCpeNode().getCpeSysConfig().getCpePreConfigParam().setWanIpMask(ipMask);
	}

	public java.lang.String getCpeWanIpGateway() throws AgentException
	{
		int ip = getCpeNode().getCpeSysConfig().getCpePreConfigParam().getWanIpGateway();
		return RenratorIpAddress.getIpAddressString(ip);
	}

	public synchronized void setCpeWanIpGateway(java.lang.String CpeWanIpGateway)
			throws AgentException
	{
		if (CpeWanIpGateway == null)
			throw new AgentException("", (byte) 10);

		int ip = RenratorIpAddress.getIpAddress(CpeWanIpGateway);
		getCpeNode().getCpeSysConfig().getCpePreConfigParam().setWanIpGateway(ip);
	}

	/**
	 * There is no separate DNS flag. DNS reads as enabled (1) whenever the primary DNS address is
	 * nonzero and as disabled (2) when it is 0, and the int constants are autoboxed into the
	 * Integer result.
	 */
	public java.lang.Integer getCpeWanDnsEnable() throws AgentException
	{
		int WanDns = getCpeNode().getCpeSysConfig().getCpePreConfigParam().getDnsPrimary();
		if (WanDns == 0)
			return FALSE_VALUE;
		else
			return TRUTH_VALUE;

	}

	public synchronized void setCpeWanDnsEnable(java.lang.Integer CpeWanDnsEnable)
			throws AgentException
	{
		if (CpeWanDnsEnable == null)
		{
			throw new AgentException("", (byte) 10);
		}
		// Disabling clears both the primary and the secondary DNS to 0, so a later read reports 2.
		// Writing 1 changes nothing; DNS reads as enabled again only after a nonzero primary
		// address is set.
		if (CpeWanDnsEnable.intValue() == FALSE_VALUE)
		{
			getCpeNode().getCpeSysConfig().getCpePreConfigParam().setDnsPrimary(0);
			getCpeNode().getCpeSysConfig().getCpePreConfigParam().setDnsSecondary(0);
		}

	}

	public java.lang.String getCpeWanPrimaryDns() throws AgentException
	{
		int ip = getCpeNode().getCpeSysConfig().getCpePreConfigParam().getDnsPrimary();
		return RenratorIpAddress.getIpAddressString(ip);
	}

	public synchronized void setCpeWanPrimaryDns(java.lang.String CpeWanPrimaryDns)
			throws AgentException
	{
		if (CpeWanPrimaryDns == null)
			throw new AgentException("", (byte) 10);

		int ip = RenratorIpAddress.getIpAddress(CpeWanPrimaryDns);
		getCpeNode().getCpeSysConfig().getCpePreConfigParam().setDnsPrimary(ip);
	}

	/**
	 * Reads the secondary DNS field, the same field that setCpeWanDnsEnable clears together with
	 * the primary.
	 */
	public java.lang.String getCpeLanDhcpSecondaryDns() throws AgentException
	{
		int ip = getCpeNode().getCpeSysConfig().getCpePreConfigParam().getDnsSecondary();
		return RenratorIpAddress.getIpAddressString(ip);

	}

	public synchronized void setCpeLanDhcpSecondaryDns(java.lang.String CpeLanDhcpSecondaryDns)
			throws AgentException
	{
		if (CpeLanDhcpSecondaryDns == null)
			throw new AgentException("", (byte) 10);

		int ip = RenratorIpAddress.getIpAddress(CpeLanDhcpSecondaryDns);
		getCpeNode().getCpeSysConfig().getCpePreConfigParam().setDnsSecondary(ip);
	}

	/**
	 * Reads of the status column come from the inherited getrowStatus, and writes go to the
	 * inherited setCpeNodeStatus.
	 */
	public java.lang.Integer getCpeWanConfigStatus() throws AgentException
	{
		return super.getrowStatus();
	}

	public synchronized void setCpeWanConfigStatus(java.lang.Integer CpeWanConfigStatus)
			throws AgentException
	{
		setCpeNodeStatus(CpeWanConfigStatus);
	}
}
