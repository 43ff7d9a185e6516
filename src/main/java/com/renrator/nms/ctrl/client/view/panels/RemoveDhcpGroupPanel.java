/*
 * Builds a confirmation panel for removing one DHCP server group from a controller. The
 * constructor finds the group's entry in the controller's DHCP list and shows a wrapped question
 * naming it. OK sets that entry's add flag to 0 and hands back the whole controller as the config,
 * with its controller id.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class RemoveDhcpGroupPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants{

    public RemoveDhcpGroupPanel(ControllerNode controller, String groupName) {
    	
    	panelController = controller;
    	ArrayList<FwcsDhcpServerConfig> dhcpConfigArrayList;
    	dhcpConfigArrayList = panelController.getControllerSysConfig().getFwcsDhcpServerConfig();    	
    	// Takes the first entry whose group name equals groupName exactly; the label below reads
    	// that entry, so a matching group must exist.
    	for(FwcsDhcpServerConfig dhcpConfig : dhcpConfigArrayList) {
    		if(dhcpConfig.getGrpName().equals(groupName)) {
    			panelDhcpConfig = dhcpConfig;
    			break;
    		}
    	}
    	
    	panelComment = new WrappingLabel("Are you sure you wish to remove DHCP group "
                + panelDhcpConfig.getGrpName() + "?", true, 2,40);
    	
        // panelComment must exist before initComponents, which places it as the only, centred
        // component.
        initComponents();
        initData();
    }
    
    private void initComponents() {
    	
        jTextArea1 = panelComment;
        setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        add(jTextArea1, BorderLayout.CENTER);
    }
    
    private void initData() {    
    }
    
	@Override
	public void doCancel(Object instance) {
		// no-op
	}

	@Override
	public boolean doOk(Object instance) {
		
		// Only the matched entry's flag changes; the controller itself becomes config, and its id
		// becomes configMeshId.
		panelDhcpConfig.setAddFlag((byte)0);
		config = panelController;
		configMeshId = panelController.getCtrlId();
		return true;		
	}

/*-----------------------------------------------------------------------------
 * Fields
 *-----------------------------------------------------------------------------*/
	private WrappingLabel panelComment;
	private FwcsDhcpServerConfig panelDhcpConfig;
	private ControllerNode panelController;
	private JTextArea jTextArea1;
}
