package com.renrator.nms.mrm;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.transaction.NmsTransactionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Per-node license checks for one mesh. Each feature keeps a hot port list of serials holding a
 * seat under a key, and a blacklist of refused serials. Seats are capped by the license quantity
 * map. Every check logs and swallows its own exceptions.
 */
public class MrmMesh {
      private int meshId;
      private NmsNodeCollection nmsNodeCollection = null;

      private static MrmMain instance;
	
      /**
       * Check For WirelessN  License
      * @param mNode
      * @return boolean
      */
     private boolean checkForWirelessNLicense(NmsNode mNode, boolean checkExpiry){
     	boolean nodeLicenseFailed=false;
    	 try{
		     /*To find if Node is a MIMO node or not*/
	    	 String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();   
	    	 // Non-MIMO nodes skip the key test and go straight to expiry tracking.
	    	 if(mNode.isLeoNodeMimo() || mNode.isLeoAceNodeMimo()){
	    		boolean isLicenseSuccess = false; 
	    		if( mNode.isNModeRadioLicenseEnabled()) {
	    		  /*To find if Node is Licensed or not*/
	    		  String key=mNode.getNodeSysConfig().getRadioLicenseConfig().getNModeLicenseKey();
	    		  if(key!=null){
	    			  String featureSet = RenratorUtil.FisGetFeatureSet(key);
	    			  if (featureSet!=null && "WIRELESS-N".equals(featureSet)){
	    				  Debug.print("Valid license found for node : "+mNode.toUniqueString()+" Key :"+key);
	    				  isLicenseSuccess = true;
	    			  }else {
	    				  isLicenseSuccess = false;
	    			  }
	    		  }
	    		} 
				//
				// Without a valid license the n-mode support is disabled on LeoAce MIMO
				// nodes and on OEM licensed clients and servers
				//
				if(!isLicenseSuccess && (NmsclGuiUtils.isHotViewOemLicenseClient() ||
						mNode.isLeoAceNodeMimo() || NmsclGuiUtils.isHotViewOemLicenseServer()) ){
	  			  Debug.print("Disable n-mode radio support, No Valid license found for node : "+mNode.toUniqueString()); 
	  			  NodeDataCollection.getInstance().sendMessageToNode(
	  					  mNode.getNodeIp(), "DISABLE", Boolean.FALSE, 37, 6);
	  			  // Returns false after disabling, and skips expiry tracking entirely.
	  			  return nodeLicenseFailed;
				}
	    	 }
	    	 /*
	    	  *Check for changes in nodes' license status
	    	  */
      		if(checkExpiry){
	    		LicenseManager licenseManager = LicenseManager.getInstance();
	    		/*If the Node is licensed track it in the hot port list*/
	    		if(mNode.isNModeRadioLicenseEnabled() && (mNode.isLeoNode()||mNode.isLeoAceNode())) {
	    			RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
					HashMap hotPorts = licenseManager.getNModeHotPortList();
					HashMap blacklist = licenseManager.getNModeHotPortBlackList();
					HashMap quantity = licenseManager.getLicenseQuantityMap();
					String nodeLicenseKey=rlc.getNModeLicenseKey();
					// Keys absent from the hot port map are not tracked at all, so no seat is
					// counted and nothing is sent to the node.
					if(hotPorts.containsKey(nodeLicenseKey))
					{
						ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
						// A null list under a present key counts as empty. It is saved only once a
						// serial is added to it.
						if(temp_list==null)
							temp_list=new ArrayList() ;
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						// A serial found in both lists already holds a seat, so it is only taken
						// off the blacklist. The seat list itself is left unsaved here.
						if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
							blacklist_list.remove(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
						else if(!temp_list.contains(nodeSerialNo)){
							Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
							// A seat is granted only while fewer serials hold the key than its
							// quantity. With quantity 3 and two serials, a third is admitted and a
							// fourth is refused. A key with no quantity entry grants no seats.
							if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
								temp_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
							}
							else{
								NodeDataCollection.getInstance().sendMessageToNode(
										mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 37, 6);
								// The serial is added only once, so repeated checks do not grow
								// the blacklist.
								if(!blacklist_list.contains(nodeSerialNo)){
									blacklist_list.add(nodeSerialNo); 
									licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
								}
								// The result is true both when a seat is refused and, below, when
								// a key is pushed to the node. The return value alone does not
								// tell them apart.
								nodeLicenseFailed=true;
							}
						}
						else if(blacklist_list.contains(nodeSerialNo)){
							NodeDataCollection.getInstance().sendMessageToNode(
									mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 37, 6);
							nodeLicenseFailed=true;
						}
					}
	    		}
	    		else {
	    			// For a node without n-mode licensing enabled, a key kept by the license
	    			// manager for this serial is pushed to the node.
	    			String nodeLicenseKey = licenseManager.getNModeLicenseKey(nodeSerialNo);

	    			if(nodeLicenseKey==null){
	    				/* check if this device is covered in Blanket license for Field Agent*/
	    				FieldAgentAuthInfo fieldAgentAuthInfo = NodeDataCollection.getFieldAgentAuthInfo();
	    				// The blanket list is used only while its n-mode expiry is strictly after
	    				// now. An expired blanket leaves the key null and nothing is sent.
	    				if (fieldAgentAuthInfo!=null && fieldAgentAuthInfo.getNModeExpiryDate().after(new Date())){
	    					/*license file has the Node serial No. check if it is a licensed node for Field Agent*/
	    					nodeLicenseKey = (String) fieldAgentAuthInfo.getNModeSerialNumList().get(nodeSerialNo);
	    				}
	    			}
	    			if(nodeLicenseKey!=null){
	    				NodeDataCollection.getInstance().sendMessageToNode(
	    						mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 37, 6);
	    				nodeLicenseFailed=true;
	    			}	
	    		}
      		}
         }
     	catch (Exception e) {
 			Debug.error(e);
 	    }
     	return nodeLicenseFailed;
     }
     
