/*
 * Decides whether a node that sends registration data becomes managed, blocked or unmanaged, and
 * tracks such nodes in three concurrent maps keyed by node serial. handleData checks NodeAclList
 * and the ACL settings in NtMgrDataCollection. It then either promotes the node through
 * updateNodeState or records it as blocked or unmanaged and queues a type 34 event.
 * updateNodeState also handles up, down and modify transitions on its own, notifying the
 * keep-alive module and the event queue. The static maps are created only by the private
 * constructor, so getInstance must run before clear or any send method.
 */
package com.renrator.nms.nt.server.handler.registration;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.util.NtMgrFtUtil;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.handler.INtMgrDataHandler;
import com.renrator.nms.nt.server.handler.NtMgrActionListenerCollection;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RegistrationDataHandler implements INtMgrDataHandler {
	
	private static RegistrationDataHandler instance = null;
	
	/**
	 * Nodes currently up. State 1 adds an entry, and state 2 removes it.
	 */
	private static Map<String, NodeDetails> registeredNodes = null;
	/**
	 * Filled by handleData for blocked ACL entries; among the shown methods, only clear removes
	 * entries.
	 */
	private static Map<String, NodeDetails> blockedNodes = null;
	/**
	 * Filled by handleData for nodes that no ACL rule accepts; among the shown methods, only clear
	 * removes entries.
	 */
	private static Map<String, NodeDetails> unmanagedNodes = null;
	
	/**
	 * Raised on every state 1 transition and left unchanged by state 2, so it counts up events
	 * rather than nodes currently up.
	 */
	private static AtomicInteger numNodes = new AtomicInteger();
	
	/**
	 * Replaces the static maps, so any state held before the single instance exists is discarded.
	 */
	private RegistrationDataHandler() {
		registeredNodes = new ConcurrentHashMap<String, NodeDetails>();
		blockedNodes = new ConcurrentHashMap<String, NodeDetails>();
		unmanagedNodes = new ConcurrentHashMap<String, NodeDetails>();
	}
	
	/**
	 * Lazy creation under the class lock means concurrent first callers get the same instance.
	 */
	public static RegistrationDataHandler getInstance() {
		
		synchronized (RegistrationDataHandler.class) {
			
			if (instance == null)
				instance = new RegistrationDataHandler();
		}
		return instance;
	}
	
	/**
	 * Returns true only when the node ends up managed. It returns false for input that is not an
	 * ApFaultOrConfigChange, for a node already registered, and for blocked or unmanaged nodes.
	 */
	@Override
	public synchronized NtMgrResult handleData(Object obj) {
		
		NtMgrResult result = new NtMgrResult(false);
		
		NodeDetails node = null;
		ApFaultOrConfigChange apfc = null;
		
		if (obj instanceof ApFaultOrConfigChange) {
			
			apfc = (ApFaultOrConfigChange) obj;
			// The event value must be a NodeDetails; a null value fails at getNodeSerial.
			node = (NodeDetails) apfc.getValue();
			
			String nodeSerial = node.getNodeSerial();
			
			// A repeat registration changes nothing, so a node must go down (state 2) before it
			// can register again.
			if (registeredNodes.containsKey(nodeSerial)) {
				
				NtMgrLogManager.info("Registration data received for registered node: " + nodeSerial);
				result.setReturnStatus(false);
				return result;
			}
			
			NtMgrLogManager.info("Registration data received for node: " + node.getNodeSerial());
				
			// A password only counts as a match when both it and the node's password are non-null
			// and equal.
			String aclPassword = NtMgrDataCollection.getAclPassword();
			String nodeAclPassword = node.getAclPassword();
			
			NodeDetails nodeAclInfo = null;
			
			// check the ACL list to see if node already exists
			if (NodeAclList.getInstance().containsKey(nodeSerial)) {
				
				nodeAclInfo = NodeAclList.getInstance().get(nodeSerial);
					
				if (nodeAclInfo.isManagedNode()) {
				
					NtMgrLogManager.info("Registration data received for approved node: " + nodeSerial);
					
					// An ACL entry already marked managed is accepted without checking passwords
					// or lists.
					updateNodeState(node, 1, apfc);
					result.setReturnStatus(true);
					return result;
					
				} else if (nodeAclInfo.isBlockedNode()) {
				
					NtMgrLogManager.info("Registration data received for blocked node: " + nodeSerial);
					
					// The incoming event object is reused as the blocked notice, with subtype 39
					// and ACL status 0.
					blockedNodes.put(nodeSerial, node);
					
					apfc.setType(34);
					apfc.setSubType(39);
					node.setAclStatus(0);
					apfc.setValue(node);
					
					NtMgrActionListenerCollection.sendEventToQueue(apfc);
					return result;
					
				} else if (NtMgrDataCollection.isManageAllAclEnable() ||						// Manage All Option checked
						(!NtMgrDataCollection.isManageAllAclEnable() &&
								NtMgrDataCollection.useAclPassword()								// use acl password is checked 
								&& nodeAclPassword != null
							    && aclPassword != null
							    && nodeAclPassword.equals(aclPassword)
								)
						|| (NtMgrDataCollection.useAclTable()
								&& NtMgrDataCollection.isInPreApprovedNodeList(nodeSerial))	// in the pre-approved node list
					){
					
					// The ACL entry is neither managed nor blocked. It is promoted to managed when
					// manage-all is on, the passwords match or the serial is pre-approved; otherwise
					// control falls through to the pre-approved check below.
					NtMgrLogManager.info("Registration data received for node - passwords match/manageall/pre-approved: " + nodeSerial);
					
					updateNodeState(node, 1, apfc);
					
					// Promotes the existing ACL entry to managed, so later registrations take the
					// managed branch at the top.
					NodeAclList.getInstance().modify(nodeAclInfo, 1);
					result.setReturnStatus(true);
					
					return result;
					
				}
				
			} else if (!NodeAclList.getInstance().containsKey(nodeSerial)) {
				
				// Set by the manage-all and password branches, which share the promotion below
				// that also adds an ACL entry.
				boolean upFlag = false;
				
				// new node check passwords, or if accept all nodes is checked then just allow
				if (NtMgrDataCollection.isManageAllAclEnable()) {
					
					upFlag = true;
					
				} else if(NtMgrDataCollection.useAclPassword() && 
						nodeAclPassword != null
						&& aclPassword != null
						&& nodeAclPassword.equals(aclPassword)
					    && !NtMgrDataCollection.isInPreApprovedNodeList(nodeSerial)) {
					
					// This branch excludes pre-approved serials, so a pre-approved node with a
					// matching password only gets in through the ACL table branch.
					upFlag = true;
					
				} else if (NtMgrDataCollection.useAclTable()								// Not Manage All and not using
																							// a password, so it has to be either 
																							// in the Acl list of Pre-Approved Aps 
						&& (NtMgrDataCollection.isInPreApprovedNodeList(nodeSerial))) {
					
					NtMgrLogManager.info("Registration data received for node - in pre-approved nodelist: " + nodeSerial);
					
					// A pre-approved new node goes up without an ACL entry being added.
					updateNodeState(node, 1, apfc);
					result.setReturnStatus(true);
					
					return result;
				}
				
				// node is online and being managed
				if (upFlag) {
					
					NtMgrLogManager.info("Registration data received for node - passwords match/manageall/pre-approved (node not in acl list): " + nodeSerial);
					
					updateNodeState(node, 1, apfc);
					
					node.setAclStatus(1);
					
					// Records the new node as managed (1) so that its next registration matches
					// the managed ACL entry.
					NodeAclList.getInstance().putTo(node, 1);
					
					result.setReturnStatus(true);
					
					return result;
					
				} 
			}
			
			// try to see if this node is enlisted in pre-approved node list with the PE
			if (!NtMgrDataCollection.isInPreApprovedNodeList(nodeSerial)) {
				
				// Reached by non-pre-approved nodes that no branch accepted, whether or not an ACL
				// entry exists. They are sent as subtype 38 with ACL status 2.
				NtMgrLogManager.info("Registration data received for unmanaged node - passwords do not match: " + node.getNodeSerial());
			
				unmanagedNodes.put(nodeSerial, node);
				
				apfc.setType(34);
				apfc.setSubType(38);
				apfc.setValue(node);
				node.setAclStatus(2);
				
				NtMgrActionListenerCollection.sendEventToQueue(apfc);
				
				if (!NodeAclList.getInstance().containsKey(nodeSerial)) {
					// An existing ACL entry keeps its status; only a new serial is added, as
					// unmanaged (2).
					NodeAclList.getInstance().putTo(node, 2);
				}
				
				return result;
			}
		}
		
		// Also reached by a pre-approved serial that no branch accepted. For example, a new node
		// with a matching password and a pre-approved serial, while useAclTable is false, records
		// nothing and returns false.
		return result;
		
	}
	
	/**
	 * The shorter overloads pass null for the event, so a fresh one is built, and default
	 * sendToListeners to true.
	 */
	public synchronized boolean updateNodeState(NodeDetails nodeDetails, int state) {
		return updateNodeState(nodeDetails, state, null, true);
	}
	
	public synchronized boolean updateNodeState(NodeDetails nodeDetails, int state, boolean sendToListeners) {
		return updateNodeState(nodeDetails, state, null, sendToListeners);
	}
	
	public synchronized boolean updateNodeState(NodeDetails nodeDetails, int state, ApFaultOrConfigChange apfc) {	
		return updateNodeState(nodeDetails, state, apfc, true);
	}
	
	/**
	 * Returns true for a completed up or down transition. It returns false for a down on an
	 * unregistered node, for state 4 (even when details were copied), and for any other state
	 * value.
	 */
	public synchronized boolean updateNodeState(NodeDetails nodeDetails, int state, ApFaultOrConfigChange apfc, boolean sendToListeners) {
		
		boolean result = false;
		
		String nodeSerial = nodeDetails.getNodeSerial();
		int serialNo = NtMgrFtUtil.getApSerialNoInt(nodeSerial);
		
		// A fresh event carries only the serial. For state 1 its value stays unset, while states 2
		// and 4 set it below.
		if (apfc == null) {
			apfc = new ApFaultOrConfigChange(serialNo);
			apfc.setSrcSerialStr(nodeSerial);
		}
		
		// state: 1 = node up, 2 = node down, 4 = node modified
		if (state == 1) {
			
			numNodes.getAndIncrement();
			
			NtMgrLogManager.info("!!!!!!!!!! Node up event !!!!!!!!!!: " + nodeSerial + ": " + numNodes);
			
			nodeDetails.setStatus(1);
			nodeDetails.setAclStatus(1);
			
			registeredNodes.put(nodeDetails.getNodeSerial(), nodeDetails);
		
			apfc.setType(34);
			apfc.setSubType(7);
			
			// The keep-alive module is told in every case, even when sendToListeners is false.
			NtMgrActionListenerCollection.sendNodeStateMessageToKeepAliveModule(nodeDetails, 
					1);
			
			if (sendToListeners)
				NtMgrActionListenerCollection.sendEventToQueue(apfc);
						
			result = true;
			
		} else if (state == 2) {
			
			if (registeredNodes.containsKey(nodeDetails.getNodeSerial())) {
				
				NtMgrLogManager.info("!!!!!!!!!! Node down event!!!!!!!!!!: " + nodeSerial);
				
				// The stored entry must be an ApNodeDetails; any other NodeDetails subtype fails
				// this cast.
				ApNodeDetails downNodeInfo = (ApNodeDetails) registeredNodes.get(nodeSerial);
				
				downNodeInfo.setStatus(2);
				
				apfc.setType(34);
				apfc.setSubType(8);
				apfc.setValue(downNodeInfo);
				
				// The stored object is taken first, so the event still carries it after the map
				// entry is removed.
				registeredNodes.remove(nodeSerial);
				
				NtMgrActionListenerCollection.sendNodeStateMessageToKeepAliveModule(nodeDetails, 2);			
				
				// Clears per-node event tracking so that a later re-registration starts fresh.
				NtMgrDataCollection.resetEventHashForNode(nodeSerial);
				
				if (sendToListeners)
					NtMgrActionListenerCollection.sendEventToQueue(apfc);
				
				result = true;
			}
			
		} else if (state == 4) {
			
			NtMgrLogManager.info("!!!!!!!!!! Node state change !!!!!!!!!!: " + nodeSerial);
		
			ApNodeDetails modNodeDetails = null;
			
			apfc.setSrcSerialNo(serialNo);
			apfc.setSrcSerialStr(nodeSerial);
			
			apfc.setType(34);
			apfc.setSubType(35);
			
			// update registered nodeDetails object with the newly obtained values
			// send event to queue
			if (registeredNodes != null && registeredNodes.containsKey(nodeSerial)) {		
				
				// The incoming details must be ApNodeDetails. Only the IP, AP name and group name
				// are copied onto the stored object, so other fields keep their registered values.
				ApNodeDetails tmpNodeDetails = (ApNodeDetails) nodeDetails;
				
				modNodeDetails = (ApNodeDetails) registeredNodes.get(nodeSerial);
				
				modNodeDetails.setNodeIp(tmpNodeDetails.getNodeIp());
				modNodeDetails.setApName(tmpNodeDetails.getApName());
				modNodeDetails.setGroupName(tmpNodeDetails.getGroupName());			
				
				tmpNodeDetails = null;
				
				apfc.setValue(modNodeDetails);
				
				if (sendToListeners)
					NtMgrActionListenerCollection.sendEventToQueue(apfc);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the live map rather than a copy, so caller changes alter the handler's state.
	 */
	public Map<String, NodeDetails> getRegisteredNodes() {
		return registeredNodes;
	}
	
	public Map<String, NodeDetails> getBlockedNodes() {
		return blockedNodes;
	}
	
	public Map<String, NodeDetails> getUnmanagedNodes() {
		return unmanagedNodes;
	}
	
	public void sendRegisteredNodesInfo(INtMgrResponseHandler responseHandler) {
		
		NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
		List<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>();
		
		// An empty map sends nothing to the client, rather than an empty list.
		if (registeredNodes.size() > 0) {
			
			for (NodeDetails nodeDetails : registeredNodes.values()) {
				nodeDetailsList.add(nodeDetails);
			}
			
			nfc.setType(97);
			nfc.setValue(nodeDetailsList);
			
			NtMgrActionListenerCollection.sendEventToClient(nfc, responseHandler);
		}
	}
	
	public void sendBlockedNodesInfo(INtMgrResponseHandler responseHandler) {
		
		NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
		List<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>();
		
		if (blockedNodes.size() > 0) {
			
			for (NodeDetails nodeDetails : blockedNodes.values()) {
				nodeDetailsList.add(nodeDetails);
			}
			
			// Type 99 marks a blocked list; the registered and unmanaged lists use 97 and 98.
			nfc.setType(99);
			nfc.setValue(nodeDetailsList);
			
			NtMgrActionListenerCollection.sendEventToClient(nfc, responseHandler);
		}
	}
	
	public void sendUnmanagedNodesInfo(INtMgrResponseHandler responseHandler) {
		
		NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
		List<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>();
		
		if (unmanagedNodes.size() > 0) {
			
			for (NodeDetails nodeDetails : unmanagedNodes.values()) {
				nodeDetailsList.add(nodeDetails);
			}
			
			nfc.setType(98);
			nfc.setValue(nodeDetailsList);
			
			NtMgrActionListenerCollection.sendEventToClient(nfc, responseHandler);
		}
	}
	
	/**
	 * Not synchronized; the ACL list and the up counter are left untouched.
	 */
	public static void clear() {
		registeredNodes.clear();		
		unmanagedNodes.clear();
		blockedNodes.clear();
	}
	
}
