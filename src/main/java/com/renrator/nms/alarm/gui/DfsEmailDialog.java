/*
 * Swing dialog that edits e-mail alarm notification settings stored in an MrmConfigCollection: an
 * enable flag, a sender address and up to four recipient addresses. The constructor builds the
 * form, loads the stored values into it, enables the text fields according to the loaded flag, and
 * then attaches 50-character length filters. OK validates the addresses only when notification is
 * enabled, then writes all six properties back and closes with RET_OK. Cancel, the Escape key and
 * the window close button all go through doClose(RET_CANCEL). The SMTP button hides this dialog
 * and opens SmtpSettingsDialog with the same owner frame, configuration and RMI flag.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

/**
 * Callers read getReturnStatus after the dialog closes. Only a validated OK yields RET_OK; every
 * other way of closing leaves the default RET_CANCEL.
 */
public class DfsEmailDialog extends JDialog {

	/** Return code from this dialog if Cancel was clicked. */
	public static final int RET_CANCEL = 0;
	/** Return code from this dialog if OK was clicked. */
	public static final int RET_OK = 1;

	/**
	 * Kept so the SMTP settings dialog can be opened with the same owner frame as this one.
	 */
	private Frame parent;

	/**
	 * Not used for anything in this class except being passed on to SmtpSettingsDialog.
	 */
	private boolean useRmi = false;

	private JPanel buttonPanel;
	private JButton cancelButton;
	private JTextField dest1TextField;
	private JTextField dest2TextField;
	private JTextField dest3TextField;
	private JTextField dest4TextField;
	private JCheckBox enableCheckBox;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel5;
	private JTextArea jTextArea2;
	private JButton okButton;
	private JButton smtpButton;
	private JTextField sourceTextField;
	/**
	 * Starts as RET_CANCEL, so a dialog closed by any path other than okButtonActionPerformed
	 * reports cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * footnote is placed in the layout through jTextArea2, so WrapLabel must be a JTextArea
	 * subtype for that assignment to compile.
	 */
	private WrapLabel panelComment, footnote;

	/**
	 * Both the source of the initial field values and the place where OK writes the dfs*
	 * properties; it is also handed to the SMTP dialog.
	 */
	private MrmConfigCollection mcc;

	/**
	 * Creates new form.
	 */
	public DfsEmailDialog(Frame parent, boolean modal, MrmConfigCollection mcc,
			boolean useRmi) {
		super(parent, modal);
		this.mcc = mcc;
		this.useRmi = useRmi;
		this.parent = parent;
		// Escape is bound on the root pane, which already exists after super(), so this can run
		// before the components are built.
		addCancelByEscapeKey();

		panelComment = new WrapLabel(
				MrmGuiUtils
						.getBundleString("Enter_a_sender_e-mail_and_at_least_the_first_destination_e-mail_to_configure_notification."),
				true, 1, 0);

		// Both labels must exist before initComponents, because footnote is added to the panel
		// there as jTextArea2 and would otherwise still be null.
		footnote = new WrapLabel(
				MrmGuiUtils
						.getBundleString("E-Mail_alarm_notification_currently_sends_alerts_for_mesh_alarms_and_when_nodes_don't_recover_within_5_minutes_after_DFS_channel_switch."),
				true, 2, 0);

		initComponents();
		// Order matters here. initData writes into fields that initComponents creates, and
		// enableDisableTextFields must run after the flag is loaded, or the fields would follow
		// the unchecked default.
		initData();
		enableDisableTextFields();
		// The filters are installed after initData has set the texts, so stored values are loaded
		// without passing through the 50-character limit; only later edits are filtered.
		addValidation();

		// pack() has already sized the dialog in initComponents, so centering on the parent uses
		// the final size.
		setLocationRelativeTo(parent);
		requestFocus();
	}

