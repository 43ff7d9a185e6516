/*
 * Returns a chart panel already built from the given footprints: MULTIPLE_AXIS selects
 * MultipleAxisChartPanel and every other type string selects SingleAxisChartPanel, each taken from
 * its getInstance. The second overload also sets the direction after building.
 */
package com.renrator.nms.client.chart;

import com.renrator.nms.tlv.data.RatFootPrint;

import java.util.List;
import java.util.Map;

public final class ChartPanelFactory {
	
	public static final String MULTIPLE_AXIS = "multipleAxis";
	public static final String SINGLE_AXIS = "singleAxis";

	public static AbstractChartPanel getChartPanel(String chartPanelType, Map<String, List<RatFootPrint>> footprints){
		AbstractChartPanel chartPanel = null;		
		// A null type string throws NullPointerException here, because equals is called on it.
		if(chartPanelType.equals(MULTIPLE_AXIS)){
			// This always returns the one static instance, so each call rebuilds and returns the
			// same panel object.
			chartPanel = MultipleAxisChartPanel.getInstance();
			chartPanel.buildChart(footprints);
		} else{
			chartPanel = SingleAxisChartPanel.getInstance();
			chartPanel.buildChart(footprints);
		}		
		return chartPanel;
	}
	
	public static AbstractChartPanel getChartPanel(String chartPanelType,
			Map<String, List<RatFootPrint>> footprints, int chartDirection) {
		AbstractChartPanel chartPanel = getChartPanel(chartPanelType,footprints);
		chartPanel.setDirection(chartDirection);		
		return chartPanel;
	}
}
