/*
 * Shows and edits the AP-controller tunnel part of an ApSysConfig in a Swing panel. The panel has
 * four dotted-quad rows (local, mask, gateway, remote), with one text field per octet, plus an
 * enable check box and an AES key section. The constructor builds the widgets and puts the sixteen
 * octet fields into fieldArray in row order. It then loads the stored values through initData, and
 * only after that installs the input filters, because addValidation reads the radio choice that
 * initData makes. The check box and radio handlers keep enabled states in step, and the AES
 * controls are turned on only for a standalone AP. doOk validates and writes back into the shared
 * ApControllerConfig, while doCancel changes nothing.
 */
package com.renrator.nms.ap.client.view.infodisplay;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.ApControllerConfig;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.ParseUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Config panel that also answers the dialog's OK and Cancel through doOk and doCancel; its state
 * is the widgets plus apSysConfig and isStandaloneAp.
 */
public class ApCtrlTunnelEditorPanel extends AbstractConfigPanel implements
		OkCancelInterface {

	/**
	 * Creates new form ApCtrlTunnelEditorPanel
	 * 
	 * @param apSc -
	 *            ApSysConfig
	 * @param isSAp -
	 *            true if standalone AP otherwise false
	 */
	public ApCtrlTunnelEditorPanel(ApSysConfig apSc, boolean isSAp) {
		// Both values are stored first because initData, called below, reads the config and the
		// standalone flag.
		this.setApSysConfig(apSc);
		this.setIsStandaloneAp(isSAp);
		initToolTips();
		// Creates every widget, so it must run before createFieldArray, initData and
		// addValidation, which all touch the text fields.
		initComponents();
		// Fills fieldArray after the fields exist; addValidation passes this array to its document
		// listener and keyTypedListener walks it.
		createFieldArray();
		// Runs before addValidation so that the star-masked key text is written while the key
		// field has no filter, and so that the key length limit follows the radio button chosen
		// from the stored key.
		initData();
		addValidation();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// All widgets are created up front; the rest of the method only sets their text, sizes,
		// listeners and places them.
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel6 = new JLabel();
		jPanel2 = new JPanel();
		ip1TextField = new JTextField();
		jLabel7 = new JLabel();
		ip2TextField = new JTextField();
		jLabel9 = new JLabel();
		ip3TextField = new JTextField();
		jLabel8 = new JLabel();
		ip4TextField = new JTextField();
		jPanel3 = new JPanel();
		mask1TextField = new JTextField();
		jLabel11 = new JLabel();
		mask2TextField = new JTextField();
		jLabel10 = new JLabel();
		mask3TextField = new JTextField();
		jLabel12 = new JLabel();
		mask4TextField = new JTextField();
		jPanel4 = new JPanel();
		gw1TextField = new JTextField();
		jLabel13 = new JLabel();
		gw2TextField = new JTextField();
		jLabel14 = new JLabel();
		gw3TextField = new JTextField();
		jLabel15 = new JLabel();
		gw4TextField = new JTextField();
		jPanel5 = new JPanel();
		rip1TextField = new JTextField();
		jLabel16 = new JLabel();
		rip2TextField = new JTextField();
		jLabel17 = new JLabel();
		rip3TextField = new JTextField();
		jLabel18 = new JLabel();
		rip4TextField = new JTextField();
		jLabel19 = new JLabel();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		aes128BitRadioBtn = new JRadioButton();
		aes256BitRadioBtn = new JRadioButton();
		aesDisableRadioBtn = new JRadioButton();
		jPanel8 = new JPanel();
		aesKeyLabel = new JLabel();
		aesKeyTextField = new JTextField();
		jPanel9 = new JPanel();
		enableControllerCheckBox = new JCheckBox();

		// The vertical gap of 20 separates the check box row (NORTH), the address grid (CENTER)
		// and the AES section (SOUTH).
		setLayout(new BorderLayout(0, 20));

		// Two-column grid: labels in column 0 anchored EAST and octet panels in column 1 anchored
		// WEST, so labels and fields meet at the column edge; rows 0 to 3 are local IP, mask,
		// gateway and remote IP.
		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(ApGuiUtils
				.getBundleString("Tunnel_IP_Settings")));
		jLabel1.setText(ApGuiUtils.getBundleString("Tunnel_IP_Address_:"));
		// This first label keeps the default relative cell, which puts it in the top-left cell of
		// the empty grid.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel1, gridBagConstraints);

		jLabel2.setText(ApGuiUtils.getBundleString("Subnet_Mask_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel2, gridBagConstraints);

		jLabel6.setText(ApGuiUtils.getBundleString("Default_Gateway_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel6, gridBagConstraints);

		// Each octet field is 37 by 19 pixels, minimum and preferred alike. The name "firstOctet"
		// or "lastOctet" is what verifyIpAddresses uses to pick a narrower value range for that
		// field.
		ip1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		ip1TextField.setName("firstOctet");
		ip1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		// The '.' key handler is attached to the first three octets of each row only; the fourth
		// field of every row gets none.
		ip1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel2.add(ip1TextField);

		jLabel7.setText(".");
		jPanel2.add(jLabel7);

		ip2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		ip2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		ip2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel2.add(ip2TextField);

		jLabel9.setText(".");
		jPanel2.add(jLabel9);

		ip3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		ip3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		ip3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel2.add(ip3TextField);

		jLabel8.setText(".");
		jPanel2.add(jLabel8);

		ip4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		ip4TextField.setName("lastOctet");
		ip4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		jPanel2.add(ip4TextField);

		// This panel keeps relative placement, while the mask, gateway and remote panels below
		// give explicit column 1 cells.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jPanel2, gridBagConstraints);

		mask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// The empty name matches neither "firstOctet" nor "lastOctet", so the first mask octet is
		// checked against the full 0 to 255 range.
		mask1TextField.setName("");
		mask1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		mask1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel3.add(mask1TextField);

		jLabel11.setText(".");
		jPanel3.add(jLabel11);

		mask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		mask2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		mask2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel3.add(mask2TextField);

		jLabel10.setText(".");
		jPanel3.add(jLabel10);

		mask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		mask3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		mask3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel3.add(mask3TextField);

		jLabel12.setText(".");
		jPanel3.add(jLabel12);

		mask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// Also nameless in effect, so the last mask octet may be 0, unlike the last octet of the
		// three address rows.
		mask4TextField.setName("");
		mask4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		jPanel3.add(mask4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jPanel3, gridBagConstraints);

		gw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw1TextField.setName("firstOctet");
		gw1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		gw1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel4.add(gw1TextField);

		jLabel13.setText(".");
		jPanel4.add(jLabel13);

		gw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		gw2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel4.add(gw2TextField);

		jLabel14.setText(".");
		jPanel4.add(jLabel14);

		gw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		gw3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel4.add(gw3TextField);

		jLabel15.setText(".");
		jPanel4.add(jLabel15);

		gw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw4TextField.setName("lastOctet");
		gw4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		jPanel4.add(gw4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jPanel4, gridBagConstraints);

		rip1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip1TextField.setName("firstOctet");
		rip1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rip1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel5.add(rip1TextField);

		jLabel16.setText(".");
		jPanel5.add(jLabel16);

		rip2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rip2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel5.add(rip2TextField);

		jLabel17.setText(".");
		jPanel5.add(jLabel17);

		rip3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rip3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				keyTypedListener(evt);
			}
		});


		jPanel5.add(rip3TextField);

		jLabel18.setText(".");
		jPanel5.add(jLabel18);

		rip4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip4TextField.setName("lastOctet");
		rip4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		jPanel5.add(rip4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jPanel5, gridBagConstraints);

		jLabel19.setText(ApGuiUtils.getBundleString("Remote_IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel19, gridBagConstraints);

		add(jPanel1, BorderLayout.CENTER);

		jPanel6.setLayout(new BorderLayout());

		jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

		// The ButtonGroup makes the three AES radios mutually exclusive, so exactly one is
		// selected at any time.
		buttonGroup1.add(aes128BitRadioBtn);
		aes128BitRadioBtn.setText("128-bit");
		aes128BitRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		aes128BitRadioBtn.setMargin(new Insets(0, 0, 0, 0));
		aes128BitRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aes128BitRadioBtnActionPerformed(evt);
			}
		});


		jPanel7.add(aes128BitRadioBtn);

		buttonGroup1.add(aes256BitRadioBtn);
		aes256BitRadioBtn.setText("256-bit");
		aes256BitRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		aes256BitRadioBtn.setMargin(new Insets(0, 0, 0, 0));
		aes256BitRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aes256BitRadioBtnActionPerformed(evt);
			}
		});


		jPanel7.add(aes256BitRadioBtn);

		buttonGroup1.add(aesDisableRadioBtn);
		// Disable is the default choice; initData may select another radio from the stored config.
		aesDisableRadioBtn.setSelected(true);
		aesDisableRadioBtn.setText(ApGuiUtils.getBundleString("Disable"));
		aesDisableRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		aesDisableRadioBtn.setMargin(new Insets(0, 0, 0, 0));
		aesDisableRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aesDisableRadioBtnActionPerformed(evt);
			}
		});


		jPanel7.add(aesDisableRadioBtn);

		jPanel6.add(jPanel7, BorderLayout.NORTH);

		jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));

		aesKeyLabel.setText(ApGuiUtils.getBundleString("Key_:"));
		jPanel8.add(aesKeyLabel);


		// Wide enough for a long hex key; the length limit itself comes from the filter set in
		// addValidation.
		aesKeyTextField.setPreferredSize(new java.awt.Dimension(466, 19));
		jPanel8.add(aesKeyTextField);

		jPanel6.add(jPanel8, BorderLayout.SOUTH);

		add(jPanel6, BorderLayout.SOUTH);

		jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

		enableControllerCheckBox.setText(ApGuiUtils
				.getBundleString("Enable_AP-Controller_Tunnel"));
		enableControllerCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		enableControllerCheckBox.setMargin(new Insets(0, 0, 0, 0));
		enableControllerCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableControllerCheckBoxActionPerformed(evt);
			}
		});


		jPanel9.add(enableControllerCheckBox);

		add(jPanel9, BorderLayout.NORTH);

	}
	
