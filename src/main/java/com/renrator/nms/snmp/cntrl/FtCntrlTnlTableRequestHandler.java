/*
 * Serves SNMP get, get-next and set requests for a table whose rows are FtCntrlTnlEntry objects
 * held in the inherited tModelComplete table model, indexed by two integers: a base node index and
 * a remote controller id. Each process*Request method first groups the incoming varbinds by row
 * instance. It then hands each group to processReadRequest (for gets and get-nexts) or
 * processWriteRequest (for sets), collecting per-bind failures into the event's failed list.
 * Writes are staged in a column-to-value map and applied in one setAttributes call, with RowStatus
 * handling passed to AgentUtil.validateAndSetRowStatus, and the entryToAdd field carries a freshly
 * made entry into that call. The create and getVarBind helpers let other code add rows and build
 * varbinds without an SNMP request.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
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

public class FtCntrlTnlTableRequestHandler
extends BaseTableRequestHandler
{
    /**
     * Column sub-identifiers: the number right after the table OID prefix in each varbind OID,
     * selecting which field of an entry is read or written; for example a bind whose OID is the
     * prefix followed by 7 addresses the operational status column.
     */
    static final int FTCNTRLTNLREMOTECNTRLID = 1;
    static final int FTCNTRLTNLREMOTEIP = 2;
    static final int FTCNTRLTNLNETMASK = 3;
    static final int FTCNTRLTNLGATEWAY = 4;
    static final int FTCNTRLTNLAESTYPE = 5;
    static final int FTCNTRLTNLAESKEY = 6;
    static final int FTCNTRLTNLOPERSTATUS = 7;
    static final int FTCNTRLTNLROWSTATUS = 8;
    static final int COLUMNCOUNT = 7;
    /**
     * Table OID prefix shared by every request; its length is the position in a varbind OID where
     * the column sub-id sits, and everything after that column is the row instance.
     */
    private static int [] ftCntrlTnlTableOidRep=RenratorTableRequestHandler.getTableOidRep(new int[] {4,2,1,1});
    RenratorSnmpAgent agentName=null;
    /**
     * Map handed to AgentUtil.validateAndSetRowStatus on every RowStatus write; this class never
     * reads it itself, so its contents are managed by that call.
     */
    private Hashtable virtualEntries=null;
    private Hashtable objectHash, objectTypeHash;
    
    /**
     * Entry obtained from the agent when a RowStatus write targets a row that does not exist yet;
     * it is passed to validateAndSetRowStatus and, if that accepts the write, becomes the entry
     * later binds of the same row write to. It is only replaced by the next such write, so it
     * outlives the request that made it.
     */
    private FtCntrlTnlEntry entryToAdd = null;

    // RowStatus values
    private static final int ACTIVE = 1;
    private static final int NOT_IN_SERVICE = 2;
    private static final int NOT_READY = 3;
    private static final int CREATE_AND_GO = 4;
    private static final int CREATE_AND_WAIT = 5;
    private static final int DESTROY = 6;
    /**
     * Not one of the values the write path handles; processReadRequest puts it into a RowStatus
     * bind whose incoming value is DESTROY instead of reading the column.
     */
    private static final int VIRTUAL = 7;

    public static int[] getFtCntrlTnlTableOidRep() {
        return ftCntrlTnlTableOidRep;
    }
    /**
     * Returns the same static array the static getter does, so a caller that modifies it changes
     * the prefix for every request.
     */
    public int [] getOidRep() { 
        return getFtCntrlTnlTableOidRep();
    }

    /**
     * Lists all eight columns, including the read-only operational status, in sub-id order.
     */
    protected int[] getSubidList() {
        return new int[] {FTCNTRLTNLREMOTECNTRLID, FTCNTRLTNLREMOTEIP, FTCNTRLTNLNETMASK, FTCNTRLTNLGATEWAY, FTCNTRLTNLAESTYPE, FTCNTRLTNLAESKEY, FTCNTRLTNLOPERSTATUS, FTCNTRLTNLROWSTATUS};
    }
    /**
     * Starts with an empty table model; rows appear through SET requests that create them or
     * through the create helpers below.
     */
    public FtCntrlTnlTableRequestHandler(RenratorSnmpAgent agentName) {
        tModelComplete=new AgentTableModel();
        virtualEntries=new Hashtable();
        this.agentName=agentName;
    }

    /**
     * Maps each column's upper-case name to its sub-id, built on first call and cached; the
     * numbers match the FTCNTRL* constants.
     */
    public Hashtable getObjectHash()
    {
        if (objectHash == null)
        {
            objectHash = new Hashtable();
            objectHash.put("FTCNTRLTNLREMOTECNTRLID", new Integer(1));
            objectHash.put("FTCNTRLTNLREMOTEIP", new Integer(2));
            objectHash.put("FTCNTRLTNLNETMASK", new Integer(3));
            objectHash.put("FTCNTRLTNLGATEWAY", new Integer(4));
            objectHash.put("FTCNTRLTNLAESTYPE", new Integer(5));
            objectHash.put("FTCNTRLTNLAESKEY", new Integer(6));
            objectHash.put("FTCNTRLTNLOPERSTATUS", new Integer(7));
            objectHash.put("FTCNTRLTNLROWSTATUS", new Integer(8));
	    }
	    return objectHash;
	} 

    /**
     * Maps each column's name to the SNMP type tag getVarBind uses to build a variable: 2 for
     * integers, 64 for IP addresses and 4 for octet strings, matching the SnmpInt, SnmpIpAddress
     * and SnmpString objects processReadRequest builds for the same columns. Built on first call
     * and cached.
     */
    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("FTCNTRLTNLREMOTECNTRLID", new Integer(2));
            objectTypeHash.put("FTCNTRLTNLREMOTEIP", new Integer(64));
            objectTypeHash.put("FTCNTRLTNLNETMASK", new Integer(64));
            objectTypeHash.put("FTCNTRLTNLGATEWAY", new Integer(64));
            objectTypeHash.put("FTCNTRLTNLAESTYPE", new Integer(2));
            objectTypeHash.put("FTCNTRLTNLAESKEY", new Integer(4));
            objectTypeHash.put("FTCNTRLTNLOPERSTATUS", new Integer(2));
            objectTypeHash.put("FTCNTRLTNLROWSTATUS", new Integer(2));
	    }
	    return objectTypeHash;
	} 


    /**
     * Fills each bind, all of which address the single row entry, with that row's column value and
     * rewrites the bind's OID to the row's columnar OID. Used by both get and get-next; for
     * get-next the rewritten OID is what the manager sees as the next object. Failures are
     * returned as VarBindAndFailure items keyed by the bind's position in the original request,
     * looked up in localBindToIndex, so the caller must have registered every bind there.
     */
    protected Vector processReadRequest(VarBindRequestEvent event,FtCntrlTnlEntry entry,Vector binds,Hashtable localBindToIndex)
    {
        AgentSnmpException ase = null;
        int bIndex=0;
        int  subId =0;
        Vector  failedBinds=new Vector();
        int expectedLen=0;
        for (int i=0; i < binds.size();i++){
            SnmpVarBind bind = (SnmpVarBind)binds.elementAt(i);
            int[] oid = (int [])bind.getObjectID().toValue();

            // An OID with no column sub-id, such as the bare table prefix sent in a get-next, is
            // treated as column 1, so a walk from the table starts at the remote controller id
            // column.
            if (oid.length < ftCntrlTnlTableOidRep.length +1){
                subId = 1;
            }else{
                subId = oid[ftCntrlTnlTableOidRep.length];
            }
            SnmpVar rowStatusColValue=null;
            // A RowStatus bind carrying the integer DESTROY is not read: its value becomes VIRTUAL
            // and its OID is left unchanged, skipping the OID rewrite at the end of the loop.
            if (subId == FTCNTRLTNLROWSTATUS){
                rowStatusColValue = bind.getVariable();
                if (rowStatusColValue.getType()== 2 && ((Integer)rowStatusColValue.getVarObject()).intValue() == DESTROY){
                    bind.setVariable(new SnmpInt(VIRTUAL));
					continue;
                }            
            }
			
            try{
                // Rows whose RowStatus is anything but ACTIVE expose only the RowStatus column;
                // every other column fails with no-access, which in get-next makes the caller move
                // on to the following row.
                if (!checkForRowStatus (entry) && subId != FTCNTRLTNLROWSTATUS){
                    AgentUtil.throwNoAccess(event.getVersion());
				}
                Object obj=null;
                // Each case reads one field, fails with no-such-instance when the entry holds null
                // for it, and wraps the value in the SNMP type that getObjectTypeHash lists for
                // that column.
                switch(subId){
                    case FTCNTRLTNLREMOTECNTRLID:
                        obj=entry.getFtCntrlTnlRemoteCntrlId();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        bind.setVariable(new SnmpInt((Integer)obj));
                    break;

                    case FTCNTRLTNLREMOTEIP:
                        obj=entry.getFtCntrlTnlRemoteIp();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        bind.setVariable(new SnmpIpAddress((String)obj));
                    break;

                    case FTCNTRLTNLNETMASK:
                        obj=entry.getFtCntrlTnlNetmask();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        bind.setVariable(new SnmpIpAddress((String)obj));
                    break;

                    case FTCNTRLTNLGATEWAY:
                        obj=entry.getFtCntrlTnlGateway();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        bind.setVariable(new SnmpIpAddress((String)obj));
                    break;

                    case FTCNTRLTNLAESTYPE:
                        obj=entry.getFtCntrlTnlAesType();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        bind.setVariable(new SnmpInt((Integer)obj));
                    break;

                    case FTCNTRLTNLAESKEY:
                        obj=entry.getFtCntrlTnlAesKey();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        // The key is returned as the stored byte array wrapped in an octet string.
                        bind.setVariable(new SnmpString((byte[])obj));
                    break;

                    case FTCNTRLTNLOPERSTATUS:
                        obj=entry.getFtCntrlTnlOperStatus();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        bind.setVariable(new SnmpInt((Integer)obj));
                    break;

                    case FTCNTRLTNLROWSTATUS:
                        obj=entry.getFtCntrlTnlRowStatus();
                        if (obj == null)
                            AgentUtil.throwNoSuchInstance(event.getVersion());
                        bind.setVariable(new SnmpInt((Integer)obj));
                    break;

                    default:
                        AgentUtil.throwNoSuchInstance(event.getVersion());
				}
                } catch(Exception e){
                    // Every failure is recorded against the bind's original request index; agent
                    // exceptions are converted for the request's SNMP version, and any other
                    // exception becomes a generic AgentSnmpException.
                    int index = ((Integer)localBindToIndex.get(bind)).intValue();								
                    if(e instanceof com.adventnet.utilities.common.AgentException) {
                        ase = AgentUtil.convertToAgentSnmpException(event.getVersion(),(com.adventnet.utilities.common.AgentException)e);
                        utils.handleError(ase);
                        failedBinds.addElement(new VarBindAndFailure(ase,index));
                    }
                    else if( e instanceof AgentSnmpException ) {
                        utils.handleError(e);					
                        failedBinds.addElement(new VarBindAndFailure((AgentSnmpException)e,index));
                    }
                    else {
                        utils.handleError(e);					
                        failedBinds.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",(byte) 5),index));		
                    }
                }
                // Runs for failed binds as well as successful ones, so the OID names this entry's
                // instance with the bind's column; for example a get-next on column 3 that lands
                // on the row with indices 10 and 2 comes back as the prefix followed by 3, 10, 2.
                bind.setObjectID(AgentUtil.getColumnarOid(ftCntrlTnlTableOidRep,subId,entry.getInstanceOID()));
            }
        return failedBinds;
        }

    /**
     * Validates and applies all binds of one row instance of a set request. Each bind is
     * type-checked and its new value staged in columnsToChange (sub-id to value), while
     * changedColumns keeps the order in which columns were last written. Only after the loop are
     * the staged values written to the entry, in one setAttributes call. Processing stops at the
     * first failing bind, so the loop reports at most one failure, and setAttributes can add one
     * more.
     */
    public Vector processWriteRequest(String instance, Vector column, VarBindRequestEvent event, Hashtable localBindToIndex)  {
        AgentSnmpException ase = null;
        Hashtable columnsToChange=new Hashtable();
        Vector changedColumns= new Vector();
        SnmpVar newVar = null;
        SnmpVarBind bind = null;
        FtCntrlTnlEntry entry = null;
        FtCntrlTnlEntry createdEntry = null;
        int subId = -1;
        Hashtable  subId2BindCnvrsnTable=new Hashtable();
        Vector errorVector = new Vector();
        Hashtable  localSubIdToIndex=new Hashtable();
        Integer bindId=new Integer(0);
        int columnCount = 0;
        int columnsInserted = 0;
        int instanceidentifier[]=utils.stringToIntArray(instance);

        SnmpVar[] columnArray;
        try{
            //Get and check out the Parameters from the instanceid.
            columnArray = new SnmpVar[2];
            // The instance must decode into two integer indices, whose types the byte array gives;
            // if resolveIndex returns null the set fails with wrong-value. For example instance
            // sub-ids 10, 2 yield index values 10 and 2, and the set is refused with no-creation
            // unless the agent accepts 10 as a base node index.
            if( (columnArray = AgentUtil.resolveIndex(instanceidentifier, new byte []{2, 2})) != null )
            {
                if (createdEntry == null && !agentName.checkExternalFtBaseNodeIndex((Integer)columnArray[0].getVarObject() )) 
                    AgentUtil.throwNoCreation(event.getVersion());
            }
            else
                AgentUtil.throwWrongValue(event.getVersion());
				
            } catch(Exception e){
                // An index error is charged to the first bind of the row, since no single bind
                // caused it; the whole row is rejected before any column is looked at.
                bindId = (Integer)localBindToIndex.get((SnmpVarBind)column.elementAt(0));
                errorVector.addElement(new VarBindAndFailure((AgentSnmpException)e, bindId));
                return errorVector;
            }
            // entry is null for a row that does not exist yet; only a RowStatus bind can supply
            // one.
            entry = (FtCntrlTnlEntry)tModelComplete.get( instanceidentifier );
            if (entry != null){
                try{
                    // An existing row that is not ACTIVE gets NOT_READY staged for its RowStatus
                    // by default, so writing plain columns to it also rewrites its status; a
                    // RowStatus bind in the same group removes this placeholder.
                    if (!checkForRowStatus (entry))
						columnsToChange.put( new Integer(8),new Integer(NOT_READY)); } 
				catch(Exception e){e.printStackTrace();
                }
            }

            int size = column.size();
            for (int i =0; i < size ;i++){
                try{
                    bind = (SnmpVarBind)column.elementAt(i);										
                    newVar = bind.getVariable();
                    // The column is the sub-id right after the table prefix; processSetRequest has
                    // already checked the OID is long enough to hold it.
                    subId = ((int [])bind.getObjectID().toValue())[ftCntrlTnlTableOidRep.length];
                    bindId=(Integer)localBindToIndex.get(bind);
                    // Records which request index wrote each column, so a failure that
                    // setAttributes reports by column can be charged back to the right bind.
                    subId2BindCnvrsnTable.put(new Integer(subId),bindId);
                    switch (subId){
						case FTCNTRLTNLREMOTECNTRLID:
							if (!(newVar instanceof SnmpInt))
								AgentUtil.throwWrongType(event.getVersion());
							Object int_value = ((Integer)newVar.getVarObject());
							// Plain columns can only be written to a row that exists or was
							// created by a RowStatus bind earlier in the same group. For example,
							// a set of remote IP followed by RowStatus createAndWait for a new row
							// fails on the IP bind. The reverse order succeeds when
							// validateAndSetRowStatus accepts the status, because the RowStatus
							// case assigns entry.
							if (entry == null)
								AgentUtil.throwNoCreation(event.getVersion());
							else
								columnsToChange.put(new Integer(1),int_value);
							// Removing before adding keeps each column once in changedColumns
							// while moving it to the end, so the list follows the order of the
							// last writes.
							changedColumns.removeElement(new Integer(1));
							changedColumns.addElement(new Integer(1));							

						break;
						case FTCNTRLTNLREMOTEIP:
							if (!(newVar instanceof SnmpIpAddress))
								AgentUtil.throwWrongType(event.getVersion());
							Object string_value = ((String)newVar.getVarObject());
							if (entry == null)
								AgentUtil.throwNoCreation(event.getVersion());
							else
								columnsToChange.put(new Integer(2),string_value);
							changedColumns.removeElement(new Integer(2));
							changedColumns.addElement(new Integer(2));							

						break;
						case FTCNTRLTNLNETMASK:
							if (!(newVar instanceof SnmpIpAddress))
								AgentUtil.throwWrongType(event.getVersion());
							Object string_value1 = ((String)newVar.getVarObject());
							if (entry == null)
								AgentUtil.throwNoCreation(event.getVersion());
							else
								columnsToChange.put(new Integer(3),string_value1);
							changedColumns.removeElement(new Integer(3));
							changedColumns.addElement(new Integer(3));							

						break;
						case FTCNTRLTNLGATEWAY:
							if (!(newVar instanceof SnmpIpAddress))
								AgentUtil.throwWrongType(event.getVersion());
							Object string_value2 = ((String)newVar.getVarObject());
							if (entry == null)
								AgentUtil.throwNoCreation(event.getVersion());
							else
								columnsToChange.put(new Integer(4),string_value2);
							changedColumns.removeElement(new Integer(4));
							changedColumns.addElement(new Integer(4));							

						break;
						case FTCNTRLTNLAESTYPE:
							if (!(newVar instanceof SnmpInt))
								AgentUtil.throwWrongType(event.getVersion());
							Object int_value1 = ((Integer)newVar.getVarObject());
							if (entry == null)
								AgentUtil.throwNoCreation(event.getVersion());
							else
								columnsToChange.put(new Integer(5),int_value1);
							changedColumns.removeElement(new Integer(5));
							changedColumns.addElement(new Integer(5));							

						break;
						case FTCNTRLTNLAESKEY:
							if (!(newVar instanceof SnmpString))
								AgentUtil.throwWrongType(event.getVersion());
							// The octet-string value is turned into bytes with
							// AgentUtil.getOctetBytes before staging, matching the byte[] the
							// entry holds for the key.
							byte[] opstring_value = AgentUtil.getOctetBytes((String)newVar.getVarObject());
							if (entry == null)
								AgentUtil.throwNoCreation(event.getVersion());
							else
								columnsToChange.put(new Integer(6),opstring_value);
							changedColumns.removeElement(new Integer(6));
							changedColumns.addElement(new Integer(6));							

						break;
						case FTCNTRLTNLOPERSTATUS:
							// Operational status is read-only; any write to it fails with
							// not-writable.
							AgentUtil.throwNotWritable(event.getVersion());
						break;
						
						case FTCNTRLTNLROWSTATUS:
							int value = ((SnmpInt)newVar).intValue();
							// Drops the NOT_READY placeholder, or a status staged by an earlier
							// RowStatus bind, since this bind decides the status.
							if(columnsToChange.size() >0){
								columnsToChange.remove(new Integer(8)); }
							if(entry == null){
								// For a missing row a fresh entry is fetched from the agent and
								// kept in entryToAdd for validateAndSetRowStatus, which decides
								// whether the row may be created.
								FtCntrlTnlEntry pEntry = agentName.getFtCntrlTnlEntryInstance();
								entryToAdd = pEntry;
							}
							// validateAndSetRowStatus receives the current entry, the candidate
							// new entry, the instance, the table model and the virtual entries
							// map, and returns true when it accepts the new status; the literal 7
							// and the class name are passed through unchanged.
							if(AgentUtil.validateAndSetRowStatus(newVar ,event, this.virtualEntries, entry , entryToAdd , instanceidentifier , this.tModelComplete,7,this.agentName, "FtCntrlTnlTableRequestHandler")){
								// Switching entry to the new one lets later binds of the same
								// group be staged against it and lets setAttributes below write to
								// it. On createAndWait the two index values decoded from the
								// instance are copied into the new row.
								if( entry == null ) entry = entryToAdd;
								if ( value == CREATE_AND_WAIT ){
									entry.setFtBaseNodeIndex ( (Integer) columnArray[0].getVarObject() );
									entry.setFtCntrlTnlRemoteCntrlId ( (Integer) columnArray[1].getVarObject() );
								}
							}
							// Only createAndWait and destroy are staged for setAttributes; other
							// RowStatus values are not staged here.
							if(value == CREATE_AND_WAIT)									
								columnsToChange.put(new Integer( 8), new Integer(CREATE_AND_WAIT ));
							// Destroy discards every column staged before it in this group, so
							// only the destroy and any columns after it reach setAttributes.
							if(value == DESTROY){
								columnsToChange.clear();
								columnsToChange.put(new Integer( 8), new Integer(DESTROY ));
								}
							changedColumns.removeElement( new Integer(8));
							changedColumns.addElement( new Integer(8));
						break;
                        
						default:
							AgentUtil.throwNoCreation( event.getVersion() );
						}
					} catch (Exception e) {
                        // In a rollback pass the staged values are dropped, so setAttributes below
                        // is skipped.
                        if (event.isRollback())
                            columnsToChange.clear();					
                        if(e instanceof AgentException) {
                            ase = AgentUtil.convertToAgentSnmpException(event.getVersion(),(AgentException)e);
                            errorVector.addElement(new VarBindAndFailure(ase,bindId));
                            utils.handleError(ase);
                            // Each branch records one failure for the current bind and leaves the
                            // loop, so binds after a failing one in this row are not checked.
                            break;
                        }
                        else if( e instanceof AgentSnmpException ) {
                            utils.handleError(e);
                            errorVector.addElement(new VarBindAndFailure((AgentSnmpException)e,bindId));
                            break;
                        }
                        utils.handleError(e);
                        errorVector.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",(byte) 5),bindId));
						break;
                }
            }
            // Applies the staged columns in one call; entry is the existing row or the one made by
            // the RowStatus case.
            if(columnsToChange.size()> 0){					
                    try{
                        entry.setAttributes( columnsToChange,changedColumns);						
                    } catch(Exception e){
                        if(e instanceof com.adventnet.utilities.common.AgentException) {
                            // setAttributes reports the failed column through getFailedSubId; the
                            // map built in the loop turns it back into the request index of the
                            // bind that wrote that column.
                            Integer cId = (Integer)subId2BindCnvrsnTable.get(entry.getFailedSubId());
							ase = AgentUtil.convertToAgentSnmpException(event.getVersion(),(com.adventnet.utilities.common.AgentException)e);
							errorVector.addElement(new VarBindAndFailure(ase,cId));
						}	
						else {
							e.printStackTrace();
							// Other exceptions are charged to bindId, which holds the index of the
							// last bind the loop handled.
							errorVector.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), bindId));
						}
					}
            }
            return errorVector;
        }

        /**
         * Answers an SNMP get. Binds are grouped by row instance, each existing row is read once
         * through processReadRequest, and binds for missing rows or too-short OIDs fail with
         * no-such-instance. localBindToIndex maps each bind to its position in the request, so
         * every failure keeps that position.
         */
        protected void processGetRequest(Vector binds, Vector nodes, VarBindRequestEvent event)
        {
            AgentSnmpException ase = null;
            int [] instanceidentifier = null;
            SnmpVarBind bind=null;
            AgentNode node = null;
            FtCntrlTnlEntry entry = null;
            Hashtable instanceTable = new Hashtable();
            Vector instanceVector = new Vector();
            int instLength;
            String instance = null;
            int[] instArray = null;
            Vector varBindVector = null;
            Object obj = null;
            long ival = 0;
            Vector failedList = new Vector();
            Vector error = null;
            Hashtable localBindToIndex=new Hashtable();
            Vector globalFailList = new Vector();
            int subId =-1;
            int bIndex=0;
            for (int i= 0; i < binds.size() ;i++){ 
                bind = (SnmpVarBind)binds.elementAt(i);
                node = (AgentNode)nodes.elementAt(i);
                localBindToIndex.put( bind, new Integer(i) );					
                int[] oid = (int[])bind.getObjectID().toValue();
                // Notifies registered listeners of each bind before it is processed, passing a
                // byte that identifies the request kind; get-next and set pass other values.
                fireChangeEvent(createChangeEvent((byte) -96, node.getSubId(), bind, oid));
                try{
                    // A usable OID needs the prefix, a column and at least one instance sub-id,
                    // hence the +2.
                    if (oid.length < ftCntrlTnlTableOidRep.length  +2)
                        AgentUtil.throwNoSuchInstance(event.getVersion());  
                    // Everything after the column is the instance; binds with the same instance
                    // share one vector, so their row is fetched once. For example OIDs
                    // prefix.2.10.2 and prefix.5.10.2 both land in the group for instance sub-ids
                    // 10, 2, and instanceVector keeps groups in first-seen order.
                    instance = utils.intArrayToString(AgentUtil.getInstance(oid, ftCntrlTnlTableOidRep.length +1));
                    if(!instanceTable.containsKey(instance)) {
                        instanceVector.addElement(instance);
						varBindVector = new Vector();
						varBindVector.addElement(bind);
                        instanceTable.put(instance, varBindVector);
					}
                    else {
                        varBindVector = (Vector)instanceTable.get(instance);
                        varBindVector.addElement(bind);
                        instanceTable.put(instance, varBindVector);
					}
                }catch(AgentSnmpException e){
                    failedList.addElement(new VarBindAndFailure(e,i));
				}
            }		
            for (int i= 0; i < instanceVector.size() ;i++){ 
                instance = (String)instanceVector.elementAt(i);
                instanceidentifier = utils.stringToIntArray(instance);
                entry = (FtCntrlTnlEntry)tModelComplete.get(instanceidentifier);				
                varBindVector = (Vector)instanceTable.get(instance);
                // Every bind of a missing row fails with no-such-instance at its request index,
                // after any integer RowStatus value in it has been set to DESTROY.
                if (entry  == null){
                    for (int k =0 ; k < varBindVector.size();k++){
						bind = (SnmpVarBind)varBindVector.elementAt(k);
						int[] oid = (int[])bind.getObjectID().toValue();
                        if(oid[ftCntrlTnlTableOidRep.length] == 8){
							if (bind.getVariable().getType()== 2){
                            	bind.setVariable(new SnmpInt(DESTROY));
							}
						}

                        try{
                            AgentUtil.throwNoSuchInstance(event.getVersion());}
                        catch(AgentSnmpException e){
                            int index = ((Integer)localBindToIndex.get(bind)).intValue();
                            failedList.addElement(new VarBindAndFailure(e,index));
						}
					}
				} else {
                    error = processReadRequest(event, entry, varBindVector,localBindToIndex);	
                    for (int k = 0; k < error.size(); k++){ 
                        failedList.addElement((VarBindAndFailure)error.elementAt(k));
					}								
				}			
			}
            // The failed list is left untouched when the event is a rollback.
            if (!event.isRollback())
                event.setFailedList(failedList);
        }


        /**
         * Handles an SNMP set: binds are grouped by row instance as in processGetRequest, then
         * processWriteRequest runs once per row. A bind whose OID is too short stops the grouping,
         * so only rows seen before it are written, and the first row whose write returns errors
         * stops the rows after it. The inherited listener's writeIntoFile is then called when a
         * listener is set, whether or not errors occurred.
         */
        protected void processSetRequest(Vector binds, Vector nodes, VarBindRequestEvent event)
        {		
            AgentSnmpException ase = null;
            int subId =-1;
            int bIndex=0;
            SnmpVarBind bind = null;
            AgentNode node = null;
            FtCntrlTnlEntry entry = null;
            Hashtable instanceTable = new Hashtable();
            Vector instanceVector = new Vector();
            int instLength;
            String instance = null;
            int[] instArray = null;
            Vector varBindVector = null;
            Object obj = null;
            long ival = 0;
            Vector failedList = new Vector();
            Vector error = null;
            Hashtable localBindToIndex=new Hashtable();
            Vector globalFailList = new Vector();
            for (int i= 0; i < binds.size() ;i++){ 
                bind = (SnmpVarBind)binds.elementAt(i);
                node = (AgentNode)nodes.elementAt(i);
                localBindToIndex.put( bind, new Integer(i) );					
                int[] oid = (int[])bind.getObjectID().toValue();
                fireChangeEvent(createChangeEvent((byte) -93, node.getSubId(), bind,oid));
                try{
                    if (oid.length < ftCntrlTnlTableOidRep.length +2)
                        AgentUtil.throwNoCreation(event.getVersion());
                    instance = utils.intArrayToString(AgentUtil.getInstance(oid, ftCntrlTnlTableOidRep.length +1));
                    if(!instanceTable.containsKey(instance)) {
                        instanceVector.addElement(instance);
						varBindVector = new Vector();
						varBindVector.addElement(bind);
                        instanceTable.put(instance, varBindVector);
					}
                    else {
                        varBindVector = (Vector)instanceTable.get(instance);
                        varBindVector.addElement(bind);
                        instanceTable.put(instance, varBindVector);
					}
                }catch(AgentSnmpException e){
                    // The failed list is set here and again at the end of the method, where it
                    // still holds this failure.
                    failedList.addElement(new VarBindAndFailure(e,i));
                    event.setFailedList(failedList);
                    break;
				}
            }
            for (int i= 0; i < instanceVector.size() ;i++){ 
                instance = (String)instanceVector.elementAt(i);
                varBindVector = (Vector)instanceTable.get(instance);
                error=processWriteRequest(instance, varBindVector,event, localBindToIndex);
                int errorSize = error.size();
                    if(errorSize > 0){
                        for (int k = 0; k < errorSize; k++){ 
                        failedList.addElement((VarBindAndFailure)error.elementAt(k));
						}	
					break;}						
				}		
            if (listener!= null) {
                listener.writeIntoFile();
			}
            event.setFailedList(failedList);					
		}

        /*
         * Method implementation for the Table Object 'ftCntrlTnlTable'
         */

        protected void processGetNextRequest(Vector binds, Vector nodes,  VarBindRequestEvent event) {
            // Answers a get-next. Binds are grouped by instance, and binds that name only the
            // table or a column go into a group keyed FIRST. For each group the row after the
            // instance, or the first row, is tried; if any bind of the group fails, the next row
            // is tried until one reads cleanly or the table ends. A successful read leaves each
            // bind holding that row's OID and value, because processReadRequest rewrites both.
            FtCntrlTnlEntry tEntry=null;
            AgentSnmpException ase = null;
            int [] instanceidentifier = null;
            SnmpVarBind bind=null;
            AgentNode node = null;
            FtCntrlTnlEntry entry = null;
            Hashtable instanceTable = new Hashtable();
            Vector instanceVector = new Vector();
            int instLength;
            String instance = null;
            int[] instArray = null;
            Vector varBindVector = null;
            Vector nullVector = new Vector();
            Object obj = null;
            long ival = 0;
            Vector failedList = new Vector();
            Vector error = null;
            Hashtable localBindToIndex=new Hashtable();
            Vector globalFailList = new Vector();
            SnmpOID snmpOID=null;	
            int subId =-1;
            int bIndex=0;
            for (int i= 0; i < binds.size() ;i++){ 
                bind = (SnmpVarBind)binds.elementAt(i);
                node = (AgentNode)nodes.elementAt(i);
                localBindToIndex.put( bind, new Integer(i) );					
                int[] oid = (int[])bind.getObjectID().toValue();
                fireChangeEvent(createChangeEvent((byte) -95, node.getSubId(), bind, oid));
                // Such binds have no instance to continue from, so they start at the table's first
                // row.
                if (oid.length < ftCntrlTnlTableOidRep.length  +2){
                    nullVector.addElement(bind);
				}else{
                    instance = utils.intArrayToString(AgentUtil.getInstance(oid, ftCntrlTnlTableOidRep.length +1));
                    if(!instanceTable.containsKey(instance)) {
                        instanceVector.addElement(instance);
						varBindVector = new Vector();
						varBindVector.addElement(bind);
                        instanceTable.put(instance, varBindVector);
					}
                    else {
                        varBindVector = (Vector)instanceTable.get(instance);
                        varBindVector.addElement(bind);
                        instanceTable.put(instance, varBindVector);
					}
				}
            }	
            // The FIRST group is appended after all real instances, so it is processed last.
            if(nullVector.size()>0){
                instanceVector.addElement("FIRST");
                instanceTable.put ("FIRST",nullVector );
			}
            for (int i= 0; i < instanceVector.size() ;i++){ 
                instance = (String)instanceVector.elementAt(i);
                varBindVector = (Vector)instanceTable.get(instance);
                if(instance.equals("FIRST")){
                    entry = (FtCntrlTnlEntry)tModelComplete.getFirstEntry();
				}
                else{
                    instanceidentifier = utils.stringToIntArray(instance);
                    // getNext returns the row after the given instance, so the row the bind names
                    // is never returned itself.
                    entry = (FtCntrlTnlEntry)tModelComplete.getNext( instanceidentifier);
				}
                // A row that fails for any bind in the group is skipped for all of them, and the
                // failures from skipped rows are discarded; for example a group asking for columns
                // 2 and 8 skips every row that is not ACTIVE, since column 2 fails there with
                // no-access.
                while( entry != null){
                    error = processReadRequest(event, entry, varBindVector,localBindToIndex);	
                    if (error.size() > 0){ 
                        entry = (FtCntrlTnlEntry)tModelComplete.getNext( entry.getInstanceOID());
					}else
                        break;
				}
                // The column never changes during the search, so when the rows run out each bind
                // ends with no-next-object instead of moving on to the next column.
                if (entry == null){
                    for (int k =0 ; k < varBindVector.size();k++){
						bind = (SnmpVarBind)varBindVector.elementAt(k);
                        try{
                            AgentUtil.throwNoNextObject(); }						
                        catch(AgentSnmpException e){
							int index = ((Integer)localBindToIndex.get(bind)).intValue();
							failedList.addElement(new VarBindAndFailure(e,index));
						}
					}
					
				}
            }
            event.setFailedList(failedList);							
        }


