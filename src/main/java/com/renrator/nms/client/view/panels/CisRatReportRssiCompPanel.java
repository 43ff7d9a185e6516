/*
 * Builds an RSSI comparison view from route footprints and a session id. The constructor asks
 * CisRatReportUtil for comparison records and fills a node-pair table with the two static node IPs
 * of each record, while the two RSSI tables start with no rows. When a row is selected in the node
 * table, valueChanged fills the left table with the first node's detach timestamp and before/after
 * RSSI values, and the right table with the second node's attach timestamp and values. At startup
 * the first row is selected, if there is one. The record list is the state every table-data
 * builder indexes into. initComponents must create the table panels before initData casts and
 * wires them.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.cis.CisRatReportUtil;
import com.renrator.nms.client.cis.CisRatReportFootPrint;
import com.renrator.nms.client.cis.CisRatReportRssiComparison;
import com.renrator.nms.client.model.FtNmsTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is RSSI comparison panel which shows RSSI values form the detached and
 * attached node.
 */
public class CisRatReportRssiCompPanel extends JPanel implements HelpInterface, ListSelectionListener {

	/**
	 * The node-table arrays run in parallel, with two entries each, one per column: the two static
	 * node IPs of a comparison record.
	 */
	private static final String[] nodeColumns = new String[] { Utils.getBundleString("Node1_IP"), Utils.getBundleString("Node2_IP") };

	private static final String[] nodeColumnTooltips = new String[] { Utils.getBundleString("Node1_IP"), Utils.getBundleString("Node2_IP") };

	private static final int[] nodeColumnWidths = new int[] { 100, 100 };

	private static final Class[] nodeColTypes = new Class[] { String.class, String.class };

	/**
	 * The columns for the first node's table: detach timestamp, then before and after RSSI. The
	 * String, Integer, Integer types match the rows built in getFirstRssiTableData.
	 */
	private static final String[] columns = new String[] { Utils.getBundleString("Detach_timestamp"), Utils.getBundleString("Node1_rssi_before_5_secs"), Utils.getBundleString("Node1_rssi_after_5_secs") };

	private static final String[] columnTooltips = new String[] { Utils.getBundleString("Detach_timestamp"), Utils.getBundleString("Node1_rssi_before_5_secs"), Utils.getBundleString("Node1_rssi_after_5_secs") };

	private static final int[] columnWidths = new int[] { 125, 80, 80 };

	private static final Class[] types = new Class[] { String.class, Integer.class, Integer.class };

	/**
	 * The second node's table has the same layout, keyed on the attach timestamp, and is filled by
	 * getSecRssiTableData.
	 */
	private static final String[] secColumns = new String[] { Utils.getBundleString("Attach_timestamp"), Utils.getBundleString("Node2_rssi_before_5_secs"), Utils.getBundleString("Node2_rssi_after_5_secs") };

	private static final String[] secColumnTooltips = new String[] { Utils.getBundleString("Attach_timestamp"), Utils.getBundleString("Node2_rssi_before_5_secs"), Utils.getBundleString("Node2_rssi_after_5_secs") };

	private static final int[] secColumnWidths = new int[] { 125, 80, 80 };

	private static final Class[] secTypes = new Class[] { String.class, Integer.class, Integer.class };

	private FtNmsTableModel nodeTableModel;

	private FtNmsTableModel firstRssiTableModel;

	private FtNmsTableModel secRssiTableModel;

	/**
	 * Element i is the record behind model row i of the node table. It stays null if the util call
	 * returns null, and every data builder checks for that.
	 */
	private ArrayList<CisRatReportRssiComparison> cisRatReportRssiComparison;

	private static String HELP_TOPIC_ID = "";

	/**
	 * 
	 * @param maxDurationSortedList
	 * @param sessionId
	 *            Constructor takes route path and sessionId to populate rssi
	 *            value.
	 */
	public CisRatReportRssiCompPanel(ArrayList<CisRatReportFootPrint> maxDurationSortedList, String sessionId) {
		// This fetch must come first, because getSeqTableData reads this field when the node model
		// is built on the next line.
		this.cisRatReportRssiComparison = CisRatReportUtil.getRssiComparisonDetails(maxDurationSortedList, sessionId);
		nodeTableModel = new FtNmsTableModel(nodeColumns, nodeColumnTooltips, nodeColumnWidths, nodeColTypes, getSeqTableData());
		// The RSSI models start with zero rows and only get data once a node row is selected.
		firstRssiTableModel = new FtNmsTableModel(columns, columnTooltips, columnWidths, types, new String[0][0]);
		secRssiTableModel = new FtNmsTableModel(secColumns, secColumnTooltips, secColumnWidths, secTypes, new String[0][0]);
		initComponents();
		initData();
	}

