/*
 * Groups the nodes of one mesh by a hash of selected config strings, as a map from hash to a list
 * of nodes. getConfigHash clears the map, fetches the mesh's node collection, skips nodes that are
 * down, and adds each remaining node to the list under its hash. Nodes whose config strings match
 * therefore land in the same list. comparisonType picks the string: 4 uses the radio config, 32
 * the node-type config, 1 the gateway group, and any other value a concatenation of several config
 * strings.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NodeConfigHashTable extends HashMap
{
    private NmsNodeCollection nmsNodeCollection = null;
	/**
	 * The constructor always overwrites this; a value of 7 falls through to the combined-config
	 * branch.
	 */
	private int comparisonType = 7;
	private int currentMeshId;
    
    public NodeConfigHashTable(int meshId, int type)
    {
    	this.currentMeshId = meshId;
    	comparisonType = type;
    }

    public void getConfigHash()
    {
    	// Clearing first keeps a repeated call from merging old and new buckets.
    	clear(); // Empty the table contents
    	    	
    	// Any exception is logged and stops the scan, leaving only the nodes bucketed before it.
    	try
    	{            
           // Get the NmsCollection for the specified mesh id
           nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        
           // Extract the individual meshwide configs
            Iterator iter = nmsNodeCollection.values().iterator();
            while (iter.hasNext())     
            {   
            	NmsNode node = (NmsNode) iter.next();

            	// Comparison is done only for nodes that are up
				if (!node.isNodeUp()) continue;
                    
        		MeshwideConfig mc = node.getNodeSysConfig().getMc();
        		Integer hash = calculateHash(mc, node.getNodeSysConfig());
    
        		// The first node with a given hash starts a new list, and later nodes with the
        		// same hash are appended to it.
        		if (!containsKey(hash))
        		{
    				ArrayList al = new ArrayList();
    				al.add(node);
    				put(hash, al);
    			}
    			else
    			{
    				ArrayList al = (ArrayList)(this.get(hash));
    				al.add(node);
    			}
    		}
    	}
    	catch (Exception e)
    	{
    		Debug.error(e);
    	}
    }
    
    @SuppressWarnings("unchecked")
	private Integer calculateHash(MeshwideConfig mc, NodeSysConfig nsc)
    {
    	// Check the type param to see which configs we're comparing
    	if (comparisonType == 4)
    	{
    		String radioConfigString = mc.getRadioConfigString(nsc);  
    		return radioConfigString.hashCode();
    	}
    	else if (comparisonType == 32)
    	{
    		String nodeConfigString = mc.getNodeTypeConfigString(nsc);
    		return nodeConfigString.hashCode();
    	}
    	else if (comparisonType == 1)
    	{
    		String ggConfigString = mc.getGatewayGroupString(); 
    		return ggConfigString.hashCode();
    	}
		else // Comparing all other configs
    	{
    		String allConfigString = mc.getRadioConfigString(nsc) +
				mc.getBridgeGroupString() +
				mc.getMulticastConfigString() + 
				mc.getMacFilterString() + 				
				mc.getOtherConfigString() + 
				mc.getVirtualMeshConfigString();
    		
    		// The radio count passed to getNodeRadioConfig2String is normalized: in a mixed-node
    		// mesh whose maximum is 2 it becomes 1, while a non-mixed mesh with 2 keeps 2. The
    		// nodeRadioConfig2 part of the string is then built from that count.
    		int maxNumRadio = nmsNodeCollection.getMaxNumRadios();
    		if (nmsNodeCollection.isMixedNodeMesh() && maxNumRadio == 2)
    			maxNumRadio = 1;
    		
    		allConfigString = allConfigString + 
    				mc.getNodeRadioConfig2String(maxNumRadio);
    		       		
    		// Logs the full combined string and its hash per node, so a mismatching bucket can be
    		// traced to its config text.
    		Debug.print("Node " +  nsc.getNmc().getDispName() + ": MeshwideConfig string is " + allConfigString.toString() + "; hashCode is " + allConfigString.hashCode());
    		
    		return allConfigString.hashCode();
    	}
    }
}
