/*
 * A Swing panel loads a CIS node's redundancy settings into a form, lets the user edit them and
 * writes them back to the node. The constructor builds the widgets and copies the stored state,
 * group ID and two addresses into the form, splitting each address across four octet fields. It
 * then attaches digit filters and listeners to those fields. The checkbox switches every input on
 * or off, and unchecking it resets the fields to zero. On OK, doOk first runs the shared screen
 * validation on both dotted strings; if redundancy is on, validateConfig then checks the group ID
 * range, its uniqueness across all known nodes, and that the two addresses are non-zero and
 * distinct, and only then are the values stored on the node.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.validation.FtClientScreenValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 *
 * This class handles the configuration of a CISs Redundancy parameters.
 * The redundancy state, primary and secondary controller IP addresses and
 * the server type determine the redundancy configuration for a CIS.
 * 
 */
public class CisRedundancyConfigPanel extends AbstractConfigPanel {
	
	/**
	 * Order matters: rGwTip must be set before initComponents because every octet field reads it
	 * as its tooltip, and initData must fill the two octet arrays before addValidation hands them
	 * to the document listeners, or those listeners would hold null entries.
	 */
	public CisRedundancyConfigPanel(CisNode panelNode) {
		this.panelNode = panelNode;
		rGwTip = new String("Enter the IP Address in dotted decimal notation");
		initComponents();
		initData();
		addValidation();
	}
	
	public void initData() {
		// A stored state of 1 means redundancy is on; any other value leaves the checkbox
		// unchecked.
		state = panelNode.getCisSysConfig().getRedundancyConfig().getRedundancyState();
		// With redundancy on, the server type is shown read-only: both radio buttons are hidden
		// and the label reads "Controller configured as Primary" for type 1 or "Controller
		// configured as Secondary" for any other value.
		if (state == 1) {
			// Display FMC type
			StringBuffer svrString = new StringBuffer("Controller configured as ");
			byte svrType = panelNode.getCisSysConfig().getRedundancyConfig().getFmcType();
			if (svrType == 1) {
				primaryRadioButton.setSelected(true);
				svrString.append("Primary");
			} else {
				secondaryRadioButton.setSelected(true);
				svrString.append("Secondary");
			}
			primaryRadioButton.setVisible(false);
			secondaryRadioButton.setVisible(false);
			svrTypeLabel.setText(svrString.toString());
			redundancyCombo.setSelected(true);
		}
		else {
			redundancyCombo.setSelected(false);
		}
		
		// Runs after the checkbox is set so that the enabled state of the inputs matches the
		// loaded state; for example, state 0 disables all octet fields, both radio buttons and the
		// group ID field.
		enableDisableRedundancy();
		
		vrrpId = panelNode.getCisSysConfig().getRedundancyConfig().getGrpId();
		vrrpIdTextField.setText(Integer.toString(vrrpId));
		
		// Keeps the four primary octet fields in order so the dot-advance handler and the document
		// listener can find the next field.
		priIpAddrFieldArray[0] = priGwsIp1;
		priIpAddrFieldArray[1] = priGwsIp2;
		priIpAddrFieldArray[2] = priGwsIp3;
		priIpAddrFieldArray[3] = priGwsIp4;
		
		// Assumes the formatted address has exactly four dot-separated parts; split takes a regex,
		// hence the escaped dot. These texts are set before addValidation attaches the digit
		// filters, so they do not pass through them.
		priIpAddr = 
			RenratorIpAddress.getIpAddressString(panelNode.getCisSysConfig().getRedundancyConfig().getPriIpAddress());
		String [] priGwOctets = priIpAddr.split("\\.");
		
		priGwsIp1.setText(priGwOctets[0]);
		priGwsIp2.setText(priGwOctets[1]);
		priGwsIp3.setText(priGwOctets[2]);
		priGwsIp4.setText(priGwOctets[3]);
		
		secIpAddrFieldArray[0] = secGwsIp1;
		secIpAddrFieldArray[1] = secGwsIp2;
		secIpAddrFieldArray[2] = secGwsIp3;
		secIpAddrFieldArray[3] = secGwsIp4;
		
		secIpAddr = 
			RenratorIpAddress.getIpAddressString(panelNode.getCisSysConfig().getRedundancyConfig().getSecIpAddress());
		String [] secGwOctets = secIpAddr.split("\\.");
		
		secGwsIp1.setText(secGwOctets[0]);
		secGwsIp2.setText(secGwOctets[1]);
		secGwsIp3.setText(secGwOctets[2]);
		secGwsIp4.setText(secGwOctets[3]);
	}

