/*
 * Lets a user view and edit a CPE node's DHCP server pool (start and end address), DHCP renewal
 * time, NAT state and NAT public IP, reading them from and writing them back to the node's
 * pre-configuration parameter object. The constructor builds the Swing form and loads current
 * values through updateDhcpServerSetting and updateNatSetting. It then collects the octet fields
 * into arrays used for dot-to-advance navigation and shared document listeners, and installs digit
 * filters. Finally it hides the NAT section and locks all but the last octet of the pool
 * addresses. doOk validates and saves DHCP values, then NAT values, and hands the node to the
 * inherited config field only if both succeed, while doCancel writes nothing. Renewal time is
 * shown in seconds but stored multiplied by 1000.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.data.CpePreConfigParam;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * The client view panel for CPE DHCP server settings.
 */
public class CpeWanDhcpSettingsPanel extends CpeAbstractConfigPanel implements CpeTlvConstants{

     /**
      * NAT public address as an int, read from the pre-config in updateNatSetting.
      */
     private int natIpFromCache;
     /**
      * DHCP server state as read from the pre-config; saving always writes 1 regardless of this
      * value.
      */
     private byte dhcpStateFromCache;
     /**
      * Renewal time in seconds, after dividing the stored value by 1000 and clamping negatives to
      * 0.
      */
     private int dhcpRenewalTimeFromCache;
     /**
      * Pool start address as an int; a value of 0 makes the form build the start and end addresses
      * from the LAN address instead.
      */
     private int dhcpSvrStartIpFromCache; 
     private int dhcpSvrEndIpFromCache;
     /**
      * LAN address as an int; its first three octets seed the pool fields, and saveDhcpSettings
      * writes it back unchanged.
      */
     private int lanIpAddrFromCache;
     /**
      * Node whose pre-config is both the source of displayed values and the target of every save.
      */
     private CpeNode selectedNode;
     
    /** Creates new form CpeWanDhcpSettingsPanel */
    public CpeWanDhcpSettingsPanel(CpeNode cpeNode) {

		try 
		{
			// The node must be non-null, because every load and save method dereferences it
			// through getCpeSysConfig().getCpePreConfigParam().
			selectedNode= cpeNode; 
			
		} catch (Exception e) {
		    Debug.error(e);
	    }
		
        // Must run before initComponents, which reads dhcpStartTip, dhcpEndTip and natTip while
        // building the fields; otherwise the tooltips would be null.
        initToolTips();
        initComponents();
        // Runs after initComponents because it writes into the text fields, and before
        // addValidation, so the loaded text is set before any document filter or listener is
        // installed.
        initData();
        // Fills dhcpFieldArray and natFieldArray before addValidation hands them to the document
        // listeners and before any key handler indexes them.
        createVapIpFieldArrays();
        addValidation();

        // hide the NAT settings by default
        showNatIpSettings(false);

        // Locks the first three octets of the start and end addresses, so the user can change only
        // the fourth octet of each, the renewal time and the NAT settings.
        enableDisableIpEditing(false);
    }
    
