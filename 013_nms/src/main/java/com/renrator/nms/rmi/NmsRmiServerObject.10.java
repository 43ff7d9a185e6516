package com.renrator.nms.rmi;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.cis.session.CisSessionManager;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.session.CpeSessionManager;
import com.renrator.nms.ctrl.session.ControllerSessionManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.SysLogClient;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.users.NmsLockoutInfo;
import com.renrator.nms.users.NmsUser;
import com.renrator.nms.users.NmsUserLockoutInfo;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.users.UserManagementUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {

	private final Object sessionLock = new String("SessionLock");
	private boolean noValidSessions = true;
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 1000 * 20; // 20 seconds
	private transient boolean testing = true; // Report success when interrupted while waiting
	private transient boolean simulateHw = false; // Simulate Hw
	private boolean useNonBlockingLogin = false; // Blocking login is ON by default
	private LinkedBlockingQueue<LoginInfo> loginRequestQueue = new LinkedBlockingQueue<LoginInfo>();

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
					String adminAccess = (String) aclMap.get("-2");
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
}
