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
public class RadioChartPanel extends JPanel{

    private JFreeChart chart;
    /** default data set used to store data of value and range */
    private DefaultValueDataset dataset;
    /** Parent operation panel */
    private OperationPanel operationPanel;

    /** Chart interval for specifying out off range */
    private static final Color OUT_OF_RANGE_COLOR = Color.lightGray;
    /** Chart interval for specifying lower thresholds */
    private static final Color LOWER_THRESHOLD_COLOR = new Color(255, 0, 0, 128);
    /** Chart interval for specifying upper threshold region */ 
    private static final Color UPPER_THRESHOLD_COLOR = new Color(255, 255, 0, 64);
    /** Chart interval for specifying normal region */ 
    private static final Color IN_THE_RANGE_COLOR = new Color(  0, 255, 0, 64);
    /** used basic stroke in MeterInterval constructor */
    private static final BasicStroke BASIC_STROKE = new BasicStroke(2.0f);

    /**
     * Default Constructor
     * Creates MeterPlot object, sets the sizes for meter plot and create chart with
     * data used it, then applies current theme for chart and add panel to container
     */
    public RadioChartPanel(OperationPanel operationPanel) {
        // Must not be null, because every setMeterChartValues call ends by calling it.
        this.operationPanel = operationPanel;
        // creates data set with zero by default
        this.dataset = new DefaultValueDataset(0);
        // create plot and set its properties 
        MeterPlot plot = new MeterPlot(dataset);
        plot.setRange(new Range(-100.0, 0.0));
        plot.setDialShape(DialShape.CHORD);
        plot.setMeterAngle(180);
        plot.setValuePaint(Color.black);
        plot.setUnits("°");
        // create chart from created plot
        chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        ChartUtilities.applyCurrentTheme(chart);
        // add chart to panel
        setLayout(new BorderLayout());
        add(new ChartPanel(chart), BorderLayout.CENTER);
    }

    /**
     * Update chart information regarding to target information.
     * @param targetInfo   FtSmtTargetInfo object
     */
    public void updateGUI(final FtSmtTargetInfo targetInfo) {
        setMeterChartValues(targetInfo.getCurrentRssi(), targetInfo.getRssiThreshold(), targetInfo.getRssiWindow());
    }

    public OperationPanel getOperationPanel() {
        return operationPanel;
    }

    /**
     * Sets the current value and regions of meter chart
     * @param current
     * @param threshold
     * @param rssiWindow
     */
    public void setMeterChartValues(int current, int threshold, int rssiWindow) {
        MeterPlot plot = (MeterPlot)chart.getPlot();
        try {
            dataset = (DefaultValueDataset)plot.getDataset();

            plot.clearIntervals();
            dataset.setValue(current);
            // Current is at or above threshold + window. The bands are gray, red (threshold -
            // window..threshold), yellow, and green split at current. Example: threshold -70,
            // window 10, current -50 gives gray -100..-80, red -80..-70, yellow -70..-60, green
            // -60..-50 and -50..0.
            if ( (threshold + rssiWindow) <= current)  {
                plot.addInterval(getMeterInterval(-100, threshold - rssiWindow, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(threshold - rssiWindow, threshold, LOWER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(threshold, threshold + rssiWindow, UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(threshold + rssiWindow, current, IN_THE_RANGE_COLOR));
                plot.addInterval(getMeterInterval(current, 0, IN_THE_RANGE_COLOR));
            }
            else if (threshold <= current && current < (threshold + rssiWindow)) {
                plot.addInterval(getMeterInterval(-100, threshold - rssiWindow, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(threshold - rssiWindow, threshold, LOWER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(threshold, current, UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(current, (threshold + rssiWindow), UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval((threshold + rssiWindow), 0, IN_THE_RANGE_COLOR));
            }
            else if ((threshold - rssiWindow) <= current && current < threshold) {
                plot.addInterval(getMeterInterval(-100, threshold - rssiWindow, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(threshold - rssiWindow, current, LOWER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(current, threshold, LOWER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(threshold, threshold + rssiWindow, UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(threshold + rssiWindow, 0, IN_THE_RANGE_COLOR));
            }
            else {
                plot.addInterval(getMeterInterval(-100, current, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(current, threshold - rssiWindow, OUT_OF_RANGE_COLOR));
                plot.addInterval(getMeterInterval(threshold - rssiWindow, threshold, LOWER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval(threshold, (threshold + rssiWindow), UPPER_THRESHOLD_COLOR));
                plot.addInterval(getMeterInterval((threshold + rssiWindow), 0, IN_THE_RANGE_COLOR));
            }
        }
        catch (Exception ex) {}
        plot.setNeedlePaint(Color.BLACK);
        // The operation panel receives current even when building the intervals failed, and on
        // clear it receives 0.
        operationPanel.setCurrentValue(current);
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

    public void clearRadioChart() {
        // With 0, 0, 0 the first branch runs: gray covers -100..0, all other bands have zero width
        // at 0, and the operation panel is sent 0.
        setMeterChartValues(0, 0, 0);
    }
}
