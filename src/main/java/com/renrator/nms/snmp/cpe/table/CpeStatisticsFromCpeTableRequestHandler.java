/*
 * Serves SNMP get and set requests for a per-CPE statistics table by mapping column sub-ids to the
 * fields of a CpeStatisticsFromCpeEntry row. getOidRep and getSubidList report the table OID and
 * its column sub-ids. getVarbind turns one column of a given row into an SnmpVar, and setVarbind
 * writes an incoming value back into the row. Two lazily built Hashtables give name-to-sub-id and
 * name-to-type-code lookups for the same nine columns. Only the status column is stored on a set;
 * every other known column is sent to throwNotWritable.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/*
 * Description: Implementation of table CpeStatisticsFromCpeTable
 *
 */

public class CpeStatisticsFromCpeTableRequestHandler extends RenratorTableRequestHandler {

	/**
	 * Sub-ids 1 to 8 are the counter-style columns and the status column jumps to 20. The same
	 * numbers are written out again in getSubidList and getObjectHash, so all three must be
	 * changed together.
	 */
	public static final int CPEINBYTES = 1; // Column Subid for CpeInBytes
	public static final int CPEINPACKETS = 2; // Column Subid for CpeInPackets
	public static final int CPERECEIVEERRORS = 3; // Column Subid for CpeReceiveErrors
	public static final int CPEOPBYTES = 4; // Column Subid for CpeOpBytes
	public static final int CPEOPPACKETS = 5; // Column Subid for CpeOpPackets
	public static final int CPETRANSMITERRORS = 6; // Column Subid for CpeTransmitErrors
	public static final int CPERSSI = 7; // Column Subid for CpeRssi
	public static final int CPEDATARATE = 8; // Column Subid for CpeDataRate
	public static final int CPESTATISTICSFROMCPESTATUS = 20; // Column Subid for CpeStatisticsFromCpeStatus

	private static int[] cpeStatisticsFromCpeTableOidRep = getTableOidRep(
			new int[] { 5, 5, 2, 1 });

	/**
	 * Returns the cached array itself rather than a copy, so any change a caller makes to it is
	 * seen by every later request on any instance.
	 */
	public static int[] getCpeStatisticsFromCpeTableOidRep() {
		return cpeStatisticsFromCpeTableOidRep;
	}

	public int[] getOidRep() {
		return getCpeStatisticsFromCpeTableOidRep();
	}

