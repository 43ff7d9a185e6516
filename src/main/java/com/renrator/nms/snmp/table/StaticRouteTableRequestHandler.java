/*
 * Answers SNMP get and set requests on a static route table by mapping each column number to an
 * integer getter or setter of a StaticRouteEntry. Columns 1 to 6 and 10 are listed in getSubidList
 * and, by constant name, in getObjectHash, and getObjectTypeHash gives each column the type code
 * 2. The table OID is built once from {1, 6, 3, 1} through getTableOidRep. Rows come from the
 * StaticRouteTableModelListener set in the constructor. getVarbind and setVarbind both cast the
 * entry to StaticRouteEntry and switch on the column.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class StaticRouteTableRequestHandler extends RenratorTableRequestHandler {

    public static final int STATICROUTEINDEX = 1;
    public static final int STATICROUTELENGTH = 2;
    public static final int STATICROUTETRAFFICCLASS = 3;
    public static final int STATICROUTECLIENTPORTINDEX = 4;
    public static final int STATICROUTECLIENTVLANNO = 5;
    public static final int STATICROUTEENABLED = 6;
    /**
     * Column numbers jump from 6 to 10, so 7 to 9 appear in neither getSubidList nor the name map,
     * and requests for them reach the no-such-instance paths.
     */
    public static final int STATICROUTESTATUS = 10;
    
    /**
     * Computed once when the class loads and shared by every handler instance;
     * getStaticRouteTableOidRep hands out this same array, so a caller that changes it changes it
     * for all of them.
     */
    private static int[] staticRouteTableOidRep = getTableOidRep(new int[] {1, 6, 3, 1});
    RenratorSnmpAgent agentName = null;

	public static int[] getStaticRouteTableOidRep() {
		return staticRouteTableOidRep;
	}
	
	public int[] getOidRep() {
        return getStaticRouteTableOidRep();
    }

    /**
     * Builds a new array on each call, so callers may keep or change the result without touching
     * this handler.
     */
    protected int[] getSubidList() {
        return new int[] {STATICROUTEINDEX, STATICROUTELENGTH, STATICROUTETRAFFICCLASS, STATICROUTECLIENTPORTINDEX, STATICROUTECLIENTVLANNO, STATICROUTEENABLED, STATICROUTESTATUS};
    }

	public StaticRouteTableRequestHandler(RenratorSnmpAgent agentName) {
		// The listener supplies the row indexes and entries that getVarbind and setVarbind receive
		// as fiEntry.
		setRenratorTableListener(new StaticRouteTableModelListener());
		this.agentName = agentName;
	}

	private Hashtable objectHash;
    private Hashtable objectTypeHash;

	
    /**
     * Built on the first call and reused after that, with keys equal to the constant names and
     * values equal to their column numbers, e.g. "STATICROUTESTATUS" maps to 10.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("STATICROUTEINDEX", new Integer(STATICROUTEINDEX));
            objectHash.put("STATICROUTELENGTH", new Integer(STATICROUTELENGTH));
            objectHash.put("STATICROUTETRAFFICCLASS", new Integer(STATICROUTETRAFFICCLASS));
            objectHash.put("STATICROUTECLIENTPORTINDEX", new Integer(STATICROUTECLIENTPORTINDEX));
            objectHash.put("STATICROUTECLIENTVLANNO", new Integer(STATICROUTECLIENTVLANNO));
            objectHash.put("STATICROUTEENABLED", new Integer(STATICROUTEENABLED));
            objectHash.put("STATICROUTESTATUS", new Integer(STATICROUTESTATUS));
        }
        return objectHash;
    }

    /**
     * Lazily filled like getObjectHash, with the same seven keys, each mapped to the type code 2.
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("STATICROUTEINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTELENGTH", new Integer(2));
            objectTypeHash.put("STATICROUTETRAFFICCLASS", new Integer(2));
            objectTypeHash.put("STATICROUTECLIENTPORTINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTECLIENTVLANNO", new Integer(2));
            objectTypeHash.put("STATICROUTEENABLED", new Integer(2));
            objectTypeHash.put("STATICROUTESTATUS", new Integer(2));
        
        }
        return objectTypeHash;
    }
 
    
	/**
	 * The cast requires every entry from this table's listener to be a StaticRouteEntry, and each
	 * column value is wrapped in an SnmpInt.
	 */
	public SnmpVar getVarbind(RenratorTableEntry fiEntry, int column, boolean isget, int request) throws AgentException, AgentSnmpException {

		StaticRouteEntry entry = (StaticRouteEntry)fiEntry;
        switch (column) {
        case STATICROUTEINDEX:
            // When isget is true, the index column is passed to AgentUtil.throwNoAccess for this
            // request instead of being read; other requests get the index value.
            if(isget ) {
            	AgentUtil.throwNoAccess(request); 
                }
            return new SnmpInt(entry.getStaticRouteIndex());
               
        case STATICROUTELENGTH :
            return new SnmpInt(entry.getStaticRouteLength());
        case STATICROUTETRAFFICCLASS :
            return new SnmpInt(entry.getStaticRouteTrafficClass());
        case STATICROUTECLIENTPORTINDEX :
            return new SnmpInt(entry.getStaticRouteClientPortIndex());
        case STATICROUTECLIENTVLANNO :
            return new SnmpInt(entry.getStaticRouteClientVlanNo());
        case STATICROUTEENABLED :
            return new SnmpInt(entry.getStaticRouteEnabled());
        case STATICROUTESTATUS :
        	return new SnmpInt(entry.getStaticRouteStatus());
            
            
        }
        // Reached only for a column outside the seven cases; the request is reported as
        // no-such-instance, and null is the return value if that call comes back.
        AgentUtil.throwNoSuchInstance(request);
        return null;
    }

	/**
	 * Index and length are reported as not writable, and each other column must carry an SnmpInt
	 * whose int value goes to the matching entry setter.
	 */
	public void setVarbind(RenratorTableEntry fiEntry, int column, SnmpVar var, int request) throws AgentException, AgentSnmpException{

		StaticRouteEntry entry = (StaticRouteEntry)fiEntry;
        switch (column) {
        case STATICROUTEINDEX:
        	AgentUtil.throwNotWritable(request);
        
        case STATICROUTELENGTH:
        	AgentUtil.throwNotWritable(request);
        	
        case STATICROUTETRAFFICCLASS:
        	// The type check comes before the cast on the next line, so a value that is not an
        	// SnmpInt is reported as a wrong type rather than reaching the cast.
        	if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(request);
        		
        	entry.setStaticRouteTrafficClass(((SnmpInt)var).intValue());
        	break;
        
        case STATICROUTECLIENTPORTINDEX:
        	if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(request);
        		
        	entry.setStaticRouteClientPortIndex(((SnmpInt)var).intValue());
        	break;
        
        case STATICROUTECLIENTVLANNO:
        	if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(request);
        		
        	entry.setStaticRouteClientVlanNo(((SnmpInt)var).intValue());
        	break;
        
        case STATICROUTEENABLED:
        	if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(request);
        		
        	entry.setStaticRouteEnabled(((SnmpInt)var).intValue());
        	break;
        
        case STATICROUTESTATUS:
        	if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(request);
        		
        	entry.setStaticRouteStatus(((SnmpInt)var).intValue());
        	break;
        	
        // Any column number not handled above, such as 7, is reported as no-such-instance for the
        // request.
        default:
			AgentUtil.throwNoSuchInstance(request);
                
        	
        
        
        }
    }}
