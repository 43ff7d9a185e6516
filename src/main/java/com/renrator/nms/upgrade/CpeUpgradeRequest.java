/*
 * Upgrade request that also carries the serial numbers of the CPEs to upgrade. The list starts
 * empty, and the setter keeps a reference to the caller's list rather than a copy.
 */
package com.renrator.nms.upgrade;

import java.util.ArrayList;

public class CpeUpgradeRequest extends UpgradeRequest
{
	private ArrayList<String> cpeSerialNumbers = new ArrayList<String>();

	public CpeUpgradeRequest(byte type, int size)
	{
		super(type, size);
	}

	public void setCpeSerialNumbers(ArrayList<String> cpeSerialNumbers)
	{
		this.cpeSerialNumbers = cpeSerialNumbers;
	}

	public ArrayList<String> getCpeSerialNumbers()
	{
		return cpeSerialNumbers;
	}
}
