/*
 * Plots received RSSI values as a time-series line chart with one point per wall-clock second. The
 * chart shows a 30-second window and a fixed -100 to 0 value axis. The constructor builds the
 * series, dataset and axis settings once. updateGUI and setRSSIChartValues then append to the
 * shared series, and clearRSSIChart empties it.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.common.gui.view.panels.FtXYChartPanel;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtTargetInfo;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Panel that includes chart of RSSI measurement
 */
public class RSSIChartPanel extends JPanel {

    /** Series of measured RSSI values  */
    private TimeSeries series;
    /** Panel to include RSSI chart */
    private FtXYChartPanel chartPanel;

    /**
     * Default Constructor
     */
    RSSIChartPanel() {
        final TimeSeriesCollection dataset = new TimeSeriesCollection();
        series = new TimeSeries("RSSI");
        dataset.addSeries(series);
        // The three false arguments turn off the legend, tooltips and URLs, and the empty strings
        // leave the chart title and value-axis label blank.
        chartPanel = new FtXYChartPanel(ChartFactory.createTimeSeriesChart("", Utils.getBundleString("Time"), "", dataset, false, false, false));
        chartPanel.setMouseZoomable(false, false);
        chartPanel.setDomainCrosshairVisible(true);
        // An inverted time axis runs from right to left, so the newest readings are drawn on the
        // left edge.
        chartPanel.getDomainAxis().setInverted(true);
        // The value is in milliseconds, so the time axis always spans the latest 30 seconds of
        // data however long the series grows.
        chartPanel.getDomainAxis().setFixedAutoRange(30000); // auto range is 30 seconds
        chartPanel.setBackgroundPaint(Color.WHITE);
        chartPanel.getDomainAxis().setTickLabelsVisible(true);
        // A fixed range keeps the scale steady instead of rescaling to each new reading.
        chartPanel.getRangeAxis().setRange(-100, 0);
        chartPanel.getPlot().setRenderer(new XYSplineRenderer());
        NumberAxis axis = (NumberAxis)chartPanel.getRangeAxis();
        // Integer tick units keep the value-axis labels to whole numbers.
        TickUnitSource units = NumberAxis.createIntegerTickUnits();
        axis.setStandardTickUnits(units);
        axis.setTickMarksVisible(true);

        setLayout(new BorderLayout());
        add(chartPanel, BorderLayout.CENTER);
    }

    public ChartPanel getChartPanel() {
        return chartPanel;
    }

    /**
     * Sets new values for RSSI chart
     * @param value
     */
    public void setRSSIChartValues(int value) {
        // The period is the current second, so a second reading in the same second replaces the
        // first: -60 and then -55 leave one point of -55.
        series.addOrUpdate(new Second(), value);
    }

    public void clearRSSIChart() {
        series.clear();
    }

    /**
     * Update GUI interface of RSSI chart with information of target info data
     * @param targetNodeModel
     */
    public void updateGUI(final FtSmtTargetInfo targetNodeModel) {
        setRSSIChartValues(targetNodeModel.getCurrentRssi());
    }
}