    /**
     * Builds the form as two stacked bordered panels: a DHCP grid whose rows 2, 3 and 4 hold
     * renewal time, start address and end address, and a NAT grid whose rows 1 and 2 hold the
     * enable/disable radio pair and the public address. Each address is four three-column text
     * fields separated by "." labels.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        dhcpSettingBtnGrp = new javax.swing.ButtonGroup();
        dnsSettingBtnGrp = new javax.swing.ButtonGroup();
        natSettingBtnGrp = new javax.swing.ButtonGroup();
        dhcpPanel = new javax.swing.JPanel();
        renewalLabel = new javax.swing.JLabel();
        startIpLabel = new javax.swing.JLabel();
        endIpLabel = new javax.swing.JLabel();
        endIpPanel = new javax.swing.JPanel();
        endIp1 = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        endIp2 = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        endIp3 = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        endIp4 = new javax.swing.JTextField();
        startIPPanel = new javax.swing.JPanel();
        startIp1 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        startIp2 = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        startIp3 = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        startIp4 = new javax.swing.JTextField();
        renewalTimePanel = new javax.swing.JPanel();
        renewalTimeTextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        natPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        natIpPanel = new javax.swing.JPanel();
        natIp1 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        natIp2 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        natIp3 = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        natIp4 = new javax.swing.JTextField();
        natIpAddressLabel = new javax.swing.JLabel();
        natStatus = new javax.swing.JPanel();
        natEnableBtn = new javax.swing.JRadioButton();
        natDisableBtn = new javax.swing.JRadioButton();
        natStatusLabel = new javax.swing.JLabel();

        // Y_AXIS BoxLayout stacks the DHCP panel above the NAT panel in the order they are added.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        dhcpPanel.setLayout(new java.awt.GridBagLayout());

        dhcpPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("DHCP_Server_Settings_...")));
        renewalLabel.setText(ApGuiUtils.getBundleString("Renewal_Time_:"));
        // Labels sit in grid column 0 anchored EAST and their inputs in column 1 anchored WEST, so
        // labels right-align against their fields.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        dhcpPanel.add(renewalLabel, gridBagConstraints);

        startIpLabel.setText(ApGuiUtils.getBundleString("Start_IP_Address_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        dhcpPanel.add(startIpLabel, gridBagConstraints);

        endIpLabel.setText(ApGuiUtils.getBundleString("End_IP_Address_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        dhcpPanel.add(endIpLabel, gridBagConstraints);

        endIpPanel.setLayout(new javax.swing.BoxLayout(endIpPanel, javax.swing.BoxLayout.X_AXIS));

        endIp1.setColumns(3);
        endIp1.setToolTipText(dhcpEndTip);
        // The first three octets of each address route typed keys to advanceDhcpField for
        // dot-to-advance; the fourth octet uses its own handler, which only records a change.
        endIp1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceDhcpField(evt);
            }
        });

        endIpPanel.add(endIp1);

        jLabel24.setText(".");
        endIpPanel.add(jLabel24);

        endIp2.setColumns(3);
        endIp2.setToolTipText(dhcpEndTip);
        endIp2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceDhcpField(evt);
            }
        });

        endIpPanel.add(endIp2);

        jLabel25.setText(".");
        endIpPanel.add(jLabel25);

        endIp3.setColumns(3);
        endIp3.setToolTipText(dhcpEndTip);
        endIp3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceDhcpField(evt);
            }
        });

        endIpPanel.add(endIp3);

        jLabel26.setText(".");
        endIpPanel.add(jLabel26);

        endIp4.setColumns(3);
        endIp4.setToolTipText(dhcpEndTip);
        endIp4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                endIp4KeyTyped(evt);
            }
        });

        endIpPanel.add(endIp4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        dhcpPanel.add(endIpPanel, gridBagConstraints);

        startIPPanel.setLayout(new javax.swing.BoxLayout(startIPPanel, javax.swing.BoxLayout.X_AXIS));

        startIp1.setColumns(3);
        startIp1.setToolTipText(dhcpStartTip);
        startIp1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceDhcpField(evt);
            }
        });

        startIPPanel.add(startIp1);

        jLabel10.setText(".");
        startIPPanel.add(jLabel10);

        startIp2.setColumns(3);
        startIp2.setToolTipText(dhcpStartTip);
        startIp2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceDhcpField(evt);
            }
        });

        startIPPanel.add(startIp2);

        jLabel11.setText(".");
        startIPPanel.add(jLabel11);

        startIp3.setColumns(3);
        startIp3.setToolTipText(dhcpStartTip);
        startIp3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceDhcpField(evt);
            }
        });

        startIPPanel.add(startIp3);

        jLabel12.setText(".");
        startIPPanel.add(jLabel12);

        startIp4.setColumns(3);
        startIp4.setToolTipText(dhcpStartTip);
        startIp4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                startIp4KeyTyped(evt);
            }
        });

        startIPPanel.add(startIp4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        dhcpPanel.add(startIPPanel, gridBagConstraints);

        // Zero horizontal gap keeps the renewal field and its unit label side by side.
        renewalTimePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        renewalTimeTextField.setColumns(4);
        renewalTimeTextField.setToolTipText(" DHCP renewal time may be between 0 and 864000 seconds");
        // A fixed preferred size keeps the renewal field at 60 by 19 pixels whatever its column
        // count.
        renewalTimeTextField.setPreferredSize(new java.awt.Dimension(60, 19));
        renewalTimeTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                renewalTimeTextFieldKeyTyped(evt);
            }
        });

        renewalTimePanel.add(renewalTimeTextField);

        // The stated range matches the bounds checked in isValidDhcpInput.
        jLabel1.setText(" (0-864000 seconds)");
        renewalTimePanel.add(jLabel1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        dhcpPanel.add(renewalTimePanel, gridBagConstraints);

        add(dhcpPanel);

        // BorderLayout with the inner grid in CENTER lets the NAT grid fill the titled NAT panel.
        natPanel.setLayout(new java.awt.BorderLayout());

        natPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("NAT_Settings")));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        natIpPanel.setLayout(new javax.swing.BoxLayout(natIpPanel, javax.swing.BoxLayout.X_AXIS));

        natIp1.setColumns(3);
        natIp1.setToolTipText(natTip);
        natIp1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceNatField(evt);
            }
        });

        natIpPanel.add(natIp1);

        jLabel2.setText(".");
        natIpPanel.add(jLabel2);

        natIp2.setColumns(3);
        natIp2.setToolTipText(natTip);
        natIp2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceNatField(evt);
            }
        });

        natIpPanel.add(natIp2);

        jLabel9.setText(".");
        natIpPanel.add(jLabel9);

        natIp3.setColumns(3);
        natIp3.setToolTipText(natTip);
        natIp3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceNatField(evt);
            }
        });

        natIpPanel.add(natIp3);

        jLabel13.setText(".");
        natIpPanel.add(jLabel13);

        natIp4.setColumns(3);
        natIp4.setToolTipText(natTip);
        natIp4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                natIp4KeyTyped(evt);
            }
        });

        natIpPanel.add(natIp4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(natIpPanel, gridBagConstraints);

        natIpAddressLabel.setText(ApGuiUtils.getBundleString("NAT_Public_IP_Address_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(natIpAddressLabel, gridBagConstraints);

        // Both radio buttons share natSettingBtnGrp, so selecting one deselects the other;
        // saveNatSettings reads only natEnableBtn.
        natSettingBtnGrp.add(natEnableBtn);
        natEnableBtn.setText(ApGuiUtils.getBundleString("Enable"));
        natEnableBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                natEnableBtnActionPerformed(evt);
            }
        });

        natStatus.add(natEnableBtn);

        natSettingBtnGrp.add(natDisableBtn);
        // Disabled is the initial selection until updateNatSetting applies the stored NAT state.
        natDisableBtn.setSelected(true);
        natDisableBtn.setText(ApGuiUtils.getBundleString("Disable"));
        natDisableBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                natDisableBtnActionPerformed(evt);
            }
        });

        natStatus.add(natDisableBtn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(natStatus, gridBagConstraints);

        natStatusLabel.setText(ApGuiUtils.getBundleString("NAT_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(natStatusLabel, gridBagConstraints);

        natPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        add(natPanel);

    }//GEN-END:initComponents

    /**
     * Typing in the last NAT octet only records that NAT settings changed.
     */
    private void natIp4KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_natIp4KeyTyped
        isNatStateChanged = true;
    }//GEN-LAST:event_natIp4KeyTyped

    /**
     * Handles keys in the first three NAT octets: any key records a NAT change, and a typed '.' in
     * a non-empty field jumps to the next octet.
     */
    private void advanceNatField(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_advanceNatField
        isNatStateChanged = true;

        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            // An empty field keeps focus and the '.' key is left unconsumed, so the user cannot
            // skip an octet without typing a digit.
            if (source.getText().length() < 1) {
                return;
            }
            // Only indices 0 to 2 are searched, so the move targets natFieldArray[1] to [3]; for
            // example a '.' in natIp2 (index 1) moves focus to natIp3 and selects its text so new
            // digits replace it.
            for (int i = 0; i < 3; i++) {
                if (source == natFieldArray[i]) {
                    natFieldArray[i + 1].requestFocus();
                    natFieldArray[i + 1].selectAll();
                    // Consuming the event stops the '.' from being inserted into the field that
                    // had focus.
                    evt.consume();
                    return;
                }
            }
        }
    }//GEN-LAST:event_advanceNatField

    /**
     * Choosing Disable greys out the NAT address fields but leaves their text, which
     * saveNatSettings then ignores.
     */
    private void natDisableBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_natDisableBtnActionPerformed
        isNatStateChanged = true;
        enableDisableNatIpSettings(false);
    }//GEN-LAST:event_natDisableBtnActionPerformed

    private void natEnableBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_natEnableBtnActionPerformed
        isNatStateChanged = true;
        enableDisableNatIpSettings(true);
    }//GEN-LAST:event_natEnableBtnActionPerformed

    /**
     * Same dot-to-advance behaviour for the DHCP octets, over dhcpFieldArray, where slots 0 to 3
     * are the start octets and 4 to 7 the end octets. Only the first three octets of each address
     * call this handler, so a '.' in startIp3 (index 2) moves to startIp4 (index 3) and one in
     * endIp1 (index 4) moves to endIp2 (index 5). It does not set isDhcpStateChanged.
     */
    private void advanceDhcpField(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_advanceDhcpField
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < 11; i++) {
                if (source == dhcpFieldArray[i]) {
                    dhcpFieldArray[i + 1].requestFocus();
                    dhcpFieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }//GEN-LAST:event_advanceDhcpField

    /**
     * Toggles only the NAT address label and octets; the radio buttons stay enabled so NAT can be
     * switched back on.
     */
    private void enableDisableNatIpSettings(boolean flag) {
        natIpAddressLabel.setEnabled(flag);
        natIp1.setEnabled(flag);
        natIp2.setEnabled(flag);
        natIp3.setEnabled(flag);
        natIp4.setEnabled(flag);
    }

    /**
     * Hides or shows the whole NAT panel; the constructor hides it after loading, so NAT values
     * are loaded and saved even though they are not on screen.
     */
    private void showNatIpSettings(boolean flag) {
        natPanel.setVisible(flag);
        natStatusLabel.setVisible(flag);
        natEnableBtn.setVisible(flag);
        natDisableBtn.setVisible(flag);
        natIpAddressLabel.setVisible(flag);
        natIp1.setVisible(flag);
        natIp2.setVisible(flag);
        natIp3.setVisible(flag);
        natIp4.setVisible(flag);
    }

    /**
     * Only the fourth octets and the renewal field mark the DHCP settings as changed.
     */
    private void endIp4KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_endIp4KeyTyped
        isDhcpStateChanged = true;
    }//GEN-LAST:event_endIp4KeyTyped

    private void startIp4KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_startIp4KeyTyped
        isDhcpStateChanged = true;
    }//GEN-LAST:event_startIp4KeyTyped

    private void renewalTimeTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_renewalTimeTextFieldKeyTyped
        isDhcpStateChanged = true;
    }//GEN-LAST:event_renewalTimeTextFieldKeyTyped

    /**
     * Applies to the first three octets of start and end only; the fourth octets stay editable
     * either way.
     */
    private void enableDisableIpEditing(boolean flag) {

        startIp1.setEditable(flag);
        startIp2.setEditable(flag);
        startIp3.setEditable(flag);
        endIp1.setEditable(flag);
        endIp2.setEditable(flag);
        endIp3.setEditable(flag);
    }

    /**
     * Fills the arrays in navigation order, which advanceDhcpField and advanceNatField rely on to
     * find the next field by index plus one.
     */
    private void createVapIpFieldArrays() {
        dhcpFieldArray[0] = startIp1;
        dhcpFieldArray[1] = startIp2;
        dhcpFieldArray[2] = startIp3;
        dhcpFieldArray[3] = startIp4;
        dhcpFieldArray[4] = endIp1;
        dhcpFieldArray[5] = endIp2;
        dhcpFieldArray[6] = endIp3;
        dhcpFieldArray[7] = endIp4;
        natFieldArray[0] = natIp1;
        natFieldArray[1] = natIp2;
        natFieldArray[2] = natIp3;
        natFieldArray[3] = natIp4;
    }

    /**
     * update the UI data from the configuration received from the server
     */
    private void initData() {
       
       // DHCP values load before NAT values; each method catches and logs its own exceptions, so a
       // failure in one does not stop the other.
       updateDhcpServerSetting();
       updateNatSetting();
    }

    /**
     * Builds the tooltip strings read by initComponents.
     */
    private void initToolTips() {
        ipTip = new String("Enter the IP address in dotted decimal notation");
        maskTip = new String("Enter the IP mask in dotted decimal notation");
        dhcpStartTip = new String("Enter the DHCP start IP address in dotted decimal notation");
        dhcpEndTip = new String("Enter the DHCP end IP address in dotted decimal notation");
        routerTip = new String("Enter the DHCP default router IP address in dotted decimal notation");
        primaryDnsTip = new String("Enter the primary DNS IP address in dotted decimal notation");
        secondaryDnsTip = new String("Enter the secondary DNS IP address in dotted decimal notation");
        natTip = new String("Enter the Public NAT IP address in dotted decimal notation");
    }

    /**
     * Update DHCP server setting from the CPE pre-configuration.
     */
    private void updateDhcpServerSetting() 
    {
	    // Any exception while loading, such as a segment list shorter than expected, is logged and
	    // leaves the fields as far as they had been filled.
	    try 
	    {
	        // Both the DHCP and the NAT load methods read from this same pre-config object, and
	        // both save methods write to it.
	        CpePreConfigParam cpePreConfigParam=selectedNode.getCpeSysConfig().getCpePreConfigParam();
	        
	        dhcpStateFromCache=cpePreConfigParam.getLanDhcpServerState();
	        
	        // Enable the DHCP settings by default
	        enableDisableDhcpSvrSetting(true);
	
	        // The enableDisableDhcpSvrSetting(true) call above has already written 100 into
	        // startIp4, 120 into endIp4 and 86400 into the renewal field; the code below
	        // overwrites all of these except the two fourth octets when the pool start is 0.
	        lanIpAddrFromCache = cpePreConfigParam.getLanIpAddr();
	        String lanIpAddr = RenratorIpAddress.getIpAddressString(lanIpAddrFromCache);  
	        // The address is turned into dotted text and split on "." so that segments 0 to 3 map
	        // onto the four octet fields.
	        ArrayList<String> rIpSegments = ParseUtils.parse(lanIpAddr, ".");
	        
	        dhcpSvrStartIpFromCache=cpePreConfigParam.getLanPoolStartAddr();
	        String startIpAddr = RenratorIpAddress.getIpAddressString(dhcpSvrStartIpFromCache);  
	        ArrayList<String> startIpSegments = ParseUtils.parse(startIpAddr, ".");
	        
	        dhcpSvrEndIpFromCache=cpePreConfigParam.getLanPoolEndAddr();
	        String endIpAddr = RenratorIpAddress.getIpAddressString(dhcpSvrEndIpFromCache);  
	        ArrayList<String> endIpSegments = ParseUtils.parse(endIpAddr, ".");
	        
	        if(dhcpSvrStartIpFromCache==0)
	        {
	            // if the pool start address is '0' then use the LAN ip-addr.
	            startIp1.setText(rIpSegments.get(0));
	            startIp2.setText(rIpSegments.get(1));
	            startIp3.setText(rIpSegments.get(2));
	            
	            // end-ip
	            endIp1.setText(rIpSegments.get(0));
	            endIp2.setText(rIpSegments.get(1));
	            endIp3.setText(rIpSegments.get(2));
	            
	        } else
	        {
	            // use the configured pool addresses
	            startIp1.setText(startIpSegments.get(0));
	            startIp2.setText(startIpSegments.get(1));
	            startIp3.setText(startIpSegments.get(2));
	            startIp4.setText(startIpSegments.get(3));
	            
	            // end-ip
	            endIp1.setText(endIpSegments.get(0));
	            endIp2.setText(endIpSegments.get(1));
	            endIp3.setText(endIpSegments.get(2));
	            endIp4.setText(endIpSegments.get(3));
	            
	        }
	        
            // The stored renewal value is divided by 1000 to undo the factor of 1000 applied in
            // saveDhcpSettings.
            dhcpRenewalTimeFromCache=cpePreConfigParam.getDhcpRenewalTime() / 1000;
	        // Integer division truncates, and a negative stored value is clamped, for example
	        // -5000 / 1000 = -5, which becomes 0.
	        if(dhcpRenewalTimeFromCache<1)
	        {
	        	dhcpRenewalTimeFromCache = 0;
	        }
	        
	        // This replaces the 86400 default with the stored value, so a fresh load always shows
	        // the cached renewal time.
	        renewalTimeTextField.setText(""+dhcpRenewalTimeFromCache);
	        
	    } catch (Exception e) {
	        Debug.error(e);
	    }
	}
    
    /**
     * Update the NAT settings from the CPE pre-configuration.
     */
    private void updateNatSetting() 
    {
        // Like the DHCP load, any failure here is logged and leaves the NAT fields partly filled.
        try 
        {   
            // state
            byte natStatus = selectedNode.getCpeSysConfig().getCpePreConfigParam().getNatState();
            // Only a stored state of 1 selects Enable; any other byte value selects Disable and
            // greys out the address.
            if (natStatus == 1) 
            {
                natEnableBtn.setSelected(true);
                enableDisableNatIpSettings(true);
            } else 
            {
                natDisableBtn.setSelected(true);
                enableDisableNatIpSettings(false);
            }
            // The stored NAT address is shown even when NAT is disabled, so re-enabling it reveals
            // the previous address.
            natIpFromCache=selectedNode.getCpeSysConfig().getCpePreConfigParam().getNatIpAddr();
            String natIpAddr = RenratorIpAddress.getIpAddressString(natIpFromCache);  
            ArrayList<String> natIpSegments = ParseUtils.parse(natIpAddr, ".");
            
            natIp1.setText(natIpSegments.get(0));
            natIp2.setText(natIpSegments.get(1));
            natIp3.setText(natIpSegments.get(2));
            natIp4.setText(natIpSegments.get(3));
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * To enable or disable DHCP Server settings.
     */
    private void enableDisableDhcpSvrSetting(boolean flag)
	{
        // Enables or disables the renewal field and all eight octet fields; with flag false
        // nothing else changes.
        renewalTimeTextField.setEnabled(flag);
		startIp1.setEnabled(flag);
		startIp2.setEnabled(flag);
		startIp3.setEnabled(flag);
		startIp4.setEnabled(flag);
		endIp1.setEnabled(flag);
		endIp2.setEnabled(flag);
		endIp3.setEnabled(flag);
		endIp4.setEnabled(flag);
		// The first three octets come from lanIpAddrFromCache as it stands at the moment of the
		// call, not from the fields.
		String lanIpAddr = RenratorIpAddress.getIpAddressString(lanIpAddrFromCache);  
	    ArrayList<String> rIpSegments = ParseUtils.parse(lanIpAddr, ".");
		// Enabling also resets the start and end addresses to the LAN prefix with fourth octets
		// 120 and 100 and the renewal time to 86400 seconds, overwriting whatever the user had
		// typed.
		if(flag)
		{
			//To populate the ip-address in DHCP start & end ip-address .
		    startIp1.setText(rIpSegments.get(0));
		    startIp2.setText(rIpSegments.get(1));
		    startIp3.setText(rIpSegments.get(2));
		    // end-ip
		    endIp1.setText(rIpSegments.get(0));
		    endIp2.setText(rIpSegments.get(1));
		    endIp3.setText(rIpSegments.get(2));
		    defaultDhcpEndIp();
            defaultDhcpStartIp();
            defaultDhcpRenewalTime();
		}
	}

    /**
     * Maps true to 1 and false to 0; both branches assign, so the initial 0 only matters for the
     * compiler.
     */
    private byte getDhcpState(boolean flag) 
    {
        byte state = 0;
        if (flag) 
        {
            state = 1;
        } else 
        {
            state = 0;
        }
        return state;
    }
    
    /**
     * @return 1 if the VAP is enabled, 0 if the VAP is disabled.
     */
    private byte getVapState(boolean flag) {
        // Same boolean-to-byte mapping as getDhcpState.
        byte state = 0;
        if (flag) {
            state = 1;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * @return 1 if the VAP is bridged, 0 if the VAP is not bridged.
     */
    private byte getVapBridgeState(boolean flag) {
        // Same boolean-to-byte mapping as getDhcpState.
        byte state = 0;
        if (flag) {
            state = 1;
        } else {
            state = 0;
        }
        return state;
    }

    /**
     * Every input field gets a DocumentSizeFilter built with a length cap and a digit pattern, and
     * each octet group shares one RenratorDocumentListener built over that group's field array.
     */
    private void addValidation() {
        
        // Any non digit entry should not be entered in the fields.
        
        AbstractDocument renewalTimeDoc = (AbstractDocument) renewalTimeTextField.getDocument();
        // A cap of 6 characters is exactly enough for the largest accepted renewal value, 864000.
        renewalTimeDoc.setDocumentFilter(new DocumentSizeFilter(6, "[0-9]+"));
        
        // One listener instance is shared by all eight DHCP octet documents and is built from
        // dhcpFieldArray, which must already be filled.
        RenratorDocumentListener dhcpDocListener = new RenratorDocumentListener(dhcpFieldArray);
        AbstractDocument startIp1Doc = (AbstractDocument) startIp1.getDocument();
        // A cap of 3 characters fits any octet value up to 255.
        startIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        startIp1Doc.addDocumentListener(dhcpDocListener);

        AbstractDocument startIp2Doc = (AbstractDocument) startIp2.getDocument();
        startIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        startIp2Doc.addDocumentListener(dhcpDocListener);
        
        AbstractDocument startIp3Doc = (AbstractDocument) startIp3.getDocument();
        startIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        startIp3Doc.addDocumentListener(dhcpDocListener);
        
        AbstractDocument startIp4Doc = (AbstractDocument) startIp4.getDocument();
        startIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        startIp4Doc.addDocumentListener(dhcpDocListener);
        
        AbstractDocument endIp1Doc = (AbstractDocument) endIp1.getDocument();
        endIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        endIp1Doc.addDocumentListener(dhcpDocListener);
        
        AbstractDocument endIp2Doc = (AbstractDocument) endIp2.getDocument();
        endIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        endIp2Doc.addDocumentListener(dhcpDocListener);
        
        AbstractDocument endIp3Doc = (AbstractDocument) endIp3.getDocument();
        endIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        endIp3Doc.addDocumentListener(dhcpDocListener);
        
        AbstractDocument endIp4Doc = (AbstractDocument) endIp4.getDocument();
        endIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        endIp4Doc.addDocumentListener(dhcpDocListener);
        
        // NAT fields
        RenratorDocumentListener natDocListener = new RenratorDocumentListener(natFieldArray);
        // NAT octets get their own shared listener, built over natFieldArray.
        AbstractDocument nat1Doc = (AbstractDocument) natIp1.getDocument();
        nat1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        nat1Doc.addDocumentListener(natDocListener);
        
        AbstractDocument nat2Doc = (AbstractDocument) natIp2.getDocument();
        nat2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        nat2Doc.addDocumentListener(natDocListener);
        
        AbstractDocument nat3Doc = (AbstractDocument) natIp3.getDocument();
        nat3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        nat3Doc.addDocumentListener(natDocListener);
        
        AbstractDocument nat4Doc = (AbstractDocument) natIp4.getDocument();
        nat4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        nat4Doc.addDocumentListener(natDocListener);
    }

    /**
     * Default renewal time of 86400 seconds, written when enableDisableDhcpSvrSetting(true) runs.
     */
    private void defaultDhcpRenewalTime() {
        renewalTimeTextField.setText(""+86400);
    }

    /**
     * Default fourth octet of the pool start.
     */
    private void defaultDhcpStartIp() {
        startIp4.setText("100");
    }

    /**
     * Default fourth octet of the pool end.
     */
    private void defaultDhcpEndIp() {
        endIp4.setText("120");
    }

    /**
     * UI Validation of the input fields. The method will return a boolean value true when the input data is Valid else it will return false.
     */
    private boolean isValidDhcpInput() 
    {
	    // Checks run in a fixed order and stop at the first failure with a dialog: full start
	    // address, full end address, start fourth octet, end fourth octet and its order against
	    // the start, then renewal time.
	    int dhcpStartIPAddr = -1;
	    int dhcpEndIPAddr = -1;
	    int dhcpRouterAddr = -1;
	    
	    try 
	    {
	        String startIpStr = startIp1.getText().concat("." + startIp2.getText()).concat("." + startIp3.getText()).concat("." + startIp4.getText());
	        
	        // A rejected string is turned into an exception, so format errors and parse errors
	        // share the one error dialog below.
	        if (!RenratorUtil.validateIpAddrString(startIpStr, false)) 
	        {
	            throw new Exception("bad ip exception");
	        }
	        dhcpStartIPAddr = RenratorIpAddress.getIpAddress(startIpStr);
	        
	    } catch (Exception e) 
	    {
	        // The dialog is parented on the window returned by Utils.getDialog(this), and false is
	        // returned before any other field is checked.
	        JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid Start IP Address", "Configuration Failure", JOptionPane.ERROR_MESSAGE);
	        return false;
	    }
	    
	    try 
	    {
	        String endIpStr = endIp1.getText().concat("." + endIp2.getText()).concat("." + endIp3.getText()).concat("." + endIp4.getText());
	        if (!RenratorUtil.validateIpAddrString(endIpStr, false)) {
	            throw new Exception("bad ip exception");
	        }
	        dhcpEndIPAddr = RenratorIpAddress.getIpAddress(endIpStr);
	        
	    } catch (Exception e) 
	    {
	        JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid End IP Address", "Configuration Failure", JOptionPane.ERROR_MESSAGE);
	        return false;
	    }

	    // DHCP start &  IP range.
	    String s = startIp4.getText();
        // Empty or blank start fourth octet is reported as out of range.
        if (s.equals(null) || s.trim().equals("")) 
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("DHCP_starting_IP_value_is_out_of_range_[1_-_254]"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
            
        } else 
        {
            int srange = Integer.parseInt(s);
            // Accepts fourth octets from 1 through 255.
            if (srange < 1 || srange > 255)
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("DHCP_starting_IP_value_is_out_of_range_[1_-_254]"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
                return false;
            }
        }
        
        // DHCP end IP range.
        String e = endIp4.getText();
        // Empty or blank end fourth octet is reported as out of range.
        if (e.equals(null) || e.trim().equals("")) 
        {
            
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("DHCP_ending_IP_value_is_out_of_range_[1_-_253]"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
            
        } else 
        {
            
            int erange = Integer.parseInt(e);
            // The end fourth octet must lie between 1 and 253.
            if (erange < 1 || erange > 253) 
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("DHCP_ending_IP_value_is_out_of_range_[1_-_253]"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
                return false;
            }
            
            // Only the fourth octets are compared, and equal values pass; for example start 100
            // with end 120 passes, start 120 with end 100 fails, and start 100 with end 100
            // passes.
            if(erange  < Integer.parseInt(s))
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("DHCP_ending_IP_value_should_be_more_than_the_starting_IP"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
                return false;
            }
        }

        //DHCP Renewal Time range
        String renewalStr= renewalTimeTextField.getText();
        
        // An empty renewal field is rejected rather than treated as 0.
        if (renewalStr.equals(null) || renewalStr.trim().equals("")) 
        {
            
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("DHCP_Renewal_time_value_is_out_of_range_[0_-_864000]"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
            return false;
            
        } else 
        {
            int renewalTime = Integer.parseInt(renewalStr);
            // Bounds are in seconds, 0 to 864000; saveDhcpSettings multiplies the value by 1000
            // afterwards.
            if (renewalTime < 0 || renewalTime > 864000)
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("DHCP_Renewal_time_value_is_out_of_range_[0_-_864000]"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE );
                return false;
            }
        }
        // Reached only when every check passed; the method itself writes nothing to the node.
        return true;
    }

    /**
     * Does nothing; the node changes only when doOk runs the save methods.
     */
    public void doCancel(Object objectToConfigure )
    {
    }

    /**
     * Returns false only when NAT is enabled and the address cannot be parsed, and in that case
     * writes nothing.
     */
    private boolean saveNatSettings()
	{
	    // The state comes from the Enable radio button, even while the NAT panel is hidden.
	    byte natState = (natEnableBtn.isSelected() ? (byte) 1 : (byte) 0);
	    int natIpAddress = 0;
	    // When disabled, only the state is written, so the previously stored NAT address is kept.
	    if (natState == 1) 
	    {
	        try 
	        {
	            // Octets are joined as in isValidDhcpInput, but the NAT string only goes through
	            // RenratorIpAddress.getIpAddress, and any exception it throws leads to the dialog.
	            String natIpAddressString = natIp1.getText().concat("." + natIp2.getText()).concat("." + natIp3.getText()).concat("." + natIp4.getText());
	            natIpAddress = RenratorIpAddress.getIpAddress(natIpAddressString);
	            
	        } catch (Exception e) 
	        {
	            JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid NAT Public IP Address", "Configuration Failure", JOptionPane.ERROR_MESSAGE);
	            return false;
	        }
	        // State and address are written only after parsing succeeded.
	        selectedNode.getCpeSysConfig().getCpePreConfigParam().setNatState(natState);
            selectedNode.getCpeSysConfig().getCpePreConfigParam().setNatIpAddr(natIpAddress);
	        
	    } else 
	    {
	        selectedNode.getCpeSysConfig().getCpePreConfigParam().setNatState(natState);
	    }

	    return true;
	}

    /**
     * Validates first and writes nothing if validation fails; otherwise writes start, end, renewal
     * time and server state into the pre-config.
     */
    private boolean saveDhcpSettings() {
        // Captures the cached LAN address before any writes; it is stored back unchanged after the
        // DHCP values.
        int lanIpAddr = lanIpAddrFromCache;
        // Validate input
        if (!isValidDhcpInput()) {
            // A validation failure has already shown its own dialog, so the caller just gets
            // false.
            return false;
        }

        try {
            // The address strings are rebuilt from the fields because isValidDhcpInput does not
            // return the parsed values.
            String startIpStr = startIp1.getText().concat("." + startIp2.getText()).concat("." + startIp3.getText()).concat("." + startIp4.getText());
            int dhcpStartIPAddr = RenratorIpAddress.getIpAddress(startIpStr);

            String endIpStr = endIp1.getText().concat("." + endIp2.getText()).concat("." + endIp3.getText()).concat("." + endIp4.getText());
            int dhcpEndIPAddr = RenratorIpAddress.getIpAddress(endIpStr);
            
            // Non-empty and within 0 to 864000 here, because validation has just passed.
            int dhcpRenewalTime = Integer.parseInt(renewalTimeTextField.getText());
            
            // Each write fetches the pre-config through the node again, so all values land in the
            // same object that updateDhcpServerSetting read.
            selectedNode.getCpeSysConfig().getCpePreConfigParam().setLanPoolStartAddr(dhcpStartIPAddr);
            selectedNode.getCpeSysConfig().getCpePreConfigParam().setLanPoolEndAddr(dhcpEndIPAddr);
            // Converts seconds back to the stored unit, for example 86400 becomes 86400000; the
            // maximum of 864000 gives 864000000, which fits in an int.
            selectedNode.getCpeSysConfig().getCpePreConfigParam().setDhcpRenewalTime(dhcpRenewalTime * 1000);
            
            // The DHCP server state is always saved as on.
            selectedNode.getCpeSysConfig().getCpePreConfigParam().setLanDhcpServerState((byte) 1);
            
        } catch (Exception e) {
            // An exception is logged and false returned; any setters that ran before it have
            // already changed the pre-config.
            Debug.error(e);
            return false;
        }
        // Runs only after the DHCP values were written without an exception.
        selectedNode.getCpeSysConfig().getCpePreConfigParam().setLanIpAddr(lanIpAddr);
                
        return true;
    }
    
    /**
     * Saves DHCP, then NAT, and publishes the node only after both succeed.
     */
    public boolean doOk(Object objectToConfigure )
    {
        // If DHCP saving fails, NAT is not saved at all.
        if (!saveDhcpSettings()) 
        {
            return false;
        }

        // When NAT saving fails, the DHCP values written just before stay in the node's
        // pre-config, but config is not set.
        if (!saveNatSettings()) 
        {
            return false;
        }
        // Hands the edited node to the config field inherited from CpeAbstractConfigPanel.
        config = selectedNode; 
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel dhcpPanel;
    /**
     * Created in initComponents but no buttons are added to it.
     */
    private javax.swing.ButtonGroup dhcpSettingBtnGrp;
    private javax.swing.ButtonGroup dnsSettingBtnGrp;
    /**
     * End address octets; the first three are read-only and filled from the LAN address or the
     * stored pool end.
     */
    private javax.swing.JTextField endIp1;
    private javax.swing.JTextField endIp2;
    private javax.swing.JTextField endIp3;
    private javax.swing.JTextField endIp4;
    private javax.swing.JLabel endIpLabel;
    private javax.swing.JPanel endIpPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButton natDisableBtn;
    private javax.swing.JRadioButton natEnableBtn;
    /**
     * NAT public address octets, enabled only while Enable is selected.
     */
    private javax.swing.JTextField natIp1;
    private javax.swing.JTextField natIp2;
    private javax.swing.JTextField natIp3;
    private javax.swing.JTextField natIp4;
    private javax.swing.JLabel natIpAddressLabel;
    private javax.swing.JPanel natIpPanel;
    private javax.swing.JPanel natPanel;
    private javax.swing.ButtonGroup natSettingBtnGrp;
    private javax.swing.JPanel natStatus;
    private javax.swing.JLabel natStatusLabel;
    private javax.swing.JLabel renewalLabel;
    private javax.swing.JPanel renewalTimePanel;
    /**
     * Renewal time in seconds, limited to six digits by its document filter.
     */
    private javax.swing.JTextField renewalTimeTextField;
    private javax.swing.JPanel startIPPanel;
    /**
     * Start address octets; the first three are read-only, like the end octets.
     */
    private javax.swing.JTextField startIp1;
    private javax.swing.JTextField startIp2;
    private javax.swing.JTextField startIp3;
    private javax.swing.JTextField startIp4;
    private javax.swing.JLabel startIpLabel;

    // End of variables declaration//GEN-END:variables

    private final int FIELD_ARRAY_SIZE = 8;
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    private final int DHCP_FIELD_ARRAY_SIZE = 12;
    /**
     * DHCP octets in navigation order, start octets in slots 0 to 3 and end octets in slots 4 to
     * 7, as filled by createVapIpFieldArrays.
     */
    private JTextField[] dhcpFieldArray = new JTextField[DHCP_FIELD_ARRAY_SIZE];

    private final int NAT_FIELD_ARRAY_SIZE = 4;
    /**
     * NAT octets in order natIp1 to natIp4, used by advanceNatField and the NAT document listener.
     */
    private JTextField[] natFieldArray = new JTextField[NAT_FIELD_ARRAY_SIZE];

    private boolean isVapIpAddressChanged = false;
    private boolean isVapIpMaskChanged = false;

    // Record whether there are any changes made
    private boolean isDhcpStateChanged = false;

    /**
     * Set by any key typed in the NAT octets and by either NAT radio button.
     */
    private boolean isNatStateChanged = false;

    private boolean isGatewayChanged = false;

    // Tool Tips
    private String ipTip;
    private String maskTip;
    /**
     * Tooltip shared by all four start octet fields; dhcpEndTip and natTip play the same role for
     * their groups.
     */
    private String dhcpStartTip;
    private String dhcpEndTip;
    private String routerTip;
    private String primaryDnsTip;
    private String secondaryDnsTip;
    private String natTip;
}
