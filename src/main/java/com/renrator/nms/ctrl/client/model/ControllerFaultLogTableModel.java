/*
 * Supplies a read-only six-column Swing table of fault log entries for one controller id, drawn
 * from a remote fault log collection and node collection fetched in the constructor. Each
 * getRowCount call rebuilds the row list ctrlFaultStructArry from the fault store. The list holds
 * either the newest numVisible entries or, when the shared FilterCollection holds filters, the
 * newest numVisible entries that pass its node name and date filters. getValueAt reads from that
 * list, so cells reflect the state at the last row count. Rendering the first cell also asks the
 * parent panel, when one is set, to refresh its filter value combo.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.ControllerFaultLogPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.ImageIcon;

@SuppressWarnings({"serial"})
public class ControllerFaultLogTableModel extends RenratorTableModel {
    // Header labels in column order; columnTooltips, columnWidths and types are indexed the same
    // way, so all four arrays must keep six entries in step.
    private static final String[] columns = {Utils.getBundleString("Severity"),
            Utils.getBundleString("Date"),
            Utils.getBundleString("Serial_Number"),
            ControllerGuiUtils.getBundleString("Controller_Name"),
            Utils.getBundleString("Fault_Type"),
            Utils.getBundleString("Details")};

    private static final String[] columnTooltips = {
            Utils.getBundleString("Fault_severity"),
            Utils.getBundleString("Date_of_fault_event"),
            Utils.getBundleString("Serial_Number_of_the_node"),
            ControllerGuiUtils.getBundleString("Controller_Name"),
            Utils.getBundleString("Fault_Type"),
            Utils.getBundleString("Fault_description")};

    private static final int[] columnWidths = new int[]{50, 100, 100, 170, 100, 400};

    private static final Class[] types = new Class[]{ImageIcon.class, String.class, String.class, String.class, String.class, String.class};
    private ControllerFaultLogCollection faults;
    private ControllerNodeCollection ctrlNodeCollection;
    // Upper bound on rows shown; getRowCount keeps only the newest this many entries.
    private int numVisible = 1000;
    // Rows as of the last getRowCount call; getValueAt indexes into it, so it is empty until a row
    // count has been taken.
    private ArrayList<ControllerFaultStruct> ctrlFaultStructArry = new ArrayList<ControllerFaultStruct>();
    // filterType and filterValue are only stored and returned here; row selection in getRowCount
    // reads the shared FilterCollection instead.
    private String filterType = "Default";
    private Object filterValue = "";
    // Fault index bounds and the first shown index, all recomputed on every getRowCount.
    private long faultsLatestIndex;
    private long faultsStartIndex;
    private long offset;
    private FtImageIcon criticalIcon = null;
    private FtImageIcon majorIcon = null;
    private FtImageIcon minorIcon = null;
    private FtImageIcon infoIcon = null;
    private int currentCtrlId;
    private ControllerFaultLogPanel parentPanel = null;

    public ControllerFaultLogTableModel(int ctrlId) {
        this(ctrlId, 1000);
    }

    public ControllerFaultLogTableModel(int ctrlId, int numVisible) {
        String fn = "[GUI] ControllerFaultLogTableModel :: ControllerFaultLogTableModel";
        currentCtrlId = ctrlId;
        // Severity icons are loaded once per model from the image collection by index and shared
        // by all rows.
        criticalIcon = new FtImageIcon(ImageCollectionManager.getImage(65));
        majorIcon = new FtImageIcon(ImageCollectionManager.getImage(66));
        minorIcon = new FtImageIcon(ImageCollectionManager.getImage(67));
        infoIcon = new FtImageIcon(ImageCollectionManager.getImage(68));
        // If either remote lookup throws, faults or ctrlNodeCollection stays null; a null faults
        // makes getRowCount report zero rows, and a null node collection makes the name filter
        // compare against serial numbers.
        try {
            faults = ControllerFaultLogCollection.getRemoteInstance(ctrlId);
            ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
        } catch (Exception e) {
            Debug.printlnWithLocationInfo(fn + "< ERROR : " + e.getMessage());
        }
        this.numVisible = numVisible;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int row, int column) {
        Object value = null;
        ControllerFaultStruct ctrlFaultStruct = null;
        try {
            // get throws when row is past the list built by getRowCount; the catch below then
            // supplies placeholder values.
            ctrlFaultStruct = ctrlFaultStructArry.get(row);
            int ctrlId = ctrlFaultStruct.getCtrlId();
            // The node is looked up per cell through the controller id stored in the fault, not
            // through the collection held by this model; a null result is handled in column 3.
            ControllerNode ctrlNode = RenratorNMS.getRemoteControllerNodeCollection(ctrlId).getControllerNode(ctrlFaultStruct.getCUniqueId());
            switch (column) {
                case 0:
                    // Severity 1, 2 and 3 map to critical, major and minor; any other value,
                    // including 0 or a negative number, shows the info icon.
                    switch (ctrlFaultStruct.getSeverity()) {
                        case 1:
                            value = criticalIcon;
                            break;
                        case 2:
                            value = majorIcon;
                            break;
                        case 3:
                            value = minorIcon;
                            break;
                        default:
                            value = infoIcon;
                    }
                    break;
                case 1:
                    Date time = new Date(ctrlFaultStruct.getDate());
                    // Medium date style with long time style in the application's current locale,
                    // rendered in the JVM default time zone; a new formatter is built for each
                    // cell.
                    DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
                    formatter.setTimeZone(TimeZone.getDefault());
                    value = formatter.format(time);
                    break;
                case 2:
                    value = ctrlFaultStruct.getSerialNoStr();
                    break;
                case 3:
                    if (ctrlNode != null) {
                        value = ctrlNode.toString();
                    } else {
                        // With no matching node, the controller name column shows the serial
                        // number behind a HOTSWITCH prefix.
                        value = "HOTSWITCH - " + ctrlFaultStruct.getSerialNoStr();
                    }
                    break;
                case 4:
                    // The fault type is used directly as an index into fieldNames; a type outside
                    // its range throws and falls through to the catch.
                    value = ControllerFaultStruct.fieldNames[ctrlFaultStruct.getTypeOfFault()];
                    break;
                case 5:
                    int fault = ctrlFaultStruct.getTypeOfFault();
                    value = ctrlFaultStruct.getDescription(fault);
                    break;
                default:
                    return "Unknown value";
            }
        } catch (Exception e) {
            Debug.print("Got invalid value " + ctrlFaultStruct + " col = " + column);
            // Fallbacks keep the cell renderable: the critical icon for severity, the current Date
            // for the date column, and Unknown text for the rest.
            switch (column) {
                case 0:
                    value = criticalIcon;
                    break;
                case 1:
                    value = new Date();
                    break;
                default:
                    value = "Unknown";
            }
        }
        // Runs whenever the first cell is rendered, which ties combo refreshes to table repaints.
        if (row == 0 && column == 0) {
            if (getParentPanel() != null) {
                getParentPanel().updateFilterValueCombo();
            }
        }
        return value;
    }

    // Takes effect on the next getRowCount, which is when the row window is rebuilt.
    public void setNumVisible(int size) {
        this.numVisible = size;
    }

    public int getNumVisible() {
        return this.numVisible;
    }

    public int getRowCount() {
        // Clearing the row list keeps getValueAt from serving stale rows when no fault store is
        // available.
        if (faults == null) {
            ctrlFaultStructArry.clear();
            return 0;
        }
        faultsLatestIndex = faults.getMaxIndex();
        faultsStartIndex = faults.getNewStartIndex();
        HashMap<String, ControllerFaultStruct> tempFaultLogCollection = new HashMap<String, ControllerFaultStruct>();
        // Window start for the unfiltered case: with maxIndex 1500, start 200 and numVisible 1000
        // the offset is 500 and rows 500 to 1499 are shown; with maxIndex 700 the offset is 200
        // and 500 rows are shown.
        offset = Math.max(faultsLatestIndex - numVisible, faultsStartIndex);
        ctrlFaultStructArry.clear();
        int count = 0;
        int startIndex = 0;
        //collect the filtered items
        FilterCollection filterCollection = FilterCollection.getInstance();
        // The filtered path scans every stored fault by absolute index, start index plus position,
        // and collects the passing faults in order under keys 0, 1, 2 and so on.
        if (filterCollection.size() > 0) {
            for (int i = 0; i < faults.size(); i++) {
                ControllerFaultStruct nfc = faults.get(i + faultsStartIndex);
                if (nfc != null) {
                    boolean isDateFilter = false, isNameFilter = false;
                    boolean dateFilterSuccess = false, nameFilterSuccess = false;
                    String serialNo = nfc.getSerialNoStr();
                    ControllerNode ctrlNode = (ctrlNodeCollection != null) ? ctrlNodeCollection.getControllerNode(nfc.getCUniqueId()) : null;
                    //To check name filter
                    for (FaultLogFilter filter : filterCollection.values()) {

                        // A fault passes the name filter if any Node Name filter equals the node's
                        // display name, or equals the serial number when the node is unknown.
                        if ("Node Name".equals(filter.getFilterType())) {
                            isNameFilter = true;
                            if ((ctrlNode != null && ctrlNode.toString().equals("" + filter.getFilterValue())) ||
                                    (ctrlNode == null && ("" + filter.getFilterValue()).equals(serialNo))) {
                                nameFilterSuccess = true;
                            }
                        }
                    }
                    //To check date filter
                    for (FaultLogFilter filter : filterCollection.values()) {

                        // Date filters compare the fault date, formatted as dd-MMM-yyyy in the
                        // default locale and zone, with the filter value; one matching filter is
                        // enough.
                        if ("Date".equals(filter.getFilterType())) {
                            isDateFilter = true;
                            Date time = new Date(nfc.getDate());
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                            String date = formatter.format(time);
                            if (date.equals("" + filter.getFilterValue())) {
                                dateFilterSuccess = true;
                            }
                        }
                    }
                    // Each filter type that is present must match; if filters exist but none is
                    // Node Name or Date, no fault is added and the table is empty.
                    boolean add = false;
                    if (!isNameFilter && isDateFilter && dateFilterSuccess) {
                        add = true;
                    } else if (!isDateFilter && isNameFilter && nameFilterSuccess) {
                        add = true;
                    } else if (isNameFilter && isDateFilter && dateFilterSuccess && nameFilterSuccess) {
                        add = true;
                    }
                    if (add) {
                        tempFaultLogCollection.put("" + count, nfc);
                        count++;
                    }
                }
            }
            if (!tempFaultLogCollection.isEmpty()) {
                // Keeps the newest numVisible matches: with 1200 matches and numVisible 1000 the
                // offset is 200, so keys 200 to 1199 become rows 0 to 999.
                offset = Math.max(count - numVisible, startIndex);
                for (int i = 0; i < Math.min(count - offset, numVisible); i++) {
                    ControllerFaultStruct nfc = tempFaultLogCollection.get("" + (offset + i));
                    ctrlFaultStructArry.add(nfc);
                }
            }
        } else {
            // Unfiltered rows are read straight from the store by absolute index, from offset up
            // to but not including the latest index.
            for (int i = 0; i < Math.min(faultsLatestIndex - offset, numVisible); i++) {
                ControllerFaultStruct nfc = faults.get(offset + i);
                ctrlFaultStructArry.add(nfc);
            }
        }
        // Both paths already cap the list at numVisible, so this min only guards the returned
        // count.
        return Math.min(ctrlFaultStructArry.size(), numVisible);
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }

    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTooltips(){
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths(){
        return columnWidths;
    }

    public ControllerFaultLogCollection getFaults() {
        return faults;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;

    }

    public Object getFilterValue() {
        return filterValue;

    }

    public void setFilterValue(Object filterValue) {
        this.filterValue = filterValue;

    }

    public ControllerFaultLogPanel getParentPanel() {
        return parentPanel;
    }

    public void setParentPanel(ControllerFaultLogPanel parentPanel) {
        this.parentPanel = parentPanel;
    }
}
