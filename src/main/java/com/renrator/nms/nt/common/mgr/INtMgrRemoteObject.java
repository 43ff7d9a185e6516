package com.renrator.nms.nt.common.mgr;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Remote interface for the NtMgr server; every call can fail with RemoteException when the
 * transport fails. Maps, lists, sets and Properties travel by serialization, so a HashMap from
 * getNodeAclList is a copy: changes made to it reach the server only when passed back through
 * setModifiedNodeAclList. A response handler passed to registerToServerEvents extends Remote, so
 * if it is exported the server gets a stub and calls back into the client; the same handler must
 * be passed to deRegisterFromServer to stop those calls. changePreApprovedNodeList takes
 * ADD_TO_PREAPPROVED_LIST or REMOVE_FROM_PREAPPROVED_LIST as its status. Most operations report
 * failure through their boolean result rather than an exception.
 */
public interface INtMgrRemoteObject extends Remote {
	  
	//////////////////////////////////////////////////////////////////////////
    //		Operations Performed by NtMgr Service		
   	//////////////////////////////////////////////////////////////////////////

	/**
	 * NtMgrManager service starts server
	 * @return
	 * @throws RemoteException
	 */
	boolean startNtMgrService() throws RemoteException;

	/**
	 * NtMgrManager service stops server
	 * @return
	 * @throws RemoteException
	 */
	boolean stopNtMgrService() throws RemoteException;

	/**
	 * Starts server
	 * @return
	 * @throws RemoteException
	 */
	boolean startServer() throws RemoteException;
	
	/**
	 * Client(console) registers for server events
	 * @param responseHandler
	 * @throws RemoteException
	 */
	boolean registerToServerEvents(INtMgrResponseHandler responseHandler) throws RemoteException;

	/**
	 * Deregister stub from server
	 * @param responseHandler
	 * @throws RemoteException
	 */
	boolean deRegisterFromServer(INtMgrResponseHandler responseHandler) throws RemoteException;

	/**
	 * Stops server
	 * @return
	 * @throws RemoteException
	 */
	boolean stopServer() throws RemoteException;

	/**
	 * To get status whether server is running or stopped
	 * @return
	 * @throws RemoteException
	 */
	boolean isServerRunning() throws RemoteException;

	/**
	 * To get Node ACL list
	 * @return
	 * @throws RemoteException
	 */
	HashMap<String, NodeDetails> getNodeAclList() throws RemoteException;

	/**
	 * To set modified ACL list
	 * @return
	 * @throws RemoteException
	 */
	boolean setModifiedNodeAclList(
			HashMap<String, NodeDetails> modifiedNodeAclList) throws RemoteException;

	/**
	 * To get NtMgr settings
	 * @return
	 * @throws RemoteException
	 */
	Properties getNtMgrSettings() throws RemoteException;

	/**
	 * To set NtMgr settings
	 * @param conf
	 * @throws RemoteException
	 */
	boolean setNtMgrSettings(Properties conf) throws RemoteException;

	/**
	 * To set ACL password
	 * @param aclPassword
	 * @throws RemoteException
	 */
	boolean setAclPassword(String aclPassword) throws RemoteException;

	/**
	 * To get ACL password
	 * @return
	 * @throws RemoteException
	 */
	String getAclPassword() throws RemoteException;

	/**
	 * To enable/disable manage all nodes check box
	 * @param manageAll
	 * @throws RemoteException
	 */
	boolean setManageAllAcl(boolean manageAll) throws RemoteException;

	/**
	 * To get management all nodes status
	 * @return
	 * @throws RemoteException
	 */
	boolean isManageAllAclEnable() throws RemoteException;

	/**
	 * To enable/disable use ACL password check box
	 * @param useAclPassword
	 * @throws RemoteException
	 */
	boolean setUseAclPassword(boolean useAclPassword) throws RemoteException;

	/**
	 * To get use ACL password status
	 * @return
	 * @throws RemoteException
	 */
	boolean useAclPassword() throws RemoteException;

	/**
	 * To enable/disable use ACL table check box
	 * @param useAclTable
	 * @throws RemoteException
	 */
	boolean setUseAclTable(boolean useAclTable) throws RemoteException;

	/**
	 * To get use ACL table status
	 * @return
	 * @throws RemoteException
	 */
	boolean useAclTable() throws RemoteException;

	/**
	 * Method Name:   getNtMgrLogCollection
	 * Description:   loads list of node status from ntmgr database
	 * Input:		  None
	 * Return Value:  List of node log entries
	 */
	List<NodeDetails> getNtMgrLogCollection() throws RemoteException;

	/**
	 * Method Name:   loadNodeInfoFromNtMgr
	 * Description:   reads nodes from the NtMgr server database
	 * Input:		  node type to filter 
	 * Return Value:  HashMap containing node serials & their details
	 */
	HashMap<String, NodeDetails> loadNodeInfoFromNtMgr(int nodeType) throws RemoteException;

	/**
	 * Method Name:   getPreApprovedNodeList
	 * Description:   reads PreApprovedNodeList from NtMgr server
	 * Return Value:  preApprovedNodeList
	 */
	Set<String> getPreApprovedNodeList() throws RemoteException;

	/**
	 * Method Name:   changePreApprovedNodeList
	 * Description:   adds/removes node from nodeList 
	 * Input:		  node & status
	 * Return Value:  None
	 */
	void changePreApprovedNodeList(String serial, int status) throws RemoteException;
}
