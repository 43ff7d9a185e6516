/*
 * Swing panel that edits the local IP address, subnet mask and AES key settings of the
 * ControllerApTunnelInfo held in the given node's ControllerSysConfig. The constructor builds the
 * widgets and loads the stored values into them. It then fills the eight-entry octet array and
 * installs the document filters and the shared listener, and finally publishes the panel through
 * the static instance field. When the tunnel's op mode is 2, the IP and mask fields show the
 * controller tunnel's values and are disabled while the AES controls are editable; in any other
 * mode it is the reverse. doOk validates the octets and, in mode 2, the key, runs a conflict check
 * when the address changed, and only then writes the values back to the tunnel info.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerApTunnelInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * The AP<-->CNTRLLR tunnel setting panel. 
 * Note - it's using AP's IP address to name control components but actually refers to Controller's IP 
 * 		  in different context
 */
public class ControllerApTunnelPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants {

	/**
	 * Byte flags stored with setAesType and compared with getAesType; both the 128-bit and 256-bit
	 * choices store AES_ENABLED, and the key length tells them apart.
	 */
	private static byte AES_ENABLED = 1;
	private static byte AES_DISABLED = 0;
		
	// Access Point Tunnel IP info
	private JLabel apIpLabel4;
	private JPanel ipPanel;
	private JTextField ip1TextField;
	private JLabel jLabel31;
	private JTextField ip2TextField;
	private JLabel jLabel32;
	private JTextField ip3TextField;
	private JLabel jLabel33;
	private JTextField ip4TextField;
	private JPanel ipSettingsPanel;
	private JPanel maskPanel;
	private JTextField mask1TextField;
	private JTextField mask2TextField;
	private JTextField mask3TextField;
	private JTextField mask4TextField;
	private JLabel apMaskLabel1;
	private JLabel jLabel34, jLabel35, jLabel36;
	
	// Access Point Tunnel IPSec Key info
	private JPanel aesPanel;
	private JLabel aesKeyLabel;
	private JTextField aesKeyTextField;
	private JRadioButton aesDisableRadioBtn;
	private JRadioButton aes128BitRadioBtn;
	private JRadioButton aes64BitRadioBtn;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private javax.swing.ButtonGroup buttonGroup1;
	
	/**
	 * Set at the end of each constructor run, so it refers to the most recently built panel and
	 * stays null until one is built.
	 */
	public static ControllerApTunnelPanel instance;
	
	public static ControllerApTunnelPanel getInstance() {
		return instance;
	}
	
	/** Creates new form ControllerApTunnelPanel */
    public ControllerApTunnelPanel(ControllerNode ctrlNode) {
    	// These three references must be set before initComponents and initData run, because
    	// initData reads op mode, addresses and key from them.
    	this.ctrlNode = ctrlNode;
    	ctrlSysConfig = ctrlNode.getControllerSysConfig();
    	ctrlApTunnel = ctrlSysConfig.getControllerApTunnelInfo();
        initComponents();
        // initData runs before addValidation, so the loaded octets and the masked key are written
        // before any document filter or the shared document listener is installed.
        initData();
        // Must come before addValidation, which hands fieldArray to the shared
        // RenratorDocumentListener, and before any keystroke, since keyTypedListener walks the
        // same array.
        createFieldArray();
        addValidation();	        
        // Published only after every init step has finished.
        instance = this;
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {                         
    	// The three radio buttons share buttonGroup1, so selecting one deselects the others; the
    	// Disable button's listener depends on that deselect event.
    	buttonGroup1 = new javax.swing.ButtonGroup();
        ipSettingsPanel = new JPanel();
        apIpLabel4 = new JLabel();
        ipPanel = new JPanel();
        ip1TextField = new JTextField();
        jLabel31 = new JLabel();
        ip2TextField = new JTextField();
        jLabel32 = new JLabel();
        ip3TextField = new JTextField();
        jLabel33 = new JLabel();
        ip4TextField = new JTextField();
        apMaskLabel1 = new JLabel();
        maskPanel = new JPanel();
        mask1TextField = new JTextField();
        jLabel34 = new JLabel();
        mask2TextField = new JTextField();
        jLabel35 = new JLabel();
        mask3TextField = new JTextField();
        jLabel36 = new JLabel();
        mask4TextField = new JTextField();
        aesPanel = new JPanel();
        jPanel2 = new JPanel();
        aes64BitRadioBtn = new javax.swing.JRadioButton();
        aes128BitRadioBtn = new javax.swing.JRadioButton();
        aesDisableRadioBtn = new javax.swing.JRadioButton();
        jPanel3 = new JPanel();
        aesKeyLabel = new JLabel();
        aesKeyTextField = new JTextField();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20)); // giving outside margin (top:20, left: 20, bottom: 20, right: 20)
		setLayout(new BorderLayout(0, 10)); // row gap of 10

        ipSettingsPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("IP_Settings")));
        ipSettingsPanel.setLayout(new GridBagLayout());

        apIpLabel4.setText(ControllerGuiUtils.getBundleString("Local_IP_Address_:"));

        // gridx and gridy stay RELATIVE here and for ipPanel, so the label and its octet subpanel
        // fill row 0 left to right; the mask row below sets gridy 1 explicitly.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ipSettingsPanel.add(apIpLabel4, gridBagConstraints);

        ipPanel.setLayout(new BoxLayout(ipPanel, BoxLayout.LINE_AXIS)); // a subpanel where 4 textfields and 3 labels are merged

        ip1TextField.setColumns(3);
        ip1TextField.setName(""); // NOI18N
        // Only the first three IP fields and the first three mask fields get this listener, so a
        // '.' typed in ip4TextField or mask4TextField never moves the focus.
        ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip1TextField);

        jLabel31.setText(".");
        ipPanel.add(jLabel31);

        ip2TextField.setColumns(3);
        ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip2TextField);

        jLabel32.setText(".");
        ipPanel.add(jLabel32);

        ip3TextField.setColumns(3);
        ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip3TextField);

        jLabel33.setText(".");
        ipPanel.add(jLabel33);

        ip4TextField.setColumns(3);
        ip4TextField.setName(""); // NOI18N        
        ipPanel.add(ip4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ipSettingsPanel.add(ipPanel, gridBagConstraints);

        apMaskLabel1.setText(ControllerGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints = new GridBagConstraints();
        // Column 0 of row 1 lines the mask label up under the IP label, and the mask subpanel goes
        // in column 1.
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ipSettingsPanel.add(apMaskLabel1, gridBagConstraints);

        maskPanel.setLayout(new BoxLayout(maskPanel, BoxLayout.LINE_AXIS)); // a subpanel where 4 textfields and 3 labels are merged

        mask1TextField.setColumns(3);
        mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask1TextField);

        jLabel34.setText(".");
        maskPanel.add(jLabel34);

        mask2TextField.setColumns(3);
        mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask2TextField);

        jLabel35.setText(".");
        maskPanel.add(jLabel35);

        mask3TextField.setColumns(3);
        mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask3TextField);

        jLabel36.setText(".");
        maskPanel.add(jLabel36);

        mask4TextField.setColumns(3);
        maskPanel.add(mask4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ipSettingsPanel.add(maskPanel, gridBagConstraints);

        add(ipSettingsPanel, BorderLayout.CENTER);

        aesPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("AES_Key_Settings")));
        aesPanel.setLayout(new BorderLayout());

        // Left-aligned flow with a horizontal gap of 20 and a vertical gap of 5 between the radio
        // buttons.
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 5));

        buttonGroup1.add(aes64BitRadioBtn);
        aes64BitRadioBtn.setText(ControllerGuiUtils.getBundleString("256-bit"));
        aes64BitRadioBtn.setToolTipText(aes64Tip); 
        aes64BitRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        aes64BitRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        jPanel2.add(aes64BitRadioBtn);

        buttonGroup1.add(aes128BitRadioBtn);       
        aes128BitRadioBtn.setText(ControllerGuiUtils.getBundleString("128-bit"));
        aes128BitRadioBtn.setToolTipText(aes128Tip); 
        aes128BitRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        aes128BitRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        jPanel2.add(aes128BitRadioBtn);

        buttonGroup1.add(aesDisableRadioBtn);
        // Disable is selected before its listener is attached, so this starting selection fires no
        // handler, and the key field is disabled directly below.
        aesDisableRadioBtn.setSelected(true);
        aesDisableRadioBtn.setText(ControllerGuiUtils.getBundleString("Disable"));
        aesDisableRadioBtn.setToolTipText(aesDisableTip); 
        aesDisableRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        aesDisableRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        // Fires on both select and deselect, so choosing either key size deselects Disable and
        // enables the key field through this handler.
        aesDisableRadioBtn.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                aesDisableRadioBtnItemStateChanged(evt);
            }
        });
        jPanel2.add(aesDisableRadioBtn);

        aesPanel.add(jPanel2, BorderLayout.CENTER);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        aesKeyLabel.setText(ControllerGuiUtils.getBundleString("Key_:"));
        jPanel3.add(aesKeyLabel);

        // Wide enough for a 64-character key; the field starts disabled to match the initial
        // Disable selection.
        aesKeyTextField.setColumns(42);
        aesKeyTextField.setToolTipText(aesKeyTip); 
        aesKeyTextField.setEnabled(false);
        jPanel3.add(aesKeyTextField);

        aesPanel.add(jPanel3, BorderLayout.SOUTH);

        add(aesPanel, BorderLayout.SOUTH);

    }
    
    
    /**
     * Covers the three radio buttons and their titled panel but not the key field, whose enabled
     * state follows only the Disable button's listener.
     */
    private void enableDisableAesSetting(boolean flag) {
       aes128BitRadioBtn.setEnabled(flag);
       aes64BitRadioBtn.setEnabled(flag);
       aesDisableRadioBtn.setEnabled(flag);
       aesPanel.setEnabled(flag);
    }
    
    /**
     * Enables or disables both labels and all eight octet fields together.
     */
    private void enableDisableIpSetting(boolean flag) {
        apIpLabel4.setEnabled(flag);
        ip1TextField.setEnabled(flag);
        ip2TextField.setEnabled(flag);
        ip3TextField.setEnabled(flag);
        ip4TextField.setEnabled(flag);
        apMaskLabel1.setEnabled(flag);
        mask1TextField.setEnabled(flag);
        mask2TextField.setEnabled(flag);
        mask3TextField.setEnabled(flag);
        mask4TextField.setEnabled(flag);
    }

    /**
     * Disable selected means no key is used, so the key field is greyed out; a 128-bit or 256-bit
     * choice deselects Disable and unlocks it.
     */
    private void aesDisableRadioBtnItemStateChanged(java.awt.event.ItemEvent evt) {
	   if (aesDisableRadioBtn.isSelected()) {
		  aesKeyTextField.setEnabled(false);
	   } else {
		  aesKeyTextField.setEnabled(true);
	   }
	}                                                  
    
    /**
     * Lets the user type '.' to jump from one octet to the next, the way a dotted address is
     * written.
     */
    private void keyTypedListener(java.awt.event.KeyEvent evt) {     
    	// Any key other than '.' is left to the field's document filter.
    	if (evt.getKeyChar() != '.') {
    		return;
    	}    	
    	    	
		JTextField source = (JTextField)evt.getSource();
		
		// A '.' in an empty field is not consumed, so focus stays put and the character is passed
		// on to the document filter.
		int inputLen = (source.getText()).length();
		if (inputLen < 1)
			return;
		
		// a typed '.' moves the focus to the next octet field
		for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
			if (source == (fieldArray[i])) {
				// The loop stops one short of the end, so the last field never has a successor;
				// the array order ip1..ip4 then mask1..mask4 sets the jump order.
				fieldArray[i+1].requestFocus();
				fieldArray[i+1].selectAll();	
				// Consuming the event keeps the '.' out of the field it was typed in.
				evt.consume();
				return;
			}				
		}						
    }    
    
	private void initData() {	  
		// Initialize the fields with the stored info of the controller. Mask by default to '*'
		ctrlApTunnelIpAddressFromCache = ctrlApTunnel.getLocalIpAddr();
        // The mask starts from the tunnel's own value and is replaced together with the address
        // when the op mode is 2.
        int mask = ctrlApTunnel.getSubNetMask();
        // In op mode 2 the fields show the controller tunnel's address and mask instead, and doOk
        // later stores whatever these fields hold into this tunnel info.
        if(ctrlApTunnel.getControllerApOpMode() == 2){
            ctrlApTunnelIpAddressFromCache = ctrlSysConfig.getControllerTunnelInfo().getLocalIpAddr();
            mask = ctrlSysConfig.getControllerTunnelInfo().getSubNetMask();
        }
        // update the ip fields
        int[] apIpAddr = RenratorIpAddress.getIpAddressArray(ctrlApTunnelIpAddressFromCache);
        ip1TextField.setText(Integer.toString(apIpAddr[0]));
        ip2TextField.setText(Integer.toString(apIpAddr[1]));
        ip3TextField.setText(Integer.toString(apIpAddr[2]));
        ip4TextField.setText(Integer.toString(apIpAddr[3]));

        // update the mask fields
        int[] apMaskAddr = RenratorIpAddress.getIpAddressArray(mask);
        mask1TextField.setText(Integer.toString(apMaskAddr[0]));
        mask2TextField.setText(Integer.toString(apMaskAddr[1]));
        mask3TextField.setText(Integer.toString(apMaskAddr[2]));
        mask4TextField.setText(Integer.toString(apMaskAddr[3]));
                       
        if(ctrlApTunnel.getControllerApOpMode() == 2) {
           // in this mode only the AES setting is editable
           enableDisableIpSetting(false);
           enableDisableAesSetting(true);
           
        	// No filter is installed yet at this point, so the masked key text can be set freely;
        	// addValidation installs the hex filter afterwards.
        	disableKeyValidation();
        	byte ctrlAesType = ctrlApTunnel.getAesType();
        	// The key is shown only in the masked form from Utils.getStarString, and doOk compares
        	// the field against this same masked form to detect an unchanged key.
        	String ctrlAesKey = Utils.getStarString(ctrlApTunnel.retreiveAesKey());
            
           // The radio choice comes from the masked key's length: 32 selects 128-bit and 64
           // selects 256-bit, and only when the stored type is AES_ENABLED.
           if (ctrlAesType == AES_ENABLED && ctrlAesKey.length() == 32) {
               // Selecting this button deselects Disable, and that event enables the key field
               // through aesDisableRadioBtnItemStateChanged.
               this.aes128BitRadioBtn.setSelected(true);     
			   aesKeyTextField.setText(ctrlAesKey);
           } else if (ctrlAesType == AES_ENABLED && ctrlAesKey.length() == 64) {
               this.aes64BitRadioBtn.setSelected(true);				  
               aesKeyTextField.setText(ctrlAesKey);
           } else {
               // Disable is already selected from initComponents, so no event fires here and the
               // key field stays disabled while still holding the masked text.
               this.aesDisableRadioBtn.setSelected(true);
			   aesKeyTextField.setText(ctrlAesKey);
			}
                
        } else {
            // otherwise only the IP setting is editable
           enableDisableIpSetting(true);
           // The radios are greyed out; the key field stays disabled because Disable remains
           // selected.
           enableDisableAesSetting(false);
        }
    }
	
    /**
     * Fills the same slots that keyTypedListener and verifyIpAddress walk, with the IP octets
     * first and the mask octets second.
     */
    private void createFieldArray() {
    	fieldArray[0] = this.ip1TextField;
    	fieldArray[1] = this.ip2TextField;
    	fieldArray[2] = this.ip3TextField;
    	fieldArray[3] = this.ip4TextField;
    	fieldArray[4] = this.mask1TextField;
    	fieldArray[5] = this.mask2TextField;
    	fieldArray[6] = this.mask3TextField;
    	fieldArray[7] = this.mask4TextField;    	
    }    
	
    /**
     * Clears any document filter so that text set by code, such as the masked key, is not checked
     * against the hex pattern.
     */
    private void disableKeyValidation() {
      	AbstractDocument aesDoc = (AbstractDocument)aesKeyTextField.getDocument();		      	
      	aesDoc.setDocumentFilter(null);	   
    }
    
    private void addValidation() {
    	// One listener instance, built with the whole field array, is attached to all eight octet
    	// documents.
    	RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray); 
       
      AbstractDocument nmsIp1 = (AbstractDocument)(ip1TextField.getDocument());
      // Each octet document gets a DocumentSizeFilter built with a limit of 3 and a digits-only
      // pattern, so text such as "255" fits while "1a" or "1000" does not match.
      nmsIp1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer      
      nmsIp1.addDocumentListener(docListener);
		
      AbstractDocument nmsIp2 = (AbstractDocument)(ip2TextField.getDocument());
      nmsIp2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer
      nmsIp2.addDocumentListener(docListener);
	
      AbstractDocument nmsIp3 = (AbstractDocument)(ip3TextField.getDocument());
      nmsIp3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer
      nmsIp3.addDocumentListener(docListener);
	
      AbstractDocument nmsIp4 = (AbstractDocument)(ip4TextField.getDocument());
      nmsIp4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer
      nmsIp4.addDocumentListener(docListener);
	
      AbstractDocument mask1 = (AbstractDocument)(mask1TextField.getDocument());
      mask1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer	
      mask1.addDocumentListener(docListener);
		
      AbstractDocument mask2 = (AbstractDocument)(mask2TextField.getDocument());
      mask2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer	
      mask2.addDocumentListener(docListener);
                   
      AbstractDocument mask3 = (AbstractDocument)(mask3TextField.getDocument());
      mask3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer	
      mask3.addDocumentListener(docListener);
		
      AbstractDocument mask4 = (AbstractDocument)(mask4TextField.getDocument());
      mask4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));   // a positive integer	
      mask4.addDocumentListener(docListener);

      AbstractDocument aesDoc = (AbstractDocument)aesKeyTextField.getDocument();		
      // The key filter is set once, when the panel is built. It allows up to 64 characters so
      // either key size can be entered; the exact length is checked by validAesSetting.
      aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
    }
	
    /**
     * Verify the IP address and mask entered in the input fields
     */
	private boolean verifyIpAddress() {
		// range check first
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			try {			
				// A field's component name can narrow its range: "firstOctet" allows 3 to 223 and
				// "lastOctet" allows 1 to 254, and every other field allows 0 to 255.
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();			
				int minValue = 0;
				int maxValue = 255;
				
				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}					

				// For example "256" exceeds 255 and fails here, and so does "0" in a field named
				// "lastOctet", because its minimum is 1.
				if (Integer.parseInt(tf.getText()) > maxValue ||
					Integer.parseInt(tf.getText()) < minValue) {					
					return false;
				}				
			} catch (NumberFormatException e) {
				// An empty or non-numeric octet fails silently with no dialog, unlike the later
				// checks, which show an error message.
				return false;
			}				
		}

		// The -1 values are only placeholders; each is either replaced or the method returns
		// before it is used.
		int apIpAddress = -1;
		int apMaskAddress = -1;
		
		// merge the input result from IP Address field
		try {
			String apIpAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText());
			apIpAddress = RenratorIpAddress.getIpAddress(apIpAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), ControllerGuiUtils.getBundleString("Invalid_Access_Point_IP_Address"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);			
			return false;
		}

		// merge the input result from Mask Address field
		try {
			String apMaskAddressString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText()).concat("." + mask4TextField.getText());
			apMaskAddress = RenratorIpAddress.getIpAddress(apMaskAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), ControllerGuiUtils.getBundleString("Invalid_Access_Point_Mask_Address"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);			
			return false;
		}
		
		// The same validator is called with false for the address and true for the mask, and each
		// failure shows its own message.
		if (! RenratorUtil.validateIpAddr(apIpAddress, false)) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), ControllerGuiUtils.getBundleString("Invalid_Access_Point_IP_Address"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);			
			return false;
		}

		if (! RenratorUtil.validateIpAddr(apMaskAddress, true)) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), ControllerGuiUtils.getBundleString("Invalid_Access_Point_Mask_Address"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);			
			return false;
		}
		
		return true; // no error
	}
    
    /**
     * Get IP address from the TextField. Use this method to avoid redundant parsing, 
     * if the IP address has been confirmed to be correct.
     * 
     * @return	IP address in integer
     */
    public int getApIpAddressFromGui() {
    	// Has no error handling, so it should be called only after verifyIpAddress has passed.
    	String ipAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText());				
		return RenratorIpAddress.getIpAddress(ipAddressString);
    }

    /**
     * Get Mask address from the TextField. Use this method to avoid redundant parsing.
     * 
     * @return	Mask address in integer
     */
    public int getApMaskAddressFromGui() {    	
    	// Built like getApIpAddressFromGui but from the mask fields, with the same need for prior
    	// validation.
    	String maskAddressString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText()).concat("." + mask4TextField.getText());
		return RenratorIpAddress.getIpAddress(maskAddressString);
    }
    
    /**
     * Check if AES Key Setting, if any, is valid
     * @return true if the key length matches the selected key size
     */
    private boolean validAesSetting() {
    	// Reads the raw field text, which may still be the masked key if the user left it
    	// untouched.
    	String aes = aesKeyTextField.getText();
    	boolean enableAes64 = aes64BitRadioBtn.isSelected();
    	boolean enableAes128 = aes128BitRadioBtn.isSelected();
	    // 32 hex characters at 4 bits each give 128 bits.
	    if (enableAes128) {// 32 hexadecimal string
	    	return aes.length() == 32;	    	
	    } else if (enableAes64) { // 64 hexadecimal string
	    	// 64 hex characters give 256 bits, matching the button labelled "256-bit".
	    	return aes.length() == 64;
	    }
	    
	    // With Disable selected, any key text passes this check.
	    return true; // no aes setting, just oks
    }
 
    /**
     * Commits the panel's edits to the tunnel info only after every check passes, and returns
     * false without writing anything otherwise.
     */
    @Override
    public boolean doOk(Object data) {

    	// The address and mask are checked in every op mode, even when the fields are disabled.
    	if (!verifyIpAddress()) {
    		return false;
    	}

		// Both key sizes map to the same enabled flag; the key's length is the only thing that
		// records which size was chosen.
		byte ctrlAesSetting;
		String aesKey = "";
		if (aes128BitRadioBtn.isSelected()) {
			ctrlAesSetting = AES_ENABLED; //0x01
		} else if (aes64BitRadioBtn.isSelected()) {
			ctrlAesSetting = AES_ENABLED; //0x01
		} else {
			ctrlAesSetting = AES_DISABLED; //0x00
		}    	
	    
	    // The AES key is validated and stored only in op mode 2, where it is editable; in any
	    // other mode aesKey stays "" and is never saved.
	    if(ctrlApTunnel.getControllerApOpMode() == 2) {	    	
	    	if (!validAesSetting()) {
	    		// The error message names 64 characters when the 256-bit button is selected and 32
	    		// otherwise.
	    		String numChars = aes64BitRadioBtn.isSelected() ? String.valueOf(64) : String.valueOf(32);	    		
	    		JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Controller_AES_Key_must_be_exactly") + " " + numChars + " " + ControllerGuiUtils.getBundleString("hexadecimal_characters"),
	    				Utils.getBundleString("Invalid_AES_Key"), JOptionPane.ERROR_MESSAGE);
	    		return false;
	    	}
	    	
	    	aesKey = aesKeyTextField.getText();
	    	// If the field still holds the masked form of the stored key, the real stored key is
	    	// used instead, so an unedited key is written back unchanged.
	    	if (aesKey.equals(Utils.getStarString(ctrlApTunnel.retreiveAesKey()))) {
	    		aesKey = ctrlApTunnel.retreiveAesKey();
	    	}
	    	if (ctrlAesSetting != AES_DISABLED) {
	    		// This second check applies to the key after substitution, so a stored key that is
	    		// neither 32 nor 64 characters long is rejected here.
	    		if (aesKey.length() != 64 && aesKey.length() != 32) {
	    			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Invalid_Controller_AES_Key"),ControllerGuiUtils.getBundleString("Invalid_Controller_AES_Key"),JOptionPane.ERROR_MESSAGE);
	    			return false;
	    		}
	    	}	    	
	    }

        // Starts as a success, so the conflict check is needed only when the address actually
        // changed.
        ControllerResult ctrlResult = new ControllerResult();
        ctrlResult.setReturnStatus(true);
        // For example, keeping the loaded address skips validateIpAddressConflict, while any
        // changed octet triggers it.
        if(ctrlApTunnel.getLocalIpAddr()!=getApIpAddressFromGui()){
            // check the IP address in the method
            ctrlResult = ctrlNode.getControllerSysConfig().validateIpAddressConflict(getApIpAddressFromGui());           
        }
        
        if (ctrlResult.getReturnStatus()) {
            // commit changes
	        this.ctrlApTunnel.setLocalIpAddr(getApIpAddressFromGui());
	        // The address and mask are written together, only after both the validation and the
	        // conflict check have passed.
	        this.ctrlApTunnel.setSubNetMask(getApMaskAddressFromGui()); 
		        
	        if(ctrlApTunnel.getControllerApOpMode() == 2) {
	            // set the AES setting	    	
	            ctrlApTunnel.setAesType(ctrlAesSetting);
	            // In mode 2 the key is saved even when Disable is selected, in which case it is
	            // whatever the field held or the substituted stored key.
	            ctrlApTunnel.saveClearTxtAesKey(aesKey);
	        }	        
            // Records the node and the current controller id in the inherited config fields, and
            // only on success.
            config = ctrlNode;
            configMeshId = NmsView.getInstance().getCurrentCtrlId();
            return true;
        } else {
            // The conflict check's own message explains why the change was refused.
            JOptionPane.showMessageDialog(Utils.getDialog(this), ctrlResult.getReturnMessage(), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }
    
    /**
     * Edits live only in the widgets until doOk commits them, so cancelling leaves nothing to
     * undo.
     */
    @Override
	public void doCancel(Object data) {
        // GUI has no working data need to be saved. No actions are performed.
    }
    
    /**
     * Four IP octet fields plus four mask octet fields.
     */
    private final int FIELD_ARRAY_SIZE = 8;
    /**
     * Created by a field initializer, so the array exists before the constructor body runs, but
     * its slots stay null until createFieldArray.
     */
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

    /**
     * Assigned first in the constructor, before any init step reads them.
     */
    private ControllerNode ctrlNode = null;
    private ControllerSysConfig ctrlSysConfig = null;	
    private ControllerApTunnelInfo ctrlApTunnel = null;
	
	// Tooltip texts
	String aes64Tip;
	
	String aes128Tip;
	
	String aesDisableTip;
	
	String aesKeyTip;
	
    /**
     * Holds the address that initData loaded into the IP fields, which is the controller tunnel's
     * address in op mode 2.
     */
    private int ctrlApTunnelIpAddressFromCache = -1;
}
