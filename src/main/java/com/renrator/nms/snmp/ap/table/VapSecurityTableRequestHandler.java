/*
 * Serves one SNMP table of per-VAP security settings by mapping column sub-identifiers to the
 * fields of a VapSecurityEntry. getOidRep and getSubidList report the table's OID and its 32
 * columns. getVarbind reads one cell by wrapping the entry's field in SnmpInt, SnmpString or
 * SnmpIpAddress. setVarbind writes one cell after checking that the incoming SnmpVar has that same
 * class, then copies its value into the entry. getObjectHash and getObjectTypeHash give name-keyed
 * lookups of each column's sub-identifier and SNMP type tag; each is built on its first call and
 * then reused.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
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
 * Column sub-identifiers run 1 to 31 without gaps and then jump to 40 for status, so 32 to 39
 * belong to no column here and fall to the default branches below. Each constant must appear in
 * getSubidList, both hash tables and both switch statements. A column missing from any one of them
 * is handled inconsistently; for example, it could be listed as a column yet answered with
 * noSuchInstance.
 */
public class VapSecurityTableRequestHandler extends RenratorTableRequestHandler {
   // Defining VAP Security Table
	public static final int VAPSECURITYENABLE = 1;
	public static final int VAPAUTHTYPE = 2;
	public static final int VAPCIPHERTYPE = 3;
	public static final int VAPKEY1 = 4;
	public static final int VAPKEY2 = 5;
	public static final int VAPKEY3 = 6;
	public static final int VAPKEY4 = 7;
	public static final int VAPKEYINDEX = 8;
	public static final int VAPPASSPHRASE = 9;
	public static final int VAPKEYINPUTTYPE = 10;
	public static final int VAPGROUPKEYUPDATE = 11;
	public static final int VAPRADIUSIP = 12;
	public static final int VAPRADIUSPORT = 13;
	public static final int VAPRADIUSSECRETKEY = 14;
	public static final int VAPACLPOLICY = 15;
	public static final int VAPRADIUSACCTPORT = 16;
	/**
	 * Column 17 is read and written through the entry's getVapSecurityConfigApply and
	 * setVapSecurityConfigApply, not through accessors named after the constant.
	 */
	public static final int VAPSECURITYAPPLY = 17;
	public static final int VAPLOGINPAGEURLFLAG = 18;
	public static final int VAPLOGINPAGEURL = 19;
	public static final int VAPHOMEPAGEURL = 20;
	public static final int VAPLOGINPAGEDOMAIN1 = 21;
	public static final int VAPLOGINPAGEDOMAIN2 = 22;
	public static final int VAPLOGINPAGEDOMAIN3 = 23;
	public static final int VAPLOGINPAGEDOMAIN4 = 24;
	public static final int VAPRADIUSTIMEOUT = 25;
	public static final int VAPRADIUSRETRYCOUNT = 26;
	public static final int VAPBACKUPRADIUSFLAG = 27;
	public static final int VAPBACKUPRADIUSIP = 28;
	public static final int VAPBACKUPRADIUSPORT = 29;
	public static final int VAPBACKUPRADIUSSECRETKEY = 30;
	public static final int VAPBACKUPRADIUSACCTPORT = 31;
	/**
	 * Status sits at 40 rather than 32, which leaves a gap after the backup accounting port at 31.
	 */
	public static final int VAPSECURITYSTATUS = 40;
		
        /**
         * Full table OID, computed once at class load by passing the suffix {2,4,1,1} to the
         * inherited getTableOidRep; both getters return this same array rather than a copy.
         */
        private static int vapSecurityTableOidRep[] = getTableOidRep(new int[] {2,4,1,1});
	RenratorSnmpAgent agentName = null;

        /**
         * Static access to the table OID, for callers that hold no handler instance.
         */
        public static int[] getVapSecurityTableOidRep() {
            return vapSecurityTableOidRep;
        }

