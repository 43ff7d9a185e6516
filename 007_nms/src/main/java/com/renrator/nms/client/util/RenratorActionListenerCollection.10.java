package com.renrator.nms.client.util;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.MeshCaTopoMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.leo.panels.ChannelAllocationPanel;
import com.renrator.nms.client.view.leo.panels.MTUConfigurationPanel;
import com.renrator.nms.client.view.leo.panels.NodeStatisticsResetPanel;
import com.renrator.nms.client.view.leo.panels.RedundancyConfigPanel;
import com.renrator.nms.client.view.panels.ApLicenseDetailsPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.FmrpRoutePanel;
import com.renrator.nms.client.view.panels.GatewayInterfaceConfigPanel;
import com.renrator.nms.client.view.panels.GatewayServerConfigPanel;
import com.renrator.nms.client.view.panels.LicenseDetailsPanel;
import com.renrator.nms.client.view.panels.LinearMobilityConflictPanel;
import com.renrator.nms.client.view.panels.LinearMobilityPanel;
import com.renrator.nms.client.view.panels.LinearRedundancyPanel;
import com.renrator.nms.client.view.panels.LinearRedundancyReconcilePanel;
import com.renrator.nms.client.view.panels.MobilityConflictPanel;
import com.renrator.nms.client.view.panels.MobilityDirectionPanel;
import com.renrator.nms.client.view.panels.NmsMgmtLicenseInfoPanel;
import com.renrator.nms.client.view.panels.NmsNodeGpsTool;
import com.renrator.nms.client.view.panels.NmsNodePositionTool;
import com.renrator.nms.client.view.panels.NmsSearchDialog;
import com.renrator.nms.client.view.panels.NodeConfigExportDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeMessageInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.swing.JOptionPane;

// Static handlers that open configuration, license, statistics and tool dialogs
// for nodes and meshes, and run a few related node operations in the background.
public class RenratorActionListenerCollection {

    public static void setFmrpRouteDisplayActionPerformed(final IModelUpdate modelUpdate, boolean selected) {
        // The graph panel can be null while the main view is still being built, so the toggle is
        // dropped rather than stored for later.
        if (NmsView.getInstance().getGraphPanel() != null) {
            NmsView.getInstance().getGraphPanel().setDisplayFmrpRouteEdge(selected);
        }
    }