     /**
     * Check For Dual Radio License 
     * @param mNode
     */
    private boolean checkForDualRadioLicense(NmsNode mNode, boolean checkExpiry){
    	boolean nodeLicenseFailed=false;
    	try{
		     /*To find if Node is dualRadio or not*/
	    	 String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();   
	    	 // Single radio nodes skip the key test and go straight to expiry tracking.
	    	 if(mNode.isDualRadio()){
	    		boolean isLicenseSuccess = false; 
	    		/*if the Node is a dual Radio node that Node is not licensed*/
	    		if( mNode.isDualRadioLicenseEnabled()) {
	    		  /*To find if Node is Licensed or not*/
	    		  String key=mNode.getNodeSysConfig().getRadioLicenseConfig().getLicenseKey();
	    		  if(key!=null){
	    			  String featureSet = RenratorUtil.FisGetFeatureSet(key);
	    			  if (featureSet!=null && "DUALRADIO".equals(featureSet)){
	    				  Debug.print("Valid license found for node : "+mNode.toUniqueString()+" Key :"+key);
	    				  isLicenseSuccess = true;
	    			  }else {
	    				  isLicenseSuccess = false;
	    			  }
	    		  }
	    		}
				if(!isLicenseSuccess){
	  			  Debug.print("Disable dual radio support, No Valid license found for node : "+mNode.toUniqueString());
	  			  NodeDataCollection.getInstance().sendMessageToNode(
	  					  mNode.getNodeIp(), "DISABLE", Boolean.FALSE, 33, 6);
	  			  // Returns false after disabling, and skips expiry tracking.
	  			  return nodeLicenseFailed;
				}
			}
			
    		if(checkExpiry){
    			LicenseManager licenseManager = LicenseManager.getInstance();
    			/*If the Node is licensed track it in the hot port list*/
    			if(mNode.isDualRadioLicenseEnabled() && (mNode.isLeoNode()|| mNode.isLeoAceNode())) {
    				RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
    				HashMap hotPorts = licenseManager.getHotPortList();
    				HashMap blacklist = licenseManager.getHotPortBlackList();
					HashMap quantity = licenseManager.getLicenseQuantityMap();
    				String nodeLicenseKey=rlc.getLicenseKey();
					if(hotPorts.containsKey(nodeLicenseKey))
					{
    					ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
    					if(temp_list==null)
    						temp_list=new ArrayList() ;
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
							blacklist_list.remove(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
						else if(!temp_list.contains(nodeSerialNo)){
							Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
							if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
								temp_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
							}
							else{
								NodeDataCollection.getInstance().sendMessageToNode(
										mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 33, 6);
								// Unlike the n-mode check, the serial is appended without a
								// duplicate test.
								blacklist_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
							}
						}
						else if(blacklist_list.contains(nodeSerialNo)){
							NodeDataCollection.getInstance().sendMessageToNode(
									mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 33, 6);
						}
					}
    			}
    			else {
    				String nodeLicenseKey = licenseManager.getLicenseKey(nodeSerialNo);

    				if(nodeLicenseKey==null){
    					/* check if this device is covered in Blanket license */
    					FieldAgentAuthInfo fieldAgentAuthInfo = NodeDataCollection.getFieldAgentAuthInfo();
    					if (fieldAgentAuthInfo!=null && fieldAgentAuthInfo.getDualRadioExpiryDate().after(new Date())){
    						/*license file has the Node serial No. check if it is a licensed node*/
    						nodeLicenseKey = (String) fieldAgentAuthInfo.getDualRadioSerialNumList().get(nodeSerialNo);
    					}
    				}
    				if(nodeLicenseKey!=null){
    					NodeDataCollection.getInstance().sendMessageToNode(
    							mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 33, 6);
    				}	
    			}
    		}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return nodeLicenseFailed;
    }
    /**
     * Check For Mesh License
     * @param mNode
     */
    private boolean checkForMeshLicense(NmsNode mNode , boolean checkExpiry){
    	boolean nodeLicenseFailed=false;
    	// Only LeoAce nodes carry a mesh license. For all others the result is false with no
    	// messages.
    	if(!mNode.isLeoAceNode()){
    		return nodeLicenseFailed;
    	}
    	try{
	    	 boolean isLicenseSuccess = false;
	    	 // Bridge nodes skip the mesh key test but are still tracked below.
	    	 if( !mNode.isLeoAceBridgeNode()){
				 /*if the Node is a mesh node that Node is not licensed*/
				 if( mNode.isMeshLicenseEnabled()) {
				   /*To find if Node is Mesh Licensed or not*/
					String key=mNode.getNodeSysConfig().getRadioLicenseConfig().getMeshLicenseKey();
					if(key!=null){
						String featureSet = RenratorUtil.FisGetFeatureSet(key);
						if (featureSet!=null && "MESH".equals(featureSet)){
							Debug.print("Valid Mesh license found for node : "+mNode.toUniqueString()+" Key :"+key);
							isLicenseSuccess = true;
						}else {
							isLicenseSuccess = false;
						}
					}
				}
				if(!isLicenseSuccess){
	 			  Debug.print("Disable Mesh support, No Valid license found for node : "+mNode.toUniqueString());
	 			  NodeDataCollection.getInstance().sendMessageToNode(
	 					  mNode.getNodeIp(), "DISABLE", Boolean.FALSE, 41, 6);
	 			 return nodeLicenseFailed;
				}
			}
			/*To find if Node is Licensed or not*/
			String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();
		
    		if(checkExpiry){
    			LicenseManager licenseManager = LicenseManager.getInstance();
    			/*If the Node is licensed track it in the hot port list*/
    			if(mNode.isMeshLicenseEnabled()) {
    				String nodeLicenseKey = mNode.getNodeSysConfig().getRadioLicenseConfig().getMeshLicenseKey();
    				HashMap hotPorts = licenseManager.getMeshLicHotPortList();
    				HashMap blacklist = licenseManager.getMeshLicHotPortBlackList();
    				HashMap quantity = licenseManager.getLicenseQuantityMap();
					if(hotPorts.containsKey(nodeLicenseKey))
					{
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
    					if(temp_list==null)
    						temp_list=new ArrayList() ;
    					if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
    						blacklist_list.remove(nodeSerialNo);
    						licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
    					}
    					else if(!temp_list.contains(nodeSerialNo)){
    						Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
    						if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
    							temp_list.add(nodeSerialNo);
    							licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
    						}else{
    							NodeDataCollection.getInstance().sendMessageToNode(
	 									   mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 41, 6);
    							blacklist_list.add(nodeSerialNo);
    							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
    						}
    					}
    					else if(blacklist_list.contains(nodeSerialNo)){
	 					   NodeDataCollection.getInstance().sendMessageToNode(
	 							   mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 41, 6);
    					}
    				}
    			}
    			else {
    				// Unlike the n-mode, dual radio and management checks, no blanket license
    				// fallback is tried here.
    				String nodeLicenseKey = licenseManager.getMeshLicenseKey(nodeSerialNo);
    				if(nodeLicenseKey!=null){
    					NodeDataCollection.getInstance().sendMessageToNode(
    							mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 41, 6);
						
						//
						// If it is a repeater node in the mesh cloud, remove its details from
						// the neighbor list of its parent node.
						//
						LeoAceNodeSysConfig currLeoAceNodeConfig = (LeoAceNodeSysConfig)mNode.getNodeSysConfig();
						if( currLeoAceNodeConfig.getPmpNodeInfo().getNodeType() == 2){
							ArrayList<PmpNeighborInfo> neighborList = currLeoAceNodeConfig.getPmpNeighborConfig().getNeighborList();
							// The parent is taken as the first neighbor entry. An empty list or an
							// unknown parent IP throws, and the exception is caught below, so the
							// parent is left unchanged.
							PmpNeighborInfo parentNode = neighborList.get(0);
							NmsNode nmsParentNode = nmsNodeCollection.getNmsNode(parentNode.getIpAddress());
							LeoAceNodeSysConfig parentLeoAceNodeConfig = (LeoAceNodeSysConfig)nmsParentNode.getNodeSysConfig();
							ArrayList<PmpNeighborInfo> currentNeigborList = parentLeoAceNodeConfig.getPmpNeighborConfig().getNeighborList();

							Iterator<PmpNeighborInfo> nodeItr = currentNeigborList.iterator();
							while(nodeItr.hasNext()){
								PmpNeighborInfo childNode = nodeItr.next();
								if(childNode.getIpAddress() == mNode.getNodeIp()){
									parentLeoAceNodeConfig.getPmpNeighborConfig().removeFromNeighborList(childNode);
									break;
								}
							}
							// The parent config is pushed only after the child entry is removed,
							// in a new transaction with an id drawn for this mesh.
							parentLeoAceNodeConfig.setConfig(RenratorUtil.getNewTransactionId(meshId), NmsTransactionMgr.beginNmsTransaction());
							// Returns before the final return, with the same false result.
							return nodeLicenseFailed;
						}
    				}
    			}
    		}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return nodeLicenseFailed;
    }

