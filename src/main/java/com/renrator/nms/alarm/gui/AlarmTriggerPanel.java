/*
 * Lets a user attach actions to fault events: pick an alarm name, its device class type and a
 * device identifier, then add or remove actions such as an email, a system command or an alert
 * sound for that fault. Fault definitions (fec) and stored fault-to-action entries (feac) are
 * loaded once, either locally or through RMI, and the entries are copied into originalArrayList
 * and newArrayList. Choosing a name refills the type and identifier combos, and choosing an
 * identifier loads that entry's actions into the table. The add and remove handlers edit the table
 * and write its actions back into the matching newArrayList entry, creating one if needed. doOk
 * then passes the differences in list membership on to feac.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.data.ActionInfo;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.mrm.gui.AbstractConfigPanel;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * Class identifiers are carried as strings, with "0" meaning every device of a class type. The
 * combo shows that value through the ALL_* labels, and the handlers turn any label starting with
 * the bundle's All string back into "0" before matching entries.
 */
public class AlarmTriggerPanel extends AbstractConfigPanel {
	/**
	 * Display labels for the five action kinds. They are also the keys of actionTypeMap, so a
	 * label read back from actionTypeComboBox must equal one of these strings exactly for its code
	 * to be found.
	 */
	public static String SEND_EMAIL = MrmGuiUtils.getBundleString("Send_an_email");
	public static String EXECUTE_SYSTEM_COMMAND = MrmGuiUtils.getBundleString("Execute_a_system_command");
	public static String BEEP_ALERT = MrmGuiUtils.getBundleString("Alert_Sound");
	public static String REPORT_NO_ACTION = MrmGuiUtils.getBundleString("Report_no_action");
	public static String IGNORE = MrmGuiUtils.getBundleString("Ignore");
	
	/**
	 * Set in the constructor. When true, data and device lists come from the RMI remote object;
	 * otherwise they come from the local singletons, and the identifier combo offers only the "0"
	 * entry.
	 */
	private boolean useRmi = false;
	
	/**
	 * Labels shown for identifier "0", one per class type 1 to 6, in the same order as the switch
	 * in alarmNameComboBoxActionPerformed and in getZeroClassIdentifierString.
	 */
	public static String ALL_MESH = MrmGuiUtils.getBundleString("All_Mesh");
	public static String ALL_AP = MrmGuiUtils.getBundleString("All_AccessPoint");
	public static String ALL_CTRL = MrmGuiUtils.getBundleString("All_Controller");
	public static String ALL_CPE = MrmGuiUtils.getBundleString("All_CPE");
	public static String ALL_FMC = MrmGuiUtils.getBundleString("All_FMC");
	public static String ALL_PTP = MrmGuiUtils.getBundleString("All_PTP");
	private static String HELP_TOPIC_ID = "server_cfg";
	/**
	 * Set to true by the add and remove handlers and never reset here; isAlarmValueChanged reports
	 * it.
	 */
	public boolean mrmAlarmChanges = false;
	
	
    /**
     * The table model must exist before initComponents runs, because initComponents hands it to
     * the RenratorJTablePanel it builds. The cast and table setup then need that panel, and
     * initData needs the combos, so these steps cannot be reordered.
     */
    public AlarmTriggerPanel(boolean use7k) {
    	
    	useRmi = use7k;
    	
        alarmTriggerTableModel = new AlarmTriggerTableModel();
        
        initComponents();
        
        // actionTablePanel is declared as a JPanel; the cast keeps a typed reference for getTable
        // and getSorter.
        castActionPanel = (RenratorJTablePanel) actionTablePanel;
        castActionPanel.setColumnWidthAndTooltips();
        // Single selection means only one action row can be picked for removal at a time.
        castActionPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
       // Adding the first item to an empty JComboBox selects it and fires its action listeners, so
       // initData runs the name, identifier and action type handlers, and every component must
       // already be built.
       this.initData();
       addValidation();
       
       HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }
    
