/*
 * Lets the user set a new controller ID for one ControllerNode. The constructor builds a label, a
 * 4-column text field filled from the node's system config, and a range hint, then installs a
 * DocumentSizeFilter on the field. doOk validates the entry and asks for confirmation when the ID
 * changes. It then leaves a ControllerExecuteConfigUtil carrying the new ID and the node's unique
 * ID in the inherited config field, with the previous ID in configMeshId.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.util.DocumentSizeFilter;

import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ControllerIdPanel extends com.renrator.nms.ap.client.view.panels.AbstractConfigPanel {
	
	private int currentCtrlId;
    private ControllerNode controllerNode;
	
  
    public ControllerIdPanel(ControllerNode node) {
        this.controllerNode = node;
        // The baseline for change checks comes from NmsView, not from the node, while the field's
        // initial text comes from the node.
        this.currentCtrlId =  NmsView.getInstance().getCurrentCtrlId();
        
        // initComponents must run first, because initData and addValidation both use
        // nameTextField. The filter is installed after the text is set, so the prefilled value is
        // not passed through it.
        initComponents();
		initData();
        addValidation();
        
        nameTextField.selectAll();
    }
    
    private void addValidation() {
        AbstractDocument ctrlIdDoc = (AbstractDocument) nameTextField.getDocument();
        ctrlIdDoc.setDocumentFilter(new DocumentSizeFilter(4,"[0-9]+"));
    }

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField nameTextField;
    
    private void initComponents() {
        jLabel1 = new JLabel();
        nameTextField = new JTextField();
        jLabel2 = new JLabel();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        jLabel1.setText(ControllerGuiUtils.getBundleString("Enter_Controller_ID:"));
        add(jLabel1);

        nameTextField.setColumns(4);

        add(nameTextField);

        jLabel2.setText("  (1001-1100)");
        add(jLabel2);

    }
    
    private void initData() {
        nameTextField.setText(controllerNode.getControllerSysConfig().getCtrlId()+"");
    }
    
    /**
     * Checks run in this order: parse, range 1001 to 1100, unchanged ID, then tunnels. An
     * unchanged ID passes even when tunnels exist. A changed one is refused if any controller
     * neighbor exists, or if mesh entries exist on a controller that is not a gateway. For
     * example, 1000 fails the range check, 1050 passes when the current ID is 1050, and 1060 with
     * one neighbor entry is refused. Empty or non-numeric text falls into the catch and is
     * reported as invalid.
     */
    private boolean verifyCtrlId() {
       
  	  HashMap<String, ControllerNeighborInfo> cNbrInfo = this.controllerNode.getControllerSysConfig().getControllerNeighborMap();
  	  HashMap<String, ControllerMeshInfo> cMeshInfo = this.controllerNode.getControllerSysConfig().getControllerMeshMap();      
      try {
    	 int ctrlId = Integer.parseInt(nameTextField.getText());
    	 if(ctrlId < 1001 || ctrlId > 1100){
    		 	JOptionPane.showMessageDialog(this,ControllerGuiUtils.getBundleString("Controller_ID")+" "+ctrlId+" "+ControllerGuiUtils.getBundleString("is_out_of_range."),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
    	    	return false;
    	 }else if(currentCtrlId == ctrlId){
    		 return true;
    	 }
         if(cNbrInfo.size() != 0){
       	     JOptionPane.showMessageDialog(this,ControllerGuiUtils.getBundleString("Controller-Controller_tunnel_already_exists,_cannot_change_Controller_ID"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
   	    	 return false;
         }else if(!controllerNode.getControllerSysConfig().isLeoGatewayController() && cMeshInfo.size() != 0){
           	JOptionPane.showMessageDialog(this,ControllerGuiUtils.getBundleString("Controller-Mesh_tunnel_already_exists,_cannot_change_Controller_ID"),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
   	    	return false;        	 
         }  
      }catch (Exception excpt) {
    	  	JOptionPane.showMessageDialog(this,ControllerGuiUtils.getBundleString("Controller_ID_is_invalid."),Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
    	    return false; 
      }
      return true;
    }
    
    	
	@Override
	public void doCancel(Object o) {
	}

	
	@Override
	public boolean doOk(Object o) {
         nameTextField.getText();
         if(!verifyCtrlId()){
        	 return false;
         }
         // Parsing is repeated here; verifyCtrlId has already shown that it succeeds.
         int ctrlId = Integer.parseInt(nameTextField.getText()); 
         if (currentCtrlId != ctrlId) {
              int result = JOptionPane.showConfirmDialog(this,
                 ControllerGuiUtils.getBundleString("Controller_ID_change_will_result_in_log_out_of_controller.")+"\n"+ControllerGuiUtils.getBundleString("To_load_the_controller_again_you_need_to_do_'_Add_Controller_'."), ControllerGuiUtils.getBundleString("Controller_ID_Changed_!"),
                 JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

              // showConfirmDialog returns 0 for Yes, so No or closing the dialog leaves the ID
              // unchanged and returns false.
              if (result != 0) {
                   return false;
              }
         }

		 // Built only after every check and the confirmation pass, then stored in the inherited
		 // config field.
		 ControllerExecuteConfigUtil ctrlExeCfgUtil = new ControllerExecuteConfigUtil();
		 ctrlExeCfgUtil.setNewCtrlId(ctrlId);


		 //set unique id
		 ctrlExeCfgUtil.setCUniqueId(controllerNode.getCUniqueId());

		 config = ctrlExeCfgUtil;
		 configMeshId = currentCtrlId; //return the old ctrl id
         return true;
	}

}
