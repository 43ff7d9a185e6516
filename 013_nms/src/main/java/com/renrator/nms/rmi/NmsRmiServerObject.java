package com.renrator.nms.rmi;

import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cis.capi.ICisCapi;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.cpe.capi.ICpeCapi;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.ctrl.capi.IControllerCapi;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.AuthenticateDfsChannel;
import com.renrator.nms.util.AuthenticateDfsChannelImpl;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.FtAccessSetOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.SetLogManager;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Remote server object; handles remote sessions, mesh write locks and the
 * current-writer lookups.
 */
public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {

    private final Object configInOperationHashLock = new Object();

	private final Object sessionLock = new String("SessionLock");

	private boolean noValidSessions = true;
	
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20*1000;

	private int MESHWIDE_CONFIG_RESPONSE_TIMEOUT = 45*1000;

    private int UPGRADE_RESPONSE_TIMEOUT = (2*60*60)*1000;
    
    private static final int PADDED_DELAY_IN_SECONDS = 10;
    
    private static final int DELAY_IN_SECONDS = 5;
	
	private transient boolean testing = true;

	private transient boolean simulateHw = false;
	
	private boolean useNonBlockingLogin = false;
	
	private boolean requestInProgress = false;

	// For upgrade Thread
	private static final int UPGRADE_THREAD_POOL_SIZE = 10;
	
	// Buffer for upgrades
	private ByteBuffer upgradeBuffer = null;
	private ByteBuffer taurusUpgradeBuffer = null;
	private ByteBuffer geminiUpgradeBuffer = null;

	private ArrayList< NmsNodeUpgradeRunnable> upgradeRequests = null;

	private int attemptNumber = 0;
	
	// Buffer chunk size
	private int chunkSize = 4000;
	
	// Queue of pending login requests
	private LinkedBlockingQueue< LoginInfo> loginRequestQueue = new LinkedBlockingQueue< LoginInfo>();

	// Maps mesh index to the session id holding its write lock
	private HashMap<String, String> meshWritersHash = new HashMap<String, String>();

    private static IApclCapi iApclCapi = null;

    private static IControllerCapi iControllerCapi = null;

    private static ICisCapi iCisCapi = null;

    private static ICpeCapi iCpeCapi = null;

    private static SnmpConfigRemote snmpConfigRemote = null;

    private String upgradeFilePath = null;

    private static AuthenticateDfsChannel authenticateDfsChannel = new AuthenticateDfsChannelImpl();

	public NmsRmiServerObject(int port, NmsRmiSslSocketFactory nmsRmiSslSocketFactory) throws RemoteException {
        super(port, nmsRmiSslSocketFactory, nmsRmiSslSocketFactory);
	}

	public NmsRmiServerObject() throws RemoteException {
		super();
	}

    public NmsRmiServerObject(int port, RMIClientSocketFactory rmiClientSocketFactory, RMIServerSocketFactory rmiServerSocketFactory) throws RemoteException {
        super(port, rmiClientSocketFactory, rmiServerSocketFactory);
    }

	public void garbageCollectStaleSessions(){
			try {
				Object[] sessionHashObjectArray = NmsSessionManager.getInstance().values().toArray();	
				long now = System.currentTimeMillis();
				
				for (int i = 0; i < sessionHashObjectArray.length; i++) {
					NmsSession nmsSession = (NmsSession) sessionHashObjectArray[i];
					if ( nmsSession.getLastActivityTime() != 0 ) {
						long inactivityTime = now - nmsSession.getLastActivityTime(); 
						if (inactivityTime > 90000) { // Has been idle for 1.5 minutes
							Debug.print("Removing stale Session " + nmsSession + " inactivityTime = " + inactivityTime );
							closeSession(nmsSession.getSessionId());
						}
					} else {
						Debug.print("Session " + nmsSession + " (session #" + i + " would have been removed since lastActivityTime is zero.");
					}
				}
			} catch (Exception e) {
				Debug.error(e);
			}
	}
	
	/**
	 * Checks the session's privileges on the mesh and grants the write lock when possible.
	 */
	public synchronized NmsResult acquireReadWriteLockForMesh(int meshIndex, long clientSessionId, int maxCliAccessLevel) throws RemoteException {
		
		String mesh = null;
		
		NmsResult result = new NmsResult();
		result.setValue(0);
		result.setReturnStatus(false);
		
		garbageCollectStaleSessions();
		
		try {
			SetLogManager.info("acquireReadWriteLockForMesh called for mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex)+ " from client " + clientSessionId);
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(clientSessionId, 1);
			
			// Find if the user has rights to write this mesh
			HashMap acl = new HashMap();
			
			int userSpecifiedMeshId = meshIndex;
			int meshIpAddr = -1;
			
			if (userSpecifiedMeshId > 0) {
				try {
					userSpecifiedMeshId = RenratorMeshCollection.getInstance().get("" + meshIndex).getUserMeshId();
					meshIpAddr = NmsNodeCollection.getInstance(meshIndex).getHeadMeshConfig().getNia().getIpAddr();
				} catch (Exception e)
				{
				}
			}

			acl = (HashMap) nmsSession.getAcl();
			
			String value = null;
			value = (String) acl.get(""+userSpecifiedMeshId);
			if ( value == null) {
				Debug.print(userSpecifiedMeshId + " not found in ACL.  Using default privileges." );
				value = (String) acl.get("-1");
			}
			
			if ( ( Integer.parseInt(value)  & 3 ) !=  3 ) {
				result.setReturnMessage("User " + nmsSession.getUserName() + " does not have Write privileges.");
			} 

			Debug.print("ACL for user " + nmsSession.getUserName() + "=" + value);
			
			if ( userSpecifiedMeshId > 0 ) {
				LoginInfo loginInfo = MeshLoginInfoMgr.getInstance().getLoginInfo(userSpecifiedMeshId, meshIpAddr);
				
				NmsNodeCollection nodeSysConfigInfoCollection = NmsNodeCollection.getInstance(meshIndex);
				boolean isAdmin = nodeSysConfigInfoCollection.getHeadMeshConfig().getUm().isAdminUser();
				String userName = loginInfo.getUsername();
				
				if (nodeSysConfigInfoCollection.getHeadNode().getNodeSysConfig().getOc().getTlvVersion() < 2)
				{
					if ( userName.equals("admin")) {
						isAdmin = true;
					}
				}
				
				if ( loginInfo != null ) {
					if ( !isAdmin ) {
						// Mark Set bit as false in acl string here
						value = Integer.toString( Integer.parseInt(value) &  ~2 );
						if (result.getReturnMessage().equals("") ) { 			// insert message only if no message from above
							result.setReturnMessage("MRM does not have Set privileges.");
						}
					}
				}
			}

			Debug.print("ACL for userSpecifiedMeshId " + userSpecifiedMeshId +"=" + value);
			
			if ( ( Integer.parseInt(value)  & 3 ) ==  3 ) {
				// User is allowed to write
				result.setValue(3);
				result.setReturnStatus(true);
			} else {
				// User not allowed to write but allowed to read
				if ( ( Integer.parseInt(value)  & 1 ) ==  1 ) {
					result.setValue(1);
				} else {
					result.setValue(0);
				}
				result.setReturnStatus(false);
			}
		} catch (Exception e) {
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			result.setReturnStatus(false);
			return result;
		}
		
		if (result.getReturnStatus()) {			// Req is for write access
			String writeLockHolder = meshWritersHash.get("" + meshIndex);

			if ( writeLockHolder == null || writeLockHolder.equals("" + clientSessionId )) {
				result.setReturnStatus(true);
			} else {
				// Another client has the lock; report who holds it
				long sessionId = 0;
				try {
					sessionId = Long.parseLong(writeLockHolder);
					NmsSession currentOwnerNmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

					result.setValue(1);
					result.setReturnStatus(false);
					result.setErrorCode(1008);
					result.setReturnMessage(currentOwnerNmsSession.getUserName() + "@"
									+ currentOwnerNmsSession.getHostName());
				} catch (Exception e) {
					Debug.print("Access Denied Exception" + e);
					Debug.error(e);
					result.setReturnStatus(false);
					return result;
				}
			}
		}
		if ( result.getReturnStatus() ) {
			meshWritersHash.put(""+meshIndex, ""+clientSessionId);
		}
		return result;
	}

	/**
	 * Returns user@host of the session holding the write lock on the mesh.
	 */
	public NmsResult getCurrentWriteUserForMesh(int meshIndex)
			throws RemoteException {
		NmsResult result = new NmsResult();
		try {
			String writeLockHolder = meshWritersHash.get(""+meshIndex);
			if ( writeLockHolder != null ) {
				long sessionId = Long.parseLong(writeLockHolder);
				NmsSession currentOwnerNmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
				
				result.setReturnMessage(currentOwnerNmsSession.getUserName() + "@"+ currentOwnerNmsSession.getHostName());
				
			} else {
				result.setReturnMessage("No user has write access on this mesh now.");
			}
		} catch (Exception e) {
			result.setReturnMessage("Error while retrieving current write user info:" + e.getMessage());
		}
		return result;
	}


	/**
	 * Tells whether the given session holds the write lock on the mesh.
	 */
	public NmsResult getCurrentWriteUserForMesh(int meshIndex, long clientSessionId)
			throws RemoteException {
		NmsResult result = new NmsResult();
		try {
			String writeLockHolder = meshWritersHash.get(""+meshIndex);
			if ( writeLockHolder != null ) {
				if (writeLockHolder.equals("" + clientSessionId)) {
					result.setReturnStatus(true);
				} else {
					result.setReturnStatus(false);
					result.setReturnMessage("User does not have write access on this mesh now.");
				}
			} else {
				result.setReturnStatus(false);
				result.setReturnMessage("User does not have write access on this mesh now.");
			}
		} catch (Exception e) {
			result.setReturnStatus(false);
			result.setReturnMessage("Error while retrieving current write user info:" + e.getMessage());
		}
		return result;
	}

    @Override
    public ControllerResult getCurrentWriteUserForController(int controllerId) throws RemoteException {
        try {
            return iControllerCapi.getCurrentWriteUserForController(controllerId);
        } catch (Exception e) {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }

    @Override
    public CisResult getCurrentWriteUserForCis(int cisId) throws RemoteException {
        try {
            return iCisCapi.getCurrentWriteUserForCis(cisId);
        } catch (Exception e) {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }

    @Override
    public ApResult getCurrentWriteUserForApGroup(String apgName) throws RemoteException {
        try {
            return iApclCapi.getCurrentWriteUserForApGroup(apgName);
        } catch (Exception e) {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }

    @Override
    public CpeResult getCurrentWriteUserForCpe(int cpeId) throws RemoteException {
        try {
            return iCpeCapi.getCurrentWriteUserForCpe(cpeId);
        } catch (Exception e) {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }

	//This one requests for an access on a mesh.
	public synchronized NmsResult forceAcquireReadWriteLockForMesh(int meshIndex, long clientSessionId, int maxRightsNumericValueForHotview, String userText) throws RemoteException {
		
		String mesh = null;
		
		NmsResult result = new NmsResult();
		result.setValue(0);
		result.setReturnStatus(false);
		
		garbageCollectStaleSessions();
		
		int userSpecifiedMeshId = meshIndex;
		try {
			SetLogManager.info("forceAcquireReadWriteLockForMesh called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex) + " from client " + clientSessionId);
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(clientSessionId, 1);
			
			// Find if the user has rights to write this mesh
			HashMap acl = new HashMap();
			
			int meshIpAddr = -1;
			
			if (userSpecifiedMeshId > 0) {
				try {
					userSpecifiedMeshId = RenratorMeshCollection.getInstance().get("" + meshIndex).getUserMeshId();
					meshIpAddr = NmsNodeCollection.getInstance(meshIndex).getHeadMeshConfig().getNia().getIpAddr();
				} catch (Exception e)
				{
				}
			}

			acl = (HashMap) nmsSession.getAcl();
			
			String value = null;
			value = (String) acl.get(""+userSpecifiedMeshId);
			if ( value == null) {
				Debug.print(userSpecifiedMeshId + " not found in ACL.  Using default privileges." );
				value = (String) acl.get("-1");
			}
			
			if ( ( Integer.parseInt(value)  & 3 ) !=  3 ) {
				result.setReturnMessage("User " + nmsSession.getUserName() + " does not have Write privileges.");
			} 

			Debug.print("ACL for user " + nmsSession.getUserName() + "=" + value);
			
			if ( userSpecifiedMeshId > 0 ) {
				LoginInfo loginInfo = MeshLoginInfoMgr.getInstance().getLoginInfo(userSpecifiedMeshId, meshIpAddr);
				
				NmsNodeCollection nodeSysConfigInfoCollection = NmsNodeCollection.getInstance(meshIndex);
				boolean isAdmin = nodeSysConfigInfoCollection.getHeadMeshConfig().getUm().isAdminUser();
				String userName = loginInfo.getUsername();
				
				if (nodeSysConfigInfoCollection.getHeadNode().getNodeSysConfig().getOc().getTlvVersion() < 2)
				{
					if ( userName.equals("admin")) {
						isAdmin = true;
					}
				}
				
				if ( loginInfo != null ) {
					if ( !isAdmin ) {
						// Mark Set bit as false in acl string here
						value = Integer.toString( Integer.parseInt(value) &  ~2 );
						if (result.getReturnMessage().equals("") ) { 			// insert message only if no message from above
							result.setReturnMessage("MRM does not have Set privileges.");
						}
					}
				}
			}

			Debug.print("ACL for userSpecifiedMeshId " + userSpecifiedMeshId +"=" + value);
			
			if ( ( Integer.parseInt(value)  & 3 ) ==  3 ) {
				// User is allowed to write
				result.setValue(3);
				result.setReturnStatus(true);
			} else {
				// User not allowed to write but allowed to read
				if ( ( Integer.parseInt(value)  & 1 ) ==  1 ) {
					result.setValue(1);
				} else {
					result.setValue(0);
				}
				result.setReturnStatus(false);
			}
		} catch (Exception e) {
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			result.setReturnStatus(false);
			return result;
		}
		
		if (result.getReturnStatus()) {			// Req is for write access
			String writeLockHolder = meshWritersHash.get("" + meshIndex);

			if ( writeLockHolder == null || writeLockHolder.equals("" + clientSessionId )) {
				result.setReturnStatus(true);
			} else {
				// Another client has the lock; ask the current owner to release it
				long sessionId = 0;
				try {
					sessionId = Long.parseLong(writeLockHolder);
					NmsSession currentOwnerNmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

					if ( ! currentOwnerNmsSession.isTransactionActive() ) {
						NmsSession requestorNmsSession = NmsSessionManager.getInstance().getSession(clientSessionId, 1);
						
						NmsFaultOrConfigChange response = new NmsFaultOrConfigChange();
						NmsResult res = new NmsResult(false);
						response.setTime(System.currentTimeMillis());
						
						String message = requestorNmsSession.getUserName() + "@"+ requestorNmsSession.getHostName() +" is requesting write access on mesh " + userSpecifiedMeshId + ".";
						
						if ( userText.trim().length() >0) {
							message = message + "\nUser message: " + userText;
						}
						res.setReturnMessage(message);
						response.setResponse(res);
						response.setValue(clientSessionId);
						response.setSecondValue(meshIndex);
						response.setMeshId(meshIndex);
						response.setType(68);
						response.setSubType(200);
						response.setRequestorSessionId(sessionId);
						publishToAllClients(response);
					} else {
						result.setReturnMessage("Operation is in progress");
					}
					result.setValue(1);
					result.setReturnStatus(false);
					result.setErrorCode(1008);
				} catch (Exception e) {
					Debug.print("Access Denied Exception" + e);
					Debug.error(e);
					result.setReturnStatus(false);
					return result;
				}
			}
		}
		if ( result.getReturnStatus() ) {
			meshWritersHash.put(""+meshIndex, ""+clientSessionId);
		}
		return result;
	}

	//This one responds to a request for an access on a mesh.
	public synchronized NmsResult forceAcquireReadWriteLockForMeshResponse(int meshIndex,  long clientSessionId, long responseSessionId, boolean userRespValue, String userText) throws RemoteException {
		String mesh = null;
		
		NmsResult result = new NmsResult();
		result.setValue(0);
		result.setReturnStatus(false);
		
		garbageCollectStaleSessions();
		try {
			NmsSession requestorNmsSession = NmsSessionManager.getInstance().getSession(responseSessionId, 1);
			NmsSession responderNmsSession = NmsSessionManager.getInstance().getSession(clientSessionId, 1);
			
			// Find if the user has rights to write this mesh
			HashMap acl = new HashMap();
			
			int userSpecifiedMeshId = meshIndex;
			int meshIpAddr = -1;
			
			if (userSpecifiedMeshId > 0) {
				try {
					userSpecifiedMeshId = RenratorMeshCollection.getInstance().get("" + meshIndex).getUserMeshId();
					meshIpAddr = NmsNodeCollection.getInstance(meshIndex).getHeadMeshConfig().getNia().getIpAddr();
				} catch (Exception e)
				{
				}
			}

			String message = "User (" + responderNmsSession.getUserName() + "@"+ responderNmsSession.getHostName() + ")"; 
			if ( userRespValue ) {
				message = message + " released write access on mesh " + userSpecifiedMeshId;
			} else {
				message = message + " denied write access on mesh " + userSpecifiedMeshId;
			}
			
			if ( userText.trim().length() >0) {
				message = message + "\nUser message: " + userText;
			}
			result.setReturnMessage(message);
				
			acl = (HashMap) requestorNmsSession.getAcl();
			
			String value = null;
			value = (String) acl.get(""+userSpecifiedMeshId);
			if ( value == null) {
				Debug.print(userSpecifiedMeshId + " not found in ACL.  Using default privileges." );
				value = (String) acl.get("-1");
			}
			
			if ( ( Integer.parseInt(value)  & 3 ) !=  3 ) {
				result.setReturnMessage("User " + requestorNmsSession.getUserName() + " does not have Write privileges.");
			} 

			Debug.print("ACL for user " + requestorNmsSession.getUserName() + "=" + value);
			
			if ( userSpecifiedMeshId > 0 ) {
				LoginInfo loginInfo = MeshLoginInfoMgr.getInstance().getLoginInfo(userSpecifiedMeshId, meshIpAddr);
				
				NmsNodeCollection nodeSysConfigInfoCollection = NmsNodeCollection.getInstance(meshIndex);
				boolean isAdmin = nodeSysConfigInfoCollection.getHeadMeshConfig().getUm().isAdminUser();
				String userName = loginInfo.getUsername();
				
				if (nodeSysConfigInfoCollection.getHeadNode().getNodeSysConfig().getOc().getTlvVersion() < 2)
				{
					if ( userName.equals("admin")) {
						isAdmin = true;
					}
				}
				
				if ( loginInfo != null ) {
					if ( !isAdmin ) {
						// Mark Set bit as false in acl string here
						value = Integer.toString( Integer.parseInt(value) &  ~2 );
						if (result.getReturnMessage().equals("") ) { 			// insert message only if no message from above
							result.setReturnMessage("MRM does not have Set privileges.");
						}
					}
				}
			}
			
			Debug.print("ACL for userSpecifiedMeshId " + userSpecifiedMeshId +"=" + value);
			
			if ( ( Integer.parseInt(value)  & 3 ) ==  3 ) {
				// User is allowed to write
				result.setValue(3);
				result.setReturnStatus(true);
			} else {
				// User not allowed to write but allowed to read
				if ( ( Integer.parseInt(value)  & 1 ) ==  1 ) {
					result.setValue(1);
				} else {
					result.setValue(0);
				}
				result.setReturnStatus(false);
			}
		} catch (Exception e) {
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			result.setReturnStatus(false);
		}
		
		if (result.getReturnStatus()) {			// Req is for write access
			String writeLockHolder = meshWritersHash.get("" + meshIndex);

			if ( writeLockHolder == null || writeLockHolder.equals("" + responseSessionId )) {
				result.setReturnStatus(true);
			} else {
				// Another client still has the lock
				long sessionId = 0;
				try {
					sessionId = Long.parseLong(writeLockHolder);
					NmsSession currentOwnerNmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

					result.setValue(1);
					result.setReturnStatus(false);
					result.setErrorCode(1008);
				} catch (Exception e) {
					Debug.print("Access Denied Exception" + e);
					Debug.error(e);
					result.setReturnStatus(false);
				}
			}
		}
		
		if ( result.getReturnStatus() ) {
			meshWritersHash.put(""+meshIndex, ""+responseSessionId);
		}

		NmsFaultOrConfigChange response = new NmsFaultOrConfigChange();
		response.setTime(System.currentTimeMillis());
		response.setResponse(result);
		response.setMeshId(meshIndex);
		response.setType(69);
		response.setSubType(200);
		response.setRequestorSessionId(responseSessionId);
		
		publishToAllClients(response);

		return result;
	}
	
	
	/**
	 * Notifies all clients to read the license info.
	 */
	public void sendEventToClientToReadLicenseInfo() throws RemoteException{
		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
		nmsFaultOrConfigChange.setTime(System.currentTimeMillis());
		nmsFaultOrConfigChange.setMeshId(0);
		nmsFaultOrConfigChange.setType(79);
		publishToAllClients(nmsFaultOrConfigChange);
	}
		
	/**
	 * Releases the write lock on the mesh if the client is its current owner.
	 */
	public synchronized NmsResult releaseReadWriteLockForMesh(int meshIndex, long clientSessionId) throws RemoteException {
		String mesh = null;
		NmsResult result = new NmsResult();
		result.setReturnStatus(true);
		
		try {
			SetLogManager.info("readWriteLock release called for mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex) + " from client " + clientSessionId);
			if ( meshWritersHash.get(""+meshIndex).equals( ""+clientSessionId)) {
				setFtAccessSetOperations(clientSessionId, FtAccessSetOperations.getInstance().new FtAccessSetOperationsParams(meshIndex, true, ""));
				meshWritersHash.remove(""+meshIndex);
				Debug.print("Releasing mesh lock for meshId=" + meshIndex + " clientId =" + clientSessionId);
			} else {
				Debug.print("Not Releasing mesh lock for meshId=" + meshIndex + " since clientId =" + clientSessionId + " is not current owner");
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public NmsSession getSession(long sessionId, int maxLvl, int msgType) throws RemoteException {
		String logInfo = "[RmiSvr]";

		NmsSession nmsSession = null;
		try {
			nmsSession = NmsSessionManager.getInstance().getSession(sessionId, msgType);
			if (nmsSession != null) {
				nmsSession.setLastActivityTime(System.currentTimeMillis());
				Debug.print(logInfo + "lastActivityTime set to " + nmsSession.getLastActivityTime() + " for session " + nmsSession + " and for operation " + msgType);
			}
		} catch (NmsException nmsException) {
			RemoteException re = new RemoteException();
			re.detail = nmsException;
			throw re;
		}
		
		String lhString = "" + sessionId;

		// Write operations need the mesh write lock, except for the SNMP agent
		if (msgType == 2 && sessionId != RenratorUtil.getSnmpAgentId() ) {
			String matchingString = meshWritersHash.get(""+maxLvl);
			if ( !lhString.equals(matchingString)) {
				RemoteException re = new RemoteException();
				if ( matchingString != null ) {
					re.detail = new Exception("Another user is managing this Mesh.");
				} else {
					re.detail = new Exception("User does not have a lock to manage this Mesh.");
					Debug.print("Mesh ID " + maxLvl +" has no entry in meshWritersHash");
				}
				throw re;
			}
		}
		return nmsSession;
	}

	public NmsSession getSessionAcrossNetwork(long sessionId, int[] maxLvl, int msgType) throws RemoteException {
		String logInfo = "[RmiSvr]";

		NmsSession nmsSession = null;
		try {
			nmsSession = NmsSessionManager.getInstance().getSession(sessionId, msgType);
			if (nmsSession != null) {
				nmsSession.setLastActivityTime(System.currentTimeMillis());
				Debug.print(logInfo + "lastActivityTime set to " + nmsSession.getLastActivityTime() + " for session " + nmsSession + " and for operation " + msgType);
			}
		} catch (NmsException nmsException) {
			RemoteException re = new RemoteException();
			re.detail = nmsException;
			throw re;
		}
		
		String lhString = "" + sessionId;
		
		// Write operations need the write lock on every mesh, except for the SNMP agent
		if (msgType == 2 && sessionId != RenratorUtil.getSnmpAgentId() ) {
			for (int index = 0; index < maxLvl.length; index++) {
				String matchingString = meshWritersHash.get("" + maxLvl[index]);
				if (!lhString.equals(matchingString)) {
					RemoteException re = new RemoteException();
					if (matchingString != null) {
						re.detail = new Exception("Another user is managing Mesh " + maxLvl[index]);
					} else {
						re.detail = new Exception("User does not have a lock to manage this Mesh " + maxLvl[index]);
						Debug.print("Mesh ID " + maxLvl[index] + " has no entry in meshWritersHash");
					}
					throw re;
				}
			}
		}
		
		return nmsSession;
	}

	public void checkValidMeshId(int msgType) throws RemoteException {
		if (RenratorMeshCollection.getInstance().get("" + msgType) == null) {
			throw new RemoteException(NmsclGuiUtils.getBundleString("Meshid_") + msgType
					+ NmsclGuiUtils.getBundleString("_specified_is_not_known_on_the_HotView_Server"));
		}
	}

}