/**
 * Checking the box enables the octet fields. On a standalone AP it also enables the AES radios and
 * label, and it enables the key field only when 128-bit or 256-bit is selected. On a
 * non-standalone AP the AES controls are left as they were. Unchecking disables every octet field,
 * the AES radios, the label and the key field.
 */
private void enableControllerCheckBoxActionPerformed(ActionEvent evt) {
	if (enableControllerCheckBox.isSelected()) {
		enableDisableFields(true);
		if (isStandaloneAp()) {
			enableDisableAesField(true);
			if (aes256BitRadioBtn.isSelected()|| aes128BitRadioBtn.isSelected()){
				aesKeyTextField.setEnabled(true);
			}else{
				aesKeyTextField.setEnabled(false);
			}
		}
	} else {
		enableDisableAesField(false);
		enableDisableFields(false);
		aesKeyTextField.setEnabled(false);
	}
}

/**
 * The action fires when this radio is clicked, so it is selected here and the key field ends up
 * disabled and empty.
 */
private void aesDisableRadioBtnActionPerformed(ActionEvent evt) {
	if (aesDisableRadioBtn.isSelected()) {
		aesKeyTextField.setEnabled(false);
	} else {
		aesKeyTextField.setEnabled(true);
	}
	// Clearing drops any star-masked or typed key; doOk then saves the empty text, because it no
	// longer equals the star string of the stored key.
	aesKeyTextField.setText("");
}