	/**
	 * 
	 * @return table data for route path values
	 */
	private Object[][] getSeqTableData() {
		// With no records the node table is empty, so initData selects nothing and the RSSI tables
		// stay empty.
		if (cisRatReportRssiComparison == null) {
			return new Object[0][0];
		}
		// One row per record. For example, three records give a 3x2 array of IP strings, the first
		// node's IP then its neighbour's.
		Object[][] data = new Object[cisRatReportRssiComparison.size()][2];
		for (int i = 0; i < cisRatReportRssiComparison.size(); i++) {
			data[i][0] = RenratorIpAddress.getIpAddressString(cisRatReportRssiComparison.get(i).getCisRatReportInfo().getStaticNodeIp());
			data[i][1] = RenratorIpAddress.getIpAddressString(cisRatReportRssiComparison.get(i).getCisRatReportInfoNbr().getStaticNodeIp());
		}
		return data;
	}

	/**
	 * 
	 * @param index
	 * @return table data for detached node.
	 */
	private Object[][] getFirstRssiTableData(int index) {
		// A null list or an out-of-range index yields null rather than an empty array, and that
		// null is passed straight to updateTable.
		if (cisRatReportRssiComparison == null || cisRatReportRssiComparison.size() <= index) {
			return null;
		}

		CisRatReportRssiComparison rssiData = cisRatReportRssiComparison.get(index);
		// Rows are capped at the shorter list. For example, 5 before values and 3 after values
		// give 3 rows, and the 2 extra before values are not shown. The loop condition repeats the
		// same bound.
		int size = Math.min(rssiData.getBeforeRssiValues().size(), rssiData.getAfterRssiValues().size());
		Object[][] data = new Object[size][3];
		for (int i = 0; i < rssiData.getBeforeRssiValues().size() && i < rssiData.getAfterRssiValues().size(); i++) {
			// The same detach timestamp is repeated on every row of this record.
			data[i][0] = rssiData.getCisRatReportInfo().getDetatchTimestamp();
			data[i][1] = rssiData.getBeforeRssiValues().get(i);
			data[i][2] = rssiData.getAfterRssiValues().get(i);
		}
		return data;
	}

	/**
	 * 
	 * @param index
	 * @return table data for attached node.
	 */
	private Object[][] getSecRssiTableData(int index) {
		if (cisRatReportRssiComparison == null || cisRatReportRssiComparison.size() <= index) {
			return null;
		}

		CisRatReportRssiComparison rssiData = cisRatReportRssiComparison.get(index);
		// This mirrors getFirstRssiTableData but reads the neighbour ("Nbr") lists, again trimmed
		// to the shorter of the two.
		int size = Math.min(rssiData.getBeforeRssiValuesNbr().size(), rssiData.getAfterRssiValuesNbr().size());
		Object[][] data = new Object[size][3];
		for (int i = 0; i < rssiData.getBeforeRssiValuesNbr().size() && i < rssiData.getAfterRssiValuesNbr().size(); i++) {
			data[i][0] = rssiData.getCisRatReportInfoNbr().getAttachTimestamp();
			data[i][1] = rssiData.getBeforeRssiValuesNbr().get(i);
			data[i][2] = rssiData.getAfterRssiValuesNbr().get(i);
		}
		return data;
	}

