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
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.NmsLogManager;
import java.util.Collection;
import java.util.Iterator;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LinearMobilityConfig;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.transaction.NmsTransactionMgr;
import java.util.Calendar;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.config.MeshLoginInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import java.util.Collections;
import java.util.Enumeration;
import com.renrator.nms.tlv.HybridTrunk;
import java.util.HashSet;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.cis.session.CisSession;
import com.renrator.nms.cis.session.CisSessionManager;
import com.renrator.nms.cpe.session.CpeSession;
import com.renrator.nms.cpe.session.CpeSessionManager;
import com.renrator.nms.ctrl.session.ControllerSession;
import com.renrator.nms.ctrl.session.ControllerSessionManager;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.SysLogClient;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.users.NmsLockoutInfo;
import com.renrator.nms.users.NmsUser;
import com.renrator.nms.users.NmsUserLockoutInfo;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.users.UserManagementUtil;
import java.util.Date;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.util.RenratorIpAddress;
import java.util.Map;
import java.util.Stack;
import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.FtAlarmCollection;
import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.util.ApprovedCountryCodeTable;
import com.renrator.nms.util.ChannelInfo;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorThreadpool;
import com.renrator.nms.util.UnsupportedChannelTable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.mail.EmailManager;
import com.renrator.nms.mail.EmailMessage;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.util.NmsAccessDeniedException;
import com.renrator.nms.util.PreferencesCollection;
import com.renrator.nms.util.StickyNoteCollection;
import java.awt.Point;
import java.util.Properties;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.mnmtransport.SelfSignCertificate;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Set;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.util.CoreDataDump;
import com.renrator.nms.ap.tlv.data.ApEthPerf;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.PortPerformance;
import com.renrator.nms.tlv.RadioPerf;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.PingResults;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeManager;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeRequest;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.database.DbCpeOperations;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.CpeBasicInfo;
import com.renrator.nms.policymgr.CpeRadioConfig;
import com.renrator.nms.policymgr.NasConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.tlv.NmsClientCollection;
import com.renrator.nms.tlv.NmsClientInfo;
import com.renrator.nms.upgrade.CpeUpgradeRequest;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.upgrade.UpgradeTask;
import java.util.Objects;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeToApHash;
import com.renrator.nms.cpe.tlv.data.CpeAutoConfigParam;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.MacFilters;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.util.RadiusUtil;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.license.LicenseManagerImpl;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.FtBackgroundImageCollection;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.tlv.NodeChartingDataCollection;
import com.renrator.nms.tlv.NodeNeighborChartingData;
import com.renrator.nms.tlv.NodePortChartingData;
import com.renrator.nms.tlv.NodeRadioChartingData;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.DfsAuthentication;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.nt.client.NtClientListener;
import com.renrator.nms.nt.client.NtClientNodeDetailsCache;
import com.renrator.nms.nt.client.NtEventsToClient;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.INtMgrRemoteObject;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.tlv.data.FmcEventLogData;
import java.util.List;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.upgrade.FtNmsSchedulerCollection;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDTO;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDetails;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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

    // Blocks until the mesh's node collection holds nodes and a head node is known.
    public NmsNodeCollection getNmsNodeCollection(int meshId, long sessionId)
            throws java.rmi.RemoteException {
        try {
            Debug.print("getNmsNodeCollection: meshId = " + meshId);
            getSession(sessionId, meshId, 1);
            checkValidMeshId(meshId);
            NmsLogManager.getLogger().info(
                    "getNmsNodeCollection  called in thread " + getThreadInfo());
            NmsNodeCollection nc = NmsNodeCollection.getInstance(meshId);
            Object lock = nc.getAddElementLock();
            while (nc.size() == 0||nc.getHeadNodeIp()==0) {
                synchronized (lock) {
                    try {
                        Debug
                                .print("Before Wait at NmsRmiServerObject:getNmsNodeCollection");
                        lock.wait();
                        Debug
                                .print("After Wait at NmsRmiServerObject:getNmsNodeCollection");
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            }
            synchronized (lock) {
                return nc;
            }
        } finally {
            NmsLogManager.getLogger().info(
                    "getNmsNodeCollection  returned in thread " + getThreadInfo());
        }
    }

    public CisNodeInfoCollection getCisNodeInfoCollection(int meshId) {
        return CisNodeInfoCollection.getInstance(meshId);
    }

    // Copies the active gateway server's settings to its standby peer; standby nodes
    // that changed are appended to the given collection.
    private boolean syncGatewayServer(int meshId, Collection<NmsNode> nodes)
            throws RemoteException {

        boolean ret = false;
        ArrayList<NmsNode> pendingNodes = new ArrayList<NmsNode>();

        for (NmsNode node : nodes) {
            if (node.isActiveGwServer()) {
                NmsNode standbyNode = NmsNodeCollection
                        .getInstance(meshId).getNmsNode(
                                node.getStandbyIp());

                boolean pend = false;
                if (standbyNode == null || !standbyNode.isNodeUp()) {
                    try {
                        // ask node for sync flag
                        if (node.getNodeSysDiagnostics().getTopo().getSyncAction() == 0) {
                            node.getNodeSysDiagnostics().getTopo()
                                    .setSyncAction((byte) 1);
                            node.getNodeSysConfig().sendMessageToNode(45);
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                    }

                } else {

                    boolean found = false;

                    for (NmsNode tempNode : nodes) {

                        if (tempNode.toString().equals(standbyNode.toString())) {

                            found = true;
                            break;
                        }
                    }

                    if (!found) {

                        if (node.getNodeSysConfig() instanceof GeminiNodeSysConfig) {

                            GeminiNodeSysConfig temp1 = (GeminiNodeSysConfig) node
                                    .getNodeSysConfig();
                            GeminiNodeSysConfig temp2 = (GeminiNodeSysConfig) standbyNode
                                    .getNodeSysConfig();

                            byte val = temp1.getGeminiMiscConfig()
                                    .getHybridVlanState();
                            temp2.getGeminiMiscConfig()
                                    .setHybridVlanState(val);
                            if (temp2.getGeminiMiscConfig()
                                    .getChgStatus() != 0)
                                pend = true;

                        }

                        if (node.getNodeSysConfig() instanceof LeoNodeSysConfig) {

                            LeoNodeSysConfig temp1 = (LeoNodeSysConfig) node
                                    .getNodeSysConfig();
                            LeoNodeSysConfig temp2 = (LeoNodeSysConfig) standbyNode
                                    .getNodeSysConfig();

                            for (int i = 0; i < 4; i++) {

                                byte val = temp1.getHybridTrunk()[i]
                                        .getTrunk();
                                temp2.getHybridTrunk()[i].setTrunk(val);
                                if (temp2.getHybridTrunk()[i].getChgStatus() != 0)
                                    pend = true;
                            }

                            temp2.getRedundancyConfig().copyRedundacnyConfig(
                                    temp1.getRedundancyConfig());

                            if (temp2.getRedundancyConfig().getChgStatus() != 0)
                                pend = true;
                        }

                        if (node.getNodeSysConfig().getNce().getChgStatus() != 0) {

                            standbyNode.getNodeSysConfig().getNce()
                                    .setQosType(
                                            node.getNodeSysConfig().getNce()
                                                    .getQosType());

                            standbyNode.getNodeSysConfig().getNce().setRange(
                                    node.getNodeSysConfig().getNce()
                                            .getRange(), false);

                            if (standbyNode.getNodeSysConfig().getNce()
                                    .getChgStatus() != 0)
                                pend = true;

                        }

                        for (int i = 0; i < 4; i++) {

                            InterfaceManagerConfig temp1 = node
                                    .getNodeSysConfig().getIm()[i];
                            if (temp1.getSilkScreenIfIndex() > 0) {

                                InterfaceManagerConfig temp2 = standbyNode
                                        .getNodeSysConfig().getIm()[i];

                                temp2.setPortEnable(temp1.getPortEnable());
                                temp2.setPortAutoNeg(temp1.getPortAutoNeg());
                                temp2.setPortSpeed(temp1.getPortSpeed());
                                temp2.setPortDuplex(temp1.getPortDuplex());
                                temp2
                                        .setPortPriority(temp1
                                                .getPortPriority());

                                if (temp2.getChgStatus() != 0)
                                    pend = true;

                                if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {

                                    VlanConfig vc1 = node.getNodeSysConfig()
                                            .getVc()[i];
                                    VlanConfig vc2 = standbyNode
                                            .getNodeSysConfig().getVc()[i];

                                    vc2.setAddFlag(vc1.getAddFlag());
                                    vc2.setTagged(vc1.getTagged());
                                    vc2.setVlanNo(vc1.getVlanNo());
                                    if (vc2.getChgStatus() != 0)
                                        pend = true;

                                    int j = i - 2;
                                    if (0 <= j && j < 2) {

                                        VlanTrunk vt1 = node
                                                .getNodeSysConfig().getVt()[j];
                                        VlanTrunk vt2 = standbyNode
                                                .getNodeSysConfig().getVt()[j];

                                        vt2.setTrunk(vt1.getTrunk());
                                        vt2.setMgmtFlag(vt1.getMgmtFlag());
                                        vt2
                                                .setMgmtId(vt1
                                                        .getMgmtId());
                                        if (vt2.getChgStatus() != 0)
                                            pend = true;
                                    }

                                } else if (node.getNodeSysConfig() instanceof GeminiNodeSysConfig
                                        || node.getNodeSysConfig() instanceof LeoNodeSysConfig) {

                                    NodeSysConfig temp3 = node
                                            .getNodeSysConfig();
                                    NodeSysConfig temp4 = standbyNode
                                            .getNodeSysConfig();

                                    DualRadioVlanConfig vc1 = temp3
                                            .getVlanConfig()[i];
                                    DualRadioVlanConfig vc2 = temp4
                                            .getVlanConfig()[i];

                                    vc2.setTagged(vc1.getTagged());
                                    vc2.setPvid(vc1.getPvid());

                                    for (int j = 0; j < vc1
                                            .getVlanInfoList().size(); j++) {

                                        VlanInfo vlanInfo = vc1
                                                .getVlanInfoList()
                                                .get(j);
                                        if (!vc2.getVlanInfoList()
                                                .contains(vlanInfo)) {

                                            vc2
                                                    .addVlanInfo(vlanInfo
                                                            .getVlanId());
                                        }
                                    }

                                    for (int j = 0; j < vc2
                                            .getVlanInfoList().size(); j++) {

                                        VlanInfo vlanInfo1 = vc2
                                                .getVlanInfoList()
                                                .get(j);
                                        Iterator<VlanInfo> itr = vc1
                                                .getVlanInfoList()
                                                .iterator();

                                        while (itr.hasNext()) {
                                            VlanInfo vlanInfo2 = itr.next();
                                            if (vlanInfo2.getVlanId() == vlanInfo1
                                                    .getVlanId()
                                                    && vlanInfo2
                                                            .getOperation() == 0) {

                                                vc2
                                                        .deleteVlanInfo(vlanInfo1
                                                                .getVlanId());

                                            }
                                        }
                                    }

                                    if (vc2.getChgStatus() != 0)
                                        pend = true;

                                    VlanTrunk vt1 = temp3.getVt()[i];
                                    VlanTrunk vt2 = temp4.getVt()[i];

                                    vt2.setTrunk(vt1.getTrunk());
                                    vt2.setMgmtFlag(vt1.getMgmtFlag());
                                    vt2.setMgmtId(vt1.getMgmtId());
                                    vt2.setNativeVlanId(vt1.getNativeVlanId());

                                    if (vt2.getChgStatus() != 0)
                                        pend = true;

                                }
                            }
                        }

                        // Now start with static routing

                        ArrayList<StaticRouteCfg> staticRouteCfgA1 = node
                                .getNodeSysConfig().getStaticRouteCfg();
                        ArrayList<StaticRouteCfg> staticRouteCfgA2 = standbyNode
                                .getNodeSysConfig().getStaticRouteCfg();

                        StaticRouteCfg src1, src2;

                        for (Iterator itr1 = staticRouteCfgA1.iterator(); itr1
                                .hasNext();) {

                            src1 = (StaticRouteCfg) itr1.next();
                            src2 = null;

                            for (Iterator itr2 = staticRouteCfgA2.iterator(); itr2
                                    .hasNext();) {

                                StaticRouteCfg temp = (StaticRouteCfg) itr2
                                        .next();
                                if (temp.getRouteId() == src1
                                        .getRouteId()
                                        && temp.getSourceNodeIpAddr() == src1
                                                .getSourceNodeIpAddr()) {

                                    src2 = temp;
                                    break;
                                }
                            }

                            if (src2 == null) {

                                src2 = new StaticRouteCfg();
                                staticRouteCfgA2.add(src2);
                            }

                            src2.setRouteId(src1.getRouteId());
                            src2.setRouteLength(src1.getRouteLength());
                            src2.setClassificationAndPortOrVlan(src1
                                    .getTrafficClassification(), src1
                                    .getClientPortOrVlanNum());
                            src2.setOperation(src1.getOperation());
                            src2.setAddFlag(src1.getAddFlag());

                            if (src2.getChgStatus() != 0) {
                                pend = true;

                                // copy static route node configuration
                                // table
                                ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgA1 = src1
                                        .getStaticRouteNodeCfg();
                                ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgA2 = new ArrayList<StaticRouteNodeCfg>();

                                for (Iterator itr3 = staticRouteNodeCfgA1
                                        .iterator(); itr3.hasNext();) {

                                    StaticRouteNodeCfg temp = new StaticRouteNodeCfg();
                                    StaticRouteNodeCfg temp1 = (StaticRouteNodeCfg) itr3
                                            .next();

                                    temp.setNodeIpAddr(temp1.getNodeIpAddr());
                                    temp.setInputIfId(temp1.getInputIfId());
                                    temp.setOutputIfId(temp1.getOutputIfId());
                                    temp.setNodeOrder(temp1.getNodeOrder());

                                    staticRouteNodeCfgA2.add(temp);
                                }

                                src2
                                        .setStaticRouteNodeCfg(staticRouteNodeCfgA2);
                            }

                            // now for 3rd party ap table

                            ArrayList<ThirdPartyApConfig> thirdPartyApConfigA1 = node
                                    .getNodeSysConfig().get3rdPartyApConfig();
                            ArrayList<ThirdPartyApConfig> thirdPartyApConfigA2 = standbyNode
                                    .getNodeSysConfig().get3rdPartyApConfig();

                            ThirdPartyApConfig tpApCfg1, tpApCfg2;

                            for (Iterator itr4 = thirdPartyApConfigA1.iterator(); itr4
                                    .hasNext();) {

                                tpApCfg1 = (ThirdPartyApConfig) itr4.next();
                                tpApCfg2 = null;

                                for (Iterator itr5 = thirdPartyApConfigA2
                                        .iterator(); itr5.hasNext();) {

                                    ThirdPartyApConfig temp = (ThirdPartyApConfig) itr5
                                            .next();
                                    if (temp.getIpAddress() == tpApCfg1
                                            .getIpAddress()) {

                                        tpApCfg2 = temp;
                                        break;
                                    }
                                }

                                if (tpApCfg2 == null) {

                                    tpApCfg2 = new ThirdPartyApConfig();
                                    thirdPartyApConfigA2.add(tpApCfg2);
                                }

                                tpApCfg2
                                        .setIpAddress(tpApCfg1.getIpAddress());
                                tpApCfg2.setMacAddress(tpApCfg1
                                        .getMacAddress());
                                tpApCfg2.setName(tpApCfg1.getName());
                                tpApCfg2.setNodeIpAddress(tpApCfg1
                                        .getNodeIpAddress());
                                tpApCfg2.setUrl(tpApCfg1.getUrl());
                                tpApCfg2.setManualEntry(tpApCfg1
                                        .isManualEntry());

                                tpApCfg2.setAddFlag(tpApCfg1.getAddFlag());

                                if (tpApCfg2.getChgStatus() != 0) {
                                    pend = true;
                                }
                            }
                        }

                        if (pend) {

                            pendingNodes.add(standbyNode);
                        }

                    }
                }
            }
        }

        if (pendingNodes.size() > 0) {

            nodes.addAll(pendingNodes);
            ret = true;
        }

        return ret;
    }

    // Clears the sync state on each active gateway and its standby peer once both
    // are in the given collection.
    public void setGwSyncState(int meshId, Collection<NmsNode> nodes,
            ArrayList<String> lostNodes) {

        for (NmsNode node : nodes) {

            if (node.isActiveGwServer()) {

                NmsNode standbyNode = NmsNodeCollection
                        .getInstance(meshId).getNmsNode(
                                node.getStandbyIp());

                if (standbyNode != null) {

                    if (nodes.contains(standbyNode)) {

                        if ((lostNodes == null)
                                || !lostNodes.contains(""
                                        + node.getStandbyIp())) {

                            try {

                                node.getNodeSysDiagnostics().getTopo()
                                        .setSyncAction((byte) 0);
                                node.getNodeSysConfig().sendMessageToNode(46);
                                standbyNode.getNodeSysDiagnostics()
                                        .getTopo().setSyncAction((byte) 0);
                                standbyNode.getNodeSysConfig()
                                        .sendMessageToNode(46);
                            } catch (Exception e) {
                                Debug.error(e);
                            }
                        }
                    }
                }
            }
        }
    }

    public void checkForChannelAllocStartEvent(int meshId)
            throws java.rmi.RemoteException {

        NmsNodeCollection nc = NmsNodeCollection.getInstance(meshId);
        if (nc.getHeadNode().getNodeSysDiagnostics().getNf()
                .getFreqAllocState() == NodeFaults.CA_PROCESS_ST_RUNNING) {

            Debug.print("Channel Allocation is in progress. No Sets Allowed!!");
            RemoteException re = new RemoteException();
            Exception ee = new Exception(
                    "Channel Allocation is in progress. No Sets Allowed!!");
            re.detail = ee;
            throw re;

        }
    }

    public void checkForRadarStartEvent(int meshId)
            throws java.rmi.RemoteException {

        NmsNodeCollection nc = NmsNodeCollection.getInstance(meshId);
        if ((nc.getRadarDetectInfoSet().size() != 0)
                || (nc.getSubRadarDetectInfoSet().size() != 0)) {

            Debug.print("Radar Detected. No Sets Allowed!!");

            RemoteException re = new RemoteException();
            Exception ee = new Exception("Radar Detected. No Sets Allowed!!");
            re.detail = ee;

            throw re;
        }
    }

    public void clientLogMessage(long sessionId, String msg) throws RemoteException{
    	
    	SetLogManager.info("client is "+sessionId+", "+msg);
    }
    
    
    
    
    public NmsResult setNmsNode(int meshId, long sessionId, NmsNode node)
            throws java.rmi.RemoteException {
        return setNmsNode(meshId, sessionId, node, false);
    }

	public NmsResult setNmsNode(int meshIndex, long clientId, NmsNode node,
			boolean isRealTimeData) throws RemoteException {

	    checkForChannelAllocStartEvent(meshIndex);
            checkForRadarStartEvent(meshIndex);

		// An active gateway server is routed through the multi-node path as a one-node list with
		// no sleeping MACs.
		if (node.isActiveGwServer()) {
			ArrayList<NmsNode> nodes = new ArrayList<NmsNode>();
			nodes.add(node);
			ArrayList<String> sleepMacIdsList = new ArrayList<String>();
			return setForMultipleNodes(meshIndex, clientId, nodes,
					sleepMacIdsList, false);
		}
		NmsResult result = null;
		NmsSession lsession = getSession(clientId, meshIndex, 2);
		int tid = 0;
		result = new NmsResult();
		result.setReturnStatus(false);

		SetLogManager.info(lsession.getUserName() + "@" + lsession.getHostName());
		NmsNode currNmsNode = NmsNodeCollection.getInstance(meshIndex).getNmsNode(node.getNodeIp());
		SetLogManager.info("Changes for meshNode " + node.toString() + ":\n"
		                        + ConfigSerializationUtil.xmlDiffs(currNmsNode.getNodeSysConfig(), node.getNodeSysConfig()));
		// Sets on one session are serialized, and each one runs inside both an NMS transaction and
		// a session transaction. Both are closed in the finally block.
		synchronized (lsession) {
			try {
				tid = NmsTransactionMgr.beginNmsTransaction();

				lsession.beginTransaction();
				SetLogManager.info("session " + lsession + " begins");
				NmsLogManager.getLogger().info("setNmsNode called in thread " + getThreadInfo());
				if (node.isNodeUp()) {
					int delaySeconds = 0;
					boolean isAnyChgDisruptive = false;
					boolean doFtApClear = false;
					long stime = 0, etime = 0;
					stime = Calendar.getInstance().getTimeInMillis();
					NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

					// The FtAp info hash is cleared after a successful commit only when this
					// change-status bit is set and MDP mode is 1.
					if (((nodeSysConfig.getNmc().getChgStatus() & 0x400000) != 0)
							&& (nodeSysConfig.getNmc().getMdpMode() == 1)) {
						doFtApClear = true;
					}
					// With simulated hardware nothing is sent to the node. The call reports
					// success with a delay of 0.
					if (nodeSysConfig.isSimulateHw()) {
						result = new NmsResult();
						result.setReturnStatus(true);
						result.setValue("" + 0);
					} else {
						NmsNode nodeWithOldConfig = NmsNodeCollection.getInstance(meshIndex).getNmsNode(node.getNodeIp());
						result = nodeWithOldConfig.validateNodeSysConfig(node.getNodeSysConfig());
						if (!result.getReturnStatus())
							return result;

						int waitForSets = RenratorUtil.getNewTransactionId(meshIndex);						
						boolean isDisruptive = false;
						try {

							// The transaction id is registered with the session before the set is
							// sent, so the wait below covers the reply to this set.
							lsession.addPendingTransaction(waitForSets);
							nodeSysConfig.setConfig(waitForSets, tid);
							lsession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
							
							isDisruptive = nodeSysConfig.getMc().isChgIsDisruptive();
							isAnyChgDisruptive |= isDisruptive;
						} catch (Exception e) {
							result = new NmsResult();
							result.setReturnStatus(false);
							Debug.error(e);
							return RenratorUtil.createErrorReturn(e);
						}

						result = lsession.getResultForTransaction(waitForSets);
						if ((result == null) || (result.getReturnStatus() != true)) {

							try {

								result.setReturnMessage("Set failed on the node.  No changes were applied.");								
								if (result.getErrorCode() == 43) {
									result.setReturnMessage(result.getReturnMessage()
											+ "\n(Previous VLAN(ACL) configuration timer is not expired!)");
								}

								Debug.print("Calling reject because result for transactionId ="
										+ waitForSets + "was " + result);
								int rollbackTransactionId = RenratorUtil.getNewTransactionId(meshIndex);
								// The rollback uses a new transaction id. If the reject throws,
								// the error is only logged, and the failed result is still
								// returned.
								node.getNodeSysConfig().rejectConfig(rollbackTransactionId);

							} catch (Exception e) {
								Debug.error(e);
							}

						} else {
							try {
								etime = Calendar.getInstance().getTimeInMillis();
								Debug.print("%%%% Time elapsed for Sets was " + (etime - stime) + " result = "
										+ result.getReturnStatus());

								// Disruptive changes need time proportional to the set duration before commit
								if (isAnyChgDisruptive) {
									// Disruptive changes wait 1.25 times the time the sets took,
									// plus 10 seconds, truncated to whole seconds. For example,
									// sets taking 8000 ms give 8000 * 1.25 / 1000 + 10 = 20
									// seconds, and 3300 ms gives 14.125, stored as 14.
									delaySeconds = (int) (((etime - stime) * 1.25 / 1000) + 10);
									Debug.print("%%%% Delay in Seconds for Commit is " + delaySeconds);
								}
								int commitId = RenratorUtil.getNewTransactionId(meshIndex);

								// Mobile nodes always get at least 5 seconds of commit delay, even
								// when no change was disruptive.
								if (node.isMobileNode() && (delaySeconds == 0)) {
									delaySeconds = 5;
								}
								node.getNodeSysConfig().commitConfig(commitId, delaySeconds);
								lsession.addPendingTransaction(commitId);
								result = lsession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
								if (result.getReturnStatus()) {

									Debug.print("Commit returned a success for " + node);
									// The caches are replaced only after this sleep. Real-time and
									// mobile callers therefore see the new config only after the
									// commit delay has passed.
									if (isRealTimeData || node.isMobileNode()) {
										try {
											Thread.sleep(delaySeconds * 1000);
										} catch (Exception e) {
										}
									}

									if (doFtApClear)
										node.getNodeSysConfig().getFtApInfoHash().clear();

									NodeDataCollection.getInstance();
									// The static node data cache and this mesh's node collection
									// both receive the same committed config object.
									NodeDataCollection.replaceNodeSysConfig(node.getNodeSysConfig());
									NmsNodeCollection.getInstance(meshIndex).replaceNodeSysConfig(
											node.getNodeSysConfig());
									publishToAllClients(node, result);

									// When the node type changed, remove the node from its previous role in the background
									try {
									
				                                        short mt = node.getNodeSysConfig().getNmc().getNodeType();
				                                        short omt = nodeWithOldConfig.getNodeSysConfig().getNmc().getNodeType();
				                    
				                                        // A node type change is handled on a separate
				                                        // thread, so this call does not wait for the
				                                        // removal. Type 1 removes the node by IP, and any
				                                        // other type removes its mobile info entry.
				                                        // Exceptions there are only logged.
				                                        if( (int)mt != (int)omt)
				                                        {
				                                            if(node.getNodeSysConfig().getNmc().getNodeType()==1)
				                                            {
				                                                final int finalMeshId = meshIndex;
				                                                final long finalClientId = clientId;
				                                                final NmsNode finalNmsNode = node;
				                                                new Thread("PreloadMeshRunnable " + finalNmsNode ) 
				                                                {
				                                                    @Override
				                                                    public void run() 
				                                                    {
				                                                        try
				                                                        {
				                                                            deleteNode(finalMeshId, finalClientId, finalNmsNode.getNodeIp(), false, true);
				                                                        }catch(Exception ex){
				                                                            Debug.error(ex);
				                                                        }
				                            
				                                                    }
				                                                }.start();
				                                            }
				                                            else  
				                                            {
				                                                new ControllerResult();
				                        
				                                                int meshnum = nodeWithOldConfig.getNodeSysConfig().getMc().getMmc().getUserSpecifiedMeshId();
				                                                ArrayList<ControllerMobileInfo> nodeCollection = new ArrayList<ControllerMobileInfo>();
				                                                // Mobile info is looked up by the user-specified
				                                                // mesh id from the old config, as a string key. If
				                                                // that mesh has no list, nothing is removed.
				                                                MeshMobileNodeList meshNode = MobileInfoCollection.getInstance().get("" + meshnum);
				                                                if (meshNode != null) 
				                                                {
				                                                    ControllerMobileInfo cmi = meshNode.get("" + node.getNodeIp());
				                                                    nodeCollection.add(cmi);
				                                                    final ArrayList<ControllerMobileInfo> nodeCollection2 = nodeCollection;
				                                                    new Thread("PreloadMeshRunnable " + nodeCollection2) 
				                                                    {
				                                                        @Override
				                                                        public void run() 
				                                                        {
				                                                            try
				                                                            {
				                                                                deleteDownMobileNodes(clientId, nodeCollection2);
				                                                            }catch(Exception ex){
				                                                                Debug.error(ex);
				                                                            }
				                                                        }
				                                                    }.start();
				                                                }
				                                            }
				                                        }
				                                    }catch(Exception ex)
				                                    {
				                                        Debug.error(ex);
				                                    }

								} else {
									result.setReturnMessage("Acknowledgement was not received from the node.  Node may be in an unknown state.");
									Debug.print("Error: Commit returned a failure for " + node);
								}
							} catch (Exception e) {
								result = new NmsResult();
								result.setReturnStatus(false);
								Debug.error(e);
								return RenratorUtil.createErrorReturn(e);
							}
							// The commit delay is returned as the result value, so the caller can
							// tell how long the node needs.
							result.setValue("" + delaySeconds);
						}
					}
				} else {
					result = new NmsResult();
					result.setReturnMessage("Node is down, so requested change was not applied.");
					result.setReturnStatus(false);
				}
			} catch (Exception ex) {
				// Any failure reaches the client as a RemoteException that carries the original
				// exception as its detail.
				RemoteException rex = new RemoteException();
				rex.detail = ex;
				throw rex;
			} finally {
				lsession.closeTransaction();
				SetLogManager.info("session " + lsession + " ends");
				try {
					// The NMS transaction always ends with the final result status, including on
					// early returns and thrown exceptions.
					NmsTransactionMgr.endNmsTransaction(tid, result.getReturnStatus());
				} catch (Exception ex) {
					Debug.error(ex);
				}
			}
		}
		return result;
	}

	/**
	 * The id is the current millis XORed with the client host's hash. Outside an RMI call,
	 * getClientHost throws, and the plain millis value is used.
	 */
	public synchronized long getNewClientId() {
		long tm = System.currentTimeMillis();
		try {
			int hash = this.getClientHost().hashCode();
			tm ^= hash;
		} catch (Exception ex) {
		}
		return tm;
	}

	public long getHighestEventId(long clientId) {
		Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
		return queue.getHighestCurrentEventId();
	}

	public static int getNextTransactionId(int meshIndex) {
		return RenratorUtil.getNewTransactionId(meshIndex);
	}

	@Override
	public NmsNode getNmsNode(int meshId, long clientId, int nodeIp,
			boolean latest) throws RemoteException {
		NmsSession session = getSession(clientId, meshId, 1);
		NmsNode node = null;
		synchronized (session) {
			try {
				Debug.print("getNmsNode (" + nodeIp + ") called in thread " + getThreadInfo());
				session.beginTransaction();
				if (latest) {
					NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(nodeIp);
					// If manual operations are not allowed, the cached node is returned without a
					// refresh.
					if (nodeSysConfig.isManualOperationsAllowed()) {
						int trid = getNextTransactionId(meshId);
						int overallTimeout = 15000;

						// These four config types refresh through a forced complete-config fetch
						// that is tracked by the session. Other types reset their cache entry and
						// fetch directly, through the mini head node when its IP is nonzero.
						if ((nodeSysConfig instanceof TaurusNodeSysConfig) || (nodeSysConfig instanceof GeminiNodeSysConfig)
								|| (nodeSysConfig instanceof LeoNodeSysConfig) || (nodeSysConfig instanceof LeoAceNodeSysConfig)) {

							session.addPendingTransaction(trid);
							int timeToWaitForMa = 15000;

							nodeSysConfig.setForceRefreshFromNode(true);
							nodeSysConfig.setVerifyConfigRequested(true);
							nodeSysConfig.getCompleteConfig(trid, timeToWaitForMa);
							session.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
						} else {
							NodeDataCollection.resetNodeSysConfig(nodeIp, true);
							int miniHeadNodeIp = nodeSysConfig.getMiniHeadNodeIp();
							if (miniHeadNodeIp != 0) {
								NodeDataCollection.getInstance();
								NodeDataCollection.getNodeSysConfig(nodeIp, miniHeadNodeIp, false, overallTimeout,
										false);
							} else {
								NodeDataCollection.getInstance();
								NodeDataCollection.getNodeSysConfig(nodeIp, overallTimeout, false);
							}
						}
					} else {
						Debug.print("cannot do refresh operation as the login to this node is incomplete");
					}
				}
				NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
				node = nmsNodeCollection.getNmsNode(nodeIp);
			} catch (Exception ex) {
				Debug.error(ex);
				RemoteException rex = new RemoteException();
				rex.detail = ex;
				throw rex;
			} finally {
				Debug.print("getNmsNode (" + nodeIp + ") returned in thread " + getThreadInfo());
				session.closeTransaction();
			}
		}
		return node;
	}

	@Override
	public NmsResult setLinearMobilityConfig(long clientId, int meshId,
			ArrayList<ArrayList<Integer>> ipThreshValue, Object linerMobConfig)
			throws RemoteException {

		NmsResult result = null;
		Collection<NmsNode> changedNodes = null;
		ArrayList<NmsNode> nodeCollection = new ArrayList<NmsNode>();
		NodeSysConfig nodeSysConfig;
		HashMap<String, LinearMobilityConfig> nodeIpToConfigMap = new HashMap<String, LinearMobilityConfig>();
		NmsSession lsession = getSession(clientId, meshId, 2);
		LinearMobilityConfig lmConfig = (LinearMobilityConfig) linerMobConfig;
		synchronized (lsession) {
			try {
				SetLogManager.info("setLinearMobilityConfig called on mesh " 
				       + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId)
				       + " from client " + clientId);

				// Each entry is a pair of hub IP and threshold. Validation runs only when at least
				// one hub is given.
				if ((ipThreshValue.size() > 0)) {
					result = lmConfig.validateLinearMobilityConfig();
					if (!result.getReturnStatus())
						return result;
				}

				NmsNodeCollection nodeColl = NmsNodeCollection.getInstance(meshId);

				System.out.println("values array::" + ipThreshValue);
				ArrayList<Integer> ipList = new ArrayList<Integer>();
				ArrayList<Integer> threshList = null;
				for (int i = 0; i < ipThreshValue.size(); i++) {
					threshList = ipThreshValue.get(i);
					int hubIp = threshList.get(0);
					int threshold = threshList.get(1);
					ipList.add(hubIp);
					NmsNode node = nodeColl.getNmsNode(hubIp);
					if (node != null) {
						if (node.isNodeUp()) {
							nodeSysConfig = node.getNodeSysConfig();
							// Each node's previous linear mobility config is cloned, keyed by its
							// IP string, before it is changed, so the finally block can restore
							// it.
							nodeIpToConfigMap.put("" + nodeSysConfig.getMyIpAddress(), nodeSysConfig
									.getLinearMobilityConfig().getClone());
							// The same lmConfig object is reused for every hub, so afterwards its
							// thresholds hold the last entry's value. Each hub is written into
							// slot i + 1.
							lmConfig.setRssiAttachThreshold(threshold);
							lmConfig.setRssiDetachThreshold(threshold);
							node.getNodeSysConfig().getLinearMobilityConfig().copyFrom(i + 1, lmConfig);
							nodeCollection.add(node);
						}
					}
				}

				// Only non-mobile Gemini and Leo nodes that are up are touched here. Hubs listed
				// above keep their slot, and all other nodes receive the config in slot 0.
				for (NmsNode node : nodeColl.values()) {
					if (((node instanceof GeminiNmsNode) || (node instanceof LeoNmsNode)) && node.isNodeUp()) {

						if (!node.isMobileNode()) {
							// A state of 0 disables linear mobility on every such node.
							if (lmConfig.getLmState() == 0) {

								nodeSysConfig = node.getNodeSysConfig();
								nodeIpToConfigMap.put("" + nodeSysConfig.getMyIpAddress(), nodeSysConfig
										.getLinearMobilityConfig().getClone());
								node.getNodeSysConfig().getLinearMobilityConfig().disableState();
								nodeCollection.add(node);
							}

							if (ipList.contains(node.getNodeIp())) {
								continue;
							} else {
								int ctr = 0;
								nodeSysConfig = node.getNodeSysConfig();
								nodeIpToConfigMap.put("" + nodeSysConfig.getMyIpAddress(), nodeSysConfig
										.getLinearMobilityConfig().getClone());
								node.getNodeSysConfig().getLinearMobilityConfig().copyFrom(ctr, lmConfig);
								nodeCollection.add(node);
							}

						}
					}
				}
				
				
				result = setForMultipleNodes(meshId, clientId, nodeCollection, null, false);
			} catch (Exception e) {
				Debug.error(e);
				if (result == null)
					result = new NmsResult();
				result.setReturnStatus(false);
			} finally {
				// On failure, only the nodes reported in the result's second value are restored
				// from their saved clones. If there is no result or no such list, every collected
				// node is restored. A node with no saved clone keeps its edited config.
				if ((result == null) || (result.getReturnStatus() == false)) {
					changedNodes = (result == null) ? null : (Collection<NmsNode>) result.getSecondValue();
					NodeSysConfig nodeSysConfig1;
					if (changedNodes == null)
						changedNodes = nodeCollection;
					for (NmsNode node : changedNodes) {
						{
							nodeSysConfig1 = node.getNodeSysConfig();
							if (nodeIpToConfigMap.get(""+nodeSysConfig1.getMyIpAddress())!= ( null)) {
								nodeSysConfig1.setLinearMobilityConfig(nodeIpToConfigMap
										.get("" + nodeSysConfig1.getMyIpAddress()));
							}
						}
					}

				}
			}

			return result;

		}

	}

 public NmsResult setLinearReduncancyConfig(long clientId, int meshId,ArrayList<Integer> nodeOnSet,ArrayList<Integer> nodeOffSet,Object value) throws RemoteException {
		
	  NmsResult result = null;
     Object res=null;
     ArrayList<NmsNode> modifiedNodes = new ArrayList<NmsNode>();
	  
     HashMap<String,LinearGroupConfig> savedLinearCfg = new HashMap<String,LinearGroupConfig>();
	    NmsSession session = getSession(clientId, meshId, 2);
	    
        LinearGroupConfig requestedMc = (LinearGroupConfig)value;
	    
	    synchronized (session)
	    {
	    	try
	    	{
	    	
	    		SetLogManager.info("setLinearReduncancyConfig called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap (meshId) + " from client " + clientId);
	    		
	    		if(nodeOnSet.size() > 0)
	    		{
	    		
	    			res = requestedMc.validateLinearGroupConfig();
	    			result=(NmsResult)res;
	    		
	    			if(!result.getReturnStatus())
	    				return result;
	    		}
	    		
	    		// save a copy of the current linear group
                // configuration of the affected nodes

	    		NmsNodeCollection NMSNodes = NmsNodeCollection.getInstance(meshId); 
	    		
	    		
	    		for (Integer nodeIp : nodeOffSet)
                {
	    			NmsNode currNode = NMSNodes.getNmsNode(nodeIp);
	    			if (currNode != null && currNode.isNodeUp())
                    {
	    				NodeSysConfig currSysConfig = currNode.getNodeSysConfig();
	    				savedLinearCfg.put("" + currSysConfig.getMyIpAddress(), currSysConfig.getLinearGrpConfig().getClone());   				
	    				currNode.getNodeSysConfig().getLinearGrpConfig().disableState(); 
	    				modifiedNodes.add(currNode);
                    }
                }
	    		
	    		for (Integer nodeIp : nodeOnSet)
                {
                    NmsNode currNode = NMSNodes.getNmsNode(nodeIp);
                    if (currNode != null && currNode.isNodeUp())
                    {
                        NodeSysConfig currSysConfig = currNode.getNodeSysConfig();
                        savedLinearCfg.put("" + currSysConfig.getMyIpAddress(), currSysConfig.getLinearGrpConfig().getClone());                      
                        currNode.getNodeSysConfig().getLinearGrpConfig().copyFrom(requestedMc); 
                        modifiedNodes.add(currNode);
                    }
                }
	    		
	    		result =setForMultipleNodes(meshId, clientId, modifiedNodes, null, false);
            
        }
        catch (Exception ex)
        {
            Debug.error(ex);
            result.setReturnStatus(false);
        }
        finally
        {
            // if the set operation did not succeed, restore the
            // previous linear group configuration

            if (result == null || !result.getReturnStatus())
            {

            	Collection<NmsNode> nodesToRestore = (Collection<NmsNode>)result.getSecondValue();
                if (nodesToRestore == null)
                {
                	nodesToRestore = modifiedNodes;
                }


                for (NmsNode modNode : nodesToRestore)
                {
                    NodeSysConfig currSysConfig = modNode.getNodeSysConfig();
                    if (savedLinearCfg.get("" + currSysConfig.getMyIpAddress()) != null)
                    {
                        currSysConfig.setLinearGrpConfig(savedLinearCfg.get("" + currSysConfig.getMyIpAddress()));
                    }
                }
            }
        }

        return result;
	    	
	    }			
	        
			
		}

    /**
     * Sets meshwide configuration for given node in given mesh. Besides the actual
     * part of setting the meshwide configuration at the node, for a head node this
     * method also updates the mesh ID / username / password information, and for a
     * mobile node whose mesh ID changed it removes the node from the mobile list
     * of its previous mesh.
     *
     * @param meshId Mesh ID given to the mesh by NMS
     * @param clientId ID of client from which this method was invoked
     * @param node Node carrying the requested configuration
     * @return A result of the operation, indicating whether it was a
     *         success or a failure
     * @throws RemoteException
     */
    public NmsResult setMeshwideConfigForNode(int meshId, long clientId,
                                              NmsNode node) throws RemoteException
    {
        
    	// throw exception if channel allocation or radar copy has started
        checkForChannelAllocStartEvent(meshId);
        checkForRadarStartEvent(meshId);

        NmsSession session = getSession(clientId, meshId, 2);	    
        boolean mcChanged = true, sysCfgChanged = true;
        NmsResult result = null;
         MeshwideConfig originalMeshwideConfig = null;
         NodeSysConfig currentSysConfig = null;
        int totalIterations = 0;
        MeshwideConfig requestedMc=null;

        synchronized (session)
        {

            try
            {
                NodeSysConfig changedSysConfig = node.getNodeSysConfig();
                requestedMc = changedSysConfig.getMc();

                NmsNode modNode = getNmsNode(meshId,clientId,node.getNodeIp(),false);
                currentSysConfig = modNode.getNodeSysConfig();                
                originalMeshwideConfig = currentSysConfig.getMc().getClone();
                
                result = originalMeshwideConfig.validateMeshwideConfig(meshId,clientId,requestedMc,modNode.isGwServer());
				if(!result.getReturnStatus())
				{
					return result;
				}
				while ((mcChanged || sysCfgChanged))
                {
                    mcChanged = sysCfgChanged = false;
                    totalIterations++;
                    if (totalIterations > 3)
                    {                       
                    	result = new NmsResult();
                        result.setReturnMessage("Too many set operations.  Request aborted.");
                        result.setReturnStatus(false);
                        return result;
                    }


                    
                    if (modNode.isNodeUp())
                    {
                        mcChanged = currentSysConfig.getMc().copyFrom(requestedMc);
                        
                        if(modNode instanceof LeoAceNmsNode || modNode.isLeo900MHzNode() || modNode.isLeoGwServer900Mhz())
                        {
                        	currentSysConfig.getMc().getDcu().copyFrom(requestedMc.getDcu());
                        }
                        if (!mcChanged)
                        {
                        	sysCfgChanged = currentSysConfig.copyFrom(changedSysConfig);
                        }

                        result = setNmsNode(meshId,clientId,modNode,mcChanged|| sysCfgChanged);                                               
                    }
                    	else
                    	{
                    		result = new NmsResult();
                    		result.setReturnMessage("Node is down, so requested change was not applied.");
                    		result.setReturnStatus(false);
                    	}
                    
                    	if (result == null || !result.getReturnStatus()) 
                    	{
                    		return result;
                    	}

                    	if (mcChanged || sysCfgChanged)
                    	{
                    		try
                    		{
                    			
                    			Thread.sleep(5000);
                    		}
                    		catch(Exception ex)
                    		{

                    		}
                    	}

                    }
            
           return result;

        }
        finally
        {
        	
            if (result != null && result.getReturnStatus())
            {
                if ((node.isHeadNode()))
                {
                    try
                    {
                        int oldIpAddr = originalMeshwideConfig.getNia().getIpAddr();
                        int newIpAddr = requestedMc.getNia().getIpAddr();
                        int oldUserMeshId = originalMeshwideConfig.getMmc().getUserSpecifiedMeshId();
                        int newUserMeshId = requestedMc.getMmc().getUserSpecifiedMeshId();
                        String newClearTxtPwd = requestedMc.getClearPwd();
                        String newPwd = null;
                        if (newClearTxtPwd != null)
                        {
                            newPwd = Password.crypt(newClearTxtPwd, Password.newMd5CryptSalt()); 
                        }

                        String oldPasswd = originalMeshwideConfig.getUm().getAdminPasswordMrm();
                        

                        String newUserName = requestedMc.getNewUsername();
                        String oldUserName = originalMeshwideConfig.getUm().getAdminUsername();
 
                        updateMeshInfo (meshId, oldUserMeshId, newUserMeshId, oldIpAddr, newIpAddr, 
                                           newClearTxtPwd, newPwd, oldPasswd, newUserName, oldUserName);
                    }
                    catch (Exception ex)
                    {
                        Debug.error (ex);
                    }
                }

                if (node.isMobileNode())
                {
                    // the mobile node moved to another mesh, so drop it
                    // from the mobile list of its previous mesh
                    int oldUserMeshId = originalMeshwideConfig.getMmc().getUserSpecifiedMeshId();
                    if (oldUserMeshId != node.getNodeSysConfig().getMc().getMmc().getUserSpecifiedMeshId())
                    {
                        ArrayList<ControllerMobileInfo> mobilesToDelete = new ArrayList<ControllerMobileInfo>();
                        MeshMobileNodeList mobileList = MobileInfoCollection.getInstance().get("" + oldUserMeshId);
                        if (mobileList != null)
                        {
                            mobilesToDelete.add(mobileList.get("" + node.getNodeIp()));
                            deleteDownMobileNodes(clientId, mobilesToDelete);
                        }
                    }
                }

            }
            else if (originalMeshwideConfig != null)
            {
                // since we aborted the set operation, restore
                // original meshwide configuration
                currentSysConfig.setMc(originalMeshwideConfig);
            }
        }
        
        }
    }

    public LoginInfo getMeshLoginInfo(int meshId, int loginType)
        throws RemoteException
    {
        return MeshLoginInfoMgr.getInstance().getLoginInfo(meshId, loginType);
    }
    // ------------------------------ Methods specific to meshwide configuration ------------------------------
    /**
     * Sets given meshwide configuration on the nodes of given mesh. Besides the actual
     * part of setting the meshwide configuration at the nodes, this method also
     * updates the mesh ID / username / password information on success.
     * @param meshId Mesh ID given to the mesh by NMS
     * @param clientId ID of client from which this method was invoked
     * @param nodeIpList HashMap of node type, meshwide configuration mapping
     * @return A result of the operation, indicating whether it was a
     *         success or a failure
     * @throws RemoteException
     */
    public NmsResult setMeshwideConfig(int meshId, long clientId,
                                       HashMap<String, MeshwideConfig> nodeIpList,
                                       ArrayList<String> applicableIndexes) throws RemoteException
    {

        // throw exception if channel allocation or radar copy has started
        checkForChannelAllocStartEvent(meshId);
        checkForRadarStartEvent(meshId);

        NmsResult result = new NmsResult();

        HashMap<String, MeshwideConfig> savedMeshwideConfig = new HashMap<String,MeshwideConfig>();

        NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(meshId);

        Collection <NmsNode> modifiedNodes = new ArrayList<NmsNode>();
        boolean mcChanged = true;

        int totalIterations = 0;
        NmsSession session = getSession(clientId, meshId, 2);	    

        MeshwideConfigChange mcChange = null;
        synchronized (session)
        {

            try
            {
               // current meshwide configuration of the up nodes, one per node type
             
                HashMap<String,MeshwideConfig> sortedNodes=new HashMap<String,MeshwideConfig>();
                for(int tmpIndex = 0; tmpIndex < nodeCollection.size(); ++tmpIndex)
                {
                    NmsNode modNode = nodeCollection.elementAt(tmpIndex);
                    if (modNode.isNodeUp())
                    {
                         NodeSysConfig sysConfig = modNode.getNodeSysConfig();
                         sortedNodes.put(sysConfig.getNodeType(), sysConfig.getMc());
                    }
                }
                Iterator entries=sortedNodes.keySet().iterator();
                while(entries.hasNext())
                {
                    String nodeType=(String)entries.next();
                    MeshwideConfig nodeConfig=sortedNodes.get(nodeType);
                    MeshwideConfig requestedConfig=nodeIpList.get(nodeType);
                    if(requestedConfig==null)
                    {
                        result.setReturnMessage(" Validation for Meshwide Configuration failed, \nValidation with head node configuration not allowed");
						result.setReturnStatus(false); 
						return result;
                    }
                    result=validateMeshWideConfig(meshId,clientId,nodeConfig,requestedConfig);
					if(!result.getReturnStatus())
					{ 
						return result; 
					}
					else
					{
						mcChange =(MeshwideConfigChange) result.getValue();
					}
                }

                mcChanged = true;
                
                 while (mcChanged)
                {

                    mcChanged = false;
                    totalIterations++;
                    if (totalIterations > 3)
                    {                       
                    	result = new NmsResult();
                        result.setReturnMessage("Too many set operations.  Request aborted.");
                        result.setReturnStatus(false);
                        return result;
                    }
					// store current meshwide
                    // configuration for all nodes
                    modifiedNodes.clear();
                
                    for(int i = 0; i < nodeCollection.size(); ++i)
                    {
                        NmsNode modNode = nodeCollection.elementAt(i);
                        if (modNode.isNodeUp())
                        {                            
							
							NodeSysConfig sysConfig = modNode.getNodeSysConfig();
							MeshwideConfig requestedConfig=nodeIpList.get(sysConfig.getNodeType());
							savedMeshwideConfig.put("" + sysConfig.getMyIpAddress(), sysConfig.getMc().getClone());
                            boolean nodeMcChanged = sysConfig.getMc().copyFrom(requestedConfig);

                            if(modNode instanceof LeoAceNmsNode || modNode.isLeo900MHzNode() || modNode.isLeoGwServer900Mhz())
                            {
                            	sysConfig.getMc().getDcu().copyFrom(requestedConfig.getDcu());
                            }

                            // for each bridge group interface on this node, disable
                            // the other enabled ports of the node
                            int bdgCount = sysConfig.getMc().getBridgeGroupConfig().size();
                            for (byte bgIndex = 0; bgIndex < bdgCount; bgIndex++)
                            {
                                if ( sysConfig.getMc().isValidBridgeGroup(bgIndex))
                                {
                                   BridgeGroupConfig bgc =  sysConfig.getMc().getBridgeGroupConfig().get(bgIndex);
                                   for (byte intfIndex = 0; intfIndex < bgc.getSize(); intfIndex++)
                                   {
                                       if (bgc.getIntfAddFlag(intfIndex) == 1)
                                       {
                                           if (bgc.getIntfNodeIp(intfIndex) == sysConfig.getMyIpAddress())
                                           {
                                                for (int intIndex = 0; intIndex < 4; intIndex++)
                                                {
                                                     InterfaceManagerConfig imc = sysConfig.getIm()[intIndex];
                                                     if (imc.getPortEnable() == 1)
                                                     {
                                                         if(bgc.getIntfPortNum(intfIndex) != imc.getSilkScreenIfIndex() && imc.getSilkScreenIfIndex() > 0)
                                                         {
                                                             imc.setPortEnable((byte)0);
                                                         }
                                                     }
                                                }
                                           }
                                       }
                                   }
                                }                                
                            }

                        	if (nodeMcChanged)
                            {
                        	    mcChanged = true;
                        	    modifiedNodes.add(modNode);
                            }
							
                        }
                        
                    }	

                    if (mcChanged)
                    {
                    	result = setForMultipleNodes(meshId, clientId, modifiedNodes, applicableIndexes, true);
                    }
                    else
                    {
                        result = setForMultipleNodes(meshId, clientId, nodeCollection.values(), applicableIndexes, true);
                    }

                    if (result == null || !result.getReturnStatus())
                    {
                        break;
                    }

                    if (mcChanged)
                    {
                        String resSleep = result.getValue().toString();
                        if (resSleep != null)
                        {
                            int sleepTime = Integer.parseInt(resSleep);
                            if (sleepTime > 0)
                            {
                                try {Thread.sleep(sleepTime * 1000);} catch (Exception ex) {}
                            }
                        }
                        else
                        {
                            try {Thread.sleep(5000);} catch (Exception ex) {}
                        }
                    }

                }

            }
            catch (Exception ex)
            {
                Debug.error (ex);
                result.setReturnStatus(false);
            }
            finally
            {

                if (result != null && result.getReturnStatus())
                {
                    updateMeshInfo (meshId, mcChange.getOldUserMeshId (), mcChange.getNewUserMeshId (), 
                                      mcChange.getOldMeshIp (), mcChange.getNewMeshIp (), 
                                      mcChange.getNewClearTextPwd (), mcChange.getNewHashedPasswd (), mcChange.getOldHashedPasswd (), 
                                      mcChange.getNewUsername (), mcChange.getOldUsername ());
                }
                else
                {

                	// since we aborted the set operation, restore
                    // original meshwide configuration

                	Collection<NmsNode> nodesToRestore = (Collection<NmsNode>) result.getSecondValue();
                	if (nodesToRestore == null)
                	{
                		nodesToRestore = nodeCollection.values();
                	}

                    for (NmsNode modNode : nodesToRestore)
                    {
                        NodeSysConfig sysConfig = modNode.getNodeSysConfig();
                        if (savedMeshwideConfig.get("" + sysConfig.getMyIpAddress()) != null)
                        {
                            sysConfig.setMc(savedMeshwideConfig.get("" + sysConfig.getMyIpAddress()));
                        }
                    }
                	
                }

                return result;
            }

        }
    }

	/**
	 * Changes 900 Mhz node configuration for all the nodes.
	 * Sets DCU configuration for all of the 900 Mhz nodes, chosen by node type.
	 * @param _meshIndex mesh index
	 * @param _userMeshKey User mesh key
	 * @param _dcuConfigList DCU config per node type
	 * @param _openSessionSet open session set
	 * @return the result of the set operation
	 */
	public NmsResult setMeshwideDcuConfig(int _meshIndex, long _userMeshKey,
			HashMap<String, DcuCommunicationConfig> _dcuConfigList, ArrayList<String> _openSessionSet) throws RemoteException 
	{	
		checkForChannelAllocStartEvent(_meshIndex);
		checkForRadarStartEvent(_meshIndex);
		boolean needReboot = true, changed = false;
		NmsResult nr = new NmsResult();  
		HashMap oldConfigs = new HashMap();
		NmsNodeCollection nnc = NmsNodeCollection.getInstance(_meshIndex);
		NmsNode node;
		ArrayList nodes = new ArrayList();
		int loop = 0;
		NmsSession ns = getSession(_userMeshKey,_meshIndex, 2);
		synchronized(ns)
		{
			try
			{	
				HashMap nodeTypes = new HashMap();
				DcuCommunicationConfig oldDccfg;
				for (int i = 0; i < nnc.size(); i++) 
				{
					node = nnc.elementAt(i);
					if (!node.isNodeUp())
						continue;
					if (node.isLeo900MHzNode() || node.isLeoAceNode() || node.isLeo900MHzNode() == false && node.isLeoGwServer900Mhz())
					{
						NodeSysConfig nsc = node.getNodeSysConfig();
						nodeTypes.put(nsc.getNodeType(), nsc.getMc().getDcu());					
					}
				}
				
				// looks up the requested DCU profile for each node type found (the values are not used further)
				Iterator iter = nodeTypes.keySet().iterator();
				String type; DcuCommunicationConfig dcuConfig;
				while (iter.hasNext())
				{
					type = (String)iter.next();
					oldDccfg = (DcuCommunicationConfig)nodeTypes.get(type);
					dcuConfig = _dcuConfigList.get(type);		
				}			
 				
				while (needReboot)
				{
					needReboot = false;
					
					if ((++loop) > 3)
					{
						nr = new NmsResult();
						nr.setReturnMessage("Too many set operations.  Request aborted.");
						nr.setReturnStatus(false);
						return nr;
					}
					nodes.clear();					
					for (int i = 0; i < nnc.size(); i++) 
					{
						node = nnc.elementAt(i);
						if (!node.isNodeUp())
							continue;
						if (node.isLeo900MHzNode() || node.isLeoAceNode() || node.isLeoGwServer900Mhz())
						{
							NodeSysConfig nsc = node.getNodeSysConfig();
							DcuCommunicationConfig dccfg = _dcuConfigList.get(nsc.getNodeType());							
							nodes.add(node);							
							if(dccfg!= null)
							{//present							
								changed = nsc.getMc().getDcu().copyFrom(dccfg);									
								oldConfigs.put(""+nsc.getMyIpAddress(),nsc.getMc().getDcu().getClone());						
							}							
							if(changed)
							{
								needReboot = true;
								nodes.add(node);
							}						
						}
					}		
					if (needReboot)		
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nodes,_openSessionSet, true);
					else
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nodes,_openSessionSet, true);
					if (nr == null || !nr.getReturnStatus())
						break;
					if (needReboot)
					{
						String waitTime;
						if ((waitTime = nr.getValue().toString()) != null)
						{
							int i = Integer.parseInt(waitTime);
							if (i > 0)
							{
								try 
								{
									Thread.sleep(i * 1000);
								} 
								catch (Exception e) {}
							}
						}
						else
						{
							try 
							{
								Thread.sleep(5 * 1000);
							} 
							catch (Exception e) {}
						}
				
					}
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
				nr.setReturnStatus(false);
			}
			finally
			{
				// on failure, put back the DCU configs saved before the change
				if (nr == null || !nr.getReturnStatus())
				{
					Collection nodeset = (Collection)nr.getSecondValue();
					if(nodeset == null)
						nodeset = nnc.values();
					Iterator iter = nodeset.iterator();
					while(iter.hasNext())
					{
						NodeSysConfig nsc = ((NmsNode)iter.next()).getNodeSysConfig();
						if (oldConfigs.get(""+nsc.getMyIpAddress()) != null)
							nsc.getMc().setDcu((DcuCommunicationConfig)oldConfigs.get(""+nsc.getMyIpAddress()));
					}
				}
				return nr;
			}
		}
	}
			
	/**
	 * Changes 900 Mhz node configuration.
	 * Sets DCU configuration for all of the 900 Mhz nodes.
	 * @param _meshIndex mesh index
	 * @param _userMeshKey User mesh key
	 * @param _dcuConfigList DCU config
	 * @param _openSessionSet open session set
	 * @return the result of the set operation
	 */
	public NmsResult setMeshwideDcuConfig(int _meshIndex, long _userMeshKey,
			DcuCommunicationConfig _dcuConfigList, ArrayList<String> _openSessionSet) throws RemoteException 
	{	
		checkForChannelAllocStartEvent(_meshIndex);
		checkForRadarStartEvent(_meshIndex);
		boolean needReboot = true,changed = false;
		NmsResult nr = new NmsResult();  
		HashMap oldConfigs = new HashMap();
		NmsNodeCollection nnc = NmsNodeCollection.getInstance(_meshIndex);
		NmsNode node;
		ArrayList nodes = new ArrayList();
		int loop = 0;
		NmsSession ns = getSession(_userMeshKey,_meshIndex, 2);
		synchronized(ns)
		{
			try
			{	
				
				boolean doubleOnce = true;
				while (needReboot)
				{
					needReboot = false;
					
					if ((++loop) > 3)
					{
						nr = new NmsResult();
						nr.setReturnMessage("Too many set operations.  Request aborted.");
						nr.setReturnStatus(false);
						return nr;
					}
					nodes.clear();					
					for (int i = 0; i < nnc.size(); i++) 
					{
						node = nnc.elementAt(i);
						if (!node.isNodeUp())
							continue;
						if (node.isLeoAceNode() || node.isLeo900MHzNode() || node.isLeoGwServer900Mhz())
						{
							NodeSysConfig nsc = node.getNodeSysConfig();
							oldConfigs.put(""+nsc.getMyIpAddress(),nsc.getMc().getDcu().getClone());
 							String nodeType = nsc.getNodeType();		
 														
							if (nsc.getMc().getDcu().copyFrom(_dcuConfigList))
							{
								needReboot = true;
								nodes.add(node);							 						
							}							 							 							
						}
					}		
					if (needReboot)		
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nodes,_openSessionSet, true);
					else
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nnc.values(),_openSessionSet, true);
					if (nr == null || !nr.getReturnStatus())
						break;
					if (needReboot)
					{
						String waitTime;
						if ((waitTime = nr.getValue().toString()) != null)
						{
							int i = Integer.parseInt(waitTime);
							if (i > 0)
							{
								try 
								{
									Thread.sleep(i * 1000);
								} 
								catch (Exception e) {}
							}
						}
						else
						{
							try 
							{
								Thread.sleep(5 * 1000);
							} 
							catch (Exception e) {}
						}
				
					}
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
				nr.setReturnStatus(false);
			}
			finally
			{
				// on failure, put back the DCU configs saved before the change
				if (nr == null || !nr.getReturnStatus())
				{
					Collection nodeset = (Collection)nr.getSecondValue();
					if(nodeset == null)
						nodeset = nnc.values();
					Iterator iter = nodeset.iterator();
					while(iter.hasNext())
					{
						NodeSysConfig nsc = ((NmsNode)iter.next()).getNodeSysConfig();
						if (oldConfigs.get(""+nsc.getMyIpAddress()) != null)
							nsc.getMc().setDcu((DcuCommunicationConfig)oldConfigs.get(""+nsc.getMyIpAddress()));
					}
				}
				return nr;
			}
		}
	}

	/**
	 * @brief validateMeshWideConfig
	 * 	- 	this method validate the changes of Nodes' configurations
	 *      
	 * @param _meshIndex mesh index
	 * @param _userMeshKey User mesh key
	 * @param mwConfigOrig config on which the meshwide validation is run
	 * @param mwConfig the new meshwide config
	 * @return a NmsResult.
	 */
	private NmsResult validateMeshWideConfig(int _meshIndex, long _userMeshKey, MeshwideConfig mwConfigOrig, MeshwideConfig mwConfig) 
	{
		
		NmsResult nmsResult = null;
		int newMeshId = 0;
		int	oldMeshId=0;
		int newIpAddr=0;
		int oldIpAddr=0;

		String newClearPasswordMrm = null;
		String newHashedPasswordMrm = null;
		String oldHashedPasswordMrm = null;

		String newAdminUsername = null;
		String oldAdminUsername = null;

		nmsResult = new NmsResult(true);
		try
		{
			NmsNodeCollection nnc = NmsNodeCollection.getInstance(_meshIndex);
			Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ setMeshwideConfig called on nms collection . Current node count = " + nnc.size());
			if ((mwConfig.getNrc().getChgStatus() & 0x10000)> 0)
			{
				Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Rssi Level. Validating for Orphaned Nodes");
				ArrayList candidates = nnc.checkForUserSetRssiLevel(mwConfig.getNrc().getRssiThreshold(), mwConfig.getNrc().getHysteresisDelta());
				System.out.println( "orphanedNodes = " + candidates );
				if (candidates!= null && candidates.size() > 0)
				{
					StringBuffer sb = new StringBuffer();
					sb.append("Requested change was not applied because the Rssi Threshold level would orphan the following nodes \n");
					Iterator itr = candidates.iterator();
					while(itr.hasNext())
					{
						String _nodeid = (String)itr.next();
						NmsNode node = nnc.getNmsNode(Integer.parseInt(_nodeid));
						sb.append(node.toString() + "\n");
					}
					nmsResult.setReturnMessage(sb.toString());
					nmsResult.setReturnStatus(false);
					return nmsResult;
				}	
			}			
			MeshwideConfig oldMesh = nnc.getHeadMeshConfig();

			SetLogManager.info("Changes for mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap( _meshIndex ) + ":\n" + ConfigSerializationUtil.xmlDiffs( oldMesh, mwConfig) );

			newMeshId = mwConfig.getMmc().getUserSpecifiedMeshId();
			oldMeshId = oldMesh.getMmc().getUserSpecifiedMeshId();

			if(newMeshId !=oldMeshId)
			{
				Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change MeshId");
				for (Iterator iter = nnc.values().iterator(); iter.hasNext();)
				{
					NmsNode node = (NmsNode) iter.next();
					if (node.isGwServer())
					{
						if (node.getNodeSysConfig().getGatewayControllerConfig().getCtrlId() != 0)
						{
							nmsResult.setReturnMessage(" Current Mesh has Controller Tunnel Configured, \nMesh Id change will leave mesh in inconsistent state. Hence Mesh ID change is not allowed");
							nmsResult.setReturnStatus(false);
							return nmsResult;
						}

					}

				}

				Collection virtualMeshes = (Collection) mwConfig.getVirtualMeshConfig();
				int numberOfVirtualMeshes = virtualMeshes.size(); 
				if( numberOfVirtualMeshes > 0 )
				{
					nmsResult = new NmsResult();
					nmsResult.setReturnMessage(" Current Mesh is part of Broadcast Group, Meshid change will leave mesh in inconsistent state");
					nmsResult.setReturnStatus(false);
					return nmsResult;
				}
				

				
			}

			newIpAddr = mwConfig.getNia().getIpAddr();

			oldIpAddr = oldMesh.getNia().getIpAddr();

			if(newIpAddr != oldIpAddr)
			{
				Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change the NMS IP");
			}

			// get the new clear text password
			newClearPasswordMrm = mwConfig.getClearPwd();

			if (newClearPasswordMrm!=null)
			{
				// hash the new admin password and compare with the old one
				newHashedPasswordMrm = Password.crypt(newClearPasswordMrm, "$1$1HAL8");

				oldHashedPasswordMrm = oldMesh.getUm().getAdminPasswordMrm();

				if(!newHashedPasswordMrm.equals(oldHashedPasswordMrm))
				{
					Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Node Password");
				}
			}

			newAdminUsername = mwConfig.getNewUsername();
			
			// compare with the old one if supplied
			if(newAdminUsername != null)
			{
				oldAdminUsername = oldMesh.getUm().getAdminUsername();

				if(!newAdminUsername.equals(oldAdminUsername))
				{
					Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Node Username");
				}
			}

			if(mwConfigOrig != null)
			{
				nmsResult = mwConfigOrig.validateMeshwideConfig(_meshIndex, _userMeshKey, mwConfig, false, true);
				if(!nmsResult.getReturnStatus())
					return nmsResult;
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
			nmsResult.setException(e);
			nmsResult.setReturnMessage("Validation of Meshwideconfig failed. " + e.getMessage());
			nmsResult.setReturnStatus(false);
		}

		MeshwideConfigChange change=new MeshwideConfigChange();
		change.setOldUsername(oldAdminUsername);
		change.setOldUserMeshId(oldMeshId);
		change.setOldMeshIp(oldIpAddr);
		change.setOldHashedPasswd(oldHashedPasswordMrm);
		change.setNewMeshIp(newIpAddr);
		change.setNewHashedPasswd(newHashedPasswordMrm);
		change.setNewClearTextPwd(newClearPasswordMrm);
		change.setNewUserMeshId(newMeshId);
		change.setNewUsername(newAdminUsername);
		nmsResult.setValue(change);
				
		return nmsResult; 
		
	}

	public NmsResult setMeshwideConfig(int meshId, long sessionId,
		MeshwideConfig meshwideConfig,
		ArrayList<String> associatedNode) throws RemoteException  {
		checkForChannelAllocStartEvent(meshId);
		checkForRadarStartEvent(meshId);
		boolean success = false;
		NmsResult nmsResult = null;
		HashMap<String, MeshwideConfig> tempMeshwideConfigs = new HashMap<String, MeshwideConfig>();

		NmsSession nmsSession = this.getSession(sessionId, meshId, 2);
		NmsNodeCollection nmsNodeCollection = null;
		ArrayList<NmsNode> changeArrNodes = new ArrayList<NmsNode>();

		int numberOfSetTried = 0;
		MeshwideConfig original;
		MeshwideConfig proposed;
		int proposedUserSpecifiedMeshId = 0;
		int userSpecifiedMeshId = 0;
		int proposedNmsIpAddr = 0;
		int nmsIpAddr = 0;
		String proposedClearPwd = null;
		String proposedPwdCrypt = null;
		String pwdCrypt = null;
		String proposedUserName = null;
		String userName = null;

		synchronized (nmsSession) {
			try {
				nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
				Debug
				    .print("~~~~~~~~~~~~~~~~~~~~~~~~~ setMeshwideConfig called on nms collection . Current node count = "
				        + nmsNodeCollection.size());
				if ((meshwideConfig.getNrc().getChgStatus() & 0x010000) > 0) {
					Debug
					    .print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Rssi Level. Validating for Orphaned Nodes");
					ArrayList<String> orphanedNodes = nmsNodeCollection
					    .checkForUserSetRssiLevel(meshwideConfig
					        .getNrc().getRssiThreshold(),
					        meshwideConfig.getNrc()
					            .getHysteresisDelta());
					System.out.println("orphanedNodes = " + orphanedNodes);
					if (orphanedNodes != null && orphanedNodes.size() > 0) {
						StringBuffer buf = new StringBuffer();
						buf
						    .append("Requested change was not applied because the Rssi Threshold level would orphan the following nodes \n");
						for (String nodeIp : orphanedNodes) {
							NmsNode nmsNode = nmsNodeCollection
							    .getNmsNode(Integer.parseInt(nodeIp));
							buf.append(nmsNode.toString() + "\n");
						}
						nmsResult = new NmsResult();
						nmsResult.setReturnMessage(buf.toString());
						nmsResult.setReturnStatus(false);
						return nmsResult;
					}

				}
				original = nmsNodeCollection.getHeadMeshConfig();
				SetLogManager.info(nmsSession.getUserName() + "@"
				    + nmsSession.getHostName());
				SetLogManager.info("Changes for mesh "
				    + DbMeshOperations
				        .getUserSpecifiedMeshIdFromMeshIndexMap(meshId)
				    + ":\n"
				    + ConfigSerializationUtil.xmlDiffs(original,
				        meshwideConfig));
				proposed = meshwideConfig;
				proposedUserSpecifiedMeshId = proposed.getMmc()
				    .getUserSpecifiedMeshId();
				userSpecifiedMeshId = original.getMmc()
				    .getUserSpecifiedMeshId();
				if (proposedUserSpecifiedMeshId != userSpecifiedMeshId) {
					Debug
					    .print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change MeshId");
					for (NmsNode tnmsNode : nmsNodeCollection.values()) {
						if (tnmsNode.isGwServer()
						    && tnmsNode.getNodeSysConfig()
						        .getGatewayControllerConfig().getCtrlId() != 0) {
							nmsResult = new NmsResult();
							nmsResult
							    .setReturnMessage(" Current Mesh has Controller Tunnel Configured, \nMesh Id change will leave mesh in inconsistent state. Hence Mesh ID change is not allowed");
							nmsResult.setReturnStatus(false);
							return nmsResult;
						}
					}
					if (meshwideConfig.getVirtualMeshConfig().size() > 0) {
						nmsResult = new NmsResult();
						nmsResult
						.setReturnMessage(
								" Current Mesh is part of Broadcast Group, Meshid change will leave mesh in inconsistent state");
						nmsResult.setReturnStatus(false);
						return nmsResult;
					}
				}
				proposedNmsIpAddr = proposed.getNia().getIpAddr();
				nmsIpAddr = original.getNia().getIpAddr();
				if (proposedNmsIpAddr != nmsIpAddr)
					Debug
					    .print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change the NMS IP");
				proposedClearPwd = proposed.getClearPwd();
				if (proposedClearPwd != null) {
					proposedPwdCrypt = Password.crypt(proposedClearPwd,
					    "$1$1HAL8");
					pwdCrypt = original.getUm().getAdminPasswordMrm();
					if (!proposedPwdCrypt.equals(pwdCrypt))
						Debug
						    .print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Node Password");
				}
				proposedUserName = proposed.getNewUsername();
				if (proposedUserName != null) {
					userName = original.getUm().getAdminUsername();
					if (!proposedUserName.equals(userName))
						Debug
						    .print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Node Username");
				}

				nmsResult = original.validateMeshwideConfig(meshId,
 sessionId,
				    meshwideConfig);
				if (!nmsResult.getReturnStatus())
					return nmsResult;
				success = true;
				// repeat while some node still reports a changed config
				while (success) {
					success = false;
					numberOfSetTried += 1;
					if (numberOfSetTried > 3) {
						nmsResult = new NmsResult();
						nmsResult
						    .setReturnMessage("Too many set operations.  Request aborted.");
						nmsResult.setReturnStatus(false);
						break;
					}

					changeArrNodes.clear();
					for (int i = 0; i < nmsNodeCollection.size(); i++) {
						NmsNode nmsNode = nmsNodeCollection.elementAt(i);
						if (nmsNode.isNodeUp()) {
							boolean nodeConfigChanged = false;
							MeshwideConfig newMc = meshwideConfig
							    .getClone();
							NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
							tempMeshwideConfigs.put(""
							    + nodeSysConfig.getMyIpAddress(),
							    nodeSysConfig.getMc()
							        .getClone());
							if (meshwideConfig.getNodeRadioConfig2()
							    .getChgStatus() == 1) {
								for (int j = 0; j < nmsNode.getNumRadios(); j++) {
									byte newMeshwideRadioMode = (byte) newMc
									    .getNodeRadioConfig2()
									    .getBondedRadioMode()[j];
									byte nodeSysConfigRadioMode = (byte) nodeSysConfig
									    .getMc()
									    .getNodeRadioConfig2()
									    .getBondedRadioMode()[j];
									if ((newMeshwideRadioMode == 4 && nodeSysConfigRadioMode != 4)
									    || (newMeshwideRadioMode != 4 && nodeSysConfigRadioMode == 4)) {
										// pick the channel and mode from the present node
										// and apply to the mesh wide config
										// before applying that to the node
										newMc
										    .getNodeRadioConfig2()
										    .setBondedRadioChanMode(
										        NodeSysConfig
										            .getRadioIfIndexGivenRadioNum(j),
										        nodeSysConfig
										            .getMc()
										            .getNodeRadioConfig2()
										            .getBondedRadioChan(
										                NodeSysConfig
										                    .getRadioIfIndexGivenRadioNum(j)),
										        nodeSysConfig
										            .getMc()
										            .getNodeRadioConfig2()
										            .getBondedRadioMode(
										                NodeSysConfig
										                    .getRadioIfIndexGivenRadioNum(j)));
									} else if (newMeshwideRadioMode == 4
									    && nodeSysConfigRadioMode == 4) {
										if (Integer
										    .parseInt(nodeSysConfig
										        .getNodeSpecificRadioConfig2()[j]
										        .getType()) == 6) {
											short chan = newMc
											    .getNodeRadioConfig2()
											    .getBondedRadioChan()[j];
											newMc
											    .getNodeRadioConfig2()
											    .setBondedRadioChanMode(
											        NodeSysConfig
											            .getRadioIfIndexGivenRadioNum(j),
											        chan,
											        (short) newMeshwideRadioMode);
										}
									} else if (newMeshwideRadioMode > 4
									    && nodeSysConfigRadioMode != 4) {
										int radioType = Integer
										    .parseInt(nodeSysConfig
										        .getNodeSpecificRadioConfig2()[j]
										        .getType());
										short mode = newMc
										    .getNodeRadioConfig2()
										    .getBondedRadioMode()[j];
										short chan = newMc
										    .getNodeRadioConfig2()
										    .getBondedRadioChan()[j];
										if (radioType < 6) {
											byte modeAbg = NodeSpecificRadioConfig
											    .getNModeConversionToABG((byte) mode);
											newMc
											    .getNodeRadioConfig2()
											    .setBondedRadioChanMode(
											        NodeSysConfig
											            .getRadioIfIndexGivenRadioNum(j),
											        chan,
											        (short) modeAbg);
										} else if (radioType > 6) {
											newMc
											    .getNodeRadioConfig2()
											    .setBondedRadioChanMode(
											        NodeSysConfig
											            .getRadioIfIndexGivenRadioNum(j),
											        chan,
											        (short) newMeshwideRadioMode);
										}
									}

								}
							}

							boolean hasMwcChanged = nodeSysConfig.getMc()
							    .copyFrom(newMc);
							if (nmsNode instanceof LeoAceNmsNode
							    || nmsNode.isLeo900MHzNode()
							    || nmsNode.isLeoGwServer900Mhz()) {
								nodeSysConfig.getMc().getDcu().copyFrom(
								    newMc.getDcu());
							}
							nodeConfigChanged = nodeConfigChanged
							    || hasMwcChanged;
							if (nodeConfigChanged) {
								success = true;
								changeArrNodes.add(nmsNode);
							}
						}
					} //for
					if (success == true) {
						nmsResult = setForMultipleNodes(meshId, sessionId,
						    changeArrNodes, associatedNode, true);
					} else {
						nmsResult = setForMultipleNodes(meshId, sessionId,
						    nmsNodeCollection.values(), associatedNode,
						    true);
					}

					if(nmsResult!=null) {
						if ((nmsResult != null)
								&& (nmsResult.getReturnStatus())) {
							if (success == true) {
								String backoffTime = null;
								if ((backoffTime = nmsResult.getValue()
										.toString()) != null) {
									int secs = Integer.parseInt(backoffTime);
									if (secs > 0) {
										try {
											Thread.sleep(secs * 1000);
										} catch (Exception ee) {
										}
									}
								} else {
									try {
										Thread.sleep(5000);
									} catch (Exception e) {
									}
								}
							}// next attempt
						} else {
							break;
						}
					} else {
						break;
					}
				}

			} catch (Exception ex) {
				Debug.error(ex);
				nmsResult.setReturnStatus(false);
			} finally {

				if (nmsResult != null && nmsResult.getReturnStatus() == true) {
					updateMeshInfo(meshId, userSpecifiedMeshId,
					    proposedUserSpecifiedMeshId, nmsIpAddr,
					    proposedNmsIpAddr, proposedClearPwd,
					    proposedPwdCrypt, pwdCrypt, proposedUserName,
					    userName);
				} else {
					Collection<NmsNode> opNodes = (Collection<NmsNode>) nmsResult
					    .getSecondValue();
					if (opNodes == null) {
						opNodes = nmsNodeCollection.values();
					}
					for (NmsNode tnmsNode : opNodes) {
						NodeSysConfig nodeSysConfig = tnmsNode
						    .getNodeSysConfig();
						if (tempMeshwideConfigs.get(""
										+ nodeSysConfig.getMyIpAddress()) != null) {
							nodeSysConfig.setMc(tempMeshwideConfigs.get(""
							    + nodeSysConfig.getMyIpAddress()));
						}
					}
				}
			}
			return nmsResult;
		}
	}

	private void updateMeshInfo(int meshId, int userSpecifiedMeshId,
	    int proposedUserSpecifiedMeshId, int nmsIpAddr, int proposedNmsIpAddr,
	    String proposedClearPwd, String proposedPwdCrypt, String pwdCrypt,
	    String newUsername, String userName) {
		try {
			MeshLoginInfo meshLoginInfo = MeshLoginInfoMgr.getInstance()
			    .getMeshInfo(userSpecifiedMeshId);
			String oldPwdCrypt = null;
			if (meshLoginInfo != null) {
				String clearPwd = meshLoginInfo.retrieveClearTextPwd();
				oldPwdCrypt = Password.crypt(clearPwd, "$1$1HAL8");
			} else {
				oldPwdCrypt = Password.crypt("renrator", "$1$1HAL8");
			}
			String oldUserName = meshLoginInfo != null ? meshLoginInfo.retrieveUserName(): "admin";
			boolean pwdChanged = false;
			boolean userNameChanged = false;

			if (proposedClearPwd != null && proposedPwdCrypt != null
			    && pwdCrypt != null
			    && pwdCrypt.equals(oldPwdCrypt)
			    && !proposedPwdCrypt.equals(pwdCrypt))
				pwdChanged = true;

			if (newUsername != null
			    && userName.equals(oldUserName)
			    && !newUsername.equals(userName))
				userNameChanged = true;

			if (meshLoginInfo != null) {
				if ((meshLoginInfo.getMeshIp() == nmsIpAddr)
				    && (proposedNmsIpAddr != nmsIpAddr))
					meshLoginInfo.setMeshIp(proposedNmsIpAddr);
				if(pwdChanged)
					meshLoginInfo.saveClearTextPwd(proposedClearPwd);
				if(userNameChanged)
					meshLoginInfo.saveUserName(newUsername);
				MeshLoginInfoMgr.getInstance().addMeshInfo(meshLoginInfo,
				    true);
			} else {
				if (pwdChanged || userNameChanged) {

					meshLoginInfo = new MeshLoginInfo();
					meshLoginInfo.saveUserName(userName);
					meshLoginInfo.setPassword(pwdCrypt);
					if (userNameChanged)
						meshLoginInfo.saveUserName(newUsername);
					if (pwdChanged)
						meshLoginInfo.saveClearTextPwd(proposedClearPwd);
					meshLoginInfo.setMeshIp(proposedNmsIpAddr);
					meshLoginInfo
					    .setUserSpecifiedMeshId(proposedUserSpecifiedMeshId);
					MeshLoginInfoMgr.getInstance().addMeshInfo(meshLoginInfo,
					    true);
				}
			}
			if (proposedUserSpecifiedMeshId != userSpecifiedMeshId) {
				RenratorMeshCollection.getInstance().replaceUserMeshId(meshId,
				    proposedUserSpecifiedMeshId);
if(meshLoginInfo !=null)	{
				MeshLoginInfoMgr.getInstance().deleteMeshInfo(meshLoginInfo,
				    true);
				meshLoginInfo.setUserSpecifiedMeshId(proposedUserSpecifiedMeshId);
				MeshLoginInfoMgr.getInstance().addMeshInfo(meshLoginInfo,
				    true);
}
			}

		} catch (Exception ex) {
			Debug.error(ex);
		}

	}

	private boolean isPresent(ArrayList<String> arrNodes, int nodeIp) {
		if (arrNodes != null) {
			for (int i = 0; i < arrNodes.size(); i++)
				if ((arrNodes.get(i)).equals("" + nodeIp)) return true;
		}
		return false;
	}

	private String getFailedNodeList(Object[] nmsNodes,
	    HashMap<String, NmsResult> nmsResults) {
		boolean status;
		NmsNode nmsNode;
		StringBuffer failedList = new StringBuffer();
		ArrayList<String> iplist = new ArrayList<String>();
		for (int i = 0; i < nmsNodes.length; i++) {
			nmsNode = (NmsNode) nmsNodes[i];
			NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
			NmsResult nmsResult = nmsResults.get(""
			    + nodeSysConfig.getMyIpAddress());
			if (nmsResult == null || !nmsResult.getReturnStatus()) {
				String suffix = "";
				if (nmsResult != null) {
					iplist.add("" + nodeSysConfig.getMyIpAddress());
					if (nmsResult.getErrorCode() == 94)
						suffix = "    (Previous Link Elimination configuration timer is not expired!)";
					if (nmsResult.getErrorCode() == 43)
						suffix = "    (Previous VLAN(ACL) configuration timer is not expired!)";
					if (nmsResult.getErrorCode() == 170)
						suffix = "    (Radio Silence timer is not expired!)";
				}

				if (nmsNode.hasTwin())
					failedList.append(nmsNode.toUniqueString() + suffix);
				else
					failedList.append(nmsNode.toString() + suffix);
				failedList.append("\n");
			}
		}
		Enumeration<String> nodeIps = Collections.enumeration(nmsResults.keySet());
		while (nodeIps.hasMoreElements()) {
			String nodeIp = nodeIps.nextElement();
			if (!iplist.contains(nodeIp)) {
				NmsResult nmsResult = nmsResults.get(nodeIp);
				status = nmsResult.getReturnStatus();
				if (!status) {
					String suffix = "";
					if (nmsResult.getErrorCode() == 94)
						suffix = "    (Previous Link Elimination configuration timer is not expired!)";

					failedList.append(RenratorUtil
					    .convertNodeIpToFullSerial(Integer.parseInt(nodeIp))
					    + suffix);
					failedList.append("\n");
				}
			}
		}
		Debug.print(failedList.toString());
		return failedList.toString();
	}

	private ArrayList<NmsNode> getFailedNodeArray(Object[] nmsNodes,
	    HashMap<String, NmsResult> nmsResults) {
		NmsNode nmsNode;
		ArrayList<NmsNode> failedList = new ArrayList<NmsNode>();
		for (int i = 0; i < nmsNodes.length; i++) {
			nmsNode = (NmsNode) nmsNodes[i];
			NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
			NmsResult nmsResult = nmsResults.get(""
			    + nodeSysConfig.getMyIpAddress());
			if (nmsResult == null || !nmsResult.getReturnStatus()) {
				failedList.add(nmsNode);
			}
		}
		return failedList;
	}

	public ArrayList<String> getLoginErrorNodeArray(int meshId) {
		RenratorMesh renratorMesh = RenratorMeshCollection
		    .getInstance().get(""+meshId);
		return renratorMesh.getLoginErrorNodeArray();
	}

	private ArrayList<NmsNode> getFailedNodeArrayForSet(Object[] nmsNodes) {
		NmsNode nmsNode;
		ArrayList<NmsNode> failedList = new ArrayList<NmsNode>();
		for (int i = 0; i < nmsNodes.length; i++) {
			nmsNode = (NmsNode) nmsNodes[i];
			failedList.add(nmsNode);
		}
		return failedList;
	}

	private void correlateResults(NmsSession session,
	    HashMap<String, NmsResult> handles, HashMap<String, String> maps) {
		try {

			String[] transactionIds = maps.keySet().toArray(
					new String[0]);
			for (int i = 0; i < transactionIds.length; i++) {
				NmsResult result = session.getResultForTransaction(Integer
						.parseInt(transactionIds[i]));
				if (result != null)
					handles.put(maps.get(transactionIds[i]), result);
				else
					handles.put(maps.get(transactionIds[i]), new NmsResult(
							false));
			}
		} catch (Exception ex) {
			Debug.print("There was an error correlating the results for transactions!");
			Debug.error(ex);
		}
	}

	public void cleanupForSetConfigErrors(int meshId,
	    Collection<NmsNode> failedNodes, int completed) {
		Debug
		    .print("number of nodes with Set Complete are " + completed);
		Object[] nmsNodes = failedNodes.toArray();
		for (int i = 0; i < completed; i++) {
			try {
				NmsNode nmsNode = (NmsNode) nmsNodes[i];
				int transactionId = getNextTransactionId(meshId);
				nmsNode.getNodeSysConfig().rejectConfig(transactionId);
			} catch (Exception ex) {
				Debug.error(ex);
			}
		}
	}

	/**
	 * Rejects the pending config on the first nodes whose set had completed.
	 * 
	 * @param nodes
	 * @param nodesSetCommitted
	 */
	public void cleanupForSetConfigErrorsAcrossNetwork(Collection<NmsNode> nodes, int nodesSetCommitted)
	{
		Debug.print("number of nodes with Set Complete are "+nodesSetCommitted);
		Object[] os = nodes.toArray();
		
		for (int i = 0; i < nodesSetCommitted; i++) {
			try {
			NmsNode nmsNode = (NmsNode) os[i];
			int txnId=getNextTransactionId(nmsNode.getMeshId());
			nmsNode.getNodeSysConfig().rejectConfig(txnId); 

			}
			catch (Exception ee) {
				Debug.error(ee);
				
			}
		}
	}
	
	
	public NmsResult setForMultipleNodes(final int meshId, final long clientSessionId,
			final Collection<NmsNode> nodes, final ArrayList<String> downNodeIps,
			final boolean isSuperUser) throws RemoteException {
		return setForMultipleNodes(meshId, clientSessionId, nodes, downNodeIps, isSuperUser, false);
	}
	
	public NmsResult setForMultipleNodes(final int meshId, final long clientSessionId,
			final Collection<NmsNode> nodes, final ArrayList<String> downNodeIps,
			final boolean isSuperUser, boolean disruptive) throws RemoteException {

		checkForChannelAllocStartEvent(meshId);
		checkForRadarStartEvent(meshId);

		NmsNode nmsNode = null;
		int txnId=0;
		int ex=0;
        int index=-1;
        int nmsTxnId=0;
		NmsSession nmsSession = getSession(clientSessionId, meshId, 2);
		HashMap<String, NmsResult> deviceIpConfigResultMap = new HashMap<String, NmsResult>();
		HashMap<String, String> txnIdDeviceIpMap = new HashMap<String, String>();
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		
		HashSet<NmsNode> setConfigNodes = new HashSet<NmsNode>(nodes);

		//sync the GW and the servers      
	    if (setConfigNodes != null)
	    	syncGatewayServer(meshId, setConfigNodes);
	    	
		// only one set or commit should be allowed in one session
		// synchronize the session object.
		synchronized (nmsSession) {
			try {
	    
				nmsTxnId=NmsTransactionMgr.beginNmsTransaction();
				nmsSession.beginTransaction(); 
				
				SetLogManager.info("session " + nmsSession + " begins");
				// delay handed to the commit; only set when the change is disruptive
				int areYouSureIntervalSec = 0;
				long begin = Calendar.getInstance().getTimeInMillis();
				
			    Object[]os=setConfigNodes.toArray();

				for (int i = 0; i < os.length; i++) {
					nmsNode = (NmsNode) os[i];
					
					Debug.print("CommitChange : Set called for node ="+nmsNode.toVerboseString());

					if (!nmsNode.isNodeUp())
					{
					    if (!isPresent(downNodeIps, nmsNode.getNodeIp()))
					    {
					        Exception e = new Exception("Node "+nmsNode.toString()+" is "+"down!"); 
                            Debug.print("CommitChange : ~~~~~~~~~~ Failing because node was down for node ="+nmsNode.toVerboseString());
                            nmsResult.setReturnStatus(false);
                            index = i;
                            nmsResult.setSecondValue(getFailedNodeArrayForSet(os));

                            return RenratorUtil.createErrorReturn(e); 					        
					    }
					    else
					    {
                            Debug.print("CommitChange : ~~~~~~~~~~ Skipping because node was down ! for node ="+nmsNode.toVerboseString());
					    }
					}
					else
					{
						

						NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
						
						if (nodeSysConfig.isSimulateHw()) {
							// simulated nodes are not configured
							continue;
						}

						NmsNodeCollection c = NmsNodeCollection
								.getInstance(meshId);
						NmsNode node = c.getNmsNode(nmsNode.getNodeIp());
						if (!isSuperUser) {
						    SetLogManager.info(nmsSession.getUserName() +"@" + nmsSession.getHostName());
							SetLogManager.info("Changes for meshNode "
									+ nmsNode.toString()+":\n"
									+ ConfigSerializationUtil.xmlDiffs(node.getNodeSysConfig(),
											nodeSysConfig));
						}

						nmsResult = node
								.validateNodeSysConfig(nmsNode.getNodeSysConfig());
						if (!nmsResult.getReturnStatus()) {
							// Set config failed..
							// no clearing of the pending transaction as no
							// transaction is pending
							// return the result from node of what failed
							index = i;
							nmsResult.setSecondValue(getFailedNodeArrayForSet(os));
							return nmsResult;
						}

						try {

							txnId = getNextTransactionId(meshId);
							nmsSession.addPendingTransaction(txnId);

							txnIdDeviceIpMap.put(""+txnId, ""+nodeSysConfig.getMyIpAddress());

							nodeSysConfig.setConfig(txnId, nmsTxnId);
							
							disruptive |= nodeSysConfig.getMc().isChgIsDisruptive();
							
							// a changed interface or vlan setting on a gateway server makes the change disruptive
							if (nmsNode.isActiveGwServer() || nmsNode.isStandbyGwServer())
							{
							    for (int radioId=0; radioId<4; radioId++)
							    {
                                    InterfaceManagerConfig imc = nodeSysConfig.getIm()[radioId];

                                    if (imc!=null && imc.getChgStatus()!=0)
                                    {
                                        disruptive = true;
                                    }
							   
							        // vlan     
									if (nodeSysConfig instanceof TaurusNodeSysConfig )
									{									
									    VlanConfig vc = nodeSysConfig.getVc()[radioId];
									    
									    if (vc!=null && vc.getChgStatus()!=0)
									    {
                                            disruptive = true;
									    }

									    // vlan trunks exist only for interfaces 2 and 3
									    int trunkId = radioId - 2;
									    if (0 <= trunkId && trunkId < 2)
									    {
									        VlanTrunk vt = nodeSysConfig.getVt()[trunkId];
									        if (vt!=null && vt.getChgStatus()!=0)
									        {
									            disruptive = true;
									        }
									    }
									}
									else if (nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoNodeSysConfig )
				                    {                                                                                                              
				                        DualRadioVlanConfig vc = nodeSysConfig.getVlanConfig()[radioId];
											
				                        if (vc!=null && vc.getChgStatus()!=0)
				                        {
				                            disruptive = true;
				                        }
				                        
				                        // vlan trunk is per interface 
				                        VlanTrunk vt = nodeSysConfig.getVt()[radioId];			                        				                                                
                                        if (vt!=null && vt.getChgStatus()!=0)
                                        {
                                            disruptive = true;
                                        }
                                        
                                        if (nodeSysConfig instanceof GeminiNodeSysConfig)
                                        {
                                            if (((GeminiNodeSysConfig)nodeSysConfig).getGeminiMiscConfig().getChgStatus()!=0)
                                            {
                                                disruptive = true;
                                            }
                                        }
                                        else if (nodeSysConfig instanceof LeoNodeSysConfig)
                                        {
                                            HybridTrunk vt2 = ((LeoNodeSysConfig)nodeSysConfig).getHybridTrunk()[radioId];                                                                                              
                                            if (vt2!=null && vt2.getChgStatus()!=0)
                                            {
                                                disruptive = true;
                                            }
                                        }
				                    }	
								}
							}

						} catch (Exception e) {
                            Debug.error(e);
		                    nmsResult = new NmsResult();
		                    nmsResult.setReturnStatus(false);							
                            index = i;
							nmsResult.setSecondValue(getFailedNodeArrayForSet(os));

							return RenratorUtil.createErrorReturn(e);
						}
					} // if node is up, process all nodes one by one.
				}			
				
				boolean ok = false;
                try
                {
                	Debug.print("CommitChange : "+"**    waiting for results for Sets on session " + nmsSession);
                	
                    ok = nmsSession.waitForPendingTransactions(MESHWIDE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus(); 
                    
                    correlateResults(nmsSession, deviceIpConfigResultMap, txnIdDeviceIpMap);
                }
                catch (Exception e)
                {
                	Debug.error(e); 
                	ok = false;
                }
                finally
                {
                    boolean failureCase = false;
                    
                    if (ok)
                    {
                        // check each node  -- if any not OK, the set failed
                        failCheck:
                        {
                        for (int i = 0; i < os.length; i++) {
                            nmsNode = (NmsNode) os[i];
                            if (!isPresent(downNodeIps, nmsNode.getNodeIp()))
                            {
                                NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                                NmsResult nr = deviceIpConfigResultMap.get(""+nodeSysConfig.getMyIpAddress());
                                if (!nr.getReturnStatus())
                                {                                
                                    failureCase = true;
                                    break failCheck;
                                }
                            }
                         } // end for
                      }  // end failCheck
                    }
                    else
                    {
                        failureCase = true;
                    }
                    
                    if (failureCase)
                    {
                        nmsResult = new NmsResult();
                        nmsResult.setReturnStatus(false);
                        correlateResults(nmsSession, deviceIpConfigResultMap, txnIdDeviceIpMap);
                        index=os.length;
                        nmsResult.setSecondValue(getFailedNodeArrayForSet(os));
                        nmsResult.setReturnMessage("No changes were applied on the mesh. The changes failed on the following nodes \n"+getFailedNodeList(os, deviceIpConfigResultMap));
                        
                        return nmsResult;                         
                    } // end failure                                    
                    else if (ok)
                    {
                        // clear out the maps
                        if (ok)
                        {
                            txnIdDeviceIpMap.clear();
                            deviceIpConfigResultMap.clear();
                        }
                    }                        
                }

				long end = Calendar.getInstance().getTimeInMillis();

				Debug.print("%%%% Time elapsed for Sets was "+(end-begin)+" result = "+ok);

				if (disruptive)
				{
					// add 10s to the answer.
					areYouSureIntervalSec = (int) (1.25*(end-begin)/1000)+10;
					
					Debug.print("%%%% Delay in Seconds for Commit is "+areYouSureIntervalSec);

				}

                nmsResult = new NmsResult(); 
                nmsResult.setReturnStatus(true);
									
				String sFailMessage = "Partial changes have been applied, and the mesh may now be in an inconsistent state.\n"
									+ "Acknowledgements were not received from the following nodes \n";                   

				for (int i = 0; i < os.length; i++) {
					
					nmsNode = (NmsNode) os[i];
					if (!nmsNode.isNodeUp()) {
					    if (!isPresent(downNodeIps, nmsNode.getNodeIp()))
					    {
                            ex=1;
					    }
						continue;
					}

					NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                    if (nodeSysConfig.isSimulateHw()) 
                    {
                        continue;
                    }

					txnId=0;
					try {
					    txnId = getNextTransactionId(meshId);
						nmsSession.addPendingTransaction(txnId);
						
						txnIdDeviceIpMap.put(""+txnId, ""+nodeSysConfig.getMyIpAddress());                        

						nodeSysConfig.commitConfig(txnId, areYouSureIntervalSec);
					} catch (Exception e) {
						Debug.error(e);
						NmsResult failedCommit = new NmsResult();
						failedCommit.setException(e);
						failedCommit.setReturnStatus(false);
						deviceIpConfigResultMap.put(""+txnId, failedCommit);
						ex=1;
					}
				}
				nmsResult.setValue(""+areYouSureIntervalSec);
				
				try {					
                    Debug.print("**    waiting for results for Commit on session " + nmsSession);
				    boolean allOK = nmsSession.waitForPendingTransactions(MESHWIDE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();                    					                                               
                    if (!allOK)
                    {
                        ex=1; 
                    }                                                   
                    correlateResults(nmsSession, deviceIpConfigResultMap, txnIdDeviceIpMap);

                    // search for any failures
                    for (int i = 0; i < os.length; i++) {

                        nmsNode = (NmsNode) os[i];
                        if (!isPresent(downNodeIps, nmsNode.getNodeIp()))
                        {
                            NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                            NmsResult nr = deviceIpConfigResultMap.get(""+nodeSysConfig.getMyIpAddress());
                            if (!nr.getReturnStatus())
                            {                                
                                ex=1;
                                break;
                            }                            
                        }
                    }
                }
                catch (Exception e)
                {
                    Debug.error(e); 
                    ex=1;
                }
                finally
                {
					StringBuffer buffer=new StringBuffer();
					 
					nmsResult.setReturnStatus(ex==0);
														
					if (ex == 0) 
					{
						// no failures on any of the commits, indicate success to caller
						nmsResult.setReturnMessage("Changes were applied successfully.");
						nmsResult.setSecondValue(null);
						
						setGwSyncState(meshId, setConfigNodes, downNodeIps);

					}
					else
					{
						// failure case
						correlateResults(nmsSession, deviceIpConfigResultMap, txnIdDeviceIpMap);
						nmsResult.setReturnStatus(false);
						buffer.append(sFailMessage);
						buffer.append(getFailedNodeList(os, deviceIpConfigResultMap));
						nmsResult.setReturnMessage(buffer.toString());
						nmsResult.setSecondValue(getFailedNodeArray(os, deviceIpConfigResultMap));
					}
					
					 for (int i = 0; i < os.length; i++) {
						
						nmsNode = (NmsNode) os[i];
						if (!nmsNode.isNodeUp()) 
						{
							continue;
						}
						NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
						if (nodeSysConfig.isSimulateHw()) {
							// simulated nodes are not configured
							continue;
						}
						
	                    try
	                    {
	                        NmsResult nr = deviceIpConfigResultMap.get(""+nodeSysConfig.getMyIpAddress());
	                        if (nr!=null && nr.getReturnStatus()) // get return status on the result
	                        {   
	                            // replace database and cached copy here
	                            NodeDataCollection.getInstance();
	                            NodeDataCollection.replaceNodeSysConfig(nmsNode.getNodeSysConfig());
	                            
	                            NmsNodeCollection c = NmsNodeCollection.getInstance(meshId);
	                            if (c.get("" + nmsNode.getNodeIp()) != null) {
	                               c.replaceNodeSysConfig(nmsNode.getNodeSysConfig());
	                            }
	                        }
	                        else
	                        {
	                            try
	                            {
	                                NmsFaultOrConfigChange rf = new NmsFaultOrConfigChange();                            
	                                rf.setMeshId(meshId);
	                                rf.setType(74);                            
	                                rf.setValue(nmsNode);
	                                Tlv2MrmFaultsOrConfigChangesQueue.getInstance().put(rf);
	                            }
	                            catch (Exception e)
	                            {                            
	                                Debug.print(e.getMessage());
	                            }
	                        }

	    					publishToAllClients(nmsNode, nr);
	                    }
	                    catch (Exception eee)
	                    {
	                    	Debug.error(eee);
	                    }
					}						
		            return nmsResult; // return population of fields
                }
			} catch (Exception e) {
				nmsResult = new NmsResult();
				nmsResult.setReturnStatus(false);
				RemoteException re = new RemoteException();
				re.detail = e;
				throw re;
			} finally {
				nmsSession.closeTransaction();
				SetLogManager.info("session " + nmsSession + " ends");

				try {
					if (ex==0)
					{
						NmsTransactionMgr.endNmsTransaction(nmsTxnId, nmsResult.getReturnStatus());
					}
					else
					{
						NmsTransactionMgr.endNmsTransaction(nmsTxnId, true);					
					}
					
					if (index > -1)
					{
						cleanupForSetConfigErrors(meshId,setConfigNodes,index);
					}
					
					
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		}
	}
	
    /**
     * Wait limit in milliseconds (45000 ms = 45 s). It applies separately to the set wait and the
     * commit wait, so one call can block for about 90 s in those waits.
     */

    /**
     * Sets the given node configurations on all nodes first and, when every
     * node not known to be down acknowledged the set, commits them.
     */
    public NmsResult setForMultipleNodesAcrossNetwork(int[] meshIds,
                                                      long clientId,
                                                      Collection<NmsNode> nodes,
                                                      ArrayList<String> downNodeIps)  throws RemoteException
    {
        // Both checks run for every mesh before the session is fetched and before any transaction
        // begins.
        for(int i=0; i<meshIds.length; i++)
        {
            checkForChannelAllocStartEvent(meshIds[i]);
            checkForRadarStartEvent(meshIds[i]);
        }
        
        NmsSession session = getSessionAcrossNetwork(clientId, meshIds, 2);
        
        HashMap<String,NmsResult> results = new HashMap<String,NmsResult>();
        HashMap<String,String> transactionIps   = new HashMap<String,String>();
        boolean allSuccess=true;
        // Stays 0 if beginNmsTransaction throws; the outer finally still ends the NMS transaction
        // with this id.
        int nmsTransactionId = 0;
        NmsResult rs = new NmsResult();
        // Starts false so that an exception escaping before rs is replaced ends the NMS
        // transaction as failed.
        rs.setReturnStatus(false);
        
        int set_delay         = 0;
        boolean set_disruptive= false;
        long nt1 = 0L,nt2=0L;
        
        // Holding the session lock serializes calls on the same session, from beginTransaction
        // through closeTransaction.
        synchronized(session)
        {
            try
            {
                // 1. begin the nms transaction and the session transaction
                nmsTransactionId = NmsTransactionMgr.beginNmsTransaction();
                session.beginTransaction();
                
                // 2. 
                nt1 = Calendar.getInstance().getTimeInMillis();
                
                // One snapshot of the nodes, walked in the same order by the set loop, both checks
                // and the commit loop.
                Object[] configs = nodes.toArray();
                
                int transactionId_node,i;
                NmsNode cnode;
                NmsNodeCollection nnc=null;
                NodeSysConfig cNodeSysConfig,oNodeSysConfig;
                
                // 3. Check for pre-requisites and sets on all nodes of the mesh
                for(i=0; i < configs.length; i++)
                {
                    cnode = (NmsNode ) configs[i];
                    Debug.print("CommitChange : Set called for node =" + cnode.toVerboseString());
                    
                    // In the set phase, a down node aborts the whole call unless its IP is in
                    // downNodeIps; listed down nodes are skipped.
                    if(cnode.isNodeUp())
                    {    
                        cNodeSysConfig = cnode.getNodeSysConfig();
                        oNodeSysConfig = cnode.getNodeSysConfig();
                        
                        // Nodes with simulated hardware are neither validated nor set, and add no
                        // pending transaction.
                        if(! cNodeSysConfig.isSimulateHw())
                        {   // validate the new config before setting it
                            nnc = NmsNodeCollection.getInstance(cnode.getMeshId());
                            rs = nnc.getNmsNode(cnode.getNodeIp()).validateNodeSysConfig(oNodeSysConfig);
                            
                            if(!rs.getReturnStatus())
                            {

                                // Passes the index of the failing node; only nodes before it have
                                // had a set sent.
                                cleanupForSetConfigErrorsAcrossNetwork(nodes, i);                
                                rs.setSecondValue(getFailedNodeArrayForSet(configs));       
                                return rs;
                            }
                            
                            try
                            {// set the configs
                               transactionId_node = getNextTransactionId(cnode.getMeshId());
                               session.addPendingTransaction(transactionId_node);
                               // Maps the transaction id to the node IP for correlateResults;
                               // later lookups in results use the node IP as key.
                               transactionIps.put(""+transactionId_node,""+cNodeSysConfig.getMyIpAddress());
                               cNodeSysConfig.setConfig(transactionId_node,nmsTransactionId);
                               
                               // A single disruptive change on any node is enough to make the
                               // commit delayed.
                               set_disruptive = set_disruptive | cNodeSysConfig.getMc().isChgIsDisruptive();
                            }    
                            catch (Exception ex)
                            {
                                rs = new NmsResult();
                                rs.setReturnStatus(false);
                                Debug.error(ex);
                                cleanupForSetConfigErrorsAcrossNetwork(nodes, i);
                                rs.setSecondValue(getFailedNodeArrayForSet(configs));           
                                return RenratorUtil.createErrorReturn(ex);
                            }
                        }
                        // else fall through
                        
                    }
                    else
                    {
                        // Unlike the commit phase, an unexpected down node stops the set phase at
                        // once.
                        if(!isPresent(downNodeIps,cnode.getNodeIp()))
                        {
                           Exception ex = new java.lang.Exception("Node " + cnode.toUniqueString() + " is down!"); 
                           Debug.print("CommitChange : ~~~~~~~~~~ Failing because node was down for node ="+ cnode.toVerboseString());
                           rs.setReturnStatus(false);
                           cleanupForSetConfigErrorsAcrossNetwork(nodes, i);
                           rs.setSecondValue(getFailedNodeArrayForSet(configs));                
                           return RenratorUtil.createErrorReturn(ex);
                        }
                        else
                            Debug.print("CommitChange : ~~~~~~~~~~ Skipping because node was down ! for node ="+ cnode.toVerboseString());
                    }   
                    
                }
                
                // Preset to false so that an exception from the wait counts as failure.
                allSuccess = false;
                try 
                {

                    Debug.print("CommitChange : **    waiting for results for Sets on session " + session);
                    // wait up to MESHWIDE_CONFIG_RESPONSE_TIMEOUT, then give up
                    allSuccess = session.waitForPendingTransactions(MESHWIDE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();
                    
                    correlateResults(session, results, transactionIps);
                    
                }
                catch (Exception ex) 
                {
                    Debug.error(ex);
                    allSuccess = false;
                } 
                finally
                {
                    // check that every node not known to be down acknowledged the set
                    boolean consistent = true;
                    
                    // Per-node results are checked only when the wait itself succeeded. Nodes
                    // listed in downNodeIps are excluded.
                    if(allSuccess)
                    {
                        for(int j=0;j<configs.length;j++)
                        {
                            cnode = (NmsNode ) configs[j];
                            
                            if( isPresent(downNodeIps, cnode.getNodeIp()))
                            {
                                continue;
                            }                  
                            NmsResult  cN = results.get(""+cnode.getNodeSysConfig().getMyIpAddress());
                            
                            consistent = consistent & cN.getReturnStatus();                   
                            if(!consistent)
                                break;
                            
                        }
                        
                    }  
                    
                    if(!allSuccess || !consistent)
                    {
                       rs = new NmsResult();
                       rs.setReturnStatus(false);
                       
                       correlateResults(session, results, transactionIps);                    
                       // Passes configs.length because every node may have had a set sent by now.
                       cleanupForSetConfigErrorsAcrossNetwork(nodes, configs.length);                
                       rs.setSecondValue(getFailedNodeArrayForSet(configs));
                       rs.setReturnMessage("No changes were applied on the mesh. The changes failed on the following nodes \n" + getFailedNodeList(configs, results));
                       
                       return rs;
                    }
                    else
                    {
                       if(allSuccess) 
                       {
                           // Emptied so that the commit-phase transaction ids and results do not
                           // mix with those from the set phase.
                           transactionIps.clear();
                           results.clear();
                       }
                    }
                    
                }
                
                nt2 = Calendar.getInstance().getTimeInMillis();
                Debug.print("%%%% Time elapsed for Sets was " + (nt2-nt1) +" result = " + allSuccess);
                
                if(set_disruptive)
                {
                    // Only for disruptive changes. This is 1.25 times the set duration in seconds,
                    // plus 10. For example, sets taking 8000 ms give (int)(10.0) + 10 = 20 s.
                    // Otherwise the delay stays 0.
                    set_delay = ((int)(((nt2-nt1)*(1.25))/1000.0))+10;
                    Debug.print("%%%% Delay in Seconds for Commit is " +set_delay);
                }
                
                // ********************************* Below is for Commit()********************
                boolean response_error ;
                
                // From here on, rs describes the commit phase. It is assumed successful until a
                // node fails.
                rs              = new NmsResult();
                rs.setReturnStatus(true);
                response_error  = false;
                
                transactionId_node    = 0;
                // By this point every set was acknowledged, so a commit failure can leave some
                // nodes changed.
                String errorMessage = "Partial changes have been applied, and the mesh may now be in an inconsistent state.\nAcknowledgements were not received from the following nodes \n";
                
                for(i=0; i < configs.length; i++)
                {
                    cnode = (NmsNode ) configs[i];
                    
                    if(cnode.isNodeUp())
                    {    
                        cNodeSysConfig = cnode.getNodeSysConfig();
                        
                        if(! cNodeSysConfig.isSimulateHw())
                        {   
                            try 
                            {
                                // Reset so that if getNextTransactionId throws, the error result
                                // is stored under "0".
                                transactionId_node = 0;
                                transactionId_node = getNextTransactionId(cnode.getMeshId());
                                session.addPendingTransaction(transactionId_node);
                                transactionIps.put(""+transactionId_node,""+cNodeSysConfig.getMyIpAddress());
                                cNodeSysConfig.commitConfig(transactionId_node,set_delay);
                            } 
                            catch (Exception ex)
                            {
                               Debug.error(ex);
                               NmsResult rs1 = new NmsResult();
                               rs1.setException(ex);
                               rs1.setReturnStatus(false);
                               response_error = true;
                               results.put(""+transactionId_node,rs1);
                               
                            }
                        }
                        // else fall through
                    }
                    else
                    {
                        // In the commit phase, an unexpected down node only marks an error;
                        // commits to the other nodes still go out.
                        if(! isPresent(downNodeIps,cnode.getNodeIp()))
                        {
                           response_error = true;
                           
                        }
                        
                    }    
                    
                } // for all the nodes
                // The delay in seconds is returned as a string, whether the commit succeeds or
                // fails.
                rs.setValue(""+set_delay);
                
                allSuccess = false;
                try 
                {
                    Debug.print("**    waiting for results for Commit on session " + session);
                    // wait up to MESHWIDE_CONFIG_RESPONSE_TIMEOUT, then give up
                    NmsResult rr = session.waitForPendingTransactions(MESHWIDE_CONFIG_RESPONSE_TIMEOUT);                
                    allSuccess = rr.getReturnStatus();
                    // A failed wait still lets the results be correlated and checked per node.
                    if(!allSuccess)
                       response_error = true;
                    
                    correlateResults(session, results, transactionIps);
                    // every node not known to be down must have acknowledged the commit
                    for(i=0; i< configs.length; i++)
                    {
                        cnode = (NmsNode ) configs[i];
                        
                        // Nodes listed in downNodeIps are excluded from the acknowledgement check.
                        if(! isPresent(downNodeIps,cnode.getNodeIp()))
                        {
                            if(! results.get(""+cnode.getNodeSysConfig().getMyIpAddress()).getReturnStatus())
                            {
                               response_error = true;
                               break;
                            }
                        }
                    }
                    
                    
                }
                catch (Exception ex) 
                {
                    Debug.error(ex);
                    allSuccess = false;
                    response_error = true;
                } 
                finally
                {
                   StringBuffer errors = new StringBuffer();
                   boolean fullAck = false;
                   // Success requires that no node failed to send, time out, or acknowledge the
                   // commit.
                   fullAck = !response_error;
                   rs.setReturnStatus(fullAck);
                   if(fullAck)
                   {
                       rs.setReturnMessage("Changes were applied successfully.");
                       rs.setSecondValue(null);
                   }
                   else
                   {
                       correlateResults(session, results, transactionIps);  
                       rs.setReturnStatus(false);
                       errors.append(errorMessage);
                       errors.append(getFailedNodeList(configs,results));
                       rs.setReturnMessage(errors.toString());
                       rs.setSecondValue(getFailedNodeArray(configs,results));
                       
                   }
                   
                   // update the stored configs of committed nodes and publish the responses
                   for(int j=0;j<configs.length;j++)
                   {
                       cnode = (NmsNode ) configs[j];
                       
                       // Stored configs are replaced only for up, non-simulated nodes whose commit
                       // succeeded. A response is still published for every up, non-simulated
                       // node, even when its result is missing or failed.
                       if(!cnode.isNodeUp())
                           continue;
                       // This try is per node, so an error on one node does not stop updates and
                       // publishing for the rest.
                       try
                       {
                           NodeSysConfig cNode = cnode.getNodeSysConfig();
                           
                           if(cNode.isSimulateHw())
                               continue;
                           
                           NmsResult  cN = results.get(""+cnode.getNodeSysConfig().getMyIpAddress());
                           if(cN != null  && cN.getReturnStatus())
                           {
                               NodeDataCollection dataCollection = NodeDataCollection.getInstance();
                               dataCollection.replaceNodeSysConfig(cnode.getNodeSysConfig());
                               nnc = NmsNodeCollection.getInstance(cnode.getMeshId());
                               // The mesh collection is updated only when it already holds this
                               // node.
                               if(nnc.get(""+cnode.getNodeIp()) != null)
                                  nnc.replaceNodeSysConfig(cnode.getNodeSysConfig());
                           }
                           publishToAllClients(cnode, cN);        
                       }
                       catch(Exception ex)
                       {
                           Debug.error(ex);                
                       }
                   }
                   
                   
                    
                }
                
            } // try block started above
            catch (Exception ex)
            {
                // rs is reset to false so the finally ends the NMS transaction as failed. The
                // cause travels in RemoteException.detail.
                rs = new NmsResult();
                rs.setReturnStatus(false);
                RemoteException re =  new RemoteException();
                re.detail = ex;
                throw re;
            }
            finally
            {
                // Runs on every exit, including the early returns from the set phase.
                session.closeTransaction();
                try
                {
                    // A failure to end the transaction is only logged; it does not replace the
                    // returned result or the thrown exception.
                    NmsTransactionMgr.endNmsTransaction(nmsTransactionId,rs.getReturnStatus());
                }
                catch (Exception ex)
                {
                    Debug.error(ex);
                }
            }    
        }
        
        return rs;
    }        
        
    
    
    /**
     * Delegates to the wait method with the same arguments.
     */
    public ArrayList<NmsFaultOrConfigChange>  getNmsFaultsOrConfigChanges(int siteId, long clientId, long noOfMilliSecondsToWait) throws RemoteException 
    {
        return waitForNextNmsFaultsOrConfigChanges(siteId,clientId,noOfMilliSecondsToWait);
    }    


    /**
     * Rejects clientId 0 at once. A lookup that throws and a lookup that finds no session both
     * raise the same RemoteException.
     */
    private void checkValidClient(int siteId, long clientId) throws RemoteException
    {
        String errMsg = "Invalid clientId. Call getNewClientId() to get a new clientId";
        
        RemoteException ex = new RemoteException(errMsg);
        
        if (clientId == 0)
            throw ex;
            
        NmsSession session = null;
        
        try 
        {        
            session = NmsSessionManager.getInstance().getSession(clientId, 1);
        }
        catch (Exception e) 
        {
            throw ex;
        }
        
        if (session == null)
            throw ex;
    }

    /**
     * The return value is always false; publish failures are only logged.
     */
    public boolean publishToAllClients(NmsFaultOrConfigChange fcc) 
    {
        boolean ret = false;
        try
        {
        	Mrm2RmiFaultsOrConfigChangesQueue queue =  Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        	
        	// Publishing under the queue's lock serializes it with other users of that lock.
        	synchronized(queue.getMrm2RmiLock())
        	{
        		queue.publishEvent(fcc);
        	}
        }
        catch (Exception ex)
        {
            Debug.error(ex);
            
        }
        
        return ret;
    }  
    
    /**
     * Forwards the event to the TLV callback. It always returns false, and errors are only logged.
     */
    private boolean publishToMrm(NmsFaultOrConfigChange fcc) 
    {
        boolean ret = false;
        try
        {
        	NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(fcc);
        }
        catch (Exception ex)
        {
            Debug.error(ex);
        }
        
        return ret;
    }  
    /**
     * Publishes the config response of a node to all clients.
     */
    public boolean publishToAllClients(NmsNode node,    
            NmsResult rs) 
    {
        boolean ret = false;
        
        try
        {
            // The mesh id comes from the IP-to-mesh lookup, not from the node object.
            int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(node.getNodeIp());
            
            NmsFaultOrConfigChange fcc = new NmsFaultOrConfigChange();
            fcc.setConfigResponseBroadcast(true); 
            fcc.setResponse(rs);
            fcc.setValue(node.getNodeSysConfig()); 
            fcc.setSrcIp(node.getNodeIp());
            fcc.setMeshId(meshId);
            
            fcc.setType(2);
            // Each broadcast gets a new transaction id from the same mesh.
            fcc.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
            
            Mrm2RmiFaultsOrConfigChangesQueue queue =  Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        	
        	synchronized(queue.getMrm2RmiLock())
        	{
        		queue.publishEvent(fcc);
        	}
        }
        catch (Exception ex)
        {
            Debug.error(ex);            
        }
        
        return ret;
    }        
    
    /**
     * Returns whatever the manager holds for this IP, which may be null.
     */
    public CisSession getCisSession(long deviceIp, int type) throws ControllerException
    {
        CisSession cisSession = null; 
        cisSession = CisSessionManager.getInstance().getCisSession(deviceIp);
        return cisSession;
    }
    public ControllerSession getCtrlSession(long deviceIp, int type) throws ControllerException
    {
    	ControllerSession ctrlSession = null; 
        ctrlSession = ControllerSessionManager.getInstance().getControllerSession(deviceIp);
        return ctrlSession;
    }
    public CpeSession getCpeSession(long deviceIp) throws ApException
    {
    	CpeSession cpeSession = null; 
    	cpeSession = CpeSessionManager.getInstance().getCpeSession(deviceIp);
        return cpeSession;
    }
    public ApSession getApSession(long deviceIp, int type) throws ApException
    {
    	ApSession apSession = null; 
    	apSession = ApSessionManager.getInstance().getApSession(deviceIp);
        return apSession;
    }

	/**
	 * Guards completion of pending transactions. notifyAll on it wakes threads waiting for a node
	 * get response to complete.
	 */
	/**
	 * Built with new String so it is a distinct object. Code that locks the interned "SessionLock"
	 * literal does not share this monitor.
	 */

	
	/**
	 * Functionality: Waits on the Mrm2RmiFaultsOrConfigChangesQueue until new events are available for the client,
	 *            completes pending transactions of the matching sessions and returns the events to be sent to the client.
	 * 					
	 * @param meshId : Specifies the mesh id for which Fault or config change events are requested
	 * @param clientId : Specifies the client id of the client that requested registration with NMS/clientID of Fault Mgmt Panel 
	 * @param maxPreviousEventId : Max event id from previous set of events.
	 * @return waitForMRMFaultAndConfigChangeInfo1
	 * @throws RemoteException 
	 */
	public ArrayList<NmsFaultOrConfigChange> waitForNextNmsFaultsOrConfigChanges(int meshId, long clientId, long maxPreviousEventId) throws RemoteException{
		String methodNamePrefix = "NmsRmiServerObject::waitForNextNmsFaultsOrConfigChanges: ";
		String rmiSvrTag = "[RmiSvr]";
      	String threadInfo = "<" + Thread.currentThread().getName()+", time=" +System.currentTimeMillis() + ">";
		String methodNamePrefixWithThread = rmiSvrTag + threadInfo + methodNamePrefix;
		ArrayList<NmsFaultOrConfigChange> waitForMRMFaultAndConfigChangeInfo1 = new ArrayList<NmsFaultOrConfigChange>();

		Mrm2RmiFaultsOrConfigChangesQueue queueInstance = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

		CisFaultOrConfigChange cisFc         = null;
		ControllerFaultOrConfigChange ctrlFc = null;
		CpeFaultOrConfigChange cpeFc           = null;

		NmsSession session  = getSession(clientId, meshId, 1);
		Debug.print(methodNamePrefixWithThread + "client id=" + clientId + ",mesh id=" + meshId + ",maxPreviousEventId=" + maxPreviousEventId);

		Object lockObject = (queueInstance).getMrm2RmiLock(); //lock shared with the queue that delivers the events
		ArrayList<NmsFaultOrConfigChange> mrmFaultsAndConfigChangeInfo   = null;
		checkValidClient(meshId, clientId);


		// Repeats until at least one event survives filtering. A batch made only of consumed
		// responses, such as CIS or controller config and commit replies, returns nothing and
		// waits again.
		do{
			synchronized(lockObject){
				mrmFaultsAndConfigChangeInfo = queueInstance.getNewEvents(maxPreviousEventId, clientId);
				// Re-checks after every wakeup, because notifications also arrive for other
				// clients' events. An interrupt is swallowed, so it never ends the wait.
				while( mrmFaultsAndConfigChangeInfo.size() == 0){
					try {
						if( mrmFaultsAndConfigChangeInfo.size() == 0){
							Debug.print(methodNamePrefixWithThread + "Before mrm2RmiLock.wait");
							ControllerLogManager.info("Before Mrm2RmiLock.wait "+lockObject +" Thread No"+ Thread.currentThread());
							lockObject.wait();
							mrmFaultsAndConfigChangeInfo = queueInstance.getNewEvents(maxPreviousEventId, clientId);
							ControllerLogManager.info("After Mrm2RmiLock.wait "+lockObject +" Thread No"+Thread.currentThread());
							Debug.print(methodNamePrefixWithThread + "After mrm2RmiLock.wait");
						}
					} catch (InterruptedException e) {
						//do nothing
					}
					if( mrmFaultsAndConfigChangeInfo.size() == 0 ){
						// Short pause before waiting again when a wakeup brought nothing for this
						// client.
						RenratorUtil.Sleep(200);
					}
				}
				NmsLogManager.getLogger().fine(rmiSvrTag + "Ready to process " +  mrmFaultsAndConfigChangeInfo.size() + " events in queue.");
			}


			//---start evaluate new events and perform special processing ---

			try{
				// Runs outside lockObject, so completing transactions does not hold up whoever
				// delivers events on that lock.
				for (NmsFaultOrConfigChange fc : mrmFaultsAndConfigChangeInfo) {
					if (fc.getValue() instanceof CisFaultOrConfigChange) {
						CisLogManager.info(rmiSvrTag + " Receiverd event " + (CisFaultOrConfigChange)fc.getValue());
						cisFc = (CisFaultOrConfigChange)fc.getValue();
						CisSession cisSession = getCisSession(clientId, cisFc.getCisId());
						if(null!=cisFc.getResponse())
						{
							CisLogManager.info(rmiSvrTag + " CisFaultOrConfigChange Event Status=" + 
									cisFc.getResponse().getReturnStatus() + ", event="+ cisFc.getResponse().getReturnMessage());
						}

						// CIS config responses only complete the pending transaction and are not
						// returned to the client. A failure is logged so the rest of the batch
						// still runs.
						if(cisFc.isConfigResponse()) {
							synchronized (configInOperationHashLock) {
								try{
									CisLogManager.info(rmiSvrTag + " CIS Config response - " + cisFc.getResponse().getReturnStatus()+"  TransactionId : " + cisFc.getTransactionId());
									cisSession.completePendingTransaction(cisFc.getTransactionId(),cisFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}else if (cisFc.isCisBackupResponse() || cisFc.isCisRestoreResponse()) {
							synchronized (configInOperationHashLock) {
								try {
									int status = (Integer)cisFc.getResponse().getValue();
									CisLogManager.info(rmiSvrTag + " CIS Backup/Restore response - " + status);
									// Status 2 marks the session as in progress and leaves the
									// transaction pending. Any other status completes it under the
									// fixed id 214748, not the event's own transaction id.
									if (status == 2) {
										cisSession.setConfigInProgress(true);		
									}else{
										cisSession.completePendingTransaction(214748, cisFc.getResponse());
									}
								}
								catch(Exception e) {
									Debug.error(e);
								}

							}
						}
						else if(cisFc.isCommitResponse()) {
							synchronized (configInOperationHashLock) {
								try{
									CisLogManager.info(rmiSvrTag + " Controller Commit response - " + cisFc.getResponse().getReturnStatus()+"  TransactionId : " + cisFc.getTransactionId());
									cisSession.completePendingTransaction(cisFc.getTransactionId(),cisFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else if(cisFc.isCisNodeGetResponse()){
							ControllerLogManager.info(rmiSvrTag + " ctrlFc.isCisNodeGetResponse");
							// A broadcast response does not answer a request of this session, so
							// nothing is completed. The event is still forwarded to the client.
							if(!cisFc.isConfigResponseBroadcast())
							{
								synchronized(configInOperationHashLock)
								{
									CisLogManager.info(rmiSvrTag + " Session in cisFc.isCisNodeGetResponse= " + cisSession);
									cisSession.completePendingTransaction(cisFc.getTransactionId(),
											cisFc.getResponse()); 
									// Wakes threads blocked on this lock waiting for the get
									// response.
									configInOperationHashLock.notifyAll();
								}
							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if(cisFc.isCisMeshNodeGetResponse()){
							CisLogManager.info(rmiSvrTag + " ctrlFc.isCisMeshNodeGetResponse");
							synchronized(configInOperationHashLock)
							{
								CisLogManager.info(rmiSvrTag + " Session in cisFc.isCisNodeGetResponse= " + cisSession);
								cisSession.completePendingTransaction(cisFc.getTransactionId(),
										cisFc.getResponse()); 
								configInOperationHashLock.notifyAll();
							}

							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					} 

					else if (fc.getValue() instanceof ControllerFaultOrConfigChange) {
						ControllerLogManager.info(rmiSvrTag + " Receiverd event " + (ControllerFaultOrConfigChange)fc.getValue());
						ctrlFc = (ControllerFaultOrConfigChange)fc.getValue();
						// The controller session is looked up by the event's controller id, not by
						// meshId.
						ControllerSession ctrlSession = getCtrlSession(clientId, ctrlFc.getCtrlId());
						if(null!=ctrlFc.getResponse())
						{
							ControllerLogManager.info(rmiSvrTag + " Controller Event Status=" + ctrlFc.getResponse().getReturnStatus() + ", event="+ ctrlFc.getResponse().getReturnMessage());
						}
						if(ctrlFc.isConfigResponse())
						{
							synchronized (configInOperationHashLock) {
								try{
									ControllerLogManager.info(rmiSvrTag + " Controller Config response - " + ctrlFc.getResponse().getReturnStatus()+"  TransactionId : " + ctrlFc.getTransactionId());
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
							}
						}
						else if(ctrlFc.isCommitResponse())
						{
							synchronized (configInOperationHashLock) {
								try{
									ControllerLogManager.info(rmiSvrTag + " Controller Commit response - " + ctrlFc.getResponse().getReturnStatus()+"  TransactionId : " + ctrlFc.getTransactionId());
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
							}
						}
						else if(ctrlFc.isControllerNodeGetResponse())
						{
							ControllerLogManager.info(rmiSvrTag + " ctrlFc.isControllerNodeGetResponse");
							if(!ctrlFc.isConfigResponseBroadcast())
							{
								synchronized (configInOperationHashLock) {
									ControllerLogManager.info(rmiSvrTag + " Session in ctrlFc.isControllerNodeGetResponse= " + ctrlSession);
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
									configInOperationHashLock.notifyAll();
								}
							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if(ctrlFc.getType() == 48)
						{
							synchronized (configInOperationHashLock) {
								try{
									ControllerLogManager.info(rmiSvrTag + " Controller Commit response - " + ctrlFc.getResponse().getReturnStatus()+"  TransactionId : " + ctrlFc.getTransactionId());
									ctrlSession.completePendingTransaction(ctrlFc.getTransactionId(),ctrlFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					}
					else if (fc.getValue() instanceof ApFaultOrConfigChange) {
						// AP and CPE config and commit responses are both completed and forwarded,
						// unlike CIS and controller ones.
						ApSession apSession = getApSession(clientId, meshId);
						ApFaultOrConfigChange apfc1 = (ApFaultOrConfigChange)fc.getValue();
						if(null!=apfc1.getResponse()){
							ApLogManager.info(rmiSvrTag + " AP Event Status=" + apfc1.getResponse().getReturnStatus() + ", event="+ apfc1.getResponse().getReturnMessage());
						}
						if(apfc1.isConfigResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									ApLogManager.info(rmiSvrTag + " AP Config response - " + apfc1.getResponse().getReturnStatus());
									apSession.completePendingTransaction(apfc1.getTransactionId(),apfc1.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}
						}
						else if(apfc1.isCommitResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									ApLogManager.info(rmiSvrTag + " AP Commit response - " + apfc1.getResponse().getReturnStatus());
									apSession.completePendingTransaction(apfc1.getTransactionId(),apfc1.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if (apfc1.isApNodeGetResponse()) {
							ApLogManager.info(rmiSvrTag + " apfc.isApNodeGetResponse");
							if(!apfc1.isConfigResponseBroadcast())
							{
								synchronized (configInOperationHashLock) {
									ApLogManager.info(rmiSvrTag + " Session in apfc.isApNodeGetResponse= " + apSession);
									apSession.completePendingTransaction(apfc1.getTransactionId(),apfc1.getResponse()); 
									configInOperationHashLock.notifyAll();
								}
							}

							// Newer TLV versions only forward the event for one sub type
							ApSysConfig apSysConfig = (ApSysConfig)apfc1.getValue();
							// The cast assumes the AP event value is an ApSysConfig. Any other
							// type throws, which ends processing of the rest of the batch.
							if( apSysConfig.getApMc().getTlvVersion() <= 12 ){
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}else if( (apSysConfig.getApMc().getTlvVersion() > 12)){
								if( apfc1.getSubType() == 28 ){
									waitForMRMFaultAndConfigChangeInfo1.add(fc);
								}
							}

						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					}
					else if (fc.getValue() instanceof CpeFaultOrConfigChange) {
						// One CPE session per client, independent of meshId.
						CpeSession cpeSession = getCpeSession(clientId);
						cpeFc = (CpeFaultOrConfigChange)fc.getValue();
						if(null!=cpeFc.getResponse()){
							CpeLogManager.info(rmiSvrTag + " Cpe Event Status=" + cpeFc.getResponse().getReturnStatus() + ", event="+ cpeFc.getResponse().getReturnMessage());
						}
						if(cpeFc.isConfigResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									CpeLogManager.info(rmiSvrTag + " cpeFc Config response - " + cpeFc.getResponse().getReturnStatus());
									cpeSession.completePendingTransaction(cpeFc.getTransactionId(),cpeFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}
						}
						else if(cpeFc.isCommitResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									CpeLogManager.info(rmiSvrTag + " cpeFc Commit response - " + cpeFc.getResponse().getReturnStatus());
									cpeSession.completePendingTransaction(cpeFc.getTransactionId(),cpeFc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else if(cpeFc.isCpeNodeGetResponse() || cpeFc.isCpeNodeResponse()) {
							CpeLogManager.info(rmiSvrTag + " cpeFc.isCpeNodeGetResponse");
							if(!cpeFc.isConfigResponseBroadcast())
							{
								synchronized (configInOperationHashLock) {
									CpeLogManager.info(rmiSvrTag + " Session in cpeFc.isCpeNodeGetResponse= " + cpeSession);
									cpeSession.completePendingTransaction(cpeFc.getTransactionId(),cpeFc.getResponse()); 
									configInOperationHashLock.notifyAll(); 
								}
							}
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						else
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
					}
                    else
                    {
                
						Debug.print(rmiSvrTag
								+ "<--BEGIN-->" + "mrm2RmiQueue START processing event:" + fc.toString());

						// Only events that are not CIS, controller, AP or CPE use the session
						// fetched before the loop.
						if(fc.isConfigResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									session.completePendingTransaction(fc.getTransactionId(),
											fc.getResponse()); 
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else if(fc.getType() == 91)
					{
							synchronized(configInOperationHashLock)
							{
								try{
									session.completePendingTransaction(fc.getTransactionId(),fc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}

					}
						else if(fc.isCommitResponse())
						{
							synchronized(configInOperationHashLock)
							{
								try{
									session.completePendingTransaction(fc.getTransactionId(),fc.getResponse());
								}
								catch(Exception e){
									Debug.error(e);
								}

							}
						}
						else if(fc.isNodeGetResponse() || fc.isNodeGetTopoResponse())
						{
							NodeSysConfig nsc = (NodeSysConfig)fc.getValue();
						{
							if(!fc.isConfigResponseBroadcast())
							{
								synchronized(configInOperationHashLock) {
									session.completePendingTransaction(fc.getTransactionId(),fc.getResponse()); 
									configInOperationHashLock.notifyAll();
								}
							}

							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}


						}
						else if(fc.getType() == 88)
						{
							// Type 88 is completed and also forwarded.
							session.completePendingTransaction(fc.getTransactionId(),fc.getResponse()); 
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}

						else if (fc.isNmsStatus() || fc.isForceAcquireRequested() || fc.isForceAcquireResponse())
						{
							// status messages go only to the client that requested them
							if(clientId == fc.getRequestorSessionId()) {
								waitForMRMFaultAndConfigChangeInfo1.add(fc);
							}else {
								Debug.print(rmiSvrTag + methodNamePrefix + "Not sending Sending status message to client " + clientId + ", " + fc);
								System.out.println(rmiSvrTag + methodNamePrefix + "Not sending Sending status message to client " + clientId + ", " + fc);
							}

						}
						else{
							waitForMRMFaultAndConfigChangeInfo1.add(fc);
						}
						Debug.print(rmiSvrTag
								+ "<---END--->" + "mrm2RmiQueue FINISH processing event.");
                 }
				}

				// Advances the cursor by the batch size. For example, 100 with 5 events gives 105,
				// and the next pass asks for events after 105. If an exception ends the batch
				// early, this line is skipped and the cursor stays put, while events already added
				// remain in the result.
				maxPreviousEventId += mrmFaultsAndConfigChangeInfo.size();
			}catch(Exception e){
				Debug.error(e);
			}



			//---end evaluate new events and perform special processing ---
			if( waitForMRMFaultAndConfigChangeInfo1.size() == 0 ){
				// Keeps an all-consumed batch from turning the outer loop into a busy loop.
				RenratorUtil.Sleep(1000);
			}
		}while( waitForMRMFaultAndConfigChangeInfo1.size() == 0 );
		Debug.print(methodNamePrefixWithThread + "Returning nmsFaultOrConfigChanges from the Rmi thread." + " Count = " + waitForMRMFaultAndConfigChangeInfo1.size());
		return waitForMRMFaultAndConfigChangeInfo1;
	}
	
	
	
	
	
	/**
	 * Current thread id as a decimal string.
	 */
	private String getThreadInfo()
	{
		return Thread.currentThread().getId()+"";
	}
	
	

	/*
	 * Functionality: Queues the login request of the client so that the new mesh gets loaded,
	 * unless HotView Lite already has a mesh or a preloaded mesh with the same login is already up.
	 */
	private NmsResult addNewMesh(long clientId, LoginInfo loginInfo, boolean isReload ) throws RemoteException
	{
		NmsResult res=null;
		// Stamped before queuing so the consumer knows which client asked.
		loginInfo.setClientId( clientId );
		try{
			// Check and enqueue happen under one lock. Two callers holding sessionLock cannot both
			// pass the HotView Lite check.
			synchronized (sessionLock) {

				res=new NmsResult();
				// Logoff requests skip both checks and are always queued.
				if( ! loginInfo.isLogOff() ){
					if( RenratorUtil.isModeHotviewLite() && RenratorMeshCollection.getInstance().isInitialized()  ){
						res.setReturnMessage(NmsclGuiUtils.getBundleString("Multiple_meshes_are_not_supported_in_HotView_Lite."));
						res.setReturnStatus(false);
						return res;
					}


					// A preload is refused only when a matching login belongs to a mesh that is
					// currently up. A matching mesh that is down is loaded again.
					if( loginInfo.isPreLoad() ){
						MeshLoginInfo meshLoginInfo = MeshLoginInfoMgr.getInstance().findDuplicateMeshLoginInfo(loginInfo);
						if( meshLoginInfo != null){
							RenratorMesh mesh = RenratorMeshCollection.getInstance().getMeshFromUserId(meshLoginInfo.getUserSpecifiedMeshId());
							if( mesh != null && mesh.isMeshUp() ){
								res.setReturnMessage( NmsclGuiUtils.getBundleString("MSG_Mesh_Loaded_With_Same_IP") + "." );
								res.setReturnStatus(false);
								return res;
							}
						}
					}
				}

				// Marked in progress before queuing, so the request is counted by the time the
				// consumer sees it. The queue is unbounded, so put does not block while
				// sessionLock is held.
				RenratorMeshCollection.getInstance().addInProgress();
				this.loginRequestQueue.put(loginInfo);
				// Wakes the consumer waiting on sessionLock for a new request.
				sessionLock.notifyAll();
				res.setReturnStatus(true);
			}
		}catch(Exception e){
			Debug.error(e);
		}

		return res;

	}
	
	public NmsResult createNewSession(long snmpAgentId, LoginInfo loginInfo, boolean previousConfigAvailable)
			throws RemoteException {
		NmsResult res = null;
		String logPrefix = "NmsRmiSrvObj::createNewSession<clientId=" + snmpAgentId + ">";
		String clientIp = "";
		try {
			clientIp = getClientHost();
		} catch (Exception e) {
			Debug.error(e);
		}
		MrmConfigCollection configCollection = MrmConfigCollection.getInstance();
		NmsUsers nmsUsers = configCollection.getNmsUsers();
		NmsUserLockoutInfo nmsUserLInfo = nmsUsers.getNmsUserLockoutInfo();

		NmsUser nmsUser = null;

		long noOfInvalidAttempts = Long.parseLong(configCollection.getMrmProperty("noOfInvalidAttempts", "3"));
		NmsUserLockoutInfo.setMaxInvalidAttempts(noOfInvalidAttempts);

		NmsUserLockoutInfo.setDurationInvalidAttempt(
				Long.parseLong(configCollection.getMrmProperty("duationOfInvalidAttempts", "300")));

		long lockoutPeriod = Long.parseLong(configCollection.getMrmProperty("lockoutPeriod", "300"));

		if (loginInfo.getContext() == 1) {
			NmsLogManager.getLogger().info("Got a request from client to createNewSession. thread " + getThreadInfo());
			boolean status = false;
			if (!RenratorUtil.isModeHotviewLite()) {
				
				if (RenratorUtil.getSnmpAgentId() != snmpAgentId) {					
					// For non-SNMP
					int snmpSecurityLevel = FtCertificateManager.getInstance().getSecurityLevel();
					
					nmsUser = nmsUsers.get(loginInfo.getUsername());
					if (nmsUser != null) {
						nmsUser.setLockoutPeriod(lockoutPeriod);
						// Security level 0 never blocks the login attempt
						status = !(!nmsUser.isLockoutStatus() && snmpSecurityLevel == 1 || snmpSecurityLevel == 0);

						if (!status) {
							status = !(!nmsUserLInfo.getLockoutStatus(loginInfo.getUsername()) && snmpSecurityLevel == 1
									|| snmpSecurityLevel == 0);
							if (!status) {

								res = UserManagementUtil.validateUser(loginInfo.getUsername(),
										loginInfo.getPassword());

								if (res.getReturnStatus()) {
									HashMap<String, String> aclMap = (HashMap<String, String>) res.getValue();
									Debug.print("ACLs=" + aclMap + " for ClientID=" + snmpAgentId);
									NmsSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
											clientIp, aclMap);
									ControllerSessionManager.getInstance().addSession(snmpAgentId,
											loginInfo.getUsername(), clientIp, aclMap);
									CpeSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
											clientIp, aclMap);
									CisSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
											clientIp, aclMap);
									HashMap<String, String> apAclMap = (HashMap<String, String>) res.getSecondValue();
									Debug.D2_AP(
											logPrefix + "Add AP session for HotView Pro. Client is non-SNMP.");
									ApSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
											clientIp, apAclMap);
									res.setValue(aclMap.get("-2"));

									nmsUserLInfo.deleteUser(loginInfo.getUsername());
									nmsUser.setLockoutStatus(false);
									NmsFaultStruct nmsFaults = new NmsFaultStruct();
									nmsFaults.setSeverity(4);
									nmsFaults.setTypeOfFault(61);
									SysLogClient.getSysLogger().addToSyslog(nmsFaults);

								} else {

									NmsLockoutInfo lockoutUser = null;
									if (UserManagementUtil.verifyUser(loginInfo.getUsername())) {
										lockoutUser = nmsUserLInfo.getUser(loginInfo.getUsername());
										if (lockoutUser == null) {
											lockoutUser = new NmsLockoutInfo();
											NmsLockoutInfo.setMaxInvalidAttempts(noOfInvalidAttempts);
											lockoutUser.saveUserName(loginInfo.getUsername());

										}

										lockoutUser.setLoginTimeStamp(new Date());

										nmsUserLInfo.addUserLockoutInfo(lockoutUser);
									}

									res.setValue("");
								}
							} else {
								res = new NmsResult();
								res.setReturnStatus(false);
								res.setReturnMessage("User Account " + loginInfo.getUsername() + " has been locked.");
								res.setValue(lockoutPeriod);
								res.setErrorCode(1009);
								nmsUser.setLockoutStatus(true);
								nmsUser.setLockoutTime(System.currentTimeMillis());
							}
						} else {

							res = new NmsResult();
							res.setReturnStatus(false);
							res.setReturnMessage("User has attempted multiple invalid logins");
							res.setValue("");
							res.setErrorCode(1009);
						}

					} else {
						res = new NmsResult();
						res.setReturnStatus(false);
						res.setReturnMessage("Invalid User Account " + loginInfo.getUsername());
						res.setValue("");
					}
				} else if (snmpAgentId != 0) {
					//For HotViewPro
					res = new NmsResult();
					HashMap<String, String> aclMap = new HashMap<String, String>();
					aclMap.put("-2", Integer.toString(1));
					aclMap.put("-1", Integer.toString(3));
					Debug.print("ACLs=" + aclMap + " for ClientID=" + snmpAgentId);
					NmsSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);

					HashMap<String, String> apAclMap = new HashMap<String, String>();
					apAclMap.put("-3", Integer.toString(3));
					Debug.D2_AP(logPrefix + "Add AP session for HotView Pro. clientId !=0");
					ApSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, apAclMap);

					res.setReturnStatus(true);
					res.setValue(Integer.toString(1));
					ControllerSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);
					CpeSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);
					CisSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);
				}
			} else {
				res = new NmsResult();
				if (RenratorUtil.getClientId() == snmpAgentId && snmpAgentId != 0) {
					HashMap<String, String> aclMap = new HashMap<String, String>();
					aclMap.put("-2", Integer.toString(1));
					aclMap.put("-4", Integer.toString(3));
					aclMap.put("-5", Integer.toString(3));
					aclMap.put("-1", Integer.toString(3));
					Debug.print("ACLs=" + aclMap + " for ClientID=" + snmpAgentId);
					NmsSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);

					HashMap<String, String> apAclMap = new HashMap<String, String>();
					apAclMap.put("-3", Integer.toString(3));
					Debug.D2_AP(logPrefix + "Add AP session for HotView Lite");
					ApSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, apAclMap);
					ControllerSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);
					CpeSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);
					CisSessionManager.getInstance().addSession(snmpAgentId,
							MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, clientIp, aclMap);
					res.setReturnStatus(true);
					res.setValue(Integer.toString(1));
				} else {
					res.setReturnStatus(false);
					res.setReturnMessage(
							NmsclGuiUtils.getBundleString("No_remote_login_allowed_with_HotView_Lite."));
					res.setValue("");
				}
			}
		} else if (loginInfo.getContext() == 2) {
			if (RenratorUtil.isModeHotviewLite()) { 
				ApGroupLoginInfoMgr mgr = ApGroupLoginInfoMgr.getInstance();
				ApGroupLoginInfo loginInfo_ = mgr.get("liteuser");
				if(loginInfo_ == null) {
					loginInfo_ = new ApGroupLoginInfo("liteuser");
					mgr.put("liteuser", loginInfo_);
				}
				loginInfo_.saveUserName(loginInfo.getUsername());
				loginInfo_.saveClearTextPwd(loginInfo.getPassword());
			}
			res = addNewMesh(snmpAgentId, loginInfo, previousConfigAvailable);
		} else if (loginInfo.getContext() == 3) {
			res = new NmsResult();
			res.setReturnStatus(false);
			if (!RenratorUtil.isModeHotviewLite()) {
				res = UserManagementUtil.validateUser(loginInfo.getUsername(), loginInfo.getPassword());
				if (res.getReturnStatus()) {
					HashMap<String, String> aclMap = (HashMap<String, String>) res.getValue();
					Debug.print("ACLs=" + aclMap + " for ClientID=" + snmpAgentId);
					String adminAccess = aclMap.get("-2");
					HashMap<String, String> apAclMap = new HashMap<String, String>();
					apAclMap.put("-3", Integer.toString(3));
					Debug.D2_AP(logPrefix + "Add AP session for HotView Lite");
					try {
						if ((Integer.parseInt(adminAccess.toString()) & 3) == 3) {
							NmsSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
									clientIp, aclMap);
							ControllerSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
									clientIp, aclMap);
							CpeSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
									clientIp, aclMap);
							CisSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
									clientIp, aclMap);
							ApSessionManager.getInstance().addSession(snmpAgentId, loginInfo.getUsername(),
									clientIp, apAclMap);
							res.setReturnStatus(true);
						}
					} catch (Exception e) {}
				}
			} else {
				res.setReturnMessage(
						NmsclGuiUtils.getBundleString("No_remote_login_allowed_with_HotView_Lite."));
			}
		} else {
			res = RenratorUtil.createErrorReturn(new Exception("Invalid Login Context"));
		}
		return res;
	}
	
	public NmsFaultOrConfigChange loginIntoMeshFromMrm(LoginInfo loginInfo,
			boolean isConfigLocked, boolean previousConfigAvailable, 
			BridgeGroupConfig bridgeGroupConfig) throws RemoteException {
		String logPrefix = "NmsRmiSvrObj::loginIntoMeshFromMrm: ";

		NmsLogManager.getLogger().info("Got a request from Mrm to createNewSessionWithNode. thread " + getThreadInfo());

		NmsResult res = null;
		NmsFaultOrConfigChange fault = null;
		try {
			fault = NodeDataCollection.doLogin(loginInfo, isConfigLocked, bridgeGroupConfig);
			res = fault.getResponse();
			res.setMeshId(fault.getMeshId());
			res.setValue(fault.getSecondValue());
			if( useNonBlockingLogin ) {
				res = waitForLoginResponse(previousConfigAvailable, SINGLE_CONFIG_RESPONSE_TIMEOUT);
			}
			
		} catch (Exception e) {
			if (!simulateHw) {
				Debug.error(e);
				if (e instanceof CertificateTrustPendingException) {
					NmsLogManager.getLogger().severe(logPrefix + "*** CertificateTrustPendingException while login into mesh ***");
					throw new RemoteException("Certificate failure. " + e.getMessage());
				} else {
					throw new RemoteException(e.getMessage());
				}
			} else {
				res = new NmsResult();
				res.setReturnStatus(true);
			}
		}
		
		if (res.getReturnStatus() == false) {
			NmsLogManager.getLogger().info("\nXXXXXXXXXXXX  Login Attempt failed. Please try again. XXXXXXXXXXXX\n");
			if (simulateHw) {
				res.setReturnStatus(true);
			}
		} else {
			noValidSessions = false;
		}
		
		fault.setResponse(res);
		return fault;
	}

	/**
	 * Waits for response for login request
	 * @param isConfigLocked - whether to wait for a queued response
	 * @param timeout - Timeout value
	 * @return NmsResult response
	 */
	private NmsResult waitForLoginResponse(boolean isConfigLocked, long timeout) {
		String logPrefix = "NmsRmiServerObject::waitForLoginResponse: ";
		String dbgPrefix = "[RmiSvr]";
		NmsResult nmsResponse = null;
				
		if( isConfigLocked ) {
			Tlv2MrmFaultsOrConfigChangesQueue q = Tlv2MrmFaultsOrConfigChangesQueue.getInstance();
			Object lock = q.getTlv2MrmLock();
			synchronized (lock) {
				do {
					try {
						if (q.isEmpty()) {
							Debug.print(dbgPrefix + logPrefix + "Before tlv2MrmLock.wait");
							lock.wait(timeout);
							Debug.print(dbgPrefix + logPrefix + "After tlv2MrmLock.wait");
						}
					} catch (InterruptedException e) {
						NmsLogManager.getLogger().info(dbgPrefix + logPrefix + "Wait timeout occurred without a response from the node.");
						Debug.error(e);
						if (testing) {
							NmsResult nmsResult = new NmsResult();
							nmsResult.setReturnStatus(true);
							return nmsResult;
						}
					}
				} while (q.isEmpty());

				try {
					// Take queued entries until the first login response
					while (!q.isEmpty()) {
						NmsFaultOrConfigChange fault = q.take();
						NmsLogManager.getLogger().info(dbgPrefix + logPrefix + "Got a reponse for login request:\n" + fault);
						if (fault.isLoginResponse()) {
							nmsResponse = fault.getResponse();
							break;
						}
					}
				} catch (InterruptedException e) {
					Debug.error(e);
				}
			}
		} else {
			nmsResponse = new NmsResult();
			nmsResponse.setReturnStatus(true);
		}
		
		return nmsResponse;
	}

	public void setSimulateHw(boolean simulateHw) {
		this.simulateHw = simulateHw;
	}

	public LoginInfo waitForLoginLogoffInfo() {
		LoginInfo loginInfo = null;
		try {
			synchronized (sessionLock) {
				while (loginRequestQueue.size() <= 0) {
					NmsLogManager.getLogger().info("Waiting for a client to connect");
					Debug.print("Before Wait at NmsRmiServerObject:waitForNewSession");
					sessionLock.wait();
				}
				loginInfo = loginRequestQueue.take();
			}
			Debug.print("After Wait at NmsRmiServerObject:waitForNewSession");
			NmsLogManager.getLogger().info("\nOK OK OK --- Valid client identified --- OK OK OK\n");
		} catch (Exception e) {
			Debug.error(e);
		}
		return loginInfo;
	}

	/**
	 * Timeouts are in milliseconds: 20 s for a single-node reply wait, 45 s for mesh-wide waits
	 * and message type 36.
	 */

	/**
	 * Sends a message to a group of nodes.
	 * 
	 * @param nodeIds
	 *            an ArrayList of ipAddresses(Integer) or serial Numbers
	 *            (String).
	 * @param waitForResponse
	 *            indicates whether to wait for response.
	 * @return the combined result for all the nodes
	 * @throws RemoteException
	 */

	public NmsResult sendMessageToNodes(long sessionId, Object nodeIds,
			int messageType, Object value, Object secondValue, int extra,
			boolean waitForResponse) throws RemoteException {
		HashMap<String, NmsResult> resultsMap= new HashMap<String, NmsResult>();;
		StringBuffer failedServialNumbers = new StringBuffer();
		NmsResult opresult = new NmsResult();
		try {
			ArrayList<Integer> nodeIpArray = new ArrayList<Integer>();
			HashMap<Integer, String> serialNoMap = new HashMap<Integer, String>();
			// These message types take nodeIds as a list of serial strings; every other type takes
			// a list of Integer node IPs. A serial that converts to IP 0 is dropped and gets no
			// entry in the results.
			if (messageType == 33
					|| messageType == 40
					|| messageType == 37
					|| messageType == 42
					|| messageType == 41) {
				ArrayList<String> nodeSerialList = (ArrayList<String>) nodeIds;
				for (String serialNumber : nodeSerialList) {
					int nodeIp = RenratorUtil
							.convertFullSerialToNodeIp(serialNumber);
					if (nodeIp != 0) {
						nodeIpArray.add(nodeIp);
						serialNoMap.put(nodeIp, serialNumber);
					}
				}
			} else {
				// A null nodeIds leaves the list empty, so no node is sent to and the summary
				// below reports success.
				if (nodeIds != null)
					nodeIpArray = (ArrayList<Integer>) nodeIds;
			}

			HashMap table = NmsNodeCollection.getInstanceHash();

			Map<Integer, HashSet<NmsNode>> leoAceMap = new HashMap<Integer, HashSet<NmsNode>>();

			for (Integer nodeIp : nodeIpArray) {
				// The node collection is keyed by the string form of the converted IP, and the
				// mesh id is looked up from that IP.
				Integer gwId = Integer.valueOf(NodeIpToMeshIdHash.getInstance()
						.convertNodeIpToGwsIp(nodeIp));
				boolean foundNode = false;
				int meshId = NodeIpToMeshIdHash.getInstance()
						.getMeshId(gwId);
				if (table != null) {

					NmsNodeCollection nmsMesh = (NmsNodeCollection) table
							.get("" + meshId);
					if (nmsMesh != null && nmsMesh.containsKey("" + gwId)) {
						foundNode = true;
						try {
							NmsNode leoAceNode = null;
							// For type 41 on a node of type 2, the first neighbour is taken; an
							// empty neighbour list throws here and is recorded as a failure for
							// this node. Entries pointing back at gwId are removed from that
							// neighbour's cached config when the neighbour is up.
							if (messageType == 41) {
								LeoAceNodeSysConfig leoAceNodeSysConfig = (LeoAceNodeSysConfig) nmsMesh
										.get("" + gwId).getNodeSysConfig();
								if (leoAceNodeSysConfig.getPmpNodeInfo()
										.getNodeType() == 2) {
									PmpNeighborInfo neighborInfo = leoAceNodeSysConfig
											.getPmpNeighborConfig()
											.getNeighborList().get(0);
									leoAceNode = nmsMesh.get(""
											+ neighborInfo.getIpAddress());
									if (leoAceNode != null
											&& leoAceNode.isNodeUp()) {
										leoAceNodeSysConfig = (LeoAceNodeSysConfig) leoAceNode
												.getNodeSysConfig();
										for (PmpNeighborInfo pmpneighborinfo : leoAceNodeSysConfig
												.getPmpNeighborConfig()
												.getNeighborList()) {
											if (pmpneighborinfo.getIpAddress() == gwId) {
												leoAceNodeSysConfig
														.getPmpNeighborConfig()
														.removeFromNeighborList(
																pmpneighborinfo);
											}
										}
									}
									// The set for the mesh is created whenever leoAceNode can be
									// non-null, so the get at the add below never returns null.
									if (!leoAceMap.containsKey(meshId))
										leoAceMap
												.put(meshId, new HashSet<NmsNode>());
								}
							}

							if (messageType == 42) {
								NmsNode nmsNode = nmsMesh.get("" + gwId);
								if (nmsNode.isLeoAceBridgeNode()
										|| nmsNode.isLeoAceEdgeNode()) {
									// The exception is caught below and recorded as a failed
									// result for this node, so the loop moves on to the next node.
									throw new Exception(
											"Invalid Node type to apply Mobility License");
								}
							}

							// Each node is sent on its own, and the result is keyed by node IP in
							// the finally block.
							opresult = sendMessageToNode(meshId,
									sessionId, gwId, messageType, value,
									secondValue, extra, waitForResponse);
							if (leoAceNode != null && leoAceNode.isNodeUp()
									&& opresult.getReturnStatus()) {
								leoAceMap.get(meshId).add(leoAceNode);
							}

						} catch (Exception e) {
							Debug
									.print("Failed to enable radio license on node :"
											+ RenratorIpAddress
													.getIpAddressString(nodeIp));
							Debug.error(e);
							opresult = new NmsResult(false);
							String message = e.getMessage();
							// The message of the deepest cause replaces the top-level one; a null
							// or blank message keeps the result's default.
							Throwable t = e.getCause();
							while (t != null) {
								message = t.getMessage();
								t = t.getCause();
							}
							if (message != null && !message.trim().equals(""))
								opresult.setReturnMessage(message);
							opresult.setException(e);
						}
						finally
						{
							// This runs on success and failure alike, so every node that was found
							// gets exactly one entry. The serial from the input is preferred over
							// one derived from the IP.
							opresult.setMeshId(meshId);
							
							String serialNumber = serialNoMap.get(nodeIp);
							if (serialNumber == null)
								serialNumber = RenratorUtil.convertNodeIpToFullSerial(nodeIp);
							opresult.setValue(serialNumber);
							
							resultsMap.put(""+nodeIp, opresult);
						}

					}
				}
				// Unknown nodes get mesh id -1, which the summary lists under send failures rather
				// than node failures.
				if (!foundNode) {
					opresult = new NmsResult(false);
					opresult.setMeshId(-1);
					String serialNumber = serialNoMap.get(nodeIp);
					if (serialNumber == null)
						serialNumber = RenratorUtil.convertNodeIpToFullSerial(nodeIp);
					opresult.setValue(serialNumber);
					resultsMap.put(""+nodeIp, opresult);
				}
				// This loop sits inside the per-node loop, so neighbours collected so far are
				// passed to setNmsNode again on each later iteration. Each failure appends to
				// failedServialNumbers.
				for (Integer meshIdEntry : leoAceMap.keySet()) {
					for (NmsNode leoAceNode : leoAceMap.get(meshIdEntry)) {
						NmsResult nodeResult = setNmsNode(meshIdEntry, sessionId, leoAceNode);
						if(!nodeResult.getReturnStatus()) {
							failedServialNumbers.append(RenratorUtil.convertNodeIpToFullSerial(leoAceNode.getNodeIp())).append(" : ").append(nodeResult.getReturnMessage()).append("\n");						
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors outside the per-node handling are only logged; the summary in finally still
			// runs over the results gathered so far.
			Debug
					.error(e);
		} finally {
			StringBuffer errorMsgBuffer = new StringBuffer();
			StringBuffer nodeFailureMessage = new StringBuffer("Failed to send message on the nodes having serial :\n");
			StringBuffer sendFailureMessage = new StringBuffer("Failed to send message to the nodes having serial :\n");
			
			if(messageType == 33 || messageType == 37 || messageType == 40 || messageType == 42 || messageType == 41) {
				nodeFailureMessage = new StringBuffer("Failed to apply license on the nodes having serial :\n");
				sendFailureMessage = new StringBuffer("Failed to send license to the nodes having serial :\n");
			}
			// The returned result replaces the per-node ones. Its status is false if any node
			// failed, and its message lists the failed serials.
			opresult = new NmsResult(true);
			boolean nodeFailureFound = false;
			boolean sendFailureFound = false;
			for(NmsResult result : resultsMap.values()) {
				if(!result.getReturnStatus()) {
					opresult.setReturnStatus(false);
					// A positive mesh id means the send was attempted; mesh id 0 or -1 is reported
					// as a send failure.
					if(result.getMeshId() > 0) {
						nodeFailureMessage.append(result.getValue().toString()+" : "+result.getReturnMessage());
						nodeFailureMessage.append("\n");
						nodeFailureFound = true;
					}
					else {
						sendFailureMessage.append(result.getValue().toString());
						sendFailureMessage.append("\n");
						sendFailureFound = true;
					}
				}
			}
			if(!opresult.getReturnStatus()) {
				NmsLogManager.getLogger().info(nodeFailureMessage.toString());
				NmsLogManager.getLogger().info(sendFailureMessage.toString());
				if(nodeFailureFound)
					errorMsgBuffer.append(nodeFailureMessage.toString());
				if(sendFailureFound)
					errorMsgBuffer.append(sendFailureMessage.toString());
				opresult.setReturnMessage(errorMsgBuffer.toString());
			}
			// Failures from setNmsNode force an overall failure even when every send succeeded.
			if(failedServialNumbers.length() > 0) {
				opresult.setReturnStatus(false);
				if(opresult.getReturnMessage() == null)
					opresult.setReturnMessage("");
				opresult.setReturnMessage(opresult.getReturnMessage()+"\n"+failedServialNumbers.toString());
			}
		}
		return opresult;
	}

	/**
	 * Sends a message to a node, optionally waiting for the response
	 */
	public NmsResult sendMessageToNode(int meshId, long sessionId, int nodeIp,
			int messageType, Object value, Object secondValue, int extra,
			boolean waitForResponse) throws RemoteException {
		return sendMessageToNode(meshId, sessionId, nodeIp, messageType,
				value, secondValue, extra, waitForResponse, 0,null);
	}

	/**
	 * Sends a message to node with the specified transaction id
	 */
	public NmsResult sendMessageToNode(int meshId, long sessionId, int nodeIp,
			int messageType, Object value, Object secondValue, int extra,
			boolean waitForResponse, int transactionId) throws RemoteException {
		return sendMessageToNode(meshId, sessionId, nodeIp, messageType,
				value, secondValue, extra, waitForResponse, transactionId,null);
	}

	/**
	 * The result is passed to getSession as its operation argument.
	 */
	private int getOperation(int messageType) {
		int operation;
		switch (messageType) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 12:
			operation = 1;
			break;
		default:
			operation = 2;
		}
		return operation;
	}

	public NmsResult sendMessageToNode(int meshId, long sessionId, int nodeIp,
			int messageType, Object value, Object secondValue, int extra,
			boolean waitForResponse, int transactionId,String letterToLog)	throws RemoteException {
		NmsResult nmsResult = null;

		// This is outside the try, so a failure to get a session propagates without a transaction
		// being opened.
		NmsSession nmsSession = getSession(sessionId, meshId,
				getOperation(messageType));

		int nmsTransId = 0;
		try {

			nmsTransId = NmsTransactionMgr.beginNmsTransaction();
			nmsSession.beginTransaction();
			NmsLogManager.getLogger().info("sendMessageToNode called in thread " + getThreadInfo());
			
			/* Get the node corresponding to that IP address */
			NmsNodeCollection nodeCollection = NmsNodeCollection
					.getInstance(meshId);
			// A null node throws here and comes back to the caller as a RemoteException.
			NmsNode nmsNode = nodeCollection.getNmsNode(nodeIp);
			if (nmsNode.isNodeUp()) {
				/* Form the message to send */
				NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
				// Simulated nodes get no message, so nmsResult stays null and null is returned.
				if (!nodeSysConfig.isSimulateHw()) {
					try {
						if (waitForResponse) {
							// A transactionId of 0 or less means a new id is allocated from the
							// node's mesh. It is registered as pending before the send, so the
							// wait below covers it.
							if (transactionId <= 0)
								transactionId = RenratorUtil
										.getNewTransactionId(NodeIpToMeshIdHash
												.getInstance().getMeshId(
														nodeSysConfig
																.getMyIpAddress()));
							nmsSession.addPendingTransaction(transactionId);
						}

						boolean isSuccess = false;
						// For type 36, the NMS transaction id is sent in place of secondValue.
						if (messageType == 36)
							isSuccess = NodeDataCollection.sendMessageToNode(
									nodeSysConfig.getMyIpAddress(), value,
									Integer.valueOf(nmsTransId), messageType,
									extra, transactionId, letterToLog);
						else {
							isSuccess = NodeDataCollection.sendMessageToNode(
									nodeSysConfig.getMyIpAddress(), value,
								secondValue, messageType, extra,
									transactionId, letterToLog);
						}

						nmsResult = new NmsResult();
						// Without waiting, the status only tells whether the send succeeded.
						if (waitForResponse) {
							if (messageType == 36)
								isSuccess = nmsSession
										.waitForPendingTransactions(
												MESHWIDE_CONFIG_RESPONSE_TIMEOUT)
										.getReturnStatus();
							else
								isSuccess = nmsSession
										.waitForPendingTransactions(
												SINGLE_CONFIG_RESPONSE_TIMEOUT)
										.getReturnStatus();
						}

						nmsResult.setReturnStatus(isSuccess);

					} catch (Exception e) {
						Debug.error(e);
						throw new RemoteException(e.getMessage());
					}
				}

			} else {
				nmsResult = new NmsResult();
				nmsResult
						.setReturnMessage("Node is down, so requested message could not be sent.");
				nmsResult.setReturnStatus(false);
			}

		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}

		finally {
			// This runs on every path. If nmsResult is null, reading its status throws, and that
			// error is only logged.
			nmsSession.closeTransaction();
			try {
				NmsTransactionMgr.endNmsTransaction(nmsTransId,
						nmsResult.getReturnStatus());
			} catch (Exception e) {
				Debug.error(e);
			}
		}

		return nmsResult;
	}

	/**
	 * Builds a type 15 change event for the node's mesh, with the node IP as a string in the
	 * second value, and pushes it through the TLV callback.
	 */
	public static void sendStatusMessage(String slMessage, long lSessionId,
			int liSubType, int liValue, int nodeIp, boolean status,
			Exception exception) {
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnMessage(slMessage);
		nmsResult.setReturnStatus(status);
		if (exception != null)
			nmsResult.setException(exception);
		NmsFaultOrConfigChange mConfigChange = new NmsFaultOrConfigChange();
		mConfigChange.setMeshId(NodeIpToMeshIdHash.getInstance().getMeshId(
				nodeIp));
		mConfigChange.setRequestorSessionId(lSessionId);
		mConfigChange
				.setType(15);
		mConfigChange.setSubType(liSubType);
		mConfigChange.setResponse(nmsResult);
		mConfigChange.setValue(new Integer(liValue));
		mConfigChange.setSecondValue("" + nodeIp);
		Debug.print("Sending status message to client(s) " + mConfigChange);
		System.out.println("Sending status message to client(s) "
				+ mConfigChange);
		NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(
				mConfigChange);
	}

	/**
	 * Sends the specified message with value to all the nodes in the specified
	 * mesh, optionally waiting for the responses from the nodes.
	 */
	public NmsResult sendMessageToMesh(int meshId, long sessionId,
			int messageType, Object value, int extra, boolean waitForResponse, ArrayList<String> nodesDownList)
			throws RemoteException {
		NmsResult opresult = new NmsResult();

		NmsSession nmsSession;

		int mesh_timeout = MESHWIDE_CONFIG_RESPONSE_TIMEOUT;// 45 secs

		String opName = "";
		HashMap nodeResultMap = new HashMap();
		HashMap<String, String> transactionToNodeIpMap = new HashMap<String, String>();

		nmsSession = getSession(sessionId, meshId, getOperation(messageType));
		// Mesh-wide sends that share a session run one at a time.
		synchronized (nmsSession) {
			try {

				nmsSession.beginTransaction();

				NmsNodeCollection nodeCollection = NmsNodeCollection
						.getInstance(meshId);
				NmsNode nmsNode;
				boolean success = true;
				Stack nodeStack = nodeCollection.getNodeStack();
				while (!nodeStack.isEmpty()) {
					nmsNode = (NmsNode) nodeStack.pop();
					// A transaction id is taken for every node, including nodes that are down or
					// not awaited.
					int transactionId = getNextTransactionId(meshId);
					NmsResult nodeResult = new NmsResult(true);
					if (nmsNode.isNodeUp()) {
						/* Form the message to send */
						NodeSysConfig nodeSysConfig = nmsNode
								.getNodeSysConfig();
						Debug.print("Send message to node :"
								+ nmsNode.toString());

						if (!nodeSysConfig.isSimulateHw()) {
							try {

								if (waitForResponse) {
									nmsSession
											.addPendingTransaction(transactionId);
									// Lets correlateResults map each answered transaction back to
									// its node IP.
									transactionToNodeIpMap.put(""
											+ transactionId, ""
											+ nodeSysConfig.getMyIpAddress());

								}
								if (messageType == 7) {
									opName = "Getting All Configuration";
									nodeSysConfig.getMyIpAddress();
									nodeSysConfig.getCompleteConfig(
											transactionId, 15000);// 15 secs
									// timeout
								} else if (messageType == 16) {
									opName = "Getting All Configuration with force flag set";
									nodeSysConfig.getMyIpAddress();
									nodeSysConfig
											.setForceRefreshFromNode(true);
									nodeSysConfig.getCompleteConfig(
											transactionId, 15000);// 15 secs
									// timeout
								} else if (messageType == 6) {
									opName = "Getting Mesh Configuration";

									nodeSysConfig.setVerifyConfigRequested(true);
									nodeSysConfig
											.setForceRefreshFromNode(true);
									nodeSysConfig.getCompleteConfig(
											transactionId, 15000);// 15 secs
									// timeout
								} else if (messageType == 5) {
									opName = "Getting Gateway Group Configuration";

									nodeSysConfig.setVerifyConfigRequested(true);
									nodeSysConfig
											.setForceRefreshFromNode(true);
									nodeSysConfig.getCompleteConfig(
											transactionId, 15000);// 15 secs
									// timeout

								} else if (messageType == 10) {
									opName = "Getting Mesh Bridge Group Configuration";
									nodeSysConfig.setVerifyConfigRequested(true);
									nodeSysConfig
											.setForceRefreshFromNode(true);
									nodeSysConfig.getCompleteConfig(
											transactionId, 15000);// 15 secs
									// timeout

								} else if (messageType == 4) {
									opName = "Getting Radio Configuration";
									nodeSysConfig.setVerifyConfigRequested(true);
									nodeSysConfig
											.setForceRefreshFromNode(true);
									nodeSysConfig.getCompleteConfig(
											transactionId, 15000);// 15 secs
									// timeout

								} else if (messageType == 22) {
									opName = "Setting nodes to factory def after upgrade";
									nodeSysConfig
											.sendNodeFactDefAfterUpgrade();

								} else {
									switch (messageType) {
									case 1:
										opName = "Reboot";
										break;
									default:
										break;
									}
									// The generic path sends no second value.
									boolean isSuccess = NodeDataCollection
											.sendMessageToNode(nodeSysConfig
													.getMyIpAddress(), value,
													null, messageType, extra);

									// When waiting, per-node outcomes come from the pending
									// transactions rather than from the send result.
									if (!isSuccess && !waitForResponse) {
										nodeResult.setReturnStatus(false);
										success = false;
									}
								}
								if (!waitForResponse) {
									nodeResultMap.put("" + nmsNode.getNodeIp(),
											nodeResult);
								}
							} catch (Exception e) {
								Debug.error(e);
								if (!waitForResponse) {
									nodeResult.setReturnStatus(false);
									success = false;
									nodeResultMap.put(
											"" + nmsNode.getNodeIp(),
											nodeResult);
								}
							}
						}
					} else {// If Node is not Up!
						
						// Nodes the caller already listed as down count as success. Any other down
						// node fails the whole operation.
						if(!isPresent(nodesDownList, nmsNode.getNodeIp()))
						{
							Debug
							.print("sendMessagetoMesh : ~~~~~~~~~~ Failing because node was down for node ="
									+ nmsNode
											.toVerboseString());
							nodeResult.setReturnStatus(false);
							nodeResultMap.put("" + nmsNode.getNodeIp(),
									nodeResult);
							success = false;
						}
						else
						{
							Debug.print("sendMessagetoMesh : ~~~~~~~~~~ Skipping because node was down ! for node =" + nmsNode.toVerboseString());
							nodeResultMap.put("" + nmsNode.getNodeIp(),
									new NmsResult(true));
						}
					}
				}// end of while

				try {
					if (waitForResponse) {
						success = nmsSession.waitForPendingTransactions(
								mesh_timeout).getReturnStatus();
						correlateResults(nmsSession, nodeResultMap,
								transactionToNodeIpMap);
					}
				} catch (InterruptedException e) {
					Debug.error(e);
					correlateResults(nmsSession, nodeResultMap,
							transactionToNodeIpMap);
					success = false;
				}
				opresult.setReturnStatus(success);
				if (!success) {
					// opName stays empty for message types without a case, so the message is only
					// " failed!".
					opresult.setReturnMessage(opName + " " + "failed!");
					StringBuffer failedTx = new StringBuffer();
					failedTx.append(opName + " " + "failed on "
							+ "the following nodes..\n");
					// Every node in the collection is checked against nodeResultMap, not only the
					// nodes popped from the stack.
					Object[] nodes = nodeCollection.values().toArray();
					failedTx.append(getFailedNodeList(nodes, nodeResultMap));
					opresult.setReturnMessage(failedTx.toString());
				}

			} catch (Exception e) {
				Debug.error(e);
				opresult.setReturnStatus(false);
				// This exception never reaches the caller, because the return in finally replaces
				// it with opresult.
				throw new RemoteException(e.getMessage());
			} finally {
				nmsSession.closeTransaction();
				// the result is returned even when an exception was raised
				return opresult;
			}
		}
	}

	public void startUpgradeSet(RenratorThreadpool executor, long clientId, NmsNode node) {
		try {
			synchronized (node) {
				if (node.getUpgradeSetStarted() ) {
					Debug.print("\nUpgrade already in progress on : "+node);
					return;
				}		
				node.setUpgradeSetStarted(true);
			}
			Debug.print("\nStarting Upgrade on : "+node);
			NmsNodeUpgradeRunnable nodeUpgradeRunnable=null;
			if ( upgradeBuffer != null)
			{
				nodeUpgradeRunnable = new NmsNodeUpgradeRunnable(executor,clientId, node,  upgradeBuffer, chunkSize, attemptNumber);
			}
			else if(node instanceof GeminiNmsNode)
			{
				nodeUpgradeRunnable = new NmsNodeUpgradeRunnable(executor,clientId, node,  geminiUpgradeBuffer, chunkSize, attemptNumber);
			}
			else if(node instanceof TaurusNmsNode)
			{
				nodeUpgradeRunnable = new NmsNodeUpgradeRunnable(executor,clientId, node,  taurusUpgradeBuffer, chunkSize, attemptNumber);
			}

			upgradeRequests.add(nodeUpgradeRunnable);
			executor.queueTask(nodeUpgradeRunnable,node);
		}
		catch (Exception e) {
			Debug.print("\nError : "+e.getMessage()+"\nUpgrade request failed.\n");
			Debug.error(e);
		}
	}

	
	public NmsNodeCollection refreshAllNodes(int meshId, long clientId, int funcCode) throws RemoteException {
		NmsResult r=null;
		ArrayList<String> down =  NmsNodeCollection.getInstance(meshId).getNodesDown();
	    if( funcCode==-1)
	    {
	    	try
	    	{
	    		SetLogManager.info("all nodes config get called on mesh " +  DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
	    	}
	    	catch(Exception e)
	    	{
	    		Debug.print(e.getMessage());
	    	}
	    	r= this.sendMessageToMesh(meshId, clientId, 7, null, 0, true,down);
	    }
	    else if( funcCode == 7)
	    {
	    	r= this.sendMessageToMesh(meshId, clientId, 6, null, 0, true,down);
	    }
	    else
	    {
	    	// each bit of funcCode selects one group of configuration to fetch
	    	if((funcCode & 8) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 16, null, 0, true,down);
	    	if((funcCode & 1) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 5, null, 0, true,down);
	    	if((funcCode & 2) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 10, null, 0, true,down);
	    	if((funcCode & 0x10) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 22, null, 0, false,down);
	    	if((funcCode & 4) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 4, null, 0, true,down);
	    	if((funcCode & 0x20) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 6, null, 0, true,down);
	    }

		if(!r.getReturnStatus()){
			throw new RemoteException("Failed to get the configuration from nodes." + r.getReturnMessage());
		}
		return NmsNodeCollection.getInstance(meshId);
	}
	public NmsResult deleteNode(int meshId, long clientId, int ipaddress) throws RemoteException {
		return deleteNode(meshId,clientId,ipaddress,true,false);
	}

	public NmsResult deleteNode(int meshId, long clientId, int ipaddress,boolean updatedb) throws RemoteException {
		return deleteNode(meshId,clientId,ipaddress,updatedb,false);

	}

	public NmsResult deleteNode(int meshId, long clientId, int ipaddress,boolean updatedb,boolean update_dbConfig) throws RemoteException {
		SetLogManager.info("node is deleted "+ipaddress);
		NmsResult r=new NmsResult();
	    try
	    {
	        NmsNodeCollection c = NmsNodeCollection.getInstance(meshId);
	        int networkType = 1;
	        NmsNode tempNode =  NmsNodeCollection.getInstance(meshId).getNmsNode(ipaddress);
	        if(tempNode!=null && tempNode.isLeoAceBridgeNode())
	        {
	        	networkType = 2;
	        }
	        int node = NmsNodeCollection.getInstance(meshId).deleteNode(""+ipaddress);

			if(updatedb)
				NodeDataCollection.resetAndRemoveDbNodeSysConfig(ipaddress,meshId, true);
			if(update_dbConfig)
			{
				NodeDataCollection.resetNodeSysConfig(ipaddress);
			}
			if(node >= 0)
			{
				r.setReturnStatus(true);
				//Extract FtMesh User mesh id
				RenratorMesh fm = RenratorMeshCollection.getInstance().get(""+meshId);
				PersistenceManager.getInstance().saveNmsNodeCollection(fm.getUserMeshId(), c);
				Debug.print("Requested Node was deleted from the server collection."+RenratorIpAddress.getIpAddressString(ipaddress));
			}
			else
			{
				Debug.print("Requested Node was not found in the server collection.");
				r.setReturnMessage("Requested Node was not found in the server collection.");
				return r;
			}
			NmsFaultOrConfigChange fr=new NmsFaultOrConfigChange();
            fr.setResponse(r);
            fr.setSrcIp(ipaddress);
            fr.setMeshId(meshId);
            fr.setType(28);
            fr.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
            fr.setNetworkType(networkType);
            NmsRmiUtil.getNmsRmiServerObject().publishToAllClients( fr);
	    }
	    catch (Exception e)
	    {
	    	 Debug.error(e);
	    }
		return r;
	}
	public NmsResult deleteCtrlNode(int meshId, long clientId, int ipaddress) throws RemoteException {
		return deleteCtrlNode(meshId,clientId,ipaddress,true,false);
	}
	public NmsResult deleteCtrlNode(int meshId, long clientId, int ipaddress,boolean updateConfig) throws RemoteException {
		return deleteCtrlNode(meshId,clientId,ipaddress,updateConfig,false);
	}
	public NmsResult deleteCtrlNode(int meshId, long clientId, int ipaddress,boolean updateConfig,boolean update_dbConfig) throws RemoteException {
		SetLogManager.info("Controller node is deleted "+ipaddress);
		NmsResult r=new NmsResult();
	    try
	    {
	    	int node = ControllerNodeCollection.getInstance(meshId).deleteControllerNode(""+ipaddress);
			r.setReturnStatus(true);
			if(node < 0)
			{
				r.setReturnMessage("Requested Ctrl Node was not found in the server collection.");
				return r;
			}
			try
			{
				ControllerResult result = new ControllerResult();
				result.setReturnStatus(true);
				ControllerFaultOrConfigChange fr=new ControllerFaultOrConfigChange(ipaddress);
				fr.setResponse(result);
	            fr.setCUniqueId(ipaddress);
	            fr.setCtrlId(meshId);
				fr.setType(95);
				fr.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
			}
			catch(Exception e)
			{
				Debug.error(e);
			}
	    }
	    catch (Exception e)
	    {
	    	Debug.error(e);
	    }
		return r;
	}

	public NmsResult deleteCisNode(int meshId, long clientId, int ipaddress) throws RemoteException {
		SetLogManager.info("FMC node is deleted "+ipaddress);
		NmsResult r=new NmsResult();
	    try
	    {
	    	int node = CisNodeCollection.getInstance(meshId).deleteCisNode(""+ipaddress);
			r.setReturnStatus(true);
			if(node < 0)
			{
				r.setReturnMessage("Requested Cis Node was not found in the server collection.");
				return r;
			}

			try
			{
				CisResult result = new CisResult();
				result.setReturnStatus(true);
				CisFaultOrConfigChange fr=new CisFaultOrConfigChange(ipaddress);
				fr.setResponse(result);
	            fr.setCUniqueId(ipaddress);
	            fr.setCisId(meshId);
				fr.setType(102);
				fr.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
			}
			catch(Exception e)
			{
				Debug.error(e);
			}
	    }
	    catch (Exception e)
	    {
	    	Debug.error(e);
	    }
		return r;
	}


	public void setLoginUsername(int meshId, long clientId, String loginUsername) {
        NodeDataCollection.setLoginUsername(meshId,loginUsername);

	}
	public void setLoginPassword(int meshId, long clientId, String loginPasswd) {
        NodeDataCollection.setLoginPassword(meshId,loginPasswd);
	}
	public void setLoginInfo(int meshId, long clientId, LoginInfo loginInfo) {
		try
        {
            NmsFaultOrConfigChange faultOrConfigChange=new NmsFaultOrConfigChange();
            faultOrConfigChange.setMeshId(meshId);
            faultOrConfigChange.setType(24);
            faultOrConfigChange.setValue(loginInfo);
            Tlv2MrmFaultsOrConfigChangesQueue.getInstance().put(faultOrConfigChange);
        }
        catch(Exception e)
        {
        	Debug.print(e.getMessage());
        }

	}

	public NmsResult closeSession(long clientId) throws RemoteException {
		try{
			Debug.print("NmsRmiServerObject:Closing client session ..."+clientId);
			SetLogManager.info("NmsRmiServerObject:Closing client session ..."+clientId);
			try
			{
				Object arr[] = meshWritersHash.keySet().toArray();
                for(int j=0;j<arr.length;j++)
                {
                	String client=meshWritersHash.get(arr[j]);
                	if(client.equals(""+clientId))
                	{
                		releaseReadWriteLockForMesh(Integer.parseInt(arr[j].toString()),clientId);
                	}
                }
                NmsSessionManager.getInstance().closeSession(clientId);
                ApSessionManager.getInstance().closeSession(clientId);
                ControllerSessionManager.getInstance().closeSession(clientId);
                CpeSessionManager.getInstance().closeSession(clientId);
                CisSessionManager.getInstance().closeSession(clientId);
                Mrm2RmiFaultsOrConfigChangesQueue.getInstance().removeClientHeadInfo(clientId);
			} catch (Exception e) {
			}
			Debug.print("NmsRmiServerObject:Closed connections in FtConnectionMgr successfully.");
			NmsFaultStruct response =new NmsFaultStruct();
    		response.setSeverity(4);
    		response.setTypeOfFault(62);
    		SysLogClient.getSysLogger().addToSyslog(response);
		} catch(Exception e){
		}
		return null;
	}
	public boolean isRequestInProgress(){
		return requestInProgress;
	}
	public synchronized String receiveFile(long clientId, FilePacket contents,int multiThread) throws RemoteException {
		String uploadFilePath=null;
	     try
	     {
	    	 String uploadsDirectory=PersistenceManager.getInstance().getUploadsDirectoryPath();
	    	 String requestedPath=uploadsDirectory+File.separator+contents.getName();
	    	 if(!isWithinDirectory(uploadsDirectory, requestedPath))
	    	 {
	    		 throw new IOException("Invalid file name: "+contents.getName());
	    	 }
	    	 uploadFilePath=requestedPath;
		     try
		     {
		     	contents.writeTo(new FileOutputStream(uploadFilePath));
		     }
		     catch(IOException e)
		     {
		    	 Debug.error(e);
		     }
	     }
	     catch (Exception e)
	     {
	       	Debug.error(e);
	     }
	     upgradeFilePath = uploadFilePath;
	     return uploadFilePath;
	}

	private static boolean isWithinDirectory(String directory, String filePath) throws IOException {
		String base = new File(directory + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		String target = new File(filePath).getCanonicalPath();
		return target.startsWith(base);
	}

	public String[][] getApprovedCountryCodeList() throws RemoteException
    {
	    return ApprovedCountryCodeTable.getInstance().getCountryCodeList();
    }

	public Integer [][]getBlockedChannelList() throws RemoteException
	{
		Integer [][] blockedList = new Integer[0][0];
		return blockedList;
	}
	
	public HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> getUnsupportedChannelList() throws RemoteException
	{
		return UnsupportedChannelTable.getInstance().getChannelList();
	}

	public RenratorMeshCollection getRenratorMeshCollection(long clientId) throws RemoteException {
		RenratorMeshCollection fmc = null;
		int count = 0;
		int retry_count = 30;

		// wait until the mesh collection is initialized or no login is in progress
		do
		{
			count++;
			getSession(clientId, -1, 1);
			Debug.print("RenratorMeshCollection.getInstance() called at attempt "+count);
			Debug.printToScreen(RenratorMeshCollection.getInstance());
			fmc = RenratorMeshCollection.getInstance();
	
			if( !fmc.isInitialized() )
			{
				if( !fmc.isInProgress() )
				{
					Debug.print("-- No login operation is in progress and RenratorMeshCollection is not initialized!!!");
					System.out.println("-- No login operation is in progress and RenratorMeshCollection is not initialized!!!");
					break;
				}
				Debug.print("-- Still waiting for RenratorMeshCollection to initialize! ");
				System.out.println("-- Still waiting for RenratorMeshCollection to initialize! ");
				if(RenratorUtil.isModeHotviewLite())
				{
					RenratorUtil.Sleep(5000);
				}
				else
				{
					RenratorUtil.Sleep(2000);
				}
			}
		}
		while( !fmc.isInitialized() && count < retry_count );
		return fmc;
	}

	public ArrayList<String> checkForUserSetRssiLevel(int meshId, long clientId, int ip, int count) throws RemoteException
    {
        ArrayList<String> src =null;
        NmsSession session = getSession(clientId, meshId, 2);
        checkValidClient(meshId,clientId);
        synchronized (session)
        {
            try
            {
                src = NmsNodeCollection.getInstance(meshId).checkForUserSetRssiLevel(ip, count);
                return src;
            }
            catch (Exception e)
            {
                throw new RemoteException("Server Exception", e);
            }
        }
    }
	public NmsResult printNodeCfg(int meshId, long clientId, int nodeip, int funcCode) throws RemoteException
    {
	    NmsResult r=new NmsResult();
	    try
	    {
	    	NmsNode node = NmsNodeCollection.getInstance(meshId).getNmsNode(nodeip);
	    	Debug.print("Printing nmsNode on Mrm Server");
	    	node.printCfg(funcCode);
	    	r.setReturnStatus(true);
	    }
	    catch (Exception e)
	    {
	    	Debug.error(e);
	    }
	    return r;


    }

	public boolean configInProgress(int meshId){
		return false;
	}

	public MrmConfigCollection getMrmConfigForNmsConfig(long clientId) throws RemoteException {
        MrmConfigCollection mrmConfigCollection = null;
        NmsSession nmsSession = null;
        try {
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId, 1);
            if (nmsSession != null) {
                synchronized (nmsSession) {
                    try {
                        mrmConfigCollection = MrmConfigCollection.getInstance();
                        mrmConfigCollection.setLoginInfo(MeshLoginInfoMgr.getInstance());
                        mrmConfigCollection.setNmsUsers(NmsUsers.getInstance());
                    } catch (Exception exception) {
                    	Debug.error(exception);
                        throw new RemoteException(exception.getMessage());
                    }
                }

            } else {
                mrmConfigCollection = MrmConfigCollection.getInstance();
                synchronized (mrmConfigCollection) {
                    try {
                        mrmConfigCollection.setLoginInfo(MeshLoginInfoMgr.getInstance());
                        mrmConfigCollection.setNmsUsers(NmsUsers.getInstance());
                    } catch (Exception exception) {
                    	Debug.error(exception);
                        throw new RemoteException(exception.getMessage());
                    }
                }
            }
        } catch (Exception e) {
        	Debug.error(e);
        }
        return mrmConfigCollection;
    }

	public MrmConfigCollection getMrmConfig(long clientId) throws RemoteException {
        MrmConfigCollection mrmConfigCollection = null;
        int meshId = -2;
        NmsSession nmsSession = getSession(clientId, meshId, 1);
        synchronized (nmsSession) {
            try {
                mrmConfigCollection = MrmConfigCollection.getInstance();
                mrmConfigCollection.setLoginInfo(MeshLoginInfoMgr.getInstance());
                mrmConfigCollection.setNmsUsers(NmsUsers.getInstance());
            } catch (Exception exception) {
            	Debug.error(exception);
                throw new RemoteException(exception.getMessage());
            }
        }
        return mrmConfigCollection;
    }

	public FtAlarmCollection getFtAlarmCollection(long clientId) throws RemoteException {
        FtAlarmCollection ftAlarmCollection = null;
        NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
                ftAlarmCollection = FtAlarmCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return ftAlarmCollection;
	}

	public FaultSeverityCollection getFaultsSeverityCollection(long clientId) throws RemoteException {
		FaultSeverityCollection fsc = null;
	    NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
            	fsc = FaultSeverityCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return fsc;

	}
	public FaultEventCollection getFaultsEventCollection(long clientId) throws RemoteException{
		FaultEventCollection fsc = null;
	    NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
            	fsc = FaultEventCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return fsc;
	}
	public FaultEventActionCollection getFaultsEventActionCollection(long clientId) throws RemoteException{
		FaultEventActionCollection feac = null;
	    NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
            	feac = FaultEventActionCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return feac;
	}
	public NmsResult updateFtAlarmCollection(long clientId, HashMap<String,FtAlarmInfo> ftAlarmCollection) throws RemoteException {
		NmsSession nmsSession = null;
		NmsResult res = new NmsResult();
        try {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession) {
            	FtAlarmCollection.getInstance().updateFtAlarmCollection(ftAlarmCollection);
            	res.setReturnStatus(true);
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}
	public NmsResult deleteFtAlarmCollection(long clientId, HashMap<String,FtAlarmInfo> ftAlarmCollection) throws RemoteException {
		NmsSession nmsSession = null;
		NmsResult res = new NmsResult();
        try {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession) {
            	FtAlarmCollection.getInstance().deleteFtAlarmCollection(ftAlarmCollection);
            	res.setReturnStatus(true);
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}

	public NmsResult setFaultsSeverityCollection(long clientId, FaultSeverityCollection fac) throws RemoteException
	{
		NmsSession nmsSession = null;
		NmsResult res = new NmsResult();
        try
        {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession)
            {
            	fac.saveFaultSeverity(false);
            	res.setReturnStatus(true);
            }

        }
        catch (Exception e)
        {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;
	}
	public NmsResult setFaultsEventCollection(long clientId, FaultEventCollection faultEventCollection) throws RemoteException
	{
		NmsResult res = new NmsResult();
		NmsSession nmsSession = null;

        try
        {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession)
            {
            	faultEventCollection.saveFaultEvent(false);
            	res.setReturnStatus(true);
            }

        }
        catch (Exception e)
        {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}
	public NmsResult setFaultsEventActionCollection(long clientId, FaultEventActionCollection faultEventActionCollection) throws RemoteException
	{
		NmsResult res = new NmsResult();
		NmsSession nmsSession = null;
        try
        {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession)
            {
            	faultEventActionCollection.saveFaultEventAction(false);
            	res.setReturnStatus(true);
            }

        }
        catch (Exception e)
        {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}

    public NmsResult cleanTempLogFiles(long clientId) throws RemoteException{
    	 NmsResult res = new NmsResult();
    	 res.setReturnStatus(false);
    	 NmsSession session = getSession(clientId, -2, 2);
         synchronized (session)
         {
        	 try
        	 {
        		 String defaultDirectory = System.getProperty("user.home")+File.separator+NmsclGuiUtils.getUserDefaultDirectory()+File.separator+"logs";
        		 defaultDirectory=PersistenceManager.getInstance().getNmsProperty("logsDirectory",defaultDirectory);
    			 File[] temp_files = FileArchiveUtil.getTempFiles(defaultDirectory);
    			 if(temp_files!=null)
    					 FileArchiveUtil.cleanTempFiles(temp_files);
    			 res.setReturnStatus(true);
    		 }
        	 catch (Exception e)
        	 {
                	Debug.error(e);
                     throw new RemoteException(e.getMessage());
             }
         }
         return res;
    }

    public NmsResult setMrmConfig(long loginId, MrmConfigCollection mrmConfigCollection) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        nmsResult.setReturnStatus(false);
        synchronized (getSession(loginId, -2, 2)) {
            try {
                mrmConfigCollection.saveMrmConfigCollection(false);
                //make sure that all logged in users
                //reset their acls right away
                refreshLoggedInUserAcls(mrmConfigCollection.getNmsUsers());
                nmsResult.setReturnStatus(true);
            } catch (Exception e) {
                Debug.error(e);
                throw new RemoteException(e.getMessage());
            }
        }
        return nmsResult;
    }

    public NmsResult setMrmConfigCollection(long loginId, MrmConfigCollection mrmConfigCollection) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        nmsResult.setReturnStatus(false);
        synchronized (getSession(loginId, -2, 1)) {
            try {
                mrmConfigCollection.saveMrmConfigCollection(false);
                nmsResult.setReturnStatus(true);
            } catch (Exception e) {
                Debug.error(e);
                throw new RemoteException(e.getMessage());
            }
        }
        return nmsResult;
    }

    private void refreshLoggedInUserAcls(NmsUsers users) throws NmsAccessDeniedException {
        for (Object key : NmsSessionManager.getInstance().keySet()) {
            Long sessKey = Long.parseLong(key.toString());
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessKey, 1);
            nmsSession.setAcl(users.getUser(nmsSession.getUserName()).getAclConfig());
        }
    }

    public NmsResult logOffMeshFromMrm(int meshIndex, long loginId) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        NmsSession nmsSession = getSession(loginId, meshIndex, 2);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setLogOff(true);
		loginInfo.setMeshId(meshIndex);
        Debug.print("NmsRmiServerObject::logOffMeshFromMrm waiting on session.");
        synchronized (nmsSession) {
            try {
                SetLogManager.info("mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex) +
                        " log off called from client " + loginId);
                Debug.print("NmsRmiServerObject::logOffMeshFromMrm waiting on sessionLock.");
                synchronized (sessionLock) {
                    loginRequestQueue.put(loginInfo);
                    sessionLock.notifyAll();
                }
                Debug.print("NmsRmiServerObject::logOffMeshFromMrm logout request put on queue.");
                nmsResult.setReturnStatus(true);
            } catch (Exception e) {
                Debug.error(e);
            }
        }
        return nmsResult;
    }

    public NmsResult setPositionForMesh(int meshIndex, Point p) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        RenratorMeshCollection.getInstance().get(Integer.toString(meshIndex)).setLocation(p);
        try {
			SetLogManager.info("Mesh Position changed on screen for mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex));
            DbMeshOperations.setMeshPosition(meshIndex, p);
            nmsResult.setReturnStatus(true);
        } catch (Exception e) {
            Debug.error(e);
            nmsResult.setReturnStatus(false);
        }
        return nmsResult;
    }

    public NmsResult shutdownServer(long loginId) throws RemoteException {
		SetLogManager.info("server shut down called from " +loginId);
        NmsResult nmsResult = null;
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 2);
            if (nmsSession != null) {
                synchronized (nmsSession) {
                    nmsResult = new NmsResult();
                    nmsResult.setReturnStatus(true);
                    System.exit(0);
                }
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
        return nmsResult;
    }

    public PreferencesCollection loadUserPreferences(long loginId) throws RemoteException {
        PreferencesCollection prefs = null;
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 1);
            String userName = nmsSession.getUserName();
            prefs = PreferencesCollection.getPreferencesCollection(userName);
        } catch (Exception e) {
            Debug.error(e);
        }
        return prefs;
    }

    public void saveUserPreferences(long loginId, PreferencesCollection preferencesCollection) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 2);
            String query_user = nmsSession.getUserName();
            String save_user = preferencesCollection.getUserName();
            if (query_user.equals(save_user)) {
                preferencesCollection.saveUserPreferences();
            }
        } catch (Exception e) {
			Debug.error(e);
        }
    }

    public NmsFaultLogCollection getFaultLogCollection(int meshId, long loginId) throws RemoteException {
		try {
			Debug.print("getFaultLogCollection: meshId = " + meshId);
		    getSession(loginId, meshId, 1);
		    NmsLogManager.getLogger().info("getFaultLogCollection called in thread "+getThreadInfo());
		    return NmsFaultLogCollection.getInstance(meshId);
		} finally {
		    NmsLogManager.getLogger().info("getFaultLogCollection returned in thread "+getThreadInfo());
		}
    }

    //Sticky Note operations
    public StickyNoteCollection getStickyNoteCollection(long loginId) throws RemoteException {
		try {
			Debug.print("getStickyNoteCollection");
			NmsSessionManager.getInstance().getSession(loginId, 1);
		    NmsLogManager.getLogger().info("getFaultLogCollection called in thread "+getThreadInfo());
		    return StickyNoteCollection.getInstance();
		} catch (Exception e) {
			    RemoteException e1 = new RemoteException();
			    e1.detail = e;
			    throw e1;
		} finally {
		    NmsLogManager.getLogger().info("getStickyNoteCollection returned in thread "+getThreadInfo());
		}
    }

    public NmsResult addNote(long loginId, String titleText, String noteText) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(loginId, 1);
            if(null == nmsSession) {
                return nmsResult;
            }
            synchronized(nmsSession) {
                StickyNoteCollection.getInstance().saveNotesToFile(titleText, noteText);
                StickyNoteCollection.getInstance().addNote(titleText, noteText);
                nmsResult.setReturnStatus(true);
				NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
                nmsFaultOrConfigChange.setType(405);
                nmsResult.setValue(titleText);
                nmsResult.setSecondValue(noteText);
                nmsFaultOrConfigChange.setResponse(nmsResult);
                publishToAllClients(nmsFaultOrConfigChange);
                return new NmsResult(true);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public ArrayList<Integer> checkForApLicense(ArrayList<Integer> apids) throws RemoteException{
        ArrayList<Integer> ret = new ArrayList<Integer>();
        ArrayList<Integer> unlicensedAps = NodeDataCollection.getUnlicensedAps();
        //Keep the apids that are not in the unlicensed list
        for(int ii=0;ii<apids.size();ii++){
            boolean isContained = false ;
                //check if already licensed
                isContained = unlicensedAps.contains(apids.get(ii));
                if(!isContained){
                    ret.add(apids.get(ii));
                }
        }
        return ret;
    }

    public NmsResult releaseApLicense(ArrayList<Integer> apids) throws RemoteException {
        NmsResult nmsResult = new NmsResult();
		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
        try{
            nmsFaultOrConfigChange.setType(34);
            nmsFaultOrConfigChange.setSubType(101);
            nmsFaultOrConfigChange.setValue(apids);
            this.publishToMrm(nmsFaultOrConfigChange);
        } catch (Exception e) {
            Debug.error(e);
        }
        nmsResult.setReturnStatus(true);
        return nmsResult;
    }

     public boolean isMoreNodesToManageThanLicensePermits () throws RemoteException{
          return RenratorUtil.isMoreNodesThanLicense();
     }
     public boolean isHvLicenseInvalid() throws RemoteException{
          return NodeDataCollection.isHotViewLicenseInvalid();
     }
     public void setHvLicenseInvalid(boolean isValid) throws RemoteException{
          NodeDataCollection.setHotViewLicenseInvalid(isValid);
     }

    public NmsResult generateTempLicense(String name, String[] licenseString) throws RemoteException {
        try {
            return LicenseManager.getInstance().generateTempLicense(name, licenseString);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public NmsResult generateMmTempLicense(String userName) throws RemoteException {
        try {
            return LicenseManager.getInstance().generateMmTempLicense(userName);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public void addNewActiveKey(String licenseName) throws RemoteException {
        try {
            LicenseManager.getInstance().addNewActiveKey(licenseName);
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public void removeNewActiveKey(String licenseName) throws RemoteException {
        try {
            LicenseManager.getInstance().removeNewActiveKey(licenseName);
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult exportTempLicense(License license, boolean isMm) throws RemoteException {
        try {
            return LicenseManager.getInstance().exportTempLicense(license, isMm);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult emailChangeRequest(Object document) throws RemoteException {
        try {
            return LicenseManager.getInstance().emailChangeRequest(document);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }
     public NmsResult isLicenseInfoValid() throws RemoteException{
         try {
            return LicenseManager.getInstance().isValid();
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public NmsResult isMmLicenseInfoValid() throws RemoteException{
         try {
            return LicenseManager.getInstance().isMmValid();
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public boolean isFisLicenseEnabled() throws RemoteException{
         try {
             return RenratorUtil.isFisLicenseEnabled();
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public boolean isMobilityLicenseEnabled() throws RemoteException{
         try {
             return RenratorUtil.isMobilityLicenseEnabled();
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public LicenseManager getLicenseManager() throws RemoteException {
        try {
            return LicenseManager.getInstance();
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult applyPermanentLicense(FilePacket data) throws RemoteException {
        SetLogManager.info("Permanent Lincese applied");
        try {
            return LicenseManager.getInstance().applyPermanentLicense(data);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public NmsResult saveHotPortList(String fileName, ArrayList<String> hotPortList) throws RemoteException {
        SetLogManager.info("Dual Radio Lincese applied");
        try {
            return LicenseManager.getInstance().saveHotPortList(fileName, hotPortList);
        } catch (LicenseInvalidException e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

     public void readAndSaveActivationKeys(long sessionId) throws RemoteException {
        try {
            LicenseManager.getInstance().readAndSaveActivationKeys(sessionId);
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult reloadLicenses() throws RemoteException {
        NmsResult nmsResult = new NmsResult();
		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
        try {
            nmsFaultOrConfigChange.setType(34);
            //Send a message to MRMs to reload the licenses.
            nmsFaultOrConfigChange.setSubType(1);
            this.publishToMrm(nmsFaultOrConfigChange);
        } catch (Exception e) {
            Debug.error(e);
        }
        nmsResult.setReturnStatus(true);
        return nmsResult;
    }

     public boolean isServerUp() throws RemoteException{
         return (!RenratorUtil.isModeHotviewLite());
     }

     public boolean isPolicyMgrRunning() throws RemoteException{
         return (!(RenratorUtil.isModeHotviewLite())&& RenratorUtil.isModePolicyMgr());
     }

    public void sendEmailMessage(EmailMessage emailMessage) throws RemoteException {
        try {
           EmailManager.getInstance().sendEmailMessage(emailMessage); 
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public static void setSnmpAgentReference(SnmpConfigRemote agentRemote) {
        NmsRmiServerObject.snmpConfigRemote = agentRemote;
    }

    public NmsResult changeSnmpPrivPassword(String user, String currentPassword, String newPassword) throws RemoteException {
        SetLogManager.info("snmp priv passwd changed for user "+user);
        return snmpConfigRemote.changePrivPassword(user, currentPassword, newPassword);
    }
    public NmsResult changeSnmpPrivProtocol(String user, String protocol) throws RemoteException {
        SetLogManager.info("snmp priv protocol changed for user "+user);
        return snmpConfigRemote.changeSnmpPrivProtocol(user, protocol);
    }

    public NmsResult changeSnmpAuthProtocol(String user, String protocol) throws RemoteException {
        SetLogManager.info("snmp auth protocol changed for user "+user);        
        return snmpConfigRemote.changeSnmpAuthProtocol(user, protocol);
    }

    public NmsResult changeSnmpAuthPassword(String user, String currentPassword, String newPassword) throws RemoteException {
        SetLogManager.info("snmp auth passwd changed for user "+user);
        return snmpConfigRemote.changeAuthPassword(user, currentPassword, newPassword);
    }

    public NmsResult addSnmpTrapTarget(String[] target, int level) throws RemoteException {
        SetLogManager.info("snmp trap target added");        
        return snmpConfigRemote.addTarget(target, level);
    }

    public NmsResult delSnmpTrapTarget(String[] target, int level) throws RemoteException {
        SetLogManager.info("snmp trap target deleted");
        return snmpConfigRemote.delTarget(target, level);
    }

    public NmsResult delSnmpUser(String user) throws RemoteException {
        SetLogManager.info("snmp user "+user+" deleted");
        return snmpConfigRemote.delUser(user);
    }

    public NmsResult addSnmpUser(String user, String authProto, String authPasswd, String privProto, String privPasswd) throws RemoteException {
        SetLogManager.info("snmp user "+user+" added");
        return snmpConfigRemote.addUser(user, authProto, authPasswd, privProto, privPasswd);
    }

    public Object[][] getSnmpUsers() throws RemoteException {
        return snmpConfigRemote.getUsers();
    }

    public int getSnmpUserCount() throws RemoteException {
        return snmpConfigRemote.getUserCount();
    }

    public Object[][] getSnmpTargets() throws RemoteException {
        return snmpConfigRemote.getTargets();
    }

    public int getSnmpTargetCount() throws RemoteException {
        return snmpConfigRemote.getTargetCount();
    }
    public NmsResult startSnmpAgent() throws RemoteException {
        SetLogManager.info("snmpAgent started");
        return snmpConfigRemote.startSnmpAgent();
    }
    public NmsResult shutDownSnmpAgent() throws RemoteException {
        SetLogManager.info("snmpAgent shutdown");
        return snmpConfigRemote.shutDownSnmpAgent();

    }
    public boolean isSnmpAgentUp() throws RemoteException {
        return snmpConfigRemote.isSnmpAgentUp();
    }

    public ThirdPartyApConfig[] getApCollection(long sessionId, int meshId) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

            if (null == nmsSession) {
                //TODO throw an exception here
                return null;
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().getApCollection(meshId);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public Properties getAutoAps(long sessionId, int meshId) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

            if (null == nmsSession) {
                //TODO throw an exception here
                return null;
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().getAutoAps();
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult setAutoAps(long sessionId, Properties properties) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);

            if (null == nmsSession) {
                //TODO throw an exception here
                return new NmsResult();
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().setAutoAps(properties);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public NmsResult removeAp(long sessionId, int[] apIndex) throws RemoteException {
        try {
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);

            if (null == nmsSession) {
                //TODO throw an exception here
                return new NmsResult();
            }

            synchronized (nmsSession) {
                return ThirdPartyApCollectionMgr.getInstance().removeAp(apIndex);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

    public void autoDiscoverAps(long sessionId, int meshId) throws RemoteException {
        try {
            SetLogManager.info("autoDiscoverAps got called on mesh " +
                    DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
            NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);

            if (null == nmsSession) {
                //TODO throw an exception here
                return;
            }

            synchronized (nmsSession) {
                ThirdPartyApCollectionMgr.getInstance().reload(meshId);
            }
        } catch (Exception e) {
            RemoteException e1 = new RemoteException();
            e1.detail = e;
            throw e1;
        }
    }

   @Override
   public NmsResult createSelfSignCertificate(long clientId, int meshId, boolean addTransaction, 
                                              ArrayList<NmsNode> nodeList, String issuerName, String ou,
                                              String organization, String validity, String local, String state, String country)
       throws RemoteException
   {
       int transactionId = 0;
       String msgPrefix = "[RmiSrv]";
       NmsResult nmsResult = null;
       SelfSignCertificate selfSignCertificate = null;
       NmsSession nmsSession = null;
   
       NmsLogManager.getLogger().info(msgPrefix + "createSelfSignCertificate for client=" + clientId + ", meshId=" + meshId );
       HashMap<String,String> statusHashMap = new HashMap<String,String>(2);
       
       try
       {
           SetLogManager.info("createSelfSignCertificate called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
           nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
           nmsSession.beginTransaction();
           transactionId = getNextTransactionId(meshId);
           selfSignCertificate = new SelfSignCertificate(issuerName, ou, organization, validity, local, state, country);
          
           if(selfSignCertificate.containsKey() != true)
           {
           	 selfSignCertificate.createSelfSignCertificate();
           }
           else
           {
         	   if ( nodeList.size() <= 0)
         	   {
         		   NmsResult result = new NmsResult();
         		   result.setReturnMessage("User certificate <" + issuerName +"> " + "already created.  Cannot create duplicate certificate.");
         		   return result;
         	   }
         	   else
         	   {
         		   selfSignCertificate.exportCertAndKey();
         	   }
           }
                      
           //remove duplicate nodes from node array list
           ArrayList uniqueList = new ArrayList(2);
           for (int i = 0; i < nodeList.size(); i++) 
           {
               if (!uniqueList.contains(nodeList.get(i))) 
               {
               	uniqueList.add(nodeList.get(i));
               }
           }
           NmsLogManager.getLogger().info(msgPrefix+ " thread<"+getThreadInfo()+">"+"  Send user CA certificate to <" + uniqueList.size() +"> nodes. Original Size="+nodeList.size());
   
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               String destAddr = RenratorIpAddress.getIpAddressString(((NmsNode)uniqueList.get(ii)).getNodeIp());
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               
               NmsLogManager.getLogger().info(msgPrefix + "Send new user CA certificate to <" + destAddr + ">");
               
               if (nmsNode.isNodeUp() == false)
               {
                   // Node is down; skip it.
               }
               else
               {
                   if (((NmsNode)uniqueList.get(ii)).getNodeSysConfig().isSimulateHw() == false)
                   {
                       try
                       {
                           if ( addTransaction == true )
                           {
                               nmsSession.addPendingTransaction(transactionId);
                           }
      
                           FtSecureConnection con = FtConnectionMgr.getInstance().getSecureLoginConnection( meshId);
                                           
                           Debug.D0_CERT("Create Self Sign before send user Ca certificate to node");
                   
                           for ( int dbg = 0; dbg < selfSignCertificate.getCertByteArray().length; dbg++)
                           {
                               Debug.D0_CERT("Cert Byte Array [" + dbg + "] = " + selfSignCertificate.getCertByteArray()[dbg]);
                           }
                           for ( int dbg = 0; dbg < selfSignCertificate.getKeyByteArray().length; dbg++)
                           {
                               Debug.D0_CERT("Key Byte Array [" + dbg + "] = " + selfSignCertificate.getKeyByteArray()[dbg]);
                           }

                           FtMsgHeader header = selfSignCertificate.sendUserCACertificate( meshId, destAddr, con,selfSignCertificate.getCertByteArray(),selfSignCertificate.getKeyByteArray());
                           nmsResult = new NmsResult();
                           if (header != null)
                           {
                               if (header.getCmdType() == 10)
                               {
                                   statusHashMap.put(nmsNode.toString(),"NACK");
                               }
                               else
                               {
                                   if (header.getCmdType() == 9)
                                   {
                                       statusHashMap.put(nmsNode.toString(),"ACK");
                                   }   
                                   else 
                                   {
                                       statusHashMap.put(nmsNode.toString(),"NACK"); 
                                   }   
                                   
                               }
                           }
                           else
                           {
                        	   statusHashMap.put(nmsNode.toString(),"NACK");
                           }
                       }
                       catch (Exception e)
                       {
                           Debug.error(e);
                           throw new RemoteException(e.getMessage());
                       }
                   }
                   else
                   {
                       // Simulated hardware: nothing is sent, report failure.
                       nmsResult = new NmsResult();
                       nmsResult.setReturnMessage("Node is down, so requested message could not be sent.");
                       nmsResult.setReturnStatus(false);
                   }
               }
           }
   
           /*
            * Check for reboot nodes
            */
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               if (statusHashMap.containsKey(nmsNode.toString()) && (statusHashMap.get(nmsNode.toString()).toString().equalsIgnoreCase("ACK")))
               {
                   nmsNode.getNodeSysConfig().sendNodeReboot(15);
               }
           }
           nmsResult.setReturnStatus(true);
           String statusString = "";
           if (statusHashMap.size() > 0)
           {
               for (String statusKey: statusHashMap.keySet())
               {
     
                   if (statusHashMap.get(statusKey).equals("NACK"))
                   {     
                       nmsResult.setReturnStatus(false);
                       statusString = statusString + statusKey + "\n";
                   }   
               }
           } 
           if (nmsResult.getReturnStatus() == false)
           {
               nmsResult.setReturnMessage("Failed to receive response from following nodes:\n" + statusString);
           }
       }
       catch (Exception e)
       {
           Debug.error(e);
           throw new RemoteException(e.getMessage());
       }
       finally
       {
           nmsSession.closeTransaction();
       }
       return (nmsResult);     
   }
   
   @Override
   public NmsResult removeSelfSignCertificate(long clientId, int meshId, boolean addTransaction,ArrayList<NmsNode> nodeList, String issuerName)
       throws RemoteException
   {
       int transactionId = 0;
       String msgPrefix = "[RmiSrv]";
       NmsResult nmsResult = null;
       SelfSignCertificate selfSignCertificate = null;
       NmsSession nmsSession = null;
   
       NmsLogManager.getLogger().info(msgPrefix + "removeSelfSignCertificate for client=" + clientId + ", meshId=" + meshId );
       HashMap<String,String> statusHashMap = new HashMap<String,String>(2);
       
       try
       {
           SetLogManager.info("removeSelfSignCertificate called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
           nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
           nmsSession.beginTransaction();
           transactionId = getNextTransactionId(meshId);
   
           HashMap<String,X509Certificate> selfSignHashMap = null;
           X509Certificate x509Certificate = null;
           selfSignHashMap = FtCertificateManager.getInstance().getAllSelfSignedCertificate();
           if (selfSignHashMap != null && selfSignHashMap.containsKey(issuerName))
           {
               x509Certificate = selfSignHashMap.get(issuerName);
               String issuerOU = FtCertificateManager.getInstance().getOrganizationUnit(x509Certificate);
               String issuerOrg =  FtCertificateManager.getInstance().getOrganization(x509Certificate);
               String issuerLocal =  FtCertificateManager.getInstance().getLocal(x509Certificate);
               String issuerState =  FtCertificateManager.getInstance().getState(x509Certificate);
               String issuerCountry =  FtCertificateManager.getInstance().getCountry(x509Certificate);
               String issuerValidity =  FtCertificateManager.getInstance().getValidityDateStr(x509Certificate);
           
               if (x509Certificate != null)
               {
                   selfSignCertificate = new SelfSignCertificate(issuerName, issuerOU, issuerOrg, issuerValidity, issuerLocal, issuerState, issuerCountry);
                   selfSignCertificate.deleteSelfSignCertificate();
               }
           }
           
           if (selfSignCertificate == null)
           {
               NmsResult result = new NmsResult();
               result.setReturnMessage("Could not find the Self Sign Certificate for the Issuer Name : " + issuerName);
               return result;
           }
           //remove duplicate nodes from node array list
           ArrayList uniqueList = new ArrayList(2);
           ArrayList uniqueListSerNum = new ArrayList(2);
           for (int i = 0; i < nodeList.size(); i++) 
           {
               if (!uniqueList.contains(nodeList.get(i))) 
               {
               	uniqueList.add(nodeList.get(i));
               	uniqueListSerNum.add(nodeList.get(i).getNodeSysConfig().getNmc().getSerNo());
               }
           }
           NmsLogManager.getLogger().info(msgPrefix+ " thread<"+getThreadInfo()+">"+"  Send user CA certificate to <" + uniqueList.size() +"> nodes. Original Size="+nodeList.size());
   
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               String destAddr = RenratorIpAddress.getIpAddressString(((NmsNode)uniqueList.get(ii)).getNodeIp());
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               
               NmsLogManager.getLogger().info(msgPrefix + "Send remove user CA certificate to <" + destAddr + ">");
               
               if (nmsNode.isNodeUp() == false)
               {
                   // Node is down; skip it.
               }
               else
               {
                   if (((NmsNode)uniqueList.get(ii)).getNodeSysConfig().isSimulateHw() == false)
                   {
                       try
                       {
                           if ( addTransaction == true )
                           {
                               nmsSession.addPendingTransaction(transactionId);
                           }
      
                           FtSecureConnection con = FtConnectionMgr.getInstance().getSecureLoginConnection( meshId);
                           FtMsgHeader header = selfSignCertificate.removeUserCACertificate( meshId,destAddr, con,selfSignCertificate.getCertByteArray(),selfSignCertificate.getKeyByteArray());
                           nmsResult = new NmsResult();
                           if (header != null)
                           {
                               if (header.getCmdType() == 10)
                               {
                                   statusHashMap.put(nmsNode.toString(),"NACK");
                               }
                               else
                               {
                                   if (header.getCmdType() == 9)
                                   {
                                       statusHashMap.put(nmsNode.toString(),"ACK");
                                   }   
                                   else 
                                   {
                                       statusHashMap.put(nmsNode.toString(),"NACK"); 
                                   }   
                                   
                               }
                           }
                           else
                           {
                        	   statusHashMap.put(nmsNode.toString(),"NACK");
                           }
                       }
                       catch (Exception e)
                       {
                           Debug.error(e);
                           throw new RemoteException(e.getMessage());
                       }
                   }
                   else
                   {
                       // Simulated hardware: nothing is sent, report failure.
                       nmsResult = new NmsResult();
                       nmsResult.setReturnMessage("Node is down, so requested message could not be sent.");
                       nmsResult.setReturnStatus(false);
                   }
               }
           }
           
           /*
            * Check for reboot nodes
            */
           for (int ii = 0; ii < uniqueList.size(); ii++) 
           {
               NmsNode nmsNode = (NmsNode)uniqueList.get(ii);
               if (statusHashMap.containsKey(nmsNode.toString()) && (statusHashMap.get(nmsNode.toString()).toString().equalsIgnoreCase("ACK")))
               {
                   nmsNode.getNodeSysConfig().sendNodeReboot(15);
               }
           }
           if (uniqueList.isEmpty() == true)
           {
           	nmsResult = new NmsResult();
           }
           nmsResult.setReturnStatus(true);
           String statusString = "";
           if (statusHashMap.size() > 0)
           {
               for (String statusKey: statusHashMap.keySet())
               {
     
                   if (statusHashMap.get(statusKey).equals("NACK"))
                   {     
                       nmsResult.setReturnStatus(false);
                       statusString = statusString + statusKey + "\n";
                   }   
               }
           } 
           if (nmsResult.getReturnStatus() == false)
           {
               nmsResult.setReturnMessage("Failed to receive response from following nodes:\n" + statusString);
           }
       }
       catch (Exception e)
       {
           Debug.error(e);
           throw new RemoteException(e.getMessage());
       }
       finally
       {
       	nmsSession.closeTransaction();
       }
       return (nmsResult);     
   }
   
   /**
    * Store Trusted Node certificate to server.
    * @param clientId long - Client Id
    * @param X509Certificate certificate - certificate to be stored
    */
   @Override
    public NmsResult storeTrustedNodeCertificate (long clientId, X509Certificate certificate)
   throws RemoteException
   {
        NmsResult result = null;
        try
        {
            result = FtCertificateManager.getInstance().storeNodeTrustedCertificate (certificate);
            return result;
        }
        catch (Exception e)
        {
           RemoteException re = new RemoteException();
           if (result != null)
           {
               result.setReturnStatus(false);
               result.setReturnMessage("*******Storing of Trsuted Node certificate Failed**********");
           }
           re.detail = e;
           throw re;
       }
    }
    
   /**
    * Add serial number used for certificates to the PS.
    * @param clientId long - Client Id
    * @param String serialnumber - new serial number
    */
  @Override
   public NmsResult addTrustedSerialNumberToPs (long clientId, String serialnumber)
  throws RemoteException
  {
       SetLogManager.info("Trusted Serial Number added toPs " + serialnumber);
       NmsResult result = null;
       try
       {
          NmsSession nmsSession;
          nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
          if ( nmsSession != null)
          {
              synchronized ( nmsSession )
              {
                 // Nothing is sent to the PS here; the serial number is only logged.
              }
          }
       }
       catch (Exception e)
       {
          RemoteException re = new RemoteException();
          re.detail = e;
          throw re;
      }
      return (result);      
   }
    
  @Override
    public void setSecurityLevel(long clientId, int securityLevel)
    throws RemoteException
    {
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    FtCertificateManager.getInstance().setSecurityLevel(securityLevel);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
  @Override
    public void setSecurityOption(long clientId, int securityOption)
    throws RemoteException
    {
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    FtCertificateManager.getInstance().setSecurityOption(securityOption);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
  @Override
    public int getSecurityLevel(long clientId)
    throws RemoteException
    {
        int securityLevel = 0;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    securityLevel = FtCertificateManager.getInstance().getSecurityLevel();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return(securityLevel);
    }
    
  @Override
    public PublicKey getRenratorBuildPublicKey(long clientId)
    throws RemoteException
    {
        PublicKey publicKey= null;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    publicKey =FtCertificateManager.getInstance().getRenratorBuildPublicKey();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return(publicKey);
    }
    
    
  @Override
    public int getSecurityOption(long clientId)
    throws RemoteException
    {
        int securityOption = 0;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized (nmsSession)
                {
                    securityOption = FtCertificateManager.getInstance().getSecurityOption();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return(securityOption);
    }
    
    /**
     * Remove given trusted certificate from PS.
     * @param clientId long -  Client Id
     * @param X509Certificate certificate - certificate to be removed
     */
  @Override
    public void removeTrustedCertificate(long clientId, X509Certificate certificate)
    throws RemoteException
    {
        SetLogManager.info("one trusted certificate remove called from client " + clientId);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().removeTrustedCertificate(certificate);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
    /**
     * Remove all trusted certificates from trusted node db.
     * @param clientId long -  Client Id
     */
  @Override
    public void removeAllTrustedCertificates(long clientId)
    throws RemoteException
    {
        SetLogManager.info("all trusted certificates remove called from client " + clientId);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().removeAllTrustedNodeCertificates();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
    /**
     * Remove Trusted serial number from PS.
     * @param clientId long -  Client Id
     * @param String trusted serial number
     */
  @Override
    public void removeTrustedSerialNumber(long clientId, String serialnumber)
    throws RemoteException
    {
        SetLogManager.info("trusted serial num " + serialnumber + " remove called from client " + clientId);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().removeTrustedSerialNumber(serialnumber);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
    /**
     * Add trusted serial number for certificates.
     * @param clientId long -  Client Id
     * @param String trusted serial number
     */
  @Override
    public void addTrustedSerialNumber (long clientId, String serialnumber)
    throws RemoteException
    {
        SetLogManager.info("Trusted Serial Number added " + serialnumber);
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    FtCertificateManager.getInstance().addTrustedSerialNumber(serialnumber);
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
    }
    
  @Override
    public Collection<X509Certificate> getTrustedNodeCertificates(long clientId)
    throws RemoteException
    {
        Collection<java.security.cert.X509Certificate> certList = null;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    certList = FtCertificateManager.getInstance().getAllTrustedNodeCertificates();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return certList;
    }
    
    /**
     * Method for returning trusted certificate list map
     * @param clientId long -  Client Id
    */
  @Override
    public HashMap<X509Certificate,Date> getTrustedNodeCertificatesMap(long clientId)
    throws RemoteException
    {
        HashMap<X509Certificate,Date> certListMap=null;
        
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                    certListMap = FtCertificateManager.getInstance().getCertCreationDateMap();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return certListMap;
    }
    
  @Override
    public Object[] getAllTrustedSerialNumber(long clientId)
    throws RemoteException
    {
    	Object[] serialNumber = null;
        try
        {
            NmsSession nmsSession;
            nmsSession = NmsSessionManager.getInstance().getSession(clientId,2);
            if ( nmsSession != null)
            {
                synchronized ( nmsSession )
                {
                	serialNumber = FtCertificateManager.getInstance().getAllTrustedSerialNumber();
                }
            }    
        }
        catch (Exception e)
        {
            RemoteException re = new RemoteException();
            re.detail = e;
            throw re;
        }
        return (serialNumber);
    }   

	/**
	 * Recomputed for each node on an upgrade from the attempt number.
	 */
	
	
	/**
	 * Sends an upgrade (2), an upgrade commit (3) or another node operation
	 * to the given nodes of a mesh and collects the results.
	 */
	public NmsResult sendMessageToUpgradeNode( int theMeshId, long sessionId, int operation, Object taurusFileObj, Object geminiFileObj, int theAttemptNumber, boolean waitForResponses, ArrayList<String> ipAddressList, ArrayList<Integer> nodeIdList )
	throws RemoteException
	{
		// Upgrades are locked out while a channel allocation is in progress.
		checkForChannelAllocStartEvent(theMeshId);

		// Flag if any nodes in the set are down so that upgrade operation is not done.
		NmsNode nodeImage = null;
		StringBuffer sbl = new StringBuffer();
		
		int isDown = 0, downNodes = 0, isFailed = 0, failedNodes = 0;
		boolean overallOK = true;
		
		NmsResult overallResult = new NmsResult();
		int timeOutToUse = MESHWIDE_CONFIG_RESPONSE_TIMEOUT;
		String operationType = "";
		HashMap<String, NmsResult> ipAddressToResultMap = new HashMap<String, NmsResult>();
		HashMap<String, String> txnIdToIpAddressMap = new HashMap<String, String>();
		RenratorThreadpool upgradePool = null;
		
		NmsSession hc = getSession(sessionId, theMeshId, getOperation(operation));
		
		// Calls on the same session run one at a time.
		synchronized (hc) {
		try {
		NodeSysConfig ns = null;
		
		int txnId = -1;				

		hc.beginTransaction();	

		NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(theMeshId);
		
		try {			
			if (operation == 2) { //Upgrade node
				
				operationType = "Upgrade";
				
				attemptNumber = theAttemptNumber;
				
				timeOutToUse = UPGRADE_RESPONSE_TIMEOUT;
				
				upgradeRequests = new ArrayList<NmsNodeUpgradeRunnable>();

				// A null file object skips that family. A failed validation returns at once,
				// before event 42 is published.
				if (taurusFileObj != null) {
					NmsResult validateResult = 
						NodeDataCollection.validateAndRetrieveFile((String)taurusFileObj, 0);
					
					if (!validateResult.getReturnStatus()) {
						overallResult.setReturnStatus(false);
						overallResult.setReturnMessage(validateResult.getReturnMessage());
						
						return overallResult;
					}
					
					taurusUpgradeBuffer = (ByteBuffer) validateResult.getValue();
				}
				
				if (geminiFileObj != null) {
					NmsResult validateResult = 
						NodeDataCollection.validateAndRetrieveFile((String)geminiFileObj, 1);

					if (!validateResult.getReturnStatus()) {
						overallResult.setReturnStatus(false);
						overallResult.setReturnMessage(validateResult.getReturnMessage());

						return overallResult;
					}

					geminiUpgradeBuffer = (ByteBuffer) validateResult.getValue();
				}
				
				// Upgrade sets for the nodes are queued on this pool. Its results are collected
				// after the node loop.
				upgradePool = new RenratorThreadpool(10);
			
				// Let the user know the upgrade file transfer will happen
				
				NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
				event.setMeshId(theMeshId);
				event.setType(42);
				
				overallResult.setReturnStatus(true);
				overallResult.setReturnMessage( NmsclGuiUtils.getBundleString("Transferring_upgrade_image") );
				
				event.setResponse(overallResult);
				// Event 42 tells all clients the transfer is starting. Event 43 follows in the
				// finally block.
				publishToAllClients(event);
			}
		} catch (Exception e) {
			overallResult.setReturnStatus(false);
			overallResult.setReturnMessage(taurusFileObj + " failed upgrade validation. Please verify that the file is not corrupt and try again.");
			
			hc.beginTransaction();
			
			return overallResult;
		}
		
		// On a commit, clear the last set config time of the nodes and delete the upgrade file.
		try {
			if (operation == 3) { //Upgrade node Commit
				
				// A failure in this block is only logged, and the commit still goes on to the
				// nodes.
				DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(nodeIdList);
				
				File fileObj = new File(upgradeFilePath);
				
				boolean fileDeleted = fileObj.delete();
				
				if(!fileDeleted) {
					Debug.print("Upgrade file deletion failed");
				}
				
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		
		for (int ii=0; ii < nodeIdList.size(); ii++) {
			
			int nodeId = nodeIdList.get(ii);
			
			nodeImage = nodeCollection.getNmsNode(nodeId);
			
			txnId = getNextTransactionId(theMeshId);
			
			int theTxnId = txnId;

			if (operation == 2) {
				if (attemptNumber == 1) { 
					// Only the first attempt clears the completion flag. Retries skip nodes whose
					// set already completed or is still running.
					nodeImage.setUpgradeSetCompleted(false);
				}
				
				// The chunk size is halved with every further attempt.
				chunkSize = 4000;
				
				try {
					// The chunk size halves with each attempt: attempt 1 gives 32000, 2 gives
					// 16000, 3 gives 8000 and 4 gives 4000. Attempt 0 makes the divisor (int)0.5 =
					// 0, and the catch falls back to 4000.
					chunkSize = 32000/(int)Math.pow(2, attemptNumber-1);
				}
				catch(Throwable t) {
					chunkSize = 4000;
				}

				Debug.print("Upgrading nodes with ChunkSize = " + chunkSize + " (attemptNumber-1) =" + (2 ^(attemptNumber-1)));
			}
			
			if (nodeImage.isNodeUp()) {
			
			ns = nodeImage.getNodeSysConfig();

			// Simulated-hardware nodes get no message. They are neither counted as down nor given
			// a result.
			if (!ns.isSimulateHw()) {
				try {
					
					if (waitForResponses) {					
						hc.addPendingTransaction(theTxnId);
						// Maps the transaction back to the node IP so correlateResults can file
						// each reply under that node.
						txnIdToIpAddressMap.put("" + theTxnId, "" + ns.getMyIpAddress());
					}
						
					// In case of upgrades and upgrade commits, handle them diff.
							
					if (operation == 2) { //Upgrade node
						
						// Start the upgrade set only if it is neither completed nor started.
						if (!nodeImage.getUpgradeSetCompleted() && !nodeImage.getUpgradeSetStarted()) {
							// Clearing this also affects later nodes in the loop. They are no
							// longer registered as pending transactions, because upgrade replies
							// come back through the pool results read after the loop.
							waitForResponses = false; // The upgrade pool collects the replies
							
							startUpgradeSet(upgradePool, hc.getSessionId(), nodeImage);
						}
					}	
					
					else if (operation == 3) { // Upgrade Commit
						
						operationType = "Upgrade Commit";
						
						boolean temp = false;
						
						NmsResult upgradeCommitResult = new NmsResult();
						
						// A commit goes only to nodes whose upgrade set completed. Other nodes get
						// a false result with no error code and are reported as "not sent" below.
						if (nodeImage.getUpgradeSetCompleted()) {
							
							temp = ns.startUpgrade(
										txnId,
										theAttemptNumber);
							
							if (!temp) {
								upgradeCommitResult.setErrorCode (1012);
							}
						}
						else {
							Debug.print("Upgrade: Not sending a commit to " + nodeImage + " since the upgrade file was not sent to it");
							
							temp = false;//Since the upgrade is not done on this node , commit fails
						}
						
						// Commit results are ANDed, so one failed node fails the whole commit.
						overallOK = overallOK && temp;
						
						upgradeCommitResult.setReturnStatus(temp);
						
						ipAddressToResultMap.put("" + ns.getMyIpAddress(), upgradeCommitResult);
					} 
					
					else {

						// Only operation 1 gets a label. Any other operation here leaves
						// operationType empty.
						switch(operation) {
							case 1:
								operationType = "Reboot";
								
								break;
						}
						
						// Only Gemini and Taurus configs are sent a message here, each with its
						// own family's file. A Leo config matches neither branch.
						if (ns instanceof GeminiNodeSysConfig) {

							overallOK = 
								NodeDataCollection.sendMessageToNode(ns.getMyIpAddress(), geminiFileObj, null, operation, theAttemptNumber);
						}
						
						if (ns instanceof TaurusNodeSysConfig) {

							overallOK = 
								NodeDataCollection.sendMessageToNode(ns.getMyIpAddress(), taurusFileObj, null, operation, theAttemptNumber);
						}
					}
				}
				catch(Exception e1){
					hc.beginTransaction();
					
					throw new RemoteException(e1.getMessage());
					
				}
			}
			} // Node is Down.
			else {
				
				isDown = 1;
				downNodes++;
				if (nodeImage.hasTwin()) {
					sbl.append(nodeImage.toUniqueString());
			    }
				else {
					sbl.append(nodeImage.toString());
				}
				sbl.append("\n");
			}
		
		}
		
		// An interrupt while waiting is only logged. The status and results gathered so far are
		// used.
		try {
			if (operation == 2) {
				
				// The per-node results are replaced wholesale by the pool's, keyed by node IP
				// string, and the overall status comes from the pool alone.
				ipAddressToResultMap = upgradePool.waitForAllTasksCompletion();
				
				overallOK = upgradePool.getOverallResult();
			}
			
			else {
			
				// Non-upgrade operations block only when the caller asked for responses, up to 45
				// s.
				if (waitForResponses) {
					NmsResult r1 = hc.waitForPendingTransactions(timeOutToUse);
					overallOK = r1.getReturnStatus();
					
					correlateResults (hc, ipAddressToResultMap, txnIdToIpAddressMap);
				}
			}
		} catch(InterruptedException e) {
			// interrupted
			Debug.error(e);
		}
		
		overallResult = new NmsResult();
		
		StringBuffer stbuf = new StringBuffer();
		
		if (!overallOK) {
			for( int jj=0; jj < nodeIdList.size(); jj++) {
				int nodeId = nodeIdList.get(jj);
				
				nodeImage = nodeCollection.getNmsNode(nodeId);
				
				ns = nodeImage.getNodeSysConfig();
				//Get the worker result for this transaction if it failed
				if (ipAddressToResultMap.get("" + ns.getMyIpAddress()) != null) {	
					NmsResult result = ipAddressToResultMap.get("" + ns.getMyIpAddress());
					//Node responded with Error.
					if (!result.getReturnStatus() && result.getErrorCode() == 1010 &&
							operation == 2 ) {
							overallResult.setReturnMessage(NmsResult.getDescription(1010, null));
							overallResult.setReturnStatus(false);
							overallResult.setErrorCode(1010);
							Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_ABORTED breaking out of error handling");
							// One aborted node ends the scan, so no further nodes are checked or
							// listed.
							break;
						}

					else if ((!result.getReturnStatus() && operation == 2)) {
						isFailed = 1;
						stbuf.append(operationType + " " + "failed on the following node: ");
						
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						
						stbuf.append("\n");
						failedNodes++;
						
						Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_FAILED with number "+failedNodes );
						
					}

					else if ((!result.getReturnStatus() && operation == 3 )) {
						if (result.getErrorCode() == 1012) { //Upgrade commit actually failed on the node
							stbuf.append(operationType + " " + "failed on the following node: ");
						}
						else {
							stbuf.append(operationType + " " + "not sent to the following node: ");
						}
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						stbuf.append("\n");
					}
				}
			}
		}

		// On attempts 1 and 2 any down node fails the upgrade. From attempt 3 on, down nodes only
		// add to the message.
		if ( attemptNumber<3 && operation == 2 && isDown != 0){
			overallOK = false;
		}
		
		if (isDown != 0) {
			stbuf.append(NmsclGuiUtils.getBundleString("The_following_nodes_were_down_and_no_operation_was_performed_on_these.") + "\n");
			stbuf.append(sbl.toString());
			Debug.print("sendMessageToUpgradeNode: Processing the down nodes");
		} 
		
		// An abort (1010) found in the scan keeps its own message. The node list built in stbuf is
		// then not returned.
		if (!overallOK && overallResult.getErrorCode() != 1010 && operation == 2 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
			// 1011 marks a partial failure: some nodes failed, but not every node in the list.
			if (isFailed != 0 && failedNodes < nodeIdList.size() ) {
				overallResult.setErrorCode(1011);
			}
		}  
		
		else if (!overallOK && operation == 3 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		} 
		
		else if (overallOK && operation == 3 && downNodes == nodeIdList.size()) {
			overallOK = false;
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		}
		
		// A successful result still carries the down-node list in its message.
		if (overallOK) {
			overallResult.setReturnStatus(overallOK);
			overallResult.setReturnMessage(stbuf.toString());
		}
		
		return overallResult;
		
		} catch(Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		
		finally {
			// This runs on every exit, including validation failures, so the image buffers are
			// released and event 43 always reaches the clients with the final result.
			taurusUpgradeBuffer = null;
			geminiUpgradeBuffer = null;
			upgradeBuffer = null;
			
			if (upgradePool != null) {
				upgradePool.dispose();
				upgradePool = null;
			}
			
			hc.closeTransaction();
			
			NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();

			event.setMeshId(theMeshId);

			event.setType(43);
			
			event.setResponse(overallResult);

			publishToAllClients(event);
		}
		}//End synchronized
	}

	/**
	 * Sends an upgrade (2) or upgrade commit (3) to nodes running a down-rev
	 * software revision and collects the results.
	 */
	public NmsResult sendMessageToUpgradeNodeDownRev( int theMeshId, int swRevision, long sessionId,
			int operation, int uploadType, Object fileObj,
			int attempt, ArrayList<String> nodeIps, ArrayList<Integer> nodeIdList )
	throws RemoteException
	{
		// Upgrades are locked out while a channel allocation is in progress.
		checkForChannelAllocStartEvent(theMeshId);
		
		// Flag if any nodes in the set are down so that upgrade operation is not done.
		NmsNode nodeImage = null;
		StringBuffer sbl = new StringBuffer();
		
		int isDown = 0, downNodes = 0, isFailed = 0, failedNodes = 0;
		boolean overallOK = true;
		
		NmsResult overallResult = new NmsResult();
		String operationType = "";
		HashMap<String, NmsResult> ipAddressToResultMap = new HashMap<String, NmsResult>();
		RenratorThreadpool upgradePool = null;
		
		NmsSession hc = getSession(sessionId, theMeshId, getOperation(operation));
		
		synchronized (hc) {
		try {
		NodeSysConfig ns = null;
		
		int txnId = -1;				

		hc.beginTransaction();	

		NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(theMeshId);
		
		try {			
						
			if (operation == 2) { //Upgrade node
				
				operationType = "Upgrade";
				
				attemptNumber = attempt;
				
				upgradeRequests = new ArrayList<NmsNodeUpgradeRunnable>();
				
				NmsResult validationResult = NodeDataCollection.validateAndRetrieveFile((String) fileObj, uploadType);
				
				if (!validationResult.getReturnStatus()) {
					overallResult.setReturnStatus (false);
					overallResult.setReturnMessage(validationResult.getReturnMessage());
					
					return overallResult;
				}
				
				upgradeBuffer = (ByteBuffer) validationResult.getValue();
				
				upgradePool = new RenratorThreadpool(10);
				
				// Let the user know the upgrade file transfer will happen
				
				NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
				event.setMeshId(theMeshId);
				event.setType(42);
				
				overallResult.setReturnStatus(true);
				overallResult.setReturnMessage( NmsclGuiUtils.getBundleString("Transferring_upgrade_image") );
				
				event.setResponse(overallResult);
				publishToAllClients(event);
			}
		} catch (Exception e) {
			overallResult.setReturnStatus(false);
			overallResult.setReturnMessage(fileObj + " failed upgrade validation. Please verify that the file is not corrupt and try again.");
			
			hc.beginTransaction();
			
			return overallResult;
		}
		
		// On a commit, clear the last set config time of the nodes and delete the upgrade file.
		try {
			if (operation == 3) { //Upgrade node Commit
				
				DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(nodeIdList);
				
				File fileObjNew = new File(upgradeFilePath);
				
				boolean fileDeleted = fileObjNew.delete();
				
				if(!fileDeleted) {
					Debug.print("Upgrade file deletion failed");
				}
				
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		
		for (int ii=0; ii < nodeIdList.size(); ii++) {
			
				
			int nodeId = nodeIdList.get(ii);
			
			nodeImage = null;
			
			ns = null;
			
			if (operation == 2) {
				// Rebuild the node from the config read from the down-rev node.
				ns = NodeDataCollection.getNodeSysConfigDownRev(nodeId, swRevision,
						15000);
				
				nodeCollection.deleteNode(nodeId+ "");
				
				// A config of any other type, or none, leaves nodeImage null, and the call ends
				// with a RemoteException.
				if (ns instanceof TaurusNodeSysConfig) {
					nodeImage = new TaurusNmsNode(ns.getMyIpAddress());
				} 
				else if (ns instanceof GeminiNodeSysConfig) {
					nodeImage =  new GeminiNmsNode(ns.getMyIpAddress());
				} 
				else if (ns instanceof LeoNodeSysConfig) {
					nodeImage =  new LeoNmsNode(ns.getMyIpAddress());
				} 
				
				nodeImage.setMeshId(theMeshId);
				// Marked up here, so on an upgrade every listed node passes the check below, and
				// only commits can report down nodes.
				nodeImage.setNodeUp(true);
		
				nodeImage.applyNodeSysConfig(ns);
				
				nodeImage.setNodeSysDiagnostics(null);
				
				ns.setManualOperationsAllowed(true);
				
				nodeCollection.addNode(nodeId + "", nodeImage);
			}
			else {
				// Commits use the cached config and the node already in the collection.
				ns = NodeDataCollection.getNodeSysConfigFromCache(nodeId);
				
				nodeImage = nodeCollection.getNmsNode(nodeId);
			}
			
			
			txnId = getNextTransactionId(theMeshId);

			if (operation == 2) {
				if (attemptNumber == 1) { 
					nodeImage.setUpgradeSetCompleted(false);
				}
				
				// The chunk size is halved with every further attempt.
				chunkSize = 4000;
				
				try {
					chunkSize = 32000/(int)Math.pow(2, attemptNumber-1);
				}
				catch(Throwable t) {
					chunkSize = 4000;
				}

				Debug.print("Upgrading nodes with ChunkSize = " + chunkSize + " (attemptNumber-1) =" + (2 ^(attemptNumber-1)));
			}
				
			if (nodeImage.isNodeUp()) {
				try {

				// In case of upgrades and upgrade commits, handle them diff.
						
				if (operation == 2) { //Upgrade node
					
					// Start the upgrade set only if it is neither completed nor started.
					if (!nodeImage.getUpgradeSetCompleted() && !nodeImage.getUpgradeSetStarted()) {
						// The pool reports the upgrade results, so no pending transaction is
						// registered in this method.
						startUpgradeSet(upgradePool, hc.getSessionId(), nodeImage);
					}
				}	
				
				else if (operation == 3) { // Upgrade Commit
					
					operationType = "Upgrade Commit";
					
					boolean temp = false;
					
					NmsResult upgradeCommitResult = new NmsResult();
					
					if (nodeImage.getUpgradeSetCompleted()) {
						
						// The commit is sent directly, and its boolean return is the node's
						// result.
						temp = ns.startUpgrade(
									txnId,
									attempt);
						
						if (!temp) {
							upgradeCommitResult.setErrorCode (1012);
						}
					}
					else {
						Debug.print("Upgrade: Not sending a commit to " + nodeImage + " since the upgrade file was not sent to it");
						
						temp = false;//Since the upgrade is not done on this node , commit fails
					}
					
					overallOK = overallOK && temp;
					
					upgradeCommitResult.setReturnStatus(temp);
					
					ipAddressToResultMap.put("" + ns.getMyIpAddress(), upgradeCommitResult);
				} 
				}
				catch(Exception e1){
					hc.beginTransaction();
					
					throw new RemoteException(e1.getMessage());
				}
			} // Node is Down.
			else {
				
				isDown = 1;
				downNodes++;
				if (nodeImage.hasTwin()) {
					sbl.append(nodeImage.toUniqueString());
			    }
				else {
					sbl.append(nodeImage.toString());
				}
				sbl.append("\n");
			}
				
		}
		
		try {
			if (operation == 2) {
				
				// Waits on the pool with no timeout argument. Failures are only logged, and the
				// results gathered so far are used.
				ipAddressToResultMap = upgradePool.waitForAllTasksCompletion();
				
				overallOK = upgradePool.getOverallResult();
			} 
		} catch(Exception e) {
			Debug.error(e);
		}
		
		overallResult = new NmsResult();
		
		StringBuffer stbuf = new StringBuffer();
		
		if (!overallOK) { 
			for( int jj=0; jj < nodeIdList.size(); jj++) {
				int nodeId = nodeIdList.get(jj);
				
				nodeImage = nodeCollection.getNmsNode(nodeId);
				ns = nodeImage.getNodeSysConfig();
				//Get the worker result for this transaction if it failed
				if (ipAddressToResultMap.get("" + ns.getMyIpAddress()) != null) {	
					NmsResult result = ipAddressToResultMap.get("" + ns.getMyIpAddress());
					//Node responded with Error.
					if (!result.getReturnStatus() && result.getErrorCode() == 1010 &&
							operation == 2 ) {
							overallResult.setReturnMessage(NmsResult.getDescription(1010, null));
							overallResult.setReturnStatus(false);
							overallResult.setErrorCode(1010);
							Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_ABORTED breaking out of error handling");
							
							// Close the current connection so that
							// the upgrade deliver sequence ends.
							FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeId));
							
							
							break;
						}

					else if ((!result.getReturnStatus() && operation == 2)) {
						isFailed = 1;
						stbuf.append(operationType + " " + "failed on the following node: ");
						
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						
						stbuf.append("\n");
						failedNodes++;
						
						Debug.print("sendMessageToUpgradeNode: UPGRADE_SET_FAILED with number "+failedNodes );
						// Close the current connection so that
						// the upgrade deliver task ends.
						FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeId));
					}

					else if ((!result.getReturnStatus() && operation == 3 )) {
						if (result.getErrorCode() == 1012) { //Upgrade commit actually failed on the node
							stbuf.append(operationType + " " + "failed on the following node: ");
						}
						else {
							stbuf.append(operationType + " " + "not sent to the following node: ");
						}
						if (nodeImage.hasTwin()) {
							stbuf.append(nodeImage.toUniqueString());
						}
						else {
							stbuf.append(nodeImage.toString());
						}
						stbuf.append("\n");
						// Close the current connection so that
						// the upgrade download sequence ends.
						FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeId));
					}
				}
			}
		}
			
		// Same rule as the up-rev path: down nodes fail attempts 1 and 2.
		if ( attemptNumber<3 && operation == 2 && isDown != 0){
			overallOK = false;
		}
		
		if (isDown != 0) {
			stbuf.append(NmsclGuiUtils.getBundleString("The_following_nodes_were_down_and_no_operation_was_performed_on_these.") + "\n");
			stbuf.append(sbl.toString());
			Debug.print("sendMessageToUpgradeNode: Processing the down nodes");
		} 
		
		if (!overallOK && overallResult.getErrorCode() != 1010 && operation == 2 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
			if (isFailed != 0 && failedNodes < nodeIdList.size() ) {
				overallResult.setErrorCode(1011);
			}
		}  
		
		else if (!overallOK && operation == 3 ) {
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		} 
		
		else if (overallOK && operation == 3 && downNodes == nodeIdList.size()) {
			overallOK = false;
			overallResult.setReturnMessage(stbuf.toString());
			overallResult.setReturnStatus(false);
		}
		
		if (overallOK) {
			overallResult.setReturnStatus(overallOK);
			overallResult.setReturnMessage(stbuf.toString());
		}

		return overallResult;
		
		} catch(Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		finally {
			// Releases the image buffers on every exit and always publishes event 43 with the
			// final result.
			taurusUpgradeBuffer = null;
			geminiUpgradeBuffer = null;
			
			if (upgradePool != null) {
				upgradePool.dispose();
				upgradePool = null;
			}
			
			hc.closeTransaction();

			NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();

			event.setMeshId(theMeshId);

			event.setType(43);

			event.setResponse(overallResult);

			publishToAllClients(event);
		}
		}//End synchronized
	}

	public NmsResult sendMessageToUpgradeNodeAcrossNetwork(int meshIdList[],long sessionId, int commandId, Object fileName, Object fileName2, int currAttemptNumber, ArrayList<String> userLst, ArrayList<Integer> nodeIdLst)throws RemoteException {
		for(int i = 0; i < meshIdList.length; i++)
			checkForChannelAllocStartEvent(meshIdList[i]);
		
		NmsResult nmsResult = new NmsResult();
		StringBuffer nodesDownWhenUpdateStarted = new StringBuffer();
		int isNodeDown = 0;
		int countDownNodeInLst = 0;
		int overallResult = 0;
		int upgradeNodeFaileCount = 0;
		int totalUpgradeRequests = 0;
		String operationName = "";
		HashMap map = new HashMap();
		RenratorThreadpool threadPoolObj = null;
		
		NmsSession session = getSessionAcrossNetwork(sessionId, meshIdList, 2);
		Object obj = null;
		NmsNode node = null;
		
		synchronized (session) {
			try {
				session.beginTransaction();
				try {
					// command 2: transfer the upgrade image
					if (commandId == 2) {
						operationName = "Upgrade";
						
						attemptNumber = currAttemptNumber;
						
						Object uploadResponse = null;
						upgradeRequests = new ArrayList<NmsNodeUpgradeRunnable>();
						if (fileName != null) {
							NmsResult fileResult = NodeDataCollection.validateAndRetrieveFile((String) fileName, 0);
							if (fileResult.getReturnStatus() == false) {
								nmsResult.setReturnStatus(false);
								nmsResult.setReturnMessage(fileResult.getReturnMessage());
								return nmsResult;
							} else {
								taurusUpgradeBuffer = (ByteBuffer) fileResult.getValue();
							}
						}

						if (fileName2 != null) {
							NmsResult fileResult = NodeDataCollection.validateAndRetrieveFile((String) fileName2, 1);
							if (fileResult.getReturnStatus() == false) {
								nmsResult.setReturnStatus(false);
								nmsResult.setReturnMessage(fileResult.getReturnMessage());
								return nmsResult;
							} else {
								geminiUpgradeBuffer = (ByteBuffer) fileResult.getValue();
							}
						}
						threadPoolObj = new RenratorThreadpool(10);

						nmsResult.setReturnStatus(true);
						nmsResult.setReturnMessage(NmsclGuiUtils.getBundleString("Transferring_upgrade_image"));
						for(int i = 0; i < meshIdList.length; i++) {
							NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
							fault.setType(42);
							fault.setResponse(nmsResult);
							fault.setMeshId(meshIdList[i]);
							publishToAllClients(fault);
						}
						}
				} catch (Exception eee) {
					nmsResult.setReturnStatus(false);
					nmsResult.setReturnMessage(fileName + " failed upgrade validation. Please verify that the file is not corrupt and try again.");
					session.beginTransaction();
					return nmsResult;
				}

				try {
					// command 3: commit the upgrade
					if (commandId == 3) {
						DbMeshOperations.resetLastSetConfigTimeForSelectedNodes(nodeIdLst);
						File file = new File(upgradeFilePath);
						if(!file.delete()) {
							Debug.print("Upgrade file deletion failed");
						}
					}
				} catch(Exception eee) {
					Debug.error(eee);
				}
				
				int size = 0;
				boolean overallStatus = true;
				
				for (size = 0; size < nodeIdLst.size(); size++) {

					NmsResult result = null;
					NodeSysConfig nodeSysConfig=null;
					
					Integer intNodeId = nodeIdLst.get(size);
					int nodeId = intNodeId.intValue();
					for(int i = 0; i < meshIdList.length; i++) {
						node = NmsNodeCollection.getInstance(meshIdList[i]).getNmsNode(nodeId);
						if(node != null)
							break;
					}
					int txnID = getNextTransactionId(node.getMeshId());
					
					if (commandId == 2) {
						if (attemptNumber == 1) {
							node.setUpgradeSetCompleted(false);
						}
						chunkSize = 4000;
						try {
							chunkSize = 32000 / (int) Math.pow(2, attemptNumber - 1);
						} catch (Throwable e) {
							// Do nothing
						}
						Debug.print("Upgrading nodes with ChunkSize = " + chunkSize
								+ " (attemptNumber-1) =" + (2 ^ attemptNumber - 1));
					}

					if (node.isNodeUp()) {
						nodeSysConfig = node.getNodeSysConfig();
						boolean status = false;

						try {
							if (commandId == 2) {
								if (node.getUpgradeSetCompleted() == false && node.getUpgradeSetStarted() == false) {
									Object startUpgradeResponse = new NmsResult();
									for (int retryCount = 1; retryCount <= 1; retryCount++) {
										startUpgradeSet(threadPoolObj, session.getSessionId(), node);
									}
								}
							} else if (commandId == 3) {
								operationName = "Upgrade Commit";
								result = new NmsResult();
								if (node.getUpgradeSetCompleted() == false) {
									Debug.print("Upgrade: Not sending a commit to "+node+" since the upgrade file was not sent to it");
									status = false;
								} else {
									for (int tim = 2; tim <= 2; tim++) {
										status = nodeSysConfig.startUpgrade(txnID, currAttemptNumber);
										if (status == true) {
											break;
										} else if (result != null) {
											// upgrade commit failed
											result.setErrorCode(1012);
										}
									}
								}

								overallStatus = overallStatus && status;

								result.setReturnStatus(status);

								map.put(nodeSysConfig.getMyIpAddress() + "", result);
							}

						} catch (Exception eee) {
							session.beginTransaction();
							throw new RemoteException(eee.getMessage());
						}
					} else {
						isNodeDown = 1;
						countDownNodeInLst++;

						if (node.hasTwin()) {
							nodesDownWhenUpdateStarted.append(node.toUniqueString());
						} else {
							nodesDownWhenUpdateStarted.append(node.toString());
						}
						nodesDownWhenUpdateStarted.append("\n");
					}

				}

				try {
					if (commandId == 2) 
					{
						map = threadPoolObj.waitForAllTasksCompletion();
						overallStatus = threadPoolObj.getOverallResult();
					}
				} catch (Exception eee) {
					Debug.error(eee);
				}

				nmsResult = new NmsResult();

				StringBuffer responseMessage = new StringBuffer();
				if (overallStatus == false) {

					for (size = 0; size < nodeIdLst.size(); size++) {

						Integer intNodeId = nodeIdLst.get(size);
						int recNeId = intNodeId.intValue();
						for(int i = 0; i < meshIdList.length; i++){
							node = NmsNodeCollection.getInstance(meshIdList[i]).getNmsNode(recNeId);
							if(node != null) break;
						}
						Object startUpgradeResponse = map.get("" + recNeId);
						// 1010: upgrade set aborted
						if ((startUpgradeResponse != null)
								&& (((NmsResult) startUpgradeResponse).getReturnStatus() == false)
								&& (((NmsResult) startUpgradeResponse).getErrorCode() == 1010)
								&& (commandId == 2)) {
							nmsResult.setReturnMessage(NmsResult.getDescription(1010, null));
							nmsResult.setReturnStatus(false);
							nmsResult.setErrorCode(1010);
							Debug
									.print("sendMessageToUpgradeNode: UPGRADE_SET_ABORTED breaking out of error handling");
							break;
						}
						
						if ((startUpgradeResponse != null)
								&& (((NmsResult) startUpgradeResponse).getReturnStatus() == false)
								&& (commandId == 2)) {
							overallResult = 1;
							responseMessage.append(operationName + " " + "failed on the following node: ");

							if (node.hasTwin()) {
								responseMessage.append(node.toUniqueString());
							} else {
								responseMessage.append(node.toString());
							}
							responseMessage.append("\n");
							upgradeNodeFaileCount++;
							Debug
									.print("sendMessageToUpgradeNode: UPGRADE_SET_FAILED with number "
											+ upgradeNodeFaileCount);
						}
						else if ((startUpgradeResponse != null)
								&& (((NmsResult) startUpgradeResponse).getReturnStatus() == false)
								&& (commandId == 3)) {
							
							if(((NmsResult) startUpgradeResponse).getErrorCode() == 1012)
								responseMessage.append(operationName + " " + "failed on the following node: ");
							else {
								//Upgrade commit was not sent so inform the user
								responseMessage.append(operationName + " " + "not sent to the following node: ");
							}

							if (node.hasTwin()) {
								responseMessage.append(node.toUniqueString());
							} else {
								responseMessage.append(node.toString());
							}
							responseMessage.append("\n");
							
						}
					}

				}

				if ((attemptNumber < 3) && (commandId == 2)
						&& (isNodeDown != 0)) {
					overallStatus = false;

				}

				if (isNodeDown != 0) {
					responseMessage
							.append(NmsclGuiUtils.getBundleString("The_following_nodes_were_down_and_no_operation_was_performed_on_these.")
									+ "\n");
					responseMessage.append(nodesDownWhenUpdateStarted.toString());
					Debug.print("sendMessageToUpgradeNode: Processing the down nodes");
				}

				if ((overallStatus == false) && (nmsResult.getErrorCode() != 1010)
						&& (commandId == 2)) {
					nmsResult.setReturnMessage(responseMessage.toString());
					nmsResult.setReturnStatus(false);

					if ((overallResult == 1) && (upgradeNodeFaileCount < nodeIdLst.size())) {
						// upgrade set failed on some of the nodes
						nmsResult.setErrorCode(1011);
					}

				} else if ((overallStatus == false) && (commandId == 3)) {
					nmsResult.setReturnMessage(responseMessage.toString());
					nmsResult.setReturnStatus(false);
				} else if ((overallStatus == true) && (commandId == 3)
						&& (countDownNodeInLst == nodeIdLst.size())) {
					overallStatus = false;

					nmsResult.setReturnMessage(responseMessage.toString());
					nmsResult.setReturnStatus(false);

				}

				if (overallStatus == true) {
					nmsResult.setReturnStatus(overallStatus);
					nmsResult.setReturnMessage(responseMessage.toString());

				}

				return nmsResult;

			} catch (Exception eee) {
				Debug.error(eee);
				throw new RemoteException(eee.getMessage());
			} finally {
				taurusUpgradeBuffer = null;
				geminiUpgradeBuffer = null;
				if (threadPoolObj != null) {
					threadPoolObj.dispose();
					threadPoolObj = null;
				}
				session.closeTransaction();
				
				for(int i = 0; i < meshIdList.length; i++) {
					NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
					fault.setType(43);
					fault.setResponse(nmsResult);
					fault.setMeshId(meshIdList[i]);
					publishToAllClients(fault);
				}

			}
		}	
	}
	
	public ApNodeCollection getApNodeCollection(int meshId, long sessionId)
	throws RemoteException {
		try {
			Object lock = NmsSessionManager.getInstance().getSessionLockForAp(sessionId,
					1);
			if (lock == null) {
				return null;
			} else {
				synchronized (lock) {
					return iApclCapi.getApNodeCollection(sessionId, meshId);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}	
	} 

	public CpeConflictList getCpeConflictList(long sessionId)
	throws RemoteException {
		try {
			Object lock = NmsSessionManager.getInstance().getSessionLockForCpe(sessionId, 1);
			if(lock == null)
				return null;
			else {
				synchronized(lock) {
					return iCpeCapi.getCpeConflictList(sessionId);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}	
	}
	
	public CpeNodeCollection getCpeNodeCollection(long sessionId)
	throws RemoteException {
		try {
			Object lock = NmsSessionManager.getInstance().getSessionLockForCpe(sessionId, 1);
			if(lock == null)
				return null;
			else {
				synchronized(lock) {
					return iCpeCapi.getCpeNodeCollection(sessionId);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}	
	}

	public ApGroupLoginInfo refreshApGroupLoginInfo(int meshId, long sessionId, String apGroup)
	throws RemoteException{
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.refreshApGroupLoginInfo(meshId, sessionId, apGroup);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}	
	}

	public VapGroupMgr getVapGroupMgr(int meshId, long sessionId) throws RemoteException{
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.getVapGroupMgr(meshId, sessionId);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	public ApGroupCollection getApGroupCollection(int meshId, long sessionId)
	throws RemoteException {
		try {
			Object lock = NmsSessionManager.getInstance().getSessionLockForAp(sessionId,
					1);
			if (lock == null) {
				return null;
			} else {
				synchronized (lock) {
					return iApclCapi.getApGroupNameCollection(meshId, sessionId); 
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}	
	}

	public ApGroup getVapGroup(int meshId, long sessionId, String apGroupname, String vapGroupName)
	throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.getVapGroup(meshId, sessionId, apGroupname, vapGroupName);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}			
	}

	public ApResult setPositionForApNode(long sessionId, int id, Point position)
	throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.setPositionForApNode(id, position); 
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	public ApGroupMgr getApGroupMgr(int meshId, long sessionId) throws RemoteException{
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.getApGroupMgr(meshId, sessionId);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	public ApGroupLoginInfoMgr getApGroupLoginInfoMgr(int meshId, long sessionId) throws RemoteException{
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.getApGroupLoginInfoMgr(meshId, sessionId);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	public ApGroup getApGroup(int meshId, long sessionId, String apGroupName)
	throws RemoteException {
		
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.getApGroup(meshId, sessionId, apGroupName);  
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	
	}

	public ApResult setApNodeWithoutCommitAck(int meshId, long sessionId, ApNode apNode)
	throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 2);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
					return iApclCapi.setApNodeWithoutCommitAck(meshId, sessionId, apNode);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	public ApResult setApNode(int meshId, long sessionId, ApNode apNode)
	throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 2);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
				return iApclCapi.setApNode(sessionId, meshId, apNode);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	public ApNode getApNode(int meshId, long sessionId, int elemId, boolean updateFromNodeInfo)
	throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 2);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
				return iApclCapi.getApNode(sessionId, meshId, elemId, updateFromNodeInfo);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	public ApNode getApCustomUrlFile(int meshId, long sessionId,
			int elemId, boolean updateFromNodeInfo)throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 2);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
				return iApclCapi.getApCustomUrlFile(sessionId, meshId, elemId, updateFromNodeInfo);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}
	
	@Override
	public ApNode getVapPagePreviewDetails(int meshId, long sessionId,
			int elemId, String vap, boolean updateFromNodeInfo)throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 2);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
				return iApclCapi.getVapPagePreviewDetails(sessionId, meshId, elemId, vap, updateFromNodeInfo);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	@Override
	public ApResult deleteDownApNode(int meshId, long sessionId, NodeApInfo apInfo)
	throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 2);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
				return iApclCapi.deleteDownApNode(meshId, apInfo);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}

	@Override
	public ApResult deleteAllDownApNodes(int meshId, long sessionId)
	throws RemoteException {
		try {
			NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 2);

			if (session == null) {
				return null;
			} else {
				synchronized (session) {
				return iApclCapi.deleteAllDownApNodes(meshId);
				}
			}
		} catch (Exception ex) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ex;
			throw remoteExp;
		}
	}
	
	/**
	 * Tries to acquire a lock of the given type on the AP group.
	 */
	public synchronized ApResult acquireReadWriteLockForApGroup(String apGroupName, long sessionId, int lockType) throws RemoteException {
		try{
			return iApclCapi.acquireReadWriteLockForApGroup(apGroupName, sessionId, lockType);
		}catch (Exception ee) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ee;
			throw remoteExp;
		}
	}


	public synchronized CpeResult forceAcquireReadWriteLockForCpe(	int meshId, long requestId, int messageType, String username)
	throws RemoteException {
		try {
			return iCpeCapi.forceAcquireReadWriteLockForCpe(meshId, requestId, messageType, username);
		}catch (Exception ee) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ee;
			throw remoteExp;
		}
	}
	
	public CpeResult forceAcquireReadWriteLockForCpeResponse(int meshId, long sessionId,
			long requestId, boolean userResponse, String username)
			throws RemoteException {
		try {
			return iCpeCapi.forceAcquireReadWriteLockForCpeResponse(meshId, sessionId, requestId, userResponse, username);
		}catch (Exception ee) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ee;
			throw remoteExp;
		}
	}



	public synchronized ApResult forceAcquireReadWriteLockForApGroup(String apGroupName, long sessionId, int lockType, String username) throws RemoteException {
		try{
			return iApclCapi.forceAcquireReadWriteLockForApGroup(apGroupName, sessionId, lockType, username);
		}catch (Exception ee) {
			RemoteException remoteExp = new RemoteException();
			remoteExp.detail = ee;
			throw remoteExp;
		}
	}
	
	public ApResult forceAcquireReadWriteLockForApGroupResponse(String apGroupName, long sessionId, long waitForLockResponceTimeout, boolean isExclusive,String userName) throws RemoteException {
		try {
			return iApclCapi.forceAcquireReadWriteLockForApGroupResponse(apGroupName, sessionId, waitForLockResponceTimeout, isExclusive,userName);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public synchronized ApResult releaseReadWriteLockForApGroup(String standaloneApGroupName, long sessionId) throws RemoteException {
		try {
			return iApclCapi.releaseReadWriteLockForApGroup(standaloneApGroupName, sessionId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public synchronized ApResult logOffApGroup(String standaloneApGroupName, ArrayList<StandaloneApInfo> names, long sessionId) throws RemoteException {
		try {
			return iApclCapi.logOffApGroup(standaloneApGroupName, names, sessionId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public synchronized ApResult logOffApGroup(String standaloneApGroupName, ArrayList<StandaloneApInfo> names, long sessionId, boolean isApOffline) throws RemoteException {
		try {
			return iApclCapi.logOffApGroup(standaloneApGroupName, names, sessionId, isApOffline);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult sendMessageToApNode(int meshIndex,long sessionId,int msgType,int msgId,
			Object messageTLV,Object object, int numMsg,boolean sendToSession) throws RemoteException{
		return sendMessageToApNode(meshIndex, sessionId, msgType, msgId, messageTLV, object, numMsg, sendToSession, 0);
	}
	
	public ApResult sendMessageToApNode(int meshIndex,long sessionId,int msgType,int msgId,
			Object messageTLV,Object object, int numMsg,boolean sendToSession,int communicationId) throws RemoteException{
		return sendMessageToApNode(meshIndex, sessionId, msgType, msgId, messageTLV, object, numMsg, sendToSession, communicationId, null);
	}
	public ApResult sendMessageToApNode( int meshIndex,long sessionId,int msgType,int msgId,
			Object messageTLV,Object object,int NumMsg,boolean sendToSession,int communicationId,String apNodeName) throws RemoteException{
		try {
			return iApclCapi.sendMessageToApNode(meshIndex, sessionId, msgType, msgId, messageTLV, 
					object, NumMsg, sendToSession, communicationId, apNodeName);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult sendMessagetoMultipleAp(int meshIndex,long sessionId,int communicationId,ArrayList<ApNode> apNodes, 
			String message, String messageDetail, ArrayList<String> apNames) throws RemoteException  {
		try {
			return iApclCapi.sendMessagetoMultipleAp(sessionId, meshIndex, communicationId, apNodes, 
					message, messageDetail, apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		
	}

	public ApResult sendConfigtoMultipleAp(int meshIndex,long sessionId,int communicationId,HashMap<Integer, Integer> inclusionMap, String configMessage,
			Object object, Object object2,ArrayList<String> apNames) throws RemoteException {
		try {
			return iApclCapi.sendConfigtoMultipleAp(meshIndex, sessionId, communicationId, inclusionMap, 
					configMessage, object, object2, apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ApResult sendConfigtoMultipleAp(int meshIndex,long sessionId,int communicationId,HashMap<Integer, Integer> inclusionMap, String message,Object object,
			ArrayList<String> apNames) throws RemoteException {
		try {
			return iApclCapi.sendConfigtoMultipleAp(meshIndex, sessionId, communicationId, inclusionMap, 
					message, object, apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ApResult sendConfigtoMultipleAp(int meshIndex,long sessionId,int communicationId,ArrayList<Integer> apIds, Object object, 
			ArrayList<String> apNames) throws RemoteException {
		try {
			return iApclCapi.sendConfigtoMultipleAp(meshIndex,sessionId, communicationId, apIds, object,apNames);
		}catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}		
	}
	
	public ApResult sendApSysConfigToApNode(int  meshIndex, long sessionId, int communicationId,Object object, ArrayList<String> apNames) throws RemoteException{
		try {
			return iApclCapi.sendApSysConfigToApNode(meshIndex, sessionId, communicationId, object,apNames);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}		
	}

	public ApResult sendMessageToUpgradeApNode(int meshIndex, long sessionId,
			int communicationId, Object upgradeConfigData, int group, boolean sendToMONodes,ArrayList<String> apNames,ArrayList<Integer>apIds) throws RemoteException {
		try {
			return iApclCapi.sendMessageToUpgradeApNode(meshIndex, sessionId, communicationId, upgradeConfigData,
					group, sendToMONodes,apNames, apIds);
		} catch(Exception e){
			RemoteException re = new RemoteException();
			if(e.getCause()!=null)
			re.detail = e.getCause();
			else
				re.detail = e;
			throw re;
		}
	}
	
	public ApResult closeApSession(long sessionId)
			throws RemoteException {
		try {
			return iApclCapi.closeApSession( sessionId);
		} catch(Exception e){
			RemoteException re = new RemoteException();
			if(e.getCause()!=null)
			re.detail = e.getCause();
			else
				re.detail = e;
			throw re;
		}
	}

	public static void setApclCapiRef(IApclCapi apclCapi) {
		iApclCapi = apclCapi;
	}
	public static void setControllerCapiRef(IControllerCapi controllerCapi) {
		iControllerCapi = controllerCapi;
	}
	
	public static void setCpeCapiRef(ICpeCapi cpeCapi) {
		iCpeCapi = cpeCapi;
	}
	
	public static void setCisCapiRef(ICisCapi cisCapi) {
		iCisCapi = cisCapi;
	}
	public ApFaultLogCollection getApFaultLogCollection(int meshIndex,long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getApFaultLogCollection(meshIndex);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public ApResult setRogueApHash(long sessionId, RogueApHash rogueApHashFromNode) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.setRogueApHash(rogueApHashFromNode);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public RogueApHash getRogueApHash(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getRogueApHash();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public ApResult setTrustedApHash(long sessionId, TrustedApHash trustedApHashFromNode) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.setTrustedApHash(trustedApHashFromNode);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	public TrustedApHash getTrustedApHash(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getTrustedApHash();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public LoadedApBssidHash getLoadedApBssidHash(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getLoadedApBssidHash();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	
	public ApGroupLoginInfoMgr getApLoginInfoMgr(long sessionId) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getApLoginInfoMgr();
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult setApLoginInfoMgr(long sessionId, ApGroupLoginInfoMgr apIndoInfoMgr) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				MrmConfigCollection mrmConfigCollection = MrmConfigCollection.getInstance();
				return iApclCapi.setApLoginInfoMgr(apIndoInfoMgr, mrmConfigCollection.getNmsUsers());
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}


	public ApResult loginIntoAp(long sessionId,NodeApInfo apInfo, String userName, String password,boolean saveLoginInfo) throws RemoteException {
		ApResult apResult = new ApResult();
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return apResult;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.loginIntoAp(apInfo, userName, password,saveLoginInfo);
			}
		} catch (Exception e) {
			apResult.setReturnStatus(false);
			String message = e.getMessage();
			Throwable cause = e.getCause();
			while(cause != null) {
				message = cause.getMessage();
				cause = cause.getCause();
			}
			if(message != null && !message.trim().equals("")) {
				apResult.setReturnMessage(message);
			}
			apResult.setException(e);
			return apResult;
		}
	}

	public StandaloneApMgr getStandaloneApMgr(long sessionId) throws RemoteException {
		StandaloneApMgr standaloneApMgr;
		try {
			/**Only One thread should be able to access session objects at a time*/
			synchronized (NmsSessionManager.getInstance().getSessionLockForAp(sessionId, 1)) {
				standaloneApMgr = iApclCapi.getStandaloneApMgr(sessionId);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return standaloneApMgr != null ? standaloneApMgr : new StandaloneApMgr();
	}
	
	public ApResult setStandaloneApMgr(long sessionId, StandaloneApMgr standaloneApMgr) throws RemoteException {
		ApResult apResult = new ApResult();
		apResult.setReturnStatus(false);
		NmsSession nmsSession = getSession(sessionId, -4, 2);
		/**Only One thread should be able to access session objects at a time*/
		synchronized (nmsSession) {
			try {
				return iApclCapi.setStandaloneApMgr(sessionId, standaloneApMgr);
			} catch (Exception e) {
				Debug.error(e);
				throw new RemoteException(e.getMessage());
			}
		}		
	}
	
	public ApResult reattemptStandaloneApConnection(long sessionId, StandaloneApInfo standaloneApInfo) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.reattemptStandaloneApConnection(sessionId, standaloneApInfo);
			}
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}		
	}

	public CisResult getCisNodeInfo(long sessionId,int meshIndex, int nodeId, String mrmInstanceName) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.getCisNodeInfo(sessionId,meshIndex,nodeId,mrmInstanceName);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult removeCisMobilityView(long sessionId,int meshIndex, String mrmInstanceName) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.removeCisMobilityViewDetails(sessionId, meshIndex, mrmInstanceName);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult getCisNodeDetails(long sessionId,int meshIndex, int nodeId, int communicationId[]) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.getCisNodeDetails(sessionId,meshIndex, nodeId,communicationId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult getCisMeshViewDetails(long sessionId, int i, int interval, int nettype) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.getCisMeshViewDetails(sessionId, i, interval, nettype);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public CisResult removeCisMeshView(long sessionId, int i, int interval)	throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iCisCapi.removeCisMeshViewDetails(sessionId, i, interval);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public StandalonePublicInfo getStandaloneApInfo (long sessionId, int meshIndex) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getStandaloneApInfo(sessionId, meshIndex);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ApResult sendCpeListToAp(long sessionId, String apNodeName,
			Map<Integer, String> hashset, ArrayList<String> apNames) throws RemoteException {
		try {
			iCpeCapi.updateCpeApList(sessionId, apNodeName, hashset, apNames);
			return iApclCapi.sendCpeListToAp(sessionId, apNodeName, hashset, apNames);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}	}

	
	
	public NmsResult configUpgradeSetAborted(int meshIndex, long sessionId, boolean status) throws RemoteException {
		try {
			SetLogManager.info("configUpgradeSetAborted called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshIndex));	
		}catch(Exception e)	{
			Debug.print(e.getMessage());
		}
		
		NmsResult result = new NmsResult();
		result.setReturnStatus(true);
		NmsLogManager.getLogger().info("Upgrade Abort: configUpgradeSetAborted in thread " + getThreadInfo());
		FtConnectionMgr.getInstance().setUpgradeSetAborted(status);
		return result;
	}

	public void changeMrmLogLevel(int nLevel) {

		if (nLevel == 300) 
		{
			NmsLogManager.setLevel(300);
			ApLogManager.setLevel(300);
			ControllerLogManager.setLevel(300);
			CpeLogManager.setLevel(300);
			SetLogManager.setLevel(300);
			CisLogManager.setLevel(300);
		} 
		else 
		{
			NmsLogManager.setLevel(500);
			ApLogManager.setLevel(500);
			ControllerLogManager.setLevel(500);
			CpeLogManager.setLevel(500);
			SetLogManager.setLevel(500);
			CisLogManager.setLevel(500);
		}

	}
	
	public void createDataArchive() {
		CoreDataDump.createDataArchive(true);		
	}
	
	
	
	public ApResult configApUpgradeSetAborted(int meshIndex, long sessionId,
			boolean status) throws RemoteException {
		try {
			return iApclCapi.configApUpgradeSetAborted(meshIndex, sessionId, status); 
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public void closeConnectionToNode(int communicationId, String nodeName,boolean closeNmsSessionId) throws RemoteException {
		try {
			if (closeNmsSessionId) {
				FtConnectionMgr.getInstance() .closeConnectionGroup(communicationId);
			} else {
				FtConnectionMgr.getInstance().userCloseConnection(nodeName);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public ConfigMismatchCollection getConflictMismatchCollection(long sessionId,String nodeName) throws RemoteException{
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(nmsSession == null) return null;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				return iApclCapi.getConflictMismatchCollection(nodeName);
			}
		} catch(Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.detail = e;
			throw remoteException;
		}
	}

	public Collection<String> getAllSelfSignedIssuerNames(long sessionId)
			throws RemoteException {
		Collection<String> result = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return result;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				FtCertificateManager certManager = FtCertificateManager.getInstance();
				result = certManager.getAllSelfSignedIssuerNames();
			}
		} catch (Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.detail = e;
			throw remoteException;
		}
		return result;
	}
	public HashMap<String, X509Certificate> getAllSelfSignedCertificate(
			long sessionId) throws RemoteException {
		HashMap<String, X509Certificate> result = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return result;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				FtCertificateManager certManager = FtCertificateManager.getInstance();
				result = certManager.getAllSelfSignedCertificate();
			}
		} catch (Exception e) {
			RemoteException remoteException = new RemoteException();
			remoteException.detail = e;
			throw remoteException;
		}
		return result;
	}
	
	public void removeCaForNode(long sessionId, String commName, ArrayList<String> authNodeNames) throws RemoteException {
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(sessionId, 2);
			if(nmsSession == null) return;
			/**Only One thread should be able to access session objects at a time*/
			synchronized (nmsSession) {
				FtCertificateManager certManager = FtCertificateManager.getInstance();
				Collection<X509Certificate> certs = certManager.getAllTrustedNodeCertificates();
				Iterator<X509Certificate> it = certs.iterator();
				String commonName = "";
				X509Certificate cert;
				while(it.hasNext()) {
					cert = it.next();
					commonName = certManager.getCommonName(cert);
					if(authNodeNames.contains(commonName))
						certManager.removeTrustedCertificate(cert);					
				}
			}
		} catch(Exception e){
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}
	
	public void addLoginRequestQueue(LoginInfo loginInfo)
	{
		synchronized (sessionLock) 
		{
			try {
				loginRequestQueue.put(loginInfo);
				sessionLock.notifyAll();
			} catch (Exception e) {
				Debug.error(e);
			}
		}
	}
	
	
	public HashMap<String, Object> queryPortPerfDbForCharting(ArrayList<String> portList,int ctrlNodeId,short selectedChartType,long st,long end) throws RemoteException
	{
		try
		{
			HashMap<String, Object> multiTraceInfoList = PortPerformance.queryPortPerfDbForCharting(portList,ctrlNodeId,selectedChartType,st,end);
			
			return PortPerformance.portPerfDiffForCharting(portList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	
	public HashMap<String, Object> queryRadioPerfDbForCharting(ArrayList<String> radioList,int ctrlNodeId,byte selectedChartType,long st,long end) throws RemoteException
	{
		try
		{
			HashMap<String, Object> multiTraceInfoList = RadioPerf.queryRadioPerfDbForCharting(radioList,ctrlNodeId,selectedChartType,st,end);
			
			return RadioPerf.radioPerfDiffForCharting(radioList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	public HashMap<String, ArrayList<Object>> queryDiagDb(int chartType,int numRecords) throws RemoteException
	{
		try
		{
			if(chartType == 0)
				return PingResults.queryPingDbForDisplay(numRecords);
			else if(chartType == 1)
				return IperfResults.queryIPerfDbForDisplay(numRecords);
			
			return null;
		}
		catch(Exception e)
		{
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
	}
	public HashMap<String, Object> queryNodeToNodePerfDbForCharting(ArrayList<String> macList,int ctrlNodeId,byte radioType,int refNodeId,long st,long end) throws RemoteException
	{
		try
		{
			HashMap<String, Object> multiTraceInfoList = NodeToNodePerformance.queryNodeToNodePerfDbForCharting(macList,ctrlNodeId,radioType,refNodeId,st,end);
			
			return NodeToNodePerformance.NodeToNodePerfDiffForCharting(macList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	
	public HashMap<String, String> queryNeighborNodesForCharting(int ctrlNodeId,byte radioType, long startTime, long endTime) throws RemoteException{
		try{
			return NodeToNodePerformance.queryNeighborNodesForCharting(ctrlNodeId, radioType, startTime, endTime);
		}catch(Exception e){
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
	}
	
	public HashMap<String, Object> queryApPerfDbForCharting(ArrayList<String> radioList,String apIp,long st,long end,String graphType) throws RemoteException
	{
		try
		{
			HashMap<String, Object> multiTraceInfoList = ApEthPerf.queryApPerfDbForCharting(radioList, apIp, st, end, graphType);
			
			return ApEthPerf.apPerfDiffForCharting(radioList,multiTraceInfoList);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
		
	}
	
	public boolean isDbEnabled() throws RemoteException
	{
		try
		{
			return (DbConnectionMgr.isUseDbFlag()? true:false);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
	}
	public boolean isRadDbEnabled() throws RemoteException
	{
		try
		{
			return (DbConnectionMgr.isUseRadDbFlag() ? true:false);
		}
		catch(Exception e)
		{
			RemoteException e1=new RemoteException();
			e1.detail=e;
			throw e1;
		}
	}
	public ControllerMgr getControllerInfoMgr(long sessionKey) throws RemoteException{
		ControllerMgr ctrlInfoMgr = null;
		
		try{
			synchronized(NmsSessionManager.getInstance().getSession(sessionKey, 1)){
				ctrlInfoMgr = iControllerCapi.getControllerInfoMgr(sessionKey);
			}
		}catch(Exception e){
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		
		return ctrlInfoMgr;
	}
	
	public ControllerResult setControllerMgr(long sessionKey, ControllerMgr ctrlMgr) throws RemoteException{
		ControllerResult ctrlResult = null;
		
		try{
			ctrlResult = new ControllerResult();
			ctrlResult.setReturnStatus(false);
			synchronized(NmsSessionManager.getInstance().getSession(sessionKey, 2)){
				ctrlResult = iControllerCapi.setControllerMgr(sessionKey, ctrlMgr);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerInfo getControllerInfo(long sessionKey, ControllerInfo controllerInfo) throws RemoteException{
		ControllerInfo controllerInfoList = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				controllerInfoList = iControllerCapi.getControllerInfo(sessionKey, controllerInfo);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return controllerInfoList;
	}
	
	public ControllerResult setControllerNmsNode(long sessionKey, int ctrlNodeId, int action, ControllerNode ctrlNode, MeshwideConfig config) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.setControllerNmsNode(sessionKey, ctrlNodeId, action, ctrlNode, config);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public ControllerResult setControllerMeshConfig(long sessionKey, int ctrlNodeId, 
		int action, ControllerNode ctrlNode, MeshwideConfig config) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.setControllerMeshConfig(sessionKey, ctrlNodeId, action, ctrlNode, config);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public ControllerResult setControllerNode(long sessionKey, int ctrlId, ControllerNode ctrlNode) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.setControllerNode(sessionKey, ctrlId, ctrlNode);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	public RenratorControllerCollection getRenratorControllerCollection(long sessionKey) throws RemoteException{
		RenratorControllerCollection controllerCollection = null;
		NmsSession session = null;

		try{

			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				controllerCollection = iControllerCapi.getRenratorControllerCollection(sessionKey);
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return controllerCollection;
	}

	public synchronized ControllerResult acquireReadWriteLockForCtrl(int ctrlNodeId, long sessionKey, int lockMode) throws RemoteException{
		ControllerResult result = new ControllerResult();
		ControllerSession ctrlSession = null;

		try{
			ctrlSession = this.getCtrlSession(sessionKey, ctrlNodeId);

			if(ctrlSession != null){
				synchronized(ctrlSession){
					result = iControllerCapi.acquireReadWriteLockForCtrl(ctrlNodeId, sessionKey, lockMode);
				}
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}

	public synchronized ControllerResult forceAcquireReadWriteLockForCtrl(int ctrlNodeId, long sessionId, int lockMode, String userName) throws RemoteException{
		ControllerResult result = new ControllerResult();
		ControllerSession ctrlSession = null;

		try{
			ctrlSession = this.getCtrlSession(sessionId, ctrlNodeId);

			if(ctrlSession != null){
				synchronized(ctrlSession){
					result = iControllerCapi.forceAcquireReadWriteLockForCtrl(ctrlNodeId, sessionId, lockMode, userName);
				}
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}
	
	public synchronized ControllerResult forceAcquireReadWriteLockForCtrlResponse(int ctrlNodeId, long sessionKey, long msgId, boolean responseStatus, String userResponding) throws RemoteException{
		ControllerResult result = new ControllerResult();
		ControllerSession ctrlSession = null;

		try{
			ctrlSession = this.getCtrlSession(sessionKey, ctrlNodeId);

			if(ctrlSession != null){
				synchronized(ctrlSession){
					result = iControllerCapi.forceAcquireReadWriteLockForCtrlResponse(ctrlNodeId, sessionKey, msgId, responseStatus, userResponding);
				}
			}

		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}

	public synchronized ControllerResult releaseReadWriteLockForCtrl(int ctrlNodeId, long sessionKey) throws RemoteException{
		ControllerResult result = new ControllerResult();
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return result;

			synchronized(session){
				result = iControllerCapi.releaseReadWriteLockForCtrl(ctrlNodeId, sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			result.setReturnStatus(false);
			throw e1;
		}

		return result;
	}

	public MeshMobileNodeList getMeshMobileNodeList(long sessionKey, int ctrlNodeId) throws RemoteException{
		MeshMobileNodeList meshDevices = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				meshDevices = iControllerCapi.getMeshMobileNodeList(sessionKey, ctrlNodeId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return meshDevices;
	}
	
	public MobileInfoCollection getMobileInfoCollection(long sessionKey) throws RemoteException{
		MobileInfoCollection mobileDevices = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				mobileDevices = iControllerCapi.getMobileInfoCollection(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return mobileDevices;
	}
	
	public ForeignMobileInfoCollection getForeignMobileInfoCollection(long sessionKey) throws RemoteException{
		ForeignMobileInfoCollection foreignMobileDevices = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				foreignMobileDevices = iControllerCapi.getForeignMobileInfoCollection(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return foreignMobileDevices;
	}

	public ControllerNodeCollection getControllerNodeCollection(long sessionKey, int controllerId) throws RemoteException{
		ControllerNodeCollection nodeCollection = null;
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				nodeCollection = iControllerCapi.getControllerNodeCollection(sessionKey,controllerId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return nodeCollection;
	}

	public ControllerFaultLogCollection getControllerFaultLogCollection(long sessionKey, int controllerId) throws RemoteException{
		ControllerFaultLogCollection faultLogCollection = null;
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				faultLogCollection = iControllerCapi.getControllerFaultLogCollection(sessionKey, controllerId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return faultLogCollection;
	}

	public ControllerNode getControllerNode(long sessionKey, int nodeId, int controllerId, boolean liveConfig) throws RemoteException{
		ControllerNode selectedControllerNode = null;
		NmsSession session = null;

		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;

			synchronized(session){
				selectedControllerNode = iControllerCapi.getControllerNode(sessionKey, nodeId, controllerId, liveConfig);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return selectedControllerNode;
	}
	public ControllerResult applyControllerTunnelConfig(long sessionKey,int controllerId,HashMap<String,ControllerTunnelConfig> map)throws RemoteException{
		ControllerResult result = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return result;

			synchronized(session){
				result = iControllerCapi.applyControllerTunnelConfig(sessionKey, controllerId, map);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}

		return result;
	}

	/*Device Related Functions*/

	public Object waitForApLoginLogoffInfo() {
		Object response = null;

		try {
			response = iApclCapi.waitForApLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public Object waitForControllerLoginLogoffInfo() {
		Object response = null;

		try {
			response = iControllerCapi.waitForControllerLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public Object waitForCpeLoginLogoffInfo() {
		Object response = null;

		try {
			response = iCpeCapi.waitForCpeLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public Object waitForCisLoginLogoffInfo() {
		Object response = null;

		try {
			response = iCisCapi.waitForCisLoginLogoffInfo();
		} catch (Exception e) {
			Debug.error(e);
		}

		return response;
	}

	public ControllerResult reattemptControllerConnection(long sessionKey, ControllerInfo controllerInfo) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.reattemptControllerConnection(sessionKey,controllerInfo);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult loginToControllerNode(long sessionKey, ControllerInfo controllerInfo) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.loginToControllerNode(sessionKey,controllerInfo);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult logOffController(long sessionKey, int ctrlNodeId) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.logOffController(sessionKey,ctrlNodeId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult setControllerId(long sessionKey, int ctrlNodeId, int oldCtrlId, int newCtrlId) throws RemoteException{
		ControllerResult ctrlResult = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 2);
			if(session == null) return ctrlResult;
			
			synchronized(session){
				ctrlResult = iControllerCapi.setControllerId(sessionKey,ctrlNodeId, oldCtrlId, newCtrlId);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlResult;
	}
	
	public ControllerResult sendMessageToControllerNode(long sessionKey, int ctrlNodeId, int tlvFrom, 
		int tlvTo, Object sendObject, Object recvObject , int reqId, boolean sendToAll) throws RemoteException{
		return sendMessageToControllerNode(sessionKey, ctrlNodeId, tlvFrom, tlvTo, sendObject, recvObject, reqId, sendToAll, 0);
	}
	
	public ControllerResult sendMessageToControllerNode(long sessionKey, int ctrlNodeId, int tlvFrom, 
		int tlvTo, Object sendObject, Object recvObject , int reqId, boolean sendToAll, int seqNo) throws RemoteException{
		return sendMessageToControllerNode(sessionKey, ctrlNodeId, tlvFrom, tlvTo, sendObject, recvObject, reqId, sendToAll, seqNo, null);
	}
	
	public ControllerResult sendMessageToControllerNode(long sessionKey, int ctrlNodeId, int tlvFrom, 
			int tlvTo, Object sendObject, Object recvObject , int reqId, boolean sendToAll, int seqNo, String uniqueStr) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if (session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.sendMessageToControllerNode(sessionKey, ctrlNodeId, tlvFrom, tlvTo, sendObject, recvObject, reqId, sendToAll,seqNo,uniqueStr);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public ControllerResult closeControllerSession(long sessionKey) throws RemoteException{
		ControllerResult result = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return null;
			
			synchronized(session){
				result = iControllerCapi.closeControllerSession(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
	}
	
	public HashMap<String,ControllerTunnelConfig> loadCtrlCtrlTunnelInfo(long sessionKey) throws RemoteException{
		HashMap<String,ControllerTunnelConfig> ctrlTunnelInfo = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return null;
			
			synchronized(session){
				ctrlTunnelInfo = PersistenceManager.loadCtrlTunnelConfigFromFile();
			}
				
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlTunnelInfo;
		
	}
	public ControllerResult saveCtrlCtrlTunnelInfo(long sessionKey,HashMap<String,ControllerTunnelConfig> ctrlTunnelInfo) throws RemoteException{
		ControllerResult result = new ControllerResult(false);
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return result;
			
			synchronized(session){
				result.setReturnStatus(PersistenceManager.saveCtrlTunnelInfoToFile(ctrlTunnelInfo));
			}
				
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return result;
		
	}


	public ControllerGroupMgr getControllerGroupMgr(long sessionKey) throws RemoteException {
		ControllerGroupMgr ctrlGroupMgr = null;
		NmsSession session = null;
		
		try{
			session = NmsSessionManager.getInstance().getSession(sessionKey, 1);
			if(session == null) return ctrlGroupMgr;
			
			synchronized(session){
				ctrlGroupMgr = iControllerCapi.getControllerGroupMgr(sessionKey);
			}
		}catch(Exception e){
			RemoteException e1 = new RemoteException();
			e1.detail = e;
			throw e1;
		}
		
		return ctrlGroupMgr;
	}

    public ControllerGroup getControllerGroup(long sessionId, String groupName) throws RemoteException {
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.getControllerGroup(sessionId, groupName);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    @Override
    public ControllerResult setForMultipleControllers(long sessionId, Collection<ControllerNode> controllerNodes, ArrayList<String> serialList) throws RemoteException {
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.setForMultipleControllers(sessionId, controllerNodes, serialList);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    @Override
    public ControllerResult deleteDownMobileNodes(long sessionId, Collection<ControllerMobileInfo> controllerMobile) throws RemoteException {
        SetLogManager.info("down mobile nodes deleted");
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.deleteDownMobileNodes(sessionId, controllerMobile);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    @Override
    public ControllerResult setForMultipleControllers(long sessionId, int meshId, String signalName, Collection<ControllerNode> controllerNodes, ArrayList<String> serialList) throws RemoteException {
        try {
            NmsSession session = NmsSessionManager.getInstance().getSession(sessionId, 1);
            if (session == null) return null;

            synchronized (session) {
                return iControllerCapi.setForMultipleControllers(sessionId, meshId, signalName, controllerNodes, serialList);
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public Set<String> getSubRadarDetectInfoSet(int meshId) throws RemoteException {
        try {
            Debug.print("getRemoteRadarDetectInfoSet: meshId = " + meshId);
            checkValidMeshId(meshId);
            return NmsNodeCollection.getInstance(meshId).getSubRadarDetectInfoSet();
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public Set<String> getRadarDetectInfoSet(int meshId) throws RemoteException {
        try {
            Debug.print("getRemoteRadarDetectInfoSet: meshId = " + meshId);
            checkValidMeshId(meshId);
            return NmsNodeCollection.getInstance(meshId).getRadarDetectInfoSet();
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public void clientResetMesh(int meshId) throws RemoteException {
        int ctrlNodeIP;

        try {
            SetLogManager.info("clientResetMesh called for mesh "
                    + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
        } catch (Exception ex) {
            Debug.print(ex.getMessage());
        }

        NmsNodeCollection nodeColl = NmsNodeCollection.getInstance(meshId);
        if (nodeColl != null) {
            ctrlNodeIP = nodeColl.getHeadNodeIp();
            Debug.print("client called close connection to " + RenratorIpAddress.getIpAddressString(ctrlNodeIP));
            closeConnectionToNode(meshId, RenratorIpAddress.getIpAddressString(ctrlNodeIP), true);
        }
    }

    @Override
    public NmsResult sendBytes(long sessionId, String infoString, int totalAvailableSize, byte[] filePart, long offset, long bytesRead) throws RemoteException {
        return LargeFilePacket.getInstance().receiveLargeFile(sessionId, infoString, totalAvailableSize, filePart, offset, bytesRead);
    }

    @Override
    public NmsResult TransferFileToFromNode(long sessionId, int nodeType, int nodeId, byte type, byte[] content) throws RemoteException {
        NmsResult nmsResultObj = new NmsResult(false);
        int transactionId = 0;
        NmsSession session = getSession(sessionId, nodeType, 2);

        try {
            synchronized (session) {
                Debug.print("getNmsNode (" + nodeId + ") called in thread " + getThreadInfo());

                session.beginTransaction();
                NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(nodeId);
                // type 1 sends the given content to the node, type 2 reads it back
                if (type == 1) {
                    nodeSysConfig.setCfd(content);
                }
                transactionId = RenratorUtil.getNewTransactionId(nodeType);
                nmsResultObj = nodeSysConfig.TransferFileToFromNode(transactionId, type);

                if (nmsResultObj.getReturnStatus() && type == 2) {
                    nmsResultObj.setValue(nodeSysConfig.getCfd());
                }
            }
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        } finally {
            session.closeTransaction();
        }
        return nmsResultObj;
    }

    public ControllerResult beginUpgrade(long sessionId, int nodeType, int ctrlId, int meshId, byte[] fileSize) throws RemoteException {
        return iControllerCapi.beginUpgrade(sessionId, nodeType, ctrlId, meshId, fileSize);
    }

    public ControllerResult sendBytes(int nodeType, int ctrlId, byte[] content, int size) throws RemoteException {
        return iControllerCapi.sendBytes(nodeType, ctrlId, content, size);
    }

    public ControllerResult endUpgrade(int nodeType, int ctrlId, byte type) throws RemoteException {
        return iControllerCapi.endUpgrade(nodeType, ctrlId, type);
    }

    public ControllerResult TransferFileToFromController(long sessionId, int nodeType, String downloadFileStr, int nodeId, byte type) throws RemoteException {
        try {
            return iControllerCapi.TransferFileToFromController(sessionId, nodeType, downloadFileStr, nodeId, type);
        } catch (Exception ex) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = ex;
            throw remoteException;
        }
    }

    public byte[] getCfd(long sessionId, int meshId) throws java.rmi.RemoteException {
        return iControllerCapi.getCfd(sessionId, meshId);
    }

    public void setCfd(long sessionId, int ctrlId, byte[] content) throws java.rmi.RemoteException {
        iControllerCapi.setCfd(sessionId, ctrlId, content);
    }

    @Override
    public ArrayList<UpgradeResult> getUpgradeResults(long sessionId) throws RemoteException {
        ArrayList<UpgradeResult> results = null;
        try {
            results = UpgradeManager.getInstance().getUpgradeResults(sessionId);
            if (results == null) {

                Object lock = UpgradeManager.getInstance().getClientLock(sessionId);
                synchronized (lock) {
                    lock.wait();
                }

                results = UpgradeManager.getInstance().getUpgradeResults(sessionId);
            }
        } catch (Exception ex) {
            throw new RemoteException(ex.getMessage());
        }
        if (results != null) {
            Debug.printArrayList(results);
        }
        return results;
    }

    @Override
    public ArrayList<UpgradeResult> startUpgrade(long sessionId, UpgradeRequest[] upgradeRequests) throws RemoteException {
        // Each request needs a write session on its target; on failure the request is marked with error code 3
        for (int i = 0, size = upgradeRequests.length; i < size; ++i) {
            UpgradeRequest upgradeReq = upgradeRequests[i];
            upgradeReq.setErrorCode(0);
            switch (upgradeReq.getNodeType()) {
                case 1:
                case 2:
                case 6:
                case 8:
                case 11:
                case 12:
                case 14:
                    int meshId = upgradeReq.getMeshId();

                    try {
                        getSession(sessionId, meshId, 2);

                    } catch (Exception ex) {

                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 3:
                case 7:
                case 10:
                    try {
                        iApclCapi.getApSession(sessionId, upgradeReq.getNodeUniqueId(), 2);
                    } catch (Exception ex) {

                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 4:
                case 9:
                    try {
                        iControllerCapi.getCtrlSession(sessionId, upgradeReq.getMeshId(), 2);
                    } catch (Exception ex) {
                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 5:
                    try {

                        if (upgradeReq instanceof CpeUpgradeRequest) {
                            iApclCapi.getApSession(sessionId, upgradeReq.getNodeUniqueId(), 2);
                        } else {

                            iCpeCapi.getCpeSession(sessionId, upgradeReq.getNodeUniqueId(), 2);
                        }
                    } catch (Exception ex) {
                        upgradeReq.setErrorCode(3);
                    }
                    break;

                case 13:
                    try {
                        iCisCapi.getCisSession(sessionId, upgradeReq.getMeshId(), 2);
                    } catch (Exception ex) {
                        upgradeReq.setErrorCode(3);
                    }
                    break;
            }
        }

        UpgradeManager.getInstance().startUpgrade(sessionId, upgradeRequests);

        return getUpgradeResults(sessionId);
    }

    @Override
    public CisResult startFmcNodesUpgrade(long sessionId, int meshId, FmcNodesUpgradeRequest upgradeReq) throws RemoteException {
        CisResult result = new CisResult(true);
        int errorCode = 0;

        try {
            iCisCapi.getCisSession(sessionId, meshId, 2);

        } catch (Exception ex) {
            errorCode = 3;
            result.setReturnStatus(false);
            result.setErrorCode(errorCode);
            result.setReturnMessage(UpgradeTask.mapToErrorMessage(errorCode));
            return result;
        }
        return FmcNodesUpgradeManager.getInstance().startFmcNodesUpgrade(sessionId, meshId, upgradeReq);
    }

    @Override
    public void stopUpgrade(long sessionId, int[] upgradeUid) throws RemoteException {
        UpgradeManager.getInstance().stopUpgrade(sessionId, upgradeUid);
    }

    @Override
    public void activateImage(long sessionId, UpgradeRequest[] upgradeRequests) throws RemoteException {
        UpgradeManager.getInstance().activateImage(sessionId, upgradeRequests);
    }

    @Override
    public void activateOrStopImage(long sessionId, FmcNodesUpgradeRequest upgradeReq, int nodeType) throws RemoteException {
        FmcNodesUpgradeManager.getInstance().activateOrStopImage(sessionId, upgradeReq, nodeType);
    }

    @Override
    public NmsClientCollection getNmsClientSessionInfo() throws RemoteException {
        NmsClientCollection nmsClientCollection = NmsClientCollection.getInstance();

        NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
        ApSessionManager apSessionManager = ApSessionManager.getInstance();
        HashMap nmsAcl;
        HashMap apAcl;
        for (String sessionKey : nmsSessionManager.keySet()) {

            NmsSession nmsSession = nmsSessionManager.get(sessionKey);
            ApSession apSession = apSessionManager.get(sessionKey);

            HashMap acl = new HashMap<>();
            nmsAcl = (HashMap) nmsSession.getAcl();
            apAcl = (HashMap) apSession.getAcl();
            acl.putAll(nmsAcl);
            acl.putAll(apAcl);

            nmsClientCollection.addNmsClientInfo(sessionKey, nmsSession.getUserName(), nmsSession.getHostName(), acl);

            NmsClientInfo nmsClientInfo = nmsClientCollection.get(sessionKey);
            nmsClientInfo.setLastActivityTime(nmsSession.getLastActivityTime());
            nmsClientInfo.setSessionStartTime(nmsSession.getSessionStartTime());

            if (meshWritersHash != null) {
                for (String wIdStr : meshWritersHash.keySet()) {
                    if (Integer.parseInt(wIdStr) < 1 || Integer.parseInt(wIdStr) > 255) continue;

                    String currentSession = meshWritersHash.get(wIdStr);
                    if (currentSession != null && currentSession.equals(sessionKey)) {
                        try {
                            int wId = DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(Integer.parseInt(wIdStr));
                            if (Integer.parseInt(wIdStr) < 1 || Integer.parseInt(wIdStr) > 255) continue;
                            nmsClientInfo.getMeshList().add(wId + "");
                        } catch (Exception ex) {
                            if (Integer.parseInt(wIdStr) < 1 || Integer.parseInt(wIdStr) > 255) continue;
                            nmsClientInfo.getMeshList().add(wIdStr);
                        }

                    }
                }

            }

            HashMap<String, String> apGroupWritersHash = iApclCapi.getApGroupWritersHash();
            if (apGroupWritersHash != null) {
                String apGroupName;
                for (String wIdStr : apGroupWritersHash.keySet()) {
                    String currentSession = apGroupWritersHash.get(wIdStr);
                    if (currentSession != null && currentSession.equals(sessionKey)) {
                        apGroupName = wIdStr;
                        nmsClientInfo.getApGroupList().add(apGroupName);
                    }
                }

            }

            HashMap<String, String> ctrlWritersHash = iControllerCapi.getCtrlWritersHash();
            if (ctrlWritersHash != null) {
                String ctrlGroupName;
                for (String wIdStr : ctrlWritersHash.keySet()) {
                    String currentSession = ctrlWritersHash.get(wIdStr);
                    if (currentSession != null && currentSession.equals(sessionKey)) {
                        ctrlGroupName = wIdStr;
                        nmsClientInfo.getCtrlList().add(ctrlGroupName);
                    }
                }
            }
        }
        return nmsClientCollection;
    }

    public void addSLAPolicy(SLAPolicy slaPolicy) throws RemoteException {
        try {
            PolicyManager.getInstance().addSLAPolicy(slaPolicy);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    public void deleteSLAPolicy(String slaPolicyName) throws RemoteException {
        try {
            PolicyManager.getInstance().deleteSLAPolicy(slaPolicyName);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    public void updateSLAPolicy(SLAPolicy slaPolicy) throws RemoteException {
        try {
            PolicyManager.getInstance().updateSLAPolicy(slaPolicy);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    public void addNASConfig(NasConfig nasConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().setNasConfig(nasConfig);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    @Override
    public void addCPEConfig(long sessionId, CPEConfig cpeConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().addCPEConfig(cpeConfig);

            iCpeCapi.addNewBasicCpeInfo(getBasicCpeInfo(cpeConfig));

            try {
                ApCpeList apCpeList = iCpeCapi.getApCpeList(sessionId);

                if (apCpeList != null) {
                    Map<Integer, String> aPList = cpeConfig.getAPList();
                    String apName;
                    for (Integer ctrlId : aPList.keySet()) {
                        apName = aPList.get(ctrlId);
                        Map<String, Integer> cpeSerialMap = apCpeList.get(apName);
                        if (cpeSerialMap == null) {
                            cpeSerialMap = new HashMap<>();
                            apCpeList.put(apName, cpeSerialMap);
                        }
                        cpeSerialMap.put(cpeConfig.getSerialNumber(), ctrlId);
                    }
                }

                ArrayList<String> aPAddList = new ArrayList<>();
                for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                    aPAddList.add(cpeConfig.getAPList().get(ctrlId));
                }
                SLAPolicy slaPolicy = cpeConfig.getSLAConfig();

                iApclCapi.sendCpeListToAp(sessionId, cpeConfig.getSerialNumber(), cpeConfig.getAPList(), null);
                iApclCapi.sendSlaPolicyToAp(sessionId, cpeConfig.getSerialNumber(), aPAddList, slaPolicy);
                iCpeCapi.sendSlaPolicyToCpe(sessionId, cpeConfig.getSerialNumber(), slaPolicy);

            } catch (Exception ex) {
                Debug.error(ex);
            }

        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    @Override
    public boolean isCPEConfigExists(String serialNumber) throws RemoteException {
        try {
            return PolicyManager.getInstance().isCPEConfigExist(serialNumber);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    private BasicCpeInfo getBasicCpeInfo(CPEConfig cpeConfig) {
        CpeBasicInfo basicInfo = cpeConfig.getBasicInfo();
        BasicCpeInfo ap = new BasicCpeInfo();
        ap.setCpeSerialStr(cpeConfig.getSerialNumber());
        ap.setCpeSerial(RenratorIpAddress.getIpAddress(RenratorUtil.convertSerialToIp(cpeConfig.getSerialNumber().substring(7))));
        ap.setCpeName(basicInfo.getDisplayName());
        ap.setCpeConfigState(1);

        ap.setCpeSearchFiled1(basicInfo.getAddrField1());
        ap.setCpeSearchFiled2(basicInfo.getAddrField2());
        ap.setCpeSearchFiled3(basicInfo.getAddrField3());

        ap.saveUserName(basicInfo.getUserName());
        ap.saveClearTextPwd(basicInfo.getPassword());

        ap.setCpeLoadStatus(0);
        ap.setCpeManageStatus(0);
        ap.setAPList(cpeConfig.getAPList());
        return ap;
    }

    @Override
    public void deleteCPEConfig(long sessionId, String serialNo) throws RemoteException {
        try {
            CPEConfig cpeConfig = null;
            try {
                cpeConfig = PolicyManager.getInstance().getCPEConfig(serialNo);
            } catch (NmsException nex) {
                // No stored config: still tell every AP that knows this CPE to drop it
                ArrayList<String> meshList = new ArrayList<>();
                for (ApNode aNode : ApNodeCollection.getInstance(0).values()) {
                    for (ApCpeConfig aCpeConfig : aNode.getApSysConfig().getFtApCpeConfigList().getCpeConfigList()) {
                        if (Objects.equals(aCpeConfig.getCpeSerialStr(), serialNo)) {
                            meshList.add(aNode.toString());
                            break;
                        }
                    }
                }
                iApclCapi.sendCpeListToAp(sessionId, serialNo, null, meshList);
                return;
            }
            PolicyManager.getInstance().deleteCPEConfig(serialNo);
            BasicCpeInfo basicCpeInfo = new BasicCpeInfo();
            basicCpeInfo.setCpeSerialStr(serialNo);
            iCpeCapi.removeBasicCpeInfo(basicCpeInfo);
            try {
                ApCpeList apCpeList = iCpeCapi.getApCpeList(sessionId);
                if (apCpeList != null) {
                    String apName;
                    for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                        apName = cpeConfig.getAPList().get(ctrlId);
                        Map<String, Integer> cpeSerialMap = apCpeList.get(apName);
                        if (cpeSerialMap != null) {
                            cpeSerialMap.remove(serialNo);
                            if (cpeSerialMap.size() == 0) {
                                apCpeList.remove(apName);
                            }
                        }
                    }
                }

                ArrayList<String> aPAddList = new ArrayList<>();
                for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                    aPAddList.add(cpeConfig.getAPList().get(ctrlId));
                }

                iApclCapi.sendCpeListToAp(sessionId, cpeConfig.getSerialNumber(), null, aPAddList);
            } catch (Exception ex) {
                Debug.error(ex);
            }

            DbCpeOperations.deleteCpeConfigurationFromDb(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(serialNo)));
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    @Override
    public void updateCPEConfig(long sessionId, CPEConfig cpeConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().updateCPEConfig(cpeConfig);
            try {
                SLAPolicy slaPolicy = cpeConfig.getSLAConfig();
                ArrayList<String> aPAddList = new ArrayList<>();
                for (Integer ctrlId : cpeConfig.getAPList().keySet()) {
                    aPAddList.add(cpeConfig.getAPList().get(ctrlId));
                }
                if (slaPolicy != null) {
                    iApclCapi.sendSlaPolicyToAp(sessionId, cpeConfig.getSerialNumber(), aPAddList, slaPolicy);
                    iCpeCapi.sendSlaPolicyToCpe(sessionId, cpeConfig.getSerialNumber(), slaPolicy);
                }

            } catch (Exception ex) {
                Debug.error(ex);
            }

        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }

    }

    public void updateCPEConfig(String serialNumber, CpeBasicInfo basicInfo) throws RemoteException {
        try {
            PolicyManager.getInstance().updateCPEConfig(serialNumber, basicInfo);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

    public void updateCPEConfig(String serialNumber, CpeRadioConfig radioConfig) throws RemoteException {
        try {
            PolicyManager.getInstance().updateCPEConfig(serialNumber, radioConfig);
        } catch (Exception ex) {
            throw new RemoteException("", ex);
        }
    }

	/**
	 * Update CPE Configuration
	 * Sends sla policy to AP and CPE as well if required
	 * @param domainId
	 * @param cpeSerialStr
	 * @param slaPolicy
	 * @throws RemoteException
	 */
	public void  updateCPEConfig(long domainId, String cpeSerialStr, SLAPolicy slaPolicy)
	throws RemoteException
	{
		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, slaPolicy);
			// send sla policy to corresponding ap(s)
			try
			{
				CPEConfig cpeConfig = PolicyManager.getInstance().getCPEConfig(cpeSerialStr);

				ArrayList<String> apSerialNoStrList = new ArrayList<String>();
				for(Integer key:cpeConfig.getAPList().keySet())
					apSerialNoStrList.add(cpeConfig.getAPList().get(key));

				if( slaPolicy != null )
				{
					iApclCapi.sendSlaPolicyToAp(domainId, cpeConfig.getSerialNumber(), apSerialNoStrList, slaPolicy);
					iCpeCapi.sendSlaPolicyToCpe(domainId, cpeConfig.getSerialNumber(), slaPolicy);
				}
			}
			catch(Exception ex)
			{
				Debug.error(ex);
			}          
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          
	}

	public void  updateCPEConfig(String cpeSerialStr, MacFilters macFilter)
	throws RemoteException
	{
		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, macFilter);          
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          
	}

	public CPEConfig[] getAllCPEConfig() throws RemoteException
	{
		try
		{
			return PolicyManager.getInstance().getAllCPEConfig();
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          
	}

	public SLAPolicy[] getAllSLAPolicies()
	throws RemoteException
	{
		try
		{
			return PolicyManager.getInstance().getAllSLAPolicies();
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          

	}

	public Map<String, Integer> getCpeAccessListForAP(long domainId, String cpeSerial)
	throws RemoteException
	{


		try
		{
			Map<String, Integer> cpeAccessList = null;
			ApCpeList apCpeList = getApCpeList(domainId);
			if(apCpeList!=null)
				cpeAccessList = apCpeList.get(cpeSerial);
			if(cpeAccessList == null)
				cpeAccessList = new HashMap<String, Integer>();

			return cpeAccessList;
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}

	}

	public CpeResult acquireReadWriteLockForCpe(int sessionId,
			long domainId,
			int lockTimeOut) throws RemoteException {
		CpeResult cpeResult = null;

		try {
			Object sessionLock = NmsSessionManager.getInstance().getSessionLockForCpe(domainId, 1);
			if(sessionLock == null)
				return null;
			synchronized (sessionLock) {
				cpeResult = iCpeCapi.acquireReadWriteLockForCpe(sessionId, domainId, lockTimeOut);
			}    		
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

		return cpeResult;
	}

	public CpeResult releaseReadWriteLockForCpe(int sessionId,
			long domainId) throws RemoteException {

		CpeResult cpeResult = null;

		try {
			Object sessionLock = NmsSessionManager.getInstance().getSessionLockForCpe(domainId, 1);
			if(sessionLock == null)
				return null;
			synchronized (sessionLock) {
				cpeResult = iCpeCapi.releaseReadWriteLockForCpe(sessionId, domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

		return cpeResult;
	}

	public CpeResult manageCpeList(long domainId, ArrayList<BasicCpeInfo> basicCpeInfoList) 
	throws RemoteException
	{
		CpeResult cpeResult = null;

		try 
		{
			Object sessionLock = NmsSessionManager.getInstance().getSessionLockForCpe(domainId, 1);
			if(sessionLock == null)
				return null;
			synchronized (sessionLock) {
				cpeResult = iCpeCapi.manageCpeList(domainId, basicCpeInfoList);
			}
		}
		catch (Exception e)
		{
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

		return cpeResult;
	}


	public CpeFaultLogCollection getCpeFaultLogCollection(int sessionId, long domainId) throws RemoteException {
		CpeFaultLogCollection cpeFaultLogCollection = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeFaultLogCollection = iCpeCapi.getCpeFaultLogCollection(sessionId, domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeFaultLogCollection;
	}

	public RenratorCpeCollection getRenratorCpeCollection (long domainId) throws RemoteException {

		RenratorCpeCollection firtideCpeCollection = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				firtideCpeCollection = iCpeCapi.getRenratorCpeCollection( domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return firtideCpeCollection;

	}    

	public CpeNode getCpeNode( long domainId, int cpeId, boolean isRealTimeUpdate) throws RemoteException {
		CpeNode cpeNode = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeNode = iCpeCapi.getCpeNode(domainId, cpeId, isRealTimeUpdate);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeNode;
	} 

	public CpeInfoCollection getCpeInfoCollection(long domainId) throws RemoteException {
		CpeInfoCollection cpeInfoCollection = null;

		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeInfoCollection = iCpeCapi.getCpeInfoCollection(domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeInfoCollection;
	}


	public CpeResult setAutoConfigCpeNode(long domainId, CpeNode cpeNode)throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				int chgsSysConfig = 0;
				CpeAutoConfigParam cpeAutoConfigParam=cpeNode.getCpeSysConfig().getCpeAutoConfigParam();
				if(cpeAutoConfigParam!=null)
					chgsSysConfig=cpeNode.getCpeSysConfig().getCpeAutoConfigParam().getChgStatus();
				cpeResult = iCpeCapi.setAutoConfigCpeNode(domainId, cpeNode);
				if( chgsSysConfig!=0){

					BasicCpeInfo basicCpeInfo =cpeNode.getBasicCpeInfo();			            			 
					{
						ArrayList<String> apSerialNoStrList = new ArrayList<String>();
						int apSerial=CpeToApHash.getInstance().getApSerial(basicCpeInfo.getCpeSerial());
						ApNode apNode=null;
						try
						{
							apNode=ApNodeCollection.getInstance(0).getApNode(apSerial);
							if(apNode!=null)
							{
								if(apNode.isApNodeUp())
								{
									apSerialNoStrList.add(apNode.getApSysConfig().getApSerialNoStr());
									SLAPolicy slaPolicy= new SLAPolicy();
	
									slaPolicy.setMaxUploadRate(cpeAutoConfigParam.getSlaUploadRate());
									slaPolicy.setMaxDownloadRate(cpeAutoConfigParam.getSlaDownloadRate());
									if(cpeAutoConfigParam.getSlaGuaranteeType() == 1)
										slaPolicy.setConnectionType(SLAPolicy.ConnectionType.DEDICATED);
	
									else
										slaPolicy.setConnectionType(SLAPolicy.ConnectionType.SHARED);
									iApclCapi.sendSlaPolicyToAp(domainId, basicCpeInfo.getCpeSerialStr(), apSerialNoStrList, slaPolicy);
								}
							}
						}
						catch(Exception e)
						{
							ApLogManager.error(e);
						}
					}
				}
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult setPreConfigCpeNode(long domainId, CpeNode cpeNode) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.setPreConfigCpeNode(domainId, cpeNode);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult addPreConfigCpeInfo(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.addPreConfigCpeInfo(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult removePreConfigCpeInfo(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.removePreConfigCpeInfo(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public ApCpeList getApCpeList(long domainId) throws RemoteException {
		ApCpeList apCpeList = null;
		try {

			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				apCpeList = iCpeCapi.getApCpeList(domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return apCpeList;
	}

	public CpeResult changeCpeLoginInfo(long domainId, BasicCpeInfo basicCpeInfo) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.changeCpeLoginInfo(domainId, basicCpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public BasicCpeInfo getBasicCpeInfo(long domainId, CpeInfo cpeInfo) throws RemoteException {
		BasicCpeInfo basicCpeInfo = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				basicCpeInfo = iCpeCapi.getBasicCpeInfo(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return basicCpeInfo;
	}

	public CpeResult loginToCpeNode(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = new CpeResult(false);
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 2);
			if(nmsSession == null)
				return cpeResult;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.loginToCpeNode(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult logOffFromCpeNode(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = new CpeResult(false);
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 2);
			if(nmsSession == null)
				return cpeResult;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.logOffFromCpeNode(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult sendMessageToCpeNode(long domainId, int messageType, int senderId, Object cpeInfo, Object cpeData, int messageSize, boolean isCypher) throws RemoteException{
		return sendMessageToCpeNode(domainId, messageType, senderId, cpeInfo, cpeData, messageSize, isCypher, 0);
	}

	public CpeResult sendMessageToCpeNode(long domainId, int messageType, int senderId, Object cpeInfo, Object cpeData, int messageSize, boolean isCypher, int reTransmissionTime) throws RemoteException {
		return sendMessageToCpeNode(domainId, messageType, senderId, cpeInfo, cpeData, messageSize, isCypher, reTransmissionTime, null);
	}

	public CpeResult sendMessageToCpeNode(long domainId, int messageType, int senderId, Object cpeInfo, Object cpeData, int messageSize, boolean isCypher, int reTransmissionTime, String cpeSessionId) throws RemoteException {
		try {return iCpeCapi.sendMessageToCpeNode(domainId, messageType, senderId, cpeInfo, cpeData, messageSize, isCypher, reTransmissionTime, cpeSessionId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public CpeResult setCpeInfoCollection(long domainId,CpeInfoCollection collection)throws RemoteException
	{
		try{return iCpeCapi.setCpeInfoCollection(domainId,collection);} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ApResult sendSlaPolicyToAp(
			long domainId,
			String cpeSerialStr,
			ArrayList<String> apSerialNoStrList, 
			SLAPolicy slaPolicy)
	throws RemoteException
	{
		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, slaPolicy);
			iCpeCapi.sendSlaPolicyToCpe(domainId, cpeSerialStr, slaPolicy);
			return iApclCapi.sendSlaPolicyToAp(domainId, cpeSerialStr, apSerialNoStrList, slaPolicy);
		}
		catch(Exception e)
		{
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public CpeResult sendSlaPolicyToCpe(
			long domainId,
			String cpeSerialStr, 
			SLAPolicy slaPolicy)
	throws RemoteException
	{

		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, slaPolicy);
			CPEConfig cpeConfig = PolicyManager.getInstance().getCPEConfig(cpeSerialStr);
			ArrayList<String> apSerialNoStrList = new ArrayList<String>();
			for(Integer key:cpeConfig.getAPList().keySet())
				apSerialNoStrList.add(cpeConfig.getAPList().get(key));

			iApclCapi.sendSlaPolicyToAp(domainId, cpeSerialStr, apSerialNoStrList, slaPolicy);
			return iCpeCapi.sendSlaPolicyToCpe(domainId, cpeSerialStr, slaPolicy);
		}
		catch(Exception e)
		{
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

	}

	public CpeResult closeCpeSession(long domainId) throws RemoteException {
		try {
			return iCpeCapi.closeCpeSession(domainId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			if(e.getCause() != null) {
				re.detail = e.getCause();
			} else {
				re.detail = e;
			}
			throw re;
		}
	}

	public CpeResult changeCpeConfigState(long domainId, int state, byte action) throws RemoteException {
		try {
			return iCpeCapi.changeCpeConfigState(domainId, state, action);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public CpeResult setStandAloneCpeNode(long domainId, CpeNode cpeNode) throws RemoteException {
		try {
			return iCpeCapi.setStandAloneCpeNode(domainId, cpeNode);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	// the followings are for radius server control
	public CpeResult startRadius(long sessionId) throws RemoteException {
		Debug.print("startRadius called");
		CpeResult cpeResult = new CpeResult(false);
		cpeResult.setReturnStatus(RadiusUtil.serverStartRadius());
		return cpeResult;
	}

	public CpeResult stopRadius(long sessionId) throws RemoteException {
		Debug.print("stopRadius called");
		CpeResult cpeResult = new CpeResult(false);
		cpeResult.setReturnStatus(RadiusUtil.serverStopRadius());
		return cpeResult;
	}

	public CpeResult isRadiusRunning() throws RemoteException {
		CpeResult cpeResult = new CpeResult();
		cpeResult.setReturnStatus(RadiusUtil.serverIsRadiusRunning());
		return cpeResult;
	}

	public void addDisassocPolicy(DisassociationPolicy disassocPolicy) throws RemoteException {
		try {
			PolicyManager.getInstance().addDisassocPolicy(disassocPolicy);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public void removeDisassocPolicy(String name) throws RemoteException {
		try {
			PolicyManager.getInstance().removeDisassocPolicy(name);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public void updateDisassocPolicy(DisassociationPolicy disassocPolicy) throws RemoteException {
		try {
			PolicyManager.getInstance().updateDisassocPolicy(disassocPolicy);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public HashMap<String, DisassociationPolicy> getAllDisassocPolicies() throws RemoteException {
		try {
			return PolicyManager.getInstance().getAllDisassocPolicies();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 

	}

	public void addPolicyAction(PolicyAction policyAction) throws RemoteException {
		try {
			PolicyManager.getInstance().addPolicyAction(policyAction);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public void removePolicyAction(String name) throws RemoteException {
		try {
			PolicyManager.getInstance().removePolicyAction(name);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public void updatePolicyAction(PolicyAction policyAction) throws RemoteException {
		try {
			PolicyManager.getInstance().updatePolicyAction(policyAction);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public HashMap<String, PolicyAction> getAllPolicyActions() throws RemoteException {
		try {
			return PolicyManager.getInstance().getAllPolicyActions();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public ArrayList<PolicyAlarm> getAllPolicyAlarms() throws RemoteException {
		try {
			return PolicyManager.getInstance().getPolicyAlarms();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}
	public void clearAllPolicyAlarms() throws RemoteException {
		try {
			PolicyManager.getInstance().clearPolicyAlarms();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public ControllerResult saveApCGDResults(long domainId, int jobId, int cpeCount, int maxScheduledAt, String usrNm) throws RemoteException {
		try
		{
			return iControllerCapi.saveApCGDResults(domainId, jobId, cpeCount, maxScheduledAt, usrNm);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ControllerResult deleteApCGDResults(long domainId, int cgdType, int cgdId, int planId) throws RemoteException {
		try
		{
			return iControllerCapi.deleteApCGDResults(domainId, cgdType, cgdId, planId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ControllerResult deleteApFromCGDResults(long domainId, int cgdType, int cgdId, int planId, int apId) throws RemoteException {
		try
		{
			return iControllerCapi.deleteApFromCGDResults(domainId, cgdType, cgdId, planId, apId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

	}

	public ControllerResult getCGDStoredResults(long domainId, int cgdType, int cgdId, boolean getObject, int planId) throws RemoteException {
		try
		{
			return iControllerCapi.getCGDStoredResults(domainId, cgdType, cgdId, getObject, planId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ControllerResult sendCGDStartMessage(long domainId, int cgdType, int cgdId, int apId, ArrayList<ApCoverageInfo> apListWithScheduledAt) throws RemoteException {
		try
		{
			return iControllerCapi.sendCGDStartMessage(domainId, cgdType, cgdId, apId, apListWithScheduledAt);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ControllerResult sendCGDStopMessage(long sessionId, int testType,int progress_interval, int no_ftPackets)throws RemoteException {
		try {
			return iControllerCapi.sendCGDStopMessage(sessionId, testType, progress_interval, no_ftPackets);
		} catch (Exception e) {
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}

	public ControllerResult readCoverageConfigObjectFromFile(long sessionId, int fetchMode, int listIndex, String meshFilePath ) throws RemoteException {
		try {
			return iControllerCapi.readCoverageConfigObjectFromFile(sessionId, fetchMode, listIndex, meshFilePath);
		} catch (Exception e) {
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}

	public ControllerResult saveCoverageConfigObjectToFile(long sessionId, int startCommand, int monitor_interval, String fileName, Object coverageConfigObj)	throws RemoteException {
		try {
			return iControllerCapi.saveCoverageConfigObjectToFile(sessionId, startCommand, monitor_interval, fileName, coverageConfigObj);
		} catch (Exception e) {
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public ArrayList<FwcsRadiusPerClientConfig> getFwcsClientList() throws RemoteException {
		try {
			return PolicyManager.getInstance().getAllClientConfig();
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public void addFwcsClientToDB(FwcsRadiusPerClientConfig radiusPerClientConfig) throws RemoteException {
		try {
			PolicyManager.getInstance().addClientConfig(radiusPerClientConfig);
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public void delFwcsClientFromDB(String todelserial) throws RemoteException {
		try {
			PolicyManager.getInstance().deleteClientConfigTable(todelserial);
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}
	
	public void updateFwcsClientFromDB(FwcsRadiusPerClientConfig radiusPerClientConfig) throws RemoteException {
		try {
			PolicyManager.getInstance().updateClientConfig(radiusPerClientConfig);
		}catch (Exception e) {
			Debug.error(e);
			RemoteException remExp = new RemoteException();
			remExp.detail = e;
			throw remExp;
		}
	}	

	public ApDetailedStats getApDetailedStats(long rmgID, int meshID,int nodeID, int cmdType, String apModelNo) throws RemoteException {
		try {
			return iApclCapi.getApDetailedStats(rmgID, meshID, nodeID, cmdType, apModelNo ) ;
		} catch (Exception e) {
			RemoteException excp = new RemoteException();
			excp.detail = e;
			throw excp;
		}
	}

	public void closeRadiusDbConnections(String dbName, String dbHostName, String userName, String verifyPasswd) throws RemoteException {
		try{
			String currentRadDbName=MrmConfigCollection.getInstance().getMrmProperty("dbName",MrmConfigCollection.DEFAULT_DB_NAME);
			String currentDbHostName=MrmConfigCollection.getInstance().getMrmProperty("dbHostName","localhost");

			String currentUserName=MrmConfigCollection.getInstance().getCryptedMrmProperty("dbUserName","postgres");
			String currentPassword=MrmConfigCollection.getInstance().getCryptedMrmProperty("dbPasswd",MrmConfigCollection.DEFAULT_DB_PASSWD);

			// Close the RADIUS pool only when the connection settings have changed
			if(!dbName.equals(currentRadDbName)||!dbHostName.equals(currentDbHostName)||!userName.equals(currentUserName)||!verifyPasswd.equals(currentPassword)){
				DbConnectionMgr.closeRadDbConnectionPool();
			}


		}catch(Exception excp){
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;	
		}
	}

	public int getLicensedNodeCount() throws RemoteException {
		return NodeDataCollection.getInstance().getLoadedNodeCount();
	}

	public Collection getLoadedNodeCollection() throws RemoteException {
		return NodeDataCollection.getInstance().getLoadedNodeCollection();
	}
	public void requestStatisticsData(NmsNode node, int stats_type, Integer id ,Object obj) throws RemoteException {
		try {
			node.getNodeSysConfig().sendNodeStatsChartReq();
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public void stopStatisticsData(NmsNode node, int stats_type, Integer id, Object obj) throws RemoteException {	
		try {
			node.getNodeSysConfig().sendNodeStatsChartReq();
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}	
	}
	public NodeNeighborChartingData getNeighborChartingData(NmsNode node, Integer id,Object obj) throws RemoteException {
		try {
			NodeChartingDataCollection chartData = NodeDataCollection.getNodeSysDiagnostics(node.getNodeIp()).getNcd();
			if(chartData == null)
				return null;
			return chartData.getNeighborChartingData(id.toString(), (String)obj);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public NodeRadioChartingData getRadioChartingData(NmsNode node, Integer radioIndex) throws RemoteException {
		try {
			NodeChartingDataCollection chartData = NodeDataCollection.getNodeSysDiagnostics(node.getNodeIp()).getNcd();
			if(chartData == null)
				return null;
			return chartData.getRadioChartingData(radioIndex.toString());
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public NodePortChartingData getPortChartingData(NmsNode node, Integer portIndex) throws RemoteException {
		try {
			NodeChartingDataCollection chartData = NodeDataCollection.getNodeSysDiagnostics(node.getNodeIp()).getNcd();
			if(chartData == null)
				return null;
			return chartData.getPortChartingData(portIndex.toString());
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public void importLicenses(Object filePacket) throws RemoteException {		
		try {
			LicenseManagerImpl.getInstance().importLicenses(filePacket);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	public void grantAuthorization(String fieldAgentSerial) throws RemoteException {
		try {
			FieldAgentInfoCollection.getInstance().grantAuth(fieldAgentSerial, 30, 30);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public NmsResult grantAuthorization (String type, FieldAgentAuthInfo authInfo) throws RemoteException {
		NmsResult result = new NmsResult(true, "Configuration has been saved successfully on server", null);
		try {
			FieldAgentInfoCollection.getInstance().grantAuthSerials(type, authInfo);
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			result.setReturnStatus(false);
			result.setReturnMessage("Failed to save configuration on Server!" + " " + remExp.getMessage());
			result.setException(remExp);
		}
		return result;
	}
	
	public NmsResult grantAuthorizationSerial (String type, ArrayList<String> selectedRemoteFieldAgentList ) throws RemoteException {
		NmsResult result = new NmsResult(true, "Configuration has been saved successfully on server", null);
		try {
			FieldAgentInfoCollection.getInstance().grantAuthSerials(type, selectedRemoteFieldAgentList );
		} catch (Exception exp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			result.setReturnStatus(false);
			result.setReturnMessage("Failed to save configuration on Server!" + " " + remExp.getMessage());
			result.setException(remExp);
		}
		return result;
	}	
	public void importFieldAgentAuthorization(FieldAgentAuthInfo fieldAgentAuthInfo) throws RemoteException {
		try {
			NodeDataCollection.setFieldAgentAuthInfo(fieldAgentAuthInfo);
			FieldAgentAuthInfo.saveToFile(fieldAgentAuthInfo);
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}

	public void removeRemoteFieldAgent(String fieldAgentSerial)
	throws RemoteException {
		try {
			FieldAgentInfoCollection.getInstance().denyAuth(fieldAgentSerial);
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public void removeAllRemoteFieldAgent()	throws RemoteException {
		try {
			FieldAgentInfoCollection.getInstance().initializeAuthList();
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public FieldAgentInfoCollection getRemoteFieldAgentInfoCollection()	throws RemoteException {
		try {
			return FieldAgentInfoCollection.getInstance();
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public FieldAgentAuthInfo getRemoteFieldAgentAuthInfo() throws RemoteException {
		try {
			return FieldAgentAuthInfo.readFromFile();
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}

	public void importFieldAgentAuthInfo(FieldAgentAuthInfo fieldAgentAuthInfo)throws RemoteException {
		try {
			FieldAgentAuthInfo.saveToFile(fieldAgentAuthInfo);
		} catch (Exception exp) {
			Debug.error(exp);
			RemoteException remExp = new RemoteException();
			remExp.detail = exp;
			throw remExp;
		}
	}
	
	public HashMap<String,ArrayList<TopoEdgeInfo>> getAllSquelchedLinksInMesh( int meshID) throws RemoteException{
		try {
			HashMap<String,ArrayList<TopoEdgeInfo>> squelchedLinks_HashMap = new HashMap<String,ArrayList<TopoEdgeInfo>>();
			
			NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(meshID);
						
			if(nodeCollection!= null){
				Collection nodeKeys = nodeCollection.keySet();
				for (Iterator it = nodeKeys.iterator(); it.hasNext();) {
					String nodeKey = (String)it.next();
					NmsNode node =  nodeCollection.getNmsNode(Integer.parseInt(nodeKey));
					if(node !=null){
						Debug.print("Squelched Edges for :" + node.toString());
						ArrayList<TopoEdgeInfo> squelchedEdges = node.getNodeSysDiagnostics().getTopo().getSquelchedEdges();
						for(int i = 0 ; i< squelchedEdges.size(); i++){
							Debug.print("Edge to: "+ RenratorUtil.convertNodeIpToFullSerial(squelchedEdges.get(i).getNeighborAddr()));
						}  
						squelchedLinks_HashMap.put(node.toString(), node.getNodeSysDiagnostics().getTopo().getSquelchedEdges());
					}
					
				}
			}
	
			return squelchedLinks_HashMap;
		
		} catch (Exception excp) {
				Debug.error(excp);
				RemoteException remExp = new RemoteException();
				remExp.detail = excp;
				throw remExp;
		}
	}
	
	public void sendEthLoopStartCommandToMesh( int meshID ) throws RemoteException{
		try {
			NmsNode node;
			NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(meshID);
			
			if(nodeCollection!= null){
				Collection nodeKeys = nodeCollection.keySet();
				for (Iterator it = nodeKeys.iterator(); it.hasNext();) {
					String nodeKey = (String)it.next();
					node =  nodeCollection.getNmsNode(Integer.parseInt(nodeKey));
					if(node !=null){
						Debug.print("Ether Loop Start Command :" + node.toString());				
						node.getNodeSysConfig().sendMessageToNode(130);
					}
				}

			}
		}catch(Exception excp){
			Debug.error(excp);
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}						
	}

	public NmsResult createlogArchiveFile(long sessionId) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		try {
			long filename=NodeDataCollection.getSessionTime();
			FileArchiveUtil.createLogArchive(filename);
			result.setReturnStatus(true);
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public MobilityViewCollection getMobilieViewCollection(long sessionId) throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return MobilityViewCollection.getInstance();
			}

		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public NmsResult insertMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				MobilityViewCollection.getInstance().addMobilityViewConfig(mobilityViewConfig);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public NmsResult deleteMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				MobilityViewCollection.getInstance().deleteMobilityViewConfig(mobilityViewConfig);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public NmsResult updateMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				MobilityViewCollection.getInstance().updateMobilityViewConfig(mobilityViewConfig);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	//Methods related to icon info collection.
	public IconInfoCollection getIconInfoCollection(long sessionId)
			throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return IconInfoCollection.getInstance();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
	}
	
	public NmsResult saveIconInfoCollection(long sessionId, IconInfoCollection icm) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				IconInfoCollection.getInstance().saveIconInfoCollection(icm);				
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	//BG 
	public FtBackgroundImageCollection getBgInfoCollection(long sessionId)
	throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return FtBackgroundImageCollection.getInstance();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}

	}
	
	public NmsResult saveBgInfoCollection(long sessionId, FtBackgroundImageCollection bicm) throws RemoteException {
		NmsResult result = new NmsResult();
		result.setReturnStatus(false);
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				FtBackgroundImageCollection.getInstance().saveIconInfoCollection(bicm);	
				NmsFaultOrConfigChange faultOrConfigChange= new NmsFaultOrConfigChange();
				faultOrConfigChange.setType(100);
				publishToAllClients(faultOrConfigChange);
				result.setReturnStatus(true);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
		return result;
	}
	
	public NmsResult authenticateDFSChannelOffline(FilePacket authFile, String meshSerial, String meshName, boolean ignoreConfig) throws RemoteException {
		try {
			return authenticateDfsChannel.authenticateDfsChannelOffline(authFile, meshSerial, meshName, ignoreConfig);
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
	public NmsResult authenticateDFSChannelOnline(DfsAuthentication dfsAuthentication) throws RemoteException {
		try {
			return authenticateDfsChannel.authenticateDfsChannelOnline(dfsAuthentication);
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
	public void modifyDfsMasterAuthFile() throws RemoteException{
		authenticateDfsChannel.modifyDfsMasterAuthFile();
	}
	public NmsResult saveDFSKeyFile(long sessionId, String dfsAuthKeyFile) throws RemoteException{
		NmsResult result = new NmsResult();
		try {
			result = PersistenceManager.getInstance().saveDfsKeyFile(dfsAuthKeyFile);
		}catch (Exception excp) {
			result.setReturnMessage("Failed to save the DFS Key!");
			Debug.error(excp);
		}
		return result;
	}
	
	public NmsResult readDFSKeyFile(long sessionId) throws RemoteException{
		NmsResult result = new NmsResult();
		try {
			result = PersistenceManager.getInstance().readDFSKeyFile();
		}catch (Exception excp) {
			Debug.error(excp);
		}
		return result;
	}
	
	public void setFtAccessSetOperations(long meshId,FtAccessSetOperations.FtAccessSetOperationsParams ftAccessSetOperationsParams) throws RemoteException{
		try {
			FtAccessSetOperations.getInstance().setMeshSetOperations(meshId, ftAccessSetOperationsParams);
		} catch (Exception excp) {
			throw new RemoteException(excp.getMessage());
		}
	}
	
	public FtAccessSetOperations.FtAccessSetOperationsParams getFtAccessSetOperations(long meshId,int type) throws RemoteException{
		try {
			return FtAccessSetOperations.getInstance().getMeshSetOperationParam(meshId, type);
		} catch (Exception excp) {
			throw new RemoteException(excp.getMessage());
		}
	}

	
	public CisInfoMgr getCisInfoMgr(long sessionId)  throws RemoteException{
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			synchronized(session) {
				return iCisCapi.getCisInfoMgr(sessionId);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new RemoteException(e.getMessage());
		}
	}
	public RenratorCisCollection getRenratorCisCollection(long sessionId) throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(session == null)
				return null;
			synchronized(session) {
				return iCisCapi.getRenratorCisCollection(sessionId);
			}
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
	public CisFaultLogCollection getCisFaultLogCollection(long sessionId, int cisModelId) throws RemoteException {
		NmsSession session = null;
		try {
			session=NmsSessionManager.getInstance().getSession(sessionId, 1);
			if(session == null) {
				return null;
			}
			synchronized(session) {
				return iCisCapi.getCisFaultLogCollection(sessionId, cisModelId);
			}
		} catch (Exception excp) {
			RemoteException remExp = new RemoteException();
			remExp.detail = excp;
			throw remExp;
		}
	}
		
    // Session access type 1 is used for inquiries, 2 for configuration changes.
    public CisGroupMgr getCisGroupMgr(long userHashCode) throws RemoteException {
        try {

            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisGroupMgr(userHashCode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisGroup getCisGroup(long userHashCode, String snapShotName) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisGroup(userHashCode, snapShotName);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisNodeInfoCollection getCisNodeInfoCollection(long userHashCode, int cisType) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisNodeInfoCollection(userHashCode, cisType);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisNodeCollection getCisNodeCollection(long userHashCode, int cisType) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisNodeCollection(userHashCode, cisType);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisNode getCisNode(long userHashCode, int cisType, int cisId, boolean lockAcquired) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisNode(userHashCode, cisType, cisId, lockAcquired);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisInfo getCisInfo(long userHashCode, CisInfo cisInfo) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.getCisInfo(userHashCode, cisInfo);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult setCisInfoMgr(long userHashCode, CisInfoMgr cimisInfoMgr) throws RemoteException {
        try {
        	CisResult result = new CisResult();
        	result.setReturnStatus(false);
        	NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
        	synchronized (cisSession) {
        		return iCisCapi.setCisInfoMgr(userHashCode, cimisInfoMgr);
        	}
        } catch (Exception e) {
        	RemoteException remoteException = new RemoteException();
        	remoteException.detail = e;
        	throw remoteException;
        }
    }

    public CisResult reattemptCisConnection(long userHashCode, CisInfo cisInfo) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.reattemptCisConnection(userHashCode, cisInfo);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult loginToCisNode(long userHashCode, CisInfo cisInfo) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.loginToCisNode(userHashCode, cisInfo);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult logOffCis(long userHashCode, int cisType) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.logOffCis(userHashCode, cisType);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult acquireReadWriteLockForCis(int cisId, long userHashcode, int type) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashcode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.acquireReadWriteLockForCis(cisId, userHashcode, type);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult releaseReadWriteLockForCis(int cisId, long userHashcode) throws RemoteException {
        CisResult result = new CisResult(false);
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashcode, 2);
            if (cisSession == null) {
                return result;
            }
            synchronized (cisSession) {
                return iCisCapi.releaseReadWriteLockForCis(cisId, userHashcode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult setCisNode(long userHashCode, int cisType, CisNode cisNode) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 2);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.setCisNode(userHashCode, cisType, cisNode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public synchronized CisResult forceAcquireReadWriteLockForCis(int cisId, long userHashCode, int cisType, String verScope) throws RemoteException {
        CisResult m_cisResult= new CisResult();
    	try {
            CisSession cisSession =  getCisSession(userHashCode, cisId);
            if(cisSession != null){
                synchronized (cisSession) {
                     return iCisCapi.forceAcquireReadWriteLockForCis(cisId, userHashCode, cisType, verScope);
            }
            }
        }catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            m_cisResult.setReturnStatus(false);
            throw remoteException;
        }

        return m_cisResult;
    }
    public synchronized CisResult forceAcquireReadWriteLockForCisResponse(int cisId, long userHashCode, long configLockGrantId, boolean response, String configLockGrantName) throws RemoteException {
        CisResult m_cisResult= new CisResult();
    	try {
            CisSession cisSession =  getCisSession(userHashCode, cisId);
            if(cisSession != null){
                synchronized (cisSession) {
                     return iCisCapi.forceAcquireReadWriteLockForCisResponse(cisId, userHashCode, configLockGrantId, response, configLockGrantName);
            }
            }
    	}catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            m_cisResult.setReturnStatus(false);
            throw remoteException;
        }

        return m_cisResult;
    }

    public CisResult sendMessageToCisNode(long userHashcode, int cisType, int domainId, int cisID, Object cisDataCollection, Object tlvCollection, int screenId, boolean alwaysInPort) throws RemoteException {
        return sendMessageToCisNode(userHashcode, cisType, domainId, cisID, cisDataCollection, tlvCollection, screenId, alwaysInPort, 0);
    }

    public CisResult sendMessageToCisNode(long userHashCode, int cisType, int domainId, int cisID, Object cisDataCollection, Object tlvCollection, int syncId, boolean alwaysInPort, int operationType) throws RemoteException {
        return sendMessageToCisNode(userHashCode, cisType, domainId, cisID, cisDataCollection, tlvCollection, syncId, alwaysInPort, operationType, null);
    }

    public CisResult sendMessageToCisNode(long userHashCode, int cisType, int domainId, int cisID, Object cisDataCollection, Object tlvCollection, int syncId, boolean alwaysInPort, int operationType, String message) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashCode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.sendMessageToCisNode(userHashCode, cisType, domainId, cisID, cisDataCollection, tlvCollection, syncId, alwaysInPort, operationType, message);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult closeCisSession(long userHashcode) throws RemoteException {
        try {
            NmsSession cisSession = NmsSessionManager.getInstance().getSession(userHashcode, 1);
            if (cisSession == null) {
                return null;
            }
            synchronized (cisSession) {
                return iCisCapi.closeCisSession(userHashcode);
            }
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult TransferFileToFromCis(long userHashCode, int cisType, String fileName, int operation, byte transferType) throws RemoteException {
        try {
            return iCisCapi.TransferFileToFromCis(userHashCode, cisType, fileName, operation, transferType);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public byte[] getCisCfd(long userHashCode, int cisId) throws RemoteException {
        return iCisCapi.getCfd(userHashCode, cisId);
    }

    public void setCisCfd(long userHashCode, int cisId, byte[] cfd) throws RemoteException {
        iCisCapi.setCfd(userHashCode, cisId, cfd);
    }

    public CisResult setCisId(long userHashCode, int cisId, int domainId, int cisType) throws RemoteException {
        try {
            return iCisCapi.setCisId(userHashCode, cisId, domainId, cisType);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult getRatFootPrints(long userHashCode, int cisId, int sessionId, Properties startEndDateProp) throws RemoteException {
        try {
            return iCisCapi.getRatFootPrints(cisId, sessionId, startEndDateProp);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    /* RAT TOOL APIs */
    public NmsResult getRatFootPrints(long userHashCode, int cisId, Properties startEndDateProp,
                                     String selectedClientMac, String preferredSession) throws RemoteException{
        NmsResult m_nmsResult = new NmsResult(false);
        try{
            RadioAnalysisToolConfig m_RatConfigParser = new RadioAnalysisToolConfig();
            List faults = null;
            if(m_RatConfigParser != null){
               faults = m_RatConfigParser.getRatFootPrints(cisId,
                                       startEndDateProp ,selectedClientMac,
                                       preferredSession);
               m_nmsResult.setReturnStatus(true);
               m_nmsResult.setValue(faults);
            }
        }catch(Exception e){
            e.printStackTrace();
            m_nmsResult.setReturnStatus(false);
        }
        return m_nmsResult;
    }

    public NmsResult getRatSessionId(long userHashCode, int cisId, Properties startEndDateProp) throws RemoteException{
        NmsResult m_nmsResult = new NmsResult(false);
        try{
            RadioAnalysisToolConfig m_RatConfigParser = new RadioAnalysisToolConfig();
            List faults = null;
            if(m_RatConfigParser != null){
               faults = m_RatConfigParser.getSessionIdList(cisId,
                                       startEndDateProp);
               m_nmsResult.setReturnStatus(true);
               m_nmsResult.setValue(faults);
            }
        }catch(Exception e){
            e.printStackTrace();
            m_nmsResult.setReturnStatus(false);
        }
        return m_nmsResult;
    }

    public NmsResult getRatStatus(int cisId) throws RemoteException{
        NmsResult m_nmsResult = new NmsResult(false);
        try{
            m_nmsResult = ((LeoNodeSysConfig) NodeDataCollection.getNodeSysConfigFromCache(cisId)).sendMessagetoFetchRatConfig();
            
        }catch(Exception e){
            e.printStackTrace();
            m_nmsResult.setReturnStatus(false);
        }
        return m_nmsResult;
    }

    public FmcNodesUpgradeResultCollection getFmcNodesUpgradeStatus(long userHashCode, int cisId) throws RemoteException {
        try {
            return iCisCapi.getFmcNodesUpgradeStatus(userHashCode, cisId);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult getFmcNodesUpgradeStatus(long userHashCode, int cisId, int cisType,ArrayList<CisUpgradeInfo>cisUpgradeInfo) throws RemoteException {
        try {
            return iCisCapi.getFmcNodesUpgradeStatus(userHashCode,cisId,cisType,cisUpgradeInfo);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }
    public CisResult getFmcFmwUpgradeList(long userHashCode, int cisId, int cisType,ArrayList<CisUpgradeInfo>cisUpgradeInfo) throws RemoteException {
        try {
            return iCisCapi.getFmcFmwUpgradeList(userHashCode,cisId,cisType,cisUpgradeInfo);
        } catch (Exception e) {
            RemoteException remoteException = new RemoteException();
            remoteException.detail = e;
            throw remoteException;
        }
    }

    public CisResult getFmcEventLogData(long userHashCode, int cisId,FmcEventLogData.FmcEventLogDbSearch fmcEventLogDbSearch, long eventSendID) throws RemoteException {
        CisResult cisResult = new CisResult(false);
        try {
            List fmcEventLogList = FmcEventLogData.getFmcEventLogData(cisId, fmcEventLogDbSearch,eventSendID);
            if(fmcEventLogList != null) {
                cisResult.setReturnStatus(true);
                cisResult.setValue(fmcEventLogList);
            }
        }catch (Exception e) {
            e.printStackTrace();
            cisResult.setReturnStatus(false);
        }
        return cisResult;
    }

    public CisResult getFmcEventLogDataStatus(int cisId,int cisType) throws RemoteException {
        CisResult cisResult=new CisResult(false);
        try {
            cisResult = CisDataCollection.getCisSysConfigFromCache(cisId).sendMessagetoFetchFmcEventStatus();
        } catch (Exception e){
            e.printStackTrace();
            cisResult.setReturnStatus(false);
        }
        return cisResult;
    }

    public CisResult getFmcEventLogDataFromFmc(long userHashCode, int cisId,int domainId) throws RemoteException {
        try {
            return iCisCapi.getFmcEventLogDataFromFmc(userHashCode,cisId,domainId);
        } catch (Exception e){
            RemoteException remoteException=new RemoteException();
            remoteException.detail=e;
            throw remoteException;
        }
    }
    
    public CisNode getNodePortConfigFmc(long userHashCode, int cisId, int domainID, int cisType,String cfd) throws RemoteException {
        try {
            return iCisCapi.getFmcNodeConfig(userHashCode,cisId,domainID,cisType,cfd);
        } catch (Exception e){
            RemoteException remoteException=new RemoteException();
            remoteException.detail=e;
            throw remoteException;
        }
	}
    /**
     * @param userHashCode
     * @param cisId
     * @param fmcEventLogDbSearch
     * @param operation 0 Retrieve List, 1 Save, 2 Delete
     * @return result of the operation; for 0 its value holds the saved searches
     * @throws RemoteException
     */
    public CisResult fmcEventLogDbSearchOperation(long userHashCode, int cisId, FmcEventLogData.FmcEventLogDbSearch fmcEventLogDbSearch, int operation) throws RemoteException {
    	CisResult result = new CisResult(false);
    	try {
            if(operation == 0) {
                List fmcEventLogSearchList = FmcEventLogData.getFmcEventLogSearchList(cisId);
                if(fmcEventLogSearchList != null) {
                    result.setReturnStatus(true);
                    result.setValue(fmcEventLogSearchList);
                }
           } else if(operation == 1) {
             FmcEventLogData.saveFmcEventLogSearchList(fmcEventLogDbSearch);
             result.setReturnStatus(true);
           } else if(operation == 2) {
             FmcEventLogData.deletFmcEventLogSearchList(fmcEventLogDbSearch.getCisId(),fmcEventLogDbSearch.getSearchName());
             result.setReturnStatus(true);
           }
        } catch (Exception e) {
            e.printStackTrace();
            result.setReturnStatus(false);
        }
    	return result;
    }

    // Starts the NT server and notifies all clients with the current node details.
    public NtMgrResult startNtServer() throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        NtEventsToClient.getInstance();
        HashMap map = new HashMap<>();
        map.putAll(NtClientNodeDetailsCache.getPreApprovedNodeListToClient());
        map.putAll(NtClientNodeDetailsCache.buildCacheDetails());
        boolean started = NtMgrUtil.srvStartServer();
        NmsFaultOrConfigChange change = new NmsFaultOrConfigChange();
        change.setType(48);
        ApFaultOrConfigChange apChange = new ApFaultOrConfigChange(-1);
        apChange.setType(34);
        apChange.setSubType(41);
        apChange.setValue(map);
        change.setValue(apChange);
        result.setReturnStatus(started);
        publishToAllClients(change);
        return result;
    }

    public NtMgrResult registerToNtServer(INtMgrResponseHandler handler) throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        result.setReturnStatus(NtMgrUtil.srvRegisterServer(handler));
        return result;
    }

    public NtMgrResult deRegisterFromNtServer(INtMgrResponseHandler handler) throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        result.setReturnStatus(NtMgrUtil.srvDeRegisterServer(handler));
        return result;
    }

    public NtMgrResult isNtServerRunning() throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        result.setReturnStatus(NtMgrUtil.srvIsServerRunning());
        return result;
    }

    // Stops the NT server, clears its client resources and notifies all clients.
    public NtMgrResult stopNtServer() throws RemoteException {
        NtMgrResult result = new NtMgrResult(false);
        boolean stopped = NtMgrUtil.srvStopServer();
        NtClientListener.clearNtClientResources();
        NtClientListener.clearNtClientBlockingQueue();
        result.setReturnStatus(stopped);
        StandaloneApMgr.getInstance().clearNtMgrApInfo();
        NmsFaultOrConfigChange change = new NmsFaultOrConfigChange();
        change.setType(48);
        ApFaultOrConfigChange apChange = new ApFaultOrConfigChange(-1);
        apChange.setType(34);
        apChange.setSubType(36);
        change.setValue(apChange);
        publishToAllClients(change);
        return result;
    }

    public NtClientApNodeCollection getNtClientApNodeCollection() throws RemoteException {
        return NtClientApNodeCollection.getInstance();
    }

    /**
     * @param aclStatus 0 Blocked, 1 Managed, 2 Unmanaged
     */
    public Map<String, NodeDetails> getNtApNodeDetailsAclStatus(int aclStatus) throws RemoteException {
        switch (aclStatus) {
            case 0:
                return NtClientNodeDetailsCache.getBlockedNodeDetails();
            case 1:
                return NtClientNodeDetailsCache.getManagedNodeDetails();
            case 2:
                return NtClientNodeDetailsCache.getUnmanagedNodeDetails();
            default:
                return null;
        }
    }

    public Properties getNtMgrSettings() throws RemoteException {
        return NtMgrUtil.getNtMgrSettings();
    }

    public boolean setNtMgrSettings(Properties settings) throws RemoteException {
        return NtMgrUtil.setNtMgrSettings(settings);
    }

    public boolean setAclPassword(String password) throws RemoteException {
        return NtMgrUtil.setAclPassword(password);
    }

    public String getAclPassword() throws RemoteException {
        return NtMgrUtil.getAclPassword();
    }

    public boolean setManageAllAcl(boolean manageAll) throws RemoteException {
        return NtMgrUtil.setManageAllAcl(manageAll);
    }

    public boolean isManageAllAclEnable() throws RemoteException {
        return NtMgrUtil.isManageAllAclEnable();
    }

    public boolean setUseAclPassword(boolean useAclPassword) throws RemoteException {
        return NtMgrUtil.setUseAclPassword(useAclPassword);
    }

    public boolean useAclPassword() throws RemoteException {
        return NtMgrUtil.useAclPassword();
    }

    public boolean setUseAclTable(boolean useAclTable) throws RemoteException {
        return NtMgrUtil.setUseAclTable(useAclTable);
    }

    public boolean useAclTable() throws RemoteException {
        return NtMgrUtil.useAclTable();
    }

    public HashMap<String, NodeDetails> getNodeAclList() throws RemoteException {
        return NtMgrUtil.getNodeAclList();
    }

    public boolean setModifiedNodeAclList(HashMap<String, NodeDetails> nodeAclList) throws RemoteException {
        return NtMgrUtil.setModifiedNodeAclList(nodeAclList);
    }

    public Set<String> getPreApprovedNodeList() throws RemoteException {
        return NtMgrUtil.getPreApprovedNodeList();
    }

    public void changePreApprovedNodeList(String node, int operation) throws RemoteException {
        NtMgrUtil.changePreApprovedNodeList(node, operation);
    }

    public INtMgrRemoteObject clientGetRemoteInterface() throws Exception {
        return NtMgrUtil.clientGetRemoteInterface();
    }

	public NmsResult getRatMobileNodeList(long sessionId) throws RemoteException{
		NmsResult returnValue = new NmsResult(false);
		try{
			RadioAnalysisToolConfig analysisConfig = new RadioAnalysisToolConfig();
			ArrayList <com.renrator.nms.tlv.data.RatMobileNodeData> mobileList = analysisConfig.getMobileNodeIpList();
			if (mobileList!=null) {
				returnValue.setReturnStatus(true);
				returnValue.setValue(mobileList);
			}
		}catch (Exception e){
			e.printStackTrace();
			returnValue.setReturnStatus(false);
		}
		return returnValue;
	}

	public Set<String> getApSubRadarDetectInfoSet(long sessionId)throws RemoteException{
		try{
			return iApclCapi.getApSubRadarDetectInfoSet(sessionId);          
		}catch (Exception e){
			e.printStackTrace();
			return new HashSet<String>();
		}
	}
	
	public Set<String> getApRadarDetectInfoSet(long sessionId) throws RemoteException{
		try{
			return iApclCapi.getApRadarDetectInfoSet(sessionId);          
		}catch (Exception e){
			e.printStackTrace();
			return new HashSet<String>();
		}
	}

	public ArrayList <FtFaultStructure> queryDbForMeshFaults(String query, int start) throws RemoteException {
    	if (!DbConnectionMgr.isUseDbFlag()) return null;
    	Connection connection = null;
    	ArrayList<FtFaultStructure> faultListArrayList = new ArrayList<FtFaultStructure>();
    	
    	try{
    		connection = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement preparedStatement = connection.prepareStatement(query + " order by serno limit ? offset ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    		preparedStatement.setInt(1,FtFaultStructure.MAX_ROWS);
    		preparedStatement.setInt(2,start);
    		ResultSet rs = preparedStatement.executeQuery();
    		
    		while (rs.next()){
    		FtFaultStructure faultStructure = new FtFaultStructure();
    			faultStructure.setIndex(start++);
    			faultStructure.setMeshId(rs.getInt("meshId"));
    			faultStructure.setNodeIpAddr(rs.getInt("nodeIpAddr"));
    			faultStructure.setSeverity(rs.getInt("severity"));
    			faultStructure.setDate(rs.getLong("date"));
    			faultStructure.setFaultType(rs.getInt("faultType"));
    			faultStructure.setDescription(rs.getString("description"));
    			faultListArrayList.add(faultStructure);
    		}
    		
    		rs.close();
    		preparedStatement.close();
    		DbConnectionMgr.endDbTransaction(connection,1);
    		return faultListArrayList;
    		
    	} catch (Exception e){
    		try {
    			if (connection != null)
    				DbConnectionMgr.endDbTransaction(connection,2);
    		throw new NmsException(e.getMessage());
    		} catch (NmsException nmsException){
    			Debug.error(nmsException);
    			throw new RemoteException(e.getMessage());
    		}
    	}
    }
	
	public HashMap<Integer,Integer> queryDbForMeshIds() throws RemoteException {
    	if (!DbConnectionMgr.isUseDbFlag()) return null;
    	Connection connection = null;
    	HashMap<Integer,Integer> userMeshIdMeshIndex = new HashMap<Integer, Integer>();
    	
    	try{
    		connection = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement preparedStatement = connection.prepareStatement("Select distinct userspecifiedmeshid, meshindex from meshindexmap",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

    		ResultSet rs = preparedStatement.executeQuery();
    		
    		while (rs.next()){
    			userMeshIdMeshIndex.put(rs.getInt("userspecifiedmeshid"),rs.getInt("meshindex"));
    		}
    		
    		rs.close();
    		preparedStatement.close();
    		DbConnectionMgr.endDbTransaction(connection,1);
    		return userMeshIdMeshIndex;
    		
    	} catch (Exception e){
    		try {
    			if (connection != null)
    				DbConnectionMgr.endDbTransaction(connection,2);
    		throw new NmsException(e.getMessage());
    		} catch (NmsException nmsException){
    			Debug.error(nmsException);
    			throw new RemoteException(e.getMessage());
    		}
    	}
    }

	public ArrayList<Integer> queryDbForNodeList(int meshId) throws RemoteException {
    	if (!DbConnectionMgr.isUseDbFlag()) return null;
    	Connection connection = null;
    	ArrayList<Integer> nodeList = new ArrayList<Integer>();
    	
    	try{
    		connection = DbConnectionMgr.beginDbTransaction();
    		PreparedStatement preparedStatement = connection.prepareStatement("SELECT DISTINCT nodeipaddr FROM ftevents where meshid = (SELECT meshindex from meshindexmap where userspecifiedmeshid = ?)",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    		preparedStatement.setInt(1,meshId);
    		ResultSet rs = preparedStatement.executeQuery();
    		
    		while (rs.next()){
	    			nodeList.add(rs.getInt("nodeipaddr"));
    		}
    		
    		rs.close();
    		preparedStatement.close();
    		DbConnectionMgr.endDbTransaction(connection,1);
    		return nodeList;
    		
    	} catch (Exception e){
    		try {
    			if (connection != null)
    				DbConnectionMgr.endDbTransaction(connection,2);
    		throw new NmsException(e.getMessage());
    		} catch (NmsException nmsException){
    			Debug.error(nmsException);
    			throw new RemoteException(e.getMessage());
    		}
    	}

	}



	/**
     * Returns FtNmsSchedulerCollection.getInstance()
     */
	public FtNmsSchedulerCollection getFtNmsUpgradeSchedulerCollection(long sessionId) throws RemoteException {
		NmsSession session = null;
		FtNmsSchedulerCollection FtNmsSchedulerCollection = null;
		
		try {
			session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection = FtNmsSchedulerCollection.getInstance();
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
		 	throw new RemoteException(e.getMessage());
	  	}
		
		return(FtNmsSchedulerCollection);
	}

	/**
     * Inserts a FtNmsUpgradeScheduler into the schedule
     */
	public NmsResult insertFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException 
	{
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	returnValue.setReturnStatus(false);
	  	
	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().addFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
		 	throw new RemoteException(e.getMessage());
	  	}
	  	
	  	return returnValue;
	}

	/**
     * Deletes a FtNmsUpgradeScheduler from the schedule
     */
	public NmsResult deleteFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException 
	{
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	
	  	returnValue.setReturnStatus(false);
	  	
	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().deleteFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnValue;
	}
	
	/**
     * Updates a FtNmsUpgradeScheduler in the schedule
     */
	public NmsResult updateFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException {
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	
	  	returnValue.setReturnStatus(false);

	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().updateFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnValue;
	}

	/**
     * Stops a scheduled upgrade
     */
	public NmsResult stopFtNmsUpgradeScheduler(long sessionId, FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws RemoteException {
	  	NmsSession session = null;
	  	NmsResult returnValue = new NmsResult();
	  	
	  	returnValue.setReturnStatus(false);

	  	try
	  	{
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			FtNmsSchedulerCollection.getInstance().stopFtNmsUpgradeScheduler(ftNmsUpgradeScheduler);
	  			
	  			returnValue.setReturnStatus(true);
	  		}
	  	}
	  	catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnValue;
	}
	
	public UpgradeSchedulerStatusDTO getCurrentUpgradeSchedulerStatus(long sessionId, String schedulerName) throws RemoteException {
		NmsSession session = null;
	  	UpgradeSchedulerStatusDTO returnDTO = null;
	  	
	  	try {
	  		session = NmsSessionManager.getInstance().getSession(sessionId, 1);
	  		synchronized (session){
	  			returnDTO = UpgradeSchedulerStatusDetails.getUpgradeSchedulerStatus().get(schedulerName);
	  		}
	  	} catch(Exception e){
	  		Debug.error(e);
	  		throw new RemoteException(e.getMessage());
	  	}
	  	
		return returnDTO;
	}
	
	public boolean getEdgeMeshNbrsConfig(int nodeIpAddress, long sessionId, int nodeId) throws RemoteException
	{
		NmsSession   session   = getSession(sessionId, nodeIpAddress, 1);
		
		synchronized (session)
		{
			try
			{
				Debug.print("getConfig (" + nodeId + ") called in thread " + getThreadInfo());
				session.beginTransaction();
				
				NodeSysConfig sysConfig = NodeDataCollection.getNodeSysConfigFromCache(nodeId);
				if ((sysConfig != null) && (sysConfig.isManualOperationsAllowed()))
				{
					int transactionId = getNextTransactionId(nodeIpAddress);
														 
					if (sysConfig instanceof LeoAceNodeSysConfig)
					{
						LeoAceNodeSysConfig aceSysConfig = (LeoAceNodeSysConfig)sysConfig;
						session.addPendingTransaction(transactionId);
						aceSysConfig.setForceRefreshFromNode(true);
						aceSysConfig.setVerifyConfigRequested(true);
						aceSysConfig.getEdgeMeshNbrsConfig(transactionId);
						session.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					}
				}	
			}
			catch (Exception e)
			{
				Debug.error(e);
				RemoteException re = new RemoteException();
				re.detail = e;
				throw re;
			}
			finally
			{
				Debug.print("getConfig (" + nodeId + ") returned in thread " + getThreadInfo());
				session.closeTransaction();
			}
		}
		
		return true;
	}

	public List<com.renrator.nms.tlv.data.CisDTFootPrint> getDTFootPrints(String sessionId) throws RemoteException {
		try {
			return com.renrator.nms.tlv.data.CisDTFootPrint.getDTFootPrints(sessionId);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void setSecurityInfoDeleteWhenDbEnabled(long clientId) throws RemoteException {
		try {
			if (NmsSessionManager.getInstance().getSession(clientId, 2) != null) {
				com.renrator.nms.database.util.security.SecurityDbUtil.deleteAllSecuritySerial();
			}
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void setSecurityInfoInsertWhenDbEnabled(long clientId, ArrayList<String> serialNumbers) throws RemoteException {
		try {
			if (NmsSessionManager.getInstance().getSession(clientId, 2) != null) {
				com.renrator.nms.database.util.security.SecurityDbUtil.insertSecuritySerial(serialNumbers);
			}
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void setSecurityInfoUpdateWhenDbEnabled(long clientId, int securityLevel, int securityOption) throws RemoteException {
		try {
			if (NmsSessionManager.getInstance().getSession(clientId, 2) != null) {
				com.renrator.nms.database.util.security.SecurityDbUtil.updateSecurityInfo(securityLevel, securityOption);
			}
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	// ---- license and product registration: the server's license code does the work ----
	public com.renrator.nms.license.NewLicenseManagerImpl getNewLicenseManagerImpl() throws RemoteException {
		try {
			return com.renrator.nms.license.LicenseManager.getInstance().getNewLicMgrImpl();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void reloadNewLicenses() throws RemoteException {
		try {
			com.renrator.nms.newlicmodel.LicenseUtils.reloadNewLicenses();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public NmsResult getSysInfo() throws RemoteException {
		try {
			return com.renrator.nms.license.LicenseManager.getInstance().getSysInfo();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public NmsResult backupLicense() throws RemoteException {
		try {
			return com.renrator.nms.license.LicenseManager.getInstance().backupLicense();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public NmsResult restoreLicense(FilePacket filePacket) throws RemoteException {
		try {
			return com.renrator.nms.license.LicenseManager.getInstance().restoreLicense(filePacket);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public com.renrator.nms.license.License getNewLicenseFileForClient() throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.getNewLicenseFileForClient();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public com.renrator.nms.license.License getNewCustomerLicenseFileForClient() throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.getNewCustomerLicenseFileForClient();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public boolean applyLicense(com.renrator.nms.license.License license, String filePath) throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.applyLicense(license, filePath);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public int registerCustomer(com.renrator.nms.license.License license, String filePath, boolean forceToSave) throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.registerCustomer(license, filePath, forceToSave);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void saveLicenseInformation(com.renrator.nms.license.License license, String filePath) throws RemoteException {
		try {
			com.renrator.nms.newlicmodel.LicenseUtils.saveLicenseInformation(license, filePath);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void saveEula(com.renrator.nms.license.License license, String filePath) throws RemoteException {
		try {
			com.renrator.nms.newlicmodel.LicenseUtils.saveEula(license, filePath);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void saveCustomerInformation(com.renrator.nms.license.License license, String filePath) throws RemoteException {
		try {
			com.renrator.nms.newlicmodel.LicenseUtils.saveCustomerInformation(license, filePath);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public boolean isCustomerInfoPresent() throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.isCustomerInfoPresent();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public java.util.Properties getLicProperties(String propFileName) throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.getLicProperties(propFileName);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public java.util.Properties getCustomerLicProperies(java.io.File licFile) throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.getCustomerLicProperies(licFile);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void saveCustomerRegPropeties(java.util.Properties prop) throws RemoteException {
		try {
			com.renrator.nms.newlicmodel.LicenseUtils.saveCustomerRegPropeties(prop);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public int getCustomerResponseHashCode(String custResPropFile) throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.getCustomerResponseHashCode(custResPropFile);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public String getVolumeId() throws RemoteException {
		try {
			return com.renrator.nms.newlicmodel.LicenseUtils.getVolumeId();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public java.util.Properties getPropertiesFromLicServer() throws RemoteException {
		try {
			return com.renrator.nms.license.LicenseManager.getInstance().getNewLicMgrImpl().getPropertiesFromLicServer();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public String getLicenseProcessLog() throws RemoteException {
		try {
			return com.renrator.nms.license.NewLicenseManagerImpl.getProcessLog();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void initSerialSet() throws RemoteException {
		try {
			com.renrator.nms.register.RegisterNodesUtil.initSerialSet();
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public boolean isRegistered(String serial) throws RemoteException {
		try {
			return com.renrator.nms.register.RegisterNodesUtil.isRegistered(serial);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public boolean registerProductsOnline(java.util.Set<String> serials, java.util.Properties companyInfo) throws RemoteException {
		try {
			return com.renrator.nms.register.RegisterNodesUtil.registerProductsOnline(serials, companyInfo);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void saveFileToRenratorDirec(java.util.Properties licenseProps) throws RemoteException {
		try {
			com.renrator.nms.register.RegisterNodesUtil.saveFileToRenratorDirec(licenseProps);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
	}

	public void createLogArchiveFile(String filename, java.io.File[] files) throws RemoteException {
		FileArchiveUtil.createArchiveFile(filename, files);
	}

	public String getuserRenratorDirectory(long sessionId) throws RemoteException {
		return System.getProperty("user.home") + java.io.File.separator + NmsclGuiUtils.getUserDefaultDirectory() + java.io.File.separator;
	}

	public java.util.Properties getHelpMappingFile() throws RemoteException {
		java.util.Properties mapping = new java.util.Properties();
		try (java.io.FileReader in = new java.io.FileReader(RenratorUtil.getMrmInstallDir() + "/webhelp/mapping.txt")) {
			mapping.load(in);
		} catch (Exception e) {
			throw new RemoteException("", e);
		}
		return mapping;
	}

	public com.renrator.nms.notification.Notifications getAnalyticsNotifications() throws RemoteException {
		return com.renrator.nms.notification.NotificationParser.getInstance().getNotifications();
	}
}