        /**
         * Delegates to the static value, so every handler of this class reports the same OID.
         */
        public int[] getOidRep() {
            return getVapSecurityTableOidRep();
        }
        
	
	/**
	 * Builds a new array on each call, listing all 32 columns in ascending order and ending with
	 * 40 for status; the set must match the switch cases in getVarbind and setVarbind.
	 */
	protected int[] getSubidList() {
		return new int[] { 
				VAPSECURITYENABLE, VAPAUTHTYPE, VAPCIPHERTYPE, VAPKEY1, VAPKEY2, VAPKEY3,
				VAPKEY4, VAPKEYINDEX, VAPPASSPHRASE, VAPKEYINPUTTYPE, VAPGROUPKEYUPDATE, VAPRADIUSIP,
				VAPRADIUSPORT, VAPRADIUSSECRETKEY, VAPACLPOLICY, VAPRADIUSACCTPORT, VAPSECURITYAPPLY,
				VAPLOGINPAGEURLFLAG, VAPLOGINPAGEURL, VAPHOMEPAGEURL, VAPLOGINPAGEDOMAIN1, VAPLOGINPAGEDOMAIN2,
                                VAPLOGINPAGEDOMAIN3, VAPLOGINPAGEDOMAIN4, VAPRADIUSTIMEOUT, VAPRADIUSRETRYCOUNT,
                                VAPBACKUPRADIUSFLAG, VAPBACKUPRADIUSIP, VAPBACKUPRADIUSPORT, VAPBACKUPRADIUSSECRETKEY,
                                VAPBACKUPRADIUSACCTPORT, 
				VAPSECURITYSTATUS };
	}

	// constructor
	public VapSecurityTableRequestHandler(RenratorSnmpAgent agentName) {
		// Each handler gets its own VapSecurityTableModelListener through the inherited setter,
		// and the agent passed in is kept in agentName.
		setRenratorTableListener(new VapSecurityTableModelListener());
		this.agentName = agentName;		
	}
	
	/**
	 * Both maps stay null until their getter's first call fills them; after that the same map is
	 * returned for the life of the handler.
	 */
	private Hashtable objectHash, objectTypeHash;

