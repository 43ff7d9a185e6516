/*
 * Serves one SNMP table of access-point settings and state, where each column is identified by a
 * small integer sub-id. getVarbind and setVarbind implement the abstract hooks of
 * RenratorTableRequestHandler. Both take a row, which they cast to ApEntry, and a column id.
 * getVarbind wraps the row's getter result in that column's SNMP value type. setVarbind refuses
 * read-only columns, and for the others checks the incoming value's type before passing it to the
 * row's setter. getSubidList, getObjectHash and getObjectTypeHash describe the same 29 columns
 * three ways: as an ordered id list, as name-to-id and as name-to-type code.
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

public class ApTableRequestHandler extends RenratorTableRequestHandler {

	/**
	 * Column sub-ids of the table, contiguous from 1 to 28, with the status column jumping to 40;
	 * no column has an id from 29 to 39, so a request for one falls to the default branch of
	 * either switch and gets a no-such-instance error.
	 */
	public static final int APNODEINDEX = 1;
	public static final int APDHCPSTATE = 2;
	public static final int APIPADDRESS = 3;
	public static final int APIPMASK = 4;
	public static final int APDEFAULTGATEWAY = 5;
	public static final int APNAME = 6;
	public static final int APGROUPNAME = 7;
	public static final int APMGMTVLANENABLE = 8;
	public static final int APMGMTVLANID = 9;
	public static final int APSOFTWAREVER = 10;
	public static final int APSERIALNO = 11;
	public static final int APMACADDR = 12;
	public static final int APRADIOMACADDR = 13;
	public static final int APNODEOPERATIONS = 14;
	public static final int APNODEERRORSTRING = 15;
	public static final int APSELECTFORUPGRADE = 16;
	public static final int APSOFTWAREUPGRADECOMPLETION = 17;
	public static final int APUPTIME = 18;
	public static final int APPROXYARPSTATE = 19;
	public static final int APNTPSETTINGS = 20;
	public static final int APNTPSERVERURL = 21;
	public static final int APNTPTIMEZONE = 22;
	public static final int APDNSMODE = 23;
	public static final int APDNSPRIMARYIP = 24;
	public static final int APDNSSECONDARYIP = 25;
	public static final int APIGMPSNOOPSTATE = 26;
	public static final int APMCASTAGINGTIMEOUT = 27;
	public static final int APCOUNTRYCODE = 28;
	public static final int APNODESTATUS = 40;
	
	
	/**
	 * Computed once at class load by the inherited getTableOidRep from the relative path
	 * {2,1,1,1}, shared by every instance and returned by both getApTableOidRep and getOidRep.
	 */
	private static int[] apTableOidRep = getTableOidRep(new int[]{2,1,1,1});
	public static int[] getApTableOidRep() { return apTableOidRep; }
	public int[] getOidRep(){ return getApTableOidRep(); }
	/**
	 * Returns a fresh array on each call listing all 29 column ids in ascending order, 1 through
	 * 28 then 40; a new column needs an entry here, in both hashes and in both switches for this
	 * class to treat it consistently.
	 */
	protected int[] getSubidList(){ return new int[]{APNODEINDEX, APDHCPSTATE, APIPADDRESS, APIPMASK, APDEFAULTGATEWAY, APNAME, APGROUPNAME, APMGMTVLANENABLE, APMGMTVLANID, APSOFTWAREVER, APSERIALNO, APMACADDR, APRADIOMACADDR, APNODEOPERATIONS, APNODEERRORSTRING, APSELECTFORUPGRADE, APSOFTWAREUPGRADECOMPLETION, APUPTIME, APPROXYARPSTATE, APNTPSETTINGS, APNTPSERVERURL, APNTPTIMEZONE, APDNSMODE, APDNSPRIMARYIP, APDNSSECONDARYIP, APIGMPSNOOPSTATE, APMCASTAGINGTIMEOUT, APCOUNTRYCODE, APNODESTATUS}; }

	
