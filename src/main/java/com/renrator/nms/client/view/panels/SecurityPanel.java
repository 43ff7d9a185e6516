/*
 * Builds the Swing panel that edits a mesh's wireless link security (40- or 104-bit WEP, 256-bit
 * AES PSK entered as hexadecimal or ASCII, or off) and its end-to-end AES encryption (256-bit,
 * 128-bit or off). The constructor reads the head MeshwideConfig of the current mesh and the
 * client's security level over RMI, then builds the widgets, preselects options from the stored
 * flags and key lengths, and installs input filters. Each radio handler updates which fields are
 * enabled, clears the key and reinstalls the filter for the new option. doOk checks key lengths,
 * writes flags and keys into every MeshwideConfig of the supplied map, and publishes that map and
 * the mesh id through inherited fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SecurityPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Mesh read once at construction; doOk copies it to configMeshId so the result stays tied to
	 * this mesh even if the view's current mesh changes later.
	 */
	private int currentMeshId;

	/** Creates new form SecurityPanel */
	public SecurityPanel(HashMap<String, MeshwideConfig> mcMap) {
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// fetch the MeshwideConfig for the current mesh
		try {
			// If any call in this block throws, mc falls back to an empty MeshwideConfig and mcMap
			// stays null, so doOk will refuse to save; nmsNodeColln is also null when the first
			// call fails.
			nmsNodeColln = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeColln.getHeadMeshConfig();
			securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
			this.mcMap = mcMap;
		}
		catch (Exception e) {
			mc = new MeshwideConfig();
		}
		// Widgets must exist before initData selects buttons and fills the key fields.
		initComponents();
		initData();
		// The flags start false so that the first key typed into either field wipes the masked key
		// that initData just loaded.
		securityFieldKeyPressed = false;
		aesFieldKeyPressed = false;
		// The feature check needs the node collection, so when it could not be fetched the
		// end-to-end section stays visible.
		if (nmsNodeColln != null) {
		boolean isEESecurity = Utils.isAllowedPMPNodeFeature(nmsNodeColln, true, "EESecurity");
		jPanel3.setVisible(isEESecurity);
		}
		// Installs the length and character filters that match the selection initData just made.
		addValidation();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// buttonGroup1 holds the five wireless options and buttonGroup2 the three end-to-end
		// options, so only one per section can be on.
		buttonGroup2 = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		jPanel5 = new JPanel();
		wepEnable40RadioButton = new JRadioButton();
		wepEnable104RadioButton = new JRadioButton();
		aes256HexRadioButton = new JRadioButton();
		aes256ASCIIRadioButton = new JRadioButton();
		wepDisableRadioButton = new JRadioButton();
		jPanel2 = new JPanel();
		jLabel2 = new JLabel();
		securityTextField = new JTextField();
		genKeyBtn = new JButton();
		jPanel3 = new JPanel();
		jPanel6 = new JPanel();
		aesEnable256RadioButton = new JRadioButton();
		aesEnable128RadioButton = new JRadioButton();
		aesDisableRadioButton = new JRadioButton();
		jPanel4 = new JPanel();
		jLabel4 = new JLabel();
		aesTextField = new JTextField();
		genAesKeyBtn = new JButton();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new GridLayout(0, 1, 0, 10));

		jPanel1.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Wireless_Security_Settings")));
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

		buttonGroup1.add(wepEnable40RadioButton);
		wepEnable40RadioButton.setToolTipText("Enable 40-bit WEP encryption on wireless links, using the WEP key below.");
		wepEnable40RadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableWep40(evt);
			}
		});

		jPanel5.add(wepEnable40RadioButton);

		buttonGroup1.add(wepEnable104RadioButton);
		wepEnable104RadioButton.setToolTipText("Enable 104-bit WEP encryption on wireless links, using the WEP key below.");
		wepEnable104RadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableWep104(evt);
			}
		});

		jPanel5.add(wepEnable104RadioButton);

		buttonGroup1.add(aes256HexRadioButton);
		aes256HexRadioButton.setToolTipText("Enable AES Authentication on wireless links, using the AES Key below.\n(Note :  (0-127) bit used for AES encryption  and (0-255) bit used for PSK Authentication.) ");
		aes256HexRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			aes256HexRadioButtonActionPerformed(evt);
			}
		});

		jPanel5.add(aes256HexRadioButton);

		buttonGroup1.add(aes256ASCIIRadioButton);
		aes256ASCIIRadioButton.setToolTipText("Enable AES Authentication on wireless links, using the AES Key below.\n(Note :  (0-127) bit used for AES encryption  and (0-255) bit used for PSK Authentication.) ");
		aes256ASCIIRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			aes256ASCIIRadioButtonActionPerformed(evt);
			}
		});

		jPanel5.add(aes256ASCIIRadioButton);

		buttonGroup1.add(wepDisableRadioButton);
		// Disable starts selected so each group has a selection even when initData finds no stored
		// key that matches.
		wepDisableRadioButton.setSelected(true);
		wepDisableRadioButton.setText(Utils.getBundleString("Disable"));
		wepDisableRadioButton.setToolTipText("Disable encryption on wireless links.");
		wepDisableRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				disableWep(evt);
			}
		});

		jPanel5.add(wepDisableRadioButton);

		jPanel1.add(jPanel5);

		jLabel2.setText(Utils.getBundleString("Key:"));
		jPanel2.add(jLabel2);

		securityTextField.setColumns(42);
		securityTextField.setToolTipText("<html>Enter hexadecimal characters for WEP  Wireless Security and ASCII characters for AES Wireless Security.<br> Hexadecimal characters include 0-9, a-f. ACSII characters include 0-9,a-z<br>A good key should contain at least 5 different hexadecimal/ASCII characters to be sufficiently random.</html>");
		// The key field stays disabled until enableDisableSecurity sees a non-Disable option
		// selected.
		securityTextField.setEnabled(false);
		// keyPressed rather than a document listener, so the programmatic setText calls in
		// initData and the handlers do not count as the user's first edit.
		securityTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				wepFieldKeyPressedHandler(evt);
			}
		});

		jPanel2.add(securityTextField);

		genKeyBtn.setText(Utils.getBundleString("Generate_Key"));
		genKeyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				genKeyBtnActionPerformed(evt);
			}
		});

		jPanel2.add(genKeyBtn);

		jPanel1.add(jPanel2);

		add(jPanel1);

		jPanel3.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("End-to-end_Security_Settings")));
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

		buttonGroup2.add(aesEnable256RadioButton);
		aesEnable256RadioButton.setText(Utils.getBundleString("256-bit_AES"));
		aesEnable256RadioButton.setToolTipText("Enable 256-bit end-to-end AES encryption using the AES key below.");
		aesEnable256RadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableAes256(evt);
			}
		});

		jPanel6.add(aesEnable256RadioButton);

		buttonGroup2.add(aesEnable128RadioButton);
		aesEnable128RadioButton.setText(Utils.getBundleString("128-bit_AES"));
		aesEnable128RadioButton.setToolTipText("Enable 128-bit end-to-end AES encryption using the AES key below.");
		aesEnable128RadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableAes128(evt);
			}
		});

		jPanel6.add(aesEnable128RadioButton);

		buttonGroup2.add(aesDisableRadioButton);
		aesDisableRadioButton.setSelected(true);
		aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
		aesDisableRadioButton.setToolTipText("Disable end-to-end AES encryption using the AES key below.");
		aesDisableRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				disableAes(evt);
			}
		});

		jPanel6.add(aesDisableRadioButton);

		jPanel3.add(jPanel6);

		jLabel4.setText(Utils.getBundleString("Key:"));
		jPanel4.add(jLabel4);

		aesTextField.setColumns(42);
		aesTextField.setToolTipText("");
		aesTextField.setEnabled(false);
		aesTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				aesFieldKeyPressedHandler(evt);
			}
		});

		jPanel4.add(aesTextField);

		genAesKeyBtn.setText(Utils.getBundleString("Generate_Key"));
		genAesKeyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				genAesKeyBtnActionPerformed(evt);
			}
		});

		jPanel4.add(genAesKeyBtn);

		jPanel3.add(jPanel4);

		add(jPanel3);
	}

	/**
	 * Clearing the text before addValidation matters because a DocumentFilter checks only later
	 * edits, so a longer or differently encoded key from the previous option would otherwise
	 * remain.
	 */
	private void aes256HexRadioButtonActionPerformed(ActionEvent evt) {
		enableDisableSecurity();
		securityTextField.setText("");
		addValidation();
	}

	/**
	 * One-shot flag: it is never reset after the first keystroke, so later keys edit the field
	 * normally.
	 */
	private boolean aesFieldKeyPressed = false;

	private void aesFieldKeyPressedHandler(KeyEvent evt) {
		if (!aesFieldKeyPressed) {
			aesFieldKeyPressed = true;
			aesTextField.setText("");
		}
	}

