/*
 * Builds a Swing panel where the user ticks criteria for listing CPEs: status, admin access,
 * configuration type, associated AP and up to three search keys. The stored criteria are then used
 * to narrow CPE collections. Pressing Apply turns the ticked controls into CpeFilter entries in
 * savedFilterList, writes them back to the controls and to a readable "Current Filter" text, then
 * notifies the network CPE panel. applySavedFilters and applySavedInfoFilters read that same list
 * and keep every element matched by at least one filter, so criteria combine as OR, not AND.
 * applyApFilter replaces the list with a single AP filter from outside, and refreshPanel reloads
 * the AP choices from the remote AP collection.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeFilter;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.util.Debug;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BoxLayout;
import javax.swing.JTextArea;

/**
 * A panel that both edits and holds the active CPE filter; savedFilterList is its only filter
 * state, and the Swing controls merely mirror it after each Apply.
 */
public class CpeFilterPanel extends javax.swing.JPanel 
{    
	/** Creates new form CpeFilterPanel */
    public CpeFilterPanel() 
    {
    	// A failed remote lookup is only logged, so the panel is still built and cpeNodeCollection
    	// stays null.
    	try 
    	{
			cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
		}
    	catch (Exception e) 
    	{
    		Debug.error(e);
		}
        currentFilterDescription = new WrappingLabel("none", true, 2, 0);
        
        initComponents();
        initData();

        // The status checkbox and its three radio buttons are hidden, so while they stay hidden
        // the user cannot create a "status" filter through this panel.
        statusCheckBox.setVisible(false);
        offlineRadioButton.setVisible(false);
        associatedRadioButton.setVisible(false);
        loggedInRadioButton.setVisible(false);
        
        // Loads the AP combo first, then syncs every option control with its unticked checkbox, so
        // all filter options start disabled.
        refreshPanel();
        enableDisableAp();
        enableDisableKeys();
        enableDisableStatus();
        enableDisableAdmin();
        enableDisableType();
    }
    
	/**
	 * Maps each configuration-mode label shown in the combo to the numeric config state that the
	 * "type" filter compares against. For example, "Pre-Config IP/NAT Mode" maps to 2.
	 */
	private void initData()
	{
		cpeConfigModeMap = new HashMap<String, Integer>();
        cpeConfigModeMap.put("Auto-Config Mode", 1);
        cpeConfigModeMap.put("Pre-Config IP/NAT Mode", 2);
        cpeConfigModeMap.put("Pre-Config Static Client Mode", 3);
        cpeConfigModeMap.put("Pre-Config Dynamic Client Mode", 4);
        cpeConfigModeMap.put("Pre-Config Multi Client Mode", 5);
        // Items are added in HashMap key order, which is not necessarily the order of the put
        // calls, so the combo's item order is not fixed by this code.
        for(String modes : cpeConfigModeMap.keySet())
        	cpeModeComboBox.addItem(modes);
	}
    
