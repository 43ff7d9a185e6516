/*
 * Dialog panel that edits a CIS node's ID. The constructor fills a four-digit numeric text field
 * with the node's current ID. doOk validates the entry and writes it into the node's
 * configuration. On success it hands a CisExecuteConfigUtil carrying the new ID and the node's
 * unique id to the inherited config fields.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtClientScreenValidation;
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CisIdPanel extends AbstractConfigPanel
{
    private CisNode cisNode;
    /**
     * CIS id of the view at construction time; doOk stores it in configMeshId, not the edited ID.
     */
    private int currentCisId;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField nameTextField;

    public CisIdPanel(CisNode node)
    {
        this.cisNode = node;
        currentCisId = NmsView.getInstance().getCurrentCisId();
        // The components must exist before initData and addValidation, which both use
        // nameTextField; selectAll lets typing replace the shown ID.
        initComponents();
        initData();
        addValidation();
        nameTextField.selectAll();
    }

    /**
     * to add text field validation -  Cis Id that can be only numeric chars,
     * at most 4 of them
     */
    private void addValidation() {
        AbstractDocument ctrlIdDoc = (AbstractDocument)(nameTextField.getDocument());
        ctrlIdDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    private void initComponents()
    {
        jLabel1 = new JLabel();
        nameTextField = new JTextField();
        jLabel2 = new JLabel();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        jLabel1.setText(Utils.getBundleString("Enter_CIS_ID:"));
        add(jLabel1);

        nameTextField.setColumns(4);
        add(nameTextField);

        // Range hint only; the document filter limits input to four digits and does not check this
        // range.
        jLabel2.setText("  (2001-2100)");
        add(jLabel2);
    }
    
    private void initData(){
    	nameTextField.setText("" + cisNode.getCisSysConfig().getCisId());
    }

    public void doCancel(Object o)
    {}
    
    public boolean doOk (Object o){
    	FtClientScreenValidation screenValidation  = new FtClientScreenValidation();
    	screenValidation.add(screenValidation. new FtClientScreenParams(nameTextField.getText(),(byte) 1,true));
    	FtValidationResult screenResult =  screenValidation.isValidData();
    		if(!screenResult.isStatus()){
    			// A zero error code rejects the entry silently, with no dialog, but still returns
    			// false.
    			if(screenResult.getErrorCode() != 0){
    				JOptionPane.showMessageDialog(this, screenResult.getStatusMessage(),
    						Utils.getBundleString("Configuration_Failure"),
    						JOptionPane.ERROR_MESSAGE);
    			}
    			return false; 
    		}
    		
    		// Parsed only after the screen validation has accepted the text.
    		int newCisId = Integer.parseInt(nameTextField.getText());
    		// The new ID is written into the node before the FMC check, so on rejection the node
    		// is refreshed from the server to drop the unsaved change.
    		cisNode.getCisSysConfig().getCisSpecificConfig().setCisId(newCisId);
    		
    		FtValidationResult result = FtFmcValidation.validateFmcNode(cisNode, cisNode.getCisSysConfig(), 24);
    		if(!result.isStatus())
    		{
    			if(result.getErrorCode() != 0){
    				JOptionPane.showMessageDialog(this, result.getStatusMessage(),
    						Utils.getBundleString("Configuration_Failure"),
    						JOptionPane.ERROR_MESSAGE);
    			}
    			CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
    			return false;
    		}
    		
    		CisExecuteConfigUtil cisExeCfgUtil = new CisExecuteConfigUtil();
    		cisExeCfgUtil.setNewCisId(newCisId);
    		cisExeCfgUtil.setCUniqueId(cisNode.getCUniqueId());
    		
    		// On success, config and configMeshId carry the change out of this panel through the
    		// inherited fields.
    		config = cisExeCfgUtil;
    		configMeshId = currentCisId;
    		return true;
    }
}
