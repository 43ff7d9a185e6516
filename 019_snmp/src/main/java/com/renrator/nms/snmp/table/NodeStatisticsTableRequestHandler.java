/*
 * Answers SNMP get and set requests for a per-node statistics table whose OID sits under the
 * private enterprises arc 1.3.6.1.4.1. The column constants, getSubidList, getObjectHash and
 * getObjectTypeHash all describe the same fifteen columns: 1 to 14, plus a row status at 30. The
 * constructor installs a NodeStatisticsTableModelListener, which walks mesh and node index pairs
 * and creates NodeStatisticsEntry rows. That is why getVarbind and setVarbind can cast each entry
 * they receive to NodeStatisticsEntry. Reads turn the node's diagnostic counters into SNMP values,
 * and writes are refused for every column except row status.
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
	 * getNodeStatisticsTableOidRep and getOidRep both return this one array instance rather than a
	 * copy, so callers must not modify it.
	 */
	private static final int[] nodeStatisticsTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 1, 7, 1, 1};
    RenratorSnmpAgent agentName = null;
    /**
     * These two maps are built on the first call to getObjectHash or getObjectTypeHash and then
     * cached for the life of the handler.
     */
    private Hashtable objectHash;
	private Hashtable objectTypeHash;
    
    public static int[] getNodeStatisticsTableOidRep() {
        return nodeStatisticsTableOidRep;
    }

    public int[] getOidRep() {
        return getNodeStatisticsTableOidRep();
    }
    
    /**
     * The list is in ascending column order, and numbers 15 through 29 are not columns, so the row
     * status at 30 comes straight after 14.
     */
    protected int[] getSubidList() {
        return new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 30, };
    }

    /**
     * The listener is installed first; it decides which mesh and node index pairs exist and which
     * entry type getVarbind and setVarbind receive.
     */
    public NodeStatisticsTableRequestHandler(RenratorSnmpAgent aName) {
        NodeStatisticsTableModelListener rl = new NodeStatisticsTableModelListener();
        setRenratorTableListener(rl);
        agentName = aName;
    }

    /**
     * Keys are the constant names and values their column numbers, matching the static constants
     * one for one.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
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
	 * Each type code matches the SnmpVar class getVarbind builds for that column. Code 70 marks
	 * every column returned as SnmpCounter64, and code 2 marks the three returned as SnmpInt
	 * (RSSI, noise interference and row status). A column that changes its SnmpVar type needs its
	 * code changed here too.
	 */
	public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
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
     * index is the column number. doStrict is ignored here, unlike in the node table, where it
     * blocks reading the index column. Counter columns pass the entry's Long through
     * utils.getLongArray into SnmpCounter64, while RSSI and noise interference arrive as Integers
     * already narrowed by the entry. Any AgentException from an entry getter passes straight to
     * the caller.
     */
    public SnmpVar getVarbind(RenratorTableEntry var, int index, boolean doStrict, int reqId) throws AgentException, AgentSnmpException {
    	NodeStatisticsEntry entry = (NodeStatisticsEntry) var;
        switch (index) {
        	case NODEFERERRORS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeFerErrors()));
        	case NODERSSI:
        		return new SnmpInt(entry.getNodeRssi().intValue());
        	case NODENOISEINTERFERENCE:
        		return new SnmpInt(entry.getNodeNoiseInterference().intValue());
        	case NODERETRANSMISSIONS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeRetransmissions()));
        	case NODEOPPACKETS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeOpPackets()));
        	case NODEINPACKETS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeInPackets()));
        	case NODEWIRELESSOPPACKETS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeWirelessOpPackets()));
        	case NODEWIRELESSINPACKETS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeWirelessInPackets()));
        	case NODERADIOERRORS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeRadioErrors()));
        	case NODEMACINTFERRORS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeMacIntfErrors()));
        	case NODEMAJORSOFTWAREERRORS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeMajorSoftwareErrors()));
        	case NODEMINORSOFTWAREERRORS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeMinorSoftwareErrors()));
        	case NODETEMPERATUREOVERRUNERRORS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeTemperatureOverRunErrors()));
        	case NODEBATTERYLOWERRORS:
        		return new SnmpCounter64(utils.getLongArray(entry.getNodeBatteryLowErrors()));
            case NODESTATISTICSROWSTATUS:
            	return new SnmpInt(entry.getNodeStatisticsRowStatus().intValue());
            default:
                // The return null below is reached only if throwNoSuchInstance returns instead of
                // throwing.
                AgentUtil.throwNoSuchInstance(reqId);
        }
        return null;
    }

    /**
     * Columns 1 to 14 are read-only, and each case calls throwNotWritable with no break after it.
     * The switch therefore depends on that call throwing; if it returned, control would fall from
     * case to case down into the row status branch. Row status accepts only an SnmpInt and is
     * stored through setNodeStatisticsRowStatus, which writes the node status inherited by
     * NodeStatisticsEntry.
     */
    public void setVarbind(RenratorTableEntry var, int index, SnmpVar se, int reqId) throws AgentException, AgentSnmpException {
        NodeStatisticsEntry entry = (NodeStatisticsEntry) var;
        switch (index) {
        	case NODEFERERRORS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODERSSI:
        		AgentUtil.throwNotWritable(reqId);
        	case NODENOISEINTERFERENCE:
        		AgentUtil.throwNotWritable(reqId);
        	case NODERETRANSMISSIONS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEOPPACKETS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEINPACKETS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEWIRELESSOPPACKETS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEWIRELESSINPACKETS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODERADIOERRORS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEMACINTFERRORS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEMAJORSOFTWAREERRORS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEMINORSOFTWAREERRORS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODETEMPERATUREOVERRUNERRORS:
        		AgentUtil.throwNotWritable(reqId);
        	case NODEBATTERYLOWERRORS:
        		AgentUtil.throwNotWritable(reqId);
            case NODESTATISTICSROWSTATUS:
                // The type is checked before the cast on the next step, so a mismatched value is
                // reported as a wrong type rather than reaching the cast.
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	// The integer is stored as sent, with no range check in this method.
            	entry.setNodeStatisticsRowStatus(new Integer(((SnmpInt) se).intValue()));
                break;
            default:
                AgentUtil.throwNoSuchInstance(reqId);
        }
        return;
    }
}
