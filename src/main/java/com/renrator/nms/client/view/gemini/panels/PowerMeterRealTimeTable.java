/*
 * Shows power meter readings in a four-column frozen-column table with single-row selection,
 * resizable and reorderable columns, and no vertical scroll bar. The header colours of both the
 * frozen and the main inner table come from the NMS look and feel, and mouse listeners are
 * attached to both inner tables. main is a stand-alone demo that refreshes one row with random
 * numbers every two seconds.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.chart.PieChartPanel;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.JTableHeader;

/**
 * This table is used to display channels with the average max RSSI.
 */
public class PowerMeterRealTimeTable extends FtFrozenColumnTable {
    
    /**
     * Names and widths are matched by index, so both arrays must keep the same length and order.
     */
    private static final String COLUMN_NAMES[] = new String[]{"Channel", "Average Power Level (dBm)", "Power Level (dBm)", "High Power Source"};
    
    private static final int COLUMN_WIDTHS[] = new int[]{150, 175, 125, 150};

    PowerMeterRealTimeTable(Object[][] data) {
        super(data, COLUMN_NAMES, COLUMN_WIDTHS, 1);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setTableColumnResizable(true);
        setTableColumnReorderingAllowed(true);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // overriding the default table header colors with the NMS look and feel colors
        JTableHeader mainHeader = getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        JTableHeader frozenHeader = getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
    }

    /**
     * Listeners go to the two inner tables instead of this wrapper, so clicks on either part of a
     * row reach them.
     */
    @Override
    public void addMouseListener(MouseListener listener) {
        getFrozenTable().addMouseListener(listener);
        getMainTable().addMouseListener(listener);
    }
    
    public static void main(String[] args) {
        JFrame f = new JFrame();
        JPanel p = new JPanel();
        // The array is a String[][] behind an Object[][] type, so storing anything other than a
        // String throws ArrayStoreException.
        Object[][] data = new String[1][4];
        data[0][0] = "a";
        data[0][1] = "b";
        data[0][2] = "c";
        data[0][3] = "d";
        PowerMeterRealTimeTable pmt = new PowerMeterRealTimeTable(data);
        pmt.setPreferredSize(new Dimension(600, 100));
        p.add(pmt);
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        
        // Loops until the process ends, writing values from 0 to 99 as text every 2 s and pushing
        // them through setData; an interrupt is only logged, and the loop carries on.
        while (true) {
            data[0][0] = "" + new Random().nextInt(100);
            data[0][1] = "" + new Random().nextInt(100);
            data[0][2] = "" + new Random().nextInt(100);
            data[0][3] = "" + new Random().nextInt(100);
            pmt.setData(data);
            try {
                Thread.sleep(2000);
            }
            catch (InterruptedException ex) {
                Logger.getLogger(PieChartPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
