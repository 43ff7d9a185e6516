/*
 * A Swing dialog that puts a CPE configuration panel in a scroll pane above Save and Cancel
 * buttons, plus a static executeConfig that sends a configuration object to the NMS server over
 * RMI or to the in-process PolicyManager. Pressing OK asks the panel to validate through doOk,
 * takes its config and operation code, disables OK and calls executeConfig with this dialog as
 * parent. A SwingWorker does the remote calls in construct() and returns "ok" or "error".
 * finished() then hides the shared progress dialog and either closes this dialog with RET_OK or
 * re-enables OK. Two helpers check a CPE lock and the state and access of the APs involved,
 * showing message boxes.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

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
 * The return status stays RET_CANCEL unless a successful executeConfig run closes the dialog
 * through doClose(RET_OK).
 */
public class CpeConfigDialog extends JDialog {

    /**
     * Values reported by getReturnStatus; RET_CANCEL is also the initial value, so the Cancel
     * button, ESC and the window close box all report cancel.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Prefix put before exception messages logged through NmsCpeLogManager.info by the worker and
     * the lock check.
     */
    private static String ERROR_PRINT = "[GUI]:[ERROR] CpeConfigDialog ";
    private static String DEBUG_PRINT = "[GUI]:[DEBUG] CpeConfigDialog ";

    /**
     * Creates new form CpeConfigDialog
     */
    public CpeConfigDialog(Frame parent, boolean modal, String titleStr, JComponent content, IModelUpdate modelUpdate) {
        // Passing null for both labels makes initComponents fall back to the bundle strings "Save"
        // and "Cancel".
        this(parent, modal, titleStr, content, modelUpdate, null, null);
    }

    /**
     * The fields are set before initComponents because it reads okString, cancelString and content
     * while building the buttons and the scroll pane. content must implement CpeOkCancelInterface,
     * since okButtonActionPerformed casts it.
     */
    public CpeConfigDialog(Frame parent, boolean modal, String titleStr, JComponent content, IModelUpdate modelUpdate, String okString, String cancelString) {
        super(parent, titleStr, modal);
        // ESC is bound to the root pane before the other components exist; the binding only needs
        // the root pane, which JDialog creates in its constructor.
        addCancelByEscapeKey();
        this.okString = okString;
        this.cancelString = cancelString;
        this.modelUpdate = modelUpdate;
        this.content = content;
        initComponents();
        // pack() in initComponents has already fixed the size, so centering on the parent uses the
        // final dimensions.
        setLocationRelativeTo(parent);
        requestFocus();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Buttons go right-aligned into the content pane's SOUTH region and the scrolled content
        // into CENTER.
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        contentScrollPane = new JScrollPane();
        contentScrollPane.setViewportView(content);
        // Closing from the title bar disposes the window without going through doClose, so
        // returnStatus keeps its initial RET_CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setText(okString == null ? Utils.getBundleString("Save") : okString);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);
        cancelButton.setText(cancelString == null ? Utils.getBundleString("Cancel") : cancelString);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
        getContentPane().add(contentScrollPane, java.awt.BorderLayout.CENTER);
        pack();
    }//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // doOk(null) returning false, for example when the panel's validation rejects the input,
        // leaves the dialog open with OK still enabled and sends nothing.
        CpeOkCancelInterface cpeOkCancelinterface = (CpeOkCancelInterface) content;
        if (!cpeOkCancelinterface.doOk(null)) {
            return;
        }
        cpeOkCancelinterface.getConfig();
        int configOperation = cpeOkCancelinterface.getConfigOperation();
        // OK is disabled so a second click can't start another send; finished() re-enables it when
        // the worker returns anything but "ok".
        okButton.setEnabled(false);

