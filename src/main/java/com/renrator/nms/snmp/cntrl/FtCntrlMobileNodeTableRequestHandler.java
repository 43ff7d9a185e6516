/*
 * Serves SNMP GET, GETNEXT and SET requests for a five-column table whose rows are
 * FtCntrlMobileNodeEntry objects held in an AgentTableModel and indexed by two integers: a base
 * node index and the home mesh id. Each of the three request entry points records every varbind's
 * request position in indexHash and groups the varbinds by row instance. It then hands each group
 * to processReadRequest or processWriteRequest and stores the collected VarBindAndFailure records
 * on the event as its failed list. GETNEXT walks the model with getFirstEntry and getNext, reusing
 * processReadRequest to skip rows that cannot answer. Rows are added either by SET row creation or
 * by the public createAndAdd methods.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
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
 * Row data lives in the inherited tModelComplete, which the constructor replaces; every row
 * lookup, insertion and deletion in this class goes through it.
 */
public class FtCntrlMobileNodeTableRequestHandler extends BaseTableRequestHandler {

    /**
     * Column subids of the table entry; the column sits in the OID right after the table prefix,
     * so prefix.2.7.3 addresses column 2 of the row whose instance is 7.3.
     */
    static final int FTCNTRLMOBILENODEHOMEMESHID = 1;
    static final int FTCNTRLMOBILENODEINTERNALIP = 2;
    static final int FTCNTRLMOBILENODESTATICMESHID = 3;
    static final int FTCNTRLMOBILENODESTATICINTERNALIP = 4;
    static final int FTCNTRLMOBILENODESTATICATTACHTYPE = 5;

    /**
     * Entry OID prefix shared by all columns, built once; every method reads the column subid at
     * position length of this array and the instance from length+1 onward.
     */
    private static int[] ftCntrlMobileNodeTableOidRep = RenratorTableRequestHandler.getTableOidRep(new int[] { 4, 5, 1, 1 });

    public static int[] getFtCntrlMobileNodeTableOidRep() {
        return ftCntrlMobileNodeTableOidRep;
    }

    /**
     * Builds a new array on each call, listing the five column subids in ascending order.
     */
    protected int[] getSubidList() {

        int[] subidList = { FTCNTRLMOBILENODEHOMEMESHID, FTCNTRLMOBILENODEINTERNALIP, FTCNTRLMOBILENODESTATICMESHID,
                FTCNTRLMOBILENODESTATICINTERNALIP, FTCNTRLMOBILENODESTATICATTACHTYPE };

        return subidList;
    }

    public int[] getOidRep() {
        return getFtCntrlMobileNodeTableOidRep();
    }

    /**
     * Owning agent; it checks base node indexes on SET, supplies new entry objects, and becomes
     * the agent reference of rows created by SET.
     */
    RenratorSnmpAgent agentName = null;

    // Value of an integer varbind that requests removal of a row
    private static final int REMOVE_ENTRY = -1;

