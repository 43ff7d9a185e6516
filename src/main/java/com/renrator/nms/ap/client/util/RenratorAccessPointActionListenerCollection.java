/*
 * Static action handlers for the access point screens of the NMS client, run from menus and
 * buttons. Most handlers take the main NmsView window as parent frame and often its current mesh
 * id, look up nodes and groups by serial number in the remote collections from RenratorNMS, and
 * then open a config or status dialog or send a numbered message through the RMI remote object,
 * tagged with the client id from RenratorUtil. Slow remote reads go through two helpers that start
 * a SwingWorker, show a progress dialog until the worker finishes, and return an ApResult the
 * worker fills. Before ConfigDialog.executeConfig sends anything, a saved configuration is checked
 * against the target node: node type, country code, antenna settings, WDS, NAT, URL redirect,
 * tunnel and DFS channel rules. Country code checks queue their warnings on the event queue and
 * return whether every checked node has a non-zero code.
 */
package com.renrator.nms.ap.client.util;

import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.ap.client.model.StationInvetoryTableModel;
import com.renrator.nms.ap.client.view.infodisplay.ApWideDetailsPanel;
import com.renrator.nms.ap.client.view.infodisplay.VapGroupDetailsPanel;
import com.renrator.nms.ap.client.view.panels.ApAdvancedVapSettingPanel;
import com.renrator.nms.ap.client.view.panels.ApChannelAnalysisTool;
import com.renrator.nms.ap.client.view.panels.ApChannelUsageConfigFrame;
import com.renrator.nms.ap.client.view.panels.ApConfigTabbedPane;
import com.renrator.nms.ap.client.view.panels.ApControllerPanel;
import com.renrator.nms.ap.client.view.panels.ApCountryCodeDialog;
import com.renrator.nms.ap.client.view.panels.ApDiagnosticToolsDialog;
import com.renrator.nms.ap.client.view.panels.ApFaultLogPanel;
import com.renrator.nms.ap.client.view.panels.ApHotspotSettingsPanel;
import com.renrator.nms.ap.client.view.panels.ApIpPanel;
import com.renrator.nms.ap.client.view.panels.ApLoginDialog;
import com.renrator.nms.ap.client.view.panels.ApNodeLocationPanel;
import com.renrator.nms.ap.client.view.panels.ApNodeNamePanel;
import com.renrator.nms.ap.client.view.panels.ApNodeStatisticsPanel;
import com.renrator.nms.ap.client.view.panels.ApNtMgrConfigPanel;
import com.renrator.nms.ap.client.view.panels.ApUserManagementPanel;
import com.renrator.nms.ap.client.view.panels.ApVapGatewaySettingPanel;
import com.renrator.nms.ap.client.view.panels.ApVapRateLimitPanel;
import com.renrator.nms.ap.client.view.panels.ApWideAdvancedConfigPanel;
import com.renrator.nms.ap.client.view.panels.ApWideConfigPanel;
import com.renrator.nms.ap.client.view.panels.ApWlanSecurityPanel;
import com.renrator.nms.ap.client.view.panels.FirewallPanel;
import com.renrator.nms.ap.client.view.panels.NativeSnmpConfigPanel;
import com.renrator.nms.ap.client.view.panels.NoControllerThinApVapPanel;
import com.renrator.nms.ap.client.view.panels.RogueApListsDialog;
import com.renrator.nms.ap.client.view.panels.SApGroupLoginDialog;
import com.renrator.nms.ap.client.view.panels.SApIpPanel;
import com.renrator.nms.ap.client.view.panels.SnmpPanel;
import com.renrator.nms.ap.client.view.panels.VapConfigCompareDialog;
import com.renrator.nms.ap.client.view.panels.VapIpSettingsPanel;
import com.renrator.nms.ap.client.view.panels.VapMacFilterPanel;
import com.renrator.nms.ap.client.view.panels.VapNatPortForwardingPanel;
import com.renrator.nms.ap.client.view.panels.VapRadioSettingsPanel;
import com.renrator.nms.ap.client.view.panels.VapSpecificAdvancedConfigPanel;
import com.renrator.nms.ap.client.view.panels.VapStationListPanel;
import com.renrator.nms.ap.client.view.panels.VlanAclPanel;
import com.renrator.nms.ap.client.view.panels.VpnPanel;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.ApControllerConfig;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.FtNmsLegendCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsNtMgrApPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.RadioDFSChannelLoginDialog;
import com.renrator.nms.client.view.panels.ApRadioConfigTabbedPane;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsNodeAuthentication;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jfree.ui.RefineryUtilities;

/**
 * Holds no fields; every member is a static method, so handlers share state only through the
 * singletons they call (NmsView, RenratorNMS collections, NmsRmiUtil, PersistenceManager).
 */
public class RenratorAccessPointActionListenerCollection
{

