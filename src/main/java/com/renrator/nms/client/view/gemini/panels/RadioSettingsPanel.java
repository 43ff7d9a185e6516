/*
 * Builds a Swing panel that edits mesh-wide wireless settings: the ESSID and its encryption flag,
 * the DFS blacklist, and either bonded per-radio mode/channel tables or an auto-channel-assignment
 * candidate list. The constructor reads the head node's MeshwideConfig for the current mesh, lays
 * out the widgets, fills the tables and lists from that config, and shows the card that matches
 * the stored bonded flag. Table cells are edited through the shared per-radio combo boxes, whose
 * item listeners refresh channel choices and copy a type 7 row onto its locked companion row. On
 * OK, doOk runs doValidationChecks, may require a DFS authentication dialog, then writes the
 * chosen values into every MeshwideConfig of the map given at construction and hands that map to
 * the superclass.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.ChannelAllocationTablePanel;
import com.renrator.nms.client.util.ChannelAllocationParams;
import com.renrator.nms.client.util.DfsAuthenticationUtil;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.StaticRouteParams;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WirelessValidationChecksPerformed;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ReservedDfsChannelDialog;
import com.renrator.nms.client.view.panels.RtsCtsPanel;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;
import com.renrator.nms.util.DfsMeshWideAuthentication;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**<br>
 * <b>File: </b>RadioSettingsPanel.java<br>
 * <b>Description: </b>Config panel for meshwide wireless settings<br>
 */
