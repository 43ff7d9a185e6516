/*
 * Edits the VLAN ACL of one VAP, which is a sorted list of VLAN IDs plus a deny-or-allow choice,
 * read from and written back into a VapConfig. initData copies the VapConfig's VlanAclConfig map
 * into two list models: one the user edits with the Add, Remove and Remove All buttons, and one
 * kept as the starting snapshot. doOk compares the two and changes the VapConfig's map in place.
 * It gives dropped IDs add flag 0, puts new or re-policied IDs with add flag 1, and then sets the
 * VAP-level policy byte. The VapConfig changes only in doOk, and doCancel does nothing.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.tlv.data.VlanAclConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;

import java.util.Collection;
import java.util.HashMap;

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

public class VlanAclPanel extends AbstractConfigPanel implements TlvConstants {

	private int currentMeshId; 
    private ApNode panelNode;
    
	/**
	 * These are the display strings that getDisplayFromVapAclPolicy returns for policy bytes 0 to
	 * 3.
	 */
	private static String VAPACLALLOW = "ALLOW";
	private static String VAPACLDENY = "DENY";
	private static String VAPACLNOACL = "NO ACL";
	private static String VAPACLFLUSH = "FLUSH";
 
	public VlanAclPanel(ApNode apNode, String vapName) {
		this(apNode, vapName, null);
	}
	public VlanAclPanel(ApNode apNode, String vapName, VapConfig currentVapConfig) {
		// Captured once here and copied to configMeshId by doOk.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();

		config = apNode;
		// With no VapConfig passed in, the VAP is looked up by vapName in the node's system
		// config.
		if (currentVapConfig != null)
			panelVapConfig = currentVapConfig;
		else
			panelVapConfig = apNode.getApSysConfig().getVapConfigList().
				get(vapName);   

		// The list models and the border are created before initComponents, which wires them into
		// the list and panel; addValidation and initData then need the widgets it creates.
		macListModel = new SortedListModel();
		originalListModel = new SortedListModel();
		newListBorder = new TitledBorder(Utils.getBundleString("New_List_Entry"));
		initComponents();
		
		addValidation();
		initData();
	}
	
	private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        denyRadioButton = new javax.swing.JRadioButton();
        permitRadioButton = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        macListLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        macList = new javax.swing.JList();
        jPanel2 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        removeButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        newMacLabel = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        mac1TextField = new javax.swing.JTextField();
        addButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout(0, 20));

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        buttonGroup1.add(denyRadioButton);
        // Deny is the default choice, and initData switches to permit only when the stored policy
        // byte is 1.
        denyRadioButton.setSelected(true);
        denyRadioButton.setText(Utils.getBundleString("Prevent_Access_to_VLAN_IDs_in_List"));
        jPanel1.add(denyRadioButton);

        buttonGroup1.add(permitRadioButton);
        permitRadioButton.setText(Utils.getBundleString("Allow_Access_to_VLAN_IDs_in_List"));
        jPanel1.add(permitRadioButton);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel4.setLayout(new java.awt.BorderLayout());

        macListLabel.setText(Utils.getBundleString("VLAN_ACL_List"));
        jPanel4.add(macListLabel, java.awt.BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));

        macList.setModel(macListModel);
        macList.setMinimumSize(new java.awt.Dimension(150, 80));
        // The prototype value only sizes the list cells for layout.
        macList.setPrototypeCellValue("88:88:88:88:88:88:88:88:88");
        macList.setVisibleRowCount(6);
        jScrollPane1.setViewportView(macList);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText(Utils.getBundleString("Delete_selected_filters."));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeMac(evt);
            }
        });

        jPanel7.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText(Utils.getBundleString("Delete_all_filters"));
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllMacs(evt);
            }
        });

        jPanel7.add(removeAllButton);

        jPanel2.add(jPanel7, java.awt.BorderLayout.SOUTH);

        jPanel4.add(jPanel2, java.awt.BorderLayout.EAST);

        add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel3.setBorder(newListBorder);
        jPanel3.setLayout(new java.awt.GridBagLayout());

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

        newMacLabel.setText(Utils.getBundleString("VLAN_ID:"));
        jPanel5.add(newMacLabel);

        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.X_AXIS));

        mac1TextField.setColumns(4);
        jPanel6.add(mac1TextField);

        jPanel5.add(jPanel6);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(jPanel5, gridBagConstraints);

        addButton.setText(Utils.getBundleString("Add"));
        addButton.setToolTipText(Utils.getBundleString("Add_this_VLAN_ID_to_filter_list."));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addMac(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(addButton, gridBagConstraints);

        add(jPanel3, java.awt.BorderLayout.SOUTH);
    }
	
	private void removeAllMacs(java.awt.event.ActionEvent evt) {
		 // Clears only the edited list, and originalListModel keeps its entries, so doOk then
		 // gives every original ID add flag 0.
		 macListModel.removeAllElements();
	}
	
	private void removeMac(java.awt.event.ActionEvent evt) {
		// Removes each selected entry; with nothing selected the array is empty and the list stays
		// as it is.
		Object[] macAddresses = macList.getSelectedValues();
		for (int i=0; i<macAddresses.length; i++) {
		    macListModel.removeElement(macAddresses[i]);
		}
	}
	
	private void addMac(java.awt.event.ActionEvent evt) {

		// At most 32 IDs may be listed, and the check runs before the text field is read, so a
		// full list rejects any input.
		if (macListModel.size() >= 32) {
			JOptionPane.showMessageDialog(this, 
					ApGuiUtils.getBundleString("Cannot_add_more_than") + " " + 32 + " " 
					+ ApGuiUtils.getBundleString("VLAN_Ids_in_the_filter_list"),
					Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}

		String macAddrString = new String( mac1TextField.getText() );
		// isEmpty is tested first so parseInt never sees an empty string. Valid IDs run from 2 to
		// 4094: 1 and 4095 are rejected and 4094 is accepted. The field's document filter is set
		// in addValidation with a size of 4 and a digits pattern.
		if (macAddrString.isEmpty() || Integer.parseInt(macAddrString) < 2 || Integer.parseInt(macAddrString) > 4094) {
			JOptionPane.showMessageDialog(this, 
					ApGuiUtils.getBundleString("VLAN_ID_is_out_of_range_[2-4094]"), 
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Duplicates are found by string equality with the entries already in the model.
		if ( macListModel.contains(macAddrString)) {
			JOptionPane.showMessageDialog(this, 
					Utils.getBundleString("VLAN_ID_is_already_in_the_filter_list"),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;                    
		}

		macListModel.addElement(macAddrString);
		// The field is cleared only after a successful add, so rejected input stays in place to be
		// corrected.
		mac1TextField.setText("");
	}

	/**
	 * The callbacks take no action, and insertUpdate only reads the event's document.
	 */
	protected class MyDocumentListener implements DocumentListener {

		@SuppressWarnings("unused")
        public void insertUpdate(DocumentEvent e) {
			Document doc = e.getDocument();
		}
		public void removeUpdate(DocumentEvent e) {
		}
		public void changedUpdate(DocumentEvent e) {
		}
	}

	private void addValidation() {
		MyDocumentListener docListener = new MyDocumentListener();

		AbstractDocument mac1Doc = (AbstractDocument)mac1TextField.getDocument();
		mac1Doc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
		mac1Doc.addDocumentListener(docListener);
	}

	private void disableDenyPermitSwitch() {
		denyRadioButton.setEnabled(false);
		permitRadioButton.setEnabled(false);
	}
    
	private void initData() {

		byte vlanAclPolicy = panelVapConfig.getVlanAclPolicy();

		// Policy 1 means allow, and any other value leaves deny selected.
		if (vlanAclPolicy == 1) {
			denyRadioButton.setSelected(false);
			permitRadioButton.setSelected(true);
		}

		HashMap<Short, VlanAclConfig> aclMap =  panelVapConfig.getVlanAclConfigList();
		Collection<VlanAclConfig> col = aclMap.values();

		// Each stored entry goes into both models as its decimal string, so doOk can compare the
		// two lists by string. Once any entry exists, the deny and permit buttons are disabled, so
		// the choice can only be made for a list that starts empty.
		for (VlanAclConfig aclConfig: col) {   
		    // this sets the value of originalDenyState from the last VlanAclConfig
			originalDenyState =  aclConfig.getPolicy() == 2 ? true : false;

		    String vlanId = Integer.toString(aclConfig.getVlanId());
		   
		    macListModel.addElement(vlanId);
		    originalListModel.addElement(vlanId);

		    //disable the radio buttons which determine allow or deny
		    disableDenyPermitSwitch();
		}
	}

	/**
	 * Builds a new VlanAclConfig with policy 2 for deny or 1 for allow and add flag 1, and
	 * replaces any map entry with the same VLAN ID.
	 */
	private void addToAclConfigList(String vlanIdStr) {
		boolean but = denyRadioButton.isSelected();

		VlanAclConfig aclConfig = new VlanAclConfig();

		aclConfig.setVlanId(Short.parseShort(vlanIdStr));
		aclConfig.setPolicy(but ? (byte)2 : (byte)1);
		aclConfig.setVlanAclAddFlag((byte)1);

		panelVapConfig.getVlanAclConfigList().put(Short.parseShort(vlanIdStr), aclConfig);
		return;
	}

	/**
	 * The entry stays in the map: an existing entry only gets add flag 0, and an ID with no entry
	 * is ignored.
	 */
	private void removeFromAclConfigList(String vlanIdString) {

		HashMap<Short, VlanAclConfig> aclMap =  panelVapConfig.getVlanAclConfigList();
		Short vlanId = Short.parseShort(vlanIdString);

		VlanAclConfig curAclConfig = aclMap.get(vlanId);

		if (curAclConfig != null) {
			curAclConfig.setVlanAclAddFlag((byte)0);
		}

		return;
	}

	@Override
    public boolean doOk(Object obj) {

		boolean but = denyRadioButton.isSelected();
		int i = 0, origListCount = 0, currentListCount = 0;
		boolean atLeastOneDeletion = false;

		origListCount = originalListModel.size();
		currentListCount = macListModel.size();

		for (i=0; i < origListCount; i++) {
			String macAddrString = (String)originalListModel.getElementAt(i);
			if ( !macListModel.contains(macAddrString)) {
				atLeastOneDeletion = true;
				break;
			}
		}

		// Removal runs before addition. When the deny state has changed, an ID in both lists is
		// first given flag 0 and then replaced by a new flag-1 entry; in the other order it would
		// end with flag 0. Example with the state unchanged, original {10, 20} and current {20,
		// 30}: 10 gets flag 0, 30 is put with flag 1, and 20 is left alone.
		for (i=0; i < origListCount ; i++) {
			String macAddrString = (String)originalListModel.getElementAt(i);
			if ( !macListModel.contains(macAddrString) ||
				 ( but != originalDenyState) ) {
				removeFromAclConfigList(macAddrString);	
			}
		}

		// If the original list was empty, originalDenyState is still false, so choosing deny
		// counts as a state change; every current ID is new anyway and is added.
		for (i=0; i < currentListCount ; i++) {
			String macAddrString = (String)macListModel.getElementAt(i);
			if ( !originalListModel.contains(macAddrString) ||
				 ( but != originalDenyState) ) {
				addToAclConfigList(macAddrString);	
			}
		}

		// An empty list sets the VAP policy to 0, shown as NO ACL; otherwise it is 2 for deny or 1
		// for allow, the same bytes used for each entry.
		if(currentListCount == 0)
			panelVapConfig.setVlanAclPolicy((byte)0);
		else {
			panelVapConfig.setVlanAclPolicy(but ? (byte)2 : (byte)1 );
		}

		// doOk always returns true.
		configMeshId = currentMeshId;
		return true;
    }

	@Override
    public void doCancel(Object obj) {

	return;
    }

	public boolean wizardAllowNext() {
	return true;
	}

	public String wizardValidateContents() {
		return null;
	}

    /**
     * Maps 0 to 3 to NO ACL, ALLOW, DENY and FLUSH, and any other byte gives the empty string.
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
    	}

		return vapAclPolicy;
    }

    /**
     * True when the loaded entries had policy 2, and stays false when the VapConfig had none; doOk
     * compares it with the current deny selection.
     */
    private boolean originalDenyState = false;

	private JButton addButton;
	private JTextField macTextFieldArray;
	private JRadioButton denyRadioButton;
	private JRadioButton permitRadioButton;
	private ButtonGroup buttonGroup1;
	private JLabel macListLabel;
	/**
	 * macListModel holds the IDs as edited, and originalListModel holds those loaded by initData
	 * and is not changed afterwards.
	 */
	private SortedListModel macListModel;
	private SortedListModel originalListModel;
	private TitledBorder newListBorder;
	private JTextField mac1TextField;
	private JLabel newMacLabel;
	private JPanel jPanel1, jPanel2, jPanel3, jPanel4;
	private JPanel jPanel6, jPanel7, jPanel5;
	private JButton removeButton;
	private JScrollPane jScrollPane1;
	private JList macList;
	private JButton removeAllButton;
	/**
	 * doOk edits this in place; it is either the caller's object or the one held in the node's
	 * system config.
	 */
	private VapConfig panelVapConfig;

	public static void main(String args[]) {
		// Opens a ConfigDialog on the event dispatch thread, built around a VapMacFilterPanel with
		// null arguments.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				ConfigDialog dialog = new ConfigDialog(new JFrame(), true, Utils.getBundleString("Vlan_Ids_Filters"), new VapMacFilterPanel(null,null), null);
				dialog.setVisible(true);
			}
		});
	}
}
