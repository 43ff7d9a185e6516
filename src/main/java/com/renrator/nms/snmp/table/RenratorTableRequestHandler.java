/*
 * Answers SNMP GET, GETNEXT and SET requests for one table by grouping varbinds by row instance
 * and resolving each group against rows supplied by a RenratorTableModelListener. Each
 * process*Request method maps every varbind to its original position, fires a change event, and
 * buckets varbinds by instance. It then fetches the row and hands per-column work to
 * processReadRequest or processWriteRequest, which call the subclass's getVarbind or setVarbind.
 * Failures are gathered as VarBindAndFailure records keyed by original position and passed to the
 * event with setFailedList. The listener must be set through setRenratorTableListener before any
 * request, since every request path dereferences it.
 */
package com.renrator.nms.snmp.table;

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
import com.adventnet.utils.agent.utils;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

import java.util.Hashtable;
import java.util.Vector;

public abstract class RenratorTableRequestHandler extends BaseTableRequestHandler{


	/**
	 * ACTIVE through DESTROY carry the SNMPv2 RowStatus codes 1 to 6; setEntryStatus acts on
	 * ACTIVE, NOT_IN_SERVICE, both create codes and DESTROY, and rejects every other value.
	 */
	public static final int 
	ACTIVE = 1,
	NOT_IN_SERVICE = 2,
	NOT_READY = 3,
	CREATE_AND_GO = 4,
	CREATE_AND_WAIT = 5,
	DESTROY = 6,
	INVALID_INDEX = 7;


	/**
	 * Shared prefix that getTableOidRep places in front of a subclass's relative table OID.
	 */
	public static final int[] baseOID = NmsclGuiUtils.getBaseOID();
	/**
	 * Row source for every lookup, creation and deletion; it stays null until
	 * setRenratorTableListener is called.
	 */
	RenratorTableModelListener tableListener;

	/**
	 * Its length fixes where the column sub-id sits in a request OID: the column is at index
	 * getOidRep().length and the instance starts one position later.
	 */
	public abstract int[] getOidRep();

	public abstract Hashtable getObjectHash();
	public abstract Hashtable getObjectTypeHash();


	/**
	 * Joins baseOID and oidRep into a new array; with baseOID {1,3,6} and oidRep {2,1} the result
	 * is {1,3,6,2,1}.
	 */
	public static int[] getTableOidRep(int[] oidRep){
		int[] tableOidRep = new int[baseOID.length+oidRep.length];
		System.arraycopy(baseOID, 0, tableOidRep, 0, baseOID.length);
		System.arraycopy(oidRep, 0, tableOidRep, baseOID.length, oidRep.length);
		return tableOidRep;
	}

	public void setRenratorTableListener(RenratorTableModelListener listener){
		tableListener = listener;
	}

	public RenratorTableModelListener getRenratorTableListener(){
		return tableListener;
	}

	public abstract SnmpVar getVarbind(RenratorTableEntry entry,int column,boolean extract_watermarks,int version)
	throws AgentException,AgentSnmpException;

	public abstract void setVarbind(RenratorTableEntry entry,int column,SnmpVar var,int version)
	throws AgentException,AgentSnmpException;



	/**
	 * Fills every varbind in the list from the same row and returns the failures it met, each
	 * tagged with the varbind's slot from orderHash, so callers can merge failures across rows.
	 */
	protected Vector processReadRequest(VarBindRequestEvent re,
			RenratorTableEntry entry,
			Vector varbinds,
			Hashtable orderHash){
		SnmpVarBind varbind = null;
		int[] req_oid = null;
		int column = 0;
		SnmpVar var= null;
		Vector failed = new Vector();
		int slot=0;

		int rowStatus = getEntryStatus(entry);


		for(int i = 0;i<varbinds.size();i++){
			varbind = (SnmpVarBind) varbinds.elementAt(i);
			req_oid = (int[])varbind.getObjectID().toValue();
			// An OID that goes no deeper than the table OID has no column, so the first column is
			// used; otherwise, with a table OID of length 10, the column is req_oid[10].
			if(req_oid.length<=getOidRep().length){
				column = tableListener.getFirstColumn();
			}else
				column = req_oid[getOidRep().length];
			try{
				//If the row is destroyed, then we respond only for
				//the row status OID
				if(rowStatus == DESTROY && column != tableListener.getStatusColumn()){

					// When a destroyed row is read in a multi-varbind request, non-status columns
					// get a rewritten OID and no value, and no failure is recorded; a lone varbind
					// gets noAccess instead.
					if(re.getVarBindList().size()>1){
						varbind.setObjectID(AgentUtil.getColumnarOid(getOidRep(),column,entry.getInstanceOID()));
						continue;
					}else{
						AgentUtil.throwNoAccess(re.getVersion());
					}

				}

				// Passes true for extract_watermarks on every read.
				var = getVarbind(entry,column,true,re.getVersion());
				varbind.setVariable(var);

			}catch(Exception ae){

				// Failures are placed at the varbind's original position in the request, not at
				// its position in this row's list.
				slot = ((Integer)orderHash.get(varbind)).intValue();

				if(ae instanceof AgentException){
					AgentException ce = (AgentException)ae;
					AgentSnmpException snme = AgentUtil.convertToAgentSnmpException(re.getVersion(),ce);
					utils.handleError(snme);
					failed.addElement(new VarBindAndFailure(snme,slot));	
				}
				else if(ae instanceof AgentSnmpException){
					utils.handleError(ae);
					failed.addElement(new VarBindAndFailure((AgentSnmpException)ae,slot));
				}
				else{
					utils.handleError(ae);
					// 5 = genErr
					failed.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: "+ae,(byte)5),slot));


				}
			}

			// Rewrites the OID to the column plus this entry's instance even after a failure; in
			// GETNEXT this moves the varbind onto the row actually tried.
			varbind.setObjectID(AgentUtil.getColumnarOid(getOidRep(),column,entry.getInstanceOID()));
		}
		return failed;
	}



