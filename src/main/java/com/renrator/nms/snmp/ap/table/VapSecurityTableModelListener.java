package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

/**
 * This class implements the TableModelListener for the vapSecurityTable.
 * The first index in this table is apNodeIndex, the second is vapName.
 */
public class VapSecurityTableModelListener extends RenratorTableModelListener {
	/* index size: apNodeIndex + vapName */
	public static final int MAX_INDEX_SIZE = 34;
	/**
	 * This covers the node, the name length and up to 32 name characters. It is one slot fewer
	 * than the NAT table, which adds a set index.
	 */
	public static final int EXPANDED_INDEX_SIZE = MAX_INDEX_SIZE - 1;
	/**
	 * Unlike in the NAT table listener, this value is only what getIndexSize returns; the node
	 * index is written at slot 0 directly.
	 */
	public static final int INDEX_SIZE = 2;
	
	protected VapSecurityEntry createEntry(int[] instance) {
		VapSecurityEntry vapSecurityEntry = new VapSecurityEntry();
		vapSecurityEntry.setInstanceOID(instance);
		return vapSecurityEntry;
	}
	
	/**
	 * Return a snmp-instance which comes next to the given snmp-instance
	 * example: if the given snmp-instance is next to maximum instance of
	 * a particular index layer it may return an instance from another
	 * higher index layer until it reaches the maximum instance of the
	 * hierarchical index. after that it will return end of mib view.
	 * @param snmpInstance snmp-instance
	 * @return	next snmp-instance
	 */
	protected int[] getNextIndex(int[] snmpInstance) throws AgentException {
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		int[] nextInstance = new int[MAX_INDEX_SIZE];
		int apNodeIndex = snmpInstance[0];
		String vapName = ConversionUtils.instArrayToVapName(
				snmpInstance, 
				1);
		int nextApNodeIndex;
		// The walk ends when getNextApNodeIndex returns 0 after the last node.
		while (apNodeIndex != 0) {
			// Each VAP is one row, so the next row is simply the next VAP after vapName.
			String nextVapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex, vapName);

			if (nextVapName.equals("")) {
				nextApNodeIndex = configManager.getNextApNodeIndex(apNodeIndex);
				apNodeIndex = nextApNodeIndex;
				// getNextSpecificVap keeps state between calls, so it is reset before the next
				// node is searched from an empty name.
				ConfigSearchUtils.resetApNodeVapSpecificIterator();
				vapName = "";
			} else {
				/* set apNodeIndex */
				nextInstance[0] = apNodeIndex;
				
				/* set vapName */
				ConversionUtils.copyIntArrayElements(
						ConversionUtils.vapNameToInstArray(nextVapName), 
						nextInstance, 
						0, 
						1, 
						nextVapName.length() + 1);
				int[] expandedInstance = 
					configManager.getExpandedInst(snmpInstance, 
							1, 
							32, 
							EXPANDED_INDEX_SIZE);
				int[] nextExpandedInstance =
					configManager.getExpandedInst(nextInstance, 
							1, 
							32, 
							EXPANDED_INDEX_SIZE);
				// Cached VapSecurityEntry objects are consulted together with the next stored row,
				// so rows under the same key can also be returned. The result is collapsed back to
				// OID form.
				return configManager.getCollapsedInst(
						configManager.getCachedObjectInst(
								VapSecurityEntry.class.getName(), 
								expandedInstance, 
								nextExpandedInstance), 
						1, 
						32, 
						EXPANDED_INDEX_SIZE);
			}
		}
		int[] expandedInstance = 
			configManager.getExpandedInst(snmpInstance, 
					1, 
					32, 
					EXPANDED_INDEX_SIZE);
		// No stored row follows. Only a cached row can still come back; otherwise the walk ends.
		return configManager.getCollapsedInst(
				configManager.getCachedObjectInst(
						VapSecurityEntry.class.getName(), 
						expandedInstance), 
				1, 
				32, 
				EXPANDED_INDEX_SIZE);
	}
	
	/**
	 * Return the first available instance of the SNMP table.
	 * @return	first available snmp instance
	 */
	protected int[] getFirstIndex() throws AgentException {
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		int[] snmpInstance = new int[MAX_INDEX_SIZE];
		int[] collapsedInstance = new int[MAX_INDEX_SIZE];
		int apNodeIndex = 0;
		int nextApNodeIndex;
		String vapName = "";
		// This clears the VAP iterator left over from any earlier walk.
		ConfigSearchUtils.resetApNodeVapSpecificIterator();
		while ((nextApNodeIndex = configManager.getNextApNodeIndex(apNodeIndex)) != 0) {
			apNodeIndex = nextApNodeIndex;
			/*  No endless loop is expected here. The following loop 
			 * is just to find the next valid vap name. Logically, 
			 * there is no reason why there is a condition that the
			 * while condition line satisifies successively for two 
			 * times
			 */
			while (true) {
				// An empty name means this node has no more VAPs, so vapName is empty again when
				// the next node starts.
				vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex, vapName);
				if (vapName.equals("")) {
					ConfigSearchUtils.resetApNodeVapSpecificIterator();
					break;
				} else {
					/* set apNodeIndex */
					snmpInstance[0] = apNodeIndex;
					
					/* set vapName */
					ConversionUtils.copyIntArrayElements(
							ConversionUtils.vapNameToInstArray(vapName), 
							snmpInstance, 
							0, 
							1, 
							vapName.length() + 1);
					
					int[] expandedSnmpInstance = 
						configManager.getExpandedInst(collapsedInstance, 
								1, 
								32, 
								EXPANDED_INDEX_SIZE);
					int[] nextExpandedInstance =
						configManager.getExpandedInst(snmpInstance, 
								1, 
								32, 
								EXPANDED_INDEX_SIZE);
					return configManager.getCollapsedInst(
							configManager.getCachedObjectInst(
									VapSecurityEntry.class.getName(), 
									expandedSnmpInstance, 
									nextExpandedInstance), 
							1, 
							32, 
							EXPANDED_INDEX_SIZE);
				}
			}
		}

		/* return endOfMibView instance */
		return configManager.getCollapsedInst(
				configManager.getCachedObjectInst(
						VapSecurityEntry.class.getName(), 
						EXPANDED_INDEX_SIZE), 
				1, 
				32, 
				EXPANDED_INDEX_SIZE);
	}
	
	/**
	 * Return the column-id at which the Status exists for this table.
	 * @return	column-id at which the Status exists
	 */
	public int getStatusColumn() {
		// This is the status column for this table and must agree with the request handler's
		// column ids.
		return 40;
	}
	
	/**
	 * Return the table's index size.
	 * @return	index size
	 */
	public int getIndexSize() {
		return INDEX_SIZE;
	}
	
	/**
	 * Return the table's total index size.
	 * @return	total index size
	 */
	public int getMaxIndexSize() {
		return MAX_INDEX_SIZE;
	}
	
	/**
	 * Return the index variables for this table.
	 * @param instance	instance of the row
	 * @return	list of index variables
	 * @exception	AgentException if the specified instance of is invalid
	 */
	public SnmpVar[] getIndexVar(int[] instance) throws AgentException {
		// The types are in OID order: node index, then VAP name.
		byte[] indexTypes = new byte[2];
		indexTypes[0] = 2; /* INTEGER */
		indexTypes[1] = 4; /* OCTET STRING */
		return AgentUtil.resolveIndex(instance, indexTypes);
	}
	
	/**
	 * Return the column-id of the first column which belongs to attribute of this table.
	 * @return	column-id at which the attribute column begins
	 */
	public int getFirstColumn() {
		return 1;
	}
	
}
