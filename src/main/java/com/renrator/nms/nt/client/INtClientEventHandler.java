/*
 * Contract for objects that consume events from the network manager client.
 */
package com.renrator.nms.nt.client;


public interface INtClientEventHandler {
	
	public void processNtMgrClientEvent(Object obj) throws Exception ;
}