	/**
	 * Applies one row's SET varbinds in order and returns their failures. An index that fails
	 * getIndexVar or the row lookup is reported only against the slot of the first varbind, and
	 * the method returns before addSetCall. A null entry here means the row does not exist yet.
	 */
	public Vector processWriteRequest(String req_string,
			Vector varbinds,
			VarBindRequestEvent re,
			Hashtable orderHash){

		RenratorTableEntry entry =null;
		Hashtable slot_hash = new Hashtable();
		SnmpVarBind varbind = null;
		int[] req_oid = null;
		SnmpVar var = null;
		Integer slot = null;
		Vector failed = new Vector();
		int[] index_oid = null;
		int column=0;

		index_oid = utils.stringToIntArray(req_string);

		try{
			//			 check if the instance is valid
			tableListener.getIndexVar(index_oid);
			entry = tableListener.get(index_oid);
		}catch(AgentException e){
			int error_slot = ((Integer)orderHash.get((SnmpVarBind)varbinds.elementAt(0))).intValue();
			AgentSnmpException snme = AgentUtil.convertToAgentSnmpException(re.getVersion(),e);
			utils.handleError(snme);
			failed.addElement(new VarBindAndFailure(snme,error_slot));
			return failed;
		}

		int size = varbinds.size();
		// addSetCall and removeSetCall enclose the loop; a break exits only the loop, so
		// removeSetCall still runs after a failure.
		RenratorSnmpConfigManager.getConfigManager().addSetCall();
		for(int i=0;i<size;i++){

			try{
				varbind = (SnmpVarBind)varbinds.elementAt(i);
				var = varbind.getVariable();
				req_oid = (int[])varbind.getObjectID().toValue();


				// processSetRequest groups only OIDs longer than the table OID plus one, so this
				// index is always present.
				column = req_oid[getOidRep().length];

				slot = (Integer) orderHash.get(varbind);

				// Records each written column's slot so a later saveConfig failure can be reported
				// on every column written so far; a repeated column keeps only its latest slot.
				slot_hash.put(new Integer(column),slot);

				if(column == tableListener.getStatusColumn()){

					// A status write can create the row or destroy it, setting entry to null, so
					// varbinds later in the same PDU see the new state; a non-integer value fails
					// the cast and becomes genErr.
					entry = setEntryStatus(((SnmpInt)var).intValue(),
							entry,
							index_oid,
							re.getVersion());


				}else if(entry!=null && entry.isModifiable()){
					setVarbind(entry,
							column,
							var,
							re.getVersion());

				}else if(entry==null)
					AgentUtil.throwNoCreation(re.getVersion());
				else
					AgentUtil.throwInconsistentValue(re.getVersion());

			}catch(Exception ae){

				// The first failing varbind stops the row; the break also skips saveConfig for
				// that varbind.
				if(ae instanceof AgentException){

					AgentException ce = (AgentException)ae;
					AgentSnmpException snme = AgentUtil.convertToAgentSnmpException(re.getVersion(),ce);
					failed.addElement(new VarBindAndFailure(snme,slot));
					utils.handleError(snme);
					break;
				}else if(ae instanceof AgentSnmpException){
					utils.handleError(ae);
					failed.addElement(new VarBindAndFailure((AgentSnmpException)ae,slot));
					break;
				}                            
				else{
					utils.handleError(ae);
					// 5 = genErr
					failed.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: "+ae,(byte)5),slot));
					break;
				}
			}

			// saveConfig runs after each successful varbind, not once per row; if it fails, every
			// slot recorded so far is marked failed and the loop still goes on.
			if(entry!=null){
				try{
					entry.saveConfig();
				}catch(AgentException ae){
					AgentSnmpException snme = AgentUtil.convertToAgentSnmpException(re.getVersion(),ae);
					Object[] nodes_slots = slot_hash.values().toArray();
					for(int k=0;k<nodes_slots.length;k++)
						failed.addElement(new VarBindAndFailure(snme,((Integer)nodes_slots[k]).intValue()));
					utils.handleError(snme);
				}
			}

		}
		RenratorSnmpConfigManager.getConfigManager().removeSetCall();
		return failed;
	}






