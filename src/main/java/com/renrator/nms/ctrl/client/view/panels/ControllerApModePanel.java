/*
 * A Swing panel offers two radio buttons for the controller's AP operating mode, and the
 * ControllerApTunnelInfo cached on the node supplies the starting choice and receives the result.
 * The constructor builds the widgets and then selects one from the cached mode. When doOk runs, it
 * turns the selection into a byte (2 or 1) and asks for confirmation if that differs from the
 * cached value. It then writes the mode into the same cached object, copying the tunnel's address
 * settings for standalone.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerApTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Configuration panel for choosing the controller's AP operating mode
 * (standalone AP or mesh with integrated AP).
 */
public class ControllerApModePanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants {
	
	public ControllerApModePanel(ControllerNode ctrlNode){
		this.ctrlNode = ctrlNode;
		this.ctrlApInfo  = ctrlNode.getControllerSysConfig().getControllerApTunnelInfo();
		
		// initComponents has to run before initData, because initData calls standaloneRbtn, which
		// is null until initComponents creates it.
		initComponents();
		initData();
	}
	
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		
		modeLabel = new JLabel();
		standaloneRbtn = new JRadioButton();
		integratedRbtn = new JRadioButton();
		
		//======== this ========
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		
		//---- modeLabel ----
		modeLabel.setText(ControllerGuiUtils.getBundleString("Operating_Mode_:"));
		add(modeLabel);
		
		//---- standaloneRbtn ----
		buttonGroup1.add(standaloneRbtn);
		standaloneRbtn.setText(ControllerGuiUtils.getBundleString("Standalone_AP"));
		standaloneRbtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		standaloneRbtn.setMargin(new Insets(0, 0, 0, 0));
		add(standaloneRbtn);
		
		//---- integratedRbtn ----
		buttonGroup1.add(integratedRbtn);
		// Integrated is the default choice: initData selects standalone only when the cache holds
		// 2, so 0 or 1 leaves this button selected.
		integratedRbtn.setSelected(true);
		integratedRbtn.setText(ControllerGuiUtils.getBundleString("Mesh_With_Integrated_AP"));
		integratedRbtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		integratedRbtn.setMargin(new Insets(0, 0, 0, 0));
		add(integratedRbtn);
	}
	
	
	/**
	 * Selects the radio button matching the cached AP operating mode (2 = standalone).
	 */
	private void initData(){	
		apOpModeFromCache = ctrlApInfo.getControllerApOpMode();
		if( apOpModeFromCache == 2){
			standaloneRbtn.setSelected(true);
		}else{
			standaloneRbtn.setSelected(false);
		}
	}
	

	/* 
	 * @return 
	 * @see com.renrator.nms.client.view.panels.AbstractConfigPanel#doOk(Object)
	 */
	public boolean doOk(Object obj) {
		// 2 = standalone AP, 1 = mesh with integrated AP
		byte ctrlApMode = standaloneRbtn.isSelected() ? (byte) 2 : (byte) 1;

		// The comparison uses the mode read in initData, so choosing standalone over a cached 1
		// gives 2 != 1 and shows the warning. Declining returns false before ctrlApInfo is
		// changed.
		if( apOpModeFromCache != ctrlApMode){
			int result = JOptionPane.showConfirmDialog(this, 
					ControllerGuiUtils.getBundleString("Changing_the_AP_Operation_Mode_will_cause_your_Controller_to_reboot_and_set_it_to_factory_default")
					+"\n"+ControllerGuiUtils.getBundleString("Do_you_wish_to_continue?"), 
					ControllerGuiUtils.getBundleString("Controller_Will_Reset"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);   
	   
			if (result != JOptionPane.YES_OPTION) {	
				return false;
			}		
		}
		
		// standalone mode is same same as local
		ControllerTunnelInfo ctrlTunnelInfo = ctrlNode.getControllerSysConfig().getControllerTunnelInfo();
		int ipAddress = ctrlTunnelInfo.getLocalIpAddr();
		int subnet = ctrlTunnelInfo.getSubNetMask(); 
		
		// Only standalone mode takes the tunnel's local IP and subnet. In mesh mode the AP info
		// keeps whatever addresses it already had.
		if( ctrlApMode == 2 ){
			ctrlApInfo.setLocalIpAddr(ipAddress);
			ctrlApInfo.setSubNetMask(subnet);
		}
		ctrlApInfo.setControllerApOpMode(ctrlApMode);
		
		// The node and the current controller id are kept in the inherited config and configMeshId
		// fields only after a successful OK.
		config = ctrlNode;		
		configMeshId = NmsView.getInstance().getCurrentCtrlId();	
		return true;
	}
	

	/* 
	 * @see com.renrator.nms.client.view.panels.AbstractConfigPanel#doCancel(Object)
	 */
	public void doCancel(Object obj) {
	}

	  
	private ButtonGroup buttonGroup1;
	private JLabel modeLabel;
	private JRadioButton standaloneRbtn;
	private JRadioButton integratedRbtn;
	ControllerNode ctrlNode = null;
	ControllerApTunnelInfo ctrlApInfo = null;
	/**
	 * This is the baseline for doOk's change check; it is set once in initData and doOk does not
	 * refresh it.
	 */
	byte apOpModeFromCache;

}
