/*
 * Serves SNMP get and set requests for the radio channel table by mapping column numbers to
 * RadioChannelEntry getters and setters. The constructor installs a RadioChannelTableModelListener
 * for walking row indexes, and this class handles single cells. Get wraps entry values in SnmpInt,
 * and set accepts only SnmpInt for its three writable columns. The column constants, the subid
 * list and both name hashes all list the same ten columns, so adding a column means changing each
 * of them.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class RadioChannelTableRequestHandler extends RenratorTableRequestHandler {

	public static final int RADIOCHANNELPROTOCOL = 1;
	public static final int RADIOCHANNELINDEX = 2;
	public static final int RADIOCHANNELNUM = 3;
	public static final int RADIOCHANNELMINPOWER = 4;
	public static final int RADIOCHANNELMAXPOWER = 5;
	public static final int RADIOCHANNELDFSENABLED = 6;
	public static final int RADIOCHANNELLICENSED = 7;
	public static final int RADIOCANDIDATECHANNEL = 8;
	public static final int RADIOBONDEDCHANNEL = 9;
	/**
	 * Status is column 20, leaving a gap after 9, and getSubidList and both hashes repeat that
	 * numbering.
	 */
	public static final int RADIOCHANNELSTATUS = 20;

	/**
	 * Built once when the class loads, from the table's relative OID, by the base class
	 * getTableOidRep. getOidRep returns this shared array.
	 */
	private static int[] radioChannelTableOidRep = getTableOidRep(new int[] { 1, 3, 2, 1 });

	public static int[] getRadioChannelTableOidRep() {
		return radioChannelTableOidRep;
	}

	@Override
	public int[] getOidRep() {
		return getRadioChannelTableOidRep();
	}

	protected int[] getSubidList() {
		// Lists the column sub-identifiers in ascending order, matching the constants above.
		return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 20 };
	}

	RenratorSnmpAgent agentName = null;

	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public RadioChannelTableRequestHandler(RenratorSnmpAgent agentName) {
		super();

		setRenratorTableListener(new RadioChannelTableModelListener());

		this.agentName = agentName;
	}

	@Override
	public Hashtable getObjectHash() {

		// Built on the first call and kept after that. Keys are the column constant names, and
		// values are their column numbers.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("RADIOCHANNELPROTOCOL", new Integer(1));
			objectHash.put("RADIOCHANNELINDEX", new Integer(2));
			objectHash.put("RADIOCHANNELNUM", new Integer(3));
			objectHash.put("RADIOCHANNELMINPOWER", new Integer(4));
			objectHash.put("RADIOCHANNELMAXPOWER", new Integer(5));
			objectHash.put("RADIOCHANNELDFSENABLED", new Integer(6));
			objectHash.put("RADIOCHANNELLICENSED", new Integer(7));
			objectHash.put("RADIOCANDIDATECHANNEL", new Integer(8));
			objectHash.put("RADIOBONDEDCHANNEL", new Integer(9));
			objectHash.put("RADIOCHANNELSTATUS", new Integer(20));
		}
		return objectHash;
	}

	@Override
	public Hashtable getObjectTypeHash() {

		// Uses the same keys as getObjectHash, and every column gets type code 2.
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("RADIOCHANNELPROTOCOL", new Integer(2));
			objectTypeHash.put("RADIOCHANNELINDEX", new Integer(2));
			objectTypeHash.put("RADIOCHANNELNUM", new Integer(2));
			objectTypeHash.put("RADIOCHANNELMINPOWER", new Integer(2));
			objectTypeHash.put("RADIOCHANNELMAXPOWER", new Integer(2));
			objectTypeHash.put("RADIOCHANNELDFSENABLED", new Integer(2));
			objectTypeHash.put("RADIOCHANNELLICENSED", new Integer(2));
			objectTypeHash.put("RADIOCANDIDATECHANNEL", new Integer(2));
			objectTypeHash.put("RADIOBONDEDCHANNEL", new Integer(2));
			objectTypeHash.put("RADIOCHANNELSTATUS", new Integer(2));
		}

		return objectTypeHash;
	}

	@Override
	public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean getnext, int version) throws AgentException, AgentSnmpException {

		RadioChannelEntry te = (RadioChannelEntry) entry;

		switch (column) {

		// Protocol and index columns cannot be read, and throwNoAccess raises the error form that
		// suits the request's SNMP version.
		case RADIOCHANNELPROTOCOL: {

			AgentUtil.throwNoAccess(version);
		}

		case RADIOCHANNELINDEX: {

			AgentUtil.throwNoAccess(version);
		}

		case RADIOCHANNELNUM: {

			// Each readable column wraps the entry's int value in SnmpInt with no range check.
			return new SnmpInt(te.getRadioChannelNum());
		}

		case RADIOCHANNELMINPOWER: {

			return new SnmpInt(te.getRadioChannelMinPower());
		}

		case RADIOCHANNELMAXPOWER: {

			return new SnmpInt(te.getRadioChannelMaxPower());
		}

		case RADIOCHANNELDFSENABLED: {

			return new SnmpInt(te.getRadioChannelDfsEnabled());
		}

		case RADIOCHANNELLICENSED: {

			return new SnmpInt(te.getRadioChannelLicensed());
		}

		case RADIOCANDIDATECHANNEL: {

			return new SnmpInt(te.getRadioCandidateChannel());
		}

		case RADIOBONDEDCHANNEL: {

			return new SnmpInt(te.getRadioBondedChannel());
		}

		case RADIOCHANNELSTATUS: {

			return new SnmpInt(te.getRadioChannelStatus());
		}

		// An unknown column raises noSuchInstance, and the null return is reached only if that
		// helper returns without throwing.
		default: {
			AgentUtil.throwNoSuchInstance(version);
			return null;
		}

		}
	}

	@Override
	public void setVarbind(RenratorTableEntry entry, int column, SnmpVar s, int version) throws AgentException, AgentSnmpException {
		RadioChannelEntry te = (RadioChannelEntry) entry;
		switch (column) {
		// Columns 1 through 7 are read-only, and each case relies on throwNotWritable to leave the
		// method.
		case RADIOCHANNELPROTOCOL: {
			AgentUtil.throwNotWritable(version);
		}

		case RADIOCHANNELINDEX: {
			AgentUtil.throwNotWritable(version);
		}

		case RADIOCHANNELNUM: {
			AgentUtil.throwNotWritable(version);
		}

		case RADIOCHANNELMINPOWER: {
			AgentUtil.throwNotWritable(version);
		}

		case RADIOCHANNELMAXPOWER: {
			AgentUtil.throwNotWritable(version);
		}

		case RADIOCHANNELDFSENABLED: {
			AgentUtil.throwNotWritable(version);
		}

		case RADIOCHANNELLICENSED: {
			AgentUtil.throwNotWritable(version);
		}

		case RADIOCANDIDATECHANNEL: {
			// The type is checked before the cast, so a non-integer value gets a wrongType error
			// rather than a ClassCastException.
			if (!(s instanceof SnmpInt))
				AgentUtil.throwWrongType(version);
			// The value is stored on the entry as given, with no range check here.
			te.setRadioCandidateChannel(((SnmpInt) s).intValue());
			break;
		}

		case RADIOBONDEDCHANNEL: {
			if (!(s instanceof SnmpInt))
				AgentUtil.throwWrongType(version);
			te.setRadioBondedChannel(((SnmpInt) s).intValue());
			break;
		}

		case RADIOCHANNELSTATUS: {
			if (!(s instanceof SnmpInt))
				AgentUtil.throwWrongType(version);
			te.setRadioChannelStatus(((SnmpInt) s).intValue());
			break;
		}

		default: {
			// An unknown column raises noSuchInstance, as in getVarbind.
			AgentUtil.throwNoSuchInstance(version);
			break;
		}

		}
	}
}
