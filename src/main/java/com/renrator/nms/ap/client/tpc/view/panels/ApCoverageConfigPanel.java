/*
 * Builds a titled Swing form for the coverage settings of access points selected on the current
 * coverage graph, and writes edits back to that graph panel. As an Observer, update re-reads the
 * graph panel's selection through updateFields. For no APs, one AP or several APs, updateFields
 * fills and enables a different set of fields, and for a single AP it records the AP's pixel
 * position in originalX and originalY. Apply, from the button or from Enter in a bound field,
 * validates the fields and calls setApCoverageInfo on the graph panel, passing a position only
 * when one AP is selected. Delete HotPoint removes the one selected AP, through an RMI call to the
 * server when the AP belongs to a stored group and locally otherwise.
 */
package com.renrator.nms.ap.client.tpc.view.panels;

import com.renrator.nms.ap.client.tpc.ApPowerCoveragePanel;
import com.renrator.nms.ap.client.tpc.ApTpcView;
import com.renrator.nms.ap.client.tpc.PowerCoverageConfig;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.tpc.ApSphereInfo;
import com.renrator.nms.tpc.Point3D;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

/**
 * Panel that allows users to setup the computation of coverage areas of access points
 */
public class ApCoverageConfigPanel extends JPanel implements Observer {

    private JButton applyButton;
    private JButton deleteHotpoint;
    private JLabel hPositionLabel;
    private JTextField hPositionTextField;
    private JLabel hRangeLabel;
    /**
     * Grid of labelled inputs, placed at the top of this panel's BorderLayout.
     */
    private JPanel jPanel1;
    /**
     * Holds the Apply and Delete HotPoint buttons, added as the last row of jPanel1.
     */
    private JPanel jPanel2;
    private JLabel locXLabel;
    private JLabel locXRangeLabel;
    private JTextField locXTextField;
    private JLabel locYLabel;
    private JLabel locYRangeLabel;
    private JTextField locYTextField;
    private JLabel rssiLabel;
    private JLabel rssiRangeLabel;
    private JTextField rssiTextField;
    private JLabel transPowerLabel;
    private JLabel transPowerRangeLabel;
    private JTextField transPowerTextField;
    private JLabel vPositionLabel;
    private JTextField vPositionTextField;
    private JLabel vRangeLabel;
    /**
     * Controller used to reach the current coverage graph panel through ApTpcView in apply, delete
     * and updateFields.
     */
    ControllerNode controllerNode;
    /**
     * Pixel position of the AP last shown for a single selection. updateFields sets these, and
     * applyButtonActionPerformed compares them with the entered grid values.
     */
    private int originalX;
    private int originalY;

