/*
 * Wraps a JFreeChart time-series chart in a Swing panel, where each key of a map names a series
 * and each value becomes a point stamped with a one-second period. The constructor builds a
 * dataset from the first map and a chart around it, then stores the chart's own
 * TimeSeriesCollection in a field. Later update calls therefore add points to the same collection
 * the plot draws. Series that don't exist yet are created during updates, refresh drops every
 * series, and the remaining methods restyle the renderer, axes, legend and panel size. main runs a
 * demo that feeds random values once a second.
 */
package com.renrator.nms.client.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleInsets;

public class TimeSeriesChartPanel extends ChartPanel {

    /**
     * After construction this is the same object as the plot's dataset, so series added here
     * appear on the chart without any other call.
     */
    private TimeSeriesCollection timeSeriesCollection;

    public TimeSeriesChartPanel(HashMap<String, Double> values) {
        // The chart is built by static helpers inside the super call, because no instance state
        // may be used before super returns.
        super(createChart(createDataset(values)));
        // The cast holds because createDataset returns a TimeSeriesCollection and
        // createTimeSeriesChart keeps the dataset it was given.
        this.timeSeriesCollection = (TimeSeriesCollection) getChart().getXYPlot().getDataset();
        setTimeSeriesCollection(timeSeriesCollection);
        setBackground(Color.WHITE);
        // With no popup menu and mouse zoom off, right-clicks and drags on the panel do nothing to
        // the chart.
        setPopupMenu(null);
        setMouseZoomable(false);
        this.setLayout(new BorderLayout());

    }

    /**
     * Builds one series per key, in the map's iteration order, and that order fixes the series
     * indexes that setSeriesColor and setSeriesVisible use. A null value still adds its series,
     * just with no point, and a null map gives an empty collection; for example {cpu=3.5} gives a
     * series cpu with one point at the current second.
     */
    private static TimeSeriesCollection createDataset(HashMap<String, Double> values) {
        TimeSeriesCollection timeSeriesCollection = new TimeSeriesCollection();
        if (values != null) {
            for (String key : values.keySet()) {
                TimeSeries timeSeries = new TimeSeries(key);
                if (values.get(key) != null) {
                    timeSeries.add(new Second(), values.get(key));
                }
                timeSeriesCollection.addSeries(timeSeries);
            }
        }
        return timeSeriesCollection;
    }

    private static JFreeChart createChart(final XYDataset dataset) {
        // The title and both axis labels stay empty until setLabels; the three flags turn on the
        // legend and tooltips and leave URLs off.
        final JFreeChart chart = ChartFactory.createTimeSeriesChart("", "", "", dataset, true,
                true, false);

        chart.getLegend().setItemFont(ChartConstants.FONT10);
        chart.getXYPlot().getRangeAxis().setLabelFont(ChartConstants.FONT12B);
        chart.getXYPlot().getDomainAxis().setLabelFont(ChartConstants.FONT12B);
        chart.getXYPlot().getRangeAxis().setTickLabelFont(ChartConstants.FONT10);
        chart.getXYPlot().getDomainAxis().setTickLabelFont(ChartConstants.FONT10);
        chart.getTitle().setFont(ChartConstants.FONT12B);
        chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);
        // Insets are top, left, bottom, right, so the left-aligned title sits 20 units in from the
        // left edge.
        chart.getTitle().setMargin(new RectangleInsets(5D, 20D, 5D, 0D));

        XYPlot plot = chart.getXYPlot();
        // plot rendering options...
        plot.setBackgroundPaint(ChartConstants.PLOT_BACKGROUND_COLOR);
        plot.setDomainGridlinePaint(ChartConstants.GRIDLINE_COLOR);
        plot.setRangeGridlinePaint(ChartConstants.GRIDLINE_COLOR);

        ValueAxis axis = plot.getDomainAxis();
        // An inverted time axis draws later times further left, so the newest point appears at the
        // left edge.
        axis.setInverted(true);

        axis = plot.getRangeAxis();
        // The value axis fits itself to the data until setRange sets fixed bounds.
        axis.setAutoRange(true);

        // Replaces the default renderer so every series draws both lines and filled markers;
        // setShapesVisible and setSeriesColor cast the plot's renderer back to this class.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        renderer.setBaseShapesVisible(true);
        renderer.setBaseLinesVisible(true);
        renderer.setBaseShapesVisible(true);
        renderer.setBaseShapesFilled(true);
        plot.setRenderer(renderer);

