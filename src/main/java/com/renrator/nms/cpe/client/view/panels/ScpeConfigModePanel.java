/*
 * Shows a label and a combo box for choosing a CPE configuration mode, and turns the choice into a
 * pending mode-change request. initData fills a name-to-code map, selects the node's current state
 * and caches its code. It always adds two modes, and adds three more when the node's TLV version
 * is above 1. doOk looks up the code of the selected name and asks for confirmation when it
 * differs from the cached code. It then stores a ConfigCpeExecuteUtil carrying the new mode in the
 * inherited config field.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;

import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The CPE panel used to display and maintain CPE configuration mode (Auto/Pre_config).
 * @see CpeAbstractConfigPanel
 */
@SuppressWarnings("serial")
public class ScpeConfigModePanel extends CpeAbstractConfigPanel implements CpeTlvConstants{
	
	/**
	 * initComponents must run first, since initData fills and selects in the combo box it creates.
	 */
	public ScpeConfigModePanel(CpeNode cpeNode){
		this.cpeNode = cpeNode;
		initComponents();
		initData();
	}

	private void initComponents() {
        
		configTypePanel = new JLabel();
		modeComboBox = new JComboBox<String>();
        
		this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	    this.setMinimumSize(new java.awt.Dimension(425, 75));
	    this.setPreferredSize(new java.awt.Dimension(425, 75));
        
		java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEFT);
	    
        flowLayout1.setHgap(10);
	    flowLayout1.setVgap(5);
	    this.setLayout(flowLayout1);
        
	    configTypePanel.setText(CpeGuiUtils.getBundleString("Configuration_Mode_:"));
		this.add(configTypePanel);
        
	    modeComboBox.setMinimumSize(new java.awt.Dimension(210, 20));
	    modeComboBox.setPreferredSize(new java.awt.Dimension(210, 20));
	    this.add(modeComboBox);
	}
	
	/**
	 * With a null node nothing is filled, so the map stays unset and the combo stays empty.
	 */
	private void initData() {
		if(cpeNode != null){
			cpeConfigModeMap = new HashMap<String,Integer>();
			
			cpeConfigModeMap.put("Auto-Config Mode", 1);
			cpeConfigModeMap.put("Pre-Config IP/NAT Mode", 2);
			
			CpeSysConfig cpeSysConfig = cpeNode.getCpeSysConfig();
			
			if(cpeSysConfig != null){
				// TLV versions above 1 add codes 3 to 5; a version-1 node offers only codes 1 and
				// 2.
				if(cpeSysConfig.getCpeMiscConfig().getTlvVersion() > 1)
				{
					cpeConfigModeMap.put("Pre-Config Static Client Mode", 3);
					cpeConfigModeMap.put("Pre-Config Dynamic Client Mode", 4);
					cpeConfigModeMap.put("Pre-Config Multi Client Mode", 5);
				}
			}
			int configState	= cpeNode.getBasicCpeInfo().getCpeConfigState();
			String stateStr = "Pre-Config IP/NAT Mode";
		
			// Items appear in HashMap iteration order, not in the order of the put calls. If no
			// code equals the node's state, the IP/NAT mode stays selected; for example, state 4
			// on a version-1 node shows IP/NAT.
			for(String modes : cpeConfigModeMap.keySet()){
				modeComboBox.addItem(modes);
				
				if (configState == cpeConfigModeMap.get(modes)) {
					stateStr = modes;
				}
			}		
			modeComboBox.setSelectedItem(stateStr);
			// The raw state is cached even when no entry matched, and doOk compares against it.
			cfgModeFromCache = configState;
		}
		
	}	

	@Override
	public void doCancel(Object cancelData) {
		// nothing to do here
	}

	@Override
	public boolean doOk(Object okData) {
		int cfgMode = cpeConfigModeMap.get(modeComboBox.getSelectedItem().toString());
		// check if it is going to result in HotClient reboot or not
		if(cfgModeFromCache != cfgMode){
			int result = JOptionPane.showConfirmDialog(this, 
					
							CpeGuiUtils.getBundleString("Operation_Mode_change_will_result_in_reboot_of_HotClient.") +
							"\n" + 
							CpeGuiUtils.getBundleString("HotClient_will_logout_from_NMS_and_it_need_to_relogin_again.") + 
							"\n" + 
							CpeGuiUtils.getBundleString("Do_you_wish_to_continue?"), 
							
							CpeGuiUtils.getBundleString("HotClient_Operation_Mode_Change_!"), 
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE);
				
			// Any answer but Yes, including closing the dialog, leaves config untouched and
			// returns false.
			if(result != JOptionPane.YES_OPTION){
				return false;
			}
		}
		
		ConfigCpeExecuteUtil cpeExecuteUtil = new ConfigCpeExecuteUtil(cpeNode.getCpeSerial(),cpeNode.getCpeSerialStr());
		cpeExecuteUtil.setNewCfgMode((byte) cfgMode);
		// The new mode travels as a byte together with operation code 4.
		cpeExecuteUtil.setCpeConfigOperation(4);
		config = cpeExecuteUtil;
		return true;
	}
	
	
	
	private CpeNode cpeNode = null;
    // variables declaration
	private JLabel configTypePanel;
	private JComboBox modeComboBox;
	private int cfgModeFromCache;
	private HashMap<String,Integer> cpeConfigModeMap;
}