/**
 * Re-runs addValidation so the key filter is rebuilt from the current radio state (64 characters
 * here, since 128-bit is not selected). The field is then cleared and enabled for a new key.
 */
private void aes256BitRadioBtnActionPerformed(ActionEvent evt) {
	addValidation();
	aesKeyTextField.setText("");
	aesKeyTextField.setEnabled(true);
}

/**
 * Same as the 256-bit handler, but addValidation now sees 128-bit selected and limits the key to
 * 32 hex characters.
 */
private void aes128BitRadioBtnActionPerformed(ActionEvent evt) {
	addValidation();
	aesKeyTextField.setText("");
	aesKeyTextField.setEnabled(true);
}

/**
 * Typing '.' in a non-empty octet field jumps to the next field in fieldArray, selects its text
 * for overwrite and consumes the '.' so it is not inserted. For example, typing "192." in ip1
 * (index 0) moves focus to ip2, and '.' in mask3 (index 6) moves to mask4 (index 7). Jumps cross
 * rows too: ip4, the last field of row 0, is index 3 and mask1 follows it at index 4.
 */
private void keyTypedListener(KeyEvent evt) {
	if (evt.getKeyChar() == '.') {
		JTextField source = (JTextField) evt.getSource();
		// With an empty field the event is left alone, so focus stays in place until a digit has
		// been entered.
		if (source.getText().length() < 1) {
			return;
		}

		// Only fields with this listener can be the source, and the last of them is rip3 at index
		// 14, so i + 1 stays at most 15, the final array slot.
		for (int i = 0; i < 15; i++) {
			if (source == fieldArray[i]) {
				fieldArray[i + 1].requestFocus();
				fieldArray[i + 1].selectAll();
				evt.consume();
				break;
			}
		}
	}
}
/**
 * Create tool tips string
 * 
 */
private void initToolTips() {
	// Loads localized tooltip texts from the resource bundle into the tip fields; it needs no
	// widgets, so it can run before initComponents.
	localIpTip = new String(ApGuiUtils
			.getBundleString("Enter_the_Local_IP_address_in_dotted_decimal_notation"));
	maskTip = new String(ApGuiUtils
			.getBundleString("Enter_the_subnet_mask_in_dotted_decimal_notation"));
	gwTip = new String(ApGuiUtils
			.getBundleString("Enter_the_gateway_in_dotted_decimal_notation"));
	remoteIpTip = new String(ApGuiUtils
			.getBundleString("Enter_the_Remote_IP_in_dotted_decimal_notation"));

	aes64Tip = new String(
			ApGuiUtils
					.getBundleString("Enable_64-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
	aes128Tip = new String(
			ApGuiUtils
					.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));

	aesDisableTip = new String(
			ApGuiUtils
					.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));

	aesKeyTip = new String(
			ApGuiUtils
					.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));

}

/**
 * Create an array of text fields
 * 
 */
private void createFieldArray() {
	// This order fixes the meaning of indices used elsewhere: 0 to 3 local IP, 4 to 7 mask, 8 to
	// 11 gateway and 12 to 15 remote IP. displayVerifyError and keyTypedListener both depend on
	// it.
	fieldArray[0] = ip1TextField;
	fieldArray[1] = ip2TextField;
	fieldArray[2] = ip3TextField;
	fieldArray[3] = ip4TextField;
	fieldArray[4] = mask1TextField;
	fieldArray[5] = mask2TextField;
	fieldArray[6] = mask3TextField;
	fieldArray[7] = mask4TextField;
	fieldArray[8] = gw1TextField;
	fieldArray[9] = gw2TextField;
	fieldArray[10] = gw3TextField;
	fieldArray[11] = gw4TextField;
	fieldArray[12] = rip1TextField;
	fieldArray[13] = rip2TextField;
	fieldArray[14] = rip3TextField;
	fieldArray[15] = rip4TextField;
}

/**
 * Add input validation using DocFilters and DocListeners
 * 
 */
