package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * This class handles SNMP requests for the static route node table
 */



public class StaticRouteNodeTableRequestHandler extends RenratorTableRequestHandler 
{

    

    
    /* Constant integer for StaticRouteNodeEntryIndex in table (SnmpInt) */
    public static final int STATICROUTENODEENTRYINDEX = 1 ;
    
    /* Constant integer for StaticRouteNodeIndex in table (SnmpInt) */
    public static final int STATICROUTENODEINDEX = 2 ;
    
    /* Constant integer for StaticRouteNodeInputPortIndex in table (SnmpInt) */
    public static final int STATICROUTENODEINPUTPORTINDEX = 3 ;
    
    /* Constant integer for StaticRouteNodeOutputPortIndex in table (SnmpInt) */
    public static final int STATICROUTENODEOUTPUTPORTINDEX = 4 ;
    
    /* Constant integer for StaticRouteNodeInputLogicalIndex in table (SnmpInt) */
    public static final int STATICROUTENODEINPUTLOGICALINDEX = 5 ;
    
    /* Constant integer for StaticRouteNodeOutputLogicalIndex in table (SnmpInt) */
    public static final int STATICROUTENODEOUTPUTLOGICALINDEX = 6 ;
    
    /* Constant integer for StaticRouteNodeEntryStatus in table (SnmpInt) */
    public static final int STATICROUTENODEENTRYSTATUS = 20 ;
    

    
    /* OID rep for the staticRouteNodeTable table */
    private static int [] staticRouteNodeTableOidRep = getTableOidRep (new int[] {1, 6, 4, 1});
    
    /**
     * The array is built once, when the class loads, from the table suffix 1.6.4.1. Callers
     * receive that array itself.
     */
    public static int[] getStaticRouteNodeTableOidRep (){
        return staticRouteNodeTableOidRep;
    }
    

    public int[] getOidRep (){
        return getStaticRouteNodeTableOidRep ();
    }

    RenratorSnmpAgent agentName = null;
    
    /**
     * Seven columns: 1 to 6, then the status at 20. Ids 7 to 19 are not used. Keep this list in
     * step with the constants, both hashes and the switch cases.
     */
    protected int [] getSubidList (){
        return new int [] {1, 2, 3, 4, 5, 6, 20};
    }

    /**
     * The constructor of the class StaticRouteNodeTableRequestHandler
     * @param agentName
     */    
    public StaticRouteNodeTableRequestHandler (RenratorSnmpAgent agentName)
    {
        super();
        // Each handler instance installs its own StaticRouteNodeTableModelListener.
        setRenratorTableListener (new StaticRouteNodeTableModelListener ());
        this.agentName = agentName;
    }
    
    private Hashtable objectHash;
    
    /**
     * Maps each column constant's name to its sub-identifier, for example
     * "STATICROUTENODEENTRYSTATUS" to 20. The table is built on the first call and reused
     * afterwards.
     */
    public Hashtable getObjectHash (){
        if (objectHash == null){
            objectHash = new Hashtable ();
            objectHash.put ("STATICROUTENODEENTRYINDEX", new Integer (1));
            objectHash.put ("STATICROUTENODEINDEX", new Integer (2));
            objectHash.put ("STATICROUTENODEINPUTPORTINDEX", new Integer (3));
            objectHash.put ("STATICROUTENODEOUTPUTPORTINDEX", new Integer (4));
            objectHash.put ("STATICROUTENODEINPUTLOGICALINDEX", new Integer (5));
            objectHash.put ("STATICROUTENODEOUTPUTLOGICALINDEX", new Integer (6));
            objectHash.put ("STATICROUTENODEENTRYSTATUS", new Integer (20));
        }
        return objectHash;
    }
    
    private Hashtable objectTypeHash;
    
