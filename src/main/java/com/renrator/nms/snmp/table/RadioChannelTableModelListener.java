/*
 * Walks the three-part (mesh, radio, channel) index of the radio channel table for SNMP get-next
 * traversal, and creates one RadioChannelEntry per index. getFirstIndex finds the first LEO-ACE
 * bridge mesh and passes a channel-0 start to getNextIndex. getNextIndex advances the channel
 * first, then the radio, then the mesh. RadioChannelTableRequestHandler supplies the first and
 * status column numbers.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class RadioChannelTableModelListener extends MeshConfigTableModelListener {

	public static final int INDEX_SIZE = 3;

	public RadioChannelTableModelListener() {
	}

	@Override
	protected RadioChannelEntry createEntry(int[] idx) {
		RadioChannelEntry entry = new RadioChannelEntry();
		entry.setInstanceOID(idx);
		return entry;
	}

	@Override
	protected int[] getNextIndex(int[] idx) throws AgentException {

		// Radio and channel are narrowed to byte, so a component above 127 wraps to a negative
		// value before it is compared.
		int meshIndex = idx[0];
		byte radioIndex = (byte) idx[1];
		byte channelIndex = (byte) idx[2];

		int[] nextIndex = { 0, 0, 0 };

		// A non-positive mesh index ends the walk, and the result stays all zeros.
		while (meshIndex > 0) {
			
			int lastChannel = ConfigSearchUtils.getLastChannelIndex(meshIndex, radioIndex);
			
			// go to next channel
			if (channelIndex < lastChannel) {
				nextIndex[0] = meshIndex;
				nextIndex[1] = radioIndex;
				nextIndex[2] = channelIndex + 1;
				break;
			}
			
			// radio/interface
			if (radioIndex < 14) {
				nextIndex[0] = meshIndex;
				nextIndex[1] = radioIndex + 1;
				nextIndex[2] = 1;
				break;
			}
			
			// next mesh
			meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
			meshIndex = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(meshIndex);
			radioIndex = 1;
			channelIndex = 0;
		}

		return nextIndex;
	}

	/**
	 * Returns the first index within the first LEO-ACE bridge mesh.
	 */
	@Override
	protected int[] getFirstIndex() throws AgentException {

		int[] idx = { 0, 0, 0 };

		int meshIndex = 0;
		while ((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
			if (RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(meshIndex)) {
				idx[0] = meshIndex;
				idx[1] = 1;
				idx[2] = 0;
				
				// Channel 0 is never returned as a row from here, because getNextIndex moves it to
				// the next channel or radio.
				return getNextIndex(idx);
			}
		}

		// Reached only when no mesh passes the LEO-ACE bridge check, so all zeros come back.
		return idx;
	}

	@Override
	public int getIndexSize() {
		return 3;
	}

	@Override
	public SnmpVar[] getIndexVar(int[] idx) throws AgentException {

		byte[] size = new byte[] { 2, 2, 2 };
		// The size array has one entry per index component, matching the three-part index.
		SnmpVar[] index = AgentUtil.resolveIndex(idx, size);

		return index;
	}

	@Override
	public int getFirstColumn() {
		return RadioChannelTableRequestHandler.RADIOCHANNELPROTOCOL;
	}

	@Override
	public int getStatusColumn() {
		return RadioChannelTableRequestHandler.RADIOCHANNELSTATUS;
	}
}
