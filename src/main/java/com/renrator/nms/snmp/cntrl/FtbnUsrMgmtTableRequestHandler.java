/*
 * Serves SNMP GET, GETNEXT and SET requests for a six-column user table whose rows are keyed by
 * one integer index and kept in the inherited table model tModelComplete. Each request handler
 * first groups the varbinds by row instance. It then hands each group to processReadRequest or
 * processWriteRequest and gathers their failures into the event's failed list. Reads return only
 * the two user-name columns, 1 and 4, while the four password columns answer noSuchInstance.
 * Writes accept strings for columns 2, 3, 5 and 6 and create a missing row only when the agent
 * accepts its index as an existing master node. Rows can also be added directly, without a
 * request, through createAndAddNewFtbnUsrMgmtEntry.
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

/**
 * Request state lives in local variables; across requests the handler keeps only the row model,
 * the agent reference and two lazily built name maps.
 */
public class FtbnUsrMgmtTableRequestHandler extends BaseTableRequestHandler {
	/**
	 * Column subids 1 to 6; they are the switch cases in the read and write paths and the keys of
	 * the write data passed to the entry.
	 */
	static final int FTBNUSRMGMTROUSERNAME = 1;
	static final int FTBNUSRMGMTROPASSWORD = 2;
	static final int FTBNUSRMGMTRONEWPASSWORD = 3;
	static final int FTBNUSRMGMTADMINUSERNAME = 4;
	static final int FTBNUSRMGMTADMINPASSWORD = 5;
	static final int FTBNUSRMGMTADMINNEWPASSWORD = 6;

	/**
	 * Table OID prefix, built once from RenratorTableRequestHandler.getTableOidRep; with prefix
	 * length n, varbind OID position n holds the column subid and positions after it hold the row
	 * instance.
	 */
	private static int[] ftbnUsrMgmtTableOidRep = RenratorTableRequestHandler
			.getTableOidRep(new int[]{3, 1, 2, 1});

	public static int[] getFtbnUsrMgmtTableOidRep() {
		return ftbnUsrMgmtTableOidRep;
	}

	public int[] getOidRep() {
		return FtbnUsrMgmtTableRequestHandler.getFtbnUsrMgmtTableOidRep();
	}

	/*
	 * Returns the list of subids corresponding to non indexed columns.
	 */
	protected int[] getSubidList() {
		// All six columns in subid order, including the password columns that reads never return.
		int[] arr1 = {FTBNUSRMGMTROUSERNAME, FTBNUSRMGMTROPASSWORD,
				FTBNUSRMGMTRONEWPASSWORD, FTBNUSRMGMTADMINUSERNAME,
				FTBNUSRMGMTADMINPASSWORD, FTBNUSRMGMTADMINNEWPASSWORD};
		return arr1;
	}

	/* Reference to the agent 
	 */
	RenratorSnmpAgent agentName = null;

	/**
	 * Starts with an empty row model; the agent reference is later used to check master rows and
	 * to obtain new entry objects.
	 */
	public FtbnUsrMgmtTableRequestHandler(RenratorSnmpAgent name1) {
		tModelComplete = new AgentTableModel();
		agentName = name1;
	}

	/**
	 * A set varbind whose value is an SnmpInt equal to this stops processing of its row, deleting
	 * the row only during rollback.
	 */
	private static final int REMOVE_ENTRY = -1;
	private java.util.Hashtable objectHash;

