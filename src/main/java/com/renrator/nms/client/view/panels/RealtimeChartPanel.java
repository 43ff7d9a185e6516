/*
 * Shows live statistics charts for one row picked from a neighbor, radio or port statistics table
 * of a node. The constructor reads the row's interface number and, for neighbors, the neighbor
 * column. It then builds the charts and status bar, fills the node's request record with a start
 * command, sends it over RMI when the node is up, and starts a one-second Swing timer. Each tick
 * reaches actionPerformed, which polls the matching charting data, feeds it into the chart panels
 * and refreshes the status line from the shared state field. The Start/Stop button and the public
 * stopActionPerformed send the stop command and halt the timer, and the click handler picks start
 * or stop from the button's current label.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.gemini.panels.ChannelUsageRealTimeChartPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeNeighborChartingData;
import com.renrator.nms.tlv.NodePortChartingData;
import com.renrator.nms.tlv.NodeRadioChartingData;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.smt.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Acts as the listener for its own button, its timer and any check boxes wired to it, telling them
 * apart by the type of the event source.
 */
public class RealtimeChartPanel extends JPanel implements ActionListener {

    /**
     * Holds the chart panels by index; the neighbor view fills indices 0 to 4, while the radio and
     * port views fill 0 and 1.
     */
    private StatisticsSelectionAndChartPanel statisticsSelectionAndChartPanel;
    private NmsNode nmsNode;//parent Node
    /**
     * Set only for neighbor rows whose column 1 holds an NmsNode; while it is null, neighbor
     * start, stop and polling all do nothing.
     */
    private NmsNode nbrNode;//Neighbor Node
    private JButton startStopButton;
    private Timer timer;
    private JLabel statusString;
    private JProgressBar progressBar;
    /**
     * Row key returned by getChartPanelKey; empty when the table is none of the three known kinds
     * or a neighbor row lacks an NmsNode.
     */
    private String key = "";
    /**
     * Column 0 of the row, sent as the interface number in every request and poll.
     */
    private int value1 = -1;
    /**
     * Text of column 2 for neighbor rows with an NmsNode, passed as the neighbor argument; radio
     * and port rows pass null instead.
     */
    private String value2 = "";
    /**
     * Stays -1 for any other table kind, so polling matches no branch and leaves state as it was.
     */
    private int chartType = -1;
    /**
     * READY and BUSY are set only by polling, DOWN by a start on a down node or by polling, and
     * IDLE initially and by a stop.
     */
    public static final int STATE_READY = 1;
    public static final int STATE_BUSY = 2;
    public static final int STATE_DOWN = 3;
    public static final int STATE_IDLE = 4;
    private int state = STATE_IDLE;
    /**
     * Timer period in milliseconds, so each chart gets at most one new point per second.
     */
    public static final int TIME_INTERVAL = 1000;

    /**
     * Column 0 of the selected row must hold an Integer or the cast throws; the constructor ends
     * by starting collection, so the panel is already polling when shown.
     */
    public RealtimeChartPanel(NmsNode aNmsNode,
            FtFrozenColumnTable aTable, int aSelectedRow) {
        nmsNode = aNmsNode;
        key = getSelectedRowKey(aTable, aSelectedRow);
        value1 = (Integer) aTable.getValueAt(aSelectedRow, 0);
        setLayout(new BorderLayout());
        statisticsSelectionAndChartPanel = new StatisticsSelectionAndChartPanel(aTable);
        add(statisticsSelectionAndChartPanel, BorderLayout.CENTER);

        StatisticsChartPanel[] statisticsChartPanels =
                statisticsSelectionAndChartPanel.getStatisticsChartPanels();
        
        // Every chart panel gets the same auto range and inversion before the neighbor branch
        // narrows panels 0, 1 and 4.
        for (int i = 0; i < statisticsChartPanels.length; i++) {
            statisticsChartPanels[i].setFixedAutoRange(10000);
            statisticsChartPanels[i].setInverted(true);
        }

        // chart types: 2 = neighbor, 1 = radio, 0 = port
        if (aTable instanceof NeighborStatisticsTable) {
            if((aTable.getValueAt(aSelectedRow, 1) instanceof NmsNode)){
                nbrNode = (NmsNode)aTable.getValueAt(aSelectedRow, 1);
                value2 = aTable.getValueAt(aSelectedRow, 2).toString();
            }

            // These ranges apply only to neighbor charts, which updateTimeSeries fills with RSSI
            // on 0, transmit rate on 1 and SNR on 4.
            statisticsChartPanels[0].setRange(-95,-10);
            statisticsChartPanels[1].setRange(1,300);
            statisticsChartPanels[4].setRange(0,100);

            chartType = 2;
        } else if (aTable instanceof RadioStatisticsTable) {
            chartType = 1;
        } else if (aTable instanceof PortStatisticsTable) {
            chartType = 0;
        }

        //add the status label and button panel at the bottom
        JPanel statusButtonPanel = new JPanel(new BorderLayout());

        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statusString = new JLabel("Idle.");
        statusString.setForeground(Color.BLACK);
        statusPanel.add(statusString);

        //Add progress bar
        progressBar = new JProgressBar();
        // Stays hidden until a poll sets the state to BUSY.
        progressBar.setIndeterminate(true);
        progressBar.setSize(100, 10);
        progressBar.setVisible(false);

        statusPanel.add(progressBar);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        startStopButton = new JButton(Utils.getBundleString("Start"));
        startStopButton.addActionListener(this);
        buttonPanel.add(startStopButton);

        statusButtonPanel.add(statusPanel, BorderLayout.WEST);
        statusButtonPanel.add(buttonPanel, BorderLayout.EAST);
        add(statusButtonPanel, BorderLayout.SOUTH);

        // Ticks arrive at actionPerformed with the timer as source, which falls into the final
        // branch there.
        timer = new Timer(TIME_INTERVAL, this);

        // Runs after the timer and button exist, because startActionPerformed starts the timer and
        // relabels the button from Start to Stop.
        startActionPerformed();
    }

