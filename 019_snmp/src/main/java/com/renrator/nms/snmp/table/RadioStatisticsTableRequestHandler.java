package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Serves the radio statistics table. Every column except the row status is read-only. The nine
 * counters are returned as SnmpCounter64 and the other columns as SnmpInt.
 */
public class RadioStatisticsTableRequestHandler extends RenratorTableRequestHandler
{

/**
 * The column id for radioOpBytes.
 */
public static final int RADIOOPBYTES = 1;

/**
 * The column id for radioInBytes.
 */
public static final int RADIOINBYTES = 2;

/**
 * The column id for radioDropPackets.
 */
public static final int RADIODROPPACKETS = 3;

/**
 * The column id for radioRetPackets.
 */
public static final int RADIORETPACKETS = 4;

/**
 * The column id for radioOpPackets.
 */
public static final int RADIOOPPACKETS = 5;

/**
 * The column id for radioInPackets.
 */
public static final int RADIOINPACKETS = 6;

/**
 * The column id for radioTxErrors.
 */
public static final int RADIOTXERRORS = 7;

/**
 * The column id for radioRxErrors.
 */
public static final int RADIORXERRORS = 8;

/**
 * The column id for radioRetFailPackets.
 */
public static final int RADIORETFAILPACKETS = 9;

/**
 * The column id for radioRssi.
 */
public static final int RADIORSSI = 10;

/**
 * The column id for radioLinkQuality.
 */
public static final int RADIOLINKQUALITY = 11;

/**
 * The column id for radioNoise.
 */
public static final int RADIONOISE = 12;

/**
 * The column id for radioUsedAntenna.
 */
public static final int RADIOUSEDANTENNA = 13;

/**
 * The column id for radioStatisticsRowStatus.
 */
public static final int RADIOSTATISTICSROWSTATUS = 30;

/**
 * The Object Identifier of the RadioStatisticsTableModel
 */
private static final int[] radioStatisticsTableOidRep = {1,3,6,1,4,1,22835,1,7,3,1};

/**
 * Gets the Object Identifier of the RadioStatisticsTableModel
 * @return the Object Identifier of the RadioStatisticsTableModel
 */
public static int[] getRadioStatisticsTableOidRep()
{
	// Returns the shared static array, not a copy, so a caller that writes into it changes the
	// table OID for every handler.
	return radioStatisticsTableOidRep;
}

/**
 * Gets the Object Identifier of the RadioStatisticsTableModel
 * @return the Object Identifier of the RadioStatisticsTableModel
 */
public int[] getOidRep()
{
	return RadioStatisticsTableRequestHandler.getRadioStatisticsTableOidRep();
}

/**
 * Gets column OIDs of the RadioStatisticsTableModel
 * @return an array of column OIDs of the RadioStatisticsTableModel
 */
protected int[] getSubidList()
{
	// Must list exactly the column ids that getVarbind and setVarbind handle. The ids are not
	// contiguous (1 to 13, then 30 for the row status), so they cannot be derived from a count.
	return new int[]{RadioStatisticsTableRequestHandler.RADIOOPBYTES,
			RadioStatisticsTableRequestHandler.RADIOINBYTES,
			RadioStatisticsTableRequestHandler.RADIODROPPACKETS,
			RadioStatisticsTableRequestHandler.RADIORETPACKETS,
			RadioStatisticsTableRequestHandler.RADIOOPPACKETS,
			RadioStatisticsTableRequestHandler.RADIOINPACKETS,
			RadioStatisticsTableRequestHandler.RADIOTXERRORS,
			RadioStatisticsTableRequestHandler.RADIORXERRORS,
			RadioStatisticsTableRequestHandler.RADIORETFAILPACKETS,
			RadioStatisticsTableRequestHandler.RADIORSSI,
			RadioStatisticsTableRequestHandler.RADIOLINKQUALITY,
			RadioStatisticsTableRequestHandler.RADIONOISE,
			RadioStatisticsTableRequestHandler.RADIOUSEDANTENNA,
			RadioStatisticsTableRequestHandler.RADIOSTATISTICSROWSTATUS};
}

/**
 * Creates the handler for the given agent.
 */
public RadioStatisticsTableRequestHandler( RenratorSnmpAgent agentName )
{
	setRenratorTableListener(new RadioStatisticsTableModelListener());
	this.agentName = agentName;
}

/**
 * The object hash of RadioStatisticsTableModel
 */
private Hashtable objectHash;
RenratorSnmpAgent agentName = null;
/**
 * Gets the object hash of RadioStatisticsTableModel.
 * @return object hash.
 */
public Hashtable getObjectHash()
{
	// Built on first call and then cached. Keys are the constant names as strings and must match
	// the keys of getObjectTypeHash one for one.
	if(objectHash==null)
	{
		objectHash=new Hashtable();
		objectHash.put("RADIOOPBYTES",new Integer(RadioStatisticsTableRequestHandler.RADIOOPBYTES));
		objectHash.put("RADIOINBYTES",new Integer(RadioStatisticsTableRequestHandler.RADIOINBYTES));
		objectHash.put("RADIODROPPACKETS",new Integer(RadioStatisticsTableRequestHandler.RADIODROPPACKETS));
		objectHash.put("RADIORETPACKETS",new Integer(RadioStatisticsTableRequestHandler.RADIORETPACKETS));
		objectHash.put("RADIOOPPACKETS",new Integer(RadioStatisticsTableRequestHandler.RADIOOPPACKETS));
		objectHash.put("RADIOINPACKETS",new Integer(RadioStatisticsTableRequestHandler.RADIOINPACKETS));
		objectHash.put("RADIOTXERRORS",new Integer(RadioStatisticsTableRequestHandler.RADIOTXERRORS));
		objectHash.put("RADIORXERRORS",new Integer(RadioStatisticsTableRequestHandler.RADIORXERRORS));
		objectHash.put("RADIORETFAILPACKETS",new Integer(RadioStatisticsTableRequestHandler.RADIORETFAILPACKETS));
		objectHash.put("RADIORSSI",new Integer(RadioStatisticsTableRequestHandler.RADIORSSI));
		objectHash.put("RADIOLINKQUALITY",new Integer(RadioStatisticsTableRequestHandler.RADIOLINKQUALITY));
		objectHash.put("RADIONOISE",new Integer(RadioStatisticsTableRequestHandler.RADIONOISE));
		objectHash.put("RADIOUSEDANTENNA",new Integer(RadioStatisticsTableRequestHandler.RADIOUSEDANTENNA));
		objectHash.put("RADIOSTATISTICSROWSTATUS",new Integer(RadioStatisticsTableRequestHandler.RADIOSTATISTICSROWSTATUS));
	}
	return objectHash;
}

private Hashtable objectTypeHash;
/**
 * Gets the object type hash of RadioStatisticsTableModel.
 * @return Types hash.
 */
public Hashtable getObjectTypeHash()
{
	if(objectTypeHash==null)
	{
		// Each code must agree with the SnmpVar that getVarbind builds for that column: 70 for the
		// columns returned as SnmpCounter64, 2 for those returned as SnmpInt. Changing a column's
		// SnmpVar class means changing its code here.
		objectTypeHash=new Hashtable();
		objectTypeHash.put("RADIOOPBYTES",70);
		objectTypeHash.put("RADIOINBYTES",70);
		objectTypeHash.put("RADIODROPPACKETS",70);
		objectTypeHash.put("RADIORETPACKETS",70);
		objectTypeHash.put("RADIOOPPACKETS",70);
		objectTypeHash.put("RADIOINPACKETS",70);
		objectTypeHash.put("RADIOTXERRORS",70);
		objectTypeHash.put("RADIORXERRORS",70);
		objectTypeHash.put("RADIORETFAILPACKETS",70);
		objectTypeHash.put("RADIORSSI",2);
		objectTypeHash.put("RADIOLINKQUALITY",2);
		objectTypeHash.put("RADIONOISE",2);
		objectTypeHash.put("RADIOUSEDANTENNA",2);
		objectTypeHash.put("RADIOSTATISTICSROWSTATUS",2);
	}
	return objectTypeHash;
}

/**
 * Gets the varbind for the member of RadioStatisticsTableModel specified by position
 * @param entry entry of RadioStatisticsTableModel
 * @param pos the column position in RadioStatisticsTableModel
 * @param isSet the request type
 * @return SnmpVar result of get request
 * @throws AgentException AgentException
 * @throws AgentSnmpException AgentSnmpException
 */
public SnmpVar getVarbind(RenratorTableEntry entry,int pos,boolean isSet,int reqId) throws AgentException,AgentSnmpException
{
	// The cast assumes RadioStatisticsEntry rows; any other entry type fails with
	// ClassCastException before the switch is reached.
	RadioStatisticsEntry param=(RadioStatisticsEntry)entry;
	switch(pos)
	{
		case RadioStatisticsTableRequestHandler.RADIOOPBYTES:
			{
				// The nine counter columns share this path through utils.getLongArray into
				// SnmpCounter64 and differ only in the getter called.
				return new SnmpCounter64(utils.getLongArray(param.getRadioOpBytes()));
			}
		case RadioStatisticsTableRequestHandler.RADIOINBYTES:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioInBytes()));
			}
		case RadioStatisticsTableRequestHandler.RADIODROPPACKETS:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioDropPackets()));
			}
		case RadioStatisticsTableRequestHandler.RADIORETPACKETS:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioRetPackets()));
			}
		case RadioStatisticsTableRequestHandler.RADIOOPPACKETS:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioOpPackets()));
			}
		case RadioStatisticsTableRequestHandler.RADIOINPACKETS:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioInPackets()));
			}
		case RadioStatisticsTableRequestHandler.RADIOTXERRORS:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioTxErrors()));
			}
		case RadioStatisticsTableRequestHandler.RADIORXERRORS:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioRxErrors()));
			}
		case RadioStatisticsTableRequestHandler.RADIORETFAILPACKETS:
			{
				return new SnmpCounter64(utils.getLongArray(param.getRadioRetFailPackets()));
			}
		case RadioStatisticsTableRequestHandler.RADIORSSI:
			{
				return new SnmpInt(param.getRadioRssi());
			}
		case RadioStatisticsTableRequestHandler.RADIOLINKQUALITY:
			{
				return new SnmpInt(param.getRadioLinkQuality());
			}
		case RadioStatisticsTableRequestHandler.RADIONOISE:
			{
				return new SnmpInt(param.getRadioNoise());
			}
		case RadioStatisticsTableRequestHandler.RADIOUSEDANTENNA:
			{
				return new SnmpInt(param.getRadioUsedAntenna());
			}
		case RadioStatisticsTableRequestHandler.RADIOSTATISTICSROWSTATUS:
			{
				return new SnmpInt(param.getRadioStatisticsRowStatus());
			}
	}
	// Only a column id outside the switch gets here. The return after it is reached only if the
	// call returns normally, and it keeps the method compilable.
	AgentUtil.throwNoSuchInstance(reqId);
	return null;
}

