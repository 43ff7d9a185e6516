/*
 * Chart panel lifecycle; in AbstractChartPanel, buildChart sets the chart from createChart and
 * then calls initChart, while updateChart and cleanUp default to doing nothing.
 */
package com.renrator.nms.client.chart;

import com.renrator.nms.tlv.data.RatFootPrint;

import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;

public interface IFtChartPanel {

	public void buildChart(Map<String, List<RatFootPrint>> ratFootPrintsMap);

	public JFreeChart createChart(Map<String, List<RatFootPrint>> ratFootPrintsMap);

	public void initChart();

	public void refreshChart();
	
	public void updateChart(Map<String, List<RatFootPrint>> ratFootPrintsMap);
	
	public void cleanUp();
}