	/**
	 * Groups varbinds by the instance sub-ids after the column, then reads each distinct row once.
	 * Varbinds whose row is missing get noSuchInstance.
	 */
	protected void processGetRequest(Vector varbinds,Vector nodes,VarBindRequestEvent re){
		RenratorTableEntry entry = null;
		SnmpVarBind varbind = null;
		AgentNode coid = null;
		int[] req_oid = null;
		Hashtable id_hash = new Hashtable();
		Vector ids = new Vector();
		Vector nodes_ids;
		String str;

		int[] obj_oid;
		Vector failed = new Vector();
		Hashtable orderHash = new Hashtable();
		int column=0;

		int size = varbinds.size();

		for(int i=0;i<size;i++){
			varbind = (SnmpVarBind)varbinds.elementAt(i);
			coid = (AgentNode)nodes.elementAt(i);
			orderHash.put(varbind,new Integer(i));

			req_oid = (int[])varbind.getObjectID().toValue();
			// -96 = GET request PDU type
			fireChangeEvent(createChangeEvent((byte)-96,coid.getSubId(),varbind,req_oid));
			try{

				// An OID of table OID plus column with no instance sub-ids cannot name a row.
				if(req_oid.length<=getOidRep().length+1)
					AgentUtil.throwNoSuchInstance(re.getVersion());
				str = utils.intArrayToString(AgentUtil.getInstance(req_oid,getOidRep().length+1));
				// ids keeps instances in first-seen order while id_hash gathers each instance's
				// varbinds, so each row is fetched only once.
				if(!id_hash.containsKey(str)){
					ids.addElement(str);
					nodes_ids = new Vector();
					nodes_ids.addElement(varbind);
					id_hash.put(str,nodes_ids);
				}else{
					nodes_ids = (Vector)id_hash.get(str);
					nodes_ids.addElement(varbind);
					id_hash.put(str,nodes_ids);
				}

			}catch(AgentSnmpException snme){
				failed.addElement(new VarBindAndFailure(snme,i));

			}

		}

		for(int i=0;i<ids.size();i++){
			str = (String) ids.elementAt(i);
			obj_oid = utils.stringToIntArray(str);
			try{
				entry = tableListener.get(obj_oid);
			}
			catch(AgentException e){
				entry = null;
				AgentSnmpException snme = AgentUtil.convertToAgentSnmpException(re.getVersion(),e);
				utils.handleError(snme);
				int slot1 = ((Integer)orderHash.get(varbind)).intValue();
				failed.addElement(new VarBindAndFailure(snme,slot1));

			}
			nodes_ids = (Vector) id_hash.get(str);

			// For a missing row, every varbind in its group fails with noSuchInstance, collected
			// at its own original slot.
			if(entry==null){

				for(int j=0;j<nodes_ids.size();j++){
					varbind = (SnmpVarBind)nodes_ids.elementAt(j);
					req_oid = (int[])varbind.getObjectID().toValue();
					column = req_oid[getOidRep().length];

					// 2 = INTEGER type; a missing row reports its status as destroy
					if (column == tableListener.getStatusColumn() && varbind.getVariable().getType()== 2)
					{
						varbind.setVariable(new SnmpInt(6));
					}

					try{
						AgentUtil.throwNoSuchInstance(re.getVersion());
					}catch(AgentSnmpException snme){
						int slot1 = ((Integer)orderHash.get(varbind)).intValue();
						failed.addElement(new VarBindAndFailure(snme,slot1));
					}
				}
			}else{
				//varbind processing for every varbind of this row.
				Vector failed_vector = processReadRequest(re,
						entry,
						nodes_ids,orderHash);
				for(int j=0; j< failed_vector.size();j++)
					failed.addElement((VarBindAndFailure)failed_vector.elementAt(j));
			}
		}
		// The failure list is not stored during rollback processing.
		if(!re.isRollback())
			re.setFailedList(failed);
	}






