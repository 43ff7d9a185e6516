/*
 * A Swing frame that creates or edits one upgrade scheduler: the user picks the Upgrade or
 * Activate operation, now or a later time, a name, and nodes on three tabs (mesh, AP and CIS/FMC
 * node panels). The constructor builds the calendar and widgets, adds the three node tabs, then
 * initData fills values from the scheduler. OK runs validateConfig, then saveNmsConfigguration
 * copies the settings into the shared upgScheduler object and passes it to
 * RenratorActionListenerCollection. The dialog is kept in a static singleton, and doClose reports
 * back to the static parentPanel, so showWindow must have set parentPanel before any close path
 * runs.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsApPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.upgrade.FtNmsSchedulerCollection;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.AbstractDocument;

import org.freixas.jcalendar.JCalendarCombo;

public class FtNmsUpgradeDialog extends JFrame {
	/**
	 * The one open dialog; releaseInstance clears it so the next getInstance call builds a fresh
	 * dialog for a new scheduler.
	 */
	private static FtNmsUpgradeDialog instance;
	/**
	 * Set by showWindow and used by doClose to hand back the last scheduler and refresh the list;
	 * static, so it is shared by every instance.
	 */
	private static FtNmsShowUpgradeSchedulersPanel parentPanel;
	/**
	 * The starting tab indexes are replaced by the load methods with the real positions; tabs are
	 * added mesh, AP, CIS in that order, so after construction mesh is 0, AP is 1 and FMC is 2.
	 */
	public static int MESH_TAB_INDEX = 0;
	public static int FMC_TAB_INDEX  = 1;
	public static int AP_TAB_INDEX   = 2;

	/**
	 * Creates new form FtNmsUpgradeDialog
	 * @param upgScheduler scheduler to edit, or null to add a new one
	 */
	public FtNmsUpgradeDialog(FtNmsUpgradeScheduler upgScheduler) {
		// A null argument means add: a new scheduler in "UpgradeGroup" with operation flag 0; flag
		// 1 marks edit and is read again by initData and validateConfig.
		if (upgScheduler == null) {   //In case of ADD
			this.upgScheduler = new FtNmsUpgradeScheduler("UpgradeGroup");
			this.upgScheduler.setOperationFlag((byte) 0);    //For Add
		} else {   	//In case of Edit get the handle of the selected scheduler and edit 
			this.upgScheduler = upgScheduler;
			this.upgScheduler.setOperationFlag((byte) 1);
		}
		// The model must exist before initComponents installs it on typeComboBox.
		schedulerTypeComboModel = new SortedComboBoxModel();
		// Built before initComponents because that method puts calenderCombo on the form in place
		// of scheduleTimeCombo.
		initCalendarCombo();
		initComponents();
		// The tabs need upgradeTabbedPane from initComponents, and they set the tab index fields
		// that initData and the type listener use.
		loadMeshNodesPanel();
		loadApNodesPanel();
		loadFmcNodesPanel();
		// Runs after the node panels exist, because selecting an item in typeComboBox can run
		// typeComboBoxActionPerformed, which reads all three panels.
		initData();
		addValidation();
		setSize(630,620);
	}
	
	
	/**
	 * Double-checked locking on the class; the argument is used only when no dialog exists,
	 * otherwise the open dialog is returned unchanged.
	 */
	public static FtNmsUpgradeDialog getInstance(FtNmsUpgradeScheduler upgScheduler) {
		if (instance == null) {
			synchronized (FtNmsUpgradeDialog.class) {
				if (instance == null) {
					instance = new FtNmsUpgradeDialog(upgScheduler);
				}
			}
		}
		return instance;
	}
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Grid rows on the settings panel: row 0 operation type, row 1 now/later radios, row 2
		// calendar, row 3 name.
		buttonGroup1 = new javax.swing.ButtonGroup();
		mainPanel = new javax.swing.JPanel();
		upgradeTabbedPane = new javax.swing.JTabbedPane();
		schedulePanel = new javax.swing.JPanel();
		nameLabel = new javax.swing.JLabel();
		scheduleTimeLabel = new javax.swing.JLabel();
		nameTextField = new javax.swing.JTextField();
		radioPanel = new javax.swing.JPanel();
		nowRadioButton = new javax.swing.JRadioButton();
		laterRadioButton = new javax.swing.JRadioButton();
		typeLabel = new javax.swing.JLabel();
		scheduleTimeCombo = new javax.swing.JComboBox();
		typeComboBox = new javax.swing.JComboBox();
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(Utils.getBundleString("Upgrade_Scheduler"));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		mainPanel.setLayout(new java.awt.BorderLayout());

		mainPanel.add(upgradeTabbedPane, java.awt.BorderLayout.CENTER);

		schedulePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Scheduler_Settings")));
		schedulePanel.setLayout(new java.awt.GridBagLayout());

		nameLabel.setText(Utils.getBundleString("Name_:"));
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		schedulePanel.add(nameLabel, gridBagConstraints1);

		scheduleTimeLabel.setText(Utils.getBundleString("Schedule_Time_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		schedulePanel.add(scheduleTimeLabel, gridBagConstraints1);

		nameTextField.setColumns(20);
		nameTextField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		schedulePanel.add(nameTextField, gridBagConstraints1);

		radioPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		radioPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

		buttonGroup1.add(nowRadioButton);
		// Now is the default, so the calendar and name field start hidden once initData calls
		// enableDisableScheduleLaterOption.
		nowRadioButton.setSelected(true);
		nowRadioButton.setText(Utils.getBundleString("Schedule_Now"));
		nowRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nowRadioButtonActionPerformed(evt);
			}
		});

		radioPanel.add(nowRadioButton);

		buttonGroup1.add(laterRadioButton);
		laterRadioButton.setText(Utils.getBundleString("Schedule_Later"));
		laterRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				laterRadioButtonActionPerformed(evt);
			}
		});

		radioPanel.add(laterRadioButton);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		schedulePanel.add(radioPanel, gridBagConstraints1);

		typeLabel.setText(Utils.getBundleString("Scheduler_Operation_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		schedulePanel.add(typeLabel, gridBagConstraints1);

		scheduleTimeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));
		// The field is pointed at calenderCombo, so the component placed at row 2 below is the
		// calendar combo, not the combo whose model was just set.
		scheduleTimeCombo = calenderCombo;

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		schedulePanel.add(scheduleTimeCombo, gridBagConstraints1);

		typeComboBox.setModel(schedulerTypeComboModel);
		typeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				typeComboBoxActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		schedulePanel.add(typeComboBox, gridBagConstraints1);

		mainPanel.add(schedulePanel, java.awt.BorderLayout.NORTH);

		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		okButton.setText(Utils.getBundleString("OK"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText(Utils.getBundleString("Cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);

		mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

		getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void nowRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
		enableDisableScheduleLaterOption(false);
	}

	private void laterRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
		enableDisableScheduleLaterOption(true);
	}

	/**
	 * If saving fails, the dialog stays open with the user's input; for Now, the status dialog for
	 * the same scheduler opens after this dialog closes.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (!saveNmsConfigguration()) return;
		if (nowRadioButton.isSelected()) {
			doClose();
			FtNmsUpgradeStatusDialog.getInstance(upgScheduler).showWindow();
		} else {
			doClose();
		}
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		doClose();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doClose();
	}

	/**
	 * Activate moves to the mesh tab first, since the AP and CIS tabs are disabled below and the
	 * selected tab should stay an enabled one.
	 */
	private void typeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		boolean upgFlag = true;
		if (typeComboBox.getSelectedItem().toString().equals(SCHEDULER_UPGRADE_TYPE_STR)) {
			upgFlag = true;
		} else {
			upgFlag = false;
			//select the mesh tab
			int meshIndex = upgradeTabbedPane.indexOfComponent(meshScrollPane);
			upgradeTabbedPane.setSelectedIndex(meshIndex);
			
		}
		// Each node panel switches its activate columns on or off to match the chosen operation.
		meshNodesPanel.getUpgNodesPanel().showActivateFields(upgFlag);
		apNodesPanel.getUpgNodesPanel().showActivateFields(upgFlag);
		fmcNodesPanel.getUpgNodesPanel().showActivateFields(upgFlag);
		
		//ap and fmc tabs are only enabled for upgrade
		upgradeTabbedPane.setEnabledAt(AP_TAB_INDEX, upgFlag);
		upgradeTabbedPane.setEnabledAt(FMC_TAB_INDEX, upgFlag);
		
	}
	
	
	/**
	 * Each load method wraps its panel in a scroll pane, adds it as a tab and records the tab's
	 * real index in the static field.
	 */
	public void loadMeshNodesPanel() {
		meshNodesPanel = new FtNmsUpgradeMeshNodesPanel(upgScheduler);
		meshScrollPane = new JScrollPane();
		meshScrollPane.setViewportView(meshNodesPanel);
		upgradeTabbedPane.addTab(Utils.getBundleString("HotPort_Nodes"), meshScrollPane);
		MESH_TAB_INDEX = upgradeTabbedPane.indexOfComponent(meshScrollPane);
	}

	public void loadApNodesPanel() {
		apNodesPanel = new FtNmsUpgradeApPanel(upgScheduler);
		apScrollPane = new JScrollPane();
		apScrollPane.setViewportView(apNodesPanel);
		upgradeTabbedPane.addTab(Utils.getBundleString("HotPoint")+" "+Utils.getBundleString("Nodes"), apScrollPane);
		AP_TAB_INDEX = upgradeTabbedPane.indexOfComponent(apScrollPane);	
	}
	
	public void loadFmcNodesPanel() {
		fmcNodesPanel = new FtNmsUpgradeFmcPanel(upgScheduler);
		fmcScrollPane = new JScrollPane();
		fmcScrollPane.setViewportView(fmcNodesPanel);
		upgradeTabbedPane.addTab(Utils.getBundleString("CIS")+" "+Utils.getBundleString("Nodes"), fmcScrollPane);
		FMC_TAB_INDEX = upgradeTabbedPane.indexOfComponent(fmcScrollPane);	
	}
	
	/**
	 * Stores the caller as parentPanel before anything else so a later close can notify it; an
	 * iconified window is restored instead of shown again.
	 */
	public void showWindow(FtNmsShowUpgradeSchedulersPanel parentPanel) {
		FtNmsUpgradeDialog.parentPanel = parentPanel;
		if (isShowing()){
			if (this.getExtendedState() == java.awt.Frame.ICONIFIED){
				this.setExtendedState(java.awt.Frame.NORMAL);
			}
			this.toFront();
		} else
			this.setVisible(true);
		
		// Positioned relative to the parent even when the window was already showing, then brought
		// to the front.
		setLocationRelativeTo(parentPanel);
		toFront();
		requestFocus();
	}

	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
		// The name field's document gets a DocumentSizeFilter built with 32.
		nameDoc.setDocumentFilter(new DocumentSizeFilter(32));
	}

	/**
	 * Resets the operation list to exactly Upgrade and Activate, then loads add or edit state.
	 */
	private void initData() {
		
		schedulerTypeComboModel.removeAllElements();
		schedulerTypeComboModel.addElement(SCHEDULER_UPGRADE_TYPE_STR);
		schedulerTypeComboModel.addElement(SCHEDULER_ACTIVATE_TYPE_STR);
		typeComboBox.setSelectedItem(SCHEDULER_UPGRADE_TYPE_STR);
		if (upgScheduler.getOperationFlag()==1) {
			// Edit mode always starts in Later with a fixed name; the name cannot be changed when
			// editing.
			laterRadioButton.setSelected(true);
			nameTextField.setEditable(false);
			// here get the time from the scheduler and set the same in calender and enable it
			
			enableDisableScheduleLaterOption(true);
			// Must follow enableDisableScheduleLaterOption(true), which resets the calendar to now
			// plus 10 seconds and would otherwise overwrite the stored schedule time.
			calenderCombo.setDate(new Date(upgScheduler.getScheduleTime()));
			
			// Any group other than "UpgradeGroup" is shown as Activate.
			if ("UpgradeGroup".equals(upgScheduler.getSchedulerGroup()))
				typeComboBox.setSelectedItem(SCHEDULER_UPGRADE_TYPE_STR);
			else 
				typeComboBox.setSelectedItem(SCHEDULER_ACTIVATE_TYPE_STR);
		} else {
			// The add case gets a generated name so the hidden name field still passes the
			// blank-name check when Now is used.
			nameTextField.setText(getDefaultSchedulerName());
			enableDisableScheduleLaterOption(false);
			typeComboBox.setSelectedItem(SCHEDULER_UPGRADE_TYPE_STR);
		}
		
		MrmConfigCollection mcc = MrmConfigCollection.getInstance();
		// Retry count comes from the MRM property with "5" as default; a non-numeric value makes
		// parseInt throw here.
		String retryValue =  mcc.getMrmProperty ("softwareUpgradeRetryCount", "5" );
		retryCount = Integer.parseInt(retryValue);
		
		// select the upgrade tab matching the panel
		// currently shown in the main view
		
        Component currentPanel =  NmsView.getInstance().getNmsMainPanel().getCurrentPanel();
		
		// Opens on the tab matching the main view: an AP group pane showing NmsApPanel picks AP, a
		// CIS panel picks FMC, a mesh panel picks mesh; any other view leaves the tab as it is.
		if (currentPanel instanceof RenratorTabbedPane) {
			RenratorTabbedPane apGroupTabbedPane = (RenratorTabbedPane) currentPanel;
			Component selected = apGroupTabbedPane.getSelectedComponent();
			if (selected instanceof NmsApPanel) {
				upgradeTabbedPane.setSelectedIndex(AP_TAB_INDEX);
			}
		}else if (currentPanel instanceof NmsCisPanel){
			upgradeTabbedPane.setSelectedIndex(FMC_TAB_INDEX);	
		}	
		else if (currentPanel instanceof NmsMeshPanel){	
			upgradeTabbedPane.setSelectedIndex(MESH_TAB_INDEX);	
		}
	}
	
	/**
	 * Produces "Job " followed by the current local time in the pattern dd-MM-yyyy HH:mm:ss.
	 */
	private String getDefaultSchedulerName(){
		String name = "Job ";
		 SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy' 'HH:mm:ss");
	    Calendar cal = Calendar.getInstance();
	    
		name += sdf.format(cal.getTime()).toString();
		return name;
	}

	/**
	 * Showing the later fields also resets the calendar to now plus 10 seconds, so switching back
	 * to Later discards any time picked before.
	 */
	private void enableDisableScheduleLaterOption(boolean flag) {
		scheduleTimeCombo.setVisible(flag);
		nameTextField.setVisible(flag);
		nameLabel.setVisible(flag);
		if (flag) {
			Calendar startDate = Calendar.getInstance();
			long time = startDate.getTime().getTime();			
			time +=10000;		// start 10 seconds ahead of now
			calenderCombo.setDate(new Date(time));
		}
	}
	
    /**
     * The mouse listener hides the calendar popup whenever the mouse moves over the frame while
     * the combo is visible.
     */
    private void initCalendarCombo() {
    	calenderCombo = new JCalendarCombo(3, false, false);
    	Calendar startDate = Calendar.getInstance();
		long time = startDate.getTime().getTime();			
		time +=10000;	// start 10 seconds ahead of now
		calenderCombo.setDate(new Date(time));
		this.addMouseMotionListener(new MouseAdapter() {
			public void mouseMoved(MouseEvent e) {
				if (calenderCombo.isVisible()) {
					calenderCombo.hideCalendar();
				}
			}
		});
	}

	/**
	 * Shared by OK, Cancel, window closing and closeUpgradeDialog; the parent is refreshed before
	 * disposal, and clearing instance lets the next getInstance build a new dialog.
	 */
	private void doClose() {
		parentPanel.setLastSchedular(upgScheduler);
		parentPanel.initData();
		dispose();
		releaseInstance();
	}
	public static void releaseInstance() {
		instance = null;
	}
	
	/**
	 * Checks run in order and stop at the first failure, each with an error message: schedule
	 * time, name, duplicate name, then node selection for Upgrade; any exception is logged and
	 * counts as invalid.
	 */
	private boolean validateConfig() {
		boolean validate;
		try{
			long currentTime = System.currentTimeMillis();
			if (!nowRadioButton.isSelected()) {
				Date date = calenderCombo.getDate();
				// if date is null
				if (date == null) {
					JOptionPane.showMessageDialog(this, "Invalid Schedule Time!", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				long scheduleTime = date.getTime();
				// The time is compared with the moment validation began; a time one second in the
				// past is rejected, while the default of now plus 10 seconds passes if OK is
				// pressed within 10 seconds.
				if (scheduleTime < currentTime) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Schedule_Time_Scheduled_time_is_behind_the_current_time"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			String schedulerName = nameTextField.getText();
			if(schedulerName==null || schedulerName.trim().equals("")){
				JOptionPane.showMessageDialog(this, "Invalid Scheduler Name!", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
						 
			// a new scheduler must not reuse the name of an existing job
			FtNmsSchedulerCollection ftNmsUpgradeSchedulerCollection = FtRemoteInstance.getRemoteFtNmsUpgradeSchedulerCollection();
			// The remote collection maps each group to its own job-name map, so every job name in
			// every group is checked.
			Iterator<String> itr_top = ftNmsUpgradeSchedulerCollection.getUpgradeSchedulers().keySet().iterator();
			while(itr_top.hasNext()){
				String topKey = itr_top.next();
				HashMap<String, FtNmsUpgradeScheduler> jobList = ftNmsUpgradeSchedulerCollection.getUpgradeSchedulers().get(topKey);
				Iterator<String> itr = jobList.keySet().iterator();
				while(itr.hasNext()){
					String jName = itr.next();
					// In edit mode every entry is skipped, so only a new scheduler is rejected for
					// reusing a name.
					if(upgScheduler.getOperationFlag()==1)
						continue;					
					if(schedulerName.equals(jName)){
						JOptionPane.showMessageDialog(this, "Duplicate Scheduler Name!", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}		
			
			// Activate skips all node checks; Upgrade needs each panel valid and between 1 and 20
			// nodes in total.
			if (typeComboBox.getSelectedItem().toString().equals(SCHEDULER_UPGRADE_TYPE_STR)) {
				validate = meshNodesPanel.validateConfig();
				if (!validate) return validate;
				validate = apNodesPanel.validateConfig();
				if (!validate) return validate;
				validate = fmcNodesPanel.validateConfig();
				if (!validate) return validate;
				
				int meshNodesCnt = meshNodesPanel.getUpgNodesPanel().getNodesTableModel().getUpgradeRowCount();
				int apNodesCnt = apNodesPanel.getUpgNodesPanel().getNodesTableModel().getUpgradeRowCount();
				int fmcNodesCnt = fmcNodesPanel.getUpgNodesPanel().getNodesTableModel().getUpgradeRowCount();
				
				if (meshNodesCnt == 0 && apNodesCnt == 0 && fmcNodesCnt == 0 ) {
					JOptionPane.showMessageDialog(this, "Please choose nodes for Upgrade Scheduler Operation!", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			
				
				// Counts add across tabs, for example 12 mesh plus 6 AP plus 3 CIS gives 21 and is
				// rejected, while 20 is allowed.
				if ((meshNodesCnt + apNodesCnt + fmcNodesCnt ) > 20) {
					JOptionPane.showMessageDialog(this, "Maximum of 20 nodes can only configured for the Operation!", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}				
			}
			return true;
		} catch(Exception e){
			NmsClientLogManager.getLogger().severe(e);
			return false;
		}
	}

	/**
	 * Validation runs first; nothing is written to upgScheduler unless it passes.
	 */
	private boolean saveNmsConfigguration() {
		if (!validateConfig()) return false;
		upgScheduler.setName(nameTextField.getText());
		if (nowRadioButton.isSelected()) {
			//the scheduler will run 5 seconds after the current system time
			upgScheduler.setScheduleTime(System.currentTimeMillis()+5000);
		} else {
			upgScheduler.setScheduleTime(calenderCombo.getCalendar().getTimeInMillis());
		}
	
		
		//Mesh node list
		ArrayList<UpgradeRequest> nodeList = meshNodesPanel.getUpgradeRequestArray(retryCount);
		upgScheduler.setMeshNodeList(nodeList);
		addFileDetailsToScheduler(nodeList);
		
		if (typeComboBox.getSelectedItem().toString().equals(SCHEDULER_UPGRADE_TYPE_STR)) {
			//Ap node list
			nodeList = apNodesPanel.getUpgradeRequestArray(retryCount);
			upgScheduler.setApNodeList(nodeList);
			addFileDetailsToScheduler(nodeList);
			
			//Fmc node list
			nodeList = fmcNodesPanel.getUpgradeRequestArray(retryCount);
			upgScheduler.setFmcNodeList(nodeList);
			addFileDetailsToScheduler(nodeList);
		}
		// The group string is what initData reads back to pick the operation when this scheduler
		// is edited.
		if (typeComboBox.getSelectedItem().toString().equals(SCHEDULER_UPGRADE_TYPE_STR)) {
			upgScheduler.setSchedulerGroup("UpgradeGroup");
		} else {
			upgScheduler.setSchedulerGroup("ImageActivateGrp");
		}

		// The filled-in scheduler is handed over for saving only after every field has been set.
		RenratorActionListenerCollection.saveFtNmsUpgradeScheduler(upgScheduler);
		return true;
	}

	/**
	 * For Upgrade, maps each node's image file name to a File for its image path; entries with the
	 * same file name overwrite, and the map is the scheduler's own, so the three calls add to one
	 * map.
	 */
	private void addFileDetailsToScheduler(ArrayList<UpgradeRequest> nodeList) {
		if (typeComboBox.getSelectedItem().toString().equals(SCHEDULER_ACTIVATE_TYPE_STR)) {
			return ;
		}
		for (UpgradeRequest upgradeRequest : nodeList) {
			upgScheduler.getImageFileMap().put(upgradeRequest.getImageFileName(), 
					new File(upgradeRequest.getImageFile()));
		}
	}	

    // Variables declaration
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox scheduleTimeCombo;
    private javax.swing.JLabel scheduleTimeLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel radioPanel;
    private javax.swing.JRadioButton laterRadioButton;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JRadioButton nowRadioButton;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel schedulePanel;
    private javax.swing.JComboBox typeComboBox;
    private javax.swing.JLabel typeLabel;
	private JTabbedPane upgradeTabbedPane;
	private SortedComboBoxModel schedulerTypeComboModel;
    private JCalendarCombo calenderCombo;

    
    private FtNmsUpgradeMeshNodesPanel meshNodesPanel;
    private FtNmsUpgradeApPanel apNodesPanel;
    private FtNmsUpgradeFmcPanel fmcNodesPanel;
    private FtNmsUpgradeScheduler upgScheduler;
    
    private JScrollPane meshScrollPane;
    private JScrollPane apScrollPane;
    private JScrollPane fmcScrollPane;
    
    /**
     * Display labels from the bundle; the operation is told apart by comparing the combo's
     * selected text with these strings.
     */
    private static String SCHEDULER_UPGRADE_TYPE_STR = Utils.getBundleString("Upgrade");
    private static String SCHEDULER_ACTIVATE_TYPE_STR = Utils.getBundleString("Activate");
    
    /**
     * Read once in initData and passed to each node panel when building upgrade requests.
     */
    private int retryCount;
	/**
	 * Closes the open dialog, if any, through doClose, so the parent is refreshed and the
	 * singleton released.
	 */
	public static void closeUpgradeDialog(FtNmsUpgradeScheduler ftUpgradeScheduler) {
		if (instance != null) {
			instance.doClose();           //Close the dialog
		}
	}
}
