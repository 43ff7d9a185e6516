package com.renrator.nms.client.chart;

import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.tlv.data.RatFootPrint;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public abstract class AbstractChartPanel extends ChartPanel implements
		IFtChartPanel {

	/**
	 * The chart starts as null, so getChart() returns null and every setter below fails until
	 * buildChart has run.
	 */
	protected AbstractChartPanel() {
		super(null);
	}
	
	/**
	 * The chart must be set before initChart runs, because initChart works on the chart that
	 * getChart() returns.
	 */
	public void buildChart(Map<String, List<RatFootPrint>> ratFootPrintsMap) {
		setChart(createChart(ratFootPrintsMap));
		initChart();
	}

	public abstract JFreeChart createChart(Map<String, List<RatFootPrint>> ratFootPrintsMap);

	public abstract void initChart();

	public abstract void refreshChart();
	
	public void updateChart(Map<String, List<RatFootPrint>> ratFootPrintsMap) {
	}
	
	public void cleanUp() {
	}

	/**
	 * Stays -1 until setDirection is called.
	 */
	protected int direction = -1;
	protected final static int RSSI_CONST_VALUE = 96;
	/**
	 * RSSI_MIN and RSSI_MAX are the fixed RSSI axis bounds that reset() applies.
	 */
	protected static final int RSSI_MIN = -100;
	protected static final int RSSI_MAX = 0;
	
	protected static final Color PLOT_BACKGROUND_COLOR = Color.white;
	protected static final Color GRIDLINE_COLOR = Color.black;
	protected static final Color CHART_BACKGROUND_COLOR = new Color(216, 216, 216);

	public void setDirection(int dir) {
		this.direction = dir;
	}

	/**
	 * Method to get time in long
	 * 
	 * @param fp
	 *            RatFootPrint object from where the time will be calculated
	 *            using time stamp and sessionId
	 * @return time in millis as long values
	 */
	public static long getLongTime(RatFootPrint fp) {
		// Session start time plus timeStamp seconds; e.g. a session start of 1,000,000 ms and
		// timeStamp 30 give 1,030,000 ms.
		Calendar cal = Calendar.getInstance();
		int timeStamp = fp.getTimeStamp();
		cal.setTimeInMillis(RadioAnalysisToolConfig
				.getSessionTimeFromAppendedId(fp.getSessionId()));
		cal.add(Calendar.SECOND, timeStamp);
		return cal.getTimeInMillis();
	}

	/**
	 * Method to set title and time axis name
	 * 
	 * @param chartTitle
	 *            chart title
	 * @param timeAxis
	 *            String Time axis name
	 */
	public void setLabels(String chartTitle, String timeAxis) {
		getChart().setTitle(chartTitle);
		getChart().getXYPlot().getDomainAxis().setLabel(timeAxis);
	}

	/**
	 * Method to set title, time axis and range axis name.
	 * 
	 * @param chartTitle
	 *            Title of the chart as string
	 * @param timeAxis
	 *            Time axis name
	 * @param chartAxis
	 *            Range axis name
	 */
	public void setLabels(String chartTitle, String timeAxis, String chartAxis) {
		setLabels(chartTitle, timeAxis);
		getChart().getXYPlot().getRangeAxis().setLabel(chartAxis);
	}

	/**
	 * Method to set visibility of shapes on data points in line chart
	 * 
	 * @param flag
	 *            boolean flag true/false as per requirement
	 */
	public void setShapesVisible(boolean flag) {
		((XYLineAndShapeRenderer) getChart().getXYPlot().getRenderer())
				.setBaseShapesVisible(flag);
	}

	/**
	 * Method to set the width and height of chart
	 * 
	 * @param width
	 *            value in int
	 * @param height
	 *            value in int
	 */
	public void setDimension(int width, int height) {
		// Preferred and minimum size are the same, so the layout cannot shrink the panel below
		// this size.
		this.setPreferredSize(new Dimension(width, height));
		this.setMinimumSize(new Dimension(width, height));
	}

	/**
	 * Method to set the visibility of legend
	 * 
	 * @param flag
	 *            boolean value true/false
	 */
	public void setShowLegend(boolean flag) {
		// Requires a chart built with a legend; otherwise getLegend() returns null.
		getChart().getLegend().setVisible(flag);
	}

	/**
	 * Method to set the fixed auto range on Time axis
	 * 
	 * @param seconds
	 *            Value in int
	 */
	public void setTimeAxisRange(int seconds) {
		((XYPlot) getChart().getPlot()).getDomainAxis().setFixedAutoRange(
				seconds * 1000);
	}

	/**
	 * Method to set visible series. Series are plotted if true
	 * 
	 * @param flag
	 *            boolean value true/false
	 */
	public void setBaseSeriesVisible(boolean flag) {
		// Affects only the renderer of dataset 0.
		getChart().getXYPlot().getRenderer().setBaseSeriesVisible(flag);
	}

	/**
	 * Empty hook, called for each extra renderer that MultipleAxisChartPanel creates.
	 */
	public void setToolTip(XYItemRenderer renderer) {

	}

	/**
	 * Method to set the range Min and Max in range axis
	 * 
	 * @param rangeMin
	 *            minimum value ofagregate rang
	 * @param rangeMax
	 *            maximum value of aggregate range
	 */
	public void setRange(double rangeMin, double rangeMax) {
		// Fixing the range turns off auto-range on the primary range axis.
		getChart().getXYPlot().getRangeAxis().setRange(rangeMin, rangeMax);
	}

}
