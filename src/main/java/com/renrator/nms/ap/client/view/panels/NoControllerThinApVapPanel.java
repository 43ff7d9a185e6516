/*
 * Collects a VAP name and a WDS STA choice for one AP node and checks them against that node's
 * existing VAPs and its radio 0 wireless mode. On OK it adds a new VapConfig to the node's VAP
 * map. doOk runs isValidInput first, then the ConfigDialog access check, then a WDS-only check for
 * an existing WDS-enabled VAP. The map is changed, and the node is handed back as config with mesh
 * id 0, only after all three pass.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel is used to create a VAP, optionally a WDS STA VAP, for a
 * non-controller thin AP.  Panel will fail validation if any VAP on the AP
 * has wds enabled or if AP's current wireless mode is set to 
 * turbo.
 */
public class NoControllerThinApVapPanel extends AbstractConfigPanel{
	
	private JPanel jPanel1;
	private JLabel vapNameLabel;
	private JTextField vapNameTextField;
	private JCheckBox wdsCheckBox;
	
	//the config data for the selected ap node
	private ApNode panelNode;
	/** Creates new form NoControllerThinApVapPanel */
	public NoControllerThinApVapPanel(ApNode apNode) {
		// Keeps the caller's node; validation reads its VAP map and radio settings, and doOk adds
		// to that map.
		panelNode = apNode;
		initComponents();
	}
	
	/**
	 * The WDS checkbox sits on grid row 0, above the name label and field on row 1.
	 */
	private void initComponents() {

        jPanel1 = new JPanel();
        vapNameLabel = new JLabel();
        vapNameTextField = new JTextField();
        wdsCheckBox = new JCheckBox();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        vapNameLabel.setText(ApGuiUtils.getBundleString("VAP_Name_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(vapNameLabel, gridBagConstraints);

        vapNameTextField.setColumns(20);
        vapNameTextField.setToolTipText(Utils.getBundleString("Only_allow_up_to_31_alphanumeric_characters."));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(vapNameTextField, gridBagConstraints);

        wdsCheckBox.setText(ApGuiUtils.getBundleString("WDS_STA_VAP"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 10, 4);
        jPanel1.add(wdsCheckBox, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);

    }

	/**
	 * Checks in this order: a non-blank name, not the reserved word global, no existing VAP with
	 * the same name, then a wireless mode rule that depends on the WDS box.
	 */
	private boolean isValidInput()
	{
		final String fn = "NoControllerThinApVapPanel :: isValidInput :";
		
		String vapName = vapNameTextField.getText();
		
		if(vapName.equals(null) || vapName.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, 
					                      ApGuiUtils.getBundleString("VAP_Name_cannot_be_blank._Please_enter_a_VAP_Name."), 
					                      ApGuiUtils.getBundleString("Input_Error"), 
					                      JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		// The reserved-word match ignores case, so "Global" is rejected, while the duplicate check
		// below uses exact equals, so "vap1" passes when only "VAP1" exists.
		if(vapName.equalsIgnoreCase("global"))
		{
			JOptionPane.showMessageDialog(this, 
					         ApGuiUtils.getBundleString("\"GLOBAL\"_is_a_reserved_word_and_may_not_be_used_for_VAP_Name"), 
                             ApGuiUtils.getBundleString("Input_Error"), 
                             JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		//make sure vap name does not already exist on this node
		for (String name : panelNode.getApSysConfig().getVapConfigList().keySet()) {
			if(vapName.equals(name))
			{
				JOptionPane.showMessageDialog(this, 
						ApGuiUtils.getBundleString("VAP_Group_with_same_name_already_exists._Please_enter_a_different_name"), 
		                      ApGuiUtils.getBundleString("Input_Error"), 
		                      JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

		}
		
		// Only the radio at ifnum 0 is inspected, in either branch.
		if(wdsCheckBox.isSelected())
		{
			//make sure wireless mode is set to auto
			int ifIndex = 0;
			// Mode 8 is the value the message calls Auto; any other value fails.
			if(panelNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode() != 8)
			{
				String errorMsg = "WDS Station AP must have Wireless Mode set to Auto (see the AP Configuration window).\n";
				errorMsg += "The following selected WDS Station APs do not have a Wireless Mode " +
							"setting of Auto:\n" + panelNode.toString();
		        JOptionPane.showMessageDialog(this, 
		        		errorMsg, 
		                ApGuiUtils.getBundleString("Input_Error"), 
		                JOptionPane.ERROR_MESSAGE);
		        return false;				
			}
		}
		else
		{
			//this is a non-wds vap; make sure ap is not in turbo mode
			int ifIndex = 0;
			byte wirelessMode = panelNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
			// Modes 3 through 6, which the message calls Turbo, are refused; for example mode 4
			// fails while mode 8 passes.
			if(wirelessMode == 3 ||
				wirelessMode == 4 ||
				wirelessMode == 5 ||
				wirelessMode == 6)
			{
				String errorMsg = "No non-WDS VAPs may be added on APs with a Turbo Wireless Mode setting.  The following\n";
				errorMsg += "selected APs are currently set to Turbo mode (see the AP Configuration window):\n" + panelNode.toString();
		        JOptionPane.showMessageDialog(this, 
		        		errorMsg, 
		                ApGuiUtils.getBundleString("Input_Error"), 
		                JOptionPane.ERROR_MESSAGE);
		        return false;				
			}
		}
		
		return true;
	}

	// not needed  for this one
	@Override
	public void doCancel(Object source){
	}

	@Override
	public boolean doOk(Object source){
		
		// Validation runs before anything else, so a rejected name leaves the node's VAP map
		// untouched.
		if(!isValidInput())
			return false;
		
		ArrayList<Integer> serialList = new ArrayList<Integer>();
		
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
		// The access check is given mesh id 0 and an empty serial list.
		if(!ConfigDialog.checkApNodeCollectionDownAndRwAccess(0, serialList)) 
    	{
    		return false;
    	}
		
		String vapName = vapNameTextField.getText();		
		byte wdsState = (wdsCheckBox.isSelected())?((byte) 1):((byte) 0);
		
		// The WDS check runs after the access check and before the VapConfig is built, so a second
		// WDS VAP is refused without touching the map.
		if(wdsState == 1)
		{
			//make sure no vap's on this node already have wds enabled
			HashMap<String,VapConfig> vapConfigCollection = 
				panelNode.getApSysConfig().getVapConfigList();
			for (VapConfig curVapConfig : vapConfigCollection.values()) 
			{
				if(curVapConfig.getWdsState() == 1)
				{
					JOptionPane.showMessageDialog(this, 
	                        ApGuiUtils.getBundleString("HotPoint_already_have_a_WDS-enabled_VAP_configured"), 
	                        ApGuiUtils.getBundleString("Input_Error"), 
	                        JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		
		//get a default vap config and apply changed settings
		VapConfig vapConfig = new VapConfig(vapName);
		// The new VAP is bound to wifi0, gets WDS mode 1 only when WDS is on, and is given add
		// flag 1 before it goes into the map under its name.
		vapConfig.setPhysicalName("wifi0");
		vapConfig.setWdsState(wdsState);
		if(wdsState == 1)
			vapConfig.setWdsMode((byte) 1);
		
		vapConfig.setVapAddFlag((byte) 1);

		//add the new vap to the vap config list
		panelNode.getApSysConfig().getVapConfigList().put(vapName,vapConfig);
		
		//pass the modified node out to the Config panel
		this.config = panelNode;
		// Mesh id 0 is stored with the node as the inherited config result.
		this.configMeshId  = 0;
		
		return true;
	}
	
}
