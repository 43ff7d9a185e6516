/*
 * Serves SNMP get and set requests for a table of gateway server interfaces, mapping SNMP
 * variables to the getters and setters of GatewayServerIfEntry. The table's OID is held in
 * gatewayServerIfTableOidRep. The column subids 1 to 10 and 20 appear in three places: as
 * constants, in the array from getSubidList, and in two name-keyed hashtables (subid and SNMP
 * type) built on first use. getVarbind reads one column of an entry into an SnmpInt or
 * SnmpIpAddress. setVarbind checks the class of the incoming variable and passes the unwrapped
 * value to the entry, whose setters do the range and format checks. Row order and row creation
 * come from the GatewayServerIfTableModelListener that the constructor installs.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * RequestHandler for GatewayServerIfTable
 */
public class GatewayServerIfTableRequestHandler extends RenratorTableRequestHandler {
    
    /**
     * Column subids. 1 is the index column, and 8 to 10 are refused by setVarbind. The status
     * column jumps to 20, so subids 11 to 19 have no column and fall to the default branch of
     * getVarbind and setVarbind.
     */
    public static final int GATEWAYSERVERIFNO = 1;
    public static final int GATEWAYSERVERIFNODEINDEX = 2;
    public static final int GATEWAYSERVERIFPORTINDEX = 3;
    public static final int GATEWAYSERVERIFIP = 4;
    public static final int GATEWAYSERVERIFIPMASK = 5;
    public static final int GATEWAYSERVERIFDEFAULTGATEWAY = 6;
    public static final int GATEWAYSERVERIFLINKRATE = 7;
    public static final int GATEWAYSERVERSRVLOGICALINDEX = 8;
    public static final int GATEWAYSERVERIFPRILOGICALINDEX = 9;
    public static final int GATEWAYSERVERIFSECLOGICALINDEX = 10;
    public static final int GATEWAYSERVERIFSTATUS = 20;
    /**
     * Fixed table OID, returned by both getGatewayServerIfTableOidRep and getOidRep.
     */
    private static final int [] gatewayServerIfTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 1, 1, 9, 1};
    
   /**
    * Return oid rep of table
    * @return oid rep array
    */
    public static int[] getGatewayServerIfTableOidRep(){
        // Returns the static array itself, so a caller that writes into it changes the OID seen by
        // every later call.
        return gatewayServerIfTableOidRep; 
    }
    
   /**
    * Return oid rep of table
    * @return oid rep array
    */
    public int []  getOidRep() {
        // Instance-level access to the same static OID array, for callers that only hold a
        // handler.
        return getGatewayServerIfTableOidRep(); 
    }
    
   /**
    * Return column subids of the table
    * @return column subids
    */
    protected int [] getSubidList() {
        // Builds a new 11-element array on each call, listing every column subid in ascending
        // order and ending with the status column 20.
        return new int[] {
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFNO  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFNODEINDEX  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFPORTINDEX  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFIP  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFIPMASK  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFDEFAULTGATEWAY  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFLINKRATE  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERSRVLOGICALINDEX  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFPRILOGICALINDEX  ,
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFSECLOGICALINDEX  ,
            
            GatewayServerIfTableRequestHandler.GATEWAYSERVERIFSTATUS  
        };
    }

    RenratorSnmpAgent agentName= null;
    
    /**
	 * Constructor
	 * 
	 * @param agentName
	 *            the agent instance
	 * 
	 */
    public GatewayServerIfTableRequestHandler(RenratorSnmpAgent agentName){
       
        // The listener is installed before the agent is stored. It supplies row lookup and row
        // creation for this table's three-part index.
        setRenratorTableListener(new GatewayServerIfTableModelListener());
        this.agentName = agentName;
    }
  
    /**
     * Both tables start as null, are filled on the first call to their getter, and are then reused
     * for the life of the handler.
     */
    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;
    
   /**
    * Return the hash table that has the table columns and their subids as keys
    * @return Hashtable that contains the table columns and their subids
    */
    public Hashtable getObjectHash(){
        if (objectHash == null) {
            objectHash = new Hashtable();
            // Keys are the constant names as strings and values are their subids, so looking up
            // "GATEWAYSERVERIFSTATUS" yields 20, matching the int constant.
            objectHash.put( "GATEWAYSERVERIFNO", new Integer( 1));
            objectHash.put( "GATEWAYSERVERIFNODEINDEX", new Integer( 2));
            objectHash.put( "GATEWAYSERVERIFPORTINDEX", new Integer( 3));
            objectHash.put( "GATEWAYSERVERIFIP", new Integer( 4));
            objectHash.put( "GATEWAYSERVERIFIPMASK", new Integer( 5));
            objectHash.put( "GATEWAYSERVERIFDEFAULTGATEWAY", new Integer( 6));
            objectHash.put( "GATEWAYSERVERIFLINKRATE", new Integer( 7));
            objectHash.put( "GATEWAYSERVERSRVLOGICALINDEX", new Integer( 8));
            objectHash.put( "GATEWAYSERVERIFPRILOGICALINDEX", new Integer( 9));
            objectHash.put( "GATEWAYSERVERIFSECLOGICALINDEX", new Integer( 10));
            objectHash.put( "GATEWAYSERVERIFSTATUS", new Integer( 20));
        }
        return objectHash;
    }

   /**
	 * Return the hash table that stores the SNMP Type of the table columns
	 * @return Hashtable that contains the table columns and their snmp type
	 */
    public Hashtable getObjectTypeHash(){
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
        
            // Only the address columns 4, 5 and 6 are typed IPADDRESS; all others are INTEGER.
            // This must agree with the SnmpVar classes that getVarbind builds and setVarbind
            // accepts.
            objectTypeHash.put( "GATEWAYSERVERIFNO", new Integer (  SnmpAPI.INTEGER)); 
            objectTypeHash.put( "GATEWAYSERVERIFNODEINDEX", new Integer (  SnmpAPI.INTEGER)); 
            objectTypeHash.put( "GATEWAYSERVERIFPORTINDEX", new Integer (  SnmpAPI.INTEGER)); 
            objectTypeHash.put( "GATEWAYSERVERIFIP", new Integer (  SnmpAPI.IPADDRESS)); 
            objectTypeHash.put( "GATEWAYSERVERIFIPMASK", new Integer (  SnmpAPI.IPADDRESS)); 
            objectTypeHash.put( "GATEWAYSERVERIFDEFAULTGATEWAY", new Integer (  SnmpAPI.IPADDRESS)); 
            objectTypeHash.put( "GATEWAYSERVERIFLINKRATE", new Integer (  SnmpAPI.INTEGER)); 
            objectTypeHash.put( "GATEWAYSERVERSRVLOGICALINDEX", new Integer (  SnmpAPI.INTEGER)); 
            objectTypeHash.put( "GATEWAYSERVERIFPRILOGICALINDEX", new Integer (  SnmpAPI.INTEGER)); 
            objectTypeHash.put( "GATEWAYSERVERIFSECLOGICALINDEX", new Integer (  SnmpAPI.INTEGER)); 
            objectTypeHash.put( "GATEWAYSERVERIFSTATUS", new Integer (  SnmpAPI.INTEGER)); 
        }
        return objectTypeHash;
    }
    
   /**
	 * Get the varbind for the table column
	 * 
	 * @param obj	 the TableEntry
	 * @param column	 The column subid
	 * @param commit whether access to the index column is refused
	 * @param requestId the request id used when reporting errors
     * @return SnmpVar representing the varbind
     * @throws AgentException if reading the entry fails
	 */
    public SnmpVar getVarbind (RenratorTableEntry obj, int column, boolean commit, int requestId) throws AgentException, AgentSnmpException{
        SnmpVar snmpvar = null;
        // The cast expects an entry made by GatewayServerIfTableModelListener.createEntry; any
        // other entry type raises ClassCastException.
        GatewayServerIfEntry curObj = (GatewayServerIfEntry)obj;
       
        switch( column ){
            
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFNO :
                // When commit is true, the index column is refused before its value is read. The
                // other columns are read whatever commit is.
                if (commit) {
                    AgentUtil.throwNoAccess (requestId); 
                }
                // Each Integer result is unboxed with intValue, so the entry getter must return a
                // non-null value. Entry getters can also throw AgentException, for example the
                // node index getter when no interface config exists.
                Integer GatewayServerIfNo = curObj.getGatewayServerIfNo(); 
                snmpvar = new SnmpInt( GatewayServerIfNo.intValue());
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFNODEINDEX :
                Integer GatewayServerIfNodeIndex = curObj.getGatewayServerIfNodeIndex(); 
                snmpvar = new SnmpInt( GatewayServerIfNodeIndex.intValue());
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFPORTINDEX :
                Integer GatewayServerIfPortIndex = curObj.getGatewayServerIfPortIndex(); 
                snmpvar = new SnmpInt( GatewayServerIfPortIndex.intValue());
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFIP :
                String GatewayServerIfIp = curObj.getGatewayServerIfIp(); 
                // Address columns pass the entry's dotted string straight to SnmpIpAddress. The
                // entry builds that string from the stored int with
                // RenratorIpAddress.getIpAddressString.
                snmpvar = new SnmpIpAddress( GatewayServerIfIp);
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFIPMASK :
                String GatewayServerIfIpMask = curObj.getGatewayServerIfIpMask(); 
                snmpvar = new SnmpIpAddress( GatewayServerIfIpMask);
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFDEFAULTGATEWAY :
                String GatewayServerIfDefaultGateway = curObj.getGatewayServerIfDefaultGateway(); 
                snmpvar = new SnmpIpAddress( GatewayServerIfDefaultGateway);
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFLINKRATE :
                Integer GatewayServerIfLinkRate = curObj.getGatewayServerIfLinkRate(); 
                snmpvar = new SnmpInt( GatewayServerIfLinkRate.intValue());
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERSRVLOGICALINDEX :
                Integer GatewayServerSrvLogicalIndex = curObj.getGatewayServerSrvLogicalIndex(); 
                snmpvar = new SnmpInt( GatewayServerSrvLogicalIndex.intValue());
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFPRILOGICALINDEX :
                Integer GatewayServerIfPriLogicalIndex = curObj.getGatewayServerIfPriLogicalIndex(); 
                snmpvar = new SnmpInt( GatewayServerIfPriLogicalIndex.intValue());
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFSECLOGICALINDEX :
                Integer GatewayServerIfSecLogicalIndex = curObj.getGatewayServerIfSecLogicalIndex(); 
                snmpvar = new SnmpInt( GatewayServerIfSecLogicalIndex.intValue());
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFSTATUS :
                Integer GatewayServerIfStatus = curObj.getGatewayServerIfStatus(); 
                snmpvar = new SnmpInt( GatewayServerIfStatus.intValue());
                break;
            default :
                // Subids 11 to 19 and anything above 20 land here and are reported against
                // requestId.
                AgentUtil.throwNoSuchInstance (requestId);       
        }
        return snmpvar;
    } 
    
   /**
	 * Set the varbind for the TableEntry
	 * 
	 * @param obj	 the TableEntry being set
	 * @param column	 The column subid
	 * @param var the new value
	 * @param requestId the request id used when reporting errors
     * @throws AgentException if the value is rejected by the entry
     * @throws AgentSnmpException
	 */
    public void setVarbind (RenratorTableEntry obj, int column, SnmpVar var, int requestId) throws AgentException, AgentSnmpException {
        // Same cast as in getVarbind, so the entry must be a GatewayServerIfEntry.
        GatewayServerIfEntry curObj = (GatewayServerIfEntry)obj;
        switch( column ){
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFNO :
                // Column 1 is the row index and is refused as not writable.
                AgentUtil.throwNotWritable(requestId);
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFNODEINDEX :
                // Each writable column checks the SnmpVar class before casting, and a wrong class
                // is reported through throwWrongType. Value checks happen afterwards in the entry
                // setter, which throws AgentException on rejection.
                if ( !(var instanceof SnmpInt) ){
                    AgentUtil.throwWrongType (requestId);
                }
                    // The value is reboxed from intValue. setGatewayServerIfNodeIndex then
                    // requires the node to exist in this row's mesh.
                    curObj.setGatewayServerIfNodeIndex( new Integer(((SnmpInt) var).intValue())); 
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFPORTINDEX :
                if ( !(var instanceof SnmpInt) ){
                    AgentUtil.throwWrongType (requestId);
                }
                    curObj.setGatewayServerIfPortIndex( new Integer(((SnmpInt) var).intValue())); 
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFIP :
                if ( !(var instanceof SnmpIpAddress) ){
                    AgentUtil.throwWrongType (requestId);
                }
                    // getVarObject is cast to String and handed to setGatewayServerIfIp, which
                    // throws unless ValidationUtils.validateIpAddress accepts it.
                    curObj.setGatewayServerIfIp( (String) ( (SnmpIpAddress) var).getVarObject());   
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFIPMASK :
                if ( !(var instanceof SnmpIpAddress) ){
                    AgentUtil.throwWrongType (requestId);
                }
                    curObj.setGatewayServerIfIpMask( (String) ( (SnmpIpAddress) var).getVarObject()); 
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFDEFAULTGATEWAY :
                if ( !(var instanceof SnmpIpAddress) ){
                    AgentUtil.throwWrongType (requestId);
                }
                    curObj.setGatewayServerIfDefaultGateway( (String) ( (SnmpIpAddress) var).getVarObject());  
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFLINKRATE :
                if ( !(var instanceof SnmpInt) ){
                    AgentUtil.throwWrongType (requestId);
                }
                    // The entry accepts link rates 0 to 28 only, so 30 passes the type check here
                    // but is rejected by the setter.
                    curObj.setGatewayServerIfLinkRate( new Integer(((SnmpInt) var).intValue()));  
                break;
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERSRVLOGICALINDEX :
                // The logical index columns 8, 9 and 10 are refused as not writable; the entry's
                // matching setters ignore their argument as well.
                AgentUtil.throwNotWritable(requestId);
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFPRILOGICALINDEX :
                AgentUtil.throwNotWritable(requestId);
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFSECLOGICALINDEX :
                AgentUtil.throwNotWritable(requestId);                        
            case GatewayServerIfTableRequestHandler.GATEWAYSERVERIFSTATUS :
                // Writing the status column drives row creation and removal through
                // setGatewayServerIfStatus. For example, 3 with no added interface config caches a
                // fresh one.
                if ( !(var instanceof SnmpInt) ){
                    AgentUtil.throwWrongType (requestId);
                }
                    curObj.setGatewayServerIfStatus( new Integer(((SnmpInt) var).intValue()));   
                break;
                
            default :
                // Unknown subids, including 11 to 19, are reported against requestId.
                AgentUtil.throwNoSuchInstance (requestId);
        }
    }
}
