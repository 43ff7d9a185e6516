/*
 * Shows a compass needle for the target bearing, with rows under the chart for bearing in degrees
 * and distance. The caller's dataset drives the needle through the CompassPlot. setBearingValue
 * writes into the plot's first dataset and sets the label, and updateGUI routes a target-info
 * object's values through both setters.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtTargetInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CompassPlot;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.ValueDataset;

/**
 * This panel displays the Compass. It displays the bearing and the distance of the remote.
 */
public class BearingChartPanel extends JPanel {

  /**
   * Kept so setBearingValue can reach the plot and its dataset.
   */
  private JFreeChart compassChart;

  /**
   * Supplied by the caller and handed to the plot, so a value set on it by either side moves the
   * needle.
   */
  private DefaultValueDataset dataset;

  private JLabel bearingValue;

  private JLabel distanceValue;

  public BearingChartPanel(DefaultValueDataset aDataset) {
    dataset = aDataset;
    setLayout(new BorderLayout());
    setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Utils.getBundleString("Bearing")));

    CompassPlot plot = new CompassPlot(dataset);
    plot.setSeriesNeedle(4);
    // Series 0 is the plot's only dataset here, so its needle is drawn red.
    plot.setSeriesPaint(0, Color.RED);
    plot.setSeriesOutlinePaint(0, Color.RED);
    plot.setRosePaint(new Color(153, 153, 0, 64));
    plot.setRoseHighlightPaint(Color.black);
    plot.setRoseCenterPaint(Color.WHITE);
    plot.setDrawBorder(false);

    compassChart = new JFreeChart(plot);
    ChartUtilities.applyCurrentTheme(compassChart);

    setLayout(new BorderLayout());
    add(new ChartPanel(compassChart), BorderLayout.CENTER);

    // A single column, so rows stack in the order added: bearing on top, distance below.
    JPanel messagePanel = new JPanel(new GridLayout(0, 1));

    JPanel bearingPanel = new JPanel(new BorderLayout(5, 0));
    messagePanel.add(bearingPanel);
    bearingPanel.setBackground(Color.WHITE);
    bearingPanel.add(new JLabel(Utils.getBundleString("Bearing") + ":"), BorderLayout.WEST);
    bearingValue = new JLabel("");

    bearingPanel.add(bearingValue, BorderLayout.CENTER);
    JPanel distancePanel = new JPanel(new BorderLayout(5, 0));
    messagePanel.add(distancePanel);
    distancePanel.setBackground(Color.WHITE);
    distancePanel.add(new JLabel(Utils.getBundleString("Distance") + ":"), BorderLayout.WEST);
    distanceValue = new JLabel("");
    distancePanel.add(distanceValue, BorderLayout.CENTER);
    add(messagePanel, BorderLayout.SOUTH);

    // The needle starts at 0 and the label reads "0.0°" before the first update; distance starts
    // blank.
    setBearingValue(0.0);
    setDistanceValue("");

  }

  /**
   * Return the compassChart chart
   */
  public JFreeChart getCompassChart() {
    return compassChart;
  }

  /**
   * Updates the GUI.
   */
  public void updateGUI(FtSmtTargetInfo targetMode) {

    // Distance arrives as preformatted text, while bearing arrives as a number and is formatted by
    // setBearingValue.
    setDistanceValue(targetMode.getDistanceString());
    setBearingValue(targetMode.getBearingFormatted());

  }

  /**
   * Updates the plot's first dataset, which is the one from the constructor. For example, 45.5
   * points the needle there and the label reads "45.5°". Synchronized on this panel, like
   * setDistanceValue.
   */
  public synchronized void setBearingValue(double bearing) {
    CompassPlot plot = (CompassPlot) compassChart.getPlot();
    ValueDataset[] datasets = plot.getDatasets();
    DefaultValueDataset dat = (DefaultValueDataset) datasets[0];
    dat.setValue(new Double(bearing));
    bearingValue.setText(String.valueOf(bearing) + "\u00B0");
  }

  public synchronized void setDistanceValue(String distance) {
    // Text is shown exactly as given; an empty string clears the row.
    distanceValue.setText(distance);
  }

}
