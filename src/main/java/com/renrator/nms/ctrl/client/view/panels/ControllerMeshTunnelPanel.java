/*
 * Builds a Swing panel that lists and edits a controller's controller-to-mesh tunnels, and pushes
 * the result back into the controller node's mesh map. The constructor builds both table models,
 * lays out the form, and then calls initData. initData snapshots the node's mesh map, keeps only
 * the non-bridge entries as the pending list, and fills the read-only controller tunnel fields.
 * The Add button and the Remove cell editor change only the panel's own maps (pending, original
 * snapshot, deleted), and both tables are rebuilt from those maps after every change. doOk then
 * compares the original snapshot with the pending map and writes add flags into the node map. In
 * export mode it saves the pending entries to a file instead.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.client.model.ControllerMeshTunnelInfoTableModel;
import com.renrator.nms.ctrl.client.model.ViewControllerMeshTunnelInfoTableModel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.util.ControllerMeshTunnelInfoUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshList;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.ctrl.util.RenratorControllerUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class ControllerMeshTunnelPanel extends AbstractConfigPanel implements  ControllerTlvConstants{
	
	/**
	 * Controller ID captured at construction; addBtnActionPerformed combines it with the mesh ID
	 * to derive each new tunnel's interface ID.
	 */
	private int ctrlId;
	/**
	 * The node whose system config supplies the tunnel info, the neighbor map and the mesh map
	 * that doOk writes into.
	 */
	private ControllerNode ctrlNode;
	/**
	 * When true, the panel is a read-only view that hides the entry form and the upper table,
	 * lists the current tunnels in the lower table, and saves to a file on OK.
	 */
	private boolean isImportToFilePanel = false;
	/**
	 * Compared against the gateway-server AES type byte read from the tunnel info, both when
	 * choosing the radio button and in getDisplayAesKeyType.
	 */
	private static byte AES_ENABLED = 1;
	private static byte AES_DISABLED = 0;
	
	/** Creates new form ControllerMeshTunnelPanel */
    public ControllerMeshTunnelPanel(ControllerNode ctrlNode, boolean isExportPanel) {
        // ctrlNode is dereferenced here, so a null node fails before anything is built.
        this.ctrlId = ctrlNode.getCtrlId();
        this.ctrlNode = ctrlNode;
        this.isImportToFilePanel = isExportPanel;
        // The tooltip strings must exist before initComponents, because initComponents passes them
        // to the octet fields.
        initToolTips();
        // The models are created before initComponents because the table panels are built around
        // them. Field initializers have already run, so the maps exist but are empty, and both
        // models start with zero rows until initData refreshes them.
        ctrlMeshTunnelInfoTableModel = new ControllerMeshTunnelInfoTableModel(getStringArrayData());
        viewCtrlMeshTunnelInfoTableModel = new ViewControllerMeshTunnelInfoTableModel(getDeletedMeshDataStringArray());
        initComponents();
        // Must follow initComponents so the octet fields exist, and precede addValidation, whose
        // shared document listener is built over fieldArray.
        createFieldArray();
        // displayTable and ctrlMeshTunnelInfoTablePanel are the same object from here on; the cast
        // only gives access to the table and its sorter.
        this.ctrlMeshTunnelInfoTablePanel = (RenratorJTablePanel)displayTable;
        this.ctrlMeshTunnelInfoTablePanel.setColumnWidthAndTooltips();
        this.ctrlMeshTunnelInfoTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        this.viewCtrlMeshTunnelInfoTablePanel = (RenratorJTablePanel)deletedPanel;
        this.viewCtrlMeshTunnelInfoTablePanel.setColumnWidthAndTooltips();
        this.viewCtrlMeshTunnelInfoTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // initData needs both table panel references set above, because it installs the Remove
        // editor on the upper table and then refreshes both tables.
        initData();
        addValidation();
    }
    
	/** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        // The panel stacks four parts vertically: the controller settings row, the new-tunnel
        // table, the lower view table and the gateway-server entry form.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        ctrlPanel = new JPanel();
        ctrlSettingPanel = new JPanel();
        tunnelSubnetPanel = new JPanel();
        ctrlGw1 = new JTextField();
        ctrlGw2 = new JTextField();
        ctrlGw3 = new JTextField();
        ctrlGw4 = new JTextField();
        tunnelIpPanel = new JPanel();
        ctrlMask1 = new JTextField();
        ctrlMask2 = new JTextField();
        ctrlMask3 = new JTextField();
        ctrlMask4 = new JTextField();
        ctrlIpPanel = new JPanel();
        ctrlIp1 = new JTextField();
        ctrlIp2 = new JTextField();
        ctrlIp3 = new JTextField();
        ctrlIp4 = new JTextField();
        gwIpLabel = new JLabel();
        maskIpLabel = new JLabel();
        tunnelIpLabel = new JLabel();
        ctrlIdLabel = new JLabel();
        ctrlIdPanel = new JPanel();
        ctrlIdTextField = new JTextField();
        aesPanel = new JPanel();
        jPanel7 = new JPanel();
        rbtn64 = new JRadioButton();
        rbtn128 = new JRadioButton();
        rbtnDisable = new JRadioButton();
        jPanel9 = new JPanel();
        keyLabel = new JLabel();
        aesKeyText = new JTextField();
        displayTable = new RenratorJTablePanel(ctrlMeshTunnelInfoTableModel);
        deletedPanel = new RenratorJTablePanel(viewCtrlMeshTunnelInfoTableModel);
        gwsPanel = new JPanel();
        meshIdLabel = new JLabel();
        ipLabel = new JLabel();
        maskLabel = new JLabel();
        gatewayLabel = new JLabel();
        ipPanel = new JPanel();
        ip1 = new JTextField();
        jLabel11 = new JLabel();
        ip2 = new JTextField();
        jLabel12 = new JLabel();
        ip3 = new JTextField();
        jLabel13 = new JLabel();
        ip4 = new JTextField();
        maskPanel = new JPanel();
        mask1 = new JTextField();
        jLabel14 = new JLabel();
        mask2 = new JTextField();
        jLabel15 = new JLabel();
        mask3 = new JTextField();
        jLabel16 = new JLabel();
        mask4 = new JTextField();
        gatewayPanel = new JPanel();
        gw1 = new JTextField();
        jLabel17 = new JLabel();
        gw2 = new JTextField();
        jLabel18 = new JLabel();
        gw3 = new JTextField();
        jLabel19 = new JLabel();
        gw4 = new JTextField();
        addBtn = new JButton();
        meshIdPanel = new JPanel();
        meshIdText = new JTextField();
        meshIdRangeLabel = new JLabel();

        // Components are added to this BoxLayout in call order, so the add calls at the end of
        // each section decide the top-to-bottom order.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        ctrlPanel.setLayout(new BoxLayout(ctrlPanel, BoxLayout.LINE_AXIS));

        ctrlSettingPanel.setLayout(new GridBagLayout());

        // The ctrlGw fields go into tunnelSubnetPanel, which sits in grid row 3 beside the
        // default-gateway label. Likewise, the ctrlMask fields go into tunnelIpPanel in row 2
        // beside the subnet-mask label.
        ctrlGw1.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw1);

        ctrlGw2.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw2);

        ctrlGw3.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw3);

        ctrlGw4.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw4);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelSubnetPanel, gridBagConstraints1);

        ctrlMask1.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask1);

        ctrlMask2.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask2);

        ctrlMask3.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask3);

        ctrlMask4.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask4);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelIpPanel, gridBagConstraints1);

        // Row 1 holds the controller's own tunnel IP octets. All four ctrl groups are filled and
        // disabled later by updateControllerConfig.
        ctrlIp1.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp1);

        ctrlIp2.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp2);

        ctrlIp3.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp3);

        ctrlIp4.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp4);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(ctrlIpPanel, gridBagConstraints1);

        gwIpLabel.setText(ControllerGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(gwIpLabel, gridBagConstraints1);

        maskIpLabel.setText(ControllerGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(maskIpLabel, gridBagConstraints1);

        tunnelIpLabel.setText(ControllerGuiUtils.getBundleString("Controller_Tunnel_IP_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelIpLabel, gridBagConstraints1);

        ctrlIdLabel.setText(ControllerGuiUtils.getBundleString("Controller_ID_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(ctrlIdLabel, gridBagConstraints1);

        ctrlIdTextField.setColumns(4);
        ctrlIdPanel.add(ctrlIdTextField);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(ctrlIdPanel, gridBagConstraints1);

        ctrlPanel.add(ctrlSettingPanel);

        // This section only displays the controller's AES setting; the radio buttons and the key
        // field are disabled once updateControllerConfig has run.
        aesPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("AES_Key_Settings")));
        aesPanel.setLayout(new BoxLayout(aesPanel, BoxLayout.Y_AXIS));

        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // All three buttons share one ButtonGroup, so exactly one is selected. The button stored
        // in rbtn64 carries the "256-bit" label.
        buttonGroup1.add(rbtn64);
        rbtn64.setText("256-bit");
        rbtn64.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtn64.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(rbtn64);

        buttonGroup1.add(rbtn128);
        rbtn128.setText("128-bit");
        rbtn128.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtn128.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(rbtn128);

        buttonGroup1.add(rbtnDisable);
        // Disable is the default choice; updateControllerConfig replaces it with the choice
        // matching the tunnel info's AES type and key length.
        rbtnDisable.setSelected(true);
        rbtnDisable.setText(ControllerGuiUtils.getBundleString("Disable"));
        rbtnDisable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtnDisable.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(rbtnDisable);

        aesPanel.add(jPanel7);

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        keyLabel.setText(ControllerGuiUtils.getBundleString("Key_:"));
        jPanel9.add(keyLabel);

        aesKeyText.setPreferredSize(new Dimension(356, 19));
        jPanel9.add(aesKeyText);

        aesPanel.add(jPanel9);

        ctrlPanel.add(aesPanel);

        add(ctrlPanel);

        // The upper table lists the pending tunnels with a Remove column. The lower one lists
        // removed originals, or in export mode all current tunnels.
        displayTable.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("New_Mesh_Tunnel_Settings")));
        displayTable.setPreferredSize(new Dimension(200, 100));
        add(displayTable);

        deletedPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("View_deleted_config_for_already_configured_Mesh_Tunnel")));
        deletedPanel.setPreferredSize(new Dimension(200, 100));
        add(deletedPanel);
        
        gwsPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Gateway_Server_Settings")));
        gwsPanel.setLayout(new GridBagLayout());

        meshIdLabel.setText(ControllerGuiUtils.getBundleString("Mesh_ID_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(meshIdLabel, gridBagConstraints);

        ipLabel.setText(ControllerGuiUtils.getBundleString("IP_Address_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(ipLabel, gridBagConstraints);

        maskLabel.setText(ControllerGuiUtils.getBundleString("IP_Mask_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(maskLabel, gridBagConstraints);

        gatewayLabel.setText(ControllerGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(gatewayLabel, gridBagConstraints);

        ip1.setToolTipText(ipTip);
        ip1.setPreferredSize(new Dimension(37, 19));
        // Only the first three octet fields of each address get the '.' key handler. The fourth
        // field has no next octet in its own address.
        ip1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip1);

        jLabel11.setText(".");
        ipPanel.add(jLabel11);

        ip2.setToolTipText(ipTip);
        ip2.setPreferredSize(new Dimension(37, 19));
        ip2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip2);

        jLabel12.setText(".");
        ipPanel.add(jLabel12);

        ip3.setToolTipText(ipTip);
        ip3.setPreferredSize(new Dimension(37, 19));
        ip3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip3);

        jLabel13.setText(".");
        ipPanel.add(jLabel13);

        // ip4, like mask4 and gw4, gets no key listener, so typing '.' there never moves focus to
        // the next address group.
        ip4.setToolTipText(ipTip);
        ip4.setPreferredSize(new Dimension(37, 19));
        ipPanel.add(ip4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(ipPanel, gridBagConstraints);

        mask1.setToolTipText(maskTip);
        mask1.setPreferredSize(new Dimension(37, 19));
        mask1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask1);

        jLabel14.setText(".");
        maskPanel.add(jLabel14);

        mask2.setToolTipText(maskTip);
        mask2.setPreferredSize(new Dimension(37, 19));
        mask2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask2);

        jLabel15.setText(".");
        maskPanel.add(jLabel15);

        mask3.setToolTipText(maskTip);
        mask3.setPreferredSize(new Dimension(37, 19));
        mask3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask3);

        jLabel16.setText(".");
        maskPanel.add(jLabel16);

        mask4.setToolTipText(maskTip);
        mask4.setPreferredSize(new Dimension(37, 19));
        maskPanel.add(mask4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(maskPanel, gridBagConstraints);

        gw1.setToolTipText(gwTip);
        gw1.setPreferredSize(new Dimension(37, 19));
        gw1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gatewayPanel.add(gw1);

        jLabel17.setText(".");
        gatewayPanel.add(jLabel17);

        gw2.setToolTipText(gwTip);
        gw2.setPreferredSize(new Dimension(37, 19));
        gw2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gatewayPanel.add(gw2);

        jLabel18.setText(".");
        gatewayPanel.add(jLabel18);

        gw3.setToolTipText(gwTip);
        gw3.setPreferredSize(new Dimension(37, 19));
        gw3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gatewayPanel.add(gw3);

        jLabel19.setText(".");
        gatewayPanel.add(jLabel19);

        gw4.setToolTipText(gwTip);
        gw4.setPreferredSize(new Dimension(37, 19));
        gatewayPanel.add(gw4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(gatewayPanel, gridBagConstraints);

        // The Add button is the only path that puts new entries into ctrlMeshInfoMap.
        addBtn.setText(ControllerGuiUtils.getBundleString("Add"));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(addBtn, gridBagConstraints);

        meshIdText.setColumns(4);
        meshIdPanel.add(meshIdText);

        // This label shows the same 1 to 254 bounds that addBtnActionPerformed enforces on the
        // mesh ID.
        meshIdRangeLabel.setText("  (1-254)");
        meshIdPanel.add(meshIdRangeLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        gwsPanel.add(meshIdPanel, gridBagConstraints);

        add(gwsPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs its checks in order and returns on the first failure after showing a dialog, leaving
     * the typed values in place for correction. A valid entry becomes a new ControllerMeshInfo in
     * the pending map, and the entry fields are cleared.
     */
    private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        if(!verifyIpAddresses()) {
            return;
        } 
    
        String ipAddressString = ip1.getText().concat("."+ip2.getText()).concat("."+ip3.getText()).concat("."+ip4.getText());
        String gatewayString = gw1.getText().concat("."+gw2.getText()).concat("."+gw3.getText()).concat("."+gw4.getText());
        String maskString = mask1.getText().concat("."+mask2.getText()).concat("."+mask3.getText()).concat("."+mask4.getText());
        
        int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        int gateway = RenratorIpAddress.getIpAddress(gatewayString);
        int mask = RenratorIpAddress.getIpAddress(maskString);
        
        int meshId;
		try {
			// Empty or non-numeric text throws NumberFormatException, which the catch below turns
			// into an invalid-ID dialog.
			meshId = Integer.parseInt(meshIdText.getText());
			if(meshId<1 || meshId>254){
        		JOptionPane.showMessageDialog(this,"Mesh ID "+meshId+" is out of range.",Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        		return;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,"Mesh ID is invalid.",Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
        
        // This parses the same text again, so it equals meshId; the checks use this copy while the
        // messages print meshId.
        int meshIdInt = Integer.parseInt(meshIdText.getText()); 
        
        //uniqueness of this meshId
        //uniqueness of the local IP Address with all other ctrlMeshInfos in the ctrlMeshInfoMap
        //uniqueness of the local IP Address with all ctrlNbrInfos in the ctrlSysConfig.ctrlNbrInfoMap
        
        //checking z-w uniqueness for all ctrl Mesh info of ctrlMeshInfoMap
        //cross Bridge Mesh IP conflict check (Bridge Panel) for Mesh Id
        //First for the newly added meshes
        for(String meshIdStr : this.ctrlMeshInfoMap.keySet()) {
            // Keys in this map are always written as meshId+"", so each one parses back to its
            // mesh ID.
            int meshIdValue = Integer.parseInt(meshIdStr);
            
            //Check for possible conflict with same MeshId Tunnel entry
            if(meshIdInt == meshIdValue) {
                JOptionPane.showMessageDialog(this,
                        "Mesh ID " +
                        meshId +
                        " is already added for another IP.",
                        Utils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            
            //check for a possible conflict with a BridgeMesh IP2 of meshIdValue entry
            ControllerMeshInfo ctrlMeshInfo = this.ctrlMeshInfoMap.get(meshIdStr);
            NeighborMeshList nbrMeshList = ctrlMeshInfo.getNeighborMeshList();
            // The keys of a neighbor mesh list are home mesh IDs. A new tunnel may not reuse an ID
            // already bridged under some mesh, and the message names that neighbor entry's mesh
            // ID.
            for(String homeIdStr : nbrMeshList.keySet()) {
                int parentMeshId = nbrMeshList.get(homeIdStr).getMeshId();
                int homeMeshId = Integer.parseInt(homeIdStr);
                if(meshIdInt == homeMeshId) {
                    JOptionPane.showMessageDialog(this,
                            "Mesh ID " +
                            meshId +
                            " is already added in a Mesh Bridge Configuration, for Mesh " + parentMeshId,
                            Utils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            
            //Now check if this ip address is already added in some ControllerMeshInfo Object, belonging to 
            //the ctrlMeshInfoMap
            int existingIp = ctrlMeshInfo.getCtrlMeshTunnelConfig().getRemoteIpAddr();
            // Remote IPs must be unique across pending tunnels; the new address is compared with
            // each pending entry's remote IP.
            if(ipAddress == existingIp) {
                JOptionPane.showMessageDialog(this,
                        "IP Address "+ipAddressString+" is already added for a Controller-Mesh Tunnel Configuration.",
                        Utils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            
        }
        
        //Secondly for the configuration I have loaded originally from the controller
        //checking z-w uniqueness for all ctrl Mesh info of originalCtrlMeshInfoMap
        //cross Bridge Mesh IP conflict check (Bridge Panel) for Mesh Id
        for(String meshIdStr : this.originalCtrlMeshInfoMap.keySet()) {
            // The original snapshot still holds entries the user removed in this session and also
            // includes bridge entries.
            int meshIdValue = Integer.parseInt(meshIdStr);
            
            //Check for possible conflict with same MeshId Tunnel entry
            if(meshIdInt == meshIdValue) {
                JOptionPane.showMessageDialog(this,
                        new StringBuilder()
                        .append("Mesh ID ")
                        .append(meshId)
                        .append(" is a part of an existing Controller-Mesh Tunnel Configration.")
                        .append("\n")
                        .append("Editing of Controller-Mesh Tunnel is not supported.")
                        .append("\n")
                        .append("If you want to make changes with respect to same mesh ID, you need to remove it from the table and 'Save' it first")
                        .append("\n")
                        .append("Then, come back to this Configuration Screen again to configure")
                        .toString(),
                        Utils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            
            //check for a possible conflict with a BridgeMesh IP2 of meshIdValue entry
            ControllerMeshInfo ctrlMeshInfo = this.originalCtrlMeshInfoMap.get(meshIdStr);
            NeighborMeshList nbrMeshList = ctrlMeshInfo.getNeighborMeshList();
            // Only mesh IDs are compared against originals. Remote IPs of originals that are still
            // pending were already compared in the first loop.
            for(String homeIdStr : nbrMeshList.keySet()) {
                int parentMeshId = nbrMeshList.get(homeIdStr).getMeshId();
                int homeMeshId = Integer.parseInt(homeIdStr);
                if(meshIdInt == homeMeshId) {
                    JOptionPane.showMessageDialog(this,
                            "Mesh ID " +
                            meshId +
                            " is already added in a Mesh Bridge Configuration, for Mesh " + parentMeshId,
                            Utils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            
            
        }
        
        //uniqueness of the local IP Address with all ctrlNbrInfos in the ctrlSysConfig.ctrlNbrInfoMap
        HashMap<String,ControllerNeighborInfo> ctrlNbrInfoMap = this.ctrlNode.
                                                                    getControllerSysConfig().
                                                                        getControllerNeighborMap();
        // The new remote IP must also differ from the remote IP of every controller-to-controller
        // tunnel in the node's neighbor map.
        for(ControllerNeighborInfo ctrlNbrInfo : ctrlNbrInfoMap.values()) {
            int existingIp = ctrlNbrInfo.getCtrlTunnelConfig().getRemoteIpAddr();
            if(ipAddress == existingIp) {
                JOptionPane.showMessageDialog(this,
                        "IP Address "+ipAddressString+" is already added for Controller-Controller Tunnel Configuration.",
                        Utils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        // The system config makes the final IP conflict decision. On a false status its message is
        // shown and nothing is added.
        ControllerResult ctrlResult = this.ctrlNode.getControllerSysConfig().validateIpAddressConflict(ipAddress);
        if(ctrlResult.getReturnStatus()) {
            ControllerMeshInfo cmi = new ControllerMeshInfo(meshIdInt,true);
            cmi.setMeshId(meshIdInt);
            
            ControllerMeshTunnelConfig cmtc = new ControllerMeshTunnelConfig(meshIdInt); 
            // Each new tunnel takes its AES type, and its key when one exists, from the
            // controller's gateway-server tunnel settings. ctrlTunnelInfo must therefore already
            // be loaded by updateControllerConfig, which initData calls.
            byte gwsAesType = this.ctrlTunnelInfo.getGwaySrvAesType();
            String gwsAesKey = this.ctrlTunnelInfo.retrieveGwaySrvAesKey();
            cmtc.setAesType(gwsAesType);
            if(gwsAesKey != null) {
                cmtc.saveClearTxtAesKey(gwsAesKey);
            }
            cmtc.setRemoteIpAddr(ipAddress);
            cmtc.setSubNetMask(mask);
            cmtc.setGatewayIpAddr(gateway);
            // The interface ID depends on both the controller ID and the mesh ID. A new tunnel is
            // therefore never given the interface ID of another mesh ID under the same controller.
            cmtc.setTunnelInterfaceId(RenratorControllerUtil.getTunnelInterfaceId(this.ctrlId, meshIdInt));
            cmi.setCtrlMeshTunnelConfig(cmtc);
        
            // The key is the normalized decimal string, so typing "007" stores the entry under
            // "7", matching the keys the conflict loops parse.
            this.ctrlMeshInfoMap.put(meshIdInt+"", cmi);
            // The upper table is rebuilt before the fields are cleared. Clearing happens only
            // here, so every rejected attempt keeps its input.
            updateTable();
            clearMeshEntry();
        }else {
            JOptionPane.showMessageDialog(Utils.getDialog(this), ctrlResult.getReturnMessage(), "Configuration Failure", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_addBtnActionPerformed

    /**
     * Lets the user type '.' to jump to the next octet, as in normal dotted-decimal entry, instead
     * of inserting the character.
     */
    private void keyTypedListener(java.awt.event.KeyEvent evt) {
        if(evt.getKeyChar() == '.') {
            JTextField source = (JTextField)evt.getSource();
            // On an empty field the event is not consumed, so the '.' goes on to the field's
            // document and its DocumentSizeFilter.
            if(source.getText().length() < 1) {
                return;
            }
            // The bound of 11 keeps i+1 inside the 12-slot array. Because only the first three
            // fields of each group carry this listener, a jump always lands inside the same
            // address, e.g. ip3 at index 2 moves to ip4 at index 3.
            for(int i=0;i < 11; i++) {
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
     * The index order is a contract: displayVerifyError maps 0 to 3 to the IP, 4 to 7 to the mask
     * and 8 to 11 to the gateway, and keyTypedListener moves focus to index i+1.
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
    }

    /**
     * Must run before initComponents, which reads these three strings as tooltips for the octet
     * fields.
     */
    private void initToolTips() {
        ipTip = new String("Enter the IP address in dotted decimal notation");
        maskTip = new String("Enter the subnet mask in dotted decimal notation");
        gwTip = new String("Enter the default gateway in dotted decimal notation");
    }

    /**
     * Every octet field and the mesh ID field get the same DocumentSizeFilter(3, "[0-9]+"). The
     * twelve octet documents share one RenratorDocumentListener built over fieldArray. The mesh ID
     * field gets no listener, so its 1–254 range is enforced only in the Add handler.
     */
    private void addValidation() {
        // The single listener instance is built over fieldArray, so createFieldArray must already
        // have filled every slot; the constructor guarantees that order.
        RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
       AbstractDocument meshIdDoc = (AbstractDocument)meshIdText.getDocument();
        meshIdDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        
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
    }

    /**
     * This method verifies textfields containing IP addresses, mask, gateway, etc.
     * Verifies the values entered. May display a message if the values are invalid.
     *
     * @return      true if values are valid, false otherwise
     */
     public boolean verifyIpAddresses() {
        //verify data is in range
        for(int i=0;i< FIELD_ARRAY_SIZE;i++) {
            // Each of the 12 fields is checked in array order, and the first bad one stops the
            // check with a dialog naming its address group. Example: "256" in mask3 (index 6)
            // reports the subnet mask as invalid.
            try {
                JTextField tf = fieldArray[i];
                String tfName = tf.getName();
                int minValue = 0; 
                int maxValue = 255;
                // Bounds depend on the component name: a field named "firstOctet" must be 3 to
                // 223, one named "lastOctet" 1 to 254, and any other field, including unnamed
                // ones, 0 to 255.
                if(tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3; 
                    maxValue = 223;
                }else if(tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1; 
                    maxValue = 254;
                }
                if((Integer.parseInt(tf.getText())<=maxValue) &&
                    (Integer.parseInt(tf.getText())>=minValue)) {
                    continue;
                }
                displayVerifyError(i);
                return false;
            }
            catch(NumberFormatException e) {
                // An empty field also lands here, because Integer.parseInt("") throws
                // NumberFormatException.
                displayVerifyError(i);
                return false;
            }
        }
        
        //verify ip addresses entered, are on the same subnet
        int localIpAddress = -1;
        // The -1 starting values are always replaced or the method returns early, so they never
        // reach the subnet comparison.
        int maskAddress = -1;
        int gwAddress = -1;
        int remoteIpAddress = -1;
        
        try {
            String localIpAddressString = ip1.getText().concat("."+ip2.getText()).concat("."+ip3.getText()).concat("."+ip4.getText());
            localIpAddress = RenratorIpAddress.getIpAddress(localIpAddressString);   
        }catch(Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_Local_IP_Address"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE); 
            return false;
        }
        try {   
            String maskAddressString = mask1.getText().concat("."+mask2.getText()).concat("."+mask3.getText()).concat("."+mask4.getText());
            maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);
        }catch(Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_Mask"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE); 
            return false;
        }
        try {   
            String gwIpAddressString = gw1.getText().concat("."+gw2.getText()).concat("."+gw3.getText()).concat("."+gw4.getText());
            gwAddress = RenratorIpAddress.getIpAddress(gwIpAddressString);
        }catch(Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_Default_Gateway"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE); 
            return false;
        }
        // After the octet checks, whole-address rules apply. The mask is validated with the flag
        // true and the two addresses with false.
        if(!RenratorUtil.validateIpAddr(localIpAddress,false)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_Local_IP_Address"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE); 
            return false;
        }
        if(!RenratorUtil.validateIpAddr(maskAddress,true)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_Mask"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);  
            return false;
        }
        if(!RenratorUtil.validateIpAddr(gwAddress,false)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_Default_Gateway"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if((localIpAddress & maskAddress) != (gwAddress & maskAddress)) {
            JOptionPane.showMessageDialog(this,
                "IP Address and Default Gateway must be in the same subnet",
                "Configuration Failure",
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // A gateway in the same subnet may still not equal the IP address itself.
        if(localIpAddress == gwAddress) {
            JOptionPane.showMessageDialog(this,
                "IP Address and Default Gateway cannot be same",
                "Configuration Failure",
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
       
        
        return true;
    }
    
    /**
     * Chooses the label from the index ranges fixed by createFieldArray. Example: index 5 (mask2)
     * reports "Subnet Mask".
     */
    private void displayVerifyError(int index) {
        String label;
        if(index < 4) {
            label = new String("Local IP Address");
        }
        else if(index < 8) {
            label = new String("Subnet Mask");
        }
        else {
            label = new String("Gateway IP Address");
        }    
       JOptionPane.showMessageDialog(Utils.getDialog(this),label+" "+Utils.getBundleString("is_invalid."),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Produces one five-column row per pending entry: mesh ID, remote IP, mask, gateway and the
     * literal "Remove" that ButtonRenderer shows. Rows follow HashMap iteration order, not mesh ID
     * order. Column 0 is the map key string that the Remove editor reads back.
     */
    private String[][] getStringArrayData() {
        String[][] data = new String[this.ctrlMeshInfoMap.size()][5];
        int row = 0;
        ControllerMeshInfo cmi;
        ControllerMeshTunnelConfig cmtc;
        for(Iterator<ControllerMeshInfo> it=this.ctrlMeshInfoMap.values().iterator();it.hasNext();row++) {
            cmi = it.next();
            cmtc = cmi.getCtrlMeshTunnelConfig();
            data[row][0] = ""+cmi.getMeshId();
            data[row][1] = RenratorIpAddress.getIpAddressString(cmtc.getRemoteIpAddr());
            data[row][2] = RenratorIpAddress.getIpAddressString(cmtc.getSubNetMask());
            data[row][3] = RenratorIpAddress.getIpAddressString(cmtc.getGatewayIpAddr());
            data[row][4] = "Remove";
        }
        return data;
    }
    
    /**
     * Produces four-column rows with no Remove column. In normal mode the rows are the originals
     * removed this session; in export mode they are every pending entry, because the lower table
     * then serves as the read-only list.
     */
    private String[][] getDeletedMeshDataStringArray() {
        String[][] data = new String[0][4];
        if(!this.isImportToFilePanel) {
            data = new String[this.deletedCtrlMeshInfoMap.size()][4];
            int row = 0;
            ControllerMeshInfo cmi;
            ControllerMeshTunnelConfig cmtc;
            // Both branches build rows the same way and differ only in the source map. An empty
            // map yields a zero-row array.
            for(Iterator<ControllerMeshInfo> it=this.deletedCtrlMeshInfoMap.values().iterator();it.hasNext();row++) {
                cmi = it.next();
                cmtc = cmi.getCtrlMeshTunnelConfig();
                data[row][0] = ""+cmi.getMeshId();
                data[row][1] = RenratorIpAddress.getIpAddressString(cmtc.getRemoteIpAddr());
                data[row][2] = RenratorIpAddress.getIpAddressString(cmtc.getSubNetMask());
                data[row][3] = RenratorIpAddress.getIpAddressString(cmtc.getGatewayIpAddr());
            }
        }else {
            data = new String[this.ctrlMeshInfoMap.size()][4];
            int row = 0;
            ControllerMeshInfo cmi;
            ControllerMeshTunnelConfig cmtc;
            for(Iterator<ControllerMeshInfo> it=this.ctrlMeshInfoMap.values().iterator();it.hasNext();row++) {
                cmi = it.next();
                cmtc = cmi.getCtrlMeshTunnelConfig();
                data[row][0] = ""+cmi.getMeshId();
                data[row][1] = RenratorIpAddress.getIpAddressString(cmtc.getRemoteIpAddr());
                data[row][2] = RenratorIpAddress.getIpAddressString(cmtc.getSubNetMask());
                data[row][3] = RenratorIpAddress.getIpAddressString(cmtc.getGatewayIpAddr());
            }
        }
        return data;
    }
    
    /**
     * Changes visibility rather than enablement. gwsPanel is hidden along with its labelled
     * fields, so the dot separators also disappear.
     */
    private void enableDisableMeshTunnelEntry(boolean flag) {
        meshIdLabel.setVisible(flag);
        meshIdText.setVisible(flag);
        
        ipLabel.setVisible(flag);
        ip1.setVisible(flag);
        ip2.setVisible(flag);
        ip3.setVisible(flag);
        ip4.setVisible(flag);
        
        maskLabel.setVisible(flag);
        mask1.setVisible(flag);
        mask2.setVisible(flag);
        mask3.setVisible(flag);
        mask4.setVisible(flag);
        
        gatewayLabel.setVisible(flag);
        gw1.setVisible(flag);
        gw2.setVisible(flag);
        gw3.setVisible(flag);
        gw4.setVisible(flag);
        
        addBtn.setVisible(flag);
        gwsPanel.setVisible(flag);
    }

    /**
     * Loads the controller's tunnel info into ctrlTunnelInfo, which Add and the file save both
     * depend on. It then copies the local IP, mask and gateway into the ctrl octet fields and
     * disables them, so this part of the panel is display-only.
     */
    private void updateControllerConfig() {
        this.ctrlTunnelInfo = this.ctrlNode.getControllerSysConfig().getControllerTunnelInfo();
        
        int ctrlId = this.ctrlNode.getCtrlId();
        this.ctrlIdTextField.setText(""+ctrlId);
        
        int ipAddress = ctrlTunnelInfo.getLocalIpAddr();
        int subnet = ctrlTunnelInfo.getSubNetMask();
        int gateway = ctrlTunnelInfo.getGatewayIpAddr();
        byte gwsAesType = ctrlTunnelInfo.getGwaySrvAesType();
        String gwsAesKey = ctrlTunnelInfo.retrieveGwaySrvAesKey();
        String gwsAesStarKey = Utils.getStarString(gwsAesKey);
        
        // Each int address is split into four octets for the four fields, in the same order the
        // fields are laid out.
        int[] localIpAddrArry = RenratorIpAddress.getIpAddressArray(ipAddress);
        ctrlIp1.setText(Integer.toString(localIpAddrArry[0]));
        ctrlIp2.setText(Integer.toString(localIpAddrArry[1]));
        ctrlIp3.setText(Integer.toString(localIpAddrArry[2]));
        ctrlIp4.setText(Integer.toString(localIpAddrArry[3]));
        
        int[] maskIpAddrArry = RenratorIpAddress.getIpAddressArray(subnet);
        ctrlMask1.setText(Integer.toString(maskIpAddrArry[0]));
        ctrlMask2.setText(Integer.toString(maskIpAddrArry[1]));
        ctrlMask3.setText(Integer.toString(maskIpAddrArry[2]));
        ctrlMask4.setText(Integer.toString(maskIpAddrArry[3]));
        
        int[] gwIpAddrArry = RenratorIpAddress.getIpAddressArray(gateway);
        ctrlGw1.setText(Integer.toString(gwIpAddrArry[0]));
        ctrlGw2.setText(Integer.toString(gwIpAddrArry[1]));
        ctrlGw3.setText(Integer.toString(gwIpAddrArry[2]));
        ctrlGw4.setText(Integer.toString(gwIpAddrArry[3]));
        
        //            display aes key
        if(gwsAesType == AES_ENABLED && gwsAesKey.length() == 32) {
            rbtn128.setSelected(true);
            aesKeyText.setText(gwsAesStarKey);
        }else if(gwsAesType == AES_ENABLED && gwsAesKey.length() == 64) {
            rbtn64.setSelected(true);
            aesKeyText.setText(gwsAesStarKey);
        }else {
            rbtnDisable.setSelected(true);
            aesKeyText.setText(gwsAesStarKey);
        }
        
        enableDisableControllerEntry(false);
    }
    
    /**
     * Every field and label is disabled individually, because setEnabled on a Swing container does
     * not pass through to its children.
     */
    private void enableDisableControllerEntry(boolean flag){
        ctrlIdLabel.setEnabled(flag);
        ctrlIdTextField.setEnabled(flag);
        tunnelIpLabel.setEnabled(flag);
        ctrlIp1.setEnabled(flag);
        ctrlIp2.setEnabled(flag);
        ctrlIp3.setEnabled(flag);
        ctrlIp4.setEnabled(flag);
        maskIpLabel.setEnabled(flag);
        ctrlMask1.setEnabled(flag);
        ctrlMask2.setEnabled(flag);
        ctrlMask3.setEnabled(flag);
        ctrlMask4.setEnabled(flag);
        gwIpLabel.setEnabled(flag);
        ctrlGw1.setEnabled(flag);
        ctrlGw2.setEnabled(flag);
        ctrlGw3.setEnabled(flag);
        ctrlGw4.setEnabled(flag);
        rbtn128.setEnabled(flag);
        rbtn64.setEnabled(flag);
        rbtnDisable.setEnabled(flag);
        
        keyLabel.setEnabled(flag);
        aesKeyText.setEnabled(flag);
        aesPanel.setEnabled(flag);
        ctrlSettingPanel.setEnabled(flag);
    }
    
    /**
     * Rebuilds the whole row array from ctrlMeshInfoMap instead of inserting a row, so the table
     * always mirrors the map after any add or remove.
     */
    private void updateTable() {
        this.ctrlMeshTunnelInfoTableModel.updateTable(getStringArrayData());
        this.ctrlMeshTunnelInfoTableModel.fireTableDataChanged();
    }
    
    /**
     * Same full rebuild for the lower table, whose source map depends on the mode.
     */
    private void updateDeletedTable() {
        this.viewCtrlMeshTunnelInfoTableModel.updateTable(getDeletedMeshDataStringArray());
        this.viewCtrlMeshTunnelInfoTableModel.fireTableDataChanged();
    }
    
    /**
     * Clears the mesh ID and all 12 octet fields; only called after a successful add.
     */
    private void clearMeshEntry() {
        meshIdText.setText("");
        JTextField tf;
        for(int i=0;i<FIELD_ARRAY_SIZE;i++) {
            tf = fieldArray[i];
            tf.setText("");
        }
    }
    
    /**
     * HashMap.clone is shallow, so the snapshot has its own key set but shares the
     * ControllerMeshInfo objects with the node map. Panel edits change only the snapshot and the
     * pending map, while the add flags set in doOk land on these shared objects.
     */
    private void initData() {
         //Copy the ctrl mesh info map from ctrl Node
        this.originalCtrlMeshInfoMap = (HashMap<String,ControllerMeshInfo>) ctrlNode.getControllerSysConfig().
                getControllerMeshMap().clone();

        ControllerMeshInfo cmi;
        for (String meshIdStr : this.originalCtrlMeshInfoMap.keySet()) {
            cmi = this.originalCtrlMeshInfoMap.get(meshIdStr);
            if (cmi.isMeshInfo()) { //this is not a BridgeMeshEntry
                this.ctrlMeshInfoMap.put(meshIdStr, cmi);
            } 
        }
        if(!this.isImportToFilePanel) {
            JTable table = this.ctrlMeshTunnelInfoTablePanel.getTable();
            // The column is looked up by its localized header text. JTable.getColumn throws
            // IllegalArgumentException if no column has that identifier, so the model's header
            // must use the same bundle string.
            TableColumn tableColumn = table.getColumn(ControllerGuiUtils.getBundleString("Remove"));
            tableColumn.setCellEditor(new CtrlMeshTunnelInfoRemoveCellEditor());
            tableColumn.setCellRenderer(new ButtonRenderer());
            
            // Normal mode shows the entry form and fills the upper table from the pending map just
            // built; in the constructor it still had zero rows.
            enableDisableMeshTunnelEntry(true);
            updateTable();
        }else {
            // Both calls hide the same object, because the constructor stored displayTable in
            // ctrlMeshTunnelInfoTablePanel.
            this.ctrlMeshTunnelInfoTablePanel.setVisible(false);
            this.displayTable.setVisible(false);
            //View the configured mesh tunnel information in the lower panel
            this.deletedPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("View_Mesh_Tunnel_Settings")));
            //hide the mesh tunnel entry fields
            enableDisableMeshTunnelEntry(false);
        }
        
        // Runs in both modes and sets ctrlTunnelInfo, which Add and saveControllerMeshTunnelInfo
        // need. The lower table is then refreshed, with rows only in export mode at this point.
        updateControllerConfig();
        updateDeletedTable();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addBtn;
    private JTextField aesKeyText;
    private JPanel aesPanel;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JTextField ctrlGw1;
    private JTextField ctrlGw2;
    private JTextField ctrlGw3;
    private JTextField ctrlGw4;
    private JLabel ctrlIdLabel;
    private JPanel ctrlIdPanel;
    private JTextField ctrlIdTextField;
    private JTextField ctrlIp1;
    private JTextField ctrlIp2;
    private JTextField ctrlIp3;
    private JTextField ctrlIp4;
    private JPanel ctrlIpPanel;
    private JTextField ctrlMask1;
    private JTextField ctrlMask2;
    private JTextField ctrlMask3;
    private JTextField ctrlMask4;
    private JPanel ctrlPanel;
    private JPanel ctrlSettingPanel;
    private JPanel deletedPanel;
    private JPanel displayTable;
    private JLabel gatewayLabel;
    private JPanel gatewayPanel;
    private JTextField gw1;
    private JTextField gw2;
    private JTextField gw3;
    private JTextField gw4;
    private JLabel gwIpLabel;
    private JPanel gwsPanel;
    private JTextField ip1;
    private JTextField ip2;
    private JTextField ip3;
    private JTextField ip4;
    private JLabel ipLabel;
    private JPanel ipPanel;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JPanel jPanel7;
    private JPanel jPanel9;
    private JLabel keyLabel;
    private JTextField mask1;
    private JTextField mask2;
    private JTextField mask3;
    private JTextField mask4;
    private JLabel maskIpLabel;
    private JLabel maskLabel;
    private JPanel maskPanel;
    private JLabel meshIdLabel;
    private JPanel meshIdPanel;
    private JLabel meshIdRangeLabel;
    private JTextField meshIdText;
    private JRadioButton rbtn128;
    private JRadioButton rbtn64;
    private JRadioButton rbtnDisable;
    private JLabel tunnelIpLabel;
    private JPanel tunnelIpPanel;
    private JPanel tunnelSubnetPanel;
    // End of variables declaration//GEN-END:variables
    private final int FIELD_ARRAY_SIZE = 12;
    /**
     * Filled by createFieldArray in fixed order: ip1 to ip4, mask1 to mask4, then gw1 to gw4.
     */
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    private String ipTip;
    private String maskTip;
    private String gwTip;
    
    /**
     * Same object as displayTable; keeps the typed reference to reach the table and its sorter.
     */
    private RenratorJTablePanel ctrlMeshTunnelInfoTablePanel;
    private ControllerMeshTunnelInfoTableModel ctrlMeshTunnelInfoTableModel;
    /**
     * Pending tunnels keyed by the decimal mesh ID string. It starts as the non-bridge originals
     * and then changes with Add and Remove; doOk and the file save read it.
     */
    private HashMap<String,ControllerMeshInfo> ctrlMeshInfoMap = new HashMap<String,ControllerMeshInfo>();
    /**
     * Snapshot of the node's mesh map, including bridge entries, taken once in initData. It feeds
     * the Add conflict checks and the add/remove comparison in doOk.
     */
    private HashMap<String,ControllerMeshInfo> originalCtrlMeshInfoMap = new HashMap<String,ControllerMeshInfo>();
    /**
     * Controller tunnel info read in updateControllerConfig; null until initData has run.
     */
    private ControllerTunnelInfo ctrlTunnelInfo;
    /**
     * Same object as deletedPanel, typed for table access.
     */
    private RenratorJTablePanel viewCtrlMeshTunnelInfoTablePanel;
    private ViewControllerMeshTunnelInfoTableModel viewCtrlMeshTunnelInfoTableModel;
    /**
     * Originals removed in this session, shown only in the lower table in normal mode. doOk works
     * out removals from the original and pending maps, not from this map.
     */
    private HashMap<String,ControllerMeshInfo> deletedCtrlMeshInfoMap = new HashMap<String,ControllerMeshInfo>();
    /**
     * Installed on the Remove column only in normal mode. Editing a cell returns the shared
     * button, and the button's action removes that row's tunnel from the pending map.
     */
    class CtrlMeshTunnelInfoRemoveCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        JButton button;
        String value = null;
        protected static final String DELETE = "Remove";

        public CtrlMeshTunnelInfoRemoveCellEditor() {
            button = new JButton();
            button.setActionCommand(DELETE);
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        public void actionPerformed(ActionEvent e) {
            if (DELETE.equals(e.getActionCommand())) {
                // The selected row is a view index. Converting it through the sorter gives the
                // model row whose column 0 holds the mesh ID; after a sort, view row 0 may be
                // model row 2.
                int selected = ctrlMeshTunnelInfoTablePanel.getTable().getSelectedRow();
                selected = ctrlMeshTunnelInfoTablePanel.getSorter().modelIndex(selected);
                String selectedItemMeshId = ctrlMeshTunnelInfoTableModel.getValueAt(selected, 0).toString();
                ctrlMeshInfoMap.remove(selectedItemMeshId);
                
                // Only entries loaded from the controller are recorded as deleted; a tunnel added
                // in this session simply disappears.
                ControllerMeshInfo ctrlMeshInfo = originalCtrlMeshInfoMap.get(selectedItemMeshId);
                if(ctrlMeshInfo != null) { //This was an originally configured entry. Add to deletedCtrlMeshInfoMap
                    deletedCtrlMeshInfoMap.put(selectedItemMeshId, ctrlMeshInfo);
                }
                updateTable();
                updateDeletedTable();
                // Editing is stopped after both tables have been rebuilt, so the table leaves edit
                // mode on the new data.
                fireEditingStopped();
            }
        }

        public Object getCellEditorValue() {
            return null;
        }

        /**
         * The cell value is stored and the same button is returned for every row; the row is
         * identified later from the selection, not from this value.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = (String) value;
            return button;
        }

         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSeleted, boolean focus, int row, int col) {
            Color c = (Color) value;
            ControllerMeshTunnelPanel.this.setBackground(Color.red);
            button.setBackground(Color.red);
            return button;
        }
    }
    
    //Renders the cells of the Remove column as a button.
    class ButtonRenderer extends JButton implements TableCellRenderer {

        /**
         * Every cell in the column shows the same "Remove" button whatever its value, with its
         * border cleared.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);
            setText("Remove");
            return this;
        }
    }
    
    /**
     * In normal mode, doOk applies the comparison of original and pending entries to the node's
     * live mesh map. It then stores an executor for the node and the current mesh ID in the
     * inherited config and configMeshId fields. In export mode it only writes the file. It returns
     * true in every case, even when the save dialog is cancelled. Example: with originals 3 and 5
     * plus bridge 9, after removing 5 and adding 7, the node map holds 3 unchanged, 5 with flag 0,
     * 7 with flag 1 and 9 untouched.
     */
    @Override
    public boolean doOk(Object o) {
        if(!this.isImportToFilePanel) {
            HashMap<String,ControllerMeshInfo> actualCtrlMeshInfoMap = 
                ctrlNode.getControllerSysConfig().getControllerMeshMap();
            //remove mesh info for edit() operation, which is present in the original map, and not in the current map
            for(String meshIdStr : this.originalCtrlMeshInfoMap.keySet()) {
                // Every original mesh entry missing from the pending map is kept in the node map
                // with its add flag set to 0 rather than dropped. Bridge entries are left alone.
                ControllerMeshInfo ctrlMeshInfo = originalCtrlMeshInfoMap.get(meshIdStr);
                if(!ctrlMeshInfo.isMeshInfo() || this.ctrlMeshInfoMap.containsKey(meshIdStr)) continue;
                removeFromCtrlNodeConfig(actualCtrlMeshInfoMap, ctrlMeshInfo);
            }
            
            //add mesh info for edit() operation, which is present in the current map, and not in the original map
            for(String meshIdStr : this.ctrlMeshInfoMap.keySet()) {
                ControllerMeshInfo ctrlMeshInfo = this.ctrlMeshInfoMap.get(meshIdStr);
                // Originals that are still pending are already in the node map and keep their
                // current add flag. Only tunnels added in this session get flag 1.
                if(actualCtrlMeshInfoMap.containsKey(meshIdStr)) continue;
                addToCtrlNodeConfig(actualCtrlMeshInfoMap, ctrlMeshInfo);
            }
            
            // A new executor is created on each OK and given only the node; the changes it acts on
            // are the ones just written into the node map.
            ControllerExecuteConfigUtil ctrlExeCfgUtil = new ControllerExecuteConfigUtil();
            ctrlExeCfgUtil.setControllerNode(this.ctrlNode);
            this.config = ctrlExeCfgUtil;
            this.configMeshId = NmsView.getInstance().getCurrentMeshId();
        }else {
            this.saveControllerMeshTunnelInfo();
        }
        return true;
    }
    
    /**
     * Does nothing if the chooser is cancelled or an overwrite is declined. Otherwise it writes
     * the pending entries together with the tunnel info, controller ID and serial number, and any
     * exception on the way becomes an error dialog rather than propagating.
     */
    public void saveControllerMeshTunnelInfo() {
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showSaveDialog(this);
        try {
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                if (file.exists()) {
                    int result = JOptionPane.showConfirmDialog(this,
                            Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                            Utils.getBundleString("Import_Warning"),
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    if (result != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
                ControllerMeshTunnelInfoUtils ctrlMeshTunnelInfoUtils = new ControllerMeshTunnelInfoUtils();
                ctrlMeshTunnelInfoUtils.setCtrlMeshInfoMap(this.ctrlMeshInfoMap);
                ctrlMeshTunnelInfoUtils.setCtrlTunnelInfo(this.ctrlTunnelInfo);
                ctrlMeshTunnelInfoUtils.setCtrlId(this.ctrlNode.getCtrlId());
                ctrlMeshTunnelInfoUtils.setCtrlSerialNo(this.ctrlNode.getSerialNo());
                ctrlMeshTunnelInfoUtils.saveCtrlTunnelInfoToFile(ctrlMeshTunnelInfoUtils, file);
            }
        } catch (Exception e) {
            SafeMessageDialog.showMessageDialog(this, 
                 ControllerGuiUtils.getBundleString("Could_not_save_the_controller_tunnel_configuration_file."), 
                    ControllerGuiUtils.getBundleString("Error_writing_to_file"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Remove from the control node configuration.
     * @param originalCtrlMeshInfoMap
     * @param ctrlMeshInfo
     */
    private void removeFromCtrlNodeConfig(HashMap<String,ControllerMeshInfo> originalCtrlMeshInfoMap, 
            ControllerMeshInfo ctrlMeshInfo){
        // The key is rebuilt as meshId+"", the same form used for every key in these maps.
        String meshIdStr = ctrlMeshInfo.getMeshId()+"";
        // The flag is set on the shared object, so the node map and the panel's snapshot both see
        // it.
        ctrlMeshInfo.getCtrlMeshTunnelConfig().setAddFlag((byte)0);
        // Removing and re-putting the same key leaves the entry in the map, mapped to this object.
        originalCtrlMeshInfoMap.remove(meshIdStr);
        originalCtrlMeshInfoMap.put(meshIdStr, ctrlMeshInfo);

    }
    
    /**
     * Marks a tunnel added in this session with flag 1 and puts it into the map it is given, which
     * doOk passes as the node's live mesh map.
     */
    private void addToCtrlNodeConfig(HashMap<String,ControllerMeshInfo> originalCtrlMeshInfoMap, 
            ControllerMeshInfo ctrlMeshInfo){
        String meshIdStr = ctrlMeshInfo.getMeshId()+"";
        ctrlMeshInfo.getCtrlMeshTunnelConfig().setAddFlag((byte)1);
        originalCtrlMeshInfoMap.put(meshIdStr, ctrlMeshInfo);
    }

    /**
     * Nothing needs undoing, because until doOk the panel changes only its own maps and never the
     * node's map or its entries.
     */
    @Override
    public void doCancel(Object o) {
        
    }
    
    /**
     * Maps an AES type and key to a display label. Example: type 1 with a 64-character key gives
     * "256-bit", a 32-character key gives "128-bit", and any other type or length gives
     * "Disabled".
     */
    public static String getDisplayAesKeyType(String key, byte type){
        String aesType = "";
        if(type == AES_ENABLED && key.length() == 64) {
            aesType = "256-bit";
        }else if(type == AES_ENABLED && key.length() == 32) {
            aesType = "128-bit";
        }else {
            aesType = "Disabled";
        }
        return aesType;
    }

}
