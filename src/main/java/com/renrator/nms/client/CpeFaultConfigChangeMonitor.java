/*
 * Applies fault and configuration-change events about CPE nodes to the client's shared node, info,
 * conflict and lock collections, then records selected events as fault log entries and refreshes
 * the Swing views. processCpeCommand unwraps the incoming NmsFaultOrConfigChange and hands it to
 * one of three sub-handlers by flag. If no flag matches, it handles node responses and a few type
 * codes itself. Most paths end by building a fault entry through createCpeFaultForEvent, which
 * passes it to processCpeFault, and by refreshing all views. Some early returns skip both steps.
 * User-facing errors go through displayStatusToUser, which posts the status-bar update and
 * optional dialog to the Swing event thread. The collections are fetched from RenratorNMS on each
 * call rather than held in fields, so the lazily created singleton keeps no other state.
 */
package com.renrator.nms.client;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.cpe.client.util.CpeAccessCheckList;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.ConflictCpeSysConfig;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

/**
 * Single shared handler for CPE events; its only field is the singleton reference, and all working
 * data comes from RenratorNMS and the event itself.
 */
public class CpeFaultConfigChangeMonitor {

    // instance of itself - we are using the singleton pattern
    private static CpeFaultConfigChangeMonitor instance = null;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * and store a separate instance.
     */
    public static synchronized CpeFaultConfigChangeMonitor getInstance() {
        if (instance == null) {
            instance = new CpeFaultConfigChangeMonitor();
        }
        return instance;
    }

