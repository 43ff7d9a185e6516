package com.renrator.nms.nt.mgr;

import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;

/**
 * Abstracts client end of ntMgr layer. This is used by ntMgr to send data to various ac clients. implementation of this
 * abstraction layer must manage connected client collection and also deals with transport layer of connected client.
 */

public interface INtMgrClientHandler {
	/**
	 * adds the client handler to the list of clients. the client handler will from now on get all the events.
	 * 
	 * @param handler client to add
	 */
	public void addClientHandler(INtMgrResponseHandler handler);

	/**
	 * removes the client handler form the list.
	 * 
	 * @param handler the client to remove
	 */
	public void removeClientHandler(INtMgrResponseHandler handler);

	/**
	 * converts data from client into format understandable by the clients. then sends this data to all the clients in
	 * the collection.
	 * 
	 * @param object data from client to convert.
	 */
	public void publishMessageToClients(Object object);

	/**
	 * converts data from the client into format understandable by the clients. then sends it to one particular client
	 * 
	 * @param object the data from client
	 * @param handler the client to send this data to.
	 */
	public void publishMessageToSingleClient(Object object, INtMgrResponseHandler handler);

	public void stopHandler();

}
