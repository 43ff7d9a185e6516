/*
 * A Swing panel for editing one node's MAC filter: the deny or permit mode and a list of up to 64
 * addresses. On construction it builds the widgets and fills the six octet fields into an array.
 * It then installs input filters and loads the addresses held as longs in the
 * FmcNodeMacFilterConfig, showing each as an "AA:BB:CC:DD:EE:FF" string. In OUI mode the last
 * three octets are shown as "XX". Add and Remove change only that list model of strings. doOk
 * turns the strings back into longs and stores the config in the node's system config map, while
 * doCancel changes nothing.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.data.FmcNodeMacFilterConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.SortedListModel;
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

public class FmcNodeMacFilterPanel extends AbstractConfigPanel implements CisTlvConstants {
	/**
	 * Caps list size only when adding by hand in addMac; addresses loaded in initData are not
	 * counted against it.
	 */
	private final int MAX_ALLOWED_ENTRIES = 64;

	private CisNode cisNode;
	private CisSysConfig cisSysConfig;
	private FmcNodeMacFilterConfig macFilterConfig;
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
	 * Holds the display strings, in masked form for OUI entries, which addMac and doOk read back;
	 * it is the only record of edits until doOk.
	 */
	private SortedListModel macListModel;
	private TitledBorder newListBorder;
	/**
	 * Taken from the config in the constructor and read only by initData.
	 */
	private ArrayList<Long> macAdrList;
	
	public FmcNodeMacFilterPanel(CisNode cisNode, FmcNodeMacFilterConfig mf) {
		this.cisNode = cisNode;
		this.cisSysConfig = cisNode.getCisSysConfig();
		this.macFilterConfig = mf;
		this.macListModel = new SortedListModel();
		this.macAdrList = macFilterConfig.getMacAddressList();
		this.newListBorder = new TitledBorder(Utils.getBundleString("New_List_Entry"));
		
		initComponents();
		
		// The document listener finds the next octet field through this array, so the array must
		// be filled before any field receives text, which initData does through
		// enableDisableMacFields.
		macTextFieldArray[0] = mac1TextField;
		macTextFieldArray[1] = mac2TextField;
		macTextFieldArray[2] = mac3TextField;
		macTextFieldArray[3] = mac4TextField;
		macTextFieldArray[4] = mac5TextField;
		macTextFieldArray[5] = mac6TextField;
		
		addValidation();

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
		// A 20-pixel empty margin around the panel, and a 20-pixel vertical gap in the
		// BorderLayout.
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout(0, 20));
		macConfigPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("MAC_Filter_Configuration")));
		macConfigPanel.setLayout(new BorderLayout());
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
		buttonGroup1.add(denyRadioButton);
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
		// Sizes the list cells from this sample string instead of measuring each entry, so the
		// width stays fixed whatever the list holds.
		macList.setPrototypeCellValue("88:88:88:88:88:88:88:88:88");
		// Six visible rows; longer lists scroll in jScrollPane1.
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

	/**
	 * Clears only the list model; the deny/permit buttons disabled by initData stay disabled and
	 * the config is untouched until doOk.
	 */
	private void removeAllMacs(ActionEvent evt) {
		macListModel.removeAllElements();
	}

	/**
	 * Removes every selected string from the model; with nothing selected the array is empty and
	 * nothing changes.
	 */
	private void removeMac(ActionEvent evt) {
		Object[] macAddresses = macList.getSelectedValues();
		for(int i=0; i<macAddresses.length; i++) {
			macListModel.removeElement(macAddresses[i]);
		}
	}

	private void addMac(ActionEvent evt) {
		// In OUI mode getText reports "00" for fields 4 to 6, so typing 00, 1a and 2b builds
		// "00:1A:2B:00:00:00". Upper-casing lets the checks below and the list comparison ignore
		// case.
		String macAddrString = new String(getText(mac1TextField)+":"+
										  getText(mac2TextField)+":"+
										  getText(mac3TextField)+":"+
										  getText(mac4TextField)+":"+
										  getText(mac5TextField)+":"+
										  getText(mac6TextField	)).toUpperCase();
		// Six two-character octets plus five colons give 17 characters; an octet typed as "A"
		// instead of "0A" gives 16 and is rejected.
		if(macAddrString.length() != 17) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// In OUI mode an all-zero address is allowed, because it stands for the prefix 00:00:00,
		// and it is stored as "00:00:00:XX:XX:XX".
		if(macAddrString.equals("00:00:00:00:00:00") && !ouiAclRadioButton.isSelected()) {
			JOptionPane.showMessageDialog(this, "MAC Address is invalid.", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The check is ">=", so the 64th entry is still accepted and the 65th is refused.
		if(macListModel.size() >= MAX_ALLOWED_ENTRIES) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_exceeds_max_allowed_length"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The list holds masked strings, so the check masks too. A MAC entry "00:1A:2B:00:00:00"
		// therefore counts as a duplicate of the OUI entry "00:1A:2B:XX:XX:XX", and the reverse
		// holds as well.
		if(macListModel.contains(getMaskedMACAddress(macAddrString))) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_is_already_in_the_filter_list"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// 0xFF is odd and would also fail the multicast test below, so this check comes first to
		// give the broadcast message.
		if(macAddrString.equals("FF:FF:FF:FF:FF:FF")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_is_invalid.")+ " " + Utils.getBundleString("Broadcast_addresses_may_not_be_used."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The length check has passed, so the field holds two characters. For example, "03" parses
		// to 3 and 3 & 1 is 1, so it is rejected, while "02" passes.
		int firstOctet = Integer.valueOf(getText(mac1TextField), 16);
		// the lowest bit of the first octet marks a multicast address
		if((firstOctet & 0x01) == 0x01) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("MAC_Address_is_invalid.")+" "+ Utils.getBundleString("Multicast_addresses_may_not_be_used."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}


		// Stored masked, so an OUI entry built as "...:00:00:00" appears as "...:XX:XX:XX".
		macListModel.addElement(getMaskedMACAddress(macAddrString));

		// Clearing all six fields also removes the "XX" placeholders; enableDisableMacFields puts
		// them back in OUI mode.
		for(int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++) {
			macTextFieldArray[i].setText("");
		}

		enableDisableMacFields();
	}
	
	/**
	 * Runs after the ButtonGroup has switched selection, so enableDisableMacFields sees the new
	 * mode and resets fields 4 to 6 for it.
	 */
	private void macAclRadioButtonActionPerformed(ActionEvent evt) {
		for(int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++) {
			macTextFieldArray[i].setText("");
		}
		
		enableDisableMacFields();
	}

	/**
	 * Same reset as the MAC ACL handler; entries already in the list stay as they are.
	 */
	private void ouiAclRadioButtonActionPerformed(ActionEvent evt) {
		for(int i=0; i<MAC_TEXT_FIELD_ARRAY_SIZE; i++) {
			macTextFieldArray[i].setText("");
		}
		
		enableDisableMacFields();
	}
	
	/**
	 * Returns true only when the list is empty; otherwise it shows an information dialog and
	 * returns false.
	 */
	private boolean verifyMACSwitchOverAllowed() {
		if(macListModel.getSize() > 0) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_remove_all_MAC_Filter_Configured,_before_switching_over_to_different_MAC_Filter_Type"),
					Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * addValidation runs first so that fields 4 to 6 get the pattern for the current mode. In OUI
	 * mode that pattern admits letters, so the "XX" placeholder set below matches it; in MAC mode
	 * the fields take hex only.
	 */
	private void enableDisableMacFields() {
		
		addValidation();
		
		if(macAclRadioButton.isSelected()) {
			mac4TextField.setText("");
			mac5TextField.setText("");
			mac6TextField.setText("");
			mac4TextField.setEnabled(true);
			mac5TextField.setEnabled(true);
			mac6TextField.setEnabled(true);
		} else {
			mac4TextField.setText("XX");
			mac5TextField.setText("XX");
			mac6TextField.setText("XX");
			mac4TextField.setEnabled(false);
			mac5TextField.setEnabled(false);
			mac6TextField.setEnabled(false);
		}
	}
	
	// moves focus to the next octet field once the current one holds two characters
	protected class MyDocumentListener implements DocumentListener {
		/**
		 * Scans only the first five fields for the one that owns the changed document, so i+1 is
		 * at most 5 and stays inside the six-element array. Typing into the sixth field never
		 * moves focus. For example, when the second hex digit goes into field 2 (index 1), focus
		 * moves to index 2 and its text is selected, so the next keystroke replaces it.
		 */
		public void insertUpdate(DocumentEvent e) {
			Document doc = e.getDocument();
			int i = 0;
			for(; i<5; i++) {
				JTextField tf = macTextFieldArray[i];
				if(tf.getDocument() != doc) {
					continue;
				}
				if(doc.getLength() == 2) {
					macTextFieldArray[i+1].requestFocus();
					macTextFieldArray[i+1].selectAll();
				}
				break;
			}
		}
		/**
		 * Deletions and attribute changes do not move focus.
		 */
		public void removeUpdate(DocumentEvent e) {
		}
		public void changedUpdate(DocumentEvent e) {
		}
	};
	
	/**
	 * Each call installs a new two-character filter on every field. Fields 1 to 3 always accept
	 * only hex digits; fields 4 to 6 accept hex in MAC mode and any letter or digit in OUI mode.
	 * The sixth field gets no listener because there is no field after it.
	 */
	private void addValidation() {
		MyDocumentListener docListener = new MyDocumentListener();
		AbstractDocument mac1Doc = (AbstractDocument) mac1TextField.getDocument();
		mac1Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac1Doc.addDocumentListener(docListener);

		AbstractDocument mac2Doc = (AbstractDocument) mac2TextField.getDocument();
		mac2Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac2Doc.addDocumentListener(docListener);

		AbstractDocument mac3Doc = (AbstractDocument) mac3TextField.getDocument();
		mac3Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac3Doc.addDocumentListener(docListener);
		
		String pattern = "[0-9a-fA-F]+";
		if(ouiAclRadioButton.isSelected()) {
			pattern = "[0-9a-zA-Z]+";
		}
		AbstractDocument mac4Doc = (AbstractDocument) mac4TextField.getDocument();
		mac4Doc.setDocumentFilter(new DocumentSizeFilter(2, pattern));
		mac4Doc.addDocumentListener(docListener);

		AbstractDocument mac5Doc = (AbstractDocument) mac5TextField.getDocument();
		mac5Doc.setDocumentFilter(new DocumentSizeFilter(2, pattern));
		mac5Doc.addDocumentListener(docListener);

		AbstractDocument mac6Doc = (AbstractDocument) mac6TextField.getDocument();
		mac6Doc.setDocumentFilter(new DocumentSizeFilter(2, pattern));
	}

	/**
	 * Called from initData for each loaded entry, so the mode cannot be changed while the list was
	 * loaded non-empty.
	 */
	private void disableDenyPermitSwitch() {
		denyRadioButton.setEnabled(false);
		permitRadioButton.setEnabled(false);
	}

	private void initData() {
		// An ACL type of 2 selects deny and any other value selects permit; doOk writes 2 for deny
		// and 1 for permit.
		boolean denyState = macFilterConfig.getAclType() == 2 ? true : false;
		
		denyRadioButton.setSelected(denyState);
		permitRadioButton.setSelected(!denyState);
		
		Iterator it = macAdrList.iterator();
		while(it.hasNext()) {
			Long macAddr = (Long) it.next();
			String macAddrStr = RenratorMacAddress.getStrMacAddress(macAddr.longValue());
			macAddrStr = getMaskedMACAddress(macAddrStr);
			macListModel.addElement(macAddrStr);

			// deny/permit choice is read-only once the list has entries
			disableDenyPermitSwitch();
		}

		//change MAC text field availability accordingly
		enableDisableMacFields();
	}
	
	/**
	 * Rebuilds the config entirely from the panel state: the ACL type from the radio buttons, the
	 * count from the model size, and each string unmasked and converted to a long.
	 */
	public boolean doOk(Object ignored) {
		int numMac = macListModel.size();
		
		ArrayList<Long> macAddressList = new ArrayList<Long>();
		if(denyRadioButton.isSelected()) macFilterConfig.setAclType(2);
		else if(permitRadioButton.isSelected()) macFilterConfig.setAclType(1);
		macFilterConfig.setNumMac(numMac);
		// numMac is set from the model size before the loop, while null strings are skipped in the
		// address list.
		if(numMac > 0) {
			Iterator it=macListModel.iterator();
			while(it.hasNext()) {
				String mac = (String) it.next();
				if(mac != null) {
					macAddressList.add(RenratorMacAddress.getLongMacAddress(getUnMaskedMacText(mac)));
				}
			}
		}
		macFilterConfig.setMacAddressList(macAddressList);	

		// Registers the edited config in the node's system config map under the config's own node
		// IP.
		cisNode.getCisSysConfig().getFmcNodeMacFilterConfigMap().put(macFilterConfig.getNodeIp(), macFilterConfig);
		// Hands the node to the inherited config field before reporting success.
		config = cisNode;
		return true;
	}

	/**
	 * In OUI mode fields 4 to 6 show "XX" but report "00", so addMac gets a 17-character address
	 * that getMaskedMACAddress turns back into the XX form.
	 */
	private String getText(JTextField textField) {
		if(ouiAclRadioButton.isSelected() && (textField == mac4TextField || textField == mac5TextField || textField == mac6TextField)) {
			return "00";
		}
		return textField.getText();
	}

	/**
	 * Expects the 17-character "AA:BB:CC:DD:EE:FF" form, as built in addMac or returned by
	 * RenratorMacAddress. A string shorter than 9 characters throws
	 * StringIndexOutOfBoundsException. The first eight characters are the OUI, and index 8 is the
	 * colon skipped before the last three octets. Example: "00:1A:2B:00:00:00" becomes
	 * "00:1A:2B:XX:XX:XX", while "00:1A:2B:00:00:01" is returned unchanged. A MAC ACL entry whose
	 * last three octets are zero is therefore shown the same way as an OUI entry.
	 */
	public static String getMaskedMACAddress(String macAddress) {
		String subString = macAddress.substring(0, 8);
		String ouiSubString = macAddress.substring(9); // "xx:xx:xx"
		if(ouiSubString.equals("00:00:00")) {
			macAddress = subString + ":XX:XX:XX";
		}
		return macAddress;
	}

	/**
	 * Reverses getMaskedMACAddress so that doOk can convert the string, turning
	 * "00:1A:2B:XX:XX:XX" into "00:1A:2B:00:00:00". Like the masking method, it needs at least 9
	 * characters or substring throws.
	 */
	private String getUnMaskedMacText(String macAddress) {
		String subString = macAddress.substring(0, 8);
		String ouiSubString = macAddress.substring(9); // "xx:xx:xx"
		if(ouiSubString.equals("XX:XX:XX")) {
			macAddress = subString + ":00:00:00";
		}
		return macAddress;
	}

	/**
	 * Nothing to undo, because edits live only in the list model until doOk.
	 */
	public void doCancel(Object ignored) {}

	/**
	 * Builds a ConfigDialog around the panel with a null node and a fresh config, and shows it on
	 * the event dispatch thread via invokeLater.
	 */
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable()  {
			public void run() {
				CisNode cisNode = null;
				FmcNodeMacFilterConfig fmcVlan = new FmcNodeMacFilterConfig();
				new ConfigDialog(new JFrame(), true, Utils.getBundleString("Mac_Address_Filters"),
						new FmcNodeMacFilterPanel(cisNode, fmcVlan),
						null).setVisible(true);
			}
		});

	}

	/**
	 * A compile-time constant, so it has its value before the array below is created, even though
	 * it is declared at the end.
	 */
	private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
	
	/**
	 * Instance initializers run before the constructor body, so the array exists when the
	 * constructor fills it in field order, with mac1TextField at index 0.
	 */
	private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];
}
