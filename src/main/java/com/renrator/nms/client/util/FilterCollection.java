/*
 * Holds one shared map from string keys to FaultLogFilter objects, created on the first
 * getInstance call.
 */
package com.renrator.nms.client.util;

import java.util.HashMap;

public class FilterCollection extends HashMap<String, FaultLogFilter> {

	private static FilterCollection instance = null;
	
	private FilterCollection() {

	}
	public static FilterCollection getNewInstance(){
		// Replaces the shared map, so later getInstance calls return this new empty one.
		instance = new FilterCollection();
		return instance;
	}
	public static FilterCollection getInstance() {
		if(instance == null)
			instance = new FilterCollection();
		return instance;
	}
}
