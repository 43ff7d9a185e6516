/*
 * Turns controller-related menu actions into dialogs and remote calls, as static handlers that
 * take the target ControllerNode, group or mesh. Most either open a configuration panel in a
 * ConfigDialog, OkCancelDialog or StatusDialog, or confirm with the user, send a numbered message
 * through sendMessageToControllerNode and report the returned ControllerResult. File-driven
 * handlers load a stored mesh-wide or tunnel configuration, check it against the live node, ask
 * for confirmation and pass it to ConfigDialog.executeConfig, while backup and restore move a
 * header-prefixed byte image. Slow remote work runs in Runnables under
 * showWorkingDialogAndDoOperation, and the static isSyncOpen flag stops the sync prompt from being
 * queued twice.
 */
package com.renrator.nms.ctrl.client.util;

import com.renrator.nms.ap.client.tpc.ApTpcView;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.MeshDetailsPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.client.view.panels.CountryCodePanel;
import com.renrator.nms.client.view.panels.GatewayControllerPanel;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.infodisplay.ControllerDetailsPanel;
import com.renrator.nms.ctrl.client.view.panels.AcsRadiusCertPanel;
import com.renrator.nms.ctrl.client.view.panels.AcsRadiusDbPanel;
import com.renrator.nms.ctrl.client.view.panels.AcsServicesPanel;
import com.renrator.nms.ctrl.client.view.panels.ApStationMobilityHistoryPanel;
import com.renrator.nms.ctrl.client.view.panels.ApplyControllerCtrlTunnelPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerAdminPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerApModePanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerApTunnelPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerCertPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerFaultLogPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerIdPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshBridgePanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshConfigPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshServerConfigPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshTunnelPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerMgmtVlanPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerNodeLocationPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerNodeNamePanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerRedundancyConfigPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerSpecificConfigPanel;
import com.renrator.nms.ctrl.client.view.panels.ControllerTunnelConfigPanel;
import com.renrator.nms.ctrl.client.view.panels.FisRadiusNasConfigPanel;
import com.renrator.nms.ctrl.client.view.panels.FwcsRadiusClientPanel;
import com.renrator.nms.ctrl.client.view.panels.FwcsVlanPanel;
import com.renrator.nms.ctrl.client.view.panels.ShowApCAGroupPanel;
import com.renrator.nms.ctrl.client.view.panels.ShowCtrlGroupPanel;
import com.renrator.nms.ctrl.client.view.panels.ShowDhcpGroupsPanel;
import com.renrator.nms.ctrl.client.view.panels.ViewControllerApsPanel;
import com.renrator.nms.ctrl.client.view.panels.wlanControllerConfigPanel;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.model.LeoCtrlStoredConfig;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.StoredConfig;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Holds only static members, so callers invoke the handlers directly with the node the action
 * targets and the IModelUpdate that some handlers forward to ConfigDialog. Most handlers take
 * their parent frame from NmsView.getInstance(), so the main view must exist before they run.
 */
public class ControllerActionListenerCollection {

    /**
     * Property key under which applyMWCActionPerformed remembers the absolute path of the last
     * mesh-wide config file chosen. The next file chooser opens at that path, and the empty-string
     * default is passed when nothing has been stored yet.
     */
    public static final String configFilePrefString = "ConfigFileLocation";

