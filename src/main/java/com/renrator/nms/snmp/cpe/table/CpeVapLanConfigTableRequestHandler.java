/*
 * Serves SNMP GET and SET requests for a table of per-row LAN settings: an IP address, a DHCP
 * server flag and renewal time, DHCP start and end addresses, an SSID, a netmask and a status
 * value. The base handler finds the row and calls getVarbind or setVarbind with the row entry and
 * a column number. Both methods switch on the column constants to read or write the matching
 * CpeVapLanConfigEntry field. getSubidList, getObjectHash and getObjectTypeHash describe the same
 * eight columns by number, name and SNMP type, so a new column must be added to all of them and to
 * both switches.
 */
package com.renrator.nms.snmp.cpe.table;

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

public class CpeVapLanConfigTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column numbers are the final sub-identifiers the switches match on: 1 to 7 run contiguously
     * and the status column is 20.
     */
    public final static int CPELANIPADDRESS = 1;
    public final static int CPELANDHCPSERVERENABLE = 2;
    public final static int CPELANDHCPRENEWALTIME = 3;
    public final static int CPELANDHCPSTARTIP = 4;
    public final static int CPELANDHCPENDIP = 5;
    public final static int CPEVAPSSID = 6;
    public final static int CPELANIPMASK = 7;
    public final static int CPELANCONFIGSTATUS = 20;
    /**
     *cpeVapLanConfigTableOidRep - This will contain the current oid representation
     */
    private static int[] cpeVapLanConfigTableOidRep = getTableOidRep(new int[]{5, 2, 1, 1});
    RenratorSnmpAgent agentName = null;

    public static int[] getCpeVapLanConfigTableOidRep() {
        return cpeVapLanConfigTableOidRep;
    }

    /**
     * Returns the static array itself, not a copy, so a caller that modifies it changes the OID
     * seen by every handler of this table.
     */
    @Override
    public int[] getOidRep() {
        return getCpeVapLanConfigTableOidRep();
    }

    /**
     * A new array is built on each call, listing the column numbers in ascending order, 20 last.
     */
    protected int[] getSubidList() {
        return new int[]{CPELANIPADDRESS,CPELANDHCPSERVERENABLE ,CPELANDHCPRENEWALTIME,
        CPELANDHCPSTARTIP , CPELANDHCPENDIP,CPEVAPSSID,CPELANIPMASK ,CPELANCONFIGSTATUS };
    }

    /**
     * Creates the handler and registers its table model listener.
     * @param agent the owning agent
     */
    public CpeVapLanConfigTableRequestHandler(RenratorSnmpAgent agent) {
        super();
        setRenratorTableListener(new CpeVapLanConfigTableModelListener());
        agentName = agent;
    }
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /**
     * Built on the first call and reused afterwards; each key is the constant's own name, so
     * "CPELANCONFIGSTATUS" maps to 20.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("CPELANIPADDRESS", new Integer(CPELANIPADDRESS));
            objectHash.put("CPELANDHCPSERVERENABLE", new Integer(CPELANDHCPSERVERENABLE));
            objectHash.put("CPELANDHCPRENEWALTIME", new Integer(CPELANDHCPRENEWALTIME));
            objectHash.put("CPELANDHCPSTARTIP", new Integer(CPELANDHCPSTARTIP));
            objectHash.put("CPELANDHCPENDIP", new Integer(CPELANDHCPENDIP));
            objectHash.put("CPEVAPSSID", new Integer(CPEVAPSSID));
            objectHash.put("CPELANIPMASK", new Integer(CPELANIPMASK));
            objectHash.put("CPELANCONFIGSTATUS", new Integer(CPELANCONFIGSTATUS));

        }

        return objectHash;
    }

    /**
     * Keyed by the same eight names as getObjectHash, so one name yields both a column number and
     * a type: CPEVAPSSID gives column 6 and type 4.
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            // SNMP type codes: 64 = IpAddress, 2 = INTEGER, 4 = OCTET STRING
            objectTypeHash = new Hashtable();
            objectTypeHash.put("CPELANIPADDRESS", new Integer(64));
            objectTypeHash.put("CPELANDHCPSERVERENABLE", new Integer(2));
            objectTypeHash.put("CPELANDHCPRENEWALTIME", new Integer(2));
            objectTypeHash.put("CPELANDHCPSTARTIP", new Integer(64));
            objectTypeHash.put("CPELANDHCPENDIP", new Integer(64));
            objectTypeHash.put("CPEVAPSSID", new Integer(4));
            objectTypeHash.put("CPELANIPMASK", new Integer(64));
            objectTypeHash.put("CPELANCONFIGSTATUS", new Integer(2));


        }
        return objectTypeHash;

    }

    /**
     * Wraps one field of the row in an SNMP value: the four address columns become SnmpIpAddress
     * built from the entry's string, the flag, renewal time and status become SnmpInt, and the
     * SSID becomes SnmpString. The row must be a CpeVapLanConfigEntry, or the cast throws
     * ClassCastException; isInstancePresent is not consulted.
     */
    public SnmpVar getVarbind(RenratorTableEntry fte, int column, boolean isInstancePresent, int index) throws AgentException, AgentSnmpException {

        CpeVapLanConfigEntry entry = (CpeVapLanConfigEntry) fte;

        switch (column) {
            case CPELANIPADDRESS: 
                return new SnmpIpAddress(entry.getCpeLanIpAddress());
                
            case CPELANDHCPSERVERENABLE:
                return new SnmpInt(entry.getCpeLanDhcpServerEnable());
               
            case CPELANDHCPRENEWALTIME:
                return new SnmpInt(entry.getCpeLanDhcpRenewalTime());
                
            case CPELANDHCPSTARTIP:
                return new SnmpIpAddress(entry.getCpeLanDhcpStartIp());
                
            case CPELANDHCPENDIP:
                return new SnmpIpAddress(entry.getCpeLanDhcpEndIp());
                
            case CPEVAPSSID:
                return new SnmpString(entry.getCpeVapSsid());
                
            case CPELANIPMASK:
                return new SnmpIpAddress(entry.getCpeLanIpMask());

             case CPELANCONFIGSTATUS:
                return new SnmpInt(entry.getCpeLanConfigStatus());
               
                    // Any column outside the eight constants is reported as noSuchInstance for
                    // this varbind index; the null is returned only if that call returns.
                    default:
                AgentUtil.throwNoSuchInstance(index);
                return null;

        }

    }

    /**
     * Stores one SET value after checking that its SNMP class fits the column. For example, an
     * SnmpInt of 86400 on column 3 is stored through setCpeLanDhcpRenewalTime, while an SnmpInt
     * sent to column 1 is reported as wrongType at that index. Integer values are stored without
     * any range check.
     */
    public void setVarbind(RenratorTableEntry fte, int column, SnmpVar val, int index) throws AgentException, AgentSnmpException {

        CpeVapLanConfigEntry entry = (CpeVapLanConfigEntry) fte;

        switch (column) {
            case CPELANIPADDRESS: {
                 // If throwWrongType returned instead of throwing, the cast below would fail with
                 // ClassCastException, so each check has to stay ahead of its cast.
                 if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanIpAddress((String) val.getVarObject());
                break;
            }
           case CPELANDHCPSERVERENABLE: {
                if (!(val instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanDhcpServerEnable(((SnmpInt) val).intValue());
                break;
            }
           case CPELANDHCPRENEWALTIME: {
                 if (!(val instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanDhcpRenewalTime(((SnmpInt) val).intValue());
                break;
            }
           case CPELANDHCPSTARTIP: {
                  if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanDhcpStartIp((String) val.getVarObject());
                break;
            }
           case CPELANDHCPENDIP: {
                if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanDhcpEndIp((String)val.getVarObject());
                break;
            }
           case CPEVAPSSID: {
                    if (!(val instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
            entry.setCpeVapSsid((String)val.getVarObject());
                break;
           }
           case CPELANIPMASK: {
                if (!(val instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanIpMask((String)val.getVarObject());
                break;
            }
           case CPELANCONFIGSTATUS: {
                if (!(val instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeLanConfigStatus( ((SnmpInt) val).intValue());
                break;
            }

            default:
                AgentUtil.throwNoSuchInstance(index);
                break;

        }
    }
}
