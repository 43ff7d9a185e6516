/*
 * Serves the node statistics table over SNMP: it declares fifteen column ids, exposes the table
 * OID and name-to-id and name-to-type maps, and converts each column of a NodeStatisticsEntry into
 * an SNMP value. Rows come from NodeStatisticsTableModelListener, which the constructor installs.
 * getVarbind reads one column of a row, wrapping twelve statistics as 64-bit counters and the
 * RSSI, noise and status columns as integers. setVarbind rejects every column except the row
 * status, which it type-checks before handing the integer to the entry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class NodeStatisticsTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column sub-ids within the table entry; no column uses 15 to 29, so the row status at 30 sits
     * apart from the statistic columns.
     */
    public static final int NODEFERERRORS = 1;
    public static final int NODERSSI = 2;
    public static final int NODENOISEINTERFERENCE = 3;
    public static final int NODERETRANSMISSIONS = 4;
    public static final int NODEOPPACKETS = 5;
    public static final int NODEINPACKETS = 6;
    public static final int NODEWIRELESSOPPACKETS = 7;
    public static final int NODEWIRELESSINPACKETS = 8;
    public static final int NODERADIOERRORS = 9;
    public static final int NODEMACINTFERRORS = 10;
    public static final int NODEMAJORSOFTWAREERRORS = 11;
    public static final int NODEMINORSOFTWAREERRORS = 12;
    public static final int NODETEMPERATUREOVERRUNERRORS = 13;
    public static final int NODEBATTERYLOWERRORS = 14;
    public static final int NODESTATISTICSROWSTATUS = 30;

    /**
     * Both maps are built on first request and then reused; their keys are the column constant
     * names.
     */
    private Hashtable objectHash;
    private Hashtable objectTypeHash;
    /**
     * Computed once at class load by the inherited getTableOidRep from the sub-ids {1,7,1,1}, and
     * shared by every handler instance.
     */
    private static   int[] nodeStatisticsTableOidRep = getTableOidRep (new int[] {1,7,1,1} );
    RenratorSnmpAgent agentName = null;
    
    public static int[] getNodeStatisticsTableOidRep ()
    {
        return nodeStatisticsTableOidRep;
    }
    /**
     * Returns the shared static array itself, so a caller that modifies it changes it for every
     * instance.
     */
    public int[] getOidRep ()
    {
        return getNodeStatisticsTableOidRep();
    }
    /**
     * Lists the same fifteen ids as the constants, ascending from 1 to 14 and then 30.
     */
    protected int[] getSubidList ()
    {
        return new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,30};
    }   
    
    /**
     * Installs the statistics model listener as this handler's row source and keeps the agent
     * reference.
     */
    public NodeStatisticsTableRequestHandler (RenratorSnmpAgent agent)
    {
        super();
        setRenratorTableListener (new NodeStatisticsTableModelListener ());
        agentName = agent;
    }

    /**
     * Maps each column constant's name to its sub-id so a column can be looked up by name.
     */
    public Hashtable getObjectHash() {
        if( objectHash == null )
        {
            objectHash = new Hashtable();
            objectHash.put("NODEFERERRORS", new Integer(1));
            objectHash.put("NODERSSI", new Integer(2));
            objectHash.put("NODENOISEINTERFERENCE", new Integer(3));
            objectHash.put("NODERETRANSMISSIONS", new Integer(4));
            objectHash.put("NODEOPPACKETS", new Integer(5));
            objectHash.put("NODEINPACKETS", new Integer(6));
            objectHash.put("NODEWIRELESSOPPACKETS", new Integer(7));
            objectHash.put("NODEWIRELESSINPACKETS", new Integer(8));
            objectHash.put("NODERADIOERRORS", new Integer(9));
            objectHash.put("NODEMACINTFERRORS", new Integer(10));
            objectHash.put("NODEMAJORSOFTWAREERRORS", new Integer(11));
            objectHash.put("NODEMINORSOFTWAREERRORS", new Integer(12));
            objectHash.put("NODETEMPERATUREOVERRUNERRORS", new Integer(13));
            objectHash.put("NODEBATTERYLOWERRORS", new Integer(14));
            objectHash.put("NODESTATISTICSROWSTATUS", new Integer(30));
        }
        return objectHash;
    }
    
    /**
     * The type codes follow getVarbind's encoding: 70 for every column built as SnmpCounter64 and
     * 2 for the columns built as SnmpInt (RSSI, noise and row status).
     */
    public Hashtable getObjectTypeHash() {
        if( objectTypeHash == null )
        {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("NODEFERERRORS", new Integer(70));
            objectTypeHash.put("NODERSSI", new Integer(2));
            objectTypeHash.put("NODENOISEINTERFERENCE", new Integer(2));
            objectTypeHash.put("NODERETRANSMISSIONS", new Integer(70));
            objectTypeHash.put("NODEOPPACKETS", new Integer(70));
            objectTypeHash.put("NODEINPACKETS", new Integer(70));
            objectTypeHash.put("NODEWIRELESSOPPACKETS", new Integer(70));
            objectTypeHash.put("NODEWIRELESSINPACKETS", new Integer(70));
            objectTypeHash.put("NODERADIOERRORS", new Integer(70));
            objectTypeHash.put("NODEMACINTFERRORS", new Integer(70));
            objectTypeHash.put("NODEMAJORSOFTWAREERRORS", new Integer(70));
            objectTypeHash.put("NODEMINORSOFTWAREERRORS", new Integer(70));
            objectTypeHash.put("NODETEMPERATUREOVERRUNERRORS", new Integer(70));
            objectTypeHash.put("NODEBATTERYLOWERRORS", new Integer(70));
            objectTypeHash.put("NODESTATISTICSROWSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }


   /**
     * Create a SnmpVar from the column value.
     *
     * This method is called in response to processing a 'get' or
     * 'get next' request.  It returns the corresponding value from
     * the entry, wrapped in an appropriate SnmpVar.
     *
     * @param ent    The entry from which to get the column value.
     *
     * @param column The column to access.
     *
     * @param isGetNext true if 'get next' processing is being done.
     *
     * @param index  The column index corresponding to 'column' arg.
     *
     * @return the corresponding SnmpVar value.
     *
     * @throws AgentException if the specified column is not readable or does
     *             not exist.
     */

    public SnmpVar getVarbind(RenratorTableEntry ent, int column, boolean isGetNext, int index)
	throws AgentException, AgentSnmpException {

	    // The cast requires the listener to supply NodeStatisticsEntry rows; any other entry type
	    // throws ClassCastException.
	    NodeStatisticsEntry row = (NodeStatisticsEntry)ent;
	SnmpVar var = null;

	    switch(column) {

        case NODEFERERRORS:     
            // The getter's result is converted by utils.getLongArray into the long array
            // SnmpCounter64 is built from; every counter column below repeats this pattern.
            SnmpCounter64 cntr64 = new SnmpCounter64(utils.getLongArray(row.getNodeFerErrors()));
            var = cntr64;
            break;

        // RSSI and noise interference are plain integers, not counters.
        case NODERSSI:     
            var = new SnmpInt(row.getNodeRssi());
            break;

        case NODENOISEINTERFERENCE:     
            var = new SnmpInt(row.getNodeNoiseInterference());
            break;

        case NODERETRANSMISSIONS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeRetransmissions()));
            break;

        case NODEOPPACKETS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeOpPackets()));
            break;

        case NODEINPACKETS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeInPackets()));
            break;

        case NODEWIRELESSOPPACKETS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeWirelessOpPackets()));
            break;

        case NODEWIRELESSINPACKETS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeWirelessInPackets()));
            break;

        case NODERADIOERRORS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeRadioErrors()));
            break;

        case NODEMACINTFERRORS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeMacIntfErrors()));
            break;

        case NODEMAJORSOFTWAREERRORS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeMajorSoftwareErrors()));
            break;

        case NODEMINORSOFTWAREERRORS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeMinorSoftwareErrors()));
            break;

        case NODETEMPERATUREOVERRUNERRORS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeTemperatureOverRunErrors()));
            break;

        case NODEBATTERYLOWERRORS:     
            var = new SnmpCounter64(utils.getLongArray(row.getNodeBatteryLowErrors()));
            break;

        // The row status comes back as an integer from the entry's own status getter.
        case NODESTATISTICSROWSTATUS:     
            var = new SnmpInt(row.getNodeStatisticsRowStatus());
            break;

        // Sub-ids outside the fifteen columns raise noSuchInstance for this varbind.
        default:
            AgentUtil.throwNoSuchInstance(index);
            break;

		}
	return var;
    }

    /**
     * Set a column to the specified value.
     *
     * This method is called as part of processing a 'set' request.
     * Only the row status column is writable.
     *
     * @param ent  The entry containing the column value to set.
     *
     * @param column The column to set.
     *
     * @param value  The value to set in the column.
     *
     * @param index  The varbind index of 'column'.
     *
     *
     * @throws AgentException if the value is incorrect or cannot be set
     *             for some reason.
     */
    public void setVarbind(RenratorTableEntry ent, int column, SnmpVar value, int index)
	throws AgentException, AgentSnmpException {

	    // The cast runs before the switch, so a wrong entry type fails even for read-only columns.
	    NodeStatisticsEntry row = (NodeStatisticsEntry)ent;

	// Cases 1 to 14 have no break: they depend on throwNotWritable throwing, since otherwise
	// control would run on through the later cases into the row-status branch.
	switch(column) {

        case NODEFERERRORS:    
            AgentUtil.throwNotWritable(index);
            
        case NODERSSI:    
            AgentUtil.throwNotWritable(index);
            
        case NODENOISEINTERFERENCE:    
            AgentUtil.throwNotWritable(index);
            
        case NODERETRANSMISSIONS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEOPPACKETS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEINPACKETS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEWIRELESSOPPACKETS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEWIRELESSINPACKETS:    
            AgentUtil.throwNotWritable(index);
            
        case NODERADIOERRORS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEMACINTFERRORS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEMAJORSOFTWAREERRORS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEMINORSOFTWAREERRORS:    
            AgentUtil.throwNotWritable(index);
            
        case NODETEMPERATUREOVERRUNERRORS:    
            AgentUtil.throwNotWritable(index);
            
        case NODEBATTERYLOWERRORS:    
            AgentUtil.throwNotWritable(index);
            
        // This is the only writable column. A value that is not an SnmpInt is rejected with
        // wrongType, and the cast below relies on that throw to avoid a ClassCastException.
        case NODESTATISTICSROWSTATUS:    
            if (!(value instanceof SnmpInt) ) {
                AgentUtil.throwWrongType(index);
            }
            // Stores the new status on the entry with no range check here, so any int value
            // reaches setNodeStatisticsRowStatus.
            row.setNodeStatisticsRowStatus(((SnmpInt)value).intValue());
            break;

        // Unknown sub-ids are reported as noSuchInstance rather than notWritable.
        default:
            AgentUtil.throwNoSuchInstance(index);
            break;
        }

    }
}
