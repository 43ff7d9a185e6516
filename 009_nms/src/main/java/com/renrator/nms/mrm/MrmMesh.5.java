package com.renrator.nms.mrm;

import com.renrator.nms.alarmrm.AlarmMain;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SlaveSecurityFailedException;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.GeminiNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysDiagnostics;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Each instance walks the topology of one mesh depth-first, starting from the node it is given.
 * ipAddressHash records every IP already visited so the walk does not loop.
 */
public class MrmMesh {
	private int meshId = 0;
	private NmsNodeCollection nmsNodeCollection = null;
	private Hashtable<String,String> ipAddressHash = new Hashtable<String,String>();
	private int headNodeIp = 0;	
	private int userSpecifiedMeshId = 0;
	private long lastRequestTime = 0;
	private ArrayList<BridgeGroupConfig> bridgeGroupConfig;

	/**
	 * Orders topology edges by the retry count of the neighbor, lowest first, so neighbors that
	 * have failed less often are visited first. An edge whose neighbor is not yet in the
	 * collection compares as equal to any other edge.
	 */
	public class FailedRetryCompator implements Comparator<Object> {
		public int compare(Object obj1, Object obj2) {
			NmsNode node1 = nmsNodeCollection.getNmsNode(((TopoEdgeInfo)obj1).getNeighborAddr());
			NmsNode node2 = nmsNodeCollection.getNmsNode(((TopoEdgeInfo)obj2).getNeighborAddr());
			if(node1 == null || node2 == null) {
				return 0;
			}
			if(node1.getRetryCount() > node2.getRetryCount()) {
				return 1;
			}
			else if(node1.getRetryCount() < node2.getRetryCount()) {
				return -1;
			}
			return 0;
		}
	}
	
