/*
 * Builds a tabbed statistics view for one AP node, with interface, VAP and station tables plus a
 * TPC tab. The constructor creates the three table models from the node before initComponents,
 * because the table panels are built around those models. initializeTable then switches on auto
 * refresh and fills or removes the TPC tab. initData, which reads the typed panel fields that
 * initializeTable sets, puts a "More" button column into each table. Each Refresh button reloads
 * one model inside a working dialog, and a "More" click opens a modal detail dialog for the
 * selected row, chosen by which model backs the clicked table.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.ApDetailedInterfaceStatTableModel;
import com.renrator.nms.ap.client.model.ApVapStatisticsTableModel;
import com.renrator.nms.ap.client.model.StationStatisticsTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableSorter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ApDetailedStatisticsPanel extends javax.swing.JPanel {

	/**
	 * Order matters here: the models come first, then the components that wrap them, then
	 * initializeTable, which assigns castInterfacePanel and its siblings, then initData, which
	 * reads those fields. If the last two were swapped, initData would find them null.
	 */
	public ApDetailedStatisticsPanel(ApNode apNode) {
		this.apNode = apNode;
		interfaceStatisticsTableModel = new ApDetailedInterfaceStatTableModel(
				apNode);
		vapStatisticsTableModel = new ApVapStatisticsTableModel(apNode);
		stationStatisticsTableModel = new StationStatisticsTableModel(apNode);
		initComponents();
		initializeTable();
		initData();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		// The three data tabs share one layout: a table panel in the center, a button row in the
		// south and a 20-pixel empty border. The TPC tab is left empty here, and initializeTable
		// later fills it or removes it.
		jPanel1 = new javax.swing.JPanel();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		apPanel = new javax.swing.JPanel();
		interfaceTablePanel = new RenratorJTablePanel(
				interfaceStatisticsTableModel);
		apBtnPanel = new javax.swing.JPanel();
		apRefreshBtn = new javax.swing.JButton();
		vapPanel = new javax.swing.JPanel();
		vapTablePanel = new RenratorJTablePanel(vapStatisticsTableModel);
		vapBtnPanel = new javax.swing.JPanel();
		vapRefreshBtn = new javax.swing.JButton();
		stationPanel = new javax.swing.JPanel();
		stationTablePanel = new RenratorJTablePanel(stationStatisticsTableModel);
		stationBtnPanel = new javax.swing.JPanel();
		sessionStatsBtn = new javax.swing.JButton();
		stationRefreshBtn = new javax.swing.JButton();
		tpcPanel = new javax.swing.JPanel();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.BorderLayout());

		// Minimum and preferred size are both 692 by 525 pixels, so layouts that honor them keep
		// the tabs at least that large.
		jTabbedPane1.setMinimumSize(new java.awt.Dimension(692, 525));
		jTabbedPane1.setPreferredSize(new java.awt.Dimension(692, 525));

		apPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20,
				20, 20));
		apPanel.setLayout(new java.awt.BorderLayout(0, 5));
		apPanel.add(interfaceTablePanel, java.awt.BorderLayout.CENTER);

		apRefreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
		apRefreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				apRefreshBtnActionPerformed(evt);
			}
		});

		apBtnPanel.add(apRefreshBtn);

		apPanel.add(apBtnPanel, java.awt.BorderLayout.SOUTH);

		jTabbedPane1.addTab("AP", apPanel);

		vapPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20,
				20, 20));
		vapPanel.setLayout(new java.awt.BorderLayout());
		vapPanel.add(vapTablePanel, java.awt.BorderLayout.CENTER);

		vapRefreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
		vapRefreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				vapRefreshBtnActionPerformed(evt);
			}
		});

		vapBtnPanel.add(vapRefreshBtn);

		vapPanel.add(vapBtnPanel, java.awt.BorderLayout.SOUTH);

		jTabbedPane1.addTab("VAP", vapPanel);

		stationPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20,
				20, 20, 20));
		stationPanel.setLayout(new java.awt.BorderLayout());
		stationPanel.add(stationTablePanel, java.awt.BorderLayout.CENTER);

		sessionStatsBtn.setText(ApGuiUtils.getBundleString("Session_Statistics"));
		sessionStatsBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sessionStatsBtnActionPerformed(evt);
			}
		});

		stationBtnPanel.add(sessionStatsBtn);

		stationRefreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
		stationRefreshBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						stationRefreshBtnActionPerformed(evt);
					}
				});

		stationBtnPanel.add(stationRefreshBtn);

		stationPanel.add(stationBtnPanel, java.awt.BorderLayout.SOUTH);

		jTabbedPane1.addTab("Station", stationPanel);

		tpcPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20,
				20, 20));
		tpcPanel.setLayout(new java.awt.BorderLayout());

		// The TPC tab is always added here; initializeTable removes it again for MIMO APs.
		jTabbedPane1.addTab("TPC", tpcPanel);

		jPanel1.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}

	/**
	 * The reload runs as a Runnable handed to showWorkingDialogAndDoOperation, together with the
	 * current mesh id and a "Refreshing" message built from bundle strings. The model refetches
	 * its rows from apNode. The VAP and station handlers below repeat this pattern for their own
	 * models.
	 */
	private void apRefreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable r = new Runnable() {

			public void run() {
				interfaceStatisticsTableModel.updateDataCollection(apNode);

			}

		};
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
				NmsView.getInstance().getCurrentMeshId(), r, "Refreshing " +Utils.getBundleString("from_server.")+"\n"+Utils.getBundleString("Please_wait")+"...");
	}

	private void vapRefreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable r = new Runnable() {

			public void run() {
				vapStatisticsTableModel.updateDataCollection(apNode);

			}

		};
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
				NmsView.getInstance().getCurrentMeshId(), r, "Refreshing " +Utils.getBundleString("from_server.")+"\n"+Utils.getBundleString("Please_wait")+"...");
	}

	private void stationRefreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable r = new Runnable() {

			public void run() {
				stationStatisticsTableModel.updateDataCollection(apNode);

			}

		};
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
				NmsView.getInstance().getCurrentMeshId(), r, "Refreshing " +Utils.getBundleString("from_server.")+"\n"+Utils.getBundleString("Please_wait")+"...");
	}

	/**
	 * Opens a modal StatusDialog around a new ApSessionStatisticsPanel for the same node. Because
	 * the dialog is modal, setVisible blocks until it closes.
	 */
	private void sessionStatsBtnActionPerformed(java.awt.event.ActionEvent evt) {
		final Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, true,ApGuiUtils.getBundleString("Station_Session_Statistics"), new ApSessionStatisticsPanel(
						apNode)).setVisible(true);

	}

	/**
	 * These casts only change the declared type. The three table panels are always created as
	 * RenratorJTablePanel in initComponents.
	 */
	private void initializeTable() {

		castInterfacePanel = (RenratorJTablePanel) interfaceTablePanel;
		castInterfacePanel.setAutoRefresh(true);
		castInterfacePanel.setColumnWidthAndTooltips();

		castVapPanel = (RenratorJTablePanel) vapTablePanel;
		castVapPanel.setAutoRefresh(true);
		castVapPanel.setColumnWidthAndTooltips();

		castStationPanel = (RenratorJTablePanel) stationTablePanel;
		castStationPanel.setAutoRefresh(true);
		castStationPanel.setColumnWidthAndTooltips();

		//No TPC statistics for mimo AP
		if (!(apNode.isMimoAp())) {
			//Create one or two panels for the tpc tab based on # radios.
			if (((apNode.getApSysConfig()).getNumRadios()) == 1)
			{
				// With exactly one radio, the panel for radio 0 fills the TPC tab directly.
				final ApTpcStatisticsPanel tpcStatsPanel = new ApTpcStatisticsPanel(
						apNode, (byte) 0);
				tpcPanel.add(tpcStatsPanel, java.awt.BorderLayout.CENTER);
			}
			else
			{
				// Any other radio count gets a nested tab pane that holds panels for radio indexes
				// 0 and 1 only.
				JTabbedPane tpcTabbedPane = new JTabbedPane();
				tpcTabbedPane.add(new ApTpcStatisticsPanel(	apNode, (byte) 0));
				tpcTabbedPane.add(new ApTpcStatisticsPanel(	apNode, (byte) 1));
				tpcPanel.add(tpcTabbedPane, java.awt.BorderLayout.CENTER);
			}
		}
		else {
			// For MIMO APs the TPC tab added in initComponents is taken out, leaving three tabs.
			jTabbedPane1.remove(tpcPanel);

		}

	}

	private void initData() {
		// The tables come from the typed panel fields, so this method needs initializeTable to
		// have run first.
		JTable interfaceTable = castInterfacePanel.getTable();

		JTable vapTable = castVapPanel.getTable();

		JTable stationTable = castStationPanel.getTable();

		//Put a "More" button into the "More" column of each table.
		final TableColumn interfaceMoreColumn = interfaceTable
				.getColumn("More");
		// The column is looked up by the identifier "More". JTable.getColumn throws
		// IllegalArgumentException if a model has no such column.
		interfaceMoreColumn.setCellEditor(new ButtonCellEditor());
		interfaceMoreColumn.setCellRenderer(new ButtonRenderer());

		final TableColumn vapMoreColumn = vapTable.getColumn("More");
		vapMoreColumn.setCellEditor(new ButtonCellEditor());
		vapMoreColumn.setCellRenderer(new ButtonRenderer());

		final TableColumn stationMoreColumn = stationTable.getColumn("More");
		stationMoreColumn.setCellEditor(new ButtonCellEditor());
		stationMoreColumn.setCellRenderer(new ButtonRenderer());
	}

	/**
	 * The node that every tab describes. It is set once in the constructor and passed to each
	 * model refresh and detail panel.
	 */
	private ApNode apNode = null;

	/**
	 * These hold the same objects as the JPanel table fields below, typed as RenratorJTablePanel
	 * so that getTable and getSorter can be called. They are assigned in initializeTable.
	 */
	private RenratorJTablePanel castInterfacePanel;
	private RenratorJTablePanel castVapPanel;
	private RenratorJTablePanel castStationPanel;
	private javax.swing.JPanel apBtnPanel;
	private javax.swing.JPanel apPanel;
	private javax.swing.JButton apRefreshBtn;
	private javax.swing.JPanel interfaceTablePanel;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JPanel jPanel1;
	private ApDetailedInterfaceStatTableModel interfaceStatisticsTableModel;
	private ApVapStatisticsTableModel vapStatisticsTableModel;
	private StationStatisticsTableModel stationStatisticsTableModel;
	private javax.swing.JButton sessionStatsBtn;
	private javax.swing.JPanel stationBtnPanel;
	private javax.swing.JPanel stationPanel;
	private javax.swing.JButton stationRefreshBtn;
	private javax.swing.JPanel stationTablePanel;
	private javax.swing.JPanel tpcPanel;
	private javax.swing.JPanel vapBtnPanel;
	private javax.swing.JPanel vapPanel;
	private javax.swing.JButton vapRefreshBtn;
	private javax.swing.JPanel vapTablePanel;

	/**
	 * Hands the table one shared "More" button for whichever cell is being edited. Clicking it
	 * opens the detail dialog for the selected row and then ends editing. Each table gets its own
	 * instance.
	 */
	class ButtonCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		JButton button;
		String value = "";
		JTable table;

		protected static final String MORE = "More";

		public ButtonCellEditor() {
			super();
			button = new JButton(MORE);
			button.setActionCommand(MORE);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		public Object getCellEditorValue() {
			// Cell Values are not changeable by the used, hence no need to return a vlaue
			return null;
		}

		/**
		 * Records the invoking table so actionPerformed can tell which model's details to open,
		 * then returns the shared button. The cast requires the More column's values to be Strings
		 * or null.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			this.value = (String) value;
			this.table = table;
			return button;
		}

		public void actionPerformed(ActionEvent e) {
			if (MORE.equals(e.getActionCommand())) {
				final Frame topFrame = NmsView.getInstance();
				// The table's model must be a RenratorTableSorter; its wrapped model selects the
				// branch below.
				final TableModel tableModel = ((RenratorTableSorter) table
						.getModel()).getTableModel();
				// The node type is read before branching, but only the interface branch uses it.
				int apNodeType = apNode.getApSysConfig().getApNodeType();
				if (tableModel instanceof ApDetailedInterfaceStatTableModel) {
					// The selected view row is mapped through the sorter to a model row, so a
					// sorted table still opens the right entry. For example, view row 0 of a
					// ten-row table sorted in reverse may be model row 9.
					int selected = castInterfacePanel.getTable()
							.getSelectedRow();
					selected = castInterfacePanel.getSorter().modelIndex(
							selected);
					String ifName = (interfaceStatisticsTableModel
							.getValueAt(selected, 1)).toString();
					ifName = interfaceStatisticsTableModel.getIfName();
					// For node type 1, an information message is shown instead of the history
					// dialog. Editing is stopped before the early return so the cell does not stay
					// in edit mode.
					if( apNodeType == 1)
					{
						JOptionPane
						.showMessageDialog(
								topFrame,
								ApGuiUtils.getBundleString("There_are_no_'More'_statistics_available_for_interface")+" : " +ifName,
								ApGuiUtils.getBundleString("Information_Message"),
								JOptionPane.INFORMATION_MESSAGE);
						fireEditingStopped();
						return;
					}
					// The dialog is modal, so fireTableDataChanged runs only after it closes,
					// redrawing the table the user returns to.
					new StatusDialog(topFrame,
								true,
								ApGuiUtils.getBundleString("Statistics_history_for_interface")+" : " + ifName,
								new InterfaceBucketStatsPanel(ifName,
										apNode))
								.setVisible(true);
					interfaceStatisticsTableModel.fireTableDataChanged();
				} else if (tableModel instanceof ApVapStatisticsTableModel) {
					int selected = castVapPanel.getTable().getSelectedRow();
					selected = castVapPanel.getSorter().modelIndex(selected);
					// The VAP name is taken from model column 1 of the mapped row.
					String vapName = (vapStatisticsTableModel.getValueAt(
							selected, 1)).toString();
					new StatusDialog(topFrame, true,"Detailed Statistics for VAP : "
									+ vapName, new ApVapStatisticsPanel(vapName,
									apNode)).setVisible(true);
					vapStatisticsTableModel.fireTableDataChanged();

				} else if (tableModel instanceof StationStatisticsTableModel) {
					int selected = castStationPanel.getTable().getSelectedRow();
					selected = castStationPanel.getSorter().modelIndex(
							selected);
					// Column 1 holds the station index as text and is parsed with Integer.valueOf,
					// which throws NumberFormatException for non-numeric text. Column 2 supplies
					// the MAC address.
					int stationIndex = Integer
							.valueOf((stationStatisticsTableModel
									.getValueAt(selected, 1)).toString());

					String stationMacAddress = (stationStatisticsTableModel
							.getValueAt(selected, 2)).toString();

					new StatusDialog(
							topFrame,
							true,
							ApGuiUtils.getBundleString("Station_Detailed_Statistics"),
							new APStationStatiscsPanel(stationIndex,
									stationMacAddress, apNode))
							.setVisible(true);
					stationStatisticsTableModel.fireTableDataChanged();
				}
				// Every branch that reaches this point ends the edit here, so the cell goes back
				// to its renderer. The node-type-1 path stops editing itself before it returns.
				fireEditingStopped();
			}
		}
	}

	/**
	 * Paints every More cell as a borderless button labelled "More". One instance serves all rows
	 * of a column, so it keeps no per-row state.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {

		public ButtonRenderer() {

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			setBorder(null);
			setText("More");
			return this;
		}
	}

}
