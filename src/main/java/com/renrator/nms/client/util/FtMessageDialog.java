/*
 * Shows an OK dialog holding a read-only message in a scroll pane, built on the Swing event
 * thread. A static flag drops new requests while a dialog opened by this class is showing.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class FtMessageDialog
{
	/**
	 * Set to true just before the dialog is shown and reset once setVisible returns.
	 */
	static boolean isDialogUp;

	public FtMessageDialog()
	{
	}
    
    /**
     * Uses a named English font when the UI language is English and the library's general font
     * otherwise, both bold at size 11. The text area borrows the panel background and has no
     * border, so it reads like a label; 40 columns by 4 rows set its preferred size.
     */
    private static final JComponent getMessageComponent(String message)
    {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout(10, 0));
        jPanel.setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        JScrollPane messageScrollPane = new JScrollPane();
        JTextArea messageTextArea = new JTextArea(message);
        Font messageFont;
        if(RenratorUtil.isEnglish())
        {
            messageFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11);
        }
        else
        {
            messageFont = RenratorUtil.getFont(Font.BOLD, 11);
        }
        messageTextArea.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        messageTextArea.setFont(messageFont);
        messageTextArea.setColumns(40);
        messageTextArea.setRows(4);
        messageTextArea.setEditable(false);
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setBorder(null);
        messageScrollPane.setViewportView(messageTextArea);
        jPanel.add(messageScrollPane);
        return jPanel;
    }
    
    public static void showMessageDialog(final Frame parent, final String message, final String title)
    {
        // While the flag is set, the request is dropped rather than queued. Otherwise the dialog
        // is built later on the event dispatch thread.
        if(!isDialogUp)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    isDialogUp = true;
                    OkCancelDialog dialog = new OkCancelDialog(parent, true, title, getMessageComponent(message), Utils.getBundleString("OK"), null);
                    dialog.setVisible(true);
                    isDialogUp = false;
                }
                
            });
        }
    }
}
