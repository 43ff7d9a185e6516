/*
 * A JFreeChart bar-chart panel that turns a String-to-Double map into a category dataset and
 * styles it with a black plot, green grid, integer ticks and rotated labels. It paints each bar's
 * value as white vertical text on a black box. The static createDataset and createChart build the
 * chart handed to the ChartPanel constructor. Instance setters then adjust labels, base, range and
 * size, and update swaps in a new dataset built the same way. The showLegend flag chooses the
 * layout: with it, each key is its own series; without it, all keys are categories of one series,
 * coloured per column.
 */
package com.renrator.nms.client.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.GradientBarPainter;
import org.jfree.data.RangeType;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

public class BarChartPanel extends ChartPanel {

    private boolean showValueOnBar = true;
    private Color seriesColor[];
    /**
     * Kept so that update rebuilds the dataset with the same key layout the constructor used.
     */
    private boolean showLegend;

    /**
     * Sets preferred and minimum size to the same value, so layouts do not shrink the panel below
     * it.
     */
    public void setDimension(int w,int h){
         this.setPreferredSize(new Dimension(w,h));
         this.setMinimumSize(new Dimension(w, h));
    }
    
    /**
     * A legend exists only when the chart was built with showLegend, so otherwise this does
     * nothing.
     */
    public void setLegendVisible(boolean flag){
        if(this.getChart().getLegend()!=null)
            this.getChart().getLegend().setVisible(flag);
    }
    
    /**
     * The second argument labels the range (value) axis and the third labels the domain (category)
     * axis, as the code assigns them.
     */
    public void setLabels(String titleLabel, String categoryAxisLabel, String valueAxisLabel){
        this.getChart().setTitle(titleLabel);
        this.getChart().getCategoryPlot().getRangeAxis().setLabel(categoryAxisLabel);
        this.getChart().getCategoryPlot().getDomainAxis().setLabel(valueAxisLabel);
    }
    
    /**
     * Bars are drawn from this value instead of zero; main uses -100 together with a fixed -100..0
     * range.
     */
    public void setBase(double base){
        ((BarRenderer)this.getChart().getCategoryPlot().getRenderer()).setBase(base);
    }
    
    public void setAutoRange(boolean flag) {
        this.getChart().getCategoryPlot().getRangeAxis().setAutoRange(flag);
    }
    
    public void setRange(double rangeMin,double rangeMax) {
        this.getChart().getCategoryPlot().getRangeAxis().setRange(rangeMin, rangeMax);
    }
    
    public void setShowValueOnBar(boolean showValueOnBar) {
        this.showValueOnBar = showValueOnBar;
    }
    
    /**
     * The chart has to be built inside the super call, so createChart receives the arguments
     * directly, before the fields are set.
     */
    public BarChartPanel(HashMap<String, Double> values,Color[] seriesColor,boolean showLegend) {
        super(createChart(createDataset(values, showLegend),seriesColor,showLegend));
        this.showLegend = showLegend;
        this.seriesColor = seriesColor;
        this.setLayout(new BorderLayout());
        this.setBackground(Color.WHITE);
        // Below 300 px of height, ChartPanel draws the chart at 300 px and scales it down instead
        // of laying it out smaller.
        setMinimumDrawHeight(300);
    }

