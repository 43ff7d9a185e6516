/*
 * Maps the columns of the AP statistics table, one row per AP node index, to SNMP values: twelve
 * 64-bit counters read from an ApStatisticsEntry and one writable status column. The base handler
 * receives the table OID, the column sub-ids and the name and type maps, and it sends each request
 * to getVarbind or setVarbind with the row entry and a column id. ApStatisticsTableModelListener,
 * registered in the constructor, creates the ApStatisticsEntry rows. It also reports
 * APWIREDINBYTES as the first column and APSTATISTICSSTATUS as the status column, so changing
 * either id means changing both files.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
 * ApStatisticsTableRequestHandler does the get, next and set request handling
 * for the AP statistics table.
 *
 * @see ApStatisticsTableModelListener
 * @see ApStatisticsEntry
 *
 */

public class ApStatisticsTableRequestHandler  extends RenratorTableRequestHandler {
    /**
     * Ids 1 to 6 are wired counters and ids 7 to 12 are wireless counters, in the same order in
     * both groups: in bytes, in packets, receive errors, out bytes, out packets, transmit errors.
     */
    public static final int APWIREDINBYTES = 1;
    public static final int APWIREDINPACKETS = 2;
    public static final int APWIREDRECEIVEERRORS = 3;
    public static final int APWIREDOPBYTES = 4;
    public static final int APWIREDOPPACKETS = 5;
    public static final int APWIREDTRANSMITERRORS = 6;
    public static final int APWIRELESSINBYTES = 7;
    public static final int APWIRELESSINPACKETS = 8;
    public static final int APWIRELESSRECEIVEERRORS = 9;
    public static final int APWIRELESSOPBYTES = 10;
    public static final int APWIRELESSOPPACKETS = 11;
    public static final int APWIRELESSTRANSMITERRORS = 12;
    

    /**
     * Status sits at 20, so ids 13 to 19 are left unused; ApStatisticsTableModelListener returns
     * this id from getStatusColumn, overriding the value 30 from its parent.
     */
    public static final int APSTATISTICSSTATUS = 20;
    /**
     * Entry OID of this table, which differs from the station statistics table only in its
     * next-to-last sub-id (1 here, 3 there).
     */
    private static final int[] apStatisticsTableOidRep = {
        1, 3, 6, 1, 4, 1, 22835, 2, 5, 1, 1};

    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;


