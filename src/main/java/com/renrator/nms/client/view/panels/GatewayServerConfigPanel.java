/*
 * Builds and drives a Swing panel that edits one node's gateway server settings (name, primary and
 * optional secondary server address, mask, default gateway, port, AES key) together with the list
 * of gateway interfaces attached to that server. The constructor fetches the mesh's node
 * collection over RMI, builds the widgets, copies the node's cloned NewGatewayServerConfig into
 * them in initData, installs input filters and then settles which controls are visible or enabled;
 * these steps depend on each other and keep a fixed order. While the user works, Add/Apply and the
 * table's Remove button change only the working list newgwSvrConfigAry and the table model's
 * node-to-interface map. doOk validates everything, writes the server fields into the panel node
 * and, if chosen, the other server nodes, diffs the original interface nodes against the current
 * ones into add, edit and remove sets, confirms them in a dialog and marks each live config with
 * an add flag.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.GatewayServerConfigTableModel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorUtil;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JOptionPane;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import javax.swing.text.AbstractDocument;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.Debug;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.client.util.VlanGroupUtils;
import javax.swing.border.TitledBorder;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * Configuration panel for the gateway server settings of a node.
 */
public class GatewayServerConfigPanel extends AbstractConfigPanel implements
        TlvConstants {

    /**
     * Set to this panel as the constructor's last step and used as the parent of the static-route
     * message in RemoveTunnelCellEditor; it stays null while the constructor runs.
     */
    private GatewayServerConfigPanel instance = null;
    /**
     * Cap on interfaces when userNewGwiLimit is false; 16 is only the starting value, because
     * initData replaces it with the server config's getMaxInterface(). The checks use size >
     * MAX_NUM_INTERFACES - 1, so with 16 an add is refused once 16 entries are listed.
     */
    private byte MAX_NUM_INTERFACES = 16;
    /**
     * Port forced for a controller gateway server in initData; the value 2 selects
     * primSvrPortRadioButtonArray index 1, the second port button.
     */
    private byte CONTROLLER_TUNNEL_PORT=2;
    /**
     * Chosen in the constructor from the node's TLV version (13 or later) and three node-type
     * checks. When true the interface cap becomes 30 entries (size > 29 refused) instead of
     * MAX_NUM_INTERFACES, and it is handed to getNewIntfId when interface ids are allocated in
     * doOk.
     */
    private boolean userNewGwiLimit = false;
    private JButton addButton;
    private JRadioButton aesDisableRadioButton;
    private JRadioButton aesEnable128RadioButton;
    private JRadioButton aesEnable256RadioButton;
    private ButtonGroup aesKeyButtonGroup;
    private JLabel aesKeyLabel;
    private JPanel aesPanel;
    private JTextField aesTextField;
    private JComboBox capacityComboBox;
    private JLabel configuredGwiLabel;
    private JPanel configuredNodesPanel;
    private JPanel displayNodesPanel;
    private JLabel gatewayLabel;
    private JPanel gatewayPanel;
    private JLabel grpNameLabel;
    private JTextField gwiGw1TextField;
    private JTextField gwiGw2TextField;
    private JTextField gwiGw3TextField;
    private JTextField gwiGw4TextField;
    private JTextField gwiIp1TextField;
    private JTextField gwiIp2TextField;
    private JTextField gwiIp3TextField;
    private JTextField gwiIp4TextField;
    private JTextField gwiMask1TextField;
    private JTextField gwiMask2TextField;
    private JTextField gwiMask3TextField;
    private JTextField gwiMask4TextField;
    private JRadioButton gwiPort1RadioButton;
    private JRadioButton gwiPort2RadioButton;
    private JRadioButton gwiPort3RadioButton;
    private JRadioButton gwiPort4RadioButton;
    private JPanel gwiPortPanel;
    private ButtonGroup gwiPortbuttonGroup;
    private JPanel interfacePanel;
    private JLabel ipLabel;
    private JPanel ipPanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel4;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JLabel jLabel57;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel12;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel9;
    private JLabel maskLabel;
    private JPanel maskPanel;
    private JLabel memberPortLabel;
    /**
     * Group name; addValidation limits it to 30 bytes, and it is disabled once the node already
     * has a valid server config, so an existing group keeps its name.
     */
    private JTextField nameTextField;
    /**
     * Lists candidate interface nodes from nodeSortedComboBoxModel; shown only while
     * nodeLinkCheckBox is ticked, and each selection re-derives the allowed member ports and the
     * capacity list.
     */
    private JComboBox nodeComboBox;
    private JLabel nodeLabel;
    /**
     * Ticked to bind the interface being added to a node chosen in nodeComboBox;
     * addButtonActionPerformed then records that node in the table model's tunnel map. It is
     * hidden when the mesh has one node or fewer.
     */
    private JCheckBox nodeLinkCheckBox;
    private JPanel priGwsPanel;
    private JTextField primSvrGw1TextField;
    private JTextField primSvrGw2TextField;
    private JTextField primSvrGw3TextField;
    private JTextField primSvrGw4TextField;
    private JTextField primSvrIp1TextField;
    private JTextField primSvrIp2TextField;
    private JTextField primSvrIp3TextField;
    private JTextField primSvrIp4TextField;
    private JTextField primSvrMask1TextField;
    private JTextField primSvrMask2TextField;
    private JTextField primSvrMask3TextField;
    private JTextField primSvrMask4TextField;
    private JRadioButton primaryRadioButton;
    /**
     * A check box despite its name; its selected and enabled state together decide whether the
     * secondary server address fields are editable, and doOk turns its selection into the
     * redundancy flag, 1 or 0.
     */
    private JCheckBox redundancyCombo;
    private JPanel redundancyPanel;
    private JLabel remoteGwLabel;
    private JLabel remoteGwLabel1;
    private JPanel remoteGwPanel;
    private JPanel remoteGwPanel1;
    private JLabel remoteIpLabel;
    private JPanel remoteIpPanel;
    private JLabel remoteMaskLabel;
    private JLabel remoteMaskLabel1;
    private JPanel remoteMaskPanel;
    private JPanel remoteMaskPanel1;
    private JLabel remotePortLabel;
    private JLabel remotePortLabel1;
    private JPanel remotePortPanel;
    private JPanel remotePortPanel1;
    /**
     * When selected at doOk time the server configuration is marked for removal instead of
     * written; static routes on the node block ticking it for an existing server.
     */
    private JCheckBox removeCheckBox;
    private JButton resetButton;
    private JRadioButton ripPort1RadioButton;
    private JRadioButton ripPort1RadioButton1;
    private JRadioButton ripPort2RadioButton;
    private JRadioButton ripPort2RadioButton1;
    private JRadioButton ripPort3RadioButton;
    private JRadioButton ripPort3RadioButton1;
    private JRadioButton ripPort4RadioButton;
    private JRadioButton ripPort4RadioButton1;
    private JLabel secGwlabel1;
    private JTextField secGwsIp1;
    private JTextField secGwsIp2;
    private JTextField secGwsIp3;
    private JTextField secGwsIp4;
    private JTextField secSvrGw1TextField;
    private JTextField secSvrGw2TextField;
    private JTextField secSvrGw3TextField;
    private JTextField secSvrGw4TextField;
    private JTextField secSvrMask1TextField;
    private JTextField secSvrMask2TextField;
    private JTextField secSvrMask3TextField;
    private JTextField secSvrMask4TextField;
    private JRadioButton secondaryRadioButton;
    private JPanel servTypePanel;
    private JPanel settingsPanel;
    private JPanel svrPanel;
    private ButtonGroup svrPortButtonGroup;
    private ButtonGroup svrTypeButtonGroup;
    private JLabel svrTypeLabel;
    /**
     * Obtained over RMI in the constructor and left at 0 if that call fails; a value of 1 makes
     * doOk run a strong-key check on the AES key.
     */
    private int securityLevel;
    /**
     * Mesh whose node collection is loaded; doOk also stores it in configMeshId and passes it to
     * ConfigDialog.checkNodeCollectionDown.
     */
    private int currentMeshId;
    private NmsNode panelNode;
    /**
     * Stays null if the remote fetch in the constructor throws; initData and showGwiSettings skip
     * their node work then, and verifyGWSIpAddresses refuses with an error, which also blocks Add
     * and OK.
     */
    private NmsNodeCollection nmsNodeCollection;
    /**
     * The same object as displayNodesPanel, cast once in the constructor so the table and its
     * sorter can be reached; every row index taken from the table is converted with
     * getSorter().modelIndex before the model is asked for it.
     */
    private RenratorJTablePanel castGwiListTablePanel;
    /**
     * Backs the interface table and holds the current node-IP-to-interface map; it must exist
     * before initComponents, which wraps it in the table panel.
     */
    private GatewayServerConfigTableModel gatewayServerConfigTableModel;
    /**
     * Creates the gateway server configuration panel for the given node.
     *
     * @param nmsNode
     */
    public GatewayServerConfigPanel(NmsNode nmsNode) {
        // Read first because the collection fetch below is keyed by this mesh id.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        panelNode = nmsNode;

        // initComponents passes this field to the table panel it creates, so it has to be assigned
        // before that call.
        gatewayServerConfigTableModel = new GatewayServerConfigTableModel();
        // Any exception from the three remote calls lands in the catch; fields assigned before the
        // failing call keep their values, the rest keep their defaults (securityLevel 0,
        // userNewGwiLimit false).
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(
                    RenratorUtil.getClientId());
            // Example: TLV version 13 on a node for which isGeminiNode and isTaurusNode are both
            // false, in a mesh where isLeoGeminiInterOperability is false, gives true and the
            // 30-entry cap; version 12 gives false and the MAX_NUM_INTERFACES cap.
            userNewGwiLimit = panelNode.getNodeSysConfig().getOc().getTlvVersion() >= 13
                    && (!panelNode.isGeminiNode() && !panelNode.isTaurusNode())
                    && !nmsNodeCollection.isLeoGeminiInterOperability();
        } catch (Exception ex) {
            Debug.error(ex);
            // Null marks the collection as unavailable for the rest of the panel's life; nothing
            // fetches it again.
            nmsNodeCollection = null;

        }

        

        // Must run before initComponents, which copies these tip strings into each octet field's
        // tooltip; run later, the fields would receive null tooltips.
        initToolTips();

        // Builds every widget; all later steps reference these fields and would throw
        // NullPointerException if run earlier.
        initComponents();

        // initComponents must have created displayNodesPanel as a RenratorJTablePanel, or this
        // cast throws ClassCastException.
        castGwiListTablePanel = (RenratorJTablePanel) displayNodesPanel;

        castGwiListTablePanel.setColumnWidthAndTooltips();
        // The row handlers read only getSelectedRow, which returns the first selected row, so a
        // multi-row selection acts on its top row.
        castGwiListTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Must follow initComponents because it copies the field references into the arrays that
        // keyTyped, clearAddSettings and the verify loops walk.
        createFieldArray();

        // Also after initComponents; the port arrays map index i to port i + 1 for every port
        // handler.
        createPortArray();

        // Roaming mode and node type decide whether the server-type and redundancy controls are
        // shown at all.
        short roamingMode = panelNode.getNodeSysConfig().getMc().getMmc().getRoamingMode();

        // Example: a node for which isLeoNode is false with roaming mode 0 keeps the redundancy
        // controls; roaming mode 1, or a node for which isLeoNode is true, hides them.
        boolean enable = !panelNode.isLeoNode() && roamingMode != 1;

        enableDisableRedundancySettings(enable);

        // Runs before addValidation, so the stored octets and the masked AES key are written
        // before the document filters exist and the '*' mask is not passed through the hex-only
        // key filter.
        initData();

        // Installs length, digit and hex filters on the text fields and one document listener per
        // octet field group.
        addValidation();

        // Starts with the node selector hidden; nodeLinkCheckBox later calls this again with its
        // own state.
        showGwiSettings(false);

        // Order matters: redundancy and add-button state are computed first, then
        // enableDisableGatewayServerSetting may lock server-side controls and, when it does not,
        // re-runs enableDisableRedundancy itself.
        enableDisableRedundancy();

        // Compares the interface count loaded by initData with the active cap.
        enableDisableAddButton();

        enableDisableGatewayServerSetting();

        if (panelNode.isControllerGwServer()) {
            // Disabling GWS settings if GWS is configured as CONTROLLER.
            disableGWSSettingsForGWSC();
        }

        // Assigned last, so the cell editor's message parent exists only once construction
        // finished without an exception.
        instance = this;

    }

	/** Initializes the GUI. */
	private void initComponents() {
		// Four groups make server type, server port, AES mode and member port each single-choice;
		// the secondary-port buttons are added to svrPortButtonGroup further down.
		svrTypeButtonGroup = new ButtonGroup();
		svrPortButtonGroup = new ButtonGroup();
		aesKeyButtonGroup = new ButtonGroup();
		gwiPortbuttonGroup = new ButtonGroup();
		jPanel1 = new JPanel();
		jPanel5 = new JPanel();
		jPanel3 = new JPanel();
		jPanel7 = new JPanel();
		grpNameLabel = new JLabel();
		nameTextField = new JTextField();
		servTypePanel = new JPanel();
		svrTypeLabel = new JLabel();
		primaryRadioButton = new JRadioButton();
		secondaryRadioButton = new JRadioButton();
		svrPanel = new JPanel();
		priGwsPanel = new JPanel();
		remoteIpLabel = new JLabel();
		remoteIpPanel = new JPanel();
		primSvrIp1TextField = new JTextField();
		jLabel10 = new JLabel();
		primSvrIp2TextField = new JTextField();
		jLabel11 = new JLabel();
		primSvrIp3TextField = new JTextField();
		jLabel12 = new JLabel();
		primSvrIp4TextField = new JTextField();
		remoteMaskLabel = new JLabel();
		remoteMaskPanel = new JPanel();
		primSvrMask1TextField = new JTextField();
		jLabel19 = new JLabel();
		primSvrMask2TextField = new JTextField();
		jLabel20 = new JLabel();
		primSvrMask3TextField = new JTextField();
		jLabel21 = new JLabel();
		primSvrMask4TextField = new JTextField();
		remoteGwLabel = new JLabel();
		remoteGwPanel = new JPanel();
		primSvrGw1TextField = new JTextField();
		jLabel22 = new JLabel();
		primSvrGw2TextField = new JTextField();
		jLabel23 = new JLabel();
		primSvrGw3TextField = new JTextField();
		jLabel24 = new JLabel();
		primSvrGw4TextField = new JTextField();
		remotePortLabel = new JLabel();
		remotePortPanel = new JPanel();
		ripPort1RadioButton = new JRadioButton();
		ripPort2RadioButton = new JRadioButton();
		ripPort3RadioButton = new JRadioButton();
		ripPort4RadioButton = new JRadioButton();
		redundancyPanel = new JPanel();
		secGwlabel1 = new JLabel();
		jPanel12 = new JPanel();
		secGwsIp1 = new JTextField();
		jLabel55 = new JLabel();
		secGwsIp2 = new JTextField();
		jLabel56 = new JLabel();
		secGwsIp3 = new JTextField();
		jLabel57 = new JLabel();
		secGwsIp4 = new JTextField();
		redundancyCombo = new JCheckBox();
		remoteMaskLabel1 = new JLabel();
		remoteMaskPanel1 = new JPanel();
		secSvrMask1TextField = new JTextField();
		jLabel28 = new JLabel();
		secSvrMask2TextField = new JTextField();
		jLabel29 = new JLabel();
		secSvrMask3TextField = new JTextField();
		jLabel30 = new JLabel();
		secSvrMask4TextField = new JTextField();
		remoteGwLabel1 = new JLabel();
		remoteGwPanel1 = new JPanel();
		secSvrGw1TextField = new JTextField();
		jLabel31 = new JLabel();
		secSvrGw2TextField = new JTextField();
		jLabel32 = new JLabel();
		secSvrGw3TextField = new JTextField();
		jLabel33 = new JLabel();
		secSvrGw4TextField = new JTextField();
		remotePortLabel1 = new JLabel();
		remotePortPanel1 = new JPanel();
		ripPort1RadioButton1 = new JRadioButton();
		ripPort2RadioButton1 = new JRadioButton();
		ripPort3RadioButton1 = new JRadioButton();
		ripPort4RadioButton1 = new JRadioButton();
		aesPanel = new JPanel();
		jPanel4 = new JPanel();
		jPanel16 = new JPanel();
		aesEnable256RadioButton = new JRadioButton();
		aesEnable128RadioButton = new JRadioButton();
		aesDisableRadioButton = new JRadioButton();
		jPanel17 = new JPanel();
		aesKeyLabel = new JLabel();
		aesTextField = new JTextField();
		jPanel2 = new JPanel();
		settingsPanel = new JPanel();
		interfacePanel = new JPanel();
		jLabel6 = new JLabel();
		capacityComboBox = new JComboBox();
		ipLabel = new JLabel();
		ipPanel = new JPanel();
		gwiIp1TextField = new JTextField();
		jLabel1 = new JLabel();
		gwiIp2TextField = new JTextField();
		jLabel3 = new JLabel();
		gwiIp3TextField = new JTextField();
		jLabel4 = new JLabel();
		gwiIp4TextField = new JTextField();
		maskLabel = new JLabel();
		gatewayLabel = new JLabel();
		gatewayPanel = new JPanel();
		gwiGw1TextField = new JTextField();
		jLabel16 = new JLabel();
		gwiGw2TextField = new JTextField();
		jLabel17 = new JLabel();
		gwiGw3TextField = new JTextField();
		jLabel18 = new JLabel();
		gwiGw4TextField = new JTextField();
		maskPanel = new JPanel();
		gwiMask1TextField = new JTextField();
		jLabel13 = new JLabel();
		gwiMask2TextField = new JTextField();
		jLabel14 = new JLabel();
		gwiMask3TextField = new JTextField();
		jLabel15 = new JLabel();
		gwiMask4TextField = new JTextField();
		gwiPortPanel = new JPanel();
		gwiPort1RadioButton = new JRadioButton();
		gwiPort2RadioButton = new JRadioButton();
		gwiPort3RadioButton = new JRadioButton();
		gwiPort4RadioButton = new JRadioButton();
		memberPortLabel = new JLabel();
		nodeLabel = new JLabel();
		nodeComboBox = new JComboBox();
		nodeLinkCheckBox = new JCheckBox();
		jPanel6 = new JPanel();
		jPanel9 = new JPanel();
		addButton = new JButton();
		resetButton = new JButton();
		jPanel10 = new JPanel();
		removeCheckBox = new JCheckBox();
		configuredNodesPanel = new JPanel();
		configuredGwiLabel = new JLabel();
		// The field is declared as a JPanel but holds a RenratorJTablePanel built over
		// gatewayServerConfigTableModel. That model must already be assigned when initComponents
		// runs. Assigning the field a new model later does not reach this panel, which keeps the
		// reference it was given here.
		displayNodesPanel = new RenratorJTablePanel(gatewayServerConfigTableModel);

		// The 1x0 grid below places the server-settings half and the interface half side by side
		// at equal width within this preferred size.
		setPreferredSize(new java.awt.Dimension(962, 460));
		setLayout(new java.awt.GridLayout(1, 0));

		// Left half: server name and type at the top, primary and redundancy boxes in the centre,
		// AES settings at the bottom.
		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Gateway_Server_Settings")));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel5.setLayout(new java.awt.BorderLayout());

		jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

		jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		grpNameLabel.setText(Utils.getBundleString("Gateway_Server_Name_:"));
		jPanel7.add(grpNameLabel);

		nameTextField.setColumns(10);
		jPanel7.add(nameTextField);

		jPanel3.add(jPanel7);

		servTypePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		svrTypeLabel.setText(Utils.getBundleString("Server_Type_:"));
		servTypePanel.add(svrTypeLabel);

		svrTypeButtonGroup.add(primaryRadioButton);
		// Primary is the default server type for a new configuration; initData overrides it from
		// the stored flag.
		primaryRadioButton.setSelected(true);
		primaryRadioButton.setText(Utils.getBundleString("Primary_GWS"));
		primaryRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primaryRadioButtonActionPerformed(evt);
			}
		});
		servTypePanel.add(primaryRadioButton);

		svrTypeButtonGroup.add(secondaryRadioButton);
		secondaryRadioButton.setText(Utils.getBundleString("Secondary_GWS"));
		secondaryRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				secondaryRadioButtonActionPerformed(evt);
			}
		});
		servTypePanel.add(secondaryRadioButton);

		jPanel3.add(servTypePanel);

		jPanel5.add(jPanel3, java.awt.BorderLayout.NORTH);

		svrPanel.setLayout(new java.awt.BorderLayout());

		// Primary server box; enableDisableRedundancySettings retitles this titled border when the
		// redundancy controls are hidden.
		priGwsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
				.getBundleString("Primary_Server_Settings")));
		priGwsPanel.setMinimumSize(new java.awt.Dimension(343, 123));
		priGwsPanel.setLayout(new java.awt.GridBagLayout());

		remoteIpLabel.setText(Utils.getBundleString("Gateway_Server_IP_Address:"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpLabel, gridBagConstraints);

		remoteIpPanel.setLayout(new javax.swing.BoxLayout(remoteIpPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrIp1TextField.setColumns(3);
		primSvrIp1TextField.setToolTipText(ripTip);
		primSvrIp1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// The name "firstOctet" makes the verify loops accept 3..223 in this field instead of
		// 0..255.
		primSvrIp1TextField.setName("firstOctet");
		primSvrIp1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		// Typing '.' here jumps to the next octet field through keyTyped instead of inserting a
		// dot.
		primSvrIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp1TextField);

		jLabel10.setText(".");
		remoteIpPanel.add(jLabel10);

		primSvrIp2TextField.setColumns(3);
		primSvrIp2TextField.setToolTipText(ripTip);
		primSvrIp2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp2TextField);

		jLabel11.setText(".");
		remoteIpPanel.add(jLabel11);

		primSvrIp3TextField.setColumns(3);
		primSvrIp3TextField.setToolTipText(ripTip);
		primSvrIp3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp3TextField);

		jLabel12.setText(".");
		remoteIpPanel.add(jLabel12);

		primSvrIp4TextField.setColumns(3);
		primSvrIp4TextField.setToolTipText(ripTip);
		primSvrIp4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// "lastOctet" narrows the accepted range to 1..254; this field has no '.' key listener, so
		// a dot typed here does not move focus.
		primSvrIp4TextField.setName("lastOctet");
		primSvrIp4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteIpPanel.add(primSvrIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpPanel, gridBagConstraints);

		remoteMaskLabel.setText(Utils.getBundleString("Gateway_Server_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskLabel, gridBagConstraints);

		remoteMaskPanel.setLayout(new javax.swing.BoxLayout(remoteMaskPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrMask1TextField.setColumns(3);
		primSvrMask1TextField.setToolTipText(rMaskTip);
		primSvrMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask1TextField);

		jLabel19.setText(".");
		remoteMaskPanel.add(jLabel19);

		primSvrMask2TextField.setColumns(3);
		primSvrMask2TextField.setToolTipText(rMaskTip);
		primSvrMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask2TextField);

		jLabel20.setText(".");
		remoteMaskPanel.add(jLabel20);

		primSvrMask3TextField.setColumns(3);
		primSvrMask3TextField.setToolTipText(rMaskTip);
		primSvrMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask3TextField);

		jLabel21.setText(".");
		remoteMaskPanel.add(jLabel21);

		primSvrMask4TextField.setColumns(3);
		primSvrMask4TextField.setToolTipText(rMaskTip);
		primSvrMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteMaskPanel.add(primSvrMask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskPanel, gridBagConstraints);

		remoteGwLabel.setText(Utils.getBundleString("Gateway_Server_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwLabel, gridBagConstraints);

		remoteGwPanel.setLayout(new javax.swing.BoxLayout(remoteGwPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrGw1TextField.setColumns(3);
		primSvrGw1TextField.setToolTipText(rGwTip);
		primSvrGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw1TextField.setName("firstOctet");
		primSvrGw1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw1TextField);

		jLabel22.setText(".");
		remoteGwPanel.add(jLabel22);

		primSvrGw2TextField.setColumns(3);
		primSvrGw2TextField.setToolTipText(rGwTip);
		primSvrGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw2TextField);

		jLabel23.setText(".");
		remoteGwPanel.add(jLabel23);

		primSvrGw3TextField.setColumns(3);
		primSvrGw3TextField.setToolTipText(rGwTip);
		primSvrGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw3TextField);

		jLabel24.setText(".");
		remoteGwPanel.add(jLabel24);

		primSvrGw4TextField.setColumns(3);
		primSvrGw4TextField.setToolTipText(rGwTip);
		primSvrGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw4TextField.setName("lastOctet");
		primSvrGw4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteGwPanel.add(primSvrGw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwPanel, gridBagConstraints);

		remotePortLabel.setText(Utils.getBundleString("Gateway_Server_Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remotePortLabel, gridBagConstraints);

		remotePortPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		svrPortButtonGroup.add(ripPort1RadioButton);
		// Port 1 is the default; initData selects the stored port and hides buttons for ports the
		// node lacks.
		ripPort1RadioButton.setSelected(true);
		ripPort1RadioButton.setText("1");
		// Each primary port click goes through primGwsActionPerformed, which may snap the
		// selection back to the stored port.
		ripPort1RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort1RadioButton);

		svrPortButtonGroup.add(ripPort2RadioButton);
		ripPort2RadioButton.setText("2");
		ripPort2RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort2RadioButton);

		svrPortButtonGroup.add(ripPort3RadioButton);
		ripPort3RadioButton.setText("3");
		ripPort3RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort3RadioButton);

		svrPortButtonGroup.add(ripPort4RadioButton);
		ripPort4RadioButton.setText("4");
		ripPort4RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort4RadioButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remotePortPanel, gridBagConstraints);

		svrPanel.add(priGwsPanel, java.awt.BorderLayout.CENTER);

		redundancyPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Redundancy Settings"));
		redundancyPanel.setLayout(new java.awt.GridBagLayout());

		secGwlabel1
				.setText(Utils.getBundleString("Secondary_Gateway_Server_IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(secGwlabel1, gridBagConstraints);

		jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12,
				javax.swing.BoxLayout.LINE_AXIS));

		secGwsIp1.setColumns(3);
		secGwsIp1.setToolTipText(rGwTip);
		secGwsIp1.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp1.setName("firstOctet");
		// Secondary server octets also hop on '.', following the order of secGwsFieldArray.
		secGwsIp1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel12.add(secGwsIp1);

		jLabel55.setText(".");
		jPanel12.add(jLabel55);

		secGwsIp2.setColumns(3);
		secGwsIp2.setToolTipText(rGwTip);
		secGwsIp2.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel12.add(secGwsIp2);

		jLabel56.setText(".");
		jPanel12.add(jLabel56);

		secGwsIp3.setColumns(3);
		secGwsIp3.setToolTipText(rGwTip);
		secGwsIp3.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel12.add(secGwsIp3);

		jLabel57.setText(".");
		jPanel12.add(jLabel57);

		secGwsIp4.setColumns(3);
		secGwsIp4.setToolTipText(rGwTip);
		secGwsIp4.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp4.setName("lastOctet");
		jPanel12.add(secGwsIp4);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(jPanel12, gridBagConstraints);

		redundancyCombo.setText(Utils.getBundleString("Enable_Gateway_Redundancy"));
		// Toggling redundancy clears the secondary address when turned off and refreshes which
		// secondary fields are editable.
		redundancyCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				redundancyComboActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		redundancyPanel.add(redundancyCombo, gridBagConstraints);

		remoteMaskLabel1.setText(Utils.getBundleString("Gateway_Server_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteMaskLabel1, gridBagConstraints);

		remoteMaskPanel1
				.setLayout(new javax.swing.BoxLayout(remoteMaskPanel1,
						javax.swing.BoxLayout.LINE_AXIS));

		secSvrMask1TextField.setColumns(3);
		secSvrMask1TextField.setToolTipText(rMaskTip);
		secSvrMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel1.add(secSvrMask1TextField);

		jLabel28.setText(".");
		remoteMaskPanel1.add(jLabel28);

		secSvrMask2TextField.setColumns(3);
		secSvrMask2TextField.setToolTipText(rMaskTip);
		secSvrMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel1.add(secSvrMask2TextField);

		jLabel29.setText(".");
		remoteMaskPanel1.add(jLabel29);

		secSvrMask3TextField.setColumns(3);
		secSvrMask3TextField.setToolTipText(rMaskTip);
		secSvrMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel1.add(secSvrMask3TextField);

		jLabel30.setText(".");
		remoteMaskPanel1.add(jLabel30);

		secSvrMask4TextField.setColumns(3);
		secSvrMask4TextField.setToolTipText(rMaskTip);
		secSvrMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteMaskPanel1.add(secSvrMask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteMaskPanel1, gridBagConstraints);

		remoteGwLabel1.setText(Utils.getBundleString("Gateway_Server_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteGwLabel1, gridBagConstraints);

		remoteGwPanel1.setLayout(new javax.swing.BoxLayout(remoteGwPanel1,
				javax.swing.BoxLayout.LINE_AXIS));

		secSvrGw1TextField.setColumns(3);
		secSvrGw1TextField.setToolTipText(rGwTip);
		secSvrGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw1TextField.setName("firstOctet");
		secSvrGw1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel1.add(secSvrGw1TextField);

		jLabel31.setText(".");
		remoteGwPanel1.add(jLabel31);

		secSvrGw2TextField.setColumns(3);
		secSvrGw2TextField.setToolTipText(rGwTip);
		secSvrGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel1.add(secSvrGw2TextField);

		jLabel32.setText(".");
		remoteGwPanel1.add(jLabel32);

		secSvrGw3TextField.setColumns(3);
		secSvrGw3TextField.setToolTipText(rGwTip);
		secSvrGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel1.add(secSvrGw3TextField);

		jLabel33.setText(".");
		remoteGwPanel1.add(jLabel33);

		secSvrGw4TextField.setColumns(3);
		secSvrGw4TextField.setToolTipText(rGwTip);
		secSvrGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw4TextField.setName("lastOctet");
		secSvrGw4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteGwPanel1.add(secSvrGw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteGwPanel1, gridBagConstraints);

		remotePortLabel1.setText(Utils.getBundleString("Gateway_Server_Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remotePortLabel1, gridBagConstraints);

		remotePortPanel1
				.setLayout(new java.awt.FlowLayout(
						java.awt.FlowLayout.CENTER, 5, 0));

		// These secondary-port buttons join svrPortButtonGroup, the same group as the primary port
		// buttons, so picking one would clear the primary port; enableDisableRedundancySettings
		// hides all of them.
		svrPortButtonGroup.add(ripPort1RadioButton1);
		ripPort1RadioButton1.setText("1");
		remotePortPanel1.add(ripPort1RadioButton1);

		svrPortButtonGroup.add(ripPort2RadioButton1);
		ripPort2RadioButton1.setText("2");
		remotePortPanel1.add(ripPort2RadioButton1);

		svrPortButtonGroup.add(ripPort3RadioButton1);
		ripPort3RadioButton1.setText("3");
		remotePortPanel1.add(ripPort3RadioButton1);

		svrPortButtonGroup.add(ripPort4RadioButton1);
		ripPort4RadioButton1.setText("4");
		remotePortPanel1.add(ripPort4RadioButton1);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remotePortPanel1, gridBagConstraints);

		// Redundancy box below the primary box; hidden for roaming mode 1 and for nodes where
		// isLeoNode is true.
		svrPanel.add(redundancyPanel, java.awt.BorderLayout.SOUTH);

		jPanel5.add(svrPanel, java.awt.BorderLayout.CENTER);

		// AES mode choices are 256-bit, 128-bit or disabled; each choice clears the key field.
		aesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("AES Key Settings"));
		aesPanel.setLayout(new java.awt.BorderLayout());

		jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

		jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

		aesKeyButtonGroup.add(aesEnable256RadioButton);
		aesEnable256RadioButton.setText(Utils.getBundleString("256-bit"));
		aesEnable256RadioButton.setToolTipText(Utils.getBundleString("Enable_256-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable256RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aesEnable256RadioButtonenableAes256(evt);
			}
		});
		jPanel16.add(aesEnable256RadioButton);

		aesKeyButtonGroup.add(aesEnable128RadioButton);
		aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
		aesEnable128RadioButton.setToolTipText(Utils.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable128RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aesEnable128RadioButtonenableAes128(evt);
			}
		});
		jPanel16.add(aesEnable128RadioButton);

		aesKeyButtonGroup.add(aesDisableRadioButton);
		// Disabled is the default AES mode, matching the key field being disabled below.
		aesDisableRadioButton.setSelected(true);
		aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
		aesDisableRadioButton.setToolTipText(Utils.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesDisableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aesDisableRadioButtondisableAes(evt);
			}
		});
		jPanel16.add(aesDisableRadioButton);

		jPanel4.add(jPanel16);

		jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		aesKeyLabel.setText(Utils.getBundleString("Key:"));
		jPanel17.add(aesKeyLabel);

		aesTextField.setColumns(32);
		aesTextField.setToolTipText(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
		// Enabled by enableDisableAes only while 128- or 256-bit is selected.
		aesTextField.setEnabled(false);
		aesTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			// keyPressed fires before the typed character is inserted, so the masked key is
			// cleared first and the character lands in an empty field.
			public void keyPressed(java.awt.event.KeyEvent evt) {
				aesTextFieldKeyPressed(evt);
			}
		});
		jPanel17.add(aesTextField);

		jPanel4.add(jPanel17);

		aesPanel.add(jPanel4, java.awt.BorderLayout.CENTER);

		jPanel5.add(aesPanel, java.awt.BorderLayout.SOUTH);

		jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);

		add(jPanel1);

		// Right half: the configured-interface table at the top and the interface form with its
		// buttons below.
		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Gateway_Interface_Settings")));
		jPanel2.setLayout(new java.awt.BorderLayout());

		settingsPanel.setLayout(new java.awt.BorderLayout());

		interfacePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Gateway Interface Settings"));
		interfacePanel.setLayout(new java.awt.GridBagLayout());

		jLabel6.setText(Utils.getBundleString("Member_Link_Capacity:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(jLabel6, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		// Items are added later by initData and replaced by nodeComboBoxActionPerformed for the
		// chosen node.
		interfacePanel.add(capacityComboBox, gridBagConstraints);

		ipLabel.setText(Utils.getBundleString("Member_IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(ipLabel, gridBagConstraints);

		ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel, javax.swing.BoxLayout.LINE_AXIS));

		gwiIp1TextField.setColumns(3);
		gwiIp1TextField.setToolTipText(ipTip);
		gwiIp1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// Interface octet fields use the same first/last octet names as the server fields, so the
		// same ranges apply in verifyGWIIpAddresses.
		gwiIp1TextField.setName("firstOctet");
		gwiIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		ipPanel.add(gwiIp1TextField);

		jLabel1.setText(".");
		ipPanel.add(jLabel1);

		gwiIp2TextField.setColumns(3);
		gwiIp2TextField.setToolTipText(ipTip);
		gwiIp2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		ipPanel.add(gwiIp2TextField);

		jLabel3.setText(".");
		ipPanel.add(jLabel3);

		gwiIp3TextField.setColumns(3);
		gwiIp3TextField.setToolTipText(ipTip);
		gwiIp3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		ipPanel.add(gwiIp3TextField);

		jLabel4.setText(".");
		ipPanel.add(jLabel4);

		gwiIp4TextField.setColumns(3);
		gwiIp4TextField.setToolTipText(ipTip);
		gwiIp4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiIp4TextField.setName("lastOctet");
		ipPanel.add(gwiIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(ipPanel, gridBagConstraints);

		maskLabel.setText(Utils.getBundleString("Member_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(maskLabel, gridBagConstraints);

		gatewayLabel.setText(Utils.getBundleString("Member_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gatewayLabel, gridBagConstraints);

		gatewayPanel.setLayout(new javax.swing.BoxLayout(gatewayPanel, javax.swing.BoxLayout.LINE_AXIS));

		gwiGw1TextField.setColumns(3);
		gwiGw1TextField.setToolTipText(gwTip);
		gwiGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw1TextField.setName("firstOctet");
		gwiGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		gatewayPanel.add(gwiGw1TextField);

		jLabel16.setText(".");
		gatewayPanel.add(jLabel16);

		gwiGw2TextField.setColumns(3);
		gwiGw2TextField.setToolTipText(gwTip);
		gwiGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		gatewayPanel.add(gwiGw2TextField);

		jLabel17.setText(".");
		gatewayPanel.add(jLabel17);

		gwiGw3TextField.setColumns(3);
		gwiGw3TextField.setToolTipText(gwTip);
		gwiGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		gatewayPanel.add(gwiGw3TextField);

		jLabel18.setText(".");
		gatewayPanel.add(jLabel18);

		gwiGw4TextField.setColumns(3);
		gwiGw4TextField.setToolTipText(gwTip);
		gwiGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw4TextField.setName("lastOctet");
		gatewayPanel.add(gwiGw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gatewayPanel, gridBagConstraints);

		maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.LINE_AXIS));

		gwiMask1TextField.setColumns(3);
		gwiMask1TextField.setToolTipText(maskTip);
		gwiMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		maskPanel.add(gwiMask1TextField);

		jLabel13.setText(".");
		maskPanel.add(jLabel13);

		gwiMask2TextField.setColumns(3);
		gwiMask2TextField.setToolTipText(maskTip);
		gwiMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		maskPanel.add(gwiMask2TextField);

		jLabel14.setText(".");
		maskPanel.add(jLabel14);

		gwiMask3TextField.setColumns(3);
		gwiMask3TextField.setToolTipText(maskTip);
		gwiMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		maskPanel.add(gwiMask3TextField);

		jLabel15.setText(".");
		maskPanel.add(jLabel15);

		gwiMask4TextField.setColumns(3);
		gwiMask4TextField.setToolTipText(maskTip);
		gwiMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		maskPanel.add(gwiMask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(maskPanel, gridBagConstraints);

		gwiPortPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		gwiPortbuttonGroup.add(gwiPort1RadioButton);
		// Member port 1 is the default and the value clearAddSettings returns to.
		gwiPort1RadioButton.setSelected(true);
		gwiPort1RadioButton.setText("1");
		// Each member port click goes through gwiPortActionPerformed, which may revert it when the
		// selected row's node has static routes.
		gwiPort1RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort1RadioButton);

		gwiPortbuttonGroup.add(gwiPort2RadioButton);
		gwiPort2RadioButton.setText("2");
		gwiPort2RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort2RadioButton);

		gwiPortbuttonGroup.add(gwiPort3RadioButton);
		gwiPort3RadioButton.setText("3");
		gwiPort3RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort3RadioButton);

		gwiPortbuttonGroup.add(gwiPort4RadioButton);
		gwiPort4RadioButton.setText("4");
		gwiPort4RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort4RadioButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gwiPortPanel, gridBagConstraints);

		memberPortLabel.setText(Utils.getBundleString("Member_Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(memberPortLabel, gridBagConstraints);

		nodeLabel.setText(Utils.getBundleString("HotPort_Node:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(nodeLabel, gridBagConstraints);

		// The model is a field initialised at its declaration; instance initialisers run before
		// the constructor body, so it already exists here.
		nodeComboBox.setModel(nodeSortedComboBoxModel);
		// Choosing a node resets the enabled member ports, the visible ports and the capacity
		// list.
		nodeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nodeComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(nodeComboBox, gridBagConstraints);

		nodeLinkCheckBox.setText(Utils.getBundleString("Configure_Interface_with_HotPort_Node"));
		nodeLinkCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nodeLinkCheckBoxActionPerformed(evt);
			}
		});
		// Left without gridx and gridy, so its cell comes from GridBagLayout's RELATIVE defaults
		// rather than an explicit row.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		interfacePanel.add(nodeLinkCheckBox, gridBagConstraints);

		settingsPanel.add(interfacePanel, java.awt.BorderLayout.CENTER);

		jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

		// The label doubles as a mode flag: addButtonActionPerformed compares it with the bundle's
		// "Apply" text to decide between appending and editing the selected row.
		addButton.setText(Utils.getBundleString("Add"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		jPanel9.add(addButton);

		// Clears only the interface-side fields.
		resetButton.setText(Utils.getBundleString("Clear"));
		resetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});
		jPanel9.add(resetButton);

		jPanel6.add(jPanel9);

		jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Ticking this has no effect on the node until doOk.
		removeCheckBox.setText(Utils.getBundleString("Delete_GWS"));
		removeCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeCheckBoxActionPerformed(evt);
			}
		});
		jPanel10.add(removeCheckBox);

		jPanel6.add(jPanel10);

		// Add, Clear and Delete sit below the interface form.
		settingsPanel.add(jPanel6, java.awt.BorderLayout.PAGE_END);

		jPanel2.add(settingsPanel, java.awt.BorderLayout.CENTER);

		configuredNodesPanel.setPreferredSize(new java.awt.Dimension(170, 150));
		configuredNodesPanel.setLayout(new java.awt.BorderLayout());

		configuredGwiLabel.setText(Utils.getBundleString("Configured_Gateway_Interfaces_:"));
		configuredNodesPanel.add(configuredGwiLabel, java.awt.BorderLayout.NORTH);

		displayNodesPanel.setPreferredSize(new java.awt.Dimension(200, 100));
		configuredNodesPanel.add(displayNodesPanel, java.awt.BorderLayout.CENTER);

		// The configured-interface table goes on top of the right half, above the form.
		jPanel2.add(configuredNodesPanel, java.awt.BorderLayout.NORTH);

		add(jPanel2);
	}




	/**
	 * Primary server octet fields in one array: indices 0-3 IP, 4-7 mask, 8-11 default gateway.
	 * keyTyped moves focus along this order and verifyGWSIpAddresses checks it in the same order.
	 */
	private JTextField[] primGwsfieldArray = new JTextField[12];
	/**
	 * The four secondary server IP octet fields; doOk and the verify methods read them only while
	 * redundancy is ticked.
	 */
	private JTextField[] secGwsFieldArray = new JTextField[4];
	/**
	 * Interface octet fields laid out like primGwsfieldArray: 0-3 member IP, 4-7 mask, 8-11
	 * default gateway; clearAddSettings empties all twelve.
	 */
	private JTextField[] gwiFieldArray = new JTextField[12];

	/**
	 * Mirrors redundancyCombo after each server-type or redundancy click; the validation code
	 * reads the check box directly.
	 */
	private boolean isGwsRedundant = false;
	/**
	 * Group id written into the server config and every interface config; nothing in this file
	 * changes it from 0.
	 */
	private byte groupId = 0x00;

	/**
	 * Index i holds the button for port i + 1, so a stored port p is selected with get(p - 1);
	 * port 3 maps to index 2.
	 */
	private ArrayList<JRadioButton> primSvrPortRadioButtonArray = new ArrayList<JRadioButton>();
	private ArrayList<JRadioButton> gwiPortRadioButtonArray = new ArrayList<JRadioButton>();

	/**
	 * True after initData shows the stored key as a star string; the first key press in the key
	 * field then wipes it so the user types a whole new key.
	 */
	private boolean starKeyLoaded = false;
	private SortedComboBoxModel nodeSortedComboBoxModel = new SortedComboBoxModel();
	/**
	 * Working interface list shown in the table; initData replaces it with a shallow ArrayList
	 * clone of the cloned server list, so the element objects are shared with
	 * originalGwSvrConfigAry and Apply edits them in place.
	 */
	private ArrayList<NewGatewayInterfaceConfig> newgwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();
	/**
	 * Capacity the combo returns to after a clear; set to the 100 Mbps or 1 Gbps display string by
	 * initData and nodeComboBoxActionPerformed.
	 */
	private String defaultCapacity;

	/** Refreshes the AES settings, clears the key and revalidates. */
	private void aesEnable256RadioButtonenableAes256(java.awt.event.ActionEvent evt) {
		// Switching AES width clears the old key and re-runs addValidation so the key filter
		// matches: 32 characters when 128-bit is selected, otherwise 64.
		enableDisableAes();
		aesTextField.setText("");
		addValidation();
	}

	/** Refreshes the AES settings, clears the key and revalidates. */
	private void aesEnable128RadioButtonenableAes128(java.awt.event.ActionEvent evt) {
		// Same steps as the 256-bit handler; after this click addValidation installs the
		// 32-character hex filter.
		enableDisableAes();
		aesTextField.setText("");
		addValidation();
	}

	/** Refreshes the AES settings and clears the key. */
	private void aesDisableRadioButtondisableAes(java.awt.event.ActionEvent evt) {
		// The last key filter stays installed; the cleared, disabled field is ignored by doOk,
		// which sends an empty key when AES is off.
		enableDisableAes();
		aesTextField.setText("");
	}

	/** Clears the secondary server address when redundancy is off and updates
	 * the redundancy fields. */
	private void redundancyComboActionPerformed(java.awt.event.ActionEvent evt) {
		// Redundancy off wipes the secondary address so a stale value is not validated or sent
		// later.
		isGwsRedundant = redundancyCombo.isSelected();
		if (!isGwsRedundant) {
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}

	/**
	 * Jumps to the next octet field when '.' is typed. Example: '.' in primSvrIp2TextField (index
	 * 1) focuses and selects primSvrIp3TextField (index 2) and consumes the event so no dot is
	 * inserted. An empty field returns early and leaves the event unconsumed. The loop bounds 11
	 * and 3 stop before each array's last index, which has no successor.
	 */
	private void keyTyped(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar()=='.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1)
				return; // If nothing set skip.
			for (int i = 0; i < 11; i++) {
				if (source == primGwsfieldArray[i]) {
					primGwsfieldArray[i + 1].requestFocus();
					primGwsfieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
			for (int i = 0; i < 3; i++) {
				if (source == secGwsFieldArray[i]) {
					secGwsFieldArray[i + 1].requestFocus();
					secGwsFieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
			for (int i = 0; i < 11; i++) {
				if (source == gwiFieldArray[i]) {
					gwiFieldArray[i + 1].requestFocus();
					gwiFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}
	
	/**
	 * Adds a new interface to the working list, or in Apply mode rewrites the selected row's
	 * config in place. It runs the full server and interface validation first
	 * (verifyGWIIpAddresses calls verifyGWSIpAddresses), then the name, cap, node and duplicate-IP
	 * checks; every failure shows a dialog and returns with nothing changed. On success the table
	 * is refreshed and the form cleared.
	 */
	private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
		boolean isTunnelEditing = false;
		NewGatewayInterfaceConfig selectedGwiConfig = null;
		// In Apply mode the selected view row is converted to a model index and its config becomes
		// the edit target; with no row selected the target stays null and the click appends like
		// Add.
		if (addButton.getText().equals(Utils.getBundleString("Apply"))) {
			isTunnelEditing = true;
			int selected = castGwiListTablePanel.getTable().getSelectedRow();
			if (selected >= 0) {
				selected = castGwiListTablePanel.getSorter()
						.modelIndex(selected);
				selectedGwiConfig = gatewayServerConfigTableModel
						.getGwIntfCfg(selected);
			}
		}
		// Validate GWI IP address
		
		if (!verifyGWIIpAddresses()){
			return;
		}
		// Check group name validity.
		String groupName = nameTextField.getText().trim();
		// The name is trimmed first, so a name of only spaces is refused here and again in doOk.
		if (groupName.length() == 0) {
			JOptionPane.showMessageDialog(this,Utils.getBundleString("Invalid_Gateway_Server_Name"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String gwiIpAddressString = gwiIp1TextField.getText().concat("." + gwiIp2TextField.getText()).concat("." + gwiIp3TextField.getText()).concat("." + gwiIp4TextField.getText());
		String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText()).concat("." + primSvrIp3TextField.getText()).concat("." + primSvrIp4TextField.getText());
		String gwiGatewayString = gwiGw1TextField.getText().concat("." + gwiGw2TextField.getText()).concat("." + gwiGw3TextField.getText()).concat("." + gwiGw4TextField.getText());
		String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText()).concat("." + primSvrGw3TextField.getText()).concat("." + primSvrGw4TextField.getText());
		String gwiMaskString = gwiMask1TextField.getText().concat("." + gwiMask2TextField.getText()).concat("." + gwiMask3TextField.getText()).concat("." + gwiMask4TextField.getText());
		String primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText()).concat("." + primSvrMask3TextField.getText()).concat("." + primSvrMask4TextField.getText());

		int gwiIpAddress = RenratorIpAddress.getIpAddress(gwiIpAddressString);
		int primSvrIpAddress = RenratorIpAddress
				.getIpAddress(primSvrIpAddressString);
		int gwiGateway = RenratorIpAddress.getIpAddress(gwiGatewayString);

		RenratorIpAddress.getIpAddress(primSvrGatewayString);
		int gwiMask = RenratorIpAddress.getIpAddress(gwiMaskString);
		RenratorIpAddress.getIpAddress(primSvrMaskString);

		// -1 stands for no secondary address and is kept when redundancy is off.
		int secGwsIpAddress = -1;

		byte svrType = 0;

		// Server type 1 is primary and 0 secondary; a secondary without redundancy ticked is
		// refused.
		if (primaryRadioButton.isSelected()) {
			svrType = 1;
		} else if (secondaryRadioButton.isSelected()) {
			// check redundancy and indicate error if needed
			svrType = 0;
			if (svrType == 0 && !redundancyCombo.isSelected()) {
				JOptionPane.showMessageDialog(this,Utils.getBundleString("Cannot_Configure_as_Secondary_GWS_as_Redundancy_Settings_are_not_enabled."),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		byte gwsFlag;
		if (redundancyCombo.isSelected()) {
			gwsFlag = 1;
			String secGwsIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText()).concat("." + secGwsIp3.getText()).concat("." + secGwsIp4.getText());
			secGwsIpAddress = RenratorIpAddress.getIpAddress(secGwsIpString);
		} else {
			gwsFlag = 0;
		}

		// -1 if no member port button is selected; otherwise the loop yields the 1-based position,
		// e.g. the third button gives 3.
		byte gwiPort = -1;

		for (int i = 0; i < gwiPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = gwiPortRadioButtonArray.get(i);
			if (jRadioButton.isSelected()) {
				gwiPort = (byte) port;
			}
		}

		// Convert from capacity combo box display to byte
		byte capacity = PortCapacityUtil.getCapacityFromDisplay((String)capacityComboBox.getSelectedItem());

		boolean linkToNode = nodeLinkCheckBox.isSelected();
		int nodeIp = -1;
		// Check if interfaces has reached maximum limit.
		if(userNewGwiLimit) {
			// With userNewGwiLimit, 30 entries already listed block the click. Otherwise, outside
			// Apply mode, MAX_NUM_INTERFACES entries already listed block it (16 by default).
			if(newgwSvrConfigAry.size() >29) {
				JOptionPane.showMessageDialog(this,Utils.getBundleString("Cannot_add_the_interface._Exceeding_maximum_Interface_limit"),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return;		
			}
		} else if (!isTunnelEditing
				&& newgwSvrConfigAry.size() > (MAX_NUM_INTERFACES - 1)) {
			JOptionPane.showMessageDialog(this,Utils.getBundleString("Cannot_add_the_interface._Exceeding_maximum_Interface_limit"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// A linked interface takes the IP of the node picked in the combo; one node may be keyed
		// only once in the tunnel map.
		if (linkToNode) {
			NmsNode n = (NmsNode) nodeSortedComboBoxModel.getSelectedItem();
			nodeIp = n.getNodeIp();
			Iterator<Integer> iter = gatewayServerConfigTableModel
					.getCurrentNodeTunnelMap().keySet().iterator();
			while (iter.hasNext()) {
				// The Integer key is unboxed for the == below, so node IPs are compared by value,
				// while the config comparison is by object identity.
				Integer nodeIpAddress = iter.next();
				// the node being edited may keep its own entry
				if (nodeIpAddress == nodeIp
						&& (selectedGwiConfig == null
						|| gatewayServerConfigTableModel.getCurrentNodeTunnelMap().get(nodeIpAddress) != selectedGwiConfig)) {
					JOptionPane
							.showMessageDialog(
									this,
									Utils.getBundleString("Interface_from_this_node_already_added_to_Gateway_Server_Group"),
									Utils.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// If this node is already configured as Gateway Interface in
			// another Gateway Server Group display warning message.
			NodeSysConfig nsc = n.getNodeSysConfig();
			// Warns, and lets the user stop, when the chosen node already holds a valid interface
			// config, possibly for another group.
			NewGatewayInterfaceConfig nIntfCfg = nsc
					.getNewGatewayInterfaceConfig();
			if (nIntfCfg.isValidGatewayIntf()) {
				int result = JOptionPane
						.showConfirmDialog(
								this,
								Utils.getBundleString("This_node_is_configured_as_Gateway_Interface_node.") + Utils.getBundleString("Do_you_wish_to_continue?"),
								Utils.getBundleString("Existing_Interface_Configuration_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (result != JOptionPane.YES_OPTION) {
					return;
				}
			}

			// Node-level validation of port and addresses; a false result ends the click without
			// changes.
			if (!NewGatewayServerConfigTools.isValidGatewayConfiguration(n,
					gwiPort, nmsNodeCollection, gwiIpAddress, primSvrIpAddress,
					secGwsIpAddress)) {
				return;
			}
		}
		// Verify if intf ip is same of any existing eth device.
		Iterator<NewGatewayInterfaceConfig> iter = newgwSvrConfigAry.iterator();
		while (iter.hasNext()) {
			NewGatewayInterfaceConfig svrCfg = iter.next();
			if (svrCfg.getIntfIp() == gwiIpAddress
					&& (selectedGwiConfig == null
					|| selectedGwiConfig.getIntfIp() != gwiIpAddress)) {
				JOptionPane
						.showMessageDialog(
								this,
								Utils.getBundleString("Interface_with_the_same_Member_Ip_Address_already_added_to_Gateway_Server_Group"),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// New entries are appended; a linked one is also keyed by its node IP in the tunnel map,
		// which doOk later diffs against originalNodeTunnelMap.
		if (selectedGwiConfig == null) {
			NewGatewayInterfaceConfig nfic = new NewGatewayInterfaceConfig();
			nfic.setGroupId(groupId);
			nfic.setGroupName(groupName);
			nfic.setCapacity(capacity);
			nfic.setIntfIp(gwiIpAddress);
			nfic.setIntfIpMsk(gwiMask);
			nfic.setIntfIpDefgw(gwiGateway);
			nfic.setIntfPortNum(gwiPort);

			nfic.setIntfSrvPriIp(primSvrIpAddress);
			nfic.setGwRedundancyFlag(gwsFlag);
			if (gwsFlag == 1) {
				nfic.setIntfSrvSecIp(secGwsIpAddress);
			}
			if (nodeIp != -1)
				gatewayServerConfigTableModel.getCurrentNodeTunnelMap().put(
						nodeIp, nfic);
			newgwSvrConfigAry.add(nfic);
		} else {
			// Removing and re-adding moves the edited entry to the end of the list and the table.
			newgwSvrConfigAry.remove(selectedGwiConfig);
			selectedGwiConfig.setGroupId(groupId);
			selectedGwiConfig.setGroupName(groupName);
			selectedGwiConfig.setCapacity(capacity);
			selectedGwiConfig.setIntfIp(gwiIpAddress);
			selectedGwiConfig.setIntfIpMsk(gwiMask);
			selectedGwiConfig.setIntfIpDefgw(gwiGateway);
			selectedGwiConfig.setIntfPortNum(gwiPort);
			selectedGwiConfig.setIntfSrvPriIp(primSvrIpAddress);
			selectedGwiConfig.setGwRedundancyFlag(gwsFlag);
			if (gwsFlag == 1) {
				selectedGwiConfig.setIntfSrvSecIp(secGwsIpAddress);
			}
			// A re-linked entry must move to its new node key. Since selectedGwiConfig already
			// carries the new IP, the map entry holding this same object still matches in the
			// loop, so its old key is dropped before the put below.
			if (nodeIp != -1) {
				// check if the edited tunnel node has been changeed
				// find the node corresponding to this tunnel
				int existingNodeIp = -1;
				Iterator<Integer> iter1 = gatewayServerConfigTableModel
						.getCurrentNodeTunnelMap().keySet().iterator();
				while (iter1.hasNext()) {
					int nIp = iter1.next();
					NewGatewayInterfaceConfig cfg = gatewayServerConfigTableModel
							.getCurrentNodeTunnelMap().get(nIp);
					if (cfg.getIntfIp() == selectedGwiConfig.getIntfIp()) {
						existingNodeIp = nIp;
						break;
					}
				}
				if (existingNodeIp != -1)
					gatewayServerConfigTableModel.getCurrentNodeTunnelMap()
							.remove(existingNodeIp);
				gatewayServerConfigTableModel.getCurrentNodeTunnelMap().put(
						nodeIp, selectedGwiConfig);
			}
			newgwSvrConfigAry.add(selectedGwiConfig);
		}
		// Refreshing, clearing and re-evaluating the cap also returns the button from "Apply" to
		// "Add".
		updateGwiListTable();
		clearAddSettings();
		enableDisableAddButton();
	}

	private void nodeLinkCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		boolean linkToNode = nodeLinkCheckBox.isSelected();
		// Shows or hides the node selector; a hidden check box keeps it hidden regardless.
		showGwiSettings(linkToNode);
	}

	/** Clears the secondary server address when redundancy is off and updates
	 * the redundancy fields.
	 */
	private void primaryRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Same effect as the redundancy toggle; choosing primary does not itself change
		// redundancy.
		isGwsRedundant = redundancyCombo.isSelected();
		if (!isGwsRedundant) {
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}

	private void secondaryRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// a secondary server always needs redundancy
		redundancyCombo.setSelected(true);
		// Redundancy has just been forced on, so the secondary address is kept and its fields
		// become editable.
		isGwsRedundant = redundancyCombo.isSelected();
		if (!isGwsRedundant) {
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}

	private void aesTextFieldKeyPressed(java.awt.event.KeyEvent evt) {
		// Only the first key press after loading clears the field; starKeyLoaded is not set again,
		// so later presses edit normally.
		if (starKeyLoaded) {
			starKeyLoaded = false;
			aesTextField.setText("");
		}
	}

	private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Clears the interface inputs and leaves the server-side fields and the list untouched.
		clearAddSettings();
	}

	private void nodeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		// An empty model means no candidate node, so nothing is updated. For the chosen node the
		// existing ports are enabled and the first one selected, then port visibility and the
		// capacity list follow the node type.
		if (nodeSortedComboBoxModel.getSize() > 0) {
			NmsNode n = (NmsNode) nodeSortedComboBoxModel.getSelectedItem();
			getGWIPortSelectedInterfaceString(gwiPortRadioButtonArray, n);

			// Hide ports 2 to 4 for Leo Ace nodes.
			if(n != null && n.isLeoAceNode()) {
				// For a node whose isLeoAceNode() is true only member port 1 stays visible.
				gwiPort2RadioButton.setVisible(false);
				gwiPort3RadioButton.setVisible(false);
				gwiPort4RadioButton.setVisible(false);
			} else {
				gwiPort2RadioButton.setVisible(true);
				gwiPort3RadioButton.setVisible(true);
				gwiPort4RadioButton.setVisible(true);
			}
			// Outdoor nodes don't support the 4th port.
			if(n != null && !n.isLeoAceNode()){
			// For other nodes port 4 is hidden unless isIndoor() is true.
			if (n != null && !n.isIndoor()) {
				gwiPort4RadioButton.setVisible(false);
			} else {
				gwiPort4RadioButton.setVisible(true);

			}
			}

			// Set the capacity combo box depending on node type
			capacityComboBox.removeAllItems();
			// Default port type is ethernet
			ArrayList<String> capacityList = PortCapacityUtil
					 .getLinkCapacity(1);

			// The default is getLinkCapacity(1) with 100 Mbps preselected; the branch below
			// switches to getLinkCapacity(2) with 1 Gbps preselected.
			defaultCapacity = PortCapacityUtil.FT_RATE_ETH_100MBPS_STR;

			if ((n != null && (n.isLeoNode() || n.isLeoAceNode()))
					|| (n == null && (panelNode.isLeoNode() || panelNode.isLeoAceNode()))) {
				capacityList = PortCapacityUtil
						 .getLinkCapacity(2);
				

				defaultCapacity = PortCapacityUtil.FT_RATE_1GIG_STR;
			}
				
			// The combo was emptied above, so items from a previous node never remain.
			for (String linkCapacity : capacityList)
				capacityComboBox.addItem(linkCapacity);
			capacityComboBox.setSelectedItem(defaultCapacity);
		}
	}

	private void primGwsActionPerformed(java.awt.event.ActionEvent evt) {
		// Finds the clicked primary port, 1-based; -1 if none is selected.
		byte gwsPort = -1;

		for (int i = 0; i < primSvrPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = primSvrPortRadioButtonArray.get(i);
			if (jRadioButton.isSelected()) {
				gwsPort = (byte) port;
			}
		}

		// If static route is configured on this node do not allow port config
		// changes.
		NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
		NewGatewayServerConfig gwSvrConfig = nodeSysConfig
				.getNewGatewayServerConfig();
		// The guard applies only to an existing server; a new config has no stored port to
		// protect.
		if (gwSvrConfig.isValidGatewayServer()) {
			if (gwsPort != -1) {
				int primSvrPort = gwSvrConfig.getGwSrvPortNum();
				// Example: stored port 2, the user clicks 3 and a static route uses a gateway
				// interface on this node; the message shows and index 1 (port 2) is selected
				// again.
				if ((gwsPort != primSvrPort)
						&& isStaticRouteConfiguredOnNode(panelNode)) {
					JOptionPane
							.showMessageDialog(
									this,
									Utils.getBundleString("Static_route_configured_on_this_node._Cannot_edit_port_configuration_on_this_node."),
									Utils.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
					primSvrPortRadioButtonArray.get(primSvrPort - 1)
							.setSelected(true);
					return;
				}
			}

		}
	}

	private void gwiPortActionPerformed(java.awt.event.ActionEvent evt) {
		// Same guard for member ports, applied to the node linked to the selected table row.
		byte gwiPort = -1;
		for (int i = 0; i < gwiPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = gwiPortRadioButtonArray.get(i);
			if (jRadioButton.isSelected()) {
				gwiPort = (byte) port;
			}
		}
		// If static route is configured on this node do not allow port config
		// changes.
		NewGatewayInterfaceConfig selectedGwiConfig = null;
		int selected = castGwiListTablePanel.getTable().getSelectedRow();
		if (selected >= 0) {
			selected = castGwiListTablePanel.getSorter().modelIndex(selected);
			selectedGwiConfig = gatewayServerConfigTableModel
					.getGwIntfCfg(selected);
		}
		if (selectedGwiConfig != null) {
			// Rows not linked to a node give null here and skip the guard.
			NmsNode selectedNode = gatewayServerConfigTableModel
					.getNodeForTunnelIp(selectedGwiConfig.getIntfIp());
			if (selectedNode != null) {
				if (gwiPort != -1) {
					int gwiCfgPort = selectedGwiConfig.getIntfPortNum();
					if ((gwiPort != gwiCfgPort)
							&& isStaticRouteConfiguredOnNode(selectedNode)) {
						JOptionPane
								.showMessageDialog(
										this,
										Utils.getBundleString("Static_route_configured_on_this_node._Cannot_edit_port_configuration_on_this_node."),
										Utils.getBundleString("Configuration_Failure"),
										JOptionPane.ERROR_MESSAGE);
						// Restores the button of the stored port, get(port - 1).
						gwiPortRadioButtonArray.get(gwiCfgPort - 1)
								.setSelected(true);
						return;
					}
				}

			}
		}
	}

	private void removeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		// Ticking delete on an existing server is undone while static routes use its gateway
		// interfaces; unticking is always allowed.
		NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
		NewGatewayServerConfig gwSvrConfig = nodeSysConfig
				.getNewGatewayServerConfig();
		if (gwSvrConfig.isValidGatewayServer()) {
			if (removeCheckBox.isSelected()
					&& isStaticRouteConfiguredOnNode(panelNode)) {
				JOptionPane
						.showMessageDialog(
								this,
								Utils.getBundleString("Static_routes__conigured_on_the_node_must_be_deleted_before_removing_the_Gateway_Configuration"),
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
				removeCheckBox.setSelected(false);
				return;
			}
		}
	}

	/**
	 * True when any active static route (add flag 1) has a hop on this node whose input or output
	 * interface id is a gateway interface per StaticRouteUtils. Every route and hop is scanned,
	 * results are OR-ed, and an empty route list gives false.
	 */
	private boolean isStaticRouteConfiguredOnNode(NmsNode node) {
		ArrayList<StaticRouteCfg> staticRouteConfigArray = node
				.getNodeSysConfig().getStaticRouteCfg();
		boolean gwEthIntf = false;
		for (StaticRouteCfg staticRouteCfg : staticRouteConfigArray) {
			if (staticRouteCfg.getAddFlag() == 1) {
				ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgArray = staticRouteCfg
						.getStaticRouteNodeCfg();
				for (StaticRouteNodeCfg staticRouteNodeCfg : staticRouteNodeCfgArray) {
					// Only hops whose node address equals this node's own IP count.
					if (node.getNodeSysConfig().getMyIpAddress() == staticRouteNodeCfg
							.getNodeIpAddr()) {
						int incomingInt = staticRouteNodeCfg.getInputIfId();
						gwEthIntf |= StaticRouteUtils
										.isGwInterfacePresent(incomingInt);
						int outInt = staticRouteNodeCfg.getOutputIfId();
						gwEthIntf |= StaticRouteUtils
										.isGwInterfacePresent(outInt);
					}
				}
			}
		}
		return gwEthIntf;
	}




































































	/**
	 * Tooltip texts built by initToolTips before initComponents reads them; each pair covers the
	 * interface fields and the server (r-prefixed) fields.
	 */
	private String ipTip;

	private String ripTip;

	private String maskTip;

	private String gwTip;

	private String rMaskTip;

	private String rGwTip;


	/**
	 * Read only by enableDisableRedundancySettings, which hides these buttons.
	 */
	private ArrayList<JRadioButton> secSvrPortRadioButtonArray = new ArrayList<JRadioButton>();


	
	/**
	 * True when initData found a valid server config; doOk then marks a changed server with add
	 * flag 2 instead of 1, and the name field stays locked.
	 */
	private boolean isEditing = false;


	
	private void initToolTips()
	{
		// Literal English texts, not bundle strings like the labels.
		ipTip = new String("Enter the IP address in dotted decimal notation");
		ripTip = new String("Enter the gateway server IP address in dotted decimal notation");
		maskTip = new String("Enter the subnet mask in dotted decimal notation");
		gwTip = new String("Enter the default gateway in dotted decimal notation");
		rMaskTip = new String("Enter the gateway server subnet mask in dotted decimal notation");
		rGwTip = new String("Enter the gateway server default gateway in dotted decimal notation");
	}
	
	/**
	 * The array order is the order '.' moves focus and the verify loops check octets.
	 */
	private void createFieldArray()
	{
		primGwsfieldArray[0] = primSvrIp1TextField;
		primGwsfieldArray[1] = primSvrIp2TextField;
		primGwsfieldArray[2] = primSvrIp3TextField;
		primGwsfieldArray[3] = primSvrIp4TextField;
		primGwsfieldArray[4] = primSvrMask1TextField;
		primGwsfieldArray[5] = primSvrMask2TextField;
		primGwsfieldArray[6] = primSvrMask3TextField;
		primGwsfieldArray[7] = primSvrMask4TextField;
		primGwsfieldArray[8] = primSvrGw1TextField;
		primGwsfieldArray[9] = primSvrGw2TextField;
		primGwsfieldArray[10] = primSvrGw3TextField;
		primGwsfieldArray[11] = primSvrGw4TextField;

		secGwsFieldArray[0] = secGwsIp1;
		secGwsFieldArray[1] = secGwsIp2;
		secGwsFieldArray[2] = secGwsIp3;
		secGwsFieldArray[3] = secGwsIp4;

		gwiFieldArray[0] = gwiIp1TextField;
		gwiFieldArray[1] = gwiIp2TextField;
		gwiFieldArray[2] = gwiIp3TextField;
		gwiFieldArray[3] = gwiIp4TextField;
		gwiFieldArray[4] = gwiMask1TextField;
		gwiFieldArray[5] = gwiMask2TextField;
		gwiFieldArray[6] = gwiMask3TextField;
		gwiFieldArray[7] = gwiMask4TextField;
		gwiFieldArray[8] = gwiGw1TextField;
		gwiFieldArray[9] = gwiGw2TextField;
		gwiFieldArray[10] = gwiGw3TextField;
		gwiFieldArray[11] = gwiGw4TextField;
	}

	private void createPortArray()
	{
		// Position i means port i + 1 in every handler, so the add order must match the button
		// numbers.
		primSvrPortRadioButtonArray.add(ripPort1RadioButton);
		primSvrPortRadioButtonArray.add(ripPort2RadioButton);
		primSvrPortRadioButtonArray.add(ripPort3RadioButton);
		primSvrPortRadioButtonArray.add(ripPort4RadioButton);

		secSvrPortRadioButtonArray.add(ripPort1RadioButton1);
		secSvrPortRadioButtonArray.add(ripPort2RadioButton1);
		secSvrPortRadioButtonArray.add(ripPort3RadioButton1);
		secSvrPortRadioButtonArray.add(ripPort4RadioButton1);

		gwiPortRadioButtonArray.add(gwiPort1RadioButton);
		gwiPortRadioButtonArray.add(gwiPort2RadioButton);
		gwiPortRadioButtonArray.add(gwiPort3RadioButton);
		gwiPortRadioButtonArray.add(gwiPort4RadioButton);
	}

	/**
	 * Resets only the interface side: all twelve octets blank, port 1, the default capacity, no
	 * table selection and the button back to "Add".
	 */
	private void clearAddSettings()
	{
		for(int i=0;i<12;i++){
			JTextField tf = gwiFieldArray[i];
			tf.setText("");
		}

		gwiPortRadioButtonArray.get(0).setSelected(true);
		capacityComboBox.setSelectedItem(defaultCapacity);
		castGwiListTablePanel.getTable().clearSelection();
		
		addButton.setText(Utils.getBundleString("Add"));
    	// Re-evaluated here because Apply mode may have enabled the button past the cap.
    	enableDisableAddButton();

	}

	/**
	 * Example: without userNewGwiLimit and MAX_NUM_INTERFACES 16, 15 entries leave Add enabled and
	 * 16 disable it; with the flag the switch happens at 30.
	 */
	private void enableDisableAddButton(){
			if(userNewGwiLimit){
				if(newgwSvrConfigAry.size()>29){
					addButton.setEnabled(false);
				}
				else{
					addButton.setEnabled(true);
				}
			}
			else{
				if(newgwSvrConfigAry.size()> MAX_NUM_INTERFACES-1){
					addButton.setEnabled(false);
				}
				else{
					addButton.setEnabled(true);
				}
			}
		
	}
	
	private void disableGWSSettingsForGWSC()
	{
		// Locks every primary, secondary, type, port, redundancy and AES control for a controller
		// server; the name field and the interface side stay editable.
		boolean enable = false;
		for(int i=0;i<12;i++){
			primGwsfieldArray[i].setEnabled(enable);
		}

		for(int i=0;i<4;i++){
			secGwsFieldArray[i].setEnabled(enable);
		}

		primaryRadioButton.setEnabled(enable);
		secondaryRadioButton.setEnabled(enable);
		ripPort1RadioButton.setEnabled(enable);
		ripPort2RadioButton.setEnabled(enable);
		ripPort3RadioButton.setEnabled(enable);
		ripPort4RadioButton.setEnabled(enable);
		redundancyCombo.setEnabled(enable);
		aesTextField.setEnabled(enable);
		aesDisableRadioButton.setEnabled(enable);
		aesEnable128RadioButton.setEnabled(enable);
		aesEnable256RadioButton.setEnabled(enable);
	}

	/**
	 * Locks server-side controls for an existing server that has a nonzero controller id, or whose
	 * interface nodes include one with a nonzero linear group state; a new server stays editable.
	 * The delete box is enabled only for an existing server.
	 */
	private void enableDisableGatewayServerSetting(){
		boolean enable = true;

		NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
		NewGatewayServerConfig gwSvrConfig = nodeSysConfig.getNewGatewayServerConfig();
		if(gwSvrConfig.isValidGatewayServer()){
			GatewayControllerConfig gwCtrlConfig = panelNode.getNodeSysConfig().getGatewayControllerConfig();

			int ctrlId = gwCtrlConfig.getCtrlId();

			// Any nonzero controller id locks the server settings.
			if(ctrlId !=0){
				enable = false;
			}

			// settings stay locked while any interface node belongs to a linear group
			Iterator<NewGatewayInterfaceConfig> iter = gwSvrConfig.getGatewayInterfacesConfig().iterator();
			// Stops at the first locked interface node; entries matched to no node are skipped.
			while(iter.hasNext()){
				NewGatewayInterfaceConfig gwiConfig = iter.next();
				NmsNode gwiNode = NewGatewayServerConfigTools.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(),nmsNodeCollection);
				
				if(gwiNode!=null)
				{
					LinearGroupConfig linearGrpCfg = gwiNode.getNodeSysConfig().getLinearGrpConfig();
					if(linearGrpCfg.getLgState()!=0){
						enable = false;
						break;
					}
				}
			}
		}

		for(int i=0;i<12;i++){
			primGwsfieldArray[i].setEnabled(enable);
		}
		
		aesDisableRadioButton.setEnabled(enable);
		aesEnable128RadioButton.setEnabled(enable);
		aesEnable256RadioButton.setEnabled(enable);

		// When unlocking, dependent controls are not simply enabled: redundancy and AES fields
		// follow their selections, and the name stays locked for an existing server.
		if(enable){
			enableDisableRedundancy();
			enableDisableAes();
			nameTextField.setEnabled(!isEditing);
		}
		else{
			for(int i=0;i<4;i++){
				secGwsFieldArray[i].setEnabled(enable);
			}

			aesTextField.setEnabled(enable);
			nameTextField.setEnabled(enable);
		}

		for(int i=0;i< primSvrPortRadioButtonArray.size();i++){
			primSvrPortRadioButtonArray.get(i).setEnabled(enable);
		}

		redundancyCombo.setEnabled(enable);
		
        removeCheckBox.setEnabled(gwSvrConfig.isValidGatewayServer());
	}

	private void enableDisableRedundancy()
	{
		// Both conditions are needed: a ticked but disabled redundancy box still locks the
		// secondary address.
		boolean enable =  redundancyCombo.isSelected() && redundancyCombo.isEnabled();
		secGwsIp1.setEnabled(enable);
		secGwsIp2.setEnabled(enable);
		secGwsIp3.setEnabled(enable);
		secGwsIp4.setEnabled(enable);
	}

	private void enableDisableAes()
	{
		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128  = aesEnable128RadioButton.isSelected();

		// The key is editable for either key width and disabled otherwise.
		if(enableAes256 || enableAes128){
			aesTextField.setEnabled(true);		
		}
		else{
			aesTextField.setEnabled(false);
		}
	}

	private void addValidation() {
		
		// Limits the group name to 30 bytes.
		AbstractDocument nameDoc     = (AbstractDocument) nameTextField.getDocument();
        nameDoc.setDocumentFilter(new DocumentByteFilter(30));
        
		// One listener per field group, so the twelve primary fields share it.
		RenratorDocumentListener docListener = new RenratorDocumentListener(primGwsfieldArray);

		AbstractDocument rip1Doc     = (AbstractDocument) primSvrIp1TextField.getDocument();
		// Each octet accepts at most three digits; range checks come later in the verify methods.
		rip1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip1Doc.addDocumentListener(docListener);

		AbstractDocument rip2Doc     = (AbstractDocument) primSvrIp2TextField.getDocument();
		rip2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip2Doc.addDocumentListener(docListener);

		AbstractDocument rip3Doc     = (AbstractDocument) primSvrIp3TextField.getDocument();
		rip3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip3Doc.addDocumentListener(docListener);

		AbstractDocument rip4Doc     = (AbstractDocument) primSvrIp4TextField.getDocument();
		rip4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip4Doc.addDocumentListener(docListener);

		AbstractDocument rMask1Doc     = (AbstractDocument) primSvrMask1TextField.getDocument();
		rMask1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask1Doc.addDocumentListener(docListener);

		AbstractDocument rMask2Doc     = (AbstractDocument) primSvrMask2TextField.getDocument();
		rMask2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask2Doc.addDocumentListener(docListener);

		AbstractDocument rMask3Doc     = (AbstractDocument) primSvrMask3TextField.getDocument();
		rMask3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask3Doc.addDocumentListener(docListener);

		AbstractDocument rMask4Doc     = (AbstractDocument) primSvrMask4TextField.getDocument();
		rMask4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask4Doc.addDocumentListener(docListener);

		AbstractDocument rGw1Doc     = (AbstractDocument) primSvrGw1TextField.getDocument();
		rGw1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw1Doc.addDocumentListener(docListener);

		AbstractDocument rGw2Doc     = (AbstractDocument) primSvrGw2TextField.getDocument();
		rGw2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw2Doc.addDocumentListener(docListener);

		AbstractDocument rGw3Doc     = (AbstractDocument) primSvrGw3TextField.getDocument();
		rGw3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw3Doc.addDocumentListener(docListener);

		AbstractDocument rGw4Doc     = (AbstractDocument) primSvrGw4TextField.getDocument();
		rGw4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw4Doc.addDocumentListener(docListener);

		AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();

		// Key length follows the current AES mode: 32 hex characters for 128-bit, 64 otherwise,
		// including disabled. The radio handlers call this method again so the filter tracks the
		// mode.
		if(aesEnable128RadioButton.isSelected()){
			aesDoc.setDocumentFilter(new DocumentSizeFilter(32,"[0-9a-fA-F]+"));
		}
		else{
			aesDoc.setDocumentFilter(new DocumentSizeFilter(64,"[0-9a-fA-F]+"));
		}

		RenratorDocumentListener secdocListener = new RenratorDocumentListener(secGwsFieldArray);

		AbstractDocument secIp1Doc = (AbstractDocument)secGwsIp1.getDocument();
		secIp1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp1Doc.addDocumentListener(secdocListener);
		AbstractDocument secIp2Doc = (AbstractDocument)secGwsIp2.getDocument();
		secIp2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp2Doc.addDocumentListener(secdocListener);
		AbstractDocument secIp3Doc = (AbstractDocument)secGwsIp3.getDocument();
		secIp3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp3Doc.addDocumentListener(secdocListener);
		AbstractDocument secIp4Doc = (AbstractDocument)secGwsIp4.getDocument();
		secIp4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp4Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask1Doc     = (AbstractDocument) secSvrMask1TextField.getDocument();
		secMask1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask1Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask2Doc     = (AbstractDocument) secSvrMask2TextField.getDocument();
		secMask2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask2Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask3Doc     = (AbstractDocument) secSvrMask3TextField.getDocument();
		secMask3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask3Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask4Doc     = (AbstractDocument) secSvrMask4TextField.getDocument();
		secMask4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask4Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw1Doc     = (AbstractDocument) secSvrGw1TextField.getDocument();
		secGw1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw1Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw2Doc     = (AbstractDocument) secSvrGw2TextField.getDocument();
		secGw2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw2Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw3Doc     = (AbstractDocument) secSvrGw3TextField.getDocument();
		secGw3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw3Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw4Doc     = (AbstractDocument) secSvrGw4TextField.getDocument();
		secGw4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw4Doc.addDocumentListener(secdocListener);

		// The interface fields get their own listener over gwiFieldArray.
		RenratorDocumentListener gwidocListener = new RenratorDocumentListener(gwiFieldArray);

		AbstractDocument ip1Doc     = (AbstractDocument) gwiIp1TextField.getDocument();

		ip1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip1Doc.addDocumentListener(gwidocListener);

		AbstractDocument ip2Doc     = (AbstractDocument) gwiIp2TextField.getDocument();
		ip2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip2Doc.addDocumentListener(gwidocListener);

		AbstractDocument ip3Doc     = (AbstractDocument) gwiIp3TextField.getDocument();
		ip3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip3Doc.addDocumentListener(gwidocListener);

		AbstractDocument ip4Doc     = (AbstractDocument) gwiIp4TextField.getDocument();
		ip4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip4Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask1Doc     = (AbstractDocument) gwiMask1TextField.getDocument();
		mask1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask1Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask2Doc     = (AbstractDocument) gwiMask2TextField.getDocument();
		mask2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask2Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask3Doc     = (AbstractDocument) gwiMask3TextField.getDocument();
		mask3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask3Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask4Doc     = (AbstractDocument) gwiMask4TextField.getDocument();
		mask4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask4Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw1Doc     = (AbstractDocument) gwiGw1TextField.getDocument();
		gw1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw1Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw2Doc     = (AbstractDocument) gwiGw2TextField.getDocument();
		gw2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw2Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw3Doc     = (AbstractDocument) gwiGw3TextField.getDocument();
		gw3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw3Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw4Doc     = (AbstractDocument) gwiGw4TextField.getDocument();
		gw4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw4Doc.addDocumentListener(gwidocListener);

	}






























	
















	/**
	 * Stored key read in initData; doOk sends it unchanged when the key field still holds '*'
	 * characters.
	 */
	private String rawKeyString;

	/**
	 * Interface list as last read from a server config: the cloned config in initData, then the
	 * panel node's live list during doOk.
	 */
	private ArrayList<NewGatewayInterfaceConfig> originalGwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();

	/**
	 * Node IP to interface config for nodes that were already interfaces of this server when the
	 * panel opened; doOk compares its keys with the table model's current map to find added,
	 * edited and removed nodes.
	 */
	private HashMap<Integer, NewGatewayInterfaceConfig> originalNodeTunnelMap = new HashMap<Integer, NewGatewayInterfaceConfig>();


	/**
	 * Draws every cell of the Remove column as a borderless "Remove" button, ignoring the cell
	 * value; clicks are handled by RemoveTunnelCellEditor.
	 */
	class CheckBoxRenderer extends JButton implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			setBorder(null);
			setText(Utils.getBundleString("Remove"));
			setEnabled(true);

			return this;
		}
	}

	/**
	 * Fills the panel from the stored configuration: capacity list by mesh type, the Remove
	 * column, table listeners, candidate nodes, then one of three branches (existing server,
	 * controller server, new) and finally primary port visibility.
	 */
	private void initData() {
		ArrayList<String> capacityList = PortCapacityUtil.getLinkCapacity((byte) 1);
		defaultCapacity = PortCapacityUtil.FT_RATE_ETH_100MBPS_STR;
		
		// Without a collection the first capacity list and the 100 Mbps default stay.
		if(nmsNodeCollection != null){
			MeshNodeInfo nodeInfo  = nmsNodeCollection.getMeshNodeInfo();
			String ftMeshType = NmsNodeCollection.getRenratorMeshType(nodeInfo);

			// The mesh types listed here, or a mixed mesh whose MeshNodeInfo reports either of the
			// two node types, use the second capacity list with a 1 Gbps default.
			if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY)
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY)  
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY)
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY)
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP)
					|| (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_MIXED) && ( nodeInfo.isLeoNode() || nodeInfo.isLeoAceNode()))) {
				capacityList = PortCapacityUtil.getLinkCapacity((byte) 2);
				defaultCapacity = PortCapacityUtil.FT_RATE_1GIG_STR; 
			}
		}
	
		Iterator<String> capIterator = capacityList.iterator();
		while (capIterator.hasNext()) {
			String linkCapacity = capIterator.next();
			capacityComboBox.addItem(linkCapacity);
		}
		capacityComboBox.setSelectedItem(defaultCapacity);

		
		
		JTable intfTable = castGwiListTablePanel.getTable();
		// JTable.getColumn looks up by header identifier and throws IllegalArgumentException if no
		// column carries the bundle's "Remove" text.
		TableColumn removeTableColumn = intfTable.getColumn(Utils
				.getBundleString("Remove"));
		removeTableColumn.setCellEditor(new RemoveTunnelCellEditor());
		removeTableColumn.setCellRenderer(new CheckBoxRenderer());

	

		// Clicking or keying through rows loads the chosen interface into the form for editing.
		castGwiListTablePanel.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				gwiTableMouseClicked(e);
			}
		});
		castGwiListTablePanel.getTable().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				gwiTableKeyEvent(e);
			}
		});
		
		
		if (nmsNodeCollection != null) {
		for (NmsNode nmsNode : nmsNodeCollection.values()) {
			// Only running nodes that are not servers, not isLeoAceNode and not mobile may be
			// chosen as interface nodes.
			if (nmsNode.isNodeUp() && !nmsNode.isGwServer()
					&& !nmsNode.isLeoAceNode() && !nmsNode.isMobileNode()) {
				nodeSortedComboBoxModel.addElement(nmsNode);
			}
		}
		}
		

		try {
			NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
			// Works on a clone so edits made before doOk leave the node's live config untouched.
			NewGatewayServerConfig gwSvrConfig = nodeSysConfig.getNewGatewayServerConfig().getClone();
			// The stored limit replaces the default 16.
			MAX_NUM_INTERFACES = gwSvrConfig.getMaxInterface();
			if (gwSvrConfig.isValidGatewayServer()) {
				isEditing = true;

				nameTextField.setText(gwSvrConfig.getGroupName());
				nameTextField.setEnabled(false);
				
				
				// For nodes where isLeoNode is false the server type cannot change when editing:
				// the radio buttons are hidden and the label states the stored type.
				if(!panelNode.isLeoNode()){
					StringBuffer svrString = new StringBuffer(
							"Gateway Server configured as ");
					byte svrType = gwSvrConfig.getGwSrvFlag();
	
					if (svrType == 1) {
						primaryRadioButton.setSelected(true);
						svrString.append("Primary");
					} else {
						secondaryRadioButton.setSelected(true);
						svrString.append("Secondary");
					}
					primaryRadioButton.setVisible(false);
					secondaryRadioButton.setVisible(false);
	
					svrTypeLabel.setText(svrString.toString());
				}
				
				String primSvrIpAddress = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvPriIp());
				String primSvrIpMask = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvIpMask());
				String primSvrDefGw = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvDefaultGwIp());
				String secGwsIp = null;

				if(gwSvrConfig.getGwRedundancyFlag() == 1){
					redundancyCombo.setSelected(true);
					secGwsIp = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvSecIp());
				}

				int primSvrPort = gwSvrConfig.getGwSrvPortNum();

				String[] ripAddressOctets = primSvrIpAddress.split("\\.");
				primSvrIp1TextField.setText(ripAddressOctets[0]);
				primSvrIp2TextField.setText(ripAddressOctets[1]);
				primSvrIp3TextField.setText(ripAddressOctets[2]);
				primSvrIp4TextField.setText(ripAddressOctets[3]);

				String[] rMaskOctets = primSvrIpMask.split("\\.");
				primSvrMask1TextField.setText(rMaskOctets[0]);
				primSvrMask2TextField.setText(rMaskOctets[1]);
				primSvrMask3TextField.setText(rMaskOctets[2]);
				primSvrMask4TextField.setText(rMaskOctets[3]);

				String[] rGwOctets = primSvrDefGw.split("\\.");
				primSvrGw1TextField.setText(rGwOctets[0]);
				primSvrGw2TextField.setText(rGwOctets[1]);
				primSvrGw3TextField.setText(rGwOctets[2]);
				primSvrGw4TextField.setText(rGwOctets[3]);

				// array's start at zero
				primSvrPortRadioButtonArray.get(primSvrPort - 1).setSelected(true);


				if(gwSvrConfig.getGwRedundancyFlag() == 1){

					String[] secGwOctets = secGwsIp.split("\\.");
					secGwsIp1.setText(secGwOctets[0]);
					secGwsIp2.setText(secGwOctets[1]);
					secGwsIp3.setText(secGwOctets[2]);
					secGwsIp4.setText(secGwOctets[3]);

					// The hidden secondary mask and gateway fields mirror the primary values.
					secSvrMask1TextField.setText(rMaskOctets[0]);
					secSvrMask2TextField.setText(rMaskOctets[1]);
					secSvrMask3TextField.setText(rMaskOctets[2]);
					secSvrMask4TextField.setText(rMaskOctets[3]);

					secSvrGw1TextField.setText(rGwOctets[0]);
					secSvrGw2TextField.setText(rGwOctets[1]);
					secSvrGw3TextField.setText(rGwOctets[2]);
					secSvrGw4TextField.setText(rGwOctets[3]);

				}

				// Key flag 1 with a 32-character key selects 128-bit and with 64 characters
				// 256-bit; any other flag or length shows disabled. The field shows a star string,
				// not the key.
				int keySetting = gwSvrConfig.getKeyFlag();
				rawKeyString = gwSvrConfig.getKeyStrMrm();
				if (keySetting == 1 && rawKeyString.length() == 32) {
					aesEnable128RadioButton.setSelected(true);
				} else if (keySetting == 1 && rawKeyString.length() == 64) {
					aesEnable256RadioButton.setSelected(true);
				} else {
					aesDisableRadioButton.setSelected(true);
				}
				aesTextField.setText(Utils.getStarString(rawKeyString));
				starKeyLoaded = true;
				
				
				originalGwSvrConfigAry = gwSvrConfig.getGatewayInterfacesConfig();
				newgwSvrConfigAry = (ArrayList)gwSvrConfig.getGatewayInterfacesConfig().clone();
				
				// Rebuilds the node binding for existing interfaces: each other node that is not a
				// server and holds a valid interface config is matched by member IP to an entry of
				// the server list; the first match wins.
				if(nmsNodeCollection != null) {
					for(NmsNode n : nmsNodeCollection.values()) {
						if(n.equals(panelNode))
							continue;
						
						NodeSysConfig nodeCfg = n.getNodeSysConfig();

						// TaurusNodeSysConfig nodes are left out here and in every later write.
						if(nodeCfg instanceof TaurusNodeSysConfig) 
							continue;
							
						NewGatewayInterfaceConfig ngIntfCfg = n.getNodeSysConfig().getNewGatewayInterfaceConfig();;


						if(!n.isGwServer() && ngIntfCfg.isValidGatewayIntf() ) {
							for(NewGatewayInterfaceConfig  cfg : originalGwSvrConfigAry) {
								if(cfg.getIntfIp() == ngIntfCfg.getIntfIp()) {
									originalNodeTunnelMap.put(n.getNodeIp(), cfg);
									break; 
								}
								
							}
						}
					}
					
					// The table model gets a HashMap clone, so adding or removing keys there
					// leaves originalNodeTunnelMap as the baseline; the config objects are still
					// shared.
					gatewayServerConfigTableModel.setCurrentNodeTunnelMap((HashMap<Integer, NewGatewayInterfaceConfig>) originalNodeTunnelMap.clone());
				}
				
			} else if (panelNode.isControllerGwServer()) {

				// Controller server: addresses and key are shown, the port is forced to
				// CONTROLLER_TUNNEL_PORT, and no redundancy or interface list is loaded.
				String primSvrIpAddress = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvPriIp());
				String primSvrIpMask = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvIpMask());
				String primSvrDefGw = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvDefaultGwIp());

				int primSvrPort = CONTROLLER_TUNNEL_PORT;

				String[] ripAddressOctets = primSvrIpAddress.split("\\.");
				primSvrIp1TextField.setText(ripAddressOctets[0]);
				primSvrIp2TextField.setText(ripAddressOctets[1]);
				primSvrIp3TextField.setText(ripAddressOctets[2]);
				primSvrIp4TextField.setText(ripAddressOctets[3]);

				String[] rMaskOctets = primSvrIpMask.split("\\.");
				primSvrMask1TextField.setText(rMaskOctets[0]);
				primSvrMask2TextField.setText(rMaskOctets[1]);
				primSvrMask3TextField.setText(rMaskOctets[2]);
				primSvrMask4TextField.setText(rMaskOctets[3]);

				String[] rGwOctets = primSvrDefGw.split("\\.");
				primSvrGw1TextField.setText(rGwOctets[0]);
				primSvrGw2TextField.setText(rGwOctets[1]);
				primSvrGw3TextField.setText(rGwOctets[2]);
				primSvrGw4TextField.setText(rGwOctets[3]);

				// array's start at zero
				primSvrPortRadioButtonArray.get(primSvrPort - 1).setSelected(true);
				
				
				int keySetting = gwSvrConfig.getKeyFlag();
				rawKeyString = gwSvrConfig.getKeyStrMrm();
				if (keySetting == 1 && rawKeyString.length() == 32) {
					aesEnable128RadioButton.setSelected(true);
				} else if (keySetting == 1 && rawKeyString.length() == 64) {
					aesEnable256RadioButton.setSelected(true);
				} else {
					aesDisableRadioButton.setSelected(true);
				}
				aesTextField.setText(Utils.getStarString(rawKeyString));
				
			} else {
				// set some defaults
				aesDisableRadioButton.setSelected(true);
				primSvrPortRadioButtonArray.get(0).setSelected(true);
			}
		} catch (Exception e) {
			// Any failure is passed to Debug.error and the remaining fields keep their defaults;
			// the table refresh and port visibility below still run.
			Debug.error(e);
		}
		updateGwiListTable();
		// A primary port button is visible only if the node's interface manager entry for it has a
		// silk-screen index above 0; for example im[3] with 0 hides port 4.
		for(int i=0;i<4;i++)
		{
			InterfaceManagerConfig im = panelNode.getNodeSysConfig().getIm()[i];
			if(im.getSilkScreenIfIndex() > 0)
			{
				primSvrPortRadioButtonArray.get(i).setVisible(true);
			} else {
				primSvrPortRadioButtonArray.get(i).setVisible(false);
			}
		}
	}

	/**
	 * A click on a row loads it into the form and switches to Apply, unless its node has a nonzero
	 * linear group state; a click that leaves no row selected clears the form.
	 */
	private void gwiTableMouseClicked(java.awt.event.MouseEvent evt) {

		int selected = castGwiListTablePanel.getTable().getSelectedRow();
		if(selected >= 0){	
			selected = castGwiListTablePanel.getSorter().modelIndex(selected);
			NewGatewayInterfaceConfig gwiConfig = gatewayServerConfigTableModel
					.getGwIntfCfg(selected);
			
			if (gwiConfig != null) {
				boolean lrConfigured = false;
	
				// Rows whose IP matches no node stay editable.
				NmsNode gwiNode = NewGatewayServerConfigTools
						.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(),
								nmsNodeCollection);
	
				if (gwiNode != null) {
					LinearGroupConfig linearGrpCfg = gwiNode
							.getNodeSysConfig().getLinearGrpConfig();
	
					if (linearGrpCfg.getLgState() != 0) {
						lrConfigured = true;
					}
				}
	
				if (lrConfigured == false) {
					updateGwiInfo(gwiConfig);
					addButton.setText(Utils.getBundleString("Apply"));
					addButton.setEnabled(true);
				} else {
					JOptionPane
							.showMessageDialog(
									this,
									Utils
											.getBundleString("Linear_Redundancy_Conigured_on_this_node._Cannot_Edit_Gateway_Interface_Configuration"),
									Utils.getBundleString("Configuration_Error"),
									JOptionPane.INFORMATION_MESSAGE);
					clearAddSettings();
				}
			}
			// Focus goes back to the table so arrow keys keep reaching gwiTableKeyEvent.
			castGwiListTablePanel.getTable().requestFocus();
		} else {
			clearAddSettings();
		}
	}


	/**
	 * keyPressed runs before JTable moves its selection, so this predicts the row after the key:
	 * Up loads the row above, Down the row below, and Tab with no selection loads row 0.
	 */
	private void gwiTableKeyEvent(KeyEvent keyEvent) {
		int selected = castGwiListTablePanel.getTable().getSelectedRow();

		if(keyEvent.getKeyCode() == KeyEvent.VK_TAB){
			if(selected < 0 && gatewayServerConfigTableModel.getRowCount() > 0)
			{
				selected = 0;
			}
		}

		if(selected >= 0){
			// The row arithmetic below happens on the model index, after the sorter conversion.
			selected = castGwiListTablePanel.getSorter().modelIndex(selected);
			if(keyEvent.getKeyCode() == KeyEvent.VK_UP){ 
				// key up
				int previousRow = selected-1;
				if(previousRow >= 0){  
					// test to see if previous row exists, if not stay on same row
					selected = previousRow;
				}		
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
				// key down
				int nextRow = selected+1;
				if(nextRow >= 0){
					selected = nextRow; 
				}
			}

			NewGatewayInterfaceConfig gwiConfig = gatewayServerConfigTableModel.getGwIntfCfg(selected);

			if (gwiConfig != null) {
				boolean lrConfigured = false;

				NmsNode gwiNode = NewGatewayServerConfigTools.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(),	nmsNodeCollection);

				if (gwiNode != null) {
					LinearGroupConfig linearGrpCfg = gwiNode.getNodeSysConfig().getLinearGrpConfig();

					if (linearGrpCfg.getLgState() != 0) {
						lrConfigured = true;
					}
				}

				if (lrConfigured == false) {
					updateGwiInfo(gwiConfig);
					addButton.setText(Utils.getBundleString("Apply"));
					addButton.setEnabled(true);
				} else {
					JOptionPane
					.showMessageDialog(
							this,
							Utils
							.getBundleString("Linear_Redundancy_Conigured_on_this_node._Cannot_Edit_Gateway_Interface_Configuration"),
							Utils.getBundleString("Configuration_Error"),
							JOptionPane.INFORMATION_MESSAGE);
					clearAddSettings();
				}
			}
			castGwiListTablePanel.getTable().requestFocus();

		} else {
			clearAddSettings();
		}
	}

	
	private void updateGwiInfo(NewGatewayInterfaceConfig gwiConfig) {
		// Invalid configs are ignored and leave the form as it was.
		if (gwiConfig.isValidGatewayIntf()) {
			String gwiIpAddress = RenratorIpAddress.getIpAddressString(gwiConfig.getIntfIp());
			String gwiIpMask = RenratorIpAddress.getIpAddressString(gwiConfig.getIntfIpMsk());
			String gwiDefGw = RenratorIpAddress.getIpAddressString(gwiConfig.getIntfIpDefgw());
			int gwiPort = gwiConfig.getIntfPortNum();

			String[] ripAddressOctets = gwiIpAddress.split("\\.");
			gwiIp1TextField.setText(ripAddressOctets[0]);
			gwiIp2TextField.setText(ripAddressOctets[1]);
			gwiIp3TextField.setText(ripAddressOctets[2]);
			gwiIp4TextField.setText(ripAddressOctets[3]);

			String[] rMaskOctets = gwiIpMask.split("\\.");
			gwiMask1TextField.setText(rMaskOctets[0]);
			gwiMask2TextField.setText(rMaskOctets[1]);
			gwiMask3TextField.setText(rMaskOctets[2]);
			gwiMask4TextField.setText(rMaskOctets[3]);

			String[] rGwOctets = gwiDefGw.split("\\.");
			gwiGw1TextField.setText(rGwOctets[0]);
			gwiGw2TextField.setText(rGwOctets[1]);
			gwiGw3TextField.setText(rGwOctets[2]);
			gwiGw4TextField.setText(rGwOctets[3]);
			
			
			// The stored capacity byte is mapped back to the combo's display string.
			String capacityString = PortCapacityUtil.getDisplayFromCapacity((byte)gwiConfig.getCapacity());
			capacityComboBox.setSelectedItem(capacityString);
			

			// array's start at zero
			gwiPortRadioButtonArray.get(gwiPort - 1).setSelected(true);
		}
	}

	/**
	 * Checks only the key length for the selected width, e.g. 128-bit needs exactly 32 characters;
	 * hex content is left to the document filter. With AES disabled any text passes.
	 */
	private boolean validAesSetting() {
		String aes = aesTextField.getText();
		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128 = aesEnable128RadioButton.isSelected();

		if (enableAes128) {
			return (aes.length() == 32);
		} else if (enableAes256) {
			return (aes.length() == 64);
		} else {
			return true;
		}
	}

	/**
	 * Maps a field index to a label in bands of four: 0-3 local IP, 4-7 mask, 8-11 default
	 * gateway, then 12-15, 16-19 and 20 up for the server IP, mask and gateway.
	 */
	private void displayVerifyError(int index) {
		String label;

		if (index < 4)
			label = new String("Local IP Address");
		else if (index < 8)
			label = new String("IP Mask");
		else if (index < 12)
			label = new String("Default Gateway");
		else if (index < 16)
			label = new String("Gateway Server IP Address");
		else if (index < 20)
			label = new String("Gateway Server IP Mask");
		else
			label = new String("Gateway Server Default Gateway");

		JOptionPane.showMessageDialog(Utils.getDialog(this), label + " "
				+ Utils.getBundleString("is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
	}
	

    /**
     * Validates the server side: a missing collection, each primary octet against its range, the
     * secondary octets when shown and ticked, then the joined addresses, mask, subnet, mesh
     * address, secondary address and finally every listed interface IP. The first failure shows a
     * dialog and returns false.
     */
    public boolean verifyGWSIpAddresses() {
        if (nmsNodeCollection == null) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Configuration_Failure"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        for (int i = 0; i < 12; i++) {
            try {
                JTextField tf = primGwsfieldArray[i];
                String tfName = tf.getName();
                int minValue = 0;
                int maxValue = 255;
                // Example: "224" in a firstOctet field is above 223 and fails, "0" in a lastOctet
                // field is below 1 and fails, and an empty field throws NumberFormatException and
                // fails as well.
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                if (Integer.parseInt(tf.getText()) <= maxValue && Integer.parseInt(tf.getText()) >= minValue) {
                    continue;
                }

                displayVerifyError(i);
                return false;
            } catch (NumberFormatException e) {
                displayVerifyError(i);
                return false;
            }
        }

        //Check second GWS IPaddr
        if (!panelNode.isLeoNode()) {
            // Secondary octets are checked only for nodes where isLeoNode is false and redundancy
            // is ticked.
            boolean redundancyFlag = redundancyCombo.isSelected();
            if (redundancyFlag) {
                for (int i = 0; i < 4; i++) {
                    try {
                        JTextField tf = secGwsFieldArray[i];
                        String tfName = tf.getName();
                        int minValue = 0;
                        int maxValue = 255;
                        if (tfName != null && tfName.equals("firstOctet")) {
                            minValue = 3;
                            maxValue = 223;
                        } else if (tfName != null && tfName.equals("lastOctet")) {
                            minValue = 1;
                            maxValue = 254;
                        }
                        if (Integer.parseInt(tf.getText()) <= maxValue && Integer.parseInt(tf.getText()) >= minValue) {
                            continue;
                        }

                        displayVerifyError(i);
                        return false;
                    } catch (NumberFormatException e) {
                        displayVerifyError(i);
                        return false;
                    }
                }
            }
        }

        int primSvrIpAddress = -1;
        int primSvrGateway = -1;
        int primSvrMask = -1;
        int secGwsIpAddress = -1;
        int priGwsIpAddress = -1;

        /* First check primary gateway server address */
        try {
            String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText())
                    .concat("." + primSvrIp3TextField.getText()).concat("." + primSvrIp4TextField.getText());
            primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        try {
            String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText())
                    .concat("." + primSvrGw3TextField.getText()).concat("." + primSvrGw4TextField.getText());
            primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        String primSvrMaskString = "";
        try {
            primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText())
                    .concat("." + primSvrMask3TextField.getText()).concat("." + primSvrMask4TextField.getText());
            primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!RenratorIpAddress.isValidNetmask(primSvrMaskString)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if ((primSvrIpAddress & primSvrMask) != (primSvrGateway & primSvrMask)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Primary_IP_Address_and_Gateway_Server_Default_Gateway_must_be_in_the_same_subnet"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The mesh's own address from the head mesh config may not be reused as the server IP.
        if (primSvrIpAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Gateway_Server_Primary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        /* Check Secondary Address */
        boolean redundancyFlag = false;
        // For nodes where isLeoNode is true the redundancy addresses come from the node's
        // RedundancyConfig rather than the check box, and only when its state is 1.
        if (panelNode.isLeoNode()) {
            RedundancyConfig rCfg = ((LeoNodeSysConfig) panelNode.getNodeSysConfig()).getRedundancyConfig();
            if (rCfg.getRedundancyState() == 1) {
                redundancyFlag = true;
                priGwsIpAddress = rCfg.getPriIpAddress();
                secGwsIpAddress = rCfg.getSecIpAddress();
                RenratorIpAddress.getIpAddressString(priGwsIpAddress);
                RenratorIpAddress.getIpAddressString(secGwsIpAddress);
            }
        } else if (redundancyCombo.isSelected()) {
            try {
                redundancyFlag = true;
                String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText())
                        .concat("." + secGwsIp3.getText()).concat("." + secGwsIp4.getText());
                secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Secondary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        if (redundancyFlag) {
            if (panelNode.isLeoNode()) {
                // For those nodes the server IP must differ from both configured redundancy
                // addresses.
                if (primSvrIpAddress == priGwsIpAddress) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (primSvrIpAddress == secGwsIpAddress) {

                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Secondary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                if (primSvrIpAddress == secGwsIpAddress) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_and_Secondary_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (secGwsIpAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Gateway_Server_Secondary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // The secondary address is checked against the primary mask and gateway, so both
                // servers must sit in the gateway's subnet.
                if ((secGwsIpAddress & primSvrMask) != (primSvrGateway & primSvrMask)) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Secondary_IP_Address_and_Gateway_Server_Default_Gateway_must_be_in_the_same_subnet"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

            }
        }

        /* Now check the gateway interface addresses */
        for (NewGatewayInterfaceConfig cfg : newgwSvrConfigAry) {
            // Every entry already in the working list must use an IP different from the server
            // addresses.
            int gwiIpAddress = cfg.getIntfIp();

            if (gwiIpAddress == primSvrIpAddress) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Primary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (redundancyFlag) {
                if (panelNode.isLeoNode()) {
                    if (priGwsIpAddress == gwiIpAddress) {
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                    if (secGwsIpAddress == gwiIpAddress) {
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Secondary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                } else {
                    if (gwiIpAddress == secGwsIpAddress) {
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Secondary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }

        }

        return true;

    }

    /**
     * Validates the form's interface fields after the whole server check. Octets are range-checked
     * like the server fields; then the member IP and gateway must share a subnet under a valid
     * mask, and the member IP may not equal the primary, secondary or mesh address.
     */
    public boolean verifyGWIIpAddresses() {
        if (!verifyGWSIpAddresses()) {
            return false;
        }
        for (int i = 0; i < 12; i++) {
            try {
                JTextField tf = gwiFieldArray[i];
                String tfName = tf.getName();
                int minValue = 0;
                int maxValue = 255;
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                if (Integer.parseInt(tf.getText()) <= maxValue && Integer.parseInt(tf.getText()) >= minValue) {
                    continue;
                }
                displayVerifyError(i);
                return false;
            } catch (NumberFormatException e) {
                displayVerifyError(i);
                return false;
            }
        }

        int gwiIpAddress = -1;
        int primSvrIpAddress = -1;
        int gwiGateway = -1;
        int gwiMask = -1;
        int primSvrGateway = -1;
        int primSvrMask = -1;
        int secGwsIpAddress = -1;

        /* First check local address */
        try {
            String gwiIpAddressString = gwiIp1TextField.getText().concat("." + gwiIp2TextField.getText())
                    .concat("." + gwiIp3TextField.getText()).concat("." + gwiIp4TextField.getText());
            gwiIpAddress = RenratorIpAddress.getIpAddress(gwiIpAddressString);
        } catch (Exception e) {

            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Local_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText())
                    .concat("." + primSvrIp3TextField.getText()).concat("." + primSvrIp4TextField.getText());
            primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String gwiGatewayString = gwiGw1TextField.getText().concat("." + gwiGw2TextField.getText())
                    .concat("." + gwiGw3TextField.getText()).concat("." + gwiGw4TextField.getText());
            gwiGateway = RenratorIpAddress.getIpAddress(gwiGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String gwiMaskString = "";
        try {
            gwiMaskString = gwiMask1TextField.getText().concat("." + gwiMask2TextField.getText())
                    .concat("." + gwiMask3TextField.getText()).concat("." + gwiMask4TextField.getText());
            gwiMask = RenratorIpAddress.getIpAddress(gwiMaskString);
        } catch (Exception e) {

            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText())
                    .concat("." + primSvrGw3TextField.getText()).concat("." + primSvrGw4TextField.getText());
            primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText())
                    .concat("." + primSvrMask3TextField.getText()).concat("." + primSvrMask4TextField.getText());
            primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }


        // Only the interface mask is tested as a netmask here; the server mask was tested by
        // verifyGWSIpAddresses.
        if (!RenratorIpAddress.isValidNetmask(gwiMaskString)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if ((gwiIpAddress & gwiMask) != (gwiGateway & gwiMask)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_and_Default_Gateway_must_be_in_the_same_subnet"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (gwiIpAddress == primSvrIpAddress) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_and_Gateway_Server_Primary_IP_Address_cannot_be_identical"), "Configuration Failure", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (gwiIpAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Local_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        /* Now check the secondary gateway server address */
        if (redundancyCombo.isSelected()) {
            try {
                String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText())
                        .concat("." + secGwsIp3.getText()).concat("." + secGwsIp4.getText());
                secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Secondary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (gwiIpAddress == secGwsIpAddress) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_and_Gateway_Server_Secondary_IP_Address_cannot_be_identical"), "Configuration Failure", JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }

        return true;
    }

    private void updateGwiListTable() {
        // The model rebuilds its rows from the working list and the collection;
        // fireTableDataChanged then redraws the whole table.
        gatewayServerConfigTableModel.updateTable(newgwSvrConfigAry, nmsNodeCollection);
        gatewayServerConfigTableModel.fireTableDataChanged();

    }

    private void showGwiSettings(boolean enable) {
        // The node link check box is offered only when the mesh has more than one node.
        if (nmsNodeCollection != null && nmsNodeCollection.size() > 1) {
            nodeLinkCheckBox.setVisible(true);
        } else {
            nodeLinkCheckBox.setVisible(false);
        }


        // A hidden check box forces the node controls hidden, whatever the caller asked.
        enable = enable && nodeLinkCheckBox.isVisible();


        if (enable) {
            NmsNode n = (NmsNode) nodeSortedComboBoxModel.getSelectedItem();
            // Port visibility mirrors nodeComboBoxActionPerformed for the current combo choice;
            // turning the link off shows port 4 again.
            if (n != null && !n.isIndoor()) {
                gwiPort4RadioButton.setVisible(false);
            } else {
                gwiPort4RadioButton.setVisible(true);
            }
            if (n != null && n.isLeoAceNode()) {
                gwiPort2RadioButton.setVisible(false);
                gwiPort3RadioButton.setVisible(false);
                gwiPort4RadioButton.setVisible(false);
            }
        } else {
            gwiPort4RadioButton.setVisible(true);
        }

        nodeLabel.setVisible(enable);
        nodeComboBox.setVisible(enable);
    }

	/**
	 * Called with false in the constructor for roaming mode 1 or nodes where isLeoNode is true:
	 * the primary box is retitled and type and redundancy controls hidden. The cast assumes
	 * initComponents gave priGwsPanel a titled border.
	 */
	private void enableDisableRedundancySettings(boolean enable) {
		if (!enable) {
			((TitledBorder) priGwsPanel.getBorder()).setTitle("Gateway Server Configuration");
		}
		servTypePanel.setVisible(enable);
		svrTypeLabel.setVisible(enable);
		primaryRadioButton.setVisible(enable);
		secondaryRadioButton.setVisible(enable);
		redundancyPanel.setVisible(enable);
		redundancyCombo.setVisible(enable);
		secGwsIp1.setVisible(enable);
		secGwsIp2.setVisible(enable);
		secGwsIp3.setVisible(enable);
		secGwsIp4.setVisible(enable);
		/** Turn off radio buttons and text boxes of the second interface **/
		enable = false;
		// From here enable is false, so the secondary mask, gateway and port controls are hidden
		// whatever was passed.
		remoteMaskLabel1.setVisible(enable);
		remoteMaskPanel1.setVisible(enable);
		secSvrMask1TextField.setVisible(enable);
		secSvrMask2TextField.setVisible(enable);
		secSvrMask3TextField.setVisible(enable);
		secSvrMask4TextField.setVisible(enable);
		remoteGwLabel1.setVisible(enable);
		remoteGwPanel1.setVisible(enable);
		secSvrGw1TextField.setVisible(enable);
		secSvrGw2TextField.setVisible(enable);
		secSvrGw3TextField.setVisible(enable);
		secSvrGw4TextField.setVisible(enable);
		remotePortLabel1.setVisible(enable);
		remotePortPanel1.setVisible(enable);
		for (int i = 0; i < secSvrPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = secSvrPortRadioButtonArray.get(i);
			jRadioButton.setVisible(enable);
		}
	}


	/**
	 * Nothing to undo: before doOk the edits live only in the widgets, the working list and the
	 * cloned config.
	 */
	@Override
	public void doCancel(Object applyNode) {
	}

	/**
	 * Allocates a fresh interface id on the server with getNewIntfId(userNewGwiLimit) and copies
	 * the group and interface fields from the reference; an id of -1 means none was given and
	 * nothing is added. Server addresses are not copied into the server-side entry.
	 */
	private void addGwInterfaceCfgOnServer(NewGatewayServerConfig newGwSvrCfg, NewGatewayInterfaceConfig refGwiCfg) {
		byte intfId = newGwSvrCfg.getNewIntfId(userNewGwiLimit);

		if (intfId != -1) {
			newGwSvrCfg.addIntf(intfId);
			NewGatewayInterfaceConfig newGwIntfCfg = newGwSvrCfg.getIntf(intfId);

			newGwIntfCfg.setGroupId(refGwiCfg.getGroupId());
			newGwIntfCfg.setCapacity(refGwiCfg.getCapacity());
			newGwIntfCfg.setGroupName(refGwiCfg.getGroupName());
			newGwIntfCfg.setIntfIp(refGwiCfg.getIntfIp());
			newGwIntfCfg.setIntfIpMsk(refGwiCfg.getIntfIpMsk());
			newGwIntfCfg.setIntfIpDefgw(refGwiCfg.getIntfIpDefgw());
			newGwIntfCfg.setIntfPortNum(refGwiCfg.getIntfPortNum());
		}

	}

	/**
	 * Keeps the reference's own id, so interfaces copied to a standby server line up by id with
	 * the active one.
	 */
	private void addGwInterfaceCfgOnStandbyServer(NewGatewayServerConfig newGwSvrCfg, NewGatewayInterfaceConfig refGwiCfg) {
		byte intfId = refGwiCfg.getIntfId();

		if (intfId != -1) {
			newGwSvrCfg.addIntf(intfId);
			NewGatewayInterfaceConfig newGwIntfCfg = newGwSvrCfg.getIntf(intfId);

			newGwIntfCfg.setGroupId(refGwiCfg.getGroupId());
			newGwIntfCfg.setCapacity(refGwiCfg.getCapacity());
			newGwIntfCfg.setGroupName(refGwiCfg.getGroupName());
			newGwIntfCfg.setIntfIp(refGwiCfg.getIntfIp());
			newGwIntfCfg.setIntfIpMsk(refGwiCfg.getIntfIpMsk());
			newGwIntfCfg.setIntfIpDefgw(refGwiCfg.getIntfIpDefgw());
			newGwIntfCfg.setIntfPortNum(refGwiCfg.getIntfPortNum());
		}

	}

	/**
	 * Removes the server's entry by id and member IP; entries with id -1 or no matching slot are
	 * skipped.
	 */
	private void removeGwInterfaceCfgFromServer(NewGatewayServerConfig gwSvrCfg, NewGatewayInterfaceConfig refGwiCfg) {
		byte intfId = refGwiCfg.getIntfId();

		if (intfId != -1) {
			NewGatewayInterfaceConfig gwIntfCfg = gwSvrCfg.getIntf(intfId);
			if (gwIntfCfg != null) {
				gwSvrCfg.removeIntf(intfId, gwIntfCfg.getIntfIp());
			}
		}

	}

	/**
	 * Writes each reference config into the node's live interface config; the secondary server IP
	 * is copied only when the redundancy flag is 1, otherwise the node's previous value stays.
	 */
	private void addGwInterfaceCfgOnGwi(HashMap<NmsNode, NewGatewayInterfaceConfig> addNodeArry) {
		for (NmsNode node : addNodeArry.keySet()) {
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			NewGatewayInterfaceConfig gwiConfig = node.getNodeSysConfig().getNewGatewayInterfaceConfig();
			NewGatewayInterfaceConfig refConfig = addNodeArry.get(node);

			gwiConfig.setCapacity(refConfig.getCapacity());
			gwiConfig.setIntfIp(refConfig.getIntfIp());
			gwiConfig.setGroupId(refConfig.getGroupId());
			gwiConfig.setGroupName(refConfig.getGroupName());
			gwiConfig.setIntfIpMsk(refConfig.getIntfIpMsk());
			gwiConfig.setIntfIpDefgw(refConfig.getIntfIpDefgw());
			gwiConfig.setIntfPortNum(refConfig.getIntfPortNum());
			gwiConfig.setIntfSrvPriIp(refConfig.getIntfSrvPriIp());
			gwiConfig.setGwRedundancyFlag(refConfig.getGwRedundancyFlag());
			if (refConfig.getGwRedundancyFlag() == 1) {
				gwiConfig.setIntfSrvSecIp(refConfig.getIntfSrvSecIp());
			}
		}
	}

	/**
	 * Same field copy as addGwInterfaceCfgOnGwi, used for nodes that stay linked.
	 */
	private void editGwInterfaceCfgOnGwi(HashMap<NmsNode, NewGatewayInterfaceConfig> editNodeArry) {
		for (NmsNode node : editNodeArry.keySet()) {
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			NewGatewayInterfaceConfig gwiConfig = node.getNodeSysConfig().getNewGatewayInterfaceConfig();
			NewGatewayInterfaceConfig refConfig = editNodeArry.get(node);

			gwiConfig.setCapacity(refConfig.getCapacity());
			gwiConfig.setGroupId(refConfig.getGroupId());
			gwiConfig.setGroupName(refConfig.getGroupName());
			gwiConfig.setIntfIp(refConfig.getIntfIp());
			gwiConfig.setIntfIpMsk(refConfig.getIntfIpMsk());
			gwiConfig.setIntfIpDefgw(refConfig.getIntfIpDefgw());
			gwiConfig.setIntfPortNum(refConfig.getIntfPortNum());
			gwiConfig.setIntfSrvPriIp(refConfig.getIntfSrvPriIp());
			gwiConfig.setGwRedundancyFlag(refConfig.getGwRedundancyFlag());
			if (refConfig.getGwRedundancyFlag() == 1) {
				gwiConfig.setIntfSrvSecIp(refConfig.getIntfSrvSecIp());
			}

		}
	}

	/**
	 * Copies group and interface fields, then sets add flag 2 on the target only if its change
	 * status is nonzero afterwards.
	 */
	private void copyNewGatewayInterfaceConfig(NewGatewayInterfaceConfig gwiConfig, NewGatewayInterfaceConfig refConfig) {
		gwiConfig.setGroupId(refConfig.getGroupId());
		gwiConfig.setGroupName(refConfig.getGroupName());
		gwiConfig.setCapacity(refConfig.getCapacity());
		gwiConfig.setIntfIp(refConfig.getIntfIp());
		gwiConfig.setIntfIpMsk(refConfig.getIntfIpMsk());
		gwiConfig.setIntfIpDefgw(refConfig.getIntfIpDefgw());
		gwiConfig.setIntfPortNum(refConfig.getIntfPortNum());
		if (gwiConfig.getChgStatus() != 0) {
			gwiConfig.setIntfAddFlag((byte) 2);
		}
	}

	private void removeGwInterfaceCfgFromGwi(HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArry) {
		for (NmsNode node : removeNodeArry.keySet()) {
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			node.getNodeSysConfig().getNewGatewayInterfaceConfig();
		}

	}

	/**
	 * Asks before deleting when at least one server node is up and returns false only if the user
	 * declines; an empty list or all servers down return true without asking.
	 */
	private boolean checkServersRebooted(ArrayList<NmsNode> srvNodes) {
		boolean serverWillReboot = false;
		for (NmsNode svrNode : srvNodes) {
			if (svrNode.isNodeUp()) {
				serverWillReboot = true;
				break;
			}
		}

		if (serverWillReboot) {

			int answer = JOptionPane.showConfirmDialog(this, Utils
					.getBundleString("Deleting_the_gateway_group_will_cause_all_the_gateway_server_nodes_in_the_group_to_be_rebooted.")
					+ "\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), Utils
					.getBundleString("Gateway_Group_Deletion"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Enables the member port buttons for ports the node has, by asking VlanGroupUtils whether
	 * "<node> port N" exists, and selects the first existing one. If no port exists all buttons
	 * are disabled and the selection is left as it was. The parameter names shadow the fields of
	 * the same names.
	 */
	public void getGWIPortSelectedInterfaceString(ArrayList<JRadioButton> gwiPortRadioButtonArray, NmsNode panelnode) {
		/** Enable port radio buttons for the ports the node has and select the first of them **/
		String nodeString = new String(panelnode.toString());
		boolean portSelected = false;
		for (int i = 0; i < gwiPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			String interfaceString = nodeString + " port " + port;
			JRadioButton portRadioButton = gwiPortRadioButtonArray.get(i);
			if (VlanGroupUtils.interfacePortExists(interfaceString, panelnode)) {
				portRadioButton.setEnabled(true);
				if (!portSelected) {
					portRadioButton.setSelected(true);
					portSelected = true;
				}
			} else {
				portRadioButton.setEnabled(false);
			}
		}
	}










    /**
     * Applies the panel. It validates name, server addresses and AES key, checks node reachability
     * and mode, asks about other servers, then either marks servers for deletion or writes server
     * fields and the interface diff into live configs. It returns false after a dialog on any
     * failure or refusal, and true after storing the affected nodes in config.
     */
    @Override
    public boolean doOk(Object panelData) {

        String groupName = nameTextField.getText().trim();
        if (groupName.length() == 0) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Gateway_Server_Name"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!verifyGWSIpAddresses()) {
            return false;
        }

        int primSvrIpAddress = -1;
        int primSvrGateway = -1;
        int primSvrMask = -1;
        int secGwsIpAddress = -1;

        // The server addresses are parsed again here because verifyGWSIpAddresses returns only a
        // boolean.
        try {
            String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText()).
                    concat("." + primSvrIp3TextField.getText()).
                    concat("." + primSvrIp4TextField.getText());
            primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText()).
                    concat("." + primSvrGw3TextField.getText()).
                    concat("." + primSvrGw4TextField.getText());
            primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            String primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText()).
                    concat("." + primSvrMask3TextField.getText()).
                    concat("." + primSvrMask4TextField.getText());
            primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // 1 = primary server, 0 = secondary server
        byte svrType = primaryRadioButton.isSelected() ? (byte) 1 : (byte) 0;

        byte gwsFlag;
        if (redundancyCombo.isSelected()) {
            gwsFlag = (byte) 1;
            try {
                String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText()).
                        concat("." + secGwsIp3.getText()).
                        concat("." + secGwsIp4.getText());
                secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Secondary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            gwsFlag = (byte) 0;
        }

        if (svrType == 0 &&
                gwsFlag != 1) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Cannot_Configure_as_Secondary_GWS_as_Redundancy_Settings_are_not_enabled"),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String aesKey;
        if (!validAesSetting()) {
            String numChars = aesEnable256RadioButton.isSelected() ? String.valueOf(64) : String.valueOf(32);
            JOptionPane.showMessageDialog(this, "AES Key must be exactly " + numChars + " hexadecimal characters", "Invalid AES Key", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        byte aesSetting;

        if ((aesEnable256RadioButton.isSelected() || aesEnable128RadioButton.isSelected()))
            aesSetting = (byte) 1;
        else
            aesSetting = (byte) 0;

        aesKey = aesTextField.getText();

        // A masked key ('*') means the stored raw key is kept
        if (aesSetting == (byte) 1 && aesKey.indexOf('*') == -1) {
            aesKey = aesTextField.getText();
        } else if (aesSetting == (byte) 1 && aesKey.indexOf('*') != -1) {
            // Example: a loaded key shown as stars and left unedited keeps the stored
            // rawKeyString.
            aesKey = rawKeyString;
        } else if (aesSetting == (byte) 0) {
            // Disabled AES sends an empty key.
            aesKey = "";
        }

        // Strong-key checking applies only with AES on and security level 1.
        if (aesSetting != (byte) 0
                && securityLevel == 1) {
            NmsResult aesKeyResult = RenratorUtil.checkStrongKey(aesKey);
            if (aesKeyResult.getReturnStatus() != true) {
                JOptionPane.showMessageDialog(this, "Invalid AES Key:\n" + aesKeyResult.getReturnMessage(), 
                		"Invalid AES Key", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Primary port, 1-based from the button array, -1 if none is selected.
        byte gwsPort = -1;

        for (int i = 0; i < primSvrPortRadioButtonArray.size(); i++) {
            int port = i + 1;
            JRadioButton jRadioButton = primSvrPortRadioButtonArray.get(i);
            if (jRadioButton.isSelected())
                gwsPort = (byte) port;
        }

        // Node-level check of the chosen port and addresses; false ends doOk before anything is
        // written.
        if (!NewGatewayServerConfigTools.isValidGatewayConfiguration(panelNode, gwsPort, nmsNodeCollection, primSvrIpAddress,
                primSvrIpAddress, secGwsIpAddress))
            return false;

        // All server nodes currently configured in the mesh.
        ArrayList<NmsNode> srvNodes = NewGatewayServerConfigTools.getGwServerNodesInTheMesh(nmsNodeCollection); // get all current

        // configred Gateway Server Nodes

        ArrayList<NmsNode> originalNodeArray = new ArrayList<NmsNode>();  // Get Original Node Array

        // Original and current interface nodes are resolved from node-IP keys; IPs with no node in
        // the collection are dropped. The toString and parseInt round trip turns each Integer key
        // back into an int.
        Iterator originalNodesIter = originalNodeTunnelMap.keySet().iterator();

        while (originalNodesIter.hasNext()) {
            int nodeIp = Integer.parseInt(originalNodesIter.next().toString());
            NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);

            if (node != null && !originalNodeArray.contains(node))
                originalNodeArray.add(node);
        }

        ArrayList<NmsNode> curNodeArray = new ArrayList<NmsNode>();  // Get Current Node Array

        Iterator curNodesIter = gatewayServerConfigTableModel.getCurrentNodeTunnelMap().keySet().iterator();

        while (curNodesIter.hasNext()) {
            int nodeIp = Integer.parseInt(curNodesIter.next().toString());
            NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);

            if (node != null && !curNodeArray.contains(node))
                curNodeArray.add(node);
        }


        // Union of original interface nodes, current ones, the panel node and all servers; used
        // for the reachability check and stored in config at the end.
        ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();

        nodeArray.addAll(originalNodeArray);

        for (NmsNode node : curNodeArray) {
            if (!nodeArray.contains(node)) {
                nodeArray.add(node);
            }
        }

        nodeArray.add(panelNode);

        for (NmsNode node : srvNodes) {
            if (!nodeArray.contains(node))
                nodeArray.add(node);
        }

        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

        if (!ConfigDialog.checkNodeCollectionDown(currentMeshId, nodeArray)) {
            return false;
        }

        // With a non-static mode, redundancy may not be set while roaming mode is 1.
        if (!RenratorUtil.isModeStatic() ) {
            short roamingMode = panelNode.getNodeSysConfig().getMc().getMmc().getRoamingMode();

            // roaming mode 1 = controller mode
            if (redundancyCombo.isSelected() && roamingMode == 1) {
                JOptionPane.showMessageDialog(this, "Mesh is configured in Controller Mode. Cannot Configure Redundancy.", "Configuration Failure", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }


        // For panel nodes where isLeoNode is true changes go to every server without asking.
        boolean applyOnAllServer = panelNode.isLeoNode();
        int srvCount = 0;

        StringBuffer srvNodeStringBuffer = new StringBuffer();

        // Counts up servers other than the panel node and lists them, e.g. "A, B, ", for the
        // question below.
        for (NmsNode redundantNode : srvNodes)
        {
            if (!redundantNode.isNodeUp() || redundantNode.equals(panelNode))
                continue;

            srvNodeStringBuffer.append(redundantNode.toString() + ", ");

            srvCount++;

        }

        // Each down server with a valid config and server flag 0 triggers a warning; answering No
        // ends doOk.
        for (NmsNode node : srvNodes) {

            if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                continue;

            NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();

            if (!node.isNodeUp() && gatewayServerConfig.isValidGatewayServer() && gatewayServerConfig.getGwSrvFlag() == 0) {

                int result = JOptionPane.showConfirmDialog(this, "The Redundant Gateway Server " + node.toString() + " is currently down. \n" +
                        "If you apply the configuration it may result in gateway server node entering inconsistent state, as a result you may loose connectivity.\n" +
                        "Do you want to proceed with this operation?", "Redundant Gateway Server is down!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                if (result != JOptionPane.YES_OPTION)
                    return false;

            }

        }

        if (!applyOnAllServer && srvCount > 0)  // if leo card is not present check if there is more than one server node in the mesh

        {
            int result = JOptionPane.showConfirmDialog(this, "There are more than one Gateway Server Nodes involved in the Configuration.\n" +
                    "Do you want to update configuration on the other Gateway Server Node " + srvNodeStringBuffer.toString() + "now?",
                    "Configure Other Gateway Server Node!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

            if (result == JOptionPane.YES_OPTION)
                applyOnAllServer = true;
        }

        // Delete path: servers with a valid config get add flag 0 (only the panel node unless
        // applying to all, and never TaurusNodeSysConfig nodes), then the original interface nodes
        // are offered for removal.
        if (removeCheckBox.isSelected())   // If Remove Gateway Configuration is selected!
        {
            if (!checkServersRebooted(srvNodes))   // If Any Server is rebooting, do not proceed!
                return false;

            for (NmsNode node : srvNodes) {

                if ((!applyOnAllServer && !node.equals(panelNode)) || (node.getNodeSysConfig() instanceof TaurusNodeSysConfig))
                    continue;

                NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();
                if (gatewayServerConfig.isValidGatewayServer())
                    gatewayServerConfig.setAddFlag((byte) 0);
            }

            HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();

            for (NmsNode gnode : originalNodeArray) {
                NewGatewayInterfaceConfig cfg = originalNodeTunnelMap.get(gnode.getNodeIp());
                removeNodeArray.put(gnode, cfg);
            }

            // The confirm panel filters the removal list; only nodes it returns get interface add
            // flag 0.
            if (removeNodeArray.size() > 0) {
                GwiConfigConfirmPanel confirmPanel = new GwiConfigConfirmPanel(Utils.getFrame(this), true,
                        "Confirm Gateway Interface Configuration", nmsNodeCollection);

                if (removeNodeArray.size() > 0) {
                    confirmPanel.getGwiCfgConfirmTableModel().setRemoveNodeArray(removeNodeArray);
                    confirmPanel.getGwiCfgConfirmTableModel().updateTable();
                    confirmPanel.setVisible(true);


                    int retChoice = confirmPanel.getReturnStatus();
                    if (retChoice != 1) {
                        int result = JOptionPane.showConfirmDialog(null, Utils.getBundleString("GWS_GWI_config_cancel_Warning") +
                                Utils.getBundleString("Do_you_wish_to_continue?"),
                                Utils.getBundleString("Are_you_sure?"),
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                        if (result != JOptionPane.YES_OPTION)
                            return false;

                    }

                }
                // Strike Out all Config Changes which are not Confirmed!

                removeNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedRemoveList();


                for (NmsNode remNode : removeNodeArray.keySet()) {
                    if (remNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = remNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    gwiConfig.setIntfAddFlag((byte) 0);
                }
            }

        } else   // If Remove Gateway is not selected
        {
            // Update path: the panel node's live server config receives the validated fields.
            if (panelNode != null) {
                NewGatewayServerConfig gatewayServerConfig = panelNode.getNodeSysConfig().getNewGatewayServerConfig();
                gatewayServerConfig.setGwSrvFlag(svrType);
                gatewayServerConfig.setGroupId(groupId);
                gatewayServerConfig.setGroupName(groupName);
                gatewayServerConfig.setGwRedundancyFlag(gwsFlag);
                gatewayServerConfig.setGwSrvPriIp(primSvrIpAddress);
                gatewayServerConfig.setGwSrvIpMask(primSvrMask);
                gatewayServerConfig.setGwSrvDefaultGwIp(primSvrGateway);
                gatewayServerConfig.setGwSrvPortNum(gwsPort);
                gatewayServerConfig.setKeyFlag(aesSetting);
                gatewayServerConfig.setKeyStrMrm(aesKey);

                if (gwsFlag == (byte) 1)
                    gatewayServerConfig.setGwSrvSecIp(secGwsIpAddress);

                // Diffs the live interface list against the working list by member IP. Matches are
                // copied in place, and a changed one marks the server change-only; live entries
                // missing from the working list are removed from the server.
                originalGwSvrConfigAry = gatewayServerConfig.getGatewayInterfacesConfig();

                for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry)   // Get Current Node Config for List maintained.
                {
                    boolean found = false;
                    for (NewGatewayInterfaceConfig newCfg : newgwSvrConfigAry)  // Check in the New List for Original Configuration!
                    {
                        if (newCfg.getIntfIp() == originalCfg.getIntfIp())  // If found copy into the original list.
                        {
                            copyNewGatewayInterfaceConfig(originalCfg, newCfg);

                            if (originalCfg.getChgStatus() != 0)
                                gatewayServerConfig.setChangeIntfOnly(true);
                            found = true;
                        }
                    }

                    if (!found)   // If not found in the New List
                    {
                        removeGwInterfaceCfgFromServer(gatewayServerConfig, originalCfg);
                    }
                }


                // Working entries not on the server are added. If the next free id belongs to a
                // live entry with add flag 0, that slot is reused: the interface count is raised
                // by one and the fields copied in. Otherwise addGwInterfaceCfgOnServer allocates a
                // new slot.
                for (NewGatewayInterfaceConfig newCfg : newgwSvrConfigAry) {
                    boolean found = false;
                    for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry) {
                        if (originalCfg.getIntfIp() == newCfg.getIntfIp())
                            found = true;
                    }
                    if (!found) {
                        boolean addflag = true;
                        int intfId = gatewayServerConfig.getNewIntfId(userNewGwiLimit);

                        for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry) {
                            if (originalCfg.getIntfId() == intfId && originalCfg.getIntfAddFlag() == 0) {
                                byte numIntf = gatewayServerConfig.getNumIntf();
                                numIntf++;
                                gatewayServerConfig.setNumIntf(numIntf, true);
                                copyNewGatewayInterfaceConfig(originalCfg, newCfg);
                                if (originalCfg.getChgStatus() != 0)
                                    gatewayServerConfig.setChangeIntfOnly(true);

                                addflag = false;
                            }
                        }
                        if (addflag)
                            addGwInterfaceCfgOnServer(gatewayServerConfig, newCfg);
                    }
                }

                // A changed server gets add flag 2 when it was loaded as an existing server and 1
                // when new; an unchanged one keeps its flag.
                if (isEditing && gatewayServerConfig.getChgStatus() != 0)
                    gatewayServerConfig.setAddFlag((byte) 2);
                else if (!isEditing && gatewayServerConfig.getChgStatus() != 0)
                    gatewayServerConfig.setAddFlag((byte) 1);

            }

            // Other up servers get the same server fields, lose all their interfaces and receive a
            // copy of every panel-node interface whose add flag is nonzero, keeping the same ids.
            if (applyOnAllServer)  // apply all checked servers
            {

                for (NmsNode node : srvNodes) {

                    if (!node.isNodeUp() || node.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    if(node.equals(panelNode)) // the panel node was configured above; the other servers get all interfaces cleared and copied from it
                        continue;
                    
                    NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();
                    gatewayServerConfig.setGroupId(groupId);
                    gatewayServerConfig.setGroupName(groupName);
                    gatewayServerConfig.setGwRedundancyFlag(gwsFlag);
                    gatewayServerConfig.setGwSrvPriIp(primSvrIpAddress);
                    gatewayServerConfig.setGwSrvIpMask(primSvrMask);
                    gatewayServerConfig.setGwSrvDefaultGwIp(primSvrGateway);
                    gatewayServerConfig.setGwSrvPortNum(gwsPort);
                    gatewayServerConfig.setKeyFlag(aesSetting);
                    gatewayServerConfig.setKeyStrMrm(aesKey);

                    if (gwsFlag == (byte) 1)
                        gatewayServerConfig.setGwSrvSecIp(secGwsIpAddress);

                    if (isEditing && gatewayServerConfig.getChgStatus() != 0)
                        gatewayServerConfig.setAddFlag((byte) 2);
                    else if (!isEditing && gatewayServerConfig.getChgStatus() != 0)
                        gatewayServerConfig.setAddFlag((byte) 1);


                    originalGwSvrConfigAry = gatewayServerConfig.getGatewayInterfacesConfig();

                    for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry)   // Get Current Node Config for List maintained.
                    {
                        removeGwInterfaceCfgFromServer(gatewayServerConfig, originalCfg);
                    }

                    NewGatewayServerConfig activeSrvCfg = panelNode.getNodeSysConfig().getNewGatewayServerConfig();

                    for (NewGatewayInterfaceConfig originalCfg : activeSrvCfg.getGatewayInterfacesConfig())  // for every active interface configuration
                    {
                        if (originalCfg.getIntfAddFlag() != 0)
                        {
                            boolean addflag = true;

                            for (NewGatewayInterfaceConfig newCfg : gatewayServerConfig.getGatewayInterfacesConfig())  // check for interfaces on the standby gateway
                            {
                                // A matching id means the slot is still present; it is refreshed
                                // and flagged 2 instead of added.
                                if (newCfg.getIntfId() == originalCfg.getIntfId())  // update configuration if found
                                {
                                    copyNewGatewayInterfaceConfig(newCfg, originalCfg);
                                    newCfg.setIntfAddFlag((byte) 2);
                                    addflag = false;
                                }
                            }

                            if (addflag)
                                addGwInterfaceCfgOnStandbyServer(gatewayServerConfig, originalCfg);   // add configuration on standby
                        }
                    }
                }

            }

            // Interface-node diff: nodes only in the current map are added, nodes in both are edit
            // candidates, and nodes only in the original map are removed.
            NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
            NewGatewayServerConfig gatewayServerConfig = nodeSysConfig.getNewGatewayServerConfig();

            HashMap<NmsNode, NewGatewayInterfaceConfig> addNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
            HashMap<NmsNode, NewGatewayInterfaceConfig> editNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
            HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();

            for (NmsNode gwinode : curNodeArray) {
                if (!addNodeArray.containsKey(gwinode) && !originalNodeArray.contains(gwinode))  // if the node is not in the original node array add it to the Add Config Panel.
                {
                    NewGatewayInterfaceConfig cfg = gatewayServerConfigTableModel.getCurrentNodeTunnelMap().get(gwinode.getNodeIp());
                    addNodeArray.put(gwinode, cfg);
                } else if (!editNodeArray.containsKey(gwinode) && originalNodeArray.contains(gwinode)) {
                    // Edited nodes take the server's group, primary and secondary addresses before
                    // the change-status test below.
                    NewGatewayInterfaceConfig refCfg = gatewayServerConfigTableModel.getCurrentNodeTunnelMap().get(gwinode.getNodeIp());
                    refCfg.setGroupName(gatewayServerConfig.getGroupName());
                    refCfg.setGroupId(gatewayServerConfig.getGroupId());
                    refCfg.setIntfSrvPriIp(gatewayServerConfig.getGwSrvPriIp());
                    refCfg.setGwRedundancyFlag(gatewayServerConfig.getGwRedundancyFlag());
                    if (gatewayServerConfig.getGwRedundancyFlag() == 1)
                        refCfg.setIntfSrvSecIp(gatewayServerConfig.getGwSrvSecIp());

                    // edited only when all of these change status bits are set
                    if ((refCfg.getChgStatus() & 0x10) != 0
                            && (refCfg.getChgStatus() & 0x20) != 0
                            && (refCfg.getChgStatus() & 0x40) != 0
                            && (refCfg.getChgStatus() & 0x80) != 0
                            && (refCfg.getChgStatus() & 0x100) != 0) {
                        editNodeArray.put(gwinode, refCfg);
                    }
                }
            }

            for (NmsNode gnode : originalNodeArray) {
                if (!curNodeArray.contains(gnode)) {
                    NewGatewayInterfaceConfig cfg = originalNodeTunnelMap.get(gnode.getNodeIp());
                    removeNodeArray.put(gnode, cfg);
                }
            }

            // Live interface configs are written before the confirmation; the confirmation then
            // decides only which nodes get add flags.
            addGwInterfaceCfgOnGwi(addNodeArray);
            editGwInterfaceCfgOnGwi(editNodeArray);
            removeGwInterfaceCfgFromGwi(removeNodeArray);

            // The dialog appears only if something will change; an edit counts only when the
            // node's change status is nonzero.
            if (addNodeArray.size() > 0 || editNodeArray.size() > 0 || removeNodeArray.size() > 0) {
                GwiConfigConfirmPanel confirmPanel = new GwiConfigConfirmPanel(Utils.getFrame(this), true,
                        "Confirm Gateway Interface Configuration", nmsNodeCollection);


                boolean configNodesPresent = false;

                if (addNodeArray.size() > 0) {
                    confirmPanel.getGwiCfgConfirmTableModel().setAddNodeArray(addNodeArray);
                    configNodesPresent = true;
                }

                for (NmsNode n : editNodeArray.keySet()) {
                    if (n.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = n.getNodeSysConfig().getNewGatewayInterfaceConfig();

                    if (gwiConfig.getChgStatus() != 0) {
                        configNodesPresent = true;
                        confirmPanel.getGwiCfgConfirmTableModel().setEditNodeArray(editNodeArray);
                    }

                }

                if (removeNodeArray.size() > 0) {
                    confirmPanel.getGwiCfgConfirmTableModel().setRemoveNodeArray(removeNodeArray);
                    configNodesPresent = true;
                }


                if (configNodesPresent) {
                    confirmPanel.getGwiCfgConfirmTableModel().updateTable();
                    confirmPanel.setVisible(true);

                    // Any return status other than 1 asks whether to continue, and continuing
                    // keeps the filtered lists read below.
                    int retChoice = confirmPanel.getReturnStatus();
                    if (retChoice != 1) {
                        int result = JOptionPane.showConfirmDialog(null, "You have not confirmed the Gateway Interface configuration changes. \n" +
                                "Gateway Interface Nodes will not be updated with the configuration. \n " +
                                Utils.getBundleString("Do_you_wish_to_continue?"),
                                Utils.getBundleString("Are_you_sure?"),
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                        if (result != JOptionPane.YES_OPTION)
                            return false;

                    }
                }

                // Strike Out all Config Changes which are not Confirmed!

                addNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedAddList();
                editNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedEditList();
                removeNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedRemoveList();

                // Confirmed nodes get add flag 1, changed edits 2 and removals 0. A confirmed
                // added GeminiNmsNode with hybrid VLAN state 1 ends doOk with false.
                for (NmsNode addNode : addNodeArray.keySet()) {
                    if (addNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    boolean hybridVlanConfigued = false;

                    if (addNode instanceof GeminiNmsNode) {
                        GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig) addNode.getNodeSysConfig();
                        if (geminiNsc.getGeminiMiscConfig().getHybridVlanState() == 1)
                            hybridVlanConfigued = true;
                    }

                    if (hybridVlanConfigued) {
                        JOptionPane.showMessageDialog(this, "Hybrid Trunk configured on " + addNode + "(see Hybrid Trunk Configuration window)",
                                Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }

                    NewGatewayInterfaceConfig gwiConfig = addNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    gwiConfig.setIntfAddFlag((byte) 1);
                }

                for (NmsNode editNode : editNodeArray.keySet()) {
                    if (editNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = editNode.getNodeSysConfig().getNewGatewayInterfaceConfig();

                    if (gwiConfig.getChgStatus() != 0)
                        gwiConfig.setIntfAddFlag((byte) 2);
                }



                for (NmsNode remNode : removeNodeArray.keySet()) {
                    if (remNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = remNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    gwiConfig.setIntfAddFlag((byte) 0);
                }

            }

        }


        // With redundancy off, each up secondary server with a valid config is marked for removal
        // with add flag 0; if it is acting as active server the user may keep it.
        for (NmsNode node : srvNodes) {

            if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                continue;

            NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();

            if (node.isNodeUp() && gatewayServerConfig.isValidGatewayServer() && gatewayServerConfig.getGwSrvFlag() == 0 && gwsFlag == 0) {
                boolean removeFlag = true;

                if (gatewayServerConfig.isActiveGwServer()) {
                    int result = JOptionPane.showConfirmDialog(this, "The Secondary Gateway Server " + node.toString() + " is acting as Active Gateway Server. \n" +
                            "Disabling Redundancy Flag would result is removing the Gateway Configuration, as a result you may loose connectivity.\n" +
                            "Do you want to proceed with this operation?", "Remove Active Redundant Gateway Server!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                    if (result != JOptionPane.YES_OPTION)
                        removeFlag = false;

                }
                if (removeFlag)
                    gatewayServerConfig.setAddFlag((byte) 0);

            }

        }

        // config and configMeshId are not declared in this file; the assignment hands the affected
        // nodes and mesh to the inherited fields.
        config = nodeArray;
        configMeshId = currentMeshId;

        return true;
    }

    // Editor and renderer for the remove button in the gateway interface table
    class RemoveTunnelCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        /**
         * One shared button serves as the editor for every Remove cell.
         */
        JButton button;
        String value = null;

        /**
         * Only DEL is used, as the button's action command.
         */
        protected static final String ADD = "Add";
        protected static final String DEL = "Remove";

        public RemoveTunnelCellEditor() {
            button = new JButton();
            button.setText(Utils.getBundleString("Remove"));
            button.setActionCommand(DEL);
            button.addActionListener(this);
            button.setBorderPainted(false);

        }

        /**
         * Removes the selected row's interface from the working list and the tunnel map, matched
         * by identity. Nodes with a nonzero linear group state are refused with a message; nodes
         * with static routes on gateway interfaces show an error and return before the table
         * refresh.
         */
        public void actionPerformed(ActionEvent e) {

            if (DEL.equals(e.getActionCommand())) {
                // Remove
                int selected = castGwiListTablePanel.getTable().getSelectedRow();
                selected = castGwiListTablePanel.getSorter().modelIndex(selected);
                NewGatewayInterfaceConfig intfCfg = gatewayServerConfigTableModel.getGwIntfCfg(selected);


                if (intfCfg != null) {

                    // removal is refused while linear redundancy is configured on the node
                    boolean lrConfigured = false;

                    NmsNode gwiNode = NewGatewayServerConfigTools.getNmsNodeForTunnelIp(intfCfg.getIntfIp(), nmsNodeCollection);

                    if (gwiNode != null) {

                        LinearGroupConfig linearGrpCfg = gwiNode.getNodeSysConfig().getLinearGrpConfig();

                        if (linearGrpCfg.getLgState() != 0) {
                            lrConfigured = true;
                        }

                        // static routes on the node must be deleted first
                        if (isStaticRouteConfiguredOnNode(gwiNode)) {
                            JOptionPane.showMessageDialog(instance, Utils.getBundleString("Static_routes__conigured_on_the_node_must_be_deleted_before_removing_the_Gateway_Configuration"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                    }

                    if (lrConfigured == false) {
                        if (newgwSvrConfigAry.contains(intfCfg)) {
                            newgwSvrConfigAry.remove(intfCfg);
                        }

                        // Only the first key holding this config is removed; each config is put
                        // under one node key at a time.
                        Iterator itr = gatewayServerConfigTableModel.getCurrentNodeTunnelMap().keySet().iterator();
                        while (itr.hasNext()) {
                            Integer key = (Integer) itr.next();
                            NewGatewayInterfaceConfig val = gatewayServerConfigTableModel.getCurrentNodeTunnelMap().get(key);
                            if (val == intfCfg) {
                                gatewayServerConfigTableModel.getCurrentNodeTunnelMap().remove(key);
                                break;
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, Utils.getBundleString("Linear_Redundancy_Conigured_on_this_node._Cannot_Edit_Gateway_Interface_Configuration"), Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);

                    }
                }                
                updateGwiListTable();
                fireEditingStopped(); //Make the renderer reappear.
            }
        }

        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {
            // The cell holds no value; the click acts only through actionPerformed.
            return null;
        }

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {

            button.setText(Utils.getBundleString("Remove"));
            return button;
        }
    }



}
