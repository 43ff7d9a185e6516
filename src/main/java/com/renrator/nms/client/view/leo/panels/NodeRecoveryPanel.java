/*
 * Builds a Swing form that collects a node-recovery request for one mesh node and, on OK, packs it
 * into a NodeRecoveryInfo record. The user chooses which radios to use and how neighbours are
 * named: all neighbours, a list of serial numbers, or a list of radio MAC addresses. Each Add
 * click checks one entry and appends it to a shared string list that backs the neighbour table,
 * and the table's Remove buttons take entries out of it. doOk turns the radio choice into a bit
 * mask, copies the list into the record, and may require DFS authentication first. Changing the
 * listing mode clears the list, so it only ever holds one kind of entry.
 */
package com.renrator.nms.client.view.leo.panels;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.model.NodeListTableModel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.RadioDFSChannelLoginDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeRecoveryInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DfsAuthentication;
import com.renrator.nms.util.DfsNodeAuthentication;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * The listing mode, the entry list and the table model are kept in step by the mode handlers and
 * the Add and Remove actions; doOk reads all three together.
 */
public class NodeRecoveryPanel extends AbstractConfigPanel implements TlvConstants
{
    private static String HELP_TOPIC_ID = "";

    /** Creates new form NodeRecoveryPanel */
    public NodeRecoveryPanel(NmsNode node) {
        // The list and its table model must exist before initComponents, because the table panel
        // is built from the model there. addValidation must run after it, because it fills in the
        // documents of text fields that initComponents creates.
        this.panelNode = node;
        nodeList = new ArrayList<String>();
        nodeListTableModel = new NodeListTableModel(nodeList);
        initComponents();
        initData();
        addValidation();
    }

    public String getHelpTopicId()
    {
        return HELP_TOPIC_ID;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the widget tree: a radio-choice strip at the top, then a bordered area holding
        // the three listing-mode buttons, the neighbour table on the left, and the serial field,
        // six MAC octet fields and the Add button on the right.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        radio1Button = new javax.swing.JRadioButton();
        radio2Button = new javax.swing.JRadioButton();
        radioBothButton = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        allButton = new javax.swing.JRadioButton();
        serialButton = new javax.swing.JRadioButton();
        macButton = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        // The table panel shares the same NodeListTableModel, so later updateTable calls on that
        // model show up here.
        nodeListPanel = new RenratorJTablePanel(nodeListTableModel);
        jPanel6 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        serialTextField = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        newMacLabel = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        mac1TextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        mac2TextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        mac3TextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        mac4TextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        mac5TextField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        mac6TextField = new javax.swing.JTextField();
        addButton = new javax.swing.JButton();

        // Both minimum and preferred size are pinned to the same value, so the layout keeps the
        // form at this fixed size.
        setMinimumSize(new java.awt.Dimension(460, 290));
        setPreferredSize(new java.awt.Dimension(460, 290));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(com.renrator.nms.client.util.Utils.getBundleString("Radio_Option"))); // NOI18N
        jPanel1.setMinimumSize(new java.awt.Dimension(417, 60));
        jPanel1.setPreferredSize(new java.awt.Dimension(417, 60));
        jLabel1.setText(com.renrator.nms.client.util.Utils.getBundleString("Select_Radio_Interface:")); // NOI18N
        jPanel1.add(jLabel1);

        // buttonGroup1 makes the three radio choices exclusive. doOk relies on this and tests them
        // in a fixed order: radio 1, radio 2, both.
        buttonGroup1.add(radio1Button);
        radio1Button.setText(com.renrator.nms.client.util.Utils.getBundleString("Radio_1")); // NOI18N
        jPanel1.add(radio1Button);

        buttonGroup1.add(radio2Button);
        radio2Button.setText(com.renrator.nms.client.util.Utils.getBundleString("Radio_2")); // NOI18N
        jPanel1.add(radio2Button);

