/*
 * Builds JFreeChart time-series charts from per-parameter value and timestamp lists and lays them
 * out in this panel. Callers first hand over data through the setters, then call drawChart, which
 * parses every sample into a one-minute period, groups the series into TimeSeriesCollections,
 * builds charts into chartArr and adds one ChartPanel per chart. Two constructor flags decide the
 * grouping: one shared collection, one chart per collection, or several collections on one chart
 * with a separate range axis each. Reboot points from nodeRebootMap are drawn as circles on the
 * renderer whose key they match, and a legend entry is added when any is drawn.
 */
package com.renrator.nms.client.view.panels;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.geom.Ellipse2D;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * PerformanceChartPanel is xy type of Chart, with multiple Y-axis, 
 * it uses TimeSeriesCollection object to create chart.
 */

public class PerformanceChartPanel extends JPanel {

    /**
     * Charts produced by constructCharts; displayChart adds one ChartPanel per entry and
     * setGridLaySize picks the grid from its size.
     */
    private ArrayList<JFreeChart> chartArr = new ArrayList<JFreeChart>();
    private JFreeChart chart;
    private ChartPanel panel;
    /**
     * True with graphWithDiffScale false puts every series in one "Combined Display" collection on
     * a single axis; true with graphWithDiffScale true keeps one collection per key but draws them
     * all on one chart, one range axis each; false gives each collection its own chart.
     */
    private boolean allGraphOnOneChart = false;
    private boolean graphWithDiffScale = false;
    /**
     * Keyed by parameter name; in each value, stringValueArray and timeStampArray are parallel
     * lists, and values must parse as doubles.
     */
    private HashMap<String, StatsGraphPanel.ValueTimeSequence> diffPerfMap = new HashMap<String, StatsGraphPanel.ValueTimeSequence>();
    private HashMap<String, HashMap<String, StatsGraphPanel.ValueTimeSequence>> nodeToNeighMap = new HashMap<String, HashMap<String, StatsGraphPanel.ValueTimeSequence>>();
    /**
     * Maps a name to reboot markers: each long key is the x position on the date axis and its
     * string value is parsed as the y position.
     */
    private HashMap<String, HashMap<Long, String>> nodeRebootMap = new HashMap<String, HashMap<Long, String>>();

    /**
     * Only stores the flags; nothing is built until drawChart.
     */
    public PerformanceChartPanel(boolean allGraphOnOneChart, boolean graphWithDiffScale) {
        this.allGraphOnOneChart = allGraphOnOneChart;
        this.graphWithDiffScale = graphWithDiffScale;
    }

    @SuppressWarnings("unchecked")
    public void setDiffPerfMap(Object diffPerfMap) {
        // The map is kept by reference, so the clear at the end of drawChart also empties the
        // caller's map; a non-HashMap argument throws ClassCastException.
        this.diffPerfMap = (HashMap<String, StatsGraphPanel.ValueTimeSequence>) diffPerfMap;
    }

    @SuppressWarnings("unchecked")
    public void setNodeToNeighMap(Object nodeToNeighMap) {
        // Entries are merged into the existing map, so repeated calls accumulate neighbour keys
        // and a repeated outer key replaces its earlier entry.
        this.nodeToNeighMap.putAll((HashMap<String, HashMap<String, StatsGraphPanel.ValueTimeSequence>>) nodeToNeighMap);
    }

    public void setNodeRebootMap(HashMap<String, HashMap<Long, String>> nodeRebootMap) {
        // Kept by reference; constructCharts adds keys to it, so the caller's map changes too.
        this.nodeRebootMap = nodeRebootMap;
    }

    /**
     * Charts must exist before displayChart runs, because the grid layout depends on how many
     * there are.
     */
    public void drawChart() {
        constructCharts();
        displayChart();
        this.diffPerfMap.clear();
    }

