/*
 * Wraps one time-series line chart that plots a fixed group of statistics columns, with time as
 * the first column. The constructor picks the column labels from the group number, builds an empty
 * chart with every series hidden, and turns off zooming and the popup menu. Callers switch single
 * series on or off by their localized names through setChartVisible, which also hides the whole
 * panel when no series is left visible. Data arrives either one realtime row at a time, kept in a
 * rolling window of RESOLUTION + 1 rows, or as a complete historical matrix that replaces what is
 * shown.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtXYChartPanel;
import com.renrator.common.gui.view.panels.FtXYDataset;
import com.renrator.nms.client.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public class StatisticsChartPanel extends JPanel {
    /**
     * One of the group constants from StatisticsChartDialog. It is read twice: in the constructor
     * to choose the column labels, and in setChartVisible to map a series name to its index.
     */
    private int groupNumber;
    private FtXYChartPanel xyChartPanel;
    /**
     * Index 0 is always the Time label and the value columns follow in order. The series indices
     * used in setChartVisible count from the first name after Time, so for PORT_CHART_PANEL_GROUP2
     * series 2 is Packet_Collisions.
     */
    private String[] columnNames;
    /**
     * Rolling window of realtime rows used only by the Object[] overload of updateXYChart; the
     * historical overloads never read or clear it.
     */
    private LinkedList<Object[]> linkedList;
    /**
     * The realtime window holds at most RESOLUTION + 1 rows, which is 11 here.
     */
    public static final int RESOLUTION = 10;
    
    public StatisticsChartPanel(int aGroupNumber) {
        groupNumber = aGroupNumber;
        linkedList = new LinkedList<Object[]>();
        
        // A group number outside the nine constants matches no case and leaves columnNames null,
        // so construction fails at the latest where the series loop reads columnNames.length.
        switch(groupNumber){
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP1 :
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("RSSI_(dBm)")};
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP2 :
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("Data_Rate_(Mps)")};
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP3 :
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes")};
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP4 :
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"), 
                                    Utils.getBundleString("Packets_Dropped"), Utils.getBundleString("Total_Retries")};
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP5: 
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("SNR_(dBm)")};
                break;
            case StatisticsChartDialog.RADIO_CHART_PANEL_GROUP1:
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes")};
                break;
            case StatisticsChartDialog.RADIO_CHART_PANEL_GROUP2:
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"), 
                                    Utils.getBundleString("Receive_Errors"), Utils.getBundleString("Transmit_Errors"), Utils.getBundleString("Retransmitted_Failed_Packets"),
                                    Utils.getBundleString("Packets_Dropped")};
                break;
            case StatisticsChartDialog.PORT_CHART_PANEL_GROUP1:
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes")};
                break;
            case StatisticsChartDialog.PORT_CHART_PANEL_GROUP2:
                columnNames = new String[]{Utils.getBundleString("Time"), Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"), 
                                    Utils.getBundleString("Packet_Collisions"), Utils.getBundleString("Receive_Errors")};
                break;
        }

        // The first dataset carries only the column labels and no rows; every updateXYChart call
        // later replaces it with a new one.
        FtXYDataset dataset = new FtXYDataset(columnNames);
        // JFreeChart arguments: empty title, the localized Time label on the domain axis, no
        // range-axis label, then legend on, tooltips on and URLs off.
        JFreeChart chart = ChartFactory.createTimeSeriesChart("", Utils.getBundleString("Time"), "", dataset, true, true, false);
        xyChartPanel = new FtXYChartPanel(chart);
        xyChartPanel.setRenderer(new XYLineAndShapeRenderer());

        //---- XYChartPanel ----
        xyChartPanel.setDisplayToolTips(true);
        // Mouse, domain and range zooming are all disabled and the popup menu is removed below, so
        // the user can neither rescale nor reset the view; the axes are controlled only by auto
        // range and the setters of this class.
        xyChartPanel.setMouseZoomable(false);
        xyChartPanel.setDomainZoomable(false);
        xyChartPanel.setRangeZoomable(false);
        xyChartPanel.setFillZoomRectangle(false);
        xyChartPanel.setBackgroundPaint(Color.BLACK);
        xyChartPanel.setDomainGridlinePaint(Color.WHITE);
        xyChartPanel.setRangeGridlinePaint(Color.WHITE);
        xyChartPanel.setSeriesStroke(2.0f);
        xyChartPanel.setUseFillPaint(true);
        xyChartPanel.setBaseShapesVisible(true);
        // Both axes rescale to fit the data until setRange or setFixedAutoRange overrides them.
        xyChartPanel.getDomainAxis().setAutoRange(true);
        xyChartPanel.getRangeAxis().setAutoRange(true);        
        xyChartPanel.setDomainCrosshairVisible(true);
        xyChartPanel.setRangeCrosshairVisible(true);
        xyChartPanel.getPlot().setRangeCrosshairPaint(Color.YELLOW);
        xyChartPanel.getPlot().setDomainCrosshairPaint(Color.YELLOW);
        
        xyChartPanel.setPopupMenu(null);
        xyChartPanel.setMouseZoomable(false);
        
        // Hides indices 0 to columnNames.length - 2, one for each label after Time, so the chart
        // is blank until setChartVisible switches a series on.
        for (int i = 0; i < columnNames.length-1; i++) xyChartPanel.setSeriesVisible(i, false);
        xyChartPanel.getPlot().getRangeAxis().setAutoRange(true);

        setLayout(new BorderLayout());
        add(xyChartPanel, BorderLayout.CENTER);
    }
    
    @Override
    public void addMouseMotionListener(MouseMotionListener l) {
        xyChartPanel.addMouseMotionListener(l);
    }
    
    /**
     * Updates realtime charts by add data to the chart panel.
     * @param data A <code>Object[]</code> containing the data values.
     */
    public void updateXYChart(Object[] data) {
        // Appends first and then trims, keeping the window at 11 rows: with 11 rows already held,
        // the 12th add makes the size 12, which exceeds 11, so the oldest row is dropped.
        linkedList.addLast(data);
        if(linkedList.size() > RESOLUTION + 1) linkedList.removeFirst();
        // A new dataset is built from the whole window on every sample rather than mutating the
        // old one.
        xyChartPanel.setDataset(new FtXYDataset(linkedList, columnNames));
    }
        
    /**
     * Updates historical charts by setting data in the chart panel.
     * @param data A <code>Object[][]</code> containing the data values.
     */
    public void updateXYChart(Object[][] data) {
        // Replaces the shown data completely and leaves the realtime window untouched.
        FtXYDataset dataset = new FtXYDataset (data, columnNames);
        xyChartPanel.setDataset(dataset); 
    }
    
    public void updateXYChart(Object[][] data, String columnName) {
        // Builds a two-column dataset from the Time label and the given name, so the chart holds a
        // single series at index 0 whatever the group.
        FtXYDataset dataset = new FtXYDataset(data, new String[]{Utils.getBundleString("Time"), columnName});
        xyChartPanel.setDataset(dataset); 
    }
    
    public void setRange(double lower, double upper){
        // Sets a fixed Y range; in JFreeChart this switches the axis's auto range off, so the
        // constructor's auto-range setting no longer applies.
        xyChartPanel.getRangeAxis().setRange(lower, upper);
    }
    
    public void setFixedAutoRange(double range){
        // Makes domain auto range show a window of this fixed width that follows the latest data,
        // measured in axis units, which are milliseconds for a time axis.
        xyChartPanel.getDomainAxis().setFixedAutoRange(range);
    }

    public void setInverted(boolean domain){
        // When true the time axis runs from right to left.
        xyChartPanel.getDomainAxis().setInverted(domain);
    }
    
    /**
     * Change visibility of a single chart in a group of charts.
     * @param chartName String
     * @param visible boolean
     */
    public void setChartVisible(String chartName, boolean visible){      
        
        // Names are compared with the localized bundle strings, so callers must pass the same
        // translated text; a name that matches nothing changes no series but still goes through
        // the visibility check below.
        switch(groupNumber){
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP1 :
                if(chartName.equals(Utils.getBundleString("RSSI_(dBm)"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                else if(chartName.equals(Utils.getBundleString("SNR_(dBm)"))) xyChartPanel.setSeriesVisible(1, visible); //series 1
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP2 :
                if(chartName.equals(Utils.getBundleString("Data_Rate_(Mps)"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP3 :
                if(chartName.equals(Utils.getBundleString("Input_Bytes"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                else if(chartName.equals(Utils.getBundleString("Output_Bytes"))) xyChartPanel.setSeriesVisible(1, visible); //series 1
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP4 : 
                if(chartName.equals(Utils.getBundleString("Input_Packets"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                else if(chartName.equals(Utils.getBundleString("Output_Packets"))) xyChartPanel.setSeriesVisible(1, visible); //series 1
                else if(chartName.equals(Utils.getBundleString("Packets_Dropped"))) xyChartPanel.setSeriesVisible(2, visible); //series 2
                else if(chartName.equals(Utils.getBundleString("Total_Retries"))) xyChartPanel.setSeriesVisible(3, visible); //series 3
                break;
            case StatisticsChartDialog.NEIGHBOR_CHART_PANEL_GROUP5 : 
                if(chartName.equals(Utils.getBundleString("SNR_(dBm)"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                break;
            case StatisticsChartDialog.RADIO_CHART_PANEL_GROUP1:
                if(chartName.equals(Utils.getBundleString("Input_Bytes"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                else if(chartName.equals(Utils.getBundleString("Output_Bytes"))) xyChartPanel.setSeriesVisible(1, visible); //series 1
                break;
            case StatisticsChartDialog.RADIO_CHART_PANEL_GROUP2:
                if(chartName.equals(Utils.getBundleString("Input_Packets"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                else if(chartName.equals(Utils.getBundleString("Output_Packets"))) xyChartPanel.setSeriesVisible(1, visible); //series 1
                else if(chartName.equals(Utils.getBundleString("Receive_Errors"))) xyChartPanel.setSeriesVisible(2, visible); //series 2
                else if(chartName.equals(Utils.getBundleString("Transmit_Errors"))) xyChartPanel.setSeriesVisible(3, visible); //series 3
                else if(chartName.equals(Utils.getBundleString("Retransmitted_Failed_Packets"))) xyChartPanel.setSeriesVisible(4, visible); //series 4
                else if(chartName.equals(Utils.getBundleString("Dropped_Packets"))) xyChartPanel.setSeriesVisible(5, visible); //series 5
                break;
            case StatisticsChartDialog.PORT_CHART_PANEL_GROUP1:
                if(chartName.equals(Utils.getBundleString("Input_Bytes"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                else if(chartName.equals(Utils.getBundleString("Output_Bytes"))) xyChartPanel.setSeriesVisible(1, visible); //series 1
                break;
            case StatisticsChartDialog.PORT_CHART_PANEL_GROUP2:
                if(chartName.equals(Utils.getBundleString("Input_Packets"))) xyChartPanel.setSeriesVisible(0, visible); //series 0
                else if(chartName.equals(Utils.getBundleString("Output_Packets"))) xyChartPanel.setSeriesVisible(1, visible); //series 1
                else if(chartName.equals(Utils.getBundleString("Packet_Collisions"))) xyChartPanel.setSeriesVisible(2, visible); //series 2
                else if(chartName.equals(Utils.getBundleString("Receive_Errors"))) xyChartPanel.setSeriesVisible(3, visible); //series 3
                break;
        }
        
        // The panel stays shown as long as any series in its group is visible. For a three-label
        // group such as PORT_CHART_PANEL_GROUP1 it checks indices 0 and 1, and it hides itself
        // only when both are off.
        for (int i = 0; i < columnNames.length - 1; i++) {
            if(xyChartPanel.isSeriesVisible(i)){
                setVisible(true);
                return;
            }
        }
        
        setVisible(false);
    }
    
    /**
     * Gives callers direct access to the inner chart for settings this class does not wrap.
     */
    public FtXYChartPanel getXYChartPanel(){
        return xyChartPanel;
    }
    
    public void traceHorizontalAxis(int id){
        // Passes straight through to the inner chart panel with the same id.
        xyChartPanel.traceHorizontalAxis(id);
    }
    
    public void setDateFormat(String format){
        // Passes straight through; the format string is applied by the inner chart panel.
        xyChartPanel.setDateFormat(format);
    }
    
    /**
     * Set the format of numbers in the RangeAxis, that is the Y axis.
     * @param format
     */
    public void setNumberFormat(String format){
        // Passes straight through to the inner chart panel, which applies the format to the Y
        // axis.
        xyChartPanel.setNumberFormat(format);
    }
}
