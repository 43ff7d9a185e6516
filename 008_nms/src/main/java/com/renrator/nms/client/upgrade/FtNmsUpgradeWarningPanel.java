/*
 * A Swing panel that shows a read-only, word-wrapped warning message in a scrolling text area and
 * records whether the user confirmed it. The constructor stores the message, builds the
 * components, copies the message into the text area and registers the panel for help. doOk sets
 * the accepted flag, which callers read back through isAccepted.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.help.HelpManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FtNmsUpgradeWarningPanel extends AbstractConfigPanel {

	private static String HELP_TOPIC_ID = "";

	private String warningMsg = "";
	private boolean isAccepted = false;	
	
	private JPanel messagePanel;
	private JScrollPane warningMessagePane;
	private JTextArea warningMessageTextArea;

	public FtNmsUpgradeWarningPanel(String message) {
		super();
		this.warningMsg = message;
		
		// Must run before initData, which writes into the text area created here and would
		// otherwise hit a null field.
		initComponents();
		
		initData();
		
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	private void initData() {
		warningMessageTextArea.setText(warningMsg);
		// Moves the caret to the start so a long message is shown from its first line rather than
		// scrolled to the end.
		warningMessageTextArea.setCaretPosition(0);
	}

	private void initComponents() {
		
		messagePanel = new JPanel();
		warningMessagePane = new JScrollPane();
		warningMessageTextArea = new JTextArea();

				setPreferredSize(new Dimension(600, 200));

		setLayout(new BorderLayout());

		messagePanel.setLayout(new BorderLayout());

		warningMessagePane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		warningMessageTextArea.setEditable(false);
		warningMessageTextArea.setColumns(20);
		warningMessageTextArea.setLineWrap(true);
		warningMessageTextArea.setRows(5);
		warningMessageTextArea.setWrapStyleWord(true);
		warningMessagePane.setViewportView(warningMessageTextArea);

		messagePanel.add(warningMessagePane, BorderLayout.CENTER);

		add(messagePanel, BorderLayout.CENTER);
	}

	/**
	 * The argument is ignored; this sets the flag read by isAccepted and always returns true.
	 */
	public boolean doOk(Object object) {
		isAccepted = true;
		return true;
	}

	public void doCancel(Object object) {
		
	}

	/**
	 * Stays false until doOk has been called on this instance.
	 */
	public boolean isAccepted() {
		return isAccepted;
	}

}