RenratorSnmpAgent agentName = null;
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	
	/**
	 * Installs an ApTableModelListener through the inherited setter, then keeps the agent argument
	 * in agentName.
	 */
	public ApTableRequestHandler(RenratorSnmpAgent arg) {
		
		this.setRenratorTableListener(new ApTableModelListener());
		this.agentName = arg;
	}

	/**
	 * Built on the first call and cached in objectHash, so later calls return the same table; keys
	 * are the constant names as strings and values the matching column ids, for example
	 * "APNODESTATUS" maps to 40.
	 */
	public Hashtable getObjectHash() {
		if(objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APNODEINDEX",new Integer(APNODEINDEX));
			objectHash.put("APDHCPSTATE",new Integer(APDHCPSTATE));
			objectHash.put("APIPADDRESS",new Integer(APIPADDRESS));
			objectHash.put("APIPMASK",new Integer(APIPMASK));
			objectHash.put("APDEFAULTGATEWAY",new Integer(APDEFAULTGATEWAY));
			objectHash.put("APNAME",new Integer(APNAME));
			objectHash.put("APGROUPNAME",new Integer(APGROUPNAME));
			objectHash.put("APMGMTVLANENABLE",new Integer(APMGMTVLANENABLE));
			objectHash.put("APMGMTVLANID",new Integer(APMGMTVLANID));
			objectHash.put("APSOFTWAREVER",new Integer(APSOFTWAREVER));
			objectHash.put("APSERIALNO",new Integer(APSERIALNO));
			objectHash.put("APMACADDR",new Integer(APMACADDR));
			objectHash.put("APRADIOMACADDR",new Integer(APRADIOMACADDR));
			objectHash.put("APNODEOPERATIONS",new Integer(APNODEOPERATIONS));
			objectHash.put("APNODEERRORSTRING",new Integer(APNODEERRORSTRING));
			objectHash.put("APSELECTFORUPGRADE",new Integer(APSELECTFORUPGRADE));
			objectHash.put("APSOFTWAREUPGRADECOMPLETION",new Integer(APSOFTWAREUPGRADECOMPLETION));
			objectHash.put("APUPTIME",new Integer(APUPTIME));
			objectHash.put("APPROXYARPSTATE",new Integer(APPROXYARPSTATE));
			objectHash.put("APNTPSETTINGS",new Integer(APNTPSETTINGS));			
			objectHash.put("APNTPSERVERURL",new Integer(APNTPSERVERURL));
			objectHash.put("APNTPTIMEZONE",new Integer(APNTPTIMEZONE));
			objectHash.put("APDNSMODE",new Integer(APDNSMODE));
			objectHash.put("APDNSPRIMARYIP",new Integer(APDNSPRIMARYIP));
			objectHash.put("APDNSSECONDARYIP",new Integer(APDNSSECONDARYIP));
			objectHash.put("APIGMPSNOOPSTATE",new Integer(APIGMPSNOOPSTATE));
			objectHash.put("APMCASTAGINGTIMEOUT",new Integer(APMCASTAGINGTIMEOUT));
			objectHash.put("APCOUNTRYCODE",new Integer(APCOUNTRYCODE));
			objectHash.put("APNODESTATUS",new Integer(APNODESTATUS));
		}
		return objectHash;
	}

	/**
	 * Same lazy caching and the same keys as getObjectHash; each value is a type code that lines
	 * up with the SnmpVar getVarbind builds for that column: 2 for SnmpInt, 4 for SnmpString, 64
	 * for SnmpIpAddress and 67 for SnmpTimeticks, which only APUPTIME uses.
	 */
	public Hashtable getObjectTypeHash(){
		if(objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APNODEINDEX",new Integer(2));
			objectTypeHash.put("APDHCPSTATE",new Integer(2));
			objectTypeHash.put("APIPADDRESS",new Integer(64));
			objectTypeHash.put("APIPMASK",new Integer(64));
			objectTypeHash.put("APDEFAULTGATEWAY",new Integer(64));
			objectTypeHash.put("APNAME",new Integer(4));
			objectTypeHash.put("APGROUPNAME",new Integer(4));
			objectTypeHash.put("APMGMTVLANENABLE",new Integer(2));
			objectTypeHash.put("APMGMTVLANID",new Integer(2));
			objectTypeHash.put("APSOFTWAREVER",new Integer(4));
			objectTypeHash.put("APSERIALNO",new Integer(4));
			objectTypeHash.put("APMACADDR",new Integer(4));
			objectTypeHash.put("APRADIOMACADDR",new Integer(4));
			objectTypeHash.put("APNODEOPERATIONS",new Integer(2));
			objectTypeHash.put("APNODEERRORSTRING",new Integer(4));
			objectTypeHash.put("APSELECTFORUPGRADE",new Integer(2));
			objectTypeHash.put("APSOFTWAREUPGRADECOMPLETION",new Integer(2));
			objectTypeHash.put("APUPTIME",new Integer(67));
			objectTypeHash.put("APPROXYARPSTATE",new Integer(2));
			objectTypeHash.put("APNTPSETTINGS",new Integer(2));
			objectTypeHash.put("APNTPSERVERURL",new Integer(4));
			objectTypeHash.put("APNTPTIMEZONE",new Integer(2));
			objectTypeHash.put("APDNSMODE",new Integer(2));
			objectTypeHash.put("APDNSPRIMARYIP",new Integer(64));
			objectTypeHash.put("APDNSSECONDARYIP",new Integer(64));
			objectTypeHash.put("APIGMPSNOOPSTATE",new Integer(2));
			objectTypeHash.put("APMCASTAGINGTIMEOUT",new Integer(2));
			objectTypeHash.put("APCOUNTRYCODE",new Integer(2));
			objectTypeHash.put("APNODESTATUS",new Integer(2));
		}
		return objectTypeHash;
	}

	// implementing abstract methods from RenratorTableRequestHandler
	public SnmpVar getVarbind (RenratorTableEntry tblRow, int columnId, boolean sentNextMultiVarBind, int index) throws AgentException, AgentSnmpException{
		// The cast means a row of any other entry type fails with ClassCastException before any
		// column is read; each case then wraps exactly one ApEntry getter result.
		ApEntry entry = (ApEntry)tblRow;
		switch (columnId) {
			case APNODEINDEX:
				// The index column is returned as an SnmpInt, except when sentNextMultiVarBind is
				// true, in which case a no-access error is raised for this varbind's index instead
				// of returning the value.
				if(sentNextMultiVarBind)
					AgentUtil.throwNoAccess(index);
				return new SnmpInt(entry.getApNodeIndex());
			case APDHCPSTATE:
				return new SnmpInt(entry.getApDhcpState());
			case APIPADDRESS:
				return new SnmpIpAddress(entry.getApIpAddress());
			case APIPMASK:
				return new SnmpIpAddress(entry.getApIpMask());
			case APDEFAULTGATEWAY:
				return new SnmpIpAddress(entry.getApDefaultGateway());
			case APNAME:
				return new SnmpString(entry.getApName());
			case APGROUPNAME:
				return new SnmpString(entry.getApGroupName());
			case APMGMTVLANENABLE:
				return new SnmpInt(entry.getApMgmtVlanEnable());
			case APMGMTVLANID:
				return new SnmpInt(entry.getApMgmtVlanId());
			case APSOFTWAREVER:
				return new SnmpString(entry.getApSoftwareVer());
			case APSERIALNO:
				return new SnmpString(entry.getApSerialNo());
			case APMACADDR:
				return new SnmpString(entry.getApMacAddr());
			case APRADIOMACADDR:
				return new SnmpString(entry.getApRadioMacAddr());
			case APNODEOPERATIONS:
				return new SnmpInt(entry.getApNodeOperations());
			case APNODEERRORSTRING:
				return new SnmpString(entry.getApNodeErrorString());
			case APSELECTFORUPGRADE:
				return new SnmpInt(entry.getApSelectForUpgrade());
			case APSOFTWAREUPGRADECOMPLETION:
				return new SnmpInt(entry.getApSoftwareUpgradeCompletion());
			// Uptime is the only column returned as SnmpTimeticks, matching its type code 67.
			case APUPTIME :
				return new SnmpTimeticks(entry.getApUpTime());
			case APPROXYARPSTATE :
				return new SnmpInt(entry.getApProxyArpState());
			case APNTPSETTINGS :
				return new SnmpInt(entry.getApNTPSettings());
			case APNTPSERVERURL :
				return new SnmpString(entry.getNTPServerURL());
			case APNTPTIMEZONE :
				return new SnmpInt(entry.getNTPTimeZone());
			case APDNSMODE :
				return new SnmpInt(entry.getApDnsMode());
			case APDNSPRIMARYIP :
				return new SnmpIpAddress(entry.getApDnsPriIpAddress());
			case APDNSSECONDARYIP:
				return new SnmpIpAddress(entry.getApDnsSecIpAddress());
			case APIGMPSNOOPSTATE: 
				return new SnmpInt(entry.getApIgmpSnoopState());
			case APMCASTAGINGTIMEOUT:
				return new SnmpInt(entry.getMcastAgingTimeout());
			case APCOUNTRYCODE:
				return new SnmpInt(entry.getApCountryCode());
			case APNODESTATUS:
				return new SnmpInt(entry.getApNodeStatus());
				
			// Any column id outside getSubidList, such as 29 to 39 or anything above 40, ends here
			// with a no-such-instance error.
			default:	AgentUtil.throwNoSuchInstance(index);
		}
		// Java requires this return because a method call never counts as ending the method, even
		// when the AgentUtil helper is meant to raise an error.
		return null;
	}
	/**
	 * Writes one column of an ApEntry row. Writable columns first check that snmpVar is the
	 * SnmpVar subclass matching the column's type code. The int value or String object is then
	 * handed to the row's setter with no range or format check here.
	 */
	public void setVarbind (RenratorTableEntry tblRow, int columnId, SnmpVar snmpVar, int index) throws AgentException, AgentSnmpException{
		ApEntry entry = (ApEntry)tblRow;
		switch (columnId) {
			// The read-only cases here and further down (index, software version, serial number,
			// both MAC addresses, error string, upgrade completion and uptime) have no break and
			// rely on the AgentUtil call raising the not-writable error.
			case APNODEINDEX:
				AgentUtil.throwNotWritable(index);
			case APDHCPSTATE:
				// The type check sits before the cast so that a value of another SnmpVar type
				// yields a wrong-type error for this varbind rather than a ClassCastException.
				if( !( snmpVar instanceof SnmpInt ) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApDhcpState(((SnmpInt)snmpVar).intValue());
				break;
			case APIPADDRESS:
				if( !( snmpVar instanceof SnmpIpAddress) ) {
					AgentUtil.throwWrongType(index);
				}
				// For SnmpIpAddress and SnmpString columns, the row setter receives the object
				// from getVarObject cast to String.
				entry.setApIpAddress((String)snmpVar.getVarObject());
				break;
			case APIPMASK:
				if( !( snmpVar instanceof SnmpIpAddress) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApIpMask((String)snmpVar.getVarObject());
				break;
			case APDEFAULTGATEWAY:
				if( !( snmpVar instanceof SnmpIpAddress) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApDefaultGateway((String)snmpVar.getVarObject());
				break;
			case APNAME:
				if( !( snmpVar instanceof SnmpString) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApName((String)snmpVar.getVarObject());
				break;
			case APGROUPNAME:
				if( !( snmpVar instanceof SnmpString) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApGroupName((String)snmpVar.getVarObject());
				break;
			case APMGMTVLANENABLE:
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApMgmtVlanEnable(((SnmpInt)snmpVar).intValue());
				break;
			case APMGMTVLANID:
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApMgmtVlanId(((SnmpInt)snmpVar).intValue());
				break;
			case APSOFTWAREVER:
				AgentUtil.throwNotWritable(index);
			case APSERIALNO:
				AgentUtil.throwNotWritable(index);
			case APMACADDR:
				AgentUtil.throwNotWritable(index);
			case APRADIOMACADDR:
				AgentUtil.throwNotWritable(index);
			// Node operations is writable even though it sits between read-only columns, so its
			// case carries its own type check and break; select-for-upgrade below is handled the
			// same way.
			case APNODEOPERATIONS:
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApNodeOperations(((SnmpInt)snmpVar).intValue());
				break;
			case APNODEERRORSTRING:
				AgentUtil.throwNotWritable(index);
			case APSELECTFORUPGRADE:
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApSelectForUpgrade(((SnmpInt)snmpVar).intValue());
				break;
			case APSOFTWAREUPGRADECOMPLETION:
				AgentUtil.throwNotWritable(index);
			case APUPTIME :
				AgentUtil.throwNotWritable(index);
			// Proxy ARP and every case after it, down to the status column, are writable and
			// follow the same check-then-set pattern with a break.
			case APPROXYARPSTATE :

				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApProxyArpState(((SnmpInt)snmpVar).intValue());
				break;
			case APNTPSETTINGS :
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApNTPSettings(((SnmpInt)snmpVar).intValue());
				break;
			case APNTPSERVERURL :
				if( !( snmpVar instanceof SnmpString) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setNTPServerURL((String)snmpVar.getVarObject());
				break;
			case APNTPTIMEZONE :
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setNTPTimeZone(((SnmpInt)snmpVar).intValue());
				break;
			case APDNSMODE :
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApDnsMode(((SnmpInt)snmpVar).intValue());
				break;
			case APDNSPRIMARYIP :
				if( !( snmpVar instanceof SnmpIpAddress) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApDnsPriIpAddress((String)snmpVar.getVarObject());
				break;
			case APDNSSECONDARYIP :
				if( !( snmpVar instanceof SnmpIpAddress) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApDnsSecIpAddress((String)snmpVar.getVarObject());
				break;
			case APIGMPSNOOPSTATE: 
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApIgmpSnoopState(((SnmpInt)snmpVar).intValue());
				break;
			case APMCASTAGINGTIMEOUT:
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setMcastAgingTimeout(((SnmpInt)snmpVar).intValue());
				break;
			case APCOUNTRYCODE:
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApCountryCode(((SnmpInt)snmpVar).intValue());
				break;
			// The status column, id 40, is writable like the configuration columns and takes an
			// SnmpInt.
			case APNODESTATUS:
				if( !( snmpVar instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApNodeStatus(((SnmpInt)snmpVar).intValue());
				break;
			// Column ids not among the 29 end with a no-such-instance error, as in getVarbind.
			default:	AgentUtil.throwNoSuchInstance(index);
		}
		return;
	}
	//End : implementing abstract methods from RenratorTableRequestHandler
}