    /**
     * Entry point for each event. It first tries to route the payload to a sub-handler. If none
     * applies, it updates node state by response flag or type code. It then records a fault entry
     * and refreshes views, in that order, so the fault log sees the already updated state.
     */
    public void processCpeCommand(NmsFaultOrConfigChange nfc) {

        // Prefix for this method's log lines.
        final String fn = "[ClientMontitor] processCpeCommand";

        // Declared outside the try so the general processing below can still reach the event after
        // the routing block.
        CpeFaultOrConfigChange mycpefc = null;
        try {
            // The payload is expected to be a CpeFaultOrConfigChange; a ClassCastException from
            // this cast is caught below and only logged.
            mycpefc = (CpeFaultOrConfigChange) nfc.getValue();

            if (mycpefc instanceof CpeFaultOrConfigChange) {
                NmsCpeLogManager.info("Got Mesh Cpe Event " + mycpefc);

                // Flags are tested in this order and the first match returns at once, so the
                // chosen sub-handler alone does the fault entry and view refresh. An exception
                // thrown inside a sub-handler is caught below, and the code then continues into
                // the general processing of the same event.
                if (mycpefc.isAprmCommand()) {
                    processAprmCommand(mycpefc);
                    return;
                } else if (mycpefc.isCpermCommand()) {
                    processCpermCommand(mycpefc);
                    return;
                } else if (mycpefc.isCpeCapiCommand()) {
                    processCpeCapiCommand(mycpefc);
                    return;
                }

            }
        } catch (Exception e) {
            Debug.error(e);
        }

        CpeNodeCollection cpeNodeCollection = null;
        // Default serial from the event source; replaced by the serial inside a CpeSysConfig when
        // a successful config response arrives.
        int cpeSerial = mycpefc.getSrcSerialNo();

        NmsCpeLogManager.info("Processing next  nmsFaultOrConfigChange:CpeFaultOrConfigChange = " + mycpefc);

        // A failed response marked as a CPE error puts the server message on the status bar under
        // the CPE error category; processing then continues normally and the event still reaches
        // the branches below.
        CpeResult cpeResult = mycpefc.getResponse();
        if (cpeResult != null && !cpeResult.getReturnStatus() && mycpefc.isCpeError()) {
            NmsCpeLogManager.info("Got a failure message for " + mycpefc.toString());
            try {

                // Sets the status directly on the calling thread, unlike displayStatusToUser,
                // which posts its work to the event queue.
                NmsView view = NmsView.getInstance();
                view.getNmsMainPanel().setErrorStatus(Utils.getBundleString("Received_an_error_from_server") + " " + cpeResult.getReturnMessage(), NmsMainPanel.ERROR_STRING_CPE);

            } catch (Exception e) {
                Debug.error(e);
            }
        }

        try {

            CpeSysConfig cpeSysConfig = null;
            CpeSysDiagnostics cpeSysDiagnostics = null;

            // Both collections are fetched fresh for each event; the info collection is needed
            // only to compare a standalone CPE's stored address with the reported one.
            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
            // Either response flag enters here; the return status then chooses between applying
            // the config (success) and releasing access (failure).
            if (mycpefc.isCpeNodeResponse() || mycpefc.isCpeNodeGetResponse()) {
                NmsCpeLogManager.info(fn + "Cpe Node Get response");

                if (mycpefc.getResponse().getReturnStatus()) {
                    // check to see if a cpe node was received. If so update the cpe node collection upon success
                    if (mycpefc.getValue() instanceof CpeSysConfig) {
                        cpeSysConfig = (CpeSysConfig) mycpefc.getValue();
                        NmsCpeLogManager.info(fn + "CpeSysConfig = " + cpeSysConfig);

                        // Diagnostics are optional and travel as the second value; when absent,
                        // the node keeps the diagnostics it already has.
                        if (mycpefc.getSecondValue() != null && mycpefc.getSecondValue() instanceof CpeSysDiagnostics) {
                            cpeSysDiagnostics = (CpeSysDiagnostics) mycpefc.getSecondValue();
                        }

                        // From here the config's own serial drives the node lookup, the
                        // access-list removal and the lock, rather than the source serial.
                        cpeSerial = cpeSysConfig.getCpeSerialInt();

                        cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
                        CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
                        CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);

                        boolean cpeWasDown = true;
                        // A node unknown to the local collection is fetched from the remote side
                        // and added before the config is applied.
                        if (cpeNode == null) {
                            NmsCpeLogManager.info(fn + "Cpe Node null, creating a new object");
                            cpeNode = RenratorNMS.getRemoteCpeNode(cpeSerial);
                            cpeNodeCollection.addCpeNode(cpeNode, false);
                        }
                        // Covers the case where the remote fetch also yields nothing; the early
                        // return skips the fault entry and view refresh for this event.
                        if (cpeNode == null) {
                            NmsCpeLogManager.severe(fn + "Debug for bug 2353 - Cpe Node null, even after creating a new object");
                            return;
                        } else {
                            // For a standalone CPE whose stored address equals the reported one,
                            // the stored CpeInfo becomes the node's basic info, with load status 1
                            // and the config state taken from the config's common parameters.
                            if (cpeInfo != null && cpeInfo.isStandAloneCpe()) {
                                if (cpeInfo.getCpeIpAddress() == cpeSysConfig.getCpeIpAddress()) {
                                    cpeNode.setBasicCpeInfo(cpeInfo);

                                    BasicCpeInfo bcpeInfo = cpeNode.getBasicCpeInfo();
                                    bcpeInfo.setCpeLoadStatus(1);
                                    bcpeInfo.setCpeConfigState(cpeSysConfig.getCpeCommonParam().getAutoOrPreConfig());
                                }
                            }
                            // Applied after the possible basic-info swap, so the getBasicCpeInfo
                            // call below returns the object that is current at that point.
                            cpeNode.applyCpeSysConfig(cpeSysConfig);

                            BasicCpeInfo bCpeInfo = cpeNode.getBasicCpeInfo();

                            // The reported IP address is written even when the standalone branch
                            // above did not run.
                            bCpeInfo.setCpeIpAddress(cpeSysConfig.getCpeIpAddress());

                            if (cpeNode.isCpeNodeUp()) {
                                cpeWasDown = false;
                            }
                            // A config response means the node is live: it is marked up and no
                            // longer from cache.
                            cpeNode.setCpeNodeUp(true);
                            cpeNode.setFromCache(false);

                            if (cpeSysDiagnostics != null) {
                                cpeNode.setCpeSysDiagnostics(cpeSysDiagnostics);
                            }
                        }

                        NmsCpeLogManager.info("CpeSerial for lock :" + cpeSerial);
                        // Views are refreshed before the access entry is removed and the preconfig
                        // lock is taken, so the screen reflects the new config first.
                        NmsView.getInstance().refreshGraphPanel();
                        NmsView.getInstance().refreshStatusBar();
                        NmsView.getInstance().refreshAllViews();

                        CpeAccessCheckList.getInstance().removeCpeFromAccessCheckList(cpeSerial);

                        CpeRenratorActionListenerCollection.acquireLockForPreConfigCpeNode(cpeSerial, false);

                        // Both branches run the same country-code check and differ only in whether
                        // the CPE tab is selected; the pane error flag is set to the negation of
                        // the check result.
                        if (NmsMainPanel.getInstance().isCpeTabSelected()) {
                            NmsMainPanel.getInstance().setCpePaneError(!CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(true));
                        } else {
                            NmsMainPanel.getInstance().setCpePaneError(!CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(false));
                        }

                    } else {
                        NmsCpeLogManager.info("Ignoring failure message for " + mycpefc.toString());
                    }

                } else {
                    // Failure response. The access value is read before the check-list entry is
                    // removed, since removal discards it. Only access 1 on a preconfigured node
                    // releases the lock and, on success, sets the RenratorCpe access to 4. That
                    // case shows a dialog; all other failures go to the status bar only.
                    int access = CpeAccessCheckList.getInstance().getAccessForCpe(cpeSerial);
                    CpeAccessCheckList.getInstance().removeCpeFromAccessCheckList(cpeSerial);

                    if (access == 1) {
                        BasicCpeInfo cpeInfo = null;
                        // If the node or its basic info is missing, no lock is released, but the
                        // failure dialog below is still shown.
                        CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
                        if (cpeNode != null) {
                            cpeInfo = cpeNode.getBasicCpeInfo();
                        }
                        if (cpeInfo != null && CpeSysConfig.isPreConfigCpe(cpeInfo.getCpeConfigState())) {
                            CpeResult result = CpeAccessCheckList.getInstance().releaseLockForCpe(cpeSerial);
                            if (result != null && result.getReturnStatus()) {
                                RenratorCpeCollection ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();
                                // The RenratorCpe collection is keyed by the serial as a decimal
                                // string, e.g. serial 1234 is looked up as "1234".
                                RenratorCpe ftCpe = ftCpeCollection.get("" + cpeSerial);
                                if (ftCpe != null) {
                                    ftCpe.setAccess(4);
                                }
                            }
                        }
                        // Shown as a dialog with its own title (statusBarOnly false) and combines
                        // the source serial string with the server's return message.
                        displayStatusToUser("Unable to manage the HotClient " + mycpefc.getSrcSerialStr() + ". " + mycpefc.getResponse().getReturnMessage(), "Manage HotClient failed!", false);
                    } else {
                        // Goes to the status bar only, unless the main panel is missing, in which
                        // case displayStatusToUser falls back to a dialog.
                        displayStatusToUser(mycpefc.getResponse().getReturnMessage(), true);
                    }
                }
            } else if (mycpefc.getType() == 8) {
                // Type 8, logged as a node-down event: the node is found by the serial inside the
                // CpeInfo payload, not the source serial, and marked down; the tree is refreshed
                // only if its panel exists.
                NmsCpeLogManager.info(fn + "COMM_CPE_NODE_DOWN received for Cpe " + RenratorIpAddress.getIpAddressString(mycpefc.getSrcIpAddr()));

                // A payload that is not a CpeInfo throws here; the catch below logs it, and the
                // fault entry and refresh still run.
                CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();
                cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
                CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());

                if (cpeNode != null) {
                    cpeNode.setCpeNodeUp(false);
                }

                if (NmsTreePanel.getInstance() != null) {
                    NmsTreePanel.getInstance().refreshTreePanel();
                }

            } else if (mycpefc.getType() == 18) {
                // Type 18, logged as end-of-stats: the diagnostics payload replaces the node's
                // diagnostics, with the node looked up by source serial.
                NmsCpeLogManager.info(fn + "CPE_END_STATS received for Cpe " + RenratorIpAddress.getIpAddressString(mycpefc.getSrcIpAddr()));

                cpeSysDiagnostics = (CpeSysDiagnostics) mycpefc.getValue();

                CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
                if (cpeNode != null) {
                    cpeNode.setCpeSysDiagnostics(cpeSysDiagnostics);
                }

                if (NmsView.getInstance() != null) {
                    NmsView.getInstance().refreshAllViews();
                    NmsView.getInstance().refreshGraphPanel();
                }

            } else if (mycpefc.getType() == 36) {
            }
        } catch (Exception e) {
            // Any exception from the branches above is only logged; the fault entry below is still
            // created, even if the state update stopped partway.
            Debug.error(e);
        }

        // Builds the fault entry from the event after the state update; events whose type and
        // subtype match no fault rule add nothing.
        createCpeFaultForEvent(mycpefc);
        if (NmsView.getInstance() != null) {
            NmsView.getInstance().refreshAllViews();
        }
    }

    /**
     * Handles events flagged as CAPI commands by subtype. Most cases copy fields from the payload
     * into the node's basic info, the stored CpeInfo, or both. Each store is updated only if that
     * entry exists. An unknown subtype returns early, with no fault entry or refresh. Exceptions
     * are logged and shown on the status bar, then processing continues to the fault entry.
     */
    private void processCpeCapiCommand(CpeFaultOrConfigChange mycpefc) {
        try {
            final String fn = "[ClientMonitor] processAprmCommand ";
            NmsCpeLogManager.info(fn + mycpefc);

            // Default serial; every case except 38 overwrites it with the serial carried in its
            // payload.
            int cpeSerial = mycpefc.getSrcSerialNo();
            CpeNodeCollection cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            CpeInfoCollection cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();

            switch (mycpefc.getSubType()) {

                // credentials, name and search fields changed
                case 31: {
                    // Case 31 updates the stored CpeInfo and the node's basic info separately, so
                    // either may be missing without affecting the other.
                    BasicCpeInfo bCpeInfo = (BasicCpeInfo) mycpefc.getValue();
                    cpeSerial = bCpeInfo.getCpeSerial();

                    cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
                    CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
                    CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);
                    if (cpeInfo != null) {
                        cpeInfo.setUsername(bCpeInfo.getUsername());
                        cpeInfo.setPassword(bCpeInfo.getPassword());
                        cpeInfo.setOldUsername(bCpeInfo.getOldUsername());
                        cpeInfo.setOldPassword(bCpeInfo.getOldPassword());
                        cpeInfo.setCpeName(bCpeInfo.getCpeName());
                        cpeInfo.setCpeSearchFiled1(bCpeInfo.getCpeSearchFiled1());
                        cpeInfo.setCpeSearchFiled2(bCpeInfo.getCpeSearchFiled2());
                        cpeInfo.setCpeSearchFiled3(bCpeInfo.getCpeSearchFiled3());
                    }

                    BasicCpeInfo cInfo = cpeNode != null ? cpeNode.getBasicCpeInfo() : null;
                    if (cInfo != null) {
                        cInfo.setUsername(bCpeInfo.getUsername());
                        cInfo.setPassword(bCpeInfo.getPassword());
                        cInfo.setOldUsername(bCpeInfo.getOldUsername());
                        cInfo.setOldPassword(bCpeInfo.getOldPassword());
                        cInfo.setCpeName(bCpeInfo.getCpeName());
                        cInfo.setCpeSearchFiled1(bCpeInfo.getCpeSearchFiled1());
                        cInfo.setCpeSearchFiled2(bCpeInfo.getCpeSearchFiled2());
                        cInfo.setCpeSearchFiled3(bCpeInfo.getCpeSearchFiled3());

                        // The AP list is copied only into the node's basic info; the stored
                        // CpeInfo does not receive it.
                        cInfo.setAPList(bCpeInfo.getAPList());
                    }
                }
                break;

                // hot client info added (1) or deleted (0)
                case 32: {

                    CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();
                    cpeSerial = cpeInfo.getCpeSerial();

                    // The second value is unboxed from a Byte; a null or non-Byte value throws and
                    // reaches the outer catch. Values other than 0 and 1 change nothing.
                    byte operation = (Byte) mycpefc.getSecondValue();
                    if (operation == 1) {
                        cpeInfoCollection.addCpeInfo(cpeInfo);
                    } else if (operation == 0) {
                        cpeInfoCollection.deleteCpeInfo(cpeInfo.getCpeSerial());
                        // On deletion, the node is also removed only when the CPE was in a
                        // preconfig state; other nodes stay in the node collection.
                        if (CpeSysConfig.isPreConfigCpe(cpeInfo.getCpeConfigState())) {
                            cpeNodeCollection.deleteCpeNode(cpeSerial, false);
                        }
                    }

                }
                break;

                // credentials changed
                case 33: {
                    // Case 33 touches only the node's basic info, copying username and password;
                    // the stored CpeInfo is left unchanged.
                    BasicCpeInfo bCpeInfo = (BasicCpeInfo) mycpefc.getValue();
                    cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();

                    cpeSerial = bCpeInfo.getCpeSerial();
                    CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
                    BasicCpeInfo cpeInfo = cpeNode != null ? cpeNode.getBasicCpeInfo() : null;
                    if (cpeInfo != null) {
                        cpeInfo.setUsername(bCpeInfo.getUsername());
                        cpeInfo.setPassword(bCpeInfo.getPassword());
                    }
                }
                break;

                // cpe node added (1) or deleted (0)
                case 34: {
                    CpeNode cpeNode = (CpeNode) mycpefc.getValue();

                    byte operation = (Byte) mycpefc.getSecondValue();
                    if (operation == 1) {
                        // An added node is inserted before its lock is acquired, and a deleted
                        // node is removed before its lock is released.
                        cpeNodeCollection.addCpeNode(cpeNode, false);
                        CpeRenratorActionListenerCollection.acquireLockForCpeNode(cpeNode, null, true);
                    } else if (operation == 0) {
                        cpeSerial = cpeNode.getCpeSerial();
                        cpeNodeCollection.deleteCpeNode(cpeSerial, false);
                        CpeRenratorActionListenerCollection.releaseLockForCpe(cpeSerial, null);
                    }

                    // The network CPE panel is told that the model changed after either operation,
                    // including an operation value that matched neither branch.
                    NmsMainPanel.getInstance().getNetworkCpePanel().modelUpdated();
                }
                break;

                // ip address changed
                case 40: {
                    BasicCpeInfo bCpeInfo = (BasicCpeInfo) mycpefc.getValue();
                    cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();

                    cpeSerial = bCpeInfo.getCpeSerial();
                    CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
                    BasicCpeInfo cpeInfo = cpeNode != null ? cpeNode.getBasicCpeInfo() : null;
                    if (cpeInfo != null) {
                        // Case 40 writes the new address to both the node's basic info and the
                        // stored CpeInfo. When stored info exists, the standalone logout action
                        // then runs with the updated info.
                        cpeInfo.setCpeIpAddress(bCpeInfo.getCpeIpAddress());
                    }

                    CpeInfo cInfo = cpeInfoCollection.getCpeInfo(cpeSerial);
                    if (cInfo != null) {
                        cInfo.setCpeIpAddress(bCpeInfo.getCpeIpAddress());

                        CpeRenratorActionListenerCollection.logoutOfStandaloneCpeActionPerformed(cInfo);
                    }
                }

                break;

                // configuration conflict resolved
                case 38: {
                    // Case 38 uses the source serial, since no payload is read here, and drops
                    // that serial's entry from the conflict list.
                    cpeSerial = mycpefc.getSrcSerialNo();
                    NmsCpeLogManager.info(fn + "Case of CPE_SYS_CONFLICT_RESOLVED -" + cpeSerial);
                    CpeConflictList conflictList = RenratorNMS.getRemoteCpeConflictInstance();
                    conflictList.removeCpeConflict(cpeSerial);
                }
                break;

                default:
                    // Returning here skips the fault entry and view refresh for unknown subtypes.
                    NmsCpeLogManager.severe("Invalid Event/ConfigChange:" + mycpefc.getSubType());
                    return;
            }
        } catch (Exception e) {
            NmsCpeLogManager.error(e);
            // Prefers the cause's message, so an exception wrapping another one shows the inner
            // text.
            displayStatusToUser(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), true);
        }

        createCpeFaultForEvent(mycpefc);
        if (NmsView.getInstance() != null) {
            NmsView.getInstance().refreshAllViews();
        }
    }

    /**
     * Handles events flagged as APRM commands by subtype: connection (16 or 29), pending
     * connection (17) and deletion (39). Nodes missing locally are created before being filled.
     * Unknown subtypes return without a fault entry or refresh. Exceptions are logged but not
     * shown to the user.
     */
    private void processAprmCommand(CpeFaultOrConfigChange mycpefc) {
        try {
            final String fn = "[ClientMonitor] processAprmCommand ";
            NmsCpeLogManager.info(fn + mycpefc);

            switch (mycpefc.getSubType()) {

                // cpe connected
                case 16:
                // Both subtypes share this body. An existing node with basic info gets the payload
                // fields merged into it, keeping fields the payload does not carry. A new node, or
                // one without basic info, takes the payload object itself.
                case 29: {
                    CpeNodeCollection cpeColln = RenratorNMS.getRemoteCpeNodeCollection();
                    BasicCpeInfo bCpeInfo = (BasicCpeInfo) mycpefc.getValue();

                    int cpeSerial = bCpeInfo.getCpeSerial();
                    CpeNode cpeNode = cpeColln.getCpeNode(cpeSerial);
                    if (cpeNode == null) {
                        cpeNode = new CpeNode(cpeSerial);
                        cpeColln.addCpeNode(cpeNode, false);
                    }
                    if (cpeNode.getBasicCpeInfo() != null) {
                        // The AP serial is saved before it is overwritten, so a change can be
                        // detected. For example, previous 100 and new 200 resets the manage status
                        // to 0; previous 100 and new 100 keeps it.
                        int prevApSerial = cpeNode.getBasicCpeInfo().getApSerial();
                        cpeNode.getBasicCpeInfo().setApSerial(bCpeInfo.getApSerial());
                        cpeNode.getBasicCpeInfo().setCpeMacAddress(bCpeInfo.getCpeMacAddress());
                        cpeNode.getBasicCpeInfo().setCpeProdId(bCpeInfo.getCpeProdId());
                        cpeNode.getBasicCpeInfo().setCpeSwVersion(bCpeInfo.getCpeSwVersion());
                        cpeNode.getBasicCpeInfo().setCpeProdId(bCpeInfo.getCpeProdId());
                        cpeNode.getBasicCpeInfo().setCpeTlvVersion(bCpeInfo.getCpeTlvVersion());

                        cpeNode.getBasicCpeInfo().setCpeLoadStatus(1);
                        cpeNode.getBasicCpeInfo().setCpeConfigState(bCpeInfo.getCpeConfigState());

                        if (prevApSerial != cpeNode.getBasicCpeInfo().getApSerial()) {
                            cpeNode.getBasicCpeInfo().setCpeManageStatus(0);
                        }
                    } else {
                        cpeNode.setBasicCpeInfo(bCpeInfo);
                    }

                    // The second value is a CpeNode carrying diagnostics and, for config state 1,
                    // a config. A failure here shows a status-bar error but keeps the basic-info
                    // merge above.
                    try {
                        CpeNode tmpNode = (CpeNode) mycpefc.getSecondValue();
                        CpeSysDiagnostics cpeDiags = tmpNode.getCpeSysDiagnostics();
                        cpeNode.setCpeSysDiagnostics(cpeDiags);

                        if (bCpeInfo.getCpeConfigState() == 1) {
                            cpeNode.getBasicCpeInfo().setAPList(bCpeInfo.getAPList());

                            CpeSysConfig cpeSys = tmpNode.getCpeSysConfig();
                            cpeNode.setCpeSysConfig(cpeSys);
                        }

                        // The software version from the payload is pushed into the config's misc
                        // section so that it matches the basic info.
                        if (cpeNode.getCpeSysConfig() != null) {
                            cpeNode.getCpeSysConfig().getCpeMiscConfig().setSwVersion(bCpeInfo.getCpeSwVersion());
                        }
                    } catch (Exception e) {
                        NmsCpeLogManager.error(e);
                        displayStatusToUser(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), true);
                    }

                }

                break;

                // cpe connect pending
                case 17: {
                    CpeNodeCollection cpeColln = RenratorNMS.getRemoteCpeNodeCollection();
                    // Stored info is looked up before anything changes, so scpeInfo records
                    // whether this CPE had stored info when the event arrived.
                    CpeInfoCollection cpeInfoColln = CpeInfoCollection.getRemoteInstance();

                    BasicCpeInfo bCpeInfo = (BasicCpeInfo) mycpefc.getValue();

                    int cpeSerial = bCpeInfo.getCpeSerial();
                    CpeNode cpeNode = cpeColln.getCpeNode(cpeSerial);
                    CpeInfo scpeInfo = cpeInfoColln.getCpeInfo(cpeSerial);
                    if (cpeNode == null) {
                        cpeNode = new CpeNode(cpeSerial);
                        cpeColln.addCpeNode(cpeNode, false);
                    }

                    // Unlike subtypes 16 and 29, a pending connection marks the node down and
                    // replaces its basic info wholesale instead of merging.
                    cpeNode.setCpeNodeUp(false);

                    cpeNode.setBasicCpeInfo(bCpeInfo);
                    try {
                        CpeNode tmpNode = (CpeNode) mycpefc.getSecondValue();
                        CpeSysDiagnostics cpeDiags = tmpNode.getCpeSysDiagnostics();
                        cpeNode.setCpeSysDiagnostics(cpeDiags);

                        if (bCpeInfo.getCpeConfigState() == 1) {
                            CpeSysConfig cpeSys = tmpNode.getCpeSysConfig();
                            cpeNode.setCpeSysConfig(cpeSys);
                        }
                    } catch (Exception e) {
                        NmsCpeLogManager.error(e);
                        displayStatusToUser(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), true);
                    }

                    // The access-list entry is removed before any lock release, matching the
                    // failure path in processCpeCommand.
                    CpeAccessCheckList.getInstance().removeCpeFromAccessCheckList(cpeSerial);

                    // A preconfig CPE loses its config and its lock; a successful release sets
                    // access 4 on its RenratorCpe. The node is deleted when no stored info existed
                    // at arrival.
                    if (CpeSysConfig.isPreConfigCpe(bCpeInfo.getCpeConfigState())) {
                        cpeNode.setCpeSysConfig(null);

                        CpeResult result = CpeAccessCheckList.getInstance().releaseLockForCpe(cpeSerial);

                        if (result != null && result.getReturnStatus()) {
                            RenratorCpeCollection ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();
                            RenratorCpe ftCpe = ftCpeCollection.get("" + cpeSerial);
                            if (ftCpe != null) {
                                ftCpe.setAccess(4);
                            }
                        }

                        if (scpeInfo == null) {
                            cpeColln.deleteCpeNode(cpeSerial, true);
                        }
                    }
                }

                break;

                // cpe deleted
                case 39: {
                    CpeNodeCollection cpeColln = RenratorNMS.getRemoteCpeNodeCollection();
                    BasicCpeInfo bCpeInfo = (BasicCpeInfo) mycpefc.getValue();

                    int cpeSerial = bCpeInfo.getCpeSerial();
                    // Case 39 deletes the node by the payload's serial and leaves the stored
                    // CpeInfo untouched.
                    cpeColln.deleteCpeNode(cpeSerial, true);
                }
                break;

                default:
                    NmsCpeLogManager.severe("Invalid Event/ConfigChange:" + mycpefc.getSubType());
                    return;
            }
        } catch (Exception e) {
            // Logged only; unlike the CAPI handler, this outer catch shows nothing to the user.
            NmsCpeLogManager.error(e);
        }

        createCpeFaultForEvent(mycpefc);
        if (NmsView.getInstance() != null) {
            NmsView.getInstance().refreshAllViews();
        }
    }

    /**
     * Handles events flagged as CPERM commands by subtype. The switch has no default and no outer
     * try. An unknown subtype still gets a fault entry and refresh, and an exception from an
     * unguarded case leaves this method and reaches processCpeCommand's catch.
     */
    private void processCpermCommand(CpeFaultOrConfigChange mycpefc) {

        final String fn = "[ClientMontitor] processCpermCommand";

        CpeNodeCollection cpeNodeCollection = null;
        int cpeSerial = mycpefc.getSrcSerialNo();

        try {

            // Fetched in its own try; if the fetch fails, the field stays null, and cases 27 and
            // 28 use it without fetching again.
            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();

        } catch (Exception e) {
            Debug.error(e);
        }

        switch (mycpefc.getSubType()) {
            // mismatch between old and new cpe information
            case 21: {
                // Case 21 changes no state: it builds a message from whichever of the old and new
                // info are present and shows it in a dialog.
                BasicCpeInfo newCpeInfo = (BasicCpeInfo) mycpefc.getValue();
                CpeInfo oldCpeInfo = (CpeInfo) mycpefc.getSecondValue();
                NmsCpeLogManager.info(fn + "Case of CPE_INFO_ERROR ");
                String errMsg = "There is Mismatch in CPE Information.\n";
                if (oldCpeInfo != null) {
                    errMsg += "Old CPE Information are :- " + "\nHot-Client IP Address : " + oldCpeInfo.getCpeIpAddress() + "\n" + "Hot-Client Serial Number : " + oldCpeInfo.getCpeSerial() + "\n\n";
                }
                if (newCpeInfo != null) {
                    errMsg += "The new CPE Information are :- " + "\nHot-Client IP Address : " + newCpeInfo.getCpeIpAddress() + "\n" + "Hot-Client Serial Number : " + newCpeInfo.getCpeSerial() + "\n\n";
                }
                errMsg += "Hence not loading the controller";
                NmsCpeLogManager.info(fn + "Case of CONTROLLER_INFO_ERROR -" + errMsg);

                displayStatusToUser(errMsg, "Hot-Client Info Error!");
            }

            break;

            // cpe info and node removed
            case 19: {
                // Case 19 removes both the stored info and the node for the payload's serial.
                CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();
                NmsCpeLogManager.info(fn + "Case of CPE_INFO_UPDATE -" + cpeInfo.getCpeSerial());
                CpeInfoCollection cpeInfoColln = CpeInfoCollection.getRemoteInstance();
                cpeInfoColln.deleteCpeInfo(cpeInfo.getCpeSerial());
                cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
                cpeNodeCollection.deleteCpeNode(cpeInfo.getCpeSerial(), false);
            }

            break;

            // cpe loaded
            case 22:
            case 23: {
                // Subtypes 22 and 23 share this body, which adds the payload to the stored info
                // collection with the flag true.
                CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();
                NmsCpeLogManager.info(fn + "Case of CPE_LOAD -" + cpeInfo.getCpeSerial());
                CpeInfoCollection cpeInfoColln = CpeInfoCollection.getRemoteInstance();
                cpeInfoColln.addCpeInfo(cpeInfo, true);
            }

            break;

            // cpe deleted
            case 24:
                try {
                    // Case 24 has its own try, so a bad payload is only logged and the fault entry
                    // and refresh still follow. Stored info is deleted before the node.
                    CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();
                    NmsCpeLogManager.info(fn + "Case of CPE_DELETE -" + cpeInfo.getCpeSerial());

                    if (cpeInfo != null) {
                        cpeSerial = cpeInfo.getCpeSerial();
                        cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
                        cpeNodeCollection.getCpeNode(cpeSerial);

                        CpeInfoCollection cpeInfoColln = CpeInfoCollection.getRemoteInstance();
                        cpeInfoColln.deleteCpeInfo(cpeSerial);
                        cpeNodeCollection.deleteCpeNode(cpeSerial, false);
                    }

                } catch (Exception e) {
                    NmsCpeLogManager.error(e);
                }
                break;

            // cpe down
            case 25: {
                try {
                    // Case 25 re-stores the info and marks the matching node down; the node is
                    // kept in the collection.
                    CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();
                    NmsCpeLogManager.info(fn + "Case of CPE_DOWN -" + cpeInfo.getCpeSerial());

                    if (cpeInfo != null) {
                        CpeInfoCollection cpeInfoColln = CpeInfoCollection.getRemoteInstance();
                        cpeInfoColln.addCpeInfo(cpeInfo, true);

                        cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
                        CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
                        if (cpeNode != null) {
                            cpeNode.setCpeNodeUp(false);
                        }
                    }

                } catch (Exception e) {
                    NmsCpeLogManager.error(e);
                }
            }

            break;

            // cpe info replaced, stale node removed
            case 26:
                try {
                    CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();

                    CpeSysConfig cpeSysConfig = (CpeSysConfig) mycpefc.getSecondValue();

                    // The nested try lets the tree refresh below run even when updating the
                    // collections fails. The node removed is the one named by the config's serial,
                    // which may differ from the info's serial.
                    try {
                        CpeInfoCollection cpeInfoColln = CpeInfoCollection.getRemoteInstance();
                        cpeInfoColln.addCpeInfo(cpeInfo, true);

                        if (cpeSysConfig != null) {
                            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
                            cpeNodeCollection.deleteCpeNode(cpeSysConfig.getCpeSerialInt(), false);
                        }
                    } catch (Exception e) {
                        NmsCpeLogManager.error(e);
                    }
                    if (NmsTreePanel.getInstance() != null) {
                        NmsTreePanel.getInstance().refreshTreePanel();
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }

                break;

            // manage state changed
            case 27:
            case 28: {
                // Subtypes 27 and 28 copy the manage status to the node. A status of 0 with a
                // config state other than 1 also marks the node down and releases its lock; a
                // successful release sets access 4.
                BasicCpeInfo bCpeInfo = (BasicCpeInfo) mycpefc.getValue();
                CpeSysConfig cpeSysConfig = (CpeSysConfig) mycpefc.getSecondValue();

                CpeNode cpeNode = cpeNodeCollection.getCpeNode(bCpeInfo.getCpeSerial());
                if (cpeNode != null) {
                    cpeNode.getBasicCpeInfo().setCpeManageStatus(bCpeInfo.getCpeManageStatus());
                    if (bCpeInfo.getCpeManageStatus() == 0 && bCpeInfo.getCpeConfigState() != 1) {
                        cpeNode.setCpeNodeUp(false);

                        CpeResult result = CpeAccessCheckList.getInstance().releaseLockForCpe(bCpeInfo.getCpeSerial());

                        if (result != null && result.getReturnStatus()) {
                            RenratorCpeCollection ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();
                            RenratorCpe ftCpe = ftCpeCollection.get("" + bCpeInfo.getCpeSerial());
                            if (ftCpe != null) {
                                ftCpe.setAccess(4);
                            }
                        }
                    }
                }

                // The stored info takes the new manage status only when its address equals the
                // payload's address under ==.
                CpeInfo cpeInfo = CpeInfoCollection.getInstance().getCpeInfo(bCpeInfo.getCpeSerial());
                if (cpeInfo != null) {
                    if (bCpeInfo.getCpeIpAddress() == cpeInfo.getCpeIpAddress()) {
                        cpeInfo.setCpeManageStatus(bCpeInfo.getCpeManageStatus());
                    }
                }
            }
            break;

            // cpe info changed
            case 35: {
                // Case 35 stores the payload info with the flag true, as the load and down cases
                // do.
                CpeInfo cpeInfo = (CpeInfo) mycpefc.getValue();
                NmsCpeLogManager.info(fn + "Case of CPE_INFO_UPDATE -" + cpeInfo.getCpeSerial());
                CpeInfoCollection cpeInfoColln = CpeInfoCollection.getRemoteInstance();
                cpeInfoColln.addCpeInfo(cpeInfo, true);
            }

            break;

            // configuration conflict detected
            case 37: {
                // Case 37 records a conflict under the source serial, holding both the database
                // config and the node's config.
                cpeSerial = mycpefc.getSrcSerialNo();
                ConflictCpeSysConfig conflictInfo = (ConflictCpeSysConfig) mycpefc.getValue();
                NmsCpeLogManager.info(fn + "Case of CPE_SYS_CONFLICT -" + cpeSerial);
                CpeConflictList conflictList = RenratorNMS.getRemoteCpeConflictInstance();
                conflictList.addCpeConflict(cpeSerial, conflictInfo.getDbCpeSysConfig(), conflictInfo.getNodeCpeSysConfig());
            }
            break;
            // configuration conflict resolved
            case 38: {
                cpeSerial = mycpefc.getSrcSerialNo();
                NmsCpeLogManager.info(fn + "Case of CPE_SYS_CONFLICT_RESOLVED -" + cpeSerial);
                CpeConflictList conflictList = RenratorNMS.getRemoteCpeConflictInstance();
                conflictList.removeCpeConflict(cpeSerial);
            }
            break;
        }

        // Runs for every subtype, since this handler has no early return.
        createCpeFaultForEvent(mycpefc);
        if (NmsView.getInstance() != null) {
            NmsView.getInstance().refreshAllViews();
        }
    }

    /**
     * Builds a fault record. The date comes from the event time, and serial, name and address come
     * from the payload, whose types are tried in the order CpeInfo, BasicCpeInfo, CpeNode,
     * CpeSysConfig. The severity and fault kind come from the type or subtype. Type 12 is tested
     * first, so an event of type 12 and subtype 17 gets severity 1 and kind 5. Events matching no
     * rule produce no record.
     */
    private void createCpeFaultForEvent(CpeFaultOrConfigChange cpefc) {
        boolean found = true;
        CpeFaultStruct cpeFaultStruct = new CpeFaultStruct();
        int cpeSerial = cpefc.getSrcSerialNo();

        long time = cpefc.getTime();
        // A time of 0 counts as unset and is replaced by the current clock; for example, time 0
        // stores now, while any nonzero time is kept as is.
        if (time == 0) {
            cpeFaultStruct.setDate(System.currentTimeMillis());
        } else {
            cpeFaultStruct.setDate(time);
        }

        // A payload of none of these types leaves the source serial in place and sets no serial
        // string, name or address.
        if (cpefc.getValue() instanceof CpeInfo) {
            CpeInfo cpeInfo = (CpeInfo) cpefc.getValue();
            cpeSerial = cpeInfo.getCpeSerial();
            cpeFaultStruct.setSerialNoStr(cpeInfo.getCpeSerialStr());
            cpeFaultStruct.setCpeName(cpeInfo.getCpeName());
            cpeFaultStruct.setIpAddr(cpeInfo.getCpeIpAddress());
        } else if (cpefc.getValue() instanceof BasicCpeInfo) {
            BasicCpeInfo cpeInfo = (BasicCpeInfo) cpefc.getValue();
            cpeSerial = cpeInfo.getCpeSerial();
            cpeFaultStruct.setSerialNoStr(cpeInfo.getCpeSerialStr());
            cpeFaultStruct.setCpeName(cpeInfo.getCpeName());
            cpeFaultStruct.setIpAddr(cpeInfo.getCpeIpAddress());
        } else if (cpefc.getValue() instanceof CpeNode) {
            CpeNode cpeNode = (CpeNode) cpefc.getValue();
            BasicCpeInfo cpeInfo = cpeNode.getBasicCpeInfo();
            cpeSerial = cpeInfo.getCpeSerial();
            cpeFaultStruct.setSerialNoStr(cpeInfo.getCpeSerialStr());
            cpeFaultStruct.setCpeName(cpeInfo.getCpeName());
            cpeFaultStruct.setIpAddr(cpeInfo.getCpeIpAddress());
        } else if (cpefc.getValue() instanceof CpeSysConfig) {
            CpeSysConfig cpeSysConfig = (CpeSysConfig) cpefc.getValue();
            cpeSerial = cpeSysConfig.getCpeSerialInt();
            cpeFaultStruct.setSerialNoStr(cpeSysConfig.getCpeSerialStr());
            cpeFaultStruct.setCpeName(cpeSysConfig.getCpeCommonParam().getCpeNodeName());
            cpeFaultStruct.setIpAddr(cpeSysConfig.getCpeIpAddress());
        }
        // Set after the payload checks, so a serial found in the payload overrides the source
        // serial.
        cpeFaultStruct.setCpeSerial(cpeSerial);

        if (cpefc.getType() == 12) {
            cpeFaultStruct.setValue(cpefc.getValue());
            cpeFaultStruct.setSeverity(1);
            cpeFaultStruct.setTypeOfFault(5);
        } else if (cpefc.getSubType() == 16 || cpefc.getSubType() == 29) {
            cpeFaultStruct.setValue(cpefc.getValue());
            cpeFaultStruct.setSeverity(4);
            cpeFaultStruct.setTypeOfFault(6);
        } else if (cpefc.getSubType() == 17) {
            cpeFaultStruct.setValue(cpefc.getValue());
            cpeFaultStruct.setSeverity(3);
            cpeFaultStruct.setTypeOfFault(7);
        } else {
            found = false;
        }

        if (found) {
            processCpeFault(cpeFaultStruct, cpefc.getEventId());
        }
    }

    /**
     * Chooses the fault log by serial. A negative serial, such as -1, goes to the log instance 777
     * and is reported as a network fault; a serial such as 1234 goes to the log for 1234. Failures
     * from either log are only logged.
     */
    private void processCpeFault(CpeFaultStruct cpeFaultStruct, int eventId) {
        try {
            int cpeSerial = cpeFaultStruct.getCpeSerial();
            if (cpeSerial < 0) {
                // faults without a valid cpe serial go to the network fault log
                try {
                    CpeFaultLogCollection.getRemoteInstance(777).add(cpeFaultStruct, eventId);
                    NmsCpeLogManager.info(cpeFaultStruct + " was added to Network faults since we received cpeSerial = " + cpeSerial);
                } catch (Exception e) {
                    NmsCpeLogManager.error(e);
                }
            } else {

                try {
                    CpeFaultLogCollection.getRemoteInstance(cpeSerial).add(cpeFaultStruct, eventId);
                } catch (Exception e) {
                    NmsCpeLogManager.error(e);
                }
                NmsCpeLogManager.info("FaultDebug: Cpe Client fault added " + cpeFaultStruct);
            }
        } catch (Exception e) {
            NmsCpeLogManager.error(e);
        }
    }

    /**
     * Shows the message with the given title as a dialog as well as on the status bar.
     */
    private void displayStatusToUser(final String retMessage, final String errorTitle) {
        displayStatusToUser(retMessage, errorTitle, false);
    }

    /**
     * Uses the bundle's "Error" text as the title; statusBarOnly decides whether a dialog appears.
     */
    private void displayStatusToUser(final String retMessage, final boolean statusBarOnly) {
        displayStatusToUser(retMessage, Utils.getBundleString("Error"), statusBarOnly);
    }

    /**
     * Posts the work with invokeLater so that Swing components are touched only on the event
     * thread; the final parameters are captured by the Runnable. The status bar is set when the
     * main panel exists. The dialog appears unless statusBarOnly is true, and also when the panel
     * is missing, so the message is always shown somewhere. For example, statusBarOnly true with
     * no panel shows a dialog only.
     */
    private void displayStatusToUser(final String retMessage, final String errorTitle, final boolean statusBarOnly) {
        // display status
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (NmsView.getInstance().getNmsMainPanel() != null) {
                    NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Received_an_error_from_server:_") + retMessage, NmsMainPanel.ERROR_STRING_OTHER);
                }

                if (!statusBarOnly || NmsView.getInstance().getNmsMainPanel() == null) {
                    JOptionPane.showMessageDialog(NmsView.getInstance(), retMessage, errorTitle, JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }
}
