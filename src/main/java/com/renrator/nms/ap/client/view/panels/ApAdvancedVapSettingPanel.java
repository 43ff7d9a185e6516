/*
 * Swing panel that shows and edits a VAP's advanced settings: an ICB on/off choice, user and VAP
 * rate limits in Kbps or Mbps, and an L2 Mobility on/off choice with a port. The constructor
 * builds the controls, fills them from the VapConfig and from the remote VAP group and AP
 * collections, installs input filters, and then disables or hides controls according to CPE state,
 * AP mode and node type. doOk validates the controls, asks for confirmation when the ICB value
 * changes, writes the ICB and L2 Mobility values into the VapConfig and sets the inherited config
 * field. wizardAllowNext repeats the port checks for wizard steps. The event handlers do no more
 * than toggle dependent fields and set change flags.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.AdvancedConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.util.Iterator;
import java.util.ListIterator;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * Nothing is written back to the VapConfig while the user edits; the controls are filled from it
 * at construction, and doOk stores values only after every validation step and the ICB
 * confirmation have passed.
 */
public class ApAdvancedVapSettingPanel extends AbstractConfigPanel implements ApTlvConstants {
	/**
	 * Factor between the two unit choices: a value entered in Mbps is multiplied by 1024 to get
	 * Kbps, and a cached Kbps value that divides evenly by 1024 is shown in Mbps.
	 */
	private int kilobit=1024;

	/**
	 * The order matters: initComponents creates every control that initData and addValidation
	 * touch, and initData writes the cached texts before addValidation installs the document
	 * filters, so those texts are set before the filters are in place.
	 */
	public ApAdvancedVapSettingPanel(String apGroupName, VapConfig vapConfig, boolean isControllerMode, boolean isThinAp, ApNode node, boolean setOnApNode) {	
		this.apGroupName = apGroupName;
		this.vapConfig = vapConfig;
		this.isControllerMode= isControllerMode;
		this.isThinAp=isThinAp;
		apNode = node;
		this.setOnApNode = setOnApNode;
		initComponents();
		initData();
		addValidation();
		//Disable ICB setting when the VAP CPE state is set
		if(vapConfig.getVapCpeState()==1){
			icbLabel.setEnabled(false);
			icbEnableRadioBtn.setEnabled(false);
			icbDisableRadioBtn.setEnabled(false);
		}

		// By operator precedence this reads (thin AP and not controller mode) or (a node was given
		// and its type is 1); the null check keeps the four-argument constructor, which passes no
		// node, from dereferencing it.
		if((isThinAp)&&(!isControllerMode)||((apNode!=null) && (apNode.getApSysConfig().getApNodeType() == 1))){
			//Hide L2 Mobility setting for thin APs outside controller mode and for AP node type 1
			iappSettingPanel.setVisible(false);
			//on UI set L2 Mobility disabled and disable the TextField
			iappDisableRbtn.setSelected(true);
			iappEnableRbtn.setEnabled(false);
			iappDisableRbtn.setEnabled(false);
			enableDisableIappSetting(false);
		}
		/**
		 * Setting L2 Mobility Setting not visible 
		 */
		iappSettingPanel.setVisible(false);
		/**
		 * Setting User Rate Setting fields not visible 
		 */
		userRatePanel.setVisible(false);
		// These controls stay hidden, but they keep the selection and text initData gave them, and
		// doOk still validates and reads them; for example a cached user rate of 2048 shows as 2
		// Mbps and is checked as 2048 Kbps.
		urlLabel.setVisible(false);
		urlRangeLabel.setVisible(false);
		rateLabel.setVisible(false);
		userRateEnableRbtn.setVisible(false);
		userRateDisableRbtn.setVisible(false);
		rateLimitTextField.setVisible(false);
		rateUnitCombo.setVisible(false);
		vrlLabel.setVisible(false);
		vrlRangeLabel.setVisible(false);
		vapRateLabel.setVisible(false);
		enableRateLimitRbtn.setVisible(false);
		disableRateLimitRbtn.setVisible(false);
		rateLimitText.setVisible(false);
		rateLimitCombo.setVisible(false);
	}

	/**
	 * Passes a null node and setOnApNode false, so the node-type test in the main constructor is
	 * skipped and doOk stores the VapConfig itself in config.
	 */
	public ApAdvancedVapSettingPanel(String apGroupName, VapConfig vapConfig, boolean isControllerMode, boolean isThinAp) {	
		this(apGroupName, vapConfig, isControllerMode ,isThinAp, null, false);
	}