	/**
	 * Maps each column's constant name, as a String, to its sub-identifier. For example,
	 * "VAPRADIUSIP" gives 12 and "VAPSECURITYSTATUS" gives 40. The map is filled only while
	 * objectHash is still null, so later calls return the same 32 entries without rebuilding them.
	 */
	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
	    		objectHash.put("VAPSECURITYENABLE", new Integer(VAPSECURITYENABLE));
	    		objectHash.put("VAPAUTHTYPE", new Integer(VAPAUTHTYPE));
	    		objectHash.put("VAPCIPHERTYPE", new Integer(VAPCIPHERTYPE));
	    		objectHash.put("VAPKEY1", new Integer(VAPKEY1));
	    		objectHash.put("VAPKEY2", new Integer(VAPKEY2));
	    		objectHash.put("VAPKEY3", new Integer(VAPKEY3));
	    		objectHash.put("VAPKEY4", new Integer(VAPKEY4));
	    		objectHash.put("VAPKEYINDEX", new Integer(VAPKEYINDEX));
			objectHash.put("VAPPASSPHRASE", new Integer(VAPPASSPHRASE));
			objectHash.put("VAPKEYINPUTTYPE", new Integer(VAPKEYINPUTTYPE));
			objectHash.put("VAPGROUPKEYUPDATE", new Integer(VAPGROUPKEYUPDATE));
			objectHash.put("VAPRADIUSIP", new Integer(VAPRADIUSIP));
			objectHash.put("VAPRADIUSPORT", new Integer(VAPRADIUSPORT));
			objectHash.put("VAPRADIUSSECRETKEY", new Integer(VAPRADIUSSECRETKEY));
			objectHash.put("VAPACLPOLICY", new Integer(VAPACLPOLICY));
			objectHash.put("VAPRADIUSACCTPORT", new Integer(VAPRADIUSACCTPORT));
			objectHash.put("VAPSECURITYAPPLY", new Integer(VAPSECURITYAPPLY));
			objectHash.put("VAPLOGINPAGEURLFLAG", new Integer(VAPLOGINPAGEURLFLAG));
			objectHash.put("VAPLOGINPAGEURL", new Integer(VAPLOGINPAGEURL));
			objectHash.put("VAPHOMEPAGEURL", new Integer(VAPHOMEPAGEURL));
			objectHash.put("VAPLOGINPAGEDOMAIN1", new Integer(VAPLOGINPAGEDOMAIN1));
			objectHash.put("VAPLOGINPAGEDOMAIN2", new Integer(VAPLOGINPAGEDOMAIN2));
			objectHash.put("VAPLOGINPAGEDOMAIN3", new Integer(VAPLOGINPAGEDOMAIN3));
			objectHash.put("VAPLOGINPAGEDOMAIN4", new Integer(VAPLOGINPAGEDOMAIN4));
			objectHash.put("VAPRADIUSTIMEOUT", new Integer(VAPRADIUSTIMEOUT));
			objectHash.put("VAPRADIUSRETRYCOUNT", new Integer(VAPRADIUSRETRYCOUNT));
			objectHash.put("VAPBACKUPRADIUSFLAG", new Integer(VAPBACKUPRADIUSFLAG));
			objectHash.put("VAPBACKUPRADIUSIP", new Integer(VAPBACKUPRADIUSIP));
			objectHash.put("VAPBACKUPRADIUSPORT", new Integer(VAPBACKUPRADIUSPORT));
			objectHash.put("VAPBACKUPRADIUSSECRETKEY", new Integer(VAPBACKUPRADIUSSECRETKEY));
			objectHash.put("VAPBACKUPRADIUSACCTPORT", new Integer(VAPBACKUPRADIUSACCTPORT));
	    		objectHash.put("VAPSECURITYSTATUS", new Integer(VAPSECURITYSTATUS));
		}
		return objectHash;
	}

	// SNMP type codes per column
	public Hashtable getObjectTypeHash() {
		// Keys match getObjectHash. Values are SNMP BER tags: 2 for INTEGER, 4 for OCTET STRING
		// and 64 (0x40) for IpAddress. Each tag agrees with the SnmpVar class that getVarbind
		// returns for that column; for example, VAPRADIUSIP maps to 64 and is read as
		// SnmpIpAddress.
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
	    		objectTypeHash.put("VAPSECURITYENABLE", new Integer(2));
	    		objectTypeHash.put("VAPAUTHTYPE", new Integer(2));
	    		objectTypeHash.put("VAPCIPHERTYPE", new Integer(2));
	    		objectTypeHash.put("VAPKEY1", new Integer(4));
	    		objectTypeHash.put("VAPKEY2", new Integer(4));
	    		objectTypeHash.put("VAPKEY3", new Integer(4));
	    		objectTypeHash.put("VAPKEY4", new Integer(4));
	    		objectTypeHash.put("VAPKEYINDEX", new Integer(2));
			objectTypeHash.put("VAPPASSPHRASE", new Integer(4));
			objectTypeHash.put("VAPKEYINPUTTYPE", new Integer(2));
			objectTypeHash.put("VAPGROUPKEYUPDATE", new Integer(2));
			objectTypeHash.put("VAPRADIUSIP", new Integer(64));
			objectTypeHash.put("VAPRADIUSPORT", new Integer(2));
			objectTypeHash.put("VAPRADIUSSECRETKEY", new Integer(4));
			objectTypeHash.put("VAPACLPOLICY", new Integer(2));
			objectTypeHash.put("VAPRADIUSACCTPORT", new Integer(2));
			objectTypeHash.put("VAPSECURITYAPPLY", new Integer(2));
			objectTypeHash.put("VAPLOGINPAGEURLFLAG", new Integer(2));
			objectTypeHash.put("VAPLOGINPAGEURL", new Integer(4));
			objectTypeHash.put("VAPHOMEPAGEURL", new Integer(4));
			objectTypeHash.put("VAPLOGINPAGEDOMAIN1", new Integer(4));
			objectTypeHash.put("VAPLOGINPAGEDOMAIN2", new Integer(4));
			objectTypeHash.put("VAPLOGINPAGEDOMAIN3", new Integer(4));
			objectTypeHash.put("VAPLOGINPAGEDOMAIN4", new Integer(4));
			objectTypeHash.put("VAPRADIUSTIMEOUT", new Integer(2));
			objectTypeHash.put("VAPRADIUSRETRYCOUNT", new Integer(2));
			objectTypeHash.put("VAPBACKUPRADIUSFLAG", new Integer(2));
			objectTypeHash.put("VAPBACKUPRADIUSIP", new Integer(64));
			objectTypeHash.put("VAPBACKUPRADIUSPORT", new Integer(2));
			objectTypeHash.put("VAPBACKUPRADIUSSECRETKEY", new Integer(4));
			objectTypeHash.put("VAPBACKUPRADIUSACCTPORT", new Integer(2));
	    		objectTypeHash.put("VAPSECURITYSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}
	
	/**
	 * Reads one cell: the column's sub-identifier selects both the entry getter and the SnmpVar
	 * class that wraps its value. For example, subId 8 returns new SnmpInt(getVapKeyIndex()),
	 * while subId 12 returns an SnmpIpAddress built from getVapRadiusIp(). The index argument is
	 * used only when reporting an unknown column.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int subId, boolean isExact,
			int index) throws AgentException, AgentSnmpException {
		// The cast requires a VapSecurityEntry; any other RenratorTableEntry type throws
		// ClassCastException here, before the column is looked at.
		VapSecurityEntry vapEntry = (VapSecurityEntry) entry;
		switch (subId) {	 
			// Load  VAPSECURITYENABLE
	    		case VAPSECURITYENABLE:
	    			return new SnmpInt(vapEntry.getVapSecurityEnable());

	    		// Load  VAPAUTHTYPE
	    		case VAPAUTHTYPE:
	    			return new SnmpInt(vapEntry.getVapAuthType());

	    		// Load  VAPCIPHERTYPE
	    		case VAPCIPHERTYPE:
	    			return new SnmpInt(vapEntry.getVapCipherType());

	    		// Load  VAPKEY1
	    		case VAPKEY1:
	    			// Key, passphrase, secret, URL and domain columns are all wrapped as
	    			// SnmpString, matching type 4 in getObjectTypeHash.
	    			return new SnmpString(vapEntry.getVapKey1());

	    		// Load  VAPKEY2
	    		case VAPKEY2:
	    			return new SnmpString(vapEntry.getVapKey2());

	    		// Load  VAPKEY3
	    		case VAPKEY3:
	    			return new SnmpString(vapEntry.getVapKey3());

	    		// Load  VAPKEY4
	    		case VAPKEY4:
	    			return new SnmpString(vapEntry.getVapKey4());

	    		// Load  VAPKEYINDEX
	    		case VAPKEYINDEX:
	    			return new SnmpInt(vapEntry.getVapKeyIndex());
			// Load  VAPPASSPHRASE
	    		case VAPPASSPHRASE:
	    			return new SnmpString(vapEntry.getVapPassPhrase());
			// Load  VAPKEYINPUTTYPE
	    		case VAPKEYINPUTTYPE:
	    			return new SnmpInt(vapEntry.getVapKeyInputType());
			// Load  VAPGROUPKEYUPDATE
	    		case VAPGROUPKEYUPDATE:
	    			return new SnmpInt(vapEntry.getVapGroupKeyUpdate());
			// Load  VAPRADIUSIP
	    		case VAPRADIUSIP:
	    			// The RADIUS server address is returned as SnmpIpAddress rather than
	    			// SnmpString, matching type 64; the getter's value goes straight to its
	    			// constructor.
	    			return new SnmpIpAddress(vapEntry.getVapRadiusIp());
			// Load  VAPRADIUSPORT
	    		case VAPRADIUSPORT:
	    			return new SnmpInt(vapEntry.getVapRadiusPort());
			// Load  VAPRADIUSSECRETKEY
	    		case VAPRADIUSSECRETKEY:
	    			return new SnmpString(vapEntry.getVapRadiusSecretKey());
			// Load  VAPACLPOLICY
	    		case VAPACLPOLICY:
	    			return new SnmpInt(vapEntry.getVapAclPolicy());
			// Load  VAPRADIUSACCTPORT
	    		case VAPRADIUSACCTPORT:
	    			return new SnmpInt(vapEntry.getVapRadiusAcctPort());
		 	// Load  VAPSECURITYAPPLY
	    		case VAPSECURITYAPPLY:
	    			return new SnmpInt(vapEntry.getVapSecurityConfigApply());
			// Load  VAPLOGINPAGEURLFLAG
	    		case VAPLOGINPAGEURLFLAG:
	    			return new SnmpInt(vapEntry.getVapLoginPageUrlFlag());
			// Load  VAPLOGINPAGEURL
	    		case VAPLOGINPAGEURL:
	    			return new SnmpString(vapEntry.getVapLoginPageUrl());
			// Load  VAPHOMEPAGEURL
	    		case VAPHOMEPAGEURL:
	    			return new SnmpString(vapEntry.getVapHomePageUrl());
			// Load  VAPLOGINPAGEDOMAIN1
	    		case VAPLOGINPAGEDOMAIN1:
	    			return new SnmpString(vapEntry.getVapLoginPageDomain1());
			// Load  VAPLOGINPAGEDOMAIN2
	    		case VAPLOGINPAGEDOMAIN2:
	    			return new SnmpString(vapEntry.getVapLoginPageDomain2());
			// Load  VAPLOGINPAGEDOMAIN3
	    		case VAPLOGINPAGEDOMAIN3:
	    			return new SnmpString(vapEntry.getVapLoginPageDomain3());
			// Load  VAPLOGINPAGEDOMAIN4
	    		case VAPLOGINPAGEDOMAIN4:
	    			return new SnmpString(vapEntry.getVapLoginPageDomain4());
			// Load  VAPRADIUSTIMEOUT
	    		case VAPRADIUSTIMEOUT:
	    			return new SnmpInt(vapEntry.getVapRadiusTimeout());
			// Load  VAPRADIUSRETRYCOUNT
	    		case VAPRADIUSRETRYCOUNT:
	    			return new SnmpInt(vapEntry.getVapRadiusRetryCount());
			// Load  VAPBACKUPRADIUSFLAG
	    		case VAPBACKUPRADIUSFLAG:
	    			return new SnmpInt(vapEntry.getVapBackUpRadiusFlag());
			// Load  VAPBACKUPRADIUSIP
	    		case VAPBACKUPRADIUSIP:
	    			// The backup server address uses the same SnmpIpAddress wrapping as column 12.
	    			return new SnmpIpAddress(vapEntry.getVapBackUpRadiusIp());
			// Load  VAPBACKUPRADIUSPORT
	    		case VAPBACKUPRADIUSPORT:
	    			return new SnmpInt(vapEntry.getVapBackUpRadiusPort());
			// Load  VAPBACKUPRADIUSSECRETKEY
	    		case VAPBACKUPRADIUSSECRETKEY:
	    			return new SnmpString(vapEntry.getVapBackUpRadiusSecretKey());
			// Load  VAPBACKUPRADIUSACCTPORT
	    		case VAPBACKUPRADIUSACCTPORT:
	    			return new SnmpInt(vapEntry.getVapBackUpRadiusAcctPort());
			// Load  VAPSECURITYSTATUS
	    		case VAPSECURITYSTATUS:
	    			// Status is the only column above 31, so its value 40 must stay in step with
	    			// getSubidList and both hash tables for reads to reach this case.
	    			return new SnmpInt(vapEntry.getVapSecurityStatus());
				    		
	    		// Any sub-identifier without a case, such as 0, 32 to 39, or anything above 40,
	    		// reports noSuchInstance for the given index.
	    		default:
	    			AgentUtil.throwNoSuchInstance(index);
	    			// Reached only if throwNoSuchInstance returns without throwing; it also
	    			// satisfies the compiler, because the method must end in a return.
	    			return null;
		}
	}
	
	/**
	 * Writes one cell: the column selects the entry setter, and the value's SnmpVar class must
	 * match the class getVarbind returns for that column. Integer columns store intValue() of the
	 * SnmpInt; string and address columns cast the object from getVarObject() to String before
	 * storing it. Every listed column is accepted here, status included.
	 */
	public void setVarbind(RenratorTableEntry entry, int subId, SnmpVar value, int index)
			throws AgentException, AgentSnmpException {
		// Same cast rule as getVarbind: the entry must be a VapSecurityEntry.
		VapSecurityEntry vapEntry = (VapSecurityEntry) entry;
		switch (subId) {		 	
			// setting  VAPSECURITYENABLE 
			case VAPSECURITYENABLE:
				// The type check must run before the cast on the next line, which assumes anything
				// that is not an SnmpInt has already been rejected. For example, an SnmpString
				// sent for column 1 gets wrongType for this index, and the setter below is not
				// reached when that call throws.
				if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapSecurityEnable(((SnmpInt) value).intValue());
				break;
	        	// setting  VAPAUTHTYPE 
	    		case VAPAUTHTYPE:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapAuthType(((SnmpInt) value).intValue());
	  			break;
  
	        	// setting  VAPCIPHERTYPE 
	    		case VAPCIPHERTYPE:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapCipherType(((SnmpInt) value).intValue());
	  			break;
	
	        	// setting  VAPKEY1	
	    		case VAPKEY1:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
	    			// The key string from getVarObject() is passed to the entry as is; this method
	    			// checks neither its length nor its format.
	    			vapEntry.setVapKey1((String) value.getVarObject());
	  			break;
  
	        	// setting  VAPKEY2	
	    		case VAPKEY2:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
	    			vapEntry.setVapKey2((String) value.getVarObject());
	  			break;
	
	        	// setting  VAPKEY3	
	    		case VAPKEY3:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
	    			vapEntry.setVapKey3((String) value.getVarObject());
	  			break;
	
	        	// setting  VAPKEY4	
	    		case VAPKEY4:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
	    			vapEntry.setVapKey4((String) value.getVarObject());
	  			break;
	
	        	// setting  VAPKEYINDEX
	    		case VAPKEYINDEX:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapKeyIndex(((SnmpInt) value).intValue());
	  			break;

	        	// setting  VAPPASSPHRASE	
	    		case VAPPASSPHRASE:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
	    			vapEntry.setVapPassPhrase((String) value.getVarObject());
	  			break;

			// setting  VAPKEYINPUTTYPE
	    		case VAPKEYINPUTTYPE:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapKeyInputType(((SnmpInt) value).intValue());
	  			break;

			// setting  VAPGROUPKEYUPDATE
	    		case VAPGROUPKEYUPDATE:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapGroupKeyUpdate(((SnmpInt) value).intValue());
	  			break;

			// setting  VAPRADIUSIP
	    		case VAPRADIUSIP:
	    			// The RADIUS address column requires an SnmpIpAddress, the same class
	    			// getVarbind returns for column 12; the object it holds is then cast to String
	    			// for setVapRadiusIp.
	    			if (!(value instanceof SnmpIpAddress))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapRadiusIp((String) value.getVarObject());
	  			break;


			// setting  VAPRADIUSPORT
	    		case VAPRADIUSPORT:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapRadiusPort(((SnmpInt) value).intValue());
	  			break;


			// setting  VAPRADIUSSECRETKEY
	    		case VAPRADIUSSECRETKEY:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapRadiusSecretKey((String) value.getVarObject());
	  			break;


			// setting  VAPACLPOLICY
	    		case VAPACLPOLICY:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapAclPolicy(((SnmpInt) value).intValue());
	  			break;


			// setting  VAPRADIUSACCTPORT
	    		case VAPRADIUSACCTPORT:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapRadiusAcctPort(((SnmpInt) value).intValue());
	  			break;

	        	// setting  VAPSECURITYAPPLY
	       	 	case VAPSECURITYAPPLY:
	                	if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
	             	   	// Writes column 17 through setVapSecurityConfigApply, the accessor whose
	             	   	// name differs from the constant.
	             	   	vapEntry.setVapSecurityConfigApply(((SnmpInt) value).intValue());
	              		break;

			// setting  VAPLOGINPAGEURLFLAG
	    		case VAPLOGINPAGEURLFLAG:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapLoginPageUrlFlag(((SnmpInt) value).intValue());
	  			break;

			// setting  VAPLOGINPAGEURL
	    		case VAPLOGINPAGEURL:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapLoginPageUrl((String) value.getVarObject());
	  			break;

			// setting  VAPHOMEPAGEURL
	    		case VAPHOMEPAGEURL:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapHomePageUrl((String) value.getVarObject());
	  			break;

			// setting  VAPLOGINPAGEDOMAIN1
	    		case VAPLOGINPAGEDOMAIN1:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapLoginPageDomain1((String) value.getVarObject());
	  			break;

			// setting  VAPLOGINPAGEDOMAIN2
	    		case VAPLOGINPAGEDOMAIN2:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapLoginPageDomain2((String) value.getVarObject());
	  			break;

			// setting  VAPLOGINPAGEDOMAIN3
	    		case VAPLOGINPAGEDOMAIN3:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapLoginPageDomain3((String) value.getVarObject());
	  			break;


			// setting  VAPLOGINPAGEDOMAIN4
	    		case VAPLOGINPAGEDOMAIN4:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapLoginPageDomain4((String) value.getVarObject());
	  			break;

			// setting  VAPRADIUSTIMEOUT
	    		case VAPRADIUSTIMEOUT:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapRadiusTimeout(((SnmpInt) value).intValue());
	  			break;

			// setting  VAPRADIUSRETRYCOUNT
	    		case VAPRADIUSRETRYCOUNT:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapRadiusRetryCount(((SnmpInt) value).intValue());
	  			break;

			// setting  VAPBACKUPRADIUSFLAG
	    		case VAPBACKUPRADIUSFLAG:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapBackUpRadiusFlag(((SnmpInt) value).intValue());
	  			break;


			// setting  VAPBACKUPRADIUSIP
	    		case VAPBACKUPRADIUSIP:
	    			// The backup RADIUS address follows the same rule as column 12: only an
	    			// SnmpIpAddress gets past this check.
	    			if (!(value instanceof SnmpIpAddress))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapBackUpRadiusIp((String) value.getVarObject());
	  			break;

			// setting  VAPBACKUPRADIUSPORT
	    		case VAPBACKUPRADIUSPORT:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapBackUpRadiusPort(((SnmpInt) value).intValue());
	  			break;

			// setting  VAPBACKUPRADIUSSECRETKEY
	    		case VAPBACKUPRADIUSSECRETKEY:
	    			if (!(value instanceof SnmpString))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapBackUpRadiusSecretKey((String) value.getVarObject());
	  			break;
	
			// setting  VAPBACKUPRADIUSACCTPORT
	    		case VAPBACKUPRADIUSACCTPORT:
	    			if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
				vapEntry.setVapBackUpRadiusAcctPort(((SnmpInt) value).intValue());
	  			break;
	        	// setting  VAPSECURITYSTATUS
	       	 	case VAPSECURITYSTATUS:
	                	// Status, column 40, is written like any other integer column; this switch
	                	// has no branch that refuses a write to a known column.
	                	if (!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(index);
	             	   	vapEntry.setVapSecurityStatus(((SnmpInt) value).intValue());
	              		break;

			// An unknown sub-identifier, for example 35, raises noSuchInstance for the index; the
			// break runs only if that call returns.
			default:
				AgentUtil.throwNoSuchInstance(index);
				break;
		}
	}		
}
