package com.renrator.nms.mrm;

import com.renrator.nms.alarmrm.AlarmMain;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFileData;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;

public class MrmMesh {
    
	private int meshId = 0 ;                 // to uniquely identify a mesh
    private NmsNodeCollection nmsNodeCollection = null ;           
    /**
     * Node IPs as decimal strings; an entry is removed when a config get fails.
     */
    private Hashtable<String, String> ipAddressHash = new Hashtable<String, String>();
    private boolean topologyFullyDiscovered = false ;
    private int headNodeIp = 0 ;
    /**
     * Node IPs that have already been sent the reject-all-config.
     */
    private final HashMap<String, String> rejectMessageSentHash = new HashMap<String, String>();
    /**
     * Node IP to the time of the config response that first triggered the reject-all-config.
     */
    private final HashMap<String, String> nodeGetTopoTimeHash = new HashMap<String, String>();
    private int additionalTimeToWaitForConflict = 0 ; 
    
    /**
     * Runs traverse for one node config off the caller's thread.
     */
    public class traverseNodeThread implements Runnable {
    	NodeSysConfig nSc ;
    	traverseNodeThread (NodeSysConfig nSc) { this.nSc = nSc ; }
    	public void run () {
    		traverse (nSc) ;
    	}
    }
            	        	                	                    	            	
