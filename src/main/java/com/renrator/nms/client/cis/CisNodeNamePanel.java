/*
 * A config panel that edits a CIS node's name. It follows the same steps as the location panel:
 * load the current name, limit later edits to 32 characters and select the text. doOk writes the
 * name into the node and validates the node with check code 24. On failure it shows the message,
 * has the node refreshed from the server and returns false. On success it stores the node and the
 * CIS id that was current when the panel was built.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CisNodeNamePanel extends AbstractConfigPanel {

    private CisNode cisNode;
    private int currentCisId;
    private JLabel jLabel1;
    private JTextField nameTextField;

    /**
     * Creates new form CisNodeNamePanel
     */
    public CisNodeNamePanel(CisNode node) {
        cisNode = node;
        // Captured at construction, so doOk reports this id even if the selection has changed
        // since.
        currentCisId = NmsView.getInstance().getCurrentCisId();
        initComponents();
        initData();
        addValidation();
        nameTextField.selectAll();
    }

    private void addValidation() {
        AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
        // Installed after initData, so only later edits are held to 32 characters.
        nameDoc.setDocumentFilter(new DocumentSizeFilter(32));
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        nameTextField = new JTextField();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        jLabel1.setText(Utils.getBundleString("Enter_CIS_Name:"));
        add(jLabel1);

        nameTextField.setColumns(20);
        add(nameTextField);
    }

    private void initData() {
        nameTextField.setText(cisNode.getCisSysConfig().getCisSpecificConfig().getCisName());
    }

    public void doCancel(Object o) {
    }

    public boolean doOk(Object o) {
        String name = nameTextField.getText();
        // The node is changed before validation; on failure the refresh below replaces the edited
        // state with the server's copy.
        cisNode.getCisSysConfig().getCisSpecificConfig().setCisName(name);

        FtValidationResult result = FtFmcValidation.validateFmcNode(cisNode, cisNode.getCisSysConfig(), 24);
        if (!result.isStatus()) {
            JOptionPane.showMessageDialog(this, result.getStatusMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
            return false;
        }
        this.config = cisNode;
        this.configMeshId = currentCisId;
        return true;
    }
}
