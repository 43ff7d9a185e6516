/*
 * Shows an AP's interface and station statistics in two table panels, each backed by its own table
 * model. Labels above the tables show the last refresh time, the NTP time and row totals. Data
 * comes from an ApNode or, when one is given, from an NtClientApNode. The models are created
 * first, the components are built around them, and only then are the panels cast, set to
 * auto-refresh and filled. Buttons open a detailed statistics dialog or request a refresh from the
 * server, and dispose releases both table panels.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.ApInterfaceStatTableModel;
import com.renrator.nms.ap.client.model.ApStationStatTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ApNodeStatisticsPanel extends javax.swing.JPanel implements Disposable {

	// Variables declaration - do not modify
	private javax.swing.JPanel btnPanel;
	private javax.swing.JButton detailStatsBtn;
	private javax.swing.JLabel interfaceStatLabel;
	private javax.swing.JLabel interfaceStatLabel1;
	private javax.swing.JPanel interfaceStatLabelPanel;
	private javax.swing.JPanel interfaceStatValuePanel;
	private javax.swing.JLabel lastRefreshedLabel;
	private javax.swing.JPanel lastRefreshedPanel;
	private javax.swing.JPanel lastRefreshedPanel1;
	private javax.swing.JLabel lastRefreshedValueLabel;
	private javax.swing.JLabel lastRefreshedValueLabel1;

	private javax.swing.JLabel lastRefreshedntp;

	private javax.swing.JButton refreshBtn;
	private javax.swing.JLabel stationStatLabel;
	private javax.swing.JLabel stationStatLabel1;
	private javax.swing.JLabel stationStatLabel2;

	private javax.swing.JPanel stationStatLabelPanel;

	private javax.swing.JPanel stationStatValuePanel;

	private RenratorJTablePanel castInterfacePanel;

	private RenratorJTablePanel castStationPanel;

	private ApInterfaceStatTableModel interfaceStatisticsTableModel;

	private ApStationStatTableModel stationStatisticsTableModel;

	private ApNode apNode;
	private boolean isMimoAp;
	private NtClientApNode clientNode;

	/**
	 * Passes a null client node, which keeps the refresh button visible and makes
	 * refreshedLastTime read diagnostics from apNode.
	 */
	public ApNodeStatisticsPanel(ApNode apNode, boolean isMimo) {
		this(apNode, isMimo, null);
	}

	public ApNodeStatisticsPanel(ApNode apNode, boolean isMimoAp, NtClientApNode clientNode) {

		this.apNode = apNode;
		this.isMimoAp = isMimoAp;
		this.clientNode = clientNode;

		// The models must exist before initComponents, which hands them to the table panels and
		// reads their row counts for the total labels.
		interfaceStatisticsTableModel = new ApInterfaceStatTableModel(apNode, isMimoAp, clientNode);
		stationStatisticsTableModel = new ApStationStatTableModel(apNode, isMimoAp, clientNode);

		// Each model gets a reference back to this panel.
		interfaceStatisticsTableModel.setParentPanel(this);
		stationStatisticsTableModel.setParentPanel(this);

		initComponents();

		// These casts depend on initComponents creating both value panels as RenratorJTablePanel.
		castStationPanel = (RenratorJTablePanel) stationStatValuePanel;
		// Auto-refresh and column setup are applied through the cast reference, because the fields
		// are declared as plain JPanel.
		castStationPanel.setAutoRefresh(true);
		castStationPanel.setColumnWidthAndTooltips();

		castInterfacePanel = (RenratorJTablePanel) interfaceStatValuePanel;
		castInterfacePanel.setAutoRefresh(true);
		castInterfacePanel.setColumnWidthAndTooltips();

		initData();
		refreshedLastTime();
	}

	private void initComponents() {
		lastRefreshedPanel = new javax.swing.JPanel();
		lastRefreshedLabel = new javax.swing.JLabel();
		lastRefreshedValueLabel = new javax.swing.JLabel();

		lastRefreshedPanel1 = new javax.swing.JPanel();
		lastRefreshedntp = new javax.swing.JLabel();
		lastRefreshedValueLabel1 = new javax.swing.JLabel();

		interfaceStatLabelPanel = new javax.swing.JPanel();
		interfaceStatLabel = new javax.swing.JLabel();
		interfaceStatLabel1 = new javax.swing.JLabel();
		interfaceStatValuePanel = new RenratorJTablePanel(interfaceStatisticsTableModel);
		stationStatLabelPanel = new javax.swing.JPanel();
		stationStatLabel = new javax.swing.JLabel();
		stationStatLabel1 = new javax.swing.JLabel();
		stationStatLabel2 = new javax.swing.JLabel();
		stationStatValuePanel = new RenratorJTablePanel(stationStatisticsTableModel);
		btnPanel = new javax.swing.JPanel();
		detailStatsBtn = new javax.swing.JButton();
		refreshBtn = new javax.swing.JButton();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new java.awt.Dimension(900, 400));
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

		lastRefreshedLabel.setText(ApGuiUtils.getBundleString("Statistics_Last_Refreshed_at"));
		lastRefreshedPanel.add(lastRefreshedLabel);
		lastRefreshedPanel.add(lastRefreshedValueLabel);

		this.add(lastRefreshedPanel);

		lastRefreshedntp.setText(ApGuiUtils.getBundleString("NTP_Time_Zone"));
		lastRefreshedPanel1.add(lastRefreshedntp);
		lastRefreshedPanel1.add(lastRefreshedValueLabel1);

		this.add(lastRefreshedPanel1);

		interfaceStatLabel.setText(ApGuiUtils.getBundleString("Interface_Statistics"));
		interfaceStatLabelPanel.add(interfaceStatLabel);
		// This first total subtracts 2 from the interface row count, so 5 rows shows "VAP: 3"; the
		// constructor overwrites it at once through refreshedLastTime.
		interfaceStatLabel1.setText("(" + ApGuiUtils.getBundleString("Total") + " VAP: " + (interfaceStatisticsTableModel.getRowCount() - 2) + ")");
		interfaceStatLabelPanel.add(interfaceStatLabel1);

		add(interfaceStatLabelPanel);

		// Both tables are given a 700x85 preferred size inside the 900x400 panel.
		interfaceStatValuePanel.setPreferredSize(new java.awt.Dimension(700, 85));
		add(interfaceStatValuePanel);

		stationStatLabel.setText(ApGuiUtils.getBundleString("Station_Statistics"));
		stationStatLabelPanel.add(stationStatLabel);
		stationStatLabelPanel.add(stationStatLabel1);
		stationStatLabel2.setText("(" + ApGuiUtils.getBundleString("Total") + ": " + stationStatisticsTableModel.getRowCount() + ")");
		stationStatLabelPanel.add(stationStatLabel2);

		add(stationStatLabelPanel);

		stationStatValuePanel.setPreferredSize(new java.awt.Dimension(700, 85));

		add(stationStatValuePanel);

		detailStatsBtn.setText(ApGuiUtils.getBundleString("Detailed_Statistics"));

		detailStatsBtn.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				detailStatsBtnActionPerformed(evt);
			}
		});

		btnPanel.add(detailStatsBtn);

		refreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
		refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});

		btnPanel.add(refreshBtn);

		add(btnPanel);
	}

	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {

		Runnable r = new Runnable() {
			public void run() {

				// The refresh is keyed by the AP's serial number and runs inside a working dialog
				// for the current mesh.
				RenratorAccessPointActionListenerCollection.refreshApStats(apNode.getSerialNo());
			}
		};
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r, "Refreshing" + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");
	}

	/**
	 * Opens a modal dialog with ApDetailedStatisticsPanel; a null apNode or any exception while
	 * building it results in no dialog.
	 */
	private void detailStatsBtnActionPerformed(java.awt.event.ActionEvent evt) {
		java.awt.Frame topFrame = NmsView.getInstance();

		try {
			if (apNode != null) {
				new StatusDialog(topFrame, true, ApGuiUtils.getBundleString("Detailed_Statistics"), new ApDetailedStatisticsPanel(apNode)).setVisible(true);
			}

		}
		catch (Exception e) {
		}
	}

	private void initData() {

		try {
			// detailed statistics need TLV version 6 or later
			if (apNode != null && apNode.getApSysConfig().getApMc().getTlvVersion() >= 6) {
				// If reading the TLV version throws, neither branch runs and the button keeps the
				// default visible state.
				detailStatsBtn.setVisible(true);

			}
			else {
				detailStatsBtn.setVisible(false);
			}
		}
		catch (Exception e) {
		}
		// Tells the station table to re-read its whole model.
		stationStatisticsTableModel.fireTableDataChanged();

		// if ntMgr, then hide the refresh button
		if (clientNode != null) {
			refreshBtn.setVisible(false);
		}
	}

	@Override
	public void dispose() {
		// Both panel references are set in the constructor, so dispose expects a fully built
		// panel.
		castInterfacePanel.dispose();
		castStationPanel.dispose();
	}

	/**
	 * Diagnostics come from apNode when present, otherwise from clientNode; one of them must be
	 * non-null or apSysDiag stays null. A refresh time of 0 shows the "Refreshing" placeholder;
	 * any other value is formatted as a medium date and long time in RenratorUtil.currentLocale,
	 * using the default time zone.
	 */
	public void refreshedLastTime() {
		ApSysDiagnostics apSysDiag = null;
		if (apNode != null) {
			apSysDiag = apNode.getApSysDiagnostics();
		}
		else if (clientNode != null) {
			apSysDiag = clientNode.getNtMgrApSysDiagnostics();
		}

		long time = apSysDiag.getLastRefreshTime();

		String s = null;
		if (time == 0) {
			s = ApGuiUtils.getBundleString("Refreshing_..");
		}
		else {
			DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
			formatter.setTimeZone(TimeZone.getDefault());
			s = formatter.format(new Date(apSysDiag.getLastRefreshTime()));

		}

		lastRefreshedValueLabel.setText(s);
		lastRefreshedValueLabel.setVisible(true);

		// The NTP time string is shown exactly as the diagnostics report it.
		String strNtp = apSysDiag.getApStatsOther().getNtpTime();

		lastRefreshedValueLabel1.setText(strNtp);
		lastRefreshedValueLabel1.setVisible(true);

		// The VAP total subtracts 3 rows for a MIMO AP and 2 otherwise, so 6 interface rows show
		// "VAP: 3" or "VAP: 4"; the station total is always the full row count.
		if (this.isMimoAp) {
			interfaceStatLabel1.setText("(" + ApGuiUtils.getBundleString("Total") + " VAP: " + (interfaceStatisticsTableModel.getRowCount() - 3) + ")");
			stationStatLabel2.setText("(" + ApGuiUtils.getBundleString("Total") + ": " + stationStatisticsTableModel.getRowCount() + ")");
		}
		else {
			interfaceStatLabel1.setText("(" + ApGuiUtils.getBundleString("Total") + " VAP: " + (interfaceStatisticsTableModel.getRowCount() - 2) + ")");
			stationStatLabel2.setText("(" + ApGuiUtils.getBundleString("Total") + ": " + stationStatisticsTableModel.getRowCount() + ")");

		}
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ApNode(511);
			}
		});
	}

	/**
	 * A table cell editor that shows a button with the "More" action command; clicking it opens
	 * VAP statistics for the selected interface row. The editor value is always null, so editing
	 * never changes the model.
	 */
	class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		JButton button;
		String value = "";

		protected static final String MORE = "More";

		public ButtonCellEditor() {
			button = new JButton();
			button.setActionCommand(MORE);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		public Object getCellEditorValue() {
			return null;
		}

		public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column) {
			// Keeps the cell value, which must be a String or the cast fails.
			this.value = (String) value;

			return button;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (MORE.equals(e.getActionCommand())) {
				// The selected view row is mapped through the sorter to a model row, so a sorted
				// table still reads the interface name from the right row.
				int selected = castInterfacePanel.getTable().getSelectedRow();
				selected = castInterfacePanel.getSorter().modelIndex(selected);
				Object interfaceVal = interfaceStatisticsTableModel.getValueAt(selected, 0);
				String interfaceString = interfaceVal.toString();
				// Rows named "Wired" or "Wireless" open nothing; any other name is passed with
				// apNode to ApVapStatisticsPanel.
				if (!interfaceString.equals("Wired") && !interfaceString.equals("Wireless")) {
					java.awt.Frame topFrame = NmsView.getInstance();
					int serial = -1;
					if (apNode != null) {
						serial = apNode.getSerialNo();
					}
					else if (clientNode != null) {
						serial = clientNode.getNtMgrApSysDiagnostics().getMySerialNo();

					}
					new StatusDialog(topFrame, true, ApGuiUtils.getBundleString("AP_VAP_Statistics"), new ApVapStatisticsPanel(interfaceString, apNode)).setVisible(true);
				}
				// The dialog is modal, so this repaint runs only after it closes, and it also runs
				// for the Wired and Wireless rows.
				interfaceStatisticsTableModel.fireTableDataChanged();

			}
		}

	}

	/**
	 * One shared button instance draws every cell in its column as a borderless "More" button,
	 * whatever the cell value.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {

		// This method is called each time a cell in a column
		// using this renderer needs to be rendered.

		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			this.setBorder(null);

			this.setText("More");

			// Since the renderer is a button, no additional
			// configuration is required.

			return this;
		}
	}

}
