/*
 * Shows live statistics for one mesh node in stacked sections: radio neighbors, radios, Ethernet
 * ports and memory/CPU use, each drawn by a table component chosen by node kind. Leo and Leo ACE
 * nodes get Leo table variants plus Chart and Reset buttons. The buttons start disabled and are
 * reachable by the tables, which receive this panel, through the getters. A Reset sends a
 * statistics-reset message to the node over RMI, clears the matching table row and asks for a
 * refresh. A Chart raises the node's chart dialog when it matches the selection. A Swing timer
 * re-reads the node's last refresh time into a header label every 15 seconds. Hiding or disposing
 * the panel stops that timer and the tables' timers.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.util.FtTableSorter;
import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NodeStatisticsResetInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.table.TableModel;

public class NodeStatisticsPanel extends JPanel implements StatsInterfacePanel, ActionListener, Disposable {

    /**
     * Header text is rebuilt from the node's diagnostics both at construction and on every timer
     * tick.
     */
    private JLabel lastRefreshedValueLabel;

    /**
     * The four table fields hold either the base table classes or their Leo variants, so the rest
     * of the class works through the base types.
     */
    private NeighborStatisticsTable neighborStatisticsTable;

    private PortStatisticsTable portStatisticsTable;

    private RadioStatisticsTable radioStatisticsTable;

    private NodeMemoryCpuUtilizationTable utilizationTable;

    /**
     * The Chart and Reset buttons exist only for Leo and Leo ACE nodes; for other nodes these
     * fields stay null, and so do their getters.
     */
    private JButton neighborChartButton;

    private JButton neighborResetButton;

    private JButton radioChartButton;

    private JButton radioResetButton;

    private JButton portChartButton;

    private JButton portResetButton;

    private JButton utilizationChartButton;

    private JButton utilizationResetButton;

    private JButton refreshButton;

    private NmsNode panelNode;

    /**
     * Swing timer that only updates the header label; it fetches no statistics itself.
     */
    private Timer timer;

    /** Creates new form NodeStatisticsPanel */
    public NodeStatisticsPanel(NmsNode node) {
        super(new BorderLayout(0, 0));
        panelNode = node;

        // IF clicked on Leo or ACE, then open LeoNeighbourStatsTable
        if (panelNode.isLeoNode() || panelNode.isLeoAceNode()) {
            // Each table receives this panel, which gives it access to the button getters and to
            // refreshedLastTime.
            neighborStatisticsTable = new LeoNeighborStatisticsTable(this, panelNode);
            radioStatisticsTable = new LeoRadioStatisticsTable(this, panelNode);
            portStatisticsTable = new LeoPortStatisticsTable(this, panelNode);
            utilizationTable = new LeoNodeMemoryCpuUtilizationTable(this, panelNode);
        } else {
            neighborStatisticsTable = new NeighborStatisticsTable(this, panelNode);
            radioStatisticsTable = new RadioStatisticsTable(this, panelNode);
            portStatisticsTable = new PortStatisticsTable(this, panelNode);
            utilizationTable = new NodeMemoryCpuUtilizationTable(this, panelNode);
        }

        // Only the heights differ, giving the neighbor table the most room and the utilization
        // table the least.
        neighborStatisticsTable.setPreferredSize(new Dimension(700, 160));
        radioStatisticsTable.setPreferredSize(new Dimension(700, 70));
        portStatisticsTable.setPreferredSize(new Dimension(700, 100));
        utilizationTable.setPreferredSize(new Dimension(700, 50));

        initComponents();
        // 15000 ms means the label is re-read every 15 seconds; because it is a Swing timer, the
        // update runs on the event thread.
        timer = new Timer(15000, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                refreshedLastTime();
            }
        });
        // Started here and stopped only through setVisible(false) or dispose.
        timer.start();
    }

    private void initComponents() {

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        long time = panelNode.getNodeSysDiagnostics().getLastRefreshTime();
        // Add last refreshed at component
        JPanel freshMsgPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // A refresh time of 0 means the node has not reported statistics yet, so a placeholder is
        // shown instead of a date.
        if (time == 0) {
            lastRefreshedValueLabel = new JLabel(Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + Utils.getBundleString("Refreshing_.."));
        } else {
            lastRefreshedValueLabel = new JLabel(Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + new Date(panelNode.getNodeSysDiagnostics().getLastRefreshTime()));
        }
        freshMsgPanel.add(lastRefreshedValueLabel);
        add(freshMsgPanel, BorderLayout.NORTH);
        JPanel statsPanel = new JPanel();
        statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));
        add(statsPanel, BorderLayout.CENTER);

        // neighbour part
        JPanel neighborPanel = new JPanel(new BorderLayout(0, 0));
        JPanel neighborTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        neighborTitlePanel.add(new JLabel(Utils.getBundleString("Radio_Neighbor_Statistics")));
        neighborPanel.add(neighborTitlePanel, BorderLayout.NORTH);
        // For gateway servers the whole neighbor section, title included, is left out, though its
        // table object was still created above.
        if (!panelNode.isGwServer()) {
            neighborPanel.add(neighborStatisticsTable, BorderLayout.CENTER);
            if (panelNode.isLeoNode() || panelNode.isLeoAceNode()) {

                neighborChartButton = new JButton(Utils.getBundleString("Chart"));
                neighborChartButton.addActionListener(this);
                // Buttons start disabled; no code in this class enables them.
                neighborChartButton.setEnabled(false);

                neighborResetButton = new JButton(Utils.getBundleString("Reset"));
                neighborResetButton.addActionListener(this);
                neighborResetButton.setEnabled(false);

                // Add Chart and Reset button.
                JPanel neighborButtonsPanel = new JPanel(new BorderLayout(0, 0));
                JPanel neighborButtonsSouthPanel = new JPanel(new GridLayout(0, 1));
                neighborButtonsPanel.add(neighborButtonsSouthPanel, BorderLayout.SOUTH);
                neighborButtonsSouthPanel.add(neighborChartButton);
                neighborButtonsSouthPanel.add(neighborResetButton);
                neighborPanel.add(neighborButtonsPanel, BorderLayout.EAST);
            }
            statsPanel.add(neighborPanel);
        }

        // Radio part
        JPanel radioPanel = new JPanel(new BorderLayout(0, 0));
        JPanel radioTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        radioTitlePanel.add(new JLabel(Utils.getBundleString("Radio_Statistics")));
        radioPanel.add(radioTitlePanel, BorderLayout.NORTH);
        // Gateway servers also omit the radio section entirely.
        if (!panelNode.isGwServer()) {
            radioPanel.add(radioStatisticsTable, BorderLayout.CENTER);
            if (panelNode.isLeoNode() || panelNode.isLeoAceNode()) {

                radioChartButton = new JButton(Utils.getBundleString("Chart"));
                radioChartButton.addActionListener(this);
                radioChartButton.setEnabled(false);

                radioResetButton = new JButton(Utils.getBundleString("Reset"));
                radioResetButton.addActionListener(this);
                radioResetButton.setEnabled(false);

                // Add Chart and Reset button.
                JPanel radioButtonsPanel = new JPanel(new BorderLayout(0, 0));
                JPanel radioButtonsSouthPanel = new JPanel(new GridLayout(0, 1));
                radioButtonsPanel.add(radioButtonsSouthPanel, BorderLayout.SOUTH);
                radioButtonsSouthPanel.add(radioChartButton);
                radioButtonsSouthPanel.add(radioResetButton);
                radioPanel.add(radioButtonsPanel, BorderLayout.EAST);
            }

            statsPanel.add(radioPanel);
        }

        // port statistics part
        JPanel portPanel = new JPanel(new BorderLayout(0, 0));
        JPanel portTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        portTitlePanel.add(new JLabel(Utils.getBundleString("Ethernet_Port_Statistics")));
        portPanel.add(portTitlePanel, BorderLayout.NORTH);
        // The port section is shown for every node kind, gateway servers included.
        portPanel.add(portStatisticsTable, BorderLayout.CENTER);

        // For Leo, should be "Chart" button
        // and button "Reset" for resetting all ethernet port counters.
        if (panelNode.isLeoNode() || panelNode.isLeoAceNode()) {

            portChartButton = new JButton(Utils.getBundleString("Chart"));
            portChartButton.addActionListener(this);
            portChartButton.setEnabled(false);

            portResetButton = new JButton(Utils.getBundleString("Reset"));
            portResetButton.addActionListener(this);
            portResetButton.setEnabled(false);

            // Add Chart and Reset button.
            JPanel portButtonsPanel = new JPanel(new BorderLayout(0, 0));
            JPanel portButtonsSouthPanel = new JPanel(new GridLayout(0, 1));
            portButtonsPanel.add(portButtonsSouthPanel, BorderLayout.SOUTH);
            portButtonsSouthPanel.add(portChartButton);
            portButtonsSouthPanel.add(portResetButton);
            portPanel.add(portButtonsPanel, BorderLayout.EAST);
        }

        statsPanel.add(portPanel);

        // utilization part
        JPanel utilizationPanel = new JPanel(new BorderLayout(0, 0));
        JPanel utilizationTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        utilizationTitlePanel.add(new JLabel(Utils.getBundleString("Memory_CPU_Performance")));
        utilizationPanel.add(utilizationTitlePanel, BorderLayout.NORTH);
        utilizationPanel.add(utilizationTable, BorderLayout.CENTER);

        // For Leo
        if (panelNode.isLeoNode()) {
            // This check covers Leo nodes only, unlike the other sections, which also include Leo
            // ACE nodes; on Leo ACE these two buttons stay null.
            utilizationChartButton = new JButton(Utils.getBundleString("Chart"));
            utilizationChartButton.addActionListener(this);
            utilizationChartButton.setEnabled(false);

            utilizationResetButton = new JButton(Utils.getBundleString("Reset"));
            utilizationResetButton.addActionListener(this);
            utilizationResetButton.setEnabled(false);

            // Add Chart and Reset button.
            JPanel performanceButtonsPanel = new JPanel(new BorderLayout(0, 0));
            JPanel performanceButtonsSouthPanel = new JPanel(new GridLayout(0, 1));
            performanceButtonsPanel.add(performanceButtonsSouthPanel, BorderLayout.SOUTH);
            performanceButtonsSouthPanel.add(utilizationChartButton);
            performanceButtonsSouthPanel.add(utilizationResetButton);
            // The utilization buttons are built and wired but hidden, so they cannot be clicked
            // even though their getters return them.
            utilizationChartButton.setVisible(false);
            utilizationResetButton.setVisible(false);

            utilizationPanel.add(performanceButtonsPanel, BorderLayout.EAST);
        }
        statsPanel.add(utilizationPanel);

        // Add "Refresh Stats" button, using FlowLayout to keep size.
        JPanel refreshButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // The refresh button is created for every node kind and is the only action that non-Leo
        // nodes can use.
        refreshButton = new JButton(Utils.getBundleString("Refresh_Stats"));
        refreshButton.addActionListener(this);
        refreshButtonPanel.add(refreshButton);
        statsPanel.add(refreshButtonPanel);
    }

    /**
     * The getters return null for non-Leo nodes, so callers must check before use.
     */
    public JButton getNeighborChartButton() {
        return neighborChartButton;
    }

    public JButton getNeighborResetButton() {
        return neighborResetButton;
    }

    public JButton getRadioChartButton() {
        return radioChartButton;
    }

    public JButton getRadioResetButton() {
        return radioResetButton;
    }

    public JButton getPortChartButton() {
        return portChartButton;
    }

    public JButton getPortResetButton() {
        return portResetButton;
    }

    public JButton getUtilizationChartButton() {
        return utilizationChartButton;
    }

    public JButton getUtilizationResetButton() {
        return utilizationResetButton;
    }

    /**
     * Repeats the label logic from initComponents; the timer calls it, and it is also public
     * through StatsInterfacePanel.
     */
    @Override
    public void refreshedLastTime() {
        long time = panelNode.getNodeSysDiagnostics().getLastRefreshTime();
        String s = null;
        if (time == 0) { // not yet refreshed
            s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + Utils.getBundleString("Refreshing_..");
        } else {
            s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + new Date(panelNode.getNodeSysDiagnostics().getLastRefreshTime());
        }
        lastRefreshedValueLabel.setText(s);
    }

    private void resetNeighbourAction() {
        NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
        panelNode.getNodeSysDiagnostics();
        byte radioIndex = 0;
        // The view row is used to read cell values, while the row reset below is converted to the
        // model row first.
        int selected = neighborStatisticsTable.getSelectedRow();
        if (selected >= 0) {
            // Column 0 shows the radio number counted from 1; for example "2" gives radioIndex 1,
            // and radioNum is set back to 2 below.
            radioIndex = (byte) (Integer.parseInt(neighborStatisticsTable.getValueAt(selected, 0).toString()) - 1);
            // Column 2 holds the neighbor MAC as text, converted here to the numeric form the
            // reset message carries.
            long neighborMac = RenratorMacAddress.getLongMacAddress(neighborStatisticsTable.getValueAt(selected, 2).toString());

            NodeStatisticsResetInfo nodeStatisticsResetInfo = new NodeStatisticsResetInfo();
            nodeStatisticsResetInfo.setNodeIpAddr(nodeSysConfig.getMyIpAddress());
            // Stats type values used in this class: 0 resets a port, 1 a radio and 2 a neighbor
            // entry.
            nodeStatisticsResetInfo.setStatsType((byte) 2);
            nodeStatisticsResetInfo.setRadioNum((byte) (radioIndex + 1));
            nodeStatisticsResetInfo.setNbrMacAddr(neighborMac);
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            try {
                // Message code 32 carries all three reset kinds; any exception is discarded, so
                // the table row is cleared and a refresh requested even when sending fails.
                NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), nodeStatisticsResetInfo.getNodeIpAddr(),
                        32, nodeStatisticsResetInfo, null, 0, false);
            } catch (Exception e) {
            }
        }

        // Runs even when no row is selected; in that case modelRow passes -1 through unchanged.
        neighborStatisticsTable.resetSelectedRow(modelRow(neighborStatisticsTable, selected));
        // Refresh all.
        RenratorActionListenerCollection.refreshNeighborStats(panelNode);
    }

    /**
     * The tables can be sorted, but their data stays in model order. Returns the data row shown at
     * the given view row (-1 stays -1).
     */
    private static int modelRow(FtFrozenJTablePanel table, int viewRow) {
        TableModel model = table.getMainTable().getModel();
        // When the model is a sorter, the view row is translated to the underlying row; for
        // example, after sorting, view row 0 may be model row 3.
        return model instanceof FtTableSorter ? ((FtTableSorter) model).modelIndex(viewRow) : viewRow;
    }

    private void resetPortAction() {
        NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();

        int selected = modelRow(portStatisticsTable, portStatisticsTable.getSelectedRow());
        // The selected row's data position is used directly as the interface array index. A row
        // must be selected, and row order must match the array order.
        InterfaceManagerConfig im = nodeSysConfig.getIm()[selected];

        NodeStatisticsResetInfo nodeStatisticsResetInfo = new NodeStatisticsResetInfo();
        nodeStatisticsResetInfo.setNodeIpAddr(nodeSysConfig.getMyIpAddress());
        nodeStatisticsResetInfo.setStatsType((byte) 0);
        // The port is identified to the node by the interface's ifIndex, not by its row or
        // silk-screen number.
        nodeStatisticsResetInfo.setPortIfNum(im.getIfIndex());
        int currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), nodeStatisticsResetInfo.getNodeIpAddr(),
                    32, nodeStatisticsResetInfo, null, 0, false);
        } catch (Exception e) {
        }
        // Clears the row by its model position, the same position used to pick the interface
        // above.
        portStatisticsTable.resetSelectedRow(selected);
        // Refresh all.
        RenratorActionListenerCollection.refreshNeighborStats(panelNode);
    }

    private void resetRadioAction() {
        NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
        // Unlike the neighbor reset, no selection check is made here; the model row is used
        // directly as the radio position.
        int selected = modelRow(radioStatisticsTable, radioStatisticsTable.getSelectedRow());

        NodeStatisticsResetInfo nodeStatisticsResetInfo = new NodeStatisticsResetInfo();
        nodeStatisticsResetInfo.setNodeIpAddr(nodeSysConfig.getMyIpAddress());
        nodeStatisticsResetInfo.setStatsType((byte) 1);
        // Radio numbers count from 1, so model row 0 targets radio 1; this relies on rows being in
        // radio order.
        nodeStatisticsResetInfo.setRadioNum((byte) (selected + 1));
        int currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), nodeStatisticsResetInfo.getNodeIpAddr(),
                    32, nodeStatisticsResetInfo, null, 0, false);
        } catch (Exception e) {
        }
        radioStatisticsTable.resetSelectedRow(selected);
        // Refresh all.
        RenratorActionListenerCollection.refreshNeighborStats(panelNode);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The cast holds because this listener is registered only on JButtons in initComponents.
        JButton button = (JButton) evt.getSource();

        // If Refresh Stats button clicked, inform listener to refresh stats.
        if (button == refreshButton) {
            // Refresh is handled for every node kind; the branches below only act for Leo and Leo
            // ACE nodes.
            RenratorActionListenerCollection.refreshNeighborStats(panelNode);
        } else {

            // If clicked on LeoNode or ACE node, then perform reset and chart buttons.
            // or else, perform refresh stats only.
            if (panelNode.isLeoNode() || panelNode.isLeoAceNode()) {

                // Reset Radio neighbour stats action.
                if (button == neighborResetButton) {
                    resetNeighbourAction();

                    // Reset Radio stats action.
                } else if (button == radioResetButton) {
                    resetRadioAction();

                    // Reset Ethernet port stats action.
                } else if (button == portResetButton) {
                    resetPortAction();

                } else if (button == neighborChartButton) {
                    // An empty key means the selected neighbor has no node loaded in the client,
                    // so no chart can be plotted for it.
                    String key = RealtimeChartPanel.getSelectedRowKey(neighborStatisticsTable, neighborStatisticsTable.getSelectedRow());
                    if (key.isEmpty()) {
                        SafeMessageDialog.showMessageDialog(NodeStatisticsPanel.this, //
                                Utils.getBundleString("Neighbor_Node_of_this_node") + " " + panelNode.toString() + " " + Utils.getBundleString("is_not_loaded_in_HotView.")
                                        + "\n" + Utils.getBundleString("Cannot_plot_the_port_statistics_chart."), //
                                Utils.getBundleString("Port_disabled"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // Chart type values passed here are 0 for ports, 1 for radios and 2 for
                    // neighbors.
                    StatisticsChartDialog chartDialog = StatisticsChartDialog.getStatisticsChartDialog(panelNode, //
                            2, neighborStatisticsTable, neighborStatisticsTable.getSelectedRow());

                    // The dialog returned for this node may already be charting another type or
                    // row; a mismatch in type or in key (compared ignoring case) is reported as
                    // busy, and no chart is shown for the new selection.
                    if ((chartDialog.getChartType() != 2)
                            || (!chartDialog.getRealtimeChartPanel().getChartPanelKey().equalsIgnoreCase(key))) {
                        SafeMessageDialog.showMessageDialog(NodeStatisticsPanel.this, //
                                "The node " + panelNode.toString() + " is already performing the statistics charting. \n Cannot plot the neighbor statistics chart.",
                                Utils.getBundleString("Information"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // When type and key match, the existing chart dialog is simply brought
                    // forward.
                    chartDialog.toFront();

                } else if (button == radioChartButton) {

                    StatisticsChartDialog chartDialog = StatisticsChartDialog.getStatisticsChartDialog(panelNode, //
                            1, radioStatisticsTable, radioStatisticsTable.getSelectedRow());

                    // The radio check repeats the neighbor logic but recomputes the row key inline
                    // instead of testing it for emptiness first.
                    if ((chartDialog.getChartType() != 1)
                            || (!chartDialog.getRealtimeChartPanel().getChartPanelKey()
                                    .equalsIgnoreCase(RealtimeChartPanel.getSelectedRowKey(radioStatisticsTable, radioStatisticsTable.getSelectedRow())))) {
                        SafeMessageDialog.showMessageDialog(NodeStatisticsPanel.this, //
                                "The node " + panelNode.toString() + " is already performing the statistics charting.\n Cannot plot the radio statistics chart.",
                                Utils.getBundleString("Information"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    chartDialog.toFront();

                } else if (button == portChartButton) {

                    // Column 0 holds the port number counted from 1, so port "3" is checked
                    // against getIm()[2]; a value of 1 from getPortEnable means enabled.
                    int selectedPort = Integer.valueOf(portStatisticsTable.getValueAt(portStatisticsTable.getSelectedRow(), 0).toString());

					/*
                     * Check whether selected port is enabled.
					 */
                    if (panelNode.getNodeSysConfig().getIm()[selectedPort - 1].getPortEnable() != 1) {
                        SafeMessageDialog.showMessageDialog(NodeStatisticsPanel.this, //
                                Utils.getBundleString("Port") + " " + selectedPort + " of this node " + panelNode.toString()
                                        + " is disabled.\n Cannot plot the port statistics chart.", //
                                Utils.getBundleString("Port_disabled"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    StatisticsChartDialog chartDialog = StatisticsChartDialog.getStatisticsChartDialog(panelNode, //
                            0, portStatisticsTable, portStatisticsTable.getSelectedRow());

                    if ((chartDialog.getChartType() != 0) || (!chartDialog.getRealtimeChartPanel().getChartPanelKey()
                            .equalsIgnoreCase(RealtimeChartPanel.getSelectedRowKey(portStatisticsTable, portStatisticsTable.getSelectedRow())))) {
                        SafeMessageDialog.showMessageDialog(NodeStatisticsPanel.this, //
                                "The node " + panelNode.toString() + " is already performing the statistics charting.\n Cannot plot the port statistics chart.",
                                Utils.getBundleString("Information"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    chartDialog.toFront();
                }
            }
        }
    }

    @Override
    public void setVisible(boolean aFlag) {
        // The panel is hidden first; the timer shutdown below happens only when hiding, and
        // showing the panel again does not restart any timer.
        super.setVisible(aFlag);
        // Stop scheduler when invisible for all tables.
        if (!aFlag) {
            // Null checks let this run safely even if the constructor has not finished creating
            // the tables.
            if (neighborStatisticsTable != null) {
                neighborStatisticsTable.stopTimer();
            }
            if (radioStatisticsTable != null) {
                radioStatisticsTable.stopTimer();
            }
            if (portStatisticsTable != null) {
                portStatisticsTable.stopTimer();
            }
            if (timer != null) {
                timer.stop();
            }
        }
    }

    @Override
    public void dispose() {
        // Disposing simply hides the panel, which stops the label timer and the table timers;
        // nothing else is released here.
        setVisible(false);
    }
}
