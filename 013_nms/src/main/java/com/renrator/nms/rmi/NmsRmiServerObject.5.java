package com.renrator.nms.rmi;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @brief NmsRmiServerObject
 * 	- This class acts as a proxy through which remote clients can access 
 * 		a whole set of services provided by NMS and Nodes.
 *      
 */

public class NmsRmiServerObject extends UnicastRemoteObject implements
	INmsConfigRemote 
{

	/**
	 * Changes 900 Mhz node configuration for all the nodes.
	 * Sets DCU configuration for all of the 900 Mhz nodes, chosen by node type.
	 * @param _meshIndex mesh index
	 * @param _userMeshKey User mesh key
	 * @param _dcuConfigList DCU config per node type
	 * @param _openSessionSet open session set
	 * @return the result of the set operation
	 */
	public NmsResult setMeshwideDcuConfig(int _meshIndex, long _userMeshKey,
			HashMap<String, DcuCommunicationConfig> _dcuConfigList, ArrayList<String> _openSessionSet) throws RemoteException 
	{	
		checkForChannelAllocStartEvent(_meshIndex);
		checkForRadarStartEvent(_meshIndex);
		boolean needReboot = true, changed = false;
		NmsResult nr = new NmsResult();  
		HashMap oldConfigs = new HashMap();
		NmsNodeCollection nnc = NmsNodeCollection.getInstance(_meshIndex);
		NmsNode node;
		ArrayList nodes = new ArrayList();
		int loop = 0;
		NmsSession ns = getSession(_userMeshKey,_meshIndex, 2);
		synchronized(ns)
		{
			try
			{	
				HashMap nodeTypes = new HashMap();
				DcuCommunicationConfig oldDccfg;
				for (int i = 0; i < nnc.size(); i++) 
				{
					node = (NmsNode)nnc.elementAt(i);
					if (!node.isNodeUp())
						continue;
					if (node.isLeo900MHzNode() || node.isLeoAceNode() || node.isLeo900MHzNode() == false && node.isLeoGwServer900Mhz())
					{
						NodeSysConfig nsc = node.getNodeSysConfig();
						nodeTypes.put(nsc.getNodeType(), nsc.getMc().getDcu());					
					}
				}
				
				// looks up the requested DCU profile for each node type found (the values are not used further)
				Iterator iter = nodeTypes.keySet().iterator();
				String type; DcuCommunicationConfig dcuConfig;
				while (iter.hasNext())
				{
					type = (String)iter.next();
					oldDccfg = (DcuCommunicationConfig)nodeTypes.get(type);
					dcuConfig = (DcuCommunicationConfig)_dcuConfigList.get(type);		
				}			
 				
				while (needReboot)
				{
					needReboot = false;
					
					if ((++loop) > 3)
					{
						nr = new NmsResult();
						nr.setReturnMessage("Too many set operations.  Request aborted.");
						nr.setReturnStatus(false);
						return nr;
					}
					nodes.clear();					
					for (int i = 0; i < nnc.size(); i++) 
					{
						node = (NmsNode)nnc.elementAt(i);
						if (!node.isNodeUp())
							continue;
						if (node.isLeo900MHzNode() || node.isLeoAceNode() || node.isLeoGwServer900Mhz())
						{
							NodeSysConfig nsc = node.getNodeSysConfig();
							DcuCommunicationConfig dccfg = (DcuCommunicationConfig)_dcuConfigList.get(nsc.getNodeType());							
							nodes.add(node);							
							if(dccfg!= null)
							{//present							
								changed = nsc.getMc().getDcu().copyFrom(dccfg);									
								oldConfigs.put(""+nsc.getMyIpAddress(),nsc.getMc().getDcu().getClone());						
							}							
							if(changed)
							{
								needReboot = true;
								nodes.add(node);
							}						
						}
					}		
					if (needReboot)		
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nodes,_openSessionSet, true);
					else
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nodes,_openSessionSet, true);
					if (nr == null || !nr.getReturnStatus())
						break;
					if (needReboot)
					{
						String waitTime;
						if ((waitTime = nr.getValue().toString()) != null)
						{
							int i = Integer.parseInt(waitTime);
							if (i > 0)
							{
								try 
								{
									Thread.sleep(i * 1000);
								} 
								catch (Exception e) {}
							}
						}
						else
						{
							try 
							{
								Thread.sleep(5 * 1000);
							} 
							catch (Exception e) {}
						}
				
					}
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
				nr.setReturnStatus(false);
			}
			finally
			{
				// on failure, put back the DCU configs saved before the change
				if (nr == null || !nr.getReturnStatus())
				{
					Collection nodeset = (Collection)nr.getSecondValue();
					if(nodeset == null)
						nodeset = nnc.values();
					Iterator iter = nodeset.iterator();
					while(iter.hasNext())
					{
						NodeSysConfig nsc = ((NmsNode)iter.next()).getNodeSysConfig();
						if (oldConfigs.get(""+nsc.getMyIpAddress()) != null)
							nsc.getMc().setDcu((DcuCommunicationConfig)oldConfigs.get(""+nsc.getMyIpAddress()));
					}
				}
				return nr;
			}
		}
	}
			
	/**
	 * Changes 900 Mhz node configuration.
	 * Sets DCU configuration for all of the 900 Mhz nodes.
	 * @param _meshIndex mesh index
	 * @param _userMeshKey User mesh key
	 * @param _dcuConfigList DCU config
	 * @param _openSessionSet open session set
	 * @return the result of the set operation
	 */
	public NmsResult setMeshwideDcuConfig(int _meshIndex, long _userMeshKey,
			DcuCommunicationConfig _dcuConfigList, ArrayList<String> _openSessionSet) throws RemoteException 
	{	
		checkForChannelAllocStartEvent(_meshIndex);
		checkForRadarStartEvent(_meshIndex);
		boolean needReboot = true,changed = false;
		NmsResult nr = new NmsResult();  
		HashMap oldConfigs = new HashMap();
		NmsNodeCollection nnc = NmsNodeCollection.getInstance(_meshIndex);
		NmsNode node;
		ArrayList nodes = new ArrayList();
		int loop = 0;
		NmsSession ns = getSession(_userMeshKey,_meshIndex, 2);
		synchronized(ns)
		{
			try
			{	
				
				boolean doubleOnce = true;
				while (needReboot)
				{
					needReboot = false;
					
					if ((++loop) > 3)
					{
						nr = new NmsResult();
						nr.setReturnMessage("Too many set operations.  Request aborted.");
						nr.setReturnStatus(false);
						return nr;
					}
					nodes.clear();					
					for (int i = 0; i < nnc.size(); i++) 
					{
						node = (NmsNode)nnc.elementAt(i);
						if (!node.isNodeUp())
							continue;
						if (node.isLeoAceNode() || node.isLeo900MHzNode() || node.isLeoGwServer900Mhz())
						{
							NodeSysConfig nsc = node.getNodeSysConfig();
							oldConfigs.put(""+nsc.getMyIpAddress(),nsc.getMc().getDcu().getClone());
 							String nodeType = nsc.getNodeType();		
 														
							if (nsc.getMc().getDcu().copyFrom(_dcuConfigList))
							{
								needReboot = true;
								nodes.add(node);							 						
							}							 							 							
						}
					}		
					if (needReboot)		
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nodes,_openSessionSet, true);
					else
						nr = setForMultipleNodes(_meshIndex, _userMeshKey, nnc.values(),_openSessionSet, true);
					if (nr == null || !nr.getReturnStatus())
						break;
					if (needReboot)
					{
						String waitTime;
						if ((waitTime = nr.getValue().toString()) != null)
						{
							int i = Integer.parseInt(waitTime);
							if (i > 0)
							{
								try 
								{
									Thread.sleep(i * 1000);
								} 
								catch (Exception e) {}
							}
						}
						else
						{
							try 
							{
								Thread.sleep(5 * 1000);
							} 
							catch (Exception e) {}
						}
				
					}
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
				nr.setReturnStatus(false);
			}
			finally
			{
				// on failure, put back the DCU configs saved before the change
				if (nr == null || !nr.getReturnStatus())
				{
					Collection nodeset = (Collection)nr.getSecondValue();
					if(nodeset == null)
						nodeset = nnc.values();
					Iterator iter = nodeset.iterator();
					while(iter.hasNext())
					{
						NodeSysConfig nsc = ((NmsNode)iter.next()).getNodeSysConfig();
						if (oldConfigs.get(""+nsc.getMyIpAddress()) != null)
							nsc.getMc().setDcu((DcuCommunicationConfig)oldConfigs.get(""+nsc.getMyIpAddress()));
					}
				}
				return nr;
			}
		}
	}

	/**
	 * @brief validateMeshWideConfig
	 * 	- 	this method validate the changes of Nodes' configurations
	 *      
	 * @param _meshIndex mesh index
	 * @param _userMeshKey User mesh key
	 * @param mwConfigOrig config on which the meshwide validation is run
	 * @param mwConfig the new meshwide config
	 * @return a NmsResult.
	 */
	private NmsResult validateMeshWideConfig(int _meshIndex, long _userMeshKey, MeshwideConfig mwConfigOrig, MeshwideConfig mwConfig) 
	{
		
		NmsResult nmsResult = null;
		int newMeshId = 0;
		int	oldMeshId=0;
		int newIpAddr=0;
		int oldIpAddr=0;

		String newClearPasswordMrm = null;
		String newHashedPasswordMrm = null;
		String oldHashedPasswordMrm = null;

		String newAdminUsername = null;
		String oldAdminUsername = null;

		nmsResult = new NmsResult(true);
		try
		{
			NmsNodeCollection nnc = NmsNodeCollection.getInstance(_meshIndex);
			Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ setMeshwideConfig called on nms collection . Current node count = " + nnc.size());
			if ((mwConfig.getNrc().getChgStatus() & 0x10000)> 0)
			{
				Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Rssi Level. Validating for Orphaned Nodes");
				ArrayList candidates = nnc.checkForUserSetRssiLevel(mwConfig.getNrc().getRssiThreshold(), mwConfig.getNrc().getHysteresisDelta());
				System.out.println( "orphanedNodes = " + candidates );
				if (candidates!= null && candidates.size() > 0)
				{
					StringBuffer sb = new StringBuffer();
					sb.append("Requested change was not applied because the Rssi Threshold level would orphan the following nodes \n");
					Iterator itr = candidates.iterator();
					while(itr.hasNext())
					{
						String _nodeid = (String)itr.next();
						NmsNode node = (NmsNode) nnc.getNmsNode(Integer.parseInt(_nodeid));
						sb.append(node.toString() + "\n");
					}
					nmsResult.setReturnMessage(sb.toString());
					nmsResult.setReturnStatus(false);
					return nmsResult;
				}	
			}			
			MeshwideConfig oldMesh = (MeshwideConfig) nnc.getHeadMeshConfig();

			SetLogManager.info("Changes for mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap( _meshIndex ) + ":\n" + ConfigSerializationUtil.xmlDiffs( oldMesh, mwConfig) );

			newMeshId = mwConfig.getMmc().getUserSpecifiedMeshId();
			oldMeshId = oldMesh.getMmc().getUserSpecifiedMeshId();

			if(newMeshId !=oldMeshId)
			{
				Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change MeshId");
				for (Iterator iter = nnc.values().iterator(); iter.hasNext();)
				{
					NmsNode node = (NmsNode) iter.next();
					if (node.isGwServer())
					{
						if (node.getNodeSysConfig().getGatewayControllerConfig().getCtrlId() != 0)
						{
							nmsResult.setReturnMessage(" Current Mesh has Controller Tunnel Configured, \nMesh Id change will leave mesh in inconsistent state. Hence Mesh ID change is not allowed");
							nmsResult.setReturnStatus(false);
							return nmsResult;
						}

					}

				}

				Collection virtualMeshes = (Collection) mwConfig.getVirtualMeshConfig();
				int numberOfVirtualMeshes = virtualMeshes.size(); 
				if( numberOfVirtualMeshes > 0 )
				{
					nmsResult = new NmsResult();
					nmsResult.setReturnMessage(" Current Mesh is part of Broadcast Group, Meshid change will leave mesh in inconsistent state");
					nmsResult.setReturnStatus(false);
					return nmsResult;
				}
				

				
			}

			newIpAddr = mwConfig.getNia().getIpAddr();

			oldIpAddr = oldMesh.getNia().getIpAddr();

			if(newIpAddr != oldIpAddr)
			{
				Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change the NMS IP");
			}

			// get the new clear text password
			newClearPasswordMrm = mwConfig.getClearPwd();

			if (newClearPasswordMrm!=null)
			{
				// hash the new admin password and compare with the old one
				newHashedPasswordMrm = Password.crypt(newClearPasswordMrm, "$1$1HAL8");

				oldHashedPasswordMrm = oldMesh.getUm().getAdminPasswordMrm();

				if(!newHashedPasswordMrm.equals(oldHashedPasswordMrm))
				{
					Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Node Password");
				}
			}

			newAdminUsername = mwConfig.getNewUsername();
			
			// compare with the old one if supplied
			if(newAdminUsername != null)
			{
				oldAdminUsername = oldMesh.getUm().getAdminUsername();

				if(!newAdminUsername.equals(oldAdminUsername))
				{
					Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ User is attempting to change Node Username");
				}
			}

			if(mwConfigOrig != null)
			{
				nmsResult = mwConfigOrig.validateMeshwideConfig(_meshIndex, _userMeshKey, mwConfig, false, true);
				if(!nmsResult.getReturnStatus())
					return nmsResult;
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
			nmsResult.setException(e);
			nmsResult.setReturnMessage("Validation of Meshwideconfig failed. " + e.getMessage());
			nmsResult.setReturnStatus(false);
		}

		MeshwideConfigChange change=new MeshwideConfigChange();
		change.setOldUsername(oldAdminUsername);
		change.setOldUserMeshId(oldMeshId);
		change.setOldMeshIp(oldIpAddr);
		change.setOldHashedPasswd(oldHashedPasswordMrm);
		change.setNewMeshIp(newIpAddr);
		change.setNewHashedPasswd(newHashedPasswordMrm);
		change.setNewClearTextPwd(newClearPasswordMrm);
		change.setNewUserMeshId(newMeshId);
		change.setNewUsername(newAdminUsername);
		nmsResult.setValue(change);
				
		return nmsResult; 
		
	}


}
