/*
 * Shows live channel usage for one AP radio in its own window, which takes the config frame's
 * place while it runs. start sends a type 1 request, clears the averages and arms a watchdog
 * timer. Each incoming sample goes through show, which updates a time series of raw usage and a
 * bar chart of running averages per channel. Stop, Close and window closing send a type 0 request;
 * closing also cancels the timer and brings the config frame back. runState is shared between the
 * Swing buttons and the timer thread.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.ApNodeChannelUsage;
import com.renrator.nms.client.chart.BarChartPanel;
import com.renrator.nms.client.chart.TimeSeriesChartPanel;
import com.renrator.nms.client.util.ApModeChannelObject;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.ui.RefineryUtilities;

/**
 * This Panels gives the real time chart representation AP Panel
 */
public class ApChannelUsageRealTimeChartPanel extends JFrame {

	public static final int RUN_STATE_RUNNING = 1;
	public static final int RUN_STATE_STOPPED = 2;
	private int runState;
	private ApChannelUsageConfigFrame configPanel;
	private ApNodeChannelUsage nodeChannelUsageRequest;
	private BarChartPanel barChartPanel;
	private TimeSeriesChartPanel timeSeriesChartPanel;
	private Timer waitForResponse;
	/**
	 * Time of the last sample or of the start; the watchdog compares it with the clock to detect
	 * silence.
	 */
	public long lastUpdateTime;
	/**
	 * True once the first sample after a start has swapped this window in for the config frame.
	 */
	private boolean setVisible;
	/**
	 * Ten colors given to both charts, so series and bars draw from the same list.
	 */
	private Color[] color = {Color.RED,Color.GREEN,Color.BLUE,Color.CYAN,Color.MAGENTA,Color.ORANGE,Color.GRAY,Color.PINK,Color.YELLOW,Color.DARK_GRAY};
	

	private JPanel buttonPanel;
	private JPanel chartPanel;
	private JButton close;
	private JButton startButton;
	private JButton stopButton;

	
	public void show(ApNodeChannelUsage nodeChannelUsage) {
		// Refreshing this keeps the watchdog from reporting lost connectivity while samples keep
		// arriving.
		lastUpdateTime = System.currentTimeMillis();
		addToSerise(nodeChannelUsage);
		// Only the first sample after start swaps the windows; start clears the flag so a restart
		// swaps them again.
		if(!setVisible){
			configPanel.setVisible(false);
			setVisible(true);
			setVisible = true;
		}
	}

	public void startTimer() {
		lastUpdateTime = System.currentTimeMillis();
		runState = ApChannelUsageRealTimeChartPanel.RUN_STATE_RUNNING;
		waitForResponse = new Timer();
		// The first check comes after 5 s, then one every 10 s. Loss is reported only when more
		// than 10 s passed with no sample and the node also reports down; a silent node that is
		// still up just keeps waiting. Example: last update at t=0, so the check at t=15 s sees 15
		// s of silence and then examines the node state.
		waitForResponse.schedule(new TimerTask() {
			public void run() {
				if (runState == ApChannelUsageRealTimeChartPanel.RUN_STATE_RUNNING) {
					long timeNow = System.currentTimeMillis();
					if ((lastUpdateTime + 10000) < timeNow) {
						if(!configPanel.getApNode().isApNodeUp()){
							runState = ApChannelUsageRealTimeChartPanel.RUN_STATE_STOPPED;
							JOptionPane.showMessageDialog(ApChannelUsageRealTimeChartPanel.this, "AP Channel usage data can not be displayed because connectivity to the Node '"+ configPanel.getApNode().toString() + "' was lost.");
							cancel();
						}
					}
					
				}
			}
		}, 5000, 10000);
	}

