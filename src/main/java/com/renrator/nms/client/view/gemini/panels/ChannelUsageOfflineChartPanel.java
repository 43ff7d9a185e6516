/*
 * Starts a channel usage analysis on one node, shows a busy dialog with a Cancel button while it
 * runs, and draws the returned per-channel usage as a bar chart. start() marks the request as a
 * start request and opens the dialog only when the send call reports success. The Cancel action
 * resends that same stored request, now marked as a stop request. runState and cancelled are
 * written by the Cancel callback and by callers, and can be read back through their getters.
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

public class ChannelUsageOfflineChartPanel extends JPanel {
	public static final int RUN_STATE_RUNNING = 1;
	public static final int RUN_STATE_STOPPED = 2;
	private int runState;
	private NodeChannelUsage nodeChannelUsageRequest;
	/**
	 * Built once with the panel and reused by every startBusyWindow call, which sets its message
	 * and Cancel action each time.
	 */
	public BusyDialog busyWindow = BusyDialog.getBusyDialog(null, true, Utils.getBundleString("Channel_Analysis"));
	private boolean cancelled;
	private NmsNode nmsNode;

	ChannelUsageOfflineChartPanel(NmsNode nmsNode) {
		this.nmsNode=nmsNode;
	}
	
	void start(NodeChannelUsage nodeChannelUsageRequest) {
		// request type 1 starts the analysis
		nodeChannelUsageRequest.setReqType((byte) 1);
		// Stored before sending because the Cancel action later changes and resends this same
		// object.
		setNodeChannelUsageRequest(nodeChannelUsageRequest);
		if (ChannelAnalysisTool.sendChannelUsageRequest(this, NmsView.getInstance().getCurrentMeshId(),nmsNode.getNodeIp(), nodeChannelUsageRequest, true)) {
			startBusyWindow();
		}
	}

	public void startBusyWindow() {
		runState = RUN_STATE_RUNNING;
		busyWindow.setMessageString(Utils.getBundleString("Channel_analysis_in_progress"));
		busyWindow.setCancelButton(new ButtonActionObject("Cancel") {

			public int buttonAction() {
				runState = RUN_STATE_STOPPED;
				cancelled = true;
				// request type 0 stops the analysis
				nodeChannelUsageRequest.setReqType((byte) 0);
				ChannelAnalysisTool.sendChannelUsageRequest(NmsView.getInstance(), NmsView.getInstance().getCurrentMeshId(),nmsNode.getNodeIp(), nodeChannelUsageRequest,true);
				busyWindow.setVisible(false);				
				return 1;
			}
		});
		// Cleared on each start so a Cancel from an earlier run does not carry over.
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


	/**
	 * Replaces everything in the panel with a new bar chart that has one bar per reported channel
	 * and a fixed 0–100 axis.
	 */
	public void drawChart(NodeChannelUsage ncu) {
		removeAll();
		BarChartPanel barChartPanel = new BarChartPanel(null, null,false);
		barChartPanel.setLabels("Channel Usage", "Used %",
				"Channel");
		barChartPanel.setDimension(900, 400);
		barChartPanel.setAutoRange(false);
		barChartPanel.setRange(0.0, 100.0);
		LinkedHashMap<String, Double> values=new LinkedHashMap<String, Double>();
		// Reads the first getNumOfChan() entries of the parallel mode, channel, bandwidth and
		// usage arrays; two channels with the same label collapse into one bar, and the later
		// value wins.
		for(int i=0;i < ncu.getNumOfChan(); i++){		
			// byteValue() leaves usage percentages of 0–100 unchanged before they are widened to
			// double.
			values.put(ModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu
					.getRadioChan()[i], (short)ncu.getRadioBandwidth()[i]), (double) ncu.getChannelsUsage()[i].byteValue());			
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
