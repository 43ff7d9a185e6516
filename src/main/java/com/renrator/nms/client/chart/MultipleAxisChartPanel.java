/*
 * Plots RSSI, sequence number, Rx throughput and Tx throughput against time on one shared date
 * axis, each on its own range axis and renderer at indices 0 to 3. Footprint lists are flattened
 * and sorted, then copied into per-axis time series kept in a static map, so points accumulate
 * across createChart and updateChart until refreshChart or cleanUp discards them. createChart must
 * run before initChart, updateChart or reset, which all dereference the chart and date axis it
 * creates. After every finished redraw, reset reapplies fixed axis ranges whose upper bounds come
 * from the largest values last seen.
 */
package com.renrator.nms.client.chart;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tlv.data.RatFootPrint;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.DateRange;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleInsets;

public class MultipleAxisChartPanel extends AbstractChartPanel {

	/**
	 * Created when the class loads; the private constructor leaves this as the only instance.
	 */
	private static MultipleAxisChartPanel instance = 
			new MultipleAxisChartPanel();
	/**
	 * Static, so the chart is shared by the single instance and replaced on each createChart call.
	 */
	private static JFreeChart jfreechart = null;
	private DateAxis domainAxis;	
	/**
	 * Keyed by axis name; each collection holds one series of the same name, created lazily by
	 * getTimeSeries.
	 */
	private static Map<String, TimeSeriesCollection> timeSeriesMap = new HashMap<String, TimeSeriesCollection>();
	private long minTime;
	private long maxTime;
	private static final double THROUGHPUT_MIN = 0;
	private static final double THROUGHPUT_MAX = 130;
	private static final int SEQ_MIN = 0;
	private static final int SEQ_MAX = 255;
	/**
	 * Index 0 is the plot's own primary dataset, axis and renderer created by ChartFactory;
	 * indices 1 to 3 are added by setRangeAxis.
	 */
	private static final int RSSI_INDEX = 0;
	private static final int SEQ_INDEX = 1;
	private static final int RX_INDEX = 2;
	private static final int TX_INDEX = 3;
	private static final int THROUGHPUT_MBPS_CONST = 1000;	
	/**
	 * Static upper bounds, overwritten by the dataset builders with the largest positive value
	 * found; reset adds MAX_ADD_NUM as headroom, so a maximum Rx of 54 gives an Rx axis of 0 to
	 * 64.
	 */
	private static int MAX_SEQ_NUM = 255;
	private static int MAX_RX_THROUGHPUT = 130;
	private static int MAX_TX_THROUGHPUT = 130;
	private static int MAX_ADD_NUM = 10;	
    
	/**
	 * These texts are both axis labels and the keys of timeSeriesMap, so two names resolving to
	 * the same text would share one series.
	 */
	private static final String RSSI_AXIS_NAME = Utils.getBundleString("MCT_Rssi_Axis_name");
    private static final String RX_THROUGHPUT_AXIS_NAME = Utils.getBundleString("MCT_Rx_Throughput_Axis_Name");
    private static final String TX_THROUGHPUT_AXIS_NAME = Utils.getBundleString("MCT_Tx_Throughput_Axis_Name");
    private static final String SEQ_AXIS_NAME = Utils.getBundleString("MCT_Seq_No_Axis_Name");
    private static final long serialVersionUID = 1L;
    
	private MultipleAxisChartPanel() {
	}

	public static MultipleAxisChartPanel getInstance() {
		return instance;
	}

	/**
	 * The RSSI dataset becomes the primary dataset with legend and tooltips enabled; the other
	 * three are attached afterwards on their own axes.
	 */
	public JFreeChart createChart(Map<String, List<RatFootPrint>> ratFootPrintsMap) {
		List<RatFootPrint> footPrints = getFootprintList(ratFootPrintsMap);		
		XYDataset xydataset = createRssiDataset(footPrints);		
		jfreechart = ChartFactory.createTimeSeriesChart("", "", RSSI_AXIS_NAME, xydataset,
				true, true, false);
		// Assigned before setXYPlot, which installs this axis on the plot; updateChart later sets
		// its range.
		domainAxis = new DateAxis("");
		setXYPlot();
		setRangeAxis(SEQ_INDEX, SEQ_AXIS_NAME, Color.red,
				createSeqDataset(footPrints));
		setRangeAxis(RX_INDEX,
				RX_THROUGHPUT_AXIS_NAME,
				Color.blue, createRxThroughputDataset(footPrints));
		setRangeAxis(TX_INDEX, 
				TX_THROUGHPUT_AXIS_NAME, 
				new Color(4,180,4), createTxThroughputDataset(footPrints));
		return jfreechart;
	}

