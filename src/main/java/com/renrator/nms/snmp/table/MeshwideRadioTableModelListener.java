/*
 * Walks the rows of the mesh-wide radio table, whose three-part index is mesh index, radio number
 * and radio type. getFirstIndex and getNextIndex visit meshes in config-manager order, skip leo
 * bridge meshes, and for each radio ask the config manager for a radio type; the first positive
 * result becomes the row index, and {0, 0, 0} is returned when none is found. createEntry builds a
 * MeshwideRadioEntry whose instance OID is that index.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class MeshwideRadioTableModelListener
	extends MeshConfigTableModelListener
{
	public static final int INDEX_SIZE = 3;
	/**
	 * Position of the radio number within the three-part index.
	 */
	public static int RADIO_INDEX = 1;

	public MeshwideRadioTableModelListener()
	{
	}

	protected MeshwideRadioEntry createEntry(int[] index)
	{
		MeshwideRadioEntry entry = new MeshwideRadioEntry();
		entry.setInstanceOID(index);
		return entry;
	}

	/**
	 * After a failed lookup the radio number advances and the type search restarts at 0; after the
	 * last radio the next non-leo-bridge mesh is taken from radio 0, and a mesh index of 0 or less
	 * ends the walk.
	 */
	protected int[] getNextIndex(int[] index) throws AgentException
	{
		int[] next = new int[]{0, 0, 0};
		int mindex = index[0];
		byte ridx = (byte) index[1];
		byte rtidx = (byte) index[2];
		while (mindex > 0)
		{
			NmsNodeCollection col = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(mindex);
			int numRadios = col.getMaxNumRadios();
			while (ridx < numRadios)
			{
				byte radioType = RenratorSnmpConfigManager.getConfigManager().getMeshWideRadioType(mindex, ridx, rtidx);
				if (radioType > 0)
				{
					next[0] = mindex;
					next[1] = ridx;
					next[2] = radioType;
					return next;
				}
				else
				{
					if (ridx < numRadios)
					{
						ridx++;
					}
					//restart the type search for the next radio
					rtidx = 0;
				}
			}
			mindex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mindex);
			//only non-leo bridge meshes are exposed to snmp
			mindex = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(mindex);
			ridx = 0;
		}
		return next;
	}

	protected int[] getFirstIndex() throws AgentException
	{
		int[] first = new int[]{0, 0, 0};
		int mindex = 0;
		int rtidx = 0;
		// Starting from 0 makes the first mesh returned by getNextMeshIndex the first one checked.
		while ((mindex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mindex)) > 0)
		{
			NmsNodeCollection ncollection = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(mindex);
			NmsNode n = ncollection.get(
					      ncollection.keySet()
					      );
			//ignore leo reserved meshes, which bridge 2 to leo.
			if (ncollection.isLeoAceBridge())
			{
				continue;
			}
			for (byte k = 0; k < ncollection.getMaxNumRadios(); k++)
			{
				rtidx = RenratorSnmpConfigManager.getConfigManager().getMeshWideRadioType(mindex, k, (byte) rtidx);
				if (rtidx > 0)
				{
					first[0] = mindex;
					first[1] = k;
					first[2] = rtidx;
					return first;
				}
			}
		}
		return first;
	}

	public int getIndexSize()
	{
		return INDEX_SIZE;
	}

	/**
	 * Each of the three index parts is decoded as type 2, an integer.
	 */
	public SnmpVar[] getIndexVar(int[] index) throws AgentException
	{
		return AgentUtil.resolveIndex(index, new byte[] {2,
							     2,
							     2});
	}

	public int getFirstColumn()
	{
		return 1;
	}

	public int getStatusColumn()
	{
		return 20;
	}
}
