package com.renrator.nms.ap.capi;
import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.gui.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.ap.util.RenratorThreadPool;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.SetLogManager;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ApclCapi implements IApclCapi, ApTlvConstants {
	
	private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45000; // milliseconds
	/**
	 * 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours.
	 */
	private int UPGRADE_RESPONSE_TIMEOUT = 1000 * 60 * 60 * 2; // milliseconds
	
	private static ApclCapi instance = null;
	
	private ByteBuffer upgradeBuffer = null;
	
	// This is the ArrayList used to record upgrade requests
	private ArrayList<ApNodeUpgradeRunnable> upgradeRequests = null;

	private int attemptNumber = 0;

	private int chunkSize = 4000;


	// msgType 2: upgrade set, 3: upgrade commit, 1: reboot
	public ApResult sendMessageToUpgradeApNode(int meshId, long sessionId, int msgType, Object data, int attemptNumber, boolean useSingleConnectionForAllApNodes, ArrayList<String> msgTypeNameList, ArrayList<Integer> listOfNodeId) throws ApException {

		ApException apException = null;
		StringBuffer aggregatedMessage = null;
		StringBuffer downApNodesString = new StringBuffer();
		boolean downNode = false;
		boolean upgradeSetFailed = false;
		int downNodesNumber = 0;

		ApResult overallResult = new ApResult(true);
		
		int timeout = MULTIPLE_CONFIG_RESPONSE_TIMEOUT;
		
		String operation = "";
		
		HashMap<String, ApResult> results = new HashMap<String, ApResult>();
		HashMap<String, String> transactionHash = new HashMap<String, String>();
		
		RenratorThreadPool threadPool = null;

		int numberOfUpgradeSetFailures = 0;
		
		getOperation(msgType);
		
		ApSession session = null;
		try {
			session = this.getApSession(sessionId, listOfNodeId, 2);
		} catch (Exception e1) {
			ApLogManager.error(e1);
			throw new ApException(e1);
		}

		// Holding the session lock serializes operations that share the same session.
		synchronized (session) {
			try {

				session.beginTransaction();

				ApNodeCollection nodeCollection = ApNodeCollection.getInstance(meshId);

				try {
					if(msgType == 2) {
						operation = "Upgrade";
						// These instance fields are read by startUpgradeSet when it builds each
						// node's task.
						this.attemptNumber  = attemptNumber;

						timeout = UPGRADE_RESPONSE_TIMEOUT;

						this.upgradeRequests = new ArrayList<ApNodeUpgradeRunnable>();

						// For an upgrade set, data must be the file name as a String. A wrong type
						// or an unreadable file ends in the validation-failure message below.
						ApResult upgradeFileResult = ApDataCollection.validateAndRetrieveFile((String)data);

						if(!upgradeFileResult.getReturnStatus()) {

							overallResult.setReturnStatus(false);
							overallResult.setReturnMessage(upgradeFileResult.getReturnMessage());

							return overallResult;
						}

						upgradeBuffer = (ByteBuffer) upgradeFileResult.getValue();
						// The pool, with 10 workers, exists only for upgrade sets. For other
						// message types it stays null, and the finally block skips it.
						threadPool = new RenratorThreadPool(10);
					}
				} catch(Exception exception) {
					overallResult.setReturnStatus(false);
					overallResult.setReturnMessage(data + " failed upgrade validation. Please verify that the file is not corrupt and try again.");

					session.beginTransaction();
					return overallResult;
				}
				try {
					if (msgType == 3) {
						// A failure to reset the stored set-config times is only logged, and the
						// commit continues.
						DbApOperations.resetLastSetConfigTimeForSelectedNodes(listOfNodeId);
					}
				} catch (Exception e) {
					ApLogManager.error(e);
				}
				boolean current = true; 

				for (int i = 0; i < listOfNodeId.size(); i++) {
					
					ApNode apNode = nodeCollection.getApNode(listOfNodeId.get(i).intValue());
					
					int transactionId = RenratorUtil.getNewTransactionId(meshId);

					if(msgType == 2) {
						
						// The completed flags are cleared only on the first attempt, so later
						// attempts keep the nodes that already succeeded.
						if(attemptNumber == 1) {
							apNode.setUpgradeSetCompleted(false);
						}
						
						// The chunk size halves with every further attempt
						chunkSize = 4000;
						try{
							// Each retry halves the chunk size: attempt 1 sends 32000, attempt 2
							// sends 16000, attempt 3 sends 8000. An attempt of 0 or below makes
							// the divisor truncate to 0, and the ArithmeticException is caught,
							// leaving 4000.
							chunkSize = 32000/(int)Math.pow(2, (attemptNumber-1));
						}catch (Throwable t) {
						}
						
		Debug.D2_AP("Upgrading nodes with ChunkSize = " + chunkSize + " (attemptNumber-1) =" + (2^attemptNumber -1) );
					}
					
					boolean isApNodeUp = apNode.isApNodeUp();
	
					if(isApNodeUp) {
						
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						
						boolean isSimHw = apSysConfig.isSimulateHw();
						
						if(!isSimHw) {
			
							try {
		
								if (useSingleConnectionForAllApNodes) {
									session.addPendingTransaction(transactionId);
									// Records which AP serial each transaction id belongs to, so
									// replies on the shared connection can be matched to nodes.
									transactionHash.put("" + transactionId, "" + apSysConfig.getSerialNo());
								}
								
								if(msgType == 2) {
		
									ApLogManager.info("AP_UPGRADE_SET_OPERATION-starts");
									
									boolean upgradeSet = false;
		
									// A retry touches only nodes that have neither finished nor
									// started an upgrade set. Nodes already done or in flight are
									// skipped and get no result entry.
									if(apNode.getUpgradeSetCompleted() || apNode.getUpgradeSetStarted()) {
										continue;
									} else {
										
										// Upgrade-set results come from the thread pool, not from
										// the session's pending transactions. This turns off the
										// shared-connection bookkeeping for the remaining nodes.
										useSingleConnectionForAllApNodes = false;
									    ApResult result = new ApResult();
									    startUpgradeSet(threadPool, session.getSessionId(), apNode);
										ApLogManager.info("AP_UPGRADE_SET_OPERATION-ends");
									}
									
								} else if(msgType == 3) {
		
									ApLogManager.info("AP_UPGRADE_COMMIT_OPERATION-starts");
									// Only commit on nodes that received the upgrade file
									operation = "Upgrade Commit";
									ApResult commitResult = new ApResult();
									boolean commit = false;
		
									// A commit goes only to nodes whose upgrade set completed.
									// Other nodes get a false result with no error code, which is
									// reported as "not sent" rather than "failed" (1003).
									if(!apNode.getUpgradeSetCompleted()) {
										Debug.D2_AP("Not sending a commit to " + apNode + " since the upgrade file was not sent to it");
									} else {
										commit = apSysConfig.startUpgrade(transactionId, attemptNumber);
		
										if(!commit) {
											commitResult.setErrorCode(1003);
											ApLogManager.info("UPGRADE_COMMIT_FAILED");
										}
									}
		
									// The overall status is the AND over all nodes, so a single
									// failed node makes it false.
									current &= commit;
									commitResult.setReturnStatus(commit);
									
									results.put("" + apSysConfig.getSerialNo(), commitResult);
									ApLogManager.info("AP_UPGRADE_COMMIT_OPERATION-starts");
		
								} else {
									if(msgType == 1) {
										operation = "Reboot";
									}
		
									ApResult result = ApDataCollection.sendMessageToNode(apSysConfig.getSerialNo(), data, null, msgType, attemptNumber);
									
									current &= result.getReturnStatus();
								}
								
							} catch(Exception ex) {
								session.beginTransaction();
								throw new ApException(ex);
							}
							
						} else {
							// Simulated-hardware nodes are skipped entirely. They are neither
							// contacted nor listed as down.
							continue;
						}
					} else {
						// No message is sent to a down node. It is only listed in the returned
						// text.
						downNode = true;
						
						if(apNode.hasTwin()) {
							downApNodesString.append(apNode.toUniqueString());
						} else {
							downApNodesString.append(apNode.toString());
						}
						downApNodesString.append("\n");
					}
				}
				
				try {
					if(msgType == 2) {
						ApLogManager.info("AP_UPGRADE_SET_OPERATION-starts/ends");
						// For an upgrade set, the pool's per-serial results replace the map, and
						// its overall result replaces the value built in the loop.
						results = threadPool.waitForAllTasksCompletion();
						
						current = threadPool.getOverallResult();
						
					} else if (useSingleConnectionForAllApNodes) {
						// Waits up to the timeout (45 s here), then maps transaction ids back to
						// serial numbers through transactionHash. The results map is keyed by
						// serial.
						current = session.waitForPendingTransactions(timeout).getReturnStatus();
						this.correlateResults(session, results, transactionHash);
					}
		
				} catch(InterruptedException interruptedException) {
					ApLogManager.error(interruptedException);
				}
				
				ApResult overAllAggregatedResult = new ApResult();
				aggregatedMessage = new StringBuffer();
		
				// Per-node detail is built only when something failed. Nodes with no result (down,
				// simulated or skipped) are passed over.
				if(!current) {
		
					for (int i = 0; i < listOfNodeId.size(); i++) {
						
						ApNode apNode = nodeCollection.getApNode(listOfNodeId.get(i).intValue());
						
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						
		                if (results.get("" + apSysConfig.getSerialNo()) == null) {
		                	continue;
		                }
						
						ApResult result = (ApResult)results.get("" + apSysConfig.getSerialNo());
						
						// An aborted upgrade set (1001) stops the per-node scan. Its description
						// replaces the aggregated message, and the 1001 code keeps the generic
						// failure branch below from overwriting it.
						if(!result.getReturnStatus() && result.getErrorCode() == 1001 && msgType == 2) {
							overAllAggregatedResult.setReturnMessage(ApResult.getDescription(1001, null));
							overAllAggregatedResult.setReturnStatus(false);
							overAllAggregatedResult.setErrorCode(1001);
							Debug.D2_AP("sendMessageToUpgradeNode: UPGRADE_SET_ABORTED breaking out of error handling");
							break;
						} else if(!result.getReturnStatus() && msgType == 2) {
							upgradeSetFailed = true;
							
							if(apNode.hasTwin()) {
								aggregatedMessage.append(operation + " " + "failed on the following node: " + apNode.toUniqueString());
							} else {
								aggregatedMessage.append(operation + " " + "failed on the following node: " + apNode.toString());
							}
							
							aggregatedMessage.append("\n");
							numberOfUpgradeSetFailures++;
							Debug.D2_AP("sendMessageToUpgradeNode: UPGRADE_SET_FAILED with number " + numberOfUpgradeSetFailures);
						} else if(!result.getReturnStatus() && msgType == 3) {
							if(result.getErrorCode() == 1003) {
								aggregatedMessage.append(operation + " " + "failed on the following node: ");
							} else {
								aggregatedMessage.append(operation + " " + "not sent to the following node: ");
							}
									
							if(apNode.hasTwin()) {
								aggregatedMessage.append(apNode.toUniqueString());
							} else {
								aggregatedMessage.append(apNode.toString());
							}
							
							aggregatedMessage.append("\n");
						}
					}
				}
				
				// An upgrade set with down nodes counts as failed while retries remain
				if(attemptNumber < 3 && msgType == 2 && downNode) {
					current = false;
				}
		
				// Down nodes are appended to the message whether or not the operation succeeded.
				if(downNode) {
					aggregatedMessage.append(ApGuiUtils.getBundleString("The_following_nodes_were_down_and_no_operation_was_performed_on_these.") + "\n");
					aggregatedMessage.append(downApNodesString.toString());
					Debug.D2_AP("sendMessageToUpgradeNode: Processing the down nodes");
				}
		
				if(!current 
						&& overAllAggregatedResult.getErrorCode() != 1001
						&& msgType == 2) {
					overAllAggregatedResult.setReturnMessage(aggregatedMessage.toString());
					overAllAggregatedResult.setReturnStatus(false);
					// Error code 1002 marks a partial failure, where some but not all of the
					// listed nodes failed the upgrade set. When every node fails, no error code is
					// set.
					if(upgradeSetFailed && numberOfUpgradeSetFailures < listOfNodeId.size()) {
						overAllAggregatedResult.setErrorCode(1002);
					}
				} else if(!current
						&& msgType == 3) {
					overAllAggregatedResult.setReturnMessage(aggregatedMessage.toString());
					overAllAggregatedResult.setReturnStatus(false);
				}
		
				if(current) {
					overAllAggregatedResult.setReturnStatus(current);
					overAllAggregatedResult.setReturnMessage(aggregatedMessage.toString());
				}
				return overAllAggregatedResult;

			} catch (Exception exception) {
				ApLogManager.error(exception);
				throw new ApException(exception);
			} finally {
				// Runs on every exit, including the early returns. It drops the upgrade file
				// buffer, disposes the pool and closes the session transaction.
				this.upgradeBuffer = null;

				if(threadPool != null) {
					threadPool.dispose();
					threadPool = null;
				}
				session.closeTransaction();
			}
		}
	}

	/**
	 * The started flag is tested and set under the node's lock, so at most one upgrade task is
	 * queued per node. The task captures the current upgradeBuffer, chunkSize and attemptNumber
	 * fields, so these must be assigned before this call. If queuing throws, the error is only
	 * logged and the started flag stays set.
	 */
	public void startUpgradeSet(RenratorThreadPool threadPool, long sessionId,  ApNode apNode) {
		try {

			synchronized(apNode) {
				if(apNode.getUpgradeSetStarted()) {
					Debug.D2_AP("\nUpgrade already in progress on : " + apNode);
					return;
				}
				apNode.setUpgradeSetStarted(true);
			}
			Debug.D2_AP("\nStarting Upgrade on : " + apNode);
			
			ApNodeUpgradeRunnable runnableTask = new ApNodeUpgradeRunnable(threadPool, sessionId, apNode, this.upgradeBuffer, this.chunkSize, this.attemptNumber);
			this.upgradeRequests.add(runnableTask);
			
			threadPool.queueTask(runnableTask, apNode);
		
		} catch(Exception exception) {
			Debug.D2_AP("\nError : " + exception + "\nUpgrade request failed.\n");
			ApLogManager.error(exception);
		}
	}
	
	/**
	 * Publishes a type 9 event to clients. The subtype is the operation type, the value is the
	 * transaction id, and the second value is the serial as a string. apNode must not be null.
	 */
	public static void sendApStatusMessage(String statusMessage, long requestorSessionId, int statusOperationType, int transactionId, ApNode apNode, boolean returnStatus, Exception exception) {

		ApResult result = new ApResult();
		result.setReturnMessage(statusMessage);
		result.setReturnStatus(returnStatus);
		if(exception != null) {
			result.setException(exception);
		}

		ApFaultOrConfigChange fltOrConfigChange = new ApFaultOrConfigChange(apNode.getSerialNo());
		NodeIpToMeshIdHash.getInstance().getMeshId(apNode.getMeshNodeIp());
		fltOrConfigChange.setRequestorSessionId(requestorSessionId);
		fltOrConfigChange.setType(9);
		fltOrConfigChange.setSubType(statusOperationType);
		fltOrConfigChange.setResponse(result);
		fltOrConfigChange.setValue(new Integer(transactionId));
		fltOrConfigChange.setSecondValue("" + apNode.getSerialNo());

		Debug.D2_AP("Sending status message to client(s) " + fltOrConfigChange);
		Debug.D2_AP("Sending status message to client(s) " + fltOrConfigChange);

		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(fltOrConfigChange);
	}

	/**
	 * Sets a single abort flag on the connection manager and always reports success.
	 */
	public ApResult configApUpgradeSetAborted(int meshId, long sessionId, boolean isSetAborted) throws ApException {

		ApResult result = new ApResult();
		result.setReturnStatus(true);
		
		Debug.D2_AP("Upgrade Abort: configApUpgradeSetAborted in thread " + getThreadInfo());
		FtConnectionMgr.getInstance().setApUpgradeSetAborted(isSetAborted);
		
		return result;
	}
	
	/**
	 * Raises a type 18, subtype 10 event. With no callback registered, nothing is sent and success
	 * is still returned.
	 */
	public ApResult forceWakeUpApRetryThread(NodeApInfo nodeApInfo) throws ApException {
		ApResult result = new ApResult(true);
		
		try {
			ApFaultOrConfigChange flm = new ApFaultOrConfigChange(nodeApInfo.getApSerialNoInt());
			flm.setType(18);
			flm.setSubType(10);
			flm.setValue(nodeApInfo);
			
			if(ApDataCollection.getIApTlvCallbackInterface() != null) {
				ApDataCollection.getIApTlvCallbackInterface().apEventReceived(flm);
			}
		} catch (Exception exception) {
			throw new ApException(exception);
		}
		
		return result;
	}

	/**
	 * Same as above, with subtype 9.
	 */
	private ApResult loadApNode(NodeApInfo nodeApInfo) throws ApException {
		ApResult result = new ApResult(true);
		
		try {

			ApFaultOrConfigChange flm = new ApFaultOrConfigChange(nodeApInfo.getApSerialNoInt());
			flm.setType(18);
			flm.setSubType(9);
			flm.setValue(nodeApInfo);
			
			if(ApDataCollection.getIApTlvCallbackInterface() != null) {
				ApDataCollection.getIApTlvCallbackInterface().apEventReceived(flm);
			}
		} catch(Exception exception) {
			throw new ApException(exception);
		}
		
		return result;
	}
	
	public ApFaultLogCollection getApFaultLogCollection(int meshId) throws ApException {
		try {
			ApLogManager.info("getApFaultLogCollection: meshId = " + meshId);
			ApLogManager.info("getApFaultLogCollection called in thread " + getThreadInfo());
			return ApFaultLogCollection.getInstance(meshId);
		} finally {
			// Logged even when getInstance throws.
			ApLogManager.info("getApFaultLogCollection returned in thread " + getThreadInfo());
		}
	}
	
	public ApResult deleteDownApNode(int meshId, NodeApInfo nodeApInfo) throws ApException
	{
		ApResult result = new ApResult();
		try {
			int apSerialNo = nodeApInfo.getApSerialNoInt();
			int nodeIpAddr = nodeApInfo.getParentIp();
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
			ApNode apNodeToRemove = apNodeCollection.get("" + apSerialNo);
			String apSerialNoStr = nodeApInfo.getApSerialNo();
			// Prefers the serial string from the stored configuration. The one in the request is
			// used only when the AP is not in the collection.
			if(apNodeToRemove != null) {
				ApSysConfig apSysConfig = apNodeToRemove.getApSysConfig();
				apSerialNoStr = apSysConfig.getApSerialNoStr();
			} 
			SetLogManager.info("deleteDownApNode called for AP " + apSerialNoStr);
			NmsNode associatedNmsNode = RenratorUtil.getNmsNodeForIp(nodeIpAddr);
			// If the parent mesh node is unknown, only the server collection and the database
			// entry are cleaned up.
			if(associatedNmsNode != null)
			{
				// Remove the AP from the nms collection
				associatedNmsNode.getNodeSysConfig().getFtApInfoHash().remove("" + apSerialNo, true);
			}
			int nodeRemoved = apNodeCollection.deleteNode("" + apSerialNo);
			ApDataCollection.resetAndRemoveDbApSysConfig(apSerialNo, meshId, true);
			if(nodeRemoved < 0)
			{
				result.setReturnStatus(false);
				result.setReturnMessage("Requested AP was not found in the server collection.");
			}
			else
			{
				result.setReturnStatus(true);
			}
			// Update the views about the AP removal
			try {
				result.setReturnStatus(true);
				ApFaultOrConfigChange dataToBeSentChange = new ApFaultOrConfigChange(nodeApInfo.getApSerialNoInt());
				dataToBeSentChange.setType(19);
				dataToBeSentChange.setSubType(1);
				dataToBeSentChange.setResponse(result);
				dataToBeSentChange.setValue(nodeApInfo);
				dataToBeSentChange.setMeshId(meshId);
				publishToAllClients(dataToBeSentChange);
			} catch (Exception exception) { }
		} catch (Exception exception) {
		}
		return result;
	}

	public ApResult deleteDownApNode(int meshId, ApNode apNodeToRemove) throws ApException
	{
		Debug.D3_AP(" ApclCapi::deleteDownApNode: " + "meshId:" + meshId + ", AP:" + apNodeToRemove.getApSysConfig().getApSerialNoStr());
		ApResult result = new ApResult();
		SetLogManager.info("deleteDownApNode called for AP " + apNodeToRemove.getApSysConfig().getApSerialNoStr());
		try {
			
			int apSerialNo = apNodeToRemove.getSerialNo();
			int nodeIpAddr = apNodeToRemove.getApSysConfig().getParentNodeIpAddr();			
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
			
			NmsNode associatedNmsNode = RenratorUtil.getNmsNodeForIp(nodeIpAddr);
			if(associatedNmsNode != null)
			{
				// Remove the AP from the nms collection
				associatedNmsNode.getNodeSysConfig().getFtApInfoHash().remove("" + apSerialNo, true);
				
			}	
			int nodeRemoved = apNodeCollection.deleteNode("" + apSerialNo);
			ApDataCollection.resetAndRemoveDbApSysConfig(apSerialNo, meshId, true);
			if(nodeRemoved < 0)
			{
				result.setReturnStatus(false);
				result.setReturnMessage("Requested AP was not found in the server collection.");
			}
			else
			{
				result.setReturnStatus(true);
			}
			// Update the views about the AP removal
			try {
				result.setReturnStatus(true);
				ApFaultOrConfigChange dataToBeSentChange = new ApFaultOrConfigChange(apNodeToRemove.getSerialNo());
				dataToBeSentChange.setType(19);
				dataToBeSentChange.setSubType(1);
				dataToBeSentChange.setResponse(result);
				dataToBeSentChange.setValue(apNodeToRemove);
				dataToBeSentChange.setMeshId(meshId);
				publishToAllClients(dataToBeSentChange);
			} catch (Exception exception) { }
		} catch (Exception e) {
		}
		return result;
	}

	public ApResult deleteAllDownApNodes(int meshId) throws ApException
	{
		String deleteAllDownApNodesSTring = "ApclCapi::deleteAllDownApNodes: ";
		Debug.D4_AP(deleteAllDownApNodesSTring + "mesh ID:" + meshId);
		ApSerialHash apSerialHash = ApSerialHash.getInstance();
		ArrayList<NodeApInfo> deleteList = new ArrayList<NodeApInfo>();
		ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
		ArrayList<ApNode> downApNodelist;
		StandaloneApMgr standaloneApMgr = StandaloneApMgr.getInstance();
		ApResult result = new ApResult(true);

		try {
			SetLogManager.info("deleteAllDownApNodes called for mesh "
					+ DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
			Debug.D3_AP(deleteAllDownApNodesSTring + "apSerialHash.size:" + apSerialHash.size());
			Iterator<NodeApInfo> ite = apSerialHash.values().iterator();
			while (ite.hasNext()) {
				NodeApInfo ele = (NodeApInfo) ite.next();
				Debug.D4_AP(deleteAllDownApNodesSTring + "NAI:" + ele.getApSerialNo()
						+ ", standaloneApMgr.containsKey:"
						+ standaloneApMgr.containsKey(ele.getApSerialNoInt()) + ",isApUp:"
						+ ele.isIsApUp());
				// An entry is skipped when it is standalone-managed or up. Only down,
				// non-standalone APs are deleted.
				if ((!standaloneApMgr.containsKey(ele.getApSerialNoInt()) && ele.isIsApUp())
						|| standaloneApMgr.containsKey(ele.getApSerialNoInt())) {
					continue;
				}
				deleteList.add(ele);
			}
			Debug.D3_AP(deleteAllDownApNodesSTring + "deleteList.size:" + deleteList.size());

			// Deletion runs after the scan of the serial hash, not during it.
			for (int i = 0; i < deleteList.size(); i++) {
				deleteDownApNode(meshId, deleteList.get(i));
			}
			// The second pass covers down APs known only to the collection. An AP may be reached
			// by both passes.
			downApNodelist = apNodeCollection.getDownApList();
			Debug.D3_AP(deleteAllDownApNodesSTring + "downApNodeList.size:" + downApNodelist.size());
			Iterator<ApNode> it = downApNodelist.iterator();

			while (it.hasNext()) {
				ApNode nod = (ApNode) it.next();
				Debug.D4_AP(deleteAllDownApNodesSTring + "ApNode:" + nod.getSerialNo()
						+ ", standaloneApMgr.containsKey:"
						+ standaloneApMgr.containsKey(nod.getSerialNo()));
				if (standaloneApMgr.containsKey(nod.getSerialNo()))
					continue;
				deleteDownApNode(meshId, nod);
			}
			// The collection is saved once, after all deletions. An exception anywhere sets the
			// status false, but deletions already made remain.
			PersistenceManager.getInstance().saveApNodeCollection(0, apNodeCollection);

		} catch (Exception exception) {
			ApLogManager.error(exception);
			result.setReturnStatus(false);
		}
		return result;
	}	
}
