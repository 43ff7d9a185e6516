package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpCounter;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * This class handles SNMP requests for the static route node statistics table
 */



public class StaticRouteNodeStatisticsTableRequestHandler extends RenratorTableRequestHandler 
{

    

    
    /* Constant integer for StaticRouteNodeRcvPackets in table (Counter) */
    public static final int STATICROUTENODERCVPACKETS = 1 ;
    
    /* Constant integer for StaticRouteNodeFwdPackets in table (Counter) */
    public static final int STATICROUTENODEFWDPACKETS = 2 ;
    
    /* Constant integer for StaticRouteNodeStatisticsEntryStatus in table (SnmpInt) */
    public static final int STATICROUTENODESTATISTICSENTRYSTATUS = 10 ;
    

    
    /* OID rep for the staticRouteNodeStatistics table */
    private static int [] staticRouteNodeStatisticsTableOidRep = getTableOidRep (new int[] {1, 7, 5, 1});
    
    /**
     * The array is built once, when the class loads, from the table suffix 1.7.5.1. Callers
     * receive that array itself.
     */
    public static int[] getStaticRouteNodeStatisticsTableOidRep (){
        return staticRouteNodeStatisticsTableOidRep;
    }
    

    public int[] getOidRep (){
        return getStaticRouteNodeStatisticsTableOidRep ();
    }

    RenratorSnmpAgent agentName = null;
    
    /**
     * Only three columns exist: two counters at 1 and 2, and the status at 10. Ids 3 to 9 are not
     * used. Keep this list in step with both hashes and the switch cases.
     */
    protected int [] getSubidList (){
        return new int [] {1, 2, 10};
    }

    /**
     * The constructor of the class StaticRouteNodeStatisticsTableRequestHandler
     * @param agentName
     */    
    public StaticRouteNodeStatisticsTableRequestHandler (RenratorSnmpAgent agentName)
    {
        super();
        setRenratorTableListener (new StaticRouteNodeStatisticsTableModelListener ());
        this.agentName = agentName;
    }
    
    private Hashtable objectHash;
    
    public Hashtable getObjectHash (){
        if (objectHash == null){
            objectHash = new Hashtable ();
            objectHash.put ("STATICROUTENODERCVPACKETS", new Integer (1));
            objectHash.put ("STATICROUTENODEFWDPACKETS", new Integer (2));
            objectHash.put ("STATICROUTENODESTATISTICSENTRYSTATUS", new Integer (10));
        }
        return objectHash;
    }
    
    private Hashtable objectTypeHash;
    
    public Hashtable getObjectTypeHash (){
        if (objectTypeHash == null){
            objectTypeHash = new Hashtable ();
            // 65 pairs with the two columns that getVarbind returns as SnmpCounter. The status
            // column uses 2, matching SnmpInt.
            objectTypeHash.put ("STATICROUTENODERCVPACKETS", new Integer (65));
            objectTypeHash.put ("STATICROUTENODEFWDPACKETS", new Integer (65));
            objectTypeHash.put ("STATICROUTENODESTATISTICSENTRYSTATUS", new Integer (2));
        }
        return objectTypeHash;
    }
    
    /**
     * To get the corresponding table entry value requested for given column
     * @param aTableEntry the corresponding table entry
     * @param columnId the required column index
     * @param isNextRequest true if the request is getnext, false if the request is get
     * @param requestIndex the requestIndex
     * @return SnmpVar the corresponding SnmpVarBind 
     * @throws AgentException
     * @throws AgentSnmpException for any errors
     */
    public SnmpVar getVarbind (RenratorTableEntry aTableEntry, int columnId, boolean isNextRequest, int requestIndex) throws AgentException, AgentSnmpException {
        SnmpVar retvar = null;
        // The entry must be a StaticRouteNodeStatisticsEntry, or this cast throws
        // ClassCastException. No column here is refused on getnext, so isNextRequest is never
        // consulted.
        StaticRouteNodeStatisticsEntry requestedRow = (StaticRouteNodeStatisticsEntry) aTableEntry;
        
        switch(columnId) {
                    
            
            case  STATICROUTENODERCVPACKETS   : 
                
                retvar = new SnmpCounter(requestedRow.getStaticRouteNodeRcvPackets());
                break;
            case  STATICROUTENODEFWDPACKETS   : 
                
                retvar = new SnmpCounter(requestedRow.getStaticRouteNodeFwdPackets());
                break;
            case  STATICROUTENODESTATISTICSENTRYSTATUS   : 
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeStatisticsEntryStatus());
                break;
            // Any column id other than 1, 2 or 10 gets a no-such-instance error.
            default:
                AgentUtil.throwNoSuchInstance (requestIndex) ;
        }			
        return retvar ;
    }    
    
    /**
     * To set the corresponding table entry value for the specific column
     * @param aTableEntry the corresponding table entry
     * @param columnId the required column index
     * @param valToSet the SnmpVar to be set
     * @param requestIndex the requestIndex
     * @throws AgentException
     * @throws AgentSnmpException for any errors
     */
    public void setVarbind (RenratorTableEntry aTableEntry, int columnId, SnmpVar valToSet, int requestIndex) throws AgentException, AgentSnmpException {
        // Check value that was sent.
        StaticRouteNodeStatisticsEntry requestedRow = (StaticRouteNodeStatisticsEntry) aTableEntry;
        
        // Both counters are read-only. Only the status column is writable, and only with an
        // SnmpInt. Cases 1 and 2 have no break, so they depend on throwNotWritable throwing.
        switch(columnId) {
            case STATICROUTENODERCVPACKETS : 
                AgentUtil.throwNotWritable (requestIndex) ;
                
                
            case STATICROUTENODEFWDPACKETS : 
                AgentUtil.throwNotWritable (requestIndex) ;
                
                
            case STATICROUTENODESTATISTICSENTRYSTATUS : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
        requestedRow.setStaticRouteNodeStatisticsEntryStatus(((SnmpInt)valToSet).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance (requestIndex) ;
        }
    }
    
    
}
