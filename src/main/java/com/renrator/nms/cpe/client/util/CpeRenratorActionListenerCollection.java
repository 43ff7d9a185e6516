/*
 * Static entry points that the CPE menus and panels of the NMS client call to open configuration,
 * status and log dialogs for CPE nodes, and to send reboot, delete, login, logout and lock
 * requests to the server over RMI. Most methods take the main NmsView window as owner, build a
 * panel around the given CpeNode, CpeInfo or CPE list, and show it in a CpeConfigDialog,
 * CpeOkCancelDialog or StatusDialog. Several methods first decide whether RMI is available by one
 * shared test: a nonzero client id and a running server. The lock methods record each outcome as
 * an access level on the matching RenratorCpe held by the network CPE panel, then refresh that
 * panel's views. The class keeps no state of its own beyond two log prefixes.
 */
package com.renrator.nms.cpe.client.util;

import com.renrator.nms.ap.client.view.panels.ApPolicyConfigPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.view.CpePolicyMgrView;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.cpe.client.view.panels.ApCpeConfigDiffPanel;
import com.renrator.nms.cpe.client.view.panels.ApCpeListPanel;
import com.renrator.nms.cpe.client.view.panels.ApNeighborStatisticsPanel;
import com.renrator.nms.cpe.client.view.panels.CpeAddCpeInfoPanel;
import com.renrator.nms.cpe.client.view.panels.CpeAdminPanel;
import com.renrator.nms.cpe.client.view.panels.CpeApBssidConfigPanel;
import com.renrator.nms.cpe.client.view.panels.CpeApSettingPanel;
import com.renrator.nms.cpe.client.view.panels.CpeClientMacConfigPanel;
import com.renrator.nms.cpe.client.view.panels.CpeConfigDialog;
import com.renrator.nms.cpe.client.view.panels.CpeConfigDiffPanel;
import com.renrator.nms.cpe.client.view.panels.CpeConfigTabbedPane;
import com.renrator.nms.cpe.client.view.panels.CpeCountryCodePanel;
import com.renrator.nms.cpe.client.view.panels.CpeEndStatisticsPanel;
import com.renrator.nms.cpe.client.view.panels.CpeFaultLogPanel;
import com.renrator.nms.cpe.client.view.panels.CpeIdentityPanel;
import com.renrator.nms.cpe.client.view.panels.CpeLanIpPanel;
import com.renrator.nms.cpe.client.view.panels.CpeMacFilterPanel;
import com.renrator.nms.cpe.client.view.panels.CpeOkCancelDialog;
import com.renrator.nms.cpe.client.view.panels.CpeSlaSettingPanel;
import com.renrator.nms.cpe.client.view.panels.CpeVapConfigPanel;
import com.renrator.nms.cpe.client.view.panels.CpeWanDhcpSettingsPanel;
import com.renrator.nms.cpe.client.view.panels.CpeWanIpPanel;
import com.renrator.nms.cpe.client.view.panels.PolicyAlarmLogPanel;
import com.renrator.nms.cpe.client.view.panels.ScpeConfigModePanel;
import com.renrator.nms.cpe.client.view.panels.ScpeLoginDialog;
import com.renrator.nms.cpe.client.view.panels.ScpePublicSafetyAccessPanel;
import com.renrator.nms.cpe.client.view.panels.ShowActionDefinitionDialog;
import com.renrator.nms.cpe.client.view.panels.ShowPolicyDefinitionDialog;
import com.renrator.nms.cpe.client.view.panels.ShowPolicyMgrDefinitionPanel;
import com.renrator.nms.cpe.client.view.panels.SlaDefinitionDialog;
import com.renrator.nms.cpe.client.view.panels.StandaloneCpeConfigPanel;
import com.renrator.nms.cpe.client.view.wizards.CpeWizard;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.database.DbCpeOperations;
import com.renrator.nms.cpe.model.ConflictCpeSysConfig;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;

/**
 * Every member is static, so callers reach all of it through the class name.
 */
public class CpeRenratorActionListenerCollection {

    /**
     * Prefix for the informational lock messages written through NmsCpeLogManager by the acquire
     * and release methods.
     */
    private static final String DEBUG_PRINT = "[GUI]::[DEBUG] CpeRenratorActionListenerCollection : ";

    /**
     * Prefix for error text logged when the database pool fails to close on quit or the CPE
     * collections cannot be fetched during the country code check.
     */
    private static final String ERROR_PRINT = "[GUI]::[ERROR] CpeRenratorActionListenerCollection : ";



    /**
     * Opens the AP settings dialog for one CPE node, which must be non-null because its serials
     * are read at once. The ConfigCpeExecuteUtil is keyed by both the numeric and the string
     * serial of the node, set to operation 7, and handed to the panel along with the RMI flag, so
     * the panel carries out the change through it.
     */
    public static void cpeApSettingActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        boolean useRmi = false;
        long clientId = RenratorUtil.getClientId();

