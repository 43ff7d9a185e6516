/*
 * Swing panel showing one CIS node's identity and state fields plus a table of per-mesh
 * statistics, with a button that fetches them again. The constructor builds the shared table
 * model, lays out the components, puts a button editor and renderer on the table's More column,
 * and then loads data. Loading starts from the node's stored config and overwrites IP, serial and
 * name with a fetched detailed-stats record when one comes back. Clicking a row's More button maps
 * the view row to a model row through the sorter, reads the mesh id from column 0 and opens a
 * StatusDialog holding a CisDetailedStatsMeshPanel for that mesh.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisDetailedStats;
import com.renrator.nms.cis.tlv.data.CisDetailedStatsCisInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CisDetailedStatsInfoPanel extends javax.swing.JPanel {

	/**
	 * Its stored config seeds the labels, its stats are fetched, and it is passed on to the
	 * per-mesh panel opened from the More column.
	 */
	private final CisNode cisNode;

	private JPanel btnPanel;
	private JPanel cisInfoPanel;
	private JPanel cisMeshInfoTablePanel;
	private JLabel colonLabel1;
	private JLabel colonLabel2;
	private JLabel colonLabel3;
	private JLabel colonLabel4;
	private JLabel colonLabel5;
	private JLabel fmcNameLabel;
	private JLabel fmcNameTextLabel;
	private JLabel ipAddressLabel;
	private JLabel ipAddressTextLabel;
	private JLabel mgmtVlanLabel;
	private JLabel mgmtVlanTextLabel;
	private JLabel redundancyStateLabel;
	private JLabel redundancyStateTextLabel;
	private JButton refreshBtn;
	private JLabel serialNumberLabel;
	private JLabel serialNumberTextLabel;
	/**
	 * Used only as the fetch flag for the first load; later refreshes pass true.
	 */
	private final boolean forceFlag;
	/**
	 * One model is shared by the table panel, populateCisDetailedStats and the More editor, which
	 * reads mesh ids from it.
	 */
	private final CisDetailedStatsInfoModel cisStatsInfoModel;
	/**
	 * Set in initTable; the editor's actionPerformed reads the selected row and the sorter through
	 * it.
	 */
	private RenratorJTablePanel castCisMeshInfoTablePanel;

	public CisDetailedStatsInfoPanel(final CisNode cisNode, final boolean forceFlag) {
		this.cisNode = cisNode;
		this.forceFlag = forceFlag;

		// The model must exist before initComponents, which hands it to RenratorJTablePanel.
		// initTable then needs the panel built there, and initData needs the labels, so this order
		// is required.
		this.cisStatsInfoModel = new CisDetailedStatsInfoModel();
		initComponents();
		initTable();
		initData();
	}

	private void initTable() {
		// cisMeshInfoTablePanel is declared as a JPanel, but initComponents always creates it as a
		// RenratorJTablePanel, so this cast holds.
		castCisMeshInfoTablePanel = (RenratorJTablePanel) cisMeshInfoTablePanel;
		final JTable cisMeshInfoTable = castCisMeshInfoTablePanel.getTable();
		final TableColumn interfaceMoreColumn = cisMeshInfoTable.getColumn(Utils.getBundleString("More"));
		interfaceMoreColumn.setCellEditor(new ButtonCellEditor());
		interfaceMoreColumn.setCellRenderer(new ButtonRenderer());
	}

	private void initData() {
		populateCisDetailedStats(forceFlag);
	}

	private void populateCisDetailedStats(final boolean flag) {
		try {
			CisDetailedStatsCisInfo detailedCisInfo = null;
			CisDetailedStats cisDetailedStats = null;
			// The IP, serial and name start from the node's stored config and are kept if the
			// fetch returns nothing usable.
			int ipAddress = cisNode.getCisSysConfig().getCisSpecificConfig().getCisIpAddr();
			String ipAddressStr = RenratorIpAddress.getIpAddressString(ipAddress);
			String serialNumber = cisNode.getCisSysConfig().getCisSpecificConfig().getCisSerialNo();
			String fmcName = cisNode.getCisSysConfig().getCisSpecificConfig().getCisName();

			// flag is the constructor's forceFlag on the first load and true from the refresh
			// button. A null result or null CIS info leaves the config values in place and skips
			// the model update, so the table keeps its current rows.
			cisDetailedStats = CisActionListenerCollection.refreshCisDetailedStatsActionPerformed(cisNode,
					1, 0, flag);
			if (cisDetailedStats != null) {
				detailedCisInfo = cisDetailedStats.getCisInfoStats();

				if (detailedCisInfo != null) {
					ipAddress = detailedCisInfo.getIpAddress();
					ipAddressStr = RenratorIpAddress.getIpAddressString(ipAddress);

					serialNumber = detailedCisInfo.getSerialNumber();
					fmcName = detailedCisInfo.getFmcName();

					cisStatsInfoModel.updateData(detailedCisInfo.getCisMeshStatsList());
					// Makes the JTable re-read the whole model after updateData.
					cisStatsInfoModel.fireTableDataChanged();
				}
			}
			String redundancyState = "";
			String mgmtVlanState = "";
			// When cisNode is set, both states come from its config even if the fetched info
			// carries its own; detailedCisInfo is consulted only in the else branch. Each state
			// maps 1 to Enabled and any other value to Disabled.
			if (cisNode != null) {
				redundancyState = cisNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1 ? Utils
						.getBundleString("Enabled") : Utils.getBundleString("Disabled");
				mgmtVlanState = cisNode.getCisSysConfig().getCisSpecificConfig().getVlanState() == 1 ? Utils
						.getBundleString("Enabled") : Utils.getBundleString("Disabled");

			} else if (detailedCisInfo != null) {
				redundancyState = detailedCisInfo.getRedundancyState() == 1 ? Utils.getBundleString("Enabled") : Utils
						.getBundleString("Disabled");
				mgmtVlanState = detailedCisInfo.getMgmtVlanState() == 1 ? Utils.getBundleString("Enabled") : Utils.getBundleString("Disabled");

			}
			// All five labels are written only here, after every lookup, so an exception anywhere
			// above leaves each label with its earlier text.
			redundancyStateTextLabel.setText(redundancyState);
			mgmtVlanTextLabel.setText(mgmtVlanState);
			ipAddressTextLabel.setText(ipAddressStr);
			serialNumberTextLabel.setText(serialNumber);
			fmcNameTextLabel.setText(fmcName);
		} catch (Exception ex) {
			// Exceptions are logged and swallowed, so neither construction nor a refresh click
			// propagates a failure.
			Debug.error(ex);
		}
	}

	private void initComponents() {
		cisInfoPanel = new JPanel();
		serialNumberLabel = new JLabel();
		serialNumberTextLabel = new JLabel();
		ipAddressLabel = new JLabel();
		ipAddressTextLabel = new JLabel();
		fmcNameLabel = new JLabel();
		fmcNameTextLabel = new JLabel();
		redundancyStateLabel = new JLabel();
		redundancyStateTextLabel = new JLabel();
		mgmtVlanLabel = new JLabel();
		mgmtVlanTextLabel = new JLabel();
		colonLabel1 = new JLabel();
		colonLabel2 = new JLabel();
		colonLabel3 = new JLabel();
		colonLabel4 = new JLabel();
		colonLabel5 = new JLabel();
		// Built as a RenratorJTablePanel over the shared model, which is what lets initTable cast
		// it.
		cisMeshInfoTablePanel = new RenratorJTablePanel(cisStatsInfoModel);
		btnPanel = new JPanel();
		refreshBtn = new JButton();

		setPreferredSize(new java.awt.Dimension(800, 640));
		// The info grid goes at the top, the mesh table fills the center and the refresh button
		// sits at the bottom.
		setLayout(new BorderLayout(5, 5));

		cisInfoPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Cis_Stats_Fmc_Information")));
		cisInfoPanel.setLayout(new GridBagLayout());

		serialNumberLabel.setText(Utils.getBundleString("Cis_Stats_Serial_Number"));

		// The info grid uses three columns, with the caption in column 0, a colon in column 1 and
		// the value in column 2. There is one row per field, rows 0 to 4.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		cisInfoPanel.add(serialNumberLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		cisInfoPanel.add(serialNumberTextLabel, gridBagConstraints);

		ipAddressLabel.setText(Utils.getBundleString("Cis_Stats_IP_Address"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		cisInfoPanel.add(ipAddressLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		cisInfoPanel.add(ipAddressTextLabel, gridBagConstraints);

		fmcNameLabel.setText(Utils.getBundleString("Cis_Stats_FMC_Number"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		cisInfoPanel.add(fmcNameLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		cisInfoPanel.add(fmcNameTextLabel, gridBagConstraints);

		redundancyStateLabel.setText(Utils.getBundleString("Cis_Stats_Redundancy_State"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		cisInfoPanel.add(redundancyStateLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		cisInfoPanel.add(redundancyStateTextLabel, gridBagConstraints);

		mgmtVlanLabel.setText(Utils.getBundleString("Cis_Stats_Mgmt_Vlan"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		cisInfoPanel.add(mgmtVlanLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		cisInfoPanel.add(mgmtVlanTextLabel, gridBagConstraints);

		colonLabel1.setText(":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Only the first colon gets insets, but it shares column 1 with the other colons.
		// GridBagLayout sizes a column to its widest cell, so the 4-pixel padding widens that
		// column for every row.
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		cisInfoPanel.add(colonLabel1, gridBagConstraints);

		colonLabel2.setText(":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		cisInfoPanel.add(colonLabel2, gridBagConstraints);

		colonLabel3.setText(":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		cisInfoPanel.add(colonLabel3, gridBagConstraints);

		colonLabel4.setText(":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		cisInfoPanel.add(colonLabel4, gridBagConstraints);

		colonLabel5.setText(":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		cisInfoPanel.add(colonLabel5, gridBagConstraints);

		add(cisInfoPanel, BorderLayout.PAGE_START);

		cisMeshInfoTablePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Cis_Stats_Mesh_Information")));

		add(cisMeshInfoTablePanel, BorderLayout.CENTER);

		refreshBtn.setText(Utils.getBundleString("Cis_Refresh_Statistics"));
		refreshBtn.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		btnPanel.add(refreshBtn);

		add(btnPanel, BorderLayout.PAGE_END);

	}

	private void refreshBtnActionPerformed(final ActionEvent evt) {
		// Always fetches with the flag true, whatever forceFlag was given to the constructor.
		populateCisDetailedStats(true);
	}

	/**
	 * Editor for the More column: clicking a cell hands back the button, and the button's action
	 * opens the mesh statistics for the selected row.
	 */
	class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		JButton button;

		String value = ""; //$NON-NLS-1$
		JTable table;

		/**
		 * Matched against the action command in actionPerformed, so the check does not depend on
		 * the localized button text.
		 */
		protected static final String MORE = "More"; //$NON-NLS-1$

		public ButtonCellEditor() {
			button = new JButton(Utils.getBundleString("More"));
			button.setActionCommand(MORE);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		public Object getCellEditorValue() {
			// The editor changes no cell value; it only reacts to the click.
			return null;
		}

		/**
		 * Caches the table so actionPerformed can reach its model; every row gets the same button
		 * instance.
		 */
		public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
			this.value = (String) value;
			this.table = table;

			return button;
		}

		public void actionPerformed(final ActionEvent e) {
			if (MORE.equals(e.getActionCommand())) {
				final Frame topFrame = NmsView.getInstance();
				// The table's model is expected to be wrapped in a RenratorTableSorter; the cast
				// depends on that wrapper.
				final TableModel tableModel = ((RenratorTableSorter) table.getModel()).getTableModel();
				// Only the stats model opens a dialog; with any other model, editing is still
				// stopped below.
				if (tableModel instanceof CisDetailedStatsInfoModel) {

					int selected = castCisMeshInfoTablePanel.getTable().getSelectedRow();
					// getSelectedRow is in view order, and modelIndex converts it through the
					// sorter. For example, if sorting shows model row 3 at view row 0, clicking
					// view row 0 reads the mesh id from model row 3.
					selected = castCisMeshInfoTablePanel.getSorter().modelIndex(selected);
					// Column 0 of the model holds the mesh id as an Integer, which this cast
					// unboxes.
					final int meshId = (Integer) cisStatsInfoModel.getValueAt(selected, 0);

					final StatusDialog statusDialog = new StatusDialog(topFrame, true, Utils.getBundleString("Cis_Stats_Mesh_Statistics"),
							new CisDetailedStatsMeshPanel(cisNode, meshId, true));
					statusDialog.setVisible(true);

				}
				// Runs whether or not a dialog was opened, so the cell always leaves edit mode and
				// the renderer draws it again.
				fireEditingStopped();
			}
		}
	}

	/**
	 * Draws every More cell with one shared button, clearing its border and resetting its label on
	 * each call; value, selection and focus are ignored.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {

		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
				final int row, final int column) {
			setBorder(null);
			setText(Utils.getBundleString("More"));
			return this;
		}
	}
}
