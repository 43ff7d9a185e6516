/*
 * Maps each cpe serial to the mesh id of its parent AP, keeping both as decimal strings in one
 * HashMap behind a lazily created shared instance. setCpeApMap clears a mapping that points at
 * another mesh id before storing the new one, while removeCpeApMap drops a mapping only if it
 * still points at the given mesh id. getApSerial parses the stored string back to an int.
 */
package com.renrator.nms.cpe.store;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.HashMap;

public class CpeToApHash
{

	private HashMap<String, String> cpeToApHash = null;

	private static CpeToApHash instance = null;

	public static synchronized CpeToApHash getInstance()
	{
		if (instance == null)
		{
			instance = new CpeToApHash();
		}
		return instance;
	}

	public CpeToApHash()
	{
		cpeToApHash = new HashMap<String, String>();
	}

	public boolean contains(int cpeSerial)
	{
		return cpeToApHash.containsKey(cpeSerial + "");
	}

	private void deleteOldCpeMap(int cpeSerial, int meshId)
	{
		String cpeSerialString = null;
		cpeSerialString = cpeToApHash.get(cpeSerial + "");
		try
		{
			if (cpeSerialString != null)
			{
				int oldApSerial = Integer.parseInt(cpeSerialString);
				// Drops the entry only when it names a different mesh id; for example, with serial
				// 5 mapped to "12", setCpeApMap(5, 14) removes it here and then stores "14".
				if (cpeSerial != 0 && oldApSerial != meshId)
				{
					CpeLogManager.info("Removing Cpe " + cpeSerial + " from ApSerial = " + oldApSerial + " new meshId = "
							+ meshId);
					cpeToApHash.remove(cpeSerial + "");
				}
			}
		}
		catch(Exception e)
		{
			CpeLogManager.error(e);
		}
	}
	
	public void removeCpeApMap(int cpeSerial, int meshId)
	{
		String cpeSerialString = null;
		cpeSerialString = cpeToApHash.get(cpeSerial + "");
		try
		{
			if (cpeSerialString != null)
			{
				int oldApSerial = Integer.parseInt(cpeSerialString);
				// The equality check means a removal for an old mesh id leaves a newer mapping in
				// place: with 5 mapped to "14", removeCpeApMap(5, 12) changes nothing.
				if (cpeSerial != 0 && oldApSerial ==meshId)
				{
					CpeLogManager.info("Removing Cpe " + cpeSerial + " from ApSerial = " + oldApSerial);
					cpeToApHash.remove(cpeSerial + "");
				}
			}
		}
		catch(Exception e)
		{
			CpeLogManager.error(e);
		}
	}

	public void setCpeApMap(int cpeSerial, int meshId)
	{
		deleteOldCpeMap(cpeSerial, meshId);
		cpeToApHash.put(cpeSerial + "", meshId + "");
	}

	public int getApSerial(int cpeSerial)
	{
		String meshId = cpeToApHash.get(cpeSerial + "");
		// Returns 0 both when no mapping exists and when the stored string does not parse.
		int parentMeshId = 0;
		if(meshId == null)
		{
			CpeLogManager.info("No valid apSerial found for ip address " + RenratorIpAddress.getIpAddressString(cpeSerial));
		}
		else
		{
			try
			{
				parentMeshId = Integer.parseInt(meshId);
			}
			catch(Exception e){
				CpeLogManager.error(e);
			}
		}
		return parentMeshId;
	}

	
}
