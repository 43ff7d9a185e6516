/*
 * Holds the mobility events shown in a read-only table with four columns: time as a Date, type,
 * source and message. addRow puts each new event at index 0 and notifies listeners, then drops the
 * oldest row once the list goes over 200 entries. updateTable replaces every row with the given
 * list.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MobilityEventViewTableModel extends RenratorTableModel {
    /**
     * This limit is applied only by addRow; updateTable copies whatever list it is given.
     */
    private static final int MAX_EVENT_COUNT = 200;
    private static final String[] columns = {
            Utils.getBundleString("Time"),
            Utils.getBundleString("Event_type"),
            Utils.getBundleString("Event_Source"),
            Utils.getBundleString("Event_log_message")
    };

    private static final String[] columnTooltips = {
            Utils.getBundleString("Time"),
            Utils.getBundleString("Event_type"),
            Utils.getBundleString("Event_Source"),
            Utils.getBundleString("Event_log_message")
    };

    /**
     * Indexed by column; the panel uses the first three as preferred widths and the last as a
     * minimum width.
     */
    private static final int[] columnWidths = {250, 200, 200, 710};

    /**
     * Column 0 is typed Date so the panel's date renderer is used for it; getValueAt returns a
     * Date there.
     */
    private static final Class[] types = {
            Date.class,
            String.class,
            String.class,
            String.class           
    };
    private ArrayList<MobilityEventViewData> eventDataArry = new ArrayList<MobilityEventViewData>();

    public void updateTable(List<MobilityEventViewData> data) {
        eventDataArry.clear();
        eventDataArry.addAll(data);
    }

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Column 0 builds a new Date from the stored timestamp on each call. A bad row index or
     * missing timestamp is caught, logged and returned as null, while a column above 3 returns the
     * text "Unknown value".
     */
    public Object getValueAt(int row, int column) {
        Object value = null;
        MobilityEventViewData data = null;
        try {
            data = eventDataArry.get(row);
            switch (column) {
                case 0:
                    value = new Date(data.getEventTimestamp().getTime());
                    break;
                case 1:
                    value = data.getEventType();
                    break;
                case 2:
                    value = data.getEventSrc();
                    break;
                case 3:                 
                    value = data.getEventDesc();
                    break;
                default:
                    return "Unknown value";
            }
        } catch (Exception e) {
            Debug.print("Got invalid value " + data + " col = " + column);
        }
        return value;
    }

    public int getRowCount() {
        return eventDataArry.size();
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths() {
        return columnWidths;
    }

    public void addRow(MobilityEventViewData rowData) {
        int rowIndex = 0;
        // Newest events go first. With 200 rows already held, this makes 201, so removeLastRow
        // then deletes index 200 and reports that deletion.
        eventDataArry.add(0, rowData);
        fireTableRowsInserted(rowIndex, rowIndex);

        if (eventDataArry.size() > MAX_EVENT_COUNT) {
            removeLastRow();
        }
    }

    /**
     * The list must not be empty here; on an empty list the index is -1 and remove throws.
     */
    public void removeLastRow() {
        int rowIndex = eventDataArry.size() - 1;
        eventDataArry.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

   

}
