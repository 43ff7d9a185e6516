/*
 * Serves one SNMP table of mesh radio settings, one row per MeshRadioEntry, by translating between
 * column numbers and that entry's getters and setters. Reads go through getVarbind, which wraps
 * each column's value in an SnmpString or SnmpInt. Writes go through setVarbind, which checks the
 * incoming value's SNMP type before handing it to the matching setter. The column constants,
 * getSubidList, the two lazily built name maps and both switches must stay in step: each covers
 * the same fifteen columns, 1 to 14 plus 20. The constructor installs a
 * MeshRadioTableModelListener on the base handler.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MeshRadioTableRequestHandler extends RenratorTableRequestHandler
{
	/**
	 * Column sub-identifiers: each value must match its entry in getSubidList, getObjectHash,
	 * getObjectTypeHash and the cases of both switches below. Numbers 15 to 19 are not used, so
	 * the status column sits at 20.
	 */
	public static final int MESHESSID = 1;
	public static final int MESHCOUNTRYCODE = 2;
	public static final int MESHPRIMARYRADIOPROTOCOL = 3;
	public static final int MESHMAXPRIMARYCHANNELINDEX = 4;
	public static final int MESHPRIMARYRADIOCHANNELNUM = 5;
	public static final int MESHRADIORANGE = 6;
	public static final int MESHRADIORTSCTSENABLE = 7;
	public static final int MESHRSSITHRESHOLD = 8;
	public static final int MESHRSSIHYSTERESISDELTA = 9;
	public static final int MESHACCESSPOINTAUTODISCOVER = 10;
	public static final int MESHESSIDENCRYPT = 11;
	public static final int MESHRADIODATARATE = 12;
   	public static final int MESHRADIOBONDEDMODE = 13; 
   	public static final int MESHRADIOSYNTHESISLEVEL = 14; 
	public static final int MESHRADIOENTRYSTATUS = 20;

	/**
	 * Base OID of the table. The getters return this same static array on every call rather than a
	 * copy, so callers must not modify it.
	 */
	private static final int[] meshRadioTableOidRep = new int[] { 1, 3, 6, 1, 4, 1, 22835, 1, 3, 1, 1 };

	RenratorSnmpAgent agentName = null;
	public static int[] getMeshRadioTableOidRep()
	{
		return meshRadioTableOidRep;
	}

	public int[] getOidRep()
	{
		return getMeshRadioTableOidRep();
	}

	/**
	 * Lists the exposed columns in ascending order and builds a new array on each call. Adding a
	 * column means adding its id here, plus a constant, both map entries and a case in each
	 * switch.
	 */
	protected int[] getSubidList()
	{
		return new int[]
		{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 20 };
	}

	/**
	 * A fresh listener is created for each handler and is set on the base class before the agent
	 * is stored.
	 */
	public MeshRadioTableRequestHandler(RenratorSnmpAgent agnt)
	{
		super();
		setRenratorTableListener(new MeshRadioTableModelListener());
		agentName = agnt;
	}

	/**
	 * Both maps are built on first request and reused afterwards, and both are keyed by the column
	 * constants' names in upper case.
	 */
	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	/**
	 * Maps each column name to its number; for example "MESHRADIOENTRYSTATUS" maps to 20. The map
	 * is filled on the first call, and later calls return the same table.
	 */
	public Hashtable getObjectHash()
	{
		if (objectHash == null)
		{
			objectHash = new Hashtable();
			objectHash.put("MESHESSID", new Integer(MESHESSID));
			objectHash.put("MESHCOUNTRYCODE", new Integer(MESHCOUNTRYCODE));
			objectHash.put("MESHPRIMARYRADIOPROTOCOL", new Integer(MESHPRIMARYRADIOPROTOCOL));
			objectHash.put("MESHMAXPRIMARYCHANNELINDEX", new Integer(MESHMAXPRIMARYCHANNELINDEX));
			objectHash.put("MESHPRIMARYRADIOCHANNELNUM", new Integer(MESHPRIMARYRADIOCHANNELNUM));
			objectHash.put("MESHRADIORANGE", new Integer(MESHRADIORANGE));
			objectHash.put("MESHRADIORTSCTSENABLE", new Integer(MESHRADIORTSCTSENABLE));
			objectHash.put("MESHRSSITHRESHOLD", new Integer(MESHRSSITHRESHOLD));
			objectHash.put("MESHRSSIHYSTERESISDELTA", new Integer(MESHRSSIHYSTERESISDELTA));
			objectHash.put("MESHACCESSPOINTAUTODISCOVER", new Integer(MESHACCESSPOINTAUTODISCOVER));
			objectHash.put("MESHESSIDENCRYPT", new Integer(MESHESSIDENCRYPT));
			objectHash.put("MESHRADIODATARATE", new Integer(MESHRADIODATARATE));
			objectHash.put("MESHRADIOBONDEDMODE", new Integer(MESHRADIOBONDEDMODE));
			objectHash.put("MESHRADIOSYNTHESISLEVEL", new Integer(MESHRADIOSYNTHESISLEVEL));
			objectHash.put("MESHRADIOENTRYSTATUS", new Integer(MESHRADIOENTRYSTATUS));
		}
		return objectHash;
	}

	// ASN.1 type tags: 4 = OCTET STRING, 2 = INTEGER
	public Hashtable getObjectTypeHash()
	{
		// Only MESHESSID is a string and every other column, the status column included, is an
		// integer, which matches the SnmpString/SnmpInt split in getVarbind and setVarbind.
		if (objectTypeHash == null)
		{
			objectTypeHash = new Hashtable();
			objectTypeHash.put("MESHESSID", new Integer(4));
			objectTypeHash.put("MESHCOUNTRYCODE", new Integer(2));
			objectTypeHash.put("MESHPRIMARYRADIOPROTOCOL", new Integer(2));
			objectTypeHash.put("MESHMAXPRIMARYCHANNELINDEX", new Integer(2));
			objectTypeHash.put("MESHPRIMARYRADIOCHANNELNUM", new Integer(2));
			objectTypeHash.put("MESHRADIORANGE", new Integer(2));
			objectTypeHash.put("MESHRADIORTSCTSENABLE", new Integer(2));
			objectTypeHash.put("MESHRSSITHRESHOLD", new Integer(2));
			objectTypeHash.put("MESHRSSIHYSTERESISDELTA", new Integer(2));
			objectTypeHash.put("MESHACCESSPOINTAUTODISCOVER", new Integer(2));
			objectTypeHash.put("MESHESSIDENCRYPT", new Integer(2));
			objectTypeHash.put("MESHRADIODATARATE", new Integer(2));
			objectTypeHash.put("MESHRADIOBONDEDMODE", new Integer(2));
			objectTypeHash.put("MESHRADIOSYNTHESISLEVEL", new Integer(2));		
			objectTypeHash.put("MESHRADIOENTRYSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	/**
	 * Reads one cell. It casts the row to MeshRadioEntry, so a row of any other class gives a
	 * ClassCastException, and wraps the column's value; for example, column 5 becomes an SnmpInt
	 * of the primary channel number.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean ren, int errorIndex) throws AgentException, AgentSnmpException
	{

		MeshRadioEntry eEntry = (MeshRadioEntry) entry;
		switch (column)
		{
		case MESHESSID:
		{
			return (new SnmpString(eEntry.getMeshEssId()));
		}
		case MESHCOUNTRYCODE:
		{
			return (new SnmpInt(eEntry.getMeshCountryCode()));
		}
		case MESHPRIMARYRADIOPROTOCOL:
		{
			return (new SnmpInt(eEntry.getMeshPrimaryRadioProtocol()));
		}
		case MESHMAXPRIMARYCHANNELINDEX:
		{
			return (new SnmpInt(eEntry.getMeshMaxPrimaryChannelIndex()));
		}
		case MESHPRIMARYRADIOCHANNELNUM:
		{
			return (new SnmpInt(eEntry.getMeshPrimaryRadioChannelNum()));
		}
		case MESHRADIORANGE:
		{
			return (new SnmpInt(eEntry.getMeshRadioRange()));
		}
		case MESHRADIORTSCTSENABLE:
		{
			return (new SnmpInt(eEntry.getMeshRadioRtsCtsEnable()));
		}
		case MESHRSSITHRESHOLD:
		{
			return (new SnmpInt(eEntry.getMeshRssiThreshold()));
		}
		case MESHRSSIHYSTERESISDELTA:
		{
			return (new SnmpInt(eEntry.getMeshRssiHysteresisDelta()));
		}
		case MESHACCESSPOINTAUTODISCOVER:
		{
			return (new SnmpInt(eEntry.getMeshAccessPointAutoDiscover()));
		}
		case MESHESSIDENCRYPT:
		{
			return (new SnmpInt(eEntry.getMeshEssidEncrypt()));
		}
		case MESHRADIODATARATE:
		{
			return (new SnmpInt(eEntry.getMeshRadioDataRate()));
		}
		case MESHRADIOBONDEDMODE:
		    return (new SnmpInt(eEntry.getMeshRadioBondedMode()));
		case MESHRADIOSYNTHESISLEVEL:
		    return (new SnmpInt(eEntry.getMeshRadioSynthesisLevel()));		
		case MESHRADIOENTRYSTATUS:
		{
			return (new SnmpInt(eEntry.getMeshRadioEntryStatus()));
		}
		
		default:
		// errorIndex is passed through so the helper can report which varbind of the request
		// failed.
		AgentUtil.throwNoSuchInstance(errorIndex);
		}
		// This line runs only if the helper above returns; the compiler requires it because it
		// cannot tell that the call always throws.
		return null;
	}

	/**
	 * Writes one cell. Each writable column first rejects a value of the wrong SNMP type through
	 * throwWrongType, then unwraps the value and passes it to the entry's setter. MESHESSID takes
	 * a String, and every other writable column takes the SnmpInt's int value.
	 */
	public void setVarbind(RenratorTableEntry entry, int column, SnmpVar value, int errorIndex) throws AgentException, AgentSnmpException
	{

		MeshRadioEntry eEntry = (MeshRadioEntry) entry;
		switch (column)
		{
		case MESHESSID:
		{
			if (!(value instanceof SnmpString))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			String str = ((String) value.getVarObject());
			eEntry.setMeshEssId(str);
			break;
		}
		case MESHCOUNTRYCODE:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshCountryCode((((SnmpInt) value).intValue()));
			break;
		}
		case MESHPRIMARYRADIOPROTOCOL:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshPrimaryRadioProtocol((((SnmpInt) value).intValue()));
			break;
		}
		case MESHMAXPRIMARYCHANNELINDEX:
		{
			// The maximum channel index is read-only over SNMP, so any set on column 4 is refused
			// before the value is examined.
			AgentUtil.throwNotWritable(errorIndex);
		}
		case MESHPRIMARYRADIOCHANNELNUM:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshPrimaryRadioChannelNum((((SnmpInt) value).intValue()));
			break;
		}
		case MESHRADIORANGE:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRadioRange((((SnmpInt) value).intValue()));
			break;
		}
		case MESHRADIORTSCTSENABLE:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRadioRtsCtsEnable((((SnmpInt) value).intValue()));
			break;
		}
		case MESHRSSITHRESHOLD:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRssiThreshold((((SnmpInt) value).intValue()));
			break;
		}
		case MESHRSSIHYSTERESISDELTA:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRssiHysteresisDelta((((SnmpInt) value).intValue()));
			break;
		}
		case MESHACCESSPOINTAUTODISCOVER:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshAccessPointAutoDiscover((((SnmpInt) value).intValue()));
			break;
		}
		case MESHESSIDENCRYPT:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshEssidEncrypt((((SnmpInt) value).intValue()));
			break;
		}
		case MESHRADIODATARATE:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRadioDataRate((((SnmpInt) value).intValue()));
			break;
		}
		case MESHRADIOBONDEDMODE:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRadioBondedMode((((SnmpInt) value).intValue()));
			break;
		}
		case MESHRADIOSYNTHESISLEVEL:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRadioSynthesisLevel((((SnmpInt) value).intValue()));
			break;
		}
		// No range check is done here, and the int goes to the entry as it arrived.
		case MESHRADIOENTRYSTATUS:
		{
			if (!(value instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			eEntry.setMeshRadioEntryStatus((((SnmpInt) value).intValue()));
			break;
		}
		default:
		// Column numbers outside the switched set, such as 15, end here.
		AgentUtil.throwNoSuchInstance(errorIndex);
		}

	}

}