    /**
     * Builds the layout only. The alarm category box (name, type, identifier) sits at the top.
     * Below it is the action table with Remove and Remove All, then the Configure Actions box with
     * the action type, value field, message area, alert check box and Add Action button. Each
     * interactive control is wired to its handler here.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        alarmNameComboBox = new javax.swing.JComboBox();
        alarmTypeComboBox = new javax.swing.JComboBox();
        alarmIdentifierComboBox = new javax.swing.JComboBox();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        actionTablePanel = new RenratorJTablePanel(alarmTriggerTableModel);
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        removeBtn = new javax.swing.JButton();
        removeAllBtn = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        actionTypeLabel = new javax.swing.JLabel();
        actionValueLabel = new javax.swing.JLabel();
        actionSecondValueLabel = new javax.swing.JLabel();
        actionTypeComboBox = new javax.swing.JComboBox();
        actionValueTextField = new javax.swing.JTextField();
        addBtn = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        actionSecondValueTextField = new javax.swing.JTextArea();
        clientAlertCheckBox = new javax.swing.JCheckBox();

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new java.awt.Dimension(569, 550));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Select_Alarm_Category")));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(MrmGuiUtils.getBundleString("Alarm_Name_:"));
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText(MrmGuiUtils.getBundleString("Alarm_Type_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel2, gridBagConstraints);

        jLabel3.setText(MrmGuiUtils.getBundleString("Alarm_Identifier_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel3, gridBagConstraints);

        // Every selection change here refills the type and identifier combos.
        alarmNameComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alarmNameComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(alarmNameComboBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(alarmTypeComboBox, gridBagConstraints);

        alarmIdentifierComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alarmIdentifierComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(alarmIdentifierComboBox, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(141, 134));
        jPanel3.setLayout(new java.awt.BorderLayout());
        
        jPanel3.add(actionTablePanel, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.GridBagLayout());

        removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel6.add(removeBtn, gridBagConstraints);

        removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel6.add(removeAllBtn, gridBagConstraints);

        jPanel5.add(jPanel6, java.awt.BorderLayout.SOUTH);

        jPanel3.add(jPanel5, java.awt.BorderLayout.EAST);

        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel4.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Configure_Actions")));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        actionTypeLabel.setText(MrmGuiUtils.getBundleString("Action_Types_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(actionTypeLabel, gridBagConstraints);

        actionValueLabel.setText(MrmGuiUtils.getBundleString("Receiver_Email_Id_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(actionValueLabel, gridBagConstraints);

        actionSecondValueLabel.setText(MrmGuiUtils.getBundleString("Email_Message_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(actionSecondValueLabel, gridBagConstraints);

        actionTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(actionTypeComboBox, gridBagConstraints);

        actionValueTextField.setColumns(20);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(actionValueTextField, gridBagConstraints);

        addBtn.setText(MrmGuiUtils.getBundleString("Add_Action"));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        // Row 4 lies below the check box in row 3, and REMAINDER lets the button span both
        // columns.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(addBtn, gridBagConstraints);

        // Five rows of twenty columns, sized for the email message. The scroll pane, not the area,
        // is placed in the grid, and the two are shown or hidden together.
        actionSecondValueTextField.setColumns(20);
        actionSecondValueTextField.setRows(5);
        jScrollPane1.setViewportView(actionSecondValueTextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(jScrollPane1, gridBagConstraints);
        
        // The alert check box shares column 1 and stays hidden until the Alert Sound type is
        // chosen.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(clientAlertCheckBox, gridBagConstraints);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);

    }

    /**
     * Adapts the Configure Actions box to the chosen kind. An email shows the receiver field and
     * the message area, a system command shows only the first field, relabelled, and the other
     * kinds hide both inputs. Only Alert Sound shows the check box.
     */
    private void actionTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	// Runs as soon as the first action type is added in updateActionTypeList, so the initial
    	// field visibility follows whichever label comes first.
    	String type = actionTypeComboBox.getSelectedItem().toString();
    	
    	if(type.equals(BEEP_ALERT)) {
    		clientAlertCheckBox.setVisible(true);
    	}
    	else {
    		clientAlertCheckBox.setVisible(false);
    	}
    	
    	if(type.equals(SEND_EMAIL)) {
    		actionValueLabel.setText(MrmGuiUtils.getBundleString("Receiver_Email_Id_:"));
    		actionSecondValueLabel.setText(MrmGuiUtils.getBundleString("Email_Message_:"));
    	}
    	else if(type.equals(EXECUTE_SYSTEM_COMMAND)) {
    		actionValueLabel.setText(MrmGuiUtils.getBundleString("Execute_Command") + " :");
    	}
    	
