/*
 * Swing panel that shows and edits the WDS client roaming settings held in a VapConfig: an on/off
 * state plus three numbers, which are the scan period, the background scan RSSI threshold and the
 * roam RSSI threshold. The constructor builds the widgets, loads the current values, installs
 * input filters, registers help and, for some AP setups, locks the panel read-only. The Enable and
 * Disable radio buttons turn the three text fields on and off. doOk checks the input through
 * isValidInput, writes it back into the same VapConfig's roaming sub-config, and then sets the
 * inherited config field to either the AP node or the VapConfig.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ApWdsClientRoamingVapSettingPanel extends AbstractConfigPanel implements ApTlvConstants {

	/**
	 * Shared by getHelpTopicId and the registerHelp call in the constructor, so both report the
	 * same topic.
	 */
	private static String HELP_TOPIC_ID = "vap_grp_cfg";
	
	private String apGroupName;

	private VapConfig vapConfig;

	private boolean isControllerMode = false;

	private boolean isThinAp = false;

	private ApNode apNode = null;

	/**
	 * Chooses what doOk stores in the inherited config field: apNode when true, vapConfig when
	 * false.
	 */
	private boolean setOnApNode = false;

	/**
	 * Inclusive bounds that isValidInput checks only while roaming is enabled. Keep them in step
	 * with the range strings passed as bundle keys to the hint labels in initComponents.
	 */
	private static final int MIN_SCAN_PERIOD     =  1;
	private static final int MAX_SCAN_PERIOD     = 30;
	
	private static final int MIN_SCAN_RSSI       = 20;
	private static final int MAX_SCAN_RSSI       = 80;
	
	private static final int MIN_ROAM_RSSI		 = 5;
	private static final int MAX_ROAM_RSSI       = 15;
	
	
	private JLabel jLabel10;

	private JLabel jLabel11;

	private JLabel jLabel5;

	private JLabel jLabel6;

	private JLabel jLabel7;

	private JLabel jLabel8;

	private JLabel jLabel9;

	private JPanel jPanel5;

	private JRadioButton raomDisableRbtn;

	private JPanel raomingPanel;

	private JRadioButton roamEnableRbtn;

	private JTextField roamRssiText;

	private JTextField scaRssiText;

	private JTextField scanPeriodText;

	private ButtonGroup wdsBtnGroup;

	private JPanel wdsRaomingSettingPanel;

	/**
	 * Passes no AP node, so only the thin-AP and controller-mode flags can make the panel
	 * read-only, and doOk always stores vapConfig.
	 */
	public ApWdsClientRoamingVapSettingPanel(String apGroupName, VapConfig vapConfig, boolean isControllerMode, boolean isThinAp) {
		this(apGroupName, vapConfig, isControllerMode, isThinAp, null, false);
	}

	public ApWdsClientRoamingVapSettingPanel(String apGroupName, VapConfig vapConfig, boolean isControllerMode,
			boolean isThinAp, ApNode apNode, boolean setOnApNode) {

		this.apGroupName    = apGroupName;
		this.vapConfig      = vapConfig;
		this.isControllerMode = isControllerMode;
		this.isThinAp = isThinAp;
		this.apNode = apNode;
		this.setOnApNode = setOnApNode;
		// Order matters: initData and addValidation use the widgets that initComponents creates,
		// and initData sets the text fields' enabled state before the read-only check below can
		// override it.
		initComponents();
		initData();
		addValidation();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);

		// Read-only for thin APs outside controller mode and for AP node type 1
		if ((isThinAp && !isControllerMode) || (apNode != null && apNode.getApSysConfig().getApNodeType() == 1)) {

			// Runs after initData, so it disables the text fields even when the stored state is
			// enabled. The radio buttons are also disabled so their handlers cannot re-enable the
			// fields.
			enableDisableFields(false);
			roamEnableRbtn.setEnabled(false);
			raomDisableRbtn.setEnabled(false);
		}

	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	/**
	 * Copies the stored state and numbers into the widgets. The numbers are filled in even when
	 * roaming is disabled, so the old values show in the greyed-out fields.
	 */
	private void initData() {
		String fn = "ApWdsClientRoamingVapSettingPanel :: initData()";
		try {

			byte wdsClientState = vapConfig.getApWdsClientRoamingVapConfig().getWdsClientState();
			// Only the value 1 counts as enabled; 0 or any other byte selects Disable. For
			// example, a stored state of 2 shows as disabled, and doOk would later write 0.
			if (wdsClientState == 1) {

				roamEnableRbtn.setSelected(true);
				raomDisableRbtn.setSelected(false);
				enableDisableFields(true);
			} else {

				roamEnableRbtn.setSelected(false);
				raomDisableRbtn.setSelected(true);
				enableDisableFields(false);
			}

			int scanPeriod = vapConfig.getApWdsClientRoamingVapConfig().getWdsClientScanPeriod();
			int scanRssi = vapConfig.getApWdsClientRoamingVapConfig().getWdsClientScanRssi();
			int roamingRssi = vapConfig.getApWdsClientRoamingVapConfig().getWdsClientRoamingRssi();
		
		    scanPeriodText.setText(Integer.toString(scanPeriod));
		    scaRssiText.setText(Integer.toString(scanRssi));
		    roamRssiText.setText(Integer.toString(roamingRssi));
					

		} catch (Exception e) {
			Debug.printlnWithLocationInfo(fn);
			Debug.error(e);
		}
	}

	/**
	 * Only the three text fields are toggled. The radio buttons stay usable, so the state can
	 * be switched unless the constructor locked them for a read-only panel.
	 */
	private void enableDisableFields(boolean flag) {

		scanPeriodText.setEnabled(flag);
		scaRssiText.setEnabled(flag);
		roamRssiText.setEnabled(flag);
	}

	/**
	 * Puts a DocumentSizeFilter, built with a limit of 2 and a character pattern, on each field's
	 * document. The two scan fields' pattern also admits '.', while the roam field's pattern
	 * allows digits only.
	 */
	private void addValidation() {

		AbstractDocument rateLimitDoc = (AbstractDocument) scanPeriodText.getDocument();
		rateLimitDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9.]+"));

		AbstractDocument vapRateLimitDoc = (AbstractDocument) scaRssiText.getDocument();
		vapRateLimitDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9.]+"));

		AbstractDocument iappPortDoc = (AbstractDocument) roamRssiText.getDocument();
		iappPortDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

	}

	/**
	 * Builds the layout. The outer row holds one titled panel. Its grid has the state label and
	 * radio panel in row 0 and the field panel at column 1, row 1. The field panel uses rows 0, 3
	 * and 6, each with a label in column 0, a text field in column 1 and a range hint in column 3.
	 * GridBagLayout gives empty rows and columns no size, so those gaps add no space.
	 */
	private void initComponents() {

		wdsBtnGroup = new ButtonGroup();
		wdsRaomingSettingPanel = new JPanel();
		jLabel5 = new JLabel();
		jPanel5 = new JPanel();
		roamEnableRbtn = new JRadioButton();
		raomDisableRbtn = new JRadioButton();
		raomingPanel = new JPanel();
		roamRssiText = new JTextField();
		jLabel7 = new JLabel();
		jLabel6 = new JLabel();
		scanPeriodText = new JTextField();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		scaRssiText = new JTextField();
		jLabel11 = new JLabel();
			setMinimumSize(new Dimension(300, 500));
			setPreferredSize(new Dimension(300, 500));
			setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
			wdsRaomingSettingPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("wds_Roaming_settings")));
			wdsRaomingSettingPanel.setMinimumSize(new Dimension(300, 500));
			wdsRaomingSettingPanel.setPreferredSize(new Dimension(300, 500));
			wdsRaomingSettingPanel.setLayout(new GridBagLayout());
				jLabel5.setText(ApGuiUtils.getBundleString("wds_roaming"));
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.anchor=GridBagConstraints.EAST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				wdsRaomingSettingPanel.add(jLabel5, gridBagConstraints);
					// Sharing one ButtonGroup makes the two buttons mutually exclusive; each one's
					// listener enables or disables the fields to match.
					wdsBtnGroup.add(roamEnableRbtn);
					roamEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
					roamEnableRbtn.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							roamEnableRbtnActionPerformed(evt);
						}
					});

				jPanel5.add(roamEnableRbtn);
					wdsBtnGroup.add(raomDisableRbtn);
					raomDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
					raomDisableRbtn.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							raomDisableRbtnActionPerformed(evt);
						}
					});

				jPanel5.add(raomDisableRbtn);
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.anchor=GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				wdsRaomingSettingPanel.add(jPanel5, gridBagConstraints);
				raomingPanel.setMinimumSize(new Dimension(300, 80));
				raomingPanel.setPreferredSize(new Dimension(300, 80));
				raomingPanel.setLayout(new GridBagLayout());
					roamRssiText.setMinimumSize(new Dimension(60, 20));
					roamRssiText.setPreferredSize(new Dimension(60, 20));
					roamRssiText.addKeyListener(new KeyAdapter() {
						public void keyTyped(KeyEvent evt) {
							roamRssiTextKeyTyped(evt);
						}
					});

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 6;
				raomingPanel.add(roamRssiText, gridBagConstraints);
					jLabel7.setText(ApGuiUtils.getBundleString("(5-15)"));
					jLabel7.setMaximumSize(new Dimension(80, 14));
					jLabel7.setMinimumSize(new Dimension(80, 14));
					jLabel7.setPreferredSize(new Dimension(80, 14));
					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 3;
					gridBagConstraints.gridy = 6;
				raomingPanel.add(jLabel7, gridBagConstraints);
					jLabel6.setText(ApGuiUtils.getBundleString("roam_rssi_threshold"));
					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 0;
					gridBagConstraints.gridy = 6;
					gridBagConstraints.anchor=GridBagConstraints.EAST;
					gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				raomingPanel.add(jLabel6, gridBagConstraints);
					scanPeriodText.setMinimumSize(new Dimension(60, 20));
					scanPeriodText.setPreferredSize(new Dimension(60, 20));
					scanPeriodText.addKeyListener(new KeyAdapter() {
						public void keyTyped(KeyEvent evt) {
							scanPeriodTextKeyTyped(evt);
						}
					});

					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 1;
					gridBagConstraints.gridy = 0;
				raomingPanel.add(scanPeriodText, gridBagConstraints);
					jLabel8.setText(ApGuiUtils.getBundleString("Scan_period"));
					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 0;
					gridBagConstraints.gridy = 0;
					gridBagConstraints.anchor=GridBagConstraints.EAST;
					gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				raomingPanel.add(jLabel8, gridBagConstraints);
					jLabel9.setText(ApGuiUtils.getBundleString("(1-30)"));
					jLabel9.setMaximumSize(new Dimension(80, 14));
					jLabel9.setMinimumSize(new Dimension(80, 14));
					jLabel9.setPreferredSize(new Dimension(80, 14));
					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 3;
					gridBagConstraints.gridy = 0;
				raomingPanel.add(jLabel9, gridBagConstraints);
					jLabel10.setText(ApGuiUtils.getBundleString("BG_scan_rssi_threshold"));
					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 0;
					gridBagConstraints.gridy = 3;
					gridBagConstraints.anchor=GridBagConstraints.EAST;
					gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				raomingPanel.add(jLabel10, gridBagConstraints);
					scaRssiText.setMinimumSize(new Dimension(60, 20));
					scaRssiText.setPreferredSize(new Dimension(60, 20));
					scaRssiText.addKeyListener(new KeyAdapter() {
						public void keyTyped(KeyEvent evt) {
							scaRssiTextKeyTyped(evt);
						}
					});

					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 1;
					gridBagConstraints.gridy = 3;
				raomingPanel.add(scaRssiText, gridBagConstraints);
					jLabel11.setText(ApGuiUtils.getBundleString("(20-80)"));
					jLabel11.setMaximumSize(new Dimension(80, 14));
					jLabel11.setMinimumSize(new Dimension(80, 14));
					jLabel11.setPreferredSize(new Dimension(80, 14));
					gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 3;
					gridBagConstraints.gridy = 3;
				raomingPanel.add(jLabel11, gridBagConstraints);

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
			wdsRaomingSettingPanel.add(raomingPanel, gridBagConstraints);
		add(wdsRaomingSettingPanel);
	}

	/**
	 * Called on user clicks only; initData sets the fields itself because setSelected does not
	 * fire action listeners.
	 */
	private void roamEnableRbtnActionPerformed(ActionEvent evt) {
		enableDisableFields(true);
	}

	private void raomDisableRbtnActionPerformed(ActionEvent evt) {
		enableDisableFields(false);
	}

	/**
	 * Empty hook; what can be typed is limited only by the document filters from addValidation.
	 * The same holds for the two handlers below.
	 */
	private void roamRssiTextKeyTyped(KeyEvent evt) {
		
	}
	
	private void scanPeriodTextKeyTyped(KeyEvent evt) {
		
	}
	
	private void scaRssiTextKeyTyped(KeyEvent evt) {
		
	}
			
		
	/**
	 * Returns true at once when roaming is disabled. Otherwise it checks in two passes: first that
	 * no field is blank after trimming, then that each parsed value is in range. It shows one
	 * error dialog for the first failure and returns false. For example, a scan period of "45"
	 * passes the blank check but fails 45 > 30.
	 */
	private boolean isValidInput() {

		if (roamEnableRbtn.isSelected()) {

			// Whitespace-only text counts as empty here, but the untrimmed text is what gets
			// parsed below.
			if (scanPeriodText.getText().trim().equals("") || scanPeriodText.getText() == null) {

				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("scanPeriod_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (scaRssiText.getText().trim().equals("") || scaRssiText.getText() == null) {

				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("scanRssi_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (roamRssiText.getText().trim().equals("") || roamRssiText.getText() == null) {

				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("roamingRssi_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}

		if (roamEnableRbtn.isSelected()) {

			// A value that is not a plain integer makes parseInt throw. No dialog is shown; the
			// exception reaches doOk's catch, which logs it and returns false.
			int scanPeriod = Integer.parseInt(scanPeriodText.getText());
			int scanRssi = Integer.parseInt(scaRssiText.getText());
			int roamingRssi = Integer.parseInt(roamRssiText.getText());
						
			
			if (scanPeriod < MIN_SCAN_PERIOD || scanPeriod > MAX_SCAN_PERIOD) {

				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("scanPeriod_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (scanRssi < MIN_SCAN_RSSI || scanRssi > MAX_SCAN_RSSI) {

				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("scanRssi_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (roamingRssi < MIN_ROAM_RSSI || roamingRssi > MAX_ROAM_RSSI) {

				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("roamingRssi_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);

				return false;
			}

		}

		return true;
	}
		
	/**
	 * Returns false, leaving vapConfig unchanged, when validation fails or any step throws.
	 */
	@Override
	public boolean doOk(Object o) {

		String fn = "[GUI] ApWdsClientRoamingVapSettingPanel :: doOk()";
		try {
			
			if (!isValidInput()) {
				return false;
			}
			
			// Reads the state from the Enable button alone, since the ButtonGroup keeps the two
			// buttons exclusive.
			byte stateValue = roamEnableRbtn.isSelected() ? (byte) 1 : (byte) 0;

			// Enabled example: fields "10", "50" and "8" store state 1, scan period 10, scan RSSI
			// 50 and roaming RSSI 8.
			if (stateValue == 1) {
				int scanPeriod  = Integer.parseInt(scanPeriodText.getText());
				int scanRssi    = Integer.parseInt(scaRssiText.getText());
				int roamingRssi = Integer.parseInt(roamRssiText.getText());
				vapConfig.getApWdsClientRoamingVapConfig().setWdsClientState(stateValue);
				vapConfig.getApWdsClientRoamingVapConfig().setWdsClientScanPeriod(scanPeriod);
				vapConfig.getApWdsClientRoamingVapConfig().setWdsClientScanRssi(scanRssi);
				vapConfig.getApWdsClientRoamingVapConfig().setWdsClientRoamingRssi(roamingRssi);
				
			} else {
				vapConfig.getApWdsClientRoamingVapConfig().setWdsClientState(stateValue);
			}
			

			// vapConfig has already been updated above in both cases; this choice only decides
			// which object is handed on through config.
			if (setOnApNode) {
				config = apNode;

			} else {
				config = vapConfig;
			}
			
			return true;
			
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(fn);
			Debug.error(e);
			return false;
		}
	}
		

	/**
	 * Does nothing. vapConfig is written only in doOk, so cancelling leaves it as it was.
	 */
	@Override
	public void doCancel(Object o) {
		
	}

}
