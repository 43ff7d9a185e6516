package com.renrator.nms.rmi;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.transaction.NmsTransactionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class NmsRmiServerObject extends UnicastRemoteObject implements
		INmsConfigRemote {

	// response timeout, in ms, used while waiting for set and commit acknowledgements
	private int MESHWIDE_CONFIG_RESPONSE_TIMEOUT = 45000;  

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
	
}
