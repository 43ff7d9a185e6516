/*
 * Edits the free-text location of a controller: the text is loaded from the node's
 * ControllerMiscConfig into a text field and written back on doOk. The constructor builds a
 * vertical layout with an explanatory label, a spacer and a labelled field. It then fills the
 * field, installs a size filter and selects the text so typing replaces it. doOk always succeeds
 * and sets the inherited config and configMeshId from the node and the current controller id.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ControllerNodeLocationPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel
{

    private ControllerNode panelNode = null;

    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField locationTextField;


    public ControllerNodeLocationPanel(ControllerNode node)
    {
        super();
        this.panelNode = node;

        initComponents();
        initData();
        addValidation();
        locationTextField.selectAll();
    }

    private void initComponents()
    {
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        locationTextField = new JTextField();

        // BoxLayout stacks the rows vertically, and the 0.0 X alignment set on both row panels
        // keeps them aligned to the left edge of that stack.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        jPanel1.setAlignmentX(0.0F);


       jLabel3.setText(ControllerGuiUtils.getBundleString("Use_the_Controller's_\"Location\"_setting_to_provide_a_description_of_the_Controller's_whereabouts."));
       jPanel1.add(jLabel3);

       add(jPanel1);

       jPanel2.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

       add(Box.createRigidArea(new Dimension(0,15)));

       jPanel2.setAlignmentX(0.0F);

       jLabel1.setText(ControllerGuiUtils.getBundleString("Enter_Controller_Location:"));
       jPanel2.add(jLabel1);

       locationTextField.setColumns(40);
       locationTextField.setToolTipText(Utils.getBundleString("HotPort_location_may_be_up_to_64_characters."));

       jPanel2.add(locationTextField);

       add(jPanel2);
    }


    private void initData()
    {
        locationTextField.setText(panelNode.getControllerSysConfig().getControllerMiscConfig().getLocation());
    }

    private void addValidation()
    {
        AbstractDocument locationDoc = (AbstractDocument)locationTextField.getDocument();
        // The filter is built with 64, the same limit the tooltip states.
        locationDoc.setDocumentFilter(new DocumentSizeFilter(64));
    }

    /**
     * No validation is done, so an empty location is stored as is; the controller id is read from
     * NmsView here, not at construction.
     */
    public boolean doOk(Object data)
    {
        String location = locationTextField.getText();
        panelNode.getControllerSysConfig().getControllerMiscConfig().setLocation(location);

        this.config = panelNode;
        this.configMeshId = NmsView.getInstance().getCurrentCtrlId();

        return true;
    }

    public void doCancel(Object data)
    {
        // Do nothing
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
