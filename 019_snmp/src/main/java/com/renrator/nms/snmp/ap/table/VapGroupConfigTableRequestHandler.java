/*
 * Serves one SNMP table of per-group VAP settings by mapping each numbered column of a row to a
 * getter or setter on a VapGroupConfigEntry. The base RenratorTableRequestHandler locates the row
 * and column, then calls getVarbind to read a cell or setVarbind to write one. The table's OID
 * prefix, its column list and the two name-keyed lookup tables all use the same column numbers as
 * the switch statements, so adding a column means updating every one of them. The constructor
 * registers a VapGroupConfigTableModelListener with the base class before any request is handled.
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
 * Each row is a VapGroupConfigEntry; the column constants below are the only column numbers this
 * handler answers for.
 */
public class VapGroupConfigTableRequestHandler extends RenratorTableRequestHandler {

	/**
	 * Column numbers within a row; 1 to 23 run without gaps and the status column jumps to 30, so
	 * numbers 24 to 29 are not columns here.
	 */
	public static final int VAPGROUPNAME = 1;	
	public static final int VAPENABLE = 2;
	public static final int VAPGROUPSSID = 3;
	public static final int VAPSSIDSUPPRESS = 4;
	public static final int VAPDTIMPERIOD = 5;
	public static final int VAPFRAGMENTATIONTHRESHOLD = 6;
	public static final int VAPRTSTHRESHOLD = 7;		
	public static final int VAPVLANENABLE = 8;	
	public static final int VAPVLANID = 9;
	public static final int VAPWDSENABLE = 10;	
	public static final int VAPRATELIMITENABLE = 11;	
	public static final int VAPRATELIMIT = 12;	
	public static final int VAPUSERRATELIMITENABLE = 13;	
	public static final int VAPUSERRATELIMIT = 14;
	public static final int VAPICBENABLE = 15;
	public static final int VAPIAPPENABLE = 16;
	public static final int VAPIAPPPORT = 17;
	public static final int VAPWMMENABLE = 18;	
	public static final int VAPCONFIGAPPLY = 19;	
	public static final int VAPCONFIGERRORSTRING = 20;		
	public static final int VAPCONFIGVERIFY = 21;
	public static final int VAPCONFIGCOMPARISON = 22;	
	public static final int VAPCPESTATE = 23;	
	public static final int VAPGROUPSTATUS = 30;