	public ApChannelUsageRealTimeChartPanel(ApChannelUsageConfigFrame parent,JFrame parentFrame) {
		// Must be set before initComponents, which reads the AP node from it for the window title.
		this.configPanel = parent;

		setIconImage(ImageCollectionManager.getImage(1));
		initComponents();
		// Create a time series chart
		timeSeriesChartPanel = new TimeSeriesChartPanel(null);
		timeSeriesChartPanel.setLabels("Channel Usage", Utils.getBundleString("Time"), "Used %");
		timeSeriesChartPanel.setDimension(1000, 400);
		timeSeriesChartPanel.setSeriesColor(color);
		timeSeriesChartPanel.setTimeAxisRange(30);
		NumberAxis rangeAxis = (NumberAxis) timeSeriesChartPanel.getChart().getXYPlot().getRangeAxis();
		rangeAxis.setNumberFormatOverride(new DecimalFormat("0.00"));	
		chartPanel.add(timeSeriesChartPanel,BorderLayout.CENTER);
		barChartPanel = new BarChartPanel(null,color,false);
		barChartPanel.setLabels("Average Channel Usage","Used %", Utils.getBundleString("Channel"));
		barChartPanel.setDimension(1000, 250);
		barChartPanel.setAutoRange(false); 
		barChartPanel.setRange(0.0,100.0);
		chartPanel.add(barChartPanel,BorderLayout.SOUTH);
		init();
		// Closing from the window decoration takes the same path as the Close button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		});
	}
	
	private void init(){
		setFocusableWindowState(true);
		this.pack();
		this.setResizable(false);
		RefineryUtilities.centerFrameOnScreen(this);
	}
	
	public void refresh(){
		// Clears the running averages and the time series, so a new run starts with no history.
		total.clear();
		timeSeriesChartPanel.refresh();
	}

