package com.renrator.nms.client.view;
import com.renrator.nms.ap.client.view.NmsNetworkApPanel;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Main client panel holding the tabbed mesh, controller, CIS, AP group and CPE views, plus the
 * status bar and toolbar. It refreshes only the view that matches the current mode.
 */
@SuppressWarnings("unchecked")
public class NmsMainPanel extends JPanel implements IModelUpdate {

    private JPanel statusPanel;
    private JProgressBar progressBar;
    private JTabbedPane tabbedMeshPane;
    private NmsMeshPanel curMeshPanel;
    private NmsApPanel curApGrpPanel;
    private GraphPanel curGraphPanel;
    public JLabel statusLabel;
    private RenratorToolBar renratorToolBar;
    private ApGroupCollection apGroupCollection;
    /**
     * These hidden-panel tables are static, so every instance of this panel shares them. Hashtable
     * rejects null keys and values.
     */
    private static Hashtable<String, NmsMeshPanel> hiddenMeshPanel = new Hashtable<String, NmsMeshPanel>();
    private static Hashtable<String, NmsControllerPanel> hiddenCtrlPanel = new Hashtable<String, NmsControllerPanel>();
    private static Hashtable<String, NmsCisPanel> hiddenCisPanel = new Hashtable<String, NmsCisPanel>();
    private NmsNetworkApPanel apGroupTabbedPane;
    private NmsNetworkCpePanel networkCpePanel;
    /**
     * Maps an AP group name to the standalone APs recorded as logged out of that group. Each group
     * holds at most one entry per serial number; see addSApToLoggedOutList.
     */
    private HashMap<String, ArrayList<StandaloneApInfo>> loggedOutSApList = new HashMap<String, ArrayList<StandaloneApInfo>>();
    private boolean showStatusBar = true;
    private String ntMgrGroupName;
    private NmsNtMgrApPanel nmsNtMgrApPanel;

