package com.renrator.nms.rmi;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.cis.session.CisSession;
import com.renrator.nms.cis.session.CisSessionManager;
import com.renrator.nms.cpe.session.CpeSession;
import com.renrator.nms.cpe.session.CpeSessionManager;
import com.renrator.nms.ctrl.session.ControllerSession;
import com.renrator.nms.ctrl.session.ControllerSessionManager;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.transaction.NmsTransactionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

/**
 * This class is the implementation of the NmsServer RMI declared
 * in INmsConfigRemote. This obejct exports functions that can be accessed
 * as if they are in the same address space (remotely).
 *
 */
public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote
{

    /**
     * Wait limit in milliseconds (45000 ms = 45 s). It applies separately to the set wait and the
     * commit wait, so one call can block for about 90 s in those waits.
     */
    private int MESHWIDE_CONFIG_RESPONSE_TIMEOUT = 45000;

    /**
     * Sets the given node configurations on all nodes first and, when every
     * node not known to be down acknowledged the set, commits them.
     */
    public NmsResult setForMultipleNodesAcrossNetwork(int[] meshIds,
                                                      long clientId,
                                                      Collection<NmsNode> nodes,
                                                      ArrayList<String> downNodeIps)  throws RemoteException
    {
        // Both checks run for every mesh before the session is fetched and before any transaction
        // begins.
        for(int i=0; i<meshIds.length; i++)
        {
            checkForChannelAllocStartEvent(meshIds[i]);
            checkForRadarStartEvent(meshIds[i]);
        }
        
        NmsSession session = getSessionAcrossNetwork(clientId, meshIds, 2);
        
        HashMap<String,NmsResult> results = new HashMap<String,NmsResult>();
        HashMap<String,String> transactionIps   = new HashMap<String,String>();
        boolean allSuccess=true;
        // Stays 0 if beginNmsTransaction throws; the outer finally still ends the NMS transaction
        // with this id.
        int nmsTransactionId = 0;
        NmsResult rs = new NmsResult();
        // Starts false so that an exception escaping before rs is replaced ends the NMS
        // transaction as failed.
        rs.setReturnStatus(false);
        
        int set_delay         = 0;
        boolean set_disruptive= false;
        long nt1 = 0L,nt2=0L;
        
        // Holding the session lock serializes calls on the same session, from beginTransaction
        // through closeTransaction.
        synchronized(session)
        {
            try
            {
                // 1. begin the nms transaction and the session transaction
                nmsTransactionId = NmsTransactionMgr.beginNmsTransaction();
                session.beginTransaction();
                
                // 2. 
                nt1 = Calendar.getInstance().getTimeInMillis();
                
                // One snapshot of the nodes, walked in the same order by the set loop, both checks
                // and the commit loop.
                Object[] configs = nodes.toArray();
                
                int transactionId_node,i;
                NmsNode cnode;
                NmsNodeCollection nnc=null;
                NodeSysConfig cNodeSysConfig,oNodeSysConfig;
                
                // 3. Check for pre-requisites and sets on all nodes of the mesh
                for(i=0; i < configs.length; i++)
                {
                    cnode = (NmsNode ) configs[i];
                    Debug.print("CommitChange : Set called for node =" + cnode.toVerboseString());
                    
                    // In the set phase, a down node aborts the whole call unless its IP is in
                    // downNodeIps; listed down nodes are skipped.
                    if(cnode.isNodeUp())
                    {    
                        cNodeSysConfig = cnode.getNodeSysConfig();
                        oNodeSysConfig = cnode.getNodeSysConfig();
                        
                        // Nodes with simulated hardware are neither validated nor set, and add no
                        // pending transaction.
                        if(! cNodeSysConfig.isSimulateHw())
                        {   // validate the new config before setting it
                            nnc = NmsNodeCollection.getInstance(cnode.getMeshId());
                            rs = nnc.getNmsNode(cnode.getNodeIp()).validateNodeSysConfig(oNodeSysConfig);
                            
                            if(!rs.getReturnStatus())
                            {

                                // Passes the index of the failing node; only nodes before it have
                                // had a set sent.
                                cleanupForSetConfigErrorsAcrossNetwork(nodes, i);                
                                rs.setSecondValue(getFailedNodeArrayForSet(configs));       
                                return rs;
                            }
                            
                            try
                            {// set the configs
                               transactionId_node = getNextTransactionId(cnode.getMeshId());
                               session.addPendingTransaction(transactionId_node);
                               // Maps the transaction id to the node IP for correlateResults;
                               // later lookups in results use the node IP as key.
                               transactionIps.put(""+transactionId_node,""+cNodeSysConfig.getMyIpAddress());
                               cNodeSysConfig.setConfig(transactionId_node,nmsTransactionId);
                               
                               // A single disruptive change on any node is enough to make the
                               // commit delayed.
                               set_disruptive = set_disruptive | cNodeSysConfig.getMc().isChgIsDisruptive();
                            }    
                            catch (Exception ex)
                            {
                                rs = new NmsResult();
                                rs.setReturnStatus(false);
                                Debug.error(ex);
                                cleanupForSetConfigErrorsAcrossNetwork(nodes, i);
                                rs.setSecondValue(getFailedNodeArrayForSet(configs));           
                                return RenratorUtil.createErrorReturn(ex);
                            }
                        }
                        // else fall through
                        
                    }
                    else
                    {
                        // Unlike the commit phase, an unexpected down node stops the set phase at
                        // once.
                        if(!isPresent(downNodeIps,cnode.getNodeIp()))
                        {
                           Exception ex = new java.lang.Exception("Node " + cnode.toUniqueString() + " is down!"); 
                           Debug.print("CommitChange : ~~~~~~~~~~ Failing because node was down for node ="+ cnode.toVerboseString());
                           rs.setReturnStatus(false);
                           cleanupForSetConfigErrorsAcrossNetwork(nodes, i);
                           rs.setSecondValue(getFailedNodeArrayForSet(configs));                
                           return RenratorUtil.createErrorReturn(ex);
                        }
                        else
                            Debug.print("CommitChange : ~~~~~~~~~~ Skipping because node was down ! for node ="+ cnode.toVerboseString());
                    }   
                    
                }
                
                // Preset to false so that an exception from the wait counts as failure.
                allSuccess = false;
                try 
                {

                    Debug.print("CommitChange : **    waiting for results for Sets on session " + session);
                    // wait up to MESHWIDE_CONFIG_RESPONSE_TIMEOUT, then give up
                    allSuccess = session.waitForPendingTransactions(MESHWIDE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();
                    
                    correlateResults(session, results, transactionIps);
                    
                }
                catch (Exception ex) 
                {
                    Debug.error(ex);
                    allSuccess = false;
                } 
                finally
                {
                    // check that every node not known to be down acknowledged the set
                    boolean consistent = true;
                    
                    // Per-node results are checked only when the wait itself succeeded. Nodes
                    // listed in downNodeIps are excluded.
                    if(allSuccess)
                    {
                        for(int j=0;j<configs.length;j++)
                        {
                            cnode = (NmsNode ) configs[j];
                            
                            if( isPresent(downNodeIps, cnode.getNodeIp()))
                            {
                                continue;
                            }                  
                            NmsResult  cN = results.get(""+cnode.getNodeSysConfig().getMyIpAddress());
                            
                            consistent = consistent & cN.getReturnStatus();                   
                            if(!consistent)
                                break;
                            
                        }
                        
                    }  
                    
                    if(!allSuccess || !consistent)
                    {
                       rs = new NmsResult();
                       rs.setReturnStatus(false);
                       
                       correlateResults(session, results, transactionIps);                    
                       // Passes configs.length because every node may have had a set sent by now.
                       cleanupForSetConfigErrorsAcrossNetwork(nodes, configs.length);                
                       rs.setSecondValue(getFailedNodeArrayForSet(configs));
                       rs.setReturnMessage("No changes were applied on the mesh. The changes failed on the following nodes \n" + getFailedNodeList(configs, results));
                       
                       return rs;
                    }
                    else
                    {
                       if(allSuccess) 
                       {
                           // Emptied so that the commit-phase transaction ids and results do not
                           // mix with those from the set phase.
                           transactionIps.clear();
                           results.clear();
                       }
                    }
                    
                }
                
                nt2 = Calendar.getInstance().getTimeInMillis();
                Debug.print("%%%% Time elapsed for Sets was " + (nt2-nt1) +" result = " + allSuccess);
                
                if(set_disruptive)
                {
                    // Only for disruptive changes. This is 1.25 times the set duration in seconds,
                    // plus 10. For example, sets taking 8000 ms give (int)(10.0) + 10 = 20 s.
                    // Otherwise the delay stays 0.
                    set_delay = ((int)(((nt2-nt1)*(1.25))/1000.0))+10;
                    Debug.print("%%%% Delay in Seconds for Commit is " +set_delay);
                }
                
                // ********************************* Below is for Commit()********************
                boolean response_error ;
                
                // From here on, rs describes the commit phase. It is assumed successful until a
                // node fails.
                rs              = new NmsResult();
                rs.setReturnStatus(true);
                response_error  = false;
                
                transactionId_node    = 0;
                // By this point every set was acknowledged, so a commit failure can leave some
                // nodes changed.
                String errorMessage = "Partial changes have been applied, and the mesh may now be in an inconsistent state.\nAcknowledgements were not received from the following nodes \n";
                
                for(i=0; i < configs.length; i++)
                {
                    cnode = (NmsNode ) configs[i];
                    
                    if(cnode.isNodeUp())
                    {    
                        cNodeSysConfig = cnode.getNodeSysConfig();
                        
                        if(! cNodeSysConfig.isSimulateHw())
                        {   
                            try 
                            {
                                // Reset so that if getNextTransactionId throws, the error result
                                // is stored under "0".
                                transactionId_node = 0;
                                transactionId_node = getNextTransactionId(cnode.getMeshId());
                                session.addPendingTransaction(transactionId_node);
                                transactionIps.put(""+transactionId_node,""+cNodeSysConfig.getMyIpAddress());
                                cNodeSysConfig.commitConfig(transactionId_node,set_delay);
                            } 
                            catch (Exception ex)
                            {
                               Debug.error(ex);
                               NmsResult rs1 = new NmsResult();
                               rs1.setException(ex);
                               rs1.setReturnStatus(false);
                               response_error = true;
                               results.put(""+transactionId_node,rs1);
                               
                            }
                        }
                        // else fall through
                    }
                    else
                    {
                        // In the commit phase, an unexpected down node only marks an error;
                        // commits to the other nodes still go out.
                        if(! isPresent(downNodeIps,cnode.getNodeIp()))
                        {
                           response_error = true;
                           
                        }
                        
                    }    
                    
                } // for all the nodes
                // The delay in seconds is returned as a string, whether the commit succeeds or
                // fails.
                rs.setValue(""+set_delay);
                
                allSuccess = false;
                try 
                {
                    Debug.print("**    waiting for results for Commit on session " + session);
                    // wait up to MESHWIDE_CONFIG_RESPONSE_TIMEOUT, then give up
                    NmsResult rr = session.waitForPendingTransactions(MESHWIDE_CONFIG_RESPONSE_TIMEOUT);                
                    allSuccess = rr.getReturnStatus();
                    // A failed wait still lets the results be correlated and checked per node.
                    if(!allSuccess)
                       response_error = true;
                    
                    correlateResults(session, results, transactionIps);
                    // every node not known to be down must have acknowledged the commit
                    for(i=0; i< configs.length; i++)
                    {
                        cnode = (NmsNode ) configs[i];
                        
                        // Nodes listed in downNodeIps are excluded from the acknowledgement check.
                        if(! isPresent(downNodeIps,cnode.getNodeIp()))
                        {
                            if(! results.get(""+cnode.getNodeSysConfig().getMyIpAddress()).getReturnStatus())
                            {
                               response_error = true;
                               break;
                            }
                        }
                    }
                    
                    
                }
                catch (Exception ex) 
                {
                    Debug.error(ex);
                    allSuccess = false;
                    response_error = true;
                } 
                finally
                {
                   StringBuffer errors = new StringBuffer();
                   boolean fullAck = false;
                   // Success requires that no node failed to send, time out, or acknowledge the
                   // commit.
                   fullAck = !response_error;
                   rs.setReturnStatus(fullAck);
                   if(fullAck)
                   {
                       rs.setReturnMessage("Changes were applied successfully.");
                       rs.setSecondValue(null);
                   }
                   else
                   {
                       correlateResults(session, results, transactionIps);  
                       rs.setReturnStatus(false);
                       errors.append(errorMessage);
                       errors.append(getFailedNodeList(configs,results));
                       rs.setReturnMessage(errors.toString());
                       rs.setSecondValue(getFailedNodeArray(configs,results));
                       
                   }
                   
                   // update the stored configs of committed nodes and publish the responses
                   for(int j=0;j<configs.length;j++)
                   {
                       cnode = (NmsNode ) configs[j];
                       
                       // Stored configs are replaced only for up, non-simulated nodes whose commit
                       // succeeded. A response is still published for every up, non-simulated
                       // node, even when its result is missing or failed.
                       if(!cnode.isNodeUp())
                           continue;
                       // This try is per node, so an error on one node does not stop updates and
                       // publishing for the rest.
                       try
                       {
                           NodeSysConfig cNode = cnode.getNodeSysConfig();
                           
                           if(cNode.isSimulateHw())
                               continue;
                           
                           NmsResult  cN = results.get(""+cnode.getNodeSysConfig().getMyIpAddress());
                           if(cN != null  && cN.getReturnStatus())
                           {
                               NodeDataCollection dataCollection = NodeDataCollection.getInstance();
                               dataCollection.replaceNodeSysConfig(cnode.getNodeSysConfig());
                               nnc = NmsNodeCollection.getInstance(cnode.getMeshId());
                               // The mesh collection is updated only when it already holds this
                               // node.
                               if(nnc.get(""+cnode.getNodeIp()) != null)
                                  nnc.replaceNodeSysConfig(cnode.getNodeSysConfig());
                           }
                           publishToAllClients(cnode, cN);        
                       }
                       catch(Exception ex)
                       {
                           Debug.error(ex);                
                       }
                   }
                   
                   
                    
                }
                
            } // try block started above
            catch (Exception ex)
            {
                // rs is reset to false so the finally ends the NMS transaction as failed. The
                // cause travels in RemoteException.detail.
                rs = new NmsResult();
                rs.setReturnStatus(false);
                RemoteException re =  new RemoteException();
                re.detail = ex;
                throw re;
            }
            finally
            {
                // Runs on every exit, including the early returns from the set phase.
                session.closeTransaction();
                try
                {
                    // A failure to end the transaction is only logged; it does not replace the
                    // returned result or the thrown exception.
                    NmsTransactionMgr.endNmsTransaction(nmsTransactionId,rs.getReturnStatus());
                }
                catch (Exception ex)
                {
                    Debug.error(ex);
                }
            }    
        }
        
        return rs;
    }        
        
    
    
    /**
     * Delegates to the wait method with the same arguments.
     */
    public ArrayList<NmsFaultOrConfigChange>  getNmsFaultsOrConfigChanges(int siteId, long clientId, long noOfMilliSecondsToWait) throws RemoteException 
    {
        return waitForNextNmsFaultsOrConfigChanges(siteId,clientId,noOfMilliSecondsToWait);
    }    


    /**
     * Rejects clientId 0 at once. A lookup that throws and a lookup that finds no session both
     * raise the same RemoteException.
     */
    private void checkValidClient(int siteId, long clientId) throws RemoteException
    {
        String errMsg = "Invalid clientId. Call getNewClientId() to get a new clientId";
        
        RemoteException ex = new RemoteException(errMsg);
        
        if (clientId == 0)
            throw ex;
            
        NmsSession session = null;
        
        try 
        {        
            session = NmsSessionManager.getInstance().getSession(clientId, 1);
        }
        catch (Exception e) 
        {
            throw ex;
        }
        
        if (session == null)
            throw ex;
    }

    /**
     * The return value is always false; publish failures are only logged.
     */
    public boolean publishToAllClients(NmsFaultOrConfigChange fcc) 
    {
        boolean ret = false;
        try
        {
        	Mrm2RmiFaultsOrConfigChangesQueue queue =  Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        	
        	// Publishing under the queue's lock serializes it with other users of that lock.
        	synchronized(queue.getMrm2RmiLock())
        	{
        		queue.publishEvent(fcc);
        	}
        }
        catch (Exception ex)
        {
            Debug.error(ex);
            
        }
        
        return ret;
    }  
    
    /**
     * Forwards the event to the TLV callback. It always returns false, and errors are only logged.
     */
    private boolean publishToMrm(NmsFaultOrConfigChange fcc) 
    {
        boolean ret = false;
        try
        {
        	NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(fcc);
        }
        catch (Exception ex)
        {
            Debug.error(ex);
        }
        
        return ret;
    }  
    /**
     * Publishes the config response of a node to all clients.
     */
    public boolean publishToAllClients(NmsNode node,    
            NmsResult rs) 
    {
        boolean ret = false;
        
        try
        {
            // The mesh id comes from the IP-to-mesh lookup, not from the node object.
            int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(node.getNodeIp());
            
            NmsFaultOrConfigChange fcc = new NmsFaultOrConfigChange();
            fcc.setConfigResponseBroadcast(true); 
            fcc.setResponse(rs);
            fcc.setValue(node.getNodeSysConfig()); 
            fcc.setSrcIp(node.getNodeIp());
            fcc.setMeshId(meshId);
            
            fcc.setType(2);
            // Each broadcast gets a new transaction id from the same mesh.
            fcc.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
            
            Mrm2RmiFaultsOrConfigChangesQueue queue =  Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        	
        	synchronized(queue.getMrm2RmiLock())
        	{
        		queue.publishEvent(fcc);
        	}
        }
        catch (Exception ex)
        {
            Debug.error(ex);            
        }
        
        return ret;
    }        
    
    /**
     * Returns whatever the manager holds for this IP, which may be null.
     */
    public CisSession getCisSession(long deviceIp, int type) throws ControllerException
    {
        CisSession cisSession = null; 
        cisSession = CisSessionManager.getInstance().getCisSession(deviceIp);
        return cisSession;
    }
    public ControllerSession getCtrlSession(long deviceIp, int type) throws ControllerException
    {
    	ControllerSession ctrlSession = null; 
        ctrlSession = ControllerSessionManager.getInstance().getControllerSession(deviceIp);
        return ctrlSession;
    }
    public CpeSession getCpeSession(long deviceIp) throws ApException
    {
    	CpeSession cpeSession = null; 
    	cpeSession = CpeSessionManager.getInstance().getCpeSession(deviceIp);
        return cpeSession;
    }
    public ApSession getApSession(long deviceIp, int type) throws ApException
    {
    	ApSession apSession = null; 
    	apSession = ApSessionManager.getInstance().getApSession(deviceIp);
        return apSession;
    }
}
