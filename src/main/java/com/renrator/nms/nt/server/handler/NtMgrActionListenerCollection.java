/*
 * A static hub that holds the registration, keep-alive and event handlers installed through the
 * setters, and routes node state changes among them. Access-list changes update NodeAclList and
 * the registration handler's registered, blocked and unmanaged maps. Each change then becomes an
 * ApFaultOrConfigChange event that is put on the EventDataQueue, waking threads that wait on the
 * queue lock. Other helpers decide whether a command needs a callback, whether a message's node is
 * registered, and forward an event to one client. The send methods dereference the handler fields
 * without null checks, so the setters must run first.
 */
package com.renrator.nms.nt.server.handler;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.INtMgrClientHandler;
import com.renrator.nms.nt.mgr.NtMgrMain;
import com.renrator.nms.nt.mgr.transport.NtMgrMessage;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgHeader;
import com.renrator.nms.nt.mgr.util.NtMgrFtUtil;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.handler.event.EventDataQueue;
import com.renrator.nms.nt.server.handler.event.NtMgrEventDataHandler;
import com.renrator.nms.nt.server.handler.keepalive.KeepAliveDataHandler;
import com.renrator.nms.nt.server.handler.registration.NodeAclList;
import com.renrator.nms.nt.server.handler.registration.RegistrationDataHandler;

import java.util.HashMap;
import java.util.Iterator;

public class NtMgrActionListenerCollection {

	/**
	 * Filled only by the setters, whose casts throw ClassCastException if a handler of another
	 * type is passed.
	 */
	private static RegistrationDataHandler registrationHandler = null;
	private static KeepAliveDataHandler keepAliveHandler       = null;
	private static NtMgrEventDataHandler eventDataHandler      = null;
	
	/**
	 * Uses the handler installed through setRegistrationHandler, not
	 * RegistrationDataHandler.getInstance() as most other methods here do.
	 */
	public static boolean sendNodeStateMessageToRegistrationModule(NodeDetails nodeDetails, int state){
		return registrationHandler.updateNodeState(nodeDetails , state); 
	}
	
	public static boolean sendNodeStateMessageToRegistrationModule(NodeDetails nodeDetails, int state, boolean sendToListeners){
		return registrationHandler.updateNodeState(nodeDetails , state, sendToListeners); 
	}

	public static void sendNodeStateMessageToKeepAliveModule(NodeDetails nodeDetails, int state){
		
		// State 1 adds the node by serial, state 2 removes it by its full details, and any other
		// state is ignored.
		if(state == 1)
			keepAliveHandler.addNewNode(nodeDetails.getNodeSerial());
		else if(state == 2)
			keepAliveHandler.removeNode(nodeDetails);
	}

	public static void sendNodeStateMessageToListeners(NodeDetails nodeDetails, int messageType)
	{
		String nodeSerial = nodeDetails.getNodeSerial();
		// The event carries the serial both as the int given to the constructor and as the
		// original string.
		int serialNo = NtMgrFtUtil.getApSerialNoInt(nodeSerial);

		ApFaultOrConfigChange apfc = new ApFaultOrConfigChange(serialNo);
		apfc.setSrcSerialStr(nodeSerial);
		// Type 34 marks a node state event; the subtype carries the message code, such as 40, 39
		// or 38 from access-list changes, and the value is the NodeDetails itself.
		apfc.setType(34);
		apfc.setSubType(messageType);
		apfc.setValue(nodeDetails);

		sendEventToQueue(apfc);
	}
	
	/*
	 * When state change happen this function is train the data accordingly 
	 * and send notification to registration module and listeners 
	 * */
	