	/**
	 * Resetting after every finished drawing undoes any auto-ranging or zoom on the range axes and
	 * applies limits from the latest data.
	 */
	public void initChart() {

		jfreechart.addProgressListener(new ChartProgressListener() {
			public void chartProgress(ChartProgressEvent cpe) {
				if (cpe.getType() == ChartProgressEvent.DRAWING_FINISHED) {
					reset();
				}
			}
		});
		this.setLayout(new BorderLayout());
		reset();
	}

	/**
	 * Only the map is cleared: datasets already on the plot keep their points, but the next build
	 * starts with new empty series.
	 */
	public void refreshChart() {
		timeSeriesMap.clear();
	}

	/**
	 * For a null or empty map, nothing on the plot changes. Otherwise, because getTimeSeries
	 * returns the existing collections, new points merge with earlier ones unless refreshChart ran
	 * before.
	 */
	public void updateChart(Map<String, List<RatFootPrint>> ratFootPrintsMap) {		
		if (ratFootPrintsMap == null || ratFootPrintsMap.isEmpty()) {
			refreshChart();
			return;
		}
		List<RatFootPrint> footprints = getFootprintList(ratFootPrintsMap);
		XYDataset xydataset = createRssiDataset(footprints);
		jfreechart.getXYPlot().setDataset(RSSI_INDEX, xydataset);
		xydataset = createSeqDataset(footprints);
		jfreechart.getXYPlot().setDataset(SEQ_INDEX, xydataset);
		xydataset = createRxThroughputDataset(footprints);
		jfreechart.getXYPlot().setDataset(RX_INDEX, xydataset);
		xydataset = createTxThroughputDataset(footprints);
		jfreechart.getXYPlot().setDataset(TX_INDEX, xydataset);		
		// When at least one footprint remains after flattening, the first and last footprints
		// in sort order set the visible time range.
		if (!footprints.isEmpty()) {
			minTime = getLongTime(footprints.get(0));
			maxTime = getLongTime(footprints.get(footprints.size() - 1));
			domainAxis.setRange(new DateRange(minTime, maxTime));
		}
		// Re-lays out the panel after the dataset and axis changes.
		validate();
	}
	
	/**
	 * Each series is emptied before removal, then the map is cleared, so the next build starts
	 * from fresh collections.
	 */
	public void cleanUp() {
		Collection<TimeSeriesCollection> serCol = timeSeriesMap.values();		
		for (TimeSeriesCollection col : serCol) {
			// getSeries returns an untyped list, hence the instanceof check before clearing.
			for (Object series : col.getSeries()) {
				if (series instanceof TimeSeries) {
					((TimeSeries)series).clear();
				}				
			}
			col.removeAllSeries();			
		}
		refreshChart();
	}

	/**
	 * All lists are merged regardless of their key and sorted by RatFootPrint's natural order; a
	 * null map yields an empty list, and a null list value throws in addAll.
	 */
	private List<RatFootPrint> getFootprintList (Map<String, List<RatFootPrint>> ratFootPrintsMap){
		List<RatFootPrint> footPrints = new ArrayList<RatFootPrint>();
		if (ratFootPrintsMap != null) {
			Collection<List<RatFootPrint>> col = ratFootPrintsMap.values();
			for (List<RatFootPrint> list : col) {
				footPrints.addAll(list);
			}
			Collections.sort(footPrints);
		}
		return footPrints;
	}
	
	/**
	 * Styles the primary plot and installs domainAxis, so domainAxis must be set before this runs.
	 */
	private void setXYPlot(){
		
		Font nwfont = new Font("Calibri", Font.BOLD, 12);
		jfreechart.getLegend().setItemFont(nwfont);
        jfreechart.getTitle().setFont(ChartConstants.FONT12B);
        jfreechart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);
        jfreechart.getTitle().setMargin(new RectangleInsets(5, 20, 5, 0));
        