	/**
	 * Builds a fresh array on each call, listing the nine column sub-ids in ascending order.
	 * Sub-ids 9 to 19 are not listed.
	 */
	protected int[] getSubidList() {
		int []subids = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 20 };
		return subids;
	}

	/**
	 * Holds the agent reference given to the constructor.
	 */
	RenratorSnmpAgent agentName = null;
	/**
	 * Registers a new CpeStatisticsFromCpeTableModelListener through the base-class setter before
	 * storing the agent, so each handler gets its own listener.
	 */
	public CpeStatisticsFromCpeTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener( new CpeStatisticsFromCpeTableModelListener() );
		this.agentName = agentName;
	}

	private Hashtable objectHash;
	/**
	 * Built on the first call and reused after that. The keys are the column constant names and
	 * each value equals the matching sub-id; for example, "CPESTATISTICSFROMCPESTATUS" maps to 20.
	 */
	public Hashtable getObjectHash() {
		if( objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("CPEINBYTES", new Integer(1));
			objectHash.put("CPEINPACKETS", new Integer(2));
			objectHash.put("CPERECEIVEERRORS", new Integer(3));
			objectHash.put("CPEOPBYTES", new Integer(4));
			objectHash.put("CPEOPPACKETS", new Integer(5));
			objectHash.put("CPETRANSMITERRORS", new Integer(6));
			objectHash.put("CPERSSI", new Integer(7));
			objectHash.put("CPEDATARATE", new Integer(8));
			objectHash.put("CPESTATISTICSFROMCPESTATUS", new Integer(20));
		}

		return objectHash;
	}

	private Hashtable objectTypeHash;
	/**
	 * Lazily built like getObjectHash and with the same keys. Eight columns carry type code 70 and
	 * the status column carries 2.
	 */
	public Hashtable getObjectTypeHash() {
		if( objectTypeHash == null ) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("CPEINBYTES", new Integer(70));
			objectTypeHash.put("CPEINPACKETS", new Integer(70));
			objectTypeHash.put("CPERECEIVEERRORS", new Integer(70));
			objectTypeHash.put("CPEOPBYTES", new Integer(70));
			objectTypeHash.put("CPEOPPACKETS", new Integer(70));
			objectTypeHash.put("CPETRANSMITERRORS", new Integer(70));
			objectTypeHash.put("CPERSSI", new Integer(70));
			objectTypeHash.put("CPEDATARATE", new Integer(70));
			objectTypeHash.put("CPESTATISTICSFROMCPESTATUS", new Integer(2));
		}

		return objectTypeHash;
	}

	/**
	 * Converts one column of a row into an SnmpVar, and ignoreAccess is not consulted for any
	 * column. The entry is cast to CpeStatisticsFromCpeEntry, so any other RenratorTableEntry
	 * subtype fails with ClassCastException.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int columnId, boolean ignoreAccess, int requestId)
		throws AgentException, AgentSnmpException {

		CpeStatisticsFromCpeEntry rowEntry = (CpeStatisticsFromCpeEntry) entry;
		SnmpVar var =null;
		switch(columnId) {
		 	// Each counter column passes the row's value through utils.getLongArray and wraps the
		 	// result in an SnmpCounter64.
		 	case CPEINBYTES:
				// Counter64
				var = new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowEntry.getCpeInBytes()));
				break;
		 	case CPEINPACKETS:
				// Counter64
				var = new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowEntry.getCpeInPackets()));
				break;
		 	case CPERECEIVEERRORS:
				// Counter64
				var = new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowEntry.getCpeReceiveErrors()));
				break;
		 	case CPEOPBYTES:
				// Counter64
				var = new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowEntry.getCpeOpBytes()));
				break;
		 	case CPEOPPACKETS:
				// Counter64
				var = new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowEntry.getCpeOpPackets()));
				break;
		 	case CPETRANSMITERRORS:
				// Counter64
				var = new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowEntry.getCpeTransmitErrors()));
				break;
		 	// This column is returned as a plain SnmpInt rather than a counter; for example, a
		 	// getter value of -60 becomes SnmpInt -60.
		 	case CPERSSI:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeRssi() );
				break;
		 	case CPEDATARATE:
				// Counter64
				var = new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowEntry.getCpeDataRate()));
				break;
		 	case CPESTATISTICSFROMCPESTATUS:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeStatisticsFromCpeStatus() );
				break;
		 	// Any sub-id outside the nine listed, such as 9, is sent to throwNoSuchInstance.
		 	default:
		 		AgentUtil.throwNoSuchInstance(requestId);
		}
		return var;
	}

	/**
	 * Applies one SNMP set to a row, storing only CPESTATISTICSFROMCPESTATUS. The eight other
	 * known columns go to throwNotWritable, and unknown sub-ids go to throwNoSuchInstance.
	 */
	public void setVarbind(RenratorTableEntry entry, int columnId, SnmpVar newValue, int requestId)
		throws AgentException, AgentSnmpException {


		CpeStatisticsFromCpeEntry rowEntry = (CpeStatisticsFromCpeEntry) entry;

		// Need to verify for the range/ list of values if the MIB defines one
		switch(columnId) {
		 	case CPEINBYTES:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEINPACKETS:
				AgentUtil.throwNotWritable(requestId);
		 	case CPERECEIVEERRORS:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEOPBYTES:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEOPPACKETS:
				AgentUtil.throwNotWritable(requestId);
		 	case CPETRANSMITERRORS:
				AgentUtil.throwNotWritable(requestId);
		 	case CPERSSI:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEDATARATE:
				AgentUtil.throwNotWritable(requestId);
		 	// The type check guards the cast below. An SnmpInt value of 2 passes and is stored
		 	// through setCpeStatisticsFromCpeStatus(2), while an SnmpString is sent to
		 	// throwWrongType.
		 	case CPESTATISTICSFROMCPESTATUS:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeStatisticsFromCpeStatus( ((SnmpInt) newValue).intValue() );
				break;
		 	default:
		 		AgentUtil.throwNoSuchInstance(requestId);
		}
	}
}