private void addValidation() {
	// One listener instance is shared by all sixteen octet documents and is given the whole field
	// array.
	RenratorDocumentListener docListener = new RenratorDocumentListener(
			fieldArray);

	AbstractDocument ip1Doc = (AbstractDocument) ip1TextField.getDocument();
	// Each octet field takes at most 3 characters matching the digits pattern.
	ip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	ip1Doc.addDocumentListener(docListener);

	AbstractDocument ip2Doc = (AbstractDocument) ip2TextField.getDocument();
	ip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	ip2Doc.addDocumentListener(docListener);

	AbstractDocument ip3Doc = (AbstractDocument) ip3TextField.getDocument();
	ip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	ip3Doc.addDocumentListener(docListener);

	AbstractDocument ip4Doc = (AbstractDocument) ip4TextField.getDocument();
	ip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	ip4Doc.addDocumentListener(docListener);

	AbstractDocument mask1Doc = (AbstractDocument) mask1TextField
			.getDocument();
	mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	mask1Doc.addDocumentListener(docListener);

	AbstractDocument mask2Doc = (AbstractDocument) mask2TextField
			.getDocument();
	mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	mask2Doc.addDocumentListener(docListener);

	AbstractDocument mask3Doc = (AbstractDocument) mask3TextField
			.getDocument();
	mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	mask3Doc.addDocumentListener(docListener);

	AbstractDocument mask4Doc = (AbstractDocument) mask4TextField
			.getDocument();
	mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	mask4Doc.addDocumentListener(docListener);

	AbstractDocument gw1Doc = (AbstractDocument) gw1TextField
			.getDocument();
	gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	gw1Doc.addDocumentListener(docListener);

	AbstractDocument gw2Doc = (AbstractDocument) gw2TextField
			.getDocument();
	gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	gw2Doc.addDocumentListener(docListener);

	AbstractDocument gw3Doc = (AbstractDocument) gw3TextField
			.getDocument();
	gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	gw3Doc.addDocumentListener(docListener);

	AbstractDocument gw4Doc = (AbstractDocument) gw4TextField
			.getDocument();
	gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	gw4Doc.addDocumentListener(docListener);

	AbstractDocument rip1Doc = (AbstractDocument) rip1TextField
			.getDocument();
	rip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	rip1Doc.addDocumentListener(docListener);

	AbstractDocument rip2Doc = (AbstractDocument) rip2TextField
			.getDocument();
	rip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	rip2Doc.addDocumentListener(docListener);

	AbstractDocument rip3Doc = (AbstractDocument) rip3TextField
			.getDocument();
	rip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	rip3Doc.addDocumentListener(docListener);

	AbstractDocument rip4Doc = (AbstractDocument) rip4TextField
			.getDocument();
	rip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	rip4Doc.addDocumentListener(docListener);

	
	// The key field gets a hex-only filter whose length depends on the radio selected at call
	// time.
	AbstractDocument aesDoc = (AbstractDocument) aesKeyTextField
			.getDocument();

	// 128-bit selected gives a 32-character limit. Both 256-bit and Disable fall to the
	// 64-character branch.
	if (aes128BitRadioBtn.isSelected()) {
		aesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
	} else {
		aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
	}

}

/**
 * Get ApSysConfig object
 * 
 * @return ApSysConfig
 */
public ApSysConfig getApSysConfig() {
	// Returns the config object that initData reads from and doOk writes to.
	return apSysConfig;
}

/**
 * Set ApSysConfig object
 * 
 */
public void setApSysConfig(final ApSysConfig apSysConfig) {
	// Stores the reference as given; this panel reads and changes that same object.
	this.apSysConfig = apSysConfig;
}

/**
 * Checks whether the AP is a Standalone AP
 * 
 * @return true if standalone
 */
public boolean isStandaloneAp() {
	// Decides whether the AES radios, label and key field may be enabled in initData and in the
	// check box handler.
	return isStandaloneAp;
}

/**
 * Sets whether the AP is a Standalone AP
 * 
 * @param isStandaloneAp -
 *            true if standalone
 */
public void setIsStandaloneAp(boolean isStandaloneAp) {
	this.isStandaloneAp = isStandaloneAp;
}

/**
 * Enable/Disables all text fields
 * 
 * @param flag
 */
private void enableDisableFields(boolean flag) {
	// Touches only the sixteen octet fields; the AES controls are handled by enableDisableAesField
	// and the key field separately.
	ip1TextField.setEnabled(flag);
	ip2TextField.setEnabled(flag);
	ip3TextField.setEnabled(flag);
	ip4TextField.setEnabled(flag);
	mask1TextField.setEnabled(flag);
	mask2TextField.setEnabled(flag);
	mask3TextField.setEnabled(flag);
	mask4TextField.setEnabled(flag);
	gw1TextField.setEnabled(flag);
	gw2TextField.setEnabled(flag);
	gw3TextField.setEnabled(flag);
	gw4TextField.setEnabled(flag);
	rip1TextField.setEnabled(flag);
	rip2TextField.setEnabled(flag);
	rip3TextField.setEnabled(flag);
	rip4TextField.setEnabled(flag);
}
/**
 * Enables or disables the AES radio buttons and key label
 * @param flag 
 */
