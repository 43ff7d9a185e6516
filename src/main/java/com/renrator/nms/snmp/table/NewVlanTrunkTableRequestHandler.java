package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Serves the VLAN trunk table. Column ids 1 to 4 and 10 map to NewVlanTrunkEntry getters and
 * setters. The column constants, getSubidList and both hashtables must list the same ids, and
 * there are no columns 5 to 9.
 */
public class NewVlanTrunkTableRequestHandler extends RenratorTableRequestHandler {
    /**
     * Column index for the object VTRUNKPORTINDEX
     */
    public static final int VTRUNKPORTINDEX = 1;
    /**
     * Column index for the object VLANTRUNKPORTNO
     */
    public static final int VLANTRUNKPORTNO = 2;
    /**
     * Column index for the object VLANTRUNKMGMTVLANID
     */
    public static final int VLANTRUNKMGMTVLANID = 3;
    /**
     * Column index for the object VLANTRUNKNATIVEVLANID
     */
    public static final int VLANTRUNKNATIVEVLANID = 4;
    /**
     * Column index for the object NEWVLANTRUNKSTATUS
     */
    public static final int NEWVLANTRUNKSTATUS = 10;
    /**
     * Built once from the table suffix {1, 1, 12, 1}. Both getters hand out this same array, so
     * callers must not change its contents.
     */
    private static int[] newVlanTrunkTableOidRep = getTableOidRep(new int[]{1, 1, 12, 1});
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /**
     * Returns Oid for the table New Vlan Trunking Table.
     */
    public static int[] getNewVlanTrunkTableOidRep() {
        return newVlanTrunkTableOidRep;
    }

    /**
     * Returns Oid for the table New Vlan Trunking Table.
     */
    public int[] getOidRep() {
        return getNewVlanTrunkTableOidRep();
    }

    /**
     * Returns all the Columns of the Table
     *
     * @return int[]
     */
    protected int[] getSubidList() {
        // These must match the column constants exactly. Column 10 follows column 4 directly.
        return new int[]{
                1, 2, 3, 4,
                10
        };
    }

    /**
     * Constructor for NewVlanTrunkTableRequestHandler
     */
    public NewVlanTrunkTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new NewVlanTrunkTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Returns the hashtable containing <Object Name,Column Index>
     *
     * @return Hashtable
     */
    public Hashtable getObjectHash() {
        // Built on the first call and reused on every later call.
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("VTRUNKPORTINDEX", new Integer(1));
            objectHash.put("VLANTRUNKPORTNO", new Integer(2));
            objectHash.put("VLANTRUNKMGMTVLANID", new Integer(3));
            objectHash.put("VLANTRUNKNATIVEVLANID", new Integer(4));
            objectHash.put("NEWVLANTRUNKSTATUS", new Integer(10));
        }

        return objectHash;
    }

    /**
     * Returns the hashtable containing <Object Name,SnmpDataType> where SnmpDataType is type of the value
     * which the corresponding object in the column can hold.
     *
     * @return Hashtable
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // Every column has type 2, the SNMP INTEGER tag. This matches the SnmpInt that
            // getVarbind returns for every column.
            objectTypeHash.put("VTRUNKPORTINDEX", new Integer(2));
            objectTypeHash.put("VLANTRUNKPORTNO", new Integer(2));
            objectTypeHash.put("VLANTRUNKMGMTVLANID", new Integer(2));
            objectTypeHash.put("VLANTRUNKNATIVEVLANID", new Integer(2));
            objectTypeHash.put("NEWVLANTRUNKSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Returns the <code>SnmpVar</code> for a column given an object of <code>RenratorTableEntry</code>
     *
     * @param row            RenratorTableEntry
     * @param columnid       int
     * @param doGetColumnVal boolean
     * @return SnmpVar
     */
    public SnmpVar getVarbind(RenratorTableEntry row, int columnid, boolean doGetColumnVal, int ind)
            throws AgentException, AgentSnmpException {
        // The row must be a NewVlanTrunkEntry, the kind made by the listener set in the
        // constructor. Any other row type fails this cast.
        NewVlanTrunkEntry entry = (NewVlanTrunkEntry) row;
        switch (columnid) {
            case VTRUNKPORTINDEX:
                return new SnmpInt(entry.getVlanTrunkPortIndex());
            case VLANTRUNKPORTNO:
                return new SnmpInt(entry.getVlanTrunkPortNo());
            case VLANTRUNKMGMTVLANID:
                return new SnmpInt(entry.getVlanTrunkMgmtVlanId());
            case VLANTRUNKNATIVEVLANID:
                return new SnmpInt(entry.getVlanTrunkNativeVlanId());
            case NEWVLANTRUNKSTATUS:
                return new SnmpInt(entry.getNewVlanTrunkStatus());
            default:
                // A column id not listed above is answered with noSuchInstance for varbind index
                // ind.
                AgentUtil.throwNoSuchInstance(ind);
        }
        return null;
    }

    /**
     * Sets the corresponding attribute in <code>RenratorTableEntry</code> with the value provided
     * in <code>SnmpVar</code>.
     *
     * @param row      RenratorTableEntry
     * @param columnid int
     * @param obj      SnmpVar
     */
    public void setVarbind(RenratorTableEntry row, int columnid, SnmpVar obj, int ind) throws AgentException, AgentSnmpException {
        NewVlanTrunkEntry entry = (NewVlanTrunkEntry) row;
        switch (columnid) {
            case VTRUNKPORTINDEX:
                // The port index identifies the row, so a set on it is answered with notWritable.
                AgentUtil.throwNotWritable(ind);
            case VLANTRUNKPORTNO:
                // Each writable column accepts only an SnmpInt. Any other type is answered with
                // wrongType.
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setVlanTrunkPortNo(((SnmpInt) obj).intValue());
                break;
            case VLANTRUNKMGMTVLANID:
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setVlanTrunkMgmtVlanId(((SnmpInt) obj).intValue());
                break;
            case VLANTRUNKNATIVEVLANID:
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setVlanTrunkNativeVlanId(((SnmpInt) obj).intValue());
                break;
            case NEWVLANTRUNKSTATUS:
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setNewVlanTrunkStatus(((SnmpInt) obj).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance(ind);
        }
    }

}