        // RMI is used only when this client has a nonzero id and the server reports that it is
        // running; otherwise useRmi stays false. The same test recurs in each method below that
        // computes useRmi.
        if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
            useRmi = true;
        }

        ConfigCpeExecuteUtil cpeConfigUtil = new ConfigCpeExecuteUtil(cpeNode.getCpeSerial(), cpeNode.getBasicCpeInfo().getCpeSerialStr());

        cpeConfigUtil.setCpeConfigOperation(7);
        cpeConfigUtil.setUseRmi(useRmi);

        new CpeConfigDialog(topFrame, true, "HotClient " + CpeGuiUtils.getBundleString("AP_Settings"), new CpeApSettingPanel(cpeNode, cpeConfigUtil, useRmi), modelUpdate).setVisible(true);
    }

    /**
     * Builds a tabbed settings dialog for one CPE, using operation 6 for a standalone CPE and 5
     * otherwise, and refreshes the main views and the tree once the dialog's setVisible call has
     * returned.
     */
    public static void cpeSpecificSettingActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
        CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeNode.getCpeSerial());

        int operation = 5;
        boolean isStandalone = false;

        // Without a CpeInfo entry for the serial the defaults stay in force: operation 5 and not
        // standalone. cpeNode is dereferenced above, so it must be non-null on entry.
        if (cpeInfo != null && cpeNode != null) {
            isStandalone = ConfigCpeExecuteUtil.isStandaloneCpe(cpeInfo, cpeNode);
            operation = isStandalone ? 6 : 5;
        }

        // The second argument is true only for a CPE that is not standalone.
        CpeConfigTabbedPane cpeSettingTab = new CpeConfigTabbedPane(operation, !isStandalone);

        cpeSettingTab.setPreferredSize(new Dimension(600, 450));

        boolean isAutoConfig = false;
        // The SLA tab is added only when the CPE's config state is exactly 1. For example, state 0
        // yields three tabs (Identity, MAC Filters, Administrator Settings) and state 1 yields
        // four, with SLA Setting third.
        if (cpeNode != null) {
            isAutoConfig = cpeNode.getBasicCpeInfo().getCpeConfigState() == 1;
        }

        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("Identity"), new CpeIdentityPanel(cpeNode, null, true));
        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("MAC_Filters"), new CpeMacFilterPanel(cpeNode, null));
        if (isAutoConfig) {
            cpeSettingTab.addTab(CpeGuiUtils.getBundleString("SLA_Setting"), new CpeSlaSettingPanel(cpeNode, null, true));
        }

        // CpeAdminPanel works on a list, so the single node is wrapped in a one-element list.
        ArrayList<CpeNode> cpeArray = new ArrayList<CpeNode>();
        cpeArray.add(cpeNode);

        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("Administrator_Settings"), new CpeAdminPanel(cpeArray));

        CpeConfigDialog cd = new CpeConfigDialog(topFrame, true, cpeNode.getBasicCpeInfo().getCpeSerialStr() + " Settings", cpeSettingTab, modelUpdate);
        cd.setVisible(true);

        // Generic refresh
        NmsView.getInstance().getNmsMainPanel().refreshAllViews();
        // The tree panel singleton may not exist yet, so it is refreshed only when present; the
        // main panel refresh above has no such guard.
        if (NmsTreePanel.getInstance() != null) {
            NmsTreePanel.getInstance().refreshTreePanel();
        }

    }

    /**
     * Opens a Policy Manager settings dialog for a CPEConfig. A null config means a new CPE: a
     * fresh CPEConfig is created, operation 1 is set and the title is New CPE Settings. An
     * existing config gets operation 2 and a title built from its serial number.
     */
    public static void policyMgrConfigActionPerformed(CPEConfig cpeConfig, IModelUpdate modelUpdate, boolean isStandalone) {

        Frame topFrame = NmsView.getInstance();

        boolean useRmi = false;
        long clientId = RenratorUtil.getClientId();
        if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
            useRmi = true;
        }

        ConfigCpeExecuteUtil cpeConfigUtil = new ConfigCpeExecuteUtil();

        String dialogTitle;

        if (cpeConfig == null) {

            cpeConfig = new CPEConfig();
            cpeConfigUtil.setCpeConfigOperation(1);
            dialogTitle = "New CPE Settings";

        } else {

            cpeConfigUtil.setCpeConfigOperation(2);
            dialogTitle = cpeConfig.getSerialNumber() + " Settings";
        }

        cpeConfigUtil.setUseRmi(useRmi);
        // All four tabs below receive this same ConfigCpeExecuteUtil and a null node, so they all
        // read and write the one CPEConfig set here instead of a live node.
        cpeConfigUtil.setCpeConfig(cpeConfig);

        CpeConfigTabbedPane cpeSettingTab = new CpeConfigTabbedPane();

        cpeSettingTab.setPreferredSize(new Dimension(600, 450));
        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("Identity"), new CpeIdentityPanel(null, cpeConfigUtil, useRmi));
        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("MAC_Filters"), new CpeMacFilterPanel(null, cpeConfigUtil));
        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("AP_Settings"), new CpeApSettingPanel(null, cpeConfigUtil, useRmi));
        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("SLA_Setting"), new CpeSlaSettingPanel(null, cpeConfigUtil, useRmi));

        CpeConfigDialog cd = new CpeConfigDialog(topFrame, true, dialogTitle, cpeSettingTab, modelUpdate);
        cd.setVisible(true);

    }

    /**
     * Shows the CPE wizard for the given AP group in a window placed at (20, 20) and sized 1000 by
     * 600, and in standalone mode refreshes the Policy Manager views after showWizard returns.
     */
    public static void cpeWizardActionPerformed(String apGroupName, IModelUpdate modelUpdate, boolean isStandalone) {
        Wizard wiz = new CpeWizard().getWizard(apGroupName);

        // The sidebar image system property is set before the wizard is shown, so it is in place
        // when the displayer builds its window.
        System.setProperty("wizard.sidebar.image", "images/sidegraphic.gif");

        WizardDisplayer.showWizard(wiz, new Rectangle(20, 20, 1000, 600));

        if (isStandalone) {
            CpePolicyMgrView.getInstance().refreshAllViews();
        }
    }

    /**
     * Opens the pre-configuration dialog for one CPE. The WAN IP tab is always present; the LAN
     * and VAP tabs are added only when the node's config state marks it as a pre-configured CPE.
     */
    public static void cpePreConfigureSettingActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
        CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeNode.getCpeSerial());

        int operation = 5;
        boolean isStandalone = false;

        // Same standalone test as in cpeSpecificSettingActionPerformed; with no CpeInfo the
        // operation stays 5.
        if (cpeInfo != null && cpeNode != null) {
            isStandalone = ConfigCpeExecuteUtil.isStandaloneCpe(cpeInfo, cpeNode);
            operation = isStandalone ? 6 : 5;
        }

        // Unlike the specific-settings dialog, the second argument here is always false, whatever
        // the standalone result.
        CpeConfigTabbedPane cpeSettingTab = new CpeConfigTabbedPane(operation, false);

        cpeSettingTab.setPreferredSize(new Dimension(500, 565));

        cpeSettingTab.addTab(CpeGuiUtils.getBundleString("WAN_IP_Setting"), new CpeWanIpPanel(cpeNode));

        if (CpeSysConfig.isPreConfigCpe(cpeNode.getBasicCpeInfo().getCpeConfigState())) {
            cpeSettingTab.addTab(CpeGuiUtils.getBundleString("LAN_IP_Setting"), new CpeWanDhcpSettingsPanel(cpeNode));
            cpeSettingTab.addTab(CpeGuiUtils.getBundleString("VAP_Setting"), new CpeVapConfigPanel(cpeNode));
        }

        CpeConfigDialog cd = new CpeConfigDialog(topFrame, true, cpeNode.getBasicCpeInfo().getCpeSerialStr() + " Settings", cpeSettingTab, modelUpdate);
        cd.setVisible(true);
    }

    /**
     * Asks the user to confirm, then sends a reboot message for the CPE serial through the RMI
     * server and reports the outcome in a message dialog.
     */
    public static void rebootCpeNodeActionPerformed(int cpeSerial, IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        try {

            CpeNodeCollection cpeNodeColln = RenratorNMS.getRemoteCpeNodeCollection();
            // The node is fetched only to name the CPE in the confirmation and success texts.
            CpeNode selectedNode = cpeNodeColln.getCpeNode(cpeSerial);

            int answer = JOptionPane.showConfirmDialog(topFrame, CpeGuiUtils.getBundleString("This_will_reboot_") + selectedNode + ". " + CpeGuiUtils.getBundleString("Reboot_Hot_Client?"), CpeGuiUtils.getBundleString("Reboot_Hot_Client?"),
                JOptionPane.YES_NO_OPTION);

            // Any answer other than Yes, including closing the dialog, returns without contacting
            // the CPE.
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }

            // message type 1 requests a reboot
            CpeResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToCpeNode(RenratorUtil.getClientId(), cpeSerial, 1, null, null, 0, false);

            // A null result shows nothing; a false status shows the server's return message, and a
            // true status shows the success text.
            if (rebootResult != null) {

                if(!rebootResult.getReturnStatus()){                    
                    SafeMessageDialog.showMessageDialog(topFrame, "Reboot request failed: " + rebootResult.getReturnMessage());
                    
                }else{    
                
                    SafeMessageDialog.showMessageDialog(topFrame, CpeGuiUtils.getBundleString("Reboot_request_sent_to_") + selectedNode.toString() + " " + CpeGuiUtils.getBundleString("Successfully."));
                }
            }
        } catch (Exception e) {
            // Any exception, from fetching the node collection through the RMI call, ends here
            // with a generic unreachable message; the exception itself is not logged.
            SafeMessageDialog.showMessageDialog(topFrame, CpeGuiUtils.getBundleString("Failed_to_send_Reboot_Command._Hot_Client_may_not_be_reacheable."));
        }
    }

    /**
     * Fetches a fresh copy of the CPE node from the server while a progress dialog is up. The work
     * runs in a Runnable handed to showWorkingDialogAndDoOperation, and the unique id also serves
     * as the key that picks the progress dialog instance.
     */
    public static void cpeRefreshActionPerformed(int cpeUniqueId, CpeNode selectedNode, IModelUpdate modelUpdate) {
        // The anonymous Runnable reads the id through this final copy.
        final int _cpeUniqueId = cpeUniqueId;

        Runnable r = new Runnable() {

            public void run() {
                CpeNode cpeNode = null;
                try {
                    // The node returned for this client and id goes straight to refreshCpeStats.
                    cpeNode = NmsRmiUtil.getRmiRemoteObject().getCpeNode(RenratorUtil.getClientId(), _cpeUniqueId, true);

                    refreshCpeStats(cpeNode);
                } catch (Exception e) {
                    Debug.error(e);
                    // Failures are logged and shown from inside the Runnable, so no exception
                    // reaches the worker or the caller.
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(), Utils.getBundleString("Could_not_get_configuration_for_") + selectedNode, Utils.getBundleString("Could_not_get_Configuration"), JOptionPane.ERROR_MESSAGE);
                }
            }
        };

        showWorkingDialogAndDoOperation(cpeUniqueId, r, Utils.getBundleString("Refreshing_") + selectedNode + " " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");
    }

    /**
     * Any exception from reading the current mesh id is logged and swallowed, so the caller's
     * refresh is not interrupted.
     */
    public static void refreshCpeStats(CpeNode node) {
        NmsView.getInstance();
        try {
            NmsView.getInstance().getCurrentMeshId();
        } catch (Exception e) {
            Debug.error(e);
        }

    }

    /*
     * Shows a progress dialog while the given runnable executes in a worker
     * thread, so that the user cannot press any button meanwhile.
     */
    public static CpeResult showWorkingDialogAndDoOperation(int meshId, final Runnable run, String message) {

        // A list serves as a mutable flag shared with the anonymous worker: finished adds one
        // element, and an empty list means the operation has not finished yet.
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        NmsView.getInstance();
        // The dialog is obtained by id, so the caller's id decides which progress dialog instance
        // is shown and hidden.
        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(message);

        SwingWorker sendConfigWorker = new SwingWorker() {

            public Object construct() {

                run.run();

                return null;
            }

            // Marks completion before hiding the dialog and clearing the wait cursor, so the
            // visibility check below can tell that the work is already done.
            public void finished() {
                System.out.println("&&& Setting dialog invisible");
                Debug.print("&&& Setting dialog invisible");

                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null); //turn off the wait cursor
            }
        };

        // The worker is started before the dialog is shown; if it finishes first, the flag is
        // already set and the dialog is not made visible at all.
        sendConfigWorker.start();

        System.out.println("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");

        if (operationCompletedFlagContainer.size() == 0) {
            dialog.setVisible(true);
        }

        // The result is always null; callers learn the outcome only through what the Runnable
        // itself does.
        return null;
    }

    /**
     * Lists the CPEs associated with the given AP in an OK/Cancel dialog; the dialog's return
     * status is not read afterwards.
     */
    public static void showApCpeListActionPerformed(ApNode apNode) {
        Frame topFrame = NmsView.getInstance();

        CpeOkCancelDialog dialog = new CpeOkCancelDialog(topFrame, true, CpeGuiUtils.getBundleString("HotClients_Associated"), new ApCpeListPanel(apNode));

        dialog.setVisible(true);
    }

    /**
     * Passes -1 to the CPE view focus, then, when an AP is given, narrows the info display to that
     * AP's CPEs; a null AP leaves the filter untouched.
     */
    public static void setShowCPEViewTabActionPerformed(boolean show, ApNode apAssociated) {
        setFocusIntegratedCpeActionPerformed(-1);

        if (apAssociated != null) {
            InfoManager.getInstance().filterCpesByAp(apAssociated);
        }
    }

    /**
     * Stores the show flag on the main panel when one exists, then adds the CPE view tab and
     * refreshes the tree when its singleton exists.
     */
    public static void setShowCPEViewTabActionPerformed(boolean show) {
        if (NmsView.getInstance().getNmsMainPanel() != null) {
            NmsView.getInstance().getNmsMainPanel().setShowCPEViewTab(show);
        }
        NmsView.getInstance().addCPEViewTab();
        if (NmsTreePanel.getInstance() != null) {
            NmsTreePanel.getInstance().refreshTreePanel();
        }
    }

    /**
     * Leaves Policy Manager mode and closes the database pool. The JVM exits with status 0 only
     * when force is true; otherwise control returns to the caller.
     */
    public static void quitActionPerformed(IModelUpdate modelUpdate, boolean force) {

        RenratorUtil.setModePolicyMgr(false);

        try {
            DbConnectionMgr.closeDbConnectionPool();
        } catch (Exception e) {
            Debug.print(ERROR_PRINT + e.getMessage());

        }

        if (force) {
            System.exit(0);
        }

    }

    /**
     * Opens the SLA definition dialog with the main window as owner.
     */
    public static void slaDefinitionsActionPerformed() {

        Frame topFrame = NmsView.getInstance();

        new SlaDefinitionDialog(topFrame, true).setVisible(true);

    }

    /**
     * Opens the standalone CPE configuration dialog with no model-update callback.
     */
    public static void standaloneCpeActionPerformed() {

        Frame topFrame = NmsView.getInstance();

        new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("Standalone_CPE_Configuration"), new StandaloneCpeConfigPanel(), null).setVisible(true);

    }

    /**
     * Delegates to the main panel; getNmsMainPanel is used without a null check here.
     */
    public static void setFocusIntegratedCpeActionPerformed(int cpeSerialNo) {
        NmsView.getInstance().getNmsMainPanel().setFocusCpeView(cpeSerialNo);
    }

    /**
     * Wraps one node in a list and shows the same login info dialog as the list overload.
     */
    public static void cpeAdminActionPerformed(CpeNode cpeNode) {
        ArrayList<CpeNode> cpeArray = new ArrayList<CpeNode>();
        cpeArray.add(cpeNode);
        Frame topFrame = NmsView.getInstance();
        new CpeConfigDialog(topFrame, true, "CPE Login Info", new CpeAdminPanel(cpeArray), null).setVisible(true);
    }

    /**
     * Shows one login info dialog covering every node in the list.
     */
    public static void cpeAdminActionPerformed(ArrayList<CpeNode> cpeArray) {
        Frame topFrame = NmsView.getInstance();
        new CpeConfigDialog(topFrame, true, "CPE Login Info", new CpeAdminPanel(cpeArray), null).setVisible(true);
    }

    /**
     * Asks the server to remove a CPE's pre-configuration entry. Only a non-null failed result
     * shows its return message; success and a null result are silent, and any exception shows a
     * fixed failure text.
     */
    public static void removePreConfigCpeInfoActionPerformed(CpeInfo cpeInfo) {
        Frame topFrame = NmsView.getInstance();

        try {
            CpeResult removeResult = NmsRmiUtil.getRmiRemoteObject().removePreConfigCpeInfo(RenratorUtil.getClientId(), cpeInfo);

            if (removeResult != null && !removeResult.getReturnStatus()) {
                SafeMessageDialog.showMessageDialog(topFrame, "Remove request failed: " + removeResult.getReturnMessage());
            }
        } catch (Exception e) {
            SafeMessageDialog.showMessageDialog(topFrame, "Remove Pre Config HotClient Info failed");
        }
    }

    /**
     * Prompts for the login credentials of a pre-configured CPE and commits them to the server.
     * Returns true when no prompt is needed or the commit succeeded, and false when the user
     * cancels or the commit fails; manageCPE uses the result to decide whether to go on.
     */
    public static boolean showCpeLoginInfoActionPerformed(BasicCpeInfo basicCpeInfo, boolean showPwd) {
        Frame topFrame = NmsView.getInstance();

        try {

            CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
            CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(basicCpeInfo.getCpeSerialInt());
            // A CPE that is not in the pre-config state needs no credentials, so it passes at once
            // with true.
            if (!CpeSysConfig.isPreConfigCpe(basicCpeInfo.getCpeConfigState())) {
                return true;
            }

            // The dialog edits a new CpeInfo built from basicCpeInfo, and that object is what gets
            // committed.
            cpeInfo = new CpeInfo(basicCpeInfo);

            CpeOkCancelDialog dialog = new CpeOkCancelDialog(topFrame, true, "CPE Login Info", new CpeAddCpeInfoPanel(cpeInfo, showPwd));
            dialog.setVisible(true);

            int result = dialog.getReturnStatus();
            CpeResult commitResult = new CpeResult();
            // 1 means the dialog was confirmed
            if (result == 1) {
                commitResult = addPreCfgCpeInfoActionPerformed(cpeInfo);
            }

            // A dialog result other than 1 returns false here, so the commit result is read only
            // after a confirmed dialog.
            if (result != 1) {
                return false;
            }

            if (commitResult.getReturnStatus()) {
                // After a successful commit the entered username and password are copied back into
                // the caller's BasicCpeInfo, so later code working with it sees the new
                // credentials.
                basicCpeInfo.setUsername(cpeInfo.getUsername());
                basicCpeInfo.setPassword(cpeInfo.getPassword());

                return true;
            }
            // The server's message is appended directly to the fixed text, with no separator.
            SafeMessageDialog.showMessageDialog(topFrame, "Failed to changed the CPE Login Info Configuration!" + commitResult.getReturnMessage(), "Configuration Error", JOptionPane.ERROR_MESSAGE);
            return false;

        } catch (Exception e) {
            // An exception is logged and treated as permission to proceed by returning true.
            Debug.error(e);
            return true;
        }
    }

    /**
     * Sends the new pre-config CpeInfo to the server and returns the result. A failed result is
     * shown here as well, and showCpeLoginInfoActionPerformed then shows its own error for the
     * same result.
     */
    private static CpeResult addPreCfgCpeInfoActionPerformed(CpeInfo cpeInfo) {
        Frame topFrame = NmsView.getInstance();
        CpeResult addResult = new CpeResult();
        try {
            addResult = NmsRmiUtil.getRmiRemoteObject().addPreConfigCpeInfo(RenratorUtil.getClientId(), cpeInfo);

            if (addResult != null && !addResult.getReturnStatus()) {
                SafeMessageDialog.showMessageDialog(topFrame, "Remove request failed: " + addResult.getReturnMessage());
            }
        } catch (Exception e) {
            Debug.error(e);
            // An exception becomes a failed result. Its message is taken from the cause of the
            // cause of the exception when there is one, else from the exception itself.
            addResult.setReturnStatus(false);
            addResult.setReturnMessage((e.getCause() != null && e.getCause().getCause() != null) ? e.getCause().getCause().getMessage() : e.getMessage());
        }
        return addResult;
    }

    /**
     * Manages or unmanages the listed CPEs through the network CPE panel, then refreshes the main
     * views and the tree. When managing, the first list entry alone decides whether login
     * credentials must be asked for first.
     */
    public static void manageCPE(IModelUpdate modelUpdate, ArrayList<BasicCpeInfo> cpeInfoList, boolean isManageEnabled) {
        NmsView nmsView = NmsView.getInstance();
        NmsMainPanel nmsMainPanel = nmsView.getNmsMainPanel();
        NmsNetworkCpePanel nmsNetworkCpePanel = nmsMainPanel.getNetworkCpePanel();
        boolean manageRequest = true;
        if (isManageEnabled) {
            try {
                CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
                BasicCpeInfo basicCpeInfo = cpeInfoList.get(0);
                CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(basicCpeInfo.getCpeSerial());
                // A CPE with no CpeInfo, or a standalone one, needs the login prompt; a false
                // answer from it cancels the whole request.
                if (cpeInfo == null || cpeInfo.isStandAloneCpe()) {
                    manageRequest = showCpeLoginInfoActionPerformed(basicCpeInfo, false);
                }
            } catch (Exception e) {
                // Errors here, including an empty list failing at get(0), are logged and leave
                // manageRequest true, so the request still goes ahead.
                Debug.error(e);
            }
        }

        // Unmanaging never prompts, so it always reaches this block.
        if (manageRequest) {
            nmsNetworkCpePanel.manageCPE(cpeInfoList, isManageEnabled);
            nmsMainPanel.refreshAllViews();
            if (NmsTreePanel.getInstance() != null) {
                NmsTreePanel.getInstance().refreshTreePanel();
            }
        }

    }

    /**
     * deletes the CPE from Policy Manager
     */
    public static void deleteCpeFromPolicyManager(String cpeSerialNoStr, boolean isStandalone) {

        // Removes a CPE configuration by its full serial string. With RMI it first checks the
        // CPE's APs and then asks the server to delete; without RMI it deletes from the local
        // Policy Manager and then from the database. Errors from either path are reported through
        // Utils.handleError.
        try {
            boolean useRmi = false;
            long clientId = RenratorUtil.getClientId();
            if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
                useRmi = true;
            }

            if (useRmi) {

                CPEConfig cpeConfig = null;
                CPEConfig[] cpeConfigCollection = RenratorNMS.getAllCPEConfig();
                ArrayList<String> apSerialList = new ArrayList<String>();
                // A linear scan over all configs; the first one whose serial string equals the
                // argument is used.
                for (int i = 0; i < cpeConfigCollection.length; i++) {
                    if (cpeConfigCollection[i].getSerialNumber().equals(cpeSerialNoStr)) {
                        cpeConfig = cpeConfigCollection[i];
                        break;
                    }
                }
                if (cpeConfig != null) {
                    Map<Integer, String> apList = cpeConfig.getAPList();

                    // Only the AP serials, the map's values, are passed on; the integer keys are
                    // dropped.
                    for (String apSerialNo : apList.values()) {
                        apSerialList.add(apSerialNo);
                    }
                    // If this check throws, control jumps to the outer catch and the server delete
                    // below is not sent.
                    CpeConfigDialog.checkCpeApNodeListDownAndRwAccess(cpeSerialNoStr, apSerialList);
                }

                // The delete is sent even when no matching CPEConfig was found in the scan.
                NmsRmiUtil.getRmiRemoteObject().deleteCPEConfig(clientId, cpeSerialNoStr);
            } else {
                try {
                    PolicyManager.getInstance().deleteCPEConfig(cpeSerialNoStr);
                    // The database key is the integer form of the IP address derived from the full
                    // serial string; it is computed only after the Policy Manager delete has
                    // succeeded.
                    int cpeSerial = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialNoStr));
                    DbCpeOperations.deleteCpeConfigurationFromDb(cpeSerial);
                } catch (Exception e) {
                    Debug.error(e);
                    Utils.handleError(e, "Requested configuration change failed.", true);
                }
            }
        } catch (Exception e) {
            Debug.error(e);
            Utils.handleError(e, "Requested configuration change failed.", true);
        }

        // The Policy Manager views are refreshed in standalone mode whether or not the delete
        // succeeded.
        if (isStandalone) {
            CpePolicyMgrView.getInstance().refreshAllViews();
        }
    }

    /*
     * Shows the differences between the database and the AP's CPE
     * configuration so that they can be reconciled.
     */
    public static void doCheckApCpeConfig(ApNode apNode, Map<String, Integer> dbApCpeConfigList, Map<String, Integer> apCpeList) {

        // Both maps go unchanged to ApCpeConfigDiffPanel; the dialog's extra button is labelled
        // Reconcile, and there is no model-update callback.
        Frame topFrame = NmsView.getInstance();

        String topLabelStr = " HotClient Configuration Mismatch :- Database Vs HotClient";

        new ConfigDialog(topFrame, true, topLabelStr, new ApCpeConfigDiffPanel(apNode, dbApCpeConfigList, apCpeList), null, "Reconcile").setVisible(true);

    }

    /**
     * Opens the configuration mode dialog for a standalone CPE node.
     */
    public static void standaloneCpeConfigModeActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("HotClient_Configuration_Mode"), new ScpeConfigModePanel(cpeNode), modelUpdate).setVisible(true);

    }

    /**
     * Opens the public safety access dialog for a standalone CPE node.
     */
    public static void standaloneCpePublicSafetyActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("HotClient_Public_Safety_Access"), new ScpePublicSafetyAccessPanel(cpeNode), modelUpdate).setVisible(true);

    }

    /**
     * A non-null node selects logout and a null node selects login, both using the same CpeInfo.
     */
    public static void loginLogoutOfStandaloneCpe(CpeInfo cpeInfo, CpeNode cpeNode, IModelUpdate modelUpdate) {
        if (cpeNode != null) {
            logoutOfStandaloneCpeActionPerformed(cpeInfo);
        } else {
            loginToStandaloneCpeActionPerformed(cpeInfo);
        }

    }

    /**
     * Shows the standalone CPE login dialog for the given CpeInfo with the main window as owner.
     */
    public static void loginToStandaloneCpeActionPerformed(CpeInfo cpeInfo) {

        Frame topFrame = NmsView.getInstance();

        new ScpeLoginDialog(topFrame, true, cpeInfo).setVisible(true);

    }

    /**
     * Logs this client off a standalone CPE through the server. On success the local lock is
     * released with releaseLockForCpe and the logout is logged; a false status is only logged.
     */
    public static void logoutOfStandaloneCpeActionPerformed(CpeInfo cpeInfo) {
        CpeResult cpeResult = null;

        try {

            INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
            cpeResult = remoteInstance.logOffFromCpeNode(RenratorUtil.getClientId(), cpeInfo);
            if (cpeResult.getReturnStatus()) {
                releaseLockForCpe(cpeInfo.getCpeSerial(), null);
                NmsCpeLogManager.info("Logged out of Standalone CPE " + cpeInfo.getCpeSerialStr());
            } else {
                NmsCpeLogManager.info("Failed to Logged out of Standalone CPE " + cpeInfo.getCpeSerialStr());
            }
        } catch (Exception e) {
            cpeResult = new CpeResult();
            String msg;

            // The message is taken as in addPreCfgCpeInfoActionPerformed: from the cause's cause
            // when there is one, else from the exception itself.
            msg = (e.getCause() != null && e.getCause().getCause() != null) ? e.getCause().getCause().getMessage() : e.getMessage();

            cpeResult.setReturnMessage(msg);
            Debug.error(e);

        }
    }

    /**
     * Takes the lock for a CPE known by its serial. With no CpeInfo nothing happens; with no live
     * node the serial-only acquireLockForCpe is used; with a standalone node acquireLockForCpeNode
     * is used with the force flag. A live node that is not standalone is left alone.
     */
    public static void acquireLockForPreConfigCpeNode(int cpeSerialNo, boolean force) {
        CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
        CpeNodeCollection cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
        CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerialNo);
        CpeNode cpeNode;
        if (cpeInfo != null) {
            cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
            if (cpeNode == null) {
                acquireLockForCpe(cpeSerialNo, null);
            } else if (cpeNode != null && ConfigCpeExecuteUtil.isStandaloneCpe(cpeInfo, cpeNode)) {
                acquireLockForCpeNode(cpeNode, null, force);
            }
        }

    }

    /**
     * Tries to lock one CPE node and mirrors the result as an access level on its RenratorCpe.
     * With force set and error code 1008, the user may send a force request with an optional
     * message. The CPE panel's views are refreshed at the end unless an early return is taken.
     */
    public static void acquireLockForCpeNode(CpeNode cpeNode, IModelUpdate modelUpdate, boolean force) {
        NmsNetworkCpePanel cpePanel = NmsMainPanel.getInstance().getNetworkCpePanel();
        // Without the CPE panel or a RenratorCpe entry, there is nothing to mark, so the method
        // returns silently and does not refresh.
        if (cpePanel == null) {
            return;
        }
        int cpeSerial = cpeNode.getBasicCpeInfo().getCpeSerial();
        String cpeName = cpeNode.toString();
        RenratorCpe ftCpe = cpePanel.getRenratorCpe(cpeSerial);
        if (ftCpe == null) {
            return;
        }

        CpeResult cpeResult = null;
        try {
            // auto-configured CPEs take the lock directly, others go through the access check list
            if ((cpeNode.getCpeSysConfig() != null) && ((cpeNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1))) {
                cpeResult = CpeAccessCheckList.getInstance().acquireLockForCpe(cpeSerial);
            } else {
                cpeResult = CpeAccessCheckList.getInstance().addCpeToAccessCheckList(cpeSerial);
            }
            // The access level is read before the status check because the failure paths below
            // store it on the RenratorCpe.
            Integer accessLevel = (Integer) cpeResult.getValue();
            if (cpeResult.getReturnStatus()) {
                ftCpe.setAccess(2);
                NmsCpeLogManager.info(DEBUG_PRINT + " Acquire Lock on CPE Serial " + cpeSerial);
            } else {
                NmsCpeLogManager.info(DEBUG_PRINT + " Failed to Acquire Lock on CPE Serial " + cpeSerial);
                // Without force, a failure only records the reported access level. With force,
                // only error code 1008 leads to the prompt; any other code leaves the access level
                // as it was.
                if (force) {
                    if (cpeResult.getErrorCode() == 1008) {
                        String answer = JOptionPane.showInputDialog(cpePanel, "Failed to Acquire Lock on CPE " + cpeName + " " + "User logged in to CPE is " + " (" + cpeResult.getReturnMessage() + ")" + ".\n" + "Do you wish to try to force acquire the lock?\n\n" + "OPTIONAL: Send a message with force request", Utils.getBundleString("Error"),
                                JOptionPane.ERROR_MESSAGE);
                        // A null answer means the prompt was cancelled, so no force request is
                        // sent and the access level stays unchanged.
                        if (answer != null) {
                            // The optional message is capped at 120 characters; for example, a
                            // 150-character answer is cut to its first 120.
                            if (answer.length() > 120) {
                                answer = answer.substring(0, 120);
                            }
                            // The force request goes straight to the RMI server with this client's
                            // id, 1200 and the message, bypassing CpeAccessCheckList.
                            cpeResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForCpe(cpeSerial, RenratorUtil.getClientId(), 1200, answer);
                            if (cpeResult.getReturnStatus()) {
                                ftCpe.setAccess(2);
                                NmsCpeLogManager.info(DEBUG_PRINT + " Acquire Lock on CPE Serial " + cpeSerial);
                            } else if (cpeResult.getErrorCode() == 1008) {
                                // A non-empty message is shown at once; with an empty message a
                                // progress dialog is shown instead, guarded by a timer.
                                if (cpeResult.getReturnMessage().trim().length() > 0) {
                                    JOptionPane.showMessageDialog(cpePanel, "Failed to Acquire Lock on CPE " + cpeName + " " + cpeResult.getReturnMessage(), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                                } else {
                                    final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(ConfigProgressDialog.CPE_PANEL_ID, true);
                                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    dialog.setMessageString("Force request sent.  Response may take up to 30 seconds");
                                    // A Swing timer fires once after 60000 ms; if the CPE-panel
                                    // progress dialog is still up then, it hides it and reports a
                                    // timeout.
                                    Timer writeLockTimer = new Timer(60000, new ActionListener() {

                                        public void actionPerformed(ActionEvent evt) {
                                            if (ConfigProgressDialog.getProgressDialogUp(ConfigProgressDialog.CPE_PANEL_ID)) {
                                                dialog.setVisible(false);
                                                JOptionPane.showMessageDialog(null, "Failed to Acquire Lock on CPE " + cpeName + " " + "Force request timed out.", Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                    });
                                    // The timer is handed to the panel and configured not to
                                    // repeat before it is started, and it is started before the
                                    // progress dialog is made visible.
                                    cpePanel.setWriteLockTimer(writeLockTimer);
                                    writeLockTimer.setRepeats(false);
                                    writeLockTimer.start();
                                    dialog.setVisible(true);
                                }
                            } else {
                                // Any other failure of the force request restores the access level
                                // reported by the first attempt and shows the reason.
                                ftCpe.setAccess(accessLevel);
                                String reasonString = "";
                                if (cpeResult.getReturnMessage() != null) {
                                    reasonString = " " + cpeResult.getReturnMessage();
                                }
                                JOptionPane.showMessageDialog(cpePanel, "Failed to Acquire Lock on CPE " + cpeName + " " + reasonString, Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                            }

                        }
                    }
                } else {
                    // Levels 1 and 0 are kept as they are; any other value, such as 2 or 3, is
                    // stored as 4.
                    if (accessLevel == 1) {
                        ftCpe.setAccess(1);
                    } else if (accessLevel == 0) {
                        ftCpe.setAccess(0);
                    } else {
                        ftCpe.setAccess(4);
                    }
                }
            }
        } catch (Exception e) {
            NmsCpeLogManager.error(e);
            // Errors from any step, including the RMI force call, are logged and shown with the
            // message of the exception's cause.
            JOptionPane.showMessageDialog(null, CpeGuiUtils.getBundleString("Failed_to_manage_the_CPE.") + e.getCause().getMessage(), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
        cpePanel.refreshAllViews();
    }

    /**
     * Menu entry that delegates to acquireLockForCpe with the same arguments.
     */
    public static void acquireLockActionPerformed(int cpeSerial, IModelUpdate modelUpdate) {
        acquireLockForCpe(cpeSerial, modelUpdate);
    }

    /**
     * Locks a CPE by serial through the access check list only, with no force option. Success
     * stores access 2; failure stores the reported level and always shows an error dialog.
     */
    public static void acquireLockForCpe(int cpeSerial, IModelUpdate modelUpdate) {
        NmsNetworkCpePanel cpePanel = NmsMainPanel.getInstance().getNetworkCpePanel();
        if (cpePanel == null) {
            return;
        }
        RenratorCpe ftCpe = cpePanel.getRenratorCpe(cpeSerial);
        if (ftCpe == null) {
            return;
        }

        CpeResult cpeResult = CpeAccessCheckList.getInstance().addCpeToAccessCheckList(cpeSerial);
        if (cpeResult.getReturnStatus()) {
            ftCpe.setAccess(2);
            NmsCpeLogManager.info(DEBUG_PRINT + " Acquire Lock on CPE Serial " + cpeSerial);
        } else {
            NmsCpeLogManager.info(DEBUG_PRINT + " Failed to Acquire Lock on CPE Serial " + cpeSerial);
            // Mapped as in acquireLockForCpeNode: 1 and 0 are kept, anything else becomes 4.
            Integer accessLevel = (Integer) cpeResult.getValue();
            if (accessLevel == 1) {
                ftCpe.setAccess(1);
            } else if (accessLevel == 0) {
                ftCpe.setAccess(0);
            } else {
                ftCpe.setAccess(4);
            }
            // The server's message, when present, is appended after a space; a null message adds
            // nothing.
            String reasonString = "";
            if (cpeResult.getReturnMessage() != null) {
                reasonString = " " + cpeResult.getReturnMessage();
            }
            JOptionPane.showMessageDialog(null, CpeGuiUtils.getBundleString("Failed_to_manage_the_CPE") + reasonString, Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
        cpePanel.refreshAllViews();
    }

    /**
     * Menu entry that delegates to releaseLockForCpe with the same arguments.
     */
    public static void releaseLockActionPerformed(int cpeSerial, IModelUpdate modelUpdate) {
        releaseLockForCpe(cpeSerial, modelUpdate);
    }

    /**
     * Releases a CPE lock through the access check list; success sets access 1 on the RenratorCpe
     * and failure shows the reason. A serial with no RenratorCpe returns without contacting the
     * check list.
     */
    public static void releaseLockForCpe(int cpeSerial, IModelUpdate modelUpdate) {
        NmsNetworkCpePanel cpePanel = NmsMainPanel.getInstance().getNetworkCpePanel();
        RenratorCpe ftCpe = cpePanel.getRenratorCpe(cpeSerial);
        if (ftCpe == null) {
            return;
        }
        CpeResult cpeResult = CpeAccessCheckList.getInstance().releaseLockForCpe(cpeSerial);
        if (cpeResult.getReturnStatus()) {
            ftCpe.setAccess(1);
            NmsCpeLogManager.info(DEBUG_PRINT + " Release Lock on CPE Serial " + cpeSerial);
        } else {
            NmsCpeLogManager.info(DEBUG_PRINT + " Failed to Release Lock on CPE Serial " + cpeSerial);
            String reasonString = "";
            if (cpeResult.getReturnMessage() != null) {
                reasonString = " " + cpeResult.getReturnMessage();
            }
            JOptionPane.showMessageDialog(null, CpeGuiUtils.getBundleString("Failed_to_manage_the_CPE") + reasonString, Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
        cpePanel.refreshAllViews();

    }

    /**
     * Shows end statistics for the given nodes in an OK/Cancel dialog.
     */
    public static void statisticsActionPerfromed(ArrayList<CpeNode> cpeNodeArray, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        new CpeOkCancelDialog(topFrame, true, "CPE Statistics", new CpeEndStatisticsPanel(cpeNodeArray)).setVisible(true);
    }

    /**
     * Shows a reconcile dialog when the server's conflict list holds an entry for the serial, and
     * only logs otherwise.
     */
    public static void doVerifyCpeSysConfig(int cpeSerialNumber, CpeNode cpeNode) {

        Frame topFrame = NmsView.getInstance();

        CpeConflictList cpeConflictList = RenratorNMS.getRemoteCpeConflictInstance();
        ConflictCpeSysConfig conflictSysConfig;
        if (cpeConflictList.getCpeConflictInfo(cpeSerialNumber) != null) {
            conflictSysConfig = cpeConflictList.getCpeConflictInfo(cpeSerialNumber);

            String topLabelStr = " HotClient Configuration Mismatch :- Database Vs HotClient";

            //invoke the cpeconfigdiffpanel.
            HashMap<String, CpeSysConfig> conflictSc = new HashMap<String, CpeSysConfig>();
            // The two keys name the sides of the comparison: the copy held in the database and the
            // copy reported by the node. CpeConfigComparer receives both under these names, and
            // its name-value pairs go to the diff panel together with the same map.
            conflictSc.put("Database", conflictSysConfig.getDbCpeSysConfig());
            conflictSc.put("HotClient", conflictSysConfig.getNodeCpeSysConfig());

            HashMap<String, String> nameValuePairs = CpeConfigComparer.compareCpeConfigs(conflictSc);

            new CpeConfigDialog(topFrame, true, topLabelStr, new CpeConfigDiffPanel(cpeSerialNumber, cpeNode, conflictSc, nameValuePairs), null, "Reconcile", null).setVisible(true);
        } else {
            NmsCpeLogManager.info("No Conflict Exists");
        }
    }

    /**
     * Opens the radio settings dialog for a CPE. The config util gets a null config when the
     * node's status is 2, operation 2 with the stored CPEConfig when one exists for the serial
     * string, and neither in any other case.
     */
    public static void radioSettingActionPerformed(String cpeSerialNoStr, CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        boolean useRmi = false;
        long clientId = RenratorUtil.getClientId();
        if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
            useRmi = true;
        }
        CPEConfig cpeConfig = ConfigCpeExecuteUtil.getCPEConfigFromCpeSerialStr(cpeSerialNoStr);

        ConfigCpeExecuteUtil cpeConfigUtil = new ConfigCpeExecuteUtil();
        if ((cpeNode != null) && (ConfigCpeExecuteUtil.getCpeNodeStatus(cpeNode) == 2)) {
            cpeConfigUtil.setCpeConfig(null);
        } else if (cpeConfig != null) {
            cpeConfigUtil.setCpeConfigOperation(2);
            cpeConfigUtil.setCpeConfig(cpeConfig);

        }
        cpeConfigUtil.setUseRmi(useRmi);

        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("Radio_Settings"), new CpeVapConfigPanel(cpeNode, cpeConfigUtil, useRmi), modelUpdate);
        // The size is set after construction and before showing, so it is the size the dialog
        // opens with.
        dialog.setSize(new Dimension(580, 520));
        dialog.setVisible(true);

    }

    /**
     * Shows the WAN IP settings panel for one node in a 580 by 490 dialog.
     */
    public static void wanSettingActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("WAN_Settings"), new CpeWanIpPanel(cpeNode), modelUpdate);
        dialog.setSize(new Dimension(580, 490));
        dialog.setVisible(true);
    }

    /**
     * Shows the AP neighbor statistics in a StatusDialog, which takes no model-update callback.
     */
    public static void apNeighborStatsActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        StatusDialog dialog = new StatusDialog(topFrame, true, CpeGuiUtils.getBundleString("AP_Neighbors"), new ApNeighborStatisticsPanel(cpeNode));
        dialog.setSize(new Dimension(580, 490));
        dialog.setVisible(true);
    }

    /**
     * Opens the AP BSSID configuration panel in a 775 by 490 dialog under the AP Neighbors title.
     */
    public static void cpeApPriorityActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("AP_Neighbors"), new CpeApBssidConfigPanel(cpeNode), modelUpdate);
        dialog.setSize(new Dimension(775, 490));
        dialog.setVisible(true);
    }

    /**
     * Opens the WAN DHCP settings panel in a 580 by 490 dialog titled with the WAN Settings bundle
     * string.
     */
    public static void dhcpServerSettingActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("WAN_Settings"), new CpeWanDhcpSettingsPanel(cpeNode), modelUpdate);
        dialog.setSize(new Dimension(580, 490));
        dialog.setVisible(true);
    }

    /**
     * Opens the LAN IP panel; no size is set here, so the dialog keeps its own size.
     */
    public static void lanSettingActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("LAN_IP_Settings"), new CpeLanIpPanel(cpeNode), modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * Opens the client MAC address panel for one node.
     */
    public static void cpeClientMacConfigActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, CpeGuiUtils.getBundleString("Client_MAC_Address_Configuration"), new CpeClientMacConfigPanel(cpeNode), modelUpdate);

        dialog.setVisible(true);
    }

    /**
     * Opens a fault log dialog for a CPE. The id is looked up as a string key in the RenratorCpe
     * collection; when found, the title and panel use that CPE's serial, else the generic title
     * and the raw id.
     */
    public static void cpeLogActionPerformed(int cpeId, IModelUpdate modelUpdate) {
        RenratorCpeCollection ftCpeCollection = null;
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = null;
        try {
            ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();
        } catch (Exception e) {
            Debug.error(e);
        }
        RenratorCpe ftCpe = ftCpeCollection.get(Integer.toString(cpeId));
        String title;
        if (ftCpe != null) {
            int cpeSerialNo = ftCpe.getCpeSerial();
            title = CpeGuiUtils.getBundleString("Fault_Log_for_HotClient");
            dialog = new StatusDialog(topFrame, false, title + " " + cpeSerialNo, new CpeFaultLogPanel(title, cpeSerialNo));

        } else {
            title = CpeGuiUtils.getBundleString("HotClient_Faults");
            dialog = new StatusDialog(topFrame, false, title, new CpeFaultLogPanel(title, cpeId));

        }
        // Clearing the default button stops Enter from triggering a dialog button while the log is
        // in view.
        dialog.getRootPane().setDefaultButton(null);
        dialog.setLocation(100, 100);
        dialog.setSize(900, 600);
        dialog.setVisible(true);
    }

    /**
     * Opens the apply-policy panel for one AP in a ConfigDialog with no callback.
     */
    public static void applyPolicyOnApActionPerformed(ApNode apNode) {
        Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog(topFrame, true, Utils.getBundleString("Apply_Policy_on_HotPoint"), new ApPolicyConfigPanel(apNode), null);
        dialog.setVisible(true);
    }

    /**
     * Opens the policy definition dialog and tells it whether to use RMI.
     */
    public static void policyDefinitionActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        boolean useRmi = false;
        long clientId = RenratorUtil.getClientId();
        if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
            useRmi = true;
        }
        ShowPolicyDefinitionDialog dialog = new ShowPolicyDefinitionDialog(topFrame, true, CpeGuiUtils.getBundleString("Policy_Definition_Setting"), useRmi);
        dialog.setSize(new Dimension(580, 490));
        dialog.setVisible(true);
    }

    /**
     * Opens the action definition dialog and tells it whether to use RMI.
     */
    public static void actionDefinitionActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        boolean useRmi = false;
        long clientId = RenratorUtil.getClientId();
        if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
            useRmi = true;
        }
        ShowActionDefinitionDialog dialog = new ShowActionDefinitionDialog(topFrame, true, CpeGuiUtils.getBundleString("Action_Definition_Setting"), useRmi);
        dialog.setSize(new Dimension(580, 490));
        dialog.setVisible(true);
    }

    /**
     * Shows policy and action definitions together in one StatusDialog whose panel is built with
     * the RMI flag.
     */
    public static void policyAndActionDefinitionActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        boolean useRmi = false;
        long clientId = RenratorUtil.getClientId();
        if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
            useRmi = true;
        }
        StatusDialog dialog = new StatusDialog(topFrame, false, "Policy Manager Definitions", new ShowPolicyMgrDefinitionPanel(useRmi));
        dialog.setSize(new Dimension(580, 490));
        dialog.setVisible(true);
    }

    /**
     * Opens the policy alarm log dialog; the panel receives only the title.
     */
    public static void alarmLogActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        boolean useRmi = false;
        long clientId = RenratorUtil.getClientId();

        if ((clientId != 0) && (RenratorUtil.isServerRunning())) {
            useRmi = true;
        }
        String title = "Policy Alarm Logs";
        StatusDialog dialog = new StatusDialog(topFrame, false, title, new PolicyAlarmLogPanel(title));
        dialog.setVisible(true);
    }

    /**
     * Opens the country code dialog for several nodes with two buttons, Set Country Code Now and
     * Set Later, and no model-update callback.
     */
    public static void setCpeCountryCodeActionPerformed(ArrayList<CpeNode> cpeArray, IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, "Country Code", new CpeCountryCodePanel(cpeArray), null, Utils.getBundleString("Set_Country_Code_Now"), Utils.getBundleString("Set_Later"));

        dialog.setVisible(true);

    }

    /**
     * Single-node variant: the title starts with the node's name and the caller's callback is
     * passed through.
     */
    public static void setCpeCountryCodeActionPerformed(CpeNode cpeNode, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        ArrayList<CpeNode> cpeArray = new ArrayList<CpeNode>();
        cpeArray.add(cpeNode);

        CpeConfigDialog dialog = new CpeConfigDialog(topFrame, true, cpeNode.toString() + " Country Code", new CpeCountryCodePanel(cpeArray), modelUpdate);
        dialog.setVisible(true);
    }

    /**
     * Scans the CPE nodes for ones with country code 0 and returns false if any is found; with
     * showDialog set, the names of those CPEs are listed in an error dialog.
     */
    public static boolean doCheckCpeCountryCodePerformed(boolean showDialog) {

        Frame topFrame = NmsView.getInstance();
        CpeNodeCollection cpeNodeCollection = null;
        CpeInfoCollection cpeInfoCollection = null;
        boolean allCountryCodesGood = true;
        try {
            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
        } catch (Exception e) {
            NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
            NmsCpeLogManager.error(e);

        }
        StringBuffer noCcString = new StringBuffer();
        for (CpeNode cpe : cpeNodeCollection.values()) {
            // A node counts only if it is up and has basic info and a system config, its CpeInfo
            // exists and is not marked write-to-file, and it is not a pre-configured CPE.
            if (cpe.isCpeNodeUp() && cpe.getBasicCpeInfo() != null && cpe.getCpeSysConfig() != null) {
                int cpeSerialInt = cpe.getBasicCpeInfo().getCpeSerialInt();
                CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerialInt);
                if (cpeInfo != null && !cpeInfo.isWriteToFile() && !CpeSysConfig.isPreConfigCpe(cpe.getBasicCpeInfo().getCpeConfigState())) {
                    RenratorCpe ftCpe = null;
                    try {
                        ftCpe = RenratorNMS.getRemoteFtCpeCollection().get(cpeSerialInt + "");
                    } catch (Exception e) {
                        // A CPE whose RenratorCpe lookup throws is skipped, not treated as missing
                        // a code.
                        continue;
                    }

                    // only CPEs held with read-write access are checked
                    if (ftCpe != null && ftCpe.getAccess() == 2) {

                        short countryCode = cpe.getCpeSysConfig().getCpeMiscConfig().getCountryCode();
                        // A code of 0 is reported as missing. Names are joined with a comma and a
                        // newline, so nodes A and B give the text "A,\nB".
                        if (countryCode == 0) {
                            allCountryCodesGood = false;
                            if (noCcString.length() > 0) {
                                noCcString.append(",\n");
                            }
                            noCcString.append(cpe.toString());
                        }
                    }
                }
            }
        }

        if (!allCountryCodesGood && showDialog) {
            //display the issue:
            EventQueue.invokeLater(new Runnable() {

                public void run() {

                    SafeMessageDialog.showMessageDialog(topFrame, "CPEs without a valid country code setting have been detected:\n" + noCcString + "\n\n" + "Use the CPE's \"Country Code\" window to set country code for the new CPEs.\n", "Invalid Country Code Detected", JOptionPane.ERROR_MESSAGE);

                }
            });

        }
        // Without showDialog the caller receives the same boolean but no message is shown.
        return allCountryCodesGood;
    }

}
