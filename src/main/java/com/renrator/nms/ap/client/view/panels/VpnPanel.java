/*
 * Builds a Swing panel for an access point's IPsec VPN settings: an enable box, a remote gateway
 * address split over four octet fields, and a passphrase. The constructor pulls the node's
 * ApSysConfig from the remote AP collection, builds the widgets, fills the octet array, loads
 * cached values into the fields, and only then attaches document filters and listeners. Key and
 * item listeners raise isVpnStateChanged. doOk checks that flag, validates the address and
 * passphrase, asks for confirmation when any VAP has bridging on, writes the result into the
 * node's ApIpSecConfig, and hands the node to ConfigTabbedPane.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApIpSecConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/** <p> Title: VpnPanel.java </p>
  * <p> Description: VPN configuration panel. </p>
  */

public class VpnPanel extends AbstractConfigPanel implements ApTlvConstants
{
    private NodeApInfo nodeApInfo;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JPanel ipSettingsPanel;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel19;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPasswordField passPhraseField;
    private JPanel remoteIpPanel;
    private JTextField rip1TextField;
    private JTextField rip2TextField;
    private JTextField rip3TextField;
    private JTextField rip4TextField;
    private JCheckBox vpnCheckBox;
    /**
     * Mesh the panel was opened for, read once in the constructor and used to pick the remote AP
     * collection.
     */
    private int currentMeshId;
    /**
     * Node whose configuration is shown; fetched in the constructor and fetched again from
     * apNodeCollection in doOk before any writes.
     */
    private ApNode panelApNode;
    /**
     * Tooltip shared by all four octet fields; initToolTips must set it before initComponents
     * reads it, or the tooltips would be null.
     */
    private String ripTip;

    /** Creates the VPN panel */   
    public VpnPanel(NodeApInfo nai)
    {
        // The mesh id must be known before the collection lookup below, since the remote
        // collection is chosen per mesh.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        
        nodeApInfo = nai;
        // Any failure in the remote lookups is only logged, so construction carries on and
        // apNodeCollection, panelApNode or apSysConfig can stay null; initData and doOk then fail
        // inside their own try blocks.
        try
        {
            /** fetch AP Collection from RMI server */
	    apNodeCollection = RenratorNMS.getRemoteApCollection( currentMeshId );
	    // Looks the node up by the serial number carried in NodeApInfo; the same key is used again
	    // in doOk.
	    panelApNode = apNodeCollection.getApNode( nai.getApSerialNoInt() );
	    apSysConfig = panelApNode.getApSysConfig(); 
            /** Call remote rmi method and get the security level of this client */
	    securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel( RenratorUtil.getClientId() ); 

        }
        catch ( Exception e )
        {
            Debug.error( e );
        }
        // Order matters: the tooltip text must exist before widgets are built, fieldArray must be
        // filled before validation listeners get it, and initData runs before addValidation so
        // loaded octets go in before the size filters and document listener are attached.
        initToolTips();        
        initComponents();
        createFieldArray();
        initData();
        addValidation();
    }

    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        ipSettingsPanel = new JPanel();
        remoteIpPanel = new JPanel();
        rip1TextField = new JTextField();
        jLabel10 = new JLabel();
        rip2TextField = new JTextField();
        jLabel11 = new JLabel();
        rip3TextField = new JTextField();
        jLabel12 = new JLabel();
        rip4TextField = new JTextField();
        jLabel19 = new JLabel();
        jLabel7 = new JLabel();
        passPhraseField = new JPasswordField();
        jPanel3 = new JPanel();
        vpnCheckBox = new JCheckBox();

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
        jPanel1.setLayout(new BorderLayout());

        ipSettingsPanel.setLayout(new GridBagLayout());

        remoteIpPanel.setLayout(new BoxLayout(remoteIpPanel, BoxLayout.X_AXIS));