	/**
	 * Set default settings for the components and form
	 */
	private void initComponents() {
		buttonPanel = new JPanel();
		startButton = new JButton();
		stopButton = new JButton();
		close = new JButton();
		chartPanel = new JPanel();
		/* Default settings for this frame */
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Real Time Channel Analysis - " + configPanel.getApNode().toString());
		setBackground(new java.awt.Color(255, 255, 255));
		// Panel Button
		buttonPanel.setBackground(new java.awt.Color(255, 255, 255));
		buttonPanel.setMinimumSize(new java.awt.Dimension(800, 50));
		buttonPanel.setPreferredSize(new java.awt.Dimension(1000, 50));
		buttonPanel.setVerifyInputWhenFocusTarget(false);

		startButton.setText(Utils.getBundleString("Start"));
		startButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				startButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(startButton);

		// Stop Button
		stopButton.setText(Utils.getBundleString("Stop"));
		stopButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				stopButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(stopButton);

		close.setText(Utils.getBundleString("Close"));
		close.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeActionPerformed(evt);
			}
		});
		buttonPanel.add(close);

		// add panel to the content of the form
		getContentPane().add(buttonPanel, BorderLayout.CENTER);

		chartPanel.setBackground(new java.awt.Color(255, 255, 255));
		chartPanel.setLayout(new BorderLayout(5, 5));
		getContentPane().add(chartPanel, BorderLayout.PAGE_START);
	}

	/**
	 * Stop Button Listener, send a stop request to ap
	 */
	private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
		stop(nodeChannelUsageRequest);
	}

	private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {
		start(nodeChannelUsageRequest);
	}

	private void closeActionPerformed(java.awt.event.ActionEvent evt) {
		doClose();
	}

	public void addToSerise(ApNodeChannelUsage ncu) {
		// Totals are updated first, so the bar chart shows averages that include this sample.
		addAllToTotal(ncu);
		barChartPanel.update(getAverageHashMap());
		LinkedHashMap values = new LinkedHashMap();
		for (int i = 0; i < ncu.getNumOfChan(); i++) {
			// Raw usage per channel label, converted to int via byteValue, becomes the next point
			// of each series.
			values.put(ApModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu.getRadioChan()[i], ncu.getRadioBandwidth()[i]), (int)ncu.getChannelsUsage()[i].byteValue());
		}
		timeSeriesChartPanel.update(values);
		validate();		
	}

	public void stop(ApNodeChannelUsage nodeChannelUsageRequest) {
		nodeChannelUsageRequest.setReqType((byte) 0);
		boolean requestSent = ApChannelAnalysisTool.sendApChannelUsageRequest(this,NmsView.getInstance().getCurrentMeshId(),configPanel.getApNode().getSerialNo(), nodeChannelUsageRequest,true);
		// Buttons change only if the stop request was sent successfully; on failure the run state
		// is left as is.
		if(requestSent)
			runStateChanged(ApChannelUsageRealTimeChartPanel.RUN_STATE_STOPPED);
	}

	public void start(ApNodeChannelUsage nodeChannelUsageRequest) {
		setVisible = false;
		setNodeChannelUsageRequest(nodeChannelUsageRequest);
		// programatically changing title
		final int radioIfIdx = nodeChannelUsageRequest.getRadioIndex() + 1;
		setTitle(ApGuiUtils.getBundleString("Real_Time_Channel_Analysis") + " - "	+ configPanel.getApNode().toString() + ", Radio-" + radioIfIdx);
		nodeChannelUsageRequest.setReqType((byte) 1);
		boolean requestSent = ApChannelAnalysisTool.sendApChannelUsageRequest(this,NmsView.getInstance().getCurrentMeshId(),configPanel.getApNode().getSerialNo(), nodeChannelUsageRequest,true);
		// The timer, cleared history and button states are set up only after the start request
		// succeeded.
		if(requestSent){
			startTimer();
			refresh();
			runStateChanged(ApChannelUsageRealTimeChartPanel.RUN_STATE_RUNNING);
		}
	}
	
	/**
	 * Routed through doClose, so any dispose call also stops the run and restores the config
	 * frame.
	 */
	public void dispose(){
		doClose();
	}
	
	private void doClose(){
		// Restores the config frame, sends a stop to the AP and stops the watchdog before
		// releasing the window.
		configPanel.setVisible(true);
		stop(nodeChannelUsageRequest);
		waitForResponse.cancel();
		super.dispose();
	}
	
	private void runStateChanged(int state) {
		runState = state;
		switch (runState) {
		case ApChannelUsageRealTimeChartPanel.RUN_STATE_RUNNING:
			startButton.setEnabled(false);
			stopButton.setEnabled(true);
			break;
		case ApChannelUsageRealTimeChartPanel.RUN_STATE_STOPPED:
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			break;
		}
	}

	public ApNodeChannelUsage getNodeChannelUsageRequest() {
		return nodeChannelUsageRequest;
	}

	public void setNodeChannelUsageRequest(
			ApNodeChannelUsage nodeChannelUsageRequest) {
		this.nodeChannelUsageRequest = nodeChannelUsageRequest;
	}

	public int getRunState() {
		return runState;
	}

	public void setRunState(int runState) {
		this.runState = runState;
	}
	
	/**
	 * For each channel label, the running sum and count of samples since the last refresh, used
	 * for the bar chart averages.
	 */
	private LinkedHashMap<String,Total> total = new LinkedHashMap<String,Total>();
	
	private void addToTotal(String channel, int usage){
		Total t = total.get(channel);
		// The first sample for a channel starts its count at 1, with that usage as the sum.
		if(t == null){
			t = new Total();
			t.setTotal(usage);
			t.setNumOfEvents(1);
			total.put(channel,t);
		}else{
			t.setTotal(t.getTotal() + usage);
			t.setNumOfEvents(t.getNumOfEvents() + 1);
		}
	}
	
	private void addAllToTotal(ApNodeChannelUsage ncu){
		for (int i = 0; i < ncu.getNumOfChan(); i++) {
			addToTotal(ApModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu.getRadioChan()[i], ncu.getRadioBandwidth()[i]),ncu.getChannelsUsage()[i].byteValue());
		}
	}
	
	/**
	 * Each average is sum over count, computed in float and then rounded half up to one decimal.
	 * Example: samples 10, 20 and 25 give 55/3 = 18.33, shown as 18.3; samples 30 and 45 give
	 * 37.5.
	 */
	private HashMap getAverageHashMap(){
		LinkedHashMap<String,Double> average = new LinkedHashMap<String,Double>();
		for(String key:total.keySet()){
			Total t = total.get(key);
			float temp = (float) t.getTotal();
			BigDecimal bd = new BigDecimal(temp/t.getNumOfEvents());
			bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);
			average.put(key,bd.doubleValue());
		}
		return average;
	}
	
	private Total getTotal(String channel){
		return total.get(channel);
	}
	
	/**
	 * Running sum and sample count for one channel label.
	 */
	class Total{
		double total;
		int numOfEvents;
		public int getNumOfEvents() {
			return numOfEvents;
		}
		public void setNumOfEvents(int numOfEvents) {
			this.numOfEvents = numOfEvents;
		}
		public double getTotal() {
			return total;
		}
		public void setTotal(double total) {
			this.total = total;
		}
	}
}