    public StatisticsSelectionAndChartPanel getStatisticsSelectionAndChartPanel() {
        return statisticsSelectionAndChartPanel;
    }

    public String getChartPanelKey() {
        return key;
    }

    //construct key from above selection
    public static String getSelectedRowKey(FtFrozenColumnTable table, int selectedRow) {
        String retVal = "";
        if (table instanceof NeighborStatisticsTable) {
            if((table.getValueAt(selectedRow, 1) instanceof NmsNode)) {
                retVal = table.getValueAt(selectedRow, 0).toString() + ""
                    + table.getValueAt(selectedRow, 2).toString() + ""
                    + 2;
            }
        } else if (table instanceof RadioStatisticsTable) {
            retVal = table.getValueAt(selectedRow, 0).toString() + ""
                    + 1;
        } else if (table instanceof PortStatisticsTable) {
            retVal = table.getValueAt(selectedRow, 0).toString() + ""
                    + 0;
        }

        return retVal;
    }

    /**
     * A down node sets DOWN here, but the request record is still filled and the timer still
     * started; the remote call is skipped and the first tick shows the down dialog.
     */
    private void startActionPerformed() {
        if (!nmsNode.isNodeUp()) {
            state = STATE_DOWN;
            updateStatusMessage();
        }
        if (chartType == 2) {
            if(nbrNode != null){
                requestStatisticsData(value1,value2,chartType);
            }
        } else {
            requestStatisticsData(value1,null,chartType);
        }
        if (!timer.isRunning()) {
            timer.start();
            // The label check keeps this from touching a label the click handler has already set
            // to Stop.
            if (startStopButton.getText().equals(Utils.getBundleString("Start"))) {
                startStopButton.setText(Utils.getBundleString("Stop"));
            }
        }
    }

    /**
     * Public so outside code can end collection; it always leaves the state IDLE and the label at
     * Start if the timer was running.
     */
    public void stopActionPerformed() {
        if (chartType == 2) {
            if(nbrNode != null){
                stopStatisticsData(value1,value2,chartType);
            }            
        } else {
            stopStatisticsData(value1,null,chartType);
        }
        if (timer.isRunning()) {
            timer.stop();
            if (startStopButton.getText().equals(Utils.getBundleString("Stop"))) {
                startStopButton.setText(Utils.getBundleString("Start"));
            }
        }

        state = STATE_IDLE;
        updateStatusMessage();
    }

