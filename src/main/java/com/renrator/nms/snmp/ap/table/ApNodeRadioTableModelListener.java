package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.ApRadioModeChannelList;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

import java.util.ArrayList;

public class ApNodeRadioTableModelListener extends ApTableModelListener {
	public static final int INDEX_SIZE = 4;

	protected ApNodeRadioEntry createEntry(int index[]) {
		ApNodeRadioEntry newEntry = new ApNodeRadioEntry();
		newEntry.setInstanceOID(index);
		return newEntry;
	}

	protected int[] getNextIndex(int index[]) throws AgentException {
		int nextIndex[] = new int[INDEX_SIZE];
		nextIndex[0]=0;
		nextIndex[1]=0;
		nextIndex[2]=0;
		nextIndex[3]=0;
		// Node, radio, mode and channel are read from the previous index, and the node's lists are
		// searched after them, so no search state is carried between calls.
		int nodeindex 			= index[0];
		int radioIndex 			= index[1];
		byte radioMode 			= (byte) index[2];
		int channel  			= index[3];

		// Ends when no further node index above zero is returned, giving an all-zero index.
		while (nodeindex > 0) {
			ApNode apNodeRes = RenratorSnmpConfigManager.getConfigManager().getApNode(nodeindex);
	  	  	if(apNodeRes != null){
				int Num_Radios = apNodeRes.getApSysConfig().getNumRadios();
				ApRadioModeChannelList rmcl = apNodeRes.getApSysConfig().getApRmCl();
				ArrayList<Byte> modes = (radioIndex >= 0 && radioIndex < Num_Radios) ? rmcl.getRadioMode((byte) radioIndex) : new ArrayList<Byte>();
				// From the previous mode on, the channels after the previous channel; after moving to
				// another radio or node (mode -1), from the first mode and its first channel.
				for (int m = Math.max(modes.indexOf(radioMode), 0); m < modes.size(); m++) {
					ArrayList<Integer> channels = rmcl.getChannel((byte) radioIndex, modes.get(m));
					int c = (modes.get(m) == radioMode) ? channels.indexOf(channel) + 1 : 0;
					if (c < channels.size()) {
						nextIndex[0] = nodeindex;
						nextIndex[1] = radioIndex;
						nextIndex[2] = modes.get(m);
						nextIndex[3] = channels.get(c);
						return nextIndex;
					}
				}
				// The second radio is visited once per node, and only when the node reports more
				// than one radio.
				if (Num_Radios > 1 &&  radioIndex == 0 ) {
					radioIndex = 1;
				}
				else {
					radioIndex = 0;
					nodeindex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(nodeindex);
				}
			} else {
	  	  		radioIndex = 0;
		  		nodeindex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(nodeindex);
		  	}
			radioMode = -1;
			channel = -1;
		}
		// The end of the table was reached, so an all-zero index is returned.
		return nextIndex;
	}

	protected int[] getFirstIndex() throws AgentException {
		// The first row is the one after mode and channel -1 on radio 0 of the first AP node.
		int node_index = RenratorSnmpConfigManager.getConfigManager().getFirstApNodeIndex();
		return getNextIndex(new int[] {node_index, 0, -1, -1});
	}

	
	public int getIndexSize(){
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int index[]) throws AgentException {
		// Each of the four index parts is resolved with size 2.
		byte sizes[] = {2,2,2,2};
		return AgentUtil.resolveIndex(index, sizes);
	}

	public int getFirstColumn(){
		return ApNodeRadioTableRequestHandler.APNODERADIOMODE;
	}

	@Override
	public int getStatusColumn() {
		return ApNodeRadioTableRequestHandler.APNODERADIOSTATUS;
	}

}
