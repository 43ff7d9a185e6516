package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.CisTopologyManager;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.FtNmsErrorCheck;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.imagemap.NetworkGraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.FmrpRoutePanel;
import com.renrator.nms.client.view.panels.NmsNodeTopoEdgeInfoPanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.view.panels.PolicyAlarmLogPanel;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.ControllerTopologyManager;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.TopologyManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class NmsView extends JFrame {

	private JMenuItem m_configureMenuItem;
	private JMenuItem m_gatewayGroupsMenuItem;
	private JMenuItem m_viewLogMenuItem;
	private JMenuItem m_loadImageMenuItem;
	private JMenuItem m_graphStatisticsMenuItem;
	private javax.swing.JMenuItem m_LinearMobilityMenuItem;
	private javax.swing.JMenuItem m_MobilityMenuItem;

	// meshwide menu items
	private JMenuItem m_showMeshInventory;

	private JCheckBoxMenuItem m_showBackgroundImageMenuItem;
	private JMenuItem m_quitMenuItem;

	private NmsMainPanel m_nmsMainPanel;

	private int timeInterval = 5;

	private boolean initializationComplete = false;

	void addLoadImageListener(ActionListener al) {
		m_loadImageMenuItem.addActionListener(al);
	}

	void addClearImageListener(ActionListener al) {
		m_showBackgroundImageMenuItem.addActionListener(al);
	}

	void addQuitListener(ActionListener al) {
		m_quitMenuItem.addActionListener(al);
	}

	public void setContent(java.awt.Component p) {
		// Replaces everything in the content pane; the new component fills the centre of a fresh
		// BorderLayout.
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		invalidate();
		repaint();
	}

	/**
	 * Prevents screen refresh that causes a flicker
	 */
	@Override
	public void update(Graphics g) {
	}

	/**
	 * Updates label of View Log MenuItem as per running Panel
	 * 
	 * @param component
	 */
	public void updateMenuItemLabel(java.awt.Component component) {
		String label = Utils.getBundleString("View_Log");
		// Only mesh panels get the mesh log label; every other component, null included, gets the
		// generic one.
		if (component != null && component instanceof NmsMeshPanel) {
			label = Utils.getBundleString("View_Mesh_Log");
		}

		// The menu item may not exist yet, in which case the label is dropped.
		if (m_viewLogMenuItem != null) {
			m_viewLogMenuItem.setText(label);
		}

	}

	/**
	 * These forwarders swallow every exception, including the NullPointerException thrown before
	 * the main panel exists, so callers never see a failure.
	 */
	public void newNodeAdded(int meshId, NmsNode n) {
		try {
			getNmsMainPanel().newNodeAdded(meshId, n);

		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void newApNodeAdded(int serialNo, String groupName) {
		try {
			getNmsMainPanel().newApNodeAdded(serialNo, groupName);

		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void newControllerAdded(int ctrlId, ControllerNode n) {
		try {
			getNmsMainPanel().newControllerAdded(ctrlId, n);

		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void newCisAdded(int ctrlId, CisNode n) {
		try {
			getNmsMainPanel().newCisAdded(ctrlId, n);

		} catch (Exception e) {
			// do nothing
		}
	}

	public void addMesh(int meshId, boolean status) {
		try {
			getNmsMainPanel().addOrRemoveMeshTabs(meshId, status);
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addController(int ctrlId, boolean status) {
		try {
			getNmsMainPanel().addOrRemoveControllerTabs(ctrlId, status);
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addCis(int ctrlId, boolean status) {
		try {
			getNmsMainPanel().addOrRemoveCisTabs(ctrlId, status);
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addStandaloneAp() {
		try {
			getNmsMainPanel().addOrRemoveStandaloneAp();
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addNetworkViewTab() {
		try {
			getNmsMainPanel().addOrRemoveNetworkViewTab();
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addCPEViewTab() {
		try {
			getNmsMainPanel().addOrRemoveHotSuffViewTab();
		} catch (Exception e) {
			// do nothing
		}
	}

	public void nodeReportedUp(NmsNode n) {
		try {
			getNmsMainPanel().nodeReportedUp(n);
		} catch (Exception e) {
			// do nothing

		}
	}

	public void refreshControllerView(int ctrlId, ControllerNode n) {
		String fn = "[GUI]: NmsView :: refreshControllerView(int ctrlId, ControllerNode n) called";
		try {

			getNmsMainPanel().refreshControllerView(ctrlId, n);

		} catch (Exception e) {
			NmsClientLogManager.getLogger().fine( fn + e.getMessage());
		}
	}

	public void refreshCisView(int ctrlId, CisNode n) {
		String fn = "[GUI]: NmsView :: refreshCisView(int ctrlId, CisNode n) called";
		try {
			// A CIS view is refreshed by replaying the add path for the node.
			getNmsMainPanel().newCisAdded(ctrlId, n);

		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
		}
	}
	
	public void refreshPolicyOnAp() {
		if (PolicyAlarmLogPanel.getInstance() != null) {
			PolicyAlarmLogPanel.getInstance().updateTable();
		}

	}

	public void refreshAllViews() {
		refreshAllViews(true);
	}

	public void refreshAllViews(boolean refreshall) {
		NmsNodeCollection nmsNodeCollection = null;
		boolean gwsPresent = false;
		try {
			// Taken from the configure item, so the linear mobility item is enabled exactly when
			// configuration is.
			boolean gwFlag = m_configureMenuItem.isEnabled();
			// Menu state is recomputed only when the current mesh id is neither -1 nor 0;
			// otherwise the mesh menus keep their previous state.
			if (getCurrentMeshId() != -1 && getCurrentMeshId() != 0) {
				try {
					nmsNodeCollection = RenratorNMS
							.getRemoteNmsCollection(getCurrentMeshId());
				} catch (RemoteException e) {
					nmsNodeCollection = new NmsNodeCollection();
					NmsClientLogManager.getLogger().severe(e);
				}
				MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
				if (nmsNodeCollection != null) {
					for (NmsNode nmsNode : nmsNodeCollection.values()) {
						if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer()
								&& nmsNode.isGwServer()) {
							gwsPresent = true;
						}
					}
					// Both mobility items are shown only for interoperability 0 with the new
					// gateway server config, or for the Leo/Gemini interop mobility mode. Only the
					// linear item's enabled state is changed here.
					if (nmsNodeCollection.getHeadMeshConfig().getMmc()
							.getInterOperability() == 0
							&& nmsNodeCollection.useNewGatewayServerConfig()) {
						m_LinearMobilityMenuItem.setVisible(true);
						m_MobilityMenuItem.setVisible(true);
						m_LinearMobilityMenuItem.setEnabled(gwFlag);
					} else if (RenratorUtil.isModeLeoGeminiInteropMobility(nmsNodeCollection)) {
						m_LinearMobilityMenuItem.setVisible(true);
						m_MobilityMenuItem.setVisible(true);
						m_LinearMobilityMenuItem.setEnabled(gwFlag);
					} else {
						m_LinearMobilityMenuItem.setVisible(false);
						m_MobilityMenuItem.setVisible(false);
					}
				}
				// In Leo/Gemini interoperable meshes gateway groups are always disabled, even if
				// an active gateway server was found.
				if (mc.getMmc().isLeoGeminiInterOperable()) {
					gwsPresent = false;
				}
				if (nmsNodeCollection != null) {
					// Gateway groups need an up, non-standby gateway server and one of these: a
					// Taurus-only mesh, a Gemini-only mesh still on the old gateway server config,
					// or interoperability mode 1.
					if (gwsPresent
							&& (nmsNodeCollection.isTaurusOnly()
									|| (nmsNodeCollection.isGeminiOnly() && !nmsNodeCollection
											.useNewGatewayServerConfig()) || (nmsNodeCollection
									.getHeadMeshConfig().getMmc()
									.getInterOperability() == 1))) {
						m_gatewayGroupsMenuItem.setEnabled(true);
					} else {
						m_gatewayGroupsMenuItem.setEnabled(false);
					}
				} else if (!gwsPresent) {
					m_gatewayGroupsMenuItem.setEnabled(false);
				} else {
					m_gatewayGroupsMenuItem.setEnabled(gwFlag);
				}
			}
		} catch (Exception e) {
			// Any failure while updating the menus is logged at fine level only, and the panel
			// refresh below still runs.
			NmsClientLogManager.getLogger().fine(e.getMessage());
		}
		// The flag breaks the cycle: refreshAllViews(true) calls refreshAllViews(-1), which calls
		// back with false, and the false call does not recurse again. So one public refresh
		// updates the menus, refreshes the panels, then updates the menus once more.
		if (refreshall) { // To Ensure infinite loop does not occur
			refreshAllViews(-1);
		}
	}

	public void refreshAllViews(int meshId) {
		if (getNmsMainPanel() != null) {
			// -1 refreshes regardless of mesh; any other id refreshes only if it is the mesh now
			// shown.
			if (meshId == -1 || meshId == getCurrentMeshId()) {
				getNmsMainPanel().refreshAllViews();
			}
		}
		
		// Always re-evaluates the menu state, even when the panels were not refreshed.
		refreshAllViews(false);// to keep menu items enabled/disabled updated 
	}

	public void refreshAllControllerViews(int ctrlId) {
		if (getNmsMainPanel() != null) {
			// -1 refreshes regardless of controller. Unlike the mesh variant, the menus are not
			// re-evaluated.
			if (ctrlId == -1 || ctrlId == getCurrentCtrlId()) {
				getNmsMainPanel().refreshAllViews();
			}
		}
	}
	
	public void refreshAllCisViews(int ctrlId) {
		if (getNmsMainPanel() != null) {
			if (ctrlId == -1 || ctrlId == getCurrentCtrlId()) {
				getNmsMainPanel().refreshAllViews();
			}
		}
	}

	public void refreshFaults() {
		if (getNmsMainPanel() != null) {
			getNmsMainPanel().refreshFaults();
		}
	}

	public void refreshGraphPanel() {
		if (getNmsMainPanel() != null && getGraphPanel() != null) {
			getGraphPanel().repaint();

			if (NmsNodeTopoEdgeInfoPanel.getInstance() != null) {
				NmsNodeTopoEdgeInfoPanel.getInstance().refreshPanel();
			}
		}
	}

	public void refreshStatusBar() {
		if (getNmsMainPanel() != null) {
			getNmsMainPanel().refreshStatus();
		}

	}

	public NmsMainPanel getNmsMainPanel() {
		return m_nmsMainPanel;
	}

	public GraphPanel getGraphPanel() {
		if (m_nmsMainPanel != null) {
			return m_nmsMainPanel.getGraphPanel();
		} else {
			return null;
		}

	}

	/**
	 * @return Can return null
	 */
	public NetworkGraphPanel getNetworkGraphPanel() {
		// Unlike getGraphPanel, this requires the main panel to be set already.
		return m_nmsMainPanel.getNetworkGraphPanel();
	}

	public NmsGraphPanel getNmsGraphPanel(int meshId) {
		if (m_nmsMainPanel != null) {
			return m_nmsMainPanel.getNmsGraphPanel(meshId);
		} else {
			return null;
		}
	}

	/**
	 * @return Can return null
	 */
	public ControllerGraphPanel getCtrlGraphPanel(int ctrlId) {
		return m_nmsMainPanel
				.getCtrlGraphPanel(ctrlId);
	}
	
	/**
	 * @return Can return null
	 */
	public CISGraphPanel getCisGraphPanel(int ctrlId) {
		return m_nmsMainPanel
				.getCisGraphPanel(ctrlId);
	}

	/**
	 * @return Can return null
	 */
	public ApGraphPanel getApGraphPanel(int serialNo, String groupName) {
		return m_nmsMainPanel.getApGraphPanel(serialNo,
				groupName);
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public void switchToMesh(int meshId, boolean performChecks) {
		try {
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection
					.getRemoteInstance(meshId);

			if (m_nmsMainPanel == null) {
				return;
			}
			final NmsMeshPanel nmsMeshPanel = m_nmsMainPanel.getMeshPane(meshId);

			if (nmsMeshPanel != null) {
				boolean havePermission = nmsMeshPanel.haveRwLock()
						&& nmsMeshPanel.isRequestAllowed();

				boolean isInteropEnabled = RenratorNMS.isInteropEnabled(meshId);

				NmsClientLogManager.getLogger().fine(
						"Bug 4660 : switchToMesh enableFlag = "
								+ havePermission);

				// Meshwide config needs both the read/write lock and request permission. The
				// second flag is set for Taurus-only meshes or when interop is enabled.
				setMeshwideConfigEnabled(havePermission,
						((nmsNodeCollection.isTaurusOnly() || isInteropEnabled)));

				setMeshTabEnabled(true, nmsNodeCollection.isTaurusOnly());
				setOptionsEnabled(true);
				NmsClientLogManager.getLogger().fine(
						"nmsMeshPanel.haveRwLock()=" + nmsMeshPanel.haveRwLock());
				TopologyManager.SetTopologyDefaultLayout(nmsNodeCollection,
						true);
				m_nmsMainPanel.getGraphPanel().refreshImageAreas();

				m_nmsMainPanel.getRenratorToolBar().refreshToolBar();

				setMenuTexts();

				m_showMeshInventory.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						nmsMeshPanel.initInventoryComponents();
					}
				});

			}

			// The preference is read for the current mesh id, not the meshId argument, and
			// defaults to false.
			boolean showInfoBar = PersistenceManager.getInstance()
					.getBoolPreference("showInfoBar", getCurrentMeshId(),
							false);

			if (showInfoBar && FmrpRoutePanel.getInstance() != null) {
				FmrpRoutePanel.getInstance().updateFmrpRoutePanel();
			}
			// Runs even when no panel exists for the mesh, so the menus still get re-evaluated.
			refreshAllViews();

			if (performChecks) {
				FtNmsErrorCheck.doMeshTabErrorCheck(meshId, true);
			}

		} catch (Exception e) {

			NmsClientLogManager.getLogger().fine(
					"Got Exception in switchToMesh");
			Debug.error(e);
			System.out.println("Got Exception in switchToMesh");
		}

	}

	public void switchToApNetwork(String groupName, boolean performChecks) {
		try {

			if (m_nmsMainPanel == null) {
				return;
			}
			final NmsApPanel nmsApPanel = m_nmsMainPanel
					.getApGroupPanel(-1,groupName);

			boolean havePermission = false;
			setMeshwideConfigEnabled(havePermission, false);

			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);
			
			boolean dbEnabled = false;
			try {
				// If the database query fails, the database is treated as disabled and graph
				// statistics stay off.
				dbEnabled = NmsRmiUtil.getRmiRemoteObject().isDbEnabled();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			if(!RenratorUtil.isModeHotviewLite() && dbEnabled) {
				m_graphStatisticsMenuItem.setEnabled(true);
			}else {
				m_graphStatisticsMenuItem.setEnabled(false);
			}
			
			if (nmsApPanel != null) {

				// Refresh tab title.
				RenratorApGroup ftApGroup =RenratorNMS.getRemoteApGroupCollection(0).get(nmsApPanel.getApGroupName());
				if (ftApGroup != null) {
					int index = getNmsMainPanel().getApGroupTabbedPane().indexOfComponent(nmsApPanel);
					getNmsMainPanel().getApGroupTabbedPane().setTitleAt(
							index,
							getNmsMainPanel().getTitleString(ftApGroup,
									nmsApPanel));
				}

				nmsApPanel.getApGraphPanel().refreshImageAreas();
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(nmsApPanel.getApGroupName());
				// AP options are disabled while the network manager view for this group is open.
				boolean show = true;
				if(ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen()) {
					show = false;
				}
				setApOptionsEnabled(show);
				m_showMeshInventory.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						nmsApPanel.initInventoryComponents();
					}
				});
			} else { // no AP group panel for this group
				// Without a panel for this group, inventory falls back to the AP group view panel,
				// when one exists.
				setApOptionsEnabled(false);
				final NmsNtMgrApPanel apGroupPanel = getNmsMainPanel()
						.getApGroupViewPanel();
				if (apGroupPanel != null) {
					m_showMeshInventory
							.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									apGroupPanel.initInventoryComponents();
								}
							});
				}
			}

			getNmsMainPanel().refreshTreePanel();

			if (performChecks && nmsApPanel != null) {
				RenratorAccessPointActionListenerCollection.doCheckMultipleApCountryCodePerformed(groupName, nmsApPanel.getApSerialListForSAPGroup(), true);

			}

		} catch (Exception e) {

			NmsClientLogManager.getLogger().fine(
					"Got Exception in switchToApNetwork");
			Debug.error(e);
			System.out.println("Got Exception in switchToApNetwork");
		}

	}

	public void switchToContoller(int ctrlId, boolean performChecks) {
		String fn = "[GUI] NmsView :: switchToController()";
		try {
			// A missing main or controller panel ends in the catch below and is only logged at
			// fine level.
			final NmsControllerPanel nmsControllerPanel = m_nmsMainPanel
					.getNmsControllerPanel();
			boolean havePermission = nmsControllerPanel.haveRwLock();
			setControllerOptionsEnabled(havePermission);
			setMeshwideConfigEnabled(false, false);
			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);

			m_showMeshInventory.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					nmsControllerPanel.initComponents();
				}
			});
			ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection
					.getRemoteInstance(ctrlId);
			ControllerTopologyManager.setTopologyDefaultLayout(
					ctrlNodeCollection, true);
			m_nmsMainPanel.getGraphPanel().refreshImageAreas();
			refreshAllViews();

			if (performChecks) {
				// only the first controller node is checked
				Iterator ctrlIterator = ctrlNodeCollection.values().iterator();
				// Both checks are skipped when the controller collection is empty. The gateway
				// sync check is passed true regardless of permission.
				if (ctrlIterator.hasNext()) {
					ControllerNode ctrlNode = (ControllerNode) ctrlIterator.next();
					ControllerActionListenerCollection.doCheckCountryCodePerformed(
							ctrlNode, havePermission);
					ControllerActionListenerCollection.doCheckGatewaySyncPerformed(ctrlId, true);
				}
			}

		} catch (Exception e) {
			NmsClientLogManager.getLogger().fine(fn + e.getMessage());
		}
	}

	public void switchToCis(int ctrlId, boolean performChecks) {
		String fn = "[GUI] NmsView :: switchToCis()";
		try {
			final NmsCisPanel nmsCisPanel = m_nmsMainPanel
					.getNmsCisPanel();
			boolean havePermission = nmsCisPanel.haveRwLock();
			setControllerOptionsEnabled(havePermission);
			setMeshwideConfigEnabled(false, false);
			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);

			m_showMeshInventory.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					nmsCisPanel.initComponents();
				}
			});
			CisNodeCollection cisNodeCollection = FtRemoteInstance
					.getRemoteCisNodeCollection(ctrlId);
			CisTopologyManager.setTopologyDefaultLayout(
					cisNodeCollection, true);
			m_nmsMainPanel.getGraphPanel().refreshImageAreas();
			refreshAllViews();

			if (performChecks) {
				Iterator cisIterator = cisNodeCollection.values().iterator();
				if (cisIterator.hasNext()) {
					CisNode ctrlNode = (CisNode) cisIterator.next();
				}
			}

		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
		}
	}

	public void switchToCpe(boolean performChecks) {
		String fn = "[GUI] NmsView :: switchToController()";
		try {
			boolean havePermission = false;
			setMeshwideConfigEnabled(havePermission, false);
			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);
			m_nmsMainPanel.getGraphPanel().refreshImageAreas();
			refreshAllViews();

			if (performChecks) {
				CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(true);
			}

		} catch (Exception e) {
			NmsClientLogManager.getLogger().fine(fn + e.getMessage());
		}
	}

	/**
	 * Check to see if recovered nodes are in sync
	 * @param node
	 * @param meshId 
	 */
	public void checkNewNodeAdded(NmsNode node,int meshId) {

		// Gateway servers are never checked for channel mismatch.
		if (node == null || node.isGwServer()) {
			return;
		}
		final int myMeshId = meshId;
		final NmsNode myNode = node;
		// Requires at least one DFS event; an empty array throws to the caller before any dialog
		// is scheduled.
		final short operatingChannel = node.getNodeSysDiagnostics()
				.getDfsEvent()[0].getOperFreqChan();

		final short committedChannel = node.getNodeSysConfig().getMc().getNrc()
				.getRadioChan();

		node.getNodeSysConfig().getMc().getNrc()
				.getRadioMode();

		// Only a mismatch between the first DFS event's operating channel and the committed radio
		// channel prompts the user.
		if (operatingChannel != committedChannel) {

			// The dialog is built and shown on the Swing event thread, because this method may be
			// called from other threads.
			SwingUtilities.invokeLater(new java.lang.Runnable() {
				public void run() {
					NmsNodeCollection nmsNodeCollection = null;
					try {
						nmsNodeCollection = NmsNodeCollection.getRemoteInstance(myMeshId);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
					String warningMsg = "" + "Node "
							+ myNode.toString() + " has operating channel "
							+ operatingChannel
							+ " which differs from its configured channel setting "
							+ committedChannel
							+ ".\nThis should be reconciled to prevent "
							+ "configuration errors.";
					Object[] buttonStrings = {
						Utils.getBundleString("Reconcile"),
						Utils.getBundleString("Ignore") };
					int reconcileChoice = SafeMessageDialog
							.showOptionDialog(NmsView.getInstance(), warningMsg,
									"Recovered Node",
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE, null,
									buttonStrings, buttonStrings[0]);
					// Index 0 is the first button, "Reconcile"; "Ignore" or closing the dialog
					// leaves the node untouched.
					if (reconcileChoice == 0) {

						// Checks for meshwide nodes that are down, then reapplies the head node's
						// meshwide config to the mesh.
						ConfigDialog.checkMeshwideNodesDown(myMeshId, true);
						ConfigDialog.executeConfig(myMeshId, nmsNodeCollection
								.getHeadMeshConfig(), NmsView.getInstance(),
								null, false);

					}

				}

			});

		}

	}
	
	public boolean initializationComplete() {
		return initializationComplete;
	}

}
