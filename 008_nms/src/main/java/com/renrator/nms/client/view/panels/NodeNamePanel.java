/*
 * Edits a node's display name, capped at 32 characters, and validates the whole node config before
 * accepting it. The constructor records the current mesh id, builds the label and field, loads the
 * name from NodeSysConfig, installs the length filter, and selects the text. doOk follows the same
 * pattern as the location panel: write into the config, validate, and on failure show an error,
 * refresh from the server and return false. main opens the panel in a modal ConfigDialog.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.EventQueue;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

public class NodeNamePanel extends AbstractConfigPanel {
	/**
	 * Captured at construction rather than in doOk, so the mesh id stored on success is the one
	 * that was current when the panel was built.
	 */
	private int currentMeshId;
	private static String HELP_TOPIC_ID = "meshName";
	private static String HELP_TOPIC_ID_5k_M_NODE = "meshName_5k-Mnode"; 
	private static String HELP_TOPIC_ID_5k_E_ER_LNK_NODE = "meshName_5kE-ER-LNKnode";
	
    private JLabel jLabel1;
    private JTextField nameTextField;
    
    private NmsNode panelNode;
    
    /** Creates new form NodeNamePanel */
    public NodeNamePanel(NmsNode node) {
    	currentMeshId = NmsView.getInstance().getCurrentMeshId();
    	panelNode = node;
        initComponents();
        // The name is loaded before the size filter is added, so a stored name longer than 32
        // characters is shown in full. selectAll runs last so that the loaded text is highlighted.
        initData();
        addValidation();
        nameTextField.selectAll();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        nameTextField = new JTextField();

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        jLabel1.setText(Utils.getBundleString("Enter_HotPort_Name:"));
        add(jLabel1);

        nameTextField.setColumns(20);
        nameTextField.setToolTipText(Utils.getBundleString("HotPort_name_may_be_up_to_32_characters."));
        add(nameTextField);        
    }
    
    private void initData() {
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		nameTextField.setText(sc.getNmc().getDispName());    	
    }
    
    private void addValidation() {
        AbstractDocument  nameDoc = (AbstractDocument)nameTextField.getDocument();
        nameDoc.setDocumentFilter(new DocumentSizeFilter(32));        
    }
    
    @Override
    public boolean doOk(Object o) {
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		String name = nameTextField.getText();
		// Requires getDispName() to be non-null, or equals throws a NullPointerException. The
		// setter is skipped when the name is unchanged.
		if (! sc.getNmc().getDispName().equals(name)) {
			sc.getNmc().setDispName(name);
		}
		
		// Validation runs even when the name did not change, so other invalid settings on the node
		// also fail here.
		FtValidationResult result = FtMeshValidation.validateNmsNode(panelNode, sc, 2);
		
		if(!result.isStatus()) {
			JOptionPane.showMessageDialog(this,result.getStatusMessage(),Utils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
			RenratorActionListenerCollection.refreshNodeFromServer(panelNode);
			return false;
		}
		
		config = panelNode;
		configMeshId = currentMeshId;
    	return true;
    }

    @Override
    public void doCancel(Object o) {
    }
        
    /**
     * @param args the command line arguments
     */
    public static void main(final String args[]) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
            	// Builds a stand-alone node from a hard-coded id so the panel can be opened
            	// without a server-backed mesh.
            	NmsNode n = new NmsNode(167774240-14, true);
            	
                new ConfigDialog(new JFrame(), true, "Node Name", new NodeNamePanel(n), null).setVisible(true);
            }
        });
    }

    @Override
    public String getHelpTopicId() {
    	if(panelNode.isLeoAceMeshNode()) {
    		return HELP_TOPIC_ID_5k_M_NODE;
    	}else if(panelNode.isLeoAceNode()) {
    		return HELP_TOPIC_ID_5k_E_ER_LNK_NODE;	
    	} else {	
    		return HELP_TOPIC_ID;
    	}	
    }
}
