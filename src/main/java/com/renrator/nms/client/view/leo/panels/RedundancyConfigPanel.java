/*
 * Builds a Swing panel that shows and edits a node's gateway-server redundancy settings: an enable
 * checkbox, primary/secondary role, redundancy ID, two four-octet IP addresses and a VRRP timer.
 * The constructor builds the widgets, loads the current values from the node's LeoNodeSysConfig,
 * then attaches input filters, and that order matters because each step uses what the one before
 * set up. When the redundancy checkbox is selected, doOk runs validateConfig's chain of
 * dialogs-on-failure checks. It asks for confirmation when the values that trigger a reboot have
 * changed, then writes the values back into the same redundancy config object that was read at
 * load time.
 */
package com.renrator.nms.client.view.leo.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.smt.util.DocumentSizeFilter;
import com.renrator.smt.util.RenratorDocumentListener;

import java.awt.EventQueue;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Gateway Server Redundancy Configuration Panel
 * 
 *
 */
public class RedundancyConfigPanel extends AbstractConfigPanel {

	/**
	 * Href to the node whose config is being panelled
	 */
	private NmsNode panelNode;
	
	/**
	 * Node system config cast to LeoNodeSysConfig; initData reads the redundancy values from it
	 * and doOk writes them back, so both work on the same object.
	 */
	private LeoNodeSysConfig leoSc;
	
	/**
	 * Redundancy States
	 */
	private byte state;
	
	/**
	 * Tooltip text applied to all eight octet fields in initComponents.
	 */
	private String rGwTip;
	
		
	/**
	 * Order is required: initComponents creates the widgets that initData fills, and initData
	 * fills the octet field arrays that addValidation hands to the two document listeners.
	 */
	public RedundancyConfigPanel(NmsNode node) {
		
			panelNode=node;
			// The cast assumes the node's system config is a LeoNodeSysConfig; any other type
			// throws ClassCastException here.
			leoSc=(LeoNodeSysConfig)node.getNodeSysConfig();
			primGwTip=new String("Enter the gateway server Primary IP Address in dotted decimal notation");
			secGwTip=new String("Enter the gateway server secondary IP Address in dotted decimal notation");
			
			initComponents();
			initData();
			addValidation();
	}
	
