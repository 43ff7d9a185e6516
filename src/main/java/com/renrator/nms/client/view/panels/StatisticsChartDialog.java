/*
 * Opens one statistics chart window per network node and keeps it on screen until the user closes
 * it. getStatisticsChartDialog looks the node's IP up in a static map and constructs a new frame
 * only when none is open. The constructor builds a bottom-tabbed pane holding a
 * RealtimeChartPanel, sets the title from the selected table row, then packs and shows itself.
 * Closing the window stops the realtime panel, removes the map entry and disposes the frame, so
 * the next request for that node builds a fresh window.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class StatisticsChartDialog extends JFrame {
    /**
     * Shared by every instance and keyed by node IP, so each node has at most one open chart
     * window; entries are removed only by the window-closing listener.
     */
    private static HashMap<Integer, StatisticsChartDialog> chartMap = new HashMap<Integer, StatisticsChartDialog>();
    private RealtimeChartPanel realtimeChartPanel;
    private HistoricalChartPanel historicalChartPanel;
    /**
     * Kept so the closing listener can remove this frame's own map entry; -1 is replaced in the
     * constructor before the frame is shown.
     */
    private int nodeIp = -1;
    private int chartType = -1;
    
    //======= GROUPS OF CHARTS ===================================================
    
    public static final int NEIGHBOR_CHART_PANEL_GROUP1 = 0;
    public static final int NEIGHBOR_CHART_PANEL_GROUP2 = 1;
    public static final int NEIGHBOR_CHART_PANEL_GROUP3 = 2;
    public static final int NEIGHBOR_CHART_PANEL_GROUP4 = 3;
    public static final int NEIGHBOR_CHART_PANEL_GROUP5 = 4;
    public static final int RADIO_CHART_PANEL_GROUP1 = 5;
    public static final int RADIO_CHART_PANEL_GROUP2 = 6;
    public static final int PORT_CHART_PANEL_GROUP1 = 7;
    public static final int PORT_CHART_PANEL_GROUP2 = 8;

    /**
     * If a window already exists for the node it is returned as is, and type, table and
     * selectedRow are ignored, so its title and chart type stay those of its first request.
     */
    public static StatisticsChartDialog getStatisticsChartDialog(NmsNode nmsNode, int type, FtFrozenColumnTable table, int selectedRow) {
        if(!chartMap.containsKey(nmsNode.getNodeIp())) {
            StatisticsChartDialog chartDialog = new StatisticsChartDialog(nmsNode, type, table, selectedRow);
            chartMap.put(nmsNode.getNodeIp(), chartDialog);
        }
        return chartMap.get(nmsNode.getNodeIp());        
    }
    
    public StatisticsChartDialog(NmsNode nmsNode, int type, FtFrozenColumnTable table, int selectedRow) {
        // The default JFrame content pane is a JPanel with BorderLayout, which is why the cast and
        // the BorderLayout.CENTER constraint below work.
        JPanel contentPanel = (JPanel)getContentPane(); 
        nodeIp = nmsNode.getNodeIp();
        chartType = type;
        
        //---- Tab Pane
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        
        //---- Realtime Charts Panel
        realtimeChartPanel = new RealtimeChartPanel(nmsNode, table, selectedRow);
        tabbedPane.add(Utils.getBundleString("Realtime_Charts"), realtimeChartPanel);
        contentPanel.add(tabbedPane, BorderLayout.CENTER);
        
        //---- Set Title of Statistics Charts Panel
        if(table instanceof NeighborStatisticsTable){
            // Reads column 0 as the radio number and column 1 as the neighbor node from the
            // selected row; a table of any other type leaves the frame untitled.
            setTitle(Utils.getBundleString("Neighbor_Statistics_Charts") + "    " + nmsNode.toString() +
                    " : " + Utils.getBundleString("Radio_Number") + ": " + table.getValueAt(selectedRow, 0) + 
                    "    " + Utils.getBundleString("Neighbor_Node") + ": " + table.getValueAt(selectedRow, 1));
        }else if(table instanceof RadioStatisticsTable){
            setTitle(Utils.getBundleString("Radio_Statistics_Charts") + "    " + nmsNode.toString() +
                    " : " + Utils.getBundleString("Radio_Number") + ": " + table.getValueAt(selectedRow, 0));
        }else if(table instanceof PortStatisticsTable){
            setTitle(Utils.getBundleString("Port_Statistics_Charts") + "    " + nmsNode.toString() +
                    " : " + Utils.getBundleString("Port") + ": " + table.getValueAt(selectedRow, 0));
        }
        
        //---- WindowAdapter ----
        addWindowListener(new WindowAdapter() {
            // Stops the realtime panel before disposing the frame, and removes the map entry so
            // getStatisticsChartDialog will build a new window for this node.
            public void windowClosing(WindowEvent e) {
                getRealtimeChartPanel().stopActionPerformed();
                setVisible(false);
                chartMap.remove(nodeIp);
                dispose();
            }
        });
        
        // The frame shows itself here, so the factory method always hands back a visible window.
        pack();
        setVisible(true);
    }
    
    public RealtimeChartPanel getRealtimeChartPanel() {
        return realtimeChartPanel;
    }

    public HistoricalChartPanel getHistoricalChartPanel() {
        return historicalChartPanel;
    }

    /**
     * Returns the type given at construction; reusing an open window does not change it.
     */
    public int getChartType() {
        return chartType;
    }
}
