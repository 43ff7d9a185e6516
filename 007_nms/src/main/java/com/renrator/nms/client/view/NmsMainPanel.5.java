package com.renrator.nms.client.view;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.FloatableFaultBar;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

/**
 * Main client panel. It holds the horizontal split, the info split and the tabbed pane of mesh,
 * controller, CIS, AP-group and CPE views. It also handles write locks and tab focus for meshes.
 */
public class NmsMainPanel extends JPanel implements IModelUpdate {
    private JSplitPane splitPaneH;
    private JSplitPane infoSplitPane;
    private JTabbedPane tabbedMeshPane;
    private RenratorMeshCollection meshCollection;
    private RenratorControllerCollection ctrlCollection;
    private RenratorCisCollection cisCollection;
    /**
     * Static, so every instance shares it. Keys are mesh ids as decimal strings. It holds mesh
     * panels taken out of the tabbed pane so they can be shown again without being rebuilt.
     */
    private static Hashtable<String, NmsMeshPanel> hiddenMeshPanel = new Hashtable<String, NmsMeshPanel>();
    private NmsNetworkPanel superMeshPanel;
    private NmsNetworkCpePanel networkCpePanel;
    private boolean showCpeViewTab = false;

    /**
     * Asks the server for this client's write lock on the mesh. If the server refuses with error
     * code 1008, the user may force the request, with an optional message. Any exception,
     * including a failed remote call, ends in the generic access-denied dialog and is not
     * rethrown.
     */
    public void acquireLockForMesh(int meshId) {
        // Swaps in the remote collection before the lookup when the local one is not initialized
        // yet.
        if (meshCollection.isInitialized() == false) {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        }
        // Mesh keys are decimal id strings. An unknown mesh returns at once without contacting the
        // server.
        RenratorMesh ftMesh = (RenratorMesh) meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null)
            return;
        NmsResult nmsResult = null;
        NmsMeshPanel meshPanel = getMeshPane(meshId);
        try {
            nmsResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200);
            if (nmsResult.getReturnStatus()) {
                meshPanel.setRwLock(true);
                // The release path sets this back to 1.
                ftMesh.setAccess(2);
                NmsClientLogManager.getLogger().fine("Got a " + "Write" + " lock on " + "Mesh" + " " + meshId);
            } else {
                NmsClientLogManager.getLogger().fine("Failed to get a " + "Write" + " lock on " + "Mesh" + " " + meshId);

                // Only this error code offers the force prompt. Every other refusal just shows the
                // server's message.
                if (nmsResult.getErrorCode() == 1008) {

                    String answer = JOptionPane
                            .showInputDialog(
                                    this,
                                    Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.")
                                            + " "
                                            + Utils.getBundleString("User_logged_in_the_Mesh_is")
                                            + // User logged in the Mesh is (
                                            " ("
                                            + nmsResult.getReturnMessage()
                                            + ").\n"
                                            + "Do you wish to try to force acquire the lock?\n\n" + "OPTIONAL: Send a message with force request",

                                    Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);

                    // Null means the dialog was cancelled, so no force request is sent. An empty
                    // answer still sends one, with an empty message.
                    if (answer != null) {
                        // The force message is capped at 120 characters. For example, 150 typed
                        // characters send only the first 120.
                        if (answer.length() > 120) {
                            answer = answer.substring(0, 120);
                        }

                        nmsResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200, answer);
                        if (nmsResult.getReturnStatus()) {
                            meshPanel.setRwLock(true);
                            ftMesh.setAccess(2);
                            NmsClientLogManager.getLogger().fine("Got a " + "Write" + " lock on " + "Mesh" + " " + meshId);
                        } else {
                            // A second 1008 with a non-empty message is a final refusal. An empty
                            // message means the request is pending, and the progress dialog waits
                            // for the outcome.
                            if (nmsResult.getErrorCode() == 1008) {
                                if (nmsResult.getReturnMessage().trim().length() > 0) {
                                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + " " + nmsResult.getReturnMessage(),
                                            Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                                } else {
                                    // Wait for a response to the force request, giving up after a minute

                                    final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);

                                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    dialog.setMessageString("Force request sent.  Response may take up to 30 seconds");

                                    // Fires after 60000 ms. The timeout is reported only if the
                                    // progress dialog for this mesh is still up; otherwise the
                                    // outcome has already arrived.
                                    Timer writeLockTimer = new Timer(60 * 1000, new ActionListener() {
                                        public void actionPerformed(ActionEvent evt) {
                                            if (ConfigProgressDialog.getProgressDialogUp(meshId) == true) {
                                                dialog.setVisible(false);
                                                JOptionPane.showMessageDialog(NmsMainPanel.this,
                                                        Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + " " + "Force request timed out.", Utils.getBundleString("Error"),
                                                        JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                    });
                                    meshPanel.setWriteLockTimer(writeLockTimer);
                                    // One-shot. This must be set before start() so the timeout is
                                    // reported at most once.
                                    writeLockTimer.setRepeats(false);
                                    writeLockTimer.start();
                                    // The timer is started before the dialog is shown, so the
                                    // timeout is already running if showing the dialog blocks.
                                    dialog.setVisible(true);
                                }
                            } else {
                                // A null server message gives the bare text. Otherwise the message
                                // is appended after a space.
                                String reasonString = "";
                                if (nmsResult.getReturnMessage() != null) {
                                    reasonString = " " + nmsResult.getReturnMessage();
                                }
                                JOptionPane.showMessageDialog(this,
                                        Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + reasonString, Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                } else {
                    String reasonString = "";
                    if (nmsResult.getReturnMessage() != null) {
                        reasonString = " " + nmsResult.getReturnMessage();
                    }
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + reasonString, Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            // Reached on any failure in the lock exchange, including failures of the force
            // request.
            NmsClientLogManager.getLogger().fine("Access denied on " + "Mesh" + " " + meshId);
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_denied_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same as the two-argument form with error dialogs enabled.
     */
    public void releaseLockForMesh(int meshId) {
        releaseLockForMesh(meshId, true);
    }

    /**
     * Releases this client's write lock. Panel, status bar, view and access value change only when
     * the server succeeds and a panel exists for the mesh. Failures are always logged; a dialog
     * appears only when showMessage is true.
     */
    public void releaseLockForMesh(int meshId, boolean showMessage) {
        NmsResult nmsResult = null;
        RenratorMesh ftMesh = (RenratorMesh) meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null)
            return;
        try {
            nmsResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(meshId, RenratorUtil.getClientId());
            if (nmsResult.getReturnStatus()) {
                NmsMeshPanel meshPanel = getMeshPane(meshId);
                if (meshPanel != null) {
                    meshPanel.setRwLock(false);
                    NmsClientLogManager.getLogger().fine("Released lock on " + "Mesh" + " " + meshId);
                    NmsView.getInstance();
                    NmsView.setStatus("Released lock on " + "Mesh" + " " + meshId);

                    // Switches the view back to the mesh before its access value is reset to 1.
                    NmsView.getInstance().switchToMesh(meshId, false);
                    ftMesh.setAccess(1);
                }
            } else {
                if (showMessage == true) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                }
                NmsClientLogManager.getLogger().fine("Failed to release lock on " + "Mesh" + " " + meshId);
            }
        } catch (Exception e) {
            // Exceptions are not rethrown. They go to stderr and the debug log, and a dialog
            // appears only when showMessage is true.
            e.printStackTrace();
            Debug.error(e);
            if (showMessage == true) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Puts a tree panel on the left of the horizontal split, then relays out and refreshes every
     * view.
     */
    public void addNmsTreeToolBar() {
        NmsTreePanel treePanel = NmsTreePanel.getNewInstance();
        splitPaneH.setLeftComponent(treePanel);
        doLayout();
        refreshAllViews();
    }

    public void removeNmsTreeToolBar() {
        // Layout still runs when the split pane does not exist.
        if (splitPaneH != null) {
            splitPaneH.remove(NmsTreePanel.getNewInstance());
        }
        doLayout();
    }

    /**
     * The info bar sits as the right component of the info split.
     */
    public void addInfoToolBar(FloatableInfoBar floatableInfoBar) {
        infoSplitPane.setRightComponent(floatableInfoBar);
        doLayout();
        refreshAllViews();
    }

    public void removeInfoToolBar(FloatableInfoBar floatableInfoBar) {
        if (infoSplitPane != null) {
            infoSplitPane.remove(floatableInfoBar);
        }
        doLayout();
    }

    /**
     * The fault bar docks along the bottom edge of this panel.
     */
    public void addFaultToolBar(FloatableFaultBar floatableFaultBar) {
        this.add(floatableFaultBar, BorderLayout.SOUTH);
        doLayout();
        refreshAllViews();
    }

    public void removeFaultToolBar(FloatableFaultBar floatableFaultBar) {
        remove(floatableFaultBar);
        doLayout();
    }

    /**
     * All focus methods do nothing while isModeHotviewLite() is true.
     */
    public void setFocusNetworkView() {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && superMeshPanel != null) {
                tabbedMeshPane.setSelectedComponent(superMeshPanel);
            }
        }
    }

    /**
     * Group names are compared with equals, so the match is exact and case-sensitive. The first
     * matching AP tab wins.
     */
    public void setFocusSApTabView(String groupName) {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && getApGroupTabbedPane() != null) {
                for (int i = 0; i < getApGroupTabbedPane().getTabCount(); i++) {
                    Component componet = getApGroupTabbedPane().getComponentAt(i);
                    if (componet instanceof NmsApPanel) {
                        NmsApPanel panel = (NmsApPanel) componet;
                        if (panel.getApGroupName().equals(groupName)) {
                            getApGroupTabbedPane().setSelectedComponent(panel);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void setFocusStandAloneAPView() {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && getApGroupTabbedPane() != null) {
                tabbedMeshPane.setSelectedComponent(getApGroupTabbedPane());
            }
        }
    }

    /**
     * When the CPE tab is not shown, this triggers the show-CPE action instead of selecting the
     * tab. The row is selected by serial in either case.
     */
    public void setFocusCpeView(int cpeSerialNo) {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && networkCpePanel != null) {
                if (showCpeViewTab) {
                    tabbedMeshPane.setSelectedComponent(networkCpePanel);
                } else {
                    CpeRenratorActionListenerCollection.setShowCPEViewTabActionPerformed(true);
                }
                networkCpePanel.setSelectedIndexInCpeTables(cpeSerialNo);
            }
        }
    }

    /**
     * Returns false only when the tabbed pane exists and has no tab for the id. In lite mode, or
     * with no tabbed pane, it returns true.
     */
    public boolean setFocusCisActionPerformed(int cisId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsCisPanel cisPanel = getTabbedCisPane(cisId);
                if (cisPanel != null) {
                    tabbedMeshPane.setSelectedComponent(cisPanel);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    public boolean setFocusControllerView(int ctrlId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsControllerPanel ctrlPanel = getTabbedControllerPane(ctrlId);
                if (ctrlPanel != null) {
                    tabbedMeshPane.setSelectedComponent(ctrlPanel);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    public boolean setFocusMeshView(int meshId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
                if (meshPanel != null) {
                    tabbedMeshPane.setSelectedComponent(meshPanel);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Selects a node in both the graph and the tables of its mesh tab. A null node clears both
     * selections with -1.
     */
    public boolean setFocusMeshNodeView(int meshId, NmsNode nmsNode) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
                if (meshPanel != null) {
                    if (nmsNode != null) {
                        ControllerMobileInfo ctrlMobileInfo = meshPanel.getControllerMobileInfoForNodeIpAddr(nmsNode.getNodeIp());

                        // Mobile nodes in controller mode are selected through their mobile info.
                        if (nmsNode.isMobileNode() && nmsNode.isControllerMode() && ctrlMobileInfo != null) {
                            // Mobile nodes are located by serial number from their mobile info,
                            // not by IP.
                            meshPanel.setSelectedMobileNodeInGraphPanel(ctrlMobileInfo);
                            // Clears the ordinary graph selection so that only the mobile node
                            // stays highlighted.
                            meshPanel.setSelectedIndexInGraphPanel(-1);
                            meshPanel.setSelectedIndexInTables(ctrlMobileInfo.getNodeSerialNo());
                        } else {
                            // Other nodes are located by IP in both views, and any mobile
                            // selection is cleared.
                            meshPanel.setSelectedIndexInGraphPanel(nmsNode.getNodeIp());
                            meshPanel.setSelectedIndexInTables(nmsNode.getNodeIp(),nmsNode.getNodeIp());
                            meshPanel.setSelectedMobileNodeInGraphPanel(null);
                        }
                    } else {
                        meshPanel.setSelectedIndexInGraphPanel(-1);
                        meshPanel.setSelectedMobileNodeInGraphPanel(null);
                        meshPanel.setSelectedIndexInTables(-1,-1);
                    }
                    meshPanel.refreshAllViews();
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    public boolean setFocusIntegratedApNodeView(int meshId, int apNodeSerialInt) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
                if (meshPanel != null) {
                    meshPanel.getNmsGraphPanel().getNodeApInfoForApSerialNo(apNodeSerialInt);
                    meshPanel.setSelectedApIndexInGraphPanel(apNodeSerialInt);
                    meshPanel.setSelectedIndexInApTables(apNodeSerialInt);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Always returns true, even when no matching AP panel is found.
     */
    public boolean setFocusSApNodeView(int apNodeSerialInt, String groupName) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                if (getApGroupTabbedPane() != null) {
                    NmsApPanel panel = getTabbedApGroupPanel(apNodeSerialInt, groupName);
                    if (panel != null) {
                        panel.setSelectedIndexInGraphPanel(apNodeSerialInt);
                        panel.setSelectedIndexInTables(apNodeSerialInt);
                    }
                }
            }
        }
        return status;
    }

    public boolean setFocusCisNodeView(int cisId, int uNiqueId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsCisPanel cisPanel = getTabbedCisPane(cisId);
                if (cisPanel != null) {
                    // The same id selects the node in the graph and in the tables.
                    cisPanel.setSelectedIndexInGraphPanel(uNiqueId);
                    cisPanel.setSelectedIndexInTables(uNiqueId);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    public boolean checkMeshTabExists(int meshId) {
        NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
        return (meshPanel != null);
    }

    /**
     * Returns the mesh's panel, creating it when missing. The new path fetches the mesh from the
     * server, adds it to the collection, refreshes the tree, builds the panel and tells the
     * network panel. An existing panel is only refreshed.
     */
    public NmsMeshPanel ensureMeshTabExists(int meshId) {
        // The panel is looked up before the collection may be swapped for the remote one.
        NmsMeshPanel meshPanel = getMeshPane(meshId);
        if (meshCollection.isInitialized() == false) {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        }

        if (meshPanel == null) {
            RenratorMesh renratorMesh = null;
            try {
                NmsClientLogManager.getLogger().fine("MAC:about to refresh mesh " + meshId + " from server");
                // Get the mesh from the server
                renratorMesh = meshCollection.refreshMeshFromServer(meshId);
            } catch (Exception e) {
                Debug.error(e);
            }
            NmsClientLogManager.getLogger().fine("MAC:after refreshing mesh " + meshId + " from server");
            // Add the mesh to the collection.
            meshCollection.addRenratorMesh("" + meshId, renratorMesh, false);
            // Refresh the tree so that it shows the added mesh.
            if (NmsTreePanel.getInstance() != null) {
                NmsTreePanel.getInstance().refreshTreePanel();
            }
            NmsClientLogManager.getLogger().fine("MAC:added mesh " + renratorMesh + " on client");
            meshPanel = refreshMesh(meshId, true);
            if (meshPanel != null) {
                // Passes the instance now held in the collection, not the fetched local variable.
                superMeshPanel.newMeshAdded((RenratorMesh) meshCollection.get("" + meshId));
            }
        } else {
            // refresh the existing tab
            refreshMesh(meshId, false);
        }
        return meshPanel;
    }

    /**
     * Creates the mesh tab if needed. Listeners are notified only when a panel exists.
     */
    public void newNodeAdded(int meshId, NmsNode n) {
        NmsMeshPanel meshPanel = ensureMeshTabExists(meshId);
        if (meshPanel != null) {
            meshPanel.newNodeAdded(n);
            modelUpdated();
        }
    }

    public void newApNodeAdded(int serialNo, String groupName) {
        NmsApPanel apGroupPanel = ensureApGroupTabExists(serialNo, groupName);

        if (apGroupPanel != null) {
            apGroupPanel.newApNodeAdded();
            modelUpdated();
        }
    }

    public boolean checkCtrlTabExists(int ctrlId) {
        NmsControllerPanel ctrlPanel = getTabbedControllerPane(ctrlId);
        return (ctrlPanel != null);
    }

    /**
     * Returns the controller's panel, creating it when missing. Unlike the mesh path, an existing
     * panel is not refreshed.
     */
    public NmsControllerPanel ensureCtrlTabExists(int ctrlId) {
        NmsControllerPanel ctrlPanel = getControllerPane(ctrlId);
        if (ctrlCollection.isInitialized() == false) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }

        if (ctrlPanel == null) {
            Object ctrlLockObject = ctrlCollection.getAddElementLock();
            // The collection's add-element lock is held across fetch, add, tree refresh and panel
            // creation. Other holders of the same lock cannot interleave with these steps.
            synchronized (ctrlLockObject) {

                RenratorController renratorCtrl = null;
                try {
                    NmsClientLogManager.getLogger().fine("CtrlID :about to refresh Controller " + ctrlId + " from server");
                    // Get the Controller from the server
                    renratorCtrl = ctrlCollection.refreshControllerFromServer(ctrlId);
                } catch (Exception e) {
                    Debug.error(e);
                }
                NmsClientLogManager.getLogger().fine("CtrlId:after refreshing ctrlId " + ctrlId + " from server");
                // Add the Controller to the collection.
                ctrlCollection.addRenratorController("" + ctrlId, renratorCtrl, false);
                // Refresh the tree so that it shows the added Controller.
                if (NmsTreePanel.getInstance() != null) {
                    NmsTreePanel.getInstance().refreshTreePanel();
                }
                NmsClientLogManager.getLogger().fine("CtrlId:added Controller " + renratorCtrl + " on client");
                ctrlPanel = refreshController(ctrlId, true);
                if (ctrlPanel != null) {
                    superMeshPanel.newControllerAdded(renratorCtrl);
                }
            }
        }
        return ctrlPanel;
    }

    /**
     * Returns the CIS panel, building it with refreshCis under the CIS collection's add-element
     * lock when missing. An existing panel is returned without a refresh.
     */
    public NmsCisPanel ensureCisTabExists(int ctrlId) {
        NmsCisPanel ctrlPanel = getCisPane(ctrlId);
        if (cisCollection.isInitialized() == false) {
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        }

        if (ctrlPanel == null) {
            Object ctrlLockObject = cisCollection.getAddElementLock();
            synchronized (ctrlLockObject) {

                RenratorCis renratorCtrl = null;
                try {
                    Debug.print("CisId :about to refresh Cis " + ctrlId + " from server");
                } catch (Exception e) {
                    Debug.error(e);
                }
                Debug.print("CisId:after refreshing cisId " + ctrlId + " from server");
                if (NmsTreePanel.getInstance() != null) {
                    NmsTreePanel.getInstance().refreshTreePanel();
                }
                Debug.print("CisId:added Cis " + renratorCtrl + " on client");
                ctrlPanel = refreshCis(ctrlId, true);
            }
        }
        return ctrlPanel;
    }

    /**
     * Synchronized, so hide and show requests for tabs do not interleave. Hiding moves a visible
     * panel into the shared hidden map. Showing moves a hidden panel back into the tabbed pane.
     */
    public synchronized void addOrRemoveMeshTabs(int meshId, boolean keepMeshTabOpen) {

        NmsMeshPanel nmsMeshPanel = getTabbedMeshPane(meshId);
        if (nmsMeshPanel != null && keepMeshTabOpen == false) {
            // Hide the Mesh Pane
            hiddenMeshPanel.put(meshId + "", nmsMeshPanel);
            tabbedMeshPane.remove(nmsMeshPanel);
        }

        if (nmsMeshPanel == null && keepMeshTabOpen == true) {
            // Taken out of the map, so a panel is never both hidden and tabbed.
            nmsMeshPanel = (NmsMeshPanel) hiddenMeshPanel.remove(meshId + "");
            if (nmsMeshPanel != null) {

                if (meshCollection.isInitialized() == false) {
                    meshCollection = RenratorNMS.getRemoteMeshCollection();
                }
                RenratorMesh ftMesh = (RenratorMesh) meshCollection.get(Integer.toString(meshId));
                // A mesh missing from the collection leaves the tab unshown.
                if(ftMesh == null) {
                    NmsClientLogManager.getLogger().fine("MAC: ftMesh is null for meshId " + meshId);
                    return;
                }
                tabbedMeshPane.add(getTitleString(ftMesh, nmsMeshPanel, meshId), nmsMeshPanel);
                // Requests are allowed again once the panel is back in a tab.
                nmsMeshPanel.setRequestAllowed(true);

                tabbedMeshPane.setSelectedComponent(nmsMeshPanel);
            }
        }
    }

}
