/*
 * Shows and edits the SNMP settings of one access point: whether direct SNMP to the AP is enabled,
 * and its read-only and read-write community strings. The constructor looks up the AP node by
 * serial number in the current mesh's remote AP collection and keeps its ApWideConfig. It then
 * builds the form, loads the values from that config and attaches input filters. doOk validates
 * the strings, writes the state and strings into that ApWideConfig, and passes the node and its
 * NodeApInfo to ConfigTabbedPane.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SnmpPanel extends AbstractConfigPanel implements ApTlvConstants
{
	/**
	   * Creates new form SnmpPanel
	 */
	public SnmpPanel(NodeApInfo nai)
	{
		  currentMeshId = NmsView.getInstance().getCurrentMeshId(); 
		  nodeApInfo = nai;
		  // A failed lookup is only logged, so the form is still built; awc then stays null, and
		  // initData's own catch logs the resulting error.
		  try
		  {	  
			  apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			  apNode = apNodeCollection.getApNode(nai.getApSerialNoInt());
			  awc = apNode.getApSysConfig().getApWc();
		  }
		  catch(Exception e)
		  {
			  Debug.error(e);
		  }
		  initComponents();
		  initData();
		  addValidation();
	}

	private void initComponents()
	{
		snmpBtnGrp = new ButtonGroup();
		snmpLabel = new JLabel();
		enableDisablePanel = new JPanel();
		enableBtn = new JRadioButton();
		disableBtn = new JRadioButton();
		rocsLabel = new JLabel();
		rwcsLabel = new JLabel();
		rocsTextField = new JTextField();
		rwcsTextField = new JTextField();
	
		setLayout(new GridBagLayout());
	
		snmpLabel.setText(ApGuiUtils.getBundleString("Direct_SNMP_to_AP_:"));
		// Row 0 holds the label and the radio pair. Rows 1 and 2 put the community-string labels
		// in column 0, right-aligned, and their fields in column 1, left-aligned.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
	    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
	    add(snmpLabel, gridBagConstraints);
	
	    // Both radio buttons share snmpBtnGrp, so selecting one deselects the other. Disable is
	    // preselected until initData loads the stored state.
	    snmpBtnGrp.add(enableBtn);
	    enableBtn.setText(ApGuiUtils.getBundleString("Enable"));
	    enableBtn.addActionListener(new ActionListener()
	    {
	    	public void actionPerformed(ActionEvent evt)
	    	{
	    		enableBtnActionPerformed(evt);
	    	}
	    });
	
		  enableDisablePanel.add(enableBtn);
	
	    snmpBtnGrp.add(disableBtn);
	    disableBtn.setSelected(true);
	    disableBtn.setText(ApGuiUtils.getBundleString("Disable"));
	    disableBtn.addActionListener(new ActionListener()
	    {
	    	public void actionPerformed(ActionEvent evt)
	    	{
	    		disableBtnActionPerformed(evt);
	    	}
	    });
	
	    enableDisablePanel.add(disableBtn);
	
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
	    add(enableDisablePanel, gridBagConstraints);
	
	    rocsLabel.setText(ApGuiUtils.getBundleString("Read_Only_Community_String_:"));
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.anchor = GridBagConstraints.EAST;
	    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
	    add(rocsLabel, gridBagConstraints);
	
	    rwcsLabel.setText(ApGuiUtils.getBundleString("Read_Write_Community_String_:"));
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 2;
	    gridBagConstraints.anchor = GridBagConstraints.EAST;
	    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
	    add(rwcsLabel, gridBagConstraints);
	
	    // Both fields start non-editable, and their fixed preferred size of 116 by 19 keeps the
	    // column from resizing with the text.
	    rocsTextField.setEditable(false);
	    rocsTextField.setPreferredSize(new Dimension(116, 19));
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
	    add(rocsTextField, gridBagConstraints);
	
	    rwcsTextField.setEditable(false);
	    rwcsTextField.setPreferredSize(new Dimension(116, 19));
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 2;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
	    add(rwcsTextField, gridBagConstraints);
	  }

	  private void disableBtnActionPerformed(java.awt.event.ActionEvent evt)
	  {
	  }

	  private void enableBtnActionPerformed(java.awt.event.ActionEvent evt)
	  {
	  }

	  /**
	   * Only a state byte of 0x01 selects Enable; any other value, such as 0x00, selects Disable.
	   * The community strings are copied into the fields as stored.
	   */
	  private void initData()
	  {
		    try
		    {
		      byte snmpState = awc.getSnmpState();
		      if (snmpState == 0x01)
		      {
		        enableBtn.setSelected(true);
		        disableBtn.setSelected(false);
		      }
		      else
		      {
		        disableBtn.setSelected(true);
		        enableBtn.setSelected(false);
		      }
	
		      rocsTextField.setText(awc.getSnmpRoCommunity());
		      rwcsTextField.setText(awc.getSnmpRwCommunity());
		    }
		    catch (Exception e)
		    {
		      Debug.error(e);
		    }
	  }

	  /**
	   * Each field's document gets a DocumentSizeFilter built with a limit of 32 and an
	   * alphanumeric pattern, the same for both community strings.
	   */
	  private void addValidation()
	  {
		    AbstractDocument rocsDoc = (AbstractDocument) rocsTextField.getDocument();
		    rocsDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9A-Za-z]+"));

		    AbstractDocument wrcsDoc = (AbstractDocument) rwcsTextField.getDocument();
		    wrcsDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9A-Za-z]+"));
	  }

	  /**
	   * Returns the field text, or null after an error dialog when SNMP is enabled and the text is
	   * blank. With SNMP disabled, a blank string is returned as it is.
	   */
	  private String getRocsFromGui()
	  {
		    String rocsString = rocsTextField.getText();
		    if (enableBtn.isSelected() && rocsString.trim().length() == 0)
		    {
		    	JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_enter_a_valid_Read_Only_Community_String."), ApGuiUtils.getBundleString("Input_Error"),
		    			JOptionPane.ERROR_MESSAGE);
		      return null;
		    }

		    return rocsString;
	  }

	  /**
	   * Same rule as getRocsFromGui, applied to the read-write field.
	   */
	  private String getRwcsFromGui()
	  {
		    String rwcsString = rwcsTextField.getText();
		    if (enableBtn.isSelected() && rwcsString.trim().length() == 0)
		    {
		    	JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_enter_a_valid_Read_Write_Community_String."), ApGuiUtils.getBundleString("Input_Error"),
		    			JOptionPane.ERROR_MESSAGE);
		      return null;
		    }

		    return rwcsString;
	  }

	  /**
	   * Example: with Enable selected, read-only text public and a blank read-write field, the
	   * read-only check passes, the read-write check shows its dialog, and false is returned
	   * without touching awc. With Disable selected, blank strings pass and state 0x00 is written.
	   */
	  public boolean doOk(Object o)
	  {
		  byte snmpState = enableBtn.isSelected() ? (byte) 0x01 : (byte) 0x00;
		  // The getters return null after showing an error dialog. In that case nothing is
		  // written and false is returned.
		  String rocsString = getRocsFromGui();
		  if (rocsString == null)
		  {
			  return false;
		  }
		  String rwcsString = getRwcsFromGui();
		  if (rwcsString == null)
		  {
			  return false;
		  }
		  // The values are written to awc only after both strings have passed their checks.
		  awc.setSnmpState(snmpState);
		  awc.setSnmpRoCommunity(rocsString);
		  awc.setSnmpRwCommunity(rwcsString);
			
		  // The node and its NodeApInfo go to ConfigTabbedPane's static setters, and the config
		  // field is set to the same node.
		  ConfigTabbedPane.setApNode(apNode);
		  ConfigTabbedPane.setNodeApInfo(nodeApInfo);
		    
		  config = apNode;
		  
		  return true;
	  }
	 	

	  /**
	   * Nothing needs undoing, because awc is changed only in doOk.
	   */
	  public void doCancel(Object o)
	  {
		    
	  }

	  private JRadioButton disableBtn;
	  private JRadioButton enableBtn;
	  private JPanel enableDisablePanel;
	  private JLabel rocsLabel;
	  private JTextField rocsTextField;
	  private JLabel rwcsLabel;
	  private JTextField rwcsTextField;

	  private ButtonGroup snmpBtnGrp;
	  private JLabel snmpLabel;
	  /**
	   * Set in the constructor; awc is the config read by initData and written by doOk.
	   */
	  private ApNodeCollection apNodeCollection = null;
	  private int currentMeshId;
	  private ApNode apNode = null;
	  private ApWideConfig awc = null;
	  private NodeApInfo nodeApInfo;
}
