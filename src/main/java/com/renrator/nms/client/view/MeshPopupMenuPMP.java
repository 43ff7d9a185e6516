/*
 * Builds the right-click menu for one mesh, given as an integer id. Each item sends its click to a
 * static handler in RenratorActionListenerCollection, passing the mesh id and/or the IModelUpdate
 * callback given to the constructor. The menu shows a colored title panel, then groups of items
 * split by separators, and ends with a submenu that holds a MeshInfoPanel summary.
 * setMeshwideConfigEnabled switches the mesh-wide items on or off together. The constructor and
 * updateFields work out that flag from topology discovery, the mesh pane's read-write lock and
 * whether requests are allowed. They skip this in simulated-hardware mode, and updateFields also
 * refreshes the summary.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.MeshInfoPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class MeshPopupMenuPMP extends JPopupMenu
{
	private JMenuItem configureMesh;
	private JMenuItem upgradeSoftware;
	private JMenuItem rebootMesh;
	private JMenuItem multicast;
	private JMenuItem macFilters;
	private JMenuItem shortcuts;
	private JMenuItem applyMwc;
	private JMenuItem deleteDownNodes;
	private JMenuItem deleteDownMobileNodes;
	private JMenuItem autoDiscoverAccessPoints;
	private JMenuItem configuredAccessPoints;
	private JMenuItem autoDiscoverAp;
	private JMenuItem vapGroups;
	private JMenuItem apGroups;
	private JMenuItem refreshApStatistics;
    private JMenuItem linkElimination;
	private JMenuItem VLANs;
	private JMenuItem exportAnalyticsDataMenuItem;
	/**
	 * Callback handed to most item handlers; it is the constructor's argument, stored unchanged.
	 */
	private IModelUpdate modelUpdate;
	private JMenuItem loadBackImage;
	private JCheckBoxMenuItem showBackgroundImage;
	/**
	 * Built in the constructor; updateFields uses it without a null check, so it relies on
	 * construction having finished.
	 */
	private MeshInfoPanel summaryPanel = null;

	/**
	 * Mesh this menu acts on, fixed at construction. The listeners capture the constructor
	 * parameter of the same name, which holds the same value.
	 */
	private int currentMeshId = 0;
	/**
	 * Items appear in the order of the add calls below, with addSeparator calls marking the group
	 * boundaries.
	 */
	public MeshPopupMenuPMP(int currentMeshId, IModelUpdate modelUpdate)
	{
		this.currentMeshId = currentMeshId;
		this.modelUpdate = modelUpdate;
		configureMesh = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(23)));
		macFilters = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(22)));
		shortcuts = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(82)));
		multicast = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(80)));
		VLANs = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(27)));
		upgradeSoftware = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(26)));
		loadBackImage = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(35)));
		deleteDownNodes = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(75)));
		deleteDownMobileNodes = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(75)));
		autoDiscoverAccessPoints = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(107)));
		configuredAccessPoints = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(107)));
		autoDiscoverAp = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(107)));
		vapGroups = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(127)));
		apGroups = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(128)));
		refreshApStatistics = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(77)));
        linkElimination = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(113)));
		showBackgroundImage = new JCheckBoxMenuItem();
		rebootMesh = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));
		applyMwc = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
		exportAnalyticsDataMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));

		// The header is a plain JPanel added as the first component, colored with the
		// look-and-feel header colors so it stands out from the items.
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel(Utils.getBundleString("PTP_Settings"));
		titlePanel.add(titleLabel);
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		add(titlePanel);

		addSeparator();

		configureMesh.setText(Utils.getBundleString("Configure_PTP") + "...");
		configureMesh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Unlike the other items, configure passes the main panel as the update target
				// instead of the menu's own modelUpdate. The main panel is looked up at click
				// time.
				IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
				RenratorActionListenerCollection.configureMeshActionPerformed(currentMeshId, mainModelUpdate);
			}
		});
		add(configureMesh);

		VLANs.setText(Utils.getBundleString("VLANs") + "...");
		VLANs.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.VLANsActionPerformed(modelUpdate);

			}
		});

		multicast.setText(Utils.getBundleString("Multicast_Groups") + "...");
		multicast.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.multicastActionPerformed(modelUpdate);
			}
		});

		macFilters.setText(Utils.getBundleString("MAC_Filters") + "...");
		macFilters.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.macFiltersActionPerformed(modelUpdate);
			}
		});
		add(macFilters);

		shortcuts.setText(Utils.getBundleString("Ethernet_Directs") + "...");
		shortcuts.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.shortcutsActionPerformed(modelUpdate);
			}
		});

		linkElimination.setText(Utils.getBundleString("Link_Elimination") + "...");
		linkElimination.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.linkElimActionPerformed(modelUpdate);
			}
		});

		addSeparator();

		autoDiscoverAp.setText(Utils.getBundleString("List_of_Auto_Discovered_Access_Points_..."));
		autoDiscoverAp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.manageAutoDiscoverAp(modelUpdate);
			}
		});

		autoDiscoverAccessPoints.setText(Utils.getBundleString("Auto_Discover_Access_Points_..."));
		autoDiscoverAccessPoints.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.autoDiscoverAccessPointsActionPerformed(modelUpdate);
			}
		});

		configuredAccessPoints.setText(Utils.getBundleString("Meshwide_Access_Point_configuration..."));
		configuredAccessPoints.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.MeshwideAccessPoints(modelUpdate);
			}
		});

		vapGroups.setText(Utils.getBundleString("VAP_Group_Configuration") + "...");

		apGroups.setText(Utils.getBundleString("AP_Group_Configuration") + "...");
		apGroups.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				RenratorActionListenerCollection.apGroupConfiguration(modelUpdate);
			}
		});

		refreshApStatistics.setText(Utils.getBundleString("Refresh_AP_Statistics"));
		refreshApStatistics.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Refreshing AP statistics is scoped to this mesh, so the id is passed along with
				// the callback.
				RenratorActionListenerCollection.refreshApStatistics(currentMeshId, modelUpdate);
			}
		});

		loadBackImage.setText(Utils.getBundleString("Select_a_new_Background_Image_..."));
		loadBackImage.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The handler receives the mesh id as a string (id 3 becomes "3") and an inline
				// callback. When that callback fires, it reloads the graph panel's background for
				// the same mesh id, then invalidates and repaints the whole view so the new image
				// shows.
				RenratorActionListenerCollection.loadBackgroundImageActionPerformed(currentMeshId + "", new IModelUpdate()
				{
					public void modelUpdated()
					{
						NmsView nmsView = NmsView.getInstance();
						nmsView.getNmsMainPanel().getGraphPanel().refreshBackgroundImage(currentMeshId + "");
						nmsView.invalidate();
						nmsView.repaint();
					}
				});
			}
		});
		add(loadBackImage);

		addSeparator();

		exportAnalyticsDataMenuItem.setText(Utils.getBundleString("Export_PTP_Analytics") + "...");
		exportAnalyticsDataMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				NmsView.getInstance().getNmsMainPanel();
				// The export handler gets null in place of an update callback.
				RenratorActionListenerCollection.exportAnalyticsDataActionPerformed(null);
			}
		});

		add(exportAnalyticsDataMenuItem);

		applyMwc.setText(Utils.getBundleString("Apply_PTP_Configuration_to_the_entire_mesh..."));
		applyMwc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				NmsView.getInstance().getNmsMainPanel();
				// The apply handler receives only the flag true, with no mesh id or callback.
				RenratorActionListenerCollection.applyMWCActionPerformed(true);
			}

		});
		add(applyMwc);

		upgradeSoftware.setText(Utils.getBundleString("Upgrade_Software") + "...");
		upgradeSoftware.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Any exception from the upgrade handler is logged through Debug.error. It does
				// not propagate out of the Swing event dispatch.
				try{
					RenratorActionListenerCollection.selectiveUpgradeActionPerformed(null);
				}catch(Exception e){
					Debug.error(e);
				}

			}

		});
		add(upgradeSoftware);

		rebootMesh.setText(Utils.getBundleString("Reboot_PTP") + "...");
		rebootMesh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt){
				RenratorActionListenerCollection.rebootMeshActionPerformed(currentMeshId, modelUpdate);
			}

		});
		add(rebootMesh);

		deleteDownNodes.setText(Utils.getBundleString("Delete_Down_Nodes"));
		deleteDownNodes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt){
				RenratorActionListenerCollection.deleteDownNodesActionPerformed(modelUpdate);
			}

		});
		add(deleteDownNodes);

		deleteDownMobileNodes.setText(Utils.getBundleString("Delete_Down_Mobile_Nodes"));

		deleteDownMobileNodes.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt){
				RenratorActionListenerCollection.deleteDownMobileNodesActionPerformed(modelUpdate);
			}
		});
		addSeparator();

		JMenu summarySubMenu = new JMenu(Utils.getBundleString("PTP_Summary"));
		// Built once per menu and filled later by updateFields through setValues with a mesh id.
		summaryPanel = new MeshInfoPanel(false, false);

		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		add(summarySubMenu);

		
		//in simulated hw this should always be enabled 
		if(!RenratorNMS.isSimulateHw()){
			try
			{
				NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
				NmsMeshPanel nmsMeshPane = nmsMainPanel.getMeshPane(currentMeshId);
				// The flag is true only when discovery is complete, this client holds the
				// read-write lock and requests are allowed. Because && short-circuits, the pane is
				// not queried once discovery is incomplete. Any exception is swallowed, including
				// a NullPointerException if no pane exists for the id, and the items then keep
				// their previous state.
				setMeshwideConfigEnabled( RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) && nmsMeshPane.haveRwLock() && nmsMeshPane.isRequestAllowed());

			}catch(Exception e){}
		}
	
		
	}

	/**
	 * Re-runs the constructor's enable check so the items reflect the mesh's current lock and
	 * discovery state, then refreshes the summary.
	 */
	public void updateFields()
	{
		//in simulated hw this should always be enabled 
		if(!RenratorNMS.isSimulateHw()){
			try
			{
				NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
				NmsMeshPanel nmsMeshPane = nmsMainPanel.getMeshPane(currentMeshId);
				setMeshwideConfigEnabled(RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) && nmsMeshPane.haveRwLock() && nmsMeshPane.isRequestAllowed());

			}catch(Exception e){}
		}
		
		// The summary is filled from the view's current mesh id, not from this menu's
		// currentMeshId.
		summaryPanel.setValues(NmsView.getInstance().getCurrentMeshId());
	}

	/**
	 * Most listed items take the flag directly. loadBackImage, exportAnalyticsDataMenuItem,
	 * showBackgroundImage and the summary submenu are not touched here.
	 */
	public void setMeshwideConfigEnabled(boolean enabled)
	{
		configureMesh.setEnabled(enabled);
		upgradeSoftware.setEnabled(enabled);

		rebootMesh.setEnabled(enabled);
		NmsNodeCollection nmsNodeCollection = null;
		multicast.setEnabled(enabled);
		macFilters.setEnabled(enabled);
		// Shortcuts and link elimination go through Utils.isAllowedPMPNodeFeature with a feature
		// key and the flag. Their state is set by that check, not by the flag alone.
		shortcuts.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, enabled, "EthSc"));
		linkElimination.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, enabled, "LinkElimination"));

		VLANs.setEnabled(enabled);

		applyMwc.setEnabled(enabled);

		autoDiscoverAccessPoints.setEnabled(enabled);
		configuredAccessPoints.setEnabled(enabled);
		vapGroups.setEnabled(enabled);
		apGroups.setEnabled(enabled);
		refreshApStatistics.setEnabled(enabled);
		autoDiscoverAp.setEnabled(enabled);

		deleteDownNodes.setEnabled(enabled);
		deleteDownMobileNodes.setEnabled(enabled);
	}

}
