/*
 * Shows spectrum-analysis records for one node in a frame, either as a table or as a time-series
 * chart of channel usage. The constructor fetches the node's session list through
 * RenratorActionListenerCollection, fills the session combo box and shows the frame. Picking a
 * session puts a SESSIONID filter into filters, reloads ratListForTable and redraws the active
 * view. As an Observer, update feeds live records to updateData, which either appends them to the
 * selected session's view or registers a new session. sessionList holds appended ids while the
 * combo box shows plain session ids, and sIdAndAppenedSIdMap translates the one into the other.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.FmcNodeRatData;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumAnalysisConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumFootPrint;
import com.renrator.nms.client.chart.TimeSeriesChartPanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import org.jfree.ui.RefineryUtilities;

@SuppressWarnings("unchecked")
public class CisSpectrumAnalysisChartPanel extends JFrame implements Observer {

	/**
	 * Records of the selected session. getFmcNodeSpectrumFootPrints replaces this list, updateData
	 * appends to it, and both views are drawn from it.
	 */
	private List<FmcNodeSpectrumFootPrint> ratListForTable;
	/**
	 * Appended session ids as returned by the server; updateData adds to it and
	 * removeSessionActionPerformed removes from it.
	 */
	private List<String> sessionList;

	private TimeSeriesChartPanel timeSeriesChartPanel;
	private CisSpectrumAnalysisTableModel radioAnalysisDetailsTableModel;
	/**
	 * Backing rows of the table, ten columns wide, rebuilt on every updateDetailsTablePanel call.
	 */
	private String[][] dataForDetailsTablePanel = new String[0][10];
	/**
	 * Query criteria passed to the server; holds at most the SESSIONID entry, since it is cleared
	 * before each session change.
	 */
	private Properties filters;

	/**
	 * Maps the session id shown in the combo box to the appended id the server uses; rebuilt in
	 * updateSessionIdComboBox.
	 */
	private HashMap<String, String> sIdAndAppenedSIdMap;

	/**
	 * Set to the most recently constructed frame and cleared by doClose; update stops processing
	 * once it is null.
	 */
	private static CisSpectrumAnalysisChartPanel instance;

	/**
	 * Placeholder combo entry meaning no session is selected; every handler tests for it before
	 * using the selection.
	 */
	private static String CHOOSE_ANY_STR = "Choose any one";

	/**
	 * Set by the historical branch of updateChartPanel and used by initializeSpinners as the
	 * spinner defaults instead of the current time.
	 */
	private Date chartStartDate = null;
	private Date chartEndDate = null;
	private FmcNodeRatData mobileNodeData;

	/**
	 * This constructor brings up the frame that will display the spectrum analysis
	 * data of the given node.
	 * 
	 */
	public CisSpectrumAnalysisChartPanel(FmcNodeRatData mobData) {
		// Field initializers, including color, have already run here, so initChart can use the
		// colour array.
		super();
		mobileNodeData = mobData;
		setIconImage(ImageCollectionManager.getImage(1));
		filters = new Properties();

		// The combo model and table model must exist before initComponents, which attaches them to
		// the combo box and table panel.
		sortedSessionComboBoxModel = new SortedComboBoxModel();
		sortedSessionComboBoxModel.addElement(CHOOSE_ANY_STR);
		radioAnalysisDetailsTableModel = new CisSpectrumAnalysisTableModel(
				dataForDetailsTablePanel);

		initComponents();
		// initChart and initTable both need the panels created by initComponents, so they must run
		// after it.
		initChart();
		initTable();
		// The frame opens in table view; the button then reads Chart_View, meaning one click
		// switches to the chart.
		changeViewButton.setText(Utils.getBundleString(("Chart_View")));
		chartViewPanel.setVisible(false);
		instance = this;
	}

	/**
	 * Returns null after the frame has been closed.
	 */
	public static CisSpectrumAnalysisChartPanel getInstance() {
		return instance;
	}

	public static void releaseInstance() {
		instance = null;
	}

	/**
	 * Builds the chart with ten colours from color, a starting time-axis range of 10, and zooming
	 * allowed on both axes.
	 */
	private void initChart() {
		timeSeriesChartPanel = new TimeSeriesChartPanel(null);
		timeSeriesChartPanel.setLabels(Utils.getBundleString(("Channel_Usage")), Utils.getBundleString(("Time")), Utils.getBundleString(("Used_%")));
		timeSeriesChartPanel.setDimension(1000, 350);
		timeSeriesChartPanel.setSeriesColor(color);
		timeSeriesChartPanel.setTimeAxisRange(10);
		timeSeriesChartPanel.setDomainZoomable(true);
		timeSeriesChartPanel.setRangeZoomable(true);
		timeSeriesChartPanel.setShapesVisible(false);
		timeSeriesChartPanel.setShowLegend(true);
		dispChartPanel.add(timeSeriesChartPanel, BorderLayout.CENTER);
	}

	/**
	 * Creates sIdAndAppenedSIdMap before updateSessionIdComboBox fills it, hooks the close
	 * handler, loads the sessions with the still-empty filters, then sizes and shows the frame.
	 */
	private void initTable() {
		String title = mobileNodeData.getSerialNo();
		sIdAndAppenedSIdMap = new HashMap<String, String>();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		});
		setTitle(Utils.getBundleString(("Spectrum_Analysis_Log")) + " - " + title);
		// filters is empty at this point, so the query asks for every session of the node.
		getRatSessionId(filters);

		updateSessionIdComboBox();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2
				- getHeight() / 2);
		// pack then resizes to the preferred size, and centering runs after pack so it uses that
		// final size.
		setSize(new Dimension(screenSize.width, screenSize.height));
		setFocusableWindowState(true);
		pack();
		RefineryUtilities.centerFrameOnScreen(this);
		setVisible(true);
	}

	private void refresh() {
		((RenratorJTablePanel) statsDetailPanel).getTable().removeAll();
	}

	/**
	 * Guarded because the chart panel only exists once initChart has run.
	 */
	private void refreshChart() {
		if (timeSeriesChartPanel != null) {
			timeSeriesChartPanel.refresh();
		}
	}

	private void initComponents() {
		detailsPanel = new JPanel();
		filterPanel1 = new JPanel();
		session = new JLabel();
		sessionComboBox = new JComboBox();
		changeViewButton = new JButton();
		removeSession = new JButton();
		viewPanel = new JPanel();
		textViewPanel = new JPanel();
		statsDetailPanel = new RenratorJTablePanel(radioAnalysisDetailsTableModel);
		chartViewPanel = new JPanel();
		jScrollPane3 = new JScrollPane();
		dispChartPanel = new JPanel();

		// Closing with the window button also reaches doClose through the listener below, so the
		// instance is released in both ways.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setBackground(new Color(255, 255, 255));
		setMinimumSize(new Dimension(800, 30));
		detailsPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString(("Spectrum_Analysis_Details"))));
		detailsPanel.setLayout(new BorderLayout());
		filterPanel1.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString(("Spectrum_Analysis_Tool_Filter_Settings"))));
		filterPanel1.setMaximumSize(new Dimension(218, 63));
		filterPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
		session.setText(Utils.getBundleString(("Session_ID")) + " : ");
		filterPanel1.add(session);
		sessionComboBox.setModel(sortedSessionComboBoxModel);
		sessionComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				CisSpectrumAnalysisChartPanel.this.sessionComboBoxItemStateChanged(evt);
			}
		});
		filterPanel1.add(sessionComboBox);

		changeViewButton.setText(Utils.getBundleString(("Table_View")));
		changeViewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				changeViewButtonActionPerformed(evt);
			}
		});
		filterPanel1.add(changeViewButton);

		removeSession.setText(Utils.getBundleString(("RAT_remove")));
		removeSession.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeSessionActionPerformed(evt);
			}
		});
		filterPanel1.add(removeSession);
		detailsPanel.add(filterPanel1, BorderLayout.NORTH);

		viewPanel.setLayout(new CardLayout());
		textViewPanel.setLayout(new BorderLayout());
		textViewPanel.add(statsDetailPanel, BorderLayout.CENTER);
		viewPanel.add(textViewPanel, "textViewPanel");
		chartViewPanel.setLayout(new BorderLayout());
		dispChartPanel.setLayout(new BorderLayout());
		jScrollPane3.setViewportView(dispChartPanel);
		chartViewPanel.add(jScrollPane3, BorderLayout.CENTER);
		viewPanel.add(chartViewPanel, "chartViewPanel");
		detailsPanel.add(viewPanel, BorderLayout.CENTER);
		getContentPane().add(detailsPanel, BorderLayout.CENTER);
	}

	/**
	 * Reads the model's current selection rather than the event's item, and ignores the
	 * placeholder.
	 */
	private void sessionComboBoxItemStateChanged(ItemEvent evt) {
		Object selectedObject = sortedSessionComboBoxModel.getSelectedItem();
		if (selectedObject != null && !selectedObject.equals(CHOOSE_ANY_STR)) {
			filters.clear();
			String appendedId = sIdAndAppenedSIdMap.get(selectedObject.toString());
			// The appended id is wrapped in single quotes with a trailing space, so appended id X
			// becomes 'X' followed by a space.
			String sessionId = "'" + appendedId + "' ";
			filters.put("SESSIONID", sessionId);
			// Dropping the spinners makes getFmcNodeSpectrumFootPrints send null begin and end
			// times, so only the session filter limits the query.
			beginDateSpinner = null;
			endDateSpinner = null;
			// isChartView decides which view is refreshed, so it must be kept in step with the
			// button label.
			if (isIsChartView()) {
				refreshChart();
				updateChartPanel();
			} else {
				refresh();
				updateFmcNodeSpectrumFootPrintForTable();
			}
		}
	}

	/**
	 * The button label stores the current mode: Chart_View means table mode is active and a click
	 * enters chart mode, and Table_View means the reverse.
	 */
	private void changeViewButtonActionPerformed(ActionEvent evt) {
		CardLayout cl = (CardLayout) (CardLayout) viewPanel.getLayout();
		if (changeViewButton.getText().equals(Utils.getBundleString(("Chart_View")))) {
			cl.show(viewPanel, "textViewPanel");
			changeViewButton.setText(Utils.getBundleString(("Table_View")));
			chartViewPanel.setVisible(true);
			textViewPanel.setVisible(false);
			// The flag is set before the chart is refreshed so that later session changes go down
			// the chart path.
			setIsChartView(true);
			refreshChart();
			updateChartPanel();
		} else {
			cl.show(viewPanel, "chartViewPanel");
			changeViewButton.setText(Utils.getBundleString(("Chart_View")));
			chartViewPanel.setVisible(false);
			textViewPanel.setVisible(true);
			refresh();
			updateDetailsTablePanel();
			setIsChartView(false);
		}
	}

	/**
	 * Removal needs a real selection and a confirmation, then a remote delete by node IP and
	 * appended id. Only after the delete succeeds are the local list and the combo box changed.
	 */
	private void removeSessionActionPerformed(ActionEvent evt) {
		Object sessionId = sortedSessionComboBoxModel.getSelectedItem();

		if (sessionId != null && sessionId.equals(CHOOSE_ANY_STR)) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString(("Please_select_rat_session")),
					Utils.getBundleString(("Input_Error")), JOptionPane.ERROR_MESSAGE);
			return;
		}
		MessageFormat msg = new MessageFormat(Utils.getBundleString(("RAT_Session_remove")));
		Object[] arg = { sessionId.toString() };
		int r = JOptionPane.showConfirmDialog(this, msg.format(arg) + "\n"
				+ Utils.getBundleString(("Do_you_wish_to_continue?")), Utils.getBundleString(("Confirm")),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (r != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			int ip = mobileNodeData.getNodeIp();
			String appendedId = sIdAndAppenedSIdMap.get(sessionId.toString());
			NmsRmiUtil.getRmiRemoteObject().deleteFmcSASession(ip, appendedId);
			sessionList.remove(appendedId);

		} catch (RemoteException ex) {
			Debug.error(ex);
			msg = new MessageFormat(
					Utils.getBundleString(("Failed_remove_rat_session")));
			JOptionPane.showMessageDialog(this, msg.format(arg),
					Utils.getBundleString(("Error")), JOptionPane.ERROR_MESSAGE);
			return;
		}
		sortedSessionComboBoxModel.removeElement(sessionId);
		// When the last entry is gone, the placeholder is restored and the table is emptied with a
		// 0-by-0 array.
		if (sortedSessionComboBoxModel.getSize() < 1) {
			sortedSessionComboBoxModel.addElement(CHOOSE_ANY_STR);
			radioAnalysisDetailsTableModel.updateTable(new String[0][0]);
			((RenratorJTablePanel) statsDetailPanel).fireTableDataChanged();
		}
	}

	/**
	 * When false, initializeSpinners keeps whatever range the spinners already have.
	 */
	private boolean reCalculateSpinner = true;

	/**
	 * Does nothing unless both spinners exist. The calendar walks back one day, then ten years
	 * back, then eleven years forward, so the latest allowed date is one year minus one day after
	 * the current time.
	 */
	private void initializeSpinners() {
		if (beginDateSpinner == null || endDateSpinner == null || !reCalculateSpinner) {
			return;
		}
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		// chartEndDate and chartStartDate, when set by the chart, replace the clock-based defaults
		// but do not move the earliest and latest bounds.
		if (chartEndDate != null) {
			now = chartEndDate;
		}

		calendar.add(Calendar.DAY_OF_MONTH, -1);
		Date yesterday = calendar.getTime();
		if (chartStartDate != null) {
			yesterday = chartStartDate;
		}
		calendar.add(Calendar.YEAR, -10);
		Date earliestDate = calendar.getTime();
		calendar.add(Calendar.YEAR, 11);
		Date latestDate = calendar.getTime();

		// The begin spinner's minimum is its own starting value, so it can only move forward from
		// the chart start.
		beginDateSpinner.setModel(new SpinnerDateModel(yesterday, yesterday, latestDate,
				Calendar.DAY_OF_MONTH));
		beginDateSpinner.setEditor(new JSpinner.DateEditor(beginDateSpinner, DATE_FORMAT));

		endDateSpinner.setModel(new SpinnerDateModel(now, earliestDate, latestDate,
				Calendar.DAY_OF_MONTH));
		endDateSpinner.setEditor(new JSpinner.DateEditor(endDateSpinner, DATE_FORMAT));
	}

	/**
	 * Series colours handed to the chart in initChart.
	 */
	private Color[] color = new Color[] { new Color(184, 69, 67), Color.GREEN,
			Color.BLUE, Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.GRAY, Color.PINK,
			Color.YELLOW, new Color(192, 192, 192) };

	/**
	 * Releasing the instance makes update ignore later notifications once the window is gone.
	 */
	private void doClose() {
		dispose();
		CisSpectrumAnalysisChartPanel.releaseInstance();
	}

	/**
	 * Handles a single live record. If its appended id is already known and its session id equals
	 * the selected session, it is appended and both views are redrawn. An unknown appended id is
	 * only registered and shown in the combo box, and a known id of another session is dropped.
	 */
	private void updateData(FmcNodeSpectrumFootPrint rfp) {
		try {
			String sessionId = rfp.getSessionId();
			String sId = FmcNodeSpectrumAnalysisConfig.getSessionIdFromAppendedId(sessionId);
			FmcNodeSpectrumAnalysisConfig.getSessionTimeFromAppendedId(sessionId);
			Object selectedSession = sessionComboBox.getSelectedItem();
			{ // this block is to identify if the event belongs to the selected session.
				boolean evtForSelectedSession = false;
				if (selectedSession != null && sessionId != null
						&& !selectedSession.equals(CHOOSE_ANY_STR)) {
					// Comparison uses the plain session id, because the combo box holds plain ids
					// and not appended ones.
					if (!sId.equals(selectedSession.toString())) {
						evtForSelectedSession = false;
					} else {
						evtForSelectedSession = true;
					}
				}

				if (sessionList.contains(sessionId) && evtForSelectedSession) {
					ratListForTable.add(rfp);
					updateDetailsTablePanel();
					updateChartPanel();
				} else if (!sessionList.contains(sessionId)) {
					sessionList.add(sessionId);
					updateSessionIdComboBox();
				}
			}
		} catch (Exception e) {
			// Any failure while handling a record is logged, and the event is lost.
			Debug.error(e);
		}

	}

	/**
	 * Rebuilds the combo box from sessionList and tries to keep the previous selection.
	 */
	private void updateSessionIdComboBox() {
		Object selectedSession = sessionComboBox.getSelectedItem();
		if (sessionList == null) {
			return;
		}
		Iterator<String> iter = sessionList.iterator();
		// The model is cleared only when there are sessions, so an empty list leaves the current
		// entries, such as the placeholder, in place.
		if (sessionList.size() > 0) {
			sortedSessionComboBoxModel.removeAllElements();
		}
		sIdAndAppenedSIdMap.clear();
		String sId;
		while (iter.hasNext()) {
			String sessionId = iter.next();
			if (sessionId != null) {
				sId = FmcNodeSpectrumAnalysisConfig.getSessionIdFromAppendedId(sessionId);
				// Keyed by plain session id, so two appended ids with the same session id keep
				// only the one later in the list.
				sIdAndAppenedSIdMap.put(sId, sessionId);
			}
		}
		for (Iterator<String> iterator = sIdAndAppenedSIdMap.keySet().iterator(); iterator.hasNext();) {
			sId = iterator.next();
			sortedSessionComboBoxModel.addElement(sId);
		}
		// the combo box shows session ids, the session list holds appended ids
		if (!selectedSession.equals(CHOOSE_ANY_STR) && sIdAndAppenedSIdMap.containsKey(selectedSession.toString())) {
			sessionComboBox.setSelectedItem(selectedSession);
		}
	}

	/**
	 * Redraws the chart from ratListForTable, either from records already in memory or after
	 * reloading them from the server.
	 */
	private void updateChartPanel() {
		int ratState = 0;
		String sessionId = null;
		String sId = null;
		boolean stateRunning = true;
		{ // this block is to identify if we are running or not.
			Object selectedSession = sessionComboBox.getSelectedItem();
			boolean runningForSelectedSession = false;
			// sessionId is null and ratState is 0 in this method, so this test never passes.
			// Records are always reloaded and the historical branch below is the one taken.
			if (selectedSession != null && sessionId != null
					&& !selectedSession.equals(CHOOSE_ANY_STR)) {
				if (sId.equals(selectedSession.toString()) && ratState == 1) {
					runningForSelectedSession = true;
				}
			}
			//historical data is to be used only when a session has stopped running.
			if (!runningForSelectedSession) {
				getFmcNodeSpectrumFootPrints(filters);
				stateRunning = false;
			}

		}

		// if running, use session data in memory for plotting the chart.
		if (stateRunning) {
			// values keeps every series seen so far, so each update call sends all series with
			// their latest usage.
			LinkedHashMap values = new LinkedHashMap();
			timeSeriesChartPanel.setTimeAxisRange(10);

			for (int i = 0; i < ratListForTable.size(); i++) {
				FmcNodeSpectrumFootPrint rfp = (FmcNodeSpectrumFootPrint) ratListForTable
						.get(i);
				values.put(RegionRadioBoundsUtil.getModeChannelString((short) rfp.getMode(),
						rfp.getChannel(), (short) 0), rfp.getChannelUsage());
				timeSeriesChartPanel.update(values);
				validate();

			}
		} else {
			//if not running, then use historical data for plotting the chart. 
			LinkedHashMap timeHash = new LinkedHashMap();

			LinkedHashMap values = new LinkedHashMap();

			long sessionTime = 0;
			Object selectedSession = sessionComboBox.getSelectedItem();
			if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR)) {
				String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
				// Timestamps are second offsets from the session start time, which is taken from
				// the selected session's appended id; it stays 0 when nothing is selected.
				sessionTime = FmcNodeSpectrumAnalysisConfig.getSessionTimeFromAppendedId(aId);
			}

			int minTime = -1;
			int maxTime = -1;

			// Finds the smallest and largest offset. With no records both stay -1, the axis range
			// becomes 0, and both chart dates end up one second before the session start.
			for (int i = 0; i < ratListForTable.size(); i++) {
				FmcNodeSpectrumFootPrint rfp = (FmcNodeSpectrumFootPrint) ratListForTable
						.get(i);
				int timeStamp = rfp.getTimeStamp();
				if (minTime == -1 || timeStamp < minTime) {
					minTime = timeStamp;
				}
				if (maxTime == -1 || timeStamp > maxTime) {
					maxTime = timeStamp;
				}
			}
			// set the time axis bounds in time chart.
			timeSeriesChartPanel.setTimeAxisRange(maxTime - minTime);
			Calendar cal = Calendar.getInstance();
			for (int i = 0; i < ratListForTable.size(); i++) {
				FmcNodeSpectrumFootPrint rfp = (FmcNodeSpectrumFootPrint) ratListForTable
						.get(i);
				int timeStamp = rfp.getTimeStamp();
				cal.setTimeInMillis(sessionTime);
				cal.add(Calendar.SECOND, timeStamp);
				Date date = new Date(cal.getTimeInMillis());
				// Cleared on each pass, so every update call carries one series value at its own
				// date.
				timeHash.clear();
				timeHash.put(RegionRadioBoundsUtil.getModeChannelString((short) rfp.getMode(),
						rfp.getChannel(), (short) 0), rfp.getChannelUsage());
				timeSeriesChartPanel.update(timeHash, date);
				validate();

			}
			Calendar sessionTimeCal = Calendar.getInstance();
			sessionTimeCal.setTimeInMillis(sessionTime);
			// Millisecond zeroing keeps the chart bounds on whole seconds. For offsets 30 and 90
			// the start date is the session start plus 30 seconds and the end date is plus 90
			// seconds.
			sessionTimeCal.set(Calendar.MILLISECOND, 0); // blank out millisecond field. 
			sessionTimeCal.add(Calendar.SECOND, minTime);
			this.chartStartDate = new Date(sessionTimeCal.getTimeInMillis());

			sessionTimeCal.setTimeInMillis(sessionTime);
			sessionTimeCal.set(Calendar.MILLISECOND, 0); // blank out millisecond field. 
			sessionTimeCal.add(Calendar.SECOND, maxTime);
			this.chartEndDate = new Date(sessionTimeCal.getTimeInMillis());
			initializeSpinners();
		}

	}

	/**
	 * Converts ratListForTable into table rows, and leaves the table unchanged when the list is
	 * null.
	 */
	private void updateDetailsTablePanel() {
		if (ratListForTable == null) {
			return;
		}
		Iterator<FmcNodeSpectrumFootPrint> iter = ratListForTable.iterator();
		// Each row has ten columns, but only the first four are filled; the rest stay null.
		dataForDetailsTablePanel = new String[ratListForTable.size()][10];
		int i = 0;

		Object selectedSession = sessionComboBox.getSelectedItem();
		long sessionTime = 0;
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR)) {
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = FmcNodeSpectrumAnalysisConfig.getSessionTimeFromAppendedId(aId);
		}

		Calendar cal = Calendar.getInstance();

		while (iter.hasNext()) {
			FmcNodeSpectrumFootPrint rfp = iter.next();
			cal.setTimeInMillis(sessionTime);
			cal.add(Calendar.SECOND, rfp.getTimeStamp());

			// Row time is the session start plus the record's offset in seconds, formatted with
			// Date.toString.
			dataForDetailsTablePanel[i][0] = new Date(cal.getTimeInMillis()).toString();
			// An interface id of 0 is labelled Radio_1 and any other value Radio_2.
			dataForDetailsTablePanel[i][1] = rfp.getIfId() == 0 ? Utils
					.getBundleString(("Radio_1")) : Utils.getBundleString(("Radio_2"));
			dataForDetailsTablePanel[i][2] = RegionRadioBoundsUtil.getModeChannelString(
					(short) rfp.getMode(), rfp.getChannel(), (short) 0);
			// Usage 42 is shown as 42%.
			dataForDetailsTablePanel[i][3] = "" + rfp.getChannelUsage() + "%";

			i++;
		}

		radioAnalysisDetailsTableModel.updateTable(dataForDetailsTablePanel);
		((RenratorJTablePanel) statsDetailPanel).fireTableDataChanged();
		validate();

	}

	/**
	 * Replaces ratListForTable with the server result for this node and criteria, limited by the
	 * spinner dates in DATE_FORMAT when the spinners exist.
	 */
	private void getFmcNodeSpectrumFootPrints(Properties criteria) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		String beginTime = beginDateSpinner != null ? dateFormat.format(beginDateSpinner.getValue())
				: null;
		String endTime = endDateSpinner != null ? dateFormat.format(endDateSpinner.getValue())
				: null;
		int mobileIp = mobileNodeData.getNodeIp();
		ratListForTable = RenratorActionListenerCollection.getFmcSpectrumAnalysisData(mobileIp,
				criteria, beginTime, endTime);
		// A null result leaves ratListForTable null, which updateFmcNodeSpectrumFootPrintForTable
		// reports to the user.
		if (ratListForTable == null) {
			return;
		}

		Object selectedSession = sessionComboBox.getSelectedItem();
		long sessionTime = 0;
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR)) {
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = FmcNodeSpectrumAnalysisConfig.getSessionTimeFromAppendedId(aId);
		}

		Calendar cal = Calendar.getInstance();
		HashMap<Long, String> ratTimeMap = new HashMap<Long, String>();
		for (int i = 0; i < ratListForTable.size(); i++) {
			FmcNodeSpectrumFootPrint rfp = (FmcNodeSpectrumFootPrint) ratListForTable
					.get(i);
			String ipString = RenratorIpAddress.getIpAddressString(rfp.getMobileNodeIp());
			cal.setTimeInMillis(sessionTime);
			cal.add(Calendar.SECOND, rfp.getTimeStamp());
			ratTimeMap.put(cal.getTimeInMillis(), ipString);
		}
	}

	/**
	 * Replaces sessionList with the node's appended session ids for the given criteria; it may
	 * become null.
	 */
	private void getRatSessionId(Properties criteria) {
		int mobileIp = mobileNodeData.getNodeIp();
		sessionList = RenratorActionListenerCollection.getSpectrumAnalysisSessionList(
				mobileIp, criteria);
	}

	/**
	 * Reloads the records with the current filters and redraws the table. If either the records or
	 * the sessions are missing, it warns that the details may be inconsistent.
	 */
	public void updateFmcNodeSpectrumFootPrintForTable() {
		getFmcNodeSpectrumFootPrints(filters);
		String title = mobileNodeData.getSerialNo();
		this.setTitle(Utils.getBundleString(("Spectrum_Analysis_Log")) + " - " + title);
		if (ratListForTable == null || sessionList == null) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString(("Radio_analysis_data_cannot_be_retrieved_from"))
					+ " " + title + " " + Utils.getBundleString(("and_hence_will_show_inconsistent_details.")));

		} else {
			updateDetailsTablePanel();
			this.validate();
		}
	}

	/**
	 * Restores an iconified frame and brings it to the front, or shows it if it is hidden.
	 */
	public void showWindow() {
		if (this.isShowing()) {
			if ((this.getExtendedState() == Frame.ICONIFIED)) {
				this.setExtendedState(Frame.NORMAL);
			}
			this.toFront();
		} else {
			this.setVisible(true);
		}
	}

	/**
	 * True while the chart view is active; sessionComboBoxItemStateChanged uses it to choose which
	 * view to refresh.
	 */
	private boolean isChartView = false;
	private javax.swing.JButton changeViewButton;
	private javax.swing.JPanel chartViewPanel;
	private javax.swing.JPanel detailsPanel;
	private javax.swing.JPanel dispChartPanel;
	private javax.swing.JPanel filterPanel1;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JButton removeSession;
	private javax.swing.JLabel session;
	private javax.swing.JComboBox sessionComboBox;
	private javax.swing.JPanel statsDetailPanel;
	private javax.swing.JPanel textViewPanel;
	private javax.swing.JPanel viewPanel;
	private SortedComboBoxModel sortedSessionComboBoxModel;
	private JSpinner beginDateSpinner;
	private JSpinner endDateSpinner;

	/**
	 * Used both to send spinner dates to the server and to show them in the spinner editors.
	 */
	public final static String DATE_FORMAT = "dd MMM yyyy HH:mm:ss";

	@Override
	public void update(Observable o, Object arg) {
		// Ignores events after the window has been closed.
		if (getInstance() == null) {
			return;
		}
		NmsFaultOrConfigChange nfc = (NmsFaultOrConfigChange) arg;
		// Only change notifications of type 94 carry spectrum records; all other types are
		// skipped.
		if (nfc.getType() != 94) {
			return;
		}

		NmsFaultStruct nfs = (NmsFaultStruct) nfc.getSecondValue();

		if (nfs != null) {
			// The payload is cast directly, so this type must always carry a
			// FmcNodeSpectrumFootPrint.
			FmcNodeSpectrumFootPrint rfp = (FmcNodeSpectrumFootPrint) nfs.getValue();
			updateData(rfp);
		}

	}

	/**
	 * @return the isChartView
	 */
	public boolean isIsChartView() {
		return isChartView;
	}

	/**
	 * @param isChartView
	 *            the isChartView to set
	 */
	public void setIsChartView(boolean isChartView) {
		this.isChartView = isChartView;
	}

	/**
	 * Orders wrappers by their date, and returns 0 when either date is null.
	 */
	public static class DateComparor implements Comparable<DateComparor> {
		private Date dateTime;

		/**
		 * @return the dateTime
		 */
		public Date getDateTime() {
			return dateTime;
		}

		/**
		 * @param datetime
		 *            the dateTime to set
		 */
		public void setDateTime(Date datetime) {
			this.dateTime = datetime;
		}

		public int compareTo(DateComparor o) {
			if (this.getDateTime() == null || o.getDateTime() == null)
				return 0;
			return this.getDateTime().compareTo(o.getDateTime());
		}
	}

	/**
	 * Inner class, so each instance holds a reference to the enclosing frame.
	 */
	class RatAttachmentInfo {
		private int nodeIp;
		private long attachmentTime;
		private long detachmentTime;
		private int recommendedDetachThreshold;

		/**
		 * The short constructor leaves detachmentTime and recommendedDetachThreshold at 0.
		 */
		public RatAttachmentInfo(int nodeIp, long aTime) {
			setNodeIp(nodeIp);
			setAttachmentTime(aTime);
		}

		public RatAttachmentInfo(int nodeIp, long aTime, long dTime, int dt) {
			setNodeIp(nodeIp);
			setAttachmentTime(aTime);
			setDetachmentTime(dTime);
			setRecommendedDetachThreshold(dt);
		}

		/**
		 * @return the nodeIp
		 */
		public int getNodeIp() {
			return nodeIp;
		}

		/**
		 * @param nodeIp
		 *            the nodeIp to set
		 */
		public void setNodeIp(int nodeIp) {
			this.nodeIp = nodeIp;
		}

		/**
		 * @return the attachmentTime
		 */
		public long getAttachmentTime() {
			return attachmentTime;
		}

		/**
		 * @param attachmentTime
		 *            the attachmentTime to set
		 */
		public void setAttachmentTime(long attachmentTime) {
			this.attachmentTime = attachmentTime;
		}

		/**
		 * @return the detachmentTime
		 */
		public long getDetachmentTime() {
			return detachmentTime;
		}

		/**
		 * @param detachmentTime
		 *            the detachmentTime to set
		 */
		public void setDetachmentTime(long detachmentTime) {
			this.detachmentTime = detachmentTime;
		}

		/**
		 * @return the recommendedDetachThreshold
		 */
		public int getRecommendedDetachThreshold() {
			return recommendedDetachThreshold;
		}

		/**
		 * @param recommendedDetachThreshold
		 *            the recommendedDetachThreshold to set
		 */
		public void setRecommendedDetachThreshold(int recommendedDetachThreshold) {
			this.recommendedDetachThreshold = recommendedDetachThreshold;
		}

	}

	/**
	 * Keeps the list reference it is given, so later changes to that list show through getRatList.
	 */
	class RatNeighbourFilter {
		private ArrayList<FmcNodeSpectrumFootPrint> ratList;
		private boolean show;
		private int nodeIp;

		public RatNeighbourFilter(int nodeIp, ArrayList<FmcNodeSpectrumFootPrint> list, boolean flag) {
			setNodeIp(nodeIp);
			setRatList(list);
			setShow(flag);
		}

		/**
		 * @return the ratList
		 */
		public ArrayList<FmcNodeSpectrumFootPrint> getRatList() {
			return ratList;
		}

		/**
		 * @param ratList
		 *            the ratList to set
		 */
		public void setRatList(ArrayList<FmcNodeSpectrumFootPrint> ratList) {
			this.ratList = ratList;
		}

		/**
		 * @return the show
		 */
		public boolean isShow() {
			return show;
		}

		/**
		 * @param show
		 *            the show to set
		 */
		public void setShow(boolean show) {
			this.show = show;
		}

		/**
		 * @return the nodeIp
		 */
		public int getNodeIp() {
			return nodeIp;
		}

		/**
		 * @param nodeIp
		 *            the nodeIp to set
		 */
		public void setNodeIp(int nodeIp) {
			this.nodeIp = nodeIp;
		}
	}
}
