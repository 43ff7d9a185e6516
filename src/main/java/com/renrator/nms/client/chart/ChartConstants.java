/*
 * Shared fonts and colours for chart drawing: Tahoma at 10 and 12 points, plain and bold, with
 * green grid lines over a black plot background.
 */
package com.renrator.nms.client.chart;

import java.awt.Color;
import java.awt.Font;

public class ChartConstants {

	public static final Font FONT10 = new Font("Tahoma", Font.PLAIN, 10);
	public static final Font FONT12 = new Font("Tahoma", Font.PLAIN, 12);
	public static final Font FONT10B = new Font("Tahoma", Font.BOLD, 10);
	public static final Font FONT12B = new Font("Tahoma", Font.BOLD, 12);
	public static final Color PLOT_BACKGROUND_COLOR = Color.BLACK;
	public static final Color GRIDLINE_COLOR = Color.GREEN;

}
