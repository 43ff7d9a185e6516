package com.renrator.nms.snmp.scalar;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Mesh Request handler class.
 */
public class RenratorNetworkRequestHandler extends RenratorScalarRequestHandler
{
    /**
     *  NumMesh = SnmpInteger
     *  OID { 1.3.6.1.4.1.22835.1.1.1 }
     */
    public static final int NUMMESH = 1;

    /**
     * Specifies OID in numeric form.
     */
    private static final int[] renratorNetworkOidRep = new int[] { 1, 3, 6, 1, 4, 1, 22835, 1, 1 };

    /**
     * This method returns the  OID.
     * @return int[]  The oid of the MIB group.
     */
    public static int[] getRenratorNetworkOidRep()
    {
        // This returns the static array itself. Callers must not modify it, since a change would
        // alter the group OID for every user of this handler.
        return renratorNetworkOidRep;
    }

    /**
     * This method returns the  OID.
     * @return int[]  The oid of the MIB group.
     */
    public int[] getOidRep()
    {
        return getRenratorNetworkOidRep();
    }

    /**
     * Returns an array containing subIds for this group (SubIds of attributes).
     */
    protected int[] getSubidList()
    {
        // These subIds match the cases handled in getVarbind. Appending subId 1 to the 9-element
        // group OID gives the 10-element object OID ...22835.1.1.1.
        int subids[] = {NUMMESH} ;
        return subids;
    }
    RenratorSnmpAgent agentName = null;

    public RenratorNetworkRequestHandler(RenratorSnmpAgent agentName)
        {
        this.agentName = agentName;
        }

    /**
     * Returns an Hashtable containing the object names  and SubIds for this group .
     */
    private Hashtable objectHash = null;
    /**
     * Built on the first call and reused afterwards.
     */
    public Hashtable getObjectHash()
        {
        if (objectHash == null)
            {
            objectHash = new Hashtable();
            // The key "NUMMESH" must match the key used in getObjectTypeHash.
            objectHash.put("NUMMESH", new Integer(NUMMESH));
            }
        return objectHash;
        }

    /*
      * Returns an Hashtable containing the object names and SMIDataTypes.
      */
    private Hashtable objectTypeHash = null;
    public Hashtable getObjectTypeHash()
        {
        if (objectTypeHash == null)
            {
            objectTypeHash = new Hashtable();
            // The key must stay the same as in getObjectHash.
            objectTypeHash.put("NUMMESH", new Integer(2));
            }
        return objectTypeHash;
        }

    /**
     * This method processes getRequest  for  this handler.
     * @param subId  SubId of the specific Object  to be retrieved.
     * @param version  The SNMP version for the status codes.
     * @return SnmpVar  variable of the specific sub-id.
     * @exception AgentException  .
     * @exception AgentSnmpException   in the SNMP form.
     */
    public SnmpVar getVarbind(int subId, boolean ti, int version) throws AgentException, AgentSnmpException
        {
        // This cast requires the instrument set through setRenratorScalarInstrument to be a
        // RenratorNetworkInstrument.
        RenratorNetworkInstrument scalarInstr = (RenratorNetworkInstrument)instrument;
        switch( subId )
            {
            case 1:
                return new SnmpInt(scalarInstr.getNumMesh().intValue());
            default:
                // Any subId other than 1 is reported as noSuchInstance.
                AgentUtil.throwNoSuchInstance(version);
            }
        // Reached only if throwNoSuchInstance returns normally.
        return null;
    }

    /**
     * This method processes setRequest  for this handler.
     * @param subId SubId of the specific Object  for which setRequest needs to be processed.
     * @param value SnmpVariable to be set.
     * @param version SNMP version for the status codes.
     * @exception AgentException  .
     * @exception AgentSnmpException  in the SNMP form.
     */
    public void setVarbind(int subId, SnmpVar value, int version) throws AgentException, AgentSnmpException
        {
        RenratorNetworkInstrument scalarInstr = (RenratorNetworkInstrument)instrument;
        switch( subId )
            {
            case 1:
                // The mesh count is read-only, so a set on subId 1 is refused as not writable.
                AgentUtil.throwNotWritable(version);

                break;
            }
        // Any other subId is reported as noSuchInstance.
        AgentUtil.throwNoSuchInstance(version);
        }
}
