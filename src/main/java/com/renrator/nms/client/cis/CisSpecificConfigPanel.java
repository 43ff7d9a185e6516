/*
 * A Swing panel that shows one CIS node's settings so they can be edited: name, location, IP
 * address, subnet mask, default gateway and management VLAN. The constructor builds the widgets,
 * fills them from the node's system config, puts the twelve octet fields into one ordered array,
 * and then adds input filters and a document listener that uses that array. doOk reads the widgets
 * and checks the VLAN number, then runs a screen validation before writing the values into the
 * node model. It then runs a node-level validation and records the node and the current controller
 * id only when every check passes. A public static field always holds the most recently
 * constructed panel.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisSpecificConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.validation.FtClientScreenValidation;
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Builds its own layout in the constructor and works with the node it was given there. Its only
 * public operations are the three address getters, doOk and doCancel, plus static access through
 * getInstance.
 */
public class CisSpecificConfigPanel extends AbstractConfigPanel implements ControllerTlvConstants{
	
	/**
	 * Public bounds of 101 and 200. They are not read anywhere in this panel.
	 */
	public static final int MIN_CTRL_ID = 101;
	public static final int MAX_CTRL_ID = 200;
	
	/**
	 * Constructor
	 * @param ctrlNode - CisNode information captured from Server,
	 *               - used to populate the GUI.
	 */
	public CisSpecificConfigPanel(CisNode ctrlNode) {
		
		super();
		// The node has to be stored before initData runs, because initData reads every value it
		// shows from this node.
		cisNode = ctrlNode;
		
		// The widgets must exist before initData sets their text and before createFieldArray
		// stores references to them. Swapping these calls would leave null fields.
		initComponents();
		initData();
		// The array must be filled before addValidation, which hands fieldArray to the
		// RenratorDocumentListener shared by all twelve octet fields.
		createFieldArray();
		// Gives the name, location, CIS ID, octet and VLAN fields their size or digit filters. It
		// also adds the shared listener to the twelve octet documents.
		addValidation();

		// Save so that other classes can access it statically
		instance = this;
	}
	