	/**
	 * Groups varbinds by instance and writes the rows one at a time in first-seen order. An OID
	 * without instance sub-ids fails with noCreation and stops grouping, so later varbinds are not
	 * written.
	 */
	protected void processSetRequest(Vector varbinds,Vector nodes,VarBindRequestEvent re){
		SnmpVarBind varbind = null;
		AgentNode coid = null;
		int[] req_oid = null;
		Hashtable id_hash = new Hashtable();
		Vector ids = new Vector();
		Vector nodes_ids;
		String str;
		Hashtable orderHash = new Hashtable();
		Vector failed = new Vector();

		int size = varbinds.size();

		for(int i=0;i<size;i++){
			varbind = (SnmpVarBind)varbinds.elementAt(i);
			coid = (AgentNode)nodes.elementAt(i);
			orderHash.put(varbind,new Integer(i));

			req_oid = (int[])varbind.getObjectID().toValue();
			// -93 = SET request PDU type
			fireChangeEvent(createChangeEvent((byte)-93,coid.getSubId(),varbind,req_oid));
			try{

				if(req_oid.length<=getOidRep().length+1)
					AgentUtil.throwNoCreation(re.getVersion());
				str = utils.intArrayToString(AgentUtil.getInstance(req_oid,getOidRep().length+1));
				if(!id_hash.containsKey(str)){
					ids.addElement(str);
					nodes_ids = new Vector();
					nodes_ids.addElement(varbind);
					id_hash.put(str,nodes_ids);
				}else{
					nodes_ids = (Vector)id_hash.get(str);
					nodes_ids.addElement(varbind);
					id_hash.put(str,nodes_ids);
				}
			}catch(AgentSnmpException snme){
				failed.addElement(new VarBindAndFailure(snme,i));
				re.setFailedList(failed);
				break;
			}

		}

		for(int i=0;i<ids.size();i++){
			str = (String) ids.elementAt(i);
			nodes_ids = (Vector)id_hash.get(str);
			Vector v = processWriteRequest(str,
					nodes_ids,
					re,
					orderHash);

			// The first row that returns failures stops the remaining rows, so later rows are left
			// unwritten.
			int fail_size = v.size();
			if(fail_size>0){
				for(int j=0;j<fail_size;j++)
					failed.addElement((VarBindAndFailure)v.elementAt(j));
				break;
			}

		}


		re.setFailedList(failed);

	}



