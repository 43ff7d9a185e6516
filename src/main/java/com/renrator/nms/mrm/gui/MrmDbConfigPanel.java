/*
 * Swing panel that edits the database connection settings held in a shared MrmConfigCollection,
 * and purges statistics or log files older than a chosen age. The constructor builds the widgets,
 * fills the age combo, loads values from the collection and only then adds length filters.
 * Toggling the checkbox writes the usage flag into the collection at once. saveDbChanges validates
 * the fields, warns about a needed restart when the flag differs from the last loaded value, and
 * writes name, host, user and password. Both purge buttons turn the combo's index into a cutoff
 * time in milliseconds through the same 1, 7 and 14 day table.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class MrmDbConfigPanel extends AbstractConfigPanel implements
		TlvConstants {
	/**
	 * Shared configuration: initData reads it, the checkbox handler and saveDbChanges write to it,
	 * and getConfig hands it out.
	 */
	public MrmConfigCollection mcc = null;
	private JCheckBox jCheckBox1;
	private JComboBox numDaysCB;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JPasswordField dbPasswordField;
	private JLabel jLabel4;
	private JTextField dbHostNameField;
	private JTextField dbNameTextField;
	private JTextField dbUserNameField;
	private JPanel jPanel2;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JButton clearStatsButton;
	private JButton cleanLogFiles;
	/**
	 * Set to true on each checkbox toggle; nothing in this class clears it.
	 */
	public boolean dbChanges = false; // default flag
	public boolean blankDbName = false; // default flag
	public boolean blankHostName = false; // default flag
	private static String HELP_TOPIC_ID = "server_cfg";
	/**
	 * The usage flag as last read from the collection by initData or saveDbChanges. It is compared
	 * with the checkbox to decide whether to show the restart warning.
	 */
	private boolean originalUseDbFlag;
	private boolean hvRedundancycfg;

	/**
	 * Widgets must exist before the combo is filled or data is loaded, and mcc must be set before
	 * initData reads it. Filters go on after the text is set, so the loaded values are not run
	 * through them.
	 */
	public MrmDbConfigPanel(MrmConfigCollection mcc) {
		initComponents();
		this.mcc = mcc;
		updateNumDaysCombo();
		initData();
		addValidation();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	/**
	 * Lays out the form: name, host, user and password go in rows 1 to 4 of jPanel1, with the
	 * label in column 0 and the field in column 1. The purge controls sit in jPanel4 below.
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		dbNameTextField = new JTextField();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		dbUserNameField = new JTextField();
		dbPasswordField = new JPasswordField();
		jLabel4 = new JLabel();
		dbHostNameField = new JTextField();
		jCheckBox1 = new JCheckBox();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		numDaysCB = new JComboBox<String>();
		clearStatsButton = new JButton();
		cleanLogFiles = new JButton();

		setLayout(new java.awt.GridBagLayout());

		jPanel2.setMinimumSize(new Dimension(330, 300));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		jPanel1.setMinimumSize(new java.awt.Dimension(256, 115));
		jPanel1.setPreferredSize(new java.awt.Dimension(330, 180));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(MrmGuiUtils.getBundleString("Database_Name:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(jLabel1, gridBagConstraints);

		dbNameTextField.setToolTipText(MrmGuiUtils
				.getBundleString("Enter_Database_Name"));
		dbNameTextField.setPreferredSize(new java.awt.Dimension(136, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(dbNameTextField, gridBagConstraints);

		jLabel2.setText(MrmGuiUtils.getBundleString("Database_Username:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(jLabel2, gridBagConstraints);

		jLabel3.setText(MrmGuiUtils.getBundleString("Database_Password:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(jLabel3, gridBagConstraints);

		dbUserNameField.setToolTipText(MrmGuiUtils
				.getBundleString("Enter_username_for_this_database"));
		dbUserNameField.setPreferredSize(new java.awt.Dimension(136, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(dbUserNameField, gridBagConstraints);

		dbPasswordField.setToolTipText(MrmGuiUtils
				.getBundleString("Enter_password_for_this_database"));
		dbPasswordField.setPreferredSize(new java.awt.Dimension(136, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(dbPasswordField, gridBagConstraints);

		jLabel4.setText(MrmGuiUtils.getBundleString("Database_HostName:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(jLabel4, gridBagConstraints);

		dbHostNameField.setToolTipText(MrmGuiUtils
				.getBundleString("Enter_host_where_database_is_running"));
		dbHostNameField.setPreferredSize(new java.awt.Dimension(136, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel1.add(dbHostNameField, gridBagConstraints);

		// This default is overwritten by initData from the stored flag.
		jCheckBox1.setSelected(true);
		jCheckBox1.setText(MrmGuiUtils.getBundleString("Use_Database"));
		jCheckBox1.setToolTipText(MrmGuiUtils
				.getBundleString("Enable_database_support"));
		jCheckBox1.setPreferredSize(new java.awt.Dimension(110, 40));
		jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCheckBox1ActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		// The negative left inset shifts the checkbox 15 pixels to the left of its cell.
		gridBagConstraints.insets = new java.awt.Insets(4, -15, 4, 4);
		jPanel1.add(jCheckBox1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 4, 4);
		jPanel2.add(jPanel1, gridBagConstraints);

		add(jPanel2, new GridBagConstraints());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		add(jPanel3, gridBagConstraints);

		// The combo and both buttons share one age choice; the buttons read the selected index
		// only when they are pressed.
		jPanel4.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Clear_statistics_or_clean_log_files_older_than")));
		numDaysCB.setAutoscrolls(true);
		numDaysCB.setName("numDaysCB");
		numDaysCB.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				numDaysCBActionPerformed(evt);
			}
		});
		jPanel4.add(numDaysCB);
		clearStatsButton.setText(MrmGuiUtils.getBundleString("Clear_Statistics"));
		clearStatsButton.setAlignmentX(0.5f);
		clearStatsButton.setName("clearStats");
		clearStatsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearStatsButtonActionPerformed(evt);
			}
		});
		jPanel4.add(clearStatsButton);
		cleanLogFiles.setText(MrmGuiUtils.getBundleString("Clean_Log_Files"));
		cleanLogFiles.setActionCommand(MrmGuiUtils.getBundleString("Clean_Log_Files"));
		cleanLogFiles.setAlignmentX(0.5f);
		cleanLogFiles.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cleanLogFilesActionPerformed(evt);
			}
		});
		jPanel4.add(cleanLogFiles);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(4, 60, 4, 4);
		add(jPanel4, gridBagConstraints);
		jPanel4.getAccessibleContext().setAccessibleParent(jPanel1);

	}

	/**
	 * The cutoff is the current time minus the selected age. For example, index 1 selects 7 days,
	 * giving now minus 604,800,000 ms. With no selection the index is -1, the array access throws,
	 * and the error dialog appears.
	 */
	private void clearStatsButtonActionPerformed(java.awt.event.ActionEvent evt) {
		long cutoffDate = 0;
		int daysOld[] = { 1, 7, 14 };
		// 86,400,000 fits in an int, so the product does not overflow before it widens to long;
		// the day multiplication that follows is done in long.
		long msInDay = 1000 * 60 * 60 * 24;
		try {
			int selectedIndex = numDaysCB.getSelectedIndex();
			cutoffDate = System.currentTimeMillis()- (daysOld[selectedIndex] * msInDay);
			Debug.print("Deleting all stats older than "
							+ new Date(cutoffDate));
			DbUtils.cleanupDatabase(cutoffDate);
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("Successfully_cleared_the_statistics."));
		} catch (Exception ex) {
			Debug.error(ex);
			// Shows the exception's own message, or fixed text when it has none.
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("Failed_to_clear_the_statistics.")
					+ " "
					+ ((ex.getMessage() != null) ? (ex.getMessage())
							: "Error in database initilization"),
					MrmGuiUtils.getBundleString("Error") + ":",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The item order must match the daysOld arrays {1, 7, 14} in both purge handlers, because the
	 * combo index is used directly as the array index. Clearing first keeps repeated calls from
	 * adding duplicate items.
	 */
	private void updateNumDaysCombo() {
		numDaysCB.removeAllItems();
		numDaysCB.addItem(MrmGuiUtils.getBundleString("1_Day"));
		numDaysCB.addItem(MrmGuiUtils.getBundleString("7_Days"));
		numDaysCB.addItem(MrmGuiUtils.getBundleString("14_Days"));
	}

	/**
	 * Installs a DocumentSizeFilter with limit 15 on each of the four fields. The cast works
	 * because Swing's default text documents extend AbstractDocument.
	 */
	private void addValidation() {
		((AbstractDocument) dbNameTextField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) dbHostNameField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) dbUserNameField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) dbPasswordField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(15));
	}

	/**
	 * Enables or disables the four fields to match the checkbox, and writes dbUsageFlag into the
	 * collection right away rather than waiting for saveDbChanges.
	 */
	private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {
		if (!jCheckBox1.isSelected()) {
			jPanel1.setEnabled(false);
			dbNameTextField.setEnabled(false);
			dbHostNameField.setEnabled(false);
			dbUserNameField.setEnabled(false);
			dbPasswordField.setEnabled(false);
			mcc.setMrmProperty("dbUsageFlag", "false");
			dbChanges = true;
		} else {
			jPanel1.setEnabled(true);
			dbNameTextField.setEnabled(true);
			dbHostNameField.setEnabled(true);
			dbUserNameField.setEnabled(true);
			dbPasswordField.setEnabled(true);
			mcc.setMrmProperty("dbUsageFlag", "true");
			dbChanges = true;
		}
	}
	/**
	 * After confirmation, deletes local temporary log files older than the cutoff, then asks the
	 * server to clean its own. The local directory is the logsDirectory property, or by default
	 * user.home/<user default dir>/logs. Only a RemoteException is logged; any other exception is
	 * caught at the outer level and ends the action with no dialog and no log.
	 */
	private void cleanLogFilesActionPerformed(java.awt.event.ActionEvent evt) {
		long cutoffDate = 0;
		int daysOld[] = { 1, 7, 14 };
		long msInDay = 1000 * 60 * 60 * 24;
		try {
			int answer = JOptionPane
					.showConfirmDialog(
							this,
							MrmGuiUtils
									.getBundleString("This_will_delete_all_the_log_files._Clean_log_files_now?"),
							MrmGuiUtils.getBundleString("Clean_Log_Files")
									+ "?", JOptionPane.YES_NO_OPTION);
			// "No" and closing the dialog both count as not YES, so nothing is deleted.
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
			int selectedIndex = numDaysCB.getSelectedIndex();
			cutoffDate = System.currentTimeMillis()
					- (daysOld[selectedIndex] * msInDay);

			PersistenceManager pm = PersistenceManager.getInstance();
			String hotviewlogsDir = System.getProperty("user.home")
					+ File.separator
					+ NmsclGuiUtils.getUserDefaultDirectory()
					+ File.separator + "logs";
			String logsDir = pm.getNmsProperty(
					"logsDirectory", hotviewlogsDir);

			// A null file array skips local cleanup but still lets the server step run.
			File[] logFiles = FileArchiveUtil.getTempFiles(logsDir);
			if (logFiles != null) {
				Debug.print("Deleting all logs older than "
						+ new Date(cutoffDate));
				FileArchiveUtil.cleanTempLogFiles(logFiles, cutoffDate);
			}
			// Delete log files on the server
			if (!RenratorUtil.isServerRunning())
				return; // Server is not running
			try {
				// The server clears its own temporary log files. A false status shows no dialog.
				if (NmsRmiUtil.getRmiRemoteObject()
						.cleanTempLogFiles(RenratorUtil.getClientId()).getReturnStatus()) {
					JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Log_files_successfully_cleared."), MrmGuiUtils.getBundleString("Log_Files_Cleared"),JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (RemoteException re) {
				Debug.error(re);
				// Also logs the nested cause the RemoteException carries.
				Debug.error(re.detail);
			}
		} catch (Exception ex) {
		}
	}
	/**
	 * A selection change does nothing by itself; the age is read when a button is pressed.
	 */
	private void numDaysCBActionPerformed(java.awt.event.ActionEvent evt) {

	}

	/**
	 * Loads the panel from the collection; it is public, so it can be called again to reload. A
	 * missing flag counts as false, which disables the fields. User name and password are read
	 * through the encrypted getter, the others as plain properties, each with a default.
	 */
	public void initData() {
		originalUseDbFlag = Boolean.parseBoolean(mcc.getMrmProperty(
				"dbUsageFlag", "false"));
		jCheckBox1.setSelected(originalUseDbFlag);
		dbNameTextField.setEnabled(originalUseDbFlag);
		dbHostNameField.setEnabled(originalUseDbFlag);
		dbUserNameField.setEnabled(originalUseDbFlag);
		dbPasswordField.setEnabled(originalUseDbFlag);
		dbNameTextField.setText(mcc.getMrmProperty("dbName",
				MrmConfigCollection.DEFAULT_DB_NAME));
		dbHostNameField
				.setText(mcc.getMrmProperty("dbHostName", "localhost"));
		dbUserNameField.setText(mcc.getCryptedMrmProperty("dbUserName",
				"postgres"));
		dbPasswordField.setText(mcc.getCryptedMrmProperty("dbPasswd",
				MrmConfigCollection.DEFAULT_DB_PASSWD));
	}

	/**
	 * Blank checks run only while the database is enabled. A failed check returns before anything
	 * is written, but dbUsageFlag may already have been changed by the checkbox handler. An empty
	 * password is accepted.
	 */
	public void saveDbChanges() {
		String dbName = dbNameTextField.getText();
		String dbHost = dbHostNameField.getText();
		String dbUsername = dbUserNameField.getText();
		char password[] = dbPasswordField.getPassword();
		// getPassword gives a char array, which is turned into a String here for storage.
		String dbPassword = (password == null) ? "" : new String(password);

		if (jCheckBox1.isSelected()) {
			// A name of only spaces trims to "" and is rejected just as an empty one is.
			if (((dbName.equals(null)) || (dbName.trim().equals("")))) {
				JOptionPane.showMessageDialog(null, MrmGuiUtils
						.getBundleString("Database_Name_cannot_be_Blank._Please_Enter_the_Database_Name."),
						MrmGuiUtils.getBundleString("Blank_Information"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (((dbHost.equals(null)) || (dbHost.trim().equals("")))) {
				JOptionPane.showMessageDialog(null, MrmGuiUtils
						.getBundleString("Database_Hostname_cannot_be_Blank._Please_Enter_the_Database_Hostname."),
						MrmGuiUtils.getBundleString("Blank_Information"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (((dbUsername.equals(null)) || (dbUsername.trim().equals("")))) {
				JOptionPane.showMessageDialog(null, MrmGuiUtils
						.getBundleString("Database_Username_cannot_be_Blank._Please_Enter_the_Database_Username."),
						MrmGuiUtils.getBundleString("Blank_Information"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Warn user if they just turned database on
			if (!originalUseDbFlag) {
				JOptionPane
						.showMessageDialog(this, MrmGuiUtils
								.getBundleString("HotView_Pro")
								+ "\u2122"
								+ MrmGuiUtils
										.getBundleString("Server_must_be_restarted_before_the_")
								+ " "
								+ MrmGuiUtils.getBundleString("HotView")
								+ "\u2122"
								+ " "
								+ MrmGuiUtils
										.getBundleString("database_configuration_changes_will_take_effect."),
								MrmGuiUtils
										.getBundleString("Server_Reboot_Required"),
								JOptionPane.WARNING_MESSAGE);
			}

		} else {
			// Warn user if they just turned database off
			if (originalUseDbFlag) {
				JOptionPane
						.showMessageDialog(this, MrmGuiUtils
								.getBundleString("HotView_Pro")
								+ "\u2122"
								+ MrmGuiUtils
										.getBundleString("Server_must_be_restarted_before_the_")
								+ " "
								+ MrmGuiUtils.getBundleString("HotView")
								+ "\u2122"
								+ " "
								+ MrmGuiUtils
										.getBundleString("database_configuration_changes_will_take_effect."),
								MrmGuiUtils
										.getBundleString("Server_Reboot_Required"),
								JOptionPane.WARNING_MESSAGE);
			}
		}

		// always set new properties, even if not using a database
		mcc.setMrmProperty("dbName", dbName);
		mcc.setMrmProperty("dbHostName", dbHost);
		mcc.setCryptedMrmProperty("dbUserName", dbUsername);
		mcc.setCryptedMrmProperty("dbPasswd", dbPassword);
		// Re-reads the flag, which the checkbox handler already wrote, so the next save warns only
		// after a new toggle.
		originalUseDbFlag = Boolean.parseBoolean(mcc.getMrmProperty(
				"dbUsageFlag", "false"));
	}

	/**
	 * Always returns true; no validation happens here.
	 */
	public boolean doOk(Object widget) {
		return true;
	}

	public void doCancel(Object widget) {

	}

	@Override
	public Object getConfig() {
		return mcc;
	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

}
