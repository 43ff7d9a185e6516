package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Panel asking for the id of the mesh (1-254) or controller (1001-1100) whose view is to be
 * brought to the front. The caller reads the typed id with getValue.
 */
public class GoToMeshControllerPanel extends JPanel {

    public GoToMeshControllerPanel() {
        initComponents();
    }

    private void initComponents() {
        idLabel = new JLabel();
        idTextField = new JTextField();

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        idLabel.setText(Utils.getBundleString("Enter_Mesh/Controller_ID:"));
        add(idLabel);

        idTextField.setColumns(8);
        idTextField.setToolTipText(Utils.getBundleString("Mesh_IDs_are_1-254,_Controller_IDs_are_1001-1100"));
        add(idTextField);
    }

    private JLabel idLabel;
    private JTextField idTextField;

    /**
     * The id as typed, without surrounding blanks.
     */
    public String getValue() {
        return idTextField.getText().trim();
    }
}