private boolean securityFieldKeyPressed = false;

	/**
	 * the method to handle WEP field key pressed action--by the first key pressed,
	 * all content in the field are cleared.
	 * @param evt
	 */
	private void wepFieldKeyPressedHandler(KeyEvent evt) {
		if (!securityFieldKeyPressed) {
			securityFieldKeyPressed = true;
			securityTextField.setText("");
		}
	}

	private void enableAes256(ActionEvent evt) {
		enableDisableAes();
		aesTextField.setText("");
		addValidation();
	}

	private void enableAes128(ActionEvent evt) {
	   enableDisableAes();
	   aesTextField.setText("");
	   addValidation();
	}

	private void enableWep40(ActionEvent evt) {
		enableDisableSecurity();
		String temp = securityTextField.getText();
		try {
			securityTextField.setText("");
		}
		catch (StringIndexOutOfBoundsException ignore) {

		}

		addValidation();
	}

	private void enableWep104(ActionEvent evt) {
		enableDisableSecurity();
		securityTextField.setText("");
		addValidation();
	}

	private void disableWep(ActionEvent evt) {
		enableDisableSecurity();
		securityTextField.setText("");
		addValidation();
	}

	/**
	 * The key generation button is touched only at security level 1, because initData hides it at
	 * any other level.
	 */
	private void enableDisableSecurity() {
		boolean enableWep104 = wepEnable104RadioButton.isSelected();
		boolean enableWep40 = wepEnable40RadioButton.isSelected();
		boolean enableAes256 = aes256HexRadioButton.isSelected();
     boolean enableAes256Ascii = aes256ASCIIRadioButton.isSelected();

		if (enableWep104 || enableWep40 || enableAes256 || enableAes256Ascii) {
			securityTextField.setEnabled(true);
			if (securityLevel == 1) {
				genKeyBtn.setEnabled(true);
			}
		}
		else if (!enableWep104 && !enableWep40 && !enableAes256 && !enableAes256Ascii) {
			securityTextField.setEnabled(false);
			if (securityLevel == 1) {
				genKeyBtn.setEnabled(false);
			}
		}
	}

	private void enableDisableAes() {
	  boolean enableAes256 = aesEnable256RadioButton.isSelected();
	  boolean enableAes128 = aesEnable128RadioButton.isSelected();

	  if (enableAes256 || enableAes128) {
		aesTextField.setEnabled(true);
		if (securityLevel == 1) {
		   genAesKeyBtn.setEnabled(true);
		}
	  }
	  else
	  if (!enableAes256 && !enableAes128) {
		   aesTextField.setEnabled(false);
		   if (securityLevel == 1) {
				genAesKeyBtn.setEnabled(false);
		   }
	  }
	}

	/**
	 * Must run after initComponents; every value read from mc is wrapped separately so one failing
	 * lookup does not stop the rest of the form from being filled.
	 */
	private void initData() {
		// if the network contains any LEO node, disable the WEP options
		if (nmsNodeColln != null && (nmsNodeColln.isLeoNodePresent() || nmsNodeColln.isLeoAcePresent() || nmsNodeColln.isLeoGeminiInterOperability())) {
			// Only the two WEP options are disabled; the AES PSK options stay usable on networks
			// with these nodes.
			wepEnable104RadioButton.setEnabled(false);
			wepEnable40RadioButton.setEnabled(false);
		}
		// hide the key generation buttons unless the security level is 1
		if (securityLevel != 1) {
			genAesKeyBtn.setVisible(false);
			genKeyBtn.setVisible(false);
		}
    // Set the text according to the locale
    
    wepEnable40RadioButton.setText(Utils.getBundleString("40/64-bit") + " " + Utils.getBundleString("WEP"));
    wepEnable104RadioButton.setText(Utils.getBundleString("104/128-bit") + " " + Utils.getBundleString("WEP"));
    aes256ASCIIRadioButton.setText(Utils.getBundleString("256-bit") + " " + Utils.getBundleString("ASCII")
                              + " " + Utils.getBundleString("AES") + " " + Utils.getBundleString("PSK"));
    aes256HexRadioButton.setText(Utils.getBundleString("256-bit") + " " + Utils.getBundleString("Hexadecimal")
                            + " " + Utils.getBundleString("AES") + " " + Utils.getBundleString("PSK"));
		try {
			// The wireless option is inferred from the stored key length when the flag is 1. For
			// example, flag 1 with a 26-character key selects 104-bit WEP (26 hex digits × 4 bits
			// = 104), 10 characters selects 40-bit, 64 selects hexadecimal AES, and 32 selects
			// ASCII AES.
			wepEnable104RadioButton.setSelected((mc.getNrc().getWepFlag() == 1) && (mc.getNrc().getWepKeyMrm().length() == 26));
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo("exception caught");
			wepEnable104RadioButton.setSelected(false);
		}
		try {
			wepEnable40RadioButton.setSelected((mc.getNrc().getWepFlag() == 1) && (mc.getNrc().getWepKeyMrm().length() == 10));
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo("exception caught");
			wepEnable40RadioButton.setSelected(false);
		}
		try {
			aes256HexRadioButton.setSelected((mc.getNrc().getWepFlag() == 1) && (mc.getNrc().getWepKeyMrm().length() == 64));
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo("exception caught");
			wepEnable40RadioButton.setSelected(false);
		}
		try {
			aes256ASCIIRadioButton.setSelected((mc.getNrc().getWepFlag() == 1) && (mc.getNrc().getWepKeyMrm().length() == 32));
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo("exception caught");
			wepEnable40RadioButton.setSelected(false);
		}


		try {
			// The key is shown in its star-string form; doOk skips saving any key text that
			// contains '*', so an untouched field keeps the stored key.
			if (mc.getNrc().getWepFlag() == 1) {
				String wepString = Utils.getStarString(mc.getNrc().getWepKeyMrm());
				securityTextField.setText(wepString);
			}
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo("exception caught");
		}
		// Enable state must be recomputed after the selections above, since setSelected fires no
		// action listener.
		enableDisableSecurity();


		try {
		  // Same scheme for end-to-end AES: with the flag at 1, a 64-character key selects 256-bit
		  // (64 × 4 bits) and a 32-character key selects 128-bit.
		  aesEnable256RadioButton.setSelected((mc.getEo().getAesFlag() == 1) && (mc.getEo().getAesKeyMrm().length() == 64));
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo("exception caught");
			aesEnable256RadioButton.setSelected(false);
		}

		try {
		  aesEnable128RadioButton.setSelected((mc.getEo().getAesFlag() == 1) && (mc.getEo().getAesKeyMrm().length() == 32));
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo("exception caught");
			aesEnable128RadioButton.setSelected(false);
		}

		try {
		  if (mc.getEo().getAesFlag() == 1) {
			 String aesString = Utils.getStarString(mc.getEo().getAesKeyMrm());
		     aesTextField.setText(aesString);
		  }
		}
		catch (Exception e) {
		   Debug.printlnWithLocationInfo("exception caught");
		}
		enableDisableAes();

		aesTextField.setToolTipText("<html>Enter hexadecimal characters for AES Wireless Security." +
				"Hexadecimal characters include 0-9, a-f.<br> A good key should contain at least 5 different hexadecimal characters to be sufficiently random.</html>");

	}


	/**
	 * calls when the user pressed OK button.
	 * @return boolean TRUE if its value are put into the map successfully; Otherwise, return FALSE
	 */
	@Override
	public boolean doOk(Object o) {
		// The config map is kept only when the node collection was fetched in the constructor.
		if (mcMap == null) {
			// mcMap is null when the constructor's remote fetch failed or when the panel was
			// opened from main, so nothing can be saved.
			return false;
		}
		String key = aesTextField.getText();
		int keyLen = key.length();
		String wepkey = securityTextField.getText();
		int wepkeyLen = wepkey.length();
		// Each wireless option requires an exact key length: 32 for ASCII AES, 64 for hexadecimal
		// AES, 10 for 40-bit WEP and 26 for 104-bit WEP. Disable has no length check.
		if ((aes256ASCIIRadioButton.isSelected() && wepkeyLen != 32) ||
				(aes256HexRadioButton.isSelected() && wepkeyLen != 64) ||
				(wepEnable40RadioButton.isSelected() && wepkeyLen != 10) ||
				(wepEnable104RadioButton.isSelected() && wepkeyLen != 26)) {
			JOptionPane.showMessageDialog(this, "Invalid Wireless Security Key." +
							" Please enter the valid key.", "ERROR", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
		if (((aesEnable256RadioButton.isSelected() && (keyLen != 64))) ||
				((aesEnable128RadioButton.isSelected() && (keyLen != 32)))) {
			JOptionPane.showMessageDialog(this, "Invalid End-to-end Security Key." +
							" Please enter the valid key.", "ERROR", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Every node type's MeshwideConfig in the map gets the same security settings.
		for (String nodeType : mcMap.keySet()) {
			MeshwideConfig mwc = mcMap.get(nodeType);
		// WEP settings are written only when the collection is Gemini-only, Taurus-only or has the
		// head config's interoperability flag at 1. Either AES PSK option is always written, and
		// every other case goes to the else branch, which clears the wireless security settings.
		if (
				((nmsNodeColln.isGeminiOnly() || nmsNodeColln.isTaurusOnly() || nmsNodeColln.getHeadMeshConfig().getMmc().getInterOperability() == 1) &&
								(wepEnable104RadioButton.isSelected() || wepEnable40RadioButton.isSelected()))
						||
						aes256HexRadioButton.isSelected() || aes256ASCIIRadioButton.isSelected()
				) {
			String securityKey = securityTextField.getText();
			// check if there are stars in the encrypted key string.
			if (securityKey.indexOf('*') == -1) {
				// Treat it as dirty only if we do not have stars.
				mwc.getNrc().setWepFlag((byte) 1);
				mwc.getNrc().setWepKeyMrm(securityTextField.getText());
				if (aes256HexRadioButton.isSelected() || aes256ASCIIRadioButton.isSelected()) {
					// Auth type 1 marks the AES PSK options and 0 marks WEP.
					mwc.getNrc().setAuthType((byte) 1);
				}
				else {
					mwc.getNrc().setAuthType((byte) 0);
				}
			}
		}
		else {
			// Clearing the key as well as the flag and auth type leaves no old wireless key in a
			// config that has security turned off.
			mwc.getNrc().setWepFlag((byte) 0);
			mwc.getNrc().setAuthType((byte) 0);
			mwc.getNrc().setWepKeyMrm("");
		}


		if (aesEnable256RadioButton.isSelected() || aesEnable128RadioButton.isSelected()) {
			String aesKey = aesTextField.getText(); // to take care of stars
			// Same star rule as the wireless key: a masked, unedited AES key is not written back.
			if (aesKey.indexOf('*') == -1) {
		      mwc.getEo().setAesFlag((byte) 1);
		      mwc.getEo().setAesKeyMrm(aesKey);
			}
		}
		else {
			// Turning end-to-end AES off changes only the flag; the stored AES key is left in the
			// config.
			mwc.getEo().setAesFlag((byte) 0);
		}

		}
		int[] validationTypes = {16, 17};
		// Hands the edited map and its mesh id to the inherited fields used by the caller; this
		// happens only after every entry has been updated.
		config = mcMap;
		configMeshId = currentMeshId;
		return true;
	}

	/**
	 * calls when the user pressed canel button.
	 */
	@Override
	public void doCancel(Object o) {

	}

	/**
	 * Does not call addValidation, so the field keeps its last filter; the field is disabled while
	 * Disable is selected.
	 */
	private void disableAes(ActionEvent evt) {
		enableDisableAes();
		aesTextField.setText("");
	}

	private void genAesKeyBtnActionPerformed(ActionEvent evt) {
		// Starts from the current text so the field stays unchanged when neither AES size is
		// selected.
		String strongKey = aesTextField.getText();
     if (aesEnable256RadioButton.isSelected()) {
		   // 64 characters for 256-bit and 32 for 128-bit, matching the lengths doOk requires.
		   strongKey = RenratorUtil.generateStrongKey(64);
     }
     else
     if (aesEnable128RadioButton.isSelected()) {
		   strongKey = RenratorUtil.generateStrongKey(32);
     }
		aesTextField.setText(strongKey);
	}

	private void genKeyBtnActionPerformed(ActionEvent evt) {
		boolean enableWep104 = wepEnable104RadioButton.isSelected();
		boolean enableWep40 = wepEnable40RadioButton.isSelected();
		boolean enableAes256 = aes256HexRadioButton.isSelected();
    boolean enableAes256ASCII = aes256ASCIIRadioButton.isSelected();

		// Falls back to the current text when Disable is selected, so pressing the button then
		// changes nothing.
		String strongKey = securityTextField.getText();
		if (enableWep104) {
			strongKey = RenratorUtil.generateStrongKey(26);
		}
		else if (enableWep40) {
			strongKey = RenratorUtil.generateStrongKey(10);
		}
		else
       if (enableAes256ASCII) {
     	  // The ASCII option uses the two-argument form; the other three use the single-argument
     	  // form with the length doOk checks for that option.
     	  strongKey = RenratorUtil.generateStrongKey(32, true);
       } else
		if (enableAes256) {  //AES Key
			strongKey = RenratorUtil.generateStrongKey(64);
		}
		securityTextField.setText(strongKey);
	}

	private void aes256ASCIIRadioButtonActionPerformed(ActionEvent evt) {
		enableDisableSecurity();
		securityTextField.setText("");
		addValidation();

	}

	/**
	 * Replaces both documents' filters on every call. The wireless field allows 10 or 26 hex
	 * digits for WEP and 32 letters or digits for ASCII AES, and otherwise allows 64 hex digits,
	 * including while Disable is selected. The end-to-end field allows 32 hex digits for 128-bit
	 * and 64 otherwise.
	 */
	private void addValidation() {
		AbstractDocument securityDoc;
		if (wepEnable40RadioButton.isSelected()) {
			securityDoc = (AbstractDocument) securityTextField.getDocument();
			securityDoc.setDocumentFilter(new DocumentSizeFilter(10, "[0-9a-fA-F]+"));
		}
		else if (wepEnable104RadioButton.isSelected()) {
			securityDoc = (AbstractDocument) securityTextField.getDocument();
			securityDoc.setDocumentFilter(new DocumentSizeFilter(26, "[0-9a-fA-F]+"));
		}
	  else
	  if (aes256ASCIIRadioButton.isSelected()) {
			securityDoc = (AbstractDocument) securityTextField.getDocument();
			securityDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-zA-Z]+"));
	  }
	  else {
			securityDoc = (AbstractDocument) securityTextField.getDocument();
			securityDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
	  }

	  AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();
	  if (aesEnable128RadioButton.isSelected()) {
		  aesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
	  }
	  else {
		  aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
	  }
	}

	/**
	 * Opens the panel in a modal ConfigDialog on the event thread with a null map, so it still
	 * reads the current mesh's config, but doOk always returns false here.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ConfigDialog cd = new ConfigDialog(new JFrame(), true, Utils.getBundleString("Security"), new SecurityPanel(null), null);
				cd.setVisible(true);
			}
		});
	}

	/**
	 * Stays 0 when the RMI lookup fails, in which case both key generation buttons are hidden and
	 * never re-enabled.
	 */
	private int securityLevel;
	/**
	 * Source of the initial form values only; doOk writes into the mcMap entries, not into this
	 * object.
	 */
	private MeshwideConfig mc;
	private HashMap<String, MeshwideConfig> mcMap = null;
	/**
	 * May be null after a failed fetch; initData and the constructor check for this, but doOk is
	 * reached only when mcMap was set, which happens after this field was assigned.
	 */
	private NmsNodeCollection nmsNodeColln;

	// Variables declaration - do not modify
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JTextField securityTextField;
	private JTextField aesTextField;
	private JRadioButton wepDisableRadioButton;
	private JRadioButton wepEnable104RadioButton;
	private JRadioButton wepEnable40RadioButton;
	private JRadioButton aes256HexRadioButton;
	private JRadioButton aes256ASCIIRadioButton;
	private JButton genKeyBtn;
	private JButton genAesKeyBtn;
	private JRadioButton aesDisableRadioButton;
	private JRadioButton aesEnable256RadioButton;
	private JRadioButton aesEnable128RadioButton;
	// End of variables declaration
}
