/*
 * Dialog panel that shows a warning message in a read-only, word-wrapping scroll area and records
 * whether the user confirmed it. Only doOk sets the accepted flag, and cancel leaves it false, so
 * the caller reads isAccepted after the dialog closes.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.view.panels.AbstractConfigPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FtNmsUpgradeWarningPanel extends AbstractConfigPanel
{
    private String warningMsg = "";
    private boolean isAccepted = false;

    public FtNmsUpgradeWarningPanel(String message)
    {
        this.warningMsg = message;
        // The components must exist before initData writes the message into the text area.
        initComponents();
        initData();
    }

    private void initData()
    {
        warningMessageTextArea.setText(warningMsg);
        // Moves the caret to the start, so a long message opens scrolled to its first line rather
        // than to its end.
        warningMessageTextArea.setCaretPosition(0);
    }

    private void initComponents()
    {
        messagePanel = new JPanel();
        warningMessagePane = new JScrollPane();
        warningMessageTextArea = new JTextArea();

        setPreferredSize(new Dimension(600, 200));
        setLayout(new java.awt.BorderLayout());

        messagePanel.setLayout(new java.awt.BorderLayout());

        warningMessagePane.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        warningMessageTextArea.setEditable(false);
        warningMessageTextArea.setColumns(20);
        warningMessageTextArea.setLineWrap(true);
        warningMessageTextArea.setRows(5);
        warningMessageTextArea.setWrapStyleWord(true);
        warningMessagePane.setViewportView(warningMessageTextArea);

        messagePanel.add(warningMessagePane, java.awt.BorderLayout.CENTER);

        add(messagePanel, java.awt.BorderLayout.CENTER);
    }

    @Override
    public boolean doOk(Object obj)
    {
        isAccepted = true;
        return true;
    }

    @Override
    public void doCancel(Object obj)
    {
    }

    public boolean isAccepted()
    {
        return isAccepted;
    }

    private javax.swing.JPanel messagePanel;
    private javax.swing.JScrollPane warningMessagePane;
    private javax.swing.JTextArea warningMessageTextArea;
}
