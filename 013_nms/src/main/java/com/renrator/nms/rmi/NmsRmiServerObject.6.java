package com.renrator.nms.rmi;
import com.renrator.nms.config.MeshLoginInfo;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

public class NmsRmiServerObject extends UnicastRemoteObject implements
	INmsConfigRemote {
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
						NmsNode nmsNode = (NmsNode) nmsNodeCollection.elementAt(i);
						if (nmsNode.isNodeUp()) {
							boolean nodeConfigChanged = false;
							MeshwideConfig newMc = ((MeshwideConfig) meshwideConfig
							    .getClone());
							NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
							tempMeshwideConfigs.put(""
							    + nodeSysConfig.getMyIpAddress(),
							    (MeshwideConfig) nodeSysConfig.getMc()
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
											        (short) chan,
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
			String nodeIp = (String) nodeIps.nextElement();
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
		RenratorMesh renratorMesh = (RenratorMesh) RenratorMeshCollection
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

			String[] transactionIds = (String[]) maps.keySet().toArray(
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

}
