package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Read-only license table. getVarbind serves columns 1 to 4 and 20, and setVarbind rejects every
 * column.
 */
public class NodeRadioLicenseTableRequestHandler extends RenratorTableRequestHandler {

    public static final int NODELICENSEINDEX = 1;
    public static final int NODELICENSETYPE = 2;
    public static final int NODELICENSESTATE = 3;
    public static final int NODELICENSEKEY = 4;
    public static final int NODELICENSEENTRYSTATUS = 20;


    private Hashtable objectHash;
    private Hashtable objectTypeHash;
    private static   int[] nodeRadioLicenseTableOidRep = getTableOidRep (new int[] {1,2,8,1} );
    RenratorSnmpAgent agentName  = null;
    public static int[] getNodeRadioLicenseTableOidRep ()
    {
        return nodeRadioLicenseTableOidRep;
    }
    public int[] getOidRep ()
    {
        return getNodeRadioLicenseTableOidRep();
    }
    /**
     * Must list exactly the column constants above. 20 is the row status column.
     */
    protected int[] getSubidList ()
    {
        return new int[] {1,2,3,4,20};
    }
    
    public NodeRadioLicenseTableRequestHandler (RenratorSnmpAgent agent)
    {
        super();
        setRenratorTableListener (new NodeRadioLicenseTableModelListener ());
        agentName = agent;
    }

    public Hashtable getObjectHash() {
        if( objectHash == null )
        {
            objectHash = new Hashtable();
            objectHash.put(" NODELICENSEINDEX", new Integer(1));
            objectHash.put("NODELICENSETYPE", new Integer(2));
            objectHash.put("NODELICENSESTATE", new Integer(3));
            objectHash.put("NODELICENSEKEY", new Integer(4));
            objectHash.put("NODELICENSEENTRYSTATUS", new Integer(20));
        }
        return objectHash;
    }
    
    /**
     * Code 2 goes with the SnmpInt columns and code 4 with the SnmpString columns in getVarbind.
     * Change a code together with the wrapper it describes.
     */
    public Hashtable getObjectTypeHash() {
        if( objectTypeHash == null )
        {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("NODELICENSEINDEX", new Integer(2));
            objectTypeHash.put("NODELICENSETYPE", new Integer(4));
            objectTypeHash.put("NODELICENSESTATE", new Integer(4));
            objectTypeHash.put("NODELICENSEKEY", new Integer(4));
            objectTypeHash.put("NODELICENSEENTRYSTATUS", new Integer(2));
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

	    NodeRadioLicenseEntry row = (NodeRadioLicenseEntry)ent;
	SnmpVar var = null;

	    switch(column) {

        case NODELICENSEINDEX:     
    	    
            // The index column can be read by a plain get but is refused during a get-next walk.
            if (isGetNext) {
                AgentUtil.throwNoAccess(index);
            }
            var = new SnmpInt(row.getLicNum());
            break;

        case NODELICENSETYPE:     
                        var = new SnmpString(row.getNodeLicenseType());
            break;

        case NODELICENSESTATE:     
                        var = new SnmpString(row.getNodeLicenseState());
            break;

        case NODELICENSEKEY:     
                        var = new SnmpString(row.getNodeLicenseKey());
            break;

        case NODELICENSEENTRYSTATUS:     
            // This is the node's status, shared by all license rows of that node.
            var = new SnmpInt(row.getNodeLicenseRowStatus());
            break;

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
     * No column of this table is writable.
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

	    NodeRadioLicenseEntry row = (NodeRadioLicenseEntry)ent;

	// Every known column is refused. No case has a break, so each relies on throwNotWritable
	// throwing. Unknown columns are reported as no such instance.
	switch(column) {

        case NODELICENSEINDEX:    
            AgentUtil.throwNotWritable(index);
            
        case NODELICENSETYPE:    
            AgentUtil.throwNotWritable(index);
            
        case NODELICENSESTATE:    
            AgentUtil.throwNotWritable(index);
            
        case NODELICENSEKEY:    
            AgentUtil.throwNotWritable(index);
            
        case NODELICENSEENTRYSTATUS:    
            AgentUtil.throwNotWritable(index);
            
        default:
            AgentUtil.throwNoSuchInstance(index);
            break;
        }

    }

   

}
