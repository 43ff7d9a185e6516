/*
 * Walks the radio channel table, which is indexed by mesh, protocol and channel. Within a protocol
 * it steps through channels 1 up to ConfigSearchUtils.getLastChannelIndex, within a mesh through
 * protocols 1 to 4, and then on to the next mesh from RenratorSnmpConfigManager.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

/** Index is mesh id, protocol and channel index*/
public class RadioChannelTableModelListener extends MeshConfigTableModelListener{
	protected RadioChannelEntry createEntry(int[] index) {
		RadioChannelEntry acc = new RadioChannelEntry();
		acc.setInstanceOID(index);
		return acc;
	}
	

	/** getNext Index func for values that are part of the configuration and have their index
	 * compound index dependent on the index of discovered mesh's active configuration
	 *
	 */
	  protected int[] getNextIndex(int[] in)
	    throws AgentException {  

	    	
		  	
	        int meshIndex = in[0];
	        // The protocol and channel components are narrowed to byte, so a value above 127 wraps
	        // negative.
	        byte protIndex = (byte)in[1];
	        byte chanIndex = (byte)in[2];
	        	        
	        int[] next={0,0,0};
	        
	        while(meshIndex > 0) {
	        	// Example: with a last channel index of 3 for mesh 1, protocol 1, {1,1,2} gives
	        	// {1,1,3} and {1,1,3} gives {1,2,1}. Past protocol 4 the walk moves to the next
	        	// mesh at protocol 1, channel 0, and it returns {0,0,0} once no mesh is left.
	        	if(chanIndex < ConfigSearchUtils.getLastChannelIndex(meshIndex,protIndex)){
	        		next[0] = meshIndex;
	        		next[1] = protIndex;
	        		next[2] = chanIndex + 1;
	        		break;
	        	}else{
		        	if(protIndex == 1){
			        	next[0] = meshIndex;
			        	next[1] = 2;
			        	next[2] = 1;
	        		    break;
	        		}
		        	else if(protIndex == 2){
			        	next[0] = meshIndex;
			        	next[1] = 3;
			        	next[2] = 1;
	        		    break;
	        		}
		        	else if(protIndex == 3){
			        	next[0] = meshIndex;
			        	next[1] = 4;
			        	next[2] = 1;
	        		    break;
	        		}
	        			        	


 	        		meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
 	        		protIndex = 1;
 	        		chanIndex = 0;
		        }

	        }
	        
	        
		    return next;
	 }
	  
	  
	 
	 
	protected int[] getFirstIndex()
	          throws AgentException{  
		    	// Seeding with channel 0 makes getNextIndex return channel 1 of protocol 1 of the
		    	// first mesh, provided that protocol has channels.
		    	return getNextIndex(new int[] {RenratorSnmpConfigManager.getConfigManager().getFirstMeshIndex(),
		    			1,0});

	    }
		  

	 public static final int INDEX_SIZE = 3;

	 public int getIndexSize(){
	    return INDEX_SIZE;
	 }

		public SnmpVar[] getIndexVar(int[] index)
			throws AgentException {
			byte type[] = {2, 2, 2};
			return AgentUtil.resolveIndex(index, type);
		}

	    
	    public int getFirstColumn(){
	       return 1;
	    }

	    public int getStatusColumn(){
	        return 20;
	    }	
}
