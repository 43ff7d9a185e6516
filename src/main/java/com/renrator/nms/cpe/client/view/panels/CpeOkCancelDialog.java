/*
 * Swing dialog that shows a given component in a scroll pane above a right-aligned row of OK and
 * Cancel buttons. Passing null for either label hides that button. OK first lets content that
 * implements CpeOkCancelInterface veto the close through doOk. Both buttons then go through
 * doClose, which records the return status, hides the dialog, clears the static dialogIsUp flag
 * and disposes it. The constructor sets that flag, which all instances share.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.util.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class CpeOkCancelDialog extends javax.swing.JDialog {

	/** A return status code - returned if Cancel button has been pressed */
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed */
	public static final int RET_OK = 1;
	private static String ERROR_PRINT = "[GUI]:[ERROR] CpeOkCancelDialog ";
	private static String DEBUG_PRINT = "[GUI]:[DEBUG] CpeOkCancelDialog ";
	
	/** Creates new form CpeOkCancelDialog */
	public CpeOkCancelDialog(java.awt.Frame parent, boolean modal, String titleStr, JComponent content)
	{	
		// Both button labels come from the resource bundle, so callers get localized OK and Cancel
		// text.
		this(parent, modal, titleStr, content, Utils.getBundleString("OK"),Utils.getBundleString("Cancel"));
	}

	/** Creates new form CpeOkCancelDialog */
	public CpeOkCancelDialog(java.awt.Frame parent, boolean modal, String titleStr, JComponent content, String okString, String cancelString)
	{
		super(parent, titleStr, modal);

		// These fields must be set before initComponents, which reads content, okString and
		// cancelString to build the scroll pane and button labels.
		this.content = content;
		this.okString = okString;
		this.cancelString = cancelString;
		initComponents();

		// A null label hides the button, but it is still built and laid out. For example, a null
		// okString with cancelString "Close" leaves a single Close button.
		if (okString == null)
			okButton.setVisible(false);
		
		if (cancelString == null)
			cancelButton.setVisible(false);

		// This runs after the pack in initComponents, so the final size is known when centering on
		// the parent.
		setLocationRelativeTo(parent);
		requestFocus();
		// The flag is set on every construction, whether or not the dialog is ever shown.
		setDialogIsUp(true);
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		contentScrollPane = new javax.swing.JScrollPane();

		// Content larger than the dialog scrolls instead of stretching the window.
		contentScrollPane.setViewportView(content);

		// Closing from the title bar disposes the window without passing through doClose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		okButton.setText((okString == null) ? Utils.getBundleString("Save") : okString);
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText((cancelString == null) ? Utils.getBundleString("Cancel") : cancelString);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);

		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

		getContentPane().add(contentScrollPane, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Content can veto the close: if doOk returns false, the dialog stays open and the return
		// status is left unchanged.
		if (content instanceof CpeOkCancelInterface) {
			CpeOkCancelInterface foo = (CpeOkCancelInterface)content;
			
			if (!foo.doOk(null))
				return;
		}
			
		doClose(RET_OK);
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		doClose(RET_CANCEL);
	}

	/** Returns an exit status for the dialog.
	 * @return RET_OK if the user has pressed OK button, RET_CANCEL otherwise.
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * The status is stored before hiding, so a modal caller whose setVisible(true) returns on hide
	 * can read it at once through getReturnStatus.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		setDialogIsUp(false);
		dispose();
	}
	
	/**
	 * The flag is static and shared by every instance, so the last call wins. With two dialogs
	 * open, closing one clears it for both.
	 */
	public static void setDialogIsUp(boolean aDialogIsUp) {
		dialogIsUp = aDialogIsUp;
	}
	
	public static boolean isDialogIsUp() {
		return dialogIsUp;
	}
	
	public JComponent getContent() {
		return content;
	}

	private void addCancelByEscapeKey() {
		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cancelButtonActionPerformed(evt);
			}
		};

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = getRootPane();
		rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}


	/**
	 * @param args the command line arguments
	 */
	public static void main(final String args[])
	{
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				CpeConfigDialog dialog = new CpeConfigDialog(new javax.swing.JFrame(), true, "CpeConfigDialog", new javax.swing.JPanel(), null);
				dialog.setVisible(true);
			}

		});
	}

	private static Object executeLock = new Object();

	/**
	 * The default is RET_CANCEL, so a dialog closed from the title bar, which skips doClose,
	 * reports cancel.
	 */
	private int returnStatus = RET_CANCEL;

	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JScrollPane contentScrollPane;
	private javax.swing.JButton okButton;

	private JComponent content = null;
	private String okString = null;
	private String cancelString = null;
	private static boolean dialogIsUp = false;

}
