/*
 * Lets the user edit the VLAN access control list and its mode for each of a node's four ports,
 * then writes the edits into the node's NodeSysConfig when doOk is called. initData copies each
 * port's ACL list and state into two snapshot maps and two working maps, all keyed by port index 0
 * to 3. Every button handler changes only the working maps and the on-screen list, and only for
 * the port held in portIndex. updateVlanDisplay keeps the visible list, the mode radio buttons and
 * the entry controls in step with the working maps. doOk compares snapshot and working values port
 * by port, shows information dialogs about trunk native and management VLANs, and copies changed
 * lists and states into the node config.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.text.AbstractDocument;

/**
 * Subclass of AbstractConfigPanel that overrides its doOk and doCancel hooks; doOk also sets the
 * inherited config, configMeshId and delayTime fields.
 */
public class VlanAclPanel extends AbstractConfigPanel implements TlvConstants {

    /** Creates the VLAN ACL panel for the given node */
    public VlanAclPanel(NmsNode nmsNode) {
        this.nmsNode = nmsNode;

        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        try {
            // If the remote collection lookup throws, the exception is dropped and
            // nmsNodeCollection stays null; the panel is still built.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
        }

        initComponents();

        // Order matters here: initData enables and selects port buttons by index through
        // portRadioButtonArray, so the buttons must be built and listed before it runs.
        createPortRadioButtonArray();

        addValidation();

        initData();

        // Runs after initData, so on a node where isLeoAceNode is true, ports 2 to 4 stay hidden
        // even if initData enabled them.
        enableDisablePortButton();
    }

    /* Intializes an arraylist with 0 for the VLAN acl list */
    public ArrayList<Long> getNewAclList() {
        // Sixty-four zero entries make up the empty list that replaces a port's working list on
        // Remove All. Each call builds a new list, so ports never share one.
        ArrayList<Long> list = new ArrayList<>(64);

        for (int idx = 0; idx < 64; idx++) {
            list.add(new Long(0));
        }

        return list;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Three button groups make each row exclusive: buttonGroup1 for single VLAN versus range
        // entry, buttonGroup2 for the port, and buttonGroup3 for the ACL mode.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonPanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        vlanLabel3 = new javax.swing.JLabel();
        port1RadioButton = new javax.swing.JRadioButton();
        port2RadioButton = new javax.swing.JRadioButton();
        port3RadioButton = new javax.swing.JRadioButton();
        port4RadioButton = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        noaclRadioButton = new javax.swing.JRadioButton();
        allowRadioButton = new javax.swing.JRadioButton();
        denyRadioButton = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        vlanAclList = new javax.swing.JList<>();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        vlanRadioButton = new javax.swing.JRadioButton();
        rangeRadioButton = new javax.swing.JRadioButton();
        vlanLabel = new javax.swing.JLabel();
        vlanLabel1 = new javax.swing.JLabel();
        vlanLabel2 = new javax.swing.JLabel();
        vlanTextField = new javax.swing.JTextField();
        minTextField = new javax.swing.JTextField();
        maxTextField = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        vlanLabel3.setText(Utils.getBundleString("Port:"));
        jPanel8.add(vlanLabel3);

        buttonGroup2.add(port1RadioButton);
        // Port 1 starts selected until initData selects the first trunk port. Neither the
        // entry-mode group nor the ACL-mode group has an initial selection.
        port1RadioButton.setSelected(true);
        port1RadioButton.setText("1");
        port1RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port1RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port1RadioButton);

