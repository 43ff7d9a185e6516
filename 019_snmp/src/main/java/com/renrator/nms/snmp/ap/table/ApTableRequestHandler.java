/*
 * Serves SNMP GET and SET requests for the AP table's twenty columns, whose rows sit under the OID
 * prefix apTableOidRep. The constructor installs an ApTableModelListener. getSubidList lists the
 * column ids the table exposes, and getObjectHash and getObjectTypeHash map each column name to
 * its id and type code. getVarbind turns one column of an ApEntry row into an SnmpVar of the
 * matching class. setVarbind checks the class of an incoming value, writes it into the row, and
 * refuses read-only columns with a not-writable error.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
 * Read/Modify SNMP Table "ApTable".
 */
public class ApTableRequestHandler extends RenratorTableRequestHandler {

	/**
	 * Column ids of the table. They must equal the case labels of getVarbind and setVarbind, the
	 * values in getSubidList and the numbers in getObjectHash, or requests reach the wrong getter
	 * or the default branch.
	 */
	public static final int APNODEINDEX	= 1;
	public static final int APDHCPSTATE	= 2;
	public static final int APIPADDRESS	= 3;
	public static final int APIPMASK	= 4;
	public static final int APDEFAULTGATEWAY	= 5;
	public static final int APNAME		= 6;
	public static final int APGROUPNAME	= 7;
	public static final int APMGMTVLANENABLE	= 8;
	public static final int APMGMTVLANID= 9;
	public static final int APSOFTWAREVER = 10;
	public static final int APSERIALNO	= 11;
	public static final int APMACADDR	= 12;
	public static final int APRADIOMACADDR= 13;
	public static final int APNODEOPERATIONS= 14;
	public static final int APNODEERRORSTRING= 15;
	
	public static final int APSELECTFORUPGRADE= 16; 
	public static final int APSOFTWAREUPGRADECOMPLETION= 17;
	public static final int APUPTIME	= 18;
	public static final int APPROXYARPSTATE = 19;
	/**
	 * Ids jump from 19 to 30 for the status column, so ids 20 to 29 belong to no column and fall
	 * to the default branch of both switches.
	 */
	public static final int APNODESTATUS= 30;

