/*
 * Answers SNMP Get, GetNext and Set requests for a table whose rows are keyed by two INTEGER
 * indices, a base node index and an interface index. Each row holds one index column and eight
 * 64-bit counter columns. Each process*Request method groups the request's varbinds by instance
 * string and looks the row up in the inherited tModelComplete model. It then hands the per-row
 * work to processReadRequest or processWriteRequest and passes the collected VarBindAndFailure
 * objects to the request event through setFailedList. Rows reach the model through
 * createAndAddFtCntrlIntfStatsEntry or through processWriteRequest, which creates a missing row
 * when the agent accepts its base node index. Every column rejects writes.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.agent.AgentNode;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.snmp.snmp2.agent.BaseTableRequestHandler;
import com.adventnet.snmp.snmp2.agent.VarBindAndFailure;
import com.adventnet.snmp.snmp2.agent.VarBindRequestEvent;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.AgentTableModel;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The column subids 1 to 9 below are the numbers that follow the table OID in each request OID.
 * They drive the switch statements in processReadRequest and processWriteRequest.
 */
public class FtCntrlIntfStatsTableRequestHandler extends BaseTableRequestHandler {

    // constants for leaf nodes
    static final int FTCNTRLINTFSTATSINTFINDEX = 1;
    static final int FTCNTRLINTFSTATSTXPKTS = 2;
    static final int FTCNTRLINTFSTATSTXBYTES = 3;
    static final int FTCNTRLINTFSTATSTXDROPPKTS = 4;
    static final int FTCNTRLINTFSTATSTXERRORPKTS = 5;
    static final int FTCNTRLINTFSTATSRXPKTS = 6;
    static final int FTCNTRLINTFSTATSRXBYTES = 7;
    static final int FTCNTRLINTFSTATSRXDROPPKTS = 8;
    static final int FTCNTRLINTFSTATSRXERRORPKTS = 9;

    //table oid representation
    private static int[] ftCntrlIntfStatsTableOidRep = RenratorTableRequestHandler.getTableOidRep(new int[]{4,3,2,1});

    /**
     * Returns the shared static prefix array itself, computed once when the class loads. Every
     * length check and column lookup in this class measures request OIDs against this array, so
     * changing its elements would shift all of them.
     */
    public static int[] getFtCntrlIntfStatsTableOidRep() {
        return ftCntrlIntfStatsTableOidRep;
    }

    /**
     * Instance-level access to the same prefix array used by every OID comparison below.
     */
    public int[] getOidRep() {
        return getFtCntrlIntfStatsTableOidRep();
    }

    /**
     * Lists the nine column subids this table answers for, in the same order as the constants
     * above.
     */
    protected int[] getSubidList() {
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
    }

    /**
     * When a Set varbind carries an INTEGER equal to this value, processWriteRequest takes its
     * removal branch instead of reaching the column switch.
     */
    private static final int REMOVE_ENTRY = -1;

    /**
     * Agent that checks base node indices and supplies new entry objects; it is set only by the
     * constructor, and Set or creation calls use it.
     */
    RenratorSnmpAgent agentName = null;

    /**
     * Starts with an empty table model; rows are added later by processWriteRequest or
     * createAndAddFtCntrlIntfStatsEntry.
     */
    public FtCntrlIntfStatsTableRequestHandler(com.renrator.nms.snmp.RenratorSnmpAgent agentName) {
        this.tModelComplete = new AgentTableModel();
        this.agentName = agentName;
    }

    /**
     * Lazily built map from upper-case column names to column subids; it stays null until
     * getObjectHash is first called.
     */
    private Hashtable objectHash;

    /**
     * Fills the map on the first call and returns the same Hashtable afterwards, so all callers
     * share one instance. Keys match the constant names and values match their numbers; for
     * example, "FTCNTRLINTFSTATSRXBYTES" maps to 7.
     */
    public Hashtable getObjectHash() {
        if(objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("FTCNTRLINTFSTATSINTFINDEX", new Integer(1));
            objectHash.put("FTCNTRLINTFSTATSTXPKTS", new Integer(2));
            objectHash.put("FTCNTRLINTFSTATSTXBYTES", new Integer(3));
            objectHash.put("FTCNTRLINTFSTATSTXDROPPKTS", new Integer(4));
            objectHash.put("FTCNTRLINTFSTATSTXERRORPKTS", new Integer(5));
            objectHash.put("FTCNTRLINTFSTATSRXPKTS", new Integer(6));
            objectHash.put("FTCNTRLINTFSTATSRXBYTES", new Integer(7));
            objectHash.put("FTCNTRLINTFSTATSRXDROPPKTS", new Integer(8));
            objectHash.put("FTCNTRLINTFSTATSRXERRORPKTS", new Integer(9));
        }
        return objectHash;
    }

