/*
 * Builds a half-circle JFreeChart meter bound to a caller-supplied dataset, with a text label
 * underneath. setTiltAngleValue writes the same number into both, so the dial and the label stay
 * in step. Because the dataset comes from outside, anything else that changes it also moves the
 * needle. updateGUI takes the formatted angle from the target info and routes it through
 * setTiltAngleValue.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtTargetInfo;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;

/**
 * Shows the tilt angle towards the target on a dial from -90 (straight down) to +90 degrees
 * (straight up), with the value also as text below it.
 */
public class TiltAngleChartPanel extends JPanel {

  private final DefaultValueDataset dataset;
  private final JLabel tiltAngleValue;

  public TiltAngleChartPanel(DefaultValueDataset aDataset) {
    dataset = aDataset;
    setLayout(new BorderLayout());
    setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Utils.getBundleString("Tilt_Angle")));

    MeterPlot plot = new MeterPlot(dataset);
    // A range of -90 to 90 spread over a 180-degree arc puts 0 at the top of the half dial, so one
    // degree of tilt is one degree of needle travel.
    plot.setRange(new Range(-90, 90));
    plot.setMeterAngle(180);
    plot.setDialShape(DialShape.PIE);
    plot.setUnits("\u00B0");
    plot.setNeedlePaint(Color.RED);
    plot.setDialBackgroundPaint(new Color(153, 153, 0, 64));
    plot.setTickLabelPaint(Color.BLACK);
    plot.setDrawBorder(false);

    JFreeChart chart = new JFreeChart(plot);
    chart.removeLegend();
    ChartUtilities.applyCurrentTheme(chart);
    add(new ChartPanel(chart), BorderLayout.CENTER);

    JPanel messagePanel = new JPanel(new BorderLayout(5, 0));
    messagePanel.setBackground(Color.WHITE);
    messagePanel.add(new JLabel(Utils.getBundleString("Tilt_Angle") + ":"), BorderLayout.WEST);
    tiltAngleValue = new JLabel("");
    messagePanel.add(tiltAngleValue, BorderLayout.CENTER);
    add(messagePanel, BorderLayout.SOUTH);
  }

  /**
   * Shows the tilt angle of the target.
   */
  public void updateGUI(FtSmtTargetInfo targetInfo) {
    setTiltAngleValue(targetInfo.getTiltAngleFormmatted());
  }

  /**
   * Synchronized on the panel, so two calls cannot interleave their dataset and label writes. For
   * example, 12.5 puts the needle at 12.5 and the label text at "12.5°".
   */
  public synchronized void setTiltAngleValue(double tiltAngle) {
    dataset.setValue(Double.valueOf(tiltAngle));
    tiltAngleValue.setText(String.valueOf(tiltAngle) + "\u00B0");
  }
}
