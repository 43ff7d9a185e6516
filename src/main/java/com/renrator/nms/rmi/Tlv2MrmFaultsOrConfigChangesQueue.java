/*
 * Holds one process-wide, unbounded FIFO queue of fault or configuration-change records, created
 * on the first getInstance call, plus a separate lock object that callers can synchronize on.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.tlv.NmsFaultOrConfigChange;

import java.util.concurrent.LinkedBlockingQueue;

public class Tlv2MrmFaultsOrConfigChangesQueue extends LinkedBlockingQueue<NmsFaultOrConfigChange>{
	
	private static Tlv2MrmFaultsOrConfigChangesQueue instance = null;
	private Object tlv2MrmLock = new Object();
	private Tlv2MrmFaultsOrConfigChangesQueue() {
		
	}
	
	public static synchronized Tlv2MrmFaultsOrConfigChangesQueue getInstance() {
		if(instance == null) {
			instance = new Tlv2MrmFaultsOrConfigChangesQueue();
		}
		return instance;
	}
	
	public Object getTlv2MrmLock() {
		return tlv2MrmLock;
	}
}
