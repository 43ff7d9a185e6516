/*
 * Answers SNMP get and set requests for the AP wired statistics table. Rows come from the model
 * listener installed in the constructor and are cast to ApWiredStatisticsEntry in getVarbind and
 * setVarbind, which switch on the column id. The six counter columns are read-only 64-bit
 * counters, and the status column is an integer that is read and written through the entry.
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

/** This class is used to handle snmp requests for ApWiredStatisticsTable
 */
public class ApWiredStatisticsTableRequestHandler extends RenratorTableRequestHandler {
    
    /**
     * Column sub-identifiers. They must agree with getSubidList, both hashes and the switch cases
     * below, and 20 is the status column the listener reports.
     */
    public static final int APWIREDINBYTES = 1;
    public static final int APWIREDINPACKETS = 2;
    public static final int APWIREDRECEIVEERRORS = 3;
    public static final int APWIREDOPBYTES = 4;
    public static final int APWIREDOPPACKETS = 5;
    public static final int APWIREDTRANSMITERRORS = 6;
    public static final int APWIREDSTATISTICSSTATUS = 20;
    

    /**
     * Computed once at class load from the table's relative sub-identifiers and shared by every
     * instance.
     */
    private static  int[] apStatisticsTableOidRep = getTableOidRep(new int[]{2,5,2,1});

    RenratorSnmpAgent agentName = null;

    /** Gets the OID representation of an AP Node Statistics Table.
     * The oidRep is the OID representation of the ApWiredStatisticsTable object.
     * @return oidRep
     */
    public static int[] getApStatisticsTableOidRep()
    {
        return apStatisticsTableOidRep;
    }

    public int[] getOidRep()
    {
        return getApStatisticsTableOidRep();
    }

    protected int[] getSubidList()
    {
        // Every column the table serves, with a gap between 6 and the status column 20.
        return new int[]{1,2,3,4,5,6,20};
    }
    
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /** Creates a new instance of ApWiredStatisticsTableRequestHandler */
    public ApWiredStatisticsTableRequestHandler(RenratorSnmpAgent name) {
		// This listener creates the ApWiredStatisticsEntry rows that getVarbind and setVarbind
		// cast to.
		setRenratorTableListener(new ApWiredStatisticsTableModelListener());
		this.agentName = name;
    }

    public Hashtable getObjectHash() {
        // Built lazily on the first call, mapping each column name to its sub-identifier.
        if(objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("APWIREDINBYTES",new Integer(1));
			objectHash.put("APWIREDINPACKETS",new Integer(2));
			objectHash.put("APWIREDRECEIVEERRORS",new Integer(3));
			objectHash.put("APWIREDOPBYTES",new Integer(4));
			objectHash.put("APWIREDOPPACKETS",new Integer(5));
			objectHash.put("APWIREDTRANSMITERRORS",new Integer(6));
			objectHash.put("APWIREDSTATISTICSSTATUS",new Integer(20));
        }
        return objectHash;
    }
    public Hashtable getObjectTypeHash() {
        if(objectTypeHash == null) {
            objectTypeHash = new Hashtable();
			// The six counter columns share one type code and the status column has another,
			// matching the SnmpCounter64 and SnmpInt values getVarbind returns.
			objectTypeHash.put("APWIREDINBYTES",new Integer(70));
			objectTypeHash.put("APWIREDINPACKETS",new Integer(70));
			objectTypeHash.put("APWIREDRECEIVEERRORS",new Integer(70));
			objectTypeHash.put("APWIREDOPBYTES",new Integer(70));
			objectTypeHash.put("APWIREDOPPACKETS",new Integer(70));
			objectTypeHash.put("APWIREDTRANSMITERRORS",new Integer(70));
			objectTypeHash.put("APWIREDSTATISTICSSTATUS",new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * The cast holds because the listener creates only ApWiredStatisticsEntry rows. Each entry
     * getter fetches a refreshed AP node, so every read reflects current diagnostics.
     */
    public SnmpVar getVarbind (RenratorTableEntry inst , int id,boolean aFlag ,int reqId) throws AgentException, AgentSnmpException {
        ApWiredStatisticsEntry entry = (ApWiredStatisticsEntry)inst;
        switch (id) {
			case APWIREDINBYTES:
                // The entry's Long is turned into the long array that SnmpCounter64 is built from.
                // The error getters box their values with Long.valueOf, so all six columns arrive
                // in the same form.
                long[]  apWiredInBytes = utils.getLongArray(entry.getApWiredInBytes());
                return new SnmpCounter64(apWiredInBytes);
			case APWIREDINPACKETS:
                long[]  apWiredInPackets = utils.getLongArray(entry.getApWiredInPackets());
                return new SnmpCounter64(apWiredInPackets);
			case APWIREDRECEIVEERRORS:
                long[]  apWiredReceiveErrors = utils.getLongArray(entry.getApWiredReceiveErrors());
                return new SnmpCounter64(apWiredReceiveErrors);
			case APWIREDOPBYTES:
                long[]  apWiredOpBytes = utils.getLongArray(entry.getApWiredOpBytes());
                return new SnmpCounter64(apWiredOpBytes);
			case APWIREDOPPACKETS:
                long[]  apWiredOpPackets = utils.getLongArray(entry.getApWiredOpPackets());
                return new SnmpCounter64(apWiredOpPackets);
			case APWIREDTRANSMITERRORS:
                long[]  apWiredTransmitErrors = utils.getLongArray(entry.getApWiredTransmitErrors());
                return new SnmpCounter64(apWiredTransmitErrors);
			case APWIREDSTATISTICSSTATUS:
				// Status is a plain integer taken from the entry's AP node status.
				return new SnmpInt(entry.getApStatisticsStatus().intValue());
            // Unknown ids get a no-such-instance error, and the null below is reached only if that
            // call returns normally.
            default:{
                // control should never reach here
                AgentUtil.throwNoSuchInstance(reqId);
                break;
            }
        }
        return null;
    }
	
    /**
     * Each counter column refuses writes with a not-writable error, and only the status column
     * passes its value on to the entry.
     */
    public void setVarbind (RenratorTableEntry inst , int id,SnmpVar value ,int reqId) throws AgentException, AgentSnmpException {
        ApWiredStatisticsEntry entry = (ApWiredStatisticsEntry)inst;
        switch (id) {
			case APWIREDINBYTES:
				AgentUtil.throwNotWritable(reqId);
                break;
			case APWIREDINPACKETS:
				AgentUtil.throwNotWritable(reqId);
                break;
			case APWIREDRECEIVEERRORS:
				AgentUtil.throwNotWritable(reqId);
                break;
			case APWIREDOPBYTES:
				AgentUtil.throwNotWritable(reqId);
                break;
			case APWIREDOPPACKETS:
				AgentUtil.throwNotWritable(reqId);
                break;
			case APWIREDTRANSMITERRORS:
				AgentUtil.throwNotWritable(reqId);
                break;
			case APWIREDSTATISTICSSTATUS:
				// The type check comes before the cast, so a value of another SNMP type is
				// reported as a wrong-type error rather than reaching the cast.
				if ( !(value instanceof SnmpInt) )
                {
					AgentUtil.throwWrongType( reqId );
                }
                // The entry passes this value on to setApNodeStatus.
                entry.setApStatisticsStatus(Integer.valueOf(((SnmpInt)value).intValue()));
                break;
            default:{
                AgentUtil.throwNoSuchInstance( reqId );
                break;
            }
        }
    }
}
