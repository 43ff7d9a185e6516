/*
 * Serves SNMP get and set requests for the table at 1.3.6.1.4.1.22835.5.5.1.1, whose rows are
 * CpeStatisticsFromApEntry objects. getOidRep and getSubidList give the table OID and its column
 * numbers. getVarbind and setVarbind convert one column of one entry to or from an SnmpVar. The
 * constructor installs this table's model listener. Eight traffic and radio columns are read-only,
 * and only the status column, 20, accepts a set.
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

public class CpeStatisticsFromApTableRequestHandler extends RenratorTableRequestHandler {

	/**
	 * Column numbers within the table. They match getSubidList and the values in getObjectHash, so
	 * a new column has to be added in all three places and in both switches.
	 */
	public static final int INBYTES = 1;
	public static final int INPACKETS = 2;
	public static final int RECEIVEERRORS = 3;
	public static final int OPBYTES = 4;
	public static final int OPPACKETS = 5;
	public static final int TRANSMITERRORS = 6;
	public static final int RSSI = 7;
	public static final int DATARATE = 8;
	/**
	 * The status column sits at 20, so numbers 9 to 19 are absent from getSubidList.
	 */
	public static final int CPESTATISTICSFROMAPSTATUS = 20;

	/**
	 * Table entry OID. The first seven arcs, 1.3.6.1.4.1, are the standard SNMP
	 * private-enterprises subtree. Both getters return this array itself, not a copy, so callers
	 * must not modify it.
	 */
	private static final int[] cpeStatisticsFromApTableOidRep = { 1, 3, 6, 1,
			4, 1, 22835, 5, 5, 1, 1 };
	RenratorSnmpAgent agentName = null;
	/**
	 * Two maps keyed by column name: one gives the column number, the other a type code. Each map
	 * is built on its first request and reused after that.
	 */
	private Hashtable objectHash, objectTypeHash;

	public static int[] getCpeStatisticsFromApTableOidRep() {
		return cpeStatisticsFromApTableOidRep;
	}

	public int[] getOidRep() {
		return getCpeStatisticsFromApTableOidRep();
	}

	/**
	 * Builds a new array on each call, so a caller that changes the result does not affect later
	 * calls.
	 */
	protected int[] getSubidList() {
		int[] subids = { 1, 2, 3, 4, 5, 6, 7, 8, 20 };
		return subids;
	}

	/**
	 * Installs the model listener for this table before storing the agent reference.
	 */
	public CpeStatisticsFromApTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener(new CpeStatisticsFromApTableModelListener());
		this.agentName = agentName;
	}

	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();

			objectHash.put("INBYTES", new Integer(1));
			objectHash.put("INPACKETS", new Integer(2));
			objectHash.put("RECEIVEERRORS", new Integer(3));
			objectHash.put("OPBYTES", new Integer(4));
			objectHash.put("OPPACKETS", new Integer(5));
			objectHash.put("TRANSMITERRORS", new Integer(6));
			objectHash.put("RSSI", new Integer(7));
			objectHash.put("DATARATE", new Integer(8));
			objectHash.put("CPESTATISTICSFROMAPSTATUS", new Integer(20));

		}
		return objectHash;
	}

	/**
	 * Every statistics column maps to code 70 and the status column maps to 2. The keys are the
	 * same names used in getObjectHash.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("INBYTES", new Integer(70));
			objectTypeHash.put("INPACKETS", new Integer(70));
			objectTypeHash.put("RECEIVEERRORS", new Integer(70));
			objectTypeHash.put("OPBYTES", new Integer(70));
			objectTypeHash.put("OPPACKETS", new Integer(70));
			objectTypeHash.put("TRANSMITERRORS", new Integer(70));
			objectTypeHash.put("RSSI", new Integer(70));
			objectTypeHash.put("DATARATE", new Integer(70));
			objectTypeHash.put("CPESTATISTICSFROMAPSTATUS", new Integer(2));

		}
		return objectTypeHash;
	}

	/**
	 * Casts the entry to CpeStatisticsFromApEntry, so any other entry type raises
	 * ClassCastException. Counter columns pass the entry's value through utils.getLongArray into
	 * an SnmpCounter64, while RSSI and status come back as SnmpInt. For example, sid 4 reads
	 * getOpBytes and sid 7 reads getRssi.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int sid,
			boolean isSupported, int index) throws AgentException,
			AgentSnmpException {

		CpeStatisticsFromApEntry buff = (CpeStatisticsFromApEntry) entry;
		switch (sid) {
		case INBYTES: {
			return new SnmpCounter64(
					utils.getLongArray(buff.getInBytes()));
		}

		case INPACKETS: {
			return new SnmpCounter64(utils.getLongArray(buff.getInPackets()));
		}

		case RECEIVEERRORS: {
			return new SnmpCounter64(
					utils.getLongArray(buff.getReceiveErrors()));
		}

		case OPBYTES: {
			return new SnmpCounter64(
					utils.getLongArray(buff.getOpBytes()));
		}

		case OPPACKETS: {
			return new SnmpCounter64(utils.getLongArray(buff.getOpPackets()));
		}

		case TRANSMITERRORS: {
			return new SnmpCounter64(
					utils.getLongArray(buff.getTransmitErrors()));
		}

		case RSSI: {
			return new SnmpInt(buff.getRssi());
		}

		case DATARATE: {
			return new SnmpCounter64(
					utils.getLongArray(buff.getDataRate()));
		}

		case CPESTATISTICSFROMAPSTATUS: {
			return new SnmpInt(buff
					.getCpeStatisticsFromApStatus());
		}

		// A column number outside the nine known ones is reported as no such instance for the
		// given index, and the null return below comes after it.
		default: {
			AgentUtil.throwNoSuchInstance(index);
		}
		}
		return null;
	}

	/**
	 * Only column 20 can be written. Its value must be an SnmpInt, and that int is handed to
	 * setCpeStatisticsFromApStatus on the entry.
	 */
	public void setVarbind(RenratorTableEntry entry, int sid, SnmpVar var, int index)
			throws AgentException, AgentSnmpException {

		CpeStatisticsFromApEntry buff = (CpeStatisticsFromApEntry) entry;

		// throwNotWritable always throws, so the read-only columns never fall through
		switch (sid) {
		case INBYTES: {
			AgentUtil.throwNotWritable(index);
		}

		case INPACKETS: {
			AgentUtil.throwNotWritable(index);
		}

		case RECEIVEERRORS: {
			AgentUtil.throwNotWritable(index);
		}

		case OPBYTES: {
			AgentUtil.throwNotWritable(index);
		}

		case OPPACKETS: {
			AgentUtil.throwNotWritable(index);
		}

		case TRANSMITERRORS: {
			AgentUtil.throwNotWritable(index);
		}

		case RSSI: {
			AgentUtil.throwNotWritable(index);
		}

		case DATARATE: {
			AgentUtil.throwNotWritable(index);
		}

		case CPESTATISTICSFROMAPSTATUS: {
			// The value's type is checked before the cast below.
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(index);
			}

			buff.setCpeStatisticsFromApStatus(((SnmpInt) var)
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