public class RadioSettingsPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Mesh id read from the view at construction; it keys every RegionRadioBoundsUtil radio-type
     * lookup and StaticRouteUtils query here, and doOk stores it as configMeshId.
     */
    private int currentMeshId;

    /**
     * Mesh type string derived from the mesh node info in the constructor. doValidationChecks and
     * doOk branch on it; for example, the whole candidate-list path is skipped when it equals
     * RenratorUtil.RENRATOR_MESH_LEO_ONLY.
     */
    private String ftMeshType = "";
    /**
     * Configs keyed by node-type string. doOk applies the edited values to each entry, filtering
     * bonded rows per key through validateRadioModeChannel, and then passes the map on as
     * super.config.
     */
    private HashMap<String, MeshwideConfig> mcMap = null;

    /**
     * Static, so it is shared by every instance of the panel. addDfsData clears and refills it, so
     * it holds the rows of the most recently constructed panel; doOk compares the current table
     * rows against it to find DFS changes.
     */
    private static ArrayList<DfsAuthenticationRadioConfig> dfsARCList = new ArrayList<DfsAuthenticationRadioConfig>();
    /**
     * Set in the constructor for the country codes tested there. When true, doOk gathers changed
     * DFS rows and requires the authentication dialog to report success before anything is
     * written.
     */
    private boolean dfsAuthNeeded = false;

    private JButton addButton;
    private JPanel bondedModePanel;
    private JRadioButton bondedModeRadioButton;
    private ButtonGroup buttonGroup1;

    private JCheckBox caLockCheckBox;
    private JPanel caLockPanel;
    private JPanel caconfigPanel;

    /**
     * CardLayout holder with the cards "bondedModeCard" and "linearModeCard"; chooseRadioCard
     * switches between them based on which mode radio button is selected.
     */
    private JPanel channelConfigurationCardPanel;

    private JPanel dfsPanel;
    private JCheckBox essidCheckBox;
    private JTextField essidTextField;

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JPanel jPanel1;

    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JList leftList;
    private JPanel leoCaPanel;
    private JPanel linearModePanel;
    private JRadioButton linearModeRadioButton;
    private JButton modifyButton;
    /**
     * Serves as the cell editor of the channel column in the radio 1 table, not only as a
     * standalone widget, so its item listener fires while a table cell is being edited.
     */
    private JComboBox radio1ChannelComboBox;
    private JLabel radio1ChannelLabel;
    /**
     * Serves as the cell editor of the mode column in the radio 1 table; ModeCellEditor replaces
     * its model with the modes for the edited row each time editing starts.
     */
    private JComboBox radio1ModeComboBox;
    private JLabel radio1ModeLabel;
    private JLabel radio1OpChannelLabel;

    private JLabel radio1OpChannelValueLabel;
    private JComboBox radio2ChannelComboBox;
    private JLabel radio2ChannelLabel;

    private JComboBox radio2ModeComboBox;
    private JLabel radio2ModeLabel;
    private JLabel radio2OpChannelLabel;
    private JLabel radio2OpChannelValueLabel;

    private JButton removeAllButton;
    private JButton removeButton;
    private JButton reservedDfsButton;
    private JList rightList;
    private JPanel spacerPanel;
    private JLabel warningLabel;

    /**
     * Remote node collection for the current mesh; it supplies nodes, radio counts, mesh-type
     * flags and region bounds to nearly every method.
     */
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Head node's meshwide config, used as the baseline of original values in validation. doOk
     * reassigns it to each map entry in turn, so after doOk it refers to the last config it
     * visited.
     */
    private MeshwideConfig mc;
    private String nodeType;

    /**
     * Two-slot lists indexed by radio number 0 or 1, so per-radio code can pick a radio's widgets
     * by index instead of branching; initArrayLists fills them after the widgets exist.
     */
    private ArrayList<String> currentModeArrayList;
    private ArrayList<JComboBox> modeComboBoxArrayList;
    private ArrayList<JComboBox> channelComboBoxArrayList;
    private ArrayList<JLabel> opChannelValueLabelArrayList;
    /**
     * Radio count from the collection, reset by initArrayLists to 1 when isTaurusOnly() is true.
     * It bounds every per-radio loop and decides whether the radio 2 table is added.
     */
    private int radioCount;

    /** Creates new form RadioSettingsPanel */
    public RadioSettingsPanel(HashMap<String, MeshwideConfig> mcMap) {

        // Any exception from these remote lookups leaves nmsNodeCollection null and an empty
        // MeshwideConfig in mc, while radioCount and mcMap keep their defaults.
        try {
            currentMeshId = NmsView.getInstance().getCurrentMeshId();
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
            nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();

            this.mcMap = mcMap;
            radioCount = nmsNodeCollection.getMaxNumRadios();
        } catch (Exception e) {
            // initialize dummy data if the mesh is not available
            nmsNodeCollection = null;
            mc = new MeshwideConfig();
        }

        // Must be created before initComponents, which places it inside leoCaPanel as the
        // "newCaConfig" card of the linear panel.
        channelAllocationTablePanel = new ChannelAllocationTablePanel();

        // initComponents must run before initArrayLists, because the lists store references to the
        // combo boxes and labels it creates.
        initComponents();
        initArrayLists();

        /* DFS Blacklist button shown only when DFS is enabled */
        String countryCode = mc.getNrc().getRadioCountryCode();
        boolean dfsEnabled = true;

        MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
        ftMeshType = NmsNodeCollection.getRenratorMeshType(nodeInfo);

        if (!dfsEnabled) {
            if ((countryCode.equals("840") || countryCode.equals("842"))
                    && (!(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY)) || !(ftMeshType
                            .equals(RenratorUtil.RENRATOR_MESH_INTEROP)))) {
                dfsEnabled = false;
            }
        } else {
            // Marks that DFS authentication is needed, based on the mesh type and the country
            // codes tested here; doOk reads this flag to decide whether to collect DFS changes and
            // show the login dialog.
            if (!(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY)) || !(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP))) {
                if (countryCode.equals("840") || countryCode.equals("842")) {
                    dfsAuthNeeded = true;
                }
            }
        }

        // Region bounds for the mesh can still turn DFS off; the result here only controls whether
        // the blacklist button row is visible.
        if (dfsEnabled && !RegionRadioBoundsUtil.isDfsEnabled(nmsNodeCollection)) {
            dfsEnabled = false;
        }

        // show/hide
        dfsPanel.setVisible(dfsEnabled);

        // These labels live in bondedModePanel, which is removed from the card panel a few lines
        // below, so hiding them here affects nothing else in the panel.
        radio1OpChannelLabel.setVisible(false);
        radio2OpChannelLabel.setVisible(false);
        for (JLabel opChannelValueLabel : opChannelValueLabelArrayList) {
            opChannelValueLabel.setVisible(false);
        }

        // The mode combo boxes have no items yet, so getSelectedItem returns null and each call
        // returns at its null-mode check before reaching the radio tables, which do not exist
        // until getBondedRadioPanel runs.
        for (byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
            populateChannelList(radioIndex);
        }

        // Fills the left list with every mode/channel pair offered for radio 0, independent of the
        // current selection.
        populateAvailableChannelList();
        enableDisableAddButton();

        // replace generic mode combo box for all radios with bonded radio panel
        channelConfigurationCardPanel.remove(bondedModePanel);
        // getBondedRadioPanel creates radio1TablePanel and radio2TablePanel, which initData,
        // addDfsData and the combo listeners all use, so this swap has to happen before them. The
        // card name stays the same so chooseRadioCard still finds it.
        channelConfigurationCardPanel.add(getBondedRadioPanel(), "bondedModeCard");

        // initData sets the radio buttons from the stored bonded flag, so chooseRadioCard is
        // called after it to show the matching card.
        initData();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        chooseRadioCard();

        // Auto channel assignment stays selectable unless the country code is 412, the mesh is one
        // of the next three types and currently bonded, or the mesh type is in the list after
        // that; Utils.isAllowedPMPNodeFeature then has the final say.
        boolean linearModeRadioEnableFlag = true;
        if (countryCode != null && countryCode.equals("412")) {
            linearModeRadioEnableFlag = false;
        }
        ftMeshType = NmsNodeCollection.getRenratorMeshType(nmsNodeCollection.getMeshNodeInfo());
        if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY)) {
            if (mc.getNodeRadioConfig2().getBonded() == 1) {
                linearModeRadioEnableFlag = false;
            }
            // For these three mesh types the candidate-list editor is replaced by the
            // channel-allocation table as the shown card of the linear panel.
            showChannelAllocationConfig(false);
        }
        if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY) || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_900_MHZ_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY) || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_MIXED)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP)) {
            linearModeRadioEnableFlag = false;
        }
        linearModeRadioButton.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, linearModeRadioEnableFlag, "AutoChannelAssignment"));
        // Only radio 1 controls stay visible here, matching radioCount 1 set by initArrayLists for
        // this kind of mesh.
        if (nmsNodeCollection.isTaurusOnly()) {
            radio2ModeLabel.setVisible(false);
            radio2ModeComboBox.setVisible(false);
            radio2ChannelLabel.setVisible(false);
            radio2ChannelComboBox.setVisible(false);
        }
        // addDfsData snapshots the table rows after initData has filled them, so doOk can later
        // tell which rows changed.
        addValidation();
        addDfsData();

        reservedDfsButton.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, true, "DFSBlackList"));
    }

    /**
     * Records one DfsAuthenticationRadioConfig per table row, holding radio index, row number,
     * type, mode and channel, into the static dfsARCList. Example: a radio 1 table with 2 rows and
     * a radio 2 table with 1 row give three entries with (radio, row) of (0,0), (0,1) and (1,0),
     * which doOk matches against the edited rows.
     */
    private void addDfsData() {
        DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = null;
        // Clearing first keeps entries from an earlier panel instance out of the shared static
        // list.
        dfsARCList.clear();

        for (byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
            RenratorTableModel tableModel = null;
            // Any radio index other than 0 reads the radio 2 table; radioCount bounds the loop so
            // only indices 0 and 1 occur.
            if (radioIndex == 0) {
                tableModel = radio1TablePanel.getTableModel();
            } else {
                tableModel = radio2TablePanel.getTableModel();
            }
            int rowCount = tableModel.getRowCount();
            for (int idx = 0; idx < rowCount; idx++) {
                dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
                String radioChannel = (String) tableModel.getValueAt(/** row */
                        idx, /** col */
                        2);
                String radioType = (String) tableModel.getValueAt(/** row */
                        idx, /** col */
                        0);
                String radioMode = (String) tableModel.getValueAt(/** row */
                        idx, /** col */
                        1);
                /** channel, type, mode - 2, 0, 1 */
                dfsAuthenticationRadioConfig.setRadioMode(radioMode);
                dfsAuthenticationRadioConfig.setRadioChannel(radioChannel);
                dfsAuthenticationRadioConfig.setRadioType(radioType);
                dfsAuthenticationRadioConfig.setRadioIndex(radioIndex);
                dfsAuthenticationRadioConfig.setRowCount(idx);
                if (dfsAuthenticationRadioConfig != null) {
                    dfsARCList.add(dfsAuthenticationRadioConfig);
                }
            }
        }
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        // Builds the widget tree from top to bottom: the ESSID row, the DFS button row, the two
        // mode radio buttons, and a card panel with a bonded card and a linear card. The linear
        // card is itself a CardLayout holding the candidate-list editor as "oldCaConfig" and the
        // channel-allocation table as "newCaConfig".
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        essidTextField = new JTextField();
        essidCheckBox = new JCheckBox();
        dfsPanel = new JPanel();
        reservedDfsButton = new JButton();
        jPanel10 = new JPanel();
        bondedModeRadioButton = new JRadioButton();
        linearModeRadioButton = new JRadioButton();
        channelConfigurationCardPanel = new JPanel();
        bondedModePanel = new JPanel();
        radio1ModeLabel = new JLabel();
        radio1ModeComboBox = new JComboBox();
        radio1ChannelLabel = new JLabel();
        radio1ChannelComboBox = new JComboBox();
        radio1OpChannelLabel = new JLabel();
        radio1OpChannelValueLabel = new JLabel();
        radio2ModeLabel = new JLabel();
        radio2ModeComboBox = new JComboBox();
        radio2ChannelLabel = new JLabel();
        radio2ChannelComboBox = new JComboBox();
        radio2OpChannelLabel = new JLabel();
        radio2OpChannelValueLabel = new JLabel();
        linearModePanel = new JPanel();
        caconfigPanel = new JPanel();
        jPanel11 = new JPanel();
        jPanel12 = new JPanel();
        modifyButton = new JButton();
        warningLabel = new JLabel();
        spacerPanel = new JPanel();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        jPanel13 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        leftList = new JList();
        jPanel6 = new JPanel();
        jPanel8 = new JPanel();
        addButton = new JButton();
        jPanel5 = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        rightList = new JList();
        jPanel7 = new JPanel();
        jPanel9 = new JPanel();
        removeButton = new JButton();
        removeAllButton = new JButton();
        caLockPanel = new JPanel();
        caLockCheckBox = new JCheckBox();
        leoCaPanel = new JPanel();

        setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
        // Vertical BoxLayout; each row below sets alignment X 0 so the rows stay flush left.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        jPanel1.setAlignmentX(0.0F);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel2.setLayout(new GridBagLayout());

        jLabel5.setText(Utils.getBundleString("ESSID:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(jLabel5, gridBagConstraints);

        // Sets only the field width; the 32-unit limit mentioned in the tooltip is enforced by the
        // DocumentByteFilter installed in addValidation.
        essidTextField.setColumns(22);
        essidTextField.setToolTipText(Utils.getBundleString("Enter_up_to_") + 32
                + "characters for ESSID, including letters, numbers, underscore, period, and dash.");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(essidTextField, gridBagConstraints);

        essidCheckBox.setText(Utils.getBundleString("Enable_ESSID_Encryption"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(essidCheckBox, gridBagConstraints);

        jPanel1.add(jPanel2);

        add(jPanel1);

        dfsPanel.setAlignmentX(0.0F);
        dfsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 5));

        reservedDfsButton.setText("DFS Blacklist...");
        reservedDfsButton.setToolTipText("Modify blacklisted channels for DFS detection");
        reservedDfsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                reservedDfsButtonActionPerformed(evt);
            }
            });
        dfsPanel.add(reservedDfsButton);

        add(dfsPanel);

        add(Box.createRigidArea(new Dimension(0, 12)));

        jPanel10.setAlignmentX(0.0F);
        jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Both mode buttons share buttonGroup1, so selecting one deselects the other; their action
        // listeners then switch the card.
        buttonGroup1.add(bondedModeRadioButton);
        bondedModeRadioButton.setText(Utils.getBundleString("Bonded_Mode"));
        bondedModeRadioButton.setToolTipText("Set radios to operate in bonded mode");
        bondedModeRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                bondedModeRadioButtonActionPerformed(evt);
            }
            });
        jPanel10.add(bondedModeRadioButton);

        buttonGroup1.add(linearModeRadioButton);
        linearModeRadioButton.setText(Utils.getBundleString("Auto_Channel_Assignment"));
        linearModeRadioButton.setToolTipText("Set radios to run in auto channel assignment mode");
        // The item listener can revert a selection of auto channel assignment when
        // interoperability is set on the Advanced tab, while the action listener switches the
        // card.
        linearModeRadioButton.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                linearModeRadioButtonItemStateChanged(evt);
            }
            });
        linearModeRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                linearModeRadioButtonActionPerformed(evt);
            }
            });
        jPanel10.add(linearModeRadioButton);

        add(jPanel10);

        channelConfigurationCardPanel.setAlignmentX(0.0F);
        channelConfigurationCardPanel.setLayout(new CardLayout());

        bondedModePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Bonded_Mode_Channel_Settings")));
        bondedModePanel.setLayout(new GridBagLayout());

        radio1ModeLabel.setText(Utils.getBundleString("Radio_1_Mode:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        bondedModePanel.add(radio1ModeLabel, gridBagConstraints);

        radio1ModeComboBox.setToolTipText("Set the wireless protocol to be used by radio 1");
        // Item events drive table updates through radio1ModeComboBoxItemStateChanged; the action
        // listener calls an empty method.
        radio1ModeComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                radio1ModeComboBoxItemStateChanged(evt);
            }
            });
        radio1ModeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                radio1ModeComboBoxActionPerformed(evt);
            }
            });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        bondedModePanel.add(radio1ModeComboBox, gridBagConstraints);

        radio1ChannelLabel.setText(Utils.getBundleString("Radio_1_Channel_Setting:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        bondedModePanel.add(radio1ChannelLabel, gridBagConstraints);

        radio1ChannelComboBox.setToolTipText("Select the channel for wireless connections on radio 1");
        radio1ChannelComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                radio1ChannelComboBoxItemStateChanged(evt);
            }
            });
        radio1ChannelComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                radio1ChannelComboBoxActionPerformed(evt);
            }
            });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        bondedModePanel.add(radio1ChannelComboBox, gridBagConstraints);

        radio1OpChannelLabel.setText(Utils.getBundleString("Radio_1_Operating_Channel:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        bondedModePanel.add(radio1OpChannelLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        bondedModePanel.add(radio1OpChannelValueLabel, gridBagConstraints);

        radio2ModeLabel.setText(Utils.getBundleString("Radio_2_Mode:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(20, 0, 4, 4);
        bondedModePanel.add(radio2ModeLabel, gridBagConstraints);

        radio2ModeComboBox.setToolTipText("Set the wireless protocol to be used by radio 2");
        radio2ModeComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                radio2ModeComboBoxItemStateChanged(evt);
            }
            });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 4, 4, 0);
        bondedModePanel.add(radio2ModeComboBox, gridBagConstraints);

        radio2ChannelLabel.setText(Utils.getBundleString("Radio_2_Channel_Setting:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        bondedModePanel.add(radio2ChannelLabel, gridBagConstraints);

        radio2ChannelComboBox.setToolTipText("Select the channel for wireless connections on radio 2");
        radio2ChannelComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                radio2ChannelComboBoxItemStateChanged(evt);
            }
            });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        bondedModePanel.add(radio2ChannelComboBox, gridBagConstraints);

        radio2OpChannelLabel.setText(Utils.getBundleString("Radio_2_Operating_Channel:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        bondedModePanel.add(radio2OpChannelLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        bondedModePanel.add(radio2OpChannelValueLabel, gridBagConstraints);

        // The constructor later removes this panel and adds the table-based panel under the same
        // card name.
        channelConfigurationCardPanel.add(bondedModePanel, "bondedModeCard");

        linearModePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Auto_Channel_Assignment_Settings")));
        linearModePanel.setLayout(new CardLayout());

        caconfigPanel.setLayout(new BorderLayout());

        jPanel11.setLayout(new BoxLayout(jPanel11, BoxLayout.Y_AXIS));
        jPanel12.setAlignmentX(0.0F);
        jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        modifyButton.setText(Utils.getBundleString("Optimization_Settings..."));
        modifyButton.setToolTipText("Modify settings used for channel assignment optimization");
        modifyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                modifyButtonActionPerformed(evt);
            }
            });
        jPanel12.add(modifyButton);

        // Red text is set by updateWarningLabel when no designated nodes are configured.
        warningLabel.setForeground(Color.red);
        jPanel12.add(warningLabel);

        jPanel11.add(jPanel12);

        jPanel11.add(spacerPanel);

        // The 3-to-6 rule is enforced in two places: addButtonActionPerformed refuses more than 6
        // and doValidationChecks rejects fewer than 3 or more than 6.
        jLabel2.setText(Utils.getBundleString("Candidate_channel_list_must_have_between_3_and_6_entries."));
        jPanel11.add(jLabel2);
        caconfigPanel.add(jPanel11, BorderLayout.NORTH);

        jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel3.setLayout(new BorderLayout(0, 10));

        jPanel13.setLayout(new GridLayout(1, 0, 20, 0));

        jPanel4.setLayout(new BorderLayout());

        jLabel1.setText(Utils.getBundleString("Available_Channels"));
        jPanel4.add(jLabel1, BorderLayout.NORTH);

        jScrollPane2.setPreferredSize(new Dimension(210, 130));
        // leftListModel and rightListModel are field initializers declared near the end of the
        // class; Java runs them before the constructor body, so they already exist here.
        leftList.setModel(leftListModel);
        leftList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                leftListValueChanged(evt);
            }
            });
        jScrollPane2.setViewportView(leftList);

        jPanel4.add(jScrollPane2, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        jPanel8.setLayout(new GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.setToolTipText("Add selected channels to candidate channels list");
        addButton.setMargin(new Insets(2, 4, 2, 4));
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
            });
        jPanel8.add(addButton);

        jPanel6.add(jPanel8, BorderLayout.SOUTH);
        jPanel4.add(jPanel6, BorderLayout.EAST);
        jPanel13.add(jPanel4);

        jPanel5.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("Candidate_Channels"));
        jPanel5.add(jLabel3, BorderLayout.NORTH);

        jScrollPane1.setPreferredSize(new Dimension(210, 130));
        rightList.setModel(rightListModel);
        rightList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                rightListValueChanged(evt);
            }
            });
        jScrollPane1.setViewportView(rightList);

        jPanel5.add(jScrollPane1, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());

        jPanel9.setLayout(new GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText("Remove selected channels from candidate channels list");
        removeButton.setMargin(new Insets(2, 4, 2, 4));
        removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
            });
        jPanel9.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText("Remove all channels from candidate channels list");
        removeAllButton.setMargin(new Insets(2, 4, 2, 4));
        removeAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
            });
        jPanel9.add(removeAllButton);

        jPanel7.add(jPanel9, BorderLayout.SOUTH);
        jPanel5.add(jPanel7, BorderLayout.EAST);
        jPanel13.add(jPanel5);
        jPanel3.add(jPanel13, BorderLayout.CENTER);

        caLockPanel.setAlignmentX(0.0F);
        caLockPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The checked state is the inverse of the stored CaRecoveryEnable value: initData checks
        // it when that value is 0, and doOk writes 0 when it is checked.
        caLockCheckBox.setText("Channel Lock");
        caLockCheckBox.setToolTipText("<html>When in Auto Channel Assignment mode and connectivity to the designated mesh exit point is lost,"
                + "<br>channels may be reassigned to attempt to reestablish connectivity.  Enable Channel Lock to prevent"
                + "<br>channel reassignment in this situation.</html>");
        caLockCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        caLockPanel.add(caLockCheckBox);
        jPanel3.add(caLockPanel, BorderLayout.SOUTH);
        caconfigPanel.add(jPanel3, BorderLayout.CENTER);

        // Card names used by showChannelAllocationConfig to pick which linear-mode editor is
        // shown.
        linearModePanel.add(caconfigPanel,"oldCaConfig");

        leoCaPanel.add(channelAllocationTablePanel,BorderLayout.CENTER);
        linearModePanel.add(leoCaPanel,"newCaConfig");

        channelConfigurationCardPanel.add(linearModePanel, "linearModeCard");

        add(channelConfigurationCardPanel);
    }

    /**
     * With flag true shows the candidate-list card, with false the channel-allocation table card,
     * and sets the visibility of linearModePanel and caconfigPanel to flag; the constructor calls
     * it with false for three mesh types.
     */
    private void showChannelAllocationConfig(boolean flag) {
        linearModePanel.setVisible(flag);
        CardLayout cardLayout = (CardLayout)linearModePanel.getLayout();
        if(flag) cardLayout.show(linearModePanel, "oldCaConfig");
        else cardLayout.show(linearModePanel, "newCaConfig");
        caconfigPanel.setVisible(flag);
        channelAllocationTablePanel.setPreferredSize(new Dimension(700,360));
    }

    /**
     * Table model for one radio: one RadioConfigItem per radio type, with columns Type, Mode and
     * Channel at indices 0, 1 and 2. addDfsData, doValidationChecks and doOk read cells by these
     * indices, so the column order must not change.
     */
    private class RadioConfigTableModel extends RenratorTableModel {

        ArrayList<RadioConfigItem> radioConfigItemList = new ArrayList<RadioConfigItem>();

        String[] columns = { Utils.getBundleString("Type"), Utils.getBundleString("Mode"), Utils.getBundleString("Channel") };

        String[] columnTips = { Utils.getBundleString("Type"), Utils.getBundleString("Mode"), Utils.getBundleString("Channel") };

        int[] columnWidths = { 150, 250, 100 };

        public RadioConfigTableModel() {
            super();
        }

        public RadioConfigItem getRadioConfigItem(int rowIndex) {
            return radioConfigItemList.get(rowIndex);
        }

        /**
         * Appends a row and refreshes the whole table.
         */
        public void addRadioConfigItem(RadioConfigItem item) {
            radioConfigItemList.add(item);
            fireTableDataChanged();
        }

        public String[] getColumns() {
            return columns;
        }

        public String[] getColumnTooltips() {
            return columnTips;
        }

        public int[] getColumnsWidths() {
            return columnWidths;
        }

        public int getRowCount() {
            return radioConfigItemList.size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        /**
         * Returns the item's string for the column; any column other than 0, 1 or 2 yields null.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {

            RadioConfigItem item = radioConfigItemList.get(rowIndex);
            if (item == null) {
                return null;
            }

            if (columnIndex == 0) {
                return item.getType();
            } else if (columnIndex == 1) {
                return item.getModeString();
            } else if (columnIndex == 2) {
                return item.getChannelString();
            } else
                return null;
        }

        /**
         * Cell edits land here; only columns 1 and 2 are written, and each item setter fires its
         * own table refresh.
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            RadioConfigItem item = radioConfigItemList.get(rowIndex);
            if (item == null) {
                return;
            }

            if (columnIndex == 1) {
                item.setModeString(value != null ? value.toString() : null);
            } else if (columnIndex == 2) {
                item.setChannelString(value != null ? value.toString() : null);
            }
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        /**
         * The Type column is never editable; the other columns follow the row's flag, which
         * getBondedRadioPanel clears for a mirrored row.
         */
        public boolean isCellEditable(int row, int column) {
            RadioConfigItem item = radioConfigItemList.get(row);
            return (column == 0) ? false : (item != null ? item.isRowEditable() : false);
        }

        /**
         * Linear search by type string that returns the first match or null; initData uses it to
         * find the row for each radio type.
         */
        public RadioConfigItem getConfigItemForType(String type) {
            for (int i = 0; i < radioConfigItemList.size(); i++) {
                RadioConfigItem item = radioConfigItemList.get(i);
                if (item.getType().equals(type)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * State of one table row. Its setters call model.fireTableDataChanged, so setModel must be
     * called before setModeString or setChannelString.
     */
    private class RadioConfigItem {

        private String modeString;
        private String channelString;
        private String type;
        private int radioIndex;
        /**
         * Rows start editable; getBondedRadioPanel turns this off for a type 3 row that mirrors a
         * type 7 row.
         */
        private boolean rowEditable = true;

        private RadioConfigTableModel model;

        public RadioConfigItem(String type, int radioIndex) {
            this.type = type;
            this.radioIndex = radioIndex;
        }

        public void setModel(RadioConfigTableModel model) {
            this.model = model;
        }

        public String getType() {
            return type;
        }

        public String getModeString() {
            return modeString;
        }

        public void setModeString(String modeString) {
            this.modeString = modeString;
            model.fireTableDataChanged();
        }

        public String getChannelString() {
            return channelString;
        }

        public void setChannelString(String channelString) {
            this.channelString = channelString;
            model.fireTableDataChanged();
        }

        public int getRadioIndex() {
            return radioIndex;
        }

        public boolean isRowEditable() {
            return rowEditable;
        }

        public void setRowEditable(boolean editable) {
            this.rowEditable = editable;
        }
    }

    /**
     * Builds one table per radio, each using the shared radio combo boxes as cell editors and a
     * ComboBoxRenderer for display, then adds one row per radio type found on the mesh for that
     * radio. The radio 2 table is always created, so later code can reference it, but is only
     * added to the panel when radioCount is above 1.
     */
    private JPanel getBondedRadioPanel() {

        JPanel bondedRadioPanel = new JPanel();
        bondedRadioPanel.setLayout(new BoxLayout(bondedRadioPanel, BoxLayout.Y_AXIS));
        JPanel radio1Panel = new JPanel();
        radio1Panel.setLayout(new BorderLayout());
        RadioConfigTableModel radio1TableModel = new RadioConfigTableModel();
        radio1TablePanel = new RenratorJTablePanel(radio1TableModel, true, false);
        radio1TablePanel.getTable().setRowHeight(20);
        radio1TablePanel.setCellRendering(false);

        // Column 1 is Mode and column 2 is Channel, matching the model's column order.
        TableColumn radio1ModeColumn = radio1TablePanel.getTable().getColumnModel().getColumn(1);
        radio1ModeColumn.setCellEditor(new ModeCellEditor(radio1ModeComboBox));
        radio1ModeColumn.setCellRenderer(new ComboBoxRenderer());

        TableColumn radio1ChannelColumn = radio1TablePanel.getTable().getColumnModel().getColumn(2);
        radio1ChannelColumn.setCellEditor(new ChannelCellEditor(radio1ChannelComboBox));
        radio1ChannelColumn.setCellRenderer(new ComboBoxRenderer());

        radio1Panel.add(new JLabel(Utils.getBundleString("Radio") + " 1"), BorderLayout.NORTH);
        radio1Panel.add(radio1TablePanel, BorderLayout.CENTER);

        JPanel radio2Panel = new JPanel();
        radio2Panel.setLayout(new BorderLayout());
        RadioConfigTableModel radio2TableModel = new RadioConfigTableModel();
        radio2TablePanel = new RenratorJTablePanel(radio2TableModel, true, false);
        radio2TablePanel.getTable().setRowHeight(20);
        radio2TablePanel.setCellRendering(false);

        TableColumn radio2ModeColumn = radio2TablePanel.getTable().getColumnModel().getColumn(1);
        radio2ModeColumn.setCellEditor(new ModeCellEditor(radio2ModeComboBox));
        radio2ModeColumn.setCellRenderer(new ComboBoxRenderer());

        TableColumn radio2ChannelColumn = radio2TablePanel.getTable().getColumnModel().getColumn(2);
        radio2ChannelColumn.setCellEditor(new ChannelCellEditor(radio2ChannelComboBox));
        radio2ChannelColumn.setCellRenderer(new ComboBoxRenderer());

        radio2Panel.add(new JLabel(Utils.getBundleString("Radio") + " 2"), BorderLayout.NORTH);
        radio2Panel.add(radio2TablePanel, BorderLayout.CENTER);

        bondedRadioPanel.add(radio1Panel);
        if (radioCount > 1) {
            bondedRadioPanel.add(radio2Panel);
        }
        bondedRadioPanel.setPreferredSize(new Dimension(400, 300));

        for (int i = 0; i < radioCount; i++) {
            // getRadioTypeList maps each radio type string present for this radio index to a node;
            // the HashMap's key order decides the row order.
            HashMap<String, NmsNode> radioTypeMap = RegionRadioBoundsUtil.getRadioTypeList(currentMeshId, i);
            Iterator keyIterator = radioTypeMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                String type = (String) keyIterator.next();
                RadioConfigItem item = new RadioConfigItem(type, i);

                // When a radio has more than one type and one of them is type 7, the type 3 row is
                // made read-only; updateLGIModeList copies the type 7 row's settings into it
                // instead.
                if (radioTypeMap.size() > 1 && radioTypeMap.containsKey(NodeSpecificRadioConfig.getRadioTypeString(7))
                        && type.equals(NodeSpecificRadioConfig.getRadioTypeString(3))) {
                    item.setRowEditable(false);
                }

                // setModel follows addRadioConfigItem with no setter call in between, so the
                // item's model is set before any setter needs it.
                if (i == 0) {
                    radio1TableModel.addRadioConfigItem(item);
                    item.setModel(radio1TableModel);
                } else if (i == 1) {
                    radio2TableModel.addRadioConfigItem(item);
                    item.setModel(radio2TableModel);
                }
            }
        }

        return bondedRadioPanel;
    }

    /**
     * When auto channel assignment becomes selected, looks up the Advanced tab of the enclosing
     * tabbed pane and, if it reports interoperability, reverts to bonded mode and shows an error.
     * Outside a tabbed pane nothing happens.
     */
    private void linearModeRadioButtonItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            JTabbedPane parentTabbedPane = Utils.getTabbedPane(this);
            if (parentTabbedPane == null) {
                return;
            }

            int advancedIndex = parentTabbedPane.indexOfTab(Utils.getBundleString("Advanced"));
            RtsCtsPanel advancedPanel = (RtsCtsPanel) parentTabbedPane.getComponentAt(advancedIndex);
            if (advancedPanel.isInteropSet()) {
                // For a mouse click the button's action event fires after this item event, so
                // chooseRadioCard then sees bonded selected and keeps the bonded card.
                linearModeRadioButton.setSelected(false);
                bondedModeRadioButton.setSelected(true);
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Interoperability_must_be_disabled_to_allow_Auto_Channel_Assignment_(see_Advanced_tab)."),
                        Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /**
     * Passes the current blockedChannels and replaces them with the dialog's list once setVisible
     * returns; doOk later writes that list into each config as reserved DFS channels.
     */
    private void reservedDfsButtonActionPerformed(ActionEvent evt) {
        ReservedDfsChannelDialog bdcd = new ReservedDfsChannelDialog(Utils.getFrame(this), true, blockedChannels, currentMeshId);
        bdcd.setVisible(true);
        blockedChannels = bdcd.getBlockedChannels();
    }

    private void rightListValueChanged(ListSelectionEvent evt) {
        enableDisableRemoveButton();
    }

    private void leftListValueChanged(ListSelectionEvent evt) {
        enableDisableAddButton();
    }

    private void modifyButtonActionPerformed(ActionEvent evt) {
        // Hands the current params to the dialog and takes back its result, then refreshes the
        // not-configured warning from the new designated-node list.
        ChannelAllocationDialog cad = new ChannelAllocationDialog(Utils.getFrame(this), true, newChannelAllocationParams, currentMeshId);
        cad.setVisible(true);
        newChannelAllocationParams = cad.getChannelAllocationParams();
        updateWarningLabel();
    }

    /**
     * Works in two passes. The first rejects the whole selection if any selected item is already a
     * candidate; the cap check counts all selected items, so 4 existing plus 3 selected gives 7,
     * which is above 6 and refused before anything is added. Only after both checks are items
     * appended.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        int[] selectedIndices = leftList.getSelectedIndices();

        for (int i = 0; i < selectedIndices.length; i++) {
            Object o = leftListModel.get(selectedIndices[i]);
            if (rightListModel.contains(o)) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Channel_already_added_to_candidate_channels"),
                        Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        if (selectedIndices.length + rightListModel.getSize() > 6) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Maximum_6_candidate_channels_may_be_selected"),
                    Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        /* Note that 'rightListModel', not 'rightList',contains data */
        for (int i = 0; i < selectedIndices.length; i++) {
            Object o = leftListModel.get(selectedIndices[i]);
            if (!rightListModel.contains(o)) {
                rightListModel.addElement(o);
            }
        }
        // Scrolls so the last appended candidate is visible.
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        enableDisableRemoveAllButton();
    }

    private void removeAllButtonActionPerformed(ActionEvent evt) {
        new ArrayList<Object>();
        // Only the model is cleared; the Remove button's state follows the list's selection
        // listener.
        rightListModel.removeAllElements();
        enableDisableRemoveAllButton();
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
        // Removes each selected value by equality from the model, then updates the Remove All
        // button for the new size.
        Object[] selectedItems = rightList.getSelectedValues();
        for (int i = 0; i < selectedItems.length; i++) {
            Boolean.valueOf(rightListModel.removeElement(selectedItems[i]));
        }

        enableDisableRemoveAllButton();
    }

    private void linearModeRadioButtonActionPerformed(ActionEvent evt) {
        chooseRadioCard();
    }

    private void bondedModeRadioButtonActionPerformed(ActionEvent evt) {
        chooseRadioCard();
    }

    /**
     * Uses the table's selected row, which the cell editor selects before editing starts, to find
     * the item being edited. A type 7 row in a multi-row table goes through updateLGIModeList so
     * its mirrored row follows; other rows only get their channel choices refreshed.
     */
    private void radio1ModeComboBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            int selectedRow = radio1TablePanel.getTable().getSelectedRow();
            RadioConfigItem rci = ((RadioConfigTableModel) radio1TablePanel.getTable().getModel()).getRadioConfigItem(selectedRow);

            String rType = rci.getType();
            if (rType.equals(NodeSpecificRadioConfig.getRadioTypeString(7)) && radio1TablePanel.getTable().getRowCount() > 1) {
                updateLGIModeList(0);
            } else {
                modeChanged(0);
            }
        }
    }

    /**
     * Same as the radio 1 handler, applied to the radio 2 table and combo boxes.
     */
    private void radio2ModeComboBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            int selectedRow = radio2TablePanel.getTable().getSelectedRow();
            RadioConfigItem rci = ((RadioConfigTableModel) radio2TablePanel.getTable().getModel()).getRadioConfigItem(selectedRow);

            String rType = rci.getType();
            if (rType.equals(NodeSpecificRadioConfig.getRadioTypeString(7)) && radio2TablePanel.getTable().getRowCount() > 1) {
                updateLGIModeList(1);
            } else {
                modeChanged(1);
            }
        }
    }

    /**
     * A channel change only needs handling for a type 7 row in a multi-row table, where
     * updateLGIModeList copies the new channel to the mirrored row.
     */
    private void radio1ChannelComboBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            int selectedRow = radio1TablePanel.getTable().getSelectedRow();
            RadioConfigItem rci = ((RadioConfigTableModel) radio1TablePanel.getTable().getModel()).getRadioConfigItem(selectedRow);
            String rType = rci.getType();
            if (rType.equals(NodeSpecificRadioConfig.getRadioTypeString(7)) && radio1TablePanel.getTable().getRowCount() > 1) {
                updateLGIModeList(0);
            }
        }
    }

    /**
     * Radio 2 counterpart of the channel handler above.
     */
    private void radio2ChannelComboBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            int selectedRow = radio2TablePanel.getTable().getSelectedRow();
            RadioConfigItem rci = ((RadioConfigTableModel) radio2TablePanel.getTable().getModel()).getRadioConfigItem(selectedRow);
            String rType = rci.getType();
            if (rType.equals(NodeSpecificRadioConfig.getRadioTypeString(7)) && radio2TablePanel.getTable().getRowCount() > 1) {
                updateLGIModeList(1);
            }
        }
    }

    private void radio1ModeComboBoxActionPerformed(ActionEvent evt) {
    }

    private void radio1ChannelComboBoxActionPerformed(ActionEvent evt) {
    }

    /**
     * Add is enabled only while something is selected in the available-channels list.
     */
    private void enableDisableAddButton() {
        if (leftList.isSelectionEmpty()) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    /**
     * Remove is enabled only while something is selected in the candidate list.
     */
    private void enableDisableRemoveButton() {
        if (rightList.isSelectionEmpty()) {
            removeButton.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
        }
    }

    /**
     * Remove All is enabled only while the candidate list has at least one entry.
     */
    private void enableDisableRemoveAllButton() {
        if (rightListModel.getSize() < 1) {
            removeAllButton.setEnabled(false);
        } else {
            removeAllButton.setEnabled(true);
        }
    }

    /**
     * Delegates to populateChannelList, which reads the new mode from the same combo box and
     * rebuilds that radio's channel choices.
     */
    private void modeChanged(int radioIndex) {
        JComboBox modeComboBox = modeComboBoxArrayList.get(radioIndex);
        JComboBox channelComboBox = channelComboBoxArrayList.get(radioIndex);

        String modeString = (String) modeComboBox.getSelectedItem();
        
        populateChannelList(radioIndex);

    }

    /**
     * Applies the edited row's mode and channel and, when the table also has a type 3 row, copies
     * them to it. It finds the first row whose integer type is 3, takes the mode from the combo
     * for a type 7 row and converts it with getNModeConversionToABG, keeps the combo's channel if
     * still offered for the mode or else uses the first offered one, writes both to the edited
     * row, then builds a display mode for the type 3 row and gives it the same channel.
     */
    private void updateLGIModeList(int radioIndex) {

        JComboBox modeComboBox = modeComboBoxArrayList.get(radioIndex);
        JComboBox channelComboBox = channelComboBoxArrayList.get(radioIndex);

        int selectedIndex = -1;
        JTable table = null;
        int geminiRadioRow = -1;
        if (radioIndex == 0) {
            table = radio1TablePanel.getTable();
            selectedIndex = table.getSelectedRow();
        } else {
            table = radio2TablePanel.getTable();
            selectedIndex = table.getSelectedRow();
        }
        // With no selected row, getSelectedRow returns -1 and nothing is changed.
        if (selectedIndex >= 0) {
            RadioConfigTableModel model = (RadioConfigTableModel) table.getModel();

            // The search for a mirrored row only happens when the table has more than one row;
            // otherwise geminiRadioRow stays -1 and only the edited row is updated.
            if (table.getRowCount() > 1) {
                for (int i = 0; i < table.getRowCount(); i++) {
                    RadioConfigItem item = model.getRadioConfigItem(i);
                    short radioType = Short.valueOf((short) (RegionRadioBoundsUtil.getIntRadioType(item.getType())));
                    if (radioType == 3) {
                        geminiRadioRow = i;
                        break;
                    }
                }
            }

            int modelIndex = selectedIndex;
            RadioConfigItem item = model.getRadioConfigItem(modelIndex);
            short radioType = Short.valueOf((short) (RegionRadioBoundsUtil.getIntRadioType(item.getType())));

            byte abgnMode = -1;
            short channel = 0;
            short bw = 0;
            String modeString = item.getModeString();
            NmsClientLogManager.getLogger().info("LGI leo before modeString = " + modeString);

            if (radioType == 7) {
                if (modeComboBox.getSelectedItem() != null) {
                    modeString = modeComboBox.getSelectedItem().toString();
                }
                abgnMode = RegionRadioBoundsUtil.getModeFromDisplay(modeString);
                abgnMode = RegionRadioBoundsUtil.getNModeConversionToABG(abgnMode);
            }

            ArrayList<String> channels = getChannelsForMode(radioIndex, nmsNodeCollection, modeString, item.getType());
            String existingChan = null;
            if (channelComboBox.getSelectedItem() != null) {
                // Keeps the channel currently shown in the combo when the newly chosen mode still
                // offers it.
                if (channels.contains((String) channelComboBox.getSelectedItem())) { // same channel on matching mode exists
                    existingChan = (String) channelComboBox.getSelectedItem();
                }
            }
            NmsClientLogManager.getLogger().info("LGI leo before existing channelString = " + existingChan + " channels Array first Val = " + channels.get(0).toString());
            // Example: if the combo shows a channel not in the list for the new mode, existingChan
            // stays null and the first offered channel is used.
            String channelString = (existingChan == null && channels.size() > 0) ? channels.get(0).toString() : existingChan;
            item.setModeString(modeString);
            item.setChannelString(channelString);

            channel = RegionRadioBoundsUtil.getChannelFromDisplay(channelString);
            // The band returned for the converted mode is passed as the bw argument when building
            // the mirrored row's mode string.
            bw = (short) RegionRadioBoundsUtil.getFreqBandByRadioMode((short) abgnMode);
            NmsClientLogManager.getLogger().info("LGI leo modeString = " + modeString + " channelString= " + channelString + " agbnMode = " + abgnMode
                    + " channel = " + channel + " bw = " + bw);
            // The mirrored row receives the converted mode string and the same channel string, and
            // each setter refreshes the table.
            if (geminiRadioRow != -1) {
                int geminiModelIndex = geminiRadioRow;
                RadioConfigItem geminiRadioCfgItem = model.getRadioConfigItem(geminiModelIndex);
                String convertedModeString = RegionRadioBoundsUtil.getDisplayFromMode(abgnMode, channel, bw);
                geminiRadioCfgItem.setModeString(convertedModeString);
                geminiRadioCfgItem.setChannelString(channelString);
                NmsClientLogManager.getLogger().info("LGI gemini modeString = " + convertedModeString + " channelString= " + channelString + " agbnMode = " + abgnMode
                        + " channel = " + channel + " bw = " + bw);
            }
        }
    }

    /**
     * Fixes radioCount and fills the two-slot widget lists so index 0 refers to radio 1 widgets
     * and index 1 to radio 2 widgets; both slots are filled even when only one radio is used.
     */
    private void initArrayLists() {
        // initialize radioCount
        if (nmsNodeCollection.isTaurusOnly()) {
            radioCount = 1;
        } else {
            radioCount = nmsNodeCollection.getMaxNumRadios();
        }
        currentModeArrayList = new ArrayList<String>();
        currentModeArrayList.add("");
        currentModeArrayList.add("");
        modeComboBoxArrayList = new ArrayList<JComboBox>();
        modeComboBoxArrayList.add(radio1ModeComboBox);
        modeComboBoxArrayList.add(radio2ModeComboBox);
        channelComboBoxArrayList = new ArrayList<JComboBox>();
        channelComboBoxArrayList.add(radio1ChannelComboBox);
        channelComboBoxArrayList.add(radio2ChannelComboBox);
        opChannelValueLabelArrayList = new ArrayList<JLabel>();
        opChannelValueLabelArrayList.add(radio1OpChannelValueLabel);
        opChannelValueLabelArrayList.add(radio2OpChannelValueLabel);
    }

    /**
     * Shows the bonded card when bonded is selected and the linear card in every other case,
     * including when neither button is selected.
     */
    private void chooseRadioCard() {
        CardLayout cardLayout = (CardLayout) channelConfigurationCardPanel.getLayout();
        if (bondedModeRadioButton.isSelected()) {
            cardLayout.show(channelConfigurationCardPanel, "bondedModeCard");
        } else {
            cardLayout.show(channelConfigurationCardPanel, "linearModeCard");
        }
    }

    /**
     * Appends every mode offered for the radio to its mode combo without clearing earlier items.
     */
    private void populateModeList(int radioIndex) {
        JComboBox modeComboBox = modeComboBoxArrayList.get(radioIndex);
        Vector<String> modes = RegionRadioBoundsUtil.getModes(radioIndex, nmsNodeCollection);
        for (String modeString : modes) {
            modeComboBox.addItem(modeString);
        }
    }

    /**
     * Refills the radio's channel combo for its current mode, remembering the previous selection,
     * then updates the channel string of the table row that is currently selected.
     */
    private void populateChannelList(int radioIndex) {
        JComboBox modeComboBox = modeComboBoxArrayList.get(radioIndex);
        String modeString = (String) modeComboBox.getSelectedItem();
        if (modeString == null) {
            return;
        }
        JComboBox channelComboBox = channelComboBoxArrayList.get(radioIndex);
        Object selectedChannel = channelComboBox.getSelectedItem();
        // Clearing and re-adding items fires item events on this combo; the channel listeners act
        // only on SELECTED, which the first addItem produces when it selects the first channel.
        channelComboBox.removeAllItems();
        ArrayList<String> channels = getChannelsForMode(radioIndex, nmsNodeCollection, modeString, null);
        for (String channelString : channels) {
            channelComboBox.addItem(channelString);
        }
        int selectedIndex = -1;
        JTable table = null;
        if (radioIndex == 0) {
            table = radio1TablePanel.getTable();
            selectedIndex = table.getSelectedRow();
        } else {
            table = radio2TablePanel.getTable();
            selectedIndex = table.getSelectedRow();
        }
        if (selectedIndex >= 0) {
            RadioConfigTableModel model = (RadioConfigTableModel) table.getModel();
            int modelIndex = selectedIndex;
            RadioConfigItem item = model.getRadioConfigItem(modelIndex);
            String existingChan = null;
            if (channelComboBox.getSelectedItem() != null) {
                String channelStr = channelComboBox.getSelectedItem().toString();
                if ((selectedChannel) != null && channels.contains(selectedChannel.toString())) {
                    channelStr = selectedChannel.toString();
                }
                item.setChannelString(channelStr);
            }
            NmsClientLogManager.getLogger().info("modechange channel values; channelString = " + existingChan + " channels Array first Val = " + channels.get(0).toString());
            String channelString = (existingChan == null && channels.size() > 0) ? channels.get(0).toString() : existingChan;
            item.setChannelString(channelString);
        }
    }

    /**
     * Offers every channel of every radio 0 mode as a ModeChannelObject; it calls
     * RegionRadioBoundsUtil directly, so the current-channel addition made by this class's
     * getChannelsForMode does not apply here.
     */
    private void populateAvailableChannelList() {
        int radioIndex = 0;
        Vector<String> modes = RegionRadioBoundsUtil.getModes(radioIndex, nmsNodeCollection);
        for (String modeString : modes) {
            ArrayList<String> channels = RegionRadioBoundsUtil.getChannelsForMode(radioIndex, nmsNodeCollection, modeString);
            for (String channelString : channels) {
                short mode = (short) RegionRadioBoundsUtil.getModeFromDisplay(modeString);
                short channel = RegionRadioBoundsUtil.getChannelFromDisplay(channelString);

                leftListModel.addElement(new ModeChannelObject(radioIndex, mode, channel, nmsNodeCollection));
            }
        }
    }

    /**
     * Loads the stored unbonded mode/channel pairs, in stored order, into the candidate list,
     * always under radio index 0.
     */
    private void populateCandidateChannelList() {
        int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
        for (int i = 0; i < candidateChannelListSize; i++) {
            short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
            short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(i);
            rightListModel.addElement(new ModeChannelObject(0, mode, channel, nmsNodeCollection));
        }
    }

    /**
     * Shows the NOT_YET_CONFIGURED marker while no designated node is set and clears it otherwise.
     */
    private void updateWarningLabel() {
        if (newChannelAllocationParams.getDesignatedNodes().size() < 1) {
            warningLabel.setText("     *" + Utils.getBundleString("NOT_YET_CONFIGURED") + "*");
        } else {
            warningLabel.setText("");
        }
    }

    /**
     * Loads the stored settings into the widgets: channel-allocation params, ESSID fields,
     * blacklist, mode buttons, then each radio type's mode and channel into its table row and the
     * shared combos, then the lock flag and candidate list. Any exception is printed and the
     * remaining steps are skipped.
     */
    private void initData() {
        MeshwideConfig meshwideConfig = null;
        try {
            initChannelAllocationParams();

            essidCheckBox.setSelected(mc.getNrc().isEssidEncryptStatus());
            essidTextField.setText(mc.getNrc().getEssid());

            initBlockedChannels();

            // A stored bonded value of 1 selects bonded mode; any other value selects auto channel
            // assignment.
            if (mc.getNodeRadioConfig2().getBonded() == 1) {
                bondedModeRadioButton.setSelected(true);
                linearModeRadioButton.setSelected(false);
            } else {
                bondedModeRadioButton.setSelected(false);
                linearModeRadioButton.setSelected(true);
            }

            for (byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
                HashMap<String, NmsNode> radioTypes = RegionRadioBoundsUtil.getRadioTypeList(currentMeshId, radioIndex);
                Iterator<String> radioTypeStrings = radioTypes.keySet().iterator();
                while (radioTypeStrings.hasNext()) {
                    String radioType = radioTypeStrings.next();
                    NmsNode nmsNode = radioTypes.get(radioType);
                    // use the mesh wide config of the node carrying this radio type, if any
                    if (nmsNode != null) {
                        meshwideConfig = nmsNode.getNodeSysConfig().getMc();
                    } else {
                        meshwideConfig = mc;
                    }
                    byte interfaceIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);
                    byte mode = (byte) meshwideConfig.getNodeRadioConfig2().getBondedRadioMode(
                            NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
                    short channel = meshwideConfig.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
                    short bw = meshwideConfig.getNodeRadioConfig2().getBondedRadioBW(interfaceIndex);
                    // Mode and channel are turned into the same display strings the combos and
                    // table use, so the table shows entries that exist in the editor lists.
                    String modeString = RegionRadioBoundsUtil.getDisplayFromMode(mode, channel, bw);
                    String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, mode, channel,
                            nmsNodeCollection);
                    RadioConfigItem item = null;
                    RadioConfigTableModel tableModel = null;
                    if (radioIndex == 0) {
                        tableModel = (RadioConfigTableModel) radio1TablePanel.getTable().getModel();
                        item = tableModel.getConfigItemForType(radioType);
                        // Selecting in the shared combo fires its item listener, which works on
                        // the currently selected table row.
                        radio1ModeComboBox.setSelectedItem(modeString);
                        radio1ChannelComboBox.setSelectedItem(channelString);
                    } else if (radioIndex == 1) {
                        tableModel = (RadioConfigTableModel) radio2TablePanel.getTable().getModel();
                        item = tableModel.getConfigItemForType(radioType);
                        radio2ModeComboBox.setSelectedItem(modeString);
                        radio2ChannelComboBox.setSelectedItem(channelString);
                    }
                    // Each setter refreshes the table through the item's model.
                    item.setChannelString(channelString);
                    item.setModeString(modeString);
                    tableModel.fireTableDataChanged();
                }
            }
            // Stored value 0 means the lock is on; doOk writes the inverse back.
            boolean caLock = (mc.getNodeRadioConfig2().getCaRecoveryEnable() == 0) ? true : false;
            caLockCheckBox.setSelected(caLock);
            populateCandidateChannelList();
        } catch (Exception e) {
            e.printStackTrace();
            Debug.printlnWithLocationInfo("exception caught");
        }
    }

    /**
     * Loads the mesh's DFS blacklist; validation and doOk both use this list.
     */
    private void initBlockedChannels() {
        blockedChannels = RegionRadioBoundsUtil.getDfsBlacklist(nmsNodeCollection);
    }

    /**
     * Rebuilds ChannelAllocationParams from the stored config: exit-node strings are parsed as
     * integer node IPs and resolved through the collection, with unknown nodes dropped. A
     * non-numeric entry throws NumberFormatException, which reaches initData's catch.
     */
    private void initChannelAllocationParams() {
        ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2().getExitNodeListChannelAlloc();
        ArrayList<NmsNode> designatedNodes = new ArrayList<NmsNode>();
        for (String nodeIp : designatedNodesArrayList) {
            NmsNode node = nmsNodeCollection.getNmsNode(Integer.parseInt(nodeIp));
            if (node != null) {
                designatedNodes.add(node);
            }
        }

        int controllerNodeIp = mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
        NmsNode controllerNode = nmsNodeCollection.getNmsNode(controllerNodeIp);
        byte synthLevel = mc.getNodeRadioConfig2().getSynthesisLevel();
        // The controller node may be null when its IP is not in the collection; doValidationChecks
        // rejects a null controller in linear mode.
        newChannelAllocationParams = new ChannelAllocationParams(designatedNodes, controllerNode, synthLevel);
        updateWarningLabel();
    }

    /**
     * Modes 3, 11, 12 and 13 are the set this class treats as public-safety modes; the password
     * prompts in both validation paths key off this set.
     */
    private boolean isPublicSafetyMode(short mode) {
        if (mode == 3 || mode == 11 || mode == 12 || mode == 13) {
            return true;
        }
        return false;
    }

    /**
     * Validates one bonded table row. In order it checks duplicate channels across radios, the DFS
     * blacklist, conflicts with manual overrides on nodes, then the dual-band antenna, DFS NOL,
     * licensed-band and public-safety checks. The shared checksPerformed object makes each of the
     * last four prompts appear at most once per validation pass, however many rows are checked.
     */
    private boolean validateRadioSettings(WirelessValidationChecksPerformed checksPerformed, short radioType, RadioValidationParam radioValidationParam) {
        int radioIndex = radioValidationParam.getRadioIndex();
        short newRadioMode = radioValidationParam.getNewRadioMode();
        short newRadioChannel = radioValidationParam.getNewRadioChannel();
        short originalRadioMode = radioValidationParam.getOriginalRadioMode();
        short originalRadioChannel = radioValidationParam.getOriginalRadioChannel();
        boolean originalIsBonded = radioValidationParam.isOriginallyBonded();
        boolean dfsEnabled = radioValidationParam.isDfsEnabled();
        boolean settingDfsChannel = radioValidationParam.isSettingDfsChannel();
        boolean settingLicensedChannel = radioValidationParam.isSettingLicensedChannel();

        // Two radios on the same mode and channel are refused unless the mesh is mixed or in
        // interop mode, where this check is skipped.
        if (!nmsNodeCollection.isMixedNodeMesh() && !nmsNodeCollection.isLeoGeminiInterOperability() && checksPerformed.checkChannelPresent((short) radioIndex, newRadioMode, newRadioChannel)) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Radios_may_not_be_set_to_the_same_channel."),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Registers this radio's mode and channel so a later row on the other radio with the same
        // pair is refused.
        checksPerformed.addChannelPresent((short) radioIndex, newRadioMode, newRadioChannel);
        ModeChannelObject newModeChannelObject = new ModeChannelObject(radioIndex, newRadioMode, newRadioChannel, nmsNodeCollection);

        // The short argument is autoboxed to Short, so contains compares by value against the
        // blacklist entries.
        if (dfsEnabled && blockedChannels.contains(newRadioChannel)) {
            StringBuffer blockedChannelStringBuffer = new StringBuffer();
            Iterator blockedIterator = blockedChannels.iterator();
            while (blockedIterator.hasNext()) {
                Short blockedChannel = (Short) blockedIterator.next();
                if (blockedChannelStringBuffer.length() > 0) {
                    blockedChannelStringBuffer.append(",\n" + blockedChannel);
                } else {
                    blockedChannelStringBuffer.append(blockedChannel);
                }
            }
            JOptionPane.showMessageDialog(this, newModeChannelObject + " is in the DFS Blacklist\nand may not be configured on the mesh.\n\n",
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Looks for nodes whose radio at radioIndex follows the meshwide setting but which have
        // another radio of the same type under manual override.
        Iterator<NmsNode> nodeIterator = nmsNodeCollection.values().iterator();
        while (nodeIterator.hasNext()) {
            NmsNode nmsNode = nodeIterator.next();
            if (nmsNode.isNodeUp() && nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 0) {
                // Single-radio nodes and new mode 4 are skipped, since there is no second radio to
                // compare with.
                if (nmsNode.getNumRadios() > 1 && newRadioMode != 4) { // skip single radio nodes and mode 4
                    // compare to other radios on node
                    for (byte nodeRadio = 0; nodeRadio < nmsNode.getNumRadios(); nodeRadio++) {
                        if (nodeRadio == radioIndex) { // skip same radio
                            continue;
                        }

                        int nodeRadioType = Integer.parseInt(nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[nodeRadio].getType());
                        if (radioType != nodeRadioType) {
                            continue; // only overlap if of same radio type
                        }

                        if (nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[nodeRadio].getManualOverrideRadioFlag() == 1) {
                            byte nodeRadioMode = nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[nodeRadio].getManualOverrideRadioMode();
                            short nodeRadioChannel = nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[nodeRadio].getManualOverrideRadioChan();

                            // An exact mode and channel match with an overridden radio is a hard
                            // error.
                            if (newRadioChannel == nodeRadioChannel && newRadioMode == nodeRadioMode) {
                                JOptionPane.showMessageDialog(this, "Node " + nmsNode.toString() + " has a manual channel setting for radio " + (nodeRadio + 1)
                                        + " which will conflict with the meshwide setting on radio " + (radioIndex + 1) + ".\nRadios may not be set to the same channel.",
                                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }

                            // When a public-safety mode is involved, overlapping frequencies only
                            // cause a warning; a reply of 1, JOptionPane.NO_OPTION, cancels
                            // validation.
                            if (isPublicSafetyMode(newRadioMode) || isPublicSafetyMode((short) nodeRadioMode)) {
                                if (RegionRadioBoundsUtil.checkOverridingChannels(nmsNode.getNodeSysConfig(), nodeRadio, (byte) newRadioMode, newRadioChannel,
                                        nodeRadioMode, nodeRadioChannel)) {
                                    int result = JOptionPane.showConfirmDialog(this, "Node " + nmsNode.toString() + " has a manual channel setting for radio " + (nodeRadio + 1)
                                            + " which will conflict with the meshwide setting on radio " + (radioIndex + 1) + ".\nRadios may have overlapping frequencies." + "\n"
                                            + Utils.getBundleString("Do_you_want_to_configure_now?"), Utils.getBundleString("Confirmation_Required"),
                                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                                    if (result == 1) {
                                        return false;
                                    }
                                }
                            } else if ((nmsNode.isLeoNodeMimo() || nmsNode.isLeoNodeABG() || nmsNode.isLeoAceNodeMimo() || nmsNode.isLeoAceNodeABG())
                                    && (!nmsNode.isLeo900MHzNode() && !nmsNode.isLeoAce900MHzNode())) {
                                // For the node families listed in the condition, overlapping
                                // frequencies are a hard error instead of a warning.
                                if (RegionRadioBoundsUtil.checkOverridingChannels(nmsNode.getNodeSysConfig(), nodeRadio, (byte) newRadioMode, newRadioChannel,
                                        nodeRadioMode, nodeRadioChannel)) {
                                    JOptionPane.showMessageDialog(this, "Node " + nmsNode.toString() + " has a manual channel setting for radio " + (nodeRadio + 1)
                                            + " which will conflict with the meshwide setting on radio " + (radioIndex + 1) + ".\nRadios may have overlapping frequencies.",
                                            Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Decides whether to warn about antennas: in bonded mode when the band changes, otherwise
        // when the stored candidate list was all in one band and the new mode is in the other.
        boolean dualBandAntennaCriteria = false;
        byte newFreqBand = RegionRadioBoundsUtil.getFreqBandByRadioMode(newRadioMode);
        byte orignalFreqBand = RegionRadioBoundsUtil.getFreqBandByRadioMode(originalRadioMode);

        if (originalIsBonded) {
            dualBandAntennaCriteria = orignalFreqBand != newFreqBand;
        } else {
            // With an empty stored candidate list both flags stay true, so any new band meets the
            // criteria. Example: new 5 GHz fails the 5 GHz test but passes the 2.4 GHz-only test,
            // so the prompt appears.
            boolean originalOnly5Ghz = true;
            boolean originalOnly24Ghz = true;
            int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
            for (int i = 0; i < candidateChannelListSize; i++) {
                short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
                if (RegionRadioBoundsUtil.getFreqBandByRadioMode(mode) != RegionRadioBoundsUtil.RADIO_FREQ_BAND_2_4_GHZ) {
                    originalOnly24Ghz = false;
                }
                if (RegionRadioBoundsUtil.getFreqBandByRadioMode(mode) != RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ) {
                    originalOnly5Ghz = false;
                }
            }
            dualBandAntennaCriteria = ((originalOnly5Ghz && newFreqBand != RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ) || (originalOnly24Ghz && newFreqBand != RegionRadioBoundsUtil.RADIO_FREQ_BAND_2_4_GHZ));
        }

        // An answer of 0 is JOptionPane.YES_OPTION; anything else, including closing the dialog,
        // cancels.
        if (!checksPerformed.getDualBandAntennaChecked() && dualBandAntennaCriteria) {
            checksPerformed.setDualBandAntennaChecked();
            String band = (newFreqBand == RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ) ? "5 GHz" : "2.4 GHz";
            int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("HotPort_units_on_this_mesh_which_are_not_deployed_with_a_dual-band_antenna") + "\n"
                    + Utils.getBundleString("may_require_an_antenna_change_to_operate_correctly_in_the") + " " + band + " " + Utils.getBundleString("band") + ".\n\n"
                    + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Radio_Mode_Change"), JOptionPane.YES_NO_OPTION);
            if (answer != 0) {
                return false;
            }
        }

        // From bonded mode, DFS checks only apply when this radio's mode or channel actually
        // changed; from linear mode any DFS channel counts.
        boolean dfsCriteria = false;
        if (originalIsBonded) {
            dfsCriteria = (originalRadioChannel != newRadioChannel || originalRadioMode != newRadioMode) && settingDfsChannel && dfsEnabled;
        } else {
            dfsCriteria = settingDfsChannel && dfsEnabled;
        }
        mc.getNrc().getRadioCountryCode();

        // A channel currently on the non-occupancy list is refused outright.
        if (!checksPerformed.getDfsChannelChecked() && dfsCriteria) {
            checksPerformed.setDfsChannelChecked();
            TreeSet<Short> nolList = RegionRadioBoundsUtil.getNolList(nmsNodeCollection);
            if (nolList.contains(newRadioChannel)) {
                String warningString = "Please_choose_a_different_DFS_channel._This_channel_has_moved_to_the_NOL_list_due_to_Radar_Detection.";
                JOptionPane.showMessageDialog(this, Utils.getBundleString(warningString), Utils.getBundleString("DFS_Channel_Change"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Warns only when moving into a licensed channel from settings with none: from bonded mode
        // it compares against this radio's original channel, otherwise against the whole stored
        // candidate list.
        boolean licensedCriteria = false;
        if (!originalIsBonded) {
            boolean licensedChannelPresent = false;
            int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
            for (int i = 0; i < candidateChannelListSize; i++) {
                short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
                short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(i);
                String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, (byte) mode, channel, nmsNodeCollection);
                boolean licensedChannel = RegionRadioBoundsUtil.isLicensedChannel(channelString);
                if (licensedChannel) {
                    licensedChannelPresent = true;
                    break;
                }
            }
            licensedCriteria = !licensedChannelPresent && settingLicensedChannel;
        } else {
            String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, (byte) originalRadioMode, originalRadioChannel, nmsNodeCollection);
            licensedCriteria = !RegionRadioBoundsUtil.isLicensedChannel(channelString) && settingLicensedChannel;
        }

        if (!checksPerformed.getLicensedChannelChecked() && licensedCriteria) {
            checksPerformed.setLicensedChannelChecked();
            nmsNodeCollection.getHeadNodeIp();
            int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("One_or_more_new_channel_settings_are_in_a_licensed_frequency_band.") + "\n"
                    + Utils.getBundleString("Operation_in_this_frequency_may_violate_government_regulations_unless_you_have_a_current_license.") + "\n\n"
                    + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Licensed_Channel_Change"), JOptionPane.YES_NO_OPTION);
            if (answer != 0) {
                return false;
            }
        }

        // From bonded mode the prompt appears when exactly one of the original and new modes is
        // public-safety. Example: original 3 and new 11 are both public-safety, so no prompt. From
        // linear mode it appears when the stored list was all public-safety and the new mode is
        // not, or the reverse.
        boolean publicSafetyCriteria = false;
        if (originalIsBonded) {
            publicSafetyCriteria = (isPublicSafetyMode(originalRadioMode) || isPublicSafetyMode(newRadioMode)) && originalRadioMode != newRadioMode
                    && !(isPublicSafetyMode(originalRadioMode) && isPublicSafetyMode(newRadioMode));
        } else {
            boolean onlyPublicSafetyChannelPresent = true;
            boolean noPublicSafetyChannelPresent = true;
            int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
            for (int i = 0; i < candidateChannelListSize; i++) {
                short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
                if (isPublicSafetyMode(mode)) {
                    noPublicSafetyChannelPresent = false;
                } else {
                    onlyPublicSafetyChannelPresent = false;
                }
            }
            publicSafetyCriteria = (onlyPublicSafetyChannelPresent && !isPublicSafetyMode(newRadioMode))
                    || (isPublicSafetyMode(newRadioMode) && noPublicSafetyChannelPresent);
        }
        // Requires the admin password before allowing a move into or out of public-safety modes.
        if (!checksPerformed.getPublicSafetyChecked() && publicSafetyCriteria) {
            checksPerformed.setPublicSafetyChecked();
            JPasswordField passwordField = new JPasswordField(10);

            JLabel message1 = new JLabel(Utils.getBundleString("Configuration_change_in_4.9_GHz_mode") + "/"
                    + Utils.getBundleString("Switching_into_or_out_of_the_4.9_GHz_mode"));
            JLabel message2 = new JLabel(Utils.getBundleString("requires_reconfirmation_of_admin_user_privileges."));
            JLabel message3 = new JLabel("");
            JLabel message4 = new JLabel(Utils.getBundleString("Please_enter_the_admin_password_for_this_mesh:"));
            Object obj[] = { message1, message2, message3, message4, passwordField };
            boolean matched = false;
            do {
                int result = JOptionPane.showConfirmDialog(this, obj, Utils.getBundleString("Login_Confirmation"), JOptionPane.OK_CANCEL_OPTION);

                if (result != JOptionPane.OK_OPTION) {
                    return false;
                } else {
                    String newPassword = new String(passwordField.getPassword());
                    // The typed password is hashed with Password.crypt and a fixed salt literal
                    // and compared with the stored admin hash in mc.
                    String cryptPwd = Password.crypt(newPassword, "$1$1HAL8");
                    matched = (mc.getUm().getAdminPasswordMrm().equals(cryptPwd));
                    // A wrong password ends validation with false instead of prompting again.
                    if (!matched) {
                        JOptionPane.showMessageDialog(this, Utils.getBundleString("Incorrect_Password"), Utils.getBundleString("Login_Failed"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            } while (!matched);
        }

        return true;
    }

    /**
     * Validates the whole form before doOk writes anything, returning false after showing the
     * reason or after the user declines a prompt. It checks the ESSID, the optional RMI
     * blocked-channel list, static routes on a mode switch, then either every bonded table row
     * through validateRadioSettings plus an overlap check between radios, or the candidate list
     * and channel-assignment settings, and finally warns about nodes with manual channel settings.
     */
    private boolean doValidationChecks() {
        boolean originalIsBonded = mc.getNodeRadioConfig2().getBonded() == 1;
        boolean radio1ChannelSettingsChanged = false;
        boolean radio2ChannelSettingsChanged = false;
        boolean dfsEnabled = true;
        // DFS counts as enabled only when the stored flag is exactly 1.
        dfsEnabled = (mc.getMmc().getDfsEnabled() == 1) ? true : false;
        boolean isDfsKeyEnabled = true;

        String essid = essidTextField.getText();

        // An ESSID of only whitespace is refused; length is already limited by the document
        // filter.
        if (essid.trim().length() == 0) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_ESSID"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // For the listed mesh types with the DFS key off and country code 840 or 842, fetches
        // blocked mode/channel pairs over RMI and refuses any table row that matches one; an RMI
        // failure is logged and does not stop validation.
        if ((ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY) || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP) || ftMeshType
                .equals(RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY))
                && !isDfsKeyEnabled) {
            String countryCode = nmsNodeCollection.getHeadNode().getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
            if (countryCode.equals("840") || countryCode.equals("842"))
            {
                try {
                    Integer[][] blockedChannelList = NmsRmiUtil.getRmiRemoteObject().getBlockedChannelList();
                    for (byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
                        RenratorTableModel tableModel = null;
                        if (radioIndex == 0) {
                            tableModel = radio1TablePanel.getTableModel();
                        } else {
                            tableModel = radio2TablePanel.getTableModel();
                        }
                        int rowCount = tableModel.getRowCount();
                        for (int idx = 0; idx < rowCount; idx++) {
                            byte newRadioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) tableModel.getValueAt(idx, 1));
                            short newRadioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) (tableModel.getValueAt(idx, 2)));
                            /** mode, channel - 1, 2 */
                            for (Integer[] entry : blockedChannelList) {
                                if (newRadioMode == entry[0] && newRadioChannel == entry[1] && !isDfsKeyEnabled) {
                                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Selected_channel") + " " + newRadioChannel + " "
                                            + Utils.getBundleString("is_a_blocked_channel_which_cannot_be_configured_in_the_mesh."), Utils.getBundleString("Input_Error"),
                                            JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
            }
        }

        // Switching between bonded and auto assignment in either direction is refused while any
        // static route exists.
        if ((linearModeRadioButton.isSelected() && originalIsBonded)
                || (bondedModeRadioButton.isSelected() && !originalIsBonded)) {
            ArrayList<StaticRouteParams> staticRoutes = StaticRouteUtils.getStaticRoutes(currentMeshId);
            if (staticRoutes.size() > 0) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("All_static_routes_must_be_deleted_before_switching_into_or_out_of_bonded_mode.\n(See_Static_Route_Configuration_window)"),
                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        if (bondedModeRadioButton.isSelected()) {
            // A fresh tracker per pass, so the prompts in validateRadioSettings can show again on
            // the next OK.
            WirelessValidationChecksPerformed checksPerformed = new WirelessValidationChecksPerformed();
            byte mode1 = 0, mode2 = 0;
            short ch1 = 0, ch2 = 0;
            for (byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
                byte interfaceIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);
                HashMap<String, NmsNode> radioTypeMap = RegionRadioBoundsUtil.getRadioTypeList(currentMeshId, radioIndex);
                boolean settingDfsChannel = false;
                boolean settingLicensedChannel = false;
                if (radioIndex == 0) {
                    RenratorTableModel tableModel = radio1TablePanel.getTableModel();
                    int rowCount = tableModel.getRowCount();
                    for (int idx = 0; idx < rowCount; idx++) {
                        // Original values stay -1 when no node carries this radio type, so any new
                        // value counts as a change.
                        short originalRadioMode = -1;
                        short originalRadioChannel = -1;
                        short newRadioMode = -1;
                        short newRadioChannel = -1;
                        short newRadioChannelBW = -1;
                        String radioTypeString = ((String) tableModel.getValueAt(idx, 0));
                        short radioType = Short.valueOf((short) RegionRadioBoundsUtil.getIntRadioType(radioTypeString));
                        NmsNode nmsNode = radioTypeMap.get(radioTypeString);
                        MeshwideConfig mc = null;
                        if (nmsNode != null) {
                            mc = nmsNode.getNodeSysConfig().getMc();
                            originalRadioMode = mc.getNodeRadioConfig2().getBondedRadioMode(interfaceIndex);
                            originalRadioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(interfaceIndex);
                        }
                        newRadioMode = (short) RegionRadioBoundsUtil.getModeFromDisplay((String) tableModel.getValueAt(idx, 1));
                        newRadioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) tableModel.getValueAt(idx, 2));
                        // Type 7 settings of each radio are kept for the overlap check between
                        // radios after the loop; if there is no type 7 row they stay 0.
                        if (radioType == 7) {
                            mode1 = (byte) newRadioMode;
                            ch1 = newRadioChannel;
                        }
                        newRadioChannelBW = (short) NodeRadioConfig2.getChannelBandWidth(newRadioMode, newRadioChannel);
                        settingDfsChannel = RegionRadioBoundsUtil.isDfsChannel((String) tableModel.getValueAt(idx, 2));
                        settingLicensedChannel = RegionRadioBoundsUtil.isLicensedChannel((String) tableModel.getValueAt(idx, 2));

                        // On radio 1 a row with mode 4 ends the scan of that table; the radio 2
                        // loop below has no such check.
                        if (newRadioMode != 4) {
                            if (originalRadioChannel != newRadioChannel || originalRadioMode != newRadioMode) {
                                radio1ChannelSettingsChanged = true;
                            }

                            RadioValidationParam param = new RadioValidationParam(radioIndex, newRadioMode, newRadioChannel, originalRadioMode, originalRadioChannel, dfsEnabled,
                                    originalIsBonded, settingDfsChannel, settingLicensedChannel);
                            if (!validateRadioSettings(checksPerformed, radioType, param)) {
                                return false;
                            }

                        } else {
                            break;
                        }
                    }
                } else {
                    RenratorTableModel tableModel = radio2TablePanel.getTableModel();
                    int rowCount = tableModel.getRowCount();
                    for (int idx = 0; idx < rowCount; idx++) {
                        short originalRadioMode = -1;
                        short originalRadioChannel = -1;
                        short newRadioMode = -1;
                        short newRadioChannel = -1;
                        short newRadioChannelBW = -1;
                        String radioTypeString = ((String) tableModel.getValueAt(idx, 0));
                        short radioType = Short.valueOf((short) RegionRadioBoundsUtil.getIntRadioType(radioTypeString));
                        NmsNode nmsNode = radioTypeMap.get(radioTypeString);
                        MeshwideConfig mc = null;
                        if (nmsNode != null) {
                            mc = nmsNode.getNodeSysConfig().getMc();
                            originalRadioMode = mc.getNodeRadioConfig2().getBondedRadioMode(interfaceIndex);
                            originalRadioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(interfaceIndex);
                        }
                        newRadioMode = (short) RegionRadioBoundsUtil.getModeFromDisplay((String) tableModel.getValueAt(idx, 1));
                        newRadioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) tableModel.getValueAt(idx, 2));
                        if (radioType == 7) {
                            mode2 = (byte) newRadioMode;
                            ch2 = newRadioChannel;
                        }
                        newRadioChannelBW = (short) NodeRadioConfig2.getChannelBandWidth(newRadioMode, newRadioChannel);
                        settingDfsChannel = RegionRadioBoundsUtil.isDfsChannel((String) tableModel.getValueAt(idx, 2));
                        settingLicensedChannel = RegionRadioBoundsUtil.isLicensedChannel((String) tableModel.getValueAt(idx, 2));

                        if (originalRadioChannel != newRadioChannel || originalRadioMode != newRadioMode) {
                            radio2ChannelSettingsChanged = true;
                        }

                        RadioValidationParam param = new RadioValidationParam(radioIndex, newRadioMode, newRadioChannel, originalRadioMode, originalRadioChannel, dfsEnabled,
                                originalIsBonded, settingDfsChannel, settingLicensedChannel);
                        if (!validateRadioSettings(checksPerformed, radioType, param)) {
                            return false;
                        }
                    }
                }

                // When the stored config was not bonded, per-radio change flags are cleared, so
                // the override warning at the end relies on the mode-switch condition instead.
                if (!originalIsBonded) {
                    radio1ChannelSettingsChanged = false;
                    radio2ChannelSettingsChanged = false;
                }
            }

            // Compares the two radios' type 7 settings on the first node that reports itself
            // through getFirstNModeNode, if it has more than one radio: a warning for
            // public-safety modes, a hard error otherwise.
            NmsNode leoNode = nmsNodeCollection.getFirstNModeNode();
            if (leoNode != null && leoNode.getNumRadios() > 1) {
                if (isPublicSafetyMode((short) mode1) || isPublicSafetyMode((short) mode2)) {
                    if (RegionRadioBoundsUtil.checkOverridingChannels(leoNode.getNodeSysConfig(), mode1, ch1, mode2, ch2)) {
                        int result = JOptionPane.showConfirmDialog(this, Utils.getBundleString("Radio_channels_selected_have_overlapping_frequencies.") + "\n"
                                + Utils.getBundleString("Do_you_want_to_configure_now?"), Utils.getBundleString("Confirmation_Required"), JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE);
                        if (result == 1) {
                            return false;
                        }
                    }
                } else {

                    if (RegionRadioBoundsUtil.checkOverridingChannels(leoNode.getNodeSysConfig(), mode1, ch1, mode2, ch2)) {
                        JOptionPane.showMessageDialog(this, Utils.getBundleString("Radio_channels_selected_have_overlapping_frequencies."),
                                Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        } else if (linearModeRadioButton.isSelected()) {
            // The candidate-list checks are skipped for RENRATOR_MESH_LEO_ONLY, whose linear card
            // shows the channel-allocation table instead.
            if (!(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY))) {
                if (rightListModel.size() < 3 || rightListModel.size() > 6) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Candidate_channel_list_must_have_between_3_and_6_entries."),
                            Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2().getExitNodeListChannelAlloc();
                // Auto assignment needs at least one designated node and a controller node, both
                // chosen in the Optimization Settings dialog.
                if (newChannelAllocationParams.getDesignatedNodes().size() < 1 || newChannelAllocationParams.getControllerNode() == null) {
                    JOptionPane.showMessageDialog(
                            this,
                            Utils.getBundleString("At_least_one_controller_node_must_be_designated_to_run_channel_assignment_optimization_on_the_mesh.") + "\n"
                                    + "Use the \"Optimization Settings\" button to select a controller node.",
                            Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // 1st Condition checking
                short originalRadio1Mode = mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(0));
                short originalRadio2Mode = mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(1));
                short originalRadio1Channel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(0));
                short originalRadio2Channel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(1));
                boolean new5GhzPresent = false;
                boolean new24GhzModePresent = false;
                boolean new49ModePresent = false;
                boolean newNon49ModePresent = false;
                boolean settingDfsChannel = false;
                boolean settingLicensedChannel = false;
                ArrayList<String> linearChannelArrayList = new ArrayList<String>();
                ArrayList<String> linearModeArrayList = new ArrayList<String>();
                // One pass over the candidates refuses blacklisted channels and gathers the band,
                // public-safety, DFS and licensed flags used by the checks below, plus mode and
                // channel strings for change detection.
                int numChannels = rightListModel.size();
                for (int i = 0; i < numChannels; i++) {
                    ModeChannelObject modeChannelObject = (ModeChannelObject) rightListModel.getElementAt(i);
                    if (dfsEnabled && blockedChannels.contains(modeChannelObject.getChannel())) {
                        StringBuffer blockedChannelStringBuffer = new StringBuffer();
                        Iterator blockedIterator = blockedChannels.iterator();
                        while (blockedIterator.hasNext()) {
                            Short blockedChannel = (Short) blockedIterator.next();
                            if (blockedChannelStringBuffer.length() > 0) {
                                blockedChannelStringBuffer.append(",\n" + blockedChannel);
                            } else {
                                blockedChannelStringBuffer.append(blockedChannel);
                            }
                        }
                        JOptionPane.showMessageDialog(this, modeChannelObject + " is in the DFS Blacklist\nand may not be configured on the mesh.\n\n" + "Current DFS Blacklist:\n"
                                + blockedChannelStringBuffer.toString(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    short mode = modeChannelObject.getMode();
                    short channel = modeChannelObject.getChannel();
                    if (mode == 3 || mode == 11 || mode == 13 || mode == 12) {
                        new49ModePresent = true;
                    } else {
                        newNon49ModePresent = true;
                    }
                    if (RegionRadioBoundsUtil.getFreqBandByRadioMode(mode) == RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ) {
                        new5GhzPresent = true;
                    } else {
                        new24GhzModePresent = true;
                    }
                    String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte) mode, channel, nmsNodeCollection);
                    if (RegionRadioBoundsUtil.isDfsChannel(channelString)) {
                        settingDfsChannel = true;
                    }
                    if (RegionRadioBoundsUtil.isLicensedChannel(channelString)) {
                        settingLicensedChannel = true;
                    }
                    linearModeArrayList.add(Short.toString(mode));
                    linearChannelArrayList.add(Short.toString(channel));
                }

                // Change detection ignores order: same count and every new value present in the
                // stored lists counts as unchanged. Example: stored channels 36, 40, 44 and new
                // 44, 40, 36 give no change.
                boolean channelListChanged = false;
                if (numChannels != mc.getNodeRadioConfig2().getNumUnbondedRadioChan()) {
                    channelListChanged = true;
                } else {
                    if (!mc.getNodeRadioConfig2().getUnbondedRadioMode().containsAll(linearModeArrayList)) {
                        channelListChanged = true;
                    }
                    if (!mc.getNodeRadioConfig2().getUnbondedRadioChan().containsAll(linearChannelArrayList)) {
                        channelListChanged = true;
                    }
                }

                // Parameters count as changed if the node count, controller IP or synthesis level
                // differs, or any designated node's IP is missing from the stored list.
                boolean algorithmParmsChanged = false;
                if (designatedNodesArrayList.size() != newChannelAllocationParams.getDesignatedNodes().size()) {
                    algorithmParmsChanged = true;
                } else if (mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc() != newChannelAllocationParams.getControllerNode().getNodeIp()) {
                    algorithmParmsChanged = true;
                } else if (mc.getNodeRadioConfig2().getSynthesisLevel() != newChannelAllocationParams.getSynthesisLevel()) {
                    algorithmParmsChanged = true;
                } else {
                    for (NmsNode designatedNode : newChannelAllocationParams.getDesignatedNodes()) {
                        if (!designatedNodesArrayList.contains(String.valueOf(designatedNode.getNodeIp()))) {
                            algorithmParmsChanged = true;
                            break;
                        }
                    }
                }
                // Channel assignment runs when leaving bonded mode or when the list or parameters
                // changed; this gates the static-route and DFS checks.
                boolean caWillBeRun = originalIsBonded || channelListChanged || algorithmParmsChanged;

                ArrayList<StaticRouteParams> staticRoutes = StaticRouteUtils.getStaticRoutes(currentMeshId);
                if (staticRoutes.size() > 0 && caWillBeRun) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("All_static_routes_must_be_deleted_before_running_channel_assignment_optimization.\n(See_Static_Route_Configuration_window)"),
                            Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // Leaving bonded mode always asks for confirmation before switching to auto
                // assignment.
                if (originalIsBonded == true) {
                    // 2nd Condition checking
                    int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("radio_auto_channel_warning") + Utils.getBundleString("Do_you_wish_to_continue?"),
                            "Channel Assignment Optimization Will Be Run", JOptionPane.YES_NO_OPTION);
                    if (answer != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }

                // From bonded mode, warns when both original radios were in one band and the new
                // list contains the other band; from linear mode, when the stored list had only
                // one band and the new list adds the other.
                boolean dualBandAntennaCriteria = false;
                if (originalIsBonded) {
                    dualBandAntennaCriteria = (RegionRadioBoundsUtil.getFreqBandByRadioMode(originalRadio1Mode) == RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ &&
                                RegionRadioBoundsUtil.getFreqBandByRadioMode(originalRadio2Mode) == RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ && new24GhzModePresent) ||
                               (RegionRadioBoundsUtil.getFreqBandByRadioMode(originalRadio1Mode) == RegionRadioBoundsUtil.RADIO_FREQ_BAND_2_4_GHZ &&
                                RegionRadioBoundsUtil.getFreqBandByRadioMode(originalRadio2Mode) == RegionRadioBoundsUtil.RADIO_FREQ_BAND_2_4_GHZ && new5GhzPresent);
                } else {
                    boolean originalOnly5GhzPresent = true;
                    boolean originalOnly24GhzAModePresent = true;
                    int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
                    for (int i = 0; i < candidateChannelListSize; i++) {
                        short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
                        if (RegionRadioBoundsUtil.getFreqBandByRadioMode(mode) == RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ) {
                            originalOnly24GhzAModePresent = false;
                        }
                        if (RegionRadioBoundsUtil.getFreqBandByRadioMode(mode) == RegionRadioBoundsUtil.RADIO_FREQ_BAND_2_4_GHZ) {
                            originalOnly5GhzPresent = false;
                        }
                    }
                    // Example: a stored list with only 2.4 GHz modes leaves
                    // originalOnly24GhzAModePresent true, so any new 5 GHz candidate triggers the
                    // prompt.
                    dualBandAntennaCriteria = (originalOnly5GhzPresent && new24GhzModePresent) || (originalOnly24GhzAModePresent && new5GhzPresent);
                }
                if (dualBandAntennaCriteria) //3rd Condition check
                {
                    String band = (new5GhzPresent) ? "5 GHz" : "2.4 GHz";
                    int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("HotPort_units_on_this_mesh_which_are_not_deployed_with_a_dual-band_antenna") + "\n"
                            + Utils.getBundleString("may_require_an_antenna_change_to_operate_correctly_in_the") + " " + band + " " + Utils.getBundleString("band") + ".\n\n"
                            + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Radio_Mode_Change"), JOptionPane.YES_NO_OPTION);
                    if (answer != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }

                // DFS candidates prompt only when DFS is enabled and channel assignment will
                // actually run; the message lists current non-occupancy channels when there are
                // any.
                boolean dfsCriteria = false; //4th Condition check
                dfsCriteria = settingDfsChannel && dfsEnabled && caWillBeRun;
                if (dfsCriteria) {
                    nmsNodeCollection.getHeadNodeIp();
                    TreeSet<Short> nolList = RegionRadioBoundsUtil.getNolList(nmsNodeCollection);
                    String displayNolListString = new String();
                    if (nolList.size() > 0) {
                        displayNolListString = new String(Utils.getBundleString("Channels_in_non-occupancy_list:") + nolList.toString() + "\n\n");
                    }

                    String warningString = Utils.getBundleString("Candidate_channels_are_selected_which_have_dynamic_frequency_selection_enabled.") + "\n";
                    // The mobility note is added for every mesh that is not LEO-only.
                    if (!(nmsNodeCollection.isLeoOnly())) {
                        warningString = warningString + "Node mobility is not currently supported on DFS channels.\n";
                    }
                    if (dfsEnabled) {
                        warningString = warningString + Utils.getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.")
                                + "\n" + displayNolListString;
                    }
                    warningString = warningString + "\n" + Utils.getBundleString("Do_you_wish_to_continue?");
                    int answer = JOptionPane.showConfirmDialog(this, warningString, Utils.getBundleString("DFS_Channel_Change"), JOptionPane.YES_NO_OPTION);

                    if (answer != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }

                // Warns when licensed candidates appear and neither the stored list (from linear
                // mode) nor either original radio channel (from bonded mode) was licensed.
                boolean licensedCriteria = false; //5th Condition check
                if (!originalIsBonded) {
                    boolean licensedChannelPresent = false;
                    int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
                    for (int i = 0; i < candidateChannelListSize; i++) {
                        short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
                        short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(i);
                        String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte) mode, channel, nmsNodeCollection);
                        boolean licensedChannel = RegionRadioBoundsUtil.isLicensedChannel(channelString);
                        if (licensedChannel) {
                            licensedChannelPresent = true;
                            break;
                        }
                    }
                    licensedCriteria = !licensedChannelPresent && settingLicensedChannel;
                } else {
                    String channelString0 = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte) originalRadio1Mode, originalRadio1Channel, nmsNodeCollection);
                    String channelString1 = RegionRadioBoundsUtil.getDisplayFromChannel(1, (byte) originalRadio2Mode, originalRadio2Channel, nmsNodeCollection);
                    licensedCriteria = !RegionRadioBoundsUtil.isLicensedChannel(channelString0) && !RegionRadioBoundsUtil.isLicensedChannel(channelString1) && settingLicensedChannel;
                }
                if (licensedCriteria) {
                    nmsNodeCollection.getHeadNodeIp();
                    int answer = JOptionPane.showConfirmDialog(this,
                            Utils.getBundleString("Candidate_channels_are_selected_which_are_in_a_licensed_frequency_band.") + "\n"
                                    + Utils.getBundleString("Operation_in_this_frequency_may_violate_government_regulations_unless_you_have_a_current_license.") + "\n\n"
                                    + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Licensed_Channel_Change"), JOptionPane.YES_NO_OPTION);

                    if (answer != JOptionPane.YES_OPTION) {
                        return false;
                    }
                }

                // Password prompt when the candidates move the mesh wholly into or out of
                // public-safety modes, compared with both original radios or with the stored list.
                boolean publicSafetyCriteria = false; //6th Condition check
                if (originalIsBonded) {
                    publicSafetyCriteria = (isPublicSafetyMode(originalRadio1Mode) && isPublicSafetyMode(originalRadio2Mode) && newNon49ModePresent)
                            || (!isPublicSafetyMode(originalRadio1Mode) && !isPublicSafetyMode(originalRadio2Mode) && new49ModePresent);
                } else {
                    boolean onlyPublicSafetyChannelPresent = true;
                    boolean noPublicSafetyChannelPresent = true;
                    int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
                    for (int i = 0; i < candidateChannelListSize; i++) {
                        short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
                        if (isPublicSafetyMode(mode)) {
                            noPublicSafetyChannelPresent = false;
                        } else {
                            onlyPublicSafetyChannelPresent = false;
                        }
                    }
                    publicSafetyCriteria = (onlyPublicSafetyChannelPresent && newNon49ModePresent) || (noPublicSafetyChannelPresent && new49ModePresent);
                }
                if (publicSafetyCriteria) {
                    JPasswordField passwordField = new JPasswordField(10);

                    JLabel message1 = new JLabel(Utils.getBundleString("Configuration_change_in_4.9_GHz_mode") + "/"
                            + Utils.getBundleString("Switching_into_or_out_of_the_4.9_GHz_mode"));
                    JLabel message2 = new JLabel(Utils.getBundleString("requires_reconfirmation_of_admin_user_privileges."));
                    JLabel message3 = new JLabel("");
                    JLabel message4 = new JLabel(Utils.getBundleString("Please_enter_the_admin_password_for_this_mesh:"));
                    Object obj[] = { message1, message2, message3, message4, passwordField };
                    boolean matched = false;
                    do {
                        int result = JOptionPane.showConfirmDialog(this, obj, Utils.getBundleString("Login_Confirmation"), JOptionPane.OK_CANCEL_OPTION);

                        if (result != JOptionPane.OK_OPTION) {
                            return false;
                        } else {
                            String newPassword = new String(passwordField.getPassword());
                            String cryptPwd = Password.crypt(newPassword, "$1$1HAL8");
                            matched = (mc.getUm().getAdminPasswordMrm().equals(cryptPwd));
                            if (!matched) {
                                JOptionPane.showMessageDialog(this, Utils.getBundleString("Incorrect_Password"), Utils.getBundleString("Login_Failed"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }
                    } while (!matched);
                }
            }
        }

        // Warns about nodes with manual channel settings. Because && binds tighter than ||, the
        // last clause needs both radios changed; a switch of mode also triggers the mesh-wide
        // list.
        if ((bondedModeRadioButton.isSelected() && !originalIsBonded)
                || (linearModeRadioButton.isSelected() && originalIsBonded)
                || radio1ChannelSettingsChanged && radio2ChannelSettingsChanged) {
            String overrideList = RegionRadioBoundsUtil.getChannelOverrideNodes(nmsNodeCollection);
            if (overrideList.length() > 0) {
                int answer = JOptionPane.showConfirmDialog(
                        this,
                        Utils.getBundleString("The_following_nodes_have_manual_channel_settings_(see_the_node_Radio_Settings_window)") + "\n"
                                + Utils.getBundleString("and_will_not_receive_some_meshwide_channel_settings:") + "\n" + overrideList.toString() + "\n\n"
                                + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Some_Nodes_Will_Not_Receive_Channel_Settings"),
                        JOptionPane.YES_NO_OPTION);
                if (answer != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        } else if (radio1ChannelSettingsChanged) {
            String overrideList = RegionRadioBoundsUtil.getRadioChannelOverrideNodes(0, nmsNodeCollection);
            if (overrideList.length() > 0) {
                int answer = JOptionPane.showConfirmDialog(this,
                        Utils.getBundleString("The_following_nodes_have_manual_channel_settings_(see_the_node_Radio_Settings_window)") + "\n"
                                + "on radio 1 and will not receive some channel setting changes:" + "\n" + overrideList.toString() + "\n\n"
                                + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Some_Nodes_Will_Not_Receive_Channel_Settings"),
                        JOptionPane.YES_NO_OPTION);
                if (answer != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        } else if (radio2ChannelSettingsChanged) {
            String overrideList = RegionRadioBoundsUtil.getRadioChannelOverrideNodes(1, nmsNodeCollection);
            if (overrideList.length() > 0) {
                int answer = JOptionPane.showConfirmDialog(this,
                        Utils.getBundleString("The_following_nodes_have_manual_channel_settings_(see_the_node_Radio_Settings_window)") + "\n"
                                + "on radio 2 and will not receive some channel setting changes:" + "\n" + overrideList.toString() + "\n\n"
                                + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Some_Nodes_Will_Not_Receive_Channel_Settings"),
                        JOptionPane.YES_NO_OPTION);
                if (answer != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the form to every config in mcMap after validation succeeds; returning false leaves
     * the configs untouched, except that a refusal at the second-interface confirmation can happen
     * after earlier map entries were already written.
     */
    public boolean doOk(Object obj) {
        if (!doValidationChecks()) {
            return false;
        }

        String essid = essidTextField.getText();
        boolean essidStatus = essidCheckBox.isSelected();
        ArrayList<String> reservedDfsChans = new ArrayList<String>();

        // The blacklist is stored as strings in every config.
        Iterator blockedIterator = blockedChannels.iterator();
        while (blockedIterator.hasNext()) {
            Short blockedChannel = (Short) blockedIterator.next();
            reservedDfsChans.add(blockedChannel.toString());
        }

        boolean bondedModeState = bondedModeRadioButton.isSelected();

        // Compares each current table row with its snapshot in dfsARCList and collects the rows
        // that changed onto a DFS channel; if any exist, the authentication dialog must succeed.
        if (dfsAuthNeeded) {
            DfsMeshWideAuthentication dfsAuthentication = new DfsMeshWideAuthentication();

            ArrayList<String> nodeSerialNos = new ArrayList<String>();
            RadioDFSChannelLoginDialog radioDFSChannelLoginDialog = null;

            DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = null;
            DfsAuthenticationRadioConfig oldDfsAuthenticationRadioConfig = null;
            boolean dfsFlag = false;
            for (byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
                RenratorTableModel tableModel = null;
                if (radioIndex == 0) {
                    tableModel = radio1TablePanel.getTableModel();
                } else {
                    tableModel = radio2TablePanel.getTableModel();
                }

                int rowCount = tableModel.getRowCount();

                String radioChannel = null;
                String radioType = null;
                String radioMode = null;
                for (int idx = 0; idx < rowCount; idx++) {
                    dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
                    radioChannel = (String) tableModel.getValueAt(/** row */
                            idx, /** col */
                            2);
                    boolean isDfsChannel = false;
                    if (RegionRadioBoundsUtil.isDfsChannel(radioChannel)) {
                        isDfsChannel = true;
                    }

                    radioType = (String) tableModel.getValueAt(/** row */
                            idx, /** col */
                            0);
                    radioMode = (String) tableModel.getValueAt(/** row */
                            idx, /** col */
                            1);
                    dfsAuthenticationRadioConfig.setRadioMode(radioMode);
                    dfsAuthenticationRadioConfig.setRadioChannel(radioChannel);
                    dfsAuthenticationRadioConfig.setRadioType(radioType);
                    dfsAuthenticationRadioConfig.setRadioIndex(radioIndex);
                    dfsAuthenticationRadioConfig.setRowCount(idx);
                    // Starts from the snapshot at the radio index position, then replaces it with
                    // the snapshot whose radio index and row number both match the current row.
                    oldDfsAuthenticationRadioConfig = dfsARCList.get(dfsAuthenticationRadioConfig.getRadioIndex());
                    for (DfsAuthenticationRadioConfig tempRadioConfig : dfsARCList) {
                        if (dfsAuthenticationRadioConfig.getRadioIndex() == tempRadioConfig.getRadioIndex()
                                && dfsAuthenticationRadioConfig.getRowCount() == tempRadioConfig.getRowCount()) {
                            oldDfsAuthenticationRadioConfig = tempRadioConfig;
                        }
                    }
                    // DfsAuthenticationUtil keeps the comparison result in its own state, read
                    // straight after through isConfigDiff and getDfsAuthenticationRadioConfig.
                    DfsAuthenticationUtil.createDfsAuthNode(dfsAuthenticationRadioConfig, oldDfsAuthenticationRadioConfig);
                    if (DfsAuthenticationUtil.isConfigDiff() && isDfsChannel) {
                        dfsAuthentication.getDfsRadioConfig().add(DfsAuthenticationUtil.getDfsAuthenticationRadioConfig());
                        dfsFlag = true;
                    }
                }
            }

            // dfsFlag is set only when an entry was added, so the list is not empty and the dialog
            // is created before the status checks below.
            if (dfsFlag) {
                if (!dfsAuthentication.getDfsRadioConfig().isEmpty()) {
                    String nodeSerial = null;
                    for (NmsNode nmsNode : nmsNodeCollection.values()) {
                        nodeSerial = nmsNode.getNodeSysConfig().getNmc().getSerNo();
                        dfsAuthentication.getNodeSerialList().add(nodeSerial);
                    }
                    for (NmsNode tempNmsNode : nmsNodeCollection.getNmsNodeArrayList()) {
                        String serailNo = tempNmsNode.getNodeSysConfig().getNmc().getSerNo();
                        nodeSerialNos.add(serailNo);
                    }
                    Frame topFrame = NmsView.getInstance();
                    radioDFSChannelLoginDialog = new RadioDFSChannelLoginDialog(topFrame, Utils.getBundleString("Authenticate_DFS_Channel_usage"), true, dfsAuthentication,
                            nodeSerialNos);

                    radioDFSChannelLoginDialog.setVisible(true);
                }
                // Whichever authentication route the dialog used, online or offline, must report
                // success or nothing is written.
                if (radioDFSChannelLoginDialog.isOnlineAuthentication() && !radioDFSChannelLoginDialog.getOnlineAuthenticationReturnStatus()) {
                    return false;
                } else if (!radioDFSChannelLoginDialog.isOnlineAuthentication() && !radioDFSChannelLoginDialog.getOfflineAuthenticationReturnStatus()) {
                    return false;
                }
            }
        }

        // The loop variable shadows the nodeType field; each key is the node type used to filter
        // bonded rows.
        for (String nodeType : mcMap.keySet()) {
            // mc is reassigned per entry, so the field ends up pointing at the last config in the
            // map.
            this.mc = mcMap.get(nodeType);

            mc.getNrc().setEssidEncryptStatus(essidStatus);
            mc.getNrc().setEssid(essid);
            mc.getMmc().applyReservedDfsChans(reservedDfsChans);

            if (bondedModeState) {
                short radioModeIf1 = 0;
                // Reset for each config, so the interface-5 values only compare against rows of
                // the same config.
                short radioChannelIf1 = 0;

                mc.getNodeRadioConfig2().setBonded((byte) 1);
                for (byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
                    byte interfaceIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);
                    JComboBox modeComboBox = modeComboBoxArrayList.get(radioIndex);
                    JComboBox channelComboBox = channelComboBoxArrayList.get(radioIndex);

                    mc.getNodeRadioConfig2().getBondedRadioMode(interfaceIndex);

                    RenratorTableModel tableModel = null;
                    if (radioIndex == 0) {
                        tableModel = radio1TablePanel.getTableModel();
                    } else {
                        tableModel = radio2TablePanel.getTableModel();
                    }

                    int rowCount = tableModel.getRowCount();

                    String radioType = null;
                    short newRadioMode = -1;
                    short newRadioChannel = -1;
                    short newRadioChannelBW = -1;
                    for (int idx = 0; idx < rowCount; idx++) {
                        radioType = ((String) tableModel.getValueAt(idx, 0));

                        newRadioMode = (short) RegionRadioBoundsUtil.getModeFromDisplay((String) tableModel.getValueAt(idx, 1));
                        newRadioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) tableModel.getValueAt(idx, 2));
                        newRadioChannelBW = (short) NodeRadioConfig2.getChannelBandWidth(newRadioMode, newRadioChannel);

                        // Keeps the mode and channel written for interface 5 rows whose type
                        // contains type string 6 or 8, for comparison with interface 6 below; this
                        // only works if the interface-5 radio is visited earlier in the loop.
                        if (interfaceIndex == 5 && (radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(6)) || radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(8)))) {
                            radioModeIf1 = newRadioMode;
                            radioChannelIf1 = newRadioChannel;
                        }

                        // Only rows whose type applies to this node type on this interface are
                        // written into the config.
                        if (validateRadioModeChannel(nodeType, interfaceIndex, radioType)) { // node type, interface index and radio type

                            if (interfaceIndex == 6 && (radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(6)) || radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(8)))) {
                                int result = 0;

                                // The confirmation appears only when interface-5 values were
                                // recorded and the interface-6 row differs from them; a reply of
                                // 1, JOptionPane.NO_OPTION, aborts doOk.
                                if (radioModeIf1 != 0 && radioChannelIf1 != 0) { // only when the first interface values are set
                                    if ((newRadioMode != radioModeIf1 || newRadioChannel != radioChannelIf1)) {
                                        result = JOptionPane.showConfirmDialog(this,
                                                Utils.getBundleString("Mesh_contains_single_radio_LEO_900MHZ_node(s),_changing_the_different_mode_and_channel_could_cause_the_node(s)_to_loose_the_connectivity_with_the_mesh.")
                                                        + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Please_confirm"),
                                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                                    }
                                }
                                if (result == 1) {
                                    return false;
                                }
                            }
                            // Writes mode, channel and the bandwidth derived from them for the
                            // interface.
                            mc.getNodeRadioConfig2().setBondedRadioChanMode(interfaceIndex, newRadioChannel, newRadioMode);
                            mc.getNodeRadioConfig2().setBondedRadioBw(interfaceIndex, newRadioChannelBW);
                        }
                    }
                }
            } else {// linear
                // For RENRATOR_MESH_LEO_ONLY nothing besides ESSID and blacklist is written in
                // this branch, matching the skipped validation.
                if (!(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY))) {
                    mc.getNodeRadioConfig2().setBonded((byte) 0);
                    // Checked lock writes 0, the inverse that initData reads back.
                    mc.getNodeRadioConfig2().setCaRecoveryEnable(caLockCheckBox.isSelected() ? (byte) 0 : (byte) 1);
                    ArrayList<String> channelArrayList = new ArrayList<String>();
                    ArrayList<String> modeArrayList = new ArrayList<String>();
                    int numChannels = rightListModel.size();
                    for (int i = 0; i < numChannels; i++) {
                        ModeChannelObject modeChannelObject = (ModeChannelObject) rightListModel.getElementAt(i);
                        modeArrayList.add(Short.toString(modeChannelObject.getMode()));
                        channelArrayList.add(Short.toString(modeChannelObject.getChannel()));
                    }
                    // Candidates are written as parallel channel and mode string lists in list
                    // order.
                    mc.getNodeRadioConfig2().setUnbondedRadioChanMode(channelArrayList, modeArrayList);

                    ArrayList<NmsNode> designatedNodes = newChannelAllocationParams.getDesignatedNodes();
                    ArrayList<String> designatedNodeIps = new ArrayList<String>();
                    for (NmsNode designatedNode : designatedNodes) {
                        designatedNodeIps.add(String.valueOf(designatedNode.getNodeIp()));
                    }
                    mc.getNodeRadioConfig2().applyExitNodeListChannelAlloc(designatedNodeIps);

                    NmsNode controllerNode = newChannelAllocationParams.getControllerNode();
                    // doValidationChecks has already refused a null controller, so getNodeIp is
                    // called on a resolved node.
                    mc.getNodeRadioConfig2().setPrimaryNodeChannelAlloc(controllerNode.getNodeIp());

                    byte synthLevel = newChannelAllocationParams.getSynthesisLevel();
                    mc.getNodeRadioConfig2().setSynthesisLevel(synthLevel);
                }
            } // else linear mode
        } // for mcMap

        // Hands the edited map to the superclass and records which mesh it belongs to.
        super.config = mcMap;
        configMeshId = currentMeshId;
        return true;
    }

    public void doCancel(Object obj) {
    }

    /**
     * Returns true when a row of the given radio type on the given interface applies to the given
     * node type. Interfaces 5 and 6 each accept specific node-type constants for rows whose type
     * contains type string 6 or 8, equals type 7, or equals type 3; any other interface index
     * gives false.
     */
    private boolean validateRadioModeChannel(String nodeType, byte interfaceIndex, String radioType) {
        boolean retVal = false;

        if (interfaceIndex == 5) {
            if (radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(6)) || radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(8))) {
                if (nodeType.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ_UNI)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ_UNI)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ)) {
                    retVal = true;
                }
            } else if (NodeSpecificRadioConfig.getRadioTypeString(7).equals(radioType)) {
                if (nodeType.equals(RenratorUtil.RENRATOR_LEO)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_900MHZ)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_EDGE)) {
                    retVal = true;
                }
            } else if (NodeSpecificRadioConfig.getRadioTypeString(3).equals(radioType)) {
                if (nodeType.equals(RenratorUtil.RENRATOR_GEMINI) || nodeType.equals(RenratorUtil.RENRATOR_TAURUS)
                        || nodeType.equals(RenratorUtil.RENRATOR_LEO_ABG) || nodeType.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ)
                        || nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_ABG) || nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE_ABG)
                        || nodeType.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) || nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_ABG_900MHZ)) {
                    retVal = true;
                }
            }
        } else if (interfaceIndex == 6) {
            if (radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(6)) || radioType.contains(NodeSpecificRadioConfig.getRadioTypeString(8))) {

                if (nodeType.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_900MHZ)) {
                    retVal = true;
                }
                else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ)) {
                    retVal = true;
                }
                else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ)) {
                    retVal = true;
                }
                else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_ABG_900MHZ)) {
                    retVal = true;
                }
            } else if (NodeSpecificRadioConfig.getRadioTypeString(7).equals(radioType)) {

                if (nodeType.equals(RenratorUtil.RENRATOR_LEO)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE)) {
                    retVal = true;
                } else if (nodeType.contains(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE)) {
                    retVal = true;
                } else if (nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_EDGE)) {
                    retVal = true;
                }
            } else if (NodeSpecificRadioConfig.getRadioTypeString(3).equals(radioType)) {
                if (nodeType.equals(RenratorUtil.RENRATOR_GEMINI) || nodeType.equals(RenratorUtil.RENRATOR_TAURUS)
                        || nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_ABG) || nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE_ABG)
                        || nodeType.equals(RenratorUtil.RENRATOR_LEO_ABG) || nodeType.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ)) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    private void addValidation() {
        AbstractDocument essidDoc = (AbstractDocument) essidTextField.getDocument();
        // Limits the ESSID document to 32 units through DocumentByteFilter.
        essidDoc.setDocumentFilter(new DocumentByteFilter(32));
    }

    /**
     * Reports whether auto channel assignment is selected.
     */
    public boolean isLinearModeSet() {
        return linearModeRadioButton.isSelected();
    }

    /**
     * Returns the modes offered for the radio and appends the radio's current mode when the
     * offered list lacks it, reading the current mode from the config of a node with that radio
     * type or, failing that, from the head config. Example: a stored mode outside today's region
     * list still appears, so the editor can show it.
     */
    public Vector<String> getModesForRadioType(int radioIndex, NmsNodeCollection nmsNodeCollection, String radioType) {

        Vector<String> modes = new Vector<String>();
        MeshwideConfig mwc = null;

        modes = RegionRadioBoundsUtil.getModesForRadioType(radioIndex, nmsNodeCollection, radioType);
        // Use the mesh wide config of the node carrying this radio type, if any
        HashMap<String, NmsNode> radioTypes = RegionRadioBoundsUtil.getRadioTypeList(currentMeshId, radioIndex);
        NmsNode nmsNode = null;
        if (radioType != null) {
            nmsNode = radioTypes.get(radioType);
        }
        if (nmsNode != null) {
            mwc = nmsNode.getNodeSysConfig().getMc();
        } else {
            mwc = nmsNodeCollection.getHeadMeshConfig();
        }

        byte interfaceIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);
        byte originalMode = (byte) mwc.getNodeRadioConfig2().getBondedRadioMode(interfaceIndex);
        short originalChannel = mwc.getNodeRadioConfig2().getBondedRadioChan(interfaceIndex);
        short bw = mwc.getNodeRadioConfig2().getBondedRadioBW(interfaceIndex);
        String modeString = RegionRadioBoundsUtil.getDisplayFromMode(originalMode, originalChannel, bw);

        if (!modes.contains(modeString)) {
            modes.add(modeString);
        }
        return modes;
    }

    /**
     * Returns the channels for the mode and appends the radio's current channel when the asked
     * mode equals the current mode and the channel is missing, so an existing setting outside the
     * region list can still be shown.
     */
    public ArrayList<String> getChannelsForMode(int radioIndex, NmsNodeCollection nmsNodeCollection, String modeString, String radioType) {

        ArrayList<String> channels = new ArrayList<String>();
        MeshwideConfig mwc = null;

        channels = RegionRadioBoundsUtil.getChannelsForMode(radioIndex, nmsNodeCollection, modeString);
        // Use the mesh wide config of the node carrying this radio type, if any
        HashMap<String, NmsNode> radioTypes = RegionRadioBoundsUtil.getRadioTypeList(currentMeshId, radioIndex);
        NmsNode nmsNode = null;
        if (radioType != null) {
            nmsNode = radioTypes.get(radioType);
        }
        if (nmsNode != null) {
            mwc = nmsNode.getNodeSysConfig().getMc();
        } else {
            mwc = nmsNodeCollection.getHeadMeshConfig();
        }

        byte interfaceIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);
        byte originalMode = (byte) mwc.getNodeRadioConfig2().getBondedRadioMode(interfaceIndex);
        short originalChannel = mwc.getNodeRadioConfig2().getBondedRadioChan(interfaceIndex);
        short bw = mwc.getNodeRadioConfig2().getBondedRadioBW(interfaceIndex);

        String originalModeString = RegionRadioBoundsUtil.getDisplayFromMode(originalMode, originalChannel, bw);
        String originalChannelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, originalMode, originalChannel, nmsNodeCollection);
        // The current channel is only added when the requested mode matches; for any other mode
        // the region list is returned unchanged.
        if (modeString.equals(originalModeString) && !channels.contains(originalChannelString)) {
            channels.add(originalChannelString);
        }

        return channels;
    }

    /**
     * Cell editor for the Mode column that loads the shared combo with the modes valid for the
     * edited row's radio and type.
     */
    class ModeCellEditor extends DefaultCellEditor {

        public ModeCellEditor(JComboBox comboBox) {
            super(comboBox);
        }

        // Component representing the current value of the cell
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Vector<String> modes = new Vector<String>();
            // Selecting the row first lets the combo's item listener find the edited row through
            // getSelectedRow.
            table.setRowSelectionInterval(row, row);
            if (row >= 0) {
                RadioConfigTableModel model = (RadioConfigTableModel) table.getModel();

                int modelIndex = row;
                RadioConfigItem item = model.getRadioConfigItem(modelIndex);
                modes = getModesForRadioType(item.getRadioIndex(), nmsNodeCollection, item.getType());
            }

            // Replaces the shared combo's model on each edit, then selects the cell's value, which
            // fires the combo's item listener.
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JComboBox) editor).setModel(new DefaultComboBoxModel(modes.toArray()));
            ((JComboBox) editor).setSelectedItem(value);
            return editor;
        }
    };

    /**
     * Cell editor for the Channel column; the choices depend on the row's current mode string.
     */
    class ChannelCellEditor extends DefaultCellEditor {

        public ChannelCellEditor(JComboBox comboBox) {
            super(comboBox);
        }

        // Component representing the current value of the cell
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            ArrayList<String> channels = new ArrayList<String>();

            table.setRowSelectionInterval(row, row);
            if (row >= 0) {

                RadioConfigTableModel model = (RadioConfigTableModel) table.getModel();

                int modelIndex = row;
                RadioConfigItem item = model.getRadioConfigItem(modelIndex);
                channels = getChannelsForMode(item.getRadioIndex(), nmsNodeCollection, item.getModeString(), item.getType());
            }

            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JComboBox) editor).setModel(new DefaultComboBoxModel(channels.toArray()));
            ((JComboBox) editor).setSelectedItem(value);
            return editor;
        }
    };

    /**
     * Renders a cell as a combo holding only the cell value, so rows look like drop-downs without
     * loading every choice.
     */
    class ComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);
            removeAllItems();
            addItem(value);
            return this;
        }
    };

    /** @param args the command line arguments */
    public static void main(String args[]) {
        // Stand-alone launch on the event thread with a null config map, shown in a ConfigDialog.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ConfigDialog(new JFrame(), true, "Wireless", new RadioSettingsPanel(null), null).setVisible(true);
            }
            });
    }

    /**
     * Field initializers run before the constructor body, so both models exist when initComponents
     * attaches them.
     */
    public DefaultListModel leftListModel = new DefaultListModel();
    public DefaultListModel rightListModel = new DefaultListModel();
    /**
     * Working copy edited by the Optimization Settings dialog; validation compares it with the
     * stored config and doOk writes it back.
     */
    public ChannelAllocationParams newChannelAllocationParams;
    /**
     * Blacklisted channels as Short values; loaded in initData, replaced by the blacklist dialog,
     * checked in validation and written by doOk.
     */
    private ArrayList<Short> blockedChannels;
    /**
     * Created in getBondedRadioPanel; their models hold the RadioConfigItem rows read by
     * validation and doOk.
     */
    private RenratorJTablePanel radio1TablePanel;
    private RenratorJTablePanel radio2TablePanel;

    private ChannelAllocationTablePanel channelAllocationTablePanel;

    /**
     * Bundles the values validateRadioSettings needs for one table row: radio index, new and
     * original mode and channel, and the DFS, bonded, DFS-channel and licensed-channel flags.
     */
    class RadioValidationParam {

        private int radioIndex;
        private boolean dfsEnabled;
        private boolean originallyBonded;
        private boolean settingDfsChannel = false;
        private boolean settingLicensedChannel = false;
        /**
         * Defaults of -1 mark values that were never set.
         */
        private short newRadioMode = -1, newRadioChannel = -1, originalRadioMode = -1, originalRadioChannel = -1;

        /**
         * Short form; the four flags keep their defaults, false for all of them.
         */
        public RadioValidationParam(int rIndex, short newRMode, short newRChan, short originalMode, short originalChannel) {
            setRadioIndex(rIndex);
            setNewRadioMode(newRMode);
            setNewRadioChannel(newRChan);
            setOriginalRadioMode(originalMode);
            setOriginalRadioChannel(originalChannel);
        }

        /**
         * Full form used by doValidationChecks, which builds one instance per validated table row.
         */
        public RadioValidationParam(int rIndex, short newRMode, short newRChan, short originalMode, short originalChannel, boolean dfsEnabled, boolean originallyBonded,
                boolean settingDfsChannel, boolean settingLicensedChannel) {
            this(rIndex, newRMode, newRChan, originalMode, originalChannel);
            setDfsEnabled(dfsEnabled);
            setOriginallyBonded(originallyBonded);
            setSettingDfsChannel(settingDfsChannel);
            setSettingLicensedChannel(settingLicensedChannel);
        }

        public short getNewRadioMode() {
            return newRadioMode;
        }

        public void setNewRadioMode(short newRadioMode) {
            this.newRadioMode = newRadioMode;
        }

        public short getNewRadioChannel() {
            return newRadioChannel;
        }

        public void setNewRadioChannel(short newRadioChannel) {
            this.newRadioChannel = newRadioChannel;
        }

        public short getOriginalRadioMode() {
            return originalRadioMode;
        }

        public void setOriginalRadioMode(short originalRadioMode) {
            this.originalRadioMode = originalRadioMode;
        }

        public short getOriginalRadioChannel() {
            return originalRadioChannel;
        }

        public void setOriginalRadioChannel(short originalRadioChannel) {
            this.originalRadioChannel = originalRadioChannel;
        }

        public int getRadioIndex() {
            return radioIndex;
        }

        public void setRadioIndex(int radioIndex) {
            this.radioIndex = radioIndex;
        }

        public boolean isDfsEnabled() {
            return dfsEnabled;
        }

        public void setDfsEnabled(boolean dfsEnabled) {
            this.dfsEnabled = dfsEnabled;
        }

        public boolean isOriginallyBonded() {
            return originallyBonded;
        }

        public void setOriginallyBonded(boolean originallyBonded) {
            this.originallyBonded = originallyBonded;
        }

        public boolean isSettingDfsChannel() {
            return settingDfsChannel;
        }

        public void setSettingDfsChannel(boolean settingDfsChannel) {
            this.settingDfsChannel = settingDfsChannel;
        }

        public boolean isSettingLicensedChannel() {
            return settingLicensedChannel;
        }

        public void setSettingLicensedChannel(boolean settingLicensedChannel) {
            this.settingLicensedChannel = settingLicensedChannel;
        }
    }
}