    /**
     * Checks whether the node carries a valid OEM management license
     * @param nodeSysConfig
     * @return true if a valid management license key is present
     */
    private boolean checkNodeForOEMMgmtLicense(NodeSysConfig nodeSysConfig){
    	// Any exception while reading the config is logged, and the result stays false.
    	boolean isOemNode = false;
    	 
    	try{

    		// Only node types 2, 3 and 4 with the management flag set to 1 are examined. Any other
    		// node, or any exception, yields false.
    		int productId = nodeSysConfig.getOc().getTlvProdId() ;
    		int nodeType = NodeSysConfig.checkTlvVersionAndNodeType(nodeSysConfig.getOc().getTlvVersion() , productId );
			if( (nodeType == 3  || nodeType == 2 || 
				nodeType == 4 ) && 
				nodeSysConfig.getRadioLicenseConfig().getMgmtLicenseFlag() == 1){
				String nodeLicenseKey = nodeSysConfig.getRadioLicenseConfig().getMgmtLicenseKey();
				if(nodeLicenseKey!=null){
					String featureSet = RenratorUtil.FisGetFeatureSet(nodeLicenseKey);
					// The key must decode to the "NODES" feature set. A key that decodes to
					// nothing is rejected like a wrong one.
					if (featureSet!=null && "NODES".equals(featureSet)){
						Debug.print("Valid OEM license found for node : "+nodeSysConfig.toString()+" Key :"+nodeLicenseKey);
						isOemNode = true ;
					}
				}
			}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return isOemNode;
    }
    
    /**
     * Check For OEM Management License 
     * @param mNode
     */
    private boolean checkForOEMMgmtLicense(NmsNode mNode){
    		// Unlike the n-mode, dual radio and mesh checks, this one has no checkExpiry switch,
    		// so seat tracking always runs.
    		boolean nodeLicenseFailed=false;
    	   	try{
	    		/*To find if Node is Licensed or not*/
	    		String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();
	    		
    			LicenseManager licenseManager = LicenseManager.getInstance();
    			/*If the Node is licensed track it in the hot port list*/
    			if(mNode.isOEMMgmtLicenseEnabled()) {
    				RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
    				HashMap hotPorts = licenseManager.getMgmtHotPortList();
    				HashMap blacklist = licenseManager.getMgmtHotPortBlackList();
    				HashMap quantity = licenseManager.getLicenseQuantityMap();
					String nodeLicenseKey=rlc.getMgmtLicenseKey();
					if(hotPorts.containsKey(nodeLicenseKey))
					{
						ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
						if(temp_list==null)
							temp_list=new ArrayList() ;
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
							blacklist_list.remove(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
						else if(!temp_list.contains(nodeSerialNo)){
							Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
							if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
								temp_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
							}
							else{
								NodeDataCollection.getInstance().sendMessageToNode(
										mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 40, 6);
								blacklist_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
							}
						}
						else if(blacklist_list.contains(nodeSerialNo)){
							NodeDataCollection.getInstance().sendMessageToNode(
									mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 40, 6);
						}
					}
    			}
    			else {
    				String nodeLicenseKey = licenseManager.getMgmtLicenseKey(nodeSerialNo);

    				if(nodeLicenseKey==null){
    					/* check if this device is covered in Blanket license */
    					FieldAgentAuthInfo fieldAgentAuthInfo = NodeDataCollection.getFieldAgentAuthInfo();
    					if (fieldAgentAuthInfo!=null && fieldAgentAuthInfo.getExpiryDate().after(new Date())){
    						/*license file has the Node serial No. check if it is a licensed node*/
    						// if no such serial number exists in license file key will be null
    						int index = fieldAgentAuthInfo.getSerialNumList().indexOf(nodeSerialNo);
    						if(index>-1)
    							nodeLicenseKey =(String) fieldAgentAuthInfo.getSerialNumList().get(index);
    					}
    				}
    				if(nodeLicenseKey!=null){
    					NodeDataCollection.getInstance().sendMessageToNode(
    							mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 40, 6);
    				}
    			}
    		}
	    	 catch (Exception e) {
				Debug.error(e);
		    }
	    	return nodeLicenseFailed;
 }

    /**
     * Check For Integrated AP License
     * @param mNode
     */
    private boolean checkForIntegratedApLicense(NmsNode mNode)
    {
    	boolean isIapEnabled=false;
    	try{
    		// Each integrated AP in the node's hash is registered under its parent IP with
    		// MrmMain.
    		FtApInfoHash leoIntegratedApHash = (FtApInfoHash)  mNode.getNodeSysConfig().getFtApInfoHash().clone();
    		boolean hasIntegratedAp = (leoIntegratedApHash.size() > 0)?true:false;
			for(NodeApInfo nodeApInfo : (Collection<NodeApInfo>)(Collection)leoIntegratedApHash.values()){
				MrmMain.getInstance().addIntegratedApToMeshMap(nodeApInfo.getParentIp(), nodeApInfo.getApSerialNoInt());
			}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return isIapEnabled;
    }
    /**
     * Check for Mobility License
     * @param mNode
     */
    private boolean checkForMobilityLicense(NmsNode mNode) {
    	boolean nodeLicenseFailed=false;
    	try{
		    /*To find if Node is Licensed or not*/
		    String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();
		    
			// No blanket license fallback is tried for mobility. Only a key kept by the license
			// manager is pushed.
			LicenseManager licenseManager = LicenseManager.getInstance();
			/*If the Node is licensed track it in the hot port list*/
			if(mNode.isMobilityLicenseEnabled()) {
				RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
				HashMap hotPorts = licenseManager.getMobilityHotPortList();
				HashMap blacklist = licenseManager.getMobilityHotPortBlackList();
				HashMap quantity = licenseManager.getLicenseQuantityMap();
				String nodeLicenseKey=rlc.getMobilityLicenseKey();
				if(hotPorts.containsKey(nodeLicenseKey))
				{
					ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
					if(temp_list==null)
						temp_list=new ArrayList() ;
					ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
					if(blacklist_list == null){
						blacklist_list = new ArrayList();
					}
					if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
						blacklist_list.remove(nodeSerialNo);
						licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
					}
					else if(!temp_list.contains(nodeSerialNo)){
						Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
						if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
							temp_list.add(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
						}
						else{
							NodeDataCollection.getInstance().
									sendMessageToNode(mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 42 , 6);
							blacklist_list.add(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
					}
					else if(blacklist_list.contains(nodeSerialNo)){
						NodeDataCollection.getInstance().
								sendMessageToNode(mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 42, 6);
					}
				}
			}
			else {
				String nodeLicenseKey = licenseManager.getMobilityLicenseKey(nodeSerialNo);
				if(nodeLicenseKey!=null){
					NodeDataCollection.getInstance().
							sendMessageToNode(mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 42, 6);
					
				}
			}
		}
		catch (Exception e) {
			Debug.error(e);
		}
    	return nodeLicenseFailed;
    }
}
