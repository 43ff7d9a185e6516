/*
 * Draws one time series per map key, each point being a footprint's getRssi() value at its time,
 * against a single value axis fixed at -100 to 0. createChart builds the chart from a map.
 * initChart then caches the plot's dataset. updateChart replaces it with a freshly built dataset
 * and recolours the series, while refreshChart and cleanUp empty it. Both updateChart and
 * refreshChart queue their dataset changes onto the AWT event thread. Series colours come from an
 * index-to-RGB sequence that setChartColors walks from index 1, passing over colours with full red
 * and green.
 */
package com.renrator.nms.client.chart;

import com.renrator.nms.tlv.data.RatFootPrint;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleInsets;

/**
 * Implements graph panel
 * 
 */
public class SingleAxisChartPanel extends AbstractChartPanel {

	/**
	 * Single shared instance, created when the class loads; the constructor is private, so
	 * getInstance is the only way to obtain it.
	 */
	private static  SingleAxisChartPanel instance = new SingleAxisChartPanel();

	/**
	 * Dataset currently on the plot: set by initChart and updateChart, emptied by refreshChart and
	 * nulled by cleanUp; setChartColors and cleanUp dereference it, so they need it non-null.
	 */
	private TimeSeriesCollection timeSeriesCollection;
	private SingleAxisChartPanel() {
	}
	public static SingleAxisChartPanel getInstance() {
		return instance;
	}



	@Override
	public JFreeChart createChart(Map<String,List<RatFootPrint>> values)  {
		return createChart(createDataset(values));
	}

	@Override
	public void initChart() {
		// Requires getChart() to already return a chart whose plot dataset is a
		// TimeSeriesCollection, as one built by createChart is.
		timeSeriesCollection = (TimeSeriesCollection) getChart().getXYPlot().getDataset();
		setBackground(Color.WHITE);
		setMouseZoomable(false);
		setLayout(new BorderLayout());

	}

	@Override
	public void refreshChart() {
		// The runnable reads the field when it runs, not when it is queued, so a value nulled
		// meanwhile by cleanUp is caught by the check below.
		EventQueue.invokeLater(new Runnable(){ 
			public void run(){
				if(timeSeriesCollection != null){
					timeSeriesCollection.removeAllSeries();
				}
			}
		});

	}

	@Override
	public void updateChart(final Map<String,List<RatFootPrint>> values) {

		EventQueue.invokeLater(new Runnable(){ 
			public void run(){

				// The values map is read only when this runnable runs on the event thread, so
				// changes the caller makes before then are included.
				timeSeriesCollection  = createDataset(values);
				getChart().getXYPlot().setDataset(0,timeSeriesCollection);

				setChartColors();
				validate();

			} 
		});


	}

	@Override
	public void cleanUp() {
		for(Object series : timeSeriesCollection.getSeries()){
			if(series instanceof TimeSeries){
				((TimeSeries)series).clear();
			}
		}
		// The series were already cleared above; refreshChart only queues its removal, and when
		// cleanUp runs on the event thread the queued step finds the field already null.
		refreshChart();
		timeSeriesCollection=null;
	}


	/**
	 * Builds one series per key, adding an empty series when the key's list is null or holds no
	 * matching footprints; a null map gives an empty collection.
	 */
	private TimeSeriesCollection createDataset(Map<String,List<RatFootPrint>> values) {

		TimeSeriesCollection col = new TimeSeriesCollection();

		if(values != null){
			for(String key : values.keySet()) {
				TimeSeries series = new TimeSeries(key);
				List<RatFootPrint> rfp = values.get(key);
				if(rfp != null){
					for(RatFootPrint fp : rfp){
						// only footprints without attach info in the current direction
						if(fp.getAttachInfo() == 0 && fp.getDirection() == direction){
							Date date = new Date(AbstractChartPanel.getLongTime(fp));
							// Points are keyed to the whole second, so of two footprints in the
							// same second only the value of the one added last remains.
							series.addOrUpdate(new Second(date),fp.getRssi());
						}
					}
				}
				col.addSeries(series);
			}
		}
		return col;
	}


	private static JFreeChart createChart(XYDataset dataset) {

		// Title and both axis labels are empty; the flags turn the legend and tooltips on and URLs
		// off.
		JFreeChart chart = ChartFactory.createTimeSeriesChart(
				"",
				"",
				"",
				dataset,
				true,
				true,
				false);

		Font nwfont = new Font("Calibri", Font.BOLD, 12); 
		chart.getLegend().setItemFont(nwfont);

		chart.getXYPlot().getRangeAxis().setLabelFont(ChartConstants.FONT12B);
		chart.getXYPlot().getDomainAxis().setLabelFont(ChartConstants.FONT12B);
		chart.getXYPlot().getRangeAxis().setTickLabelFont(ChartConstants.FONT10);
		chart.getXYPlot().getDomainAxis().setTickLabelFont(ChartConstants.FONT10);		 		
		// Fixes the value axis at -100 to 0, so values outside that band fall off the plot.
		chart.getXYPlot().getRangeAxis().setRange(-100, 0);
		chart.getTitle().setFont(ChartConstants.FONT12B); 
		chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);
		chart.getTitle().setMargin(new RectangleInsets(5, 20, 5, 0));

