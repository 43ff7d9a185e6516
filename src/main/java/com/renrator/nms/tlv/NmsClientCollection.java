/*
 * Process-wide map from client id to NmsClientInfo, created lazily by the synchronized
 * getInstance; addNmsClientInfo replaces any existing entry with a fresh record.
 */
package com.renrator.nms.tlv;

import java.util.HashMap;

public class NmsClientCollection extends HashMap<String, NmsClientInfo> {
	private static NmsClientCollection instance = null;
	
	private NmsClientCollection() {
		
	}
	
	public synchronized static NmsClientCollection getInstance() {
		if(instance == null) {
			instance = new NmsClientCollection();
		}
		return instance;
	}

	public NmsClientInfo getNmsClientInfo(String clientId) {
		return get(clientId);
	}
	
	public void addNmsClientInfo(String clientId, String userName, 
			String hostName, Object acl) {
		// The old record is dropped, so its times and lists start over.
		if(get(clientId) != null) {
			remove(clientId);
		}
		NmsClientInfo clientInfo = new NmsClientInfo(clientId, userName, hostName, acl);
		put(""+clientId, clientInfo);
	}
}
