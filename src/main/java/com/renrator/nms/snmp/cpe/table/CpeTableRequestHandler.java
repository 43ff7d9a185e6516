/*
 * Serves SNMP get and set requests for the main CPE table by mapping 22 column sub-ids (1 to 21,
 * plus 30) to the fields of a CpeEntry row. getOidRep and getSubidList report the table OID and
 * its columns. getVarbind turns one column of a row into an SnmpInt, SnmpString, SnmpTimeticks or
 * SnmpIpAddress. setVarbind type-checks an incoming value and writes it through the row's setter.
 * Two lazily built Hashtables give name-to-sub-id and name-to-type-code lookups for the same
 * columns. Twelve columns accept writes, and ten are sent to throwNotWritable.
 */
package com.renrator.nms.snmp.cpe.table;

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

/*
 * Description: Implementation of table CpeTable
 *
 */

public class CpeTableRequestHandler extends RenratorTableRequestHandler {

	/**
	 * Sub-ids 1 to 21 are contiguous and the status column jumps to 30. The same numbers are
	 * repeated in getSubidList and getObjectHash, which have to be kept in step by hand.
	 */
	public static final int CPENODEINDEX = 1; // Column Subid for CpeNodeIndex
	public static final int CPESERIALNO = 2; // Column Subid for CpeSerialNo
	public static final int CPENAME = 3; // Column Subid for CpeName
	public static final int CPETYPE = 4; // Column Subid for CpeType
	public static final int CPESYNCSTATUS = 5; // Column Subid for CpeSyncStatus
	public static final int CPEMODELNO = 6; // Column Subid for CpeModelNo
	public static final int CPESOFTWAREVER = 7; // Column Subid for CpeSoftwareVer
	public static final int CPEMACADDR = 8; // Column Subid for CpeMacAddr
	public static final int CPERADIOMACADDR = 9; // Column Subid for CpeRadioMacAddr
	public static final int CPENODEOPERATIONS = 10; // Column Subid for CpeNodeOperations
	public static final int CPENODEERRORSTRING = 11; // Column Subid for CpeNodeErrorString
	public static final int CPESELECTFORUPGRADE = 12; // Column Subid for CpeSelectForUpgrade
	public static final int CPESOFTWAREUPGRADECOMPLETION = 13; // Column Subid for CpeSoftwareUpgradeCompletion
	public static final int CPEUPTIME = 14; // Column Subid for CpeUpTime
	public static final int CPEQUERYADDRESS1 = 15; // Column Subid for CpeQueryAddress1
	public static final int CPEQUERYADDRESS2 = 16; // Column Subid for CpeQueryAddress2
	public static final int CPEQUERYADDRESS3 = 17; // Column Subid for CpeQueryAddress3
	public static final int CPEIPADDRESS = 18; // Column Subid for CpeIpAddress
	public static final int CPEACLPOLICY = 19; // Column Subid for CpeAclPolicy
	public static final int CPESTATSDURATIONCONFIG = 20; // Column Subid for CpeStatsDurationConfig
	public static final int CPESTATSTIMEINTERVALCONFIG = 21; // Column Subid for CpeStatsTimeIntervalConfig
	public static final int CPENODESTATUS = 30; // Column Subid for CpeNodeStatus

	private static int[] cpeTableOidRep = getTableOidRep(
			new int[] { 5, 1, 1, 1 });

	/**
	 * Hands out the shared array itself rather than a copy, so a caller that modifies it changes
	 * the OID for every handler.
	 */
	public static int[] getCpeTableOidRep() {
		return cpeTableOidRep;
	}

	public int[] getOidRep() {
		return getCpeTableOidRep();
	}

