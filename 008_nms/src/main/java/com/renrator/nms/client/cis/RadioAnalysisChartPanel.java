/*
 * Shows the radio-analysis footprints (RSSI samples) recorded for one node, session by session, in
 * a Swing window, either as a paged table or as a JFreeChart time series. The constructor builds
 * the widgets, asks the server for the node's session list and fills the session combo box.
 * Picking a session fetches its footprints (getRatDataFromDb), and updatePaginationData then calls
 * refreshView, which filters them in getDisplayRatFootPrints and draws the chart or the table. The
 * filter dialog, the chart annotations and the live Observer updates all share state: ratNbrHash,
 * directAttachNeighborSet, ratAttachemntInfoMap, markerRssi and the chart date range.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.chart.TimeSeriesChartPanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.RatParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.CircleDrawer;
import com.renrator.nms.client.view.panels.CisRatReportDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorFormatRenderer;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.tlv.data.RatFootPrint;
import com.renrator.nms.tlv.data.RatMobileNodeData;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractDocument;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RefineryUtilities;

/**
 * The window is also an Observer, so live footprints can be pushed into it through update(). The
 * static instance field points at the most recently built window until that window closes.
 */
public class RadioAnalysisChartPanel extends JFrame implements Observer {

	/**
	 * Holds every footprint that passes the filters, without the page limit. getRatFootPrints
	 * first replaces it with the raw server list, and refreshView replaces it again. The report
	 * button and updateRatFootPrintForTable treat null as "nothing fetched yet".
	 */
	private java.util.List<RatFootPrint> ratListForTable;

	/**
	 * Holds the footprints of the current page only (at most 1800 counted entries from
	 * chartOffsetCount on). The chart, the table and the chart tooltips all read this list.
	 */
	private java.util.List<RatFootPrint> ratListForTableForDisplay;

	/**
	 * Holds the appended session ids known for the node. It starts from the server list, grows
	 * when a live footprint names an unknown session, and shrinks when a session is removed.
	 */
	private java.util.List<String> sessionList;

	private TimeSeriesChartPanel timeSeriesChartPanel;

	private RadioAnalysisDetailsTableModel radioAnalysisDetailsTableModel;

	/**
	 * Gives each neighbor IP string a random color the first time it gets a series, so the series
	 * keeps that color across redraws.
	 */
	private HashMap<String, Color> ipColorMap;

	private NmsNode selectedNmsNode;

	/**
	 * Holds the rows of the details table, with ten columns in the order filled by
	 * updateDetailsTablePanel.
	 */
	private Object[][] dataForDetailsTablePanel = new Object[0][10];

	/**
	 * Holds the criteria sent to the server. Only the SESSIONID key is ever put, and its value is
	 * a single-quoted appended id.
	 */
	private Properties filters;

	/**
	 * Maps the short session id shown in the combo box to the appended id the server uses.
	 * updateSessionIdComboBox rebuilds it from sessionList.
	 */
	private HashMap<String, String> sIdAndAppenedSIdMap;

	/**
	 * Points at the most recently constructed window. Closing the window clears it, and update()
	 * ignores events while it is null.
	 */
	private static RadioAnalysisChartPanel instance;

	/**
	 * Placeholder entry of the session combo box. Every handler that reads the selection treats it
	 * as "no session".
	 */
	private static String CHOOSE_ANY_STR = "Choose any one";

	/**
	 * Lower bound of the time filter. Null (together with a null end) means no time limit. It is
	 * cleared on a session change, then derived from the session's smallest timestamp or copied
	 * from the begin spinner.
	 */
	private Date chartStartDate = null;

	/**
	 * Upper bound of the time filter, derived from the session's largest timestamp or copied from
	 * the end spinner.
	 */
	private Date chartEndDate = null;

	private RatMobileNodeData mobileNodeData;

	/**
	 * Holds the server result for the selected session. It stays null until a session is chosen,
	 * and getDisplayRatFootPrints returns an empty list while it is null.
	 */
	private RatParams ratParams;

	/**
	 * Index of the first footprint of the current page. It moves in steps of 1800, never goes
	 * below 0, and resets to 0 on a session change.
	 */
	private int chartOffsetCount = 0;

	private JButton changeViewButton;

	private JPanel chartViewPanel;

	private JPanel detailsPanel;

	private JPanel dispChartPanel;

	private JPanel filterPanel1;

	private JScrollPane jScrollPane3;

	private JPanel navigationPanel;

	private JButton nbrButton;

	private JButton nextButton;

	private JButton prevButton;

	private JButton removeSession;

	private JButton reportButton;

	private JLabel session;

	private JComboBox sessionComboBox;

	private JPanel statsDetailPanel;

	private JPanel textViewPanel;

	private JPanel viewPanel;
	
	/**
	 * Backs sessionComboBox. It holds short session ids, or only the placeholder when there are
	 * none.
	 */
	private SortedComboBoxModel sortedSessionComboBoxModel;

	/**
	 * Creates new form RadioAnalysisChartPanel
	 */
	public RadioAnalysisChartPanel(RatMobileNodeData mobData) {
		this(null, mobData);
	}

	/** Creates new form RadioAnalysisChartPanel */
	public RadioAnalysisChartPanel(NmsNode nmsNode) {
		this(nmsNode, null);
	}

	/**
	 * Either nmsNode or mobData must be non-null, because the title, the session fetch and the
	 * server calls read the node IP from whichever one is set, checking the node first.
	 */
	public RadioAnalysisChartPanel(NmsNode nmsNode, RatMobileNodeData mobData) {
		selectedNmsNode = nmsNode;
		mobileNodeData = mobData;

		setIconImage(ImageCollectionManager
				.getImage(1));

		filters = new Properties();
		sortedSessionComboBoxModel = new SortedComboBoxModel();
		sortedSessionComboBoxModel.addElement(CHOOSE_ANY_STR);
		ipColorMap = new HashMap<String, Color>();
		radioAnalysisDetailsTableModel = new RadioAnalysisDetailsTableModel(
				dataForDetailsTablePanel);

		// initComponents has to run first, because the column renderer below and initChart use
		// statsDetailPanel and dispChartPanel, which it creates.
		initComponents();
		((RenratorJTablePanel) statsDetailPanel).getTable().getColumnModel()
				.getColumn(0).setCellRenderer(
						new RenratorFormatRenderer(new SimpleDateFormat(
								"EEE MMM dd HH:mm:ss zzz yyyy")));
		initChart();
		// initTable loads the session list, fills the combo box and shows the window, so the chart
		// and the table model must already exist.
		initTable();

		// The literal "Chart View" together with the hidden chart panel means the table is
		// showing. changeViewButtonActionPerformed compares against these exact strings, so the
		// bundle text set in initComponents is overwritten here.
		changeViewButton.setText("Chart View");
		chartViewPanel.setVisible(false);

		// The report button is shown only when the configuration is in preview mode.
		reportButton.setVisible(MrmConfigCollection.getInstance()
				.isPreviewMode());

		instance = this;
	}

	public static RadioAnalysisChartPanel getInstance() {
		return instance;
	}

	public static void releaseInstance() {
		instance = null;
	}

	/**
	 * Sets up the RSSI-over-time chart, zoomable on both axes and without point shapes. The time
	 * axis range of 10 is a starting value; updateChartPanel replaces it with each redraw.
	 */
	private void initChart() {
		timeSeriesChartPanel = new TimeSeriesChartPanel(null);
		timeSeriesChartPanel.setLabels("RSSI", Utils.getBundleString("Time"),
				"RSSI");
		timeSeriesChartPanel.setDimension(1000, 400);
		timeSeriesChartPanel.setTimeAxisRange(10);

		timeSeriesChartPanel.setDomainZoomable(true);
		timeSeriesChartPanel.setRangeZoomable(true);
		timeSeriesChartPanel.setShapesVisible(false);
		timeSeriesChartPanel.setShowLegend(true);
		timeSeriesChartPanel.getChart().getXYPlot().getDomainAxis().setInverted(
				false);

		dispChartPanel.add(timeSeriesChartPanel, BorderLayout.CENTER);
	}

