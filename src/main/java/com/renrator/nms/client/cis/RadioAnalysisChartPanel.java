/*
 * Shows radio analysis (RSSI) records for one mobile node, either as a ten-column table or as a
 * time-series chart with one line per static neighbour, filtered by a session chosen in a combo
 * box. The constructor fetches the node's session list. Choosing a session stores a SESSIONID
 * criterion in filters and refetches footprints through RenratorActionListenerCollection into
 * ratListForTable, which feeds updateDetailsTablePanel or updateChartPanel depending on
 * isChartView. getRatFootPrints also fills ratNbrHash and directAttachNeighborSet, which the
 * neighbour dialog edits to choose which lines are drawn. Live Observable events append footprints
 * or add sessions while the window is open.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.chart.TimeSeriesChartPanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.CircleDrawer;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.Format;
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
 * Class displays radio analysis table and chart view for given node
 * 
 */

public class RadioAnalysisChartPanel extends JFrame implements Observer
{
	/**
	 * Footprints from the most recent fetch, plus any appended live by updateData; both the table
	 * and the chart are built from this list, and it stays null until a session has been fetched.
	 */
	private List<RatFootPrint> ratListForTable;
	/**
	 * Full appended session ids, as returned by the server or added by updateData; updateData
	 * calls contains on it, so it must be non-null by the time events arrive.
	 */
	private List<String> sessionList;
	private TimeSeriesChartPanel timeSeriesChartPanel;
	private RadioAnalysisDetailsTableModel radioAnalysisDetailsTableModel;
	private NmsNode selectedNmsNode;
	/**
	 * Ten columns per row, matching the columns filled in updateDetailsTablePanel; the array is
	 * replaced on every rebuild, not resized.
	 */
	private String[][] dataForDetailsTablePanel = new String[0][10];
	/**
	 * Criteria passed to both server queries; the only key set in this class is SESSIONID, and it
	 * is cleared before each new session choice.
	 */
	private Properties filters;
	/**
	 * Maps the short session id shown in the combo box to the full appended id that is needed for
	 * the server filter and the session start time.
	 */
	private HashMap<String, String> sIdAndAppenedSIdMap;
	/**
	 * Most recently constructed window, cleared by doClose; update() ignores events while it is
	 * null.
	 */
	private static RadioAnalysisChartPanel instance;
	private static String CHOOSE_ANY_STR = "Choose any one";
	/**
	 * Wall-clock bounds of the plotted footprints, derived in updateChartPanel and used by
	 * initializeSpinners to seed the date pickers in the neighbour dialog.
	 */
	private Date chartStartDate = null;
	private Date chartEndDate = null;
	private RatMobileNodeData mobileNodeData;
	/**
	 * When false, initializeSpinners leaves the spinners untouched, so chart redraws made while
	 * the neighbour dialog is open do not overwrite dates the user has picked.
	 */
	private boolean reCalculateSpinner = true;
	/**
	 * Series colours handed to the chart panel, one per neighbour line in series order.
	 */
	private Color[] color = { new Color(184, 69, 67), Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.GRAY, Color.PINK, Color.YELLOW, new Color(192, 192, 192) };

	public RadioAnalysisChartPanel(RatMobileNodeData mobData)
	{
		this(null, mobData);
	}

	public RadioAnalysisChartPanel(NmsNode nmsNode)
	{
		this(nmsNode, null);
	}

	/**
	 * Exactly one of nmsNode and mobData is expected to be non-null; initTable and the server
	 * queries read the other one when nmsNode is null. The window is shown from inside initTable,
	 * before instance is assigned.
	 */
	public RadioAnalysisChartPanel(NmsNode nmsNode, RatMobileNodeData mobData)
	{
		selectedNmsNode = nmsNode;
		mobileNodeData = mobData;
		setIconImage(ImageCollectionManager.getImage(1));

		filters = new Properties();
		sortedSessionComboBoxModel = new SortedComboBoxModel();
		sortedSessionComboBoxModel.addElement(CHOOSE_ANY_STR);
		// The table model and the combo model must exist before initComponents, because the
		// generated code wires statsDetailPanel and sessionComboBox to them.
		radioAnalysisDetailsTableModel = new RadioAnalysisDetailsTableModel(dataForDetailsTablePanel);
		initComponents();
		initChart();
		initTable();
		// Starts in table view: the button offers the chart, and changeViewButtonActionPerformed
		// keys its toggle on this exact text.
		changeViewButton.setText("Chart View");
		chartViewPanel.setVisible(false);

		instance = this;
	}

	public static RadioAnalysisChartPanel getInstance()
	{
		return instance;
	}

	public static void releaseInstance()
	{
		instance = null;
	}

	private void initChart()
	{
		timeSeriesChartPanel = new TimeSeriesChartPanel(null);
		timeSeriesChartPanel.setLabels("RSSI", Utils.getBundleString("Time"), "RSSI");
		timeSeriesChartPanel.setDimension(1000, 400);
		timeSeriesChartPanel.setSeriesColor(color);
		timeSeriesChartPanel.setTimeAxisRange(10);
		timeSeriesChartPanel.setDomainZoomable(true);
		timeSeriesChartPanel.setRangeZoomable(true);
		timeSeriesChartPanel.setShapesVisible(false);
		timeSeriesChartPanel.setShowLegend(true);
		// The chart panel sits inside the scroll pane's viewport, so a chart larger than the frame
		// can be scrolled.
		dispChartPanel.add(timeSeriesChartPanel, BorderLayout.CENTER);

	}