		// Set the Background chart color
		jfreechart.setBackgroundPaint(CHART_BACKGROUND_COLOR);		
		XYPlot xyplot = jfreechart.getXYPlot();
		xyplot.setDomainAxis(domainAxis);
		xyplot.getRangeAxis().setLabelFont(ChartConstants.FONT12B);
		xyplot.getDomainAxis().setLabelFont(ChartConstants.FONT12B);
		xyplot.getRangeAxis().setTickLabelFont(ChartConstants.FONT10);
		xyplot.getDomainAxis().setTickLabelFont(ChartConstants.FONT10);
		xyplot.setOrientation(PlotOrientation.VERTICAL);
		xyplot.setBackgroundPaint(PLOT_BACKGROUND_COLOR);
		xyplot.setDomainGridlinePaint(GRIDLINE_COLOR);
		xyplot.setRangeGridlinePaint(GRIDLINE_COLOR);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.getRangeAxis().setFixedDimension(80);
		XYItemRenderer xyitemrenderer = xyplot.getRenderer();
		// Sets the stroke for series 0 of the primary renderer only, while setPaint applies black
		// to every series it draws.
		xyitemrenderer.setSeriesStroke(RSSI_INDEX, new BasicStroke(1.6f));
		xyitemrenderer.setPaint(Color.black);
	}

	/**
	 * RSSI is pinned to -100..0; the other axes run from 0 to their last maximum plus 10, for
	 * example 0..265 while MAX_SEQ_NUM is still 255.
	 */
	private void reset() {
		jfreechart.getXYPlot().getRangeAxis(RSSI_INDEX)
				.setNegativeArrowVisible(true);
		jfreechart.getXYPlot().getRangeAxis(RSSI_INDEX)
				.setRange(RSSI_MIN, RSSI_MAX);
		jfreechart
				.getXYPlot()
				.getRangeAxis(SEQ_INDEX)
				.setRange(SEQ_MIN, MAX_SEQ_NUM + MAX_ADD_NUM);
		jfreechart
				.getXYPlot()
				.getRangeAxis(RX_INDEX)
				.setRange(THROUGHPUT_MIN,
						MAX_RX_THROUGHPUT + MAX_ADD_NUM);
		jfreechart
				.getXYPlot()
				.getRangeAxis(TX_INDEX)
				.setRange(THROUGHPUT_MIN,
						MAX_TX_THROUGHPUT + MAX_ADD_NUM);
	}

	/**
	 * Auto-range is not forced to include zero, and the axis label, ticks and line take the series
	 * colour so each axis can be matched to its line.
	 */
	private NumberAxis getNumberAxis(String axisName, Color color) {
		NumberAxis numberaxis = new NumberAxis(axisName);
		numberaxis.setAutoRangeIncludesZero(false);
		numberaxis.setLabelPaint(color);
		numberaxis.setTickLabelPaint(color);
		numberaxis.setAxisLinePaint(color);
		numberaxis.setTickMarkPaint(color);
		return numberaxis;
	}

	/**
	 * Mapping dataset i to axis i makes each quantity scale independently, and each axis gets its
	 * own renderer drawn in the axis colour.
	 */
	private void setRangeAxis(int axisIndex, String axisName, Color color,
			XYDataset xydataset) {
		NumberAxis numberaxis = getNumberAxis(axisName, color);		
		jfreechart.getXYPlot().setRangeAxis(axisIndex, numberaxis);	
		// Each call places the sequence axis at index 1, whichever axis is being added.
		jfreechart.getXYPlot().setRangeAxisLocation(SEQ_INDEX,
				AxisLocation.BOTTOM_OR_LEFT);
		jfreechart.getXYPlot().setDataset(axisIndex, xydataset);
		jfreechart.getXYPlot().mapDatasetToRangeAxis(axisIndex, axisIndex);
		StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer();
		standardxyitemrenderer.setSeriesPaint(RSSI_INDEX, color);
		standardxyitemrenderer.setSeriesStroke(RSSI_INDEX, new BasicStroke(1.6f));
		standardxyitemrenderer.setPlotImages(true);
		jfreechart.getXYPlot().setRenderer(axisIndex, standardxyitemrenderer);
		// In AbstractChartPanel this hook does nothing; a subclass can override it to attach
		// tooltips.
		setToolTip(standardxyitemrenderer);
	}

	/**
	 * The first request for a name creates a collection containing one series of that name, which
	 * callers then look up by that same name.
	 */
	private static TimeSeriesCollection getTimeSeries(String name) {
		TimeSeriesCollection col = timeSeriesMap.get(name);
		if (col == null) {
			col = new TimeSeriesCollection();
			TimeSeries series = new TimeSeries(name);
			col.addSeries(series);
			timeSeriesMap.put(name, col);
		}
		return col;
	}

	/**
	 * Only footprints with attach info 2 are plotted; points are keyed by second, so two
	 * footprints in the same second keep only the value of the later one in sort order.
	 */
	private void addOrUpdate(RatFootPrint fp, TimeSeries series, double value) {
		if (fp.getAttachInfo() == 2) {
			Date date = new Date(getLongTime(fp));			
			series.addOrUpdate(new Second(date), value);
		}
	}

	private XYDataset createRssiDataset(List<RatFootPrint> list) {
		TimeSeriesCollection timeSeriesCollection = getTimeSeries(RSSI_AXIS_NAME);
		TimeSeries series = timeSeriesCollection.getSeries(RSSI_AXIS_NAME);
		for (RatFootPrint fp : list) {
			addOrUpdate(fp, series, fp.getRssi());
		}
		return timeSeriesCollection;
	}

	private XYDataset createSeqDataset(List<RatFootPrint> list) {
		TimeSeriesCollection timeSeriesCollection = getTimeSeries(SEQ_AXIS_NAME);
		TimeSeries series = timeSeriesCollection.getSeries(SEQ_AXIS_NAME);
		List<Integer> seq = new ArrayList<Integer>();			
		for(RatFootPrint fp : list){
			addOrUpdate(fp, series, fp.getSeqNo());
			// The maximum counts only positive sequence numbers from plotted footprints: values
			// 12, 200 and 40 give MAX_SEQ_NUM 200 and an axis of 0..210. If there are none, the
			// previous maximum stays.
			if (fp.getSeqNo() > 0 && fp.getAttachInfo() == 2) {
				seq.add(fp.getSeqNo());
				MAX_SEQ_NUM = Collections.max(seq);  
			}
		}
		return timeSeriesCollection;
	}

	/**
	 * Same rule as the sequence dataset, applied to Rx throughput and MAX_RX_THROUGHPUT.
	 */
	private XYDataset createRxThroughputDataset(List<RatFootPrint> list) {
		TimeSeriesCollection timeSeriesCollection = getTimeSeries(RX_THROUGHPUT_AXIS_NAME);
		TimeSeries series = timeSeriesCollection.getSeries(RX_THROUGHPUT_AXIS_NAME);
		List<Integer> rxThroughput = new ArrayList<Integer>();			
		for (RatFootPrint fp : list) {
			addOrUpdate(fp, series, fp.getRxMbps());
			if (fp.getRxMbps() > 0 && fp.getAttachInfo() == 2) {
				rxThroughput.add(fp.getRxMbps());
				MAX_RX_THROUGHPUT = Collections.max(rxThroughput);
			}			
		}
		return timeSeriesCollection;
	}

	/**
	 * Same rule as the sequence dataset, applied to Tx throughput and MAX_TX_THROUGHPUT.
	 */
	private XYDataset createTxThroughputDataset(List<RatFootPrint> list) {
		TimeSeriesCollection timeSeriesCollection = getTimeSeries(TX_THROUGHPUT_AXIS_NAME);
		TimeSeries series = timeSeriesCollection.getSeries(TX_THROUGHPUT_AXIS_NAME);
		List<Integer> txThroughput = new ArrayList<Integer>();			
		for (RatFootPrint fp : list) {
			addOrUpdate(fp, series, fp.getTxMbps());
			if (fp.getTxMbps() > 0 && fp.getAttachInfo() == 2) {
				txThroughput.add(fp.getTxMbps());				
				MAX_TX_THROUGHPUT = Collections.max(txThroughput);
			}			
		}
		return timeSeriesCollection;
	}

}
