/*
 * Serves SNMP GET, GETNEXT and SET varbinds for a table held in the inherited tModelComplete
 * model, whose columns are sub-identifiers 1 (serial number string), 2 (CA string) and 3 (row
 * status). Each request handler first groups varbinds by row instance and records each varbind's
 * original position in bindIndexes, so failures can be reported against it. Reads of a row go
 * through processReadRequest. Writes go through processWriteRequest, which stages column values
 * and hands them to the entry in one setAttributes call. A row instance is an integer base node
 * index followed by a length-prefixed serial-number string:
 * createInstanceForFtCntrlMobileNodeAclEntry builds it and AgentUtil.resolveIndex parses it back.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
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

public class FtCntrlMobileNodeAclTableRequestHandler extends BaseTableRequestHandler 
{

	static final int FTCNTRLMOBILENODEACLSERIALNUM = 1;
	static final int FTCNTRLMOBILENODEACLCA = 2;
	static final int FTCNTRLMOBILENODEACLROWSTATUS = 3;
	static final int COLUMNCOUNT = 2;

	/**
	 * Table OID prefix, computed once per class from the fixed suffix passed in. Every column OID
	 * is this prefix, then a column sub-identifier, then the row instance, so the prefix length is
	 * the position of the column sub-identifier in any varbind OID.
	 */
	private static int ftCntrlMobileNodeAclTableOidRep[] =RenratorTableRequestHandler.getTableOidRep
	( new int[]{4, 5, 2, 1 });


	 /**
	  * Agent that supplies fresh entry objects and the base node index check used when rows are
	  * written; only the one-argument constructor sets it.
	  */
	 RenratorSnmpAgent agentName = null;

	 /**
	  * Passed to AgentUtil.validateAndSetRowStatus on every row-status write and kept for the
	  * handler's lifetime, so whatever that call stores in it carries over between requests.
	  */
	 private Hashtable virtualEntries = null;

    /** Instance of a row that is being created through the row status column. */
    private FtCntrlMobileNodeAclEntry entryToAdd	= null;

    // Row status column's value.
	private static final int ACTIVE = 1;
	private static final int NOT_IN_SERVICE = 2;
	private static final int NOT_READY = 3;
	private static final int CREATE_AND_GO = 4;
	private static final int CREATE_AND_WAIT = 5;
	private static final int DESTROY = 6;
	/**
	 * Not a settable status; processReadRequest puts it into a row-status varbind in place of
	 * DESTROY.
	 */
	private static final int VIRTUAL = 7;


	/**
	 * Sets none of the fields the agent constructor fills, so write requests and row creation need
	 * an instance made with the other constructor.
	 */
	public FtCntrlMobileNodeAclTableRequestHandler() {
	}

	public static int[] getFtCntrlMobileNodeAclTableOidRep()
	{
		return ftCntrlMobileNodeAclTableOidRep;
	}

	public int[] getOidRep()
	{
		return getFtCntrlMobileNodeAclTableOidRep();
	}

	/**
	 * Column sub-identifiers 1 to 3, matching the three column constants above.
	 */
	protected int[] getSubidList() {
		int subs[] = {1,2,3};
		return subs;
	}

	/**
	 * Starts with an empty table model and hash, so rows exist only once added through SET or the
	 * createAndAdd methods.
	 */
	public FtCntrlMobileNodeAclTableRequestHandler(RenratorSnmpAgent agentName){
		super();
		tModelComplete = new AgentTableModel();
		virtualEntries = new Hashtable();
		this.agentName = agentName;
	}

	/**
	 * Fills each varbind of one row group from instance_i and returns the failures, each tagged
	 * with the varbind's original request position from bindIndexes; an empty result means every
	 * varbind was answered.
	 */
	protected Vector processReadRequest(VarBindRequestEvent req, FtCntrlMobileNodeAclEntry instance_i, Vector binds, Hashtable bindIndexes){
		SnmpVarBind bind = null;
        Vector failedList = new Vector();

		for(int k=0; k<binds.size(); k++) {
			bind = (SnmpVarBind)binds.elementAt(k);
			int oid[] = (int[])bind.getObjectID().toValue();
			// The column is read at the position just after the table prefix. An OID that stops
			// before it is treated as column 1, which lets instance-less GETNEXT varbinds start at
			// the first column.
			int sub_id = (oid.length < ftCntrlMobileNodeAclTableOidRep.length + 1) ? 1 : oid[ftCntrlMobileNodeAclTableOidRep.length];
			// A row-status varbind that already holds integer DESTROY (6) is answered with VIRTUAL
			// (7) and skipped, with no failure and no OID rewrite.
			if(sub_id == FTCNTRLMOBILENODEACLROWSTATUS && bind.getVariable().getType() == SnmpAPI.INTEGER && ((Integer)bind.getVariable().getVarObject()).intValue() == DESTROY) {
				bind.setVariable(new SnmpInt(VIRTUAL));
				continue;
			}
			try {
				// Only an ACTIVE row exposes its data columns, while the row-status column is
				// readable whatever the row's state.
				if(checkForRowStatus(instance_i) || sub_id == FTCNTRLMOBILENODEACLROWSTATUS){
					switch(sub_id){

					case FTCNTRLMOBILENODEACLSERIALNUM:
						String ftCntrlMobileNodeAclSerialNumValue = instance_i.getFtCntrlMobileNodeAclSerialNum();
						if (ftCntrlMobileNodeAclSerialNumValue == null)
						{
							// A null column value is reported as noSuchInstance rather than
							// returned as an empty string.
							AgentUtil.throwNoSuchInstance(req.getVersion());
						}
						SnmpString ftCntrlMobileNodeAclSerialNumStrVar =  new SnmpString(ftCntrlMobileNodeAclSerialNumValue); 
						bind.setVariable(ftCntrlMobileNodeAclSerialNumStrVar);
						
						break;

					case FTCNTRLMOBILENODEACLCA:
						String ftCntrlMobileNodeAclCAValue = instance_i.getFtCntrlMobileNodeAclCA();
						if (ftCntrlMobileNodeAclCAValue == null)
						{
							AgentUtil.throwNoSuchInstance(req.getVersion());
						}
						SnmpString ftCntrlMobileNodeAclCAStrVar =  new SnmpString(ftCntrlMobileNodeAclCAValue); 
						bind.setVariable(ftCntrlMobileNodeAclCAStrVar);
						
						break;

					case FTCNTRLMOBILENODEACLROWSTATUS:
						Integer ftCntrlMobileNodeAclRowStatusValue = instance_i.getFtCntrlMobileNodeAclRowStatus();
						if (ftCntrlMobileNodeAclRowStatusValue == null)
						{
							AgentUtil.throwNoSuchInstance(req.getVersion());
						}
						SnmpInt ftCntrlMobileNodeAclRowStatusIntVar = new SnmpInt(ftCntrlMobileNodeAclRowStatusValue); 
						bind.setVariable(ftCntrlMobileNodeAclRowStatusIntVar);
						
						break;


					default:
						AgentUtil.throwNoSuchInstance(req.getVersion());
						break;

					  }
				} else {
					// A row that is not active answers noAccess, which makes GETNEXT move on to
					// the following row.
					AgentUtil.throwNoAccess(req.getVersion());
				}
			} catch(Exception e) {
				// bindIndexes is keyed by the varbind object itself, so the lookup works only for
				// varbinds registered by the calling handler.
				int index = ((Integer)bindIndexes.get(bind)).intValue();
				// An AgentException is converted to the SNMP form for the request version;
				// anything that is neither agent exception type becomes a generic genErr.
				if(e instanceof AgentException) {
					AgentException agex = (AgentException) e;
					AgentSnmpException agsx = AgentUtil.convertToAgentSnmpException(req.getVersion(),agex);
					utils.handleError(agsx);
					failedList.addElement(new VarBindAndFailure(agsx, index));
				} else if(e instanceof AgentSnmpException) {
					utils.handleError(e);
					failedList.addElement(new VarBindAndFailure((AgentSnmpException)e, index));
				} else {
					utils.handleError(e);
					failedList.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", SnmpAPI.GENERROR ), index));
				}
			}

			// Runs after success and failure alike and renames the varbind to this row's column
			// OID; for GETNEXT this makes the reply carry the OID of the row actually read.
			bind.setObjectID( AgentUtil.getColumnarOid( ftCntrlMobileNodeAclTableOidRep ,sub_id, instance_i.getInstanceOID()));
			
		}
        return failedList;
    }


	/**
	 * Validates and applies all varbinds that target one row instance and returns their failures.
	 * Column values are staged in attrToSet, keyed by column number, and written in one
	 * setAttributes call at the end. A failing varbind stops the later ones, but values already
	 * staged are still applied unless the request is a rollback.
	 */
	public Vector processWriteRequest(String instanceStr,Vector binds, VarBindRequestEvent req, Hashtable bindIndexes){
        SnmpVarBind bind = null ;
        FtCntrlMobileNodeAclEntry entry = null;
        Hashtable indexForSubidHash = new Hashtable();
        Vector processedSubids = new Vector();
        SnmpVar var = null;
        SnmpVar indexVars[] = null;
		Hashtable attrToSet = new Hashtable();

		Vector result = new Vector();

		// Starts at position 0 so later failure reports have a value even before any varbind has
		// been read.
		Integer index = new Integer(0);
        int oid[] = utils.stringToIntArray(instanceStr);

		try {
            indexVars = new SnmpVar[2];
                        byte snmptypes[] = {  SnmpAPI.INTEGER  ,
 SnmpAPI.OCTET_STRING   };
			// Splits the instance into an INTEGER base node index and an OCTET STRING serial
			// number; a null result means the instance does not fit that shape.
			indexVars = AgentUtil.resolveIndex(oid , snmptypes);
			if (indexVars == null){
                AgentUtil.throwWrongValue(req.getVersion());
			}
            // var is still null here, so the base node index check runs for every write, including
            // writes to existing rows.
            if (var == null) {
				if ( ! agentName.checkExternalFtBaseNodeIndex((Integer)indexVars[0].getVarObject()) ) {
                    AgentUtil.throwNoCreation(req.getVersion());
                }
            }


		} catch(Exception e){
			 // Any index failure is reported once, against the first varbind of this row, and ends
			 // the write for this row.
			 bind = (SnmpVarBind)binds.elementAt(0);
			 index = (Integer)bindIndexes.get(bind);
			 result.addElement(new VarBindAndFailure((AgentSnmpException)e,index.intValue()));
			 return result;
		}

		// Looks up the row by the raw instance ints; null means the row does not exist yet.
		entry = (FtCntrlMobileNodeAclEntry)tModelComplete.get(oid);
		if(entry != null) {
			try{
				// An existing row that is not ACTIVE gets NOT_READY staged for row status by
				// default, so a write to a data column alone also moves such a row to NOT_READY. A
				// row-status varbind in the same request removes this default. Example: for a row
				// in NOT_IN_SERVICE (2), a SET of column 2 alone stages {3: 3, 2: value}.
				if(!checkForRowStatus(entry)){
					attrToSet.put(new Integer(3),new Integer(NOT_READY));
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}

		bind = null;

		for(int i=0; i<binds.size(); i++) {
			try {
				bind = (SnmpVarBind)binds.elementAt(i);
				var = bind.getVariable();

				int oids[] = (int[])bind.getObjectID().toValue();


				// The column sub-identifier sits right after the table prefix; processSetRequest
				// has already rejected OIDs too short to hold it.
				int columnNumber = oids[ftCntrlMobileNodeAclTableOidRep.length];

				index = (Integer)bindIndexes.get(bind);

				// Maps the column number to its request position so that a column reported by
				// setAttributes can be traced back to its varbind; if a column is repeated, the
				// last position is kept.
				indexForSubidHash.put(new Integer(columnNumber) , index);


				switch(columnNumber){

				// Data columns can change only an existing row and fail with noCreation on a
				// missing row, so rows must be created through the row-status column.
				case FTCNTRLMOBILENODEACLSERIALNUM:
					if(!(var instanceof SnmpString)) {
						AgentUtil.throwWrongType(req.getVersion());
					}

					String FTCNTRLMOBILENODEACLSERIALNUMVal=(String) var.getVarObject();
					if(entry == null){
						AgentUtil.throwNoCreation(req.getVersion());
					}else {attrToSet.put(new Integer(FTCNTRLMOBILENODEACLSERIALNUM),FTCNTRLMOBILENODEACLSERIALNUMVal);
                    }
					// processedSubids lists the columns named in the request and is handed to
					// setAttributes alongside the staged values.
					processedSubids.addElement(new Integer(FTCNTRLMOBILENODEACLSERIALNUM));

					break;

				case FTCNTRLMOBILENODEACLCA:
					if(!(var instanceof SnmpString)) {
						AgentUtil.throwWrongType(req.getVersion());
					}

					String FTCNTRLMOBILENODEACLACVal=(String) var.getVarObject();
					if(entry == null){
						AgentUtil.throwNoCreation(req.getVersion());
					}else {attrToSet.put(new Integer(FTCNTRLMOBILENODEACLCA),FTCNTRLMOBILENODEACLACVal);
                    }
					processedSubids.addElement(new Integer(FTCNTRLMOBILENODEACLCA));

					break;

				case FTCNTRLMOBILENODEACLROWSTATUS:
					// The value is cast straight to SnmpInt, so a non-integer row-status value
					// ends in the generic catch below as genErr.
					Integer FTCNTRLMOBILENODEACLRowStatusVal=(Integer)((SnmpInt)var).intValue();

					// Remove the not_ready attribute set by default.
					if(attrToSet.size() > 0)
						attrToSet.remove(new Integer(3));

                // entryToAdd is a field, so the fresh instance stays there after this call
                // returns.
                if (entry == null){

                  // No row exists yet: take a fresh instance to create it from.
					entryToAdd = agentName.getFtCntrlMobileNodeAclEntryInstance();

                }

					// Row-status rules are delegated to AgentUtil, which gets both the existing
					// entry and the candidate new one; only a true result lets the new instance
					// become this write's entry.
					boolean statusSet = AgentUtil.validateAndSetRowStatus(var,req,virtualEntries,entry,entryToAdd,oid,tModelComplete,NOT_IN_SERVICE,agentName,"FtCntrlMobileNodeAclTableRequestHandler");


					if(statusSet)
					{
						if(entry == null)
                                                entry = entryToAdd;

						// For CREATE_AND_WAIT the index columns are copied from the resolved
						// instance, base node index first and serial number second, in the order
						// resolveIndex returned them.
						if(FTCNTRLMOBILENODEACLRowStatusVal.intValue() == CREATE_AND_WAIT ){
                            		// Fill in the index columns of the new row.

										entry.setFtBaseNodeIndex((java.lang.Integer) indexVars[0].getVarObject());
                                            entry.setFtCntrlMobileNodeAclSerialNum((java.lang.String) indexVars[1].getVarObject());


						}
					}

                    // Pass createAndWait on to the row status column.
                    if(FTCNTRLMOBILENODEACLRowStatusVal.intValue() == CREATE_AND_WAIT ){
						// Only CREATE_AND_WAIT and DESTROY are staged for the row-status column
						// here; no other requested value is added to attrToSet.
						attrToSet.put(new Integer(FTCNTRLMOBILENODEACLROWSTATUS),new Integer(this.CREATE_AND_WAIT));
					}


					// If "destroy" is requested for the row...
					if(FTCNTRLMOBILENODEACLRowStatusVal.intValue() == DESTROY) {
					  // Clear all the "set" attributes:
					  attrToSet.clear();
                      // DESTROY discards values staged by earlier varbinds, though varbinds later
                      // in the request can still add to the map.
                      attrToSet.put(new Integer(FTCNTRLMOBILENODEACLROWSTATUS),new Integer(this.DESTROY));
					}
					processedSubids.addElement(new Integer(FTCNTRLMOBILENODEACLROWSTATUS));
					break;

				default:
					// No column outside 1 to 3 can be written or created.
					AgentUtil.throwNoCreation(req.getVersion());
					break;
				}

			} catch(Exception e){
               

				// On a rollback pass everything staged is dropped, so the final setAttributes call
				// is skipped.
				if(req.isRollback()) {
					attrToSet.clear();
				}

				if(e instanceof AgentException) {
					AgentException agex = (AgentException) e;
					AgentSnmpException agsx = AgentUtil.convertToAgentSnmpException(req.getVersion(),agex);
					result.addElement(new VarBindAndFailure(agsx, index.intValue()));
					utils.handleError(agsx);
					// break ends the loop at the first failing varbind; later varbinds for this
					// row are neither checked nor reported.
					break;
				} else if(e instanceof AgentSnmpException) {
					utils.handleError(e);
					result.addElement(new VarBindAndFailure((AgentSnmpException)e, index.intValue()));
					break;
				}
				utils.handleError(e);
				result.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", SnmpAPI.GENERROR ), index.intValue()));
				break;
			}
		}
		if (attrToSet.size() > 0) {
			try{
                // Applies every staged value in one call; entry is either the existing row or the
                // newly accepted one.
                entry.setAttributes(attrToSet,processedSubids);
			} catch(Exception e){
				if(e instanceof AgentException) {
					// The entry reports which column failed, and indexForSubidHash turns that
					// column back into a request position. Example: binds [column 2 at position 0,
					// column 3 at position 1] with failed column 2 give position 0.
					index = (Integer) indexForSubidHash.get(entry.getFailedSubId());
					AgentException agex = (AgentException) e;
					AgentSnmpException agsx = AgentUtil.convertToAgentSnmpException(req.getVersion(),agex);
					result.addElement(new VarBindAndFailure(agsx, index.intValue()));

				}else{
					e.printStackTrace();
					// Other failures are charged to the position of the last varbind handled in
					// the loop.
					result.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", SnmpAPI.GENERROR ), index.intValue()));
				}
			}
		}

		return result;
	}


	/**
	 * Groups GET varbinds by row instance, looks each row up once and collects every failure with
	 * its original position. Example: varbinds for columns 1 and 2 of the same row share one group
	 * and one table lookup.
	 */
	protected void processGetRequest(Vector binds, Vector oids, VarBindRequestEvent req) {
		FtCntrlMobileNodeAclEntry entry = null;
		Hashtable bindsToPdu = new Hashtable();
		Vector targetList = new Vector();
		SnmpVarBind bind = null;
		SnmpVarBind buffer = null;
		Vector instanceBindList = null;
		Vector failedList = new Vector();
		Hashtable bindIndexes = new Hashtable();

        Vector validInstancesList = new Vector();
		for(int i=0; i<binds.size(); i++) {
			bind = (SnmpVarBind)binds.elementAt(i);
			AgentNode node = (AgentNode) oids.elementAt(i);
			bindIndexes.put(bind, new Integer(i));
			int oid[] = (int[])bind.getObjectID().toValue();
			// Fired for every varbind before any checks, so listeners also see requests that later
			// fail.
			fireChangeEvent(createChangeEvent((byte)0xa0,  node.getSubId() ,  bind  ,oid));

			try {
				// An OID needs the table prefix, a column and at least one instance
				// sub-identifier; anything shorter is noSuchInstance.
				if(oid.length < ftCntrlMobileNodeAclTableOidRep.length + 2){
					AgentUtil.throwNoSuchInstance(req.getVersion());
				}

				// The key is the OID with the table prefix and column removed, so all columns of a
				// row share one key.
				String oidStr = utils.intArrayToString( AgentUtil.getInstance( oid, ftCntrlMobileNodeAclTableOidRep.length +1 ) );
				if(!bindsToPdu.containsKey(oidStr)) {
					targetList.addElement(oidStr);
					instanceBindList = new Vector();
					instanceBindList.addElement(bind);
					bindsToPdu.put(oidStr, instanceBindList);
				} else {
					instanceBindList = (Vector)bindsToPdu.get(oidStr);
					instanceBindList.addElement(bind);
					bindsToPdu.put(oidStr, instanceBindList);
				}
			} catch(AgentSnmpException ae){
				failedList.addElement(new VarBindAndFailure(ae, i));
			}

		}

		for(int j=0; j<targetList.size(); j++) {

			String oidStr = (String)targetList.elementAt(j);
            int[] oidArr = utils.stringToIntArray(oidStr);
			//fetch the entry from the table model;
			entry = (FtCntrlMobileNodeAclEntry)tModelComplete.get(oidArr);


			instanceBindList = (Vector)bindsToPdu.get(oidStr);
			// A missing row fails every varbind in its group; an integer row-status varbind is
			// first given the value DESTROY.
			if(entry == null)
			{
				for(int k=0; k<instanceBindList.size(); k++){
					buffer = (SnmpVarBind)instanceBindList.elementAt(k);
					int oid1[] = (int[])buffer.getObjectID().toValue();

					int sub_id = oid1[ftCntrlMobileNodeAclTableOidRep.length];
					
					if( sub_id == FTCNTRLMOBILENODEACLROWSTATUS && (buffer.getVariable().getType() == SnmpAPI.INTEGER))
					{
						buffer.setVariable(new SnmpInt(DESTROY));
					}
					
					try {
						AgentUtil.throwNoSuchInstance(req.getVersion());
					} catch(AgentSnmpException ae){
						int index = ((Integer)bindIndexes.get(buffer)).intValue();
						failedList.addElement(new VarBindAndFailure(ae, index));
					}
				}//end for(k);
			}	else{
				Vector failedLis = processReadRequest(req, entry, instanceBindList, bindIndexes);

				//Failed vector is expected to contain a list of all the failures
				//that occured with all the varbinds for the same instance.
				for(int m=0; m<failedLis.size(); m++){
					failedList.addElement((VarBindAndFailure)failedLis.elementAt(m));
				}

			}
		}//end for(j);


    	// On a rollback pass the failures are collected but not stored on the request.
    	if(!req.isRollback())
			req.setFailedList(failedList);
	}

	/**
	 * Groups SET varbinds by row and writes rows in the order they first appeared. Writing stops
	 * after the first row that reports any failure, so rows after it are not written.
	 */
	protected void processSetRequest(Vector binds, Vector oids, VarBindRequestEvent req){

		Hashtable bindsToPdu = new Hashtable();
		Vector targetList = new Vector();
		SnmpVarBind bind = null;
		Vector instanceBindList = null;
		Vector failedList = new Vector();
		Hashtable bindIndexes = new Hashtable();
		Vector errorValues = new Vector();

		for(int i=0; i<binds.size(); i++) {
            bind = (SnmpVarBind)binds.elementAt(i);

			AgentNode node = (AgentNode) oids.elementAt(i);
			bindIndexes.put(bind, new Integer(i));
			int oid[] = (int[])bind.getObjectID().toValue();
			fireChangeEvent(createChangeEvent((byte)0xa3,  node.getSubId() ,  bind ,oid));

			try {
				// Such an OID is too short to name both a column and an instance. Grouping stops
				// at this varbind, but rows already grouped are still written below.
				if(oid.length < ftCntrlMobileNodeAclTableOidRep.length + 2){
					AgentUtil.throwNoCreation(req.getVersion());
				}
				String oidStr = utils.intArrayToString( AgentUtil.getInstance(oid, ftCntrlMobileNodeAclTableOidRep.length +1  ) );
				if(!bindsToPdu.containsKey(oidStr)) {
					targetList.addElement(oidStr);
					instanceBindList = new Vector();
					instanceBindList.addElement(bind);
					bindsToPdu.put(oidStr, instanceBindList);
				} else {
					instanceBindList = (Vector)bindsToPdu.get(oidStr);
					instanceBindList.addElement(bind);
					bindsToPdu.put(oidStr, instanceBindList);
				}

			} catch(AgentSnmpException ae){
				failedList.addElement(new VarBindAndFailure(ae, i));
				req.setFailedList(failedList);
				break;
			}
		}

		for(int i=0; i<targetList.size(); i++) {
			String oidStr = (String)targetList.elementAt(i);

			instanceBindList = (Vector)bindsToPdu.get(oidStr);

			Vector validTableBindList = processWriteRequest(oidStr,instanceBindList,req,bindIndexes);

			for(int j=0; j<validTableBindList.size(); j++){
				failedList.addElement((VarBindAndFailure)validTableBindList.elementAt(j));
			}
			// Rows written before the failing one keep their changes.
			if(validTableBindList.size() > 0)
				break;
		}

		// Let the listener write out the table data.
		if(listener != null) {
			// Called after the writes whether or not any of them failed.
			listener.writeIntoFile();
		}
		req.setFailedList(failedList);
	}



    /**
     * Groups GETNEXT varbinds by row, then walks each group forward from the next row until one
     * row answers every varbind in the group; failures from skipped rows are dropped. Example: a
     * group asking for columns 1 and 3 on a NOT_IN_SERVICE row gets column 3 but noAccess for
     * column 1, so the whole group moves to the next row.
     */
    protected void processGetNextRequest(Vector binds, Vector oids, VarBindRequestEvent req){

		Hashtable bindsToPdu = new Hashtable();
		Vector targetList = new Vector();
		SnmpVarBind bind = null;
		SnmpVarBind buffer = null;
		Vector instanceBindList = null;
		Vector failedList = new Vector();
		Hashtable bindIndexes = new Hashtable();
        Vector nullInstanceRequests = new Vector();

		for(int i=0; i<binds.size(); i++) {
			bind = (SnmpVarBind)binds.elementAt(i);
			AgentNode node = (AgentNode) oids.elementAt(i);
			bindIndexes.put(bind, new Integer(i));
			int oid[] = (int[])bind.getObjectID().toValue();
			fireChangeEvent(createChangeEvent((byte)0xa1,  node.getSubId() ,  bind ,oid));
			if(oid.length < ftCntrlMobileNodeAclTableOidRep.length + 2) {
                   // Varbinds that name no instance are answered from the first row rather than
                   // through getNext.
                   nullInstanceRequests.addElement(bind);
			} else {
                   String oidStr = utils.intArrayToString( AgentUtil.getInstance( oid,ftCntrlMobileNodeAclTableOidRep.length +1 ) );
                   if(!bindsToPdu.containsKey(oidStr)) {
                       targetList.addElement(oidStr);
                       instanceBindList = new Vector();
                       instanceBindList.addElement(bind);
                       bindsToPdu.put(oidStr, instanceBindList);
                   } else {
                       instanceBindList = (Vector)bindsToPdu.get(oidStr);
                       instanceBindList.addElement(bind);
                       bindsToPdu.put(oidStr, instanceBindList);
                   }
			}
		}

    // Requests without an instance start from the first row.
        if(nullInstanceRequests.size() > 0) {
           // "FIRST" is a reserved group key beside the instance strings and is appended last; the
           // loop below reads it with getFirstEntry instead of getNext.
           targetList.addElement("FIRST");
           bindsToPdu.put("FIRST", nullInstanceRequests);
        }

        for(int i=0; i<targetList.size(); i++) {
            String oidStr = (String)targetList.elementAt(i);
            instanceBindList = (Vector)bindsToPdu.get(oidStr);

            Vector failedLis;
            FtCntrlMobileNodeAclEntry nextEntry = null;
            if(oidStr.equals("FIRST")) {
               nextEntry = (FtCntrlMobileNodeAclEntry)tModelComplete.getFirstEntry();
            } else {
                 int oid[] = utils.stringToIntArray(oidStr);
                 nextEntry = (FtCntrlMobileNodeAclEntry)tModelComplete.getNext(oid);
            }

            while(nextEntry != null) {
                 failedLis = processReadRequest(req, nextEntry, instanceBindList, bindIndexes);
                 if(failedLis.size() > 0) {
                     // Retries with the same varbinds, most of which processReadRequest has
                     // already renamed to the failed row; the walk follows nextEntry's instance,
                     // not those OIDs.
                     nextEntry = (FtCntrlMobileNodeAclEntry)tModelComplete.getNext(nextEntry.getInstanceOID());
                } else {
                    break;
                }
            }

            // Running off the end of the table gives every varbind in the group noNextObject.
            if(nextEntry == null) {
               for(int k=0; k<instanceBindList.size(); k++){
                 buffer = (SnmpVarBind)instanceBindList.elementAt(k);
                 try {
				     AgentUtil.throwNoNextObject();
                 } catch(AgentSnmpException ae){
                   int index = ((Integer)bindIndexes.get(buffer)).intValue();
                   failedList.addElement(new VarBindAndFailure(ae, index));
                 }//end for(k);
               }
            }
        }

		req.setFailedList(failedList);
	}

	private void remove(FtCntrlMobileNodeAclEntry entry ) throws AgentSnmpException{
				tModelComplete.deleteRow(entry);
	}

	/**
	 * createAndAddFtCntrlMobileNodeAclEntry inserts rows through this wrapper.
	 */
	private void addRow(FtCntrlMobileNodeAclEntry entry) throws AgentSnmpException {
				tModelComplete.addRow(entry);
	}

	/**
	 * True only when the row status equals ACTIVE (1); a null row status makes intValue throw, and
	 * both callers here catch that.
	 */
	boolean checkForRowStatus(FtCntrlMobileNodeAclEntry entry)
		throws AgentException {

			boolean loadData = false;

			if(entry.getFtCntrlMobileNodeAclRowStatus().intValue() == ACTIVE)
				loadData = true;

		return loadData;

	}

   	/**
   	 * Builds the instance from the two index values and adds the row, returning false when a row
   	 * with that instance is already present.
   	 */
   	public boolean createAndAddNewFtCntrlMobileNodeAclEntry(Integer ftBaseNodeIndex, String ftCntrlMobileNodeAclSerialNum, String ftCntrlMobileNodeAclCA, Integer rowstatus){
		String oid = "";
		oid = createInstanceForFtCntrlMobileNodeAclEntry(ftBaseNodeIndex, ftCntrlMobileNodeAclSerialNum);

		return createAndAddFtCntrlMobileNodeAclEntry(oid, ftCntrlMobileNodeAclSerialNum, ftCntrlMobileNodeAclCA, rowstatus);
	}


	public String createInstanceForFtCntrlMobileNodeAclEntry( Integer arg_ftBaseNodeIndex, String arg_ftCntrlMobileNodeAclSerialNum){
		
		String oid = "";
		int[]  	oids = null;

	    // Instance layout is the base node index, then the serial's length, then its converted
	    // values; e.g. index 7 and a serial converting to three values x, y, z give 7, 3, x, y, z.
	    oids = utils.addIntArrays( oids, new int[]{arg_ftBaseNodeIndex.intValue()});
		int[] arg_ftCntrlMobileNodeAclSerialNumIntStringArray = utils.stringToIntegerArray( arg_ftCntrlMobileNodeAclSerialNum );
	oids = utils.addIntArrays( oids, utils.addIntArrays( new int[]{arg_ftCntrlMobileNodeAclSerialNumIntStringArray.length}, arg_ftCntrlMobileNodeAclSerialNumIntStringArray));


		oid = utils.intArrayToString( oids );
		return oid;
	}

	/*
	 *  Creates an entry for the given instance and adds it to the table.
	 *  Returns false if an entry with that instance already exists.
	 */

	public boolean createAndAddFtCntrlMobileNodeAclEntry(String oid, String ftCntrlMobileNodeAclSerialNum, String ftCntrlMobileNodeAclCA, Integer rowstatus){

		int oids[] = utils.stringToIntArray(oid);
		// An existing row leaves the table untouched.
		FtCntrlMobileNodeAclEntry entry = (FtCntrlMobileNodeAclEntry)tModelComplete.tableGet(oids);
		if(entry != null)
			return false;

		entry = null;
		entry = agentName.getFtCntrlMobileNodeAclEntryInstance();
		try{
				entry.setInstanceOID(oids);
				entry.setFtCntrlMobileNodeAclSerialNum(ftCntrlMobileNodeAclSerialNum);
				entry.setFtCntrlMobileNodeAclCA(ftCntrlMobileNodeAclCA);
				entry.setFtCntrlMobileNodeAclRowStatus(rowstatus);
				addRow(entry);
		} catch(Exception e) {
			// A failure while filling or adding the row is only printed, and true is still
			// returned.
			e.printStackTrace();
		}
		return true;
	}

}
