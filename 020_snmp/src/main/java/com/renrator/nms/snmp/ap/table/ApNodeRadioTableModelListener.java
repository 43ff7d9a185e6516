package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class ApNodeRadioTableModelListener extends ApTableModelListener {
	public static final int INDEX_SIZE = 4;
	/**
	 * Static, so its value is shared by all listeners; it holds the radio (0 or 1) the walk is on
	 * between calls.
	 */
	public static int APWIRELESSRADIO_INDEX = 0 ;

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
		// Only node, mode and channel are read from the previous index; the radio comes from
		// APWIRELESSRADIO_INDEX.
		int nodeindex 			= index[0];
		byte radioMode 			= (byte) index[2];
		int channel  			= index[3];
		int reset_radio_mode 	= 1;
		int reset_radio_index  	= 0;

		// Ends when no further node index above zero is returned, giving an all-zero index.
		while (nodeindex > 0) {
			ApNode apNodeRes = RenratorSnmpConfigManager.getConfigManager().getApNode(nodeindex);
	  	  	if(apNodeRes != null){
				// After moving to another radio or node, the mode search restarts from 0.
				if( reset_radio_index != 0 ){radioMode = ConfigSearchUtils.getNextApNodeRadioMode(apNodeRes, (byte)0, APWIRELESSRADIO_INDEX);}
				int Num_Radios = apNodeRes.getApSysConfig().getNumRadios();
				
				// Searches after the previous channel; a negative result means this mode has no
				// further channel.
				channel = ConfigSearchUtils.getNextApNodeRadioChan(apNodeRes, radioMode,APWIRELESSRADIO_INDEX, channel);
		  	  	if( channel >= 0 ) {
					nextIndex[0] = nodeindex;
					nextIndex[1] = APWIRELESSRADIO_INDEX;
					nextIndex[2] = radioMode;
					nextIndex[3] = channel;
					return nextIndex;
				} else {
					radioMode = ConfigSearchUtils.getNextApNodeRadioMode(apNodeRes, radioMode,APWIRELESSRADIO_INDEX);
					
					if (radioMode < 0) {
						// The second radio is visited once per node, and only when the node
						// reports more than one radio.
						if (Num_Radios > 1 &&  APWIRELESSRADIO_INDEX == 0 ) {
							APWIRELESSRADIO_INDEX = 1;
							reset_radio_index = 1 ;
						}
						else {
							APWIRELESSRADIO_INDEX = 0;
							nodeindex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(nodeindex);
							reset_radio_index = 1;
						}
					}
					else {
						continue;
					}
				}
				
			} else {
	  	  		APWIRELESSRADIO_INDEX = 0;
		  		nodeindex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(nodeindex);
		  		reset_radio_index = 1;
		  		continue;
		  	}
		}
		// The end of the table was reached, so the search state is cleared and an all-zero index
		// is returned.
		ConfigSearchUtils.resetApNodeRadioValues();
		return nextIndex;
	}

	protected int[] getFirstIndex() throws AgentException {
		int index[] = new int[INDEX_SIZE];
		index[0]=0;
		index[1]=0;
		index[2]=0;
		index[3]=0;
		byte radioMode;
		int node_index = 0, channel = 0;
		radioMode = 0;

		// Clears search state so the walk starts from the beginning.
		ConfigSearchUtils.resetApNodeRadioValues();
		while ((node_index = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(node_index)) > 0) {
			ApNode apNodeRes = RenratorSnmpConfigManager.getConfigManager().getApNode(node_index);
			APWIRELESSRADIO_INDEX =  0;
			int Num_Radios 		= apNodeRes.getApSysConfig().getNumRadios();
			radioMode = ConfigSearchUtils.getNextApNodeRadioMode(apNodeRes,radioMode,APWIRELESSRADIO_INDEX);
			if( radioMode >= 0 ){
				channel = ConfigSearchUtils.getNextApNodeRadioChan(apNodeRes, radioMode, APWIRELESSRADIO_INDEX, channel);
				if (channel >= 0) {
					index[0] = node_index;
					index[1] = APWIRELESSRADIO_INDEX;
					index[2] = radioMode;
					index[3] = channel;
					break;
				}
			}
		}
		return index;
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
