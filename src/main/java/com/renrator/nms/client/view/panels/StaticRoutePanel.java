/*
 * Builds a static route through the mesh as a two-stage wizard shown in a configuration dialog.
 * The first stage picks a source node, a traffic classification (all traffic, an input port or a
 * VLAN) and the lowest free route ID on that node. Each later Next press appends a neighbour
 * reached over a chosen outgoing interface, and Back drops the last node. The entries in
 * routeEntries, always equal in count to pendingEntryIndex, drive the visible card, the interface
 * and next-node lists and the route list. doOk checks the finished path against existing routes,
 * then appends one route config holding the whole path to every node on it.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.StaticRouteEntryParams;
import com.renrator.nms.client.util.StaticRouteParams;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledComboBox;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.NewGatewayServerConfigTools;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Panel whose output is handed back through the inherited config and configMeshId fields when doOk
 * succeeds.
 */
public class StaticRoutePanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Read once in the constructor. It selects the node collection and scopes the existing-route
	 * lookups in doOk, and doOk copies it into configMeshId.
	 */
	private int currentMeshId; //set during initialization
	private JRadioButton allRadioButton;
	private JPanel allRadioPanel;
	private JButton backButton;
	/**
	 * Holds the All, Port and VLAN classification radios, so exactly one classification is
	 * selected at a time.
	 */
	private ButtonGroup buttonGroup1;
	/**
	 * Holds the four port-number radios, so at most one port is chosen as the input port.
	 */
	private ButtonGroup buttonGroup2;
	private JLabel currentRouteLabel;
	private JPanel currentRoutePanel;
	private JComboBox interfaceComboBox;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JPanel labelPanel;
	private JButton nextButton;
	private JComboBox nextNodeComboBox;
	/**
	 * Uses a CardLayout that swapNodeDisplay flips between "sourceNodeCard" and "transitNodeCard".
	 */
	private JPanel nodeCardPanel;
	private JRadioButton port1RadioButton;
	private JRadioButton port2RadioButton;
	private JRadioButton port3RadioButton;
	private JRadioButton port4RadioButton;
	private JRadioButton portRadioButton;
	private JPanel portRadioPanel;
	private JLabel prevNodeLabel;
	private JLabel routeIdLabel;
	private JList routeList;
	private JComboBox sourceNodeComboBox;
	private JPanel startNodePanel;
	private JPanel trafficClassificationPanel;
	private JPanel transitNodePanel;
	private JRadioButton vlanRadioButton;
	private JPanel vlanRadioPanel;
	/**
	 * The text set in initComponents is replaced by initData according to the collection's node
	 * mix.
	 */
	private JLabel vlanRangeLabel;
	private JTextField vlanTextField;
	// End of variables declaration
    /** Creates new form StaticRoutePanel */
    public StaticRoutePanel() {
        // The mesh ID must be known before the collection for that mesh can be fetched.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            // A failed remote fetch leaves the collection null rather than stopping construction.
            nmsNodeCollection = null;
        }
        // Uses routeListModel and the two sorted combo models from the field initializers, which
        // Java runs before this body even though they are declared at the end of the class.
        initComponents();
        // update the label and combobox display
        pendingEntryIndex = 0;
        // Must run before updateSourceNodeComboBox, which reaches showPorts through the source
        // combo handler, and before enableDisablePortsVlan; both walk portRadioButtonArray.
        createPortRadioButtonArray();
        initData();
        addValidation();
        // Filling the source combo also triggers the handler that sets the visible ports and the
        // route ID label for the first selected node.
        updateSourceNodeComboBox();
        enableDisablePortsVlan();
        // With pendingEntryIndex at 0, Back starts disabled and Next depends only on whether a
        // source node is selected.
        enableDisableTraverseButtons();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        currentRoutePanel = new JPanel();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        currentRouteLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        routeList = new JList<>();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        nodeCardPanel = new JPanel();
        startNodePanel = new JPanel();
        trafficClassificationPanel = new JPanel();
        labelPanel = new JPanel();
        jLabel1 = new JLabel();
        allRadioPanel = new JPanel();
        allRadioButton = new JRadioButton();
        portRadioPanel = new JPanel();
        portRadioButton = new JRadioButton();
        jPanel6 = new JPanel();
        port1RadioButton = new JRadioButton();
        port2RadioButton = new JRadioButton();
        port3RadioButton = new JRadioButton();
        port4RadioButton = new JRadioButton();
        vlanRadioPanel = new JPanel();
        vlanRadioButton = new JRadioButton();
        vlanTextField = new JTextField();
        vlanRangeLabel = new JLabel();
        jPanel4 = new JPanel();
        jLabel11 = new JLabel();
        sourceNodeComboBox = new DisabledComboBox();
        jPanel7 = new JPanel();
        jLabel5 = new JLabel();
        routeIdLabel = new JLabel();
        transitNodePanel = new JPanel();
        jLabel9 = new JLabel();
        interfaceComboBox = new JComboBox<>();
        jLabel10 = new JLabel();
        nextNodeComboBox = new DisabledComboBox();
        jLabel4 = new JLabel();
        prevNodeLabel = new JLabel();
        jPanel5 = new JPanel();
        backButton = new JButton();
        nextButton = new JButton();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 10));

        currentRoutePanel.setLayout(new BorderLayout());

        // FlowLayout alignment 0 is FlowLayout.LEFT, so the label row is left-aligned; the same
        // value is used for the other rows below.
        jPanel3.setLayout(new FlowLayout(0));

        jLabel7.setText(Utils.getBundleString("Current_Route:"));

        jPanel3.add(jLabel7);
        jPanel3.add(currentRouteLabel);

        currentRoutePanel.add(jPanel3, BorderLayout.NORTH);

        jScrollPane1.setPreferredSize(new Dimension(300, 130));

        routeList.setModel(routeListModel);
        // Selection mode 0 is ListSelectionModel.SINGLE_SELECTION; routeListValueChanged then pins
        // that single selection to the last route entry.
        routeList.setSelectionMode(0);
        routeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                routeListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(routeList);

        currentRoutePanel.add(jScrollPane1, BorderLayout.CENTER);

        add(currentRoutePanel, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout(5, 0));

        jLabel3.setText(Utils.getBundleString("Provision_Route_Node"));
        jPanel1.add(jLabel3);

        jPanel2.add(jPanel1, BorderLayout.NORTH);

        nodeCardPanel.setLayout(new CardLayout());

        // BoxLayout axis 1 is Y_AXIS, stacking the classification, source node and route ID rows
        // vertically.
        startNodePanel.setLayout(new BoxLayout(startNodePanel, 1));

        trafficClassificationPanel.setAlignmentX(0.0f);
        trafficClassificationPanel.setLayout(new BoxLayout(trafficClassificationPanel, 1));

        labelPanel.setLayout(new FlowLayout(0));

        jLabel1.setText(Utils.getBundleString("Source_Traffic_Classification:"));

        labelPanel.add(jLabel1);

        trafficClassificationPanel.add(labelPanel);

        allRadioPanel.setLayout(new FlowLayout(0));

        buttonGroup1.add(allRadioButton);
        // Starting with "All" selected means enableDisablePortsVlan first disables both the port
        // buttons and the VLAN field.
        allRadioButton.setSelected(true);
        allRadioButton.setText(Utils.getBundleString("All_Incoming_Traffic"));
        allRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                allRadioButtonActionPerformed(evt);
            }
        });

        allRadioPanel.add(allRadioButton);

        trafficClassificationPanel.add(allRadioPanel);

        portRadioPanel.setLayout(new FlowLayout(0));

        buttonGroup1.add(portRadioButton);
        portRadioButton.setText(Utils.getBundleString("Input_Port_Number:"));
        portRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                portRadioButtonActionPerformed(evt);
            }
        });

        portRadioPanel.add(portRadioButton);

        jPanel6.setLayout(new FlowLayout(0));

        buttonGroup2.add(port1RadioButton);
        // Port 1 is the default port, and showPorts falls back to it when the selected port is
        // hidden.
        port1RadioButton.setSelected(true);
        port1RadioButton.setText("1");
        port1RadioButton.setMargin(new Insets(0, 0, 0, 0));
        jPanel6.add(port1RadioButton);

        buttonGroup2.add(port2RadioButton);
        port2RadioButton.setText("2");
        port2RadioButton.setMargin(new Insets(0, 0, 0, 0));
        jPanel6.add(port2RadioButton);

        buttonGroup2.add(port3RadioButton);
        port3RadioButton.setText("3");
        port3RadioButton.setMargin(new Insets(0, 0, 0, 0));
        jPanel6.add(port3RadioButton);

        buttonGroup2.add(port4RadioButton);
        port4RadioButton.setText("4");
        port4RadioButton.setMargin(new Insets(0, 0, 0, 0));
        jPanel6.add(port4RadioButton);

        portRadioPanel.add(jPanel6);

        trafficClassificationPanel.add(portRadioPanel);

        vlanRadioPanel.setLayout(new FlowLayout(0));

        buttonGroup1.add(vlanRadioButton);
        vlanRadioButton.setText(Utils.getBundleString( "VLAN_Number:"));
        vlanRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vlanRadioButtonActionPerformed(evt);
            }
        });

        vlanRadioPanel.add(vlanRadioButton);

        vlanTextField.setColumns(4);
        vlanRadioPanel.add(vlanTextField);

        // Placeholder range text; initData overwrites it before the panel is shown.
        vlanRangeLabel.setText("(2-4095)");
        vlanRadioPanel.add(vlanRangeLabel);

        trafficClassificationPanel.add(vlanRadioPanel);

        startNodePanel.add(trafficClassificationPanel);

        jPanel4.setAlignmentX(0.0f);
        jPanel4.setLayout(new FlowLayout(0));

        jLabel11.setText(Utils.getBundleString("Source_Node_for_this_Route:"));
        jPanel4.add(jLabel11);

        // The sorted model keeps source nodes ordered however updateSourceNodeComboBox adds them.
        sourceNodeComboBox.setModel(sourceNodeComboBoxModel);
        sourceNodeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sourceNodeComboBoxActionPerformed(evt);
            }
        });

        jPanel4.add(sourceNodeComboBox);

        startNodePanel.add(jPanel4);

        jPanel7.setAlignmentX(0.0f);
        jPanel7.setLayout(new FlowLayout(0));

        jLabel5.setText(Utils.getBundleString("Route_ID:"));
        jPanel7.add(jLabel5);
        jPanel7.add(routeIdLabel);

        startNodePanel.add(jPanel7);

        // The card names here must match the strings used in swapNodeDisplay.
        nodeCardPanel.add(startNodePanel, "sourceNodeCard");

        transitNodePanel.setLayout(new GridBagLayout());

        jLabel9.setText(Utils.getBundleString("Outgoing_Interface:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        transitNodePanel.add(jLabel9, gridBagConstraints);

        // The prototype value sizes the combo wide enough for long Ethernet Direct and gateway
        // interface entries without measuring the real items.
        interfaceComboBox.setPrototypeDisplayValue("Ethernet Direct: testShortCut; Interface 192.168.224.100");
        interfaceComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                interfaceComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        transitNodePanel.add(interfaceComboBox, gridBagConstraints);

        jLabel10.setText(Utils.getBundleString("Next_Node_in_Route:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        transitNodePanel.add(jLabel10, gridBagConstraints);

        nextNodeComboBox.setModel(nextNodeComboBoxModel);
        // The 32-character prototype fixes the combo width so it does not resize as neighbour
        // lists change.
        nextNodeComboBox.setPrototypeDisplayValue(new ComboItem("12345678901234567890123456789012"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        transitNodePanel.add(nextNodeComboBox, gridBagConstraints);

        jLabel4.setText(Utils.getBundleString("Previous_Node: "));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        transitNodePanel.add(jLabel4, gridBagConstraints);

        // Placeholder text; updateTransitNodePanel sets the real previous node before this card is
        // shown.
        prevNodeLabel.setText("Node 1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        transitNodePanel.add(prevNodeLabel, gridBagConstraints);

        nodeCardPanel.add(transitNodePanel, "transitNodeCard");

        jPanel2.add(nodeCardPanel, BorderLayout.EAST);

        backButton.setText(Utils.getBundleString("Back"));
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        jPanel5.add(backButton);

        nextButton.setText(Utils.getBundleString("Add_This_Node"));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        jPanel5.add(nextButton);

        jPanel2.add(jPanel5, BorderLayout.SOUTH);

        // The route list fills the centre and the provisioning controls sit on the east side.
        add(jPanel2, BorderLayout.EAST);
    }//GEN-END:initComponents

    private void sourceNodeComboBoxActionPerformed(ActionEvent evt) //GEN-FIRST:event_sourceNodeComboBoxActionPerformed

    {//GEN-HEADEREND:event_sourceNodeComboBoxActionPerformed
        // The selection is null while the combo is being emptied or refilled and when it has no
        // items, so nothing is recomputed then.
        if (sourceNodeComboBox.getSelectedItem() == null) {
            return; //happens while updating combo box
        }
        String nodeString = sourceNodeComboBox.getSelectedItem().toString();
        // The node is looked up through the "<node> port N" string form used by VlanGroupUtils,
        // here with port 0.
        String interfaceString = nodeString + " port 0";
        NmsNode currentNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
        showPorts(currentNode);
        // A result of -1 means all 16 route IDs are taken. It is shown as is, and
        // nextButtonActionPerformed rejects any ID below 1.
        short routeId = getNextRouteNum(currentNode);
        routeIdLabel.setText(Short.toString(routeId));
    } //GEN-LAST:event_sourceNodeComboBoxActionPerformed

    /**
     * All three classification radios share enableDisablePortsVlan to update which inputs can be
     * edited.
     */
    private void vlanRadioButtonActionPerformed(ActionEvent evt) //GEN-FIRST:event_vlanRadioButtonActionPerformed
    {//GEN-HEADEREND:event_vlanRadioButtonActionPerformed
        enableDisablePortsVlan();
    } //GEN-LAST:event_vlanRadioButtonActionPerformed

    private void portRadioButtonActionPerformed(ActionEvent evt) //GEN-FIRST:event_portRadioButtonActionPerformed
    {//GEN-HEADEREND:event_portRadioButtonActionPerformed
        enableDisablePortsVlan();
    } //GEN-LAST:event_portRadioButtonActionPerformed

    private void allRadioButtonActionPerformed(ActionEvent evt) //GEN-FIRST:event_allRadioButtonActionPerformed
    {//GEN-HEADEREND:event_allRadioButtonActionPerformed
        enableDisablePortsVlan();
    } //GEN-LAST:event_allRadioButtonActionPerformed

    private void routeListValueChanged(ListSelectionEvent evt) //GEN-FIRST:event_routeListValueChanged
    {//GEN-HEADEREND:event_routeListValueChanged
        // Any user selection is forced back to the entry of the last added node, so the list works
        // as a read-only display of the path. At pendingEntryIndex 0 there is no last node and the
        // selection is left alone.
        NmsNode lastNode = getLastNode();
        if (lastNode != null) {
            routeList.setSelectedValue(lastNode.toString(), true);
        }
    } //GEN-LAST:event_routeListValueChanged

    private void interfaceComboBoxActionPerformed(ActionEvent evt) //GEN-FIRST:event_interfaceComboBoxActionPerformed
    {//GEN-HEADEREND:event_interfaceComboBoxActionPerformed
        // A different outgoing interface changes which neighbours are reachable, and an empty
        // neighbour list disables Next.
        updateNextNodeComboBox();
        enableDisableTraverseButtons();
    } //GEN-LAST:event_interfaceComboBoxActionPerformed

    private void backButtonActionPerformed(ActionEvent evt) //GEN-FIRST:event_backButtonActionPerformed
    {//GEN-HEADEREND:event_backButtonActionPerformed
        // Back is enabled only when pendingEntryIndex > 0. Decrementing first and then removing at
        // the new index drops the newest entry and keeps routeEntries.size() equal to
        // pendingEntryIndex.
        pendingEntryIndex--;
        routeEntries.remove(pendingEntryIndex);
        if (pendingEntryIndex == 0) {
            // Back at the source stage: the source card returns with its earlier selections
            // intact, because they were never cleared.
            swapNodeDisplay();
        } else {
            // Still in the transit stage, so the panel is rebuilt around the new last node, which
            // becomes the previous node again.
            updateTransitNodePanel();
        }
        enableDisableTraverseButtons();
        updateRouteList();
    } //GEN-LAST:event_backButtonActionPerformed

    private void nextButtonActionPerformed(ActionEvent evt) //GEN-FIRST:event_nextButtonActionPerformed
    {//GEN-HEADEREND:event_nextButtonActionPerformed
        // Source stage. Next is enabled here only when a source node is selected, so ci is not
        // null.
        if (pendingEntryIndex == 0) {
            ComboItem ci = (ComboItem) sourceNodeComboBox.getSelectedItem();
            String nodeString = (String) ci.getObject();
            String interfaceString = nodeString + " port 0";
            NmsNode sourceNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            
            // The label holds getNextRouteNum's result for the selected source, which is -1 when
            // 16 routes already start at that node.
            short routeId = Short.parseShort(routeIdLabel.getText());
            if (routeId < 1) {
                JOptionPane.showMessageDialog(StaticRoutePanel.this, sourceNode + " already has the maximum of 16 static routes.", "Configuration Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (vlanRadioButton.isSelected()) {
                try {
                    // Empty or non-numeric text makes parseInt throw, and the catch below reports
                    // an invalid VLAN.
                    int vlan = Integer.parseInt(vlanTextField.getText());
                    int vlanMaxRange = 4095;
                    // Because && binds tighter than ||, the 4094 limit applies to any Leo node, or
                    // to a Gemini node only when the collection has Leo/Gemini interoperability.
                    if(sourceNode.isLeoNode()||(sourceNode.getNodeSysConfig() instanceof GeminiNodeSysConfig)
                            && nmsNodeCollection.isLeoGeminiInterOperability()){
                        vlanMaxRange = 4094;
                    }
                    // For example, 4095 passes on a plain Gemini mesh but is rejected on a Leo
                    // node, and 1 is always rejected.
                    if (vlan < 2 || vlan > vlanMaxRange) {
                        JOptionPane.showMessageDialog(StaticRoutePanel.this, Utils.getBundleString("VLAN_Number") + " " + vlan + " " + Utils.getBundleString("is_out_of_range."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(StaticRoutePanel.this, Utils.getBundleString("Invalid_VLAN_Number"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            
            // The port-in-use checks are skipped for gateway servers and for the All and VLAN
            // classifications.
            if (portRadioButton.isSelected() && !sourceNode.isGwServer()) { //need to get port number for this check
                // Returns the silk-screen number of the selected port button, using
                // portRadioButtonArray's order, where index i is port i+1.
                int silkScreenPort = VlanGroupUtils.groupPaneGetSelectedPort(portRadioButtonArray);
                String interfaceString2 = nodeString + " port " + silkScreenPort;
                ArrayList<String> shortcutNames = ShortcutPanel.getEthernetShortcuts(interfaceString2, nmsNodeCollection);
                if (shortcutNames.size() > 0) {
                    JOptionPane.showMessageDialog(this, "This port is being used as an ethernet direct.\nOnly client ports may be configured as the source of a static route.", "Configuration Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                boolean gwConfigured = false;
                // Gemini nodes with TLV version 5 or later keep gateway interfaces in the new
                // gateway config. Older nodes are checked through their gateway server groups.
                if (sourceNode.isGeminiNodeWithTlvVersion5AndMore()) {
                    gwConfigured = NewGatewayServerConfigTools.isGatewayConfiguredOnInterface(sourceNode, silkScreenPort, nmsNodeCollection);
                } else {
                    ArrayList<String> gwiNames = GatewayServerGroupTools.getGroupNamesOnInterface(sourceNode, silkScreenPort, nmsNodeCollection);
                    gwConfigured = (gwiNames.size() > 0);
                }
                if (gwConfigured) {
                    JOptionPane.showMessageDialog(this, "This port is being used as a gateway interface.\nOnly client ports may be configured as the source of a static route.", "Configuration Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            
            // The route ID shown is the one computed for this source, and doOk reuses it from
            // routeIdLabel.
            currentRouteLabel.setText("Route " + routeId);
            // The source entry is built without an incoming interface, unlike the transit entries
            // added below.
            routeEntries.add(new StaticRouteEntryParams(sourceNode));
        } else {
            // Transit stage. Next is enabled here only when a next node is selected.
            ComboItem ci = (ComboItem) nextNodeComboBox.getSelectedItem();
            String nodeString = (String) ci.getObject();
            String interfaceString = nodeString + " port 0";
            NmsNode lastNode = getLastNode();
            NmsNode nextNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            // Rejecting a node already on the path keeps the route free of loops.
            for (StaticRouteEntryParams routeEntry : routeEntries) {
                if (routeEntry.getCurrentNode().equals(nextNode)) {
                    JOptionPane.showMessageDialog(this, nextNode + " is already a member of this route.", "Configuration Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // A count above 31 means the node already carries 32 transit routes.
            if (StaticRouteUtils.getNumTransitRoutes(nextNode) > 31) {
                JOptionPane.showMessageDialog(this, nextNode + " is already a transit node in 32 static routes.", "Configuration Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // This is the entry for getLastNode's node. It receives the outgoing interface toward
            // the new node.
            StaticRouteEntryParams currentEntry = routeEntries.get(pendingEntryIndex - 1);
            String outgoingInterfaceString = (String) interfaceComboBox.getSelectedItem();
            int ifNum = -1;
            ifNum = StaticRouteUtils.getInterfaceFromDisplay(outgoingInterfaceString, lastNode, nextNode);
            currentEntry.setOutgoingInterface(ifNum);
            int oppositeEndIf = -1;
            // A single radio needs the matching radio at the far end. The bonded radio and wired
            // or gateway entries are resolved from the display string with the two nodes swapped.
            if (outgoingInterfaceString.startsWith("Wireless Interface: ") && !outgoingInterfaceString.equals("Wireless Interface: Bonded Radios")) {
                oppositeEndIf = StaticRouteUtils.getOppositeEndWirelessInterface(lastNode, ifNum, nextNode);
            } else {
                oppositeEndIf = StaticRouteUtils.getInterfaceFromDisplay(outgoingInterfaceString, nextNode, lastNode);
            }
            // The new entry records the interface it is entered on. Its own outgoing interface is
            // set only if another node follows it.
            routeEntries.add(new StaticRouteEntryParams(nextNode, oppositeEndIf));
        }
        // Incremented only after an entry was added, so routeEntries.size() stays equal to
        // pendingEntryIndex.
        pendingEntryIndex++;
        // Failures while refreshing the display are only logged, and the new entry stays in
        // routeEntries.
        try {
            swapNodeDisplay();
            updateTransitNodePanel();
            enableDisableTraverseButtons();
            updateRouteList();
        } catch (Exception e) {
            Debug.error(e);
        }
    } //GEN-LAST:event_nextButtonActionPerformed
    
    /**
     * List order defines the port mapping: index 0 is port 1 through index 3 is port 4. showPorts
     * and groupPaneGetSelectedPort rely on it.
     */
    private void createPortRadioButtonArray() {
        portRadioButtonArray.add(port1RadioButton);
        portRadioButtonArray.add(port2RadioButton);
        portRadioButtonArray.add(port3RadioButton);
        portRadioButtonArray.add(port4RadioButton);
    }
    
    /**
     * Only the controls of the selected classification stay editable. With "All", both the port
     * buttons and the VLAN field are disabled.
     */
    private void enableDisablePortsVlan() {
        if (portRadioButton.isSelected()) {
            for (JRadioButton curButton : portRadioButtonArray) {
                curButton.setEnabled(true);
            }
            vlanTextField.setEnabled(false);
            vlanRangeLabel.setEnabled(false);
        } else if (vlanRadioButton.isSelected()) {
            for (JRadioButton curButton : portRadioButtonArray) {
                curButton.setEnabled(false);
            }
            vlanTextField.setEnabled(true);
            vlanRangeLabel.setEnabled(true);
        } else {
            for (JRadioButton curButton : portRadioButtonArray) {
                curButton.setEnabled(false);
            }
            vlanTextField.setEnabled(false);
            vlanRangeLabel.setEnabled(false);
        }
    }
    
    /**
     * Index 0 shows the source card and any higher index shows the transit card, so callers must
     * update pendingEntryIndex first.
     */
    private void swapNodeDisplay() {
        CardLayout cl = (CardLayout) nodeCardPanel.getLayout();
        if (pendingEntryIndex == 0) {
            cl.show(nodeCardPanel, "sourceNodeCard");
        } else {
            cl.show(nodeCardPanel, "transitNodeCard");
        }
    }
    
    /**
     * Shows port button i+1 only if one of the node's first four interface manager entries has
     * that silk-screen index. For example, entries with indexes 1, 2, 3 and 0 hide the port 4
     * button. If a hidden button was selected, the selection moves to the first button.
     */
    private void showPorts(NmsNode sourceNode) {
        NodeSysConfig sourceNodeSysConfig = sourceNode.getNodeSysConfig();
        boolean selectionChanged = false;
        JRadioButton portButton;
        for (int i = 0; i < portRadioButtonArray.size(); i++) {
            portButton = portRadioButtonArray.get(i);
            int port = i + 1;
            boolean portExists = false;
            for (int j = 0; j < 4; j++) {
                InterfaceManagerConfig im = sourceNodeSysConfig.getIm()[j];
                if (im.getSilkScreenIfIndex() == port) {
                    portExists = true;
                    break;
                }
            }
            if (portExists) {
                portButton.setVisible(true);
            } else {
                portButton.setVisible(false);
                if (portButton.isSelected()) {
                    selectionChanged = true;
                }
            }
        }
        if (selectionChanged) {
            portRadioButtonArray.get(0).setSelected(true);
        }
    }
    
    /**
     * Next is disabled once routeEntries reaches 11 nodes. That cap also keeps the byte indexes
     * and node order in doOk within range.
     */
    private void enableDisableTraverseButtons() {
        if (pendingEntryIndex > 0) {
            backButton.setEnabled(true);
            //nextButton is disabled once the static route consists of 11 nodes
            if (nextNodeComboBox.getSelectedItem() == null || routeEntries.size() >= 11) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        } else {
            backButton.setEnabled(false);
            if (sourceNodeComboBox.getSelectedItem() == null) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    }
    
    /**
     * The range label shows 4094 as the upper bound for Leo-only or Leo/Gemini meshes and 4095
     * otherwise.
     */
    private void initData() {
        if(nmsNodeCollection.isLeoOnly()|| nmsNodeCollection.isLeoGeminiInterOperability()){
            vlanRangeLabel.setText("(2-4094)");
        }else{
            vlanRangeLabel.setText("(2-4095)");
        }
    }

    /**
     * Marks route IDs 1 to 16 as used for each active (add flag 1) route that starts at this node,
     * then returns the lowest unused one. For example, IDs 1, 2 and 4 in use give 3. When all 16
     * are used, the result stays -1.
     */
    private short getNextRouteNum(NmsNode sourceNode) {
        short routeId = -1;
        boolean[] routeIdPresentArray = new boolean[16];
        ArrayList<StaticRouteCfg> staticRouteConfig = sourceNode.getNodeSysConfig().getStaticRouteCfg();
        for (StaticRouteCfg curConfig : staticRouteConfig) {
            if (curConfig.getSourceNodeIpAddr() == sourceNode.getNodeIp()) {
                if (curConfig.getAddFlag() == 1) {
                    short curRouteId = curConfig.getRouteId();
                    if (curRouteId < 1 || curRouteId > 16) {
                        // IDs are expected in 1 to 16, because ID n is stored at array slot n-1.
                        Debug.print("invalid routeId encountered");
                    }
                    routeIdPresentArray[curRouteId - 1] = true;
                }
            }
        }
        for (short i = 0; i < 16; i++) {
            if (!routeIdPresentArray[i]) {
                routeId = (short) (i + 1);
                break;
            }
        }
        return routeId;
    }

    private void addValidation() {
        AbstractDocument vlanDoc = (AbstractDocument) vlanTextField.getDocument();
        // The VLAN document filter is given a size of 4 and a digits-only pattern, matching the
        // four-digit upper bound of the VLAN range.
        vlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Returns the node of the newest route entry, which is routeEntries[pendingEntryIndex - 1]. At
     * the source stage it logs and returns null instead.
     */
    private NmsNode getLastNode() {
        if (pendingEntryIndex - 1 < 0) {
            Debug.print("getLastNode error: invalid currentEntryIndex " + pendingEntryIndex);
            return null;
        }
        StaticRouteEntryParams currentEntry = routeEntries.get(pendingEntryIndex - 1);
        if (currentEntry == null) {
            Debug.print("getLastNode error: no static route entry for index " + pendingEntryIndex);
            return null;
        }
        return currentEntry.getCurrentNode();
    }

    /**
     * Lists the last node's outgoing interfaces as display strings. Those strings are matched
     * literally in updateNextNodeComboBox and nextButtonActionPerformed and parsed by
     * StaticRouteUtils.getInterfaceFromDisplay, so their wording must stay the same in all these
     * places.
     */
    private void updateInterfaceList() {
        // Clearing and then adding the first item changes the selection, which fires
        // interfaceComboBoxActionPerformed and refreshes the next-node list.
        interfaceComboBox.removeAllItems(); //clear previous contents
        NmsNode lastNode = getLastNode();
        NodeSysConfig lastNodeSysConfig = lastNode.getNodeSysConfig();
        lastNode.getNodeSysDiagnostics();
        
        // Gateway servers get no wireless entries. Other nodes get either one bonded entry or one
        // entry per radio, up to two.
        if (!lastNode.isGwServer()) {
            if (lastNodeSysConfig.getMc().getNodeRadioConfig2().getBonded() == 1) {
                String interfaceName = "Wireless Interface: Bonded Radios";
                interfaceComboBox.addItem(interfaceName);
            } else {
                String interfaceName = "Wireless Interface: Radio 1";
                interfaceComboBox.addItem(interfaceName);
                if (lastNode.getNumRadios() > 1) {
                    interfaceName = "Wireless Interface: Radio 2";
                    interfaceComboBox.addItem(interfaceName);
                }
            }
        }
        ArrayList<EthernetShortcutConfig> shortcuts = lastNodeSysConfig.getEthernetShortcutConfig();
        for (EthernetShortcutConfig shortcut : shortcuts) {
            // Only shortcuts with add flag 1 are offered as Ethernet Direct interfaces.
            if (shortcut.getAddFlag() != 1) {
                continue;
            }
            String interfaceName = new String("Ethernet Direct: " + shortcut.getTunnelName());
            interfaceComboBox.addItem(interfaceName);
        }
        
        // The new gateway config is used only when both the collection and this node use it.
        // Otherwise the legacy per-group config is read.
        if(nmsNodeCollection.useNewGatewayServerConfig() && lastNode.useNewGwServerConfig()){
            NewGatewayServerConfig newGwSvrCfg = lastNodeSysConfig.getNewGatewayServerConfig();
            if(newGwSvrCfg.isValidGatewayServer()){
                int ip = -1;
                // A secondary server shows its secondary IP and a primary server shows its primary
                // IP. If it is neither, ip stays -1 and no server entry is added.
                if (newGwSvrCfg.isSecondaryGwServer()) {
                    ip = newGwSvrCfg.getGwSrvSecIp();
                } else if (newGwSvrCfg.isPrimaryGwServer()) {
                    ip = newGwSvrCfg.getGwSrvPriIp();
                }
                if (ip != -1) {
                    String interfaceName = new String("Gateway Group: " + newGwSvrCfg.getGroupName() + "; Interface " + RenratorIpAddress.getIpAddressString(ip));
                    interfaceComboBox.addItem(interfaceName);
                }
            }
            NewGatewayInterfaceConfig newGwIntfCfg = lastNodeSysConfig.getNewGatewayInterfaceConfig();
            if(newGwIntfCfg.isValidGatewayIntf()){
                String interfaceName = new String("Gateway Group: " + newGwIntfCfg.getGroupName() + "; Interface " + RenratorIpAddress.getIpAddressString(newGwIntfCfg.getIntfIp()));
                interfaceComboBox.addItem(interfaceName);
            }            
        }else{
            ArrayList<GatewayServerConfig> groups = lastNodeSysConfig.getGatewayServerConfig();
            for (byte i = 0; i < groups.size(); i++) {
                if (lastNodeSysConfig.isValidGatewayServer(i)) {
                    GatewayServerConfig group = lastNodeSysConfig.getGatewayServer(i);
                    for (byte j = 0; j < group.getSize(); j++) {
                        // A legacy group interface is listed if it is active and either this node
                        // is a non-standby gateway server or the interface belongs to this node's
                        // IP.
                        if (group.getIntfAddFlag(j) == 1 && ((lastNode.isGwServer() && !lastNode.isStandbyGwServer()) || group.getIntfNodeIp(j) == lastNode.getNodeIp())) {
                            String interfaceName = new String("Gateway Group: " + group.getGrpName() + "; Interface " + RenratorIpAddress.getIpAddressString(group.getIntfIp(j)));
                            interfaceComboBox.addItem(interfaceName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the source combo with every node except standby gateway servers and mobile nodes. Twin
     * nodes use their unique string so both twins can be told apart.
     */
    private void updateSourceNodeComboBox() {
        sourceNodeComboBox.removeAllItems(); //clear previous contents
        for (NmsNode node : nmsNodeCollection.values()) {
            node.getNodeSysConfig();
            if (node.isStandbyGwServer() || node.isMobileNode()) {
                continue;
            } else if (node.hasTwin()) {
                sourceNodeComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
                continue;
            }
            sourceNodeComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
        }
        // Called with a null event to update the ports and route ID for the new selection. The
        // handler returns early if the combo ended up empty.
        sourceNodeComboBoxActionPerformed(null);
    }

    /**
     * Lists neighbours of the last node, taken from its topology edges, that are reachable over
     * the selected outgoing interface. With no interface selected, the list stays empty and Next
     * is disabled.
     */
    private void updateNextNodeComboBox() {
        // Remove everything.
        nextNodeComboBox.removeAllItems();
        
        // Get the current node.
        NmsNode lastNode = getLastNode();
        String interfaceString = (String) interfaceComboBox.getSelectedItem();
        if (interfaceString == null) {
            return;
        }
        Collection<TopoEdgeInfo> edgeCollection = lastNode.getNodeSysDiagnostics().getTopo().getEdges().values();
        for (TopoEdgeInfo tei : edgeCollection) {
            int neighborNodeIp = tei.getNeighborAddr();
            NmsNode neighborNode = this.nmsNodeCollection.getNmsNode(neighborNodeIp);
            // Neighbours missing from the collection, mobile nodes and standby gateway servers
            // cannot be route members.
            if (neighborNode == null ||
                    neighborNode.isMobileNode() ||
                    neighborNode.isStandbyGwServer()) {
                continue;
            }
            ComboItem newComboItem = null;
            if (neighborNode.hasTwin()) {
                newComboItem = new ComboItem(neighborNode.toUniqueString(), neighborNode.isNodeUp());
            } else {
                newComboItem = new ComboItem(neighborNode.toString(), neighborNode.isNodeUp());
            }
            // The model is cast to DefaultComboBoxModel, so SortedComboBoxModel must be one. The
            // equals-based lookup keeps a neighbour reached by several edges from being listed
            // twice.
            DefaultComboBoxModel dcbm = (DefaultComboBoxModel) nextNodeComboBox.getModel();
            if (dcbm.getIndexOf(newComboItem) >= 0) {
                continue;
            }
            
            int ifId = tei.getLocalPif();
            byte ifType = tei.getIfType();
            int port = tei.getLocalPortNum();
            tei.getLocalSuperIf();
            
            // Edge type 8 pairs with the bonded entry, and type 1 pairs with Radio 1 on port 5 or
            // Radio 2 on port 6.
            if (ifType == 8 && interfaceString.equals("Wireless Interface: Bonded Radios")) {
                nextNodeComboBox.addItem(newComboItem);
            } else if (ifType == 1 && port == 5 && interfaceString.equals("Wireless Interface: Radio 1")) {
                nextNodeComboBox.addItem(newComboItem);
            } else if (ifType == 1 && port == 6 && interfaceString.equals("Wireless Interface: Radio 2")) {
                nextNodeComboBox.addItem(newComboItem);
            } else if (ifType == 2 && !interfaceString.startsWith("Wireless Interface: ")) {
                int curIfId = StaticRouteUtils.getInterfaceFromDisplay(interfaceString, lastNode, neighborNode);
                if (curIfId == ifId) {
                    if (neighborNode.hasTwin()) {
                        nextNodeComboBox.addItem(new ComboItem(neighborNode.toUniqueString(), neighborNode.isNodeUp()));
                    } else {
                        nextNodeComboBox.addItem(new ComboItem(neighborNode.toString(), neighborNode.isNodeUp()));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from routeEntries and selects the last entry. The selection fires
     * routeListValueChanged, which keeps it on that entry.
     */
    private void updateRouteList() {
        routeListModel.clear();
        for (StaticRouteEntryParams routeEntry : routeEntries) {
            routeListModel.addElement(routeEntry.toString());
        }
        routeList.clearSelection();
        int lastEntryIndex = routeEntries.size() - 1;
        if (lastEntryIndex >= 0) {
            routeList.setSelectedIndex(lastEntryIndex);
        }
    }

    /**
     * The interface list must be rebuilt before the next-node list, because the neighbours depend
     * on the selected interface.
     */
    private void updateTransitNodePanel() {
        NmsNode lastNode = getLastNode();
        prevNodeLabel.setText(lastNode.toString());
        updateInterfaceList();
        updateNextNodeComboBox();
    }

    /**
     * Rejects the route unless it has a source and at least one further node. Each check that
     * fails returns false before any node config is changed.
     */
    @Override
    public boolean doOk(Object o) {
        // Rejects the route until a source node and at least one further node have been added.
        if (pendingEntryIndex < 2) {
            JOptionPane.showMessageDialog(this, "Static route must consist of at least two nodes.", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        NmsNode sourceNode = routeEntries.get(0).getCurrentNode();
        // The route ID comes from the label set when the source node was chosen.
        short routeId = Short.parseShort(routeIdLabel.getText());
        ArrayList<NmsNode> nodeArray = new ArrayList<>();
        NmsNode destNode = getLastNode();
        int classification;
        int portOrVlan;
        if (portRadioButton.isSelected()) {
            classification = 1;
            int silkScreenPort = VlanGroupUtils.groupPaneGetSelectedPort(portRadioButtonArray);
            // A port route stores the interface index converted from the selected silk-screen
            // port, not the port number itself.
            portOrVlan = sourceNode.getNodeSysConfig().interfaceMgrSilkScreenIdx2IfIdx((byte) silkScreenPort);
        } else if (vlanRadioButton.isSelected()) {
            classification = 2;
            // The VLAN text was range-checked when Next was pressed at the source stage.
            portOrVlan = Integer.parseInt(vlanTextField.getText());
        } else {
            classification = 0;
            portOrVlan = 0;
        }

        // Existing routes between the same source and destination on this mesh, used for the count
        // and category checks below.
        ArrayList<StaticRouteParams> matchingRoutes = StaticRouteUtils.getStaticRoutes(currentMeshId, sourceNode.getNodeIp(), destNode.getNodeIp());
        
        // For example, two existing routes allow this one as the third, and three reject it.
        if (matchingRoutes.size() >= 3) {
            JOptionPane.showMessageDialog(this, "The maximum of three static routes to destination node " + destNode + " already exists for this source node.", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Make sure we don't have a duplicate traffic class for this source, dest pair.
        short conflictingRouteId = StaticRouteUtils.getRouteId(currentMeshId, sourceNode.getNodeIp(), destNode.getNodeIp(), classification, portOrVlan);
        if (conflictingRouteId > -1) {
            JOptionPane.showMessageDialog(this, "Static route " + conflictingRouteId + " already exists for this source node, destination node, and traffic class.", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Every existing route for this pair must use the same classification category (all, port
        // or VLAN) as the new one.
        if (matchingRoutes.size() > 0) {
            for (StaticRouteParams curRoute : matchingRoutes) {
                if (curRoute.getTrafficClassification() != classification) {
                    String classificationString = StaticRouteUtils.getDisplayFromTrafficCategory(curRoute.getTrafficClassification());
                    JOptionPane.showMessageDialog(this, "Existing static routes for this source node and destination node have traffic classification:\n        " + classificationString + "\nThe current traffic classification must have the same category.", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        
        boolean isEdgeNodePresent = false;
        for (byte curIndex = 0; curIndex < routeEntries.size(); curIndex++) {
            StaticRouteEntryParams currentRouteEntry = routeEntries.get(curIndex);
            NmsNode node = currentRouteEntry.getCurrentNode();
            if (node.isLeoAceEdgeNode()) {
                isEdgeNodePresent = true;
                break;
            }
        }
        // Routes through edge nodes need the user's explicit Yes to continue.
        if (isEdgeNodePresent) {
            int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("Edge_mesh_nodes_are_present_in_the_static_routes.")
                    + "\n" + Utils.getBundleString("Disruption_of_the_active_link_on_an_edge_mesh_node_will_result_in_broken_static_route.")
                    + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
                    Utils.getBundleString("Edge_Mesh_Warning!"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                return false; //cancel creation of static route
            }
        }
        
        // Every node on the path gets its own copy of the full route, so each one knows all
        // members, their order and their interfaces.
        for (byte curIndex = 0; curIndex < routeEntries.size(); curIndex++) {
            StaticRouteEntryParams currentRouteEntry = routeEntries.get(curIndex);
            NmsNode currentNode = currentRouteEntry.getCurrentNode();
            ArrayList<StaticRouteCfg> staticRouteConfig = currentNode.getNodeSysConfig().getStaticRouteCfg();
            StaticRouteCfg newStaticRouteCfg = new StaticRouteCfg();
            newStaticRouteCfg.setRouteId(routeId);
            // The length counts hops, not nodes. For example, 3 nodes give pendingEntryIndex 3 and
            // a length of 2.
            newStaticRouteCfg.setRouteLength((short) (pendingEntryIndex - 1));
            newStaticRouteCfg.setClassificationAndPortOrVlan(classification, portOrVlan);
            newStaticRouteCfg.setOperation((byte) 1);
            newStaticRouteCfg.setAddFlag((byte) 1);
            ArrayList<StaticRouteNodeCfg> routeArray = new ArrayList<>();
            byte nodeOrder = 0;
            for (StaticRouteEntryParams tempRouteEntry : routeEntries) {
                StaticRouteNodeCfg newRouteNodeCfg = new StaticRouteNodeCfg();
                newRouteNodeCfg.setNodeIpAddr(tempRouteEntry.getCurrentNode().getNodeIp());
                newRouteNodeCfg.setInputIfId(tempRouteEntry.getIncomingInterface());
                newRouteNodeCfg.setOutputIfId(tempRouteEntry.getOutgoingInterface());
                // Node order follows routeEntries, with the source at 0 and the destination last.
                newRouteNodeCfg.setNodeOrder(nodeOrder++);
                routeArray.add(newRouteNodeCfg);
            }
            newStaticRouteCfg.setStaticRouteNodeCfg(routeArray);
            // The new route is appended to the list returned by getStaticRouteCfg for this node.
            staticRouteConfig.add(newStaticRouteCfg);
            nodeArray.add(currentNode);
        }
        // The changed nodes and the mesh ID are handed back through the inherited fields for
        // whatever applies them.
        config = nodeArray;
        configMeshId = currentMeshId;

        try {
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Static Route save");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }
        return true;
    }

    /**
     * Nothing to undo, because node configs are changed only inside doOk.
     */
    @Override
    public void doCancel(Object o) {
    }

    /**
     * Standalone entry point that shows the panel in a ConfigDialog on the event thread. It builds
     * an NmsNode before creating the panel.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new NmsNode(167774226, true);
                new ConfigDialog(new JFrame(), true, "New Static Route", new StaticRoutePanel(), null).setVisible(true);
            }
        });
    }
    /**
     * Port buttons in silk-screen order: index i is port i+1.
     */
    private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<>();
    private NmsNodeCollection nmsNodeCollection = null;
    private DefaultListModel routeListModel = new DefaultListModel<>();
    /**
     * The path in order: the source first, then one entry per added node, with each entry holding
     * its interfaces.
     */
    private ArrayList<StaticRouteEntryParams> routeEntries = new ArrayList<>();
    /**
     * Always equal to routeEntries.size(), because Next adds one entry and increments it and Back
     * decrements it and removes one entry.
     */
    private short pendingEntryIndex; //0 indicates source node selection, higher values indicate transit node selection
    /**
     * Source and next-node combo models. Declared as fields so they exist when initComponents
     * assigns them.
     */
    private SortedComboBoxModel sourceNodeComboBoxModel = new SortedComboBoxModel();
    private SortedComboBoxModel nextNodeComboBoxModel = new SortedComboBoxModel();
}
