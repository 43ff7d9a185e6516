/*
 * Serves SNMP get and set requests for the VAP and LAN configuration table, whose rows are
 * CpeVapLanConfigEntry objects. It has the same shape as the CPE table handler. The OID and column
 * list describe the table, two lazy hashtables map column names to column numbers and SNMP type
 * tags, and getVarbind and setVarbind switch on the column number to read or write one entry
 * property. Addresses travel as SnmpIpAddress values built from strings. The status column at 20
 * is handed to the row status logic of the CpeEntry base.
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

    public static final int CPELANIPADDRESS = 1;
    public static final int CPELANDHCPSERVERENABLE = 2;
    public static final int CPELANDHCPRENEWALTIME = 3;
    public static final int CPELANDHCPSTARTIP = 4;
    public static final int CPELANDHCPENDIP = 5;
    public static final int CPEVAPSSID = 6;
    public static final int CPELANIPMASK = 7;
    /**
     * The status column sits at 20, not 8, so columns 8 to 19 have no case and fall to the
     * no-such-instance branch.
     */
    public static final int CPELANCONFIGSTATUS = 20;

    /**
     * Static array that both getters return without copying.
     */
    static private final int[] cpeVapLanConfigTableOidRep =
        new int[] {1, 3, 6, 1, 4, 1, 22835, 5, 2, 1, 1}; // 1.3.6.1.4.1.22835.5.2.1.1

    public static int[] getCpeVapLanConfigTableOidRep() {
        return cpeVapLanConfigTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeVapLanConfigTableOidRep();
    }

    /**
     * Eight columns in constant order, ending with the status column.
     */
    protected int[] getSubidList() {
        return new int[] {
            CPELANIPADDRESS,
            CPELANDHCPSERVERENABLE,
            CPELANDHCPRENEWALTIME,
            CPELANDHCPSTARTIP,
            CPELANDHCPENDIP,
            CPEVAPSSID,
            CPELANIPMASK,
            CPELANCONFIGSTATUS
        };
    }

    RenratorSnmpAgent agentName = null;

    public CpeVapLanConfigTableRequestHandler(RenratorSnmpAgent agentName) {
        // The listener's createEntry makes CpeVapLanConfigEntry rows, the class that both varbind
        // methods cast to.
        setRenratorTableListener(new CpeVapLanConfigTableModelListener());
        this.agentName = agentName;
    }

    private Hashtable objectHash = null;

    /**
     * Built on the first call and reused afterwards; keys are the constant names and values are
     * their column numbers.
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
     * Filled on the first getObjectTypeHash call; four columns carry tag 64, and those are the
     * four that getVarbind wraps in SnmpIpAddress.
     */
    private Hashtable objectTypeHash = null;

    // SNMP type tags: 2 INTEGER, 4 OCTET STRING, 64 IpAddress
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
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
     * Unlike the CPE table's index column, no column here checks restricted, so every column is
     * readable; the address getters return strings for SnmpIpAddress to wrap.
     */
    public SnmpVar getVarbind(RenratorTableEntry varEntry, int columnInstance, boolean restricted, int reqType)
                       throws AgentException, AgentSnmpException
    {
      
        CpeVapLanConfigEntry vapLanCfgEntry = (CpeVapLanConfigEntry) varEntry;
        switch (columnInstance) {
            case CPELANIPADDRESS:
                return new SnmpIpAddress(vapLanCfgEntry.getCpeLanIpAddress());

            case CPELANDHCPSERVERENABLE:
                return new SnmpInt(vapLanCfgEntry.getCpeLanDhcpServerEnable());

            case CPELANDHCPRENEWALTIME:
                return new SnmpInt(vapLanCfgEntry.getCpeLanDhcpRenewalTime());

            case CPELANDHCPSTARTIP:
                return new SnmpIpAddress(vapLanCfgEntry.getCpeLanDhcpStartIp());

            case CPELANDHCPENDIP:
                return new SnmpIpAddress(vapLanCfgEntry.getCpeLanDhcpEndIp());

            case CPEVAPSSID:
                return new SnmpString(vapLanCfgEntry.getCpeVapSsid());

            case CPELANIPMASK:
                return new SnmpIpAddress(vapLanCfgEntry.getCpeLanIpMask());

            case CPELANCONFIGSTATUS:
                Integer ret = vapLanCfgEntry.getCpeLanConfigStatus();
                return new SnmpInt(ret);
        }
        // Reached for columns 8 through 19 or any other unlisted number.
        AgentUtil.throwNoSuchInstance(reqType);
        return null;
    }

    /**
     * Every column is writable; each case first checks the value class (SnmpIpAddress for
     * addresses, SnmpInt for numbers and status, SnmpString for the SSID) and then hands the value
     * to the entry, whose setters reject null with an AgentException.
     */
    public void setVarbind(RenratorTableEntry varEntry, int columnInstance, SnmpVar val, int reqType)
                           throws AgentException, AgentSnmpException {

        CpeVapLanConfigEntry vapLanCfgEntry = (CpeVapLanConfigEntry) varEntry;
        switch (columnInstance) {
            case CPELANIPADDRESS:
                if (!(val instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(reqType);
                vapLanCfgEntry.setCpeLanIpAddress((String) val.getVarObject());
                break;

            case CPELANDHCPSERVERENABLE:
                if (!(val instanceof SnmpInt))
                    AgentUtil.throwWrongType(reqType);
                // The entry accepts only 1 to enable or 2 to disable; any other integer makes it
                // throw.
                vapLanCfgEntry.setCpeLanDhcpServerEnable(((SnmpInt) val).intValue());
                break;

            case CPELANDHCPRENEWALTIME:
                if (!(val instanceof SnmpInt))
                    AgentUtil.throwWrongType(reqType);
                // The value is in seconds; the entry multiplies it by 1000 before storing it.
                vapLanCfgEntry.setCpeLanDhcpRenewalTime(((SnmpInt) val).intValue());
                break;

            case CPELANDHCPSTARTIP:
                if (!(val instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(reqType);
                vapLanCfgEntry.setCpeLanDhcpStartIp((String) val.getVarObject());
                break;

            case CPELANDHCPENDIP:
                if (!(val instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(reqType);
                vapLanCfgEntry.setCpeLanDhcpEndIp((String) val.getVarObject());
                break;

            case CPEVAPSSID:
                if (!(val instanceof SnmpString))
                    AgentUtil.throwWrongType(reqType);
                vapLanCfgEntry.setCpeVapSsid((String) val.getVarObject());
                break;

            case CPELANIPMASK:
                if (!(val instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(reqType);
                vapLanCfgEntry.setCpeLanIpMask((String) val.getVarObject());
                break;

            case CPELANCONFIGSTATUS:
                if (!(val instanceof SnmpInt))
                    AgentUtil.throwWrongType(reqType);
		 		 // The entry passes on AgentException from the status update, so such a failure
		 		 // turns this set into an error response.
		 		 vapLanCfgEntry.setCpeLanConfigStatus(((SnmpInt) val).intValue());
				 break;

            default:
                AgentUtil.throwNoSuchInstance(reqType);
        }
    }
}