        return chart;
    }

    /**
     * Every key in one call shares a single Second, so their points line up at the same x
     * position. addOrUpdate replaces a point already in that second, so two calls within one
     * second leave only the later value. Unknown keys get new series appended after the existing
     * ones, and the map must not be null.
     */
    public void update(HashMap<String, Double> values) {
        Second second = new Second();
        for (String key : values.keySet()) {
            TimeSeries timeSeries = getTimeSeriesCollection().getSeries(key);
            if (timeSeries == null) {
                timeSeries = new TimeSeries(key);
                getTimeSeriesCollection().addSeries(timeSeries);
            }
            timeSeries.addOrUpdate(second, values.get(key));
        }
    }

    /**
     * Works like update but stamps each value with the second that contains date, so points can be
     * placed at any time, not just now.
     */
    public void update(HashMap<String, Double> values, Date date) {
        for (String key : values.keySet()) {
            TimeSeries timeSeries = getTimeSeriesCollection().getSeries(key);
            if (timeSeries == null) {
                timeSeries = new TimeSeries(key);
                getTimeSeriesCollection().addSeries(timeSeries);
            }
            timeSeries.addOrUpdate(new Second(date), values.get(key));
        }
    }

    /**
     * The cast relies on the renderer that createChart installed.
     */
    public void setShapesVisible(boolean shapesVisible) {
        ((XYLineAndShapeRenderer) (Object) getChart().getXYPlot().getRenderer()).setBaseShapesVisible(shapesVisible);
    }

    /**
     * The renderer keeps visibility per series index, not per name, so the flag applies to
     * whatever series holds that index later.
     */
    public void setSeriesVisible(String series, boolean visible) {
        TimeSeries timeSeries = getTimeSeriesCollection().getSeries(series);
        getChart().getXYPlot().getRenderer().setSeriesVisible(getTimeSeriesCollection().indexOf(timeSeries), visible);
    }

    /**
     * Covers only the series present now; series added later use the renderer's default
     * visibility.
     */
    public void setAllSeriesVisible(boolean visible) {
        for (int i = 0; i < getTimeSeriesCollection().getSeriesCount(); i++) {
            getChart().getXYPlot().getRenderer().setSeriesVisible(i, visible);
        }
    }

    public void setBaseSeriesVisible(boolean visible) {
        getChart().getXYPlot().getRenderer().setBaseSeriesVisible(visible);
    }

    /**
     * Removes the series themselves, not just their points. The next update recreates them in that
     * call's key order, so index-based colors and visibility flags may land on different names.
     */
    public void refresh() {
        getTimeSeriesCollection().removeAllSeries();
    }

    /**
     * Setting both preferred and minimum size keeps layout managers from shrinking the panel below
     * width by height.
     */
    public void setDimension(int width, int height) {
        this.setPreferredSize(new Dimension(width, height));
        this.setMinimumSize(new Dimension(width, height));
    }

    public void setShowLegend(boolean visible) {
        getChart().getLegend().setVisible(visible);
    }

    /**
     * The fixed auto range is in milliseconds: 40 seconds gives 40000, so the time axis shows only
     * the latest 40 s as points arrive.
     */
    public void setTimeAxisRange(int seconds) {
        ((XYPlot) (Object) getChart().getPlot()).getDomainAxis().setFixedAutoRange(seconds * 1000);
    }

    /**
     * Under auto range these bounds follow the data; after setRange they are the fixed values.
     */
    public double getRangeMin() {
        return getChart().getXYPlot().getRangeAxis().getRange().getLowerBound();
    }

    public double getRangeMax() {
        return getChart().getXYPlot().getRangeAxis().getRange().getUpperBound();
    }

    public void setRange(double rangeMin, double rangeMax) {
        getChart().getXYPlot().getRangeAxis().setRange(rangeMin, rangeMax);
    }

    public void setLabels(String titleLabel, String timeAxisLabel, String valueAxisLabel) {
        getChart().setTitle(titleLabel);
        getChart().getXYPlot().getRangeAxis().setLabel(valueAxisLabel);
        getChart().getXYPlot().getDomainAxis().setLabel(timeAxisLabel);
    }

    /**
     * Color i goes to series index i, so colors beyond the current series count wait for series
     * added later; a null array changes nothing.
     */
    public void setSeriesColor(Color[] color) {
        XYLineAndShapeRenderer xyRender = (XYLineAndShapeRenderer) getChart().getXYPlot().getRenderer();

        if (color != null) {
            for (int i = 0; i < color.length; i++) {
                xyRender.setSeriesPaint(i, color[i]);
            }
        }
    }

    /**
     * Demo loop: starts with one series, then adds two random values about every second, clearing
     * and hiding series on a schedule.
     */
    public static void main(String[] args) {
        LinkedHashMap values = new LinkedHashMap();
        values.put("series1", new Random().nextInt(100) - 200);

        Color color[] = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.GRAY, Color.PINK, Color.YELLOW, Color.WHITE};

        TimeSeriesChartPanel timeSeriesChartPanel = new TimeSeriesChartPanel(values);
        timeSeriesChartPanel.setLabels("Average", "time", "value");
        timeSeriesChartPanel.setSeriesColor(color);
        timeSeriesChartPanel.setRange(-400, 200D);
        timeSeriesChartPanel.setTimeAxisRange(40);
        timeSeriesChartPanel.setSize(800, 300);
        timeSeriesChartPanel.setPopupMenu(null);
        JFrame frame = new JFrame();
        frame.getContentPane().add(timeSeriesChartPanel);
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        int i = 0;
        while (true) {
            // The post-increment makes the test true on the first pass too (i = 0, 30, 60, ...),
            // so the initial series is cleared before the first update.
            if ((i++) % 30 == 0) {
                timeSeriesChartPanel.refresh();
            }
            values = new LinkedHashMap();
            values.put("series1", new Random().nextInt(100) - 200);
            values.put("series2", new Random().nextInt(100) - 200);
            timeSeriesChartPanel.update(values);

            // series1 is hidden when i is a multiple of 5 and shown again at multiples of 7; at i
            // = 35 both run, and shown wins because it runs second.
            if (i % 5 == 0) {
                timeSeriesChartPanel.setSeriesVisible("series1", false);
            }
            if (i % 7 == 0) {
                timeSeriesChartPanel.setSeriesVisible("series1", true);
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(PieChartPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    public TimeSeriesCollection getTimeSeriesCollection() {
        return timeSeriesCollection;
    }

    /**
     * Only this field changes; the plot keeps drawing the dataset it was built with.
     */
    public void setTimeSeriesCollection(TimeSeriesCollection timeSeriesCollection) {
        this.timeSeriesCollection = timeSeriesCollection;
    }
}
