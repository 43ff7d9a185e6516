/*
 * Serves SNMP get and set requests for the table at 1.3.6.1.4.1.22835.5.5.2.1. It differs from the
 * AP statistics table only in that arc (2 instead of 1) and in reading CpeStatisticsFromCpeEntry
 * rows. getOidRep and getSubidList give the table OID and its nine column numbers, 1 to 8 and 20.
 * getVarbind and setVarbind convert one column of one entry to or from an SnmpVar. The constructor
 * installs CpeStatisticsFromCpeTableModelListener, which creates the entry objects for instance
 * OIDs and names column 1 as first and column 20 as status.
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

public class CpeStatisticsFromCpeTableRequestHandler extends
		RenratorTableRequestHandler {

	/**
	 * Column numbers shared with getSubidList, getObjectHash and the listener's getFirstColumn and
	 * getStatusColumn, so renumbering one means changing all of them.
	 */
	public static final int CPEINBYTES = 1;
	public static final int CPEINPACKETS = 2;
	public static final int CPERECEIVEERRORS = 3;
	public static final int CPEOPBYTES = 4;
	public static final int CPEOPPACKETS = 5;
	public static final int CPETRANSMITERRORS = 6;
	public static final int CPERSSI = 7;
	public static final int CPEDATARATE = 8;
	public static final int CPESTATISTICSFROMCPESTATUS = 20;

	/**
	 * Entry OID of this table, returned without copying by both OID getters.
	 */
	private static final int[] cpeStatisticsFromCpeTableOidRep = { 1, 3, 6, 1,
			4, 1, 22835, 5, 5, 2, 1 };
	RenratorSnmpAgent agentName = null;
	/**
	 * Lazily built name maps, filled on first use and kept for the handler's lifetime.
	 */
	private Hashtable objectHash, objectTypeHash;

	public static int[] getCpeStatisticsFromCpeTableOidRep() {
		return cpeStatisticsFromCpeTableOidRep;
	}

	public int[] getOidRep() {
		return getCpeStatisticsFromCpeTableOidRep();
	}

	protected int[] getSubidList() {
		int[] subids = { 1, 2, 3, 4, 5, 6, 7, 8, 20 };
		return subids;
	}

	/**
	 * The listener creates CpeStatisticsFromCpeEntry rows, which is the type getVarbind and
	 * setVarbind cast their entry to.
	 */
	public CpeStatisticsFromCpeTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener(new CpeStatisticsFromCpeTableModelListener());
		this.agentName = agentName;
	}

	/**
	 * The names are the constants' names with the CPE prefix, each mapped to its column number.
	 */
	public Hashtable getObjectHash() {
		if (objectHash == null) {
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

	/**
	 * Gives type code 70 to the eight statistics columns and 2 to the status column.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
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
	 * Each statistics column reads through the entry into the CPE node's diagnostic performance
	 * data. Counters become SnmpCounter64 via utils.getLongArray. For example, sid 3 returns
	 * getCpeReceiveErrors, which wraps the node's receive-error count in a Long. Failures in the
	 * entry getters surface as AgentException.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int sid,
			boolean isSupported, int index) throws AgentException,
			AgentSnmpException {

		CpeStatisticsFromCpeEntry buff = (CpeStatisticsFromCpeEntry) entry;
		switch (sid) {
		case CPEINBYTES: {
			return new SnmpCounter64(
					utils.getLongArray(buff.getCpeInBytes()));
		}

		case CPEINPACKETS: {
			return new SnmpCounter64(utils.getLongArray(buff
					.getCpeInPackets()));
		}

		case CPERECEIVEERRORS: {
			return new SnmpCounter64(utils.getLongArray(buff
					.getCpeReceiveErrors()));
		}

		case CPEOPBYTES: {
			return new SnmpCounter64(utils.getLongArray(buff
					.getCpeOpBytes()));
		}

		case CPEOPPACKETS: {
			return new SnmpCounter64(utils.getLongArray(buff
					.getCpeOpPackets()));
		}

		case CPETRANSMITERRORS: {
			return new SnmpCounter64(utils.getLongArray(buff
					.getCpeTransmitErrors()));
		}

		case CPERSSI: {
			// RSSI comes from an Integer getter and is returned as SnmpInt, not as a counter.
			return new SnmpInt(buff.getCpeRssi());
		}

		case CPEDATARATE: {
			return new SnmpCounter64(utils.getLongArray(buff
					.getCpeDataRate()));
		}

		// Status is the entry's row status from getrowStatus.
		case CPESTATISTICSFROMCPESTATUS: {
			return new SnmpInt(buff
					.getCpeStatisticsFromCpeStatus());
		}

		default: {
			AgentUtil.throwNoSuchInstance(index);
		}
		}
		return null;
	}

	/**
	 * Setting column 20 calls setCpeStatisticsFromCpeStatus on the entry with the integer value,
	 * and an AgentException from it propagates. The eight statistics columns are refused as not
	 * writable.
	 */
	public void setVarbind(RenratorTableEntry entry, int sid, SnmpVar var, int index)
			throws AgentException, AgentSnmpException {

		CpeStatisticsFromCpeEntry buff = (CpeStatisticsFromCpeEntry) entry;

		// throwNotWritable always throws, so the read-only columns never fall through
		switch (sid) {
		case CPEINBYTES: {
			AgentUtil.throwNotWritable(index);
		}

		case CPEINPACKETS: {
			AgentUtil.throwNotWritable(index);
		}

		case CPERECEIVEERRORS: {
			AgentUtil.throwNotWritable(index);
		}

		case CPEOPBYTES: {
			AgentUtil.throwNotWritable(index);
		}

		case CPEOPPACKETS: {
			AgentUtil.throwNotWritable(index);
		}

		case CPETRANSMITERRORS: {
			AgentUtil.throwNotWritable(index);
		}

		case CPERSSI: {
			AgentUtil.throwNotWritable(index);
		}

		case CPEDATARATE: {
			AgentUtil.throwNotWritable(index);
		}

		case CPESTATISTICSFROMCPESTATUS: {
			// The value's type is checked before the cast to SnmpInt below.
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(index);
			}

			buff.setCpeStatisticsFromCpeStatus(((SnmpInt) var)
					.intValue());
			break;
		}

		// Unknown column numbers end in no such instance, as in getVarbind.
		default: {
			AgentUtil.throwNoSuchInstance(index);
		}
		}
	}

}