    /**
     * Shows the FMRP route dialog.
     */
    public static void showFMRPRouteActionPerformed(final IModelUpdate modelUpdate, boolean selected) {
        // Only selecting the item opens a dialog. Deselecting does nothing and leaves any open
        // route dialog as it is.
        if (selected) {
            Frame topFrame = (Frame) NmsView.getInstance();
            // Passing false opens the route dialog non-modal, so each selection adds another
            // window alongside the main view.
            StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("FMRP_Route"), new FmrpRoutePanel());
            d.setVisible(true);
        }
    }

    /**
     * This method will get called to configure Gateway Server Redundancy Settings.
     */
    public static void configureGatewayServerRedundancyActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        try {
            Frame topFrame = (Frame) NmsView.getInstance();
            NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
            NewGatewayServerConfig gwSvrConfig = nodeSysConfig.getNewGatewayServerConfig();
            // Redundancy settings only apply to a node that already has a valid gateway server
            // configuration. Otherwise the user gets an explanation instead of an empty dialog.
            if(gwSvrConfig.isValidGatewayServer()) {
                new ConfigDialog(topFrame, true, Utils.getBundleString("Gateway_Server_Redundancy_Settings") + " - " + nmsNode.toString(), new RedundancyConfigPanel(nmsNode), modelUpdate).setVisible(true);
            } else {
                JOptionPane.showMessageDialog(topFrame, "Gateway Server configuration not present on " +nmsNode.toString()+"\n"
                		+"Cannot Configure Redundancy Setting in the Gateway Server.","Configuration Error",JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            // Failures here are only logged. For example, a node without a system or gateway
            // server configuration fails quietly with no dialog shown.
            Debug.error(e);
        }
    }

    /**
     * This method will get called to configure Gateway Server Settings.
     */
    public static void configureGatewayServerActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Gateway_Server_Settings") + " - " + nmsNode.toString(), new GatewayServerConfigPanel(nmsNode), modelUpdate).setVisible(true);

    }

    /**
     * This method will get called to configure MTU Settings.
     */
    public static void configureMtuSettingsActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("MTU_Settings") + " - " + nmsNode.toString(), new MTUConfigurationPanel(nmsNode), modelUpdate).setVisible(true);
    }
    
    /**
     * This method will get called to configure Linear Redundancy Settings.
     */
    public static void configureLinearRedundancyActionPerformed(final IModelUpdate modelUpdate) {
      // The mesh is read from the view, not passed in, so this always acts on the mesh currently
      // shown.
      int currentMeshId = NmsView.getInstance().getCurrentMeshId();
      try {
          Frame topFrame = (Frame) NmsView.getInstance();
          NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
          NmsNode node = null;
          // There is no break, so if several nodes are up, active and gateway servers, the last
          // one in iteration order is used.
          for(NmsNode nmsNode :nmsNodeCollection.values()) {
              if(nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer() && nmsNode.isGwServer()) {
                  node = nmsNode;
              }
          }
          // Without an active gateway server that is up, nothing is shown and the user gets no
          // message.
          if(node==null) return;
          String groupName = node.getNodeSysConfig().getNewGatewayServerConfig().getGroupName();
          String lgName = "Linear Redundancy Group";          
          boolean hybridTrunkConfigured = false;
          
          if(node.isGeminiNode()) {
              GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig)node.getNodeSysConfig();
              // A Gemini node counts as hybrid-trunked when its hybrid VLAN state is exactly 1.
              if(geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState()==1) {
                  hybridTrunkConfigured = true;
              }
          } else if(node.isLeoNode()) {
        	  LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)node.getNodeSysConfig();
        	  // A Leo node counts as hybrid-trunked if any of the first four trunk entries is 1.
        	  // The array must have at least four entries, or the exception is logged and nothing
        	  // opens.
        	  for(int i=0;i<4;i++) {
        		  hybridTrunkConfigured = hybridTrunkConfigured | (leoNsc.getHybridTrunk()[i].getTrunk()==1);
        	  }
          } 
            
          // Linear redundancy and hybrid trunk exclude each other on the gateway server, so the
          // check runs before any conflict analysis or dialog.
          if(hybridTrunkConfigured) {
              JOptionPane.showMessageDialog(topFrame, "Hybrid Trunk is confiured on " +node.toString()+"\n"
                      +"Cannot Configure Linear Redundancy when Hybrid Trunk is configured in the Gateway Server.","Configuration Error",JOptionPane.INFORMATION_MESSAGE);
              return;
          }

          
          // With no conflict, the configuration panel opens straight away on the gateway interface
          // nodes of this group.
          if(!LinearRedundancyConfigUtil.isConflictPresentInLinearRedundancyConfig(groupName, lgName, nmsNodeCollection)) {
              new ConfigDialog(topFrame, true, Utils.getBundleString("Linear_Redundancy_Configuration"), 
                              new LinearRedundancyPanel(groupName, lgName,
                                      LinearRedundancyConfigUtil.getGwiNodes(groupName, lgName, nmsNodeCollection)), modelUpdate).setVisible(true);
          } else {
              int result = JOptionPane.showConfirmDialog(topFrame, "Conflict present in the selected Gateway Group." +
                              "Do you wish to resolve and proceed with Configuration", "Selection Error", JOptionPane.YES_NO_OPTION);
              // Only an explicit Yes continues. No or closing the prompt leaves the configuration
              // untouched.
              if(result == JOptionPane.YES_OPTION) {
                  LinearRedundancyConfigUtil.getLgUsedIpArray(groupName, lgName, nmsNodeCollection);
                  // The reconcile panel gets the nodes grouped by their hashed configuration,
                  // together with the conflicting nodes, so it can show which nodes disagree.
                  HashMap<Integer, ArrayList<NmsNode>> hashList = LinearRedundancyConfigUtil.calculateLgCfgHash(groupName, 
                          lgName, nmsNodeCollection);
                  LinearRedundancyConfigUtil.getGwiNodes(groupName, nmsNodeCollection);
                  ArrayList<NmsNode> conflictArray = LinearRedundancyConfigUtil.getConflictNodes(groupName, lgName, nmsNodeCollection);
                  ConfigDialog dialog = new ConfigDialog(topFrame, true, "Linear Redundancy Conflict!", 
                                  new LinearRedundancyReconcilePanel(currentMeshId, conflictArray, hashList), modelUpdate);
                  // The size is set before showing because setVisible on a modal dialog blocks
                  // until it is closed.
                  dialog.setSize(650, 350);
                  dialog.setVisible(true);
              } else {
                  return;
              }
          }
      } catch (Exception e) {
          Debug.error(e);
      }
    }

    /**
     * This method will get called to configure Gateway Interface Settings.
     */
    public static void configureGatewayInterfaceActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Gateway_Interface_Settings") + " - " + nmsNode.toString(), new GatewayInterfaceConfigPanel(nmsNode), modelUpdate).setVisible(true);

    }

    /**
     * This method will be called when a user wants to view the license information.
     */
    public static void viewLicenseActionPerformed() {
        Frame topFrame = (Frame) NmsView.getInstance();
        StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("License"), new LicenseDetailsPanel());
        d.setPanelBackground(Color.white);
        d.setVisible(true);
    }

    /**
     * This method will be called when a user wants to view the license information of APs.
     */
    public static void viewApLicenseActionPerformed() {
        Frame topFrame = (Frame) NmsView.getInstance();
        OkCancelDialog d = new OkCancelDialog(topFrame, false, Utils.getBundleString("AP_License"), new ApLicenseDetailsPanel());
        d.setVisible(true);
    }
    
    
    /**
     * This method will be called when we want to configure Linear Mobility
     */
    public static void configureLinearMobilityActionPerformed(final int meshId, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        LinearMobilityPanel mobilityPanel = new LinearMobilityPanel(meshId);
        boolean showMobilityPanel = true;

        // The conflict check runs before the configuration dialog so the user can compare the
        // differing settings first.
        if(mobilityPanel.isLinearMobilityModeConflicted()) {
            OkCancelDialog dialog = new OkCancelDialog(topFrame, true, 
                    Utils.getBundleString("Linear_Mobility_Configuration_Comparison"), 
                    new LinearMobilityConflictPanel(mobilityPanel.getLinearMobilityConflictParams(), 
                            LinearMobilityConflictPanel.LM_COMPARE_MODE_ONLY));
            // The return status is read right after setVisible, so the comparison dialog must be
            // modal (true) for setVisible to return only once it is closed.
            dialog.setVisible(true);
            // Only a return status of 1 lets the configuration dialog open. Any other outcome ends
            // the action.
            if(dialog.getReturnStatus() != 1) showMobilityPanel = false;
        }
        
        if(showMobilityPanel) {
            // The same panel instance that detected the conflict is handed to the configuration
            // dialog.
            new ConfigDialog(topFrame, true, Utils.getBundleString("Linear_Mobility_Configuration"), 
                    mobilityPanel, modelUpdate).setVisible(true);
        }
    }
    
    /**
     * This method will be called when we want to open Mobility panel
     */
    public static void configureMobilityActionPerformed(final int meshId, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        MobilityDirectionPanel mobilityPanel = new MobilityDirectionPanel(meshId);
        boolean showMobilityPanel = true;
        
        // This uses the same conflict gate as linear mobility. Only a return status of 1 from the
        // comparison dialog lets configuration continue.
        if(mobilityPanel.isMobilityStateConflicted()) {
            OkCancelDialog dialog = new OkCancelDialog(topFrame, true, 
                    Utils.getBundleString("Linear_Mobility_Configuration_Comparison"), 
                    new MobilityConflictPanel(mobilityPanel.getMobilityConflictParams()));
            dialog.setVisible(true);
            if(dialog.getReturnStatus() != 1) showMobilityPanel = false;
        }
        
        if(showMobilityPanel) {
            new ConfigDialog(topFrame, true, Utils.getBundleString("Mobility_Configuration"), 
                    new MobilityDirectionPanel(meshId), modelUpdate).setVisible(true);
        }
    }
    
    /**
     * This method will get called to configure Statistics Reset Settings.
     */
    public static void resetNodeStatisticsActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        // Null and non-Leo nodes are ignored without a message, so callers need not filter them.
        if (nmsNode == null) return;
        if(!nmsNode.isLeoNode()) return;
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, "Reset Statistics" + " - " + nmsNode.toString(),
                                new NodeStatisticsResetPanel(nmsNode), modelUpdate).setVisible(true);
    }
    
    /**
     * Shows the search dialog.
     */
    public static void searchActionPerformed() {
      Frame topFrame = (Frame) NmsView.getInstance();
      new NmsSearchDialog(topFrame, true, Utils.getBundleString("Find_Hotport")).setVisible(true);
    }

    /**
     * This method will be called when a user wants to eliminate link
     */
    public static void eliminateLinkActionPerformed(final NmsNode sourceNode, final byte sourcePort, 
                                      final NmsNode destNode, final byte destPort, final int currentMeshId) {
		Frame topFrame = (Frame) NmsView.getInstance();
		// Nothing is changed until the user confirms.
		int answer = JOptionPane.showConfirmDialog(topFrame, "Are you sure you want to remove this link?",
				Utils.getBundleString("Please_confirm") + "!", JOptionPane.OK_CANCEL_OPTION);
		// JOptionPane.OK_OPTION is 0, so Cancel and closing the prompt both abort before any
		// configuration is touched.
		if (answer != 0) {
			return;
		}

		ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();

		int sourceNodeIp = sourceNode.getNodeIp();

		int destNodeIp = destNode.getNodeIp();

		LinkEliminationConfig newLinkConfig = new LinkEliminationConfig();

		// The link is described from the source side: the neighbour is the destination IP, the
		// local interface is sourcePort and the remote interface is destPort.
		newLinkConfig.setNeighborIpAddr(destNodeIp);

		newLinkConfig.setLifIndex(sourcePort);

		newLinkConfig.setRifIndex(destPort);

		newLinkConfig.setAddFlag((byte) 1);
		
		// The new entry is appended to the source node's own link elimination list. Only the
		// source node is then passed on for configuration.
		ArrayList<LinkEliminationConfig> linkConfigArray = sourceNode.getNodeSysConfig()
				.getLinkEliminationConfig();
		linkConfigArray.add(newLinkConfig);
		if (!nodeArray.contains(sourceNode)) nodeArray.add(sourceNode);
		ConfigDialog.executeConfig(currentMeshId, nodeArray, 15,
				NmsView.getInstance(), null, false);
		Runnable setNodesConfig = new Runnable() {
			public void run() {
				try {
					NmsResult commitResult = null;
				    NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(currentMeshId);
				    Collection<NmsNode> nodeCollection = nodeArray; 
					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.setForMultipleNodes(currentMeshId, RenratorUtil.getClientId(),
									nodeCollection, nnc.getNodesDown(), false);
					NmsNodeCollection.getRemoteInstance(currentMeshId).refreshAllNodesFromServer(
							RenratorUtil.getClientId());
					if ((commitResult.getValue() != null)
							&& (commitResult.getValue().toString() != null)) {
						String delayString = commitResult.getValue().toString();
						if (delayString != null) {
				            int delayInSeconds = Integer.parseInt(delayString);
				            delayInSeconds = delayInSeconds + 30;
				            if (delayInSeconds > 0) {
				                try {
				                    Thread.sleep(delayInSeconds * 1000);
				                } catch (Exception ignore) {
				                }
				            }
						}
					} else {
				        if (!commitResult.getReturnStatus()) {
				            StringBuilder message = new StringBuilder();
				            message.append("Unable to perform requested operation. Please try again. \n");
				            message.append("Error configuring node(s): ");
				            String errMessage = commitResult.getReturnMessage();
				            StringBuilder errMsg = new StringBuilder();
				            errMsg.append(message.toString()).append((errMessage != null) ? errMessage.toString()
				                    : "Previous request might be in progress/Set config on the node(s)" + "failed.\n ");
				            SafeMessageDialog.showMessageDialog(null, errMsg.toString(), Utils
				                    .getBundleString("Requested_configuration_change_failed"),
				                    JOptionPane.ERROR_MESSAGE);
                    	}
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		};
    }
    
    /**
     * Shows the mesh CA topology panel for the given mesh and node.
     */
    public static void showCATopologyActionPerformed(Component parent,  int meshId, NmsNode node) {
        MeshCaTopoMainPanel.showMeshCaTopoPanel(parent, meshId, node);
    }
    
    
    /**
     * Refreshes the auto channel allocation panel if it is open.
     */
    public static synchronized void updateAutoChannelAllocationPanel() {
        // The instance is null when the channel allocation panel is not open, in which case there
        // is nothing to refresh.
        if(ChannelAllocationPanel.getInstance() != null) {
            ChannelAllocationPanel.getInstance().updateChannelAllocationPanel();
        }
    }
    
    /**
     * This method will get called to configure node GPS Location.
     */
    public static void gpsLocationActionPerformed(final int meshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {        
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("GPS_Location_Tool"), new NmsNodeGpsTool(meshId, selectedNode), modelUpdate).setVisible(true);
    }

    /**
     * This method will get called to configure node location Settings.
     */
    public static void nodeLocationActionPerformed(final int meshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("GPS_Location_Tool"), new NmsNodePositionTool(meshId, selectedNode), modelUpdate).setVisible(true);
    }

    /**
     * This method will get called to display the Nodes-Management License settings.
     */
    public static void nodesMgmtLicenseActionPerformed(final long clientId) {
        try {            
            // Both lookup maps are keyed by integer. A later entry with the same key overwrites an
            // earlier one, even across meshes.
            HashMap<Integer, NmsNode> nmsNodeCollectionMap = new HashMap<Integer, NmsNode>(0);
            HashMap<Integer, ApNode> apNodeCollectionMap = new HashMap<Integer, ApNode>(0);
            ArrayList<NmsNode> nmsNodeCollectionList = new ArrayList<NmsNode>(0);
            ArrayList<ApNode> apNodeCollectionList = new ArrayList<ApNode>(0);
            
            // Get list of loaded/Integrated nodes/APs from the NMS Server
            HashSet<Integer> loadedNodeCollection = (HashSet)NmsRmiUtil.getRmiRemoteObject().getLoadedNodeCollection();
            
            // Fill the NMS-Nodes collection in the 'nmsNodeCollectionMap' tocompare the
            // Nodes with registered License-Nodes List.
            RenratorMeshCollection meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
            // One remote call is made per mesh, so the cost grows with the number of meshes this
            // client can see.
            for(RenratorMesh ftMesh : meshCollection.values()) {
                NmsNodeCollection nodeCollection = NmsRmiUtil.getRmiRemoteObject().getNmsNodeCollection(ftMesh.getMeshId(), clientId);
                for(NmsNode nmsNode : nodeCollection.getNmsNodeArrayList()) {
                    nmsNodeCollectionMap.put(nmsNode.getNodeIp(), nmsNode);
                }
            }
            
            // Fill the AP-Nodes collection in the 'apNodeCollectionMap' tocompare the
            // AP-Nodes with registered License-Nodes List.
            ApNodeCollection apCollection = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(0, clientId);
            for(ApNode apNode : apCollection.getApNodeArrayList()) {
                apNodeCollectionMap.put(apNode.getSerialNo(), apNode);
            }
            
            // Here from the list of loaded Nodes/APs, identify the NMS-Nodes and APs-Node 
            // with Node-Management License.
            Iterator it = loadedNodeCollection.iterator();
            while(it.hasNext()) {
                int nodeIp = (Integer)it.next();
                // A key found among the NMS nodes is never looked up among the APs, so the NMS
                // node wins when both match.
                if(nmsNodeCollectionMap.containsKey(nodeIp)) {
                    NmsNode nmsNode = nmsNodeCollectionMap.get(nodeIp);
                    // Loaded nodes that are down are left out, and so are loaded entries that
                    // match neither map.
                    if(nmsNode.isNodeUp()) nmsNodeCollectionList.add(nmsNode);                     
                } else if(apNodeCollectionMap.containsKey(nodeIp)) {
                    ApNode apNode = apNodeCollectionMap.get(nodeIp);
                    if(apNode.isApNodeUp()) apNodeCollectionList.add(apNode);                   
                }
            }
            
            // Finally from the collected NMS-Nodes and AP-Nodes list show the Management licensing
            // information on User interface. 
            Frame topFrame = (Frame) NmsView.getInstance();
            new StatusDialog(topFrame, true, Utils.getBundleString("Management_License"), 
                    new NmsMgmtLicenseInfoPanel(nmsNodeCollectionList, apNodeCollectionList)).setVisible(true);
        } catch(Exception e) {
            // Any remote failure aborts the whole dialog. Partial results are never shown.
            Debug.error(e);
        }
    }
    
    public static void fipsZeroizeOperation(final int meshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        final NmsNode currentNode = selectedNode;
        Frame topFrame = Utils.getFrame(NmsView.getInstance());
        try {
            // The confirmation runs on the calling thread before any request is made. Only OK
            // continues.
            int answer = JOptionPane.showConfirmDialog(topFrame, 
                            Utils.getBundleString("MSG_FIPS_Zeroize_Confirmation_Warning") + "." +
                            "\n" +
                            Utils.getBundleString("Do_you_wish_to_continue?"), 
                            Utils.getBundleString("FIPS_Zeroize_Operation"), JOptionPane.OK_CANCEL_OPTION);
            // Cancel, closing the prompt and any other answer all return without contacting the
            // server.
            if (answer != JOptionPane.OK_OPTION) {
                return;
            } 
            final int currentMeshId = meshId;
            // The remote request runs on its own thread so the caller is not blocked while the
            // server contacts the node.
            Runnable task = new Runnable() {
                public void run() {
                	int delayInSeconds = 1;
                    NmsResult zeroizeResult = null;
                    try {
                        NodeMessageInfo info = new NodeMessageInfo();
                        info.setMessageType(1);
                        info.setValue1(1L);

                        zeroizeResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(),
                                currentNode.getNodeIp(), 36, info, null, 0, true);
                        // The result is only written to the debug log. The user gets no success or
                        // failure message from this path.
                        Debug.print("FIPS Zeroize operation request sent to server.. " + zeroizeResult);
                    } catch (Exception e) {
                        // Exceptions thrown inside the worker thread end here and never reach the
                        // handler below.
                        Debug.error(e);
                    }
                }
            };
            Thread th = new Thread(task);
            th.start();
        } catch (Exception e) {
            // This handler only covers the confirmation prompt and starting the thread, not the
            // remote request.
            Utils.handleError(e, Utils.getBundleString("Could_not_perform_FIPS_Zeroize_Operation"), true);
        }
    }

    /**
     * Opens the dialog that exports the configuration of a node.
     */
    public static void exportNodeConfiguration(int currentMeshId, NmsNode node) {
        NodeConfigExportDialog dialog = new NodeConfigExportDialog(currentMeshId, node);
        dialog.setVisible(true);
    }

}
