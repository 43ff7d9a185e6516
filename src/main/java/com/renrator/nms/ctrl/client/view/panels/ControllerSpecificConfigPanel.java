/*
 * Builds and runs a Swing form for editing a controller's own IP address, subnet mask and default
 * gateway, each typed as four octet fields. The constructor fills the fields from the node's
 * ControllerSpecificConfig, fills a twelve-slot fieldArray in display order, and installs filters
 * and listeners on each field's document. fieldArray is the shared index that the focus-hopping
 * key handler, the range checks and the error labels all rely on. When the dialog confirms, doOk
 * runs verifyIpAddress, checks the address against the tunnel panels, and only then writes the
 * three addresses back into the node's config.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerSpecificConfig;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Panel shown inside a ConfigDialog; doOk and doCancel are the hooks that dialog calls on confirm
 * and cancel.
 */
public class ControllerSpecificConfigPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants {

	public static final int MIN_CTRL_ID = 101;
	public static final int MAX_CTRL_ID = 200;
	
	/**
	 * Holds the most recently constructed panel, set as the last step of the constructor; it stays
	 * null until the first panel is built and is replaced by each new one.
	 */
	public static ControllerSpecificConfigPanel instance;
	
	/**
	 * The order of these calls matters: initData writes into fields that initComponents creates,
	 * and addValidation runs after initData, so the initial octet text is in place before any
	 * document filter or listener is attached.
	 */
	public ControllerSpecificConfigPanel(ControllerNode ctrlNode) {
		this.ctrlNode = ctrlNode;
		initComponents();
		initData();
		createFieldArray();
		addValidation();
		instance = this;
	}
	
	/**
	 * Lets other config panels read this panel's values, the same way doOk reaches
	 * ControllerTunnelConfigPanel and ControllerApTunnelPanel through their getInstance calls.
	 */
	public static ControllerSpecificConfigPanel getInstance() {
		return instance;
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        // Lays out three rows, one each for IP, mask and gateway, as a label in GridBag column 0
        // and a horizontal BoxLayout strip of four 3-column text fields separated by "." labels in
        // column 1.
        java.awt.GridBagConstraints gridBagConstraints;

        ctrlConfigPanel = new javax.swing.JPanel();
        nmsIpAddLabel = new javax.swing.JLabel();
        nmsIpPanel = new javax.swing.JPanel();
        nmsIp1TextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        nmsIp2TextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        nmsIp3TextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        nmsIp4TextField = new javax.swing.JTextField();
        maskLabel = new javax.swing.JLabel();
        maskPanel = new javax.swing.JPanel();
        mask1TextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        mask2TextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        mask3TextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        mask4TextField = new javax.swing.JTextField();
        gwLabel = new javax.swing.JLabel();
        gwPanel = new javax.swing.JPanel();
        gw1TextField = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        gw2TextField = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        gw3TextField = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        gw4TextField = new javax.swing.JTextField();
        idPanel = new javax.swing.JPanel();

        // The 10-pixel vertical gap and the 20-pixel empty border frame the single centred form
        // panel; the preferred size is fixed at 600 by 350.
        setLayout(new java.awt.BorderLayout(0, 10));

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new java.awt.Dimension(600, 350));
        ctrlConfigPanel.setLayout(new java.awt.GridBagLayout());

