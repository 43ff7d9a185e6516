/*
 * Edits a VAP's MAC access-control list and its allow/deny choice in a Swing panel, and keeps
 * every change in the list model until doOk. initData copies the VAP's ACL entries into two sorted
 * models. macListModel is what the list shows and what the add and remove buttons change;
 * originalListModel is a snapshot taken at load time. addMac builds a MAC from six hex fields,
 * whose documents addValidation filters and chains so focus jumps forward after two digits. doOk
 * diffs the two models, and the radio choice against originalDenyState, to flag entries in the
 * VAP's ACL map for removal or addition, then sets the VAP policy byte and the config result.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public class VapMacFilterPanel extends AbstractConfigPanel implements TlvConstants {

    //Constructor
    public VapMacFilterPanel(String apGroupName, VapConfig vapConfig) {
        // Passes no node and false, so doOk hands back the VAP config itself rather than an
        // ApNode.
        this(apGroupName, vapConfig, null, false);
    }

    public VapMacFilterPanel(String apGroupName, VapConfig vapConfig, ApNode node, boolean setOnApNode) {
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        panelVapConfig = vapConfig;
        apNode = node;
        this.apGroupName = apGroupName;
        this.setOnApNode = setOnApNode;
        // Both models must exist before initComponents, because it binds macList to macListModel
        // and JList.setModel rejects null.
        macListModel = new SortedListModel();
        originalListModel = new SortedListModel();
        // Created ahead of initComponents, which hangs this border on the new-entry panel.
        newListBorder = new TitledBorder(Utils.getBundleString("New_List_Entry"));
        initComponents();
        // MyDocumentListener finds the next field through this array order, mac1 to mac6, so the
        // array must be filled after initComponents creates the fields and must keep this order.
        macTextFieldArray[0] = mac1TextField;
        macTextFieldArray[1] = mac2TextField;
        macTextFieldArray[2] = mac3TextField;
        macTextFieldArray[3] = mac4TextField;
        macTextFieldArray[4] = mac5TextField;
        macTextFieldArray[5] = mac6TextField;
        addValidation();
        // Runs last because it sets the radio buttons and fills macListModel, and both are made in
        // initComponents.
        initData();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        denyRadioButton = new JRadioButton();
        permitRadioButton = new JRadioButton();
        jPanel4 = new JPanel();
        macListLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        macList = new JList<>();
        jPanel2 = new JPanel();
        jPanel7 = new JPanel();
        removeButton = new JButton();
        removeAllButton = new JButton();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        newMacLabel = new JLabel();
        jPanel6 = new JPanel();
        mac1TextField = new JTextField();
        jLabel3 = new JLabel();
        mac2TextField = new JTextField();
        jLabel4 = new JLabel();
        mac3TextField = new JTextField();
        jLabel5 = new JLabel();
        mac4TextField = new JTextField();
        jLabel6 = new JLabel();
        mac5TextField = new JTextField();
        jLabel7 = new JLabel();
        mac6TextField = new JTextField();
        addButton = new JButton();

        // Layout: radio buttons at the top, the list with its remove buttons in the centre and the
        // new-entry row at the bottom, 20 pixels apart.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 20));

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        buttonGroup1.add(denyRadioButton);
        // Deny is only the starting state here; initData then sets the real choice from the VAP
        // policy byte.
        denyRadioButton.setSelected(true);
        denyRadioButton.setText(Utils.getBundleString("Prevent_Access_to_MAC_addresses_in_List")); // NOI18N
        jPanel1.add(denyRadioButton);

        buttonGroup1.add(permitRadioButton);
        permitRadioButton.setText(Utils.getBundleString("Allow_Access_to_MAC_addresses_in_List")); // NOI18N
        jPanel1.add(permitRadioButton);

        add(jPanel1, BorderLayout.NORTH);

        jPanel4.setLayout(new BorderLayout());

        macListLabel.setText(ApGuiUtils.getBundleString("ACL_List")); // NOI18N
        jPanel4.add(macListLabel, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(150, 80));

        macList.setModel(macListModel);
        macList.setMinimumSize(new Dimension(150, 80));
        // The prototype string fixes cell width and height without measuring every entry, and with
        // six visible rows it sets the scroll pane's preferred viewport.
        macList.setPrototypeCellValue("88:88:88:88:88:88:88:88:88");
        macList.setVisibleRowCount(6);
        jScrollPane1.setViewportView(macList);

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        // Zero rows and one column stack the two remove buttons vertically at equal size.
        jPanel7.setLayout(new GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove")); // NOI18N
        removeButton.setToolTipText(Utils.getBundleString("Delete_selected_filters.")); // NOI18N
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeMac(evt);
            }
        });

        jPanel7.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All")); // NOI18N
        removeAllButton.setToolTipText(Utils.getBundleString("Delete_all_filters")); // NOI18N
        removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllMacs(evt);
            }
        });

        jPanel7.add(removeAllButton);

        jPanel2.add(jPanel7, BorderLayout.SOUTH);

        jPanel4.add(jPanel2, BorderLayout.EAST);

        add(jPanel4, BorderLayout.CENTER);

        jPanel3.setBorder(newListBorder);
        jPanel3.setLayout(new GridBagLayout());

        jPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

        newMacLabel.setText(Utils.getBundleString("MAC_Address:")); // NOI18N
        jPanel5.add(newMacLabel);

        jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.LINE_AXIS));

        // Two columns per field fit one octet; the colons between fields are plain labels and
        // never reach the field text.
        mac1TextField.setColumns(2);
        jPanel6.add(mac1TextField);

        jLabel3.setText(":");
        jPanel6.add(jLabel3);

        mac2TextField.setColumns(2);
        jPanel6.add(mac2TextField);

        jLabel4.setText(":");
        jPanel6.add(jLabel4);

        mac3TextField.setColumns(2);
        jPanel6.add(mac3TextField);

        jLabel5.setText(":");
        jPanel6.add(jLabel5);

        mac4TextField.setColumns(2);
        jPanel6.add(mac4TextField);

        jLabel6.setText(":");
        jPanel6.add(jLabel6);

        mac5TextField.setColumns(2);
        jPanel6.add(mac5TextField);

        jLabel7.setText(":");
        jPanel6.add(jLabel7);

        mac6TextField.setColumns(2);
        jPanel6.add(mac6TextField);

        jPanel5.add(jPanel6);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(jPanel5, gridBagConstraints);

        addButton.setText(Utils.getBundleString("Add")); // NOI18N
        addButton.setToolTipText(Utils.getBundleString("Add_this_MAC_address_to_filter_list.")); // NOI18N
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addMac(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(addButton, gridBagConstraints);

        add(jPanel3, BorderLayout.SOUTH);

    }//GEN-END:initComponents

    //GEN-FIRST:event_removeAllMacs
    private void removeAllMacs(ActionEvent evt) {
        // Only the shown list changes; the VAP's ACL map is updated from the difference in doOk.
        macListModel.removeAllElements();
    }//GEN-LAST:event_removeAllMacs

        //GEN-FIRST:event_removeMac
        private void removeMac(ActionEvent evt) {
        // Every selected row comes back here, so a multi-selection goes in one click. Removing by
        // value rather than by index avoids index shifts as the sorted model shrinks.
        Object[] macAddresses = macList.getSelectedValues();
        for (int i = 0; i < macAddresses.length; i++) {
            macListModel.removeElement(macAddresses[i]);
        }
    }

    //GEN-LAST:event_removeMac
    
    //GEN-FIRST:event_addMac
    private void addMac(ActionEvent evt) {
        // Caps the list at 128 entries before any parsing; the check uses the current model size,
        // so removals made in this session free room.
        if (macListModel.size() >= 128) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cannot_add_more_than") + " " + 128 + " " + ApGuiUtils.getBundleString("MAC_Address_in_the_filter_list"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        //Assemble the MAC address from the field values
        String macAddrString = new String(mac1TextField.getText() + ":" + mac2TextField.getText() + ":" + mac3TextField.getText() + ":" + mac4TextField.getText() + ":" + mac5TextField.getText() + ":" + mac6TextField.getText()).toUpperCase();

        //First check to ensure that all mac address fields are set
        if (macAddrString.length() != 17) {
            // Reached when the six fields together hold anything but 12 characters. Five colons
            // plus twelve digits make 17, so an empty or one-digit field, such as "A" in the
            // first, gives 16.
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The text was uppercased above, so "aa:..." and "AA:..." count as the same entry.
        if (macListModel.contains(macAddrString)) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_is_already_in_the_filter_list"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        //Should the MAC address be ff:ff:ff:ff:ff:ff
        if (macAddrString.equals("FF:FF:FF:FF:FF:FF")) {
            // The broadcast check comes before the multicast one so FF:FF:FF:FF:FF:FF gets this
            // specific message; its first octet 0xFF is odd and would otherwise fail the multicast
            // test.
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("MAC_Address_is_invalid.") + " " + ApGuiUtils.getBundleString("Broadcast_addresses_may_not_be_used."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        //Is the MAC address a multicast address
        int firstOctet = Integer.valueOf(mac1TextField.getText(), 16);
        //First octet should be even
        if ((firstOctet & 0x01) == 0x01) {
            // The low bit of the first octet marks a group address: "01" parses to 1, the bit is
            // set and the address is rejected, while "02" parses to 2 and passes.
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("MAC_Address_is_invalid.") + " " + ApGuiUtils.getBundleString("Multicast_addresses_may_not_be_used."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        //Is the MAC address 00:00:00:00:00:00
        if (macAddrString.equals("00:00:00:00:00:00")) {
            // The all-zero address is caught only here, because its first octet 0 is even and
            // passes the multicast test.
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("MAC_Address_is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The sorted model places the new MAC in order; nothing reaches the VAP config until doOk.
        macListModel.addElement(macAddrString);

        //Clear the text fields
        for(int i=0; i<6; i++) {
            // Clearing all six fields readies the row for the next address.
            macTextFieldArray[i].setText("");
        }
    }

    //GEN-LAST:event_addMac
    protected class MyDocumentListener implements DocumentListener {

        /**
         * Finds which of the first five fields owns the changed document. Once that field holds
         * two characters, it moves focus to the next field and selects its text so new typing
         * replaces it. The sixth field has no successor, so the loop stops at index 4.
         */
        public void insertUpdate(DocumentEvent e) {
            Document doc = e.getDocument();
            for(int i=0; i<5; i++) {
                JTextField tf = macTextFieldArray[i];
                if(tf.getDocument() != doc) {
                    continue;
                }
                if(doc.getLength() == 2) {
                    macTextFieldArray[i+1].requestFocus();
                    macTextFieldArray[i+1].selectAll();
                }
                // Only one field can own the document, so the search ends at the match.
                break;
            }
        }

        /**
         * Deletions and attribute changes never move focus.
         */
        public void removeUpdate(DocumentEvent e) {
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    private void addValidation() {

        // One listener instance serves all fields and tells them apart by comparing documents.
        MyDocumentListener docListener = new MyDocumentListener();

        // The cast holds for a JTextField's default PlainDocument, which extends AbstractDocument.
        AbstractDocument mac1Doc = (AbstractDocument) mac1TextField.getDocument();
        // Each field gets a DocumentSizeFilter built with 2 and a hex-digit pattern, with the same
        // arguments for all six.
        mac1Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac1Doc.addDocumentListener(docListener);

        AbstractDocument mac2Doc = (AbstractDocument) mac2TextField.getDocument();
        mac2Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac2Doc.addDocumentListener(docListener);

        AbstractDocument mac3Doc = (AbstractDocument) mac3TextField.getDocument();
        mac3Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac3Doc.addDocumentListener(docListener);

        AbstractDocument mac4Doc = (AbstractDocument) mac4TextField.getDocument();
        mac4Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac4Doc.addDocumentListener(docListener);

        AbstractDocument mac5Doc = (AbstractDocument) mac5TextField.getDocument();
        mac5Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac5Doc.addDocumentListener(docListener);

        AbstractDocument mac6Doc = (AbstractDocument) mac6TextField.getDocument();
        // The sixth document gets the filter but no listener, which matches MyDocumentListener
        // having no field to move to after mac6.
        mac6Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));

    }

    /**
     * Greys out both radio buttons, so the allow/deny choice shown stays as it is.
     */
    private void disableDenyPermitSwitch() {
        denyRadioButton.setEnabled(false);
        permitRadioButton.setEnabled(false);
    }

    private void initData() {
        //Initialize the deny permit state
        byte vapAclPolicy = panelVapConfig.getVapAclPolicy();
        // Policy byte 1 selects permit; any other value, including 0 for no ACL, shows deny.
        if (vapAclPolicy == 1) {
            denyRadioButton.setSelected(false);
            permitRadioButton.setSelected(true);
        } else {
            denyRadioButton.setSelected(true);
            permitRadioButton.setSelected(false);
        }
        // Saved so doOk can tell whether the user flipped the policy.
        originalDenyState = denyRadioButton.isSelected();

        //Initialize the list
        HashMap<Long, AclConfig> aclMap = panelVapConfig.getAclConfigList();
        // Each ACL entry's MAC goes into both models. originalListModel is never changed after
        // this and serves as the baseline for doOk's diff.
        for (AclConfig aclConfig : aclMap.values()) {
            String macAddr = RenratorMacAddress.getStrMacAddress(aclConfig.getMacAddress());
            macListModel.addElement(macAddr);
            originalListModel.addElement(macAddr);
        }
    }

    private void addToAclConfigList(String macAddrString) {
        // Builds a fresh AclConfig for the MAC with policy 2 for deny or 1 for permit and add flag
        // 1. put keys it by the numeric MAC, so it replaces any entry already held for that
        // address, including one just flagged by removeFromAclConfigList.
        boolean denyState = denyRadioButton.isSelected();
        long macAddrLong = RenratorMacAddress.getLongMacAddress(macAddrString);
        AclConfig aclConfig = new AclConfig();
        aclConfig.setMacAddress(macAddrLong);
        aclConfig.setPolicy(denyState ? (byte) 2 : (byte) 1);
        aclConfig.setAclAddFlag((byte) 1);
        panelVapConfig.getAclConfigList().put(macAddrLong, aclConfig);
    }

    private void removeFromAclConfigList(String macAddrString) {
        // Marks the existing entry with add flag 0 instead of deleting it from the map; a MAC with
        // no entry is ignored.
        long macAddrLong = RenratorMacAddress.getLongMacAddress(macAddrString);
        HashMap<Long, AclConfig> aclMap = panelVapConfig.getAclConfigList();
        AclConfig curAclConfig = aclMap.get(macAddrLong);
        if (curAclConfig != null) {
            curAclConfig.setAclAddFlag((byte) 0);
        }
    }

    public boolean doOk(Object o) {
        boolean denyState = denyRadioButton.isSelected();
        int originalEntries = originalListModel.size();
        int macEntries = macListModel.size();
        String macAddrString;
        //Check if there were deletions
        boolean atLeastOneDeletion = false;
        for (int i = 0; i < originalEntries; i++) {
            macAddrString = (String) originalListModel.getElementAt(i);
            if (!macListModel.contains(macAddrString)) {
                atLeastOneDeletion = true;
                break;
            }
        }

        //First process deletions
        for (int i = 0; i < originalEntries; i++) {
            macAddrString = (String) originalListModel.getElementAt(i);
            // Flags an original MAC when the user dropped it. When the allow/deny choice changed,
            // it flags every original MAC, since all their stored policies are now stale.
            if (!macListModel.contains(macAddrString) || denyState != originalDenyState) {
                removeFromAclConfigList(macAddrString);
            }
        }

        //Now process the additions
        for (int i = 0; i < macEntries; i++) {
            macAddrString = (String) macListModel.getElementAt(i);
            // Adds each MAC new to the list, or every listed MAC when the policy changed. This
            // must run after the deletions: a kept MAC loaded as deny and now set to permit has
            // its old entry flagged 0 first, then replaced by a new one with policy 1 and flag 1.
            // The reverse order would flag the fresh entry.
            if (!originalListModel.contains(macAddrString) || denyState != originalDenyState) {
                addToAclConfigList(macAddrString);
            }
        }

        // An empty list sets policy 0 whatever the radio choice; otherwise the policy is 2 for
        // deny and 1 for permit, the same codes getDisplayFromVapAclPolicy shows.
        if (macEntries == 0) {
            panelVapConfig.setVapAclPolicy((byte) 0);
        } else {
            panelVapConfig.setVapAclPolicy(denyState ? (byte) 2 : (byte) 1);
        }
        // Hands the caller either the AP node or the edited VAP config, chosen by the constructor
        // flag.
        if (setOnApNode) {
            config = apNode;
        } else {
            config = panelVapConfig;
        }
        return true;
    }

    /**
     * Nothing to roll back, since the VAP config is only written in doOk.
     */
    public void doCancel(Object o) {
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JRadioButton denyRadioButton;
    private JRadioButton permitRadioButton;
    private JList macList;
    private JScrollPane jScrollPane1;
    private JLabel macListLabel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel newMacLabel;
    private TitledBorder newListBorder;
    private JPanel jPanel6;
    private JTextField mac1TextField;
    private JLabel jLabel3;
    private JTextField mac2TextField;
    private JLabel jLabel4;
    private JTextField mac3TextField;
    private JLabel jLabel5;
    private JTextField mac4TextField;
    private JLabel jLabel6;
    private JTextField mac5TextField;
    private JLabel jLabel7;
    private JTextField mac6TextField;
    private JButton addButton;
    private JPanel jPanel7;
    private JButton removeButton;
    private JButton removeAllButton;
// End of variables declaration//GEN-END:variables
    private boolean setOnApNode = false;
    private ApNode apNode = null;
    private String apGroupName;
    private int currentMeshId;
    /**
     * Working copy shown in the list; add and remove act only here.
     */
    private SortedListModel macListModel;
    /**
     * Load-time snapshot of the VAP's ACL MACs that doOk compares against.
     */
    private SortedListModel originalListModel;
    private boolean originalDenyState = false;
    /**
     * Display words for policy codes 1, 2, 0 and 3, used by getDisplayFromVapAclPolicy.
     */
    private static String VAPACLALLOW = "ALLOW";
    private static String VAPACLDENY = "DENY";
    private static String VAPACLNOACL = "NO ACL";
    private static String VAPACLFLUSH = "FLUSH";
    private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
    /**
     * Slots 0 to 5 are filled with mac1 to mac6 by the constructor.
     */
    private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];
    private VapConfig panelVapConfig;

    /**
     * Maps a policy byte to its display word: 0 is NO ACL, 1 ALLOW, 2 DENY and 3 FLUSH; any other
     * value returns an empty string.
     */
    public static String getDisplayFromVapAclPolicy(byte vapAclPolicyByte) {
        String vapAclPolicy = "";
        switch (vapAclPolicyByte) {
            case 0:
                vapAclPolicy = VAPACLNOACL;
                break;
            case 1:
                vapAclPolicy = VAPACLALLOW;
                break;
            case 2:
                vapAclPolicy = VAPACLDENY;
                break;
            case 3:
                vapAclPolicy = VAPACLFLUSH;
                break;
            default:
                break;
        }
        return vapAclPolicy;
    }

    public static void main(String args[]) {
        // Builds the dialog on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ConfigDialog(new JFrame(), true, Utils.getBundleString("Mac_Address_Filters"), new VapMacFilterPanel(null, null), null).setVisible(true);
            }
        });
    }

    /**
     * Returns null here and true below; the panel adds no wizard-step checks of its own.
     */
    public String wizardValidateContents() {
        return null;
    }

    public boolean wizardAllowNext() {
        return true;
    }
}
