/*
 * Serves SNMP GET and SET requests for a table of per-row WAN settings: a DHCP flag, an IP
 * address, a mask, a gateway, a DNS flag, two DNS server addresses and a status value. The base
 * handler resolves the row and hands getVarbind or setVarbind a CpeVapWanConfigEntry with a column
 * number. Both methods switch on the constants below to move one field between the entry and an
 * SNMP value. The column list, the name map and the type map must list the same eight columns as
 * the switches, or a column stops being reachable by number, by name or by type.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class CpeVapWanConfigTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Columns 1 to 7 are contiguous and the status column is 20; these numbers are what the
     * request switches compare the column argument against.
     */
    public final static int CPEWANDHCPSERVERENABLE = 1;
    public final static int CPEWANIPADDRESS = 2;
    public final static int CPEWANIPMASK = 3;
    public final static int CPEWANIPGATEWAY = 4;
    public final static int CPEWANDNSENABLE = 5;
    public final static int CPEWANPRIMARYDNS = 6;
    public final static int CPELANDHCPSECONDARYDNS = 7;
    public final static int CPEWANCONFIGSTATUS = 20;
    /**
     *cpeVapWanConfigTableOidRep - This will contain the current oid representation
     */
    private static int[] cpeVapWanConfigTableOidRep = getTableOidRep(new int[]{5, 2, 2, 1});
    RenratorSnmpAgent agentName = null;

    public static int[] getCpeVapWanConfigTableOidRep() {
        return cpeVapWanConfigTableOidRep;
    }

    /**
     * Returns the shared static array directly, so any change a caller makes to it applies to
     * every instance of this handler.
     */
    @Override
    public int[] getOidRep() {
        return getCpeVapWanConfigTableOidRep();
    }

    /**
     * Lists the eight column numbers in ascending order, building a new array on each call.
     */
    protected int[] getSubidList() {
        return new int[]{CPEWANDHCPSERVERENABLE, CPEWANIPADDRESS, CPEWANIPMASK, CPEWANIPGATEWAY,
                    CPEWANDNSENABLE, CPEWANPRIMARYDNS, CPELANDHCPSECONDARYDNS, CPEWANCONFIGSTATUS};
    }

    /**
     * Creates the handler and registers its table model listener.
     * @param agent the owning agent
     */
    public CpeVapWanConfigTableRequestHandler(RenratorSnmpAgent agent) {
        super();
        setRenratorTableListener(new CpeVapWanConfigTableModelListener());
        agentName = agent;
    }
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /**
     * Lazily filled name-to-column map that is reused after the first call; for example
     * "CPEWANIPGATEWAY" maps to 4.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("CPEWANDHCPSERVERENABLE", new Integer(CPEWANDHCPSERVERENABLE));
            objectHash.put("CPEWANIPADDRESS", new Integer(CPEWANIPADDRESS));
            objectHash.put("CPEWANIPMASK", new Integer(CPEWANIPMASK));
            objectHash.put("CPEWANIPGATEWAY", new Integer(CPEWANIPGATEWAY));
            objectHash.put("CPEWANDNSENABLE", new Integer(CPEWANDNSENABLE));
            objectHash.put("CPEWANPRIMARYDNS", new Integer(CPEWANPRIMARYDNS));
            objectHash.put("CPELANDHCPSECONDARYDNS", new Integer(CPELANDHCPSECONDARYDNS));
            objectHash.put("CPEWANCONFIGSTATUS", new Integer(CPEWANCONFIGSTATUS));

        }

        return objectHash;
    }

    /**
     * Uses the same keys as getObjectHash: "CPEWANDNSENABLE" maps to column 5 there and to type 2
     * here.
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            // SNMP type codes: 64 = IpAddress, 2 = INTEGER
            objectTypeHash = new Hashtable();
            objectTypeHash.put("CPEWANDHCPSERVERENABLE", new Integer(2));
            objectTypeHash.put("CPEWANIPADDRESS", new Integer(64));
            objectTypeHash.put("CPEWANIPMASK", new Integer(64));
            objectTypeHash.put("CPEWANIPGATEWAY", new Integer(64));
            objectTypeHash.put("CPEWANDNSENABLE", new Integer(2));
            objectTypeHash.put("CPEWANPRIMARYDNS", new Integer(64));
            objectTypeHash.put("CPELANDHCPSECONDARYDNS", new Integer(64));
            objectTypeHash.put("CPEWANCONFIGSTATUS", new Integer(2));


        }
        return objectTypeHash;

    }

    /**
     * The two flag columns and the status column are returned as SnmpInt, and the other five as
     * SnmpIpAddress built from the entry's string. A row that is not a CpeVapWanConfigEntry fails
     * the cast with ClassCastException.
     */
    public SnmpVar getVarbind(RenratorTableEntry fte, int column, boolean isInstancePresent, int index) throws AgentException, AgentSnmpException {

        CpeVapWanConfigEntry entry = (CpeVapWanConfigEntry) fte;

        switch (column) {
            case CPEWANDHCPSERVERENABLE: {
                return new SnmpInt(entry.getCpeWanDhcpServerEnable());
            }
            case CPEWANIPADDRESS: {
                return new SnmpIpAddress(entry.getCpeWanIpAddress());
            }
            case CPEWANIPMASK: {
                return new SnmpIpAddress(entry.getCpeWanIpMask());
            }
            case CPEWANIPGATEWAY: {
                return new SnmpIpAddress(entry.getCpeWanIpGateway());
            }
            case CPEWANDNSENABLE: {
                return new SnmpInt(entry.getCpeWanDnsEnable());

            }
            case CPEWANPRIMARYDNS: {
                return new SnmpIpAddress(entry.getCpeWanPrimaryDns());
            }
            case CPELANDHCPSECONDARYDNS: {
                return new SnmpIpAddress(entry.getCpeLanDhcpSecondaryDns());
            }
            case CPEWANCONFIGSTATUS: {
                return new SnmpInt(entry.getCpeWanConfigStatus());
            }

            // A column number not among the constants becomes a noSuchInstance error at this
            // varbind index.
            default:
                AgentUtil.throwNoSuchInstance(index);
                return null;

        }

    }

    /**
     * Checks the incoming value's class against the column before storing it: SnmpInt for columns
     * 1, 5 and 20, and SnmpIpAddress for the rest. A SET of SnmpInt 1 on column 5 is stored
     * through setCpeWanDnsEnable. The same value on column 2 is reported as wrongType at this
     * index.
     */
    public void setVarbind(RenratorTableEntry fte, int column, SnmpVar val, int index) throws AgentException, AgentSnmpException {

        CpeVapWanConfigEntry entry = (CpeVapWanConfigEntry) fte;

        switch (column) {
            case CPEWANDHCPSERVERENABLE: {
                // Each cast after a type check assumes throwWrongType does not return; if it did
                // return, the cast would throw ClassCastException instead.
                if (!(val instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeWanDhcpServerEnable(((SnmpInt) val).intValue());
                break;
            }
            case CPEWANIPADDRESS: {
                if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                // The value object is cast to String and stored as given, with no check of the
                // address text.
                entry.setCpeWanIpAddress((String) val.getVarObject());
                break;
            }
            case CPEWANIPMASK: {
                if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeWanIpMask((String) val.getVarObject());
                break;
            }
            case CPEWANIPGATEWAY: {
                if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeWanIpGateway((String) val.getVarObject());
                break;
            }
            case CPEWANDNSENABLE: {
                if (!(val instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeWanDnsEnable(((SnmpInt) val).intValue());
                break;
            }
            case CPEWANPRIMARYDNS: {
                if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeWanPrimaryDns((String) val.getVarObject());
                break;
            }
            case CPELANDHCPSECONDARYDNS: {
                if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanDhcpSecondaryDns((String) val.getVarObject());
                break;
            }
            case CPEWANCONFIGSTATUS: {
                if (!(val instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeWanConfigStatus(((SnmpInt) val).intValue());
                break;
            }

            // Unknown columns report noSuchInstance for the varbind index.
            default:
                AgentUtil.throwNoSuchInstance(index);
                break;

        }
    }
}
