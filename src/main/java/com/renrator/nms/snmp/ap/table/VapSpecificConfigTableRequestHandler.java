/*
 * Serves SNMP get and set requests for a table of per-VAP configuration columns by translating
 * between column numbers and the fields of a VapSpecificConfigEntry. The base
 * RenratorTableRequestHandler receives the table OID through getOidRep, the served column
 * sub-identifiers through getSubidList, and a model listener at construction. It then calls
 * getVarbind to wrap one entry field as an SnmpIpAddress, SnmpInt or SnmpString, and setVarbind to
 * check an incoming varbind's type and store its value on the entry. Two lazily built hashtables
 * map each column constant's name to its column number and to a numeric type code.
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

public class VapSpecificConfigTableRequestHandler extends RenratorTableRequestHandler  {
    
    /**
     * Column numbers used as the switch labels in getVarbind and setVarbind. The same values are
     * repeated in getSubidList, getObjectHash and getObjectTypeHash, so adding or renumbering a
     * column means editing all of them. Numbers 21 to 29 are not assigned, so the status column is
     * 30.
     */
    public static final int VAPIPADDRESS = 1;
    public static final int VAPIPMASK = 2;
    public static final int VAPDHCPSERVERENABLE = 3;
    public static final int VAPDHCPRENEWALTIME = 4;
    public static final int VAPDHCPSTARTIP  = 5;
    public static final int VAPDHCPENDIP = 6;
    public static final int VAPDHCPROUTER = 7;
    public static final int VAPDHCPDNSENABLE  = 8;
    public static final int VAPDHCPPRIMARYDNS = 9;
    public static final int VAPDHCPSECONDARYDNS  = 10;
    public static final int VAPGATEWAYENABLE = 11;
    public static final int VAPNATENABLE = 12;
    public static final int VAPNATPUBLICIP = 13;
    public static final int VAPWDSOPMODE = 14;
    public static final int VAPAPRADIO = 15;
    public static final int VAPSPECIFICCONFIGAPPLY = 16;
    public static final int VAPSPECIFICCONFIGERRORSTRING  = 17;
    public static final int VAPSPECIFICTRANSMITPOWER = 18;
    public static final int VAPSPECIFICMULTICASTRATE = 19;
    public static final int VAPSPECIFICWMMENABLE = 20;
    public static final int VAPSPECIFICCONFIGSTATUS  = 30;
    
    /**
     * Shared by every instance and filled once by the static initializer, which passes the suffix
     * {2, 2, 2, 1} to the inherited getTableOidRep.
     */
    private static int[] vapSpecificConfigTableOidRep = null;
    /**
     * Stored by the constructor; no method in this class reads it.
     */
    RenratorSnmpAgent agentName = null;
    /**
     * Cache created on the first getObjectHash call and stays null until then.
     */
    private Hashtable objectHash;
    /**
     * Cache created on the first getObjectTypeHash call and stays null until then.
     */
    private Hashtable objectTypeHash;
    
   static {
        // table OID suffix below the enterprise subtree
        vapSpecificConfigTableOidRep = getTableOidRep(new int[]{2, 2, 2, 1});
    }
  
    /**
     * Returns the shared array itself, not a copy, so a caller that changes its contents changes
     * the table OID for every handler.
     */
    public static int[] getVapSpecificConfigTableOidRep()
    {
        return vapSpecificConfigTableOidRep;
    }
  
    /**
     * Instance hook that lets the base handler reach the static table OID.
     */
    public int[] getOidRep()
    {
        return getVapSpecificConfigTableOidRep();
    }

    /**
     * Builds a new array on each call listing the 21 served columns in ascending order. Column 30
     * comes directly after 20 because nothing is assigned in between. A number missing from this
     * list is not offered as a column even if a switch case exists for it.
     */
    protected int[] getSubidList() {
        return new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,30};
    }
  
    public VapSpecificConfigTableRequestHandler(RenratorSnmpAgent agentName)
    {
        // The listener is registered before the agent is stored. Neither step depends on the other
        // in the code shown.
        super();
        setRenratorTableListener(new VapSpecificConfigTableModelListener());
        this.agentName = agentName;
    }
    
    
    public Hashtable getObjectHash(){
        // Built only on the first call, and later calls return the same Hashtable. The keys are
        // the constant names spelled exactly as declared, and each value equals its constant. For
        // example, "VAPSPECIFICCONFIGSTATUS" maps to 30, not 21.
        if(objectHash == null){
            objectHash =  new Hashtable();
            objectHash.put("VAPIPADDRESS",new Integer(1));
            objectHash.put("VAPIPMASK",new Integer(2));
            objectHash.put("VAPDHCPSERVERENABLE",new Integer(3));
            objectHash.put("VAPDHCPRENEWALTIME",new Integer(4));
            objectHash.put("VAPDHCPSTARTIP",new Integer(5));
            objectHash.put("VAPDHCPENDIP",new Integer(6));
            objectHash.put("VAPDHCPROUTER",new Integer(7));
            objectHash.put("VAPDHCPDNSENABLE",new Integer(8));
            objectHash.put("VAPDHCPPRIMARYDNS",new Integer(9));
            objectHash.put("VAPDHCPSECONDARYDNS",new Integer(10));
            objectHash.put("VAPGATEWAYENABLE",new Integer(11));
            objectHash.put("VAPNATENABLE",new Integer(12));
            objectHash.put("VAPNATPUBLICIP",new Integer(13));
            objectHash.put("VAPWDSOPMODE",new Integer(14));
            objectHash.put("VAPAPRADIO",new Integer(15));
            objectHash.put("VAPSPECIFICCONFIGAPPLY",new Integer(16));
            objectHash.put("VAPSPECIFICCONFIGERRORSTRING",new Integer(17));
            objectHash.put("VAPSPECIFICTRANSMITPOWER",new Integer(18));
            objectHash.put("VAPSPECIFICMULTICASTRATE",new Integer(19));
            objectHash.put("VAPSPECIFICWMMENABLE",new Integer(20));
            objectHash.put("VAPSPECIFICCONFIGSTATUS",new Integer(30));     
        }
        return objectHash;
    }
    
    
    public Hashtable getObjectTypeHash(){
        // Built only on the first call. The eight columns that getVarbind wraps in SnmpIpAddress
        // (1, 2, 5, 6, 7, 9, 10 and 13) are given 64, and the other thirteen are given 2. The keys
        // match those of getObjectHash one for one.
        if(objectTypeHash == null){
            objectTypeHash =  new Hashtable();
            objectTypeHash.put("VAPIPADDRESS",new Integer(64));
            objectTypeHash.put("VAPIPMASK",new Integer(64));
            objectTypeHash.put("VAPDHCPSERVERENABLE",new Integer(2));
            objectTypeHash.put("VAPDHCPRENEWALTIME",new Integer(2));
            objectTypeHash.put("VAPDHCPSTARTIP",new Integer(64));
            objectTypeHash.put("VAPDHCPENDIP",new Integer(64));
            objectTypeHash.put("VAPDHCPROUTER",new Integer(64));
            objectTypeHash.put("VAPDHCPDNSENABLE",new Integer(2));
            objectTypeHash.put("VAPDHCPPRIMARYDNS",new Integer(64));
            objectTypeHash.put("VAPDHCPSECONDARYDNS",new Integer(64));
            objectTypeHash.put("VAPGATEWAYENABLE",new Integer(2));
            objectTypeHash.put("VAPNATENABLE",new Integer(2));
            objectTypeHash.put("VAPNATPUBLICIP",new Integer(64));
            objectTypeHash.put("VAPWDSOPMODE",new Integer(2));
            objectTypeHash.put("VAPAPRADIO",new Integer(2));
            objectTypeHash.put("VAPSPECIFICCONFIGAPPLY",new Integer(2));
            objectTypeHash.put("VAPSPECIFICCONFIGERRORSTRING",new Integer(2));
            objectTypeHash.put("VAPSPECIFICTRANSMITPOWER",new Integer(2));
            objectTypeHash.put("VAPSPECIFICMULTICASTRATE",new Integer(2));
            objectTypeHash.put("VAPSPECIFICWMMENABLE",new Integer(2));
            objectTypeHash.put("VAPSPECIFICCONFIGSTATUS",new Integer(2));
        }
        return objectTypeHash;
    }

    
    public SnmpVar getVarbind(RenratorTableEntry anEntry,int columnIndex,boolean isUserTable,int requestType) throws AgentException,
    AgentSnmpException
    {
        // The base handler must pass an entry of this table's type. Any other RenratorTableEntry
        // subclass fails here with a ClassCastException before the switch runs.
        VapSpecificConfigEntry entry = (VapSpecificConfigEntry) anEntry;
        
        // Every case returns at once, so no case needs a break. Address columns come back as
        // SnmpIpAddress built from the entry's String value, and numeric columns as SnmpInt.
        switch (columnIndex)
        {
            
             case VAPIPADDRESS :  
                return new SnmpIpAddress(entry.getVapIpAddress());
            case VAPIPMASK :  
                return new SnmpIpAddress(entry.getVapIpMask());
            case VAPDHCPSERVERENABLE : 
                return new SnmpInt(entry.getVapDhcpServerEnable());
            case VAPDHCPRENEWALTIME :  
                return new SnmpInt(entry.getVapDhcpRenewalTime());
            case VAPDHCPSTARTIP :  
                return new SnmpIpAddress(entry.getVapDhcpStartIp());
            case VAPDHCPENDIP :  
                return new SnmpIpAddress(entry.getVapDhcpEndIp());
            case VAPDHCPROUTER : 
                return new SnmpIpAddress(entry.getVapDhcpRouter());
            case VAPDHCPDNSENABLE :  
                return new SnmpInt(entry.getVapDhcpDnsEnable());
            case VAPDHCPPRIMARYDNS :  
                return new SnmpIpAddress(entry.getVapDhcpPrimaryDns());
            case VAPDHCPSECONDARYDNS :  
                return new SnmpIpAddress(entry.getVapDhcpSecondaryDns());
            case VAPGATEWAYENABLE : 
                return new SnmpInt(entry.getVapGatewayEnable());
            case VAPNATENABLE :  
                return new SnmpInt(entry.getVapNatEnable());
            case VAPNATPUBLICIP :  
                return new SnmpIpAddress(entry.getVapNatPublicIp());
            case VAPWDSOPMODE :  
                return new SnmpInt(entry.getVapWdsOpMode());
            // The column constant is VAPAPRADIO, but the value read is the entry's radio mode.
            case VAPAPRADIO : 
                return new SnmpInt(entry.getVapRadioMode());
            case VAPSPECIFICCONFIGAPPLY :  
                return new SnmpInt(entry.getVapSpecificConfigApply());
            // This is the only column returned as an SnmpString.
            case VAPSPECIFICCONFIGERRORSTRING :  
                return new SnmpString(entry.getVapSpecificConfigErrorString());
            case VAPSPECIFICTRANSMITPOWER : 
                return new SnmpInt(entry.getVapSpecificTransmitpower());
            case VAPSPECIFICMULTICASTRATE :  
                return new SnmpInt(entry.getVapSpecificMulticastRate());
            case VAPSPECIFICWMMENABLE :  
                return new SnmpInt(entry.getVapSpecificWmmEnable());
            case VAPSPECIFICCONFIGSTATUS : 
                return new SnmpInt(entry.getVapSpecificConfigStatus());
            
              
        }
        // Reached only for a column number with no case above, for example 25. The failure is
        // reported through AgentUtil using the caller's requestType.
        AgentUtil.throwNoSuchInstance(requestType);
        // Exists only so every path returns a value. It is reached only if the AgentUtil call
        // returns instead of throwing.
        return null; 
    }

    public void setVarbind(RenratorTableEntry anEntry,int columnIndex,SnmpVar varbind,int requestType)
            throws AgentException,AgentSnmpException
    {
        // As in getVarbind, the entry must be this table's type or the cast throws.
        VapSpecificConfigEntry entry = (VapSpecificConfigEntry) anEntry;
        
        switch (columnIndex)
        {
            // Address columns require an SnmpIpAddress varbind. A mismatch is reported through
            // AgentUtil.throwWrongType. The stored value is the varbind object cast to String, so
            // the entry keeps addresses in textual form.
            case VAPIPADDRESS :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapIpAddress((String)varbind.getVarObject());
            break;
            case VAPIPMASK :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapIpMask((String)varbind.getVarObject());
            break;
            // Integer columns require an SnmpInt. The value is taken with intValue and stored with
            // no range check here, so any limits must be enforced by the entry or its listener.
            case VAPDHCPSERVERENABLE : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpServerEnable( ((SnmpInt) varbind).intValue());
            break;
            case VAPDHCPRENEWALTIME : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpRenewalTime( ((SnmpInt) varbind).intValue());
            break;
            case VAPDHCPSTARTIP :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpStartIp((String)varbind.getVarObject());
            break;
            case VAPDHCPENDIP :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpEndIp((String)varbind.getVarObject());
            break;
            case VAPDHCPROUTER :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpRouter((String)varbind.getVarObject());
            break;
            case VAPDHCPDNSENABLE : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpDnsEnable( ((SnmpInt) varbind).intValue());
            break;
            case VAPDHCPPRIMARYDNS :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpPrimaryDns((String)varbind.getVarObject());
            break;
            case VAPDHCPSECONDARYDNS :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapDhcpSecondaryDns((String)varbind.getVarObject());
            break;
            case VAPGATEWAYENABLE : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapGatewayEnable( ((SnmpInt) varbind).intValue());
            break;
            case VAPNATENABLE : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapNatEnable( ((SnmpInt) varbind).intValue());
            break;
            case VAPNATPUBLICIP :if (!(varbind instanceof SnmpIpAddress))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapNatPublicIp((String)varbind.getVarObject());
            break;
            case VAPWDSOPMODE : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapWdsOpMode( ((SnmpInt) varbind).intValue());
            break;
            case VAPAPRADIO : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapRadioMode( ((SnmpInt) varbind).intValue());
            break;
            // The apply column is stored like any other integer. Whatever happens when it is
            // written is left to code outside this method.
            case VAPSPECIFICCONFIGAPPLY : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapSpecificConfigApply( ((SnmpInt) varbind).intValue());
            break;
            // The error-string column has no setter call; a set on it is reported through
            // AgentUtil.throwNotWritable.
            case VAPSPECIFICCONFIGERRORSTRING :
                AgentUtil.throwNotWritable(requestType);
            case VAPSPECIFICTRANSMITPOWER : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapSpecificTransmitpower( ((SnmpInt) varbind).intValue());
            break;
            case VAPSPECIFICMULTICASTRATE : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapSpecificMulticastRate( ((SnmpInt) varbind).intValue());
            break;
            case VAPSPECIFICWMMENABLE :if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapSpecificWmmEnable( ((SnmpInt) varbind).intValue());
            break;
            // The status column is writable as a plain integer, unlike the read-only error-string
            // column.
            case VAPSPECIFICCONFIGSTATUS : if (!(varbind instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestType);
            }
            entry.setVapSpecificConfigStatus( ((SnmpInt) varbind).intValue());
            break;
            // A column number without a case, for example 25, is reported as having no such
            // instance.
            default:  AgentUtil.throwNoSuchInstance(requestType);
            break;
            
        }        
    }
    
}
