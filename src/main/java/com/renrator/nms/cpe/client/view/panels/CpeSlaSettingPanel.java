/*
 * A Swing panel that sets the service-level agreement (upload rate, download rate, shared or
 * dedicated guarantee) of one CPE, either by picking a named SLA policy or by entering custom
 * values. The constructor loads the policy list from a remote RMI object or the local
 * PolicyManager, builds the widgets, fills the name combo box and then picks which radio section
 * is active from the stored SLA. The fields originalSlaArrayList, slaPresent and
 * slaNameFromPersistence are shared state that most methods read and that getSlaList rewrites.
 * doOk writes the chosen values into either the CPEConfig's SLA config or the node's auto-config
 * parameters, and under RMI also saves the chosen name as a preference keyed by serial number.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.cpe.client.model.SlaTableModel;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The name "Custom" is reserved throughout: it marks values typed into the customize section and
 * is never offered as a selectable policy name.
 */
public class CpeSlaSettingPanel extends CpeAbstractConfigPanel {
	/**
	 * Prefix for messages sent to Debug.print when fetching the policy list fails.
	 */
	private static String ERROR_STRING = "[GUI]::[ERROR] CpeSlaSettingPanel : ";
    private static CpeSlaSettingPanel instance = null;
    /**
     * Chooses where getSlaList reads the policy list and whether doOk saves the chosen name
     * through PersistenceManager.
     */
    private boolean useRmi = false;
    /**
     * Name of the SLA policy to preselect; "Custom" means the customize section is active or no
     * named policy applies.
     */
    private String slaNameFromPersistence = "Custom";
 
    
    /**
     * The call order matters: getSlaList fills the policy list and sets slaPresent before anything
     * reads them, initInterfaceDisplayPanel fills the label lists that initComponents hands to the
     * InfoPanel, and the combo box must exist before updateSlaComboBox and initData select items
     * in it.
     */
    public CpeSlaSettingPanel(CpeNode cpeNode, ConfigCpeExecuteUtil cpeConfigUtil, boolean useRmi) {        	
    	instance = this;

        this.selectedNode = cpeNode;
        
        this.cpeConfigUtil = cpeConfigUtil;
        this.useRmi = useRmi;
        this.cpeConfig = (cpeConfigUtil != null) ? cpeConfigUtil.getCpeConfig() : null;
        // When cpeConfigUtil is null or gives no config, cpeNode supplies the serial, so the two
        // arguments cannot both be null.
        this.cpeSerialStr = (cpeConfig != null) ? cpeConfig.getSerialNumber() : cpeNode.getBasicCpeInfo().getCpeSerialStr();
        
        getSlaList();
        initInterfaceDisplayPanel();
        initComponents();
        // The InfoPanel is stored in a JPanel field, so this cast keeps a typed reference for
        // setValues calls.
        slaInfoDisplayPanel = (InfoPanel)slaInterfaceDisplayPanel;     
        // By now the combo box's item listener is attached, so the selection made here already
        // fills the parameter display.
        updateSlaComboBox();
        initData();
    }    

    
    /**
     * Builds two sections in one titled panel: the preconfigured-SLA section (radio button, "SLA
     * Types" button, name combo box and parameter display) in the north, and the customize section
     * (radio button and three combo boxes) in the center.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        slaSettingPanel = new JPanel();
        userSlaPanel = new JPanel();
        userSlaRadioButton = new JRadioButton();
        jPanel1 = new JPanel();
        slaBtnPanel = new JPanel();
        slaTypeButton = new JButton();
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        slaNameLabel = new JLabel();
        slaTypeComboBox = new JComboBox<>();
        slaInterfaceDisplayPanel = new InfoPanel(CpeGuiUtils.getBundleString("Selected_SLA_Parameters"),
                displayFields, displayValues);
        customizePanel = new JPanel();
        customizeRadioButton = new JRadioButton();
        jPanel3 = new JPanel();
        uploadRateLabel = new JLabel();
        downloadRateLabel = new JLabel();
        guarenteeLabel = new JLabel();
        uploadComboBox = new JComboBox<>();
        downloadComboBox = new JComboBox<>();
        guaranteeComboBox = new JComboBox<>();

        setLayout(new BorderLayout());

        slaSettingPanel.setLayout(new BorderLayout());

        slaSettingPanel.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("SLA_Setting")));
        userSlaPanel.setLayout(new BorderLayout());

        buttonGroup1.add(userSlaRadioButton);
        userSlaRadioButton.setSelected(true);
        userSlaRadioButton.setText(CpeGuiUtils.getBundleString("User_Preconfigured_SLA_Types"));
        userSlaRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        userSlaRadioButton.setMargin(new Insets(0, 0, 0, 0));
        userSlaRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                userSlaRadioButtonActionPerformed(evt);
            }
        });

        userSlaPanel.add(userSlaRadioButton, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        slaBtnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        slaTypeButton.setText(CpeGuiUtils.getBundleString("SLA_Types"));
        slaTypeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                slaTypeButtonActionPerformed(evt);
            }
        });

        slaBtnPanel.add(slaTypeButton);

        jPanel1.add(slaBtnPanel, BorderLayout.NORTH);

        jPanel4.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        slaNameLabel.setText("SLA Name :");
        jPanel2.add(slaNameLabel);

        // The combo box uses the shared slaComboBoxModel, so updateSlaComboBox can change its
        // entries through either the box or the model.
        slaTypeComboBox.setModel(slaComboBoxModel);        
        slaTypeComboBox.setMinimumSize(new Dimension(100, 18));
        slaTypeComboBox.setPreferredSize(new Dimension(100, 22));
        slaTypeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                slaTypeComboBoxItemStateChanged(evt);
            }
        });
        slaTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                slaTypeComboBoxActionPerformed(evt);
            }
        });

        jPanel2.add(slaTypeComboBox);

        jPanel4.add(jPanel2, BorderLayout.CENTER);

        slaInterfaceDisplayPanel.setPreferredSize(new Dimension(340, 100));
        jPanel4.add(slaInterfaceDisplayPanel, BorderLayout.EAST);

        jPanel1.add(jPanel4, BorderLayout.SOUTH);

        userSlaPanel.add(jPanel1, BorderLayout.SOUTH);

        slaSettingPanel.add(userSlaPanel, BorderLayout.NORTH);
        customizePanel.setLayout(new BorderLayout());

        buttonGroup1.add(customizeRadioButton);
        customizeRadioButton.setText(CpeGuiUtils.getBundleString("Customize_Settings"));
        customizeRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        customizeRadioButton.setMargin(new Insets(0, 0, 0, 0));
        customizeRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customizeRadioButtonActionPerformed(evt);
            }
        });

        customizePanel.add(customizeRadioButton, BorderLayout.NORTH);

        jPanel3.setLayout(new GridBagLayout());

        uploadRateLabel.setText(CpeGuiUtils.getBundleString("Upload_Rate_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(uploadRateLabel, gridBagConstraints);

        downloadRateLabel.setText(CpeGuiUtils.getBundleString("Download_Rate_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(downloadRateLabel, gridBagConstraints);

        guarenteeLabel.setText(CpeGuiUtils.getBundleString("Guarantee_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(guarenteeLabel, gridBagConstraints);

        // The entries are the same strings getDisplayFromRate returns, so setSelectedItem in
        // initData finds a match; for example a stored rate of 2000 becomes "2 Mbps".
        uploadComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"64 kbps", "128 kbps", "256 kbps", "512 kbps", "1 Mbps", "2 Mbps", "3 Mbps", "4 Mbps", "5 Mbps"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(uploadComboBox, gridBagConstraints);

        downloadComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"64 kbps", "128 kbps", "256 kbps", "512 kbps", "1 Mbps", "2 Mbps", "3 Mbps", "4 Mbps", "5 Mbps"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(downloadComboBox, gridBagConstraints);

        // These two strings match getDisplayFromGuarantee's output and the text
        // getGuaranteeFromDisplay tests for.
        guaranteeComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Shared", "Dedicated"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(guaranteeComboBox, gridBagConstraints);

        customizePanel.add(jPanel3, BorderLayout.CENTER);

        slaSettingPanel.add(customizePanel, BorderLayout.CENTER);

        add(slaSettingPanel, BorderLayout.CENTER);
    }

    /**
     * Reloads the policy list and works out which name to preselect; it runs from the constructor
     * and again after the SLA definitions dialog closes.
     */
    private void getSlaList() {    	
    	if( useRmi ) {
    		// Connect to Remote System to get SLA list defined in system
    		remoteObject = NmsRmiUtil.getRmiRemoteObject();

    		try {
    			SLAPolicy[] origSlaArray = remoteObject.getAllSLAPolicies();
	    		originalSlaArrayList = SlaTableModel.convertToArrayList(origSlaArray);
    		} catch(Exception e) {
    			Debug.print(ERROR_STRING + "in constructor -" + e.getMessage());
    		}    		
    		
    		// The current name, "Custom" at construction, is the default when no preference exists
    		// for this serial.
    		slaNameFromPersistence = PersistenceManager.getInstance().getPreference("userSlaName", cpeSerialStr, slaNameFromPersistence);
    		
    	} else {
    		// Get from local PolicyManager
    		
    		try {
    			SLAPolicy[] origSlaArray = PolicyManager.getInstance().getAllSLAPolicies();
	    		originalSlaArrayList = SlaTableModel.convertToArrayList(origSlaArray);
    		} catch(Exception e) {
    			Debug.print(ERROR_STRING + "in constructor -" + e.getMessage());
    		}    		
    		
    		// Locally the name comes from the CPE config's SLA, which doOk sets; a null or
    		// "Custom" name leaves the previous value in place.
    		if( cpeConfig != null && cpeConfig.getSLAConfig().getName() != null && 
    				!cpeConfig.getSLAConfig().getName().equals("Custom") ) {
    			slaNameFromPersistence = cpeConfig.getSLAConfig().getName();
    		}
    	}
    	
    	// slaPresent becomes true as soon as one policy has a name other than "Custom"; a list
    	// holding only "Custom" leaves it false.
    	if( originalSlaArrayList != null && originalSlaArrayList.size() > 0 ) {
			for (SLAPolicy slaPolicy : originalSlaArrayList) {
				if( !slaPolicy.getName().equals("Custom") ) {
					slaPresent = true;
					break;
				}
			}
		}
  
        // With no named policy to choose, any stored name is dropped so initData falls back to the
        // customize section.
        if( !slaPresent ) {
        	slaNameFromPersistence = "Custom";
        }
    }

