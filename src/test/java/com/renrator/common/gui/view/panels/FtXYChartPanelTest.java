/*
 * Checks that turning the horizontal axis trace on and off adds and removes exactly one mouse
 * motion listener, however often it is turned on.
 */
package com.renrator.common.gui.view.panels;

import static org.junit.Assert.assertEquals;

import org.jfree.chart.ChartFactory;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

/**
 * The horizontal axis trace of the chart panel, as a chart screen turns it on and off.
 */
public class FtXYChartPanelTest {

	private static FtXYChartPanel newPanel() {
		return new FtXYChartPanel(ChartFactory.createXYLineChart("", "x", "y", new XYSeriesCollection()));
	}

	@Test
	public void traceOffAddsNoListener() {
		FtXYChartPanel panel = newPanel();
		// The count is taken first, because the panel may register listeners of its own when it is
		// built.
		int before = panel.getMouseMotionListeners().length;
		panel.setHorizontalAxisTrace(false);
		assertEquals(before, panel.getMouseMotionListeners().length);
	}

	@Test
	public void traceOnTwiceAddsOneListenerAndOffRemovesIt() {
		FtXYChartPanel panel = newPanel();
		int before = panel.getMouseMotionListeners().length;
		panel.setHorizontalAxisTrace(true);
		// A second call to turn the trace on must not add a second listener.
		panel.setHorizontalAxisTrace(true);
		assertEquals(before + 1, panel.getMouseMotionListeners().length);
		panel.setHorizontalAxisTrace(false);
		assertEquals(before, panel.getMouseMotionListeners().length);
	}
}