    /**
     * The main panel is told of the name change once the dialog call returns, whether or not a new
     * name was saved in it.
     */
    public static void renameNodeActionPerformed(ApNode apNode, IModelUpdate modelUpdate)
    {
        // The same singleton is used as a Frame parent here and cast back to NmsView below, so it
        // must be both.
        Frame topFrame = NmsView.getInstance();
        // The ApNodeNamePanel edits the passed node, and the model update callback is handed to
        // the dialog rather than called here.
        new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("AP_Name"), new ApNodeNamePanel(apNode), modelUpdate).setVisible(true);
        ((NmsView) topFrame).getNmsMainPanel().apNodeNameChanged(apNode);
    }

    public static void apNodeLocationActionPerformed(ApNode apNode, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        // Same pattern as the rename handler but with the location panel; nothing is refreshed
        // after the dialog closes.
        new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("HotPoint_Location"), new ApNodeLocationPanel(apNode), modelUpdate).setVisible(true);
    }

    public static void ipSecSettingsActionPerformed(ApNode apNode, IModelUpdate modelUpdate)
    {
    }

    /**
     * Asks the node to refresh its counters first and then opens the statistics window, so the
     * panel's first read can follow the request; serialStr is used only to build the title.
     */
    public static void refreshAndFetchStatisticsActionPerformed(String serialStr, ApNode apNode, boolean isMimoAp, IModelUpdate modelUpdate)
    {
        // A null node makes the handler do nothing at all: no refresh message and no dialog.
        if (apNode != null)
        {
            // The serial comes from the node itself, not from serialStr.
            refreshApStats(apNode.getSerialNo());
            Frame topFrame = NmsView.getInstance();
            // The title is serialStr, a space, the bundle word for statistics and a trailing
            // space.
            StatusDialog statusDialog = new StatusDialog(topFrame, true, serialStr + " " + ApGuiUtils.getBundleString("Statistics") + " ", new ApNodeStatisticsPanel(apNode, isMimoAp));
            statusDialog.setVisible(true);
        }
    }

    /**
     * Variant for a client node held by the network manager view: no refresh message is sent, and
     * the statistics panel receives a null ApNode plus the client node.
     */
    public static void statisticsActionPerformed(String serialStr, NtClientApNode clientNode, boolean isMimoAp)
    {
        if (clientNode != null)
        {
            Frame topFrame = NmsView.getInstance();
            // The three-argument panel constructor takes the client node, with null in the ApNode
            // slot.
            StatusDialog statusDialog = new StatusDialog(topFrame, true, serialStr + " " + ApGuiUtils.getBundleString("Statistics") + " ", new ApNodeStatisticsPanel(null, isMimoAp, clientNode));
            statusDialog.setVisible(true);
        }
    }

    /**
     * Sends a message to the node to refresh its statistics.
     */
    public static void refreshApStats(int apSerial)
    {
        NmsView.getInstance();
        try
        {
            // The mesh comes from the main view at call time, so the request goes to whichever
            // mesh is currently selected.
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            // Message code 7 is sent to the AP serial with no payload; the returned result is not
            // read, so the caller only learns of trouble through the debug log.
            NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(currentMeshId, RenratorUtil.getClientId(), apSerial, 7, null, null, 0, false);

            System.out.println("");
        } catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Shows the station list of one VAP: the remote request runs behind the progress dialog, and
     * its value object is handed untouched to VapStationListPanel.
     */
    public static void stationListActionPerformed(VapConfig vapConfig, ApNode apNode, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        String vapName = vapConfig.getVapName();
        ApResult statisticsResult = null;
        try
        {
            // Mesh id 0 is passed to the helper, which sends message code 4 with the VAP name and
            // blocks behind the progress dialog until its worker finishes.
            statisticsResult = showWorkingDialogAndDoOperation(0, "Please wait while we get the VAP statistics", apNode, vapConfig.getVapName());
            // The helper always returns the ApResult it created, and a failed remote call leaves
            // that result with status false and no value set.
            if (statisticsResult != null)
            {
                Object obj = statisticsResult.getValue();
                // The value is passed as a plain Object; VapStationListPanel is responsible for
                // interpreting it.
                new StatusDialog(topFrame, true, "Statistics of " + vapName, new VapStationListPanel(obj)).setVisible(true);
            } else
            {
                JOptionPane.showMessageDialog(null, ApGuiUtils.getBundleString("Failed_to_get_statistics_for_") + " " + vapName, ApGuiUtils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Re-reads one node's configuration from the server behind a working dialog; a node reported
     * down prompts the user first, and a standalone AP that is missing or down gets a reconnection
     * attempt instead of a plain fetch.
     */
    public static void refreshConfigFromApNode(int currentMeshId, NodeApInfo nai, IModelUpdate modelUpdate)
    {
        // Copied into a final local so the anonymous Runnable below can use it.
        final int meshId = currentMeshId;
        try
        {
            // The local collection lookup is used only to choose the display name and to decide
            // the standalone branch inside the Runnable.
            ApNodeCollection apnc = RenratorNMS.getRemoteApCollection(meshId);
            ApNode apNode = apnc.getApNode(nai.getApSerialNoInt());
            // Falls back to "HOTPOINT - " plus the serial when the collection has no node for that
            // serial.
            String nameString = "";
            if (apNode != null)
            {
                nameString = apNode.toString();
            } else
            {
                nameString = "HOTPOINT - " + nai.getApSerialNo();
            }

            // Final copy of the name for use inside the Runnable's error dialog.
            final String apNodeNameString = nameString;

            // The Runnable is executed by the shared working-dialog helper further down, not by
            // this method directly.
            Runnable r = new Runnable()
            {
                public void run()
                {
                    long clientId = RenratorUtil.getClientId();
                    INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
                    ApResult apResult = null;
                    // Standalone AP info whose node is absent or down takes the reconnection path;
                    // every other case, including an up standalone node, takes the plain refresh
                    // path.
                    if (nai instanceof StandaloneApInfo && (apNode == null || apNode.isApNodeUp() == false))
                    {
                        try
                        {
                            // Errors from the reconnection attempt are only logged; no dialog is
                            // shown on this path.
                            apResult = remoteObject.reattemptStandaloneApConnection(clientId, (StandaloneApInfo) nai);
                        } catch (Exception e)
                        {
                            Debug.error(e);
                        }
                    } else
                    {
                        ApNode refreshedApNode = null;
                        try
                        {
                            // Fetches the node from the server for the chosen mesh and serial with
                            // the final flag set true, as other fetches in this class do.
                            refreshedApNode = remoteObject.getApNode(meshId, clientId, nai.getApSerialNoInt(), true);
                            // For an up node the size of its CPE list is written to the AP log
                            // manager.
                            if (refreshedApNode != null && refreshedApNode.isApNodeUp() == true)
                                NmsApLogManager.info("Bug2325: RenratorApActionListener: number of CPEs:" + refreshedApNode.getApSysConfig().getFtApCpeList().size());
                        } catch (Exception e)
                        {
                            Debug.error(e);
                            // A failed fetch shows an error dialog naming the node, built from the
                            // name captured before the Runnable was created.
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), Utils.getBundleString("Could_not_get_configuration_for_") + apNodeNameString,
                                    Utils.getBundleString("Could_not_get_Configuration"),JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };

            // Only a node reported down triggers the confirmation; answering anything but Yes, or
            // closing the box, cancels before any remote call.
            if (!nai.isIsApUp())
            {
                int answer = JOptionPane.showConfirmDialog(NmsView.getInstance(), ApGuiUtils.getBundleString("This_hotpoint_is_currently_down.") + " "
                        + Utils.getBundleString("Refreshing_configuration_may_not_work_and_could_take_upto_1_minute_to_perform.") + " "
                        + Utils.getBundleString("Proceed?"), Utils.getBundleString("Refresh_Configuration_for_Down_node?"), JOptionPane.YES_NO_OPTION);
                // Closing the box returns CLOSED_OPTION, which also fails this test and cancels
                // the refresh.
                if (answer != JOptionPane.YES_OPTION)
                {
                    return;
                }
            }
            // The message is "Refreshing", the node name, "from server.", a newline and "Please
            // wait..."; the helper in the common action listener collection runs r while the
            // progress dialog is up.
            RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, r, Utils.getBundleString("Refreshing_") + apNodeNameString + " "
                    + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");
        } catch (Exception e)
        {
        }
    }

    /**
     * Builds the AP-wide configuration dialog as a set of tabs whose presence depends on radio
     * count, node type, TLV version and whether the AP is MIMO, then asks the server for a fresh
     * copy of the node after the dialog closes.
     */
    public static void setApwideRadioConfigActionPerformed(NodeApInfo nai, IModelUpdate modelUpdate)
    {
        String fn = "RenratorAccessPointActionListenerCollection ::  setApwideRadioConfigActionPerformed(" + nai + "," + modelUpdate + ")";
        Frame topFrame = NmsView.getInstance();
        ApNode apNode = null;
        // A null info object ends the handler before any lookup or dialog; only a debug line is
        // printed.
        if (nai == null)
        {
            Debug.print(fn + " NodeApInfo is null" + nai);
            return;
        }
        try
        {
            final int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            ApNodeCollection apnc = RenratorNMS.getRemoteApCollection(currentMeshId);
            apNode = apnc.getApNode(nai.getApSerialNoInt());
            // The country code check only queues a warning; its return value does not stop the
            // dialog. If the lookup gave null, the check throws, the exception is logged, and the
            // dialog still opens with the tabs that need no node.
            doCheckSingleApCountryCodePerformed(apNode);
        } catch (Exception ex)
        {
            Debug.print(fn + " Exception occured during CountryCode check" + ex.getMessage());
            Debug.error(ex);
        }

        // The outer pane holds every top-level tab; its preferred size is 550 by 525 pixels.
        ConfigTabbedPane tabbedPane = new ConfigTabbedPane(true);
        tabbedPane.setPreferredSize(new Dimension(550, 525));

        // Without a node there is no wireless tab at all, because the radio count cannot be read.
        if (apNode != null)
        {
            // add multiple tabs for multiple radios
            int numRadios = apNode.getApSysConfig().getNumRadios();

            // A single radio gets one flat wireless panel for radio index 0 instead of a nested
            // tab set.
            if (numRadios == 1)
            {
                // Only add the WLAN settings panel
                tabbedPane.addTab(ApGuiUtils.getBundleString("Wireless_Settings"), new ApWideConfigPanel(nai, 0));
            } else
            {
                // With several radios, each gets its own tab inside a nested pane, labelled from 1
                // while the panel index starts at 0; for 3 radios the tabs are Radio 1, 2 and 3
                // with indices 0, 1 and 2.
                ConfigTabbedPane radioTabbedPane = new ApRadioConfigTabbedPane();
                for (int idx = 0; idx < numRadios; idx++)
                {
                    radioTabbedPane.addTab(ApGuiUtils.getBundleString("Radio") + " " + (idx + 1), new ApWideConfigPanel(nai, idx));
                }
                tabbedPane.addTab(ApGuiUtils.getBundleString("Wireless_Settings"), radioTabbedPane);
            }
        }
        // add the firewall panel
        tabbedPane.addTab(ApGuiUtils.getBundleString("Firewall"), new FirewallPanel(nai));
        // The VPN and SNMP tabs are added only for a known node whose type is not 1; the Firewall
        // tab above is always added.
        if (apNode != null && apNode.getApSysConfig().getApNodeType() != 1)
        {
            // add the vpn panel
            tabbedPane.addTab(ApGuiUtils.getBundleString("VPN"), new VpnPanel(nai));
            // nodes below TLV version 12 use the legacy snmp panel
            if (apNode.getApSysConfig().getApMc().getTlvVersion() < 12)
                tabbedPane.addTab(ApGuiUtils.getBundleString("SNMP"), new SnmpPanel(nai));
            else
                tabbedPane.addTab(ApGuiUtils.getBundleString("SNMP"), new NativeSnmpConfigPanel(nai));
        }

        // On a MIMO AP the loop disables tabs whose component is a VpnPanel, SnmpPanel or
        // FirewallPanel; the Advanced tab is added after this loop, so it is never part of the
        // scan.
        if (apNode != null && apNode.isMimoAp())
        {
            // The count is taken once, before the Advanced tab exists.
            int count = tabbedPane.getTabCount();
            for (int i = 0; i < count; i++)
            {
                // The check is on the tab's component type, so the nested radio pane and any other
                // panel type stay enabled.
                if (tabbedPane.getComponentAt(i) instanceof VpnPanel || tabbedPane.getComponentAt(i) instanceof SnmpPanel
                        || tabbedPane.getComponentAt(i) instanceof FirewallPanel)
                    tabbedPane.setEnabledAt(i, false);
            }
        }

        // add an Advanced settings panel
        tabbedPane.addTab(ApGuiUtils.getBundleString("Advanced"), new ApWideAdvancedConfigPanel(nai));

        // The server log entry is written before the dialog opens; a RemoteException is only
        // logged and the dialog still opens.
        try
        {
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "AP configuration... dialog for AP " + apNode);
        } catch (RemoteException re)
        {
            Debug.error(re.detail);
        }
        // The model update is not passed to this dialog; the server refresh that follows is the
        // only update step.
        new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("AP_wide_configuration..."), tabbedPane, null).setVisible(true);
        try
        {
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            // The refresh runs after the dialog call returns, so the node is reloaded whether the
            // user saved or cancelled.
            ApNodeCollection.getRemoteInstance(currentMeshId).refreshApNodeFromServer(RenratorUtil.getClientId(), nai.getApSerialNoInt());
        } catch (RemoteException re)
        {
            Debug.error(re);
        }
    }

    /**
     * Opens the controller settings panel for the node with no model update callback.
     */
    public static void apControllerConfigActionPerformed(NodeApInfo nai, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("Controller_Settings"), new ApControllerPanel(nai), null).setVisible(true);
    }

    /**
     * Defaults to the standalone variant of the IP panel.
     */
    public static void ipSettingsActionPerformed(NodeApInfo nai, IModelUpdate modelUpdate)
    {
        ipSettingsActionPerformed(nai, modelUpdate, false);
    }

    /**
     * integratedAp selects the panel: false gives SApIpPanel and true gives ApIpPanel; both edit
     * the same info object.
     */
    public static void ipSettingsActionPerformed(NodeApInfo nai, IModelUpdate modelUpdate, boolean integratedAp)
    {
        Frame topFrame = NmsView.getInstance();
        JComponent content = null;
        // The panel is chosen before the remote lookup, so a RemoteException during logging does
        // not stop the dialog.
        if (!integratedAp)
        {
            content = new SApIpPanel(nai);
        } else
        {
            content = new ApIpPanel(nai);
        }
        try
        {
            // The mesh-0 collection is read only to put the node's name into the server log
            // message.
            ApNodeCollection anc = ApNodeCollection.getRemoteInstance(0);
            ApNode apNode = anc.getApNode(nai.getApSerialNoInt());
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "IP/Mgmt vlan settings for " + apNode + " dialog");
        } catch (RemoteException re)
        {
            Debug.error(re.detail);
        }
        // No model update is passed; changes are handled by the panel and dialog themselves.
        ConfigDialog cd = new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("IP/Management_VLAN_Settings"), content, null);
        cd.setVisible(true);
    }

    /**
     * Toggles a group: when the group's access value is 2 the group is logged off, otherwise the
     * standalone AP login dialog opens with that group chosen.
     */
    public static void loginLogoutOfApGroup(String groupName, IModelUpdate modelUpdate)
    {
        NmsMainPanel nmsMainPanel = NmsView.getInstance().getNmsMainPanel();
        ApGroupCollection meshCollection = null;
        try
        {
            // Group state is always read from the mesh-0 collection, whatever mesh is current.
            meshCollection = RenratorNMS.getRemoteApGroupCollection(0);
        } catch (Exception e)
        {
            Debug.error(e);
        }

        // A group name not in the collection yields null and falls through to the login dialog.
        RenratorApGroup ftMesh = meshCollection.get(groupName);
        // Only access value 2 leads to logoff; any other value, including an unknown group, opens
        // the login dialog.
        if (ftMesh != null && ftMesh.getAccess() == 2)
            nmsMainPanel.logoffApGroup(groupName);
        else
            loadStandaloneApActionPerformed(groupName);
    }

    /**
     * Opens the network manager settings dialog; the config panel is built only for standalone AP
     * info or when the info's login state is 1.
     */
    public static void apNtMgrSettingsActionPerformed(NodeApInfo nai, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        JComponent content = null;
        // In any other state content stays null and is passed as it is to the dialog.
        if (nai instanceof StandaloneApInfo || nai.retreiveLoginState() == 1)
        {
            content = new ApNtMgrConfigPanel(nai);
        }
        try
        {
            ApNodeCollection anc = ApNodeCollection.getRemoteInstance(0);
            ApNode apNode = anc.getApNode(nai.getApSerialNoInt());
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "AP Network Configure Settings for " + apNode + " dialog");
        } catch (RemoteException re)
        {
            Debug.error(re.detail);
        }
        ConfigDialog cd = new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("AP_Network_Manager_Settings"), content, null);
        cd.setVisible(true);
    }

    /**
     * Takes the edit lock for the group through the main panel, then redraws every view so
     * lock-dependent controls reflect the new state.
     */
    public static void acquireLockForAPGroupActionPerformed(IModelUpdate modelUpdate, String groupName)
    {
        NmsMainPanel nmsMainPanel = NmsView.getInstance().getNmsMainPanel();
        nmsMainPanel.acquireLockForApGroup(groupName);
        // Views are refreshed unconditionally, whether or not the lock was granted.
        nmsMainPanel.refreshAllViews();
    }

    /**
     * Shows which user holds write access for a group, as reported by the server.
     */
    public static void viewWriteAccessForApGroupActionPerformed(String groupName)
    {
        try
        {
            Frame topFrame = NmsView.getInstance();
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForApGroup(groupName);
            // The "write access is with user" prefix is added only when the server reports
            // success; otherwise its return message is shown alone.
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            // Any failure, including a null result, ends in a debug line and no dialog.
            JOptionPane.showMessageDialog(topFrame, msg + nmsResult.getReturnMessage());
        } catch (Exception e)
        {
            Debug.print("Error while retrieving current write access session info");
        }
    }

    /**
     * Mirror of the lock handler: releases the group lock, then refreshes every view.
     */
    public static void releaseLockForAPGroupActionPerformed(IModelUpdate modelUpdate, String groupName)
    {
        NmsMainPanel nmsMainPanel = NmsView.getInstance().getNmsMainPanel();
        nmsMainPanel.releaseLockForApGroup(groupName);
        nmsMainPanel.refreshAllViews();
    }

    /**
     * Opens per-node VAP settings on a clone of the VAP config, with tabs chosen by the VAP's CPE
     * state, the TLV version, the node type and NAT state; any failure, such as an unknown VAP
     * name, is logged.
     */
    public static void configureVapSettingsActionPerformed(NodeApInfo nai, String vapName)
    {
        try
        {
            Frame topFrame = NmsView.getInstance();
            ApNodeCollection anc = RenratorNMS.getRemoteApCollection(0);

            ApNode apNode = anc.getApNode(nai.getApSerialNoInt());
            ConfigTabbedPane tabbedPane = new ConfigTabbedPane();
            // Works on a clone so the panels do not touch the entry held in the node's map until
            // the clone is put back below.
            VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(vapName).getClone();

            // CPE state 1 gives the reduced tab set in the else branch; any other value gets
            // network, radio and the optional advanced and port range tabs.
            if (vapConfig.getVapCpeState() != 1)
            {
                tabbedPane.add(ApGuiUtils.getBundleString("Network_Settings"), new VapIpSettingsPanel(nai, vapName, vapConfig));
                tabbedPane.add(ApGuiUtils.getBundleString("Radio_Settings"), new VapRadioSettingsPanel(apNode, vapConfig));

                // Advanced settings are shown from TLV version 11 on
                if (apNode != null && apNode.getApSysConfig().getApMc().getTlvVersion() >= 11)
                {
                    tabbedPane.add(ApGuiUtils.getBundleString("Advanced_Settings"), new VapSpecificAdvancedConfigPanel(apNode, vapConfig));
                }

                // Port range settings appear only for node type 3 with NAT state 1.
                if (apNode != null && apNode.getApSysConfig().getApNodeType() == 3
                        && vapConfig.getNatState() == 1)
                    tabbedPane.add(ApGuiUtils.getBundleString("Port_Range_Settings"), new VapNatPortForwardingPanel(apNode, vapConfig));
            } else
            {
                // The CPE-state-1 branch has only the radio tab and, when trunk state is 1, the
                // VLAN access control tab.
                tabbedPane.add(ApGuiUtils.getBundleString("Radio_Settings"), new VapRadioSettingsPanel(apNode, vapConfig));

                // check if trunk config is enabled then show Vlan acl tab.
                if (vapConfig.getAdvancedConfig().getTrunkState() == 1)
                {
                    // The ACL panel receives another clone of the whole node, not the node used by
                    // the other tabs.
                    VlanAclPanel aclPanel = new VlanAclPanel(apNode.getClone(), vapName, vapConfig);
                    tabbedPane.addTab(ApGuiUtils.getBundleString("Vlan_Access_Control"), aclPanel);

                }

            }

            try
            {
                NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "VAP settings : " + vapName + " node " + apNode + " dialog");
            } catch (RemoteException re)
            {
                Debug.error(re.detail);
            }
            // Putting the clone back under its own name replaces the old entry, so the node's map
            // and the open panels hold the same VapConfig object while the dialog runs.
            apNode.getApSysConfig().getVapConfigList().put(vapConfig.getVapName(), vapConfig);
            ConfigDialog cd = new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("VAP_Settings") + ": " + vapName + " node " + apNode, tabbedPane, null);

            cd.setVisible(true);
        } catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Opens the VAP creation dialog for the given AP.
     */
    public static void createVapOnNoControllerModeThinAp(ApNode apNode, IModelUpdate modelUpdate)
    {
        // Opens the VAP creation panel on a clone of the node, then re-reads the node from the
        // server after the dialog returns.
        Frame topFrame = NmsView.getInstance();
        // The panel gets a clone so that edits stay out of the caller's node until the dialog
        // sends them.
        NoControllerThinApVapPanel vapPanel = new NoControllerThinApVapPanel(apNode.getClone());

        // The title appends " for " and the node's string form to the bundle text.
        ConfigDialog cd = new ConfigDialog(topFrame, true, ApGuiUtils.getBundleString("VAP_Creation") + " for " + apNode, vapPanel, modelUpdate);
        cd.setVisible(true);

        // refresh the AP now
        synchronized (apNode)
        {
            try
            {
                // The fetch runs inside a block synchronized on the node passed in; the
                // reassignment changes only this method's local variable, not the caller's
                // reference.
                apNode = NmsRmiUtil.getRmiRemoteObject().getApNode(0, RenratorUtil.getClientId(), apNode.getSerialNo(), true);
            } catch (Exception e)
            {
                Debug.error(e);
                // On failure the error names the node still held in apNode, which is the one
                // passed in because the assignment did not complete.
                SafeMessageDialog.showMessageDialog(NmsView.getInstance(), Utils.getBundleString("Could_not_get_configuration_for_") + apNode.toString(),
                        Utils.getBundleString("Could_not_get_Configuration"),JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Deletes a VAP from the given AP.
     */
    public static void deleteVapFromNoControllerModeThinAp(String vapName, ApNode apNode, IModelUpdate modelUpdate)
    {
        // Deletes a VAP by sending a changed clone of the node: the VAP's add flag is set to 0 and
        // ConfigDialog.executeConfig sends it for mesh 0.
        Frame topFrame = NmsView.getInstance();
        // get the user to confirm
        int result = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("Do_you_want_to_remove_this_VAP?") + "[" + vapName + "]", ApGuiUtils
                .getBundleString("Remove_VAP?"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        // Anything but Yes, including closing the box, leaves the node unchanged.
        if (result != JOptionPane.YES_OPTION)
        {
            return;
        }

        // find the VAP selected by the user and set the flag to deleted.
        ApNode node = apNode.getClone();
        // The map comes from the clone, so the flag change below does not touch the caller's node.
        HashMap<String, VapConfig> vapList = node.getApSysConfig().getVapConfigList();
        VapConfig vapConfig = vapList.get(vapName);
        // An unknown VAP name gives null and nothing is sent, with no message to the user.
        if (vapConfig != null)
        {
            // The entry stays in the map with its add flag set to 0 rather than being removed.
            vapConfig.setVapAddFlag((byte) 0);
            // Now send the config to the server.
            ConfigDialog.executeConfig(0, node, NmsView.getInstance(), modelUpdate, false);
        }

    }

    /**
     * Configure the VAP config of a Standalone Thin AP
     */
    public static void configureStandaloneThinApVAPConfiguration(NodeApInfo nai, IModelUpdate modelUpdate, String vapName)
    {

        // Standalone-node version of the VAP dialog: the same clone-and-put-back scheme as
        // configureVapSettingsActionPerformed, plus basic, security, access control, rate limit
        // and advanced tabs built in standalone mode.
        try
        {

            ApNodeCollection anc = RenratorNMS.getRemoteApCollection(0);
            ApNode apNode = anc.getApNode(nai.getApSerialNoInt());
            String apGroupName = apNode.getApSysConfig().getApGroupName();

            // An unknown VAP name throws here; the exception goes to the catch at the end, which
            // prints its stack trace, and no dialog opens.
            VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(vapName).getClone();
            ApWideConfig apWideConfig = apNode.getApSysConfig().getApWc();

            // Check if the node is in Stand alone mode or controller mode
            boolean isControllerMode = (apNode.getApSysConfig().getApControllerConfig().getApRoamingMode() != 0);

            Frame topFrame = NmsView.getInstance();
            // The WDS state is read from the clone before any panel is built; a value of 1 hides
            // access control, rate limit and advanced tabs.
            byte wdsState = vapConfig.getWdsState();

            // Vap config panel
            ConfigTabbedPane vapConfigPanel = new ConfigTabbedPane(true);
            // Preferred size 580 by 585 pixels.
            vapConfigPanel.setPreferredSize(new Dimension(580, 585));
            // The two trailing true flags switch the gateway panel to its standalone form; the
            // same style of flag is passed to the security, MAC filter, rate limit and advanced
            // panels below.
            vapConfigPanel.addTab(Utils.getBundleString("Basic_Setup"), new ApVapGatewaySettingPanel(apGroupName, vapConfig, apNode, apWideConfig, true, true));
            // Same CPE-state split as the per-node VAP dialog: state 1 drops the network settings
            // tab and may add VLAN access control.
            if (vapConfig.getVapCpeState() != 1)
            {
                vapConfigPanel.add(Utils.getBundleString("Network_Settings"), new VapIpSettingsPanel(nai, vapName, vapConfig));
                vapConfigPanel.add(Utils.getBundleString("Radio_Settings"), new VapRadioSettingsPanel(apNode, vapConfig));
            } else
            {
                vapConfigPanel.add(Utils.getBundleString("Radio_Settings"), new VapRadioSettingsPanel(apNode, vapConfig));

                // check if trunk config is enabled then show Vlan acl tab.
                if (vapConfig.getAdvancedConfig().getTrunkState() == 1)
                {
                    VlanAclPanel aclPanel = new VlanAclPanel(apNode.getClone(), vapName, vapConfig);
                    vapConfigPanel.addTab(ApGuiUtils.getBundleString("Vlan_Access_Control"), aclPanel);
                }

            }
            // Controller mode here is a roaming mode other than 0 on the node's controller config.
            vapConfigPanel.addTab(Utils.getBundleString("Security"), new ApWlanSecurityPanel(apGroupName, vapConfig, isControllerMode, true, apNode, true));
            // Only a WDS state other than 1 shows the three trailing tabs.
            if (wdsState != 1)
            {
                vapConfigPanel.addTab(Utils.getBundleString("Access_Control"), new VapMacFilterPanel(apGroupName, vapConfig, apNode, true));
                // Rate Limit configuration panel
                vapConfigPanel.addTab(ApGuiUtils.getBundleString("Rate_Limit"), new ApVapRateLimitPanel(apGroupName, vapConfig, apNode, true));
                // advanced setting configuration panel
                vapConfigPanel.addTab(Utils.getBundleString("Advanced"), new ApAdvancedVapSettingPanel(apGroupName, vapConfig, isControllerMode, true, apNode, true));
            }

            try
            {
                NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Standalone Mode Thin AP VAP config : " + vapName + " dialog");
            } catch (RemoteException re)
            {
                Debug.error(re.detail);
            }
            // put it back into the map, in case it wasn't there, or replace
            // with the clone
            apNode.getApSysConfig().getVapConfigList().put(vapConfig.getVapName(), vapConfig);
            // Unlike the per-node VAP dialog, this one passes the model update callback through to
            // ConfigDialog.
            ConfigDialog cd = new ConfigDialog(topFrame, true, Utils.getBundleString("VAP_Configuration") + ": " + vapName, vapConfigPanel, modelUpdate);

            cd.setVisible(true);
        } catch (Exception e)
        {

            e.printStackTrace();

        }

    }

    /**
     * Opens the VAP group dialog: it takes the first AP serial listed for the VAP in the group,
     * fetches that node's preview from the server, and uses a thin AP's VAP config instead when
     * the group has one and the node is in controller mode.
     */
    public static void configureVapActionPerformed(IModelUpdate modelUpdate, String apGroupName, String vapName)
    {

        int currentMeshId = NmsView.getInstance().getCurrentMeshId();
        ApResult apResult = null;
        try
        {
            // Index 0 picks the first serial in the group's list; an empty list throws and ends in
            // the final catch.
            int index = 0; // Show the first vap in group

            ApNodeCollection apCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
            // The serial list comes from the VAP group manager: the VAP group for apGroupName,
            // then the AP list for vapName.
            int serialNo = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapName).get(index).intValue();
            ApNode apNode = apCollection.getApNode(serialNo);

            // need to get the configuration now from the AP node.
            synchronized (apNode)
            {
                try
                {
                    // The preview is fetched for mesh 0 even though the collections above were
                    // read for the current mesh.
                    apResult = showWorkingDialogAndFetchPagePreview(0, (Utils.getBundleString("Fetching_VapGroupConfig") + " "
                            + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "..."), apNode, vapName);
                    // The helper sets status true only after the remote call returned, so a false
                    // status keeps the node from the collection.
                    if (apResult.getReturnStatus())
                    {
                        apNode = (ApNode) apResult.getValue();

                    }
                } catch (Exception e)
                {
                    Debug.error(e);
                    // An exception thrown here goes back to the collection copy of the node, so
                    // the dialog still opens with cached data.
                    apNode = apCollection.getApNode(serialNo);
                }
            }

            // A clone of the VAP config, taken from whichever node copy won above.
            VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(vapName).getClone();
            ApWideConfig apWideConfig = apNode.getApSysConfig().getApWc();
            ApGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapName);
            VapConfig thinApVapConfig = null;
            boolean isThinAp = false;
            // Scans the group in list order and stops at the first thin AP (node type 1); serials
            // missing from the collection are skipped.
            for (Integer sno : vapGroup)
            {
                // Only the first thin AP found supplies the alternate config, and its VAP map must
                // contain vapName or the clone call throws.
                ApNode node = apCollection.getApNode(sno);
                // if it is a thin AP, then show its config
                if (node != null && node.getApSysConfig().getApNodeType() == 1)
                {
                    isThinAp = true;
                    // get its vap config
                    thinApVapConfig = node.getApSysConfig().getVapConfigList().get(vapName).getClone();
                    break;
                }
            }

            // Check if the node is in Stand alone mode or controller mode
            boolean isControllerMode = (apNode.getApSysConfig().getApControllerConfig().getApRoamingMode() != 0);

            Frame topFrame = NmsView.getInstance();
            // The WDS state is taken from the first node's config before any swap, so tab
            // selection follows that node even when a thin AP's config is shown.
            byte wdsState = vapConfig.getWdsState();

            // All three conditions are needed; a thin AP in the group whose first node is in
            // standalone roaming mode keeps the first node's config.
            if (isThinAp && isControllerMode && thinApVapConfig != null)
                vapConfig = thinApVapConfig;

            // Vap config panel
            ApConfigTabbedPane vapConfigPanel = new ApConfigTabbedPane(apGroupName, vapConfig, vapGroup, apWideConfig);
            // Preferred size 650 by 600 pixels.
            vapConfigPanel.setPreferredSize(new Dimension(650, 600));
            // These panels get no standalone flags, unlike the standalone thin AP dialog.
            vapConfigPanel.addTab(Utils.getBundleString("Basic_Setup"), new ApVapGatewaySettingPanel(apGroupName, vapConfig, apNode, apWideConfig));
            vapConfigPanel.addTab(Utils.getBundleString("Security"), new ApWlanSecurityPanel(apGroupName, vapConfig, isControllerMode, apNode, isThinAp));
            // WDS state 1 leaves only the basic and security tabs.
            if (wdsState != 1)
            {
                vapConfigPanel.addTab(Utils.getBundleString("Access_Control"), new VapMacFilterPanel(apGroupName, vapConfig));
                // Rate Limit configuration panel
                vapConfigPanel.addTab(ApGuiUtils.getBundleString("Rate_Limit"), new ApVapRateLimitPanel(apGroupName, vapConfig, apNode, false));
                // advanced setting configuration panel
                vapConfigPanel.addTab(Utils.getBundleString("Advanced"), new ApAdvancedVapSettingPanel(apGroupName, vapConfig, isControllerMode, isThinAp, apNode, false));
                //tlv version is >= 12
                if (apNode.getApSysConfig().getApMc().getTlvVersion() >= 12)
                    vapConfigPanel.addTab(ApGuiUtils.getBundleString("Hotspot_Settings"), new ApHotspotSettingsPanel(apGroupName, vapConfig, isControllerMode, apNode, isThinAp));
            }

            try
            {
                NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "VAP grp config : " + vapName + " dialog");
            } catch (RemoteException re)
            {
                Debug.error(re.detail);
            }
            // The dialog title is the group configuration label and the VAP name; modelUpdate is
            // passed through.
            ConfigDialog cd = new ConfigDialog(topFrame, true, Utils.getBundleString("VAP_Group_Configuration") + ": " + vapName, vapConfigPanel, modelUpdate);

            cd.setVisible(true);
        } catch (Exception e)
        {

            e.printStackTrace();

        }
    }

    /**
     * Runs the VAP page preview request on a SwingWorker and shows the progress dialog until it
     * finishes; the returned ApResult has status true and the fetched node as value, or status
     * false when the call failed.
     */
    public static ApResult showWorkingDialogAndFetchPagePreview(int meshId, String message, final ApNode apNode, final String vapName)
    {

        final ApResult apResult = new ApResult();
        // A list used as a flag: finished() adds an entry, so a non-empty list means the worker
        // has already completed.
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        // The progress dialog comes from a per-mesh accessor rather than being built here.
        ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        dialog.setMessageString(message);

        SwingWorker sendConfigWorker = new SwingWorker()
        {
            public Object construct()
            {
                try
                {
                    // The preview is always requested with mesh id 0, whatever meshId was given to
                    // this method.
                    ApNode tmpApNode = NmsRmiUtil.getRmiRemoteObject().getVapPagePreviewDetails(0, RenratorUtil.getClientId(), apNode.getSerialNo(), vapName, true);
                    apResult.setReturnStatus(true);
                    apResult.setValue(tmpApNode);
                } catch (Exception e)
                {
                    Debug.error(e);
                    apResult.setReturnStatus(false);
                }
                // construct returns the same object the outer method returns, so the caller reads
                // what the worker wrote.
                return apResult;
            }

            public void finished()
            {
                // Marks completion before hiding the dialog, so the check after start() can skip
                // showing it.
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null);
            }
        };
        // The worker is started before the dialog is shown, so a very fast call may finish first.
        sendConfigWorker.start();
        // When finished() has already run the dialog is never shown; otherwise it is shown here
        // and finished() hides it.
        if (operationCompletedFlagContainer.size() == 0)
        {
            dialog.setVisible(true);
        }
        // The result is returned after the dialog step; its fields are those set by construct once
        // the worker has finished.
        return apResult;
    }

    /**
     * Opens the user management panel for an AP group, passing the model update through.
     */
    public static void configureApActionPerformed(IModelUpdate modelUpdate, String apGrpName)
    {
        Frame myServer = NmsView.getInstance();
        new ConfigDialog(myServer, true, Utils.getBundleString("AP_Group_Configuration") + ": " + apGrpName, new ApUserManagementPanel(apGrpName), modelUpdate).setVisible(true);
    }

    /**
     * Same progress-dialog and worker scheme as the preview helper, but it sends message code 4
     * with the VAP name and copies status, message and value from the node's reply into its own
     * result.
     */
    public static ApResult showWorkingDialogAndDoOperation(int meshId, String message, final ApNode node, final String vapName)
    {
        final ApResult statisticsResult = new ApResult();
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        NmsView.getInstance();
        ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        dialog.setMessageString(message);

        SwingWorker sendConfigWorker = new SwingWorker()
        {
            public Object construct()
            {
                ApResult apResult;
                try
                {
                    // Unlike the preview helper, this call uses the given meshId, and the serial
                    // is taken from the node's system config.
                    apResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(meshId, RenratorUtil.getClientId(), node.getApSysConfig().getSerialNo(),
                            4, vapName, null, 0, false);

                    // Copying fields rather than returning the remote object keeps the non-null
                    // result created above as the one callers see.
                    statisticsResult.setReturnStatus(apResult.getReturnStatus());
                    statisticsResult.setReturnMessage(apResult.getReturnMessage());
                    statisticsResult.setValue(apResult.getValue());
                } catch (Exception e)
                {
                    Debug.error(e);
                    // On an exception only the status is set false; message and value keep their
                    // defaults.
                    statisticsResult.setReturnStatus(false);
                }
                return statisticsResult;
            }

            public void finished()
            {
                // Same completion flag as in the preview helper.
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null);
            }
        };
        sendConfigWorker.start();
        // Skips showing the dialog if the worker finished before this check.
        if (operationCompletedFlagContainer.size() == 0)
        {
            dialog.setVisible(true);
        }
        // Never null: callers testing for null never see that case.
        return statisticsResult;
    }

    /**
     * Opens the country code dialog for one node; the model update is not used.
     */
    public static void setApCountryCodeActionPerformed(NodeApInfo nai, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        new ApCountryCodeDialog(topFrame, true, nai).setVisible(true);
    }

    /**
     * Reboots a node: an up node known to the collection gets message code 1 by serial, while a
     * missing or down node is treated as a hotpoint and message code 28 is sent to its parent IP
     * with the info object.
     */
    public static void rebootApNodeActionPerformed(int currentMeshId, NodeApInfo nai, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        try
        {
            ApNodeCollection apnc = RenratorNMS.getRemoteApCollection(currentMeshId);
            ApNode selectedNode = apnc.getApNode(nai.getApSerialNoInt());

            // A node that exists but is down also takes the hotpoint branch.
            if (selectedNode != null && selectedNode.isApNodeUp())
            {
                int answer = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("This_will_reboot_") + selectedNode + ". "
                        + ApGuiUtils.getBundleString("Reboot_Access_Point?"), ApGuiUtils.getBundleString("Reboot_Access_Point?"), JOptionPane.YES_NO_OPTION);
                // Anything but Yes aborts before sending.
                if (answer != JOptionPane.YES_OPTION)
                    return;

                // Serial from the node's system config; no payload beyond the code.
                ApResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(currentMeshId, RenratorUtil.getClientId(),
                        selectedNode.getApSysConfig().getSerialNo(), 1, null, null, 0, false);

                // A null reply shows nothing; a false status shows the server's message after the
                // prefix.
                if (rebootResult != null)
                {
                    if (rebootResult.getReturnStatus() == false)
                    {
                        SafeMessageDialog.showMessageDialog(topFrame, "Reboot request failed: " + rebootResult.getReturnMessage());
                    } else
                    {
                        SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils.getBundleString("Reboot_request_sent_to_") + selectedNode.toString() + " "
                                + ApGuiUtils.getBundleString("Successfully."));
                    }
                }
            } else
            {
                // hotpoint ap scenario
                String apName = "HOTPOINT - " + nai.getApSerialNo();
                int answer = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("This_will_reboot_") + apName + ". "
                        + ApGuiUtils.getBundleString("Reboot_Access_Point?"), ApGuiUtils.getBundleString("Reboot_Access_Point?"), JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION)
                {
                    // Sent to the parent node by IP rather than to the AP, with the info object as
                    // payload.
                    NmsResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), nai.getParentIp(),
                            28, nai, null, 0, false);

                    if (rebootResult != null)
                    {
                        if (rebootResult.getReturnStatus() == false)
                        {
                            SafeMessageDialog.showMessageDialog(topFrame, "Reboot request failed: " + rebootResult.getReturnMessage());
                        } else
                        {
                            SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils.getBundleString("Reboot_request_sent_to_") + apName + " "
                                    + ApGuiUtils.getBundleString("Successfully."));
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            // Any exception in the whole handler, including a failed lookup, is reported as an
            // unreachable AP.
            SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils.getBundleString("Failed_to_send_Reboot_Command._Access_Point_may_not_be_reacheable."));
        }
    }

    /**
     * Factory reset follows the reboot pattern with message codes 5 and 29; after a reported
     * success the local copy of the node in the mesh-0 collection is reset to defaults.
     */
    public static void factoryResetApNodeActionPerformed(int currentMeshId, NodeApInfo nai, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        try
        {
            ApNodeCollection apnc = RenratorNMS.getRemoteApCollection(currentMeshId);
            ApNode selectedNode = apnc.getApNode(nai.getApSerialNoInt());

            // As with reboot, only an up node found in the collection is addressed directly;
            // others take the hotpoint path.
            if (selectedNode != null && selectedNode.isApNodeUp())
            {
                int answer = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("This_will_reset_all_configurations_on_") + selectedNode + ". "
                        + ApGuiUtils.getBundleString("Factory_Reset_HOTPOINT?"), ApGuiUtils.getBundleString("Factory_Reset_HOTPOINT?"),
                        JOptionPane.YES_NO_OPTION);
                if (answer != JOptionPane.YES_OPTION)
                    return;

                ApResult apFactoryResult = new ApResult(true);
                // The result of the remote call replaces the placeholder built on the line above.
                apFactoryResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getSerialNo(),
                        5, null, null, 0, false);
                // A null reply shows no message at all.
                if (apFactoryResult != null)
                {
                    if (apFactoryResult.getReturnStatus() == false)
                    {
                        SafeMessageDialog.showMessageDialog(topFrame, apFactoryResult.getReturnMessage());
                    } else
                    {
                        // The reply value is taken as the node the server reset; its serial picks
                        // the local node to reset.
                        ApNode deletedApNode = (ApNode) apFactoryResult.getValue();
                        ApNodeCollection apNc = RenratorNMS.getRemoteApCollection(0);
                        // The lookup uses the mesh-0 collection, not the collection for
                        // currentMeshId.
                        ApNode apNode = apNc.getApNode(deletedApNode.getSerialNo());
                        if (apNode != null)
                            apNode.resetValuesToFactoryDefault();

                        SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils.getBundleString("Factory_reset_request_sent_to_") + selectedNode.toString() + " "
                                + ApGuiUtils.getBundleString("Successfully."));
                    }
                }
            } else
            {
                // hotpoint ap scenario
                String apName = "HOTPOINT - " + nai.getApSerialNo();
                int answer = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("This_will_reset_all_configurations_on_") + apName + ". "
                        + ApGuiUtils.getBundleString("Factory_Reset_HOTPOINT?"), ApGuiUtils.getBundleString("Factory_Reset_HOTPOINT?"),
                        JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION)
                {
                    // Hotpoint path: code 29 goes to the parent IP with the info object, and the
                    // same local reset follows on success.
                    NmsResult apFactoryResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), nai.getParentIp(),
                            29, nai, null, 0, false);

                    if (apFactoryResult != null)
                    {
                        if (apFactoryResult.getReturnStatus() == false)
                        {
                            SafeMessageDialog.showMessageDialog(topFrame, apFactoryResult.getReturnMessage());
                        } else
                        {
                            // Same local reset as the direct path, driven by the node in the
                            // reply.
                            ApNode deletedApNode = (ApNode) apFactoryResult.getValue();
                            ApNodeCollection apNc = RenratorNMS.getRemoteApCollection(0);
                            ApNode apNode = apNc.getApNode(deletedApNode.getSerialNo());
                            if (apNode != null)
                                apNode.resetValuesToFactoryDefault();

                            SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils.getBundleString("Factory_reset_request_sent_to_") + apName + " "
                                    + ApGuiUtils.getBundleString("Successfully."));
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            // Any exception is reported as an unreachable AP, even if it occurred after the
            // request was sent.
            SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils.getBundleString("Failed_to_send_Factory_Reset_Command._Access_Point_may_not_be_reacheable."));
        }

    }

    /**
     * Opens a non-modal fault log window for a mesh, titled with the user-facing mesh id when the
     * mesh is found and a generic title otherwise.
     */
    public static void apLogActionPerformed(int meshId, IModelUpdate modelUpdate)
    {

        RenratorMeshCollection meshCollection = null;
        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = null;
        try
        {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e)
        {
            Debug.error(e);
        }

        // The legend popup for fault logs is shared by both title cases.
        FtNmsLegendPopup legendPopup = FtNmsLegendCollection.getLegendPopupForFaultLogs();

        // Meshes are keyed by the mesh id as a string, for example "3" for meshId 3.
        RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
        String title = "AP Fault Logs";

        // Both branches build the same panel; only the title differs.
        if (ftMesh != null)
        {

            int userMeshId = ftMesh.getUserMeshId();
            title = ApGuiUtils.getBundleString("Access_Point_Fault_Log_for_Mesh") + " " + userMeshId;
            // The false flag is the same one passed for every non-modal status window in this
            // class; the panel receives the title and the internal mesh id.
            dialog = new StatusDialog(topFrame, false, title, new ApFaultLogPanel(title, meshId), legendPopup);
        } else
        {
            // no mesh found: show the generic access point faults title
            title = ApGuiUtils.getBundleString("Access_Point_Faults");
            dialog = new StatusDialog(topFrame, false, title, new ApFaultLogPanel(title, meshId), legendPopup);
        }
        // Clearing the default button stops Enter from triggering a dialog button while the log is
        // focused.
        dialog.getRootPane().setDefaultButton(null);
        // Placed at 100,100 and sized 900 by 600 pixels.
        dialog.setLocation(100, 100);
        dialog.setSize(900, 600);
        dialog.setVisible(true);

    }

    /**
     * Opens a non-modal table of AP clients, with the same placement and size as the fault log
     * window.
     */
    public static void viewAPStationsActionPerformed()
    {

        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = null;

        String title = Utils.getBundleString("AP_Client_Information");

        // The table model is built with null, so it takes no node-specific input here.
        StationInvetoryTableModel sapStationInventoryTableModel = new StationInvetoryTableModel(null);

        // The two numbers are passed to the table panel as they stand.
        RenratorJTablePanel sapStationInventoryPanel = new RenratorJTablePanel(sapStationInventoryTableModel, 0, 30);

        // Uses the four-argument StatusDialog form, with no legend popup.
        dialog = new StatusDialog(topFrame, false, title, sapStationInventoryPanel);

        dialog.getRootPane().setDefaultButton(null);
        dialog.setLocation(100, 100);
        dialog.setSize(900, 600);
        dialog.setVisible(true);

    }

    /**
     * Opens only the VAP IP settings panel for one node, under the group configuration title;
     * errors print a stack trace.
     */
    public static void configureNodeVapActionPerformed(IModelUpdate modelUpdate, NodeApInfo nai, String vapName)
    {
        try
        {
            Frame topFrame = NmsView.getInstance();
            ConfigDialog cd = new ConfigDialog(topFrame, true, Utils.getBundleString("VAP_Group_Configuration"), new VapIpSettingsPanel(nai, vapName), modelUpdate);
            cd.setVisible(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Delegates deletion to the graph panel of the current mesh; force is passed through
     * unchanged.
     */
    public static void deleteApNodeActionPerformed(NodeApInfo nai, boolean force, IModelUpdate modelUpdate)
    {
        int currentMeshId = NmsView.getInstance().getCurrentMeshId();

        // The graph panel for the current mesh is looked up at call time.
        NmsView.getInstance().getNmsGraphPanel(currentMeshId).deleteApNode(nai, force);
    }

    /**
     * Removes standalone APs from the standalone manager, stores the manager back on the server
     * under a read/write lock, then removes and logs off every group left with no up APs.
     */
    public static void deleteSApNodeActionPerformed(FtApInfoHash ftApInfoHash)
    {
        try
        {
            // The manager is fetched once and changed in the loop before being sent back below.
            StandaloneApMgr standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();

            NtMgrViewCollection ntMgrCollection = NtMgrViewCollection.getInstance();

            ArrayList<String> groupList = new ArrayList<String>();

            // One entry is removed per info object in the hash.
            for (NodeApInfo nai : ftApInfoHash.values())
            {
                standaloneApMgr.deleteSApInfo(nai.getApSerialNoInt());

                // Group state comes from the network manager view collection, keyed by group name.
                NtMgrViewInfo viewInfo = ntMgrCollection.get(nai.getApGroupName());

                // A group is queued only once, and only if its view info exists and its up count
                // is 0 or less; groups with no view info are left alone.
                if (viewInfo != null && viewInfo.getUpCount() <= 0 && !groupList.contains(nai.getApGroupName()))
                    groupList.add(nai.getApGroupName());

            }

            // The lock is requested with the mesh id and number as given; the manager is pushed to
            // the server only when the lock is granted.
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(-4, RenratorUtil.getClientId(), 1200);

            if (nmsResult.getReturnStatus() == true)
            {
                //Edit lock has been acquired
                NmsRmiUtil.getRmiRemoteObject().setStandaloneApMgr(RenratorUtil.getClientId(), standaloneApMgr);
            }

            // Release is called whether or not the lock was granted.
            NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(-4, RenratorUtil.getClientId());

            // Groups are removed from the mesh-0 group collection even when the lock was refused.
            for (String groupName : groupList)
            {
                RenratorNMS.getRemoteApGroupCollection(0).remove(groupName);
            }

            // Logs off the same groups on the server and refreshes the network manager panel.
            logofApGroupTab(groupList);

        } catch (Exception e)
        {
            NmsApLogManager.error(e);
        }

    }

    /**
     * Builds a comparison dialog over all VAP config (mask 7) and either shows it later on the
     * event queue when there are differences or reports that all groups match.
     */
    public static boolean doAutoVerifyVapConfigActionPerformed(final int meshId, final String apGroupName, boolean showDialog)
    {
        Frame topFrame = NmsView.getInstance();
        // Built outside the try, so an exception in the constructor reaches the caller rather than
        // the error handler below.
        final VapConfigCompareDialog vapConfigCompareDialog = new VapConfigCompareDialog(topFrame, true, Utils.getBundleString("Compare") + " "
                + Utils.getBundleString("VAP_Configuration"), meshId, apGroupName, 7);
        // The count of distinct configurations, as reported by the compare dialog.
        int diffCount = vapConfigCompareDialog.getUniqueConfigCount();
        String description = Utils.getBundleString("All_VAP_Group_Configuration") + " ";

        try
        {
            // With differences and showDialog false, nothing is shown and true is still returned.
            if (diffCount > 0)
            {
                if (showDialog)
                {
                    // allow the user to see the diffs
                    final int myMeshId = meshId;
                    // The dialog is shown later on the event thread, so this method returns before
                    // the user sees it.
                    EventQueue.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            vapConfigCompareDialog.setVisible(true);
                        }
                    });
                }
            } else
            {
                // The "all the same" message ignores showDialog and is shown whenever the count is
                // 0 or less.
                SafeMessageDialog.showMessageDialog(topFrame, description + " "
                        + ApGuiUtils.getBundleString("was_verified_to_be_the_same_on_all_the_VAP_Groups."));
            }
            // true means the check ran; it does not report whether differences were found.
            return true;
        } catch (Exception e)
        {
            // Shows a refresh failure; the trailing true is passed to the shared handler
            // unchanged.
            Utils.handleError(e, Utils.getBundleString("Failed_to_refresh_data_from_server."), true);
            return false;
        }
    }

    /**
     * Checks the full VAP config with conflictWarning false, so the traffic prompt and the "all
     * the same" message are both skipped and only differences appear.
     */
    public static void doCheckVapGroupConfigurationActionPerformed(final int meshId, IModelUpdate modelUpdate, String apGroupName)
    {
        // do not show any dialog if there is no conflict
        verifyConfigActionPerformed(meshId, modelUpdate, apGroupName, 7, false);
    }

    /**
     * Public form that always warns: the traffic prompt for mask 7 and the "all the same" message.
     */
    public static void verifyConfigActionPerformed(final int meshId, IModelUpdate modelUpdate, String apGroupName, int mask)
    {
        verifyConfigActionPerformed(meshId, modelUpdate, apGroupName, mask, true);

    }

    /**
     * Builds a compare dialog for the given mask and shows it directly when configs differ;
     * conflictWarning controls both the traffic prompt and the "same" message.
     */
    public static void verifyConfigActionPerformed(final int meshId, IModelUpdate modelUpdate, String apGroupName, int mask, boolean conflictWarning)
    {
        Frame topFrame = NmsView.getInstance();
        // Only the full mask 7 triggers the traffic warning; smaller masks go straight to the
        // comparison.
        if (mask == 7 && conflictWarning)
        {
            int answer = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("Retrieving_the_entire_VAP_config_may_cause_a_heavy_traffic_load_on_the_network.") + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION)
                return;
        }
        String description = "";
        // Only mask 7 has a description, so for other masks the "same" message starts with a
        // blank.
        switch (mask)
        {
        case 7:
            description = Utils.getBundleString("All_VAP_Group_Configuration") + " ";
            break;
        }

        try
        {
            // Construction of the compare dialog does the remote reads, which is why it sits
            // inside the try here.
            final VapConfigCompareDialog vapConfigCompareDialog = new VapConfigCompareDialog(topFrame, true, Utils.getBundleString("Compare") + " "
                    + Utils.getBundleString("VAP_Configuration"), meshId, apGroupName, mask);
            // A count above 0 opens the dialog at once on the current thread.
            int diffCount = vapConfigCompareDialog.getUniqueConfigCount();
            if (diffCount > 0)
            {
                // allow the user to see the diffs
                vapConfigCompareDialog.setVisible(true);
            } else
            {
                // no difference - tell the user
                if (conflictWarning)
                    SafeMessageDialog.showMessageDialog(topFrame, description + " "
                            + ApGuiUtils.getBundleString("was_verified_to_be_the_same_on_all_the_VAP_Groups."));
            }

        } catch (Exception e)
        {
            Utils.handleError(e, Utils.getBundleString("Failed_to_refresh_data_from_server."), true);
        }

    }

    /**
     * Despite the name, writes the selected node's system config to a file chosen in a save
     * dialog, asking before overwriting an existing file.
     */
    @SuppressWarnings("unchecked")
    public static void importApConfigActionPerformed(IModelUpdate modelUpdate, ApNode selectedNode)
    {
        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();

        // A save dialog is used because this handler writes the file.
        int returnVal = fc.showSaveDialog(topFrame);
        try
        {
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                File file = fc.getSelectedFile();
                // Only an existing file triggers the overwrite question; OK continues and anything
                // else returns.
                if (file.exists())
                {
                    int result = JOptionPane.showConfirmDialog(topFrame, Utils
                            .getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), Utils.getBundleString("Import_Warning"),
                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (result != JOptionPane.OK_OPTION)
                        return;
                }
                // The node's live system config is written without cloning.
                ApSysConfig apSc = selectedNode.getApSysConfig();
                // An IOException here shows the file error; any other exception is dropped by the
                // last catch with no message.
                ConfigSerializationUtil.saveApSysConfigToFile(apSc, file);
            }

        } catch (IOException ioe)
        {
            ioe.printStackTrace();
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_save_the_Stored_Configuration_master_file."), Utils
                    .getBundleString("Error_writing_to_file"),JOptionPane.ERROR_MESSAGE);
        } catch (Exception ignore)
        {

        }

    }

    /**
     * Loads a saved system config, points it at the selected node, validates it against that node,
     * rewrites the parts that must not be carried over, and after the user confirms a summary,
     * sends it through ConfigDialog.executeConfig.
     */
    @SuppressWarnings("unchecked")
    public static void applyApConfigActionPerformed(IModelUpdate modelUpdate, NodeApInfo nai)
    {
        Frame topFrame = NmsView.getInstance();
        // The start folder is the path stored after the last successful apply, or "" when none is
        // stored.
        String startDir = PersistenceManager.getInstance().getNmsProperty("ConfigFileLocation", "");
        JFileChooser fc = new JFileChooser(startDir);
        final int currentMeshId = NmsView.getInstance().getCurrentMeshId();
        // A cancelled chooser skips everything; only APPROVE_OPTION enters the apply path.
        int returnVal = fc.showOpenDialog(topFrame);
        boolean differentCc = false;
        ApNode apNode = null;
        try
        {
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                File file = fc.getSelectedFile();
                // Read errors come out as IOException or ClassNotFoundException and are handled by
                // the matching catch blocks at the end.
                ApSysConfig apSc = ConfigSerializationUtil.loadApSysConfigFromFile(file);
    
                // The file's serial is replaced so the config is sent to the selected node, not to
                // the one it was saved from.
                apSc.setSerialNo(nai.getApSerialNoInt());
                // The file's country code is kept for the checks below before anything else
                // changes.
                int configFileCc = apSc.getApWc().getCountryCode();
                // Change status is reset to 0 on both the system config and the AP-wide config.
                apSc.getApWc().setChgStatus(0);
                apSc.setChgStatus(0);
                // Every compatibility check from here down sits in this try. An exception in any
                // of them is logged and the apply is abandoned. If the
                // node is not in the collection, none of the checks run.
                try
                {
                    // The node is read from the current mesh; a null node skips every check down
                    // to the catch, though the tunnel handling, confirmation and DFS steps after
                    // the catch still run.
                    apNode = RenratorNMS.getRemoteApCollection(currentMeshId).getApNode(nai.getApSerialNoInt());
    
                    if (apNode != null)
                    {
                        int apTypeFromFile = apSc.getApNodeType();
                        int apTypeFromNode = apNode.getApSysConfig().getApNodeType();
                        // Node types 0 and 1 cannot take each other's config; the next check does
                        // the same for types 3 and 1.
                        if (((apTypeFromFile == 0 && apTypeFromNode == 1) || (apTypeFromFile == 1 && apTypeFromNode == 0)))
                        {
                            JOptionPane.showMessageDialog(topFrame, ApGuiUtils
                                    .getBundleString("Configuration_from_a_Thick_AP_can't_be_applied_to_Thin_AP_and_Vice_Versa"), ApGuiUtils
                                    .getBundleString("Incompatible_Configuration"),JOptionPane.ERROR_MESSAGE);
                            return;
                        } else if (((apTypeFromFile == 3 && apTypeFromNode == 1) || (apTypeFromFile == 1 && apTypeFromNode == 3)))
                        {
                            JOptionPane.showMessageDialog(topFrame, ApGuiUtils
                                    .getBundleString("Configuration_from_a_Mimo_AP_can't_be_applied_to_Thin_AP_and_vice_versa."), ApGuiUtils
                                    .getBundleString("Incompatible_Configuration"),JOptionPane.ERROR_MESSAGE);
                            return;
                        } else if (apNode.getApSysConfig().isTrimodeAP() != apSc.isTrimodeAP() && apSc.isTrimodeAP())
                        {
                            JOptionPane.showMessageDialog(topFrame, ApGuiUtils
                                    .getBundleString("Configuration_from_a_A/B/G_mode_AP_can't_be_applied_to_B/G_mode_AP"), ApGuiUtils
                                    .getBundleString("Incompatible_Configuration"),JOptionPane.ERROR_MESSAGE);
                            return;
                        } else
                        {
                            // The node's current country code, compared with the file's below.
                            int currentCc = apNode.getApSysConfig().getApWc().getCountryCode();
                            // A country code of 0 in the file always stops the apply.
                            if (configFileCc == 0)
                            {
                                JOptionPane.showMessageDialog(topFrame, ApGuiUtils
                                        .getBundleString("Invalid_country_code_setting_have_been_detected_from_file") + "\n"
                                        + ApGuiUtils.getBundleString("Cannot_proceed_with_applying_configuration") + "\n", ApGuiUtils
                                        .getBundleString("Invalid_Country_Code_Detected"),JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            // A file code of 842 that differs from the node's code is refused with
                            // its own message before the general mismatch check.
                            if (currentCc != configFileCc && configFileCc == 842)
                            {
                                JOptionPane.showMessageDialog(topFrame, ApGuiUtils
                                        .getBundleString("Configuration_from_file_has_US_Public_Safety_Country_Code,_this_can't_be_applied_to_the_selected_AP"),
                                        ApGuiUtils.getBundleString("Incompatible_Configuration"), JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            // Any other country code mismatch also stops the apply; the warning
                            // names the file's country as given by CountryCodeTable.
                            if (currentCc != configFileCc) // error, if configuring with a different CC
                            {
                                String ccString = CountryCodeTable.getCountryString(Integer.valueOf(configFileCc));
                                // set the flag to indicate if user has picked different country code
                                // while applying configuration
                                differentCc = true;
    
                                JOptionPane.showMessageDialog(topFrame, ccString + " "
                                        + ApGuiUtils.getBundleString("Country_code_different_in_the_file_no_config_apply"), ApGuiUtils
                                        .getBundleString("HotPoint_Will_Reset"),JOptionPane.WARNING_MESSAGE);
                                return;
                            }
    
                            boolean dasSettingChanged = false;
                            // Radios are paired by list index; a node with fewer radios than the
                            // file throws here and ends in the generic cannot-proceed message.
                            for (int i = 0; i < apSc.getApWc().getRadioConfigList().size(); i++)
                            {
                                ApRadioConfig apRadioConfigFromFile = apSc.getApWc().getRadioConfigList().get(i);
                                ApRadioConfig apRadioConfigFromNode = apNode.getApSysConfig().getApWc().getRadioConfigList().get(i);
                                // A change in band type or TX/RX chain type on any radio blocks
                                // the whole apply.
                                if ((apRadioConfigFromFile.getRadioBandType() != apRadioConfigFromNode.getRadioBandType())
                                        || (apRadioConfigFromFile.getRadioTxRxChainType() != apRadioConfigFromNode.getRadioTxRxChainType()))
                                {
                                    dasSettingChanged = true;
                                }
                            }
                            if (dasSettingChanged)
                            {
                                JOptionPane.showMessageDialog(topFrame, ApGuiUtils
                                        .getBundleString("Antenna_Port/Freqency_Band_setting_are_different_in_the_file,_this_can't_be_applied_to_the_selected_AP"),
                                        ApGuiUtils.getBundleString("Incompatible_Configuration"), JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                            // Reads the tunnel settings from the file, not from the node.
                            ApControllerConfig apCtrlConfig = apSc.getApControllerConfig();
                            byte apRoamingMode = (byte) apCtrlConfig.getApRoamingMode();
                            // Runs when the file's roaming mode is non-zero or its node type is
                            // not 1; each VAP then takes its radio's transmit power and the
                            // default multicast rate.
                            if (apRoamingMode != 0 || (apTypeFromFile != 1))
                            {
                                HashMap<String, VapConfig> vapConfigCollection = apSc.getVapConfigList();
                                if (vapConfigCollection.size() > 0)
                                {
                                    for (VapConfig vapCfg : vapConfigCollection.values())
                                    {
                                        int ifIndex = vapCfg.getIfIndex();
                                        // The VAP's interface index picks its radio config; an
                                        // index with no radio throws into the catch.
                                        byte wirelessMode = apSc.getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
                                        // The rate list for the radio's wireless mode comes from
                                        // the VAP radio panel.
                                        ArrayList<Integer> multicastRate = VapRadioSettingsPanel.getMulticastRatesForMode(wirelessMode);
                                        // The first rate in the list is used as the default.
                                        int defaultRate = multicastRate.get(0).intValue();
                                        // Transmit power is stored as a string on the radio and
                                        // parsed here; a non-numeric value throws into the catch.
                                        int txPower = Integer.parseInt(apSc.getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower());
                                        // The cast to byte keeps only the low 8 bits of the parsed
                                        // value.
                                        vapCfg.setTransmitPower((byte) txPower);
                                        vapCfg.setMulticastRate(defaultRate);
                                    }
                                }
                            }
                            // wds check
                            StringBuffer badNodesStringBuffer = new StringBuffer();
                            // The live map of the file's VAPs; entries removed from it are not
                            // applied.
                            HashMap<String, VapConfig> vapConfigCollection = apSc.getVapConfigList();
                            // A shallow copy to iterate while entries are removed from the live
                            // map; both maps share the same VapConfig objects.
                            HashMap<String, VapConfig> vapConfigCollectionClone = (HashMap<String, VapConfig>) apSc.getVapConfigList().clone();
    
                            // The file must contain no WDS VAPs at all: each one found is removed
                            // and named, and the apply stops after the warning.
                            for (VapConfig vapConfigFromFile : vapConfigCollectionClone.values())
                            {
                                if (vapConfigFromFile.getWdsState() == 1)
                                {
                                    if (badNodesStringBuffer.length() > 0)
                                        badNodesStringBuffer.append("\n");
                                    // Each line shows the target node's name, once per WDS VAP in
                                    // the file, not the VAP name.
                                    badNodesStringBuffer.append(apNode.toString());
                                    // removing WDS VAP from VAP config
                                    vapConfigCollection.remove(vapConfigFromFile.getVapName());
                                }
                            }
                            // Reaching the checks after this one means the file had no WDS VAPs.
                            if (badNodesStringBuffer.length() > 0)
                            {
                                JOptionPane.showMessageDialog(topFrame, "The following WDS VAP configurations would not be applied \n"
                                        + badNodesStringBuffer.toString(), ApGuiUtils.getBundleString("Input_Error"),JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                            // check if current ap has WDS VAPs on any radio
                            StringBuffer wdsClientVapStringBuffer = new StringBuffer();
                            // Holds the interface index of the node's WDS VAP currently being
                            // checked, and is reset for each one.
                            byte wdsRadioIndex = 0;
                            boolean wdsVapConfigured = false;
                            // For every WDS VAP already on the node, non-WDS VAPs from the file on
                            // the same radio are removed and listed.
                            for (VapConfig vapConfigFromNode : apNode.getApSysConfig().getVapConfigList().values())
                            {
                                if (vapConfigFromNode.getWdsState() == 1)
                                {
                                    // Radio of the node's WDS VAP, compared with each file VAP
                                    // below.
                                    wdsRadioIndex = vapConfigFromNode.getIfIndex();
                                    wdsVapConfigured = true;
                                    // Iterates the copy so removals from the live map are safe.
                                    for (VapConfig vapConfigFromFile : vapConfigCollectionClone.values())
                                    {
                                        if (vapConfigFromFile.getWdsState() != 1)
                                        {
                                            // current node has WDS client VAP
                                            // in the same radio
                                            if (wdsRadioIndex == vapConfigFromFile.getIfIndex())
                                            {
                                                if (wdsClientVapStringBuffer.length() > 0)
                                                {
                                                    wdsClientVapStringBuffer.append("\n");
                                                }
                                                wdsClientVapStringBuffer.append(apNode.toString());
                                                // Removal is by name from the live map; the copy
                                                // keeps the entry.
                                                vapConfigCollection.remove(vapConfigFromFile.getVapName());
                                            }
                                        }
                                    }
                                }
                            }
                            // NAT check
                            for (VapConfig vapConfigNat : vapConfigCollection.values())
                            {
                                // NAT states 0 and 1 are both turned into bridge mode with NAT off
                                // and NAT address 0; other values are left untouched.
                                if (vapConfigNat.getNatState() == 1 || vapConfigNat.getNatState() == 0)
                                {
                                    vapConfigNat.setNatState((byte) 0);
                                    vapConfigNat.setVapBridgeState((byte) 1);
                                    vapConfigNat.setNatIpAddress(0);
                                }
                            }
                            //URL redirect check
                            StringBuffer oldToNewUrlSettings = new StringBuffer();
                            StringBuffer newToOldUrlSettings = new StringBuffer();
                            // URL redirect settings are adjusted per VAP against the node's TLV
                            // version, on either side of 12.
                            for (VapConfig vapConfigUrl : vapConfigCollection.values())
                            {
                                // On a node below TLV 12 any VAP with portal type 0 or more has
                                // its redirect change status cleared; types 1 and 2 are also
                                // listed for the prompt.
                                if (vapConfigUrl.getUrlRedirection().getPortalType() >= 0 && (apNode.getApSysConfig().getApMc().getTlvVersion() < 12))
                                {
                                    // Only portal types 1 and 2 go into the list shown to the
                                    // user.
                                    if (vapConfigUrl.getUrlRedirection().getPortalType() == 1 || vapConfigUrl.getUrlRedirection().getPortalType() == 2)
                                    {
                                        if (newToOldUrlSettings.length() > 0)
                                        {
                                            newToOldUrlSettings.append("\n");
                                        }
                                        newToOldUrlSettings.append(vapConfigUrl.getVapName());
                                    }
                                    // A cleared change status keeps the redirect settings out of
                                    // what is sent.
                                    vapConfigUrl.getUrlRedirection().setChgStatus(0);
                                } else if (vapConfigUrl.getSecurityConfig().getAuthType() == 11 && (apNode.getApSysConfig().getApMc().getTlvVersion() >= 12))
                                {
                                    if (oldToNewUrlSettings.length() > 0)
                                    {
                                        oldToNewUrlSettings.append("\n");
                                    }
                                    oldToNewUrlSettings.append(vapConfigUrl.getVapName());
                                    // On a node at TLV 12 or later, a VAP with auth type 11 gets
                                    // encryption 0 and its redirect settings rebuilt as portal
                                    // type 1.
                                    vapConfigUrl.getSecurityConfig().setEncryptionSetting((byte) 0);
                                    vapConfigUrl.getUrlRedirection().setChgStatus(0);
                                    // Change status is cleared on the redirect block and both
                                    // RADIUS sub-configs.
                                    vapConfigUrl.getUrlRedirection().getPriRadiusConfig().setChgStatus(0);
                                    vapConfigUrl.getUrlRedirection().getSecRadiusConfig().setChgStatus(0);
                                    // User provisioning entries from the file are dropped.
                                    vapConfigUrl.getUrlRedirection().getUserProvisioningConfig().clear();
                                    vapConfigUrl.getUrlRedirection().setHomePageUrl(vapConfigUrl.getUrlRedirection().getHomePageUrl());
                                    vapConfigUrl.getUrlRedirection().setLoginUrlFlag(vapConfigUrl.getUrlRedirection().getLoginUrlFlag());
                                    vapConfigUrl.getUrlRedirection().setLoginSuccessUrl(vapConfigUrl.getUrlRedirection().getLoginSuccessUrl());
                                    vapConfigUrl.getUrlRedirection().setDnsNameUrl(vapConfigUrl.getUrlRedirection().getDnsNameUrl());
                                    // The portal type is forced to 1 for these VAPs.
                                    vapConfigUrl.getUrlRedirection().setPortalType(1);
                                    // The primary RADIUS server is copied field by field from the
                                    // VAP's own RADIUS config.
                                    vapConfigUrl.getUrlRedirection().getPriRadiusConfig().setRadiusIpAddr(vapConfigUrl.getRadiusConfig().getRadiusIpAddr());
                                    vapConfigUrl.getUrlRedirection().getPriRadiusConfig().setRadiusPort(vapConfigUrl.getRadiusConfig().getRadiusPort());
                                    vapConfigUrl.getUrlRedirection().getPriRadiusConfig().setRadiusAcctPort(vapConfigUrl.getRadiusConfig().getRadiusAcctPort());
                                    vapConfigUrl.getUrlRedirection().getPriRadiusConfig().setRadiusSecretKey(vapConfigUrl.getRadiusConfig().getRadiusSecretKey());
                                }
                                // Login URL flag 2 is reset to 0, and the custom cap file is
                                // replaced with a one-byte array.
                                if (vapConfigUrl.getUrlRedirection().getLoginUrlFlag() == 2)
                                {
                                    byte[] capBytes = new byte[1];
                                    // A new one-byte array, so the file's cap contents are not
                                    // sent.
                                    vapConfigUrl.getUrlRedirection().setUrlCustomizedCapFile(capBytes);
                                    vapConfigUrl.getUrlRedirection().setLoginUrlFlag(0);
                                }
                            }
                            // Either list being non-empty asks the user; any answer but Yes stops
                            // the apply.
                            if (newToOldUrlSettings.length() > 0)
                            {
                                int answer = JOptionPane.showConfirmDialog(topFrame, "Following VAP(s) contains the URL Redirect configurations different w.r.t to the Access Point Firmware verison, \nand hence, would not be applied to the Access Point\n" + newToOldUrlSettings.toString() + "\n" + "Do you still want to proceed applying rest of the configurations ? \n", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
    
                                // Closing the box also stops the apply.
                                if (answer != JOptionPane.YES_OPTION)
                                    return;
                            }
                            if (oldToNewUrlSettings.length() > 0)
                            {
                                int answer = JOptionPane.showConfirmDialog(topFrame, "Following VAP(s) contains the URL Redirect configurations different w.r.t to the Access Point Firmware verison, \nand hence, would not be applied to the Access Point\n" + oldToNewUrlSettings.toString() + "\n" + "Do you still want to proceed applying rest of the configurations ? \n", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
    
                                if (answer != JOptionPane.YES_OPTION)
                                    return;
                            }
                            // more than one wds vap on the same radio
                            if (wdsClientVapStringBuffer.length() > 0)
                            {
                                // A file VAP sharing a radio with a WDS VAP on the node stops the
                                // apply after this warning.
                                JOptionPane.showMessageDialog(topFrame, "The following VAP configurations would not be applied, \n WDS VAP already present on the same Radio \n"
                                        + wdsClientVapStringBuffer.toString(), ApGuiUtils.getBundleString("Input_Error"),JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                            // the AP already has WDS VAPs configured
                            if (wdsVapConfigured)
                            {
                                // A node that already has WDS VAPs needs the user's consent to
                                // continue.
                                int result = JOptionPane.showConfirmDialog(topFrame, "WDS VAP(s) configured on the Access Point. Proceeding further would result\n" + "in deletion of the WDS VAP and hence, loosing connectivity to the WDS station.\n" + "Do you wish to continue", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                                // YES_OPTION and OK_OPTION are both 0 in JOptionPane, so answering
                                // Yes passes this test.
                                if (result != JOptionPane.OK_OPTION)
                                    return;
                            }
    
                        }
                    }
                } catch (Exception e)
                {
                    // Any exception in the checks, such as a missing radio or bad power value, is
                    // logged and ends the apply with this message.
                    Debug.error(e);
                    // The same message is used whatever check failed.
                    JOptionPane.showMessageDialog(topFrame, ApGuiUtils.getBundleString("Cannot_proceed_with_applying_configuration"), ApGuiUtils
                            .getBundleString("Incompatible_Configuration"),JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // This and the following steps also run when the node lookup found no node.
                boolean isStandaloneAp = nai instanceof StandaloneApInfo;
                // The tunnel settings are read from the file config and changed in place.
                ApControllerConfig apCtrlConfig = apSc.getApControllerConfig();
                byte apRoamingMode = (byte) apCtrlConfig.getApRoamingMode();
                // Roaming mode 0 clears local, mask, gateway and remote addresses so the node
                // keeps its own values; standalone AP info also clears the AES key and type.
                if (apRoamingMode == 0)
                { // reset the configurations in File with AP's options.
                    // Address fields are set to 0 in the config sent to the node.
                    apCtrlConfig.setLocalIpAddr(0);
                    apCtrlConfig.setSubNetMask(0);
                    apCtrlConfig.setGatewayIpAddr(0);
                    apCtrlConfig.setRemoteIpAddr(0);
                    // The AES fields are cleared only for standalone AP info.
                    if (isStandaloneAp)
                    {
                        apCtrlConfig.setAesKey("");
                        apCtrlConfig.setAesType((byte) 0);
                    }
                } else if ((apRoamingMode == 2) || (apRoamingMode == 1))
                { // need to confirm with user
                    // Modes 1 and 2 need two prompts: the first must be Yes or the apply stops,
                    // the second optionally opens the controller panel on the file config.
                    int result = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils
                            .getBundleString("Apply_AP_Controller_Tunnel_Setting_warning"), ApGuiUtils
                            .getBundleString("AP-Controller_Tunnel_Configuration?"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                    // YES_OPTION equals OK_OPTION, so Yes continues.
                    if (result != JOptionPane.OK_OPTION)
                        return;
    
                    // A No here keeps the file's tunnel settings as they are.
                    result = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("Do_you_want_to_edit_the_AP-Controller_Tunnel_setting?")
                            + "\n" + "\n", ApGuiUtils.getBundleString("Edit_AP-Controller_Tunnel_Setting?"), JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                    // Yes opens the controller panel to edit the file config before it is sent.
                    if (result == JOptionPane.OK_OPTION)
                    {
                        // The panel receives the file config and the standalone flag, so its edits
                        // go into apSc.
                        OkCancelDialog ocd = new OkCancelDialog(topFrame, true, ApGuiUtils.getBundleString("Controller_Settings") + "...",
                                new ApControllerPanel(apSc, isStandaloneAp));
                        ocd.setVisible(true);
                    }
                }
    
                String title = ApGuiUtils
                        .getBundleString("Verify_that_the_following_AP_configuration_is_what_you_intended_to_apply_to_the_HotPoint_:");
                // The summary panel shows the file config after every change made above.
                ApWideDetailsPanel mdp = new ApWideDetailsPanel(apSc, title, isStandaloneAp);
                OkCancelDialog ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Please_confirm"), mdp);
    
                // Increase the window size
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // The window is 550 pixels wide and 100 pixels shorter than the screen.
                ocd.setSize(550, screenSize.height - 100);
    
                // Kept at its x position and moved to 20 pixels from the top.
                ocd.setLocation(ocd.getLocation().x, 20); //set the position
                ocd.setVisible(true);
                int ret = ocd.getReturnStatus();
                // A return status of 1 is required to continue; any other value ends the apply
                // silently.
                if (ret == 1)
                {
                    // Stores the chosen file's absolute path as the next start location, before
                    // the DFS check, so it is saved even if that check stops the apply.
                    PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation",
                            file.getAbsolutePath());
                    // When the node lookup found no node, the DFS check throws, shows its error
                    // and returns false, so nothing is sent.
                    if (applyConfigCheckForDfsChannel(apSc, apNode) == false)
                        return;
                    // Sends the config to the current mesh; the final true is passed unchanged to
                    // executeConfig.
                    ConfigDialog.executeConfig(currentMeshId, apSc, NmsView.getInstance(), modelUpdate, true);
                }
            }
        } catch (IOException ioe)
        {
            // Read failures of the file end here.
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_load_the_Ap_Configuration_master_file."), Utils
                    .getBundleString("Error_opening_file"),JOptionPane.ERROR_MESSAGE);
        } catch (ClassNotFoundException cnfe)
        {
            // A class missing on deserialization is reported as a file from an incompatible
            // version.
            SafeMessageDialog.showMessageDialog(topFrame, Utils
                    .getBundleString("This_Ap_config_file_is_not_compatible_with_the_version_of_Ap_you_are_using.")
                    + "\n" + Utils.getBundleString("Please_recreate_the_mesh_config_file_with_this_version_and_try_again."), Utils
                    .getBundleString("Incompatible_Version"),JOptionPane.ERROR_MESSAGE);
        } catch (Exception ignore)
        {
            // Any other failure outside the inner checks is reported as a file in the wrong
            // format.
            SafeMessageDialog.showMessageDialog(topFrame, "This ap configuration file is not stored in the correct format.\n"
                + "Please recreate the ap config file in the correct format.", "Incorrect Format",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns true when the file sets no reserved DFS channel by hand, otherwise asks the user to
     * confirm and to authenticate DFS channel use.
     */
    private static boolean applyConfigCheckForDfsChannel(ApSysConfig apSc, ApNode apNode)
    {        
        try
        {
            // Set when at least one radio qualifies.
            boolean dfsFlag = false;
            // One entry is added per matching radio, so the same node serial can appear more than
            // once.
            ArrayList apSerials = new ArrayList();
            DfsNodeAuthentication dfsAuthentication = new DfsNodeAuthentication();
            // The reserved DFS channels are taken from the target node, not from the file.
            ArrayList<Integer> radioDfsChanList = apNode.getApSysConfig().getApRmCl().getReservedDfsChans();
            // Make Dfs authentication true for the Aps for which dfs channel is
            // selected along with the corresponding serial nos.
            for (int i = 0, size = apSc.getApWc().getRadioConfigList().size(); i < size; i++)
            {
                // A radio qualifies only with auto channel 0, a channel in the reserved list, and
                // a file country code of 840.
                ApRadioConfig apRadioConfigFromFile = apSc.getApWc().getRadioConfigList().get(i);
                // auto channel setting is disabled
                if (apRadioConfigFromFile.getAutoChannel() == 0 && radioDfsChanList.contains(apRadioConfigFromFile.getRadioChannel())
                        && (apSc.getApWc().getCountryCode()) == 840)
                {
                    // The same serial goes to both the list and the authentication object.
                    apSerials.add(apNode.getApSysConfig().getApSerialNoStr());
                    dfsAuthentication.setNodeSerial(apNode.getApSysConfig().getApSerialNoStr());
                    dfsFlag = true;
                }
            }

            // No qualifying radio means no prompt and true.
            if (dfsFlag == false)
                return true;
            // warn user for the selected AP group
            Frame topFrame = NmsView.getInstance();
            // The first two lines of the prompt are fixed English, the rest comes from the bundle.
            String warningString = "One or more new channel settings have dynamic frequency selection (DFS) enabled.\n";

            warningString += "Node mobility is not currently supported on DFS channels.\n";
            warningString += Utils
                    .getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.")
                    + "\n";
            warningString += "\n" + Utils.getBundleString("Do_you_wish_to_continue?");

            // Yes is the only answer that continues.
            int answer = JOptionPane.showConfirmDialog(topFrame, warningString, Utils.getBundleString("DFS_Channel_Change"),
                    JOptionPane.YES_NO_OPTION);

            // No or closing the box returns false and stops the apply.
            if (answer != JOptionPane.YES_OPTION)
            {
                return false;
            }
            // Show Authentication dialog for selected DFS Channel Aps
            RadioDFSChannelLoginDialog radioDFSChannelLoginDialog = new RadioDFSChannelLoginDialog(topFrame,
                    Utils.getBundleString("Authenticate_DFS_Channel_usage"), true, dfsAuthentication, apSerials);
            // The login dialog receives the authentication object and the serial list built above.
            radioDFSChannelLoginDialog.setVisible(true);
            // A failed online authentication returns false.
            if (radioDFSChannelLoginDialog.isOnlineAuthentication() && !radioDFSChannelLoginDialog.getOnlineAuthenticationReturnStatus())
            {
                // server authentication failed
                return false;
            }
            // A passed online authentication or a successful offline authentication returns true.
            if (radioDFSChannelLoginDialog.isOnlineAuthentication() || radioDFSChannelLoginDialog.getOfflineAuthenticationReturnStatus())
            {
                return true;
            }
        } catch (Exception e)
        {
            // An error while checking stops the apply.
            JOptionPane.showMessageDialog(NmsView.getInstance(), ApGuiUtils.getBundleString("Cannot_proceed_with_applying_configuration"), ApGuiUtils
                    .getBundleString("Incompatible_Configuration"),JOptionPane.ERROR_MESSAGE);
            // Any exception during the check stops the apply.
            return false;
        }

        // Reached when online authentication was not used and the offline one did not succeed.
        return false;

    }

    /**
     * Opens the rogue AP lists dialog with no node context.
     */
    public static void rogueApListsActionPerformed()
    {
        Frame topFrame = NmsView.getInstance();
        new RogueApListsDialog(topFrame, true).setVisible(true);
    }

    /**
     * Opens the AP login dialog with its flag false, the same flag the non-modal windows in this
     * class use.
     */
    public static void manualApLoginAcrtionPerformed(NodeApInfo nai, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        new ApLoginDialog(topFrame, false, nai).setVisible(true);
    }

    /**
     * Shows a read-only VAP summary for the given system config and VAP.
     */
    public static void showVapConfigActionPerformed(IModelUpdate modelUpdate, ApSysConfig apSc, VapConfig vapConfig)
    {
        Frame topFrame = NmsView.getInstance();
        String title = Utils.getBundleString("VAP_Group_Configuration") + " : " + vapConfig.getVapName();
        new StatusDialog(topFrame, true, title, new VapGroupDetailsPanel(apSc, vapConfig, title)).setVisible(true);
    }

    /**
     * Returns whether the node's country code is non-zero, and queues an error dialog on the event
     * thread only when the code is 0 and the node's group has access value 2.
     */
    public static boolean doCheckSingleApCountryCodePerformed(ApNode apNode)
    {

        final Frame topFrame = NmsView.getInstance();
        final ApNode myApNode = apNode;
        // A null node throws here, before any dialog.
        ApWideConfig awc = apNode.getApSysConfig().getApWc();
        int countryCode = awc.getCountryCode();
        String apGroupName = apNode.getApSysConfig().getApGroupName();
        ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
        apGroupCollection.get(apGroupName);
        // Access is read from the mesh-0 group collection.
        int apAccessState = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);

        // With any access value other than 2, a zero code returns false silently.
        if ((apAccessState == 2) && (countryCode == 0))
        {
            // the AP has no valid country code, trigger a warning dialog
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils.getBundleString("AP_node") + " " + myApNode + " " + "\n"
                            + ApGuiUtils.getBundleString("Use_the_AP's_\"Country_Code\"_window_to_set_country_code_for_the_new_APs.") + "\n",
                            ApGuiUtils.getBundleString("Invalid_Country_Code_Detected"),JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        // The result depends only on the country code, not on access.
        return (countryCode != 0);
    }

    /**
     * Returns true when the radio at ifIndex validates as turbo mode or the node's TLV version is
     * below 3; a null node returns false.
     */
    public static boolean doCheckSingleApTurboModeAndOldVersion(ApNode apNode, byte ifIndex)
    {
        // null gives false instead of throwing.
        if (apNode == null)
            return false;
        NmsView.getInstance();
        boolean isTurboMode = false;
        boolean isVersionOld = false;
        ApWideConfig awc = apNode.getApSysConfig().getApWc();
        // An ifIndex with no radio config would throw here.
        isTurboMode = awc.getRadioConfigByIfnum(ifIndex).validateTurboMode();
        // For example TLV 2 gives true and TLV 3 gives false for this part.
        isVersionOld = apNode.getApSysConfig().getApMc().getTlvVersion() < 3;
        // Either condition alone makes the result true.
        return isTurboMode || isVersionOld;
    }

    /**
     * Checks every up node in the mesh whose parent IP maps to that mesh, listing nodes with
     * country code 0 in groups with access value 2; returns false if any were found.
     */
    public static boolean doCheckMultipleApCountryCodePerformed(int meshId, boolean showDialog)
    {
        final Frame topFrame = NmsView.getInstance();
        ApGroupCollection apGroupCollection = null;
        ApNodeCollection apNodeCollection = null;
        boolean allCountryCodesGood = true;
        try
        {
            apGroupCollection = RenratorNMS.getRemoteApGroupCollection(meshId);
            apNodeCollection = RenratorNMS.getRemoteApCollection(meshId);
        } catch (RemoteException ex)
        {
            Debug.error(ex);
            // Failing to reach the collections counts as all codes good.
            return true;
        }

        StringBuffer noCcApString = new StringBuffer();
        // The collection's keys are serials stored as strings and are parsed back to int.
        for (String serialNo : apNodeCollection.keySet())
        {
            // A non-numeric key throws NumberFormatException, which is not caught here.
            ApNode apNode = apNodeCollection.getApNode(Integer.parseInt(serialNo));
            if ((apNode == null) || (apNode.isApNodeUp() == false))
            {
                continue; // skip the AP if it's not up yet
            }

            int parentNodeIp = apNode.getApSysConfig().getParentNodeIpAddr();
            // Parent IP is mapped to a mesh id to drop nodes listed in this collection but
            // attached to another mesh.
            int apMeshId = NodeIpToMeshIdHash.getInstance().getMeshId(parentNodeIp);
            // Only nodes whose parent maps to the given meshId are checked.
            if (apMeshId != meshId)
                continue;
            ApWideConfig awc = apNode.getApSysConfig().getApWc();
            int countryCode = awc.getCountryCode();
            String apGroupName = apNode.getApSysConfig().getApGroupName();
            apGroupCollection.get(apGroupName);
            int apAccessState = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
            // A node is flagged only with both access 2 and country code 0.
            if ((apAccessState == 2) && (countryCode == 0))
            {
                allCountryCodesGood = false;
                if (noCcApString.length() > 0)
                    noCcApString.append(",\n");
                noCcApString.append(apNode.toString());
            }
        }

        // The dialog is queued only when showDialog is true, but the false result is returned
        // either way.
        if (allCountryCodesGood == false && showDialog)
        { // if there is an ap without a valid country code, trigger a
          // warning dialog
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils
                            .getBundleString("AP's_without_a_valid_country_code_setting_have_been_detected.")
                            + "\n"
                            + noCcApString
                            + "\n"
                            + ApGuiUtils
                                    .getBundleString("Use_the_AP's_\"Country_Code\"_window_to_set_country_code_for_the_new_APs.")
                            + "\n", ApGuiUtils.getBundleString("Invalid_Country_Code_Detected"),JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        // true when no node was flagged, including when every node was skipped.
        return (allCountryCodesGood);
    }

    /**
     * Variant for a given group and serial list on mesh 0: the same access value, that of
     * apGroupName, is used for every serial.
     */
    public static boolean doCheckMultipleApCountryCodePerformed(String apGroupName, ArrayList<Integer> apSerialList, boolean showDialog)
    {
        final Frame topFrame = NmsView.getInstance();
        ApGroupCollection apGroupCollection = null;
        ApNodeCollection apNodeCollection = null;
        boolean allCountryCodesGood = true;
        try
        {
            apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);
        } catch (RemoteException ex)
        {
            Debug.error(ex);
            // A RemoteException again counts as all codes good.
            return true;
        }

        StringBuffer noCcApString = new StringBuffer();
        for (Integer serialNo : apSerialList)
        {
            // The Integer is turned into text and parsed back to int, giving the same value.
            ApNode apNode = apNodeCollection.getApNode(Integer.parseInt(serialNo + ""));
            if ((apNode == null) || (apNode.isApNodeUp() == false))
            {
                continue; // skip the AP if it's not up yet
            }

            ApWideConfig awc = apNode.getApSysConfig().getApWc();
            int countryCode = awc.getCountryCode();
            // Access is looked up by the given group name, not the node's own group.
            int apAccessState = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
            if ((apAccessState == 2) && (countryCode == 0))
            {
                allCountryCodesGood = false;
                if (noCcApString.length() > 0)
                    noCcApString.append(",\n");
                noCcApString.append(apNode.toString());
            }
        }

        if (allCountryCodesGood == false && showDialog)
        { // if there is an ap without a valid country code, trigger a
          // warning dialog
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils
                            .getBundleString("AP's_without_a_valid_country_code_setting_have_been_detected.")
                            + "\n"
                            + noCcApString
                            + "\n"
                            + ApGuiUtils
                                    .getBundleString("Use_the_AP's_\"Country_Code\"_window_to_set_country_code_for_the_new_APs.")
                            + "\n", ApGuiUtils.getBundleString("Invalid_Country_Code_Detected"),JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        return (allCountryCodesGood);
    }

    /**
     * Variant for a serial list on the given mesh, using each node's own group for the access test
     * and with no parent-mesh filter.
     */
    public static boolean doCheckMultipleApCountryCodePerformed(int meshId, ArrayList<Integer> apSerialList, boolean showDialog)
    {
        final Frame topFrame = NmsView.getInstance();
        ApGroupCollection apGroupCollection = null;
        ApNodeCollection apNodeCollection = null;
        boolean allCountryCodesGood = true;
        try
        {
            apGroupCollection = RenratorNMS.getRemoteApGroupCollection(meshId);
            apNodeCollection = RenratorNMS.getRemoteApCollection(meshId);
        } catch (RemoteException ex)
        {
            Debug.error(ex);
            return true;
        }

        StringBuffer noCcApString = new StringBuffer();
        for (Integer serialNo : apSerialList)
        {
            ApNode apNode = apNodeCollection.getApNode(Integer.parseInt(serialNo + ""));
            if ((apNode == null) || (apNode.isApNodeUp() == false))
            {
                continue; // skip the AP if it's not up yet
            }

            ApWideConfig awc = apNode.getApSysConfig().getApWc();
            int countryCode = awc.getCountryCode();
            // Group name is read per node, so nodes from different groups can be checked in one
            // call.
            String apGroupName = apNode.getApSysConfig().getApGroupName();
            int apAccessState = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
            if ((apAccessState == 2) && (countryCode == 0))
            {
                allCountryCodesGood = false;
                if (noCcApString.length() > 0)
                    noCcApString.append(",\n");
                noCcApString.append(apNode.toString());
            }
        }

        if (allCountryCodesGood == false && showDialog)
        { // if there is an ap without a valid country code, trigger a
          // warning dialog
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    SafeMessageDialog.showMessageDialog(topFrame, ApGuiUtils
                            .getBundleString("AP's_without_a_valid_country_code_setting_have_been_detected.")
                            + "\n"
                            + noCcApString
                            + "\n"
                            + ApGuiUtils
                                    .getBundleString("Use_the_AP's_\"Country_Code\"_window_to_set_country_code_for_the_new_APs.")
                            + "\n", ApGuiUtils.getBundleString("Invalid_Country_Code_Detected"),JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        return (allCountryCodesGood);
    }

    /**
     * Opens the diagnostic tools dialog for an AP and, when given, a CPE node.
     */
    public static void diagnosticTestActionPerformed(ApNode apNode, CpeNode cpeNode, IModelUpdate modelUpdate)
    {

        Frame topFrame = NmsView.getInstance();
        ApDiagnosticToolsDialog dtd = new ApDiagnosticToolsDialog(topFrame, true, apNode, cpeNode);
        dtd.setVisible(true);

    }
    
    /**
     * Opens the standalone AP login dialog with no group chosen.
     */
    public static void loadStandaloneApActionPerformed()
    {
        loadStandaloneApActionPerformed(null);
    }

    /**
     * Opens the standalone AP login dialog for a group, or reports that there are no standalone
     * APs when its IP list is empty.
     */
    public static void loadStandaloneApActionPerformed(String groupName)
    {
        Frame topFrame = NmsView.getInstance();
        SApGroupLoginDialog dialog = new SApGroupLoginDialog(topFrame, false, groupName);
        // The dialog is built before the check, and is shown only when its IP combo box has at
        // least one entry.
        if (dialog.getIpSortedComboBoxModel().getSize() > 0)
        {
            dialog.setVisible(true);
        } else
        {
            // The hint names the standalone configuration window from the bundle.
            JOptionPane.showMessageDialog(topFrame, ApGuiUtils.getBundleString("There_are_no_Standalone_AP(s)_present.") + "\n" + "Use '" + Utils.getBundleString("Standalone_AP_Configuration") + "' window to add Standalone AP(s)"
                    , ApGuiUtils.getBundleString("No_Standalone_AP(s)_available!"),JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Switches focus to the standalone AP view and then to the named group's tab, in that order.
     */
    public static void jumpToApGroupTab(String apGroupName, IModelUpdate modelUpdate)
    {
        RenratorActionListenerCollection.setFocusSApsActionPerformed();
        RenratorActionListenerCollection.setFocusSApGroupActionPerformed(apGroupName);

    }

    /**
     * Logs off each group on the server, then refreshes the network manager AP panel if it exists.
     */
    public static void logofApGroupTab(ArrayList<String> apGroupList)
    {
        try
        {
            for (String groupName : apGroupList)
            {
                // One remote call per group; an exception stops the loop and skips the panel
                // refresh.
                NmsRmiUtil.getRmiRemoteObject().logOffApGroup(groupName, null, RenratorUtil.getClientId(), false);
            }

            // The panel is refreshed only when its singleton is not null.
            if (NmsNtMgrApPanel.getInstance() != null)
                NmsNtMgrApPanel.getInstance().update();
        } catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Warns that the scan disconnects clients, then opens the channel usage window for the node's
     * serial and centres it.
     */
    public static void channelUsageActionPerformed(ApNode apNode, IModelUpdate modelUpdate)
    {
        Frame topFrame = NmsView.getInstance();
        int answer = JOptionPane.showConfirmDialog(topFrame, ApGuiUtils.getBundleString("Running_Spectrum_Analysis_will_cause_existing_clients_to_disconnect.") + "\n"
                + ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),Utils.getBundleString("Warning"),JOptionPane.OK_CANCEL_OPTION);

        // Anything but OK stops before the tool is touched.
        if (answer != JOptionPane.OK_OPTION)
            return;

        // The window comes from the analysis tool singleton, keyed by the node's serial.
        ApChannelUsageConfigFrame frame = ApChannelAnalysisTool.getInstance().getChannelUsagePanel(apNode.getSerialNo());
        // A null window from the tool ends the handler without a message.
        if (frame == null)
            return;
        frame.setVisible(true);
        // The frame is centred after being made visible.
        RefineryUtilities.centerFrameOnScreen(frame);
    } 
    
}
