package com.renrator.nms.client.view.panels;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

@SuppressWarnings("serial")
public class GatewayServerConfigPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Cap on interface entries when userNewGwiLimit is false; compared as size() >
	 * MAX_NUM_INTERFACES-1, so exactly 16 entries disables Add.
	 */
	private byte MAX_NUM_INTERFACES = 16;

	/**
	 * When true, the interface cap becomes a fixed 30 instead of MAX_NUM_INTERFACES.
	 */
	private boolean userNewGwiLimit = false;

	private JButton addButton;

	private JRadioButton aesDisableRadioButton;

	private JRadioButton aesEnable128RadioButton;

	private JRadioButton aesEnable256RadioButton;

	private JTextField aesTextField;

	private JComboBox capacityComboBox;

	private JTextField gwiGw1TextField;

	private JTextField gwiGw2TextField;

	private JTextField gwiGw3TextField;

	private JTextField gwiGw4TextField;

	private JTextField gwiIp1TextField;

	private JTextField gwiIp2TextField;

	private JTextField gwiIp3TextField;

	private JTextField gwiIp4TextField;

	private JTextField gwiMask1TextField;

	private JTextField gwiMask2TextField;

	private JTextField gwiMask3TextField;

	private JTextField gwiMask4TextField;

	private JRadioButton gwiPort1RadioButton;

	private JRadioButton gwiPort2RadioButton;

	private JRadioButton gwiPort3RadioButton;

	private JRadioButton gwiPort4RadioButton;

	private JTextField nameTextField;

	private JTextField primSvrGw1TextField;

	private JTextField primSvrGw2TextField;

	private JTextField primSvrGw3TextField;

	private JTextField primSvrGw4TextField;

	private JTextField primSvrIp1TextField;

	private JTextField primSvrIp2TextField;

	private JTextField primSvrIp3TextField;

	private JTextField primSvrIp4TextField;

	private JTextField primSvrMask1TextField;

	private JTextField primSvrMask2TextField;

	private JTextField primSvrMask3TextField;

	private JTextField primSvrMask4TextField;

	private JRadioButton primaryRadioButton;

	private JCheckBox redundancyCombo;

	private JCheckBox removeCheckBox;

	private JRadioButton ripPort1RadioButton;

	private JRadioButton ripPort1RadioButton1;

	private JRadioButton ripPort2RadioButton;

	private JRadioButton ripPort2RadioButton1;

	private JRadioButton ripPort3RadioButton;

	private JRadioButton ripPort3RadioButton1;

	private JRadioButton ripPort4RadioButton;

	private JRadioButton ripPort4RadioButton1;

	private JTextField secGwsIp1;

	private JTextField secGwsIp2;

	private JTextField secGwsIp3;

	private JTextField secGwsIp4;

	private JTextField secSvrGw1TextField;

	private JTextField secSvrGw2TextField;

	private JTextField secSvrGw3TextField;

	private JTextField secSvrGw4TextField;

	private JTextField secSvrMask1TextField;

	private JTextField secSvrMask2TextField;

	private JTextField secSvrMask3TextField;

	private JTextField secSvrMask4TextField;

	private JRadioButton secondaryRadioButton;

	private NmsNode panelNode;

	private NmsNodeCollection nmsNodeCollection;

	private RenratorJTablePanel castGwiListTablePanel;

	private JTextField[] primGwsfieldArray = new JTextField[12];

	private JTextField[] secGwsFieldArray=new JTextField[4];

	private JTextField[] gwiFieldArray=new JTextField[12];

	private String ipTip;

	private String ripTip;

	private String maskTip;

	private String gwTip;

	private String rMaskTip;

	private String rGwTip;

	private ArrayList<JRadioButton> primSvrPortRadioButtonArray = new ArrayList<JRadioButton>();

	private ArrayList<JRadioButton> secSvrPortRadioButtonArray = new ArrayList<JRadioButton>();

	private ArrayList<JRadioButton> gwiPortRadioButtonArray = new ArrayList<JRadioButton>();

	/**
	 * Its size is the interface count checked by enableDisableAddButton, so the button state must
	 * be re-evaluated after every add or remove.
	 */
	private ArrayList<NewGatewayInterfaceConfig> newgwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();
	
	private boolean isEditing = false;

	private String defaultCapacity ;

	
	private void initToolTips()
	{
		ipTip = new String("Enter the IP address in dotted decimal notation");
		ripTip = new String("Enter the gateway server IP address in dotted decimal notation");
		maskTip = new String("Enter the subnet mask in dotted decimal notation");
		gwTip = new String("Enter the default gateway in dotted decimal notation");
		rMaskTip = new String("Enter the gateway server subnet mask in dotted decimal notation");
		rGwTip = new String("Enter the gateway server default gateway in dotted decimal notation");
	}
	
	/**
	 * Fixes the octet order used by every loop and listener: indices 0-3 hold the IP, 4-7 the mask
	 * and 8-11 the gateway, most significant octet first. Must run after the text fields exist and
	 * before addValidation, which hands these arrays to the document listeners.
	 */
	private void createFieldArray()
	{
		primGwsfieldArray[0] = primSvrIp1TextField;
		primGwsfieldArray[1] = primSvrIp2TextField;
		primGwsfieldArray[2] = primSvrIp3TextField;
		primGwsfieldArray[3] = primSvrIp4TextField;
		primGwsfieldArray[4] = primSvrMask1TextField;
		primGwsfieldArray[5] = primSvrMask2TextField;
		primGwsfieldArray[6] = primSvrMask3TextField;
		primGwsfieldArray[7] = primSvrMask4TextField;
		primGwsfieldArray[8] = primSvrGw1TextField;
		primGwsfieldArray[9] = primSvrGw2TextField;
		primGwsfieldArray[10] = primSvrGw3TextField;
		primGwsfieldArray[11] = primSvrGw4TextField;

		secGwsFieldArray[0] = secGwsIp1;
		secGwsFieldArray[1] = secGwsIp2;
		secGwsFieldArray[2] = secGwsIp3;
		secGwsFieldArray[3] = secGwsIp4;

		gwiFieldArray[0] = gwiIp1TextField;
		gwiFieldArray[1] = gwiIp2TextField;
		gwiFieldArray[2] = gwiIp3TextField;
		gwiFieldArray[3] = gwiIp4TextField;
		gwiFieldArray[4] = gwiMask1TextField;
		gwiFieldArray[5] = gwiMask2TextField;
		gwiFieldArray[6] = gwiMask3TextField;
		gwiFieldArray[7] = gwiMask4TextField;
		gwiFieldArray[8] = gwiGw1TextField;
		gwiFieldArray[9] = gwiGw2TextField;
		gwiFieldArray[10] = gwiGw3TextField;
		gwiFieldArray[11] = gwiGw4TextField;
	}

	/**
	 * List position 0 is port 1. clearAddSettings relies on that to reset the interface port to
	 * the first button.
	 */
	private void createPortArray()
	{
		primSvrPortRadioButtonArray.add(ripPort1RadioButton);
		primSvrPortRadioButtonArray.add(ripPort2RadioButton);
		primSvrPortRadioButtonArray.add(ripPort3RadioButton);
		primSvrPortRadioButtonArray.add(ripPort4RadioButton);

		secSvrPortRadioButtonArray.add(ripPort1RadioButton1);
		secSvrPortRadioButtonArray.add(ripPort2RadioButton1);
		secSvrPortRadioButtonArray.add(ripPort3RadioButton1);
		secSvrPortRadioButtonArray.add(ripPort4RadioButton1);

		gwiPortRadioButtonArray.add(gwiPort1RadioButton);
		gwiPortRadioButtonArray.add(gwiPort2RadioButton);
		gwiPortRadioButtonArray.add(gwiPort3RadioButton);
		gwiPortRadioButtonArray.add(gwiPort4RadioButton);
	}

	/**
	 * Returns the interface entry area to its blank "Add" state: empty octets, port 1, default
	 * capacity and no table row selected. The Add button is then re-checked against the current
	 * list size.
	 */
	private void clearAddSettings()
	{
		// The bound of 12 must match the length of gwiFieldArray; a longer array would leave
		// fields uncleared, and a shorter one would throw.
		for(int i=0;i<12;i++){
			JTextField tf = gwiFieldArray[i];
			tf.setText("");
		}

		gwiPortRadioButtonArray.get(0).setSelected(true);
		// defaultCapacity must already be set, or the combo is given a null selection.
		capacityComboBox.setSelectedItem(defaultCapacity);
		castGwiListTablePanel.getTable().clearSelection();
		
		addButton.setText(Utils.getBundleString("Add"));
    	enableDisableAddButton();

	}

	/**
	 * The Add button stays enabled only while the interface list is below its cap: with
	 * userNewGwiLimit the cap is 30 (size 29 enables, size 30 disables), otherwise
	 * MAX_NUM_INTERFACES, so 15 enables and 16 disables.
	 */
	private void enableDisableAddButton(){
			if(userNewGwiLimit){
				if(newgwSvrConfigAry.size()>29){
					addButton.setEnabled(false);
				}
				else{
					addButton.setEnabled(true);
				}
			}
			else{
				if(newgwSvrConfigAry.size()> MAX_NUM_INTERFACES-1){
					addButton.setEnabled(false);
				}
				else{
					addButton.setEnabled(true);
				}
			}
		
	}
	
	/**
	 * Disables every gateway server control. The name field and Remove checkbox are left as they
	 * were, so callers still control those two separately.
	 */
	private void disableGWSSettingsForGWSC()
	{
		boolean enable = false;
		for(int i=0;i<12;i++){
			primGwsfieldArray[i].setEnabled(enable);
		}

		for(int i=0;i<4;i++){
			secGwsFieldArray[i].setEnabled(enable);
		}

		primaryRadioButton.setEnabled(enable);
		secondaryRadioButton.setEnabled(enable);
		ripPort1RadioButton.setEnabled(enable);
		ripPort2RadioButton.setEnabled(enable);
		ripPort3RadioButton.setEnabled(enable);
		ripPort4RadioButton.setEnabled(enable);
		redundancyCombo.setEnabled(enable);
		aesTextField.setEnabled(enable);
		aesDisableRadioButton.setEnabled(enable);
		aesEnable128RadioButton.setEnabled(enable);
		aesEnable256RadioButton.setEnabled(enable);
	}

	/**
	 * Locks the gateway server controls when this node is a valid gateway server and either has a
	 * nonzero controller id or has an interface node in a linear group. A node that is not a valid
	 * gateway server always leaves them enabled.
	 */
	private void enableDisableGatewayServerSetting(){
		boolean enable = true;

		NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
		NewGatewayServerConfig gwSvrConfig = nodeSysConfig.getNewGatewayServerConfig();
		if(gwSvrConfig.isValidGatewayServer()){
			GatewayControllerConfig gwCtrlConfig = panelNode.getNodeSysConfig().getGatewayControllerConfig();

			int ctrlId = gwCtrlConfig.getCtrlId();

			// Any nonzero controller id locks the settings; only 0 leaves them editable.
			if(ctrlId !=0){
				enable = false;
			}

			// settings stay locked while any interface node belongs to a linear group
			Iterator<NewGatewayInterfaceConfig> iter = gwSvrConfig.getGatewayInterfacesConfig().iterator();
			while(iter.hasNext()){
				NewGatewayInterfaceConfig gwiConfig = iter.next();
				NmsNode gwiNode = NewGatewayServerConfigTools.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(),nmsNodeCollection);
				
				// An interface whose tunnel IP matches no node in the collection is skipped and
				// cannot lock the panel.
				if(gwiNode!=null)
				{
					LinearGroupConfig linearGrpCfg = gwiNode.getNodeSysConfig().getLinearGrpConfig();
					if(linearGrpCfg.getLgState()!=0){
						enable = false;
						break;
					}
				}
			}
		}

		for(int i=0;i<12;i++){
			primGwsfieldArray[i].setEnabled(enable);
		}
		
		aesDisableRadioButton.setEnabled(enable);
		aesEnable128RadioButton.setEnabled(enable);
		aesEnable256RadioButton.setEnabled(enable);

		// When unlocked, the secondary-server and AES key fields follow their own checkbox and
		// radio state instead of simply turning on. The name stays read-only while an existing
		// entry is being edited.
		if(enable){
			enableDisableRedundancy();
			enableDisableAes();
			nameTextField.setEnabled(!isEditing);
		}
		else{
			for(int i=0;i<4;i++){
				secGwsFieldArray[i].setEnabled(enable);
			}

			aesTextField.setEnabled(enable);
			nameTextField.setEnabled(enable);
		}

		for(int i=0;i< primSvrPortRadioButtonArray.size();i++){
			primSvrPortRadioButtonArray.get(i).setEnabled(enable);
		}

		redundancyCombo.setEnabled(enable);
		
        // Remove depends only on whether a valid gateway server exists, not on the lock above, so
        // it stays usable even when the other settings are locked.
        removeCheckBox.setEnabled(gwSvrConfig.isValidGatewayServer());
	}

	/**
	 * Secondary addresses are editable only when redundancy is both checked and enabled, so a
	 * checked but disabled box still keeps them locked.
	 */
	private void enableDisableRedundancy()
	{
		boolean enable =  redundancyCombo.isSelected() && redundancyCombo.isEnabled();
		secGwsIp1.setEnabled(enable);
		secGwsIp2.setEnabled(enable);
		secGwsIp3.setEnabled(enable);
		secGwsIp4.setEnabled(enable);
	}

	/**
	 * The key field is editable for either 128 or 256 bit AES and locked when AES is off, so
	 * leftover key text is kept but cannot be changed.
	 */
	private void enableDisableAes()
	{
		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128  = aesEnable128RadioButton.isSelected();

		if(enableAes256 || enableAes128){
			aesTextField.setEnabled(true);		
		}
		else{
			aesTextField.setEnabled(false);
		}
	}

	private void addValidation() {
		
		AbstractDocument nameDoc     = (AbstractDocument) nameTextField.getDocument();
        // The name is limited by byte count rather than character count, 30 in all.
        nameDoc.setDocumentFilter(new DocumentByteFilter(30));
        
		// A single listener instance watches all 12 primary-server octet fields; it is built from
		// primGwsfieldArray, so that array must already be filled.
		RenratorDocumentListener docListener = new RenratorDocumentListener(primGwsfieldArray);

		AbstractDocument rip1Doc     = (AbstractDocument) primSvrIp1TextField.getDocument();
		// Each octet field takes at most three decimal digits, so for example "192" fits and
		// "1920" is refused.
		rip1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip1Doc.addDocumentListener(docListener);

		AbstractDocument rip2Doc     = (AbstractDocument) primSvrIp2TextField.getDocument();
		rip2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip2Doc.addDocumentListener(docListener);

		AbstractDocument rip3Doc     = (AbstractDocument) primSvrIp3TextField.getDocument();
		rip3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip3Doc.addDocumentListener(docListener);

		AbstractDocument rip4Doc     = (AbstractDocument) primSvrIp4TextField.getDocument();
		rip4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rip4Doc.addDocumentListener(docListener);

		AbstractDocument rMask1Doc     = (AbstractDocument) primSvrMask1TextField.getDocument();
		rMask1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask1Doc.addDocumentListener(docListener);

		AbstractDocument rMask2Doc     = (AbstractDocument) primSvrMask2TextField.getDocument();
		rMask2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask2Doc.addDocumentListener(docListener);

		AbstractDocument rMask3Doc     = (AbstractDocument) primSvrMask3TextField.getDocument();
		rMask3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask3Doc.addDocumentListener(docListener);

		AbstractDocument rMask4Doc     = (AbstractDocument) primSvrMask4TextField.getDocument();
		rMask4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rMask4Doc.addDocumentListener(docListener);

		AbstractDocument rGw1Doc     = (AbstractDocument) primSvrGw1TextField.getDocument();
		rGw1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw1Doc.addDocumentListener(docListener);

		AbstractDocument rGw2Doc     = (AbstractDocument) primSvrGw2TextField.getDocument();
		rGw2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw2Doc.addDocumentListener(docListener);

		AbstractDocument rGw3Doc     = (AbstractDocument) primSvrGw3TextField.getDocument();
		rGw3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw3Doc.addDocumentListener(docListener);

		AbstractDocument rGw4Doc     = (AbstractDocument) primSvrGw4TextField.getDocument();
		rGw4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		rGw4Doc.addDocumentListener(docListener);

		AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();

		// The key length is chosen once from the radio state when this method runs: 32 hex digits
		// for 128 bits (32 x 4 = 128) and 64 hex digits for 256 bits (64 x 4 = 256). Any state
		// other than 128 selected, AES disabled included, gets the 64-digit limit.
		if(aesEnable128RadioButton.isSelected()){
			aesDoc.setDocumentFilter(new DocumentSizeFilter(32,"[0-9a-fA-F]+"));
		}
		else{
			aesDoc.setDocumentFilter(new DocumentSizeFilter(64,"[0-9a-fA-F]+"));
		}

		// The secondary-server listener is built from secGwsFieldArray, which holds only the four
		// IP octets, although it is also attached to the mask and gateway fields below.
		RenratorDocumentListener secdocListener = new RenratorDocumentListener(secGwsFieldArray);

		AbstractDocument secIp1Doc = (AbstractDocument)secGwsIp1.getDocument();
		secIp1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp1Doc.addDocumentListener(secdocListener);
		AbstractDocument secIp2Doc = (AbstractDocument)secGwsIp2.getDocument();
		secIp2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp2Doc.addDocumentListener(secdocListener);
		AbstractDocument secIp3Doc = (AbstractDocument)secGwsIp3.getDocument();
		secIp3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp3Doc.addDocumentListener(secdocListener);
		AbstractDocument secIp4Doc = (AbstractDocument)secGwsIp4.getDocument();
		secIp4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secIp4Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask1Doc     = (AbstractDocument) secSvrMask1TextField.getDocument();
		secMask1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask1Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask2Doc     = (AbstractDocument) secSvrMask2TextField.getDocument();
		secMask2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask2Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask3Doc     = (AbstractDocument) secSvrMask3TextField.getDocument();
		secMask3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask3Doc.addDocumentListener(secdocListener);

		AbstractDocument secMask4Doc     = (AbstractDocument) secSvrMask4TextField.getDocument();
		secMask4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secMask4Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw1Doc     = (AbstractDocument) secSvrGw1TextField.getDocument();
		secGw1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw1Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw2Doc     = (AbstractDocument) secSvrGw2TextField.getDocument();
		secGw2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw2Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw3Doc     = (AbstractDocument) secSvrGw3TextField.getDocument();
		secGw3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw3Doc.addDocumentListener(secdocListener);

		AbstractDocument secGw4Doc     = (AbstractDocument) secSvrGw4TextField.getDocument();
		secGw4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		secGw4Doc.addDocumentListener(secdocListener);

		// One listener covers all 12 interface octet fields in gwiFieldArray order, the same
		// fields that clearAddSettings empties.
		RenratorDocumentListener gwidocListener = new RenratorDocumentListener(gwiFieldArray);

		AbstractDocument ip1Doc     = (AbstractDocument) gwiIp1TextField.getDocument();

		ip1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip1Doc.addDocumentListener(gwidocListener);

		AbstractDocument ip2Doc     = (AbstractDocument) gwiIp2TextField.getDocument();
		ip2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip2Doc.addDocumentListener(gwidocListener);

		AbstractDocument ip3Doc     = (AbstractDocument) gwiIp3TextField.getDocument();
		ip3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip3Doc.addDocumentListener(gwidocListener);

		AbstractDocument ip4Doc     = (AbstractDocument) gwiIp4TextField.getDocument();
		ip4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		ip4Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask1Doc     = (AbstractDocument) gwiMask1TextField.getDocument();
		mask1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask1Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask2Doc     = (AbstractDocument) gwiMask2TextField.getDocument();
		mask2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask2Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask3Doc     = (AbstractDocument) gwiMask3TextField.getDocument();
		mask3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask3Doc.addDocumentListener(gwidocListener);

		AbstractDocument mask4Doc     = (AbstractDocument) gwiMask4TextField.getDocument();
		mask4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		mask4Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw1Doc     = (AbstractDocument) gwiGw1TextField.getDocument();
		gw1Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw1Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw2Doc     = (AbstractDocument) gwiGw2TextField.getDocument();
		gw2Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw2Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw3Doc     = (AbstractDocument) gwiGw3TextField.getDocument();
		gw3Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw3Doc.addDocumentListener(gwidocListener);

		AbstractDocument gw4Doc     = (AbstractDocument) gwiGw4TextField.getDocument();
		gw4Doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		gw4Doc.addDocumentListener(gwidocListener);

	}

}