    /**
     * Besides swapping which section is enabled, this resets the name to "Custom" so a later
     * updateSlaComboBox does not force the old name back.
     */
    private void customizeRadioButtonActionPerformed(ActionEvent evt) {
        userSlaRadioButton.setSelected(false);
        customizeRadioButton.setSelected(true);
        enableDisableUserSLAConfig(false);
        enableDisableCustomizeSLAConfig(true);
        slaNameFromPersistence = "Custom";
    }

    private void slaTypeComboBoxActionPerformed(ActionEvent evt) {
    }

    /**
     * Opens the SLA definitions screen, then rebuilds everything that depends on the list:
     * visibility, combo box entries and displayed parameters, in that order. revalidate lays the
     * panel out again after the visibility changes.
     */
    private void slaTypeButtonActionPerformed(ActionEvent evt) {   	    
    	CpeRenratorActionListenerCollection.slaDefinitionsActionPerformed();
        getSlaList();
        showSLASParams(true, slaPresent);
        this.updateSlaComboBox();
        this.updateInterfaceDisplayPanel(slaNameFromPersistence);
        this.revalidate();
      
    }

    /**
     * Unlike the customize handler, this leaves slaNameFromPersistence unchanged.
     */
    private void userSlaRadioButtonActionPerformed(ActionEvent evt) {
        userSlaRadioButton.setSelected(true);
        customizeRadioButton.setSelected(false);
        enableDisableUserSLAConfig(true);
        enableDisableCustomizeSLAConfig(false);        
    }