        buttonGroup2.add(port2RadioButton);
        port2RadioButton.setText("2");
        port2RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port2RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port2RadioButton);

        buttonGroup2.add(port3RadioButton);
        port3RadioButton.setText("3");
        port3RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port3RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port3RadioButton);

        buttonGroup2.add(port4RadioButton);
        port4RadioButton.setText("4");
        port4RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port4RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port4RadioButton);

        buttonPanel.add(jPanel8);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroup3.add(noaclRadioButton);
        noaclRadioButton.setText(Utils.getBundleString("No_ACL"));
        noaclRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noaclRadioButtonActionPerformed(evt);
            }
        });
        jPanel1.add(noaclRadioButton);

        buttonGroup3.add(allowRadioButton);
        allowRadioButton.setText(Utils.getBundleString("Allow"));
        allowRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allowRadioButtonActionPerformed(evt);
            }
        });
        jPanel1.add(allowRadioButton);

        buttonGroup3.add(denyRadioButton);
        denyRadioButton.setText(Utils.getBundleString("Deny"));
        denyRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                denyRadioButtonActionPerformed(evt);
            }
        });
        jPanel1.add(denyRadioButton);

        buttonPanel.add(jPanel1);

        add(buttonPanel, java.awt.BorderLayout.NORTH);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("VLAN ACL Configuration"));
        jPanel5.setMinimumSize(new java.awt.Dimension(475, 300));
        jPanel5.setPreferredSize(new java.awt.Dimension(475, 300));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.X_AXIS));

        jPanel7.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("VLAN_ACL_List:"));
        jPanel7.add(jLabel3, java.awt.BorderLayout.NORTH);

        // vlanAclListModel is created by its field initializer, which runs before the constructor
        // body, so it already exists here.
        vlanAclList.setModel(vlanAclListModel);
        jScrollPane2.setViewportView(vlanAclList);

        jPanel7.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel7);

        jPanel3.setMinimumSize(new java.awt.Dimension(250, 180));
        jPanel3.setPreferredSize(new java.awt.Dimension(250, 180));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setMinimumSize(new java.awt.Dimension(245, 180));
        jPanel4.setPreferredSize(new java.awt.Dimension(245, 180));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(vlanRadioButton);
        vlanRadioButton.setText(Utils.getBundleString("Individual_VLAN"));
        vlanRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vlanRadioButtonActionPerformed(evt);
            }
        });
        // Grid rows: 0 holds the single VLAN radio, 1 the VLAN field, 3 the range radio, 4 the
        // minimum and 5 the maximum. Row 2 is left empty between the two groups.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(vlanRadioButton, gridBagConstraints);

        buttonGroup1.add(rangeRadioButton);
        rangeRadioButton.setText(Utils.getBundleString("VLAN_Range"));
        rangeRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rangeRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(rangeRadioButton, gridBagConstraints);

        vlanLabel.setText(Utils.getBundleString("VLAN_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(vlanLabel, gridBagConstraints);

        vlanLabel1.setText(Utils.getBundleString("Minimum_VLAN_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(vlanLabel1, gridBagConstraints);

        vlanLabel2.setText(Utils.getBundleString("Maximum_VLAN_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(vlanLabel2, gridBagConstraints);

        vlanTextField.setColumns(4);
        vlanTextField.setMinimumSize(new java.awt.Dimension(46, 20));
        vlanTextField.setPreferredSize(new java.awt.Dimension(46, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(vlanTextField, gridBagConstraints);

        minTextField.setColumns(4);
        minTextField.setMinimumSize(new java.awt.Dimension(46, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(minTextField, gridBagConstraints);

        maxTextField.setColumns(4);
        maxTextField.setMinimumSize(new java.awt.Dimension(46, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(maxTextField, gridBagConstraints);

        jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);

        addButton.setText(Utils.getBundleString("Add"));
        addButton.setToolTipText("Save settings");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        jPanel6.add(addButton);

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText("Save settings");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        jPanel6.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText("Save settings");
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });
        jPanel6.add(removeAllButton);

        jPanel3.add(jPanel6, java.awt.BorderLayout.SOUTH);

        jPanel5.add(jPanel3);

        add(jPanel5, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void vlanRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_vlanRadioButtonActionPerformed
        enableDisableTextFields(true);
    }//GEN-LAST:event_vlanRadioButtonActionPerformed

    private void rangeRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rangeRadioButtonActionPerformed
        enableDisableTextFields(false);
    }//GEN-LAST:event_rangeRadioButtonActionPerformed

    /**
     * true enables only the single VLAN field, and false enables only the minimum and maximum
     * fields. Either way all three are cleared, so text from the other mode is never read.
     */
    private void enableDisableTextFields(boolean flag) {
        vlanTextField.setEnabled(flag);
        minTextField.setEnabled(!flag);
        maxTextField.setEnabled(!flag);

        clearTextFields();
    }

    private void clearTextFields() {
        vlanTextField.setText("");
        minTextField.setText("");
        maxTextField.setText("");
    }

    /**
     * Adds one VLAN or a range to both the visible list and the current port's working list. If
     * neither entry radio button is selected, nothing is added. The finally block clears the
     * fields on every path, including the early returns.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed

        try {

            if (vlanRadioButton.isSelected()) {

                String vlanStr = vlanTextField.getText();

                if (vlanStr.trim().length() > 0) {

                    // Parses the untrimmed text, so a value with surrounding spaces passes the
                    // length check but fails parseInt and ends in the catch below.
                    int vlan = Integer.parseInt(vlanStr);

                    if (vlan < 2 || vlan > 4094) {
                        throw new NmsException("Invalid Vlan Value.");
                    }

                    if (vlanAclListModel != null) {
                        // A VLAN already listed returns silently with no dialog. The 32-entry cap
                        // counts the visible list, which holds only the current port's VLANs.
                        if (vlanAclListModel.contains(vlan)) {
                            return;
                        } else {
                            if (vlanAclListModel.size() >= 32) {
                                JOptionPane.showMessageDialog(this,
                                        "Only 32 VLANs are allowed.",
                                        Utils.getBundleString("Configuration_Failure"),
                                        JOptionPane.ERROR_MESSAGE);

                                return;
                            }
                        }
                    }

                    vlanAclListModel.addElement(vlan);

                    // The visible list and the working list are updated together.
                    // updateVlanDisplay then only refreshes the mode radio buttons, because
                    // portIndex has not changed.
                    RenratorUtil.setVlanAcl(vlan, newAclList.get(portIndex), true);

                    updateVlanDisplay();

                } else {
                    throw new NmsException("Invalid Vlan Value.");
                }

            } else if (rangeRadioButton.isSelected()) {

                String minStr = minTextField.getText();
                String maxStr = maxTextField.getText();

                if ((minStr.trim().length() > 0) && (maxStr.trim().length() > 0)) {

                    int min = Integer.parseInt(minStr);
                    int max = Integer.parseInt(maxStr);

                    // min equal to max is accepted and adds a single VLAN.
                    if ((min < 2 || min > 4094) || (max < 2 || max > 4094) || (min > max)) {
                        throw new NmsException("Invalid Vlan Range specified.");
                    }

                    // VLANs already listed are skipped and do not count toward the cap. Example:
                    // with 30 VLANs listed and the range 100 to 105 entered, 100 and 101 are
                    // added; at 102 the list holds 32, so the dialog appears, max becomes 101 and
                    // the loop stops.
                    for (int idx = min; idx <= max; idx++) {
                        if (vlanAclListModel != null) {
                            if (vlanAclListModel.contains(idx)) {
                                continue;
                            } else {
                                if (vlanAclListModel.size() >= 32) {
                                    JOptionPane.showMessageDialog(this,
                                            "Only 32 VLANs are allowed.",
                                            Utils.getBundleString("Configuration_Failure"),
                                            JOptionPane.ERROR_MESSAGE);

                                    max = idx - 1;

                                    break;
                                }
                            }
                        }

                        vlanAclListModel.addElement(idx);
                    }

                    // Gets min and the possibly lowered max, so in the example above the range 100
                    // to 101 is applied to the port's working list.
                    RenratorUtil.applyVlanAclRange(min, max, newAclList.get(portIndex), true);

                    updateVlanDisplay();

                } else {
                    throw new NmsException("Invalid Vlan Value.");
                }
            }

        } catch (Exception e) {
            // Any exception from either branch, whether NmsException from the checks or
            // NumberFormatException from parsing, shows the same invalid-VLAN message.
            int dialogType = JOptionPane.ERROR_MESSAGE;
            String title = Utils.getBundleString("Configuration_Failure");
            String errorMessage = Utils.getBundleString("Invalid_VLAN_specified._Please_enter_a_valid_value.");

            JOptionPane.showMessageDialog(this, errorMessage, title, dialogType);
        } finally {
            clearTextFields();
        }
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Snapshots each port's list and state from nodeSysConfig and clones the lists into the
     * working map. Only ports whose VLAN trunk or hybrid trunk flag equals 1 are enabled.
     */
    private void initData() {
        // This local shadows the field. It records the first enabled port, so
        // updateVlanDisplay(int) sees a value different from the field's -1 and loads that port.
        int portIndex = -1;

        nodeSysConfig = nmsNode.getNodeSysConfig();

        for (byte j = 0; j < 4; j++) {

            VlanAcl acl = nodeSysConfig.getVlanAcl()[j];

            // The snapshot keeps the node's own list object while the working map gets a clone, so
            // edits never alter the list that doOk compares against.
            oriAclList.put((int) j, acl.getAclList());
            oriStateList.put((int) j, acl.getAclState());

            // Clone the list otherwise we loose the original list
            newAclList.put((int) j, (ArrayList) acl.getAclList().clone());
            newStateList.put((int) j, acl.getAclState());

            // Each port starts disabled. Either trunk check below enables it, and the first port
            // enabled becomes the selected one.
            portRadioButtonArray.get(j).setEnabled(false);

            if (nodeSysConfig.getVt()[j].getTrunk() == 1) {
                portRadioButtonArray.get(j).setEnabled(true);

                if (portIndex == -1) {
                    portRadioButtonArray.get(j).setSelected(true);
                    portIndex = j;
                }
            }

            if (nodeSysConfig.getHybridTrunk()[j].getTrunk() == 1) {
                portRadioButtonArray.get(j).setEnabled(true);

                if (portIndex == -1) {
                    portRadioButtonArray.get(j).setSelected(true);
                    portIndex = j;
                }
            }

        }

        // With no trunk port, nothing is displayed and the field portIndex stays -1.
        if (portIndex != -1) {
            updateVlanDisplay(portIndex);
        }
    }

    /**
     * List order maps index 0 to port 1 through index 3 to port 4, matching the keys of the four
     * maps and the indexes the port handlers pass.
     */
    private void createPortRadioButtonArray() {
        portRadioButtonArray.add(port1RadioButton);
        portRadioButtonArray.add(port2RadioButton);
        portRadioButtonArray.add(port3RadioButton);
        portRadioButtonArray.add(port4RadioButton);
    }

    private void enableDisablePortButton() {
        port1RadioButton.setVisible(true);

        // When isLeoAceNode is true, only the port 1 button stays visible; otherwise all four are
        // shown.
        if (nmsNode.isLeoAceNode()) {
            port2RadioButton.setVisible(false);
            port3RadioButton.setVisible(false);
            port4RadioButton.setVisible(false);
        } else {
            port2RadioButton.setVisible(true);
            port3RadioButton.setVisible(true);
            port4RadioButton.setVisible(true);
        }
    }

    /**
     * Each of the three fields gets a DocumentSizeFilter built with 4 and the pattern [0-9]+.
     * addButtonActionPerformed still parses and range-checks the text itself.
     */
    private void addValidation() {
        AbstractDocument vlanDoc = (AbstractDocument) vlanTextField.getDocument();
        vlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

        AbstractDocument minVlanDoc = (AbstractDocument) minTextField.getDocument();
        minVlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

        AbstractDocument maxVlanDoc = (AbstractDocument) maxTextField.getDocument();
        maxVlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Refreshes the current port. Before any port has been displayed, portIndex is -1 and nothing
     * happens.
     */
    private void updateVlanDisplay() {
        if (portIndex != -1) {
            updateVlanDisplay(portIndex);
        }
    }

    /**
     * The list is rebuilt only when the requested port differs from the field, so calls for the
     * current port just refresh the mode controls. Example: switching from port 1 to port 3 sets
     * the field to 2, reloads the list from port 3's working list, then selects the radio button
     * that matches port 3's state.
     */
    private void updateVlanDisplay(int portIndex) {
        if (this.portIndex != portIndex) {
            this.portIndex = portIndex;

            ArrayList<Long> newList = newAclList.get(portIndex);

            // Fallback for a port missing from the working map: a clone of the node's list and the
            // node's state are stored before use.
            if (newList == null) {

                VlanAcl acl = nodeSysConfig.getVlanAcl()[portIndex];

                newList = (ArrayList) acl.getAclList().clone();

                newAclList.put(portIndex, newList);
                newStateList.put(portIndex, acl.getAclState());
            }

            vlanAclListModel.removeAllElements();

            // RenratorUtil.getVlanAclList turns the working list into the VLAN numbers that are
            // shown.
            ArrayList<Integer> aclValList = RenratorUtil.getVlanAclList(newList);

            Iterator<Integer> iter = aclValList.iterator();

            while (iter.hasNext()) {
                vlanAclListModel.addElement(iter.next());
            }
        }

        // setSelected on a radio button does not fire its ActionListener, so selecting No ACL here
        // does not clear the port's list. Any state other than 1 or 2 shows No ACL and disables
        // entry, but the value in newStateList stays as it was.
        if (portIndex != -1) {
            // ACL state: 0 = no ACL, 1 = deny, 2 = allow
            byte state = newStateList.get(portIndex);

            if (state == 1) {
                denyRadioButton.setSelected(true);

                enableDisableVlanList(true);
            } else if (state == 2) {
                allowRadioButton.setSelected(true);

                enableDisableVlanList(true);
            } else {
                noaclRadioButton.setSelected(true);

                enableDisableVlanList(false);
            }
        }
    }

    /**
     * Cancelling leaves the node config untouched, because edits live only in the working maps
     * until doOk copies them.
     */
    @Override
    public void doCancel(Object obj) {

    }

    /**
     * Only informs and changes nothing. For a port whose VLAN trunk flag is 1, it reports native
     * and management VLANs that conflict with the working list: in allow state (2) those missing
     * from the list, in deny state (1) those present in it. The management VLAN is checked only
     * when its flag is 1, and the hybrid trunk flag is not looked at.
     */
    private void aclWarning(int port, ArrayList<Long> newList) {
        ArrayList<Short> aclAllowTrunkVlans = new ArrayList<>();
        ArrayList<Short> aclDenyTrunkVlans = new ArrayList<>();
        StringBuffer vlanAclAllowBuffer = new StringBuffer();
        StringBuffer vlanAclDenyBuffer = new StringBuffer();
        byte vlanAclState = newStateList.get(port);
        // Converted to VLAN numbers so that the short ids from the trunk config can be looked up
        // after widening to int.
        ArrayList<Integer> newListIntValue = RenratorUtil.getVlanAclList(newList);

        VlanTrunk vt = nodeSysConfig.getVt()[port];

                if (vt.getTrunk() == 1) {
                    if (vlanAclState == 2) {
                        // Example: allow list 10 and 20, native VLAN 1, management flag 1 with id
                        // 20; only VLAN 1 is reported.
                        if (!newListIntValue.contains((int) vt.getNativeVlanId())) {
                            aclAllowTrunkVlans.add(vt.getNativeVlanId());
                        }

                        if ((vt.getMgmtFlag() == 1) && !newListIntValue.contains((int) vt.getMgmtId())) {
                            aclAllowTrunkVlans.add(vt.getMgmtId());
                        }
                    } 
                    
                    if (vlanAclState == 1) {
                        if (newListIntValue.contains((int) vt.getNativeVlanId())) {
                            aclDenyTrunkVlans.add(vt.getNativeVlanId());
                        }

                        if ((vt.getMgmtFlag() == 1) && newListIntValue.contains((int) vt.getMgmtId())) {
                            aclDenyTrunkVlans.add(vt.getMgmtId());
                        }
                    }
                }
         

        // Entries are joined with a comma and a line break, each written as VLAN ID : followed by
        // the number.
        for (int i=0; i<aclAllowTrunkVlans.size(); i++) {
            if (vlanAclAllowBuffer.length() > 0) {
                vlanAclAllowBuffer.append(",\n");
            }

            vlanAclAllowBuffer.append("VLAN ID : " +aclAllowTrunkVlans.get(i));
        }
        
        for (int i=0; i<aclDenyTrunkVlans.size(); i++) {
            if (vlanAclDenyBuffer.length() > 0) {
                vlanAclDenyBuffer.append(",\n");
            }

            vlanAclDenyBuffer.append("VLAN ID : " +aclDenyTrunkVlans.get(i));
        }
        
        // The two dialogs are checked separately, but a port has only one state, so at most one of
        // them appears per call.
        if (aclAllowTrunkVlans.size() > 0) {
            JOptionPane.showMessageDialog(this,
                    "Native or Management VLANs of this trunk port " + (port + 1) + "\n" + vlanAclAllowBuffer + "\n" + "are not in the allow list which are implicitly added to the allow list by VLAN ACL",
                    "Configuration Status",
                    JOptionPane.INFORMATION_MESSAGE);
        }
        
        if (aclDenyTrunkVlans.size() > 0) {
            JOptionPane.showMessageDialog(this,
                    "Native or Management VLANs of this trunk port " + (port + 1) + "\n" + vlanAclDenyBuffer + "\n" + "are in the deny list which are implicitly removed from the deny list by VLAN ACL",
                    "Configuration Status",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /**
     * Walks ports 0 to 3 and writes back each changed list and each changed state. A port whose
     * list and state both changed gets one warning call, not two. Returns false as soon as a port
     * with a changed list holds a state other than 0, 1 or 2; by then, ports with a lower index
     * have already been written to nodeSysConfig.
     */
    @Override
    public boolean doOk(Object obj) {
        for (int idx = 0; idx < 4; idx++) {

            ArrayList<Long> oriList = oriAclList.get(idx);
            ArrayList<Long> newList = newAclList.get(idx);

            boolean changed = false;
            // A false result from VlanAcl.compareAclList is taken to mean the snapshot and working
            // lists differ.
            if (!VlanAcl.compareAclList(oriList, newList)) {
                changed = true;

                if (newStateList.get(idx) != 2 &&
                        newStateList.get(idx) != 1 &&
                        newStateList.get(idx) != 0) {

                    int dialogType = JOptionPane.ERROR_MESSAGE;
                    String title = Utils.getBundleString("Configuration_Failure");
                    String errorMessage = Utils.getBundleString("Invalid_VLAN_ACL_State._Please_select_a_valid_option.");

                    JOptionPane.showMessageDialog(this, errorMessage, title, dialogType);

                    return false;
                }

                aclWarning(idx, newList);
                // The working list object itself is stored in the node config, not a copy of it.
                nodeSysConfig.getVlanAcl()[idx].setAclList(newList);
            }

            // byteValue compares the numbers; comparing the two Byte objects with != would test
            // references instead.
            if (oriStateList.get(idx).byteValue() != newStateList.get(idx).byteValue()) {

                if (!changed) {
                    aclWarning(idx, newList);
                }

                nodeSysConfig.getVlanAcl()[idx].setAclState(newStateList.get(idx));
            }
        }

        config = nmsNode;
        configMeshId = currentMeshId;
        delayTime = 15;

        return true;
    }

    /**
     * Removes every selected VLAN from the visible list and the current port's working list. The
     * finally block runs on every path, including the early return for an empty selection.
     * Whenever the port's working list is left with no VLANs, its state is reset to 0 and the
     * three mode buttons are enabled.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        try {

            if (vlanAclListModel.getSize() < 1 || vlanAclList.isSelectionEmpty()) {

                int dialogType = JOptionPane.ERROR_MESSAGE;
                String title = Utils.getBundleString("Configuration_Failure");
                String errorMessage = Utils.getBundleString("Please_select_a_VLAN_from_the_list_to_remove.");

                JOptionPane.showMessageDialog(this, errorMessage, title, dialogType);

                return;
            }

            Object[] values = vlanAclList.getSelectedValues();

            for (int idx = 0; idx < values.length; idx++) {
                // Values come from the list model, so toString gives back the VLAN number. The
                // range check matches the one used when adding.
                int vlan = Integer.parseInt(values[idx].toString());

                if (vlan < 2 || vlan > 4094) {
                    throw new NmsException("Invalid Vlan Value.");
                }

                RenratorUtil.setVlanAcl(vlan, newAclList.get(portIndex), false);

                // removeElement gets the boxed Integer, so it matches the Integer entries that the
                // add handler and updateVlanDisplay put into the model.
                vlanAclListModel.removeElement(vlan);

                updateVlanDisplay();
            }

        } catch (Exception e) {
            int dialogType = JOptionPane.ERROR_MESSAGE;
            String title = Utils.getBundleString("Configuration_Failure");
            String errorMessage = Utils.getBundleString("Please_select_a_VLAN_from_the_list_to_remove.");

            JOptionPane.showMessageDialog(this, errorMessage, title, dialogType);
        } finally {
            clearTextFields();

            // Only the stored state changes here; the mode radio selection is refreshed on the
            // next updateVlanDisplay call.
            if ((portIndex != -1) && RenratorUtil.getVlanAclList(newAclList.get(portIndex)).size() <= 0) {
                newStateList.put(portIndex, (byte) 0);

                noaclRadioButton.setEnabled(true);
                allowRadioButton.setEnabled(true);
                denyRadioButton.setEnabled(true);
            }
        }
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Replaces the current port's working list with a new empty one and clears the visible list.
     * When the new list yields no VLANs, the state becomes 0, and updateVlanDisplay then selects
     * No ACL and disables VLAN entry.
     */
    private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeAllButtonActionPerformed
        newAclList.put(portIndex, getNewAclList());

        vlanAclListModel.removeAllElements();

        if ((portIndex != -1) && RenratorUtil.getVlanAclList(newAclList.get(portIndex)).size() <= 0) {
            newStateList.put(portIndex, (byte) 0);

            noaclRadioButton.setEnabled(true);
            allowRadioButton.setEnabled(true);
            denyRadioButton.setEnabled(true);
        }

        updateVlanDisplay();
    }//GEN-LAST:event_removeAllButtonActionPerformed

    /**
     * Port handlers pass zero-based indexes, so port 1 is index 0.
     */
    private void port1RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_port1RadioButtonActionPerformed
        updateVlanDisplay(0);
    }//GEN-LAST:event_port1RadioButtonActionPerformed

    private void port2RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_port2RadioButtonActionPerformed
        updateVlanDisplay(1);
    }//GEN-LAST:event_port2RadioButtonActionPerformed

    private void port3RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_port3RadioButtonActionPerformed
        updateVlanDisplay(2);
    }//GEN-LAST:event_port3RadioButtonActionPerformed

    private void port4RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_port4RadioButtonActionPerformed
        updateVlanDisplay(3);
    }//GEN-LAST:event_port4RadioButtonActionPerformed

    /**
     * Switching between allow and deny keeps the port's VLAN list and changes only its state. The
     * entry controls reopen in single VLAN mode.
     */
    private void allowRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_allowRadioButtonActionPerformed
        newStateList.put(portIndex, (byte) 2);

        enableDisableVlanList(true);
    }//GEN-LAST:event_allowRadioButtonActionPerformed

    private void denyRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_denyRadioButtonActionPerformed
        newStateList.put(portIndex, (byte) 1);

        enableDisableVlanList(true);
    }//GEN-LAST:event_denyRadioButtonActionPerformed

    private void noaclRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_noaclRadioButtonActionPerformed
        // Choosing No ACL discards the port's VLAN list through the Remove All handler, which also
        // stores state 0.
        newStateList.put(portIndex, (byte) 0);

        removeAllButtonActionPerformed(evt);

        enableDisableVlanList(false);
    }//GEN-LAST:event_noaclRadioButtonActionPerformed

    /**
     * With flag true it also selects Individual VLAN and clears the fields, so entry always
     * restarts in single VLAN mode whenever the controls are enabled. With flag false, the radio
     * selection and field contents are left as they are.
     */
    private void enableDisableVlanList(boolean flag) {
        vlanRadioButton.setEnabled(flag);
        vlanTextField.setEnabled(flag);
        maxTextField.setEnabled(flag);
        minTextField.setEnabled(flag);
        removeButton.setEnabled(flag);
        removeAllButton.setEnabled(flag);
        rangeRadioButton.setEnabled(flag);
        addButton.setEnabled(flag);

        vlanLabel.setEnabled(flag);
        vlanLabel1.setEnabled(flag);
        vlanLabel2.setEnabled(flag);

        if (flag) {
            vlanRadioButton.setSelected(flag);
            enableDisableTextFields(flag);
        }
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JRadioButton allowRadioButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JRadioButton denyRadioButton;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField maxTextField;
    private javax.swing.JTextField minTextField;
    private javax.swing.JRadioButton noaclRadioButton;
    private javax.swing.JRadioButton port1RadioButton;
    private javax.swing.JRadioButton port2RadioButton;
    private javax.swing.JRadioButton port3RadioButton;
    private javax.swing.JRadioButton port4RadioButton;
    private javax.swing.JRadioButton rangeRadioButton;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JList vlanAclList;
    private javax.swing.JLabel vlanLabel;
    private javax.swing.JLabel vlanLabel1;
    private javax.swing.JLabel vlanLabel2;
    private javax.swing.JLabel vlanLabel3;
    private javax.swing.JRadioButton vlanRadioButton;
    private javax.swing.JTextField vlanTextField;
    // End of variables declaration//GEN-END:variables
    private NmsNode nmsNode;
    private NmsNodeCollection nmsNodeCollection;
    private NodeSysConfig nodeSysConfig;
    private int currentMeshId;

    /**
     * Shows the VLANs of the port in portIndex only. It is rebuilt on each port switch, and its
     * size is what the 32-VLAN cap checks.
     */
    private SortedListModel vlanAclListModel = new SortedListModel();
    private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<JRadioButton>();
    /**
     * Snapshot of each port's ACL list as loaded, keyed 0 to 3; doOk compares the working lists
     * against it.
     */
    private HashMap<Integer, ArrayList<Long>> oriAclList = new HashMap<Integer, ArrayList<Long>>();
    /**
     * Working lists under edit, keyed 0 to 3; the handlers change only the entry for portIndex.
     */
    private HashMap<Integer, ArrayList<Long>> newAclList = new HashMap<Integer, ArrayList<Long>>();
    /**
     * ACL state per port as loaded, alongside the edited state in the next map; doOk writes a
     * state back only when the two differ.
     */
    private HashMap<Integer, Byte> oriStateList = new HashMap<Integer, Byte>();
    private HashMap<Integer, Byte> newStateList = new HashMap<Integer, Byte>();
    /**
     * Port shown in the panel, 0 to 3, or -1 before any port is displayed. Only
     * updateVlanDisplay(int) changes it.
     */
    private int portIndex = -1;
}