	/**
	 * The title uses the node's string form, or the mobile node's serial number when no NmsNode
	 * was given.
	 */
	private void initTable() {
		String title = "";
		if (selectedNmsNode != null) {
			title = selectedNmsNode.toString();
		} else {
			title = mobileNodeData.getSerialNo();
		}

		sIdAndAppenedSIdMap = new HashMap<String, String>();

		// Closing the window disposes it and clears the static instance. formWindowClosing,
		// registered in initComponents, clears the instance as well.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				doClose();
			}
		});

		setTitle(Utils.getBundleString("Radio_Analysis_Tool_Logs") + " - "
				+ title);

		// The session list must be fetched before updateSessionIdComboBox, which iterates
		// sessionList. The filters are still empty at this point.
		getRatSessionId(filters);
		updateSessionIdComboBox();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height
				/ 2 - getHeight() / 2);
		setSize(new Dimension(screenSize.width, screenSize.height));
		setFocusableWindowState(true);

		// pack resizes the frame to its preferred size, so the final size comes from the
		// components and the final position from centerFrameOnScreen. The setLocation and setSize
		// calls above do not decide either.
		pack();

		RefineryUtilities.centerFrameOnScreen(this);
		setVisible(true);

	}

	/**
	 * Removes the table's child components. The rows themselves are replaced by
	 * updateDetailsTablePanel, which refreshView calls right after.
	 */
	private void refresh() {
		((RenratorJTablePanel) statsDetailPanel).getTable().removeAll();
	}

	private void refreshChart() {
		if (timeSeriesChartPanel != null) {
			timeSeriesChartPanel.refresh();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		detailsPanel = new JPanel();
		filterPanel1 = new JPanel();
		session = new JLabel();
		sessionComboBox = new JComboBox();
		changeViewButton = new JButton();
		reportButton = new JButton();
		nbrButton = new JButton();
		removeSession = new JButton();
		viewPanel = new JPanel();
		textViewPanel = new JPanel();
		statsDetailPanel = new RenratorJTablePanel(radioAnalysisDetailsTableModel);
		chartViewPanel = new JPanel();
		jScrollPane3 = new JScrollPane();
		dispChartPanel = new JPanel();
		navigationPanel = new JPanel();
		prevButton = new JButton();
		nextButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setBackground(new java.awt.Color(255, 255, 255));
		setMinimumSize(new java.awt.Dimension(800, 30));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		detailsPanel.setBorder(BorderFactory
				.createTitledBorder(Utils
						.getBundleString("Radio_Analysis_Details")));
		detailsPanel.setLayout(new BorderLayout());

		filterPanel1.setBorder(BorderFactory
				.createTitledBorder(Utils.getBundleString("Radio_Analysis_Tool_Filter_Settings")));
		filterPanel1.setMaximumSize(new java.awt.Dimension(218, 63));
		// 0 is FlowLayout.LEFT, so the filter controls line up from the left edge.
		filterPanel1.setLayout(new java.awt.FlowLayout(0));

		session.setText(Utils.getBundleString("Session_ID") + " : ");
		filterPanel1.add(session);

		sessionComboBox.setModel(sortedSessionComboBoxModel);
		sessionComboBox
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent evt) {
						sessionComboBoxItemStateChanged(evt);
					}
				});

		filterPanel1.add(sessionComboBox);

		changeViewButton.setText(Utils.getBundleString("Table_View"));
		changeViewButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						changeViewButtonActionPerformed(evt);
					}
				});
		filterPanel1.add(changeViewButton);

		// The report and remove buttons take their labels straight from this bundle. The other
		// labels go through Utils.getBundleString.
		ResourceBundle bundle = ResourceBundle
				.getBundle("com/renrator/nms/client/NmsClientResources");
		reportButton.setText(bundle.getString("RAT_report"));
		reportButton.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						reportButtonActionPerformed(evt);
					}
				});
		filterPanel1.add(reportButton);

		nbrButton.setText(Utils
				.getBundleString("Choose_Neighbors"));
		nbrButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						nbrButtonActionPerformed(evt);
					}
				});
		filterPanel1.add(nbrButton);

		removeSession.setText(bundle.getString("RAT_remove"));
		removeSession.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						removeSessionActionPerformed(evt);
					}
				});
		filterPanel1.add(removeSession);

		detailsPanel.add(filterPanel1, BorderLayout.NORTH);

		// The card names given to add below are the keys that cl.show uses in
		// changeViewButtonActionPerformed.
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

		prevButton.setText(Utils.getBundleString("Previous"));
		prevButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						prevButtonActionPerformed(evt);
					}
				});

		navigationPanel.add(prevButton);

		nextButton.setText(Utils.getBundleString("Next"));
		nextButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						nextButtonActionPerformed(evt);
					}
				});

		navigationPanel.add(nextButton);

		detailsPanel.add(navigationPanel, BorderLayout.SOUTH);

		getContentPane().add(detailsPanel, BorderLayout.CENTER);

	}

	/**
	 * Reacts only to SELECTED events, so the DESELECTED event of the previous item does nothing.
	 * Selecting the placeholder does nothing as well.
	 */
	private void sessionComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			
			Object selectedObject = sortedSessionComboBoxModel.getSelectedItem();
			if (selectedObject == null) {
				return;
			} else if (selectedObject.equals(CHOOSE_ANY_STR)) {
				return;
			}
			
			// The filters are cleared so that the new session id is the only criterion sent to the
			// server.
			filters.clear();
			
			String appendedId = sIdAndAppenedSIdMap.get(selectedObject
					.toString());
			// The appended id is wrapped in single quotes with a trailing space. For example, an
			// id abc is sent as 'abc' followed by a space.
			String sessionId = "'" + appendedId + "' ";
			filters.put("SESSIONID", sessionId);
			
			// Paging, the time range and the minimum-RSSI filter restart for the new session, so
			// getRatDataFromDb derives the range from the new session's timestamps. The neighbor
			// show flags and the direct-neighbor choice are not reset.
			chartOffsetCount = 0;
			chartEndDate = null;
			chartStartDate = null;
			
			timeChanged = false;
			markerRssi = 0;
			
			// The data must be fetched before updatePaginationData, because the redraw and the
			// button state both read ratParams.
			getRatDataFromDb();
			updatePaginationData();
		}
	}

	/**
	 * Switches between table and chart by the current button text. After the explicit setVisible
	 * calls, the panel named by the old text is the one that shows, and isChartView records the
	 * result for refreshView and the paging buttons.
	 */
	private void changeViewButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		CardLayout cl = (CardLayout) viewPanel.getLayout();
		if (changeViewButton.getText().equals("Chart View")) {

			cl.show(viewPanel, "textViewPanel");
			changeViewButton.setText("Table View");
			chartViewPanel.setVisible(true);
			textViewPanel.setVisible(false);
			setIsChartView(true);
		} else {

			cl.show(viewPanel, "chartViewPanel");
			changeViewButton.setText("Chart View");
			chartViewPanel.setVisible(false);
			textViewPanel.setVisible(true);
			setIsChartView(false);
		}
		// Redraws for the newly shown view, because refreshView only fills the view that is
		// active.
		updatePaginationData();
	}

	/**
	 * Content panel of the filter dialog. OK redraws with the filter state chosen in the dialog.
	 * Cancel changes nothing, but the show flags and the direct-neighbor flag have already been
	 * changed live by the dialog's widgets.
	 */
	class RadioNbrPanel extends AbstractConfigPanel {
		private String HELP_TOPIC_ID = "rat_nbr_panel";

		public boolean doOk(Object obj) {
			RadioAnalysisChartPanel.this.refreshView();
			return true;
		}

		public void doCancel(Object obj) {
		}

		public String getHelpTopicId() {
			return HELP_TOPIC_ID;
		}
	};

	/**
	 * Builds the filter dialog from scratch on every click: a neighbor table built from
	 * ratNbrHash, a direct-neighbor checkbox, a minimum-RSSI field and begin/end spinners, shown
	 * in an OkCancelDialog.
	 */
	private void nbrButtonActionPerformed(java.awt.event.ActionEvent evt) {
		mainPanel = new RadioNbrPanel();
		mainPanel.setLayout(new BorderLayout());
		ratNeighborAvailableTableModel = new RatNeighborListTableModel(
				getNeighborAvailableStringArray());
		nbrPanel = new RenratorJTablePanel(ratNeighborAvailableTableModel);
		nbrPanel.setBorder(new TitledBorder(Utils
				.getBundleString("Choose_Neighbors")));
		mainPanel.add(nbrPanel, BorderLayout.CENTER);

		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		jCheckBox = new JCheckBox();
		jCheckBox.setText("Direct Attached Neighbour");
		jCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				directAttachCheckBoxActionPerformed(evt);
			}
		});

		JPanel markerRssiPanel = new JPanel();
		markerRssiPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel markerLabel = new JLabel("Minimum RSSI :");
		JTextField rssiField = new JTextField(3);
		// markerRssi is updated on every key release, so the value is live before OK is pressed.
		rssiField.addKeyListener(new KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				markerRssiKeyTypedListener(evt);
			}
		});
		// A markerRssi of 0 means "no RSSI filter", so the field is left empty in that case.
		if (markerRssi > 0) {
			rssiField.setText(markerRssi + "");
		}
		markerRssiPanel.add(markerLabel);
		markerRssiPanel.add(rssiField);
		// The checkbox reflects useDirectNbrs. Checking it only hides the neighbor table through
		// its listener, so the table stays visible on reopen even when direct-only is set.
		jCheckBox.setSelected(useDirectNbrs);
		checkBoxPanel.add(jCheckBox);
		topPanel.add(checkBoxPanel, BorderLayout.CENTER);
		topPanel.add(markerRssiPanel,BorderLayout.SOUTH);
		mainPanel.add(topPanel, BorderLayout.NORTH);

		AbstractDocument rssiDoc = (AbstractDocument) rssiField.getDocument();
		// The DocumentSizeFilter takes a size of 3 and a digits-only pattern, so the parseInt in
		// markerRssiKeyTypedListener sees only digit text or an empty field.
		rssiDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

		timePanel = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		beginDateSpinner = new JSpinner();
		endDateSpinner = new JSpinner();

		setPreferredSize(new java.awt.Dimension(600, 400));

		timePanel
				.setBorder(BorderFactory
						.createTitledBorder(Utils
								.getBundleString("Time_Axis")));
		timePanel.setLayout(new GridBagLayout());

		jLabel1.setText(Utils.getBundleString("Begin_Date_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		timePanel.add(jLabel1, gridBagConstraints);

		jLabel2.setText(Utils.getBundleString("End_Date_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		timePanel.add(jLabel2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		timePanel.add(beginDateSpinner, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		timePanel.add(endDateSpinner, gridBagConstraints);

		topPanel.add(timePanel, BorderLayout.NORTH);

		// The cast gives access to the sorter, which the cell editor and the renderer need to map
		// view rows to model rows.
		castRatNeighborAvailablePanel = (RenratorJTablePanel) nbrPanel;
		castRatNeighborAvailablePanel.setColumnWidthAndTooltips();
		castRatNeighborAvailablePanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		JTable table = castRatNeighborAvailablePanel.getTable();
		// Sorts the neighbor table by column 0 with status 1.
		castRatNeighborAvailablePanel.getSorter().setSortingStatus(0,
				1);
		// Column 2 gets a checkbox header that shows or hides every neighbor at once.
		TableColumn selectColumn = table.getColumnModel().getColumn(2);
		SelectAllColumnHeaderRenderer selectColumnRenderer = new SelectAllColumnHeaderRenderer();
		selectColumnRenderer.setText(table.getColumnName(2));
		selectColumn.setHeaderRenderer(selectColumnRenderer);

		// The column is found by its localized header name, so the bundle string "Select" must
		// match the table model's column name.
		JTable existingTable = castRatNeighborAvailablePanel.getTable();
		TableColumn existingTableColumn = existingTable.getColumn(Utils
				.getBundleString("Select"));
		existingTableColumn.setCellEditor(new NbrFilterCellEditor());
		existingTableColumn.setCellRenderer(new NbrCheckBoxRenderer());

		// Must run after the spinners are created above, because initializeSpinners returns early
		// while either spinner is null.
		initializeSpinners();
		OkCancelDialog dialog = new OkCancelDialog(Utils.getFrame(this), true,
				Utils.getBundleString("Filter_Settings"), mainPanel);
		dialog.requestFocus();
		dialog.toFront();
		dialog.setVisible(true);
		// Once setVisible returns, the spinners are cleared. Later fetches and filtering then stop
		// reading them and keep the chartStartDate and chartEndDate last copied from them, for
		// example by the refreshView that doOk runs.
		beginDateSpinner = null;
		endDateSpinner = null;

	}

	/**
	 * Removes the selected session on the server, then from the local list and the combo box,
	 * after the user confirms.
	 */
	private void removeSessionActionPerformed(java.awt.event.ActionEvent evt) {
		Object sessionId = sortedSessionComboBoxModel.getSelectedItem();
		if (sessionId != null && sessionId.equals(CHOOSE_ANY_STR)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_rat_session"),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		MessageFormat msg = new MessageFormat(Utils.getBundleString("RAT_Session_remove"));
		Object[] arg = { sessionId.toString() };
		int r = JOptionPane.showConfirmDialog(this, msg.format(arg) + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
				Utils.getBundleString("Confirm"), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
		if (r != JOptionPane.YES_OPTION) {
			return;
		}

		try {
			// The node IP stays 0 when neither a node nor mobile data is set.
			int ip = 0;
			if (selectedNmsNode != null) {
				ip = selectedNmsNode.getNodeIp();
			} else if (mobileNodeData != null) {
				ip = mobileNodeData.getNodeIp();
			}

			String appendedId = sIdAndAppenedSIdMap.get(sessionId.toString());

			// The server is addressed by the appended id, and sessionList also stores appended
			// ids. The short id is only used for the combo box.
			NmsRmiUtil.getRmiRemoteObject().deleteRatSession(ip, appendedId);
			sessionList.remove(appendedId);

		} catch (RemoteException ex) {
			Debug.error(ex);
			msg = new MessageFormat(Utils.getBundleString("Failed_remove_rat_session"));
			JOptionPane.showMessageDialog(this, msg.format(arg), Utils.getBundleString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The combo box is keyed by short id. When it becomes empty, the placeholder is restored
		// and the table is cleared with an empty model.
		sortedSessionComboBoxModel.removeElement(sessionId);

		if (sortedSessionComboBoxModel.getSize() < 1) {
			sortedSessionComboBoxModel.addElement(CHOOSE_ANY_STR);
			radioAnalysisDetailsTableModel.updateTable(new String[0][0]);
			((RenratorJTablePanel) statsDetailPanel).fireTableDataChanged();
		}
	}

	/**
	 * Does nothing until a first fetch has set ratListForTable.
	 */
	private void reportButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (ratListForTable == null) {
			return;
		}

		final Object selectedSession = sessionComboBox.getSelectedItem();
		// The dialog is built later on the event queue. The selection is captured first, so it is
		// the selection at click time that is used.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				// The session id stays null when the placeholder is selected, and the dialog then
				// receives null.
				String sessionId = null;
				if (selectedSession != null
						&& !selectedSession.equals(CHOOSE_ANY_STR)) {
					sessionId = sIdAndAppenedSIdMap.get(selectedSession
							.toString());
				}

				int mobileIp = -1;
				if (selectedNmsNode != null) {
					mobileIp = selectedNmsNode.getNodeIp();
				} else {
					mobileIp = mobileNodeData.getNodeIp();
				}
				new CisRatReportDialog(RadioAnalysisChartPanel.this, true,
						sessionId, mobileIp).setVisible(true);
			}
		});

	}

	/**
	 * Steps back one page of 1800 and clamps at 0. For example, from offset 1000 it goes to -800
	 * and is set to 0.
	 */
	private void prevButtonActionPerformed(java.awt.event.ActionEvent evt) {
		chartOffsetCount -= 1800;
		if (chartOffsetCount < 0) {
			chartOffsetCount = 0;
		}
		updatePaginationData();

	}

	/**
	 * Steps forward without an upper bound. updatePaginationData disables Next once fewer than
	 * 1800 footprints remain past the offset.
	 */
	private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {
		chartOffsetCount += 1800;
		updatePaginationData();

	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		releaseInstance();
	}

	/**
	 * The value is reset to 0 first, so clearing the field turns the RSSI filter off. For example,
	 * typing "75" sets markerRssi to 75.
	 */
	private void markerRssiKeyTypedListener(KeyEvent evt) {
		markerRssi = 0;
		JTextField source = (JTextField)evt.getSource();
		if(source.getText().length()<1) {
			return;
		}
		markerRssi = Integer.parseInt(source.getText());
	}

	/**
	 * When checked, every neighbor is hidden, then only the direct-attach neighbors are shown
	 * again, and the neighbor table is hidden. When unchecked, every neighbor is shown.
	 */
	private void directAttachCheckBoxActionPerformed(
			java.awt.event.ActionEvent evt) {
		boolean isSelected = jCheckBox.isSelected();

		if (isSelected) {
			useDirectNbrs = true;
			nbrPanel.setVisible(false);
			for (RatNeighbourFilter rnf : ratNbrHash.values()) {
				rnf.setShow(false);
			}
			Iterator<String> iter = directAttachNeighborSet.iterator();
			while (iter.hasNext()) {
				String nbrIpAddress = iter.next();
				// Every entry of directAttachNeighborSet has a filter, because getRatFootPrints
				// adds the IP to both structures in the same iteration.
				RatNeighbourFilter rnf = ratNbrHash.get(nbrIpAddress);
				rnf.setShow(true);
			}
			updateRatNeighborAvailableTable();
		} else {
			useDirectNbrs = false;
			for (RatNeighbourFilter rnf : ratNbrHash.values()) {
				rnf.setShow(true);
			}
			updateRatNeighborAvailableTable();
			nbrPanel.setVisible(true);
		}
	}

	/**
	 * The defaults are yesterday and now, replaced by the current chart range when one is set. For
	 * example, with no range set, the begin spinner starts at yesterday and cannot go earlier.
	 */
	private void initializeSpinners() {
		if (beginDateSpinner == null || endDateSpinner == null) {
			return;
		}
		// setup date spinner
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		if (chartEndDate != null) {
			now = chartEndDate;
		}
		calendar.add(Calendar.DATE, -1);
		Date yesterday = calendar.getTime();
		if (chartStartDate != null) {
			yesterday = chartStartDate;
		}
		// The calendar still holds yesterday, so earliestDate is ten years before yesterday and
		// latestDate, eleven years later, is one year after yesterday.
		calendar.add(Calendar.YEAR, -10);
		Date earliestDate = calendar.getTime();
		calendar.add(Calendar.YEAR, 11);
		Date latestDate = calendar.getTime();
		// The begin spinner's minimum is its own starting value, so the begin date can only move
		// later. The end spinner allows the full ten-year span.
		beginDateSpinner.setModel(new SpinnerDateModel(yesterday, yesterday,
				latestDate, Calendar.DAY_OF_MONTH));
		beginDateSpinner.setEditor(new JSpinner.DateEditor(beginDateSpinner,
				DATE_FORMAT));
		endDateSpinner.setModel(new SpinnerDateModel(now, earliestDate,
				latestDate, Calendar.DAY_OF_MONTH));
		endDateSpinner.setEditor(new JSpinner.DateEditor(endDateSpinner,
				DATE_FORMAT));
	}

	private void doClose() {
		dispose();
		releaseInstance();
	}

	/**
	 * Handles a live footprint. It is appended and redrawn when its session is known and selected,
	 * it adds a new combo entry when its session is unknown, and it is ignored when its session is
	 * known but not selected.
	 */
	private void updateData(RatFootPrint rfp) {
		try {
			String sessionId = rfp.getSessionId();
			String sId = RadioAnalysisToolConfig
					.getSessionIdFromAppendedId(sessionId);
			RadioAnalysisToolConfig
					.getSessionTimeFromAppendedId(sessionId);

			// The event counts for the selected session when the short id of its appended session
			// id equals the combo box selection.
			Object selectedSession = sessionComboBox.getSelectedItem();
			boolean evtForSelectedSession = false;
			if (selectedSession != null && sessionId != null
					&& !selectedSession.equals(CHOOSE_ANY_STR)
					&& sId.equals(selectedSession.toString())) {
				evtForSelectedSession = true;
			}

			if (sessionList.contains(sessionId) && evtForSelectedSession) {
				// The live footprint is appended to the fetched list, so it becomes part of paging
				// and filtering at the next refreshView.
				ratParams.getRatFootPrints().add(rfp);
				refreshView();
			} else if (!sessionList.contains(sessionId)) {
				sessionList.add(sessionId);
				updateSessionIdComboBox();
			}
		} catch (Exception e) {
			// Any exception, for example from parsing the appended id, is logged and the footprint
			// is dropped.
			Debug.error(e);
		}
	}

	/**
	 * Rebuilds the combo box from sessionList. The old entries are removed only when the list is
	 * non-empty, so the placeholder survives an empty list.
	 */
	private void updateSessionIdComboBox() {

		Object selectedSession = sessionComboBox.getSelectedItem();
		Iterator<String> iter = sessionList.iterator();
		if (sessionList.size() > 0)
			sortedSessionComboBoxModel.removeAllElements();
			
		sIdAndAppenedSIdMap.clear();
		while (iter.hasNext()) {
			String sessionId = iter.next();
			if (sessionId != null) {
				String sId = RadioAnalysisToolConfig
						.getSessionIdFromAppendedId(sessionId);

				// The map is keyed by short id. If two appended ids share a short id, the one
				// iterated last wins.
				sIdAndAppenedSIdMap.put(sId, sessionId);
			}
		}
		
		Iterator<String> sIdIter = sIdAndAppenedSIdMap.keySet().iterator();
		while (sIdIter.hasNext()) {
			String sId = sIdIter.next();
			sortedSessionComboBoxModel.addElement(sId);
		}
			
		// The previous selection is restored only when its short id is still present.
		if(!selectedSession.equals(CHOOSE_ANY_STR) && sIdAndAppenedSIdMap.containsKey(selectedSession.toString())) 
			sessionComboBox.setSelectedItem(selectedSession);
		
		
	}

	/**
	 * Fetches the footprints for the current filters. When a range bound is unset, it derives the
	 * chart range from the session start plus the smallest and largest footprint timestamps, in
	 * seconds.
	 */
	private void getRatDataFromDb() {
		ratAttachemntInfoMap.clear();
		getRatFootPrints(filters);
		Object selectedSession = sessionComboBox.getSelectedItem();
		long sessionTime = 0;
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR)) {
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = RadioAnalysisToolConfig.getSessionTimeFromAppendedId(aId);
		}
		// Worked example: with a session start T, a smallest timestamp of 30 and a largest of 900,
		// the range becomes T+30s to T+900s, with milliseconds zeroed on both ends.
		if (ratParams != null && chartStartDate == null || chartEndDate == null) {
			Calendar sessionTimeCal = Calendar.getInstance();
			sessionTimeCal.setTimeInMillis(sessionTime);
			sessionTimeCal.set(Calendar.MILLISECOND, 0);
			sessionTimeCal.add(Calendar.SECOND, ratParams
					.getMinTimeStamp());
			chartStartDate = new Date(sessionTimeCal.getTimeInMillis());

			sessionTimeCal.setTimeInMillis(sessionTime);
			sessionTimeCal.set(Calendar.MILLISECOND, 0);
			sessionTimeCal.add(Calendar.SECOND, ratParams
					.getMaxTimeStamp());
			chartEndDate = new Date(sessionTimeCal.getTimeInMillis());
		}
	}

	/**
	 * Redraws, then sets the paging buttons. The buttons are only recomputed in chart view; in
	 * table view they keep their last state.
	 */
	private void updatePaginationData() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		refreshView();

		if (isIsChartView()) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);

			if (chartOffsetCount == 0) {
				prevButton.setEnabled(false);
			}

			// Counts raw fetched footprints past the offset. For example, with 4000 footprints and
			// offset 3600, 400 remain, which is below 1800, so Next is disabled.
			if (ratParams == null || (ratParams.getRatFootPrints().size() - chartOffsetCount) < 1800) {
				nextButton.setEnabled(false);
			}
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Both lists are computed on every call. The second call runs without pagination, so the
	 * attachment map it rebuilds, which the chart annotations use, covers all filtered footprints
	 * and not just the page.
	 */
	private void refreshView() {
		ratListForTableForDisplay = getDisplayRatFootPrints(true); // current page only
		ratListForTable = getDisplayRatFootPrints(false);  // all filtered footprints
		if (isIsChartView()) {
			refreshChart();
			updateChartPanel();
		} else {
			refresh();
			updateDetailsTablePanel();
		}

		// Relabels the filter button from the filter state that was just applied.
		updateChooseFilterButton();

		toFront();
	}
	
	/**
	 * Core filter. Among the footprints from the page offset on, it keeps those whose neighbor is
	 * shown and that pass the direct-attach, minimum-RSSI and time-range checks, up to 1800
	 * counted entries per page. It also rebuilds the attach/detach spans in ratAttachemntInfoMap.
	 */
	private List<RatFootPrint> getDisplayRatFootPrints(boolean pagination) {
		List<RatFootPrint> ratList = new ArrayList<RatFootPrint>();
		if (ratParams == null) {
			return ratList;
		}
		
		Object selectedSession = sessionComboBox.getSelectedItem();
		long sessionTime = 0;
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR)) {
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = RadioAnalysisToolConfig.getSessionTimeFromAppendedId(aId);
		}
		Calendar cal = Calendar.getInstance();
		
		
		// While the filter dialog is open, the spinner values become the chart range after a round
		// trip through DATE_FORMAT, which drops milliseconds. An end date before the begin date
		// shows an error and keeps the old range.
		if (beginDateSpinner != null && endDateSpinner != null) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
				String beginTime = beginDateSpinner != null ? dateFormat
						.format(beginDateSpinner.getValue()) : null;
				String endTime = endDateSpinner != null ? dateFormat
						.format(endDateSpinner.getValue()) : null;
	
				Date tempChartStartDate = dateFormat.parse(beginTime);
				Date tempChartEndDate = dateFormat.parse(endTime);
				if (tempChartEndDate.before(tempChartStartDate)) {
					JOptionPane.showMessageDialog(this,
							"Incorrect Time setting", Utils
									.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
				} else {
					chartStartDate = tempChartStartDate;
					chartEndDate = tempChartEndDate;
				}
			} catch (Exception e) {
				Debug.error(e);
			}
		}
			Date startDate = null;
			Date endDate = null;
		

		// Recomputes the session's full range (start plus the smallest and largest timestamp) so
		// it can be compared with the active range.
		Calendar sessionTimeCal = Calendar.getInstance();
			sessionTimeCal.setTimeInMillis(sessionTime);
			sessionTimeCal.set(Calendar.MILLISECOND, 0);
			sessionTimeCal.add(Calendar.SECOND, ratParams
					.getMinTimeStamp());
			startDate = new Date(sessionTimeCal.getTimeInMillis());

			sessionTimeCal.setTimeInMillis(sessionTime);
			sessionTimeCal.set(Calendar.MILLISECOND, 0);
			sessionTimeCal.add(Calendar.SECOND, ratParams
					.getMaxTimeStamp());
			endDate = new Date(sessionTimeCal.getTimeInMillis());
			
			// timeChanged is true whenever the active range differs from the full session range.
			// It only affects the filter button label.
			timeChanged = !startDate.equals(chartStartDate) ||
						  !endDate.equals(chartEndDate);
		
		HashMap<Date, String> ratTimeMap = new HashMap<Date, String>();
		
		int dataOffset = 0;
		if (pagination) {
			dataOffset = chartOffsetCount;
		}
		int count = 0;
		// Pagination starts scanning at the offset. Without pagination the scan starts at 0 and
		// ignores the page limit.
		for (int i = dataOffset; i < ratParams.getRatFootPrints().size(); i++) {
			RatFootPrint rfp = (RatFootPrint) ratParams.getRatFootPrints().get(i);
			
			String nbrKey = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp());

			// Only footprints of neighbors known to ratNbrHash and currently shown are considered.
			// Only those advance count, so a page spans 1800 considered footprints, not 1800 kept
			// ones.
			if (ratNbrHash.containsKey(nbrKey) && ratNbrHash.get(nbrKey).isShow()) {
				
				int timeStamp = rfp.getTimeStamp();
				cal.setTimeInMillis(sessionTime);
				cal.add(Calendar.SECOND, timeStamp);
				
				Date date = new Date(cal.getTimeInMillis());
				boolean addSeries = true;
				// Footprints with attach info 2 are the attach events. They are recorded by time
				// for span building whether or not they pass the later checks, and a later one
				// with the same time overwrites an earlier one.
				if (rfp.getAttachInfo() == 2) {
					ratTimeMap.put(date, RenratorIpAddress.getIpAddressString(rfp
							.getStaticNodeIp()));
				} else {
					// With direct-only on, footprints without attach info 2 are dropped.
					if (useDirectNbrs) {
						addSeries = false;
					}
				}
				
				// markerRssi 0 keeps every RSSI. Otherwise the RSSI must be at least the marker,
				// so with a marker of 70 an RSSI of 69 is dropped and 70 is kept.
				boolean rssiFlag  = (markerRssi > 0 && rfp.getRssi() >= markerRssi) || markerRssi == 0;
				
				// Inclusive bounds, compared to the second: a footprint stamped exactly at
				// chartStartDate or chartEndDate is kept. With no range set on either side, every
				// footprint passes.
				Date stampSecond = new Date(cal.getTimeInMillis() / 1000 * 1000);
				boolean timeFlag = (chartStartDate == null && chartEndDate == null) ? true : 
					(!stampSecond.before(chartStartDate) && !stampSecond.after(chartEndDate));

				addSeries = addSeries && rssiFlag && timeFlag;

				// Footprints past the first 1800 counted on this page are still scanned and
				// counted, but they are not kept.
				boolean paginationFlag = pagination ? (count<1800) : true;
				addSeries = addSeries && paginationFlag;
				
				if (addSeries) {
					ratList.add(rfp);
				}
				count++;
			}
		}
		
		// Sorts the attach times so the spans are built in time order.
		ArrayList<DateComparor> ratTimeList = new ArrayList<DateComparor>();
		for (Date date : ratTimeMap.keySet()) {
			DateComparor dc = new DateComparor();
			dc.setDateTime(date);
			ratTimeList.add(dc);
		}

		Collections.sort(ratTimeList);
		RatAttachmentInfo previousAinfo = null;
		ratAttachemntInfoMap.clear();
		// Walk example with attach events t1 A, t2 A, t3 B, t4 A. t1 opens A1. t2 finds A1 still
		// open, so nothing changes. t3 opens B1 and closes A1 at t3. t4 finds no open A span,
		// opens A2 and closes B1 at t4. Result: A from t1 to t3, B from t3 to t4, A open from t4.
		for (DateComparor ts : ratTimeList) {
			Date date = ts.getDateTime();
			String ip = ratTimeMap.get(date);
			
			int nodeIp = RenratorIpAddress.getIpAddress(ip);
			
			ArrayList<RatAttachmentInfo> attachementList = ratAttachemntInfoMap.get(nodeIp);
			if (attachementList == null) {
				attachementList = new ArrayList<RatAttachmentInfo>();
			}
			
			RatAttachmentInfo ratAttachementInfo = null;
			for (RatAttachmentInfo rai : attachementList) {
				// A detachment time of 0 marks a span that is still open.
				if ((rai.getNodeIp() == nodeIp) & (rai.getDetachmentTime()==0)){
					ratAttachementInfo = rai;
					break;
				}
				
			}
			if (ratAttachementInfo == null) {
				ratAttachementInfo = new RatAttachmentInfo(nodeIp, date.getTime());
			}
			
			// A new attach to a different span closes the previous span at this time. Repeated
			// attaches to the same open span leave it unchanged.
			if (previousAinfo != null && previousAinfo != ratAttachementInfo) {
				previousAinfo.setDetachmentTime(date.getTime());
			} 
			previousAinfo = ratAttachementInfo;
			
			if (!attachementList.contains(ratAttachementInfo)) {
				attachementList.add(ratAttachementInfo);
			}
			
			ratAttachemntInfoMap.put(nodeIp, attachementList);
		}
		return ratList;
	}

	/**
	 * Draws the current page. If the node's running session is the selected one and the RAT status
	 * is 1, it feeds values without dates; otherwise it plots each footprint at session start plus
	 * its timestamp. It then adds attach/detach circles, tooltips and strokes.
	 */
	private void updateChartPanel() {
		List<RatFootPrint> ratListForTable = ratListForTableForDisplay;
		
		int ratState = 0;
		String sessionId = null;
		String sId = null;
		boolean stateRunning = true;

		// Only an NmsNode supplies a running session. With mobile data only, the historical branch
		// is always taken.
		if (selectedNmsNode != null) {
			ratState = RatConfigDialog.getRatStatus(selectedNmsNode);
			LeoNodeSysConfig lnsc = ((LeoNodeSysConfig)selectedNmsNode.getNodeSysConfig());
			RadioAnalysisToolConfig ratc = lnsc.getRatConfig();
			sessionId = ratc.getSessionID();
			sId = RadioAnalysisToolConfig.getSessionIdFromAppendedId(sessionId);
		}

		Object selectedSession = sessionComboBox.getSelectedItem();
		boolean runningForSelectedSession = false;
		if (selectedSession != null && sessionId != null
				&& !selectedSession.equals(CHOOSE_ANY_STR)
				&& sId.equals(selectedSession.toString())
				&& ratState == 1) {
			runningForSelectedSession = true;
		}

		if (!runningForSelectedSession) {
			stateRunning = false;
		}

		if (stateRunning) { // selected session is running on the node
			LinkedHashMap values = new LinkedHashMap();

			timeSeriesChartPanel.setTimeAxisRange(10);
			for (int i = 0; i < ratListForTable.size(); i++) {
				RatFootPrint rfp = ratListForTable.get(i);
				String nbrKey = RenratorIpAddress.getIpAddressString(rfp
						.getStaticNodeIp());
				// The page list already passed this neighbor check, so the extra check filters
				// nothing further here.
				if (ratNbrHash.containsKey(nbrKey)
						&& ratNbrHash.get(nbrKey).isShow()) {

					// values grows by IP, so each update call re-sends the latest RSSI of every
					// neighbor seen so far on the page.
					values.put(RenratorIpAddress.getIpAddressString(rfp
							.getStaticNodeIp()), rfp.getRssi());
					timeSeriesChartPanel.update(values);
					validate();

				}
			}
		} else {
			LinkedHashMap timeHash = new LinkedHashMap();
			long sessionTime = 0;
			if (selectedSession != null
					&& !selectedSession.equals(CHOOSE_ANY_STR)) {
				String aId = sIdAndAppenedSIdMap.get(selectedSession
						.toString());
				sessionTime = RadioAnalysisToolConfig
						.getSessionTimeFromAppendedId(aId);
			}

			// The range is the difference between the largest and smallest timestamp on the page.
			// For example, stamps from 30 to 900 give 870; an empty page gives -1 minus -1, which
			// is 0.
			int minTime = -1, maxTime = -1;
			for (int i = 0; i < ratListForTable.size(); i++) {
				RatFootPrint rfp = (RatFootPrint) ratListForTable.get(i);
				int timeStamp = rfp.getTimeStamp();

				if (minTime == -1 || timeStamp < minTime) {
					minTime = timeStamp;
				}

				if (maxTime == -1 || timeStamp > maxTime) {
					maxTime = timeStamp;
				}
			}
			timeSeriesChartPanel.setTimeAxisRange(maxTime - minTime);
			Calendar cal = Calendar.getInstance();
			for (int i = 0; i < ratListForTable.size(); i++) {
				RatFootPrint rfp = (RatFootPrint) ratListForTable.get(i);
				int timeStamp = rfp.getTimeStamp();

				cal.setTimeInMillis(sessionTime);
				cal.add(Calendar.SECOND, timeStamp);
				Date date = new Date(cal.getTimeInMillis());
				// The map is cleared before each footprint, so every update call carries exactly
				// one neighbor's RSSI at that footprint's date.
				timeHash.clear();
				timeHash.put(RenratorIpAddress.getIpAddressString(rfp
						.getStaticNodeIp()), rfp.getRssi());
				timeSeriesChartPanel.update(timeHash, date);
				validate();

			}
			// Colors are only reassigned in the historical branch.
			getColors();
		}
		
		// Times are compared as second-precision strings, so an annotation lands on a series point
		// whose start falls in the same second as a span's attach or detach time.
		Format df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
		XYPlot plot = (XYPlot)timeSeriesChartPanel.getChart().getXYPlot();
		XYLineAndShapeRenderer render =(XYLineAndShapeRenderer) plot.getRenderer();
		TimeSeriesCollection timeSeriesCollection = timeSeriesChartPanel.getTimeSeriesCollection();
		Iterator<TimeSeries> timeSeriesList = timeSeriesCollection.getSeries().iterator();
		int i=0;
		
		CircleDrawer atCd = new CircleDrawer(Color.green, new BasicStroke(2.0f),
                null);
		CircleDrawer dtCd = new CircleDrawer(Color.red, new BasicStroke(2.0f),
                null);
		// Old annotations are removed first, so circles do not pile up across redraws.
		render.removeAnnotations();
		while(timeSeriesList.hasNext()) {
			TimeSeries ts = timeSeriesList.next();
			String ipAddress = ts.getKey().toString();
			int ip = RenratorIpAddress.getIpAddress(ipAddress);
			ArrayList<RatAttachmentInfo> attachementList = ratAttachemntInfoMap.get(ip);
			Iterator tsIter = ts.getItems().iterator();
			int j = 0;
			// Green circles mark a span's attach time and red circles its detach time. Series
			// without spans in ratAttachemntInfoMap get no circles.
			while (tsIter.hasNext() && (attachementList != null)) {
				TimeSeriesDataItem tsData = (TimeSeriesDataItem) tsIter.next();
				String seriesTime = df.format(tsData.getPeriod().getStart());
				
				for (RatAttachmentInfo rai : attachementList) {
				
				String raiAT = df.format(new Date(rai.getAttachmentTime()));
				String raiDT =df.format(new Date(rai.getDetachmentTime()));
				
				
				  if (seriesTime.equals(raiAT)) {
				   XYAnnotation rebootAnnotation = new XYDrawableAnnotation(
		                    tsData.getPeriod().getStart().getTime(), tsData.getValue().doubleValue(), 5, 5,
		                    atCd);
					render.addAnnotation(rebootAnnotation);
				             }  
					if (seriesTime.equals(raiDT)) {
					   XYAnnotation rebootAnnotation = new XYDrawableAnnotation(
				                    tsData.getPeriod().getStart().getTime(), tsData.getValue().doubleValue(), 5, 5,
				                    dtCd);
							render.addAnnotation(rebootAnnotation);
					             }  
					
				}
				
				j++;
			}
				ts.getValue(0).toString();
            render.setSeriesToolTipGenerator(i, new XYToolTipGenerator() {

               
                // The tooltip ignores the point index. It shows the last footprint on the page
                // from that neighbor, and falls back to an IP-and-RSSI text only when the page has
                // none.
                public String generateToolTip(XYDataset xyd, int i, int i1) {
                    String ipAddress = xyd.getSeriesKey(i).toString();
                    String rssi = Double.toString(xyd.getYValue(i, i1));
                    int ip = RenratorIpAddress.getIpAddress(ipAddress);
                    RatFootPrint ratFootPrint = null;
                    for(int j=0; j<ratListForTable.size(); j++) {
                    	RatFootPrint rfp = ratListForTable.get(j);
                    	if (rfp.getStaticNodeIp() == ip) {
                    		ratFootPrint = rfp;
                    	}
                    }
                    String toolTip = ipAddress + " [RSSI " + rssi + " dBm ]" + "seen by node";
                    return ratFootPrint == null ? toolTip : ratFootPrint.toString();
                }
            });

			// Series of direct-attach neighbors are drawn with a thicker 3-pixel stroke.
			if (directAttachNeighborSet.contains(ipAddress)) {
				render.setSeriesStroke(i, new BasicStroke(3.0f));
			}
			i++;
		}
		
		toFront();
	}

	/**
	 * Rebuilds the table rows from the current page. Column 0 is the footprint's own timestamp,
	 * formatted by the date renderer set in the constructor.
	 */
	private void updateDetailsTablePanel() {
		if (ratListForTableForDisplay == null) {
			return;
		}
		Iterator<RatFootPrint> iter = ratListForTableForDisplay.iterator();
		dataForDetailsTablePanel = new Object[ratListForTableForDisplay.size()][10];
		Object selectedSession = sessionComboBox.getSelectedItem();
		long sessionTime = 0;
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR)) {
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = RadioAnalysisToolConfig.getSessionTimeFromAppendedId(aId);
		}
		Calendar cal = Calendar.getInstance();
		int i = 0;
		while (iter.hasNext()) {
			RatFootPrint rfp = (RatFootPrint) iter.next();

			cal.setTimeInMillis(sessionTime);
			cal.add(Calendar.SECOND, rfp.getTimeStamp());
			dataForDetailsTablePanel[i][0] = rfp.getRatTimestamp();
			dataForDetailsTablePanel[i][1] = RenratorIpAddress.getIpAddressString(rfp.getMobileNodeIp());
			dataForDetailsTablePanel[i][2] = ("" + rfp.getChannel()).trim();
			dataForDetailsTablePanel[i][3] = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp()).trim();
			// A local interface id of 0 shows Radio_1; any other value shows Radio_2.
			dataForDetailsTablePanel[i][4] = (rfp.getLocalIfId() == 0 ? Utils.getBundleString("Radio_1") : Utils.getBundleString("Radio_2")).trim();
			// The remote radio column is left blank when attach info is 0; otherwise it uses the
			// same 0-means-Radio_1 rule.
			dataForDetailsTablePanel[i][5] = (rfp.getAttachInfo() == 0 ? "" : (rfp.getRemoteIfId() == 0 ? Utils.getBundleString("Radio_1") : Utils.getBundleString("Radio_2"))).trim();
			dataForDetailsTablePanel[i][6] = ("" + rfp.getRssi()).trim();
			dataForDetailsTablePanel[i][7] = RatFootPrint.getRatAttachInfo(rfp.getAttachInfo()).trim();
			dataForDetailsTablePanel[i][8] = "" + rfp.getHopCount();
			dataForDetailsTablePanel[i][9] = "" + rfp.getDataRate();
			i++;
		}

		radioAnalysisDetailsTableModel.updateTable(dataForDetailsTablePanel);
		((RenratorJTablePanel) statsDetailPanel).fireTableDataChanged();
		validate();

	}

	/**
	 * Colors series by their order in the collection, reusing the color stored for a neighbor IP.
	 * A new random color is drawn again once if it equals pure green or red, which are the
	 * annotation circle colors.
	 */
	public void getColors() {
		ArrayList<Color> colors = new ArrayList<Color>();
		Iterator<TimeSeries> iter = timeSeriesChartPanel
				.getTimeSeriesCollection().getSeries().iterator();
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) timeSeriesChartPanel
				.getChart().getXYPlot().getRenderer();

		int i = 0;
		while (iter.hasNext()) {
			TimeSeries ts = (TimeSeries) iter.next();
			String ip = (String) ts.getKey();
			Color newColor = ipColorMap.get(ip);

			if (newColor == null) {
				int r = (int) (Math.random() * 256);
				int g = (int) (Math.random() * 256);
				int b = (int) (Math.random() * 256);
				newColor = new Color(r, g, b);

				if (newColor.equals(Color.green) || newColor.equals(Color.red)
						|| colors.contains(newColor)) {
					r = (int) (Math.random() * 256);
					g = (int) (Math.random() * 256);
					b = (int) (Math.random() * 256);
					newColor = new Color(r, g, b);
				}

				ipColorMap.put(ip, newColor);
			}
			renderer.setSeriesPaint(i, newColor);
			i++;

		}
	}

	/**
	 * Fetches footprints for the node with the session filter, the spinner text (null outside the
	 * dialog) and the page offset. It then records the direct-attach neighbors and the
	 * per-neighbor filters.
	 */
	private void getRatFootPrints(Properties criteria) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				DATE_FORMAT);
		String beginTime = beginDateSpinner != null ? dateFormat.format(beginDateSpinner.getValue())	: null;
		String endTime = endDateSpinner != null ? dateFormat	.format(endDateSpinner.getValue()) : null;

		int mobileIp = -1;
		if (selectedNmsNode != null) {
			mobileIp = selectedNmsNode.getNodeIp();
		} else {
			mobileIp = mobileNodeData.getNodeIp();
		}
		if (ratListForTable == null) {
			ratListForTable = new ArrayList<RatFootPrint>();
		}
		ratListForTable.clear();

		ratParams = RenratorActionListenerCollection.getRatParams(mobileIp,
				filters, beginTime, endTime, chartOffsetCount);

		// The server list replaces the list object cleared above. ratParams keeps the same list,
		// so live footprints appended to ratParams also appear here.
		ratListForTable = ratParams.getRatFootPrints();

		Object selectedSession = sessionComboBox.getSelectedItem();
		long sessionTime = 0;
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR)) {
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = RadioAnalysisToolConfig
					.getSessionTimeFromAppendedId(aId);
		}

		Calendar cal = Calendar.getInstance();
		HashMap<Long, String> ratTimeMap = new HashMap<Long, String>();
		for (int i = 0; i < ratListForTable.size(); i++) {
			RatFootPrint rfp = ratListForTable.get(i);
			String ipString = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp());

			cal.setTimeInMillis(sessionTime);
			cal.add(Calendar.SECOND, rfp.getTimeStamp());

			// Attach info 2 marks a neighbor as direct-attach. Neither this set nor ratNbrHash is
			// ever cleared, so neighbors seen in earlier sessions stay in both.
			if (rfp.getAttachInfo() == 2) {
				directAttachNeighborSet.add(ipString);
				ratTimeMap.put(cal.getTimeInMillis(), ipString);
			}

			// New neighbors start shown. Known neighbors keep their show flag, and their footprint
			// list only gains footprints it does not already contain.
			RatNeighbourFilter ratFilter = ratNbrHash.get(ipString);
			if (ratFilter == null) {
				ArrayList<RatFootPrint> ratList = new ArrayList<RatFootPrint>();
				ratList.add(rfp);
				ratFilter = new RatNeighbourFilter(rfp.getStaticNodeIp(),
						ratList, true);
			} else {
				ArrayList<RatFootPrint> ratList = ratFilter.getRatList();

				if (!ratList.contains(rfp)) {
					ratList.add(rfp);
				}

			}
			ratNbrHash.put(ipString, ratFilter);

		}

	}

	/**
	 * The label reads "Edit Filters" when any filter is active: a minimum RSSI, direct-only, at
	 * least one hidden neighbor, or a narrowed time range. Otherwise it reads "Choose Filters".
	 */
	private void updateChooseFilterButton() {

		boolean nbrChoosen = false;
		for (RatNeighbourFilter filter : ratNbrHash.values()) {
			if (!filter.isShow()) {
				nbrChoosen = true;
			}
		}

		if (markerRssi > 0 || useDirectNbrs || nbrChoosen || timeChanged) {
			nbrButton.setText(Utils.getBundleString("Edit") + " "
					+ Utils.getBundleString("Filters"));
		} else {
			nbrButton.setText(Utils.getBundleString("Choose") + " "
					+ Utils.getBundleString("Filters"));
		}
	}

	/**
	 * Asks the server for the appended session ids of the node's IP, using the given criteria.
	 */
	private void getRatSessionId(Properties criteria) {
		int mobileIp = -1;
		if (selectedNmsNode != null) {
			mobileIp = selectedNmsNode.getNodeIp();
		} else {
			mobileIp = mobileNodeData.getNodeIp();
		}
		sessionList = RenratorActionListenerCollection.getRadioAnalysisSessionList(mobileIp, criteria);
	}	

	/**
	 * Public refresh of the title and the table. It warns and stops when the node is down, or when
	 * nothing has been fetched yet.
	 */
	public void updateRatFootPrintForTable() {
		String title = "";
		if (selectedNmsNode != null) {
			title = selectedNmsNode.toString();
		} else {
			title = mobileNodeData.getSerialNo();
		}

		setTitle(Utils.getBundleString("Radio_Analysis_Tool_Logs") + " - "
				+ title);

		if (selectedNmsNode != null && selectedNmsNode.isNodeUp() == false) {

			JOptionPane
					.showMessageDialog(
							this,
							"Radio analysis data can not be displayed because connectivity to '"
									+ title + "' was lost.");
			return;
		} else if (ratListForTable == null || sessionList == null) {
			JOptionPane
					.showMessageDialog(
							this,
							"Radio analysis data cannot be retrieved from '"
									+ title
									+ "' and hence will show inconsistent details.");
			return;
		}

		updateDetailsTablePanel();
		validate();
	}
	
	/**
	 * Builds one row per neighbor: its ordinal, its IP and the text "Select". Row order follows
	 * the HashMap, and the sorter reorders the rows by column 0.
	 */
	private String[][] getNeighborAvailableStringArray() {
		String[][] stringArray = new String[0][0];
		if (ratNbrHash.size() > 0) {
			int size = ratNbrHash.size();
			stringArray = new String[size][3];
			int count = 0;

			for (String ipAddress : ratNbrHash.keySet()) {
				stringArray[count][0] = "" + (count + 1);
				stringArray[count][1] = ipAddress;
				stringArray[count][2] = "Select";
				count++;
			}
		}
		return stringArray;
	}
	
	/**
	 * Rebuilds the neighbor rows so the checkbox renderer repaints with the new show flags.
	 */
	private void updateRatNeighborAvailableTable() {
		ratNeighborAvailableTableModel.updateTable(getNeighborAvailableStringArray());
		ratNeighborAvailableTableModel.fireTableDataChanged();
}

	/**
	 * False means the table view, which matches the state set up in the constructor.
	 */
	private boolean isChartView = false;

	/**
	 * Model of the neighbor table in the filter dialog. It is replaced each time the dialog is
	 * built.
	 */
	private RatNeighborListTableModel ratNeighborAvailableTableModel;

	private RenratorJTablePanel castRatNeighborAvailablePanel;

	private JPanel mainPanel;

	private JPanel nbrPanel;

	private JPanel topPanel;

	private JPanel checkBoxPanel;

	private JCheckBox jCheckBox;

	private JSpinner beginDateSpinner;

	private JSpinner endDateSpinner;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JPanel timePanel;

	/**
	 * Second-precision format shared by the spinner editors and by the round trip that turns
	 * spinner values into the chart range.
	 */
	public static final String DATE_FORMAT = "dd MMM yyyy HH:mm:ss";

	/**
	 * Maps each neighbor's dotted IP string, as produced by getIpAddressString, to its show flag
	 * and its footprints.
	 */
	private HashMap<String, RatNeighbourFilter> ratNbrHash = new HashMap();

	/**
	 * Holds the IP strings of neighbors seen with attach info 2. It drives the direct-only filter
	 * and the thick series strokes.
	 */
	private TreeSet<String> directAttachNeighborSet = new TreeSet();

	private TreeSet<RatFootPrint> staticNodeChangeSet = new TreeSet();

	/**
	 * Maps a neighbor's integer IP to its attach/detach spans. It is cleared and rebuilt on every
	 * getDisplayRatFootPrints call.
	 */
	private HashMap<Integer, ArrayList<RatAttachmentInfo>> ratAttachemntInfoMap = new HashMap();

	private boolean useDirectNbrs = false;
	
	private int markerRssi = 0;
	
	private boolean timeChanged = false;

	/**
	 * Runs only while a window instance exists, and only for events of type 94 whose second value
	 * carries a footprint, which is passed on to updateData.
	 */
	public void update(Observable o, Object arg) {
		if (getInstance() == null) {
			return;
		}

		NmsFaultOrConfigChange nfc = (NmsFaultOrConfigChange) arg;

		if (nfc.getType() != 94) {
			return;
		}

		NmsFaultStruct nfs = (NmsFaultStruct) nfc.getSecondValue();

		if (nfs != null) {
			RatFootPrint rfp = (RatFootPrint) nfs.getValue();
			updateData(rfp);
		}

	}

	public boolean isIsChartView() {
		return isChartView;
	}

	public void setIsChartView(boolean isChartView) {
		this.isChartView = isChartView;
	}

	/**
	 * Wraps a Date so the attach times can be sorted with Collections.sort.
	 */
	public static class DateComparor implements java.lang.Comparable<DateComparor> {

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
			if (getDateTime() == null || o.getDateTime() == null) {

				// Can't tell order if values are absent
				return 0;
			}

			return getDateTime().compareTo(o.getDateTime());
		}

	}

	/**
	 * One period during which a neighbor was the attach point. The attachment and detachment times
	 * are in epoch milliseconds, and a detachment time of 0 means the period is still open.
	 */
	class RatAttachmentInfo {
		
		private int nodeIp;
		private long attachmentTime;
		private long detachmentTime;
		private int recommendedDetachThreshold;
		
		public RatAttachmentInfo(int nodeIp, long aTime) {
			setNodeIp(nodeIp);
			setAttachmentTime(aTime);
		}
		
		public RatAttachmentInfo(int nodeIp, long aTime,
				long dTime, int dt) 
		{
			setNodeIp(nodeIp);
			setAttachmentTime(aTime);
			setDetachmentTime(dTime);
			setRecommendedDetachThreshold(dt);
		}
		
		public int getNodeIp() {
			return nodeIp;
		}

		public void setNodeIp(int nodeIp) {
			this.nodeIp = nodeIp;
		}

		public long getAttachmentTime() {
			return attachmentTime;
		}

		public void setAttachmentTime(long attachmentTime) {
			this.attachmentTime = attachmentTime;
		}

		public long getDetachmentTime() {
			return detachmentTime;
		}

		public void setDetachmentTime(long detachmentTime) {
			this.detachmentTime = detachmentTime;
		}

		public int getRecommendedDetachThreshold() {
			return recommendedDetachThreshold;
		}

		public void setRecommendedDetachThreshold(int recommendedDetachThreshold) {
			this.recommendedDetachThreshold = recommendedDetachThreshold;
		}
		
		
	}
	/**
	 * Per-neighbor entry of ratNbrHash: whether the neighbor's footprints are shown, and the
	 * footprints collected for it.
	 */
	class RatNeighbourFilter {

		private ArrayList<RatFootPrint> ratList;

		private boolean show;

		private int nodeIp;

		public RatNeighbourFilter(int nodeIp, ArrayList<RatFootPrint> list,
				boolean flag) {
			setNodeIp(nodeIp);
			setRatList(list);
			setShow(flag);

		}

		public ArrayList<RatFootPrint> getRatList() {
			return ratList;
		}

		public void setRatList(ArrayList<RatFootPrint> ratList) {
			this.ratList = ratList;
		}

		public boolean isShow() {
			return show;
		}

		public void setShow(boolean show) {
			this.show = show;
		}

		public int getNodeIp() {
			return nodeIp;
		}

		public void setNodeIp(int nodeIp) {
			this.nodeIp = nodeIp;
		}
	}

	/**
	 * Editor for the Select column. A click toggles the show flag of the clicked neighbor, mapping
	 * the view row to the model row through the sorter.
	 */
	class NbrFilterCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {

		JCheckBox checkBox;

		String value = null;

		public NbrFilterCellEditor() {
			checkBox = new JCheckBox();
			checkBox.addActionListener(this);
			checkBox.setBorderPainted(false);
		}

		public void actionPerformed(ActionEvent e) {

			int selected = castRatNeighborAvailablePanel.getTable()
					.getSelectedRow();
			selected = castRatNeighborAvailablePanel.getSorter().modelIndex(
					selected);
			String selectedNodeIp = ratNeighborAvailableTableModel.getValueAt(
					selected, 1).toString();
			RatNeighbourFilter ratFilter = ratNbrHash.get(selectedNodeIp);

			// The last remaining neighbor cannot be hidden. With a single entry in ratNbrHash, a
			// click leaves it shown.
			if (ratFilter.isShow() && ratNbrHash.size() > 1) {
				ratFilter.setShow(false);
			} else {
				ratFilter.setShow(true);
			}
			updateRatNeighborAvailableTable();
			fireEditingStopped();
		}

		public Object getCellEditorValue() {
			return checkBox;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			this.value = (String) value;

			return checkBox;
		}
	}

	/**
	 * Draws the Select cell as a checkbox that reflects the neighbor's show flag, mapping the view
	 * row to the model row through the sorter.
	 */
	class NbrCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			setBorder(null);

			int selected = castRatNeighborAvailablePanel.getSorter()
					.modelIndex(row);
			String selectedNodeIp = ratNeighborAvailableTableModel.getValueAt(
					selected, 1).toString();
			RatNeighbourFilter ratFilter = ratNbrHash.get(selectedNodeIp);

			setSelected(ratFilter.isShow());

			return this;
		}
	}

	/**
	 * Header checkbox of the Select column. It registers itself with the header's mouse listeners
	 * and with its own item listeners on first render; the contains checks stop repeat renders
	 * from adding it twice.
	 */
	private class SelectAllColumnHeaderRenderer extends JCheckBox implements
			TableCellRenderer, MouseListener, ItemListener {

		JTable table;

		TableColumn upgradeColumn;

		private boolean mousePressed = false;

		public SelectAllColumnHeaderRenderer() {
			setSelected(false);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			this.table = table;
			if (table != null) {

				JTableHeader header = table.getTableHeader();
				table.setAutoCreateRowSorter(false);
				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					if (!Arrays.asList(header.getMouseListeners()).contains(this))
						header.addMouseListener(this);
				}

				if (!Arrays.asList(getItemListeners()).contains(this))
					addItemListener(this);
			}
			return this;
		}

		/**
		 * Applies the header checkbox state to every model row, in model order. It sets the cell
		 * value and the neighbor's show flag together.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() instanceof AbstractButton == false)
				return;
			boolean state = (e.getStateChange() == ItemEvent.SELECTED);

			TableModel tableModel = table.getModel();
			for (int i = 0; i < tableModel.getRowCount(); i++) {

				table.getModel().setValueAt(state, i, 2);

				String selectedNodeIp = table.getModel().getValueAt(i, 1)
						.toString();
				RatNeighbourFilter ratFilter = ratNbrHash.get(selectedNodeIp);
				ratFilter.setShow(state);

			}
		}

		/**
		 * Toggles only after a press has been seen, and only for a single click on view column 2.
		 * doClick fires itemStateChanged, which updates every row.
		 */
		public void mouseClicked(MouseEvent e) {
			if (mousePressed) {
				mousePressed = false;
				JTableHeader header = (JTableHeader) (e.getSource());

				header.getTable();
				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();

				if (viewColumn != 2 || e.getClickCount() != 1
						|| column == -1) {

				} else {
					doClick();
				}
			}
			((JTableHeader) e.getSource()).repaint();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			this.mousePressed = true;
		}
	}
}
