/*
 * Serves a per-port statistics SNMP table. The base class walks rows through the
 * PortStatisticsTableModelListener that the constructor installs. For each row and column,
 * getVarbind turns a PortStatisticsEntry counter into an SnmpCounter64, or the row status into an
 * SnmpInt. Writes go through setVarbind, which refuses every counter column and passes only the
 * row status on to the entry. getSubidList, getObjectHash and getObjectTypeHash describe the same
 * nine columns, so adding a column means changing the constants, all three of them and both
 * switches together.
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

public class PortStatisticsTableRequestHandler extends RenratorTableRequestHandler {

	
	    /**
	     * Column subids within the table entry: the counters take 1 to 8 and the row status sits
	     * apart at 20, so 9 to 19 are not assigned by this table.
	     */
	    public static final int PORTOPPACKETS = 1;
	    public static final int PORTINPACKETS = 2;
	    public static final int PORTOPBYTES = 3;
	    public static final int PORTINBYTES = 4;
	    public static final int PORTCOLLIDEDPACKETS = 5;
	    public static final int PORTINDROPPACKETS = 6;
	    public static final int PORTOUTDROPPACKETS = 7;
	    public static final int PORTRXERRORS = 8;
	    public static final int PORTSTATISTICSROWSTATUS = 20;

        /**
         * Table entry OID under the enterprises arc 1.3.6.1.4.1; both getters return this one
         * static array rather than a copy, so every caller shares it.
         */
        private static final int portStatisticsTableOidRep[] =  {1,3,6,1,4,1,22835,1,7,2,1};
        public static int[] getPortStatisticsTableOidRep(){
                return portStatisticsTableOidRep;
        }
        public int[] getOidRep(){
                return getPortStatisticsTableOidRep();
        }

        /**
         * Builds a new array on each call, listing the same column subids as the constants in
         * ascending order.
         */
        protected int[] getSubidList(){
                int[] list={
                        1,2,3,4,5,6,7,8,20        };

                return list;
        }
        RenratorSnmpAgent agentName = null;
        

        private Hashtable objectHash;
        
        private Hashtable objectTypeHash;

        
        /**
         * Each handler gets its own listener instance, and the agent reference is kept exactly as
         * passed.
         */
        public PortStatisticsTableRequestHandler(RenratorSnmpAgent agentName){
                setRenratorTableListener(new PortStatisticsTableModelListener());
                this.agentName = agentName;
        }
        /**
         * Maps each column constant's name to its subid; the table is built on the first call and
         * the same instance is returned afterwards.
         */
        public Hashtable getObjectHash() {
                if(objectHash==null){
                        objectHash = new Hashtable();
                        objectHash.put("PORTOPPACKETS", new Integer(PORTOPPACKETS));
                        objectHash.put("PORTINPACKETS", new Integer(PORTINPACKETS));
                        objectHash.put("PORTOPBYTES", new Integer(PORTOPBYTES));
                        objectHash.put("PORTINBYTES", new Integer(PORTINBYTES));
                        objectHash.put("PORTCOLLIDEDPACKETS", new Integer(PORTCOLLIDEDPACKETS));
                        objectHash.put("PORTINDROPPACKETS", new Integer(PORTINDROPPACKETS));
                        objectHash.put("PORTOUTDROPPACKETS", new Integer(PORTOUTDROPPACKETS));
                        objectHash.put("PORTRXERRORS", new Integer(PORTRXERRORS));
                        objectHash.put("PORTSTATISTICSROWSTATUS", new Integer(PORTSTATISTICSROWSTATUS));
                }
                return objectHash;
        }
        /**
         * Maps the same names to a type code: all eight counter columns share 70 and the row
         * status gets 2, which lines up with getVarbind returning SnmpCounter64 for the counters
         * and SnmpInt for the row status.
         */
        public Hashtable getObjectTypeHash() {
                if(objectTypeHash==null){
                        objectTypeHash = new Hashtable();
                        objectTypeHash.put("PORTOPPACKETS", new Integer(70));
                        objectTypeHash.put("PORTINPACKETS", new Integer(70));
                        objectTypeHash.put("PORTOPBYTES", new Integer(70));
                        objectTypeHash.put("PORTINBYTES", new Integer(70));
                        objectTypeHash.put("PORTCOLLIDEDPACKETS", new Integer(70));
                        objectTypeHash.put("PORTINDROPPACKETS", new Integer(70));
                        objectTypeHash.put("PORTOUTDROPPACKETS", new Integer(70));
                        objectTypeHash.put("PORTRXERRORS", new Integer(70));
                        objectTypeHash.put("PORTSTATISTICSROWSTATUS", new Integer(2));
                }
                return objectTypeHash;
        }


        /*-- GETTING AND SETTING VARBIND VALUES--------- -----------------------*/

        public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean noAccess, int index)
        throws AgentException, AgentSnmpException {

                // The cast requires a PortStatisticsEntry; any other RenratorTableEntry fails here
                // with ClassCastException.
                PortStatisticsEntry rowEntry = (PortStatisticsEntry)entry;

                switch (column) {
                case PORTOPPACKETS:
                        // Each counter getter's result goes through utils.getLongArray before
                        // being wrapped in SnmpCounter64, so the eight counter cases differ only
                        // in which getter they call.
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortOpPackets()));
                case PORTINPACKETS:
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortInPackets()));
                case PORTOPBYTES:
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortOpBytes()));
                case PORTINBYTES:
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortInBytes()));
                case PORTCOLLIDEDPACKETS:
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortCollidedPackets()));
                case PORTINDROPPACKETS:
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortInDropPackets()));
                case PORTOUTDROPPACKETS:
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortOutDropPackets()));
                case PORTRXERRORS:
                        return new SnmpCounter64(utils.getLongArray(rowEntry.getPortRxErrors()));
                case PORTSTATISTICSROWSTATUS:
                        // Row status is the only non-counter column and is returned as a plain
                        // SnmpInt.
                        return new SnmpInt(rowEntry.getPortStatisticsRowStatus());

                }
                // Columns the switch does not match, for example 9 or 21, end here with a
                // no-such-instance error for the request index; the null return after it only
                // completes the method's return path.
                AgentUtil.throwNoSuchInstance(index);
                return null;
        }




        public void setVarbind(RenratorTableEntry entry, int column, SnmpVar value, int index)
        throws AgentException, AgentSnmpException {

                PortStatisticsEntry rowEntry = (PortStatisticsEntry)entry;
                // All eight counter columns are reported as not writable, only the row status is
                // accepted, and unknown columns get the same no-such-instance error as in
                // getVarbind.
                switch (column) {
                case PORTOPPACKETS:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTINPACKETS:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTOPBYTES:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTINBYTES:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTCOLLIDEDPACKETS:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTINDROPPACKETS:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTOUTDROPPACKETS:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTRXERRORS:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTSTATISTICSROWSTATUS:
                        // A value that is not an SnmpInt is handed to AgentUtil.throwWrongType
                        // with the request index before the cast below.
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        // The integer goes to the entry as given, with no range check in this
                        // method.
                        rowEntry.setPortStatisticsRowStatus(((SnmpInt)value).intValue() );
                        break;
                default:
                        AgentUtil.throwNoSuchInstance(index);
                }
        }
}
