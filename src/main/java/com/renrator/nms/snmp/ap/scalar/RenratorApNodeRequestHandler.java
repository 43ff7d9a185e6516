/*
 * Serves five scalar SNMP objects of the Ap node, at sub-ids 3 to 7 under the OID built from {2,
 * 1}. Each read and write is forwarded to the handler's instrument, which is cast to
 * RenratorApNodeInstrument. getVarbind wraps the instrument's values as SnmpString or SnmpInt.
 * setVarbind first checks that the incoming varbind has the column's class, then passes the
 * unwrapped value on. The constants, getSubidList, getObjectHash, getObjectTypeHash and both
 * switches must list the same five objects, so any object added needs an entry in each of them.
 */
package com.renrator.nms.snmp.ap.scalar;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.scalar.RenratorScalarRequestHandler;

import java.util.Hashtable;

public class RenratorApNodeRequestHandler extends RenratorScalarRequestHandler
{

    /** Constant APSOFTWAREUPGRADEPATH*/
    public static final int APSOFTWAREUPGRADEPATH = 3;
    /** Constant APSOFTWAREUPGRADE*/
    public static final int APSOFTWAREUPGRADE = 4;
    /** Constant APLOGINUSERNAME*/
    public static final int APLOGINUSERNAME = 5;
    /** Constant APLOGINPASSWD*/
    public static final int APLOGINPASSWD = 6;
    /** Constant APLOGINERRORMESSAGE*/
    public static final int APLOGINERRORMESSAGE = 7;
    /**
     * This array is built once at class load through the table handler's helper, so every instance
     * shares it and getOidRep returns it without copying.
     */
    private static int renratorApNodeOidRep[] = com.renrator.nms.snmp.table.RenratorTableRequestHandler.getTableOidRep(new int[] {
            2, 1
        });
    RenratorSnmpAgent agentName;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public RenratorApNodeRequestHandler(RenratorSnmpAgent agentName)
    {
        this.agentName = null;
        // Both tables start null and are filled lazily by their getters on first call.
        objectHash = null;
        objectTypeHash = null;
        this.agentName = agentName;
    }

    public static int[] getRenratorApNodeOidRep()
    {
        return renratorApNodeOidRep;
    }

    public int[] getOidRep()
    {
        return getRenratorApNodeOidRep();
    }

    /**
     * These sub-ids must match the switch cases in getVarbind and setVarbind; a sub-id listed here
     * but not handled there ends at throwNoSuchInstance.
     */
    protected int[] getSubidList()
    {
        return (new int[] {
            3, 4, 5, 6, 7
        });
    }

    public Hashtable getObjectHash()
    {
        // The table is built on the first call and the same instance is returned on every later
        // call.
        if(objectHash == null)
        {
            objectHash = new Hashtable();
    
            objectHash.put("APSOFTWAREUPGRADEPATH", new Integer(APSOFTWAREUPGRADEPATH));
            objectHash.put("APSOFTWAREUPGRADE", new Integer(APSOFTWAREUPGRADE));
            objectHash.put("APLOGINUSERNAME", new Integer(APLOGINUSERNAME));
            objectHash.put("APLOGINPASSWD", new Integer(APLOGINPASSWD));
            objectHash.put("APLOGINERRORMESSAGE", new Integer(APLOGINERRORMESSAGE));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash()
    {
        if(objectTypeHash == null)
        {
            // The type tag of each name must match the varbind class that setVarbind checks for
            // that object: SnmpInt for APSOFTWAREUPGRADE, SnmpString for the rest.
            objectTypeHash = new Hashtable();
    
            // SNMP type tags: 4 = OCTET STRING, 2 = INTEGER
            objectTypeHash.put("APSOFTWAREUPGRADEPATH", new Integer(4));
            objectTypeHash.put("APSOFTWAREUPGRADE", new Integer(2));
            objectTypeHash.put("APLOGINUSERNAME", new Integer(4));
            objectTypeHash.put("APLOGINPASSWD", new Integer(4));
            objectTypeHash.put("APLOGINERRORMESSAGE", new Integer(4));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(int subId, boolean isExact, int writemode)
        throws AgentException, AgentSnmpException
    {
        // The cast assumes the instrument on this handler is a RenratorApNodeInstrument. Any other
        // type throws ClassCastException.
        RenratorApNodeInstrument inst = (RenratorApNodeInstrument)instrument;
        // Any sub-id outside 3 to 7 falls out of the switch to AgentUtil.throwNoSuchInstance with
        // the request's writemode.
        switch(subId)
        {
        case APSOFTWAREUPGRADEPATH:
            return new SnmpString(inst.getApSoftwareUpgradePath());
        case APSOFTWAREUPGRADE:
            return new SnmpInt(inst.getApSoftwareUpgrade());
        case APLOGINUSERNAME:
            return new SnmpString(inst.getApLoginUserName());
        case APLOGINPASSWD:
        	// Reads never return the stored password: every get answers this fixed masked string,
        	// while setVarbind still stores what is written.
        	return new SnmpString("******");
        case APLOGINERRORMESSAGE:
            return new SnmpString(inst.getApLoginErrorMessage());
        }
        AgentUtil.throwNoSuchInstance(writemode);
        return null;
    }

    public void setVarbind(int subId, SnmpVar var, int writemode)
        throws AgentException, AgentSnmpException
    {
        RenratorApNodeInstrument inst = (RenratorApNodeInstrument)instrument;
        // Each writable case checks the varbind's class before casting: an SnmpInt for sub-id 4
        // and an SnmpString for 3, 5 and 6, matching the tags in getObjectTypeHash.
        switch(subId)
        {
        case APSOFTWAREUPGRADEPATH:
            if(!(var instanceof SnmpString))
                AgentUtil.throwWrongType(writemode);
            inst.setApSoftwareUpgradePath((String)var.getVarObject());
            break;

        case APSOFTWAREUPGRADE:
            if(!(var instanceof SnmpInt))
                AgentUtil.throwWrongType(writemode);
            inst.setApSoftwareUpgrade(((SnmpInt)var).intValue());
            break;

        case APLOGINUSERNAME:
            if(!(var instanceof SnmpString))
                AgentUtil.throwWrongType(writemode);
            inst.setApLoginUserName((String)var.getVarObject());
            break;

        case APLOGINPASSWD:
            if(!(var instanceof SnmpString))
                AgentUtil.throwWrongType(writemode);
            inst.setApLoginPasswd((String)var.getVarObject());
            break;

        case APLOGINERRORMESSAGE:
        	// The error message is read-only, so a write to it goes to AgentUtil.throwNotWritable;
        	// any sub-id not named above goes to throwNoSuchInstance.
        	AgentUtil.throwNotWritable(writemode);
        default:
            AgentUtil.throwNoSuchInstance(writemode);
        }
    }
}