    /**
     * Fills the node's request record with chart type, start command, duration, frequency,
     * interface and change flag, and adds the neighbor MAC before making the remote call.
     */
    private void requestStatisticsData(int ifNum, Object neigbhorNode, int type){
         try {
            nmsNode.getNodeSysConfig().getNcr().setChart_type(type);
            // command 1 starts the collection
            nmsNode.getNodeSysConfig().getNcr().setCommand(1);
            nmsNode.getNodeSysConfig().getNcr().setDuration(10);
            nmsNode.getNodeSysConfig().getNcr().setFrequency(1);
            nmsNode.getNodeSysConfig().getNcr().setIfnum(ifNum);
            nmsNode.getNodeSysConfig().getNcr().setChgStatus(1);
            // The cast needs a String; callers pass value2 for neighbors and null otherwise, so
            // only neighbor requests set a MAC.
            if(neigbhorNode != null){
                nmsNode.getNodeSysConfig().getNcr().setMac(RenratorMacAddress.getLongMacAddress((String) neigbhorNode));
            }
         
            // The request record is updated even when the node is down; only the remote call
            // depends on it being up.
            if (nmsNode.isNodeUp()) {
                NmsRmiUtil.getRmiRemoteObject().requestStatisticsData(nmsNode, type, ifNum, neigbhorNode);
            }

        } catch (RemoteException ex) {
            // A failed remote call is only logged under ChannelUsageRealTimeChartPanel's logger
            // name, and the timer still starts afterwards.
            Logger.getLogger(ChannelUsageRealTimeChartPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Mirrors the start request with command 2, but makes the remote call whether or not the node
     * is up.
     */
    private void stopStatisticsData(int ifNum, Object neigbhorNode, int type){
         try {
            nmsNode.getNodeSysConfig().getNcr().setChart_type(type);
            // command 2 stops the collection
            nmsNode.getNodeSysConfig().getNcr().setCommand(2);
            nmsNode.getNodeSysConfig().getNcr().setDuration(10);
            nmsNode.getNodeSysConfig().getNcr().setFrequency(1);
            nmsNode.getNodeSysConfig().getNcr().setIfnum(ifNum);
            nmsNode.getNodeSysConfig().getNcr().setChgStatus(1);
            // The MAC is read from the neighbor node's radio config entry ifNum-1 only when an
            // NmsNode is passed, so interface 1 reads entry 0; the String or null passed by
            // stopActionPerformed sets no MAC here.
            if(neigbhorNode instanceof NmsNode){
                nmsNode.getNodeSysConfig().getNcr().setMac(RenratorMacAddress.getLongMacAddress(((NmsNode) neigbhorNode).getNodeSysConfig().getNodeSpecificRadioConfig2()[ifNum-1].getRadioMacAddr()));
            }

            NmsRmiUtil.getRmiRemoteObject().requestStatisticsData(nmsNode, type, ifNum, neigbhorNode);

        } catch (RemoteException ex) {
            Logger.getLogger(ChannelUsageRealTimeChartPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Any state other than the four constants leaves the label and progress bar as they were.
     */
    private void updateStatusMessage() {
        if (state == STATE_IDLE) {
            statusString.setForeground(Color.BLACK);
            statusString.setText("Idle");
            progressBar.setVisible(false);
        } else if (state == STATE_DOWN) {
            statusString.setForeground(Color.RED);
            statusString.setText("Node " + nmsNode + " " + "is down");
            progressBar.setVisible(false);
        } else if (state == STATE_BUSY) {
            statusString.setForeground(Color.BLUE);
            statusString.setText("Collecting Data, please wait .. ");
            progressBar.setVisible(true);
        } else if (state == STATE_READY) {
            statusString.setForeground(Color.BLACK);
            statusString.setText("Data Ready and Streaming ... ");
            progressBar.setVisible(false);
        }
    }

    /**
     * Pulls one sample for the current chart type and pushes it to the chart panels, each array
     * holding the timestamp followed by that panel's values; a null sample sets BUSY and adds no
     * point.
     */
    private void updateTimeSeries() {
        try {
            if (nmsNode.isNodeUp()) {
                if (chartType == 2) {
                    // With no neighbor node, nothing is polled and the state stays as it was.
                    if (nbrNode != null){
                        NodeNeighborChartingData neighborData
                            = NmsRmiUtil.getRmiRemoteObject().getNeighborChartingData(nmsNode, value1, value2);
                        if (neighborData != null) {
                            state = STATE_READY;
                            StatisticsChartPanel statisticsChartPanels[]
                                    = getStatisticsSelectionAndChartPanel().getStatisticsChartPanels();
                            // Panel order for neighbors: RSSI, transmit rate, byte counts, packet
                            // counts with drops and retries, then SNR.
                            statisticsChartPanels[0].updateXYChart(new Object[]{neighborData.getTimeStamp(), Integer.valueOf(neighborData.getRssi())});
                            statisticsChartPanels[1].updateXYChart(new Object[]{neighborData.getTimeStamp(), Integer.valueOf(neighborData.getTxRate())});
                            statisticsChartPanels[2].updateXYChart(new Object[]{
                                    neighborData.getTimeStamp(),
                                    Long.valueOf(neighborData.getIpBytes()),
                                    Long.valueOf(neighborData.getOpBytes())
                                });
                            statisticsChartPanels[3].updateXYChart(new Object[]{
                                    neighborData.getTimeStamp(),
                                    Long.valueOf(neighborData.getIpPkts()),
                                    Long.valueOf(neighborData.getOpPkts()),
                                    Long.valueOf(neighborData.getOpPktsDrp()),
                                    Long.valueOf(neighborData.getTotalRetries())
                                });
                            statisticsChartPanels[4].updateXYChart(new Object[]{neighborData.getTimeStamp(), Integer.valueOf(neighborData.getSNR())});
                        } else {
                            state = STATE_BUSY;
                        }
                    }
                } else if (chartType == 1) {
                    NodeRadioChartingData radioData
                            = NmsRmiUtil.getRmiRemoteObject().getRadioChartingData(nmsNode, value1);
                    if (radioData != null) {
                        state = STATE_READY;
                        StatisticsChartPanel statisticsChartPanels[]
                                = getStatisticsSelectionAndChartPanel().getStatisticsChartPanels();
                        // Radio and port samples both put byte counts on panel 0 and packet and
                        // error counts on panel 1.
                        statisticsChartPanels[0].updateXYChart(new Object[]{radioData.getTimeStamp(), Long.valueOf(radioData.getInBytes()), Long.valueOf(radioData.getOpBytes())});
                        statisticsChartPanels[1].updateXYChart(new Object[]{
                                radioData.getTimeStamp(),
                                Long.valueOf(radioData.getInPkt()), Long.valueOf(radioData.getOpPkt()),
                                Long.valueOf(radioData.getRxError()), Long.valueOf(radioData.getTxError()),
                                Long.valueOf(radioData.getRetFailPkt()), Long.valueOf(radioData.getDrpPkt())
                            });
                    } else {
                        state = STATE_BUSY;
                    }
                } else if (chartType == 0) {
                    NodePortChartingData portData
                            = NmsRmiUtil.getRmiRemoteObject().getPortChartingData(nmsNode, value1);
                    if (portData != null) {
                        state = STATE_READY;
                        StatisticsChartPanel statisticsChartPanels[]
                                = getStatisticsSelectionAndChartPanel().getStatisticsChartPanels();
                        statisticsChartPanels[0].updateXYChart(new Object[]{portData.getTimeStamp(), Long.valueOf(portData.getInBytes()), Long.valueOf(portData.getOpBytes())});
                        statisticsChartPanels[1].updateXYChart(new Object[]{
                                portData.getTimeStamp(),
                                Long.valueOf(portData.getInPkt()), Long.valueOf(portData.getOpPkt()),
                                Long.valueOf(portData.getColPkt()), Long.valueOf(portData.getRxError())
                            });
                    } else {
                        state = STATE_BUSY;
                    }
                }
            } else {
                state = STATE_DOWN;
            }
        } catch (RemoteException ex) {
            Debug.error(ex);
            ex.printStackTrace();
        }
    }

    /**
     * A Swing timer delivers its ticks on the event dispatch thread, so the label and chart
     * updates below need no hand-off.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        Object obj = event.getSource();

        if (obj instanceof JCheckBox) {
            JCheckBox cb = (JCheckBox) obj;
            if (cb.isSelected()) {
                getStatisticsSelectionAndChartPanel().setChartSeriesVisible(cb.getText(), true);
            } else {
                getStatisticsSelectionAndChartPanel().setChartSeriesVisible(cb.getText(), false);
            }

            // Toggling a series restarts a stopped timer, so polling resumes without a new start
            // request and without relabelling the button.
            if (!timer.isRunning()) {
                timer.start();
            }

        } else if (obj instanceof JButton) {
            JButton button = (JButton) obj;
            if (button == startStopButton) {
                // From Start the label changes to Stop before startActionPerformed runs, whose own
                // label check then leaves it alone; the Stop path works the same way in reverse.
                if (startStopButton.getText().equals(Utils.getBundleString("Start"))) {
                    startStopButton.setText(Utils.getBundleString("Stop"));
                    startActionPerformed();
                } else if (startStopButton.getText().equals(Utils.getBundleString("Stop"))) {
                    startStopButton.setText(Utils.getBundleString("Start"));
                    stopActionPerformed();
                }
            }
        } else {
            // A tick that finds the node down shows a dialog, stops the timer and hides this
            // panel, skipping the poll and sending no stop request.
            if (!nmsNode.isNodeUp()) {
                SafeMessageDialog.showMessageDialog(this, "Node " + nmsNode.toString() + " has gone down.", nmsNode.toString(), 1);
                timer.stop();
                this.setVisible(false );
                return;
            }
            // Polling runs before the status refresh so the label shows the state this tick just
            // set.
            updateTimeSeries();
            updateStatusMessage();
        }
    }
}