private void enableDisableAesField(boolean flag) {
	// Leaves the key text field alone; callers set its enabled state apart, based on which radio
	// is selected.
	aes128BitRadioBtn.setEnabled(flag);
	aes256BitRadioBtn.setEnabled(flag);
	aesDisableRadioBtn.setEnabled(flag);
	aesKeyLabel.setEnabled(flag);
}

/**
 * Extracts AP Controller Tunnel information and updates controls
 */
private void initData() {
	// Reads every stored tunnel value once, then sets up the AES controls first and the address
	// fields second.
	ApControllerConfig apCtrlConfig = getApSysConfig()
			.getApControllerConfig();
	short apRoamingMode = apCtrlConfig.getApRoamingMode();
	int localIpAddr= apCtrlConfig.getLocalIpAddr();
	int ipMask = apCtrlConfig.getSubNetMask();
	int gwIpAddr = apCtrlConfig.getGatewayIpAddr();
	int remoteIpAddr = apCtrlConfig.getRemoteIpAddr();
	byte aesType = apCtrlConfig.getAesType();
	// AES counts as on only when the stored type is exactly 1; any other value is treated as off.
	boolean aesTypeflag = (apCtrlConfig.getAesType() == 1);

	if (isStandaloneAp()) {
		enableDisableAesField(true);
	} else {
		enableDisableAesField(false);
	}

	// Removes any filter from the key field so the star string can be written into it; the
	// constructor installs the hex filter only afterwards through addValidation.
	disableKeyValidation();
    
	// Gives the key field's initial enabled state; the branches below and the roaming-mode block
	// may change it again.
	aesKeyTextField.setEnabled(aesTypeflag);
	// The radio follows the stored key length when AES is on. For example, type 1 with a
	// 32-character key selects 128-bit and a 64-character key selects 256-bit. Type 1 with any
	// other length, or type 0, falls to Disable.
	if (aesType == 1
			&& apCtrlConfig.retrieveAesKey().length() == 32) {
		aes128BitRadioBtn.setSelected(true);	
		// The field shows a star string built from the stored key, never the key itself; doOk
		// compares against the same star string to tell whether the user typed a new key.
		aesKeyTextField.setText(Utils
				.getStarString(apCtrlConfig
				.retrieveAesKey()));
		
	} else if (aesType == 1
			&& apCtrlConfig.retrieveAesKey().length() == 64) {
		aes256BitRadioBtn.setSelected(true);
		aesKeyTextField.setText(Utils
				.getStarString(apCtrlConfig
				.retrieveAesKey()));
	} else {
		aesDisableRadioBtn.setSelected(true);
		aesKeyTextField.setText(Utils
				.getStarString(apCtrlConfig
				.retrieveAesKey()));
		// In the Disable case the key field is forced off even though the star string was written
		// into it.
		aesKeyTextField.setEnabled(false);
	}
	// Roaming mode 1 means the tunnel is on: the box is checked and the four addresses are split
	// into octet fields. Any other value leaves the box unchecked, everything disabled and the
	// octet fields empty.
	if (apRoamingMode == 1) {
		enableControllerCheckBox.setSelected(true);
		enableDisableFields(true);
		if (isStandaloneAp()) {
			enableDisableAesField(true);
			// On a standalone AP the key field is enabled only when the stored AES type is 1.
			aesKeyTextField.setEnabled(aesTypeflag);
		} else {
			enableDisableAesField(false);
			aesKeyTextField.setEnabled(false);
		}
		String localIpAddStr = "0.0.0.0";
		String subnetMaskStr = "0.0.0.0";
		String gwStr = "0.0.0.0";
		String remoteIpAddStr = "0.0.0.0";
		localIpAddStr = RenratorIpAddress.getIpAddressString(localIpAddr);
		subnetMaskStr = RenratorIpAddress.getIpAddressString(ipMask);
		gwStr = RenratorIpAddress.getIpAddressString(gwIpAddr);
		remoteIpAddStr = RenratorIpAddress.getIpAddressString(remoteIpAddr);
		ArrayList<String> localIpSegments = ParseUtils.parse(
				localIpAddStr, ".");
		ArrayList<String> subnetMaskSegments = ParseUtils.parse(
				subnetMaskStr, ".");
		ArrayList<String> gwIpSegments = ParseUtils.parse(gwStr, ".");
		ArrayList<String> remoteIpSegments = ParseUtils.parse(
				remoteIpAddStr, ".");
		// Segments 0 to 3 go to fields 1 to 4 in order; this needs the dotted text to yield at
		// least four segments.
		ip1TextField.setText(localIpSegments.get(0));
		ip2TextField.setText(localIpSegments.get(1));
		ip3TextField.setText(localIpSegments.get(2));
		ip4TextField.setText(localIpSegments.get(3));

		mask1TextField.setText(subnetMaskSegments.get(0));
		mask2TextField.setText(subnetMaskSegments.get(1));
		mask3TextField.setText(subnetMaskSegments.get(2));
		mask4TextField.setText(subnetMaskSegments.get(3));

		gw1TextField.setText(gwIpSegments.get(0));
		gw2TextField.setText(gwIpSegments.get(1));
		gw3TextField.setText(gwIpSegments.get(2));
		gw4TextField.setText(gwIpSegments.get(3));

		rip1TextField.setText(remoteIpSegments.get(0));
		rip2TextField.setText(remoteIpSegments.get(1));
		rip3TextField.setText(remoteIpSegments.get(2));
		rip4TextField.setText(remoteIpSegments.get(3));
	} else {
		enableControllerCheckBox.setSelected(false);
		// With the tunnel off, every input is disabled regardless of whether the AP is standalone.
		enableDisableFields(false);
		enableDisableAesField(false);
		aesKeyTextField.setEnabled(false);
	}
}

