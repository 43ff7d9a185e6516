/*
 * Wraps a JFreeChart whose plot must be an XYPlot and whose renderer must be an
 * XYLineAndShapeRenderer, because getPlot and getRenderer cast to those types and most methods
 * build on them. Setters forward styling, markers, formats and tooltips to the plot, its axes or
 * the renderer. Horizontal tracing installs one mouse-motion listener that turns each mouse x
 * position into a domain value through traceHorizontalAxis and moves the domain crosshair there.
 */
package com.renrator.common.gui.view.panels;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * Chart panel with convenience functions for handling XYChart and Time
 * Series charts.
 * @see org.jfree.chart.JFreeChart
 */
public class FtXYChartPanel extends ChartPanel {
    
    public FtXYChartPanel(JFreeChart chart) {
	super( chart );
    }
    
    /**
     * set a new dataset for the chart
     * @param dataset
     */
    public void setDataset( final XYDataset dataset ) {
	// XYPlot.setDataset replaces the dataset at index 0 only.
	getPlot().setDataset( dataset );
    }
    
    /**
     * Kept so the listener can be removed later; transient keeps it out of the panel's serialized
     * form.
     */
    private transient MouseMotionListener horizontalAxisTracer;
    
    public void setHorizontalAxisTrace( boolean value ) {
	// While value is true one listener moves the domain crosshair on every mouse move; false
	// removes it, and a repeated call does not add a second one.
	removeMouseMotionListener( horizontalAxisTracer );
	// removeMouseMotionListener ignores null, so the first call with nothing installed is
	// harmless.
	horizontalAxisTracer = null;
	if( value ) {
	    horizontalAxisTracer = new MouseMotionAdapter() {
		public void mouseMoved( MouseEvent e ) {
		  traceHorizontalAxis( e.getX() );
		}
	      };
	    addMouseMotionListener( horizontalAxisTracer );
	}
    }
    
    public void setBaseShapesVisible( boolean flag ) {
	XYLineAndShapeRenderer renderer = getRenderer();
	
	// With no renderer the call does nothing; the same flag sets both shape visibility and shape
	// filling.
	if( renderer != null ) {
	    renderer.setBaseShapesVisible( flag );
	    renderer.setBaseShapesFilled( flag );
	}
    }
    
    public void setUseFillPaint( boolean flag ) {
    	XYPlot plot = getPlot();
    	XYLineAndShapeRenderer renderer = getRenderer();
    	if( renderer != null && plot != null ) {
    		int count = plot.getSeriesCount();
    		// Every series gets a white fill paint before fill paint is switched on; with zero
    		// series the flag itself is left unchanged.
    		if( count > 0 ) {
    			for( int i = 0; i < plot.getSeriesCount(); i++ ) {
    				renderer.setSeriesFillPaint(i, Color.white );
    			}
    			renderer.setUseFillPaint( flag );
    		}
    	}
    }
    
    /**
     * how thick do you want series lines to be
     * @param width
     */
    public void setSeriesStroke( float width ) {
    	XYPlot plot = getPlot();
		// A separate BasicStroke of the given width is set for each current series; series added
		// later do not get it.
		if( getRenderer() != null && plot != null ) {
			if( plot.getSeriesCount() > 0  ) {
				for( int i = 0; i < plot.getSeriesCount(); i++ ) {
					getRenderer().setSeriesStroke( i, new BasicStroke( width ) );
				}
			}
		}
    }
    
    /**
	 * @see org.jfree.chart.plot.Plot#setBackgroundPaint(Paint)
	 */
    public void setBackgroundPaint( Paint paint ) {
    	getPlot().setBackgroundPaint( paint );
    }
    
    /**
	 * @see org.jfree.chart.plot.XYPlot#setDomainGridlinePaint(Paint)
	 */
    public void setDomainGridlinePaint( Paint paint ) {
    	getPlot().setDomainGridlinePaint( paint );
    }
    
    /**
     * @see org.jfree.chart.plot.XYPlot#setRangeGridlinePaint(Paint)
     */
    public void setRangeGridlinePaint( Paint paint ) {
    	getPlot().setRangeGridlinePaint( paint );
    }
    
    /**
     * 
     * @see org.jfree.chart.plot.XYPlot#setDomainCrosshairVisible(boolean)
     */
    public void setDomainCrosshairVisible( boolean flag ) {
    	getPlot().setDomainCrosshairVisible(flag);
    }
    
    /**
     * 
     * @see org.jfree.chart.plot.XYPlot#setRangeCrosshairVisible(boolean)
     */
    public void setRangeCrosshairVisible( boolean flag ) {
    	getPlot().setRangeCrosshairVisible(flag);
    }
    
