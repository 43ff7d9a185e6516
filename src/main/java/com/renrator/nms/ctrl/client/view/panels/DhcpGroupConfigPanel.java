/*
 * Builds a Swing form that adds a new DHCP server group to a controller's configuration or edits
 * an existing one, found by name in the controller's FwcsDhcpServerConfig list. The constructor
 * loads the group's values into octet-per-field text boxes and into two table models, one for
 * address ranges and one for MAC-to-IP reservations. The Add and Remove buttons change only those
 * models. doOk parses and checks every field, then rejects a gateway subnet that overlaps another
 * active group and any range or reservation outside the gateway subnet. It then writes the result
 * into the config object and marks dropped ranges and reservations with an add flag of 0, while
 * key and document listeners move focus from octet to octet as the user types.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.model.DhcpRangeTableModel;
import com.renrator.nms.ctrl.client.model.ReservedIpTableModel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpIpRangeMap;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpMacIpMap;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * DHCP Group add/edit panel.
 */
public class DhcpGroupConfigPanel extends AbstractConfigPanel implements
		ApTlvConstants {

	/**
	 * Edit mode is chosen when groupName matches an existing entry's name. panelDhcpConfig then
	 * refers to that list entry itself, so doOk's setters change the controller's list in place.
	 * With a null name, a fresh FwcsDhcpServerConfig is created, and it reaches the list only
	 * through a successful doOk.
	 */
	public DhcpGroupConfigPanel(ControllerNode controller, String groupName) {
		panelController = controller;
		dhcpConfigArrayList = panelController.getControllerSysConfig()
				.getFwcsDhcpServerConfig();
		if (groupName != null) {
			// The match uses exact, case-sensitive equals on the group name and stops at the first
			// entry that matches.
			for (FwcsDhcpServerConfig dhcpConfig : dhcpConfigArrayList) {
				if (dhcpConfig.getGrpName().equals(groupName)) {
					isNewGroup = false;
					panelDhcpConfig = dhcpConfig;
					break;
				}
			}
		} else {
			isNewGroup = true;
			panelDhcpConfig = new FwcsDhcpServerConfig();
		}
		// The table models must exist before initComponents, which hands them to the
		// RenratorJTablePanel constructors.
		dhcpRangeTableModel = new DhcpRangeTableModel();
		reservedIpTableModel = new ReservedIpTableModel();
		// initToolTips must run before initComponents, which reads ipTip, maskTip and macTip when
		// it sets each field's tooltip. Called later, every one of those tooltips would be set
		// from null.
		initToolTips();
		initComponents();
		// configureTables needs the table panels that initComponents builds. It must also run
		// before the enableDisable calls below, because they read castDhcpRangePanel and
		// castReservedIpPanel, which configureTables assigns.
		configureTables();
		// createFieldArrays fills the octet and MAC arrays from the components just created.
		// keyTyped, the MAC listener, the clear-after-add loops and addValidation all walk these
		// arrays, so this call must come before addValidation and before any typing can happen.
		createFieldArrays();
		// The VLAN label and its panel are hidden for every group, whether new or edited.
		vlanLabel.setVisible(false);
		vlanPanel.setVisible(false);
		// The name cell holds both a text field and a label at the same grid position. Showing
		// only one gives an editable name for a new group and a fixed name when editing, and doOk
		// reads whichever one matches isNewGroup.
		if (isNewGroup) {
			groupNameLabel.setVisible(false);
		} else {
			groupNameTextField.setVisible(false);
			// initData runs before addValidation, so the loaded octets and lease time are written
			// into the fields before any document filter or listener is installed, and they pass
			// through neither.
			initData();
		}
		// These calls set the starting button states. Each Remove button is enabled only while its
		// table has selected rows, and each Remove All button only while its model has rows, so an
		// edited group with loaded rows starts with Remove All enabled.
		enableDisableRangeRemoveButton();
		enableDisableRangeRemoveAllButton();
		enableDisableReservationRemoveButton();
		enableDisableReservationRemoveAllButton();
		addValidation();
	}

	// This method is called from within the constructor to initialize the form.
	private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        configPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        groupNameTextField = new javax.swing.JTextField();
        groupNameLabel = new javax.swing.JLabel();
        routerIpLabel = new javax.swing.JLabel();
        routerIpPanel = new javax.swing.JPanel();
        routerIp1TextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        routerIp2TextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        routerIp3TextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        routerIp4TextField = new javax.swing.JTextField();
        subnetMaskLabel = new javax.swing.JLabel();
        maskPanel = new javax.swing.JPanel();
        maskIp1TextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        maskIp2TextField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        maskIp3TextField = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        maskIp4TextField = new javax.swing.JTextField();
        renewalLabel = new javax.swing.JLabel();
        renewalPanel = new javax.swing.JPanel();
        renewalTimeTextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        dns1Label = new javax.swing.JLabel();
        dns1Panel = new javax.swing.JPanel();
        dnsIp1TextField = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        dnsIp2TextField = new javax.swing.JTextField();
        jLabel34 = new javax.swing.JLabel();
        dnsIp3TextField = new javax.swing.JTextField();
        jLabel35 = new javax.swing.JLabel();
        dnsIp4TextField = new javax.swing.JTextField();
        dns2Label = new javax.swing.JLabel();
        dns2Panel = new javax.swing.JPanel();
        dnsIp5TextField = new javax.swing.JTextField();
        jLabel30 = new javax.swing.JLabel();
        dnsIp6TextField = new javax.swing.JTextField();
        jLabel31 = new javax.swing.JLabel();
        dnsIp7TextField = new javax.swing.JTextField();
        jLabel32 = new javax.swing.JLabel();
        dnsIp8TextField = new javax.swing.JTextField();
        dns3Label = new javax.swing.JLabel();
        dns3Panel = new javax.swing.JPanel();
        dnsIp9TextField = new javax.swing.JTextField();
        jLabel36 = new javax.swing.JLabel();
        dnsIp10TextField = new javax.swing.JTextField();
        jLabel37 = new javax.swing.JLabel();
        dnsIp11TextField = new javax.swing.JTextField();
        jLabel38 = new javax.swing.JLabel();
        dnsIp12TextField = new javax.swing.JTextField();
        vlanLabel = new javax.swing.JLabel();
        vlanPanel = new javax.swing.JPanel();
        vlanTextField = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        spacerPanel1 = new javax.swing.JPanel();
        rangesPanel = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        // The range table panel wraps dhcpRangeTableModel, which the constructor has already
        // created. The field is typed as JPanel, and configureTables later casts it back to
        // RenratorJTablePanel.
        dhcpRangePanel = new RenratorJTablePanel(dhcpRangeTableModel);
        jPanel20 = new javax.swing.JPanel();
        jPanel22 = new javax.swing.JPanel();
        rangeRemoveButton = new javax.swing.JButton();
        rangeRemoveAllButton = new javax.swing.JButton();
        newRangePanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        startIpLabel = new javax.swing.JLabel();
        startIPPanel = new javax.swing.JPanel();
        startIp1TextField = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        startIp2TextField = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        startIp3TextField = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        startIp4TextField = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        endIpPanel = new javax.swing.JPanel();
        endIp1TextField = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        endIp2TextField = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        endIp3TextField = new javax.swing.JTextField();
        jLabel26 = new javax.swing.JLabel();
        endIp4TextField = new javax.swing.JTextField();
        jPanel18 = new javax.swing.JPanel();
        addRangeButton = new javax.swing.JButton();
        spacerPanel2 = new javax.swing.JPanel();
        reservationsPanel = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        // The reservations table panel wraps reservedIpTableModel in the same way and is cast in
        // configureTables.
        reservedIpPanel = new RenratorJTablePanel(reservedIpTableModel);
        jPanel13 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        reservationRemoveButton = new javax.swing.JButton();
        reservationRemoveAllButton = new javax.swing.JButton();
        newReservationsPanel = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        macResLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        mac1TextField = new javax.swing.JTextField();
        jLabel46 = new javax.swing.JLabel();
        mac2TextField = new javax.swing.JTextField();
        jLabel47 = new javax.swing.JLabel();
        mac3TextField = new javax.swing.JTextField();
        jLabel48 = new javax.swing.JLabel();
        mac4TextField = new javax.swing.JTextField();
        jLabel49 = new javax.swing.JLabel();
        mac5TextField = new javax.swing.JTextField();
        jLabel50 = new javax.swing.JLabel();
        mac6TextField = new javax.swing.JTextField();
        ipResLabel = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        reservationIp1TextField = new javax.swing.JTextField();
        jLabel57 = new javax.swing.JLabel();
        reservationIp2TextField = new javax.swing.JTextField();
        jLabel58 = new javax.swing.JLabel();
        reservationIp3TextField = new javax.swing.JTextField();
        jLabel59 = new javax.swing.JLabel();
        reservationIp4TextField = new javax.swing.JTextField();
        jPanel15 = new javax.swing.JPanel();
        addReservationButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new java.awt.Dimension(565, 648));
        // A vertical BoxLayout stacks the settings grid, the spacers, the two table sections and
        // the two add forms in the order they are added below.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        configPanel.setLayout(new java.awt.GridBagLayout());

        nameLabel.setText("Group Name:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(nameLabel, gridBagConstraints);

        groupNameTextField.setColumns(10);
        groupNameTextField.setToolTipText(Utils.getBundleString("Gateway_Group_name_may_be_up_to_30_characters"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(groupNameTextField, gridBagConstraints);

        // This is only placeholder text. initData replaces it with the group name when editing,
        // and the constructor hides the label for a new group.
        groupNameLabel.setText("jLabel2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(groupNameLabel, gridBagConstraints);

        routerIpLabel.setText("Default Gateway:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(routerIpLabel, gridBagConstraints);

        routerIpPanel.setLayout(new javax.swing.BoxLayout(routerIpPanel, javax.swing.BoxLayout.X_AXIS));

        routerIp1TextField.setColumns(3);
        routerIp1TextField.setToolTipText(ipTip);
        routerIp1TextField.setName("firstOctet");
        // routerKeyTyped lets a typed '.' move focus to the next octet field. Only the first three
        // fields get this listener, because the fourth has no next field to move to.
        routerIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                routerKeyTyped(evt);
            }
        });
        routerIpPanel.add(routerIp1TextField);

        jLabel3.setText(".");
        routerIpPanel.add(jLabel3);

        routerIp2TextField.setColumns(3);
        routerIp2TextField.setToolTipText(ipTip);
        routerIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                routerKeyTyped(evt);
            }
        });
        routerIpPanel.add(routerIp2TextField);

        jLabel4.setText(".");
        routerIpPanel.add(jLabel4);

        routerIp3TextField.setColumns(3);
        routerIp3TextField.setToolTipText(ipTip);
        routerIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                routerKeyTyped(evt);
            }
        });
        routerIpPanel.add(routerIp3TextField);

        jLabel5.setText(".");
        routerIpPanel.add(jLabel5);

        routerIp4TextField.setColumns(3);
        routerIp4TextField.setToolTipText(ipTip);
        routerIp4TextField.setName("lastOctet");
        routerIpPanel.add(routerIp4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(routerIpPanel, gridBagConstraints);

        subnetMaskLabel.setText("Subnet Mask:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(subnetMaskLabel, gridBagConstraints);

        maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.X_AXIS));

        maskIp1TextField.setColumns(3);
        maskIp1TextField.setToolTipText(maskTip);
        maskIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                maskKeyTyped(evt);
            }
        });
        maskPanel.add(maskIp1TextField);

        jLabel6.setText(".");
        maskPanel.add(jLabel6);

        maskIp2TextField.setColumns(3);
        maskIp2TextField.setToolTipText(maskTip);
        maskIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                maskKeyTyped(evt);
            }
        });
        maskPanel.add(maskIp2TextField);

        jLabel7.setText(".");
        maskPanel.add(jLabel7);

        maskIp3TextField.setColumns(3);
        maskIp3TextField.setToolTipText(maskTip);
        maskIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                maskKeyTyped(evt);
            }
        });
        maskPanel.add(maskIp3TextField);

        jLabel8.setText(".");
        maskPanel.add(jLabel8);

        maskIp4TextField.setColumns(3);
        maskIp4TextField.setToolTipText(maskTip);
        maskPanel.add(maskIp4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(maskPanel, gridBagConstraints);

        renewalLabel.setText("Lease Time:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(renewalLabel, gridBagConstraints);

        // A left-aligned FlowLayout with no horizontal gap places the range label directly after
        // the lease-time box.
        renewalPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        renewalTimeTextField.setColumns(4);
        renewalTimeTextField.setToolTipText(" DHCP renewal time may be between 0 and 864000 seconds");
        renewalPanel.add(renewalTimeTextField);

        // doOk accepts 0 through 172800 seconds, which is the range shown in this label.
        jLabel1.setText(" (0-172800 seconds)");
        renewalPanel.add(jLabel1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(renewalPanel, gridBagConstraints);

        dns1Label.setText("DNS 1 (Optional):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(dns1Label, gridBagConstraints);

        dns1Panel.setLayout(new javax.swing.BoxLayout(dns1Panel, javax.swing.BoxLayout.X_AXIS));

        dnsIp1TextField.setColumns(3);
        dnsIp1TextField.setToolTipText(ipTip);
        dnsIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns1KeyTyped(evt);
            }
        });
        dns1Panel.add(dnsIp1TextField);

        jLabel33.setText(".");
        dns1Panel.add(jLabel33);

        dnsIp2TextField.setColumns(3);
        dnsIp2TextField.setToolTipText(ipTip);
        dnsIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns1KeyTyped(evt);
            }
        });
        dns1Panel.add(dnsIp2TextField);

        jLabel34.setText(".");
        dns1Panel.add(jLabel34);

        dnsIp3TextField.setColumns(3);
        dnsIp3TextField.setToolTipText(ipTip);
        dnsIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns1KeyTyped(evt);
            }
        });
        dns1Panel.add(dnsIp3TextField);

        jLabel35.setText(".");
        dns1Panel.add(jLabel35);

        dnsIp4TextField.setColumns(3);
        dnsIp4TextField.setToolTipText(ipTip);
        dns1Panel.add(dnsIp4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(dns1Panel, gridBagConstraints);

        dns2Label.setText("DNS 2 (Optional):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(dns2Label, gridBagConstraints);

        dns2Panel.setLayout(new javax.swing.BoxLayout(dns2Panel, javax.swing.BoxLayout.X_AXIS));

        dnsIp5TextField.setColumns(3);
        dnsIp5TextField.setToolTipText(ipTip);
        dnsIp5TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns2KeyTyped(evt);
            }
        });
        dns2Panel.add(dnsIp5TextField);

        jLabel30.setText(".");
        dns2Panel.add(jLabel30);

        dnsIp6TextField.setColumns(3);
        dnsIp6TextField.setToolTipText(ipTip);
        dnsIp6TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns2KeyTyped(evt);
            }
        });
        dns2Panel.add(dnsIp6TextField);

        jLabel31.setText(".");
        dns2Panel.add(jLabel31);

        dnsIp7TextField.setColumns(3);
        dnsIp7TextField.setToolTipText(ipTip);
        dnsIp7TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns2KeyTyped(evt);
            }
        });
        dns2Panel.add(dnsIp7TextField);

        jLabel32.setText(".");
        dns2Panel.add(jLabel32);

        dnsIp8TextField.setColumns(3);
        dnsIp8TextField.setToolTipText(ipTip);
        dns2Panel.add(dnsIp8TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(dns2Panel, gridBagConstraints);

        dns3Label.setText("DNS 3 (Optional):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(dns3Label, gridBagConstraints);

        dns3Panel.setLayout(new javax.swing.BoxLayout(dns3Panel, javax.swing.BoxLayout.X_AXIS));

        dnsIp9TextField.setColumns(3);
        dnsIp9TextField.setToolTipText(ipTip);
        dnsIp9TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns3KeyTyped(evt);
            }
        });
        dns3Panel.add(dnsIp9TextField);

        jLabel36.setText(".");
        dns3Panel.add(jLabel36);

        dnsIp10TextField.setColumns(3);
        dnsIp10TextField.setToolTipText(ipTip);
        dnsIp10TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns3KeyTyped(evt);
            }
        });
        dns3Panel.add(dnsIp10TextField);

        jLabel37.setText(".");
        dns3Panel.add(jLabel37);

        dnsIp11TextField.setColumns(3);
        dnsIp11TextField.setToolTipText(ipTip);
        dnsIp11TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                dns3KeyTyped(evt);
            }
        });
        dns3Panel.add(dnsIp11TextField);

        jLabel38.setText(".");
        dns3Panel.add(jLabel38);

        dnsIp12TextField.setColumns(3);
        dnsIp12TextField.setToolTipText(ipTip);
        dns3Panel.add(dnsIp12TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(dns3Panel, gridBagConstraints);

        vlanLabel.setText("VLAN ID (Optional):");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(vlanLabel, gridBagConstraints);

        vlanPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        vlanTextField.setColumns(4);
        vlanPanel.add(vlanTextField);

        jLabel9.setText("(2-4095)");
        vlanPanel.add(jLabel9);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(vlanPanel, gridBagConstraints);

        add(configPanel);

        spacerPanel1.add(javax.swing.Box.createVerticalStrut(20));

        add(spacerPanel1);

        rangesPanel.setLayout(new java.awt.BorderLayout());

        jLabel13.setText("Address Pool:");
        rangesPanel.add(jLabel13, java.awt.BorderLayout.NORTH);

        // Both tables share a 400 by 100 preferred size. The Remove and Remove All buttons sit in
        // a one-column grid at the SOUTH edge of the EAST panel, so they line up with the bottom
        // of the table.
        dhcpRangePanel.setPreferredSize(new java.awt.Dimension(400, 100));
        rangesPanel.add(dhcpRangePanel, java.awt.BorderLayout.CENTER);

        jPanel20.setLayout(new java.awt.BorderLayout());

        // GridLayout(0, 1) gives one column and as many rows as there are buttons, so the two
        // buttons stack and take equal widths.
        jPanel22.setLayout(new java.awt.GridLayout(0, 1));

        rangeRemoveButton.setText("Remove");
        rangeRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rangeRemoveButtonActionPerformed(evt);
            }
        });

        jPanel22.add(rangeRemoveButton);

        rangeRemoveAllButton.setText("RemoveAll");
        rangeRemoveAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rangeRemoveAllButtonActionPerformed(evt);
            }
        });

        jPanel22.add(rangeRemoveAllButton);

        jPanel20.add(jPanel22, java.awt.BorderLayout.SOUTH);

        rangesPanel.add(jPanel20, java.awt.BorderLayout.EAST);

        add(rangesPanel);

        newRangePanel.setLayout(new java.awt.GridBagLayout());

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("Add New Address Range"));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        startIpLabel.setText("Start IP Address:");
        jPanel17.add(startIpLabel);

        startIPPanel.setLayout(new javax.swing.BoxLayout(startIPPanel, javax.swing.BoxLayout.X_AXIS));

        startIp1TextField.setColumns(3);
        startIp1TextField.setToolTipText(ipTip);
        startIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                startKeyTyped(evt);
            }
        });
        startIPPanel.add(startIp1TextField);

        jLabel10.setText(".");
        startIPPanel.add(jLabel10);

        startIp2TextField.setColumns(3);
        startIp2TextField.setToolTipText(ipTip);
        startIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                startKeyTyped(evt);
            }
        });
        startIPPanel.add(startIp2TextField);

        jLabel11.setText(".");
        startIPPanel.add(jLabel11);

        startIp3TextField.setColumns(3);
        startIp3TextField.setToolTipText(ipTip);
        startIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                startKeyTyped(evt);
            }
        });
        startIPPanel.add(startIp3TextField);

        jLabel12.setText(".");
        startIPPanel.add(jLabel12);

        startIp4TextField.setColumns(3);
        startIp4TextField.setToolTipText(ipTip);
        startIPPanel.add(startIp4TextField);

        jPanel17.add(startIPPanel);

        jLabel15.setText("End IP Address:");
        jPanel17.add(jLabel15);

        endIpPanel.setLayout(new javax.swing.BoxLayout(endIpPanel, javax.swing.BoxLayout.X_AXIS));

        endIp1TextField.setColumns(3);
        endIp1TextField.setToolTipText(ipTip);
        endIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                endKeyTyped(evt);
            }
        });
        endIpPanel.add(endIp1TextField);

        jLabel24.setText(".");
        endIpPanel.add(jLabel24);

        endIp2TextField.setColumns(3);
        endIp2TextField.setToolTipText(ipTip);
        endIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                endKeyTyped(evt);
            }
        });
        endIpPanel.add(endIp2TextField);

        jLabel25.setText(".");
        endIpPanel.add(jLabel25);

        endIp3TextField.setColumns(3);
        endIp3TextField.setToolTipText(ipTip);
        endIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                endKeyTyped(evt);
            }
        });
        endIpPanel.add(endIp3TextField);

        jLabel26.setText(".");
        endIpPanel.add(jLabel26);

        endIp4TextField.setColumns(3);
        endIp4TextField.setToolTipText(ipTip);
        endIpPanel.add(endIp4TextField);

        jPanel17.add(endIpPanel);

        jPanel5.add(jPanel17);

        addRangeButton.setText("Add");
        addRangeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addRangeButtonActionPerformed(evt);
            }
        });

        jPanel18.add(addRangeButton);

        jPanel5.add(jPanel18);

        // With default GridBagConstraints, the titled add-range form is kept at its preferred size
        // and centred in newRangePanel rather than stretched across the full width.
        newRangePanel.add(jPanel5, new java.awt.GridBagConstraints());

        add(newRangePanel);

        spacerPanel2.add(javax.swing.Box.createVerticalStrut(20));

        add(spacerPanel2);

        reservationsPanel.setLayout(new java.awt.BorderLayout());

        jLabel16.setText("IP Reservations:");
        reservationsPanel.add(jLabel16, java.awt.BorderLayout.NORTH);

        reservedIpPanel.setPreferredSize(new java.awt.Dimension(400, 100));
        reservationsPanel.add(reservedIpPanel, java.awt.BorderLayout.CENTER);

        jPanel13.setLayout(new java.awt.BorderLayout());

        jPanel14.setLayout(new java.awt.GridLayout(0, 1));

        reservationRemoveButton.setText("Remove");
        reservationRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reservationRemoveButtonActionPerformed(evt);
            }
        });

        jPanel14.add(reservationRemoveButton);

        reservationRemoveAllButton.setText("Remove All");
        reservationRemoveAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reservationRemoveAllButtonActionPerformed(evt);
            }
        });

        jPanel14.add(reservationRemoveAllButton);

        jPanel13.add(jPanel14, java.awt.BorderLayout.SOUTH);

        reservationsPanel.add(jPanel13, java.awt.BorderLayout.EAST);

        add(reservationsPanel);

        newReservationsPanel.setLayout(new java.awt.GridBagLayout());

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Add New IP Reservation"));
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

        macResLabel.setText("MAC Address:");
        jPanel16.add(macResLabel);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS));

        mac1TextField.setColumns(2);
        mac1TextField.setToolTipText(macTip);
        // macKeyTyped lets '.' jump to the next MAC field. Separately, MacDocumentListener jumps
        // to the next field once a field reaches two characters, so either action advances the
        // cursor.
        mac1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                macKeyTyped(evt);
            }
        });
        jPanel2.add(mac1TextField);

        jLabel46.setText(":");
        jPanel2.add(jLabel46);

        mac2TextField.setColumns(2);
        mac2TextField.setToolTipText(macTip);
        mac2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                macKeyTyped(evt);
            }
        });
        jPanel2.add(mac2TextField);

        jLabel47.setText(":");
        jPanel2.add(jLabel47);

        mac3TextField.setColumns(2);
        mac3TextField.setToolTipText(macTip);
        mac3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                macKeyTyped(evt);
            }
        });
        jPanel2.add(mac3TextField);

        jLabel48.setText(":");
        jPanel2.add(jLabel48);

        mac4TextField.setColumns(2);
        mac4TextField.setToolTipText(macTip);
        mac4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                macKeyTyped(evt);
            }
        });
        jPanel2.add(mac4TextField);

        jLabel49.setText(":");
        jPanel2.add(jLabel49);

        mac5TextField.setColumns(2);
        mac5TextField.setToolTipText(macTip);
        mac5TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                macKeyTyped(evt);
            }
        });
        jPanel2.add(mac5TextField);

        jLabel50.setText(":");
        jPanel2.add(jLabel50);

        mac6TextField.setColumns(2);
        mac6TextField.setToolTipText(macTip);
        jPanel2.add(mac6TextField);

        jPanel16.add(jPanel2);

        ipResLabel.setText("IP Address:");
        jPanel16.add(ipResLabel);

        jPanel10.setLayout(new javax.swing.BoxLayout(jPanel10, javax.swing.BoxLayout.X_AXIS));

        reservationIp1TextField.setColumns(3);
        reservationIp1TextField.setToolTipText(ipTip);
        reservationIp1TextField.setName("firstOctet");
        reservationIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                reservationIpKeyTyped(evt);
            }
        });
        jPanel10.add(reservationIp1TextField);

        jLabel57.setText(".");
        jPanel10.add(jLabel57);

        reservationIp2TextField.setColumns(3);
        reservationIp2TextField.setToolTipText(ipTip);
        reservationIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                reservationIpKeyTyped(evt);
            }
        });
        jPanel10.add(reservationIp2TextField);

        jLabel58.setText(".");
        jPanel10.add(jLabel58);

        reservationIp3TextField.setColumns(3);
        reservationIp3TextField.setToolTipText(ipTip);
        reservationIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                reservationIpKeyTyped(evt);
            }
        });
        jPanel10.add(reservationIp3TextField);

        jLabel59.setText(".");
        jPanel10.add(jLabel59);

        reservationIp4TextField.setColumns(3);
        reservationIp4TextField.setToolTipText(ipTip);
        reservationIp4TextField.setName("lastOctet");
        jPanel10.add(reservationIp4TextField);

        jPanel16.add(jPanel10);

        jPanel6.add(jPanel16);

        addReservationButton.setText("Add");
        addReservationButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addReservationButtonActionPerformed(evt);
            }
        });

        jPanel15.add(addReservationButton);

        jPanel6.add(jPanel15);

        newReservationsPanel.add(jPanel6, new java.awt.GridBagConstraints());

        add(newReservationsPanel);

    }//GEN-END:initComponents

	/**
	 * Clears every reservation row from the model and then disables Remove All, since the model is
	 * now empty. Reservations loaded from an existing group are not lost: doOk adds back any
	 * original reservation missing from the model, with an add flag of 0.
	 */
	private void reservationRemoveAllButtonActionPerformed(ActionEvent evt) {
		reservedIpTableModel.removeAllRows();
		enableDisableReservationRemoveAllButton();
	}

	private void reservationRemoveButtonActionPerformed(ActionEvent evt) {
		// remove selected rows one at a time, mapping view rows to model rows
		int selectedIndex = -1;
		// Each pass reads the first selected view row and converts it to a model index through the
		// sorter, because sorting can reorder the rows. It then removes that model row. The loop
		// stops only when getSelectedRow returns -1, so it relies on each removal dropping that
		// row from the selection. For example, if view rows 1 and 3 are selected and the sort maps
		// view row 1 to model row 4, the first pass removes model row 4.
		while ((selectedIndex = castReservedIpPanel.getTable()
				.getSelectedRow()) != -1) {
			int selected = castReservedIpPanel.getSorter().modelIndex(
					selectedIndex);
			reservedIpTableModel.removeRow(selected);
		}
		enableDisableReservationRemoveAllButton();
	}

	/**
	 * Empties the range model. As with reservations, doOk re-adds the original ranges of an edited
	 * group with an add flag of 0, so clearing the table deletes them from the stored group.
	 */
	private void rangeRemoveAllButtonActionPerformed(ActionEvent evt) {
		dhcpRangeTableModel.removeAllRows();
		enableDisableRangeRemoveAllButton();
	}

	private void rangeRemoveButtonActionPerformed(ActionEvent evt) {
		// remove selected rows one at a time, mapping view rows to model rows
		int selectedIndex = -1;
		// Uses the same view-to-model loop as the reservation Remove button, applied to the range
		// table and its sorter.
		while ((selectedIndex = castDhcpRangePanel.getTable()
				.getSelectedRow()) != -1) {
			int selected = castDhcpRangePanel.getSorter().modelIndex(
					selectedIndex);
			dhcpRangeTableModel.removeRow(selected);
		}
		enableDisableRangeRemoveAllButton();
	}

	/**
	 * Checks the typed reservation in a fixed order: the IP address, then the MAC address, then
	 * conflicts with existing rows. At the first failure it shows an error dialog and returns,
	 * leaving the fields as typed. Only a fully valid entry reaches reservedIpTableModel, after
	 * which all ten input fields are cleared.
	 */
	private void addReservationButtonActionPerformed(ActionEvent evt) {
		String ipAddressString = null;
		String macString = null;
		int reservationIpAddress = -1;
		long reservationMacAddress = -1;

		// validate the ip address
		try {
			// The four octet fields are joined with dots, and blank fields still add their dot. A
			// failed validation and any exception thrown while parsing both fall to the catch
			// below, which shows one general message.
			ipAddressString = reservationIp1TextField.getText()
					.concat("." + reservationIp2TextField.getText())
					.concat("." + reservationIp3TextField.getText())
					.concat("." + reservationIp4TextField.getText());
			if (!RenratorUtil
					.validateExternalIpAddrString(ipAddressString, false)) {
				throw new Exception("invalid ip");
			}
			reservationIpAddress = RenratorIpAddress
					.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Invalid IP Address",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// validate the mac address
		try {
			macString = mac1TextField.getText()
					.concat(":" + mac2TextField.getText())
					.concat(":" + mac3TextField.getText())
					.concat(":" + mac4TextField.getText())
					.concat(":" + mac5TextField.getText())
					.concat(":" + mac6TextField.getText());

			// Six two-character fields plus five colons come to exactly 17 characters. Any field
			// holding fewer than two characters makes the string shorter: 0:1B:2C:3D:4E:5F is only
			// 16 long and is rejected. Single digits are not padded.
			if (macString.length() != 17) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Address"),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// reject multicast addresses (low bit of the first octet set)
			int firstOctet = Integer.valueOf(mac1TextField.getText(), 16);
			if ((firstOctet & 0x01) == 1) {				
				JOptionPane.showMessageDialog(this,
						Utils.getBundleString("Invalid_MAC_Address")
								+ ".  Multicast addresses may not be used.",
						Utils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The all-zero address passes the multicast test because its low bit is clear, so it
			// is rejected separately here.
			if (macString.equals("00:00:00:00:00:00")) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Address"),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// getLongMacAddress turns the colon-separated text into the long value that the
			// conflict checks and the table model use.
			reservationMacAddress = RenratorMacAddress
					.getLongMacAddress(macString);
		} catch (Exception e) {			
			JOptionPane.showMessageDialog(this, "Invalid MAC Address",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// make sure we don't have a conflict in the reserved IP table
		if (reservedIpTableModel.checkMacConflict(reservationMacAddress)) {
			JOptionPane.showMessageDialog(this,
					"MAC Address is already in the IP Reservations table",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (reservedIpTableModel.checkIpConflict(reservationIpAddress)) {
			JOptionPane.showMessageDialog(this,
					"IP Address is already in the IP Reservations table",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// no conflicts - add the record to the reserved ip table
		reservedIpTableModel.addMacIp(reservationMacAddress,
				reservationIpAddress);

		// clear the fields
		for (JTextField textField : reservationIpArray) {
			textField.setText("");
		}
		for (JTextField textField : reservationMacArray) {
			textField.setText("");
		}

		// enable/disable the reservation remove all button
		enableDisableReservationRemoveAllButton();
	}

	/**
	 * Checks the start address, then the end address, then their order, then overlap with existing
	 * rows. At the first failure it shows a dialog and keeps the typed text. On success the range
	 * is added to dhcpRangeTableModel and all eight start and end fields are cleared. Whether the
	 * range lies in the gateway subnet is checked in doOk instead, against the gateway fields as
	 * they stand when OK is pressed.
	 */
	private void addRangeButtonActionPerformed(ActionEvent evt) {
		String ipAddressString = null;
		int startIpAddress = -1;
		int endIpAddress = -1;

		// validate the start ip address
		try {
			ipAddressString = startIp1TextField.getText()
					.concat("." + startIp2TextField.getText())
					.concat("." + startIp3TextField.getText())
					.concat("." + startIp4TextField.getText());
			if (!RenratorUtil
					.validateExternalIpAddrString(ipAddressString, false)) {
				throw new Exception("invalid ip");
			}
			startIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid Start IP Address",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// validate the end ip address
		try {
			ipAddressString = endIp1TextField.getText()
					.concat("." + endIp2TextField.getText())
					.concat("." + endIp3TextField.getText())
					.concat("." + endIp4TextField.getText());
			if (!RenratorUtil
					.validateExternalIpAddrString(ipAddressString, false)) {
				throw new Exception("invalid ip");
			}
			endIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Invalid End IP Address",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// make sure the start ip addr <= end ip addr
		if (endIpAddress < startIpAddress) {
			JOptionPane.showMessageDialog(this,
					"End IP Address may not be before Start IP Address",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// make sure we don't have a range conflict in the table
		if (dhcpRangeTableModel.checkRangeConflicts(startIpAddress, endIpAddress)) {
			JOptionPane
					.showMessageDialog(this,
							"Range conflicts with an existing range in the table",
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// no conflict - add the row
		dhcpRangeTableModel.addRange(startIpAddress, endIpAddress);
		
		// clear the fields
		for (JTextField textField : startArray) {
			textField.setText("");
		}
		for (JTextField textField : endArray) {
			textField.setText("");
		}
		
		// enable/disable the range remove all button
		enableDisableRangeRemoveAllButton();	
	}

	/**
	 * Lets '.' act as a separator key in the MAC fields. In a non-empty field it moves focus to
	 * the next of the six fields, selects that field's text so new typing replaces it, and
	 * consumes the event so the dot is not inserted. In an empty field the dot is left alone. Only
	 * fields 0 to 4 can match, since field 5 has no next field.
	 */
	private void macKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_macKeyTyped
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
			for (int i = 0; i < MAC_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == reservationMacArray[i]) {
					reservationMacArray[i + 1].requestFocus();
					reservationMacArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}// GEN-LAST:event_macKeyTyped

	/**
	 * Each address group has a thin handler that passes its own array to keyTyped, so one method
	 * serves all eight dotted-address groups.
	 */
	private void endKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_endKeyTyped
		keyTyped(evt, endArray);
	}// GEN-LAST:event_endKeyTyped

	private void dns2KeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_dns2KeyTyped
		keyTyped(evt, dns2Array);
	}// GEN-LAST:event_dns2KeyTyped

	/**
	 * The reservation IP array used here is also the one cleared after a reservation is added.
	 */
	private void reservationIpKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_reservationIpKeyTyped
		keyTyped(evt, reservationIpArray);
	}// GEN-LAST:event_reservationIpKeyTyped

	private void dns3KeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_dns3KeyTyped
		keyTyped(evt, dns3Array);
	}// GEN-LAST:event_dns3KeyTyped

	private void dns1KeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_dns1KeyTyped
		keyTyped(evt, dns1Array);
	}// GEN-LAST:event_dns1KeyTyped

	private void startKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_startKeyTyped
		keyTyped(evt, startArray);
	}// GEN-LAST:event_startKeyTyped

	/**
	 * The mask fields use the same '.'-to-advance behaviour as the address fields.
	 */
	private void maskKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_maskKeyTyped
		keyTyped(evt, maskArray);
	}// GEN-LAST:event_maskKeyTyped

	private void routerKeyTyped(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_routerKeyTyped
		keyTyped(evt, routerArray);
	}// GEN-LAST:event_routerKeyTyped

	/**
	 * dhcpRangePanel and reservedIpPanel are declared as JPanel but created as
	 * RenratorJTablePanel, so these casts hold. Multiple-interval selection lets Remove delete
	 * several rows in one click.
	 */
	private void configureTables() {
		castDhcpRangePanel = (RenratorJTablePanel) dhcpRangePanel;
		castDhcpRangePanel.setColumnWidthAndTooltips();
		castDhcpRangePanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Each table gets its own SelectionListener. Every listener refreshes both Remove buttons,
		// so a selection change in either table updates both.
		SelectionListener listener = new SelectionListener(castDhcpRangePanel);
		castDhcpRangePanel.getTable().getSelectionModel()
				.addListSelectionListener(listener);

		castReservedIpPanel = (RenratorJTablePanel) reservedIpPanel;
		castReservedIpPanel.setColumnWidthAndTooltips();
		castReservedIpPanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		listener = new SelectionListener(castReservedIpPanel);
		castReservedIpPanel.getTable().getSelectionModel()
				.addListSelectionListener(listener);
	}

	/**
	 * Keeps the Remove buttons in step with the table selections. tablePanel is kept so that
	 * valueChanged can ask whether that table panel is auto-selecting.
	 */
	class SelectionListener implements ListSelectionListener {
		RenratorJTablePanel tablePanel;
		JTable table;

		SelectionListener(RenratorJTablePanel tablePanel) {
			this.tablePanel = tablePanel;
			this.table = tablePanel.getTable();
		}

		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			int firstIndex = e.getFirstIndex();
			int lastIndex = e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();

			boolean isAutoSelecting = tablePanel.isAutoSelecting();
			// The refresh is skipped while the selection is still adjusting, as during a mouse
			// drag, or while the table panel reports that it is auto-selecting. The final event,
			// with both flags false, does the refresh.
			if (isAdjusting || isAutoSelecting) {
				// Mouse is currently being dragged - ignore
				return;
			} else {
				// last selection has been made
				enableDisableRangeRemoveButton();
				enableDisableReservationRemoveButton();
			}
		}
	}

	/**
	 * Remove is enabled exactly when the range table has at least one selected row, so a click
	 * always finds a selected row to start the remove loop.
	 */
	private void enableDisableRangeRemoveButton() {
		if (castDhcpRangePanel.getTable().getSelectedRowCount() < 1) {
			rangeRemoveButton.setEnabled(false);
		} else {
			rangeRemoveButton.setEnabled(true);
		}
	}

	/**
	 * Remove All is enabled only while the range model holds rows. It is called after each add,
	 * remove and remove-all on ranges, and once in the constructor.
	 */
	private void enableDisableRangeRemoveAllButton() {
		if (dhcpRangeTableModel.getRowCount() < 1) {
			rangeRemoveAllButton.setEnabled(false);
		} else {
			rangeRemoveAllButton.setEnabled(true);
		}
	}

	/**
	 * Same rule as the range Remove button, applied to the reservation table's selection.
	 */
	private void enableDisableReservationRemoveButton() {
		if (castReservedIpPanel.getTable().getSelectedRowCount() < 1) {
			reservationRemoveButton.setEnabled(false);
		} else {
			reservationRemoveButton.setEnabled(true);
		}
	}

	/**
	 * Same rule as the range Remove All button, applied to the reservation model's row count.
	 */
	private void enableDisableReservationRemoveAllButton() {
		if (reservedIpTableModel.getRowCount() < 1) {
			reservationRemoveAllButton.setEnabled(false);
		} else {
			reservationRemoveAllButton.setEnabled(true);
		}
	}

	/**
	 * This method manages auto-focus for arrays of IP address fields
	 */
	private void keyTyped(java.awt.event.KeyEvent evt, JTextField[] fieldArray) {
		// Example: the cursor is in the second gateway field, which holds "168". Typing '.'
		// matches fieldArray[1], moves focus to fieldArray[2], selects its text and consumes the
		// dot. In an empty field the method returns early and focus stays. The loop bound
		// IP_FIELD_ARRAY_SIZE - 1 keeps i + 1 inside the four-element array.
		if (evt.getKeyChar() =='.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
			for (int i = 0; i < IP_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	/**
	 * This method populates the field arrays.
	 */
	private void createFieldArrays() {
		// create the router array
		routerArray[0] = routerIp1TextField;
		// Index order must match the left-to-right order on screen, because keyTyped, macKeyTyped
		// and MacDocumentListener move focus from index i to i + 1. addValidation also attaches
		// one shared listener per array.
		routerArray[1] = routerIp2TextField;
		routerArray[2] = routerIp3TextField;
		routerArray[3] = routerIp4TextField;

		// create the mask array
		maskArray[0] = maskIp1TextField;
		maskArray[1] = maskIp2TextField;
		maskArray[2] = maskIp3TextField;
		maskArray[3] = maskIp4TextField;

		// create the dns1 array
		dns1Array[0] = dnsIp1TextField;
		dns1Array[1] = dnsIp2TextField;
		dns1Array[2] = dnsIp3TextField;
		dns1Array[3] = dnsIp4TextField;

		// create the dns2 array
		dns2Array[0] = dnsIp5TextField;
		dns2Array[1] = dnsIp6TextField;
		dns2Array[2] = dnsIp7TextField;
		dns2Array[3] = dnsIp8TextField;

		// create the dns3 array
		dns3Array[0] = dnsIp9TextField;
		dns3Array[1] = dnsIp10TextField;
		dns3Array[2] = dnsIp11TextField;
		dns3Array[3] = dnsIp12TextField;

		// create the start array
		startArray[0] = startIp1TextField;
		startArray[1] = startIp2TextField;
		startArray[2] = startIp3TextField;
		startArray[3] = startIp4TextField;

		// create the end array
		endArray[0] = endIp1TextField;
		endArray[1] = endIp2TextField;
		endArray[2] = endIp3TextField;
		endArray[3] = endIp4TextField;

		// create the reservation ip array
		reservationIpArray[0] = reservationIp1TextField;
		reservationIpArray[1] = reservationIp2TextField;
		reservationIpArray[2] = reservationIp3TextField;
		reservationIpArray[3] = reservationIp4TextField;

		// create the reservation mac array
		reservationMacArray[0] = mac1TextField;
		reservationMacArray[1] = mac2TextField;
		reservationMacArray[2] = mac3TextField;
		reservationMacArray[3] = mac4TextField;
		reservationMacArray[4] = mac5TextField;
		reservationMacArray[5] = mac6TextField;
	}

	/**
	 * Copies an existing group into the form. Each address int is turned into dotted text by
	 * RenratorIpAddress.getIpAddressString and split into the four octet fields, which assumes
	 * that text has four dot-separated parts. The gateway and mask are always filled in. A DNS
	 * value of 0 leaves its fields empty, which doOk reads back as "..." and stores as 0 again.
	 */
	private void initData() {
		groupNameLabel.setText(panelDhcpConfig.getGrpName());
		int ip = panelDhcpConfig.getRouterIp();
		String ipString = RenratorIpAddress.getIpAddressString(ip);
		// The dot must be escaped because String.split takes a regular expression, and a bare '.'
		// would match every character.
		String[] ipAddressOctets = ipString.split("\\.");
		routerIp1TextField.setText(ipAddressOctets[0]);
		routerIp2TextField.setText(ipAddressOctets[1]);
		routerIp3TextField.setText(ipAddressOctets[2]);
		routerIp4TextField.setText(ipAddressOctets[3]);
		ip = panelDhcpConfig.getSubnetMask();
		ipString = RenratorIpAddress.getIpAddressString(ip);
		ipAddressOctets = ipString.split("\\.");
		maskIp1TextField.setText(ipAddressOctets[0]);
		maskIp2TextField.setText(ipAddressOctets[1]);
		maskIp3TextField.setText(ipAddressOctets[2]);
		maskIp4TextField.setText(ipAddressOctets[3]);
		// The lease time is shown as plain decimal seconds, the same form that doOk parses with
		// Integer.parseInt.
		renewalTimeTextField.setText("" + panelDhcpConfig.getLeaseTime());
		ip = panelDhcpConfig.getPrimaryDns();
		if (ip != 0) {
			ipString = RenratorIpAddress.getIpAddressString(ip);
			ipAddressOctets = ipString.split("\\.");
			dnsIp1TextField.setText(ipAddressOctets[0]);
			dnsIp2TextField.setText(ipAddressOctets[1]);
			dnsIp3TextField.setText(ipAddressOctets[2]);
			dnsIp4TextField.setText(ipAddressOctets[3]);
		}
		ip = panelDhcpConfig.getSecondaryDns();
		if (ip != 0) {
			ipString = RenratorIpAddress.getIpAddressString(ip);
			ipAddressOctets = ipString.split("\\.");
			dnsIp5TextField.setText(ipAddressOctets[0]);
			dnsIp6TextField.setText(ipAddressOctets[1]);
			dnsIp7TextField.setText(ipAddressOctets[2]);
			dnsIp8TextField.setText(ipAddressOctets[3]);
		}
		ip = panelDhcpConfig.getTertiaryDns();
		if (ip != 0) {
			ipString = RenratorIpAddress.getIpAddressString(ip);
			ipAddressOctets = ipString.split("\\.");
			dnsIp9TextField.setText(ipAddressOctets[0]);
			dnsIp10TextField.setText(ipAddressOctets[1]);
			dnsIp11TextField.setText(ipAddressOctets[2]);
			dnsIp12TextField.setText(ipAddressOctets[3]);
		}
		// The loaded lists are kept so that doOk can find rows the user removed and send them back
		// with an add flag of 0. The two table models are filled from these same lists.
		originalRangeArray = panelDhcpConfig.getFwcsDhcpIpRange();
		originalReservationArray = panelDhcpConfig.getFwcsDhcpMacIp();
		dhcpRangeTableModel.putAllRanges(originalRangeArray);
		reservedIpTableModel.putAllReservations(originalReservationArray);
	}

	/**
	 * This method initializes all of the ToolTip entries.
	 */
	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String("Enter the IP mask in dotted decimal notation");
		macTip = new String("Enter the MAC address in hexadecimal notation");
	}

	/**
	 * This method manages validation for all fields.
	 */
	private void addValidation() {
		// create document filters for all the fields with large sizes
		// Group Name
		AbstractDocument nameDoc = (AbstractDocument) groupNameTextField
				.getDocument();
		// The group name document gets a DocumentByteFilter built with a limit of 30, the same
		// figure given in the field's tooltip.
		nameDoc.setDocumentFilter(new DocumentByteFilter(30));
		
		// Renewal Time
		AbstractDocument renewalTimeDoc = (AbstractDocument) renewalTimeTextField.getDocument();
		// The lease-time document gets a DocumentSizeFilter built with 6 and a digits-only
		// pattern. doOk still parses the value and checks the 0 to 172800 range itself.
		renewalTimeDoc.setDocumentFilter(new DocumentSizeFilter(6, "[0-9]+"));

		// create a document listener for each ip field array on the panel
		RenratorDocumentListener routerListener = new RenratorDocumentListener(routerArray);
		RenratorDocumentListener maskListener = new RenratorDocumentListener(maskArray);
		RenratorDocumentListener dns1Listener = new RenratorDocumentListener(dns1Array);
		RenratorDocumentListener dns2Listener = new RenratorDocumentListener(dns2Array);
		RenratorDocumentListener dns3Listener = new RenratorDocumentListener(dns3Array);
		RenratorDocumentListener startListener = new RenratorDocumentListener(startArray);
		RenratorDocumentListener endListener = new RenratorDocumentListener(endArray);
		RenratorDocumentListener reservationIpListener = new RenratorDocumentListener(reservationIpArray);

		// iterate through each IP
		for (JTextField curTextField : routerArray) {
			// Every octet field gets its own DocumentSizeFilter instance, built with 3 and a
			// digits-only pattern. setDocumentFilter replaces any filter the document had before.
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(routerListener);
		}
		for (JTextField curTextField : maskArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(maskListener);
		}
		for (JTextField curTextField : dns1Array) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(dns1Listener);
		}
		for (JTextField curTextField : dns2Array) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(dns2Listener);
		}
		for (JTextField curTextField : dns3Array) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(dns3Listener);
		}
		for (JTextField curTextField : startArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(startListener);
		}
		for (JTextField curTextField : endArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(endListener);
		}
		for (JTextField curTextField : reservationIpArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
			curDoc.addDocumentListener(reservationIpListener);
		}

		// iterate through each MAC
		MacDocumentListener reservationMacListener = new MacDocumentListener();
		for (JTextField curTextField : reservationMacArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
			curDoc.addDocumentListener(reservationMacListener);
		}
	}

	/**
	 * Moves the focus to the next MAC field once a field holds two digits.
	 */
	class MacDocumentListener implements DocumentListener {
		/**
		 * Finds the changed field by document identity among the first five MAC fields. Once that
		 * field holds exactly two characters, it moves focus to the next field and selects its
		 * text. For example, typing 'A' then 'B' in the third field gives length 2 after the
		 * second insert, and focus goes to the fourth field. A change in the sixth field matches
		 * nothing, so focus stays there.
		 */
		public void insertUpdate(DocumentEvent e) {
			// Javadoc description:
			// Gives notification that there was an insert into the document. The
			// range given by the DocumentEvent bounds the freshly inserted
			// region.
			Document doc = e.getDocument();
			for (int i = 0; i < MAC_FIELD_ARRAY_SIZE - 1; i++) {			
				// Find which textfield is connected to the doc
				JTextField tf = reservationMacArray[i];
				if (tf.getDocument() == doc) {					
					if (doc.getLength() == 2) {				
						reservationMacArray[i + 1].requestFocus();		
						reservationMacArray[i + 1].selectAll();						
					}
					// The loop stops at the first match whether or not focus moved, since each
					// document belongs to exactly one field.
					break;
				}
			}
		}

		/**
		 * Deletions never move focus, so backspacing and the clearing done after a reservation is
		 * added stay in place.
		 */
		public void removeUpdate(DocumentEvent e) {
			// Javadoc description:
			// Gives notification that a portion of the document has been
			// removed. The range is given in terms of what the view last saw
			// (that is, before updating sticky positions).
		}

		public void changedUpdate(DocumentEvent e) {
			// Javadoc description:
			// Gives notification that an attribute or set of attributes
			// changed.
		}
	}
	
	/**
	 * This panel writes to panelDhcpConfig and to the controller's list only inside doOk, so
	 * cancelling has nothing to undo here.
	 */
	public void doCancel(Object o) {
		// no action
	}
	
	/**
	 * Runs checks in a fixed order: group name, gateway, mask, subnet overlap with other groups,
	 * lease time, the three DNS servers, ranges and reservations inside the gateway subnet, and at
	 * least one range or reservation. At the first failure it shows a dialog and returns false
	 * without changing the configuration. On success it writes every value into panelDhcpConfig,
	 * merges removed original rows back with add flag 0, appends a new group to the controller's
	 * list, and returns true.
	 */
	public boolean doOk(Object o) {
		String groupName = null;
		// First:  Validate the syntax of all fields.  Populate as many values as possible.
		// Add the filled-in portion to the correct field list for the ControllerSysConfig.
		// If a group of records should be added, muliple records of the appropriate field
		// must be added to the list during this pass.
		
		// Validate the Group Name
		if (isNewGroup) {	
			// The name is trimmed before the empty and duplicate checks, so "  lab " is stored as
			// "lab". The duplicate test is case sensitive and covers every group in the list,
			// including those whose add flag is not 1.
			groupName = groupNameTextField.getText().trim();
			if (groupName.length() == 0) {
				JOptionPane.showMessageDialog(this, "Invalid Group Name",
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// make sure the group name is not already used
			for (FwcsDhcpServerConfig dhcpConfig : dhcpConfigArrayList) {
				if (dhcpConfig.getGrpName().equals(groupName)) {
					JOptionPane.showMessageDialog(this, "Group Name " + groupName + " is already defined",
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} else {
			// An existing group keeps its name. The label text that initData set is read back so
			// that the overlap check below can skip this group's own entry.
			groupName = groupNameLabel.getText().trim();
		}

		// Validate the router IP address
		String ipAddressString = null;
		int routerIpAddress = -1;
		int subnetMask = -1;
		try {
			ipAddressString = routerIp1TextField.getText()
					.concat("." + routerIp2TextField.getText())
					.concat("." + routerIp3TextField.getText())
					.concat("." + routerIp4TextField.getText());
			if (!RenratorUtil
					.validateExternalIpAddrString(ipAddressString, false)) {
				throw new Exception("invalid ip");
			}
			routerIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid Default Gateway",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Validate the Subnet Mask
		try {
			ipAddressString = maskIp1TextField.getText()
					.concat("." + maskIp2TextField.getText())
					.concat("." + maskIp3TextField.getText())
					.concat("." + maskIp4TextField.getText());
			// The mask goes through the same validator as the addresses, but with true as the
			// second argument, where the addresses pass false.
			if (!RenratorUtil
					.validateExternalIpAddrString(ipAddressString, true)) {
				throw new Exception("invalid ip");
			}
			subnetMask = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid Subnet Mask",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// make sure the router ip/mask does not conflict with any other router ip/mask
		ArrayList<FwcsDhcpServerConfig> dhcpConfigArrayList = panelController.getControllerSysConfig().getFwcsDhcpServerConfig();
		for (FwcsDhcpServerConfig dhcpConfig : dhcpConfigArrayList) {
			// skip any records that will be removed
			if (dhcpConfig.getAddFlag() != 1) {
				continue;
			}
			String curGroupname = dhcpConfig.getGrpName();
			// skip self if an edit
			if (curGroupname.equals(groupName)) {
				continue;
			}
			int curRouterIp = dhcpConfig.getRouterIp();
			int curSubnetMask = dhcpConfig.getSubnetMask();
			// calculate the current subnets
			if ((curRouterIp & curSubnetMask & subnetMask) == (routerIpAddress & curSubnetMask & subnetMask)) {
				JOptionPane.showMessageDialog(this,
						"The Default Gateway subnet for this group conflicts\n" +
						"with the Default Gateway subnet for group \"" + curGroupname + "\"",
						Utils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}			
		}

		// Validate the Lease Time
		String leaseTimeString = renewalTimeTextField.getText();
		int leaseTime = -1;
		try {
			// Integer.parseInt throws on an empty field or on text that is not a whole number,
			// which brings up the Invalid Lease Time message. The range test then allows 0 through
			// 172800 inclusive.
			leaseTime = Integer.parseInt(leaseTimeString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid Lease Time",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if ((leaseTime < 0) || (leaseTime > 172800)) {
			JOptionPane.showMessageDialog(this,
					"Lease Time is out of range",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Validate the DNS 1
		int dns1IpAddress = 0;
		try {
			ipAddressString = dnsIp1TextField.getText()
					.concat("." + dnsIp2TextField.getText())
					.concat("." + dnsIp3TextField.getText())
					.concat("." + dnsIp4TextField.getText());
			// When all four DNS fields are empty they join to "...", which means no server. The
			// address then stays 0, the value that initData treats as unset. A partly filled
			// address such as 10.0..1 is not "...", so it goes to the validator.
			if (!ipAddressString.equals("...")) {
				if (!RenratorUtil
						.validateExternalIpAddrString(ipAddressString, false)) {
					throw new Exception("invalid ip");
				}
				dns1IpAddress = RenratorIpAddress
						.getIpAddress(ipAddressString);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid DNS 1",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Validate the DNS 2
		int dns2IpAddress = 0;
		try {
			ipAddressString = dnsIp5TextField.getText()
					.concat("." + dnsIp6TextField.getText())
					.concat("." + dnsIp7TextField.getText())
					.concat("." + dnsIp8TextField.getText());
			// Same rule as DNS 1: all four fields blank means 0.
			if (!ipAddressString.equals("...")) {
				if (!RenratorUtil
						.validateExternalIpAddrString(ipAddressString, false)) {
					throw new Exception("invalid ip");
				}
				dns2IpAddress = RenratorIpAddress
						.getIpAddress(ipAddressString);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid DNS 2",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Validate the DNS 3
		int dns3IpAddress = 0;
		try {
			ipAddressString = dnsIp9TextField.getText()
					.concat("." + dnsIp10TextField.getText())
					.concat("." + dnsIp11TextField.getText())
					.concat("." + dnsIp12TextField.getText());
			// Same rule as DNS 1 for the third server.
			if (!ipAddressString.equals("...")) {
				if (!RenratorUtil
						.validateExternalIpAddrString(ipAddressString, false)) {
					throw new Exception("invalid ip");
				}
				dns3IpAddress = RenratorIpAddress
						.getIpAddress(ipAddressString);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid DNS 3",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Get a copy of the dhcp ip range array from the table model
		ArrayList<FwcsDhcpIpRangeMap> rangeSettings = dhcpRangeTableModel
				.getAllRanges();
		// Make sure that all ranges are within the router IP subnet
		for (FwcsDhcpIpRangeMap fwcsRange : rangeSettings) {
			int startIp = fwcsRange.getStartIp();
			int endIp = fwcsRange.getEndIp();
			if (((startIp & subnetMask) != (routerIpAddress & subnetMask))
					|| ((endIp & subnetMask) != (routerIpAddress & subnetMask))) {
				JOptionPane
						.showMessageDialog(this,
								"Address Range ["
										+ RenratorIpAddress
												.getIpAddressString(startIp)
										+ "-"
										+ RenratorIpAddress
												.getIpAddressString(endIp)
										+ "] lies outside the Default Gateway subnet",
								Utils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// Get a copy of the reservation list from the table model
		ArrayList<FwcsDhcpMacIpMap> reservationSettings = reservedIpTableModel
				.getAllReservations();
		// Make sure that all reservations are in the router IP subnet
		for (FwcsDhcpMacIpMap fwcsReservation : reservationSettings) {
			int ip = fwcsReservation.getIpAddr();
			if ((ip & subnetMask) != (routerIpAddress & subnetMask)) {
				JOptionPane
						.showMessageDialog(this,
								"IP reservation for "
										+ RenratorIpAddress
												.getIpAddressString(ip)
										+ " lies outside the Default Gateway subnet",
								Utils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		// Make sure there is at least one address range or IP reservation present
		if ((rangeSettings.size() < 1) && (reservationSettings.size() < 1)) {
			JOptionPane
			.showMessageDialog(
					this,
					"At least one Address Range or IP Reservation must be present in the DHCP Group",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Second:  We made it past the syntax checks.  So let's set the fields and return true..
		
		panelDhcpConfig.setAddFlag((byte) 1);
		if (isNewGroup) {
			panelDhcpConfig.setGrpName(groupName);
		}
		panelDhcpConfig.setRouterIp(routerIpAddress);
		panelDhcpConfig.setSubnetMask(subnetMask);
		panelDhcpConfig.setLeaseTime(leaseTime);
		panelDhcpConfig.setPrimaryDns(dns1IpAddress);
		panelDhcpConfig.setSecondaryDns(dns2IpAddress);
		panelDhcpConfig.setTertiaryDns(dns3IpAddress);
		
		// getAllRanges is called again to get the list to store. For an edit, every original range
		// that contains() does not find in this list gets add flag 0 and is appended, so the
		// stored list holds both the current rows and the ones to delete. Example: originals A and
		// B, table now B and C; the stored list is B, C, then A with flag 0.
		ArrayList<FwcsDhcpIpRangeMap> rangeArray = dhcpRangeTableModel.getAllRanges();
		if (!isNewGroup) {
			for (FwcsDhcpIpRangeMap range : originalRangeArray) {
				if (!rangeArray.contains(range)) {
					range.setAddFlag((byte)0);
					rangeArray.add(range);
				}
			}
		}		
		panelDhcpConfig.setFwcsDhcpIpRange(rangeArray);
		
		// Reservations are merged the same way: each original missing from the table is appended
		// with add flag 0.
		ArrayList<FwcsDhcpMacIpMap> reservedArray = reservedIpTableModel.getAllReservations();
		if (!isNewGroup) {
			for (FwcsDhcpMacIpMap reservation : originalReservationArray) {
				if (!reservedArray.contains(reservation)) {
					reservation.setAddFlag((byte)0);
					reservedArray.add(reservation);
				}
			}
		}		
		panelDhcpConfig.setFwcsDhcpMacIp(reservedArray);

		// A new group joins the controller's list only here, after all checks, so a failed save or
		// a cancel leaves the list unchanged. An edited group is already in the list.
		if (isNewGroup) {
			panelController.getControllerSysConfig()
				.getFwcsDhcpServerConfig().add(panelDhcpConfig);
		}

		// config and configMeshId are fields of AbstractConfigPanel. They are set to this
		// controller and its id only after a successful save.
		config = panelController;
		configMeshId = panelController.getCtrlId();
		return true;
	}	
	
	// Constants
	private final int IP_FIELD_ARRAY_SIZE = 4;
	/**
	 * There are four octets per address and six fields per MAC. These sizes set the array lengths
	 * below and bound the focus-advance loops in keyTyped, macKeyTyped and MacDocumentListener.
	 */
	private final int MAC_FIELD_ARRAY_SIZE = 6;

	// Controller
	private ControllerNode panelController;
	/**
	 * The controller's DHCP group list, read in the constructor for the name lookup and used by
	 * doOk's duplicate-name check.
	 */
	private ArrayList<FwcsDhcpServerConfig> dhcpConfigArrayList;
	/**
	 * True when adding a group. It decides which name component is shown, whether initData runs,
	 * and whether doOk appends the group or merges removed rows.
	 */
	private boolean isNewGroup;
	/**
	 * The entry being edited, or a new one when adding. doOk writes into it only after all checks
	 * pass.
	 */
	private FwcsDhcpServerConfig panelDhcpConfig;

	// ToolTips
	private String ipTip;
	private String maskTip;
	private String macTip;

	// String field arrays
	private JTextField[] routerArray = new JTextField[IP_FIELD_ARRAY_SIZE];
	/**
	 * Each array holds one address's fields in on-screen order. The arrays start with null slots,
	 * and createFieldArrays fills them before any listener reads them.
	 */
	private JTextField[] maskArray = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField[] dns1Array = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField[] dns2Array = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField[] dns3Array = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField[] startArray = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField[] endArray = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField[] reservationIpArray = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField[] reservationMacArray = new JTextField[MAC_FIELD_ARRAY_SIZE];

	// Table Models and Panels
	private DhcpRangeTableModel dhcpRangeTableModel;
	private ReservedIpTableModel reservedIpTableModel;
	/**
	 * These refer to the same objects as dhcpRangePanel and reservedIpPanel, typed as
	 * RenratorJTablePanel so that getTable and getSorter can be called. configureTables assigns
	 * them.
	 */
	private RenratorJTablePanel castDhcpRangePanel;
	private RenratorJTablePanel castReservedIpPanel;
	
	// Lists of the items loaded from the existing configuration.
	// Items that are no longer in the table models when OK is pressed
	// are marked for deletion.
	private ArrayList<FwcsDhcpIpRangeMap> originalRangeArray;
	/**
	 * Both stay null for a new group, since only initData sets them, and doOk reads them only when
	 * isNewGroup is false.
	 */
	private ArrayList<FwcsDhcpMacIpMap> originalReservationArray;

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addRangeButton;
    private javax.swing.JButton addReservationButton;
    private javax.swing.JPanel configPanel;
    private javax.swing.JPanel dhcpRangePanel;
    private javax.swing.JLabel dns1Label;
    private javax.swing.JPanel dns1Panel;
    private javax.swing.JLabel dns2Label;
    private javax.swing.JPanel dns2Panel;
    private javax.swing.JLabel dns3Label;
    private javax.swing.JPanel dns3Panel;
    private javax.swing.JTextField dnsIp10TextField;
    private javax.swing.JTextField dnsIp11TextField;
    private javax.swing.JTextField dnsIp12TextField;
    private javax.swing.JTextField dnsIp1TextField;
    private javax.swing.JTextField dnsIp2TextField;
    private javax.swing.JTextField dnsIp3TextField;
    private javax.swing.JTextField dnsIp4TextField;
    private javax.swing.JTextField dnsIp5TextField;
    private javax.swing.JTextField dnsIp6TextField;
    private javax.swing.JTextField dnsIp7TextField;
    private javax.swing.JTextField dnsIp8TextField;
    private javax.swing.JTextField dnsIp9TextField;
    private javax.swing.JTextField endIp1TextField;
    private javax.swing.JTextField endIp2TextField;
    private javax.swing.JTextField endIp3TextField;
    private javax.swing.JTextField endIp4TextField;
    private javax.swing.JPanel endIpPanel;
    private javax.swing.JLabel groupNameLabel;
    private javax.swing.JTextField groupNameTextField;
    private javax.swing.JLabel ipResLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel46;
    private javax.swing.JLabel jLabel47;
    private javax.swing.JLabel jLabel48;
    private javax.swing.JLabel jLabel49;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel50;
    private javax.swing.JLabel jLabel57;
    private javax.swing.JLabel jLabel58;
    private javax.swing.JLabel jLabel59;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JTextField mac1TextField;
    private javax.swing.JTextField mac2TextField;
    private javax.swing.JTextField mac3TextField;
    private javax.swing.JTextField mac4TextField;
    private javax.swing.JTextField mac5TextField;
    private javax.swing.JTextField mac6TextField;
    private javax.swing.JLabel macResLabel;
    private javax.swing.JTextField maskIp1TextField;
    private javax.swing.JTextField maskIp2TextField;
    private javax.swing.JTextField maskIp3TextField;
    private javax.swing.JTextField maskIp4TextField;
    private javax.swing.JPanel maskPanel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JPanel newRangePanel;
    private javax.swing.JPanel newReservationsPanel;
    private javax.swing.JButton rangeRemoveAllButton;
    private javax.swing.JButton rangeRemoveButton;
    private javax.swing.JPanel rangesPanel;
    private javax.swing.JLabel renewalLabel;
    private javax.swing.JPanel renewalPanel;
    private javax.swing.JTextField renewalTimeTextField;
    private javax.swing.JTextField reservationIp1TextField;
    private javax.swing.JTextField reservationIp2TextField;
    private javax.swing.JTextField reservationIp3TextField;
    private javax.swing.JTextField reservationIp4TextField;
    private javax.swing.JButton reservationRemoveAllButton;
    private javax.swing.JButton reservationRemoveButton;
    private javax.swing.JPanel reservationsPanel;
    private javax.swing.JPanel reservedIpPanel;
    private javax.swing.JTextField routerIp1TextField;
    private javax.swing.JTextField routerIp2TextField;
    private javax.swing.JTextField routerIp3TextField;
    private javax.swing.JTextField routerIp4TextField;
    private javax.swing.JLabel routerIpLabel;
    private javax.swing.JPanel routerIpPanel;
    private javax.swing.JPanel spacerPanel1;
    private javax.swing.JPanel spacerPanel2;
    private javax.swing.JPanel startIPPanel;
    private javax.swing.JTextField startIp1TextField;
    private javax.swing.JTextField startIp2TextField;
    private javax.swing.JTextField startIp3TextField;
    private javax.swing.JTextField startIp4TextField;
    private javax.swing.JLabel startIpLabel;
    private javax.swing.JLabel subnetMaskLabel;
    private javax.swing.JLabel vlanLabel;
    private javax.swing.JPanel vlanPanel;
    private javax.swing.JTextField vlanTextField;
    // End of variables declaration//GEN-END:variables
	
}
