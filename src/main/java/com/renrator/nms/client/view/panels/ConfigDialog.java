/*
 * Hosts a modal Swing dialog that wraps a configuration panel in a scroll pane with Save,
 * Revert/Done and Cancel buttons. It also holds static helpers that check node state and push a
 * configuration object to the server. Save and Revert/Done ask the content panel, used as an
 * OkCancelInterface, to validate through doOk, then pass its config, mesh id and delay to
 * executeConfig. executeConfig sorts the config into mesh-node, access-point, controller or CIS
 * work and runs the matching operation in a SwingWorker's construct, showing a progress dialog if
 * the work is still running after one second; finished reports the outcome, starts any mesh reset
 * or node reboots, and closes or re-enables the parent dialog. The down-node checks leave their
 * results in static lists that executeConfig later hands to the operations, so a check normally
 * runs before executeConfig for the same mesh.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.client.view.panels.ApConfigTabbedPane;
import com.renrator.nms.ap.client.view.panels.ApUserManagementPanel;
import com.renrator.nms.ap.client.view.panels.EditApGroupPanel;
import com.renrator.nms.ap.client.view.panels.EditVapGroupPanel;
import com.renrator.nms.ap.client.view.panels.NewApGroupPanel;
import com.renrator.nms.ap.client.view.panels.NewVapGroupPanel;
import com.renrator.nms.ap.client.view.panels.ReconcileConfigPanel;
import com.renrator.nms.ap.client.view.panels.StandaloneApConfigPanel;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.DHCPServerConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.CisExecuteConfigUtil;
import com.renrator.nms.client.cis.CisOperations;
import com.renrator.nms.client.util.ApNodeOperations;
import com.renrator.nms.client.util.ConfigDialogExecuteUtil;
import com.renrator.nms.client.util.ConfigResult;
import com.renrator.nms.client.util.ControllerOperations;
import com.renrator.nms.client.util.FtNmsErrorCheck;
import com.renrator.nms.client.util.FtNmsLegendCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NmsNodeOperations;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.GroupWirelessPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshConfigPanel;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeRecoveryInfo;
import com.renrator.nms.tlv.NodeStatisticsResetInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;

/**
 this class contains functions for sending a config request of all types
 (NmsNodes, ApNodes, etc), it also contains a basic modal dialog form for
 initiation and error handling of those requests
 **/
public class ConfigDialog extends JDialog {


    /**
     A return status code - returned if Cancel button has been pressed
     */
    public static final int RET_CANCEL = 0;
    /**
     A return status code - returned if OK button has been pressed
     */
    public static final int RET_OK = 1;
    /**
     * Down mesh nodes found by the latest checkMeshwideNodesDown or checkNodeCollectionDown call,
     * held as strings of node IP values. executeConfig passes it to
     * NmsNodeOperations.executeConfig and sets it back to null in its finally block. Being static,
     * it is shared by every dialog and only meaningful between a check and the next send.
     */
    private static ArrayList<String> downNodes = null;
    /**
     * Down access points from the latest access-point check; checkApNodeCollectionDownAndRwAccess
     * compares it against serial numbers written as decimal strings.
     */
    private static ArrayList<String> downApNodes = null;
    /**
     * Down controller nodes from the latest controller check. The check overwrites it for every
     * controller it scans, and executeConfig passes it to both the controller and the CIS
     * operations.
     */
    private static ArrayList<String> downCtrlNodes = null;
    private static ArrayList<String> downCisNodes = null;
    /**
     * Set by the constructor that takes a done string and a broadcast flag when the panel is not a
     * broadcast panel. Together with isOkButtonActivated and closeAfterSaveOperation it lets
     * finished keep the dialog open after a Done send.
     */
    public boolean enableThirdButton = false;
    /**
     * When true, finished turns every result into "Apply", so the dialog is not closed on success
     * and the broadcast content panel is told the outcome instead.
     */
    public boolean isBroadcastPanel = false;
    /**
     * True when the running send came from Save and false when it came from Revert/Done;
     * executeConfig copies it when the send starts.
     */
    public boolean isOkButtonActivated = false;
    /**
     * Records whether the last button press found a NewBroadcastPanel (true) or an
     * EditBroadcastPanel (false); finished uses it to pick which panel type to notify.
     */
    private boolean isNewBroadcastPanel = false;
    /**
     * Static outcome of the last reconcile send, taken from the access-point commit status when
     * the config is a ReconcileConfigPanel and reset to false by Cancel; shared by all dialogs.
     */
    public static boolean isReconcileSuccess = false;
    /**
     * When false and the send came from Done on a non-broadcast dialog, finished keeps the dialog
     * open after success; only the constructor taking closePanel changes it.
     */
    public boolean closeAfterSaveOperation = true;
    // Add a legend button to the bottom panel if this is specified
    private FtNmsLegendPopup legendPopup;

    /**
     * Shows both Save and Cancel with the given labels and no legend; a null label falls back to
     * the bundle text in initComponents.
     */
    public ConfigDialog(Frame parent, boolean modal, String titleStr,
            JComponent content, IModelUpdate modelUpdate, String okString,
            String cancelString) {

        this(parent, modal, titleStr, content, modelUpdate, okString, true, cancelString, true);
    }

    /**
     * okState or cancelState false hides the Save or Cancel button once the dialog is built.
     */
    public ConfigDialog(Frame parent, boolean modal, String titleStr,
            JComponent content, IModelUpdate modelUpdate, String okString, boolean okState,
            String cancelString, boolean cancelState) {

        this(parent, modal, titleStr, content, modelUpdate, okString, okState, cancelString, cancelState, null);
    }

    /**
     * Every other constructor ends here. The fields must be assigned before initComponents because
     * it reads the labels, the content and the legend. doneString is still null at this point on
     * every path, since only the constructor with a done string assigns it after this one returns,
     * so the revert button always starts hidden and that constructor shows it again.
     */
    public ConfigDialog(Frame parent, boolean modal, String titleStr,
            JComponent content, IModelUpdate modelUpdate, String okString, boolean okState,
            String cancelString, boolean cancelState, FtNmsLegendPopup legendPopup) {

        super(parent, titleStr, modal);

        // Escape runs the same handler as the Cancel button, so a broadcast panel can keep the
        // dialog open on Escape too.
        addCancelByEscapeKey();

        this.okString = okString;
        this.cancelString = cancelString;
        this.modelUpdate = modelUpdate;
        this.content = content;
        this.legendPopup = legendPopup;

        initComponents();

        if (doneString == null) // If done button is not required
        {
            revertButton.setVisible(false);
        }

        // Centring needs the final size, which pack inside initComponents has already set.
        setLocationRelativeTo(parent);

        requestFocus();

        if (!okState) // If okState is false then make that button invisible
        {
            okButton.setVisible(false);
        }

        if (!cancelState) // If cancelState is false then make that button invisible
        {
            cancelButton.setVisible(false);
        }

    }

    /**
     * Uses the default Cancel label, since the null cancel string is resolved in initComponents.
     */
    public ConfigDialog(Frame parent, boolean modal, String titleStr,
            JComponent content, IModelUpdate modelUpdate, String okString) {

        this(parent, modal, titleStr, content, modelUpdate, okString, null);
    }

    /**
     * Builds a dialog with a Done button and the default Cancel label, never as a broadcast panel,
     * so enableThirdButton becomes true. With closePanel false a successful Done send leaves the
     * dialog open: finished sees enableThirdButton true, isOkButtonActivated false and
     * closeAfterSaveOperation false, turns "ok" into "Apply" and only re-enables Save.
     */
    public ConfigDialog(Frame parent, boolean modal, String titleStr,
            JComponent content, IModelUpdate modelUpdate, String okString, String doneString, boolean closePanel) {
        this(parent, modal, titleStr, content, modelUpdate, okString, null, doneString, false);
        this.closeAfterSaveOperation = closePanel;
    }

    /**
     * Adds a visible Done button labelled doneString; a null doneString keeps it hidden. Broadcast
     * panels start with send buttons disabled: a NewBroadcastPanel with both Done and Save off, an
     * EditBroadcastPanel with Done off.
     */
    public ConfigDialog(Frame parent, boolean modal, String titleStr,
            JComponent content, IModelUpdate modelUpdate, String okString, String cancelString, String doneString, boolean isBroadcastPanel) {

        this(parent, modal, titleStr, content, modelUpdate, okString, cancelString);
        this.doneString = doneString;

        if (doneString != null) {
            revertButton.setText(doneString);
            revertButton.setVisible(true);
        }

        if (content instanceof NewBroadcastPanel) {
            this.enableDoneButton(false);
            this.enableSaveButton(false);
        } else if (content instanceof EditBroadcastPanel) {
            this.enableDoneButton(false);
        }

        this.isBroadcastPanel = isBroadcastPanel;

        // Any non-broadcast dialog built here counts as having a third button, which finished
        // reads when deciding whether to stay open.
        if (!isBroadcastPanel) {
            this.enableThirdButton = true;
        }

    }

