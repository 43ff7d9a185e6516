/*
 * Serves SNMP GET and SET requests on a per-cpe SLA table of four columns: upload rate, download
 * rate, guarantee type and a row status. getVarbind and setVarbind cast each row to
 * CpeSlaConfigEntry. That entry's accessors read and write the attached cpe node's auto config
 * when a node is present, and the cpe config's SLA settings otherwise. The listener set in the
 * constructor builds those rows and names column 1 as the first column and column 10 as the status
 * column.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class CpeSlaConfigTableRequestHandler extends RenratorTableRequestHandler {



    /**
     * Ids 4 to 9 have no constant, so both switches send them to the default branch. getSubidList
     * and getObjectHash must list the same four ids.
     */
    public static final int CPESLAUPLOADRATE = 1;
    public static final int CPESLADOWNLOADRATE = 2;
    public static final int CPESLAGURANTEETYPE = 3;
    public static final int CPESLACONFIGSTATUS = 10;
    /**
     * Static and returned uncopied by both getters, so a write to the returned array changes this
     * table's prefix everywhere.
     */
    private static final int[] cpeSlaConfigTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 5, 1, 8,1 };


    public static int[] getCpeSlaConfigTableOidRep() {
        return cpeSlaConfigTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeSlaConfigTableOidRep();
    }

    protected int[] getSubidList() {
        return new int[] {
            1, 2, 3,
            10
        };
    }

    RenratorSnmpAgent agentName = null;

    public CpeSlaConfigTableRequestHandler(RenratorSnmpAgent agentName) {

        super();
        setRenratorTableListener(new CpeSlaConfigTableModelListener());
        this.agentName = agentName;
    }

    private Hashtable objectHash;
    public Hashtable getObjectHash() {

        if (objectHash == null) {

            objectHash = new Hashtable();
            objectHash.put("CPESLAUPLOADRATE", new Integer(1));
            objectHash.put("CPESLADOWNLOADRATE", new Integer(2));
            objectHash.put("CPESLAGURANTEETYPE", new Integer(3));
            objectHash.put("CPESLACONFIGSTATUS", new Integer(10));

        }
        return objectHash;
    }

    private Hashtable objectTypeHash;
    public Hashtable getObjectTypeHash() {

        if (objectTypeHash == null) {

            objectTypeHash = new Hashtable();
            objectTypeHash.put("CPESLAUPLOADRATE", new Integer(2));
            objectTypeHash.put("CPESLADOWNLOADRATE", new Integer(2));
            objectTypeHash.put("CPESLAGURANTEETYPE", new Integer(2));
            // Every column in this table is numeric, so each gets the code 2, which the handlers
            // give to columns answered as SnmpInt.
            objectTypeHash.put("CPESLACONFIGSTATUS", new Integer(2));

        }
        return objectTypeHash;
    }

    /**
     * Every column is answered as SnmpInt. For the guarantee type with a node attached, the entry
     * adds one to the stored byte, so a stored 0 reads as 1 and a stored 1 reads as 2.
     */
    public SnmpVar getVarbind(RenratorTableEntry fte, int column, boolean last, int reqid) 
    throws AgentException, AgentSnmpException	{
        CpeSlaConfigEntry e = (CpeSlaConfigEntry)fte;
        switch (column) {
        case CPESLAUPLOADRATE:
                return new SnmpInt(e.getCpeSlaUpLoadRate());

        case CPESLADOWNLOADRATE:
                return new SnmpInt(e.getCpeSlaDownLoadRate());

        case CPESLAGURANTEETYPE:
                return new SnmpInt(e.getCpeSlaGuranteeType());

        case CPESLACONFIGSTATUS:
                return new SnmpInt(e.getCpeSlaConfigStatus());

        default:
            AgentUtil.throwNoSuchInstance(reqid);
        }
        // Needed by the compiler only. Each known column returns inside the switch.
        return null;
    }

    public void setVarbind(RenratorTableEntry fte, int column, SnmpVar var, int reqid)
    throws AgentException, AgentSnmpException {

        CpeSlaConfigEntry e = (CpeSlaConfigEntry)fte;
        switch (column) {
        case CPESLAUPLOADRATE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    // The entry receives this int autoboxed, so its null check never fires from
                    // here. With a node attached it keeps only shortValue(), so e.g. 40000 is
                    // stored as -25536. The download rate below behaves the same way.
                    e.setCpeSlaUpLoadRate(((SnmpInt) var).intValue());
                }
                break;

        case CPESLADOWNLOADRATE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeSlaDownLoadRate(((SnmpInt) var).intValue());
                }
                break;

        case CPESLAGURANTEETYPE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    // A value of 1 selects shared and 2 selects dedicated. The entry ignores any
                    // other integer without an error, so such a SET succeeds but changes nothing.
                    e.setCpeSlaGuranteeType(((SnmpInt) var).intValue());
                }
                break;

        case CPESLACONFIGSTATUS:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    // The entry passes on errors from applying the status, so a status that is
                    // not applied fails this set.
                    e.setCpeSlaConfigStatus(((SnmpInt) var).intValue());
                }
                break;

        default:
            // Ids outside the four columns report no-such-instance, and the entry is not touched.
            AgentUtil.throwNoSuchInstance(reqid);
        }
    }
}