    /**
     * The domain axis must be a DateAxis, or the cast fails; an invalid pattern makes
     * SimpleDateFormat throw IllegalArgumentException.
     */
    public void setDateFormat( String pattern ) {
    	((DateAxis)getPlot().getDomainAxis()).setDateFormatOverride( new SimpleDateFormat(pattern) );
    }
    
    /**
     * Applies to the range axis, which must be a NumberAxis.
     */
    public void setNumberFormat( String pattern ) {
    	((NumberAxis)getRangeAxis()).setNumberFormatOverride( new DecimalFormat( pattern) );
    }
    
	public void setThreshold( int value, Color lineColor, String label, Color labelColor ) {
		addRangeMarker( value, lineColor, label, labelColor );
    }
    
    
    /**
     * Each call adds another marker, so repeated calls leave every earlier line in place. The
     * label anchors top-left with its text bottom-left, which puts the text just above the line at
     * its left end.
     */
    public void addRangeMarker( int value, Color markerColor, String label, Color labelColor ) {
    	Marker threshold = new ValueMarker( value );
        threshold.setLabelOffsetType( LengthAdjustmentType.EXPAND );
        threshold.setPaint( markerColor );
        threshold.setStroke( new BasicStroke( 2.0f ) );
        threshold.setLabel( label );
        threshold.setLabelFont( new Font( "SansSerif", Font.PLAIN, 11 ) );
        threshold.setLabelPaint( labelColor );
        threshold.setLabelAnchor( RectangleAnchor.TOP_LEFT );
        threshold.setLabelTextAnchor( TextAnchor.BOTTOM_LEFT );
        getPlot().addRangeMarker( threshold );
    }
    
    /**
     * Moves the domain crosshair to the domain value under the given
     * mouse x position.
     * @param mouseX
     */
    public void traceHorizontalAxis( int mouseX ) {
      // scale converts the rendered data area into panel coordinates to match mouse positions.
      Rectangle2D dataArea = scale( getChartRenderingInfo().getPlotInfo().getDataArea() );

      double domainMinX = getDomainAxis().getLowerBound();
      double domainWidth = getDomainAxis().getRange().getLength();
      // A linear mapping: with data area minX 50 and width 400, domain lower bound 0 and length
      // 100, mouseX 250 gives 0 + 200/400 × 100 = 50. Positions outside the data area give values
      // outside the axis range, and a zero-width area gives an infinite or NaN value.
      double domainX = domainMinX + ( mouseX - dataArea.getMinX() ) / dataArea.getWidth()* domainWidth;

      getPlot().setDomainCrosshairValue( domainX );
    }
    
    public void setSeriesVisible( int series, boolean visible  ) {
    	getRenderer().setSeriesVisible(series,new Boolean( visible ) );
    }
    
    public boolean isSeriesVisible( int series  ) {
    	return getRenderer().isSeriesVisible(series );
    }
    
    public int getSeriesCount() {
    	return getPlot().getSeriesCount();
    }
    
    public void setVerticalTickLabels( boolean value ) {
    	getDomainAxis().setVerticalTickLabels( value );
    }
    
	/**
	 * The cast throws ClassCastException if the chart holds another plot type; the axis and
	 * renderer accessors depend on it.
	 */
	public XYPlot getPlot() {
		return (XYPlot)getChart().getPlot();
	}
	
	public ValueAxis getDomainAxis() {
		return getPlot().getDomainAxis();
	}
	
	public ValueAxis getRangeAxis() {
		return getPlot().getRangeAxis();
	}
    
	public void setRenderer( XYLineAndShapeRenderer renderer ) {
    	getPlot().setRenderer(renderer);
    }
    
	/**
	 * Renderer-based methods such as setSeriesVisible need this cast to succeed and a non-null
	 * renderer.
	 */
	public XYLineAndShapeRenderer getRenderer() {
		return (XYLineAndShapeRenderer) getPlot().getRenderer();
	}
	
    public void setDisplayToolTips( boolean flag ) {
    	if( flag ) {
    		// The time-series generator formats the x value as a date; the renderer's generator is
    		// set before the panel's own tooltip flag changes.
    		getRenderer().setBaseToolTipGenerator(StandardXYToolTipGenerator.getTimeSeriesInstance());
    	} else {
    		getRenderer().setBaseToolTipGenerator(null);
    	}
    	super.setDisplayToolTips( flag );
    }

    public void formatLabels( String formatString, DateFormat dateFormat, NumberFormat valueFormat ) {
    	XYLineAndShapeRenderer renderer = getRenderer();
    	// The format string is passed to StandardXYItemLabelGenerator unchanged, with dateFormat
    	// for x values and valueFormat for y values; labels are then made visible for every series
    	// through the base flag.
    	XYItemLabelGenerator itemLabelGenerator = new StandardXYItemLabelGenerator(formatString, dateFormat, valueFormat );
    	renderer.setBaseItemLabelGenerator( itemLabelGenerator );
    	renderer.setBaseItemLabelsVisible( true );
    }
}
