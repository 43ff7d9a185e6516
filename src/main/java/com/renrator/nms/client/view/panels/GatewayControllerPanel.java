/*
 * Builds a Swing panel that loads the gateway controller settings of one node in the current mesh
 * into sixteen octet fields and an AES mode and key area, then writes edited values back to that
 * node's config on OK. The constructor picks the first node in the mesh collection that reports
 * isGwServer and keeps its GatewayControllerConfig. It then builds the widgets, fills them from
 * that config and installs the document filters. The fieldArray order is shared by the '.' focus
 * navigation, the per-field range check in verifyIpAddresses, the error labels in
 * displayVerifyError and the shared document listener. doOk runs the checks, stores the addresses
 * and AES settings in the config, and sets the inherited config and configMeshId only on success.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.ParseUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Panel for configuring Gateway Controller
 *
 */
public class GatewayControllerPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Key lengths are counted in hex characters at 4 bits each: 16 x 4 = 64 bits and 32 x 4 = 128
     * bits.
     */
    public static final int AES_SIZE_64  = 16;
    public static final int AES_SIZE_128 = 32;
    
    /**
     * These codes are compared against GatewayControllerConfig.getAesType, and doOk writes them
     * back through setAesType.
     */
    public static final byte AES_DISABLE = 0;
    public static final byte AES_64      = 1;
    public static final byte AES_128     = 2;

    
    /**
     * Four addresses of four octets each, which gives 16 fields.
     */
    private final int FIELD_ARRAY_SIZE = 16;
    /**
     * All sixteen slots stay null until createFieldArray runs, so keyTypedListener, addValidation
     * and verifyIpAddresses must only be used after the constructor has called it.
     */
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];  
    
    
    /**
     * Read once in the constructor and used only to choose which node collection to fetch; doOk
     * does not use it.
     */
    private int                   currentMeshId;
    /**
     * Filled by RenratorNMS.getRemoteNmsCollection for currentMeshId and read only by the
     * constructor's search loop.
     */
    private NmsNodeCollection     nmsNodeCollection = null;
    /**
     * Reassigned on every pass of the constructor's loop; after the break it refers to the
     * matching node, and doOk hands this same reference on as the inherited config.
     */
    private NmsNode               nmsNode = null;
    /**
     * The object initData reads from and doOk writes to through its setters; it is the reference
     * obtained from the chosen node's system config, so the panel holds no other store of these
     * values apart from its text fields.
     */
    private GatewayControllerConfig gatewayControllerConfig = null;
    
    /** Creates new form GatewayControllerPanel */
    public GatewayControllerPanel() {
        // The mesh id chosen in the view when the panel is built decides which node collection is
        // loaded.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId); 
        }catch(Exception ex) {
        }

        // The mesh collection is visited up to the first node that reports isGwServer. nmsNode
        // then holds that node, doOk hands it over as config, and gatewayControllerConfig comes
        // from it.
        for(int i = 0; i < nmsNodeCollection.size(); i++) {
            // elementAt is called with indexes 0 through size() - 1 in order, so the first gateway
            // server in collection order is the one chosen.
            nmsNode = nmsNodeCollection.elementAt(i); 
        
            if(nmsNode.isGwServer()) {                	
                // The config is reached through the node's system config; this is the only place
                // the field is assigned.
                gatewayControllerConfig = nmsNode.getNodeSysConfig().getGatewayControllerConfig();
                // Leaving the loop here keeps nmsNode pointing at the same node whose config was
                // taken.
                break;
            } 
        }
        // This dialog is shown once, only when no node in the mesh reports isGwServer.
        if(gatewayControllerConfig == null) {
            // showMessageDialog blocks until the user dismisses it, so construction pauses here
            // before any widgets exist.
            JOptionPane.showMessageDialog(Utils.getDialog(this), 
                        Utils.getBundleString("Node_has_not_configured_as_Gateway_Server"), 
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
        // Order matters here. The tip strings must exist before initComponents reads them. The
        // fields must exist before createFieldArray collects them. initData fills the fields
        // before addValidation installs the size and digit filters. addValidation also reads the
        // AES radio state that initData has just set.
        initToolTips();
        initComponents();
        createFieldArray();
        initData();
        addValidation();
    }

    /**
     * Lays out four labelled octet rows in a GridBagLayout in the CENTER area and the AES radio
     * buttons plus key field in a BorderLayout panel in the SOUTH area. Each octet field gets
     * tooltip text from initToolTips and a keyTyped hook into keyTypedListener. The '.' between
     * octets is a separate JLabel, not text in any field.
     */
    private void initComponents() {
    	 java.awt.GridBagConstraints gridBagConstraints;

         // Adding the three AES radio buttons to this group makes them mutually exclusive, which
         // the Disable item listener depends on.
         buttonGroup1 = new javax.swing.ButtonGroup();
         ipTunnelSettinsPanel = new javax.swing.JPanel();
         localIpLabel = new javax.swing.JLabel();
         localIpPanel = new javax.swing.JPanel();
         localIp1TextField = new javax.swing.JTextField();
         jLabel2 = new javax.swing.JLabel();
         localIp2TextField = new javax.swing.JTextField();
         jLabel3 = new javax.swing.JLabel();
         localIp3TextField = new javax.swing.JTextField();
         jLabel4 = new javax.swing.JLabel();
         localIp4TextField = new javax.swing.JTextField();
         maskLabel = new javax.swing.JLabel();
         maskPanel = new javax.swing.JPanel();
         mask1TextField = new javax.swing.JTextField();
         jLabel6 = new javax.swing.JLabel();
         mask2TextField = new javax.swing.JTextField();
         jLabel7 = new javax.swing.JLabel();
         mask3TextField = new javax.swing.JTextField();
         jLabel8 = new javax.swing.JLabel();
         mask4TextField = new javax.swing.JTextField();
         gwLabel = new javax.swing.JLabel();
         gwIpPanel = new javax.swing.JPanel();
         gwIp1TextField = new javax.swing.JTextField();
         jLabel10 = new javax.swing.JLabel();
         gwIp2TextField = new javax.swing.JTextField();
         jLabel11 = new javax.swing.JLabel();
         gwIp3TextField = new javax.swing.JTextField();
         jLabel12 = new javax.swing.JLabel();
         gwIp4TextField = new javax.swing.JTextField();
         remoteIpLabel = new javax.swing.JLabel();
         remoteIpPanel = new javax.swing.JPanel();
         remoteIp1TextField = new javax.swing.JTextField();
         jLabel14 = new javax.swing.JLabel();
         remoteIp2TextField = new javax.swing.JTextField();
         jLabel15 = new javax.swing.JLabel();
         remoteIp3TextField = new javax.swing.JTextField();
         jLabel16 = new javax.swing.JLabel();
         remoteIp4TextField = new javax.swing.JTextField();
         aesSettingsPanel = new javax.swing.JPanel();
         jPanel7 = new javax.swing.JPanel();
         aes64RadioBtn = new javax.swing.JRadioButton();
         aes128RadioBtn = new javax.swing.JRadioButton();
         aesDisableRadioBtn = new javax.swing.JRadioButton();
         jPanel8 = new javax.swing.JPanel();
         aesKeyLabel = new javax.swing.JLabel();
         aesKeyTextField = new javax.swing.JTextField();

         // The 20-pixel empty border pads the whole panel on all four sides.
         setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
         setLayout(new java.awt.BorderLayout());

         ipTunnelSettinsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("IP_Tunnel_Settings")));
         ipTunnelSettinsPanel.setLayout(new java.awt.GridBagLayout());

         localIpLabel.setText(Utils.getBundleString("Local_IP_Address_:"));
         // No gridx or gridy is set here, so the GridBagLayout RELATIVE defaults place this label
         // at column 0 of row 0 and the next component to its right.
         gridBagConstraints = new java.awt.GridBagConstraints();
         gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(localIpLabel, gridBagConstraints);

         // LINE_AXIS puts the four octet fields and the three dot labels side by side on one line.
         localIpPanel.setLayout(new javax.swing.BoxLayout(localIpPanel, javax.swing.BoxLayout.LINE_AXIS));

         // Three columns only size the field for three digits on screen; the three-character limit
         // itself comes from the filter installed in addValidation.
         localIp1TextField.setColumns(3);
         localIp1TextField.setToolTipText( localIpTip );
         // This name makes verifyIpAddresses limit the octet to 3..223.
         localIp1TextField.setName("firstOctet"); // NOI18N
         // Each octet field forwards keyTyped to the same keyTypedListener, which finds the
         // field's position by searching fieldArray.
         localIp1TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
         	
             	keyTypedListener( evt );       	
             }
         });         	
         localIpPanel.add(localIp1TextField);

         jLabel2.setText(".");
         localIpPanel.add(jLabel2);

         // The second and third octets get no name, so neither "firstOctet" nor "lastOctet"
         // matches in verifyIpAddresses and they accept 0..255.
         localIp2TextField.setColumns(3);
         localIp2TextField.setToolTipText( localIpTip );       
         localIp2TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
           
             	keyTypedListener( evt );      
             }
         });         	
         localIpPanel.add(localIp2TextField);

         jLabel3.setText(".");
         localIpPanel.add(jLabel3);

         localIp3TextField.setColumns(3);
         localIp3TextField.setToolTipText( localIpTip );       
         localIp3TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
          	
             	keyTypedListener( evt );       	
             }
         });         	
         localIpPanel.add(localIp3TextField);

         jLabel4.setText(".");
         localIpPanel.add(jLabel4);

         localIp4TextField.setColumns(3);
         localIp4TextField.setToolTipText( localIpTip );
         // This name makes verifyIpAddresses limit the octet to 1..254.
         localIp4TextField.setName("lastOctet"); // NOI18N
         localIp4TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
               	keyTypedListener( evt );      	
             }
         });         	
         localIpPanel.add(localIp4TextField);

         // With gridx left at RELATIVE, localIpPanel lands in column 1 of row 0, right after
         // localIpLabel.
         gridBagConstraints = new java.awt.GridBagConstraints();
         gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(localIpPanel, gridBagConstraints);

         maskLabel.setText(Utils.getBundleString("Local_IP_Mask_:"));
         gridBagConstraints = new java.awt.GridBagConstraints();
         // From the second row on, gridx and gridy are set explicitly, with labels in column 0 and
         // octet rows in column 1 of rows 1 to 3.
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 1;
         gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(maskLabel, gridBagConstraints);

         maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.LINE_AXIS));

         mask1TextField.setColumns(3);
         mask1TextField.setToolTipText(maskTip);
         // The empty name keeps this mask octet out of the "firstOctet" range check in
         // verifyIpAddresses, so 0..255 applies to it.
         mask1TextField.setName(""); // NOI18N
         mask1TextField.addKeyListener(new KeyAdapter() {
             public void keyTyped(KeyEvent evt) {
                 keyTypedListener(evt);
             }
         });
         maskPanel.add(mask1TextField);

         jLabel6.setText(".");
         maskPanel.add(jLabel6);

         // Like the other inner octets, this mask field has no name and gets the 0..255 range.
         mask2TextField.setColumns(3);
         mask2TextField.setToolTipText( maskTip );
         mask2TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
     
               keyTypedListener( evt );         	
             }
         });         	
         maskPanel.add(mask2TextField);

         jLabel7.setText(".");
         maskPanel.add(jLabel7);

         mask3TextField.setColumns(3);
         mask3TextField.setToolTipText( maskTip );
         mask3TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
          	
             	keyTypedListener( evt );        	
             }
         });         	
         maskPanel.add(mask3TextField);

         jLabel8.setText(".");
         maskPanel.add(jLabel8);

         mask4TextField.setColumns(3);
         mask4TextField.setToolTipText( maskTip );
         mask4TextField.setName(""); // NOI18N
         mask4TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
        	
             	keyTypedListener( evt );        	
             }
         });         	
         maskPanel.add(mask4TextField);

         gridBagConstraints = new java.awt.GridBagConstraints();
         gridBagConstraints.gridx = 1;
         gridBagConstraints.gridy = 1;
         gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(maskPanel, gridBagConstraints);

         gwLabel.setText(Utils.getBundleString("Local_Default_Gateway_:"));
         gridBagConstraints = new java.awt.GridBagConstraints();
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 2;
         gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(gwLabel, gridBagConstraints);

         gwIpPanel.setLayout(new javax.swing.BoxLayout(gwIpPanel, javax.swing.BoxLayout.LINE_AXIS));

         gwIp1TextField.setColumns(3);
         gwIp1TextField.setToolTipText( gwTip );
         // Named "firstOctet", so the gateway's first octet must be 3..223, the same rule as the
         // local and remote first octets.
         gwIp1TextField.setName("firstOctet"); // NOI18N
         gwIp1TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
        		
             	keyTypedListener( evt );       	
             }
         });         	
         gwIpPanel.add(gwIp1TextField);

         jLabel10.setText(".");
         gwIpPanel.add(jLabel10);

         gwIp2TextField.setColumns(3);
         gwIp2TextField.setToolTipText( gwTip );      
         gwIp2TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
           		
             	keyTypedListener( evt );        	
             }
         });         	
         gwIpPanel.add(gwIp2TextField);

         jLabel11.setText(".");
         gwIpPanel.add(jLabel11);

         gwIp3TextField.setColumns(3);
         gwIp3TextField.setToolTipText( gwTip );       
         gwIp3TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
        	
             	keyTypedListener( evt );       	
             }
         });         	
         gwIpPanel.add(gwIp3TextField);

         jLabel12.setText(".");
         gwIpPanel.add(jLabel12);

         gwIp4TextField.setColumns(3);
         gwIp4TextField.setToolTipText( gwTip );
         // Named "lastOctet", so the gateway's last octet must be 1..254; 0 or 255 is rejected.
         gwIp4TextField.setName("lastOctet"); // NOI18N
         gwIp4TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
           		
             	keyTypedListener( evt );        	
             }
         });         	
         gwIpPanel.add(gwIp4TextField);

         gridBagConstraints = new java.awt.GridBagConstraints();
         gridBagConstraints.gridx = 1;
         gridBagConstraints.gridy = 2;
         gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(gwIpPanel, gridBagConstraints);

         remoteIpLabel.setText(Utils.getBundleString("Remote_IP_Address_:"));
         gridBagConstraints = new java.awt.GridBagConstraints();
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 3;
         gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(remoteIpLabel, gridBagConstraints);

         remoteIpPanel.setLayout(new javax.swing.BoxLayout(remoteIpPanel, javax.swing.BoxLayout.LINE_AXIS));

         remoteIp1TextField.setColumns(3);
         remoteIp1TextField.setToolTipText( remoteIpTip );
         // The remote address uses the same first-octet rule of 3..223.
         remoteIp1TextField.setName("firstOctet"); // NOI18N
         remoteIp1TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
            	
             	keyTypedListener( evt );        	
             }
         });         	
         remoteIpPanel.add(remoteIp1TextField);

         jLabel14.setText(".");
         remoteIpPanel.add(jLabel14);

         remoteIp2TextField.setColumns(3);
         remoteIp2TextField.setToolTipText( remoteIpTip );    
         remoteIp2TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
           		
             	keyTypedListener( evt );        	
             }
         });         	
         remoteIpPanel.add(remoteIp2TextField);

         jLabel15.setText(".");
         remoteIpPanel.add(jLabel15);

         remoteIp3TextField.setColumns(3);
         remoteIp3TextField.setToolTipText( remoteIpTip );     
         remoteIp3TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
             
             	keyTypedListener( evt );        	
             }
         });         	
         remoteIpPanel.add(remoteIp3TextField);

         jLabel16.setText(".");
         remoteIpPanel.add(jLabel16);

         remoteIp4TextField.setColumns(3);
         remoteIp4TextField.setToolTipText(remoteIpTip);
         // The remote last octet is held to 1..254, like the local and gateway last octets.
         remoteIp4TextField.setName("lastOctet"); // NOI18N
         remoteIp4TextField.addKeyListener( new KeyAdapter() {
             public void keyTyped( KeyEvent evt) {
           	
             	keyTypedListener( evt );         	
             }
         });         	
         remoteIpPanel.add(remoteIp4TextField);

         gridBagConstraints = new java.awt.GridBagConstraints();
         gridBagConstraints.gridx = 1;
         gridBagConstraints.gridy = 3;
         gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
         gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
         ipTunnelSettinsPanel.add(remoteIpPanel, gridBagConstraints);

         // The tunnel settings take the CENTER area; the AES panel goes to SOUTH below it.
         add(ipTunnelSettinsPanel, java.awt.BorderLayout.CENTER);

         aesSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("AES_Key_Settings")));
         aesSettingsPanel.setLayout(new java.awt.BorderLayout());

         // Left-aligned FlowLayout with 20-pixel horizontal and 5-pixel vertical gaps puts the
         // three radio buttons in one row.
         jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 20, 5));

         buttonGroup1.add(aes64RadioBtn);
         aes64RadioBtn.setText(Utils.getBundleString("64-bit"));
         aes64RadioBtn.setToolTipText( aes64Tip );
         // An empty border and zero margin remove the default padding around each radio button, so
         // the 20-pixel flow gap alone sets their spacing.
         aes64RadioBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
         aes64RadioBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
         jPanel7.add(aes64RadioBtn);

         buttonGroup1.add(aes128RadioBtn);
         aes128RadioBtn.setText(Utils.getBundleString("128-bit"));
         aes128RadioBtn.setToolTipText(aes128Tip);
         aes128RadioBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
         aes128RadioBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
         jPanel7.add(aes128RadioBtn);

         buttonGroup1.add(aesDisableRadioBtn);
         aesDisableRadioBtn.setText(Utils.getBundleString("Disable"));
         aesDisableRadioBtn.setToolTipText(aesDisableTip);
         aesDisableRadioBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
         aesDisableRadioBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
         // Only the Disable button has a listener. The ButtonGroup deselects Disable whenever
         // another button is picked, so this one listener sees both transitions and keeps the key
         // field's enabled state in step.
         aesDisableRadioBtn.addItemListener(new java.awt.event.ItemListener() {
             public void itemStateChanged(java.awt.event.ItemEvent evt) {
                 aesDisableRadioBtnItemStateChanged(evt);
             }
         });
         jPanel7.add(aesDisableRadioBtn);

         aesSettingsPanel.add(jPanel7, java.awt.BorderLayout.CENTER);

         jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 20, 5));

         aesKeyLabel.setText(Utils.getBundleString("Key_:")); // NOI18N
         jPanel8.add(aesKeyLabel);

         // 32 columns fit a full 128-bit key of 32 hex characters.
         aesKeyTextField.setColumns(32);
         aesKeyTextField.setToolTipText(aesKeyTip);
         jPanel8.add(aesKeyTextField);

         aesSettingsPanel.add(jPanel8, java.awt.BorderLayout.SOUTH);

         // The AES panel goes to the outer panel's SOUTH area, under the tunnel settings.
         add(aesSettingsPanel, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enables the key field whenever any AES mode other than Disable is active.
     */
    private void aesDisableRadioBtnItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_aesDisableRadioBtnItemStateChanged
        // The handler ignores evt and reads isSelected, so a SELECTED event and a DESELECTED event
        // both leave the key field enabled or disabled to match the Disable button.
        if (aesDisableRadioBtn.isSelected()) {
            aesKeyTextField.setEnabled(false);
        } else {
            aesKeyTextField.setEnabled(true);
        }
    }//GEN-LAST:event_aesDisableRadioBtnItemStateChanged

    /**
     * Typing '.' in a non-empty octet field moves focus to the next field in fieldArray order and
     * selects its text. The event is consumed so the dot is not inserted. Because the order runs
     * straight through the four addresses, a dot in the last local octet jumps to the first mask
     * octet.
     */
    private void keyTypedListener( KeyEvent evt) {
    	
   
    	// Only the '.' key is handled; digits and any other keys go straight on to the field
    	// untouched.
    	if( evt.getKeyChar() == '.') {
        	// The cast holds because this listener is only registered on the sixteen octet
        	// JTextFields.
        	JTextField source = (JTextField) evt.getSource();
        	
        	// The '.' pressed in first position
        	if( source.getText().length() < 1) {
        		// On an empty field the event is left unconsumed, so the '.' goes on to the
        		// field's document and its filter like any other typed character.
        		return;
        	}
        	
        	// The bound stops at index 14 so that i + 1 stays inside the array. A dot typed in the
        	// last remote octet is not consumed here.
        	for( int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
            	// Fields are matched by reference, not by name or text, so the position in
            	// fieldArray alone decides where focus goes next.
            	if( source == fieldArray[i]) {
            		// For example, typing "192." in localIp1TextField moves focus to
            		// localIp2TextField and selects its text, so the next digits replace the old
            		// octet.
            		fieldArray[i + 1].requestFocus();
            		fieldArray[i + 1].selectAll();
            		evt.consume();        		
            		return;
            	}       	 
        	}
    	}   		
    }   
   
    /**
     * Every tooltip text comes from the resource bundle by key.
     */
    private void initToolTips() {           

    	// Each tip string is looked up once and shared by all four octet fields of its address.
    	localIpTip = new String(Utils.getBundleString("Enter_the_Local_IP_address_in_dotted_decimal_notation"));
        maskTip = new String(Utils.getBundleString("Enter_the_subnet_mask_in_dotted_decimal_notation"));
        gwTip = new String(Utils.getBundleString("Enter_the_gateway_in_dotted_decimal_notation"));
        remoteIpTip = new String(Utils.getBundleString("Enter_the_Remote_IP_in_dotted_decimal_notation"));
        
        // These three tips go to the AES radio buttons, and aesKeyTip goes to the key field.
        aes64Tip = new String(Utils.getBundleString("Enable_64-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
        aes128Tip = new String(Utils.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesDisableTip = new String(Utils.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesKeyTip = new String(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f.")); 
          
    }
    
    /**
     * This order defines both the '.' navigation sequence and the index ranges that
     * displayVerifyError maps to labels: 0-3 local, 4-7 mask, 8-11 gateway, 12-15 remote.
     */
    private void createFieldArray() {   	
    	fieldArray[0] = localIp1TextField;
    	fieldArray[1] = localIp2TextField;
    	fieldArray[2] = localIp3TextField;
    	fieldArray[3] = localIp4TextField;
    	
    	fieldArray[4] = mask1TextField;
    	fieldArray[5] = mask2TextField;
    	fieldArray[6] = mask3TextField;    	
    	fieldArray[7] = mask4TextField;
    	
    	fieldArray[8] = gwIp1TextField;
    	fieldArray[9] = gwIp2TextField;
    	fieldArray[10] = gwIp3TextField;    	
    	fieldArray[11] = gwIp4TextField;
    	
    	fieldArray[12] = remoteIp1TextField;
    	fieldArray[13] = remoteIp2TextField;
    	fieldArray[14] = remoteIp3TextField;  
    	fieldArray[15] = remoteIp4TextField;

    }
    
    private void initData() {
    	String localIpAddStr = "0.0.0.0";
    	String subnetMaskStr = "0.0.0.0";
    	String gwStr = "0.0.0.0";  	
    	String remoteIpAddStr = "0.0.0.0"; 
    	
    	byte aesType;
    	
    	// getIpAddressString turns each stored address back into dotted text, the reverse of the
    	// getIpAddress call that doOk uses before storing.
    	localIpAddStr = RenratorIpAddress.getIpAddressString(gatewayControllerConfig.getLocalIpAddr());
    	subnetMaskStr = RenratorIpAddress.getIpAddressString(gatewayControllerConfig.getSubNetMask());
    	gwStr = RenratorIpAddress.getIpAddressString(gatewayControllerConfig.getGatewayIpAddr()); 
    	remoteIpAddStr = RenratorIpAddress.getIpAddressString(gatewayControllerConfig.getRemoteIpAddr());
    	          
        // Each address string is expected to split into exactly four segments, one per text field.
        ArrayList<String> localIpSegments = ParseUtils.parse(localIpAddStr, "." );
        ArrayList<String>  subnetMaskSegments = ParseUtils.parse(subnetMaskStr, "." );
        ArrayList<String>  gwIpSegments = ParseUtils.parse(gwStr, "." );
        ArrayList<String>  remoteIpSegments = ParseUtils.parse( remoteIpAddStr, "." );         

        // If parse returned fewer than four segments, get would throw IndexOutOfBoundsException
        // and the constructor would fail here.
        localIp1TextField.setText( localIpSegments.get(0) );
        localIp2TextField.setText( localIpSegments.get(1) );
        localIp3TextField.setText( localIpSegments.get(2) );
        localIp4TextField.setText( localIpSegments.get(3) );

        mask1TextField.setText( subnetMaskSegments.get(0) );
        mask2TextField.setText( subnetMaskSegments.get(1) );
        mask3TextField.setText( subnetMaskSegments.get(2) );
        mask4TextField.setText( subnetMaskSegments.get(3) );
        
        gwIp1TextField.setText( gwIpSegments.get(0) );
        gwIp2TextField.setText( gwIpSegments.get(1) );
        gwIp3TextField.setText( gwIpSegments.get(2) );
        gwIp4TextField.setText( gwIpSegments.get(3) );
        
        remoteIp1TextField.setText( remoteIpSegments.get(0) );
        remoteIp2TextField.setText( remoteIpSegments.get(1) );
        remoteIp3TextField.setText( remoteIpSegments.get(2) );
        remoteIp4TextField.setText( remoteIpSegments.get(3) );
 
        // The stored byte is compared with the AES_DISABLE, AES_64 and AES_128 codes to choose
        // which radio button starts selected.
        aesType = gatewayControllerConfig.getAesType();
        
        // Any aesType other than 0, 1 or 2 leaves all three radio buttons unselected.
        aesDisableRadioBtn.setSelected( aesType == AES_DISABLE );
		aes64RadioBtn.setSelected( aesType == AES_64 );
		aes128RadioBtn.setSelected( aesType == AES_128 );
			       
        // The stored key is loaded only for 64-bit or 128-bit; otherwise the key field starts
        // disabled and empty.
        if( aesType != AES_64 && aesType != AES_128 ) {
        	aesKeyTextField.setEnabled(false);
        }
        else {
        	// The key field stays enabled by default on this path and is filled with the key the
        	// config returns.
        	aesKeyTextField.setText(gatewayControllerConfig.retrieveAesKey());
        }	
    }
    
    /**
     * Puts a size-and-pattern filter on every octet document and on the key document, and attaches
     * the shared RenratorDocumentListener to the sixteen octet documents only. It runs after
     * initData, so the values loaded from the config are inserted before any of these filters
     * exist.
     */
    private void addValidation() {
    	
    	AbstractDocument aesDoc; 
    	AbstractDocument localIp1Doc, localIp2Doc, localIp3Doc, localIp4Doc;
    	AbstractDocument mask1Doc, mask2Doc, mask3Doc, mask4Doc;
    	AbstractDocument gw1Doc, gw2Doc, gw3Doc, gw4Doc;
    	AbstractDocument remoteIp1Doc, remoteIp2Doc, remoteIp3Doc, remoteIp4Doc;
    	
    	// A single listener instance is built from the fully populated fieldArray and reused for
    	// every octet document below.
    	RenratorDocumentListener docListener  = new RenratorDocumentListener(fieldArray);
    	
        // The cast works because a JTextField's default document is a PlainDocument, which extends
        // AbstractDocument.
        localIp1Doc = (AbstractDocument) localIp1TextField.getDocument();
        // Each octet field accepts at most 3 characters matching [0-9]+. All sixteen fields share
        // one listener built from fieldArray.
        localIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        localIp1Doc.addDocumentListener(docListener); 
        
        localIp2Doc = (AbstractDocument) localIp2TextField.getDocument();
        localIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        localIp2Doc.addDocumentListener(docListener); 
        
        localIp3Doc = (AbstractDocument) localIp3TextField.getDocument();
        localIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        localIp3Doc.addDocumentListener(docListener); 
        
        localIp4Doc = (AbstractDocument) localIp4TextField.getDocument();
        localIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        localIp4Doc.addDocumentListener(docListener); 
        
        // The mask fields use the same three-digit filter; the wider 0..255 range for mask octets
        // is enforced later by verifyIpAddresses, not here.
        mask1Doc = (AbstractDocument) mask1TextField.getDocument();
        mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask1Doc.addDocumentListener(docListener); 
        
        mask2Doc = (AbstractDocument) mask2TextField.getDocument();
        mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask2Doc.addDocumentListener(docListener); 
        
        mask3Doc = (AbstractDocument) mask3TextField.getDocument();
        mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask3Doc.addDocumentListener(docListener); 
        
        mask4Doc = (AbstractDocument) mask4TextField.getDocument();
        mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask4Doc.addDocumentListener(docListener); 
        
        gw1Doc = (AbstractDocument) gwIp1TextField.getDocument();
        gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw1Doc.addDocumentListener(docListener); 
        
        gw2Doc = (AbstractDocument) gwIp2TextField.getDocument();
        gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw2Doc.addDocumentListener(docListener); 
        
        gw3Doc = (AbstractDocument) gwIp3TextField.getDocument();
        gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw3Doc.addDocumentListener(docListener); 
        
        gw4Doc = (AbstractDocument) gwIp4TextField.getDocument();
        gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw4Doc.addDocumentListener(docListener); 
        
        remoteIp1Doc = (AbstractDocument) remoteIp1TextField.getDocument();
        remoteIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        remoteIp1Doc.addDocumentListener(docListener); 
        
        remoteIp2Doc = (AbstractDocument) remoteIp2TextField.getDocument();
        remoteIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        remoteIp2Doc.addDocumentListener(docListener); 
        
        remoteIp3Doc = (AbstractDocument) remoteIp3TextField.getDocument();
        remoteIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        remoteIp3Doc.addDocumentListener(docListener); 
        
        remoteIp4Doc = (AbstractDocument) remoteIp4TextField.getDocument();
        remoteIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        remoteIp4Doc.addDocumentListener(docListener);  
        
        // The key field's document gets a filter but not the shared listener, which only covers
        // the octet fields.
        aesDoc = (AbstractDocument) aesKeyTextField.getDocument();
        		
        // The key filter is chosen once, from the radio state initData left. A 64-bit setting
        // limits the key to 16 characters; any other setting, Disable included, limits it to 32.
        // Choosing a different radio button later does not replace this filter.
        if( aes64RadioBtn.isSelected() ) {
        	// The hex pattern accepts both upper-case and lower-case letters a to f as well as the
        	// digits 0 to 9.
        	aesDoc.setDocumentFilter( new DocumentSizeFilter( AES_SIZE_64, "[0-9a-fA-F]+"));
        }
        else {
        	aesDoc.setDocumentFilter( new DocumentSizeFilter( AES_SIZE_128, "[0-9a-fA-F]+"));
        }     
    }
    
    // Function to verify if every field in Address is valid
    public boolean verifyIpAddresses() {
        
    	// Fields are checked in fieldArray order, so a bad local octet is reported before a bad
    	// mask octet, and so on through gateway and remote.
    	for(int i = 0; i < FIELD_ARRAY_SIZE; i++) {  
    		try {
    			// Every field starts with the full 0..255 range; only the name checks below narrow
    			// it.
    			int minValue = 0;
    			int maxValue = 255;    		
    			JTextField tf = fieldArray[i];    				
    			
			    String tfName =  tf.getName();
				// Fields named "firstOctet" must be 3..223 and fields named "lastOctet" must be
				// 1..254; all others must be 0..255. For example, a first octet of 2 or 224 is
				// rejected, and so is a last octet of 0 or 255. The mask fields carry an empty
				// name, so every mask octet accepts 0..255.
				if( tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				}
				else if( tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}	
			        		                	
                // An empty or non-numeric field makes parseInt throw, which is reported the same
                // way as an out-of-range value.
                if( Integer.parseInt( tf.getText()) > maxValue || Integer.parseInt( tf.getText()) < minValue) {
                	displayVerifyError(i);
                	return false;
                }                         		                	
                		
                }catch(NumberFormatException e) {                			
                		
    				// This catch shows the same per-group message as an out-of-range value, using
    				// the index of the field that failed to parse.
    				displayVerifyError(i);
    				return false;                		
    		}
        }
    	    
        // The -1 starting values are never used after a failure, because each catch below returns
        // before the comparison.
        int localIpAddress = -1;
        int maskAddress = -1;
        int gwAddress = -1;
        int remoteIpAddress = -1;
        
        try {
            String localIpAddressString = localIp1TextField.getText().concat("." + localIp2TextField.getText()).concat("." + localIp3TextField.getText()).concat("." + localIp4TextField.getText());
            localIpAddress = RenratorIpAddress.getIpAddress(localIpAddressString);
        } catch(Exception e) {
    		// Any exception from building or parsing the local address is reported with this
    		// bundle message, and the method returns false.
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }
        
        try {
            
            // The mask octets are joined and parsed the same way; only the message shown on
            // failure differs.
            String maskAddressString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText()).concat("." + mask4TextField.getText());
            maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);         
        } catch(Exception e) {
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Subnet_Mask_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }

        try {    
            // The gateway address is joined and parsed like the others, with its own failure
            // message.
            String gwIpAddressString = gwIp1TextField.getText().concat("." + gwIp2TextField.getText()).concat("." + gwIp3TextField.getText()).concat("." + gwIp4TextField.getText());
            gwAddress = RenratorIpAddress.getIpAddress(gwIpAddressString);
        } catch(Exception e) {
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Gateway_IP_Address_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }

        try {
            // The remote address is parsed last, so its integer is ready for the comparison with
            // the local address below.
            String remoteIpAddressString = remoteIp1TextField.getText().concat("." + remoteIp2TextField.getText()).concat("." + remoteIp3TextField.getText()).concat("." + remoteIp4TextField.getText());
            remoteIpAddress = RenratorIpAddress.getIpAddress(remoteIpAddressString);
        }  catch(Exception e) { 
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Remote_IP_Address_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }
        
        // Local and remote are compared as parsed integers, so two equal addresses are caught
        // however their octets were typed.
        if( localIpAddress == remoteIpAddress) {
    		JOptionPane.showMessageDialog( Utils.getDialog( this ), 
					Utils.getBundleString("Local_IP_Address_and_Remote_IP_Address_cannot_be_identical"),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }

        // All sixteen ranges, all four parses and the local-versus-remote check have passed.
        return true;    
    }
    
    /**
     * The index selects the address group from the fieldArray layout. The group name is fixed
     * English text; only the "is invalid." suffix comes from the bundle.
     */
    private void displayVerifyError( int index) {
        String label = new String();              
    		
		// The index boundaries follow createFieldArray; for example, index 6 falls in 4..7 and
		// gives "Subnet Mask", and index 15 gives "Remote IP Address".
		if( index < 4)
			label = new String("Local IP Address");
		else if( index <8)
			label = new String("Subnet Mask");
		else if( index < 12)
			label = new String("Gateway IP Address");
		else
			label = new String("Remote IP Address");	
		
	    // The message is the group label, a space, and the bundle's "is_invalid." text, shown
	    // under the bundle's "Input_Error" title.
	    JOptionPane.showMessageDialog(Utils.getDialog(this), label + " " + Utils.getBundleString("is_invalid."), 
                             Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * When AES is enabled, the key must be exactly 16 or 32 characters; for example, a
     * 15-character key with 64-bit selected fails. With Disable selected, any key text is
     * accepted. No dialog is shown here.
     */
    private boolean validAesSetting() {
    	// Only the key's length is checked here; which characters it holds is limited by the hex
    	// filter from addValidation.
    	String aes = aesKeyTextField.getText();
    	boolean enableAes64 = aes64RadioBtn.isSelected();
    	boolean enableAes128 = aes128RadioBtn.isSelected();
    	
    	// With 64-bit selected, a 32-character key fails because only 16 are allowed; with 128-bit
    	// selected, a 16-character key fails.
    	if( enableAes64 ) {
    		return (aes.length() == AES_SIZE_64);
    	}
    	else if( enableAes128 )
    		return (aes.length() == AES_SIZE_128);
    		
    	// Reached when neither the 64-bit nor the 128-bit button is selected, whether Disable is
    	// chosen or no button is.
    	return true;   	
    }
    
    /**
     * Nothing needs undoing here, because in this panel the config object is only written by doOk.
     */
    public void doCancel(Object comp) {       	
    }

    /**
     * Returns true only when every address passes verifyIpAddresses and the AES key length matches
     * the chosen mode. The addresses are re-parsed here and written to gatewayControllerConfig
     * before the AES check runs. If that check fails, the new addresses are already stored in the
     * config.
     */
    public boolean doOk(Object comp) {      	
        
    	// verifyIpAddresses shows its own dialog on failure, so doOk only passes its false result
    	// on.
    	if ( !verifyIpAddresses() ) {
	        return false;
        }
    	
        // These -1 starting values are only read after the matching parse below has succeeded.
        int localIpAddress = -1;
        int maskAddress = -1;
        int gwIpAddress = -1;
        int remoteIpAddress = -1;
        
        try {
	        // Process Local IP Address     
            String localIpAddressString = localIp1TextField.getText().concat("." + localIp2TextField.getText()).concat("." + localIp3TextField.getText()).concat("." + localIp4TextField.getText());
            // This parse repeats the one in verifyIpAddresses on the same field text, so it
            // produces the same integer that just passed the checks.
            localIpAddress = RenratorIpAddress.getIpAddress(localIpAddressString);
        } catch(Exception e) {
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }
        
        try {
            // Process Subnet Mask
            String maskAddressString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText()).concat("." + mask4TextField.getText());
            maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);          
        } catch(Exception e) {
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Subnet_Mask_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }
        
        try {    
            // Process Gateway Address
            String gwIpAddressString = gwIp1TextField.getText().concat("." + gwIp2TextField.getText()).concat("." + gwIp3TextField.getText()).concat("." + gwIp4TextField.getText());
            gwIpAddress = RenratorIpAddress.getIpAddress(gwIpAddressString);
        } catch(Exception e) {
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Gateway_IP_Address_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }
        
        try {        
            // Process Remote IP
            String remoteIpAddressString = remoteIp1TextField.getText().concat("." + remoteIp2TextField.getText()).concat("." + remoteIp3TextField.getText()).concat("." + remoteIp4TextField.getText());
            remoteIpAddress = RenratorIpAddress.getIpAddress(remoteIpAddressString);
        }  catch(Exception e) { 
    		JOptionPane.showMessageDialog( Utils.getDialog(this), Utils.getBundleString("Remote_IP_Address_is_invalid."),
    		        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return false;
        }
            
        // Assign to control Tlv
        gatewayControllerConfig.setLocalIpAddr(localIpAddress);
        // The mask, gateway and remote addresses are stored the same way as the local address,
        // each as the integer from getIpAddress.
        gatewayControllerConfig.setSubNetMask(maskAddress);
        gatewayControllerConfig.setGatewayIpAddr(gwIpAddress);
        gatewayControllerConfig.setRemoteIpAddr(remoteIpAddress);

        // On this path doOk adds no message of its own, so a wrong key length gives false back
        // without a dialog.
        if(!validAesSetting()) {
        	return false;
        }

        // When neither the 64-bit nor the 128-bit button is selected, the result is AES_DISABLE.
        byte aesType =  aes64RadioBtn.isSelected() ? AES_64 : aes128RadioBtn.isSelected() ? AES_128 : AES_DISABLE;
        
        if( aesType == AES_64 || aesType == AES_128 ) {
        	// The AES type is written first, then the key text as it appears in the field.
        	gatewayControllerConfig.setAesType( aesType );       	
        	// The key is saved only in an enabled mode. Choosing Disable changes the type but
        	// leaves the stored key as it was.
        	gatewayControllerConfig.saveClearTxtAesKey(aesKeyTextField.getText());
        } else { 
        	// Only the type changes on this path; saveClearTxtAesKey is not called.
        	gatewayControllerConfig.setAesType(AES_DISABLE);
        } 
                        
        // Input is valid
        config = nmsNode;
        // The mesh id is read again at OK time rather than reusing currentMeshId from
        // construction.
        configMeshId = NmsView.getInstance().getCurrentMeshId();

        // Returned only after the addresses, AES type and, in an enabled mode, the key have all
        // been written to the config.
        return true;
    }
 	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton aes128RadioBtn;
    private javax.swing.JRadioButton aes64RadioBtn;
    private javax.swing.JRadioButton aesDisableRadioBtn;
    private javax.swing.JLabel aesKeyLabel;
    private javax.swing.JTextField aesKeyTextField;
    private javax.swing.JPanel aesSettingsPanel;
    /**
     * Groups the three AES radio buttons so that exactly one of them can be selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTextField gwIp1TextField;
    private javax.swing.JTextField gwIp2TextField;
    private javax.swing.JTextField gwIp3TextField;
    private javax.swing.JTextField gwIp4TextField;
    private javax.swing.JPanel gwIpPanel;
    private javax.swing.JLabel gwLabel;
    /**
     * Holds the four label and octet rows in a GridBagLayout and sits in the panel's CENTER area.
     */
    private javax.swing.JPanel ipTunnelSettinsPanel;
    /**
     * The jLabel fields each hold a single "." placed between two octet fields.
     */
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    /**
     * jPanel7 holds the row of AES radio buttons, and jPanel8 holds the key label and key field.
     */
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JTextField localIp1TextField;
    private javax.swing.JTextField localIp2TextField;
    private javax.swing.JTextField localIp3TextField;
    private javax.swing.JTextField localIp4TextField;
    private javax.swing.JLabel localIpLabel;
    private javax.swing.JPanel localIpPanel;
    private javax.swing.JTextField mask1TextField;
    private javax.swing.JTextField mask2TextField;
    private javax.swing.JTextField mask3TextField;
    private javax.swing.JTextField mask4TextField;
    private javax.swing.JLabel maskLabel;
    private javax.swing.JPanel maskPanel;
    private javax.swing.JTextField remoteIp1TextField;
    private javax.swing.JTextField remoteIp2TextField;
    private javax.swing.JTextField remoteIp3TextField;
    private javax.swing.JTextField remoteIp4TextField;
    private javax.swing.JLabel remoteIpLabel;
    private javax.swing.JPanel remoteIpPanel;
    // End of variables declaration//GEN-END:variables
 	
 	String localIpTip;
 	/**
 	 * These fields have package access and stay null until initToolTips assigns them;
 	 * initComponents reads them when it sets each tooltip.
 	 */
 	String maskTip; 
 	String gwTip;
 	String remoteIpTip;
 

 	
 	/**
 	 * The AES tip strings are read only by initComponents, for the three radio buttons and the key
 	 * field.
 	 */
 	String aes64Tip;
 	String aes128Tip;
 	String aesDisableTip;
 	String aesKeyTip;
 	
}