        // Send this configuration
        executeConfig(cpeOkCancelinterface.getConfig(), configOperation, this, modelUpdate);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        // Becomes RET_OK only when executeConfig's worker returned "ok" with this dialog as its
        // parent.
        return returnStatus;
    }

    /**
     * The status is stored before hiding so a caller blocked in a modal setVisible reads the final
     * value; the content is disposed before the dialog itself when it implements Disposable.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        if (content instanceof Disposable) {
            ((Disposable) content).dispose();
        }
        dispose();
    }

    /**
     * Add the keystroke, ESC, as a keyboard command to perform the
     * cancel button action (closes the dialog box)
     */
    private void addCancelByEscapeKey() {
        // ESC goes through the same handler as the Cancel button, so it closes with RET_CANCEL.
        ActionListener cancelAction = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        };
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child component holds the focus.
        rootPane.registerKeyboardAction(cancelAction, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Sets up on the calling thread and does the remote work in a SwingWorker. The parent must be
     * a Dialog or a Frame; anything else prints a message and returns before any send. For a
     * single CpeNode, operation 8 adds a follow-up message to the node after a successful commit.
     */
    public static void executeConfig(final Object myConfig, final int operation, final Window myParent, final IModelUpdate myModelUpdate) {
        final Object config = myConfig;
        final int configOperation = operation;
        final IModelUpdate modelUpdate = myModelUpdate;
        final Window parent = myParent;
        final ConfigProgressDialog dialog;
        final boolean isDialog;

        // Make a request to the appropriate object
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        final String TIMERLOCK = "timerLock";

        // Check who invoked us
        if (myParent instanceof Dialog) {
            isDialog = true;
            dialog = ConfigProgressDialog.getInstance(ConfigProgressDialog.CPE_PANEL_ID, true);
        } else if (myParent instanceof Frame) {
            isDialog = false;
            dialog = ConfigProgressDialog.getInstance(ConfigProgressDialog.CPE_PANEL_ID, true);
        } else {
            System.out.println("executeConfig: invalid parent received");
            return;
        }

        // Configure dialog
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(Utils.getBundleString("Applying_requested_changes") + "...");

        // Timer to delay the display of ConfigProgressDialog by 1 second from this point
        final Timer timer = new Timer(1000, new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                synchronized (TIMERLOCK) {
                    // Return if config has already completed                    
                    if (operationCompletedFlagContainer.size() > 0) {
                        return;
                    }
                }

                // Make ConfigProgressDialog visible
                dialog.setVisible(true);
            }
        });

        // Single shot: the dialog is shown at most once per call.
        timer.setRepeats(false);


        // construct() does the remote calls and returns "ok" or "error"; finished() reads that
        // value back with getValue().
        SwingWorker sendConfigWorker = new SwingWorker() {

            // operationType picks which generic error text is shown when no result comes back; it
            // stays at its default 0, the CPE node case, for unknown config types.
            final byte CPE_NODE_OPERRATION = 0;   // CPE NODE OPERATIONS
            final byte POLICY_MGR_OPERATION = 1;	// POLICY MNGR OPERATIONS
            byte operationType;

            public Object construct() {

                // Stays "error" unless the success branch is reached, so exceptions and failed
                // results both report "error".
                String returnObject = "error";
                CpeResult cpeCommitResult = null;
                int committingDelay = 0;

                try {

                    // The runtime type of config picks the path: a single CpeNode, a Collection, a
                    // CpeInfoCollection, or a ConfigCpeExecuteUtil that wraps a policy manager
                    // operation.
                    if (config instanceof CpeNode) {
                        operationType = CPE_NODE_OPERRATION;
                        cpeCommitResult = new CpeResult();
                        CpeNode cpeNode = (CpeNode) config;
                        // The node's serial looks up its CPE info; if none is found, commit code
                        // 5, the regular commit, is used.
                        CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
                        CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeNode.getCpeSerial());

                        // 5: regular commit, 6: standalone commit
                        int commitOperation = 5;
                        boolean isStandalone = false;
                        if (cpeInfo != null && cpeNode != null) {
                            isStandalone = ConfigCpeExecuteUtil.isStandaloneCpe(cpeInfo, cpeNode);
                            commitOperation = isStandalone ? 6 : 5;
                        }
                        // After a successful standalone commit, the first standalone entry with
                        // the node's serial gets the node's LAN IP, and the whole collection is
                        // sent back; the result of that send replaces the commit result.
                        if (commitOperation == 6) {
                            cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().setStandAloneCpeNode(RenratorUtil.getClientId(), cpeNode);
                            // Set Standalone ip address in Cpe Info Collection too
                            if (cpeCommitResult != null && cpeCommitResult.getReturnStatus() == true) {
                                //remote cpeInfoCollection
                                for (Object cpeInfoObj : cpeInfoCollection.values()) {
                                    CpeInfo cpeinfo = (CpeInfo) cpeInfoObj;
                                    if ((cpeinfo.getCpeSerial() == cpeNode.getBasicCpeInfo().getCpeSerial()) && cpeinfo.isStandAloneCpe()) {
                                        int ipString = cpeNode.getCpeSysConfig().getCpePreConfigParam().getLanIpAddr();
                                        cpeinfo.setCpeIpAddress(ipString);
                                        break;
                                    }
                                }
                                cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().setCpeInfoCollection(RenratorUtil.getClientId(), cpeInfoCollection);
                            }
                        } else {
                            // In the regular path, config state 1 sends an auto-config commit and
                            // any other state a pre-config commit.
                            if (cpeNode.getBasicCpeInfo().getCpeConfigState() == 1) {
                                cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().setAutoConfigCpeNode(RenratorUtil.getClientId(), cpeNode);
                            } else {
                                cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().setPreConfigCpeNode(RenratorUtil.getClientId(), cpeNode);
                            }
                        }
                        // The follow-up message is sent only after a successful commit, and its
                        // result then becomes the one reported to the user.
                        if (configOperation == 8) {
                            if (cpeCommitResult != null && cpeCommitResult.getReturnStatus() == true) {
                                // Follow up with a message to the cpe node
                                cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToCpeNode(RenratorUtil.getClientId(), cpeNode.getBasicCpeInfo().getCpeSerial(), 1, null, null, 0, false);
                            }
                        }

                    } else if (config instanceof Collection) {
                        // Mass config operation for CpeNodes
                        operationType = CPE_NODE_OPERRATION;
                        Collection<CpeNode> cpeCollection = (Collection) config;
                        cpeCommitResult = new CpeResult();
                        cpeCommitResult.setReturnStatus(true);

                    } else if (config instanceof CpeInfoCollection) {
                        operationType = CPE_NODE_OPERRATION;
                        try {
                            CpeInfoCollection cpeInfoCollection = (CpeInfoCollection) config;
                            // A failure here is logged and rethrown, so the outer catch hides the
                            // progress dialog and reports it through Utils.handleError.
                            cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().setCpeInfoCollection(RenratorUtil.getClientId(), cpeInfoCollection);
                        } catch (Exception ex) {
                            NmsCpeLogManager.error(ex);
                            throw ex;
                        }
                    } else if (config instanceof ConfigCpeExecuteUtil) {
                        operationType = POLICY_MGR_OPERATION;
                        // The result starts as a success, so operations 1 and 2, whose calls
                        // return nothing, count as successful unless they throw.
                        cpeCommitResult = new CpeResult();
                        cpeCommitResult.setReturnStatus(true);

                        ConfigCpeExecuteUtil cpeConfigUtil = (ConfigCpeExecuteUtil) config;
                        CPEConfig cpeConfig = cpeConfigUtil.getCpeConfig();

                        int cpeConfigOperation = cpeConfigUtil.getCpeConfigOperation();

                        // Send cpe list to AP Nodes 
                        if (cpeConfigOperation == 7) {
                            // Binding of cpe to aps
                            ApResult result = new ApResult(true);
                            // Operation 7 sends the CPE serial with a map of APs to add and a list
                            // to remove; the ApResult status and message are copied into the CPE
                            // result.
                            Map<Integer, String> addList = cpeConfigUtil.getAddApList();
                            ArrayList<String> delList = cpeConfigUtil.getRemoveApList();
                            result = NmsRmiUtil.getRmiRemoteObject().sendCpeListToAp(RenratorUtil.getClientId(), cpeConfigUtil.getCpeSerialStr(), addList, delList);
                            cpeCommitResult.setReturnStatus(result.getReturnStatus());
                            cpeCommitResult.setReturnMessage(result.getReturnMessage());
                        }
                        // Change mesh cpe config state(auto / preconfig)
                        if (cpeConfigOperation == 4) {
                            // Operation 4: a CPE missing from the node collection counts as mode
                            // 0. Only a different mode triggers the remote change; for example,
                            // current 1 and requested 1 gives CpeResult(true) without any call.
                            CpeNode cpenode = RenratorNMS.getRemoteCpeNodeCollection().getCpeNode(cpeConfigUtil.getCpeSerialNo());
                            byte curCfgMode = 0;
                            if (cpenode != null) {
                                curCfgMode = (byte) cpenode.getBasicCpeInfo().getCpeConfigState();
                            }
                            byte newCfgMode = cpeConfigUtil.getNewCfgMode();
                            if (curCfgMode != newCfgMode) {
                                cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().changeCpeConfigState(RenratorUtil.getClientId(), cpeConfigUtil.getCpeSerialNo(), newCfgMode);

                                // Update CpeInfoCollection for preConfig cpe  ....
                                if (cpeCommitResult != null && cpeCommitResult.getReturnStatus() == true && CpeSysConfig.isPreConfigCpe(newCfgMode)) {
                                    // Delete importedCpe from CpeInfoCollection ....
                                    CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
                                    // When the new mode is pre-config, the first entry with that
                                    // serial is deleted and the collection is sent back; the
                                    // result of that send becomes the final result.
                                    for (Object cpeInfoObj : cpeInfoCollection.values()) {
                                        CpeInfo cpeinfo = (CpeInfo) cpeInfoObj;
                                        if (cpeinfo.getCpeSerial() == cpeConfigUtil.getCpeSerialNo()) {
                                            cpeInfoCollection.deleteCpeInfo(cpeinfo.getCpeSerial());
                                            break;
                                        }
                                    }
                                    cpeCommitResult = NmsRmiUtil.getRmiRemoteObject().setCpeInfoCollection(RenratorUtil.getClientId(), cpeInfoCollection);
                                }
                            } else {
                                cpeCommitResult = new CpeResult(true);
                            }
                        } else if (cpeConfigOperation == 1) {
                            // Operations 1 and 2 add or update the CPEConfig through the RMI
                            // object when isUseRmi is set, otherwise through the local
                            // PolicyManager.
                            if (cpeConfigUtil.isUseRmi()) {
                                long clientId = RenratorUtil.getClientId();
                                NmsRmiUtil.getRmiRemoteObject().addCPEConfig(clientId, cpeConfig);
                            } else {
                                PolicyManager.getInstance().addCPEConfig(cpeConfig);
                            }
                        } else if (cpeConfigOperation == 2) {
                            if (cpeConfigUtil.isUseRmi()) {
                                long clientId = RenratorUtil.getClientId();
                                NmsRmiUtil.getRmiRemoteObject().updateCPEConfig(clientId, cpeConfig);
                            } else {
                                PolicyManager.getInstance().updateCPEConfig(cpeConfig);
                            }
                        }
                    } else {
                        // An unknown config type leaves cpeCommitResult null, which the check
                        // below reports as an unknown error.
                        System.out.println("executeConfig: invalid config received");
                    }

                    // The timer is stopped and the progress dialog hidden before the error box
                    // appears. returnObject stays "error", and unlike the false-status branch this
                    // one falls through to modelUpdated.
                    if (cpeCommitResult == null) {
                        // Couldn't setup connection
                        timer.stop();
                        dialog.setVisible(false);
                        String errMsg = "";
                        if (operationType == CPE_NODE_OPERRATION) {
                            errMsg = CpeGuiUtils.getBundleString("Unknown_error_configuration_CPE");
                        } else {
                            errMsg = CpeGuiUtils.getBundleString("Unknown_Error_Configuring_Policy_Manager");
                        }
                        SafeMessageDialog.showMessageDialog(
                                parent, errMsg,
                                Utils.getBundleString("Requested_configuration_change_failed"), JOptionPane.ERROR_MESSAGE);

                    } else if (cpeCommitResult.getReturnStatus() == false) {
                        // Received an unsuccessful response.. notify user and don't make visible the next step
                        timer.stop();
                        // A failed status shows the server's message and returns at once, so
                        // modelUpdate is not notified in this case.
                        dialog.setVisible(false);
                        SafeMessageDialog.showMessageDialog(
                                parent, cpeCommitResult.getReturnMessage(),
                                Utils.getBundleString("Requested_configuration_change_failed"), JOptionPane.ERROR_MESSAGE);
                        returnObject = "error";
                        return returnObject;
                    } else {
                        String delayString;
                        // The result value may carry the expected commit time in seconds as text.
                        // For example "5" shows a message with 5 seconds and sleeps 5000 ms before
                        // "ok". Text that doesn't parse throws NumberFormatException, which the
                        // outer catch reports, leaving "error".
                        if (cpeCommitResult.getValue() != null) {
                            delayString = cpeCommitResult.getValue().toString();
                            if (delayString != null) {
                                committingDelay = Integer.parseInt(delayString);
                            }
                        }
                        if (committingDelay > 0) {
                            try {
                                dialog.setMessageString(Utils.getBundleString("Committing_changes_to_nodes.__Expected_time:") + " " + committingDelay + " " + Utils.getBundleString("seconds") + "...");
                                // The worker waits the expected commit time before returning; an
                                // interrupted sleep is ignored and still counts as success.
                                Thread.sleep(committingDelay * 1000);
                            } catch (Exception ignore) {
                            }
                        }
                        returnObject = "ok";
                    }
                } catch (Exception e) {
                    // Any exception is logged, hides the progress dialog and is shown through
                    // Utils.handleError; returnObject stays "error".
                    NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
                    NmsCpeLogManager.error(e);
                    timer.stop();
                    dialog.setVisible(false);
                    Utils.handleError(e, true);
                }

                // Reached after success, after a null result and after an exception, but not after
                // the false-status return.
                if (modelUpdate != null) {
                    modelUpdate.modelUpdated();
                }

                return returnObject;
            }

            // The flag is set and the timer stopped under the lock, so a timer callback that runs
            // afterwards returns without showing the dialog.
            public void finished() {
                synchronized (TIMERLOCK) {
                    // mark the operation as completed so the timer won't show the dialog
                    operationCompletedFlagContainer.add(new Boolean(true));

                    // disable timer in case it hasn't already completed
                    timer.stop();
                    dialog.setVisible(false);
                }
                dialog.setCursor(null);
                String retVal = (String) getValue();
                boolean sendList2ClientInLiteMode = !RenratorUtil.isModeHotviewLite();

                if (sendList2ClientInLiteMode) {
                }
                // Only CpeConfigDialog parents are acted on: "ok" closes the dialog with RET_OK
                // and anything else re-enables OK so the user can retry. Frame parents are left as
                // they are.
                if (isDialog) {
                    if (retVal.equals("ok")) {
                        if (parent instanceof CpeConfigDialog) {
                            ((CpeConfigDialog) parent).doClose(RET_OK);
                            parent.dispose();
                        }
                    } else {
                        if (parent instanceof CpeConfigDialog) {
                            ((CpeConfigDialog) parent).okButton.setEnabled(true);
                        }
                    }
                }
            }
        };
        // The timer starts before the worker, so the one-second delay counts from the start of the
        // send.
        timer.start();
        sendConfigWorker.start();
    }

    /**
     * Returns true without checks for a null node or a node that already has a sys config.
     * Otherwise the CPE entry must exist with access type 2. A failed lookup is logged and treated
     * as no entry, which shows Access Denied and returns false.
     */
    public boolean checkCpeNodeConfigChangeAccessSetting(CpeNode cpeNode) {
        if (cpeNode == null || cpeNode.getCpeSysConfig() != null) {
            return true;
        }
        RenratorCpe ftCpe = null;
        try {
            // The collection is keyed by the serial's decimal text, built here by string
            // concatenation.
            ftCpe = RenratorNMS.getRemoteFtCpeCollection().get("" + cpeNode.getBasicCpeInfo().getCpeSerial());
        } catch (Exception e) {
            NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
            NmsCpeLogManager.error(e);
        }
        // access type 2: user holds the lock
        if (ftCpe != null && ftCpe.getAccess() == 2) {
            return true;
        } else {
            String errMsg = "User does not have a lock to manage this CPE : " + cpeNode.getBasicCpeInfo().getCpeName() + ".";
            JOptionPane.showMessageDialog(null, errMsg, Utils.getBundleString("Access_Denied"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Tells the user through message boxes about down APs and APs without write access among those
     * meant to receive the CPE list. Every path returns true, so the result never blocks the
     * caller.
     */
    public static boolean checkCpeApNodeListDownAndRwAccess(String cpeSerialString, ArrayList<String> apSerialList) {
        try {
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            ApNodeCollection anc = ApNodeCollection.getRemoteInstance(currentMeshId);
            ApGroupCollection agc = ApGroupCollection.getRemoteInstance(currentMeshId);
            ArrayList<String> downApNodes = anc.getApNodesDown();
            int count = 0;
            StringBuffer apNodesDownString = new StringBuffer();
            String apGroupName = "";
            boolean accessState = true;
            ApNode apNode = null;
            //Checking for down ApNodes in ApNodesCollection
            for (String apSerialNo : apSerialList) {
                // Null or blank serials in the list are skipped.
                if (apSerialNo == null || apSerialNo.trim().equals("")) {
                    continue;
                }
                // A linear search matches the AP by the serial string in its sys config.
                for (ApNode apFromCollection : anc.values()) {
                    if (apSerialNo.equals(apFromCollection.getApSysConfig().getApSerialNoStr())) {
                        apNode = apFromCollection;
                        break;
                    }
                }
                // ApNode count which are in down state
                if (downApNodes.contains(Integer.toString(apNode.getSerialNo()))) {
                    if (apNodesDownString.length() > 0) {
                        apNodesDownString.append("\n");
                    }
                    apNodesDownString.append(apNode.toString());
                    count++;
                } else // Check the RwAccess for ApGroups involved in this configuration
                {
                    apGroupName = apNode.getApSysConfig().getApGroupName();
                    // check access for Cpe  configure privileges 
                    int access = agc.getAccessTypeForThisApGroup(apGroupName);
                    if (access != 2) { // RO
                        accessState = false;
                        break;
                    }
                }
            }
            // Down APs take precedence: their message is shown and the method returns before any
            // access message, even when an access failure was also found.
            if (count > 0) {
                JOptionPane.showMessageDialog(null, count + " " + CpeGuiUtils.getBundleString("HotPoint(s)_involved_in_this_CPE_configuration_are_currently_down_and_will_not_receive_this_CPE_configuration.") + "\n"
                        + CpeGuiUtils.getBundleString("Updation_of_current_CPE_configuration_only_with_database.") + "\n" + apNodesDownString + "\n", Utils.getBundleString("HotPoints_Down"), JOptionPane.ERROR_MESSAGE);
                // return true in case of down nodes
                return true;
            }
            if (!accessState) {
                String errMsg = "";
                // The "DEFAULT" group gets the generic write-privilege text; other groups are
                // named in the message.
                if (apGroupName.equals("DEFAULT")) {
                    errMsg = CpeGuiUtils.getBundleString("User_does_not_have_write_privileges_on_the_HotPoint(s)_involved_in_this_CPE_configuration_and_will_not_receive_this_CPE_configuration.") + "\n"
                            + CpeGuiUtils.getBundleString("Updation_of_current_CPE_configuration_only_with_database.");
                } else {
                    errMsg = CpeGuiUtils.getBundleString("User_does_not_have_a_lock_to_manage_this_ApGroup :") + " " + apGroupName
                            + " involved in this CPE configuration and will not receive this CPE configuration." + "\n" + CpeGuiUtils.getBundleString("Updation_of_current_CPE_configuration_only_with_database.");
                }
                JOptionPane.showMessageDialog(null, errMsg, CpeGuiUtils.getBundleString("Access_Denied_on_HotPoint(s)"), JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            // Lookup failures are only logged through Debug; no message box is shown and true is
            // still returned.
            Debug.error(e);
        }

        return true;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the dialog on the event dispatch thread with an empty panel, a new frame and no
        // model listener.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                CpeConfigDialog dialog = new CpeConfigDialog(new JFrame(), true, "CpeConfigDialog", new JPanel(), null);
                dialog.setVisible(true);
            }
        });
    }
    private static Object executeLock = new Object();
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JScrollPane contentScrollPane;
    private JButton okButton;
    private JPanel buttonPanel;
    // End of variables declaration//GEN-END:variables
    private int returnStatus = RET_CANCEL;
    private JComponent content = null;
    private String okString = null;
    private String cancelString = null;
    private IModelUpdate modelUpdate;
    private Object config;
}