	/**
	 * Finds, for each varbind, the next row whose requested column reads without failure. A
	 * varbind that goes no deeper than the column starts from the first row; otherwise it starts
	 * from the row after its instance.
	 */
	protected void processGetNextRequest(Vector varbinds,Vector nodes,VarBindRequestEvent re){
		RenratorTableEntry entry =null;
		SnmpVarBind varbind = null;
		AgentNode coid = null;
		int[] req_oid = null;
		Hashtable id_hash = new Hashtable();
		Vector ids = new Vector();
		Vector nodes_ids;
		Vector first_nodes = new Vector();
		String str;
		Hashtable orderHash = new Hashtable();
		Vector failed = new Vector();

		int size = varbinds.size();
		for(int i=0;i<size;i++){
			varbind = (SnmpVarBind)varbinds.elementAt(i);
			coid = (AgentNode)nodes.elementAt(i);
			orderHash.put(varbind,new Integer(i));

			req_oid = (int[])varbind.getObjectID().toValue();
			// -95 = GETNEXT request PDU type
			fireChangeEvent(createChangeEvent((byte)-95,coid.getSubId(),varbind,req_oid));

			if(req_oid.length<=getOidRep().length+1){
				first_nodes.addElement(varbind);
			}else{
				str = utils.intArrayToString(AgentUtil.getInstance(req_oid,getOidRep().length+1));
				if(!id_hash.containsKey(str)){
					ids.addElement(str);
					nodes_ids = new Vector();
					nodes_ids.addElement(varbind);
					id_hash.put(str,nodes_ids);
				}else{
					nodes_ids = (Vector)id_hash.get(str);
					nodes_ids.addElement(varbind);
					id_hash.put(str,nodes_ids);
				}
			}
		}
		// varbinds without an instance start from the first row
		if(first_nodes.size()>0){
			// A reserved key marks the group that starts from getFirst instead of getNext.
			ids.addElement("FIRST");
			id_hash.put("FIRST",first_nodes);
		}
		// Each varbind walks the rows on its own, from its group's start, so a row is skipped
		// only for the varbind that fails on it.
		Vector starts = new Vector();
		// starts and singles are parallel: entry i of starts is the starting key for the
		// one-varbind list at entry i of singles.
		Vector singles = new Vector();
		for(int i=0;i<ids.size();i++){
			nodes_ids = (Vector)id_hash.get(ids.elementAt(i));
			for(int k=0;k<nodes_ids.size();k++){
				Vector single = new Vector();
				single.addElement(nodes_ids.elementAt(k));
				starts.addElement(ids.elementAt(i));
				singles.addElement(single);
			}
		}
		for(int i=0;i<singles.size();i++){

			str = (String) starts.elementAt(i);
			nodes_ids = (Vector)singles.elementAt(i);
			try{
				if(str.equals("FIRST")){
					entry = tableListener.getFirst();
				}else{
					int[] obj_oid = utils.stringToIntArray(str);
					entry = tableListener.getNext(obj_oid);

				}


				//While we get the next row repeat.
				while(entry!=null){
					// Failures from a skipped row are dropped; only a row that reads cleanly ends
					// the search. If the last row also fails, entry becomes null and the varbind
					// gets noNextObject.
					Vector failed_vector = processReadRequest(re,
							entry,
							nodes_ids,orderHash);

					//All Values are fine then break else get next row.
					if(failed_vector.size()==0)
						break;

					entry = tableListener.getNext(entry.getInstanceOID());
				}



			}
			catch(AgentException e){
				// A listener error while stepping rows is reported on this varbind's own slot.
				AgentSnmpException snme = AgentUtil.convertToAgentSnmpException(re.getVersion(),e);
				utils.handleError(snme);
				int nodes_index1 = ((Integer)orderHash.get((SnmpVarBind)nodes_ids.elementAt(0))).intValue();
				failed.addElement(new VarBindAndFailure(snme,nodes_index1));
			}

			// When the table runs out, the varbind gets noNextObject.
			if(entry==null){
				for(int k=0;k<nodes_ids.size();k++){
					varbind = (SnmpVarBind)nodes_ids.elementAt(k);
					try{
						AgentUtil.throwNoNextObject();
					}catch(AgentSnmpException snme){
						int nodes_index1 = ((Integer)orderHash.get(varbind)).intValue();
						failed.addElement(new VarBindAndFailure(snme,nodes_index1));
					}
				}
			}
		}

		re.setFailedList(failed);
	}



	/**
	 * Applies one RowStatus write and returns the row the caller should use from then on. That is
	 * the existing row, a row just created by addRow, or null after DESTROY. Any status other than
	 * ACTIVE, NOT_IN_SERVICE, the two create codes and DESTROY, including NOT_READY, fails with
	 * inconsistentValue.
	 */
	public RenratorTableEntry setEntryStatus(int status,RenratorTableEntry entry,int[] index_oid,int version)
	throws Exception{

		switch(status){
		case ACTIVE:
		// ACTIVE and NOT_IN_SERVICE only change the stored status, so the row must already exist.
		case NOT_IN_SERVICE:    if(entry==null)
			AgentUtil.throwInconsistentValue(version);
		entry.setrowStatus(new Integer(status));
		break;
		case CREATE_AND_GO:
		case CREATE_AND_WAIT:
			// Both create codes require that no row exists; the listener receives true for
			// CREATE_AND_GO and false for CREATE_AND_WAIT.
			if(status == CREATE_AND_GO && entry!=null)
				AgentUtil.throwInconsistentValue(version);

			if(status == CREATE_AND_WAIT && entry!=null)
				AgentUtil.throwInconsistentValue(version);
			boolean accesibleStatus = (status == CREATE_AND_GO ? true:false);

			entry = tableListener.addRow(index_oid,accesibleStatus);
			break;

		case DESTROY:
			// The listener removes the row first, then saveConfig runs on the removed entry, and
			// null tells processWriteRequest that later non-status varbinds get noCreation.
			if(entry==null)
				AgentUtil.throwInconsistentValue(version);
			tableListener.deleteRow(index_oid);
			entry.saveConfig();
			entry = null;
			break;

		default:AgentUtil.throwInconsistentValue(version);

		}

		return entry;
	}





	/**
	 * A null entry reports DESTROY, so processReadRequest handles a missing row the same way as a
	 * destroyed one.
	 */
	public int getEntryStatus(RenratorTableEntry entry){
		if(entry==null)
			return DESTROY;

		return entry.getrowStatus().intValue();

	}
}