    /**
     * Item events come both for the deselected and the newly selected entry; both read the current
     * selection, so the display always ends on the new one.
     */
    private void slaTypeComboBoxItemStateChanged(ItemEvent evt) {
        Object obj = slaTypeComboBox.getSelectedItem();
        if( obj != null ) {
            updateInterfaceDisplayPanel(obj.toString());
            // The tooltip shows the full name, which may not fit the combo box's fixed 100-pixel
            // width.
            slaTypeComboBox.setToolTipText(obj.toString());
        }
    }

    /**
     * Fills the customize combo boxes from the stored SLA and decides which section starts active.
     * If no branch sets them, the boxes keep their first entries, "64 kbps" and "Shared".
     */
    private void initData() {
    	// Default configuration state passed to isPreConfigCpe when only cpeConfig is known; the
    	// node's own state replaces it when no cpeConfig is given.
    	int autoOrPreConfig = 1;
    	
    	if( cpeConfig != null ) {
    		cpeConfig.getSLAConfig().getConnectionType();
    	} else if( selectedNode != null ) {
    		autoOrPreConfig = selectedNode.getBasicCpeInfo().getCpeConfigState();
    	}
    	
    	if( selectedNode != null ) {
    		try {
    			// With a node, the values come from PolicyManager's config for the node's serial
    			// rather than from cpeConfig.
    			SLAPolicy sla = PolicyManager.getInstance().getCPEConfig(selectedNode.getBasicCpeInfo().getCpeSerialStr()).getSLAConfig();
        		              
    		    String uploadString = getDisplayFromRate(sla.getMaxUploadRate());
    		    uploadComboBox.setSelectedItem(uploadString);
        	
    		    String downloadString = getDisplayFromRate(sla.getMaxDownloadRate());
    		    downloadComboBox.setSelectedItem(downloadString);
        	
    		    String guaranteeString = getDisplayFromGuarantee(sla.getConnectionType());
    		    guaranteeComboBox.setSelectedItem(guaranteeString);
    		} catch(Exception e) {    			
    			// Any failure here, such as no config stored for the serial, is logged and the
    			// combo boxes keep their current values.
    			Debug.error(e);
    		}
    		
    	} else if( cpeConfig != null ) {    		
		    String uploadString = getDisplayFromRate(cpeConfig.getSLAConfig().getMaxUploadRate());
		    uploadComboBox.setSelectedItem(uploadString);
    	
		    String downloadString = getDisplayFromRate(cpeConfig.getSLAConfig().getMaxDownloadRate());
		    downloadComboBox.setSelectedItem(downloadString);
    	
		    String guaranteeString = getDisplayFromGuarantee(cpeConfig.getSLAConfig().getConnectionType());
		    guaranteeComboBox.setSelectedItem(guaranteeString);
    	}
       
        // For a preconfigured CPE both radio buttons and both sections are disabled, so the SLA
        // cannot be changed here.
        if( CpeSysConfig.isPreConfigCpe(autoOrPreConfig) ) {    		
    		userSlaRadioButton.setEnabled(false);  
    		enableDisableUserSLAConfig(false);    		
    		customizeRadioButton.setEnabled(false);    		       	
    		enableDisableCustomizeSLAConfig(false);       			
    	} else {
    		// getSLAPolicy returns null when the stored name matches no loaded policy, which sends
    		// control to the customize branch below.
    		SLAPolicy slaPolicy = this.getSLAPolicy(slaNameFromPersistence);
    		
    		// The named section is used only when named policies exist and the stored name is one
    		// of them; for example "Custom" or a deleted policy name selects customize.
    		if( slaPresent && slaPolicy != null ) {
    			updateInterfaceDisplayPanel(slaPolicy.getName());
    			userSlaRadioButton.setSelected(true);
        		enableDisableUserSLAConfig(true);
        		enableDisableCustomizeSLAConfig(false);
        		slaTypeComboBox.setSelectedItem(slaNameFromPersistence);
    		} else {    		
        		customizeRadioButton.setSelected(true);    		       	
        		enableDisableUserSLAConfig(false);
        		enableDisableCustomizeSLAConfig(true);
    		}   
    		
    	}    	
    }

