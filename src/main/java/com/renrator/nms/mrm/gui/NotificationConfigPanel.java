/*
 * Builds a titled Swing panel with an enable checkbox and a timeout field, measured in days, for
 * the notification timer. Values are loaded from the configuration collection at construction.
 * saveConfig compares the current widgets with that loaded snapshot. It then stops, starts or
 * restarts the shared NotificationTimerTask and writes both properties back. The checkbox listener
 * keeps the timeout field editable only while notifications are enabled.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.notification.NotificationTimerTask;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Displays Notification configuration panel.
 */
public class NotificationConfigPanel extends AbstractConfigPanel {

	private MrmConfigCollection mcc;

	/**
	 * Flag and timeout as read at construction; saveConfig compares against them, and nothing in
	 * this class reassigns them after a save.
	 */
	private String isPrevEnabled;

	private String prevTimeoutValue;

	private static String HELP_TOPIC_ID = "server_cfg";

	private JLabel daysLabel;

	private JCheckBox enableCb;

	private JPanel notificationPanel;

	private JLabel timeoutLabel;

	private JTextField timeoutText;

	/** Creates new form NotificationConfigPanel 
	 * @param mcc Mrm Configuration Collection */
	public NotificationConfigPanel(MrmConfigCollection mcc) {
		this.mcc = mcc;
		// Components must exist before initData fills them, so this order is required.
		initComponents();
		initData();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}	

	/**
	 * Initializes the panel data
	 */
	private void initData() {
		
		// Installed before setText so the stored timeout also passes through the same filter.
		final DocumentSizeFilter sizeFilterObject = new DocumentSizeFilter(3, "[0-9]+");
		((AbstractDocument)timeoutText.getDocument()).setDocumentFilter(sizeFilterObject);
		
		// Any stored value other than a case-insensitive "true" parses as disabled below.
		isPrevEnabled = mcc.getMrmProperty("notificationFlag","false");
		prevTimeoutValue = mcc.getMrmProperty("notificationTimeout","1");

		enableCb.setSelected(Boolean.parseBoolean(isPrevEnabled));
		timeoutText.setEditable(Boolean.parseBoolean(isPrevEnabled));		
		timeoutText.setText(prevTimeoutValue);		
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		notificationPanel = new javax.swing.JPanel();
		enableCb = new javax.swing.JCheckBox();
		timeoutLabel = new javax.swing.JLabel();
		timeoutText = new javax.swing.JTextField();
		daysLabel = new JLabel();

		java.awt.GridBagConstraints gridBagConstraints;
		setLayout(new java.awt.BorderLayout());

		notificationPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Notification_Title")));
		notificationPanel.setLayout(new java.awt.GridBagLayout());

		enableCb.setText(MrmGuiUtils.getBundleString("Notification_Enable"));
		enableCb.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				enableCbItemStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		// The 20-pixel bottom inset separates the checkbox row from the timeout row.
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 20, 0);
		notificationPanel.add(enableCb, gridBagConstraints);

		timeoutLabel.setText(MrmGuiUtils.getBundleString("Notification_Timeout"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		notificationPanel.add(timeoutLabel, gridBagConstraints);

		// Fixing all three sizes keeps GridBagLayout from shrinking the field to its narrow column
		// default.
		timeoutText.setMaximumSize(new java.awt.Dimension(50, 20));
		timeoutText.setMinimumSize(new java.awt.Dimension(50, 20));
		timeoutText.setPreferredSize(new java.awt.Dimension(50, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		notificationPanel.add(timeoutText, gridBagConstraints);

		daysLabel.setText(MrmGuiUtils.getBundleString("Notification_Days"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		notificationPanel.add(daysLabel, gridBagConstraints);

		add(notificationPanel, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Keeps the timeout editable only while the checkbox is selected, matching what initData sets
	 * on load.
	 */
	private void enableCbItemStateChanged(java.awt.event.ItemEvent evt) {
		timeoutText.setEditable(enableCb.isSelected());
	}

	/**
	 * Always accepts; this panel applies its changes through saveConfig instead.
	 */
	public boolean doOk(Object obj) {
		return true;
	}

	public void doCancel(Object obj) {

	}
	
	/**
	 * Starts or stops the java Timer Task based on new settings.
	 */
	public void saveConfig() {

		try {
			// With the flag unchanged and the text unchanged, nothing is written. With the flag
			// unchanged but a new timeout, the timer is restarted, then started or stopped again
			// by the branch below. A changed flag goes straight to that branch.
			if(isPrevEnabled.equals(String.valueOf(enableCb.isSelected()))) {
				if(prevTimeoutValue.equals(timeoutText.getText())) {
					return;
				}
				restartTimerTask();
			}
			if(enableCb.isSelected()) {
				startTimerTask();				
			} else {
				stopTimerTask();
			}

			// Reached only if no exception occurred above. A failure, such as a non-numeric or
			// empty timeout, leaves both stored properties as they were.
			mcc.setMrmProperty("notificationFlag", String.valueOf(enableCb.isSelected()));
			mcc.setMrmProperty("notificationTimeout", timeoutText.getText());

		} catch(Exception ex) {
			Debug.print("Exception while saving notification configuration");
		}
	}

	/**
	 * Intializes and starts the Java Timer Task
	 */
	private void startTimerTask() {

		// An empty field throws NumberFormatException here, which saveConfig catches and logs.
		int timeoutValue = Integer.parseInt(timeoutText.getText());
		NotificationTimerTask.getInstance().setTimeout(timeoutValue);
		NotificationTimerTask.getInstance().startTimer();
	}

	/**
	 * Restarts the Java Timer Task
	 */
	private void restartTimerTask() {
		stopTimerTask();
		startTimerTask();
	}

	private void stopTimerTask() {
		NotificationTimerTask.getInstance().stopTimer();
	}
	
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}	
}
