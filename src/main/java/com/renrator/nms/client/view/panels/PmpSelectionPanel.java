/*
 * Shows an optional header above two mutually exclusive radio buttons whose labels come from the
 * caller. When the dialog confirms, doOk records the chosen option as 1 or 2, and
 * getselectedRadioBtn returns it.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.tlv.TlvConstants;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PmpSelectionPanel extends AbstractConfigPanel implements TlvConstants{

    private String radio1BtnText;
    private String radio2BtnText;
    /**
     * Stays 0 until doOk runs, then holds 1 or 2.
     */
    private int selectedRadioBtn;
    private String headerMsg = "";
    private ButtonGroup chooseModeTypeBtnGroup;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JRadioButton radio1Btn;
    private javax.swing.JRadioButton radio2Btn;
    private javax.swing.JPanel stpOptionPanel;

    /**
     * initComponents must run first because initData and the selection below use the buttons it
     * creates; the selection set here replaces the default selection of the first button.
     */
    public PmpSelectionPanel(String radio1BtnText, String radio2BtnText, boolean option1Select) {
        this.radio1BtnText = radio1BtnText;
        this.radio2BtnText = radio2BtnText;
        initComponents();
        initData();
        if (option1Select) {
            radio1Btn.setSelected(true);
        } else {
            radio2Btn.setSelected(true);
        }
    }

    /**
     * With two arguments the second option starts selected.
     */
    public PmpSelectionPanel(String radio1BtnText, String radio2BtnText) {
        this(radio1BtnText, radio2BtnText, false);
    }

    /**
     * The header goes at the top and the options in the centre, stacked in GridBag column 2, rows
     * 1 and 2.
     */
    private void initComponents() {
      
        chooseModeTypeBtnGroup = new ButtonGroup();
        headerLabel = new JLabel();
        stpOptionPanel = new JPanel();
        radio1Btn = new JRadioButton();
        radio2Btn = new JRadioButton();

        setLayout(new java.awt.BorderLayout());

        add(headerLabel, java.awt.BorderLayout.NORTH);

        stpOptionPanel.setLayout(new java.awt.GridBagLayout());

        // Adding both buttons to one ButtonGroup keeps exactly one of them selected; the
        // "Selection" texts are replaced by initData.
        chooseModeTypeBtnGroup.add(radio1Btn);
        radio1Btn.setSelected(true);
        radio1Btn.setText("Selection 1");
        radio1Btn.setActionCommand("");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        stpOptionPanel.add(radio1Btn, gridBagConstraints);

        chooseModeTypeBtnGroup.add(radio2Btn);
        radio2Btn.setText("Selection 2");

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        stpOptionPanel.add(radio2Btn, gridBagConstraints);

        add(stpOptionPanel, java.awt.BorderLayout.CENTER);
    }

    private void initData() {

        radio1Btn.setText(radio1BtnText);
        radio2Btn.setText(radio2BtnText);
    }

    public int getselectedRadioBtn() {
        return selectedRadioBtn;
    }

    @Override
    public boolean doOk(Object context) {

        if (radio1Btn.isSelected()) {
            selectedRadioBtn = 1;
        } else if (radio2Btn.isSelected()) {
            selectedRadioBtn = 2;
        }
        return true;
    }

    @Override
    public void doCancel(Object context) {
        // nothing to do on cancel
    }

    public String getHeaderMsg() {
        return headerMsg;
    }

    /**
     * Updates the visible label at once as well as the stored text, which is "" by default.
     */
    public void setHeaderMsg(String headerMsg) {
        this.headerMsg = headerMsg;
        headerLabel.setText(headerMsg);
    }
}