	public static boolean setModifiedNodeAclList(HashMap<String, NodeDetails> modAclList){

		// For each serial, a node not yet listed is added and announced; a listed node is removed
		// from its old category map, restamped and announced.
		Iterator<String> iter = modAclList.keySet().iterator();
		while(iter.hasNext())
		{
			String nodeSerial = iter.next();
			NodeDetails modNodeAclInfo = modAclList.get(nodeSerial);

			// A new node is stored with its own status and announced with 40 if managed, 39 if
			// blocked or 38 if unmanaged; a node in none of these is stored without any event.
			if(!NodeAclList.getInstance().containsKey(nodeSerial))
			{
				NodeAclList.getInstance().putTo(modNodeAclInfo, modNodeAclInfo.getAclStatus());
				
				if(modNodeAclInfo.isManagedNode())
					sendNodeStateMessageToListeners(modNodeAclInfo, 40);
				else if(modNodeAclInfo.isBlockedNode())
					sendNodeStateMessageToListeners(modNodeAclInfo, 39);
				else if(modNodeAclInfo.isUnManagedNode())
					sendNodeStateMessageToListeners(modNodeAclInfo, 38);

				// Skips the transition logic below, which needs an existing entry.
				continue;
			}

			// The stored entry gives the old category and the incoming one gives the new; modify
			// and the event both use the stored entry.
			NodeDetails nodeAclInfo = NodeAclList.getInstance().get(nodeSerial);

			// Statuses written below are 1 for managed, 0 for blocked and 2 for unmanaged. For
			// example, a blocked node made managed leaves the blocked map, is stored with 1 and is
			// announced with 40.
			if(modNodeAclInfo.isManagedNode())
			{
				// When the old and new categories match, nothing is removed, but the node is still
				// restamped and announced again.
				if(nodeAclInfo.isBlockedNode()){
					//remove from blocked nodes
					if(RegistrationDataHandler.getInstance().getBlockedNodes().containsKey(nodeSerial))
						RegistrationDataHandler.getInstance().getBlockedNodes().remove(nodeSerial);
				}
				else if(nodeAclInfo.isUnManagedNode()){
					// remove from unmanaged nodes
					if(RegistrationDataHandler.getInstance().getUnmanagedNodes().containsKey(nodeSerial))
						RegistrationDataHandler.getInstance().getUnmanagedNodes().remove(nodeSerial);
				}
						
				// update node status to NodeAclList
				NodeAclList.getInstance().modify(nodeAclInfo, 1);
				
				// send notification to listeners
				sendNodeStateMessageToListeners(nodeAclInfo, 40);
			}
			else if(modNodeAclInfo.isBlockedNode())
			{
				// A node leaving the managed state is passed to the registration module with state
				// 2 when it is registered, rather than being removed from a map here.
				if(nodeAclInfo.isManagedNode()){
					//remove from Registration data list.
					if(RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey(nodeSerial))
						sendNodeStateMessageToRegistrationModule(nodeAclInfo, 2);
				}
				else if(nodeAclInfo.isUnManagedNode()){
					// remove from unmanaged nodes
					if(RegistrationDataHandler.getInstance().getUnmanagedNodes().containsKey(nodeSerial))
						RegistrationDataHandler.getInstance().getUnmanagedNodes().remove(nodeSerial);
				}

				// update node status to NodeAclList
				NodeAclList.getInstance().modify(nodeAclInfo, 0);
					
				// send notification to listeners
				sendNodeStateMessageToListeners(nodeAclInfo, 39);						
			}
			else if(modNodeAclInfo.isUnManagedNode())
			{
				// Mirrors the blocked branch: managed nodes go through the registration module,
				// and blocked nodes are removed from the blocked map.
				if(nodeAclInfo.isManagedNode()){
					//remove from Registration data list;
					if(RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey(nodeSerial))
						sendNodeStateMessageToRegistrationModule(nodeAclInfo, 2);
				}
				else if(nodeAclInfo.isBlockedNode()){
					// remove from blocked nodes
					if(RegistrationDataHandler.getInstance().getBlockedNodes().containsKey(nodeSerial))
						RegistrationDataHandler.getInstance().getBlockedNodes().remove(nodeSerial);
				}

				// update node status to NodeAclList
				NodeAclList.getInstance().modify(nodeAclInfo, 2); 
					
				// send notification to listeners
				sendNodeStateMessageToListeners(nodeAclInfo, 38);	
			}			
		}

		// The result is true whatever happened in the loop.
		return true;
	}