    /**
     * Lazily built map from column names to type codes, filled on the first call to
     * getObjectTypeHash.
     */
    private Hashtable objectTypeHash;

    /**
     * Column 1 gets code 2 and the eight counter columns share code 70. This split matches
     * processReadRequest, which encodes column 1 as SnmpInt and the other columns as
     * SnmpCounter64.
     */
    public Hashtable getObjectTypeHash() {
        if(objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("FTCNTRLINTFSTATSINTFINDEX", new Integer(2));
            objectTypeHash.put("FTCNTRLINTFSTATSTXPKTS", new Integer(70));
            objectTypeHash.put("FTCNTRLINTFSTATSTXBYTES", new Integer(70));
            objectTypeHash.put("FTCNTRLINTFSTATSTXDROPPKTS", new Integer(70));
            objectTypeHash.put("FTCNTRLINTFSTATSTXERRORPKTS", new Integer(70));
            objectTypeHash.put("FTCNTRLINTFSTATSRXPKTS", new Integer(70));
            objectTypeHash.put("FTCNTRLINTFSTATSRXBYTES", new Integer(70));
            objectTypeHash.put("FTCNTRLINTFSTATSRXDROPPKTS", new Integer(70));
            objectTypeHash.put("FTCNTRLINTFSTATSRXERRORPKTS", new Integer(70));
        }
        return objectTypeHash;
    }

    /**
     *  Invoked to process the bind requests for an instance
     */
    protected Vector processReadRequest(VarBindRequestEvent vre, FtCntrlIntfStatsEntry entry, Vector instancesList, Hashtable indexes) {
        // Fills the value of each varbind in instancesList from one row and returns one
        // VarBindAndFailure for each varbind it could not answer. indexes maps each varbind to its
        // position in the original request, so each failure points at the right slot. An empty
        // result means every varbind got a value, and processGetNextRequest relies on this to
        // decide whether to try the next row.
        SnmpVarBind svb = null;
        Vector vvbexception = new Vector();
        int columnId = 0;
        int exceptionStatus = 0;

        // loop over the instances list for this entry
        for (int i = 0; i < instancesList.size(); i++) {
            // After the switch, the varbind's OID is rewritten to prefix, column and this row's
            // instance, even when the read failed. In GetNext this rewrite moves the OID to the
            // row that answered, and it keeps the same column for a retry on the next row.
            svb = (SnmpVarBind) instancesList.elementAt(i);
            int[] oid = (int[]) svb.getObjectID().toValue();
            // An OID that ends at or before the table prefix has no column subid, so it is read as
            // column 1; processGetNextRequest passes such varbinds for OIDs that name only the
            // table. Example: with a prefix of length n, an OID of length n+3 takes its column
            // from oid[n] and leaves two subids for the instance.
            if (oid.length < ftCntrlIntfStatsTableOidRep.length + 1) {
                columnId = 1;
            } else {
                columnId = oid[ftCntrlIntfStatsTableOidRep.length];
            }
            try {
                Object obj = null;
                switch (columnId) {
                    case FTCNTRLINTFSTATSINTFINDEX:
                        // A null value means the row has no data for that column. It is reported
                        // as noSuchInstance for this varbind only, and the remaining varbinds are
                        // still read.
                        Integer ftCntrlIntfStatsIntfIndex = entry.getFtCntrlIntfStatsIntfIndex();
                        if (ftCntrlIntfStatsIntfIndex == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpInt(ftCntrlIntfStatsIntfIndex));
                        break;

                    case FTCNTRLINTFSTATSTXPKTS:
                        // The eight counter cases follow one pattern: a null Long becomes
                        // noSuchInstance, otherwise the value goes through utils.getLongArray and
                        // is wrapped as SnmpCounter64.
                        Long ftCntrlIntfStatsTxPkts = entry.getFtCntrlIntfStatsTxPkts();
                        if (ftCntrlIntfStatsTxPkts == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsTxPkts)));
                        break;

                    case FTCNTRLINTFSTATSTXBYTES:
                        Long ftCntrlIntfStatsTxBytes = entry.getFtCntrlIntfStatsTxBytes();
                        if (ftCntrlIntfStatsTxBytes == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsTxBytes)));
                        break;