	/**
	 * Refreshes the status bar, toolbar, tree panel and info bar, then repaints. The per-mode view
	 * checks are independent ifs, so every mode that reports true has its current panel refreshed.
	 * A mode whose panel is still null is skipped.
	 */
	public void refreshAllViews() {
        // Refresh User Tab
        int count = (tabbedMeshPane != null) ? tabbedMeshPane.getTabCount() : 0;
        // Refresh All
		final boolean refreshAll = false;
        if (refreshAll) {
            for (NmsControllerPanel nCtrlPanel : hiddenCtrlPanel.values()) {
                int ctrlId = nCtrlPanel.getCurrentCtrlId();
                RenratorController renratorCtrl = (RenratorController) RenratorControllerCollection.getRemoteInstance().get(ctrlId + "");
                nCtrlPanel.getControllerGraphPanel().refreshSelectableRegion();
            }
            for (NmsCisPanel nCisPanel : hiddenCisPanel.values()) {
                nCisPanel.getCISGraphPanel().refreshSelectableRegion();
            }
            for (NmsMeshPanel nMeshPanel : hiddenMeshPanel.values()) {
                int meshId = nMeshPanel.getMeshId();
                RenratorMesh renratorMesh = (RenratorMesh) com.renrator.nms.model.RenratorMeshCollection.getRemoteInstance().get(meshId + "");
                nMeshPanel.getNmsGraphPanel().refreshSelectableRegion();
                nMeshPanel.refreshAllViews();
            }
            refreshApGroupTabs();
            for (int index = 0; index < tabbedMeshPane.getTabCount(); index++) {
                try {
                    Component componet = tabbedMeshPane.getComponentAt(index);
                    if(componet instanceof NmsNetworkCpePanel) {
                        NmsNetworkCpePanel cpePanel = (NmsNetworkCpePanel) componet;
                        if (cpePanel != null) {
                            tabbedMeshPane.setTitleAt(index, getTitleString(cpePanel));
                        }
                        cpePanel.refreshAllViews();
                    } else if(componet instanceof NmsNetworkApPanel) {
                        NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                        for(int i = 0; i < apGroupPane.getTabCount(); i++) {
                            Component c = apGroupPane.getComponentAt(i);
                            if (! (c instanceof NmsNtMgrApPanel)) {
                                JSplitPane spane = (JSplitPane) c;
                                if(spane instanceof NmsApPanel) {
                                    NmsApPanel pane = (NmsApPanel) spane;
                                    apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
                                    RenratorApGroup ftApGroup = apGroupCollection.get(pane.getApGroupName());
                                    if (ftApGroup != null)
                                        getApGroupTabbedPane().setTitleAt(i, getTitleString(ftApGroup, pane));
                                    pane.refreshAllViews();
                                }
                            }
                        }
                    } else {
                        JSplitPane splitPane = (JSplitPane) componet;
                        if (splitPane instanceof NmsMeshPanel) {
                            NmsMeshPanel pane = (NmsMeshPanel) splitPane;
                            int meshId = pane.getMeshId();
                            RenratorMeshCollection renratorMeshColln = com.renrator.nms.model.RenratorMeshCollection.getRemoteInstance();
                            if (renratorMeshColln != null) {
                                RenratorMesh renratorMesh = (RenratorMesh) renratorMeshColln.get(meshId + "");
                                if (renratorMesh != null) {
                                    tabbedMeshPane.setTitleAt(index, getTitleString(renratorMesh, null, meshId));
                                }
                            }
                            pane.getNmsGraphPanel().refreshSelectableRegion();
                            pane.refreshAllViews();
                        } else if (splitPane instanceof NmsControllerPanel) {
                            NmsControllerPanel pane = (NmsControllerPanel) splitPane;
                            int ctrlId = pane.getCurrentCtrlId();
                            RenratorController renratorCtrl = (RenratorController) RenratorControllerCollection.getRemoteInstance().get(ctrlId + "");
                            if (renratorCtrl != null) {
                                tabbedMeshPane.setTitleAt(index, getTitleString(renratorCtrl, null, ctrlId));
                            }
                            pane.getControllerGraphPanel().refreshSelectableRegion();
                        } else if (splitPane instanceof NmsCisPanel) {
                            NmsCisPanel pane = (NmsCisPanel) splitPane;
                            int ctrlId = pane.getCurrentCisId();
                            RenratorCis renratorCis = (RenratorCis) FtRemoteInstance.getRemoteRenratorCisCollection().get(ctrlId + "");
                            if (renratorCis != null) {
                                tabbedMeshPane.setTitleAt(index, getTitleString(renratorCis, null, ctrlId));
                            }
                            pane.getCISGraphPanel().refreshSelectableRegion();
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
            }
        }
        modelUpdated();
        // Refresh Status Bar
        refreshStatus();
        // Refresh current view only
        if (RenratorUtil.isModeHotviewLite() && curMeshPanel != null) {
            curMeshPanel.refreshAllViews();
        }
        if (RenratorUtil.isModeStandAloneAp() && getCurApGrpPanel() != null) {
            getCurApGrpPanel().refreshAllViews();
            
        }
        if(RenratorUtil.isModeStandAloneCpe() && networkCpePanel != null) {
            networkCpePanel.refreshAllViews();
        }
        getRenratorToolBar().refreshToolBar();
        // NmsTreePanel.getInstance() can return null, so the tree is refreshed only when it exists
        // and isModeHotviewLite() is false.
        if(com.renrator.nms.client.view.NmsTreePanel.getInstance() != null && !RenratorUtil.isModeHotviewLite()) {
            com.renrator.nms.client.view.NmsTreePanel.getInstance().refreshTreePanel();
        }
        InfoManager.getInstance().refreshInfoBar();
        // curGraphPanel may not be set yet, so it is repainted only when present.
        if(curGraphPanel != null)
            curGraphPanel.repaint();
        repaint();
	}

    /**
     * Refreshes just the tree panel and this panel, with the same null and mode guards as
     * refreshAllViews.
     */
    public void refreshTreePanel() {
        if(com.renrator.nms.client.view.NmsTreePanel.getInstance() != null && !RenratorUtil.isModeHotviewLite()) {
            com.renrator.nms.client.view.NmsTreePanel.getInstance().refreshTreePanel();
        }
        repaint();
    }

    public void setServerConfigEnabled(boolean flag) {
        renratorToolBar.setServerConfigEnabled(flag);
    }

    /**
     * curGraphPanel is called whenever curMeshPanel is set, so the two must be set together.
     */
    public void setMeshwideConfigEnabled(boolean flag) {
        renratorToolBar.setMeshwideConfigEnabled(flag);
        if(curMeshPanel != null) {
            curMeshPanel.setMeshwideConfigEnabled(flag);
            curGraphPanel.setMeshwideConfigEnabled(flag);
        }
    }

    /**
     * Mouse listener for the tab strip. It casts the event source to JTabbedPane, so it must only
     * be attached to a JTabbedPane. The popup check runs on both press and release because Swing
     * reports the popup trigger on press on some platforms and on release on others.
     */
    class TabMouseHandler extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            maybeShowPopupMenu(e);
        }

        /**
         * Selects the tab under the pointer. Nothing happens if the pane or that tab is disabled,
         * or if the pointer is not on a tab (indexAtLocation returns -1).
         */
        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            // Change the Tab Component
            JTabbedPane tabPane = (JTabbedPane) e.getSource();
            if (!tabPane.isEnabled()) {
            	NmsClientLogManager.getLogger().fine("Tab not enabled");
                return;
            }
            int tabIndex = tabPane.indexAtLocation(e.getX(), e.getY());
            NmsClientLogManager.getLogger().fine("Selected TabIndex = " + tabIndex);
            if (tabIndex >= 0 && tabPane.isEnabledAt(tabIndex)) {
                // Selecting the already selected index fires no change event, so focus and repaint
                // are requested instead.
                if (tabIndex == tabPane.getSelectedIndex()) {
                    // ALREADY DISPLAYED TAB
                    tabPane.requestFocus();
                    tabPane.repaint();
                } else {
                    // DIFFERENT TAB
                    tabPane.setSelectedIndex(tabIndex);
                }
            }
            // The popup check runs after selection. On platforms where the trigger comes on
            // release, a right-click on an unselected tab selects it first and then passes the
            // selected-tab test below.
            maybeShowPopupMenu(e);
        }

        @SuppressWarnings("unchecked")
		public void maybeShowPopupMenu(MouseEvent e) {
            JTabbedPane tabPane = (JTabbedPane) e.getSource();
            int tabIndex = tabPane.indexAtLocation(e.getX(), e.getY());
            NmsClientLogManager.getLogger().fine("TabPopupMenu called for tabIndex = " + tabIndex);
            if (tabIndex >= 0 && tabPane.getSelectedIndex() == tabIndex && e.isPopupTrigger()) {
                Component component = tabPane.getComponentAt(tabIndex);
                NmsClientLogManager.getLogger().fine("TabPopupMenu called for component = " + component);
                if (((component instanceof NmsMeshPanel || component instanceof NmsApPanel || component instanceof NmsControllerPanel) && !RenratorUtil.isModeHotviewLite())
                		|| component instanceof NmsCisPanel) {
                    // A new menu is built on every trigger. Item visibility, enabled state and
                    // logout text are all set from the component before it is shown.
                    TabPopupMenu popupMenu = new TabPopupMenu();
                    popupMenu.showPopupMenuItem(component);
                    popupMenu.setMenuItems(component);
                    popupMenu.setIsMeshPopupMenu(component);
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                } else
                    NmsClientLogManager.getLogger().info("TabPopupMenu not shown");
            }
        }
    }

