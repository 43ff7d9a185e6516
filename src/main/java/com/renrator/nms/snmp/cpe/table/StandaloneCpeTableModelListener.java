/*
 * Tells the table listener how to build and walk rows of the standalone CPE table. Rows are
 * indexed by four integers that form a CPE IP address. The first and next indexes come from
 * getCachedObjectInst, which is given both the registered standalone CPE addresses from
 * ConfigSearchUtils and the rows held in the config manager's cache.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

public class StandaloneCpeTableModelListener extends RenratorTableModelListener
{
	public static final int INDEX_SIZE = 4;

	protected StandaloneCpeEntry createEntry(int[] instance)
	{
		StandaloneCpeEntry newEntry = new StandaloneCpeEntry();
		newEntry.setInstanceOID(instance);
		return newEntry;
	}

	/**
	 * Finds the next registered standalone CPE after the requested address. If there is one, its
	 * four parts go to getCachedObjectInst together with the request; if ConfigSearchUtils returns
	 * 0, only the cached rows are consulted.
	 */
	protected int[] getNextIndex(int[] instance) throws AgentException
	{
		int[] retInst =
		{ 0, 0, 0, 0 };
		int cpeIp = ConfigSearchUtils.getNextStandaloneCpeIp(RenratorIpAddress
				.getIpAddress(instance));
		if (cpeIp != 0)
		{
			int[] obtInst = RenratorIpAddress.getIpAddressArray(cpeIp);
			ConversionUtils.copyIntArrayElements(obtInst, retInst, 0, 0, INDEX_SIZE);
			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
					StandaloneCpeEntry.class.getName(), instance, retInst);
		}
		return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
				StandaloneCpeEntry.class.getName(), instance);
	}

	protected int[] getFirstIndex() throws AgentException
	{
		int[] retInst =
		{ 0, 0, 0, 0 };
		int[] instance =
		{ 0, 0, 0, 0 };
		// The search starts from Integer.MIN_VALUE, the smallest int value, to find the first
		// registered standalone CPE address.
		int cpeIp = ConfigSearchUtils.getNextStandaloneCpeIp(Integer.MIN_VALUE);
		if (cpeIp != 0)
		{
			int[] obtInst = RenratorIpAddress.getIpAddressArray(cpeIp);
			ConversionUtils.copyIntArrayElements(obtInst, retInst, 0, 0, INDEX_SIZE);
			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
					StandaloneCpeEntry.class.getName(), instance, retInst);
		}
		return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
				StandaloneCpeEntry.class.getName(), INDEX_SIZE);
	}

	public int getIndexSize()
	{
		return INDEX_SIZE;
	}

	/**
	 * The four index integers are resolved as a single IpAddress value.
	 */
	public SnmpVar[] getIndexVar(int[] index) throws AgentException
	{
		// 64 = IpAddress
		return AgentUtil.resolveIndex(index, new byte[]
		{ 64 });
	}

	public int getFirstColumn()
	{
		return StandaloneCpeTableRequestHandler.STANDALONECPEIPADDRESS;
	}

	public int getStatusColumn()
	{
		return StandaloneCpeTableRequestHandler.STANDALONECPENODESTATUS;
	}
}
