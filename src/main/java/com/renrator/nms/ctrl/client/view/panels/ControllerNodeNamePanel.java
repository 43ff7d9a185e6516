/*
 * Edits a controller's name. The constructor loads the name from the node's
 * ControllerSpecificConfig into a text field, caps the field with a size filter and preselects the
 * text. doOk writes the name back. A name that is blank after trimming is rejected with an error
 * dialog and false; otherwise the untrimmed text is stored, and the inherited config and
 * configMeshId fields are set.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.util.DocumentSizeFilter;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ControllerNodeNamePanel extends com.renrator.nms.ap.client.view.panels.AbstractConfigPanel
{
    private int currentCtrlId;

    private ControllerNode controllerNode;


    private JTextField nameTextField;
    private javax.swing.JLabel jLabel1;

    public ControllerNodeNamePanel(ControllerNode node) {
        super();
        controllerNode = node;
        // Controller id captured at construction, unlike the location panel, which reads it in
        // doOk.
        currentCtrlId = NmsView.getInstance().getCurrentCtrlId();

        initComponents();
        initData();
        addValidation();
        nameTextField.selectAll();
    }

    private void addValidation() {
        AbstractDocument nameDoc = (AbstractDocument)nameTextField.getDocument();
        // The filter is built with a limit of 32, shorter than the 64 given to the location field.
        nameDoc.setDocumentFilter(new DocumentSizeFilter(32));
    }

    private void initComponents()
    {
        jLabel1 = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jLabel1.setText(ControllerGuiUtils.getBundleString("Enter_Controller_Name:"));
        add(jLabel1);

        nameTextField.setColumns(20);
        add(nameTextField);
    }


    private void initData() {
        nameTextField.setText(controllerNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlName());
    }

    public void doCancel(Object data)
    {
        // Do nothing
    }

    public boolean doOk(Object data)
    {
        String name = nameTextField.getText();
        if (name.trim().length() == 0)
        {
            JOptionPane.showMessageDialog(ControllerNodeNamePanel.this,
                    ControllerGuiUtils.getBundleString("Controller_name_cannot_be_blank._Please_enter_a_valid_name."),
                    ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The text is stored untrimmed, so " ctrl1 " keeps its spaces, while "   " was already
        // rejected above.
        controllerNode.getControllerSysConfig().getControllerSpecificConfig().setCtrlName(nameTextField.getText()) ;

        config = controllerNode;
        configMeshId = currentCtrlId;

        return true;
    }
}
