/*
 * Maps the port configuration SNMP table onto PortEntry rows. The constructor installs a
 * PortTableModelListener to walk the mesh, node and port index. getVarbind reads one column from
 * the entry and wraps it as SnmpInt or SnmpString, and setVarbind writes the writable integer
 * columns back into the entry. The listener uses PORTINDEX as its first column and PORTSTATUS as
 * its status column. getSubidList and the two name hashes repeat the same eleven columns, so all
 * of them and both switches must change together.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class PortTableRequestHandler extends RenratorTableRequestHandler{


    /**
     * Column subids are 1 to 10 plus the status column at 20; PORTINDEX and PORTSTATUS are also
     * read by PortTableModelListener.
     */
    public static final int PORTINDEX = 1;
    public static final int PORTMACADDRESS = 2;
    public static final int PORTENABLE = 3;
    public static final int PORTPRIORITY = 4;
    public static final int PORTAUTONEGOTIATE = 5;
    public static final int PORTSPEED = 6;
    public static final int PORTDUPLEX = 7;
    public static final int PORTVLANNO = 8;
    public static final int PORTGATEWAYNO = 9;
    public static final int PORTTAGGED = 10;
    public static final int PORTSTATUS = 20;

       
        /**
         * Table entry OID under the enterprises arc; both getters return this one static array
         * rather than a copy.
         */
        private static final int portTableOidRep[] =  {1,3,6,1,4,1,22835,1,4,1,1};
        public static int[] getPortTableOidRep(){
                return portTableOidRep;
        }
        public int[] getOidRep(){
                return getPortTableOidRep();
        }

        /**
         * Builds a fresh array on each call, holding the eleven subids in ascending order to match
         * the constants.
         */
        protected int[] getSubidList(){
                int[] list={
                        1,2,3,4,5,6,7,8,9,10,20        };

                return list;
        }
        RenratorSnmpAgent agentName = null;
        
        private Hashtable objectHash;
        private Hashtable objectTypeHash;
        /**
         * Installs a new PortTableModelListener for each handler and keeps the agent reference
         * exactly as passed.
         */
        public PortTableRequestHandler(RenratorSnmpAgent agentName){
                setRenratorTableListener(new PortTableModelListener());
                this.agentName = agentName;
        }
        
        /**
         * Name-to-subid map of the eleven columns, created on the first call and reused after
         * that.
         */
        public Hashtable getObjectHash() {
                if(objectHash==null){
                        objectHash = new Hashtable();
                        objectHash.put("PORTINDEX", new Integer(PORTINDEX));
                        objectHash.put("PORTMACADDRESS", new Integer(PORTMACADDRESS));
                        objectHash.put("PORTENABLE", new Integer(PORTENABLE));
                        objectHash.put("PORTPRIORITY", new Integer(PORTPRIORITY));
                        objectHash.put("PORTAUTONEGOTIATE", new Integer(PORTAUTONEGOTIATE));
                        objectHash.put("PORTSPEED", new Integer(PORTSPEED));
                        objectHash.put("PORTDUPLEX", new Integer(PORTDUPLEX));
                        objectHash.put("PORTVLANNO", new Integer(PORTVLANNO));
                        objectHash.put("PORTGATEWAYNO", new Integer(PORTGATEWAYNO));
                        objectHash.put("PORTTAGGED", new Integer(PORTTAGGED));
                        objectHash.put("PORTSTATUS", new Integer(PORTSTATUS));
                }
                return objectHash;
        }
        /**
         * Type code per column: the MAC address column gets 4 and every other column gets 2, which
         * lines up with getVarbind returning SnmpString only for the MAC address.
         */
        public Hashtable getObjectTypeHash() {
                if(objectTypeHash==null){
                        objectTypeHash = new Hashtable();
                        objectTypeHash.put("PORTINDEX", new Integer(2));
                        objectTypeHash.put("PORTMACADDRESS", new Integer(4));
                        objectTypeHash.put("PORTENABLE", new Integer(2));
                        objectTypeHash.put("PORTPRIORITY", new Integer(2));
                        objectTypeHash.put("PORTAUTONEGOTIATE", new Integer(2));
                        objectTypeHash.put("PORTSPEED", new Integer(2));
                        objectTypeHash.put("PORTDUPLEX", new Integer(2));
                        objectTypeHash.put("PORTVLANNO", new Integer(2));
                        objectTypeHash.put("PORTGATEWAYNO", new Integer(2));
                        objectTypeHash.put("PORTTAGGED", new Integer(2));
                        objectTypeHash.put("PORTSTATUS", new Integer(2));
                }
                return objectTypeHash;
        }


        /*-- GETTING AND SETTING VARBIND VALUES--------- -----------------------*/

        public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean noAccess, int index)
        throws AgentException, AgentSnmpException {

                // The entry must be a PortEntry; any other entry type fails here with
                // ClassCastException.
                PortEntry rowEntry = (PortEntry)entry;

                switch (column) {
                case PORTINDEX:
                        // Only the index column consults noAccess, so a request flagged noAccess
                        // still reads every other column.
                        if(noAccess)
                                AgentUtil.throwNoAccess(index);
                        return new SnmpInt(rowEntry.getPortIndex());
                case PORTMACADDRESS:
                        // The MAC address is the only column wrapped as SnmpString; every other
                        // column is returned as SnmpInt.
                        return new SnmpString(rowEntry.getPortMacAddress());
                case PORTENABLE:
                        return new SnmpInt(rowEntry.getPortEnable());
                case PORTPRIORITY:
                        return new SnmpInt(rowEntry.getPortPriority());
                case PORTAUTONEGOTIATE:
                        return new SnmpInt(rowEntry.getPortAutoNegotiate());
                case PORTSPEED:
                        return new SnmpInt(rowEntry.getPortSpeed());
                case PORTDUPLEX:
                        return new SnmpInt(rowEntry.getPortDuplex());
                case PORTVLANNO:
                        return new SnmpInt(rowEntry.getPortVlanNo());
                case PORTGATEWAYNO:
                        return new SnmpInt(rowEntry.getPortGatewayNo());
                case PORTTAGGED:
                        return new SnmpInt(rowEntry.getPortTagged());
                case PORTSTATUS:
                        return new SnmpInt(rowEntry.getPortStatus());

                }
                // Columns the switch does not match, such as 11 to 19, reach the no-such-instance
                // error; the null return only completes the method's return path.
                AgentUtil.throwNoSuchInstance(index);
                return null;
        }




        public void setVarbind(RenratorTableEntry entry, int column, SnmpVar value, int index)
        throws AgentException, AgentSnmpException {

                PortEntry rowEntry = (PortEntry)entry;
                // The writable columns are enable, priority, auto-negotiate, speed, duplex, tagged
                // and status. Index, MAC address, VLAN number and gateway number are reported not
                // writable, and unknown columns get no-such-instance.
                switch (column) {
                case PORTINDEX:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTMACADDRESS:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTENABLE:
                        // Each writable case hands a non-SnmpInt value to throwWrongType before
                        // the cast, then stores the int in the entry without any range check.
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        rowEntry.setPortEnable(((SnmpInt)value).intValue() );
                        break;
                case PORTPRIORITY:
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        rowEntry.setPortPriority(((SnmpInt)value).intValue() );
                        break;
                case PORTAUTONEGOTIATE:
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        rowEntry.setPortAutoNegotiate(((SnmpInt)value).intValue() );
                        break;
                case PORTSPEED:
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        rowEntry.setPortSpeed(((SnmpInt)value).intValue() );
                        break;
                case PORTDUPLEX:
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        rowEntry.setPortDuplex(((SnmpInt)value).intValue() );
                        break;
                case PORTVLANNO:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTGATEWAYNO:
                        AgentUtil.throwNotWritable(index);
                        break;
                case PORTTAGGED:
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        rowEntry.setPortTagged(((SnmpInt)value).intValue() );
                        break;
                case PORTSTATUS:
                        if(!(value instanceof SnmpInt))
                                AgentUtil.throwWrongType(index);
                        // Status writes go straight to the entry like the other columns; nothing
                        // here interprets the row status value.
                        rowEntry.setPortStatus(((SnmpInt)value).intValue() );
                        break;
                default:
                        // Reached for column numbers outside the eleven defined ones, for example
                        // 15.
                        AgentUtil.throwNoSuchInstance(index);
                }
        }
}
