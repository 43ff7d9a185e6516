/*
 * Runs an offline power analysis on one node and charts the result. start sets the request type to
 * 1, stores the request and sends it through ChannelAnalysisTool, and a busy dialog appears only
 * if the send succeeds. The dialog's Cancel resends the same stored request with type 0, marks the
 * run stopped and sets the cancelled flag. drawChart replaces the panel's content with a bar chart
 * of each channel's maximum RSSI.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.chart.BarChartPanel;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.BusyDialog;
import com.renrator.nms.client.view.panels.ButtonActionObject;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeChannelUsage;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

public class PowerMeterOfflineChartPanel extends JPanel {

    // run state
    public static final int RUN_STATE_RUNNING = 1;
    public static final int RUN_STATE_STOPPED = 2;

    // private member variables
    private int runState;
    private NodeChannelUsage nodeChannelUsageRequest;

    /**
     * Obtained once when the panel is created and reused by every run.
     */
    public BusyDialog busyWindow = BusyDialog.getBusyDialog(null, true, "Power Analysis");
    private boolean cancelled;

    private NmsNode nmsNode;


    PowerMeterOfflineChartPanel(NmsNode nmsNode) {
        this.nmsNode = nmsNode;
    }

    void start(NodeChannelUsage nodeChannelUsageRequest) {
        // change the node usage request type
        nodeChannelUsageRequest.setReqType((byte) 1);
        setNodeChannelUsageRequest(nodeChannelUsageRequest);
        // send it to the node
        if (ChannelAnalysisTool.sendChannelUsageRequest(this, NmsView.getInstance().getCurrentMeshId(), nmsNode.getNodeIp(), nodeChannelUsageRequest, true)) {
            startBusyWindow();
        }
    }

    public void startBusyWindow() {
        runState = RUN_STATE_RUNNING;
        busyWindow.setMessageString(Utils.getBundleString("Power_analysis_in_progress"));
        // The Cancel action reads nodeChannelUsageRequest when pressed, so a request must already
        // be stored; start stores it before sending.
        busyWindow.setCancelButton(new ButtonActionObject("Cancel") {
            public int buttonAction() {
                runState = RUN_STATE_STOPPED;
                cancelled = true;
                // send a run type of 0
                nodeChannelUsageRequest.setReqType((byte) 0);
                ChannelAnalysisTool.sendChannelUsageRequest(NmsView.getInstance(), NmsView.getInstance().getCurrentMeshId(), nmsNode.getNodeIp(), nodeChannelUsageRequest, true);

                busyWindow.setVisible(false);
                return 1;
            }
        });

        // Cleared on each new run so a previous cancellation does not carry over.
        cancelled = false;

        busyWindow.setVisible(true);
    }

    public void stopBusyWindow() {
        runState = RUN_STATE_STOPPED;
        busyWindow.setVisible(false);
    }

    public int getRunState() {
        return runState;
    }

    public void setRunState(int runState) {
        this.runState = runState;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public NodeChannelUsage getNodeChannelUsageRequest() {
        return nodeChannelUsageRequest;
    }

    public void setNodeChannelUsageRequest(NodeChannelUsage nodeChannelUsageRequest) {
        this.nodeChannelUsageRequest = nodeChannelUsageRequest;
    }

    public void drawChart(NodeChannelUsage ncu) {
        // Clearing first means each call shows only the latest chart.
        removeAll();

        BarChartPanel barChartPanel = new BarChartPanel(null,null,false);
        barChartPanel.setLabels("Power Level", "RSSI (dBm)", "Channel");
        barChartPanel.setDimension(900, 400);
        // With a fixed range of -100 to 0 dBm and base -100, bars rise from -100; a channel whose
        // maximum RSSI is -65 gets a bar from -100 up to -65.
        barChartPanel.setBase(-100.0);
        barChartPanel.setAutoRange(false);
        barChartPanel.setRange(-100.0, 0.0);
        // one bar per channel, showing its maximum RSSI
        LinkedHashMap<String, Double> values = new LinkedHashMap<String, Double>();
        // LinkedHashMap keeps channels in result order; a channel whose label string repeats an
        // earlier one overwrites that entry.
        for (int i = 0; i < ncu.getNumOfChan(); i++) {
            values.put(ModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu.getRadioChan()[i], (short) ncu.getRadioBandwidth()[i]), (double) ncu.getPowerMeterResult()[i].getMaxRssi());
        }
        barChartPanel.update(values);
        add(barChartPanel);
    }

	public NmsNode getNmsNode() {
		return nmsNode;
	}
	public void setNmsNode(NmsNode nmsNode) {
		this.nmsNode = nmsNode;
	}
}
