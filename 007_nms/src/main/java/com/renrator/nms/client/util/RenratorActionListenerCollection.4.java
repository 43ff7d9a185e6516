package com.renrator.nms.client.util;
import com.renrator.nms.ap.client.view.panels.ShowVapGroupPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsApPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.MeshwideAccessPoints;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.StoredConfig;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Handlers for NMS view options, view focus changes, configuration files
 * and the mobility and access point dialogs.
 */
public class RenratorActionListenerCollection {

  /**
  * Hides all edges on the graph.
  */
  public static void setHideAllEdges() {

    // The graph panel can be absent, and then the call does nothing.
    if (NmsView.getInstance().getGraphPanel() != null) {
      NmsView.getInstance().getGraphPanel().setHideAllEdges();
    }
  }


  /**
  * Enables or disables motion selection mode in the graph panel.
  */
  public static void setMotionSelectionActionPerformed(final IModelUpdate modelUpdate, boolean show) {

    if (NmsView.getInstance().getGraphPanel() != null) {
      NmsView.getInstance().getGraphPanel().setMotionSelection(show);
    }
  }


  /**
  * Toggles the display of model numbers in the graph panel.
  */
  public static void setShowModelNumbersActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    // A mesh id of 0 targets the current access point group panel instead of a mesh graph panel.
    // If that panel is not an NmsApPanel, nothing changes.
    if (meshId == 0) {
      //Retrieve the current selected access point group panel from the NmsView
      Component c = NmsView.getInstance().getNmsMainPanel().getCurApGrpPanel();

      //If the component is of type NmsApPanel, cast it to NmsApPanel
      if (c instanceof NmsApPanel) {

        NmsApPanel nmsApPanel = (NmsApPanel) c;

        //Set the model numbers in the NmsApPanel
        nmsApPanel.getApGraphPanel().setShowModelNumbers(show);
      }
    } else {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowModelNumbers(show);
    }
  }


  /**
  * Toggles mesh config conflict visualization in the graph panel.
  */
  public static void setShowMeshConfigConflictActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    // The toggles below act only for a positive mesh id, and any other id is ignored.
    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowMeshConfigConflict(show);
    }
  }


  /**
  * Toggles the display of IP addresses in the graph panel.
  */
  public static void setShowIpAddressesActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowIpAddresses(show);
    }
  }


  /**
  * Toggles the display of radio information in the graph panel.
  */
  public static void setShowRadioInfoActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowRadioInfo(show);
    }
  }


  /**
  * Toggles the visibility of notes in the graph panel.
  */
  public static void setNotesActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setNotesActionPerformed(show);
    }
  }


  /**
  * Shows or hides the info bar in the information panel manager.
  */
  public static void setShowInfoBarActionPerformed(boolean show) {

    InfoManager.getInstance().setShowInfoToolBar(show);
  }


  /**
  * Shows or hides the fault bar in the information panel manager.
  */
  public static void setShowFaultBarActionPerformed(boolean show) {

    InfoManager.getInstance().setShowFaultToolBar(show);
  }


  /**
  * Shows or hides the tree toolbar on the main panel.
  */
  public static void setShowTreeBarActionPerformed(boolean show) {

    // In HotView Lite and standalone AP modes neither the stored preference nor the toolbar
    // changes.
    if (!RenratorUtil.isModeHotviewLite() && !RenratorUtil.isModeStandAloneAp()) {
      // The preference is stored under the current mesh id, so each mesh keeps its own setting.
      PersistenceManager
          .getInstance()
          .setBoolPreference("showTreeBar", NmsView.getInstance().getCurrentMeshId(), show);


      if (show) {
        NmsView.getInstance().getNmsMainPanel().addNmsTreeToolBar();
      } else {
        NmsView.getInstance().getNmsMainPanel().removeNmsTreeToolBar();
      }
    }
  }


  /**
  * Shows or hides the status bar, apply settings to the NmsMainPanel.
  */
  public static void setShowStatusBarActionPerformed(boolean show) {

    // Stored under -1 instead of a mesh id, unlike the tree bar, so one value applies to every
    // mesh.
    PersistenceManager.getInstance().setBoolPreference("showStatusBar", -1, show);
    NmsView.getInstance().getNmsMainPanel().setShowStatusBar(show);
  }


  /**
  * Sets the focus to the network view in the main panel.
  */
  public static void setFocusNetworkViewActionPerformed() {

    NmsView.getInstance().getNmsMainPanel().setFocusNetworkView();
  }


  /**
  * Sets the focus to the stand-alone AP view.
  */
  public static void setFocusSApsActionPerformed() {

    NmsView.getInstance().getNmsMainPanel().setFocusStandAloneAPView();
  }


  /**
  * Sets focus to a specific Standalone Access Point group (SAP) based on the provided group name.
  */
  public static void setFocusSApGroupActionPerformed(String groupName) {

    NmsView.getInstance().getNmsMainPanel().setFocusSApTabView(groupName);
  }


  /**
   * Shows or hides access points on the graph panel of the given mesh.
   */
  public static void setShowApsActionPerformed(int meshId, boolean show) {

    NmsView.getInstance().getNmsGraphPanel(meshId).setShowAps(show);
  }


  /**
  * Shows or hides the down standalone access points (SAPs) in the graph panels of their groups.
  */
  public static void setHideDownSApsActionPerformed(boolean show) {

    // Stays null if fetching the manager fails, and the null check below then ends the method
    // quietly.
    StandaloneApMgr standaloneApMgr = null;

    try {
      // A RemoteException from this lookup goes to the outer catch, which also stops the loop for
      // any remaining access points.
      ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(0);

      try {
        standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
      } catch (RemoteException e) {
        Debug.error(e);
      }

      if (standaloneApMgr == null) {
        return;
      }

      // Each standalone AP is looked up in the collection by its serial number, and the panel of
      // its own group receives the flag.
      for (Integer apSerialNo : standaloneApMgr.keySet()) {
        StandaloneApInfo standaloneApInfo = standaloneApMgr.get(apSerialNo);

        ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());

        apNode.getSerialNo();
        apNode.getApSysConfig().getApGroupName();

        NmsView
            .getInstance()
            .getApGraphPanel(apNode.getSerialNo(), apNode.getApSysConfig().getApGroupName())
            .setHideDownSAps(show);
      }
    } catch (RemoteException e) {
      Debug.error(e);
    }
  }


  /**
  * Sets the focus to a specific mesh view based on the provided mesh ID.
  * Updates the main panel of NmsView to display the selected mesh view.
  */
  public static void setFocusMeshActionPerformed(int meshId) {

    NmsView.getInstance().getNmsMainPanel().setFocusMeshView(meshId);
  }


  /**
  * Sets the focus to a specific controller view based on the controller ID.
  * Updates the main panel of NmsView to display the selected controller view.
  */
  public static void setFocusControllerActionPerformed(int ctrlId) {

    NmsView.getInstance().getNmsMainPanel().setFocusControllerView(ctrlId);
  }


  /**
  * Handles the action of focusing on a specific CIS by its ID.
  * Switches the main panel view to the specified CIS.
  */
  public static void setFocusCisActionPerformed(int cisId) {

    NmsView.getInstance().getNmsMainPanel().setFocusCisActionPerformed(cisId);
  }


  /**
  * Shows or hides the display of standalone access points (SAPs) in the network view.
  * Toggles the SAPs visibility, updates the view, and refreshes the tree panel.
  */
  public static void setShowSApsActionPerformed(boolean show) {

    // The flag is set before the panel adds or removes the standalone AP view, and the views are
    // refreshed after that change.
    NmsView.getInstance().getNmsMainPanel().setShowSAps(show);
    NmsView.getInstance().getNmsMainPanel().addOrRemoveStandaloneAp();
    NmsView.getInstance().refreshAllViews();

    // The tree panel may not exist yet, so it is only refreshed when present.
    if (NmsTreePanel.getInstance() != null) {
      NmsTreePanel.getInstance().refreshTreePanel();
    }
  }


  /**
  * Shows or hides the network view tab in the graph panel.
  * Toggles the visibility of the network view tab and refreshes the tree panel.
  */
  public static void setShowNewtworkViewTabActionPerformed(boolean show) {

    NmsView.getInstance().getGraphPanel().setShowNetworkViewTab(show);
    NmsView.getInstance().addNetworkViewTab();

    if (NmsTreePanel.getInstance() != null) {
      NmsTreePanel.getInstance().refreshTreePanel();
    }
  }


  /**
  * Sets the focus to a specific mesh node view based on the mesh ID and node object.
  * Updates the main panel of NmsView to display the selected mesh node view.
  */
  public static void setFocusMeshNodeActionPerformed(int meshId, NmsNode nmsNode) {

    NmsView.getInstance().getNmsMainPanel().setFocusMeshNodeView(meshId, nmsNode);

  }


  /**
   * Sets the focus to the view of an integrated AP node, identified by mesh id and AP serial
   * number.
   */
  public static void setFocusIntegratedApNodeActionPerformed(int meshId, int apNodeSerialInt) {

    NmsView.getInstance().getNmsMainPanel().setFocusIntegratedApNodeView(meshId, apNodeSerialInt);
  }


  /**
  * Sets the focus to a specific SAP (Standalone Access Point) node view based on the SAP serial number and group name.
  * Updates the main panel of NmsView to display the selected SAP node view.
  */
  public static void setFocusSApNodeActionPerformed(int apNodeSerialInt, String groupName) {

    NmsView.getInstance().getNmsMainPanel().setFocusSApNodeView(apNodeSerialInt, groupName);

  }


  /**
  * Sets the focus to a specific CIS node view based on the CIS ID and unique ID.
  * Updates the main panel of NmsView to display the selected CIS node view.
  */
  public static void setFocusCisNodeActionPerformed(int cisId, int uNiqueId) {

    NmsView.getInstance().getNmsMainPanel().setFocusCisNodeView(cisId, uNiqueId);

  }


  /**
  * Handles zoom operations for the graph panel.
  */
  public static int zoomOpClicked(int op) {

    return NmsView.getInstance().getGraphPanel().zoomOpClicked(op);
  }


  /**
  * Saves the stored configuration of the selected node's mesh to a chosen file.
  */
  public static void importMWCActionPerformed(NmsNode selectedNode, final IModelUpdate modelUpdate) {

    final Frame topFrame = NmsView.getInstance();

    // Starts in the location saved by the previous save or apply.
    String startDir = PersistenceManager.getInstance().getNmsProperty("ConfigFileLocation", "");
    final JFileChooser fc = new JFileChooser(startDir);

    final int returnVal = fc.showSaveDialog(topFrame);
    try {
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        if (file.exists()) {
          // Any answer other than OK, including closing the dialog, leaves the existing file
          // untouched.
          int result = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
          if (result != JOptionPane.OK_OPTION) {
            return;
          }
        }
        // The location is remembered before the config is built, so it is kept even if the save
        // then fails.
        PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation", file.getAbsolutePath());

        NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(selectedNode.getMeshId());

        StoredConfig sc = new StoredConfig(selectedNode, nmsNodeCollection);
        ConfigSerializationUtil.saveStoredConfigToFile(sc, file);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_save_the_Stored_Configuration_master_file."),
                                          Utils.getBundleString("Error_writing_to_file"), JOptionPane.ERROR_MESSAGE);
    } catch (Exception ignore) {
      Debug.error(ignore);

    }
  }


  /**
  * Saves the given node collection to a chosen file.
  */
  public static void importNCActionPerformed(NmsNodeCollection selectedNodes, final IModelUpdate modelUpdate) {

    final Frame topFrame = NmsView.getInstance();

    // Unlike the mesh-wide save, this one neither starts in nor updates the saved config file
    // location.
    final JFileChooser fc = new JFileChooser();

    final int returnVal = fc.showSaveDialog(topFrame);
    try {
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        if (file.exists()) {
          int result = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
          if (result != JOptionPane.OK_OPTION) {
            return;
          }
        }

        ConfigSerializationUtil.saveStoredConfigToFile(selectedNodes, file);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_save_the_Stored_Configuration_master_file."),
                                          Utils.getBundleString("Error_writing_to_file"), JOptionPane.ERROR_MESSAGE);
    } catch (Exception ignore) {
      // other failures are silently ignored
    }
  }


  /**
  * Opens a file chooser dialog for the user to select a mesh config file and applies it
  */
  public static void applyMWCActionPerformed(boolean useNewApply) {
    final Frame topFrame = NmsView.getInstance();
    final String startDir = PersistenceManager.getInstance().getNmsProperty("ConfigFileLocation", "");
    // Copied into a final local so the Runnable can read it.
    final boolean isNewApply = useNewApply;

    // The file dialog and the apply run later on the event dispatch thread, so this method returns
    // before the user picks a file.
    SwingUtilities.invokeLater(new Runnable() {


      @Override
      public void run() {

        JFileChooser fc = new JFileChooser(startDir);

        final int returnVal = fc.showOpenDialog(topFrame);
        try {
          if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();

            // Saved before loading, so a file that then fails to load is still remembered as the
            // next start location.
            PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation", file.getAbsolutePath());

            StoredConfig sc = ConfigSerializationUtil.loadStoredConfigFromFile(file);
            FtApplyMeshConfig applyMwc = new FtApplyMeshConfig(sc, isNewApply);
            applyMwc.applyMeshConfig();

          }

        } catch (IOException ioe) {
          SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_load_the_Mesh_Wide_Configuration_master_file."),
                                              Utils.getBundleString("Error_opening_file"), JOptionPane.ERROR_MESSAGE);
        } catch (ClassNotFoundException cnfe) { // Incompatible version.
          SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("This_Meshwide_config_file_is_not_compatible_with_the_version_of_NMS_you_are_using.") + "\n" + Utils.getBundleString("Please_recreate_the_mesh_config_file_with_this_version_and_try_again."),
                                              Utils.getBundleString("Incompatible_Version"), JOptionPane.ERROR_MESSAGE);
        } catch (Exception ignore) {
          // Any other failure while loading or applying is logged and reported as a wrong file
          // format.
          Debug.error(ignore);
          SafeMessageDialog.showMessageDialog(topFrame, "This mesh configuration file is not stored in the correct format.\nPlease recreate the mesh config " + "file in the correct format.", "Incorrect Format", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
  }


  /**
   * Defaults the mode to 1. The mode is only passed through unchanged for Leo nodes, because other
   * nodes have it replaced by a toggle.
   */
  public static void configureAsGwSrvActionPerformed(int currentMeshId, NmsNode selectedNode, final IModelUpdate modelUpdate) {
    configureAsGwSrvActionPerformed(currentMeshId, selectedNode, modelUpdate, (byte) 1);
  }


  /**
  * Configures the selected mesh node as a gateway server or mesh node based on the provided mesh ID, node, and configuration mode.
  * Sends a configuration request to the node and provides appropriate feedback through alert dialogs.
  */
  public static void configureAsGwSrvActionPerformed(int currentMeshId, NmsNode selectedNode, final IModelUpdate modelUpdate, byte mode) {

    final Frame topFrame = NmsView.getInstance();

    try {

      // The user confirms before the link elimination check, so a confirmed request can still be
      // refused below without anything being sent.
      int answer = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("This_will_reboot_") + selectedNode + " " + Utils.getBundleString("and_erase_all_its_configuration._Do_it_now?"), Utils.getBundleString("Configure_this_Node?"), JOptionPane.YES_NO_OPTION);
      if (answer != JOptionPane.YES_OPTION) {
        return;
      }

      // Only a node that is not yet a gateway server is checked, and one entry with an add flag of
      // 1 is enough to refuse.
      if (selectedNode.isGwServer() == false) { // link elimination blocks conversion to gateway server

        ArrayList<LinkEliminationConfig> linkEliminationConfigArray = selectedNode.getNodeSysConfig().getLinkEliminationConfig();

        for (LinkEliminationConfig curLink : linkEliminationConfigArray) {

          if (curLink.getAddFlag() == 1) {
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Remove_link_elimination_configuration_to_convert_the_node_to_Gateway_Server.") + "(see Link Elimination window)", Utils.getBundleString("Link_Elimination_Configured_on_this_node."),
                                                JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        }
      }

      // For non-Leo nodes the caller's mode is ignored: a gateway server gets 0 and any other node
      // gets 1, which flips its current role.
      if (!selectedNode.isLeoNode()) {
        mode = selectedNode.isGwServer() ? (byte) 0 : (byte) 1;
      }

      NmsResult configResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getNodeIp(), 13, Byte.valueOf(mode), null, 0, false);

      // A null result shows no dialog at all, so the user gets no feedback either way.
      if (configResult != null) {
        if (configResult.getReturnStatus() == false) {
          SafeMessageDialog.showMessageDialog(topFrame, configResult.getReturnMessage());
        } else {
          SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Configure_request_sent_to_") + selectedNode.toString() + " " + Utils.getBundleString("Successfully."));
        }
      }

    } catch (Exception e) {
      // Every failure here, including errors before the remote call, is reported as the node being
      // unreachable.
      SafeMessageDialog
          .showMessageDialog(topFrame, Utils.getBundleString("Failed_to_Configure_the_Node._Node_may_not_be_reacheable."));
    }
  }


  /**
   * Runs the node refresh for one mesh under a working dialog and rethrows to the caller the first
   * failure the background Runnable recorded.
   */
  private static void refreshFromServer(int currentMeshId, int mask, String description) throws Exception {
    // Exceptions cannot leave run(), so the Runnable adds them to this list and the caller reads
    // it after the dialog call returns. Only the first entry is rethrown.
    final ArrayList<Exception> ea = new ArrayList<>();
    // Copied into a final local so the anonymous Runnable can read it.
    final int _currentMeshId = currentMeshId;

    Runnable r = new Runnable() {


      @Override
      public void run() {
        try {
          NmsNodeCollection nodeCollection = NmsNodeCollection.getRemoteInstance(_currentMeshId);
          nodeCollection.refreshAllNodes(_currentMeshId, RenratorUtil.getClientId(), mask);
          NmsView.getInstance().refreshAllViews();
        } catch (Exception e) {
          ea.add(e);
          Debug.error(e);
        }
      }

    };
    showWorkingDialogAndDoOperation(currentMeshId, r, description + "\n" + Utils.getBundleString("Please_wait") + "...");

    // rethrow the first failure from the background operation
    if (ea.size() > 0) {
      throw ea.get(0);
    }
  }


  public static void autoDiscoverAccessPointsActionPerformed(final IModelUpdate modelUpdate) {
    int meshId = NmsMainPanel.getInstance().getCurMeshId();
    // If auto-discovery fails, the error is only printed and the graph is still refreshed from the
    // server.
    try {
      NmsRmiUtil.getRmiRemoteObject().autoDiscoverAps(RenratorUtil.getClientId(), meshId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    NmsView.getInstance().getNmsGraphPanel(meshId)
        .refreshFromServer(-1, Utils.getBundleString("Access_Points_connected_to_the_mesh") + "...");
  }


  /**
  * Displays the Mobility View in a new frame, checks the read-write lock for the mesh, and configures the view based on the result.
  */
  public static void viewMobilityGraphActionPerformed() {
    // The frame is created before the lock request so that failure dialogs have a parent. On
    // failure it is never made visible.
    Frame mobilityFrame = MobilityView.getNewInstance(false, null, false);

    boolean rwAllowed = false;

    try {
      INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
      NmsResult nmsResult =
          remoteInstance.acquireReadWriteLockForMesh(-6, RenratorUtil.getClientId(),
                                                     1200);
      // When the request succeeds this is always true, because a false status returns right after
      // the message.
      rwAllowed = nmsResult.getReturnStatus();

      if (nmsResult.getReturnStatus() == false) {
        SafeMessageDialog.showMessageDialog(mobilityFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration")
            + ". " + Utils.getBundleString("Someone_else_may_have_the_lock.") + "\n"
            + nmsResult.getReturnMessage(),
                                            Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"),
                                            JOptionPane.ERROR_MESSAGE);

        return;
      }
    } catch (Exception e1) {
      SafeMessageDialog.showMessageDialog(mobilityFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration")
          + ". " + Utils.getBundleString("Please_verify_your_network_connection.") + "\n", Utils
              .getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE);

      return;
    }
    // The stored size falls back to the MobilityViewConfig defaults. A non-numeric stored value
    // makes parseInt throw NumberFormatException, which this method does not catch.
    int width =
        Integer.parseInt(PersistenceManager.getInstance()
                                           .getNmsProperty("mobViewResolutionWidth", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH));
    int height =
        Integer
            .parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionHeight", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT));


    // The size, lock state, title and menu items are set before the frame is shown, and focus is
    // requested only after it is visible.
    MobilityView.getMobilityViewInstance().setSize(width, height);

    MobilityView.getMobilityViewInstance().setRwAllowed(rwAllowed);
    MobilityView.getMobilityViewInstance().updateTitle();
    MobilityView.getMobilityViewInstance().enableDisableMenuItems();
    MobilityView.getMobilityViewInstance().refreshAllViews();
    mobilityFrame.setVisible(true);
    MobilityView.getMobilityViewInstance().requestFocus();
  }


  /**
  * Displays a configuration dialog for managing Meshwide Access Points.
  */
  public static void MeshwideAccessPoints(final IModelUpdate modelUpdate) {
    final Frame topFrame = NmsView.getInstance();

    ConfigDialog dlg =
        new ConfigDialog(topFrame, true, Utils.getBundleString("Meshwide_Access_Points"),
                         new MeshwideAccessPoints(), null);
    dlg.setVisible(true);
  }


  /**
  * Opens a configuration dialog to manage VAP (Virtual Access Point) groups associated with a specific Access Point (AP) group.
  */
  public static void vapGroupConfigurationForApGroup(String apGroupName, final IModelUpdate modelUpdate) {
    final Frame topFrame = NmsView.getInstance();

    // The dialog is modal, so setVisible blocks until it is closed.
    ConfigDialog dlg =
        new ConfigDialog(topFrame, true, Utils.getBundleString("Manage_Vap_Groups"),
                         new ShowVapGroupPanel((byte) 2, apGroupName), null,
                         null, false, "  OK  ", true);
    dlg.setVisible(true);
  }


  /**
  * Opens a configuration dialog to manage VAP (Virtual Access Point) groups associated with a specific Access Point (AP) group.
  */
  public static void vapGroupConfiguration(String apGroupName, final IModelUpdate modelUpdate) {
    final Frame topFrame = NmsView.getInstance();

    ConfigDialog dlg =
        new ConfigDialog(topFrame, true, Utils.getBundleString("Manage_Vap_Groups"),
                         new ShowVapGroupPanel((byte) 2, apGroupName), null,
                         null, false, "  OK  ", true);
    dlg.setVisible(true);
  }

}
