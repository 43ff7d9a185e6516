/*
 * Edits mesh-wide settings for the current mesh in a Swing panel: wireless link tuning, noise
 * floor, STP BPDU switching, congestion control, Ethernet loop detection, VRRP forwarding and
 * tunnel QoS levels. The constructor loads the head node's meshwide config into mc and builds the
 * widgets. It fills the range and QoS lists, copies config values into the widgets, adds input
 * filters, and then shows, hides or disables sections by mesh type, head node model and feature
 * checks. Listeners on the interop, STP BPDU and Ethernet loop boxes enforce rules across fields
 * by clearing the box and showing an error dialog. doOk checks the text fields, writes every
 * widget value into each MeshwideConfig of the map given to the constructor, runs mesh-wide
 * validation, and on success stores that map. The constructor raises the shared tooltip dismiss
 * delay, and dispose sets it back.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.RadioSettingsPanel;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtClientScreenValidation;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.text.AbstractDocument;

/**
 * Implements Disposable because the constructor changes the application-wide ToolTipManager delay;
 * dispose is the one place that puts the saved value back.
 */
public class RtsCtsPanel extends AbstractConfigPanel implements
        Disposable {
    /**
     * Read once, while the field initializers run before the constructor body; it picks the mesh
     * whose config is loaded and is the id stored by doOk on success.
     */
    private int currentMeshId = NmsView.getInstance().getCurrentMeshId();

    /**
     * Display names for noise RSSI threshold codes 0, 1 and 2, in the order used by
     * getDisplayFromNoiseRssiThreshold; they come from the resource bundle when the class loads.
     */
    private static final String RSSI_AGGRESSIVE_NOISE_THRESH_STRING = Utils.getBundleString("Aggressive");
    private static final String RSSI_MEDIUM_NOISE_THRESH_STRING = Utils.getBundleString("Medium");
    private static final String RSSI_NORMAL_NOISE_THRESH_STRING = Utils.getBundleString("Normal");

    /**
     * Labels for extended-range mode bytes 0 to 11. getDisplayFromRange and getRangeFromDisplay
     * both map through these constants, and the combo box holds the same strings, so a label text
     * can change without breaking the round trip as long as both methods keep using the constant.
     */
    private static final String RANGE_HALF_STRING = "0 - 0.5 mile (0-0.8 km)";
    private static final String RANGE_1_STRING = "0.5 - 1 mile (0.8-1.6 km)";
    private static final String RANGE_3_STRING = "1 - 3 mile (1.6-4.8 km)";
    private static final String RANGE_5_STRING = "3 - 5 mile (4.8-8.0 km)";
    private static final String RANGE_7_STRING = "5 - 7 mile (8.0-11.3 km)";
    private static final String RANGE_9_STRING = "7 - 9 mile (11.3-14.5 km)";
    private static final String RANGE_11_STRING = "9 - 11 mile (14.5-17.7 km)";
    private static final String RANGE_13_STRING = "11 - 13 mile (17.7-20.9 km)";
    private static final String RANGE_15_STRING = "13 - 15 mile (20.9-24.1 km)";
    private static final String RANGE_17_STRING = "15 - 17 mile (24.1-27.4 km)";
    private static final String RANGE_19_STRING = "17 - 19 mile (27.4-30.6 km)";
    private static final String RANGE_21_STRING = "19 - 21 mile (30.6-33.8 km)";

    private static final String TUNNEL_QOS_HIGH = "High";
    private static final String TUNNEL_QOS_MED = "Medium";
    private static final String TUNNEL_QOS_LOW = "Low";

    /**
     * Head node meshwide config, read by initData and by the STP and interop listeners; doOk reads
     * it but writes only to the configs in mcMap.
     */
    private MeshwideConfig mc;
    /**
     * Configs keyed by a type string; doOk writes the same widget values into every entry and
     * passes the whole map to mesh-wide validation, so it must not be null when doOk runs.
     */
    private HashMap<String, MeshwideConfig> mcMap;
    private String rtsCtsComment; // text for RTS/CTS tooltip
    private String rssiComment;   // text for RSSI tooltip
    private String nRssiComment;     // text for Noise RSSI tooltip
    private String extendedRangeComment;     // text for Extended Range tooltip
    private String cosComment;    // text for Wireless CoS tooltip
    private String congestionComment;    // text for Congestion Control tooltip
    private String reservedMacComment;  // text for STP BPDU switching tooltip
    private String stpBPDUComment;        // text for STP BPDU over Wireless 
    private String interopComment; //text for Radio Interoperability tooltip.
    /**
     * Holds the ToolTipManager dismiss delay from before the constructor changed it, so dispose
     * can restore it.
     */
    private int dismissDelay;  // tooltip dismiss delay (for restore)
    /**
     * Empty until the constructor computes it from nodeInfo; initData and the listeners compare it
     * with the RenratorUtil mesh type constants.
     */
    private String ftMeshType = "";
    private MeshNodeInfo nodeInfo = null;
    private Component topFrame;
    private NmsNodeCollection nmsNodeCollection;

    /**
     * Creates new form RtsCtsPanel
     */
    public RtsCtsPanel(HashMap<String, MeshwideConfig> mcMap) {
        // If any lookup here throws, mc falls back to a new default MeshwideConfig so that
        // initData still has an object to read.
        try {
            mc = RenratorNMS.getRemoteNmsCollection(currentMeshId).getHeadMeshConfig();
            nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
            this.mcMap = mcMap;
        } catch (Exception ex) {
            mc = new MeshwideConfig();
        }

        // note:  comment strings use HTML for multiline formatting.
        rtsCtsComment=
        "<html>" +
        Utils.getBundleString("This_parameter_is_intended_for_a_mesh_that_has_links_with_multiple_hop_paths.") + "  " +
        Utils.getBundleString("When_enabled,_traffic_contention_is_reduced_to_improve_mesh_throughput.") + "  " +
        Utils.getBundleString("Enabling_this_for_a_full_mesh_scenario_is_not_recommended.") +
        "</html>";
        // HTML wrapping lets Swing render the joined bundle sentences as one tooltip; the same
        // text is shared by the threshold and hysteresis labels and fields.
        rssiComment =
        "<html>" +
        Utils.getBundleString("Renrator_uses_the_RSSI_value_to_determine_the_quality_of_the_wireless_links.") + "  " +
        Utils.getBundleString("Links_with_values_below_the_RSSI_threshold_are_not_used_for_routing_traffic.") + "  " +
        Utils.getBundleString("Wireless_links_with_fluctuating_RSSI_values_will_not_be_used_for_routing_traffic_unless_the_RSSI_value_is_greater_than_the_RSSI_threshold_plus_the_hysteresis_window_tolerance.") +
        "</html>";
        nRssiComment =
            "<html>" +
            "</html>";
        extendedRangeComment = "<html>" +
            Utils.getBundleString("Extended_Range_is_used_to_support_configurations_with_HotPort_nodes_located_more_than_1/2_mile_apart.") + "  " +
            Utils.getBundleString("Longer_ranges_result_in_lower_throughput.") + "  Ranges greater than<br>9 miles (14.5 km) are intended for point-to-point applications only." +
        "<html>";
        cosComment="<html>" + Utils.getBundleString("Wireless_CoS_must_be_enabled_to_support_QoS_on_any_HotPort_node_in_the_mesh.") + "Disable<br>CoS to optimize throughput when all nodes have QoS set to \"None\".</html>";
        congestionComment="<html>Enable Congestion Control to mitigate the effects of bursty traffic.  For constantly<br>overloaded links this will result in slightly reduced throughput.</html>";
        reservedMacComment="<html>Enable this option to make switching transparent to reserved multicast<br>MAC addresses.  Use caution before enabling, as this could affect BPDUs<br>used for Spanning Tree, Link Aggregation, and other layer 2 protocols.</html>";
        stpBPDUComment="<html>Enable this option will block switching of BPDU packets<br> on any wireless interface. </html>";
        // The head node's TLV version and sub-version, together with its model, decide which
        // interoperability flag applies to this mesh.
        NmsNode headNode = nmsNodeCollection.getHeadNode();
        int tlvVersion = headNode.getNodeSysConfig().getOc().getTlvVersion();
        int tlvSubVersion = headNode.getNodeSysConfig().getOc().getTlvSubVersion();

        // True for Leo and Leo Ace mesh heads, and for Gemini heads with TLV version 7 or more and
        // a sub-version other than 1. For a Gemini head, 7.0 and 8.3 give true, 7.1 gives false
        // and 6.5 gives false. initData and doOk repeat this same test, so all three must change
        // together.
        boolean isLeoGeminiInterop = headNode.isLeoNode() || headNode.isLeoAceMeshNode() || ((headNode.isGeminiNode() && tlvVersion >= 7 && tlvSubVersion != 1));
        // Picks the interop tooltip text so that it matches the flag this head node uses.
        if (isLeoGeminiInterop) {
            interopComment="<html>Enable Radio Interoperability. A mesh with interoperability enabled will be<br>restricted to Bonded Mode only.</html>";
        } else {
            interopComment="<html>Enable Interoperability to allow HotPort 3xxx nodes and HotPort 6xxx nodes<br>to coexist in the same mesh.  A mesh with interoperability enabled will be<br>restricted to Bonded Mode only.</html>";
        }

        // set up the tooltip dismiss delay temporarily for the extended range descriptions
        dismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
        // Integer.MAX_VALUE keeps tooltips open while the pointer stays on the component, so the
        // long range texts can be read. The shared manager affects every component in the
        // application until dispose runs.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
        // Must run before any later step, because all of them read or change the widgets it
        // creates.
        initComponents();

        // The lists are filled before initData because setSelectedItem on a non-editable JComboBox
        // ignores values that are not in its list.
        updateExtendedRangeList();
        updateTunnelQosList();

        // nodeInfo and ftMeshType must be set before initData, which uses ftMeshType to decide the
        // interop box state.
        nodeInfo = nmsNodeCollection.getMeshNodeInfo();
        ftMeshType = NmsNodeCollection.getRenratorMeshType(nodeInfo);
        // addValidation runs after initData, so the loaded values are written into the text fields
        // before the document filters are in place.
        initData();
        addValidation();
        
        // Taurus-only meshes show congestion control instead of STP BPDU settings; the feature
        // check further down may change the STP panel again.
        if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY)) {
            congestionControlPanel.setVisible(true);
            stpBPDUPanel.setVisible(false);
        } else {
            congestionControlPanel.setVisible(false);
            stpBPDUPanel.setVisible(true);
        }

        // Interop cannot be changed for a head in mobility mode that is not a Leo/Gemini interop
        // head, or when node info reports any of the three Leo Ace kinds.
        if (( RenratorUtil.isMeshModeMobility(headNode.getNodeSysConfig()) && !isLeoGeminiInterop) || nodeInfo.isLeoAceNode() || nodeInfo.isLeoAce900MHz() || nodeInfo.isLeoAceABG()) {
            interopCheckBox.setEnabled(false);
        }
        
        // With DCU support, Ethernet and noise panels are hidden and VRRP is left visible;
        // otherwise the mesh type decides.
        if(NmsclGuiUtils.isHotViewDCUSupport()){
            ethSettingsPanel.setVisible(false);
            nRssiPanel.setVisible(false);
        } else {
        // Leo families and Leo-only mixed meshes hide the noise and VRRP panels, and the Ethernet
        // panel follows the EthLoopDetect feature. Every other mesh type shows all three.
        if (!(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_NON_BRIDGE_ONLY)
                || (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_MIXED) && !nodeInfo.isInterop() && !nodeInfo.isLeoGeminiInterop() && !nodeInfo.is900MHz() && !nodeInfo.isGeminiNode() && !nodeInfo.isTaurusNode() && !nmsNodeCollection.isLeoGeminiInterOperability())))
            {
                ethSettingsPanel.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, false, "EthLoopDetect"));
                nRssiPanel.setVisible(false);
                vrrpSettingsPanel.setVisible(false);
            } else {
                ethSettingsPanel.setVisible(true);
                nRssiPanel.setVisible(true);
                vrrpSettingsPanel.setVisible(true);
            }
        }
        
        // Runs after the branch above, so Leo Ace bridge meshes and Leo Ace mesh heads show the
        // noise panel even where that branch hid it, DCU case included.
        if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY)
                || (nmsNodeCollection.getHeadNode().isLeoAceMeshNode())) {
            nRssiPanel.setVisible(true);
        }

        // Tunnel QoS is hidden for Gemini-only and Taurus-only meshes, and for interop meshes
        // whose node info reports Gemini or Taurus.
        if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_GEMINI_ONLY)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY)
                || ((ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP)
                || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP))
                && (nodeInfo.isGeminiNode() || nodeInfo.isTaurusNode()))) {
            tunnelQosSettingsPanel.setVisible(false);
        }

        // These feature checks run last and overwrite earlier settings. For example, stpBPDUPanel
        // visibility chosen by mesh type above is replaced by the STP_BPDU_SWITCHING result.
        rtsCtsCheckBox.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, true, "MultiHopOpti"));
        interopCheckBox.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, true, "Interop"));
        stpBPDURBtn.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, true, "EthSc"));
        stpBPDUPanel.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, true, "STP_BPDU_SWITCHING"));
        priorityEnableCheckBox.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, true, "NodeQoS"));
    }

    /**
     * Puts back the dismiss delay saved by the constructor; until this runs, every tooltip in the
     * application keeps the maximum delay.
     */
    @Override
    public void dispose() {
        // restore the previous tooltip dismiss delay;
        ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Each button group makes its radio buttons exclusive; initData and doOk rely on at most
        // one noise threshold and one STP option being selected.
        stpBPDUbuttonGroup = new javax.swing.ButtonGroup();
        nRssibuttonGroup = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        rtsCtsCheckBox = new javax.swing.JCheckBox();
        priorityEnableCheckBox = new javax.swing.JCheckBox();
        interopCheckBox = new javax.swing.JCheckBox();
        jPanel6 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        hysteresisTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        threshTextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        extendedRangeComboBox = new javax.swing.JComboBox();
        nRssiPanel = new javax.swing.JPanel();
        nRssiLabel = new javax.swing.JLabel();
        nRssiAggressive = new javax.swing.JRadioButton();
        nRssiMedium = new javax.swing.JRadioButton();
        nRssiNormal = new javax.swing.JRadioButton();
        stpBPDUPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        stpBPDUCheckBox = new javax.swing.JCheckBox();
        stpOptionPanel = new javax.swing.JPanel();
        reservedMacRBtn = new javax.swing.JRadioButton();
        stpBPDURBtn = new javax.swing.JRadioButton();
        congestionControlPanel = new javax.swing.JPanel();
        jPanel17 = new javax.swing.JPanel();
        congestionCheckBox = new javax.swing.JCheckBox();
        ethSettingsPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        ethLoopCheckBox = new javax.swing.JCheckBox();
        vrrpSettingsPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        vrrpStatusCheckBox = new javax.swing.JCheckBox();
        tunnelQosSettingsPanel = new javax.swing.JPanel();
        tunnelQosLowLabel = new javax.swing.JLabel();
        tunnelQosLowComboBox = new javax.swing.JComboBox();
        tunnelQosMedLabel = new javax.swing.JLabel();
        tunnelQosMedComboBox = new javax.swing.JComboBox();
        tunnelQosHighLabel = new javax.swing.JLabel();
        tunnelQosHighComboBox = new javax.swing.JComboBox();
        tunnelQosMgmtLabel = new javax.swing.JLabel();
        tunnelQosMgmtCombo = new javax.swing.JComboBox();
        tunnelQosCtrlLabel = new javax.swing.JLabel();
        tunnelQosCtrlCombo = new javax.swing.JComboBox();

        // The Y-axis BoxLayout stacks the sections in the order they are added below, so the add
        // calls decide the top-to-bottom order on screen.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Wireless_Settings")));
        jPanel1.setMinimumSize(new java.awt.Dimension(438, 225));
        jPanel1.setPreferredSize(new java.awt.Dimension(438, 185));
        jPanel1.setRequestFocusEnabled(false);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setPreferredSize(new java.awt.Dimension(219, 39));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        rtsCtsCheckBox.setText(Utils.getBundleString("Enable_Multi-hop_Optimization_Parameter"));
        rtsCtsCheckBox.setToolTipText(rtsCtsComment);
        rtsCtsCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(rtsCtsCheckBox, gridBagConstraints);

        priorityEnableCheckBox.setText(Utils.getBundleString("Enable_Wireless_Class_of_Service(CoS)"));
        priorityEnableCheckBox.setToolTipText(cosComment);
        priorityEnableCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(priorityEnableCheckBox, gridBagConstraints);

        interopCheckBox.setText(Utils.getBundleString("Enable_Interoperability"));
        interopCheckBox.setToolTipText(interopComment);
        interopCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Clicking interop runs the cross-tab and cross-field checks in
        // interopCheckBoxActionPerformed.
        interopCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                interopCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(interopCheckBox, gridBagConstraints);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel6.setMinimumSize(new java.awt.Dimension(190, 105));
        jPanel6.setPreferredSize(new java.awt.Dimension(190, 95));
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel6.setText(Utils.getBundleString("RSSI_Threshold:"));
        jLabel6.setToolTipText(rssiComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(jLabel6, gridBagConstraints);

        jLabel2.setText(Utils.getBundleString("Hysteresis_Window:"));
        jLabel2.setToolTipText(rssiComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(jLabel2, gridBagConstraints);

        jLabel4.setText(Utils.getBundleString("Extended_Range_Setting:"));
        jLabel4.setToolTipText(extendedRangeComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(jLabel4, gridBagConstraints);

        jPanel7.setMinimumSize(new java.awt.Dimension(150, 25));
        jPanel7.setPreferredSize(new java.awt.Dimension(150, 25));
        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        hysteresisTextField.setColumns(3);
        hysteresisTextField.setToolTipText(rssiComment);
        jPanel7.add(hysteresisTextField);

        // Shows the hysteresis range of 1 to 6 dBm, with the connecting word taken from the
        // resource bundle.
        jLabel3.setText("(1"
                           + " "
                           + Utils.getBundleString("to")
                           + " "
                           + 6
                           + " dBm)");
        jLabel3.setToolTipText(rssiComment);
        jPanel7.add(jLabel3);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(jPanel7, gridBagConstraints);

        jPanel8.setMinimumSize(new java.awt.Dimension(150, 25));
        jPanel8.setPreferredSize(new java.awt.Dimension(150, 25));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        threshTextField.setColumns(3);
        threshTextField.setToolTipText(rssiComment);
        jPanel8.add(threshTextField);

        // Shows the RSSI threshold range of -93 to -55 dBm; the lower bound is three characters
        // long, which matches the size given to the threshold field's filter.
        jLabel1.setText("(-93"
                            + " "
                            + Utils.getBundleString("to")
                            + " "
                            + -55
                            + " dBm)");
        jLabel1.setToolTipText(rssiComment);
        jPanel8.add(jLabel1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(jPanel8, gridBagConstraints);

        extendedRangeComboBox.setToolTipText(extendedRangeComment);
        jPanel11.add(extendedRangeComboBox);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel6.add(jPanel11, gridBagConstraints);

        jPanel1.add(jPanel6, java.awt.BorderLayout.SOUTH);

        add(jPanel1);

        nRssiPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Noise Floor RSSI Threshold"));
        nRssiPanel.setMinimumSize(new java.awt.Dimension(301, 90));
        nRssiPanel.setPreferredSize(new java.awt.Dimension(301, 60));
        nRssiPanel.setVerifyInputWhenFocusTarget(false);
        nRssiPanel.setLayout(new java.awt.GridBagLayout());

        nRssiLabel.setText(Utils.getBundleString("Noise_Floor_Threshold:"));
        nRssiLabel.setToolTipText(nRssiComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        nRssiPanel.add(nRssiLabel, gridBagConstraints);

        // doOk and initData map these three buttons to noise codes 0, 1 and 2 by checking which
        // one is selected, not by reading their labels.
        nRssibuttonGroup.add(nRssiAggressive);
        nRssiAggressive.setText(Utils.getBundleString("Aggressive"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        nRssiPanel.add(nRssiAggressive, gridBagConstraints);

        nRssibuttonGroup.add(nRssiMedium);
        nRssiMedium.setText(Utils.getBundleString("Medium"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        nRssiPanel.add(nRssiMedium, gridBagConstraints);

        nRssibuttonGroup.add(nRssiNormal);
        nRssiNormal.setText(Utils.getBundleString("Normal"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        nRssiPanel.add(nRssiNormal, gridBagConstraints);

        add(nRssiPanel);

        stpBPDUPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("STP_BPDU_Settings")));
        stpBPDUPanel.setLayout(new java.awt.GridBagLayout());

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        stpBPDUCheckBox.setText(Utils.getBundleString("Enable_STP_BPDU_Switching"));
        stpBPDUCheckBox.setToolTipText(reservedMacComment);
        stpBPDUCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Checking or clearing STP switching enables or disables the two option buttons through
        // stpBPDUCheckBoxActionPerformed.
        stpBPDUCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stpBPDUCheckBoxActionPerformed(evt);
            }
        });
        jPanel2.add(stpBPDUCheckBox);

        stpBPDUPanel.add(jPanel2, new java.awt.GridBagConstraints());

        stpOptionPanel.setLayout(new java.awt.GridBagLayout());

        // reservedMacRBtn stands for STP state 0 and stpBPDURBtn for state 1 when doOk writes
        // stpBpduState.
        stpBPDUbuttonGroup.add(reservedMacRBtn);
        reservedMacRBtn.setText("Radio & Ethernet Direct Interfaces");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        stpOptionPanel.add(reservedMacRBtn, gridBagConstraints);

        stpBPDUbuttonGroup.add(stpBPDURBtn);
        stpBPDURBtn.setText("Ethernet Direct Interfaces only");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        stpOptionPanel.add(stpBPDURBtn, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        stpBPDUPanel.add(stpOptionPanel, gridBagConstraints);

        add(stpBPDUPanel);

        congestionControlPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Congestion_Control")));

        congestionCheckBox.setText(Utils.getBundleString("Enable_Congestion_Control"));
        congestionCheckBox.setToolTipText(congestionComment);
        congestionCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel17.add(congestionCheckBox);

        congestionControlPanel.add(jPanel17);

        add(congestionControlPanel);

        ethSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Ethernet Settings"));
        ethSettingsPanel.setToolTipText("");
        ethSettingsPanel.setMinimumSize(new java.awt.Dimension(483, 80));
        ethSettingsPanel.setPreferredSize(new java.awt.Dimension(483, 45));
        ethSettingsPanel.setLayout(new javax.swing.BoxLayout(ethSettingsPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel5.setLayout(new java.awt.GridBagLayout());

        ethLoopCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ethLoopCheckBox.setLabel("Enable Ethernet Loop Detection");
        // Checking loop detection is tested against the interop state in
        // ethLoopCheckBoxActionPerformed.
        ethLoopCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ethLoopCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(ethLoopCheckBox, gridBagConstraints);
        ethLoopCheckBox.getAccessibleContext().setAccessibleDescription("");

        ethSettingsPanel.add(jPanel5);

        add(ethSettingsPanel);

        vrrpSettingsPanel.setLayout(new javax.swing.BoxLayout(vrrpSettingsPanel, javax.swing.BoxLayout.LINE_AXIS));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("VRRP_Settings")));
        jPanel3.setPreferredSize(new java.awt.Dimension(483, 45));

        jPanel3.setLayout(new java.awt.GridBagLayout());

        vrrpStatusCheckBox.setText(Utils.getBundleString("Enable_VRRP_Forwarding"));
        vrrpStatusCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vrrpStatusCheckBoxActionPerformed(evt);
            }
        });
        jPanel3.add(vrrpStatusCheckBox, new java.awt.GridBagConstraints());

        vrrpSettingsPanel.add(jPanel3);

        add(vrrpSettingsPanel);

        // The tunnel QoS title is read directly from the NmsClientResources bundle instead of
        // through Utils.getBundleString.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources"); // NOI18N
        tunnelQosSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Tunnel_QOS"))); // NOI18N
        tunnelQosSettingsPanel.setMinimumSize(new java.awt.Dimension(301, 90));
        tunnelQosSettingsPanel.setPreferredSize(new java.awt.Dimension(483, 80));
        tunnelQosSettingsPanel.setLayout(new java.awt.GridBagLayout());

        tunnelQosLowLabel.setText(Utils.getBundleString("Tunnel_QOS_Low:"));
        tunnelQosLowLabel.setToolTipText(nRssiComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosLowLabel, gridBagConstraints);

        tunnelQosLowComboBox.setToolTipText(extendedRangeComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosLowComboBox, gridBagConstraints);

        tunnelQosMedLabel.setText(Utils.getBundleString("Tunnel_QOS_Med:"));
        tunnelQosMedLabel.setToolTipText(nRssiComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosMedLabel, gridBagConstraints);

        tunnelQosMedComboBox.setToolTipText(extendedRangeComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosMedComboBox, gridBagConstraints);

        tunnelQosHighLabel.setText(Utils.getBundleString("Tunnel_QOS_High:"));
        tunnelQosHighLabel.setToolTipText(nRssiComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosHighLabel, gridBagConstraints);

        tunnelQosHighComboBox.setToolTipText(extendedRangeComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosHighComboBox, gridBagConstraints);

        tunnelQosMgmtLabel.setText(Utils.getBundleString("NMS_:"));
        tunnelQosMgmtLabel.setToolTipText(nRssiComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosMgmtLabel, gridBagConstraints);

        tunnelQosMgmtCombo.setToolTipText(extendedRangeComment);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosMgmtCombo, gridBagConstraints);

        tunnelQosCtrlLabel.setText(Utils.getBundleString("Control_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosCtrlLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        tunnelQosSettingsPanel.add(tunnelQosCtrlCombo, gridBagConstraints);

        // Added last, so tunnel QoS sits at the bottom of the stack; the constructor may hide it
        // afterward.
        add(tunnelQosSettingsPanel);

        tunnelQosSettingsPanel.getAccessibleContext().setAccessibleName("Tunnel QOS");
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on every click, whatever the new state. For Leo, Leo 900 MHz, Leo Ace, Leo Ace 900 MHz,
     * or a mixed mesh with no interop, Gemini, Taurus or 900 MHz node info, it clears loop
     * detection whenever interop is checked. The matching rule in the interop listener covers only
     * Leo and Leo 900 MHz.
     */
    private void ethLoopCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ethLoopCheckBoxActionPerformed
      //Check if the mesh type is Leo, Leo 900MHz, Leo Ace or mixed.
     if( (ftMeshType.equals(  RenratorUtil.RENRATOR_MESH_LEO_ONLY )   ||
          ftMeshType.equals(  RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY ) ||
          ftMeshType.equals(  RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY )   ||
          ftMeshType.equals(  RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY ) ||
          (ftMeshType.equals( RenratorUtil.RENRATOR_MESH_MIXED) && !nodeInfo.isInterop()&& !nodeInfo.isLeoGeminiInterop() && !nodeInfo.is900MHz() && !nodeInfo.isGeminiNode() && !nodeInfo.isTaurusNode()) )  &&
            interopCheckBox.isSelected())
      {
          ethLoopCheckBox.setSelected(false);
          JOptionPane.showMessageDialog(this, "Interoperability must be disabled to enable Ethernet Loop Detection.", Utils.getBundleString("Configuration_Error"),
                                                JOptionPane.ERROR_MESSAGE);
      }
    }//GEN-LAST:event_ethLoopCheckBoxActionPerformed

    /**
     * Turning STP switching on selects the option saved in mc, not the user's last choice in this
     * dialog. Turning it off only disables the buttons, and doOk then writes state 0 whatever is
     * selected.
     */
    private void stpBPDUCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stpBPDUCheckBoxActionPerformed
        if (stpBPDUCheckBox.isSelected()) {
            enableDisableRBtn(true);
            if (mc.getMmc().getStpBpduState() == 1) {
                stpBPDURBtn.setSelected(true);
            } else {
                reservedMacRBtn.setSelected(true);
            }
        } else {
            enableDisableRBtn(false);
        }
    }//GEN-LAST:event_stpBPDUCheckBoxActionPerformed

    /**
     * Runs its checks only when the box becomes checked. No check returns early, so a single click
     * can clear the box and show several dialogs, for example one for linear mode and another for
     * SSH.
     */
    private void interopCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_interopCheckBoxActionPerformed
        // Validate interoperability settings on action
        if (interopCheckBox.isSelected()) {
            // With no tabbed pane above this panel, the handler returns with the box still checked
            // and skips the remaining checks.
            JTabbedPane parentTabbedPane = Utils.getTabbedPane(this);
            if(parentTabbedPane == null){
                return ;
            }
            int wirelessIndex = parentTabbedPane.indexOfTab(Utils.getBundleString("Wireless"));
            if (wirelessIndex != -1) {
                // The tab titled Wireless must hold a RadioSettingsPanel, or this cast throws
                // ClassCastException.
                RadioSettingsPanel wirelessPanel = (RadioSettingsPanel) parentTabbedPane.getComponentAt(wirelessIndex);
                if (wirelessPanel.isLinearModeSet()) {
                    interopCheckBox.setSelected(false);
                    JOptionPane.showMessageDialog(this, "Mesh must be in Bonded Mode to enable Interoperability (see Wireless tab).",
                            Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
            // check that all trunk interfaces have native VLAN ID set to 1
            if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP)) {
                // Each trunk whose native VLAN is not 1 clears the box and shows its own dialog,
                // so two such trunks give two dialogs.
                ArrayList<String> interfaces = VlanGroupUtils.getVlanTrunkInterfaces(nmsNodeCollection);
                for (String interfaceStr : interfaces) {
                    VlanGroupUtils.getNmsNode(interfaceStr, nmsNodeCollection);
                    int nativeId = VlanGroupUtils.getNativeVlanForTrunk(interfaceStr, nmsNodeCollection);
                    if (nativeId != 1) {
                        interopCheckBox.setSelected(false);
                        JOptionPane.showMessageDialog(this, "All VLAN trunk native VLAN IDs must be set to \"1\" to enable Interoperability (see VLAN Configuration window).",
                                Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

            //Check if the mesh type is Leo or Leo900Mhz.
            if((ftMeshType.equals(  RenratorUtil.RENRATOR_MESH_LEO_ONLY ) ||
                ftMeshType.equals(  RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY ) ) && ethLoopCheckBox.isSelected())
            {
               interopCheckBox.setSelected(false);
               JOptionPane.showMessageDialog(this,"Ethernet Loop Detection must be disabled to enable Interoperability.", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            }

            //Check if the mesh type is Leo, Leo900Mhz, Leo Ace or mixed.
            if((ftMeshType.equals(  RenratorUtil.RENRATOR_MESH_LEO_ONLY)     ||
               ftMeshType.equals(   RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY)     ||
               ftMeshType.equals(   RenratorUtil.RENRATOR_MESH_LEO_ACE_NON_BRIDGE_ONLY) ||
               ftMeshType.equals(   RenratorUtil.RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY )   ||
               ftMeshType.equals(   RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY) ||
               ftMeshType.equals(   RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY ) ||
                (ftMeshType.equals( RenratorUtil.RENRATOR_MESH_MIXED) && !nodeInfo.isInterop()&& !nodeInfo.isLeoGeminiInterop() && !nodeInfo.is900MHz() && !nodeInfo.isGeminiNode() && !nodeInfo.isTaurusNode()) ) &&
                (mc.getNum().getSshStatus() == 1))
            {
                 interopCheckBox.setSelected(false);
                 JOptionPane.showMessageDialog(this,Utils.getBundleString("SSH_must_be_disabled_in_the_HotPort_Users_Configuration_[see_Mesh_tab]_to_enable_the_Interoperability."), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            }
            // Reads live state from the Network tab, which must hold an IdentityPanel for the cast
            // to work; if that panel's isNormalModeRBtnSelected returns true, interop is cleared.
            int identityPanelIndex = parentTabbedPane.indexOfTab(Utils.getBundleString("Network"));
            if (identityPanelIndex != -1) {
                IdentityPanel identityPanel = (IdentityPanel) parentTabbedPane.getComponentAt(identityPanelIndex);
                if (identityPanel.isNormalModeRBtnSelected()) {
                    interopCheckBox.setSelected(false);
                    JOptionPane.showMessageDialog(this, "Mobility mode must be disabled to enable Interoperability (see Network tab).", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }//GEN-LAST:event_interopCheckBoxActionPerformed

    /**
     * No action for VRRP clicks; doOk reads the box state directly.
     */
    private void vrrpStatusCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_vrrpStatusCheckBoxActionPerformed
    }//GEN-LAST:event_vrrpStatusCheckBoxActionPerformed

    /**
     * Enables or disables both STP option buttons together without changing which one is selected.
     */
    private void enableDisableRBtn(boolean flag) {
        stpBPDURBtn.setEnabled(flag);
        reservedMacRBtn.setEnabled(flag);
    }

    /**
     * Populate the panel from the meshwide config.
     */
    private void initData() {
        // Flags stored as 1 select the box; any other stored value leaves it clear. doOk writes
        // back only 1 or 0.
        rtsCtsCheckBox.setSelected(mc.getNrc().getRtsCtsEnableFlag() == 1);
        threshTextField.setText(Integer.toString(mc.getNrc().getRssiThreshold()));
        hysteresisTextField.setText(Integer.toString(mc.getNrc().getHysteresisDelta()));
        // An extended mode outside 0 to 11 shows as the half-mile entry, so saving without a
        // change would write 0.
        extendedRangeComboBox.setSelectedItem(getDisplayFromRange(mc.getNrc().getExtMode()));
        priorityEnableCheckBox.setSelected (mc.getMmc().getPriorityEnable()== 1);
        congestionCheckBox.setSelected (mc.getMmc().getCongestionControl()== 1);

        // Aggressive is the fallback; the code read below switches to Medium for 1 or Normal for
        // 2, and any other value stays Aggressive.
        nRssiAggressive.setSelected(true); //By Default set the Noise rssi thresholds to Aggressive;
        
        vrrpStatusCheckBox.setSelected (mc.getMmc().getVrrpState()== 1);
        // The QoS lists hold Byte objects 0 to 63. When a stored value matches no item, the
        // selection stays on the first item, 0, which the list selected as it was filled.
        tunnelQosLowComboBox.setSelectedItem( mc.getMmc().getTunnelQosLow());
        tunnelQosMedComboBox.setSelectedItem( mc.getMmc().getTunnelQosMed());
        tunnelQosHighComboBox.setSelectedItem( mc.getMmc().getTunnelQosHigh());
        tunnelQosMgmtCombo.setSelectedItem( mc.getMmc().getTunnelQosNms());
        tunnelQosCtrlCombo.setSelectedItem( mc.getMmc().getTunnelQosControl());

        int nRssi =  mc.getNrc().getNoiseRssiThreshold();
        if (nRssi==1) {
            nRssiMedium.setSelected (true);
        } else if (nRssi==2) {
            nRssiNormal.setSelected (true);
        }
        // reserveMac -1 marks STP switching as on, and stpBpduState 1 then selects Ethernet-only;
        // doOk writes the same encoding.
        if (mc.getMmc().getReserveMac()==-1 ) {
            stpBPDUCheckBox.setSelected (true);
            enableDisableRBtn(true);
            if (mc.getMmc().getStpBpduState() == 1) {
                stpBPDURBtn.setSelected(true);
            } else {
                reservedMacRBtn.setSelected(true);
            }
        } else {
            stpBPDUCheckBox.setSelected (false);
            enableDisableRBtn(false);
            stpBPDURBtn.setSelected (false);
            reservedMacRBtn.setSelected(false);
        }
        // The interop box reflects the current mesh type. Heads that use the Leo/Gemini flag are
        // checked only for the Leo/Gemini interop type, and all other heads only for the plain
        // interop type.
        NmsNode headNode = nmsNodeCollection.getHeadNode();
        int tlvVersion = headNode.getNodeSysConfig().getOc().getTlvVersion();
        int tlvSubVersion = headNode.getNodeSysConfig().getOc().getTlvSubVersion();
        if (headNode.isLeoNode() || headNode.isLeoAceMeshNode() || (headNode.isGeminiNode() && tlvVersion >= 7 && tlvSubVersion != 1)) {
            interopCheckBox.setSelected(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP));
        } else {
            interopCheckBox.setSelected(ftMeshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP));

    }
         // Loop detection state comes from the collection's head config instead of mc; state 0
         // clears the box and any other value checks it.
         if (nmsNodeCollection.getHeadMeshConfig().getNodeEthLoopCfg().getState() == 0) {
               ethLoopCheckBox.setSelected(false);
           } else {
               ethLoopCheckBox.setSelected(true);
           }
    }

    /**
     * Get the display string for the noise RSSI parameter.
     *
     * @param nrssiVal the noise RSSI parameter value
     * @return the display string
     */
    public static String getDisplayFromNoiseRssiThreshold(int nrssiVal) {
        // Turns a noise threshold code into its label. 0 gives Aggressive, 1 Medium and 2 Normal,
        // and any other code, such as -1 or 5, also gives Aggressive.
        String s = null;
        switch (nrssiVal) {
            case 0:
                s = RSSI_AGGRESSIVE_NOISE_THRESH_STRING;
                break;
            case 1:
                s = RSSI_MEDIUM_NOISE_THRESH_STRING;
                break;
            case 2:
                s = RSSI_NORMAL_NOISE_THRESH_STRING;
                break;
            default:
                s = RSSI_AGGRESSIVE_NOISE_THRESH_STRING;
                break;
        }
        return s;
    }

    /**
     * Turns an extended-range mode byte into its label: 0 is the half-mile range and each step
     * adds a band, so 5 gives the 7 to 9 mile label and 11 the 19 to 21 mile label. Values 6 to 11
     * are the ranges over 9 miles. Any value outside 0 to 11 gives the half-mile label.
     */
    public static String getDisplayFromRange(byte extendedModeVal) {
        String s = null;
        switch (extendedModeVal) {
            case 0:
                s = RANGE_HALF_STRING;
                break;
            case 1:
                s = RANGE_1_STRING;
                break;
            case 2:
                s = RANGE_3_STRING;
                break;
            case 3:
                s = RANGE_5_STRING;
                break;
            case 4:
                s = RANGE_7_STRING;
                break;
            case 5:
                s = RANGE_9_STRING;
                break;
            case 6:
                s = RANGE_11_STRING;
                break;
            case 7:
                s = RANGE_13_STRING;
                break;
            case 8:
                s = RANGE_15_STRING;
                break;
            case 9:
                s = RANGE_17_STRING;
                break;
            case 10:
                s = RANGE_19_STRING;
                break;
            case 11:
                s = RANGE_21_STRING;
                break;
            default:
                s = RANGE_HALF_STRING;
                break;
        }
        return s;
    }

    /**
     * Inverse of getDisplayFromRange. The 3 to 5 mile label returns 3, while the half-mile label
     * or any unknown string returns 0. A null argument throws NullPointerException at the first
     * equals call.
     */
    private byte getRangeFromDisplay(String rangeString) {
        byte b = 0;
        if (rangeString.equals(RANGE_1_STRING)) {
            b = 1;
        } else if (rangeString.equals(RANGE_3_STRING)) {
            b = 2;
        } else if (rangeString.equals(RANGE_5_STRING)) {
            b = 3;
        } else if (rangeString.equals(RANGE_7_STRING)) {
            b = 4;
        } else if (rangeString.equals(RANGE_9_STRING)) {
            b = 5;
        } else if (rangeString.equals(RANGE_11_STRING)) {
            b = 6;
        } else if (rangeString.equals(RANGE_13_STRING)) {
            b = 7;
        } else if (rangeString.equals(RANGE_15_STRING)) {
            b = 8;
        } else if (rangeString.equals(RANGE_17_STRING)) {
            b = 9;
        } else if (rangeString.equals(RANGE_19_STRING)) {
            b = 10;
        } else if (rangeString.equals(RANGE_21_STRING)) {
            b = 11;
        }
        return b;
    }

    /**
     * Adds the 12 labels in mode order, so each item's index equals its mode byte;
     * getRangeFromDisplay still matches by text, not by index.
     */
    private void updateExtendedRangeList() {

        extendedRangeComboBox.removeAllItems();

        for (byte i = 0; i <= 11; i++) {

            extendedRangeComboBox.addItem(getDisplayFromRange(i));
        }
    }

    /**
     * Adds Byte values 0 to 63 to all five QoS lists; doOk casts the selected items back to Byte.
     * The byte counter cannot overflow because 64 is below Byte.MAX_VALUE.
     */
    private void updateTunnelQosList() {

        tunnelQosLowComboBox.removeAllItems();
        tunnelQosMedComboBox.removeAllItems();
        tunnelQosHighComboBox.removeAllItems();
        tunnelQosMgmtCombo.removeAllItems();
        tunnelQosCtrlCombo.removeAllItems();

        for (byte i = 0; i < 64; i++) {

           tunnelQosLowComboBox.addItem(i);
           tunnelQosMedComboBox.addItem(i);
           tunnelQosHighComboBox.addItem(i);
           tunnelQosMgmtCombo.addItem(i);
           tunnelQosCtrlCombo.addItem(i);
        }
    }

    /**
     * doOk is called when the user clicks the Ok button.
     *
     * @param parentFrame (unused)
     * @return true if the panel is OK, false otherwise
     */
    @Override
    public boolean doOk(Object parentFrame) {
        // Checks field syntax before any config is touched; a failure with error code 0 returns
        // false without a dialog.
        final boolean mandatory = true;
        FtClientScreenValidation rsscValidation = new FtClientScreenValidation();
        rsscValidation.add( rsscValidation.new FtClientScreenParams(threshTextField.getText(),(byte)4,mandatory) );
        rsscValidation.add( rsscValidation.new FtClientScreenParams(hysteresisTextField.getText(),(byte)4,mandatory) );
        FtValidationResult result = rsscValidation.isValidData();
        if( ! result.isStatus() ) {
            if( result.getErrorCode() != 0 ) {
                JOptionPane.showMessageDialog(this, result.getStatusMessage() , Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }

        // Depends on the screen validation above to reject text that would not parse; otherwise
        // Integer.valueOf throws NumberFormatException.
        int threshold = Integer.valueOf(threshTextField.getText());
        int nthreshold = -1;
        // Noise code from the radio group: Medium gives 1, Normal gives 2, and anything else,
        // Aggressive included, gives 0.
        nthreshold = 0;  // default the noise rssi threshold to aggressive
        if (nRssiMedium.isSelected()) {
            nthreshold = 1;
        }
        if (nRssiNormal.isSelected()) {
            nthreshold = 2;
        }
        // The hysteresis filter allows a single digit, so the parsed byte lies between 0 and 9.
        byte hysteresis = Byte.valueOf(hysteresisTextField.getText());
        boolean originalP2PExtendedRange = mc.getNrc().getExtMode() > 5; //indicating point-point application
        byte extendedRange     = getRangeFromDisplay((String) extendedRangeComboBox.getSelectedItem());
        short originalInterop = (short)mc.getMmc().getInterOperability();
        // Applies the same widget values to every config in the map; with two entries, both
        // receive identical threshold, QoS and STP values. A null map throws NullPointerException
        // here.
        for (String type:mcMap.keySet())
        {
            MeshwideConfig mwc = mcMap.get(type);
            if (rtsCtsCheckBox.isSelected()) {
                mwc.getNrc().setRtsCtsEnableFlag ((byte) 1);
            } else {
                mwc.getNrc().setRtsCtsEnableFlag ((byte) 0);
            }

            mwc.getNrc().setRssiThreshold (threshold);
            mwc.getNrc().setHysteresisDelta (hysteresis);
            mwc.getNrc().setNoiseRssiThreshold (nthreshold);
            mwc.getNrc().setExtMode(extendedRange);
            if(priorityEnableCheckBox.isSelected()){
                mwc.getMmc().setPriorityEnable ( (byte) 1);
            } else {
                mwc.getMmc().setPriorityEnable ( (byte) 0);
            }

            // Written only while the box is enabled; if it were disabled, each config would keep
            // its existing congestion value. VRRP below follows the same rule.
            if (congestionCheckBox.isEnabled()) {
                if (congestionCheckBox.isSelected()) {
                    mwc.getMmc().setCongestionControl ( (byte) 1);
                } else {
                    mwc.getMmc().setCongestionControl ( (byte) 0);
                }
            }
            if (vrrpStatusCheckBox.isEnabled()) {
                if (vrrpStatusCheckBox.isSelected()){
                    mwc.getMmc().setVrrpState( (byte) 1);
                } else {
                    mwc.getMmc().setVrrpState( (byte) 0);
                }
            }

            // The casts match the Byte items added by updateTunnelQosList.
            byte tunnelQosLow = ((Byte) tunnelQosLowComboBox.getSelectedItem()).byteValue();
            byte tunnelQosMed = ((Byte) tunnelQosMedComboBox.getSelectedItem()).byteValue();
            byte tunnelQoshigh = ((Byte) tunnelQosHighComboBox.getSelectedItem()).byteValue();
            byte tunnelQosnms = ((Byte) tunnelQosMgmtCombo.getSelectedItem()).byteValue();
            byte tunnelQoscontrol = ((Byte) tunnelQosCtrlCombo.getSelectedItem()).byteValue();

            mwc.getMmc().setTunnelQosLow(tunnelQosLow);
            mwc.getMmc().setTunnelQosMed(tunnelQosMed);
            mwc.getMmc().setTunnelQosHigh(tunnelQoshigh);
            mwc.getMmc().setTunnelQosNms(tunnelQosnms);
            mwc.getMmc().setTunnelQosControl(tunnelQoscontrol);

            // Checked STP switching writes reserveMac -1, with state 1 for Ethernet-only or 0 for
            // radio and Ethernet. Cleared writes 0 and 0, so initData later shows the box cleared.
            if (stpBPDUCheckBox.isSelected()) {
                mwc.getMmc().setReserveMac(- 1);
                if (stpBPDURBtn.isSelected()) {
                    mwc.getMmc().setStpBpduState( (byte) 1);
                } else {
                    mwc.getMmc().setStpBpduState( (byte) 0);
                }
            } else {
                mwc.getMmc().setReserveMac(0);
                mwc.getMmc().setStpBpduState( (byte) 0);
            }
        // Leo, Leo Ace and newer Gemini head nodes use the Leo/Gemini interoperability setting
        NmsNode headNode = nmsNodeCollection.getHeadNode();
        NodeSysConfig headNodeSC = headNode.getNodeSysConfig();

        // Same head-node test as the constructor. Newer heads write only the Leo/Gemini interop
        // flag, and other heads write only the plain interop flag, leaving the other flag as it
        // was.
        if( headNode.isLeoNode()                      ||
            headNode.isLeoAceMeshNode()                      ||
            (headNode.isGeminiNode() && headNodeSC.getOc().getTlvVersion() >= 7 && headNodeSC.getOc().getTlvSubVersion() != 1)){
          if(interopCheckBox.isSelected()) {
                mwc.getMmc().setLeoGeminiInterOperability((byte)1);
                // Only the entry keyed by RENRATOR_LEO gets multicast state 1 when interop is on;
                // clearing interop does not set it back.
                if(type.equals(RenratorUtil.RENRATOR_LEO))
                {
                    mwc.getMmc().setMCastState( (byte) 1 );
                }
            } else {
                mwc.getMmc().setLeoGeminiInterOperability( (byte) 0);
            }
       } else {
          if (interopCheckBox.isSelected()) {
                mwc.getMmc().setInterOperability( (byte) 1);
          } else {
                mwc.getMmc().setInterOperability( (byte) 0);
          }
      }

      // Loop detection is written as state 1 or 0 for each entry.
      if(ethLoopCheckBox.isSelected()) {
           mwc.getNodeEthLoopCfg().setState(1);
      }
      else {
           mwc.getNodeEthLoopCfg().setState(0);
      }
    }

    // Validate the meshwide config
    int[] validationTypes = {9, 16, 19, 22, 10, 17, 23};
        // The mesh id is read again here instead of using currentMeshId; the current view's mesh
        // id is what validation and the refresh use.
        int meshId = NmsView.getInstance().getCurrentMeshId();
        FtValidationResult r = FtMeshValidation.validateMeshwideConfig(meshId,FtRemoteInstance.getRemoteNmsCollection(meshId),
                mcMap, validationTypes);
        // The mcMap entries already hold the edited values when this branch runs; after the
        // optional dialog, the head node is refreshed from the server before returning false.
        if (!r.isStatus()) {
            if( r.getErrorCode() != 0 ){
                JOptionPane.showMessageDialog(this, r.getStatusMessage() , Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            }
            // Do a full refresh of the node to recover the configuration.
            RenratorActionListenerCollection.refreshNodeFromServer(FtRemoteInstance.getRemoteNmsCollection(meshId).getHeadNode());

            return false;
        }
        // Save for retrieval later
        config = mcMap;
        configMeshId = currentMeshId;
        return true;
    }

    /**
     * doCancel performs any cleanup when the Cancel or Close button is clicked.
     *
     * @param parentFrame
     */
    @Override
    public void doCancel(Object parentFrame) {
    }

    /**
     * The threshold filter gets size 3 and a pattern of minus signs and digits, which fits the
     * labeled -93 bound; the hysteresis filter gets size 1 and digits only, which fits the labeled
     * 1 to 6 range.
     */
    private void addValidation() {
        // Restrict the text fields with document filters
        AbstractDocument threshDoc = (AbstractDocument) threshTextField.getDocument();
        threshDoc.setDocumentFilter(new DocumentSizeFilter(3, "[-0-9]+"));
        AbstractDocument hysteresisDoc = (AbstractDocument) hysteresisTextField.getDocument();
        hysteresisDoc.setDocumentFilter(new DocumentSizeFilter(1, "[0-9]+"));
    }

    /**
     * Returns state of interoperability check box
     * @return true if interop is set, false otherwise.
     */
    public boolean isInteropSet(){
        // Reports the live box state, including edits not yet saved by doOk.
        return interopCheckBox.isSelected();
    }

    // Variables declaration - do not modify
    private javax.swing.JCheckBox congestionCheckBox;
    private javax.swing.JPanel congestionControlPanel;
    private javax.swing.JCheckBox ethLoopCheckBox;
    private javax.swing.JPanel ethSettingsPanel;
    private javax.swing.JComboBox extendedRangeComboBox;
    private javax.swing.JTextField hysteresisTextField;
    private javax.swing.JCheckBox interopCheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JRadioButton nRssiAggressive;
    private javax.swing.JLabel nRssiLabel;
    private javax.swing.JRadioButton nRssiMedium;
    private javax.swing.JRadioButton nRssiNormal;
    private javax.swing.JPanel nRssiPanel;
    private javax.swing.ButtonGroup nRssibuttonGroup;
    private javax.swing.JCheckBox priorityEnableCheckBox;
    private javax.swing.JRadioButton reservedMacRBtn;
    private javax.swing.JCheckBox rtsCtsCheckBox;
    private javax.swing.JCheckBox stpBPDUCheckBox;
    private javax.swing.JPanel stpBPDUPanel;
    private javax.swing.JRadioButton stpBPDURBtn;
    private javax.swing.ButtonGroup stpBPDUbuttonGroup;
    private javax.swing.JPanel stpOptionPanel;
    private javax.swing.JTextField threshTextField;
    private javax.swing.JComboBox tunnelQosCtrlCombo;
    private javax.swing.JLabel tunnelQosCtrlLabel;
    private javax.swing.JComboBox tunnelQosHighComboBox;
    private javax.swing.JLabel tunnelQosHighLabel;
    private javax.swing.JComboBox tunnelQosLowComboBox;
    private javax.swing.JLabel tunnelQosLowLabel;
    private javax.swing.JComboBox tunnelQosMedComboBox;
    private javax.swing.JLabel tunnelQosMedLabel;
    private javax.swing.JComboBox tunnelQosMgmtCombo;
    private javax.swing.JLabel tunnelQosMgmtLabel;
    private javax.swing.JPanel tunnelQosSettingsPanel;
    private javax.swing.JPanel vrrpSettingsPanel;
    private javax.swing.JCheckBox vrrpStatusCheckBox;
    // End of variables declaration//GEN-END:variables
    public static void main(String[] args) {
        // Builds and shows the panel on the event dispatch thread, with a null map and a new
        // JFrame as owner.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ConfigDialog(new JFrame(), true, "Flow Control", new RtsCtsPanel(null), null ).setVisible(true);
            }
        });
    }
}