    /**
     * Opens a modal name editor for ctrlNode and, once it closes, tells the main panel that the
     * name changed. ConfigDialog's outcome is not inspected, so the main panel is notified after
     * Save and after Cancel alike.
     */
    public static void renameNodeActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true,
                ControllerGuiUtils.getBundleString("Controller_Name"), new ControllerNodeNamePanel(ctrlNode),
                modelUpdate);
        dialog.setVisible(true);
        // setVisible(true) on a modal dialog blocks until the dialog closes, which is why this
        // notification runs only after the user has finished with the name editor.
        NmsView.getInstance().getNmsMainPanel().ctrlNodeNameChanged(ctrlNode);
    }

    /**
     * Opens a modal location editor for ctrlNode and forwards modelUpdate to ConfigDialog; unlike
     * renameNodeActionPerformed, no main-panel notification follows the dialog.
     */
    public static void ctrlLocationActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_Location"), new ControllerNodeLocationPanel(ctrlNode), modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * Builds and shows the controller ID editor in one expression; the dialog is modal, so the
     * method returns only after the user closes it.
     */
    public static void changeCtrlIdActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        new ConfigDialog(topFrame, true, ControllerGuiUtils.getBundleString("Controller_ID"), new ControllerIdPanel(
                ctrlNode), modelUpdate).setVisible(true);
    }

    /**
     * Same modal pattern for the management VLAN panel of ctrlNode, with modelUpdate forwarded to
     * ConfigDialog.
     */
    public static void changeCtrlMgmtVlanActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        new ConfigDialog(topFrame, true,
                ControllerGuiUtils.getBundleString("Controller_Management_VLAN"), new ControllerMgmtVlanPanel(ctrlNode),
                modelUpdate).setVisible(true);
    }

    /**
     * Loads a stored configuration file chosen by the user and picks the mesh-wide entry that fits
     * this controller. It checks that the entry has Controller Mode on and that the user accepts
     * any mesh ID change, shows the stored config for confirmation, and then sends the entry
     * through ConfigDialog.executeConfig wrapped in a ControllerExecuteConfigUtil. Each rejection
     * shows a dialog and returns. The catch blocks below sort load failures into I/O,
     * class-loading and format messages.
     */
    public static void applyMWCActionPerformed(String meshId, ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        String startDir = PersistenceManager.getInstance().getNmsProperty(configFilePrefString, "");
        // The chooser starts at the remembered path, so repeated applies open where the last file
        // was picked.
        JFileChooser fc = new JFileChooser(startDir);

        int returnVal = fc.showOpenDialog(topFrame);
        // ctrlNode must not be null: its ID is read here, before the chooser result is even
        // checked.
        int ctrlId = ctrlNode.getCtrlId();
        try {
            // Cancelling the chooser leaves the remembered path unchanged, because the property is
            // written only after a file has been approved.
            if (returnVal != JFileChooser.APPROVE_OPTION)
                return;

            {// Have to load the file
                File file = fc.getSelectedFile();
                // The path is stored before the file is parsed, so a file that then fails to load
                // still becomes the starting point of the next chooser.
                PersistenceManager.getInstance().setNmsProperty(configFilePrefString, file.getAbsolutePath());
                // Parse failures leave through the catch blocks: IOException for read errors,
                // ClassNotFoundException when the file names a class this client cannot load, and
                // any other exception as a format error.
                StoredConfig sc = ConfigSerializationUtil.loadStoredConfigFromFile(file);
                MeshwideConfig mc = sc.getMc();
                HashMap<String, MeshwideConfig> mcMapFromFile = sc.getMcMap();
                MeshwideConfig mwc = null;

                String msgString = "";
                // A file without a map yields no candidate, so mwc stays null and the flow falls
                // through to the node-type error message.
                if (mcMapFromFile != null) {
                    // The entry stored under the RENRATOR_LEO key is tried first.
                    mwc = mcMapFromFile.get(RenratorUtil.RENRATOR_LEO);

                    // Fallback for interoperability mode. When the RENRATOR_LEO entry is missing
                    // and ctrlNode's config reports isLeoGatewayController(), the RENRATOR_GEMINI
                    // entry is taken, but only if its own settings report
                    // isLeoGeminiInterOperable(); otherwise mwc goes back to null. For example, a
                    // file holding only a RENRATOR_GEMINI entry with that flag off ends at the
                    // node-type error message.
                    if (RenratorUtil.isModeLeoGeminiInteropMobility(null)) {
                        if (ctrlNode != null && ctrlNode.getControllerSysConfig().isLeoGatewayController()
                                && mwc == null) {
                            mwc = mcMapFromFile.get(RenratorUtil.RENRATOR_GEMINI);
                            if (mwc != null && (mwc.getMmc().isLeoGeminiInterOperable() == false))
                                mwc = null;
                        }
                    }
                }

                // From here on mc refers to the chosen map entry, and the value first read through
                // getMc() is no longer consulted.
                if (mwc != null) {
                    mc = mwc;
                    // roaming mode 1 is Controller Mode
                    boolean isCtrlModeFromFile = (mc.getMmc().getRoamingMode() == 1);
                    // Any roaming mode other than Controller Mode is refused before the user is
                    // shown the configuration.
                    if (!isCtrlModeFromFile) {
                        msgString = "Mesh config with disabled Controller Mode cannot be applied.";
                        SafeMessageDialog.showMessageDialog(topFrame, msgString, Utils
                                .getBundleString("Mesh_Wide_Apply_Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The numeric mesh ID from the file is turned into a string so it can be
                    // compared with the meshId argument. For example, meshId "12" against a stored
                    // 7 gives "7", the strings differ and the reboot warning appears.
                    String meshIdFromFile = "" + mc.getMmc().getUserSpecifiedMeshId();

                    if (!meshId.equals(meshIdFromFile)) {
                        int answer = JOptionPane
                                .showConfirmDialog(
                                        topFrame,
                                        "Mesh ID you are applying to the selected node is different from its current setting.\n"
                                                + "Changing the Mesh ID will cause the node to reboot\n"
                                                + Utils.getBundleString("Do_you_wish_to_continue?"), Utils
                                                .getBundleString("Warning"), JOptionPane.OK_CANCEL_OPTION);
                        // The dialog offers OK and Cancel. JOptionPane.OK_OPTION and YES_OPTION
                        // share the same value, so this test lets OK through and stops on Cancel
                        // or on closing the window.
                        if (answer != JOptionPane.YES_OPTION)
                            return;
                    }

                    String title = Utils
                            .getBundleString("Verify_that_the_following_Mesh_configuration_is_what_you_intended_to_apply_to_the_node_:");
                    // The confirmation panel receives the whole StoredConfig sc, not only the
                    // chosen entry mc.
                    MeshDetailsPanel mdp = new MeshDetailsPanel(sc, title, null);
                    OkCancelDialog ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Please_confirm"),
                            mdp);
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    // The dialog is 550 pixels wide, as tall as the screen minus 100, and pinned
                    // 20 pixels from the top. On a 1080-pixel screen it is 980 pixels high and
                    // ends 80 pixels above the bottom edge.
                    ocd.setSize(550, screenSize.height - 100);
                    ocd.setLocation(ocd.getLocation().x, 20);
                    ocd.setVisible(true);
                    int ret = ocd.getReturnStatus();
                    // A return status of 1 is the confirm result. Before sending,
                    // setSetSecureConfig(true) and setAllChangedFlag() are applied to mc. The
                    // node, mc, the target meshId and message type 5 are then packed into
                    // ControllerExecuteConfigUtil for executeConfig under ctrlId.
                    if (ret == 1) {
                        mc.setSetSecureConfig(true);
                        mc.setAllChangedFlag();
                        ControllerExecuteConfigUtil ctrlUtil = new ControllerExecuteConfigUtil();
                        ctrlUtil.setControllerNode(ctrlNode);
                        ctrlUtil.setValue(mc);
                        ctrlUtil.setSecondValue(meshId);
                        ctrlUtil.setMessageType(5);
                        ConfigDialog.executeConfig(ctrlId, ctrlUtil, NmsView.getInstance(), modelUpdate, false);
                    }
                    // Returning here, whether the user confirmed or cancelled, leaves the
                    // node-type error below only for the case where no usable mesh-wide entry was
                    // found.
                    return;
                }
                // Reached when the file had no map or no entry fitting this controller; the
                // message names RENRATOR_LEO_SERVER as the node type that could not be found.
                JOptionPane.showMessageDialog(topFrame, Utils
                        .getBundleString("Cannot_apply_Meshwide_configuration_as_could_not_find_node_type")
                        + " "
                        + RenratorUtil.RENRATOR_LEO_SERVER
                        + ". "
                        + Utils.getBundleString("Cannot_proceed_with_further_operation"), Utils
                        .getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }// end of try
        catch (IOException ioe) {
            SafeMessageDialog.showMessageDialog(topFrame, Utils
                    .getBundleString("Could_not_load_the_Mesh_Wide_Configuration_master_file."), Utils
                    .getBundleString("Error_opening_file"), JOptionPane.ERROR_MESSAGE);
            return;
        } catch (ClassNotFoundException cnfe) {
            // ClassNotFoundException arises while deserializing a file that refers to classes this
            // client cannot load, so the user is asked to recreate the file with the current
            // client.
            SafeMessageDialog.showMessageDialog(topFrame, Utils
                    .getBundleString("This_Meshwide_config_file_is_not_compatible_with_the_version_of_NMS_you_are_using.")
                    + "\n"
                    + Utils
                            .getBundleString("Please_recreate_the_mesh_config_file_with_this_version_and_try_again."),
                    Utils.getBundleString("Incompatible_Version"), JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception ignore) {
            SafeMessageDialog
                    .showMessageDialog(
                            topFrame,
                            "This mesh configuration file is not stored in the correct format.\nPlease recreate the mesh config file in the correct format.",
                            "Incorrect Format", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * Asks for a yes/no confirmation and then sends message type 6 to the controller, addressed by
     * ctrlId and the unique ID from its system config. A null result shows nothing, a false status
     * shows the result's return message, and success names the node. Any exception, for example a
     * failed remote call, gets a generic failure dialog.
     */
    public static void configureAsNormalNodeActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        int ctrlId = ctrlNode.getCtrlId();
        try {
            int answer = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("This_will_reboot_") + ctrlNode
                    + " " + Utils.getBundleString("and_erase_all_its_configuration._Do_it_now?"), Utils
                    .getBundleString("Configure_this_Node?"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION)
                return;// don't do anything.
            // message type 6: configure as normal node
            ControllerResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(
                    RenratorUtil.getClientId(), ctrlId, ctrlNode.getControllerSysConfig().getCUniqueId(),
                    6, null, null, 0, false);

            if (rebootResult != null) {
                // Only a false status uses the result's return message; the success text names the
                // node instead.
                if (rebootResult.getReturnStatus() == false) {
                    SafeMessageDialog.showMessageDialog(topFrame, "Reconfigure to normal node request failed: "
                            + rebootResult.getReturnMessage());
                } else {
                    SafeMessageDialog.showMessageDialog(topFrame, ControllerGuiUtils
                            .getBundleString("Reconfigure_node_request_sent_to_")
                            + ctrlNode.toString() + " " + ControllerGuiUtils.getBundleString("Successfully."));
                }
            }
        } catch (Exception e) {
            SafeMessageDialog.showMessageDialog(topFrame, Utils
                    .getBundleString("Failed_to_Configure_the_Node._Node_may_not_be_reacheable."));
        }
    }

    /**
     * Opens the gateway configuration panel in a modal dialog. The modelUpdate argument is not
     * forwarded; ConfigDialog receives null in its place.
     */
    public static void gatewayControllerActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Gateway_Configuration"), new GatewayControllerPanel(), null);
        dialog.setVisible(true);
    }

    /**
     * Shows the controller group panel in a modal OK/Cancel dialog; neither a node nor modelUpdate
     * is passed to it.
     */
    public static void ControllerGroupActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        OkCancelDialog dialog = new OkCancelDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_Group_Configuration"), new ShowCtrlGroupPanel());
        dialog.setVisible(true);
    }

    /**
     * Acts on whichever controller the main panel currently shows, not on a passed node. That ID
     * selects the controller graph panel, which is asked to delete the controller nodes that are
     * down.
     */
    public static void deleteDownControllerActionPerformed(IModelUpdate modelUpdate) {
        NmsView.getInstance();
        int ctrlId = NmsMainPanel.getInstance().getCurCtrlId();
        ControllerNodeCollection.getInstance(ctrlId);
        NmsView.getInstance().getCtrlGraphPanel(ctrlId).deleteDownControllerNodes();
    }

    /**
     * Opens the shared image-upgrade dialog in its NODE_HOTSWITCH mode for this node, identified
     * by its unique ID rather than by ctrlId.
     */
    public static void ctrlUpgradeActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        ImageUpgradeDialog dialog = ImageUpgradeDialog.getInstance();
        dialog.showWindow(ImageUpgradeDialog.NODE_HOTSWITCH, ctrlNode.getCUniqueId());
    }

    /**
     * Reboots the controller after a yes/no prompt by sending message type 1. The ControllerResult
     * is reported like the other message handlers': nothing on null, the return message on a false
     * status, and a success note naming the node otherwise.
     */
    public static void rebootControllerActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        int ctrlId = ctrlNode.getCtrlId();
        try {
            ControllerNodeCollection.getInstance(ctrlId);

            int answer = JOptionPane.showConfirmDialog(topFrame, ControllerGuiUtils
                    .getBundleString("This_will_reboot_")
                    + ctrlNode.toString()
                    + ". "
                    + ControllerGuiUtils.getBundleString("Reboot_Controller?"), ControllerGuiUtils
                    .getBundleString("Reboot_Controller?"), JOptionPane.YES_NO_OPTION);

            if (answer != JOptionPane.YES_OPTION)
                return;// don't do anything.

            // message type 1: reboot
            ControllerResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(
                    RenratorUtil.getClientId(), ctrlId, ctrlNode.getControllerSysConfig().getCUniqueId(),
                    1, null, null, 0, false);
            // A null result is treated as no answer and produces no dialog at all.
            if (rebootResult != null) {
                if (rebootResult.getReturnStatus() == false)
                    SafeMessageDialog.showMessageDialog(topFrame, "Reboot request failed: "
                            + rebootResult.getReturnMessage());
                else
                    SafeMessageDialog.showMessageDialog(topFrame, ControllerGuiUtils
                            .getBundleString("Reboot_request_sent_to_")
                            + ctrlNode.toString() + " " + ControllerGuiUtils.getBundleString("Successfully."));
            }
        } catch (Exception e) {
            // Exceptions from the remote call, for example when the controller or server cannot be
            // reached, all end in this single message.
            SafeMessageDialog.showMessageDialog(topFrame, ControllerGuiUtils
                    .getBundleString("Failed_to_send_Reboot_Command._Controller_may_not_be_reacheable."));
        }
    }

    /**
     * Factory reset follows the same prompt, send and report sequence with message type 2. The
     * prompt warns that the Controller tab will be logged out and that the controller must be
     * added again afterwards.
     */
    public static void factoryResetControllerActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        int ctrlId = ctrlNode.getCtrlId();
        try {
            ControllerNodeCollection.getInstance(ctrlId);

            int answer = JOptionPane.showConfirmDialog(topFrame, ControllerGuiUtils
                    .getBundleString("This_will_reset_all_configurations_on_")
                    + " "
                    + ctrlNode
                    + ". "
                    + "\n"
                    + "Also will result in log out of Controller tab."
                    + "\n"
                    + "To load the Controller again you need to do 'Add Controller'."
                    + "\n" + "Do you wish to continue Factory Reset?", ControllerGuiUtils
                    .getBundleString("Factory_Reset_Controller?"), JOptionPane.YES_NO_OPTION);

            if (answer != JOptionPane.YES_OPTION)
                return;// don't do anything.

            // message type 2: factory reset
            ControllerResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(
                    RenratorUtil.getClientId(), ctrlId, ctrlNode.getControllerSysConfig().getCUniqueId(),
                    2, null, null, 0, false);

            if (rebootResult != null) {
                if (rebootResult.getReturnStatus() == false)
                    SafeMessageDialog.showMessageDialog(topFrame, "Factory Reset request failed: "
                            + rebootResult.getReturnMessage());
                else
                    SafeMessageDialog.showMessageDialog(topFrame, ControllerGuiUtils
                            .getBundleString("Factory_Reset_request_sent_to_")
                            + ctrlNode.toString() + " " + ControllerGuiUtils.getBundleString("Successfully."));
            }
        } catch (Exception e) {
            SafeMessageDialog.showMessageDialog(topFrame, ControllerGuiUtils
                    .getBundleString("Failed_to_send_Factory_Reset_Command._Controller_may_not_be_reacheable."));
        }
    }

    /**
     * Re-reads a controller's configuration under a working dialog. The remote ControllerInfo is
     * fetched first. A down node needs the user's confirmation, and its Runnable asks the server
     * to reattempt the connection. For a node that is up, the Runnable asks the server for a fresh
     * copy of the node. An exception before the Runnable is handed over is only logged.
     */
    public static void refreshConfigFromController(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        int ctrlId = ctrlNode.getCtrlId();
        try {
            RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
            String nameString = "";
            if (ctrlNode != null)
                nameString = ctrlNode.toString();

            // The ControllerInfo is fetched on the calling thread, before the prompt, so a failure
            // here goes to the outer catch and no working dialog appears.
            ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(ctrlNode.getCUniqueId());
            // Copied into a final local so the anonymous Runnable can read it; ctrlNode, ctrlId
            // and ctrlInfo are read inside run() as well and must therefore stay effectively
            // final.
            final String ctrlNodeNameString = nameString;
            Runnable r = new Runnable() {
                public void run() {
                    long clientId = RenratorUtil.getClientId();
                    INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
                    ControllerResult ctrlResult = null;
                    // Up or down is tested again when run() executes, so the branch follows the
                    // node state at that moment rather than at the time of the prompt.
                    if (ctrlNode.isCtrlNodeUp() == false) {
                        try {
                            // A failed reconnect attempt is only logged; unlike the refresh
                            // branch, the user gets no message.
                            ctrlResult = remoteObject.reattemptControllerConnection(clientId, ctrlInfo);
                        } catch (Exception e) {
                            Debug.error(e);
                        }
                    } else {
                        ControllerNode refreshedCtrlNode = null;
                        try {
                            // The node is requested by client ID, ctrlId and unique ID; a failure
                            // is logged and also reported to the user with the node's name.
                            refreshedCtrlNode = remoteObject.getControllerNode(clientId, ctrlId, ctrlNode
                                    .getCUniqueId(), true);
                        } catch (Exception e) {
                            Debug.error(e);
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), Utils
                                    .getBundleString("Could_not_get_configuration_for_")
                                    + ctrlNodeNameString, Utils.getBundleString("Could_not_get_Configuration"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
            // Only a down controller triggers this prompt; any answer other than Yes returns
            // before the working dialog is shown, so no remote call is made.
            if (ctrlNode.isCtrlNodeUp() == false) {
                int answer = JOptionPane
                        .showConfirmDialog(
                                NmsView.getInstance(),
                                ControllerGuiUtils.getBundleString("This_controller_is_currently_down.")
                                        + " "
                                        + Utils
                                                .getBundleString("Refreshing_configuration_may_not_work_and_could_take_upto_1_minute_to_perform.")
                                        + " " + Utils.getBundleString("Proceed?"), ControllerGuiUtils
                                        .getBundleString("Refresh_Configuration_for_Down_controller?"),
                                JOptionPane.YES_NO_OPTION);
                if (answer != JOptionPane.YES_OPTION)
                    return;
            }
            // The Runnable is handed over with ctrlId and a refreshing-from-server message built
            // from bundle strings and the node's name.
            RenratorActionListenerCollection.showWorkingDialogAndDoOperation(ctrlId, r, Utils
                    .getBundleString("Refreshing_")
                    + ctrlNodeNameString
                    + " "
                    + Utils.getBundleString("from_server.")
                    + "\n"
                    + Utils.getBundleString("Please_wait") + "...");
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Puts up to four controller panels into one tabbed modal ConfigDialog, adding the AP Tunnel
     * tab only for an integrated mobility controller. After the dialog closes, the method asks the
     * server to refresh the node.
     */
    public static void ipSettingsActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        // AP op mode 2 is standalone
        boolean isStandaloneApMode = controllerNode.getControllerSysConfig().getControllerApTunnelInfo()
                .getControllerApOpMode() == 2;

        // The standalone flag is computed before the panels are built, because the Controller
        // Tunnel panel takes it as a constructor argument.
        ConfigTabbedPane tabbedPane = new ConfigTabbedPane();

        tabbedPane.addTab("Network", new ControllerSpecificConfigPanel(controllerNode));
        tabbedPane.addTab("Controller Tunnel", new ControllerTunnelConfigPanel(controllerNode, isStandaloneApMode));
        if (controllerNode.getControllerSysConfig().isIngegratedMobilityController())
            tabbedPane.addTab("AP Tunnel", new ControllerApTunnelPanel(controllerNode));
        tabbedPane.addTab("User Accounts", new ControllerAdminPanel(controllerNode));

        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_Configurations")
                + "...", tabbedPane, null);
        dialog.setVisible(true);
        // Fetch the refreshed ctrl config from the server
        try {
            // The refresh uses the controller ID currently selected in NmsView rather than
            // controllerNode.getCtrlId(), together with the client ID. A RemoteException is logged
            // and the method still returns normally.
            int currentCtrlId = NmsView.getInstance().getCurrentCtrlId();
            ControllerNodeCollection.getRemoteInstance(currentCtrlId)
                    .refreshControllerNodeFromServer(RenratorUtil.getClientId(), controllerNode);
        } catch (RemoteException re) {
            Debug.error(re);
        }
    }

    /**
     * Shows the mesh server panel for meshId in a non-modal StatusDialog, so setVisible returns at
     * once and this handler finishes while the window stays open.
     */
    public static void controllerGwayServerConfigActionPerformed(String meshId, ControllerNode controllerNode,
            IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = new StatusDialog(topFrame, false,
                ControllerGuiUtils.getBundleString("Controller_Mesh_Server_Configuration"),
                new ControllerMeshServerConfigPanel(meshId, controllerNode));
        dialog.setVisible(true);
    }

    /**
     * Shows the controller's mesh config panel for meshId in a modal ConfigDialog; its title uses
     * the same bundle key as the non-modal mesh server handler above.
     */
    public static void setMWCActionPerformed(String meshId, ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_Mesh_Server_Configuration"), new ControllerMeshConfigPanel(meshId,
                controllerNode), null);
        dialog.setVisible(true);
    }

    /**
     * Manual entry point for the country code panel; doCheckCountryCodePerformed queues the same
     * panel on its own when no code is set.
     */
    public static void setCCActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Mesh_Country_Code"), new CountryCodePanel(controllerNode), null);
        dialog.setVisible(true);
    }

    /**
     * Sends a manual sync request for selectedNode on controller ctrlId, and does nothing when
     * selectedNode is null. When the result has a true status, the sync action in the local
     * diagnostics is reset to 0. doCheckGatewaySyncPerformed looks for 2, so it no longer prompts
     * for this copy of the node.
     */
    public static void syncController(int ctrlId, ControllerNode selectedNode, IModelUpdate modelUpdate, boolean standby) {
        if (selectedNode != null) {
            Frame topFrame = NmsView.getInstance();
            ControllerResult result = null;
            try {
                // Send message Manually Synchronize Controller (7), or sync the peer with this one (8).
                int messageType = 7;
                if (standby) {
                    messageType = 8;
                }
                // Types 7 and 8 are sent with no payload and no delay, addressed by the node's
                // unique ID.
                result = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(RenratorUtil.getClientId(),
                        ctrlId, selectedNode.getCUniqueId(), messageType, null, null, 0, false);
            } catch (Exception e) {
                // A failed send shows a message and leaves result null, so the local sync action
                // keeps its old value.
                SafeMessageDialog.showMessageDialog(topFrame,
                        "Failed to send Manual Sync Command. Node may not be reacheable.");
                Debug.error(e);
            }

            if (result != null && result.getReturnStatus()) {
                // Only the local diagnostics object is changed; no further remote call is made
                // here.
                selectedNode.getControllerSysDiagnostics().getTopo().setSyncAction((byte) 0);
            }
        }
    }

    /**
     * True from the moment a gateway sync prompt is queued until the user's choice has been
     * handled, so checks made in between return false without queuing a second prompt.
     */
    private static boolean isSyncOpen = false;

    /**
     * Checks whether an active controller on ctrlId reports a sync action of 2. It returns false
     * as soon as an active node that is up with that value is found, and may queue a prompt on the
     * event thread. It returns true when no active node matches or when reading the collection
     * throws. For example, one active node that is up with sync action 2 gives false; if that node
     * is down, the result is true.
     */
    public static boolean doCheckGatewaySyncPerformed(final int ctrlId, boolean showDialog) {
        try {
            ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
            for (Iterator i = ctrlNodeCollection.values().iterator(); i.hasNext();) {
                ControllerNode ctrlNode = (ControllerNode) i.next();
                // Nodes that are not active are skipped. An active node that fails the checks
                // below does not end the loop, so a later active node can still produce a false
                // result.
                if (ctrlNode.isActiveController()) {
                    // For now we will look only at the first Active controller.
                    // Ideally we should be looking at all the Active controllers.
                    if (ctrlNode != null && ctrlNode.isCtrlNodeUp()
                            && (ctrlNode.getControllerSysDiagnostics() != null)
                            && (ctrlNode.getControllerSysDiagnostics().getTopo() != null)
                            && (ctrlNode.getControllerSysDiagnostics().getTopo().getSyncAction() == 2)) {

                        // With showDialog false, or a prompt already pending, the method still
                        // returns false but queues nothing.
                        if (showDialog && isSyncOpen == false) {
                            NmsView.getInstance();
                            final ControllerNode activeNode = ctrlNode;
                            // The flag is set here, on the calling thread and before invokeLater,
                            // so a second call arriving before the prompt is displayed already
                            // sees it.
                            isSyncOpen = true;
                            // The prompt is queued on the event dispatch thread and this method
                            // returns immediately; the user's answer is handled later inside
                            // run().
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    // The choices map to actions by index. The first calls
                                    // syncController with standby false (type 7), the second with
                                    // standby true (type 8), and the third does nothing.
                                    Object[] values = {
                                            Utils.getBundleString("Sync_peer_with_this_node"),
                                            Utils.getBundleString("Sync_this_node_with_the_peer"),
                                            Utils.getBundleString("Do_this_operation_later") };
                                    String s = (String) JOptionPane
                                            .showInputDialog(
                                                    null,
                                                    Utils.getBundleString("Gateway_Server_")
                                                            + " "
                                                            + activeNode
                                                            + " "
                                                            + Utils
                                                                    .getBundleString("_is_not_in_sync_with_the_peer.")
                                                            + "\n"
                                                            + Utils
                                                                    .getBundleString("Choose_any_of_the_following_options_:_")
                                                            + "\n",
                                                    Utils.getBundleString("Gateway_Configuration_Not_In_Sync"),
                                                    JOptionPane.PLAIN_MESSAGE, null, values, values[0]);

                                    try {
                                        // A closed dialog gives null, and the third choice matches
                                        // neither test, so both leave the controller untouched.
                                        // equals works here because showInputDialog returns one of
                                        // the values array elements.
                                        if ((s != null) && (s.length() > 0)) {
                                            if (s.equals(values[0])) {
                                                syncController(ctrlId, activeNode, null, false);
                                            } else if (s.equals(values[1])) {
                                                syncController(ctrlId, activeNode, null, true);
                                            }
                                        }
                                        // Cleared after any answer, including the third choice and
                                        // closing the window, so the next check can prompt again
                                        // if the node still reports 2.
                                        isSyncOpen = false;
                                    } catch (Exception e) {
                                        Debug.error(e);
                                    }
                                }
                            });
                        }
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Debug.error(e);
        }
        return true;
    }

    /**
     * Returns true when there is nothing to check or the gateway controller already has a country
     * code, and false when the code is null or "0". In the false case, if showDialog is still
     * true, the window flag is set and a modal country code dialog is queued on the event thread.
     * Exceptions are logged and reported as true.
     */
    public static boolean doCheckCountryCodePerformed(final ControllerNode selectedNode, boolean showDialog) {
        try {
            // A null node, a node that is down, or one whose config gives isLeoGatewayController()
            // false all count as passing, so the caller gets true.
            if (selectedNode == null || (selectedNode.isCtrlNodeUp() == false)
                    || (selectedNode.getControllerSysConfig().isLeoGatewayController() == false)) {
                // Gateway controller is not up yet. So do nothing.
                return true;
            }

            // An open country code window overrides the caller's showDialog, so a second dialog is
            // not queued from here while it is up.
            if (CountryCodePanel.isWindowIsUp()) {
                // If the window is up, do not show once again from here - no matter what
                showDialog = false;
            }

            // The cast depends on isLeoGatewayController() having returned true in the first
            // check.
            String countryCode = ((LeoGwControllerSysConfig) selectedNode.getControllerSysConfig())
                    .getRadioCountryCode();
            // For example, a code of "0" and a code that was never set are treated alike: both
            // lead to false.
            if ((countryCode == null) || (countryCode.equals("0"))) {
                // If not found, show the dialog
                if (showDialog) {
                    final ControllerNode controllerNode = selectedNode;
                    final Frame topFrame = NmsView.getInstance();
                    // The flag is raised before queuing, so calls made before the dialog appears
                    // see an open window and do not queue another.
                    CountryCodePanel.setWindowIsUp(true);

                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                                    .getBundleString("Mesh_Country_Code"), new CountryCodePanel(controllerNode), null);
                            dialog.setVisible(true);
                        }
                    });
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            Debug.error(e);
        }
        return true;
    }

    /**
     * Opens the redundancy panel for the node in a modal ConfigDialog; modelUpdate is not
     * forwarded.
     */
    public static void configureRedundancyActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_Redundancy_Configuration"),
                new ControllerRedundancyConfigPanel(controllerNode), null);
        dialog.setVisible(true);
    }

    /**
     * Opens the mesh tunnel panel with false in a modal ConfigDialog.
     * importCtrlToGwsTunnelActionPerformed builds the same panel with true inside an OK/Cancel
     * dialog.
     */
    public static void controllerMeshTunnelConfigActionPerformed(ControllerNode controllerNode,
            IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_Mesh_Tunnel_Configuration"), new ControllerMeshTunnelPanel(controllerNode,
                false), null);
        dialog.setVisible(true);
    }

    /**
     * Opens the mesh bridge panel for the node in a modal ConfigDialog with no model-update
     * callback.
     */
    public static void meshBridgeConfigActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_Mesh_Bridge_Configuration"), new ControllerMeshBridgePanel(controllerNode),
                null);
        dialog.setVisible(true);
    }

    /**
     * Opens the AP mode panel for the node in a modal ConfigDialog with no model-update callback.
     */
    public static void ctrlApModeActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller_AP_Mode_Settings"), new ControllerApModePanel(controllerNode), null);
        dialog.setVisible(true);
    }

    /**
     * Works on a controller group rather than one node: the tunnel panel receives ctrlGroup and is
     * shown modally.
     */
    public static void applyCtrlToCtrlTunnelActionPerformed(ControllerGroup ctrlGroup, IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Controller-Controller_Tunnel_Configuration"), new ApplyControllerCtrlTunnelPanel(
                ctrlGroup), null);
        dialog.setVisible(true);
    }

    /**
     * Shows ControllerCertPanel for the whole group under the fixed title "ACL for Mobile Nodes".
     */
    public static void configCertsActionPerformed(ControllerGroup ctrlGroup, IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, "ACL for Mobile Nodes", new ControllerCertPanel(
                ctrlGroup), null);
        dialog.setVisible(true);
    }

    /**
     * Reads a string-keyed map of ControllerTunnelConfig from file. The format follows the
     * configFileFormat property, "xml" by default and compared without regard to case: XML goes
     * through XMLDecoder, any other value through Java object serialization. If the file holds
     * something other than a HashMap, the cast throws ClassCastException; values of another type
     * fail only when an entry is used. Both streams are closed in finally, whether reading
     * succeeds or throws.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, ControllerTunnelConfig> loadCtrlTunnelConfigFromFile(File file) throws IOException,
            ClassNotFoundException {
        HashMap<String, ControllerTunnelConfig> ctc = null;
        FileInputStream fis = null;
        ObjectInputStream objectInputStream = null;

        try {
            fis = new FileInputStream(file.getAbsolutePath());
            String configFileFormat = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
            if (configFileFormat.equalsIgnoreCase("xml")) {
                // XMLDecoder.close() also closes fis; the later fis.close() in finally then has no
                // further effect.
                XMLDecoder decoder = new XMLDecoder(fis);
                ctc = (HashMap<String, ControllerTunnelConfig>) decoder.readObject();
                decoder.close();
            } // end if it is xml
            else {
                objectInputStream = new ObjectInputStream(fis);
                ctc = (HashMap<String, ControllerTunnelConfig>) objectInputStream.readObject();
            }
        } finally {
            if (objectInputStream != null) {
                objectInputStream.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
        return ctc;
    }

    public static void importCtrlToCtrlTunnelActionPerformed(IModelUpdate modelUpdate) {
    }

    /**
     * Applies a controller-mesh tunnel config from file to a gateway server node of the current
     * mesh. It refuses with a message when the node is not a gateway server, already has a
     * controller ID, or the file lacks a controller ID, tunnel info or this mesh's entry. It also
     * refuses when no gateway port is found, the gateway IP differs from the file, or the mesh is
     * not in Controller Mode. On confirmation it fills the node's GatewayControllerConfig in place
     * and sends the node through ConfigDialog.executeConfig.
     */
    public static void applyCtrlToGwsTunnelActionPerformed(int currentMeshId, NmsNode gwsNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();

        int returnVal = fc.showOpenDialog(topFrame);
        ControllerMeshTunnelInfoUtils cmtiUtils = null;
        ControllerMeshInfo ctrlMeshInfo = null;
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // The loaded helper supplies the per-mesh map, the controller ID and the
                // controller tunnel info used by the checks below; load errors go to the catch
                // blocks at the end.
                cmtiUtils = ControllerMeshTunnelInfoUtils.loadControllerMeshTunnelConfigFromFile(file);
                // Get the HashMap<String, ControllerMeshInfo> from the file.
                HashMap<String, ControllerMeshInfo> ctrlMeshInfoMap = cmtiUtils.getCtrlMeshInfoMap();
                // The mesh is looked up by its internal ID as a string, but the file's map is
                // keyed by the user mesh ID. For example, internal mesh 3 with user mesh ID 100 is
                // looked up in the map under "100".
                RenratorMesh renratorMesh = RenratorMeshCollection.getRemoteInstance().get(
                        "" + currentMeshId);
                int userMeshId = renratorMesh.getUserMeshId();

                // This is the node's own gateway controller config, edited in place after
                // confirmation; it is read here but not touched until then.
                GatewayControllerConfig gwCtrlConfig = gwsNode.getNodeSysConfig().getGatewayControllerConfig();

                // Get the current configuration for Controller in this interface.
                // check whether Gw svc is configured for this interface.
                // if not, bail out.

                // case 1. If this node is not a Gw server...cannot proceed further.
                if (!gwsNode.isGwServer()) {
                    JOptionPane.showMessageDialog(null, "This node is not a Gateway Server Node.\n"
                            + ControllerGuiUtils
                                    .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                            + gwsNode.toString(), ControllerGuiUtils.getBundleString("Configuration_Missing!"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // Case 2. If this interface is already has a Controller Configuration applied to it,
                // cannot proceed further.
                int ctrlIdFromNode = gwCtrlConfig.getCtrlId();
                // Any non-zero controller ID already stored on the node means an earlier
                // configuration is applied, and the user must delete it first.
                if (ctrlIdFromNode != 0) {
                    JOptionPane.showMessageDialog(null,
                            "Controller Configuration is already applied. Delete the existing configuration first.\n"
                                    + ControllerGuiUtils
                                            .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                                    + gwsNode.toString(), ControllerGuiUtils
                                    .getBundleString("Configuration_Missing!"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // if the ctrl id from file is missing (-1), cancel op.
                int ctrlId = cmtiUtils.getCtrlId();
                if (ctrlId == -1) {
                    JOptionPane.showMessageDialog(null, ControllerGuiUtils
                            .getBundleString("Could_not_get_the_configuration_for_Controller")
                            + "\n"
                            + ControllerGuiUtils
                                    .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                            + gwsNode.toString(), ControllerGuiUtils.getBundleString("Configuration_Missing!"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // if the Ctrl tunnel info from file is null...cancel out
                ControllerTunnelInfo ctrlTunnelInfo = cmtiUtils.getCtrlTunnelInfo();
                if (ctrlTunnelInfo == null) {
                    JOptionPane.showMessageDialog(null, ControllerGuiUtils
                            .getBundleString("Could_not_get_the_configuration_for_Controller")
                            + "\n"
                            + ControllerGuiUtils
                                    .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                            + gwsNode.toString(), ControllerGuiUtils.getBundleString("Configuration_Missing!"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // Get the ControllerMeshInfo for the specified mesh.
                ctrlMeshInfo = ctrlMeshInfoMap.get("" + userMeshId);
                // A file built only for other meshes has no entry under this user mesh ID and is
                // refused here.
                if (ctrlMeshInfo == null) {
                    JOptionPane.showMessageDialog(null, ControllerGuiUtils
                            .getBundleString("Could_not_get_the_configuration_for_the_mesh")
                            + " "
                            + userMeshId
                            + "\n"
                            + ControllerGuiUtils
                            .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                            + gwsNode.toString(), ControllerGuiUtils
                            .getBundleString("Configuration_Missing!"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // Now get the Gw Svr Port
                byte port = -1;
                boolean isGwSvrConfigured = false;
                // Nodes for which isGeminiNodeWithTlvVersion5AndMore() is false keep a list of
                // GatewayServerConfig entries and count as configured when the list is non-empty.
                // Other nodes keep one NewGatewayServerConfig, and its validity flag decides.
                if (gwsNode.isGeminiNodeWithTlvVersion5AndMore() == false) {
                    ArrayList<GatewayServerConfig> gwsConfigArray = gwsNode.getNodeSysConfig().getGatewayServerConfig();
                    isGwSvrConfigured = (gwsConfigArray.size() != 0);
                } else {
                    GeminiNodeSysConfig gnsc = (GeminiNodeSysConfig) gwsNode.getNodeSysConfig();
                    NewGatewayServerConfig newGwSvrCfg = gnsc.getNewGatewayServerConfig();
                    isGwSvrConfigured = newGwSvrCfg.isValidGatewayServer();
                }

                if (!isGwSvrConfigured) {
                    JOptionPane.showMessageDialog(null, "Gateway Interfaces are not configured on this node "
                            + gwsNode.toString() + "\n"
                            + ControllerGuiUtils
                            .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                            + gwsNode.toString(), ControllerGuiUtils.getBundleString("Configuration_Error"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                if (gwsNode.isGeminiNodeWithTlvVersion5AndMore() == false) {
                    ArrayList<GatewayServerConfig> gwsConfigArray = gwsNode.getNodeSysConfig().getGatewayServerConfig();
                    // Every valid server entry is scanned, and the inner break leaves only the
                    // interface loop, so each valid entry can overwrite port. The last valid
                    // entry's first interface with add flag 1 wins. For example, valid entries 0
                    // and 1 whose first active interfaces use ports 5 and 7 leave port at 7.
                    for (byte i = 0; i < gwsConfigArray.size(); i++) {

                        if (gwsNode.getNodeSysConfig().isValidGatewayServer(i)) {
                            GatewayServerConfig gwsCfg = gwsConfigArray.get(i);

                            // If the map entry's own mesh ID differs from userMeshId, no port is
                            // taken and the -1 check below refuses the apply.
                            if (ctrlMeshInfo.getMeshId() == userMeshId) {
                                for (byte j = 0; j < gwsCfg.getSize(); j++) {
                                    // add flag 1 marks an active interface
                                    if (gwsCfg.getIntfAddFlag(j) == 1) {
                                        port = gwsCfg.getIntfSrvPortNum(j);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    GeminiNodeSysConfig gnsc = (GeminiNodeSysConfig) gwsNode.getNodeSysConfig();
                    NewGatewayServerConfig newGwSvrCfg = gnsc.getNewGatewayServerConfig();
                    // On the newer layout, the single gateway server's port is used when that
                    // server is valid.
                    if (newGwSvrCfg.isValidGatewayServer())
                        port = newGwSvrCfg.getGwSrvPortNum();
                }

                // Still -1 when no valid server had an interface with add flag 1, or when the mesh
                // IDs did not match.
                if (port == -1) {
                    JOptionPane.showMessageDialog(null, ControllerGuiUtils
                            .getBundleString("Could_not_get_the_port_configuration_for_the_Gateway_Server_node")
                            + " "
                            + gwsNode.toString()
                            + "\n"
                            + ControllerGuiUtils
                            .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                            + gwsNode.toString(), ControllerGuiUtils
                            .getBundleString("Configuration_Missing!"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Second pass over the same entries: each valid entry's first active interface
                // must have a primary IP equal to the remote IP in the file's mesh tunnel config.
                // The first mismatch shows both addresses and stops.
                if (gwsNode.isGeminiNodeWithTlvVersion5AndMore() == false) {
                    ArrayList<GatewayServerConfig> gwsConfigArray = gwsNode.getNodeSysConfig().getGatewayServerConfig();
                    for (byte i = 0; i < gwsConfigArray.size(); i++) {
                        if (gwsNode.getNodeSysConfig().isValidGatewayServer(i)) {
                            GatewayServerConfig gwsCfg = gwsConfigArray.get(i);

                            if (ctrlMeshInfo.getMeshId() == userMeshId) {
                                for (byte j = 0; j < gwsCfg.getSize(); j++) {
                                    if (gwsCfg.getIntfAddFlag(j) == 1) {
                                        int fileIp = ctrlMeshInfo.getCtrlMeshTunnelConfig().getRemoteIpAddr();
                                        int gwsIp = gwsCfg.getIntfSrvPriIp(j);
                                        if (fileIp != gwsIp) {
                                            JOptionPane.showMessageDialog(null, "Mismatch in Gateway Server IP Address"
                                                    + "\n" + "Gateway Group Gateway Server IP Address is "
                                                    + RenratorIpAddress.getIpAddressString(gwsIp) + "\n"
                                                    + "Controller Gateway Server IP Address From File is "
                                                    + RenratorIpAddress.getIpAddressString(fileIp) + "\n"
                                                    + ControllerGuiUtils
                                                            .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                                                    + gwsNode.toString(), ControllerGuiUtils
                                                    .getBundleString("Configuration_Missing!"),
                                                    JOptionPane.INFORMATION_MESSAGE);
                                            return;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The newer layout makes the same comparison against its single gateway
                    // server's primary IP.
                    GeminiNodeSysConfig gnsc = (GeminiNodeSysConfig) gwsNode.getNodeSysConfig();
                    NewGatewayServerConfig newGwSvrCfg = gnsc.getNewGatewayServerConfig();
                    if (newGwSvrCfg.isValidGatewayServer() && (ctrlMeshInfo.getMeshId() == userMeshId)) {
                        int fileIp = ctrlMeshInfo.getCtrlMeshTunnelConfig().getRemoteIpAddr();
                        int gwsIp = newGwSvrCfg.getGwSrvPriIp();
                        if (fileIp != gwsIp) {
                            JOptionPane.showMessageDialog(null, "Mismatch in Gateway Server IP Address" + "\n"
                                    + "Gateway Group Gateway Server IP Address is "
                                    + RenratorIpAddress.getIpAddressString(gwsIp) + "\n"
                                    + "Controller Gateway Server IP Address From File is "
                                    + RenratorIpAddress.getIpAddressString(fileIp) + "\n"
                                    + ControllerGuiUtils
                                            .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                                    + gwsNode.toString(), ControllerGuiUtils
                                    .getBundleString("Configuration_Missing!"),
                                    JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                    }
                }

                // roaming mode 1 is Controller Mode
                short roamingMode = RenratorNMS.getMeshwideConfig(currentMeshId).getMmc().getRoamingMode();
                // Controller Mode is read from the live mesh-wide config of currentMeshId, not
                // from the file.
                if (roamingMode != 1) {
                    JOptionPane
                            .showMessageDialog(
                                    null,
                                    ControllerGuiUtils
                                            .getBundleString("The_mesh_is_not_configured_for_Controller_Mode._To_apply_the_Controller_Configuration,_the_mesh_has_to_be_in_Controller_Mode_Enabled_state.")
                                            + "\n"
                                            + ControllerGuiUtils
                                                    .getBundleString("Please_go_to_Controller_Settings_in_Mesh_Configuration_window_to_set_the_Controller_Mode.")
                                            + "\n"
                                            + ControllerGuiUtils
                                                    .getBundleString("Hence,_cannot_proceed_with_applying_configuration_to_")
                                            + gwsNode.toString(),
                                    ControllerGuiUtils.getBundleString("Configuration_Missing!"),
                                    JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // When the gateway server is also this mesh's head node, the user is warned about
                // losing connectivity. Only an explicit Cancel stops here; any other answer
                // continues.
                int headNodeIp = NodeDataCollection.getHeadNodeIp(currentMeshId);
                int gwsIp = gwsNode.getNodeIp();
                if (headNodeIp == gwsIp) {
                    int selection = JOptionPane
                            .showConfirmDialog(
                                    null,
                                    ControllerGuiUtils.getBundleString("NMS may loose connectivity abruptly")
                                            + ",\n"
                                            + ControllerGuiUtils
                                                    .getBundleString("If_the_controller_tunnel_config_is_applied_while_gateway_server_is_head_node")
                                            + "\n"
                                            + ControllerGuiUtils
                                                    .getBundleString("It_is_recommended_to_use_non_gateway_server_as_head_node_for_this_config_change")
                                            + "\n"
                                            + ControllerGuiUtils.getBundleString("Do_you_wish_to_continue?"),
                                    ControllerGuiUtils.getBundleString("Confirmation_Required"),
                                    JOptionPane.OK_CANCEL_OPTION);
                    if (selection == JOptionPane.CANCEL_OPTION)
                        return;
                }

                String title = ControllerGuiUtils
                        .getBundleString("Verify_that_the_following_Controller-Mesh_Tunnel_configuration_is_what_you_intended_to_apply_to_the_HotPort_:");
                ControllerDetailsPanel ctrlDetailsPanel = new ControllerDetailsPanel(ctrlMeshInfo, ctrlId,
                        ctrlTunnelInfo, title);
                OkCancelDialog ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Please_confirm"),
                        ctrlDetailsPanel);
                // The confirmation dialog is sized like the mesh-wide apply dialog: 550 pixels
                // wide, screen height minus 100, pinned 20 pixels from the top.
                java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                ocd.setSize(550, screenSize.height - 100);
                ocd.setLocation(ocd.getLocation().x, 20);
                ocd.setVisible(true);
                int ret = ocd.getReturnStatus();
                // The two tunnel ends are crossed over. The node's local address, mask and gateway
                // come from the file's mesh tunnel config, and its remote address from the
                // controller tunnel's local address. The port is the one found above. AES type and
                // cleartext key come from the controller tunnel info. The add flag is set to 1
                // before executeConfig sends gwsNode for currentMeshId.
                if (ret == 1) {
                    gwCtrlConfig.setCtrlId(ctrlId);
                    ControllerMeshTunnelConfig ctrlMeshTunnelCfg = ctrlMeshInfo.getCtrlMeshTunnelConfig();
                    gwCtrlConfig.setLocalIpAddr(ctrlMeshTunnelCfg.getRemoteIpAddr());
                    gwCtrlConfig.setSubNetMask(ctrlMeshTunnelCfg.getSubNetMask());
                    gwCtrlConfig.setGatewayIpAddr(ctrlMeshTunnelCfg.getGatewayIpAddr());
                    gwCtrlConfig.setPort(port);

                    gwCtrlConfig.setRemoteIpAddr(ctrlTunnelInfo.getLocalIpAddr());
                    gwCtrlConfig.setAesType(ctrlTunnelInfo.getGwaySrvAesType());
                    gwCtrlConfig.saveClearTxtAesKey(ctrlTunnelInfo.retrieveGwaySrvAesKey());
                    gwCtrlConfig.setAddflag((byte) 1);
                    // apply configChange
                    ConfigDialog.executeConfig(currentMeshId, gwsNode, NmsView.getInstance(), modelUpdate, false);
                    return;
                }
            } // end if ret val==approve option
            // Cancelling the chooser or the confirmation ends here with the node's config
            // unchanged.
            return;
        }// end of try
        catch (IOException ioe) {
            // Same three-way split of load failures as applyMWCActionPerformed, worded for
            // controller-mesh tunnel files.
            SafeMessageDialog.showMessageDialog(topFrame, ControllerGuiUtils
                    .getBundleString("Could_not_load_the_Controller-Mesh_Tunnel_Configuration_master_file."), Utils
                    .getBundleString("Error_opening_file"), JOptionPane.ERROR_MESSAGE);
            return;
        } catch (ClassNotFoundException cnfe) {
            SafeMessageDialog.showMessageDialog(topFrame, ControllerGuiUtils
                    .getBundleString("This_Controller-Mesh_Tunnel_config_file_is_not_compatible_with_the_version_you_are_using.")
                    + "\n"
                    + ControllerGuiUtils
                            .getBundleString("Please_recreate_the_Controller-Mesh_Tunnel_config_file_with_this_version_and_try_again."),
                    Utils.getBundleString("Incompatible_Version"), JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception ignore) {
            SafeMessageDialog
                    .showMessageDialog(
                            topFrame,
                            "This Controller-Mesh Tunnel configuration file is not stored in the correct format.\nPlease recreate the Controller-Mesh tunnel config file in the correct format.",
                            "Incorrect Format", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * Opens the mesh tunnel panel with true inside a modal OK/Cancel dialog, the form of the panel
     * used for importing from this controller.
     */
    public static void importCtrlToGwsTunnelActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        OkCancelDialog dialog = new OkCancelDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("Import_Controller-Mesh_Tunnel_Configuration_from_this_Controller")
                + "...", new ControllerMeshTunnelPanel(controllerNode, true));
        dialog.setVisible(true);
    }

    /**
     * Lists the access points associated with the controller in a modal OK/Cancel dialog.
     */
    public static void viewApsAssociatedActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        OkCancelDialog dialog = new OkCancelDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("View_HotPoint(s)_associated_to_this_Controller")
                + "...", new ViewControllerApsPanel(controllerNode));
        dialog.setVisible(true);
    }

    /**
     * Shows the station mobility history panel for the controller in a modal OK/Cancel dialog.
     */
    public static void apStationHistoryActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        OkCancelDialog dialog = new OkCancelDialog(topFrame, true, ControllerGuiUtils
                .getBundleString("HotPoint(s)_Station_History"), new ApStationMobilityHistoryPanel(controllerNode));
        dialog.setVisible(true);
    }

    /**
     * Shows the fault log for meshId in a non-modal 900 by 600 window at (100, 100). The
     * collection from RenratorNMS.getRemoteFtControllerCollection() is looked up by meshId; when
     * an entry exists, the title adds that entry's controller ID, otherwise a generic title is
     * used.
     */
    public static void controllerLogActionPerformed(int meshId, IModelUpdate modelUpdate) {
        RenratorControllerCollection ftCtrlCollection = null;
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = null;
        // check if node present in table or not.
        try {
            // A failure to fetch the collection is only logged.
            ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        } catch (Exception e) {
            Debug.error(e);
        }

        // The lookup key is meshId converted to a string.
        RenratorController ftCtrl = ftCtrlCollection.get(Integer.toString(meshId));
        if (ftCtrl != null) {
            int userMeshId = ftCtrl.getCtrlId();
            String title = ControllerGuiUtils.getBundleString("HotSwitch_Fault_Log_for_Controller");
            dialog = new StatusDialog(topFrame, false, (title + " " + userMeshId),
                    new ControllerFaultLogPanel(title, meshId));
        } else {
            String title = ControllerGuiUtils.getBundleString("HotSwich_Faults");
            dialog = new StatusDialog(topFrame, false, title, new ControllerFaultLogPanel(title, meshId));
        }

        // Clearing the default button means pressing Enter in the log window activates no button.
        dialog.getRootPane().setDefaultButton(null);
        dialog.setLocation(100, 100);
        dialog.setSize(900, 600);
        dialog.setVisible(true);
    }

    /**
     * Writes the node's current configuration to a file chosen in a save dialog. Only a
     * LeoGwControllerSysConfig is written, wrapped in LeoCtrlStoredConfig and saved through
     * ConfigSerializationUtil; for any other config type nothing is written and no message is
     * shown.
     */
    public static void importCtrlConfigActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showSaveDialog(topFrame);
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                {
                    File file = fc.getSelectedFile();
                    // JFileChooser's save dialog does not itself ask about existing files, so the
                    // overwrite question is asked here, and anything but OK stops the write.
                    if (file.exists()) {
                        int result = JOptionPane
                                .showConfirmDialog(topFrame, Utils
                                        .getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                                        Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
                        if (result != JOptionPane.OK_OPTION)
                            return;
                    }
                    ControllerSysConfig csc = ctrlNode.getControllerSysConfig();

                    if (csc instanceof LeoGwControllerSysConfig) {
                        LeoGwControllerSysConfig lcsc = (LeoGwControllerSysConfig) csc;
                        LeoCtrlStoredConfig sc = new LeoCtrlStoredConfig(lcsc);
                        ConfigSerializationUtil.saveStoredConfigToFile(sc, file);
                    }
                }
            }
        } catch (IOException ioe) {
            // Write failures print a stack trace and show an error dialog.
            ioe.printStackTrace();
            SafeMessageDialog.showMessageDialog(topFrame, Utils
                    .getBundleString("Could_not_save_the_Stored_Configuration_master_file."), Utils
                    .getBundleString("Error_writing_to_file"), JOptionPane.ERROR_MESSAGE);
        } catch (Exception ignore) {

        }
    }

    /**
     * Restores a configuration saved as a LeoCtrlStoredConfig onto a clone of the node and sends
     * that clone through ConfigDialog.executeConfig. The apply is refused while the controller has
     * any neighbor tunnels. applyConfig can reject the file with an NmsException, whose message is
     * shown. The file is read with a plain ObjectInputStream, whatever the configFileFormat
     * property says.
     */
    public static void applyCtrlConfigActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        // applyConfig changes the copy returned by getClone(), and it is that copy, not
        // controllerNode, that executeConfig receives.
        final ControllerNode ctrlNode = controllerNode.getClone();

        // A non-empty neighbor map means controller tunnels exist, so the user is told to remove
        // them or factory-reset the controller before restoring.
        if (!ctrlNode.getControllerSysConfig().getControllerNeighborMap().isEmpty()) {
            SafeMessageDialog
                    .showMessageDialog(
                            topFrame,
                            "Controller Tunnels present! Please remove the tunnels or put controller in factory defaults before restoring config.",
                            "Apply Failed",
                            JOptionPane.ERROR_MESSAGE);
            return;
        }

        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(topFrame);
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                {
                    File file = fc.getSelectedFile();
                    if (!file.exists()) {
                        int result = JOptionPane
                                .showConfirmDialog(topFrame, Utils
                                        .getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                                        Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
                        if (result != JOptionPane.OK_OPTION)
                            return;
                    }
                    // reading the object from file
                    FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                    // The object is read with Java serialization; failures other than IOException
                    // end in the last catch block.
                    ObjectInputStream objectInputStream = new ObjectInputStream(fis);
                    Object obj = objectInputStream.readObject(); // get this from file to apply config
                    // Any other object type in the file gets the invalid-file message, and nothing
                    // is applied.
                    if (obj instanceof LeoCtrlStoredConfig) {
                        LeoCtrlStoredConfig sc = (LeoCtrlStoredConfig) obj;
                        // apply the configuration to the controllernode.
                        int ctrlId = ctrlNode.getCtrlId();
                        try {
                            sc.applyConfig(ctrlNode);
                        } catch (NmsException nex) {
                            // When applyConfig rejects the file, its message is shown and
                            // executeConfig is not called.
                            SafeMessageDialog.showMessageDialog(topFrame, nex.getMessage(), Utils
                                    .getBundleString("Apply Failed"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        ConfigDialog.executeConfig(ctrlId, ctrlNode, NmsView.getInstance(), modelUpdate, false);
                    } else {
                        SafeMessageDialog.showMessageDialog(topFrame, Utils
                                .getBundleString("Invalid_Controller_config_file"), null,
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            SafeMessageDialog.showMessageDialog(topFrame, Utils
                    .getBundleString("Could not apply configuration to the Controller Node"), Utils
                    .getBundleString("Apply Failed"), JOptionPane.ERROR_MESSAGE);
        } catch (Exception ignore) {
        }
    }

    /**
     * Backs up the controller's raw configuration to a file the user chooses. The file is chosen
     * and overwrite-confirmed on the calling thread. A Runnable under a working dialog then asks
     * the server for transfer type 1 and fetches the bytes with getCfd. It writes them after a
     * header of model number and unique ID, which restoreCtrlConfigActionPerformed later reads.
     */
    public static void backupCtrlConfigActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        RenratorUtil.getClientId();
        NmsRmiUtil.getRmiRemoteObject();
        final int ctrlId = ctrlNode.getCtrlId();
        // Model number and unique ID are captured now as finals, because they form the file header
        // written inside the Runnable.
        final int model = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo();
        final int cUniqueId = ctrlNode.getCUniqueId();
        String filename = System.getProperty("user.home") + File.separator
                + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "conf"
                + File.separator
                + ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlName() + ".cfg";

        String ctrlNodeNameString;
        // Assigned once in each branch, so the variable is effectively final and can be read
        // inside the Runnable.
        if (ctrlNode != null)
            ctrlNodeNameString = ctrlNode.toString();
        else
            ctrlNodeNameString = "";

        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showSaveDialog(topFrame);
        // Assigned at most once, and every path that does not assign it returns, so it is
        // definitely assigned when the Runnable captures it.
        final File file;
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                file = fc.getSelectedFile();
                // Same overwrite confirmation as the export handler; only OK continues to the
                // backup.
                if (file.exists()) {
                    int result = JOptionPane
                            .showConfirmDialog(topFrame, Utils
                                    .getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                                    Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                    if (result != JOptionPane.OK_OPTION)
                        return;
                }
            } else {
                return;
            }
        } catch (Exception e1) {
            Debug.error(e1);
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                long clientId = RenratorUtil.getClientId();
                FileOutputStream fos = null;
                INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
                ControllerResult ctrlResult = null;

                try {
                    // transfer type 1: backup
                    ctrlResult = remoteObject.TransferFileToFromController(clientId, ctrlId, file
                            .getAbsolutePath(), 0, (byte) 1);

                    // The file is opened and written before ctrlResult is checked, so it is
                    // written even when the transfer status is false.
                    fos = new FileOutputStream(file);
                    byte[] fd = remoteObject.getCfd(clientId, ctrlId);

                    // The header is the model bytes followed by the unique ID bytes, then fd. With
                    // 4-byte header fields, as the restore side reads them, a 4096-byte fd gives a
                    // 4104-byte file.
                    byte[] modelArr = RenratorUtil.convert(model);
                    byte[] cUniqueIdArr = RenratorUtil.convert(cUniqueId);

                    // The output buffer is sized to the three parts exactly, and the three
                    // arraycopy calls place them back to back.
                    byte[] output = new byte[modelArr.length + cUniqueIdArr.length + fd.length];
                    System.arraycopy(modelArr, 0, output, 0, modelArr.length);
                    System.arraycopy(cUniqueIdArr, 0, output, modelArr.length, cUniqueIdArr.length);
                    System.arraycopy(fd, 0, output, modelArr.length + cUniqueIdArr.length, fd.length);
                    fos.write(output);

                    // now show status here
                    if (ctrlResult.getReturnStatus())
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Config backup succeeded",
                                "Success", JOptionPane.INFORMATION_MESSAGE);
                    else
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Config backup failed !",
                                "FAILURE", JOptionPane.INFORMATION_MESSAGE);
                }

                catch (Exception e) {
                    // Any failure, such as a null result or missing data from the server, shows
                    // the could-not-get message with the node's name.
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(), Utils
                            .getBundleString("Could_not_get_configuration_for_")
                            + ctrlNodeNameString, Utils.getBundleString("Could_not_get_Configuration"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                } finally {
                    // fos is closed whether the write succeeded or not; errors from close are
                    // ignored.
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {

                    }
                }
            }
        };
        // The Runnable runs under the shared working dialog keyed by ctrlId.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(ctrlId, r,
                "Please wait while we get configuration from the controller.");

    }

    /**
     * Changes the controller's product ID after a yes/no warning that it will reboot and the
     * Controller tab will log out. The value 2014 is sent as the payload of message type 5, and
     * the result is reported like the reboot handler's.
     */
    public static void changeProdIdToFwcs(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        int ctrlId = ctrlNode.getCtrlId();
        try {
            ControllerNodeCollection.getInstance(ctrlId);

            int answer = JOptionPane
                    .showConfirmDialog(
                            topFrame,
                            "Controller will reboot after a convert operation. Also will result in log out of Controller tab.\n"
                                    + "To load the controller again you need to do 'Add Controller' once the controller comes back up.",
                            Utils.getBundleString("Please_confirm"), JOptionPane.YES_NO_OPTION);

            if (answer != JOptionPane.YES_OPTION)
                return;// don't do anything.

            // message type 5: change product id, here to 2014
            ControllerResult changeResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(
                    RenratorUtil.getClientId(), ctrlId, ctrlNode.getControllerSysConfig().getCUniqueId(),
                    5, 2014, null, 0, false);
            // A null result shows nothing; a false status shows the result's return message.
            if (changeResult != null) {
                if (changeResult.getReturnStatus() == false)
                    SafeMessageDialog.showMessageDialog(topFrame, "Changing Product ID to WLAN Controller failed: "
                            + changeResult.getReturnMessage());
                else
                    SafeMessageDialog.showMessageDialog(topFrame, "Sent Product ID change to" + ctrlNode.toString()
                            + " " + ControllerGuiUtils.getBundleString("Successfully."));
            }
        } catch (Exception e) {
            SafeMessageDialog.showMessageDialog(topFrame,
                    "Failed to send product ID change Command. Controller may not be reacheable.");
        }
    }

    /**
     * Same conversion as changeProdIdToFwcs with the payload 2008; the prompt and result texts are
     * the same, and only the payload differs.
     */
    public static void changeProdIdToCtlr(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        int ctrlId = ctrlNode.getCtrlId();
        try {
            ControllerNodeCollection.getInstance(ctrlId);

            int answer = JOptionPane.showConfirmDialog(topFrame,
                    "Controller will reboot after a convert operation. Also will result in log out of Controller tab.\n"
                            + "To load the controller again you need to do 'Add Controller' once the controller comes back up.",
                    Utils.getBundleString("Please_confirm"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION)
                return;// don't do anything.

            // message type 5: change product id, here to 2008
            ControllerResult changeResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(
                    RenratorUtil.getClientId(), ctrlId, ctrlNode.getControllerSysConfig().getCUniqueId(),
                    5, 2008, null, 0,
                    false);
            if (changeResult != null) {
                if (changeResult.getReturnStatus() == false)
                    SafeMessageDialog.showMessageDialog(topFrame, "Changing Product ID to WLAN Controller failed: "
                            + changeResult.getReturnMessage());
                else
                    SafeMessageDialog.showMessageDialog(topFrame, "Sent Product ID change to" + ctrlNode.toString()
                            + " " + ControllerGuiUtils.getBundleString("Successfully."));
            }
        } catch (Exception e) {
            SafeMessageDialog.showMessageDialog(topFrame,
                    "Failed to send product ID change Command. Controller may not be reacheable.");
        }
    }

    /**
     * Restores a file written by backupCtrlConfigActionPerformed. File choice and the reboot
     * confirmation happen on the calling thread. A Runnable then reads the header and refuses a
     * file whose model number differs from this controller's. It uploads the data with setCfd and
     * asks the server for transfer type 2, reporting success or failure.
     */
    public static void restoreCtrlConfigActionPerformed(ControllerNode ctrlNode, IModelUpdate modelUpdate) {
        RenratorUtil.getClientId();
        NmsRmiUtil.getRmiRemoteObject();
        final int ctrlId = ctrlNode.getCtrlId();
        final int model = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo();
        final int cUniqueId = ctrlNode.getCUniqueId();
        String filename = System.getProperty("user.home") + File.separator
                + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "conf"
                + File.separator
                + ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlName() + ".cfg";

        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(topFrame);
        final File file;
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // Only reading follows, so no overwrite check is made here.
                file = fc.getSelectedFile();
            } else {
                return;
            }
        } catch (Exception e1) {
            Debug.error(e1);
            return;
        }
        // The reboot confirmation comes after the file has been chosen, so cancelling either step
        // makes no remote call.
        int answer = JOptionPane.showConfirmDialog(topFrame,
                "Controller will reboot after a restore operation. Also will result in log out of Controller tab.\n"
                        + "To load the controller again you need to do 'Add Controller' once the controller comes back up.",
                Utils.getBundleString("Please_confirm"), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION)
            return;
        Runnable r = new Runnable() {
            public void run() {
                // file layout: 4-byte model, 4-byte unique id, then the config data
                byte[] input = new byte[5004];
                byte[] fd = new byte[4096];
                byte[] modelArr = new byte[4];
                byte[] cUniqueIdArr = new byte[4];
                long clientId = RenratorUtil.getClientId();
                INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
                ControllerResult ctrlResult = null;
                FileInputStream fis = null;

                try {
                    fis = new FileInputStream(file);
                    // One read call fills input from the start of the file.
                    fis.read(input);

                    // Offsets: bytes 0 to 3 hold the model, 4 to 7 the unique ID, and 8 to 4103
                    // are copied into fd.
                    System.arraycopy(input, 0, modelArr, 0, modelArr.length);
                    System.arraycopy(input, modelArr.length, cUniqueIdArr, 0, cUniqueIdArr.length);
                    System.arraycopy(input, modelArr.length + cUniqueIdArr.length, fd, 0, fd.length);

                    // convert turns each 4-byte field back into an int, so it can be compared with
                    // the values captured from the live node.
                    int fileModel = RenratorUtil.convert(modelArr);
                    int fileCUniqueId = RenratorUtil.convert(cUniqueIdArr);

                    // A model mismatch returns before any remote call, so a backup taken from
                    // another controller model is not uploaded.
                    if (fileModel != model) {
                        SafeMessageDialog
                                .showMessageDialog(
                                        NmsView.getInstance(),
                                        "Config apply Failed ! Invalid config file. Please select a valid configuration file.",
                                        "FAILURE", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    if (fileCUniqueId != cUniqueId) {
                    }
                    // The data is uploaded with setCfd first; only then is the transfer call made
                    // with type 2.
                    remoteObject.setCfd(clientId, ctrlId, fd);
                    // transfer type 2: restore
                    ctrlResult = remoteObject.TransferFileToFromController(clientId, ctrlId, file.getAbsolutePath(),
                            0, (byte) 2);
                    if (ctrlResult.getReturnStatus())
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Config apply succeeded",
                                "Success", JOptionPane.INFORMATION_MESSAGE);
                    else
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Config apply Failed! ",
                                "Failure", JOptionPane.INFORMATION_MESSAGE);
                } catch (Exception e) {
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Could not apply configuration",
                            "Apply Failed", JOptionPane.ERROR_MESSAGE);
                    return;
                } finally {
                    // fis is closed whether the restore succeeded or failed; errors from close are
                    // ignored.
                    try {
                        if (fis != null)
                            fis.close();
                    } catch (Exception e) {

                    }
                }
            }
        };
        // The restore Runnable runs under the shared working dialog keyed by ctrlId.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(ctrlId, r,
                "Please wait while we apply configuration to the controller.");
    }

    /**
     * Opens the AP channel assignment group panel for the node in a modal StatusDialog.
     */
    public static void apChannelActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = new StatusDialog(topFrame, true, "AP Channel Assignment", new ShowApCAGroupPanel(
                controllerNode));
        dialog.setVisible(true);
    }

    /**
     * Sends message type 4 with the group name and a 10-second delay to the controller, addressed
     * by ctrlId and unique ID. Returns true only for a result with a true status. Otherwise it
     * shows the returned message and returns false, and an exception gives false with no message.
     */
    public static boolean apChannelAllocationActionPerformed(ControllerNode controller, String grpName) {
        Frame topFrame = NmsView.getInstance();
        try {
            int delayInSeconds = 10;
            // message type 4: channel allocation
            ControllerResult configResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToControllerNode(
                    RenratorUtil.getClientId(), controller.getCtrlId(), controller.getCUniqueId(),
                    4, grpName, null, delayInSeconds, false);
            if (configResult != null && configResult.getReturnStatus()) {
                return true;
            }
            JOptionPane.showMessageDialog(topFrame, configResult.getReturnMessage());
            return false;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Single-panel RADIUS database editor; acsRadiusActionPerformed shows the same panel as one
     * tab of a combined dialog.
     */
    public static void acsRadiusDbActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, "Radius DB", new AcsRadiusDbPanel(controllerNode),
                modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * Single-panel RADIUS certificate editor, also available as a tab in acsRadiusActionPerformed.
     */
    public static void acsRadiusCertActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, "Radius Cert", new AcsRadiusCertPanel(controllerNode),
                modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * Combines the database, certificate and NAS panels for the node in one tabbed modal dialog
     * that forwards modelUpdate.
     */
    public static void acsRadiusActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigTabbedPane tabbedPane = new ConfigTabbedPane();
        tabbedPane.addTab("RADIUS Database", new AcsRadiusDbPanel(controllerNode));
        tabbedPane.addTab("RADIUS Certificates", new AcsRadiusCertPanel(controllerNode));
        tabbedPane.addTab("RADIUS NAS Config", new FisRadiusNasConfigPanel(controllerNode));
        ConfigDialog dialog = new ConfigDialog(topFrame, true, "RADIUS", tabbedPane, modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * The client panel is built with null, so it is not bound to any controller node.
     */
    public static void acsRadiusAddClientActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = new StatusDialog(topFrame, true, "Add Radius Client", new FwcsRadiusClientPanel(null));
        dialog.setVisible(true);
    }

    /**
     * Shows the DHCP groups panel for the node in a modal StatusDialog.
     */
    public static void dhcpActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = new StatusDialog(topFrame, true, "DHCP", new ShowDhcpGroupsPanel(controllerNode));
        dialog.setVisible(true);
    }

    /**
     * Shows the services panel for the node in a modal StatusDialog.
     */
    public static void acsServicesActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = new StatusDialog(topFrame, true, "Services", new AcsServicesPanel(controllerNode));
        dialog.setVisible(true);
    }

    /**
     * Opens the VLAN panel for the node in a modal ConfigDialog that forwards modelUpdate.
     */
    public static void acsVlanActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, "WLAN Controller VLAN Configuration",
                new FwcsVlanPanel(controllerNode), modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * Opens a new ApTpcView frame for the node on each call; the frame is made visible before its
     * title is set.
     */
    public static void coverageComputationActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        java.awt.Frame apPowerFrame = ApTpcView.getNewInstance(controllerNode);
        apPowerFrame.setVisible(true);
        apPowerFrame.setTitle("AP Coverage Gap Detection Tool");
    }

    /**
     * Opens the WLAN controller panel for the node in a modal ConfigDialog that forwards
     * modelUpdate.
     */
    public static void wlanControllerActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, "WLAN Controller Configuration",
                new wlanControllerConfigPanel(controllerNode), modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * Opens the same coverage gap tool frame as coverageComputationActionPerformed for this node.
     */
    public static void applyCFGIslandFilterActionPerformed(ControllerNode controllerNode, IModelUpdate modelUpdate) {
        java.awt.Frame apPowerFrame = ApTpcView.getNewInstance(controllerNode);
        apPowerFrame = ApTpcView.getNewInstance(controllerNode);
        apPowerFrame.setVisible(true);
        apPowerFrame.setTitle("AP Coverage Gap Detection Tool");
    }

}
