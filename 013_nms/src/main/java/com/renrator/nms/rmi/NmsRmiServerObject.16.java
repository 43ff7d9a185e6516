package com.renrator.nms.rmi;

import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cpe.capi.ICpeCapi;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorThreadpool;

import java.awt.Point;
import java.io.File;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class provides the primary implementation of all RMI-specific
 * services.
 * @see com.renrator.nms.rmi.session.NmsSessionManager
 *
 */
public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {
	
	private ByteBuffer taurusUpgradeBuffer = null;
	private ByteBuffer geminiUpgradeBuffer  = null;
	private ArrayList<NmsNodeUpgradeRunnable> upgradeRequests = null;
	private int attemptNumber = 0;
	private int chunkSize = 4000;
	private static IApclCapi iApclCapi = null;
	private static ICpeCapi iCpeCapi = null;
	private String upgradeFilePath = null;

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
	

	
}