                    case FTCNTRLINTFSTATSTXDROPPKTS:
                        Long ftCntrlIntfStatsTxDropPkts = entry.getFtCntrlIntfStatsTxDropPkts();
                        if (ftCntrlIntfStatsTxDropPkts == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsTxDropPkts)));
                        break;

                    case FTCNTRLINTFSTATSTXERRORPKTS:
                        Long ftCntrlIntfStatsTxErrorPkts = entry.getFtCntrlIntfStatsTxErrorPkts();
                        if (ftCntrlIntfStatsTxErrorPkts == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsTxErrorPkts)));
                        break;

                    case FTCNTRLINTFSTATSRXPKTS:
                        Long ftCntrlIntfStatsRxPkts = entry.getFtCntrlIntfStatsRxPkts();
                        if (ftCntrlIntfStatsRxPkts == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsRxPkts)));
                        break;

                    case FTCNTRLINTFSTATSRXBYTES:
                        Long ftCntrlIntfStatsRxBytes = entry.getFtCntrlIntfStatsRxBytes();
                        if (ftCntrlIntfStatsRxBytes == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsRxBytes)));
                        break;

                    case FTCNTRLINTFSTATSRXDROPPKTS:
                        Long ftCntrlIntfStatsRxDropPkts = entry.getFtCntrlIntfStatsRxDropPkts();
                        if (ftCntrlIntfStatsRxDropPkts == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsRxDropPkts)));
                        break;

                    case FTCNTRLINTFSTATSRXERRORPKTS:
                        Long ftCntrlIntfStatsRxErrorPkts = entry.getFtCntrlIntfStatsRxErrorPkts();
                        if (ftCntrlIntfStatsRxErrorPkts == null) {
                            AgentUtil.throwNoSuchInstance(vre.getVersion());
                        }
                        svb.setVariable(new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(ftCntrlIntfStatsRxErrorPkts)));
                        break;

                    // Subids outside 1 to 9, such as 10, also report noSuchInstance.
                    default:
                        AgentUtil.throwNoSuchInstance(vre.getVersion());
                        break;
                }
            } catch (Exception e) {
                // Failures are recorded against the varbind's position in the original request,
                // taken from indexes.
                int vbi = ((Integer) indexes.get(svb)).intValue();
                // Three kinds of failure are handled. An AgentException is converted for the
                // request's SNMP version, an AgentSnmpException is kept as it is, and anything
                // else becomes a generic error with status 5.
                if (e instanceof AgentException) {
                    AgentException agentException = (AgentException) e;
                    AgentSnmpException snmpException = AgentUtil.convertToAgentSnmpException(vre.getVersion(), agentException);
                    utils.handleError(snmpException);
                    vvbexception.addElement(new VarBindAndFailure(snmpException, vbi));
                } else if (e instanceof com.adventnet.snmp.snmp2.agent.AgentSnmpException) {
                    utils.handleError(e);
                    vvbexception.addElement(new VarBindAndFailure((AgentSnmpException) e, vbi));
                } else {
                    utils.handleError(e);
                    // error status 5 is genErr
                    vvbexception.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), vbi));
                }
            }

            // get back the objectID array from the SnmpVarBind
            svb.setObjectID(AgentUtil.getColumnarOid(ftCntrlIntfStatsTableOidRep, columnId, entry.getInstanceOID()));
        }
        return vvbexception;
    }

    /**
     * Applies a Set to one row instance; vc holds that instance's varbinds in request order, and
     * an empty returned Vector means nothing failed. Steps run in a fixed order: resolve and check
     * the indices, create the row if it is missing, then walk the varbinds and stop at the first
     * failure.
     */
    public Vector processWriteRequest(String anInstance, Vector vc, VarBindRequestEvent vre, Hashtable indexes) {
        SnmpVar[] indices = null;
        FtCntrlIntfStatsEntry entry = null;
        AgentNode node = null;
        // hashobj is the map handed to setAttributes at the end. flag records that this call
        // created the row, so a failure can remove it again.
        Hashtable hashobj = new Hashtable();
        Vector failedObjects = new Vector();
        boolean flag = false;
        Hashtable failedInfo = new Hashtable();
        Vector failed_bind = new Vector();
        Integer vbi = new Integer(0);

        // get the indices from the instance
        int[] instance = utils.stringToIntArray(anInstance);
        try{
            indices = new SnmpVar[2];
            // both indices have INTEGER syntax
            indices = AgentUtil.resolveIndex(instance, new byte[]{2, 2});
            if (indices == null) 
                AgentUtil.throwWrongValue(vre.getVersion());

            // node stays null here, so this check always runs: the agent must accept the base node
            // index, or the Set fails with noCreation.
            if (node == null) {
                if (!agentName.checkExternalFtBaseNodeIndex(((Integer) indices[0].getVarObject()) )) {
                    AgentUtil.throwNoCreation(vre.getVersion());
                }
            }
        }catch (Exception ex) {
            // Any index failure is charged to the first varbind of the group, and the method
            // returns at once without touching the model.
            vbi = (Integer) indexes.get((SnmpVarBind) vc.elementAt(0));
            failed_bind.addElement(new VarBindAndFailure((AgentSnmpException)ex, vbi));
            return failed_bind;
        }
        
        // see whether any entry exists for the instance
        entry = (FtCntrlIntfStatsEntry) tModelComplete.get(instance);
        // entry does not exist
        if (entry == null) {
            // see if the vre is rollback VRE
            if (vre.isRollback()) {
                // in case of rollback do not create this instance
            } else {
                // The new row gets the agent reference, the instance OID and both index values. It
                // is added to the model before any column is examined, and flag then marks it for
                // removal if the Set fails later.
                entry = agentName.getFtCntrlIntfStatsEntryInstance();
                entry.setAgentRef(agentName);
                entry.setInstanceOID (instance);
                try {
                    entry.setFtBaseNodeIndex ((Integer)indices[0].getVarObject());
                    entry.setFtCntrlIntfStatsIntfIndex ((Integer)indices[1].getVarObject());

                    addRow (entry);
                    flag = true;
                }catch (Exception ex){
                    // A creation failure is charged to the first varbind of the group. An
                    // exception of any other type adds no failure entry, but the call still ends
                    // here.
                    vbi = (Integer) indexes.get((SnmpVarBind) vc.elementAt(0));
                    if (ex instanceof AgentException) {
                        AgentException ae = (AgentException) ex;
                        AgentSnmpException asne = AgentUtil.convertToAgentSnmpException(vre.getVersion(),ae);
                        failed_bind.addElement(new VarBindAndFailure(asne, vbi));
                        utils.handleError(asne);
                    } else if (ex instanceof com.adventnet.snmp.snmp2.agent.AgentSnmpException) {
                        utils.handleError(ex);
                        failed_bind.addElement(new VarBindAndFailure((AgentSnmpException)ex,vbi));
                    }
                    return failed_bind;
                }
            }
        }

        int bSize = vc.size();
        for (int j=0; j < bSize; j++) {
            try {
                
                SnmpVarBind svb = (SnmpVarBind) vc.elementAt(j);
                SnmpVar sv = svb.getVariable();
                // An INTEGER equal to REMOVE_ENTRY (-1) ends processing of the whole group at
                // once. The row is deleted only during rollback and only when it exists. This
                // check runs before the column switch, so such a varbind is never rejected as not
                // writable.
                if (sv instanceof SnmpInt) {
                    if (((Integer) sv.getVarObject()).intValue() == REMOVE_ENTRY) {
                        if ((entry != null) && vre.isRollback())
                            remove (entry);
                        return failed_bind;
                    }
                }
                // The column subid sits at the prefix length; processSetRequest has already
                // required at least two subids beyond the prefix. failedInfo maps that subid to
                // the varbind's request position for the setAttributes failure path below.
                int[] oid = (int[]) svb.getObjectID().toValue();
                int subid = oid[ftCntrlIntfStatsTableOidRep.length];
                vbi = (Integer) indexes.get(svb);
                failedInfo.put(new Integer(subid), vbi);
                
                // Every listed column throws notWritable and any other subid throws noCreation. No
                // varbind gets past this switch, so the loop ends in the catch block on the first
                // varbind that does not take the removal branch.
                switch (subid) {
                    case FTCNTRLINTFSTATSINTFINDEX:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSTXPKTS:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSTXBYTES:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSTXDROPPKTS:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSTXERRORPKTS:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSRXPKTS:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSRXBYTES:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSRXDROPPKTS:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    case FTCNTRLINTFSTATSRXERRORPKTS:
                        AgentUtil.throwNotWritable(vre.getVersion());
                        // returns exception
                        break;
                    
                    
                    default:
                        AgentUtil.throwNoCreation(vre.getVersion());
                        // returns exception
                        break;
                }
            } catch (Exception ex1) {
                // On failure, rollback clears the pending values. If this call created the row
                // outside rollback and the group held only one varbind, the row is removed again,
                // and any error from that removal is ignored. The failure is then recorded against
                // the varbind's position, and the loop stops.
                if (vre.isRollback())
                    hashobj.clear();
                if (flag && !vre.isRollback() && (bSize == 1)) {
                    try {
                        hashobj.clear();
                        remove(entry);
                    }catch (Exception e) {
                    }
                }
                if (ex1 instanceof AgentException) {
                    AgentException ae = (AgentException) ex1;
                    AgentSnmpException agentSnmpException = AgentUtil.convertToAgentSnmpException(vre.getVersion(),ae);
                    failed_bind.addElement(new VarBindAndFailure(agentSnmpException, vbi));
                    utils.handleError(agentSnmpException);
                    break;
                } else if (ex1 instanceof com.adventnet.snmp.snmp2.agent.AgentSnmpException) {
                    utils.handleError(ex1);
                    failed_bind.addElement(new VarBindAndFailure((AgentSnmpException)ex1,vbi));
                    break;
                }
                utils.handleError(ex1);
                // error status 5 is genErr
                failed_bind.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), vbi));
                break;
            }
        }

        // Pending values are applied in one setAttributes call. On an AgentException the failure
        // is charged to the varbind whose subid the entry reports as failed, found through
        // failedInfo. A row created by this call for a single varbind is removed again.
        if(hashobj.size() > 0) {
            try {
                entry.setAttributes(hashobj, failedObjects);
            }catch (Exception ex1) {
                if (ex1 instanceof AgentException) {
                    vbi = (Integer) failedInfo.get(entry.getFailedSubId());
                    AgentException ae = (AgentException) ex1;
                    AgentSnmpException agentSnmpException = AgentUtil.convertToAgentSnmpException(vre.getVersion(),ae);
                    failed_bind.addElement(new VarBindAndFailure(agentSnmpException, vbi));
                    if (flag && !vre.isRollback() && (bSize == 1)) {
                        try {
                              remove(entry);
                        }catch (Exception e) {
                        }
                    }                    
                } else {
                    // Any other exception is printed and recorded as a generic error against the
                    // last varbind position seen.
                    ex1.printStackTrace();
                    failed_bind.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), vbi));
                }
            }
        }

        return failed_bind;
    }

    /**
     *  Invoked to process the getRequest for each instance
     *  Entry will be null if no entry matches the given index.
     */

    protected void processGetRequest(Vector bindList, Vector nodeList, VarBindRequestEvent vre) {
        // Handles a Get in two passes. The first pass groups varbinds by instance string and keeps
        // first-seen order in instancesList. The second reads each row once for all of its
        // varbinds. Example: varbinds for columns 2 and 7 of the same row share one lookup and one
        // processReadRequest call.
        SnmpVarBind bind = null;
        AgentNode node = null;
        FtCntrlIntfStatsEntry entry = null;
        int bSize = 0;
        Hashtable instancesHash = new Hashtable();
        Vector instancesList = new Vector();
        String instance = null;
        int[] tableBase = null;
        Vector exceptionList = new Vector();
        Hashtable indexHash = new Hashtable();
        int nSize = 0;
        bSize = bindList.size();

        for (int i = 0; i < bSize; i++) {
            bind = (SnmpVarBind) bindList.elementAt(i);
            node = (AgentNode) nodeList.elementAt(i);
            indexHash.put(bind, new Integer(i));
            int[] oid = (int[]) bind.getObjectID().toValue();
            // -96 (0xA0) is the GetRequest PDU type
            fireChangeEvent(createChangeEvent((byte) -96, node.getSubId(), bind, oid));
            try {
                // The OID must carry a column subid and at least one instance subid beyond the
                // prefix. A shorter OID fails with noSuchInstance at its own position and joins no
                // group.
                if (oid.length < ftCntrlIntfStatsTableOidRep.length + 2) {
                    AgentUtil.throwNoSuchInstance(vre.getVersion());
                }
                // getInstance starts one past the prefix and skips the column subid. Varbinds for
                // different columns of the same row therefore produce the same grouping key.
                instance = utils.intArrayToString(AgentUtil.getInstance(oid, (ftCntrlIntfStatsTableOidRep.length + 1)));
                // use the logic to sort out the instances to be fetched in one go.
                if (!instancesHash.containsKey(instance)) {
                    instancesList.addElement(instance);
                    Vector vbinds = new Vector();
                    vbinds.addElement(bind);
                    instancesHash.put(instance, vbinds);
                } else {
                    Vector old = (Vector) instancesHash.get(instance);
                    old.addElement(bind);
                    instancesHash.put(instance, old);
                }
            } catch (AgentSnmpException ex) {
                exceptionList.addElement(new VarBindAndFailure(ex, i));
            }
        }

        Integer exceptionIndex = null;
        nSize = instancesList.size();

        for (int i = 0; i < nSize; i++) {
            instance = (String) instancesList.elementAt(i);
            tableBase = utils.stringToIntArray(instance);
            // The string key is converted back to subids because the model is looked up by int
            // array.
            entry = (FtCntrlIntfStatsEntry) tModelComplete.get(tableBase);
            Vector intancesList = (Vector) instancesHash.get(instance);
            // if no Entry exists, return noSuchInstance;
            if (entry == null) {
                // Entry does not exist.Send NoSuchInstance for all the instances in the current varBind
                int rSize = intancesList.size();
                for (int j = 0; j < rSize; j++) {
                    bind = (SnmpVarBind) intancesList.elementAt(j);
                    try {
                        // When the row is missing, each varbind of the group gets an INTEGER -1
                        // value and a noSuchInstance failure at its own position.
                        bind.setVariable(new com.adventnet.snmp.snmp2.SnmpInt(-1));
                        AgentUtil.throwNoSuchInstance(vre.getVersion());
                    } catch (AgentSnmpException ex) {
                        exceptionIndex = (Integer) indexHash.get(bind);
                        exceptionList.addElement(new VarBindAndFailure(ex, exceptionIndex.intValue()));
                    }
                }
            } else {
                Vector tmpList = processReadRequest(vre, entry, intancesList, indexHash);

                for (int j = 0; j < tmpList.size(); j++) {
                    exceptionList.addElement((VarBindAndFailure) tmpList.elementAt(j));
                }
            }
        }
        // During rollback the failure list is not handed to the request event.
        if (!vre.isRollback()) {
            vre.setFailedList(exceptionList);
        }
    }

    /**
     * Groups a Set's varbinds the same way as processGetRequest. An OID with fewer than two subids
     * past the prefix records noCreation, sets the failed list and stops grouping, but instances
     * grouped before it are still written. Instances go to processWriteRequest in first-seen
     * order, and the first instance that returns failures ends the loop, so later instances are
     * never written.
     */
    protected void processSetRequest(Vector bindList, Vector nodeList, VarBindRequestEvent vre) {
        SnmpVarBind bind = null;
        AgentNode node = null;
        int bSize = 0;
        Hashtable instancesHash = new Hashtable();
        Vector instancesList = new Vector();
        String instance = null;
        Vector exceptionList = new Vector();
        Hashtable indexHash = new Hashtable();
        bSize = bindList.size();

        for (int i = 0; i < bSize; i++) {
            bind = (SnmpVarBind) bindList.elementAt(i);
            node = (AgentNode) nodeList.elementAt(i);
            indexHash.put(bind, new Integer(i));
            int[] oid = (int[]) bind.getObjectID().toValue();
            // -93 (0xA3) is the SetRequest PDU type
            fireChangeEvent(createChangeEvent((byte) -93, node.getSubId(), bind, oid));
            try {
                if (oid.length < ftCntrlIntfStatsTableOidRep.length + 2) {
                    AgentUtil.throwNoCreation(vre.getVersion());
                }
                instance = utils.intArrayToString(AgentUtil.getInstance(oid, (ftCntrlIntfStatsTableOidRep.length + 1)));
                // use the logic to sort out the instances to be fetched in one go.
                if (!instancesHash.containsKey(instance)) {
                    instancesList.addElement(instance);
                    Vector vbinds = new Vector();
                    vbinds.addElement(bind);
                    instancesHash.put(instance, vbinds);
                } else {
                    Vector old = (Vector) instancesHash.get(instance);
                    old.addElement(bind);
                    instancesHash.put(instance, old);
                }
            } catch (AgentSnmpException ex) {
                exceptionList.addElement(new VarBindAndFailure(ex, i));
                vre.setFailedList(exceptionList);
                break;
            }
        }
        for (int i = 0; i < instancesList.size(); i++) {
            instance = (String) instancesList.elementAt(i);
            Vector exceptionVector = processWriteRequest(instance, (Vector) instancesHash.get(instance), vre, indexHash);
            int failedObjectsSize = exceptionVector.size();
            if (failedObjectsSize > 0 ) {
                for (int j = 0; j < failedObjectsSize ; j++)
                    exceptionList.addElement((VarBindAndFailure) exceptionVector.elementAt(j));
                break;
            }
        }
        // After the writes, the inherited listener, when present, is asked to write to file
        // whether or not a failure occurred. The final setFailedList hands over the same Vector
        // that may already have been set during grouping.
        if (listener != null) {
            listener.writeIntoFile();
        }
        vre.setFailedList(exceptionList);
    }

    /**
     *  Processing for get-next Request
     */
    protected void processGetNextRequest(Vector bindList, Vector nodeList, VarBindRequestEvent vre) {
        // GetNext varbinds whose OID lacks an instance part are collected under the marker key
        // "FIRST" and answered from the first row. All other varbinds are answered from the row
        // after their own instance. The marker is appended after all real instances, so it is
        // processed last.
        SnmpVarBind bind = null;
        AgentNode node = null;
        FtCntrlIntfStatsEntry entry = null;
        int bSize = 0;
        Hashtable instancesHash = new Hashtable();
        Vector instancesList = new Vector();
        String instance = null;
        int[] tableBase = null;
        Vector exceptionList = new Vector();
        Hashtable indexHash = new Hashtable();
        Vector firstList = new Vector();
        String firstStr = "FIRST";

        bSize = bindList.size();
        for (int i = 0; i < bSize; i++) {
            bind = (SnmpVarBind) bindList.elementAt(i);
            node = (AgentNode) nodeList.elementAt(i);

            indexHash.put(bind, new Integer(i));
            int[] oid = (int[]) bind.getObjectID().toValue();
            // -95 (0xA1) is the GetNextRequest PDU type
            fireChangeEvent(createChangeEvent((byte) -95, node.getSubId(), bind, oid));
            // Shorter OIDs include ones that name only the table and ones that name a column with
            // no instance; both start from the first row.
            if (oid.length < (ftCntrlIntfStatsTableOidRep.length + 2) ) {
                firstList.addElement(bind);
                continue;
            }
            instance = utils.intArrayToString(AgentUtil.getInstance(oid,((ftCntrlIntfStatsTableOidRep.length +1))));
            if (!instancesHash.containsKey(instance)) {
                // use the logic to sort out the instances to be fetched in one go.
                instancesList.addElement(instance);
                Vector vbinds = new Vector();
                vbinds.addElement(bind);
                instancesHash.put(instance, vbinds);
            } else {
                Vector old = (Vector) instancesHash.get(instance);
                old.addElement(bind);
                instancesHash.put(instance, old);
            }
        }

        /***************************************
        /* if a GetNext request OID carries no instance part,
        /* agent has to return first instance OID and value
        /***************************************/
        if (firstList.size() > 0) {
            instancesList.addElement(firstStr);
            instancesHash.put(firstStr, firstList);
        }
        for (int i = 0; i < instancesList.size(); i++) {
            instance = (String) instancesList.elementAt(i);
            Vector vbinds = (Vector) instancesHash.get(instance);

            /****************************************************************/
            /* if GetNext request without instance, get the first entry    */
            /****************************************************************/
            if (instance.equals(firstStr)) {
                // getFirstEntry and getNext both depend on the row order kept by the table model.
                entry = (FtCntrlIntfStatsEntry) tModelComplete.getFirstEntry();
            }else {
                tableBase = utils.stringToIntArray(instance);
                entry = (FtCntrlIntfStatsEntry) tModelComplete.getNext(tableBase);
            }

            // If any varbind of the group fails on a row, the whole group moves to the next row
            // and that row's failures are dropped. The loop stops at the first row where all
            // varbinds succeed. Example: a group asking for column 10 fails on every row and ends
            // with entry null.
            while (entry != null) {
                Vector failedGetNextList = new Vector();
                failedGetNextList = processReadRequest(vre, entry, vbinds, indexHash);
                if (failedGetNextList.size() > 0)
                    entry = (FtCntrlIntfStatsEntry) tModelComplete.getNext(entry.getInstanceOID());
                else
                    break;
            }

            // When rows run out, every varbind of the group gets noNextObject at its own request
            // position.
            if (entry == null) {
                // Entry does not exist. Send NoNextObject for all the instances in this varbind                    
                int rSize = vbinds.size();
                for (int j = 0; j < rSize; j++) {
                    bind = (SnmpVarBind) vbinds.elementAt(j);
                    try {
                       AgentUtil.throwNoNextObject();
                    } catch (AgentSnmpException ex) {
                        Integer vbi = (Integer) indexHash.get(bind);
                        exceptionList.addElement(new VarBindAndFailure(ex, vbi.intValue()));
                    }
                }
                // for ends
            }

        }

        // Unlike processGetRequest, the failure list is set even during rollback.
        vre.setFailedList(exceptionList);
    }
    
    /**
     * Deletes the row from the model; any AgentSnmpException from the model passes to the caller.
     */
    private void remove (FtCntrlIntfStatsEntry entry) throws AgentSnmpException {
        tModelComplete.deleteRow(entry);
    }
    
    /**
     * Adds the row to the model; processWriteRequest and createAndAddFtCntrlIntfStatsEntry both
     * insert rows through this method.
     */
    private void addRow (FtCntrlIntfStatsEntry entry) throws AgentSnmpException {
        tModelComplete.addRow(entry);
    }    


    /**
     * Builds the instance string from the two index values and delegates to
     * createAndAddFtCntrlIntfStatsEntry. It returns false when a row with that instance already
     * exists.
     */
    public boolean createAndAddNewFtCntrlIntfStatsEntry(
        Integer ftBaseNodeIndex,        
        Integer ftCntrlIntfStatsIntfIndex,        
        Long ftCntrlIntfStatsTxPkts,        
        Long ftCntrlIntfStatsTxBytes,        
        Long ftCntrlIntfStatsTxDropPkts,        
        Long ftCntrlIntfStatsTxErrorPkts,        
        Long ftCntrlIntfStatsRxPkts,        
        Long ftCntrlIntfStatsRxBytes,        
        Long ftCntrlIntfStatsRxDropPkts,        
        Long ftCntrlIntfStatsRxErrorPkts    ) {
        return createAndAddFtCntrlIntfStatsEntry(        
            createInstanceForFtCntrlIntfStatsEntry (ftBaseNodeIndex, ftCntrlIntfStatsIntfIndex),
            ftCntrlIntfStatsIntfIndex,        
            ftCntrlIntfStatsTxPkts,        
            ftCntrlIntfStatsTxBytes,        
            ftCntrlIntfStatsTxDropPkts,        
            ftCntrlIntfStatsTxErrorPkts,        
            ftCntrlIntfStatsRxPkts,        
            ftCntrlIntfStatsRxBytes,        
            ftCntrlIntfStatsRxDropPkts,        
            ftCntrlIntfStatsRxErrorPkts    );
    }

    /**
     * Appends the base node index and then the interface index to an initially null array; 7 and 2
     * give {7, 2} before conversion to a string. A null argument throws NullPointerException from
     * intValue.
     */
    public String createInstanceForFtCntrlIntfStatsEntry(
        Integer ftBaseNodeIndex,        
        Integer ftCntrlIntfStatsIntfIndex    ) {

        int[] tempOID = null;

        tempOID = utils.addIntArrays(tempOID,new int[]{ftBaseNodeIndex.intValue()});
        tempOID = utils.addIntArrays(tempOID,new int[]{ftCntrlIntfStatsIntfIndex.intValue()});
        return utils.intArrayToString(tempOID);
    }

    /**
     * Returns false without changing the model when the instance already has a row. Otherwise it
     * takes a new entry from the agent, sets the instance OID and all nine column values, and adds
     * the row. The base node index reaches the row only through the instance OID here.
     */
    public boolean createAndAddFtCntrlIntfStatsEntry(
        String instance,        
        Integer ftCntrlIntfStatsIntfIndex,        
        Long ftCntrlIntfStatsTxPkts,        
        Long ftCntrlIntfStatsTxBytes,        
        Long ftCntrlIntfStatsTxDropPkts,        
        Long ftCntrlIntfStatsTxErrorPkts,        
        Long ftCntrlIntfStatsRxPkts,        
        Long ftCntrlIntfStatsRxBytes,        
        Long ftCntrlIntfStatsRxDropPkts,        
        Long ftCntrlIntfStatsRxErrorPkts    ) {

        int[] oid = utils.stringToIntArray(instance);
        if (tModelComplete.tableGet(oid) != null) {
            return false;
        }

        FtCntrlIntfStatsEntry ftCntrlIntfStatsEntry = agentName.getFtCntrlIntfStatsEntryInstance();

        try{
            ftCntrlIntfStatsEntry.setInstanceOID (oid);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsIntfIndex (ftCntrlIntfStatsIntfIndex);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsTxPkts (ftCntrlIntfStatsTxPkts);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsTxBytes (ftCntrlIntfStatsTxBytes);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsTxDropPkts (ftCntrlIntfStatsTxDropPkts);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsTxErrorPkts (ftCntrlIntfStatsTxErrorPkts);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsRxPkts (ftCntrlIntfStatsRxPkts);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsRxBytes (ftCntrlIntfStatsRxBytes);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsRxDropPkts (ftCntrlIntfStatsRxDropPkts);
            ftCntrlIntfStatsEntry.setFtCntrlIntfStatsRxErrorPkts (ftCntrlIntfStatsRxErrorPkts);
    
            this.addRow (ftCntrlIntfStatsEntry);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return true;
    }
}
