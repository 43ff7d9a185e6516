/*
 * Serves SNMP get, get-next and set requests for a four-column table whose rows are
 * FtbnFirmwareUpgradeEntry objects held in the inherited table model. Each request method first
 * groups the incoming varbinds by the instance part of their OIDs. It records each varbind's
 * position in bindvsIndex so that failures are reported against the original request slot. Reads
 * go through processReadRequest, which copies one row's column values into the varbinds. Sets go
 * through processWriteRequest, which creates a row when needed, gathers the new column values and
 * hands them to the entry's setAttributes. The agent reference supplies new entries and decides
 * whether a row index may be created.
 */
package com.renrator.nms.snmp.cntrl;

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

public class FtbnFirmwareUpgradeTableRequestHandler  extends BaseTableRequestHandler
{
	/**
	 * Column sub-ids of the table; they match the cases in the read and write switches and the
	 * list returned by getSubidList.
	 */
	static final int FTBNFIRMWAREUPGRADEFILEPATH		 =	1;
	static final int FTBNFIRMWAREUPGRADEACTION			 =	2;
	static final int FTBNFIRMWAREUPGRADEPROGRESS		 =	3;
	static final int FTBNFIRMWAREUPGRADESTATUS			 =	4;
	/**
	 * Table OID prefix, shared by every handler instance. With its length L, the column sub-id
	 * sits at position L of a full varbind OID and the row instance starts at L+1; for an OID of
	 * L+2 elements ending in 2.7, the column is 2 and the instance is 7.
	 */
	static private int[] ftbnFirmwareUpgradeTableOidRep  =  RenratorTableRequestHandler.getTableOidRep(new int[] {3,1,3,1});
	private Hashtable  objectHash;
	private Hashtable objectTypeHash;

	/**
	 * Agent that vets row indexes on write and supplies new entry objects.
	 */
	RenratorSnmpAgent agentName =  null;

	public static int[] getFtbnFirmwareUpgradeTableOidRep() 
	{
		return ftbnFirmwareUpgradeTableOidRep;
	}
	public int[] getOidRep() 
	{
		return getFtbnFirmwareUpgradeTableOidRep();
	}
	protected int [] getSubidList() 
	{
		// Lists all four columns, including the two that processWriteRequest rejects as not
		// writable.
		return new int [] {1,2,3,4};
	}

	public FtbnFirmwareUpgradeTableRequestHandler(RenratorSnmpAgent agentName)
	{
		super();
		// The inherited model starts empty; every lookup, insertion and deletion of rows in this
		// class goes through it.
		tModelComplete = new AgentTableModel();
		this.agentName = agentName;
	}



	/**
	 * Built on the first call and reused afterwards; maps six names to the numbers 1 through 6.
	 */
	public Hashtable getObjectHash()
	{
		if(objectHash == null)
		{
			objectHash      =       new Hashtable();
			objectHash.put("FTBNUSRMGMTROUSERNAME",                          new Integer(1));
			objectHash.put("FTBNUSRMGMTROPASSWORD",                          new Integer(2));
			objectHash.put("FTBNUSRMGMTRONEWPASSWORD",                          new Integer(3));
			objectHash.put("FTBNUSRMGMTADMINUSERNAME",                          new Integer(4));
			objectHash.put("FTBNUSRMGMTADMINPASSWORD",                          new Integer(5));
			objectHash.put("FTBNUSRMGMTADMINNEWPASSWORD",                          new Integer(6));
		}

		return objectHash;
	}

