/*
 * Groups the up nodes of one mesh into buckets of nodes that share the same configuration. Each
 * public getter fetches the mesh's node collection again through RenratorNMS and walks its nodes.
 * For each node it reduces the relevant config section to a String, through MeshwideConfig,
 * DcuCommunicationConfig or the node's SNMP config, and uses that String's hashCode as the bucket
 * key. The node-type grouping adds an outer key of node type, and the radio groupings return one
 * table per radio index, keyed by radio type. Any exception is logged through Debug, and the map
 * built up to that point is returned.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MeshwideConfigHashTable {

	static public int RADIO_1_INDEX = 0;
	static public int RADIO_2_INDEX = 1;

	private int currentMeshId;
	private int comparisonType;
	/**
	 * Replaced by a fresh fetch in every getter, so it holds the collection from the most recent
	 * call on this instance.
	 */
	private NmsNodeCollection nmsNodeCollection;
	

	public MeshwideConfigHashTable(int meshId, int comparisonType) {
		currentMeshId = meshId;
		this.comparisonType = comparisonType;
		try {
				// If this fetch throws, the field stays null, but every getter fetches again
				// before it reads the field.
				nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
    		} catch (Exception e) {
			Debug.error(e);
		}		
	}

	
	
	/**
	 * Function to get the config hash for the node type config, grouped by node type: the config is taken
	 * from the meshwide config tlv of each node.
	 */
	public HashMap<String, HashMap<Integer, ArrayList<NmsNode>>> getNodeTypeConfigHash() {
		// Outer key is the node type string; the inner map goes from a config-string hash to the
		// nodes that produced it, in the iteration order of the collection's values.
		HashMap<String, HashMap<Integer, ArrayList<NmsNode>>> nodeConfigHashMap =  new HashMap<String, HashMap<Integer, ArrayList<NmsNode>>> ();
   		try {
    		// Fetched again on each call so that the grouping reflects the current node states
    		// rather than those seen by the constructor.
    		nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
   		
    		// get the config of each node.
        	for (Iterator iter = nmsNodeCollection.values().iterator(); iter.hasNext();) {
    			NmsNode node = (NmsNode) iter.next();
    			
    			// Down nodes are skipped, so they appear in no bucket.
    			if(!node.isNodeUp()) {
    				continue;
    			}
                MeshwideConfig mc = node.getNodeSysConfig().getMc();

                Integer hash = calculateNodeTypeConfigHash(mc, node.getNodeSysConfig());
    			String nodeType = node.getNodeSysConfig().getNodeType();
    			// The inner map is created the first time a node type is seen; later nodes of that
    			// type reuse it.
    			HashMap<Integer, ArrayList<NmsNode>> configHashMap = nodeConfigHashMap.get(nodeType);
    			if(configHashMap == null) {
    				configHashMap = new HashMap<Integer, ArrayList<NmsNode>>();
    				nodeConfigHashMap.put(nodeType, configHashMap);
    			}

    			// The first node with a given hash starts a new list and later ones are appended.
    			// For example, three up nodes of one type, two of them with identical strings,
    			// give an inner map of two entries holding 2 nodes and 1 node.
    			if(!configHashMap.containsKey (hash)) {
    				ArrayList<NmsNode> al = new ArrayList<NmsNode>();
    				al.add(node);
    				configHashMap.put(hash, al);
    			} else {
    				ArrayList<NmsNode> al = configHashMap.get(hash);
    				al.add(node);
    			}  			
        	}
		} catch (Exception e1) {
			// An exception thrown partway through the loop still returns the partly filled map,
			// never null.
			Debug.error(e1);
		} 

		return nodeConfigHashMap;
	}

	


	/**
	 * Function to get the config hash for the mesh config: the config is taken from the meshwide config tlv
	 * of each node.
	 */
	public HashMap<Integer, ArrayList<NmsNode>> getMeshConfigHash() {
		// Single-level grouping: hash of the combined mesh config string to the nodes that share
		// it, with down nodes excluded.
		HashMap<Integer, ArrayList<NmsNode>> meshConfigHashMap =  new HashMap<Integer, ArrayList<NmsNode>>();
   		try {
    		nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
   		
    		// get the config of each node.
        	for (Iterator iter = nmsNodeCollection.values().iterator(); iter.hasNext();) {
    			NmsNode node = (NmsNode) iter.next();
    			
    			if(!node.isNodeUp()) {
    				continue;
    			}
                MeshwideConfig mc = node.getNodeSysConfig().getMc();

                // The whole collection is passed because getOtherConfigString takes it as input,
                // so the hash can depend on other nodes as well as this one.
                Integer hash = calculateMeshConfigHash(mc,node.getNodeSysConfig(),nmsNodeCollection );
    				
    			if(!meshConfigHashMap.containsKey (hash)) {
    				ArrayList<NmsNode> al = new ArrayList<NmsNode>();
    				al.add(node);
    				meshConfigHashMap.put(hash, al);
    			} else {
    				ArrayList<NmsNode> al = meshConfigHashMap.get(hash);
    				al.add(node);
    			}  			
        	}
		} catch (Exception e1) {
			Debug.error(e1);
		} 

		return meshConfigHashMap;
	}


	/**
	 * Function to get the config hash for the radio config, one table per radio index, grouped by radio type:
	 * the config is taken from the meshwide config tlv of each node.
	 */
	public RadioConfigHashTable[] getRadioConfigHash() {
    	// Stays null if the fetch or getMaxNumRadios throws before the array is created, so
    	// callers can receive null here.
    	RadioConfigHashTable[] radioConfigArry = null;
   		try {
    		nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
   		
    		int maxNumberRadio = nmsNodeCollection.getMaxNumRadios();
    		
    		// One slot per radio index, sized by the collection's getMaxNumRadios.
    		radioConfigArry = new RadioConfigHashTable [maxNumberRadio];
    		for(int radioIndex=0; radioIndex < nmsNodeCollection.getMaxNumRadios(); radioIndex++) {
    			if(radioConfigArry[radioIndex] == null) {
    				radioConfigArry[radioIndex] = new RadioConfigHashTable();
    			}
    			RadioConfigHashTable radioConfigHashTable = radioConfigArry[radioIndex];

    			// get the config of each node.
    			for (Iterator iter = nmsNodeCollection.values().iterator(); iter.hasNext();) {
    				NmsNode node = (NmsNode) iter.next();
    			
    				// Skips down nodes, gateway servers and nodes with too few radios. A node with
    				// 1 radio has getNumRadios() of 1, so at radioIndex 1 the test 2 > 1 leaves it
    				// out, and it appears only in table 0.
    				if(!node.isNodeUp() || node.isGwServer() || ((radioIndex + 1) > node.getNumRadios())) {
    					continue;
    				}
    				String radioType = node.getNodeSysConfig().getRadioType(radioIndex);
                    MeshwideConfig mc = node.getNodeSysConfig().getMc();
    				
    				// Within one radio index, nodes are split first by radio type, with an inner
    				// hash map created the first time that type is seen.
    				if(!radioConfigHashTable.containsKey (radioType)) {
    	    			HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap =  new HashMap<Integer, ArrayList<NmsNode>>();
    					radioConfigHashTable.put(radioType, radioConfigHashMap);
    				}
    				HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap = radioConfigHashTable.get(radioType);
    				// The hash covers only this radio's config string, so two nodes can match at
    				// index 0 and differ at index 1.
    				Integer hash = calculateRadioConfigHash(mc, node.getNodeSysConfig(), radioIndex);
    				
    				if(!radioConfigHashMap.containsKey (hash)) {
    					ArrayList<NmsNode> al = new ArrayList<NmsNode>();
    					al.add(node);
    					radioConfigHashMap.put(hash, al);
    				} else {
    					ArrayList<NmsNode> al = radioConfigHashMap.get(hash);
    					al.add(node);
    				}    				
        		}
    		}
		} catch (Exception e1) {
			Debug.error(e1);
		} 

		return radioConfigArry;
	}


	/**
	 * Same structure and filters as getRadioConfigHash, but radio types are folded into two labels
	 * and the key is the channel config string.
	 */
	public RadioConfigHashTable[] getRadioChannelConfigHash() {
    	RadioConfigHashTable[] radioConfigArry = null;
   		try {
    		nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
   		
    		int maxNumberRadio = nmsNodeCollection.getMaxNumRadios();
    		
    		radioConfigArry = new RadioConfigHashTable [maxNumberRadio];
    		for(int radioIndex=0; radioIndex < nmsNodeCollection.getMaxNumRadios(); radioIndex++) {
    			if(radioConfigArry[radioIndex] == null) {
    				radioConfigArry[radioIndex] = new RadioConfigHashTable();
    			}
    			RadioConfigHashTable radioConfigHashTable = radioConfigArry[radioIndex];

    			// get the config of each node.
    			for (Iterator iter = nmsNodeCollection.values().iterator(); iter.hasNext();) {
    				NmsNode node = (NmsNode) iter.next();
    			
    				if(!node.isNodeUp() || node.isGwServer() || ((radioIndex + 1) > node.getNumRadios())) {
    					continue;
    				}
    				String radioType = node.getNodeSysConfig().getRadioType(radioIndex);
    				
    				// group radio types 6 and 8 together, everything else under type 7
    				if(radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(6)) ||
    						radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(8))) {
    					// The match is by substring, so any radio type string containing the type
    					// 6 or type 8 string is relabelled as the type 6 string and shares one
    					// inner map.
    					radioType = NodeSpecificRadioConfig.getRadioTypeString(6);
    				} else {
    					radioType = NodeSpecificRadioConfig.getRadioTypeString(7);
    				}
                    MeshwideConfig mc = node.getNodeSysConfig().getMc();
    				
    				if(!radioConfigHashTable.containsKey (radioType)) {
    	    			HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap =  new HashMap<Integer, ArrayList<NmsNode>>();
    					radioConfigHashTable.put(radioType, radioConfigHashMap);
    				}
    				HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap = radioConfigHashTable.get(radioType);
    				// Uses the channel-only config string, so radios that differ only outside
    				// channel settings fall into the same bucket.
    				Integer hash = calculateRadioChannelConfigHash(mc, node.getNodeSysConfig(), radioIndex);
    				
    				if(!radioConfigHashMap.containsKey (hash)) {
    					ArrayList<NmsNode> al = new ArrayList<NmsNode>();
    					al.add(node);
    					radioConfigHashMap.put(hash, al);
    				} else {
    					ArrayList<NmsNode> al = radioConfigHashMap.get(hash);
    					al.add(node);
    				}    				
        		}
    		}
		} catch (Exception e1) {
			Debug.error(e1);
		} 

		return radioConfigArry;
	}

	/**
	 * Function to get the config hash for the DCU config: the DCU config is taken from the meshwide config tlv
	 * of each node.
	 */
	public HashMap<Integer, ArrayList<NmsNode>> getDcuConfigHash() {
		// Only up nodes that pass the node-kind test below are grouped; any other node appears in
		// no bucket.
		HashMap<Integer, ArrayList<NmsNode>> dcuConfigHashMap =  new HashMap<Integer, ArrayList<NmsNode>>();
		int count = 0;
   		try {
    		nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
   		
    		// get the config of each node.
        	for (Iterator iter = nmsNodeCollection.values().iterator(); iter.hasNext();) {
    			NmsNode node = (NmsNode) iter.next();
    			count++;
    			
    			// only Leo ACE, Leo 900MHz and Leo 900MHz gateway server nodes
    			if(!node.isNodeUp() || 
    		      		!(node.isLeoAceNode() || node.isLeo900MHzNode() || node.isLeoGwServer900Mhz())) {
    				continue;
    			}
    			// Reads the DCU section of the node's meshwide config and hashes it alone.
    			DcuCommunicationConfig dc= node.getNodeSysConfig().getMc().getDcu();

    			Integer hash = calculateDcuConfigHash(dc,node.getNodeSysConfig() );
    				
    			if(!dcuConfigHashMap.containsKey (hash)) {
    				ArrayList<NmsNode> al = new ArrayList<NmsNode>();
    				al.add(node);
    				dcuConfigHashMap.put(hash, al);
    			} else {
    				ArrayList<NmsNode> al = dcuConfigHashMap.get(hash);
    				al.add(node);
    			}  			
        	}
		} catch (Exception e1) {
			Debug.error(e1);
		} 

		return dcuConfigHashMap;
	}


	private Integer calculateMeshConfigHash(MeshwideConfig mc, NodeSysConfig nsc, NmsNodeCollection nmsNodeCollection) {
    	// Concatenates seven section strings in a fixed order and hashes the result, so a change
    	// in any one section moves the node to a different bucket.
    	String allConfigString = mc.getRadioConfigString(nsc) + mc.getBridgeGroupString() + mc.getMulticastConfigString() + 
				mc.getMacFilterString() + 	mc.getOtherConfigString(nmsNodeCollection) + 
				mc.getMeshWideVlanString() + mc.getVirtualMeshConfigString();
		
		// Logs each section's own hashCode, so a log reader can see which section differs between
		// two nodes whose totals differ.
		Debug.print("Node " + nsc.getNmc().getDispName() + ": MeshwideConfig string is " + mc.getRadioConfigString(nsc).hashCode() + " " + 
				mc.getBridgeGroupString().hashCode() + " " +
				mc.getMulticastConfigString().hashCode() + " " + 
				mc.getMacFilterString().hashCode() + " " + 
				mc.getOtherConfigString(nmsNodeCollection).hashCode() + " " +
				mc.getMeshWideVlanString().hashCode() + " " + 
				mc.getVirtualMeshConfigString().hashCode() + " "
				);
		Debug.print("Node " + nsc.getNmc().getDispName() + ": MeshwideConfig string is " + 
				  allConfigString.toString() + "; hashCode is " + allConfigString.hashCode());
		
		// The key is String.hashCode, so nodes with equal strings always share a bucket.
		return allConfigString.hashCode();
	}

	private Integer calculateNodeTypeConfigHash(MeshwideConfig mc, NodeSysConfig nsc) {
    	// The NodeSysConfig is passed through to build the node-type string, and it also supplies
    	// the display name for the log line.
    	String allConfigString = mc.getNodeTypeConfigString(nsc);
		
		Debug.print("Node " + nsc.getNmc().getDispName() + ": NodeTypeConfig string is " +  
				  allConfigString.toString() + "; hashCode is " + allConfigString.hashCode());
		
		return allConfigString.hashCode();
	}

	private Integer calculateRadioConfigHash(MeshwideConfig mc, NodeSysConfig nsc, int radioIndex) {
    	// The string depends only on the meshwide config and radio index; nsc is used only for the
    	// name in the log.
    	String radioConfigString = mc.getNodeRadioConfig2String(radioIndex);
		
		Debug.print("Node " + nsc.getNmc().getDispName() + ": Radio Config string is " +  
				radioConfigString.toString() + "; hashCode is " + radioConfigString.hashCode());
		
		return radioConfigString.hashCode();
	}

	private Integer calculateRadioChannelConfigHash(MeshwideConfig mc, NodeSysConfig nsc, int radioIndex) {
    	// Same as calculateRadioConfigHash but built from the channel config string for the radio.
    	String radioConfigString = mc.getNodeRadioChannelConfig2String(radioIndex);
		
		Debug.print("Node " + nsc.getNmc().getDispName() + ": Radio Config string is " +  
				  radioConfigString.toString() + "; hashCode is " + radioConfigString.hashCode());
		return radioConfigString.hashCode();
	}

	/**
	 * Groups the up Leo and Leo ACE nodes by their node SNMP agent configuration, taken from each
	 * node's own SNMP config.
	 */
	public HashMap<Integer, ArrayList<NmsNode>> getMeshNodeNativeSnmpHash() {
		// Nodes must be up, be Leo or Leo ACE, and have a non-null SNMP config. The key is the
		// hashCode of that config's string.
		HashMap<Integer, ArrayList<NmsNode>> snmpConfigHashMap = new HashMap<Integer, ArrayList<NmsNode>>();
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			for (NmsNode node : nmsNodeCollection.values()) {
				if (!node.isNodeUp() || !(node.isLeoNode() || node.isLeoAceNode())
						|| node.getNodeSysConfig().getMeshNodeNativeSnmpConfig() == null) {
					continue;
				}
				Integer hash = node.getNodeSysConfig().getMeshNodeNativeSnmpConfig().getMeshNodeNativeSnmpConfigString().hashCode();
				// Gets the list for this hash or creates and stores an empty one, then appends the
				// node in either case.
				ArrayList<NmsNode> al = snmpConfigHashMap.get(hash);
				if (al == null) {
					al = new ArrayList<NmsNode>();
					snmpConfigHashMap.put(hash, al);
				}
				al.add(node);
			}
		} catch (Exception e1) {
			Debug.error(e1);
		}
		return snmpConfigHashMap;
	}

	private Integer calculateDcuConfigHash(DcuCommunicationConfig dc, NodeSysConfig nsc) {
    	// The DCU config's own string is hashed; nsc only names the node in the log line.
    	String dcuConfigString = dc.getDcuConfigString();
		
		Debug.print("Node " + nsc.getNmc().getDispName() + ": Dcu Config string is " +  
				  dcuConfigString.toString() + "; hashCode is " + dcuConfigString.hashCode());
		return dcuConfigString.hashCode();
	}

	

}
