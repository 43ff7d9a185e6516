package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.transaction.ApTransactionMgr;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.ap.util.RenratorApUtil;
import com.renrator.nms.ap.util.VapConfigDiffHash;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Pushes AP configuration to several APs in two phases, first a set and then a commit, and then
 * updates the AP group and VAP group bookkeeping from the per-AP outcome.
 */
public class ApclCapi implements IApclCapi, ApTlvConstants
{
	private static ApclCapi instance = null;
	/**
	 * Each wait for pending transactions gets the full 45 seconds, and there is one wait for the
	 * sets and one for the commits, so one call can block for about 90 seconds.
	 */
	private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45 * 1000;	// Request timeout

	private HashMap<String,String> apGroupWritersHash = new HashMap<String,String>();

	// Sets and commits the configuration on several APs in one transaction
	public ApResult sendMessagetoMultipleAp(long clientId, int meshId,
			int msgType, ArrayList<ApNode> nodes, String apGroupName,String vapName, ArrayList<String>excludedSerials)
	throws ApException {

		String logPrefix = "ApclCapi::sendMessagetoMultipleAp: ";
		
		HashMap<String, String> serialByTxId;
		HashMap<String, ApResult> failedResults;
		ApResult result;
		ApNode node, currentApNode;
		ApSysConfig apSysConfig;
		NodeApInfo apInfo = null;
		boolean commitFailed = false;
		int transactionId = 0;
		boolean setFailed = false;
		boolean nodeDown = false;
		boolean commitOk = false;
		HashMap<String, ApNode> cloneBySerial;
		StringBuffer buffer, tempBuffer;
		ApSession apSession;

		Debug.D2_AP(logPrefix + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId=" + meshId + ", msgType=" + msgType);
		
		
		String message = null;
		
		try 
		{
			ArrayList<String> serialNos = new ArrayList<String>();

			for(ApNode apNode:nodes)
			{
				serialNos.add(apNode.getSerialNo()+"");
			}
			
			// This check runs before any session or transaction is opened, and any exception it
			// throws ends the call with the radar message.
			checkForApRadarStartEvent(serialNos);
			
		}catch(Exception ee){
			result = new ApResult();
			result.setReturnStatus(false);
			result.setReturnMessage("Radar detected on the node! Please try again later");
			ApLogManager.error(ee);
			return result;
		}
		
		message = null;
		transactionId = 0;
		failedResults = new HashMap<String, ApResult>();
		serialByTxId = new HashMap<String, String>();

		result = new ApResult(true);

		// Find if we have an open session available
		apSession = this.getApSession(clientId, nodes, 2);
		commitFailed = false;
		cloneBySerial = new HashMap<String, ApNode>();

		if (apSession == null) {
			Debug.D2_AP(logPrefix + "<" + this.getThreadInfo() + ">: Failed to find a session for <clientId=" + clientId + ", meshId=" + meshId );
		} else {
			Debug.D2_AP(logPrefix + "<" + this.getThreadInfo() + ">: Found a session for <clientId=" + clientId + ", meshId=" + meshId );
		}
		
		// The session lock is held through set, commit and bookkeeping, so other callers on the
		// same session wait until all of it is done.
		synchronized (apSession) {
			try {
				apSession.beginTransaction();
				SetLogManager.info("session " + apSession + " begins");

				transactionId = ApTransactionMgr.beginApTransaction();
				Debug.D2_AP("setApNode called in thread " + this.getThreadInfo());

				boolean isDisruptiveChanges = false;
				int delayInSecond = 0;

				long startTime = Calendar.getInstance().getTimeInMillis();

				// The loops below work on this array, so all phases see the same nodes in the same
				// order.
				Object nodeArray[] = nodes.toArray();

				// Set Configuration
				// ** ISSUE SETS FOR ALL NODES....

				for (int i = 0; i < nodeArray.length; i++) 
				{
					node = (ApNode) nodeArray[i];
					// The clone is taken before setConfig runs and for every node, including down
					// ones; the VAP add flag is later read from this snapshot rather than from the
					// live config.
					cloneBySerial.put("" + node.getApSysConfig().getSerialNo(), node.getClone());
					if (node.isApNodeUp()) {
						apSysConfig = node.getApSysConfig();
						
						ApNode currentCachedNode = ApNodeCollection.getInstance(meshId).getApNode(node.getSerialNo());
						
						// Returning an invalid result here still runs the outer finally block,
						// which closes the session transaction and ends the AP transaction with
						// this failed status.
						result = currentCachedNode.validateApSysConfig(node.getApSysConfig());
						
						// Check if ApSysConfig is valid...
						
						if(result.getReturnStatus() == false)
						{
							return result;
						}
						
						int localTransactionId = RenratorUtil.getNewTransactionId(meshId);
						try {
							// Add this transaction to the session context	
							apSession.addPendingTransaction(localTransactionId);
							// Each per-AP transaction id is mapped to its AP serial so that
							// replies can be matched back to APs; later lookups in failedResults
							// use the serial string.
							serialByTxId.put("" + localTransactionId, "" + apSysConfig.getSerialNo());

							SetLogManager.info(apSession.getUserName() + "@" + apSession.getHostName());

							if(false)
							{
								SetLogManager.info("Changes for AP " + node.getApSysConfig().getApSerialNoStr() + ":\n" + 
										ConfigSerializationUtil.xmlDiffs(currentCachedNode.getApSysConfig(), apSysConfig));
							}

							// Create the config messages and send it to the APCL for the node
							apSysConfig.setConfig(localTransactionId, transactionId);
							
							// If any one AP reports a disruptive change, the commit is delayed for
							// all of them.
							isDisruptiveChanges |= apSysConfig.isChgIsDisruptive();
						} catch (Exception e) {
							result = new ApResult();
							result.setReturnStatus(false);
							ApLogManager.error(e);
							return RenratorApUtil.createErrorReturn(e);
						}
					}
				}

				boolean isSetOK = false;

				try {
					//Get the results for all of the sets...
					Debug.D2_AP("CommitChange : **    waiting for results for Sets on session " + apSession);

					// One wait covers every set sent in the loop above.
					isSetOK = apSession.waitForPendingTransactions(this.MULTIPLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();

					// Correlate the results for the set
					correlateResults(apSession, failedResults, serialByTxId);

				} catch (Exception e) {
					result = new ApResult();
					result.setReturnStatus(false);
					// Correlate the results for the set
					correlateResults(apSession, failedResults, serialByTxId);
					ApLogManager.error(e);
					cleanupForSetConfigErrors(meshId, nodes, nodeArray.length);          
					return RenratorApUtil.createErrorReturn(e,"No changes were applied on the node. The changes failed on the following nodes \n" + getFailedNodeList(nodeArray, failedResults));
				} finally {
					// The maps are cleared only when the sets succeeded, so the commit phase
					// starts empty; after a failure they are kept to build the failed node list.
					if (isSetOK) {
						serialByTxId.clear();
						failedResults.clear();
					}
				}

				long endTime = Calendar.getInstance().getTimeInMillis();

				Debug.D2_AP("%%%% Time elapsed for Sets was " + (endTime - startTime) + " result = " + isSetOK);

				if (isDisruptiveChanges) {
					// The commit delay is 1.25 times the time the sets took, in seconds, plus 2.
					// For example, 8000 ms gives 8000*1.25/1000 + 2 = 12 s, and 8500 ms gives
					// 12.625, which truncates to 12.
					delayInSecond = (int) (((endTime - startTime) * 1.25 / 1000) + 2);
					Debug.D2_AP("%%%% Delay in Seconds for Commit is " + delayInSecond);
				}

				//Now we send a commit to all the APS.

				result = new ApResult();
				result.setReturnStatus(isSetOK);

				tempBuffer = new StringBuffer();
				nodeDown = false;
				setFailed = false;

				String errString, nodeStr;
				errString = "Partial changes have been applied, and the APs may now be in an inconsistent state.\nAcknowledgements were not received from the following APs\n";

				// Send a commit message to all nodes
				if (isSetOK) {
					for (int j = 0; j < nodeArray.length; j++) {
						node = (ApNode) nodeArray[j];

						if (node.isApNodeUp()) {
							apSysConfig = node.getApSysConfig();

							// Simulated hardware gets no commit here, and it is also skipped in
							// the persistence loop below.
							if (!apSysConfig.isSimulateHw()) {
								int localTransactionId = 0;
								try {
									localTransactionId = RenratorUtil.getNewTransactionId(meshId);
									apSession.addPendingTransaction(localTransactionId);
									serialByTxId.put("" + localTransactionId, "" + apSysConfig.getSerialNo());

									apSysConfig.commitConfig(localTransactionId, delayInSecond);
								} catch (Exception ex) {

									ApLogManager.error(ex);
									ApResult failedResult = new ApResult();
									failedResult.setException(ex);
									failedResult.setReturnStatus(false);
									failedResults.put("" + localTransactionId, failedResult);
									isSetOK = false;
									commitOk = false;
								}
							}
						} else {
							// A down AP fails the whole operation unless its serial is in
							// excludedSerials, but it is listed as down either way.
							if(!isPresent(excludedSerials,node.getSerialNo()))
							{
								isSetOK = false;
								commitOk = false;
							}
							nodeDown = true;
							// APs with a twin use the unique string so the two entries can be told
							// apart in the message.
							if (node.hasTwin()) {
								tempBuffer.append(node.toUniqueString());
							} else {
								tempBuffer.append(node.toString());
							}
							tempBuffer.append("\n");
						}
					}
					// The commit delay goes back to the caller as the result value, as a decimal
					// string.
					result.setValue("" + delayInSecond);
					try {
						//Check the results of the commit

						// Get the result for the commit
						Debug.D2_AP("**    waiting for results for Commit on session " + apSession);

						commitOk = apSession.waitForPendingTransactions(this.MULTIPLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();

						if (!commitOk) {
							commitFailed = true;
						}

						// Correlate the results for the commit
						correlateResults(apSession, failedResults, serialByTxId);
						
						for(int q=0;q<nodeArray.length;q++)
						{
							currentApNode = (ApNode) nodeArray[q];
							// Excluded APs are not counted toward commit failure.
							if(isPresent(excludedSerials,currentApNode.getSerialNo()))
								continue;
							apSysConfig = currentApNode.getApSysConfig();
							String key = apSysConfig.getSerialNo() + "";
							ApResult currentResult = failedResults.get(key);
							// The first failed AP is enough to mark the commit as failed.
							if (currentResult.getReturnStatus() == false) 
							{
								commitFailed = true;
								break;
							}
						}
					} catch (Exception e) {
						// Correlate the results for the commit
						correlateResults(apSession, failedResults, serialByTxId);
						result = new ApResult();
						result.setReturnStatus(false);
						ApLogManager.error(e);
						commitFailed = true;
					}
				} else {
					setFailed = true;
				}

				ApGroup currentApGroup = null;
				VapGroup vapGroup = null;

				// Group bookkeeping runs whenever a commit was attempted, whether it succeeded or
				// failed, because per-AP results decide what is recorded.
				if (commitOk || commitFailed) {
					// SSID operations: 2, 3, 8, 9 and 7
					if (msgType == 2 || msgType == 3 || msgType == 8 || msgType == 9 || msgType == 7) 
					{
						// Get the VapGroup of the APGroup...
						vapGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
						if (vapGroup == null) {
							// Create an VapGroup object for the APGroup
							vapGroup = new VapGroup(apGroupName);
							VapGroupMgr.getInstance().put(apGroupName, vapGroup);
						}
						// Get the ApGroup of the VAP...
						currentApGroup = vapGroup.get(vapName);
						
						if (currentApGroup == null) {
							// Create an APGroup object for the VapGroup
							currentApGroup = new ApGroup();
							vapGroup.put(vapName, currentApGroup);
						}
					} else if (msgType == 5 || msgType == 6) {
						// APGroup operations

						// Create the VapGroup of the APGroup if missing....
						if (VapGroupMgr.getInstance().getVapGroup(apGroupName) == null) {
							vapGroup = new VapGroup(apGroupName);
							VapGroupMgr.getInstance().put(apGroupName, vapGroup);
						}

						// Get all of the APs that belong to the APGROUP

						if (ApGroupMgr.getInstance().containsKey(apGroupName) == true) {
							currentApGroup = ApGroupMgr.getInstance().get(apGroupName);
						} else {
							currentApGroup = new ApGroup();
							ApGroupMgr.getInstance().put(apGroupName, currentApGroup);
						}

						// Put the Login Info for APGroup....
						if(ApGroupLoginInfoMgr.getInstance().containsKey(apGroupName) == false)
						{
							ApGroupLoginInfo apGroupLoginInfo = new ApGroupLoginInfo(apGroupName);
							apGroupLoginInfo.saveUserName("admin");
							apGroupLoginInfo.saveClearTextPwd("changeme");
							ApGroupLoginInfoMgr.getInstance().addApLoginInfo(apGroupLoginInfo);
						}
					}
				}

				// Commit the Values in APCL...
				for (int i = 0; i < nodeArray.length; i++) {
					node = (ApNode) nodeArray[i];

					// apInfo is reset for each node, so it is non-null only when that node was
					// newly added to a group in this pass.
					apInfo = null;

					if (node.isApNodeUp()) {

						apSysConfig = node.getApSysConfig();

						if (!apSysConfig.isSimulateHw()) {
							try {
								if (commitOk || commitFailed) 
								{
									// The result of the commit for a node is published, whether it failed or not
									ApResult currentResult = failedResults.get("" + apSysConfig.getSerialNo());

									if (currentResult.getReturnStatus() == false) 
									{
										if (msgType == 5 || msgType == 6) {
											publishToAllClients(node, apInfo, currentResult);
										} else {
											publishToAllClients(node, currentResult);
										}
									} else 
									{
										// Add the 'node' to the list of all 'nodes'
										ApNodeCollection.getInstance(meshId).addApNode("" + node.getSerialNo(), node);

										// Save the relevant CAPI messages in PersistantStore....
										ApDataCollection.replaceApSysConfig(node.getApSysConfig());

										if (msgType == 2 || msgType == 3 || msgType == 8 || msgType == 9 || msgType == 7) 
										{
											VapConfig apclVapConfig = (VapConfig) cloneBySerial.get("" + node.getApSysConfig().getSerialNo()).getApSysConfig().getVapConfigList().get(vapName);

											// VAP add flag 0: delete, 1: add
											if (apclVapConfig.getVapAddFlag() == 0) {
												// Remove this node from the ApGroupMgr
												ApNode nodeToModify = ApNodeCollection.getInstance(meshId).getApNode(node.getSerialNo());
												nodeToModify.getApSysConfig().getVapConfigList().remove(apGroupName);
												currentApGroup.removeApNodeSerialNo(node.getApSysConfig().getSerialNo());

												// When the last AP leaves the group, the VAP is
												// removed from the VapGroup.
												if (currentApGroup.size() == 0) {
													VapGroup tmpApGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
													tmpApGroup.removeVap(vapName);
												}
											} else if (apclVapConfig.getVapAddFlag() == 1) {																						
												ApNode node2mod = ApNodeCollection.getInstance(meshId).getApNode(node.getSerialNo());
												currentApGroup.addApNodeSerialNo(node2mod.getApSysConfig().getSerialNo());
												if (currentApGroup.size() != 0) {
													VapGroup tmpApGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
													tmpApGroup.addVap(vapName, currentApGroup);													
												}
											}
										}

										if (msgType == 5 || msgType == 6) {

											// The APp being set is part of an APGroup ...
											String nodeApGroupName = node.getApSysConfig().getApGroupName();
											int nodeSerialNo = node.getSerialNo();

											currentApGroup = ApGroupMgr.getInstance().get(apGroupName);

											// The AP's own configured group name no longer matches
											// the target group, so it is moved out of the group
											// and into DEFAULT.
											if (!nodeApGroupName.equals(apGroupName)) {
												// The AP is moved out of this APGroup, so it is removed from it
												currentApGroup.removeApNodeSerialNo(nodeSerialNo);
												if (currentApGroup.size() == 0) {
													ApGroupMgr.getInstance().remove(apGroupName);
												} else {
													ApGroupMgr.getInstance().put(apGroupName, currentApGroup);
												}

												// Need to update the VapGroup Manager...
												updateApGroupVapInfo(apGroupName, nodeSerialNo, false);

												ApGroupCollection apGroupCollection = ApGroupCollection.getInstance();
												RenratorApGroup renratorApGroup = apGroupCollection.get(nodeApGroupName);
												if (currentApGroup.size() <= 0) {

													if (renratorApGroup != null) {
														apGroupCollection.remove(apGroupName);
														// The writer entry for the group is kept when the
														// caller is the SNMP agent.
														if(clientId!= RenratorUtil.getSnmpAgentId())
														{
															apGroupWritersHash.remove(apGroupName);	
														}	
													}
												}

												// Move the AP to DEFAULT APGroup ...With the changed configuration...
												ApGroup apGrp = ApGroupMgr.getInstance().get("DEFAULT");
												if (apGrp == null) {
													apGrp = new ApGroup();
													ApGroupMgr.getInstance().put("DEFAULT", apGrp);
												}
												if (apGrp.contains(nodeSerialNo) == false) {
													apGrp.addApNodeSerialNo(nodeSerialNo);

													apInfo = ApSerialHash.getInstance().get("" + nodeSerialNo);
													apInfo.setApGroupName("DEFAULT");
												}

												// Update the VapMgr for the DEFAULT Group
												updateApGroupVapInfo("DEFAULT", nodeSerialNo, true);

											} else {
												// The AP is part of the same APGroup...
												if (currentApGroup.contains(nodeSerialNo) == false) {
													currentApGroup.addApNodeSerialNo(nodeSerialNo);

													apInfo = ApSerialHash.getInstance().get("" + nodeSerialNo);
													apInfo.setApGroupName(apGroupName);
												}
												// Update the VapMgr for the Group
												updateApGroupVapInfo(apGroupName, nodeSerialNo, true);

												// Remove the AP from the DEFAULT APGroup (If present)
												// Any duplication needs to be removed...
												ApGroup apGrp = ApGroupMgr.getInstance().get("DEFAULT");

												if (apGrp != null) {
													if (apGrp.contains(nodeSerialNo)) {
														apGrp.removeApNodeSerialNo(nodeSerialNo);
													}
													if (apGrp.size() == 0) {
														ApGroupMgr.getInstance().remove("DEFAULT");
													}
												}

												updateApGroupVapInfo("DEFAULT", nodeSerialNo, false);

												// Check for any conflict in the APGroup the AP was set to...
												vapGroupConflictCheck(apGroupName,apSysConfig);
											}
											// DEFAULT is rechecked in both branches, because in
											// both the AP may have joined or left it.
											vapGroupConflictCheck("DEFAULT",apSysConfig);
										}

										if (msgType == 5 || msgType == 6) {
											publishToAllClients(node, apInfo, currentResult);
										} else {
											publishToAllClients(node, currentResult);
										}
									}
								} else if (isSetOK == false) {
									// For those nodes not being committed as the sets failed (for other nodes)
									setFailed = true;
									// APs that accepted a set but are not committed, because the
									// sets failed elsewhere, are sent a reject under a fresh
									// transaction id.
									apSysConfig.rejectConfig(RenratorUtil.getNewTransactionId(meshId));
								}
							} catch (Exception e) {
								ApLogManager.error(e);
								return RenratorApUtil.createErrorReturn(e);
							}
						}
					}
				}

				buffer = new StringBuffer();

				// Set the return message

				if (commitFailed) 
				{       
					buffer.append(errString);
					buffer.append(getFailedNodeList(nodeArray, failedResults));
					result.setReturnMessage(buffer.toString());
				} else {
					if (setFailed || nodeDown) 
					{
						if (nodeDown) {

							if (!setFailed) {
								buffer.append("Changes were applied on the AP except on the following nodes that are down. \n");
								buffer.append(tempBuffer);
							} else {
								buffer.append("No changes were applied on the AP. ");
							}

						} else {
							buffer.append("No changes were applied on the AP. ");
						}

						if (setFailed) 
						{
							buffer.append("Changes failed on the following AP nodes..\n");
							buffer.append(getFailedNodeList(nodeArray, failedResults));
						}
						result.setReturnMessage(buffer.toString());
					}
					else {
						result.setReturnMessage("Changes were applied successfully.");
					}
				}

				// The final status is commitOk alone; the message above only describes which APs
				// were affected.
				result.setReturnStatus(commitOk);

			} catch (Exception e) {
				result = new ApResult();
				result.setReturnStatus(false);
				// The failure is rethrown wrapped, and the finally block still closes the session
				// and ends the transaction.
				throw new ApException(e);
			} finally {
				apSession.closeTransaction();
				SetLogManager.info("session " + apSession + " ends");
				try {
					// Without a commit failure, the transaction ends with the result status. After
					// a commit failure it always ends with true.
					if(!commitFailed)
					{
						ApTransactionMgr.endApTransaction(transactionId, result.getReturnStatus());
					}
					else
					{
						// Unlock all APs
						ApTransactionMgr.endApTransaction(transactionId, true);
					}

				} catch (Exception e) {
					ApLogManager.error(e);
				}
			}
		}

		return result;
	}

	/**
	 * Adds or removes this AP, for each VAP in its config, in the VapGroup entry of the given AP
	 * group. The node is looked up in mesh 0.
	 */
	private void updateApGroupVapInfo(String apGrpName, int serialNo,boolean isAdd) {
		ApNode apNode = ApNodeCollection.getInstance(0).getApNode(serialNo);

		Iterator<String> vapConfigIterator = apNode.getApSysConfig().getVapConfigList().keySet().iterator();

		String vapName;
		while (vapConfigIterator.hasNext()) 
		{
			vapName = vapConfigIterator.next();
			VapGroupMgr.getInstance().updateVapGroupAndApGroup(apGrpName, vapName, serialNo, isAdd);
		}
	}

	/**
	 * Rebuilds the mismatch set for an AP group. For each VAP, it compares this AP's VAP config
	 * with that of every other member and flags the VAP when any of them differ. Exceptions are
	 * logged and not rethrown.
	 */
	private void vapGroupConflictCheck(String apGroupName,ApSysConfig sysConfig)
	{
		try
		{
			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
			VapConfig SysConfigVapConfig;
			VapConfig collectionVapConfig;

			ConfigMismatchCollection mismatchCollection = ConfigMismatchCollection.getInstance(apGroupName);

			if(mismatchCollection != null)
			{
				// The collection is cleared on every call, so mismatches are always recomputed
				// from scratch.
				mismatchCollection.cleanup();	
			}

			if(vapGroup == null)
			{
				return;
			}

			String vapName;

			Iterator<String> vapShortNameIterator = vapGroup.keySet().iterator();

			//Repeat for each VAPName...
			while (vapShortNameIterator.hasNext()) 
			{				
				vapName = vapShortNameIterator.next();

				ApGroup apGroup = vapGroup.getApGroup(vapName);

				if(!mismatchCollection.contains(vapName))
				{
					if(apGroup.size() > 0)
					{
						Iterator<Integer> iterator = apGroup.iterator();
						int serialNo,nodeSerialNo;

						Integer serialInteger;

						while(iterator.hasNext())
						{
							serialInteger = iterator.next();

							nodeSerialNo = serialInteger.intValue();

							// The AP being checked is not compared with itself.
							if(sysConfig.getSerialNo() == nodeSerialNo )
							{
								continue;
							}
							serialNo = nodeSerialNo;

							SysConfigVapConfig = ((VapConfig)ApNodeCollection.getInstance(0).getApNode(serialNo).getApSysConfig().getVapConfigList().get(vapName));
							collectionVapConfig = ((VapConfig)sysConfig.getVapConfigList().get(vapName));

							// If either side lacks this VAP, no mismatch is recorded.
							if(collectionVapConfig != null)
							{
								if(SysConfigVapConfig != null)
								{
									//Handle the case where the VAPConfig is not same.
									if(collectionVapConfig.compareVapConfig(SysConfigVapConfig)==false)
									{
										if(mismatchCollection.contains(vapName) == false)
										{
											mismatchCollection.add(vapName);
										}
									}
								}
							}
						}
					}
				}

				if(mismatchCollection.contains(vapName))
				{
					VapConfigDiffHash configDiffHash = VapConfigDiffHash.getConflictList(apGroupName, vapName,true);

					// A VAP with no recorded diff, or with at most one config variant, is no
					// longer in conflict.
					if(configDiffHash.get(vapName) == null || configDiffHash.get(vapName).size() <= 1)
					{
						// Conflict is resolved now...
						mismatchCollection.remove(vapName);
					}
				}
			}

		}
		catch(Exception e)
		{
			ApLogManager.error(e);
		}    	
	}

	private int getOperation(int oldOperation) 
	{
		// The argument is ignored and 2 is always returned.
		return 2;      
	}

}