	/**
	 * Built on the first call and reused; maps the same six names, each to 4.
	 */
	public Hashtable getObjectTypeHash()
	{
		if(objectTypeHash == null)
		{
			objectTypeHash      =       new Hashtable();
			objectTypeHash.put("FTBNUSRMGMTROUSERNAME",                          new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTROPASSWORD",                          new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTRONEWPASSWORD",                          new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTADMINUSERNAME",                          new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTADMINPASSWORD",                          new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTADMINNEWPASSWORD",                          new Integer(4));
		}

		return objectTypeHash;
	}
	/**
	 * Fills each varbind from one row and returns the failures as VarBindAndFailure entries that
	 * carry the varbind's original request position.
	 */
	protected Vector processReadRequest(VarBindRequestEvent event, FtbnFirmwareUpgradeEntry rowObj , Vector bindVector, Hashtable bindvsIndex) 
	{
		int subId = -1;
		Vector failedList = new Vector();
		String inst_oid_string = null;
		int[] oidrep = null;
		int index1 = 0;
		int i = 0;

		for (i = 0; i < bindVector.size(); i++) {

			SnmpVarBind var = (SnmpVarBind)bindVector.elementAt(i);
			oidrep = (int[]) var.getObjectID().toValue(); 

			// An OID with no column element falls back to column 1, so a get-next that names only
			// the table reads the file path column.
			if(oidrep.length < ftbnFirmwareUpgradeTableOidRep.length +1)
				subId = 1;
			else {
				subId = oidrep[ftbnFirmwareUpgradeTableOidRep.length];
			}

			try
			{
				switch(subId)
				{
				case FTBNFIRMWAREUPGRADEFILEPATH :
				{
					// A null value means the row holds nothing for this column, and it is reported
					// as noSuchInstance rather than as an empty string.
					inst_oid_string = rowObj.getFtbnFirmwareUpgradeFilePath();
					if(inst_oid_string == null)
						AgentUtil.throwNoSuchInstance(event.getVersion());
					SnmpVar var1 = new SnmpString(inst_oid_string);
					var.setVariable(var1);
					break;
				}
				case FTBNFIRMWAREUPGRADEACTION :
				{
					Integer int1 = rowObj.getFtbnFirmwareUpgradeAction();
					if(int1 == null)
						AgentUtil.throwNoSuchInstance(event.getVersion());
					SnmpVar var1 = new SnmpInt(int1);
					var.setVariable(var1);
					break;
				}
				case FTBNFIRMWAREUPGRADEPROGRESS :
				{
					Integer int1 = rowObj.getFtbnFirmwareUpgradeProgress();
					if(int1 == null)
						AgentUtil.throwNoSuchInstance(event.getVersion());
					SnmpVar var1 = new SnmpInt(int1);
					var.setVariable(var1);
					break;
				}
				case FTBNFIRMWAREUPGRADESTATUS :
				{
					inst_oid_string = rowObj.getFtbnFirmwareUpgradeStatus();
					if(inst_oid_string == null)
						AgentUtil.throwNoSuchInstance(event.getVersion());
					SnmpVar var1 = new SnmpString(inst_oid_string);
					var.setVariable(var1);
					break;
				}
				default :
					AgentUtil.throwNoSuchInstance(event.getVersion());
				}
			}
			catch(Exception e)
			{
				// Looks up the varbind's slot in the original request, because the varbinds here
				// have been regrouped by instance.
				index1 = ((Integer)bindvsIndex.get(var)).intValue();
				if (e instanceof AgentException) {
					AgentException ae = (AgentException) e;
					AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(event.getVersion(), ae);
					utils.handleError(ase);
					failedList.addElement(new VarBindAndFailure(ase, index1));                
				}else if(e instanceof AgentSnmpException)
				{
					utils.handleError(e);
					failedList.addElement(new VarBindAndFailure((AgentSnmpException) e, index1));                
				}else
				{
					utils.handleError(e);
					// Exceptions of any other type become a generic failure for the same slot.
					failedList.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), index1));
				}
			}

