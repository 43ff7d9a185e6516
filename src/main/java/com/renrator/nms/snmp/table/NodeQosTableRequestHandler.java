package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Serves the node QoS table. Column 1 is the index and is never readable or writable. Priority (2)
 * and status (10) are integers that can be read and written. Rows come from
 * NodeQosTableModelListener.
 */
public class NodeQosTableRequestHandler extends RenratorTableRequestHandler {

    public static final int NODEQOSINDEX = 1;
    public static final int NODEQOSPRIORITY = 2;
    public static final int NODEQOSSTATUS = 10;

    private Hashtable objectHash;
    private Hashtable objectTypeHash;
    /**
     * Built once when the class loads and shared by every instance. getOidRep returns this same
     * array.
     */
    private static   int[] nodeQosTableOidRep = getTableOidRep (new int[] {1,2,2,1} );
    RenratorSnmpAgent agentName = null;

    public static int[] getNodeQosTableOidRep ()
    {
        return nodeQosTableOidRep;
    }
    public int[] getOidRep ()
    {
        return getNodeQosTableOidRep();
    }
    /**
     * Must list exactly the column constants above. Column numbers 3 to 9 are absent, so they are
     * not served.
     */
    protected int[] getSubidList ()
    {
        return new int[] {1,2,10};
    }
    
    public NodeQosTableRequestHandler (RenratorSnmpAgent agent)
    {
        super();
        setRenratorTableListener (new NodeQosTableModelListener ());
        agentName = agent;
    }

    /**
     * Built on first call. Keys are column names and values are the column numbers declared above.
     */
    public Hashtable getObjectHash() {
        if( objectHash == null )
        {
            objectHash = new Hashtable();
            objectHash.put("NODEQOSINDEX", new Integer(1));
            objectHash.put("NODEQOSPRIORITY", new Integer(2));
            objectHash.put("NODEQOSSTATUS", new Integer(10));
        }
        return objectHash;
    }
    
    /**
     * Every column uses type code 2, matching the SnmpInt that getVarbind returns and setVarbind
     * requires.
     */
    public Hashtable getObjectTypeHash() {
        if( objectTypeHash == null )
        {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("NODEQOSINDEX", new Integer(2));
            objectTypeHash.put("NODEQOSPRIORITY", new Integer(2));
            objectTypeHash.put("NODEQOSSTATUS", new Integer(2));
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
	    NodeQosEntry row = (NodeQosEntry)ent;
	SnmpVar var = null;

	switch(column) {

    // No break follows this case, so the call must throw. If it returned, the priority case would
    // run.
    case NODEQOSINDEX: 
        // the index column is not accessible
        AgentUtil.throwNoAccess(index);

    case NODEQOSPRIORITY: 
        var = new SnmpInt(row.getNodeQosPriority());
        break;

    case NODEQOSSTATUS: 
        var = new SnmpInt(row.getNodeQosStatus());
        break;

    // Any column other than 1, 2 or 10 is reported as no such instance, so null is never returned
    // for it.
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
	    NodeQosEntry row = (NodeQosEntry)ent;

	switch(column) {

    // No break follows this case. Only the throw keeps the priority case from writing the value.
    case NODEQOSINDEX:    
        AgentUtil.throwNotWritable(index);
        
    case NODEQOSPRIORITY:    
        // The type is checked before the cast below. A non-integer value reaches the setter only
        // if throwWrongType returns.
        if (!(value instanceof SnmpInt) ) {
            AgentUtil.throwWrongType(index);
        }
        row.setNodeQosPriority(((SnmpInt)value).intValue());
        break;

    case NODEQOSSTATUS:    
        if (!(value instanceof SnmpInt) ) {
            AgentUtil.throwWrongType(index);
        }
        row.setNodeQosStatus(((SnmpInt)value).intValue());
        break;

    default:
        AgentUtil.throwNoSuchInstance(index);
        break;
        }

    }

}
