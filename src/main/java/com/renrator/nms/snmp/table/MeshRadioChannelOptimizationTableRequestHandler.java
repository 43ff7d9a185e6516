/*
 * Serves SNMP get and set requests for the mesh radio channel optimization table by mapping each
 * column sub-identifier to a call on a MeshRadioChannelOptimizationEntry. The inherited request
 * machinery supplies the row as a RenratorTableEntry together with a column index. getVarbind
 * wraps the entry's Integer results in SnmpInt, and setVarbind checks that the bound value is an
 * SnmpInt before passing its int to the entry's setter. Column names, sub-ids and type codes are
 * exposed through Hashtables built on first use.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Class to handle requests from mesh radio channel optimization table
 */
public class MeshRadioChannelOptimizationTableRequestHandler extends
		RenratorTableRequestHandler {

	  /**
	   * Column sub-identifiers, used as the case labels in getVarbind and setVarbind and as the
	   * values in getSubidList and getObjectHash, so all four must change together.
	   */
	  public static final int MESHRADIOCONTROLLERNODE = 1;
	  public static final int MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS = 10;

	  /**
	   * Computed once when the class loads by passing the table's OID suffix to the inherited
	   * getTableOidRep helper; every getter returns this same array.
	   */
	  private static int[] meshRadioChannelOptimizationTableOidRep = getTableOidRep(new int[] {1,3,5,1});

	  RenratorSnmpAgent agentName = null;

	  /**
	   * Get the oid of table meshRadioChannelOptimizationTable
	   * @return int[] oid of meshRadioChannelOptimizationTable
	   */
	  public static int[] getMeshRadioChannelOptimizationTableOidRep() {
		return meshRadioChannelOptimizationTableOidRep;
	  }

	  /**
	   * Get the oid representation
	   * @return int[]
	   */
	  public int[] getOidRep() {
		return getMeshRadioChannelOptimizationTableOidRep();
	  }

	  protected int[] getSubidList() {
		return new int[] {
		    MESHRADIOCONTROLLERNODE, MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS};
	  }

	  /**
	   * Create a {@link MeshRadioChannelOptimizationTableRequestHandler} object that
	   * handles requests from {@link MeshRadioChannelOptimizationTableModel}
	   * @param agentName the {@link RenratorSnmpAgent} instance
	   */
	  public MeshRadioChannelOptimizationTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener(new MeshRadioChannelOptimizationTableModelListener());
		this.agentName = agentName;
	  }

	  private Hashtable objectHash;
	  private Hashtable objectTypeHash;

	  public Hashtable getObjectHash() {
		if (objectHash == null) {
		  objectHash = new Hashtable();
		  objectHash.put("MESHRADIOCONTROLLERNODE",
				 new Integer(MESHRADIOCONTROLLERNODE));
		  objectHash.put("MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS",
				 new Integer(MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS));

		}
		return objectHash;
	  }

	  public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
		  objectTypeHash = new Hashtable();
		  // Both columns use type code 2, the ASN.1 INTEGER tag, which matches the SnmpInt values
		  // built in getVarbind.
		  objectTypeHash.put("MESHRADIOCONTROLLERNODE", new Integer(2));
		  objectTypeHash.put("MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS", new Integer(2));
		}
		return objectTypeHash;
	  }

	  public SnmpVar getVarbind(RenratorTableEntry teou, int index, boolean getNext, int reqType) throws AgentException, AgentSnmpException {

		MeshRadioChannelOptimizationEntry meshRadioChannelOptimizationEntryEntry = (MeshRadioChannelOptimizationEntry)teou;

		switch (index) {
		case (MESHRADIOCONTROLLERNODE):
             // The entry yields 1 when this row's node index equals the primary node, 2 when the
             // node's IP string is in the exit-node list, and 3 otherwise.
             return new SnmpInt(meshRadioChannelOptimizationEntryEntry.getMeshRadioControllerNode());
		case (MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS):
             return new SnmpInt(meshRadioChannelOptimizationEntryEntry.getMeshRadioChannelOptimizationEntryStatus());

		default:
            AgentUtil.throwNoSuchInstance(reqType);
		}
		return null;
	  }

	  public void setVarbind(RenratorTableEntry teou, int index, SnmpVar vb, int reqType) throws AgentException, AgentSnmpException {

		MeshRadioChannelOptimizationEntry meshRadioChannelOptimizationEntryEntry = (MeshRadioChannelOptimizationEntry)teou;

		switch (index) {
		case (MESHRADIOCONTROLLERNODE):
				  if(vb instanceof SnmpInt){
                   // The entry's setter accepts only 1, 2 or 3. A value of 1 makes this node
                   // primary, 2 appends its IP string to the exit-node list, and 3 changes
                   // nothing. Any other value raises an AgentException.
                   meshRadioChannelOptimizationEntryEntry.setMeshRadioControllerNode(((SnmpInt)vb).intValue());
				  }
				  else{
                   AgentUtil.throwWrongType(reqType);
				  }
                   break;
		case (MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS):
				  if(vb instanceof SnmpInt){
                   meshRadioChannelOptimizationEntryEntry.setMeshRadioChannelOptimizationEntryStatus(((SnmpInt)vb).intValue());
				  }
				  else{
                   AgentUtil.throwWrongType(reqType);
				  }
                   break;

		default:
            AgentUtil.throwNoSuchInstance(reqType);
		}
	  }


}