	public static void sendNodesInfo(INtMgrResponseHandler responsHandler)
	{
		// Registered, blocked and unmanaged node lists are sent in that order to the same response
		// handler.
		RegistrationDataHandler.getInstance().sendRegisteredNodesInfo(responsHandler);
		RegistrationDataHandler.getInstance().sendBlockedNodesInfo(responsHandler);
		RegistrationDataHandler.getInstance().sendUnmanagedNodesInfo(responsHandler);
	}
	
	public static void sendEventToQueue(Object nfc){
		EventDataQueue evtQueue = EventDataQueue.getInstance();

		// The put happens while holding the queue's lock, so a consumer waiting on it wakes with
		// the item already queued; notifyAll also needs the lock held, or it throws
		// IllegalMonitorStateException.
		Object lock = evtQueue.getQueueLock();
		
		synchronized (lock) {
			EventDataQueue.getInstance().putNfc(nfc);
			lock.notifyAll();
		}

	}
	
	//check for command which doesnot need callback
	public static boolean checkCallbackStatus(NtMgrMessage message)
	{
		NtMgrMsgHeader header = message.getMsgHeader();
		
		// The listed command types return false, meaning no callback; every other type returns
		// true.
		if(header.getCmdType() == 100 || header.getCmdType() == 110 ||
				header.getCmdType() == 111 || header.getCmdType() == 8 ||
				header.getCmdType() == 101 || header.getCmdType() == 103 ||
				header.getCmdType() == 109 || header.getCmdType() == 112)
		{
			return false;
		}
		
		return true;
	}
	
	public static boolean isNotRegisteredNode(NtMgrMessage message)
	{
		NtMgrMsgHeader header = message.getMsgHeader();
		// Looks the node up by the serial in the message header. The info call for an unknown node
		// also echoes the line to standard output.
		if(RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey(header.getmNodeSerial()))
			return false;
		else
		{
			NtMgrLogManager.info("Events received for unregistered node: " + header.getmNodeSerial());
			return true;
		}
	}
	
	
	public static void sendEventToClient(Object nfc, INtMgrResponseHandler responseHandler)
	{
		
		INtMgrClientHandler ntMgrClientHandler = NtMgrMain.getInstance().getClientHandler();
		// With no client handler, the event is dropped without notice.
		if(ntMgrClientHandler != null)
			ntMgrClientHandler.publishMessageToSingleClient(nfc,responseHandler);
	}
	

	
	public static void setKeepAliveInfo(){
		// Goes through KeepAliveDataHandler.getInstance(), not through the keepAliveHandler field.
		KeepAliveDataHandler.getInstance().setKeepAliveInfo();
	}
	
	public static INtMgrDataHandler getKeepAliveHandler() {
		return keepAliveHandler;
	}

	public static void setKeepAliveHandler(INtMgrDataHandler handler) {
		NtMgrActionListenerCollection.keepAliveHandler = (KeepAliveDataHandler) handler;
	}

	public static INtMgrDataHandler getEventDataHandler() {
		return eventDataHandler;
	}

	public static void setEventDataHandler(INtMgrDataHandler handler) {
		NtMgrActionListenerCollection.eventDataHandler = (NtMgrEventDataHandler) handler;
	}

	public static INtMgrDataHandler getRegistrationHandler() {
		return registrationHandler;
	}

	public static void setRegistrationHandler(INtMgrDataHandler handler) {
		NtMgrActionListenerCollection.registrationHandler = (RegistrationDataHandler) handler;
	}

}
