/*
 * Builds and drives a Swing toolbar of mesh-wide configuration, node, mesh-wide-config file and
 * zoom buttons, and routes each click to a static handler in RenratorActionListenerCollection.
 * Zoom buttons go through the inner ZoomListener to callZoomOp; every other button comes back to
 * actionPerformed, which reads the current mesh id again on each click. Button enabled states are
 * kept by setMeshwideConfigEnabled, refreshToolBar and the setSelected* methods, using the mesh's
 * remote node collection cached in nmsNodeCollection, the read/write lock of the mesh panel and
 * the user's access rights. The constructor's order matters: the zoom listener must exist before
 * the buttons are made, and the buttons must exist before any enabled state is set.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.imagemap.ApGroupGraphPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class RenratorToolBar extends JToolBar implements ActionListener
{
	/**
	 * Node that the rename, location, ping, reboot, move and mesh-wide-config file actions work
	 * on; set only by setSelectedNode and may be null.
	 */
	private NmsNode selectedNode;

	private ControllerNode ctrlNode;

	private CisNode cisNode;

	private JButton meshButton = null;

	private JButton macButton = null;

	private JButton shortcutsButton = null;

	private JButton bridgeButton = null;

	private JButton gwButton = null;

	private JButton multicastButton = null;

	private JButton vlansButton = null;
	
	private JButton staticRouteButton = null;

	private JButton linkElimButton = null;
	
	private JButton upgradeButton = null;

	private JButton backImageButton = null;

	private JButton serverConfigButton = null;
	
	private JButton lineaMobilityButton = null;

	private JButton renameButton = null;

	private JButton locationButton = null;

	private JButton pingButton = null;

	private JButton toggleNodeEnabled = null;

	private JButton rebootButton = null;

	private JButton moveButton = null;

	private JButton selectRegion;

	private JButton zoomIn;

	private JButton zoomOut;

	private JButton panRight;

	private JButton panLeft;

	private JButton panUp;

	private JButton panDown;

	private JButton orignalSize;

	private JButton importMwcButton;

	private JButton applyMwcButton;
	
	private IModelUpdate modelUpdate;

	private ImageIcon nodeEnabledIcon;

	private ImageIcon nodeDisabledIcon;

	/**
	 * Always true here, so every image index ternary picks its first, small-icon value.
	 */
	private boolean useSmallIcons = true;

	private ZoomListener zoomListener = null;

	/**
	 * Mesh id read from NmsView; -1 means no mesh, and refreshToolBar also skips 0. It is
	 * refreshed on each click and in setMeshwideConfigEnabled.
	 */
	private int currentMeshId;
	
	/**
	 * Last remote node collection fetched for currentMeshId; it is null when no fetch happened or
	 * the fetch threw. setGwGroupToolTip reads this cached value rather than fetching again.
	 */
	private NmsNodeCollection nmsNodeCollection;


	public RenratorToolBar(IModelUpdate modelUpdate)
	{
		super(Utils.getBundleString("Renrator_Toolbar"));
		this.modelUpdate = modelUpdate;

		// A failed remote fetch is swallowed and leaves the collection null, so the gateway
		// tooltip falls back to the gateway-group form.
		this.currentMeshId = NmsView.getInstance().getCurrentMeshId();
		if(currentMeshId != -1)
		{
			try
			{
				this.nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			}
			catch(Exception e)
			{
				this.nmsNodeCollection = null;
			}
		}
		
		// Must come before addButtons, because the zoom buttons are registered with this listener
		// when they are made.
		zoomListener = new ZoomListener();
		addButtons(this);
		// Runs after addButtons because it sets the enabled state of buttons made there; with null
		// every node-specific button starts disabled.
		setSelectedNode(null);
		
		setFloatable(true);

		// Set rollover effect of buttons
		setRollover(true);


		// In hardware simulation the mesh-wide and server buttons keep the default enabled state
		// of a new JButton.
		if(!RenratorNMS.isSimulateHw())
		{
			NmsMeshPanel nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(this.currentMeshId);
			if(nmsMeshPanel != null)
			{
				boolean rwFlag = false;
				// Mesh-wide buttons need both a finished topology discovery and the panel's
				// read/write lock; with no panel for the mesh they are disabled.
				rwFlag = RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) && nmsMeshPanel.haveRwLock();
				setMeshwideConfigEnabled(rwFlag);
			}
			else
				setMeshwideConfigEnabled(false);
		
			setServerConfigEnabled(RenratorNMS.getInstance().hasMrmConfigAccess());
		}
	}

	/**
	 * Buttons are added in this order, with separators between the configuration, node,
	 * mesh-wide-config file and zoom groups. gwButton, lineaMobilityButton, pingButton,
	 * toggleNodeEnabled and moveButton are made but not added, yet the other methods still set
	 * their states.
	 */
	protected void addButtons(JToolBar toolBar)
	{
		serverConfigButton = makeNavigationButton(useSmallIcons ? 90 : 89, Utils.getBundleString("Mesh_Server"),
				Utils.getBundleString("Configure_HotView_Server"), Utils.getBundleString("Mesh_Server"));
		toolBar.add(serverConfigButton);

		meshButton = makeNavigationButton(useSmallIcons ? 23 : 8, Utils.getBundleString("Mesh"),
				Utils.getBundleString("Configure_Mesh"), Utils.getBundleString("Mesh"));
		toolBar.add(meshButton);

		vlansButton = makeNavigationButton(useSmallIcons ? 27 : 12, Utils.getBundleString("VLANs"),
				Utils.getBundleString("Configure_VLANs"), Utils.getBundleString("VLANs"));
		toolBar.add(vlansButton);

		// created but not added to the toolbar
		gwButton = makeNavigationButton(useSmallIcons ? 21 : 6, Utils.getBundleString("GatewayGroups"),
				Utils.getBundleString("Configure_Gateway_Groups"), Utils.getBundleString("GatewayGroups"));

		lineaMobilityButton = makeNavigationButton(useSmallIcons ? 108 : 6, Utils.getBundleString("Linear_Mobility_Configuration"),
				Utils.getBundleString("Linear_Mobility_Configuration"), Utils.getBundleString("Linear_Mobility_Configuration"));

		multicastButton = makeNavigationButton(useSmallIcons ? 80 : 81, Utils.getBundleString("Multicast_Groups"),
				Utils.getBundleString("Configure_Multicast_Groups"), Utils.getBundleString("MulticastGroups"));
		toolBar.add(multicastButton);

		bridgeButton = makeNavigationButton(useSmallIcons ? 84 : 85, Utils.getBundleString("BridgeGroups"),
				Utils.getBundleString("Configure_Bridge_Groups"), Utils.getBundleString("BridgeGroups"));
		toolBar.add(bridgeButton);

		macButton = makeNavigationButton(useSmallIcons ? 22 : 7, Utils.getBundleString("MAC"),
				Utils.getBundleString("Configure_MAC_Filters"), Utils.getBundleString("MAC"));
		toolBar.add(macButton);

		shortcutsButton = makeNavigationButton(useSmallIcons ? 82 : 83, Utils.getBundleString("EthernetDirects"),
				Utils.getBundleString("Configure_Ethernet_Directs"), Utils.getBundleString("EthernetDirects"));
		toolBar.add(shortcutsButton);
		
		staticRouteButton = makeNavigationButton(useSmallIcons ? 112 : 112, Utils.getBundleString("Static_Routes"),
				Utils.getBundleString("Configure_Static_Routes"), Utils.getBundleString("Static_Routes"));
		toolBar.add(staticRouteButton);

		linkElimButton = makeNavigationButton(useSmallIcons ? 113 : 113, Utils.getBundleString("Link_Elimination"),
				Utils.getBundleString("Configure_Link_Elimination"), Utils.getBundleString("Link_Elimination"));
		toolBar.add(linkElimButton);


		
		upgradeButton = makeNavigationButton(useSmallIcons ? 26 : 11, Utils.getBundleString("Upgrade"),
				Utils.getBundleString("Upgrade_the_software_on_the_nodes"), Utils.getBundleString("Upgrade"));
		toolBar.add(upgradeButton);
		// The non-short-circuit | calls both checks; either right enables the upgrade button.
		boolean upgradeBtnflag = RenratorNMS.getInstance().hasMrmConfigAccess() | RenratorUtil.isAdminUserForLite();
		upgradeButton.setEnabled(upgradeBtnflag);
		
		backImageButton = makeNavigationButton(useSmallIcons ? 35 : 34, Utils.getBundleString("Background"),
				Utils.getBundleString("Change_Background_Image"), Utils.getBundleString("Background"));
		toolBar.add(backImageButton);
		// The background image button is disabled in the Lite mode.
		backImageButton.setEnabled(!(RenratorUtil.isModeHotviewLite()));

		toolBar.addSeparator();

		renameButton = makeNavigationButton(useSmallIcons ? 28 : 13, Utils.getBundleString("Rename"),
				Utils.getBundleString("Rename_the_selected_node"), Utils.getBundleString("Rename"));
		toolBar.add(renameButton);

		locationButton = makeNavigationButton(useSmallIcons ? 29 : 14, Utils.getBundleString("Location"),
				Utils.getBundleString("Set_the_Location_string_for_the_selected_node"), Utils.getBundleString("Location"));
		toolBar.add(locationButton);

		pingButton = makeNavigationButton(useSmallIcons ? 24 : 9, Utils.getBundleString("Ping"), Utils
				.getBundleString("Ping_other_nodes_from_the_selected_node"), Utils.getBundleString("Ping"));

		toggleNodeEnabled = makeNavigationButton(useSmallIcons ? 31 : 16, Utils.getBundleString("Enable_Node"), Utils
				.getBundleString("Enables/Disables_the_node"), Utils.getBundleString("Enable/Disable_Node"));

		// The two icons swap onto toggleNodeEnabled in setSelectedNode; note that each icon's
		// description is the action it offers, not the current state.
		nodeEnabledIcon = new ImageIcon(ImageCollectionManager.getImage(useSmallIcons ? 31 : 16), Utils
				.getBundleString("Disable_Node"));
		nodeDisabledIcon = new ImageIcon(ImageCollectionManager.getImage(useSmallIcons ? 30 : 15), Utils
				.getBundleString("Enable_Node"));

		moveButton = makeNavigationButton(useSmallIcons ? 32 : 20, Utils.getBundleString("Move"), Utils
				.getBundleString("Move_the_selected_node"), Utils.getBundleString("Move"));

		rebootButton = makeNavigationButton(useSmallIcons ? 25 : 10, Utils.getBundleString("Reboot"), Utils
				.getBundleString("Reboot_the_selected_node"), Utils.getBundleString("Reboot"));
		toolBar.add(rebootButton);

		toolBar.addSeparator();

		importMwcButton = makeNavigationButton(useSmallIcons ? 71 : 69, Utils
				.getBundleString("Save_Mesh_Wide_Configuration"), Utils
				.getBundleString("Save_Mesh_Wide_Configuration_from_this_node_to_a_file."), Utils
				.getBundleString("Save_Mesh_Wide_Configuration"));
		toolBar.add(importMwcButton);

		applyMwcButton = makeNavigationButton(useSmallIcons ? 72 : 70, Utils
				.getBundleString("Apply_Mesh_Wide_Configuration"), Utils
				.getBundleString("Apply_Mesh_Wide_Configuration_from_a_file_to_this_node."), Utils
				.getBundleString("Apply_Mesh_Wide_Configuration"));
		toolBar.add(applyMwcButton);

		toolBar.addSeparator();

		selectRegion = makeNavigationButton(useSmallIcons ? 56 : 48, Utils.getBundleString("Zoom_Selected"), Utils
				.getBundleString("Zoom_In_on_a_selected_Square_Region"), Utils.getBundleString("Zoom_Selected"),
				zoomListener);
		toolBar.add(selectRegion);
		
		// All four zoom buttons start disabled only when the Lite and standalone CPE modes both
		// hold; callZoomOp later sets them from a returned mask.
		if(RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
			selectRegion.setEnabled(false);
		else
			selectRegion.setEnabled(true);
		

		zoomIn = makeNavigationButton(useSmallIcons ? 57 : 49, Utils.getBundleString("Zoom_In"), Utils
				.getBundleString("Zoom_In_(Enlarge)._Keyboard_Plus_Key_(+)"), Utils.getBundleString("Zoom_In"), zoomListener);
		toolBar.add(zoomIn);
		
		if(RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
			zoomIn.setEnabled(false);
		else
			zoomIn.setEnabled(true);

		zoomOut = makeNavigationButton(useSmallIcons ? 58 : 50, Utils.getBundleString("Zoom_Out"), Utils
				.getBundleString("Zoom_Out_(Shrink)._Keyboard_Minus_Key_(-)"), Utils.getBundleString("Zoom_Out"), zoomListener);
		toolBar.add(zoomOut);
		
		if(RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
			zoomOut.setEnabled(false);
		else
			zoomOut.setEnabled(true);

		orignalSize = makeNavigationButton(useSmallIcons ? 63 : 55, Utils.getBundleString("Original_Size"), Utils
				.getBundleString("Show_Original_Size._Keyboard_Home_Key"), Utils.getBundleString("Original_Size"),
				zoomListener);
		toolBar.add(orignalSize);
		
		if(RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
			orignalSize.setEnabled(false);
		else
			orignalSize.setEnabled(true);
	}

	/**
	 * Uses the toolbar itself as listener, so clicks end up in actionPerformed.
	 */
	protected JButton makeNavigationButton(int imageIndex, String actionCommand, String toolTipText, String altText)
	{
		return makeNavigationButton(imageIndex, actionCommand, toolTipText, altText, this);
	}

	protected JButton makeNavigationButton(int imageIndex, String actionCommand, String toolTipText, String altText,
			ActionListener actionListener)
	{
		// The action command is the localized label, but dispatch compares button identity, so
		// labels can change freely.
		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		button.addActionListener(actionListener);

		// Catching Throwable covers any failure to load the image; the button then shows altText
		// as its text instead of an icon.
		try
		{
			ImageIcon imageIcon = new ImageIcon(ImageCollectionManager.getImage(imageIndex), altText);
			button.setIcon(imageIcon);
		}
		catch (Throwable t)
		{
			// no icons, use alt text
			button.setText(altText);
		}
		return button;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() instanceof JButton)
		{
			JButton button = (JButton) e.getSource();
			// Re-read on each click so handlers get the mesh currently shown, not the one at
			// construction.
			currentMeshId = NmsView.getInstance().getCurrentMeshId();

			if (button == meshButton)
			{
				RenratorActionListenerCollection.configureMeshActionPerformed(currentMeshId, this.modelUpdate);
			}
			else if (button == macButton)
			{
				RenratorActionListenerCollection.macFiltersActionPerformed(this.modelUpdate);
			}
			else if (button == shortcutsButton)
			{
				RenratorActionListenerCollection.shortcutsActionPerformed(this.modelUpdate);
			}
			else if (button == gwButton)
			{
				// The collection is fetched again here so the gateway choice reflects the mesh's
				// current state.
				if(this.currentMeshId != -1)
				{
					try
					{
						this.nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					}
					catch(Exception e1)
					{
						this.nmsNodeCollection = null;
					}
				}
				
				// With the new gateway server config the linear redundancy dialog opens, otherwise
				// the gateway group dialog; if the fetch failed or there is no mesh the click does
				// nothing.
				if(this.nmsNodeCollection != null && this.nmsNodeCollection.useNewGatewayServerConfig())
				{
					RenratorActionListenerCollection.configureLinearRedundancyActionPerformed(this.modelUpdate);
				}
				else if(this.nmsNodeCollection != null)
					RenratorActionListenerCollection.gatewayGroupsActionPerformed(this.modelUpdate);
			}
			else if(button == lineaMobilityButton)
			{
				// linear mobility has no toolbar action
			}
			else if (button == multicastButton)
			{
				RenratorActionListenerCollection.multicastActionPerformed(this.modelUpdate);
			}
			else if (button == bridgeButton)
			{
				RenratorActionListenerCollection.bridgeGroupsActionPerformed(this.modelUpdate);
			}
			else if (button == vlansButton)
			{
				RenratorActionListenerCollection.VLANsActionPerformed(this.modelUpdate);
			}
			else if(button == staticRouteButton)
			{
				RenratorActionListenerCollection.staticRoutesActionPerformed(this.modelUpdate);
			}
			else if(button == linkElimButton)
			{
				RenratorActionListenerCollection.linkElimActionPerformed(this.modelUpdate);
			}
			else if (button == upgradeButton)
			{
				RenratorActionListenerCollection.selectiveUpgradeActionPerformed(this.modelUpdate);
			}
			else if (button == serverConfigButton)
			{
				RenratorActionListenerCollection.configureServerActionPerformed(this.modelUpdate);
			}
			else if (button == backImageButton)
			{
				//Possible ap id or graph id
				String viewId = "" + NmsView.getInstance().getCurPanelId();
				
				// On an AP or AP group graph panel with a current AP group name, that name is used
				// as the view id instead.
				if(NmsView.getInstance().getCurrentApGroupName() != null && ((NmsView.getInstance().getGraphPanel() instanceof ApGraphPanel) || (NmsView.getInstance().getGraphPanel() instanceof ApGroupGraphPanel)))
					//Ap group name
					viewId = NmsView.getInstance().getCurrentApGroupName();
				
				RenratorActionListenerCollection.loadBackgroundImageActionPerformed(viewId, this.modelUpdate);
			}
			else if (button == renameButton)
			{

				RenratorActionListenerCollection.renameNodeActionPerformed(selectedNode, this.modelUpdate);
			}
			else if (button == locationButton)
			{
				RenratorActionListenerCollection.setLocationActionPerformed(selectedNode, this.modelUpdate);
			}
			else if (button == pingButton)
			{
				RenratorActionListenerCollection.pingActionPerformed(selectedNode, this.modelUpdate);
			}

			else if (button == rebootButton)
			{
				RenratorActionListenerCollection.rebootNodeActionPerformed(currentMeshId, selectedNode, this.modelUpdate);
			}
			else if (button == moveButton)
			{
				// selectedNode could be null if a mesh is being moved
				if (selectedNode != null)
					RenratorActionListenerCollection.moveNodeActionPerformed(selectedNode, this.modelUpdate);
				else
					RenratorActionListenerCollection.moveNodeActionPerformed(this.modelUpdate);
			}
			else if (button == importMwcButton)
			{
				RenratorActionListenerCollection.importMWCActionPerformed(selectedNode, this.modelUpdate);
			}
			else if (button == applyMwcButton)
			{
				// Unlike the other buttons it passes neither the selected node nor the model
				// update.
				RenratorActionListenerCollection.applyMWCActionPerformed(true);

			}
		}
	}

	public NmsNode getSelectedNode()
	{
		return this.selectedNode;
	}

	/**
	 * Recomputes only gwButton and then its icon and tooltip. Any exception, including from the
	 * remote fetch, is logged and leaves gwButton as it was, yet the tooltip is still updated.
	 */
	public void refreshToolBar()
	{
		boolean gwsPresent =false;
		boolean gwFlag;
		
		try 
		{
			// The mesh button's state stands in for the mesh-wide enable flag and is reused below
			// when no collection is available.
			gwFlag = meshButton.isEnabled();
			
			// Mesh ids -1 and 0 both skip the recomputation.
			if(this.currentMeshId != -1 && this.currentMeshId != 0)
			{
				this.nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);		
					
				if(this.nmsNodeCollection != null)
				{
					MeshwideConfig mc = this.nmsNodeCollection.getHeadMeshConfig();
					for (Iterator it = this.nmsNodeCollection.values().iterator(); it.hasNext();)
					{
						NmsNode nmsNode = (NmsNode) it.next();
						// A gateway server counts only when it is up and not a standby.
						if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer() && nmsNode.isGwServer())
							gwsPresent = true;
					}					
					// Leo/Gemini interoperability overrides any gateway server found.
					if(mc.getMmc().isLeoGeminiInterOperable())
						gwsPresent = false;
				}	
				
				if(this.nmsNodeCollection != null)
				{
					// Enabled only with an active gateway server and one of: Taurus-only,
					// Gemini-only on the old gateway config, or an interoperability value of 1.
					// E.g. a Gemini-only mesh on the new config with interoperability 0 stays
					// disabled.
					if(gwsPresent && (this.nmsNodeCollection.isTaurusOnly() || ((this.nmsNodeCollection.isGeminiOnly() && 
							!this.nmsNodeCollection.useNewGatewayServerConfig())) || (this.nmsNodeCollection.
									getHeadMeshConfig().getMmc().getInterOperability() == 1)))
						gwButton.setEnabled(true);
					else
						gwButton.setEnabled(false);
				}
				else
				{
					if(!gwsPresent)
						gwButton.setEnabled(false);
					else
						gwButton.setEnabled(gwFlag);
				}
			}
		}
		catch(Exception e)
		{
			NmsClientLogManager.getLogger().severe(e);
		}
			
		setGwGroupToolTip();
	}
	
	
	public void setToolTips()
	{
		setGwGroupToolTip();
	}
	
	
	/**
	 * Picks icon and tooltip from the cached collection: the linear redundancy pair when the new
	 * gateway server config is used, else the gateway group pair; a null collection gives the
	 * gateway group pair.
	 */
	private void setGwGroupToolTip()
	{	
		String gwToolTipText = Utils.getBundleString("Configure_Gateway_Groups");		
		ImageIcon imageIcon = new ImageIcon(ImageCollectionManager.getImage(useSmallIcons ? 21 : 6));
		
		if(this.nmsNodeCollection != null && this.nmsNodeCollection.useNewGatewayServerConfig())
		{
			imageIcon = new ImageIcon(ImageCollectionManager.getImage(251));
			gwToolTipText = Utils.getBundleString("Linear_Redundancy_Configuration");
		}
		else
		{
			imageIcon = new ImageIcon(ImageCollectionManager.getImage(useSmallIcons ? 21 : 6));
			gwToolTipText = Utils.getBundleString("Configure_Gateway_Groups");						
		}
		
		gwButton.setIcon(imageIcon);
		gwButton.setToolTipText(gwToolTipText);
	}
	
	
	/**
	 * Selecting a whole mesh disables the mesh-wide buttons; moving it needs a mesh and the server
	 * config access right.
	 */
	public void setSelectedMesh(RenratorMesh renratorMesh)
	{
		boolean moveMeshEnabled = false;

		setMeshwideConfigEnabled(false);
		if (renratorMesh != null)
		{
			moveMeshEnabled = RenratorNMS.getInstance().hasMrmConfigAccess();
			
			moveButton.setEnabled(moveMeshEnabled);
		}
		else
			moveButton.setEnabled(false);
	}

	/**
	 * For an AP node the move button depends on the access type of its AP group in the collection
	 * fetched for id 0; only access value 2 enables it.
	 */
	public void setSelectedApNode(ApNode apNode)
	{
		boolean moveMeshEnabled = false;

		setMeshwideConfigEnabled(false);
		if (apNode != null)
		{
			ApGroupCollection agc = RenratorNMS.getRemoteApGroupCollection(0);
			String groupName  = apNode.getApSysConfig().getApGroupName();
			int apGroupAccess = agc.getAccessTypeForThisApGroup(groupName);
			
			moveMeshEnabled = (apGroupAccess == 2);
			
			moveButton.setEnabled(moveMeshEnabled);
		}
		else
			moveButton.setEnabled(false);
	}

	/**
	 * Same rule as for AP nodes, but the access value comes from the view info itself.
	 */
	public void setSelectedNtMgrViewInfo(NtMgrViewInfo ntMgrViewInfo)
	{
		boolean moveMeshEnabled = false;

		setMeshwideConfigEnabled(false);
		if (ntMgrViewInfo != null)
		{
			int apGroupAccess = ntMgrViewInfo.getViewAccess();
			
			moveMeshEnabled = (apGroupAccess == 2);
			
			moveButton.setEnabled(moveMeshEnabled);
		}
		else
			moveButton.setEnabled(false);
	}

	/**
	 * Move is enabled only when the controller is connected and non-null; other buttons are left
	 * as they are.
	 */
	public void setSelectedController(ControllerNode node, boolean connected)
	{
		if (connected && node != null)
		{
			boolean moveEnabled = false;
			if (node != null)
			{
				moveEnabled = true;
			}
			moveButton.setEnabled(moveEnabled);
		}
		else
			moveButton.setEnabled(false);
	}

	/**
	 * Stores the selection and sets every node-specific button from one rule: a node that is up
	 * while the current mesh panel holds the read/write lock.
	 */
	public void setSelectedNode(NmsNode selectedNode)
	{
		NmsClientLogManager.getLogger().fine("Toolbar:setSelectedNode : " + selectedNode);
		this.selectedNode = selectedNode;

		// Get the appropriate NMS panel
		NmsMeshPanel nmsMeshPanel = null;
		if (selectedNode != null)
		{
			int meshId = NmsMainPanel.getInstance().getCurMeshId();
			nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
		}

		// Toolbar buttons required a selected node and RW lock
		boolean nodeSpecificButtonsEnabled = (selectedNode != null && selectedNode.isNodeUp() && nmsMeshPanel != null && nmsMeshPanel
				.haveRwLock());

		renameButton.setEnabled(nodeSpecificButtonsEnabled);
		locationButton.setEnabled(nodeSpecificButtonsEnabled);
		pingButton.setEnabled(nodeSpecificButtonsEnabled);
		toggleNodeEnabled.setEnabled(nodeSpecificButtonsEnabled);
		rebootButton.setEnabled(nodeSpecificButtonsEnabled);
		// A mobile node may move only when not in controller mode. E.g. up, locked, mobile and in
		// controller mode: rename, ping and reboot enable, move stays disabled.
		moveButton.setEnabled(nodeSpecificButtonsEnabled
				&& ((selectedNode.isMobileNode() && !selectedNode.isControllerMode()) || (!selectedNode.isMobileNode())));
		importMwcButton.setEnabled(nodeSpecificButtonsEnabled);
		applyMwcButton.setEnabled(nodeSpecificButtonsEnabled);

		boolean nodeEnabled = true;
		if (nodeEnabled)
		{
			toggleNodeEnabled.setIcon(nodeEnabledIcon);
			toggleNodeEnabled.setToolTipText(Utils
					.getBundleString("Node_is_currently_Enabled._Click_here_to_Disable_it."));
		}
		else
		{
			toggleNodeEnabled.setIcon(nodeDisabledIcon);
			toggleNodeEnabled.setToolTipText(Utils
					.getBundleString("Node_is_currently_Disabled._Click_here_to_Enable_it."));
		}
	}

	/**
	 * The handler returns a mask of buttons to disable; a zero bit enables. E.g. mask 12 sets bits
	 * 4 and 8, disabling zoom in and out while select region and original size stay enabled.
	 */
	public void callZoomOp(int op)
	{
		// -1 comes from ZoomListener when the source matched none of the zoom buttons, and no
		// operation is sent.
		if (op != -1)
		{
			int disabledMask = RenratorActionListenerCollection.zoomOpClicked(op);

			selectRegion.setEnabled((disabledMask & 2) == 0);
			zoomIn.setEnabled((disabledMask & 4) == 0);
			zoomOut.setEnabled((disabledMask & 8) == 0);
			orignalSize.setEnabled((disabledMask & 256) == 0);
		}
	}

	/**
	 * Maps the clicked zoom button to an operation code from 1 to 8 and passes it to callZoomOp;
	 * any other source gives -1.
	 */
	class ZoomListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			int op = -1;
			if (actionEvent.getSource() instanceof JButton)
			{
				JButton button = (JButton) actionEvent.getSource();
				if (button == selectRegion)
				{
					op = 1;
				}
				else if (button == zoomIn)
				{
					op = 2;
				}
				else if (button == zoomOut)
				{
					op = 3;
				}
				else if (button == panRight)
				{
					op = 4;
				}
				else if (button == panLeft)
				{
					op = 5;
				}
				else if (button == panUp)
				{
					op = 6;
				}
				else if (button == panDown)
				{
					op = 7;
				}
				else if (button == orignalSize)
				{
					op = 8;
				}
			}
			callZoomOp(op);
		}
	}

	public void setServerConfigEnabled(boolean flag)
	{
		serverConfigButton.setEnabled(flag);
	}

	/**
	 * Sets the mesh-wide configuration buttons. Mesh and MAC buttons follow the flag directly;
	 * each other button starts from the flag and may be narrowed by the node collection. With no
	 * current mesh everything is disabled.
	 */
	public void setMeshwideConfigEnabled(boolean flag)
	{
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		if(currentMeshId == -1)
			flag = false;
		meshButton.setEnabled(flag);
		macButton.setEnabled(flag);
		boolean gwFlag = flag;
		boolean shortcutsFlag = flag;
		boolean bridgeFlag = flag;
		boolean staticRouteFlag = flag;
		boolean linkElimiFlag = flag;
		boolean multicastFlag = flag;
		boolean vlanFlag = flag;
			
		if(flag && currentMeshId != -1)
		{		
			NmsNodeCollection nmsNodeCollection = null;
			try
			{
				// A failed fetch leaves the collection null, so every button then simply follows
				// the flag.
				nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			}
			catch(Exception e)
			{
				//Do nothing
			}
			
			boolean gwsPresent = false;
			
			if(nmsNodeCollection != null)
			{			
				//Enable gw group settings button only if atleast one Gateway Server is present
				if(nmsNodeCollection.useNewGatewayServerConfig())
				{
					// On the new gateway server config the gateway button needs at least one
					// gateway server that is up and not a standby.
					for (Iterator it = nmsNodeCollection.values().iterator(); it.hasNext();)
					{
						NmsNode nmsNode = (NmsNode) it.next();
						if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer() && nmsNode.isGwServer())
							gwsPresent = true;
					}				
					if(!gwsPresent)
						gwFlag = false;
				}
				// Leo-only meshes and Leo/Gemini interoperability always disable the gateway
				// button, whatever the server check found.
				if(nmsNodeCollection.isLeoOnly() || nmsNodeCollection.isLeoGeminiInterOperability())
					gwFlag = false;
				
			
				// Each feature is enabled from the collection and the flag by the named feature
				// key, so a mesh may allow, say, VLANs but not bridge groups.
				shortcutsFlag = Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "EthSc");			
				bridgeFlag = Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "BridgeGroup");			
				staticRouteFlag = Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "StaticRoute");			
				linkElimiFlag = Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "LinkElimination");			
				multicastFlag = Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "MultiCastGroup");			
				vlanFlag = Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "VLAN");
			}
		}	
		shortcutsButton.setEnabled(shortcutsFlag);	
		gwButton.setEnabled(gwFlag);
		bridgeButton.setEnabled(bridgeFlag);	
		multicastButton.setEnabled(multicastFlag);	
		vlansButton.setEnabled(vlanFlag);
		staticRouteButton.setEnabled(staticRouteFlag);
		linkElimButton.setEnabled(linkElimiFlag);
	}

	public ControllerNode getCtrlNode()
	{
		return this.ctrlNode;
	}
}
