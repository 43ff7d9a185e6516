package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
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

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serves get, getNext and set for the node control table. Rows live in tModelComplete, keyed by
 * their instance OID, and each row has a single INTEGER index (the base node index).
 */
public class FtCntrlNodeTableRequestHandler extends BaseTableRequestHandler {

	// the subids of the columns
	static final int FTCNTRLNODEID = 1;
	static final int FTCNTRLNODEOPERMODE = 2;
	static final int FTCNTRLTNLLOCALIP = 3;
	static final int FTCNTRLTNLLOCALNETMASK = 4;
	static final int FTCNTRLTNLGATEWAY = 5;
	static final int FTCNTRLTNLAESTYPE = 6;
	static final int FTCNTRLTNLAESKEY = 7;
	static final int FTCNTRLMESHTNLAESTYPE = 8;
	static final int FTCNTRLMESHTNLAESKEY = 9;
	static final int FTCNTRLAPTNLLOCALIP = 10;
	static final int FTCNTRLAPTNLNETMASK = 11;
	static final int FTCNTRLGROUPNAME = 12;

	/**
	 * Built once, when the class loads, from the relative suffix {4, 1, 1, 1}. Every column OID is
	 * this prefix, then the column subid, then the instance. So the column subid always sits at
	 * offset getFtCntrlNodeTableOidRep().length.
	 */
	private static int[] ftCntrlNodeTableOidRep = RenratorTableRequestHandler
			.getTableOidRep(new int[] { 4, 1, 1, 1 });

	public static int[] getFtCntrlNodeTableOidRep() {
		return ftCntrlNodeTableOidRep;
	}

	public int[] getOidRep() {
		return getFtCntrlNodeTableOidRep();
	}

	/**
	 * The subids listed here must match the cases in processReadRequest and processWriteRequest. A
	 * new column needs an entry here and a case in both switches.
	 */
	protected int[] getSubidList() {
		return new int[] { FTCNTRLNODEID, FTCNTRLNODEOPERMODE, FTCNTRLTNLLOCALIP,
				FTCNTRLTNLLOCALNETMASK, FTCNTRLTNLGATEWAY, FTCNTRLTNLAESTYPE,
				FTCNTRLTNLAESKEY, FTCNTRLMESHTNLAESTYPE, FTCNTRLMESHTNLAESKEY,
				FTCNTRLAPTNLLOCALIP, FTCNTRLAPTNLNETMASK, FTCNTRLGROUPNAME };
	}

	RenratorSnmpAgent agentName = null;

	// value of an integer varbind that requests removal of the row
	private static final int REMOVE_ENTRY = -1;

	// the hashtables describing the settable columns
	private Hashtable objectHash = null; // keys are column name visible to
											// client, values are subids

	private Hashtable objectTypeHash = null; // keys are columns name visible to
												// client, values are data type
												// of column

	/**
	 * Constructs a FtCntrlNodeTableRequestHandler object. <br>
	 * The given <code>agentName</code> is the agent, for which this instance
	 * will be used.
	 * 
	 * @param agentName
	 *            the instance of the agent, for which this column will be used.
	 */
	public FtCntrlNodeTableRequestHandler(RenratorSnmpAgent agentName) {
		tModelComplete = new AgentTableModel();
		this.agentName = agentName;
	}

	/**
	 * Built lazily on first call. The keys must match those used in getObjectTypeHash.
	 */
	public Hashtable getObjectHash() {
		if (objectHash == null) {
			// Converts the local variable names to corresponding subids
			objectHash = new Hashtable();
			objectHash.put("FTCNTRLNODEID", new Integer(FTCNTRLNODEID));
			objectHash
					.put("FTCNTRLNODEOPERMODE", new Integer(FTCNTRLNODEOPERMODE));
			objectHash.put("FTCNTRLTNLLOCALIP", new Integer(FTCNTRLTNLLOCALIP));
			objectHash.put("FTCNTRLTNLLOCALNETMASK", new Integer(
					FTCNTRLTNLLOCALNETMASK));
			objectHash.put("FTCNTRLTNLGATEWAY", new Integer(FTCNTRLTNLGATEWAY));
			objectHash.put("FTCNTRLTNLAESTYPE", new Integer(FTCNTRLTNLAESTYPE));
			objectHash.put("FTCNTRLTNLAESKEY", new Integer(FTCNTRLTNLAESKEY));
			objectHash.put("FTCNTRLMESHTNLAESTYPE", new Integer(
					FTCNTRLMESHTNLAESTYPE));
			objectHash
					.put("FTCNTRLMESHTNLAESKEY", new Integer(FTCNTRLMESHTNLAESKEY));
			objectHash
					.put("FTCNTRLAPTNLLOCALIP", new Integer(FTCNTRLAPTNLLOCALIP));
			objectHash.put("FTCNTRLAPTNLNETMASK", new Integer(FTCNTRLAPTNLNETMASK));
		}
		return objectHash;
	}