    /**
     * OID prefix of the table; column and row index sub-identifiers are appended after these
     * eleven values.
     */
    private static final int[] vapGroupConfigTableOidRep = 
       {1, 3, 6, 1, 4, 1, 22835, 2, 2, 1, 1};
	/**
	 * Returns the shared static array itself, not a copy, so a caller that changes an element
	 * changes the OID for every handler instance.
	 */
	public static int[] getVapGroupConfigTableOidRep() {
		return vapGroupConfigTableOidRep;
	}	
	public int[] getOidRep() {
		return getVapGroupConfigTableOidRep();
	}	
	/**
	 * Builds a fresh array on each call, so callers may change it; it must list exactly the cases
	 * handled in getVarbind, which is 24 entries here: 1 to 23 and then 30.
	 */
	protected int[] getSubidList() {
        int[] subids = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,30};
        return subids;
    }   
    /**
     * Agent passed to the constructor and kept for the handler's lifetime.
     */
    RenratorSnmpAgent agentName = null;
	/**
	 * Name-to-column lookup, built on first use by getObjectHash.
	 */
	private Hashtable objectHash;
	/**
	 * Name-to-SNMP-type lookup, built on first use by getObjectTypeHash; its keys match those of
	 * objectHash.
	 */
	private Hashtable objectTypeHash;
	/**
	 * The listener is installed through the base class before the agent reference is stored.
	 */
	public VapGroupConfigTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		setRenratorTableListener(new VapGroupConfigTableModelListener());
		this.agentName = agentName;
	}
	/**
	 * Maps each column constant's name, spelled exactly as the constant, to its column number, for
	 * example "VAPVLANID" to 9; the map is built once and the same instance is returned on later
	 * calls.
	 */
	public Hashtable getObjectHash() {
		if(objectHash == null){
			objectHash = new Hashtable();
	        objectHash.put("VAPGROUPNAME", new Integer(VAPGROUPNAME));
	        objectHash.put("VAPENABLE", new Integer(VAPENABLE));	
	        objectHash.put("VAPGROUPSSID", new Integer(VAPGROUPSSID));
	        objectHash.put("VAPSSIDSUPPRESS", new Integer(VAPSSIDSUPPRESS));
	        objectHash.put("VAPDTIMPERIOD", new Integer(VAPDTIMPERIOD));
	        objectHash.put("VAPFRAGMENTATIONTHRESHOLD", new Integer(VAPFRAGMENTATIONTHRESHOLD));
	        objectHash.put("VAPRTSTHRESHOLD", new Integer(VAPRTSTHRESHOLD));
	        objectHash.put("VAPVLANENABLE", new Integer(VAPVLANENABLE));
	        objectHash.put("VAPVLANID", new Integer(VAPVLANID));
	        objectHash.put("VAPWDSENABLE", new Integer(VAPWDSENABLE));
	        objectHash.put("VAPRATELIMITENABLE", new Integer(VAPRATELIMITENABLE));
	        objectHash.put("VAPRATELIMIT", new Integer(VAPRATELIMIT));
	        objectHash.put("VAPUSERRATELIMITENABLE", new Integer(VAPUSERRATELIMITENABLE));
	        objectHash.put("VAPUSERRATELIMIT", new Integer(VAPUSERRATELIMIT));
	        objectHash.put("VAPICBENABLE", new Integer(VAPICBENABLE));
	        objectHash.put("VAPIAPPENABLE", new Integer(VAPIAPPENABLE));
	        objectHash.put("VAPIAPPPORT", new Integer(VAPIAPPPORT));
	        objectHash.put("VAPWMMENABLE", new Integer(VAPWMMENABLE));	        
	        objectHash.put("VAPCONFIGAPPLY", new Integer(VAPCONFIGAPPLY));	        
	        objectHash.put("VAPCONFIGERRORSTRING", new Integer(VAPCONFIGERRORSTRING));	        
	        objectHash.put("VAPCONFIGVERIFY", new Integer(VAPCONFIGVERIFY));
	        objectHash.put("VAPCONFIGCOMPARISON", new Integer(VAPCONFIGCOMPARISON));	        
	        objectHash.put("VAPCPESTATE", new Integer(VAPCPESTATE));	        
	        objectHash.put("VAPGROUPSTATUS", new Integer(VAPGROUPSTATUS));
		}		
		return objectHash;		
	}
	// SNMP type codes: 4 = string, 2 = integer
	public Hashtable getObjectTypeHash() {
		// Built once on the first call; each key must also appear in getObjectHash, and each code
		// must match the SnmpVar class that getVarbind returns for that column.
		if(objectTypeHash == null){
			objectTypeHash = new Hashtable();
	        objectTypeHash.put("VAPGROUPNAME", new Integer(4));
	        objectTypeHash.put("VAPENABLE", new Integer(2));	        
	        objectTypeHash.put("VAPGROUPSSID", new Integer(4));	        
	        objectTypeHash.put("VAPSSIDSUPPRESS", new Integer(2));	        
	        objectTypeHash.put("VAPDTIMPERIOD", new Integer(2));
	        objectTypeHash.put("VAPFRAGMENTATIONTHRESHOLD", new Integer(2));
	        objectTypeHash.put("VAPRTSTHRESHOLD", new Integer(2));
	        objectTypeHash.put("VAPVLANENABLE", new Integer(2));
	        objectTypeHash.put("VAPVLANID", new Integer(2));
	        objectTypeHash.put("VAPWDSENABLE", new Integer(2));
	        objectTypeHash.put("VAPRATELIMITENABLE", new Integer(2));
	        objectTypeHash.put("VAPRATELIMIT", new Integer(2));
	        objectTypeHash.put("VAPUSERRATELIMITENABLE", new Integer(2));
	        objectTypeHash.put("VAPUSERRATELIMIT", new Integer(2));
	        objectTypeHash.put("VAPICBENABLE", new Integer(2));
	        objectTypeHash.put("VAPIAPPENABLE", new Integer(2));	        
	        objectTypeHash.put("VAPIAPPPORT", new Integer(2));	        
	        objectTypeHash.put("VAPWMMENABLE", new Integer(2));	    
	        objectTypeHash.put("VAPCONFIGAPPLY", new Integer(2));
	        // Only four columns are strings: the group name, SSID, error string and comparison;
	        // every other column is an integer.
	        objectTypeHash.put("VAPCONFIGERRORSTRING", new Integer(4));	        
	        objectTypeHash.put("VAPCONFIGVERIFY", new Integer(2));
	        objectTypeHash.put("VAPCONFIGCOMPARISON", new Integer(4));
	        objectTypeHash.put("VAPCPESTATE", new Integer(2));	     
	        objectTypeHash.put("VAPGROUPSTATUS", new Integer(2));
		}		
		return objectTypeHash;
	}
	/**
	 * Reads one cell: the column number picks the getter, and its value is wrapped as SnmpString
	 * or SnmpInt to match the type codes in getObjectTypeHash. For example, colNum 9 returns an
	 * SnmpInt holding getVapVlanId(). When forSet is true, only the group name column is refused;
	 * other columns return their current value, which the set path can use.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int colNum,
			boolean forSet, int reqnum) throws AgentException,
			AgentSnmpException {
		// The cast assumes the base class passes only rows of this table; any other entry type
		// fails here with a ClassCastException.
		VapGroupConfigEntry vapGroupConfigEntry = (VapGroupConfigEntry) entry;
		switch (colNum) {
			case VAPGROUPNAME:
				// The group name is refused for set access at this stage, before any value is
				// written.
				if(forSet) {
					AgentUtil.throwNoAccess(reqnum);
				}
				return new SnmpString((vapGroupConfigEntry.getVapGroupName()));	
			case VAPENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapEnable()));	
			case VAPGROUPSSID:	
				return new SnmpString((vapGroupConfigEntry.getVapGroupSsid()));	
			case VAPSSIDSUPPRESS:	
				return new SnmpInt((vapGroupConfigEntry.getVapSsidSuppress()));	
			case VAPDTIMPERIOD:	
				return new SnmpInt((vapGroupConfigEntry.getVapDtimPeriod()));
			case VAPFRAGMENTATIONTHRESHOLD:	
				return new SnmpInt((vapGroupConfigEntry.getVapFragmentationThreshold()));
			case VAPRTSTHRESHOLD:	
				return new SnmpInt((vapGroupConfigEntry.getVapRtsThreshold()));
			case VAPVLANENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapVlanEnable()));
			case VAPVLANID:	
				return new SnmpInt((vapGroupConfigEntry.getVapVlanId()));
			case VAPWDSENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapWdsEnable()));
			case VAPRATELIMITENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapRateLimitEnable()));
			case VAPRATELIMIT:	
				return new SnmpInt((vapGroupConfigEntry.getVapRateLimit()));
			case VAPUSERRATELIMITENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapUserRateLimitEnable()));
			case VAPUSERRATELIMIT:	
				return new SnmpInt((vapGroupConfigEntry.getVapUserRateLimit()));
			case VAPICBENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapIcbEnable()));
			case VAPIAPPENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapIappEnable()));	
			case VAPIAPPPORT:	
				return new SnmpInt((vapGroupConfigEntry.getVapIappPort()));	
			case VAPWMMENABLE:	
				return new SnmpInt((vapGroupConfigEntry.getVapWmmEnable()));			
			case VAPCONFIGAPPLY:	
				return new SnmpInt((vapGroupConfigEntry.getVapConfigApply()));	
			case VAPCONFIGERRORSTRING:	
				return new SnmpString((vapGroupConfigEntry.getVapConfigErrorString()));	
			case VAPCONFIGVERIFY:	
				return new SnmpInt((vapGroupConfigEntry.getVapConfigVerify()));	
			case VAPCONFIGCOMPARISON:	
				return new SnmpString((vapGroupConfigEntry.getVapConfigComparison()));		
			case VAPCPESTATE:	
				return new SnmpInt((vapGroupConfigEntry.getVapCpeState()));		
			case VAPGROUPSTATUS:	
				return new SnmpInt((vapGroupConfigEntry.getVapGroupStatus()));	
		}
		// Reached only for column numbers without a case, such as 24 or 31; the caller receives a
		// no-such-instance error for this request number.
		AgentUtil.throwNoSuchInstance(reqnum);
		return null;
	}
	/**
	 * Writes one cell: the column picks the setter, and the incoming value must be the SnmpVar
	 * class that matches the column's type code. For example, colNum 3 with an SnmpString stores
	 * its string through setVapGroupSsid, and colNum 3 with an SnmpInt is rejected as the wrong
	 * type.
	 */
	public void setVarbind(RenratorTableEntry entry, int colNum, SnmpVar value,
			int reqnum) throws AgentException, AgentSnmpException {
		VapGroupConfigEntry vapGroupConfigEntry = (VapGroupConfigEntry) entry;
		switch (colNum) {
			// The group name, error string and comparison columns can be read but are refused as
			// not writable.
			case VAPGROUPNAME:
				AgentUtil.throwNotWritable(reqnum);
			case VAPENABLE:	
				// The type check comes before the cast, so a value of the wrong SNMP class is
				// reported as a wrong-type error for reqnum instead of surfacing as a
				// ClassCastException.
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapEnable(((SnmpInt) value).intValue());				
				break;
			case VAPGROUPSSID:	
				if (!(value instanceof SnmpString)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				// The string is taken from the varbind's underlying object, which is then passed
				// unchanged to the entry.
				vapGroupConfigEntry.setVapGroupSsid((String) value.getVarObject());				
				break;				
			case VAPSSIDSUPPRESS:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapSsidSuppress(((SnmpInt) value).intValue());				
				break;	
			case VAPDTIMPERIOD:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapDtimPeriod(((SnmpInt) value).intValue());				
				break;
			case VAPFRAGMENTATIONTHRESHOLD:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapFragmentationThreshold(((SnmpInt) value).intValue());				
				break;				
			case VAPRTSTHRESHOLD:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapRtsThreshold(((SnmpInt) value).intValue());				
				break;
			case VAPVLANENABLE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapVlanEnable(((SnmpInt) value).intValue());				
				break;	
			case VAPVLANID:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapVlanId(((SnmpInt) value).intValue());				
				break;
			case VAPWDSENABLE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapWdsEnable(((SnmpInt) value).intValue());				
				break;				
			case VAPRATELIMITENABLE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapRateLimitEnable(((SnmpInt) value).intValue());				
				break;
			case VAPRATELIMIT:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapRateLimit(((SnmpInt) value).intValue());				
				break;
			case VAPUSERRATELIMITENABLE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapUserRateLimitEnable(((SnmpInt) value).intValue());				
				break;	
			case VAPUSERRATELIMIT:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapUserRateLimit(((SnmpInt) value).intValue());				
				break;
			case VAPICBENABLE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapIcbEnable(((SnmpInt) value).intValue());				
				break;
			case VAPIAPPENABLE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapIappEnable(((SnmpInt) value).intValue());				
				break;				
			case VAPIAPPPORT:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapIappPort(((SnmpInt) value).intValue());				
				break;	
			case VAPWMMENABLE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapWmmEnable(((SnmpInt) value).intValue());				
				break;			
			case VAPCONFIGAPPLY:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				// The entry stores the integer exactly as received; no range check is done for
				// this or any other integer column here.
				vapGroupConfigEntry.setVapConfigApply(((SnmpInt) value).intValue());				
				break;				
			// The error string is refused as not writable, like the group name.
			case VAPCONFIGERRORSTRING:
				AgentUtil.throwNotWritable(reqnum);
			case VAPCONFIGVERIFY:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapConfigVerify(((SnmpInt) value).intValue());				
				break;	
			// The comparison column is refused as not writable, like the error string.
			case VAPCONFIGCOMPARISON:
				AgentUtil.throwNotWritable(reqnum);
			case VAPCPESTATE:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				vapGroupConfigEntry.setVapCpeState(((SnmpInt) value).intValue());				
				break;	
			case VAPGROUPSTATUS:	
				if (!(value instanceof SnmpInt)) {				
					AgentUtil.throwWrongType(reqnum);
				}
				// The status column, number 30, is written like any other integer column, with no
				// check on which values are allowed.
				vapGroupConfigEntry.setVapGroupStatus(((SnmpInt) value).intValue());				
				break;					
			// Any column number that does not match a case here is reported as no such instance,
			// including 24 to 29, which fall in the numbering gap.
			default:
				AgentUtil.throwNoSuchInstance(reqnum);
		}

	}
}
