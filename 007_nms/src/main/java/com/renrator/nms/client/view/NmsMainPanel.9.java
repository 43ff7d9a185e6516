package com.renrator.nms.client.view;
import com.renrator.nms.ap.client.view.NmsNetworkApPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.RadiusUtil;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main tabbed area holding the network overview and the mesh, AP, controller, CIS and CPE tabs.
 * Tracks which of their panels and graph panels are current.
 */
public class NmsMainPanel 	extends JPanel implements IModelUpdate {
	private JTabbedPane tabbedMeshPane;
	private NmsMeshPanel curMeshPanel;
	private NmsGraphPanel curNmsGraphPanel;
	private NmsControllerPanel curCtrlPanel;
	private NmsCisPanel curCisPanel;
	private ControllerGraphPanel curCtrlGraphPanel;
	private CISGraphPanel curCisGraphPanel;
	private GraphPanel curGraphPanel;	
	private RenratorToolBar renratorToolBar;
	
	private ApGroupCollection apGroupCollection;
	private NmsNetworkPanel superMeshPanel;
	private boolean showSAps = true;
	private Hashtable<String, String> ctrlLocks = null;
	private Hashtable<String, String> cisLocks = null;
	private Hashtable<String, String> meshLocks = null;
	private NmsNetworkCpePanel networkCpePanel;
	private boolean showCpeViewTab = false;
	private boolean checkRadius = false;
	
	/**
	 * Handles the tab popup's close actions. logOff true logs off the selected tab's mesh, AP
	 * group, controller or CIS; false only releases its lock.
	 */
	class MeshCloseLogOffListener implements ActionListener {
		boolean logOff = false;
		public MeshCloseLogOffListener(boolean logOff) {
			this.logOff = logOff;
		}
		
		public void actionPerformed(ActionEvent evt) {
			// These casts require the item to sit in a popup menu invoked on a JTabbedPane. Any
			// other placement throws ClassCastException.
			JMenuItem mi = (JMenuItem)evt.getSource();
			JPopupMenu menu = (JPopupMenu)mi.getParent();
			JTabbedPane tabPane = (JTabbedPane)menu.getInvoker();
			Component component = tabPane.getSelectedComponent();
			
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			if(component instanceof NmsMeshPanel) {
				NmsMeshPanel curPanel = (NmsMeshPanel)component;
				int meshId = curPanel.getMeshId();
				if(logOff)
					nmsMainPanel.logoffMesh(meshId);
				else
					nmsMainPanel.releaseLockForMesh(meshId);
			} else if(component instanceof NmsApPanel) {
				NmsApPanel curPanel = (NmsApPanel)component;
				String groupName = curPanel.getApGroupName();
				RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
				// An AP group missing from the collection but with an open network-manager view
				// only has its tab closed and the view marked closed. No logoff or lock release is
				// sent for it.
				if(ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen()) {
					nmsMainPanel.removeApGroupTab(curPanel);
					ntMgrViewInfo.setViewOpen(false);
				} else {
					if(logOff)
						nmsMainPanel.logoffApGroup(groupName);
					else
						nmsMainPanel.releaseLockForApGroup(groupName);
				}
			} else if(component instanceof NmsControllerPanel) {
				NmsControllerPanel curPanel = (NmsControllerPanel)component;
				int ctrlId = curPanel.getCurrentCtrlId();
				if(logOff)
					nmsMainPanel.logoffController(ctrlId);
				else
					nmsMainPanel.releaseLockForController(ctrlId);
			} else if(component instanceof NmsCisPanel) {
				NmsCisPanel curPanel = (NmsCisPanel)component;
				int ctrlId = curPanel.getCurrentCisId();
				if(logOff)
					nmsMainPanel.logoffCis(ctrlId);
				else
					nmsMainPanel.releaseLockForCis(ctrlId);
			}
		}
	}

	/**
	 * Handles the tab popup's lock actions. The "View_Write_Access" command only shows who holds
	 * write access. Any other command acquires the lock and re-switches to that tab's network.
	 */
	class AcquireLockListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			JMenuItem mi = (JMenuItem)evt.getSource();
			JPopupMenu menu = (JPopupMenu)mi.getParent();
			JTabbedPane tabPane = (JTabbedPane)menu.getInvoker();
			Component component = tabPane.getSelectedComponent();
			
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			String command = evt.getActionCommand();
			
