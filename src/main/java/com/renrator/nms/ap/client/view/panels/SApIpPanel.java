/*
 * Builds and runs a Swing panel that edits a standalone AP's addressing: a DHCP or static IP with
 * subnet mask and gateway, primary and secondary DNS servers, and the management VLAN tag. The
 * constructor looks the node up in the remote AP collection and lays out twenty one-octet text
 * fields, indexed in fieldArray. It then loads the node's ApSysConfig into the controls, and only
 * after that installs document filters and a shared listener. Radio-button handlers keep the
 * enabled state of the IP and DNS fields consistent with each other, while key listeners move
 * focus between octets and flag gateway edits. doOk runs the validators, asks for confirmation on
 * IP and VLAN changes, writes the accepted values into the ApSysConfig obtained from panelNode,
 * and stores it in the inherited config field.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Panel for a standalone AP's IP address, DNS and management VLAN settings. initData loads from
 * the node's ApSysConfig, and doOk validates and writes back to it.
 */
public class SApIpPanel extends AbstractConfigPanel implements ApTlvConstants {
	/**
	 * Passed as the mesh id to both remote lookups: getRemoteApCollection in the constructor and
	 * getRemoteVapGroupMgr in doOk.
	 */
	private int currentMeshId = 0;
    /**
     * Supplies the serial number used to find panelNode and to tell this AP apart in isValidApIp,
     * and the group name whose VAPs doOk checks for subnet overlap.
     */
    private NodeApInfo nodeApInfo   = null;
    /**
     * Kept for isValidApIp, which walks every node in it when checking for duplicate addresses.
     * Any exception during that walk is logged and the check passes.
     */
    private ApNodeCollection apNodeCollection = null;
    /**
     * The node whose ApSysConfig every load and every write in this panel goes through. initData,
     * updateMgmtVlanSetting, doOk and the VLAN warning text all dereference it.
     */
    private ApNode       panelNode = null;
    
