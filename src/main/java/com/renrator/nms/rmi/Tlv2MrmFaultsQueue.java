/*
 * Keeps one lazily created, process-wide blocking queue of fault or configuration-change items,
 * made under a class lock, plus a lock object callers can share.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.tlv.NmsFaultOrConfigChange;

import java.util.concurrent.LinkedBlockingQueue;

public class Tlv2MrmFaultsQueue extends LinkedBlockingQueue<NmsFaultOrConfigChange> {
	
	private static Tlv2MrmFaultsQueue instance = null;
	
	private Object tlv2MrmLock = new Object();
	
	private Tlv2MrmFaultsQueue() {
		
	}
	
	public synchronized static Tlv2MrmFaultsQueue getInstance() {
		if (instance == null) {
			instance = new Tlv2MrmFaultsQueue();
		} 
		return instance;
	}

	public  Object getTlv2MrmLock() {
		return tlv2MrmLock;
	}
	
}
