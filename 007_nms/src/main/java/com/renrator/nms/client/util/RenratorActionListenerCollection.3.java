package com.renrator.nms.client.util;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.HybridVlanConfigPanel;
import com.renrator.nms.client.view.gemini.panels.NodeRadioPanel;
import com.renrator.nms.client.view.gemini.panels.RadioSettingsPanel;
import com.renrator.nms.client.view.leo.panels.NodeRecoveryPanel;
import com.renrator.nms.client.view.panels.AdminPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.client.view.panels.DiagnosticResultsPanel;
import com.renrator.nms.client.view.panels.DiagnosticToolsDialog;
import com.renrator.nms.client.view.panels.HybridTrunkConfigPanel;
import com.renrator.nms.client.view.panels.IdentityPanel;
import com.renrator.nms.client.view.panels.NmsNodeLicenseInfoPanel;
import com.renrator.nms.client.view.panels.NmsNodeTopoEdgeInfoPanel;
import com.renrator.nms.client.view.panels.NodeLocationPanel;
import com.renrator.nms.client.view.panels.NodeNamePanel;
import com.renrator.nms.client.view.panels.NodePortPanel;
import com.renrator.nms.client.view.panels.NodeQosPanel;
import com.renrator.nms.client.view.panels.NodeStatisticsPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.RtsCtsPanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.SecurityPanel;
import com.renrator.nms.client.view.panels.ShowBridgePanel;
import com.renrator.nms.client.view.panels.ShowGroupPanel;
import com.renrator.nms.client.view.panels.ShowGwServerPanel;
import com.renrator.nms.client.view.panels.ShowMulticastPanel;
import com.renrator.nms.client.view.panels.StaticRoutePanel;
import com.renrator.nms.client.view.panels.StatsGraphPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.client.view.panels.VlanAclPanel;
import com.renrator.nms.client.view.taurus.panels.NodePowerPanel;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeStatisticsResetInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtMeshUtils;
import java.awt.Dimension;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.HashMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Static entry points for menu and toolbar actions. Each one opens its dialog on the NmsView
 * singleton frame or sends a command to a node in the given mesh.
 */
public class RenratorActionListenerCollection {

	/**
	 * Picks the gateway group panel from the head node's meshwide config. Both branches open a
	 * modal status dialog with the same title.
	 */
	public static void gatewayGroupsActionPerformed(IModelUpdate modelUpdate ) {
		int currentMeshId = NmsView.getInstance().getCurrentMeshId();	
		NmsNodeCollection nmsNodeCollection = null;
		
		MeshwideConfig mc = null;
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		}
		catch(Exception e) {
		}
		
