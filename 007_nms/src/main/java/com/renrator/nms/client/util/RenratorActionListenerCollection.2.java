package com.renrator.nms.client.util;
import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApUpgradeDialog;
import com.renrator.nms.ap.client.view.panels.StandaloneApConfigPanel;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.upgrade.FtNmsShowUpgradeSchedulersPanel;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsClientPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.GeminiShowVlanPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.FaultLogPanel;
import com.renrator.nms.client.view.panels.MacFilterPanel;
import com.renrator.nms.client.view.panels.MeshwideConfigComparePanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.RadioSilencePanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.ShortcutPanel;
import com.renrator.nms.client.view.panels.ShowGroupPanel;
import com.renrator.nms.client.view.panels.ShowGwServerPanel;
import com.renrator.nms.client.view.panels.StatRefreshPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.Timer;

// Action handlers for upgrades, AP and standalone configuration dialogs, statistics, fault logs,
// configuration verification and related menu items.
public class RenratorActionListenerCollection {

    public static void selectiveUpgradeActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        new OkCancelDialog(topFrame,
                false,
                Utils.getBundleString("Upgrade_Scheduler"),
                new FtNmsShowUpgradeSchedulersPanel(),
                Utils.getBundleString("OK"),
                null).setVisible(true);
    }

    public static void selectiveApUpgradeActionPerformed(int currentMeshId, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ApUpgradeDialog apUpgradeDialog = new ApUpgradeDialog(topFrame, true, currentMeshId, modelUpdate);
        // The upgrade dialog is shown only when its table has at least one AP; otherwise an
        // information message is shown.
        if (apUpgradeDialog.getRowCountFromTableModel() > 0) {
            apUpgradeDialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(topFrame, ApGuiUtils.getBundleString("There_are_no_accessable_AP's_available_to_Upgrade"), ApGuiUtils.getBundleString("NO_AP's_FOR_UPGRADE"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public static void standaloneApConfigurationActionPerformed(IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();

        try {
            StandaloneApConfigPanel standaloneApConfigPanel = new StandaloneApConfigPanel();
            INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
            // Asks the server for a read-write lock under id -4 for this client before opening the
            // standalone AP dialog. If the lock is refused, the dialog is not opened.
            final NmsResult nmsResult = remoteInstance.acquireReadWriteLockForMesh(-4, RenratorUtil.getClientId(), 1200);
            if (!nmsResult.getReturnStatus()) {
                // Shows the server's return message so the user can see why the lock was refused.
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Standalone_Access_Point_configuration._Someone_else_may_have_the_lock.") + "\n" + nmsResult.getReturnMessage(),
                        Utils.getBundleString("Could_not_get_Hotview_Standalone_Access_Point_configuration"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            new ConfigDialog(topFrame, true,
                    Utils.getBundleString("Standalone_AP_Configuration"),
                    standaloneApConfigPanel,
                    null).setVisible(true);

        } catch (Exception e) {
            // Any exception, including one from building the panel or from the RMI lookup, ends
            // here and no dialog is shown.
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Standalone_Access_Point_configuration._Please_verify_your_network_connection.") + "\n",
                    Utils.getBundleString("Could_not_get_Hotview_Standalone_Access_Point_configuration"),
                            JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    public static void manualControllerConfigurationActionPerformed(IModelUpdate modelUpdate) {
        NmsView.getInstance();
    }

    public static NmsResult showWorkingDialogAndDoOperation(final int meshId, final Runnable run, String message) {
        return showWorkingDialogAndDoOperation(meshId, run, message, false);
    }

    /**
     * Shows the shared progress dialog for meshId while run executes on a SwingWorker thread.
     * finished() hides the dialog when run returns.
     */
    public static NmsResult showWorkingDialogAndDoOperation(final int meshId, final Runnable run, String message, boolean alwaysOnTop) {

        // finished() adds an element here to mark the worker as done; the list is final so the
        // anonymous worker can change it. An empty list means the operation is still running.
        final ArrayList operationCompletedFlagContainer = new ArrayList();

        NmsView.getInstance();
        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(message);
        dialog.setAlwaysOnTop(alwaysOnTop);

        final SwingWorker sendConfigWorker = new SwingWorker() {
            public Object construct() {
                run.run();
                return null;
            }

            public void finished() {
                System.out.println("&&& Setting dialog invisible");
                Debug.print("&&& Setting dialog invisible");
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null);
            }
        };

        sendConfigWorker.start();

        System.out.println("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");

        // The worker may finish before this point. Because finished() is the only thing that hides
        // the dialog, showing it after that would leave it open with nothing to close it.
        if (operationCompletedFlagContainer.size() == 0)
            dialog.setVisible(true);

        // Always returns null; the outcome of run is not passed back to the caller.
        return null;
    }

    /**
     * Like the method above, but whichever comes first, mainAction finishing or the two-minute
     * timer, hides the dialog.
     */
    public static NmsResult showWorkingDialogAndDoOperationWithTimer(final int meshId, final Runnable mainAction, final Runnable timerAction, String message, boolean alwaysOnTop) {

        final ArrayList operationCompletedFlagContainer = new ArrayList();

        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(message);

        final NmsResult result = new NmsResult(true);

        // 120000 ms is two minutes. If mainAction is still running by then, the timer runs
        // timerAction and hides the dialog. It does not stop the worker.
        final Timer progressTimer = new Timer(120000, new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                try {
                    timerAction.run();
                } catch (Exception e) {
                    Debug.error(e);
                } finally {
                    // In finally so the dialog is hidden and the cursor restored even when
                    // timerAction throws.
                    operationCompletedFlagContainer.add(new Boolean(true));
                    dialog.setVisible(false);
                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        final SwingWorker sendConfigWorker = new SwingWorker() {
            public Object construct() {
                mainAction.run();
                return null;
            }

            public void finished() {
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                // The worker finished first, so the timer is stopped and timerAction never runs.
                progressTimer.stop();
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };

        sendConfigWorker.start();
        // One-shot, so timerAction runs at most once per call.
        progressTimer.setRepeats(false);
        progressTimer.start();

        if (operationCompletedFlagContainer.size() == 0)
            dialog.setVisible(true);

        // This result is always the NmsResult(true) created above; neither mainAction nor
        // timerAction changes it.
        return result;
    }

    /**
     * Uploads an upgrade image with retries, then asks the user whether to start the upgrade,
     * showing the progress dialog throughout.
     */
    public static NmsResult showWorkingDialogAndDoOperation(final int meshId, final Frame topFrame,
                                                            final int operationArg, final Object data, String message, final ArrayList<String> downNodes) {

        final ArrayList<NmsResult> resultList = new ArrayList<NmsResult>();

        final int operation = operationArg;

        final ArrayList operationCompletedFlagContainer = new ArrayList();

        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Dimension oldSize = dialog.getSize();
        // Enlarged for the upgrade. The finally block in construct() restores the old size,
        // including when the inner catch returns early.
        dialog.setSize(800, 600);
        dialog.setMessageString(message);


        final int currentMeshId = meshId;


        final SwingWorker sendConfigWorker = new SwingWorker() {
            public Object construct() {

                NmsResult nmsResult = new NmsResult();
                nmsResult.setReturnStatus(false);

                int attemptNumber = 1;
                long startTime = System.currentTimeMillis();
                try {

                    // Only operation 2 does any work. Any other value goes straight to the finally
                    // block and returns a failed result.
                    if (operation == 2) {
                        NmsView.getInstance().resetStatusMessages();
                        do {

                            Debug.print(Utils.getBundleString("Upgrade_set_called_.._AttemptNumber=") + attemptNumber);
                            try {
                                // Uploads with operation code 2 and the current attempt number. An
                                // exception here shows a non-modal error and leaves the loop at
                                // once, without retrying.
                                nmsResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(), 2, data, attemptNumber, false, downNodes);
                            } catch (Exception e) {
                                Debug.error(e);

                                SafeMessageDialog.showMessageDialogNonmodal(topFrame,
                                        Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.") + " " + e.getMessage(),
                                        Utils.getBundleString("Upgrade_Failure"));

                                return nmsResult;
                            }

                            if (!(nmsResult == null)) {
                                if (!nmsResult.getReturnStatus()) {
                                    NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Attempt_no_") + (attemptNumber) + " " + Utils.getBundleString("failed._Retrying_.."), NmsMainPanel.ERROR_STRING_MESH);
                                } else {
                                    NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                                    int cancelled = 0;
                                    long endTime = System.currentTimeMillis();
                                    String timeStr;
                                    // Splits elapsed milliseconds into minutes and seconds, e.g.
                                    // 125000 ms gives "2 Minutes 5 seconds".
                                    timeStr = (((endTime - startTime) / 1000) / 60) + " " + Utils.getBundleString("Minutes") + " " + ((endTime - startTime) / 1000) % 60 + " " + Utils.getBundleString("seconds");

                                    // Re-asks the Yes/No question while the user picks Cancel in
                                    // the abort confirmation, or closes it. Only OK (0) ends the
                                    // loop without upgrading. In that case the upload result still
                                    // counts as successful and the retry loop ends.
                                    do {
                                        cancelled = 0;
                                        int ret = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.") + "\n" + Utils.getBundleString("Total_time_elapsed_=_") + timeStr + ".\n" + nmsResult.getReturnMessage(),
                                                Utils.getBundleString("File_Uploaded"),
                                                JOptionPane.YES_NO_OPTION);
                                        if (ret == JOptionPane.YES_OPTION) {

                                            // Show a progress message while the upgrade request is sent to the mesh.

                                            dialog.setMessageString(Utils.getBundleString("Sending_HotPorts_in_the_mesh_a_request_to_upgrade"));
                                            dialog.setNeedToDisplay(true);
                                            dialog.setVisible(true);

                                            // after the upload message has been sent to the mesh, start the upgrade
                                            nmsResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(), 3, data, 10, false, downNodes);
                                            // If this request fails, nmsResult is now a failure.
                                            // The outer loop then uploads the file again after the
                                            // retry delay.
                                            if (!nmsResult.getReturnStatus()) {
                                                SafeMessageDialog.showMessageDialog(topFrame,
                                                        Utils.getBundleString("Upload_of_the_file_failed:_") + nmsResult.getReturnMessage(),
                                                        Utils.getBundleString("Upgrade_Failed"),
                                                        JOptionPane.ERROR_MESSAGE);
                                            } else {
                                                JOptionPane.showMessageDialog(topFrame,
                                                        Utils.getBundleString("Upgrade_request_sent_to_all_HotPorts._Upgrade_will_complete_in_a_few_minutes._This_mesh_may_not_be_available_during_this_time."),
                                                        Utils.getBundleString("Upgrade_Successful"),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                            }
                                        } else {
                                            cancelled = JOptionPane.showConfirmDialog(topFrame,
                                                    Utils.getBundleString("Are_you_sure_you_do_not_want_to_upgrade_now?_You_need_to_re-upload_the_image_if_you_click_\"Ok\".") + "\n" + Utils.getBundleString("Click_\"Cancel\"_if_you_want_another_chance_to_Upgrade._Click_\"Ok\"_to_abort_the_upgrade_operation."),
                                                    Utils.getBundleString("Cancel_Upgrade?"),
                                                    JOptionPane.OK_CANCEL_OPTION);
                                        }
                                    }
                                    while (cancelled != 0);
                                }
                            }
                            // Checked after each attempt, so up to six uploads are tried (attempts
                            // 1 to 6) before giving up.
                            if (attemptNumber > 5) {

                                NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Upgrade_failed!_Retry_limit_reached._Aborting.."), NmsMainPanel.ERROR_STRING_MESH);
                                SafeMessageDialog.showMessageDialogNonmodal(topFrame, nmsResult.getReturnMessage(),
                                        Utils.getBundleString("Upgrade_Failed"));
                                break;
                            }

                            attemptNumber++;

                            // Waits 10 seconds between failed attempts only; a successful attempt
                            // ends the loop without a delay.
                            if (!nmsResult.getReturnStatus()) {
                                try {
                                    Thread.sleep(10000L);
                                } catch (InterruptedException ie) {
                                }
                            }


                        } while (!nmsResult.getReturnStatus());
                    }

                } catch (Exception e) {

                    Debug.error(e);

                    SafeMessageDialog.showMessageDialogNonmodal(topFrame,
                            Utils.getBundleString("Received_an_exception_from_the_server._") + e.getMessage(),
                            Utils.getBundleString("Upgrade_Failure"));


                } finally {

                    // Runs whether the loop succeeds, fails, throws or returns early, so the
                    // shared progress dialog is always reset.
                    dialog.unsetVectorPane();
                    dialog.clearCancelButton();
                    dialog.setSize(oldSize);
                }

                // resultList is only the worker's value; the method itself returns null below.
                resultList.add(nmsResult);
                NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                return resultList;
            }

            public void finished() {
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null);
            }
        };
        sendConfigWorker.start();

        // Skips showing the modal dialog when the worker has already finished and hidden it.
        if (operationCompletedFlagContainer.size() == 0)
            dialog.setVisible(true);

        return null;
    }

    public static void quitActionPerformed(IModelUpdate modelUpdate) {

        RenratorNMS.closeNms();
    }

    public static void statRefreshActionPerformed(IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame, true,
                Utils.getBundleString("Statistics_Refresh_Interval"),
                new StatRefreshPanel(),
                null).setVisible(true);
    }

    public static void showClientInfoActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        String title = Utils.getBundleString("HotView_Clients");
        NmsClientPanel nmsClientPanel = new NmsClientPanel(topFrame, title);
        nmsClientPanel.createandShowGUI();
    }

    public static void logActionPerformed(int meshId, IModelUpdate modelUpdate) {

        RenratorMeshCollection meshCollection = null;

        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = null;
        Component component = NmsView.getInstance().getNmsMainPanel().getCurrentPanel();

        // Fault logs are limited to one mesh only when a mesh panel is showing; otherwise the
        // passed id is replaced by -1.
        if (component != null && !(component instanceof NmsMeshPanel)) {
            meshId = -1;
        }

        int currentMeshId = meshId;

        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
            Debug.error(e);
        }

        FtNmsLegendPopup legendPopup = FtNmsLegendCollection.getLegendPopupForFaultLogs();

        // The collection is keyed by the mesh id as a decimal string. A failed remote fetch leaves
        // meshCollection null, which falls through to the network-wide title.
        RenratorMesh ftMesh = meshCollection != null ? (RenratorMesh) meshCollection.get(Integer.toString(currentMeshId)) : null;
        if (ftMesh != null) {
            ftMesh.getUserMeshId();
            String title = Utils.getBundleString("Fault_Log_For") + " " + ftMesh.toString();
            dialog = new StatusDialog(topFrame, false, title, new FaultLogPanel(title, currentMeshId), legendPopup);
        } else {
            String title = Utils.getBundleString("Network_Faults");
            dialog = new StatusDialog(topFrame, false, title, new FaultLogPanel(title, currentMeshId), legendPopup);
        }
        // No default button, so pressing Enter in the log view does not press a dialog button.
        dialog.getRootPane().setDefaultButton(null);
        dialog.setLocation(100, 100);
        dialog.setSize(900, 600);
        dialog.setVisible(true);
    }

    public static void verifyConfigActionPerformed(int meshId, IModelUpdate modelUpdate, int mask) {
        Frame topFrame = NmsView.getInstance();
        // Mask 7 retrieves the whole meshwide configuration, so the user must confirm first;
        // anything but OK cancels.
        if (mask == 7) {
            int answer = JOptionPane.showConfirmDialog(topFrame,
                    Utils.getBundleString("Retrieving_the_entire_meshwide_config_may_cause_a_heavy_traffic_load_on_the_mesh.") + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
                    Utils.getBundleString("Warning"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION)
                return;
        }

        String description = "";
        // Masks other than 1, 4, 7 and 32 leave the description empty, so the success message then
        // starts with a blank.
        switch (mask) {
            case 4:
            case 32:
                description = Utils.getBundleString("Radio_Configuration") + " ";
                break;
            case 7:
                description = Utils.getBundleString("Verify_Meshwide_Configuration") + " ";
                break;
            case 1:
                description = Utils.getBundleString("Gateway_Configuration") + " ";
                break;
        }

        try {
            // If the refresh throws, the comparison is skipped and the error handler below reports
            // it.
            refreshFromServer(meshId, mask, description);

            NmsNodeCollection nmsNodeCollection = null;
            MeshwideConfig mc = null;
            // A RemoteException here is only printed; the node collection and mc are not used
            // afterwards.
            try {
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
                mc = nmsNodeCollection.getHeadMeshConfig();
            } catch (RemoteException ex) {

                ex.printStackTrace();
            }
            final MeshwideConfigComparePanel meshConfigComparePanel = new MeshwideConfigComparePanel(meshId, mask);

            // On a conflict the reconcile dialog is shown instead of the success message.
            if (meshConfigComparePanel.isMeshwideConflictPresent()) {
                FtNmsErrorCheck.reconcileConflictDialog(topFrame, meshId, meshConfigComparePanel);
            } else {
                if (mask == 7)
                    description = Utils.getBundleString("All_Mesh_wide_Configuration");
                SafeMessageDialog.showMessageDialog(topFrame, // parent
                        description + " " +
                        Utils.getBundleString("was_verified_to_be_the_same_on_all_the_HotPorts."));
            }
        } catch (Exception e) {
            Utils.handleError(e, Utils.getBundleString("Failed_to_refresh_data_from_server."), true);
        }
    }

    public static void VLANsActionPerformed(IModelUpdate modelUpdate) {
        NmsView.getInstance().getCurrentMeshId();

        NmsNodeCollection nmsNodeCollection = null;
        Frame topFrame = NmsView.getInstance();
        new StatusDialog(topFrame, true,
                Utils.getBundleString("VLANs"),
                new GeminiShowVlanPanel()).setVisible(true);
    }

    public static void macFiltersActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame, true, Utils.getBundleString("Mac_Address_Filters"),
                new MacFilterPanel(),
                null).setVisible(true);
    }

    public static void radioSilenceActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame, true, Utils.getBundleString("Radio_Silence"),
                new RadioSilencePanel(),
                modelUpdate, "Apply", "Cancel").setVisible(true);
    }

    public static void shortcutsActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Ethernet_Directs"),
                new ShortcutPanel(),
                null).setVisible(true);
    }

    public static void configureTaurusGatewayGroupsActionPerformed(IModelUpdate modelUpdate) {
        int currentMeshId = NmsView.getInstance().getCurrentMeshId();

        NmsNodeCollection nmsNodeCollection = null;
        MeshwideConfig mc = null;
        // Any exception while fetching is ignored and leaves mc null.
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
        } catch (Exception e) {
        }
        // Capability bit 0x20 selects the group panel; without it the gateway server panel is
        // shown.
        if ((mc.getMmc().getMeshCapability() & 0x00000020) != 0) { // show groups
            Frame topFrame = NmsView.getInstance();
            new StatusDialog(topFrame, true,
                    Utils.getBundleString("Gateway_Groups"),
                    new ShowGroupPanel()).setVisible(true);
        } else {
            Frame topFrame = NmsView.getInstance();
            new StatusDialog(topFrame, true,
                    Utils.getBundleString("Gateway_Groups"),
                    new ShowGwServerPanel(true)).setVisible(true);
        }
    }
}
