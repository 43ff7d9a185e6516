/*
 * Puts one neighbour series of two RSSI samples, taken 20 seconds apart, into a
 * PerformanceChartPanel through its two maps, draws it, and checks that exactly one chart
 * component results. The neighbour map nests entry name, then neighbour key, then the sample
 * sequence.
 */
package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * The performance charts of a node's neighbour links, as Graph Statistics builds them from the
 * database samples.
 */
public class PerformanceChartPanelTest {

	@Test
	public void neighbourSamplesWithinOneMinuteStillGiveTheirChart() {
		StatsGraphPanel graphPanel = new StatsGraphPanel();
		// two samples 20 seconds apart, in the same minute
		StatsGraphPanel.ValueTimeSequence samples = graphPanel.new ValueTimeSequence(
				new ArrayList<String>(Arrays.asList("-50", "-52")),
				new ArrayList<Timestamp>(Arrays.asList(Timestamp.valueOf("2024-03-05 14:07:10"), Timestamp.valueOf("2024-03-05 14:07:30"))));
		// The outer map is keyed by this entry, and its inner map is keyed by the same entry with
		// the neighbour's name added after a colon.
		String entry = "head:[All Neighbors]~Radio 1 Neighbor~RSSI";
		HashMap<String, StatsGraphPanel.ValueTimeSequence> neighbours = new HashMap<String, StatsGraphPanel.ValueTimeSequence>();
		neighbours.put(entry + ":node2", samples);
		HashMap<String, HashMap<String, StatsGraphPanel.ValueTimeSequence>> nodeToNeighMap = new HashMap<String, HashMap<String, StatsGraphPanel.ValueTimeSequence>>();
		nodeToNeighMap.put(entry, neighbours);

		PerformanceChartPanel chartPanel = new PerformanceChartPanel(false, false);
		chartPanel.setNodeToNeighMap(nodeToNeighMap);
		// The reboot map is empty, so no node has reboot times on the chart.
		chartPanel.setNodeRebootMap(new HashMap<String, HashMap<Long, String>>());
		chartPanel.drawChart();

		// One component, the chart for the single entry, even though both samples fall in the same
		// minute.
		assertEquals(1, chartPanel.getComponentCount());
	}
}