	/**
	 * Finishes window setup: sets the title, fetches the session list with the still-empty
	 * filters, fills the combo box, and then sizes and shows the frame.
	 */
	private void initTable()
	{
		String title = "";
		if (selectedNmsNode != null)
		{
			title = selectedNmsNode.toString();
		}
		else
		{
			// Reached only when no NmsNode was given, so mobileNodeData must be non-null here.
			title = mobileNodeData.getDispName();
		}
		nbrButton.setVisible(false);
		sIdAndAppenedSIdMap = new HashMap<String, String>();
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				doClose();
			}
		});
		setTitle(Utils.getBundleString("Radio_Analysis_Tool_Logs") + " - " + title);
		// Must run before updateSessionIdComboBox, which iterates sessionList.
		getRatSessionId(filters);
		updateSessionIdComboBox();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2 - getHeight() / 2);
		setSize(new Dimension(screenSize.width, screenSize.height));
		setFocusableWindowState(true);
		// pack resizes the frame to its preferred size, so its final size and position come from
		// pack and centerFrameOnScreen, not from the setSize call above.
		pack();
		RefineryUtilities.centerFrameOnScreen(this);
		setVisible(true);
	}

	private void refresh()
	{
		((RenratorJTablePanel) statsDetailPanel).getTable().removeAll();
	}

	/**
	 * Guard for calls made before initChart has created the chart panel.
	 */
	private void refreshChart()
	{
		if (timeSeriesChartPanel != null)
		{
			timeSeriesChartPanel.refresh();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
   private void initComponents() {
      detailsPanel = new javax.swing.JPanel();
      filterPanel1 = new javax.swing.JPanel();
      session = new javax.swing.JLabel();
      sessionComboBox = new javax.swing.JComboBox();
      changeViewButton = new javax.swing.JButton();
      nbrButton = new javax.swing.JButton();
      viewPanel = new javax.swing.JPanel();
      textViewPanel = new javax.swing.JPanel();
      // Built from radioAnalysisDetailsTableModel, which is why the constructor creates that model
      // before calling initComponents.
      statsDetailPanel = new RenratorJTablePanel(radioAnalysisDetailsTableModel);
      chartViewPanel = new javax.swing.JPanel();
      jScrollPane3 = new javax.swing.JScrollPane();
      dispChartPanel = new javax.swing.JPanel();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setBackground(new java.awt.Color(255, 255, 255));
      setMinimumSize(new java.awt.Dimension(800, 30));
      detailsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Radio_analysis_details")));
      detailsPanel.setLayout(new java.awt.BorderLayout());

      filterPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Radio_Analysis_Tool_Filter_Settings")));
      filterPanel1.setMaximumSize(new java.awt.Dimension(218, 63));
      filterPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

      session.setText(Utils.getBundleString("Session_ID") + " : ");
      filterPanel1.add(session);

      // Uses the sorted model created in the constructor, so session ids appear in sorted order,
      // with the placeholder entry present until real sessions replace it.
      sessionComboBox.setModel(sortedSessionComboBoxModel);
      sessionComboBox.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(java.awt.event.ItemEvent evt) {
            sessionComboBoxItemStateChanged(evt);
         }
      });
      filterPanel1.add(sessionComboBox);

      changeViewButton.setText(Utils.getBundleString("Table_View"));
      changeViewButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            changeViewButtonActionPerformed(evt);
         }
      });
      filterPanel1.add(changeViewButton);

      nbrButton.setText(Utils.getBundleString("Choose_Neighbors"));
      nbrButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            nbrButtonActionPerformed(evt);
         }
      });
      filterPanel1.add(nbrButton);

      detailsPanel.add(filterPanel1, java.awt.BorderLayout.NORTH);

      // The cards are registered under the names textViewPanel and chartViewPanel; the toggle also
      // sets each panel's visibility directly.
      viewPanel.setLayout(new java.awt.CardLayout());

      textViewPanel.setLayout(new java.awt.BorderLayout());
      textViewPanel.add(statsDetailPanel, java.awt.BorderLayout.CENTER);

      viewPanel.add(textViewPanel, "textViewPanel");

      chartViewPanel.setLayout(new java.awt.BorderLayout());

      dispChartPanel.setLayout(new java.awt.BorderLayout());

      jScrollPane3.setViewportView(dispChartPanel);

      chartViewPanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);

      viewPanel.add(chartViewPanel, "chartViewPanel");

      detailsPanel.add(viewPanel, java.awt.BorderLayout.CENTER);

      getContentPane().add(detailsPanel, java.awt.BorderLayout.CENTER);

   }
   // </editor-fold>

   private void sessionComboBoxItemStateChanged(java.awt.event.ItemEvent evt)
   {
   	// Reads the selection from the model rather than from the event, and does nothing for the
   	// placeholder entry.
   	Object selectedObject = sortedSessionComboBoxModel.getSelectedItem();
   	if (selectedObject != null && !selectedObject.equals(CHOOSE_ANY_STR))
   	{
   		// Clearing first means the SESSIONID entry is the only criterion sent to the server.
   		filters.clear();
   		String appendedId = sIdAndAppenedSIdMap.get(selectedObject.toString());
   		// The full appended id is wrapped in single quotes with a trailing space; for example, an
   		// appended id X becomes 'X' followed by a space.
   		String sessionId = "'" + appendedId + "' ";
   		filters.put("SESSIONID", sessionId);
   		// Dropping the spinners makes getRatFootPrints pass null begin and end times, so a new
   		// session is fetched without the date range picked for the previous one.
   		beginDateSpinner = null;
   		endDateSpinner = null;
   		// Only the view that is currently active gets rebuilt; the other view is rebuilt when the
   		// user switches to it.
   		if (isIsChartView())
   		{
   			refreshChart();
   			updateChartPanel();
   		}
   		else
   		{
   			refresh();
   			updateRatFootPrintForTable();
   		}

   	}
   }

   /**
    * Switches between the table and chart cards. The neighbour button is shown only in chart view,
    * and each switch rebuilds the data for the view that is becoming visible.
    */
   private void changeViewButtonActionPerformed(java.awt.event.ActionEvent evt)
   {
   	CardLayout cl = (CardLayout) viewPanel.getLayout();

   	// The button text records the current state: "Chart View" means the table is showing, so this
   	// branch moves to the chart.
   	if (changeViewButton.getText().equals("Chart View"))
   	{
   		cl.show(viewPanel, "textViewPanel");
   		nbrButton.setVisible(true);
   		changeViewButton.setText("Table View");
   		chartViewPanel.setVisible(true);
   		textViewPanel.setVisible(false);
   		// The flag is set before the redraw because sessionComboBoxItemStateChanged reads it to
   		// decide which view to refresh.
   		setIsChartView(true);
   		refreshChart();
   		updateChartPanel();

   	}
   	else
   	{
   		cl.show(viewPanel, "chartViewPanel");
   		changeViewButton.setText("Chart View");
   		nbrButton.setVisible(false);
   		chartViewPanel.setVisible(false);
   		textViewPanel.setVisible(true);
   		refresh();
   		updateDetailsTablePanel();
   		// Set after the table is rebuilt; nothing in this branch reads the flag.
   		setIsChartView(false);
   	}
   }

   /**
    * Builds a fresh neighbour-filter dialog every time it opens. It contains a table of all
    * neighbours in ratNbrHash with per-row and select-all checkboxes, a direct-attached toggle, a
    * minimum RSSI field, and begin/end date spinners. The chart is redrawn after the dialog
    * returns.
    */
   private void nbrButtonActionPerformed(java.awt.event.ActionEvent evt)
   {
   	mainPanel = new JPanel(new BorderLayout());
   	// Rows come from the neighbours collected by previous fetches, so the chart must have been
   	// drawn at least once for any rows to appear.
   	ratNeighborAvailableTableModel = new RatNeighborListTableModel(getNeighborAvailableStringArray());
   	nbrPanel = new RenratorJTablePanel(ratNeighborAvailableTableModel);
   	mainPanel.add(nbrPanel, BorderLayout.CENTER);
   	topPanel = new JPanel();
   	topPanel.setLayout(new java.awt.BorderLayout());
   	checkBoxPanel = new JPanel();
   	checkBoxPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
   	jCheckBox = new JCheckBox();
   	jCheckBox.setText("Direct Attached Neighbour");
   	jCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				directAttachCheckBoxActionPerformed(evt);
			}
		});
   	JPanel markerRssiPanel = new JPanel();
		markerRssiPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel markerLabel = new JLabel("Minimum RSSI :");
		JTextField rssiField = new JTextField(3);
		// Applied on key release so the field already contains the new text when it is parsed.
		rssiField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				markerRssiKeyTypedListener(evt);
			}
		});
		markerRssiPanel.add(markerLabel);
		markerRssiPanel.add(rssiField);
   	checkBoxPanel.add(jCheckBox);
   	topPanel.add(checkBoxPanel, java.awt.BorderLayout.CENTER);
   	topPanel.add(markerRssiPanel, java.awt.BorderLayout.SOUTH);
   	mainPanel.add(topPanel, java.awt.BorderLayout.NORTH);
   	AbstractDocument rssiDoc = (AbstractDocument) rssiField.getDocument();
		// The field accepts only digits, so markerRssiKeyTypedListener can parse it with
		// Integer.parseInt.
		rssiDoc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));

   	// timePanel
   	timePanel = new JPanel();
   	jLabel1 = new JLabel();
   	jLabel2 = new JLabel();

   	beginDateSpinner = new JSpinner();
   	endDateSpinner = new JSpinner();
   	setPreferredSize(new Dimension(600, 400));
   	timePanel.setLayout(new BorderLayout());
   	timePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Time_Axis")));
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
   	 topPanel.add(timePanel, java.awt.BorderLayout.NORTH);
   	
   	castRatNeighborAvailablePanel = (RenratorJTablePanel) nbrPanel;
		castRatNeighborAvailablePanel.setColumnWidthAndTooltips();
		castRatNeighborAvailablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		JTable table = castRatNeighborAvailablePanel.getTable();
		// The third column is the Select column; its header gets a checkbox renderer that toggles
		// every neighbour at once.
		TableColumn selectColumn = table.getColumnModel().getColumn(2);
		SelectAllColumnHeaderRenderer selectColumnRenderer = new SelectAllColumnHeaderRenderer();
		selectColumnRenderer.setText(table.getColumnName(2));
		selectColumn.setHeaderRenderer(selectColumnRenderer);
		JTable existingTable = castRatNeighborAvailablePanel.getTable();
		// Looked up by the localized header text, which must match the name used by
		// RatNeighborListTableModel for this column.
		TableColumn existingTableColumn = existingTable.getColumn(Utils.getBundleString("Select"));
		existingTableColumn.setCellEditor(new NbrFilterCellEditor());
		existingTableColumn.setCellRenderer(new NbrCheckBoxRenderer());
		// reCalculateSpinner is still true at this point, so the new spinners are seeded from
		// chartStartDate and chartEndDate of the last chart.
		initializeSpinners();
		// Frozen while the dialog is open, so the redraws that checkbox and RSSI edits trigger
		// keep the user's dates.
		reCalculateSpinner = false;
		// Resets the filters to match the new, unchecked checkbox and the empty RSSI field;
		// choices made in a previous dialog do not carry over.
		useDirectNbrs = false;
		markerRssi = 0;
   	StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true, Utils.getBundleString("Choose_Neighbors"), mainPanel);
   	      
   	// The lines after this run only once setVisible returns; from then on the spinners are
   	// non-null, so the following fetch uses their begin and end dates.
   	dialog.setVisible(true);

   	// Re-enables seeding, so the redraw below updates the spinner models from the newly plotted
   	// date range.
   	reCalculateSpinner = true;
      refreshChart();
   	updateChartPanel();
   	
   }
   
   /**
    * Sets the minimum RSSI used to filter plotted points and redraws the chart. An empty field
    * returns early, so clearing the field keeps the previous threshold instead of resetting it to
    * 0.
    */
   private void markerRssiKeyTypedListener(KeyEvent evt)
	{
		JTextField source = (JTextField) evt.getSource();
		if (source.getText().length() < 1) return;
		markerRssi = Integer.parseInt(source.getText());
		refreshChart();
		updateChartPanel();
	}

  

 
   /**
    * Checked: only neighbours in directAttachNeighborSet are marked shown, the per-neighbour table
    * is hidden, and useDirectNbrs additionally drops footprints that are not direct attachments.
    * Unchecked: every neighbour is shown again, so earlier per-row choices are lost.
    */
   private void directAttachCheckBoxActionPerformed(java.awt.event.ActionEvent evt)
   {
   	boolean isSelected = jCheckBox.isSelected();
   	if (isSelected)
   	{
   		useDirectNbrs = true;
   		nbrPanel.setVisible(false);
   		// Hides every neighbour first, then re-shows only the direct ones. Each IP in the set has
   		// an entry in ratNbrHash because getRatFootPrints fills both from the same footprints.
   		for (RatNeighbourFilter rnf : ratNbrHash.values())
   		{
   			rnf.setShow(false);
   		}
   		Iterator<String> iter = directAttachNeighborSet.iterator();
   		while (iter.hasNext())
   		{
   			String nbrIpAddress = iter.next();
   			RatNeighbourFilter rnf = ratNbrHash.get(nbrIpAddress);
   			rnf.setShow(true);
   		}
   		updateRatNeighborAvailableTable();
   		refreshChart();
   		updateChartPanel();
   
   	}
   	else
   	{
   		useDirectNbrs = false;
   		for (RatNeighbourFilter rnf : ratNbrHash.values())
   		{
   			rnf.setShow(true);
   		}
   		updateRatNeighborAvailableTable();
   		refreshChart();
   		updateChartPanel();
   		nbrPanel.setVisible(true);
   
   	}
   }
   
   /**
    * Gives both spinners a day-step SpinnerDateModel. The begin spinner's minimum equals its start
    * value, so it cannot go earlier than the chart start. The end spinner may go back ten years
    * from the begin default.
    */
   private void initializeSpinners(){
	   
	   // Skips when the dialog has not created the spinners or when seeding is frozen.
	   if ((beginDateSpinner == null) || (endDateSpinner == null) || reCalculateSpinner == false )  return;

	  Calendar calendar = Calendar.getInstance();
	  Date now =  calendar.getTime();
	  if (chartEndDate != null){
		   now = chartEndDate;
	  }
	  
	  // The calendar keeps counting from the current time even when chartEndDate replaced now. For
	  // example, if today is D, earliestDate is D minus one day minus ten years, and latestDate is
	  // that plus eleven years, so D minus one day plus one year.
	  calendar.add(Calendar.DAY_OF_MONTH, -1);
	  Date yesterday = calendar.getTime();
	  if (chartStartDate  != null){
		  yesterday = chartStartDate;
	  }
	  calendar.add(Calendar.YEAR, -10);
	  Date earliestDate = calendar.getTime();
	  calendar.add(Calendar.YEAR, 11);
	  Date latestDate = calendar.getTime();
	  
	  beginDateSpinner.setModel(
	  new SpinnerDateModel(yesterday, yesterday, latestDate, Calendar.DATE));
	  beginDateSpinner.setEditor(new JSpinner.DateEditor(beginDateSpinner, DATE_FORMAT));
	  
	  endDateSpinner.setModel(
	  new SpinnerDateModel(now, earliestDate, latestDate, Calendar.DATE));
	  endDateSpinner.setEditor(new JSpinner.DateEditor(endDateSpinner, DATE_FORMAT));
	  
   }

   /**
    * Releasing the static instance makes update() ignore later events for this window.
    */
   private void doClose()
   {
   	dispose();
   	releaseInstance();
   }

   private javax.swing.JButton nbrButton;
   private javax.swing.JPanel chartViewPanel;
   private javax.swing.JButton changeViewButton;
   private javax.swing.JPanel detailsPanel;
   private javax.swing.JPanel dispChartPanel;
   private javax.swing.JPanel filterPanel1;
   private javax.swing.JScrollPane jScrollPane3;
   private javax.swing.JLabel session;
   private javax.swing.JComboBox sessionComboBox;
   private javax.swing.JPanel statsDetailPanel;
   private javax.swing.JPanel textViewPanel;
   private javax.swing.JPanel viewPanel;

	private SortedComboBoxModel sortedSessionComboBoxModel;

	/**
	 * Used both for the spinner editors and for formatting the begin and end times sent to the
	 * server, so the two always agree.
	 */
	public static final String DATE_FORMAT = "dd MMM yyyy HH:mm:ss";
	/**
	 * One filter per static neighbour, keyed by dotted IP string; each holds that neighbour's
	 * footprints and whether its line is drawn. Entries added by fetches stay in the map for later
	 * sessions.
	 */
	private HashMap<String, RatNeighbourFilter> ratNbrHash = new HashMap<String, RatNeighbourFilter>();
	/**
	 * IPs of neighbours that have at least one footprint with attach info 2, collected in
	 * getRatFootPrints; these are drawn with a thicker stroke.
	 */
	private TreeSet<String> directAttachNeighborSet = new TreeSet<String>();
	private TreeSet<RatFootPrint> staticNodeChangeSet = new TreeSet<RatFootPrint>();
	/**
	 * Attach/detach intervals per neighbour, keyed by int IP; rebuilt on each historical redraw
	 * and used to place the attach and detach circle annotations.
	 */
	private HashMap<Integer, ArrayList<RatAttachmentInfo>> ratAttachemntInfoMap = new HashMap<Integer, ArrayList<RatAttachmentInfo>>();

	/**
	 * When true, the historical chart plots only footprints with attach info 2.
	 */
	private boolean useDirectNbrs = false;
	/**
	 * Minimum RSSI for plotted points; 0 means no threshold.
	 */
	private int markerRssi = 0;
	/**
	 * Receives fault/config change notifications; only type 94 events that carry an NmsFaultStruct
	 * are turned into footprints for updateData.
	 */
	@Override
	public void update(Observable o, Object arg)
	{

		if (getInstance() == null) return;
		NmsFaultOrConfigChange nfc = (NmsFaultOrConfigChange) arg;
		if (nfc.getType() != 94) return;
		NmsFaultStruct nfs = (NmsFaultStruct) nfc.getSecondValue();
		if (nfs != null)
		{
			RatFootPrint rfp = (RatFootPrint) nfs.getValue();
			updateData(rfp);
		}

	}
	

	/**
	 * Routes one live footprint. If its session is already known and is the one selected, it is
	 * appended and both views are rebuilt. If the session is new, it is added to the list and the
	 * combo box is rebuilt. A known session that is not selected is ignored. Any exception is
	 * logged rather than propagated to the notifier.
	 */
	private void updateData(RatFootPrint rfp)
	{
		try
		{
			String sessionId = rfp.getSessionId();
			// The appended id is compared by its short session id, because the combo box holds
			// short ids.
			String sId = RadioAnalysisToolConfig.getSessionIdFromAppendedId(sessionId);
			RadioAnalysisToolConfig.getSessionTimeFromAppendedId(sessionId);
			Object selectedSession = sessionComboBox.getSelectedItem();
			boolean evtForSelectedSession = false;
			if (selectedSession != null && sessionId != null && !selectedSession.equals(CHOOSE_ANY_STR) && sId.equals(selectedSession.toString()))
			{
				evtForSelectedSession = true;
			}
			if (sessionList.contains(sessionId) && evtForSelectedSession)
			{
				ratListForTable.add(rfp);
				updateDetailsTablePanel();
				updateChartPanel();
			}
			else if (!sessionList.contains(sessionId))
			{
				sessionList.add(sessionId);
				updateSessionIdComboBox();
			}
		}
		catch (Exception e)
		{
			Debug.error(e);
		}

	}

	/**
	 * Rebuilds the combo box from sessionList. An empty list leaves the current entries, including
	 * the placeholder, untouched; a non-empty list removes the placeholder. The earlier selection
	 * is restored only if its short id is still present.
	 */
	private void updateSessionIdComboBox()
	{
		Object selectedSession = sessionComboBox.getSelectedItem();
		Iterator<String> iter = sessionList.iterator();
		if (sessionList.size() > 0) sortedSessionComboBoxModel.removeAllElements();
		sIdAndAppenedSIdMap.clear();
		while (iter.hasNext())
		{
			String sessionId = iter.next();
			if (sessionId != null)
			{
				String sId = RadioAnalysisToolConfig.getSessionIdFromAppendedId(sessionId);
				// Keyed by short id, so two appended ids with the same short id leave only the one
				// that comes later in sessionList.
				sIdAndAppenedSIdMap.put(sId, sessionId);
			}
		}
		for (String sId : sIdAndAppenedSIdMap.keySet())
		{
			sortedSessionComboBoxModel.addElement(sId);
		}

		if (!selectedSession.equals(CHOOSE_ANY_STR) && sIdAndAppenedSIdMap.containsKey(selectedSession.toString())) sessionComboBox.setSelectedItem(selectedSession);
	}

	/**
	 * Redraws the chart from ratListForTable. In live mode, when the selected session is the
	 * node's current session and its RAT status is 1, the list is plotted as is. Otherwise the
	 * data is refetched and plotted against wall-clock time, with attach/detach interval markers
	 * built from attach info 2. In both cases tooltips, annotations and strokes are then reapplied
	 * to every series.
	 */
	private void updateChartPanel()
	{
		int ratState = 0;
		String sessionId = null;
		String sId = null;
		boolean stateRunning = true;
		// Live mode is possible only for an NmsNode; for a mobile node given by RatMobileNodeData,
		// sessionId stays null and the historical branch is always taken.
		if (selectedNmsNode != null)
		{
			ratState = RatConfigDialog.getRatStatus(selectedNmsNode);
			LeoNodeSysConfig lnsc = (LeoNodeSysConfig) selectedNmsNode.getNodeSysConfig();
			RadioAnalysisToolConfig ratc = lnsc.getRatConfig();
			sessionId = ratc.getSessionID();
			sId = RadioAnalysisToolConfig.getSessionIdFromAppendedId(sessionId);
		}
		Object selectedSession = sessionComboBox.getSelectedItem();
		boolean runningForSelectedSession = false;
		// All four conditions must hold; a status other than 1 or a different selected session
		// falls back to the stored data.
		if (selectedSession != null && sessionId != null && !selectedSession.equals(CHOOSE_ANY_STR) && sId.equals(selectedSession.toString()) && ratState == 1)
		{
			runningForSelectedSession = true;
		}
		// Refetches with the current filters and, if the dialog spinners exist, their date range.
		if (runningForSelectedSession == false)
		{
			getRatFootPrints(filters);
			stateRunning = false;
		}
		if (stateRunning)
		{
			// values is never cleared in this branch, so each update call receives every neighbour
			// seen so far with its latest RSSI.
			LinkedHashMap values = new LinkedHashMap();
			timeSeriesChartPanel.setTimeAxisRange(10);

			for (int i = 0; i < ratListForTable.size(); i++)
			{
				RatFootPrint rfp = ratListForTable.get(i);
				String nbrKey = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp());
				if (!ratNbrHash.containsKey(nbrKey))
				{
					ArrayList<RatFootPrint> ratList = new ArrayList<RatFootPrint>();
					ratList.add(rfp);
					// New neighbours seen live are registered as shown, so they get a line and a
					// row in the neighbour dialog.
					ratNbrHash.put(nbrKey, new RatNeighbourFilter(rfp.getStaticNodeIp(), ratList, true));
				}
				if (ratNbrHash.containsKey(nbrKey) && ratNbrHash.get(nbrKey).isShow())
				{
					values.put(RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp()), rfp.getRssi());
					timeSeriesChartPanel.update(values);
					validate();
				}
			}
		}
		else
		{
			LinkedHashMap timeHash = new LinkedHashMap();

			LinkedHashMap values = new LinkedHashMap();
			long sessionTime = 0;
			if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR))
			{
				String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
				sessionTime = RadioAnalysisToolConfig.getSessionTimeFromAppendedId(aId);
			}
			// First pass: finds the smallest and largest offset among shown footprints. Both stay
			// -1 when nothing is shown.
			int minTime = -1;
			int maxTime = -1;
			for (int i = 0; i < ratListForTable.size(); i++)
			{
				RatFootPrint rfp = ratListForTable.get(i);
				String nbrKey = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp());
				if (ratNbrHash.containsKey(nbrKey) && ratNbrHash.get(nbrKey).isShow())
				{
					int timeStamp = rfp.getTimeStamp();
					if (minTime == -1 || timeStamp < minTime) minTime = timeStamp;
					if (maxTime == -1 || timeStamp > maxTime) maxTime = timeStamp;
				}
			}
			// For example, offsets 30 and 90 give a range of 60; with nothing shown the range is
			// -1 - -1, which is 0.
			timeSeriesChartPanel.setTimeAxisRange(maxTime - minTime);

			Calendar cal = Calendar.getInstance();
			HashMap<Date, String> ratTimeMap = new HashMap<Date, String>();

			for (int i = 0; i < ratListForTable.size(); i++)
			{
				RatFootPrint rfp = ratListForTable.get(i);
				String nbrKey = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp());
				if (ratNbrHash.containsKey(nbrKey) && ratNbrHash.get(nbrKey).isShow())
				{
					int timeStamp = rfp.getTimeStamp();
					// Each footprint's timestamp is an offset in seconds from the session start.
					// For example, a session time T and a timestamp of 45 plot the point at T + 45
					// s.
					cal.setTimeInMillis(sessionTime);
					cal.add(Calendar.SECOND, timeStamp);
					Date date = new Date(cal.getTimeInMillis());
					boolean addSeries = true;
					// attach info 2: neighbour the mobile node is directly attached to
					if (rfp.getAttachInfo() == 2)
					{
						ratTimeMap.put(date, RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp()));
					}
					else if (useDirectNbrs == true)
					{
						addSeries = false;
					}
					// With a threshold of 40, an RSSI of 35 is dropped and 40 is kept; a threshold
					// of 0 keeps everything.
					boolean rssiFlag = false;
					if(markerRssi > 0 && rfp.getRssi() >= markerRssi){
						rssiFlag = true;
					}else if(markerRssi == 0){
						rssiFlag = true;
					}
					addSeries = addSeries && rssiFlag;
					if(addSeries)  {
						// One entry per call, so each point is added only to its own neighbour's
						// series at this date.
						timeHash.clear();
						timeHash.put(RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp()), rfp.getRssi());
						timeSeriesChartPanel.update(timeHash, date);
						validate();
					}
				}
			}

			// ratTimeMap keeps one IP per date, the last one written; the dates are sorted so
			// attachments can be walked in time order.
			ArrayList<DateComparor> ratTimeList = new ArrayList<DateComparor>();
			for (Date date : ratTimeMap.keySet())
			{
				DateComparor dc = new DateComparor();
				dc.setDateTime(date);
				ratTimeList.add(dc);
			}
			Collections.sort(ratTimeList);
			// Walks the attachments in time order and turns them into intervals. Example: A at t1,
			// A at t2, B at t3, A at t4 gives A [t1, t3], B [t3, t4], and a new open A interval
			// from t4. At t2 the open A interval is reused, so nothing is closed.
			RatAttachmentInfo previousAinfo = null;
			ratAttachemntInfoMap.clear();
			for (DateComparor ts : ratTimeList)
			{
				Date date = ts.getDateTime();
				String ip = ratTimeMap.get(date);
				int nodeIp = RenratorIpAddress.getIpAddress(ip);
				ArrayList<RatAttachmentInfo> attachementList = ratAttachemntInfoMap.get(nodeIp);
				if (attachementList == null) attachementList = new ArrayList<RatAttachmentInfo>();
				RatAttachmentInfo ratAttachementInfo = null;
				for (RatAttachmentInfo rai : attachementList)
				{
					// A detachment time of 0 marks an interval that is still open.
					if ((rai.getNodeIp() == nodeIp) & (rai.getDetachmentTime() == 0))
					{
						ratAttachementInfo = rai;
						break;
					}
				}
				if (ratAttachementInfo == null)
				{
					ratAttachementInfo = new RatAttachmentInfo(nodeIp, date.getTime());
				}
				if (previousAinfo != null && previousAinfo != ratAttachementInfo)
				{
					previousAinfo.setDetachmentTime(date.getTime());
				}
				previousAinfo = ratAttachementInfo;
				if (!attachementList.contains(ratAttachementInfo)) attachementList.add(ratAttachementInfo);
				ratAttachemntInfoMap.put(nodeIp, attachementList);
			}
			// Milliseconds are zeroed so the bounds fall on whole seconds from the session start
			// plus minTime, and plus maxTime below.
			Calendar sessionTimeCal = Calendar.getInstance();
			sessionTimeCal.setTimeInMillis(sessionTime);
			sessionTimeCal.set(Calendar.MILLISECOND, 0);
			sessionTimeCal.add(Calendar.SECOND, minTime);
			this.chartStartDate = new Date(sessionTimeCal.getTimeInMillis());

			sessionTimeCal.setTimeInMillis(sessionTime);
			sessionTimeCal.set(Calendar.MILLISECOND, 0);
			sessionTimeCal.add(Calendar.SECOND, maxTime);
			this.chartEndDate = new Date(sessionTimeCal.getTimeInMillis());
			// Has no effect unless the dialog's spinners exist and seeding is enabled.
			initializeSpinners();
		}
		// Times are compared as formatted strings to the second, so an item matches an attach or
		// detach time if they fall in the same second.
		Format df = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
		XYPlot plot = timeSeriesChartPanel.getChart().getXYPlot();
		XYLineAndShapeRenderer render = (XYLineAndShapeRenderer) plot.getRenderer();
		TimeSeriesCollection timeSeriesCollection = timeSeriesChartPanel.getTimeSeriesCollection();

		Iterator<TimeSeries> timeSeriesList = timeSeriesCollection.getSeries().iterator();
		int i = 0;
		CircleDrawer atCd = new CircleDrawer(Color.green, new BasicStroke(2.0f), null);
		CircleDrawer dtCd = new CircleDrawer(Color.red, new BasicStroke(2.0f), null);

		// Markers from the previous draw are removed before adding new ones.
		render.removeAnnotations();
		while (timeSeriesList.hasNext())
		{
			TimeSeries ts = timeSeriesList.next();
			String ipAddress = ts.getKey().toString();
			int ip = RenratorIpAddress.getIpAddress(ipAddress);
			ArrayList<RatAttachmentInfo> attachementList = ratAttachemntInfoMap.get(ip);
			Iterator<TimeSeriesDataItem> tsIter = ts.getItems().iterator();
			int j = 0;
			// Series for neighbours with no attachment intervals get no markers; matching items
			// get a green circle at attach times and a red one at detach times.
			while (tsIter.hasNext() && attachementList != null)
			{
				TimeSeriesDataItem tsData = tsIter.next();
				String seriesTime = df.format(tsData.getPeriod().getStart());
				for (RatAttachmentInfo rai : attachementList)
				{
					String raiAT = df.format(new Date(rai.getAttachmentTime()));
					String raiDT = df.format(new Date(rai.getDetachmentTime()));
					if (seriesTime.equals(raiAT))
					{
						XYAnnotation rebootAnnotation = new XYDrawableAnnotation(tsData.getPeriod().getStart().getTime(), tsData.getValue().doubleValue(), 5.0, 5.0, atCd);
						render.addAnnotation(rebootAnnotation);
					}
					if (seriesTime.equals(raiDT))
					{
						XYAnnotation rebootAnnotation = new XYDrawableAnnotation(tsData.getPeriod().getStart().getTime(), tsData.getValue().doubleValue(), 5.0, 5.0, dtCd);
						render.addAnnotation(rebootAnnotation);
					}

				}

				j++;
			}
			String seriesLabel = ts.getValue(0).toString();

			// Series index i follows the collection's iteration order. The tooltip scans
			// ratListForTable and shows the last footprint with the series' IP, or a generic RSSI
			// text if none matches.
			render.setSeriesToolTipGenerator(i, new XYToolTipGenerator()
			{
				public String generateToolTip(XYDataset xyd, int i, int i1)
				{
					String ipAddress = xyd.getSeriesKey(i).toString();
					String rssi = Double.toString(xyd.getYValue(i, i1));
					int ip = RenratorIpAddress.getIpAddress(ipAddress);
					RatFootPrint ratFootPrint = null;
					for (int j = 0; j < ratListForTable.size(); j++)
					{
						RatFootPrint rfp = ratListForTable.get(j);
						if (rfp.getStaticNodeIp() == ip)
						{
							ratFootPrint = rfp;
						}
					}
					String toolTip = ipAddress + " [RSSI " + rssi + " dBm ]" + "seen by node";
					return (ratFootPrint == null ? toolTip : ratFootPrint.toString());
				}
			});
			// Neighbours that were ever directly attached are drawn with a thicker line.
			if (directAttachNeighborSet.contains(ipAddress))
			{
				render.setSeriesStroke(i, new BasicStroke(3.0f));
			}
			i++;
		}

	}
	
	/**
	 * Rebuilds the table rows from ratListForTable, one row per footprint in list order, and
	 * pushes them into the table model.
	 */
	private void updateDetailsTablePanel(){
		if(ratListForTable==null) return;
		Iterator<RatFootPrint>iter = ratListForTable.iterator();
		dataForDetailsTablePanel = new String[ratListForTable.size()][10];
		
		Object selectedSession = sessionComboBox.getSelectedItem();
		
		long sessionTime = 0;
		// With no session selected, sessionTime stays 0, so the times shown are offsets from the
		// epoch.
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR))
		{
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = RadioAnalysisToolConfig.getSessionTimeFromAppendedId(aId);
		}
		Calendar cal = Calendar.getInstance();
		for(int i=0;iter.hasNext();i++){
			RatFootPrint rfp = iter.next();
			cal.setTimeInMillis(sessionTime);
			cal.add(Calendar.SECOND, rfp.getTimeStamp());
			// Date is the session start plus the footprint's offset in seconds, the same
			// calculation the chart uses.
			dataForDetailsTablePanel[i][0] = new Date(cal.getTimeInMillis()).toString();
			dataForDetailsTablePanel[i][1] = RenratorIpAddress.getIpAddressString(rfp.getMobileNodeIp());
			dataForDetailsTablePanel[i][2] = "" + rfp.getChannel();
			dataForDetailsTablePanel[i][3] = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp());
			// A local interface id of 0 is shown as Radio 1; any other value as Radio 2.
			dataForDetailsTablePanel[i][4] = rfp.getLocalIfId()==0?Utils.getBundleString("Radio_1"):Utils.getBundleString("Radio_2");
			// The remote radio is left blank when attach info is 0; otherwise it is mapped the
			// same way as the local radio.
			dataForDetailsTablePanel[i][5] = rfp.getAttachInfo()==0?"":rfp.getRemoteIfId()==0?Utils.getBundleString("Radio_1"):Utils.getBundleString("Radio_2");
			dataForDetailsTablePanel[i][6] = "" + rfp.getRssi();
			dataForDetailsTablePanel[i][7] = RatFootPrint.getRatAttachInfo(rfp.getAttachInfo());
			dataForDetailsTablePanel[i][8] = "" + rfp.getHopCount();
			dataForDetailsTablePanel[i][9] = "" + rfp.getDataRate();
		}
		radioAnalysisDetailsTableModel.updateTable(dataForDetailsTablePanel);
		((RenratorJTablePanel) statsDetailPanel).fireTableDataChanged();
		validate();
	}
	
	/**
	 * Fetches footprints for the mobile node with the given criteria and the spinner date range,
	 * when the spinners exist (null otherwise). It then registers every static neighbour in
	 * ratNbrHash and every direct-attached one in directAttachNeighborSet. A null result leaves
	 * ratListForTable null and skips the registration.
	 */
	private void getRatFootPrints(Properties criteria)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(RadioAnalysisChartPanel.DATE_FORMAT);
		String beginTime = null;
		String endTime = null;
		if (beginDateSpinner != null)
		{
			beginTime = dateFormat.format(beginDateSpinner.getValue());
		}
		if (endDateSpinner != null)
		{
			endTime = dateFormat.format(endDateSpinner.getValue());
		}
		int mobileIp = -1;
		if (selectedNmsNode != null)
		{
			mobileIp = selectedNmsNode.getNodeIp();
		}
		else
		{
			mobileIp = mobileNodeData.getNodeIp();
		}
		// Replaces the whole list, discarding any footprints appended live by updateData.
		ratListForTable = RenratorActionListenerCollection.getRadioAnalysisData(mobileIp, criteria, beginTime, endTime);
		if (ratListForTable == null) return;
		Object selectedSession = sessionComboBox.getSelectedItem();
		long sessionTime = 0;
		if (selectedSession != null && !selectedSession.equals(CHOOSE_ANY_STR))
		{
			String aId = sIdAndAppenedSIdMap.get(selectedSession.toString());
			sessionTime = RadioAnalysisToolConfig.getSessionTimeFromAppendedId(aId);
		}
		Calendar cal = Calendar.getInstance();
		HashMap<Long, String> ratTimeMap = new HashMap<Long, String>();
		for (int i = 0; i < ratListForTable.size(); i++)
		{
			RatFootPrint rfp = ratListForTable.get(i);
			String ipString = RenratorIpAddress.getIpAddressString(rfp.getStaticNodeIp());
			cal.setTimeInMillis(sessionTime);
			cal.add(Calendar.SECOND, rfp.getTimeStamp());
			if (rfp.getAttachInfo() == 2)
			{
				directAttachNeighborSet.add(ipString);
				ratTimeMap.put(cal.getTimeInMillis(), ipString);
			}
			// Existing filters keep their show flag and gain only footprints not already in their
			// list; new neighbours start as shown.
			RatNeighbourFilter ratFilter = ratNbrHash.get(ipString);
			if (ratFilter == null)
			{
				ArrayList<RatFootPrint> ratList = new ArrayList<RatFootPrint>();
				ratList.add(rfp);
				ratFilter = new RatNeighbourFilter(rfp.getStaticNodeIp(), ratList, true);
			}
			else
			{
				ArrayList<RatFootPrint> ratList = ratFilter.getRatList();
				if (!ratList.contains(rfp)) ratList.add(rfp);
			}
			ratNbrHash.put(ipString, ratFilter);
		}

	}
	
	/**
	 * Fetches the appended session ids for the node given either as an NmsNode or as
	 * RatMobileNodeData.
	 */
	private void getRatSessionId(Properties criteria)
	{
		int mobileIp = -1;
		if (selectedNmsNode != null)
		{
			mobileIp = selectedNmsNode.getNodeIp();
		}
		else
		{
			mobileIp = mobileNodeData.getNodeIp();
		}
		sessionList = RenratorActionListenerCollection.getRadioAnalysisSessionList(mobileIp, criteria);
	}
	
	/**
	 * Refetches and rebuilds the table. A node that is down, or a failed fetch, shows a message
	 * and leaves the table unchanged. The fetch runs before the node-up check.
	 */
	public void updateRatFootPrintForTable()
	{
		getRatFootPrints(filters);
		String title = "";
		if (selectedNmsNode != null)
		{
			title = selectedNmsNode.toString();
		}
		else if (mobileNodeData != null)
		{
			title = mobileNodeData.getDispName();
		}

		setTitle(Utils.getBundleString("Radio_Analysis_Tool_Logs") + " - " + title);
		if (selectedNmsNode != null && !selectedNmsNode.isNodeUp())
		{
			JOptionPane.showMessageDialog(this, "Radio analysis data can not be displayed because connectivity to '" + title + "' was lost.");
			return;
		}
		
		// A null sessionList also aborts here, because updateData and the combo box depend on it.
		if (ratListForTable == null || sessionList == null){
			JOptionPane.showMessageDialog(this, "Radio analysis data cannot be retrieved from '" + title + "' and hence will show inconsistent details.");
			return;
		}
		updateDetailsTablePanel();
		validate();
	}
	
   /**
    * One row per neighbour: a 1-based row number, the IP, and Select. The order follows the
    * HashMap's iteration order. An empty map gives a 0×0 array.
    */
   private String[][] getNeighborAvailableStringArray()
	{
		String[][] stringArray = new String[0][0];
		if (ratNbrHash.size() > 0)
		{
			int size = ratNbrHash.size();
			stringArray = new String[size][3];
			int count = 0;
			for (String ipAddress : ratNbrHash.keySet())
			{
				stringArray[count][0] = "" + (count + 1);
				stringArray[count][1] = ipAddress;
				stringArray[count][2] = "Select";
				count++;

			}

		}
		return stringArray;
	
	}
   
   /**
    * Called after show flags change, so the checkbox renderer repaints from ratNbrHash.
    */
   private void updateRatNeighborAvailableTable()
	{
		ratNeighborAvailableTableModel.updateTable(getNeighborAvailableStringArray());
		ratNeighborAvailableTableModel.fireTableDataChanged();

	}
	/**
	 * Tracks which view is active; the session combo handler uses it to choose between a chart and
	 * a table refresh.
	 */
	private boolean isChartView = false;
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
	public boolean isIsChartView()
	{
		return isChartView;
	}

	public void setIsChartView(boolean isChartView)
	{
		this.isChartView = isChartView;
	}

	/**
	 * Wraps a Date so the attachment dates can be sorted. A null on either side compares as equal.
	 */
	public static class DateComparor implements Comparable<DateComparor>
	{
		private Date dateTime;

		public Date getDateTime()
		{
			return dateTime;
		}

		public void setDateTime(Date datetime)
		{
			this.dateTime = datetime;
		}

		public int compareTo(DateComparor o)
		{
			if (getDateTime() == null || o.getDateTime() == null) return 0;
			return getDateTime().compareTo(o.getDateTime());
		}
	}

	/**
	 * One attach interval of the mobile node to one neighbour; a detachmentTime of 0 means the
	 * interval is still open.
	 */
	class RatAttachmentInfo
	{
		private int nodeIp;
		private long attachmentTime;
		private long detachmentTime;
		private int recommendedDetachThreshold;

		public RatAttachmentInfo(int nodeIp, long aTime)
		{
			setNodeIp(nodeIp);
			setAttachmentTime(aTime);

		}

		public RatAttachmentInfo(int nodeIp, long aTime, long dTime, int dt)
		{
			setNodeIp(nodeIp);
			setAttachmentTime(aTime);
			setDetachmentTime(dTime);
			setRecommendedDetachThreshold(dt);

		}

		public int getNodeIp()
		{
			return nodeIp;
		}

		public void setNodeIp(int nodeIp)
		{
			this.nodeIp = nodeIp;
		}

		public long getAttachmentTime()
		{
			return attachmentTime;
		}

		public void setAttachmentTime(long attachmentTime)
		{
			this.attachmentTime = attachmentTime;
		}

		public long getDetachmentTime()
		{
			return detachmentTime;
		}

		public void setDetachmentTime(long detachmentTime)
		{
			this.detachmentTime = detachmentTime;
		}

		public int getRecommendedDetachThreshold()
		{
			return recommendedDetachThreshold;
		}

		public void setRecommendedDetachThreshold(int recommendedDetachThreshold)
		{
			this.recommendedDetachThreshold = recommendedDetachThreshold;
		}

	}

	/**
	 * Per-neighbour state: its footprints and whether its chart line is drawn. The cell editor,
	 * the renderers and the direct-attach toggle read and write the show flag.
	 */
	class RatNeighbourFilter
	{

		private ArrayList<RatFootPrint> ratList;
		private boolean show;
		private int nodeIp;

		public RatNeighbourFilter(int nodeIp, ArrayList<RatFootPrint> list, boolean flag)
		{
			setNodeIp(nodeIp);
			setRatList(list);
			setShow(flag);

		}

		public ArrayList<RatFootPrint> getRatList()
		{
			return ratList;
		}

		public void setRatList(ArrayList<RatFootPrint> ratList)
		{
			this.ratList = ratList;
		}

		public boolean isShow()
		{
			return show;
		}

		public void setShow(boolean show)
		{
			this.show = show;
		}

		public int getNodeIp()
		{
			return nodeIp;
		}

		public void setNodeIp(int nodeIp)
		{
			this.nodeIp = nodeIp;
		}

	}

	/**
	 * Toggles the shown flag of the clicked neighbour row. The checkbox state itself is not the
	 * stored value; NbrCheckBoxRenderer repaints from ratNbrHash, and the chart changes after the
	 * dialog closes.
	 */
	class NbrFilterCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
	{

		JCheckBox checkBox;
		String value = null;

		public NbrFilterCellEditor()
		{
			checkBox = new JCheckBox();
			checkBox.addActionListener(this);
			checkBox.setBorderPainted(false);
		}

		// Implementing ActionListener
		public void actionPerformed(ActionEvent e)
		{
			// Converts the selected view row to a model row through the sorter, so the correct IP
			// is read when the table is sorted.
			int selected = castRatNeighborAvailablePanel.getTable().getSelectedRow();
			selected = castRatNeighborAvailablePanel.getSorter().modelIndex(selected);
			String selectedNodeIp = ratNeighborAvailableTableModel.getValueAt(selected, 1).toString();
			RatNeighbourFilter ratFilter = ratNbrHash.get(selectedNodeIp);
			// Hiding is refused when ratNbrHash holds a single neighbour. For example, with one
			// neighbour a click leaves it shown.
			if (ratFilter.isShow() && ratNbrHash.size() > 1)
			{
				ratFilter.setShow(false);
			}
			else
			{
				ratFilter.setShow(true);
			}
			updateRatNeighborAvailableTable();
			fireEditingStopped();
		}

		// Implementing TableCellEditor
		public Object getCellEditorValue()
		{
			// Returns the editor's checkbox; the cell's shown state is kept in ratNbrHash, not in
			// this value.
			return checkBox;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			this.value = (String) value;
			return checkBox;
		}

	}

	/**
	 * Renders each Select cell as checked when the row's neighbour is marked shown in ratNbrHash.
	 */
	class NbrCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{

		public NbrCheckBoxRenderer()
		{
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setBorder(null);
			// Maps the view row to a model row before reading the IP.
			int selected = castRatNeighborAvailablePanel.getSorter().modelIndex(row);
			String selectedNodeIp = ratNeighborAvailableTableModel.getValueAt(selected, 1).toString();
			RatNeighbourFilter ratFilter = ratNbrHash.get(selectedNodeIp);
			setSelected(ratFilter.isShow());
			return this;
		}
	}

	/**
	 * Header checkbox for the Select column. It registers itself as a mouse listener on the header
	 * and as an item listener on itself the first time it renders. A click on column 2 toggles it,
	 * which sets every neighbour's shown flag to the new state.
	 */
	private class SelectAllColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener
	{
		JTable table;
		TableColumn upgradeColumn;

		public SelectAllColumnHeaderRenderer()
		{
			super();
			setSelected(false);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			this.table = table;

			if (table != null)
			{
				JTableHeader header = table.getTableHeader();
				table.setAutoCreateRowSorter(false);
				if (header != null)
				{
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					// The guards stop repeated renders from adding the same listener more than
					// once.
					if (!Arrays.asList(header.getMouseListeners()).contains(this))
						header.addMouseListener(this);
				}
				if (!Arrays.asList(getItemListeners()).contains(this))
					addItemListener(this);
			}
			return this;
		}

		/**
		 * Applies the header checkbox state to every row, both in the table model and in the
		 * matching filter in ratNbrHash.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getSource() instanceof AbstractButton == false)
				return;
			boolean state = (e.getStateChange() == ItemEvent.SELECTED);

			TableModel tableModel = table.getModel();
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				table.getModel().setValueAt(state, i, 2);
				String selectedNodeIp = table.getModel().getValueAt(i, 1).toString();
				RatNeighbourFilter ratFilter = ratNbrHash.get(selectedNodeIp);
				ratFilter.setShow(state);
			}

		}

		// Implementing MouseListener

		private boolean mousePressed = false;

		/**
		 * Acts only on a click that followed a press registered here. A single click on view
		 * column 2 calls doClick, which fires itemStateChanged. The header is repainted so the new
		 * check state appears.
		 */
		public void mouseClicked(MouseEvent e)
		{
			if (mousePressed)
			{
				mousePressed = false;
				JTableHeader header = (JTableHeader) (e.getSource());
				JTable tableView = header.getTable();
				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();
				if (viewColumn == 2 && e.getClickCount() == 1 && column != -1)
				{
					doClick();
				}
			}
			((JTableHeader) e.getSource()).repaint();

		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		/**
		 * Records the press so that mouseClicked acts only on a full press-and-click.
		 */
		public void mousePressed(MouseEvent e)
		{
			mousePressed = true;
		}

		public void mouseReleased(MouseEvent e)
		{
		}

	}
}