    /**
     * Enabling the named section makes its controls visible only if a named policy exists; see
     * showSLASParams.
     */
    private void enableDisableUserSLAConfig(boolean flag) {      
        showSLASParams(flag, slaPresent);       
    }

    private void enableDisableCustomizeSLAConfig(boolean flag) {
        uploadRateLabel.setEnabled(flag);
        uploadComboBox.setEnabled(flag);
        downloadRateLabel.setEnabled(flag);
        downloadComboBox.setEnabled(flag);
        guarenteeLabel.setEnabled(flag);
        guaranteeComboBox.setEnabled(flag);      
    }

    /**
     * The name combo box, its label and the parameter display show only when both flags are true,
     * while the "SLA Types" button follows flag alone. For example flag true with slaFlag false
     * shows just the button, so policies can still be defined from here.
     */
    private void showSLASParams(boolean flag, boolean slaFlag) {
        if( flag && slaFlag ) {        
            slaTypeComboBox.setVisible(true);
            slaNameLabel.setVisible(true);            
            slaInterfaceDisplayPanel.setVisible(true);            
        } else {
            slaTypeComboBox.setVisible(false);
            slaNameLabel.setVisible(false);            
            slaInterfaceDisplayPanel.setVisible(false);            
        }        
        slaTypeButton.setVisible(flag);
    }

