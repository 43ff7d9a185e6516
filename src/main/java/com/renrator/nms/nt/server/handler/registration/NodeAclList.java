package com.renrator.nms.nt.server.handler.registration;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.db.AclDAO;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;
import com.renrator.nms.nt.server.handler.NtMgrDbCollection;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/**
 * Singleton map from node serial to ACL entry. It is loaded from the ACL table and written back by
 * putTo, modify and removeFrom. It is a plain HashMap, and only getInstance and getClonedInstance
 * take the class lock.
 */
public class NodeAclList extends HashMap<String, NodeDetails> implements Serializable {

	
	//instance
	public static NodeAclList instance = null;
	
	//constructor
	private NodeAclList() {
	
	}
	
	//returns the instance
	public static NodeAclList getInstance() {
		synchronized(NodeAclList.class) {
			if(instance == null) {
				instance = new NodeAclList();
			}
		}
		return instance;
	}
	
	//init of acl list
	public void init() throws Exception {
		// Works on the static instance rather than this. The two are the same object when reached
		// through getInstance().
		instance.populateAcl();
	}
	
	/**
	 * Each entry is copied through getClone so callers get a snapshot detached from the live
	 * entries. The class lock excludes only code that takes the same lock.
	 */
	public static NodeAclList getClonedInstance() {
		NodeAclList clonedList;
		synchronized(NodeAclList.class) {
			clonedList = new NodeAclList();
			Set<String> serialNums = getInstance().keySet();
			for(String nodeSerial : serialNums) {
				NodeDetails nodeInfo = getInstance().get(nodeSerial);
				NodeDetails clonedNodeInfo = nodeInfo.getClone();
				clonedList.put(nodeSerial, clonedNodeInfo);
			}		
		}
		return clonedList;

	}
	
	//populates the ACL list from the ACL table
	public void populateAcl() throws Exception{
		AclDAO aclDAO = NtMgrDataCollection.getDaoFactory().getAclDAO();
		// putAll overwrites entries that share a serial and keeps entries missing from the
		// database.
		NodeAclList.getInstance().putAll(aclDAO.loadAclFromDb());
	}
	
	/**
	 * 
	 * This method sets the ACL state, adds the node to the list and inserts the ACL entry in DB
	 *
	 */
	public void putTo(NodeDetails nodeDetails, int aclState) {
		// The status is set first, so the map entry and the inserted database row carry the same
		// ACL state.
		nodeDetails.setAclStatus(aclState);
		put(nodeDetails.getNodeSerial(), nodeDetails);
		NtMgrDbCollection.insertAclEntryToDb(nodeDetails, aclState);
	}
	
	/**
	 * 
	 * This method changes the ACL entry in DB
	 *
	 * @param nodeDetails
	 */
	public void modify(NodeDetails nodeDetails, int aclState) {
		// Updates only the given object and the database row. The map entry changes only if it is
		// that same object.
		nodeDetails.setAclStatus(aclState);
		NtMgrDbCollection.modifyAclEntryInDB(nodeDetails, aclState);
	}
	
	/**
	 * remove from the map
	 */
	public void removeFrom(String nodeSerial) {
		// The database row is deleted before the map entry is removed. An unknown serial does
		// nothing.
		if(NodeAclList.getInstance().containsKey(nodeSerial)) {
			NtMgrDbCollection.deleteAclFromDb(nodeSerial);
			getInstance().remove(nodeSerial);
		}
	}
}
