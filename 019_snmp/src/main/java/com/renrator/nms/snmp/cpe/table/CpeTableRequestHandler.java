/*
 * Serves SNMP get and set requests for the CPE table by mapping each column number to one property
 * of a CpeEntry row. getOidRep and getSubidList describe the table's OID and its columns, and the
 * constructor attaches a CpeTableModelListener. getVarbind and setVarbind each take a row entry
 * and a column number and read or write one property. Reads wrap the property in the matching SNMP
 * value class, and writes check the incoming value class before calling the entry's setter. Two
 * lazily built hashtables map the column names to column numbers and to SNMP type tags.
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

public class CpeTableRequestHandler extends RenratorTableRequestHandler {
	
	/**
	 * Column numbers; the switch cases in getVarbind and setVarbind and both hashtables key on
	 * these values, so adding a column means touching each of those places.
	 */
	public static final int CPENODEINDEX = 1;
	public static final int CPESERIALNO = 2;
	public static final int CPENAME = 3;
	public static final int CPETYPE = 4;
	public static final int CPESYNCSTATUS = 5;
	public static final int CPEMODELNO = 6;
	public static final int CPESOFTWAREVER = 7;
	public static final int CPEMACADDR = 8;
	public static final int CPERADIOMACADDR = 9;
	public static final int CPENODEOPERATIONS = 10;
	public static final int CPENODEERRORSTRING = 11;
	public static final int CPESELECTFORUPGRADE = 12;
	public static final int CPESOFTWAREUPGRADECOMPLETION = 13;
	public static final int CPEUPTIME = 14;
	public static final int CPEQUERYADDRESS1 = 15;
	public static final int CPEQUERYADDRESS2 = 16;
	public static final int CPEQUERYADDRESS3 = 17;
	public static final int CPEIPADDRESS = 18;
	public static final int CPEACLPOLICY = 19;
	public static final int CPESTATSDURATIONCONFIG = 20;
	public static final int CPESTATSTIMEINTERVALCONFIG = 21;
	/**
	 * The status column is numbered 30, which leaves 22 to 29 unassigned, so the columns are not
	 * contiguous and getSubidList has to list them one by one.
	 */
	public static final int CPENODESTATUS = 30;
	
	/**
	 * Static array that both OID getters return without copying, so a caller that changes it
	 * changes the OID for every instance of this handler.
	 */
	static private final int[] cpeTableOidRep = new int[]{1,3,6,1,4,1,22835,5,1,1,1};
	
	RenratorSnmpAgent agentName = null;

  public static int[] getCpeTableOidRep(){
     return cpeTableOidRep;
  }

  public int[] getOidRep(){
     return getCpeTableOidRep();
  }

    /**
     * Builds a fresh array on each call, in constant order, ending with 30 right after 21, for 22
     * columns in all.
     */
    protected int[] getSubidList(){
	   return new int[] {
	   	CPENODEINDEX,
		CPESERIALNO,
		CPENAME,
		CPETYPE,
		CPESYNCSTATUS,
		CPEMODELNO,
		CPESOFTWAREVER,
		CPEMACADDR,
		CPERADIOMACADDR,
		CPENODEOPERATIONS,
		CPENODEERRORSTRING,
		CPESELECTFORUPGRADE,
		CPESOFTWAREUPGRADECOMPLETION,
		CPEUPTIME,
		CPEQUERYADDRESS1,
		CPEQUERYADDRESS2,
		CPEQUERYADDRESS3,
		CPEIPADDRESS,
		CPEACLPOLICY,
		CPESTATSDURATIONCONFIG,
		CPESTATSTIMEINTERVALCONFIG,
		CPENODESTATUS
		};

    }
	
	public CpeTableRequestHandler(RenratorSnmpAgent agentName){
		// Each handler gets its own listener; the VAP/LAN handler installs the
		// CpeVapLanConfigTableModelListener subclass instead.
		this.setRenratorTableListener(new CpeTableModelListener());		
		this.agentName = agentName;
	}
		
	

	/**
	 * Null until getObjectHash first runs; that call fills it with the 22 column names mapped to
	 * their boxed column numbers, and later calls return the same instance.
	 */
	private  Hashtable objectHash = null;
	public Hashtable getObjectHash(){
		if(objectHash == null){	
			objectHash = new Hashtable();
		
			objectHash.put("CPENODEINDEX", new Integer(CPENODEINDEX));
			objectHash.put("CPESERIALNO", new Integer(CPESERIALNO));
			objectHash.put("CPENAME", new Integer(CPENAME));
			objectHash.put("CPETYPE", new Integer(CPETYPE));
			objectHash.put("CPESYNCSTATUS", new Integer(CPESYNCSTATUS));
			objectHash.put("CPEMODELNO", new Integer(CPEMODELNO));
			objectHash.put("CPESOFTWAREVER", new Integer(CPESOFTWAREVER));
			objectHash.put("CPEMACADDR", new Integer(CPEMACADDR));
			objectHash.put("CPERADIOMACADDR", new Integer(CPERADIOMACADDR));
			objectHash.put("CPENODEOPERATIONS", new Integer(CPENODEOPERATIONS));
			objectHash.put("CPENODEERRORSTRING", new Integer(CPENODEERRORSTRING));
			objectHash.put("CPESELECTFORUPGRADE", new Integer(CPESELECTFORUPGRADE));
			objectHash.put("CPESOFTWAREUPGRADECOMPLETION", new Integer(CPESOFTWAREUPGRADECOMPLETION));
			objectHash.put("CPEUPTIME", new Integer(CPEUPTIME));
			objectHash.put("CPEQUERYADDRESS1", new Integer(CPEQUERYADDRESS1));
			objectHash.put("CPEQUERYADDRESS2", new Integer(CPEQUERYADDRESS2));
			objectHash.put("CPEQUERYADDRESS3", new Integer(CPEQUERYADDRESS3));
			objectHash.put("CPEIPADDRESS", new Integer(CPEIPADDRESS));
			objectHash.put("CPEACLPOLICY", new Integer(CPEACLPOLICY));
			objectHash.put("CPESTATSDURATIONCONFIG", new Integer(CPESTATSDURATIONCONFIG));
			objectHash.put("CPESTATSTIMEINTERVALCONFIG", new Integer(CPESTATSTIMEINTERVALCONFIG));
			objectHash.put("CPENODESTATUS", new Integer(CPENODESTATUS));
			
		}
		return objectHash;
	}

	/**
	 * Same lazy pattern as objectHash and the same keys, but each value is the column's SNMP type
	 * tag; the tags agree with the value classes getVarbind builds, e.g. CPEUPTIME maps to 67 and
	 * is returned as SnmpTimeticks.
	 */
	private  Hashtable objectTypeHash = null;
	// SNMP type tags: 2 INTEGER, 4 OCTET STRING, 64 IpAddress, 67 TimeTicks
	public Hashtable getObjectTypeHash(){
		if(objectTypeHash == null){	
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
   * Casts the row to CpeEntry, so an entry of any other class fails with ClassCastException before
   * the switch; each case calls one getter and wraps the result, ints in SnmpInt and strings in
   * SnmpString.
   */
  public SnmpVar getVarbind(RenratorTableEntry varEntry, int columnInstance, boolean restricted, int reqType)
                                throws AgentException,AgentSnmpException
  {
    CpeEntry cpEntry = (CpeEntry)varEntry;
    switch(columnInstance)
    {
	      case CPENODEINDEX:
                                  // Only the index column looks at restricted; when it is true,
                                  // the read is refused with a no-access error for this request
                                  // type, and every other column ignores the flag.
                                  if (restricted)
                                   AgentUtil.throwNoAccess(reqType);
	                              return new SnmpInt(cpEntry.getCpeNodeIndex());
	
	      case CPESERIALNO:
	                              return new SnmpString(cpEntry.getCpeSerialNo());
	
	      case CPENAME:
	                              return new SnmpString(cpEntry.getCpeName());
	
	      case CPETYPE:
	                              return new SnmpInt(cpEntry.getCpeType());
	
	      case CPESYNCSTATUS:
	                              return new SnmpInt(cpEntry.getCpeSyncStatus());
	
	      case CPEMODELNO:
	                              return new SnmpString(cpEntry.getCpeModelNo());
	
	      case CPESOFTWAREVER:
	                              return new SnmpString(cpEntry.getCpeSoftwareVer());
	
	      case CPEMACADDR:
	                              return new SnmpString(cpEntry.getCpeMacAddr());
	
	      case CPERADIOMACADDR:
	                              return new SnmpString(cpEntry.getCpeRadioMacAddr());
	
	      case CPENODEOPERATIONS:
	                              return new SnmpInt(cpEntry.getCpeNodeOperations());
	
	      case CPENODEERRORSTRING:
	                              return new SnmpString(cpEntry.getCpeNodeErrorString());
	
	      case CPESELECTFORUPGRADE:
	                              return new SnmpInt(cpEntry.getCpeSelectForUpgrade());
	
	      case CPESOFTWAREUPGRADECOMPLETION:
	                              return new SnmpInt(cpEntry.getCpeSoftwareUpgradeCompletion());
	
	      case CPEUPTIME:
	                              return new SnmpTimeticks(cpEntry.getCpeUpTime());
	
	      case CPEQUERYADDRESS1:
	                              return new SnmpString(cpEntry.getCpeQueryAddress1());
	
	      case CPEQUERYADDRESS2:
	                              return new SnmpString(cpEntry.getCpeQueryAddress2());
	
	      case CPEQUERYADDRESS3:
	                              return new SnmpString(cpEntry.getCpeQueryAddress3());
	
	      case CPEIPADDRESS:
	                              // The IP address column is the only one built as SnmpIpAddress,
	                              // which matches its tag 64 in getObjectTypeHash.
	                              return new SnmpIpAddress(cpEntry.getCpeIpAddress());
	
	      case CPEACLPOLICY:
	                              return new SnmpInt(cpEntry.getCpeAclPolicy());
	
	      case CPESTATSDURATIONCONFIG:
	                              return new SnmpInt(cpEntry.getCpeStatsDurationConfig());
	
	      case CPESTATSTIMEINTERVALCONFIG:
	                              return new SnmpInt(cpEntry.getCpeStatsTimeIntervalConfig());
	
	      case CPENODESTATUS:
	                              return new SnmpInt(cpEntry.getCpeNodeStatus());
	
    }

    // Reached for any column number without a case, such as 22; the null return is reached only if
    // throwNoSuchInstance returns instead of throwing.
    AgentUtil.throwNoSuchInstance(reqType);
    return null;
  }


  /**
   * Dispatches on the column: read-only columns get a not-writable error, writable columns must
   * carry the value class named in their case before the entry's setter is called, and unknown
   * columns get no-such-instance.
   */
  public void setVarbind(RenratorTableEntry varEntry, int columnInstance, SnmpVar val, int reqType)
                                                           throws AgentException,AgentSnmpException
  {
    CpeEntry cpEntry = (CpeEntry)varEntry;
    switch(columnInstance)
    {
            
      // Read-only cases have no break, so they depend on throwNotWritable throwing to keep the
      // switch from running on into the next case.
      case CPENODEINDEX:
                                  AgentUtil.throwNotWritable(reqType);

      case CPESERIALNO:
                                  AgentUtil.throwNotWritable(reqType);

      case CPENAME:
                                  // The class check comes before the cast, so a value of the wrong
                                  // class ends in a wrong-type error instead of reaching the
                                  // String cast.
                                  if (!(val instanceof SnmpString))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeName((String)val.getVarObject());
                                  break;

      case CPETYPE:
                                  if (!(val instanceof SnmpInt))
                                        AgentUtil.throwWrongType(reqType);
                                  // The int is passed on with no range check here, so any 32-bit
                                  // value reaches setCpeType.
                                  cpEntry.setCpeType(((SnmpInt) val).intValue());
                                  break;

      case CPESYNCSTATUS:
                                  AgentUtil.throwNotWritable(reqType);

      case CPEMODELNO:
                                  if (!(val instanceof SnmpString))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeModelNo((String)val.getVarObject());
                                  break;

      case CPESOFTWAREVER:
                                  AgentUtil.throwNotWritable(reqType);

      case CPEMACADDR:
                                  AgentUtil.throwNotWritable(reqType);

      case CPERADIOMACADDR:
                                  AgentUtil.throwNotWritable(reqType);

      case CPENODEOPERATIONS:
                                  if (!(val instanceof SnmpInt))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeNodeOperations(((SnmpInt) val).intValue());
                                  break;

      case CPENODEERRORSTRING:
                                  AgentUtil.throwNotWritable(reqType);

      case CPESELECTFORUPGRADE:
                                  if (!(val instanceof SnmpInt))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeSelectForUpgrade(((SnmpInt) val).intValue());
                                  break;

      case CPESOFTWAREUPGRADECOMPLETION:
			 	  AgentUtil.throwNotWritable(reqType);

      case CPEUPTIME:
                                  AgentUtil.throwNotWritable(reqType);

      case CPEQUERYADDRESS1:
                                  if (!(val instanceof SnmpString))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeQueryAddress1((String)val.getVarObject());
                                  break;

      case CPEQUERYADDRESS2:
                                  if (!(val instanceof SnmpString))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeQueryAddress2((String)val.getVarObject());
                                  break;

      case CPEQUERYADDRESS3:
                                  if (!(val instanceof SnmpString))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeQueryAddress3((String)val.getVarObject());
                                  break;

      case CPEIPADDRESS:
                                  AgentUtil.throwNotWritable(reqType);

      case CPEACLPOLICY:
                                  if (!(val instanceof SnmpInt))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeAclPolicy(((SnmpInt) val).intValue());
                                  break;

      case CPESTATSDURATIONCONFIG:
                                  if (!(val instanceof SnmpInt))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeStatsDurationConfig(((SnmpInt) val).intValue());
                                  break;

      case CPESTATSTIMEINTERVALCONFIG:
                                  if (!(val instanceof SnmpInt))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeStatsTimeIntervalConfig(((SnmpInt) val).intValue());
                                  break;

      // Status is writable and goes to setCpeNodeStatus, the same setter the VAP/LAN entry uses
      // for its own status column.
      case CPENODESTATUS:
                                  if (!(val instanceof SnmpInt))
                                        AgentUtil.throwWrongType(reqType);
                                  cpEntry.setCpeNodeStatus(((SnmpInt) val).intValue());
                                  break;
      // Any column number not listed above, e.g. 25, is reported as no such instance.
      default:
          AgentUtil.throwNoSuchInstance(reqType);
    }
  }
	
}
