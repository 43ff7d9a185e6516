/*
 * Builds and runs the configuration panel for one port of an FMC node: enable or disable,
 * auto-negotiation or manual speed and duplex, and a jumbo-frame flag. The constructor lays out
 * the controls, fills the speed choices and then loads the current values from the shared
 * FmcNodePortConfigParams object, in that order because selection needs the combo items to be
 * present. Radio-button handlers and initData both route through enableDisablePort and
 * enableDisableSpeed, which keep the enabled state of the controls consistent with the two radio
 * choices. doOk writes the controls back into the same params object, validates the parent node,
 * and on success hands the node and mesh id to the inherited config fields. Speed and duplex are
 * stored as small codes, and paired private helpers translate them to and from display strings.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FmcSinglePortPanel extends AbstractConfigPanel implements TlvConstants
{
	/**
	 * currentMeshId is taken once, from the view's current CIS id when the panel is built, and
	 * doOk reports that value even if the view has moved on.
	 */
	private int currentMeshId, modelNumber;
    private JRadioButton autoRadioButton;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup5;
    private JRadioButton configureRadioButton;
    private JRadioButton disableRadioButton;
    private JComboBox duplexComboBox;
    private JLabel duplexLabel;
    private JRadioButton enableRadioButton;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JCheckBox jumboFrameCheckBox;
    private JPanel jumboPanel;
    private JComboBox speedComboBox;
    private JPanel speedDuplexPanel;
    private JLabel speedLabel;
    
    private NmsNodeCollection nmsNodeCollection;
    private MeshwideConfig mc;
    private CisNode parentNode;
    
    /**
     * Acts both as the source of the initial control state and as the object doOk writes into, so
     * the caller sees the edits through its own reference.
     */
    private FmcNodePortConfig.FmcNodePortConfigParams fmcNodePortConfigParams;
    private String borderTitle;

    /**
     * initComponents must run before updateSpeedComboBox, which adds items to speedComboBox, and
     * both before initData, which selects among those items.
     */
    public FmcSinglePortPanel( FmcNodePortConfig.FmcNodePortConfigParams param, CisNode fNode )
    {
        fmcNodePortConfigParams = param;
        parentNode = fNode;
        currentMeshId = NmsView.getInstance().getCurrentCisId();
        // Produces a border title such as "Port 2", from the localized word for port and the port
        // index.
        borderTitle = new String(Utils.getBundleString("Port") + " " + param.getPortIndex());
        initComponents();
        updateSpeedComboBox();
        initData();
    }

    /**
     * Stacks the controls in a single GridBagLayout column: the enable and disable buttons in rows
     * 0 and 1, auto-negotiate in row 2, jumbo frames in row 3, manual configure in row 4 and the
     * speed and duplex controls in row 5.
     */
    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        buttonGroup5 = new ButtonGroup();
        enableRadioButton = new JRadioButton();
        disableRadioButton = new JRadioButton();
        autoRadioButton = new JRadioButton();
        jumboPanel = new JPanel();
        jumboFrameCheckBox = new JCheckBox();
        configureRadioButton = new JRadioButton();
        speedDuplexPanel = new JPanel();
        jPanel17 = new JPanel();
        speedLabel = new JLabel();
        speedComboBox = new JComboBox<>();
        jPanel18 = new JPanel();
        duplexLabel = new JLabel();
        duplexComboBox = new JComboBox<>();

        setBorder(BorderFactory.createTitledBorder(borderTitle));
        setLayout(new GridBagLayout());

        // Enable/disable and auto/configure sit in separate ButtonGroups, so choosing one pair
        // does not clear the other.
        buttonGroup1.add(enableRadioButton);
        // Only a default; initData sets the real state from the params.
        enableRadioButton.setSelected(true);
        enableRadioButton.setText( Utils.getBundleString("Enable_this_port") );
        enableRadioButton.setToolTipText( Utils.getBundleString("Enable_the_node's_ethernet_port.") );
        enableRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                enableSelected(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(enableRadioButton, gridBagConstraints);

        buttonGroup1.add(disableRadioButton);
        disableRadioButton.setText( Utils.getBundleString("Disable_this_port") );
        disableRadioButton.setToolTipText( Utils.getBundleString("Disable_the_node's_ethernet_port.") );
        disableRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                disableSelected(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);        
        add(disableRadioButton, gridBagConstraints);
        
        add(Box.createRigidArea(new Dimension(0,20)));
        
        // Added to its own group, so exactly one of auto-negotiate and manual configure stays
        // selected.
        buttonGroup5.add(autoRadioButton);
        autoRadioButton.setText( Utils.getBundleString("Auto-Negotiate_Speed/Duplex") );
        autoRadioButton.setToolTipText( Utils.getBundleString("Allow_port_to_negotiate_speed_and_mode_automatically.") );
        autoRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                autoSelected(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(autoRadioButton, gridBagConstraints);

        jumboPanel.setLayout(new BoxLayout(jumboPanel, BoxLayout.LINE_AXIS));

        jumboFrameCheckBox.setText( Utils.getBundleString("Enable_Jumbo_Frames") );
        jumboPanel.add(jumboFrameCheckBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jumboPanel, gridBagConstraints);

        buttonGroup5.add(configureRadioButton);
        configureRadioButton.setText( Utils.getBundleString("Configure_Speed/Duplex") );
        configureRadioButton.setToolTipText( Utils.getBundleString("Manually_configure_port_speed_and_mode.") );
        configureRadioButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                manualSelected(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(configureRadioButton, gridBagConstraints);

        speedDuplexPanel.setAlignmentX(0.0F);
        speedDuplexPanel.setLayout(new BoxLayout(speedDuplexPanel, BoxLayout.LINE_AXIS));

        // The 30-pixel strut indents the speed and duplex controls under the configure button.
        speedDuplexPanel.add(Box.createRigidArea(new Dimension(30, 0)));

        
        
        speedLabel.setText( Utils.getBundleString("Speed:") );
        jPanel17.add(speedLabel);

        speedComboBox.setToolTipText( Utils.getBundleString("Set_the_speed_of_this_ethernet_connection.") );
        jPanel17.add(speedComboBox);
        
        speedDuplexPanel.add(jPanel17);

        speedDuplexPanel.add(Box.createRigidArea(new Dimension(20, 0)));

        duplexLabel.setText( Utils.getBundleString("Duplex:"));
        jPanel18.add(duplexLabel);

        duplexComboBox.setToolTipText( Utils.getBundleString("Set_the_duplex_mode_for_this_ethernet_connection.") );
        // These labels must match the strings in getDisplayFromDuplex and getDuplexFromDisplay
        // exactly, or selection and save no longer find them.
        duplexComboBox.addItem(new String("Half"));
        duplexComboBox.addItem(new String("Full"));
        
        jPanel18.add(duplexComboBox);

        speedDuplexPanel.add(jPanel18);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(speedDuplexPanel, gridBagConstraints);
    }

    /**
     * The enable and disable handlers share one routine because it reads the current selection
     * itself instead of using the event.
     */
    private void disableSelected(ActionEvent evt)
    {
        enableDisablePort();
    }

    private void enableSelected(ActionEvent evt)
    {
        enableDisablePort();
    }

    private void manualSelected(ActionEvent evt)
    {
        manualSpeed();
    }

    private void manualSpeed()
    {
        enableDisableSpeed();
    }

    private void autoSelected(ActionEvent evt)
    {
        enableDisableSpeed();
    }

    /**
     * Manual mode enables speed and duplex and disables jumbo frames. Auto mode does the reverse,
     * so jumbo frames can be changed only with auto-negotiation.
     */
    private void enableDisableSpeed()
    {
        boolean flag = configureRadioButton.isSelected();
        speedComboBox.setEnabled(flag);
        speedLabel.setEnabled(flag);
        duplexComboBox.setEnabled(flag);
        duplexLabel.setEnabled(flag);
        jumboFrameCheckBox.setEnabled(!flag);
    }

    /**
     * A disabled port greys out every speed, duplex, mode and jumbo control.
     */
    private void enableDisablePort()
    {
        boolean flag = enableRadioButton.isSelected();
        speedComboBox.setEnabled(flag);
        speedLabel.setEnabled(flag);
        duplexComboBox.setEnabled(flag);
        duplexLabel.setEnabled(flag);
        autoRadioButton.setEnabled(flag);
        jumboFrameCheckBox.setEnabled(flag);
        configureRadioButton.setEnabled(flag);
        // Re-enabling switches all controls back on, so the manual/auto split has to be applied
        // again; otherwise speed and duplex would stay active under auto-negotiation.
        if (flag == true) {
        	enableDisableSpeed();
        }
    }

/**************************************************************/
/*                                                            */
/*               TLV CONSTANTS TO STRINGS                     */
/*          AND STRINGS TO TLV CONSTANTS                      */
/*                                                            */
/**************************************************************/   
    private String getDisplayFromSpeed(int speed)
    {
         // Maps stored speed codes to display strings: 0 to "10 Mbps", 1 to "100 Mbps" and 2 to
         // "1000 Mbps". Any other code returns null.
         String s = null;
         
         switch(speed)
         {
            case 0:
                s = SPEED_10_MBPS_STR;
                break;
            case 1:
                s = SPEED_100_MBPS_STR;
                break;
            case 2:
                s = SPEED_1000_MBPS_STR;
                break;
          }
          
          return s;
    }
    
    /**
     * Reverse of the speed mapping; any unmatched string gives 0. For example, "100 Mbps" gives 1
     * and "foo" gives 0.
     */
    private byte getSpeedFromDisplay(String speed)
    {
        byte b;
        
        if(speed.equals(SPEED_1000_MBPS_STR))
            b = 2;
        else if(speed.equals(SPEED_100_MBPS_STR))
            b = 1;
        else
            b = 0;
        
        return b;
    }
 
    /**
     * Duplex code 0 shows as "Half" and 1 as "Full"; other codes return null.
     */
    private String getDisplayFromDuplex(int duplex)
    {   
         String s = null;
         
         switch(duplex)
         {
            case 0:
                s = new String("Half");
                break;
            case 1:
                s = new String("Full");
                break;
          }
          
          return s;
    }
    
    /**
     * Only "Full" gives 1, and everything else, "Half" included, gives 0.
     */
    private byte getDuplexFromDisplay(String duplex)
    {
        byte b;
        
        b = duplex.equals("Full") ? (byte)1 : (byte)0;
        return b;
    }
    
    /**
     * Priority codes 2, 3 and 4 map to "High", "Medium" and "Low"; other codes return null.
     */
    private String getDisplayFromPriority(byte priority)
    {  
         String s = null;
         
         switch(priority)
         {
            case 2:
                s = new String("High");
                break;
            case 3:
                s = new String("Medium");
                break;
            case 4:
                    s = new String("Low");
                    break;
          }
          
          return s;
    }
    
    /**
     * Any string other than "High" or "Medium" gives 4, the Low code.
     */
    private byte getPriorityFromDisplay(String priority)
    {
        byte b;
        
        if(priority.equals("High"))
            b = 2;
        else if(priority.equals("Medium"))
            b = 3;
        else
            b = 4;
        
        return b;
    }
 
/**************************************************************/

/**************************************************************/
/*                                                            */
/* INIT, DO_OK, DO_CANCEL                                     */
/*                                                            */
/**************************************************************/   
    private void initData()
    {
    	// The jumbo checkbox is hidden, yet its selection is still loaded here and written back by
    	// doOk, so the stored jumbo setting survives a save.
    	jumboFrameCheckBox.setVisible(false);
    	if(fmcNodePortConfigParams.getJumboFrameEnable() == 1)
    		jumboFrameCheckBox.setSelected(true);
    	
        // A port-enable value of 1 means enabled; any other value selects disable.
        if(fmcNodePortConfigParams.getPortEnable() == 1)
        {
            enableRadioButton.setSelected(true);
            disableRadioButton.setSelected(false);
        }
        else
        {
            enableRadioButton.setSelected(false);
            disableRadioButton.setSelected(true);
        }

        if(fmcNodePortConfigParams.getPortAutoNegEnable() == 1)
        {
            autoRadioButton.setSelected(true);
            configureRadioButton.setSelected(false);
        }
        else
        {
            autoRadioButton.setSelected(false);
            configureRadioButton.setSelected(true);
        }
        
        // Repeats the auto/configure selection made just above, using the same rule: only 1 means
        // auto-negotiate.
        autoRadioButton.setSelected((fmcNodePortConfigParams.getPortAutoNegEnable() == 1) ? true : false);
        configureRadioButton.setSelected((fmcNodePortConfigParams.getPortAutoNegEnable() == 1) ? false : true);
        // Selection works only if updateSpeedComboBox has already added the matching string.
        speedComboBox.setSelectedItem(getDisplayFromSpeed(fmcNodePortConfigParams.getPortSpeed()));
        duplexComboBox.setSelectedItem(getDisplayFromDuplex(fmcNodePortConfigParams.getPortDuplex()));
        

        // Speed is applied first, then port, so a disabled port ends with every control off
        // whatever the auto/manual choice is.
        enableDisableSpeed();
        enableDisablePort();
    }

    private void updateSpeedComboBox()
    {
         // speedSortedComboBoxModel is declared further down, but instance field initializers run
         // before the constructor body, so it already exists here. Only the 10 and 100 Mbps
         // entries are offered, plus 1000 Mbps when the port is already stored at that speed.
         speedSortedComboBoxModel.addElement(SPEED_100_MBPS_STR);
         speedSortedComboBoxModel.addElement(SPEED_10_MBPS_STR);
         // Code 2 is 1000 Mbps; offering it only when already stored lets that value show and be
         // saved back unchanged.
         if(fmcNodePortConfigParams.getPortSpeed() == 2)
             speedSortedComboBoxModel.addElement(SPEED_1000_MBPS_STR);
         // Items are copied into the combo in the order the sorted model holds them.
         for(int i = 0; i < speedSortedComboBoxModel.getSize(); i++)
             speedComboBox.addItem(speedSortedComboBoxModel.getElementAt(i));
    }

    public boolean checkEnableSelected()
    {
        return enableRadioButton.isSelected();
    }
    
    /**
     * Copies every control into the params object before validating, so the params hold the user's
     * values even when validation fails. Returns true only if validation passes.
     */
    public boolean doOk(Object obj)
    {    
    	fmcNodePortConfigParams.setPortIndex(fmcNodePortConfigParams.getPortIndex());
    	fmcNodePortConfigParams.setPortEnable((enableRadioButton.isSelected() ? (byte)1 : (byte)0));
        fmcNodePortConfigParams.setJumboFrameEnable((jumboFrameCheckBox.isSelected() ? (byte)1 : (byte)0));
        fmcNodePortConfigParams.setPortAutoNegEnable((autoRadioButton.isSelected() ? (byte)1 : (byte)0));
        // Reads the displayed strings back into codes, for example "10 Mbps" becomes 0 and "Full"
        // becomes 1.
        fmcNodePortConfigParams.setPortSpeed(getSpeedFromDisplay((String)speedComboBox.getSelectedItem()));
        fmcNodePortConfigParams.setPortDuplex(getDuplexFromDisplay((String)duplexComboBox.getSelectedItem()));

        // Validation runs on the parent node and its system config, not on the params object
        // directly.
        FtValidationResult result = FtFmcValidation.validateFmcNode(parentNode, parentNode.getCisSysConfig(), 27);
        if (result.isStatus() == false)
        {
            JOptionPane.showMessageDialog(this, result.getStatusMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            // After a failure the node is reloaded from the server, and the panel reports false to
            // its caller.
            CisActionListenerCollection.refreshCisNodeFromServer(parentNode);
            return false;
        }

		// config and configMeshId are inherited fields; they receive the parent node and the mesh
		// id captured at construction.
		config = parentNode;
        configMeshId = currentMeshId;
        
        return true;
    }

    /**
     * Does nothing, and since only doOk writes the params, cancelling leaves them unchanged.
     */
    public void doCancel(Object obj)
    {
    }
/**************************************************************/
    /**
     * Speed Combo Box
     */
    private SortedComboBoxModel speedSortedComboBoxModel = new SortedComboBoxModel();

    /**
     * These strings are both combo items and lookup keys, so getDisplayFromSpeed,
     * getSpeedFromDisplay and updateSpeedComboBox depend on them matching exactly.
     */
    private static String SPEED_10_MBPS_STR = "10 Mbps";
    private static String SPEED_100_MBPS_STR = "100 Mbps";
    private static String SPEED_1000_MBPS_STR = "1000 Mbps";
}
