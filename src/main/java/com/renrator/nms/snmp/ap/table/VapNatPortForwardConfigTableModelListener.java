package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

/**
 * This class implements the TableModelListener for the vapNatPortForwardConfigTable.
 * The first index in this table is apNodeIndex, the second is vapName and the third
 * is natPortFwdConfigIndex.
 *
 */
public class VapNatPortForwardConfigTableModelListener extends ApTableModelListener {
	/* index size: apNodeIndex + vapName + portFwdConfigIndex */
	public static final int MAX_INDEX_SIZE = 35;
	/**
	 * nextInstance is sized from MAX_INDEX_SIZE. The set index sits at the name length plus 2, so
	 * a name longer than 32 characters would write past the 35 slots.
	 */
	public static final int EXPANDED_INDEX_SIZE = MAX_INDEX_SIZE - 1;
	/**
	 * This is the slot of apNodeIndex in getFirstIndex and also the value getIndexSize returns.
	 */
	public static final int INDEX_SIZE = 0;
	
	protected VapNatPortForwardConfigEntry createEntry(int[] instance) {
		VapNatPortForwardConfigEntry vapNatPortFwdConfigEntry = new VapNatPortForwardConfigEntry();
		vapNatPortFwdConfigEntry.setInstanceOID(instance);
		return vapNatPortFwdConfigEntry;
	}
	
	/**
	 * Return a snmp-instance which is a next to the given snmp-instance.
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
		// This uses the same layout as VapNatPortForwardConfigEntry.setIndex.
		int npfIndex = snmpInstance[snmpInstance[1] + 2];
		int nextApNodeIndex;
		// getNextApNodeIndex returns 0 after the last node, which ends the walk.
		while (apNodeIndex != 0) {
			/*  No endless loop is expected here. The following loop 
			 * is just to find the next valid vap name. Logically, 
			 * there is no reason why there is a condition that the
			 * while condition line satisifies successively for two 
			 * times
			 */
			while(!vapName.equals("")) {
				// A result of -1 means this VAP has no set after npfIndex.
				int nextNatPortFwdConfigIndex = ConfigSearchUtils.getNextNatPortForwardIndex(vapName,apNodeIndex,npfIndex);
				if (nextNatPortFwdConfigIndex == -1) {
					vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex, vapName);
					// Resetting to -1 makes the next VAP start from its first set.
					npfIndex = -1;
				} else {
					/* set apNodeIndex */
					nextInstance[INDEX_SIZE] = apNodeIndex;
					
					/* set vapName */
					ConversionUtils.copyIntArrayElements(
							ConversionUtils.vapNameToInstArray(vapName), 
							nextInstance, 
							0, 
							1, 
							vapName.length() + 1);
					/* set nat port forwarding config index */
					ConversionUtils.copyIntArrayElements(
							new int[] {nextNatPortFwdConfigIndex}, 
							nextInstance, 
							0, 
							1 + 
								vapName.length() + 1, 
							1);
					// Both the requested and the next stored instance are expanded and passed to
					// getCachedObjectInst with this entry's class name, so cached rows under the
					// same key also take part. The result is collapsed back to OID form.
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
					return configManager.getCollapsedInst(
							configManager.getCachedObjectInst(
									VapNatPortForwardConfigEntry.class.getName(), 
									expandedInstance, 
									nextExpandedInstance), 
							1, 
							32, 
							EXPANDED_INDEX_SIZE);
				}
			}
			nextApNodeIndex = configManager.getNextApNodeIndex(apNodeIndex);
			apNodeIndex = nextApNodeIndex;
			// getNextSpecificVap keeps state between calls, so it is reset before the next node is
			// searched from an empty name.
			ConfigSearchUtils.resetApNodeVapSpecificIterator();
			vapName = (apNodeIndex != 0) ? ConfigSearchUtils.getNextSpecificVap(apNodeIndex, "") : "";
			npfIndex = -1;
		}
		
		/*
		 * return end of mib view instance 
		 */
		int[] expandedInstance = 
			configManager.getExpandedInst(snmpInstance, 
					1, 
					32, 
					EXPANDED_INDEX_SIZE);
		// No stored row follows. Only a cached row can still be returned; otherwise the walk ends.
		return configManager.getCollapsedInst(
				configManager.getCachedObjectInst(
						VapNatPortForwardConfigEntry.class.getName(), 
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
		int npfIndex = -1;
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
				vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex, vapName);
				if (vapName.equals("")) {
					break;
				} else {
					// npfIndex stays -1 here, so each VAP is asked for its first set.
					int nextNatPortFwdConfigIndex = ConfigSearchUtils.getNextNatPortForwardIndex(vapName,apNodeIndex,npfIndex);
					if (nextNatPortFwdConfigIndex != -1) {
						/* set apNodeIndex */
						snmpInstance[INDEX_SIZE] = apNodeIndex;
						
						/* set vapName */
						ConversionUtils.copyIntArrayElements(
								ConversionUtils.vapNameToInstArray(vapName), 
								snmpInstance, 
								0, 
								INDEX_SIZE + 1, 
								vapName.length() + 1);
						/* set nat port forwarding config index */
						ConversionUtils.copyIntArrayElements(
								new int[] {nextNatPortFwdConfigIndex}, 
								snmpInstance, 
								0, 
								INDEX_SIZE + 1 + 
									vapName.length() + 1, 
								1);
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
										VapNatPortForwardConfigEntry.class.getName(), 
										expandedSnmpInstance, 
										nextExpandedInstance), 
								1, 
								32, 
								EXPANDED_INDEX_SIZE);
					}	
				}
			}
		}

		/* return endOfMibView instance */
		return configManager.getCollapsedInst(
				configManager.getCachedObjectInst(
						VapNatPortForwardConfigEntry.class.getName(), 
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
		// This must match NATPORTFWDCONFIGSTATUS in the request handler.
		return 10;
	}
	
	/**
	 * Return the table's index size.
	 * @return	nonconfigurable index size
	 */
	public int getIndexSize() {
		return INDEX_SIZE;
	}
	
	/**
	 * Return the table's total index size.
	 * @return	nonconfigurable index size
	 */
	public int getMaxIndexSize() {
		return MAX_INDEX_SIZE;
	}
	
	/**
	 * Return the index variables based on the specified instance
	 * @param instance	instance of the row
	 * @return	list of index variables
	 * @exception	AgentException	if the specified instance of is invalid
	 */
	public SnmpVar[] getIndexVar(int[] instance) throws AgentException {
		// The types are in OID order: node index, VAP name, set index.
		byte[] indexTypes = new byte[3];
		indexTypes[0] = 2; /* INTEGER */
		indexTypes[1] = 4; /* OCTET STRING */
		indexTypes[2] = 2; /* INTEGER */
		return AgentUtil.resolveIndex(instance, indexTypes);
	}
	
	/**
	 * Return the column-id of the first column which belongs to attribute of this table.
	 * @return	column-id at which the attribute column begins
	 */
	public int getFirstColumn() {
		return VapNatPortForwardConfigTableRequestHandler.NATPORTFWDINDEX;
	}
	
}