	/**
	 * Builds a new array on each call: the 21 contiguous sub-ids plus 30, 22 in all, in ascending
	 * order.
	 */
	protected int[] getSubidList() {
		int []subids = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 30 };
		return subids;
	}

	RenratorSnmpAgent agentName = null;
	/**
	 * Gives each handler its own CpeTableModelListener through the base-class setter, then keeps
	 * the agent reference.
	 */
	public CpeTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener( new CpeTableModelListener() );
		this.agentName = agentName;
	}

	private Hashtable objectHash;
	/**
	 * Built on the first call and reused after that. Each key is a constant's name and each value
	 * is that constant's sub-id; for example, "CPENODESTATUS" maps to 30.
	 */
	public Hashtable getObjectHash() {
		if( objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("CPENODEINDEX", new Integer(1));
			objectHash.put("CPESERIALNO", new Integer(2));
			objectHash.put("CPENAME", new Integer(3));
			objectHash.put("CPETYPE", new Integer(4));
			objectHash.put("CPESYNCSTATUS", new Integer(5));
			objectHash.put("CPEMODELNO", new Integer(6));
			objectHash.put("CPESOFTWAREVER", new Integer(7));
			objectHash.put("CPEMACADDR", new Integer(8));
			objectHash.put("CPERADIOMACADDR", new Integer(9));
			objectHash.put("CPENODEOPERATIONS", new Integer(10));
			objectHash.put("CPENODEERRORSTRING", new Integer(11));
			objectHash.put("CPESELECTFORUPGRADE", new Integer(12));
			objectHash.put("CPESOFTWAREUPGRADECOMPLETION", new Integer(13));
			objectHash.put("CPEUPTIME", new Integer(14));
			objectHash.put("CPEQUERYADDRESS1", new Integer(15));
			objectHash.put("CPEQUERYADDRESS2", new Integer(16));
			objectHash.put("CPEQUERYADDRESS3", new Integer(17));
			objectHash.put("CPEIPADDRESS", new Integer(18));
			objectHash.put("CPEACLPOLICY", new Integer(19));
			objectHash.put("CPESTATSDURATIONCONFIG", new Integer(20));
			objectHash.put("CPESTATSTIMEINTERVALCONFIG", new Integer(21));
			objectHash.put("CPENODESTATUS", new Integer(30));
		}

		return objectHash;
	}

	private Hashtable objectTypeHash;
	/**
	 * Each type code matches the SnmpVar class that getVarbind builds for that column: 2 for every
	 * SnmpInt column and 4 for every SnmpString column. CPEUPTIME, the single SnmpTimeticks
	 * column, carries 67, and CPEIPADDRESS, the single SnmpIpAddress column, carries 64.
	 */
	public Hashtable getObjectTypeHash() {
		if( objectTypeHash == null ) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("CPENODEINDEX", new Integer(2));
			objectTypeHash.put("CPESERIALNO", new Integer(4));
			objectTypeHash.put("CPENAME", new Integer(4));
			objectTypeHash.put("CPETYPE", new Integer(2));
			objectTypeHash.put("CPESYNCSTATUS", new Integer(2));
			objectTypeHash.put("CPEMODELNO", new Integer(4));
			objectTypeHash.put("CPESOFTWAREVER", new Integer(4));
			objectTypeHash.put("CPEMACADDR", new Integer(4));
			objectTypeHash.put("CPERADIOMACADDR", new Integer(4));
			objectTypeHash.put("CPENODEOPERATIONS", new Integer(2));
			objectTypeHash.put("CPENODEERRORSTRING", new Integer(4));
			objectTypeHash.put("CPESELECTFORUPGRADE", new Integer(2));
			objectTypeHash.put("CPESOFTWAREUPGRADECOMPLETION", new Integer(2));
			objectTypeHash.put("CPEUPTIME", new Integer(67));
			objectTypeHash.put("CPEQUERYADDRESS1", new Integer(4));
			objectTypeHash.put("CPEQUERYADDRESS2", new Integer(4));
			objectTypeHash.put("CPEQUERYADDRESS3", new Integer(4));
			objectTypeHash.put("CPEIPADDRESS", new Integer(64));
			objectTypeHash.put("CPEACLPOLICY", new Integer(2));
			objectTypeHash.put("CPESTATSDURATIONCONFIG", new Integer(2));
			objectTypeHash.put("CPESTATSTIMEINTERVALCONFIG", new Integer(2));
			objectTypeHash.put("CPENODESTATUS", new Integer(2));
		}

		return objectTypeHash;
	}

	/**
	 * Reads one column of a row; the entry must be a CpeEntry or the cast throws
	 * ClassCastException. Only the index column looks at ignoreAccess.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int columnId, boolean ignoreAccess, int requestId)
		throws AgentException, AgentSnmpException {

		CpeEntry rowEntry = (CpeEntry) entry;
		SnmpVar var =null;
		switch(columnId) {
		 	// When ignoreAccess is true, the index column is routed to throwNoAccess before its
		 	// value is read. When it is false, the index is returned as an SnmpInt like the other
		 	// integer columns.
		 	case CPENODEINDEX:
		 		if( ignoreAccess ) {
			    	AgentUtil.throwNoAccess(requestId);
			    }

				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeNodeIndex() );
				break;
		 	// Each string column wraps the getter's String directly in SnmpString, with no length
		 	// or format check here.
		 	case CPESERIALNO:
				var = new SnmpString(rowEntry.getCpeSerialNo() );
				break;
		 	case CPENAME:
				var = new SnmpString(rowEntry.getCpeName() );
				break;
		 	case CPETYPE:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeType() );
				break;
		 	case CPESYNCSTATUS:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeSyncStatus() );
				break;
		 	case CPEMODELNO:
				var = new SnmpString(rowEntry.getCpeModelNo() );
				break;
		 	case CPESOFTWAREVER:
				var = new SnmpString(rowEntry.getCpeSoftwareVer() );
				break;
		 	case CPEMACADDR:
				var = new SnmpString(rowEntry.getCpeMacAddr() );
				break;
		 	case CPERADIOMACADDR:
				var = new SnmpString(rowEntry.getCpeRadioMacAddr() );
				break;
		 	case CPENODEOPERATIONS:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeNodeOperations() );
				break;
		 	case CPENODEERRORSTRING:
				var = new SnmpString(rowEntry.getCpeNodeErrorString() );
				break;
		 	case CPESELECTFORUPGRADE:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeSelectForUpgrade() );
				break;
		 	case CPESOFTWAREUPGRADECOMPLETION:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeSoftwareUpgradeCompletion() );
				break;
		 	// This is the only TimeTicks column, and the getter's value goes straight into
		 	// SnmpTimeticks with no scaling here.
		 	case CPEUPTIME:
				// TimeTicks
				var = new com.adventnet.snmp.snmp2.SnmpTimeticks( rowEntry.getCpeUpTime() );
				break;
		 	case CPEQUERYADDRESS1:
				var = new SnmpString(rowEntry.getCpeQueryAddress1() );
				break;
		 	case CPEQUERYADDRESS2:
				var = new SnmpString(rowEntry.getCpeQueryAddress2() );
				break;
		 	case CPEQUERYADDRESS3:
				var = new SnmpString(rowEntry.getCpeQueryAddress3() );
				break;
		 	// This is the only address-typed column; the getter's result is given to the
		 	// SnmpIpAddress constructor as is, so it must be in a form that constructor accepts.
		 	case CPEIPADDRESS:
				var = new SnmpIpAddress(rowEntry.getCpeIpAddress() );
				break;
		 	case CPEACLPOLICY:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeAclPolicy() );
				break;
		 	case CPESTATSDURATIONCONFIG:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeStatsDurationConfig() );
				break;
		 	case CPESTATSTIMEINTERVALCONFIG:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeStatsTimeIntervalConfig() );
				break;
		 	case CPENODESTATUS:
				// To handle INTEGER type here
				var = new SnmpInt( rowEntry.getCpeNodeStatus() );
				break;
		 	// Sub-ids not in getSubidList, such as 22 to 29, reach throwNoSuchInstance.
		 	default:
		 		AgentUtil.throwNoSuchInstance(requestId);
		}
		return var;
	}

	/**
	 * Writes one column of a row: each writable column checks the value's SnmpVar class first and
	 * then calls the row setter. Nothing here checks ranges or enumerated values, so CPETYPE, for
	 * example, accepts any int.
	 */
	public void setVarbind(RenratorTableEntry entry, int columnId, SnmpVar newValue, int requestId)
		throws AgentException, AgentSnmpException {


		// The row is cast once, before the switch, so a row that is not a CpeEntry fails here even
		// when the column is read-only.
		CpeEntry rowEntry = (CpeEntry) entry;

		// Need to verify for the range/ list of values if the MIB defines one
		switch(columnId) {
		 	case CPENODEINDEX:
				AgentUtil.throwNotWritable(requestId);
		 	case CPESERIALNO:
				AgentUtil.throwNotWritable(requestId);
		 	// Each string column checks for SnmpString, then passes getVarObject() through a
		 	// String cast into the row setter; for example, an SnmpString set on CPENAME ends in
		 	// setCpeName.
		 	case CPENAME:
				if( !( newValue instanceof SnmpString) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeName( (String)newValue.getVarObject() );
				break;
		 	// Integer columns follow the same pattern with SnmpInt and intValue(). A set of
		 	// SnmpInt 3 on CPETYPE calls setCpeType(3), while an SnmpString on the same column is
		 	// sent to throwWrongType.
		 	case CPETYPE:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeType( ((SnmpInt) newValue).intValue() );
				break;
		 	case CPESYNCSTATUS:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEMODELNO:
				if( !( newValue instanceof SnmpString) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeModelNo( (String)newValue.getVarObject() );
				break;
		 	case CPESOFTWAREVER:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEMACADDR:
				AgentUtil.throwNotWritable(requestId);
		 	case CPERADIOMACADDR:
				AgentUtil.throwNotWritable(requestId);
		 	case CPENODEOPERATIONS:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeNodeOperations( ((SnmpInt) newValue).intValue() );
				break;
		 	case CPENODEERRORSTRING:
				AgentUtil.throwNotWritable(requestId);
		 	case CPESELECTFORUPGRADE:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeSelectForUpgrade( ((SnmpInt) newValue).intValue() );
				break;
		 	case CPESOFTWAREUPGRADECOMPLETION:
				AgentUtil.throwNotWritable(requestId);
		 	// Up time is sent to throwNotWritable, as are the index, serial, sync, software
		 	// version, both MAC, error-string, upgrade-completion and IP address columns.
		 	case CPEUPTIME:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEQUERYADDRESS1:
				if( !( newValue instanceof SnmpString) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeQueryAddress1( (String)newValue.getVarObject() );
				break;
		 	case CPEQUERYADDRESS2:
				if( !( newValue instanceof SnmpString) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeQueryAddress2( (String)newValue.getVarObject() );
				break;
		 	case CPEQUERYADDRESS3:
				if( !( newValue instanceof SnmpString) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeQueryAddress3( (String)newValue.getVarObject() );
				break;
		 	// The IP address column goes to throwNotWritable, while CPEACLPOLICY directly below it
		 	// is writable.
		 	case CPEIPADDRESS:
				AgentUtil.throwNotWritable(requestId);
		 	case CPEACLPOLICY:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeAclPolicy( ((SnmpInt) newValue).intValue() );
				break;
		 	case CPESTATSDURATIONCONFIG:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeStatsDurationConfig( ((SnmpInt) newValue).intValue() );
				break;
		 	case CPESTATSTIMEINTERVALCONFIG:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeStatsTimeIntervalConfig( ((SnmpInt) newValue).intValue() );
				break;
		 	// Sub-id 30 is the last writable column; an SnmpInt value of 1 becomes
		 	// setCpeNodeStatus(1).
		 	case CPENODESTATUS:
				if( !( newValue instanceof SnmpInt) ) {
					AgentUtil.throwWrongType(requestId);
				}
				rowEntry.setCpeNodeStatus( ((SnmpInt) newValue).intValue() );
				break;
		 	// Unknown sub-ids, for example 25, go to throwNoSuchInstance, the same outcome
		 	// getVarbind gives for them.
		 	default:
		 		AgentUtil.throwNoSuchInstance(requestId);
		}
	}
}
