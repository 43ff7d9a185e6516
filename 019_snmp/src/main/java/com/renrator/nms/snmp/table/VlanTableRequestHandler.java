package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * This class handles calls for get,set,getnext,getbulk objects in SNMP table
 * specifically for columns in Vlan Table.
 */
public class VlanTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * The columns in the table.
     */
    public static final int VLANNO = 1;
    /**
     * Column sub-ids 4 to 9 are unused. The status column is 10, and the listener reports it as
     * the status column.
     */
    public static final int VLANTAGGED = 2;
    public static final int VLANPRIMARYID = 3;
    public static final int VLANSTATUS = 10;

    /**
     * The <code>OidRep</code> for vlanTable
     */
    private final static int vlanTableOidRep[] = {1, 3, 6, 1, 4, 1, 22835, 1, 1, 3, 1};

    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getVlanTableOidRep() {
        return vlanTableOidRep;
    }

    /**
     * Returns the oidRep of the vlan table.
     *
     * @return int[]
     */
    public int[] getOidRep() {
        return getVlanTableOidRep();
    }

    /**
     * The Columns for the table.
     */
    protected int[] getSubidList() {
        // This order matches the column numbers: 1, 2, 3, then 10.
        return new int[]{VLANNO, VLANTAGGED, VLANPRIMARYID, VLANSTATUS};
    }

    public VlanTableRequestHandler(RenratorSnmpAgent agentName) {
        super();

        setRenratorTableListener(new VlanTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Return a Hashtable which maps the names of all columns to their column numbers.
     *
     * @return Hashtable
     */
    public Hashtable getObjectHash() {
        // Built on the first call and reused afterwards.
        if (objectHash == null) {
            objectHash = new Hashtable();

            objectHash.put("VLANNO", new Integer(VlanTableRequestHandler.VLANNO));
            objectHash.put("VLANTAGGED", new Integer(VlanTableRequestHandler.VLANTAGGED));
            objectHash.put("VLANPRIMARYID", new Integer(VlanTableRequestHandler.VLANPRIMARYID));
            objectHash.put("VLANSTATUS", new Integer(VlanTableRequestHandler.VLANSTATUS));

        }
        return objectHash;
    }

    /**
     * Return a Hashtable which maps the names of all columns to their SNMP type.
     *
     * @return Hashtable
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();

            // Every column is typed 2, matching the SnmpInt values built in getVarbind and
            // accepted in setVarbind.
            objectTypeHash.put("VLANNO", new Integer(2));
            objectTypeHash.put("VLANTAGGED", new Integer(2));
            objectTypeHash.put("VLANPRIMARYID", new Integer(2));
            objectTypeHash.put("VLANSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Returns a SnmpVar which contains the column of the entry for selected column
     *
     * @param entry             the Entry which contains the selected column
     * @param column            the number of the selected column
     * @param exactMatch        if exactMatch OID is requested else getnext next is requested
     * @param errorIndex        where error in the coulmn occurred
     * @return SnmpVar          SnmpVar which contains the column
     * @throws AgentException   if var buidling gives error
     * @throws AgentSnmpException if the request for the column is not allowed
     */
    public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean exactMatch, int errorIndex) throws AgentException,
            AgentSnmpException {
        SnmpVar var = null;
        VlanEntry vlanEntry = (VlanEntry) entry;
        switch (column) {
            case VlanTableRequestHandler.VLANNO:
                // The index column is not readable and is refused through throwNoAccess.
                AgentUtil.throwNoAccess(errorIndex);
            case VlanTableRequestHandler.VLANTAGGED:
                var = new SnmpInt(vlanEntry.getVlanTagged());
                break;
            case VlanTableRequestHandler.VLANPRIMARYID:
                var = new SnmpInt(vlanEntry.getVlanPrimaryId());
                break;
            case VlanTableRequestHandler.VLANSTATUS:
                var = new SnmpInt(vlanEntry.getVlanStatus());
                break;
            default:
                // An unknown column is answered as no such instance.
                AgentUtil.throwNoSuchInstance(errorIndex);
        }

        return var;

    }

    /**
     * Set a SnmpVar which contains the column of the entry for selected column
     *
     * @param entry             the Entry which contains the selected column
     * @param column            the number of the selected column
     * @param newValue          SnmpVar to set
     * @param errorIndex        where error in the coulmn occurred
     * @throws AgentException   if var setting in snmp node gives error
     * @throws AgentSnmpException if the request for the column is not allowed
     */
    public void setVarbind(RenratorTableEntry entry, int column, SnmpVar newValue, int errorIndex) throws AgentException, AgentSnmpException {

        VlanEntry vlanEntry = (VlanEntry) entry;

        switch (column) {
            case VlanTableRequestHandler.VLANNO:
                // The vlan number comes from the row index and cannot be written.
                AgentUtil.throwNotWritable(errorIndex);

            case VlanTableRequestHandler.VLANTAGGED:
                // Values that are not SnmpInt are refused before the cast below.
                if (!(newValue instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                // The int is boxed on the call, so the entry's null check is never reached from
                // this handler.
                vlanEntry.setVlanTagged(((SnmpInt) newValue).intValue());
                break;
            case VlanTableRequestHandler.VLANPRIMARYID:
                if (!(newValue instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                vlanEntry.setVlanPrimaryId(((SnmpInt) newValue).intValue());
                break;
            case VlanTableRequestHandler.VLANSTATUS:
                if (!(newValue instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                // The value reaches setVlanStatus unchecked. That method rejects anything outside
                // 1 to 6.
                vlanEntry.setVlanStatus(((SnmpInt) newValue).intValue());
                break;

            default:
                AgentUtil.throwNoSuchInstance(errorIndex);
                break;
        }

    }
}