	/**
	 * Initialize the Redundancy Config Panel with Current Values
	 * 
	 */
	public void initData()
	{
		// The loaded state is kept in a field so doOk can tell whether the user toggled redundancy
		// and so needs the reboot confirmation.
		state=leoSc.getRedundancyConfig().getRedundancyState();
		// 1 = redundancy enabled
		if(state == 1){
			// The label text is built from the stored role, for example "Gateway Server configured
			// as Primary" when the server type byte is 1; any other value is shown as Secondary.
			StringBuffer svrString=new StringBuffer("Gateway Server configured as ");
			byte svrType=leoSc.getRedundancyConfig().getGwServerType();
			// 1 = primary gateway server
			if(svrType==1){
				primaryRadioButton.setSelected(true);
				svrString.append("Primary");
			}else{
				secondaryRadioButton.setSelected(true);
				svrString.append("Secondary");
			}
			
			// Once redundancy is already enabled, the role buttons are hidden and the label shows
			// the fixed role, so the role cannot be changed from this panel. doOk still reads the
			// hidden button's selection.
			primaryRadioButton.setVisible(false);
			secondaryRadioButton.setVisible(false);
			svrTypeLabel.setText(svrString.toString());
			redundancyCombo.setSelected(true);
		}else{
			redundancyCombo.setSelected(false);
		}
		// Field enablement follows the checkbox state set just above; calling this earlier would
		// use the checkbox's default state.
		enableDisableRedundancy();
				
		// The loaded ID is kept for change detection in doOk. The short value widens into the int
		// field.
		vrrpId=leoSc.getRedundancyConfig().getVrrpId();
		vrrpIdTextField.setText(Short.toString(leoSc.getRedundancyConfig().getVrrpId()));
		
		// These arrays map each octet field to its position 0 to 3; the '.' key handlers use them
		// to move focus to the next octet.
		priIpAddrFieldArray[0]=priGwsIp1;
		priIpAddrFieldArray[1]=priGwsIp2;
		priIpAddrFieldArray[2]=priGwsIp3;
		priIpAddrFieldArray[3]=priGwsIp4;
		
		priIpAddr=RenratorIpAddress.getIpAddressString(leoSc.getRedundancyConfig().getPriIpAddress());
		String[] priGwOctets=priIpAddr.split("\\.");
		priGwsIp1.setText(priGwOctets[0]);
		priGwsIp2.setText(priGwOctets[1]);
		priGwsIp3.setText(priGwOctets[2]);
		priGwsIp4.setText(priGwOctets[3]);
		
		secIpAddrFieldArray[0]=secGwsIp1;
		secIpAddrFieldArray[1]=secGwsIp2;
		secIpAddrFieldArray[2]=secGwsIp3;
		secIpAddrFieldArray[3]=secGwsIp4;
		secIpAddr=RenratorIpAddress.getIpAddressString(leoSc.getRedundancyConfig().getSecIpAddress());
		String[] secGwOctets=secIpAddr.split("\\.");
		secGwsIp1.setText(secGwOctets[0]);
		secGwsIp2.setText(secGwOctets[1]);
		secGwsIp3.setText(secGwOctets[2]);
		secGwsIp4.setText(secGwOctets[3]);
		
		// The timer field shows the stored STP delay, which doOk later writes back from this same
		// field.
		vrrpTimerTextField.setText(Integer.toString(leoSc.getRedundancyConfig().getStpDelay()));
		
	}
	

	/**
	 * Cancel needs no rollback: nothing is written to the config until doOk succeeds.
	 */
	@Override
	public void doCancel(Object param) {
			
	}
	
	
	/**
	 *   
	 * @return status true/false
	 * 
	 * Reason : check for Invalid Values 
	 */
	