    /**
     * Rebuilds the name list from originalSlaArrayList, leaving out "Custom", and then chooses a
     * selection.
     */
    private void updateSlaComboBox() {     
    	slaTypeComboBox.removeAllItems();
    	// The combo box uses this same model, so this call and the one above clear the same
    	// entries.
    	slaComboBoxModel.removeAllElements();

		if( originalSlaArrayList != null && originalSlaArrayList.size() > 0 ) {
			for (SLAPolicy slaPolicy : originalSlaArrayList) {
				if( !slaPolicy.getName().equals("Custom") ) {
					slaComboBoxModel.addElement(slaPolicy.getName());
				}
			}
		}

        // Selection order: the stored name if it is not "Custom", otherwise whatever the model now
        // has selected, otherwise the first entry if there is one.
        if( !slaNameFromPersistence.equals("Custom") ) {
            slaTypeComboBox.setSelectedItem(slaNameFromPersistence);
        } else if( slaTypeComboBox.getSelectedItem() != null ) {
            slaTypeComboBox.setSelectedItem(slaTypeComboBox.getSelectedItem().toString());
        } else if(slaTypeComboBox.getItemCount() > 0) {
            slaTypeComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Adds three rows in the order upload, download, guarantee; updateInterfaceDisplayPanel
     * supplies values in that same order, and displayValues starts blank.
     */
    private void initInterfaceDisplayPanel() {
        String padding = "";
        displayFields.add(CpeGuiUtils.getBundleString("Upload_Rate_:")+padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));

        displayFields.add(CpeGuiUtils.getBundleString("Download_Rate")+padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));

        displayFields.add(CpeGuiUtils.getBundleString("Guarantee_:")+padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));
    }

    /**
     * Matches the name exactly, case included, so "gold" does not find a policy named "Gold",
     * while the display methods below ignore case.
     */
    private SLAPolicy getSLAPolicy(String slaName) {
        SLAPolicy slaPolicy = null;
        
        if( originalSlaArrayList != null && originalSlaArrayList.size() > 0 ) {
			for (SLAPolicy slaPolicyIter : originalSlaArrayList) {
				if( slaPolicyIter.getName().equals(slaName) ) {
					slaPolicy = slaPolicyIter;
					break;
				}
			}
		}
        
        return slaPolicy;
    }

    /**
     * Shows the first policy whose name matches ignoring case. If the list has entries but none
     * match, an empty list is passed to setValues; if the list is empty, three blanks are passed.
     */
    private void updateInterfaceDisplayPanel(String selectedItem) {  
        ArrayList<String> selectedInterfaceValues = new ArrayList<>();

        if( originalSlaArrayList != null && originalSlaArrayList.size() > 0 ) {
			for (SLAPolicy slaPolicy : originalSlaArrayList) {
				if( slaPolicy.getName().equalsIgnoreCase(selectedItem) ) {				    
					selectedInterfaceValues.add(SlaDefinitionDialog.getDisplayFromRate(slaPolicy.getMaxUploadRate()));
				    selectedInterfaceValues.add(SlaDefinitionDialog.getDisplayFromRate(slaPolicy.getMaxDownloadRate()));
				    selectedInterfaceValues.add(SlaDefinitionDialog.getDisplayFromGuarantee(slaPolicy.getConnectionType()));
					break;
				}
			}
		} else {
       		for( int i=0; i<3; i++ ) {
       			selectedInterfaceValues.add("");
       		}
       	}
        
        if( selectedInterfaceValues != null ) {       	
        	slaInfoDisplayPanel.setValues(selectedInterfaceValues);   
        }        
    }
    
    /**
     * Returns upload, download and guarantee text for the first policy matching ignoring case, or
     * an empty list when none match; doOk reads the result by position 0, 1 and 2.
     */
    private ArrayList<String> getSlaInterfaceValues(String selectedItem) {

        ArrayList<String> selectedInterfaceValues = new ArrayList<>();

        if( originalSlaArrayList.size() > 0 ) {
			for (SLAPolicy slaPolicy : originalSlaArrayList) {
				if( slaPolicy.getName().equalsIgnoreCase(selectedItem) ) {
				    selectedInterfaceValues.add(SlaDefinitionDialog.getDisplayFromRate(slaPolicy.getMaxUploadRate()));
				    selectedInterfaceValues.add(SlaDefinitionDialog.getDisplayFromRate(slaPolicy.getMaxDownloadRate()));
				    selectedInterfaceValues.add(SlaDefinitionDialog.getDisplayFromGuarantee(slaPolicy.getConnectionType()));
					break;
				}
			}
		}

        return selectedInterfaceValues;
    }

    /**
     * SHARED maps to "Shared" and every other constant to "Dedicated"; a null type makes the
     * switch throw NullPointerException.
     */
    public static String getDisplayFromGuarantee(SLAPolicy.ConnectionType guarantee) {     
    	  String s = null;
    	  switch (guarantee) {
    	  case SHARED:
    		  return getDisplayFromGuarantee((byte) 0);
    	  default:
    		  return getDisplayFromGuarantee((byte) 1);
    	  }
    	}
    
    /**
     * Only 0 gives "Shared"; any other value, such as 1 or 2, gives "Dedicated".
     */
    public static String getDisplayFromGuarantee(byte guarantee) {
        String guaranteeString = new String();

        if( guarantee == 0 ) {
            guaranteeString = "Shared";
        } else {
            guaranteeString ="Dedicated";
        }
        return guaranteeString;
    }

    /**
     * Inverse of the byte form: only the exact text "Shared" gives 0, and any other text gives 1.
     */
    public static byte getGuaranteeFromDisplay(String guarantee) {
        byte b;
        if( guarantee.equals("Shared") ) {
            b = 0;
        } else {
            b = 1;
        }
        return b;
    }

    /**
     * Turns a rate from an SLA into the text shown in the rate combo boxes, with 1 Mbps written as
     * 1000; for example 512 gives "512 kbps" and 4000 gives "4 Mbps".
     */
    public static String getDisplayFromRate(int rate) {
        String s = null;
        switch(rate) {
        case 64:
        	s = new String("64 kbps");
        	break;

        case 128:
            s = new String("128 kbps");
            break;

        case 256:
            s = new String("256 kbps");
            break;

        case 512:
            s = new String("512 kbps");
            break;

        case 1000:
            s = new String("1 Mbps");
            break;

        case 2000:
            s = new String("2 Mbps");
            break;

        case 3000:
            s = new String("3 Mbps");
            break;

        case 4000:
            s = new String("4 Mbps");
            break;

        // 5000 and any rate not listed above, such as 1500 or 0, all show as "5 Mbps".
        default:
        	s = new String("5 Mbps");
        	break;
        }
        return s;
    }

    /**
     * Inverse of getDisplayFromRate, so "1 Mbps" gives 1000 and getDisplayFromRate(1000) gives "1
     * Mbps" again; any text not listed gives 5000.
     */
    public static int getRateFromDisplay(String rate) {
    	int i;
        if( rate.equals("64 kbps") ) {
            i = 64;
        } else if( rate.equals("128 kbps") ) {
            i = 128;
        } else if( rate.equals("256 kbps") ) {
            i = 256;
        } else if( rate.equals("512 kbps") ) {
            i = 512;
        } else if( rate.equals("1 Mbps") ) {
            i = 1000;
        } else if( rate.equals("2 Mbps") ) {
            i = 2000;
        } else if( rate.equals("3 Mbps") ) {
            i = 3000;
        } else if( rate.equals("4 Mbps") ) {
            i = 4000;
        } else {
            i = 5000;
        }
        return i;
    }
    
	
    
	@Override
	public void doCancel(Object obj) {
	}

	
	@Override
	public boolean doOk(Object obj) {
		// For a node, the dialog's access check can refuse the change before anything is read or
		// written.
		if( selectedNode != null ) {
			CpeConfigDialog d = (CpeConfigDialog)Utils.getDialog(this);
		 	if( !d.checkCpeNodeConfigChangeAccessSetting(selectedNode) ) {
		 		return false;
		 	}
		}
	 	
    	boolean isUserTypeSLA = userSlaRadioButton.isSelected();
		String slaName = "";		
		String uploadStr ="";
		String downloadStr = "";
		String guaranteeStr = "";
    	
		ArrayList<String> slaInterfaceValues = new ArrayList<>();
    	
    	// A Boolean passed in as obj can suppress the confirmation below; any other object, or
    	// null, keeps it.
    	Boolean skipWarning = new Boolean(false);
    	if( obj != null && obj instanceof Boolean ) {
    		skipWarning = (Boolean)obj;
    	}
		
		// When the named section is chosen but no name is selected, the user is asked before the
		// customize values are used instead.
		if( !skipWarning && isUserTypeSLA && slaTypeComboBox.getSelectedItem() == null ) {
		    int response = JOptionPane.showConfirmDialog(this, 
		    		"There is no Predefined SLA Type Selected. " +  
		    		"Proceeding with this operation will use the current SLA rates \n " +
		    		"displayed under 'Customize Settings'\n" + 
		    		Utils.getBundleString("Do_you_wish_to_continue?") + "\n\n", 
		    		"Selection Error",
		    		JOptionPane.OK_OPTION);
		    if( response != JOptionPane.OK_OPTION ) {
		    	return false;
		    }
		}
		
		// If no name is selected after the warning, control falls to the else branch and saves the
		// customize values under "Custom", as the warning says.
		if( isUserTypeSLA && slaTypeComboBox.getSelectedItem() != null ) {
		    slaName = slaTypeComboBox.getSelectedItem().toString();
		    
		    slaInterfaceValues = getSlaInterfaceValues(slaName);
		    
		    slaNameFromPersistence = slaName;
		} else {
			slaName = "Custom";
	    	slaInterfaceValues.add(uploadComboBox.getSelectedItem().toString());
	    	slaInterfaceValues.add(downloadComboBox.getSelectedItem().toString());
	    	slaInterfaceValues.add(guaranteeComboBox.getSelectedItem().toString());
		}
		
	    // Positions 0, 1 and 2 hold upload, download and guarantee text in both branches above.
	    int uploadRate = SlaDefinitionDialog.getRateFromDisplay(slaInterfaceValues.get(0));
	    int downloadRate = SlaDefinitionDialog.getRateFromDisplay(slaInterfaceValues.get(1));
	    
	    // cpeConfig != null 		-->		use from LocalConfig
	    // cpeNode   != null		--> 	use from CpeNode	
	    if( cpeConfig != null ) {
		    // The CPE config takes precedence: when both it and a node are present, only the
		    // config is updated.
		    SLAPolicy.ConnectionType guarantee = SlaDefinitionDialog.getGuaranteeFromDisplay(slaInterfaceValues.get(2));
	
		    cpeConfig.getSLAConfig().setName(slaName);
		    cpeConfig.getSLAConfig().setMaxUploadRate(uploadRate);	    
		    cpeConfig.getSLAConfig().setMaxDownloadRate(downloadRate);
		    cpeConfig.getSLAConfig().setConnectionType(guarantee);   	    
		    
		    cpeSerialStr = cpeConfig.getSerialNumber();
		    config = cpeConfigUtil;
		    
	    } else if( selectedNode != null ) {
	    	byte guarantee = getGuaranteeFromDisplay(slaInterfaceValues.get(2));
			
			// Update in CpeSysConfig
			if( selectedNode.getCpeSysConfig() != null ) {
				// The casts to short keep the rate values, since the largest value
				// getRateFromDisplay returns is 5000.
				selectedNode.getCpeSysConfig().getCpeAutoConfigParam().setSlaUploadRate((short) uploadRate);
				selectedNode.getCpeSysConfig().getCpeAutoConfigParam().setSlaDownloadloadRate((short) downloadRate);
				selectedNode.getCpeSysConfig().getCpeAutoConfigParam().setSlaGuaranteeType(guarantee);
			}
			
			cpeSerialStr = selectedNode.getBasicCpeInfo().getCpeSerialStr();
			config = selectedNode;
	    }
		
		// Only the RMI path stores the name as a preference; locally the name is kept through
		// setName on the config's SLA, which getSlaList reads back.
		if( useRmi ) {
			PersistenceManager.getInstance().setPreference("userSlaName", cpeSerialStr, slaNameFromPersistence);
		}
		
	    return true;
	}
	
	/**
	 * Wizard-specific.
	 * @return false if next wizard panel should not be activated
	 */
	public boolean wizardAllowNext() {
		// Runs the same access check and the same missing-selection confirmation as doOk, with no
		// way to skip it, and does not write any values.
		if( selectedNode != null ) {
			CpeConfigDialog d = (CpeConfigDialog)Utils.getDialog(this);
		 	if( !d.checkCpeNodeConfigChangeAccessSetting(selectedNode) ) {
		 		return false;
		 	}
		}
		
    	boolean isUserTypeSLA = userSlaRadioButton.isSelected();
		
		if( isUserTypeSLA && slaTypeComboBox.getSelectedItem() == null ) {
		    int response = JOptionPane.showConfirmDialog(this, 
		    		"There is no Predefined SLA Type Selected. " +  
		    		"Proceeding with this operation will use the current SLA rates \n " +
		    		"displayed under 'Customize Settings'\n" + 
		    		Utils.getBundleString("Do_you_wish_to_continue?") + "\n\n", 
		    		"Selection Error",
		    		JOptionPane.OK_OPTION);
		    if( response != JOptionPane.OK_OPTION ) {
		    	return false;
		    }
		}
		
		return true;
	}
	
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox downloadComboBox;
    private javax.swing.JLabel downloadRateLabel;
    private javax.swing.JComboBox guaranteeComboBox;
    private javax.swing.JLabel guarenteeLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel customizePanel;
    private javax.swing.JRadioButton customizeRadioButton;
    private javax.swing.JPanel slaSettingPanel;
    private javax.swing.JPanel userSlaPanel;
    private javax.swing.JRadioButton userSlaRadioButton;
    private javax.swing.JPanel slaBtnPanel;
    private javax.swing.JButton slaTypeButton;
    private javax.swing.JPanel slaInterfaceDisplayPanel;
    private javax.swing.JComboBox slaTypeComboBox;
    private javax.swing.JLabel slaNameLabel;
    private javax.swing.JComboBox uploadComboBox;
    private javax.swing.JLabel uploadRateLabel;
    /**
     * True when the loaded list holds at least one policy not named "Custom"; it controls whether
     * the named section can show its controls.
     */
    private boolean slaPresent =false;
    /**
     * Holds the names shown in slaTypeComboBox; updateSlaComboBox refills it.
     */
    private SortedComboBoxModel slaComboBoxModel = new SortedComboBoxModel();
    /**
     * Row labels, initial values and sizes for the parameter InfoPanel, filled by
     * initInterfaceDisplayPanel before the panel is built.
     */
    ArrayList<String> displayFields = new ArrayList<>();
    ArrayList<String> displayValues = new ArrayList<>();
    ArrayList<Integer> displaySizes = new ArrayList<>();
    private InfoPanel slaInfoDisplayPanel;
    private ConfigCpeExecuteUtil cpeConfigUtil;
    private CPEConfig cpeConfig;
    private INmsConfigRemote remoteObject;   
	private CpeNode selectedNode;
	/**
	 * Every SLA policy from the last load, "Custom" included; starts empty and keeps its previous
	 * contents if a load throws.
	 */
	private ArrayList<SLAPolicy> originalSlaArrayList = new ArrayList<>();
	private String cpeSerialStr = "";
}