	/**
	 * Fills the controls from the cached VapConfig and records the cached L2 Mobility state,
	 * interface name, port and rates in fields that doOk uses later. Any exception is logged and
	 * ends the method, so the steps after the failing one leave their controls at their initial
	 * state.
	 */
	private void initData() {
		String fn = "ApAdvancedVapSettingPanel :: initData()";
		try {
			// A CPE state of 1 selects Enable even when the cached ICB setting is 0; doOk then
			// sees a change from 0 to 1 and shows its confirmation dialog.
			byte icbValueFromCache = vapConfig.getAdvancedConfig().getIcbSetting();
			if((icbValueFromCache == 1) || (vapConfig.getVapCpeState() == 1)){
				icbEnableRadioBtn.setSelected(true);
				icbDisableRadioBtn.setSelected(false);	
			}else{
				icbEnableRadioBtn.setSelected(false);
				icbDisableRadioBtn.setSelected(true);
			}
			iappValueFromCache = vapConfig.getAdvancedConfig().getIappState();
			if(iappValueFromCache == 1){
				iappEnableRbtn.setSelected(true);
				enableDisableIappSetting(true);
			}else{
				iappDisableRbtn.setSelected(true);
				enableDisableIappSetting(false);
			}
			iappIntfNameFromCache =	vapConfig.getAdvancedConfig().getIappPhyName();
			iappPortValueFromCache = vapConfig.getAdvancedConfig().getIappPort();

			// The port is shown as a plain decimal string, for example 3517 becomes "3517".
			iappPortText.setText("" + iappPortValueFromCache);	

			//Disable L2-Mobility setting for this AP group in case any of its APs uses roaming mode 1
			VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(0);
			ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			// Manager keys are matched against this VAP's name ignoring case, and each match is
			// looked up inside the VAP group named by apGroupName; if any AP in that list has
			// roaming mode 1, both L2 Mobility radios and the port field are disabled.
			Iterator itr = vapGroupMgr.keySet().iterator();

			while(itr.hasNext()){
				String vapName = (String) itr.next();
				if (vapConfig.getVapName().equalsIgnoreCase(vapName)) {
					ApGroup apGroup = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapName);      			
					ListIterator listitr = apGroup.listIterator();
					while(listitr.hasNext()){						
						Integer serialNoInt = (Integer) listitr.next();
						// Converting through a string yields the same int value as the Integer.
						int serialNo=Integer.parseInt(""+serialNoInt);
						ApNode apNode = apNodeCollection.getApNode(serialNo);
						if(apNode.getApSysConfig().getApControllerConfig().getApRoamingMode() == 1){
							//on UI set L2 Mobility disabled and disable the TextField
							iappEnableRbtn.setEnabled(false);
							iappDisableRbtn.setEnabled(false);
							enableDisableIappSetting(false);
							// The break leaves only the AP loop; the outer loop still goes through
							// the remaining manager keys.
							break;
						}
					}
				}
			}

			// A rate of 0 means the limit is off: Disable is selected, the text shows "0" and the
			// field and unit combo are disabled.
			urlValueFromCache = vapConfig.getDataRateConfig().getUserBitRate();
			String rateLimitStr =Integer.toString(urlValueFromCache);
			if(urlValueFromCache == 0){
				rateLimitTextField.setText(rateLimitStr);
				userRateDisableRbtn.setSelected(true);
				enableDisableUserRateSetting(false);
			}else{
				// Values of 1024 and above are shown in Mbps only when they divide evenly: 2048
				// gives 2048/1024 = 2 with remainder 0, shown as "2" Mbps, while 1500 leaves
				// remainder 476 and is shown as "1500" Kbps. Values below 1024, such as 512,
				// always stay in Kbps.
				if(urlValueFromCache>= kilobit){
					int kbpmbpconversion = urlValueFromCache / kilobit;
					int mod = urlValueFromCache % kilobit;
					String displayString=(mod==0)?(""+kbpmbpconversion):(""+rateLimitStr);
					String rateString=(mod==0)?"Mbps":"Kbps";
					rateLimitTextField.setText(displayString);
					rateUnitCombo.setSelectedItem(rateString);
				}else{
					rateLimitTextField.setText(rateLimitStr);
					rateUnitCombo.setSelectedItem("Kbps");	
				}
				userRateEnableRbtn.setSelected(true);
				enableDisableUserRateSetting(true);
			}

			// Same display rule as the user rate, applied to the VAP rate fields and their own
			// radio pair.
			vrlValueFromCache = vapConfig.getDataRateConfig().getVapBitRate();
			String vapRateLimitStr =Integer.toString(vrlValueFromCache);
			if(vrlValueFromCache == 0){
				rateLimitText.setText(vapRateLimitStr);
				disableRateLimitRbtn.setSelected(true);
				enableDisableVapRateSetting(false);
			}else{
				if(vrlValueFromCache>= kilobit){
					int kbpmbpconversion = vrlValueFromCache/kilobit;
					int mod = vrlValueFromCache % kilobit;
					String displayString=(mod==0)?(""+kbpmbpconversion):(""+vapRateLimitStr);
					String rateString=(mod==0)?"Mbps":"Kbps";
					rateLimitText.setText(displayString);
					rateLimitCombo.setSelectedItem(rateString);
				}else{
					rateLimitText.setText(vapRateLimitStr);
					rateLimitCombo.setSelectedItem("Kbps");	
				}
				enableRateLimitRbtn.setSelected(true);		
				enableDisableVapRateSetting(true);
			}
			// "User/VAP Rate Setting" cannot be configured when the VAP CPE state is set
			if(vapConfig.getVapCpeState() == 1){
				// Runs after both rate branches so it overrides the enabled states they just set;
				// every rate label, radio, field and unit combo ends up disabled.
				enableDisableRateSetting(false);
			}
		}catch(Exception e){
			Debug.printlnWithLocationInfo(fn);
			Debug.error(e);
		}
	}

	/**
	 * Passing true enables the text fields and unit combos of both rate groups whichever radio is
	 * selected; in this class it is called with false only.
	 */
	private void enableDisableRateSetting(boolean flag) {
		urlLabel.setEnabled(flag);
		urlRangeLabel.setEnabled(flag);
		rateLabel.setEnabled(flag);
		userRateEnableRbtn.setEnabled(flag);
		userRateDisableRbtn.setEnabled(flag);
		enableDisableUserRateSetting(flag);
		vrlLabel.setEnabled(flag);
		vrlRangeLabel.setEnabled(flag);
		vapRateLabel.setEnabled(flag);
		enableRateLimitRbtn.setEnabled(flag);
		disableRateLimitRbtn.setEnabled(flag);
		enableDisableVapRateSetting(flag);
	}

	/**
	 * Affects just the user rate text field and unit combo, leaving labels and radios as they are.
	 */
	private void enableDisableUserRateSetting(boolean flag) {
		rateLimitTextField.setEnabled(flag);
		rateUnitCombo.setEnabled(flag);
	} 

	/**
	 * Affects just the VAP rate text field and unit combo, leaving labels and radios as they are.
	 */
	private void enableDisableVapRateSetting(boolean flag) {
		rateLimitText.setEnabled(flag);
		rateLimitCombo.setEnabled(flag);
	} 

	/**
	 * Each field gets a DocumentSizeFilter built with length 4 and a pattern; the rate fields
	 * allow digits and dots so fractional Mbps values such as "1.5" can be typed, while the port
	 * field pattern allows digits only.
	 */
	private void addValidation() {
		AbstractDocument rateLimitDoc = (AbstractDocument) rateLimitTextField.getDocument();
		rateLimitDoc.setDocumentFilter(new DocumentSizeFilter(4,"[0-9.]+"));

		AbstractDocument vapRateLimitDoc = (AbstractDocument) rateLimitText.getDocument();
		vapRateLimitDoc.setDocumentFilter(new DocumentSizeFilter(4,"[0-9.]+"));

		AbstractDocument iappPortDoc = (AbstractDocument) iappPortText.getDocument();
		iappPortDoc.setDocumentFilter(new DocumentSizeFilter(4,"[0-9]+"));
	}

	/**
	 * Checks the user rate only when Enable is selected and returns false after showing a dialog
	 * for the first failing rule: blank text, a value of zero, or a value outside 64 to 5120 Kbps.
	 * Mbps input is converted first, so "1.5" Mbps becomes 1536 and passes, while "6" Mbps becomes
	 * 6144 and is out of range.
	 */
	private boolean isValidUserRateLimit() {
		String rateLimit = rateLimitTextField.getText();
		String rateUnit = rateUnitCombo.getSelectedItem().toString();
		if(userRateEnableRbtn.isSelected()){
			if (rateLimit==null || rateLimit.trim().equals("")){
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("Please_enter_valid_User_Rate_Limit"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}			
			float rateLimitFlt = Float.parseFloat(rateLimit);
			if(rateUnit.equals("Mbps")){
				rateLimitFlt*=kilobit;
			}	
			// Zero is tested before the range so it gets its own message instead of the
			// out-of-range one.
			if(rateLimitFlt == 0){
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("User_Rate_Limit_should_be_initialized"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			// The limits are in Kbps; 5120 is 5 × 1024, matching the "64 Kbps - 5 Mbps" range
			// label, and "0.05" Mbps gives 51.2, which is below 64.
			if( (rateLimitFlt < 64) || (rateLimitFlt > 5120) ){
				JOptionPane.showMessageDialog(this,		
						ApGuiUtils.getBundleString("User_Rate_Limit_is_out_of_range"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}	
		}
		return true;
	}

	/**
	 * Set to true by any key typed in a rate field, any mouse click on a unit combo or any action
	 * on a rate radio; no shown code resets them to false.
	 */
	private boolean isUrlChanged = false;
	private boolean isVrlChanged = false;

	/**
	 * Same rules and order as isValidUserRateLimit, applied to the VAP rate field, unit combo and
	 * Enable radio: "3" Mbps becomes 3072 and passes, "0" fails as uninitialised.
	 */
	private boolean isValidVapRateLimit() {
		String rateLimit = rateLimitText.getText();
		String rateUnit = rateLimitCombo.getSelectedItem().toString();
		if(enableRateLimitRbtn.isSelected()){
			if (rateLimit==null || rateLimit.trim().equals("")){
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("Please_enter_valid_VAP_Rate_Limit"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}			
			float rateLimitFlt = Float.parseFloat(rateLimit);
			if(rateUnit.equals("Mbps")){
				rateLimitFlt*=kilobit;
			}	
			if(rateLimitFlt == 0){
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("VAP_Rate_Limit_should_be_initialized"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if( (rateLimitFlt < 64) || (rateLimitFlt > 5120) ){
				JOptionPane.showMessageDialog(this,		
						ApGuiUtils.getBundleString("VAP_Rate_Limit_is_out_of_range"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}	
		}
		return true;
	}

	/**
	 * Builds the controls and lays out three titled panels stacked vertically: protection, user
	 * and VAP rates, and L2 Mobility. Listeners registered here forward to the handler methods
	 * further down.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code"> 
	private void initComponents() {//GEN-BEGIN:initComponents
		ursBtnGroup = new javax.swing.ButtonGroup();
		icbBtnGroup = new javax.swing.ButtonGroup();
		iappBtnGroup = new javax.swing.ButtonGroup();
		vapRateButtonGroup = new javax.swing.ButtonGroup();
		protectionPanel = new javax.swing.JPanel();
		radioBtnPanel1 = new javax.swing.JPanel();
		radioBtnPanel2 = new javax.swing.JPanel();
		icbEnableRadioBtn = new javax.swing.JRadioButton();
		icbDisableRadioBtn = new javax.swing.JRadioButton();
		icbLabel = new javax.swing.JLabel();
		userRatePanel = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		rateLimitTextField = new javax.swing.JTextField();
		rateUnitCombo = new javax.swing.JComboBox();
		urlLabel = new javax.swing.JLabel();
		rateLabel = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		userRateEnableRbtn = new javax.swing.JRadioButton();
		userRateDisableRbtn = new javax.swing.JRadioButton();
		urlRangeLabel = new javax.swing.JLabel();
		vapRateLabel = new javax.swing.JLabel();
		jPanel7 = new javax.swing.JPanel();
		enableRateLimitRbtn = new javax.swing.JRadioButton();
		disableRateLimitRbtn = new javax.swing.JRadioButton();
		vrlLabel = new javax.swing.JLabel();
		jPanel8 = new javax.swing.JPanel();
		rateLimitText = new javax.swing.JTextField();
		rateLimitCombo = new javax.swing.JComboBox();
		vrlRangeLabel = new javax.swing.JLabel();
		iappSettingPanel = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		iappEnableRbtn = new javax.swing.JRadioButton();
		iappDisableRbtn = new javax.swing.JRadioButton();
		jPanel4 = new javax.swing.JPanel();
		iappPortText = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();

		// A vertical BoxLayout places the panels in the order they are added below.
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));


		protectionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Protection_Settings")));
		protectionPanel.setLayout(new java.awt.GridBagLayout());

		radioBtnPanel1.setLayout(new java.awt.GridBagLayout());

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		// radioBtnPanel1 has no children; it only takes the first row of the protection grid, so
		// the ICB radios and label sit in the second row.
		protectionPanel.add(radioBtnPanel1, gridBagConstraints1);

		radioBtnPanel2.setLayout(new java.awt.GridBagLayout());

		// Adding both radios to icbBtnGroup makes the choice exclusive, so doOk can read the value
		// from icbEnableRadioBtn alone.
		icbBtnGroup.add(icbEnableRadioBtn);
		icbEnableRadioBtn.setText(ApGuiUtils.getBundleString("Enable"));
		icbEnableRadioBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				icbEnableRadioBtnActionPerformed(evt);
			}
		});

		radioBtnPanel2.add(icbEnableRadioBtn, new java.awt.GridBagConstraints());

		icbBtnGroup.add(icbDisableRadioBtn);
		icbDisableRadioBtn.setText(ApGuiUtils.getBundleString("Disable"));
		icbDisableRadioBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				icbDisableRadioBtnActionPerformed(evt);
			}
		});

		radioBtnPanel2.add(icbDisableRadioBtn, new java.awt.GridBagConstraints());

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		protectionPanel.add(radioBtnPanel2, gridBagConstraints1);

		icbLabel.setText(ApGuiUtils.getBundleString("Intra_Cell_Blocking_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		protectionPanel.add(icbLabel, gridBagConstraints1);

		add(protectionPanel);

		userRatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("User_Rate_Settings")));
		userRatePanel.setLayout(new java.awt.GridBagLayout());

		rateLimitTextField.setColumns(4);
		// Typing in the user rate field marks the user rate as changed; the value itself is read
		// later from the field text.
		rateLimitTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				rateLimitTextFieldKeyTyped(evt);
			}
		});

		jPanel1.add(rateLimitTextField);

		// The strings "Kbps" and "Mbps" are compared literally by initData, the validators and
		// doOk, so changing these items would break unit selection and the Mbps-to-Kbps
		// conversion.
		rateUnitCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Kbps", "Mbps" }));
		rateUnitCombo.setMinimumSize(new java.awt.Dimension(65, 19));
		rateUnitCombo.setPreferredSize(new java.awt.Dimension(65, 19));
		// A mouse click on the combo marks the user rate as changed, whether or not the selection
		// actually changes.
		rateUnitCombo.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				rateUnitComboMouseClicked(evt);
			}
		});

		jPanel1.add(rateUnitCombo);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		userRatePanel.add(jPanel1, gridBagConstraints1);

		urlLabel.setText(ApGuiUtils.getBundleString("User_Rate_Limit_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		userRatePanel.add(urlLabel, gridBagConstraints1);

		rateLabel.setText(ApGuiUtils.getBundleString("User_Rate_Limiting_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		userRatePanel.add(rateLabel, gridBagConstraints1);


		ursBtnGroup.add(userRateEnableRbtn);
		userRateEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
		userRateEnableRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				userRateEnableRbtnActionPerformed(evt);
			}
		});

		jPanel3.add(userRateEnableRbtn);

		ursBtnGroup.add(userRateDisableRbtn);
		userRateDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
		userRateDisableRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				userRateDisableRbtnActionPerformed(evt);
			}
		});

		jPanel3.add(userRateDisableRbtn);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		userRatePanel.add(jPanel3, gridBagConstraints1);

		urlRangeLabel.setText(ApGuiUtils.getBundleString("(64_Kbps_-_5_Mbps)"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		userRatePanel.add(urlRangeLabel, gridBagConstraints1);

		vapRateLabel.setText(ApGuiUtils.getBundleString("VAP_Rate_Limiting :"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		// The larger top inset separates the VAP rate rows from the user rate rows above.
		gridBagConstraints1.insets = new java.awt.Insets(24, 4, 4, 4);
		userRatePanel.add(vapRateLabel, gridBagConstraints1);


		vapRateButtonGroup.add(enableRateLimitRbtn);
		enableRateLimitRbtn.setText(ApGuiUtils.getBundleString("Enable"));
		enableRateLimitRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableRateLimitRbtnActionPerformed(evt);
			}
		});

		jPanel7.add(enableRateLimitRbtn);

		vapRateButtonGroup.add(disableRateLimitRbtn);
		disableRateLimitRbtn.setText(ApGuiUtils.getBundleString("Disable"));
		disableRateLimitRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				disableRateLimitRbtnActionPerformed(evt);
			}
		});

		jPanel7.add(disableRateLimitRbtn);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(20, 0, 0, 0);
		// The VAP rate radio panel spans columns 1 and 2 of row 2, beside the VAP rate label.
		userRatePanel.add(jPanel7, gridBagConstraints1);


		vrlLabel.setText(ApGuiUtils.getBundleString("VAP_Rate_Limit :"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		userRatePanel.add(vrlLabel, gridBagConstraints1);

		rateLimitText.setColumns(4);
		rateLimitText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				rateLimitTextKeyTyped(evt);
			}
		});

		jPanel8.add(rateLimitText);

		rateLimitCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Kbps", "Mbps" }));
		rateLimitCombo.setMinimumSize(new java.awt.Dimension(65, 18));
		rateLimitCombo.setPreferredSize(new java.awt.Dimension(65, 22));
		rateLimitCombo.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				rateLimitComboMouseClicked(evt);
			}
		});

		jPanel8.add(rateLimitCombo);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		userRatePanel.add(jPanel8, gridBagConstraints1);

		vrlRangeLabel.setText(ApGuiUtils.getBundleString("(64_Kbps_-_5_Mbps)"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		userRatePanel.add(vrlRangeLabel, gridBagConstraints1);

		add(userRatePanel);

		iappSettingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Layer_2_Mobility_Settings")));
		iappSettingPanel.setLayout(new java.awt.GridBagLayout());

		jLabel2.setText(ApGuiUtils.getBundleString("L2_Mobility_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		iappSettingPanel.add(jLabel2, gridBagConstraints1);

		jLabel3.setText(ApGuiUtils.getBundleString("Port_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		iappSettingPanel.add(jLabel3, gridBagConstraints1);

		iappBtnGroup.add(iappEnableRbtn);
		iappEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
		iappEnableRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				iappEnableRbtnActionPerformed(evt);
			}
		});

		jPanel2.add(iappEnableRbtn);

		iappBtnGroup.add(iappDisableRbtn);
		iappDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
		iappDisableRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				iappDisableRbtnActionPerformed(evt);
			}
		});

		jPanel2.add(iappDisableRbtn);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		iappSettingPanel.add(jPanel2, gridBagConstraints1);

		iappPortText.setMinimumSize(new java.awt.Dimension(120, 19));
		iappPortText.setPreferredSize(new java.awt.Dimension(120, 19));
		iappPortText.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				iappPortTextKeyTyped(evt);
			}
		});

		jPanel4.add(iappPortText);

		// The range shown here matches the 0 to 9999 check in doOk and wizardAllowNext.
		jLabel4.setText(ApGuiUtils.getBundleString("(0-9999)"));
		jPanel4.add(jLabel4);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		iappSettingPanel.add(jPanel4, gridBagConstraints1);

		add(iappSettingPanel);

	}//GEN-END:initComponents

	/**
	 * This and the following rate handlers record that the VAP or user rate was touched; the radio
	 * handlers also enable or disable the matching text field and unit combo.
	 */
	private void rateLimitComboMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rateLimitComboMouseClicked
		isVrlChanged = true;
	}//GEN-LAST:event_rateLimitComboMouseClicked

	private void rateLimitTextKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rateLimitTextKeyTyped
		isVrlChanged = true;
	}//GEN-LAST:event_rateLimitTextKeyTyped

	private void disableRateLimitRbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disableRateLimitRbtnActionPerformed
		isVrlChanged = true;
		enableDisableVapRateSetting(false);
	}//GEN-LAST:event_disableRateLimitRbtnActionPerformed

	private void enableRateLimitRbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableRateLimitRbtnActionPerformed
		isVrlChanged = true;
		enableDisableVapRateSetting(true);
	}//GEN-LAST:event_enableRateLimitRbtnActionPerformed

	private void rateUnitComboMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rateUnitComboMouseClicked
		isUrlChanged = true;
	}//GEN-LAST:event_rateUnitComboMouseClicked

	private void rateLimitTextFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rateLimitTextFieldKeyTyped
		isUrlChanged = true;
	}//GEN-LAST:event_rateLimitTextFieldKeyTyped

	/**
	 * Selecting Disable greys out the user rate field and combo; isValidUserRateLimit then skips
	 * its checks and doOk uses 0 for the user rate.
	 */
	private void userRateDisableRbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userRateDisableRbtnActionPerformed
		isUrlChanged = true;
		enableDisableUserRateSetting(false);
	}//GEN-LAST:event_userRateDisableRbtnActionPerformed

	private void userRateEnableRbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userRateEnableRbtnActionPerformed
		isUrlChanged = true;
		enableDisableUserRateSetting(true);
	}//GEN-LAST:event_userRateEnableRbtnActionPerformed

	private void iappPortTextKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_iappPortTextKeyTyped
	}//GEN-LAST:event_iappPortTextKeyTyped

	/**
	 * The L2 Mobility radios toggle only the port field; the port is still parsed and
	 * range-checked in doOk even when Disable is selected.
	 */
	private void iappDisableRbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_iappDisableRbtnActionPerformed
		enableDisableIappSetting(false);
	}//GEN-LAST:event_iappDisableRbtnActionPerformed

	private void iappEnableRbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_iappEnableRbtnActionPerformed
		enableDisableIappSetting(true);
	}//GEN-LAST:event_iappEnableRbtnActionPerformed

	private void icbDisableRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_icbDisableRadioBtnActionPerformed
	}//GEN-LAST:event_icbDisableRadioBtnActionPerformed

	private void icbEnableRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_icbEnableRadioBtnActionPerformed
	}//GEN-LAST:event_icbEnableRadioBtnActionPerformed

	/**
	 * Nothing needs undoing here, because the VapConfig is changed only inside doOk.
	 */
	public void doCancel(Object value) {

	}


	/**
	 * Only the port field follows the L2 Mobility choice; the radios themselves are enabled or
	 * disabled separately by the callers.
	 */
	private void enableDisableIappSetting(boolean flag) {
		iappPortText.setEnabled(flag);

	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup icbBtnGroup;
	/**
	 * Swing controls created in initComponents; each radio pair shares one ButtonGroup so exactly
	 * one of the pair can be selected.
	 */
	private javax.swing.JRadioButton icbDisableRadioBtn;
	private javax.swing.JRadioButton icbEnableRadioBtn;
	private javax.swing.JLabel icbLabel;
	private javax.swing.ButtonGroup iappBtnGroup;
	private javax.swing.JRadioButton iappDisableRbtn;
	private javax.swing.JRadioButton iappEnableRbtn;
	private javax.swing.JPanel iappSettingPanel;
	private javax.swing.JTextField iappPortText;
	private javax.swing.JRadioButton disableRateLimitRbtn;
	private javax.swing.JRadioButton enableRateLimitRbtn;
	
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;

	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JPanel protectionPanel;
	private javax.swing.JPanel radioBtnPanel1;
	private javax.swing.JPanel radioBtnPanel2;
	private javax.swing.JLabel rateLabel;
	private javax.swing.JComboBox rateLimitCombo;
	private javax.swing.JTextField rateLimitText;
	private javax.swing.JTextField rateLimitTextField;
	private javax.swing.JComboBox rateUnitCombo;
	private javax.swing.JLabel urlLabel;
	private javax.swing.JLabel urlRangeLabel;
	private javax.swing.ButtonGroup ursBtnGroup;
	private javax.swing.JRadioButton userRateDisableRbtn;
	private javax.swing.JRadioButton userRateEnableRbtn;
	private javax.swing.JPanel userRatePanel;
	private javax.swing.ButtonGroup vapRateButtonGroup;
	private javax.swing.JLabel vapRateLabel;
	private javax.swing.JLabel vrlLabel;
	private javax.swing.JLabel vrlRangeLabel;


	// End of variables declaration//GEN-END:variables

	/**
	 * Returns appropriate display string given the dataRate number.
	 */
	public static String getDisplayStringFromDataRate(int dataRate) {
		// A rate of 1 is shown as " DISABLED" with a leading space; any other value is shown in
		// Kbps, for example 256 gives "256 Kbps" and 0 gives "0 Kbps".
		String displayString = "";
		if (dataRate == 1) {
			displayString = " DISABLED"; // dataRate == 1 means Disabled
		} else {
			displayString = dataRate + " Kbps";
		}
		return displayString;
	}

	/**
	 * Returns appropriate display string given the iappState number.
	 */
	public static String getDisplayStringFromIappState(int iappState) {
		// States 0 and 1 map to "DISABLED" and "ENABLED"; any other value returns an empty string.
		String displayString = "";
		switch (iappState) {
		case 0:
			displayString = "DISABLED";
			break;
		case 1:
			displayString = "ENABLED";
			break;
		default:
			// ignore, already initialized
		}
		return displayString;
	}

	/**
	 * Key used to look up this panel's VAP group in the VapGroupMgr.
	 */
	private String apGroupName;
	/**
	 * The configuration that initData reads and that doOk updates in place.
	 */
	private VapConfig vapConfig;
	private int iappPortValueFromCache;
	/**
	 * Written back unchanged by doOk, so the interface name is kept whatever the user edits.
	 */
	private String iappIntfNameFromCache;
	/**
	 * Cached L2 Mobility state; doOk shows the gateway warning only when this was 0 and Enable is
	 * now selected.
	 */
	private int iappValueFromCache;
	private int urlValueFromCache;
	private int vrlValueFromCache;
	private boolean isControllerMode = false;
	private boolean isThinAp=false;
	private ApNode apNode = null;
	/**
	 * When true, doOk hands the AP node to config instead of the VAP configuration.
	 */
	private boolean setOnApNode = false;

	/**
	 * Runs the checks in a fixed order and returns false at the first one that fails, before
	 * anything is stored: ICB confirmation, port presence and range, port uniqueness among other
	 * VAPs in the group, user rate, then VAP rate. The gateway warning and any exception from the
	 * remote lookups do not stop it.
	 */
	public boolean doOk(Object o) {
		String fn = "[GUI] ApAdvancedVapSettingPanel :: doOk()";
		// Compared with the cached ICB setting; for example cached 0 with Enable selected gives 1,
		// which triggers the confirmation dialog.
		byte icbValue = (icbEnableRadioBtn.isSelected() ? (byte) 1 : (byte) 0); //0 for disable

		// Check if the ICB has changed
		if (vapConfig.getAdvancedConfig().getIcbSetting() != icbValue) {
			// Show confirmation dialog
			int result = JOptionPane.showConfirmDialog
			(this,
					ApGuiUtils.getBundleString("Intra_Cell_Blocking_will_be_configured_on_this_HotPoint")+"\n"+
					ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
					ApGuiUtils.getBundleString("Are_you_sure?"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
			// Cancel or closing the dialog returns false before any value is written.
			if (result != JOptionPane.OK_OPTION) {
				return false;
			}
		}

		int iappValue = (iappEnableRbtn.isSelected() ? 1 : 0); //0 for disable 1 for enable
		String iappPortString = iappPortText.getText();

		// get the value of Iapp Port
		short iappPort = 0; // set to default
		// Blank or whitespace-only text is rejected with a dialog before parsing.
		if (!iappPortString.equals(null) && !iappPortString.trim().equals(""))
			iappPort = Short.parseShort(iappPortString);
		else {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("L2_Mobility_Port_cannot_be_blank._Please_enter_a_value_for_Port!"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Accepts 0 to 9999; for example "9999" passes, and anything larger is rejected.
		if ((iappPort < 0) || (iappPort > 9999)) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("L2_Mobility_Port_value_is_out_of_range_[0_-_9999]"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}


		//Check if L2 Mobility is ENABLED (for this VAP) for any of the other VAPs in this same AP Group, then the port values MUST be unique
		if(iappValue == 1){
			try {			
				VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(0);
				ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
				ApGroup apGroup = null;
				String vapName;

				// Walks every VAP name in this AP group except the one being edited; the name
				// match here is case-sensitive, and VAPs with no APs are skipped.
				VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);
				for (String s : vapGroup.keySet()) {
					vapName = s;
					if (vapName.equals(vapConfig.getVapName()))
						continue;  // skip this group, I'm setting it here.
					apGroup = vapGroup.getApGroup(vapName);
					if (apGroup.size() < 1)
						continue;
					// only the first AP of the group is checked
					int apSerialNo = apGroup.get(0);
					ApNode apNode = apNodeCollection.getApNode(apSerialNo);
					// Reads the other VAP's advanced settings from that AP's own VAP config list;
					// a clash exists only when that VAP has L2 Mobility on with the same port.
					AdvancedConfig advancedConfig = apNode.getApSysConfig().getVapConfigList().get(vapName).getAdvancedConfig();
					if (advancedConfig.getIappState() == 1 
							&& advancedConfig.getIappPort() == iappPort) {
						JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("Layer_2_Mobility_port_must_be_unique_for_each_VAP_group.")+"\n"+
							"VAP group " + vapName + " is already using IAPP port " + iappPort +".", 
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
				//Only give warning message when L2 Mobility Setting is enabled for VAP and its previous value is disabled
				if(iappValueFromCache == 0){
					// Shows at most one warning, for the first AP of this VAP whose gateway config
					// is missing or has IP 0; the warning is informational and doOk continues.
					apGroup = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapConfig.getVapName());				
					if(apGroup != null && apGroup.size() != 0){
						for(int i=0;i<apGroup.size();i++){
							int apSrlNo = apGroup.get(i);
							ApNode apNode = apNodeCollection.getApNode(apSrlNo);
							if(apNode.getApSysConfig().getApGc() == null || apNode.getApSysConfig().getApGc().getIpAddress() == 0){													
								JOptionPane.showMessageDialog(this,
										ApGuiUtils.getBundleString("AP_Gateway_IP_is_not_configured._Layer_2_Mobility_may_not_work_correctly."),
										ApGuiUtils.getBundleString("Configuration_Warning"), JOptionPane.INFORMATION_MESSAGE);
								break;
							}
						}			
					}	
				}

			} catch (Exception e) {
				// A failure in the remote lookups is logged and the method continues, so the
				// uniqueness check is skipped rather than blocking the save.
				Debug.error(e);
			}
		}

		//User Rate could be Disable or Enable
		if(!isValidUserRateLimit()){
			return false;
		}

		// Get the useRateLimit
		float urateLimitValue = (userRateEnableRbtn.isSelected() ? Float.parseFloat(rateLimitTextField.getText()) : 0 );
		// The text is parsed only after isValidUserRateLimit accepted it; with Disable selected
		// the value is 0, and 0 × 1024 stays 0 under Mbps. For example "2" Mbps gives 2048.
		String urateUnit= rateUnitCombo.getSelectedItem().toString();
		if(urateUnit.equals("Mbps")){
			urateLimitValue*=kilobit;
		}


		//Vap Rate could be Disable or Enable
		if(!isValidVapRateLimit()){
			return false;
		}

		// Get the VAP Rate value

		float vrateLimitValue = (enableRateLimitRbtn.isSelected() ? Float.parseFloat(rateLimitText.getText()) : 0 );
		// Same as the user rate: parsed only after isValidVapRateLimit passed, with "1.5" Mbps
		// giving 1536 and Disable giving 0.
		String vrateUnit= rateLimitCombo.getSelectedItem().toString();
		if(vrateUnit.equals("Mbps")){
			vrateLimitValue*=kilobit;
		} 


		try {
			//store the updated values into the VAP config
			vapConfig.getAdvancedConfig().setIcbSetting(icbValue);


			// The cached interface name is stored together with the new state and port so all
			// three fields of the advanced config are written together.
			vapConfig.getAdvancedConfig().setIappPhyName(iappIntfNameFromCache);
			vapConfig.getAdvancedConfig().setIappState(iappValue);
			vapConfig.getAdvancedConfig().setIappPort(iappPort);



		} catch (Exception e) {
			Debug.printlnWithLocationInfo(fn);
			Debug.error(e);
			return false;
		}
		// config is the inherited field holding the result of this panel: the AP node when
		// setOnApNode is true, otherwise the VAP configuration.
		if (setOnApNode)
			config = apNode;
		else
			config = vapConfig;
		return true;
	}

	/**
	 * Returns an error message when the port field is blank or only whitespace, otherwise null; it
	 * does not check the range or uniqueness.
	 */
	public String wizardValidateContents() {
		String iappPortString = iappPortText.getText();

		if (iappPortString.trim().length() == 0)
			return "Enter a valid IAPP Port";
		else
			return null;
	}
	
	
	//validate the L2 Mobility port before moving to the next wizard step
	public boolean wizardAllowNext() {

		// Repeats the port presence, range and uniqueness checks of doOk and the gateway warning,
		// but asks no ICB confirmation, checks no rates and stores nothing.
		int iappValue = (iappEnableRbtn.isSelected() ? 1 : 0); //0 for disable 1 for enable
		String iappPortString = iappPortText.getText();

		// get the value of Iapp Port
		short iappPort = 0; // set to default
		if (!iappPortString.equals(null) && !iappPortString.trim().equals(""))
			iappPort = Short.parseShort(iappPortString);
		else {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("L2_Mobility_Port_cannot_be_blank._Please_enter_a_value_for_Port!"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if ((iappPort < 0) || (iappPort > 9999)) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("L2_Mobility_Port_value_is_out_of_range_[0_-_9999]"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}


		//Check if L2 Mobility is ENABLED (for this VAP) for any of the other VAPs in this same AP Group, then the port values MUST be unique
		if(iappValue == 1){
			try {			
				VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(0);
				ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
				// Names come from the manager's key set, and each is looked up inside the VAP
				// group named by apGroupName; the name being edited is skipped with a
				// case-sensitive match.
				Iterator itr = vapGroupMgr.keySet().iterator();
				ApGroup apGroup = null;
				String vapName;

				while (itr.hasNext()) {
					vapName = (String) itr.next();
					if (vapName.equals(vapConfig.getVapName()))
						continue;  // skip this group, I'm setting it here.
					apGroup = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapName);
					if (apGroup.size() < 1)
						continue;
					ListIterator listitr = apGroup.listIterator();
					// Takes the first serial number of the list, so as in doOk only one AP per VAP
					// is checked for a port clash.
					int apSerialNo = (Integer) listitr.next();					
					ApNode apNode = apNodeCollection.getApNode(apSerialNo);
					AdvancedConfig advancedConfig = apNode.getApSysConfig().getVapConfigList().get(vapName).getAdvancedConfig();
					if (advancedConfig.getIappState() == 1 
							&& advancedConfig.getIappPort() == iappPort) {
						JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("Layer_2_Mobility_port_must_be_unique_for_each_VAP_group.")+"\n"+
							"VAP group " + vapName + " is already using IAPP port " + iappPort +".", 
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
				//Only give warning message when L2 Mobility Setting is enabled for VAP and its previous value is disabled
				if(iappValueFromCache == 0){
					// Warns once, for the first AP of this VAP with no gateway IP, and only when
					// L2 Mobility was off in the cached config.
					apGroup = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapConfig.getVapName());				
					if(apGroup != null && apGroup.size() != 0){
						for(int i=0;i<apGroup.size();i++){
							int apSrlNo = apGroup.get(i);
							ApNode apNode = apNodeCollection.getApNode(apSrlNo);
							if(apNode.getApSysConfig().getApGc() == null || apNode.getApSysConfig().getApGc().getIpAddress() == 0){													
								JOptionPane.showMessageDialog(this,
										ApGuiUtils.getBundleString("AP_Gateway_IP_is_not_configured._Layer_2_Mobility_may_not_work_correctly."),
										ApGuiUtils.getBundleString("Configuration_Warning"), JOptionPane.INFORMATION_MESSAGE);
								break;
							}
						}			
					} 
				}
			} catch (Exception e) {
				// Exceptions from the remote lookups are logged and the method still reaches the
				// final true.
				Debug.error(e);
			}
		}
		// Reached when the port is valid and, if L2 Mobility is on, no other VAP in the group has
		// it on with the same port.
		return true;
	}

}
