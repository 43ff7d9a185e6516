/*
 * Applies the OK action across every tab. A change onto a reserved DFS channel must first be
 * confirmed and authenticated by the user. doOk makes two passes over the tabs: the first collects
 * changed DFS radio settings into one DfsNodeAuthentication and a list of AP serials; if any were
 * found, a warning and then an authentication dialog must both succeed. The second pass commits
 * each tab in order. DfsAuthenticationUtil holds state between createDfsAuthNode, isConfigDiff and
 * getDfsAuthenticationRadioConfig, so those three calls must stay together and in that order.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.client.view.panels.ApWideConfigPanel;
import com.renrator.nms.client.util.DfsAuthenticationUtil;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.RadioDFSChannelLoginDialog;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;
import com.renrator.nms.util.DfsNodeAuthentication;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ApRadioConfigTabbedPane extends ConfigTabbedPane {

    public ApRadioConfigTabbedPane() {
        super(true);
    }

    @Override
    public boolean doOk(Object o) {
        // One authentication object gathers the configs from all qualifying tabs. Its node serial
        // is overwritten for each match, so it ends up holding the serial of the last matching
        // tab.
        DfsNodeAuthentication dfsAuthentication = new DfsNodeAuthentication();
        boolean dfsFlag = false;
        ArrayList<String> apSerials = new ArrayList<String>();
        for(int i= 0; i < this.getTabCount(); i++) {
            Component panel = this.getComponentAt(i);
            if(panel instanceof ApWideConfigPanel) {
                ApWideConfigPanel apWidePanel = (ApWideConfigPanel)panel;
                ArrayList<Integer> radioDfsChanList = apWidePanel.getApNode().getApSysConfig().getApRmCl().getReservedDfsChans();
                // A tab qualifies only when auto channel state is on, its selected channel is in
                // the node's reserved DFS channel list, and its country code is 840 or 842. Tabs
                // that are not ApWideConfigPanel are skipped here but still committed in the
                // second pass.
                if(apWidePanel.getAutochannelState() && radioDfsChanList.contains(apWidePanel.getSelectedDfsChannel()) && (apWidePanel.getApNode().getApSysConfig().getApWc().getCountryCode()==840 || apWidePanel.getApNode().getApSysConfig().getApWc().getCountryCode()==842)) {
                    DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
                    DfsAuthenticationRadioConfig oldDfsAuthenticationRadioConfig = apWidePanel.getOldDfsAuthenticationRadioConfig();
                    // The new config is filled from the panel's current settings and then compared
                    // with the config the panel recorded as old.
                    apWidePanel.getRadioConfigDetails(dfsAuthenticationRadioConfig);
                    DfsAuthenticationUtil.createDfsAuthNode(dfsAuthenticationRadioConfig, oldDfsAuthenticationRadioConfig);
                    // Unchanged settings are not added, so re-applying the same DFS channel
                    // triggers no warning or authentication.
                    if(DfsAuthenticationUtil.isConfigDiff()) {
                        dfsAuthentication.getDfsRadioConfig().add(DfsAuthenticationUtil.getDfsAuthenticationRadioConfig());
                        apSerials.add(apWidePanel.getApNode().getApSysConfig().getApSerialNoStr());
                        dfsAuthentication.setNodeSerial(apWidePanel.getApNode().getApSysConfig().getApSerialNoStr());
                        dfsFlag = true;
                    }
                }
            }
        }
        if(dfsFlag) {
            String warningString = "One or more new channel settings have dynamic frequency selection (DFS) enabled.\n";
            warningString = warningString + "Node mobility is not currently supported on DFS channels.\n";
            warningString = warningString + Utils.getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.") + "\n";
            warningString = warningString + "\n" + Utils.getBundleString("Do_you_wish_to_continue?");
            int answer = JOptionPane.showConfirmDialog(this, warningString, Utils.getBundleString("DFS_Channel_Change"),
                    JOptionPane.YES_NO_OPTION);
            // Answering No or closing the confirm box (CLOSED_OPTION) aborts before any tab is
            // committed.
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
            Frame topFrame = NmsView.getInstance();
            RadioDFSChannelLoginDialog radioDFSChannelLoginDialog = new RadioDFSChannelLoginDialog(topFrame, Utils.getBundleString("Authenticate_DFS_Channel_usage"), true, dfsAuthentication, apSerials);
            radioDFSChannelLoginDialog.setVisible(true);
            // Which status is checked depends on whether the user chose online or offline
            // authentication. A false result from either aborts before any tab is committed.
            if(radioDFSChannelLoginDialog.isOnlineAuthentication()) {
                if(radioDFSChannelLoginDialog.getOnlineAuthenticationReturnStatus() == false) {
                    return false;
                }
            }
            else {
                if(radioDFSChannelLoginDialog.getOfflineAuthenticationReturnStatus() == false) {
                    return false;
                }
            }
        }

        for(int i= 0; i < this.getTabCount(); i++) {
            Component panel = this.getComponentAt(i);
            // Every tab component must implement OkCancelInterface; the cast throws
            // ClassCastException for any that does not.
            OkCancelInterface okCancelPanel = (OkCancelInterface)panel;
            // Tabs before the first failing one have already applied their changes, and later tabs
            // are not attempted.
            if( okCancelPanel.doOk(null) == false) {
                return false;
            }
        }

        return true;
    }

}