    /**
     * Lays out a GridBagLayout grid. Rows 0 to 4 put a checkbox spanning columns 0 to 1 with its
     * options in column 2. Rows 5 to 7 hold the three key fields, indented by a spacer in column
     * 0. Row 8 holds Apply and row 9 holds the current-filter box.
     */
    private void initComponents() 
    {
    	statusButtonGroup = new javax.swing.ButtonGroup();
        typeButtonGroup = new javax.swing.ButtonGroup();
        adminButtonGroup = new javax.swing.ButtonGroup();
        GridBagConstraints gridBagConstraints;

        jPanel3 = new javax.swing.JPanel();
        statusCheckBox = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        offlineRadioButton = new javax.swing.JRadioButton();
        associatedRadioButton = new javax.swing.JRadioButton();
        loggedInRadioButton = new javax.swing.JRadioButton();
        adminCheckBox = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        roRadioButton = new javax.swing.JRadioButton();
        rwRadioButton = new javax.swing.JRadioButton();
        denyRadioButton = new javax.swing.JRadioButton();
        typeCheckBox = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
         cpeModeComboBox = new javax.swing.JComboBox<>();
        apCheckBox = new javax.swing.JCheckBox();
        apComboBox = new javax.swing.JComboBox<>();
        keysCheckBox = new javax.swing.JCheckBox();
        spacerPanel = new javax.swing.JPanel();
        key1Label = new javax.swing.JLabel();
        key1TextField = new javax.swing.JTextField();
        key2Label = new javax.swing.JLabel();
        key2TextField = new javax.swing.JTextField();
        key3Label = new javax.swing.JLabel();
        key3TextField = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        applyButton = new  javax.swing.JButton();
        currentFilterPanel = new javax.swing.JPanel();
        // jTextArea1 and currentFilterDescription refer to the same WrappingLabel, so text set
        // through currentFilterDescription is what appears in the "Current Filter" border.
        jTextArea1 = currentFilterDescription;

        // Placing the grid panel in BorderLayout.NORTH keeps it at its preferred height at the top
        // instead of stretching over the whole panel.
        setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        statusCheckBox.setText("CPE Status:");
        statusCheckBox.setMargin(new Insets(0,0,0,0));
        statusCheckBox.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                statusCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(statusCheckBox, gridBagConstraints);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        statusButtonGroup.add(offlineRadioButton);
        // A preselected button in each group guarantees that saveFilters always reads a defined
        // choice; with nothing else chosen, the status filter falls back to OFFLINE.
        offlineRadioButton.setSelected(true);
        offlineRadioButton.setText("Offline");
        offlineRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        offlineRadioButton.setMargin(new Insets(0,0,0,0));
        jPanel1.add(offlineRadioButton);

        statusButtonGroup.add(associatedRadioButton);
        associatedRadioButton.setText("Associated");
        associatedRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        associatedRadioButton.setMargin(new Insets(0,0,0,0));
        jPanel1.add(associatedRadioButton);

        statusButtonGroup.add(loggedInRadioButton);
        loggedInRadioButton.setText("Logged In");
        loggedInRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        loggedInRadioButton.setMargin(new Insets(0,0,0,0));
        jPanel1.add(loggedInRadioButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(jPanel1, gridBagConstraints);

        adminCheckBox.setText("Admin Status:");
        adminCheckBox.setMargin(new Insets(0,0,0,0));
        adminCheckBox.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                adminCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(adminCheckBox, gridBagConstraints);

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        adminButtonGroup.add(roRadioButton);
        // "Read" starts selected. When saved as an admin filter, Read becomes AVAILABLE (1), Write
        // becomes LOGGEDIN (2) and Deny falls back to OFFLINE (0).
        roRadioButton.setSelected(true);
        roRadioButton.setText("Read");
        roRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        roRadioButton.setMargin(new Insets(0,0,0,0));
        jPanel5.add(roRadioButton);

        adminButtonGroup.add(rwRadioButton);
        rwRadioButton.setText("Write");
        rwRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rwRadioButton.setMargin(new Insets(0,0,0,0));
        jPanel5.add(rwRadioButton);

        adminButtonGroup.add(denyRadioButton);
        denyRadioButton.setText("Deny");
        denyRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        denyRadioButton.setMargin(new Insets(0,0,0,0));
        jPanel5.add(denyRadioButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(jPanel5, gridBagConstraints);

        typeCheckBox.setText("CPE Type:");
        typeCheckBox.setMargin(new Insets(0,0,0,0));
        typeCheckBox.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                typeCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(typeCheckBox, gridBagConstraints);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

         // Fixes the mode combo at 123 by 18 pixels so long mode labels do not widen column 2.
         cpeModeComboBox.setMinimumSize(new Dimension(123, 18));
         cpeModeComboBox.setPreferredSize(new Dimension(123, 18));
        jPanel2.add( cpeModeComboBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(jPanel2, gridBagConstraints);

        apCheckBox.setText("Associated AP:");
        apCheckBox.setMargin(new Insets(0,0,0,0));
        apCheckBox.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                apCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(apCheckBox, gridBagConstraints);

        // The combo uses the field-initialised SortedComboBoxModel. Field initialisers run before
        // the constructor body, so the model already exists here.
        apComboBox.setModel(apComboBoxModel);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        jPanel3.add(apComboBox, gridBagConstraints);

        keysCheckBox.setText("User-Defined Keys:");
        keysCheckBox.setMargin(new Insets(0,0,0,0));
        keysCheckBox.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                keysCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(keysCheckBox, gridBagConstraints);

        // A 60-pixel rigid area in column 0 indents the key labels under the "User-Defined Keys"
        // checkbox.
        spacerPanel.add(javax.swing.Box.createRigidArea(new Dimension(60, 0)));
        spacerPanel.setLayout(new BoxLayout(spacerPanel, BoxLayout.LINE_AXIS));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        jPanel3.add(spacerPanel, gridBagConstraints);

        key1Label.setText("Key1:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(key1Label, gridBagConstraints);

        key1TextField.setColumns(15);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(key1TextField, gridBagConstraints);

        key2Label.setText("Key 2:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(key2Label, gridBagConstraints);

        key2TextField.setColumns(15);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(key2TextField, gridBagConstraints);

        key3Label.setText("Key 3:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(key3Label, gridBagConstraints);

        key3TextField.setColumns(15);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        jPanel3.add(key3TextField, gridBagConstraints);

        jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

        applyButton.setText("Apply");
        applyButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                applyButtonActionPerformed(evt);
            }
        });
        jPanel4.add(applyButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        jPanel3.add(jPanel4, gridBagConstraints);

        currentFilterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Current Filter"));
        currentFilterPanel.setLayout(new java.awt.BorderLayout());

        currentFilterPanel.add(jTextArea1, java.awt.BorderLayout.PAGE_START);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        // HORIZONTAL fill with a gridwidth of 3 lets the wrapping filter text use the full width
        // of the grid.
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        jPanel3.add(currentFilterPanel, gridBagConstraints);

        add(jPanel3, java.awt.BorderLayout.NORTH);
    }
    
    /**
     * Each checkbox handler only toggles whether its own option controls are enabled; nothing is
     * saved until Apply is pressed.
     */
    private void typeCheckBoxActionPerformed(ActionEvent evt) 
    {
    	enableDisableType();
	}

	private void keysCheckBoxActionPerformed(ActionEvent evt)
    {
		enableDisableKeys();
	}

	private void statusCheckBoxActionPerformed(ActionEvent evt) 
    {
	    enableDisableStatus();
	}

	private void apCheckBoxActionPerformed(ActionEvent evt) 
	{
		enableDisableAp();
	}

	/**
	 * Save first, so that displaySavedFilters and the network CPE panel's refresh both see the new
	 * savedFilterList.
	 */
	private void applyButtonActionPerformed(ActionEvent evt) 
	{
		saveFilters();
		displaySavedFilters();
		NmsMainPanel.getInstance().getNetworkCpePanel().modelUpdated();
	}	

	private void adminCheckBoxActionPerformed(ActionEvent evt) 
    {
		 enableDisableAdmin();
	}
	
	/**
	 * Rebuilds savedFilterList from scratch, adding at most one filter per ticked checkbox. An
	 * unticked checkbox, or a ticked one with no usable value (no AP selected, or all key fields
	 * blank), adds nothing.
	 */
	private void saveFilters()
	{
		savedFilterList.clear();
		//status
		if (statusCheckBox.isSelected())
		{
			// Starts from OFFLINE and overrides it only when another radio button is selected.
			// Because a ButtonGroup has at most one selection, exactly one of the three values
			// results.
			Integer statusValue = new Integer(OFFLINE);
			if(associatedRadioButton.isSelected())
				statusValue = AVAILABLE;
			else if(loggedInRadioButton.isSelected())
				statusValue = LOGGEDIN;
			
			CpeFilter filter = new CpeFilter("status", statusValue);
			savedFilterList.add(filter);
		}

		//admin status
		if (adminCheckBox.isSelected())
		{
			// The admin filter reuses the status constants. For example, choosing Write stores
			// LOGGEDIN (2), and applySavedFilters later matches that against access == 2.
			Integer statusValue = new Integer(OFFLINE);
			if(roRadioButton.isSelected())
				statusValue = AVAILABLE;
			else if(rwRadioButton.isSelected())
				statusValue = LOGGEDIN;
			
			CpeFilter filter = new CpeFilter("admin", statusValue);
			savedFilterList.add(filter);
		}

		//type
		if (typeCheckBox.isSelected())
		{
			// Stores the numeric mode looked up by the selected label rather than the label
			// itself. The combo is always filled by initData, so a selected item exists.
			CpeFilter filter = new CpeFilter("type", cpeConfigModeMap.get(cpeModeComboBox.getSelectedItem().toString()));
			savedFilterList.add(filter);
		}

		//ap
		if (apCheckBox.isSelected())
		{
			// The AP filter stores the ApNode object itself, and matching later uses its serial
			// number.
			ApNode ap = (ApNode) apComboBox.getSelectedItem();
			if (ap != null)
			{
				CpeFilter filter = new CpeFilter("ap", ap);
				savedFilterList.add(filter);
			}
		}
		
		//keys
		if (keysCheckBox.isSelected())
		{
			ArrayList<String> stringValues = new ArrayList<String>();
			
			String key1 = key1TextField.getText();
			String key2 = key2TextField.getText();
			String key3 = key3TextField.getText();
			
			int numKeys = 0;
			StringBuffer buf = new StringBuffer();

			// Blank or whitespace-only fields are skipped, and non-blank text is kept untrimmed,
			// so the list is compacted. For example, an empty Key1 and "x" in Key2 give ["x"],
			// which later refills Key1.
			if((key1 != null) && (!key1.trim().equals("")) )
				stringValues.add(key1);
			
			if((key2 != null) && (!key2.trim().equals("")) )
				stringValues.add(key2);
			
			if((key3 != null) && (!key3.trim().equals("")) )
				stringValues.add(key3);
			
			// Adds the keys filter only if at least one key is non-blank, so ticking the box with
			// all fields empty applies no key filter.
			if(stringValues.size() > 0)
			{
				CpeFilter filter = new CpeFilter("keys", stringValues);
				savedFilterList.add(filter);
			}
		}
	}
	
	/**
	 * Turns a 0/1/2 code into display text: 1 gives "Read", 2 gives "Write", and any other value
	 * gives "Deny". The switch unboxes its argument, so null throws NullPointerException.
	 */
	public static String getDisplayFromStatus(Integer filterValue)
	{
		switch (filterValue)
		{
			case AVAILABLE:
				return "Read";
				
			case LOGGEDIN:
				return "Write";
				
			default:
				return "Deny";
		}
	}
	
	/**
	 * Turns a 0/1/2 code into display text: 1 gives "Available", 2 gives "LoggedIn", and any other
	 * value gives "Offline".
	 */
	public static String getDisplayFromAdmin(Integer filterValue)
	{
		switch (filterValue)
		{
			case AVAILABLE:
				return "Available";
				
			case LOGGEDIN:
				return "LoggedIn";
				
			default:
				return "Offline";
		}
	}
	
	/**
	 * Writes each saved filter back into its controls and builds the description, joining entries
	 * with "\nOR\n" to mirror the union applied later. It only ever ticks checkboxes, so a
	 * checkbox without a matching filter keeps whatever state it had.
	 */
	private void displaySavedFilters()
	{
		StringBuffer filterDescription = new StringBuffer();

		for (CpeFilter filter : savedFilterList)
		{
			if (filter.getFilterType().equals("status"))
			{
				Integer filterValue = (Integer) filter.getFilterValue();
				
				// Radio buttons are set explicitly for the three known codes. Any other value
				// leaves the group's current selection unchanged.
				statusCheckBox.setSelected(true);
				if(filterValue == OFFLINE)
				{
			    	offlineRadioButton.setSelected(true);
			    	associatedRadioButton.setSelected(false);
			    	loggedInRadioButton.setSelected(false);
				}
				else if(filterValue == AVAILABLE)
				{
			    	offlineRadioButton.setSelected(false);
			    	associatedRadioButton.setSelected(true);
			    	loggedInRadioButton.setSelected(false);
				}
				else if(filterValue == LOGGEDIN)
				{
			    	offlineRadioButton.setSelected(false);
			    	associatedRadioButton.setSelected(false);
			    	loggedInRadioButton.setSelected(true);
				}

				// The separator goes in only when text already exists, so the first entry has no
				// leading "OR".
				if (filterDescription.length() > 0)
				{
					filterDescription.append("\nOR\n");
				}
				
				filterDescription.append("CPE Status is " + getDisplayFromStatus(filterValue));
			}
			
			// These enable/disable calls run once per filter inside the loop, so with an empty
			// savedFilterList they never run and the controls keep their enabled state.
			enableDisableStatus();

			if (filter.getFilterType().equals("admin"))
			{
				Integer filterValue = (Integer) filter.getFilterValue();
				
				adminCheckBox.setSelected(true);
				if(filterValue == AVAILABLE)
				{
					roRadioButton.setSelected(true);
			    	rwRadioButton.setSelected(false);
			    	denyRadioButton.setSelected(false);
				}
				else if(filterValue == LOGGEDIN)
				{
					roRadioButton.setSelected(false);
			    	rwRadioButton.setSelected(true);
			    	denyRadioButton.setSelected(false);
				}
				else
				{
					roRadioButton.setSelected(false);
			    	rwRadioButton.setSelected(false);
			    	denyRadioButton.setSelected(true);
				}

				if (filterDescription.length() > 0)
				{
					filterDescription.append("\nOR\n");
				}
				
				// The admin line uses the same code-to-text mapping as the status line. For
				// example, a value of 2 reads "Admin Status is Write".
				filterDescription.append("Admin Status is " + getDisplayFromStatus(filterValue));
			}
			
			enableDisableAdmin();

			if (filter.getFilterType().equals("type"))
			{
				Integer filterValue = (Integer) filter.getFilterValue();
				typeCheckBox.setSelected(true);
				// The combo is given the display text for the stored number, so the text returned
				// by ConfigCpeExecuteUtil must equal one of the initData labels for the selection
				// to match.
				cpeModeComboBox.setSelectedItem(ConfigCpeExecuteUtil.getDisplayForCpeConfigState(filterValue));
				
				if (filterDescription.length() > 0)
				{
					filterDescription.append("\nOR\n");
				}
				
				// Only mode 1 is described as "Autoconfigured"; every other mode reads
				// "Preconfigured".
				filterDescription.append("CPE Type is " + (filterValue == 1?"Autoconfigured":"Preconfigured"));
			}
			
			enableDisableType();

			if (filter.getFilterType().equals("ap"))
			{
				apCheckBox.setSelected(true);
				ApNode ap = (ApNode) filter.getFilterValue();

				apComboBox.setSelectedItem(ap);
				
				if (filterDescription.length() > 0)
				{
					filterDescription.append("\nOR\n");
				}
				
				filterDescription.append("Associated AP is " + ap.toString());
			}
			
			enableDisableAp();

			if (filter.getFilterType().equals("keys"))
			{
				keysCheckBox.setSelected(true);
				ArrayList<String> stringValues = (ArrayList<String>)filter.getFilterValue();
				
				// Refills the key fields in list order. Fields beyond the list's size keep their
				// previous text.
				if(stringValues.size() > 0)
					key1TextField.setText(stringValues.get(0));
				if(stringValues.size() > 1)
					key2TextField.setText(stringValues.get(1));
				if(stringValues.size() > 2)
					key3TextField.setText(stringValues.get(2));
				
				if (filterDescription.length() > 0)
				{
					filterDescription.append("\nOR\n");
				}
				
				// Picks the plural form for more than one key. For example, ["a","b"] gives "Query
				// Keys are [a, b]", and ["a"] gives "Query Key is [a]".
				filterDescription.append("Query Key" + (stringValues.size() > 1?"s are ":" is ") + stringValues.toString());
			}
			
			enableDisableKeys();
		}
				
		// Shows "none" when no filter is saved, matching the label's initial text.
		if(savedFilterList.size() > 0)
			currentFilterDescription.setText(filterDescription.toString());
		else
			currentFilterDescription.setText("none");
	}
		
	/**
	 * Returns the input unchanged when no filter is saved. Otherwise it returns a new set of every
	 * node matched by any saved filter, which may be empty and does not keep the input order.
	 */
	@SuppressWarnings("unchecked")
	public Collection<CpeNode> applySavedFilters(Collection<CpeNode> inputCollection)
    {    	
    	HashSet<CpeNode> filteredArrayList = new HashSet<CpeNode>();
    	// Iterates over a set copy of the input, so duplicates in the input are visited once and
    	// the caller's collection is never modified.
    	HashSet<CpeNode> unfilteredArrayList = new HashSet<CpeNode>();
    	unfilteredArrayList.addAll(inputCollection);
    	
    	for(CpeFilter filter : savedFilterList)
    	{
        	if(filter.getFilterType().equals("status"))
        	{
        		for(CpeNode cpe : unfilteredArrayList)
        		{
        			// Nodes without BasicCpeInfo cannot be tested, so they are skipped and can
        			// never appear in a filtered result.
        			BasicCpeInfo basicCpeInfo = cpe.getBasicCpeInfo();
        			
        			if(basicCpeInfo == null)
        				continue;

        			// Status is derived from two flags. Load status 0 means OFFLINE. Load status 1
        			// with manage status 0 means AVAILABLE, and load status 1 with manage status 1
        			// means LOGGEDIN. A node loaded with any other manage status matches none of
        			// the three.
        			if(((Integer)filter.getFilterValue() == OFFLINE) && (basicCpeInfo.getCpeLoadStatus() == 0))
        				filteredArrayList.add(cpe);

        			else if(((Integer)filter.getFilterValue() == AVAILABLE) && 
        					(basicCpeInfo.getCpeLoadStatus() == 1) && 
        					(basicCpeInfo.getCpeManageStatus() == 0))
        				filteredArrayList.add(cpe);

        			else if(((Integer)filter.getFilterValue() == LOGGEDIN) && 
        					(basicCpeInfo.getCpeLoadStatus() == 1) && 
        					(basicCpeInfo.getCpeManageStatus() == 1))
        				filteredArrayList.add(cpe);
        		}
        	}
        	if(filter.getFilterType().equals("admin"))
        	{
        		for(CpeNode cpe : unfilteredArrayList)
        		{
        			BasicCpeInfo basicCpeInfo = cpe.getBasicCpeInfo();
        			
        			if(basicCpeInfo == null)
        				continue;

        			// Admin access is not part of BasicCpeInfo. It is looked up in
        			// RenratorCpeCollection under the CPE serial converted to a String.
        			RenratorCpe renratorCpe = RenratorCpeCollection.getRemotePaintingInstance().get(String.valueOf(basicCpeInfo.getCpeSerial()));

        			
        			// The Read filter (AVAILABLE) matches every access value except 0 and 2, so an
        			// access of 1 qualifies. Write (LOGGEDIN) needs exactly 2, and Deny (OFFLINE)
        			// needs exactly 0.
        			if(((Integer)filter.getFilterValue() == AVAILABLE) && 
        					(renratorCpe.getAccess() != 2) && (renratorCpe.getAccess() != 0))
        				filteredArrayList.add(cpe);

        			else if(((Integer)filter.getFilterValue() == LOGGEDIN) && 
        					(renratorCpe.getAccess() == 2))
        				filteredArrayList.add(cpe);


        			else if(((Integer)filter.getFilterValue() == OFFLINE) && 
        					(renratorCpe.getAccess() == 0))
        				filteredArrayList.add(cpe);
        		}
        	}
        	
        	if(filter.getFilterType().equals("type"))
        	{
        		for(CpeNode cpe : unfilteredArrayList)
        		{
        			BasicCpeInfo basicCpeInfo = cpe.getBasicCpeInfo();
        			
        			// Keeps nodes whose config state equals the stored mode number. For example, a
        			// filter value of 3 keeps nodes in config state 3.
        			if((basicCpeInfo != null) && ((Integer)filter.getFilterValue() == basicCpeInfo.getCpeConfigState()))
        				filteredArrayList.add(cpe);
        		}
        	}
        	if(filter.getFilterType().equals("ap"))
        	{
        		ApNode ap = (ApNode)filter.getFilterValue();
        		
        		// A null AP adds nothing. saveFilters and applyApFilter only store non-null APs.
        		if(ap != null)
        		{
        			// CPEs are matched to the AP by serial number, not by object identity.
        			int apSerial = ap.getSerialNo();

        			for(CpeNode cpe : unfilteredArrayList)
        			{
        				BasicCpeInfo basicCpeInfo = cpe.getBasicCpeInfo();

        				if(basicCpeInfo != null)
        					if(basicCpeInfo.getApSerial() == apSerial)
        						filteredArrayList.add(cpe);
        			}
        		}        		
        	}
        	if(filter.getFilterType().equals("keys"))
        	{
				ArrayList<String> stringValues = (ArrayList<String>)filter.getFilterValue();
				
        		for(CpeNode cpe : unfilteredArrayList)
        		{
        			BasicCpeInfo basicCpeInfo = cpe.getBasicCpeInfo();

        			if(basicCpeInfo == null)
        				continue;

            		// Each stored key is tested separately against all three search fields using
            		// exact, case-sensitive equality. A node matching any one key is kept, and the
            		// set absorbs repeated adds.
            		if(stringValues.size() > 0)
            		{
            			String key1 = stringValues.get(0);
            			
            			if((basicCpeInfo.getCpeSearchFiled1().equals(key1)) 
            					|| (basicCpeInfo.getCpeSearchFiled2().equals(key1))
            					|| (basicCpeInfo.getCpeSearchFiled3().equals(key1)) )
            				filteredArrayList.add(cpe);
            		}
            		if(stringValues.size() > 1)
            		{
            			String key2 = stringValues.get(1);
            			
            			if((basicCpeInfo.getCpeSearchFiled1().equals(key2)) 
            					|| (basicCpeInfo.getCpeSearchFiled2().equals(key2))
            					|| (basicCpeInfo.getCpeSearchFiled3().equals(key2)) )
            				filteredArrayList.add(cpe);
            		}
            		if(stringValues.size() > 2)
            		{
            			String key3 = stringValues.get(2);
            			
            			if((basicCpeInfo.getCpeSearchFiled1().equals(key3)) 
            					|| (basicCpeInfo.getCpeSearchFiled2().equals(key3))
            					|| (basicCpeInfo.getCpeSearchFiled3().equals(key3)) )
            				filteredArrayList.add(cpe);
            		}
        		}
        	}
    	}
    	
    	// Without saved filters, the caller gets back its own collection object rather than a
    	// copy.
    	if(savedFilterList.size() > 0)
    		return filteredArrayList;
    		
    	return inputCollection;
    }	
	
	/**
	 * Applies the same matching rules as applySavedFilters directly to CpeInfo records. There is
	 * no BasicCpeInfo to check, so no element is skipped before matching.
	 */
	@SuppressWarnings("unchecked")
	public Collection<CpeInfo> applySavedInfoFilters(Collection<CpeInfo> inputCollection)
    {    	
    	HashSet<CpeInfo> filteredArrayList = new HashSet<CpeInfo>();
    	HashSet<CpeInfo> unfilteredArrayList = new HashSet<CpeInfo>();
    	unfilteredArrayList.addAll(inputCollection);
    	
    	for(CpeFilter filter : savedFilterList)
    	{
        	if(filter.getFilterType().equals("status"))
        	{
        		for(CpeInfo cpeInfo : unfilteredArrayList)
        		{
        			if(((Integer)filter.getFilterValue() == OFFLINE) && 
        					(cpeInfo.getCpeLoadStatus() == 0))
        				filteredArrayList.add(cpeInfo);

        			else if(((Integer)filter.getFilterValue() == AVAILABLE) && 
        					(cpeInfo.getCpeLoadStatus() == 1) && 
        					(cpeInfo.getCpeManageStatus() == 0))
        				filteredArrayList.add(cpeInfo);

        			else if(((Integer)filter.getFilterValue() == LOGGEDIN) && 
        					(cpeInfo.getCpeLoadStatus() == 1) && 
        					(cpeInfo.getCpeManageStatus() == 1))
        				filteredArrayList.add(cpeInfo);
        		}
        	}
        	if(filter.getFilterType().equals("admin"))
        	{
        		for(CpeInfo cpeInfo : unfilteredArrayList)
        		{
        			// As in applySavedFilters, the access value comes from RenratorCpeCollection,
        			// keyed by the serial converted to a String.
        			RenratorCpe renratorCpe = RenratorCpeCollection.getRemotePaintingInstance().get(String.valueOf(cpeInfo.getCpeSerial()));

        			if(((Integer)filter.getFilterValue() == AVAILABLE) && 
        					(renratorCpe.getAccess() != 0) && (renratorCpe.getAccess() != 2))
        				filteredArrayList.add(cpeInfo);

        			else if(((Integer)filter.getFilterValue() == LOGGEDIN) && 
        					(renratorCpe.getAccess() == 2))
        				filteredArrayList.add(cpeInfo);


        			else if(((Integer)filter.getFilterValue() == OFFLINE) && 
        					(renratorCpe.getAccess() == 0))
        				filteredArrayList.add(cpeInfo);
        		}
        	}
        	if(filter.getFilterType().equals("type"))
        	{
        		for(CpeInfo cpeInfo : unfilteredArrayList)
        		{
        			// Keeps CpeInfo records whose config state equals the stored mode number.
        			if((Integer)filter.getFilterValue() == cpeInfo.getCpeConfigState())
        				filteredArrayList.add(cpeInfo);
        		}
        	}
        	if(filter.getFilterType().equals("ap"))
        	{
        		ApNode ap = (ApNode)filter.getFilterValue();
        		
        		if(ap != null)
        		{
        			int apSerial = ap.getSerialNo();

        			for(CpeInfo cpeInfo : unfilteredArrayList)
        			{
    					if(cpeInfo.getApSerial() == apSerial)
    						filteredArrayList.add(cpeInfo);
        			}
        		}        		
        	}
        	if(filter.getFilterType().equals("keys"))
        	{
				ArrayList<String> stringValues = (ArrayList<String>)filter.getFilterValue();
				
        		for(CpeInfo cpeInfo : unfilteredArrayList)
        		{
            		// A record is kept when any stored key equals any of its three search fields
            		// exactly.
            		if(stringValues.size() > 0)
            		{
            			String key1 = stringValues.get(0);
            			
            			if((cpeInfo.getCpeSearchFiled1().equals(key1)) 
            					|| (cpeInfo.getCpeSearchFiled2().equals(key1))
            					|| (cpeInfo.getCpeSearchFiled3().equals(key1)) )
            				filteredArrayList.add(cpeInfo);
            		}
            		if(stringValues.size() > 1)
            		{
            			String key2 = stringValues.get(1);
            			
            			if((cpeInfo.getCpeSearchFiled1().equals(key2)) 
            					|| (cpeInfo.getCpeSearchFiled2().equals(key2))
            					|| (cpeInfo.getCpeSearchFiled3().equals(key2)) )
            				filteredArrayList.add(cpeInfo);
            		}
            		if(stringValues.size() > 2)
            		{
            			String key3 = stringValues.get(2);
            			
            			if((cpeInfo.getCpeSearchFiled1().equals(key3)) 
            					|| (cpeInfo.getCpeSearchFiled2().equals(key3))
            					|| (cpeInfo.getCpeSearchFiled3().equals(key3)) )
            				filteredArrayList.add(cpeInfo);
            		}
        		}
        	}
    	}
    	
    	// The result is a new set only when at least one filter is saved; otherwise the input
    	// object itself is returned.
    	if(savedFilterList.size() > 0)
    		return filteredArrayList;
    		
    	return inputCollection;
    }

	/**
	 * Replaces every saved filter with a single AP filter, or clears all filters when ap is null.
	 * It then refreshes the description and notifies the network CPE panel, much as Apply does.
	 */
	public void applyApFilter(ApNode ap)
	{	
		savedFilterList.clear();
		
		if (ap != null)
		{
			CpeFilter filter = new CpeFilter("ap", ap);
			savedFilterList.add(filter);
		}
		
		displaySavedFilters();
		
		NmsMainPanel.getInstance().getNetworkCpePanel().modelUpdated();
	}

    /**
     * Enables the AP combo only while its checkbox is ticked.
     */
    public void enableDisableAp()
    {
    	if(apCheckBox.isSelected())
    	{
    		apComboBox.setEnabled(true);
    	}
    	else
    	{
    		apComboBox.setEnabled(false);
    	}
    }
    
    /**
     * Enables the three status radio buttons only while the status checkbox is ticked.
     */
    public void enableDisableStatus()
    {
    	if(statusCheckBox.isSelected())
    	{
    		offlineRadioButton.setEnabled(true);
    		associatedRadioButton.setEnabled(true);
    		loggedInRadioButton.setEnabled(true);
    	}
    	else
    	{
    		offlineRadioButton.setEnabled(false);
    		associatedRadioButton.setEnabled(false);
    		loggedInRadioButton.setEnabled(false);
    	}
    }

    /**
     * Enables the Read/Write/Deny buttons only while the admin checkbox is ticked.
     */
    public void enableDisableAdmin()
    {
    	if(adminCheckBox.isSelected())
    	{
    		roRadioButton.setEnabled(true);
    		rwRadioButton.setEnabled(true);
    		denyRadioButton.setEnabled(true);
    	}
    	else
    	{
    		roRadioButton.setEnabled(false);
    		rwRadioButton.setEnabled(false);
    		denyRadioButton.setEnabled(false);
    	}
    }

    /**
     * Enables the mode combo only while the type checkbox is ticked.
     */
    public void enableDisableType()
    {
    	if(typeCheckBox.isSelected())
    	{
    		cpeModeComboBox.setEnabled(true);
    	}
    	else
    	{
    		cpeModeComboBox.setEnabled(false);
    	}
    }

    /**
     * Enables all three key labels and fields together, following the keys checkbox.
     */
    public void enableDisableKeys()
    {
    	if(keysCheckBox.isSelected())
    	{
    		key1Label.setEnabled(true);
    		key2Label.setEnabled(true);
    		key3Label.setEnabled(true);
    		key1TextField.setEnabled(true);
    		key2TextField.setEnabled(true);
    		key3TextField.setEnabled(true);
    	}
    	else
    	{
    		key1Label.setEnabled(false);
    		key2Label.setEnabled(false);
    		key3Label.setEnabled(false);
    		key1TextField.setEnabled(false);
    		key2TextField.setEnabled(false);
    		key3TextField.setEnabled(false);
    	}
    }

    /**
     * Rebuilds the AP choices from the remote collection, keeping the previous selection when it
     * is still offered. Any failure is logged, and the combo may be left partly filled.
     */
    private void populateAps()
    {
        try
        {
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);

            // The selection is read before removeAllItems, because clearing the combo discards it.
            ApNode selectedAp = (ApNode)apComboBox.getSelectedItem();
            apComboBox.removeAllItems();
            
            // cached APs are only listed while they are up
            for (ApNode ap : apNodeCollection.values())
            {
            	if(!ap.isFromCache())
            		apComboBox.addItem(ap);
            	else if(ap.isApNodeUp())
            		apComboBox.addItem(ap);
            }

            // Re-enables the AP checkbox each time, so a checkbox disabled by an earlier empty
            // load becomes usable again once APs exist.
            apCheckBox.setEnabled(true);

            // With no APs to offer, the checkbox is unticked and disabled so that no AP filter can
            // be saved. Its combo's enabled state is left as it was.
            if(apComboBox.getItemCount() < 1)
            {
            	apCheckBox.setSelected(false);
            	apCheckBox.setEnabled(false);
            }
            else if (selectedAp != null)
            {
            	// Restores the earlier choice. With a non-empty list and no earlier choice, the
            	// combo keeps whatever it selected while items were added.
            	apComboBox.setSelectedItem(selectedAp);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
    }
    
    /**
     * Public entry point for reloading the AP list. The constructor also calls it once.
     */
    public void refreshPanel()
    {
    	populateAps();
    }
    
    /**
     * One 0/1/2 encoding is shared by the status and admin filters. For status it means offline,
     * available and logged in; for admin it means Deny, Read and Write.
     */
    private static final int OFFLINE  = 0;
    private static final int AVAILABLE= 1;
    private static final int LOGGEDIN = 2;
    
    /**
     * Maps each mode label to its config state number; filled once by initData and read by
     * saveFilters.
     */
    private HashMap<String, Integer> cpeConfigModeMap;
    private javax.swing.ButtonGroup adminButtonGroup;
    private javax.swing.JCheckBox adminCheckBox;
    private javax.swing.JCheckBox apCheckBox;
    private javax.swing.JComboBox apComboBox;
    private javax.swing.JButton applyButton;
    private javax.swing.JRadioButton associatedRadioButton;
    private javax.swing.JComboBox<String> cpeModeComboBox;
    private javax.swing.JPanel currentFilterPanel;
    private javax.swing.JRadioButton denyRadioButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private JTextArea jTextArea1;
    private javax.swing.JLabel key1Label;
    private javax.swing.JTextField key1TextField;
    private javax.swing.JLabel key2Label;
    private javax.swing.JTextField key2TextField;
    private javax.swing.JLabel key3Label;
    private javax.swing.JTextField key3TextField;
    private javax.swing.JCheckBox keysCheckBox;
    private javax.swing.JRadioButton loggedInRadioButton;
    private javax.swing.JRadioButton offlineRadioButton;
    private javax.swing.JRadioButton roRadioButton;
    private javax.swing.JRadioButton rwRadioButton;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.ButtonGroup statusButtonGroup;
    private javax.swing.JCheckBox statusCheckBox;
    private javax.swing.ButtonGroup typeButtonGroup;
    private javax.swing.JCheckBox typeCheckBox;    
    private WrappingLabel currentFilterDescription;

    private CpeNodeCollection cpeNodeCollection;
    private ApNodeCollection apNodeCollection;
    /**
     * The AP combo's model; it must be created before initComponents, which a field initialiser
     * guarantees.
     */
    private SortedComboBoxModel apComboBoxModel    = new SortedComboBoxModel();
    private SortedComboBoxModel apGroupComboBoxModel    = new SortedComboBoxModel();
    /**
     * The single source of the active filter. saveFilters and applyApFilter write it;
     * displaySavedFilters and both apply methods read it.
     */
    private ArrayList<CpeFilter> savedFilterList = new ArrayList<CpeFilter>();
}