	private void processNodeFileDataResponse(NmsFaultOrConfigChange nocc) {
		try {			
			NodeSysConfig nSc = (NodeSysConfig) nocc.getValue();  
			NmsNode n = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());
			if (n == null) return ;
			try {
				NodeFileData nfd = nSc.getNfd() ;
	            byte[] fb = nfd.getFile_bytes() ;
	            if (fb!=null) {
	                String defLogDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs"; 
	                String dirPath = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defLogDir);
	                File logFile = resolveLogFile(dirPath, nSc.getNmc().getDispName()+"_"+nSc.getNmc().getSerNo()+"_"+nfd.getSrcFileNameWithoutPath());
	                // Opened in append mode: each segment is added to the end of the same file, so
	                // segments must arrive in order and a file already present is extended, not
	                // replaced.
	                FileOutputStream fos = new FileOutputStream(logFile, true);
	                fos.write(fb);                
	                fos.close();
	                // Segments keep being requested from the offset in this response until the
	                // node marks one with final_seg == 1.
	                if (nfd.getFinal_seg() != 1) {
	                    n.getNodeSysConfig().getFileFromNode(RenratorUtil.getNewTransactionId(meshId), nfd.getSrcFilename(), nfd.getOffset());
	                } else {
	                	nfd.setFile_bytes("".getBytes());
	                }
	            }
			} catch (Exception e2) { Debug.print (e2.getMessage()); }
	        
		} catch (Exception e2) {
			Debug.print ("Got an exception while processing node config ready "+nocc) ;
			Debug.error(e2);
		}	        
	}
	
	/**
	 * Resolves fileName inside dirPath; throws IOException when the result is not strictly below
	 * that directory.
	 */
	private static File resolveLogFile(String dirPath, String fileName) throws IOException {
		File baseDir = new File(dirPath + File.separator).getCanonicalFile();
		File target = new File(dirPath + File.separator + fileName).getCanonicalFile();
		// Both paths are canonical, so a name whose ".." parts climb out of dirPath, or that
		// resolves to the directory itself, is rejected with IOException. The caller's inner catch
		// then only prints the message.
		if (target.equals(baseDir) || !target.toPath().startsWith(baseDir.toPath())) {
			throw new IOException("Invalid log file name: " + fileName);
		}
		return target;
	}
	
	private void processNodeCliCommandResponse(NmsFaultOrConfigChange nocc) throws Exception {
		NodeSysConfig nSc = (NodeSysConfig) nocc.getValue();
		NmsNode n = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());			
		NodeFileData nfd = nSc.getNfd();
		// The command text selects the result subtype: UDP 109 with "-d" and 107 without, TCP 108
		// and 106, ping 101. "-d" is matched anywhere in the command string.
		if (nfd.getSrcFilename().startsWith("iperf -u")) {
			// iperf udp response;
			if (nfd.getSrcFilename().contains("-d"))
				nocc.setSubType(109);
			else
				nocc.setSubType(107);
			
			// Both serial fields take the reporting node's own serial.
			nSc.getIperfResults().setFromSerial1(nSc.getNmc().getSerNo());
			nSc.getIperfResults().setToSerial2(nSc.getNmc().getSerNo());
			nSc.getIperfResults().parseIperfUdpCmdOutput(nfd,"MESH");			
    		nocc.setSecondValue(nSc.getIperfResults());        		
        } else if (nfd.getSrcFilename().startsWith("iperf -c")) {
        	// iperf tcp response;
			if (nfd.getSrcFilename().contains("-d"))
				nocc.setSubType(108);
			else
				nocc.setSubType(106);
			
			nSc.getIperfResults().setFromSerial1(nSc.getNmc().getSerNo());
			nSc.getIperfResults().setToSerial2(nSc.getNmc().getSerNo());
			nSc.getIperfResults().parseIperfTcpCmdOutput(nfd,"MESH");
    		nocc.setSecondValue(nSc.getIperfResults());        		
        } else if (nfd.getSrcFilename().startsWith("ping")) {
	       	nocc.setSubType(101);
	       	String ip = RenratorIpAddress.getIpAddressString(nSc.getMyIpAddress()) ;
	       	nSc.getPingResults().setFromIpAddr(ip);
	      	String fromSerialString = nSc.getNmc().getSerNo() ;
	      	if (fromSerialString != null)
	      		fromSerialString = fromSerialString.toUpperCase() ;
	      	nSc.getPingResults().setFromSerial(fromSerialString);
	       	nSc.getPingResults().parsePingCmdOutput(nfd,"MESH");
    		nocc.setSecondValue(nSc.getPingResults());        		
        } else {
        	nocc.setSecondValue(nfd);
        }

			
		try {
			if (n!=null) {
			    // Long CLI output arrives in segments; the same command is re-sent with the
			    // returned offset until the final segment. No node in the collection means no
			    // continuation.
			    if (nSc.getNfd().getFinal_seg()!=1) {
				    n.getNodeSysConfig().sendCliCommandToNode(RenratorUtil.getNewTransactionId(meshId), 
				    		nSc.getNfd().getSrcFilename(), 
				    		nSc.getNfd().getOffset());  
			    	
                }
			}
		} catch (Exception e2) { Debug.print (e2.getMessage()); nSc.getNfd().setFile_bytes(null); }
	}
	
	/**
	 * This method process the NodeSysConfig object sent by the node
	 * 1. If node is not present in the node collection, we add the node
	 * 2. If the node is present in the node collection, we update the NodeSysConfig to existing node
	 * @param nocc
	 */
	        private void processNodeSysConfigReady(NmsFaultOrConfigChange nocc) {
			// The whole add, update, license and alarm sequence runs under the mesh lock, so it
			// cannot interleave with other changes guarded by the same lock.
			synchronized (getMeshLockObject()) {
				try {
					NodeSysConfig nSc = (NodeSysConfig) nocc.getValue();
					NodeSysDiagnostics ndiag = (NodeSysDiagnostics)nocc.getSecondValue() ;
					// The int IP as a decimal string; the same key is used for the node
					// collection, the retry logic and the thread name.
					String nodeIpKey = ""+nSc.getMyIpAddress() ;
					if (nocc.getResponse().getReturnStatus()) {	
						// stays true unless the node was already known and up
						boolean nodeWasDownEarlier = true ;
						removeFromRetryLogic(Integer.parseInt(nodeIpKey), "GotConfigSuccess") ;
						// Prepare Node object
						NmsNode n = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());						
						// A new node is built as the subclass matching the config type, then
						// marked up, configured and added.
						if (n==null) {
							// Node is not present in our hashtable. 
							// Check the instance of the NodeSysConfig, and create appropriate NmsNode object.
							if (nSc instanceof TaurusNodeSysConfig) {
								n = new TaurusNmsNode(nSc.getMyIpAddress());
																	
							} else if (nSc instanceof GeminiNodeSysConfig) {
								n = new GeminiNmsNode(nSc.getMyIpAddress());
								
							} else if (nSc instanceof LeoNodeSysConfig) {
								n = new LeoNmsNode(nSc.getMyIpAddress());
								
							} else if (nSc instanceof LeoAceNodeSysConfig) {
								n = new LeoAceNmsNode(nSc.getMyIpAddress());
							}
							n.setMeshId(meshId);
							
							n.setNodeUp(true);							
							n.applyNodeSysConfig(nSc);
							
							n.setNodeSysDiagnostics(ndiag);
							
							// We are ready to add the NmsNode object to a HashTable
							nmsNodeCollection.addNode(nodeIpKey, n);
						} else {
							// The node is present in the nodeHash. 
							// Check instance of the old n before calling applyNodeSysConfig.
							if (nSc instanceof TaurusNodeSysConfig && !(n instanceof TaurusNmsNode)) { 
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new TaurusNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							} else if (nSc instanceof GeminiNodeSysConfig && !(n instanceof GeminiNmsNode)) {
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new GeminiNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							} else if (nSc instanceof LeoNodeSysConfig && !(n instanceof LeoNmsNode)) {
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new LeoNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							} else if (nSc instanceof LeoAceNodeSysConfig && !(n instanceof LeoAceNmsNode)) {
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new LeoAceNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							}							
							// applyNodeSysConfig
							n.setNodeSysDiagnostics(ndiag);
							
							n.setMeshId(meshId);
							n.applyNodeSysConfig(nSc);
							// isNodeUp is read before setNodeUp(true) below, so it reflects the
							// state before this response. A node object replaced above for a type
							// change supplies its own up state here.
							if (n.isNodeUp()) {
								nodeWasDownEarlier = false ;
							}
							n.setNodeUp(true);
							
							//now delete any other node with the same serial number
							nmsNodeCollection.deleteNodesWithDuplicateSerialNumber(n);
							
							// If not the head node of the Mesh, then set headNode to false
							if (nmsNodeCollection.getHeadNodeIp()!= nSc.getMyIpAddress()) {
								n.setHeadNode(false);
							}
						}
						
						//If the Node is a GW Server then update NodeIpToMeshIdHash table
						if(n.isGwServer()){
							// GW servers are registered in NodeIpToMeshIdHash against this mesh,
							// keyed by node IP and the address converted from the full serial.
							int firstOctetFromIpAddress = RenratorIpAddress.getIpAddress ( RenratorUtil.convertFullSerialToIp ( nSc.getNmc().getSerNo ( ) ) ) ;
							NodeIpToMeshIdHash.getInstance().setMeshId( nSc.getMyIpAddress() , firstOctetFromIpAddress , meshId );
						}

						checkForIntegratedApLicense(n) ;
						
						checkAndSendApEvent (n.getNodeSysConfig()) ;
						boolean shouldSendLicenseAlarms = true ;
 
						if(n.isLeoNode() && !n.is900MHzNode() && !n.isLeoAceEdgeNode() && !n.isLeoAceBridgeNode()  && !RenratorUtil.isModeHotviewLite()){
                            checkForMobilityLicense(n);
                        }						
						
						// License checks for Leo, Gemini and LeoAce nodes
						if ((n.isLeoNode() || n.isGeminiNode() || n.isLeoAceNode() && !n.isLeoAceBridgeNode()) && !RenratorUtil.isModeHotviewLite()) {
							if ((NmsclGuiUtils.isHotViewOemLicenseServer() || !RenratorUtil.getManagedLicensedConfig())) {
								// node IP within 2.0.0.0/20
								if ((n.getNodeIp() & ~0xfff) == 0x02000000) {
									boolean foundLicense = MrmMain.getInstance().isLicenseAvailable(n.getNodeSysConfig().getMySerialIp(), true);
									if (!foundLicense) {				
										// 1025 marks the head node, 1024 any other node. The mesh
										// is reset and the method returns, so no node-up alarm,
										// traversal or bridge handling follows.
										int nmsNodeErrorCode = 1024 ;							
										if (n.isHeadNode() || n.getNodeIp() == NodeDataCollection.getHeadNodeIp(meshId)) {
											nmsNodeErrorCode = 1025 ;
										}
										String lString = "HotView Pro not authorized to manage the node ."+n.getNodeSysConfig().getNmc().getSerNo() ;
										resetMesh (true) ;
										NmsLogManager.getLogger().severe(lString);				
										RenratorUtil.setMoreNodesThanLicense(true) ; 
										MrmMain.getInstance().sendNmsErrorToClients (lString, 93, nmsNodeErrorCode) ;
										return ;
									}
								}
								checkForOEMMgmtLicense (n) ;
							}
							// OEM license clients and managed licensed configs still run the
							// checks below, but without alarms.
							if (NmsclGuiUtils.isHotViewOemLicenseClient() || RenratorUtil.getManagedLicensedConfig()) {
								shouldSendLicenseAlarms = false ; 
							}
						}
						if (n.isLeoNode() && !n.isGwServer() && !n.isLeoAceEdgeNode() && !n.isLeoAceBridgeNode() && !RenratorUtil.isModeHotviewLite()) { 
							boolean foundLicense = checkForWirelessNLicense (n, shouldSendLicenseAlarms) ;
							// The dual radio license is checked only when no wireless N license
							// was found, and never for 900 MHz or edge nodes.
							if (!foundLicense && !n.isLeo900MHzNode() && !n.isLeoAce900MHzNode() && !n.isLeoAceEdgeNode()) {
								checkForDualRadioLicense (n, shouldSendLicenseAlarms) ;
							}
						}
						if (checkNodeForOEMMgmtLicense(n.getNodeSysConfig()) || n.isLeoAceBridgeNode()) {
							MrmMain.getInstance().addNodeToMgmtNodeCollection (n.getNodeSysConfig().getNmc().getSerNo()) ;
						}
						boolean foundPreLoadedLicense = MrmMain.getInstance().checkPreloadedNodes(n.getNodeSysConfig().getMySerialIp()) ;
						if (foundPreLoadedLicense) {	
							boolean foundLicense = MrmMain.getInstance().isLicenseAvailable(n.getNodeSysConfig().getMySerialIp(), true);
							if (!foundLicense) {				
								int nmsNodeErrorCode = 1024 ;							
								if (n.isHeadNode() || n.getNodeIp() == NodeDataCollection.getHeadNodeIp(meshId)) {
									nmsNodeErrorCode = 1025 ;
								}
								String lString = "HotView_Pro_not_authorized_to_manage_the_node."+n.getNodeSysConfig().getNmc().getSerNo() ;
								lString = NmsclGuiUtils.getBundleString(lString) ;								
								resetMesh (true) ;
								NmsLogManager.getLogger().severe(lString);				
								RenratorUtil.setMoreNodesThanLicense(true) ; 
								MrmMain.getInstance().sendNmsErrorToClients (lString, 93, nmsNodeErrorCode) ;
								return ;
							}
						}
						
						// Handling license for field agent
						if (n.isLeoNode() && NodeDataCollection.getNodeLicense ().getDefaultLicenseType()==1022
								&& NodeDataCollection.getFieldAgentAuthInfo ()!=null) {
							// An empty serial list places no restriction; only a non-empty list
							// can reject a node.
							if (NodeDataCollection.getFieldAgentAuthInfo ().getSerialNumList().size() > 0) {
								if (!NodeDataCollection.getFieldAgentAuthInfo ().getSerialNumList().contains(n.getNodeSysConfig().getNmc().getSerNo())) {
									// Node not present in Serial List. Reset MESH								
									int nmsNodeErrorCode = 1024 ;							
									if (n.isHeadNode() || n.getNodeIp() == NodeDataCollection.getHeadNodeIp(meshId)) {
										nmsNodeErrorCode = 1025 ;
									}
									String lString = "HotView_Pro_not_authorized_to_manage_the_node."+n.getNodeSysConfig().getNmc().getSerNo() ;
									lString = NmsclGuiUtils.getBundleString(lString) ;
									resetMesh (true) ;
									NmsLogManager.getLogger().severe(lString);				
									RenratorUtil.setMoreNodesThanLicense(true) ; 
									MrmMain.getInstance().sendNmsErrorToClients (lString, 93, nmsNodeErrorCode) ;
									return ;
								}
							}
						}
						
						// raise the node-up alarm when the node was not already up
						if (nodeWasDownEarlier) {
							NmsFaultOrConfigChange upNocc = new NmsFaultOrConfigChange(n, nocc.getResponse(), 402) ;
							upNocc.setSrcIp(n.getNodeIp());
							upNocc.setMeshId(n.getMeshId());
							if (n.isLeoAceBridgeNode()) {
								upNocc.setNetworkType(2);
							}
							AlarmMain.getInstance().getAlarmListener().alarmReceived(upNocc);
						}
						
						NmsLogManager.getLogger().fine("EdgeDebug - Printing edge info for " + n + " on the Server after a Get response");
						n.printCfg(0);
						NmsLogManager.getLogger().fine("EdgeDebug - End of print edge for " + n);							        						
						
						try {
							if (n instanceof LeoNmsNode) {
								n.setSize(new Dimension(32,32));
							}						
						
							//get num of radios for checking the radar event occurs
							//to which radio 
							for(int i=0;i<n.getNumRadios();i++) {
								if((n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarState())==1){
									nmsNodeCollection.getSubRadarDetectInfoSet().add(""+n.getNodeIp()+"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getIfIndex());
									nmsNodeCollection.getRadarDetectInfoSet().add(
											""+n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarDetectNodeIpAddr()+
											"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarIndex());									
							}else if((n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarState())==0){
									nmsNodeCollection.getSubRadarDetectInfoSet().remove(
											""+n.getNodeIp()+"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getIfIndex());
									nmsNodeCollection.getRadarDetectInfoSet().remove(
											""+n.getNodeIp()+"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarIndex());
									
							}						
						}
						 Debug.print("RadarStruct "+nmsNodeCollection.getRadarDetectInfoSet());
						 Debug.print("SubRadarDetectInfoSet "+nmsNodeCollection.getSubRadarDetectInfoSet());
																						
										
						// The reject-all-config and the topology get time are sent or recorded
						// only while this node IP has no entry. The entry is added at once, so
						// later config responses for the same IP skip this block.
						if (rejectMessageSentHash.get(""+nSc.getMyIpAddress())==null) {
							nodeGetTopoTimeHash.put(""+nSc.getMyIpAddress(), ""+nocc.getTime()) ;
							NmsLogManager.getLogger().fine("nodeGetTopoTimeHash touched") ;
							
							rejectMessageSentHash.put(""+nSc.getMyIpAddress(), "0") ;
							nSc.rejectAllConfig(RenratorUtil.getNewTransactionId(meshId));
							
							//If the Node is a GW Server then update NodeIpToMeshIdHash table
							if(n.isGwServer()){
								int firstOctetFromIpAddress = RenratorIpAddress.getIpAddress ( RenratorUtil.convertFullSerialToIp ( nSc.getNmc().getSerNo ( ) ) ) ;
								NodeIpToMeshIdHash.getInstance().setMeshId( nSc.getMyIpAddress() , firstOctetFromIpAddress , meshId );
							}

							//once the reject config is sent, remove the node from the login error node array
							if(RenratorMeshCollection.getInstance().get(""+meshId) != null){
							((RenratorMesh)RenratorMeshCollection.getInstance().get(""+meshId)).getLoginErrorNodeArray().remove(""+nSc.getMyIpAddress());
							}
						}
						} catch (Exception e3) {
							Debug.error(e3);
						}
						nSc.setManualOperationsAllowed (true) ;
						//if this node is bridge node then we should update all edges
						if (n.isBridgeNode()) {							
							Debug.print("MultiMesh: " + n + " is a Bridge Node.");
							RenratorMeshCollection.getInstance().updateAllEdges() ;
							if (topologyFullyDiscovered) {
								// decide if we need to do Multi Mesh Discovery or not
	    						Debug.print("MultiMesh: " + n + " is a Bridge Node. discoverConnectedMeshes");
								MrmMain.getInstance().discoverConnectedMeshes(this) ;
							} else {
	    						Debug.print ("MultiMesh: " + n + " is a Bridge Node. Skipping since topologyFullyDiscovered") ;
							}
						}						
						// The traversal runs on its own thread, so this method returns without
						// waiting for it.
						new Thread (new traverseNodeThread(nSc), "nodeTraverse"+nodeIpKey).start();
					} else {
						// Failed to get the Node Config!!!
						// Mark the NmsNode object as down

						NmsNode downNode = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());
						if (downNode!=null) {
							// 5 is passed with the down state; the node's APs are reset along with
							// it.
							downNode.setNodeUp(false, 5);
							for (NodeApInfo napi : (Collection<NodeApInfo>) (Collection) downNode.getNodeSysConfig().getFtApInfoHash().values()) {								
								resetAp (napi) ;
							}
						}
						if (nSc.getMyIpAddress()==headNodeIp) {
							sendHeadNodeConfigFailedMessage (nocc.getResponse(), downNode) ;
						}
						
						// Clearing the pending get and the IP entry lets a later retry start a
						// fresh get for this node.
						removePendingGet(nSc.getMyIpAddress()) ;
						ipAddressHash.remove(""+nSc.getMyIpAddress()) ;
						
						// send fault message to Client
						try {
							NmsResult nr = RenratorUtil.createErrorReturn(null) ;

							// Clients get fault type 14 with error 59 and the node's message, and
							// the alarm listener gets 401. A failure here is logged and does not
							// stop the retry decision below.
							nr.setErrorCode(59) ;
							nr.setReturnMessage(nocc.getResponse().getReturnMessage());
							NmsFaultOrConfigChange newNocc = new NmsFaultOrConfigChange("", nr, 14) ;
							newNocc.setValue(RenratorIpAddress.getIpAddressString(nocc.getSrcIp()));
							newNocc.setMeshId(meshId);
							if (downNode != null && downNode.isLeoAceBridgeNode()) {
								newNocc.setNetworkType(2);
							}
							MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(newNocc) ;
							Debug.print("Got a Get Failure for "+RenratorIpAddress.getIpAddressString(nocc.getSrcIp())+"...") ;
							NmsFaultOrConfigChange newNocc1 = new NmsFaultOrConfigChange(downNode, nocc.getResponse(), 401) ;
							newNocc1.setSrcIp(nocc.getSrcIp());
							newNocc1.setMeshId(meshId);
							if (downNode != null && downNode.isLeoAceBridgeNode()) {
								newNocc1.setNetworkType(2);
							}
							AlarmMain.getInstance().getAlarmListener().alarmReceived(newNocc1);							
						} catch (Exception e3) {
							Debug.error(e3);        							
						}
						
						switch (nocc.getResponse().getErrorCode()) {
						// License errors 84, 85 and 1001 are never retried.
						case 84 :
						case 85 :
						case 1001 :	
							Debug.print("Error +++++++>>>>>>>> Failed to get the config with License Error. Not going to retry..: "+ nocc) ;
							break ;
						default:
							Debug.print("Error +++++++>>>>>>>> Failed to get the config : "+ nocc) ;
							// Error 2 on the head node retries the whole mesh login; any other
							// failure retries only this node through its mini head node.
							if ((nSc.getMyIpAddress()==headNodeIp) && (nocc.getResponse().getErrorCode()==2)) {
								FailedMeshRetryThread.getInstance().add(getLoginInfo(), -1, false, additionalTimeToWaitForConflict) ;
							} else {
								putInRetryLogic(nodeIpKey, ""+nSc.getMiniHeadNodeIp()) ;
							}
							break ;							
						}
					}
				} catch (Exception e2) {
					Debug.print ("Got an exception while processing node config ready "+nocc) ;
					Debug.error(e2);
				}
			} 
		}

}
