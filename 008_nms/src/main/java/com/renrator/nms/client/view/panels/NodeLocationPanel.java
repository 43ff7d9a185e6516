/*
 * Lets the user edit a node's free-text location and its GPS latitude, longitude, height and
 * elevation, all held in the node's NodeSysConfig. The constructor loads the current values from
 * sc.getNmc() into a text field and an FtGPSLatLonHeiEleSettingPanel. doOk writes the edited
 * values back into the same config object and runs FtMeshValidation on it. If validation fails, it
 * shows the message, refreshes the node from the server and returns false. If it passes, it
 * records the node and the current mesh id in the inherited config fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtGPSLatLonHeiEleSettingPanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class NodeLocationPanel extends AbstractConfigPanel {
private JTextField locationTextField;
private NmsNode panelNode;
private FtGPSLatLonHeiEleSettingPanel gpsLatLonHeiEleSettingPanel;
	
private static String HELP_TOPIC_ID = "meshloc";
private static String HELP_TOPIC_ID_5k_M_NODE = "meshloc_5k-Mnode"; 
private static String HELP_TOPIC_ID_E_ER_LNK_NODE = "meshloc_5kE-ER-LNKnode"; 


	/**
	 * The GPS panel is always created and loaded, but it is added to the layout only for nodes
	 * that are not TaurusNmsNode. doOk therefore reads it for every node type, including those
	 * where it is never shown.
	 */
	public NodeLocationPanel(NmsNode node) {
		this.panelNode = node;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		messagePanel.add(new JLabel(Utils.getBundleString("Use_the_HotPort's_\"Location\"_setting_to_provide_a_description_of_the_HotPort's_whereabouts.")));
		add(messagePanel);
		
		JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		textPanel.add((new JLabel(Utils.getBundleString("Enter_HotPort_Location:"))));
		locationTextField = new JTextField();
		locationTextField.setColumns(40);
		locationTextField.setToolTipText(Utils.getBundleString("HotPort_location_may_be_up_to_64_characters."));
		locationTextField.selectAll();
		textPanel.add(locationTextField);
		add(textPanel);
		
		gpsLatLonHeiEleSettingPanel = new FtGPSLatLonHeiEleSettingPanel();
		if (!(node instanceof TaurusNmsNode))
			add(gpsLatLonHeiEleSettingPanel);
		
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		
		locationTextField.setText(sc.getNmc().getLocation());
		gpsLatLonHeiEleSettingPanel.setGPSLatitudePackedInt(sc.getNmc().getLatitude());
		gpsLatLonHeiEleSettingPanel.setGPSLongitudePackedInt(sc.getNmc().getLongitude());
		gpsLatLonHeiEleSettingPanel.setElevationPackedInt(sc.getNmc().getAltitude());
		gpsLatLonHeiEleSettingPanel.setHeightPackedInt(sc.getNmc().getHeight());
		
        AbstractDocument  locationDoc = (AbstractDocument)locationTextField.getDocument();
        // The 64-character filter is installed after setText, and a DocumentFilter only affects
        // later edits. A stored location longer than 64 characters is therefore shown in full, and
        // only new typing or pasting is capped.
        locationDoc.setDocumentFilter(new DocumentSizeFilter(64));
        
		// Registers the default topic, while getHelpTopicId can return a node-specific topic
		// instead.
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	@Override
	public boolean doOk(Object o) {
		// Every value is written straight into the node's own config before validation runs. No
		// copy is taken, so a failed validation does not restore the old values by itself.
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		String location = locationTextField.getText();
		sc.getNmc().setLocation(location);
		sc.getNmc().setLatitude(gpsLatLonHeiEleSettingPanel.getGPSLatitudePackedInt());
		sc.getNmc().setLongitude(gpsLatLonHeiEleSettingPanel.getGPSLongitudePackedInt());
		// Height comes from the height field and altitude from the elevation field, which mirrors
		// how the constructor loaded them.
		sc.getNmc().setHeight(gpsLatLonHeiEleSettingPanel.getHeightPackedInt());
		sc.getNmc().setAltitude(gpsLatLonHeiEleSettingPanel.getElevationPackedInt());
		
		FtValidationResult result = FtMeshValidation.validateNmsNode(panelNode, sc, 2);
		
		if(!result.isStatus()) {
			JOptionPane.showMessageDialog(this,result.getStatusMessage(),Utils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
			RenratorActionListenerCollection.refreshNodeFromServer(panelNode);
			return false;
		}
		
		
		// These inherited fields are set only on success, after validation has passed.
		config = panelNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();
		return true;
	}

	@Override
	public void doCancel(Object o) {
		
	}

    @Override
    public String getHelpTopicId() {
    	// The mesh-node check comes first, so a node that answers true to both checks gets the
    	// 5k-M topic.
    	if(panelNode.isLeoAceMeshNode()) {
    		return HELP_TOPIC_ID_5k_M_NODE;
    	}else if(panelNode.isLeoAceNode()) {
    		return HELP_TOPIC_ID_E_ER_LNK_NODE;	
    	} else {	
    		return HELP_TOPIC_ID;
    	}	
    }
}
