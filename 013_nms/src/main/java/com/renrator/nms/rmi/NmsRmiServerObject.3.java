package com.renrator.nms.rmi;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LinearMobilityConfig;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.transaction.NmsTransactionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

public class NmsRmiServerObject extends UnicastRemoteObject implements
		INmsConfigRemote {

	/**
	 * Timeout in milliseconds for each wait on pending transactions.
	 */
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20000;

	@Override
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
				                                                    ControllerMobileInfo cmi = (ControllerMobileInfo) meshNode.get("" + node.getNodeIp());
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
								nodeSysConfig1.setLinearMobilityConfig((LinearMobilityConfig) nodeIpToConfigMap
										.get("" + nodeSysConfig1.getMyIpAddress()));
							}
						}
					}

				}
			}

			return result;

		}

	}

	
}