/**
 * This method will remove the entry from the table
 */
		
	private void remove( FtCntrlTnlEntry entry) throws AgentSnmpException
	{
		tModelComplete.deleteRow( entry );
	}

/**
 * This method will add a new row in the table
 */

	private void addRow( FtCntrlTnlEntry entry) throws AgentSnmpException
	{
		tModelComplete.addRow( entry );
	}
	
	/**
	 * True only when the entry's RowStatus is ACTIVE; processReadRequest uses it to hide the
	 * columns of other rows, and processWriteRequest to stage NOT_READY.
	 */
	boolean checkForRowStatus( FtCntrlTnlEntry entry )  throws AgentException
	{
        int value = (entry.getFtCntrlTnlRowStatus()).intValue();
        if (value == ACTIVE)
            return true;
        return false;
	}	
        /**
         * Builds the two-part instance from the index values and delegates to
         * createAndAddFtCntrlTnlEntry; the base node index is used only to form the instance.
         */
        public boolean createAndAddNewFtCntrlTnlEntry(Integer ftBaseNodeIndex,Integer ftCntrlTnlRemoteCntrlId,String ftCntrlTnlRemoteIp,String ftCntrlTnlNetmask,String ftCntrlTnlGateway,Integer ftCntrlTnlAesType,byte[] ftCntrlTnlAesKey,Integer ftCntrlTnlOperStatus,Integer ftCntrlTnlRowStatus){
                String instance = createInstanceForFtCntrlTnlEntry( ftBaseNodeIndex,ftCntrlTnlRemoteCntrlId);
                return createAndAddFtCntrlTnlEntry(instance,ftCntrlTnlRemoteCntrlId,ftCntrlTnlRemoteIp,ftCntrlTnlNetmask,ftCntrlTnlGateway,ftCntrlTnlAesType,ftCntrlTnlAesKey,ftCntrlTnlOperStatus,ftCntrlTnlRowStatus);
        }
        /**
         * Instance sub-ids are the base node index followed by the remote controller id; for
         * example (3, 7) gives the array {3, 7}, which is returned in the string form of
         * utils.intArrayToString.
         */
        public String createInstanceForFtCntrlTnlEntry(Integer ftBaseNodeIndex,Integer ftCntrlTnlRemoteCntrlId){
                int [] iarray=null;
                int i = ftBaseNodeIndex.intValue();
                iarray = utils.addIntArrays(iarray,new int [] {i});
				 i = ftCntrlTnlRemoteCntrlId.intValue();
                iarray = utils.addIntArrays(iarray,new int [] {i});
                return utils.intArrayToString(iarray);
        }
        /**
         * Adds a row with every column set from the arguments. Returns false without change when
         * the instance already has a row. Otherwise it returns true, even if a setter or addRow
         * threw, since such exceptions are only printed.
         */
        public boolean createAndAddFtCntrlTnlEntry(String instance,Integer ftCntrlTnlRemoteCntrlId,String ftCntrlTnlRemoteIp,String ftCntrlTnlNetmask,String ftCntrlTnlGateway,Integer ftCntrlTnlAesType,byte[] ftCntrlTnlAesKey,Integer ftCntrlTnlOperStatus,Integer ftCntrlTnlRowStatus){
                int instanceIdentifier[] = utils.stringToIntArray(instance);
                FtCntrlTnlEntry entry = (FtCntrlTnlEntry)tModelComplete.tableGet( instanceIdentifier );
                if( entry != null ) return false;
                entry = agentName.getFtCntrlTnlEntryInstance();
                try {
                entry.setInstanceOID(instanceIdentifier);
                entry.setFtCntrlTnlRemoteCntrlId (ftCntrlTnlRemoteCntrlId);
                entry.setFtCntrlTnlRemoteIp (ftCntrlTnlRemoteIp);
                entry.setFtCntrlTnlNetmask (ftCntrlTnlNetmask);
                entry.setFtCntrlTnlGateway (ftCntrlTnlGateway);
                entry.setFtCntrlTnlAesType (ftCntrlTnlAesType);
                entry.setFtCntrlTnlAesKey (ftCntrlTnlAesKey);
                entry.setFtCntrlTnlOperStatus (ftCntrlTnlOperStatus);
                entry.setFtCntrlTnlRowStatus (ftCntrlTnlRowStatus);
                addRow(entry);
                }catch (Exception e) { e.printStackTrace(); }
                return true;
        }

        /**
         * Builds a varbind for one column of the row with the given indices, without an SNMP
         * request. The OID is the table prefix, then subId, then the two index values; for example
         * subId 2 with indices 3 and 7 gives prefix.2.3.7.
         */
        public SnmpVarBind getVarBind(Integer ftBaseNodeIndex,Integer ftCntrlTnlRemoteCntrlId,int subId){
                String tableInstance = createInstanceForFtCntrlTnlEntry( ftBaseNodeIndex,ftCntrlTnlRemoteCntrlId);
                int instId[] = utils.stringToIntArray( tableInstance );
                FtCntrlTnlEntry tableEntry = (FtCntrlTnlEntry)tModelComplete.tableGet(instId);
                int objName[] = utils.addIntArrays(ftCntrlTnlTableOidRep,new int[] {subId,ftBaseNodeIndex.intValue(),ftCntrlTnlRemoteCntrlId.intValue()});
                SnmpOID snmpOID  = new SnmpOID( objName );
                SnmpVar var = null;
                try {
               	// Only the remote controller id and remote IP columns are converted, using the
               	// type tags from getObjectTypeHash; for any other subId, or if the lookup or
               	// conversion throws, the varbind carries a null variable.
               	switch ( subId ) { 
						case FTCNTRLTNLREMOTECNTRLID: 
							var = SnmpVar.createVariable(tableEntry.getFtCntrlTnlRemoteCntrlId().toString(), ((Integer)getObjectTypeHash().get("FTCNTRLTNLREMOTECNTRLID")).byteValue());
						break;
						case FTCNTRLTNLREMOTEIP: 
							var = SnmpVar.createVariable(tableEntry.getFtCntrlTnlRemoteIp().toString(), ((Integer)getObjectTypeHash().get("FTCNTRLTNLREMOTEIP")).byteValue());
						break;
						
						} } catch ( Exception e) { e.printStackTrace(); }
						return new SnmpVarBind( snmpOID , var );
				} 
}