    /**
     * Default Save and Cancel labels, no Done button and no legend.
     */
    public ConfigDialog(Frame parent, boolean modal, String titleStr,
            JComponent content, IModelUpdate modelUpdate) {
        this(parent, modal, titleStr, content, modelUpdate, null);
    }

    /**
     @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        // doClose sets this before the dialog hides, so a caller reading it after a modal
        // setVisible(true) returns sees the final value; it stays RET_CANCEL until doClose runs.
        return returnStatus;
    }

    /**
     * Places the content in a scroll pane in the centre and, at the bottom, a button row of logo,
     * glue, optional legend, Save, Revert/Done and Cancel above a status row that can also hold
     * the legend. Labels fall back to bundle strings when okString, doneString or cancelString are
     * null, and pack sizes the dialog to its content.
     */
    private void initComponents() {

        contentScrollPane = new JScrollPane();

        contentScrollPane.setViewportView(content);

        bottomPanel = new JPanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        revertButton = new JButton();
        cancelButton = new JButton();
        statusPanel = new JPanel();

        // The frame's close box is handled by the listener below, so it goes through
        // doClose(RET_CANCEL) and gets the same lock release and disposal as Cancel, but without
        // calling doCancel on the content.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        getContentPane().add(contentScrollPane, java.awt.BorderLayout.CENTER);
        bottomPanel.setLayout(new java.awt.BorderLayout());

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));

        ImageIcon imageIcon = null;
        // The logo depends on the rebranding flags; both image paths must be on the classpath for
        // the icon to load.
        if( NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode() ) {
            imageIcon = new ImageIcon(getClass().getResource("/images/forode_logo.gif"));
        } else {
            imageIcon = new ImageIcon(getClass().getResource("/images/renratorLogoSmall.gif"));
        }

        // The logo is drawn as a flat button with no border, fill or focus ring, and no listener
        // is attached to it.
        JButton iconMenu = new JButton(imageIcon);
        iconMenu.setFocusPainted(false);
        iconMenu.setMargin(new Insets(0,0,0,0));
        iconMenu.setBorderPainted(false);
        iconMenu.setContentAreaFilled(false);

        buttonPanel.add(iconMenu);

        // The glue pushes everything added after it to the right end of the row.
        buttonPanel.add(Box.createHorizontalGlue());

        // When a legend is supplied, addLegendPopup is called here and again for the status row.
        if( legendPopup != null ) {
            buttonPanel.add(FtNmsLegendCollection.addLegendPopup(legendPopup));
        }

        okButton.setText((okString == null) ? Utils.getBundleString("Save") : okString);
        okButton.setToolTipText(Utils.getBundleString("Save_this_configuration"));
        // Pressing Enter anywhere in the dialog triggers Save.
        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        // This text is replaced when a done string is given, and the button stays hidden while
        // doneString is null.
        revertButton.setText(doneString == null ? Utils.getBundleString("Revert") : doneString);

        revertButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                revertButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(revertButton);

        cancelButton.setText(cancelString == null ? Utils.getBundleString("Cancel") : cancelString);
        cancelButton.setToolTipText(Utils.getBundleString("Abort_this_configuration_action."));


        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        bottomPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.LINE_AXIS));

        if( legendPopup != null ) {
            statusPanel.add(FtNmsLegendCollection.addLegendPopup(legendPopup));
        }

        statusPanel.add(Box.createHorizontalGlue());

        bottomPanel.add(statusPanel, java.awt.BorderLayout.CENTER);

        getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

        pack();
    }

    /**
     * Revert/Done path; the content must implement OkCancelInterface or the cast throws. Unlike
     * Save it leaves the Save button enabled and does not test for StatsGraphPanel, and
     * isOkButtonActivated false tells finished that the send came from this button.
     */
    private void revertButtonActionPerformed(java.awt.event.ActionEvent evt) {

        OkCancelInterface okCancelPanel = (OkCancelInterface) content;

        isOkButtonActivated = false;

        // A false doOk(null) means the panel rejected its inputs; nothing is sent and the dialog
        // stays open.
        if (!okCancelPanel.doOk(null)) {
            return;
        }

        if (okCancelPanel instanceof NewBroadcastPanel) {
            isNewBroadcastPanel = true;

        } else if (okCancelPanel instanceof EditBroadcastPanel) {
            isNewBroadcastPanel = false;
        }

        Object config = okCancelPanel.getConfig();

        // Marking a meshwide config as a manual change makes checkSameCountryCodes return true at
        // once, so sends from this dialog skip the country-code comparison in executeConfig.
        if (config instanceof MeshwideConfig) {
            ((MeshwideConfig) config).setManualUserChangeRequest(true);
        }

        // getConfig is called again here and the object sent is the one this call returns. The
        // dialog passes itself as parent so finished can close it or re-enable its buttons.
        executeConfig(okCancelPanel.getConfigMeshId(),
                okCancelPanel.getConfig(), okCancelPanel.getDelayTime(), this,
                modelUpdate, false);

    }

    /**
     * Save path, the same as Revert/Done except that it records isOkButtonActivated true and
     * disables Save until finished re-enables it for any outcome that does not close the dialog.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {

        OkCancelInterface okCancelPanel = (OkCancelInterface) content;

        isOkButtonActivated = true;

        if (!okCancelPanel.doOk(null)) {
            return;
        }

        if (okCancelPanel instanceof NewBroadcastPanel) {
            isNewBroadcastPanel = true;

        } else if (okCancelPanel instanceof EditBroadcastPanel) {
            isNewBroadcastPanel = false;
        }

        Object config = okCancelPanel.getConfig();

        if (config instanceof MeshwideConfig) {
            ((MeshwideConfig) config).setManualUserChangeRequest(true);
        }

        // A StatsGraphPanel config is not sent: Save stays enabled and the handler returns.
        if (config instanceof StatsGraphPanel) {
            okButton.setEnabled(true);
            return;
        } else {
            // Disabling Save blocks a second send while this one runs; finished turns it back on
            // whenever the result is not "ok".
            okButton.setEnabled(false);
        }

        executeConfig(okCancelPanel.getConfigMeshId(),
                okCancelPanel.getConfig(), okCancelPanel.getDelayTime(), this,
                modelUpdate, false);

    }

    /**
     * Clears isReconcileSuccess first so a later reader does not see an earlier reconcile result.
     * For broadcast panels doCancel runs and the dialog closes only if the panel's isCheckStatus
     * is true afterwards; any other panel is closed with RET_CANCEL after doCancel.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {

        OkCancelInterface okCancelPanel = (OkCancelInterface) content;
        isReconcileSuccess = false;

        if (okCancelPanel instanceof NewBroadcastPanel) {

            isNewBroadcastPanel = true;
            okCancelPanel.doCancel(null);

            if (((NewBroadcastPanel) okCancelPanel).isCheckStatus()) {
                doClose(RET_CANCEL);
            }

        } else if (okCancelPanel instanceof EditBroadcastPanel) {
            isNewBroadcastPanel = false;

            okCancelPanel.doCancel(null);

            if (((EditBroadcastPanel) okCancelPanel).isCheckStatus()) {
                doClose(RET_CANCEL);
            }

        } else {
            okCancelPanel.doCancel(null);
            doClose(RET_CANCEL);
        }

    }

    /**
     Closes the dialog when closed via 'X' and the disposes the dialog...
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Close-box path; unlike Cancel it does not call doCancel on the content.
        doClose(RET_CANCEL);
    }

    /**
     Closes the dialog
     */
    public void doClose(int retStatus) {
        // The status is set before hiding so that a modal caller, resumed when the dialog hides,
        // reads the final value.
        returnStatus = retStatus;
        setVisible(false);

        // A StandaloneApConfigPanel holds a server read/write lock for this client, released here;
        // a RemoteException is only logged and closing continues.
        if (content instanceof StandaloneApConfigPanel) {
            try {

                NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(-4, RenratorUtil.getClientId());

            } catch (RemoteException re) {
                Debug.error(re);
                Debug.error(re.detail);
            }
        }
        // Dispose the content panel if it holds resources
        if (content instanceof Disposable) {
            ((Disposable) content).dispose();
        }

        // finished in executeConfig may call dispose on the same dialog again right after this.
        dispose();
    }

    /**
     * Bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child has the
     * focus.
     */
    private void addCancelByEscapeKey() {
        ActionListener cancelAction = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        };
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = getRootPane();
        rootPane.registerKeyboardAction(cancelAction, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Turns the Revert/Done button on or off; the constructor with a done string uses it to start
     * broadcast panels disabled.
     */
    public void enableDoneButton(boolean flag) {
        revertButton.setEnabled(flag);
    }

    /**
     * Turns the Save button on or off; the constructor with a done string uses it to start a
     * NewBroadcastPanel with Save disabled.
     */
    public void enableSaveButton(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /**
     * Same check with the prompt shown whenever any node is down.
     */
    public static boolean checkMeshwideNodesDown(int meshId) {

        return checkMeshwideNodesDown(meshId, false);
    }

    /**
     @param meshId
     @return true if no nodes are down or the user chooses to continue, otherwise false
     */
    public static boolean checkMeshwideNodesDown(int meshId, boolean ignoreDownNodes) {

        // Returns true without any lookup in standalone AP mode or for a mesh id of 0 or less, and
        // downNodes then keeps whatever it held. Otherwise the mesh id is turned into the
        // user-specified id for the down-node query, and the whole list is stored in downNodes
        // before the prompt, so it is recorded even when ignoreDownNodes skips the prompt.
        // Example: two nodes down with ignoreDownNodes false gives a Yes/No dialog naming them;
        // Yes returns true, while No or closing the dialog returns false. Any exception returns
        // true, so the send proceeds.
        try {
            // bypass nodes down validation for standalone ap mode
            if ((RenratorUtil.isModeStandAloneAp() == true) || (meshId <= 0)) {
                return true;
            }
            NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(meshId);

            int userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId(meshId);

            downNodes = nnc.getNodesDown(userMeshId);
            int count = downNodes.size();


            if ((count <= 0) || ignoreDownNodes) {
                return true;
            }

            int response = JOptionPane.showConfirmDialog(null,
                    count + " " + Utils.getBundleString("HotPort(s)_are_currently_down_and_will_not_receive_this_configuration.") + "\n"
                    + Utils.getBundleString("Proceeding_with_this_operation_could_leave_these_HotPorts_in_an_unmanageable_state:") + "\n" + nnc.getNodesDownString(userMeshId) + "\n"
                    + Utils.getBundleString("Do_you_wish_to_continue?") + "\n\n"
                    + Utils.getBundleString("Note:_These_HotPorts_will_be_monitored_and_if_they_are_participating_in_the_mesh_at_the") + "\n"
                    + Utils.getBundleString("time_when_configuration_is_attempted,_they_will_also_receive_this_configuration."),
                    Utils.getBundleString("HotPorts_Down"),
                    JOptionPane.YES_NO_OPTION);

            if (response == JOptionPane.YES_OPTION) {
                return (true);
            } else {
                return false;

            }
        } catch (Exception e) {
            return (true);
        }
    }


    /**
     * Prompts only about the nodes in nodeArray, while downNodes receives the whole mesh's down
     * list from the server. A node counts as down when the decimal string of its getNodeIp value
     * is in that list, and names are joined with a comma and newline. Example: four nodes with one
     * down gives count 1 and a Yes/No prompt; none down returns true silently. The standalone,
     * mesh-id and exception rules match checkMeshwideNodesDown.
     */
    public static boolean checkNodeCollectionDown(int meshId, ArrayList<NmsNode> nodeArray) {

        try {
            // bypass nodes down validation for standalone ap mode
            if ((RenratorUtil.isModeStandAloneAp() == true) || (meshId <= 0)) {
                return true;
            }

            NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(meshId);

            downNodes = nnc.getNodesDown();

            int count = 0;
            StringBuffer nodesDownString = new StringBuffer();
            for (NmsNode node : nodeArray) {
                if (downNodes.contains(Integer.toString(node.getNodeIp()))) {
                    if (nodesDownString.length() > 0) {
                        nodesDownString.append(",\n");
                    }
                    nodesDownString.append(node.toString());
                    count++;
                }

            }

            if (count <= 0) {
                return true;
            }

            int response = JOptionPane.showConfirmDialog(null,
                    count + " " + Utils.getBundleString("HotPort(s)_involved_in_this_configuration_are_currently_down_and_will_not_receive_this_configuration.") + "\n"
                    + Utils.getBundleString("Proceeding_with_this_operation_could_leave_the_mesh_in_an_inconsistent_state:") + "\n" + nodesDownString + "\n"
                    + Utils.getBundleString("Do_you_wish_to_continue?") + "\n\n"
                    + Utils.getBundleString("Note:_These_HotPorts_will_be_monitored_and_if_they_are_participating_in_the_mesh_at_the") + "\n"
                    + Utils.getBundleString("time_when_configuration_is_attempted,_they_will_also_receive_this_configuration."),
                    Utils.getBundleString("HotPorts_Down"),
                    JOptionPane.YES_NO_OPTION);

            if (response == JOptionPane.YES_OPTION) {
                return (true);
            } else {
                return false;

            }
        } catch (Exception e) {
            return (true);
        }
    }

    /**
     * Manual user change requests pass at once. Otherwise the radio country code of the first node
     * that is up becomes the reference, and every later up node must match it; down nodes are
     * skipped. Example: up nodes with codes X, X and Y return false at the third node, and a mesh
     * with no up nodes returns true. Any exception during the lookup returns false, which blocks
     * the meshwide send.
     */
    public static boolean checkSameCountryCodes(int meshId, MeshwideConfig mc) {

        String countryCode = null;

        if (mc.isManualUserChangeRequest()) {
            return true;
        }

        try {

            NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);

            for (int i = 0; i < nmsNodeCollection.size(); i++) {
                NmsNode nmsNode = nmsNodeCollection.elementAt(i);
                if (nmsNode.isNodeUp() == false) {
                    continue;
                }
                String curCountryCode = nmsNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();

                if (countryCode == null) {
                    countryCode = curCountryCode;
                    continue;
                }
                // check if there is a mismatch in the country codes
                if (curCountryCode.equals(countryCode) == false) {
                    return false;
                }

            }

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     @param meshId
     @return true if all nodes are up, otherwise false
     */
    public static boolean checkMeshwideApNodesDown(int meshId) {


        // Same check, with the error shown whenever any access point is down.
        return checkMeshwideApNodesDown(meshId, false);
    }

    /**
     * Unlike the mesh-node check, down access points produce an error message with no option to
     * continue, so the result is false whenever any are down and ignoreDownNodes is false.
     * downApNodes is stored before that decision, and an exception returns true.
     */
    public static boolean checkMeshwideApNodesDown(int meshId, boolean ignoreDownNodes) {

        try {
            ApNodeCollection anc = ApNodeCollection.getRemoteInstance(meshId);

            downApNodes = anc.getApNodesDown();

            int count = downApNodes.size();

            if ((count <= 0) || ignoreDownNodes) {
                return true;
            }

            JOptionPane.showMessageDialog(null,
                    count + " " + ApGuiUtils.getBundleString("HotPoint(s)_involved_in_this_configuration_are_currently_down_and_will_not_receive_this_configuration.") + "\n"
                    + ApGuiUtils.getBundleString("Proceeding_with_this_operation_could_leave_the_Access_Points_in_an_inconsistent_state:") + "\n"
                    + anc.getApNodesDownString() + "\n"
                    + ApGuiUtils.getBundleString("Hence_not_proceeding_with_this_operation._Remove_the_down_HotPoints,_and_redo_the_operation"),
                    Utils.getBundleString("HotPoints_Down"),
                    JOptionPane.ERROR_MESSAGE);

            return false;

        } catch (Exception e) {
            return (true);
        }
    }

    /**
     * nodeSerials may be a HashMap, whose keys are used as serial numbers, or an ArrayList of
     * them; any other type leaves the list empty and the method returns true. A node counts as
     * down when the decimal string of its serial number is in the down list. For each node that is
     * up, the access type of its group is read, and the first value other than 2 ends the loop, so
     * nodes after it are neither counted as down nor checked.
     */
    public static boolean checkApNodeCollectionDownAndRwAccess(int meshId, Object nodeSerials) {

        try {
            ApNodeCollection anc = ApNodeCollection.getRemoteInstance(meshId);

            ApGroupCollection agc = ApGroupCollection.getRemoteInstance(meshId);

            downApNodes = anc.getApNodesDown();

            int count = 0;
            StringBuffer apNodesDownString = new StringBuffer();
            String apGroupName = "";
            int access = -1;
            boolean accessState = true;

            ApNode apNode = null;


            ArrayList<Integer> nodeSerialNoArray = new ArrayList<Integer>();
            if (nodeSerials instanceof HashMap) {
                nodeSerialNoArray = new ArrayList<Integer>((((HashMap) nodeSerials).keySet()));
            } else if (nodeSerials instanceof ArrayList) {
                nodeSerialNoArray = (ArrayList) nodeSerials;
            }

            for (Integer serialNo : nodeSerialNoArray) {

                apNode = anc.getApNode(serialNo);



                if (downApNodes.contains(Integer.toString(apNode.getSerialNo()))) {

                    if (apNodesDownString.length() > 0) {
                        apNodesDownString.append(",\n");
                    }
                    apNodesDownString.append(apNode.toString());

                    count++;

                } else {
                    // Access Check
                    apGroupName = apNode.getApSysConfig().getApGroupName();


                    access = agc.getAccessTypeForThisApGroup(apGroupName);

                    if (access != 2) {
                        accessState = false;

                        break;
                    }

                }
            }

            // Down nodes win over the access result: if any were counted before the loop ended,
            // the user gets a Yes/No prompt listing the down access points the collection reports,
            // and no access error is shown. Example: serials [10, 11] where 10 is down and 11 sits
            // in a group whose access is not 2 gives count 1, the prompt, and true on Yes.
            if (count > 0) {

                int response = JOptionPane.showConfirmDialog(null,
                        count + " " + ApGuiUtils.getBundleString("HotPoint(s)_involved_in_this_configuration_are_currently_down_and_will_not_receive_this_configuration.") + "\n"
                        + ApGuiUtils.getBundleString("Proceeding_with_this_operation_could_leave_the_Access_Points_in_an_inconsistent_state:") + "\n"
                        + anc.getApNodesDownString() + "\n",
                        Utils.getBundleString("HotPoints_Down"),
                        JOptionPane.YES_NO_OPTION);

                if (response == JOptionPane.YES_OPTION) {
                    return (true);
                } else {
                    return false;

                }

            } else if (!accessState) {

                // Only reached when no down node was counted; the group name "DEFAULT" gets its
                // own wording, and any other group is named in the message.
                String errMsg = "";

                if (apGroupName.equals("DEFAULT")) {
                    errMsg = "User does not have a lock to manage the Free AP's";
                } else {
                    errMsg = "User does not have a lock to manage this ApGroup : " + apGroupName + ".";
                }

                JOptionPane.showMessageDialog(null,
                        errMsg,
                        Utils.getBundleString("Access_Denied"),
                        JOptionPane.ERROR_MESSAGE);

                return false;
            }

            return true;
        } catch (Exception e) {
            // Any exception, including one from the remote lookups, lets the send proceed.
            return (true);
        }
    }


    /**
     * Each id string is parsed as an int and looked up in every controller's node collection,
     * skipping controllers where it is missing. A node counts as down when its toString is in that
     * controller's down list, which is also stored in downCtrlNodes. For an up node, a controller
     * whose access is not 2 is recorded by its controller id and ends the scan for that id. The
     * decision is taken per id: the first id that leaves count above 0 returns the user's Yes/No
     * answer, and the first with an access failure shows an error and returns false. Any
     * exception, including a non-numeric id, returns true.
     */
    public static boolean checkControllerNodeCollectionDownAndRwAccess(ArrayList<String> nodeCUniqueIdArray) {

        try {

            RenratorControllerCollection ftCtrlCollection = RenratorControllerCollection.getRemoteInstance();

            ControllerGroupMgr.getRemoteInstance();

            int count = 0;
            StringBuffer ctrlNodesDownString = new StringBuffer();
            StringBuffer readOnlyCtrlNodesString = new StringBuffer();
            int access = -1;
            boolean accessState = true;

            ControllerNode ctrlNode = null;

            for (String cUniqIdStr : nodeCUniqueIdArray) {

                int cUniqueId = Integer.parseInt(cUniqIdStr);

                for (RenratorController ftCtrl : ftCtrlCollection.values()) {

                    ControllerNodeCollection cnc = ftCtrl.getControllerNodeCollection();

                    downCtrlNodes = cnc.getCtrlNodesDown();

                    ctrlNode = cnc.getControllerNode(cUniqueId);

                    if (ctrlNode == null) {
                        continue;
                    }

                    if (downCtrlNodes.contains(ctrlNode.toString())) {


                        if (ctrlNodesDownString.length() > 0) {
                            ctrlNodesDownString.append(",\n");
                        }
                        ctrlNodesDownString.append(ctrlNode.toString());

                        count++;

                    } else {
                        // Access Check

                        access = ftCtrl.getAccess();

                        if (access != 2) {
                            accessState = false;

                            if (readOnlyCtrlNodesString.length() > 0) {
                                readOnlyCtrlNodesString.append(",\n");
                            }

                            readOnlyCtrlNodesString.append("" + ftCtrl.getCtrlId());

                            break;
                        }
                    }
                }

                if ((nodeCUniqueIdArray.size() == 0) && (downApNodes.size() > 0)) {

                    count++;
                }

                if (count > 0) {

                    int response = JOptionPane.showConfirmDialog(null,
                            count + " " + ControllerGuiUtils.getBundleString("HotSwitch(s)_involved_in_this_configuration_are_currently_down_and_will_not_receive_this_configuration.") + "\n"
                            + ControllerGuiUtils.getBundleString("Proceeding_with_this_operation_could_leave_the_HotSwitch(s)_in_an_inconsistent_state:") + "\n"
                            + ctrlNodesDownString + "\n",
                            ControllerGuiUtils.getBundleString("HotSwitch(s)_Down"),
                            JOptionPane.YES_NO_OPTION);

                    if (response == JOptionPane.YES_OPTION) {
                        return (true);
                    } else {
                        return false;

                    }

                } else if (!accessState) {

                    String errMsg = "";

                    errMsg = "User does not have a lock to manage the HotSwitch(S) with Controller ID : \n" + readOnlyCtrlNodesString;

                    JOptionPane.showMessageDialog(null,
                            errMsg,
                            Utils.getBundleString("Access_Denied"),
                            JOptionPane.ERROR_MESSAGE);

                    return false;

                }
            }

            // Reached when every id passed both checks, or when the id list is empty.
            return true;
        } catch (Exception e) {
            return (true);
        }
    }

    /**
     * Runs the per-VAP check on each VAP of the node and stops at the first failure, which has
     * already shown its message. A node with no VAPs passes, and a null node shows an error and
     * returns false.
     */
    public static boolean checkGatewayFeaturesEnabled(ApNode apNode) {

        if (apNode != null) {

            HashMap<String, VapConfig> vapConfigHash = apNode.getApSysConfig().getVapConfigList();


            for (VapConfig vapConfig : vapConfigHash.values()) {
                if (checkGatewayFeaturesEnabled(vapConfig, apNode) == false) {
                    return false;

                }

            }

        } else {

            JOptionPane.showMessageDialog(null,
                    Utils.getBundleString("Could_not_get_the_HotPoint_Configuration"),
                    ApGuiUtils.getBundleString("Configuration_Error"),
                    JOptionPane.INFORMATION_MESSAGE);

            return false;

        }

        return true;
    }

    /**
     * Reads the WDS, NAT and bridge states of the VAP and the node-wide VPN and firewall states. A
     * VAP with WDS state 1 fails, with an error dialog, when NAT, VPN or firewall state is 1 or
     * the bridge state is 0. Example: WDS 1, NAT 0, VPN 0, firewall 0 and bridge 1 passes; the
     * same values with bridge 0 fail.
     */
    public static boolean checkGatewayFeaturesEnabled(VapConfig vapConfig, ApNode apNode) {

        if ((apNode != null) || (vapConfig != null)) {

            byte wdsState = vapConfig.getWdsState();

            byte natState = vapConfig.getNatState();

            byte vpnState = apNode.getApSysConfig().getApIpSecConfig().getState();

            byte firewallState = apNode.getApSysConfig().getApFwCfg().getState();

            byte gatewayState = vapConfig.getVapBridgeState();

            if (wdsState == 1) {
                //VAP is wds
                if ((natState == 1) || (vpnState == 1) || (firewallState == 1) || (gatewayState == 0)) {

                    JOptionPane.showMessageDialog(null,
                            Utils.getBundleString("Gateway_features(NAT/Firewall/VPN)_cannot_be_enabled_on_WDS_VAP."),
                            ApGuiUtils.getBundleString("Configuration_Error"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }

            } else if ((natState == 1) || (vpnState == 1) || (firewallState == 1) || (gatewayState == 0)) {

                //VAP is non-wds
                if (wdsState == 1) {

                    JOptionPane.showMessageDialog(null,
                            Utils.getBundleString("WDS_VAP_cannot_be_enabled_on_HotPoint_with_Gateway_features(NAT/Firewall/VPN)_Enabled"),
                            ApGuiUtils.getBundleString("Configuration_Error"),
                            JOptionPane.INFORMATION_MESSAGE);

                    return false;
                }
            }
        } else {

            JOptionPane.showMessageDialog(null,
                    Utils.getBundleString("Could_not_get_the_HotPoint_Configuration"),
                    ApGuiUtils.getBundleString("Configuration_Error"),
                    JOptionPane.INFORMATION_MESSAGE);

            return false;

        }

        return true;
    }

    /**
     * Returns false, without a message, when any VAP of an up node has NAT state 1 or bridge state
     * 0, or the node's VPN or firewall state is 1; true therefore means none of these is set. A
     * down node returns true without being inspected, and a null node shows an error and returns
     * false.
     */
    public static boolean checkForGatewayFeaturesEnabled(ApNode apNode) {


        HashMap<String, VapConfig> vapGrpCollection = new HashMap<String, VapConfig>();

        if ((apNode != null) && (apNode.isApNodeUp() == true)) {


            vapGrpCollection = apNode.getApSysConfig().getVapConfigList();

            for (VapConfig vapConfig : vapGrpCollection.values()) {
                byte natState = vapConfig.getNatState();

                byte vpnState = apNode.getApSysConfig().getApIpSecConfig().getState();

                byte firewallState = apNode.getApSysConfig().getApFwCfg().getState();

                byte gatewayState = vapConfig.getVapBridgeState();

                if ((natState == 1) || (vpnState == 1) || (firewallState == 1) || (gatewayState == 0)) {

                    return false;
                }

            }
        } else if (apNode == null) {

            JOptionPane.showMessageDialog(null,
                    Utils.getBundleString("Could_not_get_the_HotPoint_Configuration"),
                    ApGuiUtils.getBundleString("Configuration_Error"),
                    JOptionPane.INFORMATION_MESSAGE);

            return false;

        }

        return true;

    }

    /**
     * Returns false as soon as any VAP of an up node has DHCP server state 1, logging the node and
     * the state; true means no VAP has it on. A down node returns true unchecked, and a null node
     * shows an error and returns false.
     */
    public static boolean checkForDhcpServerEnabled(ApNode apNode) {

        HashMap<String, VapConfig> vapGrpCollection = new HashMap<String, VapConfig>();

        if ((apNode != null) && (apNode.isApNodeUp() == true)) {

            vapGrpCollection = apNode.getApSysConfig().getVapConfigList();

            for (VapConfig vapConfig : vapGrpCollection.values()) {

                DHCPServerConfig dhcpServerConfig = vapConfig.getDhcpServerConfig();

                byte dhcpState = dhcpServerConfig.getDhcpState();

                if (dhcpState == 1) { // DHCP Server is enabled

                    Debug.print("ConfigDialog :: checkForDhcpServerEnabled(" + apNode + ") dhcpState= " + dhcpState);

                    return false;
                }

            }
        } else if (apNode == null) {

            JOptionPane.showMessageDialog(null,
                    Utils.getBundleString("Could_not_get_the_HotPoint_Configuration"),
                    ApGuiUtils.getBundleString("Configuration_Error"),
                    JOptionPane.INFORMATION_MESSAGE);

            return false;
        }

        return true;

    }

    /**
     * Convenience form that adds no extra seconds to the commit wait.
     */
    public static void executeConfig(int meshId, Object myConfig,
            Window myParent, IModelUpdate myModelUpdate,
            boolean meshwideConfigToSelectedNode) {
        executeConfig(meshId, myConfig, 0, myParent, myModelUpdate, meshwideConfigToSelectedNode);
    }

    /**
     * Sends config for meshId in the background and drives the UI around it; it returns as soon as
     * the worker starts, and the outcome is handled in finished. delayTime, in seconds, is added
     * to the delay the server reports for controller, access-point and mesh-node results before
     * the worker waits.
     */
    public static void executeConfig(final int meshId, final Object myConfig,
            final int delayTime, final Window myParent, final IModelUpdate myModelUpdate,
            final boolean meshwideConfigToSelectedNode) {

        final boolean applyToSelected = meshwideConfigToSelectedNode;
        final Object config = myConfig;
        final IModelUpdate modelUpdate = myModelUpdate;
        final Window parent = myParent;

        // Completion flag shared by the timer callback and finished: any element means the
        // operation is over. Both sides touch it only while holding timerLock.
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        // A string literal is interned, so every executeConfig call locks the same object; the
        // lock orders the timer's flag check against finished setting the flag.
        final String timerLock = "timerLock";

        final int currentMeshId = meshId;

        // A null config or a FwcsRadiusPerClientConfig sends nothing; the parent window is
        // disposed and no progress dialog is created.
        if ((config == null) || (config instanceof FwcsRadiusPerClientConfig)) {
            myParent.dispose();
            return;
        }

        // An NmsNode enters this block only when applyToSelected is true, so the country-code
        // branch is reached only by a MeshwideConfig and its cast holds. Applying to the selected
        // node requires a node to be selected, while applying meshwide requires matching country
        // codes unless the config is marked as a manual change.
        if ((config instanceof MeshwideConfig)
                || ((config instanceof NmsNode) && (meshwideConfigToSelectedNode == true))) {

            // Check for same country codes when applying meshwide config
            if (applyToSelected) {

                // Only the presence of a selection is checked; the operation itself receives the
                // applyToSelected flag, not this node.
                NmsNode selectedNode = InfoManager.getInstance().getSelectedNode();

                if (selectedNode == null) {
                    SafeMessageDialog.showMessageDialog(myParent,
                            Utils.getBundleString("NMS_is_set_to_apply_meshwide_configurations_to_selected_node,_but_no_node_is_selected."),
                            Utils.getBundleString("Requested_configuration_change_failed"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

            } else if (checkSameCountryCodes(currentMeshId, (MeshwideConfig) config) == false) {
                // Check for same country code
                SafeMessageDialog.showMessageDialog(myParent,
                        Utils.getBundleString("Some_nodes_in_this_mesh_have_conflicting_country_code_settings.") + "\n"
                        + Utils.getBundleString("Use_the_'Verify_Meshwide_Configuration'_and_'Save/Apply'_features_to_resolve_this_problem.") + "\n\n" + Utils.getBundleString("No_meshwide_settings_will_be_permitted_until_the_conflict_is_resolved.") + "\n",
                        Utils.getBundleString("Conflicting_Country_Codes"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }



        }

        final boolean isDialog;
        final ConfigProgressDialog dialog;

        // Dialog and Frame parents get the same progress dialog for the mesh; isDialog only tells
        // finished whether the parent may be closed or have its buttons re-enabled. Any other
        // Window type stops here before the timer or worker starts.
        if (myParent instanceof Dialog) {
            isDialog = true;
            dialog = ConfigProgressDialog.getInstance(meshId, true);
        } else if (myParent instanceof Frame) {
            isDialog = false;
            dialog = ConfigProgressDialog.getInstance(meshId, true);
        } else {
            System.out.println("executeConfig: invalid parent received");
            return;
        }

        final boolean isBroadcastPanel;
        final boolean isOkButtonActivated;
        final boolean isNewBroadcastPanel;
        final boolean enableThirdButton;
        final boolean closeAfterSaveOperation;

        // The parent's flags are copied now, so changes to them while the worker runs do not alter
        // how finished treats this send. A parent that is not a ConfigDialog gets values under
        // which a success stays a plain "ok".
        if ((isDialog) && (myParent instanceof ConfigDialog)) {

            isBroadcastPanel = ((ConfigDialog) myParent).isBroadcastPanel;
            isOkButtonActivated = ((ConfigDialog) myParent).isOkButtonActivated;
            isNewBroadcastPanel = ((ConfigDialog) myParent).isNewBroadcastPanel;
            enableThirdButton = ((ConfigDialog) myParent).enableThirdButton;
            closeAfterSaveOperation = ((ConfigDialog) myParent).closeAfterSaveOperation;

        } else {
            isBroadcastPanel = false;
            isOkButtonActivated = false;
            isNewBroadcastPanel = false;
            enableThirdButton = false;
            closeAfterSaveOperation = true;
        }

        // The wait cursor is cleared in finished.
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        dialog.setMessageString(Utils.getBundleString("Applying_requested_changes") + "...");

        // One-shot timer: the progress dialog appears only if the send is still running after 1000
        // ms. Example: a send that ends after 300 ms has finished add the flag and stop the timer,
        // so the dialog never shows; one taking 5 s shows it at 1 s until finished hides it. The
        // flag also covers a timer event already queued when finished stopped the timer.
        final Timer timer = new Timer(1000, new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Don't show dialog if the operation has completed within
                // a 1000 milliseconds
                synchronized (timerLock) {
                    if (operationCompletedFlagContainer.size() > 0) {
                        return;
                    }
                }
                dialog.setVisible(true);
            }
        });

        timer.setRepeats(false);

        // construct does the remote work and returns "ok" or "error"; finished reads that value
        // through getValue and updates the UI. The fields below carry the rest of construct's
        // outcome over to finished.
        SwingWorker sendConfigWorker = new SwingWorker() {

            // Operation codes returned by getNodeOperationType; -1 means the config type was not
            // recognised.
            final byte APNODE_OPERATION = 1;
            final byte NMSNODE_OPERATION = 2;
            final byte CONTROLLER_OPERATION = 3;
            final byte CIS_OPERATION = 4;
            // Set from the mesh-node result when the whole mesh must be reset after a successful
            // send.
            boolean meshReboot = false;
            byte nodeOperation;
            // True after a failure; finished then re-enables Revert/Done and reports the failure
            // to a broadcast panel.
            boolean isRevertReq = false;
            // Nodes that must get a reboot command after success, taken from the mesh-node result.
            ArrayList<NmsNode> nodesToReboot = null;

            // Maps the config object to an operation code by type, and order matters. The HashMap
            // branch is tested first, so ApGroupLoginInfoMgr and ControllerMgr are recognised
            // inside it and any other HashMap becomes a mesh-node operation. ConcurrentHashMap
            // does not extend HashMap, so it has its own branch, where only StandaloneApMgr is
            // mapped. Any type not listed, another ConcurrentHashMap included, returns -1, which
            // matches no operation in construct and leads to the unknown-error report with an
            // empty message.
            private byte getNodeOperationType(Object config) {

                byte nodeOperationType = -1;


                if (config instanceof HashMap) {
                    if (config instanceof ApGroupLoginInfoMgr) {
                        nodeOperationType = APNODE_OPERATION;
                    } else if(config instanceof ControllerMgr) {
                        nodeOperationType = CONTROLLER_OPERATION;
                    } else {
                        nodeOperationType = NMSNODE_OPERATION;
                    }
                } else if (config instanceof ConcurrentHashMap) {


                    if (config instanceof StandaloneApMgr) {
                        nodeOperationType = APNODE_OPERATION;
                    }


                } else if (config instanceof MeshwideConfig) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof DcuCommunicationConfig) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof NmsNode) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof NodeRecoveryInfo) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof NodeStatisticsResetInfo) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof java.util.Collection) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof GroupWirelessPanel) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof MeshwideAccessPoints) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof AutoDiscoverApPanel) {
                    nodeOperationType = NMSNODE_OPERATION;
                }  else if (config instanceof SelfSignCertiPanel) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof FaultSeverityCollection) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof FaultEventCollection) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof FaultEventActionCollection) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof PmpNodeTypeConfigPanel) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if (config instanceof ApSysConfig) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof EditApGroupPanel) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof NewApGroupPanel) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof ApUserManagementPanel) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof NewVapGroupPanel) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof EditVapGroupPanel) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof ApConfigTabbedPane) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof ApNode) {
                    nodeOperationType = APNODE_OPERATION;
                } else if (config instanceof ReconcileConfigPanel) {
                    nodeOperationType = APNODE_OPERATION;

                } else if (config instanceof ControllerNode) {

                    nodeOperationType = CONTROLLER_OPERATION;

                } else if (config instanceof ControllerMeshConfigPanel) {

                    nodeOperationType = CONTROLLER_OPERATION;


                }else if (config instanceof ControllerExecuteConfigUtil) {

                    nodeOperationType = CONTROLLER_OPERATION;

                } else if ( config instanceof ConfigDialogExecuteUtil) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if ( config instanceof MobilityViewConfig ) {
                    nodeOperationType = NMSNODE_OPERATION;
                } else if ( config instanceof CisNode) {
                    nodeOperationType = CIS_OPERATION;
                } else if ( config instanceof CisExecuteConfigUtil) {
                    nodeOperationType = CIS_OPERATION;
                } else {

                    System.out.println("executeConfig: invalid config received");
                }

                return nodeOperationType;
            }

            // Runs the chosen operation and interprets its result. Early returns inside the try
            // skip modelUpdate.modelUpdated but still pass through the finally that clears
            // downNodes; the model is updated after a success, after an unknown-error report and
            // after a caught exception.
            @Override
            public Object construct() {

                NmsResult commitResult = null;
                ApResult apCommitResult = null;
                ControllerResult ctrlCommitResult = null;
                CisResult cisCommitResult = null;
                String returnObject = "error";

                try {
                    boolean mwc = false;

                    ConfigResult result = null;

                    nodeOperation = getNodeOperationType(config);

                    // For a mesh id above 0 the send is refused while either radar-detection set
                    // reported for the mesh is non-empty; mesh ids of 0 or less skip this query.
                    if (nodeOperation == NMSNODE_OPERATION) {

                        // Making a check if radar is detected in mesh
                        if ((currentMeshId <= 0)
                                || ((RenratorNMS.getRemoteNmsCollection(currentMeshId).getRemoteRadarDetectInfoSet().size() == 0)
                                && (RenratorNMS.getRemoteNmsCollection(currentMeshId).getRemoteSubRadarDetectInfoSet().size() == 0))) {
                            //executing the funtion
                            result = NmsNodeOperations.executeConfig(
                                    currentMeshId, config,
                                    modelUpdate, applyToSelected, downNodes);

                            // The commit result, the mesh-reset flag and the reboot list all come
                            // from the same ConfigResult.
                            commitResult = (NmsResult) result.getCommitResult();

                            meshReboot = result.isMeshReboot();

                            nodesToReboot = result.getNodesToReboot();
                        } else {

                            NmsClientLogManager.getLogger().info("RadarDetectInfoSet:" + RenratorNMS.getRemoteNmsCollection(currentMeshId).getRemoteRadarDetectInfoSet());

                            NmsClientLogManager.getLogger().info("SubRadarDetectInfoSet:" + RenratorNMS.getRemoteNmsCollection(currentMeshId).getRemoteSubRadarDetectInfoSet());

                            dialog.setVisible(false);
                            timer.stop();

                            JOptionPane.showMessageDialog(null
                            ,Utils.getBundleString("Radar_was_detected_in_the_mesh") 
                            + "\n" +"The configuration operation is currently not permitted. Please try again "
                            +"after DFS operation is complete."
                            ,"Radar Detected"
                            ,JOptionPane.ERROR_MESSAGE);

                            // The run ends here as a failure, so the "commitResult == null"
                            // branch below does not report a second, unknown error.
                            isRevertReq = true;
                            return "error";

                        }

                    } else if (nodeOperation == APNODE_OPERATION) {

                        // executeConfig
                        result = ApNodeOperations.executeConfig(
                                currentMeshId, config,
                                applyToSelected);

                        apCommitResult =
                                (ApResult) result.getCommitResult();

                    } else if (nodeOperation == CONTROLLER_OPERATION) {
                        // executeConfig
                        result =
                                ControllerOperations.executeConfig(
                                currentMeshId, config, downCtrlNodes);

                        ctrlCommitResult =
                                (ControllerResult) result.getCommitResult();

                    } else if (nodeOperation == CIS_OPERATION) {
                        // executeConfig
                        result =
                                CisOperations.executeConfig(
                                currentMeshId, config, downCtrlNodes);

                        cisCommitResult =
                                (CisResult) result.getCommitResult();

                    }

                    // Results are examined CIS first, then controller, access point and mesh node;
                    // only the branch that ran can set its result.
                    if (cisCommitResult != null) {

                        Debug.print(cisCommitResult.toString());

                        // On failure the timer is stopped before the progress dialog is hidden so
                        // it cannot reappear; the server's message is then shown and "error"
                        // returned.
                        if (!cisCommitResult.getReturnStatus()) {
                            timer.stop();
                            dialog.setVisible(false);

                            SafeMessageDialog.showMessageDialog(parent,
                                    cisCommitResult.getReturnMessage(),
                                    Utils.getBundleString("Requested_configuration_change_failed"),
                                    JOptionPane.ERROR_MESSAGE);

                            return "error";

                        } else {

                            String delayString;
                            // The result value is read as a whole number of seconds to wait while
                            // the nodes commit, and this branch does not add delayTime. Example: a
                            // value of "20" shows an expected time of 20 seconds and sleeps 20000
                            // ms before returning "ok". A value that is not a number throws and is
                            // handled by the outer catch as a failure.
                            if ((cisCommitResult.getValue() != null) && ((delayString = cisCommitResult.getValue().toString()) != null)) {
                                int delayInSeconds = Integer.parseInt(delayString);

                                if (delayInSeconds > 0) {

                                    try {

                                        dialog.setMessageString(
                                                Utils.getBundleString("Committing_changes_to_nodes.__Expected_time:")
                                                + " "
                                                + delayInSeconds + " "
                                                + Utils.getBundleString("seconds") + "...");

                                        Thread.sleep(delayInSeconds * 1000);
                                    } catch (Exception ignore) {
                                    }
                                }
                            }

                            returnObject = "ok";

                        }

                    } else if (ctrlCommitResult != null) {

                        Debug.print(ctrlCommitResult.toString());

                        if (!ctrlCommitResult.getReturnStatus()) {
                            timer.stop();
                            dialog.setVisible(false);

                            SafeMessageDialog.showMessageDialog(parent,
                                    ctrlCommitResult.getReturnMessage(),
                                    Utils.getBundleString("Requested_configuration_change_failed"),
                                    JOptionPane.ERROR_MESSAGE);

                            return "error";

                        } else {

                            String delayString;

                            // Here delayTime is added to the reported delay. Example: a value of
                            // "10" with delayTime 5 shows 15 seconds and sleeps 15000 ms; a total
                            // of 0 or less skips the wait.
                            if ((ctrlCommitResult.getValue() != null) && ((((delayString = ctrlCommitResult.getValue().toString()) != null) || (delayTime > 0)))) {

                                if (delayString == null) {
                                    delayString = "0";
                                }

                                int delayInSeconds = Integer.parseInt(delayString);

                                delayInSeconds += delayTime;

                                if (delayInSeconds > 0) {

                                    try {

                                        dialog.setMessageString(
                                                Utils.getBundleString("Committing_changes_to_nodes.__Expected_time:")
                                                + " "
                                                + delayInSeconds + " "
                                                + Utils.getBundleString("seconds") + "...");

                                        Thread.sleep(delayInSeconds * 1000);
                                    } catch (Exception ignore) {
                                    }
                                }
                            }

                            returnObject = "ok";

                        }

                    } else if (apCommitResult != null) {

                        NmsApLogManager.info(apCommitResult.toString());

                        // Records the reconcile outcome in the static flag, which callers can read
                        // after the dialog closes.
                        if(config instanceof ReconcileConfigPanel) {

                            isReconcileSuccess = apCommitResult.getReturnStatus();

                        }

                        if (!apCommitResult.getReturnStatus()) {
                            timer.stop();
                            dialog.setVisible(false);

                            SafeMessageDialog.showMessageDialog(parent,
                                    apCommitResult.getReturnMessage(),
                                    Utils.getBundleString("Requested_configuration_change_failed"),
                                    JOptionPane.ERROR_MESSAGE);

                            return "error";

                        } else {

                            String delayString;

                            // Same wait rule as the controller branch: the reported seconds plus
                            // delayTime.
                            if ((apCommitResult.getValue() != null) && ((((delayString = apCommitResult.getValue().toString()) != null) || (delayTime > 0)))) {


                                int delayInSeconds = Integer.parseInt(delayString);

                                delayInSeconds += delayTime;

                                if (delayInSeconds > 0) {

                                    try {

                                        dialog.setMessageString(
                                                Utils.getBundleString("Committing_changes_to_nodes.__Expected_time:")
                                                + " "
                                                + delayInSeconds + " "
                                                + Utils.getBundleString("seconds") + "...");

                                        Thread.sleep(delayInSeconds * 1000);
                                    } catch (Exception ignore) {
                                    }
                                }
                            }

                            returnObject = "ok";

                        }

                    } else if (commitResult == null) {
                        // Reached when the operation that ran gave no commit result, or when the
                        // operation code was -1. The message is picked by operation type;
                        // returnObject stays "error", and because this path does not return, the
                        // model update below still runs.
                        timer.stop();
                        dialog.setVisible(false);

                        String errMsg = "";

                        if (nodeOperation == NMSNODE_OPERATION) {
                            errMsg = Utils.getBundleString("Unknown_error_configuring_mesh");
                        } else if (nodeOperation == APNODE_OPERATION) {
                            errMsg = Utils.getBundleString("Unknown_error_configuring_AP");
                        } else if (nodeOperation == CONTROLLER_OPERATION) {
                            errMsg = ControllerGuiUtils.getBundleString("Unknown_error_configuring_Controller");
                        } else if (nodeOperation == CIS_OPERATION) {
                            errMsg = Utils.getBundleString("Unknown_error_configuring_CIS");
                        } 

                        SafeMessageDialog.showMessageDialog(parent,
                                errMsg,
                                Utils.getBundleString("Requested_configuration_change_failed"),
                                JOptionPane.ERROR_MESSAGE);
                        isRevertReq = true;
                    } else {
                        NmsClientLogManager.getLogger().info(commitResult.toString());
                        // A failed mesh-node commit shows a fixed prefix followed by the server
                        // message, or a fallback text when the server gave none.
                        if (!commitResult.getReturnStatus()) {
                            timer.stop();
                            dialog.setVisible(false);

                            String message = "Unable to perform requested operation. Please try again. \n" + "Error configuring node(s): ";

                            String errMessage = commitResult.getReturnMessage();
                            String errMsg = message.toString() + (errMessage != null ? errMessage.toString() : "Previous request might be in progress/Set config on the node(s)failed.\n ");

                            SafeMessageDialog.showMessageDialog(parent,
                                    errMsg,
                                    Utils.getBundleString("Requested_configuration_change_failed"),
                                    JOptionPane.ERROR_MESSAGE);

                            returnObject = "error";
                            isRevertReq = true;
                            return returnObject;

                        } else {
                            String delayString;

                            // Same wait rule: the reported seconds plus delayTime; login details
                            // are updated only after the wait.
                            if ((commitResult.getValue() != null) && ((((delayString = commitResult.getValue().toString()) != null) || (delayTime > 0)))) {

                                int delayInSeconds = Integer.parseInt(delayString);

                                delayInSeconds += delayTime;

                                if (delayInSeconds > 0) {

                                    try {

                                        dialog.setMessageString(
                                                Utils.getBundleString("Committing_changes_to_nodes.__Expected_time:")
                                                + " "
                                                + delayInSeconds + " "
                                                + Utils.getBundleString("seconds") + "...");

                                        Thread.sleep(delayInSeconds * 1000);
                                    } catch (Exception ignore) {
                                    }
                                }
                            }

                            isRevertReq = false;
                            returnObject = "ok";

                            // Credential and address changes are applied for each meshwide config
                            // the send carried: the config itself, an NmsNode's own meshwide
                            // config, or every MeshwideConfig value of a HashMap config.
                            MeshwideConfig mc = null;

                            if (config instanceof MeshwideConfig) {
                                mc = (MeshwideConfig) config;

                            } else if (config instanceof NmsNode) {
                                mc = ((NmsNode) config).getNodeSysConfig().getMc();

                            }

                            if (mc != null) {
                                setLoginInfo(currentMeshId, mc, result);
                            }

                            if (config instanceof HashMap) {
                                HashMap mccMap = (HashMap) config;

                                for (Object obj : mccMap.values()) {
                                    if (obj instanceof MeshwideConfig) {
                                        mc = (MeshwideConfig) obj;
                                        setLoginInfo(currentMeshId, mc, result);
                                    }
                                }
                            }

                        }

                    }

                } catch (Exception e) {

                    // Any exception hides the progress dialog, marks a revert as needed and
                    // reports the error. It then tries to reload the affected objects from the
                    // server so the client copy matches it, and failures during that reload are
                    // only logged.
                    Debug.error(e);
                    timer.stop();
                    dialog.setVisible(false);
                    isRevertReq = true;
                    Utils.handleError(e, "Requested configuration change failed.", true);
                    try {
                        if (config instanceof NmsNode) {
                            NmsNodeCollection.getRemoteInstance(currentMeshId).refreshNodeFromServer(
                                    RenratorUtil.getClientId(), (NmsNode) config);
                        } else if (config instanceof ApNode) {

                            // if the selected node is mesh managed, then refresh the node and also the ApNode
                            if ((!RenratorUtil.isModeStandAloneAp()) && (currentMeshId >= 1) && (currentMeshId <= 254)) {
                                NmsNodeCollection.getRemoteInstance(currentMeshId).refreshNodeFromServer(
                                        RenratorUtil.getClientId(), (NmsNode) config);
                            }
                            // refresh the ApNode information
                            int meshId = 0;
                            // The access point is reloaded from the collection for mesh 0,
                            // whatever mesh id the send used.
                            ApNodeCollection.getRemoteInstance(meshId).refreshApNodeFromServer(
                                    RenratorUtil.getClientId(),
                                    (ApNode) config);
                        } else if ((!RenratorUtil.isModeStandAloneAp()) && (currentMeshId >= 1) && (currentMeshId <= 254)) {
                            // refresh the head node
                            NmsNode headNode = NmsNodeCollection.getRemoteInstance(currentMeshId).getHeadNode();
                            // Other configs on a mesh with id 1 to 254, outside standalone AP
                            // mode, reload the head node.
                            NmsNodeCollection.getRemoteInstance(currentMeshId).refreshNodeFromServer(
                                    RenratorUtil.getClientId(), headNode);
                        }
                    } catch (Exception e2) {
                        Debug.error(e);
                    }
                } finally {
                    // Runs on every exit from the try, the early returns included, so the next
                    // mesh-node send sees either a freshly checked list or null.
                    downNodes = null;
                }
                // Lets the caller's view refresh after a success, an unknown-error report or a
                // caught exception.
                if (modelUpdate != null) {
                    modelUpdate.modelUpdated();
                }

                return returnObject;
            }

            // Marks completion under timerLock before hiding the progress dialog, so a timer event
            // still in the queue cannot show it again. The result then becomes "Apply" for
            // broadcast panels and for Done on a dialog that stays open; because mesh reset,
            // reboots and closing all need "ok", such a dialog only has its buttons and panel
            // updated. Example: a successful EditBroadcastPanel send gives "Apply", re-enables
            // Save and calls changeApplyStatus with isRevertReq false.
            @Override
            public void finished() {
                synchronized (timerLock) {
                    operationCompletedFlagContainer.add(new Boolean(true));
                    timer.stop();
                    dialog.setVisible(false);
                }

                dialog.setCursor(null);
                String retVal = (String) getValue();

                if (isBroadcastPanel
                        || (enableThirdButton && !isOkButtonActivated && !closeAfterSaveOperation)) {
                    retVal = "Apply";
                }

                // After a successful send that needs a mesh reset, the head node's interface IP
                // address is first stored as the home NMS address property, with failures ignored;
                // the mesh is then marked down in the main view and the server is asked to reset
                // it.
                if ((meshReboot) && (retVal.equals("ok"))) {
                    try {
                        MeshwideConfig mc = NmsNodeCollection.getRemoteInstance(currentMeshId).getHeadMeshConfig();
                        PersistenceManager.getInstance().setNmsProperty("HomeNmsIPAddress", RenratorIpAddress.getIpAddressString(mc.getNia().getIpAddr()));
                    } catch (Exception ignore) {
                    }
                    NmsView.getInstance().meshDown(currentMeshId);

                    try {
                        NmsRmiUtil.getRmiRemoteObject().clientResetMesh(currentMeshId);

                    } catch (Exception e) {
                        Debug.print("Could not resetMesh from the client " + e.getMessage());

                    }

                } else if ((nodesToReboot != null) && (retVal.equals("ok"))) {
                    // Otherwise each node in the reboot list gets a reboot message; a failed or
                    // unreachable node shows a message and the loop goes on. If the head node was
                    // among them, the mesh is marked down once after the loop.
                    boolean rebootedHeadNode = false;
                    for (NmsNode node : nodesToReboot) {
                        if (node.isHeadNode()) {
                            rebootedHeadNode = true;
                        }

                        Frame topFrame = NmsView.getInstance();
                        // send reboot command to the node
                        try {
                            NmsResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(
                                    currentMeshId,
                                    RenratorUtil.getClientId(),
                                    node.getNodeIp(),
                                    1,
                                    null, null, 0, false);
                            if (rebootResult != null && !rebootResult.getReturnStatus()) {
                                SafeMessageDialog.showMessageDialog(topFrame,
                                        rebootResult.getReturnMessage());
                            }
                        } catch (Exception e) {
                            SafeMessageDialog.showMessageDialog(topFrame,
                                    Utils.getBundleString("Failed_to_send_Reboot_Command._Node_may_not_be_reacheable."));
                        }
                    }
                    if (rebootedHeadNode) {
                        NmsView.getInstance().meshDown(currentMeshId);
                    }
                }

                // The mesh tab error check runs after each send on meshes 1 to 254, whatever the
                // outcome, unless isModeHotviewLite is set.
                if ((RenratorUtil.isModeHotviewLite() == false) && (currentMeshId >= 1) && (currentMeshId <= 254)) {
                    FtNmsErrorCheck.doMeshTabErrorCheck(meshId, false);
                }

                // Only a Dialog parent is touched. "ok" with a ConfigDialog parent closes it with
                // RET_OK; any other result re-enables Save, re-enables Revert/Done after a
                // failure, and tells a broadcast panel the mesh id and whether the send failed.
                // Exceptions on this path are ignored.
                if (isDialog) {
                    if (retVal.equals("ok") && (parent instanceof ConfigDialog)) {
                        ((ConfigDialog) parent).doClose(RET_OK);
                        parent.dispose();
                    } else {
                        try {
                            if (parent instanceof ConfigDialog) {
                                ((ConfigDialog) parent).okButton.setEnabled(true);
                            }
                            if (isRevertReq) {
                                ((ConfigDialog) parent).revertButton.setEnabled(true);
                            }
                            if (isNewBroadcastPanel) {
                                NewBroadcastPanel panel = (NewBroadcastPanel) ((ConfigDialog) parent).content;
                                panel.changeApplyStatus(currentMeshId, isRevertReq);
                            } else if (isBroadcastPanel) {

                                EditBroadcastPanel panel = (EditBroadcastPanel) ((ConfigDialog) parent).content;
                                panel.changeApplyStatus(currentMeshId, isRevertReq);
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        };

        // The timer starts before the worker so the one-second wait covers the whole send.
        timer.start();
        sendConfigWorker.start();
    }

    /**
     * Applies credential changes reported by the result to both the client and the server. When
     * the username, the password or both changed, the main view's login info is updated, the
     * server's stored username and password for this client and mesh are set, and a LoginInfo with
     * the new values, and null for an unchanged part, is sent. The view takes the password from
     * the meshwide config, while the server gets the clear-text password from the result. After a
     * mesh reboot a LoginInfo with only the interface address from the config is sent. Any failure
     * is logged, and updates already made stay in place.
     */
    private static void setLoginInfo(int currentMeshId, MeshwideConfig mc,
            ConfigResult result) {
        try {
            if ((result.isUnameChanged()) && (result.isPwdChanged())) {
                NmsView.getInstance().getLoginInfo().setUsername(mc.getUm().getAdminUsername());
                NmsRmiUtil.getRmiRemoteObject().setLoginUsername(currentMeshId, RenratorUtil.getClientId(), result.getUsername());
                NmsView.getInstance().getLoginInfo().setPassword(mc.getUm().getAdminPasswordMrm());
                NmsRmiUtil.getRmiRemoteObject().setLoginPassword(currentMeshId, RenratorUtil.getClientId(), result.getClearTextPwd());

                LoginInfo newInfo = null;
                newInfo = new LoginInfo(mc.getUm().getAdminUsername(),
                        result.getClearTextPwd(),
                        0);

                NmsRmiUtil.getRmiRemoteObject().setLoginInfo(currentMeshId, RenratorUtil.getClientId(), newInfo);

            } else if (result.isUnameChanged()) {
                NmsView.getInstance().getLoginInfo().setUsername(mc.getUm().getAdminUsername());
                NmsRmiUtil.getRmiRemoteObject().setLoginUsername(currentMeshId, RenratorUtil.getClientId(), result.getUsername());
                LoginInfo newInfo = null;
                newInfo = new LoginInfo(mc.getUm().getAdminUsername(),
                        null,
                        0);
                NmsRmiUtil.getRmiRemoteObject().setLoginInfo(currentMeshId, RenratorUtil.getClientId(), newInfo);

            } else if (result.isPwdChanged()) {
                NmsView.getInstance().getLoginInfo().setPassword(mc.getUm().getAdminPasswordMrm());
                NmsRmiUtil.getRmiRemoteObject().setLoginPassword(currentMeshId, RenratorUtil.getClientId(), result.getClearTextPwd());
                LoginInfo newInfo = null;
                newInfo = new LoginInfo(null,
                        result.getClearTextPwd(),
                        0);
                NmsRmiUtil.getRmiRemoteObject().setLoginInfo(currentMeshId, RenratorUtil.getClientId(), newInfo);
            }
            if (result.isMeshReboot()) {
                LoginInfo newInfo = null;
                newInfo = new LoginInfo(null,
                        null,
                        mc.getNia().getIpAddr());

                NmsRmiUtil.getRmiRemoteObject().setLoginInfo(currentMeshId, RenratorUtil.getClientId(), newInfo);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * ConfigDialog test driver.
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Test entry point: builds and shows the dialog on the event thread around an empty panel
        // with no model update.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog(new JFrame(), true, "Test", new JPanel(), null).setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private int returnStatus = RET_CANCEL;
    private JButton cancelButton;
    private JPanel bottomPanel;
    private JPanel buttonPanel;
    private JScrollPane contentScrollPane;
    private JButton okButton;
    private JButton revertButton;
    private JPanel statusPanel;
    /**
     * The panel shown in the dialog; the button handlers cast it to OkCancelInterface, and doClose
     * tests it for StandaloneApConfigPanel and Disposable.
     */
    private JComponent content = null;
    /**
     * Save label; null means the bundle's Save text.
     */
    private java.lang.String okString = null;
    private java.lang.String cancelString = null;
    /**
     * Done label; a non-null value shows the revert button with this text, while null keeps it
     * hidden.
     */
    private java.lang.String doneString = null;
    // End of variables declaration
    private IModelUpdate modelUpdate;
    private Object config;
    private static Object executeLock = new Object();
}
