/*
 * Supplies a read-only three-column table of alarm events, loaded once when the model is built,
 * either through the remote config object or from the local FaultEventCollection and
 * FaultSeverityCollection singletons. Each row is a FaultEventInfo shown as its name, a severity
 * label looked up by number in the severity collection held in fsc, and an alarm-type label from
 * AlarmEventMappingPanel. Rows can later be added or removed one at a time, and each change fires
 * the matching table event so attached views redraw.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;

public class AlarmEventMappingTableModel extends RenratorTableModel {

    /**
     * Row store in model order: table row n is element n of this list.
     */
    ArrayList<FaultEventInfo> eventInfoArray = new ArrayList<FaultEventInfo>();

    private static final String[] columns = { MrmGuiUtils.getBundleString("Alarm_Name"), MrmGuiUtils.getBundleString("Severity_Type"),
            MrmGuiUtils.getBundleString("Alarm_Type") };
    
    private static final String[] columnTooltips = { MrmGuiUtils.getBundleString("Alarm_Name"), MrmGuiUtils.getBundleString("Severity_Type"),
            MrmGuiUtils.getBundleString("Alarm_Type") };

    private static final int[] columnWidths = { 50, 50, 50 };

    private static final Class[] types = { String.class, String.class, String.class };

    /**
     * Set only by the constructor and read by getSeverityStringForInt for every severity cell.
     */
    private FaultSeverityCollection fsc = null;

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Class getColumnClass(int column) {
        return types[column]; 
    }

    /**
     * A RemoteException is printed and leaves the list as filled so far. Any other exception, such
     * as a null collection, resets the list to empty so the table shows no rows.
     */
    public AlarmEventMappingTableModel(boolean useRmi) {

        try {
            FaultEventCollection fec = null;
            if (useRmi) {
                INmsConfigRemote nmsRemote = NmsRmiUtil.getRmiRemoteObject();
                fec = nmsRemote.getFaultsEventCollection(RenratorUtil.getClientId());
                fsc = nmsRemote.getFaultsSeverityCollection(RenratorUtil.getClientId());
            } else {
                fec = FaultEventCollection.getInstance();
                fsc = FaultSeverityCollection.getInstance();
            }

            // Rows follow the iteration order of the event map's values, not any sort by name.
            Collection c = fec.getFaultEvent().values();

            for (Iterator it = c.iterator(); it.hasNext();) {

                FaultEventInfo fvi = (FaultEventInfo) it.next();
                eventInfoArray.add(fvi);
                
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            eventInfoArray = new ArrayList<FaultEventInfo>();
        }
    }

    public void removeRow(int row) {
        eventInfoArray.remove(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Removing index 0 repeatedly fires one delete event per row, so with 3 rows three events for
     * row 0 go out.
     */
    public void removeAllRows() {
        while (eventInfoArray.size() > 0) {
            removeRow(0);
        }
    }

    public void addRow(FaultEventInfo fvEventInfo) {
        // Taken before the add, so it is the index the new row lands at: with 3 rows the new row
        // is 3 and the insert event covers 3..3.
        int lastRow = getRowCount();
        eventInfoArray.add(fvEventInfo);
        fireTableRowsInserted(lastRow, lastRow);
    }

    public void addFei(FaultEventInfo fvEventInfo) {

        addRow(fvEventInfo);
    }

    public FaultEventInfo getFei(int row) {

        return eventInfoArray.get(row);
    }

    public Object getValueAt(int row, int col) {

        // An empty model answers null for any cell instead of indexing into the list.
        if (eventInfoArray == null || eventInfoArray.size() < 1)
            return null;

        String value = "";
        FaultEventInfo fEvent = eventInfoArray.get(row);

        // Columns outside 0 to 2 fall through and return the empty string.
        switch (col) {
        case 0:
            value = fEvent.getFaultName();
            break;
        case 1:
            value = getSeverityStringForInt(fEvent.getFaultType());
            break;
        case 2:
            value = AlarmEventMappingPanel.getDisplayFromAlarmType(fEvent.getClassType());
            break;
        default:
        }

        return value;
    }

    public String[] getColumns() {
        return columns;
    }
    
    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }

    public int getRowCount() {

        return eventInfoArray.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    /**
     * Returns the live list, so changes made through it fire no table events.
     */
    public ArrayList<FaultEventInfo> getFaultEventInfoArray() {
        return eventInfoArray;
    }

    /**
     * Exact, case-sensitive match on the fault name; the first match ends the scan.
     */
    public boolean isFeiPresent(String name) {
        Iterator it = eventInfoArray.iterator();
        FaultEventInfo fei = null;
        while (it.hasNext()) {
            fei = (FaultEventInfo) it.next();
            if (fei.getFaultName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of the severity collection for the category whose number equals intSeverity; the
     * first match wins, and with no match the cell shows an empty string.
     */
    public String getSeverityStringForInt(int intSeverity) {
        String severityName = "";

        Collection c = fsc.getFaultCategory().values();

        for (Iterator it = c.iterator(); it.hasNext();) {
            FaultSeverityInfo fInfo = (FaultSeverityInfo) it.next();
            if (intSeverity == fInfo.getCategoryType()) {
                severityName = fInfo.getCategoryStr();
                break;
            }
        }

        return severityName;
    }
    
    /**
     * Standalone launch with the local collections; column widths are applied after the dialog is
     * shown.
     */
    public static void main(String args[]) { 
      EventQueue.invokeLater(new Runnable() { 
        public void run() { 
            AlarmEventMappingTableModel model = new AlarmEventMappingTableModel(false); 
            RenratorJTablePanel panel = new RenratorJTablePanel(model);
            AlarmConfigDialog dialog = new AlarmConfigDialog(new JFrame(), true, MrmGuiUtils.getBundleString("Alarm_Event_Mapping_Panel"), panel, false);
            dialog.setVisible(true);
            panel.setColumnWidthAndTooltips();
        }
    });

}

}
