/*
 * Orders the rows of the QoS priority table for SNMP walks: first by CIS node index, then by the
 * mobile-node entries that ConfigSearchUtils.getNextAclMobileNodeConfig steps through, then by QoS
 * index. A mobile node with QoS type 3 yields indexes 1 to 8, type 1 yields 1 to 4, and other
 * types yield none. Each candidate index is built as node index, length-prefixed serial and QoS
 * index. It is then expanded and passed, together with the incoming index, to the config manager's
 * cached-object lookup, and the collapsed result is returned. createEntry turns these indexes into
 * FmcMobileNodeQosConfigEntry rows.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorUtil;

public class FmcMobileNodeQosConfigTableModelListener extends RenratorTableModelListener {

	/**
	 * Length of the index buffers built below.
	 */
	public static final int MAX_INDEX_SIZE = 35;
	public static final int EXPANDED_INDEX_SIZE = 34;
	/**
	 * Four index components, matching the four type codes in getIndexVar.
	 */
	public static final int INDEX_SIZE = 4;

	@Override
	protected FmcMobileNodeQosConfigEntry createEntry(int[] indexInfo) {
		FmcMobileNodeQosConfigEntry fmcMobileNodeQosConfigEntry = new FmcMobileNodeQosConfigEntry();
		fmcMobileNodeQosConfigEntry.setInstanceOID(indexInfo);
		return (fmcMobileNodeQosConfigEntry);
	}

	@Override
	public int getFirstColumn() {
		return (FmcMobileNodeQosConfigTableRequestHandler.FMCMOBILENODEQOSSERIALNUM);
	}

	@Override
	public int getStatusColumn() {
		return (FmcMobileNodeQosConfigTableRequestHandler.FMCMOBILENODEQOSCONFIGSTATUS);
	}
	
	@Override
	public int getIndexSize() {
		return (INDEX_SIZE);
	}
	
	@Override
	public int getMaxIndexSize() {
		return (MAX_INDEX_SIZE);
	}
	
	@Override
	public SnmpVar[] getIndexVar(int[] indexInfo) throws AgentException {
		// Type code 4 for the second component matches the code that the request handler's type
		// hash gives the serial column.
		return AgentUtil.resolveIndex(indexInfo, new byte[]{2, 4, 2, 2});
	}

	@Override
	protected int[] getNextIndex(int[] indexInfo) throws AgentException {
		RenratorSnmpConfigManager manager = RenratorSnmpConfigManager.getConfigManager();
		int[] returnIndex = new int[MAX_INDEX_SIZE];
		
		int nodeIndex = indexInfo[0];
		// The QoS index sits right after the length-prefixed serial; a 3-character serial puts it
		// at indexInfo[5].
		int qosIndex = indexInfo[indexInfo[1]+2];
		
		String aclConfig = ConversionUtils.instArrayToVapName(indexInfo, 1);			
		// The incoming serial, cut to 15 characters and trimmed, is the starting point for the
		// mobile-node search.
		aclConfig = aclConfig.substring(0, Math.min(15, aclConfig.length())).trim();	
		while (nodeIndex != 0) {
			// An empty string means this CIS node has no further mobile-node entries.
			while (!aclConfig.equals("")) {
				// Search results carry '|'-separated fields, and the serial is the first one. The
				// incoming serial has no '|', so split returns it whole.
				String mobilenodeSerialNum = aclConfig.split("\\|")[0];
				Integer ipAddress = RenratorUtil.convertFullSerialToNodeIp(mobilenodeSerialNum);
				FmcNodeQosConfig fmcNodeQosConfig = RenratorSnmpConfigManager.getConfigManager().getFmcNode(nodeIndex).getCisSysConfig().getFmcNodeQosConfigMap().get(ipAddress);
				int qosType = fmcNodeQosConfig == null ? 0 : fmcNodeQosConfig.getQosType();			
				// Incoming QoS index 3 on a type-3 node becomes 4, which is at most 8, so a row
				// with index 4 is returned. Incoming 8 becomes 9, which moves the search on to the
				// next mobile node.
				if (qosType == 0x03) {
					qosIndex++;
					if (qosIndex <= 8) {
						returnIndex[0] = nodeIndex;				
						// Copies serial.length()+1 ints (the length followed by the characters)
						// starting at position 1, and then the QoS index right after them.
						ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(mobilenodeSerialNum), returnIndex, 0, 1, mobilenodeSerialNum.length() + 1);
						ConversionUtils.copyIntArrayElements(new int[]{qosIndex}, returnIndex, 0, 1+mobilenodeSerialNum.length() + 1, 1);
															
						int[] inputInst = manager.getExpandedInst(indexInfo, 1, 32, 34);
						int[] outputInst = manager.getExpandedInst(returnIndex, 1, 32, 34);
						// The built index is passed together with the incoming one to the
						// cached-object lookup under FmcMobileNodeQosConfigEntry's class name. The
						// collapsed result of that lookup is what gets returned.
						returnIndex = manager.getCollapsedInst(manager.getCachedObjectInst(FmcMobileNodeQosConfigEntry.class.getName(), inputInst, outputInst), 1, 32, 34);
						return returnIndex;
					}
				} else if (qosType == 0x01) {
					qosIndex++;
					if (qosIndex <= 4) {
						returnIndex[0] = nodeIndex;				
						ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(mobilenodeSerialNum), returnIndex, 0, 1, mobilenodeSerialNum.length() + 1);
						ConversionUtils.copyIntArrayElements(new int[]{qosIndex}, returnIndex, 0, 1+mobilenodeSerialNum.length() + 1, 1);														
						
						int[] inputInst = manager.getExpandedInst(indexInfo, 1, 32, 34);
						int[] outputInst = manager.getExpandedInst(returnIndex, 1, 32, 34);
						returnIndex = manager.getCollapsedInst(manager.getCachedObjectInst(FmcMobileNodeQosConfigEntry.class.getName(), inputInst, outputInst), 1, 32, 34);
						return returnIndex;
					}
				}
				// When the next mobile node is reached, qosIndex is reset to 0, so its first
				// candidate is QoS index 1.
				aclConfig = ConfigSearchUtils.getNextAclMobileNodeConfig(nodeIndex, aclConfig);
				qosIndex = 0;
			}
			nodeIndex = manager.getNextCisNodeIndex(nodeIndex);
			// Passing "" fetches the first mobile-node entry of the new CIS node. A zero node
			// index ends both loops.
			aclConfig = (nodeIndex != 0) ? ConfigSearchUtils.getNextAclMobileNodeConfig(nodeIndex, "") : "";
			qosIndex = 0;
		}	
		
		// Once no configured row follows, only cached rows after the incoming index can be
		// returned.
		int[] inputInst = manager.getExpandedInst(indexInfo, 1, 32, 34);
		return (manager.getCollapsedInst(manager.getCachedObjectInst(FmcMobileNodeQosConfigEntry.class.getName(), inputInst), 1, 32, 34));
	}
	
	@Override
	protected int[] getFirstIndex() throws AgentException {
		RenratorSnmpConfigManager manager = RenratorSnmpConfigManager.getConfigManager();
		int[] returnIndex = new int[MAX_INDEX_SIZE];
		int[] index = new int[MAX_INDEX_SIZE];
		int indexInfo = 0;

		String aclConfig = "";
		while((indexInfo = manager.getNextCisNodeIndex(indexInfo)) != 0) {
			// aclConfig is still "" whenever the loop moves to another node, so each node's search
			// starts from its first entry.
			aclConfig = ConfigSearchUtils.getNextAclMobileNodeConfig(indexInfo, aclConfig);
			if (!aclConfig.equals("")) {
			   String serialNum = aclConfig.split("\\|")[0];
			   String vapSubs = aclConfig.split("\\|")[1];
			   
			   returnIndex[0] = indexInfo;				
			   ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(serialNum), returnIndex, 0, 1, serialNum.length() + 1);
			   ConversionUtils.copyIntArrayElements(new int[]{1}, returnIndex, 0, 1+serialNum.length() + 1, 1);														
										
			   
				int[] inputInst = manager.getExpandedInst(index, 1, 32, 34);
				int[] outputInst = manager.getExpandedInst(returnIndex, 1, 32, 34);
			   returnIndex = manager.getCollapsedInst(manager.getCachedObjectInst(FmcMobileNodeQosConfigEntry.class.getName(), inputInst, outputInst), 1, 32, 34);
			   return returnIndex;
			}
		}

		// With no mobile-node entry on any CIS node, the result comes from the cached rows for
		// this entry class alone.
		return (manager.getCollapsedInst(manager.getCachedObjectInst(FmcMobileNodeQosConfigEntry.class.getName(), 34), 1, 32, 34));
	}
}
