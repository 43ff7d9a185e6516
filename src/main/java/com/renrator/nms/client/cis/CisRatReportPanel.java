/*
 * Shows a report string in a 1024x640 frame as read-only, word-wrapped text in a scroll pane; the
 * constructor stores the text, builds the components, then loads the text into them.
 */
package com.renrator.nms.client.cis;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CisRatReportPanel extends JFrame {

    private final String reportInfo;

    private JPanel messagePanel;
   
    private JScrollPane reportInfoPane;
   
    private JTextArea reportInfoTextArea;
      
    public CisRatReportPanel(String reportInfo) {
        this.reportInfo = reportInfo;
        // initData writes into the text area that initComponents creates, so swapping these two
        // calls would throw a NullPointerException.
        initComponents();
        initData();
    }

    private void initData() {
        reportInfoTextArea.setText(reportInfo);
        // Moving the caret back to the start makes the scroll pane show the top of the report
        // rather than follow the caret after setText.
        reportInfoTextArea.setCaretPosition(0);
    }

    private void initComponents() {

        messagePanel = new JPanel();
        reportInfoPane = new JScrollPane();
        reportInfoTextArea = new JTextArea();
        
        setPreferredSize(new Dimension(1024, 640));
        setLayout(new BorderLayout());

        messagePanel.setLayout(new BorderLayout());

        reportInfoPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        reportInfoTextArea.setEditable(false);
        reportInfoTextArea.setColumns(20);
        reportInfoTextArea.setLineWrap(true);
        reportInfoTextArea.setRows(5);
        reportInfoTextArea.setWrapStyleWord(true);
        reportInfoPane.setViewportView(reportInfoTextArea);

        messagePanel.add(reportInfoPane, BorderLayout.CENTER);

        add(messagePanel, BorderLayout.CENTER);
    }
}
