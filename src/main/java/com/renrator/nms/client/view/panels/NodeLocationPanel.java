/*
 * Edits a node's location text and its GPS latitude, longitude, height and elevation, reading them
 * from and writing them back to the node's NodeSysConfig. The constructor fills the form from the
 * config's getNmc() values. doOk copies the form back into that same config object, validates the
 * whole node, and then either reports the failure or records the node and current mesh in the
 * inherited config fields. doCancel does nothing because nothing is written before doOk.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtGPSLatLonHeiEleSettingPanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Panel to edit HotPort location configuration
 */
public class NodeLocationPanel extends AbstractConfigPanel {

    private JTextField locationTextField;
    private NmsNode panelNode;
    private FtGPSLatLonHeiEleSettingPanel gpsLatLonHeiEleSettingPanel;

    public NodeLocationPanel(NmsNode node) {
        panelNode = node;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        messagePanel.add(new JLabel(Utils.getBundleString("Use_the_HotPort's_\"Location\"_setting_to_provide_a_description_of_the_HotPort's_whereabouts.")));
        add(messagePanel);
        JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        textPanel.add(new JLabel(Utils.getBundleString("Enter_HotPort_Location:")));
        locationTextField = new JTextField();
        locationTextField.setColumns(40);
        locationTextField.setToolTipText(Utils.getBundleString("HotPort_location_may_be_up_to_64_characters."));
        locationTextField.selectAll();
        textPanel.add(locationTextField);
        add(textPanel);
        gpsLatLonHeiEleSettingPanel = new FtGPSLatLonHeiEleSettingPanel();
        // The GPS panel is created and filled for every node but is added to the form only for
        // non-Taurus nodes; doOk copies its values back in either case.
        if (!(node instanceof TaurusNmsNode)) {
            add(gpsLatLonHeiEleSettingPanel);
        }
        NodeSysConfig sc = panelNode.getNodeSysConfig();
        locationTextField.setText(sc.getNmc().getLocation());
        gpsLatLonHeiEleSettingPanel.setGPSLatitudePackedInt(sc.getNmc().getLatitude());
        gpsLatLonHeiEleSettingPanel.setGPSLongitudePackedInt(sc.getNmc().getLongitude());
        gpsLatLonHeiEleSettingPanel.setElevationPackedInt(sc.getNmc().getAltitude());
        gpsLatLonHeiEleSettingPanel.setHeightPackedInt(sc.getNmc().getHeight());

        //add validation to node location
        AbstractDocument locationDoc = (AbstractDocument) locationTextField.getDocument();
        // Installed after the stored location is put in the field, so the 64-character limit
        // applies to later edits, not to the loaded text.
        locationDoc.setDocumentFilter(new DocumentSizeFilter(64));
    }

    @Override
    public boolean doOk(Object o) {
        NodeSysConfig sc = panelNode.getNodeSysConfig();
        String location = locationTextField.getText();
        // The config is changed in place before validation, so a failed check leaves these values
        // in the node's config object until the refresh below.
        sc.getNmc().setLocation(location);
        sc.getNmc().setLatitude(gpsLatLonHeiEleSettingPanel.getGPSLatitudePackedInt());
        sc.getNmc().setLongitude(gpsLatLonHeiEleSettingPanel.getGPSLongitudePackedInt());
        sc.getNmc().setHeight(gpsLatLonHeiEleSettingPanel.getHeightPackedInt());
        sc.getNmc().setAltitude(gpsLatLonHeiEleSettingPanel.getElevationPackedInt());
        // The node and its edited config are checked together; the meaning of 2 is defined by
        // FtMeshValidation.
        FtValidationResult result = FtMeshValidation.validateNmsNode(panelNode, sc, 2);
        if (!result.isStatus()) {
            javax.swing.JOptionPane.showMessageDialog(this, result.getStatusMessage(), Utils.getBundleString("Configuration_Failure"), javax.swing.JOptionPane.ERROR_MESSAGE);
            // On failure the node is refreshed from the server and false is returned without
            // setting config or configMeshId.
            RenratorActionListenerCollection.refreshNodeFromServer(panelNode);
            return false;
        }
        config = panelNode;
        // The mesh is read from the view when OK is pressed, not when the panel was built.
        configMeshId = NmsView.getInstance().getCurrentMeshId();
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }
}
