/*
 * Exposes one neighbour link between two controller meshes as an SNMP table row, and lets a
 * manager add or remove such links through the row status column. A row built from an existing
 * NeighborMeshInfo reads its mesh ids through that object. Creating a row needs ftBaseNodeIndex,
 * ftCntrlMeshTnlMeshId and the child mesh id set before row status 4. Status 4 edits the node's
 * mesh configuration and pushes the whole node to the controller through ControllerCapi.
 * Validation failures raise AgentException code 10, and failures during that update raise code 5.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FtCntrlMeshBridgeCfgEntry extends BaseTableEntry {
	// Fields
	protected Integer ftBaseNodeIndex = new Integer(1);
	/**
	 * Mesh id that createAndGo uses to find the parent mesh. It is set only through its own
	 * setter, not setAttributes, and getFtCntrlMeshTnlMeshId returns cMeshInfo's value instead.
	 */
	protected Integer ftCntrlMeshTnlMeshId = new Integer(1);
	/**
	 * Written by setAttributes for sub-id 1 and used by createAndGo as both the neighbour key and
	 * the new entry's home mesh id.
	 */
	protected Integer ftCntrlMeshBridgeCfgChildMeshId = new Integer(1);
	protected Integer ftCntrlMeshBridgeCfgRowStatus = new Integer(1);

	RenratorSnmpAgent agentName = null;
	/**
	 * Node edited and pushed on create and destroy. createAndGo replaces it with the node found by
	 * ftBaseNodeIndex.
	 */
	ControllerNode cntrlNode = null;
	/**
	 * Backs the mesh id and child mesh id getters. It stays null for rows built with the
	 * no-argument constructor until createAndGo sets it.
	 */
	NeighborMeshInfo cMeshInfo = null;

	// Constants
	static final int FTCNTRLMESHBRIDGECFGCHILDMESHID = 1;
	/**
	 * Only these two columns are read and written through the attribute maps.
	 */
	static final int FTCNTRLMESHBRIDGECFGROWSTATUS = 2;

	/**
	 * Static, so one value is shared by every row of this class.
	 */
	static Integer failedSubId = new Integer(-1);

	public FtCntrlMeshBridgeCfgEntry() {
	}

	public FtCntrlMeshBridgeCfgEntry(ControllerNode cntrlNode, NeighborMeshInfo cMeshInfo) {
		this.cntrlNode = cntrlNode;
		this.cMeshInfo = cMeshInfo;
		
		// The instance OID is the node's unique id, mesh id and home mesh id. For example, unique
		// id 5 linking mesh 3 with home mesh 7 gives {5, 3, 7}.
		this.setInstanceOID(new int[] { cntrlNode.getCUniqueId(), cMeshInfo.getMeshId(), cMeshInfo.getHomeMeshId() });
		
		ftCntrlMeshBridgeCfgRowStatus = 1;
	}

	public void setAgentRef(RenratorSnmpAgent agentName) {
		this.agentName = agentName;
	}

	public Integer getFailedSubId() {
		return FtCntrlMeshBridgeCfgEntry.failedSubId;
	}

	public void setFailedSubId(Integer failedSubId) {
		FtCntrlMeshBridgeCfgEntry.failedSubId = failedSubId;
	}

	/**
	 * The child mesh id column reads cMeshInfo, so on a no-argument row this throws
	 * NullPointerException until createAndGo has run.
	 */
	public Hashtable getAttributes() throws Exception {
		Hashtable tableData = new Hashtable();

		tableData.put(new Integer(FTCNTRLMESHBRIDGECFGCHILDMESHID), getFtCntrlMeshBridgeCfgChildMeshId());
		tableData.put(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS), getFtCntrlMeshBridgeCfgRowStatus());

		return tableData;
	}

	public Hashtable getAttributes(Enumeration en) throws Exception {
		Hashtable tableData = new Hashtable();

		while (en.hasMoreElements()) {
			switch (((Integer) en.nextElement()).intValue()) {

			case FTCNTRLMESHBRIDGECFGCHILDMESHID: {
				tableData.put(new Integer(FTCNTRLMESHBRIDGECFGCHILDMESHID), getFtCntrlMeshBridgeCfgChildMeshId());
				break;
			}

			case FTCNTRLMESHBRIDGECFGROWSTATUS: {
				tableData.put(new Integer(FTCNTRLMESHBRIDGECFGROWSTATUS), getFtCntrlMeshBridgeCfgRowStatus());
				break;
			}

			}
		}
		return tableData;
	}

	/**
	 * Values are applied in stringList order. For a create request, sub-id 1 must come before
	 * sub-id 2 because createAndGo reads the child mesh id field when it runs. Any AgentException
	 * from a setter propagates with failedSubId naming that sub-id.
	 */
	public void setAttributes(Hashtable attributes, Vector stringList) throws AgentException {
		Object attribValue = null;
		int vectorLen = stringList.size();
		for (int i = 0; i < vectorLen; i++) {
			Integer subids = (Integer) stringList.elementAt(i);
			attribValue = attributes.get(subids);
			failedSubId = subids;

			switch (failedSubId.intValue()) {

			case FTCNTRLMESHBRIDGECFGCHILDMESHID:
				setFtCntrlMeshBridgeCfgChildMeshId((Integer) attribValue);
				break;

			case FTCNTRLMESHBRIDGECFGROWSTATUS:
				setFtCntrlMeshBridgeCfgRowStatus((Integer) attribValue);
				break;
			} // end of switch
		} // end of for
	}

	public Integer getFtBaseNodeIndex() throws AgentException {
		return ftBaseNodeIndex;
	}

	public synchronized void setFtBaseNodeIndex(Integer ftBaseNodeIndex) throws AgentException {

		this.ftBaseNodeIndex = ftBaseNodeIndex;

	}

	public Integer getFtCntrlMeshTnlMeshId() throws AgentException {
		return cMeshInfo.getMeshId();
	}

	public synchronized void setFtCntrlMeshTnlMeshId(Integer ftCntrlMeshTnlMeshId) throws AgentException {
		if (ftCntrlMeshTnlMeshId == null) {
			throw new AgentException("", (byte) 10);
		}
		if ((ftCntrlMeshTnlMeshId.intValue() < Integer.MIN_VALUE) || (ftCntrlMeshTnlMeshId.intValue() > Integer.MAX_VALUE)) {
			throw new AgentException("", (byte) 10);
		}
		this.ftCntrlMeshTnlMeshId = ftCntrlMeshTnlMeshId;

	}

	public Integer getFtCntrlMeshBridgeCfgChildMeshId() throws AgentException {
		return cMeshInfo.getHomeMeshId();
	}

	public synchronized void setFtCntrlMeshBridgeCfgChildMeshId(Integer ftCntrlMeshBridgeCfgChildMeshId) throws AgentException {
		if (ftCntrlMeshBridgeCfgChildMeshId == null) {
			throw new AgentException("", (byte) 10);
		}
		// Child mesh ids must lie in 1 to 254. For example, 0 or 255 fails with code 10 and the
		// field keeps its old value.
		if ((ftCntrlMeshBridgeCfgChildMeshId.intValue() < 1) || (ftCntrlMeshBridgeCfgChildMeshId.intValue() > 254)) {
			throw new AgentException("", (byte) 10);
		}
		this.ftCntrlMeshBridgeCfgChildMeshId = ftCntrlMeshBridgeCfgChildMeshId;

	}

	public Integer getFtCntrlMeshBridgeCfgRowStatus() throws AgentException {
		return ftCntrlMeshBridgeCfgRowStatus;
	}

	public synchronized void setFtCntrlMeshBridgeCfgRowStatus(Integer ftCntrlMeshBridgeCfgRowStatus) throws AgentException {
		if (ftCntrlMeshBridgeCfgRowStatus == null) {
			throw new AgentException("", (byte) 10);
		}
		// only active (1), createAndGo (4) and destroy (6) are accepted
		if ((ftCntrlMeshBridgeCfgRowStatus.intValue() != 1) && (ftCntrlMeshBridgeCfgRowStatus.intValue() != 4)
				&& (ftCntrlMeshBridgeCfgRowStatus.intValue() != 6)) {
			throw new AgentException("", (byte) 10);
		}
		try {
			// Stored before any work, so a later failure leaves the requested value in place, or 1
			// if createAndGo had already finished its local change.
			this.ftCntrlMeshBridgeCfgRowStatus = ftCntrlMeshBridgeCfgRowStatus;
			if (ftCntrlMeshBridgeCfgRowStatus.intValue() == 1) {
				// Active only records the status; nothing is sent to the controller.
				return;
			} else if (ftCntrlMeshBridgeCfgRowStatus.intValue() == 4) {
			
				// Example: base node 1, mesh id 3, child 7 adds to the mesh under key "3" a
				// neighbour keyed "7" whose home mesh id is 7. If either lookup returns null, the
				// NullPointerException that follows is caught and reported as code 5.
				this.cntrlNode = ControllerSnmpTableManager.getInstance().getNode(ftBaseNodeIndex);
				ControllerMeshInfo meshInfo = cntrlNode.getControllerSysConfig().getControllerMeshMap().get(ftCntrlMeshTnlMeshId + "");
				
				NeighborMeshInfo neiMesh = new NeighborMeshInfo(ftCntrlMeshTnlMeshId);
				neiMesh.setHomeMeshId(ftCntrlMeshBridgeCfgChildMeshId);
				meshInfo.getNeighborMeshList().addNeighborMeshInfo(ftCntrlMeshBridgeCfgChildMeshId + "", neiMesh);
				// From here the row reads its mesh ids from the new entry and reports itself
				// active.
				this.cMeshInfo = neiMesh;
				
				this.ftCntrlMeshBridgeCfgRowStatus = 1;
			} else if (ftCntrlMeshBridgeCfgRowStatus.intValue() == 6) {
				// Destroy removes the neighbour keyed by the row's home mesh id from the mesh
				// keyed by its mesh id. It needs cntrlNode and cMeshInfo, and the stored status
				// stays 6.
				ControllerMeshInfo meshInfo = cntrlNode.getControllerSysConfig().getControllerMeshMap().get(cMeshInfo.getMeshId() + "");
				meshInfo.getNeighborMeshList().deleteNeighborMeshInfo(cMeshInfo.getHomeMeshId() + "");
			}

			// Both create and destroy push the entire modified node, identified by its controller
			// id, under this agent's id.
			ControllerCapi.getControllerCapiRef().setControllerNode(RenratorUtil.getSnmpAgentId(), cntrlNode.getCtrlId(), cntrlNode);
		} catch (Exception e) {
			// Every exception from the lookups, the list edit or the push is reported as code 5,
			// distinct from the validation code 10 above.
			throw new AgentException("", (byte) 5);
		}
	}

	public void setrowStatus(Integer changedValue) {

		try {
			// Forwards to the row-status setter. An AgentException from validation or the
			// controller update is caught here and not passed on, so callers see no error.
			setFtCntrlMeshBridgeCfgRowStatus(changedValue);
		} catch (AgentException e) {
		}
	}
}