		// mesh capability bit 0x20 selects the gateway group view
		if((mc.getMmc().getMeshCapability() & 0x20) != 0) {
			Frame topFrame = NmsView.getInstance();
			new StatusDialog(topFrame, true, Utils.getBundleString("Gateway_Groups"), new ShowGroupPanel()).setVisible(true);
		} else {
			Frame topFrame = NmsView.getInstance();
			new StatusDialog(topFrame, true, Utils.getBundleString("Gateway_Groups"), new ShowGwServerPanel()).setVisible(true);
		}
	}

	public static void multicastActionPerformed(IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, true, Utils.getBundleString("Multicast_Groups"), Utils.getBundleString("Close"), new ShowMulticastPanel()).setVisible(true);	
	}

	public static void bridgeGroupsActionPerformed(IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		ShowBridgePanel sbpanel = new ShowBridgePanel();
		new StatusDialog(topFrame, true, Utils.getBundleString("Bridge_Groups"), Utils.getBundleString("Close"), sbpanel).setVisible(true);
	}
	
	/**
	 * Builds the tabbed mesh configuration dialog from the per-node-type meshwide config map. The
	 * dialog is modal, so everything after setVisible runs only once it has closed.
	 */
	public static void configureMeshActionPerformed(int meshId, IModelUpdate modelUpdate) {
		NmsNodeCollection nmsNodeCollection = null;
		HashMap<String,MeshwideConfig> mcMap = null;
		boolean isLeoMesh = false;
		boolean isLeo900 = false;
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
			mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
			isLeoMesh = nmsNodeCollection.isLeoOnly();
			// Stops at the first key that is one of the three Leo 900 MHz node types.
			for(String nType : mcMap.keySet()) {
				if( nType.equals(RenratorUtil.RENRATOR_LEO_900MHZ) || 
						nType.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) ||
						nType.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI)) {
					isLeo900 = true;
					break;
				}
			}

		}
		catch (RemoteException re) {
			Debug.error(re);
		}

		// Runs the country code check before any tab is built.
		FtNmsErrorCheck.doCheckCountryCodePerformed(meshId,true);

		Frame topFrame = NmsView.getInstance();

		ConfigTabbedPane meshConfig = new ConfigTabbedPane();
		meshConfig.setPreferredSize(new Dimension( 700, 600));

		ConfigDialog cd = new ConfigDialog(topFrame, true, Utils.getBundleString("Mesh_Configuration"), meshConfig, modelUpdate);		

		JPanel identityPanel = new IdentityPanel(mcMap);
		identityPanel.setPreferredSize( new Dimension(400, 350));
		meshConfig.addTab( Utils.getBundleString("Network"), identityPanel);

		boolean display = false;
		// Shows the Wireless tab if radio index 0 or radio index 1 has at least one radio type in
		// this mesh. Only these two indexes are checked.
		for(byte radioIndex=0; radioIndex < 2; radioIndex++) {
			HashMap<String, NmsNode> radioTypeMap4Mesh = RegionRadioBoundsUtil.getRadioTypeList(meshId, radioIndex);
			
			if(radioTypeMap4Mesh.size() > 0) {
				display = true;
			}
		}
		if (display){
			meshConfig.addTab(Utils.getBundleString("Wireless"), new RadioSettingsPanel(mcMap));
		}
		meshConfig.addTab(Utils.getBundleString("Security"), new SecurityPanel(mcMap));
		// Leaves out the User Accounts tab when the head node is a Leo Ace bridge node.
		boolean displyUserAccounts = true;
		if(nmsNodeCollection.getHeadNode().isLeoAceBridgeNode()) {
			displyUserAccounts = false;
		}
		if(displyUserAccounts) {
			meshConfig.addTab(Utils.getBundleString("User_Accounts"), new AdminPanel(mcMap));
		}
		
		meshConfig.addTab(Utils.getBundleString("Advanced"), new RtsCtsPanel(mcMap));
		// Blocks until the modal dialog closes. The steps below depend on this order: the
		// config-open flag is cleared, then the head node is refreshed from the server, then the
		// view switches to the mesh so it shows the refreshed state.
		cd.setVisible(true);

		FtNmsErrorCheck.setConfigMeshOpen(false);
		
		NmsNode headNode = nmsNodeCollection.getHeadNode();
		try {
			// A RemoteException here is only logged, and the view still switches to the mesh.
			NmsNodeCollection.getRemoteInstance(meshId).refreshNodeFromServer(RenratorUtil.getClientId(), headNode);
		}catch(RemoteException re) {
			Debug.error(re);
		}
		NmsView.getInstance().switchToMesh(meshId, false);
	}
	
	public static void changeTPowerActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {

			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode +" " +Utils.getBundleString("Power_Configuration"), new NodePowerPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	public static void radioConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " +"Radio Configuration", new NodeRadioPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	/**
	 * Unlike radioConfigActionPerformed, this uses an OkCancelDialog and does not pass modelUpdate
	 * on.
	 */
	public static void radioConfigFromScanModeActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();
			new OkCancelDialog(topFrame, true, selectedNode + " " +"Radio Configuration", new NodeRadioPanel(selectedNode, false)).setVisible(true);
		}
	}
	
	/**
	 * These are two independent checks. A Gemini node gets the hybrid VLAN panel, and a Leo or Leo
	 * Ace node gets the hybrid trunk panel. Any other type, or null, opens nothing.
	 */
	public static void hybridVlanConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( (selectedNode != null) && (selectedNode instanceof GeminiNmsNode)) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " +Utils.getBundleString("Hybrid_VLAN_Configuration"), new HybridVlanConfigPanel(selectedNode), modelUpdate).setVisible(true);
		}
		if( (selectedNode != null) && ((selectedNode instanceof LeoNmsNode) || 
				(selectedNode instanceof LeoAceNmsNode)) ) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " + Utils.getBundleString("Hybrid_Trunk_Configuration"), new HybridTrunkConfigPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	/**
	 * Opens the ACL dialog only for a Leo or Leo Ace node that has at least one of its four VLAN
	 * trunk or hybrid trunk entries with the trunk value 1. Every other case, including null and
	 * other node types, shows the error message instead.
	 */
	public static void vlanAclConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		boolean show = false;
		if( (selectedNode != null) && ((selectedNode instanceof LeoNmsNode) || 
				(selectedNode instanceof LeoAceNmsNode)) ) {
			NodeSysConfig nodeSysConfig = selectedNode.getNodeSysConfig();
			
			// Checks indexes 0 to 3 of both arrays. Any single match is enough.
			for( byte j = 0; j < 4; j++) {
				if(nodeSysConfig.getVt()[j].getTrunk() == (byte) 1) {
					show = true;
				}
				if(nodeSysConfig.getHybridTrunk()[j].getTrunk() == (byte) 1) {
					show = true;
				}
			}
		}
		Frame topFrame = NmsView.getInstance();
		if(show) {
			new ConfigDialog(topFrame, true, selectedNode + " " +Utils.getBundleString("VLAN_ACL_Configuration"), new VlanAclPanel(selectedNode), modelUpdate).setVisible(true);
		}else {
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Please_enable_VLAN_Trunk/Hybrid_Trunk_before_adding_the_ACL."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public static void portConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " + Utils.getBundleString("Port_Configuration"), new NodePortPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	/**
	 * Asks the node for fresh statistics before opening the panel. The dialog is non-modal, so the
	 * caller continues and the panel can show data as it arrives.
	 */
	public static void statisticsActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();		
			refreshNeighborStats(selectedNode);			
			new StatusDialog(topFrame, false, selectedNode + " " + Utils.getBundleString("Statistics") + " ", new NodeStatisticsPanel(selectedNode)).setVisible(true);
		}
	}

	public static void statisticsOnGraphActionPerformed(IModelUpdate modelUpdate ) 
	{
		Frame topFrame = NmsView.getInstance();		
		// Opens a non-modal dialog with no model update listener and a custom label on the confirm
		// button.
		new ConfigDialog(topFrame, false, "Graph Performance Parameters", new StatsGraphPanel(), null, "Display Graphs").setVisible(true);
	}
	
	/**
	 * Targets the mesh currently shown in the view, not a mesh taken from the node. Failures are
	 * only logged.
	 */
	public static void refreshNeighborStats( NmsNode n ) {
		NmsView.getInstance();
		try {
			int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			// message type 12 requests the node statistics
			NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), n.getNodeIp(), 12, null, null, 0, false);
		}catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Uses the IP carried in the reset info as the target and sends that object along with the
	 * message.
	 */
	public static void resetNodeStats(NodeStatisticsResetInfo nodeStatisticsResetInfo) {
		NmsView.getInstance();
		try {
			int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			// message type 32 resets the node statistics
			NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), nodeStatisticsResetInfo.getNodeIpAddr(), 32, nodeStatisticsResetInfo, null, 0, false);
		}catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * The name change notice runs after the modal dialog closes, whether it was confirmed or
	 * cancelled.
	 */
	public static void renameNodeActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {	
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, Utils.getBundleString("HotPort_Name"), new NodeNamePanel(selectedNode), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().nodeNameChanged(selectedNode);
	}
	
	/**
	 * Every view is redrawn after the modal dialog closes, whatever the outcome.
	 */
	public static void setLocationActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {	
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, Utils.getBundleString("HotPort_Location") + " for " + selectedNode.toString(), new NodeLocationPanel(selectedNode), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().refreshAllViews();
	}
	
	public static void nodeQosActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, selectedNode.toString() + " " + Utils.getBundleString("Node_QoS"), new NodeQosPanel(selectedNode), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().refreshAllViews();
	}
	
	public static void newStaticRouteActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, Utils.getBundleString("New_Static_Route"), new StaticRoutePanel(), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().refreshAllViews();
	}

	public static void nodeTopoInfoActionPerformed( int meshId, NmsNode selectedNode) {	
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, true, Utils.getBundleString("HotPort_Topology") + ":" + selectedNode.toString(), new NmsNodeTopoEdgeInfoPanel(meshId, selectedNode)).setVisible(true);
	}
	
	public static void nodeLicenseInfoActionPerformed( int meshId, NmsNode selectedNode) {	
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, true, Utils.getBundleString("HotPort_License") + ":" + selectedNode.toString(), new NmsNodeLicenseInfoPanel(meshId, selectedNode)).setVisible(true);
	}
	
	/**
	 * Only an explicit Yes goes ahead; No or closing the confirm box returns. A null result shows
	 * nothing. Any exception while sending, including one from obtaining the remote object, is
	 * reported as the node being unreachable.
	 */
	public static void rebootNodeActionPerformed( int currentMeshId, NmsNode selectedNode , IModelUpdate modelUpdate) {	
		Frame topFrame = NmsView.getInstance();
		try {
			int answer = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("This_will_reboot_") + selectedNode + ". " +Utils.getBundleString("Reboot_Node?"), Utils.getBundleString("Reboot_Node?"), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		
			// message type 1 requests a reboot
			NmsResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getNodeIp(), 1, null, null, 0, false);			
			if (rebootResult != null) {
				if (!rebootResult.getReturnStatus()) {
					SafeMessageDialog.showMessageDialog(topFrame, rebootResult.getReturnMessage());
				} else {
					SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Reboot_request_sent_to_") + selectedNode.toString() + " " + Utils.getBundleString("Successfully."));
				}
			} 
			
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Failed_to_send_Reboot_Command._Node_may_not_be_reacheable."));
		}
	}

	/**
	 * Asks for confirmation first. Leo, Leo Ace and Gemini nodes whose TLV version is 8 or higher
	 * get the interactive recovery dialog. Every other node gets a direct recovery message. Any
	 * exception shows a single failure message.
	 */
	public static void recoverLostNodesActionPerformed( int currentMeshId, NmsNode selectedNode , IModelUpdate modelUpdate) {	
		Frame topFrame = NmsView.getInstance();
		try {
			int answer = JOptionPane.showConfirmDialog(topFrame, selectedNode + " " + Utils.getBundleString("will_scan_all_the_bands_to_attempt_to_recover_the_neighbor_nodes.") + "\n" + 
					Utils.getBundleString("The_resulting_operating_parameters_may_differ_from_the_configured_parameters_of_the_neighbor_nodes.") + "\n" +
					Utils.getBundleString("This_node_may_drop_out_of_the_mesh_for_a_few_seconds_during_this_procedure_which_would_impact_data_traffic.") + "\n" + 
					Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Attempt_Node_Recovery?"), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
			if (selectedNode != null &&
					(selectedNode.isLeoNode() || 
							selectedNode.isLeoAceNode() || ((selectedNode.isGeminiNode() && (selectedNode.getNodeSysConfig().getOc().getTlvVersion() >= 8))))) {
				new ConfigDialog( topFrame, true, Utils.getBundleString("Node_Recovery"), new NodeRecoveryPanel(selectedNode), null, Utils.getBundleString("Start_Recovery")).setVisible(true);			
			}else {
				// message type 15 requests node recovery
				NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getNodeIp(), 15, null, null, 0, false);
			}
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame, "Failed to send Node Recovery Command.  Node may not be reacheable.");
		}
	}

	public static void toggleNodeEnabledActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {}
	
	public static void pingActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {}
	
	/**
	 * The modal diagnostics dialog is given both the selected node and the neighbour node.
	 */
	public static void diagnosticTestActionPerformed( NmsNode selectedNode , NmsNode neighborNode , IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();		
		DiagnosticToolsDialog dtd = new DiagnosticToolsDialog(topFrame, true, selectedNode, neighborNode);
		dtd.setVisible(true);
	}

	/**
	 * Shows diagnostic results in a non-modal dialog, so several result windows can be open at the
	 * same time. The title comes from the test type.
	 */
	public static void diagnosticResultsReceived(int testType, String nodeString, Object results) {
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, false, nodeString + " " + DiagnosticResultsPanel.getDisplayFromDiagTest(testType) + " Results", new DiagnosticResultsPanel(testType, results)).setVisible(true);
	}
	
	public static void clearPingActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {}

	/**
	 * Dragging is enabled unless the node is a mobile node in controller mode. The condition is
	 * equivalent to "not (mobile and controller)".
	 */
	public static void moveNodeActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {
		if( !selectedNode.isMobileNode() || 
				(selectedNode.isMobileNode() && !selectedNode.isControllerMode())) {
			// Does nothing when no graph panel exists.
			if( NmsView.getInstance().getGraphPanel() != null) {
				NmsView.getInstance().getGraphPanel().setDraggingEnabled(true);
			}
		}
	}
	
	/**
	 * Overload without a node, which enables dragging without any node check.
	 */
	public static void moveNodeActionPerformed( IModelUpdate modelUpdate ) {
		if( NmsView.getInstance().getGraphPanel() != null) {
			NmsView.getInstance().getGraphPanel().setDraggingEnabled(true);
		}
	}
	
	public static void setShowAllEdges() {
		if (NmsView.getInstance().getGraphPanel() != null) {				
			NmsView.getInstance().getGraphPanel().setShowAllEdges();
		}
	}
	
	/**
	 * Looks up the graph panel for the given mesh id, instead of using the current graph panel as
	 * setShowAllEdges does.
	 */
	public static void setShowSelectedNodeEdges(int meshId) {
		NmsView.getInstance().getNmsGraphPanel(meshId).setShowSelectedNodeEdges();
	}
	
}
