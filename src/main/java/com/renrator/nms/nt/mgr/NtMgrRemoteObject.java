/*
 * Exposes the manager's operations to RMI clients as one exported remote object, forwarding each
 * call to the shared NtMgrMain singleton or to static collections such as NtMgrDataCollection,
 * NtMgrDbCollection, NtMgrActionListenerCollection and NodeAclList. Lifecycle calls drive
 * NtMgrMain: stopNtMgrService, startServer and stopServer log failures and return false instead of
 * throwing, while startNtMgrService lets errors from init reach the caller. Registering a client
 * stores its response handler in the client handler held by NtMgrMain and pushes the current node
 * information to it at once. The constructors only choose the export port and socket factories
 * handed to UnicastRemoteObject.
 */
package com.renrator.nms.nt.mgr;

import com.renrator.nms.nt.common.mgr.INtMgrRemoteObject;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.exception.ServerConfigException;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.INtMgrServer;
import com.renrator.nms.nt.server.handler.NtMgrActionListenerCollection;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;
import com.renrator.nms.nt.server.handler.NtMgrDbCollection;
import com.renrator.nms.nt.server.handler.registration.NodeAclList;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * this remotes the methods to be used by the rmi client.
 * 
 * Read the documentation for each method in the sub component packages. see INtMgrRemoteObject
 * 
 */
public class NtMgrRemoteObject extends UnicastRemoteObject implements INtMgrRemoteObject {

 
	/**
	 * Exports the object on an anonymous port picked by the RMI runtime.
	 */
	public NtMgrRemoteObject() throws RemoteException {
		super();
	
	}

	/**
	 * Exports on the given port; NtMgrRmiConfig uses this form when SSL is off.
	 */
	public NtMgrRemoteObject(int port) throws RemoteException {
		super(port);

	}

	/**
	 * Used by NtMgrRmiConfig when SSL is on, with the same factory object passed for client and
	 * server sockets.
	 */
	public NtMgrRemoteObject(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
		super(port, csf, ssf);
	
	}

	
	/**
	 * Always returns true when it returns at all; anything init throws goes straight to the RMI
	 * caller.
	 */
	public boolean startNtMgrService() throws RemoteException {
		NtMgrLogManager.info("Start NtMGr service");
		NtMgrMain.getInstance().init();
		return true;
	}

	/**
	 * Any exception from shutDown is logged without its details and becomes a false result.
	 */
	public boolean stopNtMgrService() throws RemoteException {
		NtMgrLogManager.info("Stop NtMGr service");
		try{
		NtMgrMain.getInstance().shutDown();
		return true;
		}catch(Exception ex){
			NtMgrLogManager.info("Stop NtMGr service failed");
			return false;
		}
	}

	/**
	 * result starts true and only a catch block sets it false; the specific catches must precede
	 * Exception, or Java rejects them as unreachable.
	 */
	public boolean startServer() throws RemoteException {
		boolean result=true;
		try {
			
			
		NtMgrMain.getInstance().startServer();
	
			
		}catch (IOException ex)
		{
			NtMgrLogManager.info("Starting server failed");
			NtMgrLogManager.severe(ex);
			result=false;
		}
		catch (ServerConfigException ex)
		{
			NtMgrLogManager.info("Starting server failed");
			NtMgrLogManager.severe(ex);
			result=false;
		}catch(Exception ex)
		{
			NtMgrLogManager.info("Starting server failed");
			NtMgrLogManager.severe(ex);
			result=false;
		}
		
		NtMgrLogManager.info("Server started");
		return result;

	}

	/**
	 * If NtMgrMain has no client handler yet, the handler is not kept for later events, but it
	 * still receives the node info once; true is returned either way.
	 */
	public boolean registerToServerEvents(INtMgrResponseHandler o) throws RemoteException {

		INtMgrClientHandler ntMgrClientHandler = NtMgrMain.getInstance().getClientHandler();
		if (ntMgrClientHandler != null) {
			ntMgrClientHandler.addClientHandler(o);
		}
		NtMgrActionListenerCollection  .sendNodesInfo(o);

		return true;
	
	}