    /**
     * Starts with an empty table model, so the table has no rows until a SET creates one or a
     * createAndAdd method adds one.
     */
    public FtCntrlMobileNodeTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        tModelComplete = new AgentTableModel();
        this.agentName = agentName;
    }

    private Hashtable objectHash, objectTypeHash;

    /**
     * Lazily builds a map from column name to column subid; later calls return the same Hashtable.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("FTCNTRLMOBILENODEHOMEMESHID", new Integer(FTCNTRLMOBILENODEHOMEMESHID));
            objectHash.put("FTCNTRLMOBILENODEINTERNALIP", new Integer(FTCNTRLMOBILENODEINTERNALIP));
            objectHash.put("FTCNTRLMOBILENODESTATICMESHID", new Integer(FTCNTRLMOBILENODESTATICMESHID));
            objectHash.put("FTCNTRLMOBILENODESTATICINTERNALIP", new Integer(FTCNTRLMOBILENODESTATICINTERNALIP));
            objectHash.put("FTCNTRLMOBILENODESTATICATTACHTYPE", new Integer(FTCNTRLMOBILENODESTATICATTACHTYPE));
        }
        return objectHash;
    }

    /**
     * Lazily builds a map from the same column names to SNMP type tags, matching the SnmpInt or
     * SnmpIpAddress each column is answered with in processReadRequest.
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // 2 = INTEGER, 64 = IpAddress
            objectTypeHash.put("FTCNTRLMOBILENODEHOMEMESHID", new Integer(2));
            objectTypeHash.put("FTCNTRLMOBILENODEINTERNALIP", new Integer(64));
            objectTypeHash.put("FTCNTRLMOBILENODESTATICMESHID", new Integer(2));
            objectTypeHash.put("FTCNTRLMOBILENODESTATICINTERNALIP", new Integer(64));
            objectTypeHash.put("FTCNTRLMOBILENODESTATICATTACHTYPE", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Fills every varbind in tableBinds from one row and returns the failures, each tagged with
     * the varbind's request position taken from indexHash; an empty vector means every bind was
     * answered. GET uses it once per row, and GETNEXT treats a non-empty result as the signal to
     * move on to the next row.
     */
    protected Vector processReadRequest(VarBindRequestEvent ev, FtCntrlMobileNodeEntry entry, Vector tableBinds, Hashtable indexHash) {
        SnmpVarBind var = null;
        int columnId = 0;
        Vector indexedPerVarFailures = new Vector();
        for (int j = 0; j < tableBinds.size(); j++) {
            var = (SnmpVarBind) tableBinds.elementAt(j);
            int[] tmpOid = (int[]) var.getObjectID().toValue();
            // An OID that ends before the column subid is possible only for GETNEXT binds that
            // start before the table; it is read as column 1, so a GETNEXT on the bare prefix
            // returns the first row's home mesh id.
            if (tmpOid.length < ftCntrlMobileNodeTableOidRep.length + 1) {
                columnId = FTCNTRLMOBILENODEHOMEMESHID;
            } else {
                columnId = tmpOid[ftCntrlMobileNodeTableOidRep.length];
            }
            try {
                Object colValue = null;
                switch (columnId) {
                    case FTCNTRLMOBILENODEHOMEMESHID:
                        colValue = entry.getFtCntrlMobileNodeHomeMeshId();

                        // A null column value raises noSuchInstance, which the catch below turns
                        // into a failure for this varbind only, so the remaining varbinds are
                        // still read.
                        if (colValue == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }
                        var.setVariable(new SnmpInt((Integer) colValue));

                        break;

                    case FTCNTRLMOBILENODEINTERNALIP:
                        colValue = entry.getFtCntrlMobileNodeInternalIp();

                        if (colValue == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }
                        var.setVariable(new SnmpIpAddress((String) colValue));

                        break;

                    case FTCNTRLMOBILENODESTATICMESHID:
                        colValue = entry.getFtCntrlMobileNodeStaticMeshId();

                        if (colValue == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }
                        var.setVariable(new SnmpInt((Integer) colValue));

                        break;

                    case FTCNTRLMOBILENODESTATICINTERNALIP:
                        colValue = entry.getFtCntrlMobileNodeStaticInternalIp();

                        if (colValue == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }
                        var.setVariable(new SnmpIpAddress((String) colValue));

                        break;

                    case FTCNTRLMOBILENODESTATICATTACHTYPE:
                        colValue = entry.getFtCntrlMobileNodeStaticAttachType();

                        if (colValue == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }
                        var.setVariable(new SnmpInt((Integer) colValue));

                        break;

                    // A column subid outside 1..5 fails on every row, so under GETNEXT the row
                    // loop runs to the end of the table and reports no next object.
                    default:
                        AgentUtil.throwNoSuchInstance(ev.getVersion());
                        break;
                }
            } catch (Exception e) {
                // Agent exceptions are converted for the request's SNMP version; any other
                // exception is reported as a generic agent error at the same request position.
                int index = ((Integer) indexHash.get(var)).intValue();
                if (e instanceof AgentException) {
                    AgentException ae = (AgentException) e;
                    AgentSnmpException ae1 = AgentUtil.convertToAgentSnmpException(ev.getVersion(), ae);
                    utils.handleError(ae1);
                    indexedPerVarFailures.addElement(new VarBindAndFailure(ae1, index));
                } else if (e instanceof AgentSnmpException) {
                    utils.handleError(e);

                    indexedPerVarFailures.addElement(new VarBindAndFailure((AgentSnmpException) e, index));
                } else {
                    utils.handleError(e);
                    indexedPerVarFailures.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",
                            (byte) 5), index));
                }
            }
            // This runs after a failure too. It rewrites the varbind's OID to this row's column
            // instance, which is how GETNEXT reports the row it advanced to. Because GETNEXT
            // re-reads the same binds on each candidate row, the last row tried sets the final
            // OID.
            var.setObjectID(AgentUtil.getColumnarOid(ftCntrlMobileNodeTableOidRep, columnId, entry.getInstanceOID()));
        }
        return indexedPerVarFailures;
    }

    /**
     * Applies one SET group for a single row instance, given as strOid, and returns its failures;
     * processSetRequest stops at the first instance with a non-empty list. The steps run in order:
     * validate the two-integer index, create the row if it is absent (except during rollback),
     * then check each varbind's column.
     */
    public Vector processWriteRequest(final String strOid, final Vector tableBinds, VarBindRequestEvent ev,
            final Hashtable indexHash) {
        VarBindRequestEvent sendingEv = ev;
        SnmpVarBind var = null;
        SnmpVar colVar = null;
        int columnId = 0;
        SnmpVar[] vars = null;
        Hashtable setAttr = new Hashtable();
        Vector setStatus = new Vector();
        Integer failureIndex = new Integer(0);
        Hashtable failedList = new Hashtable();
        Vector failureList = new Vector();
        boolean isEntryCreated = false;

        FtCntrlMobileNodeEntry entry = null;

        // strOid is the instance part only, e.g. 7.3, as grouped by processSetRequest.
        int instanceOid[] = utils.stringToIntArray(strOid);
        try {
            // Both index components are integers; for the instance 7.3, resolveIndex yields
            // vars[0]=7, the base node index, and vars[1]=3, the home mesh id.
            byte[] indexType = { 2, 2 };

            vars = AgentUtil.resolveIndex(instanceOid, indexType);

            if (vars == null) {
                AgentUtil.throwWrongValue(sendingEv.getVersion());
            }
            // The agent must accept the base node index, otherwise row creation is refused with
            // noCreation.
            if ( !agentName.checkExternalFtBaseNodeIndex((Integer) vars[0].getVarObject())) {
                AgentUtil.throwNoCreation(sendingEv.getVersion());
            }

        } catch (Exception ex) {
            // An index or base-node failure is charged to the first varbind of this group and ends
            // the SET for this instance before any row is touched.
            failureIndex = (Integer) indexHash.get((SnmpVarBind) tableBinds.elementAt(0));
            failureList.addElement(new VarBindAndFailure((AgentSnmpException) ex, failureIndex));
            return failureList;
        }

        // Looks the row up by the full two-part instance; an existing row is reused as it is.
        entry = (FtCntrlMobileNodeEntry) tModelComplete.get(instanceOid);

        // A new row is created only on the forward pass; during rollback a missing row stays
        // missing. The index values are copied into the entry's columns before addRow, and
        // isEntryCreated records that this call inserted the row, so later failures can remove it.
        if (entry == null && !sendingEv.isRollback()) {
            entry = agentName.getFtCntrlMobileNodeEntryInstance();
            entry.setAgentRef(agentName);
            entry.setInstanceOID(instanceOid);
            try {
                entry.setFtBaseNodeIndex((Integer) vars[0].getVarObject());
                entry.setFtCntrlMobileNodeHomeMeshId((Integer) vars[1].getVarObject());

                this.addRow(entry);
                isEntryCreated = true;
            } catch (Exception e) {

                // A failure while filling or adding the new row is charged to the first varbind of
                // the group, and no column checks follow.
                failureIndex = (Integer) indexHash.get((SnmpVarBind) tableBinds.elementAt(0));
                if (e instanceof AgentException) {
                    AgentException ae = (AgentException) e;
                    AgentSnmpException ae1 = AgentUtil.convertToAgentSnmpException(sendingEv.getVersion(), ae);
                    failureList.addElement(new VarBindAndFailure(ae1, failureIndex));
                    utils.handleError(ae1);
                } else if (e instanceof AgentSnmpException) {
                    utils.handleError(e);
                    failureList.addElement(new VarBindAndFailure((AgentSnmpException) e, failureIndex));
                }
                return failureList;
            }
        }
        // varcount is the size of this instance group only, not of the whole request.
        int varcount = tableBinds.size();

        for (int i = 0; i < varcount; i++) {
            try {
                var = (SnmpVarBind) tableBinds.elementAt(i);
                colVar = var.getVariable();
                // An integer value of -1 (REMOVE_ENTRY) on any column ends this group at once,
                // before its column is checked. The row is deleted only when the event is a
                // rollback and a row exists; on the forward pass the method simply returns,
                // leaving any row in place.
                if (colVar instanceof SnmpInt && ((Integer) colVar.getVarObject()).intValue() == REMOVE_ENTRY) {
                    if (entry != null && sendingEv.isRollback()) {
                        remove(entry);

                    }
                    return failureList;
                }

                // The column subid is present, because processSetRequest rejects shorter OIDs
                // before grouping.
                int[] tmpOid = (int[]) var.getObjectID().toValue();
                columnId = tmpOid[ftCntrlMobileNodeTableOidRep.length];
                failureIndex = (Integer) indexHash.get(var);
                // Records which varbind set each column, so a failure reported by column subid
                // from setAttributes can be traced back to its request position.
                failedList.put(new Integer(columnId), failureIndex);

                // No column is writable here: each known column raises notWritable, and an unknown
                // subid raises noCreation.
                switch (columnId) {

                    case FTCNTRLMOBILENODEHOMEMESHID:
                        AgentUtil.throwNotWritable(sendingEv.getVersion());
                        break;
                    case FTCNTRLMOBILENODEINTERNALIP:
                        AgentUtil.throwNotWritable(sendingEv.getVersion());
                        break;
                    case FTCNTRLMOBILENODESTATICMESHID:
                        AgentUtil.throwNotWritable(sendingEv.getVersion());
                        break;
                    case FTCNTRLMOBILENODESTATICINTERNALIP:
                        AgentUtil.throwNotWritable(sendingEv.getVersion());
                        break;
                    case FTCNTRLMOBILENODESTATICATTACHTYPE:
                        AgentUtil.throwNotWritable(sendingEv.getVersion());
                        break;
                    default:
                        AgentUtil.throwNoCreation(sendingEv.getVersion());
                        break;
                }

            } catch (Exception e) {
                if (sendingEv.isRollback()) {
                    setAttr.clear();

                }
                // A row inserted by this same call is removed again when the group held a single
                // varbind, so a failed one-varbind SET leaves no new row. With more varbinds the
                // created row stays, and errors from the removal are ignored.
                if (isEntryCreated && !sendingEv.isRollback() && varcount == 1) {
                    try {
                        setAttr.clear();
                        this.remove(entry);
                    } catch (Exception ex) {
                    }
                }
                if (e instanceof AgentException) {
                    AgentException ae = (AgentException) e;
                    AgentSnmpException ae1 = AgentUtil.convertToAgentSnmpException(sendingEv.getVersion(), ae);
                    failureList.addElement(new VarBindAndFailure(ae1, failureIndex));
                    utils.handleError(ae1);
                } else if (e instanceof AgentSnmpException) {
                    utils.handleError(e);
                    failureList.addElement(new VarBindAndFailure((AgentSnmpException) e, failureIndex));
                } else {
                    utils.handleError(e);
                    failureList.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",
                            (byte) 5), failureIndex));
                }
                // The first failing varbind ends the loop, so this loop records at most one
                // failure per instance.
                break;
            }
        }

        if (setAttr.size() > 0) {
            try {
                entry.setAttributes(setAttr, setStatus);
            } catch (Exception e) {
                if (e instanceof AgentException) {
                    // getFailedSubId names the column that setAttributes rejected; failedList
                    // turns it into that varbind's request position for the failure record.
                    Integer accessingCol = (Integer) failedList.get(entry.getFailedSubId());
                    AgentException ae = (AgentException) e;
                    AgentSnmpException ae1 = AgentUtil.convertToAgentSnmpException(sendingEv.getVersion(), ae);
                    failureList.addElement(new VarBindAndFailure(ae1, accessingCol));
                    // As in the loop above, a row created by this call is dropped only for a
                    // single-varbind forward pass.
                    if (isEntryCreated && !sendingEv.isRollback() && varcount == 1) {
                        try {
                            this.remove(entry);
                        } catch (Exception ex) {
                        }
                    }

                } else {
                    e.printStackTrace();
                    failureList.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",
                            (byte) 5), failureIndex));
                }
            }
        }

        return failureList;
    }

    /**
     * GET runs in two passes. The first validates each OID and groups the varbinds by instance
     * string in first-seen order; the second answers each group from its row, or with
     * noSuchInstance when no row exists.
     */
    protected void processGetRequest(Vector tableBinds, Vector tableNodes, VarBindRequestEvent ev) {

        SnmpVarBind var = null;
        int[] currentOid = null;
        Hashtable instanceHash = new Hashtable();
        Vector fullInstanceList = new Vector();
        String instanceString = null;
        Vector indexedPerVarFailures = new Vector();
        FtCntrlMobileNodeEntry entry = null;
        int instanceOid[] = { 0 };
        int size = tableBinds.size();
        int i;
        Vector instanceBinds = null;
        // Keyed by varbind object, with its position k in tableBinds as the value; failures are
        // reported against this position.
        Hashtable indexHash = new Hashtable();

        for (int k = 0; k < size; k++) {

            var = (SnmpVarBind) tableBinds.elementAt(k);
            AgentNode node = (AgentNode) tableNodes.elementAt(k);
            indexHash.put(var, new Integer(k));

            currentOid = (int[]) var.getObjectID().toValue();
            // -96 = GET request PDU type
            fireChangeEvent(createChangeEvent((byte) -96, node.getSubId(), var, currentOid));
            try {
                // A GET OID needs the prefix, a column subid and at least one instance subid;
                // prefix.2 alone, for example, fails with noSuchInstance.
                if (currentOid.length < ftCntrlMobileNodeTableOidRep.length + 1 + 1) {
                    AgentUtil.throwNoSuchInstance(ev.getVersion());
                }

                // Everything after the column subid is the instance. Varbinds for columns 1 and 4
                // of instance 7.3 share one key and one group, so that row is looked up once.
                instanceString = utils.intArrayToString(AgentUtil.getInstance(currentOid,
                        ftCntrlMobileNodeTableOidRep.length + 1));

                if ( !instanceHash.containsKey((Object) instanceString)) {
                    fullInstanceList.addElement((Object) instanceString);
                    Vector vector = new Vector();
                    vector.addElement((Object) var);
                    instanceHash.put((Object) instanceString, (Object) vector);
                } else {
                    Vector vector = (Vector) instanceHash.get((Object) instanceString);
                    vector.addElement((Object) var);
                    instanceHash.put((Object) instanceString, (Object) vector);
                }
            } catch (AgentSnmpException e) {
                indexedPerVarFailures.addElement(new VarBindAndFailure(e, k));
            }
        }

        for (int k = 0; k < fullInstanceList.size(); k++) {
            instanceString = (String) fullInstanceList.elementAt(k);

            instanceOid = utils.stringToIntArray(instanceString);

            entry = (FtCntrlMobileNodeEntry) tModelComplete.get(instanceOid);

            instanceBinds = (Vector) instanceHash.get((Object) instanceString);

            // No row exists at this instance, so each varbind in the group gets a -1 integer value
            // and a noSuchInstance failure at its own request position.
            if (entry == null) {
                for (i = 0; i < instanceBinds.size(); i++) {
                    var = (SnmpVarBind) instanceBinds.elementAt(i);
                    try {
                        var.setVariable(new SnmpInt(-1));
                        AgentUtil.throwNoSuchInstance(ev.getVersion());
                    } catch (AgentSnmpException ex2) {
                        int errorIndex = ((Integer) indexHash.get(var)).intValue();
                        indexedPerVarFailures.addElement(new VarBindAndFailure(ex2, errorIndex));
                    }
                }
            } else {
                // Failures from the read already carry request positions, so they are appended
                // unchanged.
                Vector varbindFailures = processReadRequest(ev, entry, instanceBinds, indexHash);

                for (int l = 0; l < varbindFailures.size(); l++) {
                    indexedPerVarFailures.addElement((VarBindAndFailure) varbindFailures.elementAt(l));
                }
            }
        }

        // During rollback the failures are collected but not stored on the event.
        if ( !ev.isRollback()) {
            ev.setFailedList(indexedPerVarFailures);
        }
    }

    /**
     * SET groups the varbinds by instance like GET. It then calls processWriteRequest for each
     * instance in first-seen order, stops at the first instance that reports failures, and finally
     * stores the failure list on the event.
     */
    protected void processSetRequest(Vector tableBinds, Vector tableNodes, VarBindRequestEvent ev) {

        SnmpVarBind var = null;
        int[] currentOid = null;
        Hashtable instanceHash = new Hashtable();
        Vector fullInstanceList = new Vector();
        String instanceString = null;
        Vector indexedPerVarFailures = new Vector();
        int size = tableBinds.size();
        Hashtable indexHash = new Hashtable();

        for (int k = 0; k < size; k++) {

            var = (SnmpVarBind) tableBinds.elementAt(k);
            AgentNode node = (AgentNode) tableNodes.elementAt(k);
            indexHash.put(var, new Integer(k));

            currentOid = (int[]) var.getObjectID().toValue();
            // -93 = SET request PDU type
            fireChangeEvent(createChangeEvent((byte) -93, node.getSubId(), var, currentOid));
            try {
                // A SET OID with no instance part fails with noCreation. Grouping stops at that
                // varbind, so later varbinds are never grouped, while instances grouped before it
                // are still written below.
                if (currentOid.length < ftCntrlMobileNodeTableOidRep.length + 1 + 1) {
                    AgentUtil.throwNoCreation(ev.getVersion());
                }

                instanceString = utils.intArrayToString(AgentUtil.getInstance(currentOid,
                        ftCntrlMobileNodeTableOidRep.length + 1));

                if ( !instanceHash.containsKey((Object) instanceString)) {
                    fullInstanceList.addElement((Object) instanceString);
                    Vector vector = new Vector();
                    vector.addElement((Object) var);
                    instanceHash.put((Object) instanceString, (Object) vector);
                } else {
                    Vector vector = (Vector) instanceHash.get((Object) instanceString);
                    vector.addElement((Object) var);
                    instanceHash.put((Object) instanceString, (Object) vector);
                }
            } catch (AgentSnmpException e) {
                indexedPerVarFailures.addElement(new VarBindAndFailure(e, k));
                ev.setFailedList(indexedPerVarFailures);
                break;
            }
        }

        for (int k = 0; k < fullInstanceList.size(); k++) {
            instanceString = (String) fullInstanceList.elementAt(k);

            Vector varbindFailures = processWriteRequest(instanceString, (Vector) instanceHash.get((Object) instanceString),
                    ev, indexHash);
            int varbindFailureCount = varbindFailures.size();

            // One failing instance stops the loop, so later instances in the request are never
            // written.
            if (varbindFailureCount > 0) {

                for (int l = 0; l < varbindFailureCount; l++) {
                    indexedPerVarFailures.addElement((VarBindAndFailure) varbindFailures.elementAt(l));
                }
                break;
            }
        }
        // listener is inherited; when one is registered, its writeIntoFile is called after every
        // SET, whether or not any varbind failed.
        if (listener != null) {
            listener.writeIntoFile();
        }
        ev.setFailedList(indexedPerVarFailures);
    }

    /**
     * GETNEXT groups varbinds that carry an instance by that instance; those without one are
     * pooled under the key FIRST and start from the table's first row. Each group then advances
     * row by row until processReadRequest answers every varbind in it.
     */
    protected void processGetNextRequest(Vector tableBinds, Vector tableNodes, VarBindRequestEvent ev) {

        SnmpVarBind var = null;
        int[] currentOid = null;
        Hashtable instanceHash = new Hashtable();
        Vector fullInstanceList = new Vector();
        String instanceString = null;
        Vector indexedPerVarFailures = new Vector();
        FtCntrlMobileNodeEntry entry = null;
        int instanceOid[] = { 0 };
        int size = tableBinds.size();
        int i;
        Vector instanceBinds = null;
        Hashtable indexHash = new Hashtable();
        Vector outoftableBinds = new Vector();

        for (int k = 0; k < size; k++) {

            var = (SnmpVarBind) tableBinds.elementAt(k);
            AgentNode node = (AgentNode) tableNodes.elementAt(k);
            indexHash.put(var, new Integer(k));

            currentOid = (int[]) var.getObjectID().toValue();

            // -95 = GETNEXT request PDU type
            fireChangeEvent(createChangeEvent((byte) -95, node.getSubId(), var, currentOid));

            // A bind with no instance subids points at or before the start of a column, e.g.
            // prefix.2, so the answer is the first row rather than a row after some instance.
            if (currentOid.length < ftCntrlMobileNodeTableOidRep.length + 1 + 1) {
                outoftableBinds.addElement(var);
            } else {

                instanceString = utils.intArrayToString(AgentUtil.getInstance(currentOid,
                        ftCntrlMobileNodeTableOidRep.length + 1));

                if ( !instanceHash.containsKey((Object) instanceString)) {
                    fullInstanceList.addElement((Object) instanceString);
                    Vector vector = new Vector();
                    vector.addElement((Object) var);
                    instanceHash.put((Object) instanceString, (Object) vector);
                } else {
                    Vector vector = (Vector) instanceHash.get((Object) instanceString);
                    vector.addElement((Object) var);
                    instanceHash.put((Object) instanceString, (Object) vector);
                }
            }
        }

        // The FIRST group is appended after every instance group, so it is processed last.
        if (outoftableBinds.size() > 0) {
            fullInstanceList.addElement((Object) "FIRST");
            instanceHash.put((Object) "FIRST", (Object) outoftableBinds);
        }

        for (int k = 0; k < fullInstanceList.size(); k++) {
            instanceString = (String) fullInstanceList.elementAt(k);

            instanceBinds = (Vector) instanceHash.get((Object) instanceString);

            if (instanceString.equals("FIRST")) {

                entry = (FtCntrlMobileNodeEntry) tModelComplete.getFirstEntry();
            } else {

                instanceOid = utils.stringToIntArray(instanceString);
                // getNext gives the row that follows this instance in the model, so a bind at an
                // existing row moves past it.
                entry = (FtCntrlMobileNodeEntry) tModelComplete.getNext(instanceOid);
            }

            // Rows that cannot answer every bind in the group (a null value or an unknown column)
            // are skipped. Each retry rewrites the binds' OIDs and values, so they end up
            // describing the last row tried.
            while ((entry != null) && (processReadRequest(ev, entry, instanceBinds, indexHash).size() > 0)) {
                entry = (FtCntrlMobileNodeEntry) tModelComplete.getNext(entry.getInstanceOID());
            }

            // Running off the end of the table, which includes an empty table for the FIRST group,
            // gives each bind in the group a noNextObject failure at its request position.
            if (entry == null) {
                for (i = 0; i < instanceBinds.size(); i++) {
                    var = (SnmpVarBind) instanceBinds.elementAt(i);
                    try {
                        AgentUtil.throwNoNextObject();
                    } catch (AgentSnmpException ex2) {
                        int errorIndex = ((Integer) indexHash.get(var)).intValue();
                        indexedPerVarFailures.addElement(new VarBindAndFailure(ex2, errorIndex));
                    }
                }
            }
        }
        // Unlike GET, GETNEXT stores the failure list even during rollback.
        ev.setFailedList(indexedPerVarFailures);
    }

    /**
     * Removes the entry from the table, handled by the agent table model.
     * 
     * @param entry
     * @throws AgentSnmpException
     */
    private void remove(FtCntrlMobileNodeEntry entry) throws AgentSnmpException {
        tModelComplete.deleteRow(entry);
    }

    /**
     * Adds a row into the table, handled by the agent table model.
     * 
     * @param entry
     * @throws AgentSnmpException
     */
    private void addRow(FtCntrlMobileNodeEntry entry) throws AgentSnmpException {
        tModelComplete.addRow(entry);
    }

    /**
     * Builds the instance from the two index values and delegates the work; the home mesh id
     * serves both as the second index component and as the value of column 1.
     */
    public boolean createAndAddNewFtCntrlMobileNodeEntry(Integer ftBaseNodeIndex, Integer ftCntrlMobileNodeHomeMeshId,
            String ftCntrlMobileNodeInternalIp, Integer ftCntrlMobileNodeStaticMeshId, String ftCntrlMobileNodeStaticInternalIp,
            Integer ftCntrlMobileNodeStaticAttachType) {
        String instanceString = null;

        instanceString = createInstanceForFtCntrlMobileNodeEntry(ftBaseNodeIndex, ftCntrlMobileNodeHomeMeshId);
        return createAndAddFtCntrlMobileNodeEntry(instanceString, ftCntrlMobileNodeHomeMeshId, ftCntrlMobileNodeInternalIp,
                ftCntrlMobileNodeStaticMeshId, ftCntrlMobileNodeStaticInternalIp, ftCntrlMobileNodeStaticAttachType);

    }
    /**
     * Joins the two index values into an instance string that stringToIntArray turns back into
     * {ftBaseNodeIndex, ftCntrlMobileNodeHomeMeshId}; 7 and 3 give the instance 7.3. A null
     * argument fails on unboxing.
     */
    public String createInstanceForFtCntrlMobileNodeEntry(Integer ftBaseNodeIndex, Integer ftCntrlMobileNodeHomeMeshId) {
        int[] tmpOid = null;
        tmpOid = utils.addIntArrays(tmpOid, new int[] { (int) ftBaseNodeIndex });
        tmpOid = utils.addIntArrays(tmpOid, new int[] { (int) ftCntrlMobileNodeHomeMeshId });
        return utils.intArrayToString(tmpOid);
    }
    /**
     * Adds a row outside any SNMP request, with all five column values given. It returns false,
     * changing nothing, when a row already exists at that instance.
     */
    public boolean createAndAddFtCntrlMobileNodeEntry(String instanceString, Integer ftCntrlMobileNodeHomeMeshId,
            String ftCntrlMobileNodeInternalIp, Integer ftCntrlMobileNodeStaticMeshId, String ftCntrlMobileNodeStaticInternalIp,
            Integer ftCntrlMobileNodeStaticAttachType) {

        int[] instanceOid = null;
        instanceOid = utils.stringToIntArray(instanceString);

        if (tModelComplete.tableGet(instanceOid) != null) {
            return false;
        }

        // The base node index reaches this entry only through its instance OID, and no agent
        // reference is set, which differs from rows created by SET.
        FtCntrlMobileNodeEntry entry = agentName.getFtCntrlMobileNodeEntryInstance();
        try {
            entry.setInstanceOID(instanceOid);
            entry.setFtCntrlMobileNodeHomeMeshId(ftCntrlMobileNodeHomeMeshId);

            entry.setFtCntrlMobileNodeInternalIp(ftCntrlMobileNodeInternalIp);

            entry.setFtCntrlMobileNodeStaticMeshId(ftCntrlMobileNodeStaticMeshId);
            entry.setFtCntrlMobileNodeStaticInternalIp(ftCntrlMobileNodeStaticInternalIp);
            entry.setFtCntrlMobileNodeStaticAttachType(ftCntrlMobileNodeStaticAttachType);

            this.addRow(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
