/*
 * Lets the user add and remove controller-to-controller tunnels for every controller in a group,
 * and turns the picks into one batch configuration. The constructor fetches each member node and
 * builds three maps keyed by unique-id string: the nodes, each node's current neighbors, and each
 * node's candidate peers. Clicking a row in the controller table makes that node current and fills
 * the read-only settings plus an "existing" table and a "new" table. The checkbox editors only
 * toggle IDs in per-node selection lists, and the renderers draw each box from those lists. doOk
 * applies the lists to each node's neighbor map and hands the nodes to a
 * ControllerExecuteConfigUtil stored in the inherited config field.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.model.ControllerCtrlTunnelInfoTableModel;
import com.renrator.nms.ctrl.client.model.ControllerGroupTableModel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.ctrl.util.RenratorControllerUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *
 * This class is used to configure controller neighbor setting of the controller
 */
public class ApplyControllerCtrlTunnelPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants, OkCancelInterface {

    /**
     * Left-hand table of group members; its column 3 holds the unique-id string used as the key
     * into originalCtrlMap.
     */
    private RenratorJTablePanel controllerTablePanel;
    /**
     * Table of candidate peers ("Add" column) for the current controller, wrapped around
     * newCtrlNbrTunnelInfoTableModel.
     */
    private RenratorJTablePanel newCtrlNbrTunnelInfoTablePanel;
    /**
     * Table of the current controller's existing neighbors ("Remove" column), wrapped around
     * existingCtrlNbrTunnelInfoTableModel.
     */
    private RenratorJTablePanel existingCtrlNbrTunnelInfoTablePanel;
    private ControllerGroupTableModel controllerTableModel;
    private ControllerCtrlTunnelInfoTableModel newCtrlNbrTunnelInfoTableModel;
    private ControllerCtrlTunnelInfoTableModel existingCtrlNbrTunnelInfoTableModel;
    private HashMap<String, ControllerTunnelConfig> ctrlTunnelMapFromFile = new HashMap<String, ControllerTunnelConfig>();
    /**
     * Tunnel AES type value meaning AES is on; the key length then picks the 128-bit or 256-bit
     * label.
     */
    private static byte AES_ENABLED = (byte) 1;
    private static byte AES_DISABLED = (byte) 0;

    /**
     * The map fields declared near the end of the class already exist here, because field
     * initializers run before the constructor body whatever their textual position.
     */
    public ApplyControllerCtrlTunnelPanel(ControllerGroup ctrlGroup) {
        controllerGroup = ctrlGroup;
        // Must run before the models are built, since getCtrlCollection and the later lookups read
        // the maps it fills.
        getControllerData();
        controllerTableModel = new ControllerGroupTableModel(getCtrlCollection());
        // A null node yields zero-row arrays, so both tunnel tables start empty until a controller
        // is clicked.
        newCtrlNbrTunnelInfoTableModel = new ControllerCtrlTunnelInfoTableModel(getNewControllerInfoStringArry(null), false);
        existingCtrlNbrTunnelInfoTableModel = new ControllerCtrlTunnelInfoTableModel(getExistingCtrlInfoStringArry(null), true);
        // The models must exist before this call, because it wraps them in RenratorJTablePanel
        // instances.
        initComponents();
        // This cast holds because initComponents creates deletedPanel and displayTable as
        // RenratorJTablePanel, wrapping the candidate and the existing models respectively.
        newCtrlNbrTunnelInfoTablePanel = (RenratorJTablePanel) deletedPanel;
        newCtrlNbrTunnelInfoTablePanel.setColumnWidthAndTooltips();
        newCtrlNbrTunnelInfoTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        existingCtrlNbrTunnelInfoTablePanel = (RenratorJTablePanel) displayTable;
        existingCtrlNbrTunnelInfoTablePanel.setColumnWidthAndTooltips();
        existingCtrlNbrTunnelInfoTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        controllerTablePanel = (RenratorJTablePanel) controllerPanel;
        controllerTablePanel.setColumnWidthAndTooltips();
        controllerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Runs last, because it attaches editors, renderers and the click listener to the tables
        // of the panels cast above.
        initData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Builds a fixed layout: controller settings and AES box at the top, the existing and new
        // tables below, and the controller list on the west side.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        ctrlPanel = new javax.swing.JPanel();
        ctrlSettingPanel = new javax.swing.JPanel();
        tunnelSubnetPanel = new javax.swing.JPanel();
        // The octet boxes are display-only; updateControllerConfig writes them and no code reads
        // them back.
        ctrlGw1 = new javax.swing.JTextField();
        ctrlGw2 = new javax.swing.JTextField();
        ctrlGw3 = new javax.swing.JTextField();
        ctrlGw4 = new javax.swing.JTextField();
        tunnelIpPanel = new javax.swing.JPanel();
        ctrlMask1 = new javax.swing.JTextField();
        ctrlMask2 = new javax.swing.JTextField();
        ctrlMask3 = new javax.swing.JTextField();
        ctrlMask4 = new javax.swing.JTextField();
        ctrlIpPanel = new javax.swing.JPanel();
        ctrlIp1 = new javax.swing.JTextField();
        ctrlIp2 = new javax.swing.JTextField();
        ctrlIp3 = new javax.swing.JTextField();
        ctrlIp4 = new javax.swing.JTextField();
        gwIpLabel = new javax.swing.JLabel();
        maskIpLabel = new javax.swing.JLabel();
        tunnelIpLabel = new javax.swing.JLabel();
        ctrlIdLabel = new javax.swing.JLabel();
        ctrlIdPanel = new javax.swing.JPanel();
        ctrlIdTextField = new javax.swing.JTextField();
        aesPanel = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        rbtn128 = new javax.swing.JRadioButton();
        rbtn256 = new javax.swing.JRadioButton();
        rbtnDisable = new javax.swing.JRadioButton();
        jPanel9 = new javax.swing.JPanel();
        keyLabel = new javax.swing.JLabel();
        aesKeyText = new javax.swing.JTextField();
        // The existing-neighbor table lives in displayTable and the candidate table in
        // deletedPanel; the constructor casts both back by these names.
        displayTable = new RenratorJTablePanel(existingCtrlNbrTunnelInfoTableModel);
        deletedPanel = new RenratorJTablePanel(newCtrlNbrTunnelInfoTableModel);
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        controllerPanel = new RenratorJTablePanel(controllerTableModel);

        setPreferredSize(new java.awt.Dimension(881, 450));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(528, 462));
        jPanel1.setMinimumSize(new java.awt.Dimension(528, 462));
        jPanel1.setPreferredSize(new java.awt.Dimension(528, 462));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        ctrlPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Controller_Settings")));
        ctrlPanel.setLayout(new java.awt.BorderLayout());

