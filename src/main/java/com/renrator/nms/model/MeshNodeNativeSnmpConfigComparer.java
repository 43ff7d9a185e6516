/*
 * Finds, for each native SNMP setting that differs among nodes, the value most nodes share. Each
 * config contributes its agent state and, when the state is 1, its version, agent port, and every
 * non-zero trap address and trap port. Each value is keyed by the hash of its field name joined
 * with the value text. Counts per field are kept in fieldAttributes and the text behind each key
 * in fieldValues. Afterwards, any field with two or more distinct keys is reported with its most
 * frequent value, and fields where all nodes agree are left out.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.MeshNodeNativeSnmpConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class MeshNodeNativeSnmpConfigComparer implements TlvConstants {
	
	public static HashMap<String, String> compareMeshNodeNativeSnmpConfigs(ArrayList<MeshNodeNativeSnmpConfig> meshNodeNatSnmpConfigs, NmsNodeCollection nodeColl){
		HashMap<String, String> uniqueNativeSnmpConfigs = new HashMap<String, String>();
		// Field name to a map from value key to how many times that key was seen.
		HashMap<String, HashMap<Integer, Integer>> fieldAttributes = new HashMap<String, HashMap<Integer, Integer>>();
		// Value key back to the plain value text, shared by all fields; the field name in the
		// hashed string means, for instance, that agent port 161 and trap port 161 give different
		// strings before hashing.
		HashMap<Integer, String> fieldValues = new HashMap<Integer, String>();
		// Set of field names seen, stored as name to itself, which drives the second pass.
		HashMap<String, String> cmprFields = new HashMap<String, String>();
		
		for(int i=0;i<meshNodeNatSnmpConfigs.size();i++){
			MeshNodeNativeSnmpConfig meshNodeNatSnmoConfig = meshNodeNatSnmpConfigs.get(i);
			String fieldName = null;
			HashMap<Integer, Integer> fieldOccurences = null;
			
			// We collect these values every time.
			
			String stateString = "snmpagentstate" + meshNodeNatSnmoConfig.getSnmpAgentState();
			// State 1 gives the string snmpagentstate1, whose hashCode is the key counted below.
			int stateStringInt = stateString.hashCode();
			fieldName = "snmpagentstate";
			cmprFields.put(fieldName, fieldName);
			fieldValues.put(stateStringInt, "" + meshNodeNatSnmoConfig.getSnmpAgentState());

			fieldOccurences = fieldAttributes.get(fieldName);
			if(fieldOccurences==null){
				fieldOccurences = new HashMap<Integer, Integer>(); 
				fieldAttributes.put(fieldName, fieldOccurences);
			}
			Integer occurCount2 = fieldOccurences.get(stateStringInt);
			// The first sighting counts 1 and later ones add 1, so three nodes with state 1 and
			// one with state 0 end at counts 3 and 1.
			occurCount2 = (occurCount2==null)? new Integer(1) : new Integer(occurCount2 + 1);
			fieldOccurences.put(stateStringInt, occurCount2);
			
			// Version, ports and traps are gathered only from nodes whose agent state is 1; other
			// nodes add only their state.
			if(meshNodeNatSnmoConfig.getSnmpAgentState()==1){
				String versionString = "snmpversion" + meshNodeNatSnmoConfig.getSnmpVersion();
				int versionInt = versionString.hashCode();
				fieldName = "snmpversion";
				cmprFields.put(fieldName, fieldName);
				fieldValues.put(versionInt, "" + meshNodeNatSnmoConfig.getSnmpVersion());
				
				fieldOccurences = fieldAttributes.get(fieldName);
				if(fieldOccurences==null){
					fieldOccurences = new HashMap<Integer, Integer>(); 
					fieldAttributes.put(fieldName, fieldOccurences);
				}
				Integer occurCount = fieldOccurences.get(versionInt);
				occurCount = (occurCount==null)? new Integer(1) : new Integer(occurCount + 1);
				fieldOccurences.put(versionInt, occurCount);
				
				String portString = "snmpagentport" + meshNodeNatSnmoConfig.getSnmpAgentPort();
				int portInt = portString.hashCode();
				fieldName = "snmpagentport";
				cmprFields.put(fieldName, fieldName);
				fieldValues.put(portInt, ""+meshNodeNatSnmoConfig.getSnmpAgentPort());
				fieldOccurences = fieldAttributes.get(fieldName);
				if(fieldOccurences==null){
					fieldOccurences = new HashMap<Integer, Integer>(); 
					fieldAttributes.put(fieldName, fieldOccurences);
				}
				Integer occurCount3 = fieldOccurences.get(portInt);
				occurCount3 = (occurCount3==null)? new Integer(1) : new Integer(occurCount3 + 1);
				fieldOccurences.put(portInt, occurCount3);
				
				
				int trapIpArr[] = meshNodeNatSnmoConfig.getTrapIp();
				for(int j=0;j<trapIpArr.length;j++){
					// Zero trap entries are skipped and not counted.
					if(trapIpArr[j]==0){
						continue;
					}
					String trapIpString = "snmpagenttrapip" + trapIpArr[j];
					int trapIpInt = trapIpString.hashCode();
					fieldName = "snmpagenttrapip";
					cmprFields.put(fieldName, fieldName);
					fieldValues.put(trapIpInt, ""+trapIpArr[j]);
					
					fieldOccurences = fieldAttributes.get(fieldName);
					if(fieldOccurences==null){
						fieldOccurences = new HashMap<Integer, Integer>(); 
						fieldAttributes.put(fieldName, fieldOccurences);
					}
					Integer occurCount5 = fieldOccurences.get(trapIpInt);
					occurCount5 = (occurCount5==null)? new Integer(1) : new Integer(occurCount5 + 1);
					fieldOccurences.put(trapIpInt, occurCount5);
				}
				int trapPortArr[] = meshNodeNatSnmoConfig.getTrapPort();
				for(int j=0;j<trapPortArr.length;j++){
					if(trapPortArr[j]==0){
						continue;
					}
					String trapPortString = "snmpagenttrapport" + trapPortArr[j];
					int trapPortInt = trapPortString.hashCode();
					fieldName = "snmpagenttrapport";
					cmprFields.put(fieldName, fieldName);
					fieldValues.put(trapPortInt, ""+trapPortArr[j]);
					
					fieldOccurences = fieldAttributes.get(fieldName);
					if(fieldOccurences==null){
						fieldOccurences = new HashMap<Integer, Integer>(); 
						fieldAttributes.put(fieldName, fieldOccurences);
					}
					Integer occurCount6 = fieldOccurences.get(trapPortInt);
					occurCount6 = (occurCount6==null)? new Integer(1) : new Integer(occurCount6 + 1);
					fieldOccurences.put(trapPortInt, occurCount6);
				}
			}
		}
		for(String fieldNameToBeCompared : cmprFields.values()){
			HashMap<Integer, Integer> fieldOccurences = fieldAttributes.get(fieldNameToBeCompared);
			// A field with a single value key means all counted entries agree, so it is not
			// reported.
			if(fieldOccurences==null || (fieldOccurences.size()<=1)){
				continue;
			}
			int highestOccuringField = 0;
			int maxOccur = 0;
			// Picks the key with the highest count; on a tie, the first key met in the map's
			// iteration order stays, since only a strictly greater count replaces it. Example:
			// ports 161 seen three times and 162 once report snmpagentport as 161.
			for(Integer fieldKey : fieldOccurences.keySet()){
				if(fieldOccurences.get(fieldKey)>maxOccur){
					maxOccur = fieldOccurences.get(fieldKey);
					highestOccuringField = fieldKey;
				}
			}
			// maxOccur is at least 1 whenever the map has entries, since every stored count starts
			// at 1.
			if(maxOccur>0){
				// Looks up the value text through the winning key, so the result maps field name
				// to that text.
				uniqueNativeSnmpConfigs.put(fieldNameToBeCompared, fieldValues.get(highestOccuringField));
			}
		}
		return uniqueNativeSnmpConfigs;
	}
}