	/** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents

		jPanel1 = new JPanel();
		jPanel5 = new JPanel();
		enableCheckBox = new JCheckBox();
		dest2TextField = new JTextField();
		jLabel1 = new JLabel();
		jLabel5 = new JLabel();
		sourceTextField = new JTextField();
		dest1TextField = new JTextField();
		jLabel3 = new JLabel();
		dest3TextField = new JTextField();
		jLabel4 = new JLabel();
		dest4TextField = new JTextField();
		jLabel2 = new JLabel();
		// The footnote text component takes the jTextArea2 slot and is stacked below the address
		// grid.
		jTextArea2 = footnote;
		jPanel2 = new JPanel();
		smtpButton = new JButton();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		setTitle(MrmGuiUtils.getBundleString("Alarm_Notification"));
		// Closing the window routes through closeDialog, so the title-bar close button reports
		// RET_CANCEL just like the Cancel button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

		// The grid has the checkbox in row 0 spanning both columns, the sender in row 1 and
		// recipients 1 to 4 in rows 2 to 5. Labels sit in column 0 anchored east, and fields sit
		// in column 1 filling horizontally.
		jPanel5.setLayout(new GridBagLayout());

		enableCheckBox.setText(MrmGuiUtils
				.getBundleString("E-Mail_Alarm_Notification"));
		enableCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		enableCheckBox.setMargin(new Insets(0, 0, 0, 0));
		enableCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableCheckBoxActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		jPanel5.add(enableCheckBox, gridBagConstraints);

		dest2TextField.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(dest2TextField, gridBagConstraints);

		jLabel1.setText(MrmGuiUtils.getBundleString("Recipient_1_E-Mail:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// The 14-pixel top inset on the recipient 1 row, matched on its field, separates the
		// recipient group from the sender row.
		gridBagConstraints.insets = new Insets(14, 4, 4, 4);
		jPanel5.add(jLabel1, gridBagConstraints);

		jLabel5.setText(MrmGuiUtils.getBundleString("Sender_E-Mail:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(jLabel5, gridBagConstraints);

		sourceTextField.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(sourceTextField, gridBagConstraints);

		dest1TextField.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(14, 4, 4, 4);
		jPanel5.add(dest1TextField, gridBagConstraints);

		jLabel3.setText(MrmGuiUtils.getBundleString("Recipient_3_E-Mail:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(jLabel3, gridBagConstraints);

		dest3TextField.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(dest3TextField, gridBagConstraints);

		jLabel4.setText(MrmGuiUtils.getBundleString("Recipient_4_E-Mail:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(jLabel4, gridBagConstraints);

		dest4TextField.setColumns(30);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(dest4TextField, gridBagConstraints);

		jLabel2.setText(MrmGuiUtils.getBundleString("Recipient_2_E-Mail:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(jLabel2, gridBagConstraints);

		jPanel1.add(jPanel5);

		jPanel1.add(jTextArea2);

		jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

		smtpButton.setText(MrmGuiUtils.getBundleString("SMTP_Server_Configuration"));
		smtpButton.setToolTipText(MrmGuiUtils
				.getBundleString("SMTP_Server_Settings"));
		// Minimum, preferred and maximum are all set to 200x23, so FlowLayout keeps the button at
		// a fixed size whatever its label length.
		smtpButton.setMaximumSize(new Dimension(200, 23));
		smtpButton.setMinimumSize(new Dimension(200, 23));
		smtpButton.setPreferredSize(new Dimension(200, 23));
		smtpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				smtpButtonActionPerformed(evt);
			}
		});
		jPanel2.add(smtpButton);

		jPanel1.add(jPanel2);

		// jPanel1 stacks the address grid, the footnote and the SMTP row vertically in the centre,
		// while OK and Cancel sit in the south panel.
		getContentPane().add(jPanel1, BorderLayout.CENTER);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText(MrmGuiUtils.getBundleString("OK"));
		okButton.setToolTipText(MrmGuiUtils.getBundleString("Save_settings"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText(MrmGuiUtils.getBundleString("Cancel"));
		cancelButton.setToolTipText(MrmGuiUtils.getBundleString("Abort_these_settings"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
	}// GEN-END:initComponents

	private void enableCheckBoxActionPerformed(ActionEvent evt) {

		enableDisableTextFields();

	}

	private void okButtonActionPerformed(ActionEvent evt) {
		// The flag is stored as the string "true" or "false", which initData turns back into a
		// boolean with Boolean.parseBoolean.
		String alarmFlag = Boolean.toString(enableCheckBox.isSelected());
		String sourceEmail = sourceTextField.getText();
		String dest1Email = dest1TextField.getText();
		String dest2Email = dest2TextField.getText();
		String dest3Email = dest3TextField.getText();
		String dest4Email = dest4TextField.getText();

		// Addresses are checked only while notification is enabled. When it is disabled, whatever
		// text the fields hold is stored unchecked.
		if (enableCheckBox.isSelected()) {
			Pattern pattern = Pattern.compile(".+@.+\\..+");
			Matcher matcher = pattern.matcher(sourceEmail);
			if (!matcher.matches()) {
				JOptionPane
						.showMessageDialog(
								this,
								MrmGuiUtils
										.getBundleString("Enter_a_valid_source_e-mail_address"),
								MrmGuiUtils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
				// Returning here leaves the dialog open with nothing written to the configuration
				// and returnStatus unchanged.
				return;
			}
			// Recipient 1 is mandatory and is matched the same way as the sender, with no blank
			// check.
			matcher = pattern.matcher(dest1Email);
			if (!matcher.matches()) {
				JOptionPane
						.showMessageDialog(
								this,
								MrmGuiUtils
										.getBundleString("Enter_a_valid_recipient_1_e-mail_address"),
								MrmGuiUtils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Recipients 2 to 4 are optional. Empty or whitespace-only text skips the check, but
			// the untrimmed text is still stored below.
			if (dest2Email.trim().length() > 0) {
				matcher = pattern.matcher(dest2Email);
				if (!matcher.matches()) {
					JOptionPane
							.showMessageDialog(
									this,
									MrmGuiUtils
											.getBundleString("Enter_a_valid_recipient_2_e-mail_address"),
									MrmGuiUtils.getBundleString("Input_Error"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (dest3Email.trim().length() > 0) {
				matcher = pattern.matcher(dest3Email);
				if (!matcher.matches()) {
					JOptionPane
							.showMessageDialog(
									this,
									MrmGuiUtils
											.getBundleString("Enter_a_valid_recipient_3_e-mail_address"),
									MrmGuiUtils.getBundleString("Input_Error"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if (dest4Email.trim().length() > 0) {
				matcher = pattern.matcher(dest4Email);
				if (!matcher.matches()) {
					JOptionPane
							.showMessageDialog(
									this,
									MrmGuiUtils
											.getBundleString("Enter_a_valid_recipient_4_e-mail_address"),
									MrmGuiUtils.getBundleString("Input_Error"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// now store the settings in the MCC
		mcc.setMrmProperty("dfsAlarmFlag", alarmFlag);
		// All six properties are written on every accepted OK, including the address fields when
		// the flag is false.
		mcc.setMrmProperty("dfsSourceEmail", sourceEmail);
		mcc.setMrmProperty("dfsDest1Email", dest1Email);
		mcc.setMrmProperty("dfsDest2Email", dest2Email);
		mcc.setMrmProperty("dfsDest3Email", dest3Email);
		mcc.setMrmProperty("dfsDest4Email", dest4Email);

		// The settings are already in mcc before the dialog closes, so a caller seeing RET_OK can
		// read them straight away.
		doClose(RET_OK);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	/** Closes the dialog */
	private void closeDialog(WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	private void smtpButtonActionPerformed(ActionEvent evt) {
		// The dialog is hidden rather than disposed, so its field contents and returnStatus stay
		// intact and it can be shown again.
		this.setVisible(false);
		SmtpSettingsDialog ssd = new SmtpSettingsDialog(parent, this, true,
				mcc, useRmi);
		ssd.setVisible(true);
	}

	/**
	 * All five text fields follow the checkbox state together. The checkbox and the buttons
	 * themselves stay enabled.
	 */
	private void enableDisableTextFields() {
		boolean enable = false;
		if (enableCheckBox.isSelected()) {
			enable = true;
		}
		sourceTextField.setEnabled(enable);
		dest1TextField.setEnabled(enable);
		dest2TextField.setEnabled(enable);
		dest3TextField.setEnabled(enable);
		dest4TextField.setEnabled(enable);
	}

	private void initData() {
		// The keys match those written in okButtonActionPerformed. A missing flag defaults to
		// "false", and any stored text other than "true" (ignoring case) also leaves the box
		// unchecked.
		String alarmFlag = mcc.getMrmProperty("dfsAlarmFlag", "false");
		boolean flag = Boolean.parseBoolean(alarmFlag);
		enableCheckBox.setSelected(flag);
		// Missing addresses default to empty strings, so the fields start blank rather than
		// showing null.
		String sourceEmail = mcc.getMrmProperty("dfsSourceEmail", "");
		sourceTextField.setText(sourceEmail);
		String dest1Email = mcc.getMrmProperty("dfsDest1Email", "");
		dest1TextField.setText(dest1Email);
		String dest2Email = mcc.getMrmProperty("dfsDest2Email", "");
		dest2TextField.setText(dest2Email);
		String dest3Email = mcc.getMrmProperty("dfsDest3Email", "");
		dest3TextField.setText(dest3Email);
		String dest4Email = mcc.getMrmProperty("dfsDest4Email", "");
		dest4TextField.setText(dest4Email);

	}

	private void doClose(int retStatus) {
		// The status is set before hiding, so a caller blocked in a modal setVisible(true) sees
		// the final value once that call returns.
		returnStatus = retStatus;
		setVisible(false);
		// dispose() releases the window's native resources. The Java fields, including
		// returnStatus, remain readable afterwards.
		dispose();
	}

	private void addCancelByEscapeKey() {
		ActionListener cancelAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonActionPerformed(e);
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape trigger cancel no matter which child component has
		// the focus.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(cancelAction, ks,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void addValidation() {
		// limit lengths of email addresses to max 50 chars
		AbstractDocument doc = (AbstractDocument) (sourceTextField.getDocument());
		doc.setDocumentFilter(new DocumentSizeFilter(50));
		
		doc = (AbstractDocument) (dest1TextField.getDocument());
		doc.setDocumentFilter(new DocumentSizeFilter(50));
		
		doc = (AbstractDocument) (dest2TextField.getDocument());
		doc.setDocumentFilter(new DocumentSizeFilter(50));
		
		doc = (AbstractDocument) (dest3TextField.getDocument());
		doc.setDocumentFilter(new DocumentSizeFilter(50));
		
		doc = (AbstractDocument) (dest4TextField.getDocument());
		doc.setDocumentFilter(new DocumentSizeFilter(50));
		
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {

		// Posts an empty task to the event dispatch thread; no dialog is created here.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}

}
