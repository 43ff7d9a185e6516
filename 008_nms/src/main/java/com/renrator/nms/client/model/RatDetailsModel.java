/*
 * Lists mobile nodes in a read-only three-column table of serial number, IP address and display
 * name, loading the rows over RMI for the current client id. The serial shown for a row is
 * resolved by scanning mobility certificates of every CIS node, and each hit is kept in a static
 * IP-to-serial cache that every constructor replaces. getValueAt writes the resolved serial back
 * into the row objects, so the list returned by getRatMobileNodeDataArray reflects what the table
 * has displayed.
 */
package com.renrator.nms.client.model;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.data.RatMobileNodeData;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

public class RatDetailsModel extends RenratorTableModel {

    /**
     * Starts empty so the table shows no rows when the remote fetch fails or is refused.
     */
    ArrayList<RatMobileNodeData> data = new ArrayList<RatMobileNodeData>();
    /**
     * Static, so all instances share one cache, and building a new model discards what earlier
     * ones learned.
     */
    private static Map<Integer, String> ipSerialMap;
    private static final String[] columns = new String[]{
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("HotPort_IP_Address"),
            Utils.getBundleString("Display_Name")};

    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("HotPort_IP_Address"),
            Utils.getBundleString("Display_Name")};
    private static final int[] columnWidths = new int[]{120, 90, 200};
    private static final Class[] types = new Class[]{String.class, String.class, String.class};

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public RatDetailsModel() {
        // The cache is reset before the first fetch so stale IP-to-serial pairs are not reused.
        ipSerialMap = new HashMap<Integer, String>();
        updateTable();
    }

    public void updateTable() {
        try {
            NmsResult result = NmsRmiUtil.getRmiRemoteObject().getRatMobileNodeList(RenratorUtil.getClientId());
            // On a false status the previous rows are kept unchanged.
            if (result.getReturnStatus()) {
                data = (ArrayList<RatMobileNodeData>) result.getValue();
            }
        } catch (Exception e) {
            // A failed remote call is logged and leaves the current rows in place.
            NmsClientLogManager.getLogger().severe(e);
        }
    }

    // Finds the serial number of the mobile node with the given IP in the CIS mobility certificates, caching hits.
    private String getSerialNumber(int ip) {
        try {
            // Only hits are cached, so an IP with no matching certificate triggers a full rescan
            // of all CIS nodes on every lookup.
            String serial = ipSerialMap.get(ip);
            if (serial != null) {
                return serial;
            }
            // Walks every CIS, then every node of that CIS, then every mobile certificate of that
            // node, stopping at the first match.
            Map<String, RenratorCis> cisIdMap = RenratorCisCollection.getRemoteInstance();

            for (RenratorCis renratorCis : cisIdMap.values()) {
                Map<String, CisNode> cisNodeMap = CisNodeCollection.getRemoteInstance(renratorCis.getCisId());
                nodeLoop:
                for (CisNode cisNode : cisNodeMap.values()) {
                    ArrayList<CisMobileNodeCertInfo> mobileCerts = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
                    for (Iterator certIterator = mobileCerts.iterator(); certIterator.hasNext();) {
                        CisMobileNodeCertInfo certData = (CisMobileNodeCertInfo) certIterator.next();
                        String mserialNo = certData.getSerialNum();
                        // Each certificate serial is turned into its IP integer and compared with
                        // the requested IP.
                        int ipadd = FtSerialNumber.convertFullSerialToIpInt(mserialNo);
                        if (ipadd == ip) {
                            ipSerialMap.put(ip, mserialNo);
                            return mserialNo;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached both when no certificate matches and when any exception cuts the scan short,
        // since the catch block discards it.
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = "";
        if (data != null) {
            RatMobileNodeData rat = (RatMobileNodeData) data.get(rowIndex);
            // Looked up for every cell requested, so an uncached miss costs one full scan per
            // cell.
            String serNo = getSerialNumber(rat.getNodeIp());

            switch (columnIndex) {
                case 0:
                    // The certificate serial wins over the row's own serial, and the chosen text
                    // is stored back into the row.
                    value = serNo == null ? rat.getSerialNo() : serNo;
                    rat.setSerialNo(value.toString());
                    break;
                case 1:
                    value = RenratorIpAddress.getIpAddressString(rat.getNodeIp());
                    break;
                case 2:
                    // When a certificate serial is found it also replaces the display name, so
                    // both columns show the same text.
                    value = serNo == null ? rat.getDispName() : serNo;
                    rat.setDispName(value.toString());
                    break;
                case 3:
                    // Column 3 is beyond the three declared columns; it returns the row object
                    // itself to callers that ask for it directly.
                    value = rat;
                    break;
            }
        }
        // An empty string is returned when no row list is loaded.
        return value;
    }


    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public ArrayList<RatMobileNodeData> getRatMobileNodeDataArray() {
        // Returns the live list, including serials and names rewritten during display.
        return data;
    }


    public static void main(String[] args) {
        // Standalone preview that shows the table in a modal dialog; widths and tooltips are
        // applied after the dialog is made visible.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                RenratorJTablePanel panel = new RenratorJTablePanel(new RatDetailsModel());
                StatusDialog dialog = new StatusDialog(new JFrame(), true, Utils.getBundleString("RatDetailsPanel"), panel);
                dialog.setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }
}
