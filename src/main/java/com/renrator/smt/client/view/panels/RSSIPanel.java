/*
 * Lays out the RSSI view: a red serial-number label and a radio label across the top, and a
 * horizontal split pane below. The split pane holds the threshold meter on the left and the
 * time-series chart on the right, each inside a titled etched border. The labels are set only
 * through their setters. updateGUI passes one target info object to both child panels, so the
 * meter and the chart show the same current RSSI reading.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtTargetInfo;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

public class RSSIPanel extends JPanel {

    /** Label for serial number of antenna alignment tool panel */
    private JLabel serialNumberLabel;
    /** Label for target radio */
    private JLabel radioLabel;
    private RSSIThresholdChartPanel rssiThresholdChartPanel;
    private RSSIChartPanel rssiChartPanel;

    /**
     * Constructor of RSSIPanel class.
     */
    public RSSIPanel() {
        super(new BorderLayout());
        // The gap of 20 pixels separates the serial-number label from the radio label.
        JPanel titlePanel = new JPanel(new BorderLayout(20, 0));
        serialNumberLabel = new JLabel("");
        serialNumberLabel.setForeground(Color.RED);
        titlePanel.add(serialNumberLabel, BorderLayout.WEST);
        radioLabel = new JLabel("");
        titlePanel.add(radioLabel, BorderLayout.CENTER);
        add(titlePanel, BorderLayout.NORTH);

        JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        add(splitPanel, BorderLayout.CENTER);
        // A weight of 0.5 splits any extra width equally between the meter and the chart when the
        // panel is resized.
        splitPanel.setResizeWeight(0.5);
        splitPanel.setOneTouchExpandable(true);
        splitPanel.setContinuousLayout(true);

        JPanel rssiThresholdPanel = new JPanel(new BorderLayout());
        rssiThresholdPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Utils.getBundleString("RSSI_Threshold")));
        rssiThresholdChartPanel = new RSSIThresholdChartPanel();
        rssiThresholdPanel.add(rssiThresholdChartPanel, BorderLayout.CENTER);
        // A split pane places the first component added on its left side and the next on its
        // right, so this add order decides which chart appears on which side.
        splitPanel.add(rssiThresholdPanel);

        JPanel rssiXYChartPanel = new JPanel(new BorderLayout());
        rssiXYChartPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Utils.getBundleString("RSSI_Chart")));
        rssiChartPanel = new RSSIChartPanel();
        rssiXYChartPanel.add(rssiChartPanel, BorderLayout.CENTER);
        splitPanel.add(rssiXYChartPanel);
    }

    /**
     * The getters read back whatever text the matching setter last put on the label, which is
     * empty until then.
     */
    public String getSerialNumber() {
        return serialNumberLabel.getText();
    }

    public void setSerialNumber(String text) {
        this.serialNumberLabel.setText(text);
    }

    public String getRadio() {
        return radioLabel.getText();
    }

    public void setRadio(String text) {
        this.radioLabel.setText(text);
    }

    public RSSIThresholdChartPanel getRSSIThresholdChartPanel() {
        return rssiThresholdChartPanel;
    }

    public RSSIChartPanel getRSSIChartPanel() {
        return rssiChartPanel;
    }

    /**
     * Updates GUI interface of radio and RSSI chart with information of target info data
     * @param targetNodeModel   FtSmtTargetInfo object
     */
    public void updateGUI(final FtSmtTargetInfo targetNodeModel) {
        // Both child panels read the same target info, so they stay in step on each update.
        rssiThresholdChartPanel.updateGUI(targetNodeModel);
        rssiChartPanel.updateGUI(targetNodeModel);
    }
}
