/*
 * Shows live power readings for one node's radio channels in a frame with two tabs: a Chart tab
 * holding a time series per channel above a bar chart of running averages, and a Details table.
 * start sends a channel usage request with request type 1; when the send succeeds it arms a
 * watchdog timer and clears old data. Each reply then arrives through show, which adds the
 * readings to per-channel totals and redraws the charts and the table. stop sends request type 0,
 * and closing brings back the parent frame, stops the feed and cancels the timer. The Swing
 * handlers and the timer task share the totals, the run state and the last update time.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.chart.BarChartPanel;
import com.renrator.nms.client.chart.TimeSeriesChartPanel;
import com.renrator.nms.client.model.PowerMeterDetailsTableModel;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeChannelUsage;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.ui.RefineryUtilities;

public class PowerMeterRealTimeChartPanel extends JFrame {

  /**
   * One colour array is handed to both time series charts and to the bar chart.
   */
  private Color[] color = new Color[]{Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.GRAY, Color.PINK, Color.YELLOW, Color.DARK_GRAY,};
  /**
   * Holds RUN_STATE_RUNNING or RUN_STATE_STOPPED; the watchdog task reads it and can set it to
   * stopped from the timer thread.
   */
  private int runState;
  private ChannelUsageConfigPanel configPanel;
  /**
   * The request last passed to start; the Start button, the Stop button and doClose send it again
   * with a new request type.
   */
  private NodeChannelUsage nodeChannelUsageRequest;
  private BarChartPanel barChartPanel;
  private TimeSeriesChartPanel timeSeriesChartPanel;
  private TimeSeriesChartPanel detailsTimeSeriesChartPanel;
  private Popup popUp;
  /**
   * A new watchdog is created on each startTimer call; doClose cancels it.
   */
  Timer waitForResponse;
  /**
   * Clock time in milliseconds of the last reply handed to show, or of the last startTimer call;
   * the watchdog compares it with the current time.
   */
  public long lastUpdateTime;
  /**
   * True once the first reply after start has made this frame visible; start resets it so the next
   * reply shows this frame again and hides the parent.
   */
  private boolean setVisible;

  /**
   * Called with each reply: it stamps the update time, adds the readings to the charts and table,
   * and on the first reply since start swaps the parent frame for this one.
   */
  public void show(NodeChannelUsage ncu) {
    lastUpdateTime = System.currentTimeMillis();
    addToSerise(ncu);
    if (!setVisible) {
      configPanel.getParentFrame().setVisible(false);
      setVisible(true);
      setVisible = true;
    }
  }

  /**
   * The watchdog first runs 5 s after this call and then every 10 s; it stops only when no reply
   * has come for over 5 s and the node also reports itself down, so silence alone does not end a
   * run.
   */
  public void startTimer() {
    lastUpdateTime = System.currentTimeMillis();
    runState = RUN_STATE_RUNNING;
    waitForResponse = new Timer();
    waitForResponse.schedule(new TimerTask() {

      @Override
      public void run() {
        if (runState == RUN_STATE_RUNNING && (lastUpdateTime + 5000 < System.currentTimeMillis()) && !configPanel.getNmsNode().isNodeUp()) {
          runState = RUN_STATE_STOPPED;
          JOptionPane.showMessageDialog(PowerMeterRealTimeChartPanel.this, "Power analysis data can not be displayed "
                  + "because connectivity to the Node '" + configPanel.getNmsNode().toString() + "' was lost.");
          // cancel ends this task, so no further checks run after the loss message.
          cancel();
        }
      }
    }, 5000, 10000);
  }

  /**
   * configPanel must be set and the table model built before initComponents, which reads the node
   * for the title and passes the model to the table panel; init then uses the components that
   * initComponents creates.
   */
  public PowerMeterRealTimeChartPanel(ChannelUsageConfigPanel parent, JFrame parentFrame) {
    configPanel = parent;
    setIconImage(ImageCollectionManager.getImage(1));
    powerMeterDetailsTableModel = new PowerMeterDetailsTableModel();
    initComponents();
    init();
  }

  private void init() {
    // Main chart: one series per channel key, fed the max RSSI of each reply.
    timeSeriesChartPanel = new TimeSeriesChartPanel(null);
    timeSeriesChartPanel.setLabels("Power Level", Utils.getBundleString("Time"), "RSSI (dBm)");
    timeSeriesChartPanel.setDimension(1000, 350);
    timeSeriesChartPanel.setSeriesColor(color);
    timeSeriesChartPanel.setTimeAxisRange(30);
    chartPanel.add(timeSeriesChartPanel, BorderLayout.CENTER);

    // Bar chart of each channel's running average, with its base set to -100 and its range set to
    // -100 to 0.
    barChartPanel = new BarChartPanel(null, color, false);
    barChartPanel.setLabels("Average Power Level", "RSSI (dBm)", "Channel");
    barChartPanel.setDimension(1000, 250);
    barChartPanel.setBase(-100);
    barChartPanel.setRange(-100, 0);
    chartPanel.add(barChartPanel, BorderLayout.SOUTH);


    // Chart for the row pop-up; it gets the same values as the main chart, and showPopUp hides
    // every series but one.
    detailsTimeSeriesChartPanel = new TimeSeriesChartPanel(null);
    detailsTimeSeriesChartPanel.setLabels("Power Level", Utils.getBundleString("Time"), "RSSI (dBm)");
    detailsTimeSeriesChartPanel.setDimension(400, 200);
    detailsTimeSeriesChartPanel.setSeriesColor(color);
    detailsTimeSeriesChartPanel.setTimeAxisRange(40);
    detailsTimeSeriesChartPanel.setRange(-100d, 0d);
    detailsTimeSeriesChartPanel.setDimension(600, 350);
    detailsTimeSeriesChartPanel.setShapesVisible(false);
    detailsTimeSeriesChartPanel.setBaseSeriesVisible(false);

    // statsDetailPanel is created as a RenratorJTablePanel in initComponents, which this cast
    // relies on.
    final RenratorJTablePanel statsDetailTable = (RenratorJTablePanel) statsDetailPanel;
    popUp = new Popup(detailsTimeSeriesChartPanel);

    // Any click on the table opens the pop-up offset from the click point, for the row that is
    // selected.
    statsDetailTable.getTable().addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent evt) {
        showPopUp(evt.getX() + 30, evt.getY() + 15);
      }
    });

    // Closing from the window decoration also goes through doClose, so the parent frame returns
    // and the feed is stopped.
    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {

        doClose();

      }
    });

    setFocusableWindowState(true);
    // Packing after the charts are added sizes the frame to them before it is locked and centred.
    pack();
    setResizable(false);
    RefineryUtilities.centerFrameOnScreen(this);
  }

  /**
   * The selected row's first column holds the channel key that also names the series, so that text
   * must match the key built in addToSerise; with no row selected this does nothing.
   */
  public void showPopUp(int x, int y) {
    RenratorJTablePanel tablePanel = (RenratorJTablePanel) statsDetailPanel;
    int selectedRow = tablePanel.getTable().getSelectedRow();
    if (selectedRow < 0) {
      return;
    }
    detailsTimeSeriesChartPanel.setAllSeriesVisible(false);
    detailsTimeSeriesChartPanel.setSeriesVisible((String) tablePanel.getTable().getValueAt(selectedRow, 0), true);
    popUp.show(statsDetailPanel, x, y);
  }

  /**
   * Drops the accumulated averages and the chart history so a new run starts with zero events per
   * channel, and returns to the Chart tab.
   */
  public void refresh() {
    total.clear();
    timeSeriesChartPanel.refresh();
    detailsTimeSeriesChartPanel.refresh();
    ((RenratorJTablePanel) statsDetailPanel).getTable().removeAll();
    jTabbedPane1.setSelectedIndex(0);
  }
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

    buttonPanel = new javax.swing.JPanel();
    startButton = new javax.swing.JButton();
    stopButton = new javax.swing.JButton();
    close = new javax.swing.JButton();
    jTabbedPane1 = new javax.swing.JTabbedPane();
    jScrollPane1 = new javax.swing.JScrollPane();
    chartPanel = new javax.swing.JPanel();
    jScrollPane2 = new javax.swing.JScrollPane();
    detailsPanel = new javax.swing.JPanel();
    // Uses the model built in the constructor, so the model must exist before this runs.
    statsDetailPanel = new RenratorJTablePanel(powerMeterDetailsTableModel, true, false);
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Real Time Power Meter - " + configPanel.getNmsNode().toString());
    setBackground(new java.awt.Color(255, 255, 255));
    setMinimumSize(new java.awt.Dimension(800, 30));

    buttonPanel.setBackground(new java.awt.Color(255, 255, 255));
    buttonPanel.setMinimumSize(new java.awt.Dimension(1000, 50));
    buttonPanel.setPreferredSize(new java.awt.Dimension(1000, 50));
    buttonPanel.setVerifyInputWhenFocusTarget(false);

    startButton.setText(Utils.getBundleString("Start"));
    startButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        startButtonActionPerformed(evt);
      }
    });
    buttonPanel.add(startButton);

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

    // The buttons sit at the right edge of the content pane and the tabs at the top.
    getContentPane().add(buttonPanel, java.awt.BorderLayout.LINE_END);

    chartPanel.setBackground(new java.awt.Color(255, 255, 255));
    chartPanel.setLayout(new java.awt.BorderLayout(5, 5));
    jScrollPane1.setViewportView(chartPanel);

    jTabbedPane1.addTab("Chart", jScrollPane1);

    detailsPanel.setBackground(new java.awt.Color(255, 255, 255));

    // The details border title comes from the client resource bundle; a missing key makes
    // getString throw MissingResourceException.
    ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources");
    detailsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("Power_Meter_analysis_details")));
    detailsPanel.setLayout(new javax.swing.BoxLayout(detailsPanel, javax.swing.BoxLayout.Y_AXIS));
    detailsPanel.add(statsDetailPanel);

    jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));
    jPanel1.add(jPanel2);
    jPanel1.add(jPanel3);

    detailsPanel.add(jPanel1);

    jScrollPane2.setViewportView(detailsPanel);

    jTabbedPane1.addTab("Details", jScrollPane2);

    getContentPane().add(jTabbedPane1, java.awt.BorderLayout.NORTH);
  }

  private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
    stop(nodeChannelUsageRequest);
  }

  private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // start refreshes on its own when the send succeeds; this refresh also runs when the send
    // fails.
    start(nodeChannelUsageRequest);
    refresh();
  }

  private void closeActionPerformed(java.awt.event.ActionEvent evt) {
    doClose();
  }

  /**
   * Routing dispose through doClose means every way of disposing the frame stops the feed and
   * restores the parent frame.
   */
  @Override
  public void dispose() {
    doClose();
  }

  /**
   * The order is: show the parent, send the stop request, cancel the watchdog, then call
   * super.dispose; calling dispose() here would loop back into doClose.
   */
  private void doClose() {
    configPanel.getParentFrame().setVisible(true);
    stop(nodeChannelUsageRequest);
    waitForResponse.cancel();
    super.dispose();
  }

  /**
   * Handles one reply. Totals are updated first so the averages include this reply, and then the
   * bar chart, both time series and the table are redrawn. The key for channel i is built from the
   * mode, channel and bandwidth at index i, and that same key links totals, series and table rows.
   * Each row fills slots 0 to 3 with the key, the average, the current max RSSI and the source
   * MAC.
   */
  public void addToSerise(NodeChannelUsage ncu) {
    addAllToTotal(ncu);
    HashMap average = getAverageMaxRssiHashMap();
    barChartPanel.update(average);
    LinkedHashMap values = new LinkedHashMap();

    for (int i = 0; i < ncu.getNumOfChan(); i++) {
      values.put(ModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu.getRadioChan()[i], (short) ncu.getRadioBandwidth()[i]), ncu.getPowerMeterResult()[i].getMaxRssi());
    }

    timeSeriesChartPanel.update(values);
    detailsTimeSeriesChartPanel.update(values);

    String[][] data = new String[ncu.getNumOfChan()][5];
    for (int i = 0; i < ncu.getNumOfChan(); i++) {
      String channel = ModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu.getRadioChan()[i], (short) ncu.getRadioBandwidth()[i]);
      data[i][0] = "" + channel;
      data[i][1] = "" + average.get(channel);
      data[i][2] = "" + ncu.getPowerMeterResult()[i].getMaxRssi();
      long macLong = ncu.getPowerMeterResult()[i].getMaxRssiMac();
      // A zero MAC is shown as Unknown Source instead of being formatted.
      if (macLong != 0) {
        String macString = RenratorMacAddress.getStrMacAddress(ncu.getPowerMeterResult()[i].getMaxRssiMac());
        data[i][3] = macString;
      } else {
        data[i][3] = "Unknown Source";

      }
    }
    powerMeterDetailsTableModel.updateTable(data);
    ((RenratorJTablePanel) statsDetailPanel).fireTableDataChanged();
    validate();
  }

  /**
   * Sends request type 0 for the given request; the run state and buttons change only if the send
   * succeeds.
   */
  public void stop(NodeChannelUsage nodeChannelUsageRequest) {
    nodeChannelUsageRequest.setReqType((byte) 0);
    if (ChannelAnalysisTool.sendChannelUsageRequest(this, configPanel.getNmsNode().getMeshId(), configPanel.getNmsNode().getNodeIp(), nodeChannelUsageRequest, true)) {
      runStateChanged(RUN_STATE_STOPPED);
    }

  }

  /**
   * The title uses the radio number plus 1, so radio 0 shows as Radio-1. The timer, the data reset
   * and the run state change only after a successful send; if the link check or the send fails,
   * they stay as they were, but the title and request type have already changed.
   */
  public void start(NodeChannelUsage nodeChannelUsageRequest) {
    setVisible = false;
    setNodeChannelUsageRequest(nodeChannelUsageRequest);
    int radioIfIdx = NodeSysConfig.getRadioNumGivenRadioIfIndex(nodeChannelUsageRequest.getRadioIndex()) + 1;
    setTitle("Real Time Power Meter - " + configPanel.getNmsNode().toString() + ", Radio-" + radioIfIdx);
    nodeChannelUsageRequest.setReqType((byte) 1);
    if (!ChannelAnalysisTool.checkSingleRadioLink(this, configPanel.getNmsNode(), nodeChannelUsageRequest.getRadioIndex())) {
      return;
    }
    if (ChannelAnalysisTool.sendChannelUsageRequest(this, configPanel.getNmsNode().getMeshId(), configPanel.getNmsNode().getNodeIp(), nodeChannelUsageRequest, true)) {
      startTimer();
      refresh();
      runStateChanged(RUN_STATE_RUNNING);
    }
  }
  /** Stores the new run state and enables the start/stop buttons accordingly */
  private void runStateChanged(int state) {
    runState = state;

    // Any other value is stored but leaves the buttons as they are.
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

  public void setNodeChannelUsageRequest(NodeChannelUsage nodeChannelUsageRequest) {
    this.nodeChannelUsageRequest = nodeChannelUsageRequest;
  }

  public int getRunState() {
    return runState;
  }

  public void setRunState(int runState) {
    this.runState = runState;
  }

  /**
   * Running totals per channel key in first-seen order, which also sets the order of the averages
   * given to the bar chart.
   */
  private LinkedHashMap<String, Total> total = new LinkedHashMap<String, Total>();

  /**
   * The first reading for a channel creates its entry with a count of 1; later readings add to the
   * max sum and the count. The min field keeps the first reading and is never updated after that.
   */
  private void addToTotal(String channel, int maxRssi) {
    Total t = total.get(channel);
    if (t == null) {
      t = new Total();
      t.setTotalMaxRssi(maxRssi);
      t.setTotalMinRssi(maxRssi);
      t.setNumOfEvents(1);
      total.put(channel, t);
    } else {
      t.setTotalMaxRssi(t.getTotalMaxRssi()
              + maxRssi);
      t.setNumOfEvents(t.getNumOfEvents() + 1);
    }
  }

  private void addAllToTotal(NodeChannelUsage ncu) {
    for (int i = 0; i < ncu.getNumOfChan(); i++) {
      addToTotal(ModeChannelObject.getModeChannelStringSmall(ncu.getRadioMode()[i], ncu.getRadioChan()[i], (short) ncu.getRadioBandwidth()[i]), ncu.getPowerMeterResult()[i].getMaxRssi());
    }
  }

  /**
   * Average equals sum divided by count, rounded half up to one decimal. For example, readings of
   * -60, -61 and -63 sum to -184 over 3 events, so -61.333 becomes -61.3. The sum is cast to float
   * before the division, so the result has float precision.
   */
  private HashMap getAverageMaxRssiHashMap() {
    LinkedHashMap<String, Double> average = new LinkedHashMap<String, Double>();
    for (String key : total.keySet()) {
      Total t = total.get(key);
      float temp = (float) t.getTotalMaxRssi();
      BigDecimal bd = new BigDecimal(temp / t.getNumOfEvents());
      bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
      average.put(key, bd.doubleValue());
    }

    return average;
  }

  private Total getTotal(String channel) {
    return total.get(channel);
  }
  PowerMeterDetailsTableModel powerMeterDetailsTableModel;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JPanel chartPanel;
  private javax.swing.JButton close;
  private javax.swing.JPanel detailsPanel;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JTabbedPane jTabbedPane1;
  private javax.swing.JButton startButton;
  private javax.swing.JPanel statsDetailPanel;
  private javax.swing.JButton stopButton;

  /**
   * Per-channel accumulator stored in total.
   */
  class Total {

    double totalMaxRssi;
    double totalMinRssi;
    int numOfEvents;

    public Total() {
    }

    public int getNumOfEvents() {
      return numOfEvents;
    }

    public void setNumOfEvents(int numOfEvents) {
      this.numOfEvents = numOfEvents;
    }

    public double getTotalMaxRssi() {
      return totalMaxRssi;
    }

    public void setTotalMaxRssi(double totalMaxRssi) {
      this.totalMaxRssi = totalMaxRssi;
    }

    public double getTotalMinRssi() {
      return totalMinRssi;
    }

    public void setTotalMinRssi(double totalMinRssi) {
      this.totalMinRssi = totalMinRssi;
    }
  }
  public static final int RUN_STATE_RUNNING = 1;
  public static final int RUN_STATE_STOPPED = 2;
}
