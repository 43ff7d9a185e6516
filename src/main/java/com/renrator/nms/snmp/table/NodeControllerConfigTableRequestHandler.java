package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Serves the node controller configuration table, columns 1 to 8. They hold an id, four IPv4
 * address columns, an AES type, an AES key and the row status.
 */
public class NodeControllerConfigTableRequestHandler extends RenratorTableRequestHandler {
    /**
     * Column index for the object NODECONTROLLERCONFIGCNTRLID
     */
    public static final int NODECONTROLLERCONFIGCNTRLID = 1;
    /**
     * Column index for the object NODECONTROLLERCONFIGLOCALIP
     */
    public static final int NODECONTROLLERCONFIGLOCALIP = 2;
    /**
     * Column index for the object NODECONTROLLERCONFIGNETMASK
     */
    public static final int NODECONTROLLERCONFIGNETMASK = 3;
    /**
     * Column index for the object NODECONTROLLERCONFIGGATEWAY
     */
    public static final int NODECONTROLLERCONFIGGATEWAY = 4;
    /**
     * Column index for the object NODECONTROLLERCONFIGREMOTEIP
     */
    public static final int NODECONTROLLERCONFIGREMOTEIP = 5;
    /**
     * Column index for the object NODECONTROLLERCONFIGAESTYPE
     */
    public static final int NODECONTROLLERCONFIGAESTYPE = 6;
    /**
     * Column index for the object NODECONTROLLERCONFIGAESKEY
     */
    public static final int NODECONTROLLERCONFIGAESKEY = 7;
    /**
     * Column index for the object NODECONTROLLERROWSTATUS
     */
    public static final int NODECONTROLLERROWSTATUS = 8;
    /**
     * Built once from the table suffix {1, 2, 3, 1}. Both getters return this same array, so
     * callers must not change its contents.
     */
    private static int[] nodeControllerConfigTableOidRep = getTableOidRep(new int[]{1, 2, 3, 1});
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /**
     * Returns Oid for the table Node Controller Configuration Table.
     */
    public static int[] getNodeControllerConfigTableOidRep() {
        return nodeControllerConfigTableOidRep;
    }

    /**
     * Returns Oid for the table Node Controller Configuration Table.
     */
    public int[] getOidRep() {
        return getNodeControllerConfigTableOidRep();
    }

    /**
     * Returns all the Columns of the Table
     *
     * @return int[]
     */
    protected int[] getSubidList() {
        // This list must hold the same ids as the column constants and both hashtables.
        return new int[]{
                1, 2, 3, 4, 5, 6, 7,
                8
        };
    }

