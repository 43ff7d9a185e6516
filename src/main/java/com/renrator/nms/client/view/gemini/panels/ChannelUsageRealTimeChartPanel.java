/*
 * A window that runs a real-time channel usage analysis for one radio of the config panel's node.
 * start() sends a start request, starts a watchdog timer, clears the running averages and enables
 * only Stop. Each sample passed to show() adds a point to the time-series chart and updates the
 * bar chart of per-channel averages. The first sample after each start hides the config panel's
 * parent frame and shows this window. Stop sends a stop request. Closing shows the parent frame
 * again, sends the stop request, cancels the timer and disposes the window. runState and
 * lastUpdateTime are shared between the Swing handlers and the timer thread.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.chart.BarChartPanel;
import com.renrator.nms.client.chart.TimeSeriesChartPanel;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.tlv.NodeChannelUsage;
import com.renrator.nms.tlv.NodeSysConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.ui.RefineryUtilities;

public class ChannelUsageRealTimeChartPanel extends javax.swing.JFrame {
	public static final int RUN_STATE_RUNNING = 1;
	public static final int RUN_STATE_STOPPED = 2;
	private int runState;
	private ChannelUsageConfigPanel configPanel;
	private NodeChannelUsage nodeChannelUsageRequest;
	private BarChartPanel barChartPanel;
	private TimeSeriesChartPanel timeSeriesChartPanel;
	private Timer waitForResponse;// checks every 10 seconds that the node is still reporting
	/**
	 * Set by startTimer and by every show() call, and compared by the watchdog against the current
	 * time.
	 */
	public long lastUpdateTime;
	/**
	 * True once this window has been shown for the current run; start() resets it so the next
	 * sample hides the parent frame again.
	 */
	private boolean setVisible;

	public void show(NodeChannelUsage nodeChannelUsageRequest) {
		lastUpdateTime = System.currentTimeMillis();
		this.addToSerise(nodeChannelUsageRequest);
		if (!setVisible) {
			configPanel.getParentFrame().setVisible(false);
			setVisible(true);
			setVisible = true;
		}
	}

	/**
	 * Each call creates a new Timer and marks the run as running before the first check.
	 */
	public void startTimer() {
		lastUpdateTime = System.currentTimeMillis();
		setRunState(RUN_STATE_RUNNING);
		waitForResponse = new Timer();
		waitForResponse.schedule(new TimerTask() {

			@Override
			public void run() {
				// Stops only when all three hold: still running, no sample for more than 10 s, and
				// the node reports it is down. Example: last sample at 0 ms and a check at 15000
				// ms gives 0 + 10000 < 15000, so it stops if the node is down. Only the run state
				// changes here; the button states are left as they were.
				if ((getRunState() == RUN_STATE_RUNNING)
						&& ((lastUpdateTime + 10 * 1000) < System
								.currentTimeMillis())
						&& !configPanel.getNmsNode().isNodeUp()) {
					setRunState(RUN_STATE_STOPPED);
					JOptionPane
							.showMessageDialog(
									ChannelUsageRealTimeChartPanel.this,
									"Channel usage data can not be displayed because connectivity to the Node '"
											+ configPanel.getNmsNode()
													.toString()
											+ "' was lost.");
					// Cancels only this task; the Timer itself is cancelled in doClose.
					this.cancel();
				}
			}
		}, 5 * 1000, 10 * 1000);

	}

	/** Creates the real-time channel usage chart window. */
	public ChannelUsageRealTimeChartPanel(ChannelUsageConfigPanel configPanel,
			JFrame parentFrame) {
		// Must be set before initComponents, which reads the node from it for the title.
		this.configPanel = configPanel;
		setIconImage(ImageCollectionManager.getImage(1));
		// Creates chartPanel, so it has to run before the charts are added to it.
		initComponents();
		timeSeriesChartPanel = new TimeSeriesChartPanel(null);
		timeSeriesChartPanel.setLabels("Channel Usage", Utils
				.getBundleString("Time"), "Used %");
		timeSeriesChartPanel.setDimension(1000, 400);
		// color is set by a field initializer, which Java runs before this constructor body, so it
		// is already filled here.
		timeSeriesChartPanel.setSeriesColor(color);
		timeSeriesChartPanel.setTimeAxisRange(30);
		chartPanel.add(timeSeriesChartPanel, BorderLayout.CENTER);

		barChartPanel = new BarChartPanel(null, color, false);
		barChartPanel.setLabels("Average Channel Usage", "Used %", Utils
				.getBundleString("Channel"));
		barChartPanel.setDimension(1000, 250);
		barChartPanel.setAutoRange(false);
		barChartPanel.setRange(0.0, 100.0);
		chartPanel.add(barChartPanel, BorderLayout.SOUTH);
		// Packs after both charts are added, so the window size includes them.
		init();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		});
	}

	private void init() {
		setFocusableWindowState(true);
		pack();
		setResizable(false);
		RefineryUtilities.centerFrameOnScreen(this);
	}

	
	/**
	 * Called on each successful start, so averages and the time series begin empty for the new
	 * run.
	 */
	public void refresh(){
		total.clear();
		timeSeriesChartPanel.refresh();
	}
	
	private Color[] color = { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN,
			Color.MAGENTA, Color.ORANGE, Color.GRAY, Color.PINK, Color.YELLOW,
			Color.DARK_GRAY };

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        buttonPanel = new JPanel();
        startButton = new JButton();
        stopButton = new JButton();
        close = new JButton();
        chartPanel = new JPanel();

        // dispose() is overridden below, so disposal goes through doClose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Real Time Channel Analysis - "
                        + configPanel.getNmsNode().toString());
        setBackground(new Color(255, 255, 255));
        buttonPanel.setBackground(new Color(255, 255, 255));
        buttonPanel.setMinimumSize(new Dimension(800, 50));
        buttonPanel.setPreferredSize(new Dimension(1000, 50));
        buttonPanel.setVerifyInputWhenFocusTarget(false);
        startButton.setText(Utils.getBundleString("Start"));
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(startButton);

        stopButton.setText(Utils.getBundleString("Stop"));
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(stopButton);

        close.setText(Utils.getBundleString("Close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });

        buttonPanel.add(close);

        getContentPane().add(buttonPanel, BorderLayout.CENTER);

        chartPanel.setBackground(new Color(255, 255, 255));
        chartPanel.setLayout(new BorderLayout(5, 5));

        // The charts sit at the top and the button row fills the rest of the window.
        getContentPane().add(chartPanel, BorderLayout.PAGE_START);

    }

    /**
     * Both buttons reuse the request stored by the last start() call.
     */
    private void stopButtonActionPerformed(ActionEvent evt) {
		stop(nodeChannelUsageRequest);
	}

	private void startButtonActionPerformed(ActionEvent evt) {
		start(nodeChannelUsageRequest);

	}

	private void closeActionPerformed(ActionEvent evt) {
		doClose();
	}

	/**
	 * The sample is added to the totals first, so the bar chart's averages include it; the time
	 * series gets only this sample's raw values.
	 */
	public void addToSerise(NodeChannelUsage ncu) {
		addAllToTotal(ncu);
		barChartPanel.update(this.getAverageHashMap());
		LinkedHashMap values = new LinkedHashMap();
		for (int i = 0; i < ncu.getNumOfChan(); i++) {
			values.put(ModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu
					.getRadioChan()[i], (short) ncu.getRadioBandwidth()[i]), (int) ncu
					.getChannelsUsage()[i].byteValue());
		}
		timeSeriesChartPanel.update(values);
		validate();
	}

	/**
	 * Changes the shared request to type 0; the buttons switch back only when the send call
	 * reports success.
	 */
	public void stop(NodeChannelUsage nodeChannelUsageRequest) {		
		// request type 0 stops the analysis
		nodeChannelUsageRequest.setReqType((byte) 0);
		if (ChannelAnalysisTool.sendChannelUsageRequest(this,
				configPanel.getNmsNode().getMeshId(), configPanel.getNmsNode()
						.getNodeIp(), nodeChannelUsageRequest, true)) {
			runStateChanged(RUN_STATE_STOPPED);
		}

	}

	public void start(NodeChannelUsage nodeChannelUsageRequest) {
		setVisible = false;
		setNodeChannelUsageRequest(nodeChannelUsageRequest);
		// One is added to the looked-up radio index for the title; for example, a lookup result of
		// 0 is shown as "Radio-1".
		int radioNum = NodeSysConfig
				.getRadioNumGivenRadioIfIndex(nodeChannelUsageRequest
						.getRadioIndex()) + 1;
		setTitle("Real Time Channel Analysis - "
				+ configPanel.getNmsNode().toString() + ", Radio-" + radioNum);

		// request type 1 starts the analysis
		nodeChannelUsageRequest.setReqType((byte) 1);
		// The single-radio link check applies only when the analysis is not of the current
		// channel; if the check fails, the method returns before any request is sent.
		if (!nodeChannelUsageRequest.isCurrentChannelAnalysis()) {
			if (!ChannelAnalysisTool.checkSingleRadioLink(this,configPanel.getNmsNode(),nodeChannelUsageRequest.getRadioIndex())){
				return;
			}
		}
		if (ChannelAnalysisTool.sendChannelUsageRequest(this,configPanel.getNmsNode().getMeshId(),configPanel.getNmsNode().getNodeIp(),nodeChannelUsageRequest,true)) {
			startTimer();
			refresh();
			runStateChanged(RUN_STATE_RUNNING);
		}

	}

	/**
	 * Routes every dispose through doClose, so the parent frame is shown again and a stop request
	 * is sent.
	 */
	@Override
    public void dispose() {
        doClose();
    }
	private void doClose() {
		configPanel.getParentFrame().setVisible(true);
		stop(nodeChannelUsageRequest);
		waitForResponse.cancel();
		super.dispose();
	}

	/**
	 * Only the two known states change the buttons, and each leaves exactly one of Start and Stop
	 * enabled.
	 */
	private void runStateChanged(int state) {
		runState = state;
		switch (state) {
		case RUN_STATE_RUNNING:
			startButton.setEnabled(false);
			stopButton.setEnabled(true);
			break;
		case RUN_STATE_STOPPED:
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
			break;
		}
	}

	public NodeChannelUsage getNodeChannelUsageRequest() {
		return nodeChannelUsageRequest;
	}

	public void setNodeChannelUsageRequest(
			NodeChannelUsage nodeChannelUsageRequest) {
		this.nodeChannelUsageRequest = nodeChannelUsageRequest;
	}

	public int getRunState() {
		return runState;
	}

	public void setRunState(int runState) {
		this.runState = runState;
	}

    private JPanel buttonPanel;
    private JPanel chartPanel;
    private JButton close;
    private JButton startButton;
    private JButton stopButton;


    /**
     * Keyed by channel label in first-seen order, which sets the bar order in the average chart.
     */
    private LinkedHashMap<String, Total> total = new LinkedHashMap<String, Total>();

	
	
	/**
	 * Running sum of the usage samples for one channel and the number of samples in it.
	 */
	class Total {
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

	/**
	 * Example: samples of 40 and then 60 for one channel give a total of 100 over 2 events.
	 */
	private void addToTotal(String channel, int usage) {
		Total t = total.get(channel);
		if (t == null) {
			t = new Total();
			t.setTotal(usage);
			t.setNumOfEvents(1);
			total.put(channel, t);
		} else {
			t.setTotal(t.getTotal() + usage);
			t.setNumOfEvents(t.getNumOfEvents() + 1);
		}
	}

	private void addAllToTotal(NodeChannelUsage ncu) {
		for (int i = 0; i < ncu.getNumOfChan(); i++) {
			addToTotal(ModeChannelObject.getModeChannelStringSmall(ncu
					.getRadioMode()[i], ncu.getRadioChan()[i], (short) ncu
					.getRadioBandwidth()[i]), ncu.getChannelsUsage()[i].byteValue());
		}
	}

	/**
	 * Divides each total by its count in float, then rounds half-up to one decimal. For example,
	 * 100/3 gives 33.3 and 201/4 = 50.25 gives 50.3.
	 */
	private HashMap getAverageHashMap() {
		LinkedHashMap<String, Double> average = new LinkedHashMap<String, Double>();
		for (String key : total.keySet()) {
			Total t = total.get(key);
			float temp = (float) t.getTotal();
			BigDecimal bd = new BigDecimal(temp / t.getNumOfEvents());
			bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
			average.put(key, bd.doubleValue());
		}
		return average;
	}

	private Total getTotal(String channel) {
		return total.get(channel);
	}

}
