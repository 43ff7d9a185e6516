package com.renrator.nms.client.view.panels;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The client's message dialogs: the same guarded JOptionPane calls as
 * {@link com.renrator.nms.mrm.gui.SafeMessageDialog}, plus a non-modal variant.
 */
public class SafeMessageDialog extends com.renrator.nms.mrm.gui.SafeMessageDialog {

	/**
	 * Shows an error message in a dialog that does not block the calling thread.
	 */
	public static void showMessageDialogNonmodal(Component parent, Object message, String title) {
		JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
		JDialog dialog = pane.createDialog(parent, title);
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
