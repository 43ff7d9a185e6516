/*
 * Serves SNMP get and set requests for a mesh view table whose table OID is built from the suffix
 * 6.1.7.1. The base request handler finds rows through the FmcMeshViewTableModelListener installed
 * in the constructor. It then calls getVarbind or setVarbind with the column number, and both cast
 * the row to FmcMeshViewEntry, so the listener has to hand out that type. Only the status column,
 * 10, accepts writes; the index, name and IP address columns are read-only.
 */
package com.renrator.nms.snmp.fmc.table;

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

public class FmcMeshViewTableRequestHandler extends RenratorTableRequestHandler {
    /**
     * Column numbers; they have to match both getSubidList and the names in getObjectHash.
     */
    public static final int FMCMESHINDEX = 1;
    public static final int FMCMESHNAME = 2;
    public static final int FMCMESHIPADDRESS = 3;
    public static final int FMCMESHVIEWSTATUS = 10;
    /**
     * Computed once per class from the fixed suffix, so every instance reports the same OID array.
     */
    private static int oidRep[] = getTableOidRep(new int[] { 6, 1, 7, 1 });
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getFmcMeshViewTableOidRep() {
        return oidRep;
    }

    public int[] getOidRep() {
        return getFmcMeshViewTableOidRep();
    }

    /**
     * Columns 4 to 9 are not served, so the list jumps from 3 to 10.
     */
    protected int[] getSubidList() {
        return new int[] { 1, 2, 3, 10 };
    }

    public FmcMeshViewTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new FmcMeshViewTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Built on the first call and reused afterwards; it maps each column's symbolic name to its
     * column number.
     */
    public Hashtable getObjectHash() {
        if (this.objectHash == null) {
            this.objectHash = new Hashtable();
            this.objectHash.put("FMCMESHINDEX", new Integer(FMCMESHINDEX));
            this.objectHash.put("FMCMESHNAME", new Integer(FMCMESHNAME));
            this.objectHash.put("FMCMESHIPADDRESS", new Integer(FMCMESHIPADDRESS));
            this.objectHash.put("FMCMESHVIEWSTATUS", new Integer(FMCMESHVIEWSTATUS));
        }
        return this.objectHash;
    }

    /**
     * Type codes follow the SNMP tags: 2 for INTEGER, 4 for OCTET STRING and 64 (0x40) for
     * IpAddress. These match the SnmpInt, SnmpString and SnmpIpAddress values that getVarbind
     * returns.
     */
    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
            this.objectTypeHash = new Hashtable();
            this.objectTypeHash.put("FMCMESHINDEX", new Integer(2));
            this.objectTypeHash.put("FMCMESHNAME", new Integer(4));
            this.objectTypeHash.put("FMCMESHIPADDRESS", new Integer(64));
            this.objectTypeHash.put("FMCMESHVIEWSTATUS", new Integer(2));
        }
        return this.objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry entry, int objId, boolean noAccess, int reqType)
            throws AgentException, AgentSnmpException {
        FmcMeshViewEntry meshViewEntry = (FmcMeshViewEntry) entry;
        switch (objId) {

        case FMCMESHINDEX:
            // Only the index column checks noAccess; the name, address and status columns are
            // returned whatever the flag is.
            if (noAccess) {
                AgentUtil.throwNoAccess(reqType);
            }
            return new SnmpInt(meshViewEntry.getFmcMeshIndex());

        case FMCMESHNAME:
            return new SnmpString(meshViewEntry.getFmcMeshName());

        case FMCMESHIPADDRESS:
            return new SnmpIpAddress(meshViewEntry.getFmcMeshIpAddress());

        case FMCMESHVIEWSTATUS:

            return new SnmpInt(meshViewEntry.getrowStatus());

        default:
            // An unknown column goes to throwNoSuchInstance; the null after it is reached only if
            // that helper returns normally.
            AgentUtil.throwNoSuchInstance(reqType);
            return null;
        }
    }

    public void setVarbind(RenratorTableEntry entry, int objId, SnmpVar value, int reqType)
            throws AgentException, AgentSnmpException {
        FmcMeshViewEntry meshViewEntry = (FmcMeshViewEntry) entry;
        switch (objId) {
        case FMCMESHINDEX:
            AgentUtil.throwNotWritable(reqType);

        case FMCMESHNAME:
            AgentUtil.throwNotWritable(reqType);

            break;

        case FMCMESHIPADDRESS:
            AgentUtil.throwNotWritable(reqType);

            break;

        case FMCMESHVIEWSTATUS:

            // The type check runs before the cast below, so a non-integer value goes to
            // throwWrongType first.
            if (!(value instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqType);
            }
            // No range check happens here; the integer goes unchanged to the entry's setrowStatus.
            meshViewEntry.setrowStatus(((SnmpInt) value).intValue());
            break;

        default:
            AgentUtil.throwNoSuchInstance(reqType);
            break;
        }
    }

}
