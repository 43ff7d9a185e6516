package com.renrator.nms.nt.server.handler.keepalive;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Map from node serial to its keep-alive entry. The synchronized helpers exclude each other but
 * not direct get/put calls, which rely on ConcurrentHashMap alone.
 */
public class KeepAlivePool extends ConcurrentHashMap<String, KeepAliveObject> {

	//returns the pooled object for the node, or null if not present
	public synchronized KeepAliveObject fetchFromKeepAlivePool(KeepAliveObject keepAliveObject) {
		KeepAliveObject returnObject = null;
		if(containsKey(keepAliveObject.getNodeSerial())) {
			returnObject = get(keepAliveObject.getNodeSerial());
		}
		return returnObject;
	}
	
	//checks if the pool holds an entry for the node that is not older than the given one
	public synchronized boolean containsKeepAliveObj(KeepAliveObject timeOutObject) {
		KeepAliveObject returnObject = null;
		if(containsKey(timeOutObject.getNodeSerial())) {
			returnObject = get(timeOutObject.getNodeSerial());
			// An equal insert time still counts as contained. Only an older pooled entry returns
			// false.
			if(returnObject.getInsertTime() < timeOutObject.getInsertTime()) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	//inserts into the keep alive pool
	public synchronized void insertIntoKeepAlivePool(KeepAliveObject keepAliveObject) {
		if(containsKey(keepAliveObject.getNodeSerial())) {
			KeepAliveObject tempObject = get(keepAliveObject.getNodeSerial());
			// The insert time only moves forward. The pooled object is kept, and the other fields
			// of the argument are ignored.
			if(tempObject.getInsertTime() < keepAliveObject.getInsertTime()) {
				tempObject.setInsertTime(keepAliveObject.getInsertTime());
			}
		} else {
			put(keepAliveObject.getNodeSerial(), keepAliveObject);
		}
	}
	
	//removes from the keep alive pool
	public synchronized void removeFromKeepAlivePool(String nodeSerial) {
		remove(nodeSerial);
	}

}
