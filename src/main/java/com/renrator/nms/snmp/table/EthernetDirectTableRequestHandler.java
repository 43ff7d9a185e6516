/*
 * Serves SNMP get and set requests for the Ethernet direct table by dispatching on column number
 * to EthernetDirectEntry accessors. The table OID is built from a short suffix through
 * getTableOidRep. getSubidList, the constants and the two lazily built name hashtables describe
 * the same eleven columns, 1 to 10 and 20. Reads of the remote IP and AES key columns are refused
 * with a no-access error, and writes to the remote IP and logical index columns are refused with a
 * not-writable error. Every other writable column checks the SNMP type of the incoming variable
 * before unwrapping it into the entry's setter.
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

public class EthernetDirectTableRequestHandler extends RenratorTableRequestHandler {
	public static final int ETHERNETREMOTEIP = 1;
	public static final int ETHERNETLOCALIP = 2;
	public static final int ETHERNETTUNNELNAME = 3;
	public static final int ETHERNETPORTINDEX = 4;
	public static final int ETHERNETLOCALIPMASK = 5;
	public static final int ETHERNETDEFAULTGATEWAY = 6;
	public static final int ETHERNETTUNNELAESFLAG = 7;
	public static final int ETHERNETTUNNELAESKEY = 8;
	public static final int ETHERNETLINKRATE = 9;
	public static final int ETHERNETLINKLOGICALINDEX = 10;
	public static final int ETHERNETDIRECTENTRYSTATUS = 20;

	private static int[] ethernetDirectTableOidRep = getTableOidRep(new int[] { 1, 1, 10, 1 });

	RenratorSnmpAgent agentName = null;
	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public static int[] getEthernetDirectTableOidRep() {
		return ethernetDirectTableOidRep;
	}

	public int[] getOidRep() {
		return getEthernetDirectTableOidRep();
	}

	protected int[] getSubidList() {
		// Lists the ten data columns and the status column 20, matching the constants above.
		return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20 };
	}

	public EthernetDirectTableRequestHandler(RenratorSnmpAgent agent) {
		super();
		// The listener registered here supplies the rows that getVarbind and setVarbind cast to
		// EthernetDirectEntry.
		this.setRenratorTableListener(new EthernetDirectTableModelListener());
		this.agentName = agent;
	}

	/**
	 * Keys are the upper-case column names, and getObjectTypeHash uses the same keys.
	 */
	public Hashtable getObjectHash() {
		if (this.objectHash == null) {
			this.objectHash = new Hashtable();
			this.objectHash.put("ETHERNETREMOTEIP", new Integer(ETHERNETREMOTEIP));
			this.objectHash.put("ETHERNETLOCALIP", new Integer(ETHERNETLOCALIP));
			this.objectHash.put("ETHERNETTUNNELNAME", new Integer(ETHERNETTUNNELNAME));
			this.objectHash.put("ETHERNETPORTINDEX", new Integer(ETHERNETPORTINDEX));
			this.objectHash.put("ETHERNETLOCALIPMASK", new Integer(ETHERNETLOCALIPMASK));
			this.objectHash.put("ETHERNETDEFAULTGATEWAY", new Integer(ETHERNETDEFAULTGATEWAY));
			this.objectHash.put("ETHERNETTUNNELAESFLAG", new Integer(ETHERNETTUNNELAESFLAG));
			this.objectHash.put("ETHERNETTUNNELAESKEY", new Integer(ETHERNETTUNNELAESKEY));
			this.objectHash.put("ETHERNETLINKRATE", new Integer(ETHERNETLINKRATE));
			this.objectHash.put("ETHERNETLINKLOGICALINDEX", new Integer(ETHERNETLINKLOGICALINDEX));
			this.objectHash.put("ETHERNETDIRECTENTRYSTATUS", new Integer(ETHERNETDIRECTENTRYSTATUS));
		}
		return this.objectHash;
	}

	public Hashtable getObjectTypeHash() {
		if (this.objectTypeHash == null) {
			this.objectTypeHash = new Hashtable();
			this.objectTypeHash.put("ETHERNETREMOTEIP", new Integer(SnmpAPI.IPADDRESS));
			this.objectTypeHash.put("ETHERNETLOCALIP", new Integer(SnmpAPI.IPADDRESS));
			this.objectTypeHash.put("ETHERNETTUNNELNAME", new Integer(SnmpAPI.OCTETSTRING));
			this.objectTypeHash.put("ETHERNETPORTINDEX", new Integer(SnmpAPI.INTEGER));
			this.objectTypeHash.put("ETHERNETLOCALIPMASK", new Integer(SnmpAPI.IPADDRESS));
			this.objectTypeHash.put("ETHERNETDEFAULTGATEWAY", new Integer(SnmpAPI.IPADDRESS));
			this.objectTypeHash.put("ETHERNETTUNNELAESFLAG", new Integer(SnmpAPI.INTEGER));
			// The AES key is typed as an octet string, like the tunnel name, while the mask and
			// gateway use the IP address type.
			this.objectTypeHash.put("ETHERNETTUNNELAESKEY", new Integer(SnmpAPI.OCTETSTRING));
			this.objectTypeHash.put("ETHERNETLINKRATE", new Integer(SnmpAPI.INTEGER));
			this.objectTypeHash.put("ETHERNETLINKLOGICALINDEX", new Integer(SnmpAPI.INTEGER));
			this.objectTypeHash.put("ETHERNETDIRECTENTRYSTATUS", new Integer(SnmpAPI.INTEGER));
		}
		return this.objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry fired, int column, boolean direct, int requestType) throws AgentException,
			AgentSnmpException {
		// Each readable column wraps the entry's value in the SNMP type listed for it in
		// getObjectTypeHash.
		EthernetDirectEntry entry = (EthernetDirectEntry) fired;
		switch (column) {
		case ETHERNETREMOTEIP:
			// The remote IP cannot be read over SNMP.
			AgentUtil.throwNoAccess(requestType);
		case ETHERNETLOCALIP:
			return new SnmpIpAddress(entry.getEthernetLocalIp());
		case ETHERNETTUNNELNAME:
			return new SnmpString(entry.getEthernetTunnelName());
		case ETHERNETPORTINDEX:
			return new SnmpInt(entry.getEthernetPortIndex());
		case ETHERNETLOCALIPMASK:
			return new SnmpIpAddress(entry.getEthernetLocalIpMask());
		case ETHERNETDEFAULTGATEWAY:
			return new SnmpIpAddress(entry.getEthernetDefaultGateway());
		case ETHERNETTUNNELAESFLAG:
			return new SnmpInt(entry.getEthernetTunnelAesFlag());
		case ETHERNETTUNNELAESKEY:
			// The AES key can be written but not read back over SNMP.
			AgentUtil.throwNoAccess(requestType);
			return null;
		case ETHERNETLINKRATE:
			return new SnmpInt(entry.getEthernetLinkRate());
		case ETHERNETLINKLOGICALINDEX:
			return new SnmpInt(entry.getEthernetLinkLogicalIndex());
		case ETHERNETDIRECTENTRYSTATUS:
			return new SnmpInt(entry.getEthernetDirectEntryStatus());
		default:
			AgentUtil.throwNoSuchInstance(requestType);
		}
		return null;
	}

	public void setVarbind(RenratorTableEntry fired, int column, SnmpVar var, int requestType) throws AgentException,
			AgentSnmpException {
		// Each writable case checks the variable's SNMP type with throwWrongType before the cast
		// and the setter call.
		EthernetDirectEntry entry = (EthernetDirectEntry) fired;
		switch (column) {
		case ETHERNETREMOTEIP:
			// The remote IP is neither readable nor writable through this handler.
			AgentUtil.throwNotWritable(requestType);
		case ETHERNETLOCALIP:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(requestType);
			}
			// IP address columns are passed to the entry as the string taken from the variable's
			// value object.
			entry.setEthernetLocalIp((String) var.getVarObject());
			break;
		case ETHERNETTUNNELNAME:
			if (!(var instanceof SnmpString)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setEthernetTunnelName((String) var.getVarObject());
			break;
		case ETHERNETPORTINDEX:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setEthernetPortIndex(((SnmpInt) var).intValue());
			break;
		case ETHERNETLOCALIPMASK:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setEthernetLocalIpMask((String) var.getVarObject());
			break;
		case ETHERNETDEFAULTGATEWAY:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setEthernetDefaultGateway((String) var.getVarObject());
			break;
		case ETHERNETTUNNELAESFLAG:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setEthernetTunnelAesFlag(((SnmpInt) var).intValue());
			break;
		case ETHERNETTUNNELAESKEY:
			if (!(var instanceof SnmpString)) {
				AgentUtil.throwWrongType(requestType);
			}
			// Only the set path accepts the key, so a manager can replace it without reading it.
			entry.setEthernetTunnelAesKey((String) var.getVarObject());
			break;
		case ETHERNETLINKRATE:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			entry.setEthernetLinkRate(((SnmpInt) var).intValue());
			break;
		case ETHERNETLINKLOGICALINDEX:
			// The logical index can be read through getVarbind but not written.
			AgentUtil.throwNotWritable(requestType);
		case ETHERNETDIRECTENTRYSTATUS:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestType);
			}
			// Row status is passed on to the entry as a plain int.
			entry.setEthernetDirectEntryStatus(((SnmpInt) var).intValue());
			break;
		default:
			// Column numbers outside the listed set, such as 11, end in a no-such-instance error.
			AgentUtil.throwNoSuchInstance(requestType);
		}
	}
}