			if(component instanceof NmsMeshPanel) {
				NmsMeshPanel curPanel = (NmsMeshPanel)component;
				int meshId = curPanel.getMeshId();
				// The command is matched against the localized bundle text, so the menu item's
				// command must come from the same bundle key.
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccess(meshId);
					return;
				}
				nmsMainPanel.acquireLockForMesh(meshId);
				NmsView.getInstance().switchToMesh(meshId, false);
			}else if(component instanceof NmsApPanel) {
				NmsApPanel curPanel = (NmsApPanel)component;
				String groupName = curPanel.getApGroupName();
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccessForApGroup(groupName);
					return;
				}
				nmsMainPanel.acquireLockForApGroup(groupName);
				NmsView.getInstance().switchToApNetwork(curPanel.getApGroupName(), false);
			} else if(component instanceof NmsControllerPanel) {
				NmsControllerPanel curPanel = (NmsControllerPanel)component;
				int ctrlId = curPanel.getCurrentCtrlId();
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccessForController(ctrlId);
					return;
				}
				nmsMainPanel.acquireLockForController(ctrlId);
				NmsView.getInstance().switchToContoller(ctrlId, false);
			} else if(component instanceof NmsCisPanel) {
				NmsCisPanel curPanel = (NmsCisPanel)component;
				int ctrlId = curPanel.getCurrentCisId();
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccessForCis(ctrlId);
					return;
				}
				nmsMainPanel.acquireLockForCis(ctrlId);
				NmsView.getInstance().switchToCis(ctrlId, false);
			}
		}
	}
	
	/**
	 * Syncs the current-panel fields, key listener, info display, toolbar and menus with the
	 * selected top-level tab. Runs on the event thread through MeshTabChangeListener.
	 */
	public void tabChanged() {
		Component component = tabbedMeshPane.getSelectedComponent();
		
		// While the CPE tab is enabled but not selected, a failed country-code check marks the CPE
		// pane as in error.
		if(isShowCPEViewTab() && !isCpeTabSelected()) {
			setCpePaneError(!CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(false));
		}
		
		// A negative index means no tab is selected. This is treated the same as the network
		// overview tab.
		if (component instanceof NmsNetworkPanel || tabbedMeshPane.getSelectedIndex() < 0) {
			curMeshPanel = null;
			curCtrlPanel = null;
			curCisPanel = null;
			curNmsGraphPanel = null;
			curGraphPanel = superMeshPanel.getNetworkGraphPanel();
			tabbedMeshPane.addKeyListener(superMeshPanel.getNetworkGraphPanel());
			InfoManager.getInstance().switchToNetwork();
			
			RenratorMesh m =  superMeshPanel.getSelectedMeshInGraphPanel();
			// Toolbar and menu state is only touched once NmsView holds a main panel.
			if(NmsView.getInstance().getNmsMainPanel()!=null){
				NmsView.getInstance().setMeshwideConfigEnabled(false, false);
				NmsView.getInstance().setMeshTabEnabled(false, false);
				setServerConfigEnabled(RenratorNMS.getInstance().hasMrmConfigAccess());
				renratorToolBar.setSelectedNode(null);
				renratorToolBar.setSelectedMesh(m);
				// -1 tells InfoManager that no mesh is selected.
				if(m == null)
					InfoManager.getInstance().setSelectedMesh(-1);
				else	
					InfoManager.getInstance().setSelectedMesh(m.getMeshId());
			}
			refreshAllViews();
		} else if (component instanceof NmsMeshPanel) {
			curMeshPanel = (NmsMeshPanel) component;
			
			curNmsGraphPanel = curMeshPanel.getNmsGraphPanel();
			curGraphPanel = curNmsGraphPanel;
			tabbedMeshPane.addKeyListener(curNmsGraphPanel);			 		 
			InfoManager.getInstance().switchToMesh();

			try {
				int meshId = curMeshPanel.getMeshId();
				curMeshPanel.getNmsNodeCollection();
				NmsView.getInstance().switchToMesh(meshId, true);

				NmsNode n = curMeshPanel.getSelectedNodeInGraphPanel();

				if (n == null) {
					InfoManager.getInstance().setSelectedMesh(meshId);
					renratorToolBar.setSelectedNode(null);
				} else {
					InfoManager.getInstance().setSelectedNode(n);
					renratorToolBar.setSelectedNode(n);	
				}
			} catch (Exception e) {
			}
		}else if(component instanceof NmsNetworkApPanel) {
			Component c = getApGroupTabbedPane().getSelectedComponent();
			if(c instanceof NmsApPanel) {

				NmsApPanel nmsApPanel = (NmsApPanel)c;
				curMeshPanel = null;
				curCtrlPanel = null;
				setCurApGrpPanel(nmsApPanel);
				curNmsGraphPanel = null;
				curGraphPanel = getCurApGrpPanel().getApGraphPanel();
				
				 
				tabbedMeshPane.addKeyListener(getCurApGrpPanel().getApGraphPanel());
				String groupName = getCurApGrpPanel().getApGroupName();
				NmsView.getInstance().switchToApNetwork(groupName, true);
				InfoManager.getInstance().switchToAp();
				
				try {
					RenratorNMS.getRemoteApCollection(0);
					ApNode apNode = getCurApGrpPanel().getSelectedApNodeInGraphPanel();
					if (apNode != null) {
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(apNode);
						renratorToolBar.setSelectedApNode(apNode);
					}else {
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(null);
						renratorToolBar.setSelectedApNode(null);
					}
				} catch (Exception e) {
					NmsClientLogManager.getLogger().severe( e);
				}

			}else if (c instanceof NmsNtMgrApPanel) {
				curMeshPanel = null;
				curCtrlPanel = null;
				setCurApGrpPanel(null);
				curNmsGraphPanel = null;
				NmsNtMgrApPanel ntmgrPanel = (NmsNtMgrApPanel) c;
				curGraphPanel = ntmgrPanel.getApGraphPanel();
				
				
				tabbedMeshPane.addKeyListener(ntmgrPanel.getApGraphPanel());
				String groupName = ntmgrPanel.getApGraphPanel().getSelectedApGroupName();
				NmsView.getInstance().switchToApNetwork(groupName, true);
				InfoManager.getInstance().switchToAp();
				try {
					NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
					if (ntMgrViewInfo != null) {
						
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(null);
						InfoManager.getInstance().setSelectedNtMgrViewInfo(ntMgrViewInfo);
						renratorToolBar.setSelectedNtMgrViewInfo(ntMgrViewInfo);
						renratorToolBar.setSelectedApNode(null);
					}else {
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(null);
						renratorToolBar.setSelectedApNode(null);
						
						InfoManager.getInstance().setSelectedNtMgrViewInfo(null);
						renratorToolBar.setSelectedNtMgrViewInfo(null);
					}
				} catch (Exception e) {
				}
			} else {
				// A selected component that is neither an AP panel nor a network-manager panel
				// falls back to the network overview, and AP options are also disabled.
				curMeshPanel = null;
				curCtrlPanel = null;
				curCisPanel = null;
				curNmsGraphPanel = null;
				curGraphPanel = superMeshPanel.getNetworkGraphPanel();
				tabbedMeshPane.addKeyListener(superMeshPanel.getNetworkGraphPanel());
				InfoManager.getInstance().switchToNetwork();
				
				RenratorMesh m =  superMeshPanel.getSelectedMeshInGraphPanel();
				if(NmsView.getInstance().getNmsMainPanel()!=null){
					NmsView.getInstance().setMeshwideConfigEnabled(false, false);
					NmsView.getInstance().setMeshTabEnabled(false, false);
					NmsView.getInstance().setApOptionsEnabled(false);
					setServerConfigEnabled(RenratorNMS.getInstance().hasMrmConfigAccess());
					renratorToolBar.setSelectedNode(null);
					renratorToolBar.setSelectedMesh(m);
					if(m == null)
						InfoManager.getInstance().setSelectedMesh(-1);
					else	
						InfoManager.getInstance().setSelectedMesh(m.getMeshId());
				}
			}
			NmsView.setStatusAndRepaintStatusPanel("");
		} else if (component instanceof NmsControllerPanel) {			
			curMeshPanel = null;
			curNmsGraphPanel = null;
			curCtrlPanel = (NmsControllerPanel) tabbedMeshPane.getSelectedComponent();
			curCtrlGraphPanel = curCtrlPanel.getControllerGraphPanel();
			curGraphPanel = curCtrlGraphPanel;
			tabbedMeshPane.addKeyListener(curCtrlGraphPanel);
			InfoManager.getInstance().switchToController();

			try {
				int ctrlId = curCtrlPanel.getCurrentCtrlId();
				curCtrlPanel.getCtrlNodeCollection();
				
				NmsView.getInstance().switchToContoller(ctrlId, true);

				ControllerNode n = curCtrlPanel.getSelectedNodeInGraphPanel();
				InfoManager.getInstance().setSelectedCtrlNode(n);
				// The second argument is true only when a controller node is selected.
				renratorToolBar.setSelectedController(n, n != null);
			} catch (Exception e) {
			}
		} else if (component instanceof NmsCisPanel) {			
			curMeshPanel = null;
			curNmsGraphPanel = null;
			curCtrlPanel = null;
			curCisPanel = (NmsCisPanel) tabbedMeshPane.getSelectedComponent();
			curCisGraphPanel = curCisPanel.getCISGraphPanel();
			curGraphPanel = curCisGraphPanel;
			tabbedMeshPane.addKeyListener(curCisGraphPanel);
			InfoManager.getInstance().switchToCis();

			try {
				int ctrlId = curCisPanel.getCurrentCisId();
				curCisPanel.getCisNodeCollection();
				
				NmsView.getInstance().switchToCis(ctrlId, true);

				CisNode n = curCisPanel.getSelectedNodeInGraphPanel();
				InfoManager.getInstance().setSelectedCisNode(n);
			} catch (Exception e) {
			}
		}else if (component instanceof NmsNetworkCpePanel) {			
			curCtrlPanel = null;
			curCisPanel = null;
			InfoManager.getInstance().switchToCpe();
			NmsView.getInstance().switchToCpe(true);
			// The stored property defaults to true when absent. Both it and the checkRadius field
			// must be true before the RADIUS server is probed.
			Boolean radiusCheck = Boolean.parseBoolean(PersistenceManager.getInstance().getNmsProperty("checkRadius", "true"));
			if(checkRadius && radiusCheck && !RadiusUtil.clientIsRadiusRunning()) {
				Object[] options = { "Yes", "No", "Running my own" };
				int selectedValue = JOptionPane.showOptionDialog(this, ""
						+ Utils.getBundleString("The_HotView") + "" + '\u2122' + " - "
						+ Utils.getBundleString("managed_RADIUS_server_is_not_currently_running._Would_you_like_to_start_it?"),
						Utils.getBundleString("RADIUS_server_not_detected"),
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[0]);
				// Index 0 is "Yes" and index 2 is "Running my own". "No", or closing the dialog
				// (-1), leaves the stored property unchanged.
				if (selectedValue == 0) {
					RadiusUtil.clientStartRadius(RenratorUtil.getClientId());
				}else {
					if(selectedValue == 2) {
						// Persisting false stops this prompt in later sessions too.
						PersistenceManager.getInstance().setNmsProperty("checkRadius", "false");
					}
				}
				// Whatever the answer, the prompt is not shown again until checkRadius is set
				// true.
				checkRadius = false;
			}
		}
		
		if(NmsTreePanel.getInstance() != null){
			NmsTreePanel.getInstance().clearTreeSelection();
		}
	}
	
	class MeshTabChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			JTabbedPane pane = (JTabbedPane)evt.getSource();
			// Every key listener is stripped before tabChanged runs, because tabChanged adds the
			// new tab's graph panel as a listener. Without this, listeners from earlier tabs would
			// pile up and keep receiving keystrokes.
			KeyListener[] keyListeners = tabbedMeshPane.getKeyListeners();
			for(int i = 0; i < keyListeners.length; i++) {
				tabbedMeshPane.removeKeyListener(keyListeners[i]);
			}
			
			// tabChanged is deferred to a later event-queue pass rather than run inside the change
			// notification.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabChanged();					
				}
			});
		}
	}
	
	public void deleteDownApNodes() {
		try {
			NmsResult deleteResult = null;
			try {
				// deleteResult stays null if the remote call throws. Views are still refreshed and
				// the error dialog is then shown.
				deleteResult = NmsRmiUtil.getRmiRemoteObject().deleteAllDownApNodes(getCurMeshId(), RenratorUtil.getClientId());				
			} catch (Exception e) {
				Debug.error(e);
			}
			NmsView.getInstance().refreshAllViews(getCurMeshId());
			if(deleteResult == null || deleteResult.getReturnStatus() == false) {
				SafeMessageDialog.showMessageDialog(this, "Could not perform delete-all operation. The server returned an error code.", "Error", JOptionPane.ERROR_MESSAGE );
			}
		} catch (Exception e) {
			Debug.error(e);
		} 
	}
	
	public void setShowCPEViewTab(boolean showCPEViewTab){
		PersistenceManager.getInstance().setBoolPreference("showCPEView", -2, showCPEViewTab);
		this.showCpeViewTab = showCPEViewTab;
		NmsView.getInstance().refreshAllViews();
	}
	
	public boolean isShowCPEViewTab(){
		// Reloads the preference on every call and refreshes the cached field as a side effect.
		showCpeViewTab = PersistenceManager.getInstance().getBoolPreference("showCPEView", -2, false);
		return showCpeViewTab;
	}
	
	public boolean isCpeTabSelected() {
		Component component = tabbedMeshPane.getSelectedComponent();
		// This reads the cached flag, which is only current after isShowCPEViewTab or
		// setShowCPEViewTab has run. tabChanged calls isShowCPEViewTab first.
		if(showCpeViewTab && component == networkCpePanel) {
			return true;
		}
		return false;
	}

	public boolean isShowSAps(){
		// Reloads the preference on every call. Defaults to false when no preference is stored.
		showSAps = PersistenceManager.getInstance().getBoolPreference("showSAps", 0, false);
		return showSAps;
	}

	public void setShowSAps(boolean showSAps){
		PersistenceManager.getInstance().setBoolPreference("showSAps", 0, showSAps);
		this.showSAps = showSAps;
	}
	
	public String getLockOnMesh(int meshId) {
		String meshLock = meshLocks.get(""+meshId);
		if(meshLock == null) {
			// Each id gets its own String object, kept in the map so every caller asking for the
			// same id gets the same instance to synchronize on. A distinct object means the
			// monitor is not shared with any equal interned string elsewhere.
			meshLock = new String(""+meshId);
			meshLocks.put(""+meshId, meshLock);
		}
		return meshLock;
	}
	
	public String getLockOnCtrl(int ctrlId) {
		String ctrlLock = ctrlLocks.get(""+ctrlId);
		if(ctrlLock == null) {
			// Same per-id rule as getLockOnMesh: one stored instance per controller id.
			ctrlLock = new String(""+ctrlId);
			ctrlLocks.put(""+ctrlId, ctrlLock);
		}
		return ctrlLock;
	}
	
	public String getLockOnCis(int cisId) {
		String cisLock = cisLocks.get(""+cisId);
		if(cisLock == null) {
			// Same per-id rule as getLockOnMesh: one stored instance per CIS id.
			cisLock = new String(""+cisId);
			cisLocks.put(""+cisId, cisLock);
		}
		return cisLock;
	}
	public void refreshApPanel(String groupName) {
		if(getCurApGrpPanel() != null) {
			// Only the AP group panel currently shown is refreshed. Other groups are left alone.
			if(getCurApGrpPanel().getApGroupName().equals(groupName)) {
				getCurApGrpPanel().refreshAllViews();
			}
		}
	}
	
	/**
	 * Nothing happens when no tab is open for the group.
	 */
	public void removeApGroupTabAndUpdateNtMgrView(String groupName) {
		NmsApPanel panel = getNmsApPanel(groupName);
		if(panel != null) {
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			if(ntMgrViewInfo != null) {
				ntMgrViewInfo.setViewOpen(false);
			}
			removeApGroupTab(panel);
		}
	}
	
	/**
	 * Returns null unless the AP network tab is selected and its inner selection is an NmsApPanel.
	 */
	public NmsApPanel getCurrentApGroupPanel() {
		Component componet = getCurrentPanel();
		if(componet == null) {
			return null;
		}
		if(componet instanceof NmsNetworkApPanel) {
			NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel)componet;
			Component c = apGroupPane.getSelectedComponent();
			if(c == null) {
				return null;
			}
			// Anything selected that is not a network-manager panel is cast to JSplitPane. Only
			// NmsApPanel instances are returned; other split panes give null.
			if(!(c instanceof NmsNtMgrApPanel)) {
				JSplitPane spane = (JSplitPane)c;
				if(spane instanceof NmsApPanel) {
					return (NmsApPanel)spane;
				}
			}
		}
		return null;
	}
}
