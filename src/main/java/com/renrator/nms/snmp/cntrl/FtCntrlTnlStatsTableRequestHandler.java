/*
 * Serves SNMP get, get-next and set requests for a nine-column tunnel statistics table. The rows
 * are FtCntrlTnlStatsEntry objects held in the inherited AgentTableModel tModelComplete. Each
 * request handler first groups the incoming varbinds by row instance, keyed by the string form of
 * the sub-ids that follow the column number, and then resolves each group against the model.
 * processReadRequest fills values for get and get-next, while processWriteRequest resolves the
 * index, may create a row and then rejects writes to every column. Agent code can also add rows
 * through createAndAddNewFtCntrlTnlStatsEntry, which builds the instance from a base node index
 * and a remote IP address.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpCounter64;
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
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Hashtable;
import java.util.Vector;

public class  FtCntrlTnlStatsTableRequestHandler extends BaseTableRequestHandler {
    static final int FTCNTRLTNLSTATSREMOTEIP = 1;
    static final int FTCNTRLTNLSTATSTXPKTS = 2;
    static final int FTCNTRLTNLSTATSTXBYTES = 3;
    static final int FTCNTRLTNLSTATSTXDROPPKTS = 4;
    static final int FTCNTRLTNLSTATSTXERRORPKTS = 5;
    static final int FTCNTRLTNLSTATSRXPKTS = 6;
    static final int FTCNTRLTNLSTATSRXBYTES = 7;
    static final int FTCNTRLTNLSTATSRXDROPPKTS = 8;
    static final int FTCNTRLTNLSTATSRXERRORPKTS = 9;
    /**
     * Table OID shared by every handler method, built by RenratorTableRequestHandler from the
     * suffix {4, 3, 1, 1}. In a full varbind OID the column sub-id sits at the index equal to this
     * array's length, and the row instance starts right after it.
     */
    private static int[] ftCntrlTnlStatsTableOidRep = RenratorTableRequestHandler.getTableOidRep(new int[]{4, 3, 1, 1});
    /**
     * Agent supplied at construction; it validates the base node index on set and supplies new
     * FtCntrlTnlStatsEntry objects.
     */
    RenratorSnmpAgent agentName = null;
    private static final int REMOVE_ENTRY = -1;
    /**
     * Name-to-sub-id map built lazily by getObjectHash; it stays null until the first call.
     */
    private Hashtable objectHash;
    /**
     * Name-to-type-code map built lazily by getObjectTypeHash; it stays null until the first call.
     */
    private Hashtable objectTypeHash;

    public static int[] getFtCntrlTnlStatsTableOidRep() {
        return ftCntrlTnlStatsTableOidRep;
    }

    public int[] getOidRep() {
        return getFtCntrlTnlStatsTableOidRep();
    }

    /**
     * Column sub-ids 1 to 9 in order, matching the case labels of the read and write switches
     * below.
     */
    protected int[] getSubidList() {
        return new int[]{FTCNTRLTNLSTATSREMOTEIP, FTCNTRLTNLSTATSTXPKTS, FTCNTRLTNLSTATSTXBYTES, FTCNTRLTNLSTATSTXDROPPKTS, FTCNTRLTNLSTATSTXERRORPKTS, FTCNTRLTNLSTATSRXPKTS, FTCNTRLTNLSTATSRXBYTES, FTCNTRLTNLSTATSRXDROPPKTS, FTCNTRLTNLSTATSRXERRORPKTS};
    }

    /**
     * Starts with an empty table model, so reads find no rows until addRow is reached through a
     * set or through createAndAddFtCntrlTnlStatsEntry.
     */
    public FtCntrlTnlStatsTableRequestHandler(RenratorSnmpAgent agentName) {
        this.tModelComplete = new AgentTableModel();
        this.agentName = agentName;
    }

    /**
     * Builds the map on the first call and returns the same instance afterwards; keys are
     * upper-case column names and values equal the column constants above.
     */
    public Hashtable getObjectHash() {
        if (this.objectHash == null) {
            this.objectHash = new Hashtable();
            this.objectHash.put("FTCNTRLTNLSTATSREMOTEIP", new Integer(1));
            this.objectHash.put("FTCNTRLTNLSTATSTXPKTS", new Integer(2));
            this.objectHash.put("FTCNTRLTNLSTATSTXBYTES", new Integer(3));
            this.objectHash.put("FTCNTRLTNLSTATSTXDROPPKTS", new Integer(4));
            this.objectHash.put("FTCNTRLTNLSTATSTXERRORPKTS", new Integer(5));
            this.objectHash.put("FTCNTRLTNLSTATSRXPKTS", new Integer(6));
            this.objectHash.put("FTCNTRLTNLSTATSRXBYTES", new Integer(7));
            this.objectHash.put("FTCNTRLTNLSTATSRXDROPPKTS", new Integer(8));
            this.objectHash.put("FTCNTRLTNLSTATSRXERRORPKTS", new Integer(9));
        }
        return this.objectHash;
    }

    /**
     * Same lazy pattern as getObjectHash. The address column gets one type code and the eight
     * counter columns share another, in line with the SnmpIpAddress and SnmpCounter64 values built
     * in processReadRequest.
     */
    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
            this.objectTypeHash = new Hashtable();
            this.objectTypeHash.put("FTCNTRLTNLSTATSREMOTEIP", new Integer(64));
            this.objectTypeHash.put("FTCNTRLTNLSTATSTXPKTS", new Integer(70));
            this.objectTypeHash.put("FTCNTRLTNLSTATSTXBYTES", new Integer(70));
            this.objectTypeHash.put("FTCNTRLTNLSTATSTXDROPPKTS", new Integer(70));
            this.objectTypeHash.put("FTCNTRLTNLSTATSTXERRORPKTS", new Integer(70));
            this.objectTypeHash.put("FTCNTRLTNLSTATSRXPKTS", new Integer(70));
            this.objectTypeHash.put("FTCNTRLTNLSTATSRXBYTES", new Integer(70));
            this.objectTypeHash.put("FTCNTRLTNLSTATSRXDROPPKTS", new Integer(70));
            this.objectTypeHash.put("FTCNTRLTNLSTATSRXERRORPKTS", new Integer(70));
        }
        return this.objectTypeHash;
    }

    /**
     * Fills every varbind in vbs from one row and returns a VarBindAndFailure for each varbind
     * whose column is unknown or whose value is null. bindIndexes recovers each varbind's position
     * in the original request. The caller decides what a non-empty result means: processGetRequest
     * reports it, while processGetNextRequest moves on to the following row.
     */
    protected Vector processReadRequest(VarBindRequestEvent ev, FtCntrlTnlStatsEntry data, Vector vbs, Hashtable bindIndexes) {
        SnmpVarBind vb = null;
        Vector failed = new Vector();
        int[] oid = null;
        for(int i = 0; i < vbs.size(); ++i) {
            vb = (SnmpVarBind)vbs.elementAt(i);
            oid = ((int[])vb.getObjectID().toValue());
            int idlen = oid.length;
            int subid;
            // A bare table/entry OID is treated as the first column
            if (idlen < ftCntrlTnlStatsTableOidRep.length + 1) {
                subid = 1;
            } else {
                // The sub-id right after the table OID is the column; an OID of the form
                // table.7.instance gives subid 7, the received-bytes column.
                subid = oid[ftCntrlTnlStatsTableOidRep.length];
            }

            try {
                SnmpVar var = null;
                switch (subid) {
                    case 1:
                        String remoteIp = data.getFtCntrlTnlStatsRemoteIp();
                        if (remoteIp == null) {
                            // A null value in the row makes this column fail with a
                            // no-such-instance error instead of returning an empty value; the
                            // exception leaves the switch before setVariable is reached.
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        // The address is built from the string the row holds; a string
                        // SnmpIpAddress can't parse lands in the catch below as a failure for this
                        // varbind.
                        vb.setVariable(new SnmpIpAddress(remoteIp));
                        break;
                    case 2:
                        Long txPkts = data.getFtCntrlTnlStatsTxPkts();
                        if (txPkts == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(txPkts)));
                        break;
                    case 3:
                        Long txBytes = data.getFtCntrlTnlStatsTxBytes();
                        if (txBytes == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(txBytes)));
                        break;
                    case 4:
                        Long txDropPkts = data.getFtCntrlTnlStatsTxDropPkts();
                        if (txDropPkts == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(txDropPkts)));
                        break;
                    case 5:
                        Long txErrorPkts = data.getFtCntrlTnlStatsTxErrorPkts();
                        if (txErrorPkts == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(txErrorPkts)));
                        break;
                    case 6:
                        Long rxPkts = data.getFtCntrlTnlStatsRxPkts();
                        if (rxPkts == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(rxPkts)));
                        break;
                    case 7:
                        Long rxBytes = data.getFtCntrlTnlStatsRxBytes();
                        if (rxBytes == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(rxBytes)));
                        break;
                    case 8:
                        Long rxDropPkts = data.getFtCntrlTnlStatsRxDropPkts();
                        if (rxDropPkts == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(rxDropPkts)));
                        break;
                    case 9:
                        Long rxErrorPkts = data.getFtCntrlTnlStatsRxErrorPkts();
                        if (rxErrorPkts == null) {
                            AgentUtil.throwNoSuchInstance(ev.getVersion());
                        }

                        vb.setVariable(new SnmpCounter64(utils.getLongArray(rxErrorPkts)));
                        break;
                    default:
                        AgentUtil.throwNoSuchInstance(ev.getVersion());
                }
            } catch (Exception e) {
                // bindIndexes maps each varbind to its position in the request, so the failure
                // points at the right varbind.
                int s = (Integer)bindIndexes.get(vb);
                AgentSnmpException ase;
                if (e instanceof AgentException) {
                    AgentException aex = (AgentException)e;
                    ase = AgentUtil.convertToAgentSnmpException(ev.getVersion(), aex);
                    utils.handleError(ase);
                    failed.addElement(new VarBindAndFailure(ase, s));
                } else if (e instanceof AgentSnmpException) {
                    ase = (AgentSnmpException)e;
                    utils.handleError(e);
                    failed.addElement(new VarBindAndFailure(ase, s));
                } else {
                    utils.handleError(e);
                    // Any other exception is wrapped in a new AgentSnmpException with a fixed
                    // status byte, so the caller still gets exactly one failure entry for this
                    // varbind.
                    failed.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte)5), s));
                }
            }

            // Runs after success and failure alike. The OID is rewritten to this row's column OID,
            // which for get-next turns the requested OID into the OID of the row that actually
            // answered.
            vb.setObjectID(AgentUtil.getColumnarOid(ftCntrlTnlStatsTableOidRep, subid, data.getInstanceOID()));
        }

        return failed;
    }

    /**
     * Handles the varbinds of one row, where str is that row's instance string. The steps run in a
     * fixed order: resolve and check the index, find or create the row, then check each varbind's
     * column. It returns failures to the caller; an empty vector means the row accepted every
     * varbind.
     */
    public Vector processWriteRequest(String str, Vector vbs, VarBindRequestEvent ev, Hashtable bindIndexes) {
        SnmpVar var = null;
        SnmpVar subvar = null;
        Hashtable variables = new Hashtable();
        Vector failedSet = new Vector();
        Object sev = null;
        Hashtable newVals = new Hashtable();
        Vector failed = new Vector();
        Hashtable subidindexes = new Hashtable();
        Integer s = new Integer(0);
        boolean created = false;
        // Instance sub-ids only, with no table or column part; they form the key into
        // tModelComplete.
        int[] vbOid = utils.stringToIntArray(str);
        SnmpVarBind vb = null;

        SnmpVar[] vars;
        try {
            vars = new SnmpVar[3];
            int[] indexes = new int[]{2, 64, 64};
            // resolveIndex splits the instance into index values described by the three-entry type
            // list; below, vars[0] is read as the base node index and vars[1] as the remote IP
            // string.
            vars = AgentUtil.resolveIndex(vbOid, indexes);
            if (vars == null) {
                AgentUtil.throwWrongValue(ev.getVersion());
            }

            if (sev == null) {
                // Because sev stays null, the base node index is checked against the agent on
                // every call; a rejected index fails the whole row with a no-creation error.
                boolean ret = this.agentName.checkExternalFtBaseNodeIndex((Integer)vars[0].getVarObject());
                if (!ret) {
                    AgentUtil.throwNoCreation(ev.getVersion());
                }
            }
        } catch (Exception e) {
            // An index failure is reported against the first varbind of the group, and nothing
            // more is done for this row.
            s = (Integer)bindIndexes.get((SnmpVarBind)vbs.elementAt(0));
            failed.addElement(new VarBindAndFailure((AgentSnmpException)e, s));
            return failed;
        }

        // Same instance key that processGetRequest and processGetNextRequest use to look rows up.
        FtCntrlTnlStatsEntry data = (FtCntrlTnlStatsEntry)this.tModelComplete.get(vbOid);
        // A missing row is created during a normal set but never during rollback, so in rollback
        // data can still be null in the loop below.
        if (data == null && !ev.isRollback()) {
            data = this.agentName.getFtCntrlTnlStatsEntryInstance();
            data.setAgentRef(this.agentName);
            data.setInstanceOID(vbOid);

            try {
                // Only the index fields are filled from the instance here. addRow then makes the
                // row visible to reads at once, before any column of the request has been checked.
                data.setFtBaseNodeIndex((Integer)vars[0].getVarObject());
                data.setFtCntrlTnlStatsRemoteIp((String)vars[1].getVarObject());
                this.addRow(data);
                created = true;
            } catch (Exception e) {
                s = (Integer)bindIndexes.get((SnmpVarBind)vbs.elementAt(0));
                if (e instanceof AgentException) {
                    AgentException aex = (AgentException)e;
                    AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(ev.getVersion(), aex);
                    failed.addElement(new VarBindAndFailure(ase, s));
                    utils.handleError(ase);
                } else if (e instanceof AgentSnmpException) {
                    AgentSnmpException sse = (AgentSnmpException)e;
                    utils.handleError(e);
                    failed.addElement(new VarBindAndFailure(sse, s));
                }

                return failed;
            }
        }

        int vbSize = vbs.size();

        int subid;
        for(int i = 0; i < vbSize; ++i) {
            try {
                vb = (SnmpVarBind)vbs.elementAt(i);
                SnmpVar sv = vb.getVariable();
                // An integer value of -1 requests removal of the row
                if (sv instanceof SnmpInt && ((Integer)sv.getVarObject()).intValue() == -1) {
                    // The row is taken out only during rollback. Outside rollback this varbind
                    // returns with no failures, and the remaining varbinds in the group are not
                    // checked.
                    if (data != null && ev.isRollback()) {
                        this.remove(data);
                    }

                    return failed;
                }

                int[] oid = ((int[])vb.getObjectID().toValue());
                // Column sub-id, read at the same position as in processReadRequest;
                // processSetRequest already made sure the OID is long enough.
                subid = oid[ftCntrlTnlStatsTableOidRep.length];
                s = (Integer)bindIndexes.get(vb);
                // Records which request position carried each column, so a failed sub-id can be
                // mapped back to its varbind.
                subidindexes.put(new Integer(subid), s);
                // All columns of this table are read-only
                switch (subid) {
                    case 1:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 2:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 3:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 4:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 5:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 6:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 7:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 8:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    case 9:
                        AgentUtil.throwNotWritable(ev.getVersion());
                        break;
                    default:
                        // A column outside 1 to 9 is reported as no-creation rather than
                        // not-writable.
                        AgentUtil.throwNoCreation(ev.getVersion());
                }
            } catch (Exception e) {
                if (ev.isRollback()) {
                    variables.clear();
                }

                // A row created by this call is removed again when the request carried only this
                // one varbind for the row, so a failed single-varbind set leaves the table as it
                // was.
                if (created && !ev.isRollback() && vbSize == 1) {
                    try {
                        variables.clear();
                        this.remove(data);
                    } catch (Exception ignored) {
                        ;
                    }
                }

                if (e instanceof AgentException) {
                    AgentException aex = (AgentException)e;
                    AgentSnmpException sse = AgentUtil.convertToAgentSnmpException(ev.getVersion(), aex);
                    failed.addElement(new VarBindAndFailure(sse, s));
                    utils.handleError(sse);
                    // Each branch breaks out at the first failed varbind, so this loop adds at
                    // most one failure per row.
                    break;
                }

                if (e instanceof AgentSnmpException) {
                    AgentSnmpException ase = (AgentSnmpException)e;
                    utils.handleError(e);
                    failed.addElement(new VarBindAndFailure(ase, s));
                    break;
                }

                utils.handleError(e);
                failed.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte)5), s));
                break;
            }
        }

        if (variables.size() > 0) {
            try {
                data.setAttributes(variables, failedSet);
            } catch (Exception e) {
                if (e instanceof AgentException) {
                    subid = data.getFailedSubId().intValue();
                    s = (Integer)subidindexes.get(new Integer(subid));
                    AgentException aex = (AgentException)e;
                    AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(ev.getVersion(), aex);
                    failed.addElement(new VarBindAndFailure(ase, s));
                    if (created && !ev.isRollback() && vbSize == 1) {
                        try {
                            this.remove(data);
                        } catch (Exception ignored) {
                            ;
                        }
                    }
                } else {
                    e.printStackTrace();
                    failed.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte)5), s));
                }
            }
        }

        return failed;
    }

    /**
     * Answers a get request. Varbinds are first grouped per row instance; then each group is read
     * from its row or, if the row does not exist, every varbind in the group fails with
     * no-such-instance. Failures from grouping and from reading go into one list that is set on
     * the event.
     */
    protected void processGetRequest(Vector varbinds, Vector subids, VarBindRequestEvent event) {
        SnmpVarBind vb = null;
        AgentNode ref = null;
        FtCntrlTnlStatsEntry data = null;
        Hashtable itemList = new Hashtable();
        Vector indexes = new Vector();
        int[] tmpOid = null;
        Vector failed = new Vector();
        Hashtable bindIndexes = new Hashtable();
        Vector persisted_rows = new Vector();
        String instanceName = null;
        int subId = 0;
        int varbindsize = varbinds.size();

        // Group the varbinds by row instance
        for(int i = 0; i < varbindsize; ++i) {
            vb = (SnmpVarBind)varbinds.elementAt(i);
            ref = (AgentNode)subids.elementAt(i);
            // Position i in the request is kept for each varbind so later failures can name it.
            bindIndexes.put(vb, new Integer(i));
            int[] oid = ((int[])vb.getObjectID().toValue());
            // A change event is raised for each varbind before any checks, so listeners also see
            // OIDs that fail below.
            this.fireChangeEvent(this.createChangeEvent((byte)-96, ref.getSubId(), vb, oid));

            try {
                int tableLength = ftCntrlTnlStatsTableOidRep.length;
                // A valid OID needs the table OID, a column sub-id and at least one instance
                // sub-id; anything shorter fails here.
                if (oid.length < tableLength + 2) {
                    AgentUtil.throwNoSuchInstance(event.getVersion());
                }

                // The sub-ids after the column form the instance, so varbinds for different
                // columns of the same row share this key and are read together.
                tmpOid = AgentUtil.getInstance(oid, tableLength + 1);
                instanceName = utils.intArrayToString(tmpOid);
                if (!itemList.containsKey(instanceName)) {
                    indexes.addElement(instanceName);
                    Vector vec = new Vector();
                    vec.addElement(vb);
                    itemList.put(instanceName, vec);
                } else {
                    Vector vec = (Vector)itemList.get(instanceName);
                    vec.addElement(vb);
                    itemList.put(instanceName, vec);
                }
            } catch (AgentSnmpException e) {
                failed.addElement(new VarBindAndFailure(e, i));
            }
        }

        for(int i = 0; i < indexes.size(); ++i) {
            Vector masterVec = null;
            Vector result = null;
            instanceName = (String)indexes.elementAt(i);
            int[] newIndexOid = utils.stringToIntArray(instanceName);
            data = (FtCntrlTnlStatsEntry)this.tModelComplete.get(newIndexOid);
            masterVec = (Vector)itemList.get(instanceName);
            if (data == null) {
                for(int j = 0; j < masterVec.size(); ++j) {
                    vb = (SnmpVarBind)masterVec.elementAt(j);

                    try {
                        // The varbind value is set to -1 before the error is raised for it.
                        vb.setVariable(new SnmpInt(-1));
                        AgentUtil.throwNoSuchInstance(event.getVersion());
                    } catch (AgentSnmpException e) {
                        subId = (Integer)bindIndexes.get(vb);
                        failed.addElement(new VarBindAndFailure(e, subId));
                    }
                }
            } else {
                // Failures from the row read are appended after any grouping failures.
                result = this.processReadRequest(event, data, masterVec, bindIndexes);
                for(int k = 0; k < result.size(); ++k) {
                    failed.addElement((VarBindAndFailure)result.elementAt(k));
                }
            }
        }

        // The failed list is set on the event only outside rollback.
        if (!event.isRollback()) {
            event.setFailedList(failed);
        }

    }

    /**
     * Answers a set request. Varbinds are grouped per row instance as in processGetRequest, then
     * each group goes to processWriteRequest, in the order in which each group's first varbind
     * appeared.
     */
    protected void processSetRequest(Vector varbinds, Vector subids, VarBindRequestEvent event) {
        SnmpVarBind vb = null;
        AgentNode ref = null;
        Hashtable itemList = new Hashtable();
        Vector indexes = new Vector();
        int[] tmpOid = null;
        String instanceName = null;
        Vector failed = new Vector();
        Object var = null;
        Hashtable bindIndexes = new Hashtable();
        Vector persisted_rows = new Vector();
        Vector failedSet = null;
        int varbindsize = varbinds.size();

        // Group the varbinds by row instance
        for(int i = 0; i < varbindsize; ++i) {
            vb = (SnmpVarBind)varbinds.elementAt(i);
            ref = (AgentNode)subids.elementAt(i);
            bindIndexes.put(vb, new Integer(i));
            int[] oid = ((int[])vb.getObjectID().toValue());
            this.fireChangeEvent(this.createChangeEvent((byte)-93, ref.getSubId(), vb, oid));

            try {
                int tableLength = ftCntrlTnlStatsTableOidRep.length;
                if (oid.length < tableLength + 2) {
                    // An OID without an instance part can't name a row, so it fails with
                    // no-creation.
                    AgentUtil.throwNoCreation(event.getVersion());
                }

                tmpOid = AgentUtil.getInstance(oid, tableLength + 1);
                instanceName = utils.intArrayToString(tmpOid);
                if (!itemList.containsKey(instanceName)) {
                    indexes.addElement(instanceName);
                    Vector vec = new Vector();
                    vec.addElement(vb);
                    itemList.put(instanceName, vec);
                } else {
                    Vector vec = (Vector)itemList.get(instanceName);
                    vec.addElement(vb);
                    itemList.put(instanceName, vec);
                }
            } catch (AgentSnmpException e) {
                failed.addElement(new VarBindAndFailure(e, i));
                event.setFailedList(failed);
                // The first malformed OID stops grouping: varbinds after it are not grouped, but
                // groups already built are still written below.
                break;
            }
        }

        // Stop at the first row whose write fails
        for(int i = 0; i < indexes.size(); ++i) {
            instanceName = (String)indexes.elementAt(i);
            // Each call receives only the varbinds of its own row, together with the shared
            // bindIndexes map.
            Vector result = this.processWriteRequest(instanceName, (Vector)itemList.get(instanceName), event, bindIndexes);
            int failedSize = result.size();
            if (failedSize <= 0) {
                continue;
            }

            for(int x = 0; x < failedSize; ++x) {
                failed.addElement((VarBindAndFailure)result.elementAt(x));
            }
            break;
        }

        // After the writes, the listener, when one is set, is asked to write to file whether or
        // not any row failed.
        if (this.listener != null) {
            this.listener.writeIntoFile();
        }

        // Sets the same failed vector again, now holding both grouping and write failures.
        event.setFailedList(failed);
    }

    /**
     * Answers a get-next request by finding, for each instance group, the first following row that
     * can answer every varbind in the group. Varbinds without an instance form a separate group
     * that starts at the table's first row. When no such row exists, each varbind of the group
     * fails with a no-next-object error.
     */
    protected void processGetNextRequest(Vector varbinds, Vector subids, VarBindRequestEvent event) {
        SnmpVarBind vb = null;
        AgentNode ref = null;
        FtCntrlTnlStatsEntry data = null;
        FtCntrlTnlStatsEntry result = null;
        Hashtable itemList = new Hashtable();
        Vector indexes = new Vector();
        int[] tmpOid = null;
        String instanceName = null;
        Vector failed = new Vector();
        Hashtable bindIndexes = new Hashtable();
        String cname = null;
        Vector nextvaria = new Vector();
        int subId = 0;
        int varbindsize = varbinds.size();

        for(int i = 0; i < varbindsize; ++i) {
            vb = (SnmpVarBind)varbinds.elementAt(i);
            ref = (AgentNode)subids.elementAt(i);
            bindIndexes.put(vb, new Integer(i));
            int[] oid = ((int[])vb.getObjectID().toValue());
            this.fireChangeEvent(this.createChangeEvent((byte)-95, ref.getSubId(), vb, oid));
            int tableLength = ftCntrlTnlStatsTableOidRep.length;
            // Varbinds without an instance part start at the first row
            if (oid.length < tableLength + 2) {
                nextvaria.addElement(vb);
            } else {
                tmpOid = AgentUtil.getInstance(oid, tableLength + 1);
                instanceName = utils.intArrayToString(tmpOid);
                if (!itemList.containsKey(instanceName)) {
                    indexes.addElement(instanceName);
                    Vector vec = new Vector();
                    vec.addElement(vb);
                    itemList.put(instanceName, vec);
                } else {
                    Vector vec = (Vector)itemList.get(instanceName);
                    vec.addElement(vb);
                    itemList.put(instanceName, vec);
                }
            }
        }

        if (nextvaria.size() > 0) {
            // The FIRST group is added after the instance groups, so it is resolved last.
            indexes.addElement("FIRST");
            itemList.put("FIRST", nextvaria);
        }

        for(int i = 0; i < indexes.size(); ++i) {
            instanceName = (String)indexes.elementAt(i);
            Vector masterVec = (Vector)itemList.get(instanceName);
            if (instanceName.equals("FIRST")) {
                // getFirstEntry gives the starting row for varbinds that named no instance; with
                // an empty table data is null and the group fails below.
                data = (FtCntrlTnlStatsEntry)this.tModelComplete.getFirstEntry();
            } else {
                int[] newOid = utils.stringToIntArray(instanceName);
                // The model is asked for the row after the requested instance, so the named row
                // itself is not read again.
                data = (FtCntrlTnlStatsEntry)this.tModelComplete.getNext(newOid);
            }

            // Skip rows that cannot answer every requested column
            while(data != null) {
                Vector result1 = this.processReadRequest(event, data, masterVec, bindIndexes);
                int count = result1.size();
                if (count > 0) {
                    // processReadRequest has already rewritten the OIDs to the failing row, and
                    // they are rewritten again for each row tried. For example, if row A holds a
                    // null counter that was asked for, the loop moves to row B and reads every
                    // varbind of the group there.
                    data = (FtCntrlTnlStatsEntry)this.tModelComplete.getNext(data.getInstanceOID());
                } else {
                    break;
                }
            }

            // data is null when the table ran out of rows before one of them answered the whole
            // group.
            if (data == null) {
                for(int j = 0; j < masterVec.size(); ++j) {
                    vb = (SnmpVarBind)masterVec.elementAt(j);

                    try {
                        AgentUtil.throwNoNextObject();
                    } catch (AgentSnmpException e) {
                        subId = (Integer)bindIndexes.get(vb);
                        failed.addElement(new VarBindAndFailure(e, subId));
                    }
                }
            }
        }

        event.setFailedList(failed);
    }

    /**
     * Thin wrapper over the table model; its exceptions pass to the caller.
     */
    private void remove ( FtCntrlTnlStatsEntry entry ) throws AgentSnmpException {
        this.tModelComplete.deleteRow(entry);
    }

    /**
     * Thin wrapper over the table model; its exceptions pass to the caller.
     */
    private void addRow ( FtCntrlTnlStatsEntry entry ) throws AgentSnmpException {
        this.tModelComplete.addRow(entry);
    }

    /**
     * Builds the instance string from baseNodeIndex and remoteIp, then adds the row; returns false
     * when a row with that instance already exists.
     */
    public boolean createAndAddNewFtCntrlTnlStatsEntry(Integer baseNodeIndex, String remoteIp, Long txPkts, Long txBytes, Long txDropPkts, Long txErrorPkts, Long rxPkts, Long rxBytes, Long rxDropPkts, Long rxErrorPkts) {
        return this.createAndAddFtCntrlTnlStatsEntry(this.createInstanceForFtCntrlTnlStatsEntry(baseNodeIndex, remoteIp), remoteIp, txPkts, txBytes, txDropPkts, txErrorPkts, rxPkts, rxBytes, rxDropPkts, rxErrorPkts);
    }

    public String createInstanceForFtCntrlTnlStatsEntry(Integer baseNodeIndex, String remoteIp) {
        // The instance is the base node index followed by the address sub-ids; for example, index
        // 7 and an address whose array form is {10, 0, 0, 1} give {7, 10, 0, 0, 1} before
        // conversion to string form.
        int[] rangeRemoteIp = RenratorIpAddress.getIpAddressArray(remoteIp);
        Object[] indexArray = null;
        int ft_index = baseNodeIndex.intValue();
        return utils.intArrayToString(utils.addIntArrays(new int[]{ft_index}, rangeRemoteIp));
    }

    /**
     * Adds a row straight to the model with all counter values, keyed by instanceOID as parsed by
     * utils.stringToIntArray.
     */
    public boolean createAndAddFtCntrlTnlStatsEntry(String instanceOID, String remoteIp, Long txPkts, Long txBytes, Long txDropPkts, Long txErrorPkts, Long rxPkts, Long rxBytes, Long rxDropPkts, Long rxErrorPkts) {
        int[] instanceArray = utils.stringToIntArray(instanceOID);
        Object data = null;
        data = this.tModelComplete.tableGet(instanceArray);
        // An existing row is left unchanged and false is returned, so a repeated call does not
        // overwrite its counters.
        if (data != null) {
            return false;
        } else {
            data = this.agentName.getFtCntrlTnlStatsEntryInstance();

            try {
                ((FtCntrlTnlStatsEntry)data).setInstanceOID(instanceArray);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsRemoteIp(remoteIp);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsTxPkts(txPkts);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsTxBytes(txBytes);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsTxDropPkts(txDropPkts);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsTxErrorPkts(txErrorPkts);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsRxPkts(rxPkts);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsRxBytes(rxBytes);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsRxDropPkts(rxDropPkts);
                ((FtCntrlTnlStatsEntry)data).setFtCntrlTnlStatsRxErrorPkts(rxErrorPkts);
                // addRow is the last step, so the row enters the model only after all its fields
                // are set.
                this.addRow((FtCntrlTnlStatsEntry)data);
            } catch (Exception e) {
                // Errors while filling or adding the row are only printed, and true is still
                // returned in that case.
                e.printStackTrace();
            }

            return true;
        }
    }

}
