package com.renrator.smt.client.view.panels;

import com.renrator.smt.common.FtSmtTargetInfo;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;

/**
 * Class used to construct JFreeChart
 */
public class RSSIThresholdChartPanel extends JPanel{

    private JFreeChart chart;
    /** default data set used to store data of value and range */
    private DefaultValueDataset dataset = new DefaultValueDataset(0);
    /** Panel for RSSI threshold chart */
    private ChartPanel chartPanel;

    /** Chart interval for specifying out off range */
    private static final Color OUT_OF_RANGE_COLOR = Color.lightGray;
    /** Chart interval for specifying upper threshold region */ 
    private static final Color UPPER_THRESHOLD_COLOR = new Color(255, 255, 0, 128);
    /** Chart interval for specifying normal region */ 
    private static final Color IN_THE_RANGE_COLOR = new Color(  0, 255, 0, 64);
    /** used basic stroke in MeterInterval constructor */
    private static final BasicStroke BASIC_STROKE = new BasicStroke(2.0f);

    /**
     * Default Constructor
     * Creates MeterPlot object, sets the sizes for meter plot and create chart with
     * data used it, then applies current theme for chart and add panel to container
     */
    public RSSIThresholdChartPanel() {
        // create plot and set its properties 
        MeterPlot plot = new MeterPlot(dataset);
        plot.setRange(new Range(-100.0, 0.0));
        plot.setDialShape(DialShape.CHORD);
        // A 180 degree chord dial draws a half circle over -100..0.
        plot.setMeterAngle(180);
        plot.setValuePaint(Color.BLACK);
        plot.setTickPaint(Color.WHITE);
        plot.setUnits("°");
        // create chart from created plot
        chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        ChartUtilities.applyCurrentTheme(chart);
        // add chart to panel
        setLayout(new BorderLayout());
        chartPanel = new ChartPanel(chart);
        add(chartPanel, BorderLayout.CENTER);
    }

    /**
     * Sets the value and regions of RSSI threshold chart
     * @param current
     * @param threshold
     * @param rssiWindow
     */
    public void setMeterChartValues(int current, int threshold, int rssiWindow) {
        MeterPlot plot = (MeterPlot)chart.getPlot();
        try {
            dataset = (DefaultValueDataset)plot.getDataset();

            // Old intervals are removed first; otherwise each update would stack new bands on the
            // previous ones.
            plot.clearIntervals();
            dataset.setValue(current);
            // Current is at or above the top of the window. The result is gray below threshold,
            // yellow from threshold to threshold + window, and green above that, split at current.
            // Example: threshold -70, window 10, current -50 gives gray -100..-70, yellow
            // -70..-60, green -60..-50 and -50..0.
            if ( (threshold + rssiWindow) <= current)  {
                plot.addInterval(getMeterInterval(-100, threshold, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(threshold, threshold + rssiWindow, UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(threshold + rssiWindow, current, IN_THE_RANGE_COLOR));
                plot.addInterval(getMeterInterval(current, 0, IN_THE_RANGE_COLOR));
            }
            else if (threshold <= current && current < (threshold + rssiWindow)) {
                plot.addInterval(getMeterInterval(-100, threshold, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(threshold, current, UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(current, (threshold + rssiWindow), UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval((threshold + rssiWindow), 0, IN_THE_RANGE_COLOR));
            }
            else {
                plot.addInterval(getMeterInterval(-100, current, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(current, threshold, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(threshold, (threshold + rssiWindow), UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval((threshold + rssiWindow), 0, IN_THE_RANGE_COLOR));
            }
        }
        catch (Exception ex) {}
        plot.setNeedlePaint(Color.BLACK);
    }

    /**
     * Creates and returns MeterInterval object with given range and color
     * @param lo
     * @param hi
     * @param color
     */
    private MeterInterval getMeterInterval(double lo, double hi, Color color) {
        // The outline is always light gray; the color argument only sets the fill.
        return new MeterInterval("", new Range(lo, hi), Color.lightGray, BASIC_STROKE, color);
    }

    public JFreeChart getChart() {
        return chart;
    }

    public ChartPanel getChartPanel() {
        return chartPanel;
    }

    public void clearRadioChart() {
        // With 0, 0, 0 the first branch runs: gray covers -100..0, the yellow and green bands have
        // zero width at 0, and the needle rests at 0.
        setMeterChartValues(0, 0, 0);
    }

    /**
     * Update panel information regarding to target information.
     * @param targetInfo
     */
    public void updateGUI(FtSmtTargetInfo targetInfo) {
        setMeterChartValues(targetInfo.getCurrentRssi(), targetInfo.getRssiThreshold(), targetInfo.getRssiWindow());
    }

}
