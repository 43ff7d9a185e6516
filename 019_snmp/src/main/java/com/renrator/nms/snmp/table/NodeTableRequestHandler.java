/*
 * Answers SNMP get and set requests for the node table, which has one row per mesh and node index
 * pair under the private enterprises arc 1.3.6.1.4.1. Eighteen column constants (1 to 17, plus
 * status at 30) are listed in getSubidList and mapped by name, in two lazily built tables, to
 * their number and to a type code. The constructor installs a NodeTableModelListener, which walks
 * index pairs through the config manager and creates the NodeEntry rows that getVarbind and
 * setVarbind cast to. Reads convert entry fields into SnmpInt, SnmpString or SnmpTimeticks values.
 * Writes are accepted only for display name, location string, X, Y and Z, operations, QoS type,
 * node type and status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class NodeTableRequestHandler extends RenratorTableRequestHandler {
	public static final int NODEINDEX = 1;
	public static final int NODEDISPLAYNAME = 2;
	public static final int NODEMODELNO = 3;
	public static final int NODESUBID = 4;
	public static final int NODELOCATIONSTRING = 5;
	public static final int NODELOCATIONX = 6;
	public static final int NODELOCATIONY = 7;
	public static final int NODELOCATIONZ = 8;
	public static final int NODESERIALNO = 9;
	public static final int NODESOFTWAREVER = 10;
	public static final int NODECOUNTRYCODE = 11;
	public static final int NODEUPTIME = 12;
	public static final int NODELASTRESETREASON = 13;
	public static final int NODEOPERATIONS = 14;
	public static final int NODESETRESULTSTR = 15;
	public static final int NODEQOSTYPE = 16;
	public static final int NODETYPE = 17;
	public static final int NODESTATUS = 30;
	/**
	 * getNodeTableOidRep and getOidRep share this one array instance, so callers must not modify
	 * it.
	 */
	private static final int[] nodeTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 1, 2, 1, 1};
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getNodeTableOidRep() {
        return nodeTableOidRep;
    }

    public int[] getOidRep() {
        return getNodeTableOidRep();
    }

    /**
     * Built from the constants, so this list stays in step with getObjectHash and the switch cases
     * whenever a column number changes.
     */
    protected int[] getSubidList() {
        return new int[] {
        		NODEINDEX, NODEDISPLAYNAME, NODEMODELNO, NODESUBID, NODELOCATIONSTRING,
        		NODELOCATIONX, NODELOCATIONY, NODELOCATIONZ, NODESERIALNO, NODESOFTWAREVER,
        		NODECOUNTRYCODE, NODEUPTIME, NODELASTRESETREASON, NODEOPERATIONS, NODESETRESULTSTR,
        		NODEQOSTYPE, NODETYPE, NODESTATUS,
        };
    }

    /**
     * The listener is installed first; it decides which index pairs exist and that rows reach
     * getVarbind and setVarbind as NodeEntry objects.
     */
    public NodeTableRequestHandler(RenratorSnmpAgent aName) {
        NodeTableModelListener rl = new NodeTableModelListener();
        setRenratorTableListener(rl);
        agentName = aName;
    }

    /**
     * Keys are the constant names and values the constants themselves; the map is created on the
     * first call and reused afterwards.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("NODEINDEX", new Integer(NODEINDEX));
            objectHash.put("NODEDISPLAYNAME", new Integer(NODEDISPLAYNAME));
            objectHash.put("NODEMODELNO", new Integer(NODEMODELNO));
            objectHash.put("NODESUBID", new Integer(NODESUBID));
            objectHash.put("NODELOCATIONSTRING", new Integer(NODELOCATIONSTRING));
            objectHash.put("NODELOCATIONX", new Integer(NODELOCATIONX));
            objectHash.put("NODELOCATIONY", new Integer(NODELOCATIONY));
            objectHash.put("NODELOCATIONZ", new Integer(NODELOCATIONZ));
            objectHash.put("NODESERIALNO", new Integer(NODESERIALNO));
            objectHash.put("NODESOFTWAREVER", new Integer(NODESOFTWAREVER));
            objectHash.put("NODECOUNTRYCODE", new Integer(NODECOUNTRYCODE));
            objectHash.put("NODEUPTIME", new Integer(NODEUPTIME));
            objectHash.put("NODELASTRESETREASON", new Integer(NODELASTRESETREASON));
            objectHash.put("NODEOPERATIONS", new Integer(NODEOPERATIONS));
            objectHash.put("NODESETRESULTSTR", new Integer(NODESETRESULTSTR));
            objectHash.put("NODEQOSTYPE", new Integer(NODEQOSTYPE));
            objectHash.put("NODETYPE", new Integer(NODETYPE));
            objectHash.put("NODESTATUS", new Integer(NODESTATUS));
        }
        return objectHash;
    }

    /**
     * Each code matches the SnmpVar class getVarbind builds for that column: 2 for SnmpInt
     * columns, 4 for SnmpString columns, and 67 only for uptime, which is sent as SnmpTimeticks.
     * Changing a column's value class means changing its code here as well.
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("NODEINDEX", new Integer(2));
            objectTypeHash.put("NODEDISPLAYNAME", new Integer(4));
            objectTypeHash.put("NODEMODELNO", new Integer(4));
            objectTypeHash.put("NODESUBID", new Integer(2));
            objectTypeHash.put("NODELOCATIONSTRING", new Integer(4));
            objectTypeHash.put("NODELOCATIONX", new Integer(2));
            objectTypeHash.put("NODELOCATIONY", new Integer(2));
            objectTypeHash.put("NODELOCATIONZ", new Integer(2));
            objectTypeHash.put("NODESERIALNO", new Integer(4));
            objectTypeHash.put("NODESOFTWAREVER", new Integer(4));
            objectTypeHash.put("NODECOUNTRYCODE", new Integer(4));
            objectTypeHash.put("NODEUPTIME", new Integer(67));
            objectTypeHash.put("NODELASTRESETREASON", new Integer(4));
            objectTypeHash.put("NODEOPERATIONS", new Integer(2));
            objectTypeHash.put("NODESETRESULTSTR", new Integer(4));
            objectTypeHash.put("NODEQOSTYPE", new Integer(2));
            objectTypeHash.put("NODETYPE", new Integer(2));
            objectTypeHash.put("NODESTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * index is the column number. With doStrict set, reading the index column is refused with
     * no-access; without it, the index is returned like any other integer column. Integer fields
     * are unwrapped with intValue, string fields are wrapped directly, and uptime goes out as
     * SnmpTimeticks built from the entry's Long.
     */
    public SnmpVar getVarbind(RenratorTableEntry var, int index, boolean doStrict,
            											int reqId) throws AgentException, AgentSnmpException {
    	NodeEntry entry = (NodeEntry) var;
        switch (index) {
            case NODEINDEX: 
                if (doStrict) {
                    AgentUtil.throwNoAccess(reqId);
                } 
                return new SnmpInt(entry.getNodeIndex().intValue());
            case NODEDISPLAYNAME: 
                return new SnmpString(entry.getNodeDisplayName());
            case NODEMODELNO: 
                return new SnmpString(entry.getNodeModelNo());
            case NODESUBID: 
                return new SnmpInt(entry.getNodeSubId().intValue());
            case NODELOCATIONSTRING: 
                return new SnmpString(entry.getNodeLocationString());
            case NODELOCATIONX: 
                return new SnmpInt(entry.getNodeLocationX().intValue());
            case NODELOCATIONY:
                return new SnmpInt(entry.getNodeLocationY().intValue());
            case NODELOCATIONZ:
            	return new SnmpInt(entry.getNodeLocationZ().intValue());
            case NODESERIALNO:
                return new SnmpString(entry.getNodeSerialNo());
            case NODESOFTWAREVER:
                return new SnmpString(entry.getNodeSoftwareVer());
            case NODECOUNTRYCODE:
                return new SnmpString(entry.getNodeCountryCode());
            case NODEUPTIME:
                return new SnmpTimeticks(entry.getNodeUpTime().longValue());
            case NODELASTRESETREASON:
                return new SnmpString(entry.getNodeLastResetReason());
            case NODEOPERATIONS:
                return new SnmpInt(entry.getNodeOperations().intValue());
            case NODESETRESULTSTR:
                return new SnmpString(entry.getNodeSetResultStr());
            case NODEQOSTYPE:
                return new SnmpInt(entry.getNodeQosType().intValue());
            case NODETYPE:
                return new SnmpInt(entry.getNodeType().intValue());
            case NODESTATUS:
                return new SnmpInt(entry.getNodeStatus().intValue());
            default:
                // The return null below is reached only if throwNoSuchInstance returns instead of
                // throwing.
                AgentUtil.throwNoSuchInstance(reqId);
        }
        return null;
    }

    /**
     * Each writable column first checks the SnmpVar class and raises wrong-type on a mismatch,
     * then stores the value in the entry. Strings are taken from getVarObject cast to String, and
     * integers are rewrapped as Integer. Read-only columns call throwNotWritable with no break
     * after it, so they depend on that call throwing. Otherwise a set on NODEMODELNO would drop
     * into NODESUBID and then into NODELOCATIONSTRING's type check and store.
     */
    public void setVarbind(RenratorTableEntry var, int index, SnmpVar se, int reqId) throws AgentException, AgentSnmpException {
        NodeEntry entry = (NodeEntry) var;
        switch (index) {
            case NODEINDEX:
            	AgentUtil.throwNotWritable(reqId);
            case NODEDISPLAYNAME:
                // Checked before the cast so a mismatched value is reported as a wrong type before
                // any cast is attempted.
                if (!(se instanceof SnmpString)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	entry.setNodeDisplayName((String) se.getVarObject());
            	break;
            case NODEMODELNO:
            	AgentUtil.throwNotWritable(reqId);
            case NODESUBID:
            	AgentUtil.throwNotWritable(reqId);
            case NODELOCATIONSTRING:
                if (!(se instanceof SnmpString)) {
                    AgentUtil.throwWrongType(reqId);
                }
                entry.setNodeLocationString((String) se.getVarObject());
                break;
            case NODELOCATIONX:
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
                // The same check-then-store pattern applies to X, Y and Z, each stored
                // independently, so a set of one coordinate leaves the other two unchanged.
                entry.setNodeLocationX(new Integer(((SnmpInt) se).intValue()));
                break;
            case NODELOCATIONY:
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	entry.setNodeLocationY(new Integer(((SnmpInt) se).intValue()));
            	break;
            case NODELOCATIONZ:
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	entry.setNodeLocationZ(new Integer(((SnmpInt) se).intValue()));
            	break;
            case NODESERIALNO:
            	AgentUtil.throwNotWritable(reqId);
            case NODESOFTWAREVER:
            	AgentUtil.throwNotWritable(reqId);
            case NODECOUNTRYCODE:
            	AgentUtil.throwNotWritable(reqId);
            case NODEUPTIME:
            	AgentUtil.throwNotWritable(reqId);
            case NODELASTRESETREASON:
            	AgentUtil.throwNotWritable(reqId);
            case NODEOPERATIONS: 
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	// The integer is stored as sent, with no range check here; what a given operations
            	// value does is left to setNodeOperations in NodeEntry.
            	entry.setNodeOperations(new Integer(((SnmpInt) se).intValue()));
            	break;
            case NODESETRESULTSTR:
            	AgentUtil.throwNotWritable(reqId);
            case NODEQOSTYPE:
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	entry.setNodeQosType(new Integer(((SnmpInt) se).intValue()));
            	break;
            case NODETYPE:
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	entry.setNodeType(new Integer(((SnmpInt) se).intValue()));
            	break;
            case NODESTATUS:
                if (!(se instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqId);
                }
            	// The node statistics table's row status also reaches this status, through
            	// setNodeStatus in NodeEntry.
            	entry.setNodeStatus(new Integer(((SnmpInt) se).intValue()));
            	break;
            default:
                AgentUtil.throwNoSuchInstance(reqId);
            }
        return;
    }
}
