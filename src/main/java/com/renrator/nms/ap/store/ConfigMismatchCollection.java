/*
 * Holds a list of vap names for each group name, with one object per name, made by getInstance on
 * first request and reused after that. add may store a name twice, and remove drops its first
 * occurrence. cleanup prunes names that the group's VapGroup no longer backs.
 */
package com.renrator.nms.ap.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ConfigMismatchCollection implements Serializable{
	
	private static HashMap<String,ConfigMismatchCollection> instance = null;
	private ArrayList<String> vapNameList;
	private String apGroupName = "";

	private ConfigMismatchCollection(String apGroupName){
		this.apGroupName = apGroupName;
		vapNameList = new ArrayList<String>();
	}
	
	public boolean add(String vapName){
		return vapNameList.add(vapName);
	}
	
	public boolean remove(String vapName){
		return vapNameList.remove(vapName);
	}
	
	public boolean contains(String vapName){
		return vapNameList.contains(vapName);
	}
	
	public static ConfigMismatchCollection getInstance(String apGroupName){
		ConfigMismatchCollection configMismatchCollection = null;
		if(instance == null){
			instance = new HashMap<String, ConfigMismatchCollection>();
		}
		configMismatchCollection = instance.get(apGroupName);
		if(configMismatchCollection == null ){
			configMismatchCollection = new ConfigMismatchCollection(apGroupName);
			instance.put(apGroupName, configMismatchCollection);
		}
		return configMismatchCollection;
	}
	
	public void cleanup(){
		ArrayList<String> forRemove = new ArrayList<String>();
		for(int i = 0; i < vapNameList.size(); i++){
			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
			// A name is pruned if the VapGroup lacks it or if its getApGroup result has exactly
			// one entry.
			if(!vapGroup.containsKey(vapNameList.get(i))){
				forRemove.add(vapNameList.get(i));
			}else if(vapGroup.getApGroup(vapNameList.get(i)).size() == 1){
				forRemove.add(vapNameList.get(i));
			}
		}

		// Removal waits for a second pass so the indexed loop above skips no element; a duplicate
		// name is collected once per occurrence, so every copy is removed.
		for(int i = 0; i < forRemove.size(); i++){
			vapNameList.remove(forRemove.get(i));
		}
	}
	
	public String get(int index){
		return vapNameList.get(index);
	}
	
	public int size(){
		return vapNameList.size();
	}

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}
}
