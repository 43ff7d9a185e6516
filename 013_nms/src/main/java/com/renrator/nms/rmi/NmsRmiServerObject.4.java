package com.renrator.nms.rmi;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is the RMI Server implementation of the
 * {@link INmsConfigRemote} interface.
 */
@SuppressWarnings(value="deprecation")
public class NmsRmiServerObject extends UnicastRemoteObject
                  implements INmsConfigRemote
{

 public NmsResult setLinearReduncancyConfig(long clientId, int meshId,ArrayList<Integer> nodeOnSet,ArrayList<Integer> nodeOffSet,Object value) throws RemoteException {
		
	  NmsResult result = null;
     Object res=null;
     ArrayList<NmsNode> modifiedNodes = new ArrayList<NmsNode>();
	  
     HashMap<String,LinearGroupConfig> savedLinearCfg = new HashMap<String,LinearGroupConfig>();
	    NmsSession session = getSession(clientId, meshId, 2);
	    
        LinearGroupConfig requestedMc = (LinearGroupConfig)value;
	    
	    synchronized (session)
	    {
	    	try
	    	{
	    	
	    		SetLogManager.info("setLinearReduncancyConfig called on mesh " + DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap (meshId) + " from client " + clientId);
	    		
	    		if(nodeOnSet.size() > 0)
	    		{
	    		
	    			res = requestedMc.validateLinearGroupConfig();
	    			result=(NmsResult)res;
	    		
	    			if(!result.getReturnStatus())
	    				return result;
	    		}
	    		
	    		// save a copy of the current linear group
                // configuration of the affected nodes

	    		NmsNodeCollection NMSNodes = NmsNodeCollection.getInstance(meshId); 
	    		
	    		
	    		for (Integer nodeIp : nodeOffSet)
                {
	    			NmsNode currNode = NMSNodes.getNmsNode(nodeIp);
	    			if (currNode != null && currNode.isNodeUp())
                    {
	    				NodeSysConfig currSysConfig = currNode.getNodeSysConfig();
	    				savedLinearCfg.put("" + currSysConfig.getMyIpAddress(), currSysConfig.getLinearGrpConfig().getClone());   				
	    				currNode.getNodeSysConfig().getLinearGrpConfig().disableState(); 
	    				modifiedNodes.add(currNode);
                    }
                }
	    		
	    		for (Integer nodeIp : nodeOnSet)
                {
                    NmsNode currNode = NMSNodes.getNmsNode(nodeIp);
                    if (currNode != null && currNode.isNodeUp())
                    {
                        NodeSysConfig currSysConfig = currNode.getNodeSysConfig();
                        savedLinearCfg.put("" + currSysConfig.getMyIpAddress(), currSysConfig.getLinearGrpConfig().getClone());                      
                        currNode.getNodeSysConfig().getLinearGrpConfig().copyFrom(requestedMc); 
                        modifiedNodes.add(currNode);
                    }
                }
	    		
	    		result =(NmsResult) setForMultipleNodes(meshId, clientId, modifiedNodes, null, false);
            
        }
        catch (Exception ex)
        {
            Debug.error(ex);
            result.setReturnStatus(false);
        }
        finally
        {
            // if the set operation did not succeed, restore the
            // previous linear group configuration

            if (result == null || !result.getReturnStatus())
            {

            	Collection<NmsNode> nodesToRestore = (Collection<NmsNode>)result.getSecondValue();
                if (nodesToRestore == null)
                {
                	nodesToRestore = modifiedNodes;
                }


                for (NmsNode modNode : nodesToRestore)
                {
                    NodeSysConfig currSysConfig = modNode.getNodeSysConfig();
                    if (savedLinearCfg.get("" + currSysConfig.getMyIpAddress()) != null)
                    {
                        currSysConfig.setLinearGrpConfig((LinearGroupConfig)savedLinearCfg.get("" + currSysConfig.getMyIpAddress()));
                    }
                }
            }
        }

        return result;
	    	
	    }			
	        
			
		}

    /**
     * Sets meshwide configuration for given node in given mesh. Besides the actual
     * part of setting the meshwide configuration at the node, for a head node this
     * method also updates the mesh ID / username / password information, and for a
     * mobile node whose mesh ID changed it removes the node from the mobile list
     * of its previous mesh.
     *
     * @param meshId Mesh ID given to the mesh by NMS
     * @param clientId ID of client from which this method was invoked
     * @param node Node carrying the requested configuration
     * @return A result of the operation, indicating whether it was a
     *         success or a failure
     * @throws RemoteException
     */
    public NmsResult setMeshwideConfigForNode(int meshId, long clientId,
                                              NmsNode node) throws RemoteException
    {
        
    	// throw exception if channel allocation or radar copy has started
        checkForChannelAllocStartEvent(meshId);
        checkForRadarStartEvent(meshId);

        NmsSession session = getSession(clientId, meshId, 2);	    
        boolean mcChanged = true, sysCfgChanged = true;
        NmsResult result = null;
         MeshwideConfig originalMeshwideConfig = null;
         NodeSysConfig currentSysConfig = null;
        int totalIterations = 0;
        MeshwideConfig requestedMc=null;

        synchronized (session)
        {

            try
            {
                NodeSysConfig changedSysConfig = node.getNodeSysConfig();
                requestedMc = changedSysConfig.getMc();

                NmsNode modNode = getNmsNode(meshId,clientId,node.getNodeIp(),false);
                currentSysConfig = modNode.getNodeSysConfig();                
                originalMeshwideConfig = currentSysConfig.getMc().getClone();
                
                result = (NmsResult)originalMeshwideConfig.validateMeshwideConfig(meshId,clientId,requestedMc,modNode.isGwServer());
				if(!result.getReturnStatus())
				{
					return result;
				}
				while ((mcChanged || sysCfgChanged))
                {
                    mcChanged = sysCfgChanged = false;
                    totalIterations++;
                    if (totalIterations > 3)
                    {                       
                    	result = new NmsResult();
                        result.setReturnMessage("Too many set operations.  Request aborted.");
                        result.setReturnStatus(false);
                        return result;
                    }


                    
                    if (modNode.isNodeUp())
                    {
                        mcChanged = currentSysConfig.getMc().copyFrom(requestedMc);
                        
                        if(modNode instanceof LeoAceNmsNode || modNode.isLeo900MHzNode() || modNode.isLeoGwServer900Mhz())
                        {
                        	currentSysConfig.getMc().getDcu().copyFrom(requestedMc.getDcu());
                        }
                        if (!mcChanged)
                        {
                        	sysCfgChanged = currentSysConfig.copyFrom(changedSysConfig);
                        }

                        result = setNmsNode(meshId,clientId,modNode,mcChanged|| sysCfgChanged);                                               
                    }
                    	else
                    	{
                    		result = new NmsResult();
                    		result.setReturnMessage("Node is down, so requested change was not applied.");
                    		result.setReturnStatus(false);
                    	}
                    
                    	if (result == null || !result.getReturnStatus()) 
                    	{
                    		return result;
                    	}

                    	if (mcChanged || sysCfgChanged)
                    	{
                    		try
                    		{
                    			
                    			Thread.sleep(5000);
                    		}
                    		catch(Exception ex)
                    		{

                    		}
                    	}

                    }
            
           return result;

        }
        finally
        {
        	
            if (result != null && result.getReturnStatus())
            {
                if ((node.isHeadNode()))
                {
                    try
                    {
                        int oldIpAddr = originalMeshwideConfig.getNia().getIpAddr();
                        int newIpAddr = requestedMc.getNia().getIpAddr();
                        int oldUserMeshId = originalMeshwideConfig.getMmc().getUserSpecifiedMeshId();
                        int newUserMeshId = requestedMc.getMmc().getUserSpecifiedMeshId();
                        String newClearTxtPwd = requestedMc.getClearPwd();
                        String newPwd = null;
                        if (newClearTxtPwd != null)
                        {
                            newPwd = Password.crypt(newClearTxtPwd, newMd5CryptSalt()); 
                        }

                        String oldPasswd = originalMeshwideConfig.getUm().getAdminPasswordMrm();
                        

                        String newUserName = requestedMc.getNewUsername();
                        String oldUserName = originalMeshwideConfig.getUm().getAdminUsername();
 
                        updateMeshInfo (meshId, oldUserMeshId, newUserMeshId, oldIpAddr, newIpAddr, 
                                           newClearTxtPwd, newPwd, oldPasswd, newUserName, oldUserName);
                    }
                    catch (Exception ex)
                    {
                        Debug.error (ex);
                    }
                }

                if (node.isMobileNode())
                {
                    // the mobile node moved to another mesh, so drop it
                    // from the mobile list of its previous mesh
                    int oldUserMeshId = originalMeshwideConfig.getMmc().getUserSpecifiedMeshId();
                    if (oldUserMeshId != node.getNodeSysConfig().getMc().getMmc().getUserSpecifiedMeshId())
                    {
                        ArrayList<ControllerMobileInfo> mobilesToDelete = new ArrayList<ControllerMobileInfo>();
                        MeshMobileNodeList mobileList = MobileInfoCollection.getInstance().get("" + oldUserMeshId);
                        if (mobileList != null)
                        {
                            mobilesToDelete.add((ControllerMobileInfo) mobileList.get("" + node.getNodeIp()));
                            deleteDownMobileNodes(clientId, mobilesToDelete);
                        }
                    }
                }

            }
            else if (originalMeshwideConfig != null)
            {
                // since we aborted the set operation, restore
                // original meshwide configuration
                currentSysConfig.setMc(originalMeshwideConfig);
            }
        }
        
        }
    }

    private static String newMd5CryptSalt()
    {
        String saltChars = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom random = new SecureRandom();
        StringBuilder salt = new StringBuilder("$1$");
        for (int i = 0; i < 8; i++)
        {
            salt.append(saltChars.charAt(random.nextInt(saltChars.length())));
        }
        return salt.toString();
    }

    public LoginInfo getMeshLoginInfo(int meshId, int loginType)
        throws RemoteException
    {
        return MeshLoginInfoMgr.getInstance().getLoginInfo(meshId, loginType);
    }
    // ------------------------------ Methods specific to meshwide configuration ------------------------------
    /**
     * Sets given meshwide configuration on the nodes of given mesh. Besides the actual
     * part of setting the meshwide configuration at the nodes, this method also
     * updates the mesh ID / username / password information on success.
     * @param meshId Mesh ID given to the mesh by NMS
     * @param clientId ID of client from which this method was invoked
     * @param nodeIpList HashMap of node type, meshwide configuration mapping
     * @return A result of the operation, indicating whether it was a
     *         success or a failure
     * @throws RemoteException
     */
    public NmsResult setMeshwideConfig(int meshId, long clientId,
                                       HashMap<String, MeshwideConfig> nodeIpList,
                                       ArrayList<String> applicableIndexes) throws RemoteException
    {

        // throw exception if channel allocation or radar copy has started
        checkForChannelAllocStartEvent(meshId);
        checkForRadarStartEvent(meshId);

        NmsResult result = new NmsResult();

        HashMap<String, MeshwideConfig> savedMeshwideConfig = new HashMap<String,MeshwideConfig>();

        NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(meshId);

        Collection <NmsNode> modifiedNodes = new ArrayList<NmsNode>();
        boolean mcChanged = true;

        int totalIterations = 0;
        NmsSession session = getSession(clientId, meshId, 2);	    

        MeshwideConfigChange mcChange = null;
        synchronized (session)
        {

            try
            {
               // current meshwide configuration of the up nodes, one per node type
             
                HashMap<String,MeshwideConfig> sortedNodes=new HashMap<String,MeshwideConfig>();
                for(int tmpIndex = 0; tmpIndex < nodeCollection.size(); ++tmpIndex)
                {
                    NmsNode modNode = nodeCollection.elementAt(tmpIndex);
                    if (modNode.isNodeUp())
                    {
                         NodeSysConfig sysConfig = modNode.getNodeSysConfig();
                         sortedNodes.put(sysConfig.getNodeType(), sysConfig.getMc());
                    }
                }
                Iterator entries=sortedNodes.keySet().iterator();
                while(entries.hasNext())
                {
                    String nodeType=(String)entries.next();
                    MeshwideConfig nodeConfig=(MeshwideConfig)sortedNodes.get(nodeType);
                    MeshwideConfig requestedConfig=nodeIpList.get(nodeType);
                    if(requestedConfig==null)
                    {
                        result.setReturnMessage(" Validation for Meshwide Configuration failed, \nValidation with head node configuration not allowed");
						result.setReturnStatus(false); 
						return result;
                    }
                    result=validateMeshWideConfig(meshId,clientId,nodeConfig,requestedConfig);
					if(!result.getReturnStatus())
					{ 
						return result; 
					}
					else
					{
						mcChange =(MeshwideConfigChange) result.getValue();
					}
                }

                mcChanged = true;
                
                 while (mcChanged)
                {

                    mcChanged = false;
                    totalIterations++;
                    if (totalIterations > 3)
                    {                       
                    	result = new NmsResult();
                        result.setReturnMessage("Too many set operations.  Request aborted.");
                        result.setReturnStatus(false);
                        return result;
                    }
					// store current meshwide
                    // configuration for all nodes
                    modifiedNodes.clear();
                
                    for(int i = 0; i < nodeCollection.size(); ++i)
                    {
                        NmsNode modNode = nodeCollection.elementAt(i);
                        if (modNode.isNodeUp())
                        {                            
							
							NodeSysConfig sysConfig = modNode.getNodeSysConfig();
							MeshwideConfig requestedConfig=nodeIpList.get(sysConfig.getNodeType());
							savedMeshwideConfig.put("" + sysConfig.getMyIpAddress(), sysConfig.getMc().getClone());
                            boolean nodeMcChanged = sysConfig.getMc().copyFrom(requestedConfig);

                            if(modNode instanceof LeoAceNmsNode || modNode.isLeo900MHzNode() || modNode.isLeoGwServer900Mhz())
                            {
                            	sysConfig.getMc().getDcu().copyFrom(requestedConfig.getDcu());
                            }

                            // for each bridge group interface on this node, disable
                            // the other enabled ports of the node
                            int bdgCount = sysConfig.getMc().getBridgeGroupConfig().size();
                            for (byte bgIndex = 0; bgIndex < bdgCount; bgIndex++)
                            {
                                if ( sysConfig.getMc().isValidBridgeGroup(bgIndex))
                                {
                                   BridgeGroupConfig bgc =  (BridgeGroupConfig)sysConfig.getMc().getBridgeGroupConfig().get(bgIndex);
                                   for (byte intfIndex = 0; intfIndex < bgc.getSize(); intfIndex++)
                                   {
                                       if (bgc.getIntfAddFlag(intfIndex) == 1)
                                       {
                                           if (bgc.getIntfNodeIp(intfIndex) == sysConfig.getMyIpAddress())
                                           {
                                                for (int intIndex = 0; intIndex < 4; intIndex++)
                                                {
                                                     InterfaceManagerConfig imc = sysConfig.getIm()[intIndex];
                                                     if (imc.getPortEnable() == 1)
                                                     {
                                                         if(bgc.getIntfPortNum(intfIndex) != imc.getSilkScreenIfIndex() && imc.getSilkScreenIfIndex() > 0)
                                                         {
                                                             imc.setPortEnable((byte)0);
                                                         }
                                                     }
                                                }
                                           }
                                       }
                                   }
                                }                                
                            }

                        	if (nodeMcChanged)
                            {
                        	    mcChanged = true;
                        	    modifiedNodes.add(modNode);
                            }
							
                        }
                        
                    }	

                    if (mcChanged)
                    {
                    	result = setForMultipleNodes(meshId, clientId, modifiedNodes, applicableIndexes, true);
                    }
                    else
                    {
                        result = setForMultipleNodes(meshId, clientId, nodeCollection.values(), applicableIndexes, true);
                    }

                    if (result == null || !result.getReturnStatus())
                    {
                        break;
                    }

                    if (mcChanged)
                    {
                        String resSleep = result.getValue().toString();
                        if (resSleep != null)
                        {
                            int sleepTime = Integer.parseInt(resSleep);
                            if (sleepTime > 0)
                            {
                                try {Thread.sleep(sleepTime * 1000);} catch (Exception ex) {}
                            }
                        }
                        else
                        {
                            try {Thread.sleep(5000);} catch (Exception ex) {}
                        }
                    }

                }

            }
            catch (Exception ex)
            {
                Debug.error (ex);
                result.setReturnStatus(false);
            }
            finally
            {

                if (result != null && result.getReturnStatus())
                {
                    updateMeshInfo (meshId, mcChange.getOldUserMeshId (), mcChange.getNewUserMeshId (), 
                                      mcChange.getOldMeshIp (), mcChange.getNewMeshIp (), 
                                      mcChange.getNewClearTextPwd (), mcChange.getNewHashedPasswd (), mcChange.getOldHashedPasswd (), 
                                      mcChange.getNewUsername (), mcChange.getOldUsername ());
                }
                else
                {

                	// since we aborted the set operation, restore
                    // original meshwide configuration

                	Collection<NmsNode> nodesToRestore = (Collection<NmsNode>) result.getSecondValue();
                	if (nodesToRestore == null)
                	{
                		nodesToRestore = nodeCollection.values();
                	}

                    for (NmsNode modNode : nodesToRestore)
                    {
                        NodeSysConfig sysConfig = modNode.getNodeSysConfig();
                        if (savedMeshwideConfig.get("" + sysConfig.getMyIpAddress()) != null)
                        {
                            sysConfig.setMc(savedMeshwideConfig.get("" + sysConfig.getMyIpAddress()));
                        }
                    }
                	
                }

                return result;
            }

        }
    }


}