    /**
     * Constructor for NodeControllerConfigTableRequestHandler
     */
    public NodeControllerConfigTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new NodeControllerConfigTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Returns the hashtable containing <Object Name,Column Index>
     *
     * @return Hashtable
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("NODECONTROLLERCONFIGCNTRLID", new Integer(1));
            objectHash.put("NODECONTROLLERCONFIGLOCALIP", new Integer(2));
            objectHash.put("NODECONTROLLERCONFIGNETMASK", new Integer(3));
            objectHash.put("NODECONTROLLERCONFIGGATEWAY", new Integer(4));
            objectHash.put("NODECONTROLLERCONFIGREMOTEIP", new Integer(5));
            objectHash.put("NODECONTROLLERCONFIGAESTYPE", new Integer(6));
            objectHash.put("NODECONTROLLERCONFIGAESKEY", new Integer(7));
            objectHash.put("NODECONTROLLERROWSTATUS", new Integer(8));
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
            // The type tags are 2 for INTEGER, 64 for IpAddress and 4 for OCTET STRING. They match
            // the SnmpInt, SnmpIpAddress and SnmpString classes that setVarbind checks, so a
            // change to one side must be made on the other too.
            objectTypeHash.put("NODECONTROLLERCONFIGCNTRLID", new Integer(2));
            objectTypeHash.put("NODECONTROLLERCONFIGLOCALIP", new Integer(64));
            objectTypeHash.put("NODECONTROLLERCONFIGNETMASK", new Integer(64));
            objectTypeHash.put("NODECONTROLLERCONFIGGATEWAY", new Integer(64));
            objectTypeHash.put("NODECONTROLLERCONFIGREMOTEIP", new Integer(64));
            objectTypeHash.put("NODECONTROLLERCONFIGAESTYPE", new Integer(2));
            objectTypeHash.put("NODECONTROLLERCONFIGAESKEY", new Integer(4));
            objectTypeHash.put("NODECONTROLLERROWSTATUS", new Integer(2));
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
        // The row must be a NodeControllerConfigEntry, the kind made by the listener set in the
        // constructor. Any other row type fails this cast.
        NodeControllerConfigEntry entry = (NodeControllerConfigEntry) row;
        switch (columnid) {
            case NODECONTROLLERCONFIGCNTRLID:
                return new SnmpInt(entry.getNodeControllerConfigCntrlId());
            case NODECONTROLLERCONFIGLOCALIP:
                // The local IP, netmask, gateway and remote IP columns are all returned as
                // SnmpIpAddress built from the entry's value.
                return new SnmpIpAddress(entry.getNodeControllerConfigLocalIp());
            case NODECONTROLLERCONFIGNETMASK:
                return new SnmpIpAddress(entry.getNodeControllerConfigNetmask());
            case NODECONTROLLERCONFIGGATEWAY:
                return new SnmpIpAddress(entry.getNodeControllerConfigGateway());
            case NODECONTROLLERCONFIGREMOTEIP:
                return new SnmpIpAddress(entry.getNodeControllerConfigRemoteIp());
            case NODECONTROLLERCONFIGAESTYPE:
                return new SnmpInt(entry.getNodeControllerConfigAesType());
            case NODECONTROLLERCONFIGAESKEY:
                // The AES key is write-only and never returned
                AgentUtil.throwNoSuchInstance(ind);
            case NODECONTROLLERROWSTATUS:
                return new SnmpInt(entry.getNodeControllerRowStatus());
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
        NodeControllerConfigEntry entry = (NodeControllerConfigEntry) row;
        switch (columnid) {
            // Every column here can be written, including the id and the row status. Each accepts
            // only the type listed in getObjectTypeHash and answers wrongType otherwise.
            case NODECONTROLLERCONFIGCNTRLID:
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setNodeControllerConfigCntrlId(((SnmpInt) obj).intValue());
                break;
            case NODECONTROLLERCONFIGLOCALIP:
                if (!(obj instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(ind);
                // The address reaches the entry as the String taken from the SnmpIpAddress.
                entry.setNodeControllerConfigLocalIp((String) obj.getVarObject());
                break;
            case NODECONTROLLERCONFIGNETMASK:
                if (!(obj instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(ind);
                entry.setNodeControllerConfigNetmask((String) obj.getVarObject());
                break;
            case NODECONTROLLERCONFIGGATEWAY:
                if (!(obj instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(ind);
                entry.setNodeControllerConfigGateway((String) obj.getVarObject());
                break;
            case NODECONTROLLERCONFIGREMOTEIP:
                if (!(obj instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(ind);
                entry.setNodeControllerConfigRemoteIp((String) obj.getVarObject());
                break;
            case NODECONTROLLERCONFIGAESTYPE:
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setNodeControllerConfigAesType(((SnmpInt) obj).intValue());
                break;
            // The key can be set here even though getVarbind never returns it.
            case NODECONTROLLERCONFIGAESKEY:
                if (!(obj instanceof SnmpString))
                    AgentUtil.throwWrongType(ind);
                // The key reaches the entry as the String taken from the SnmpString.
                entry.setNodeControllerConfigAesKey((String) obj.getVarObject());
                break;
            // The row status is stored as a plain int, and no status transitions are checked in
            // this method.
            case NODECONTROLLERROWSTATUS:
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setNodeControllerRowStatus(((SnmpInt) obj).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance(ind);
        }
    }
}