	/**
	 * The type codes are ASN.1 tags. They must agree with the SnmpVar class that
	 * processWriteRequest accepts for each column.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			// Converts the local variable names to corresponding SNMP types
			// (2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress).
			objectTypeHash = new Hashtable();
			objectTypeHash.put("FTCNTRLNODEID", new Integer(2));
			objectTypeHash.put("FTCNTRLNODEOPERMODE", new Integer(2));
			objectTypeHash.put("FTCNTRLTNLLOCALIP", new Integer(64));
			objectTypeHash.put("FTCNTRLTNLLOCALNETMASK", new Integer(64));
			objectTypeHash.put("FTCNTRLTNLGATEWAY", new Integer(64));
			objectTypeHash.put("FTCNTRLTNLAESTYPE", new Integer(2));
			objectTypeHash.put("FTCNTRLTNLAESKEY", new Integer(4));
			objectTypeHash.put("FTCNTRLMESHTNLAESTYPE", new Integer(2));
			objectTypeHash.put("FTCNTRLMESHTNLAESKEY", new Integer(4));
			objectTypeHash.put("FTCNTRLAPTNLLOCALIP", new Integer(64));
			objectTypeHash.put("FTCNTRLAPTNLNETMASK", new Integer(64));
		}
		return objectTypeHash;
	}

	/**
	 * the overridden method in the super class
	 */
	protected Vector processReadRequest(VarBindRequestEvent event,
			FtCntrlNodeEntry entry, Vector objectIds, Hashtable varbindList) {

		FtCntrlNodeEntry rowFound = null;
		SnmpVarBind reqObj = null;
		Object objectID = null;
		Vector failedObjects = new Vector();
		int subId = 0;

		for (int i = 0; i < objectIds.size(); i++) {
			// Column identification is done here
			reqObj = (SnmpVarBind) objectIds.elementAt(i);
			objectID = reqObj.getObjectID().toValue();
			// An OID with no component after the prefix carries no column subid. Column 1 is then
			// used, so that a getNext on the bare entry OID starts at the first column.
			if (((int[]) objectID).length < ftCntrlNodeTableOidRep.length + 1) {
				subId = 1; // To pass some columnar OID, in case of getNext on the
							// entry
			} else {
				subId = ((int[]) objectID)[ftCntrlNodeTableOidRep.length];
			}
			try {
				SnmpVar var = null;
				// Every throwNoSuchInstance call throws. A null attribute therefore never reaches
				// the SnmpInt, SnmpIpAddress or SnmpString constructor, and a case with a failed
				// check never falls through.
				switch (subId) {
				case FTCNTRLNODEID:
				    Integer ftCntrlNodeIdInt = entry.getFtCntrlNodeId();
				    if (ftCntrlNodeIdInt == null) {
				    	AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpInt(ftCntrlNodeIdInt);
					break;

				case FTCNTRLNODEOPERMODE:
				    Integer ftCntrlNodeOperModeInt = entry.getFtCntrlNodeOperMode();
				    if (ftCntrlNodeOperModeInt == null) {
				    	AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpInt(ftCntrlNodeOperModeInt);
					break;

				case FTCNTRLTNLLOCALIP:
				    String ftCntrlTnlLocalIpStr = entry.getFtCntrlTnlLocalIp();
				    if (ftCntrlTnlLocalIpStr == null) {
				    	AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpIpAddress(ftCntrlTnlLocalIpStr);
					break;

				case FTCNTRLTNLLOCALNETMASK:
				    String ftCntrlTnlLocalNetmaskStr = entry.getFtCntrlTnlLocalNetmask();
				    if (ftCntrlTnlLocalNetmaskStr == null) {
				    	AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpIpAddress(ftCntrlTnlLocalNetmaskStr);
					break;

				case FTCNTRLTNLGATEWAY:
				    String ftCntrlTnlGatewayStr = entry.getFtCntrlTnlGateway();
				    if (ftCntrlTnlGatewayStr == null) {
				    	AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpIpAddress(ftCntrlTnlGatewayStr);
					break;

				case FTCNTRLTNLAESTYPE:
				    Integer ftCntrlTnlAesTypeInt = entry.getFtCntrlTnlAesType();
				    if(ftCntrlTnlAesTypeInt == null){
				        AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpInt(ftCntrlTnlAesTypeInt);
					break;

				// The key columns always fail on read. In a getNext this failure makes
				// processGetNextRequest try each following row in turn, so the varbind ends in no
				// next object rather than moving on to column 8 or 10.
				case FTCNTRLTNLAESKEY:
					// the key is never returned on reads
					AgentUtil.throwNoSuchInstance(event.getVersion());
					break;

				case FTCNTRLMESHTNLAESTYPE:
				    Integer ftCntrlMeshTnlAesTypeInt = entry.getFtCntrlMeshTnlAesType();
				    if(ftCntrlMeshTnlAesTypeInt == null){
				        AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpInt(ftCntrlMeshTnlAesTypeInt);
					break;

				case FTCNTRLMESHTNLAESKEY:
					// the key is never returned on reads
					AgentUtil.throwNoSuchInstance(event.getVersion());
					break;

				case FTCNTRLAPTNLLOCALIP:
				    String ftCntrlApTnlLocalIpStr = entry.getFtCntrlApTnlLocalIp();
				    if (ftCntrlApTnlLocalIpStr == null) {
				    	AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpIpAddress(ftCntrlApTnlLocalIpStr);
					break;

				case FTCNTRLAPTNLNETMASK:
				    String ftCntrlApTnlNetmaskStr = entry.getFtCntrlApTnlNetmask();
				    if (ftCntrlApTnlNetmaskStr == null) {
				    	AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpIpAddress(ftCntrlApTnlNetmaskStr);
					break;

				case FTCNTRLGROUPNAME:
					String groupName = entry.getFtCntrlGroupName();
				    if(groupName == null) {
				        AgentUtil.throwNoSuchInstance(event.getVersion());
				    }
					var = new SnmpString(groupName);
					break;

				default:

					AgentUtil.throwNoSuchInstance(event.getVersion());
				}

				// Set the value and these values are sent
				reqObj.setVariable(var);
			} catch (Exception e) {
				// varbindList maps each varbind to its position in the whole request. The reported
				// error index is that position, not i, which only counts within this row's group.
				int errIndex = ((Integer) varbindList.get(reqObj)).intValue();
				if (e instanceof AgentException) {
					AgentException ae = (AgentException) e;
					AgentSnmpException ase = AgentUtil
							.convertToAgentSnmpException(event.getVersion(), ae);
					utils.handleError(ase);
					failedObjects.addElement(new VarBindAndFailure(ase, errIndex));
				} else if (e instanceof AgentSnmpException) {
					utils.handleError(e);
					failedObjects.addElement(new VarBindAndFailure(
							(AgentSnmpException) e, errIndex));
				} else {
					utils.handleError(e);
					// Exceptions of any other type are reported with error status 5 (genErr).
					failedObjects.addElement(new VarBindAndFailure(new AgentSnmpException(
							"Exception occurred: ", (byte) 5),
							errIndex));
				}
			}
			// set the entry index back
			((SnmpVarBind) objectIds.elementAt(i)).setObjectID(AgentUtil
					.getColumnarOid(ftCntrlNodeTableOidRep, subId,
							entry.getInstanceOID()));
		}
		return failedObjects;
	}

	/**
	 * Applies all varbinds for one instance. It creates the row first when it is missing and the
	 * event is not a rollback. The first failing varbind stops the loop, and only the failures are
	 * returned.
	 */
	public Vector processWriteRequest(String instance, Vector writeList,
			VarBindRequestEvent event, Hashtable varbindList) {

		FtCntrlNodeEntry oldRow = null;
		FtCntrlNodeEntry row = null;
		Vector failedObjects = new Vector();
		Hashtable attributeList = new Hashtable();
		Hashtable instanceList = new Hashtable();
		Vector columnList = new Vector();
		boolean isNewRow = false;

		SnmpVarBind tempVarbind = null;
		Integer errIndex = new Integer(0); // defaulting to 0
		Hashtable errorColumns = new Hashtable();
		SnmpVar variable = null;
		int[] instanceOID = utils.stringToIntArray(instance);
		AgentNode node = null;
		SnmpVar keys[];

		// Just get the index values from the instance OID, to create the row
		try {
			keys = new SnmpVar[1];
			byte[] types = { 2 };
			// The index is a single INTEGER (type tag 2), so keys[0] holds the base node index.
			// resolveIndex returning null means the instance cannot be parsed as that index.
			keys = AgentUtil.resolveIndex(instanceOID, types);
			if (keys == null) {
				AgentUtil.throwWrongValue(event.getVersion()); // Invalid Index
			}
			if (node == null) {
				// A row may be created only for a base node index the agent already accepts.
				// Otherwise the varbind fails with noCreation.
				if (!agentName.checkExternalFtBaseNodeIndex((Integer) keys[0].getVarObject())) {
					AgentUtil.throwNoCreation(event.getVersion());
				}
			}
		} catch (Exception e) {
			// Index errors are charged to the first varbind of this row's group.
			errIndex = (Integer) varbindList.get(((SnmpVarBind) writeList
					.elementAt(0)));
			failedObjects.addElement(new VarBindAndFailure(
					(AgentSnmpException) e, errIndex));
			return failedObjects;
		}
		// Check whether row exists to create/modify/delete that row
		row = (FtCntrlNodeEntry) tModelComplete.get(instanceOID);
		// Rows are created only on the forward pass. During a rollback a missing row stays
		// missing.
		if (row == null && !event.isRollback()) { // row not existing, create the
												// row only if not rollback
			row = agentName.getFtCntrlNodeEntryInstance();
			// The agent reference and instance OID are set before addRow.
			// tModelComplete.get(instanceOID) later finds the row by that OID.
			row.setAgentRef(agentName);
			row.setInstanceOID(instanceOID);
			// Set the Index variables before adding the row
			try {
				row.setFtBaseNodeIndex((Integer) keys[0].getVarObject());
				addRow(row);
				isNewRow = true;
			} catch (Exception e) {
				errIndex = (Integer) varbindList.get(((SnmpVarBind) writeList
						.elementAt(0)));
				if (e instanceof AgentException) {
					AgentException ae = (AgentException) e;
					AgentSnmpException ase = AgentUtil
							.convertToAgentSnmpException(event.getVersion(), ae);
					failedObjects.addElement(new VarBindAndFailure(ase, errIndex));
					utils.handleError(ase);
				} else if (e instanceof AgentSnmpException) {
					utils.handleError(e);
					failedObjects.addElement(new VarBindAndFailure(
							(AgentSnmpException) e, errIndex));
				}
				return failedObjects;
			}
		}// end if -- row==null and isRollback false

		int writeListSize = writeList.size();
		for (int i = 0; i < writeListSize; i++) {
			try {
				tempVarbind = (SnmpVarBind) writeList.elementAt(i);
				variable = tempVarbind.getVariable();
				// An INTEGER value of -1 in any column ends processing of this row at once. The
				// remaining varbinds and the gathered attributes are not applied, and no failure
				// is reported. The row itself is removed only when the event is a rollback.
				if (variable instanceof SnmpInt && ((Integer)variable.getVarObject()).intValue() == REMOVE_ENTRY) {
					if (row != null && event.isRollback()) { // delete the row
						remove(row);
					}
					return failedObjects;
				}
				Object objectID = tempVarbind.getObjectID().toValue();
				// processSetRequest has already ensured the OID holds at least the prefix, a
				// column subid and one index subid, so this offset is in range.
				int columnOID = ((int[]) objectID)[ftCntrlNodeTableOidRep.length];
				errIndex = (Integer) varbindList.get(tempVarbind);
				// Remembers which request position wrote each column. A failure in setAttributes
				// can then be charged to the varbind named by row.getFailedSubId().
				errorColumns.put(new Integer(columnOID), errIndex);

				// Each case either breaks or throws wrongType, so no case falls into the next.
				// Removing the column before appending keeps one entry per column. A column
				// written twice keeps its last value at the place of its last write.
				switch (columnOID) {
				case FTCNTRLNODEID:
					if (variable instanceof SnmpInt) {
						Integer ftCntrlNodeIdInt = (Integer) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLNODEID), ftCntrlNodeIdInt);
						columnList.removeElement(new Integer(FTCNTRLNODEID));
						columnList.addElement(new Integer(FTCNTRLNODEID));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLNODEOPERMODE:
					if (variable instanceof SnmpInt) {
						Integer ftCntrlNodeOperModeInt = (Integer) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLNODEOPERMODE), ftCntrlNodeOperModeInt);
						columnList.removeElement(new Integer(FTCNTRLNODEOPERMODE));
						columnList.addElement(new Integer(FTCNTRLNODEOPERMODE));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLTNLLOCALIP:
					if (variable instanceof SnmpIpAddress) {
						String ip = (String) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLTNLLOCALIP), ip);
						instanceList.put(new Integer(FTCNTRLTNLLOCALIP), instanceOID);
						columnList.removeElement(new Integer(FTCNTRLTNLLOCALIP));
						columnList.addElement(new Integer(FTCNTRLTNLLOCALIP));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLTNLLOCALNETMASK:
					if (variable instanceof SnmpIpAddress) {
						String netmask = (String) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLTNLLOCALNETMASK), netmask);
						columnList.removeElement(new Integer(FTCNTRLTNLLOCALNETMASK));
						columnList.addElement(new Integer(FTCNTRLTNLLOCALNETMASK));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLTNLGATEWAY:
					if (variable instanceof SnmpIpAddress) {
						String gateway = (String) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLTNLGATEWAY), gateway);
						columnList.removeElement(new Integer(FTCNTRLTNLGATEWAY));
						columnList.addElement(new Integer(FTCNTRLTNLGATEWAY));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLTNLAESTYPE:
					if (variable instanceof SnmpInt) {
						Integer aesType = (Integer) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLTNLAESTYPE), aesType);
						columnList.removeElement(new Integer(FTCNTRLTNLAESTYPE));
						columnList.addElement(new Integer(FTCNTRLTNLAESTYPE));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLTNLAESKEY:
					if (variable instanceof SnmpString) {
						String aesKeyStr = (String) variable.getVarObject();
						// The key arrives as an octet string and is stored as raw bytes from
						// getOctetBytes.
						byte[] aesKey = AgentUtil.getOctetBytes(aesKeyStr);
						attributeList.put(new Integer(FTCNTRLTNLAESKEY), aesKey);
						columnList.removeElement(new Integer(FTCNTRLTNLAESKEY));
						columnList.addElement(new Integer(FTCNTRLTNLAESKEY));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLMESHTNLAESTYPE:
					if (variable instanceof SnmpInt) {
						Integer meshAesType = (Integer) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLMESHTNLAESTYPE), meshAesType);
						columnList.removeElement(new Integer(FTCNTRLMESHTNLAESTYPE));
						columnList.addElement(new Integer(FTCNTRLMESHTNLAESTYPE));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLMESHTNLAESKEY:
					if (variable instanceof SnmpString) {
						String meshAesKeyStr = (String) variable.getVarObject();
						byte[] meshAesKey = AgentUtil.getOctetBytes(meshAesKeyStr);
						attributeList.put(new Integer(FTCNTRLMESHTNLAESKEY), meshAesKey);
						columnList.removeElement(new Integer(FTCNTRLMESHTNLAESKEY));
						columnList.addElement(new Integer(FTCNTRLMESHTNLAESKEY));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLAPTNLLOCALIP:
					if (variable instanceof SnmpIpAddress) {
						String ip = (String) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLAPTNLLOCALIP), ip);
						columnList.removeElement(new Integer(FTCNTRLAPTNLLOCALIP));
						columnList.addElement(new Integer(FTCNTRLAPTNLLOCALIP));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLAPTNLNETMASK:
					if (variable instanceof SnmpIpAddress) {
						String netmask = (String) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLAPTNLNETMASK), netmask);
						columnList.removeElement(new Integer(FTCNTRLAPTNLNETMASK));
						columnList.addElement(new Integer(FTCNTRLAPTNLNETMASK));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				case FTCNTRLGROUPNAME:
					if (variable instanceof SnmpString) {
						String name = (String) variable.getVarObject();
						attributeList.put(new Integer(FTCNTRLGROUPNAME), name);
						columnList.addElement(new Integer(FTCNTRLGROUPNAME));
						break;
					} else {
						AgentUtil.throwWrongType(event.getVersion());
					}
				default:
					// A column subid outside 1 to 12 fails with noCreation.
					AgentUtil.throwNoCreation(event.getVersion());
				}

			}// end try
			catch (Exception e) {
				// During a rollback a failure discards everything gathered for this row, so
				// setAttributes is skipped.
				if (event.isRollback()) {
					attributeList.clear(); // clear the local copy array
				}
				// A row created by this request is removed only when it was the row's sole
				// varbind. With more varbinds the new row stays in the table.
				if (isNewRow && !event.isRollback() && writeListSize == 1) { // delete
																				// the
																				// new
																				// row
					try {
						attributeList.clear();
						remove(row);
					} catch (Exception ex) {
					// ignore
					}
				}
				if (e instanceof AgentException) {
					AgentException ae = (AgentException) e;
					AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(
							event.getVersion(), ae);
					failedObjects.addElement(new VarBindAndFailure(ase, errIndex));
					utils.handleError(ase);
				} else if (e instanceof AgentSnmpException) {
					utils.handleError(e);
					failedObjects.addElement(new VarBindAndFailure(
							(AgentSnmpException) e, errIndex));
				}

				else {
					utils.handleError(e);
					failedObjects.addElement(new VarBindAndFailure(
							new AgentSnmpException("Exception occurred: ",
									(byte) 5), errIndex));
				}

				// The remaining varbinds of this row are not examined. Unless attributeList was
				// cleared above, the values gathered before the failure are still applied below.
				break;
			}
		}// end for // write varbinds

		// Now actually update the table, if there's anything to be updated at all
		if (attributeList.size() > 0) {

			try {
				// columnList gives the order in which setAttributes applies the columns of
				// attributeList.
				row.setAttributes(attributeList, columnList);
			} catch (Exception e) {
				if (e instanceof AgentException) {
					errIndex = (Integer) errorColumns.get(row.getFailedSubId());
					AgentException ae = (AgentException) e;
					AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(
							event.getVersion(), ae);
					failedObjects.addElement(new VarBindAndFailure(ase, errIndex));

					// delete the row if isNewRow true & rollback false
					if (isNewRow && !event.isRollback() && writeListSize == 1) {
						try {
							remove(row);
						} catch (Exception ex) {
						// ignore
						}
					}
				}// AgentException
				else {
					// Failures other than AgentException are printed and reported as genErr.
					e.printStackTrace();
					failedObjects.addElement(new VarBindAndFailure(
							new AgentSnmpException("Exception occurred: ",
									(byte) 5), errIndex));
				}
			}
		}

		return failedObjects;
	}// end writerequest

	/**
	 * Groups the varbinds by instance, so each row is looked up once and read for all its
	 * requested columns together.
	 */
	protected void processGetRequest(Vector req_ids, Vector req_nodes,
			VarBindRequestEvent event) {
		FtCntrlNodeEntry row = null;

		int subId = 0;
		Object objectID = null;

		// will be used for get requests, to represent the corresp. instance
		String instance = null;
		Vector instances = new Vector();

		Hashtable instHash = new Hashtable();

		Vector failedObjects = new Vector();
		Vector temp = null;

		// will be used for get requests, to store the varbinds which failed
		Vector errorVBInst = new Vector();
		int errIndex = 0;

		// minimum table OID, in case the index var is in getlist.This is to
		// differ between the row and column behaviour
		int[] columnarOid = null;
		SnmpVarBind tmpvb = null;
		AgentNode tmpnode = null;
		Hashtable varbindList = new Hashtable();

		int size = req_ids.size();
		for (int i = 0; i < size; i++) {
			// Column identification is done here
			tmpvb = (SnmpVarBind) req_ids.elementAt(i);
			tmpnode = (AgentNode) req_nodes.elementAt(i);
			varbindList.put(tmpvb, new Integer(i));
			objectID = tmpvb.getObjectID().toValue();
			// -96 is 0xA0 as a signed byte, the GetRequest PDU tag. processSetRequest and
			// processGetNextRequest pass 0xA3 and 0xA1 in the same way.
			fireChangeEvent(createChangeEvent((byte) -96, tmpnode
					.getSubId(), tmpvb, (int[]) objectID));
			// ---- EntryOID ends from here
			try {
				// check whether there is index to be set by the user
				if (((int[]) objectID).length < ftCntrlNodeTableOidRep.length + 2) {
					AgentUtil.throwNoSuchInstance(event.getVersion()); // no row asked
																		// for
				}
				// Drops the prefix and the column subid. For prefix.3.17 the instance is {17}.
				columnarOid = AgentUtil.getInstance((int[]) objectID,
						(ftCntrlNodeTableOidRep.length + 1));

				instance = utils.intArrayToString(columnarOid);
				// instances keeps the order in which each row was first seen. instHash collects
				// all varbinds for that row, in request order.
				if (!instHash.containsKey(instance)) {
					instances.addElement(instance);
					Vector newRow = new Vector();
					newRow.addElement(tmpvb);
					instHash.put(instance, newRow);
				} else {
					Vector newRow = (Vector) instHash.get(instance);
					newRow.addElement(tmpvb);
					instHash.put(instance, newRow);
				}

			} catch (AgentSnmpException e) {
				failedObjects.addElement(new VarBindAndFailure(e, i));
			}
		} // for loop

		for (int i = 0; i < instances.size(); i++) {
			instance = (String) instances.elementAt(i);
			columnarOid = utils.stringToIntArray(instance);
			row = (FtCntrlNodeEntry) tModelComplete.get(columnarOid);
			Vector requests = (Vector) instHash.get(instance);
			if (row == null) {
				for (int j = 0; j < requests.size(); j++) {
					tmpvb = (SnmpVarBind) requests.elementAt(j);
					try {
						tmpvb.setVariable(new SnmpInt(-1));
						AgentUtil.throwNoSuchInstance(event.getVersion());
					} catch (AgentSnmpException e) {
						errIndex = ((Integer) varbindList.get(tmpvb)).intValue();
						failedObjects
								.addElement(new VarBindAndFailure(e, errIndex));
					}
				}
			} else {
				temp = processReadRequest(event, row, requests, varbindList);
				for (int j = 0; j < temp.size(); j++) {
					failedObjects.addElement((VarBindAndFailure) temp.elementAt(j));
				}
			}// else
		}// each row

		// The failed list is not replaced on a rollback event.
		if (!event.isRollback()) {
			event.setFailedList(failedObjects);
		}
	}// end up the getrequest

	/**
	 * Groups the varbinds by instance and writes one row at a time through processWriteRequest.
	 */
	protected void processSetRequest(Vector req_ids, Vector req_nodes,
			VarBindRequestEvent event) {
		FtCntrlNodeEntry row = null;
		int subId = 0;
		Object objectID = null;

		// will be used for write requests, to store the varbinds for each row
		// depending on the instance (represented by Entry_oid)
		String instance = null;
		Vector instances = new Vector(); // to store all the instances so that we
											// can identify corresp. vector easily

		Hashtable instHash = new Hashtable();

		// to store the failed varbinds and corresponding errors
		Vector failedObjects = new Vector();

		Vector temp = null; // used for set operations

		// minimum table OID, in case the index var is in writelist.This is to
		// differ between the row and column behaviour
		int[] columnarOid = null;
		SnmpVarBind tmpvb = null;
		AgentNode tmpnode = null;
		// maps each varbind to its position in the request
		Hashtable varbindList = new Hashtable();

		int size = req_ids.size();
		for (int i = 0; i < size; i++) {
			// Column identification is done here
			tmpvb = (SnmpVarBind) req_ids.elementAt(i);
			tmpnode = (AgentNode) req_nodes.elementAt(i);
			varbindList.put(tmpvb, new Integer(i));
			objectID = tmpvb.getObjectID().toValue();
			fireChangeEvent(createChangeEvent((byte) -93, tmpnode
					.getSubId(), tmpvb, (int[]) objectID));

			try {
				// An OID without an index part would ask for the whole entry. Sets on it fail with
				// noCreation.
				if (((int[]) objectID).length < ftCntrlNodeTableOidRep.length + 2) {
					AgentUtil.throwNoCreation(event.getVersion()); // no row asked
																	// for. New Row
																	// create not
																	// allowed
				}
				columnarOid = AgentUtil.getInstance((int[]) objectID,
						(ftCntrlNodeTableOidRep.length + 1));

				instance = utils.intArrayToString(columnarOid);

				if (!instHash.containsKey(instance)) {
					instances.addElement(instance);
					Vector newRow = new Vector();
					newRow.addElement(tmpvb);
					instHash.put(instance, newRow);
				} else {
					Vector newRow = (Vector) instHash.get(instance);
					newRow.addElement(tmpvb);
					instHash.put(instance, newRow);
				}

			}// end try
			catch (AgentSnmpException e) {
				failedObjects.addElement(new VarBindAndFailure(e, i));
				// A malformed OID stops the grouping. Varbinds after it are not queued, but the
				// rows collected before it are still written below.
				event.setFailedList(failedObjects);
				break;
			}
		} // for loop

		for (int i = 0; i < instances.size(); i++) {
			instance = (String) instances.elementAt(i);
			temp = processWriteRequest(instance,
					(Vector) instHash.get(instance), event, varbindList);
			int failedVBSize = temp.size();
			if (failedVBSize > 0) { // error occured already
				Enumeration elements = temp.elements();
				while (elements.hasMoreElements()) {
					failedObjects.addElement((VarBindAndFailure) elements
							.nextElement());
				}
				// Processing stops at the first row with a failure. Rows already written before it
				// are not undone here.
				break;
			}
		}
		// For persistent storage of data over multiple agent restarts
		if (listener != null) {
			// The table is saved after every set, including one that reported failures.
			listener.writeIntoFile();
		}
		event.setFailedList(failedObjects);
	}// end of set

	protected void processGetNextRequest(Vector reqObjects, Vector reqNodes,
			VarBindRequestEvent event) {
		FtCntrlNodeEntry entry = null;

		int subId = 0;
		Object objectID = null;

		Hashtable instanceHash = new Hashtable();
		Vector failedObjects = new Vector();
		Vector temp = null;
		Vector errorVBInst = new Vector();
		Vector tmpvb_noError = new Vector();
		int errIndex = 0;
		int[] columnarOid = null;

		SnmpVarBind tmpvb = null;
		AgentNode tmpnode = null;
		String instance = null;
		Vector instances = new Vector();

		Hashtable varbindList = new Hashtable();

		int size = reqObjects.size();
		for (int i = 0; i < size; i++) {
			tmpvb = (SnmpVarBind) reqObjects.elementAt(i);
			tmpnode = (AgentNode) reqNodes.elementAt(i);
			varbindList.put(tmpvb, new Integer(i));
			objectID = tmpvb.getObjectID().toValue();
			fireChangeEvent(createChangeEvent((byte) -95,
					tmpnode.getSubId(), tmpvb, (int[]) objectID));

			// If there is no instance part in the OID, then get the first entry
			if (((int[]) objectID).length < ftCntrlNodeTableOidRep.length + 2) {
				tmpvb_noError.addElement(tmpvb);
				// fall back to get next first
			} else {
				columnarOid = AgentUtil.getInstance((int[]) objectID,
						(ftCntrlNodeTableOidRep.length + 1));

				instance = utils.intArrayToString(columnarOid);
				if (!instanceHash.containsKey(instance)) {
					instances.addElement(instance);
					Vector fins = new Vector();
					fins.addElement(tmpvb);
					instanceHash.put(instance, fins);
				} else {
					Vector newRow = (Vector) instanceHash.get(instance);
					newRow.addElement(tmpvb);
					instanceHash.put(instance, newRow);
				}
			}
		}// end for

		// to support index sequence change in the getNext requests.(falls back to
		// 1st getNext once again)
		if (tmpvb_noError.size() > 0) {
			// "FIRST" is a key apart from the instance strings. It is added last, so these
			// varbinds are handled after the explicit instances.
			instances.addElement("FIRST");
			instanceHash.put("FIRST", tmpvb_noError);
		}

		// handles all varbinds with same index in 1 loop
		for (int i = 0; i < instances.size(); i++) {
			instance = (String) instances.elementAt(i);
			Vector instVB = (Vector) instanceHash.get(instance);
			if (instance.equals("FIRST")) {
				entry = (FtCntrlNodeEntry) tModelComplete.getFirstEntry();
			} else {
				columnarOid = utils.stringToIntArray(instance);
				entry = (FtCntrlNodeEntry) tModelComplete.getNext(columnarOid);
			}
			// Each varbind of the group walks the rows on its own, starting from the same row. A
			// failure moves only that varbind on to the next row. Each call also rewrites the
			// varbind's OID to the row it tried.
			FtCntrlNodeEntry startEntry = entry;
			for (int k = 0; k < instVB.size(); k++) {
				tmpvb = (SnmpVarBind) instVB.elementAt(k);
				Vector single = new Vector();
				single.addElement(tmpvb);
				entry = startEntry;
				while (entry != null) {
					if (processReadRequest(event, entry, single, varbindList).size() > 0) {
						entry = (FtCntrlNodeEntry) tModelComplete
								.getNext(entry.getInstanceOID());
					} else {
						break;
					}
				}// while
				// When the table is exhausted, the varbind fails with no next object.
				if (entry == null) {
					try {
						AgentUtil.throwNoNextObject();
					} catch (AgentSnmpException e) {
						errIndex = ((Integer) varbindList.get(tmpvb)).intValue();
						failedObjects
								.addElement(new VarBindAndFailure(e, errIndex));
					}
				}
			}
		}
		event.setFailedList(failedObjects);
	}// end of getNext

	private void remove(FtCntrlNodeEntry oldRow) throws AgentSnmpException {
		tModelComplete.deleteRow(oldRow);
	}

	private void addRow(FtCntrlNodeEntry row) throws AgentSnmpException {
		tModelComplete.addRow(row);
	}

	// ******************************************************************************************
	// UTILITY methods for creating and adding a new row to the MibTable, from
	// the AgentTableModel object
	// ******************************************************************************************

	/**
	 * Builds the instance from the given base node index and adds a new row
	 * with the given column values.
	 */
	public boolean createAndAddNewFtCntrlNodeEntry(Integer baseNodeIndex, Integer nodeId,
			Integer nodeOperMode, String tnlLocalIp, String tnlLocalNetmask,
			String tnlGateway, Integer tnlAesType, byte[] tnlAesKey,
			Integer meshTnlAesType, byte[] meshTnlAesKey, String apTnlLocalIp,
			String apTnlNetmask) {
		// Example: base node index 17 gives the instance string for {17}, and that instance is
		// then passed to createAndAddFtCntrlNodeEntry.
		String instance = createInstanceForFtCntrlNodeEntry(baseNodeIndex);
		return (createAndAddFtCntrlNodeEntry(instance, nodeId, nodeOperMode, tnlLocalIp,
				tnlLocalNetmask, tnlGateway, tnlAesType, tnlAesKey, meshTnlAesType,
				meshTnlAesKey, apTnlLocalIp, apTnlNetmask));
	}

	/**
	 * Returns the instance string of the row for the given index value.
	 */
	public String createInstanceForFtCntrlNodeEntry(Integer baseNodeIndex) {
		Object varObject = null;
		int[] instanceOID = null;

		varObject = baseNodeIndex;

		// The result is a one-subid instance holding the base node index, matching the single
		// INTEGER index that processWriteRequest resolves.
		return utils.intArrayToString(utils.addIntArrays(
				instanceOID, new int[] { ((Integer) varObject).intValue() }));
	}

	/**
	 * Adds a new row for the given instance, unless a row with that instance
	 * already exists.
	 */

	public boolean createAndAddFtCntrlNodeEntry(String index, Integer nodeId,
			Integer nodeOperMode, String tnlLocalIp, String tnlLocalNetmask,
			String tnlGateway, Integer tnlAesType, byte[] tnlAesKey,
			Integer meshTnlAesType, byte[] meshTnlAesKey, String apTnlLocalIp,
			String apTnlNetmask) {
		int[] object_id = utils.stringToIntArray(index);
		FtCntrlNodeEntry entry = null;
		// An existing row is left untouched and false is returned.
		if (tModelComplete.tableGet(object_id) != null) // check whether a row with the instance exists
		{
			return false;
		} else // create the row only if it does not exist
		{
			entry = agentName.getFtCntrlNodeEntryInstance();

			try {
				entry.setInstanceOID(object_id);

				entry.setFtCntrlNodeId(nodeId);
				entry.setFtCntrlNodeOperMode(nodeOperMode);
				entry.setFtCntrlTnlLocalIp(tnlLocalIp);
				entry.setFtCntrlTnlLocalNetmask(tnlLocalNetmask);
				entry.setFtCntrlTnlGateway(tnlGateway);
				entry.setFtCntrlTnlAesType(tnlAesType);
				entry.setFtCntrlTnlAesKey(tnlAesKey);
				entry.setFtCntrlMeshTnlAesType(meshTnlAesType);
				entry.setFtCntrlMeshTnlAesKey(meshTnlAesKey);
				entry.setFtCntrlApTnlLocalIp(apTnlLocalIp);
				entry.setFtCntrlApTnlNetmask(apTnlNetmask);

				addRow(entry);
			} catch (Exception e) {
				// Failures while filling or adding the row are only printed. The method still
				// returns true.
				e.printStackTrace();
			}
		}
		return true;

	}

	// end of create&add.
}// end of class
