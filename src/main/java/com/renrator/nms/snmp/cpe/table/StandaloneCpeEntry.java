/*
 * Represents one row of the standalone CPE table, keyed by the CPE IP address taken from the
 * four-part row index. The row's CpeInfo is looked up first among the standalone records of the
 * CPE config manager, then in the config manager's cache under this class name and the instance
 * OID. A status write of 1 or 3 creates a cached record, 1 also registers it, and 6 deletes it.
 * The status reads back as 6, 3 or 1 depending on whether a record and a CPE node exist.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Collection;
import java.util.Iterator;

public class StandaloneCpeEntry extends RenratorTableEntry
{

	private int cpeIp = 0;

	public int cpeIp()
	{
		return cpeIp;
	}

	/**
	 * RenratorIpAddress packs the four index parts into one int, and every CpeInfo lookup compares
	 * addresses against this value.
	 */
	public void setIndex(int[] indexValue)
	{
		cpeIp = RenratorIpAddress.getIpAddress(indexValue);
	}

	public java.lang.String getStandaloneCpeIpAddress()
	{
		return RenratorIpAddress.getIpAddressString(cpeIp);
	}

	public synchronized void setStandaloneCpeIpAddress(java.lang.String StandaloneCpeIpAddress)
	{
	}

	/**
	 * Returns 1 when the record is marked for pre-load and 2 otherwise.
	 */
	public java.lang.Integer getStandaloneCpePreLoad() throws AgentException
	{
		if (getStandaloneCpeInfo().isPreload())
			return new Integer(1);
		else
			return new Integer(2);
	}

	public synchronized void setStandaloneCpePreLoad(java.lang.Integer StandaloneCpePreLoad)
			throws AgentException
	{
		if (getStandaloneCpeInfo() == null)
			throw new AgentException("", (byte) 12);
		// Only 1 turns pre-load on; any other integer, including 2, turns it off.
		if (StandaloneCpePreLoad.intValue() == 1)
			getStandaloneCpeInfo().setPreload(true);
		else
			getStandaloneCpeInfo().setPreload(false);
	}

	public java.lang.Integer getStandaloneCpeNodeStatus() throws AgentException
	{
		// RowStatus: 1 = active, 3 = notReady, 6 = destroy
		if (getStandaloneCpeInfo() == null)
			return new Integer(6);
		// A record exists but no CPE node can be reached through its serial number, so the row
		// counts as notReady.
		if (this.getCpeNode() == null)
			return new Integer(3);
		return new Integer(1);
	}

	public synchronized void setStandaloneCpeNodeStatus(java.lang.Integer StandaloneCpeNodeStatus)
			throws AgentException
	{
		if (StandaloneCpeNodeStatus == null)
			throw new AgentException("", (byte) 10);

		RenratorSnmpConfigManager.getConfigManager();
		CpeInfo cpeInfo = getStandaloneCpeInfo();

		switch (StandaloneCpeNodeStatus.intValue())
		{
			case 1: // active
			case 3: // notReady
			{
				// For an address with no record, a new CpeInfo is created and cached first. With 1
				// it is then registered through addStandaloneCpe, while 3 leaves it only in the
				// cache.
				if (cpeInfo == null)
				{
					cpeInfo = new CpeInfo();
					cpeInfo.setCpeIpAddress(cpeIp);
					RenratorSnmpConfigManager.getConfigManager().addCachedObject(
							this.getClass().getName(), getInstanceOID(), cpeInfo);
				}
				if (StandaloneCpeNodeStatus.intValue() == 1)
				{
					RenratorSnmpConfigManager.getConfigManager().getCpeConfigManager()
							.addStandaloneCpe(cpeInfo);
				}
			}
				break;
			case 2: // notInService
			case 4: // createAndGo
			case 5: // createAndWait
				// invalid values
				throw new AgentException("", (byte) 12);
			case 6: // destroy
			{
				if (cpeInfo == null)
					throw new AgentException("", (byte) 12);

				// Only a CPE registered with the config manager is deleted from it. The
				// cached object is removed in either case.
				if (this.getCpeConfigManager().getCpeInfoCollection().values().contains(cpeInfo))
				{
					RenratorSnmpConfigManager.getConfigManager().getCpeConfigManager()
							.deleteStandaloneCpe(cpeInfo);
				}
				RenratorSnmpConfigManager.getConfigManager().removeCachedObject(
						this.getClass().getName(), getInstanceOID());
			}
				break;
			default:
				throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Reports the status without throwing: if the lookup raises an AgentException, the value stays
	 * at 2.
	 */
	public Integer getrowStatus()
	{
		Integer status = new Integer(2);
		try
		{
			status = getStandaloneCpeNodeStatus();
		}
		catch (AgentException e)
		{
		}

		return status;
	}

	/**
	 * Any AgentException is discarded, so a rejected value such as 2 leaves the row unchanged and
	 * reports no error.
	 */
	public void setrowStatus(Integer status)
	{
		try
		{
			setStandaloneCpeNodeStatus(status);
		}
		catch (AgentException e)
		{
		}
	}

	/**
	 * A registered standalone record with this row's address wins. The cached row object is
	 * consulted only when no such record is found.
	 */
	public CpeInfo getStandaloneCpeInfo() throws AgentException
	{
		Collection c = this.getCpeConfigManager().getCpeInfoCollection().values();
		for (Iterator iter = c.iterator(); iter.hasNext();)
		{
			CpeInfo cpeInfo = (CpeInfo) iter.next();
			if (cpeInfo.isStandAloneCpe() && cpeInfo.getCpeIpAddress() == this.cpeIp())
				return cpeInfo;
		}

		// fall back to the cached row object
		return (CpeInfo) RenratorSnmpConfigManager.getConfigManager().getCachedObject(
				this.getClass().getName(), getInstanceOID());
	}

	public CpeSnmpConfigManager getCpeConfigManager()
	{
		return RenratorSnmpConfigManager.getCpeConfigManager();
	}

	/**
	 * Returns null when there is no record, when its serial string is null, or when its serial
	 * number is 0. Otherwise it asks the CPE config manager for the node with that serial number.
	 */
	public CpeNode getCpeNode() throws AgentException
	{
		CpeNode node = null;
		CpeInfo cpeInfo = getStandaloneCpeInfo();
		if (cpeInfo == null)
			return null;
		if (cpeInfo.getCpeSerialStr() == null)
			return null;
		int serialNo = cpeInfo.getCpeSerial();
		if (serialNo == 0)
			return null;

		node = getCpeConfigManager().getCpeNode(serialNo);
		return node;
	}
}