			// Also runs after a failure, so every varbind ends up naming this row's column OID;
			// get-next relies on this to return the OID of the row it landed on.
			var.setObjectID( AgentUtil.getColumnarOid(ftbnFirmwareUpgradeTableOidRep ,subId ,rowObj.getInstanceOID() ));

		}

		return failedList;
	}

	/**
	 * In any SnmpInt varbind of a set, this value asks for row removal instead of setting a
	 * column.
	 */
	private static final int REMOVE_ENTRY = -1;


	/**
	 * Applies the varbinds of one instance. It creates the row if needed, collects values per
	 * column, then commits them in one setAttributes call and returns the failures.
	 */
	public Vector processWriteRequest(String INSTANCE_OID_STRING, Vector bindVector, VarBindRequestEvent event, Hashtable bindvsIndex)
	{
		Vector changedId = new Vector();
		FtbnFirmwareUpgradeEntry tableEntry = null;
		int subId = -1;
		SnmpVar var = null;
		String inst_oid_string = null;
		Hashtable objList = new Hashtable();
		Vector failedList = new Vector();
		Hashtable failureListIndexMap = new Hashtable();
		Object val = null;
		Hashtable hashList = null;
		int index1 = 0;
		Integer m = new Integer(0);
		boolean rowAdded = false;
		int[] varOid = null;
		SnmpVar[] varoid = null;
		int[] oidrep = null;

		varOid = utils.stringToIntArray(INSTANCE_OID_STRING);

		try{
			// The instance OID is resolved against a one-element index type list; a null result is
			// reported as wrongValue.
			varoid = AgentUtil.resolveIndex(varOid, new byte[] {2});

			if(varoid == null)
				AgentUtil.throwWrongValue(event.getVersion());

			// Row creation is refused unless the agent accepts the resolved first index value.
			if(hashList == null && (!(agentName.checkExternalFtBaseNodeIndex((Integer)(varoid[0].getVarObject())))))
			{
				AgentUtil.throwNoCreation(event.getVersion());
			}
		}catch(Exception ex)
		{
			// Setup failures are charged to the first varbind of this instance, since no column
			// has been examined yet.
			index1 = ((Integer)bindvsIndex.get((SnmpVarBind)bindVector.elementAt(0))).intValue();
			failedList.addElement(new VarBindAndFailure((AgentSnmpException) ex, index1));
			return failedList;
		}

		tableEntry = (FtbnFirmwareUpgradeEntry)tModelComplete.get(varOid);
		// On rollback no row is created; the loop below then works with whatever was found,
		// possibly null.
		if(tableEntry == null || event.isRollback())
		{
			if( ! event.isRollback() )
			{

				// The agent ref and instance OID are set before addRow so that the model holds a
				// fully keyed row.
				tableEntry = agentName.getFtbnFirmwareUpgradeEntryInstance();
				tableEntry.setAgentRef(agentName);
				tableEntry.setInstanceOID(varOid);

				try
				{

					tableEntry.setFtBaseNodeIndex((Integer) varoid[0].getVarObject());
					addRow(tableEntry);
					// Marks that this call created the row, so a later failure can delete it
					// again.
					rowAdded=true;
				}   
				catch(Exception e) 
				{
					index1 = ((Integer)bindvsIndex.get((SnmpVarBind)bindVector.elementAt(0))).intValue();

					if (e instanceof AgentException) {
						AgentException ae = (AgentException) e;
						AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(event.getVersion(), ae);
						failedList.addElement(new VarBindAndFailure(ase, index1));
						utils.handleError(ase);
					}
					else if(e instanceof AgentSnmpException)
					{
						utils.handleError(e);
						failedList.addElement(new VarBindAndFailure((AgentSnmpException) e, index1));
					}                  
					return failedList;
				}
			}
		}		

		int size = bindVector.size();
		for(int i=0; i < size; i++)
		{
			try
			{

				SnmpVarBind var1 = (SnmpVarBind) bindVector.elementAt(i);
				var = var1.getVariable();
				boolean rowDeleteStat = false;
				// On a rollback the row is removed. Otherwise the method returns at once, and
				// values gathered from earlier varbinds of this instance are not applied.
				if (var instanceof SnmpInt)
				{
					rowDeleteStat = ((Integer) var.getVarObject()).intValue() == REMOVE_ENTRY;
				}
				if (rowDeleteStat)
				{

					if( tableEntry !=null && event.isRollback())
					{
						remove(tableEntry);
					}
					return failedList;
				}

				oidrep = (int[]) var1.getObjectID().toValue();
				// failureListIndexMap ties each column to its varbind's request position, so a
				// failure that setAttributes reports through getFailedSubId can be pinned to the
				// right varbind.
				subId = oidrep[ftbnFirmwareUpgradeTableOidRep.length];
				m = (Integer) (bindvsIndex.get(var1));
				failureListIndexMap.put(new Integer(subId), m);
				switch(subId)
				{
				case FTBNFIRMWAREUPGRADEFILEPATH :
				{
					if(var instanceof SnmpString)
						inst_oid_string = (String)var.getVarObject();
					else
						AgentUtil.throwWrongType(event.getVersion());

					objList.put(new Integer(FTBNFIRMWAREUPGRADEFILEPATH), inst_oid_string);
					// Removing before adding keeps each column once in changedId, ordered by its
					// last occurrence: for columns 2, 1, 2 the list ends as [1, 2].
					changedId.removeElement(new Integer(FTBNFIRMWAREUPGRADEFILEPATH));
					changedId.addElement(new Integer(FTBNFIRMWAREUPGRADEFILEPATH));
					break;
				}
				case FTBNFIRMWAREUPGRADEACTION :
				{
					val = null;
					if(var instanceof SnmpInt)
						val = (Integer)var.getVarObject();
					else
						AgentUtil.throwWrongType(event.getVersion());

					objList.put(new Integer(FTBNFIRMWAREUPGRADEACTION), val);
					changedId.removeElement(new Integer(FTBNFIRMWAREUPGRADEACTION));
					changedId.addElement(new Integer(FTBNFIRMWAREUPGRADEACTION));
					break;
				}
				// Progress and status are read-only; any other sub-id is answered with noCreation.
				case FTBNFIRMWAREUPGRADEPROGRESS :
					AgentUtil.throwNotWritable(event.getVersion());
				case FTBNFIRMWAREUPGRADESTATUS :
					AgentUtil.throwNotWritable(event.getVersion());
				default:
					AgentUtil.throwNoCreation(event.getVersion());
				}
			}
			catch(Exception e) 
			{

				// On rollback the collected values are dropped so that nothing is committed below.
				if(event.isRollback())
					objList.clear();
				// A row created by this call is deleted only when this is not a rollback and the
				// instance had a single varbind; with more varbinds the new row stays in the
				// model.
				if(rowAdded == true)
					if(!event.isRollback())
						if(size == 1)
							try{ objList.clear(); remove(tableEntry); } catch(Exception ex) {}

				if (e instanceof AgentException) 
				{
					AgentException ae = (AgentException) e;
					AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(event.getVersion(), ae);
					failedList.addElement(new VarBindAndFailure(ase, m));
					utils.handleError(ase);
					// Processing stops at the first failing varbind; values gathered before it are
					// still committed below unless they were cleared above.
					break;
				} 
				else if(e instanceof AgentSnmpException)
				{
					utils.handleError(e);
					failedList.addElement(new VarBindAndFailure((AgentSnmpException) e, m));
					break;
				}                
				utils.handleError(e);
				failedList.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), m));        
				break;
			}
		}
		// All gathered columns are committed together, with changedId giving their order.
		if( objList.size() > 0 )
		{
			try
			{
				tableEntry.setAttributes(objList , changedId);
			}  
			catch(Exception e)
			{
				if (e instanceof AgentException)
				{
					// The column that the entry reports as failed is mapped back to its varbind's
					// request position.
					Integer i =(Integer)failureListIndexMap.get(tableEntry.getFailedSubId());
					AgentException ae = (AgentException) e;
					AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(event.getVersion(), ae);
					failedList.addElement(new VarBindAndFailure(ase, i));
					if(rowAdded == true)
						if(!event.isRollback())
							if(size == 1)
								try{ remove(tableEntry); } catch(Exception ex) {}

				}
				else 
				{

					e.printStackTrace();
					// Other exceptions are reported against m, the position of the last varbind
					// examined in the loop.
					failedList.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5), m));
				}
			}
		}
		return failedList;
	}
	/**
	 * Groups varbinds by instance, then answers each group from its row, or with noSuchInstance
	 * when no row exists.
	 */
	protected void processGetRequest(Vector bindVector,  Vector nodes, VarBindRequestEvent event) 
	{
		FtbnFirmwareUpgradeEntry tableEntry = null;

		Hashtable instancesList = new Hashtable();
		Vector instances = new Vector();
		String inst_oid_string = null;
		String instance = null;
		Vector failedList = new Vector();
		Hashtable bindvsIndex = new Hashtable();
		int index1 = 0;
		int[] oidrep = null;
		int[] varOid = null;
		int size = bindVector.size();

		for(int i=0; i < size; i++)
		{
			SnmpVarBind var1 = (SnmpVarBind) bindVector.elementAt(i);
			AgentNode node = (AgentNode) nodes.elementAt(i);
			bindvsIndex.put(var1, new Integer(i));
			oidrep = (int[]) var1.getObjectID().toValue();

			// The change event is fired for every varbind before its OID is validated.
			fireChangeEvent(createChangeEvent((byte) 160, node.getSubId(), var1, oidrep));
			try
			{
				// A readable OID needs the table prefix, a column and at least one instance
				// element, so at least L+2 elements.
				if(oidrep.length < ftbnFirmwareUpgradeTableOidRep.length +2)
					AgentUtil.throwNoSuchInstance(event.getVersion());

				inst_oid_string = utils.intArrayToString( AgentUtil.getInstance( oidrep, ftbnFirmwareUpgradeTableOidRep.length+1 ) );

				// The Hashtable holds each group, while the instances vector keeps the groups in
				// first-seen order.
				if(!instancesList.containsKey(inst_oid_string))
				{
					instance = inst_oid_string;
					instances.addElement(instance);
					Vector tempVector = new Vector();
					tempVector.addElement(var1);
					instancesList.put(instance, tempVector);
				}
				else
				{
					Vector tempVector = (Vector)instancesList.get(inst_oid_string);
					tempVector.addElement(var1);
					instancesList.put(inst_oid_string, tempVector);
				}
			}
			catch(AgentSnmpException e)
			{
				failedList.addElement(new VarBindAndFailure(e, i));
			}
		}

		for(int i=0; i < instances.size(); i++)
		{
			instance = (String) instances.elementAt(i);
			varOid = utils.stringToIntArray(instance);
			tableEntry = (FtbnFirmwareUpgradeEntry) tModelComplete.get(varOid);
			Vector oldVariableList = (Vector)(instancesList.get(instance));

			if(tableEntry == null)
			{
				for(int j = 0;j<oldVariableList.size();j++)
				{
					SnmpVarBind var1 = (SnmpVarBind)	oldVariableList.elementAt(j); 

					try
					{
						// Each varbind of a missing row gets -1 as its value before being marked
						// noSuchInstance.
						var1.setVariable(new SnmpInt(-1));
						AgentUtil.throwNoSuchInstance(event.getVersion());
					}
					catch(AgentSnmpException e)
					{
						index1 = ((Integer)bindvsIndex.get(var1)).intValue();
						failedList.addElement(new VarBindAndFailure(e, index1));
					}

				}
			}
			else
			{
				Vector tempFailedList = processReadRequest(event, tableEntry, oldVariableList, bindvsIndex);
				for(int j = 0;j<tempFailedList.size();j++)
					failedList.addElement((VarBindAndFailure)tempFailedList.elementAt(j));
			}
		}
		// On rollback the failures are computed but not attached to the event.
		if(!event.isRollback())
			event.setFailedList(failedList);
	}

	/**
	 * Groups varbinds by instance and writes each group through processWriteRequest, then sets the
	 * collected failures on the event.
	 */
	protected void processSetRequest(Vector bindVector,  Vector nodes, VarBindRequestEvent event) 
	{

		Hashtable instancesList = new Hashtable();
		Vector instances = new Vector();
		String inst_oid_string = null;
		String instance = null;
		Vector failedList = new Vector();
		Hashtable bindvsIndex = new Hashtable();
		int[] oidrep = null;
		int size = bindVector.size();

		for(int i =0; i< size; i++)
		{
			SnmpVarBind var1 = (SnmpVarBind) bindVector.elementAt(i);
			AgentNode node = (AgentNode)nodes.elementAt(i);
			bindvsIndex.put(var1, new Integer(i));
			oidrep = (int[]) var1.getObjectID().toValue();

			fireChangeEvent(createChangeEvent((byte) 163, node.getSubId(), var1, oidrep));

			try
			{
				// A set needs a column and an instance, so a shorter OID is reported as
				// noCreation.
				if(oidrep.length < ftbnFirmwareUpgradeTableOidRep.length +2)
					AgentUtil.throwNoCreation(event.getVersion());

				inst_oid_string = utils.intArrayToString( AgentUtil.getInstance( oidrep, ftbnFirmwareUpgradeTableOidRep.length +1 ) );

				if(!instancesList.containsKey(inst_oid_string))
				{
					instance = inst_oid_string;
					instances.addElement(instance);
					Vector tempVector = new Vector();
					tempVector.addElement(var1);
					instancesList.put(instance, tempVector);
				}
				else
				{
					Vector tempVector = (Vector)instancesList.get(inst_oid_string);
					tempVector.addElement(var1);
					instancesList.put(inst_oid_string, tempVector);
				}
			}
			catch(AgentSnmpException e)
			{
				failedList.addElement(new VarBindAndFailure(e, i));
				// Grouping stops at the first malformed OID, but instances grouped before it are
				// still written below.
				event.setFailedList(failedList);
				break;
			}
		}

		for(int i=0; i < instances.size(); i++)
		{
			instance = (String) instances.elementAt(i);
			Vector oldVariableList = (Vector)(instancesList.get(instance));
			// Instances are written in first-seen order, and the first instance with any failure
			// stops the rest, which are left untouched.
			Vector tempFailedList = processWriteRequest(instance, oldVariableList, event, bindvsIndex);
			if(tempFailedList.size() > 0)
			{
				for(int j = 0 ; j<tempFailedList.size();j++)
					failedList.addElement((VarBindAndFailure)tempFailedList.elementAt(j));
				break;
			}
		}
		// The inherited listener, when present, is told to write out whether or not a write
		// failed.
		if(listener != null)
			listener.writeIntoFile();
		event.setFailedList(failedList);
	}

	/**
	 * Answers get-next by moving each instance group to the next row that can serve all its
	 * columns, or by reporting noNextObject.
	 */
	protected void processGetNextRequest(Vector bindVector, Vector nodes, VarBindRequestEvent event) 
	{

		FtbnFirmwareUpgradeEntry tableEntry = null;

		Hashtable instancesList = new Hashtable();
		Vector instances = new Vector();
		String inst_oid_string = null;
		String instance = null;
		Vector failedList = new Vector();
		Hashtable bindvsIndex = new Hashtable();
		Vector firstList = new Vector();
		int index1 = 0;
		int[] oidrep = null;
		int[] varOid = null;
		int size = bindVector.size();

		for(int i=0; i < size; i++)
		{
			SnmpVarBind var1 = (SnmpVarBind) bindVector.elementAt(i);
			AgentNode node = (AgentNode) nodes.elementAt(i);
			bindvsIndex.put(var1, new Integer(i));
			oidrep = (int[]) var1.getObjectID().toValue();

			fireChangeEvent(createChangeEvent((byte) 161, node.getSubId(), var1, oidrep));

			// OIDs without an instance part are collected to start from the first row; for
			// example, an OID naming only the table yields the first row's file path.
			if(oidrep.length < ftbnFirmwareUpgradeTableOidRep.length +2)
				firstList.addElement(var1);
			else
			{
				inst_oid_string = utils.intArrayToString( AgentUtil.getInstance( oidrep, ftbnFirmwareUpgradeTableOidRep.length +1 ) );

				if(!instancesList.containsKey(inst_oid_string))
				{
					instance = inst_oid_string;
					instances.addElement(instance);
					Vector tempVector = new Vector();
					tempVector.addElement(var1);
					instancesList.put(instance, tempVector);
				}
				else
				{
					Vector tempVector = (Vector)instancesList.get(inst_oid_string);
					tempVector.addElement(var1);
					instancesList.put(inst_oid_string, tempVector);
				}
			}
		}

		if(firstList.size() > 0)
		{
			// The FIRST group is appended after all real instances, so it is answered last.
			instances.addElement("FIRST");
			instancesList.put("FIRST", firstList);
		}

		for(int i=0; i < instances.size(); i++)
		{
			instance = (String) instances.elementAt(i);
			Vector oldVariableList = (Vector)(instancesList.get(instance));

			if(instance.equals("FIRST"))
			{
				tableEntry = (FtbnFirmwareUpgradeEntry) tModelComplete.getFirstEntry();
			}
			else
			{
				varOid = utils.stringToIntArray(instance);
				// getNext returns the row that follows the requested instance in the model's
				// order.
				tableEntry = (FtbnFirmwareUpgradeEntry) tModelComplete.getNext(varOid);
			}
			// skip rows that cannot answer the requested columns
			while(tableEntry != null)
			{
				// A row is skipped if any varbind of the group fails on it, so all varbinds of a
				// group move to the same row together.
				Vector tempFailedList = processReadRequest(event, tableEntry, oldVariableList, bindvsIndex);
				if(tempFailedList.size() > 0)
					tableEntry= (FtbnFirmwareUpgradeEntry) tModelComplete.getNext(tableEntry.getInstanceOID());
				else
					break;            		
			}
			// Running out of rows reports noNextObject for every varbind in the group.
			if(tableEntry == null)
			{

				for(int j = 0;j<oldVariableList.size();j++)
				{
					SnmpVarBind var1 = (SnmpVarBind)	oldVariableList.elementAt(j); 

					try
					{
						AgentUtil.throwNoNextObject();
					}
					catch(AgentSnmpException e)
					{
						index1 = ((Integer)bindvsIndex.get(var1)).intValue();
						failedList.addElement(new VarBindAndFailure(e, index1));
					}

				}
			}
		}
		event.setFailedList(failedList);
	}

	/**
	 * Deletes the row from the model; model errors propagate to the caller.
	 */
	private void remove(FtbnFirmwareUpgradeEntry tableEntry)
	throws AgentSnmpException
	{
		tModelComplete.deleteRow(tableEntry);
	}
	/**
	 * Inserts the row into the model; model errors propagate to the caller.
	 */
	private void addRow(FtbnFirmwareUpgradeEntry tableEntry)
	throws AgentSnmpException
	{
		tModelComplete.addRow(tableEntry);
	}
}
