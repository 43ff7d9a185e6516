/*
 * Serves SNMP get and set requests for the DCU configuration table by dispatching on column number
 * to the matching DcuConfigEntry getter or setter. The column constants, getSubidList and two
 * lazily built hashtables all describe the same nine columns; the hashtables map each column name
 * to its number and to its SNMP type. setVarbind checks that the incoming variable has the
 * column's SNMP type before unwrapping it. getVarbind wraps each getter result in the matching
 * SNMP type. Column 7, the exit node name, has no set case, so writes to it fall to the
 * no-such-instance branch.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class DcuConfigTableRequestHandler extends RenratorTableRequestHandler {
	public static final int DCUENABLE = 1;
	public static final int DCUAUTODETECT = 2;
	public static final int DCUNCCIPURL = 3;
	public static final int DCUNCCPORT = 4;
	public static final int DCUDNSIP = 5;
	public static final int DCUALTERNATEDNSIP = 6;
	public static final int DCUEXTINODENAME = 7;
	public static final int DCUMESHEXTINODEIP = 8;

	/**
	 * Row status sits at column 20, which leaves a gap after column 8.
	 */
	public static final int DCUCONFIGENTRYSTATUS = 20;
	/**
	 * The full table OID is written out here. The getter returns this array itself, so callers
	 * must not change it.
	 */
	private static final int[] dcuConfigurationTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 1, 6, 8, 1 };
	RenratorSnmpAgent agentName = null;
	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public static int[] getDcuConfigurationTableOidRep() {
		return dcuConfigurationTableOidRep;
	}

	public int[] getOidRep() {
		return getDcuConfigurationTableOidRep();
	}

	protected int[] getSubidList() {
		// Must list the same column numbers as the constants above, including 20.
		return new int[] {1,2,3,4,5,6,7,8,20 };
	}

	public DcuConfigTableRequestHandler(RenratorSnmpAgent agent) {
		super();
		// The listener registered here supplies the rows that setVarbind and getVarbind cast to
		// DcuConfigEntry.
		this.setRenratorTableListener(new DcuConfigTableModelListener());
		this.agentName = agent;
	}

	/**
	 * Keys are the upper-case column names, and getObjectTypeHash uses the same keys.
	 */
	public Hashtable getObjectHash() {
		if (this.objectHash == null) {
			this.objectHash = new Hashtable();
			this.objectHash.put("DCUENABLE", new Integer(DCUENABLE));
			this.objectHash.put("DCUAUTODETECT", new Integer(DCUAUTODETECT));
			this.objectHash.put("DCUNCCIPURL", new Integer(DCUNCCIPURL));
			this.objectHash.put("DCUNCCPORT", new Integer(DCUNCCPORT));
			this.objectHash.put("DCUDNSIP", new Integer(DCUDNSIP));
			this.objectHash.put("DCUALTERNATEDNSIP", new Integer(DCUALTERNATEDNSIP));
			this.objectHash.put("DCUEXTINODENAME", new Integer(DCUEXTINODENAME));
			this.objectHash.put("DCUMESHEXTINODEIP", new Integer(DCUMESHEXTINODEIP));
			this.objectHash.put("DCUCONFIGENTRYSTATUS", new Integer(DCUCONFIGENTRYSTATUS));
		}
		return this.objectHash;
	}
	public Hashtable getObjectTypeHash() {
		if (this.objectTypeHash == null) {
			this.objectTypeHash = new Hashtable();
			
			this.objectTypeHash.put("DCUENABLE", new Integer(SnmpAPI.INTEGER));
			this.objectTypeHash.put("DCUAUTODETECT", new Integer(SnmpAPI.INTEGER));
			// The URL is carried as an octet string, while the DNS and exit node addresses use the
			// IP address type.
			this.objectTypeHash.put("DCUNCCIPURL", new Integer(SnmpAPI.OCTETSTRING));
			this.objectTypeHash.put("DCUNCCPORT", new Integer(SnmpAPI.INTEGER));
			this.objectTypeHash.put("DCUDNSIP", new Integer(SnmpAPI.IPADDRESS));
			this.objectTypeHash.put("DCUALTERNATEDNSIP", new Integer(SnmpAPI.IPADDRESS));
			this.objectTypeHash.put("DCUEXTINODENAME", new Integer(SnmpAPI.OCTETSTRING));
			this.objectTypeHash.put("DCUMESHEXTINODEIP", new Integer(SnmpAPI.IPADDRESS));
			this.objectTypeHash.put("DCUCONFIGENTRYSTATUS", new Integer(SnmpAPI.INTEGER));
		}
		return this.objectTypeHash;
	}
	
	public void setVarbind(RenratorTableEntry fired, int column, SnmpVar var, int requestType)
			throws AgentException, AgentSnmpException {
		// Each case rejects a variable of the wrong SNMP type through throwWrongType before
		// casting it.
		DcuConfigEntry entry = (DcuConfigEntry) fired;
		switch (column) {
		case DCUENABLE:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			// The int is boxed for the entry, which accepts only 1 or 2 and throws code 10 for
			// anything else.
			entry.setDcuEnable(((SnmpInt) var).intValue());
			break;
		case DCUAUTODETECT:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setDcuAutoDetectEnable(((SnmpInt) var).intValue());
			break;
		case DCUNCCIPURL:
			if (!(var instanceof SnmpString)) {
				AgentUtil.throwWrongType(requestType);
			}
			// Like the port, this value is stored only while auto-detect reads 2.
			entry.setDcuNccIpUrl((String) var.getVarObject());
			break;
		case DCUNCCPORT:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setDcuNccPort(((SnmpInt) var).intValue());
			break;
		case DCUDNSIP:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setDcuDnsIp((String) var.getVarObject());
			break;
		case DCUALTERNATEDNSIP:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setDcuAlternateDnsIp((String) var.getVarObject());
			break;			
		// There is no case for DCUEXTINODENAME, so a set on column 7 reaches the default branch.
		case DCUMESHEXTINODEIP:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setDcuExitNodeIp((String) var.getVarObject());;
			break;
		case DCUCONFIGENTRYSTATUS:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			// Errors from the status setter propagate to the agent here, whereas the entry's
			// setrowStatus discards them.
			entry.setDcuConfigEntryStatus(((SnmpInt) var).intValue());
			break;
		default:
			AgentUtil.throwNoSuchInstance(requestType);
		}
	}

	public SnmpVar getVarbind(RenratorTableEntry fired, int column, boolean direct, int requestType)
			throws AgentException, AgentSnmpException {
		// Column getters throw code 10 when no DCU-capable node in the mesh is up, while the
		// status column reports 6 in that case.
		DcuConfigEntry entry = (DcuConfigEntry) fired;
		switch (column) {
		case DCUENABLE:
			return new SnmpInt(entry.getDcuEnable());
		case DCUAUTODETECT:
			return new SnmpInt(entry.getDcuAutoDetectEnable());
		case DCUNCCIPURL:
			return new SnmpString(entry.getDcuNccIpUrl());
		case DCUNCCPORT:
			return new SnmpInt(entry.getDcuNccPort());
		case DCUDNSIP:
			return new SnmpIpAddress(entry.getDcuDnsIp());
		case DCUALTERNATEDNSIP:
			return new SnmpIpAddress(entry.getDcuAlternateDnsIp());
		// The name comes from a node lookup and is empty when no node matches the stored exit node
		// value.
		case DCUEXTINODENAME:
			return new SnmpString(entry.getDcuExitNodeName());
		case DCUMESHEXTINODEIP:
			return  new SnmpIpAddress(entry.getDcuExitNodeIp());
		case DCUCONFIGENTRYSTATUS:
			return new SnmpInt(entry.getDcuConfigEntryStatus());
		default:
			AgentUtil.throwNoSuchInstance(requestType);
		}
		return null;
	}

}