	public boolean validateConfig() {
		
		// Redundancy ID must parse as a short and fall within 1 to 255. For example, "0" and "256"
		// fail the range check, while "abc" or "40000" make parseShort throw, which shows the
		// exception dialog instead.
		try{
			short vrrpId=Short.parseShort(vrrpIdTextField.getText());
			if( (vrrpId<=0) || (vrrpId>255)){
						JOptionPane.showMessageDialog(this, "Invalid Gateway Server Redundancy Configuration. Please enter a valid Redundancy Identifer(1-255).", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
						return false;
			}
		}catch(Exception e){
			// Any parse failure, including an empty field, ends up here, and the method returns
			// false.
			JOptionPane.showMessageDialog(this, "Exception occured while processing Gateway Server Redundancy Configuration. Please enter a valid Redundancy Identifer(1-255).", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The sentinels are replaced by the parsed addresses before any check reads them; a parse
		// failure jumps to the catch below.
		int secGwsIpAddress = -1;
		int priGwsIpAddress = -1;
				
		try{
	        String priIpString=priGwsIp1.getText().concat("."+priGwsIp2.getText()).concat("."+priGwsIp3.getText()).concat("."+priGwsIp4.getText());
	        priGwsIpAddress =RenratorIpAddress.getIpAddress(priIpString);
	       
	        
	        String secIpString=secGwsIp1.getText().concat("."+secGwsIp2.getText()).concat("."+secGwsIp3.getText()).concat("."+secGwsIp4.getText());
	        secGwsIpAddress =RenratorIpAddress.getIpAddress(secIpString);
		
	        // The gateway server's own IP and mask come from the node's current config and are the
	        // reference for the identity and subnet checks that follow.
	        NewGatewayServerConfig gwSvrConfig = panelNode.getNodeSysConfig().getNewGatewayServerConfig();
	        int gwaySvrIpAddress = gwSvrConfig.getGwSrvPriIp();
	        int gwaySvrIpMask = gwSvrConfig.getGwSrvIpMask();
		        
			// Checks run in a fixed order, and the first failure shows its dialog and returns
			// false. An all-zero address, the value the checkbox handler writes when redundancy is
			// turned off, is rejected first.
			if(secGwsIpAddress == 0 || priGwsIpAddress == 0){
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary/Secondary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
                                        
			}
			// Each address then goes through the shared address validator, called with false as
			// its second argument; the rejected address is included in the message.
			if(!RenratorUtil.validateIpAddr(priGwsIpAddress, false)){
                      JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary_IP_Address")+" "+RenratorIpAddress.getIpAddressString(priGwsIpAddress), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
			}
			if(!RenratorUtil.validateIpAddr(secGwsIpAddress, false)){
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Secondary_IP_Address")+" "+RenratorIpAddress.getIpAddressString(secGwsIpAddress), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                   return false;
			}
			 
                // Neither redundancy address may equal the other, the gateway server IP or the
                // mesh interface IP of the node.
                if(secGwsIpAddress==priGwsIpAddress){
             			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Secondary_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                        return false;
                }
                if(gwaySvrIpAddress==priGwsIpAddress){
             			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                        return false;
                }
                if(priGwsIpAddress == panelNode.getNodeSysConfig().getMc().getNia().getIpAddr()) {
      			  JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Primary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                       	   return false;
                }
                if(gwaySvrIpAddress==secGwsIpAddress){
             			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Secondary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                }
                if(secGwsIpAddress == panelNode.getNodeSysConfig().getMc().getNia().getIpAddr()) {
   			  		JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Secondary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                if((secGwsIpAddress & gwaySvrIpMask) != (priGwsIpAddress & gwaySvrIpMask)){
    		 		JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Secondary_IP_Address_must_be_in_the_same_subnet"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // Neither address may match any gateway interface IP. With an empty interface list
                // the loop does nothing and the check passes.
                Iterator<NewGatewayInterfaceConfig> iter=gwSvrConfig.getGatewayInterfacesConfig().iterator();
                while(iter.hasNext()){
                	NewGatewayInterfaceConfig gwiIntf=iter.next();
                	if(priGwsIpAddress == gwiIntf.getIntfIp()){
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
      				return false;
                	}
                	if(secGwsIpAddress == gwiIntf.getIntfIp()){
                		JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Secondary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                	}
                }

		} catch (Exception ep) {
			// Catches parse errors from getIpAddress and any other exception raised during the
			// checks, and reports them all as an invalid address.
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary/Secondary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
		}
		 
		 
		 return true;
	
	}
	
	
	/**
	 * Accepts updates from the GUI and updates the LeoNetwork Config
	 * 
	 * @return true if the configuration was accepted
	 */
	@Override
	public boolean doOk(Object param) {
		
		
			
			// With the checkbox cleared, validation is skipped and redState stays 0, so only the
			// disabled state is saved below.
			boolean valid=true;
			byte redState=0;
			// The checkbox alone decides the new state: 1 when selected, 0 otherwise.
			if(redundancyCombo.isSelected()){
				redState=1;
				valid=validateConfig();
			}
			if(valid){
			
			// The role defaults to 0 (secondary) unless the primary button is selected. When the
			// buttons are hidden, their selection still holds the role loaded in initData.
			byte svrType=0;
			if(primaryRadioButton.isSelected())
					svrType=1;
		
			
			int secGwsIpAddress = -1;
			int priGwsIpAddress = -1;
			String priIpString;
			String secIpString;
	        // The addresses are parsed again here because validateConfig keeps no results. When
	        // the checkbox is cleared the fields hold "0" octets, which still parse.
	        try{
	        	priIpString=priGwsIp1.getText().concat("."+priGwsIp2.getText()).concat("."+priGwsIp3.getText()).concat("."+priGwsIp4.getText());
		        priGwsIpAddress =RenratorIpAddress.getIpAddress(priIpString);
		        
		        secIpString=secGwsIp1.getText().concat("."+secGwsIp2.getText()).concat("."+secGwsIp3.getText()).concat("."+secGwsIp4.getText());
		        secGwsIpAddress =RenratorIpAddress.getIpAddress(secIpString);
		} catch (Exception ep) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary/Secondary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
		}

			
			
			// The timer must parse in every case, including the "0" written on disable. The 5 to
			// 60 second range applies only when redundancy is enabled: 4 and 61 are rejected, 5
			// and 60 pass. The two-digit filter already caps typed input at 99.
			int duration;
			try{
				duration = Integer.parseInt(vrrpTimerTextField.getText());
			}catch(NumberFormatException e){
				JOptionPane.showMessageDialog(this, "VRRP Timer out of range!");
				return false;
			}
			if (redundancyCombo.isSelected() && (duration < 5 || duration > 60)){
				JOptionPane.showMessageDialog(this, "VRRP Timer out of range!");
				return false;
			}
			
			if(state!=redState ||
					vrrpId!=Short.parseShort(vrrpIdTextField.getText()) ||
					 !priIpAddr.equals(priIpString) ||
					 !secIpAddr.equals(secIpString)){
				int answer=JOptionPane.showConfirmDialog(this, "Changing Redundancy configuration will cause the node to reboot.\nDo you wish to continue?", "Gateway Redundancy Configuration Change",JOptionPane.YES_NO_OPTION);
				if(answer!=JOptionPane.YES_OPTION)
					return false;
			}
			
			// ID, addresses, role and timer are written only when enabling; disabling writes only
			// the state and keeps the earlier values in the config.
			if(redState == 1){
				short vrrpId=Short.parseShort(vrrpIdTextField.getText());
				leoSc.getRedundancyConfig().setVrrpId(vrrpId);
				leoSc.getRedundancyConfig().setPriIpAddress(priGwsIpAddress);
				leoSc.getRedundancyConfig().setSecIpAddress(secGwsIpAddress);
				leoSc.getRedundancyConfig().setGwServerType(svrType);
				leoSc.getRedundancyConfig().setStpDelay(duration);
			}
			
			// Update the Node in the Config Panel
			leoSc.getRedundancyConfig().setRedundancyState(redState);
			// The inherited config fields are set to this node and its mesh ID so the caller knows
			// which node changed.
			config = panelNode;
			configMeshId=panelNode.getMeshId();
			return true;
			}
		return false;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// The panel is created on the event dispatch thread, as Swing requires for component
		// construction.
		EventQueue.invokeLater(new Runnable() {
            public void run() {
            	new RedundancyConfigPanel(null).setVisible(true);
            }
        });

	}
	
	/**
	 * Runs after initData, so the loaded values are inserted before the filters and listeners are
	 * attached. Each octet document accepts at most three digits and shares one listener per
	 * address, built over that address's four-field array.
	 */
	private void addValidation(){
		RenratorDocumentListener pridocListener = new RenratorDocumentListener(priIpAddrFieldArray );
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
        
        
        RenratorDocumentListener secdocListener = new RenratorDocumentListener(secIpAddrFieldArray );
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
        
        // The timer field gets a two-digit numeric filter, so it accepts at most 99, and uses the
        // secondary address listener.
        AbstractDocument vrppTimerDoc = (AbstractDocument) vrrpTimerTextField.getDocument();
        vrppTimerDoc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9]+"));
        vrppTimerDoc.addDocumentListener(secdocListener);
        
        
	}
	
	/**
	 * Every editable input follows the checkbox state; the labels and the checkbox itself stay
	 * enabled so redundancy can be turned back on.
	 */
	private void enableDisableRedundancy(){
		boolean enable=redundancyCombo.isSelected();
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
		vrrpTimerTextField.setEnabled(enable);
	}
	

    

/**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always 
     * regenerated by the Form Editor.
     */
    
    private void initComponents() {

        // Form layout: row 0 holds the checkbox, row 1 the role panel, row 2 the ID, rows 3 and 4
        // the two addresses, and row 6 the timer.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel7 = new javax.swing.JPanel();
        redundancyCombo = new javax.swing.JCheckBox();
        servTypePanel = new javax.swing.JPanel();
        svrTypeLabel = new javax.swing.JLabel();
        primaryRadioButton = new javax.swing.JRadioButton();
        secondaryRadioButton = new javax.swing.JRadioButton();
        vrrpIdLabel = new javax.swing.JLabel();
        vrrpIdTextField = new javax.swing.JTextField();
        secGwlabel1 = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        priGwsIp1 = new javax.swing.JTextField();
        jLabel55 = new javax.swing.JLabel();
        priGwsIp2 = new javax.swing.JTextField();
        jLabel56 = new javax.swing.JLabel();
        priGwsIp3 = new javax.swing.JTextField();
        jLabel57 = new javax.swing.JLabel();
        priGwsIp4 = new javax.swing.JTextField();
        secGwlabel2 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        secGwsIp1 = new javax.swing.JTextField();
        jLabel58 = new javax.swing.JLabel();
        secGwsIp2 = new javax.swing.JTextField();
        jLabel59 = new javax.swing.JLabel();
        secGwsIp3 = new javax.swing.JTextField();
        jLabel60 = new javax.swing.JLabel();
        secGwsIp4 = new javax.swing.JTextField();
        vrrpTimerTextField = new javax.swing.JTextField();
        vrppTimerLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        // 2147483647 is Integer.MAX_VALUE, so the panel may grow to any width while its height is
        // capped at 500.
        setMaximumSize(new java.awt.Dimension(2147483647, 500));
        setMinimumSize(new java.awt.Dimension(408, 400));
        setPreferredSize(new java.awt.Dimension(408, 400));
        setLayout(new java.awt.BorderLayout());

        jPanel7.setMinimumSize(new java.awt.Dimension(400, 400));
        jPanel7.setPreferredSize(new java.awt.Dimension(400, 400));
        jPanel7.setLayout(new java.awt.GridBagLayout());

        redundancyCombo.setText(Utils.getBundleString("Enable_Gateway_Redundancy"));
        redundancyCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redundancyComboActionPerformed(evt);
            }
        });
        // This constraints object is replaced before each add, so no settings carry over from one
        // component to the next.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(redundancyCombo, gridBagConstraints);

        servTypePanel.setEnabled(false);
        servTypePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        svrTypeLabel.setText(Utils.getBundleString("Server_Type_:"));
        servTypePanel.add(svrTypeLabel);

        // The button group makes the two role buttons mutually exclusive. Primary starts selected,
        // so doOk saves type 1 unless the user picks secondary or initData loads another role.
        buttonGroup1.add(primaryRadioButton);
        primaryRadioButton.setSelected(true);
        primaryRadioButton.setText(Utils.getBundleString("Primary_GWS"));
        primaryRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                primaryRadioButtonActionPerformed(evt);
            }
        });
        servTypePanel.add(primaryRadioButton);

        buttonGroup1.add(secondaryRadioButton);
        secondaryRadioButton.setText(Utils.getBundleString("Secondary_GWS"));
        secondaryRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                secondaryRadioButtonActionPerformed(evt);
            }
        });
        servTypePanel.add(secondaryRadioButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        jPanel7.add(servTypePanel, gridBagConstraints);

        vrrpIdLabel.setText(Utils.getBundleString("Redundancy_ID_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(vrrpIdLabel, gridBagConstraints);

        vrrpIdTextField.setMinimumSize(new java.awt.Dimension(45, 20));
        vrrpIdTextField.setPreferredSize(new java.awt.Dimension(45, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(vrrpIdTextField, gridBagConstraints);

        secGwlabel1.setText(Utils.getBundleString("Primary_IP_Address:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(secGwlabel1, gridBagConstraints);

        // Each address row lays its four octet fields and three "." labels out horizontally, so
        // the row reads like a dotted address.
        jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.LINE_AXIS));

        priGwsIp1.setColumns(3);
        priGwsIp1.setToolTipText(rGwTip);
        priGwsIp1.setMinimumSize(new java.awt.Dimension(37, 19));
        priGwsIp1.setName("firstOctet"); // NOI18N
        // Only octets 1 to 3 get '.' key listeners; the fourth octet has no next field to jump to.
        priGwsIp1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                priGwsIp1KeyTyped(evt);
            }
        });
        jPanel12.add(priGwsIp1);

        jLabel55.setText(".");
        jPanel12.add(jLabel55);

        priGwsIp2.setColumns(3);
        priGwsIp2.setToolTipText(rGwTip);
        priGwsIp2.setMinimumSize(new java.awt.Dimension(37, 19));
        priGwsIp2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                priGwsIp2KeyTyped(evt);
            }
        });
        jPanel12.add(priGwsIp2);

        jLabel56.setText(".");
        jPanel12.add(jLabel56);

        priGwsIp3.setColumns(3);
        priGwsIp3.setToolTipText(rGwTip);
        priGwsIp3.setMinimumSize(new java.awt.Dimension(37, 19));
        priGwsIp3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                priGwsIp3KeyTyped(evt);
            }
        });
        jPanel12.add(priGwsIp3);

        jLabel57.setText(".");
        jPanel12.add(jLabel57);

        priGwsIp4.setColumns(3);
        priGwsIp4.setToolTipText(rGwTip);
        priGwsIp4.setMinimumSize(new java.awt.Dimension(37, 19));
        // The fourth octet field has no key listener, so typing '.' there is left to the document
        // filter.
        priGwsIp4.setName("lastOctet"); // NOI18N
        jPanel12.add(priGwsIp4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(jPanel12, gridBagConstraints);

        secGwlabel2.setText(Utils.getBundleString("Secondary_IP_Address:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(secGwlabel2, gridBagConstraints);

        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.LINE_AXIS));

        secGwsIp1.setColumns(3);
        secGwsIp1.setToolTipText(rGwTip);
        secGwsIp1.setMinimumSize(new java.awt.Dimension(37, 19));
        secGwsIp1.setName("firstOctet"); // NOI18N
        secGwsIp1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                secGwsIp1KeyTyped(evt);
            }
        });
        jPanel13.add(secGwsIp1);

        jLabel58.setText(".");
        jPanel13.add(jLabel58);

        secGwsIp2.setColumns(3);
        secGwsIp2.setToolTipText(rGwTip);
        secGwsIp2.setMinimumSize(new java.awt.Dimension(37, 19));
        secGwsIp2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                secGwsIp2KeyTyped(evt);
            }
        });
        jPanel13.add(secGwsIp2);

        jLabel59.setText(".");
        jPanel13.add(jLabel59);

        secGwsIp3.setColumns(3);
        secGwsIp3.setToolTipText(rGwTip);
        secGwsIp3.setMinimumSize(new java.awt.Dimension(37, 19));
        secGwsIp3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                secGwsIp3KeyTyped(evt);
            }
        });
        jPanel13.add(secGwsIp3);

        jLabel60.setText(".");
        jPanel13.add(jLabel60);

        secGwsIp4.setColumns(3);
        secGwsIp4.setToolTipText(rGwTip);
        secGwsIp4.setMinimumSize(new java.awt.Dimension(37, 19));
        secGwsIp4.setName("lastOctet"); // NOI18N
        jPanel13.add(secGwsIp4);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(jPanel13, gridBagConstraints);

        vrrpTimerTextField.setDragEnabled(true);
        vrrpTimerTextField.setMinimumSize(new java.awt.Dimension(40, 20));
        vrrpTimerTextField.setPreferredSize(new java.awt.Dimension(40, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // The timer field and its range label are placed in the same cell at column 1, row 6.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(vrrpTimerTextField, gridBagConstraints);

        // The range shown here matches the 5 to 60 check in doOk.
        vrppTimerLabel.setText("(5-60)Secs");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(vrppTimerLabel, gridBagConstraints);

        jLabel1.setText(Utils.getBundleString("VRRP_Timer:"));
        jLabel1.setMaximumSize(new java.awt.Dimension(90, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(90, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(jLabel1, gridBagConstraints);

        add(jPanel7, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clearing the checkbox writes "0" into every address octet, the ID and the timer, so doOk can
     * still parse them when saving the disabled state. Checking it again leaves those zeros in
     * place for the user to replace.
     */
    private void redundancyComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_redundancyComboActionPerformed
    	boolean isGwsRedundant=redundancyCombo.isSelected();
    	
    	if(!isGwsRedundant){
    		
    		priGwsIp1.setText("0");
    		priGwsIp2.setText("0");
    		priGwsIp3.setText("0");
    		priGwsIp4.setText("0");
    		
    		secGwsIp1.setText("0");
    		secGwsIp2.setText("0");
    		secGwsIp3.setText("0");
    		secGwsIp4.setText("0");
    		vrrpIdTextField.setText("0");
    		vrrpTimerTextField.setText("0");
    		
    	}
    	enableDisableRedundancy();
    }//GEN-LAST:event_redundancyComboActionPerformed

    /**
     * Typing '.' in a non-empty primary octet moves focus to the next octet and selects its text,
     * so a user can type a dotted address straight through.
     */
    private void primaryIpKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_primaryIpKeyTyped
        if(evt.getKeyChar() == '.'){
        	JTextField source=(JTextField)evt.getSource();
        	// An empty octet keeps focus, so '.' cannot skip an octet.
        	if(source.getText().length()<1){
        		return;
        	}
        	// Only indices 0 to 2 are searched, so the i+1 lookup stays inside the four-element
        	// array.
        	for(int i=0;i<3;i++){
        		if(source==priIpAddrFieldArray[i]){
        			priIpAddrFieldArray[i+1].requestFocus();
        			priIpAddrFieldArray[i+1].selectAll();
        			// The '.' is consumed so it is not inserted into the field it was typed in.
        			evt.consume();
         			return;
        		}
        	}
        }

    }//GEN-LAST:event_primaryIpKeyTyped

    /**
     * Same '.' focus-advance logic as the primary handler, applied to the secondary octet array.
     */
    private void secondaryIpKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_secondaryIpKeyTyped

        if(evt.getKeyChar() == '.'){
        	JTextField source=(JTextField)evt.getSource();
        	if(source.getText().length()<1){
        		return;
        	}
        	for(int i=0;i<3;i++){
        		if(source==secIpAddrFieldArray[i]){
        			secIpAddrFieldArray[i+1].requestFocus();
        			secIpAddrFieldArray[i+1].selectAll();
        			evt.consume();
        			return;
           		}
        	}
        }
    }//GEN-LAST:event_secondaryIpKeyTyped

    /**
     * Blanks both addresses if redundancy is off; enableDisableRedundancy then keeps the field
     * states in step with the checkbox.
     */
    private void primaryRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_primaryRadioButtonActionPerformed
    	isGwsRedundant=redundancyCombo.isSelected();
    	
    	if(!isGwsRedundant){
    		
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
    }//GEN-LAST:event_primaryRadioButtonActionPerformed

    private void secondaryRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_secondaryRadioButtonActionPerformed
    	// The checkbox is forced on first, so the blanking branch below never runs when secondary
    	// is chosen.
    	redundancyCombo.setSelected(true);
    	isGwsRedundant=redundancyCombo.isSelected();
    	
    	if(!isGwsRedundant){
    		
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
    }//GEN-LAST:event_secondaryRadioButtonActionPerformed

    /**
     * Each octet listener delegates to the shared handler for its address, which finds the field's
     * position through the event source.
     */
    private void secGwsIp1KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_secGwsIp1KeyTyped
        secondaryIpKeyTyped(evt);
    }//GEN-LAST:event_secGwsIp1KeyTyped

    private void secGwsIp2KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_secGwsIp2KeyTyped
       secondaryIpKeyTyped(evt);
    }//GEN-LAST:event_secGwsIp2KeyTyped

    private void secGwsIp3KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_secGwsIp3KeyTyped
       secondaryIpKeyTyped(evt);
    }//GEN-LAST:event_secGwsIp3KeyTyped

    /**
     * Primary octets 1 to 3 delegate the same way to primaryIpKeyTyped.
     */
    private void priGwsIp1KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_priGwsIp1KeyTyped
        primaryIpKeyTyped(evt);
    }//GEN-LAST:event_priGwsIp1KeyTyped

    private void priGwsIp2KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_priGwsIp2KeyTyped
        primaryIpKeyTyped(evt);
    }//GEN-LAST:event_priGwsIp2KeyTyped

    private void priGwsIp3KeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_priGwsIp3KeyTyped
        primaryIpKeyTyped(evt);
    }//GEN-LAST:event_priGwsIp3KeyTyped


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel55;
    private javax.swing.JLabel jLabel56;
    private javax.swing.JLabel jLabel57;
    private javax.swing.JLabel jLabel58;
    private javax.swing.JLabel jLabel59;
    private javax.swing.JLabel jLabel60;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JTextField priGwsIp1;
    private javax.swing.JTextField priGwsIp2;
    private javax.swing.JTextField priGwsIp3;
    private javax.swing.JTextField priGwsIp4;
    private javax.swing.JRadioButton primaryRadioButton;
    private javax.swing.JCheckBox redundancyCombo;
    private javax.swing.JLabel secGwlabel1;
    private javax.swing.JLabel secGwlabel2;
    private javax.swing.JTextField secGwsIp1;
    private javax.swing.JTextField secGwsIp2;
    private javax.swing.JTextField secGwsIp3;
    private javax.swing.JTextField secGwsIp4;
    private javax.swing.JRadioButton secondaryRadioButton;
    private javax.swing.JPanel servTypePanel;
    private javax.swing.JLabel svrTypeLabel;
    private javax.swing.JLabel vrppTimerLabel;
    private javax.swing.JLabel vrrpIdLabel;
    private javax.swing.JTextField vrrpIdTextField;
    private javax.swing.JTextField vrrpTimerTextField;
    // End of variables declaration//GEN-END:variables
	private final int SEC_GWS_FIELD_ARRAY_SIZE=4;
	/**
	 * Arrays of the four octet fields for each address, filled in initData, used for focus moves
	 * and handed to the document listeners.
	 */
	private JTextField[] priIpAddrFieldArray=new JTextField[SEC_GWS_FIELD_ARRAY_SIZE];
	private JTextField[] secIpAddrFieldArray=new JTextField[SEC_GWS_FIELD_ARRAY_SIZE];
	
	/**
	 * Dotted strings loaded in initData; doOk compares the typed text against them to decide
	 * whether to show the reboot prompt.
	 */
	private String priIpAddr;
	private String secIpAddr;
	
	private String primGwTip;
	private String secGwTip;
    
    /**
     * isGwsRedundant is rewritten from the checkbox by the role button handlers.
     */
    private boolean isGwsRedundant,isRedundancyChanged;
    /**
     * vrrpId holds the ID loaded in initData and is compared with the field's value in doOk.
     */
    private int vrrpId, vrrpTimer;
    
}