    /**
     * Every column maps to 2, because getVarbind returns all seven as SnmpInt.
     */
    public Hashtable getObjectTypeHash (){
        if (objectTypeHash == null){
            objectTypeHash = new Hashtable ();
            objectTypeHash.put ("STATICROUTENODEENTRYINDEX", new Integer (2));
            objectTypeHash.put ("STATICROUTENODEINDEX", new Integer (2));
            objectTypeHash.put ("STATICROUTENODEINPUTPORTINDEX", new Integer (2));
            objectTypeHash.put ("STATICROUTENODEOUTPUTPORTINDEX", new Integer (2));
            objectTypeHash.put ("STATICROUTENODEINPUTLOGICALINDEX", new Integer (2));
            objectTypeHash.put ("STATICROUTENODEOUTPUTLOGICALINDEX", new Integer (2));
            objectTypeHash.put ("STATICROUTENODEENTRYSTATUS", new Integer (2));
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
        // The entry must be a StaticRouteNodeEntry, or this cast throws ClassCastException.
        StaticRouteNodeEntry requestedRow = (StaticRouteNodeEntry) aTableEntry;
        
        switch(columnId) {
                    
            
            case  STATICROUTENODEENTRYINDEX   : 
                // A plain get may read the entry index, but a getnext on it is refused with a
                // no-access error. This is the only column where isNextRequest matters.
                if (isNextRequest)
                {AgentUtil.throwNoAccess (requestIndex);
                }
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeEntryIndex());
                break;
            case  STATICROUTENODEINDEX   : 
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeIndex());
                break;
            case  STATICROUTENODEINPUTPORTINDEX   : 
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeInputPortIndex());
                break;
            case  STATICROUTENODEOUTPUTPORTINDEX   : 
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeOutputPortIndex());
                break;
            case  STATICROUTENODEINPUTLOGICALINDEX   : 
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeInputLogicalIndex());
                break;
            case  STATICROUTENODEOUTPUTLOGICALINDEX   : 
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeOutputLogicalIndex());
                break;
            case  STATICROUTENODEENTRYSTATUS   : 
                
                retvar = new SnmpInt(requestedRow.getStaticRouteNodeEntryStatus());
                break;
            default:
                // Any column id not handled above, 7 to 19 included, gets a no-such-instance
                // error.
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
        StaticRouteNodeEntry requestedRow = (StaticRouteNodeEntry) aTableEntry;
        
        // Only the entry index (column 1) is read-only. Columns 2 to 6 and the status at 20 accept
        // any SnmpInt and pass its intValue to the row setter, with no range check here.
        switch(columnId) {
            case STATICROUTENODEENTRYINDEX : 
                // No break follows this call. The case depends on throwNotWritable throwing;
                // otherwise control would continue into the STATICROUTENODEINDEX case and write
                // the value there.
                AgentUtil.throwNotWritable (requestIndex) ;
                
                
            case STATICROUTENODEINDEX : 
                // The instanceof test guards the cast below. A value of any other SnmpVar type is
                // answered with a wrong-type error instead of reaching the cast.
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
        requestedRow.setStaticRouteNodeIndex(((SnmpInt)valToSet).intValue());
                break;
            case STATICROUTENODEINPUTPORTINDEX : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
        requestedRow.setStaticRouteNodeInputPortIndex(((SnmpInt)valToSet).intValue());
                break;
            case STATICROUTENODEOUTPUTPORTINDEX : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
        requestedRow.setStaticRouteNodeOutputPortIndex(((SnmpInt)valToSet).intValue());
                break;
            case STATICROUTENODEINPUTLOGICALINDEX : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
        requestedRow.setStaticRouteNodeInputLogicalIndex(((SnmpInt)valToSet).intValue());
                break;
            case STATICROUTENODEOUTPUTLOGICALINDEX : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
        requestedRow.setStaticRouteNodeOutputLogicalIndex(((SnmpInt)valToSet).intValue());
                break;
            case STATICROUTENODEENTRYSTATUS : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
        requestedRow.setStaticRouteNodeEntryStatus(((SnmpInt)valToSet).intValue());
                break;
            default:
                // Any column id not handled above gets a no-such-instance error.
                AgentUtil.throwNoSuchInstance (requestIndex) ;
        }
    }
    
    
}