        buttonGroup1.add(radioBothButton);
        radioBothButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Both")); // NOI18N
        jPanel1.add(radioBothButton);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        // The titled area holds the listing-mode buttons in a row across the top (BorderLayout
        // NORTH) and, in the centre, the table side by side with the entry fields.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(com.renrator.nms.client.util.Utils.getBundleString("Recover_Neighbor_Nodes")));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.X_AXIS));

        // buttonGroup2 makes the three listing modes exclusive. Each mode button has its own
        // handler, which switches which input fields are enabled.
        buttonGroup2.add(allButton);
        allButton.setText(com.renrator.nms.client.util.Utils.getBundleString("All_Neighbor_Nodes")); // NOI18N
        allButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allButtonActionPerformed(evt);
            }
        });
        jPanel3.add(allButton);

        buttonGroup2.add(serialButton);
        serialButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Neighbor_Serial_Number")); // NOI18N
        serialButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serialButtonActionPerformed(evt);
            }
        });
        jPanel3.add(serialButton);

        buttonGroup2.add(macButton);
        macButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Neighbor_Radio_MAC_Address")); // NOI18N
        macButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                macButtonActionPerformed(evt);
            }
        });
        jPanel3.add(macButton);

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel4.setMinimumSize(new java.awt.Dimension(417, 160));
        jPanel4.setPreferredSize(new java.awt.Dimension(417, 160));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        // The table sits in BorderLayout CENTER of its own bordered panel, so it takes all the
        // space that panel gives it.
        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(com.renrator.nms.client.util.Utils.getBundleString("Neighbor_List")));
        jPanel5.setMinimumSize(new java.awt.Dimension(225, 157));
        jPanel5.setPreferredSize(new java.awt.Dimension(225, 157));
        jPanel5.setLayout(new java.awt.BorderLayout());
        jPanel5.add(nodeListPanel, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel5);

        jPanel6.setMinimumSize(new java.awt.Dimension(250, 157));
        jPanel6.setPreferredSize(new java.awt.Dimension(250, 157));
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jPanel9.setLayout(new java.awt.GridBagLayout());

        jLabel2.setText(com.renrator.nms.client.util.Utils.getBundleString("Node_Serial_Number:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel9.add(jLabel2, gridBagConstraints);

        // The 15 columns match SERIAL_NUMBER_LEN and the 15-character limit set in addValidation.
        serialTextField.setColumns(15);
        serialTextField.setPreferredSize(new java.awt.Dimension(120, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel9.add(serialTextField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(jPanel9, gridBagConstraints);

        jPanel7.setLayout(new java.awt.GridBagLayout());

        newMacLabel.setText(com.renrator.nms.client.util.Utils.getBundleString("MAC_Address:")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(newMacLabel, gridBagConstraints);

        // The six octet fields are separated by ":" labels, laid out left to right in the same
        // order as macTextFieldArray.
        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        mac1TextField.setColumns(2);
        jPanel8.add(mac1TextField);

        jLabel3.setText(":"); // NOI18N
        jPanel8.add(jLabel3);

        mac2TextField.setColumns(2);
        jPanel8.add(mac2TextField);

        jLabel4.setText(":"); // NOI18N
        jPanel8.add(jLabel4);

        mac3TextField.setColumns(2);
        jPanel8.add(mac3TextField);

        jLabel5.setText(":"); // NOI18N
        jPanel8.add(jLabel5);

        mac4TextField.setColumns(2);
        jPanel8.add(mac4TextField);

        jLabel6.setText(":"); // NOI18N
        jPanel8.add(jLabel6);

        mac5TextField.setColumns(2);
        jPanel8.add(mac5TextField);

        jLabel7.setText(":"); // NOI18N
        jPanel8.add(jLabel7);

        mac6TextField.setColumns(2);
        jPanel8.add(mac6TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel7.add(jPanel8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(jPanel7, gridBagConstraints);

        // The Add button is anchored EAST in the third grid row, below the serial and MAC groups.
        addButton.setText(com.renrator.nms.client.util.Utils.getBundleString("Add")); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(addButton, gridBagConstraints);

        jPanel4.add(jPanel6);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void initData() {
        // Setting the mode to 0 matches none of the three modes, so the allButtonActionPerformed
        // call below is sure to clear the list and the inputs.
        nbrOption = 0;

        // Puts the octet fields in an array in display order, so loops can filter and clear them.
        // Octet 0 is the first field, the one tested for the multicast bit in Add.
        macTextFieldArray[0] = mac1TextField;
        macTextFieldArray[1] = mac2TextField;
        macTextFieldArray[2] = mac3TextField;
        macTextFieldArray[3] = mac4TextField;
        macTextFieldArray[4] = mac5TextField;
        macTextFieldArray[5] = mac6TextField;

        // Chooses and enables the radio options from the node's radio count and radio states
        // before any listing mode is set.
        displayRadioButtons();

        // The handler is called directly because setSelected does not fire the action listener.
        // Passing null works since no handler reads its event.
        allButton.setSelected(true); // By default select this radio button
        allButtonActionPerformed(null);

        // The table allows only one contiguous range of selected rows. The Remove editor reads
        // just getSelectedRow, which is the first selected row.
        nodeListTablePanel = (RenratorJTablePanel) nodeListPanel;
        nodeListTablePanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        JTable nodeTable = nodeListTablePanel.getTable();

        // JTable.getColumn looks the column up by its header value, so the model's header must
        // equal the localized "Remove" string, or an IllegalArgumentException is thrown. The
        // column gets a button renderer and a button editor.
        TableColumn removeTableColumn = nodeTable.getColumn(com.renrator.nms.client.util.Utils.getBundleString("Remove"));
        removeTableColumn.setCellEditor(new RemoveCellEditor());
        removeTableColumn.setCellRenderer(new RemoveButtonRenderer());

        // Bridge nodes cannot use all-neighbours mode, so that button is disabled and serial mode
        // is forced. This second handler call clears the list again and enables the serial field
        // and the Add button.
        if (panelNode.isLeoAceBridgeNode()) {
            allButton.setEnabled(false);
            serialButton.setSelected(true);
            serialButtonActionPerformed(null);
        }
    }

    /**
     * Picks the enabled radio buttons and the default selection. A node with fewer than two radios
     * gets radio 1 only. Otherwise a radio whose silence-config state is 0 cannot be chosen, and
     * "Both" is offered only when neither state is 0.
     */
    private void displayRadioButtons() {
        int radioCount = panelNode.getNumRadios();

        // Covers a count of 0 as well as 1, so radio 1 is always enabled and selected here.
        if (radioCount < 2) {
            radio1Button.setEnabled(true);
            radio2Button.setEnabled(false);
            radioBothButton.setEnabled(false);

            radio1Button.setSelected(true);
        } else {
            // The Byte values are unboxed when compared with 0 below.
            Byte radio1State = panelNode.getNodeSysConfig().getMeshNodeRadioSilenceConfig().getRadio1State();
            Byte radio2State = panelNode.getNodeSysConfig().getMeshNodeRadioSilenceConfig().getRadio2State();

            // Radio 1's state is checked first, so when it is 0 radio 2 is chosen without looking
            // at radio 2's state. For example, states (0, 0) leave only radio 2 enabled.
            if (radio1State == 0) {
                radio1Button.setEnabled(false);
                radio2Button.setEnabled(true);
                radioBothButton.setEnabled(false);

                radio2Button.setSelected(true);
            } else if (radio2State == 0) {
                radio1Button.setEnabled(true);
                radio2Button.setEnabled(false);
                radioBothButton.setEnabled(false);

                radio1Button.setSelected(true);
            } else {
                radio1Button.setEnabled(true);
                radio2Button.setEnabled(true);
                radioBothButton.setEnabled(true);

                radioBothButton.setSelected(true);
            }
        }
    }

    /**
     * Attaches input filters so the Add checks see bounded input: at most 15 alphanumeric
     * characters for a serial number, and at most two hex digits per MAC octet.
     */
    private void addValidation() {
        AbstractDocument snDoc = (AbstractDocument) serialTextField.getDocument();
        snDoc.setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z]+"));

        // The loop covers all six octet fields through macTextFieldArray, which initData must have
        // filled first. The constructor's call order guarantees this.
        for (int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++) {
            AbstractDocument macDoc = (AbstractDocument) macTextFieldArray[i].getDocument();
            macDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        }
    }

    /**
     * The shared list is passed again and a full data-changed event is fired, so the table redraws
     * every row after any add, remove or clear.
     */
    private void updateNodeListTableModel() {
        nodeListTableModel.updateTable(nodeList);
        nodeListTableModel.fireTableDataChanged();
    }

    /**
     * All-neighbours mode takes no entries: every input and the Add button are disabled.
     */
    private void allButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_allButtonActionPerformed
        serialTextField.setEnabled(false);
        mac1TextField.setEnabled(false);
        mac2TextField.setEnabled(false);
        mac3TextField.setEnabled(false);
        mac4TextField.setEnabled(false);
        mac5TextField.setEnabled(false);
        mac6TextField.setEnabled(false);
        addButton.setEnabled(false);

        // The list and the fields are reset only when the mode actually changes. Clicking the
        // already-selected mode again keeps the entries.
        if (nbrOption != 1) {
            nodeList.clear();
            updateNodeListTableModel();
            nbrOption = 1;

            serialTextField.setText("");
            for (int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++)
                macTextFieldArray[i].setText("");
        }
    }//GEN-LAST:event_allButtonActionPerformed

    /**
     * Serial mode enables only the serial field and Add. Any MAC octets left from another mode are
     * cleared below when the mode changes.
     */
    private void serialButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_serialButtonActionPerformed
        serialTextField.setEnabled(true);
        mac1TextField.setEnabled(false);
        mac2TextField.setEnabled(false);
        mac3TextField.setEnabled(false);
        mac4TextField.setEnabled(false);
        mac5TextField.setEnabled(false);
        mac6TextField.setEnabled(false);
        addButton.setEnabled(true);

        // Mode 2 here matches SERIAL_NODES. The switch empties the list, so serial and MAC entries
        // are never mixed.
        if (nbrOption != 2) {
            nodeList.clear();
            updateNodeListTableModel();
            nbrOption = 2;

            serialTextField.setText("");
            for (int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++)
                macTextFieldArray[i].setText("");
        }
    }//GEN-LAST:event_serialButtonActionPerformed

    /**
     * MAC mode enables the six octet fields and Add, and disables the serial field.
     */
    private void macButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_macButtonActionPerformed
        serialTextField.setEnabled(false);
        mac1TextField.setEnabled(true);
        mac2TextField.setEnabled(true);
        mac3TextField.setEnabled(true);
        mac4TextField.setEnabled(true);
        mac5TextField.setEnabled(true);
        mac6TextField.setEnabled(true);
        addButton.setEnabled(true);

        // Mode 3 matches RADIO_MAC_NODES. The same clear-on-change rule as the other modes
        // applies.
        if (nbrOption != 3) {
            nodeList.clear();
            updateNodeListTableModel();
            nbrOption = 3;

            serialTextField.setText("");
            for (int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++)
                macTextFieldArray[i].setText("");
        }
    }//GEN-LAST:event_macButtonActionPerformed

    /**
     * Checks one entry for whichever listing mode is selected and appends it to nodeList. Each
     * failed check shows an error dialog and returns before anything is added. In all-neighbours
     * mode Add is disabled, and if it were called neither branch runs and only the table refresh
     * happens.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // If serial no list is selected, add the serial no specified in the serialTextField
        // into the nodeList
        if (serialButton.isSelected()) {
            String snString = serialTextField.getText();
	    // The length must be exactly 15. The document filter already caps input at 15, so this
	    // rejects shorter entries, for example a 12-character one.
	    if (snString.length() != SERIAL_NUMBER_LEN) {
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Node_serial_number_must_be") + " " + 
			    SERIAL_NUMBER_LEN + " " + com.renrator.nms.client.util.Utils.getBundleString("alpha-numeric_characters"), com.renrator.nms.client.util.Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
		return;
	    }

            // Skipping the first 7 characters of a 15-character serial leaves the last 8. For
            // example, with characters numbered 0 to 14, characters 7 to 14 are kept.
            String last8Digits = snString.substring(7);
            // A null result means the 8-character tail could not be turned into an address, and
            // the serial is rejected.
            String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);
            if (destNodeIpString == null) {
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_serial_number"), com.renrator.nms.client.util.Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Converting the address back must reproduce exactly the same 8 characters. Otherwise
            // the serial is rejected as invalid.
            String convertedSn = RenratorUtil.convertIpToFullSerial(destNodeIpString);
            if (!convertedSn.equals(last8Digits)) {
                JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_serial_number"), com.renrator.nms.client.util.Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // The derived address must also pass the node-internal address check before the serial
            // is accepted.
            int destNodeIp = RenratorIpAddress.getIpAddress(destNodeIpString);
            if (!RenratorUtil.validateNodeInternalIpAddr(destNodeIp)) {
                JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_serial_number"), com.renrator.nms.client.util.Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }

	    if (snString == null || snString.trim().equals("")) {
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number."), com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
		return;
	    }

            // The duplicate check compares the trimmed text with the stored entries, so the same
            // serial cannot be listed twice.
            if (nodeList.contains(snString.trim())) {
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Node_Serial") + 
			    " " + snString + " " + com.renrator.nms.client.util.Utils.getBundleString("is_already_added_to_the_neighbors_recovery_list."), com.renrator.nms.client.util.Utils.getBundleString("Configuration_Failure"),
						      JOptionPane.ERROR_MESSAGE);
		return;
	    }
		// Rejects a new entry once the list already holds 8. For example, at size 8 the test 8 > 7
		// fails the add, so at most 8 neighbours can be listed.
		if (nodeList.size() > 7) {
			JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Maximum_supported_neighbors_recovery_count_cannot_exceed_8."), com.renrator.nms.client.util.Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

	    nodeList.add(snString);
            serialTextField.setText("");
        } else if (macButton.isSelected()) {
	    // Joins the six octets with colons and upper-cases the result, so entries differing only
	    // in letter case count as duplicates and are stored in one form.
	    String macAddrString = new String(mac1TextField.getText() + ":" +
                                              mac2TextField.getText() + ":" +
                                              mac3TextField.getText() + ":" +
                                              mac4TextField.getText() + ":" +
                                              mac5TextField.getText() + ":" +
                                              mac6TextField.getText() ).toUpperCase();

	    // Each octet is at most two characters, so 17 is reached only when all six have exactly
	    // two: 6×2 + 5 colons = 17. For example, a single "0" in one field gives 16 and is
	    // rejected.
	    if (macAddrString.length() != 17) {
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_MAC_Address"), com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
		return;
	    }
	    
	    // The duplicate check runs on the upper-cased string, which is the same form that is
	    // stored.
	    if (nodeList.contains(macAddrString)) {
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("MAC_Address_is_already_in_the_filter_list"), com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    // Parsing is safe at this point because the length check forced two characters, and the
	    // filter allows only hex digits. For example, "0A" parses to 10.
	    int firstOctet = Integer.valueOf(mac1TextField.getText(), 16).intValue();
	    // The lowest bit of the first octet marks a multicast address. For example, "01" gives 1
	    // and is rejected, while "02" gives 2 and is accepted.
	    if ((firstOctet & 0x01) == 1) {
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("MAC_Address_is_invalid._Multicast_addresses_may_not_be_used."), com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
		return;
            } else if (macAddrString.equals("00:00:00:00:00:00")) {
		JOptionPane.showMessageDialog(this,com.renrator.nms.client.util.Utils.getBundleString( "MAC_Address_is_invalid."), com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
		return;
            } else if(nodeList.size() > 7) {
				JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Maximum_supported_neighbors_recovery_count_cannot_exceed_8."), com.renrator.nms.client.util.Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return;
	    }

	    // The octet fields are cleared only after a successful add. A failed add keeps the input
	    // so it can be corrected.
	    nodeList.add(macAddrString);

	    for (int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++)
		macTextFieldArray[i].setText("");
        }
        // Runs after either branch so the table shows the latest list. It is not reached when a
        // check returned early.
        updateNodeListTableModel();
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Builds the recovery record from the current selections and returns true once it is stored in
     * config. A false return leaves config unchanged. Empty lists, a missing choice, a bridge node
     * in all-neighbours mode, or a failed DFS login all cause false.
     */
    public boolean doOk(Object p) {
        NodeRecoveryInfo nodeRecoveryInfo = new NodeRecoveryInfo();
        ArrayList<Long> macAddrList = new ArrayList<Long>();
        ArrayList<String> serialList = new ArrayList<String>();

        // The record is addressed to the node this panel was opened for.
        nodeRecoveryInfo.setNodeIpAddr(panelNode.getNodeIp());

        // Read once here for the bonded channel and mode lookups in the DFS loop below.
        MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();

        // Check to see what has been selected: Radio 1 or Radio 2 or both radios.
        if (radio1Button.isSelected())
            nodeRecoveryInfo.setRadioMask(1);
        else if (radio2Button.isSelected())
            nodeRecoveryInfo.setRadioMask(0x2);
        else if (!radioBothButton.isSelected())
	    return false;
        else
            nodeRecoveryInfo.setRadioMask(3);

        // Node list type 1 means serial numbers, 2 means MAC addresses and 0 means all neighbours.
        // Only the list that matches the type gets entries; the other one stays empty.
        if (serialButton.isSelected()) {
            if (nodeList.size() <= 0) {
                JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("No_node_serial_numbers_entered."), com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Set node list type to serial numbers
            nodeRecoveryInfo.setNodeListType(1);

            // Set serial number list
            serialList.addAll(nodeList);
        } else if (macButton.isSelected()) {
            // An empty MAC list is refused before any conversion is tried.
            if (nodeList.size() <= 0) {
                JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("No_node_MAC_addresses_entered."), com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // Set node list type to radio MAC addresses
            nodeRecoveryInfo.setNodeListType(2);
            
            // Set Mac list
            java.util.Iterator nodeListIterator = nodeList.iterator();
            // Each stored "XX:XX:XX:XX:XX:XX" string is turned into a long before it goes into the
            // record's MAC list.
            while (nodeListIterator.hasNext()) {
                String mac = (String) nodeListIterator.next();
                macAddrList.add(Long.valueOf(RenratorMacAddress.getLongMacAddress(mac)));
            }            
        } else if (allButton.isSelected()) {
	    // Refused here as well, even though initData already disables this mode for bridge nodes.
	    if (panelNode.isLeoAceBridgeNode())
		return false;

            // Set node list type to all neighbor nodes
            nodeRecoveryInfo.setNodeListType(0);
        } else {
	    return false;
        }

		// These two values are overwritten on each pass of the loop. Only isDfsEnabled carries a
		// result out of it.
		short originalRadioMode = 0;
		short originalRadioChannel = 0;
		boolean isDfsEnabled = false;

		// check if country code is UNITED states and selected radio is dfs capable
		// then authentication is required
		for (byte radioIndex = 0; radioIndex < panelNode.getNumRadios(); radioIndex++) {
			// For each radio, a manual-override flag of 1 means the override channel and mode are
			// used. Otherwise the bonded values are used.
			if (panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1) {
				originalRadioChannel = panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioChan();
				originalRadioMode = (short) panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioMode();
			} else {
				// The bonded values are keyed by the interface index that NodeSysConfig derives
				// from the radio number, not by the radio number itself.
				originalRadioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
				originalRadioMode = mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
			}

			// The mode and channel are turned into protocol and channel indexes, which then select
			// the per-radio DFS-enable flag.
			byte protocolIdx = panelNode.getNodeSysConfig().radioBoundsGetProtocolIdx(radioIndex, (byte) originalRadioMode);
			byte channelIdx = panelNode.getNodeSysConfig().radioBoundsGetChannelIdx(radioIndex, originalRadioChannel, (byte) originalRadioMode);

			// A DFS-enabled radio counts only if the user chose it: radio index 0 for radio 1,
			// index 1 for radio 2, and any index when "Both" is selected.
			if (panelNode.getNodeSysConfig().getBr()[radioIndex].getDfsEnable(protocolIdx, channelIdx) == 1) {
				if ((radio1Button.isSelected() && radioIndex == 0) || (radio2Button.isSelected() && radioIndex == 1) || (radioBothButton.isSelected()))
					isDfsEnabled = true;
			}
		}

		// Authentication is needed only when a chosen radio is on a DFS-enabled channel and the
		// radio country code string equals one of the two values tested below.
		if (isDfsEnabled) {
			//check country code for united states
			String radioCountryCode = panelNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
			if (radioCountryCode.equals("840") || radioCountryCode.equals("842")) {
				// dfs channel capable and country code is US so authentication is required.
				// get the Node Serial number of the node.
				ArrayList<String> nodeSerials = new ArrayList<String>();
				// The node's own serial number is the only entry passed to the login dialog.
				nodeSerials.add(panelNode.getNodeSysConfig().getNmc().getSerNo());

				//Launch the authentication confirmation panel
				DfsAuthentication dfsAuthentication = new DfsNodeAuthentication();
				Frame topFrame = NmsView.getInstance();
				RadioDFSChannelLoginDialog dfsChannelDialog = new RadioDFSChannelLoginDialog(topFrame,
                        com.renrator.nms.client.util.Utils.getBundleString("Authenticate_DFS_Channel_usage"), true, dfsAuthentication, nodeSerials);
				dfsChannelDialog.setVisible(true);

				// The result is read once setVisible returns. A failed authentication returns
				// false before anything is stored.
				if (!dfsChannelDialog.isAuthenticationSuccess()) {
					return false;
				}
			}
		}

		// The information message appears before the lists are set, and doOk always returns true
		// after it.
		JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Node_Recovery_info_msg") + "\n" +
                com.renrator.nms.client.util.Utils.getBundleString("recovered_info_msg"), com.renrator.nms.client.util.Utils.getBundleString("Information"),
                JOptionPane.INFORMATION_MESSAGE);

        // Set serial and mac addr lists
        nodeRecoveryInfo.setSerialList(serialList);
        // For serial mode the MAC list stays empty, and the reverse holds for MAC mode. In
        // all-neighbours mode both lists are empty.
        nodeRecoveryInfo.setMacAddrList(macAddrList);

        // The finished record goes into the inherited config field, together with the mesh id
        // captured when the panel was built.
        config = nodeRecoveryInfo;
        configMeshId = currentMeshId;
        
        return true;
    }
    
    /**
     * Does nothing. Entries exist only in this panel's list until doOk stores them.
     */
    public void doCancel(Object p) {
    }
   
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JRadioButton allButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTextField mac1TextField;
    private javax.swing.JTextField mac2TextField;
    private javax.swing.JTextField mac3TextField;
    private javax.swing.JTextField mac4TextField;
    private javax.swing.JTextField mac5TextField;
    private javax.swing.JTextField mac6TextField;
    private javax.swing.JRadioButton macButton;
    private javax.swing.JLabel newMacLabel;
    private javax.swing.JPanel nodeListPanel;
    private javax.swing.JRadioButton radio1Button;
    private javax.swing.JRadioButton radio2Button;
    private javax.swing.JRadioButton radioBothButton;
    private javax.swing.JRadioButton serialButton;
    private javax.swing.JTextField serialTextField;
    // End of variables declaration//GEN-END:variables
    class RemoveCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
        /**
         * One button is reused as the editor component for every row of the Remove column.
         */
        JButton button;
        String value = null;
        protected static final String DEL = "Remove";

        /**
         * The action command is set to DEL so actionPerformed can check it is handling a click
         * from its own button.
         */
        public RemoveCellEditor() {
            button = new JButton();
            button.setText(com.renrator.nms.client.util.Utils.getBundleString("Remove"));
            button.setActionCommand(DEL);
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        /**
         * Removes the entry in the row being edited, refreshes the table, and ends editing so the
         * row shows the renderer again.
         */
        public void actionPerformed(ActionEvent e) {
            if (DEL.equals(e.getActionCommand())) {
                // The row index comes from the table view, so it is mapped through the sorter to
                // find the model row.
                int selected = nodeListTablePanel.getTable().getSelectedRow();
                selected = nodeListTablePanel.getSorter().modelIndex(selected);
                // Column 0 of the model holds the entry string. Its text is used as the key to
                // remove from the shared list.
                String nodeStr = nodeListTableModel.getValueAt(selected, 0).toString();

                if(nodeStr != null) {
                    // ArrayList.remove(Object) removes the first equal entry. Add allows no
                    // duplicates, so that is the only one.
                    nodeList.remove(nodeStr);
                }

                updateNodeListTableModel();
                // fireEditingStopped is called after the list update, so the table leaves edit
                // mode on the refreshed data.
                fireEditingStopped();
            }
        }

        /**
         * A null value is returned because removal changes nodeList directly, not by storing a
         * value back into the model.
         */
        public Object getCellEditorValue() {
            return null;
        }

        /**
         * The label is reset on every call. The value, selection and position passed in are
         * ignored, so every row gets the same button.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            button.setText(com.renrator.nms.client.util.Utils.getBundleString("Remove"));
            return button;
        }
    }

    /**
     * Draws every cell of the Remove column as a borderless button. The renderer does not react to
     * clicks; RemoveCellEditor does.
     */
    class RemoveButtonRenderer extends JButton implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The border is removed on each render, matching the editor button, which has
            // setBorderPainted(false).
            setBorder(null);
            setText(com.renrator.nms.client.util.Utils.getBundleString("Remove"));
            return this;
        }
    }

    /**
     * The six octet fields line up with the six ":"-separated parts of the string that Add builds.
     */
    private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
    private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];
    /**
     * Shares nodeList with the table, and updateNodeListTableModel pushes every change to the list
     * into it.
     */
    private NodeListTableModel nodeListTableModel;
    private NmsNode panelNode;
    /**
     * Holds serial numbers or upper-cased MAC strings, never both, and at most 8 entries added
     * through Add.
     */
    private ArrayList<String> nodeList;
    /**
     * 0 before any mode is chosen, then 1, 2 or 3, the same values as ALL_NODES, SERIAL_NODES and
     * RADIO_MAC_NODES.
     */
    private int nbrOption;
    private static final int ALL_NODES = 1;
    private static final int SERIAL_NODES = 2;
    private static final int RADIO_MAC_NODES = 3;
    /**
     * Add requires serial numbers of exactly this length, and the serial field's filter caps input
     * at 15 as well.
     */
    private static final int SERIAL_NUMBER_LEN = 15;
    private static final int MAX_RADIO_COUNT = 2;
	/**
	 * The same table panel as nodeListPanel, cast once in initData for access to its table and
	 * sorter.
	 */
	private RenratorJTablePanel nodeListTablePanel;
    /**
     * Field initialisers run before the constructor body, so this holds the current mesh id at the
     * time the panel is created, not at the time doOk runs.
     */
    private int currentMeshId = NmsView.getInstance().getCurrentMeshId();

}