		chart.setBackgroundPaint(CHART_BACKGROUND_COLOR);

		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(PLOT_BACKGROUND_COLOR);
		plot.setDomainGridlinePaint(GRIDLINE_COLOR);
		plot.setRangeGridlinePaint(GRIDLINE_COLOR);

		ValueAxis axis = plot.getDomainAxis();
		// The inverted time axis places later times on the left.
		axis.setInverted(true);

		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setBaseShapesVisible(true);
		renderer.setBaseLinesVisible(true);
		renderer.setBaseShapesVisible(true);
		renderer.setBaseShapesFilled(true);

		plot.setRenderer(renderer);

		return chart;
	}

	/**
	 * Paints series 0 to length-1 from the array; series past its end keep their paint, and a null
	 * array changes nothing.
	 */
	public void setSeriesColor(Color[] color) {

		XYLineAndShapeRenderer renderer =(XYLineAndShapeRenderer) getChart().getXYPlot().getRenderer();

		if(color != null){
			for(int i =0;i<color.length; i++){
				renderer.setSeriesPaint(i, color[i]);
			}
		}		 		
	}
	
	
	
	/**
	 * 
	 * @param i : color index
	 * @return color for the index
	 */
	public Color getColor(int i){
		return new Color(getRGB(i));	
	}

	/**Generates RGB value for color index
	 *  
	 * @param index
	 * @return RGB value
	 */
	public int getRGB(int index) {
		int[] p = getPattern(index);
		// Packs the three mapped components as red, green and blue bytes; index 2 gives the
		// pattern {0,1,1}, which maps to 255, 0, 0, that is red.
		return  getElement(p[0]) << 16 | getElement(p[1]) << 8 | getElement(p[2]) ;
	}
	
	/**
	 * Reverses the low 8 bits of index-1, so successive indices split 0-255 ever more finely: 1
	 * gives 0, 2 gives 128, 3 gives 64, 4 gives 192. Index 0 makes value -1, whose bits stay all
	 * ones under the signed shift, giving 255.
	 */
	public  int getElement(int index) {
		int value = index-1;
		int v =0;

		for(int i =0;i<8;i++){
			v |=(value & 0x1);
			v <<=1;
			value >>=1;
		}
		v>>=1;
		return (v & 0xFF);

	}

	/**
	 * 
	 * @param index
	 * @return component indices for the red, green and blue elements
	 */
	 public int[] getPattern(int index) {

		// Walks component triples shell by shell, n being the whole part of the cube root; the
		// remainder r past n cubed picks the variant, and r = 0 returns {n,n,n}, so index 1 gives
		// {1,1,1}, which maps to black.
		int n = (int) Math.cbrt(index);
		index -= (n*n*n);

		int p[] = new int[3];

		Arrays.fill(p, n);
		if(index==0){
			return p;
		}
		index--;

		int v = index%3;
		index /= 3;
		// Remainders 1 to 3n lower one component chosen by r%3 (index 3 gives {1,0,1}, green);
		// beyond that two neighbouring components change. Example: index 5 has n=1, r=4, so v=0
		// with quotient 1, not below n, and p becomes {0,0,1}, which maps to yellow.
		if(index<n){
			p[v] = index%n;
			return p;
		}

		index-=n;
		p[v]  = (index/n);
		v++;
		p[(v%3)] = (index%n);

		return p;
	}



	/**
	 * Colours are assigned in series order, restarting at colour index 1 on every call because the
	 * map is local; a key already in the map reuses its colour, and every series gets a 1.6-wide
	 * stroke.
	 */
	public void setChartColors(){
		final ArrayList<Color> colors = new ArrayList<Color>();
		final HashMap<String, Color> ipColorMap = new HashMap<String, Color>();
		Iterator<TimeSeries> iter = timeSeriesCollection.getSeries().iterator();
		final XYLineAndShapeRenderer renderer =(XYLineAndShapeRenderer) getChart().getXYPlot().getRenderer();
		int i = 0;
		int colorIndex = 1;
		while(iter.hasNext()){
			 
			final TimeSeries ts = iter.next();
			final String ip = (String) ts.getKey();
			Color newColor = ipColorMap .get(ip) ;
			if(newColor == null) {
				// Indices whose colour has red and green both at 255, such as index 5 (yellow),
				// are passed over but still use up an index.
				newColor = getColor(colorIndex);
				// skip colors with full red and green
				while (newColor.getRed() == 255 && newColor.getGreen() == 255) {
					colorIndex ++;
					newColor = getColor(colorIndex);
				}
				colorIndex ++;
				ipColorMap.put(ip, newColor);
			}
			// Series are painted with the brighter() variant of the chosen colour, not the colour
			// itself.
			renderer.setSeriesPaint(i, newColor.brighter());
			renderer.setSeriesStroke(i, new BasicStroke(1.6f));
			colors.add(newColor.brighter());
			i=i+1;
		}

	} 
}