	/**
	 * Singleton class, not a pattern but to provide static access
	 * @return the most recently created panel
	 */
	public static CisSpecificConfigPanel getInstance() {
		
		// Returns null until the first panel has been constructed. After that it returns whichever
		// panel was built last, not necessarily the one on screen.
		return instance;
		
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All widgets are created here before any of them are configured or added. So the
        // configuration code below can refer to any field in any order.
        ctrlConfigPanel = new JPanel();
        nmsIpAddLabel = new JLabel();
        nmsIpPanel = new JPanel();
        nmsIp1TextField = new JTextField();
        jLabel2 = new JLabel();
        nmsIp2TextField = new JTextField();
        jLabel3 = new JLabel();
        nmsIp3TextField = new JTextField();
        jLabel4 = new JLabel();
        nmsIp4TextField = new JTextField();
        maskLabel = new JLabel();
        maskPanel = new JPanel();
        mask1TextField = new JTextField();
        jLabel1 = new JLabel();
        mask2TextField = new JTextField();
        jLabel5 = new JLabel();
        mask3TextField = new JTextField();
        jLabel6 = new JLabel();
        mask4TextField = new JTextField();
        gwLabel = new JLabel();
        gwPanel = new JPanel();
        gw1TextField = new JTextField();
        jLabel8 = new JLabel();
        gw2TextField = new JTextField();
        jLabel9 = new JLabel();
        gw3TextField = new JTextField();
        jLabel10 = new JLabel();
        gw4TextField = new JTextField();
        idPanel = new JPanel();
        jLabel12 = new JLabel();
        locationTextField = new JTextField();
        jLabel7 = new JLabel();
        nameTextField = new JTextField();
        jLabel11 = new JLabel();
        jPanel1 = new JPanel();
        cisIdTextField = new JTextField();
        jLabel13 = new JLabel();
        fmcVlanPanel = new JPanel();
        vlanCheckBox = new JCheckBox();
        vlanTextField = new JTextField();
        vlanNoLabel = new JLabel();
        vlanTextNolabel = new JLabel();
        
        // The outer panel uses BorderLayout, with the FMC settings panel in CENTER and the VLAN
        // panel in SOUTH.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new Dimension(700, 350));
        setLayout(new BorderLayout());

        // This titled border is a fixed English string, while the labels inside it come from
        // resource bundles.
        ctrlConfigPanel.setBorder(BorderFactory.createTitledBorder("FMC Settings"));
        ctrlConfigPanel.setMinimumSize(new Dimension(550, 400));
        ctrlConfigPanel.setPreferredSize(new Dimension(600, 400));
        ctrlConfigPanel.setLayout(new GridBagLayout());

        nmsIpAddLabel.setText(ControllerGuiUtils.getBundleString("FMC_IP_Address_:"));
        // Each row of ctrlConfigPanel puts its label in grid column 1 and its input in column 3,
        // with each input spanning two rows. The rows are name at 1, location at 3, CIS ID at 5,
        // IP at 7, mask at 9 and gateway at 11.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;        
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(9, 28, 0, 0);
        ctrlConfigPanel.add(nmsIpAddLabel, gridBagConstraints);

        nmsIpPanel.setMinimumSize(new Dimension(150, 20));
        // The four octet fields and their dot labels sit side by side in a horizontal BoxLayout,
        // so they read as one dotted address.
        nmsIpPanel.setLayout(new BoxLayout(nmsIpPanel, BoxLayout.LINE_AXIS));

        nmsIp1TextField.setColumns(3);
        nmsIp1TextField.setToolTipText(nmsIpToolTip);
        // keyTypedListener lets a typed '.' jump to the next octet. It is attached to the first
        // three octets of each address; the fourth octet fields (nmsIp4, mask4, gw4) do not have
        // it.
        nmsIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        nmsIpPanel.add(nmsIp1TextField);

        jLabel2.setText(".");
        nmsIpPanel.add(jLabel2);

        nmsIp2TextField.setColumns(3);
        nmsIp2TextField.setToolTipText(nmsIpToolTip);
        nmsIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        nmsIpPanel.add(nmsIp2TextField);

        jLabel3.setText(".");
        nmsIpPanel.add(jLabel3);

        nmsIp3TextField.setColumns(3);
        nmsIp3TextField.setToolTipText(nmsIpToolTip);
        // The handler added here is empty, like the other ActionListener handlers in this panel
        // except the VLAN checkbox one. Pressing Enter in this field has no effect of its own.
        nmsIp3TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nmsIp3TextFieldActionPerformed(evt);
            }
        });
        nmsIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        nmsIpPanel.add(nmsIp3TextField);

        jLabel4.setText(".");
        nmsIpPanel.add(jLabel4);

        nmsIp4TextField.setColumns(3);
        nmsIp4TextField.setToolTipText(nmsIpToolTip);
        nmsIp4TextField.setMinimumSize(new Dimension(6, 10));
        nmsIp4TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nmsIp4TextFieldActionPerformed(evt);
            }
        });
        nmsIpPanel.add(nmsIp4TextField);

        // The IP octet panel is placed in column 3 on the same row (7) as its label. Its insets of
        // 6 and 4 line it up with the label's baseline.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 4, 0, 0);
        ctrlConfigPanel.add(nmsIpPanel, gridBagConstraints);

        maskLabel.setText(ControllerGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(12, 43, 0, 0);
        ctrlConfigPanel.add(maskLabel, gridBagConstraints);

        maskPanel.setMinimumSize(new Dimension(150, 20));
        maskPanel.setPreferredSize(new Dimension(400, 20));
        maskPanel.setLayout(new BoxLayout(maskPanel, BoxLayout.LINE_AXIS));

        mask1TextField.setColumns(3);
        mask1TextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mask1TextFieldActionPerformed(evt);
            }
        });
        mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask1TextField);

        jLabel1.setText(".");
        maskPanel.add(jLabel1);

        mask2TextField.setColumns(3);
        mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask2TextField);

        jLabel5.setText(".");
        maskPanel.add(jLabel5);

        mask3TextField.setColumns(3);
        mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask3TextField);

        jLabel6.setText(".");
        maskPanel.add(jLabel6);

        // The last mask octet has no key listener, so typing a dot in it is never handled by
        // keyTypedListener.
        mask4TextField.setColumns(3);
        maskPanel.add(mask4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 5, 0, 0);
        ctrlConfigPanel.add(maskPanel, gridBagConstraints);

        gwLabel.setText(ControllerGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 23, 0, 0);
        ctrlConfigPanel.add(gwLabel, gridBagConstraints);

        gwPanel.setMinimumSize(new Dimension(150, 20));
        gwPanel.setPreferredSize(new Dimension(400, 20));
        gwPanel.setLayout(new BoxLayout(gwPanel, BoxLayout.LINE_AXIS));

        gw1TextField.setColumns(3);
        gw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gwPanel.add(gw1TextField);

        jLabel8.setText(".");
        gwPanel.add(jLabel8);

        gw2TextField.setColumns(3);
        gw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gwPanel.add(gw2TextField);

        jLabel9.setText(".");
        gwPanel.add(jLabel9);

        gw3TextField.setColumns(3);
        gw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gwPanel.add(gw3TextField);

        jLabel10.setText(".");
        gwPanel.add(jLabel10);

        gw4TextField.setColumns(3);
        gwPanel.add(gw4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(7, 4, 0, 0);
        ctrlConfigPanel.add(gwPanel, gridBagConstraints);

        // idPanel is laid out at grid cell 0,0 but nothing is added to it here.
        idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.LINE_AXIS));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        ctrlConfigPanel.add(idPanel, gridBagConstraints);

        jLabel12.setText(Utils.getBundleString("CIS_Location:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(11, 47, 0, 0);
		ctrlConfigPanel.add(jLabel12, gridBagConstraints);

		locationTextField.setColumns(40);
		locationTextField.setToolTipText(Utils.getBundleString("HotPort_location_may_be_up_to_64_characters."));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.ipadx = 305;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(8, 4, 0, 0);
		ctrlConfigPanel.add(locationTextField, gridBagConstraints);

        jLabel7.setText(Utils.getBundleString("CIS_Name:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 60, 0, 0);
        ctrlConfigPanel.add(jLabel7, gridBagConstraints);

        nameTextField.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 305;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        ctrlConfigPanel.add(nameTextField, gridBagConstraints);

        
        jLabel11.setText(Utils.getBundleString("Enter_CIS_ID:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
  
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(12, 47, 0, 0);
        ctrlConfigPanel.add(jLabel11, gridBagConstraints);

        jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The CIS ID field and its range label share jPanel1. This lets initData hide them
        // together by hiding that one panel.
        cisIdTextField.setColumns(4);
        cisIdTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cisIdTextFieldActionPerformed(evt);
            }
        });
        jPanel1.add(cisIdTextField);

        // This hint is a fixed label; the digits typed into cisIdTextField are not compared
        // against it anywhere in this panel.
        jLabel13.setText("  (2001-2100)");
        jPanel1.add(jLabel13);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 32;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 4, 0, 0);
        ctrlConfigPanel.add(jPanel1, gridBagConstraints);

        add(ctrlConfigPanel, BorderLayout.CENTER);
        
        // ResourceBundle.getBundle throws MissingResourceException if this bundle or any key read
        // below is missing. So the VLAN panel labels depend on these exact keys.
        ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources");

        fmcVlanPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("FMC_Management_VLAN_Settings")));
        fmcVlanPanel.setMinimumSize(new Dimension(120, 10));
        fmcVlanPanel.setPreferredSize(new Dimension(200, 100));
        fmcVlanPanel.setLayout(new GridBagLayout());

        vlanCheckBox.setText(bundle.getString("Enable_Management_VLAN"));
        vlanCheckBox.setMaximumSize(new java.awt.Dimension(200, 20));
        vlanCheckBox.setMinimumSize(new java.awt.Dimension(100, 20));
        vlanCheckBox.setPreferredSize(new java.awt.Dimension(100, 20));

        // Toggling the checkbox enables or disables the VLAN number field through
        // vlanCheckBoxActionPerformed. doOk reads the checkbox, not the field's enabled state.
        vlanCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vlanCheckBoxActionPerformed(evt);
            }
        });


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 111;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 23, 0, 0);
        fmcVlanPanel.add(vlanCheckBox, gridBagConstraints);

        // This field gets a 4-character digit filter in addValidation, and doOk checks that its
        // value falls in the range 1 to 4095.
        vlanTextField.setHorizontalAlignment(JTextField.RIGHT);
        vlanTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vlanTextFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 61;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 4, 20, 0);
        fmcVlanPanel.add(vlanTextField, gridBagConstraints);

        vlanNoLabel.setText(bundle.getString("FMC_VLAN_Number"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 4, 20, 0);
        fmcVlanPanel.add(vlanNoLabel, gridBagConstraints);
        
        vlanTextNolabel.setText(bundle.getString("FMC_VLAN_Number_Text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 23, 20, 0);
        fmcVlanPanel.add(vlanTextNolabel, gridBagConstraints);

        // The VLAN panel goes in the SOUTH region, so it keeps its preferred height of 100 while
        // the settings panel fills the rest.
        add(fmcVlanPanel, BorderLayout.SOUTH);
    }
    
    private void keyTypedListener(java.awt.event.KeyEvent evt)
    {
    	// Only the dot key is handled here; every other key reaches the document unchanged, where
    	// the digit filter from addValidation applies.
    	if (evt.getKeyChar() == '.')
    	{
    		// entered a . in any case we are to move to the next field
    		JTextField source = (JTextField)evt.getSource();
    		// An empty field does not move focus, and the event is not consumed in that case, so
    		// the '.' still goes on to the field's document filter.
    		if (source.getText().length() < 1)
    		{
    			// do not allow . in the beginning
    			return;
    		}
    		
    		int i = 0;
    		// The loop stops at index 10 because the last field has no next field. For example, a
    		// dot typed in mask2 (index 5) moves focus to fieldArray[6], which is mask3, and
    		// selects its text so the next digits replace it.
    		for (; i < FIELD_ARRAY_SIZE -1; i++)
    		{
    			if (source == fieldArray[i])
    			{
    				// Focus can cross from one address to the next. A dot in nmsIp3 (index 2) goes
    				// to nmsIp4 (index 3), and a dot in gw3 (index 10) is never reached because
    				// the loop ends at index 10 exclusive of gw4's index 11 only as a target.
    				fieldArray[i+1].requestFocus();  				 
    				fieldArray[i+1].selectAll();
    				
    		    	// done with this, do not let the char propagate
    		    	evt.consume();
    				break;
    			}
    		}
    	}
    }

    private void cisIdTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void MgmtVLANCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void nmsIp3TextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void nmsIp4TextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
    /**
     * When the box is checked, the field is enabled and cleared, so an old tag has to be typed in
     * again. When it is unchecked, the field is only disabled and its text is kept.
     */
    private void vlanCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (vlanCheckBox.isSelected())
        {
        	enableVlan(true);
        	vlanTextField.setText("");
        }
        else
        {
        	enableVlan(false);
        }
    }
    
    /**
     * This only toggles the field's enabled state; the checkbox itself is left as it is.
     */
    private void enableVlan(boolean enable) {
		vlanTextField.setEnabled(enable);
    }

    private void vlanTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void mask1TextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
	/**
	 * Initialize the data to set the values
	 * retrieved from the Server for the Controller
	 */
    private void initData() {
		
    	// Initialize the Config specific fields
    	//
    	locationTextField.setText(cisNode.getCisSysConfig().getCisMiscConfig().getLocation());
    	// The CIS ID is turned into text here even though its row is hidden just below, so the
    	// field still holds the node's value.
    	cisIdTextField.setText(""+cisNode.getCisSysConfig().getCisId());
    	
    	// the CIS ID is not editable here, so hide its label and field
    	jLabel11.setVisible(false);
    	jPanel1.setVisible(false);

		// The name, addresses and VLAN all come from this one specific-config object; only the
		// location comes from the misc config.
		CisSpecificConfig cisSpecificConfig = cisNode.getCisSysConfig().getCisSpecificConfig();

		nameTextField.setText(cisSpecificConfig.getCisName());

		// These copies of the address ints are taken at load time and are not changed by later
		// edits in the GUI.
		ctrlIpAddressFromCache = cisSpecificConfig.getCisIpAddr();
		ctrlIpMaskFromCache = cisSpecificConfig.getCisIpMask();
		ctrlDefaultGwFromCache = cisSpecificConfig.getGatewayIpAddr();
		
		// Each address int is split into four parts, and elements 0 to 3 fill the first to fourth
		// octet fields from left to right.
		int[] ipAddr = RenratorIpAddress.getIpAddressArray(cisSpecificConfig
				.getCisIpAddr());

		nmsIp1TextField.setText(Integer.toString(ipAddr[0]));
		nmsIp2TextField.setText(Integer.toString(ipAddr[1]));
		nmsIp3TextField.setText(Integer.toString(ipAddr[2]));
		nmsIp4TextField.setText(Integer.toString(ipAddr[3]));

		
		int[] maskAddr = RenratorIpAddress.getIpAddressArray(cisSpecificConfig
				.getCisIpMask());

		mask1TextField.setText(Integer.toString(maskAddr[0]));
		mask2TextField.setText(Integer.toString(maskAddr[1]));
		mask3TextField.setText(Integer.toString(maskAddr[2]));
		mask4TextField.setText(Integer.toString(maskAddr[3]));

		
		int[] gwAddr = RenratorIpAddress.getIpAddressArray(cisSpecificConfig
				.getGatewayIpAddr());

		gw1TextField.setText(Integer.toString(gwAddr[0]));
		gw2TextField.setText(Integer.toString(gwAddr[1]));
		gw3TextField.setText(Integer.toString(gwAddr[2]));
		gw4TextField.setText(Integer.toString(gwAddr[3]));
		
		// A state of 1 checks the box and shows the tag, leaving the field enabled as constructed.
		// A state of 0 unchecks the box and disables the field. Any other value leaves both
		// controls at their defaults.
		int vlanState = cisSpecificConfig.getVlanState();
		
		if (vlanState == 1)
		{
			vlanCheckBox.setSelected(true);
			int vlanNo = cisSpecificConfig.getVlanTag();
			vlanTextField.setText(vlanNo+"");
		}
		else if (vlanState == 0)
		{
			vlanCheckBox.setSelected(false);
			vlanTextField.setEnabled(false);
		}
		
    }
    
    private void createFieldArray()
    {
    	// The order here sets the focus order used by keyTypedListener and the array handed to
    	// RenratorDocumentListener: IP octets at indexes 0 to 3, mask at 4 to 7, gateway at 8 to
    	// 11.
    	fieldArray[0] = nmsIp1TextField;
    	fieldArray[1] = nmsIp2TextField;
    	fieldArray[2] = nmsIp3TextField;
    	fieldArray[3] = nmsIp4TextField;
    	fieldArray[4] = mask1TextField;
    	fieldArray[5] = mask2TextField;
    	fieldArray[6] = mask3TextField;
    	fieldArray[7] = mask4TextField;
    	fieldArray[8] = gw1TextField;
    	fieldArray[9] = gw2TextField;
    	fieldArray[10] = gw3TextField;
    	fieldArray[11] = gw4TextField;
    }
    
    private void addValidation()
    {
    	// Each cast to AbstractDocument assumes the JTextField is using Swing's default
    	// PlainDocument, which extends AbstractDocument.
    	AbstractDocument nameDoc = (AbstractDocument)nameTextField.getDocument();
    	// Name is given a size limit of 32 and location a limit of 64, with no character pattern,
    	// while the ID, octet and VLAN fields also get the pattern [0-9]+.
    	nameDoc.setDocumentFilter(new DocumentSizeFilter(32));
    	
    	AbstractDocument locationDoc = (AbstractDocument)locationTextField.getDocument();
    	locationDoc.setDocumentFilter(new DocumentSizeFilter(64));
    	
    	
    	AbstractDocument ctrlIdDoc = (AbstractDocument)cisIdTextField.getDocument();
    	ctrlIdDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    	
		AbstractDocument doc = null;
		
		// create a trigger to jump to next field
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
    	
		
		// All twelve octet documents get the same listener instance, built over fieldArray, so it
		// can find its position among the fields. Each one also gets a 3-character digit filter.
		doc = (AbstractDocument)nmsIp1TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
    	
		doc = (AbstractDocument)nmsIp2TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
    	
		doc = (AbstractDocument)nmsIp3TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
    	
		doc = (AbstractDocument)nmsIp4TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
    	
		doc = (AbstractDocument)mask1TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		doc = (AbstractDocument)mask2TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		doc = (AbstractDocument)mask3TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		doc = (AbstractDocument)mask4TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		doc = (AbstractDocument)gw1TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		doc = (AbstractDocument)gw2TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		doc = (AbstractDocument)gw3TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		doc = (AbstractDocument)gw4TextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    	doc.addDocumentListener(docListener);
		
		
		// The VLAN field gets a filter but no listener, because it is not part of the octet chain.
		doc = (AbstractDocument)vlanTextField.getDocument();
    	doc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }
    
	public int getCisIpAddressFromGui()
	{
		String ipAddressString = nmsIp1TextField.getText().concat("."+nmsIp2TextField.getText()).
		concat("."+nmsIp3TextField.getText()).concat("."+nmsIp4TextField.getText());
		int ipAddress =  RenratorIpAddress.getIpAddress(ipAddressString);
		
		return ipAddress;
	}
	
	public int getMaskAddressFromGui()
	{
		// Built the same way as the IP address: the four mask octets are joined with dots and
		// converted by the same getIpAddress call.
		String maskAddressString = mask1TextField.getText().concat("."+mask2TextField.getText()).
		concat("."+mask3TextField.getText()).concat("."+mask4TextField.getText());
		int maskAddress =  RenratorIpAddress.getIpAddress(maskAddressString);
		
		return maskAddress;
	}
	
	public int getGwAddressFromGui()
	{
		// Built the same way again, so all three addresses go through one conversion rule.
		String gwAddressString = gw1TextField.getText().concat("."+gw2TextField.getText()).
		concat("."+gw3TextField.getText()).concat("."+gw4TextField.getText());
		int gwAddress =  RenratorIpAddress.getIpAddress(gwAddressString);
		
		return gwAddress;
	}


	/**
	 * The order of checks is VLAN number first, then screen validation of name, location and
	 * addresses, then node validation. Each check that fails shows a dialog and returns false,
	 * except a screen failure that has error code 0, which returns false without a dialog.
	 */
	public boolean doOk(Object inputObj) {
		
		FtValidationResult validRes;
		
		CisSpecificConfig ctrlConfig = cisNode.getCisSysConfig().getCisSpecificConfig();
		
		String name = nameTextField.getText();
		String location = locationTextField.getText();
		// Stays 0 when the checkbox is unchecked, and in that case it is never written to the
		// config.
		int newVlanIndex = 0;
		
		// The VLAN state and tag are written into ctrlConfig before any screen checks run. If the
		// screen checks fail, the previous state, tag and change flags are put back before returning false.
		byte oldVlanState = ctrlConfig.getVlanState();
		int oldVlanTag = ctrlConfig.getVlanTag();
		int oldChgStatus = ctrlConfig.getChgStatus();
		// This condition is true exactly when the box is checked.
		if(vlanCheckBox.isSelected()!= false)
		{
			try {
				// parseInt throws on an empty field or on text that is not a number, and the catch
				// below turns that into the Invalid_VLAN_Number dialog. For example, an empty
				// field fails to parse, while "4096" gets through the 4-digit filter but fails the
				// range check.
				newVlanIndex = Integer.parseInt(vlanTextField.getText());
	            
	            // Valid tags are 1 to 4095 inclusive. A value outside that range returns before
	            // ctrlConfig is changed, so nothing needs to be rolled back.
	            if (newVlanIndex < 1 || newVlanIndex > 4095)
	            {
	            	JOptionPane.showMessageDialog(this,
	               		Utils.getBundleString("VLAN_Number")+" " +newVlanIndex+" "+Utils.getBundleString("is_out_of_range."),
	               		Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
		            return false;
	    		} else {
	    			
	    			ctrlConfig.setVlanState((byte)1);
	    			ctrlConfig.setVlanTag(newVlanIndex);
	    		}        
	        } catch (Exception ne) {
	            // The catch covers any Exception from the parse or the setters, and it returns
	            // before the screen checks run.
	            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_VLAN_Number"),
	            		Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	            
	            return false;
	        }
		}
		else
		{
			// When the box is unchecked only the state is cleared; the stored tag is left as it
			// was.
			ctrlConfig.setVlanState((byte)0);
		}		
		
		FtClientScreenValidation screenValidation = new FtClientScreenValidation();		

		boolean isMandatory = true;
		// The name and location both use type code 1, and location is the only entry marked as not
		// mandatory. The IP and gateway share code 2 and the mask uses code 3.
		screenValidation.add(screenValidation.new FtClientScreenParams
				(name,(byte) 1, isMandatory ));
		
		screenValidation.add(screenValidation.new FtClientScreenParams
				(location,(byte) 1, !isMandatory ));
		
		// Each address is read from the GUI here for validation, and then read again below when it
		// is written to the config.
		screenValidation.add(screenValidation.new FtClientScreenParams
				(getCisIpAddressFromGui(),(byte) 2, isMandatory));

		screenValidation.add(screenValidation.new FtClientScreenParams
				(getMaskAddressFromGui(),(byte) 3, isMandatory));

		
		screenValidation.add(screenValidation.new FtClientScreenParams
				(getGwAddressFromGui(),(byte) 2, isMandatory));

		// This result decides between rolling back and committing. Nothing outside the VLAN fields
		// has been changed in the model yet.
		FtValidationResult screenResult = screenValidation.isValidData();

		if (!screenResult.isStatus())
		{
            // A failed result with error code 0 skips the dialog, but it still rolls back and
            // returns false.
            if (screenResult.getErrorCode() != 0) {
                JOptionPane.showMessageDialog(this, screenResult.getStatusMessage(),
                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            }

            // All three VLAN-related values, including the change status, go back to what they
            // were when doOk started.
            ctrlConfig.setVlanState(oldVlanState);
            ctrlConfig.setVlanTag(oldVlanTag);
            ctrlConfig.setChgStatus(oldChgStatus);
            return false;
		}
		else
		{
			// The location, name and addresses are written into the node before validateFmcNode
			// runs, because that call checks the node and its system config as they are now.
			cisNode.getCisSysConfig().getCisMiscConfig().setLocation(location);
			cisNode.getCisSysConfig().getCisSpecificConfig().setCisName(name);
			ctrlConfig.setCisIpAddr(getCisIpAddressFromGui());
			ctrlConfig.setCisIpMask(getMaskAddressFromGui());
			ctrlConfig.setGatewayIpAddr(getGwAddressFromGui());
			
			// Now check if CTRL objects are proper
			validRes = FtFmcValidation.validateFmcNode(cisNode, cisNode.getCisSysConfig(), 24);

			// When validation fails, the node already holds the values written above. It is then
			// passed to refreshCisNodeFromServer before returning false.
			if (!validRes.isStatus())
			{
				JOptionPane.showMessageDialog(this, validRes.getStatusMessage(),
						Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				CisActionListenerCollection.refreshCisNodeFromServer(cisNode);				
				return false;
			}
			
			// These fields are set only when both validation stages pass.
			this.config = cisNode;
		    this.configMeshId = NmsView.getInstance().getCurrentCtrlId();
		}

		// Reached only after both validation stages have passed and config and configMeshId have
		// been set.
		return true;
	}

	
	/**
	 * Nothing to undo here, because the node model is only written in doOk and edits stay in the
	 * widgets until then.
	 */
	public void doCancel(Object inputObj) {
				
		
	}
	


	// private data
	//
	private final int FIELD_ARRAY_SIZE = 12;
	/**
	 * Holds references to the twelve octet fields in focus order. It is filled by createFieldArray
	 * and must be complete before addValidation runs.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
	/**
	 * Set once in the constructor; initData reads this node and doOk writes to it.
	 */
	private CisNode cisNode = null;
	/**
	 * Used as the tooltip for the four IP octet fields only.
	 */
	private String nmsIpToolTip = new String("Enter the NMS IP address in dotted decimal notation"); //NOI18N
	/**
	 * Public and static, and replaced by each new panel, so every caller shares the most recently
	 * constructed one.
	 */
	public static CisSpecificConfigPanel instance;	// To Store the instance of this class
    private javax.swing.JTextField cisIdTextField;
	private javax.swing.JPanel ctrlConfigPanel;
	private javax.swing.JPanel fmcVlanPanel;
	private javax.swing.JTextField gw1TextField;
    private javax.swing.JTextField gw2TextField;
    private javax.swing.JTextField gw3TextField;
    private javax.swing.JTextField gw4TextField;
    private javax.swing.JLabel gwLabel;
    private javax.swing.JPanel gwPanel;
    private javax.swing.JPanel idPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField locationTextField;
    private javax.swing.JTextField mask1TextField;
    private javax.swing.JTextField mask2TextField;
    private javax.swing.JTextField mask3TextField;
    private javax.swing.JTextField mask4TextField;
    private javax.swing.JLabel maskLabel;
    private javax.swing.JPanel maskPanel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JTextField nmsIp1TextField;
    private javax.swing.JTextField nmsIp2TextField;
    private javax.swing.JTextField nmsIp3TextField;
    private javax.swing.JTextField nmsIp4TextField;
    private javax.swing.JLabel nmsIpAddLabel;
    private javax.swing.JPanel nmsIpPanel;
    private javax.swing.JCheckBox vlanCheckBox;
    private javax.swing.JLabel vlanNoLabel;
    private javax.swing.JTextField vlanTextField;
    private javax.swing.JLabel vlanTextNolabel;

	/**
	 * These start at -1 and are replaced with the node's IP, mask and gateway ints when initData
	 * runs in the constructor.
	 */
	private int ctrlIpAddressFromCache = -1;
	private int ctrlIpMaskFromCache = -1;
	private int ctrlDefaultGwFromCache = -1;

}
