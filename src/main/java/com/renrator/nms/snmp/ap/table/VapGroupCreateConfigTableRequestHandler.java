/*
 * Maps the columns of the VAP group creation table to entry fields for SNMP get and set requests.
 * The constructor installs a VapGroupCreateConfigTableModelListener, which supplies row indices,
 * while this handler reads and writes the cells of a given row. Column numbers are shared
 * constants, also used by the listener for its first and status columns. Two lazily built tables
 * map column names to column numbers and to ASN.1 type tags.
 */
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

public class VapGroupCreateConfigTableRequestHandler extends RenratorTableRequestHandler{

    public static final int VAPGROUPCONFIGNAME = 1; 
    public static final int VAPAPNODE = 2; 
    public static final int VAPAPTYPE = 3;
    public static final int VAPAPRADIO = 4;
    public static final int VAPGROUPCONFIGSTATUS = 30;
    
    /**
     * Computed once when the class loads and shared by every handler instance.
     */
    private static int[] vapGroupCreateConfigTableOidRep = getTableOidRep(new int[]{2, 2, 4, 1});
    private Hashtable objectHash;

    private Hashtable objectTypeHash;

    public static int[] getVapGroupCreateConfigTableOidRep() {
    	return vapGroupCreateConfigTableOidRep;
    }
    public int[] getOidRep() {
            return getVapGroupCreateConfigTableOidRep();
    }
    protected int[] getSubidList() {
    	// Lists the columns served; the status column is 30, so the sub-identifiers are not
    	// contiguous.
    	return new int[]{ VAPGROUPCONFIGNAME, VAPAPNODE, VAPAPTYPE, VAPAPRADIO, VAPGROUPCONFIGSTATUS };
    }

    RenratorSnmpAgent agentName = null;	

    
	//Constructor: This sets the table listener
	public VapGroupCreateConfigTableRequestHandler(RenratorSnmpAgent agent) {

		// Init Listener
		setRenratorTableListener(new VapGroupCreateConfigTableModelListener());
		agentName = agent;

	}
	
    public Hashtable getObjectHash()
    {
        // Built on the first call and reused afterwards.
        if(objectHash == null)
        {
        	objectHash = new Hashtable();
        	
                    objectHash.put( "VAPGROUPCONFIGNAME",  new Integer( VAPGROUPCONFIGNAME ) );
                    objectHash.put( "VAPAPNODE",  new Integer( VAPAPNODE ) );
                    objectHash.put( "VAPAPTYPE",  new Integer( VAPAPTYPE ) );
                    objectHash.put( "VAPAPRADIO",  new Integer( VAPAPRADIO ) );
                    objectHash.put( "VAPGROUPCONFIGSTATUS",  new Integer( VAPGROUPCONFIGSTATUS ) );
                    
            }

        return objectHash;
    }
    
    /* (non-Javadoc)
     * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getObjectTypeHash()
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
        	objectTypeHash = new Hashtable();

            // Values are ASN.1 type tags: 4 for the name column and 2 for the others.
            objectTypeHash.put("VAPGROUPCONFIGNAME", new Integer(4));
            objectTypeHash.put("VAPAPNODE", new Integer(2));
            objectTypeHash.put("VAPAPTYPE", new Integer(2));
            objectTypeHash.put("VAPAPRADIO", new Integer(2));
            objectTypeHash.put("VAPGROUPCONFIGSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }
	
	/**
	 * The following handlers define the column semantics for the SnmpTable.
	 * This method is invoked to retrieve the SnmpVar associated with a cell
	 * in the table
	 */
	public SnmpVar getVarbind(RenratorTableEntry te, int column, boolean next, int index)
		throws AgentException, AgentSnmpException {

		// The cast relies on the listener creating every row as a VapGroupCreateConfigEntry.
		VapGroupCreateConfigEntry entry = (VapGroupCreateConfigEntry) te;
		switch (column) {
			//VAPSPECIFICNAME
			case VAPGROUPCONFIGNAME:
				return new SnmpString(entry.getVapSpecificName());

			case VAPAPNODE:
				return new SnmpIpAddress(entry.getVapNodeIpAddress());

			case VAPAPTYPE:
				return new SnmpInt(entry.getVapType());

			case VAPAPRADIO:
				return new SnmpInt(entry.getVapApNodeRadio());

			case VAPGROUPCONFIGSTATUS:
				return new SnmpInt(entry.getrowStatus());

			default :
				// throwNoSuchInstance reports the error by throwing, so the return below only
				// satisfies the compiler.
				AgentUtil.throwNoSuchInstance(index);
				return null;
		}
	}

	/**
	 * Set the value
	 */
	public void setVarbind(
		RenratorTableEntry te,
		int column,
		SnmpVar var,
		int index) throws AgentException, AgentSnmpException {

		// Each writable column accepts only its expected SnmpVar type; a mismatched type is
		// rejected as not writable rather than converted.
		VapGroupCreateConfigEntry entry = (VapGroupCreateConfigEntry) te;
		
		
		switch (column) {
			
			case VAPGROUPCONFIGNAME:
	                // The name is part of the row index, so it cannot be changed through a set
	                // request.
	                AgentUtil.throwNotWritable(index);
			case VAPAPNODE:
				if (var instanceof SnmpIpAddress) {
					
										
				} else {
					AgentUtil.throwNotWritable(index);
				}
				return;
			case VAPAPTYPE:
				if (var instanceof SnmpInt) {
				    entry.setVapType(
						((SnmpInt) var).intValue());
				} else {
					AgentUtil.throwNotWritable(index);
				}	
				return;
			case VAPAPRADIO:
				if (var instanceof SnmpInt) {
					entry.setVapApNodeRadio(
						((SnmpInt) var).intValue());
				} else {
					AgentUtil.throwNotWritable(index);
				}
				return;
				
			case VAPGROUPCONFIGSTATUS:
				if (var instanceof SnmpInt) {
					// The status written here is read back through getrowStatus in getVarbind.
					entry.setVapCreateConfigStatus(
						((SnmpInt) var).intValue());
				} else {
					AgentUtil.throwNotWritable(index);
				}
				return;
		}
		// Any column outside the switch, such as a number not returned by getSubidList, is
		// reported as a missing instance.
		AgentUtil.throwNoSuchInstance(index);

	}
}
