/*
 * Maps SNMP reads and writes on the walled garden table's three columns onto a
 * VapHotspotWalledGardenEntry. VapHotspotWalledGardenTableModelListener supplies row order and
 * entry creation. The column ids are 1 for the domain index, 2 for the domain name and 10 for row
 * status. Writing a domain name only stages it in the entry; the entry applies it to the VAP
 * configuration when status is set to 1.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
 * This class implements the Hotspot Walled Garden Table and its corresponding Entry in the
 * Agent MIB.
 * <P>
 *
 */
public class VapHotspotWalledGardenTableRequestHandler extends RenratorTableRequestHandler {

	public static final int HOTSPOTWALLEDGARDENDOMAININDEX = 1;

	public static final int HOTSPOTWALLEDGARDENDOMAIN = 2;

	public static final int HOTSPOTWALLEDGARDENSTATUS = 10;

	/**
	 * Computed once, at class load, by getTableOidRep from the table's suffix.
	 */
	private static int[] hotspotWalledGardenTableOidRep = getTableOidRep(new int[] { 2, 2, 6, 2, 1 });

	@Override
	public int[] getOidRep() {
		return getHotspotWalledGardenTableOidRep();
	}

	public static int[] getHotspotWalledGardenTableOidRep() {
		return hotspotWalledGardenTableOidRep;
	}

	protected int[] getSubidList() {
		return new int[] { HOTSPOTWALLEDGARDENDOMAININDEX, HOTSPOTWALLEDGARDENDOMAIN, HOTSPOTWALLEDGARDENSTATUS };
	}

	RenratorSnmpAgent agentName = null;

	/**
	 * Creates a new instance of VapHotspotWalledGardenTableRequestHandler
	 */
	public VapHotspotWalledGardenTableRequestHandler(RenratorSnmpAgent agent) {
		this.setRenratorTableListener(new VapHotspotWalledGardenTableModelListener());
		this.agentName = agent;
	}

	private Hashtable objectHash;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getObjectHash()
	 */
	@Override
	public Hashtable getObjectHash() {

		// Built on first use; the keys must match those in getObjectTypeHash.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("HOTSPOTWALLEDGARDENDOMAININDEX",
					new Integer(HOTSPOTWALLEDGARDENDOMAININDEX));

			objectHash.put("HOTSPOTWALLEDGARDENDOMAIN", new Integer(HOTSPOTWALLEDGARDENDOMAIN));

			objectHash.put("HOTSPOTWALLEDGARDENSTATUS", new Integer(HOTSPOTWALLEDGARDENSTATUS));
		}
		return objectHash;
	}
	private Hashtable objectTypeHash;

	/*
	 * (non-Javadoc)
	 *
	 * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getObjectTypeHash()
	 */
	@Override
	public Hashtable getObjectTypeHash() {

		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			// INTEGER
			objectTypeHash.put("HOTSPOTWALLEDGARDENDOMAININDEX", new Integer(2));

			// STRING
			objectTypeHash.put("HOTSPOTWALLEDGARDENDOMAIN", new Integer(4));

			// INTEGER
			objectTypeHash.put("HOTSPOTWALLEDGARDENSTATUS", new Integer(2));

		}
		return objectTypeHash;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getVarbind(com.renrator.nms.snmp.table.RenratorTableEntry,
	 *      int, boolean, int)
	 */

	@Override
	public SnmpVar getVarbind(RenratorTableEntry re, int colId, boolean informFlag, int pdutype)
			throws AgentException, AgentSnmpException {
		VapHotspotWalledGardenEntry entry = (VapHotspotWalledGardenEntry) re;
		switch (colId) {

		case HOTSPOTWALLEDGARDENDOMAININDEX:
			// The domain index is not-accessible, so a read is handed to throwNoAccess with the
			// PDU type.
			AgentUtil.throwNoAccess(pdutype);
		case HOTSPOTWALLEDGARDENDOMAIN:

			return (new SnmpString(entry.getHotspotWalledGardenDomain()));
		case HOTSPOTWALLEDGARDENSTATUS:

			// Status is derived, not stored: it is the AP node's status when that isn't 1; 3 when
			// the VAP is missing or the row is cached; 6 when the domain is not in the VAP's list;
			// otherwise 1.
			return (new SnmpInt(entry.getHotspotWalledGardenStatus()));

		default:
			// An unknown column id is reported as no such instance.
			AgentUtil.throwNoSuchInstance(pdutype);
		}

		return null;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#setVarbind(com.renrator.nms.snmp.table.RenratorTableEntry,
	 *      int, com.adventnet.snmp.snmp2.SnmpVar, int)
	 */
	@Override
	public void setVarbind(RenratorTableEntry re, int colId, SnmpVar var, int pdutype)
			throws AgentException, AgentSnmpException {
		VapHotspotWalledGardenEntry entry = (VapHotspotWalledGardenEntry) re;
		switch (colId) {

		case HOTSPOTWALLEDGARDENDOMAININDEX:
			AgentUtil.throwNotWritable(pdutype);

		case HOTSPOTWALLEDGARDENDOMAIN:
			// Checked before the casts below, which would otherwise throw ClassCastException.
			if (!(var instanceof SnmpString)) {
				AgentUtil.throwWrongType(pdutype);
			}
			// Only staged in the entry; nothing reaches the VAP until status 1 is written.
			entry.setHotspotWalledGardenDomain((String) var.getVarObject());
			break;

		case HOTSPOTWALLEDGARDENSTATUS:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(pdutype);
			}
			// Values 1, 3 and 6 are handled; 2, 4 and 5 are rejected with code 12, and any other
			// value with code 10.
			entry.setHotspotWalledGardenStatus(((SnmpInt) var).intValue());

			break;

		default:
			AgentUtil.throwNoSuchInstance(pdutype);

		}

	}

}