	public void traverse(NodeSysConfig nodeSysConfig) {
		NmsNode nmsNode = null;
		int ipAddress = nodeSysConfig.getMyIpAddress();
		
		//If minhead node is not zero than we need to skip this node for traversal. It is used for not traversing gateway standby, ver mismatch nodes.
		//Giving ability to avoid traversing the standby nodes.
		if(nodeSysConfig.getMiniHeadNodeIp() != 0) {
			// This return comes before the try block, so the finally below does not run; the
			// pending get must be cleared here or it would stay outstanding.
			removePendingGet(ipAddress);
			Debug.print("skipping traverse for "+RenratorIpAddress.getIpAddressString(ipAddress)+" as this is gwStandby or ver mismatch nodes");
			return;
		}
		
		try {	
			// A node is skipped only if it was seen before and is still up. A node already in the
			// hash but marked down is traversed again.
			if((ipAddressHash.get(""+ipAddress) != null) && 
						(nmsNodeCollection.getNmsNode(ipAddress).isNodeUp() == true)
												) {
				//Skip this IP since it has already been traversed. 
				NmsLogManager.getLogger().info("Skipping already traversed ipAddress="+RenratorIpAddress.getIpAddressString(ipAddress));
				return;
			}

			// Only the first traversed config sets the bridge group config for this mesh; later
			// nodes never overwrite it.
			if(bridgeGroupConfig == null) {
				Debug.print("MultiMesh: bridgeGroupConfig being set for MrmMesh = "+this+" to "+nodeSysConfig.getMc().getBridgeGroupConfig());
				bridgeGroupConfig = nodeSysConfig.getMc().getBridgeGroupConfig();
			}

			//Put this IP Address in the hash. This hash memory could be as large as the network size. 
			//	But it will cut down looping.
			ipAddressHash.put(""+ipAddress, ""+ipAddress);
			NodeIpToMeshIdHash.getInstance().setMeshId(ipAddress, meshId);

			NmsLogManager.getLogger().info("Calling traverse for ipAddress="+RenratorIpAddress.getIpAddressString(ipAddress));

			nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
			//Network type: 1 by default, 2 for a LeoAce bridge node
			int definedType = 1;
			
			// First sighting of this IP: build a node of the matching subclass and set its flags
			// before applyNodeSysConfig. Only after that is it added to the collection and the
			// mesh registered.
			if(nmsNode == null) {
				Debug.print("traverse: got into nmsNode null code");
				if(nodeSysConfig instanceof TaurusNodeSysConfig) {
					nmsNode = new TaurusNmsNode(ipAddress);
				} else if(nodeSysConfig instanceof GeminiNodeSysConfig) {
					nmsNode = new GeminiNmsNode(ipAddress);
				} else if (nodeSysConfig instanceof LeoNodeSysConfig) {
					nmsNode = new LeoNmsNode(ipAddress);
				} else if(nodeSysConfig instanceof LeoAceNodeSysConfig) {
					nmsNode = new LeoAceNmsNode(ipAddress);
				}
				if (nmsNode.isLeoAceBridgeNode()) {
					definedType = 2;
				}
				nmsNode.setNodeUp(true);
				if(ipAddress == headNodeIp) {
					nmsNode.setHeadNode(true);
				}
				nmsNode.setMeshId(meshId);
				//Setting from cache false before loading the configuration. This will set it right if the last was from cache. 
				nmsNode.setIsFromCache(false);
				nmsNode.applyNodeSysConfig(nodeSysConfig);
				nmsNodeCollection.setHeadNodeIp(headNodeIp);
				nmsNodeCollection.setMeshIp(this.getLoginInfo().getIpAddress());
				nmsNodeCollection.addNode(""+ipAddress, nmsNode);
				addRenratorMesh(meshId,definedType,userSpecifiedMeshId);				
			} else {
				// For a known node, only the head node is refreshed. A returning head node wakes
				// every node in the collection before the "Head node up" event goes to the client
				// and the alarm listener.
				if(ipAddress == headNodeIp) {
					if (nmsNode.isLeoAceBridgeNode()) {
						definedType = 2;
					} 
					//Updating head, mesh and headNodeIp only if the node type is head
					nmsNode.setNodeUp(true);
					nmsNode.setHeadNode(true);
					//Setting from cache false before loading the configuration. This will set it right if the last was from cache. 
					nmsNode.setIsFromCache(false);
					nmsNode.applyNodeSysConfig(nodeSysConfig);
					nmsNodeCollection.setHeadNodeIp(headNodeIp);
					nmsNodeCollection.setMeshIp(this.getLoginInfo().getIpAddress());
					addRenratorMesh(meshId,definedType,userSpecifiedMeshId);
					
					nmsNodeCollection.wakeUpAll();
					NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
					
					NmsResult res = new NmsResult();
					res.setReturnStatus(true);
					res.setValue("Head node up");
					event.setValue(RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp()));
					event.setSecondValue(RenratorIpAddress.getIpAddressString(this.getLoginInfo().getIpAddress()));
					event.setMeshId(meshId);
					event.setResponse(res);
					event.setType(11);
					event.setSrcIp(NodeDataCollection.getHeadNodeIp(getMeshId()));
					event.setNetworkType(definedType);

					MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(event);
					AlarmMain.getInstance().getAlarmListener().alarmReceived(event);
				} else {
					// A known non-head node keeps its state and only loses any stale head flag.
					nmsNode.setHeadNode(false);
				}
			}


			/*
			 * Get the topology and go into for each of the edges. Then issue getSet config
			 * for each edge.
			 */
			NodeDataCollection ndc = NodeDataCollection.getInstance();
			// Edges come from the cached diagnostics of this same node, so diagnostics for its IP
			// must already be in NodeDataCollection.
			HashMap temp = ndc.getNodeSysDiagnostics(nodeSysConfig.getMyIpAddress()).getTopo().getEdges();
			NmsLogManager.getLogger().info("Found Connected Node Count="+temp.size());

			Object[] retryObjArr  = temp.values().toArray();
			Arrays.sort(retryObjArr, new FailedRetryCompator());

			// A Gemini or Leo node acting as standby gateway server is registered above, but its
			// neighbors are not walked from here.
			if(nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoNodeSysConfig) {
				if(nodeSysConfig.getNewGatewayServerConfig().isStandbyGwServer()) {
					removePendingGet(ipAddress);
					return;
				}
			}

			for(int i = 0; i < retryObjArr.length; i++) {

				TopoEdgeInfo nodeSysTopoEdgeInfo = (TopoEdgeInfo)retryObjArr[i];
				int nodeIp = ((TopoEdgeInfo)retryObjArr[i]).getNeighborAddr();
				// Version-mismatch neighbors are never traversed. A placeholder with default
				// config and diagnostics is added only if the IP is unknown and the product type
				// is 1 to 4. It is marked down and from cache so it is still listed in the mesh.
				if(((TopoEdgeInfo)retryObjArr[i]).getVerMismatch() == 2) {
					Debug.print("version mismatch node.. skipping "+nodeIp);
					if(nmsNodeCollection.getNmsNode(nodeIp) == null) {
						//Product types: 1 Taurus, 2 Gemini, 3 Leo, 4 LeoAce
						if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 1) {
							
							nmsNode = new TaurusNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							TaurusNodeSysConfig tanSysConfig = new TaurusNodeSysConfig(verMismatchNodeSysConfig);
							tanSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(tanSysConfig);
							
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							TaurusNodeSysDiagnostics tanSysDiag = new TaurusNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							tanSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(tanSysDiag);
						}
						else if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 2) {
							nmsNode = new GeminiNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							GeminiNodeSysConfig geminiSysConfig = new GeminiNodeSysConfig(verMismatchNodeSysConfig);
							geminiSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(geminiSysConfig);
							
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							GeminiNodeSysDiagnostics geminiSysDiag = new GeminiNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							geminiSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(geminiSysDiag);
						} 
						else if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 3) {
							nmsNode = new LeoNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							LeoNodeSysConfig leoSysConfig = new LeoNodeSysConfig(verMismatchNodeSysConfig);
							leoSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(leoSysConfig);
							
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							LeoNodeSysDiagnostics leoSysDiag = new LeoNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							leoSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(leoSysDiag);
						}
						else if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 4) {
							nmsNode = new LeoAceNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							LeoAceNodeSysConfig leoAceSysConfig = new LeoAceNodeSysConfig(verMismatchNodeSysConfig);
							leoAceSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(leoAceSysConfig);
	
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							LeoAceNodeSysDiagnostics leoAceSysDiag = new LeoAceNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							leoAceSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(leoAceSysDiag);
						}
						if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 1
								|| ((TopoEdgeInfo)retryObjArr[i]).getProductType() == 2
								|| ((TopoEdgeInfo)retryObjArr[i]).getProductType() == 3 
								|| ((TopoEdgeInfo)retryObjArr[i]).getProductType() == 4) {
							nmsNode.setNodeUp(false);
							//This handles the new mesh formation. It puts it in the collection of meshes.
							nmsNode.setMeshId(meshId);
							nmsNode.setIsFromCache(true);
							nmsNodeCollection.addNode(""+nodeIp, nmsNode);
							NodeIpToMeshIdHash.getInstance().setMeshId(nodeIp, meshId);
						}
					}
					continue;
				} else {
					//Initializing the nodeIpHash map with the neighbour IP and corresponding meshId
					//Skipped when this node is in controller mode and either it or the neighbor is a mobile node.
					if(!(nmsNode.isControllerMode() && ((nmsNode.isMobileNode() == true) || (((TopoEdgeInfo)retryObjArr[i]).getMobilType() == 1)))) {
						NodeIpToMeshIdHash.getInstance().setMeshId(nodeIp, meshId);
					}
					
					NmsLogManager.getLogger().info("Calling getNodeSysConfig ipAddress="+RenratorIpAddress.getIpAddressString(nodeIp));
					
					try {
						NmsNode tempNmsNode = nmsNodeCollection.getNmsNode(nodeIp);
						
						int headNodeIpAddr = NodeDataCollection.getHeadNodeIp(meshId);
						NodeSysConfig headNodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(headNodeIpAddr);
						// Any exception from these head-node lookups lands in the generic catch
						// below, which puts the neighbor into the retry logic.
						short roamingMode = headNodeSysConfig.getMc().getMmc().getRoamingMode();

						/*
						 * Upgrade Check: send no ack if blank version
						 */
						if (nodeSysTopoEdgeInfo.getNeighborVer() == 0) {
							try {
								Debug.print("Upgrade: GET_TOPO detected old FMRP version. Calling sendMessageNodeSetStructWithNoAck srcip "+nodeSysConfig.getMyIpAddress());
								Debug.print("Upgrade: dstip "+nodeSysTopoEdgeInfo.getNeighborAddr()+"ifType "+nodeSysTopoEdgeInfo.getIfType());
								Debug.print("Upgrade: localVif "+nodeSysTopoEdgeInfo.getLocalVif() + "remoteVif "+nodeSysTopoEdgeInfo.getRemoteVif());

								NodeDataCollection.sendMessageNodeSetStructWithNoAck(NodeDataCollection.getHeadNodeIp(meshId),
										1,
										nodeSysConfig.getMyIpAddress(),
										nodeSysTopoEdgeInfo.getNeighborAddr(),
										nodeSysTopoEdgeInfo.getIfType(), 
										nodeSysTopoEdgeInfo.getLocalVif(), 
										nodeSysTopoEdgeInfo.getRemoteVif());
							} catch (Exception e) {
								/*
								 * this is OK. Not vital. Just send config read as best
								 * effort.
								 */
							}
						}
						
						// When this node's type is 1 and roaming mode is 1, no neighbor is fetched
						// or traversed from this node.
						if (nodeSysConfig.getNmc().getNodeType() == 1 && 
								roamingMode == 1) {
							if (nodeSysConfig.getMyIpAddress() == headNodeIpAddr ) {
							}
						} else {
							//Skip mobile neighbors when roaming mode is set or their mesh id differs from the reporting mesh id
							if(nodeSysTopoEdgeInfo.getMobilType()== 1) {
								// A mobile neighbor is followed only when roaming mode is 0 and
								// its local mesh id equals the user-specified mesh id.
								if((roamingMode != 0) || (getUserSpecifiedMeshId() != nodeSysTopoEdgeInfo.getLocalMeshId())) {
										Debug.print("ROAMING_MODE : " + roamingMode);
										Debug.print("Mobile Node Found: Skipping "+RenratorIpAddress.getIpAddressString(nodeIp)+": MeshId : "+nodeSysTopoEdgeInfo.getLocalMeshId()+" Reporting MeshId: "+getUserSpecifiedMeshId());
										continue;
								}
								Debug.print("Mobile Node Found: "+RenratorIpAddress.getIpAddressString(nodeIp)+": MeshId : "+nodeSysTopoEdgeInfo.getLocalMeshId());
							}

							// A neighbor already in the retry logic is left to it, so it is never
							// requested twice at once.
							if (isInRetryLogic(nodeIp) == true) {
								/*
								 * Do not retry if already in retry logic
								 */
								Debug.print("RetryLogic: Skipping "+RenratorIpAddress.getIpAddressString(nodeIp)+" since it is already in the retry logic");
							} else if (tempNmsNode != null && tempNmsNode.isNodeUp()==true) {
								//Known node that is up: fetch its config and traverse it if ready
								NodeSysConfig nodeConfig = null;
								// With gateway server state 1, the request uses the overload that
								// also passes this node's IP and 15000.
								if (nodeSysTopoEdgeInfo.getGwaySrvState() == 1) {
									nodeConfig = MrmMain.getInstance().getNodeSysConfigMrm(nodeIp, ipAddress, false, 
											15000);
								} else {
									nodeConfig = MrmMain.getInstance().getNodeSysConfigMrm(nodeIp);
								}

								// The pending get is cleared before recursing into the neighbor.
								// If the data is not ready, only the request time is recorded and
								// the neighbor is not traversed now.
								if(nodeConfig != null && nodeConfig.isDataReady()) {
									removePendingGet(nodeIp);
									traverse(nodeConfig);
								} else {
									lastRequestTime = System.currentTimeMillis();
								}
							} else {
								// Unknown or down neighbors go through refreshConfigForNode
								// instead of direct traversal.
								if (nodeSysTopoEdgeInfo.getGwaySrvState() == 1) {
									refreshConfigForNode(null, nodeIp, ipAddress, false);
								} else {
									refreshConfigForNode(null, nodeIp);
								}
							}
						}
					} catch (SlaveSecurityFailedException eSec) {
						// A login failure is reported to the client only once per neighbor per
						// mesh: the login error array of the mesh acts as the guard. The debug
						// line is printed every time.
						removePendingGet(nodeIp);
						NmsResult eSecResult = RenratorUtil.createErrorReturn(eSec);
						eSecResult.setErrorCode(4);
						eSecResult.setReturnMessage("Username/Password incorrect for "+RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)));
						if(nmsNode != null) {
							nmsNode.setNodeAlarmStatus(4);
						}
						NmsFaultOrConfigChange errEvent = new NmsFaultOrConfigChange("", 
								eSecResult, 14);
						errEvent.setMeshId(meshId);
						errEvent.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
						if(nmsNode != null && nmsNode.isLeoAceBridgeNode()){
							errEvent.setNetworkType(2);
						}
						
						//Adding to the error nodes array for the mesh. 
						ArrayList as = ((RenratorMesh)RenratorMeshCollection.getInstance().get(""+meshId)).getLoginErrorNodeArray();
						if(!as.contains(""+nodeIp)) {
							as.add(""+nodeIp);
							MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(errEvent);
						}
						Debug.print("An Authentication error was sent to the client for edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
					} catch (CertificateTrustPendingException e) {
						// Unlike the login failure, a pending certificate trust is reported to the
						// client on every traversal.
						removePendingGet(nodeIp);
						NmsResult result = RenratorUtil.createErrorReturn(e);
						result.setErrorCode(59);
						result.setReturnMessage(e.getMessage());
						NmsFaultOrConfigChange event = new NmsFaultOrConfigChange("", 
								result, 14);
						event.setMeshId(meshId);
						event.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
						if(nmsNode != null && nmsNode.isLeoAceBridgeNode()){
							event.setNetworkType(2);
						}
						
						MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(event);
						Debug.print("Certificate trust pending exception is sent to the client for edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
					} catch(Exception e) {
						/*
						 * Error can happen because either the neighbor is down or
						 * because of some internal error in the code. Need to know
						 * which is happening.
						 */

						Debug.print("**** Got an error while requesting edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
						Debug.error(e);
						String tempLogTag = ""+nodeIp;
						// With gateway server state 1, the retry is tied to this node's IP;
						// otherwise "0" is passed.
						if (nodeSysTopoEdgeInfo.getGwaySrvState() == 1) {
							putInRetryLogic(tempLogTag, ""+ipAddress, true);
						} else {
							putInRetryLogic(tempLogTag, "0", true);
						}

						/*
						 * An error occurred while fetching the config. So 
						 * flag an event
						 */
						removePendingGet(nodeIp);
						// A generic failure does not stop the loop. The remaining edges are still
						// processed after the event is sent.
						NmsResult result = RenratorUtil.createErrorReturn(e);
						
						result.setErrorCode(59);
						result.setReturnMessage("Failed to get configuration. Will retry in a few seconds...");

						NmsFaultOrConfigChange event = new NmsFaultOrConfigChange("", result, 
								14);
						event.setMeshId(meshId);
						event.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
						if(nmsNode != null && nmsNode.isLeoAceBridgeNode()){
							event.setNetworkType(2);
						}
						
						MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(event);
						Debug.print("An error was sent to the client for edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
						Debug.print("Continuing ...");
					}

				}//else for checking if version mismatch
			}//edge for
		} finally {
			// Runs on every exit from the try block, including the already-traversed and standby
			// returns, so this node's pending get is always cleared.
			removePendingGet(ipAddress);//removing since there may be a case where we dont do getsetconfig for from the node as it was already traversed. 
		}
	}

}
