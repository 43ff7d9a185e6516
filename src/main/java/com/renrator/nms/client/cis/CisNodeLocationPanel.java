/*
 * A config panel that edits a CIS node's location string. The constructor lays out a prompt and a
 * text field, loads the node's current location, limits later edits to 64 characters and selects
 * the text so that typing replaces it. doOk writes the text into the node, then validates the
 * whole node with check code 25. On failure it shows the message, has the node refreshed from the
 * server and returns false. On success it stores the node and the current controller id in the
 * inherited fields for the caller to commit.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CisNodeLocationPanel extends AbstractConfigPanel {

    private CisNode panelNode;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField locationTextField;

    /**
     * Creates new form CisNodeLocationPanel
     */
    public CisNodeLocationPanel(CisNode node) {
        // initComponents must run first because initData and addValidation both use
        // locationTextField.
        this.panelNode = node;
        initComponents();
        initData();
        addValidation();
        locationTextField.selectAll();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        locationTextField = new JTextField();

        // The panel stacks rows vertically inside a 20-pixel margin; each row is a left-aligned
        // flow panel, with a 15-pixel gap between them.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // An X alignment of 0 makes BoxLayout line the rows up on their left edges.
        jPanel1.setAlignmentX(0.0F);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel3.setText(Utils.getBundleString("Use_the_CIS's_\"Location\"_setting_to_provide_a_description_of_the_CIS's_whereabouts."));
        jPanel1.add(jLabel3);

        add(jPanel1);
        add(Box.createRigidArea(new Dimension(0, 15)));

        jPanel2.setAlignmentX(0.0F);
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(Utils.getBundleString("Enter_CIS_Location:"));
        jPanel2.add(jLabel1);

        locationTextField.setColumns(40);
        locationTextField.setToolTipText(Utils.getBundleString("HotPort_location_may_be_up_to_64_characters."));
        jPanel2.add(locationTextField);

        add(jPanel2);
    }

    private void initData() {
        // Requires the node to carry a sys config with a misc config; a null anywhere in that
        // chain throws.
        locationTextField.setText(panelNode.getCisSysConfig().getCisMiscConfig().getLocation());
    }

    private void addValidation() {
        AbstractDocument locationDoc = (AbstractDocument) locationTextField.getDocument();
        // The filter is installed after initData, so it limits only later edits and not the text
        // loaded from the node.
        locationDoc.setDocumentFilter(new DocumentSizeFilter(64));
    }

    public boolean doOk(Object o) {
        String location = locationTextField.getText();
        // The node is changed before it is validated, which is why the failure path below asks for
        // a refresh from the server.
        panelNode.getCisSysConfig().getCisMiscConfig().setLocation(location);

        FtValidationResult result = FtFmcValidation.validateFmcNode(panelNode, panelNode.getCisSysConfig(), 25);
        if (!result.isStatus()) {
            JOptionPane.showMessageDialog(this, result.getStatusMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            CisActionListenerCollection.refreshCisNodeFromServer(panelNode);
            return false;
        }
        this.config = panelNode;
        // Records the controller id currently selected in NmsView alongside the node.
        this.configMeshId = NmsView.getInstance().getCurrentCtrlId();
        return true;
    }

    public void doCancel(Object o) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Queues an empty task on the event thread; nothing is shown.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
            }
        });
    }
}