    	if(type.equals(SEND_EMAIL)) {
    		actionValueTextField.setVisible(true);
    		jScrollPane1.setVisible(true);
    		actionSecondValueTextField.setVisible(true);
    		
    		actionValueLabel.setVisible(true);
    		actionSecondValueLabel.setVisible(true);
    	}
    	else if (type.equals(EXECUTE_SYSTEM_COMMAND)) {
    		actionValueTextField.setVisible(true);
    		jScrollPane1.setVisible(false);
    		actionSecondValueTextField.setVisible(false);
    		
    		actionValueLabel.setVisible(true);
    		actionSecondValueLabel.setVisible(false);
    	}
    	else {
    		actionValueTextField.setVisible(false);
    		jScrollPane1.setVisible(false);
    		actionSecondValueTextField.setVisible(false);
    		
    		actionValueLabel.setVisible(false);
    		actionSecondValueLabel.setVisible(false);
    	}
    }

    /**
     * Loads the actions of the entry matching the selected name, type and identifier into the
     * table. Edited entries in newArrayList take priority; feac's stored entries are searched only
     * when none of them matches. For example, an identifier label "1234" stays "1234" and matches
     * only an entry whose class identifier prints as "1234".
     */
    private void alarmIdentifierComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	String name = alarmNameComboBox.getSelectedItem().toString();
    	int type = getAlarmTypeIntFromDisplay(alarmTypeComboBox.getSelectedItem().toString());
    	
    	FaultEventActionInfo feai = null;
    	String identifier = "";
    	// The selection is null while the identifier combo is being emptied, for instance by
    	// removeAllItems in alarmNameComboBoxActionPerformed; in that case the table is left
    	// unchanged.
    	if (alarmIdentifierComboBox.getSelectedItem() != null) {
    		String userIdent = alarmIdentifierComboBox.getSelectedItem().toString();
			if( userIdent.startsWith(MrmGuiUtils.getBundleString("All")) ) {
				userIdent = "0";
			}
			
			identifier = userIdent;
			
			
    		Iterator iterator = newArrayList.iterator();
			while (iterator.hasNext())// look up the edited entry for the selected fault first
			{
				FaultEventActionInfo tempFeai = (FaultEventActionInfo) iterator.next();
				String tempfaultName = tempFeai.getFaults().getFaultName();
				// Concatenating with "" compares identifiers as text, so "0" matches the wildcard
				// entry whatever type getClassIdentifier returns.
				String tempIdentifier = "" + tempFeai.getFaults().getClassIdentifier();
				int tempType = tempFeai.getFaults().getClassType();
				if (tempfaultName.equals(name) && type == tempType && userIdent.equals(tempIdentifier)) {
					feai = tempFeai; /*feai is of the selected faultName*/
					break;
				}

			}
			if(feai == null) {
				Iterator iterator2 = feac.getFaultEventAction().values().iterator();
				while (iterator2.hasNext())// fall back to the stored entries
				{
					FaultEventActionInfo tempFeai = (FaultEventActionInfo) iterator2.next();
					String tempfaultName = tempFeai.getFaults().getFaultName();
					String tempIdentifier = "" + tempFeai.getFaults().getClassIdentifier();
					int tempType = tempFeai.getFaults().getClassType();
					if (tempfaultName.equals(name) && type == tempType && userIdent.equals(tempIdentifier)) {
						feai = tempFeai; /*feai is of the selected faultName*/
						break;
					}

				}

			}
			
			
			// feai stays null when neither list has a matching entry; what the table shows then is
			// decided by updateAlarmEventActionInfo.
			alarmTriggerTableModel.updateAlarmEventActionInfo(feai);
			alarmTriggerTableModel.fireTableDataChanged();
		}
    }
    
    /**
     * Empties the action table and copies the now-empty action list into the matching newArrayList
     * entry, so later lookups and doOk see no actions for it. If no entry in newArrayList matches,
     * only the table is cleared. An identifier must be selected, since toString is called on it
     * directly.
     */
    private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	String identifier = "";
    	
    	String name = alarmNameComboBox.getSelectedItem().toString();
    	int type = getAlarmTypeIntFromDisplay(alarmTypeComboBox.getSelectedItem().toString());
    	String userIdent = alarmIdentifierComboBox.getSelectedItem().toString();
		if( userIdent.startsWith(MrmGuiUtils.getBundleString("All")) ) {
			userIdent = "0";
		}
		
		identifier = userIdent;
    	
    	// Rows are removed before the search, so getActionInfoArray already returns the empty list
    	// when it is stored.
    	alarmTriggerTableModel.removeAllRows();
    	FaultEventActionInfo feai = null;
    	
    	Iterator iterator = newArrayList.iterator();
		while (iterator.hasNext())// find the entry of the selected fault
		{
			FaultEventActionInfo tempFeai = (FaultEventActionInfo) iterator.next();
			String tempfaultName = tempFeai.getFaults().getFaultName();
			int tempType = tempFeai.getFaults().getClassType();
			String tempIdentifier = "" + tempFeai.getFaults().getClassIdentifier();
			if (tempfaultName.equals(name) && tempType == type && tempIdentifier.equals(identifier)) {
				feai = tempFeai; /*feai is of the selected faultName*/
				feai.setActions(alarmTriggerTableModel.getActionInfoArray());
				break;
			}
			
		}
    	// Refreshes Remove All from the row count; the count is now zero, so the button is
    	// disabled.
    	enableDisableRemoveAllButton();
    	mrmAlarmChanges = true;
    }
    
    
    /**
     * Removes the selected action row and writes the table's remaining actions back into the
     * matching newArrayList entry, in the same way as removeAllBtnActionPerformed.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	ActionInfo ai = null;
   
    	int rowNo = -1;
    	String identifier = "";
    	
	 	String name = alarmNameComboBox.getSelectedItem().toString();
    	int type = getAlarmTypeIntFromDisplay(alarmTypeComboBox.getSelectedItem().toString());
    	String userIdent = alarmIdentifierComboBox.getSelectedItem().toString();
		if( userIdent.startsWith(MrmGuiUtils.getBundleString("All")) ) {
			userIdent = "0";
		}
		
		identifier = userIdent;
	 	
	 	// getSelectedRow returns a view index, or -1 when nothing is selected. The loop re-reads
	 	// it after each removal and ends once no row is selected. With no selection nothing is
	 	// removed, but the write-back below still runs.
	 	rowNo = castActionPanel.getTable().getSelectedRow();
	 	while(rowNo != -1) {
	 		// The table may be sorted, so the view row is converted to a model row before it is
	 		// used on alarmTriggerTableModel; using the view index could remove a different
	 		// action.
	 		int t_rowNo = castActionPanel.getSorter().modelIndex(rowNo);
	 		ai = alarmTriggerTableModel.getActionInfo(t_rowNo);
	 		alarmTriggerTableModel.removeRow(t_rowNo);
	 		rowNo = castActionPanel.getTable().getSelectedRow();
	 	}
	 	
	 	FaultEventActionInfo feai = null;
	 	
	 	Iterator iterator = newArrayList.iterator();
		while (iterator.hasNext()) /*get feai from new arrayList*/
		{
			FaultEventActionInfo tempFeai = (FaultEventActionInfo) iterator.next();
			String tempfaultName = tempFeai.getFaults().getFaultName();
			int tempType = tempFeai.getFaults().getClassType();
			String tempIdentifier = "" + tempFeai.getFaults().getClassIdentifier();
			if (tempfaultName.equals(name) && tempType == type && tempIdentifier.equals(identifier)) {
				
				feai = tempFeai; /*feai is of the selected faultName*/
				
				// If no entry matches, the removal exists only in the table.
				feai.setActions(alarmTriggerTableModel.getActionInfoArray());
				
				break;
			}
			
		}
	 	
	 	enableDisableRemoveAllButton();
	 	mrmAlarmChanges = true;
    }
    
    /**
     * Rebuilds the type and identifier combos for the chosen alarm name and preselects the
     * identifier of the first stored feac entry with that name. Everything runs inside one try, so
     * a failing RMI call is logged and leaves the combos in whatever state they had reached.
     */
    private void alarmNameComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	try
    	{	
	    	String alarmName = alarmNameComboBox.getSelectedItem().toString();
	    	
	    	String identifier = "";
	    	int alarmType = 0;
	    	
	    	SortedListModel alarmTypeModel = new SortedListModel();
	    	SortedListModel alarmIdentifierModel = new SortedListModel();
	    	
	    	FaultEventActionInfo feai = null;
	    	// Only the name is compared here, so when entries exist for several identifiers, the
	    	// first one the iteration meets decides which identifier is preselected.
	    	Iterator iterator = feac.getFaultEventAction().values().iterator();
	    	while (iterator.hasNext()) {
		    	FaultEventActionInfo tempFeai = (FaultEventActionInfo)iterator.next();
		    	String tempAlarmName = tempFeai.getFaults().getFaultName();
		    	if(tempAlarmName!=null) {
			    	if(tempAlarmName.equals(alarmName)) {
			    		feai = tempFeai;
			    		break;
			    	}
		    	}
	    	}
	    	
	    	if(feai != null) {
	    		identifier = "" + feai.getFaults().getClassIdentifier();
	    	}
	    	
	    	// The type comes from the first fault in fec with this name. The model is cleared on
	    	// each pass, so at most one type label ends up in it. With no match, alarmType stays
	    	// 0, no branch below runs, and the identifier combo ends up empty.
	    	iterator = fec.getFaultEvent().values().iterator();
	    	FaultEventInfo tempFei = null;
	    	while(iterator.hasNext()) {
	    		
	    	tempFei = (FaultEventInfo)iterator.next();
	    	
	    	alarmTypeModel.clear();
	    	
	    	if(tempFei.getFaultName().equals(alarmName)) {
	    		alarmType = tempFei.getClassType();
	    		alarmTypeModel.addElement(getDisplayFromAlarmType(alarmType));
	    		
				break;
	    	}
	    	}
	    	
	    	// alarmTypeComboBox has no listener, so refilling it triggers nothing; the selected
	    	// type is read back later through getAlarmTypeIntFromDisplay.
	    	if(alarmTypeComboBox.getItemCount() > 0) {
	    		alarmTypeComboBox.removeAllItems();
	    	}
	    	
	    	for(int i = 0; i < alarmTypeModel.size(); i++) {
	    		String eachItem = (String)alarmTypeModel.getElementAt(i);
	    		alarmTypeComboBox.addItem(eachItem);
	    	}
	    	
	    	// "0" stands for all devices of the alarm type
	    	if(alarmType == 1 || alarmType == 6) {
	    		// Types 1 and 6 list the same mesh ids, adding with RMI the user mesh id of each
	    		// mesh that is up.
	    		alarmIdentifierModel.clear();
	    		alarmIdentifierModel.addElement("0");
	    		
				if(useRmi) {
					Iterator iterator2 = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(RenratorUtil.getClientId()).values().iterator();
					RenratorMesh eachMesh = null;
					while(iterator2.hasNext()) {
						eachMesh = (RenratorMesh)iterator2.next();
						if(eachMesh.isMeshUp()) {
							alarmIdentifierModel.addElement(""+eachMesh.getUserMeshId());
						}
					}
				}
	    	}
	    	else if(alarmType == 2){
	    		alarmIdentifierModel.clear();
	    		alarmIdentifierModel.addElement("0");
	    		if(useRmi) {
	    			// Only access points that are up are offered, identified by the serial number
	    			// from their configuration.
	    			Collection<ApNode> apNodeCollection = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(0, RenratorUtil.getClientId()).values();
	    			for(ApNode eachAp : apNodeCollection) {
	    				if(eachAp.isApNodeUp()) {
	    					alarmIdentifierModel.addElement(eachAp.getApSysConfig().getApMc().getSerialNo());
						}
	    			}
	    		}
	    	}
	    	else if(alarmType == 3) {
	    		alarmIdentifierModel.clear();
	    		alarmIdentifierModel.addElement("0");
	    		
	    		if(useRmi) {
		    		// Every controller node of every controller is visited, and each node that is
		    		// up contributes its unique id.
		    		Iterator iterator2 = NmsRmiUtil.getRmiRemoteObject().getRenratorControllerCollection(RenratorUtil.getClientId()).values().iterator();
		    		RenratorController eachFc = null;
		    		ControllerNode eachController = null;
		    		while (iterator2.hasNext()) {
						eachFc = (RenratorController) iterator2.next();
						Iterator iterator3 = eachFc.getControllerNodeCollection().values().iterator();
						while (iterator3.hasNext()) {
							eachController = (ControllerNode) iterator3.next();
							
							if(eachController.isCtrlNodeUp()) {
								alarmIdentifierModel.addElement(""+eachController.getCUniqueId());
							}
						}
				    		
		    		}
	    		}
	    	}
	    	else if(alarmType == 4) {
	    		alarmIdentifierModel.clear();
	    		alarmIdentifierModel.addElement("0");
	    		
	    		if(useRmi) {
		    		Iterator iterator2 = NmsRmiUtil.getRmiRemoteObject().getCpeNodeCollection(RenratorUtil.getClientId()).values().iterator();
		    		CpeNode eachCpe = null;
		    		while(iterator2.hasNext()) {
		    			eachCpe = (CpeNode)iterator2.next();
		                // A CPE is offered when it stands alone, or when its manage status is 1
		                // and it reports a nonzero AP serial; any other CPE is left out.
		                if (eachCpe.isStandAloneCpe()
		    					|| ((eachCpe.getBasicCpeInfo().getCpeManageStatus() == 1) && (eachCpe.getBasicCpeInfo().getApSerial() != 0))) {
		    				alarmIdentifierModel.addElement(""+eachCpe.getCpeSerial());
		    			}
		    		}
	    		}
	    	}
	    	
	    	else if(alarmType == 5) {
	    		alarmIdentifierModel.clear();
	    		alarmIdentifierModel.addElement("0");
	    		
	    		CisInfo cisInfo = null;
	    		if(useRmi) {
		    		// Every CIS entry is offered by its id, with no up or down check.
		    		CisInfoMgr cisInfoMgr = NmsRmiUtil.getRmiRemoteObject().getCisInfoMgr(RenratorUtil.getClientId());
		    		Iterator myIterator = cisInfoMgr.keySet().iterator();
		    		while (myIterator.hasNext()) {
						Integer key = (Integer) myIterator.next();
						cisInfo = cisInfoMgr.get(key);
						
						alarmIdentifierModel.addElement(""+cisInfo.getCisId());
					}
	    		}
	    	}
	    	
	    	// bestValueString receives the label whose stored value equals the preselected
	    	// identifier. If none matches, it stays empty and the combo keeps its first item.
	    	String bestValueString = "", temp = "";
	    	String eachItem = "";
	    	
	    	// Refilling this combo selects its first item and fires
	    	// alarmIdentifierComboBoxActionPerformed, which reloads the action table for that
	    	// item.
	    	if(alarmIdentifierComboBox.getItemCount() > 0) {
	    		alarmIdentifierComboBox.removeAllItems();
	    	}
	    	
	    	for(int i = 0; i < alarmIdentifierModel.size(); i++) {
	    		eachItem = "" + alarmIdentifierModel.getElementAt(i);
	    		String s1 = "";
	    		// Value "0" is shown through the ALL_* label for the current type, using the same
	    		// mapping as getZeroClassIdentifierString; for type 3, for example, the wildcard
	    		// appears as ALL_CTRL.
	    		if(eachItem.equals("0")) {
	    			switch(alarmType) {
		    			case 1: s1 = ALL_MESH;
		    			break;
		    			case 2: s1 = ALL_AP;
		    			break;
		    			case 3: s1 = ALL_CTRL;
		    			break;
		    			case 4: s1 = ALL_CPE;
		    			break;
		    			case 5: s1 = ALL_FMC;
		    			break;
						case 6: s1 = ALL_PTP;
						break;
	    			}
	    		}
	    		else {
	    			s1 = String.valueOf(eachItem);
	    		}
	    		
	    		alarmIdentifierComboBox.addItem(s1);
	    		
	    		
	    		// Compares against the stored value, not the label, so a stored "0" picks out the
	    		// ALL_* label. For example, stored identifier "0" with type 2 gives
	    		// bestValueString = ALL_AP.
	    		if(identifier.equals(eachItem)) {
	    			bestValueString = s1;
	    		}
	    	}
	    	
	    	if(bestValueString != null && bestValueString.trim().length()>0) {
	    		// Selecting this item runs the identifier handler again, so the table shows that
	    		// entry's actions.
	    		alarmIdentifierComboBox.setSelectedItem(bestValueString);
	    	}
	    	
    	}catch(Exception e){Debug.error(e);}
    }

    /**
     * Validates the new action, adds it to the table and stores the table's actions in the
     * newArrayList entry for the selected name, type and identifier, creating that entry when none
     * exists. Any exception is logged, and the panel stays as it was at the point of failure.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	 try{
    		String alarmName = alarmNameComboBox.getSelectedItem().toString();
    		int type = getAlarmTypeIntFromDisplay(alarmTypeComboBox.getSelectedItem().toString());
    		String identifier = alarmIdentifierComboBox.getSelectedItem().toString();
    		
    		
    		// Used only as the id of a newly created entry; existing entries keep their own ids.
    		long alarmId = RenratorUtil.getUniqueLongId();
    		
    		FaultEventActionInfo feai = null;
   	
   			FaultEventInfo fei = null;
    		
   			// This sets the identifier on a copy of the matching fault object, so the fault in fec
   			// and the faults of other entries keep their own identifiers.
   			// There is no break, so the last match wins. If nothing matches, fei stays null.
   			Iterator iterator2 = fec.getFaultEvent().values().iterator();
			while (iterator2.hasNext()) {
				FaultEventInfo temp_fei = (FaultEventInfo)iterator2.next();
				if( (temp_fei.getFaultName().equals(alarmName)) && (temp_fei.getClassType() == type) ) {
					fei = new FaultEventInfo(temp_fei.getFaultName(), temp_fei.getClassType(), 0,
							temp_fei.getFaultType(), temp_fei.getFaults());
					if( identifier.startsWith(MrmGuiUtils.getBundleString("All")) ) {
						fei.setClassIdentifier("0");
					}
					else {
						fei.setClassIdentifier(""+identifier);
					}
				}
			}		
    		
    		// action types: 1 email, 2 system command, 3 alert sound, 4 report no action, 5 ignore
    		int actionType = actionTypeMap.get(actionTypeComboBox.getSelectedItem().toString()).intValue();
    		String actionValue = "";
	 		actionValue = "";
	 		String actionValue2 = "";
 			// Email and system command both need a non-empty first value. A blank value shows an
 			// error dialog and nothing is added.
 			if(actionType == 1 || actionType == 2) {
				actionValue = actionValueTextField.getText();
				if(actionValue.length() == 0) {
					String invalidActionStr = MrmGuiUtils.getBundleString("Invalid_Action_Value");
					if(actionType == 1) {
						invalidActionStr = MrmGuiUtils.getBundleString("Email_address_cannot_be_left_blank.");
					}
					else if(actionType == 2) {
						invalidActionStr = MrmGuiUtils.getBundleString("System_command_cannot_be_left_blank.");
					}
					JOptionPane.showMessageDialog(this, invalidActionStr, MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
		 			return;
				}
			}
	 			
			// An email also needs a message in the second field.
			if (actionType == 1) {
				actionValue2 = actionSecondValueTextField.getText();
				if (actionValue2.length() == 0) {
					String invalidActionStr = MrmGuiUtils.getBundleString("Invalid_Action_Value");
					if (actionType == 1) {
						invalidActionStr = MrmGuiUtils
								.getBundleString("Email_message_cannot_be_left_blank.");
					}
					JOptionPane.showMessageDialog(this, invalidActionStr,
							MrmGuiUtils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// For Alert Sound, the second value only records as text that the check box was
			// ticked; otherwise it stays empty.
			if (actionType == 3 && clientAlertCheckBox.isSelected()) {
				actionValue2 = MrmGuiUtils.getBundleString("Enabled_alerting_at_HotView_Client");
			}
	 		
			ActionInfo actionInfo = null;
	 		
	 		// Checks the new code against every action already in the table. Kinds 1 to 3 and
	 		// kinds 4 and 5 exclude each other in either direction, and only one Alert Sound is
	 		// allowed. For example, if the table holds Ignore (5) and Send an email (1) is added,
	 		// the second test fails and the dialog is shown. Kinds 4 and 5 together, or two
	 		// emails, pass all three tests.
	 		Iterator iterator1 = alarmTriggerTableModel.getActionInfoArray().iterator();	
	 		while(iterator1.hasNext()) {
	 			ActionInfo existingAction = (ActionInfo)iterator1.next();
	 			if((existingAction.getActionType() == 1 || existingAction.getActionType() == 2 || existingAction.getActionType() == 3) && (actionType == 4 || actionType == 5)) {
	 				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Action_types_Send_an_email_/_Execute_a_system_command_and_Report_no_action_/_Ignore_cannot_coexist."), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
	 				return;
	 			}
			else if((actionType == 1 || actionType == 2 || actionType == 3) && (existingAction.getActionType() == 4 || existingAction.getActionType() == 5)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Action_types_Send_an_email_/_Execute_a_system_command_and_Report_no_action_/_Ignore_cannot_coexist."), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(existingAction.getActionType() == 3 && actionType == 3) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Action_Alert_Beep_is_already_added."), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return;
			}
	 		}
	 		
	 		if(actionInfo == null)
	 		{
	 			actionInfo = new ActionInfo(actionType, actionValue, actionValue2);
	 		}
	 		
	 		// The table is updated first, so the stored entry below receives a copy of the whole
	 		// table list, including this action.
	 		alarmTriggerTableModel.addActionInfo(actionInfo);
	 		
	 		/* Update faultEventActionInfo */
		 		Iterator iterator = newArrayList.iterator();
				// Entries are matched by name, type and identifier, as the other handlers do.
				while (iterator.hasNext()) 
				{
					FaultEventActionInfo temp_feai = (FaultEventActionInfo) iterator.next();
					if( fei != null && alarmName.equals(temp_feai.getFaults().getFaultName()) && temp_feai.getFaults().getClassType() == type
							&& ("" + temp_feai.getFaults().getClassIdentifier()).equals("" + fei.getClassIdentifier()) ) {
						feai = temp_feai;
	 			
						// Replaces the entry's fault with the fresh copy built above from fec.
						feai.setFaults(fei);
						// ArrayList.clone makes a shallow copy, so the entry keeps its own list
						// while the ActionInfo objects are shared with the table.
						feai.setActions( (ArrayList<ActionInfo>) alarmTriggerTableModel.getActionInfoArray().clone() );
						break;
					}
				}
		 		
				if(feai == null) {
			 		/*no entry for this fault yet, create one*/
					feai = new FaultEventActionInfo(alarmId, fei, ( (ArrayList<ActionInfo>) alarmTriggerTableModel.getActionInfoArray().clone() ));
	 			
					// Appended only to newArrayList, so doOk finds it missing from
					// originalArrayList and adds it to feac.
					newArrayList.add(feai);
				}
		 
	 		// The action type and check box are left as chosen; only the text fields and the table
	 		// selection are reset.
	 		clearAddSettings();
	 		mrmAlarmChanges = true;
	 		
    	 }catch(Exception e) {
    	 	Debug.error(e);
    	 }
    }
    
    /**
     * Loads the two collections and fills the combos. In RMI mode both come from the remote object
     * for this client id; otherwise they come from the local singletons. A failure anywhere is
     * logged and the remaining steps are skipped.
     */
    private void initData()
    {
    	try{
    		HashMap nodeTypeHashMap = new HashMap();
    		
    		INmsConfigRemote inr = null;
    		if(useRmi) {
	    		inr = NmsRmiUtil.getRmiRemoteObject();
	    		long clientId = RenratorUtil.getClientId();
	    		feac = inr.getFaultsEventActionCollection(clientId);
	        	fec = inr.getFaultsEventCollection(clientId);
    		}
    		else {
    			feac = FaultEventActionCollection.getInstance();
    			fec = FaultEventCollection.getInstance();
    		}
        	
        	feaiHash = feac.getFaultEventAction();
        	
        	
        	// Both lists start with the same entry objects, so in-place changes made through
        	// newArrayList also show through originalArrayList; doOk compares only which entries
        	// each list holds.
        	Iterator iterator = feaiHash.values().iterator();
        	FaultEventActionInfo feai = null;
        	while(iterator.hasNext()) {
        		feai = (FaultEventActionInfo)iterator.next();
        		originalArrayList.add( feai );
        		newArrayList.add( feai );
        		feai.getFaults();
        	}
        	
        	clientAlertCheckBox.setText(MrmGuiUtils.getBundleString("Enable_alerting_at_HotView_Client"));
        	clientAlertCheckBox.setVisible(false);
        	
        	// actionTypeMap must be filled before updateActionTypeList reads its keys and before
        	// any add is handled.
        	initializeActionTypeList();
        	// Adding the first alarm name selects it and runs alarmNameComboBoxActionPerformed,
        	// which fills the type and identifier combos and, through them, the action table.
        	updateAlarmCategory(fec);
           	// Filling the action type combo likewise runs actionTypeComboBoxActionPerformed for
           	// its first item, which sets the visibility of the action fields.
           	updateActionTypeList();
    	}catch(Exception e) {Debug.error(e);}
    }
    
    /**
     * Maps each action label to the code stored in ActionInfo; addBtnActionPerformed reads the
     * code back through the selected label.
     */
    private void initializeActionTypeList() {
    	actionTypeMap.put(SEND_EMAIL, new Integer(1));
    	actionTypeMap.put(EXECUTE_SYSTEM_COMMAND, new Integer(2));

	 	actionTypeMap.put(REPORT_NO_ACTION, new Integer(4));
	 	actionTypeMap.put(IGNORE, new Integer(5));
	 	actionTypeMap.put(BEEP_ALERT, new Integer(3));
	 	
    }

	/**
	 * Inverse of actionTypeMap: returns the label for codes 1 to 5 and an empty string for any
	 * other code.
	 */
	public static String getDisplayStringForActionType(int type) {
		String privString = "";
		switch(type) {
			case 1: privString = SEND_EMAIL;
				break;
			case 2: privString = EXECUTE_SYSTEM_COMMAND;
				break;
			case 4: privString = REPORT_NO_ACTION;
				break;
			case 5: privString = IGNORE;
				break;
			case 3: privString = BEEP_ALERT;
				break;
		}
		return privString;
	}
	
	 /**
	  * Puts the name of each fault in the collection into the name combo, passing the names
	  * through a SortedListModel first.
	  */
	 private void updateAlarmCategory(FaultEventCollection feColl)
	 {
	 	SortedListModel alarmCategoryModel= new SortedListModel();
	 	Iterator iterator = feColl.getFaultEvent().values().iterator();
	 	while(iterator.hasNext())
	 	{
	 		FaultEventInfo fei = (FaultEventInfo) iterator.next();
	 		alarmCategoryModel.addElement(fei.getFaultName());
	 	}
	 	for(int i = 0; i < alarmCategoryModel.size(); i++) {
	 		String eachItem = (String)alarmCategoryModel.getElementAt(i);
	 		alarmNameComboBox.addItem(eachItem);
	 	}
	 }
	 
	 /**
	  * Lists the keys of actionTypeMap in the action type combo, going through a SortedListModel
	  * rather than HashMap iteration order.
	  */
	 private void updateActionTypeList()
	 {
	 	SortedListModel utilModel = new SortedListModel();
	 	Iterator iterator = actionTypeMap.keySet().iterator();
	 	while(iterator.hasNext())
	 	{
	 		utilModel.addElement((String)iterator.next());
	 	}
	 	for(int i = 0; i < utilModel.getSize(); i++) {
	 		String eachItem = (String)utilModel.getElementAt(i);
	 		actionTypeComboBox.addItem(eachItem);
	 	}
	 	
	 }
	 
	/**
	 * Maps class types 1 to 6 to the labels held by AlarmEventMappingPanel and returns null for
	 * any other value; getAlarmTypeIntFromDisplay is its inverse.
	 */
	public static String getDisplayFromAlarmType(int type) {
		String deviceType = null;
		switch(type) {
			case 1:
				deviceType = AlarmEventMappingPanel.ALARMTYPE_MESH;
				break;
			case 2:
				deviceType = AlarmEventMappingPanel.ALARMTYPE_ACCESSPOINT;
				break;
			case 3:
				deviceType = AlarmEventMappingPanel.ALARMTYPE_CONTROLLER;
				break;
			case 4:
				deviceType = AlarmEventMappingPanel.ALARMTYPE_CPE;
				break;
			case 5:
				deviceType = AlarmEventMappingPanel.ALARMTYPE_FMC;
				break;
			case 6:
				deviceType = AlarmEventMappingPanel.ALARMTYPE_PTP;
				break;
		}	
		return deviceType;
	}
	
    /**
     * Returns 0 when the label matches none of the six, and type 0 matches no branch in
     * alarmNameComboBoxActionPerformed. classType must be non-null, because equals is called on
     * it.
     */
    public static int getAlarmTypeIntFromDisplay(String classType) {
    	int type = 0;
    	if(classType.equals(AlarmEventMappingPanel.ALARMTYPE_MESH)) {
    		type = 1;
    	}
    	else if(classType.equals(AlarmEventMappingPanel.ALARMTYPE_ACCESSPOINT)) {
    		type = 2;
    	}
    	else if(classType.equals(AlarmEventMappingPanel.ALARMTYPE_CONTROLLER)) {
    		type = 3;
    	}
    	else if(classType.equals(AlarmEventMappingPanel.ALARMTYPE_CPE)) {
    		type = 4;
    	}
    	else if(classType.equals(AlarmEventMappingPanel.ALARMTYPE_FMC)) {
    		type = 5;
    	}
    	else if(classType.equals(AlarmEventMappingPanel.ALARMTYPE_PTP)) {
    		type = 6;
    	}
    	return type;
    }
    
    /**
     * Gives the ALL_* label that represents identifier 0 for a class type, or an empty string for
     * a type outside 1 to 6.
     */
    public static String getZeroClassIdentifierString( int classType ) {
    	String s = "";
		switch(classType) {
			case 1: s = ALL_MESH;
			break;
			case 2: s = ALL_AP;
			break;
			case 3: s = ALL_CTRL;
			break;
			case 4: s = ALL_CPE;
			break;
			case 5: s = ALL_FMC;
			break;
			case 6: s = ALL_PTP;
			break;
		}
		return s;
    }
    
    /**
     * Both action inputs get a DocumentByteFilter built with 180 and a pattern that matches only
     * text without single quotes; how these limit input is defined by DocumentByteFilter.
     */
    private void addValidation() {
		((AbstractDocument) actionValueTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(180, "[^']+"));
		((AbstractDocument) actionSecondValueTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(180, "[^']+"));
	}
    
    /**
     * Resets the input fields after an action is added and returns focus to the action type combo.
     */
    private void clearAddSettings()
    {
    	actionTypeComboBox.requestFocus();
    	actionValueTextField.setText("");
    	actionSecondValueTextField.setText("");
        castActionPanel.getTable().clearSelection();
    }
    
    /**
     * Enables Remove only while at least one table row is selected.
     */
    private void enableDisableRemoveButton() 
	{
        if(castActionPanel.getTable().getSelectedRowCount() < 1) {
            removeBtn.setEnabled(false);
        }
        else {
            removeBtn.setEnabled(true);
        }
    }
    
	/**
	 * Enables Remove All only while the table has rows.
	 */
	private void enableDisableRemoveAllButton() 
	{
	        if(alarmTriggerTableModel.getRowCount() < 1) {
	            removeAllBtn.setEnabled(false);
	        }
	        else {
	            removeAllBtn.setEnabled(true);
	        }
	    }
	
    public ArrayList<ActionInfo> getActionInfoArray()
 	{	
 		return actionInfoArray;
 	}
    
    /**
     * Reports whether an add or remove has changed any actions since the panel was built.
     */
    public boolean isAlarmValueChanged()
    {
    	if(mrmAlarmChanges) {
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }

	/**
	 * Does nothing: the panel keeps no copy to roll back, and edits already written into entries
	 * are left as they are.
	 */
	@Override
	public void doCancel(Object parentFrame) {
		
	}

	/**
	 * Applies list membership to feac: entries missing from newArrayList are deleted, and entries
	 * missing from originalArrayList are added. Entries in both lists are not passed to feac
	 * again, because their changes were made on the objects themselves. contains relies on
	 * FaultEventActionInfo equals. Always returns true and hands feac to the inherited config
	 * field.
	 */
	@Override
	public boolean doOk(Object parentFrame) {
		
		FaultEventActionInfo feai = null;
		Iterator iterator = originalArrayList.iterator();
		while (iterator.hasNext()) {
			feai = (FaultEventActionInfo) iterator.next();
			if (!newArrayList.contains(feai)) {
				feac.deleteFaultEventAction(feai);
			}
		}
		
		iterator = newArrayList.iterator();
		while (iterator.hasNext()) {
			FaultEventActionInfo tempFeai = (FaultEventActionInfo) iterator.next();
			if (!originalArrayList.contains(tempFeai)) {
				feac.addFaultEventAction(tempFeai);
			}
		}
		
		config = feac;
		
		return true;
	}
	
	private JLabel actionSecondValueLabel;

	private JTextArea actionSecondValueTextField;

	private JPanel actionTablePanel;

	private JComboBox actionTypeComboBox;

	private JLabel actionTypeLabel;

	private JLabel actionValueLabel;

	private JTextField actionValueTextField;

	private JButton addBtn;
	private JComboBox alarmIdentifierComboBox;
	private JComboBox alarmNameComboBox;

	private JComboBox alarmTypeComboBox;

	private JCheckBox clientAlertCheckBox;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JPanel jPanel5;

	private JPanel jPanel6;

	private JScrollPane jScrollPane1;

	private JButton removeAllBtn;

	private JButton removeBtn;
	/**
	 * Backs the action table; it is reloaded for each identifier selection and edited by the add
	 * and remove handlers.
	 */
	private AlarmTriggerTableModel alarmTriggerTableModel;
	private ArrayList<ActionInfo> actionInfoArray = new ArrayList<ActionInfo>();
	
	private RenratorJTablePanel castActionPanel;
	/**
	 * Action label to action code, filled by initializeActionTypeList.
	 */
	private HashMap<String, Integer> actionTypeMap = new HashMap<String, Integer>();
	
	/**
	 * Stored fault-to-action entries; doOk writes additions and deletions into it.
	 */
	private FaultEventActionCollection feac;
	/**
	 * Fault definitions that supply the alarm names and their class types.
	 */
	private FaultEventCollection fec;
    /**
     * The map returned by feac at load time, whose values seed both lists.
     */
    private HashMap<Long, FaultEventActionInfo> feaiHash = new HashMap<Long, FaultEventActionInfo>();
    
	
	/**
	 * Entries as loaded, kept so doOk can tell what to add or delete.
	 */
	private ArrayList<FaultEventActionInfo> originalArrayList = new ArrayList<FaultEventActionInfo>();
	/**
	 * Working list the handlers search and edit; new entries are appended here.
	 */
	private ArrayList<FaultEventActionInfo> newArrayList = new ArrayList<FaultEventActionInfo>();
	
	/**
	 * The same topic id that the constructor registers with HelpManager.
	 */
	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	/**
	 * Opens the panel without RMI inside an AlarmConfigDialog on the Swing event thread, so it
	 * uses the local singleton collections.
	 */
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() {
					new AlarmConfigDialog(new JFrame(), true, MrmGuiUtils.getBundleString("Alarm_Actions"), new AlarmTriggerPanel(false), false).setVisible(true);
				}
			});
	}
}
