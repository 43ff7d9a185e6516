/*
 * Serves an SNMP table of node rows keyed by one integer index, with all rows held in the
 * inherited table model tModelComplete. GET, GET-NEXT and SET varbinds reach processGetRequest,
 * processGetNextRequest and processSetRequest. Each of these first groups the varbinds by row
 * instance, keeping the instances in first-seen order plus a map from instance string to varbinds,
 * then passes each group to processReadRequest or processWriteRequest. Failures come back as
 * VarBindAndFailure records that end up in the event's failed list. Every column and instance
 * position is measured from the length of the static prefix ftBaseNodeTableOidRep.
 * createAndAddNewFtBaseNodeEntry, createAndAddFtBaseNodeEntry and getVarBind let other agent code
 * add rows and build varbinds without an SNMP request.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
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

public class FtBaseNodeTableRequestHandler extends BaseTableRequestHandler {

    /**
     * Column sub-identifiers 1 to 20: each is the number that follows the table prefix in a
     * varbind OID. The switch statements in the read, write and getVarBind paths dispatch on these
     * values, so a new column needs a constant, an entry in getSubidList and cases in those
     * switches.
     */
    static final int FTBASENODEINDEX = 1;

    static final int FTBASENODEDISPLAYNAME = 2;

    static final int FTBASENODELOCATION = 3;

    static final int FTBASENODEMODELNUMBER = 4;

    static final int FTBASENODESERIALNUMBER = 5;

    static final int FTBASENODESOFTWAREVERSION = 6;

    static final int FTBASENODEBOOTROMVERSION = 7;

    static final int FTBASENODEROLLOVERVERSION = 8;

    static final int FTBASENODEUPTIME = 9;

    static final int FTBASENODERESTFACTRDEFAULT = 10;

    static final int FTBASENODELASTRESTREASON = 11;

    static final int FTBASENODEMACADDR = 12;

    static final int FTBASENODEPRODUCTSUBID = 13;

    static final int FTBASENODEMEMSIZE = 14;

    static final int FTBASENODESTATSREFRESHINTERVAL = 15;

    static final int FTBASENODEIPADDR = 16;

    static final int FTBASENODENETMASK = 17;

    static final int FTBASENODEGWADDR = 18;

    static final int FTBASENODEMGMTVLAN = 19;

    static final int FTBASENODEMGMTVLANID = 20;

    /**
     * Table prefix shared by every handler instance, filled once by the static block. Both
     * accessors return this array itself, so a caller that changes its elements changes the prefix
     * used by every handler.
     */
    private static int ftBaseNodeTableOidRep[] = null;


    /**
     * Agent that builds new FtBaseNodeEntry objects for SET row creation and
     * createAndAddFtBaseNodeEntry. It is also set as the agent reference on rows that a SET
     * creates. It must be non-null before either path runs.
     */
    RenratorSnmpAgent agentName = null;


    /**
     * An integer varbind carrying this value ends write processing for its row before the column
     * is looked at; in a rollback pass it also deletes the row.
     */
    private static final int REMOVE_ENTRY = -1;


    static {
        // The full table prefix is built from this suffix by RenratorTableRequestHandler. Every
        // column and instance offset in this class is measured from its length. With prefix length
        // n, oidRep[n] is the column and oidRep[n+1..] is the instance.
        int oidRep[] = {3, 1, 1, 1};
        ftBaseNodeTableOidRep = RenratorTableRequestHandler.getTableOidRep(oidRep);
    }
    /**
     * Static form of the prefix, usable without a handler instance.
     */
    public static int[] getFtBaseNodeTableOidRep(){

    	return ftBaseNodeTableOidRep;
    }
    /**
     * Reports the same static prefix from every instance, so all handlers of this class describe
     * one table.
     */
    public int[] getOidRep() {
        return getFtBaseNodeTableOidRep();
    }

    /**
     * Builds a new array on each call with all twenty column ids in ascending order, 1 through 20.
     */
    protected int[] getSubidList() {
        return (new int[] {
            FTBASENODEINDEX,
            FTBASENODEDISPLAYNAME,
            FTBASENODELOCATION,
            FTBASENODEMODELNUMBER,
            FTBASENODESERIALNUMBER,
            FTBASENODESOFTWAREVERSION,
            FTBASENODEBOOTROMVERSION,
            FTBASENODEROLLOVERVERSION,
            FTBASENODEUPTIME,
            FTBASENODERESTFACTRDEFAULT,
            FTBASENODELASTRESTREASON,
            FTBASENODEMACADDR,
            FTBASENODEPRODUCTSUBID,
            FTBASENODEMEMSIZE,
            FTBASENODESTATSREFRESHINTERVAL,
            FTBASENODEIPADDR,
            FTBASENODENETMASK,
            FTBASENODEGWADDR,
            FTBASENODEMGMTVLAN,
            FTBASENODEMGMTVLANID
        });
    }

    /**
     * The table starts empty. Rows arrive only through a SET on an unknown instance or through
     * createAndAddFtBaseNodeEntry, and both call getFtBaseNodeEntryInstance on the agent passed
     * here.
     */
    public FtBaseNodeTableRequestHandler(RenratorSnmpAgent name) {
        super();
        tModelComplete = new AgentTableModel();
        agentName = name;
    }

    /**
     * Sets each varbind in v to its column's value from entry and points its OID at that entry's
     * cell. It returns only the failures, each tagged with the request index that h holds for the
     * varbind. GET uses it once per row; GET-NEXT calls it repeatedly and treats a non-empty
     * result as a reason to try the next row.
     */
    protected Vector processReadRequest(VarBindRequestEvent ve, FtBaseNodeEntry entry, Vector v, Hashtable h)
    {
        SnmpVarBind        vb = null;
        SnmpVar              var = null;
        int sub    = 0;
        AgentSnmpException e  = null;
        int columnId  = 0;
        int request  = 0;
        Vector vec = new Vector();


        for (int j = 0; j < v.size(); j++ ) {

            vb = (SnmpVarBind)v.elementAt(j);
            int[] oidRep = (int[])vb.getObjectID().toValue();

            // An OID that ends before the column position is read as column 1, the index column.
            // For example, with a prefix of length 10, an OID of length 10 gives column 1, and one
            // of length 12 takes its column from position 10.
            if (oidRep.length < ftBaseNodeTableOidRep.length + 1)
                columnId = 1;
            else
                columnId = oidRep[ftBaseNodeTableOidRep.length];
            try
            {
            var = null;

               switch (columnId)
               {

                    case FtBaseNodeTableRequestHandler.FTBASENODEINDEX:

                    {
                        // The same pattern repeats in every case: a null getter result means the
                        // cell has no value and is reported through throwNoSuchInstance for the
                        // request's SNMP version. The catch below then records it as a failure for
                        // this varbind only.
                        Integer value = entry.getFtBaseNodeIndex();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        // The Integer is unboxed into SnmpInt; the null check above keeps the
                        // unboxing from failing.
                        vb.setVariable(new SnmpInt(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEDISPLAYNAME:

                    {
                        String value = entry.getFtBaseNodeDisplayName();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODELOCATION:

                    {
                        String value = entry.getFtBaseNodeLocation();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEMODELNUMBER:

                    {
                        String value = entry.getFtBaseNodeModelNumber();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODESERIALNUMBER:

                    {
                        String value = entry.getFtBaseNodeSerialNumber();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODESOFTWAREVERSION:

                    {
                        String value = entry.getFtBaseNodeSoftwareVersion();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEBOOTROMVERSION:

                    {
                        String value = entry.getFtBaseNodeBootromVersion();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEROLLOVERVERSION:

                    {
                        String value = entry.getFtBaseNodeRolloverVersion();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEUPTIME:

                    {
                        Long value = entry.getFtBaseNodeUptime();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        // Uptime is held as a Long and sent as timeticks.
                        vb.setVariable(new SnmpTimeticks(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODERESTFACTRDEFAULT:

                    {
                        // The column constant and the getter name differ, but this case reads
                        // getFtBaseNodeReset for column 10.
                        Integer value = entry.getFtBaseNodeReset();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpInt(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODELASTRESTREASON:

                    {
                        String value = entry.getFtBaseNodeLastRestReason();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEMACADDR:

                    {
                        String value = entry.getFtBaseNodeMacAddr();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEPRODUCTSUBID:

                    {
                        String value = entry.getFtBaseNodeProductSubId();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpString(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEMEMSIZE:

                    {
                        Integer value = entry.getFtBaseNodeMemSize();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpInt(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODESTATSREFRESHINTERVAL:

                    {
                        Integer value = entry.getFtBaseNodeStatsRefreshInterval();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpInt(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEIPADDR:

                    {
                        String value = entry.getFtBaseNodeIpAddr();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        // The three address columns (16 to 18) are stored as strings and wrapped
                        // in SnmpIpAddress here, so the stored text must be in a form that
                        // constructor accepts.
                        vb.setVariable(new SnmpIpAddress(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODENETMASK:

                    {
                        String value = entry.getFtBaseNodeNetmask();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpIpAddress(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEGWADDR:

                    {
                        String value = entry.getFtBaseNodeGwAddr();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpIpAddress(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEMGMTVLAN:

                    {
                        Integer value = entry.getFtBaseNodeMgmtVlan();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpInt(value));
                    }
                    break;

                    case FtBaseNodeTableRequestHandler.FTBASENODEMGMTVLANID:

                    {
                        Integer value = entry.getFtBaseNodeMgmtVlanId();
                        if (value == null){
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                        }
                        vb.setVariable(new SnmpInt(value));
                    }
                    break;

                    default:
                        // Any column outside 1 to 20 is answered as noSuchInstance.
                        AgentUtil.throwNoSuchInstance(ve.getVersion());
                        break;
                    }
        } catch (Exception ex) {
            // h must hold every varbind in v; if it does not, the lookup returns null and the
            // unboxing throws out of this method. AgentException is converted for the request's
            // version, AgentSnmpException is reported unchanged, and any other exception becomes a
            // generic failure record.
            int reqID = ((Integer)h.get(vb)).intValue();
                if (ex instanceof AgentException) {
                    AgentException ae = (AgentException)ex;
                    AgentSnmpException ase;
                    ase = AgentUtil.convertToAgentSnmpException(ve.getVersion(), ae);
                    utils.handleError((Exception)ase);
                    vec.addElement(new VarBindAndFailure(ase, reqID));
                }
                else if (ex instanceof AgentSnmpException) {
                    utils.handleError(ex);
                    vec.addElement(new VarBindAndFailure((AgentSnmpException)ex, reqID));
                }
                else {
                    utils.handleError(ex);
                    vec.addElement(
                        new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), reqID));
                }
            }
            // This runs after success and failure alike and rewrites the OID to prefix, column and
            // the entry's instance. For example, prefix p, column 3 and an entry instance of {7}
            // give p.3.7. For GET-NEXT, this step turns the requested OID into the OID of the row
            // actually returned.
            vb.setObjectID(AgentUtil.getColumnarOid(ftBaseNodeTableOidRep, columnId, entry.getInstanceOID()));
        }
        return vec;
    }


    /**
     * Writes all varbinds in v to the row named by instance, a dotted string of instance sub-ids.
     * It resolves the index, finds or creates the row, checks each varbind's type and stores its
     * value in writeHash. It then applies the whole batch with one setAttributes call. The
     * returned vector holds failures; an empty one means every varbind was accepted.
     */
    public Vector processWriteRequest(String instance, Vector v, VarBindRequestEvent ve, Hashtable      h)
    {
        SnmpVarBind           vb = null;
        SnmpVar               var = null;
        Vector                columnsModified = new Vector();
        AgentSnmpException      e    = null;
        Integer               subId = new Integer(0);
        int                   columnId =0;
        Hashtable             writeHash = new Hashtable();
        Vector                vec = new Vector();
        Hashtable             req = new Hashtable();
        boolean               inserted = false;
        byte                  status = 0;
        FtBaseNodeEntry entry = null;
        // The same int array is the lookup key into the table model and the instance OID of any
        // row created below.
        int oid[] = utils.stringToIntArray(instance);
        SnmpVar[]             indexes;

        try
        {
            indexes = new SnmpVar[1];

            // Decodes the instance as a single index using type code 2, the same code getVarBind
            // uses for the index column. A null result is reported as wrongValue.
            indexes = AgentUtil.resolveIndex(oid, new byte[] {2});

        if (indexes == null) {
          AgentUtil.throwWrongValue(ve.getVersion());
        }

          }
        catch (Exception ex) {
            // An index failure is charged to the first varbind of the group. The cast expects an
            // AgentSnmpException.
            int requestId = ((Integer)h.get((SnmpVarBind)v.elementAt(0))).intValue();
            AgentSnmpException ase = (AgentSnmpException) ex;
            vec.addElement(new VarBindAndFailure(ase, requestId));

            return vec;
        }

        entry  = (FtBaseNodeEntry)tModelComplete.get(oid);

        // A missing row is created only outside rollback. The new entry gets the agent reference,
        // instance OID and decoded index, and it is added to the table before any column value is
        // applied. inserted records this so a later failure can delete the row again.
        if ((entry == null) && (!ve.isRollback()))
        {
            entry = agentName.getFtBaseNodeEntryInstance();
            entry.setAgentRef(agentName);
            entry.setInstanceOID(oid);

            try {
                entry.setFtBaseNodeIndex( (Integer)indexes[0].getVarObject() );

                addRow(entry);
                inserted = true;
            }
             catch (Exception ex) {
                // A failure while creating the row is charged to the first varbind of the group,
                // and nothing in the group is written.
                int requestId = ((Integer)h.get((SnmpVarBind)v.elementAt(0))).intValue();
                if (ex instanceof AgentException) {
                    AgentException ae = (AgentException)ex;
                    AgentSnmpException ase;
                    ase = AgentUtil.convertToAgentSnmpException(ve.getVersion(), ae);
                    vec.addElement(new VarBindAndFailure(ase, requestId));
                    utils.handleError(ase);


                }
                else if (ex instanceof AgentSnmpException) {
                    utils.handleError(ex);
                    vec.addElement(new VarBindAndFailure((AgentSnmpException)ex, requestId));


                }

                return vec;
            }
        }


        // Each varbind is checked and its value stored; the first failure records its error and
        // breaks out of the loop.
        for (int j = 0; j < v.size(); j++ )
        {
            try
            {
                vb  = (SnmpVarBind)v.elementAt(j);

                var = vb.getVariable();

                // The check runs before the column is read, so -1 on any integer column triggers
                // it. The method returns at once and nothing gathered in writeHash is applied.
                // Outside rollback the row stays in the table.
                if ( (var instanceof SnmpInt) && ( ((Integer)var.getVarObject()).intValue() == REMOVE_ENTRY) ) {

                    if (( entry != null ) && ( ve.isRollback())) {
                        remove(entry);

                    }
                    return vec;
                }
                int[] oidRep = (int[])vb.getObjectID().toValue();
                // processSetRequest already requires at least prefix plus two sub-ids, so this
                // position always exists.
                columnId     = oidRep[ftBaseNodeTableOidRep.length];

                subId   = (Integer)h.get(vb);
                // Maps column to request index so that a failure reported by setAttributes through
                // getFailedSubId can be charged back to its varbind.
                req.put(new Integer(columnId), subId);


                switch(columnId)
                {

                case FtBaseNodeTableRequestHandler.FTBASENODEINDEX :

                    // The index column cannot be written, even though it is set when a row is
                    // created.
                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                // Writable columns check the SNMP type, then store the value by column. writeHash
                // keeps the last value written to a column. removeElement before addElement keeps
                // a single copy of the column in columnsModified, at the position of its last
                // write. For example, writes to columns 2, 3, 2 leave columnsModified as [3, 2].
                case FtBaseNodeTableRequestHandler.FTBASENODEDISPLAYNAME : {
                    if (!(var instanceof SnmpString)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    String value = (String)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.removeElement(new Integer(columnId));
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODELOCATION : {
                    if (!(var instanceof SnmpString)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    String value = (String)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.removeElement(new Integer(columnId));
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEMODELNUMBER :

                    // Model number, serial number, software, bootrom and rollover versions,
                    // uptime, last reason, MAC address, product sub-id and memory size are all
                    // rejected as notWritable.
                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODESERIALNUMBER :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODESOFTWAREVERSION :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEBOOTROMVERSION :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEROLLOVERVERSION :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEUPTIME :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                // Column 10 takes an integer like the other integer columns. Its effect depends on
                // what setAttributes does with it.
                case FtBaseNodeTableRequestHandler.FTBASENODERESTFACTRDEFAULT : {
                    if (!(var instanceof SnmpInt)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    Integer value = (Integer)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.removeElement(new Integer(columnId));
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODELASTRESTREASON :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEMACADDR :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEPRODUCTSUBID :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEMEMSIZE :

                    AgentUtil.throwNotWritable(ve.getVersion());
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODESTATSREFRESHINTERVAL : {
                    if (!(var instanceof SnmpInt)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    Integer value = (Integer)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.removeElement(new Integer(columnId));
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                // The address columns require an SnmpIpAddress varbind, but the value stored for
                // setAttributes is its String form.
                case FtBaseNodeTableRequestHandler.FTBASENODEIPADDR : {
                    if (!(var instanceof SnmpIpAddress)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    String value = (String)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.removeElement(new Integer(columnId));
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODENETMASK : {
                    if (!(var instanceof SnmpIpAddress)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    String value = (String)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.removeElement(new Integer(columnId));
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEGWADDR : {
                    if (!(var instanceof SnmpIpAddress)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    String value = (String)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.removeElement(new Integer(columnId));
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                // Unlike the earlier writable columns, this column is appended without removing an
                // earlier copy, so a column written twice in one request appears twice in
                // columnsModified. Column 20 below behaves the same way.
                case FtBaseNodeTableRequestHandler.FTBASENODEMGMTVLAN : {
                    if (!(var instanceof SnmpInt)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    Integer value = (Integer)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                case FtBaseNodeTableRequestHandler.FTBASENODEMGMTVLANID : {
                    if (!(var instanceof SnmpInt)) {
                        AgentUtil.throwWrongType(ve.getVersion());
                    }

                    Integer value = (Integer)var.getVarObject();

                    writeHash.put(new Integer(columnId), (Object)value);
                    columnsModified.addElement(new Integer(columnId));
                }
                break;

                default:
                    // Column numbers beyond 20 cannot create anything and are reported as
                    // noCreation.
                    AgentUtil.throwNoCreation(ve.getVersion());
                break;
                }
            }
                catch (Exception ex) {
            // In rollback, collected values are dropped so nothing is applied.
            if (ve.isRollback()) {
                writeHash.clear();
            }
            // A row created by this call is deleted again only when the group held a single
            // varbind; with more varbinds the new row stays.
            if (inserted && !ve.isRollback() && (v.size()==1)) {
                try {
                                    writeHash.clear();
                    remove(entry);
                        }
                        catch (Exception other) {}
                    }
                    if (ex instanceof AgentException) {
                     AgentException ae = (AgentException)ex;
                     AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(ve.getVersion(), ae);
                     // subId holds the request index of the varbind being processed when its
                     // lookup has already run; otherwise it keeps the value from an earlier
                     // varbind, or 0.
                     vec.addElement(new VarBindAndFailure(ase, subId));
                     utils.handleError(ase);
                     // Outside rollback, values stored from varbinds before the failing one stay
                     // in writeHash and are still applied by setAttributes below.
                     break;
                }
                else if (ex instanceof AgentSnmpException) {
                    utils.handleError(ex);
                    vec.addElement(new VarBindAndFailure((AgentSnmpException)ex, subId));
                    break;
                }
                utils.handleError(ex);
                vec.addElement(
                    new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), subId));
                break;
            }
        }

        // Returns without touching the entry when nothing was stored, for example when every
        // column was read-only or rollback cleared the map.
        if (writeHash.size() <= 0)
        {
            return vec;
        }

        try {
            // All stored columns go to the entry in one call, together with the order of
            // modification.
            entry.setAttributes(writeHash, columnsModified);
        }
        catch (Exception ex) {

            if (ex instanceof AgentException) {
                // The entry names the column that failed, and req turns that column back into its
                // request index.
                subId = (Integer)req.get(entry.getFailedSubId());
                AgentException ae = (AgentException)ex;
                AgentSnmpException ase;
                ase = AgentUtil.convertToAgentSnmpException(ve.getVersion(), ae);
                vec.addElement(new VarBindAndFailure(ase, subId));
                // The same single-varbind undo as in the loop: a row created by this request is
                // deleted again.
                if (inserted && !ve.isRollback() && (v.size()==1)) {
                    try {
                        remove(entry);

                    }
                    catch (Exception other) {}
                }
            }
            else {
                // Failures other than AgentException are printed and reported as genErr.
                ex.printStackTrace();
                vec.addElement(
                    new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), subId));
            }
            return vec;
        }


        return vec;
    }

    /**
     * Answers GET. The first pass groups varbinds by instance string. vInsts keeps first-seen
     * order, rowMapper keeps each group's varbinds and req records each varbind's position j. The
     * second pass looks up each row by exact instance: a missing row fails every varbind in its
     * group, and a found row goes through processReadRequest. vRows must line up with vbList index
     * for index.
     */
    protected void processGetRequest(Vector vbList, Vector vRows, VarBindRequestEvent ve)
    {
        SnmpVarBind             vb = null;
        AgentNode               an = null;
        int                     columnId = 0;
        FtBaseNodeEntry   entry   = null;
        AgentTableModel         tTemp = null;
        Hashtable               rowMapper = new Hashtable();
        Vector                  vInsts     = new Vector();
        Vector                  vVar     = null;
        SnmpVar                 var = null;
        Vector                  instanceList = null;
        String                  instance = null;
        Vector                  vec = new Vector();
        Hashtable               req = new Hashtable();
        Vector                  wrongSuchables = new Vector();
        Integer                 pos      = null;
        Integer                 sub ;
        int[]                   instArr = null;
        int                     size = vbList.size();
        for (int j = 0; j < size ; j++ )
        {
            vb = (SnmpVarBind)vbList.elementAt(j);
            an = (AgentNode)vRows.elementAt(j);

            req.put(vb, new Integer(j));

            int oidRep[] = (int[])vb.getObjectID().toValue();

            // The change event fires for each varbind before its OID is checked, so listeners also
            // see requests that then fail.
            fireChangeEvent(createChangeEvent((byte) -96, an.getSubId(), vb, oidRep));

            try
            {
                // A valid OID needs prefix, column and at least one instance sub-id. For example,
                // with a prefix length of 10, an OID needs length 12 or more.
                if (oidRep.length < ftBaseNodeTableOidRep.length + 2) {
                    AgentUtil.throwNoSuchInstance(ve.getVersion());
                }

                // The instance starts right after the column, so varbinds for different columns of
                // one row share a key. For example, p.2.5 and p.16.5 both fall into group 5.
                instArr = AgentUtil.getInstance(oidRep,ftBaseNodeTableOidRep.length +1);
                instance = utils.intArrayToString(instArr);
                if (!rowMapper.containsKey(instance))
                {
                    vInsts.addElement(instance);
                    vVar = new Vector();
                    vVar.addElement(vb);
                    rowMapper.put(instance, vVar);
                }
                else
                {
                    vVar = (Vector)rowMapper.get(instance);
                    vVar.addElement(vb);
                    rowMapper.put(instance, vVar);
                }
            }
            catch (AgentSnmpException ase) {
                vec.addElement(new VarBindAndFailure(ase, j));
            }
        }
        String instStr =null;
        for (int ii = 0; ii < vInsts.size(); ii++)
        {
            instStr   = (String)vInsts.elementAt(ii);
            int[] instIntArr  = utils.stringToIntArray(instStr);


            entry = (FtBaseNodeEntry)tModelComplete.get(instIntArr);

            instanceList = (Vector)rowMapper.get(instStr);
            if (entry == null)
            {
                for (int z= 0; z < instanceList.size(); z++)
                {
                    vb = (SnmpVarBind)instanceList.elementAt(z);
                    try {
                            // The varbind gets SnmpInt(-1) as its value before the noSuchInstance
                            // failure is recorded for it.
                            var  = new SnmpInt(-1);
                            vb.setVariable(var);
                            AgentUtil.throwNoSuchInstance(ve.getVersion());
                    } catch (AgentSnmpException ase) {
                        int cntr = ((Integer)req.get(vb)).intValue();
                        vec.addElement(new VarBindAndFailure(ase, cntr));
                    }
                }
            }
            else
            {
                Vector vTemp = processReadRequest(ve, entry, instanceList, req);
                for (int m =0; m< vTemp.size(); m++) {
                    vec.addElement((VarBindAndFailure)vTemp.elementAt(m));
                }
            }
        }
        // The failed list is set only outside rollback.
        if (!ve.isRollback()) {
            ve.setFailedList(vec);
        }
    }

    /**
     * Answers SET by grouping varbinds per row, as GET does, and writing one row at a time. A
     * too-short OID records noCreation and stops the grouping loop. Rows already grouped before it
     * are still written below, while later varbinds are never grouped.
     */
    protected void processSetRequest(Vector vbList, Vector vRows, VarBindRequestEvent ve)
    {
        SnmpVarBind              vb = null;
        AgentNode                an = null;
        FtBaseNodeEntry    entry  = null;
        Hashtable                rowMapper = new Hashtable();
        Vector                   vInsts     = new Vector();
        Vector                   vVar =null;
        Vector                   instanceList = null;
        String                   instance = null;
        Vector                   vec = new Vector();
        Hashtable                req = new Hashtable();
        int[] instArr = null;
        for (int j = 0; j < vbList.size(); j++ )
        {
            vb  = (SnmpVarBind)vbList.elementAt(j);
            an = (AgentNode)vRows.elementAt(j);

            req.put(vb, new Integer(j));
            int oidRep[] = (int[])vb.getObjectID().toValue();

            fireChangeEvent(createChangeEvent((byte) -93, an.getSubId(), vb, oidRep));

            try
            {
                if (oidRep.length < ftBaseNodeTableOidRep.length + 2) {
                    AgentUtil.throwNoCreation(ve.getVersion());
                }

                instArr = AgentUtil.getInstance(oidRep, ftBaseNodeTableOidRep.length +1);
                instance = utils.intArrayToString(instArr);
                if (!rowMapper.containsKey(instance))
                {
                    vInsts.addElement(instance);
                    vVar = new Vector();
                    vVar.addElement(vb);
                    rowMapper.put(instance, vVar);
                }
                else
                {

                    vVar = (Vector)rowMapper.get(instance);
                    vVar.addElement(vb);
                    rowMapper.put(instance, vVar);
                }
            }
            catch (AgentSnmpException ase) {
                vec.addElement(new VarBindAndFailure(ase, j));
                ve.setFailedList(vec);
                break;
            }
        }
        String instStr =null;
        for (int ii = 0; ii < vInsts.size(); ii++)
        {
           instStr   = (String)vInsts.elementAt(ii);

            instanceList = (Vector)rowMapper.get(instStr);
            // Rows are written in first-seen order. The first row that reports any failure stops
            // the loop, and rows written before it stay written.
            Vector vecFailed= processWriteRequest(instStr, instanceList, ve, req) ;
            if (vecFailed.size() >0) {
                for (int m =0; m<vecFailed.size();m++) {
                    vec.addElement((VarBindAndFailure)vecFailed.elementAt(m));
                }
                break;
            }
        }
        // The inherited listener's writeIntoFile is called after every SET, whether it failed or
        // not, whenever a listener is set.
        if (listener != null) {
            listener.writeIntoFile();
        }
        // Unlike GET, the failed list is set here even in rollback.
        ve.setFailedList(vec);
    }

    /**
     * Answers GET-NEXT. Varbinds whose OID is too short to name an instance are collected into a
     * group under the key FIRST, which starts from the table's first row. Every other group starts
     * from the row after its own instance. The group's read is then repeated on later rows until
     * it fully succeeds. A group that runs out of rows gets noNextObject for each of its varbinds.
     */
    protected void processGetNextRequest(Vector vbList, Vector vRows, VarBindRequestEvent ve)
    {
        SnmpVarBind             vb = null;
        AgentNode               an = null;
        int                     columnId = 0;
        FtBaseNodeEntry   entry   = null, tempEntry = null;
        AgentTableModel         tTemp = null;
        Hashtable               rowMapper = new Hashtable();
        Vector                  instance = new Vector();
        Vector                  vVar     = null;
        Vector                  instanceList = null;
        String                  instStr        = null;
        Vector                  vec = new Vector();
        Hashtable               req = new Hashtable(); 
        Vector                  wrongLengthOIVars   = new Vector();
        Vector                  wrongSuchables = new Vector();
        Integer                 pos      = null;
        Integer                 sub      = null;
        int[]                   instArr  = null;
        int                     size = vbList.size();
        for (int j = 0; j < size ; j++ )
        {
            vb = (SnmpVarBind)vbList.elementAt(j);
            an = (AgentNode)vRows.elementAt(j);

            req.put(vb, new Integer(j));
            int oidRep[] = (int[])vb.getObjectID().toValue();

            fireChangeEvent(createChangeEvent((byte) -95, an.getSubId(), vb, oidRep));

            if (oidRep.length < ftBaseNodeTableOidRep.length + 2)
            {
                wrongLengthOIVars.addElement(vb);
                continue;
            }

            instArr = AgentUtil.getInstance(oidRep, ftBaseNodeTableOidRep.length +1);
            instStr = utils.intArrayToString(instArr);

            if (!rowMapper.containsKey(instStr))
            {
                instance.addElement(instStr);
                vVar = new Vector();
                vVar.addElement(vb);
                rowMapper.put(instStr, vVar);
            }
            else
            {
                vVar = (Vector)rowMapper.get(instStr);
                vVar.addElement(vb);
                rowMapper.put(instStr, vVar);
            }
        }
        if (wrongLengthOIVars.size() > 0) {
            // The FIRST group is added after all real instances, so it is processed last.
            instance.addElement("FIRST");
            rowMapper.put("FIRST",wrongLengthOIVars);
        }

        for (int ii = 0; ii < instance.size(); ii++)
        {
            instStr   = (String)instance.elementAt(ii);
            instanceList = (Vector)rowMapper.get(instStr);
            if (instStr.equals("FIRST"))
            {
                entry = (FtBaseNodeEntry)tModelComplete.getFirstEntry();
            }
            else
            {
                int[] instIntArr  = utils.stringToIntArray(instStr);
                // getNext gives the row following this instance in the model, not the row itself.
                entry = (FtBaseNodeEntry)tModelComplete.getNext(instIntArr);
            }

            if (entry != null)
            {
                Vector vTemp = processReadRequest(ve, entry, instanceList, req);
                int newInd = -1;
                // skip rows that cannot answer every requested column
                while (vTemp != null && vTemp.size() >0)
                {
                   // A row that fails any column is skipped, and the whole group moves on
                   // together, including varbinds that had succeeded on that row. Each new read
                   // overwrites values and OIDs left by the previous one. When the rows run out,
                   // the group fails with noNextObject; no move to the next column is made here.
                   entry  = (FtBaseNodeEntry)tModelComplete.getNext(entry.getInstanceOID());
                    if (entry == null)
                        vTemp = null;
                    else
                        vTemp  = processReadRequest(ve, entry, instanceList, req);
                }
            }
            if (entry == null)
            {
                for (int z= 0; z < instanceList.size(); z++)
                {
                    vb = (SnmpVarBind)instanceList.elementAt(z);
                    try {
                     // No version is passed here, unlike the other throw helpers used in this
                     // class.
                     AgentUtil.throwNoNextObject();
                    } catch (AgentSnmpException ase) {
                        int cntr = ((Integer)req.get(vb)).intValue();
                        vec.addElement(new VarBindAndFailure(ase, cntr));
                    }
                }
            }
        }
        ve.setFailedList(vec);
    }

    /**
     * Both helpers pass straight through to the table model and let its AgentSnmpException
     * propagate.
     */
    private void remove(FtBaseNodeEntry entry) throws AgentSnmpException {
        tModelComplete.deleteRow( entry);
    }

    private void addRow(FtBaseNodeEntry entry) throws AgentSnmpException {
        tModelComplete.addRow(entry);
    }

    /**
     * Builds the instance string from the index and delegates to createAndAddFtBaseNodeEntry. Its
     * result is that method's result. The two management VLAN columns are not among the parameters
     * and are left unset on the new row.
     */
    public boolean createAndAddNewFtBaseNodeEntry(Integer ftbaseNodeIndex, String ftbaseNodeDisplayName, String ftbaseNodeLocation, String ftbaseNodeModelNumber, String ftbaseNodeSerialNumber, String ftbaseNodeSoftwareVersion, String ftbaseNodeBootromVersion, String ftbaseNodeRolloverVersion, Long ftbaseNodeUptime, Integer ftbaseNodeReset, String ftbaseNodeLastRestReason, String ftbaseNodeMacAddr, String ftbaseNodeProductSubId, Integer ftbaseNodeMemSize, Integer ftbaseNodeStatsRefreshInterval, String ftbaseNodeIpAddr, String ftbaseNodeNetmask, String ftbaseNodeGwAddr) {
        return createAndAddFtBaseNodeEntry(createInstanceForFtBaseNodeEntry(ftbaseNodeIndex),ftbaseNodeIndex ,  ftbaseNodeDisplayName , ftbaseNodeLocation , ftbaseNodeModelNumber , ftbaseNodeSerialNumber , ftbaseNodeSoftwareVersion , ftbaseNodeBootromVersion , ftbaseNodeRolloverVersion , ftbaseNodeUptime , ftbaseNodeReset , ftbaseNodeLastRestReason , ftbaseNodeMacAddr , ftbaseNodeProductSubId , ftbaseNodeMemSize , ftbaseNodeStatsRefreshInterval , ftbaseNodeIpAddr , ftbaseNodeNetmask , ftbaseNodeGwAddr );
    }

    /**
     * The instance is one sub-id, the index itself. For example, index 7 gives the array {7},
     * which is then converted to its string form. A null index fails when it is unboxed.
     */
    public String createInstanceForFtBaseNodeEntry(Integer ftbaseNodeIndex) {
         int[] instance = null;
           SnmpVar                 var = null;
           int instanceSize = 0;

           int ftbaseNodeIndexInstIndex  = ftbaseNodeIndex;
           instance = utils.addIntArrays(instance, new int[] {ftbaseNodeIndexInstIndex} );

           instanceSize = instance.length;

           int[] res = new int[instanceSize];
           System.arraycopy(instance, 0, res, 0, instance.length);
           instance = res;


         return utils.intArrayToString(instance);
   }

    /**
     * Returns false without change if tableGet already finds a row at the instance. Otherwise it
     * fills a fresh entry from the arguments and adds it. An exception from a setter or addRow is
     * printed, and the method still returns true.
     */
    public boolean createAndAddFtBaseNodeEntry(String instance , Integer ftbaseNodeIndex, String ftbaseNodeDisplayName, String ftbaseNodeLocation, String ftbaseNodeModelNumber, String ftbaseNodeSerialNumber, String ftbaseNodeSoftwareVersion, String ftbaseNodeBootromVersion, String ftbaseNodeRolloverVersion, Long ftbaseNodeUptime, Integer ftbaseNodeReset, String ftbaseNodeLastRestReason, String ftbaseNodeMacAddr, String ftbaseNodeProductSubId, Integer ftbaseNodeMemSize, Integer ftbaseNodeStatsRefreshInterval, String ftbaseNodeIpAddr, String ftbaseNodeNetmask, String ftbaseNodeGwAddr) {
        int[] ins = utils.stringToIntArray(instance);
        FtBaseNodeEntry row = (FtBaseNodeEntry)(tModelComplete.tableGet(ins));
        if (row != null)
            return false;
        row = agentName.getFtBaseNodeEntryInstance();
        try
        {
            row.setInstanceOID(ins);
            row.setFtBaseNodeIndex(ftbaseNodeIndex);
            row.setFtBaseNodeDisplayName(ftbaseNodeDisplayName);
            row.setFtBaseNodeLocation(ftbaseNodeLocation);
            row.setFtBaseNodeModelNumber(ftbaseNodeModelNumber);
            row.setFtBaseNodeSerialNumber(ftbaseNodeSerialNumber);
            row.setFtBaseNodeSoftwareVersion(ftbaseNodeSoftwareVersion);
            row.setFtBaseNodeBootromVersion(ftbaseNodeBootromVersion);
            row.setFtBaseNodeRolloverVersion(ftbaseNodeRolloverVersion);
            row.setFtBaseNodeUptime(ftbaseNodeUptime);
            row.setFtBaseNodeReset(ftbaseNodeReset);
            row.setFtBaseNodeLastRestReason(ftbaseNodeLastRestReason);
            row.setFtBaseNodeMacAddr(ftbaseNodeMacAddr);
            row.setFtBaseNodeProductSubId(ftbaseNodeProductSubId);
            row.setFtBaseNodeMemSize(ftbaseNodeMemSize);
            row.setFtBaseNodeStatsRefreshInterval(ftbaseNodeStatsRefreshInterval);
            row.setFtBaseNodeIpAddr(ftbaseNodeIpAddr);
            row.setFtBaseNodeNetmask(ftbaseNodeNetmask);
            row.setFtBaseNodeGwAddr(ftbaseNodeGwAddr);
            addRow(row);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds one varbind for the cell at prefix, column and index. For example, column 16 and
     * index 7 give prefix.16.7. Only the index and IP address columns get a value, created with
     * the type code for that column; every other column leaves the value null. A missing row makes
     * the getter call throw, which is printed and also leaves the value null.
     */
    public SnmpVarBind getVarBind(Integer ftbaseNodeIndex, int columnId) {
        FtBaseNodeEntry row = (FtBaseNodeEntry)(tModelComplete.tableGet(utils.stringToIntArray(createInstanceForFtBaseNodeEntry(ftbaseNodeIndex))));
        int[] oid = utils.addIntArrays(ftBaseNodeTableOidRep, new int[] {columnId, ftbaseNodeIndex});
        SnmpOID so = new SnmpOID(oid);
        SnmpVar var = null;
        try{
            switch(columnId) {

                case FTBASENODEINDEX:
                    var = SnmpVar.createVariable(row.getFtBaseNodeIndex().toString(), (byte) 2);break;

                case FTBASENODEIPADDR:
                    var = SnmpVar.createVariable(row.getFtBaseNodeIpAddr().toString(), (byte) 64);break;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return new SnmpVarBind(so, var);

    }



}