        // Three columns fit one octet of up to three digits, the same limit the document filter
        // sets in addValidation.
        rip1TextField.setColumns(3);
        rip1TextField.setToolTipText(ripTip);
        // verifyIpAddresses picks its allowed range by this name, so renaming it silently changes
        // validation to the default 0 to 255.
        rip1TextField.setName("firstOctet");
        rip1TextField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent evt)
            {
                keyTypedListener(evt);
            }
        });
        remoteIpPanel.add(rip1TextField);

        jLabel10.setText(".");
        remoteIpPanel.add(jLabel10);

        rip2TextField.setColumns(3);
        rip2TextField.setToolTipText(ripTip);
        rip2TextField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent evt)
            {
                keyTypedListener(evt);
            }
        });
        remoteIpPanel.add(rip2TextField);

        jLabel11.setText(".");
        remoteIpPanel.add(jLabel11);

        rip3TextField.setColumns(3);
        rip3TextField.setToolTipText(ripTip);
        rip3TextField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent evt)
            {
                keyTypedListener(evt);
            }
        });
        remoteIpPanel.add(rip3TextField);

        jLabel12.setText(".");
        remoteIpPanel.add(jLabel12);

        rip4TextField.setColumns(3);
        rip4TextField.setToolTipText(ripTip);
        // The name lastOctet gives this field the 1 to 254 range in verifyIpAddresses.
        rip4TextField.setName("lastOctet");
        remoteIpPanel.add(rip4TextField);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Column 1 holds the inputs and column 0 the right-aligned labels, so each label sits
        // beside its field on the same row.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2,4,2,4);
        ipSettingsPanel.add(remoteIpPanel,gridBagConstraints);

        jLabel19.setText(Utils.getBundleString("Remote_IP_Address:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2,4,2,4);
        ipSettingsPanel.add(jLabel19,gridBagConstraints);

        jLabel7.setText(ApGuiUtils.getBundleString("PassPhrase:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4,4,4,4);
        ipSettingsPanel.add(jLabel7, gridBagConstraints);

        // The 64 in the tooltip matches both the DocumentByteFilter limit and the upper bound
        // checked in isValidInput.
        passPhraseField.setToolTipText(Utils.getBundleString("Allow_up_to_64_characters."));
        passPhraseField.setPreferredSize(new Dimension(180,19));
        passPhraseField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent evt)
            {
                passPhraseFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Fills the column horizontally so the passphrase field lines up with the width of the
        // octet row above it.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4,4,4,4);
        ipSettingsPanel.add(passPhraseField, gridBagConstraints);

        jPanel1.add(ipSettingsPanel, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        jPanel3.setLayout(new BorderLayout());

        vpnCheckBox.setText(ApGuiUtils.getBundleString("Enable_VPN"));
        vpnCheckBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                vpnCheckBoxItemStateChanged(evt);
            }
        });

        jPanel3.add(vpnCheckBox, BorderLayout.CENTER);

        // The enable box sits above the address and passphrase grid, which it enables or disables.
        add(jPanel3, BorderLayout.NORTH);
    }

    private void passPhraseFieldKeyTyped(KeyEvent evt)
    {
        // Any key typed in the passphrase counts as an edit, even one the document filter later
        // rejects, so doOk will run its checks.
        isVpnStateChanged = true;
    }

    private void vpnCheckBoxItemStateChanged(ItemEvent evt)
    {
        // The flag is raised on every toggle, including when initData calls setSelected and the
        // selection actually changes.
        isVpnStateChanged = true;
        enableDisableVpn( vpnCheckBox.isSelected() );
    }

    /** On '.' moves focus to the next octet field, if the current one is not empty */
    private void keyTypedListener(KeyEvent evt) 
    {
        // The change flag is raised for every key typed in a field that has this listener, not
        // only for the dot key.
        isVpnStateChanged = true;
        if ( evt.getKeyChar() == '.' )
        {
	    JTextField source = ( JTextField ) evt.getSource();	    
	    // An empty field keeps focus and the dot is not consumed, so the user cannot skip an octet
	    // by typing a dot first.
	    if ( source.getText().length()  < 1 )
            {    
                return;
            }
            
	    // Stops at index 2 because the last octet has no field after it; for example a dot typed
	    // in rip2TextField (index 1) moves to rip3TextField (index 2) and selects its text for
	    // overwriting.
	    for ( int i = 0; i < 3; i++ )
	    {
	        if ( source == fieldArray[ i ] )
	        {
		    fieldArray[ i + 1 ].requestFocus();
		    fieldArray[ i + 1 ].selectAll();
		    // Consuming the event keeps the dot out of the current field, so only digits stay in
		    // each octet.
		    evt.consume();
		    return;
	        }
	    }
        }
    }
    
    /** initiate toolTips method */
    private void initToolTips()
    {
        // Read by initComponents for the tooltip of each octet field.
        ripTip = new String( "Enter the remote IP address in dotted decimal notation" );        
    }
    
    /** initiate createFieldArray method */
    private void createFieldArray()
    {
        // Index order must match the left-to-right octets; keyTypedListener, verifyIpAddresses and
        // RenratorDocumentListener all walk fieldArray by index.
        fieldArray[ 0 ] = rip1TextField;
        // keyTypedListener and verifyIpAddresses find the next field or the field's range by these
        // indices.
        fieldArray[ 1 ] = rip2TextField;
        fieldArray[ 2 ] = rip3TextField;
        fieldArray[ 3 ] = rip4TextField;
    }
    
    /** initiate addValidation method */
    private void addValidation()
    {
        /** Add document listener */
        RenratorDocumentListener docListener = new RenratorDocumentListener( fieldArray );
        AbstractDocument rip1Doc = ( AbstractDocument ) rip1TextField.getDocument();
        // Each octet document takes at most three characters matching the digit pattern; the
        // shared document listener gets the whole array so it can act on all four fields.
        rip1Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+") );        
        rip1Doc.addDocumentListener( docListener );

        AbstractDocument rip2Doc = ( AbstractDocument ) rip2TextField.getDocument();
        rip2Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+") );         
        rip2Doc.addDocumentListener( docListener );

        AbstractDocument rip3Doc = ( AbstractDocument ) rip3TextField.getDocument();
        rip3Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+") );        
        rip3Doc.addDocumentListener( docListener );
        
        AbstractDocument rip4Doc = ( AbstractDocument ) rip4TextField.getDocument();
        rip4Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" ) );         
        rip4Doc.addDocumentListener( docListener );
        
        AbstractDocument passPhraseDoc = ( AbstractDocument ) passPhraseField.getDocument();
        // The passphrase document gets its own limit of 64, separate from the octet filters.
        passPhraseDoc.setDocumentFilter( new DocumentByteFilter ( 64 ) );
    }     
    
    /** @params boolean value */
    private void enableDisableVpn( boolean vpnEnabled )
    {
        // Toggles only the address and passphrase inputs; the checkbox itself is left enabled so
        // the user can turn VPN back on.
        rip1TextField.setEnabled( vpnEnabled );
        rip2TextField.setEnabled( vpnEnabled );
        rip3TextField.setEnabled( vpnEnabled );
        rip4TextField.setEnabled( vpnEnabled );
        passPhraseField.setEnabled( vpnEnabled );
    }    
    
    /** initiate initData method */
    private void initData()
    {
        try
	{
            /** get controller mode from apSysConfig cache */
            boolean apControllerModeEnabled = ( ( panelApNode.getApSysConfig().getApControllerConfig().getApRoamingMode() == 1 ) ) ? true : false;
            
	    // The cached gateway address is an int; it is turned into a dotted string and split on
	    // dots so each of the four parts fills one octet field.
	    int gatewayIpFromCache = apSysConfig.getApIpSecConfig().getGwIpAddress();
	    String gatewayIpAddr = RenratorIpAddress.getIpAddressString( gatewayIpFromCache );
	    ArrayList< String > ipSegments = ParseUtils.parse( gatewayIpAddr, "." );
	    // If the split gives fewer than four parts, get throws, the catch below logs it, and the
	    // passphrase and checkbox steps after this point are skipped.
	    rip1TextField.setText( ipSegments.get( 0 ) );
	    rip2TextField.setText( ipSegments.get( 1 ) );
	    rip3TextField.setText( ipSegments.get( 2 ) );
	    rip4TextField.setText( ipSegments.get( 3 ) );
	    
	    String passPhraseFromCache = apSysConfig.getApIpSecConfig().getPassPhrase();
            passPhraseField.setText( passPhraseFromCache );
            
	    // A state byte of 1 means VPN is on; any other value leaves the box cleared.
	    byte vpnStatus = apSysConfig.getApIpSecConfig().getState();
            
	    // The box is ticked only when VPN is on and the node is not in controller roaming mode,
	    // where roaming mode 1 counts as controller mode.
	    if ( ( vpnStatus == 1 ) && !apControllerModeEnabled )
	    {
                vpnCheckBox.setSelected( true );
                enableDisableVpn( true );
	    }
	    else
	    {
                vpnCheckBox.setSelected( false );
                enableDisableVpn( false );
	    }
            
            /** check for controller mode enabled/disabled */
            if ( apControllerModeEnabled )
            {
                // In controller mode the checkbox is also greyed out, so VPN cannot be turned on
                // from this panel at all.
                vpnCheckBox.setEnabled( false );
                vpnCheckBox.setSelected( false );
                enableDisableVpn( false );
            }
	}
	catch ( Exception e )
	{
	    Debug.error( e );
	}
    }    
    
    /** @params int index */
    private void displayVerifyError( int index ) 
    {
        // Every caller passes an index from 0 to 3, so the label is always the remote IP text; an
        // index of 4 or more would show only the invalid message with a leading space.
        String label = "";
        if ( index < 4 )
        {
            label = new String( "Remote IP Address" );
        }
        
        // Parents the dialog to the window holding this panel so it shows over the config dialog.
        JOptionPane.showMessageDialog( Utils.getDialog( this ),
                                       label + " " + Utils.getBundleString( "is_invalid." ),
                                       Utils.getBundleString( "Input_Error" ),
                                       JOptionPane.ERROR_MESSAGE );
    }    
    
    /** @return boolean 
     *   Method definition to verify the Ip Address
     */
    public boolean verifyIpAddresses()
    {
       // Checks each octet against its range before building the whole address; it stops at the
       // first bad field and shows one error.
       for ( int i = 0; i < 4; i++ )
       {
           try
           {
  	   JTextField tf = fieldArray[ i ];
	   String tfName = tf.getName();
	   // Middle octets accept 0 to 255; the named first and last fields narrow this below.
	   int minValue = 0; 
	   int maxValue = 255;
	       
	   if ( tfName != null && tfName.equals( "firstOctet" ) )
	   {
	       // The first octet must be 3 to 223, so 10 passes while 0 and 224 are rejected.
	       minValue = 3;
	       maxValue = 223;
	   }
	   else if ( tfName != null && tfName.equals( "lastOctet" ) )
	   {
	       // The last octet must be 1 to 254, so 0 and 255 are rejected.
	       minValue = 1;
	       maxValue = 254;
	   }

	   // An empty or non-numeric field makes parseInt throw, which is handled by the catch below
	   // rather than this range test.
	   if ( ( Integer.parseInt( tf.getText() ) > maxValue ) || ( Integer.parseInt( tf.getText() ) < minValue ) )
           {
	       displayVerifyError( i );
	       return false;  // invalid field
	   }
       }
       catch ( NumberFormatException e )
       {
           JOptionPane.showMessageDialog( Utils.getDialog( this ),
                                          ApGuiUtils.getBundleString( "Remote_IP_Address_is_invalid." ),
                                          Utils.getBundleString( "Input_Error" ),
                                          JOptionPane.ERROR_MESSAGE );
           return false;  // a field value was not numeric
       }
    }

       int ipAddress = -1;
       int ripAddress = -1;
       int mask = -1;
       int rMask = -1;
           
       try
       {        
       	  String ripAddressString = rip1TextField.getText().concat( "." + rip2TextField.getText() )
                                                           .concat( "." + rip3TextField.getText() )
                                                           .concat( "." + rip4TextField.getText() );
	  ripAddress = RenratorIpAddress.getIpAddress( ripAddressString );
        }
        catch ( Exception e )
        {
            JOptionPane.showMessageDialog( Utils.getDialog( this ),
                                           ApGuiUtils.getBundleString( "Remote_IP_Address_is_invalid." ),
                                           Utils.getBundleString( "Input_Error" ),
                                           JOptionPane.ERROR_MESSAGE );
            return false;
        }

	// After the per-octet ranges pass, the whole address still goes through the shared IP check
	// with false as its second argument; a failure shows the same invalid message.
	if ( !RenratorUtil.validateIpAddr( ripAddress, false ) )
	{
            JOptionPane.showMessageDialog( Utils.getDialog( this ),
                                           ApGuiUtils.getBundleString( "Remote_IP_Address_is_invalid." ),
                                           Utils.getBundleString( "Input_Error" ),
                                           JOptionPane.ERROR_MESSAGE );
	    return false;
	}

       return true;
    }//end of verifyIpAddresses()
    
    /** @return boolean
     *   Check validation for VPN,PassPhrase Field.
     */
    private boolean isValidInput()
    {
        // The address is checked first, so a bad address and a bad passphrase together show only
        // the address error.
        if ( !verifyIpAddresses() )
        {
            return false;
        }

        String passPhrase = new String( passPhraseField.getPassword() );
        // Counts Java characters, so "abcdefgh" (8) passes and "abc" (3) fails; the document
        // filter already limits input to 64.
        if ( ( passPhrase.length() >= 8 ) && ( passPhrase.length() <= 64 ) )
        {
            return true;
        }

        // Unlike the address errors, this dialog is parented to the panel itself.
        JOptionPane.showMessageDialog( this,
                                       ApGuiUtils.getBundleString( "Passphrase_must_be_between_8_and_64_ASCII_charaters" ),
                                       ApGuiUtils.getBundleString( "Invalid_Passphrase" ),
                                       JOptionPane.ERROR_MESSAGE
                                     );
        return false;
    }

    /** @return String
     *   return GatewayEnabled Vap list String
     */
    public String getGatewayEnabledVapListString()
    {
        // Builds one VAP name per line for the warning dialog in doOk, listing only VAPs whose
        // bridge state is 1.
        StringBuffer sb = new StringBuffer();
        
        // Reads from panelApNode and overwrites the shared vapGrpCollection and vapConfig fields,
        // which doOk also uses while it counts.
        vapGrpCollection = panelApNode.getApSysConfig().getVapConfigList();
        for ( String vapName : vapGrpCollection.keySet() )
        {    
            vapConfig = vapGrpCollection.get( vapName );
            byte vapBridgeStatus = vapConfig.getVapBridgeState();
            
            if ( vapBridgeStatus == 1 )
            {
                sb.append( vapName + "\n" );
            }
        }    
        return sb.toString();
    }
    
    /** @params Object o */
    public boolean doOk( Object o )
    {        
        // With no recorded edit, nothing is written to ApIpSecConfig, but the node is still handed
        // to ConfigTabbedPane below.
        if ( isVpnStateChanged )
        {
	    /** get state to set into apSysConfig */
	    boolean enableVpn = vpnCheckBox.isSelected();
            // 1 for enabled and 0 for disabled, the same encoding initData reads back through
            // getState.
            byte vpnState = ( vpnCheckBox.isSelected() ) ? ( byte ) 1 : ( byte ) 0;

	    try
	    {
                // Fetches the node again so the writes go to the collection's current object; if
                // this fails, the earlier apSysConfig is used instead.
                panelApNode = apNodeCollection.getApNode( nodeApInfo.getApSerialNoInt() );
                apSysConfig = panelApNode.getApSysConfig();        
	    }
	    catch ( Exception e )
	    {
                Debug.error( e );
	    }
	    
	    ApIpSecConfig apIpSecConfig = apSysConfig.getApIpSecConfig();

	    if ( vpnState == 1 )
	    {
                Debug.print( "VpnPanel :: doOk() VPN State Enabled" );
                // On invalid input doOk returns false before any field of apIpSecConfig is
                // changed.
                if ( !isValidInput() )  
                {
                    return false;
                }

                String ripAddressString = rip1TextField.getText().concat( "." + rip2TextField.getText() )
			                                         .concat( "." + rip3TextField.getText() )
			                                         .concat( "." + rip4TextField.getText() );
                // Rebuilds the address from the fields here because isValidInput returns only a
                // boolean.
                int ripAddress = RenratorIpAddress.getIpAddress( ripAddressString );
                String passPhrase = new String( passPhraseField.getPassword() );
                
                /** get vap Configuration list */
                int count = 0;
                // Counts VAPs with bridge state 1; any such VAP triggers the confirmation dialog,
                // since the message requires bridging to be off on all VAPs for VPN.
                vapGrpCollection = apSysConfig.getVapConfigList();
                for ( String vapName : vapGrpCollection.keySet() )
                {    
                    vapConfig = vapGrpCollection.get( vapName );
                    
                    byte vapBridgeStatus = vapConfig.getVapBridgeState();
            
                    if ( vapBridgeStatus == 1 )
                    {
                        count++;
                    }
                }    

                /** check for vapBridgeMode disabled for all vaps */
                if ( count > 0 )
                {
                    // The message lists the bridged VAPs by name through
                    // getGatewayEnabledVapListString, which reads from panelApNode and so sees the
                    // same node just fetched.
                    int answer = JOptionPane.showConfirmDialog( this, 
                                                                new StringBuilder().append( ApGuiUtils.getBundleString( "To_enable_VPN/Firewall/NAT,_BridgeState_for_all_VAPs_should_be_Disabled." ) )
                                                                                   .append( "\n " ).append( ApGuiUtils.getBundleString( "Select 'Enable Gateway Features' for the following" ) )
                                                                                   .append( " " ).append( count ).append( " VAPs: \n" )
                                                                                   .append( "\t" ).append( getGatewayEnabledVapListString() ).append( "\n" )
                                                                                   .append( ApGuiUtils.getBundleString( "Do_you_wish_to_continue?" ) ).toString(),
                                                                ApGuiUtils.getBundleString( "VPN_warning"),
                                                                JOptionPane.YES_NO_OPTION,
                                                                JOptionPane.WARNING_MESSAGE );
                    // Closing the dialog or choosing No returns false with nothing written; only
                    // Yes goes on to store the values.
                    if ( answer != JOptionPane.YES_OPTION )
                    {
                        Debug.print( "VpnPanel :: doOk() YES_OPTION not called" );
                        return false;
                    }
                    else
                    {
                        Debug.print( "VpnPanel :: doOk() YES_OPTION called" );
                    }
                }

                // Passphrase, gateway address and state are written together, and only after
                // validation and confirmation have both passed.
                apIpSecConfig.setPassPhrase( passPhrase );
                apIpSecConfig.setGwIpAddress( ripAddress );
                apIpSecConfig.setState( vpnState );
	    }
	    else
	    {
                Debug.print( "VpnPanel :: doOk() VPN State Disabled" );
                // Turning VPN off changes only the state byte; the stored passphrase and gateway
                // address stay as they were.
                apIpSecConfig.setState( ( byte ) 0 );
	    }
        }
        // Runs whether or not anything changed, so the tabbed pane always receives the node and
        // its info when OK succeeds.
        config = panelApNode;
        /** set objects with modified data */
	ConfigTabbedPane.setApNode( panelApNode );
        ConfigTabbedPane.setNodeApInfo( nodeApInfo );
        
        // Returns true both when changes were written and when there was nothing to write.
        return true;
    }
    
    /** @params Object o */
    public void doCancel( Object o )
    {
    }
    
    //testing code
    public static void main( String args[] )
    {
        // Builds the panel on the Swing event thread with a blank NodeApInfo and shows it inside a
        // ConfigDialog.
        EventQueue.invokeLater( new Runnable()
        {
            public void run()
            {
                NodeApInfo nai = new NodeApInfo();
                
                new ConfigDialog( new JFrame(), true, "VPN", new VpnPanel( nai ), null ).setVisible( true );
            }
        } );
    }

    // Defines size of the field array.
    private final int FIELD_ARRAY_SIZE = 4;
    // Field array.
    private JTextField[] fieldArray = new JTextField[ FIELD_ARRAY_SIZE ];
    // StarKey Loaded before.
    private boolean starKeyLoaded = false;
    
    /** Decalared private variable for rawKeyString */
    private String rawKeyString;
    /**
     * Filled from the remote object in the constructor for this client's id.
     */
    private int securityLevel;
    private VapConfig vapConfig;    
    private HashMap< String, VapConfig > vapGrpCollection = new HashMap<>();
    /**
     * Raised by key typing, the passphrase field and checkbox toggles; doOk writes to
     * ApIpSecConfig only when it is true.
     */
    private boolean isVpnStateChanged = false;
    /**
     * Remote AP collection for the current mesh; both the constructor and doOk look the node up in
     * it.
     */
    private ApNodeCollection apNodeCollection = null;
    /**
     * Cached system config of the node; initData reads IPsec values from it and doOk writes
     * through its ApIpSecConfig.
     */
    private ApSysConfig apSysConfig = null;
}
