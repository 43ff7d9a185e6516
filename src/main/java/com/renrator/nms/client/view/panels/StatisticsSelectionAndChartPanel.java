/*
 * Builds a side-by-side view for a statistics table: on the left a scrollable list of check boxes,
 * one per chartable column, and on the right a stack of chart panels that start hidden. The
 * constructor lays out both sides, then initialization picks the columns and chart groups from the
 * table's concrete type (neighbor, radio or port). Ticking or clearing a box reaches
 * actionPerformed, which passes the box text to setChartSeriesVisible. That method maps the text
 * to an index in statisticsChartPanels and shows or hides that series there. The table reference,
 * the check-box list and the chart array are set during construction and read afterwards.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class StatisticsSelectionAndChartPanel extends JPanel implements ActionListener 
{
    /**
     * Its runtime type decides which columns get check boxes and how series names map to chart
     * panels; it is assigned only in the constructor.
     */
    private FtFrozenColumnTable table;
    private JPanel               listPanel;
    private JPanel               chartPanel;
    /**
     * Check boxes in the order they were added, which is column order; getSelectedChartNames reads
     * them in this order.
     */
    private Vector<JCheckBox>    checkBoxes = new Vector<JCheckBox>();
    /**
     * Chart panels for the current table type: five for neighbor tables, two for radio and port
     * tables, and null if the table is none of these.
     */
    private StatisticsChartPanel[] statisticsChartPanels;

    /**
     * Group ids passed to the StatisticsChartPanel constructor. They are not array positions:
     * RADIO_CHART_PANEL_GROUP1 is 5 but is stored at statisticsChartPanels[0].
     */
    public static final int NEIGHBOR_CHART_PANEL_GROUP1 = 0;
    public static final int NEIGHBOR_CHART_PANEL_GROUP2 = 1;
    public static final int NEIGHBOR_CHART_PANEL_GROUP3 = 2;
    public static final int NEIGHBOR_CHART_PANEL_GROUP4 = 3;
    public static final int NEIGHBOR_CHART_PANEL_GROUP5 = 4;
    public static final int RADIO_CHART_PANEL_GROUP1    = 5;
    public static final int RADIO_CHART_PANEL_GROUP2    = 6;
    public static final int PORT_CHART_PANEL_GROUP1     = 7;
    public static final int PORT_CHART_PANEL_GROUP2     = 8;

    /**
     * Pattern given to every chart panel's date format, producing times such as 9:05:07 with an
     * unpadded hour.
     */
    private static final String DEFAULT_DATE_FORMAT   = "H:mm:ss";
    private static final String DEFAULT_NUMBER_FORMAT = "00000";
    
    public StatisticsSelectionAndChartPanel(FtFrozenColumnTable aTable)
    {
        super();
        table = aTable;
        this.setLayout(new BorderLayout());
    
        // One-touch expansion lets the user collapse either side, and continuous layout redraws
        // the contents while the divider is dragged.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        splitPane.setPreferredSize(new Dimension(1000, 600));
        this.add(splitPane, BorderLayout.CENTER);
    
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(new JLabel(Utils.getBundleString("Table_Columns")), BorderLayout.NORTH);
        listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
        leftPanel.add(listPanel, BorderLayout.CENTER);
        splitPane.add(new JScrollPane(leftPanel));
    
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(new JLabel(Utils.getBundleString("Statistics_Charts")), BorderLayout.NORTH);
        chartPanel = new JPanel();
        chartPanel.setLayout(new BoxLayout(chartPanel, BoxLayout.Y_AXIS));
        rightPanel.add(chartPanel, BorderLayout.CENTER);
        splitPane.add(new JScrollPane(rightPanel));
        // Must run after listPanel and chartPanel exist, since it adds the check boxes and chart
        // panels to them.
        initialization(); 
    }
    
    private void initialization()
    {
        // Default titles from the table; the neighbor branch replaces them with that table's
        // charting names.
        String[] columnTitles = table.getColumnNames();
        
        if (table instanceof NeighborStatisticsTable) 
        {
            columnTitles = ((NeighborStatisticsTable) table).getChartingColNames();
            // The first four charting names are skipped, so ten charting names yield six boxes
            // (indices 4 to 9).
            for (int i = 4; i < columnTitles.length; i++)
            {
                // Container.add returns the component it was given, so the cast yields the new box
                // for registering the listener and storing it.
                JCheckBox cb = (JCheckBox) listPanel.add(new JCheckBox(columnTitles[i]));
                cb.addActionListener(this);
                checkBoxes.addElement(cb);
            }
            createNeighborStatisticsChartPanels();
        }
        else if (table instanceof RadioStatisticsTable) 
        {
            // Index 0 is skipped, and the Retransmitted_Packets and Bandwidth columns get no box;
            // titles are compared with the localized bundle text, so they must match it exactly.
            for (int i = 1; i < columnTitles.length; i++)
            {
                if (columnTitles[i].equals(Utils.getBundleString("Retransmitted_Packets")) || 
                    columnTitles[i].equals(Utils.getBundleString("Bandwidth"))) 
                    continue;
                else {
                    JCheckBox cb = (JCheckBox) listPanel.add(new JCheckBox(columnTitles[i]));
                    cb.addActionListener(this);
                    checkBoxes.addElement(cb);
                }
            }
            createRadioStatisticsChartPanels();
        }
        else if (table instanceof PortStatisticsTable) 
        {
            // As for radio tables, index 0 is skipped, but only the Bandwidth column is left out.
            for (int i = 1; i < columnTitles.length; i++)
            {
                if (columnTitles[i].equals(Utils.getBundleString("Bandwidth"))) continue;                    
                JCheckBox cb = (JCheckBox) listPanel.add(new JCheckBox(columnTitles[i]));
                cb.addActionListener(this);
                checkBoxes.addElement(cb);
            }
            createPortStatisticsChartPanels();
        }
    }

    private void createNeighborStatisticsChartPanels()
    {
        // Each panel starts hidden, gets the shared time pattern and is stacked in chartPanel in
        // array order, so index 0 sits at the top.
        statisticsChartPanels = new StatisticsChartPanel[5];

        statisticsChartPanels[0] = new StatisticsChartPanel(NEIGHBOR_CHART_PANEL_GROUP1);
        statisticsChartPanels[0].setVisible(false);
        statisticsChartPanels[0].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[0]);

        statisticsChartPanels[1] = new StatisticsChartPanel(NEIGHBOR_CHART_PANEL_GROUP2);
        statisticsChartPanels[1].setVisible(false);
        statisticsChartPanels[1].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[1]);

        statisticsChartPanels[2] = new StatisticsChartPanel(NEIGHBOR_CHART_PANEL_GROUP3);
        statisticsChartPanels[2].setVisible(false);
        statisticsChartPanels[2].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[2]);

        statisticsChartPanels[3] = new StatisticsChartPanel(NEIGHBOR_CHART_PANEL_GROUP4);
        statisticsChartPanels[3].setVisible(false);
        statisticsChartPanels[3].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[3]);

        statisticsChartPanels[4] = new StatisticsChartPanel(NEIGHBOR_CHART_PANEL_GROUP5);
        statisticsChartPanels[4].setVisible(false);
        statisticsChartPanels[4].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[4]);
    }
    
    private void createRadioStatisticsChartPanels()
    {
        // Same setup as the neighbor case, with the two radio groups.
        statisticsChartPanels = new StatisticsChartPanel[2];

        statisticsChartPanels[0] = new StatisticsChartPanel(RADIO_CHART_PANEL_GROUP1);
        statisticsChartPanels[0].setVisible(false);
        statisticsChartPanels[0].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[0]);

        statisticsChartPanels[1] = new StatisticsChartPanel(RADIO_CHART_PANEL_GROUP2);
        statisticsChartPanels[1].setVisible(false);
        statisticsChartPanels[1].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[1]);
    }
    
    private void createPortStatisticsChartPanels()
    {
        // Same setup as the neighbor case, with the two port groups.
        statisticsChartPanels = new StatisticsChartPanel[2];

        statisticsChartPanels[0] = new StatisticsChartPanel(PORT_CHART_PANEL_GROUP1);
        statisticsChartPanels[0].setVisible(false);
        statisticsChartPanels[0].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[0]);

        statisticsChartPanels[1] = new StatisticsChartPanel(PORT_CHART_PANEL_GROUP2);
        statisticsChartPanels[1].setVisible(false);
        statisticsChartPanels[1].setDateFormat(DEFAULT_DATE_FORMAT);
        chartPanel.add(statisticsChartPanels[1]);
    }
    
    /**
     * Returns the field itself, so callers reach the same panels this view uses; the result is
     * null when initialization matched no table type.
     */
    public StatisticsChartPanel[] getStatisticsChartPanels()
    {
        return statisticsChartPanels;
    }

    /**
     * Routes one series by its localized name to the chart panel that holds it and shows or hides
     * it there; a name matching no branch, or a table of another type, changes nothing. Several
     * names share a panel, so ticking both Input_Bytes and Output_Bytes on a neighbor table shows
     * two series in panel 2. The check-box text is used as chartName, so it must equal the bundle
     * string for a match.
     */
    public void setChartSeriesVisible(String chartName, boolean visible)    
    {
        if (table instanceof NeighborStatisticsTable) 
        {
            // Neighbor mapping: RSSI to 0, data rate to 1, byte counts to 2, packet counts, drops
            // and retries to 3, SNR to 4.
            if (chartName.equals(Utils.getBundleString("RSSI_(dBm)"))) 
                statisticsChartPanels[0].setChartVisible(chartName, visible);
            
            else if (chartName.equals(Utils.getBundleString("SNR_(dBm)"))) 
                statisticsChartPanels[4].setChartVisible(chartName, visible);
            
            else if (chartName.equals(Utils.getBundleString("Data_Rate_(Mps)")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            
            else if (chartName.equals(Utils.getBundleString("Input_Bytes")))
                statisticsChartPanels[2].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Output_Bytes")))
                statisticsChartPanels[2].setChartVisible(chartName, visible);
                    
            else if (chartName.equals(Utils.getBundleString("Input_Packets")))
                statisticsChartPanels[3].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Output_Packets")))
                statisticsChartPanels[3].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Packets_Dropped")))
                statisticsChartPanels[3].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Total_Retries")))
                statisticsChartPanels[3].setChartVisible(chartName, visible);
        }
        else if (table instanceof RadioStatisticsTable) 
        {
            // Radio mapping: byte counts to 0; packet, error, drop and retransmission counts to 1.
            if (chartName.equals(Utils.getBundleString("Input_Bytes")))
                statisticsChartPanels[0].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Output_Bytes")))
                statisticsChartPanels[0].setChartVisible(chartName, visible);
                    
            else if (chartName.equals(Utils.getBundleString("Input_Packets")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Output_Packets")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Receive_Errors")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Transmit_Errors")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Retransmitted_Failed_Packets")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Dropped_Packets")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("RSSI_(dBm)")))
                statisticsChartPanels[2].setChartVisible(chartName, visible);
        }
        else if (table instanceof PortStatisticsTable) 
        {
            // Port mapping: byte counts to 0; packet counts, collisions and receive errors to 1.
            if (chartName.equals(Utils.getBundleString("Input_Bytes")))
                statisticsChartPanels[0].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Output_Bytes")))
                statisticsChartPanels[0].setChartVisible(chartName, visible);
                    
            else if (chartName.equals(Utils.getBundleString("Input_Packets")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Output_Packets")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Packet_Collisions")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
            else if (chartName.equals(Utils.getBundleString("Receive_Errors")))
                statisticsChartPanels[1].setChartVisible(chartName, visible);
        }
    }
    
    /**
     * Collects the texts of ticked boxes in column order, so ticking the third box and then the
     * first still gives [first, third]; with nothing ticked the vector is empty.
     */
    public Vector<String> getSelectedChartNames()
    {
        Vector<String> vect = new Vector<String>();
        for (int i=0; i<checkBoxes.size(); i++)
        {
            if (checkBoxes.elementAt(i).isSelected())
                vect.add(checkBoxes.elementAt(i).getText());
        }        
        return vect;
    }
    
    /**
     * Only check-box events are handled; the box's selected state after the click becomes the
     * visibility flag for its series.
     */
    public void actionPerformed(ActionEvent event) 
    {
        Object obj = event.getSource();
        JCheckBox cb;
        if (obj instanceof JCheckBox) 
        {
            cb = (JCheckBox) obj; 
            if (cb.isSelected()) 
                setChartSeriesVisible(cb.getText(), true);
            else 
                setChartSeriesVisible(cb.getText(), false);
        }
    }

}