	public boolean stopServer() throws RemoteException {

		
		try {
			NtMgrMain.getInstance().shutDownServer();
		} catch (Exception ex) {
			NtMgrLogManager.info("Shutdown server failed");
			return false;
		}
		
		NtMgrLogManager.info("Shutdown server success");
		return true;
	}

	/**
	 * A null server is reported as not running, so callers can ask before any server exists
	 * without a NullPointerException.
	 */
	public boolean isServerRunning() throws RemoteException {
		
		INtMgrServer ntMgrServer=NtMgrMain.getInstance().getServer();
		if(ntMgrServer==null){
			return false;
			
		}
		return NtMgrMain.getInstance().getServer().isServerRunning();
	
	}

	/**
	 * Returns true even when there is no client handler and nothing was removed.
	 */
	public boolean deRegisterFromServer(INtMgrResponseHandler o) throws RemoteException {
		INtMgrClientHandler ntMgrClientHandler = NtMgrMain.getInstance().getClientHandler();

		if (ntMgrClientHandler != null) {
			ntMgrClientHandler.removeClientHandler(o);

		}

		return true;
		
	}

	public HashMap<String, NodeDetails> getNodeAclList() throws RemoteException {
		
		return NodeAclList.getClonedInstance();
		
	}

	/**
	 * Returns whatever NtMgrActionListenerCollection reports for applying the modified list.
	 */
	public boolean setModifiedNodeAclList(HashMap<String, NodeDetails> modAclList) throws RemoteException {
		return NtMgrActionListenerCollection.setModifiedNodeAclList(modAclList);
	}

	/**
	 * Unlike the other setters below, which pass back NtMgrDataCollection's result, this one
	 * reports true unconditionally.
	 */
	public boolean setAclPassword(String password) throws RemoteException {
		
		NtMgrDataCollection.setAclPassword(password);
		return true;
	
	}

	public String getAclPassword() throws RemoteException {
		return NtMgrDataCollection.getAclPassword();
	}

	
	public Properties getNtMgrSettings() throws RemoteException {
		
		return NtMgrDataCollection.getNtMgrSettings();
	
	}

	
	public boolean setNtMgrSettings(Properties ntmgrProperties) throws RemoteException {
	
		return NtMgrDataCollection.setNtMgrSettings(ntmgrProperties);
	}

	
	public boolean setManageAllAcl(boolean flag) throws RemoteException {
	
		return NtMgrDataCollection.setManageAllAcl(flag);
	}

	
	public boolean isManageAllAclEnable() throws RemoteException {
		
		return NtMgrDataCollection.isManageAllAclEnable();
	
	}

	
	public boolean setUseAclPassword(boolean flag) throws RemoteException {
		
		return NtMgrDataCollection.setUseAclPassword(flag);
		
	}

	
	public boolean useAclPassword() throws RemoteException {
		
		return NtMgrDataCollection.useAclPassword();
		
	}

	
	public boolean setUseAclTable(boolean flag) throws RemoteException {
		
		return NtMgrDataCollection.setUseAclTable(flag);
		
	}

	
	public boolean useAclTable() throws RemoteException {
		
		return NtMgrDataCollection.useAclTable();
		
	}

	public List<NodeDetails> getNtMgrLogCollection() throws RemoteException {
		
		return NtMgrDbCollection.getNtMgrLogCollection();
		
	}

		
	/**
	 * status is passed through unchanged; its meaning is defined by NtMgrDbCollection.
	 */
	public HashMap<String, NodeDetails> loadNodeInfoFromNtMgr(int status) throws RemoteException {
		return NtMgrDbCollection.loadNodeInfoFromNtMgr(status);

	}
	
	public Set<String> getPreApprovedNodeList() throws RemoteException {
		
		return NtMgrDataCollection.getPreApprovedNodeList();
		
	}
	
	/**
	 * The operation code is interpreted by NtMgrDataCollection, not here.
	 */
	public void changePreApprovedNodeList(String nodeSerial, int operation) throws RemoteException {
		
		NtMgrDataCollection.changePreApprovedNodeList(nodeSerial, operation);
		
	}
	

  

}
