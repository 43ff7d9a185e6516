/*
 * Runs an SQL query into a JDBCCategoryDataset and shows it in a Swing chart panel, built with
 * createLineChart and then drawn with a bar renderer. createDataset picks one of two connection
 * managers via DbConnectionMgr.isUseDbFlag, runs the query and gives the connection back. The
 * constructor keeps the plot's dataset in a field, and update reruns a query into a new dataset
 * and swaps it into the plot. The other methods restyle the renderer, axes, legend and size, and
 * getQueryString appends equality conditions to a base query.
 */
package com.renrator.nms.client.chart;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.sql.Connection;
import java.util.Properties;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.jdbc.JDBCCategoryDataset;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleInsets;

public class XYChartPanel extends ChartPanel {

    /**
     * update keeps this field equal to the dataset the plot is drawing, and refresh and
     * setAllSeriesVisible rely on that.
     */
    JDBCCategoryDataset jDBCCategoryDataset;

    public XYChartPanel(String query) {
        super(createChart(createDataset(query)));
        // The cast holds because createDataset produces a JDBCCategoryDataset.
        this.jDBCCategoryDataset = (JDBCCategoryDataset) getChart().getCategoryPlot().getDataset();
        setBackground(Color.WHITE);
        setPopupMenu(null);
        setMouseZoomable(false);
        this.setLayout(new BorderLayout());

    }