    /**
     * With showLegend, each key becomes a row with the single column key "", so the legend lists
     * the keys. Without it there is one row "" and each key is a column, so keys appear on the
     * category axis; for example, {a=1.0, b=2.0} gives columns a and b. Bar order follows the
     * map's iteration order, and a null map gives an empty dataset.
     */
    public static DefaultCategoryDataset createDataset(HashMap<String, Double> values , boolean showLegend) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if (values != null) {
            for (String key : values.keySet()) {
                if(showLegend)
                    dataset.addValue(values.get(key), key, "");
                else
                    dataset.addValue(values.get(key), "", key);
            }
        }
        return dataset;
    }

    /**
     * Title and axis labels start empty until setLabels is called. Tooltips are on and URLs off.
     * The legend is created only with showLegend, which is why its font is set only then.
     */
    public static JFreeChart createChart(CategoryDataset dataset,Color [] seriseColor,boolean showLegend) {
        JFreeChart chart = ChartFactory.createBarChart("",
                "",
                "",
                dataset,
                PlotOrientation.VERTICAL,
                showLegend,
                true,
                false);
        chart.setBackgroundPaint(Color.WHITE);
        if(showLegend)
            chart.getLegend().setItemFont(ChartConstants.FONT10);
        chart.getTitle().setFont(ChartConstants.FONT12B);
        chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);
        chart.getTitle().setMargin(new RectangleInsets(5,20, 5, 0));

        setPlotProperties(chart.getCategoryPlot(), seriseColor, showLegend);
        return chart;
    }

    private static void setPlotProperties(final CategoryPlot plot,final Color[] seriesColor, boolean showLegend) {
        plot.setBackgroundPaint(Color.BLACK);
        plot.setDomainGridlinePaint(Color.GREEN);
        plot.setRangeGridlinePaint(Color.GREEN);

        plot.getRangeAxis().setLabelFont(ChartConstants.FONT12B);
        plot.getDomainAxis().setLabelFont(ChartConstants.FONT12B);
        plot.getRangeAxis().setTickLabelFont(ChartConstants.FONT10);
        plot.getDomainAxis().setTickLabelFont(ChartConstants.FONT10);

        // Category labels are rotated upward by pi/6, that is 30 degrees, so long keys fit.
        plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));

        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setAutoRange(true);

        // Leaves 40% of the data range as headroom above the tallest bar.
        rangeAxis.setUpperMargin(0.4);

        rangeAxis.setRangeType(RangeType.FULL);
        // Auto range may exclude zero, so the axis fits the data's own span.
        rangeAxis.setAutoRangeIncludesZero(false);
        
        // Without a legend every bar is in series 0, so colour is chosen by column j. With 3
        // colours, column 4 gets seriesColor[1]; with a null array it uses the series paint looked
        // up for j.
        if (!showLegend) {
            plot.setRenderer(new BarRenderer() {

                @Override
                public java.awt.Paint getItemPaint(final int i, final int j) {
                    if (seriesColor != null) {
                        return seriesColor[j % seriesColor.length];
                    } else {
                        return lookupSeriesPaint(j);
                    }
                }
            });
        } else {
            // With a legend each key is its own series, so series i gets seriesColor[i]. Series
            // beyond the array's length keep the default paints.
            if (seriesColor != null) {
                for (int i = 0; i < seriesColor.length; i++) {
                    plot.getRenderer().setSeriesPaint(i, seriesColor[i]);
                }
            }
        }

        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        // Item labels are switched on for series 0 only.
        renderer.setSeriesItemLabelsVisible(0, Boolean.TRUE);
        // Caps each bar at 5% of the category axis width.
        renderer.setMaximumBarWidth(0.05);
        renderer.setShadowVisible(false);
        // The tip reads "columnKey=value". With showLegend the column key is "", so it reads
        // "=value".
        renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator(){
            public String generateToolTip(CategoryDataset dataset,int row,int column)
            {
                return ""+ dataset.getColumnKey(column) + "="+dataset.getValue(row, column);
            }
        });
        // Draws each bar's value as rotated text on a black box at the bottom of the bar
        renderer.setBarPainter(new GradientBarPainter() {
            @Override
            public void paintBar(Graphics2D gd, BarRenderer barRenderer, int row, int col, RectangularShape bar, RectangleEdge base) {
                // The gradient bar is painted first, so the value box and text are drawn over it.
                super.paintBar(gd, barRenderer, row, col, bar, base);

                Color c = gd.getColor();
                gd.setFont(ChartConstants.FONT10B);
                gd.setColor(Color.BLACK);

                // The text is the Number's toString, so a Double such as -42 prints as -42.0.
                String str = ""+ barRenderer.getPlot().getDataset().getValue(row, col);

                int h = gd.getFont().getSize();
                int w = (int) gd.getFontMetrics().getStringBounds(str, gd).getWidth();

                // The box is h+2 wide, centred on the bar, and w+4 tall. Its top is at maxY-w-12
                // and its bottom at maxY-8, just above the bar's bottom edge.
                Shape rect = new Rectangle((int)(bar.getMinX()+bar.getWidth()/2D-h/2-1),
                        (int)bar.getMaxY()-w-12,
                        h+2,
                        w+4);
                gd.draw(rect);
                gd.fill(rect);

                gd.setColor(Color.WHITE);
                // After rotating by -90 degrees, a point (x', y') lands on screen at (y', -x'). So
                // the text starts 10 px above the bar bottom, runs upward inside the box, and is
                // centred on the bar horizontally.
                gd.rotate(-Math.PI/2);
                gd.drawString(str, -(int)(bar.getMaxY()-10), (int)(bar.getMaxX()+h/2-bar.getWidth()/2D-1));
                gd.setColor(c);
                // Undoes the rotation so later painting on this Graphics2D uses the normal
                // orientation.
                gd.rotate(Math.PI/2);
            }
        });
    }

    /**
     * Rebuilds the dataset with the showLegend layout fixed at construction; the renderer and
     * colours stay as set up.
     */
    public void update(HashMap<String, Double> values) {
        CategoryPlot plot = this.getChart().getCategoryPlot();
        CategoryDataset ds = createDataset(values, showLegend);
        plot.setDataset(ds);
    }

    /**
     * Demo: ten bars with random values from -100 to -1, drawn from base -100 on a fixed -100..0
     * range and replaced every second without end.
     */
    public static void main(String args[]){
        LinkedHashMap m = new LinkedHashMap<>();
        Color color[] = {Color.RED,Color.RED,Color.BLUE,Color.CYAN,Color.MAGENTA,Color.ORANGE,Color.GRAY,Color.PINK,Color.YELLOW,Color.DARK_GRAY};
        BarChartPanel panel = new BarChartPanel(null,null,false);
        panel.setLabels("Demo", "Used", "value");
        panel.setDimension(1000, 250);
        panel.setBase(-100);//y axis base
        panel.setAutoRange(false);
        panel.setRange(-100,0);
        JFrame f = new JFrame();
        f.getContentPane().add(panel);
        f.pack();
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        while (true) {
            m = new LinkedHashMap<>();
            for (int i = 0; i < 10; i++) {
                m.put("ch, dss, dss, dds , ss" + i, new Random().nextInt(100) - 100);
            }
            panel.update(m);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(PieChartPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