    /**
     * Write-access popup for a tab. Release and logout share MeshCloseLogOffListener, told apart
     * by its flag. Acquire and view write access share AcquireLockListener.
     */
    class TabPopupMenu extends JPopupMenu {
        private JMenuItem closeItem = null;
        private JMenuItem acquireItem = null;
        private JMenuItem logOffItem = null;
        private JMenuItem viewWriteAccess;
        private boolean isMeshPopUp = true;

        TabPopupMenu() {
            closeItem = new JMenuItem(Utils.getBundleString("Release_Write_Access"));
            closeItem.addActionListener(new MeshCloseLogOffListener(false));
            add(closeItem);
            acquireItem = new JMenuItem(Utils.getBundleString("Acquire_Write_Access"));
            acquireItem.addActionListener(new AcquireLockListener());
            add(acquireItem);
            viewWriteAccess = new JMenuItem(Utils.getBundleString("View_Write_Access"));
            viewWriteAccess.addActionListener(new AcquireLockListener());
            add(viewWriteAccess);
            logOffItem = new JMenuItem(Utils.getBundleString("Logout_of_mesh"));
            logOffItem.addActionListener(new MeshCloseLogOffListener(true));
            add(logOffItem);
        }

        /**
         * For AP panels, hides the three write-access items when the group's access is 4. They are
         * also hidden when the group is not in apGroupCollection but a network manager view of
         * that name is open. Logout always stays visible. apGroupCollection must be non-null
         * before an AP panel's menu is built.
         */
        private void showPopupMenuItem(Component component) {
            if(component instanceof NmsApPanel) {
                NmsApPanel curPanel = (NmsApPanel) component;
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                if((ftApGroup != null && ftApGroup.getAccess() == 4) || (ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen())) {
                    closeItem.setVisible(false);
                    acquireItem.setVisible(false);
                    viewWriteAccess.setVisible(false);
                } else {
                    closeItem.setVisible(true);
                    acquireItem.setVisible(true);
                    viewWriteAccess.setVisible(true);
                }
            } else {
                closeItem.setVisible(true);
                acquireItem.setVisible(true);
                viewWriteAccess.setVisible(true);
            }
        }