	private void initData() {
		// These casts hold only because initComponents created the panels as RenratorJTablePanel,
		// so initData must run after it.
		nodePanel = (RenratorJTablePanel) nodeTablePanel;
		nodePanel.setColumnWidthAndTooltips();
		nodePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only the node table gets a listener. Its selection drives both RSSI tables, which are
		// display-only.
		nodePanel.getTable().getSelectionModel().addListSelectionListener(this);

		firstRssiPanel = (RenratorJTablePanel) firstRssiTablePanel;
		firstRssiPanel.setColumnWidthAndTooltips();
		firstRssiPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		secRssiPanel = (RenratorJTablePanel) secRssiTablePanel;
		secRssiPanel.setColumnWidthAndTooltips();
		secRssiPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// This selection fires valueChanged through the listener registered above, so the first
		// node pair is shown on open. That only works because the listener is added before this
		// call.
		if (nodePanel.getTable().getRowCount() > 0) {
			nodePanel.getTable().setRowSelectionInterval(0, 0);
		}
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	/**
	 * Fills both RSSI tables for the node pair selected in the node table.
	 */
	public void valueChanged(ListSelectionEvent e) {

		int selected = nodePanel.getTable().getSelectedRow();
		// getSelectedRow returns -1 when the selection is cleared. In that case the RSSI tables
		// keep their last contents.
		if (selected < 0) {
			return;
		}
		// The table may be sorted, so the view row is mapped to its model row, which matches the
		// record index used by getSeqTableData. For example, if sorting moves model row 2 to view
		// row 0, selecting the top row still loads record 2.
		selected = nodePanel.getSorter().modelIndex(selected);
		firstRssiTableModel.updateTable(getFirstRssiTableData(selected));
		// Each model is notified after its update so its table repaints with the new rows.
		firstRssiTableModel.fireTableDataChanged();
		secRssiTableModel.updateTable(getSecRssiTableData(selected));
		secRssiTableModel.fireTableDataChanged();
	}

	private JPanel coverageGapTablePanel;

	private JPanel firstRssiTablePanel;

	private JPanel jPanel1;

	private JPanel nodeTablePanel;

	private JPanel rssiTablePanel;

	private JPanel secRssiTablePanel;

	/**
	 * These are typed views of the same table panels declared above, assigned in initData so the
	 * table and sorter accessors can be reached.
	 */
	private RenratorJTablePanel nodePanel;

	private RenratorJTablePanel firstRssiPanel;

	private RenratorJTablePanel secRssiPanel;

	/**
	 * The outer panel is fixed at 500x600. Inside, a grid puts the node table in row 0 and a
	 * second grid in row 1, and that second grid places the two RSSI tables side by side in
	 * columns 0 and 1. Equal weights share space evenly.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		coverageGapTablePanel = new JPanel();
		nodeTablePanel = new RenratorJTablePanel(nodeTableModel);
		rssiTablePanel = new JPanel();
		firstRssiTablePanel = new RenratorJTablePanel(firstRssiTableModel);
		secRssiTablePanel = new RenratorJTablePanel(secRssiTableModel);

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setMaximumSize(new Dimension(500, 600));
		setMinimumSize(new Dimension(500, 600));
		setPreferredSize(new Dimension(500, 600));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setPreferredSize(new Dimension(500, 600));
		jPanel1.setLayout(new BorderLayout());

		coverageGapTablePanel.setMinimumSize(new Dimension(600, 700));
		coverageGapTablePanel.setPreferredSize(new Dimension(600, 700));
		coverageGapTablePanel.setLayout(new GridBagLayout());

		nodeTablePanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		nodeTablePanel.setMinimumSize(new Dimension(500, 300));
		nodeTablePanel.setPreferredSize(new Dimension(500, 300));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The 5 px bottom inset here and the 5 px top inset on the RSSI row leave a 10 px gap
		// between the two rows.
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		coverageGapTablePanel.add(nodeTablePanel, gridBagConstraints);

		rssiTablePanel.setMinimumSize(new Dimension(500, 300));
		rssiTablePanel.setPreferredSize(new Dimension(500, 300));
		rssiTablePanel.setLayout(new GridBagLayout());

		firstRssiTablePanel.setBorder(BorderFactory.createTitledBorder("Node 1"));
		firstRssiTablePanel.setMinimumSize(new Dimension(250, 300));
		firstRssiTablePanel.setPreferredSize(new Dimension(250, 300));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		rssiTablePanel.add(firstRssiTablePanel, gridBagConstraints);

		secRssiTablePanel.setBorder(BorderFactory.createTitledBorder("Node 2"));
		secRssiTablePanel.setMinimumSize(new Dimension(250, 300));
		secRssiTablePanel.setPreferredSize(new Dimension(250, 300));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		rssiTablePanel.add(secRssiTablePanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		coverageGapTablePanel.add(rssiTablePanel, gridBagConstraints);

		jPanel1.add(coverageGapTablePanel, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * 
	 * HelpInterface method implementation
	 */
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	public String toString() {
		return Utils.getBundleString("Rssi_comp");
	}
}
