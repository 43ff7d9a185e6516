/*
 * Turns fault and config-change notifications about mobility into rows of a read-only event table,
 * newest row first. addEvent keeps a notification only if its type needs a mobility view update
 * and its payload holds a CisNodeInfo. The node's serial must also be in the configured mobile or
 * static node list, and a description must exist for the event type. Only then is a row inserted
 * into the table model. The constructor builds the search field, export button and table panel
 * first, then sets column widths, sorting and the date renderer on the panel that step created.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.tableutil.RenratorFormatRenderer;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

public class MobilityEventViewPanel extends JPanel implements HelpInterface {

    private static String HELP_TOPIC_ID = "";
    private MobilityViewConfig initialConfig;
    private RenratorJTablePanel faultsPanel;
    private MobilityEventViewTableModel mobilityEventViewTableModel;
    /**
     * Points to the same object as faultsPanel; it is assigned in the constructor once
     * initComponents has created that panel.
     */
    private RenratorJTablePanel castFaultsPanel;

    public MobilityEventViewPanel(MobilityViewConfig initialConfig) {
        this.initialConfig = initialConfig;
        mobilityEventViewTableModel = new MobilityEventViewTableModel();
        // Must run before initTableColWidth and before castFaultsPanel is assigned, because
        // faultsPanel is created here and both steps use it.
        initComponents();
        initTableColWidth();
        this.castFaultsPanel = faultsPanel;

        castFaultsPanel.setAutoRefresh(false);

        // The table's row sorter is built around the panel's own sorter, so sorting goes through
        // that panel.
        castFaultsPanel.getTable().setRowSorter(new TableRowSorter<>(castFaultsPanel.getSorter()));
        // Sets the panel sorter's status on column 0, the time column.
        castFaultsPanel.getSorter().setSortingStatus(0,-1);
        // Column 0 holds Date values (see the model's getValueAt), so this renderer shows each one
        // as day, month, time, zone and year.
        castFaultsPanel.getTable().getColumnModel().getColumn(0).setCellRenderer(
                new RenratorFormatRenderer(new SimpleDateFormat(
                        "EEE MMM dd HH:mm:ss zzz yyyy")));
        initData();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JPanel topPanel = new JPanel();
        topPanel.setPreferredSize(new java.awt.Dimension(250, 35));
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel searchLabel = new javax.swing.JLabel();
        searchLabel.setPreferredSize(new java.awt.Dimension(120, 20));
        searchLabel.setText(Utils.getBundleString("Search_Expression_:"));
        add(topPanel, BorderLayout.PAGE_START);
        javax.swing.JTextField SearchExpressionTextField = new javax.swing.JTextField();
        SearchExpressionTextField.setPreferredSize(new java.awt.Dimension(200, 20));
        JButton exportBtn = new JButton(Utils.getBundleString("Export"));
        exportBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exportBtnActionPerformed();
            }
        });

        topPanel.add(searchLabel);
        topPanel.add(SearchExpressionTextField);
        topPanel.add(exportBtn);

        add(topPanel,BorderLayout.NORTH);

        faultsPanel = new RenratorJTablePanel(mobilityEventViewTableModel);

        // Typing in the search field drives the table panel's filter on the event rows.
        faultsPanel.setFilter(SearchExpressionTextField);
        add(faultsPanel, BorderLayout.CENTER);
        faultsPanel.setPreferredSize(new java.awt.Dimension(965, 640));

        setPreferredSize(new java.awt.Dimension(965, 640));
    }


    private void exportBtnActionPerformed() {
        // Exports the table model's rows under the Events_View title, with the frame holding this
        // panel as parent.
        FtTableModel2CSVConvertor.exportTableModel(Utils.getFrame(this), Utils.getBundleString("Events_View"), mobilityEventViewTableModel);
    }

    private void initTableColWidth() {

        JTable table = faultsPanel.getTable();
        // Auto resize is off so the widths below are kept as set, instead of being stretched to
        // fill the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The widths come from the model, in column order: 250, 200 and 200 as preferred widths
        // for the first three columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(
                mobilityEventViewTableModel.getColumnsWidths()[0]);
        table.getColumnModel().getColumn(1).setPreferredWidth(
                mobilityEventViewTableModel.getColumnsWidths()[1]);
        table.getColumnModel().getColumn(2).setPreferredWidth(
                mobilityEventViewTableModel.getColumnsWidths()[2]);
        // The message column gets 710 as a minimum width rather than a preferred one, so it cannot
        // be narrowed below that.
        table.getColumnModel().getColumn(3).setMinWidth(
                mobilityEventViewTableModel.getColumnsWidths()[3]);



    }

    private void initData() {
    }

    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    /**
     * Returns true only when a row was added; every rejected case returns false and leaves the
     * model unchanged.
     */
    public boolean addEvent(CisFaultOrConfigChange fault, CisNodeInfoCollection nodeInfoCol){
        if(CisFaultOrConfigChange.isMobilityViewUpdateRequired(fault.getType())) {
            CisNodeInfo nodeInfo = getCisNodeInfo(fault);
            if(nodeInfo != null){
                String serial = nodeInfo.getNodeSerial();
                // Events from nodes with no serial are dropped, since addRowRequired matches nodes
                // by serial.
                if (serial == null || serial.isEmpty()) return false;
                if(addRowRequired(serial)) {
                    String desc = getEventDescStr(fault.getType(), nodeInfo, nodeInfoCol);
                    // A null description means the type has no case in getEventDescStr, or a
                    // port-status event produced no text; either way no row is added.
                    if (desc == null) return false;
                    MobilityEventViewData event = new MobilityEventViewData();
                    // The event's time comes from the notification itself, not from when it is
                    // received here.
                    event.setEventTimestamp(new Timestamp(fault.getTime()));
                    event.setEventType(getEventTypeStr(fault.getType()));
                    event.setEventSrc(nodeInfo.toString());
                    event.setEventDesc(desc);
                    mobilityEventViewTableModel.addRow(event);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear scan of the configured mobile nodes, then the static nodes, using exact,
     * case-sensitive string equality on the serial.
     */
    private boolean addRowRequired(String serial){
        for(NodeInfo info : initialConfig.getMobilieNodeList()){
            if(info.getNodeSerialStr().equals(serial)) return true;
        }
        for(NodeInfo info : initialConfig.getStaticNodeList()){
            if(info.getNodeSerialStr().equals(serial)) return true;
        }
        return false;
    }

    /**
     * Accepts a CisFaultStruct payload whose value is either a CisNodeInfo or a non-empty
     * ArrayList whose first element is one; later list elements are ignored and any other shape
     * gives null.
     */
    private CisNodeInfo getCisNodeInfo(CisFaultOrConfigChange fault){
        Object obj = fault.getSecondValue();
        if(obj instanceof CisFaultStruct){
            CisFaultStruct cfs = (CisFaultStruct)obj;
            obj = cfs.getValue();
            if(obj instanceof CisNodeInfo) {
                CisNodeInfo  cisNodeInfo = (CisNodeInfo)obj;
                return cisNodeInfo;
            }
            else if((obj instanceof ArrayList && !((ArrayList)obj).isEmpty() && ((ArrayList)obj).get(0) instanceof CisNodeInfo)){
                CisNodeInfo cisNodeInfo = (CisNodeInfo)((ArrayList)obj).get(0);
                return cisNodeInfo;
            }

        }
        return null;
    }

    private String getEventTypeStr(int type){
        return (String) CisFaultOrConfigChange.getCisAlarmFaults().get(type);
    }

    /**
     * Builds the port-status text, with each port counted shown by its 1-based label and state.
     * For example, port indexes 0 (enabled 1) and 1 (enabled 2) with a limit of 2 give " Port_1:
     * Up Port_2: Disabled", using the bundle strings, and an empty client status prefix.
     */
    private String getInfo(CisNodeInfo cisNodeInfo){
        StringBuilder portInfo = new StringBuilder();
        String up = Utils.getBundleString("Up");
        String down = Utils.getBundleString("Down");
        String disabled = Utils.getBundleString("Disabled");
        String clientStatusInfo = "";
        for(CisNodeInfo.CisPortInfo info : cisNodeInfo.getPortInfo()) {
            // Ports at or beyond the node's Ethernet port limit for this serial are skipped.
            if (info.getPortIndex() < FmcNodePortConfig.getMaxEthernetPorts(cisNodeInfo.getNodeSerial())) {
                portInfo.append(' ');
                portInfo.append(Utils.getBundleString("Port_" + String.valueOf(info.getPortIndex() + 1) + ":"));
                portInfo.append(' ');
                String str;
                // port enabled state: 2 = disabled, 1 = up, otherwise down
                if (info.getPortEnabled() == 2) {
                    str = disabled;
                    portInfo.append(str);
                } else {
                    str = info.getPortEnabled() == 1 ? up : down;
                    portInfo.append(str);
                    // Only the port with index 1 triggers the client status text;
                    // getClientStatusInfo reads element 1 of the port array.
                    if (info.getPortIndex() == 1)
                        clientStatusInfo = getClientStatusInfo(cisNodeInfo);
                }
            }
        }
        return clientStatusInfo + Utils.getBundleString("Current_Port_Status") + portInfo.toString();
    }

    /**
     * Returns a non-empty result only for a CisMobileNodeInfo whose second port entry is enabled
     * (1) and whose coupling status is 1. It then reports Active or Inactive by that port's active
     * flag, followed by a " | " separator, because it is placed before the port status.
     */
    private String getClientStatusInfo(CisNodeInfo cisNodeInfo){
        StringBuilder str = new StringBuilder();
        if(cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo){
            CisMobileNodeInfo mobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
            if(mobNodeInfo.getPortInfo()[1].getPortEnabled() == 1 &&
               mobNodeInfo.getCouplingInfoStatus() == 1){
                str.append(Utils.getBundleString("Current_Client_Status")).append(' ');
                if(mobNodeInfo.getPortInfo()[1].getPortActive() == 1)
                    str.append(Utils.getBundleString("Active"));
                else str.append(Utils.getBundleString("Inactive"));
                str.append(" | ");
            }
        }
        return str.toString();
    }

    /**
     * Looks up the node the mobile node is attached to and returns ". <label> <node>", or an empty
     * string when the node is not mobile, either argument is null, or no match is found.
     */
    private String getAttachmentPoint(CisNodeInfo nodeInfo, CisNodeInfoCollection nodeInfoCol){
        if(nodeInfoCol == null || nodeInfo == null || !(nodeInfo instanceof CisMobileNodeInfo))
            return "";
        CisMobileNodeInfo mobNodeInfo = (CisMobileNodeInfo)nodeInfo;
        CisNodeInfo attachedNodeInfo = null;
        for(CisNodeInfo cisNodeInfo : nodeInfoCol.values()){
            // The first node whose address compares == to the attachment address is taken.
            if(cisNodeInfo.getIpAddr() == mobNodeInfo.getAttachementIp()){
                attachedNodeInfo = cisNodeInfo;
                break;
            }
        }
        if(attachedNodeInfo != null){
            StringBuilder str = new StringBuilder();
            str.append(". ").append(Utils.getBundleString("Current_Attachement_Static_Node"));
            str.append(' ').append(attachedNodeInfo.toString());
            return str.toString();
        }
        else return "";
    }

    /**
     * Event types 59 and 60 are static node up and down, 61 and 62 are mobile node up and down, 63
     * is a roam with the attachment point and 83 is port status. Any other type returns null,
     * which makes addEvent drop the event.
     */
    private String getEventDescStr(int type, CisNodeInfo nodeInfo, CisNodeInfoCollection nodeInfoCol){
        switch (type){
            case 59:
                    return NmsclGuiUtils.getBundleString("Static_Node") + " " +
                           NmsclGuiUtils.getBundleString("up_encountered") + ".";
            case 60:
                    return NmsclGuiUtils.getBundleString("Static_Node") + " " +
                            NmsclGuiUtils.getBundleString("down_encountered") + ".";
            case 61:
                    return NmsclGuiUtils.getBundleString("Mobile_Node") + " " +
                            NmsclGuiUtils.getBundleString("up_encountered") + ".";
            case 62:
                    return NmsclGuiUtils.getBundleString("Mobile_Node") + " " +
                            NmsclGuiUtils.getBundleString("down_encountered") + ".";
            case 63:
                    return NmsclGuiUtils.getBundleString("Node_Roam_Event_encountered_on_Mobile_Node") +
                           getAttachmentPoint(nodeInfo, nodeInfoCol);
            case 83:
                String info = getInfo(nodeInfo);
                if(info == null || info.isEmpty()) return null;
                return NmsclGuiUtils.getBundleString("Mobile_Node") + " " + info;
        }
        return null;
    }


}
