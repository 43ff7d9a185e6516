/*
 * Runs a one-shot channel analysis on an AP. start sends a request, and on success a busy dialog
 * waits with a Cancel button that resends the request as a stop. Results are drawn by drawChart as
 * a bar chart of usage per channel, and stopBusyWindow closes the dialog. runState and cancelled
 * record whether the run ended normally or by cancel.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApNodeChannelUsage;
import com.renrator.nms.client.chart.BarChartPanel;
import com.renrator.nms.client.util.ApModeChannelObject;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.BusyDialog;
import com.renrator.nms.client.view.panels.ButtonActionObject;

import java.util.LinkedHashMap;

import javax.swing.JPanel;

/**
 * This panel gives the offline channel usage AP Panel
 */
public class ApChannelUsageOfflineChartPanel extends JPanel {

	public static final int RUN_STATE_RUNNING = 1;
	public static final int RUN_STATE_STOPPED = 2;
	private int runState;
	private ApNodeChannelUsage nodeChannelUsageRequest;
	public BusyDialog busyWindow = BusyDialog.getBusyDialog(null,true,ApGuiUtils.getBundleString("Channel_Analysis"));
	private boolean cancelled;
	private ApNode apNode;
	
	
	
	ApChannelUsageOfflineChartPanel(ApNode apNode) {
		this.apNode = apNode;
	}
	
	
	/**
	 * Marks the request with type 1 before sending; the Cancel button later switches this same
	 * stored object to type 0. The busy dialog opens only if sending succeeded.
	 */
	void start(ApNodeChannelUsage nodeChannelUsageRequest){
		nodeChannelUsageRequest.setReqType((byte) 1);
		setNodeChannelUsageRequest(nodeChannelUsageRequest);
		boolean requestSent = ApChannelAnalysisTool.sendApChannelUsageRequest(this,NmsView.getInstance().getCurrentMeshId(),getApNode().getSerialNo(), nodeChannelUsageRequest,true);
		if(requestSent)
			startBusyWindow();
	}
	
	public void startBusyWindow() {
		runState = ApChannelUsageOfflineChartPanel.RUN_STATE_RUNNING;
		busyWindow.setMessageString(ApGuiUtils.getBundleString("HotPoint_Channel_Analysis_in_progress"));
		// Cancel sets the stopped state and the cancelled flag, resends the stored request as type
		// 0, then hides the dialog.
		busyWindow.setCancelButton(new ButtonActionObject("Cancel") {
			public int buttonAction() {
				runState = ApChannelUsageOfflineChartPanel.RUN_STATE_STOPPED;
				cancelled = true;
				nodeChannelUsageRequest.setReqType((byte) 0);
				ApChannelAnalysisTool.sendApChannelUsageRequest(NmsView.getInstance(),NmsView.getInstance().getCurrentMeshId(),getApNode().getSerialNo(), nodeChannelUsageRequest,true);
				busyWindow.setVisible(false);
				return 1;
			}
		});
		// Reset on each run so a cancel from an earlier run does not carry over.
		cancelled = false;
		busyWindow.setVisible(true);
	}

	public void stopBusyWindow() {
		runState = ApChannelUsageOfflineChartPanel.RUN_STATE_STOPPED;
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
	
	public ApNodeChannelUsage getNodeChannelUsageRequest() {
		return nodeChannelUsageRequest;
	}

	public void setNodeChannelUsageRequest(ApNodeChannelUsage nodeChannelUsageRequest) {
		this.nodeChannelUsageRequest = nodeChannelUsageRequest;
	}

	
	public void drawChart(ApNodeChannelUsage ncu){
		// Clears earlier content so each result replaces the previous chart instead of stacking
		// below it.
		removeAll();
		// Create a bar chart
		BarChartPanel barChartPanel = new BarChartPanel(null,null,false);
		barChartPanel.setLabels("Channel Usage","Used %","Channel");
		barChartPanel.setDimension(900, 400);
		barChartPanel.setAutoRange(false); 
		// A fixed 0 to 100 range keeps bars comparable between runs, since the values are
		// percentages.
		barChartPanel.setRange(0.0,100.0);
		
		// Add data to the data set.
		LinkedHashMap<String,Double> values = new LinkedHashMap<String,Double>();
		// One bar per channel, keyed by its mode/channel/bandwidth label in arrival order; two
		// channels with the same label collapse into one bar holding the later value. Usage goes
		// through byteValue, so for example 42 plots as 42.0.
		for (int i = 0; i < ncu.getNumOfChan(); i++) {
			values.put(ApModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu.getRadioChan()[i], ncu.getRadioBandwidth()[i]),(double) ncu.getChannelsUsage()[i].byteValue());
		}
		// Add the data points to the plot.
		barChartPanel.update(values);
		add(barChartPanel);
	}

	
	public ApNode getApNode() {
		return apNode;
	}


	public void setApNode(ApNode apNode) {
		this.apNode = apNode;
	}
}