	/**
	 * Built on first call and then reused, mapping each column constant's name to its subid.
	 */
	public java.util.Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new java.util.Hashtable();
			objectHash.put("FTBNUSRMGMTROUSERNAME", new Integer(
					FTBNUSRMGMTROUSERNAME));
			objectHash.put("FTBNUSRMGMTROPASSWORD", new Integer(
					FTBNUSRMGMTROPASSWORD));
			objectHash.put("FTBNUSRMGMTRONEWPASSWORD", new Integer(
					FTBNUSRMGMTRONEWPASSWORD));
			objectHash.put("FTBNUSRMGMTADMINUSERNAME", new Integer(
					FTBNUSRMGMTADMINUSERNAME));
			objectHash.put("FTBNUSRMGMTADMINPASSWORD", new Integer(
					FTBNUSRMGMTADMINPASSWORD));
			objectHash.put("FTBNUSRMGMTADMINNEWPASSWORD", new Integer(
					FTBNUSRMGMTADMINNEWPASSWORD));
		}
		return objectHash;
	}

	private java.util.Hashtable objectTypeHash;

	// all columns are of type OCTET STRING (4)
	public java.util.Hashtable getObjectTypeHash() {
		// Built on first call; every column maps to the same type code, 4.
		if (objectTypeHash == null) {
			objectTypeHash = new java.util.Hashtable();
			objectTypeHash.put("FTBNUSRMGMTROUSERNAME", new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTROPASSWORD", new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTRONEWPASSWORD", new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTADMINUSERNAME", new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTADMINPASSWORD", new Integer(4));
			objectTypeHash.put("FTBNUSRMGMTADMINNEWPASSWORD", new Integer(4));
		}
		return objectTypeHash;
	}

	// process read request
	protected Vector processReadRequest(VarBindRequestEvent event,
			FtbnUsrMgmtEntry entry, Vector items, Hashtable reqIndexes) {

		// Only failures are returned; successful varbinds are filled in place through setVariable,
		// and each failure carries the varbind's request position from reqIndexes.
		Vector retVal = new Vector();

		for (int count = 0; count < items.size(); count++) {
			SnmpVarBind varBind = (SnmpVarBind) items.elementAt(count);
			int[] varBindOID = (int[]) varBind.getObjectID().toValue();
			int varBindOIDLength = varBindOID.length;
			int tableLen = 0;
			// An OID too short to hold a column subid is read as column 1, so for a prefix of
			// length n, an OID of length n gives the RoUserName column while prefix.4 gives column
			// 4.
			if (varBindOIDLength < ftbnUsrMgmtTableOidRep.length + 1) {
				tableLen = 1;
			} else {
				tableLen = varBindOID[ftbnUsrMgmtTableOidRep.length];
			}
			try {
				Object result = null;

				switch (tableLen) {
				case 1:
					result = entry.getFtbnUsrMgmtRoUserName();
					if (result == null) {
						AgentUtil.throwNoSuchInstance(event.getVersion());
					}
					varBind.setVariable(new SnmpString((String) result));
					break;
				case 2:
					// Password columns are never readable, so any read of columns 2, 3, 5 or 6
					// becomes a noSuchInstance failure.
					AgentUtil.throwNoSuchInstance(event.getVersion());
					break;
				case 3:
					AgentUtil.throwNoSuchInstance(event.getVersion());
					break;
				case 4:
					result = entry.getFtbnUsrMgmtAdminUserName();
					if (result == null) {
						AgentUtil.throwNoSuchInstance(event.getVersion());
					}
					varBind.setVariable(new SnmpString((String) result));
					break;
				case 5:
					AgentUtil.throwNoSuchInstance(event.getVersion());
					break;
				case 6:
					AgentUtil.throwNoSuchInstance(event.getVersion());
					break;
				default:
					AgentUtil.throwNoSuchInstance(event.getVersion());
				}// end of switch
			} catch (Exception ex) {
				// An AgentException is converted for the request's SNMP version; any other
				// exception that is not an AgentSnmpException is reported as genErr (5).
				int reqIndex = ((Integer) reqIndexes.get(varBind)).intValue();
				if (ex instanceof AgentException) {
					AgentException aex = (AgentException) ex;
					AgentSnmpException aex1 = AgentUtil
							.convertToAgentSnmpException(event.getVersion(),
									aex);
					utils.handleError(aex1);
					retVal.addElement(new VarBindAndFailure(aex1, reqIndex));
				} else if (ex instanceof AgentSnmpException) {
					AgentSnmpException aex = (AgentSnmpException) ex;
					utils.handleError(aex);
					retVal.addElement(new VarBindAndFailure(aex, reqIndex));
				} else {
					utils.handleError(ex);
					// error status 5: genErr
					retVal
							.addElement(new VarBindAndFailure(
									new AgentSnmpException("Exception occurred: ",
											(byte) 5), reqIndex));
				}
			}// end of catch
			// The varbind OID is rewritten to this row's column OID even when the read failed, so
			// a GETNEXT answer carries the OID of the row it actually came from.
			varBind.setObjectID(AgentUtil.getColumnarOid(ftbnUsrMgmtTableOidRep,
					tableLen, entry.getInstanceOID()));
		}// end of for loop

		return retVal;

	}// end of processReadRequest()	
	
	
	
	// process write operation
	public Vector processWriteRequest(String instOID, Vector items,
			VarBindRequestEvent event, Hashtable reqIndexes) {
		// instOID is the row instance shared by every varbind in items; the returned Vector holds
		// failures only, and processSetRequest stops at the first row that returns any.
		FtbnUsrMgmtEntry entry = null;
		Hashtable writeDataHash = new Hashtable();
		Vector idVector = new Vector();
		Object result = null;
		int[] oid = null;
		Vector retVal = new Vector();
		boolean newEntry = false;
		int numItems = items.size();
		SnmpVar[] indSnmpVar = new SnmpVar[1];
		Hashtable subIdIndexesHash = new Hashtable();
		Integer failedIdIndex = new Integer(0);
		int subId = 0;
		AgentSnmpException aex1 = null;
		// The instance must resolve to exactly one INTEGER index, otherwise wrongValue is raised.
		oid = utils.stringToIntArray(instOID);
		try {
			// the index is a single INTEGER (type 2)
			indSnmpVar = AgentUtil.resolveIndex(oid,
					new byte[] { 2 });
			if (indSnmpVar == null) {
				AgentUtil.throwWrongValue(event.getVersion());
			}
			// Validation for existence of master row
			if (result == null) {
				// The row is accepted only if the agent confirms the index refers to an existing
				// external master node; otherwise noCreation.
				if (!agentName
						.checkExternalFtBaseNodeIndex((Integer) indSnmpVar[0]
								.getVarObject())) {
					AgentUtil.throwNoCreation(event.getVersion());
				}
			}
		} catch (Exception ex) {
			// Index failures are charged to the first varbind of the row, and nothing else in the
			// group is processed.
			failedIdIndex = (Integer) reqIndexes.get((SnmpVarBind) items
					.elementAt(0));
			retVal
					.addElement(new VarBindAndFailure((AgentSnmpException) ex,
							failedIdIndex));
			return retVal;
		}
		entry = (FtbnUsrMgmtEntry) tModelComplete.get(oid);
		// A missing row is created before any column is checked, but never during rollback.
		if ((entry == null) && !(event.isRollback())) {
			entry = agentName.getFtbnUsrMgmtEntryInstance();
			entry.setAgentRef(agentName);
			entry.setInstanceOID(oid);
			try
			{
				entry.setFtBaseNodeIndex((Integer) indSnmpVar[0]
					                                          .getVarObject());

				// addRow lets AgentSnmpException through, so a duplicate or rejected row lands in
				// the catch below.
				addRow(entry);

				newEntry = true;
			} catch (Exception ex) {
				// On a creation failure the error is charged to the first varbind, and the method
				// returns before any column is handled.
				failedIdIndex = (Integer) reqIndexes.get((SnmpVarBind) items
						.elementAt(0));
				if (ex instanceof AgentException) {
					AgentException aex = (AgentException) ex;
					aex1 = AgentUtil.convertToAgentSnmpException(
							event.getVersion(), aex);
					retVal
							.addElement(new VarBindAndFailure(aex1,
									failedIdIndex));
					utils.handleError(aex1);
				} else if (ex instanceof AgentSnmpException) {
					AgentSnmpException aex = (AgentSnmpException) ex;
					utils.handleError(aex);
					retVal.addElement(new VarBindAndFailure(aex, failedIdIndex));
				}
				return retVal;
			}// catch
		}// if entry null
		for (int count = 0; count < numItems; count++) {
			try {
				SnmpVarBind varBind = (SnmpVarBind) items.elementAt(count);
				SnmpVar reqVarBind = varBind.getVariable();
				// A -1 integer on any varbind ends the row at once, so varbinds after it are not
				// checked and values gathered before it are never passed to setAttributes.
				if ((reqVarBind instanceof SnmpInt)
						&& (((Integer) reqVarBind.getVarObject()).intValue() == REMOVE_ENTRY)) {
					if ((entry != null) && (event.isRollback())) {
						remove(entry);
					}
					return retVal;
				}
				int[] varBindOID = (int[]) varBind.getObjectID().toValue();
				// Unlike the read path there is no fallback for short OIDs; processSetRequest has
				// already rejected OIDs shorter than prefix plus column plus one instance subid.
				int colNum = varBindOID[ftbnUsrMgmtTableOidRep.length];
				failedIdIndex = (Integer) reqIndexes.get(varBind);
				// Remembers which request position set each column, so a failure that
				// setAttributes reports by subid can be charged to the right varbind.
				subIdIndexesHash.put(new Integer(colNum), failedIdIndex);
				subId = colNum;
				switch (subId) {

				// The user-name columns 1 and 4 are read-only.
				case 1:
					AgentUtil.throwNotWritable(event.getVersion());
					break;
				case 2:
					if (reqVarBind instanceof SnmpString) {
						result = (String) reqVarBind.getVarObject();
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
					writeDataHash.put(new Integer(FTBNUSRMGMTROPASSWORD),
							(String) result);
					// Removing before adding keeps the password column listed once and moves it to
					// the end of idVector, after any columns written earlier in the same row.
					idVector.removeElement(new Integer(FTBNUSRMGMTROPASSWORD));
					idVector.addElement(new Integer(FTBNUSRMGMTROPASSWORD));
					break;
				case 3:
					if (reqVarBind instanceof SnmpString) {
						result = (String) reqVarBind.getVarObject();
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
					writeDataHash
							.put(new Integer(FTBNUSRMGMTRONEWPASSWORD),
									(String) result);

					idVector.addElement(new Integer(FTBNUSRMGMTRONEWPASSWORD));

					break;
				case 4:
					AgentUtil.throwNotWritable(event.getVersion());
					break;
				case 5:
					if (reqVarBind instanceof SnmpString) {
						result = (String) reqVarBind.getVarObject();
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
					writeDataHash
							.put(new Integer(FTBNUSRMGMTADMINPASSWORD),
									(String) result);
					idVector
							.removeElement(new Integer(FTBNUSRMGMTADMINPASSWORD));
					idVector.addElement(new Integer(FTBNUSRMGMTADMINPASSWORD));
					break;
				case 6:
					if (reqVarBind instanceof SnmpString) {
						result = (String) reqVarBind.getVarObject();
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
					writeDataHash.put(
							new Integer(FTBNUSRMGMTADMINNEWPASSWORD),
							(String) result);

					idVector
							.addElement(new Integer(FTBNUSRMGMTADMINNEWPASSWORD));

					break;
				// Any column subid outside 1 to 6 is reported as noCreation.
				default:
					AgentUtil.throwNoCreation(event.getVersion());
				}// end switch
			} catch (Exception ex) {
				// During rollback every gathered value is dropped, so setAttributes is skipped for
				// this row.
				if (event.isRollback()) {
					writeDataHash.clear();
				}
				// A row created by this request for a single varbind is deleted again when that
				// varbind fails.
				if ((newEntry) && !(event.isRollback()) && (numItems == 1)) {
					try {
						writeDataHash.clear();
						remove(entry);
					} catch (Exception exp) {
						// ignore the table entry delete exception while deleting
					}
				}

				// Unless cleared above, values gathered from varbinds before the failing one stay
				// in writeDataHash and are still passed to setAttributes below.
				if (ex instanceof AgentException) {
					AgentException aex = (AgentException) ex;
					aex1 = AgentUtil.convertToAgentSnmpException(event
							.getVersion(), aex);
					retVal.addElement(new VarBindAndFailure(aex1,
							failedIdIndex));
					utils.handleError(aex1);
				} else if (ex instanceof AgentSnmpException) {
					utils.handleError((AgentSnmpException) ex);
					retVal.addElement(new VarBindAndFailure(
							(AgentSnmpException) ex, failedIdIndex));

				} else {
					utils.handleError(ex);
					// error status 5: genErr
					retVal.addElement(new VarBindAndFailure(
							new AgentSnmpException("Exception occurred: ",
									(byte) 5), failedIdIndex));
				}
				// The first failing varbind stops the loop, so later varbinds in the same row are
				// not examined.
				break;
			}// catch of Exception
		}// for
		// All gathered columns are applied in one call, with idVector giving the order of the
		// column ids.
		if (writeDataHash.size() > 0) {
			try {
				entry.setAttributes(writeDataHash, idVector);
			} catch (Exception ex) {
				if (ex instanceof AgentException) {
					// The entry reports which subid failed, and subIdIndexesHash turns it back
					// into the request position of that varbind.
					failedIdIndex = (Integer) subIdIndexesHash
							.get(entry.getFailedSubId());
					AgentException aex = (AgentException) ex;
					aex1 = AgentUtil.convertToAgentSnmpException(event
							.getVersion(), aex);
					retVal.addElement(new VarBindAndFailure(aex1,
							failedIdIndex));
					// As in the loop, a row created for a single varbind is removed when applying
					// its value fails.
					if ((newEntry) && !(event.isRollback()) && (numItems == 1)) {
						try {
							remove(entry);
						} catch (Exception exp) {
							// ignore the table entry delete exception while deleting
						}
					}
				} else {
					// Any other exception is charged as genErr to failedIdIndex, which still holds
					// the position of the last varbind handled in the loop.
					ex.printStackTrace();
					retVal.addElement(new VarBindAndFailure(
							new AgentSnmpException("Exception occurred: ",
									(byte) 5), failedIdIndex));
				}
			}// catch of Exception
		}// if
		return retVal;
	}// end of processWriteRequest()

	// /////////////////////////////////////////////////getRequest
	// handling/////////////////////////////////////////////////////
	/*
	 * This method is called to handle the request packet(group of varbinds) The
	 * outcome of this method is to populate failedList member in the event
	 * object with the varbinds that raised an exception.
	 */
	protected void processGetRequest(Vector boundVarBinds, Vector agentNodes,
			VarBindRequestEvent event) {
		// Varbinds are grouped by row instance string; keys keeps rows in first-seen order and
		// reqIndexes keeps each varbind's position in the request.
		Hashtable vbHash = new Hashtable();
		Vector keys = new Vector();
		int[] objId = null;
		AgentNode node = null;
		Vector vbs = null;
		Vector retVal = new Vector();
		Hashtable reqIndexes = new Hashtable();
		SnmpVarBind vb = null;
		int numEntries = boundVarBinds.size();
		for (int i = 0; i < numEntries; i++) {
			vb = (SnmpVarBind) boundVarBinds.elementAt(i);
			node = (AgentNode) agentNodes.elementAt(i);
			reqIndexes.put(vb, new Integer(i));
			objId = (int[]) vb.getObjectID().toValue();
			// -96: GET request PDU type
			fireChangeEvent(createChangeEvent((byte) -96, node
					.getSubId(), vb, objId));
			try {
				// A GET needs at least the column subid and one instance subid after the prefix,
				// otherwise that varbind alone fails with noSuchInstance.
				if (objId.length < ftbnUsrMgmtTableOidRep.length + 2) {
					AgentUtil.throwNoSuchInstance(event.getVersion());
				}

				int[] entryInst = null;
				entryInst = AgentUtil.getInstance(objId,
						ftbnUsrMgmtTableOidRep.length + 1);
				String instStr = utils.intArrayToString(entryInst);
				if (!vbHash.containsKey(instStr)) {
					keys.addElement(instStr);
					vbs = new Vector();
					vbs.addElement(vb);
					vbHash.put(instStr, vbs);
				} else {
					vbs = (Vector) vbHash.get(instStr);
					vbs.addElement(vb);
					vbHash.put(instStr, vbs);
				}

			} catch (AgentSnmpException ae) {
				retVal.addElement(new VarBindAndFailure(ae, i));
			}
		}// for

		// Each row is looked up once, and all varbinds asking for it are read together.
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			int[] entryInst = utils.stringToIntArray(key);
			FtbnUsrMgmtEntry entry = (FtbnUsrMgmtEntry) tModelComplete
					.get(entryInst);
			vbs = (Vector) vbHash.get(key);
			if (entry == null) {
				for (int k = 0; k < vbs.size(); k++) {
					vb = (SnmpVarBind) vbs.elementAt(k);
					try {
						// For a missing row each varbind gets the integer -1 as its value before
						// being marked noSuchInstance.
						vb.setVariable(new SnmpInt(-1));
						AgentUtil.throwNoSuchInstance(event.getVersion());
					} catch (AgentSnmpException ae) {
						int requestIndex = ((Integer) reqIndexes.get(vb))
								.intValue();
						retVal.addElement(new VarBindAndFailure(ae,
								requestIndex));
					}
				}
			} else {
				Vector res = processReadRequest(event, entry, vbs, reqIndexes);
				for (int j = 0; j < res.size(); j++) {
					VarBindAndFailure vbf = (VarBindAndFailure) res
							.elementAt(j);
					retVal.addElement(vbf);
				}
			}// else for processing if entry is present
		}// for
		// During rollback the failed list is left as it was.
		if (!event.isRollback()) {
			event.setFailedList(retVal);
		}

	}// processGetRequest()

	// /////////////////////////////////////////////set request
	// handling///////////////////////////////////////////////
	/*
	 * This method is called to handle the set request packet(group of varbinds)
	 * The outcome of this method is to populate failedList member in the event
	 * object with the varbinds that raised an exception.
	 */
	protected void processSetRequest(Vector boundVarBinds, Vector agentNodes,
			VarBindRequestEvent event) {
		// Same grouping as the GET path, but a malformed OID ends grouping at once, so varbinds
		// after it are never queued.
		Hashtable vbHash = new Hashtable();
		Vector keys = new Vector();
		int[] objId = null;
		AgentNode node = null;
		Vector vbs = null;
		SnmpVarBind vb = null;
		Vector retVal = new Vector();
		Hashtable reqIndexes = new Hashtable();
		int numEntries = boundVarBinds.size();
		for (int i = 0; i < numEntries; i++) {
			vb = (SnmpVarBind) boundVarBinds.elementAt(i);
			node = (AgentNode) agentNodes.elementAt(i);
			reqIndexes.put(vb, new Integer(i));
			objId = (int[]) vb.getObjectID().toValue();
			// -93: SET request PDU type
			fireChangeEvent(createChangeEvent((byte) -93, node
					.getSubId(), vb, objId));
			try {
				// A SET whose OID is too short to name a column and an instance is reported as
				// noCreation.
				if (objId.length < ftbnUsrMgmtTableOidRep.length + 2) {
					AgentUtil.throwNoCreation(event.getVersion());
				}

				int[] entryInst = null;
				entryInst = AgentUtil.getInstance(objId,
						ftbnUsrMgmtTableOidRep.length + 1);
				String instStr = utils.intArrayToString(entryInst);
				if (!vbHash.containsKey(instStr)) {
					keys.addElement(instStr);
					vbs = new Vector();
					vbs.addElement(vb);
					vbHash.put(instStr, vbs);
				} else {
					vbs = (Vector) vbHash.get(instStr);
					vbs.addElement(vb);
					vbHash.put(instStr, vbs);
				}

			} catch (AgentSnmpException ae) {
				retVal.addElement(new VarBindAndFailure(ae, i));
				event.setFailedList(retVal);
				break;
			}
		}// for

		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			vbs = (Vector) vbHash.get(key);
			// Rows are written in first-seen order; the first row that returns any failure stops
			// the rows after it.
			Vector res = processWriteRequest(key, vbs, event, reqIndexes);
			int size = res.size();
			if (size > 0) {
				for (int j = 0; j < size; j++) {
					VarBindAndFailure vbf = (VarBindAndFailure) res
							.elementAt(j);
					retVal.addElement(vbf);
				}
				break;
			}

		}// for

		// The inherited listener, when set, gets writeIntoFile after every SET, whether or not a
		// row failed.
		if (listener != null) {
			listener.writeIntoFile();
		}
		// The failed list is set again here, replacing any list stored during grouping with one
		// that also holds write failures.
		event.setFailedList(retVal);
	}// processSetRequest()

	// ///////////////////////////////get next request
	// handling//////////////////////////////////////
	/*
	 * This method is called to handle the getnext request packet(group of
	 * varbinds) The outcome of this method is to populate failedList member in
	 * the event object with the varbinds that raised an exception. It checks
	 * the null condition before moving to the next entry in the table, so it
	 * terminates when there are fewer entries than required iterations.
	 */
	protected void processGetNextRequest(Vector boundVarBinds,
			Vector agentNodes, VarBindRequestEvent event) {

		// Unlike GET and SET, no varbind fails during grouping: short OIDs go to a separate group
		// that starts from the first row.
		SnmpVarBind vb = null;
		int[] objId = null;

		Hashtable vbHash = new Hashtable();
		Vector keys = new Vector();
		AgentNode node = null;
		Vector vbs = null;
		Vector retVal = new Vector();
		Hashtable reqIndexes = new Hashtable();
		Vector firstCaseVector = new Vector();
		String firstCase = "FIRST";

		int numEntries = boundVarBinds.size();
		for (int i = 0; i < numEntries; i++) {
			vb = (SnmpVarBind) boundVarBinds.elementAt(i);
			node = (AgentNode) agentNodes.elementAt(i);
			reqIndexes.put(vb, new Integer(i));
			objId = (int[]) vb.getObjectID().toValue();
			// -95: GETNEXT request PDU type
			fireChangeEvent(createChangeEvent((byte) -95, node
					.getSubId(), vb, objId));
			// An OID with no instance part, such as the bare table prefix or prefix plus a column,
			// starts the walk at the first row.
			if (objId.length < ftbnUsrMgmtTableOidRep.length + 2) {
				firstCaseVector.addElement(vb);
				continue;
			}
			// to keep var bind which have only instance information.
			int[] entryInst = null;
			entryInst = AgentUtil.getInstance(objId,
					ftbnUsrMgmtTableOidRep.length + 1);
			String instStr = utils.intArrayToString(entryInst);
			if (!vbHash.containsKey(instStr)) {
				keys.addElement(instStr);
				vbs = new Vector();
				vbs.addElement(vb);
				vbHash.put(instStr, vbs);
			} else {
				vbs = (Vector) vbHash.get(instStr);
				vbs.addElement(vb);
				vbHash.put(instStr, vbs);
			}

		}// for

		// The FIRST group is added after all instance groups, so its varbinds are answered last.
		if (firstCaseVector.size() > 0) {
			keys.addElement(firstCase);
			vbHash.put(firstCase, firstCaseVector);
		}

		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			Vector group = (Vector) vbHash.get(key);
			// Each varbind is walked alone in a one-element vector, so a row that fails for one
			// varbind does not move the others.
			for (int v = 0; v < group.size(); v++) {
				vbs = new Vector();
				vbs.addElement(group.elementAt(v));
				FtbnUsrMgmtEntry firstRow = null;
				// Instance groups start from the row after their instance, while the FIRST group
				// starts from the first row.
				if (key.equals(firstCase)) {
					firstRow = (FtbnUsrMgmtEntry) tModelComplete.getFirstEntry();
				} else {
					int[] entryInst = utils.stringToIntArray(key);
					firstRow = (FtbnUsrMgmtEntry) tModelComplete.getNext(entryInst);
				}
				// Each varbind walks the rows on its own, so a row is skipped only for the varbind
				// that fails on it. A varbind that asks only for a password column fails on every
				// row, so it walks to the end and gets noNextObject.
				while (firstRow != null) {
					Vector res = processReadRequest(event, firstRow, vbs,
							reqIndexes);
					// Any failure means this row has nothing to return for the varbind, so the
					// walk moves to the next row; success stops it with the value and the
					// rewritten OID already set.
					if (res.size() > 0) {
						firstRow = (FtbnUsrMgmtEntry) tModelComplete
								.getNext(firstRow.getInstanceOID());
					} else {
						break;
					}
				}// while
				// Running past the last row reports noNextObject for the varbind.
				if (firstRow == null) {
					for (int k = 0; k < vbs.size(); k++) {
						vb = (SnmpVarBind) vbs.elementAt(k);
						try {
							AgentUtil.throwNoNextObject();
						} catch (AgentSnmpException ae) {
							int requestIndex = ((Integer) reqIndexes.get(vb))
									.intValue();
							retVal.addElement(new VarBindAndFailure(ae,
									requestIndex));
						}
					}// for
				}// if
			}// for
		}// for
		// Unlike GET, the failed list is set even during rollback.
		event.setFailedList(retVal);
	}// processGetNexRequest()

	private void remove(FtbnUsrMgmtEntry entry) throws AgentSnmpException {
		// Deletes the row from the model; callers in the write path ignore its failures.
		tModelComplete.deleteRow(entry);

	}// end of remove()

	private void addRow(FtbnUsrMgmtEntry entry) throws AgentSnmpException {
		try {
			// AgentSnmpException from the model goes straight to the caller.
			tModelComplete.addRow(entry);
		} catch (AgentSnmpException agtexp) {
			throw agtexp;
		}
	}// end of addRow()

	public boolean createAndAddNewFtbnUsrMgmtEntry(Integer ftBaseNodeIndex, String roUserName, String roPassword, String adminUserName, String adminPassword) {

		// Builds the instance from the index and then adds the row with the given values.
		return createAndAddFtbnUsrMgmtEntry(
				createInstanceForFtbnUsrMgmtEntry(ftBaseNodeIndex), roUserName, roPassword, adminUserName, adminPassword);
	}

	/** 
	 * Builds the instance string from the specified index
	 */
	public String createInstanceForFtbnUsrMgmtEntry(Integer ftBaseNodeIndex) {

		int[] instanceOID = null;
		int[] index = null;

		// The instance is the index alone, so index 7 gives the instance [7] in string form.
		index = new int[]{ftBaseNodeIndex.intValue()};

		instanceOID = utils.addIntArrays(instanceOID, index);

		return utils.intArrayToString(instanceOID);
	}

	/** 
	 * Create FtbnUsrMgmt entry
	 */
	public boolean createAndAddFtbnUsrMgmtEntry(String indexStr, String roUserName, String roPassword, String adminUserName, String adminPassword) {

		int[] index = utils.stringToIntArray(indexStr);
		FtbnUsrMgmtEntry entry = null;

		// Returns false, without touching the model, when a row already exists at this instance.
		if (tModelComplete.tableGet(index) != null)
			return false;

		// The entry comes from the agent and gets its values here, not through the SET path.
		entry = agentName.getFtbnUsrMgmtEntryInstance();
		try
		{
			entry.setInstanceOID(index);

			entry.setFtbnUsrMgmtRoUserName(roUserName);

			entry.setFtbnUsrMgmtRoPassword(roPassword);

			entry.setFtbnUsrMgmtAdminUserName(adminUserName);

			entry.setFtbnUsrMgmtAdminPassword(adminPassword);

			addRow(entry);

		} catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
}
