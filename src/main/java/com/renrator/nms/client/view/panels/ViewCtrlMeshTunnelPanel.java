/*
 * Shows one node's gateway controller configuration in a read-only Swing panel and lets the user
 * mark it for deletion. The constructor reads the configuration from the node, builds every
 * component, and then copies the configuration into them. A confirmed click on the delete button
 * only sets a flag. doOk later acts on that flag by clearing the add flag on the node's
 * configuration, then records the node and the current mesh ID for the caller. No text field
 * accepts input, and the AES radio buttons stay disabled.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ViewCtrlMeshTunnelPanel extends AbstractConfigPanel implements
		ControllerTlvConstants {

	private int ctrlId;		
	private NmsNode panelNode;
	
	/**
	 * Configuration read once in the constructor; updateControllerConfig fills every displayed
	 * value from it.
	 */
	private GatewayControllerConfig gwCtrlConfig;
	/**
	 * Set only by a confirmed delete and read only in doOk; nothing shown resets it, so one
	 * confirmation stays pending for this panel's life.
	 */
	private boolean doRemove = false;
	
	private JTextField aesKeyText;
    private JPanel aesPanel;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JTextField ctrlGw1;
    private JTextField ctrlGw2;
    private JTextField ctrlGw3;
    private JTextField ctrlGw4;
    private JLabel ctrlIdLabel;
    private JPanel ctrlIdPanel;
    private JTextField ctrlIdTextField;
    private JTextField ctrlIp1;
    private JTextField ctrlIp2;
    private JTextField ctrlIp3;
    private JTextField ctrlIp4;
    private JTextField ctrlIp5;
    private JTextField ctrlIp6;
    private JTextField ctrlIp7;
    private JTextField ctrlIp8;
    private JPanel ctrlIpPanel;
    private JPanel ctrlIpPanel1;
    private JPanel ctrlLocalSettingPanel;
    private JTextField ctrlMask1;
    private JTextField ctrlMask2;
    private JTextField ctrlMask3;
    private JTextField ctrlMask4;
    private JPanel ctrlPanel;
    private JPanel ctrlSettingPanel;
    private JButton deleteBtn;
    private JLabel gwIpLabel;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel7;
    private JPanel jPanel9;
    private JLabel keyLabel;
    private JLabel maskIpLabel;
    private JRadioButton rbtn128;
    private JRadioButton rbtn64;
    private JRadioButton rbtnDisable;    
    private JLabel tunnelIpLabel;
    private JPanel tunnelIpPanel;
    private JPanel tunnelSubnetPanel;
    
	private String ipTip, maskTip, gwTip;
	
	
	/**
	 * initComponents must run before initData, because initData writes into text fields and
	 * buttons that initComponents creates. If the configuration lookup throws, the exception is
	 * dropped and gwCtrlConfig keeps whatever value it had.
	 */
	public ViewCtrlMeshTunnelPanel(NmsNode node)
	{		
		super();
		panelNode = node;
		
		try {
			gwCtrlConfig = panelNode.getNodeSysConfig().getGatewayControllerConfig();
		}
		catch(Exception ne) {
			
		}
		
		initToolTips();
		initComponents();
		initData();
	}
	
	/**
	 * Builds three titled sections and a delete button row, stacked top to bottom by a vertical
	 * BoxLayout. Each dotted address is shown as four fixed-size, non-editable text fields laid
	 * out side by side in their own panel.
	 */
	private void initComponents() 
	{
		buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        ctrlPanel = new JPanel();
        ctrlLocalSettingPanel = new JPanel();
        ctrlIdLabel = new JLabel();
        ctrlIdPanel = new JPanel();
        ctrlIdTextField = new JTextField();
        tunnelIpLabel = new JLabel();
        ctrlIpPanel = new JPanel();
        ctrlIp1 = new JTextField();
        ctrlIp2 = new JTextField();
        ctrlIp3 = new JTextField();
        ctrlIp4 = new JTextField();
        ctrlSettingPanel = new JPanel();
        tunnelSubnetPanel = new JPanel();
        ctrlGw1 = new JTextField();
        ctrlGw2 = new JTextField();
        ctrlGw3 = new JTextField();
        ctrlGw4 = new JTextField();
        tunnelIpPanel = new JPanel();
        ctrlMask1 = new JTextField();
        ctrlMask2 = new JTextField();
        ctrlMask3 = new JTextField();
        ctrlMask4 = new JTextField();
        gwIpLabel = new JLabel();
        maskIpLabel = new JLabel();
        jLabel1 = new JLabel();
        ctrlIpPanel1 = new JPanel();
        ctrlIp5 = new JTextField();
        ctrlIp6 = new JTextField();
        ctrlIp7 = new JTextField();
        ctrlIp8 = new JTextField();
        aesPanel = new JPanel();
        jPanel7 = new JPanel();
        rbtn64 = new JRadioButton();
        rbtn128 = new JRadioButton();
        rbtnDisable = new JRadioButton();
        jPanel9 = new JPanel();
        keyLabel = new JLabel();
        aesKeyText = new JTextField();
        jPanel1 = new JPanel();
        deleteBtn = new JButton();

        setLayout(new BorderLayout());

        ctrlPanel.setLayout(new BoxLayout(ctrlPanel, BoxLayout.Y_AXIS));

        ctrlLocalSettingPanel.setLayout(new GridBagLayout());

        ctrlLocalSettingPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Controller_Settings")));
        ctrlIdLabel.setText(ControllerGuiUtils.getBundleString("Controller_ID_:"));
		// A fresh GridBagConstraints is made for each component so no placement settings carry
		// over from the previous one.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ctrlLocalSettingPanel.add(ctrlIdLabel, gridBagConstraints);
		
        ctrlIdTextField.setColumns(4);
        ctrlIdTextField.setEditable(false);
        ctrlIdPanel.add(ctrlIdTextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlLocalSettingPanel.add(ctrlIdPanel, gridBagConstraints);

        tunnelIpLabel.setText(ControllerGuiUtils.getBundleString("Remote_IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ctrlLocalSettingPanel.add(tunnelIpLabel, gridBagConstraints);
		
        ctrlIp1.setEditable(false);
        ctrlIp1.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp1);

        ctrlIp2.setEditable(false);
        ctrlIp2.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp2);

        ctrlIp3.setEditable(false);
        ctrlIp3.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp3);

        ctrlIp4.setEditable(false);
        ctrlIp4.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel.add(ctrlIp4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlLocalSettingPanel.add(ctrlIpPanel, gridBagConstraints);

        ctrlPanel.add(ctrlLocalSettingPanel);

        ctrlSettingPanel.setLayout(new GridBagLayout());

        ctrlSettingPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Gateway_Server_Settings")));
        ctrlGw1.setEditable(false);
        ctrlGw1.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw1);

        ctrlGw2.setEditable(false);
        ctrlGw2.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw2);

        ctrlGw3.setEditable(false);
        ctrlGw3.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw3);

        ctrlGw4.setEditable(false);
        ctrlGw4.setPreferredSize(new Dimension(37, 19));
        tunnelSubnetPanel.add(ctrlGw4);

        // The gateway boxes are added before the mask boxes, but gridy 4 versus gridy 3 places the
        // mask row above the gateway row, because GridBagLayout orders rows by gridy, not by the
        // order of adds.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelSubnetPanel, gridBagConstraints);

        ctrlMask1.setEditable(false);
        ctrlMask1.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask1);

        ctrlMask2.setEditable(false);
        ctrlMask2.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask2);

        ctrlMask3.setEditable(false);
        ctrlMask3.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask3);

        ctrlMask4.setEditable(false);
        ctrlMask4.setPreferredSize(new Dimension(37, 19));
        tunnelIpPanel.add(ctrlMask4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(tunnelIpPanel, gridBagConstraints);

        gwIpLabel.setText(ControllerGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(gwIpLabel, gridBagConstraints);

        maskIpLabel.setText(ControllerGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(maskIpLabel, gridBagConstraints);

        
        // The tunnel IP label and its boxes keep the default relative grid position instead of an
        // explicit row. The boxes ctrlIp5 to ctrlIp8 are filled from the local IP address in
        // updateControllerConfig.
        jLabel1.setText(ControllerGuiUtils.getBundleString("Tunnel_IP_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(jLabel1, gridBagConstraints);

        ctrlIp5.setEditable(false);
        ctrlIp5.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel1.add(ctrlIp5);

        ctrlIp6.setEditable(false);
        ctrlIp6.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel1.add(ctrlIp6);

        ctrlIp7.setEditable(false);
        ctrlIp7.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel1.add(ctrlIp7);

        ctrlIp8.setEditable(false);
        ctrlIp8.setPreferredSize(new Dimension(37, 19));
        ctrlIpPanel1.add(ctrlIp8);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ctrlSettingPanel.add(ctrlIpPanel1, gridBagConstraints);

        ctrlPanel.add(ctrlSettingPanel);

        aesPanel.setLayout(new BoxLayout(aesPanel, BoxLayout.Y_AXIS));

        aesPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("AES_Key_Settings")));
        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

        // All three AES choices share buttonGroup1, so selecting one deselects the others. They
        // are created disabled and enableDisableControllerEntry(false) keeps them that way.
        buttonGroup1.add(rbtn64);
        // rbtn64 carries the 256-bit label, matching updateControllerConfig and
        // getDisplayAesKeyType, which both treat a 64-character key as 256-bit.
        rbtn64.setText("256-bit");
        rbtn64.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtn64.setEnabled(false);
        rbtn64.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(rbtn64);

        buttonGroup1.add(rbtn128);
        rbtn128.setText("128-bit");
        rbtn128.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtn128.setEnabled(false);
        rbtn128.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(rbtn128);

        buttonGroup1.add(rbtnDisable);
        // Disable is selected up front so the group has a selection even when no controller is
        // configured and updateControllerConfig never touches the buttons.
        rbtnDisable.setSelected(true);
        rbtnDisable.setText(ControllerGuiUtils.getBundleString("Disable"));
        rbtnDisable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbtnDisable.setEnabled(false);
        rbtnDisable.setMargin(new Insets(0, 0, 0, 0));
        jPanel7.add(rbtnDisable);

        aesPanel.add(jPanel7);

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        keyLabel.setText(ControllerGuiUtils.getBundleString("Key_:"));
        keyLabel.setEnabled(false);
        jPanel9.add(keyLabel);

        aesKeyText.setEditable(false);
        aesKeyText.setPreferredSize(new Dimension(356, 19));
        jPanel9.add(aesKeyText);

        aesPanel.add(jPanel9);

        ctrlPanel.add(aesPanel);

        deleteBtn.setText(ControllerGuiUtils.getBundleString("Delete_Controller-Mesh_Tunnel"));
        // The anonymous listener only forwards to deleteBtnActionPerformed, which keeps the
        // confirmation logic in a named method.
        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });
        jPanel1.add(deleteBtn);

        ctrlPanel.add(jPanel1);

        add(ctrlPanel, BorderLayout.CENTER);	
	}

	/**
	 * Marks the tunnel configuration for removal without changing the node; the change is applied
	 * only when doOk runs.
	 */
	private void deleteBtnActionPerformed(ActionEvent evt) 
	{	
		int check = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete the Controller-Mesh Tunnel Configuration ?",
				"Remove Controller-Mesh Tunnel", JOptionPane.YES_NO_OPTION);
		// showConfirmDialog returns YES_OPTION for Yes, and that has the same value as OK_OPTION,
		// so Yes passes this test. No, or closing the dialog, returns here with nothing changed.
		if(check != JOptionPane.OK_OPTION) return;	//not confirmed
		
		if(check == JOptionPane.OK_OPTION) {
			doRemove = true;
			// Disabling the button shows that the deletion is pending and prevents asking again;
			// nothing shown re-enables it.
			deleteBtn.setEnabled(false);
		}
	}
	
	private void initToolTips()
	{
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String("Enter the subnet mask in dotted decimal notation");
		gwTip = new String("Enter the default gateway in dotted decimal notation");
	}
	
	/**
	 * A controller ID of 0 means no controller is configured. In that case every field keeps its
	 * empty initial text, the Disable button stays selected, and the delete button is disabled.
	 */
	private void updateControllerConfig() 
	{		
		int ctrlId = gwCtrlConfig.getCtrlId();
		if(ctrlId != 0x0)
		{
			ctrlIdTextField.setText("" + ctrlId);	
			
			int localIpAddress = gwCtrlConfig.getLocalIpAddr(); 
        	int remoteIpAddress = gwCtrlConfig.getRemoteIpAddr(); 
        	int subnet = gwCtrlConfig.getSubNetMask();
        	int gateway = gwCtrlConfig.getGatewayIpAddr();
        	
        	byte gwsAesType = gwCtrlConfig.getAesType();
        	String gwsAesKey = gwCtrlConfig.retrieveAesKey();
        	// The key field shows the string Utils.getStarString returns for the key, never the
        	// raw key, whichever AES branch is taken.
        	String gwsAesStarKey = Utils.getStarString(gwsAesKey);
        	
        	//update local IP entry
        	int localIpAddrArry[] = RenratorIpAddress.getIpAddressArray(localIpAddress);
    		// Element 0 of the four-element array returned by getIpAddressArray goes into the
    		// leftmost box, and so on through element 3; the same order is used for the remote IP,
    		// mask and gateway below.
    		ctrlIp5.setText(Integer.toString(localIpAddrArry[0]));
    		ctrlIp6.setText(Integer.toString(localIpAddrArry[1]));
    		ctrlIp7.setText(Integer.toString(localIpAddrArry[2]));
    		ctrlIp8.setText(Integer.toString(localIpAddrArry[3]));

    		//update remote IP entry
        	int remoteIpAddrArry[] = RenratorIpAddress.getIpAddressArray(remoteIpAddress);
        	ctrlIp1.setText(Integer.toString(remoteIpAddrArry[0]));
        	ctrlIp2.setText(Integer.toString(remoteIpAddrArry[1]));
        	ctrlIp3.setText(Integer.toString(remoteIpAddrArry[2]));
        	ctrlIp4.setText(Integer.toString(remoteIpAddrArry[3]));

        	//update subnet mask entry
        	int maskIpAddrArry[] = RenratorIpAddress.getIpAddressArray(subnet);    		
        	ctrlMask1.setText(Integer.toString(maskIpAddrArry[0]));
        	ctrlMask2.setText(Integer.toString(maskIpAddrArry[1]));
        	ctrlMask3.setText(Integer.toString(maskIpAddrArry[2]));
        	ctrlMask4.setText(Integer.toString(maskIpAddrArry[3]));
        	
        	//update gateway entry
        	int gwIpAddrArry[] = RenratorIpAddress.getIpAddressArray(gateway);        	
    		ctrlGw1.setText(Integer.toString(gwIpAddrArry[0]));
    		ctrlGw2.setText(Integer.toString(gwIpAddrArry[1]));
    		ctrlGw3.setText(Integer.toString(gwIpAddrArry[2]));
    		ctrlGw4.setText(Integer.toString(gwIpAddrArry[3]));
    		
        	// The AES type must be 1 and the key length picks the button: 32 characters selects
        	// 128-bit and 64 characters selects the 256-bit button. Any other case, for example
        	// type 1 with a 48-character key or type 0 with any key, falls through to Disable.
        	if(gwsAesType == 1 && gwsAesKey.length() == 32)
    		{
        		rbtn128.setSelected(true);
        		aesKeyText.setText(gwsAesStarKey);
    		}
    		else if(gwsAesType == 1 && gwsAesKey.length() == 64)
    		{
    			rbtn64.setSelected(true);
    			aesKeyText.setText(gwsAesStarKey);
    		}
    		else
    		{
    			rbtnDisable.setSelected(true);
    			// Even under Disable, the key field still shows the starred key, so a stored key
    			// stays visible in masked form.
    			aesKeyText.setText(gwsAesStarKey);
    		}       
    		
    		// The controls were already created disabled, so passing false here keeps the section
    		// read-only.
    		enableDisableControllerEntry(false);
    		
    		// Delete is offered only when a controller ID is set, so doRemove can become true only
    		// for a configured tunnel.
    		deleteBtn.setEnabled(true);
		}
		else
			deleteBtn.setEnabled(false);		
	}
	
	/**
	 * Only the AES radio buttons and the key label are toggled; the text fields stay non-editable
	 * whatever the flag.
	 */
	private void enableDisableControllerEntry(boolean flag)
	{
		rbtn128.setEnabled(flag);
		rbtn64.setEnabled(flag);	
		rbtnDisable.setEnabled(flag);
		keyLabel.setEnabled(flag);
	}
	
	/**
	 * Display setup happens only here, so the panel does not refresh if the node's configuration
	 * changes after construction.
	 */
	private void initData() 
	{
		updateControllerConfig();
	}
	
	/**
	 * to handle ok button pressed action event 
	 */
	public boolean doOk(Object object) 
	{
		// The configuration is fetched from the node again rather than taken from the gwCtrlConfig
		// field, so the add flag is cleared on whatever object the node holds now.
		if(doRemove)
		{
			GatewayControllerConfig gwCtrlConfig = panelNode.getNodeSysConfig().getGatewayControllerConfig();
			gwCtrlConfig.setAddflag((byte) 0x0);
		}	
		// config and configMeshId are inherited from AbstractConfigPanel and are set whether or
		// not a deletion was requested. Because the method always returns true, the caller treats
		// every OK as accepted.
		config = panelNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();
		return(true);
	}

	/**
	 * to handle cancel button pressed action event 
	 */
	public void doCancel(Object object) 
	{
																	
	}
	
	/**
	 * Applies the same length-and-type rule as updateControllerConfig to produce a label: type 1
	 * with a 64-character key gives "256-bit", type 1 with a 32-character key gives "128-bit", and
	 * anything else gives "Disabled". The starting value is always overwritten by one of the three
	 * branches.
	 */
	public static String getDisplayAesKeyType(String key, byte type)
	{
		String aesType = "";
		
		if(type == 1 && key.length() == 64)		
			aesType = "256-bit";		
		else if(type == 1 && key.length() == 32)		
			aesType = "128-bit";		
		else
			aesType = "Disabled";

		return aesType;
	}
}
