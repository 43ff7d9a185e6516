/*
 * Serves SNMP get, get-next and set requests on a table of VAP group settings, moving values
 * between a row object and SNMP variables one column at a time. getVarbind and setVarbind receive
 * a row and a column number, cast the row to VapGroupConfigEntry, and switch on the column to call
 * the matching getter or setter. Column numbers appear in four places: the int constants, the
 * sub-id list, the name-to-id map and the name-to-type map. Those four must change together when a
 * column is added or renumbered. Text columns travel as SnmpString and every other column as
 * SnmpInt, and the type map records the same split.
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

public class VapGroupConfigTableRequestHandler extends RenratorTableRequestHandler
{
    /**
     * Column sub-identifiers within a row. Columns 1 to 22 are contiguous, and the status column
     * jumps to 30. Sub-ids 23 through 29 therefore have no column and reach the no-such-instance
     * branch in both getVarbind and setVarbind.
     */
    public static final int VAPGROUPNAME =1;
    public static final int VAPENABLE =2;
    public static final int VAPGROUPSSID =3;
    public static final int VAPSSIDSUPPRESS =4;
    public static final int VAPDTIMPERIOD =5;
    public static final int VAPFRAGMENTATIONTHRESHOLD =6;
    public static final int VAPRTSTHRESHOLD =7;
    public static final int VAPVLANENABLE =8;
    public static final int VAPVLANID =9;
    public static final int VAPWDSENABLE =10;
    public static final int VAPRATELIMITENABLE =11;
    public static final int VAPRATELIMIT =12;
    public static final int VAPUSERRATELIMITENABLE =13;
    public static final int VAPUSERRATELIMIT =14;
    public static final int VAPICBENABLE =15;
    public static final int VAPIAPPENABLE =16;
    public static final int VAPIAPPPORT =17;
    public static final int VAPCONFIGAPPLY =18;
    public static final int VAPCONFIGERRORSTRING =19;
    public static final int VAPCONFIGVERIFY =20;
    public static final int VAPCONFIGCOMPARISON =21;
    public static final int VAPCPESTATE =22;
    public static final int VAPGROUPSTATUS =30;
    private static int vapGroupConfigTableOidRep[]=getTableOidRep(new int []{2,2,1,1});
    RenratorSnmpAgent agentName=null;
    /**
     * Both maps are built on first use by their getters and then reused; they share the same
     * string keys.
     */
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int [] getVapGroupConfigTableOidRep() { 	 	 return vapGroupConfigTableOidRep; 
    }

    /**
     * Instance form of the table OID; it delegates to the static getter, so both return the same
     * array.
     */
    public int [] getOidRep(){ 	 	 return getVapGroupConfigTableOidRep(); }
     
    /**
     * Every column this handler answers for, in ascending order with the gap from 22 to 30. A case
     * added to the switch statements below but not listed here would have no entry in this list.
     */
    protected int[] getSubidList() 	{ 	int subIdList[] = {
    1,
    2,
    3,
    4,
    5,
    6,
    7,
    8,
    9,
    10,
    11,
    12,
    13,
    14,
    15,
    16,
    17,
    18,
    19,
    20,
    21,
    22,
    30,
    }; 	return subIdList; 	}

 /**
  * super() runs before the listener is installed, and the agent is stored last. The agent
  * reference is kept as given without a null check.
  */
 public VapGroupConfigTableRequestHandler(RenratorSnmpAgent agentName) 	{ 	super(); setRenratorTableListener(new VapGroupConfigTableModelListener()); 
    this.agentName = agentName;
 	
 	}

     /**
      * On the first call, fills a Hashtable that maps each column constant's name, as a string, to
      * its sub-id. Later calls return that same table unchanged. For example "VAPGROUPSTATUS" maps
      * to 30.
      */
     public Hashtable getObjectHash() {
        if (objectHash == null){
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
            objectHash.put("VAPCONFIGAPPLY", new Integer(VAPCONFIGAPPLY));
            objectHash.put("VAPCONFIGERRORSTRING", new Integer(VAPCONFIGERRORSTRING));
            objectHash.put("VAPCONFIGVERIFY", new Integer(VAPCONFIGVERIFY));
            objectHash.put("VAPCONFIGCOMPARISON", new Integer(VAPCONFIGCOMPARISON));
            objectHash.put("VAPCPESTATE", new Integer(VAPCPESTATE));
            objectHash.put("VAPGROUPSTATUS", new Integer(VAPGROUPSTATUS));
        }

        return objectHash;
     }

      /**
       * Uses the same keys as getObjectHash, but each value is a type code rather than a sub-id.
       * Code 4 marks the four columns that getVarbind returns as SnmpString: group name, SSID,
       * error string and comparison. Code 2 marks every column returned as SnmpInt. For example
       * "VAPGROUPSSID" maps to 4 here and to 3 in getObjectHash.
       */
      public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null){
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
            objectTypeHash.put("VAPCONFIGAPPLY", new Integer(2));
            objectTypeHash.put("VAPCONFIGERRORSTRING", new Integer(4));
            objectTypeHash.put("VAPCONFIGVERIFY", new Integer(2));
            objectTypeHash.put("VAPCONFIGCOMPARISON", new Integer(4));
            objectTypeHash.put("VAPCPESTATE", new Integer(2));
            objectTypeHash.put("VAPGROUPSTATUS", new Integer(2));
        }

        return objectTypeHash;
     }

 	 /**
 	  * Reads one column of a row. subIndex picks the column, and isGetNext tells whether the
 	  * request is a get-next. reqid is handed to every AgentUtil error call so the error is tied
 	  * to the right request. Each branch builds a new SNMP variable from the entry's current
 	  * getter value, so nothing is cached between requests.
 	  */
 	 public SnmpVar getVarbind(RenratorTableEntry gentry,int subIndex, boolean isGetNext, int reqid) throws AgentException, AgentSnmpException { 	
        VapGroupConfigEntry entry=(VapGroupConfigEntry)gentry; 
        switch (subIndex)
        
        { 	
            // The group name is returned for a plain get but answered with no-access when the
            // request is a get-next.
            case VapGroupConfigTableRequestHandler.VAPGROUPNAME: if(isGetNext) { 	 AgentUtil.throwNoAccess(reqid); } 	return new SnmpString(entry.getVapGroupName());
            case VapGroupConfigTableRequestHandler.VAPENABLE : return new SnmpInt(entry.getVapEnable());
            case VapGroupConfigTableRequestHandler.VAPGROUPSSID : return new SnmpString(entry.getVapGroupSsid());
            case VapGroupConfigTableRequestHandler.VAPSSIDSUPPRESS : return new SnmpInt(entry.getVapSsidSuppress());
            case VapGroupConfigTableRequestHandler.VAPDTIMPERIOD : return new SnmpInt(entry.getVapDtimPeriod());
            case VapGroupConfigTableRequestHandler.VAPFRAGMENTATIONTHRESHOLD : return new SnmpInt(entry.getVapFragmentationThreshold());
            case VapGroupConfigTableRequestHandler.VAPRTSTHRESHOLD : return new SnmpInt(entry.getVapRtsThreshold());
            case VapGroupConfigTableRequestHandler.VAPVLANENABLE : return new SnmpInt(entry.getVapVlanEnable());
            case VapGroupConfigTableRequestHandler.VAPVLANID : return new SnmpInt(entry.getVapVlanId());
            case VapGroupConfigTableRequestHandler.VAPWDSENABLE : return new SnmpInt(entry.getVapWdsEnable());
            case VapGroupConfigTableRequestHandler.VAPRATELIMITENABLE : return new SnmpInt(entry.getVapRateLimitEnable());
            case VapGroupConfigTableRequestHandler.VAPRATELIMIT : return new SnmpInt(entry.getVapRateLimit());
            case VapGroupConfigTableRequestHandler.VAPUSERRATELIMITENABLE : return new SnmpInt(entry.getVapUserRateLimitEnable());
            case VapGroupConfigTableRequestHandler.VAPUSERRATELIMIT : return new SnmpInt(entry.getVapUserRateLimit());
            case VapGroupConfigTableRequestHandler.VAPICBENABLE : return new SnmpInt(entry.getVapIcbEnable());
            case VapGroupConfigTableRequestHandler.VAPIAPPENABLE : return new SnmpInt(entry.getVapIappEnable());
            case VapGroupConfigTableRequestHandler.VAPIAPPPORT : return new SnmpInt(entry.getVapIappPort());
            case VapGroupConfigTableRequestHandler.VAPCONFIGAPPLY : return new SnmpInt(entry.getVapConfigApply());
            case VapGroupConfigTableRequestHandler.VAPCONFIGERRORSTRING: return new SnmpString(entry.getVapConfigErrorString());
            case VapGroupConfigTableRequestHandler.VAPCONFIGVERIFY : return new SnmpInt(entry.getVapConfigVerify());
            case VapGroupConfigTableRequestHandler.VAPCONFIGCOMPARISON: return new SnmpString(entry.getVapConfigComparison());
            case VapGroupConfigTableRequestHandler.VAPCPESTATE : return new SnmpInt(entry.getVapCpeState());
            case VapGroupConfigTableRequestHandler.VAPGROUPSTATUS : return new SnmpInt(entry.getVapGroupStatus());
            // Any sub-id not listed above, including 23 to 29, is reported as no such instance.
            // The null return after the switch is reached only if that call returns normally.
            default  : { AgentUtil.throwNoSuchInstance(reqid);} 
        } return null; 
    } 
    
    /**
     * Writes one column of a row from an incoming SnmpVar. Each writable case checks the
     * variable's class before casting it, so a mismatched type is answered with wrongType for
     * reqid instead of a cast failure. The value then goes unchanged to the entry's setter; no
     * range or consistency checks happen here, so limits on a value belong to the entry.
     */
    public void setVarbind(RenratorTableEntry gentry,int subIndex, SnmpVar varval, int reqid) throws AgentException, AgentSnmpException { 
        VapGroupConfigEntry entry=(VapGroupConfigEntry)gentry;
        switch (subIndex) { 
            // Group name, error string and comparison are read-only, and a write to any of them is
            // answered with not-writable.
            case VapGroupConfigTableRequestHandler.VAPGROUPNAME: { AgentUtil.throwNotWritable(reqid); }
            case VapGroupConfigTableRequestHandler.VAPENABLE : { 	 if(!(varval instanceof SnmpInt)) { 	 
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapEnable(((SnmpInt) varval).intValue());
            	break;
            }
            case VapGroupConfigTableRequestHandler.VAPGROUPSSID : { 	 if(!(varval instanceof SnmpString)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                // The SSID is the only text column that can be written. It is read through
                // getVarObject and cast to String, whereas every other writable column goes
                // through SnmpInt.intValue.
                entry.setVapGroupSsid(((String)varval.getVarObject()));
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPSSIDSUPPRESS : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapSsidSuppress(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPDTIMPERIOD : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapDtimPeriod(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPFRAGMENTATIONTHRESHOLD : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapFragmentationThreshold(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPRTSTHRESHOLD : { 	 if(!(varval instanceof SnmpInt)) { 	
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapRtsThreshold(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPVLANENABLE : { 	 if(!(varval instanceof SnmpInt)) {
               AgentUtil.throwWrongType(reqid); 	 } 	
               entry.setVapVlanEnable(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPVLANID : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapVlanId(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPWDSENABLE : { 	 if(!(varval instanceof SnmpInt)) { 	 
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapWdsEnable(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPRATELIMITENABLE : { 	 if(!(varval instanceof SnmpInt)) { 	
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapRateLimitEnable(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPRATELIMIT : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapRateLimit(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPUSERRATELIMITENABLE : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapUserRateLimitEnable(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPUSERRATELIMIT : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapUserRateLimit(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPICBENABLE : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
            	entry.setVapIcbEnable(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPIAPPENABLE : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapIappEnable(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPIAPPPORT : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapIappPort(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPCONFIGAPPLY : { 	 if(!(varval instanceof SnmpInt)) { 	
                AgentUtil.throwWrongType(reqid); 	 } 	
                // Apply, verify and CPE state are stored like any other integer. Whatever a
                // written value triggers is left to the entry's setter.
                entry.setVapConfigApply(((SnmpInt) varval).intValue());
            	break; 	 
            }
            case VapGroupConfigTableRequestHandler.VAPCONFIGERRORSTRING: { AgentUtil.throwNotWritable(reqid); }
            case VapGroupConfigTableRequestHandler.VAPCONFIGVERIFY : { 	 if(!(varval instanceof SnmpInt)) { 	
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapConfigVerify(((SnmpInt) varval).intValue());
            	break; 	
            }
            case VapGroupConfigTableRequestHandler.VAPCONFIGCOMPARISON: { AgentUtil.throwNotWritable(reqid); }
            case VapGroupConfigTableRequestHandler.VAPCPESTATE : { 	 if(!(varval instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqid); 	 } 	
                entry.setVapCpeState(((SnmpInt) varval).intValue());
            	break; 	
            }
            case VapGroupConfigTableRequestHandler.VAPGROUPSTATUS : { 	 if(!(varval instanceof SnmpInt)) {
               AgentUtil.throwWrongType(reqid); 	 } 	
               // The status column at sub-id 30 is written as a plain integer, and no transition
               // between status values is checked here.
               entry.setVapGroupStatus(((SnmpInt) varval).intValue());
            	break; 	}
           
            // Unknown sub-ids, including 23 through 29, get no-such-instance, as they do in
            // getVarbind.
            default: { AgentUtil.throwNoSuchInstance(reqid); } } 
        } }
