/*
 * Builds a read-only Swing summary of an access point's system configuration from one ApSysConfig.
 * The constructor fills three parallel lists (row labels, values, sizes) for one section at a
 * time, hands them to a new InfoPanel, then clears them so the next section starts with no rows.
 * The sections are radio settings (skipped when bit value 2 of the wireless change status is set),
 * rogue AP detection, firewall, VPN, AP-controller tunnel and, when VAP groups exist, a
 * radio-button list of groups. The rogue, firewall and VPN panels are always built but are shown
 * only when Utils.isMimoAPCpeSupport() is true. The title header sits at the top, with all section
 * panels stacked inside a scroll pane below it.
 */
package com.renrator.nms.ap.client.view.infodisplay;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.client.view.panels.ApWideConfigPanel;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApControllerConfig;
import com.renrator.nms.ap.tlv.data.FirewallInfo;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.tlv.data.WlanRadioConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.RadioModeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class ApWideDetailsPanel extends JPanel implements ApTlvConstants {

    private JScrollPane jScrollPane = null;
    private JPanel detailsPanel = null;
    private InfoPanel apWideConfigPanel = null;
    private InfoPanel vapGroupConfigPanel = null;
    private InfoPanel rogueApConfigPanel = null;
    private InfoPanel firewallConfigPanel = null;
    private InfoPanel vpnConfigPanel = null;
    private InfoPanel apCtrlConfigPanel = null;
    private JPanel vapGroupDisplayPanel = null;
    /**
     * Every VAP group radio button joins this group, so at most one can be selected at a time; the
     * Show Configuration listener depends on that.
     */
    private ButtonGroup compareButtonGroup = new ButtonGroup();
    /**
     * Maps a VAP group name to its radio button; addConfigPanel fills it and the Show
     * Configuration listener reads it back.
     */
    private HashMap<String, JRadioButton> radioButtonMap = new HashMap<>();
    /**
     * Replaced in the constructor by the map from apSc.getVapConfigList(); its keys are the same
     * group names used in radioButtonMap.
     */
    private HashMap<String, VapConfig> vapConfigCollection = new HashMap<>();
    private ApControllerConfig apCtrlConfig = null;
    private ApSysConfig apSysConfig = null;
    private boolean isStandaloneAp = false;

    /**
     * Index i of myFields, myValues and mySizes always describes the same row, and every row here
     * is added with size 1.
     */
    public ApWideDetailsPanel(ApSysConfig apSc, String title, boolean isStandaloneAp) {
        final String PADDING = "        ";
        int apTlvVersion;
        ArrayList<String> myFields = new ArrayList<>();
        ArrayList<String> myValues = new ArrayList<>();
        ArrayList<Integer> mySizes = new ArrayList<>();
        apSc.getApWc();
        this.isStandaloneAp = isStandaloneAp;
        apSysConfig = apSc;
        myFields.add(ApGuiUtils.getBundleString("AP_Group_Name"));
        myValues.add(apSc.getApGroupName());
        mySizes.add(new Integer(1));
        // The TLV version chooses which radio mode table is used to turn a radio's wireless mode
        // byte back into a name.
        apTlvVersion = apSysConfig.getApMc().getTlvVersion();

        // The section is skipped when bit value 2 is set: chgStatus 3 gives 3 & 2 = 2 and skips
        // it, chgStatus 1 gives 0 and shows it. When skipped, apWideConfigPanel stays null.
        if ((apSc.getApWc().getChgStatus() & 2) == 0) {
            for (int idx = 0; idx < apSysConfig.getNumRadios(); idx++) {
                ApRadioConfig radioCfg;
                radioCfg = apSysConfig.getApWc().getRadioConfigByIfnum(idx);
                String rMode = "";
                // The table maps mode names to byte codes, so the name is found by scanning every
                // entry. If no code matches, rMode stays empty; if several match, the last one
                // reached in HashMap order wins.
                HashMap<String, Byte> rmHashMap = RadioModeTable.getRmHashMap(apTlvVersion);
                for (String radioMode : rmHashMap.keySet()) {
                    if (radioCfg.getWirelessMode() == rmHashMap.get(radioMode).byteValue()) {
                        rMode = radioMode;
                    }
                }
                // Interface indexes start at 0, so ifIndex 0 is labelled Radio 1.
                myFields.add(ApGuiUtils.getBundleString("Radio") + " " + (radioCfg.getIfIndex() + 1));
                myValues.add(rMode);
                mySizes.add(new Integer(1));
                myFields.add(ApGuiUtils.getBundleString("Auto_Channel"));
                // Only a stored value of exactly 1 counts as enabled; any other value gives the
                // disabled text.
                myValues.add(RenratorUtil.getEnabledString(radioCfg.getAutoChannel() == 1));
                mySizes.add(new Integer(1));
                myFields.add(ApGuiUtils.getBundleString("Radio_Channel"));
                myValues.add(radioCfg.getRadioChannel() + "");
                mySizes.add(new Integer(1));
                myFields.add(ApGuiUtils.getBundleString("Beacon_Interval"));
                myValues.add(radioCfg.getBeaconInterval() + " ms");
                mySizes.add(new Integer(1));
                myFields.add(ApGuiUtils.getBundleString("Transmit_Data_Rate"));
                myValues.add(ApWideConfigPanel.getDisplayFromDataRate(radioCfg.getWirelessMode(), radioCfg.getRadioRate()));
                mySizes.add(new Integer(1));
                myFields.add(ApGuiUtils.getBundleString("Transmit_Power"));
                myValues.add(radioCfg.getTransmitPower() + " dBm");
                mySizes.add(new Integer(1));
                // Non-MIMO APs show Pure 11g, the raw auto power control number and the antenna
                // type. MIMO APs show only the client limit in their place.
                if (apSc.isMimoAp() == false) {
                    myFields.add(ApGuiUtils.getBundleString("Pure_11g_Support"));
                    myValues.add(RenratorUtil.getEnabledString(radioCfg.getPure11G() == 1));
                    mySizes.add(new Integer(1));
                    myFields.add(ApGuiUtils.getBundleString("Auto_Power_Control"));
                    myValues.add(radioCfg.getDynamicPowerControl() + "");
                    mySizes.add(new Integer(1));
                    myFields.add(ApGuiUtils.getBundleString("Antenna_Type"));
                    myValues.add(ApWideConfigPanel.getAntennaTypeString(radioCfg.getAntennaType()));
                    mySizes.add(new Integer(1));
                } else {
                    myFields.add(ApGuiUtils.getBundleString("Client_Limit"));
                    myValues.add(radioCfg.getClientLimit() + "");
                    mySizes.add(new Integer(1));
                }
            }
            // The lists are cleared after each InfoPanel is built so that the next section starts
            // from empty lists.
            apWideConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("AP_Configuration"), myFields, myValues, mySizes);
            myFields.clear();
            myValues.clear();
            mySizes.clear();
        }
        // Each radio contributes a four-row block. Its settings are read by position from the
        // advanced config's radio list, so that list needs at least getNumRadios() entries.
        for (int idx = 0; idx < apSysConfig.getNumRadios(); idx++) {
            String cfopSetString = " ";
            WlanRadioConfig wRadioCfg = apSysConfig.getApAdvancedConfig().getRadioConfigList().get(idx);
            int cfopSetting = wRadioCfg.getCfopSetting();
            // Setting 0 maps to Low and 1 to Medium; every other value, negative ones included,
            // maps to High.
            if (cfopSetting == 0) {
                cfopSetString = "Low";
            } else if (cfopSetting == 1) {
                cfopSetString = "Medium";
            } else {
                cfopSetString = "High";
            }
            myFields.add(ApGuiUtils.getBundleString("Rogue_AP_Radio_Index"));
            // The radio number is shown 1-based, so idx 0 is displayed as 1.
            myValues.add(Integer.toString(idx + 1));
            mySizes.add(new Integer(1));
            myFields.add(ApGuiUtils.getBundleString("Rogue_AP_Detection_Status"));
            myValues.add(RenratorUtil.getEnabledString(wRadioCfg.getRapdSetting() == 1));
            mySizes.add(new Integer(1));
            myFields.add(ApGuiUtils.getBundleString("Periodicity"));
            myValues.add(Integer.toString(wRadioCfg.getNmapPeriodicity()) + " minutes");
            mySizes.add(new Integer(1));
            myFields.add(ApGuiUtils.getBundleString("Level_of_Neighbourhood_Search"));
            myValues.add(cfopSetString);
            mySizes.add(new Integer(1));
        }
        rogueApConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("Rogue_AP_Configuration"), myFields, myValues, mySizes);
        myFields.clear();
        myValues.clear();
        mySizes.clear();

        // The status row always comes first, followed by one row per firewall entry; an empty list
        // leaves only the status row.
        ArrayList<FirewallInfo> firewallInfo = apSc.getApFwCfg().getFirewallList();
        String portString = " ", protocolString = " ";
        myFields.add(ApGuiUtils.getBundleString("Firewall_Status"));
        myValues.add(RenratorUtil.getEnabledString(apSc.getApFwCfg().getState() == 1));
        mySizes.add(new Integer(1));
        for (int i = 0; i < firewallInfo.size(); i++) {
            FirewallInfo info = firewallInfo.get(i);
            portString = Integer.toString(info.getFirewallPort());
            // Protocol 1 is shown as TCP and every other value as UDP. For example, port 80 with
            // protocol 1 is displayed as "80/TCP".
            protocolString = (info.getProtocol() == 1 ? "TCP" : "UDP");
            myFields.add(ApGuiUtils.getBundleString("Port_Number/Port_Type"));
            myValues.add(portString + "/" + protocolString);
            mySizes.add(new Integer(1));
        }
        firewallConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("Firewall_Configuration"), myFields, myValues, mySizes);
        myFields.clear();
        myValues.clear();
        mySizes.clear();

        // The gateway address is stored as an int and turned into display text by
        // RenratorIpAddress.
        int gwIpAdd = apSc.getApIpSecConfig().getGwIpAddress();
        String gwIpAddString = RenratorIpAddress.getIpAddressString(gwIpAdd);
        myFields.add(ApGuiUtils.getBundleString("VPN_Status"));
        myValues.add(RenratorUtil.getEnabledString(apSc.getApIpSecConfig().getState() == 1));
        mySizes.add(new Integer(1));
        myFields.add(ApGuiUtils.getBundleString("Remote_IP_Address"));
        myValues.add(gwIpAddString);
        mySizes.add(new Integer(1));
        myFields.add(ApGuiUtils.getBundleString("PassPhrase"));
        // The passphrase is shown through Utils.getStarString rather than as the raw text.
        myValues.add(Utils.getStarString(apSc.getApIpSecConfig().getPassPhrase()));
        mySizes.add(new Integer(1));
        vpnConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("VPN_Configuration"), myFields, myValues, mySizes);
        myFields.clear();
        myValues.clear();
        mySizes.clear();

        // Roaming mode 1 means the tunnel is enabled and adds its address and AES rows. Any other
        // value leaves only the status row.
        int apRoamingMode = apSc.getApControllerConfig().getApRoamingMode();
        myFields.add(ApGuiUtils.getBundleString("AP-Controller_Tunnel_Status"));
        myValues.add(RenratorUtil.getEnabledString(apRoamingMode == 1));
        mySizes.add(new Integer(1));
        if (apRoamingMode == 1) {
            myFields.add(ApGuiUtils.getBundleString("Tunnel_IP_Address"));
            myValues.add(RenratorIpAddress.getIpAddressString(apSc.getApControllerConfig().getLocalIpAddr()));
            mySizes.add(new Integer(1));
            myFields.add(ApGuiUtils.getBundleString("Subnet_Mask"));
            myValues.add(RenratorIpAddress.getIpAddressString(apSc.getApControllerConfig().getSubNetMask()));
            mySizes.add(new Integer(1));
            myFields.add(ApGuiUtils.getBundleString("Default_Gateway"));
            myValues.add(RenratorIpAddress.getIpAddressString(apSc.getApControllerConfig().getGatewayIpAddr()));
            mySizes.add(new Integer(1));
            myFields.add(ApGuiUtils.getBundleString("Remote_IP_Address"));
            myValues.add(RenratorIpAddress.getIpAddressString(apSc.getApControllerConfig().getRemoteIpAddr()));
            mySizes.add(new Integer(1));
            myFields.add(ApGuiUtils.getBundleString("AES_Setting"));
            myValues.add(RenratorUtil.getEnabledString(apSc.getApControllerConfig().getAesType() == 1));
            mySizes.add(new Integer(1));
            // The AES type and key rows appear only when AES is on (aesType 1).
            if (apSc.getApControllerConfig().getAesType() == 1) {
                myFields.add(ApGuiUtils.getBundleString("AES_Type"));
                // The type is inferred from key length: a 32-character key is labelled 128-bit and
                // a key of any other length is labelled 256-bit.
                myValues.add((apSc.getApControllerConfig().retrieveAesKey().length() == 32) ? "128-bit" : "256-bit");
                mySizes.add(new Integer(1));
                myFields.add(ApGuiUtils.getBundleString("AES_Key"));
                // Like the VPN passphrase, the AES key is displayed through getStarString.
                myValues.add(Utils.getStarString(apSc.getApControllerConfig().retrieveAesKey()));
                mySizes.add(new Integer(1));
            }
        }
        apCtrlConfigPanel = new InfoPanel(ApGuiUtils.getBundleString("AP-Controller_Tunnel_Configuration"), myFields, myValues, mySizes);
        myFields.clear();
        myValues.clear();
        mySizes.clear();
        vapConfigCollection = apSc.getVapConfigList();
        int configIndex = 1;
        // The VAP group panel exists only when there is at least one group. Otherwise it stays
        // null, and the null check before it is added keeps it out of the layout.
        if (vapConfigCollection.size() > 0) {
            vapGroupDisplayPanel = new JPanel();
            vapGroupDisplayPanel.setLayout(new BoxLayout(vapGroupDisplayPanel, BoxLayout.Y_AXIS));
            vapGroupDisplayPanel.setBorder(new TitledBorder(Utils.getBundleString("VAP_Group_Configuration")));
            JLabel topLabel = new JLabel();
            topLabel.setText(ApGuiUtils.getBundleString("The_following_VAP_Groups_configuration_will_be_applied_:"));
            vapGroupDisplayPanel.add(topLabel);
            // One radio button is added per group, in the map's key iteration order.
            // addConfigPanel needs vapGroupDisplayPanel to exist first, which is why the panel is
            // created above this loop.
            for (String vapName : vapConfigCollection.keySet()) {
                addConfigPanel(vapName, configIndex++);
            }
            JButton showButton = new JButton(ApGuiUtils.getBundleString("Show_Configuration"));
            // On click, the listener scans every button and opens the configuration of each
            // selected group. Because the buttons share one ButtonGroup, that is at most one group
            // per click, and nothing happens when none is selected.
            showButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    Set radioButtonSet = radioButtonMap.entrySet();
                    Iterator<Map.Entry> iter = radioButtonSet.iterator();
                    boolean isSelected = false;
                    while (iter.hasNext()) {
                        Map.Entry me = iter.next();
                        String vapGrpName = (String) me.getKey();
                        JRadioButton jRadioButton = (JRadioButton) me.getValue();
                        if (jRadioButton.isSelected() == true) {
                            isSelected = true;
                            // The selected button's map key is the group name, and the same name
                            // looks up its VapConfig. The show call is passed a null event
                            // together with the system and group configs.
                            VapConfig vapConfig = vapConfigCollection.get(vapGrpName);
                            RenratorAccessPointActionListenerCollection.showVapConfigActionPerformed(null, apSysConfig, vapConfig);
                        }
                    }
                }
            });
            vapGroupDisplayPanel.add(showButton);
        }
        setLayout(new BorderLayout(10, 20));
        jScrollPane = new JScrollPane();
        // The scroll pane asks for 500 by 700 pixels, so longer content scrolls instead of
        // stretching the panel.
        jScrollPane.setPreferredSize(new Dimension(500, 700));
        detailsPanel = new JPanel();
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));
        WrappingLabel header = new WrappingLabel(title, true);

        // This repeats the test used when the panel was built, so apWideConfigPanel is added only
        // when it is non-null.
        if ((apSc.getApWc().getChgStatus() & 2) == 0) {
            detailsPanel.add(apWideConfigPanel);
        }
        // Twenty-pixel rigid areas separate the stacked section panels vertically.
        if (Utils.isMimoAPCpeSupport()) {
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
            detailsPanel.add(rogueApConfigPanel);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
            detailsPanel.add(firewallConfigPanel);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
            detailsPanel.add(vpnConfigPanel);
        }
        // The AP-controller tunnel panel is always built and always added.
        detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        detailsPanel.add(apCtrlConfigPanel);
        detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        if (vapGroupDisplayPanel != null) {
            detailsPanel.add(vapGroupDisplayPanel);
            detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        }
        // The header goes to the BorderLayout north and the scrolling sections to the centre,
        // using the 10 and 20 pixel gaps set above.
        jScrollPane.setViewportView(detailsPanel);
        add(header, BorderLayout.NORTH);
        add(jScrollPane, BorderLayout.CENTER);
    }

    /**
     * Puts one group's radio button in its own row, adds it to the shared ButtonGroup so selection
     * stays exclusive, and records it under the group name in radioButtonMap.
     */
    private void addConfigPanel(String vgchtKey, int configIndex) {
        JPanel jPanel = new JPanel();
        JPanel nodePanel = new JPanel();
        JRadioButton jRadioButton = new JRadioButton();
        // The label is the localized VAP group prefix followed directly by the group name.
        jRadioButton.setText(ApGuiUtils.getBundleString("VAP_Group_:") + vgchtKey);
        compareButtonGroup.add(jRadioButton);
        jPanel.setLayout(new BorderLayout(5, 0));
        nodePanel.setLayout(new BoxLayout(nodePanel, BoxLayout.Y_AXIS));
        jPanel.add(jRadioButton, BorderLayout.CENTER);
        radioButtonMap.put(vgchtKey, jRadioButton);
        vapGroupDisplayPanel.add(jPanel);
    }

}