    /**
     * The order matters. createFieldArray needs the fields from initComponents. initData fills the
     * text before addValidation installs filters and listeners, so the loaded values do not go
     * through them. A failed node lookup is only logged.
     */
    public SApIpPanel(NodeApInfo nai) {
    	nodeApInfo   = nai;
		try {
			// currentMeshId stays 0 in this class. doOk records the view's current mesh id
			// separately in configMeshId.
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			// The node is keyed by the integer serial from nodeApInfo. doOk passes the same number
			// to isValidApIp so that the AP's own current address is not counted as a duplicate.
			panelNode = apNodeCollection.getApNode(nodeApInfo.getApSerialNoInt());
		} catch(Exception e) {
			Debug.error(e);
		}
        initComponents();
        createFieldArray();
        initData();
        addValidation();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        vlanBtnGrp = new ButtonGroup();
        ipPanel = new JPanel();
        jPanel3 = new JPanel();
        autoCheckBox = new JRadioButton();
        statIpRdbtn = new JRadioButton();
        jPanel4 = new JPanel();
        macAddrLabel = new JLabel();
        macAddrString = new JLabel();
        ipSettingLabel = new JLabel();
        ipAddrSettingPanel = new JPanel();
        ip1 = new JTextField();
        jLabel3 = new JLabel();
        ip2 = new JTextField();
        jLabel4 = new JLabel();
        ip3 = new JTextField();
        jLabel5 = new JLabel();
        ip4 = new JTextField();
        ipMaskLabel = new JLabel();
        maskSettingPanel = new JPanel();
        mask1 = new JTextField();
        jLabel6 = new JLabel();
        mask2 = new JTextField();
        jLabel7 = new JLabel();
        mask3 = new JTextField();
        jLabel8 = new JLabel();
        mask4 = new JTextField();
        jLabel1 = new JLabel();
        maskSettingPanel1 = new JPanel();
        gw1 = new JTextField();
        jLabel9 = new JLabel();
        gw2 = new JTextField();
        jLabel10 = new JLabel();
        gw3 = new JTextField();
        jLabel11 = new JLabel();
        gw4 = new JTextField();
        ipPanel1 = new JPanel();
        jPanel1 = new JPanel();
        autoDnsRadioButton = new JRadioButton();
        staticDnsRadioButton = new JRadioButton();
        jPanel2 = new JPanel();
        secondaryDnsLabel = new JLabel();
        primaryDnsLabel = new JLabel();
        maskSettingPanel2 = new JPanel();
        dns5 = new JTextField();
        jLabel15 = new JLabel();
        dns6 = new JTextField();
        jLabel16 = new JLabel();
        dns7 = new JTextField();
        jLabel17 = new JLabel();
        dns8 = new JTextField();
        ipAddrSettingPanel1 = new JPanel();
        dns1 = new JTextField();
        jLabel12 = new JLabel();
        dns2 = new JTextField();
        jLabel13 = new JLabel();
        dns3 = new JTextField();
        jLabel14 = new JLabel();
        dns4 = new JTextField();
        mgmtVlan = new JPanel();
        rbtnPanel = new JPanel();
        vlanEnableRbtn = new JRadioButton();
        vlanDisableRbtn = new JRadioButton();
        vlanEnableLabel = new JLabel();
        vlanTagLabel = new JLabel();
        vlanTagPanel = new JPanel();
        vlanTagText = new JTextField();
        vlanRangeLabel = new JLabel();

        // The panel stacks three titled sections vertically, in the order they are added below: IP
        // settings, DNS settings, then the management VLAN.
        setMinimumSize(new Dimension(510, 500));
        setPreferredSize(new Dimension(510, 500));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // In this layout method every visible text except the octet separators is read through
        // ApGuiUtils.getBundleString, so the labels follow the active resource bundle.
        ipPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("IP_Settings")));
        ipPanel.setMinimumSize(new Dimension(500, 200));
        ipPanel.setPreferredSize(new Dimension(500, 200));
        ipPanel.setLayout(new BorderLayout());

        // A vertical box holds the two IP radio buttons above the address grid.
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        // buttonGroup1 makes DHCP and static exclusive, so clicking one deselects the other. The
        // two handlers still test isSelected on their own button before acting.
        buttonGroup1.add(autoCheckBox);
        autoCheckBox.setText(ApGuiUtils.getBundleString("Obtain_an_IP_Address_automatically"));
        autoCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoCheckBoxActionPerformed(evt);
            }
        });
        jPanel3.add(autoCheckBox);

        buttonGroup1.add(statIpRdbtn);
        statIpRdbtn.setText(ApGuiUtils.getBundleString("Use_the_following_IP_address_:"));
        statIpRdbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                statIpRdbtnActionPerformed(evt);
            }
        });
        jPanel3.add(statIpRdbtn);

        // The radio buttons take the NORTH region and the address grid fills CENTER. The DNS
        // section further down repeats this arrangement.
        ipPanel.add(jPanel3, BorderLayout.NORTH);

        jPanel4.setLayout(new GridBagLayout());
        macAddrLabel.setText(ApGuiUtils.getBundleString("MAC_Address_:"));
        // The grid rows run 2 to 5: MAC, IP address, mask and gateway. Each label sits in column 0
        // anchored EAST, and each value or octet group sits in column 1.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel4.add(macAddrLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel4.add(macAddrString, gridBagConstraints1);

        ipSettingLabel.setText(ApGuiUtils.getBundleString("IP_Address_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel4.add(ipSettingLabel, gridBagConstraints1);

        ipAddrSettingPanel.setLayout(new GridBagLayout());

        // ip1 to ip4 become fieldArray entries 0 to 3 in createFieldArray. Only ip1 to ip3 get the
        // '.' key listener, so typing '.' never moves focus out of the IP group.
        ip1.setMinimumSize(new Dimension(37, 19));
        // This name gives ip1 the 3 to 223 range, excluding 127, in verifyIpAddresses.
        ip1.setName("firstOctet");
        ip1.setPreferredSize(new Dimension(37, 19));
        ip1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        // Each octet field and its '.' label are added with default GridBagConstraints, so they
        // fall into consecutive columns of one row inside ipAddrSettingPanel.
        ipAddrSettingPanel.add(ip1, new GridBagConstraints());

        jLabel3.setText(".");
        ipAddrSettingPanel.add(jLabel3, new GridBagConstraints());

        ip2.setMinimumSize(new Dimension(37, 19));
        ip2.setPreferredSize(new Dimension(37, 19));
        ip2.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        ipAddrSettingPanel.add(ip2, new GridBagConstraints());

        jLabel4.setText(".");
        ipAddrSettingPanel.add(jLabel4, new GridBagConstraints());

        ip3.setMinimumSize(new Dimension(37, 19));
        ip3.setPreferredSize(new Dimension(37, 19));
        ip3.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        ipAddrSettingPanel.add(ip3, new GridBagConstraints());

        jLabel5.setText(".");
        ipAddrSettingPanel.add(jLabel5, new GridBagConstraints());

        ip4.setMinimumSize(new Dimension(37, 19));
        // This name gives ip4 the 1 to 254 range in verifyIpAddresses.
        ip4.setName("lastOctet");
        ip4.setPreferredSize(new Dimension(37, 19));
        // ip4 has no key listener, so typed characters go straight to its document and the filter
        // that addValidation installs later.
        ipAddrSettingPanel.add(ip4, new GridBagConstraints());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel4.add(ipAddrSettingPanel, gridBagConstraints1);

        ipMaskLabel.setText(ApGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel4.add(ipMaskLabel, gridBagConstraints1);

        maskSettingPanel.setLayout(new GridBagLayout());

        mask1.setMinimumSize(new Dimension(37, 19));
        // An empty name keeps the default 0 to 255 range in verifyIpAddresses. The same applies to
        // every field not named "firstOctet" or "lastOctet".
        mask1.setName("");
        mask1.setPreferredSize(new Dimension(37, 19));
        mask1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        // mask1 to mask4 are fieldArray entries 4 to 7 and get the default 0 to 255 range in
        // verifyIpAddresses. The mask as a whole is then checked by validateIpAddr with true.
        maskSettingPanel.add(mask1, new GridBagConstraints());

        jLabel6.setText(".");
        maskSettingPanel.add(jLabel6, new GridBagConstraints());

        mask2.setMinimumSize(new Dimension(37, 19));
        mask2.setPreferredSize(new Dimension(37, 19));
        mask2.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        maskSettingPanel.add(mask2, new GridBagConstraints());

        jLabel7.setText(".");
        maskSettingPanel.add(jLabel7, new GridBagConstraints());

        mask3.setMinimumSize(new Dimension(37, 19));
        mask3.setPreferredSize(new Dimension(37, 19));
        mask3.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        maskSettingPanel.add(mask3, new GridBagConstraints());

        jLabel8.setText(".");
        maskSettingPanel.add(jLabel8, new GridBagConstraints());

        mask4.setMinimumSize(new Dimension(37, 19));
        mask4.setName("");
        mask4.setPreferredSize(new Dimension(37, 19));
        maskSettingPanel.add(mask4, new GridBagConstraints());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel4.add(maskSettingPanel, gridBagConstraints1);

        jLabel1.setText(ApGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4, 4);
        jPanel4.add(jLabel1, gridBagConstraints1);

        maskSettingPanel1.setLayout(new GridBagLayout());

        gw1.setMinimumSize(new Dimension(37, 19));
        gw1.setName("");
        gw1.setPreferredSize(new Dimension(37, 19));
        // Only keystrokes set isGatewaySettingChanged. Text loaded by initData does not, so an
        // untouched gateway skips the octet range checks.
        gw1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                gw1KeyTyped(evt);
            }
        });
        // gw1 to gw4 are fieldArray entries 8 to 11. Their listeners call the gwNKeyTyped methods
        // instead of advanceField directly, so each keystroke also marks the gateway as edited.
        maskSettingPanel1.add(gw1, new GridBagConstraints());

        jLabel9.setText(".");
        maskSettingPanel1.add(jLabel9, new GridBagConstraints());

        gw2.setMinimumSize(new Dimension(37, 19));
        gw2.setPreferredSize(new Dimension(37, 19));
        gw2.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                gw2KeyTyped(evt);
            }
        });
        maskSettingPanel1.add(gw2, new GridBagConstraints());

        jLabel10.setText(".");
        maskSettingPanel1.add(jLabel10, new GridBagConstraints());

        gw3.setMinimumSize(new Dimension(37, 19));
        gw3.setPreferredSize(new Dimension(37, 19));
        gw3.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                gw3KeyTyped(evt);
            }
        });
        maskSettingPanel1.add(gw3, new GridBagConstraints());

        jLabel11.setText(".");
        maskSettingPanel1.add(jLabel11, new GridBagConstraints());

        gw4.setMinimumSize(new Dimension(37, 19));
        gw4.setName("");
        gw4.setPreferredSize(new Dimension(37, 19));
        gw4.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                gw4KeyTyped(evt);
            }
        });
        maskSettingPanel1.add(gw4, new GridBagConstraints());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel4.add(maskSettingPanel1, gridBagConstraints1);

        ipPanel.add(jPanel4, BorderLayout.CENTER);

        add(ipPanel);

        // setVisibleDnsSettings hides this whole titled panel for nodes with a TLV version below
        // 3. The DNS radio buttons reuse the IP section's bundle strings.
        ipPanel1.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("DNS_Settings")));
        ipPanel1.setMinimumSize(new Dimension(500, 200));
        ipPanel1.setPreferredSize(new Dimension(500, 200));
        ipPanel1.setLayout(new BorderLayout());

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        // buttonGroup2 makes the two DNS modes exclusive. enableDisableAutoDnsRadioButton can
        // disable the auto button, but it stays in the group.
        buttonGroup2.add(autoDnsRadioButton);
        // This is only the initial state. initData reselects it from the node's DNS mode.
        autoDnsRadioButton.setSelected(true);
        autoDnsRadioButton.setText(ApGuiUtils.getBundleString("Obtain_an_IP_Address_automatically"));
        autoDnsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autoDnsRadioButtonActionPerformed(evt);
            }
        });
        jPanel1.add(autoDnsRadioButton);

        buttonGroup2.add(staticDnsRadioButton);
        staticDnsRadioButton.setText(ApGuiUtils.getBundleString("Use_the_following_IP_address_:"));
        staticDnsRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                staticDnsRadioButtonActionPerformed(evt);
            }
        });
        jPanel1.add(staticDnsRadioButton);

        ipPanel1.add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new GridBagLayout());

        secondaryDnsLabel.setText(ApGuiUtils.getBundleString("Secondary_DNS_server_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // The secondary DNS label is added before the primary but sits at gridy 1, below the
        // primary at gridy 0. gridy decides the row, not the call order.
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel2.add(secondaryDnsLabel, gridBagConstraints1);

        primaryDnsLabel.setText(ApGuiUtils.getBundleString("Primary_DNS_server_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel2.add(primaryDnsLabel, gridBagConstraints1);

        maskSettingPanel2.setLayout(new GridBagLayout());

        // dns5 to dns8 hold the secondary server and are fieldArray entries 16 to 19. dns5 to dns7
        // advance on '.', and dns8 has no key listener.
        dns5.setMinimumSize(new Dimension(37, 19));
        dns5.setName("");
        dns5.setPreferredSize(new Dimension(37, 19));
        dns5.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        maskSettingPanel2.add(dns5, new GridBagConstraints());

        jLabel15.setText(".");
        maskSettingPanel2.add(jLabel15, new GridBagConstraints());

        dns6.setMinimumSize(new Dimension(37, 19));
        dns6.setPreferredSize(new Dimension(37, 19));
        dns6.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        maskSettingPanel2.add(dns6, new GridBagConstraints());

        jLabel16.setText(".");
        maskSettingPanel2.add(jLabel16, new GridBagConstraints());

        dns7.setMinimumSize(new Dimension(37, 19));
        dns7.setPreferredSize(new Dimension(37, 19));
        dns7.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        maskSettingPanel2.add(dns7, new GridBagConstraints());

        jLabel17.setText(".");
        maskSettingPanel2.add(jLabel17, new GridBagConstraints());

        dns8.setMinimumSize(new Dimension(37, 19));
        dns8.setName("");
        dns8.setPreferredSize(new Dimension(37, 19));
        maskSettingPanel2.add(dns8, new GridBagConstraints());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel2.add(maskSettingPanel2, gridBagConstraints1);

        ipAddrSettingPanel1.setLayout(new GridBagLayout());

        // dns1 to dns4 hold the primary server and are fieldArray entries 12 to 15, laid out in
        // row 0 of jPanel2.
        dns1.setMinimumSize(new Dimension(37, 19));
        dns1.setName("");
        dns1.setPreferredSize(new Dimension(37, 19));
        dns1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        ipAddrSettingPanel1.add(dns1, new GridBagConstraints());

        jLabel12.setText(".");
        ipAddrSettingPanel1.add(jLabel12, new GridBagConstraints());

        dns2.setMinimumSize(new Dimension(37, 19));
        dns2.setPreferredSize(new Dimension(37, 19));
        dns2.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        ipAddrSettingPanel1.add(dns2, new GridBagConstraints());

        jLabel13.setText(".");
        ipAddrSettingPanel1.add(jLabel13, new GridBagConstraints());

        dns3.setMinimumSize(new Dimension(37, 19));
        dns3.setPreferredSize(new Dimension(37, 19));
        dns3.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                advanceField(evt);
            }
        });
        ipAddrSettingPanel1.add(dns3, new GridBagConstraints());

        jLabel14.setText(".");
        ipAddrSettingPanel1.add(jLabel14, new GridBagConstraints());

        dns4.setMinimumSize(new Dimension(37, 19));
        dns4.setName("");
        dns4.setPreferredSize(new Dimension(37, 19));
        ipAddrSettingPanel1.add(dns4, new GridBagConstraints());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        jPanel2.add(ipAddrSettingPanel1, gridBagConstraints1);

        ipPanel1.add(jPanel2, BorderLayout.CENTER);

        add(ipPanel1);

        // The enable and disable buttons share vlanBtnGrp, but neither is selected here.
        // updateMgmtVlanSetting picks one from the cached id, or leaves both unselected.
        mgmtVlan.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Management_VLAN_Settings")));
        mgmtVlan.setMinimumSize(new Dimension(350, 80));
        mgmtVlan.setPreferredSize(new Dimension(350, 120));
        mgmtVlan.setLayout(new GridBagLayout());

        vlanBtnGrp.add(vlanEnableRbtn);
        vlanEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
        vlanEnableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vlanEnableRbtnActionPerformed(evt);
            }
        });
        rbtnPanel.add(vlanEnableRbtn);

        vlanBtnGrp.add(vlanDisableRbtn);
        vlanDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
        vlanDisableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vlanDisableRbtnActionPerformed(evt);
            }
        });
        rbtnPanel.add(vlanDisableRbtn);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        mgmtVlan.add(rbtnPanel, gridBagConstraints1);

        vlanEnableLabel.setText(ApGuiUtils.getBundleString("Management_VLAN_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        mgmtVlan.add(vlanEnableLabel, gridBagConstraints1);

        vlanTagLabel.setText(ApGuiUtils.getBundleString("Management_VLAN_ID_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        mgmtVlan.add(vlanTagLabel, gridBagConstraints1);

        // FlowLayout LEFT keeps the tag field and its range hint on one line inside column 1.
        vlanTagPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        vlanTagText.setPreferredSize(new Dimension(43, 19));
        // Typing in the tag sets isMgmtVlanStateChanged. doOk decides the VLAN state from the
        // radio buttons alone.
        vlanTagText.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                vlanTagTextKeyTyped(evt);
            }
        });
        vlanTagPanel.add(vlanTagText);

        // The same 2 to 4094 range is enforced in isValidVlanInput and accepted in
        // updateMgmtVlanSetting.
        vlanRangeLabel.setText(ApGuiUtils.getBundleString("(2-4094)"));
        vlanTagPanel.add(vlanRangeLabel);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // HORIZONTAL fill lets the tag row stretch to the width of column 1.
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4,4,4,4);
        mgmtVlan.add(vlanTagPanel, gridBagConstraints1);
        add(mgmtVlan);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Shows or hides the whole VLAN section together with each of its controls individually. The
	 * tag text and the button selection are not touched.
	 */
	private void showManagementVlanSetting(boolean flag){
	    mgmtVlan.setVisible(flag);
	    vlanRangeLabel.setVisible(flag);
	    vlanTagLabel.setVisible(flag);
	    vlanEnableLabel.setVisible(flag);
	    vlanDisableRbtn.setVisible(flag);
	    vlanEnableRbtn.setVisible(flag);
	    vlanTagText.setVisible(flag);
	}
	private void vlanTagTextKeyTyped(KeyEvent evt) {
		isMgmtVlanStateChanged = true;
	}

	/**
	 * Disabling clears the tag text, so only the enabled path has a tag for doOk to read.
	 */
	private void vlanDisableRbtnActionPerformed(ActionEvent evt) {
		isMgmtVlanStateChanged = true;
		vlanDisableRbtn.setSelected(true);
		defaultVlanTag();
		enableDisableVlanTag(false);
	}

	/**
	 * Enabling only unlocks the tag field and keeps any text already in it. A blank field is
	 * refused later by isValidVlanInput.
	 */
	private void vlanEnableRbtnActionPerformed(ActionEvent evt) {
		isMgmtVlanStateChanged = true;
		vlanEnableRbtn.setSelected(true);
		enableDisableVlanTag(true);
	}
    
	/**
	 * Maps the cached VLAN id to the controls. An id of 1 means disabled and 2 to 4094 means
	 * enabled with that tag. Any other id leaves both radio buttons unselected and the tag field's
	 * enabled state untouched. doOk then treats that state as disabled.
	 */
	private void updateMgmtVlanSetting(){
		mgmtVlanTagValueFromCache = panelNode.getApSysConfig().getApVlanId();
		// For example, a cached id of 100 selects Enable, shows "100" and leaves the field
		// editable. An id of 1 selects Disable and clears the field. An id of 0 or 4095 matches
		// neither branch, and managementVlanState stays -1.
		if (mgmtVlanTagValueFromCache == 1) {
			vlanDisableRbtn.setSelected(true);
			managementVlanState = (byte) 0;
			defaultVlanTag();
			enableDisableVlanTag(false);
		} else if (mgmtVlanTagValueFromCache>= 2 && mgmtVlanTagValueFromCache <= 4094) {
			vlanEnableRbtn.setSelected(true);
			vlanTagText.setText("" + mgmtVlanTagValueFromCache);
			managementVlanState = (byte) 1;
			enableDisableVlanTag(true);
		}
	}
	/**
	 * On '.', focus moves to the next fieldArray entry and the '.' is consumed so it never reaches
	 * the document. An empty field does not advance, and the '.' is passed on. Only the first
	 * three octets of each address call this, and gw4 does not either. So focus never crosses from
	 * one address to the next.
	 */
	private void advanceField(KeyEvent evt) {
    	if(evt.getKeyChar() == '.') {
			JTextField source = ((JTextField)evt.getSource());
			// An empty field returns before the search. A leading '.' therefore neither skips an
			// octet nor is consumed, and it goes on to the document.
			if(source.getText().length() < 1) {
				return;
			}
			// For example, a '.' typed in gw2 (index 9) focuses gw3 (index 10) and selects its
			// text, so the next digits replace what gw3 held.
			int i = 0;
			// The bound stops at FIELD_ARRAY_SIZE - 1, so fieldArray[i+1] never runs past the last
			// field.
			for(i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
				if(source == fieldArray[i]) {
					fieldArray[i+1].requestFocus();
					fieldArray[i+1].selectAll();
					evt.consume();
					return;
				}
			}
		}
    }
    
    /**
     * gw4 marks the change but does not advance. The next fieldArray entry would be dns1, in
     * another panel.
     */
    private void gw4KeyTyped(KeyEvent evt) {
		isGatewaySettingChanged = true;
    }

    private void gw3KeyTyped(KeyEvent evt) {
		// The flag is set before advanceField runs, so even a '.' that only moves focus counts as
		// a gateway edit and turns on the gateway range checks.
		isGatewaySettingChanged = true;
		advanceField(evt);
    }

    private void gw2KeyTyped(KeyEvent evt) {
		isGatewaySettingChanged = true;
		advanceField(evt);
    }

    private void gw1KeyTyped(KeyEvent evt) {
		isGatewaySettingChanged = true;
		advanceField(evt);
    }
    
    /**
     * Both DNS handlers defer to enableDisableDnsIp, which reads which button is selected rather
     * than which one fired.
     */
    private void staticDnsRadioButtonActionPerformed(ActionEvent evt) {
        enableDisableDnsIp();    
    }

    private void autoDnsRadioButtonActionPerformed(ActionEvent evt) {
        enableDisableDnsIp();    
    }

    /**
     * Both IP radio handlers keep isAutomaticIpSetting in step. doOk, however, decides between
     * static and DHCP from statIpRdbtn.isSelected().
     */
    private void statIpRdbtnActionPerformed(ActionEvent evt) {
    	if (statIpRdbtn.isSelected()) {
    		enableIpSettings(true);
    		isAutomaticIpSetting = false;
    	}
    	else {
    		enableIpSettings(false);
    		isAutomaticIpSetting = true;
    	}
    	// The DNS side is re-evaluated after every IP mode change, so choosing static also forces
    	// static DNS at once.
    	enableDisableAutoDnsRadioButton();
    }
    

    /**
     * Despite the name, autoCheckBox is a JRadioButton in buttonGroup1, and selecting it disables
     * all twelve IP, mask and gateway fields.
     */
    private void autoCheckBoxActionPerformed(ActionEvent evt) {
    	if (autoCheckBox.isSelected()) {
    		enableIpSettings(false);
    		isAutomaticIpSetting = true;
    	}
    	else {
    		enableIpSettings(true);
    		isAutomaticIpSetting = false;
    	}
    	enableDisableAutoDnsRadioButton();
    }

    /**
     * A static IP forces static DNS: auto DNS is selected away and disabled. Going back to DHCP
     * only re-enables the auto button and does not reselect it.
     */
    private void enableDisableAutoDnsRadioButton() {
    	
		if (autoCheckBox.isSelected()) {		
			this.autoDnsRadioButton.setEnabled(true);
		} else if (statIpRdbtn.isSelected()){
			staticDnsRadioButton.setSelected(true);
			autoDnsRadioButton.setEnabled(false);
		}
		// enableDisableDnsIp runs after any forced reselection, so the DNS fields' enabled state
		// follows the final button state.
		enableDisableDnsIp();
    }
    
    private void enableDisableDnsIp() {
    	// If neither DNS button is selected, the DNS fields keep whatever enabled state they
    	// already had.
    	if (autoDnsRadioButton.isSelected()) {
    		enableDnsSetting(false);
    	} else if (staticDnsRadioButton.isSelected()) {
    		enableDnsSetting(true);
    	}
    }
    
    /**
     * The order fixes the index ranges used elsewhere: 0 to 3 IP, 4 to 7 mask, 8 to 11 gateway, 12
     * to 15 primary DNS and 16 to 19 secondary DNS. verifyIpAddresses, displayVerifyError and
     * advanceField all depend on these positions, as does the listener made in addValidation.
     */
    private void createFieldArray() {
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
		fieldArray[4] = mask1;
		fieldArray[5] = mask2;
		fieldArray[6] = mask3;
		fieldArray[7] = mask4;
		fieldArray[8] = gw1;
		fieldArray[9] = gw2;
		fieldArray[10] = gw3;
		fieldArray[11] = gw4;
		fieldArray[12] = dns1;
		fieldArray[13] = dns2;
		fieldArray[14] = dns3;
		fieldArray[15] = dns4;
		fieldArray[16] = dns5;
		fieldArray[17] = dns6;
		fieldArray[18] = dns7;
		fieldArray[19] = dns8;		
    }
	/**
	 * Toggles only the twelve IP, mask and gateway fields. Their labels stay enabled, unlike in
	 * enableIpSettingPanel.
	 */
	private void enableIpSettings(boolean flag) {
		ip1.setEnabled(flag);
		ip2.setEnabled(flag);
		ip3.setEnabled(flag);
		ip4.setEnabled(flag);
		mask1.setEnabled(flag);
		mask2.setEnabled(flag);
		mask3.setEnabled(flag);
		mask4.setEnabled(flag);
		gw1.setEnabled(flag);
		gw2.setEnabled(flag);
		gw3.setEnabled(flag);
		gw4.setEnabled(flag);
	}
	
	/**
	 * Toggles all eight DNS octet fields. The DNS radio buttons are handled separately by
	 * enableDisableAutoDnsRadioButton.
	 */
	private void enableDnsSetting(boolean flag) {
		dns1.setEnabled(flag);
		dns2.setEnabled(flag);
		dns3.setEnabled(flag);
		dns4.setEnabled(flag);		
		dns5.setEnabled(flag);
		dns6.setEnabled(flag);
		dns7.setEnabled(flag);
		dns8.setEnabled(flag);
	}
	
	/**
	 * Validates the static IP, mask and gateway before doOk writes them. Indices 0 to 11 of
	 * fieldArray are checked octet by octet first. The assembled addresses are then checked as a
	 * whole. The first failure shows a dialog and returns false.
	 */
	public boolean verifyIpAddresses() {
		int i = 0; 
		// The loop stops before index 12, so the DNS octets at 12 to 19 are never range-checked
		// here. verifyDnsIpAddresses checks them as whole addresses instead.
		for(i = 0; i < 12; i++) {
			// gateway octets are only checked once the gateway has been edited
			if((i == 8 || i == 9 || i == 10 || i == 11) && 
			    isGatewaySettingChanged == false) {
			    // The gateway indices 8 to 11 are the last ones checked, so break rather than
			    // continue ends the octet loop. The gateway is still assembled and subnet-checked
			    // below.
			    break;
			}
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0, maxValue = 255, invalidValue = -1;
				// The range depends on the field name set in initComponents: "firstOctet" allows 3
				// to 223 except 127, and "lastOctet" allows 1 to 254. All other fields allow 0 to
				// 255. So 127.x, 224.x and 2.x are refused, and so are a last octet of 0 or 255.
				if(tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
					invalidValue = 127;
				} else if(tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				} 

				// For example, ip1 = "127" hits invalidValue, mask3 = "256" exceeds 255, and ip4 =
				// "0" is below 1. Each case shows the error for its index and returns false. A
				// blank field makes parseInt throw, and the catch reports that same index.
				if(Integer.parseInt(tf.getText()) > maxValue || 
				   Integer.parseInt(tf.getText()) < minValue || 
				   Integer.parseInt(tf.getText()) == invalidValue) {
					displayVerifyError(i);
					return false;
				}
			} catch(NumberFormatException e) {
				displayVerifyError(i);
				return false;
			}
		}
		
		// Each variable is overwritten by a successful parse. Any parse failure returns before the
		// subnet comparison uses it.
		int ipAddress = -1;
		int mask = -1;
		int gwAddress = -1;

		try {
			String ipAddressString = ip1.getText().concat( "." + ip2.getText()).concat("." + ip3.getText()).concat("." + ip4.getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
			if(!RenratorUtil.validateIpAddr(ipAddress,false)) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), 
						Utils.getBundleString("Invalid_IP_Address"), 
						ApGuiUtils.getBundleString("Configuration_Failure"), 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
	   	}
	   	catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), 
					Utils.getBundleString("Invalid_IP_Address"), 
					ApGuiUtils.getBundleString("Configuration_Failure"), 
					JOptionPane.ERROR_MESSAGE);
			return false;
	   	}

		try {
			String maskString = mask1.getText().concat( "." + mask2.getText()).concat("." + mask3.getText()).concat("." + mask4.getText());
			mask = RenratorIpAddress.getIpAddress(maskString);
			// The second argument is true only for the mask. Addresses pass false.
			if(!RenratorUtil.validateIpAddr(mask,true)) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), 
						ApGuiUtils.getBundleString("Invalid_IP_Mask"), 
						ApGuiUtils.getBundleString("Configuration_Failure"), 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
	   	}
	   	catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), 
					ApGuiUtils.getBundleString("Invalid_IP_Mask"), 
					ApGuiUtils.getBundleString("Configuration_Failure"), 
					JOptionPane.ERROR_MESSAGE);
			return false;
	   	}

	    try {
			// The gateway only has to parse, and validateIpAddr is never called on it. Its octets
			// were range-checked above only if a gateway key listener fired.
			String gwAddressString = gw1.getText().concat("." + gw2.getText()).concat("." + gw3.getText()).concat("." + gw4.getText());
			gwAddress = RenratorIpAddress.getIpAddress(gwAddressString);
	   	}
	   	catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), 
					ApGuiUtils.getBundleString("Invalid_Gateway_IP_Address"), 
					ApGuiUtils.getBundleString("Configuration_Failure"), 
					JOptionPane.ERROR_MESSAGE);
			return false;
	   	}

	   	// A gateway that parses to 0 skips the same-subnet rule.
	   	if (gwAddress != 0) {
			// verify that ipAddress and gateway are in the same subnet.
			if ((ipAddress & mask) != (gwAddress & mask)) {
				JOptionPane.showMessageDialog(
					this, 
					ApGuiUtils.getBundleString("IP_and_Gateway_Addresses_should_be_in_the_same_subnet"),
					ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
			
		return true;
	}
	
	/**
	 * Checks each DNS group as one address. A group whose four fields are all blank or "0" counts
	 * as unused and passes. Otherwise the nesting only finds that some octet is set, and every
	 * branch then assembles all four octets the same way. The primary must pass validateIpAddr.
	 * The secondary also passes when it parses to 0.
	 */
	public boolean verifyDnsIpAddresses() {
		int dns1Address = -1;
		int dns2Address = -1;
		if(dns1.getText().trim().equals("") || dns1.getText().trim().equals("0")){
			if(dns2.getText().trim().equals("") || dns2.getText().trim().equals("0")){
				if(dns3.getText().trim().equals("") || dns3.getText().trim().equals("0")){
					if(dns4.getText().trim().equals("") || dns4.getText().trim().equals("0")){
						
					} else {
						try {
							// Blank octets are joined as empty strings, such as ".1.2.3" when only
							// dns1 is blank. Whatever getIpAddress does with that, any exception
							// is reported as an invalid primary address.
							String dns1AddressString = dns1.getText().concat("." + dns2.getText()).concat("." + dns3.getText()).concat("." + dns4.getText());
							dns1Address = RenratorIpAddress.getIpAddress(dns1AddressString);
							if(!RenratorUtil.validateIpAddr(dns1Address, false)) {
								JOptionPane.showMessageDialog(Utils.getDialog(this), 
										ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
										ApGuiUtils.getBundleString("Configuration_Failure"), 
										JOptionPane.ERROR_MESSAGE);
								return false;
							}
					   	}
					   	catch (Exception e) {
							JOptionPane.showMessageDialog(Utils.getDialog(this), 
									ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
									ApGuiUtils.getBundleString("Configuration_Failure"), 
									JOptionPane.ERROR_MESSAGE);
							return false;
					   	}
					}
				} else {
					try {
						String dns1AddressString = dns1.getText().concat("." + dns2.getText()).concat("." + dns3.getText()).concat("." + dns4.getText());
						dns1Address = RenratorIpAddress.getIpAddress(dns1AddressString);
						if(!RenratorUtil.validateIpAddr(dns1Address, false)) {
							JOptionPane.showMessageDialog(Utils.getDialog(this), 
									ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
									ApGuiUtils.getBundleString("Configuration_Failure"), 
									JOptionPane.ERROR_MESSAGE);
							return false;
						}
				   	}
				   	catch (Exception e) {
						JOptionPane.showMessageDialog(Utils.getDialog(this), 
								ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
								ApGuiUtils.getBundleString("Configuration_Failure"), 
								JOptionPane.ERROR_MESSAGE);
						return false;
				   	}
				}
			} else {
				try {
					String dns1AddressString = dns1.getText().concat("." + dns2.getText()).concat("." + dns3.getText()).concat("." + dns4.getText());
					dns1Address = RenratorIpAddress.getIpAddress(dns1AddressString);
					if(!RenratorUtil.validateIpAddr(dns1Address, false)) {
						JOptionPane.showMessageDialog(Utils.getDialog(this), 
								ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
								ApGuiUtils.getBundleString("Configuration_Failure"), 
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
			   	}
			   	catch (Exception e) {
					JOptionPane.showMessageDialog(Utils.getDialog(this), 
							ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
							ApGuiUtils.getBundleString("Configuration_Failure"), 
							JOptionPane.ERROR_MESSAGE);
					return false;
			   	}
			}
		} else {
			try {
				String dns1AddressString = dns1.getText().concat("." + dns2.getText()).concat("." + dns3.getText()).concat("." + dns4.getText());
				dns1Address = RenratorIpAddress.getIpAddress(dns1AddressString);
				if(!RenratorUtil.validateIpAddr(dns1Address, false)) {
					JOptionPane.showMessageDialog(Utils.getDialog(this), 
							ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
							ApGuiUtils.getBundleString("Configuration_Failure"), 
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
		   	}
		   	catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), 
						ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
						ApGuiUtils.getBundleString("Configuration_Failure"), 
						JOptionPane.ERROR_MESSAGE);
				return false;
		   	}
		}
		
		// The secondary group uses the same unused test, applied to dns5 to dns8.
		if(dns5.getText().trim().equals("") || dns5.getText().trim().equals("0")){
			if(dns6.getText().trim().equals("") || dns6.getText().trim().equals("0")){
				if(dns7.getText().trim().equals("") || dns7.getText().trim().equals("0")){
					if(dns8.getText().trim().equals("") || dns8.getText().trim().equals("0")){
						
					} else {
						try {
							String dns2AddressString = dns5.getText().concat("." + dns6.getText()).concat("." + dns7.getText()).concat("." + dns8.getText());
							dns2Address = RenratorIpAddress.getIpAddress(dns2AddressString);
							// Unlike the primary, a secondary address that parses to 0 passes
							// without validateIpAddr.
							if(dns2Address !=0){
								if(!RenratorUtil.validateIpAddr(dns2Address, false)) {
									JOptionPane.showMessageDialog(Utils.getDialog(this), 
											ApGuiUtils.getBundleString("Invalid_Secondary_DNS_Address"), 
											ApGuiUtils.getBundleString("Configuration_Failure"), 
											JOptionPane.ERROR_MESSAGE);
									return false;
								}	
							}
					   	}
					   	catch (Exception e) {
							JOptionPane.showMessageDialog(Utils.getDialog(this), 
									ApGuiUtils.getBundleString("Invalid_Secondary_DNS_Address"), 
									ApGuiUtils.getBundleString("Configuration_Failure"), 
									JOptionPane.ERROR_MESSAGE);
							return false;
					   	}
					}
				} else {
					try {
						String dns2AddressString = dns5.getText().concat("." + dns6.getText()).concat("." + dns7.getText()).concat("." + dns8.getText());
						dns2Address = RenratorIpAddress.getIpAddress(dns2AddressString);
						// minValue is 0, so this is the same skip for a zero secondary address as
						// in the branch above.
						int minValue = 0;
				   		if(dns2Address != minValue){
					   		if(!RenratorUtil.validateIpAddr(dns2Address, false)) {
								JOptionPane.showMessageDialog(Utils.getDialog(this), 
										ApGuiUtils.getBundleString("Invalid_Secondary_DNS_Address"), 
										ApGuiUtils.getBundleString("Configuration_Failure"), 
										JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}	
				   	}
				   	catch (Exception e) {
						JOptionPane.showMessageDialog(Utils.getDialog(this), 
								ApGuiUtils.getBundleString("Invalid_Secondary_DNS_Address"), 
								ApGuiUtils.getBundleString("Configuration_Failure"), 
								JOptionPane.ERROR_MESSAGE);
						return false;
				   	}
				}
			} else {
				try {
					String dns2AddressString = dns5.getText().concat("." + dns6.getText()).concat("." + dns7.getText()).concat("." + dns8.getText());
					dns2Address = RenratorIpAddress.getIpAddress(dns2AddressString);
					int minValue = 0;
			   		if(dns2Address != minValue){
				   		if(!RenratorUtil.validateIpAddr(dns2Address, false)) {
							JOptionPane.showMessageDialog(Utils.getDialog(this), 
									ApGuiUtils.getBundleString("Invalid_Secondary_DNS_Address"), 
									ApGuiUtils.getBundleString("Configuration_Failure"), 
									JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}	
			   	}
			   	catch (Exception e) {
					JOptionPane.showMessageDialog(Utils.getDialog(this), 
							ApGuiUtils.getBundleString("Invalid_Secondary_DNS_Address"), 
							ApGuiUtils.getBundleString("Configuration_Failure"), 
							JOptionPane.ERROR_MESSAGE);
					return false;
			   	}
			}
		}
		return true;
	}
    
	/**
	 * The ranges follow the fieldArray index layout. The labels are fixed English text, and only
	 * the "is invalid." suffix comes from the bundle.
	 */
	private void displayVerifyError(int index) {
		String label;
		// The thresholds match the fieldArray blocks of four. For example, index 9 (gw2) falls in
		// 8 to 11 and is reported as the default gateway, and index 14 (dns3) is reported as the
		// primary DNS.
		if(index < 4) {
            		label = new String("Local IP Address");
        	} else if(index < 8) {
            		label = new String("IP Mask");
        	} else if(index < 12) {
            		label = new String("Default Gateway IP Address");
        	} else if(index < 16) {
            		label = new String("Primary DNS IP Address");
        	} else  {
        		label = new String("Secondary DNS IP Address");
        	}
        	
        	JOptionPane.showMessageDialog(Utils.getDialog(this), label + 


		   " " + Utils.getBundleString("is_invalid."), 
				 Utils.getBundleString("Input_Error"), 
				 JOptionPane.ERROR_MESSAGE);
	}

   	/**
   	 * Loads the node's stored settings into the controls in a fixed order: the DHCP choice, the
   	 * DNS mode, the five addresses split into octets, the MAC, the VLAN, and then hiding DNS for
   	 * TLV versions below 3.
   	 */
   	private void initData() {
		String ipAddrStr = "0.0.0.0";
		String ipMaskStr = "0.0.0.0";
		String gwStr     = "0.0.0.0";
		String dns1AddrStr= "0.0.0.0";
		String dns2AddrStr= "0.0.0.0";

		boolean dhcpClientState = false;
		// Any non-zero DHCP state counts as automatic here. doOk writes only 0 or 1.
		dhcpClientState = (panelNode.getApSysConfig().getApDhcpClient().getDhcpState() != 0);
		if(dhcpClientState) {
			// Only the DHCP branch sets isAutomaticIpSetting. The static branch leaves the field
			// at its default of false.
			autoCheckBox.setSelected(true);
			enableIpSettings(false);
			isAutomaticIpSetting = true;
		} else {
			statIpRdbtn.setSelected(true);
			enableIpSettings(true);
		}
		// DNS mode 1 means automatic, and any other stored value selects static.
		boolean isDnsAuto = (panelNode.getApSysConfig().getApWc().getDnsMode() == 1); 
		if (isDnsAuto) {
			autoDnsRadioButton.setSelected(true);
			staticDnsRadioButton.setSelected(false);
		} else {
			autoDnsRadioButton.setSelected(false);
			staticDnsRadioButton.setSelected(true);
		}
		ipAddrStr = RenratorIpAddress.getIpAddressString(panelNode.getApSysConfig().getMyIpAddress());
		ipMaskStr = RenratorIpAddress.getIpAddressString(panelNode.getApSysConfig().getSubNetMask());
		gwStr     = RenratorIpAddress.getIpAddressString(panelNode.getApSysConfig().getApGc().getIpAddress());
		dns1AddrStr=RenratorIpAddress.getIpAddressString(panelNode.getApSysConfig().getApWc().getPrimaryDnsIp());
		dns2AddrStr=RenratorIpAddress.getIpAddressString(panelNode.getApSysConfig().getApWc().getSecondaryDnsIp());
		
		// Each address string must split into at least four segments, or the get(3) calls below
		// throw.
		ArrayList<String> ipSegments = ParseUtils.parse(ipAddrStr,".");
		ArrayList<String> ipMaskSegments = ParseUtils.parse(ipMaskStr,".");
		ArrayList<String> gwIpSegments = ParseUtils.parse(gwStr,".");
		ArrayList<String> dns1Segments = ParseUtils.parse(dns1AddrStr,".");
		ArrayList<String> dns2Segments = ParseUtils.parse(dns2AddrStr,".");
		
		// Segment i goes to the (i+1)th octet field. The mask, gateway and both DNS groups follow
		// the same mapping.
		ip1.setText(ipSegments.get(0));
		ip2.setText(ipSegments.get(1));
		ip3.setText(ipSegments.get(2));
		ip4.setText(ipSegments.get(3));
		
		mask1.setText(ipMaskSegments.get(0));
		mask2.setText(ipMaskSegments.get(1));
		mask3.setText(ipMaskSegments.get(2));
		mask4.setText(ipMaskSegments.get(3));
		
		gw1.setText(gwIpSegments.get(0));
		gw2.setText(gwIpSegments.get(1));
		gw3.setText(gwIpSegments.get(2));
		gw4.setText(gwIpSegments.get(3));
		
		// dns1Segments fill dns1 to dns4, and dns2Segments fill dns5 to dns8, matching fieldArray
		// entries 12 to 19.
		dns1.setText(dns1Segments.get(0));
		dns2.setText(dns1Segments.get(1));
		dns3.setText(dns1Segments.get(2));
		dns4.setText(dns1Segments.get(3));
		
		dns5.setText(dns2Segments.get(0));
		dns6.setText(dns2Segments.get(1));
		dns7.setText(dns2Segments.get(2));
		dns8.setText(dns2Segments.get(3));
		
		// The MAC label is for display only, and doOk never writes it back.
		macAddrString.setText(panelNode.getApSysConfig().getApMc().getApMac());
		// The VLAN tag text is also set here, before addValidation installs its length-4 filter.
		this.updateMgmtVlanSetting();
		// Nodes with a TLV version below 3 get no DNS section. isDnsDisabled makes doOk skip both
		// DNS validation and DNS writes.
		if(panelNode.getApSysConfig().getApMc().getTlvVersion() < 3)
		{
			// Passing false hides the DNS panel and its controls, and disables the DNS fields.
			setVisibleDnsSettings(false);
			isDnsDisabled = true;
		}
        // This runs last, after the stored DNS mode is applied, so a static IP overrides a stored
        // automatic DNS mode.
        enableDisableAutoDnsRadioButton();
    }

    private void enableDisableVlanTag(boolean flag) {
    	vlanTagText.setEnabled(flag);
    }
    
    /**
     * Like enableIpSettings, but it also toggles the IP and mask labels and leaves the gateway
     * fields alone.
     */
    private void enableIpSettingPanel(boolean enable) {
		ipSettingLabel.setEnabled(enable);
		ipMaskLabel.setEnabled(enable);
		ip1.setEnabled(enable);
		ip2.setEnabled(enable);
		ip3.setEnabled(enable);
		ip4.setEnabled(enable);
		mask1.setEnabled(enable);
		mask2.setEnabled(enable);
		mask3.setEnabled(enable);
		mask4.setEnabled(enable);
    }
    
    /**
     * Every octet field gets a DocumentSizeFilter with length 3 and pattern [0-9]+, plus one
     * listener shared across all twenty fields. The listener is built from fieldArray, so
     * createFieldArray must run first. The VLAN tag gets length 4 and no listener, which is enough
     * for 4094.
     */
    private void addValidation() {
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
		AbstractDocument ip1Doc = (AbstractDocument)ip1.getDocument();
	        ip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip1Doc.addDocumentListener(docListener);

		AbstractDocument ip2Doc = (AbstractDocument)ip2.getDocument();
	        ip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip2Doc.addDocumentListener(docListener);
		
		AbstractDocument ip3Doc = (AbstractDocument)ip3.getDocument();
	        ip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip3Doc.addDocumentListener(docListener);

		AbstractDocument ip4Doc = (AbstractDocument)ip4.getDocument();
	        ip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip4Doc.addDocumentListener(docListener);

		AbstractDocument mask1Doc = (AbstractDocument)mask1.getDocument();
	        mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask1Doc.addDocumentListener(docListener);
		
		AbstractDocument mask2Doc = (AbstractDocument)mask2.getDocument();
	        mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask2Doc.addDocumentListener(docListener);

		AbstractDocument mask3Doc = (AbstractDocument)mask3.getDocument();
	        mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask3Doc.addDocumentListener(docListener);

		AbstractDocument mask4Doc = (AbstractDocument)mask4.getDocument();
	        mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask4Doc.addDocumentListener(docListener);

		AbstractDocument gw1Doc = (AbstractDocument)gw1.getDocument();
	        gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw1Doc.addDocumentListener(docListener);
		
		AbstractDocument gw2Doc = (AbstractDocument)gw2.getDocument();
	        gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw2Doc.addDocumentListener(docListener);

		AbstractDocument gw3Doc = (AbstractDocument)gw3.getDocument();
	        gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw3Doc.addDocumentListener(docListener);

		AbstractDocument gw4Doc = (AbstractDocument)gw4.getDocument();
	        gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw4Doc.addDocumentListener(docListener);
		
		AbstractDocument dns1Doc = (AbstractDocument)dns1.getDocument();
	        dns1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns1Doc.addDocumentListener(docListener);

		AbstractDocument dns2Doc = (AbstractDocument)dns2.getDocument();
	        dns2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns2Doc.addDocumentListener(docListener);
		
		AbstractDocument dns3Doc = (AbstractDocument)dns3.getDocument();
	        dns3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns3Doc.addDocumentListener(docListener);

		AbstractDocument dns4Doc = (AbstractDocument)dns4.getDocument();
	        dns4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns4Doc.addDocumentListener(docListener);												

		AbstractDocument dns5Doc = (AbstractDocument)dns5.getDocument();
	        dns5Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns5Doc.addDocumentListener(docListener);

		AbstractDocument dns6Doc = (AbstractDocument)dns6.getDocument();
	        dns6Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns6Doc.addDocumentListener(docListener);
		
		AbstractDocument dns7Doc = (AbstractDocument)dns7.getDocument();
	        dns7Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns7Doc.addDocumentListener(docListener);

		AbstractDocument dns8Doc = (AbstractDocument)dns8.getDocument();
	        dns8Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns8Doc.addDocumentListener(docListener);
		
        	AbstractDocument vlanTagDoc = (AbstractDocument)vlanTagText.getDocument();
        	vlanTagDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }
    
    /**
     * Clearing the tag means a later switch to Enable starts with a blank field. isValidVlanInput
     * refuses that until a tag is typed.
     */
    private void defaultVlanTag() {
    	vlanTagText.setText("");
    }
    
    /**
     * Besides visibility, the flag also drives the static DNS button's selection and, through
     * enableDnsSetting, the DNS fields' enabled state.
     */
    private void setVisibleDnsSettings(boolean flag)
    {
    	ipPanel1.setVisible(flag);
    	autoDnsRadioButton.setVisible(flag);
    	staticDnsRadioButton.setVisible(flag);
    	primaryDnsLabel.setVisible(flag);
    	secondaryDnsLabel.setVisible(flag);
    	dns1.setVisible(flag);
    	dns2.setVisible(flag);
    	dns3.setVisible(flag);
    	dns4.setVisible(flag);
    	dns5.setVisible(flag);
    	dns6.setVisible(flag);
    	dns7.setVisible(flag);
    	dns8.setVisible(flag);
    	staticDnsRadioButton.setSelected(flag);
    	enableDnsSetting(flag);
    }
        /**
         * Nothing is undone here, because this class writes to the node's config only in doOk.
         */
        public void doCancel(Object obj){
        }
    
	/**
	 * Only YES continues. NO and closing the dialog both return false.
	 */
	private boolean confirmIpChange(){
		// The message is the standalone-AP IP change warning, followed on a new line by the shared
		// continue question.
		int answer = JOptionPane.showConfirmDialog(this,
								ApGuiUtils.getBundleString("Changing_Standalone_Ap_Ip_warning")+"\n"
								+Utils.getBundleString("Do_you_wish_to_continue?"),
								ApGuiUtils.getBundleString("IP_Address_Change_Warning"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
		if (answer != JOptionPane.YES_OPTION){
				return false;
		}
		return true;
	}

    /**
     * Applies the panel to the AP system config. The checks run in this order: DNS (only when
     * shown and static), then the static IP, mask and gateway with their conflict checks, then the
     * IP change confirmation, then the management VLAN. Returning false keeps the dialog open.
     * Returning true hands apsc to the base class through config.
     */
    public boolean doOk(Object source) {
    	String fn = " SApIpPanel :: doOk ";
    	// fn is a log prefix, used only when the VLAN tag fails to parse.
    	ApSysConfig apsc = panelNode.getApSysConfig();
		// Both stay 0 unless static DNS is selected, DNS is shown and the group is not all blank.
		// A 0 is then what gets written for an unused server.
		int dns1Address = 0;
		int dns2Address = 0;

		// With DNS hidden or set to automatic, dns1Address and dns2Address stay 0. They are only
		// written below when static DNS is selected.
		if (!isDnsDisabled && staticDnsRadioButton.isSelected()) {
			if (!verifyDnsIpAddresses()) {
				return false;
			} else {
				// A group whose four fields are all blank leaves its address at 0. A group of "0"
				// octets passes verifyDnsIpAddresses and is parsed here.
				if(dns1.getText().trim().equals("") && dns2.getText().trim().equals("") && dns3.getText().trim().equals("") && dns4.getText().trim().equals("")){
					
				}else {
					try {
						// For example, octets "10", "0", "0", "53" give the address 10.0.0.53. It
						// is held in dns1Address until the DNS write near the end of doOk.
						String dns1AddressString = dns1.getText().concat("." + dns2.getText()).concat("." + dns3.getText()).concat("." + dns4.getText());
						dns1Address = RenratorIpAddress.getIpAddress(dns1AddressString);
				   	}
				   	catch (Exception e) {
						JOptionPane.showMessageDialog(Utils.getDialog(this), 
								ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"), 
								ApGuiUtils.getBundleString("Configuration_Failure"), 
								JOptionPane.ERROR_MESSAGE);
						return false;
				   	}
				}
				if(dns5.getText().trim().equals("") && dns6.getText().trim().equals("") && dns7.getText().trim().equals("") && dns8.getText().trim().equals("")){
					
				} else {
					try {
						String dns2AddressString = dns5.getText().concat("." + dns6.getText()).concat("." + dns7.getText()).concat("." + dns8.getText());
						dns2Address = RenratorIpAddress.getIpAddress(dns2AddressString);
				   	}
				   	catch (Exception e) {
						JOptionPane.showMessageDialog(Utils.getDialog(this), 
								ApGuiUtils.getBundleString("Invalid_Secondary_DNS_Address"), 
								ApGuiUtils.getBundleString("Configuration_Failure"), 
								JOptionPane.ERROR_MESSAGE);
						return false;
				   	}
				}
			}
		}
		// The static branch reads the radio button directly, not isAutomaticIpSetting.
		if (statIpRdbtn.isSelected()) {

			// verifyIpAddresses shows its own dialog on failure, so returning false here needs no
			// further message.
			if (!verifyIpAddresses()) {
				return false;
			}
			String ipAddressString = "";
			String maskString      = "";
			String gatewayString   = "";
			int gatewayIpAddress   = 0;
			int ipAddress   = 0;
			int mask        = 0;
			
			try {
				ipAddressString = ip1.getText().concat( "." + ip2.getText()).concat("." + ip3.getText()).concat("." + ip4.getText());
				ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		   	} 
		   	catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), 
						Utils.getBundleString("Invalid_IP_Address"), 
						ApGuiUtils.getBundleString("Configuration_Failure"), 
						JOptionPane.ERROR_MESSAGE);
				return false;
		   	}
		
			try {
				maskString = mask1.getText().concat( "." + mask2.getText()).concat("." + mask3.getText()).concat("." + mask4.getText());
				mask = RenratorIpAddress.getIpAddress(maskString);
		   	}
		   	catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), 
						ApGuiUtils.getBundleString("Invalid_IP_Mask"), 
						ApGuiUtils.getBundleString("Configuration_Failure"), 
						JOptionPane.ERROR_MESSAGE);
				return false;
		   	}
			// A mask that parses to 0 skips the VAP overlap check entirely.
			if (mask != 0) {
				int result_netmask  = 0;
				int result_ipmask   = 0;
				int result_apipmask = 0;
				try {
					VapGroupMgr vapGroupMgr   = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
					// VAP names come from this AP's group in the VAP group manager, but each
					// address and mask is read from this node's own VapConfig map. A name missing
					// from that map gives null and is skipped.
					VapGroup    vapGroup      = vapGroupMgr.getVapGroup(nodeApInfo.getApGroupName());
					for (String name : vapGroup.keySet()) {
						VapConfig vapConfig =  panelNode.getApSysConfig().getVapConfigList().get(name);
						if(vapConfig != null){
							int vapIpaddr = vapConfig.getVapIpAddr();
							int vapIpmask = vapConfig.getVapIpMask();
							// A VAP with mask 0 has no subnet to overlap, so it is skipped rather
							// than matching every address.
							if(vapIpmask == 0){
								continue;
							}
							result_netmask = mask & vapIpmask;
							result_ipmask = vapIpaddr & result_netmask;
							result_apipmask = ipAddress & result_netmask;
							if (result_ipmask == result_apipmask) {
									JOptionPane.showMessageDialog(Utils.getDialog(this), 
											ApGuiUtils.getBundleString("IP_Address_Conflict"), 
											ApGuiUtils.getBundleString("Configuration_Failure"), 
											JOptionPane.ERROR_MESSAGE);
									return false;
							}
						} 
					}
				} catch (Exception e) {
				}				
			}
			
			try {
				gatewayString = gw1.getText().concat("." + gw2.getText()).concat("." + gw3.getText()).concat("." + gw4.getText());
				gatewayIpAddress = RenratorIpAddress.getIpAddress(gatewayString);
		   	}
		   	catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), 
						ApGuiUtils.getBundleString("Invalid_Gateway_IP_Address"), 
						ApGuiUtils.getBundleString("Configuration_Failure"), 
						JOptionPane.ERROR_MESSAGE);
				return false;
		   	}
			
			// isValidApIp compares the new address with every running AP in the collection.
			// Passing this AP's serial lets it ignore the AP's own current address while still
			// checking its VAPs.
			int serialNo = nodeApInfo.getApSerialNoInt();
			if (!isValidApIp(ipAddress, serialNo)) {
				return false;
			}
			
			// A DHCP state of 1 means the AP is leaving DHCP for a static address. Either that or
			// a changed address needs the user's confirmation before anything is written.
			if((apsc.getApDhcpClient().getDhcpState() == 1) || (ipAddress != apsc.getMyIpAddress())){
				if(! confirmIpChange()){
					return false;
				}
			}

			// The IP, mask, gateway and DHCP state are only written after every static IP check
			// and the confirmation have passed.
			apsc.setNewIpAddress(ipAddress);
			// The address goes through setNewIpAddress, while the mask and gateway use plain
			// setters. initData reads the address back with getMyIpAddress.
			apsc.setSubNetMask(mask);
			apsc.getApGc().setIpAddress(gatewayIpAddress);
			// State 0 marks the static choice, and initData treats any non-zero state as DHCP.
			apsc.getApDhcpClient().setDhcpState((byte)0);
		
		} else {
			// Switching from a static address (state 0) to DHCP also needs confirmation. If the AP
			// is already on DHCP, nothing is asked.
			if(apsc.getApDhcpClient().getDhcpState() == 0){
				if(! confirmIpChange()){
					return false;
				}
			}
			// State 1 is written whether or not the AP was already on DHCP.
			apsc.getApDhcpClient().setDhcpState((byte)1);  
		}
		
		// A tag of 1 is written when the management VLAN is disabled, or when neither radio button
		// is selected. updateMgmtVlanSetting reads 1 back as disabled. The local
		// managementVlanState is separate from the field of the same name.
		int    vlanTag = 1;
		byte   managementVlanState;
		if(vlanEnableRbtn.isSelected()) {
			managementVlanState = (byte) 1;
		}
		else {
			managementVlanState = (byte) 0;
		}
			    
		// By this point the IP settings are already written to apsc. A false return from the VLAN
		// check leaves them there.
		if (managementVlanState == (byte) 1) {
			if (!isValidVlanInput(managementVlanState))
				return false;
			
			try {
				// isValidVlanInput has already parsed this same text and found it in range. For
				// example, "100" sets vlanTag to 100.
				vlanTag = Integer.parseInt(vlanTagText.getText());
			} 
			catch (Exception e) {
				// A tag that fails to parse is only logged, and vlanTag stays 1.
				Debug.D0_AP(fn+e.getMessage());
			}
		}
		// The tag is written on every OK, even when the VLAN controls were never touched. An
		// unchanged enabled tag is therefore rewritten with the same value.
		apsc.setApVlanId(vlanTag);	
		// DNS mode 0 is static and 1 is automatic, matching the check in initData. Nodes with a
		// TLV version below 3 get no DNS fields written at all.
		if (!isDnsDisabled) {
		   	// dns1Address and dns2Address were computed at the start of doOk under this same
		   	// static-DNS condition, so they hold the values just validated.
		   	if (staticDnsRadioButton.isSelected()) { 
		   		apsc.getApWc().setDnsMode((byte)0);
		   		apsc.getApWc().setPrimaryDnsIp(dns1Address);
		   		apsc.getApWc().setSecondaryDnsIp(dns2Address);
		    	} else {
		    		 
		    		// Automatic mode writes only the mode, and the stored primary and secondary
		    		// addresses are left as they were.
		    		apsc.getApWc().setDnsMode((byte)1);
		    	}
		}
		// config is the inherited field that carries the edited ApSysConfig out of this panel.
		this.config = apsc;
		
		this.configMeshId = NmsView.getInstance().getCurrentMeshId();
			
		return true;
	}
	
	/**
	 * A blank tag or one outside 2 to 4094 shows a message and returns false. A valid tag still
	 * needs the user's YES on the connectivity warning.
	 */
	private boolean isValidVlanInput(byte mgmtVlanState)
	{
		String fn = " SApIpPanel :: isValidVlanInput ";
		String vlanId = null;
		int    id = -1;
		int    answer;
		
		try {
			vlanId = vlanTagText.getText();
			if (vlanId.equals(null) || vlanId.trim().equals("")) {
				JOptionPane.showMessageDialog(
						this, 
						ApGuiUtils.getBundleString(
							"VLAN_ID_should_be_set._Please_enter_a_valid_VLAN_tag"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			
			id = Integer.parseInt(vlanId);
			// For example, 1 and 4095 are refused with the range message, while 2 and 4094 go on
			// to the warning.
			if (id < 2 || id > 4094) {
				JOptionPane.showMessageDialog(
						this, 
						ApGuiUtils.getBundleString("VLAN_ID_is_out_of_range_[2-4094]"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			// The warning names the node through panelNode.toString() and adds the shared continue
			// question. Only YES returns true from this path.
			answer = JOptionPane.showConfirmDialog(	this,
					ApGuiUtils.getBundleString("You_are_adding_interfaces_from_the_Access_Point")+" "
					     + ", " + this.panelNode.toString() + ".\n"
					     + ApGuiUtils.getBundleString(
					     "If_the_NMS_is_connected_on_any_of_these_interfaces,"+
					     "_you_may_lose_connectivity_to_the_Access_Point.")
					     + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
					     ApGuiUtils.getBundleString("Management_VLAN_warning"),
					     JOptionPane.YES_NO_OPTION,
					     JOptionPane.WARNING_MESSAGE);

			if (answer == JOptionPane.YES_OPTION)
				return true;
			return false;
		}
		catch(Exception e) {
			Debug.D0_AP(fn+e.getMessage());
		}
		return true;
	}
	
	// Input: ipAddress and serialNo. If there exist another active AP 
	//        with the same ipAddress, input value is not valid. So, return false. 
	private boolean isValidApIp(int ipAddress, int serialNo) {
		final String fn = "ApIpPanel :: isValidApIp :";
		try {

			// Every node reported up is checked, including this AP itself. The serial comparisons
			// below decide which rule applies to each node.
			for(ApNode apNode : apNodeCollection.values()) {
				if (apNode.isApNodeUp()) {
					int apSerialNo = apNode.getSerialNo();
					int apIpAddress = apNode.getApSysConfig().getMyIpAddress();
					String gatewayString   = "";
					// get gatewayIp and compare with vap ipaddress(natipaddress)
					int gatewayIpAddress   = 0;
					// The gateway comes from the text fields and is rebuilt on each pass. It is
					// the same value for every node.
					gatewayString = gw1.getText().concat("." + gw2.getText()).concat("." + gw3.getText()).concat("." + gw4.getText());
					gatewayIpAddress = RenratorIpAddress.getIpAddress(gatewayString);
					// Another AP already using the address fails the check. This AP's own current
					// address is ignored because its serial matches.
					if ((apSerialNo != serialNo) && (ipAddress == apIpAddress)) {
						JOptionPane.showMessageDialog(
							this,
							ApGuiUtils.getBundleString("Access_Point_with_same_IP_address_already_exist."+
                                	"_Please_enter_a_different_IP_address"),
							ApGuiUtils.getBundleString("Input_Error"),
						     	JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					HashMap<String, VapConfig> vapList = apNode.getApSysConfig().getVapConfigList();
			        
					// Each node contributes only its own VAP map, and a node with no VAPs adds no
					// checks.
					for(VapConfig vapConf : vapList.values()) {
						// The new address is compared only with this AP's own VAP addresses, not
						// with the VAPs of other APs.
						if ((apSerialNo == serialNo) && (vapConf.getVapIpAddr() == ipAddress)) {
							JOptionPane.showMessageDialog(
									this,
									ApGuiUtils.getBundleString("This_IP_Addess_has_already_been_configured_by_another_VAP._Please_give_another_IP_Address."),
									ApGuiUtils.getBundleString("Input_Error"),
								     	JOptionPane.INFORMATION_MESSAGE);
							return false;
						}
						// The NAT rule applies to the VAPs of every up AP. The typed gateway must
						// differ from the NAT public address of any VAP whose NAT state is 1.
						if((vapConf.getNatState() == 1) && (gatewayIpAddress == vapConf.getNatIpAddress())) {
							JOptionPane.showMessageDialog(
									this,
									ApGuiUtils.getBundleString("Default_Gateway_IP_Address_and_VAP_NAT_Public_IP_Address_are_same._Please_give_another_Default_Gateway_IP_Address."),
									ApGuiUtils.getBundleString("Input_Error"),
								     	JOptionPane.INFORMATION_MESSAGE);
							return false;
						}
					}

				}
			} 
		}
		catch (Exception e) {
			// A failure anywhere in the scan is logged with this method's name, and the method
			// returns true.
			Debug.printlnWithLocationInfo(fn);
			Debug.error(e);
		}
		return true;

	}
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Queues an empty task on the event dispatch thread, and no panel is constructed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }
    
        // Variables declaration - do not modify//GEN-BEGIN:variables
  	    private JRadioButton autoDnsRadioButton;
  	    private ButtonGroup buttonGroup2;
  	    private JPanel ipPanel1;
  	    private JRadioButton staticDnsRadioButton;
  	    private JPanel ipAddrSettingPanel1;
  	    private JLabel jLabel12;
	  	  private JLabel jLabel13;
  	    private JLabel jLabel14;
  	    private JTextField dns4;
  	    private JTextField dns2;
  	    private JTextField dns3;
  	    private JTextField dns1;
  	    private JPanel jPanel1;
  	    private JPanel jPanel2;
  	    private JPanel maskSettingPanel2;
  	    private JLabel jLabel15;
  	    private JLabel jLabel16;
  	    private JLabel jLabel17;
  	    private JTextField dns5;
  	    private JTextField dns6;
  	    private JTextField dns7;
  	    private JTextField dns8;

    private JRadioButton autoCheckBox;
    private JPanel ipAddrSettingPanel;
    private JTextField ip1;
    private JLabel jLabel3;
    private JTextField ip2;
    private JLabel jLabel4;
    private JTextField ip3;
    private JLabel jLabel5;
    private JTextField ip4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField gw1;
    private JTextField gw2;
    private JTextField gw3;
    private JTextField gw4;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel9;
    private JLabel primaryDnsLabel;
    private JLabel secondaryDnsLabel;
    private JPanel ipPanel;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel ipMaskLabel;
    private JLabel ipSettingLabel;
    private JTextField mask1;
    private JTextField mask2;
    private JTextField mask3;
    private JTextField mask4;
    private JLabel macAddrLabel;
    private JLabel macAddrString;
    private JRadioButton statIpRdbtn;
    private JLabel vlanEnableLabel;
    private ButtonGroup vlanBtnGrp;
    private JPanel mgmtVlan;
    private JPanel maskSettingPanel;
    private JPanel maskSettingPanel1;
    private ButtonGroup buttonGroup1;
    private JRadioButton vlanDisableRbtn;
    private JRadioButton vlanEnableRbtn;
    private JTextField vlanTagText;
    private JPanel vlanTagPanel;
    private JLabel vlanRangeLabel;
    private JPanel rbtnPanel;
    private JLabel vlanTagLabel;
    private JLabel jLabel1;
        // End of variables declaration//GEN-END:variables  
    private final int FIELD_ARRAY_SIZE = 20;
    private int originalIp = 0;
    /**
     * Filled by createFieldArray in the fixed index layout. addValidation hands the whole array to
     * the shared document listener.
     */
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    private boolean isAutomaticIpSetting = false; // indicate whether systemIps should be set automatically
    /**
     * Set only by the gateway key listeners. It gates the gateway octet checks in
     * verifyIpAddresses.
     */
    private boolean isGatewaySettingChanged = false; 
    /**
     * Set by both VLAN radio handlers and by typing in the tag field.
     */
    private boolean isMgmtVlanStateChanged = false;
    /**
     * Stays -1 until updateMgmtVlanSetting reads the node.
     */
    private int mgmtVlanTagValueFromCache = -1;
    /**
     * 1 is enabled and 0 is disabled, set in updateMgmtVlanSetting. -1 means the cached id was
     * outside both ranges.
     */
    private byte managementVlanState   = (byte) -1;
    /**
     * Set in initData for nodes with a TLV version below 3. doOk then leaves DNS alone.
     */
    private boolean isDnsDisabled = false;
}