    public static int[] getApStatisticsTableOidRep() {
        return apStatisticsTableOidRep;
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    public int[] getOidRep() {
        return getApStatisticsTableOidRep();
    }

    /**
     * Every column id in ascending order, ending with status 20; it is kept equal to the ids that
     * getVarbind handles.
     */
    protected int[] getSubidList() {
        return new int[] {
            1, 2, 3, 4, 5, 6, 7,8,9,10,11,12,20 };
    }


    /**
     * Installs the statistics listener, whose createEntry builds the ApStatisticsEntry rows that
     * getVarbind casts, then keeps the agent reference.
     */
    public ApStatisticsTableRequestHandler(RenratorSnmpAgent RenratorSnmpAgent) {
        // register the listener that manages the underlying node data
        this.setRenratorTableListener(new ApStatisticsTableModelListener());
        this.agentName = RenratorSnmpAgent;
    }

    /**
     * Maps each constant name to its column id; the map is built on first use and then reused.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            //Wired
            objectHash.put("APWIREDINBYTES",new Integer(APWIREDINBYTES));
            objectHash.put("APWIREDINPACKETS",new Integer(APWIREDINPACKETS));
            objectHash.put("APWIREDRECEIVEERRORS",new Integer(APWIREDRECEIVEERRORS));
            objectHash.put("APWIREDOPBYTES",new Integer(APWIREDOPBYTES));
            objectHash.put("APWIREDOPPACKETS",new Integer(APWIREDOPPACKETS));
            objectHash.put("APWIREDTRANSMITERRORS",new Integer(APWIREDTRANSMITERRORS));
            //Wireless
            objectHash.put("APWIRELESSINBYTES",new Integer(APWIRELESSINBYTES));
            objectHash.put("APWIRELESSINPACKETS",new Integer(APWIRELESSINPACKETS));
            objectHash.put("APWIRELESSRECEIVEERRORS",new Integer(APWIRELESSRECEIVEERRORS));
            objectHash.put("APWIRELESSOPBYTES",new Integer(APWIRELESSOPBYTES));
            objectHash.put("APWIRELESSOPPACKETS",new Integer(APWIRELESSOPPACKETS));
            objectHash.put("APWIRELESSTRANSMITERRORS",new Integer(APWIRELESSTRANSMITERRORS));
            
            objectHash.put("APSTATISTICSSTATUS",new Integer(APSTATISTICSSTATUS));

            
        }

        return objectHash;
    }



    // SNMP type tags: 2 = INTEGER, 70 = Counter64
    public Hashtable getObjectTypeHash() {
        // Every counter column carries the Counter64 tag, including the error counts that
        // ApStatisticsEntry widens from int; only status is an INTEGER.
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("APWIREDINBYTES", new Integer(70));
            objectTypeHash.put("APWIREDINPACKETS", new Integer(70));
            objectTypeHash.put("APWIREDRECEIVEERRORS", new Integer(70));
            objectTypeHash.put("APWIREDOPBYTES", new Integer(70));
            objectTypeHash.put("APWIREDOPPACKETS", new Integer(70));
            objectTypeHash.put("APWIREDTRANSMITERRORS", new Integer(70));
            //Wireless
            objectTypeHash.put("APWIRELESSINBYTES", new Integer(70));
            objectTypeHash.put("APWIRELESSINPACKETS", new Integer(70));
            objectTypeHash.put("APWIRELESSRECEIVEERRORS", new Integer(70));
            objectTypeHash.put("APWIRELESSOPBYTES", new Integer(70));
            objectTypeHash.put("APWIRELESSOPPACKETS", new Integer(70));
            objectTypeHash.put("APWIRELESSTRANSMITERRORS", new Integer(70));
            objectTypeHash.put("APSTATISTICSSTATUS", new Integer(2));
            
        } 

        return objectTypeHash;
    }

    /**
     * Reads one column. Each counter getter yields a Long, which utils.getLongArray converts for
     * the SnmpCounter64 constructor. For example, colId 3 reads the wired receive errors and
     * returns them as a Counter64.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry, int colId, boolean isChange, int errCode)
        throws AgentException, AgentSnmpException {

        // Rows must be ApStatisticsEntry objects, as created by
        // ApStatisticsTableModelListener.createEntry.
        ApStatisticsEntry Entry = (ApStatisticsEntry) entry;

        switch (colId) {
            case APWIREDINBYTES:
                // Each counter read goes through the AP node diagnostics, so an AgentException
                // from the entry ends the request here.
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWiredInBytes()));
            case APWIREDINPACKETS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWiredInPackets()));
                
            case APWIREDRECEIVEERRORS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWiredReceiveErrors()));

            case APWIREDOPBYTES:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWiredOpBytes()));
                
            case APWIREDOPPACKETS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWiredOpPackets()));

            case APWIREDTRANSMITERRORS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWiredTransmitErrors()));

             //Wireless
            case APWIRELESSINBYTES:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWirelessInBytes()));
            case APWIRELESSINPACKETS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWirelessInPackets()));
            case APWIRELESSRECEIVEERRORS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWirelessReceiveErrors()));
            case APWIRELESSOPBYTES:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWirelessOpBytes()));
            case APWIRELESSOPPACKETS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWirelessOpPackets()));
            case APWIRELESSTRANSMITERRORS:
                return new SnmpCounter64(  utils.getLongArray(Entry.getApWirelessTransmitErrors()));
                
           
            case APSTATISTICSSTATUS:
                // The Integer status is unboxed into an SnmpInt.
                return new SnmpInt(Entry.getApStatisticsStatus());
            default:
                // Ids 13 to 19 and any id above 20 are reported as no such instance.
                AgentUtil.throwNoSuchInstance(errCode);
                break;
        }
        // Reached only if the default branch's helper returns normally.
        return null;
    }

    /**
     * Handles a SET: the twelve counters are read-only, and only the status column is written,
     * through ApStatisticsEntry to the AP node status.
     */
    public void setVarbind(RenratorTableEntry entry, int colId, SnmpVar var, int errCode)
        throws AgentException, AgentSnmpException {
        ApStatisticsEntry Entry = (ApStatisticsEntry) entry;
        switch (colId) {
        //Wired
            case APWIREDINBYTES:
                // The counter cases have no break and rely on throwNotWritable leaving the method;
                // otherwise control would drop into the status case.
                AgentUtil.throwNotWritable(errCode);
            case APWIREDINPACKETS:
                AgentUtil.throwNotWritable(errCode);
            case APWIREDRECEIVEERRORS:
                AgentUtil.throwNotWritable(errCode);
            case APWIREDOPBYTES:
                AgentUtil.throwNotWritable(errCode);
            case APWIREDOPPACKETS:
                AgentUtil.throwNotWritable(errCode);
            case APWIREDTRANSMITERRORS:
                AgentUtil.throwNotWritable(errCode);
            //Wireless
            case APWIRELESSINBYTES:
                AgentUtil.throwNotWritable(errCode);
            case APWIRELESSINPACKETS:
                AgentUtil.throwNotWritable(errCode);
            case APWIRELESSRECEIVEERRORS:
                AgentUtil.throwNotWritable(errCode);
            case APWIRELESSOPBYTES:
                AgentUtil.throwNotWritable(errCode);
            case APWIRELESSOPPACKETS:
                AgentUtil.throwNotWritable(errCode);
            case APWIRELESSTRANSMITERRORS:
                AgentUtil.throwNotWritable(errCode);
           
            
            case APSTATISTICSSTATUS:
                // Non-integer values are turned away with a wrong-type error before the cast.
                if (!( var instanceof SnmpInt))
                    AgentUtil.throwWrongType(errCode);
                // For example, SnmpInt 1 leads to setApStatisticsStatus(1), which
                // ApStatisticsEntry forwards as setApNodeStatus(1).
                Entry.setApStatisticsStatus(((SnmpInt) var).intValue());
                break;
            default:
                // Unknown ids get the same no-such-instance error as in getVarbind.
                AgentUtil.throwNoSuchInstance(errCode);
                break;
        }
    }
}