        // Grid rows 1, 2 and 3 hold tunnel IP, subnet mask and gateway, with labels in column 0
        // and octet panels in column 1.
        ctrlSettingPanel.setLayout(new java.awt.GridBagLayout());

        ctrlGw1.setEditable(false);
        ctrlGw1.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw1);

        ctrlGw2.setEditable(false);
        ctrlGw2.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw2);

        ctrlGw3.setEditable(false);
        ctrlGw3.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw3);

        ctrlGw4.setEditable(false);
        ctrlGw4.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw4);

        // The gateway octets sit in tunnelSubnetPanel at row 3, beside the gateway label.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelSubnetPanel, gridBagConstraints);

        ctrlMask1.setEditable(false);
        ctrlMask1.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask1);

        ctrlMask2.setEditable(false);
        ctrlMask2.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask2);

        ctrlMask3.setEditable(false);
        ctrlMask3.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask3);

        ctrlMask4.setEditable(false);
        ctrlMask4.setPreferredSize(new java.awt.Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask4);

        // The mask octets sit in tunnelIpPanel at row 2, beside the subnet mask label.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelIpPanel, gridBagConstraints);

        ctrlIp1.setEditable(false);
        ctrlIp1.setPreferredSize(new java.awt.Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp1);

        ctrlIp2.setEditable(false);
        ctrlIp2.setPreferredSize(new java.awt.Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp2);

        ctrlIp3.setEditable(false);
        ctrlIp3.setPreferredSize(new java.awt.Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp3);

        ctrlIp4.setEditable(false);
        ctrlIp4.setPreferredSize(new java.awt.Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(ctrlIpPanel, gridBagConstraints);

        gwIpLabel.setText(ControllerGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(gwIpLabel, gridBagConstraints);

        maskIpLabel.setText(ControllerGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(maskIpLabel, gridBagConstraints);

        tunnelIpLabel.setText(ControllerGuiUtils.getBundleString("Controller_Tunnel_IP_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelIpLabel, gridBagConstraints);

        ctrlIdLabel.setText(ControllerGuiUtils.getBundleString("Controller_ID_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The ID label and its field set no gridx or gridy, so GridBagLayout places them by its
        // default relative rules.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(ctrlIdLabel, gridBagConstraints);

        ctrlIdTextField.setColumns(4);
        ctrlIdTextField.setEditable(false);
        ctrlIdPanel.add(ctrlIdTextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(ctrlIdPanel, gridBagConstraints);

        ctrlPanel.add(ctrlSettingPanel, java.awt.BorderLayout.NORTH);

        aesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("AES_Key_Settings")));
        aesPanel.setLayout(new javax.swing.BoxLayout(aesPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // All three radio buttons share buttonGroup1, so selecting one clears the others.
        buttonGroup1.add(rbtn128);
        rbtn128.setText(ControllerGuiUtils.getBundleString("128-bit"));
        rbtn128.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtn128.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel7.add(rbtn128);

        buttonGroup1.add(rbtn256);
        rbtn256.setText(ControllerGuiUtils.getBundleString("256-bit"));
        rbtn256.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtn256.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel7.add(rbtn256);

        buttonGroup1.add(rbtnDisable);
        // Disable is the default until updateControllerConfig selects a button for a clicked
        // controller.
        rbtnDisable.setSelected(true);
        rbtnDisable.setText(ControllerGuiUtils.getBundleString("Disable"));
        rbtnDisable.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtnDisable.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel7.add(rbtnDisable);

        aesPanel.add(jPanel7);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        keyLabel.setText(ControllerGuiUtils.getBundleString("Key_:"));
        jPanel9.add(keyLabel);

        // Only a masked form of the key is ever shown here, and the field is read-only.
        aesKeyText.setEditable(false);
        aesKeyText.setPreferredSize(new java.awt.Dimension(356, 19));
        jPanel9.add(aesKeyText);

        aesPanel.add(jPanel9);

        ctrlPanel.add(aesPanel, java.awt.BorderLayout.CENTER);

        jPanel1.add(ctrlPanel);

        displayTable.setBorder(javax.swing.BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Existing_Controller_Settings")));
        displayTable.setPreferredSize(new java.awt.Dimension(200, 100));
        jPanel1.add(displayTable);

        deletedPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("New_Controller_Settings")));
        deletedPanel.setPreferredSize(new java.awt.Dimension(200, 100));
        jPanel1.add(deletedPanel);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setMaximumSize(new java.awt.Dimension(109, 24));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel1.setText(ControllerGuiUtils.getBundleString("Controller's_Associated"));
        jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);

        // The controller list is docked west, so clicking a row drives the content of the center
        // area.
        controllerPanel.setMaximumSize(new java.awt.Dimension(109, 24));
        jPanel2.add(controllerPanel, java.awt.BorderLayout.WEST);

        add(jPanel2, java.awt.BorderLayout.WEST);
    }

    /**
     * Fills originalCtrlMap, existingCtrlMap and newCtrlMap from the group. Any exception, such as
     * a non-numeric ID, is logged and ends the loading, leaving the maps partly filled.
     */
    private void getControllerData() {
        String fn = "[GUI]: ApplyControllerCtrlTunnelPanel :: getControllerData()";
        try {
            // The group maps a unique-id string to a controller-id string; the node is fetched
            // from that controller's remote collection by the unique id.
            for (String cUniqueIdStr : controllerGroup.keySet()) {
                String ctrlIdStr = controllerGroup.get(cUniqueIdStr);
                int ctrlId = Integer.parseInt(ctrlIdStr);
                int cUniqId = Integer.parseInt(cUniqueIdStr);
                ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
                ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqId);
                // Unknown unique IDs are dropped, so later tables list only the nodes that were
                // found.
                if (ctrlNode != null) {
                    originalCtrlMap.put("" + cUniqueIdStr, ctrlNode);
                }
            }
            // Second pass runs only after every node is loaded, because the candidate search below
            // compares each node with all the others.
            for (ControllerNode ctrlNode : originalCtrlMap.values()) {
                String ctrlIdStr = "" + ctrlNode.getCtrlId();
                String cUniqueIdStr = "" + ctrlNode.getCUniqueId();
                HashMap<String, ControllerNeighborInfo> nbrMap = ctrlNode.getControllerSysConfig().getControllerNeighborMap();
                // Nodes with no neighbors get no entry, so existingCtrlMap.get returns null for
                // them.
                if (nbrMap.size() > 0) {
                    existingCtrlMap.put("" + cUniqueIdStr, nbrMap);
                }
                // The neighbor map is keyed by controller-id string, while the candidate map built
                // below is keyed by unique-id string.
                HashMap<String, ControllerNeighborInfo> ctrlMap = existingCtrlMap.get(cUniqueIdStr);
                HashMap<String, ControllerNode> ctrlNodeInfoMap = newCtrlMap.get(cUniqueIdStr);
                if (ctrlNodeInfoMap == null) {
                    ctrlNodeInfoMap = new HashMap<String, ControllerNode>();
                }
                // Example: nodes 11, 12 and 13 have controller IDs 1, 2 and 3, and node 11 already
                // has neighbor "2". Node 11 then gets only candidate 13, while node 13 with no
                // neighbors gets 11 and 12.
                for (String cUniqIdStr : originalCtrlMap.keySet()) {
                    String idStr = "" + originalCtrlMap.get(cUniqIdStr).getCtrlId();
                    // The ID comparison also drops the node itself and any other node that shares
                    // its controller ID.
                    if (((ctrlMap == null) || (ctrlMap.containsKey(idStr) == false)) && !idStr.equals(ctrlIdStr)) {
                        ctrlNodeInfoMap.put(cUniqIdStr, originalCtrlMap.get(cUniqIdStr));
                        // The entry is stored only once a first candidate is found, so a node with
                        // no candidates has no newCtrlMap entry.
                        newCtrlMap.put("" + cUniqueIdStr, ctrlNodeInfoMap);
                    }
                }
            }
        } catch (Exception e) {
            Debug.print(fn + " " + e.getMessage());
            Debug.error(e);
        }
    }

    /**
     * Returns the loaded nodes in HashMap iteration order; errors are logged and whatever was
     * collected is returned.
     */
    private ArrayList<ControllerNode> getCtrlCollection() {
        String fn = "[GUI]: ApplyControllerCtrlTunnelPanel :: getAvailableCtrlStringArry()";
        ArrayList<ControllerNode> ctrlNodeList = new ArrayList<ControllerNode>(originalCtrlMap.size());
        int row = 0;
        try {
            for (ControllerNode ctrlNode : originalCtrlMap.values()) {
                ctrlNodeList.add(ctrlNode);
            }
        } catch (Exception e) {
            Debug.print(fn + e.getMessage());
            Debug.error(e);
        }
        return ctrlNodeList;
    }

    /**
     * Builds rows for the existing-neighbor table: controller ID, remote tunnel IP, mask, gateway,
     * the "Remove" marker, and an empty column 5.
     */
    private String[][] getExistingCtrlInfoStringArry(ControllerNode ctrlNode) {
        // Zero rows with six columns is the result for a null node or for a node without
        // neighbors.
        String[][] data = new String[0][6];
        int row = 0;
        if (ctrlNode != null) {
            String cUniqueIdStr = "" + ctrlNode.getCUniqueId();
            if (existingCtrlMap.containsKey(cUniqueIdStr)) {
                HashMap<String, ControllerNeighborInfo> ctrlNbrInfoMap = existingCtrlMap.get(cUniqueIdStr);
                data = new String[ctrlNbrInfoMap.size()][6];
                for (String idStr : ctrlNbrInfoMap.keySet()) {
                    ControllerTunnelConfig ctc = ctrlNbrInfoMap.get(idStr).getCtrlTunnelConfig();
                    // Column 0 is the neighbor's controller-id key; the "Remove" editor reads this
                    // column to pick which neighbor to toggle.
                    data[row][0] = idStr;
                    data[row][1] = RenratorIpAddress.getIpAddressString(ctc.getRemoteIpAddr());
                    data[row][2] = RenratorIpAddress.getIpAddressString(ctc.getSubNetMask());
                    data[row][3] = RenratorIpAddress.getIpAddressString(ctc.getGatewayIpAddr());
                    data[row][4] = "Remove";
                    data[row][5] = "";
                    row++;
                }
            }
        }
        return data;
    }

    /**
     * Builds rows for the candidate table from each candidate's own tunnel settings (its local IP,
     * mask and gateway), plus the "Add" marker and its unique ID.
     */
    private String[][] getNewControllerInfoStringArry(ControllerNode ctrlNode) {
        String[][] data = new String[0][6];
        int row = 0;
        if (ctrlNode != null) {
            String cUniqueIdStr = "" + ctrlNode.getCUniqueId();
            if (newCtrlMap.containsKey(cUniqueIdStr)) {
                HashMap<String, ControllerNode> ctrlNodeInfoMap = newCtrlMap.get(cUniqueIdStr);
                // One row per candidate, in HashMap key order; a node without a newCtrlMap entry
                // gets zero rows.
                data = new String[ctrlNodeInfoMap.size()][6];
                for (String cUniqIdStr : ctrlNodeInfoMap.keySet()) {
                    ControllerNode cNode = ctrlNodeInfoMap.get(cUniqIdStr);
                    ControllerTunnelInfo cti = cNode.getControllerSysConfig().getControllerTunnelInfo();
                    data[row][0] = "" + cNode.getCtrlId();
                    data[row][1] = RenratorIpAddress.getIpAddressString(cti.getLocalIpAddr());
                    data[row][2] = RenratorIpAddress.getIpAddressString(cti.getSubNetMask());
                    data[row][3] = RenratorIpAddress.getIpAddressString(cti.getGatewayIpAddr());
                    data[row][4] = "Add";
                    // Column 5 carries the candidate's unique ID, which the "Add" editor and
                    // renderer use to find it in newCtrlMap.
                    data[row][5] = "" + cNode.getCUniqueId();
                    row++;
                }
            }
        }
        return data;
    }

    /**
     * Shows the clicked node's controller ID, its tunnel IP, mask and gateway, and its AES state
     * in the read-only form, then disables the AES controls.
     */
    private void updateControllerConfig(ControllerNode ctrlNode) {
        String tunlAesKey = "";
        String tunlAesStarKey = "";
        byte tunlAesType = 0;
        ControllerTunnelInfo ctrlTunnelInfo = ctrlNode.getControllerSysConfig().getControllerTunnelInfo();
        int ctrlId = ctrlNode.getCtrlId();
        ctrlIdTextField.setText("" + ctrlId);
        int ipAddress = ctrlTunnelInfo.getLocalIpAddr();
        int subnet = ctrlTunnelInfo.getSubNetMask();
        int gateway = ctrlTunnelInfo.getGatewayIpAddr();
        tunlAesType = ctrlTunnelInfo.getCtrlAesType();
        tunlAesKey = ctrlTunnelInfo.retrieveCtrlAesKey();
        // The clear key is only used for its length and for the masked display text.
        tunlAesStarKey = Utils.getStarString(tunlAesKey);
        // Each address is split into a four-element array whose entries fill the four boxes in
        // index order.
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

        // A 32-character key with AES on selects 128-bit, and a 64-character one selects 256-bit.
        // Any other length, or AES off, falls through to Disable, though the masked key is still
        // shown.
        if (tunlAesType == AES_ENABLED && tunlAesKey.length() == 32) {
            rbtn128.setSelected(true);
            aesKeyText.setText(tunlAesStarKey);
        } else if (tunlAesType == AES_ENABLED && tunlAesKey.length() == 64) {
            rbtn256.setSelected(true);
            aesKeyText.setText(tunlAesStarKey);
        } else {
            rbtnDisable.setSelected(true);
            aesKeyText.setText(tunlAesStarKey);
        }
        String ctrlIdStr = "" + ctrlNode.getCtrlId();
        ControllerTunnelConfig ctc = new ControllerTunnelConfig();
        ctc.setRemoteIpAddr(ipAddress);
        ctc.setSubNetMask(subnet);
        ctc.setGatewayIpAddr(gateway);
        ctc.setAesType(tunlAesType);
        ctc.saveClearTxtAesKey(tunlAesKey);
        // Called with false after every load, so the AES settings stay view-only on this panel.
        enableDisableControllerEntry(false);
    }

    /**
     * Toggles the AES radio buttons, key label and field, and the two container panels together.
     */
    private void enableDisableControllerEntry(boolean flag) {
        rbtn128.setEnabled(flag);
        rbtn256.setEnabled(flag);
        rbtnDisable.setEnabled(flag);
        keyLabel.setEnabled(flag);
        aesKeyText.setEnabled(flag);
        aesPanel.setEnabled(flag);
        ctrlSettingPanel.setEnabled(flag);
    }

    /**
     * Rebuilds the controller list from originalCtrlMap and tells the table to repaint all rows.
     */
    private void updateCtrlTable() {
        controllerTableModel.updateTable(getCtrlCollection());
        controllerTableModel.fireTableDataChanged();
    }

    /**
     * Replaces the existing-neighbor rows with those of the given node; a null node clears the
     * table.
     */
    private void updateExistingCtrlTable(ControllerNode ctrlNode) {
        existingCtrlNbrTunnelInfoTableModel.updateTable(getExistingCtrlInfoStringArry(ctrlNode));
        existingCtrlNbrTunnelInfoTableModel.fireTableDataChanged();
    }

    /**
     * Besides replacing the candidate rows, this recomputes a group-wide conflict flag and hands
     * it to the model before the repaint event.
     */
    private void updateNewCtrlTable(ControllerNode ctrlNode) {
        newCtrlNbrTunnelInfoTableModel.updateTable(getNewControllerInfoStringArry(ctrlNode));
        boolean isConflictPresent = ControllerExecuteConfigUtil.isControllerConflicted(controllerGroup);
        newCtrlNbrTunnelInfoTableModel.setConflictPresent(isConflictPresent);
        newCtrlNbrTunnelInfoTableModel.fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        JTable newTable = newCtrlNbrTunnelInfoTablePanel.getTable();
        // Columns are found by their localized header text, so that text must match the header the
        // tunnel model produces for the "Add" and "Remove" columns.
        TableColumn newTableColumn = newTable.getColumn(ControllerGuiUtils.getBundleString("Add"));
        newTableColumn.setCellEditor(new ControllerCtrlTunnelCellEditor(true));
        // The renderers ignore the cell value and draw each box from the selection maps for the
        // current controller.
        newTableColumn.setCellRenderer(new CheckBoxRendererForNew());
        JTable existingTable = existingCtrlNbrTunnelInfoTablePanel.getTable();
        TableColumn existingTableColumn = existingTable.getColumn(ControllerGuiUtils.getBundleString("Remove"));
        existingTableColumn.setCellEditor(new ControllerCtrlTunnelCellEditor(false));
        existingTableColumn.setCellRenderer(new CheckBoxRendererForOld());
        JTable ctrlTable = controllerTablePanel.getTable();
        // Any click on the controller table, not only a change of selection, reloads the selected
        // controller.
        ctrlTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                controllerTableMouseClicked(evt);
            }
        });
    }

    /**
     * Resolves the clicked row to a node and makes it current. It then refreshes the form and both
     * tunnel tables in that order, and logs any error rather than letting it propagate.
     */
    private void controllerTableMouseClicked(java.awt.event.MouseEvent evt) {
        String fn = "[GUI]: ApplyControllerCtrlTunnelPanel :: controllerTableMouseClicked()";
        try {
            int selected = controllerTablePanel.getTable().getSelectedRow();
            // With no selected row, an information dialog is shown and nothing changes.
            if (selected < 0) {
                JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("No_Controller_Selected"), ControllerGuiUtils.getBundleString("Selection_Error"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // The view row is mapped through the sorter to the model row before the model is read,
            // so sorting does not pick the wrong node.
            selected = controllerTablePanel.getSorter().modelIndex(selected);
            // Column 3 of the controller table holds the unique-id string that keys
            // originalCtrlMap.
            String selectedItem = controllerTableModel.getValueAt(selected, 3).toString();
            ControllerNode ctrlNode = originalCtrlMap.get(selectedItem);
            if (ctrlNode != null) {
                // Set before the tables refresh, because the editors and renderers read
                // currentCtrlNode while handling the new rows.
                currentCtrlNode = ctrlNode;
                updateControllerConfig(ctrlNode);
                updateExistingCtrlTable(ctrlNode);
                updateNewCtrlTable(ctrlNode);
            }
        } catch (Exception e) {
            Debug.print(fn + e.getMessage());
            Debug.error(e);
        }
    }

    /**
     * Writes the picks into each node's ControllerSysConfig in place. Removals set the add flag of
     * a marked neighbor to 0, and additions put a new neighbor with add flag 1. Always returns
     * true, with the batch stored in config.
     */
    @Override
    public boolean doOk(Object o) {
        ArrayList<ControllerNode> ctrlNodes = new ArrayList<ControllerNode>();
        ControllerExecuteConfigUtil ctrlExeCfgUtil = new ControllerExecuteConfigUtil();
        // Every loaded node is visited, not only the current one, so picks made for several
        // controllers in one session are all applied.
        for (ControllerNode ctrlNode : originalCtrlMap.values()) {
            ControllerSysConfig ctrlSysConfig = ctrlNode.getControllerSysConfig();
            String localCtrlIdStr = "" + ctrlNode.getCtrlId();
            String localCUniqueIdStr = "" + ctrlNode.getCUniqueId();
            // Remove part
            ArrayList<String> existingSelectedCtrls = existingSelectedCtrlMap.get(localCUniqueIdStr);
            // A node whose list was toggled back to empty still has its key here, so it is still
            // queued, with no neighbor changed.
            if (existingSelectedCtrls != null) {
                for (Iterator<String> iter = existingSelectedCtrls.iterator(); iter.hasNext();) {
                    String oldCtrlIdStr = iter.next();
                    ControllerNeighborInfo ctrlNeighborInfo = ctrlSysConfig.getControllerNeighborMap().get(oldCtrlIdStr);
                    // The neighbor stays in the map with add flag 0 instead of being removed; the
                    // list holds controller-id keys of that map.
                    ctrlNeighborInfo.getCtrlTunnelConfig().setAddFlag((byte) 0);
                }
                // Any node with a removal list is queued here; a node with both lists is also
                // queued by the add branch below.
                ctrlNodes.add(ctrlNode);
            }
            // Add Part
            ArrayList<String> newSelectedCtrls = newSelectedCtrlMap.get(localCUniqueIdStr);
            if (newSelectedCtrls != null) {
                for (Iterator<String> iter = newSelectedCtrls.iterator(); iter.hasNext();) {
                    String newCUniqIdStr = iter.next();
                    // The add list holds candidate unique IDs, resolved through this node's
                    // candidate map built at load time.
                    ControllerNode cNode = newCtrlMap.get(localCUniqueIdStr).get(newCUniqIdStr);
                    int newCtrlId = cNode.getCtrlId();
                    ControllerTunnelInfo newCtrltunnelInfo = cNode.getControllerSysConfig().getControllerTunnelInfo();
                    // The tunnel's remote end is the candidate's local tunnel address, mask and
                    // gateway.
                    ControllerTunnelConfig ctrlTunnelCfg = new ControllerTunnelConfig(newCtrlId);
                    ctrlTunnelCfg.setRemoteIpAddr(newCtrltunnelInfo.getLocalIpAddr());
                    ctrlTunnelCfg.setSubNetMask(newCtrltunnelInfo.getSubNetMask());
                    ctrlTunnelCfg.setGatewayIpAddr(newCtrltunnelInfo.getGatewayIpAddr());
                    // Key and AES type come from the local node's own tunnel settings, so both
                    // ends of a new tunnel share its AES setup.
                    ctrlTunnelCfg.saveClearTxtAesKey(ctrlSysConfig.getControllerTunnelInfo().retrieveCtrlAesKey());
                    ctrlTunnelCfg.setAesType(ctrlSysConfig.getControllerTunnelInfo().getCtrlAesType());
                    // The interface ID is derived from the pair of controller IDs, local first.
                    ctrlTunnelCfg.setTunnelInterfaceId(RenratorControllerUtil.getTunnelInterfaceId(ctrlNode.getCtrlId(), newCtrlId));
                    ControllerNeighborInfo ctrlNbrInfo = new ControllerNeighborInfo(newCtrlId);
                    ctrlTunnelCfg.setAddFlag((byte) 1);
                    ctrlNbrInfo.setCtrlTunnelConfig(ctrlTunnelCfg);
                    // Keyed by the candidate's controller-id string, the same key form as the
                    // existing neighbor entries.
                    ctrlSysConfig.getControllerNeighborMap().put("" + newCtrlId, ctrlNbrInfo);
                }
                ctrlNodes.add(ctrlNode);
                // Message type 3 is set only when at least one node has an add list; otherwise the
                // utility keeps its default.
                ctrlExeCfgUtil.setMessageType(3);
            }
        }
        ctrlExeCfgUtil.setControllerGrpMembers(ctrlNodes);
        // The inherited config field carries the batch to the caller of doOk.
        config = ctrlExeCfgUtil;
        return true;
    }

    /**
     * Picks only live in this panel's selection maps until doOk, so cancel has nothing to undo.
     */
    @Override
    public void doCancel(Object o) {
    }

    /**
     * Checkbox editor shared by the "Add" and "Remove" columns. A click toggles the row's ID in
     * the current controller's selection list and then ends editing, so the tables and renderers
     * show the new state.
     */
    class ControllerCtrlTunnelCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JCheckBox checkBox;
        String value = null;
        /**
         * These are action commands that choose the branch in actionPerformed, not the localized
         * column headers.
         */
        protected static final String ADD = "Add";
        protected static final String DEL = "Remove";

        /**
         * True builds the editor for the candidate table, and false the one for the
         * existing-neighbor table.
         */
        public ControllerCtrlTunnelCellEditor(boolean isAddOpn) {
            checkBox = new JCheckBox();
            if (isAddOpn) {
                checkBox.setActionCommand(ADD);
            } else {
                checkBox.setActionCommand(DEL);
            }
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }

        /**
         * Runs when the checkbox is clicked inside an edited cell. It reads the selected row of
         * the matching table, and nothing happens while no controller is current.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if (ADD.equals(e.getActionCommand())) {
                int selected = newCtrlNbrTunnelInfoTablePanel.getTable().getSelectedRow();
                selected = newCtrlNbrTunnelInfoTablePanel.getSorter().modelIndex(selected);
                // Column 5 holds the candidate's unique ID, which is the key in newCtrlMap for the
                // current node.
                String selectedItemCUniqId = newCtrlNbrTunnelInfoTableModel.getValueAt(selected, 5).toString();
                if (currentCtrlNode != null) {
                    String currentCUniqIdStr = "" + currentCtrlNode.getCUniqueId();
                    HashMap<String, ControllerNode> ctrlNodeInfoMap = newCtrlMap.get(currentCUniqIdStr);
                    ControllerNode selectedNode = ctrlNodeInfoMap.get(selectedItemCUniqId);

                    // additional check is required to test IP conflict
                    ControllerResult ctrlResult = currentCtrlNode.getControllerSysConfig().validateIpAddressConflict(selectedNode.getControllerSysConfig().getControllerTunnelInfo().getLocalIpAddr());
                    // Proceeds only if the candidate's local tunnel IP does not conflict with the
                    // current controller's addresses; otherwise the result's message is shown.
                    if (ctrlResult.getReturnStatus() && (selectedNode != null)) {
                        boolean isSelectedCtrlWLANController = selectedNode.getControllerSysConfig().isWLanController();
                        boolean isCurrentCtrlWLANController = currentCtrlNode.getControllerSysConfig().isWLanController();

                        boolean isSelectedCtrlIntegratedMobilityController = selectedNode.getControllerSysConfig().isIngegratedMobilityController();
                        boolean isCurrentCtrlIntegratedMobilityController = currentCtrlNode.getControllerSysConfig().isIngegratedMobilityController();

                        boolean isSelectedCtrlStandaloneAPMobilityController = selectedNode.getControllerSysConfig().isStandAloneApMobilityController() || selectedNode.getControllerSysConfig().isLeoStandAloneApMobilityController();
                        boolean isCurrentCtrlStandaloneAPMobilityController = currentCtrlNode.getControllerSysConfig().isStandAloneApMobilityController() || currentCtrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController();

                        boolean isSelectedCtrlLeoGwController = selectedNode.getControllerSysConfig().isLeoGatewayController();
                        boolean isCurrentCtrlLeoGwController = currentCtrlNode.getControllerSysConfig().isLeoGatewayController();

                        boolean isSelectedCtrlLeoStandAloneApMobilityController
                                = selectedNode.getControllerSysConfig().isLeoStandAloneApMobilityController();

                        boolean isCurrentCtrlLeoStandAloneApMobilityController
                                = currentCtrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController();

                        // Allowed pairs: WLAN with WLAN, standalone or Leo standalone (either
                        // way), integrated with integrated, Leo gateway with Leo gateway, and Leo
                        // standalone with Leo standalone or WLAN. The selected side's standalone
                        // flag includes Leo standalone, so those two count as one mode.
                        if ((isSelectedCtrlWLANController && (isCurrentCtrlWLANController
                                || isCurrentCtrlStandaloneAPMobilityController
                                || isCurrentCtrlLeoStandAloneApMobilityController))
                                || ((isSelectedCtrlIntegratedMobilityController)
                                && (isCurrentCtrlIntegratedMobilityController))
                                || (isSelectedCtrlLeoGwController && isCurrentCtrlLeoGwController)
                                || (isSelectedCtrlStandaloneAPMobilityController && (isCurrentCtrlStandaloneAPMobilityController
                                || isCurrentCtrlWLANController))
                                || (isSelectedCtrlLeoStandAloneApMobilityController && (isCurrentCtrlLeoStandAloneApMobilityController
                                || isCurrentCtrlWLANController))) {

                            // Toggles the candidate: an ID already in the list is removed and one
                            // not there is added, so clicking twice restores the first state.
                            ArrayList<String> tunnelMap = newSelectedCtrlMap.get(currentCUniqIdStr);

                            if (newSelectedCtrlMap.containsKey(currentCUniqIdStr)) {
                                if ((tunnelMap != null) && (tunnelMap.contains(selectedItemCUniqId))) {
                                    tunnelMap.remove(selectedItemCUniqId);
                                } else if ((tunnelMap != null) && !(tunnelMap.contains(selectedItemCUniqId))) {
                                    tunnelMap.add(selectedItemCUniqId);
                                }
                            } else {
                                // The first pick for this controller starts a one-element list.
                                tunnelMap = new ArrayList<String>();
                                tunnelMap.add(selectedItemCUniqId);
                            }
                            newSelectedCtrlMap.put(currentCUniqIdStr, tunnelMap);
                        } else {
                            // The message names both controllers and adds a mode line for each,
                            // built by getControllerModeString.
                            JOptionPane.showMessageDialog(null, ControllerGuiUtils.getBundleString("Controller")
                                    + " " + currentCtrlNode.toString() + " " + ControllerGuiUtils.getBundleString("and")
                                    + " " + selectedNode.toString() + " " + ControllerGuiUtils.getBundleString("are_not_in_the_same_operating_mode.") + "\n"
                                    + getControllerModeString(currentCtrlNode) + getControllerModeString(selectedNode)
                                    + ControllerGuiUtils.getBundleString("Hence_cannot_create_Tunnel_between_them"),
                                    Utils.getBundleString("Configuration_Failure"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, ctrlResult.getReturnMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    }
                    // Runs on all outcomes, so a rejected pick repaints its box as unchecked;
                    // fireEditingStopped then closes the editor.
                    updateNewCtrlTable(currentCtrlNode);
                    fireEditingStopped();
                }
            }
            // Same toggle for the existing-neighbor table, keyed by the neighbor's controller-id
            // string from column 0.
            if (DEL.equals(e.getActionCommand())) {
                int selected = existingCtrlNbrTunnelInfoTablePanel.getTable().getSelectedRow();
                selected = existingCtrlNbrTunnelInfoTablePanel.getSorter().modelIndex(selected);
                String selectedItemCtrlId = existingCtrlNbrTunnelInfoTableModel.getValueAt(selected, 0).toString();
                if (currentCtrlNode != null) {
                    String currentCUniqIdStr = "" + currentCtrlNode.getCUniqueId();
                    // A list toggled back to empty stays in the map, which doOk then still visits.
                    ArrayList<String> tunnelMap = existingSelectedCtrlMap.get(currentCUniqIdStr);
                    if (existingSelectedCtrlMap.containsKey(currentCUniqIdStr)) {
                        if ((tunnelMap != null) && (tunnelMap.contains(selectedItemCtrlId))) {
                            tunnelMap.remove(selectedItemCtrlId);
                        } else if ((tunnelMap != null) && !(tunnelMap.contains(selectedItemCtrlId))) {
                            tunnelMap.add(selectedItemCtrlId);
                        }
                    } else {
                        tunnelMap = new ArrayList<String>();
                        tunnelMap.add(selectedItemCtrlId);
                    }
                    existingSelectedCtrlMap.put(currentCUniqIdStr, tunnelMap);
                    updateNewCtrlTable(currentCtrlNode);
                    fireEditingStopped();
                }
            }
        }

        /**
         * No value is kept in the cell, since the checked state lives in the selection maps.
         */
        @Override
        public Object getCellEditorValue() {
            return null;
        }

        /**
         * The one checkbox instance is returned for every edited cell; only the incoming value is
         * recorded.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = (String) value;
            return checkBox;

        }
    }

    /**
     * Draws a "Remove" box as checked when the row's neighbor controller ID is in the current
     * controller's removal list.
     */
    class CheckBoxRendererForOld extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);
            boolean flag = false;
            if (currentCtrlNode != null) {
                String currentCUniqIdStr = "" + currentCtrlNode.getCUniqueId();
                // The row index arrives in view order and is converted through the sorter before
                // the model is read.
                row = existingCtrlNbrTunnelInfoTablePanel.getSorter().modelIndex(row);
                String selectedItemCtrlId = existingCtrlNbrTunnelInfoTableModel.getValueAt(row, 0).toString();
                // The check skips blank IDs and controllers that have no list yet, so the flag
                // stays false.
                if ((selectedItemCtrlId != null) && (selectedItemCtrlId.trim().equals("") == false)
                        && existingSelectedCtrlMap.containsKey(currentCUniqIdStr)) {
                    ArrayList<String> tunnelMap = existingSelectedCtrlMap.get(currentCUniqIdStr);
                    if (tunnelMap.contains(selectedItemCtrlId)) {
                        flag = true;
                    }
                }
                // This single component is reused for every row, so the flag is set each time,
                // including false. Without a current controller the previous state stays, but the
                // table is then empty.
                setSelected(flag);
            }
            return this;
        }
    }

    /**
     * Same pattern as the removal renderer, but it matches the candidate unique ID in column 5
     * against the current controller's add list.
     */
    class CheckBoxRendererForNew extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBorder(null);
            boolean flag = false;
            if (currentCtrlNode != null) {
                String currentCUniqIdStr = "" + currentCtrlNode.getCUniqueId();
                row = newCtrlNbrTunnelInfoTablePanel.getSorter().modelIndex(row);
                String selectedItemCUniqId = newCtrlNbrTunnelInfoTableModel.getValueAt(row, 5).toString();

                if ((selectedItemCUniqId != null) && (selectedItemCUniqId.trim().equals("") == false)
                        && newSelectedCtrlMap.containsKey(currentCUniqIdStr)) {
                    ArrayList<String> tunnelMap = newSelectedCtrlMap.get(currentCUniqIdStr);
                    if (tunnelMap.contains(selectedItemCUniqId)) {
                        flag = true;
                    }
                }
                // Set on every call for the same reuse reason as the removal renderer.
                setSelected(flag);
            }
            return this;
        }
    }

    /**
     * Returns the display label of the AES setting for the given key and type.
     */
    public static String getDisplayAesKeyType(String key, byte type) {
        // Example: AES on with a 64-character key gives "256-bit", and with a 32-character key
        // "128-bit". AES off gives "Disabled" without reading the key, so a null key is then
        // accepted.
        String aesType = "";
        if (type == AES_ENABLED && key.length() == 64) {
            aesType = "256-bit";
        } else if (type == AES_ENABLED && key.length() == 32) {
            aesType = "128-bit";
        } else {
            aesType = "Disabled";
        }
        return aesType;
    }
    /**
     * Current controller's unique ID mapped to the neighbor controller-id strings toggled for
     * removal.
     */
    private HashMap<String, ArrayList<String>> existingSelectedCtrlMap = new HashMap<String, ArrayList<String>>();
    /**
     * Current controller's unique ID mapped to the candidate unique-id strings toggled for
     * addition.
     */
    private HashMap<String, ArrayList<String>> newSelectedCtrlMap = new HashMap<String, ArrayList<String>>();
    /**
     * Unique ID mapped to that node's neighbor map keyed by controller-id string; only nodes with
     * at least one neighbor appear.
     */
    private HashMap<String, HashMap<String, ControllerNeighborInfo>> existingCtrlMap = new HashMap<String, HashMap<String, ControllerNeighborInfo>>();
    /**
     * Unique ID mapped to its candidate peers keyed by unique-id string; only nodes with at least
     * one candidate appear.
     */
    private HashMap<String, HashMap<String, ControllerNode>> newCtrlMap = new HashMap<String, HashMap<String, ControllerNode>>();
    /**
     * Unique-id string mapped to each loaded group member; the key set drives the controller table
     * and doOk.
     */
    private HashMap<String, ControllerNode> originalCtrlMap = new HashMap<String, ControllerNode>();
    /**
     * Group given to the constructor; its keys are unique-id strings mapped to controller-id
     * strings. The conflict check also reads it.
     */
    private ControllerGroup controllerGroup;
    /**
     * Node from the last successful click; null until then, which makes the editors and renderers
     * do nothing.
     */
    private ControllerNode currentCtrlNode;
    // Variables declaration
    private javax.swing.JTextField aesKeyText;
    private javax.swing.JPanel aesPanel;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JPanel controllerPanel;
    private javax.swing.JTextField ctrlGw1;
    private javax.swing.JTextField ctrlGw2;
    private javax.swing.JTextField ctrlGw3;
    private javax.swing.JTextField ctrlGw4;
    private javax.swing.JLabel ctrlIdLabel;
    private javax.swing.JPanel ctrlIdPanel;
    private javax.swing.JTextField ctrlIdTextField;
    private javax.swing.JTextField ctrlIp1;
    private javax.swing.JTextField ctrlIp2;
    private javax.swing.JTextField ctrlIp3;
    private javax.swing.JTextField ctrlIp4;
    private javax.swing.JPanel ctrlIpPanel;
    private javax.swing.JTextField ctrlMask1;
    private javax.swing.JTextField ctrlMask2;
    private javax.swing.JTextField ctrlMask3;
    private javax.swing.JTextField ctrlMask4;
    private javax.swing.JPanel ctrlPanel;
    private javax.swing.JPanel ctrlSettingPanel;
    private javax.swing.JPanel deletedPanel;
    private javax.swing.JPanel displayTable;
    private javax.swing.JLabel gwIpLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel keyLabel;
    private javax.swing.JLabel maskIpLabel;
    private javax.swing.JRadioButton rbtn128;
    private javax.swing.JRadioButton rbtn256;
    private javax.swing.JRadioButton rbtnDisable;
    private javax.swing.JLabel tunnelIpLabel;
    private javax.swing.JPanel tunnelIpPanel;
    private javax.swing.JPanel tunnelSubnetPanel;
    // End of variables declaration

    public String getControllerModeString(ControllerNode ctrlNode) {

        // Builds the node's text with its first matching mode in brackets, checked in the order
        // WLAN, integrated, standalone, Leo standalone, Leo gateway. With no match the brackets
        // are empty. The trailing newline lets two results stack in the mismatch dialog.
        String nodeString = ctrlNode.toString() + " [ ";

        if (ctrlNode.getControllerSysConfig().isWLanController()) {
            nodeString += "WLAN CONTROLLER";
        } else if (ctrlNode.getControllerSysConfig().isIngegratedMobilityController()) {
            nodeString += "INTEGRATED MOBILITY CONTROLLER";
        } else if (ctrlNode.getControllerSysConfig().isStandAloneApMobilityController()) {
            nodeString += "STANDALONE AP MOBILITY CONTROLLER";
        } else if (ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
            nodeString += "STANDALONE AP MOBILITY CONTROLLER(7XXX)";
        } else if (ctrlNode.getControllerSysConfig().isLeoGatewayController()) {
            nodeString += "INTEGRATED MOBILITY CONTROLLER(7XXX)";
        }
        nodeString += " ]\n ";
        return nodeString;
    }
}
