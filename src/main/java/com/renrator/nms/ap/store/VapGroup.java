/*
 * Maps names to ApGroup objects, holding one per-map lock in the name-based get, put and remove
 * and in the bulk membership methods. The helpers getApGroup, addVap and removeVap run without the
 * lock. addApToGroup adds a serial number to every group, and removeApFromGroup takes it out and
 * drops groups left empty.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.ApGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class VapGroup extends HashMap<String, ApGroup> {

	private String apGroupName = "";
	/**
	 * new String gives each map its own lock object, which getElementLock exposes so callers can
	 * hold it across several calls.
	 */
	private Object elementLock = new String("elementLock");

	
	public VapGroup(String name)
	{
		super();
		apGroupName =name;
	}

	/**
	 * This overloads HashMap.get(Object) rather than overriding it, as remove below does, so only
	 * calls whose argument is typed String take the lock.
	 */
	public ApGroup get(String  name) {
		ApGroup apGroup = null;
		synchronized(elementLock) {
			if (containsKey(name)) {
				apGroup = getApGroup(name);
			} 
		}
		return apGroup;
	}
	
	@Override
	public ApGroup put(String name, ApGroup apGroup) {
		ApGroup returnObj = null;
		synchronized(elementLock) {
			// A null group is not stored and leaves any existing entry in place; the call returns
			// null.
			if (apGroup != null) {
				returnObj = addVap(name, apGroup);
			}
		}
		return returnObj;
	}
	
	public ApGroup remove(String name) {
		ApGroup removeVap = null;
		synchronized(elementLock) {
			removeVap = removeVap(name);
		}
		
		return removeVap;
	}

	public ApGroup getApGroup(String name) {
		return super.get(name);
	}

	public ApGroup addVap(String vapName, ApGroup apGroup) {
		return super.put(vapName, apGroup);
	}
	
	public ApGroup removeVap(String key) {
		return super.remove(key);
	}
	
	public void addApToGroup(int apNodeSerailNo) {
		synchronized(elementLock) {
			Set<String> keySet = keySet();
			for (String vapName : keySet) {
				ApGroup apGroup = getApGroup(vapName);
				if(apGroup != null){
					apGroup.addApNodeSerialNo(apNodeSerailNo);
				}
			}
		}		
	}
	
	public void removeApFromGroup(int apNodeSeriaNo) {
		ArrayList<String> vapNamesToBeRemoved  = new ArrayList<String>();
		synchronized(elementLock) {
			Set<String> keySet = keySet();
			for (String vapName : keySet) {
				ApGroup apGroup = getApGroup(vapName);
				if(apGroup != null){
					apGroup.removeApNodeSerialNo(apNodeSeriaNo);
					if(apGroup.size() == 0){
						vapNamesToBeRemoved.add(vapName);
					}
				}
			}
			
			// Names are gathered first and removed after the loop, since removing entries during
			// keySet iteration would throw ConcurrentModificationException.
			for (int i = 0; i < vapNamesToBeRemoved.size(); i++) {
				removeVap(vapNamesToBeRemoved.get(i));
			}
		}	
	}
	
	
	public Object getElementLock() {
		return elementLock;
	}

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}
	
}
