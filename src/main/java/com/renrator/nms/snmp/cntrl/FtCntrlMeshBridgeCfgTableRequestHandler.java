/*
 * Serves SNMP get, get-next and set requests for a table whose rows are keyed by three INTEGER
 * index parts (base node index, tunnel mesh id, child mesh id) and carry two columns, a child mesh
 * id and a row status. Each request handler first groups the request's varbinds by their instance
 * suffix, keeping each varbind's original position in an index map so failures can be reported
 * against it. Reads look the row up in tModelComplete and fill values through processReadRequest;
 * get-next walks forward with getFirstEntry/getNext until a row reads without error. Writes pass
 * each instance group to processWriteRequest, which checks the index against the agent, queues
 * column values in a map and applies them with setAttributes, creating rows through
 * AgentUtil.validateAndSetRowStatus with the shared virtualEntries and entryToAdd state.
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

public class FtCntrlMeshBridgeCfgTableRequestHandler extends BaseTableRequestHandler
{
	// sub id's
	static final int FTCNTRLMESHBRIDGECFGCHILDMESHID = 1;
	static final int FTCNTRLMESHBRIDGECFGROWSTATUS = 2;

	/**
	 * Passed unchanged to AgentUtil.validateAndSetRowStatus when a row status is written.
	 */
	static final int COLUMNCOUNT = 1;

	/**
	 * Column sub-ids sit at position length of this array in a request OID, and the instance
	 * starts one position later; for a prefix of length n, a full column OID has n + 1 + 3 parts.
	 */
	private static int[] ftCntrlMeshBridgeCfgTableOidRep = RenratorTableRequestHandler
			.getTableOidRep(new int[]
			{ 4, 1, 2, 1 });

	/**
	 * Agent used to validate index parts on writes and to supply new entry objects.
	 */
	RenratorSnmpAgent agentName = null;
	/**
	 * Shared with AgentUtil.validateAndSetRowStatus across set requests; this class only creates
	 * it and passes it on.
	 */
	private Hashtable virtualEntries = null;

	public static int[] getFtCntrlMeshBridgeCfgTableOidRep()
	{
		return ftCntrlMeshBridgeCfgTableOidRep;
	}

	public int[] getOidRep()
	{
		return getFtCntrlMeshBridgeCfgTableOidRep();
	}

	protected int[] getSubidList()
	{
		return new int[]
		{ 1, 2 };
	}

	/**
	 * tModelComplete must be set here because every request handler and row helper looks rows up
	 * in it.
	 */
	public FtCntrlMeshBridgeCfgTableRequestHandler(RenratorSnmpAgent sName) {
		tModelComplete = new AgentTableModel();
		virtualEntries = new Hashtable();
		agentName = sName;
	}

	/**
	 * Lazily built map from column name to column sub-id.
	 */
	private Hashtable objectHash;

	/**
	 * Lazily built map from column name to type code; both columns use 2, the INTEGER code noted
	 * in processReadRequest.
	 */
	private Hashtable objectTypeHash;

	/**
	 * Kept as a field between write calls; replaced with a fresh agent-supplied entry each time a
	 * row status is written for an instance that has no row yet.
	 */
	private FtCntrlMeshBridgeCfgEntry entryToAdd = null;

	public Hashtable getObjectHash()
	{
		if (objectHash == null)
		{
			objectHash = new Hashtable();
			objectHash.put("FTCNTRLMESHBRIDGECFGCHILDMESHID",
					new Integer(FTCNTRLMESHBRIDGECFGCHILDMESHID));
			objectHash.put("FTCNTRLMESHBRIDGECFGROWSTATUS",
					new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS));
		}
		return objectHash;
	}

	public Hashtable getObjectTypeHash()
	{
		if (objectTypeHash == null)
		{
			objectTypeHash = new Hashtable();
			objectTypeHash.put("FTCNTRLMESHBRIDGECFGCHILDMESHID",
					new Integer(2));
			objectTypeHash.put("FTCNTRLMESHBRIDGECFGROWSTATUS",
					new Integer(2));
		}
		return objectTypeHash;
	}

	private static final int ACTIVE = 1;
	private static final int NOT_IN_SERVICE = 2;
	private static final int NOT_READY = 3;
	private static final int CREATE_AND_GO = 4;
	private static final int CREATE_AND_WAIT = 5;
	private static final int DESTROY = 6;
	private static final int VIRTUAL = 7;

	/**
	 * Fills each varbind in vBinds from row and returns a VarBindAndFailure for every varbind that
	 * failed; index must map each varbind to its position in the original request.
	 */
	protected Vector processReadRequest(VarBindRequestEvent event, FtCntrlMeshBridgeCfgEntry row,
			Vector vBinds, Hashtable index)
	{
		int[] oid = null;
		Vector vars = new Vector();
		int len = 0;
		int columnId = 0;
		for (int i = 0; i < vBinds.size(); i++)
		{
			SnmpVarBind varBind = (SnmpVarBind) vBinds.elementAt(i);
			oid = (int[]) varBind.getObjectID().toValue();
			len = oid.length;
			// An OID that stops right after the table prefix has no column part, so it is read as
			// column 1; the get-next FIRST group can produce such OIDs.
			if (len < ftCntrlMeshBridgeCfgTableOidRep.length + 1)
			{
				columnId = 1;
			}
			else
			{
				columnId = oid[ftCntrlMeshBridgeCfgTableOidRep.length];
			}
			SnmpVar temp;
			// type 2 is an INTEGER variable
			if (columnId == FTCNTRLMESHBRIDGECFGROWSTATUS && ((temp = varBind.getVariable()).getType() == 2)
					&& (Integer) temp.getVarObject() == DESTROY)
			{
				// The varbind keeps VIRTUAL as its value and skips both the lookup and the OID
				// rewrite below.
				varBind.setVariable(new SnmpInt(VIRTUAL));
				continue;
			}
			try
			{
				// Rows that are not ACTIVE expose only the row status column; other columns get
				// noAccess.
				if (!checkForRowStatus(row) && columnId != FTCNTRLMESHBRIDGECFGROWSTATUS)
				{
					AgentUtil.throwNoAccess(event.getVersion());
				}
				Object entity = null;
				switch (columnId)
				{
				case FTCNTRLMESHBRIDGECFGCHILDMESHID:
					entity = row.getFtCntrlMeshBridgeCfgChildMeshId();
					if (entity == null)
					{
						AgentUtil.throwNoSuchInstance(event.getVersion());
					}
					varBind.setVariable(new SnmpInt((Integer) entity));
					break;
				case FTCNTRLMESHBRIDGECFGROWSTATUS:
					entity = row.getFtCntrlMeshBridgeCfgRowStatus();
					if (entity == null)
					{
						AgentUtil.throwNoSuchInstance(event.getVersion());
					}
					varBind.setVariable(new SnmpInt((Integer) entity));
					break;

				default:
					AgentUtil.throwNoSuchInstance(event.getVersion());
				}

			}
			catch (Exception exception)
			{
				// Throws if the caller did not register this varbind in index, since intValue is
				// called on the lookup result.
				int idx = ((Integer) index.get(varBind)).intValue();
				if (exception instanceof AgentException)
				{
					AgentException ae = (AgentException) exception;
					AgentSnmpException aex = null;
					aex = AgentUtil.convertToAgentSnmpException(event.getVersion(), ae);
					utils.handleError(aex);
					vars.addElement(new VarBindAndFailure(aex, idx));
				}
				else if (exception instanceof AgentSnmpException)
				{
					utils.handleError(exception);
					vars.addElement(new VarBindAndFailure((AgentSnmpException) exception, idx));
				}
				else
				{
					utils.handleError(exception);
					vars.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",
							(byte) 5), idx));
				}
			}
			// Runs after failures too, so every varbind ends up named by this row's column OID;
			// get-next relies on this to report the row that was actually read rather than the one
			// asked for.
			varBind.setObjectID(AgentUtil
					.getColumnarOid(ftCntrlMeshBridgeCfgTableOidRep, columnId, row.getInstanceOID()));
		}
		return vars;
	}

	/**
	 * Handles all varbinds of one instance in a set request and returns the failures, stopping at
	 * the first failing varbind.
	 */
	public Vector processWriteRequest(String instance, Vector vBinds, VarBindRequestEvent event,
			Hashtable index)
	{
		int[] oid = null;
		Vector changedVector = new Vector();
		// Still null until the table lookup further down, so both agent index checks below run on
		// every write.
		FtCntrlMeshBridgeCfgEntry entry = null;
		Hashtable mappingTable = new Hashtable();
		Vector vars = new Vector();
		Hashtable subIndices = new Hashtable();
		Integer varBindIndex = new Integer(0);

		int[] instanceOid =
		{};
		instanceOid = utils.stringToIntArray(instance);
		SnmpVar[] indexArr = null;
		try
		{
			// Three INTEGER index parts; resolveIndex returning null means the instance does not
			// split into them and the write fails with wrongValue.
			byte[] syntax =
			{ 2, 2, 2 };

			indexArr = AgentUtil.resolveIndex(instanceOid, syntax);
			if (indexArr == null)
			{
				AgentUtil.throwWrongValue(event.getVersion());
			}
			if (entry == null
					&& !agentName.checkExternalFtBaseNodeIndex((Integer) indexArr[0].getVarObject()))
			{

				AgentUtil.throwNoCreation(event.getVersion());
			}
			if (entry == null
					&& !agentName.checkExternalFtCntrlMeshTnlMeshId((Integer) indexArr[1].getVarObject()))
			{

				AgentUtil.throwNoCreation(event.getVersion());
			}

		}
		catch (Exception exception)
		{
			// Any index failure is charged to the first varbind of the group; the cast assumes it
			// came from an AgentUtil throw.
			Integer varBindIndex1 = (Integer) index.get((SnmpVarBind) vBinds.elementAt(0));
			vars.addElement(new VarBindAndFailure((AgentSnmpException) exception, varBindIndex1));
			return vars;
		}

		int rowStatusSubid = FTCNTRLMESHBRIDGECFGROWSTATUS;
		entry = (FtCntrlMeshBridgeCfgEntry) tModelComplete.get(instanceOid);
		if (entry != null)
		{
			try
			{
				// For an existing row that is not ACTIVE, a NOT_READY row status is queued first;
				// a row status varbind in the same request removes it again.
				if (!checkForRowStatus(entry))
				{
					mappingTable.put(new Integer(rowStatusSubid), new Integer(NOT_READY));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		int numVars = vBinds.size();

		// Each pass records which varbind wrote which sub-id in subIndices, so a later
		// setAttributes failure can be traced back to its varbind.
		for (int i = 0; i < numVars; i++)
		{
			try
			{
				SnmpVarBind varBind = (SnmpVarBind) vBinds.elementAt(i);
				SnmpVar entity = varBind.getVariable();

				oid = (int[]) varBind.getObjectID().toValue();
				int sId = oid[ftCntrlMeshBridgeCfgTableOidRep.length];
				varBindIndex = (Integer) index.get((Object) varBind);
				subIndices.put(new Integer(sId), varBindIndex);

				switch (sId)
				{
				case FTCNTRLMESHBRIDGECFGCHILDMESHID:
					if (!(entity instanceof SnmpInt))
						AgentUtil.throwWrongType(event.getVersion());
					Integer ftCntrlMeshBridgeCfgChildMeshId = (Integer) entity.getVarObject();
					// Setting the child mesh id alone cannot create a row; it is only queued for
					// an existing one.
					if (entry == null)
					{
						AgentUtil.throwNoCreation(event.getVersion());
					}
					else
					{
						mappingTable.put(new Integer(FTCNTRLMESHBRIDGECFGCHILDMESHID), ftCntrlMeshBridgeCfgChildMeshId);
					}
					// Remove-then-add keeps each column in changedVector once, at the position of
					// its latest write.
					changedVector.removeElement(new Integer(FTCNTRLMESHBRIDGECFGCHILDMESHID));
					changedVector.addElement(new Integer(FTCNTRLMESHBRIDGECFGCHILDMESHID));
					break;
				case FTCNTRLMESHBRIDGECFGROWSTATUS:
					// A non-integer value fails this cast and is reported through the generic
					// error branch below.
					int command = ((SnmpInt) entity).intValue();
					if (mappingTable.size() > 0)
					{
						mappingTable.remove(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS));
					}
					if (entry == null)
					{
						// A fresh entry object is fetched for a missing row;
						// validateAndSetRowStatus decides whether it is used.
						entryToAdd = agentName.getFtCntrlMeshBridgeCfgEntryInstance();
					}
					boolean allSet = AgentUtil.validateAndSetRowStatus(entity, event,
							virtualEntries, entry, entryToAdd,
							instanceOid, tModelComplete, COLUMNCOUNT, agentName,
							"FtCntrlMeshBridgeCfgTableRequestHandler");
					// When validateAndSetRowStatus reports success, the three resolved index parts
					// are copied into the row; for a new row it becomes the entry that later
					// queued values are applied to.
					if (allSet)
					{
						if (entry == null)
						{
							entry = entryToAdd;
						}
						entry.setFtBaseNodeIndex((Integer) indexArr[0].getVarObject());
						entry.setFtCntrlMeshTnlMeshId((Integer) indexArr[1].getVarObject());
						entry.setFtCntrlMeshBridgeCfgChildMeshId((Integer) indexArr[2].getVarObject());
					}
					// Queued values by command: createAndGo stays CREATE_AND_GO, createAndWait
					// becomes NOT_READY, and destroy wipes every other queued value so only
					// DESTROY remains; active and notInService queue nothing here.
					if (command == CREATE_AND_GO)
					{
						mappingTable.put(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS), new Integer(CREATE_AND_GO));
					}
					if (command == CREATE_AND_WAIT)
					{
						mappingTable.put(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS), new Integer(NOT_READY));
					}
					if (command == DESTROY)
					{
						mappingTable.clear();
						mappingTable.put(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS), new Integer(DESTROY));
					}
					changedVector.removeElement(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS));
					changedVector.addElement(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS));
					break;
				default:
					AgentUtil.throwNoCreation(event.getVersion());
				}
			}
			catch (Exception exception)
			{
				// On rollback the queued values are dropped so setAttributes below is skipped.
				if (event.isRollback())
				{
					mappingTable.clear();
				}
				if (exception instanceof AgentException)
				{

					AgentException ae = (AgentException) exception;
					AgentSnmpException aex = AgentUtil.convertToAgentSnmpException(event.getVersion(),
							ae);
					vars.addElement(new VarBindAndFailure(aex, varBindIndex));
					utils.handleError(aex);
					// The break ends the loop, so varbinds after the first failure are not checked
					// or queued.
					break;
				}
				else if (exception instanceof AgentSnmpException)
				{
					utils.handleError(exception);
					AgentSnmpException aex = (AgentSnmpException) exception;
					vars.addElement(new VarBindAndFailure(aex, varBindIndex));
					break;
				}
				utils.handleError(exception);
				vars.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",
						(byte) 5), varBindIndex));
				break;
			}
		}

		// Values are applied only if at least one column or row status was queued.
		if (mappingTable.size() > 0)
		{
			try
			{
				entry.setAttributes(mappingTable, changedVector);
			}
			catch (Exception e1)
			{
				if (e1 instanceof AgentException)
				{
					// getFailedSubId is looked up in subIndices to report the failure against the
					// varbind that wrote that column; an unknown sub-id gives a null position.
					Integer integerObject = (Integer) subIndices.get(entry.getFailedSubId());
					AgentException ae = (AgentException) e1;
					AgentSnmpException aex = AgentUtil.convertToAgentSnmpException(event.getVersion(),
							ae);
					vars.addElement(new VarBindAndFailure(aex, integerObject));
				}
				else
				{
					e1.printStackTrace();
					vars.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ",
							(byte) 5), varBindIndex));
				}
			}
		}

		return vars;
	}

	/**
	 * Answers a get: each varbind gets its row's value or a noSuchInstance failure.
	 */
	protected void processGetRequest(Vector vBinds, Vector nodes, VarBindRequestEvent event)
	{
		int[] oid = null;
		int[] instOid = null;
		Hashtable hashBinds = new Hashtable();
		String instance = null;
		Vector keys = new Vector();
		Vector vars = new Vector();
		Hashtable index = new Hashtable();
		FtCntrlMeshBridgeCfgEntry ent = null;

		int len = 0;

		int size = vBinds.size();
		for (int i = 0; i < size; i++)
		{
			SnmpVarBind varBind = (SnmpVarBind) vBinds.elementAt(i);
			AgentNode node = (AgentNode) nodes.elementAt(i);
			index.put(varBind, new Integer(i));
			oid = (int[]) varBind.getObjectID().toValue();
			fireChangeEvent(createChangeEvent((byte) -96, node
					.getSubId(), varBind, oid));
			try
			{
				len = oid.length;
				// At least the column plus one index part must follow the table prefix, otherwise
				// the varbind fails at once with its position i.
				if (len < ftCntrlMeshBridgeCfgTableOidRep.length + 2)
				{
					AgentUtil.throwNoSuchInstance(event.getVersion());
				}
				// Varbinds with the same instance share one vector, and keys keeps instances in
				// order of first appearance so rows are read in request order.
				instance = utils.intArrayToString(AgentUtil.getInstance(oid, ftCntrlMeshBridgeCfgTableOidRep.length + 1));
				if (!hashBinds.containsKey(instance))
				{
					keys.addElement(instance);
					Vector vBindVector = new Vector();
					vBindVector.addElement(varBind);
					hashBinds.put(instance, vBindVector);
				}
				else
				{
					Vector vBindVector = (Vector) hashBinds.get(instance);
					vBindVector.addElement(varBind);
					hashBinds.put(instance, vBindVector);
				}
			}
			catch (AgentSnmpException exception)
			{
				vars.addElement(new VarBindAndFailure(exception, i));
			}
		}

		for (int ii = 0; ii < keys.size(); ii++)
		{
			String sKey = (String) keys.elementAt(ii);
			instOid = utils.stringToIntArray(sKey);

			ent = (FtCntrlMeshBridgeCfgEntry) tModelComplete.get(instOid);

			Vector vect = (Vector) hashBinds.get(sKey);
			if (ent == null)
			{

				for (int n = 0; n < vect.size(); n++)
				{
					SnmpVarBind bOfR = (SnmpVarBind) vect.elementAt(n);
					oid = (int[]) bOfR.getObjectID().toValue();
					// For a missing row, a row status varbind holding an INTEGER is given DESTROY
					// as its value before it is still reported as noSuchInstance.
					if (oid[ftCntrlMeshBridgeCfgTableOidRep.length] == FTCNTRLMESHBRIDGECFGROWSTATUS
							&& (bOfR.getVariable().getType() == 2))
					{
						bOfR.setVariable(new SnmpInt(DESTROY));
					}
					try
					{
						AgentUtil.throwNoSuchInstance(event.getVersion());
					}
					catch (AgentSnmpException e)
					{
						int idx = ((Integer) index.get(bOfR)).intValue();
						vars.addElement(new VarBindAndFailure(e, idx));
					}
				}

			}
			else
			{

				Vector vr = processReadRequest(event, ent, vect, index);
				for (int m = 0; m < vr.size(); m++)
				{
					vars.addElement((VarBindAndFailure) vr.elementAt(m));
				}
			}
		}

		// The failure list is left untouched on rollback.
		if (!event.isRollback())
		{
			event.setFailedList(vars);
		}
	}

	/**
	 * Answers a set: varbinds are grouped by instance and each group is written by
	 * processWriteRequest.
	 */
	protected void processSetRequest(Vector vBinds, Vector nodes, VarBindRequestEvent event)
	{
		int[] oid = null;
		Hashtable hashBinds = new Hashtable();
		Vector keys = new Vector();
		Vector vars = new Vector();
		Hashtable index = new Hashtable();

		int size = vBinds.size();
		for (int i = 0; i < size; i++)
		{
			SnmpVarBind varBind = (SnmpVarBind) vBinds.elementAt(i);
			AgentNode node = (AgentNode) nodes.elementAt(i);
			index.put(varBind, new Integer(i));
			oid = (int[]) varBind.getObjectID().toValue();
			fireChangeEvent(createChangeEvent((byte) -93, node
					.getSubId(), varBind, oid));
			try
			{
				// Too short to carry a column and an index part; the first such varbind stops
				// grouping, but instances grouped before it are still written below.
				if (oid.length < ftCntrlMeshBridgeCfgTableOidRep.length + 2)
				{
					AgentUtil.throwNoCreation(event.getVersion());
				}
				String instance = utils.intArrayToString(AgentUtil.getInstance(oid,
						ftCntrlMeshBridgeCfgTableOidRep.length + 1));
				if (!hashBinds.containsKey(instance))
				{
					keys.addElement(instance);
					Vector vBindVector = new Vector();
					vBindVector.addElement(varBind);
					hashBinds.put(instance, vBindVector);
				}
				else
				{
					Vector vBindVector = (Vector) hashBinds.get(instance);
					vBindVector.addElement(varBind);
					hashBinds.put(instance, vBindVector);
				}
			}
			catch (AgentSnmpException exception)
			{
				vars.addElement(new VarBindAndFailure(exception, i));
				event.setFailedList(vars);
				break;
			}
		}
		for (int i = 0; i < keys.size(); i++)
		{
			String sKey = (String) keys.elementAt(i);
			Vector v = (Vector) hashBinds.get(sKey);
			Vector failed = this.processWriteRequest(sKey, v, event, index);
			int size1 = failed.size();
			if (size1 > 0)
			{
				for (int m = 0; m < size1; m++)
				{
					VarBindAndFailure vb = (VarBindAndFailure) failed.elementAt(m);
					vars.addElement(vb);
				}
				// Writing stops at the first instance that reports failures, so later instances in
				// the request are not touched.
				break;
			}

		}

		// listener is notified through writeIntoFile after the instance loop, whether or not any
		// write failed.
		if (listener != null)
		{
			listener.writeIntoFile();
		}
		event.setFailedList(vars);
	}

	/**
	 * Answers get-next: each group is served by the first row after its instance that reads
	 * without error.
	 */
	protected void processGetNextRequest(Vector vBinds, Vector nodes, VarBindRequestEvent event)
	{
		int[] oid = null;
		int[] instOid = null;
		Hashtable hashBinds = new Hashtable();
		String instance = null;
		Vector keys = new Vector();
		Vector vars = new Vector();
		Hashtable index = new Hashtable();
		Vector vFirstBinds = new Vector();

		int len = 0;
		int size = vBinds.size();
		for (int i = 0; i < size; i++)
		{
			SnmpVarBind varBind = (SnmpVarBind) vBinds.elementAt(i);
			AgentNode node = (AgentNode) nodes.elementAt(i);
			index.put(varBind, new Integer(i));
			oid = (int[]) varBind.getObjectID().toValue();
			fireChangeEvent(createChangeEvent((byte) -95, node
					.getSubId(), varBind, oid));

			len = oid.length;
			// Varbinds with no full instance are collected under the key FIRST and served from the
			// table's first row.
			if (len < ftCntrlMeshBridgeCfgTableOidRep.length + 2)
			{
				vFirstBinds.addElement(varBind);
				continue;
			}
			instance = utils.intArrayToString(AgentUtil.getInstance(oid, ftCntrlMeshBridgeCfgTableOidRep.length + 1));

			if (!hashBinds.containsKey(instance))
			{
				keys.addElement(instance);
				Vector vBindVector = new Vector();
				vBindVector.addElement(varBind);
				hashBinds.put(instance, vBindVector);
			}
			else
			{
				Vector vBindVector = (Vector) hashBinds.get(instance);
				vBindVector.addElement(varBind);
				hashBinds.put(instance, vBindVector);
			}
		}

		if (vFirstBinds.size() > 0)
		{
			keys.addElement("FIRST");
			hashBinds.put("FIRST", vFirstBinds);
		}
		for (int i = 0; i < keys.size(); i++)
		{
			FtCntrlMeshBridgeCfgEntry ent = null;
			String sKey = (String) keys.elementAt(i);
			Vector vect = (Vector) hashBinds.get(sKey);

			if (sKey.equals("FIRST"))
			{
				ent = (FtCntrlMeshBridgeCfgEntry) tModelComplete.getFirstEntry();
			}
			else
			{
				instOid = utils.stringToIntArray(sKey);
				ent = (FtCntrlMeshBridgeCfgEntry) tModelComplete.getNext(instOid);
			}
			// A row that gives any failure, for example noAccess for the child mesh id of a row
			// that is not ACTIVE, is skipped and the next row tried; failures from skipped rows
			// are discarded.
			while (ent != null)
			{
				Vector errBind = processReadRequest(event, ent, vect, index);
				if (errBind.size() > 0)
				{
					ent = (FtCntrlMeshBridgeCfgEntry) tModelComplete.getNext(ent.getInstanceOID());
				}
				else
				{
					break;
				}
			}
			// Running off the end of the table gives every varbind of the group a noNextObject
			// failure.
			if (ent == null)
			{
				for (int n = 0; n < vect.size(); n++)
				{
					SnmpVarBind bOfR = (SnmpVarBind) vect.elementAt(n);
					try
					{
						AgentUtil.throwNoNextObject();
					}
					catch (AgentSnmpException e)
					{
						int idx = ((Integer) index.get(bOfR)).intValue();
						vars.addElement(new VarBindAndFailure(e, idx));
					}
				}
			}

		}

		event.setFailedList(vars);
	}

	private void remove(FtCntrlMeshBridgeCfgEntry key) throws AgentSnmpException
	{
		tModelComplete.deleteRow(key);
	}

	private void addRow(FtCntrlMeshBridgeCfgEntry key) throws AgentSnmpException
	{
		tModelComplete.addRow(key);
	}

	/**
	 * True only when the row status equals ACTIVE (1); a null row status throws when unboxed.
	 */
	boolean checkForRowStatus(FtCntrlMeshBridgeCfgEntry entry) throws AgentException
	{
		if (entry.getFtCntrlMeshBridgeCfgRowStatus().intValue() == ACTIVE)
		{
			return true;
		}
		return false;
	}

	/**
	 * Builds the instance from the three index values and adds a row with the given child mesh id
	 * and row status; the child mesh id is both the third index part and the column value.
	 */
	public boolean createAndAddNewFtCntrlMeshBridgeCfgEntry(Integer ftBaseNodeIndex,
			Integer ftCntrlMeshTnlMeshId, Integer ftCntrlMeshBridgeCfgChildMeshId, Integer rowstatus)
	{
		return (createAndAddFtCntrlMeshBridgeCfgEntry(createInstanceForFtCntrlMeshBridgeCfgEntry(
				ftBaseNodeIndex, ftCntrlMeshTnlMeshId, ftCntrlMeshBridgeCfgChildMeshId),
				ftCntrlMeshBridgeCfgChildMeshId, rowstatus));
	}

	/**
	 * Appends the three index values one by one, so indexes 5, 7 and 9 give the int array {5, 7,
	 * 9}, which is then turned into the instance string.
	 */
	public String createInstanceForFtCntrlMeshBridgeCfgEntry(Integer ftBaseNodeIndex,
			Integer ftCntrlMeshTnlMeshId, Integer ftCntrlMeshBridgeCfgChildMeshId)
	{
		int[] tmpOid = null;
		int[] instOid = null;
		int tmpInt;
		tmpInt = ftBaseNodeIndex.intValue();
		tmpOid = new int[]
		{ tmpInt };
		instOid = utils.addIntArrays(instOid, tmpOid);
		tmpInt = ftCntrlMeshTnlMeshId.intValue();
		tmpOid = new int[]
		{ tmpInt };
		instOid = utils.addIntArrays(instOid, tmpOid);
		tmpInt = ftCntrlMeshBridgeCfgChildMeshId.intValue();
		tmpOid = new int[]
		{ tmpInt };
		instOid = utils.addIntArrays(instOid, tmpOid);
		return utils.intArrayToString(instOid);
	}

	/**
	 * Returns false only when a row already exists for instance; otherwise returns true even if
	 * setting fields or adding the row threw, since that exception is only printed.
	 */
	public boolean createAndAddFtCntrlMeshBridgeCfgEntry(String instance,
			Integer ftCntrlMeshBridgeCfgChildMeshId, Integer ftCntrlMeshBridgeCfgRowStatus)
	{
		int[] instanceOid = utils.stringToIntArray(instance);
		if (tModelComplete.tableGet(instanceOid) != null)
		{
			return false;
		}
		FtCntrlMeshBridgeCfgEntry entry = agentName.getFtCntrlMeshBridgeCfgEntryInstance();
		try
		{
			// Only the instance OID, child mesh id and row status are set; the base node index and
			// tunnel mesh id fields of the entry are left as the agent supplied them.
			entry.setInstanceOID(instanceOid);
			entry.setFtCntrlMeshBridgeCfgChildMeshId(ftCntrlMeshBridgeCfgChildMeshId);
			entry.setFtCntrlMeshBridgeCfgRowStatus(ftCntrlMeshBridgeCfgRowStatus);
			this.addRow(entry);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;

	}

}