    /**
     * Creates the AP Coverage Configuration Panel
     *
     * @param controller The controller to which the AP belongs to
     */
    public ApCoverageConfigPanel(ControllerNode controller) {
        // The controller is stored before the components are built; every later lookup of the
        // graph panel depends on it.
        controllerNode = controller;
        initComponents();
        initData();
        addValidation();
        // Enter in the RSSI, power and both pixel-location fields runs ApplyAction, with a
        // separate action instance per field. The horizontal and vertical grid-location fields get
        // no such binding, so Enter there does not apply.
        rssiTextField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "applyAction");
        rssiTextField.getActionMap().put("applyAction", new ApplyAction());
        transPowerTextField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "applyAction");
        transPowerTextField.getActionMap().put("applyAction", new ApplyAction());

        locXTextField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "applyAction");
        locXTextField.getActionMap().put("applyAction", new ApplyAction());

        locYTextField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "applyAction");
        locYTextField.getActionMap().put("applyAction", new ApplyAction());
        // The pixel-location rows are hidden, so users edit only the grid location. The hidden
        // fields still hold text that updateFields writes and applyButtonActionPerformed parses.
        locXLabel.setVisible(false);
        locXTextField.setVisible(false);
        locXRangeLabel.setVisible(false);
        locYLabel.setVisible(false);
        locYTextField.setVisible(false);
        locYRangeLabel.setVisible(false);
    }

    /**
     * Lays out jPanel1 as rows of label, input field and range or unit label, followed by the
     * button row. Every input and both buttons start disabled and become usable only when
     * updateFields sees a selection.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        rssiLabel = new JLabel();
        rssiTextField = new JTextField();
        rssiRangeLabel = new JLabel();
        transPowerLabel = new JLabel();
        transPowerTextField = new JTextField();
        transPowerRangeLabel = new JLabel();
        locXLabel = new JLabel();
        locXTextField = new JTextField();
        locXRangeLabel = new JLabel();
        locYLabel = new JLabel();
        locYTextField = new JTextField();
        locYRangeLabel = new JLabel();
        hPositionLabel = new JLabel();
        vPositionLabel = new JLabel();
        hPositionTextField = new JTextField();
        vPositionTextField = new JTextField();
        hRangeLabel = new JLabel();
        vRangeLabel = new JLabel();
        jPanel2 = new JPanel();
        applyButton = new JButton();
        deleteHotpoint = new JButton();

        // The border title comes from the resource bundle. The maximum size caps growth only in
        // parent layouts that honor it.
        setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("AP_Coverage_Computation_Settings"))); // NOI18N
        setMaximumSize(new Dimension(495, 234));
        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 1, 20, 1));
        jPanel1.setLayout(new GridBagLayout());

        rssiLabel.setText(ApGuiUtils.getBundleString("RSSI_Level_:"));
        // The first row leaves gridx and gridy at their RELATIVE defaults, which puts the label
        // and field in row 0. The range label is then set explicitly to column 2 of that row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(rssiLabel, gridBagConstraints);

        rssiTextField.setColumns(4);
        rssiTextField.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(rssiTextField, gridBagConstraints);

        // Range labels are fixed text and match the bounds checked in applyButtonActionPerformed.
        rssiRangeLabel.setText("(-94 to -20 dBm)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(rssiRangeLabel, gridBagConstraints);

        transPowerLabel.setText(ApGuiUtils.getBundleString("Transmit_Power_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(transPowerLabel, gridBagConstraints);

        transPowerTextField.setColumns(2);
        transPowerTextField.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(transPowerTextField, gridBagConstraints);

        transPowerRangeLabel.setText("(1-26 dB)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(transPowerRangeLabel, gridBagConstraints);

        locXLabel.setText("X Location :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(locXLabel, gridBagConstraints);

        locXTextField.setColumns(4);
        locXTextField.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(locXTextField, gridBagConstraints);

        locXRangeLabel.setText("(0-1280)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(locXRangeLabel, gridBagConstraints);

        locYLabel.setText("Y Location :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(locYLabel, gridBagConstraints);

        locYTextField.setColumns(4);
        locYTextField.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(locYTextField, gridBagConstraints);

        locYRangeLabel.setText("(0-1024)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(locYRangeLabel, gridBagConstraints);

        hPositionLabel.setText(ApGuiUtils.getBundleString("Horizontal_Location_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(hPositionLabel, gridBagConstraints);

        vPositionLabel.setText(ApGuiUtils.getBundleString("Vertical_Location_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(vPositionLabel, gridBagConstraints);

        hPositionTextField.setColumns(5);
        hPositionTextField.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(hPositionTextField, gridBagConstraints);

        vPositionTextField.setColumns(5);
        vPositionTextField.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(vPositionTextField, gridBagConstraints);

        // These two labels start empty; updateFields later sets them to the grid unit of the
        // coverage config.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(hRangeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(vRangeLabel, gridBagConstraints);

        applyButton.setText(ApGuiUtils.getBundleString("Apply"));
        // Both buttons stay disabled until updateFields enables them for a matching selection
        // size.
        applyButton.setEnabled(false);
        applyButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        jPanel2.add(applyButton);

        deleteHotpoint.setText(ApGuiUtils.getBundleString("Delete_HotPoint"));
        deleteHotpoint.setEnabled(false);
        deleteHotpoint.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteHotpointActionPerformed(evt);
            }
        });
        jPanel2.add(deleteHotpoint);

        // The button row sits below the grid-location rows and spans all three columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        jPanel1.add(jPanel2, gridBagConstraints);

        add(jPanel1, BorderLayout.NORTH);
    }

    /**
     * Validates RSSI and transmit power for any selection, and also the grid location when exactly
     * one AP is selected. On the first bad value it shows an error dialog and returns, so the
     * graph panel is changed only when every check passes.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        CoverageGraphPanel coverageGraphPanel = ApTpcView.getNewInstance(controllerNode).getCurrentGraphPanel();
        HashMap<Integer, ApCoverageInfo> coverageInfo = coverageGraphPanel.getSelectedCoverageInfo();
        // With nothing selected, Apply does nothing and shows no message.
        if (coverageInfo.size() > 0) {

            // Get the RSSI
            int rssi;
            try {
                // RSSI must parse as an integer in -94..-20 inclusive. For example, -95 and -19
                // are both rejected with the range message, and empty text is rejected with the
                // invalid message.
                rssi = Integer.parseInt(rssiTextField.getText());
                if (rssi < -94 || rssi > -20) {
                    JOptionPane.showMessageDialog(this, "RSSI must be between -20 and -94 dBm", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Invalid RSSI.  RSSI must be between -20 and -94 dBm", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Get the transmit power
            int power;
            // Power is parsed first and range checked afterwards to 1..26. An empty field, for
            // example when several APs have differing powers, fails the parse.
            try {
                power = Integer.parseInt(transPowerTextField.getText());
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Invalid Transmit Power.  Transmit Power must be between 1 and 26 dBm", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (power < 1 || power > 26) {
                JOptionPane.showMessageDialog(this, "Transmit Power must be between 1 and 26 dBm", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // With several APs, only RSSI and power are applied, through the two-argument
            // setApCoverageInfo, and the positions on the canvas are left alone.
            if (coverageInfo.size() > 1) {
                coverageGraphPanel.setApCoverageInfo(power, rssi);
            } else {
                // Get the location X and Y
                int locationX = Integer.parseInt(locXTextField.getText());
                if (locationX < 0 || locationX > 1280) {
                    JOptionPane.showMessageDialog(this, "X location must be between 0 and 1280", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                int locationY = Integer.parseInt(locYTextField.getText());
                if (locationY < 0 || locationY > 1024) {
                    JOptionPane.showMessageDialog(this, "Y location must be between 0 and 1024", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                int locationMtrsX;
                try {
                    locationMtrsX = Integer.parseInt(hPositionTextField.getText());
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(this, "Invalid horizontal location", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Bounds for the grid location come from the coverage config's horizontal and
                // vertical dimensions. Both bounds are inclusive, so a value equal to the
                // dimension is accepted.
                int maxHLocation = coverageGraphPanel.getCoverageConfig().getHorizontalDimension();
                int maxVLocation = coverageGraphPanel.getCoverageConfig().getVerticalDimension();
                if (locationMtrsX < 0 || locationMtrsX > maxHLocation) {
                    JOptionPane.showMessageDialog(this, "Horizontal location must be between 0 and " + maxHLocation, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                int locationMtrsY;
                try {
                    locationMtrsY = Integer.parseInt(vPositionTextField.getText());
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(this, "Invalid vertical location", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (locationMtrsY < 0 || locationMtrsY > maxVLocation) {
                    JOptionPane.showMessageDialog(this, "Vertical location must be between 0 and " + maxVLocation, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Converts the stored pixel position back to grid units the same way updateFields
                // did, and the integer division truncates. For example, originalX 100, horizontal
                // dimension 50 and canvas width 1280 give 5000 / 1280 = 3.
                int hLocation = Math.round(originalX * coverageGraphPanel.getCoverageConfig().getHorizontalDimension()) / coverageGraphPanel.getCanvasWidth();
                int vLocation = Math.round(originalY * coverageGraphPanel.getCoverageConfig().getVerticalDimension()) / coverageGraphPanel.getCanvasHeight();
                // When both grid values were left unchanged, the exact original pixels are kept.
                // Recomputing from 3 would give 3 * 1280 / 50 = 76, which would move the AP from
                // pixel 100 to 76 just by pressing Apply.
                if (hLocation == locationMtrsX && vLocation == locationMtrsY) {
                    locationX = originalX;
                    locationY = originalY;
                } else {
                    // Otherwise, pixels are derived from the entered grid values. For example, 10
                    // units on a 50-unit width with a 1280-pixel canvas gives 12800 / 50 = 256.
                    locationX = Math.round(locationMtrsX * coverageGraphPanel.getCanvasWidth()) / coverageGraphPanel.getCoverageConfig().getHorizontalDimension();
                    locationY = Math.round(locationMtrsY * coverageGraphPanel.getCanvasHeight()) / coverageGraphPanel.getCoverageConfig().getVerticalDimension();
                }
                // convertToPlatformUnits is applied only after the pixel math above, which needs
                // the values as entered. Moving these lines earlier would change the computed
                // pixel positions.
                locationMtrsX = coverageGraphPanel.getCoverageConfig().convertToPlatformUnits(locationMtrsX);
                locationMtrsY = coverageGraphPanel.getCoverageConfig().convertToPlatformUnits(locationMtrsY);
                // The pixel Point positions the AP on the canvas, and the Point3D carries the
                // converted grid location.
                coverageGraphPanel.setApCoverageInfo(power, rssi, new Point(locationX, locationY), new Point3D(locationMtrsX, locationMtrsY));
            }
        }
    }

    /**
     * Deletes the single selected AP after a confirmation dialog. A grouped AP is removed on the
     * server and the returned config is applied locally; an ungrouped AP is removed only from the
     * client-side maps and lists.
     */
    private void deleteHotpointActionPerformed(java.awt.event.ActionEvent evt) {
        CoverageGraphPanel coverageGraphPanel = ApTpcView.getNewInstance(controllerNode).getCurrentGraphPanel();
        HashMap<Integer, ApCoverageInfo> selectedCoverageInfo = coverageGraphPanel.getSelectedCoverageInfo();
        // Only a single selection is acted on, matching updateFields, which enables this button
        // only for one selected AP.
        if (selectedCoverageInfo.size() == 1) {
            int option = JOptionPane.showConfirmDialog(coverageGraphPanel, Utils.getBundleString("The_selected_HotPoint_will_be_deleted_from_the_Group.__Do_you_want_to_delete_it?"), "File Exists", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            // showConfirmDialog returns 0, which is OK_OPTION, only when OK is chosen. Cancel or
            // closing the dialog ends the deletion.
            if (option != 0) {
                return;
            }

            // The map holds exactly one entry here, so this loop body runs once.
            for (ApCoverageInfo coverageInfo : selectedCoverageInfo.values()) {
                try {
                    int apIndex = coverageInfo.getApSerialNumber();
                    int ctrlId = coverageGraphPanel.getCtrlId();
                    int cUniqueId = coverageGraphPanel.getCUniqueId();
                    // The controller node is looked up from the remote collection by the graph
                    // panel's controller id and unique id, rather than taken from this panel's
                    // controllerNode. Its system config provides the map from AP to group.
                    ControllerNode ctrlNode = RenratorNMS.getRemoteControllerNodeCollection(ctrlId).getControllerNode(cUniqueId);

                    // A null group id means the AP is not mapped to any group, which selects the
                    // local-only removal path below.
                    Integer groupId = ctrlNode.getControllerSysConfig().getCgdInfo().getApGroupIdMap().get(apIndex);

                    if (groupId != null) {
                        ApCGDResult apCGDResult = ctrlNode.getControllerSysConfig().getCgdInfo().getApCGDResult(groupId);

                        // The server delete is attempted only when the group's result holds more
                        // than two sphere entries. A missing result or a smaller list shows the
                        // group-size message instead.
                        if (apCGDResult != null && apCGDResult.getApSphereInfoList().size() > 2) {

                            ControllerResult result = NmsRmiUtil.getRmiRemoteObject().deleteApFromCGDResults(RenratorUtil.getClientId(), ctrlId, cUniqueId, groupId, apIndex);
                            // On success, the returned value is the controller's updated system
                            // config. It is applied to the node first, and the group result is
                            // then re-read from it, so the graph shows the spheres that remain on
                            // the server.
                            if (result.getReturnStatus()) {
                                coverageGraphPanel.getSelectedIndices().remove(apIndex);
                                ControllerSysConfig ctrlsc = (ControllerSysConfig) result.getValue();
                                ctrlNode.applyControllerSysConfig(ctrlsc);
                                apCGDResult = ctrlsc.getCgdInfo().getApCGDResult(groupId);
                                ArrayList<ApSphereInfo> sphereInfo = apCGDResult.getApSphereInfoList();

                                // The AP is also dropped from the coverage config's AP map and
                                // from the view's serial list, keyed by its serial number.
                                coverageGraphPanel.getCoverageConfig().getApMap().remove(Integer.valueOf(apIndex));
                                coverageGraphPanel.setApCGDResult(apCGDResult);
                                coverageGraphPanel.setCoverageResults(sphereInfo);
                                ApTpcView.getNewInstance(ctrlNode).getApSerialList().remove(Integer.valueOf(apIndex));
                            } else {
                                // A false status shows the server's return message appended to
                                // fixed text, and no local state changes.
                                SafeMessageDialog.showMessageDialog(coverageGraphPanel, "Could not delete AP. The server returned an error code."
                                        + (result != null ? result.getReturnMessage() : ""), "Could not delete AP", JOptionPane.ERROR_MESSAGE);
                            }

                        } else {
                            SafeMessageDialog.showMessageDialog(coverageGraphPanel, "Cannot delete the AP. Group should have a minimum of 2 AP's, you can delete the group instead. ", "Could not delete AP", JOptionPane.ERROR_MESSAGE);
                        }
                    } else {

                        // Ungrouped APs have no server-side group result, so removal happens only
                        // here. The current coverage panel, if there is one, has its save flag set
                        // to false.
                        ApPowerCoveragePanel apPowerCoveragePanel = ApTpcView.getNewInstance(ctrlNode).getCurrentCoveragePanel();
                        if (apPowerCoveragePanel != null) {
                            apPowerCoveragePanel.setSaveFlag(false);
                        }


                        // The same three client-side removals as the grouped path, but no config
                        // is re-read and no results are reset.
                        coverageGraphPanel.getSelectedIndices().remove(apIndex);
                        coverageGraphPanel.getCoverageConfig().getApMap().remove(Integer.valueOf(apIndex));
                        ApTpcView.getNewInstance(ctrlNode).getApSerialList().remove(Integer.valueOf(apIndex));
                    }
                } catch (Exception ex) {
                    // An exception from the lookup, the remote call or the local updates is
                    // reported with its message, and whatever state changed before it stays
                    // changed.
                    SafeMessageDialog.showMessageDialog(coverageGraphPanel, "Could not delete AP. " + ex.getMessage(), "Could not delete AP", JOptionPane.ERROR_MESSAGE);
                } finally {
                    // Runs after every outcome, so the graph is redrawn whether the delete
                    // succeeded, was refused or threw.
                    coverageGraphPanel.repaint();

                }
            }
        }
    }

    private void initData() {
    }

    /**
     * Attaches a DocumentSizeFilter to the RSSI, power and two pixel-location documents. The RSSI
     * pattern also admits a minus sign for negative values. The grid-location fields get no
     * filter, so their text is checked only by parsing in applyButtonActionPerformed.
     */
    private void addValidation() {
        AbstractDocument rssiDoc = (AbstractDocument) rssiTextField.getDocument();
        rssiDoc.setDocumentFilter(new DocumentSizeFilter(4, "[-0-9]+"));
        AbstractDocument powerDoc = (AbstractDocument) transPowerTextField.getDocument();
        powerDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
        AbstractDocument locXDoc = (AbstractDocument) locXTextField.getDocument();
        locXDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
        AbstractDocument locYDoc = (AbstractDocument) locYTextField.getDocument();
        locYDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

    }

    /**
     * Empties and disables every field and both buttons, the same state updateFields sets for an
     * empty selection. originalX and originalY keep their last values.
     */
    public void clearFields() {
        rssiTextField.setText("");
        transPowerTextField.setText("");
        locXTextField.setText("");
        locYTextField.setText("");
        hPositionTextField.setText("");
        vPositionTextField.setText("");

        rssiTextField.setEnabled(false);
        transPowerTextField.setEnabled(false);
        locXTextField.setEnabled(false);
        locYTextField.setEnabled(false);
        hPositionTextField.setEnabled(false);
        vPositionTextField.setEnabled(false);

        applyButton.setEnabled(false);
        deleteHotpoint.setEnabled(false);
    }

    /**
     * Rebuilds the form from the current graph panel's selection. An empty selection clears and
     * disables everything; one AP fills all fields and enables both buttons; several APs enable
     * only RSSI, power and Apply, and show only the values they share.
     */
    public void updateFields() {

        CoverageGraphPanel coverageGraphPanel = ApTpcView.getNewInstance(controllerNode).getCurrentGraphPanel();
        // Without a current graph panel, the fields keep whatever they last showed.
        if (coverageGraphPanel != null) {
            PowerCoverageConfig powerCoverageConfig = coverageGraphPanel.getCoverageConfig();
            HashMap<Integer, ApCoverageInfo> selectedCoverageInfo = coverageGraphPanel.getSelectedCoverageInfo();
            PowerCoverageConfig.GridUnit unit = powerCoverageConfig.getGridUnit();
            // Both unit labels show the config's grid unit, which is the unit of the horizontal
            // and vertical fields.
            hRangeLabel.setText(unit.toString());
            vRangeLabel.setText(unit.toString());
            if (selectedCoverageInfo.size() == 0) {
                rssiTextField.setText("");
                transPowerTextField.setText("");
                locXTextField.setText("");
                locYTextField.setText("");
                hPositionTextField.setText("");
                vPositionTextField.setText("");

                rssiTextField.setEnabled(false);
                transPowerTextField.setEnabled(false);
                locXTextField.setEnabled(false);
                locYTextField.setEnabled(false);
                hPositionTextField.setEnabled(false);
                vPositionTextField.setEnabled(false);

                applyButton.setEnabled(false);
                deleteHotpoint.setEnabled(false);
            } else if (selectedCoverageInfo.size() == 1) {
                rssiTextField.setEnabled(true);
                transPowerTextField.setEnabled(true);
                locXTextField.setEnabled(true);
                locYTextField.setEnabled(true);
                hPositionTextField.setEnabled(true);
                vPositionTextField.setEnabled(true);

                applyButton.setEnabled(true);
                deleteHotpoint.setEnabled(true);

                // The single entry fills the fields and records the pixel position for later
                // comparison.
                for (ApCoverageInfo coverageInfo : selectedCoverageInfo.values()) {
                    rssiTextField.setText("" + coverageInfo.getRssi());
                    transPowerTextField.setText(String.valueOf(coverageInfo.getTransmitPower()));
                    int locX = coverageInfo.getLocation().x;
                    int locY = coverageInfo.getLocation().y;
                    // Stored so that applyButtonActionPerformed can keep these exact pixels when
                    // the derived grid values are applied unchanged.
                    originalX = locX;
                    originalY = locY;
                    locXTextField.setText(String.valueOf(locX));
                    locYTextField.setText(String.valueOf(locY));
                    // Grid location is pixel times dimension divided by canvas size, truncated by
                    // integer division. For example, locY 512 with vertical dimension 40 and
                    // canvas height 1024 gives 20480 / 1024 = 20.
                    int hLocation = Math.round(locX * powerCoverageConfig.getHorizontalDimension()) / coverageGraphPanel.getCanvasWidth();
                    int vLocation = Math.round(locY * powerCoverageConfig.getVerticalDimension()) / coverageGraphPanel.getCanvasHeight();
                    hPositionTextField.setText(String.valueOf(hLocation));
                    vPositionTextField.setText(String.valueOf(vLocation));
                }
            } else {
                // Several APs: position fields are cleared and disabled because only RSSI and
                // power apply to a group of APs. Delete is disabled because it needs exactly one
                // AP.
                rssiTextField.setText("");
                transPowerTextField.setText("");
                locXTextField.setText("");
                locYTextField.setText("");
                hPositionTextField.setText("");
                vPositionTextField.setText("");

                rssiTextField.setEnabled(true);
                transPowerTextField.setEnabled(true);
                locXTextField.setEnabled(false);
                locYTextField.setEnabled(false);
                hPositionTextField.setEnabled(false);
                vPositionTextField.setEnabled(false);

                applyButton.setEnabled(true);
                deleteHotpoint.setEnabled(false);

                // -1 means not yet read. The first AP seeds rssi and power, and any later AP with
                // a different value clears the matching common flag. For example, RSSI -70, -70,
                // -65 leaves commonRssi false, while powers 10, 10, 10 keep commonPower true.
                int rssi = -1;
                boolean commonRssi = true;
                int power = -1;
                boolean commonPower = true;
                for (ApCoverageInfo coverageInfo : selectedCoverageInfo.values()) {
                    if (rssi == -1) {
                        rssi = coverageInfo.getRssi();
                    } else if (rssi != coverageInfo.getRssi()) {
                        commonRssi = false;
                    }
                    if (power == -1) {
                        power = coverageInfo.getTransmitPower();
                    } else if (power != coverageInfo.getTransmitPower()) {
                        commonPower = false;
                    }
                }
                // A field is filled only when all selected APs share the value. Otherwise it stays
                // empty, and Apply rejects it until a number is typed.
                if (commonRssi) {
                    rssiTextField.setText("" + rssi);
                }
                if (commonPower) {
                    transPowerTextField.setText(String.valueOf(power));
                }
            }
        }
    }

    /**
     * Called on notification from an observed Observable. The form is rebuilt from the graph
     * panel's current selection through updateFields.
     */
    @Override
    public void update(Observable o, Object arg) {
        HashMap<Integer, ApCoverageInfo> selectedCoverageInfo = (HashMap<Integer, ApCoverageInfo>) arg;
        updateFields();
    }

    /**
     * Key-binding action for Enter in the bound fields. It runs the same validation and apply path
     * as the Apply button, passing along its own event.
     */
    class ApplyAction extends AbstractAction {

        public ApplyAction() {
            super("Apply");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            applyButtonActionPerformed(e);
        }
    }
}
