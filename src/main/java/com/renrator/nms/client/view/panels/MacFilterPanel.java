/*
 * Builds a Swing panel that edits a mesh's MAC filter list, loading the current entries from the
 * MeshwideConfig returned by getHeadMeshConfig and writing the differences back into that same
 * object when OK is pressed. The user types an address into six two-character fields, and addMac
 * validates it and inserts it into macListModel, in masked form for OUI entries, while
 * originalListModel keeps the list as loaded. doOk compares the two models and the deny/permit
 * choice, marks dropped entries inactive, appends new ones, and publishes the edited config
 * through the inherited config and configMeshId fields. The constructor must fill
 * macTextFieldArray before addValidation and initData run, because the document listener and the
 * field resets index into that array.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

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
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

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

/**
 * 
 * MacFilterPanel: 
 * 
 * Allows adding a mac filter to a node.
 * 
 * The following are off limits:
 * 
 * Broadcast - Cannot be entered
 * Multicast - Cannot be entered
 * More than 64 entries - Cannot be entered.
 * 
 * The user may accidentally shut out NMS.
 *  
 */
public class MacFilterPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Read once at construction; doOk reuses it for the node-availability check and as
     * configMeshId.
     */
    private int currentMeshId;
    /**
     * addMac checks this before inserting: once 64 entries are listed, a 65th is rejected.
     */
    private final int MAX_ALLOWED_ENTRIES = 64;

    public MacFilterPanel() {
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        try {
            // Any exception while fetching the remote config falls back to an empty MeshwideConfig
            // so the panel still opens; edits then go to that local object.
            mc = RenratorNMS.getRemoteNmsCollection(currentMeshId).getHeadMeshConfig();
        } catch(Exception e) {
            mc = new MeshwideConfig();
        }

        macListModel = new SortedListModel();
        originalListModel = new SortedListModel();

        newListBorder = new TitledBorder(Utils.getBundleString("New_List_Entry"));

        // Creates the six text fields, so it has to run before they are copied into
        // macTextFieldArray and before addValidation reads their documents.
        initComponents();

        macTextFieldArray[0] = mac1TextField;
        macTextFieldArray[1] = mac2TextField;
        macTextFieldArray[2] = mac3TextField;
        macTextFieldArray[3] = mac4TextField;
        macTextFieldArray[4] = mac5TextField;
        macTextFieldArray[5] = mac6TextField;

        addValidation();

        // Runs last because it may call enableDisableMacFields, which relies on the array, the
        // radio buttons and the validation being in place.
        initData();
    }

    private void initComponents() {                                                      
    	buttonGroup1 = new ButtonGroup();
        macTypeButtonGroup = new ButtonGroup();
        macConfigPanel = new JPanel();
        jPanel1 = new JPanel();
        denyRadioButton = new JRadioButton();
        permitRadioButton = new JRadioButton();
        jPanel4 = new JPanel();
        macListLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        macList = new JList<String>();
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
        macTypePanel = new JPanel();
        jLabel1 = new JLabel();
        macAclRadioButton = new JRadioButton();
        ouiAclRadioButton = new JRadioButton();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 20));

        macConfigPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("MAC_Filter_Configuration")));
        macConfigPanel.setLayout(new BorderLayout());

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        buttonGroup1.add(denyRadioButton);
        // Deny is the initial choice; initData overrides it from loaded entries and then locks
        // both buttons.
        denyRadioButton.setSelected(true);
        denyRadioButton.setText(Utils.getBundleString("Prevent_Access_by_MAC_addresses_in_List"));
        jPanel1.add(denyRadioButton);

        buttonGroup1.add(permitRadioButton);
        permitRadioButton.setText(Utils.getBundleString("Allow_Access_only_to_MAC_addresses_in_List"));
        jPanel1.add(permitRadioButton);

        macConfigPanel.add(jPanel1, BorderLayout.NORTH);

        jPanel4.setLayout(new BorderLayout());

        macListLabel.setText(Utils.getBundleString("MAC_Filter_List"));
        jPanel4.add(macListLabel, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(150, 80));

        macList.setModel(macListModel);
        macList.setMinimumSize(new Dimension(150, 80));
        macList.setPrototypeCellValue("88:88:88:88:88:88:88:88:88");  // fixes the cell width
        macList.setVisibleRowCount(6);
        jScrollPane1.setViewportView(macList);

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel7.setLayout(new GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText(Utils.getBundleString("Delete_selected_filters."));
        removeButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		removeMac(evt);
        	}
		});
        jPanel7.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText(Utils.getBundleString("Delete_all_filters"));
        removeAllButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		removeAllMacs(evt);
        	}
		});
        jPanel7.add(removeAllButton);

        jPanel2.add(jPanel7, BorderLayout.SOUTH);

        jPanel4.add(jPanel2, BorderLayout.EAST);

        macConfigPanel.add(jPanel4, BorderLayout.CENTER);

        jPanel3.setBorder(newListBorder);
        jPanel3.setLayout(new GridBagLayout());

        jPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

        newMacLabel.setText(Utils.getBundleString("MAC_Address:"));
        jPanel5.add(newMacLabel);

        jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.LINE_AXIS));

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

        // Row 1 of the entry panel holds the six octet fields and row 2 holds the Add button.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4,4,4,4);
        jPanel3.add(jPanel5, gridBagConstraints);

        addButton.setText(Utils.getBundleString("Add"));
        addButton.setToolTipText(Utils.getBundleString("Add_this_MAC_address_to_filter_list."));
        addButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		addMac(evt);
        	}
		});
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(4,4,4,4);
        jPanel3.add(addButton, gridBagConstraints);

        macTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(Utils.getBundleString("MAC_Filter_Type_:"));
        macTypePanel.add(jLabel1);

        macTypeButtonGroup.add(macAclRadioButton);
        // MAC ACL is the initial type, so fields 4 to 6 start enabled and limited to hex
        // characters.
        macAclRadioButton.setSelected(true);
        macAclRadioButton.setText(Utils.getBundleString("MAC_ACL"));
        macAclRadioButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		macAclRadioButtonActionPerformed(evt);
        	}
        });
        macTypePanel.add(macAclRadioButton);

        macTypeButtonGroup.add(ouiAclRadioButton);
        ouiAclRadioButton.setText(Utils.getBundleString("MAC_OUI_ACL"));
        ouiAclRadioButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		ouiAclRadioButtonActionPerformed(evt);
        	}
        });
        macTypePanel.add(ouiAclRadioButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4,4,4,4);
        jPanel3.add(macTypePanel, gridBagConstraints);

        macConfigPanel.add(jPanel3, BorderLayout.SOUTH);
        add(macConfigPanel, BorderLayout.CENTER);
    }

    private void removeAllMacs(ActionEvent evt) {
    	// Only the on-screen list is cleared; mc is untouched until doOk diffs this model against
    	// originalListModel.
    	macListModel.removeAllElements();
        try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"All mac filters removed");
		} catch (RemoteException re) {
			// A failed log call is only recorded locally and does not undo the removal.
			Debug.error(re.detail);
		}
    }

    private void removeMac(ActionEvent evt) {
    	// Removes every selected entry and logs each one separately, so a failed log for one entry
    	// does not stop the loop.
    	Object [] macAddresses = macList.getSelectedValues();
    	for (int i = 0; i < macAddresses.length; i++) {
    		macListModel.removeElement(macAddresses[i]);
            try {
				NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"Mac filter " + macAddresses[i].toString() + " removed");
			} catch (RemoteException re) {
				Debug.error(re.detail);
			}
    	}
    }

    private void addMac(ActionEvent evt) {
    	// In OUI mode getText yields "00" for fields 4 to 6, so typing aa, bb, cc gives
    	// "AA:BB:CC:00:00:00"; upper-casing makes duplicate checks case-insensitive.
    	String macAddrString = new String (getText(mac1TextField) + ":" +
    			                           getText(mac2TextField) + ":" +
    			                           getText(mac3TextField) + ":" +
    			                           getText(mac4TextField) + ":" +
    			                           getText(mac5TextField) + ":" +
    			                           getText(mac6TextField)).toUpperCase();

    	// Six two-character fields plus five colons give 17 characters, so any field left shorter,
    	// e.g. "A" instead of "0A", yields 16 and is rejected.
    	if (macAddrString.length() != 17) {
    		JOptionPane.showMessageDialog(this,Utils.getBundleString("Invalid_MAC_Address"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	// All-zero is refused only for MAC ACL; in OUI mode it means the OUI 00:00:00 and is
    	// allowed.
    	if ((macAddrString.equals("00:00:00:00:00:00")) && !ouiAclRadioButton.isSelected()) {
            JOptionPane.showMessageDialog(this, "MAC Address is invalid.", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	if (macListModel.size() >= MAX_ALLOWED_ENTRIES) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_exceeds_max_allowed_length"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	// Compares the masked form because that is what the list stores; "AA:BB:CC:00:00:00"
    	// matches an existing "AA:BB:CC:XX:XX:XX".
    	if (macListModel.contains(getMaskedMACAddress(macAddrString))) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_is_already_in_the_filter_list"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	// FF also has the low bit set and would fail the multicast test below; this check runs
    	// first so the user sees the broadcast-specific message.
    	if(macAddrString.equals("FF:FF:FF:FF:FF:FF")) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_is_invalid.") + " " + Utils.getBundleString("Broadcast_addresses_may_not_be_used."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}

        // Only field 1 is parsed, and it is hex by the document filter and exactly two characters
        // by the length check, so the result is 0 to 255; "01" gives 1 and is rejected, while "02"
        // passes.
        int firstOctet = Integer.valueOf(getText(mac1TextField), 16);
    	if ((firstOctet&1) == 1) {  // multicast bit of the first octet is set
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_is_invalid.") + " " + Utils.getBundleString("Multicast_addresses_may_not_be_used."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}

		// Masking turns an address whose last three octets are zero into "..:XX:XX:XX", in either
		// filter type.
		macListModel.addElement(getMaskedMACAddress(macAddrString));

		// Clearing then calling enableDisableMacFields restores "XX" in the disabled fields when
		// OUI is selected.
		for (int i = 0; i < 6; i++)
			macTextFieldArray[i].setText("");
		enableDisableMacFields();
	}

	/**
	 * Switching type clears all octets so a half-typed value from the other mode cannot be
	 * combined with the new field rules.
	 */
	private void macAclRadioButtonActionPerformed(ActionEvent evt) {
		for (int i = 0; i < 6; i++)
			macTextFieldArray[i].setText("");
		enableDisableMacFields();
	}

	private void ouiAclRadioButtonActionPerformed(ActionEvent evt) {
		for (int i = 0; i < 6; i++)
			macTextFieldArray[i].setText("");
		enableDisableMacFields();
	}

	@SuppressWarnings("unused")
	private boolean verifyMACSwitchOverAllowed() {
		if (macListModel.getSize() > 0) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Please_remove_all_MAC_Filter_Configured,_before_switching_over_to_different_MAC_Filter_Type"),
					Utils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	private void enableDisableMacFields() {
		// The filters have to be swapped before the setText calls below, because
		// JTextComponent.setText passes through the document filter and "XX" is accepted only by
		// the OUI pattern.
		addValidation();
		if (macAclRadioButton.isSelected()) {
			mac4TextField.setText("");
			mac5TextField.setText("");
			mac6TextField.setText("");
			mac4TextField.setEnabled(true);
			mac5TextField.setEnabled(true);
			mac6TextField.setEnabled(true);
		} else {
			// Fields 4 to 6 show the mask and are disabled; getText ignores their contents and
			// substitutes "00".
			mac4TextField.setText("XX");
			mac5TextField.setText("XX");
			mac6TextField.setText("XX");
			mac4TextField.setEnabled(false);
			mac5TextField.setEnabled(false);
			mac6TextField.setEnabled(false);
		}
	}                   

	/**
	 * Advances focus after the second character: typing "A" then "B" in field 1 moves focus to
	 * field 2 and selects its text so it can be overwritten.
	 */
	protected class MyDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e) {
			Document doc = e.getDocument();
			// Stops before the last index because field 6 has no successor, which is also why
			// addValidation attaches no listener to it.
			for (int i = 0; i < MAC_TEXT_FIELD_ARRAY_SIZE - 1; i++) {
				JTextField tf = macTextFieldArray[i];
				if (tf.getDocument() != doc)
					continue;
				if (doc.getLength() == 2) {
					macTextFieldArray[i+1].requestFocus();
					macTextFieldArray[i+1].selectAll();
				}
				break;
			}
		}

		public void removeUpdate(DocumentEvent e) {
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Replaces each field's document filter with a two-character limit and a character pattern;
	 * fields 1 to 3 always take hex, fields 4 to 6 depend on the selected type.
	 */
	private void addValidation() {
		MyDocumentListener docListener = new MyDocumentListener();
		AbstractDocument mac1Doc = (AbstractDocument)mac1TextField.getDocument();
		mac1Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac1Doc.addDocumentListener(docListener);

		AbstractDocument mac2Doc = (AbstractDocument)mac2TextField.getDocument();
		mac2Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac2Doc.addDocumentListener(docListener);

		AbstractDocument mac3Doc = (AbstractDocument)mac3TextField.getDocument();
		mac3Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac3Doc.addDocumentListener(docListener);

		String pattern = "[0-9a-fA-F]+";
		if (ouiAclRadioButton.isSelected()) {
			// OUI mode widens fields 4 to 6 to letters and digits so the "XX" mask can be written
			// into them.
			pattern = "[0-9a-zA-Z]+";
		}

		AbstractDocument mac4Doc = (AbstractDocument)mac4TextField.getDocument();
		mac4Doc.setDocumentFilter(new DocumentSizeFilter(2, pattern));
		mac4Doc.addDocumentListener(docListener);

		AbstractDocument mac5Doc = (AbstractDocument)mac5TextField.getDocument();
		mac5Doc.setDocumentFilter(new DocumentSizeFilter(2, pattern));
		mac5Doc.addDocumentListener(docListener);

		AbstractDocument mac6Doc = (AbstractDocument)mac6TextField.getDocument();
		mac6Doc.setDocumentFilter(new DocumentSizeFilter(2, pattern));
	}

	/**
	 * Called once active entries are loaded, so the deny/permit mode of an existing list cannot be
	 * flipped from here.
	 */
	private void disableDenyPermitSwitch() {
		denyRadioButton.setEnabled(false);
		permitRadioButton.setEnabled(false);
	}

	/**
	 * Only entries with add flag 1 are shown; flag 0 entries are ones removeFromMeshwideConfig has
	 * marked inactive. Each active entry also goes into originalListModel, the snapshot doOk diffs
	 * against.
	 */
	private void initData() {
		ArrayList<MacFilterConfig> macCollection = mc.getMacFilterConfig();
		Iterator<MacFilterConfig> macIter = macCollection.iterator();
		while(macIter.hasNext()) {
			MacFilterConfig filter = macIter.next();
			if(filter.getAddFlag() == 1) {
				originalMacFilterType = filter.getType();
				// Type 2 means deny and 1 means permit, matching addToMeshwideConfig; with several
				// active entries the last one decides the radio state and originalDenyState.
				originalDenyState = (filter.getType() == 2);
				denyRadioButton.setSelected(originalDenyState);
				permitRadioButton.setSelected(!originalDenyState);
				// Converts the stored long to colon form and masks it, so an OUI entry stored with
				// zero low octets reappears as "..:XX:XX:XX".
				String macAddr = RenratorMacAddress.getStrMacAddress(filter.getMacAddr());
				macAddr = getMaskedMACAddress(macAddr);
				macListModel.addElement(macAddr);
				originalListModel.addElement(macAddr);
				disableDenyPermitSwitch();
				enableDisableMacFields();
			}
		}
	}

	/**
	 * Appends a new active entry typed from the current deny/permit choice; callers pass unmasked
	 * text so the long conversion sees hex digits only.
	 */
	private void addToMeshwideConfig(MeshwideConfig mwc, String macAddrString) {
		boolean denyState = denyRadioButton.isSelected();
		long macAddrLong = RenratorMacAddress.getLongMacAddress(macAddrString);
		MacFilterConfig filter = new MacFilterConfig();
		filter.setMacAddr(macAddrLong);
		filter.setType((denyState ? (byte)2 : (byte)1));
		filter.setAddFlag((byte)1);
		mwc.getMacFilterConfig().add(filter);
	}

	/**
	 * Entries are deactivated by clearing their add flag rather than removed from the list; every
	 * active entry with the same address is cleared.
	 */
	private void removeFromMeshwideConfig (MeshwideConfig mwc, String macAddrString) {
		long macAddrLong = RenratorMacAddress.getLongMacAddress(macAddrString);
		ArrayList<MacFilterConfig> macCollection = mwc.getMacFilterConfig();
		Iterator<MacFilterConfig> macIter = macCollection.iterator();
		while(macIter.hasNext()) {
			MacFilterConfig filter = macIter.next();
			if (filter.getMacAddr() == macAddrLong)
				if (filter.getAddFlag() == (byte)1)
					filter.setAddFlag((byte)0);
		}
	}

	/**
	 * Returns false, leaving mc unchanged, if a mesh node check fails or the user declines the
	 * permit-mode warning; otherwise edits mc in place and returns true.
	 */
	public boolean doOk(Object o) {
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);

		// The following will assure that all nodes of this mesh are up
		// before allowing this type of configuration...
		if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId))
			return false;

		boolean denyState = denyRadioButton.isSelected();
		int originalEntries = originalListModel.size();
		int macEntries = macListModel.size();
		boolean atLeastOneDeletion = false;
		// Looks for any loaded entry that no longer appears in the edited list; one missing entry
		// is enough.
		for (int i = 0; i < originalEntries; i++) {
			String macAddrString = (String)originalListModel.getElementAt(i);
			if (!macListModel.contains(macAddrString)) {
				atLeastOneDeletion = true;
				break;
			}
		}

		// Warns only in permit mode with a non-empty list that is either new or has lost an entry.
		// Original {A, B} edited to {A} warns; original {A} edited to {A, C} does not.
		if (!denyState && (macEntries > 0)
				       && ((originalEntries < 1) || atLeastOneDeletion)) {
			int answer = JOptionPane.showConfirmDialog(this,
					Utils.getBundleString("Allowing_access_to_a_restricted_set_of_MAC_addresses_could_prevent_NMS_traffic") + "\n" +
					Utils.getBundleString("from_reaching_this_mesh,_rendering_it_unmanageable.") + "\n" +
					Utils.getBundleString("Do_you_wish_to_continue?"),
					Utils.getBundleString("MAC_Configuration_Warning"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (answer != JOptionPane.YES_OPTION)
				return false;
		}

		// Deactivates loaded entries that were removed, or all of them when the deny state differs
		// from the loaded one, since their stored type would then be stale.
		for (int i = 0; i < originalEntries; i++) {
			String macAddrString = (String)originalListModel.getElementAt(i);
			if(!macListModel.contains(macAddrString) ||
					(denyState != originalDenyState)) {
                // The list holds masked text, so "AA:BB:CC:XX:XX:XX" is turned back into
                // "AA:BB:CC:00:00:00" before conversion.
                removeFromMeshwideConfig(mc, getUnMaskedMacText(macAddrString));
			}
		}

		// Adds entries not in the loaded list, or re-adds every entry with the new type when the
		// deny state changed.
		for (int i = 0; i < macEntries; i++) {
			String macAddrString = (String)macListModel.getElementAt(i);
			if(!originalListModel.contains(macAddrString) ||
					(denyState != originalDenyState)) {
				addToMeshwideConfig(mc, getUnMaskedMacText(macAddrString));
			}
		}

		// Publishes the edited config and its mesh through the inherited fields; the log call
		// below does not affect the result.
		config = mc;
		configMeshId = currentMeshId;
        try {
        	NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"Mac Address Filters save");

        } catch(RemoteException re) {
            Debug.error(re.detail);
        }

		return true;
	}

	/**
	 * Lets OUI entries pass the 17-character check and the list storage by treating the masked
	 * fields as "00" whatever they display.
	 */
	private String getText(JTextField textField) {
		if (ouiAclRadioButton.isSelected() && 
				((textField == mac4TextField) ||
				 (textField == mac5TextField) ||
						 (textField == mac6TextField)))
			return "00";
		else
			return textField.getText();
	}

	/**
	 * Characters 0 to 7 are the first three octets and index 8 is a colon, so substring(9) is the
	 * last three; input must be at least 9 characters, and addMac and initData supply 17.
	 */
	public static String getMaskedMACAddress(String macAddress) {
		String subString = macAddress.substring(0, 8);
		String ouiSubString = macAddress.substring(9);
		if (ouiSubString.equals("00:00:00"))
			macAddress = subString + ":XX:XX:XX";
		return macAddress;
	}

	/**
	 * Inverse of getMaskedMACAddress; text without the "XX:XX:XX" tail is returned as is.
	 */
	private String getUnMaskedMacText(String macAddress) {
		String subString = macAddress.substring(0, 8);
		String ouiSubString = macAddress.substring(9);
		if (ouiSubString.equals("XX:XX:XX"))
			macAddress = subString + ":00:00:00";
		return macAddress;
	}

	public void doCancel(Object o) {
	}

	/**
	 * Opens the panel in a modal ConfigDialog on the event dispatch thread so it can be run
	 * standalone.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ConfigDialog(new JFrame(), true,
						Utils.getBundleString("Mac_Address_Filters"),
						new MacFilterPanel(), null).setVisible(true);
			}
		});
	}

	/**
	 * Deny state as loaded by initData; doOk compares it with the current radio choice to decide
	 * whether every entry must be rewritten.
	 */
	private boolean originalDenyState = false;
	private byte originalMacFilterType = 2;
	private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
	/**
	 * Holds the six octet fields in order so the focus listener can move from index i to i + 1 and
	 * the reset loops can clear them together.
	 */
	private JTextField []macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];
                                                 
    private JButton addButton;
    private ButtonGroup buttonGroup1;
    private JRadioButton denyRadioButton;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JTextField mac1TextField;
    private JTextField mac2TextField;
    private JTextField mac3TextField;
    private JTextField mac4TextField;
    private JTextField mac5TextField;
    private JTextField mac6TextField;
    private JRadioButton macAclRadioButton;
    private JPanel macConfigPanel;
    private JList macList;
    private JLabel macListLabel;
    private ButtonGroup macTypeButtonGroup;
    private JPanel macTypePanel;
    private JLabel newMacLabel;
    private JRadioButton ouiAclRadioButton;
    private JRadioButton permitRadioButton;
    private JButton removeAllButton;
    private JButton removeButton;                 
    /**
     * Working list shown in the JList; originalListModel holds the loaded entries and is only
     * written by initData.
     */
    private SortedListModel macListModel;
    private SortedListModel originalListModel;
    private MeshwideConfig mc;
    private TitledBorder newListBorder;
}
