/*
 * Shows each channel-to-mode entry of a map as a two-column row (mode, then channel) in a
 * frozen-column table, and builds an action that opens a status dialog holding this panel. The
 * constructor stores the map and parent, then initData builds the model, lays out the table, fills
 * and styles it, and finally creates the action. registerKeystroke binds that action to Ctrl+N on
 * the parent panel, so it relies on the constructor having already run setActionListener.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.model.NolTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class NolDetailsPanel extends JPanel
{

    private FtFrozenColumnTable nolTablePanel;
    private NolTableModel nolTableModel;
    private Map<Short, String> modeNolMap;
    private JPanel parent;
    private ActionListener action;
    private JPanel orderPanel;

    public NolDetailsPanel(JPanel parent,Map<Short, String> modeNolMap)
    {
        // The map must be stored before initData runs, because getNolData reads it to build both
        // the model and the table rows.
        this.modeNolMap = modeNolMap;
        this.parent=parent;
        initData();
    }

    /**
     * The order matters: initComponents reads column names and widths from nolTableModel, and the
     * cast below needs the orderPanel that initComponents creates.
     */
    private void initData()
    {
        //create the table model;
        nolTableModel = new NolTableModel(getNolData());

        //Initialize the components.
        initComponents();

        //set-up the NOL table panel
        nolTablePanel = (FtFrozenColumnTable) orderPanel;
        // getNolData builds a new array on each call, so the table gets its own rows rather than
        // the array passed to the model.
        nolTablePanel.setData(getNolData());

        nolTablePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nolTablePanel.setAutoCreateRowSorter(true);
        nolTablePanel.setTableColumnResizable(true);
        nolTablePanel.setTableColumnReorderingAllowed(true);
        javax.swing.table.JTableHeader mainHeader = nolTablePanel.getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        nolTablePanel.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        javax.swing.table.JTableHeader frozenHeader = nolTablePanel.getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        setActionListener();
    }

    private void setActionListener()
    {
        action = new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {

                NmsView nv = NmsView.getInstance();
                Frame topFrame = (nv != null) ? nv : null;
                // The dialog is parented to the main view frame when one exists, otherwise to
                // null, and it receives this panel as its content.
                StatusDialog d = new StatusDialog(topFrame, true,Utils.getBundleString("NOL_list"),NolDetailsPanel.this);
                d.setVisible(true);

            }
        };
    }

    public ActionListener getAction()
    {
        return action;
    }

    /**
     * Each map key becomes a row of mode then channel text; for example, {3 -> "A", 7 -> "B"}
     * gives ["A","3"] and ["B","7"]. Row order follows the key set's iteration order, and an empty
     * map gives a zero-row array.
     */
    private String[][] getNolData()
    {
        Set<Short> chanSet = modeNolMap.keySet();
        String[][] data = new String[chanSet.size()][2];
        int i = 0;
        for (Iterator<Short> itr = chanSet.iterator(); itr.hasNext();)
        {
            Short channel = itr.next();
            String mode = modeNolMap.get(channel);
            data[i][0] = mode;
            data[i][1] = String.valueOf(channel);
            i++;
        }
        return data;
    }

    /** Creates the NOL table and lays it out in the panel.
     */
    private void initComponents()
    {


        orderPanel = new FtFrozenColumnTable(nolTableModel.getColumns(), nolTableModel.getColumnsWidths(), 0);
        setLayout(new java.awt.BorderLayout());

        // Minimum, preferred and maximum are all set to 343 by 100, so the layout keeps the table
        // at that size.
        orderPanel.setMaximumSize(new java.awt.Dimension(343, 100));
        orderPanel.setMinimumSize(new java.awt.Dimension(343, 100));
        orderPanel.setPreferredSize(new java.awt.Dimension(343, 100));
        add(orderPanel,java.awt.BorderLayout.CENTER);

    }

    public void registerKeystroke()
    {
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK);
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+N fire the action whenever any component in the
        // parent's window has focus.
        parent.registerKeyboardAction(action, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

}
