/*
 * Static access point for three DAOs taken from the factory held by NtMgrDataCollection.
 * initializeDAOs must run first: until then every read returns null and every write does nothing,
 * because each method checks its own DAO for null before calling it. Node info, ACL entries and
 * the pre-approved serial list each go to their own DAO.
 */
package com.renrator.nms.nt.server.handler;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.db.AclDAO;
import com.renrator.nms.nt.mgr.db.NodeInfoDAO;
import com.renrator.nms.nt.mgr.db.PreApprovedNodesDAO;
import com.renrator.nms.nt.server.handler.event.DbEventObject;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NtMgrDbCollection {

	private static NodeInfoDAO nodeInfoDAO = null;
	private static AclDAO aclDAO = null;
	private static PreApprovedNodesDAO preApprovedNodesDAO = null;
	
	/**
	 * Replaces all three references from the current DAO factory; calling it again fetches them
	 * again.
	 */
	public static void initializeDAOs() {
		
		nodeInfoDAO = NtMgrDataCollection.getDaoFactory().getNodeInfoDAO();
		aclDAO = NtMgrDataCollection.getDaoFactory().getAclDAO();
		preApprovedNodesDAO = NtMgrDataCollection.getDaoFactory().getPreApprovedNodesDAO();
	}
	
	/**
	 * Returns every node-info row, or null before initialization.
	 */
	public static List<NodeDetails> getNtMgrLogCollection() {
		if(nodeInfoDAO == null) //if nodeInfoDAO is not initialized, return
			return null;
		
		return nodeInfoDAO.selectAllNodeInfo();
	}
	/**
	 * Reads node details for the given state from the ACL DAO as a map keyed by string; null
	 * before initialization.
	 */
	public static HashMap<String, NodeDetails> loadNodeInfoFromNtMgr(int state) {
		if(aclDAO == null) //if aclDAO is not initialized, return
			return null;
		
		return aclDAO.loadNodeInfoFromDb(state);
	}
	
	/**
	 * Exceptions from the DAO propagate to the caller.
	 */
	public static Set<String> loadPreApprovedNodeList() throws Exception {
		
		if(preApprovedNodesDAO == null) //if preApprovedNodesDAO is not initialized, return
			return null;
		return preApprovedNodesDAO.loadPreApprovedNodeList();
	}
	
	public static void addToApprovedNodeList(String nodeSerial) {
		if(preApprovedNodesDAO == null) //if preApprovedNodesDAO is not initialized, return
			return;
		preApprovedNodesDAO.addToApprovedNodeList(nodeSerial);
	}
	public static void removeFromApprovedNodeList(String nodeSerial) {
		if(preApprovedNodesDAO == null) //if preApprovedNodesDAO is not initialized, return
			return;
		preApprovedNodesDAO.removeFromApprovedNodeList(nodeSerial);
	}
	
	
	public static void insertAclEntryToDb(NodeDetails nodeDetails,int state) {
		if(aclDAO == null) 
			return;
		
		aclDAO.insertAclEntryToDb(nodeDetails, state);
	}

	public static void modifyAclEntryInDB(NodeDetails nodeDetails, int state) {
		if(aclDAO == null) 
			return;
		
		// Only the serial and the new state are passed on; the other fields of nodeDetails are not
		// used here.
		aclDAO.modifyAclEntryInDB(nodeDetails.getNodeSerial(),state);
		
	}

	/**
	 * Passes the whole object on to the ACL DAO.
	 */
	public static void modifyAclEntryInDB(NodeDetails nodeDetails) {
		if(aclDAO == null) 
			return;
		
		aclDAO.modifyAclEntryInDB(nodeDetails);
		
	}

	public static void deleteAclFromDb(String nodeSerial) {
		if(aclDAO == null) 
			return;
		
		aclDAO.deleteAclFromDb(nodeSerial);
		
	}

	
	public static void insertBulkNodeInfo(List<DbEventObject> dbEventList) {
		if(nodeInfoDAO == null)
			return;
		
		nodeInfoDAO.insertBulkNodeInfo(dbEventList);
	}
}
