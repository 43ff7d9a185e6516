/*
 * Serves SNMP GET and SET requests for a three-column table of standalone entries: an IP address,
 * a preload value and a node status. The base handler supplies a StandaloneCpeEntry and a column
 * number to getVarbind or setVarbind, which switch on the constants below. The address column is
 * returned on a read only when no instance is present, and writes to it are refused. Preload and
 * status are read and written as SnmpInt.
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

public class StandaloneCpeTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * The column numbers run 1, 2 and then 10; they are what the request switches match on.
     */
    public final static int STANDALONECPEIPADDRESS = 1;
    public final static int STANDALONECPEPRELOAD = 2;
    public final static int STANDALONECPENODESTATUS = 10;
    
    /**
     *standaloneCpeTableOidRep - This will contain the current oid representation
     */
    private static int[] standaloneCpeTableOidRep = getTableOidRep(new int[]{5, 1, 2, 1});
    RenratorSnmpAgent agentName = null;

    public static int[] getStandaloneCpeTableOidRep() {
        return standaloneCpeTableOidRep;
    }

    /**
     * Hands back the static array without copying, so changes by a caller would affect every
     * handler of this table.
     */
    @Override
    public int[] getOidRep() {
        return getStandaloneCpeTableOidRep();
    }

    protected int[] getSubidList() {
        return new int[]{STANDALONECPEIPADDRESS,
                    STANDALONECPEPRELOAD,STANDALONECPENODESTATUS};
    }

    /**
     * Creates the handler and registers its table model listener.
     * @param agent the owning agent
     */
    public StandaloneCpeTableRequestHandler(RenratorSnmpAgent agent) {
        super();
        setRenratorTableListener(new StandaloneCpeTableModelListener());
        agentName = agent;
    }
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /**
     * Built on first use and reused; "STANDALONECPENODESTATUS" maps to column 10.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("STANDALONECPEIPADDRESS", new Integer(STANDALONECPEIPADDRESS));
            objectHash.put("STANDALONECPEPRELOAD", new Integer(STANDALONECPEPRELOAD));
            objectHash.put("STANDALONECPENODESTATUS", new Integer(STANDALONECPENODESTATUS));
        }

        return objectHash;
    }

    /**
     * Same keys as getObjectHash, so the name map and the type map together give each column's
     * number and SNMP type.
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            // SNMP type codes: 64 = IpAddress, 2 = INTEGER
            objectTypeHash = new Hashtable();
            objectTypeHash.put("STANDALONECPEIPADDRESS", new Integer(64));
            objectTypeHash.put("STANDALONECPEPRELOAD", new Integer(2));
            objectTypeHash.put("STANDALONECPENODESTATUS", new Integer(2));
        }
        return objectTypeHash;

    }

    /**
     * The row must be a StandaloneCpeEntry, or the cast throws ClassCastException.
     */
    public SnmpVar getVarbind(RenratorTableEntry fte, int column, boolean isInstancePresent, int index) throws AgentException, AgentSnmpException {

        StandaloneCpeEntry entry = (StandaloneCpeEntry) fte;

        switch (column) {
          case STANDALONECPEIPADDRESS: {
                // When isInstancePresent is true this column is reported as noAccess for the
                // index. Otherwise the entry's address string is wrapped in SnmpIpAddress.
                if (isInstancePresent){
                    AgentUtil.throwNoAccess(index);
                }
                return new SnmpIpAddress(entry.getStandaloneCpeIpAddress());
            }
            case STANDALONECPEPRELOAD: {
                return new SnmpInt(entry.getStandaloneCpePreLoad());

            }
             
            case STANDALONECPENODESTATUS: {
                return new SnmpInt(entry.getStandaloneCpeNodeStatus());

            }
            // Columns other than 1, 2 and 10 are reported as noSuchInstance.
            default:
                AgentUtil.throwNoSuchInstance(index);
                return null;

        }

    }

    /**
     * Only preload and node status are accepted, and each must arrive as SnmpInt. For example,
     * SnmpInt 1 on column 2 is stored through setStandaloneCpePreLoad. Column 1 is refused as not
     * writable.
     */
    public void setVarbind(RenratorTableEntry fte, int column, SnmpVar val, int index) throws AgentException, AgentSnmpException {

        StandaloneCpeEntry entry = (StandaloneCpeEntry) fte;

        switch (column) {
          case STANDALONECPEIPADDRESS: {
               // read-only column
               AgentUtil.throwNotWritable(index);
            }
            case STANDALONECPEPRELOAD: {
                  // If throwWrongType returned, the SnmpInt cast below would throw
                  // ClassCastException instead.
                  if(!(val instanceof SnmpInt)){
                   AgentUtil.throwWrongType(index);
                }
                entry.setStandaloneCpePreLoad( ((SnmpInt)val).intValue());
                break;
            }
           case STANDALONECPENODESTATUS: {
                if(!(val instanceof SnmpInt)){
                   AgentUtil.throwWrongType(index);
                }
                entry.setStandaloneCpeNodeStatus( ((SnmpInt)val).intValue());
                break;
            }
         

            default:
                AgentUtil.throwNoSuchInstance(index);
                break;

        }
    }
}