/**
 * Sets the varbind for the member of RadioStatisticsTableModel specified by position
 * @param entry entry of RadioStatisticsTableModel
 * @param pos the column position in RadioStatisticsTableModel
 * @param value SnmpVar value for set request
 * @param requId the request id
 * @throws AgentException AgentException
 * @throws AgentSnmpException AgentSnmpException
 */
public void setVarbind(RenratorTableEntry entry,int pos,SnmpVar value,int requId) throws AgentException,AgentSnmpException
{
	RadioStatisticsEntry param=(RadioStatisticsEntry)entry;
	switch(pos)
	{
		// None of the read-only cases ends in break; each relies on throwNotWritable throwing.
		// Without the throw, control would fall from case to case down into the row status setter.
		case RadioStatisticsTableRequestHandler.RADIOOPBYTES:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIOINBYTES:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIODROPPACKETS:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIORETPACKETS:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIOOPPACKETS:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIOINPACKETS:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIOTXERRORS:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIORXERRORS:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIORETFAILPACKETS:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIORSSI:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIOLINKQUALITY:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIONOISE:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIOUSEDANTENNA:
			{
				AgentUtil.throwNotWritable(requId);
			}
		case RadioStatisticsTableRequestHandler.RADIOSTATISTICSROWSTATUS:
			{
				// The cast below depends on throwWrongType throwing for any value that is not an
				// SnmpInt.
				if(!(value instanceof SnmpInt))
				{
					AgentUtil.throwWrongType(requId);
				}
				// The row status is the only writable column of this table, and any int is stored
				// as given.
				param.setRadioStatisticsRowStatus((int)((SnmpInt)value).intValue());
				break;
			}
		default:
			// Column ids not listed above, including 14 to 29, end here.
			AgentUtil.throwNoSuchInstance(requId);
	}
}
}