        /**
         * Sets the logout text by panel type. For AP panels, the text becomes a close-view label
         * when there is no AP group but the network manager view is open. Any other type keeps the
         * constructor text.
         */
        private void setIsMeshPopupMenu(Component component) {
            if (component instanceof NmsMeshPanel) {
                logOffItem.setText(Utils.getBundleString("Logout_of_mesh"));
            } else if (component instanceof NmsApPanel) {
                NmsApPanel curPanel = (NmsApPanel) component;
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
                if((ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen())) {
                    logOffItem.setText(Utils.getBundleString("Close_Network_Mgr_View"));
                } else {
                    logOffItem.setText(Utils.getBundleString("Logout_of_AP_Group"));
                }
            } else if (component instanceof NmsControllerPanel) {
                logOffItem.setText(ControllerGuiUtils.getBundleString("Logout_of_Controller"));
            } else if (component instanceof NmsCisPanel) {
                logOffItem.setText(Utils.getBundleString("Logout_of_CIS"));
            }
        }

        private void enableDisableMenuItems(Component component) {
            boolean isReleasable = isReleasable(component);
            acquireItem.setEnabled(!isReleasable);
            closeItem.setEnabled(isReleasable);
            viewWriteAccess.setEnabled(!isReleasable);
            logOffItem.setEnabled(isReleasable);
        }

        /**
         * Release needs the write lock and, for mesh and AP panels, isRequestAllowed() as well.
         * Acquire and view write access are enabled only while the lock is not held. Logout
         * follows the same rule as release, except that an open network manager view with no AP
         * group can always be closed. Controller and CIS panels follow the lock alone.
         */
        private void setMenuItems(Component component) {
            boolean isReleaseable = isReleasable(component);
            boolean isAllowed = isReleaseable;
            boolean logOfFlag = isReleaseable;
            if (component instanceof NmsMeshPanel) {
                isAllowed = isReleaseable && ((NmsMeshPanel) component).isRequestAllowed();
            }
            if (component instanceof NmsApPanel) {
            	isAllowed = isReleaseable && ((NmsApPanel) component).isRequestAllowed();
            }
            closeItem.setEnabled(isAllowed);
            acquireItem.setEnabled(!isReleaseable);
            viewWriteAccess.setEnabled(!isReleaseable);
            if (component instanceof NmsMeshPanel) {
				logOfFlag = logOfFlag && ((NmsMeshPanel) component).isRequestAllowed();
            } else if (component instanceof NmsApPanel) {      
                NmsApPanel curPanel = (NmsApPanel) component;
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
                if((ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen())) {
                    logOfFlag = true;
                } else {
                    logOfFlag = logOfFlag && ((NmsApPanel) component).isRequestAllowed();
                }   
            }
            logOffItem.setEnabled(logOfFlag);
        }

