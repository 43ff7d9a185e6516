package com.renrator.nms.snmp.ap.table;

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

/**
 * This class is the model interface between the agent and the data of the
 * corresponding table.
 * It registers an ApCpeListTableModelListener to get the intimation
 * about changes of the entries.
 * The TableModel calls methods from this class as the
 * requests from the manager get processed.
 * This class provides the MIB object types and the subids of each column
 * (which are present in the SNMP variable bindings).
 * This class also maintains the type information for easy usage of proper data
 * types.
 */

public class ApCpeListTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * This variable stores the sub identifiers of the columns of the table.
     * This is not the full oid, but contains sub identifiers after the
     * <Table OID>.<Entry>.
     */
    public static final int CPESERIAL = 1;

    /**
     * This variable stores the sub identifiers of the columns of the table.
     * This is not the full oid, but contains sub identifiers after the
     * <Table OID>.<Entry>.
     */
    public static final int CPEIPADDRESS = 2;

    /**
     * This variable stores the sub identifiers of the columns of the table.
     * This is not the full oid, but contains sub identifiers after the
     * <Table OID>.<Entry>.
     */
    public static final int CPECONFIGINFO = 3;

    /**
     * This variable stores the sub identifiers of the columns of the table.
     * This is not the full oid, but contains sub identifiers after the
     * <Table OID>.<Entry>.
     */
    public static final int CPENAME = 4;

    /**
     * This variable stores the sub identifiers of the columns of the table.
     * This is not the full oid, but contains sub identifiers after the
     * <Table OID>.<Entry>.
     */
    public static final int CPEMACADDR = 5;

    /**
     * This variable stores the sub identifiers of the columns of the table.
     * This is not the full oid, but contains sub identifiers after the
     * <Table OID>.<Entry>.
     */
    public static final int CPESERIALSTRING = 6;

    /**
     * This variable stores the sub identifiers of the columns of the table.
     * This is not the full oid, but contains sub identifiers after the
     * <Table OID>.<Entry>.
     */
    public static final int CPESTATUS = 20;

    /**
     * The suffix {2, 6, 1, 1} is resolved once, when the class loads, and every call to
     * getApCpeListTableOidRep and getOidRep returns this same array.
     */
    private static int[] apCpeListTableOidRep = getTableOidRep(new int[]
        { 2, 6, 1, 1 });
    
    private Hashtable objectHash;

    private Hashtable objectTypeHash;
    
    RenratorSnmpAgent agentName = null;

    /**
     * This method returns the OID of the Table
     */
    public static int[] getApCpeListTableOidRep() {
        return apCpeListTableOidRep;
    }

    /**
     * This method returns the OID of the Table
     */
    @Override
    public int[] getOidRep() {
        return getApCpeListTableOidRep();
    }

    /**
     * This method returns the subids of the parameters provided using this
     * TableRequestHandler. The subids are the parameters after the
     * <Table OID>.<Entry>.
     *
     * @return an array of subids
     */
    protected int[] getSubidList() {
        // These must stay in step with the column constants and with getObjectHash. The status
        // column is 20, not 7, so the subids are not contiguous and cannot be built from a range.
        return new int[] 
            { 1, 2, 3, 4, 5, 6, 20 };
    }

    /**
     * This is the constructor method of ApCpeListTableRequestHandler class.
     * This constructor creates a ApCpeListTableModelListener mib model interface
     * and sets it as a listener to TableRequestHandler.
     */
    public ApCpeListTableRequestHandler(RenratorSnmpAgent agentName) {
        setRenratorTableListener(new ApCpeListTableModelListener());
        this.agentName = agentName;
    }

    /* This method returns the object hash which contains the parameter names mapped to the corresponding column subids */
    @Override
    public Hashtable getObjectHash() {
        // The map is built on the first call and the same instance is returned on every later
        // call.
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("CPESERIAL", new Integer(1));
            objectHash.put("CPEIPADDRESS", new Integer(2));
            objectHash.put("CPECONFIGINFO", new Integer(3));
            objectHash.put("CPENAME", new Integer(4));
            objectHash.put("CPEMACADDR", new Integer(5));
            objectHash.put("CPESERIALSTRING", new Integer(6));
            objectHash.put("CPESTATUS", new Integer(20));
        }
        return objectHash;
    }

    /* This method returns the objectType hash which contains the parameter names mapped to the datatype of the corresponding parameters */
    @Override
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // Each code must agree with the SnmpVar class that getVarbind builds for the column.
            // The same code is used for every column that getVarbind returns as SnmpInt, and a
            // different one for the SnmpString columns.
            objectTypeHash.put("CPESERIAL", new Integer(2));
            // The IP address column is the only one with its own code, matching the SnmpIpAddress
            // that getVarbind returns.
            objectTypeHash.put("CPEIPADDRESS", new Integer(64));
            objectTypeHash.put("CPECONFIGINFO", new Integer(2));
            objectTypeHash.put("CPENAME", new Integer(4));
            objectTypeHash.put("CPEMACADDR", new Integer(4));
            objectTypeHash.put("CPESERIALSTRING", new Integer(4));
            objectTypeHash.put("CPESTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * This is a utility method used to retrieve the corresponding parameter
     * in the table
     */
    @Override
    public com.adventnet.snmp.snmp2.SnmpVar getVarbind(RenratorTableEntry ent, int column, boolean isNextRequest, int index) throws com.adventnet.utilities.common.AgentException, 
            com.adventnet.snmp.snmp2.agent.AgentSnmpException 
    {
    	
        // The entry is cast without a check, so callers must pass an ApCpeListEntry.
        ApCpeListEntry entry = ((ApCpeListEntry) ent);
        switch (column) {
            case CPESERIAL:
                if (isNextRequest) {
                    // A GETNEXT that reaches the serial column is answered through throwNoAccess.
                    // Its value is returned only to a direct request.
                    AgentUtil.throwNoAccess(index);
                }
                return new SnmpInt(entry.getCpeSerial());
            case CPEIPADDRESS:
                return new SnmpIpAddress(entry.getCpeIpAddress());
            case CPECONFIGINFO:
                return new SnmpInt(entry.getCpeConfigInfo());
            case CPENAME:
                return new SnmpString(entry.getCpeName());
            case CPEMACADDR:
                return new SnmpString(entry.getCpeMacAddr());
            case CPESERIALSTRING:
                return new SnmpString(entry.getCpeSerialString());
            case CPESTATUS:
                return new SnmpInt(entry.getCpeStatus());
            default:
                // Any subid not listed in getSubidList ends up here.
                AgentUtil.throwNoSuchInstance(index);
        }
        // Java requires a return on this path. A caller sees null only if throwNoSuchInstance
        // returns normally.
        return null;
    }

    /**
     * This is a utility method used to set the value to the corresponding
     * parameter in the table if the parameter is writable
     */
    @Override
    public void setVarbind(RenratorTableEntry ent, int column, com.adventnet.snmp.snmp2.SnmpVar var, int index) throws com.adventnet.utilities.common.AgentException, 
            com.adventnet.snmp.snmp2.agent.AgentSnmpException 
            {
    	
    	
        ApCpeListEntry entry = ((ApCpeListEntry) ent);
        // The serial string column is the only writable one. Every other listed column is refused
        // through throwNotWritable.
        switch (column) {
            case CPESERIAL:
                AgentUtil.throwNotWritable(index);
            case CPEIPADDRESS:
                AgentUtil.throwNotWritable(index);
            case CPECONFIGINFO:
                AgentUtil.throwNotWritable(index);
            case CPENAME:
                AgentUtil.throwNotWritable(index);
            case CPEMACADDR:
                AgentUtil.throwNotWritable(index);
            case CPESERIALSTRING:
                // The type check comes before the cast, so a non-string value is reported through
                // throwWrongType.
                if (!(var instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                entry.setCpeSerialString((String)var.getVarObject());
                // The break keeps a successful write from reaching the not-writable case below it.
                break;
            case CPESTATUS:
                AgentUtil.throwNotWritable(index);
            default:
                AgentUtil.throwNoSuchInstance(index);
        }
    }
}