        // Labels sit at gridy 2, 3 and 4 and are anchored EAST so they line up against their octet
        // strips, which are anchored WEST in the next column.
        nmsIpAddLabel.setText(ControllerGuiUtils.getBundleString("Controller_IP_Address_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlConfigPanel.add(nmsIpAddLabel, gridBagConstraints);

        nmsIpPanel.setLayout(new javax.swing.BoxLayout(nmsIpPanel, javax.swing.BoxLayout.X_AXIS));

        nmsIp1TextField.setColumns(3);
        // verifyIpAddress looks for this exact name to apply the narrower 3 to 223 range, so
        // renaming it removes that rule.
        nmsIp1TextField.setName("firstOctet");
        nmsIp1TextField.setToolTipText(nmsIpToolTip);
        // Each of the first three octet fields in a row routes typed keys to keyTypedListener,
        // which may move focus on '.'.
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
        nmsIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        nmsIpPanel.add(nmsIp3TextField);

        jLabel4.setText(".");
        nmsIpPanel.add(jLabel4);

        nmsIp4TextField.setColumns(3);
        // The name "lastOctet" limits this field to 0 to 254 in verifyIpAddress; the mask and
        // gateway fields have no names and get the full 0 to 255 range.
        nmsIp4TextField.setName("lastOctet");
        nmsIp4TextField.setToolTipText(nmsIpToolTip);
        // The fourth field of each row gets no key listener, so the focus jump on '.' is only
        // wired for the first three octets of each address.
        nmsIpPanel.add(nmsIp4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlConfigPanel.add(nmsIpPanel, gridBagConstraints);

        maskLabel.setText(ControllerGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlConfigPanel.add(maskLabel, gridBagConstraints);

        maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.X_AXIS));

        mask1TextField.setColumns(3);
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

        mask4TextField.setColumns(3);
        maskPanel.add(mask4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlConfigPanel.add(maskPanel, gridBagConstraints);

        gwLabel.setText(ControllerGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlConfigPanel.add(gwLabel, gridBagConstraints);

        gwPanel.setLayout(new javax.swing.BoxLayout(gwPanel, javax.swing.BoxLayout.X_AXIS));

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

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlConfigPanel.add(gwPanel, gridBagConstraints);

        idPanel.setLayout(new javax.swing.BoxLayout(idPanel, javax.swing.BoxLayout.X_AXIS));

        // No gridx or gridy is set, so GridBagConstraints defaults to RELATIVE placement for this
        // empty strip.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ctrlConfigPanel.add(idPanel, gridBagConstraints);

        add(ctrlConfigPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

	/**
	 * typing '.' in a non-empty octet field moves the focus to the next field
	 */
	private void keyTypedListener(KeyEvent evt) {
		// Only '.' is handled; any other key falls through untouched to the document, where the
		// filter installed by addValidation applies.
		if( evt.getKeyChar() == '.' ) {
			JTextField source = (JTextField)evt.getSource();
			
			// With an empty field the event is not consumed, so focus stays put and the '.' goes
			// on to the document.
			if( source.getText().length() < 1 ) {
				return;
			}
			
			// The bound stops at the second-to-last slot, so fieldArray[i+1] is always in range.
			// For example, '.' typed in mask2 (index 5) moves focus to mask3 (index 6) and selects
			// its text so the next digits replace it.
			for( int i = 0 ; i < fieldArray.length - 1 ; i++ ) {
				if( source == fieldArray[i]) {
					fieldArray[i+1].requestFocus();
					fieldArray[i+1].selectAll();
					// Consuming the event keeps the '.' out of the field it was typed into.
					evt.consume();
					break;
				}
			}
		}
	}
    
    /**
     * Splits each stored int address into octets through RenratorIpAddress.getIpAddressArray and
     * shows one octet per field. It indexes 0 to 3, so it needs an array of at least four entries.
     */
    private void  initData() {
    	
    
    	// Reads straight from the node's live config object; doOk later writes the edited values
    	// back into this same object.
    	ControllerSpecificConfig ctrlConfig = ctrlNode.getControllerSysConfig().getControllerSpecificConfig();

    	// store the ip address, gateway ip address, mask address for further use
    	ctrlIpAddressFromCache = ctrlConfig.getCtrlIpAddr();
    	ctrlIpMaskFromCache = ctrlConfig.getCtrlIpMask();
    	ctrlDefaultGwFromCache = ctrlConfig.getGatewayIpAddr();
    	
    	// get separate octets of the ip address and display them in text fields
    	int[] ipAddr = RenratorIpAddress.getIpAddressArray(ctrlConfig.getCtrlIpAddr());
		// Integer.toString writes the plain decimal value, for example 192 becomes "192", which
		// fits the 3-column fields.
		nmsIp1TextField.setText(Integer.toString(ipAddr[0]));
		nmsIp2TextField.setText(Integer.toString(ipAddr[1]));
		nmsIp3TextField.setText(Integer.toString(ipAddr[2]));
		nmsIp4TextField.setText(Integer.toString(ipAddr[3]));
		
    	// get separate octets of the mask address and display them in text fields
		int[] maskAddr = RenratorIpAddress.getIpAddressArray(ctrlConfig.getCtrlIpMask());
		mask1TextField.setText(Integer.toString(maskAddr[0]));
		mask2TextField.setText(Integer.toString(maskAddr[1]));
		mask3TextField.setText(Integer.toString(maskAddr[2]));
		mask4TextField.setText(Integer.toString(maskAddr[3]));
		
		// get separate octets of the gateway address and display them in text fields
		int[] gwAddr = RenratorIpAddress.getIpAddressArray(ctrlConfig.getGatewayIpAddr());
		gw1TextField.setText(Integer.toString(gwAddr[0]));
		gw2TextField.setText(Integer.toString(gwAddr[1]));
		gw3TextField.setText(Integer.toString(gwAddr[2]));
		gw4TextField.setText(Integer.toString(gwAddr[3]));
		
    	
    }
    
    /**
     * The slot order is the contract for the rest of the class: 0 to 3 are IP octets, 4 to 7 mask
     * octets, 8 to 11 gateway octets. displayVerifyError picks its label from these ranges, and
     * keyTypedListener moves focus by index.
     */
    private void createFieldArray() {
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
    /**
     * adds the validation of the Ip address and the mask 
     */
    private void addValidation() {
    	
    	// A single listener instance is given the whole fieldArray and added to all twelve
    	// documents, so it receives edits from every octet field.
    	RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);

    	/*
    	 * first octet ip address text field can only accept numbers
    	 */
    	AbstractDocument nmsIp1 = (AbstractDocument)nmsIp1TextField.getDocument();
    	// Each document gets its own DocumentSizeFilter, built with 3 and the pattern [0-9]+ (one
    	// or more digits), the same for all twelve fields.
    	nmsIp1.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		nmsIp1.addDocumentListener(docListener);

    	/*
    	 * second octet ip address text field can only accept numbers
    	 */
		AbstractDocument nmsIp2 = (AbstractDocument)nmsIp2TextField.getDocument();
    	nmsIp2.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		nmsIp2.addDocumentListener(docListener);
		
    	/*
    	 * third octet ip address text field can only accept numbers
    	 */
		AbstractDocument nmsIp3 = (AbstractDocument)nmsIp3TextField.getDocument();
    	nmsIp3.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		nmsIp3.addDocumentListener(docListener);
		
    	/*
    	 * last octet ip address text field can only accept numbers
    	 */
		AbstractDocument nmsIp4 = (AbstractDocument)nmsIp4TextField.getDocument();
    	nmsIp4.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		nmsIp4.addDocumentListener(docListener);
		
    	/*
    	 * first octet subnet mask text field can only accept numbers
    	 */
		AbstractDocument mask1 = (AbstractDocument)mask1TextField.getDocument();
    	mask1.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask1.addDocumentListener(docListener);

    	/*
    	 * second octet subnet mask text field can only accept numbers
    	 */
		AbstractDocument mask2 = (AbstractDocument)mask2TextField.getDocument();
    	mask2.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask2.addDocumentListener(docListener);
		
    	/*
    	 * third octet subnet mask text field can only accept numbers
    	 */
		AbstractDocument mask3 = (AbstractDocument)mask3TextField.getDocument();
    	mask3.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask3.addDocumentListener(docListener);
		
    	/*
    	 * last octet subnet mask text field can only accept numbers
    	 */
		AbstractDocument mask4 = (AbstractDocument)mask4TextField.getDocument();
    	mask4.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask4.addDocumentListener(docListener);
		
    	/*
    	 * first octet gateway ip address text field can only accept numbers
    	 */
		AbstractDocument gw1 = (AbstractDocument)gw1TextField.getDocument();
    	gw1.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw1.addDocumentListener(docListener);
		
    	/*
    	 * second octet gateway ip address text field can only accept numbers
    	 */
		AbstractDocument gw2 = (AbstractDocument)gw2TextField.getDocument();
    	gw2.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw2.addDocumentListener(docListener);
		
    	/*
    	 * third octet gateway ip address text field can only accept numbers
    	 */
		AbstractDocument gw3 = (AbstractDocument)gw3TextField.getDocument();
    	gw3.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw3.addDocumentListener(docListener);
		
    	/*
    	 * last octet gateway ip address text field can only accept numbers
    	 */
		AbstractDocument gw4 = (AbstractDocument)gw4TextField.getDocument();
    	gw4.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw4.addDocumentListener(docListener);
		
    }
    
    /**
     * verifies all the ip address from the user to make sure that the address is a valid ip address
     * @return boolean
     */
    private boolean verifyIpAddress() {
    	/*
    	 * if the first octet of the ip address is not between 3 and 223, it's an invalid ip address
    	 * if the last octet of the ip address is 255, it's an invalid ip address
    	 * if any of the octets are not between 0 and 255. it's an invalid ip address
    	 */
    	
    	for( int i = 0 ; i < FIELD_ARRAY_SIZE ; i++ ) {
	    	// Runs once per slot in fieldArray order and stops at the first bad octet, so only one
	    	// error dialog appears.
	    	try {
	    		JTextField tf = fieldArray[i];
	    		
	    		// Only the fields named "firstOctet" and "lastOctet" change the default 0 to 255
	    		// range. For example, a first IP octet of 2 or 224 fails, and a last IP octet of
	    		// 255 fails, while a mask octet of 255 passes.
	    		String tfName = tf.getName();
	    		int minValue = 0, maxValue = 255;
	    		if(tfName != null && tfName.equals("firstOctet")) {
	    			minValue = 3;
	    			maxValue = 223;
	    		}
				else if( tfName != null && tfName.equals("lastOctet")) {
		    		minValue = 0;
					maxValue = 254;
		    	}
	    		
	    		// parseInt is called twice on the same text; a non-numeric or empty field throws
	    		// before either comparison and is handled in the catch.
	    		if( (Integer.parseInt(tf.getText()) > maxValue) || Integer.parseInt(tf.getText()) < minValue ) {
	    			displayVerifyError(i);
	    			return false;
	    		}
	    	}
	    	catch( NumberFormatException e ) {
	    		// An empty field lands here because parseInt("") throws NumberFormatException, so
	    		// a blank octet is reported with the same message as an out-of-range one.
	    		displayVerifyError(i);
	    		return false;
	    	}
    	}
    	  
    	// The -1 starting values are replaced by each successful parse below; if a parse throws,
    	// the method returns before the value is used.
    	int nmsIpAddress = -1;
		int maskAddress = -1;
    	int gwAddress = -1;
    	
    	try {
    		String nmsIpAddressString = nmsIp1TextField.getText().concat("." + nmsIp2TextField.getText()).concat("." + nmsIp3TextField.getText()).concat("." + nmsIp4TextField.getText());
    		nmsIpAddress = RenratorIpAddress.getIpAddress(nmsIpAddressString);
    	}
    	catch(Exception e) {
    		JOptionPane.showMessageDialog(Utils
					.getDialog(this),"Invalid IP Address","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
    		return false;
    	}

    	try {
    		
    		String maskAddressString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText()).concat("." + mask4TextField.getText());
    		maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);
    	}
    	catch(Exception e) {
    		JOptionPane.showMessageDialog(Utils
					.getDialog(this),"Invalid Mask Address","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
    		return false;
    	}

    	try {
    		String gwAddressString = gw1TextField.getText().concat("." + gw2TextField.getText()).concat("." + gw3TextField.getText()).concat("." + gw4TextField.getText());
    		gwAddress = RenratorIpAddress.getIpAddress(gwAddressString);
    	}
    	catch(Exception e) {
    		JOptionPane.showMessageDialog(Utils
					.getDialog(this),"Invalid Gateway IP Address","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
    		return false;
    	}

    	if( !RenratorUtil.validateIpAddr(maskAddress,true)) {
    		JOptionPane.showMessageDialog(Utils
					.getDialog(this),"Invalid Mask Address","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
    		return false;
    	}
		
    	if( gwAddress != 0 && (nmsIpAddress & maskAddress) != (gwAddress & maskAddress) ) {
    		JOptionPane.showMessageDialog(this,"IP Address and Default Gateway must be in the same subnet","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
    		return false;
    	}

    	/* 
    	 * check for duplicate controller ip address
    	 */
    	if(!checkForDuplicateCtrlIpAddress( ctrlNode.getCUniqueId(), nmsIpAddress )   ) {
			// Shown when checkForDuplicateCtrlIpAddress finds another controller, by unique id,
			// that already uses this IP address in either of the two sources it scans.
			JOptionPane.showMessageDialog(this,"This Controller IP Address has been already been used by some other Controller."+"\n"+ 
					"Please enter another Controller IP Address. If you are particular about using the same IP Address, "+"\n"+
					"then go the 'Controller' tab in HotView\u2122 Server Configuration and remove the IP address that you want "+
					"to use from the list","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
    		return false;
    	}

    	// True only after every octet range, all three parses, the mask check, the subnet match
    	// and the duplicate check have passed.
    	return true;
    }
    
    
    /**
     * creates an error string of corresponding field and displays an error message
     * @param index
     */
    private void displayVerifyError(int index) {
   
    	// The label follows the fieldArray layout: index 0 to 3 gives the IP label, 4 to 7 the
    	// mask, 8 to 11 the gateway. For example, a bad index 9 reports "Default Gateway is
    	// invalid."
    	String label;
    	
    	if( index < 4) {
    		label = new String("Controller IP Address");
    	}
    	else if( index < 8 ){
    		label = new String("IP Mask");
    	}
    	else {
    		label = new String("Default Gateway");
    	}
    	
    	JOptionPane.showMessageDialog(this,(label + " " + "is invalid."),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
    }
    	
    /**
     * Returns false as soon as any other controller uses ipAddress, and true otherwise. Entries
     * whose unique id equals cUniqId are skipped, so a controller keeping its own address is not
     * flagged.
     */
    public static boolean checkForDuplicateCtrlIpAddress( int cUniqId, int ipAddress  ) {
    	
    	String fn = "[GUI] ControllerSpecificConfigPanel :: checkForDuplicateCtrlIpAddress(int ipAddress) ";
    	try {
    		Debug.print(fn + " Before RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection ();");
    		// The keys of this collection are controller ids held as strings; each is parsed to an
    		// int to load that controller's node collection.
    		RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection ();
    		Debug.print(fn + " Before RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection ();");
    		
    		// A key that is not numeric throws NumberFormatException, which the outer catch turns
    		// into a logged message and a true result.
    		for( String ctrlIdStr : ftCtrlCollection.keySet () ) {
    			int ctrlId = Integer.parseInt (  ctrlIdStr  );
    		    Debug.print(fn + " Before ControllerNodeCollection controllerNodeCollection = ControllerNodeCollection.getRemoteInstance (ctrlId);");
    			ControllerNodeCollection controllerNodeCollection = ControllerNodeCollection.getRemoteInstance(ctrlId);
    			Debug.print(fn + " Before ControllerNodeCollection controllerNodeCollection = ControllerNodeCollection.getRemoteInstance (ctrlId);");
    			for( Iterator nodeIterator = controllerNodeCollection.values().iterator() ; nodeIterator.hasNext(); ) {
    			    ControllerNode ctrlNode = (ControllerNode) nodeIterator.next() ;
    			    int ctrlIpAddress = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpAddr ();
    			    // The comparison is on the int form of the address, the same form that
    			    // RenratorIpAddress.getIpAddress produces in verifyIpAddress.
    			    if( ctrlIpAddress == ipAddress && ctrlNode.getCUniqueId() != cUniqId )
    			        return false;
    			}
    		}
    		
    		Debug.print(fn + " Before ControllerMgr controllerMgr = RenratorNMS.getRemoteControllerInfoMgr ();");
    		ControllerMgr controllerMgr = RenratorNMS.getRemoteControllerInfoMgr ();
    		Debug.print(fn + " Before ControllerMgr controllerMgr = RenratorNMS.getRemoteControllerInfoMgr ();");
    		// The second source is the controller info manager. Here only entries with
    		// isWriteToFile set count as a conflict.
    		for( Iterator infoIterator = controllerMgr.values ().iterator () ; infoIterator.hasNext (); ) {
    		    ControllerInfo ctrlInfo = (ControllerInfo) infoIterator.next ();
    		    if(    ctrlInfo.isWriteToFile() && ctrlInfo.getIpAddress () == ipAddress &&
    		            ctrlInfo.getCUniqueId () != cUniqId )
    		        return false;
    		}
    	}catch (Exception e) { 
    		// Any exception during either scan is logged and the method falls through to return
    		// true, so the duplicate check does not block saving when the lookups fail.
    		Debug.print(fn + " < " + e.getMessage() + " >");
    	}
    	
    	return true;
    }
    
    /**
     * Rebuilds the dotted string from the four IP fields on each call. doOk calls it only after
     * verifyIpAddress has accepted every octet.
     */
    public int getCtrlIpAddressFromGui()    {
		String ipAddressString = nmsIp1TextField.getText().concat("." + nmsIp2TextField.getText()).concat("." + nmsIp3TextField.getText()).concat("." + nmsIp4TextField.getText());
		return RenratorIpAddress.getIpAddress(ipAddressString);
    }
    
    /**
     * Same joining as the IP getter, applied to the four mask fields, slots 4 to 7 in fieldArray.
     */
    public int getMaskAddressFromGui()    {
		String maskAddressString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText()).concat("." + mask4TextField.getText());
		return RenratorIpAddress.getIpAddress(maskAddressString);
    }
    
    /**
     * Same joining for the gateway fields; a gateway of all zeros gives 0, which verifyIpAddress
     * exempts from the subnet test.
     */
    public int getGwAddressFromGui()    {
		String gwAddressString = gw1TextField.getText().concat("." + gw2TextField.getText()).concat("." + gw3TextField.getText()).concat("." + gw4TextField.getText());
		return RenratorIpAddress.getIpAddress(gwAddressString);
    }

    /**
     * validates the entered addresses and stores them in the controller configuration
     */
	public boolean doOk(Object o) {
		// Every octet and address check runs before anything is compared with the tunnel panels or
		// written to the config.
		if( !verifyIpAddress() )
			return false;
		
		// The cast assumes this panel is hosted in a ConfigDialog; the tunnel-panel checks below
		// run only while that dialog's isOkButtonActivated flag is set.
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
		if( d.isOkButtonActivated ) {
			
			// make sure that controller tunnel ip address is never same as controller nms ip address
            int ctrlTunnelIpAddress = 0;
            // Both tunnel addresses stay 0 when their panel has never been built, since
            // getInstance returns null in that case and the field is left as initialised.
            int ctrlApTunnelIpAddress = 0;
            
	    	if( ControllerTunnelConfigPanel.getInstance() != null )
	    		ctrlTunnelIpAddress = ControllerTunnelConfigPanel.getInstance().getCtrlTunnelIpAddressFromGui();
        	
	    	if( ControllerApTunnelPanel.getInstance() != null )
	    		ctrlApTunnelIpAddress = ControllerApTunnelPanel.getInstance().getApIpAddressFromGui();
            
            // The NMS address must differ from the tunnel address read from
            // ControllerTunnelConfigPanel, whether that value came from the panel or stayed 0.
            if( getCtrlIpAddressFromGui() == ctrlTunnelIpAddress ) {
        		JOptionPane.showMessageDialog(Utils
						.getDialog(this),"Controller NMS IP Address conflict with Controller Tunnel Ip Address","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
        		return false;
            }
            
            // make sure that controller nms ip address is never the same as controller ap tunnel ip address

            if( getCtrlIpAddressFromGui() == ctrlApTunnelIpAddress ) {
        		JOptionPane.showMessageDialog(Utils
						.getDialog(this),"Controller NMS IP Address conflict with Controller AP Tunnel Ip Address","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
        		return false;
            }
            
            // op mode 2 is standalone AP mode
            boolean isStandaloneApMode = (ctrlNode.getControllerSysConfig().getControllerApTunnelInfo().getControllerApOpMode() == 2 )  ;
            		
            // The tunnel and AP tunnel addresses must also differ from each other, except in the
            // op mode flagged by isStandaloneApMode, where equal values are allowed.
            if( ctrlTunnelIpAddress  == ctrlApTunnelIpAddress && ! isStandaloneApMode ) {
        		JOptionPane.showMessageDialog(Utils
						.getDialog(this),"Controller Tunnel IP Address conflict with Controller AP Tunnel Ip Address","Configuration Failure",JOptionPane.ERROR_MESSAGE);	
        		return false;
            }
			
		}
		
    	// This is the same config object that initData read from; the setters below change it in
    	// place.
    	ControllerSpecificConfig ctrlConfig = ctrlNode.getControllerSysConfig().getControllerSpecificConfig();
    	    	
    	ControllerResult ctrlResult = new ControllerResult();
    	ctrlResult.setReturnStatus(true);
    	
    	// The node-level conflict check runs only when the address actually changed, so saving an
    	// unchanged address skips it and keeps the preset true status.
    	if(  ctrlConfig.getCtrlIpAddr() !=  getCtrlIpAddressFromGui() ) {
    		ctrlResult = ctrlNode.getControllerSysConfig().validateIpAddressConflict(getCtrlIpAddressFromGui());
    	}
    		
		// On success, all three values are re-read from the fields and written together, so the
		// config never holds a new IP with an old mask.
		if( ctrlResult.getReturnStatus() ) {
	    	ctrlConfig.setCtrlIpAddr(getCtrlIpAddressFromGui());
	    	ctrlConfig.setCtrlIpMask(getMaskAddressFromGui());
	    	ctrlConfig.setGatewayIpAddr(getGwAddressFromGui());
			
	    	
	    	
	    	// These two inherited fields record which node changed and the current controller id
	    	// from NmsView, for use after the dialog closes.
	    	config = ctrlNode;
	    	configMeshId = NmsView.getInstance().getCurrentCtrlId();    	
	    	return true;
		}
		else {
			JOptionPane.showMessageDialog(Utils
					.getDialog(this),ctrlResult.getReturnMessage(),"Configuration Failure",JOptionPane.ERROR_MESSAGE);
			return false;
		}
    		
    }
	
	

	/**
	 * Nothing needs undoing on cancel, because the node's config is written only at the end of a
	 * successful doOk.
	 */
	public void doCancel(Object o) { }

	/**
	 * Twelve slots, for three addresses of four octets each.
	 */
	private final int FIELD_ARRAY_SIZE = 12;
	/**
	 * Filled by createFieldArray in the constructor; keyTypedListener and verifyIpAddress index
	 * into it, so every slot must be set before either runs.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
	/**
	 * The node whose config this panel reads in initData and writes in doOk.
	 */
	private ControllerNode ctrlNode = null;
	/**
	 * tool tip messages for text fields
	 */
	private String nmsIpToolTip = new String("Enter the NMS IP address in dotted decimal notation");
	
	/**
	 * Caching the ip address, mask address and gateway ip address
	 */
	private int  ctrlIpAddressFromCache = -1;
	/**
	 * Set in initData from the node's config before any edits; the initial -1 is replaced at
	 * construction.
	 */
	private int  ctrlIpMaskFromCache = -1;
	private int  ctrlDefaultGwFromCache = -1;
	 
    /**
     * The form panel that holds the label column and the three octet strips, added to the centre
     * of this panel's BorderLayout.
     */
    private javax.swing.JPanel ctrlConfigPanel;
    private javax.swing.JTextField gw1TextField;
    private javax.swing.JTextField gw2TextField;
    private javax.swing.JTextField gw3TextField;
    private javax.swing.JTextField gw4TextField;
    private javax.swing.JLabel gwLabel;
    private javax.swing.JPanel gwPanel;
    private javax.swing.JPanel idPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField mask1TextField;
    private javax.swing.JTextField mask2TextField;
    private javax.swing.JTextField mask3TextField;
    private javax.swing.JTextField mask4TextField;
    private javax.swing.JLabel maskLabel;
    private javax.swing.JPanel maskPanel;
    private javax.swing.JTextField nmsIp1TextField;
    private javax.swing.JTextField nmsIp2TextField;
    private javax.swing.JTextField nmsIp3TextField;
    private javax.swing.JTextField nmsIp4TextField;
    private javax.swing.JLabel nmsIpAddLabel;
    private javax.swing.JPanel nmsIpPanel;
    // End of variables declaration//GEN-END:variables

}