        /**
         * Returns whether the panel holds the read-write lock. An AP group with access 4 counts as
         * releasable whatever its lock state, and an unrecognised component type returns true.
         */
        private boolean isReleasable(Component component) {
            if (component instanceof NmsMeshPanel) {
                NmsMeshPanel curPanel = (NmsMeshPanel) component;
                if (curPanel == null)
                    return true;
                return curPanel.haveRwLock();
            } else if (component instanceof NmsControllerPanel) {
                NmsControllerPanel curPanel = (NmsControllerPanel) component;
                if (curPanel == null)
                    return true;
                return curPanel.haveRwLock();
            } else if (component instanceof NmsCisPanel) {
                NmsCisPanel curPanel = (NmsCisPanel) component;
                if (curPanel == null)
                    return true;
                return curPanel.haveRwLock();
            } else if (component instanceof NmsApPanel) {
                NmsApPanel curPanel = (NmsApPanel) component;
                if (curPanel == null)
                    return true;
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                // -1 marks a missing group and is used only in the log line.
                int access = (ftApGroup != null) ? ftApGroup.getAccess() : -1;
                NmsClientLogManager.getLogger().info("NMSMAIN PANEL tab :" + ftApGroup + "   Access = "+access);
                
                if (ftApGroup != null && ftApGroup.getAccess() == 4) {
                    return true;
                }
                else{
                	return curPanel.isHaveRwLock();
                }
            }
            // SHOULD NOT GET HERE
            return true;
        }
    }

    public HashMap<String, ArrayList<StandaloneApInfo>> getLoggedOutSApList() {
        return loggedOutSApList;
    }

    /**
     * Adds a standalone AP to a group's logged-out list, skipping duplicates by integer serial.
     * For example, adding serial 1001 twice to group "G1" leaves one entry. The first AP for a
     * group creates its list.
     */
    public void addSApToLoggedOutList(String groupName, StandaloneApInfo sapInfo) {
        ArrayList<StandaloneApInfo> apList = getLoggedOutSApList().get(groupName);
        if(apList != null) {
            boolean serialPresent = false;
            for (StandaloneApInfo sapApInfo : apList) {
                if (sapApInfo.getApSerialNoInt() == sapInfo.getApSerialNoInt()) {
                    serialPresent = true;
                    break;
                }
            }
            if (!serialPresent)
                apList.add(sapInfo);
        } else {
            apList = new ArrayList<StandaloneApInfo>();
            apList.add(sapInfo);
        }
        getLoggedOutSApList().put(groupName, apList);
    }

    /**
     * Drops the whole list for the group, not a single AP.
     */
    public void removeSApFromLoggedOutList(String groupName) {
        getLoggedOutSApList().remove(groupName);
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    /**
     * Turning the bar on or off always hides the progress bar, then re-lays out and refreshes all
     * views.
     */
    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
        showStatusBarFields(showStatusBar, false);
        doLayout();
        refreshAllViews();
    }

    /**
     * The progress bar is visible only when both flags are true. For example, show=false with
     * showProgressBar=true hides it.
     */
    public void showStatusBarFields(boolean show, boolean showProgressBar) {
        statusLabel.setVisible(show);
        showProgressBar = (show && showProgressBar) ? true:false;
        progressBar.setVisible(showProgressBar);
        getStatusPanel().setVisible(show);
    }

    public JPanel getStatusPanel() {
        return statusPanel;
    }

    public void setStatusPanel(JPanel statusPanel) {
        this.statusPanel = statusPanel;
    }

    public NmsApPanel getCurApGrpPanel() {
        return curApGrpPanel;
    }

    public void setCurApGrpPanel(NmsApPanel curApGrpPanel) {
        this.curApGrpPanel = curApGrpPanel;
    }

    public String getNtMgrGroupName() {
        return ntMgrGroupName;
    }

    public void setNtMgrGroupName(String ntMgrGroupName) {
        this.ntMgrGroupName = ntMgrGroupName;
    }

    public NmsNtMgrApPanel getNmsNtMgrApPanel() {
        return nmsNtMgrApPanel;
    }

    public void setNmsNtMgrApPanel(NmsNtMgrApPanel nmsNtMgrApPanel) {
        this.nmsNtMgrApPanel = nmsNtMgrApPanel;
    }

    public NmsNetworkApPanel getApGroupTabbedPane() {
        return apGroupTabbedPane;
    }

    public void setApGroupTabbedPane(NmsNetworkApPanel apGroupTabbedPane) {
        this.apGroupTabbedPane = apGroupTabbedPane;
    }
}
