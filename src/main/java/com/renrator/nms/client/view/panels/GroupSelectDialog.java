/*
 * Builds a dialog with the message split into one label per line and a combo box of the choices
 * below it, plus right-aligned OK and Cancel buttons. Each button handler sets returnString and
 * then disposes the dialog. Callers read getReturnString once the dialog has closed; for a modal
 * dialog, setVisible(true) returns at that point.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog showing a message and a list of choices (gateway groups, interface addresses,
 * server types). getReturnString gives the choice taken with OK, or null when the dialog was
 * cancelled or closed.
 */
public class GroupSelectDialog extends JDialog {

    /**
     * Starts null, so closing the window from its frame, which runs neither button handler, yields
     * null.
     */
    private String returnString = null;

    public GroupSelectDialog(Frame parent, boolean modal, String labelString, ArrayList<String> choices) {
        super(parent, Utils.getBundleString("Select"), modal);
        initComponents(labelString, choices);
        // pack runs after the components are added so the size fits them, and centring follows
        // pack so it uses that final size.
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents(String labelString, ArrayList<String> choices) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.PAGE_AXIS));
        messagePanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
        // The message comes with embedded line breaks; each line gets its own label.
        for (String line : labelString.split("\n")) {
            messagePanel.add(new JLabel(line));
        }
        // A non-empty list starts with its first choice selected. An empty list leaves nothing
        // selected, so OK then also returns null.
        choiceComboBox = new JComboBox(choices.toArray());
        JPanel choicePanel = new JPanel();
        choicePanel.add(choiceComboBox);
        messagePanel.add(choicePanel);
        getContentPane().add(messagePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The glue takes up the free width, which pushes both buttons to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());
        okButton = new JButton(Utils.getBundleString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Object selected = choiceComboBox.getSelectedItem();
                // The choices are Strings, so toString gives back the same text that was shown.
                returnString = (selected == null) ? null : selected.toString();
                dispose();
            }
        });
        buttonPanel.add(okButton);
        cancelButton = new JButton(Utils.getBundleString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnString = null;
                dispose();
            }
        });
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter anywhere in the dialog acts as an OK click.
        getRootPane().setDefaultButton(okButton);
    }

    private JComboBox choiceComboBox;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Still null until the dialog has been closed.
     */
    public String getReturnString() {
        return returnString;
    }
}