	/**
	 * Cancel leaves the node untouched, since values are only written in doOk.
	 */
	@Override
	public void doCancel(Object o) {
	}
	
	/**
	 * This method validates the redundancy configuration.
	 * 
	 * @return boolean true if the configuration is valid false otherwise
	 */
	public boolean validateConfig() {
		// First check if VRRP Group is valid
		try {
			// Parsing as a short means empty or non-numeric text throws and lands in the catch
			// below, which shows the same range message; the field's digit filter still admits
			// text like 999, which this range test rejects.
			short grpId = Short.parseShort(vrrpIdTextField.getText());
			if ((grpId <= 0) || (grpId > 255)) {
				JOptionPane.showMessageDialog(this,
						"Invalid FMC Redundancy Configuration. Please enter a valid Redundancy Identifer(1-255).",
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Now check if this VRRP Group ID is unique
			
			// Get all NMS CISs
			RenratorCisCollection ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
			// Scans every node of every CIS in the remote collections; any other node already
			// holding the same group ID fails validation, e.g. entering 7 when another controller
			// stores 7.
			for (RenratorCis ftCis : ftCisCollection.values()) {
				CisNodeCollection ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ftCis.getCisId());
				for (CisNode ctrlNode : ctrlNodeCollection.values()) {
					// Ignore this NMS
					if (ctrlNode == panelNode) {
						// Skips the node being edited, matched by reference, so saving its own
						// unchanged ID does not count as a clash.
						continue;
					}
					
					// Check if VRRP Group ID of the other NMS match
					if (ctrlNode.getCisSysConfig().getRedundancyConfig().getGrpId() == grpId) {
						JOptionPane.showMessageDialog(this,
								"Invalid FMC Redundancy Configuration. Unique valid Redundancy Identifier required.",
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		} catch (Exception e) {
			// Any exception in the block above, including one from fetching the remote
			// collections, is reported as an invalid identifier.
			JOptionPane.showMessageDialog(this,
					"Invalid FMC Redundancy Configuration. Please enter a valid Redundancy Identifer(1-255).",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Check if the IP addresses are valid
		int secGwsIpAddress = -1;
		int priGwsIpAddress = -1;
		
		try {
			String priIpString = priGwsIp1.getText().concat("." + priGwsIp2.getText()).
			concat("." + priGwsIp3.getText()).
			concat("." + priGwsIp4.getText());
			priGwsIpAddress = RenratorIpAddress.getIpAddress(priIpString);
			
			String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText()).
			concat("." + secGwsIp3.getText()).
			concat("." + secGwsIp4.getText());
			secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
			
			// Rejects a converted value of zero for either address; the next check rejects equal
			// values for both.
			if ((secGwsIpAddress == 0) || (priGwsIpAddress == 0)) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						Utils.getBundleString("Invalid_Primary/Secondary_IP_Address"),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
					return false;
			}
			
			if (secGwsIpAddress == priGwsIpAddress) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						Utils.getBundleString("Primary_IP_Address_and_Secondary_IP_Address_cannot_be_identical"),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Primary/Secondary_IP_Address"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * This method applies the changed configuration 
	 */
	@Override
	public boolean doOk(Object o) {
		
		// redState becomes 1 when the box is checked, and mandatory tells the screen validation
		// whether both addresses are required.
		byte redState = 0;
		boolean mandatory=false;
		
		if (redundancyCombo.isSelected()) {
			redState = 1;
			mandatory = true;
		}
		
		String priIpString = priGwsIp1.getText().concat("." + priGwsIp2.getText()).
		concat("." + priGwsIp3.getText()).concat("." + priGwsIp4.getText());
		
		String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText()).
		concat("." + secGwsIp3.getText()).concat("." + secGwsIp4.getText());
		
		// Both dotted strings go through the shared screen validation before any
		// redundancy-specific checks.
		FtClientScreenValidation screenValidation = new FtClientScreenValidation();
		screenValidation.add(screenValidation.new FtClientScreenParams(priIpString,(byte) 2,mandatory));
		screenValidation.add(screenValidation.new FtClientScreenParams(secIpString,(byte) 2,mandatory));		
		FtValidationResult screenResult = screenValidation.isValidData();
		if(!screenResult.isStatus()) {
			// A failed result always stops the save, but a dialog appears only when the error code
			// is non-zero.
			if(screenResult.getErrorCode() != 0) {
				JOptionPane.showMessageDialog(this,
						screenResult.getStatusMessage(),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}		
		boolean valid = true;
		// validateConfig runs only with redundancy on, so an unchecked panel skips the group ID
		// and address rules.
		if (redundancyCombo.isSelected()) {
			redState = 1;
			// If redundancy not enabled, no validation needed
			// Validate redundancy parameters
			valid = validateConfig();
		}
		
		if (!valid) {
			return false;
		}
		
		// Type 1 means the primary button is selected and 0 means secondary, the same values
		// initData reads back.
		byte svrType = 0;
		if (primaryRadioButton.isSelected()) {
			svrType = 1;
		}
		
		int secGwsIpAddress = -1;
		int priGwsIpAddress = -1;
		// The addresses are parsed again here because validateConfig does not return them and is
		// skipped when redundancy is off.
		try {
			
			priGwsIpAddress = RenratorIpAddress.getIpAddress(priIpString);
	
			secGwsIpAddress  = RenratorIpAddress.getIpAddress(secIpString);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_Primary/Secondary_IP_Address"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
				return false;
		}
				
		// Group ID, addresses and type are written only when redundancy is on; turning it off
		// writes state 0 and keeps the other stored values. parseShort is reached here only after
		// validateConfig accepted the same text.
		if (redState == 1) {
			short  grpId = Short.parseShort(vrrpIdTextField.getText());
			panelNode.getCisSysConfig().getRedundancyConfig().setGrpId(grpId);
			panelNode.getCisSysConfig().getRedundancyConfig().setPriIpAddress(priGwsIpAddress);
			panelNode.getCisSysConfig().getRedundancyConfig().setSecIpAddress(secGwsIpAddress);
			panelNode.getCisSysConfig().getRedundancyConfig().setFmcType(svrType);
		}
		panelNode.getCisSysConfig().getRedundancyConfig().setRedundancyState(redState);
		// Records the edited node and its CIS ID in the inherited config and configMeshId fields
		// once the save succeeds.
		config = panelNode;
		configMeshId = panelNode.getCisId();
		return true;
	}
	
	/** 
	 * This method can be used to test the configuration panel
	 * 
	 * @param args
	 */
	public static void main(String [] args) {
		
		// Builds the panel on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new CisRedundancyConfigPanel(null).setVisible(true); 
			}
		});
	}
	
	/**
	 * Each field gets a DocumentSizeFilter built with 3 and the digit pattern [0-9]+. One
	 * RenratorDocumentListener is shared by the four primary fields and another by the four
	 * secondary fields, each built from its ordered array.
	 */
	private void addValidation() {
		AbstractDocument idDoc = (AbstractDocument) vrrpIdTextField.getDocument();
		idDoc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		
		RenratorDocumentListener pridocListener = new RenratorDocumentListener(priIpAddrFieldArray);

		AbstractDocument priIp1Doc = (AbstractDocument) priGwsIp1.getDocument();
		priIp1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		priIp1Doc.addDocumentListener(pridocListener);
		
		AbstractDocument priIp2Doc = (AbstractDocument) priGwsIp2.getDocument();
		priIp2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		priIp2Doc.addDocumentListener(pridocListener);
		

		AbstractDocument priIp3Doc = (AbstractDocument) priGwsIp3.getDocument();
		priIp3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		priIp3Doc.addDocumentListener(pridocListener);
		
		AbstractDocument priIp4Doc = (AbstractDocument) priGwsIp4.getDocument();
		priIp4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		priIp4Doc.addDocumentListener(pridocListener);
		
		RenratorDocumentListener secdocListener = new RenratorDocumentListener(secIpAddrFieldArray);

		AbstractDocument secIp1Doc = (AbstractDocument) secGwsIp1.getDocument();
		secIp1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp1Doc.addDocumentListener(secdocListener);

		AbstractDocument secIp2Doc = (AbstractDocument) secGwsIp2.getDocument();
		secIp2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp2Doc.addDocumentListener(secdocListener);

		AbstractDocument secIp3Doc = (AbstractDocument) secGwsIp3.getDocument();
		secIp3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp3Doc.addDocumentListener(secdocListener);

		AbstractDocument secIp4Doc = (AbstractDocument) secGwsIp4.getDocument();
		secIp4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp4Doc.addDocumentListener(secdocListener);
	}
	
	/**
	 * This method enables or disables the redundancy configuration based on
	 * whether the redundancy check box is checked or not.
	 */
	private void enableDisableRedundancy() {
		// The checkbox state alone decides whether the eight octet fields, both radio buttons and
		// the group ID field are enabled.
		boolean enable = redundancyCombo.isSelected();
		priGwsIp1.setEnabled(enable);
		priGwsIp2.setEnabled(enable);
		priGwsIp3.setEnabled(enable);
		priGwsIp4.setEnabled(enable);

		secGwsIp1.setEnabled(enable);
		secGwsIp2.setEnabled(enable);
		secGwsIp3.setEnabled(enable);
		secGwsIp4.setEnabled(enable);
		
		primaryRadioButton.setEnabled(enable);
		secondaryRadioButton.setEnabled(enable);
		
		vrrpIdTextField.setEnabled(enable);
		
	}
	
	/**
	 * Lays out a GridBagLayout with these rows: row 0 holds the checkbox, row 1 the type label and
	 * radio buttons, row 2 the group ID, and rows 3 and 4 the primary and secondary addresses,
	 * each a horizontal box of four fields separated by dot labels.
	 */
	private void initComponents(){
		
		buttonGroup1 = new ButtonGroup();
		jPanel7 = new JPanel();
		redundancyCombo = new JCheckBox();
		servTypePanel = new JPanel();
		primaryRadioButton = new JRadioButton();
		secondaryRadioButton = new JRadioButton();
		vrrpIdLabel = new JLabel();
		vrrpIdTextField = new JTextField();
		secGwlabel1 = new JLabel();
		jPanel12 = new JPanel();
		priGwsIp1 = new JTextField();
		jLabel55 = new JLabel();
		priGwsIp2 = new JTextField();
		jLabel56 = new JLabel();
		priGwsIp3 = new JTextField();
		jLabel57 = new JLabel();
		priGwsIp4 = new JTextField();
		secGwlabel2 = new JLabel();
		jPanel13 = new JPanel();
		secGwsIp1 = new JTextField();
		jLabel58 = new JLabel();
		secGwsIp2 = new JTextField();
		jLabel59 = new JLabel();
		secGwsIp3 = new JTextField();
		jLabel60 = new JLabel();
		secGwsIp4 = new JTextField();
		svrTypeLabel = new JLabel();
		vrrpIdRangeLabel = new JLabel();
		
		setMinimumSize(new Dimension(408, 205));
		setPreferredSize(new Dimension(408, 205));
		setLayout(new BorderLayout());
		
		jPanel7.setMinimumSize(new Dimension(400, 200));
		jPanel7.setPreferredSize(new Dimension(400, 200));
		jPanel7.setLayout(new GridBagLayout());

		redundancyCombo.setText(Utils.getBundleString("Enable_Fmc_Redundancy"));
		redundancyCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				redundancyComboActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(redundancyCombo, gridBagConstraints);
		
		servTypePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		servTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Both radio buttons share one ButtonGroup so only one can be selected, and primary is
		// selected by default.
		buttonGroup1.add(primaryRadioButton);
		primaryRadioButton.setSelected(true);
		primaryRadioButton.setText(Utils.getBundleString("Primary_FMC"));
		primaryRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				primaryRadioButtonActionPerformed(evt);
			}
		});
		servTypePanel.add(primaryRadioButton);

		buttonGroup1.add(secondaryRadioButton);
		secondaryRadioButton.setText(Utils.getBundleString("Secondary_FMC"));
		secondaryRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				secondaryRadioButtonActionPerformed(evt);
			}
		});
		servTypePanel.add(secondaryRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		jPanel7.add(servTypePanel, gridBagConstraints);
		
		vrrpIdLabel.setText(Utils.getBundleString("Group_ID_"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(vrrpIdLabel, gridBagConstraints);

		vrrpIdTextField.setMinimumSize(new Dimension(45, 20));
		vrrpIdTextField.setPreferredSize(new Dimension(45, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(vrrpIdTextField, gridBagConstraints);
		

		secGwlabel1.setText(Utils.getBundleString("Primary_IP_Address:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(secGwlabel1, gridBagConstraints);

		jPanel12.setLayout(new BoxLayout(jPanel12, BoxLayout.LINE_AXIS));

		priGwsIp1.setColumns(3);
		priGwsIp1.setToolTipText(rGwTip);
		priGwsIp1.setMinimumSize(new Dimension(37, 19));
		priGwsIp1.setName("firstOctet");
		// Only the first three octet fields of each address get a key listener for moving to the
		// next field.
		priGwsIp1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				priGwsIp1KeyTyped(evt);
			}
		});

		jPanel12.add(priGwsIp1);

		jLabel55.setText(".");
		jPanel12.add(jLabel55);

		priGwsIp2.setColumns(3);
		priGwsIp2.setToolTipText(rGwTip);
		priGwsIp2.setMinimumSize(new Dimension(37, 19));
		priGwsIp2.addKeyListener(new KeyAdapter() {
			
			public void keyTyped(KeyEvent evt) {
				priGwsIp2KeyTyped(evt);
			}
		});

		jPanel12.add(priGwsIp2);

		jLabel56.setText(".");
		jPanel12.add(jLabel56);

		priGwsIp3.setColumns(3);
		priGwsIp3.setToolTipText(rGwTip);
		priGwsIp3.setMinimumSize(new Dimension(37, 19));
		priGwsIp3.addKeyListener(new KeyAdapter() {
			
			public void keyTyped(KeyEvent evt) {
				priGwsIp3KeyTyped(evt);
			}
		});

		jPanel12.add(priGwsIp3);

		jLabel57.setText(".");
		jPanel12.add(jLabel57);

		priGwsIp4.setColumns(3);
		priGwsIp4.setToolTipText(rGwTip);
		priGwsIp4.setMinimumSize(new Dimension(37, 19));
		// The fourth octet field gets no key listener, so dot-advance handling ends at the third
		// field.
		priGwsIp4.setName("lastOctet");
		jPanel12.add(priGwsIp4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(jPanel12, gridBagConstraints);
		

		secGwlabel2.setText(Utils.getBundleString("Secondary_IP_Address:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(secGwlabel2, gridBagConstraints);

		jPanel13.setLayout(new BoxLayout(jPanel13, BoxLayout.LINE_AXIS));

		secGwsIp1.setColumns(3);
		secGwsIp1.setToolTipText(rGwTip);
		secGwsIp1.setMinimumSize(new Dimension(37, 19));
		secGwsIp1.setName("firstOctet");
		secGwsIp1.addKeyListener(new KeyAdapter() {
			
			public void keyTyped(KeyEvent evt) {
				secGwsIp1KeyTyped(evt);
			}
		});

		jPanel13.add(secGwsIp1);

		jLabel58.setText(".");
		jPanel13.add(jLabel58);

		secGwsIp2.setColumns(3);
		secGwsIp2.setToolTipText(rGwTip);
		secGwsIp2.setMinimumSize(new Dimension(37, 19));
		secGwsIp2.addKeyListener(new KeyAdapter() {
			
			public void keyTyped(KeyEvent evt) {
				secGwsIp2KeyTyped(evt);
			}
		});

		jPanel13.add(secGwsIp2);

		jLabel59.setText(".");
		jPanel13.add(jLabel59);

		secGwsIp3.setColumns(3);
		secGwsIp3.setToolTipText(rGwTip);
		secGwsIp3.setMinimumSize(new Dimension(37, 19));
		secGwsIp3.addKeyListener(new KeyAdapter() {
			
			public void keyTyped(KeyEvent evt) {
				secGwsIp3KeyTyped(evt);
			}
		});

		jPanel13.add(secGwsIp3);

		jLabel60.setText(".");
		jPanel13.add(jLabel60);

		secGwsIp4.setColumns(3);
		secGwsIp4.setToolTipText(rGwTip);
		secGwsIp4.setMinimumSize(new Dimension(37, 19));
		secGwsIp4.setName("lastOctet");
		jPanel13.add(secGwsIp4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(jPanel13, gridBagConstraints);
		

		svrTypeLabel.setText(Utils.getBundleString("FMC_Type_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(svrTypeLabel, gridBagConstraints);


		vrrpIdRangeLabel.setText(Utils.getBundleString("[1-255]"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		jPanel7.add(vrrpIdRangeLabel, gridBagConstraints);
		

		add(jPanel7, BorderLayout.CENTER);
		

	}

	/**
	 * Unchecking resets every octet and the group ID to "0"; checking the box again keeps those
	 * zeros until the user edits them.
	 */
	private void redundancyComboActionPerformed(ActionEvent evt){
		boolean isGwsRedundant = redundancyCombo.isSelected();
		if(isGwsRedundant == false) {
			priGwsIp1.setText("0");
			priGwsIp2.setText("0");
			priGwsIp3.setText("0");
			priGwsIp4.setText("0");
			
			secGwsIp1.setText("0");
			secGwsIp2.setText("0");
			secGwsIp3.setText("0");
			secGwsIp4.setText("0");

			vrrpIdTextField.setText("0");
		}
		
		enableDisableRedundancy();
	}

	private void primaryIpKeyTyped(KeyEvent evt){
		// Typing the period character (0x2e) in a non-empty octet field moves focus to the next
		// field and selects its text, and consuming the event keeps the dot out of the field. In
		// an empty field the method returns without consuming the event.
		if (evt.getKeyChar() == 0x2e) {
			JTextField source = (JTextField)evt.getSource();
			if (source.getText().length() < 1)
				return;

			// The loop stops before the last index, so a dot typed in the fourth field matches
			// nothing and is not consumed here.
			for (int i = 0; i < SEC_GWS_FIELD_ARRAY_SIZE -1; i++) {
				if (source == priIpAddrFieldArray[i]) {
					priIpAddrFieldArray[i + 1].requestFocus();
					priIpAddrFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	private void secondaryIpKeyTyped(KeyEvent evt){
		// Mirrors primaryIpKeyTyped over the secondary octet array.
		if (evt.getKeyChar() == 0x2e) {
			JTextField source = (JTextField)evt.getSource();
			if (source.getText().length() < 1)
				return;

			for (int i = 0; i < SEC_GWS_FIELD_ARRAY_SIZE -1; i++) {
				if (source == secIpAddrFieldArray[i]) {
					secIpAddrFieldArray[i + 1].requestFocus();
					secIpAddrFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	private void primaryRadioButtonActionPerformed(ActionEvent evt){
		// Clears both addresses to empty text only when redundancy is unchecked, then reapplies
		// the enabled state.
		isGwsRedundant = redundancyCombo.isSelected();
		if(isGwsRedundant == false) {
			priGwsIp1.setText("");
			priGwsIp2.setText("");
			priGwsIp3.setText("");
			priGwsIp4.setText("");
			
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}

		enableDisableRedundancy();
	}

	private void secondaryRadioButtonActionPerformed(ActionEvent evt){
		// Selecting secondary forces redundancy on before the flag is read, then reapplies the
		// enabled state.
		redundancyCombo.setSelected(true);
		isGwsRedundant = redundancyCombo.isSelected();
		if(isGwsRedundant == false) {
			priGwsIp1.setText("");
			priGwsIp2.setText("");
			priGwsIp3.setText("");
			priGwsIp4.setText("");
			
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");

		}
		enableDisableRedundancy();
	}

	/**
	 * Each of these wrappers routes one octet field's key event to the shared handler for its
	 * address.
	 */
	private void secGwsIp1KeyTyped(KeyEvent evt){
		secondaryIpKeyTyped(evt);
	}

	private void secGwsIp2KeyTyped(KeyEvent evt){
		secondaryIpKeyTyped(evt);
	}

	private void secGwsIp3KeyTyped(KeyEvent evt){
		secondaryIpKeyTyped(evt);
	}

	private void priGwsIp1KeyTyped(KeyEvent evt){
		primaryIpKeyTyped(evt);
	}

	private void priGwsIp2KeyTyped(KeyEvent evt){
		primaryIpKeyTyped(evt);
	}

	private void priGwsIp3KeyTyped(KeyEvent evt){
		primaryIpKeyTyped(evt);
	}

	/**
	 * Number of octet fields per address; it sizes both field arrays and bounds both dot-advance
	 * loops, primary included.
	 */
	private final int SEC_GWS_FIELD_ARRAY_SIZE = 4;
	/**
	 * The node being edited: initData reads it, doOk writes it, and validateConfig compares it by
	 * identity.
	 */
	private CisNode panelNode;
	private JTextField []priIpAddrFieldArray = new JTextField[SEC_GWS_FIELD_ARRAY_SIZE];
	private JTextField []secIpAddrFieldArray = new JTextField[SEC_GWS_FIELD_ARRAY_SIZE];
	/**
	 * Formatted stored addresses, kept only so they can be split into octets.
	 */
	private String priIpAddr;
	private String secIpAddr;
	private String rGwTip;
	/**
	 * Written by the radio button handlers from the checkbox state.
	 */
	private boolean isGwsRedundant;
	/**
	 * Values captured by initData when loading; saving reads the form fields, not these.
	 */
	private byte state;
	private int vrrpId;
	private ButtonGroup buttonGroup1;
	private JLabel jLabel55;
	private JLabel jLabel56;
	private JLabel jLabel57;
	private JLabel jLabel58;
	private JLabel jLabel59;
	private JLabel jLabel60;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel7;
	private JTextField priGwsIp1;
	private JTextField priGwsIp2;
	private JTextField priGwsIp3;
	private JTextField priGwsIp4;
	private JRadioButton primaryRadioButton;
	/**
	 * Its selection is the single switch for the enabled inputs, for whether validateConfig runs,
	 * and for the state that doOk writes.
	 */
	private JCheckBox redundancyCombo;
	private JLabel secGwlabel1;
	private JLabel secGwlabel2;
	private JTextField secGwsIp1;
	private JTextField secGwsIp2;
	private JTextField secGwsIp3;
	private JTextField secGwsIp4;
	private JRadioButton secondaryRadioButton;
	private JPanel servTypePanel;
	private JLabel svrTypeLabel;
	private JLabel vrrpIdLabel;
	private JLabel vrrpIdRangeLabel;
	private JTextField vrrpIdTextField;

}