    private void constructCharts() {
        // Any parse or index failure stops construction at that point; charts already added to
        // chartArr are still displayed.
        try {
            HashMap<String, TimeSeriesCollection> timeSeriesCollectionMap = new HashMap<String, TimeSeriesCollection>();
            if (allGraphOnOneChart && !graphWithDiffScale) {
                timeSeriesCollectionMap.put("Combined Display", new TimeSeriesCollection());
            }

            // Data for selected node statistics
            for (String param : diffPerfMap.keySet()) {

                // Guarantees every parameter has a key in the reboot map, with a null value when
                // none was given; drawRebootAnnotation skips null values.
                nodeRebootMap.put(param, nodeRebootMap.get(param));
                ArrayList<String> valueList = diffPerfMap.get(param).stringValueArray;
                ArrayList<Timestamp> timeList = diffPerfMap.get(param).timeStampArray;
                String[] timeArr = null;
                // Minute periods drop seconds and fractions, so all samples within one minute fall
                // into the same period.
                TimeSeries timeSeries = new TimeSeries(param, Minute.class);

                for (int i = 0; i < valueList.size(); i++) {
                    // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f…", so part 0 is the date for
                    // getDay and part 1 the time; a time part of "14:05:37.0" yields hour 14 and
                    // minute 5.
                    timeArr = timeList.get(i).toString().split(" ");

                    Hour h = new Hour(Integer.parseInt(timeArr[1].split(":")[0]), getDay(timeArr[0]));
                    Minute m = new Minute(Integer.parseInt(timeArr[1].split(":")[1]), h);
                    // addOrUpdate keeps the later value when two samples share a minute instead of
                    // failing on the duplicate period.
                    timeSeries.addOrUpdate(m, Double.parseDouble(valueList.get(i)));
                }

                if (allGraphOnOneChart && !graphWithDiffScale) {
                    timeSeriesCollectionMap.get("Combined Display").addSeries(timeSeries);
                } else {
                    // Outside the shared-collection mode each parameter gets its own collection,
                    // keyed by its name.
                    timeSeriesCollectionMap.put(param, new TimeSeriesCollection(timeSeries));
                }
            }
            // Data for selected node Neighbour link statistics
            for (String neighParam : nodeToNeighMap.keySet()) {
                HashMap<String, StatsGraphPanel.ValueTimeSequence> neighPerfMap = nodeToNeighMap.get(neighParam);

                // In the shared-collection mode the neighbour series go into "Combined Display"
                // instead, so no per-neighbour collection is made.
                if (!allGraphOnOneChart || graphWithDiffScale) {
                    timeSeriesCollectionMap.put(neighParam, new TimeSeriesCollection());
                }

                for (String param : nodeToNeighMap.get(neighParam).keySet()) {
                    String[] custParamArr = param.split(":");
                    // Builds the series label from parts of the key; for "a:b:c~X Y Z~S:T" it
                    // gives "a/T X Y S". The key needs at least two '~' and two space-separated
                    // words after the first '~', or the exception ends construction.
                    String modifiedParam = custParamArr[0] + "/" + custParamArr[custParamArr.length - 1] + " " + param.split("~")[1].split(" ")[0] + " " + param.split("~")[1].split(" ")[1] + " " + param.split("~")[2].split(":")[0];
                    ArrayList<String> valueList = neighPerfMap.get(param).stringValueArray;
                    ArrayList<Timestamp> timeList = neighPerfMap.get(param).timeStampArray;
                    String[] timeArr = null;
                    TimeSeries timeSeries = new TimeSeries(modifiedParam, Minute.class);
                    for (int i = 0; i < valueList.size(); i++) {
                        timeArr = timeList.get(i).toString().split(" ");
                        Hour h = new Hour(Integer.parseInt(timeArr[1].split(":")[0]), getDay(timeArr[0]));
                        Minute m = new Minute(Integer.parseInt(timeArr[1].split(":")[1]), h);
                        // As for node statistics, samples in the same minute share one period and
                        // the later value is kept.
                        timeSeries.addOrUpdate(m, Double.parseDouble(valueList.get(i)));
                    }

                    if (allGraphOnOneChart && !graphWithDiffScale) {
                        timeSeriesCollectionMap.get("Combined Display").addSeries(timeSeries);
                    } else {
                        timeSeriesCollectionMap.get(neighParam).addSeries(timeSeries);
                    }
                }
            }

            // Each collection key becomes its own chart: the full key is the title and its third
            // '~' field becomes the only map key, and therefore the y-axis label.
            if (!allGraphOnOneChart) {
                for (String param : timeSeriesCollectionMap.keySet()) {
                    HashMap<String, TimeSeriesCollection> graphTimeSeriesCollectionMap = new HashMap<String, TimeSeriesCollection>();
                    String statisticString = param.split("~")[2];
                    graphTimeSeriesCollectionMap.put(statisticString, timeSeriesCollectionMap.get(param));
                    chartArr.add(buildChart(graphTimeSeriesCollectionMap, param, param, false, nodeRebootMap));
                }
            } else {
                // Both combined modes pass the whole map to one chart: either the single "Combined
                // Display" collection or one collection per key, each on its own axis.
                chartArr.add(buildChart(timeSeriesCollectionMap, "Combined Display", "Combined Display", false, nodeRebootMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Four charts are shown as a 2x2 grid; any other count is shown as one row with one column per
     * chart.
     */
    private void setGridLaySize() {
        switch (chartArr.size()) {

        case 4: {
            setLayout(new GridLayout(2, 2));
            break;
        }

        default:
            setLayout(new GridLayout(1, 0));
            break;
        }
    }

    private void displayChart() {
        setGridLaySize();
        for (JFreeChart chart : chartArr) {
            ChartPanel chartPanel = new ChartPanel(chart);
            add(chartPanel);
        }
    }

    /**
     * Expects "year-month-day" order and passes the parts to Day in day, month, year order;
     * "2-1-0" indexes therefore map to Day(s[2], s[1], s[0]). Returns null after printing the
     * trace if parsing fails.
     */
    public static Day getDay(String date) {
        try {
            String[] s = date.split("-");
            return new Day(Integer.parseInt(s[2]), Integer.parseInt(s[1]), Integer.parseInt(s[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first key read from the map supplies the main dataset and the y-axis label of the chart
     * built by ChartFactory; each further key, up to four in all, gets its own NumberAxis, dataset
     * index and coloured renderer. Which key comes first follows HashMap iteration order.
     */
    private JFreeChart buildChart(HashMap<String, TimeSeriesCollection> timeSeriesCollectionMap, String rebootKey, String title, boolean endPoints, HashMap<String, HashMap<Long, String>> nodeRebootMap) {
        // Holds one key per range axis, so the map may have one to four entries.
        String columnArr[] = new String[4];
        JFreeChart chart = null;
        int i = 0;

        for (String column : timeSeriesCollectionMap.keySet()) {
            columnArr[i] = column;
            i++;
        }

        // create a chart..
        String yAxisLabel = columnArr[0];
        // Legend and tooltips are on and URLs are off; the domain axis is a DateAxis because this
        // is a time-series chart.
        chart = ChartFactory.createTimeSeriesChart(title, "Time", yAxisLabel, timeSeriesCollectionMap.get(columnArr[0]), true, true, false);
        chart.setBackgroundPaint(Color.white);

        XYPlot plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.blue);
        plot.setRangeGridlinePaint(Color.blue);
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        // Labels longer than 50 characters get a 10-point font, and the same rule is used for each
        // extra axis.
        if (yAxisLabel.length() > 50) {
            plot.getRangeAxis().setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
        }
        boolean rebootAdded = false;
        // A single combined collection uses the "Combined Display" key, which matches every reboot
        // entry; a single keyed collection matches by the rebootKey prefix; with several
        // collections the first axis's key is used and each extra axis adds its own below.
        if (title.equalsIgnoreCase("Combined Display") && timeSeriesCollectionMap.size() == 1) {
            rebootAdded |= drawRebootAnnotation("Combined Display", plot.getRenderer());
        } else if (timeSeriesCollectionMap.size() == 1) {
            rebootAdded |= drawRebootAnnotation(rebootKey, plot.getRenderer());
        } else {
            rebootAdded |= drawRebootAnnotation(columnArr[0], plot.getRenderer());
        }
        if (timeSeriesCollectionMap.size() > 1) {
            // The second axis is magenta to match its series, sits on the bottom or left side, and
            // scales without forcing zero into its range.
            NumberAxis axis2 = new NumberAxis(columnArr[1]);

            axis2.setFixedDimension(10.0);
            axis2.setAutoRangeIncludesZero(false);
            axis2.setLabelPaint(Color.magenta);
            axis2.setTickLabelPaint(Color.magenta);

            if (columnArr[1].length() > 50) {
                axis2.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
            }

            plot.setRangeAxis(1, axis2);
            plot.setRangeAxisLocation(1, AxisLocation.BOTTOM_OR_LEFT);
            plot.setDataset(1, timeSeriesCollectionMap.get(columnArr[1]));
            // Binding dataset 1 to axis 1 lets this collection scale independently of the first;
            // the same pattern is used for indexes 2 and 3.
            plot.mapDatasetToRangeAxis(1, 1);
            XYItemRenderer renderer2 = new StandardXYItemRenderer();
            // Only series 0 of each extra renderer gets the axis colour; other series in that
            // collection keep the renderer's default paints.
            renderer2.setSeriesPaint(0, Color.magenta);
            plot.setRenderer(1, renderer2);
            rebootAdded |= drawRebootAnnotation(columnArr[1], renderer2);
        }
        if (timeSeriesCollectionMap.size() > 2) {

            NumberAxis axis3 = new NumberAxis(columnArr[2]);
            axis3.setLabelPaint(Color.blue);
            axis3.setTickLabelPaint(Color.blue);

            if (columnArr[2].length() > 50) {
                axis3.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
            }

            plot.setRangeAxis(2, axis3);
            plot.setDataset(2, timeSeriesCollectionMap.get(columnArr[2]));
            plot.mapDatasetToRangeAxis(2, 2);
            XYItemRenderer renderer3 = new StandardXYItemRenderer();
            renderer3.setSeriesPaint(0, Color.blue);
            plot.setRenderer(2, renderer3);
            rebootAdded |= drawRebootAnnotation(columnArr[2], renderer3);
        }
        if (timeSeriesCollectionMap.size() > 3) {
            NumberAxis axis4 = new NumberAxis(columnArr[3]);

            axis4.setLabelPaint(Color.green);
            axis4.setTickLabelPaint(Color.green);

            if (columnArr[3].length() > 50) {
                axis4.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
            }

            plot.setRangeAxis(3, axis4);
            plot.setDataset(3, timeSeriesCollectionMap.get(columnArr[3]));
            plot.mapDatasetToRangeAxis(3, 3);
            XYItemRenderer renderer4 = new StandardXYItemRenderer();
            renderer4.setSeriesPaint(0, Color.green);
            plot.setRenderer(3, renderer4);
            rebootAdded |= drawRebootAnnotation(columnArr[3], renderer4);
        }
        // getLegendItems gathers items from all renderers; fixing the list is needed so the added
        // reboot entry appears, and it is fixed only when a reboot marker was drawn.
        LegendItemCollection legendItems = plot.getLegendItems();
        if (rebootAdded) {
            LegendItem rebootLegendItem = new LegendItem("Node Rebooted", "HotPort Rebooted", "HotPort Rebooted", "urlText", new Ellipse2D.Float(0, 0, 12, 12), new BasicStroke(1.0f), Color.RED);
            legendItems.add(rebootLegendItem);
            plot.setFixedLegendItems(legendItems);
        }
        if (endPoints) {
            XYItemRenderer renderer = plot.getRenderer();
            if (renderer instanceof StandardXYItemRenderer) {
                StandardXYItemRenderer rr = (StandardXYItemRenderer) renderer;
                rr.setShapesFilled(true);
                rr.setItemLabelsVisible(true);
            }
        }
        // The date format shows a two-digit year, the month abbreviation with the day, and hours
        // and minutes.
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat("yy' 'MMMdd' 'HH:mm"));
        return chart;
    }

    /**
     * Adds a 12x12 circle at every reboot time of every matching name to the given renderer, so
     * markers use that renderer's axes. "Combined Display" matches every name, and any other key
     * matches names that start with it. Returns true if at least one marker was added.
     */
    private boolean drawRebootAnnotation(String rebootKey, XYItemRenderer renderer) {
        boolean rebootAdded = false;
        CircleDrawer cd = new CircleDrawer(Color.red, // outlinePaint
                new BasicStroke(1.0f), // outlineStroke
                null); // fillPaint
        XYAnnotation rebootAnnotation = null;
        for (String name : nodeRebootMap.keySet()) {
            if (!rebootKey.equals("Combined Display") && !name.startsWith(rebootKey)) { // name only has to start with the key, except for the combined display
                continue;              	
            }
            if (nodeRebootMap.get(name) != null) {
                for (Long rebootTime : nodeRebootMap.get(name).keySet()) {
                    Long xPosition = rebootTime;
                    Double yPosition = Double.valueOf(Double.parseDouble(nodeRebootMap.get(name).get(rebootTime)));
                    // The y value must parse as a double; a NumberFormatException passes up to
                    // constructCharts, which ends construction.
                    rebootAnnotation = new XYDrawableAnnotation(rebootTime.longValue(), Double.parseDouble(nodeRebootMap.get(name).get(rebootTime)), 12, 12, cd);

                    renderer.addAnnotation(rebootAnnotation);
                    rebootAdded = true;
                }
            }
        }
        return rebootAdded;
    }
}
