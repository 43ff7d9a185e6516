package com.renrator.nms.rmi;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.transaction.NmsTransactionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Stack;

public class NmsRmiServerObject extends UnicastRemoteObject implements
		INmsConfigRemote {

	/**
	 * Timeouts are in milliseconds: 20 s for a single-node reply wait, 45 s for mesh-wide waits
	 * and message type 36.
	 */
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20000;
	private int MESHWIDE_CONFIG_RESPONSE_TIMEOUT = 45000;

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
							
							String serialNumber = (String) serialNoMap.get(nodeIp);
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
					String serialNumber = (String) serialNoMap.get(nodeIp);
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

}