private void disableKeyValidation() {
	// Setting the filter to null lets text be written into the key field without any length or
	// character limit until the next addValidation call.
	AbstractDocument aesDoc = (AbstractDocument) aesKeyTextField
			.getDocument();
	aesDoc.setDocumentFilter(null);

}
/**
 * Checks for valid IP addresses
 * 
 * @return boolean
 */
public boolean verifyIpAddresses() {
	// Checks all sixteen octets in fieldArray order and stops at the first bad one with a dialog
	// naming its row. The limit 16 matches the array size.
	for (int i = 0; i < 16; i++) {
		try {
			JTextField tf = fieldArray[i];
			String tfName = tf.getName();
			// Default range is 0 to 255. "firstOctet" fields allow 3 to 223 and "lastOctet" fields
			// allow 1 to 254. Fields named "" or with no name keep the default.
			int minValue = 0;
			int maxValue = 255;
			if (tfName != null && tfName.equals("firstOctet")) {
				minValue = 3;
				maxValue = 223;
			} else if (tfName != null && tfName.equals("lastOctet")) {
				minValue = 1;
				maxValue = 254;
			}
			// For example, 224 in ip1 is above 223, so displayVerifyError(0) reports the local IP;
			// 0 in rip4 is below 1 and reports index 15, the remote IP.
			if (Integer.parseInt(tf.getText()) > maxValue
					|| Integer.parseInt(tf.getText()) < minValue) {
				displayVerifyError(i);
				return false;
			}
		} catch (NumberFormatException e) {
			displayVerifyError(i);
			return false;
		}
	}
	// The -1 starting values are always replaced by a parsed address before they are compared,
	// because every parse failure returns early.
	int localIpAddress = -1;
	int maskAddress = -1;
	int gwAddress = -1;
	int remoteIpAddress = -1;

	try {
		// The four octets are joined as "a.b.c.d" and parsed into one int, so the equality checks
		// below compare whole addresses.
		String localIpAddressString = ip1TextField.getText().concat(
				"." + ip2TextField.getText()).concat(
				"." + ip3TextField.getText()).concat(
				"." + ip4TextField.getText());
		localIpAddress = RenratorIpAddress
				.getIpAddress(localIpAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Local_IP_Address_is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	try {
		String maskAddressString = mask1TextField.getText().concat(
				"." + mask2TextField.getText()).concat(
				"." + mask3TextField.getText()).concat(
				"." + mask4TextField.getText());
		maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Subnet_Mask_is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	try {
		String gwIpAddressString = gw1TextField.getText().concat(
				"." + gw2TextField.getText()).concat(
				"." + gw3TextField.getText()).concat(
				"." + gw4TextField.getText());
		gwAddress = RenratorIpAddress.getIpAddress(gwIpAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Gateway_IP_Address_is_invalid."),
				Utils.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	try {
		String remoteIpAddressString = rip1TextField.getText().concat(
				"." + rip2TextField.getText()).concat(
				"." + rip3TextField.getText()).concat(
				"." + rip4TextField.getText());
		remoteIpAddress = RenratorIpAddress
				.getIpAddress(remoteIpAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Remote_IP_Address_is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	// make sure remoteIpAddress and Local IP are not the same
	if (localIpAddress == remoteIpAddress) {
		// Message type 0 is JOptionPane.ERROR_MESSAGE.
		JOptionPane
				.showMessageDialog(
						Utils.getDialog(this),
						ApGuiUtils
								.getBundleString("Local_IP_Address_and_Remote_IP_Address_cannot_be_identical"),
						ApGuiUtils
								.getBundleString("Configuration_Failure"),
						0);
		return false;
	}
	// The AP's own address from the config must differ from both tunnel endpoints. The
	// local-versus-remote test runs first and this pair after it, so only the first conflict found
	// is reported.
	int nmsApIpAddr = getApSysConfig().getMyIpAddress();
	if (nmsApIpAddr == localIpAddress) {
		JOptionPane
				.showMessageDialog(
						Utils.getDialog(this),
						ApGuiUtils
								.getBundleString("Access_Point_IP_Address_and_Access_Point_Tunnel_IP_Address_cannot_be_identical"),
						ApGuiUtils
								.getBundleString("Configuration_Failure"),
						0);
		return false;
	}

	if (nmsApIpAddr == remoteIpAddress) {
		JOptionPane
				.showMessageDialog(
						Utils.getDialog(this),
						ApGuiUtils
								.getBundleString("Access_Point_IP_Address_and_Remote_IP_Address_cannot_be_identical"),
						ApGuiUtils
								.getBundleString("Configuration_Failure"),
						0);
		return false;
	}
	return true;
}

/**
 * Displays convenient error message...
 * 
 * @param index -
 *            index into field array
 */
private void displayVerifyError(int index) {
	// Picks the row name from the index ranges of createFieldArray. For example, index 9 falls
	// below 12 but not below 8, giving "Gateway IP Address".
	String label;
	if (index < 4) {
		label = new String("Local IP Address");
	} else if (index < 8) {
		label = new String("Subnet Mask");
	} else if (index < 12) {
		label = new String("Gateway IP Address");
	} else {
		label = new String("Remote IP Address");
	}

	// The row name is an English literal, while " is invalid." and the title come from the
	// resource bundle.
	JOptionPane.showMessageDialog(Utils.getDialog(this), label + " "
			+ ApGuiUtils.getBundleString("is_invalid."), ApGuiUtils
			.getBundleString("Input_Error"),
			JOptionPane.ERROR_MESSAGE);
}

/****
 * Checks whether the current key length matches the selected AES setting.
 * 
 * @return true if valid, false otherwise
 */
private boolean validAesSetting() {
	// Checks only the character count of the current field text, not its content, against the
	// selected radio.
	String aes = aesKeyTextField
			.getText();
	boolean enableAes128 = aes128BitRadioBtn.isSelected();
	boolean enableAes256 = aes256BitRadioBtn.isSelected();
	// For example, 256-bit with a 63-character key returns false, and 128-bit with 32 characters
	// returns true. With Disable selected any text, even an empty one, is accepted.
	if (enableAes256) {
		return (aes.length() == 64);
	} else if (enableAes128) {
		return (aes.length() == 32);
	}
	return true;
}

/**
 * validate the AP Controller Tunnel information and update back the AP
 * config.
 * 
 * @return boolean
 */
public boolean doOk(Object o) {

	// With the tunnel off the octet fields are disabled and may be empty, so nothing is checked:
	// only the mode and node type 0 are written, and the stored addresses and AES settings stay.
	if (!enableControllerCheckBox.isSelected()) {
		getApSysConfig().getApControllerConfig().setApRoamingMode((short) 0);
		getApSysConfig().getApControllerConfig().setApNodeType((short) 0);
		return true;
	}

	// More than 15 VAPs configured on the AP blocks saving an enabled tunnel. This check runs
	// before any field validation.
	int vapSize = getApSysConfig().getVapConfigList().size();
	if (vapSize > 15) {
		JOptionPane
				.showMessageDialog(
						Utils.getDialog(this),
						vapSize
								+ " "
								+ ApGuiUtils
										.getBundleString("VAP's_are_configured_for_this_Access_Point._Cannot_configure_Access_Point-Controller_Tunnel."),
						Utils.getBundleString("Warning"),
						JOptionPane.WARNING_MESSAGE);
		return false;
	}

	// verifyIpAddresses shows its own error dialog, so a false result here just aborts without
	// writing.
	if (!verifyIpAddresses()) {
		return false;
	}

	// The addresses are parsed again here because verifyIpAddresses keeps its parsed values local
	// to itself.
	int localIpAddress = -1;
	int maskAddress = -1;
	int gwIpAddress = -1;
	int remoteIpAddress = -1;

	try {
		String localIpAddressString = ip1TextField.getText().concat(
				"." + ip2TextField.getText()).concat(
				"." + ip3TextField.getText()).concat(
				"." + ip4TextField.getText());
		localIpAddress = RenratorIpAddress
				.getIpAddress(localIpAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Local_IP_Address_is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	try {
		String maskAddressString = mask1TextField.getText().concat(
				"." + mask2TextField.getText()).concat(
				"." + mask3TextField.getText()).concat(
				"." + mask4TextField.getText());
		maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Subnet_Mask_is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	try {
		String gwIpAddressString = gw1TextField.getText().concat(
				"." + gw2TextField.getText()).concat(
				"." + gw3TextField.getText()).concat(
				"." + gw4TextField.getText());
		gwIpAddress = RenratorIpAddress.getIpAddress(gwIpAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Gateway_IP_Address_is_invalid."),
				Utils.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	try {
		String remoteIpAddressString = rip1TextField.getText().concat(
				"." + rip2TextField.getText()).concat(
				"." + rip3TextField.getText()).concat(
				"." + rip4TextField.getText());
		remoteIpAddress = RenratorIpAddress
				.getIpAddress(remoteIpAddressString);
	} catch (Exception e) {
		JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils
				.getBundleString("Remote_IP_Address_is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}
	byte apRoamingMode = 0;
	byte apNodeType = 0;
	byte aesType = 0;
	// The unchecked case returned at the top, so at this point the mode is always 1 and the node
	// type below is always 1.
	apRoamingMode = enableControllerCheckBox.isSelected() ? 
						(byte) 1
						: (byte) 0;
	
	apNodeType = (apRoamingMode == 1) ? 
						(byte) 1 
						: (byte) 0;

	// Any selection other than Disable, whether 128-bit or 256-bit, is stored as type 1; the key
	// length is what tells the two apart when initData reloads.
	aesType = aesDisableRadioBtn.isSelected() ? 
				(byte) 0
				: (byte) 1;

	if (apRoamingMode == 1
			&& !validAesSetting()) {
		// The dialog quotes the length the selected radio requires. For example, 128-bit with a
		// 30-character key reports "32".
		String numChars = (aes256BitRadioBtn.isSelected() ? String
				.valueOf(64)
						: String.valueOf(32));

		// This dialog is parented on the panel itself, while the address dialogs above use
		// Utils.getDialog(this).
		JOptionPane.showMessageDialog(this, ApGuiUtils
				.getBundleString("AES_Key_must_be_exactly")
				+ " " + numChars + " " + ApGuiUtils.
				getBundleString("hexadecimal_characters"),
				Utils.getBundleString("Invalid_AES_Key"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	}

	// With the tunnel on, only this point writes to the config, after every check has passed. A
	// false return leaves the stored settings unchanged.
	ApControllerConfig apCtrlConfig = getApSysConfig()
			.getApControllerConfig();

	// Short casts widen the byte flags to the setter types; the values are only 0 or 1.
	apCtrlConfig.setApRoamingMode((short) apRoamingMode);
	apCtrlConfig.setApNodeType((short) apNodeType);
	apCtrlConfig.setLocalIpAddr(localIpAddress);
	apCtrlConfig.setSubNetMask(maskAddress);
	apCtrlConfig.setGatewayIpAddr(gwIpAddress);
	apCtrlConfig.setRemoteIpAddr(remoteIpAddress);
	apCtrlConfig.setAesType(aesType);
	// The masked star string shown for a loaded key is not a key, so the stored key is kept.
	if (!aesKeyTextField.getText().equals(
			Utils.getStarString(apCtrlConfig.retrieveAesKey())))
		apCtrlConfig.saveClearTxtAesKey(aesKeyTextField
			.getText());		

	// Reaching here means every address and the AES setting passed and have been stored in the
	// shared config.
	return true;
}

/**
 * Nothing to undo: only doOk writes to the config, and it writes only after every check has
 * passed.
 */
public void doCancel(Object o) {
}

private javax.swing.JRadioButton aes128BitRadioBtn;

private javax.swing.JRadioButton aes256BitRadioBtn;

private javax.swing.JRadioButton aesDisableRadioBtn;

private javax.swing.JLabel aesKeyLabel;

/**
 * Holds either the star-masked form of the stored key or new hex text typed by the user; doOk
 * tells the two apart by comparing with the star string.
 */
private javax.swing.JTextField aesKeyTextField;

/**
 * Groups the three AES radios so that selecting one clears the others.
 */
private javax.swing.ButtonGroup buttonGroup1;

/**
 * Its state decides whether doOk validates and saves the tunnel addresses or only turns the tunnel
 * off.
 */
private javax.swing.JCheckBox enableControllerCheckBox;

/**
 * Gateway octets 1 to 4, at fieldArray indices 8 to 11.
 */
private javax.swing.JTextField gw1TextField;

private javax.swing.JTextField gw2TextField;

private javax.swing.JTextField gw3TextField;

private javax.swing.JTextField gw4TextField;

/**
 * Local tunnel IP octets 1 to 4, at fieldArray indices 0 to 3.
 */
private javax.swing.JTextField ip1TextField;

private javax.swing.JTextField ip2TextField;

private javax.swing.JTextField ip3TextField;

private javax.swing.JTextField ip4TextField;

private javax.swing.JLabel jLabel1;

private javax.swing.JLabel jLabel10;

private javax.swing.JLabel jLabel11;

private javax.swing.JLabel jLabel12;

private javax.swing.JLabel jLabel13;

private javax.swing.JLabel jLabel14;

private javax.swing.JLabel jLabel15;

private javax.swing.JLabel jLabel16;

private javax.swing.JLabel jLabel17;

private javax.swing.JLabel jLabel18;

private javax.swing.JLabel jLabel19;

private javax.swing.JLabel jLabel2;

private javax.swing.JLabel jLabel6;

private javax.swing.JLabel jLabel7;

private javax.swing.JLabel jLabel8;

private javax.swing.JLabel jLabel9;

private javax.swing.JPanel jPanel1;

private javax.swing.JPanel jPanel2;

private javax.swing.JPanel jPanel3;

private javax.swing.JPanel jPanel4;

private javax.swing.JPanel jPanel5;

private javax.swing.JPanel jPanel6;

private javax.swing.JPanel jPanel7;

private javax.swing.JPanel jPanel8;

private javax.swing.JPanel jPanel9;

/**
 * Subnet mask octets 1 to 4, at fieldArray indices 4 to 7.
 */
private javax.swing.JTextField mask1TextField;

private javax.swing.JTextField mask2TextField;

private javax.swing.JTextField mask3TextField;

private javax.swing.JTextField mask4TextField;

/**
 * Remote IP octets 1 to 4, at fieldArray indices 12 to 15.
 */
private javax.swing.JTextField rip1TextField;

private javax.swing.JTextField rip2TextField;

private javax.swing.JTextField rip3TextField;

private javax.swing.JTextField rip4TextField;

/** Field Array Size */
private final int FIELD_ARRAY_SIZE = 16;
/** Array of Text Fields */
private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

/**
 * Localized tooltip texts filled by initToolTips.
 */
private String localIpTip;

private String maskTip;

private String gwTip;

private String remoteIpTip;

private String aes64Tip;

private String aes128Tip;

private String aesDisableTip;

private String aesKeyTip;

/** Represents the Ap System Configuration Information */
private ApSysConfig apSysConfig;

/** True if the AP is a Standalone AP */
private boolean isStandaloneAp;
}