	/**
	 * Table OID under the SNMP private enterprises arc 1.3.6.1.4.1. Both getters below return this
	 * one array rather than a copy, so callers must treat it as read-only.
	 */
	private static final int[] apTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 2, 1, 1, 1};

	public static int[] getApTableOidRep() {
		return apTableOidRep;
	}

	public int[] getOidRep() {
		return apTableOidRep;
	}

	/**
	 * Lists every column id in ascending order and builds a fresh array on each call. It skips 20
	 * to 29 and must stay in step with the constants above.
	 */
	protected int[] getSubidList() {
		return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 30
		};
	}

	RenratorSnmpAgent agentName = null;

	/**
	 * Each handler gets its own ApTableModelListener instance, set before the agent reference is
	 * stored.
	 */
	public ApTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener(new ApTableModelListener());
		this.agentName = agentName;
	}

	private Hashtable objectHash;

	/**
	 * Built on first call and then reused. It maps each column name, spelled as its constant, to
	 * its column id; for example "APNODESTATUS" maps to 30.
	 */
	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APNODEINDEX", new Integer(1));
			objectHash.put("APDHCPSTATE", new Integer(2));
			objectHash.put("APIPADDRESS", new Integer(3));
			objectHash.put("APIPMASK", new Integer(4));
			objectHash.put("APDEFAULTGATEWAY", new Integer(5));
			objectHash.put("APNAME", new Integer(6));
			objectHash.put("APGROUPNAME", new Integer(7));
			objectHash.put("APMGMTVLANENABLE", new Integer(8));
			objectHash.put("APMGMTVLANID", new Integer(9));
			objectHash.put("APSOFTWAREVER", new Integer(10));
			objectHash.put("APSERIALNO", new Integer(11));
			objectHash.put("APMACADDR", new Integer(12));
			objectHash.put("APRADIOMACADDR", new Integer(13));
			objectHash.put("APNODEOPERATIONS", new Integer(14));
			objectHash.put("APNODEERRORSTRING", new Integer(15));
			objectHash.put("APSELECTFORUPGRADE", new Integer(16));
			objectHash.put("APSOFTWAREUPGRADECOMPLETION", new Integer(17));
			objectHash.put("APUPTIME", new Integer(18));
			objectHash.put("APPROXYARPSTATE", new Integer(19));
			objectHash.put("APNODESTATUS", new Integer(30));
		}
		return objectHash;
	}
	
	private Hashtable objectTypeHash;

	/**
	 * Maps each column name to an SNMP type code and is built lazily, like getObjectHash. The
	 * codes follow the classes getVarbind creates: 2 for SnmpInt columns, 4 for SnmpString, 64 for
	 * SnmpIpAddress and 67 for the SnmpTimeticks uptime column.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APNODEINDEX", new Integer(2));//type SnmpInt
			objectTypeHash.put("APDHCPSTATE", new Integer(2));//type SnmpInt
			objectTypeHash.put("APIPADDRESS", new Integer(64));//type SnmpIPaddress
			objectTypeHash.put("APIPMASK", new Integer(64));//type SnmpIPaddress
			objectTypeHash.put("APDEFAULTGATEWAY", new Integer(64));//type SnmpIPaddress
			objectTypeHash.put("APNAME", new Integer(4));//type SnmpString
			objectTypeHash.put("APGROUPNAME", new Integer(4));//type SnmpString
			objectTypeHash.put("APMGMTVLANENABLE", new Integer(2));//type SnmpInt
			objectTypeHash.put("APMGMTVLANID", new Integer(2));//type SnmpInt
			objectTypeHash.put("APSOFTWAREVER", new Integer(4));//type SnmpString
			objectTypeHash.put("APSERIALNO", new Integer(4));//type SnmpString
			objectTypeHash.put("APMACADDR", new Integer(4));//type SnmpString
			objectTypeHash.put("APRADIOMACADDR", new Integer(4));//type SnmpString
			objectTypeHash.put("APNODEOPERATIONS", new Integer(2));//type SnmpInt
			objectTypeHash.put("APNODEERRORSTRING", new Integer(4));//type SnmpString
			objectTypeHash.put("APSELECTFORUPGRADE", new Integer(2));//type SnmpInt
			objectTypeHash.put("APSOFTWAREUPGRADECOMPLETION", new Integer(2));//type SnmpInt
			objectTypeHash.put("APUPTIME", new Integer(67));//type SnmpTimeticks
			objectTypeHash.put("APPROXYARPSTATE", new Integer(2));//type SnmpInt
			objectTypeHash.put("APNODESTATUS", new Integer(2));//type SnmpInt
		}
		return objectTypeHash;
	}


	/**
	 * Reads one column of a row into an SnmpVar. tableEntry must be an ApEntry, or the cast throws
	 * ClassCastException. Only column 1 looks at isSet: a SET on the index column is refused with
	 * a no-access error before any value is read. An unknown column, such as 25, goes to the
	 * default branch, which reports no such instance.
	 */
	public SnmpVar getVarbind(RenratorTableEntry tableEntry, int col, boolean isSet, int reqid) throws AgentException, AgentSnmpException {
        ApEntry entry = (ApEntry)tableEntry;
		SnmpVar var = null;

		switch (col) {
		case 1:
			if (isSet){
				AgentUtil.throwNoAccess( reqid );
			}
			var = new SnmpInt(entry.getApNodeIndex());
			break;
		case 2:
			var = new SnmpInt(entry.getApDhcpState());
			break;
		case 3:
			var = new SnmpIpAddress(entry.getApIpAddress());
			break;
		case 4:
			var = new SnmpIpAddress(entry.getApIpMask());
			break;
		case 5:
			var = new SnmpIpAddress(entry.getApDefaultGateway());
			break;
		case 6:
			var = new SnmpString(entry.getApName());
			break;
		case 7:
			var = new SnmpString(entry.getApGroupName());
			break;
		case 8:
			var = new SnmpInt(entry.getApMgmtVlanEnable());
			break;
		case 9:
			var = new SnmpInt(entry.getApMgmtVlanId());
			break;
		case 10:
			var = new SnmpString(entry.getApSoftwareVer());
			break;
		case 11:
			var = new SnmpString(entry.getApSerialNo());
			break;
		case 12:
			var = new SnmpString(entry.getApMacAddr());
			break;
		case 13:
			var = new SnmpString(entry.getApRadioMacAddr());
			break;
		case 14:        
			var = new SnmpInt(entry.getApNodeOperations());
			break;
		case 15:
			var = new SnmpString(entry.getApNodeErrorString());
			break;
		case 16:
			var = new SnmpInt(entry.getApSelectForUpgrade());
			break;
		case 17:
			var = new SnmpInt(entry.getApSoftwareUpgradeCompletion());
			break;
		// Uptime is the only column returned as SnmpTimeticks, which matches type code 67 in
		// getObjectTypeHash.
		case 18:
			var = new SnmpTimeticks(entry.getApUpTime());
			break;
		case 19:
			var = new SnmpInt(entry.getApProxyArpState());
			break;
		case 30:
			var = new SnmpInt(entry.getApNodeStatus());
			break;
		default:
			AgentUtil.throwNoSuchInstance( reqid );
		}
		return var;
	}

	/**
	 * Writes one incoming value into an ApEntry row. Twelve columns are writable, and each first
	 * checks the value's class with instanceof, reporting a wrong-type error on a mismatch. For
	 * example, an SnmpString sent to APIPADDRESS is refused before setApIpAddress runs. Columns 1,
	 * 10, 11, 12, 13, 15, 17 and 18 are reported not writable.
	 */
	public void setVarbind(RenratorTableEntry tableEntry, int columnID, SnmpVar var, int requestId) throws AgentException, AgentSnmpException {
        ApEntry entry = (ApEntry)tableEntry;

		switch( columnID ) {
		// The index column identifies the row, so a SET on it is reported not writable.
		case APNODEINDEX: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APDHCPSTATE: {
			if (!(var instanceof SnmpInt)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApDhcpState(((SnmpInt)var).intValue());
		}
		break;
		case APIPADDRESS: {
			if (!(var instanceof SnmpIpAddress)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApIpAddress((String)((SnmpVar) var).getVarObject());
		}
		break;
		case APIPMASK: {
			if (!(var instanceof SnmpIpAddress)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApIpMask((String)((SnmpVar) var).getVarObject());
		}
		break;
		case APDEFAULTGATEWAY: {
			if (!(var instanceof SnmpIpAddress)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApDefaultGateway((String)((SnmpVar) var).getVarObject());
		}
		break;
		case APNAME: {
			if (!(var instanceof SnmpString)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApName((String)((SnmpVar) var).getVarObject());
		}
		break;
		case APGROUPNAME: {
			if (!(var instanceof SnmpString)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApGroupName((String)((SnmpVar) var).getVarObject());
		}
		break;
		case APMGMTVLANENABLE: {
			if (!(var instanceof SnmpInt)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApMgmtVlanEnable(((SnmpInt)var).intValue());
		}
		break;
		case APMGMTVLANID: {
			if (!(var instanceof SnmpInt)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApMgmtVlanId(((SnmpInt)var).intValue());
		}
		break;
		case APSOFTWAREVER: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APSERIALNO: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APMACADDR: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APRADIOMACADDR: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APNODEOPERATIONS: {
			if (!(var instanceof SnmpInt)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApNodeOperations(((SnmpInt)var).intValue());
		}
		break;
		case APNODEERRORSTRING: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APSELECTFORUPGRADE: {
			if (!(var instanceof SnmpInt)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApSelectForUpgrade(((SnmpInt)var).intValue());
		}
		break;
		case APSOFTWAREUPGRADECOMPLETION: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APUPTIME: {
			AgentUtil.throwNotWritable( requestId );
		}
		case APPROXYARPSTATE: {
			if (!(var instanceof SnmpInt)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApProxyArpState(((SnmpInt)var).intValue());
		}
		break;
		case APNODESTATUS: {
			if (!(var instanceof SnmpInt)) { 
				AgentUtil.throwWrongType( requestId );
			}
			entry.setApNodeStatus(((SnmpInt)var).intValue());
		}
		break;
		// Column ids outside the table, such as 20, are reported as no such instance.
		default: 
			AgentUtil.throwNoSuchInstance( requestId );
		}

	}
}