    /**
     * Returns null if no connection comes back or if opening one throws. If the query itself
     * throws, the error is logged and the dataset object created before it is still returned.
     */
    private static JDBCCategoryDataset createDataset(String query) {
        // Get a connection to the db

        Connection con = null;
        JDBCCategoryDataset jDBCCategoryDataset = null;

        try {
            // The flag is read again in the finally block so the connection returns to the manager
            // it came from, which assumes the flag doesn't change meanwhile.
            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.initializeDatabaseConnections(false);
                con = DbConnectionMgr.beginDbTransaction();
            } else {
                LiteDbConnectionMgr.initializeDatabaseConnections();
                con = LiteDbConnectionMgr.getConnection();
            }
            if (con != null) {
                // Create a JDBCCategory dataset
                jDBCCategoryDataset = new JDBCCategoryDataset(con);
                // The finally returns the connection even when executeQuery throws.
                try {
                    // Execute a query to fetch the data
                    jDBCCategoryDataset.executeQuery(query);
                } finally {
                    if (DbConnectionMgr.isUseDbFlag()) {
                        DbConnectionMgr.endDbTransaction(con, 1);
                    } else {
                        LiteDbConnectionMgr.releaseConnection(con, 1);
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return jDBCCategoryDataset;
    }

    /**
     * Reads the dataset's row and column counts straight away, so it needs a non-null dataset.
     */
    private static JFreeChart createChart(final JDBCCategoryDataset dataset) {

        String[][] dataForDetailsTablePanel = new String[dataset.getRowCount()][dataset.getColumnCount()];
        for (int i = 0; i < dataset.getRowCount(); i++) {
            for (int j = 0; j < dataset.getColumnCount(); j++) {
                dataForDetailsTablePanel[i][j] = "" + dataset.getValue(i, j);
            }
        }

        // Vertical orientation, with the legend and tooltips on and URLs off.
        final JFreeChart chart = ChartFactory.createLineChart("", "", "", dataset, PlotOrientation.VERTICAL, true, true,
                false);

        chart.getLegend().setItemFont(ChartConstants.FONT10);
        chart.getCategoryPlot().getRangeAxis().setLabelFont(ChartConstants.FONT12B);
        chart.getCategoryPlot().getDomainAxis().setLabelFont(ChartConstants.FONT12B);
        chart.getCategoryPlot().getRangeAxis().setTickLabelFont(ChartConstants.FONT10);
        chart.getCategoryPlot().getDomainAxis().setTickLabelFont(ChartConstants.FONT10);
        chart.getTitle().setFont(ChartConstants.FONT12B);
        chart.getTitle().setHorizontalAlignment(HorizontalAlignment.LEFT);
        chart.getTitle().setMargin(new RectangleInsets(5D, 20D, 5D, 0D));

        CategoryPlot plot = chart.getCategoryPlot();
        // plot rendering options...
        plot.setBackgroundPaint(ChartConstants.PLOT_BACKGROUND_COLOR);
        plot.setDomainGridlinePaint(ChartConstants.GRIDLINE_COLOR);
        plot.setRangeGridlinePaint(ChartConstants.GRIDLINE_COLOR);

        plot.getDomainAxis();

        ValueAxis vaxis = plot.getRangeAxis();
        // On a vertical plot an inverted value axis draws larger values lower down.
        vaxis.setInverted(true);
        vaxis.setAutoRange(true);

        // Replaces the line renderer from createLineChart, so each value draws as a bar;
        // setShapesVisible casts the renderer back to BarRenderer.
        BarRenderer renderer = new BarRenderer();

        renderer.setBaseSeriesVisible(true);
        renderer.setBaseCreateEntities(true);
        plot.setRenderer(renderer);

        return chart;
    }

    /**
     * Replaces the data rather than adding to it: the new query's rows fully define the chart.
     */
    public void update(String query) {
        this.jDBCCategoryDataset = createDataset(query);
        getChart().getCategoryPlot().setDataset(this.jDBCCategoryDataset);
    }

    /**
     * With bars this base flag shows or hides every series at once.
     */
    public void setShapesVisible(boolean shapesVisible) {
        ((BarRenderer) (Object) getChart().getCategoryPlot().getRenderer()).setBaseSeriesVisible(shapesVisible);
    }

    public void setSeriesVisible(String series, boolean visible) {
    }

    /**
     * The dataset's rows are the renderer's series indexes, so the loop walks the rows.
     */
    public void setAllSeriesVisible(boolean visible) {
        for (int i = 0; i < jDBCCategoryDataset.getRowCount(); i++) {
            getChart().getCategoryPlot().getRenderer().setSeriesVisible(i, visible);
        }
    }

    public void setBaseSeriesVisible(boolean visible) {
        getChart().getCategoryPlot().getRenderer().setBaseSeriesVisible(visible);
    }

    /**
     * Empties the current dataset in place, so the plot shows nothing until update runs a query.
     */
    public void refresh() {
        jDBCCategoryDataset.clear();
    }

    public void setDimension(int width, int height) {
        this.setPreferredSize(new Dimension(width, height));
        this.setMinimumSize(new Dimension(width, height));
    }

    public void setShowLegend(boolean visible) {
        getChart().getLegend().setVisible(visible);
    }

    public void setTimeAxisRange(int seconds) {
    }

    public double getRangeMin() {
        return getChart().getCategoryPlot().getRangeAxis().getRange().getLowerBound();
    }

    public double getRangeMax() {
        return getChart().getCategoryPlot().getRangeAxis().getRange().getUpperBound();
    }

    /**
     * Fixed bounds here replace the auto range set in createChart.
     */
    public void setRange(double rangeMin, double rangeMax) {
        getChart().getCategoryPlot().getRangeAxis().setRange(rangeMin, rangeMax);
    }

    public void setLabels(String titleLabel, String timeAxisLabel, String valueAxisLabel) {
        getChart().setTitle(titleLabel);
        getChart().getCategoryPlot().getRangeAxis().setLabel(valueAxisLabel);
        // The second argument labels the category axis.
        getChart().getCategoryPlot().getDomainAxis().setLabel(timeAxisLabel);
    }

    /**
     * Color i goes to series (row) index i, and a null array changes nothing.
     */
    public void setSeriesColor(Color[] color) {
        CategoryItemRenderer renderer = getChart().getCategoryPlot().getRenderer();
        if (color != null) {
            for (int i = 0; i < color.length; i++) {
                renderer.setSeriesPaint(i, color[i]);
            }
        }
    }

    /**
     * Demo: charts one full-table query once in a frame, with no refresh loop.
     */
    public static void main(String[] args) {

        String query = "SELECT * FROM RATFOOTPRINT";

        Color color[] = {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.GRAY, Color.PINK, Color.YELLOW, Color.WHITE};

        XYChartPanel xYChartPanel = new XYChartPanel(query);
        xYChartPanel.setLabels("Average", "timestamp", "rssi");
        xYChartPanel.setSeriesColor(color);

        JFrame frame = new JFrame();
        frame.getContentPane().add(xYChartPanel);
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        int i = 0;
    }

    /**
     * Each property becomes a name = value condition placed after mainQuery, so mainQuery must end
     * where the first condition can start. Keys must be Strings or the cast throws, values are
     * inserted as their text, and the condition order follows the Properties iteration order.
     */
    public static String getQueryString(String mainQuery, Properties properties) {


        String finalQuery = mainQuery;
        String extraQuery = "";
        int index = 0;
        // index counts the conditions already written, so AND goes only between them and never
        // before the first.
        for (Object key : properties.keySet()) {

            if (index > 0) {
                finalQuery = finalQuery + " AND ";
            }
            String name = (String) key;
            String value = properties.get(key) + extraQuery;
            finalQuery = finalQuery + extraQuery + name + " = " + value + " ";
            index++;
        }

        // Prints every built query to standard output.
        System.out.println("query=" + finalQuery);
        return finalQuery + extraQuery;
    }
}
