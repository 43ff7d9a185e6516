/*
 * Shows a titled panel with an island filter check box above a table of island ids, where each row
 * has an editable Show check box. Ticking the box tells the current coverage graph panel to show
 * the island filter. The table is enabled and refreshed only when the stored PowerCoverageConfig
 * has an ApCGDResult. Clicking a Show cell flips that row's boolean in model column 1 and repaints
 * the graph panel. powerCoverageConfig can be set by initApCoverageFilterInfo or replaced in
 * updateApFilterTable, and enableDisableIslandSetting reads it to decide whether to enable the
 * table.
 */
package com.renrator.nms.ap.client.tpc.view.panels;

import com.renrator.nms.ap.client.model.ApCoverageFilterTableModel;
import com.renrator.nms.ap.client.tpc.ApTpcView;
import com.renrator.nms.ap.client.tpc.PowerCoverageConfig;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApSphereInfo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ApCoverageFilterPanel extends javax.swing.JPanel {

	private JCheckBox apIslandCheckBox;
	private JPanel jPanel1;
	private JPanel currentFilterPanel;

	private ControllerNode ctrlNode;

	private RenratorJTablePanel castIslandTablePanel;
	private ApCoverageFilterTableModel apCoverageFilterTableModel;

	private PowerCoverageConfig powerCoverageConfig;

	public ApCoverageFilterPanel(ControllerNode ctrlNode) {

		this.ctrlNode = ctrlNode;
		// Must exist before initComponents, which hands this model to the table panel.
		apCoverageFilterTableModel = new ApCoverageFilterTableModel();

		initComponents();

		// This cast holds because initComponents always creates currentFilterPanel as a
		// RenratorJTablePanel. initData uses this reference, so it must run afterwards.
		castIslandTablePanel = (RenratorJTablePanel) this.currentFilterPanel;
		castIslandTablePanel.setColumnWidthAndTooltips();
		castIslandTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		initData();

		// Starts disabled; while powerCoverageConfig is still null, any enable request would be
		// turned into false anyway.
		this.enableDisableIslandSetting(false);
	}

	private void initComponents() {

		apIslandCheckBox = new JCheckBox();
		jPanel1 = new JPanel();
		currentFilterPanel = new RenratorJTablePanel(apCoverageFilterTableModel);

		setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("AP_View_Filter")));
		setMaximumSize(new java.awt.Dimension(133, 63));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		apIslandCheckBox.setText(ControllerGuiUtils.getBundleString("Enable_Island_Filter:"));
		apIslandCheckBox.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				apIslandCheckBoxItemStateChanged(evt);
			}
		});
		add(apIslandCheckBox);

		jPanel1.setLayout(new java.awt.BorderLayout());

		currentFilterPanel.setMaximumSize(new java.awt.Dimension(133, 63));
		currentFilterPanel.setPreferredSize(new java.awt.Dimension(133, 63));
		jPanel1.add(currentFilterPanel, java.awt.BorderLayout.CENTER);

		add(jPanel1);
	}

	private void apIslandCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {

		boolean flag = this.apIslandCheckBox.isSelected();
		this.enableDisableIslandSetting(flag);

		// Each call fetches the current graph panel from the node's ApTpcView, so the result
		// follows whichever panel is showing.
		CoverageGraphPanel currentCoverageGraphPanel = ApTpcView.getNewInstance(ctrlNode).getCurrentGraphPanel();

		if (currentCoverageGraphPanel != null) {
			if (flag) {
				currentCoverageGraphPanel.setShowIslandFilter(true);
			} else {
				currentCoverageGraphPanel.setShowIslandFilter(false);
			}
		} else {
			// Unticking the box here fires this handler again with false, which disables the
			// table. That second clear changes no state, so the loop stops.
			this.clearApCoverageFilterInfo();
		}
	}

	private void initData() {

		JTable existingTable = this.castIslandTablePanel.getTable();
		this.castIslandTablePanel.setCellRendering(false);

		// The column is found by its localized header, so the table model's header text must match
		// this bundle string.
		TableColumn existingTableColumn = existingTable
				.getColumn(ControllerGuiUtils.getBundleString("Show"));
		existingTableColumn.setCellEditor(new ShowCellEditor());
		existingTableColumn.setCellRenderer(new CheckBoxRenderer());
	}

	public void clearApCoverageFilterInfo() {

		this.apIslandCheckBox.setSelected(false);
		// An empty id list and a null config leave the table with no rows.
		this.apCoverageFilterTableModel.updateData(new ArrayList<Integer>(), null);
		this.apCoverageFilterTableModel.fireTableDataChanged();
	}

	public void clearIslandFilterSelection() {

		for (int i = 0; i < this.apCoverageFilterTableModel.getRowCount(); i++) {
			// Column 1 holds the Show flag, the same column the editor and renderer read.
			this.apCoverageFilterTableModel.setValueAt(false, i, 1);
		}
	}

	public void initApCoverageFilterInfo(PowerCoverageConfig powerCoverageConfig) {
		// Only stores the config; the table changes only on the next updateApFilterTable or
		// enable.
		this.powerCoverageConfig = powerCoverageConfig;
	}

	/**
	 * Writes the new flag straight into the model from actionPerformed, then ends editing so the
	 * renderer redraws from the model.
	 */
	class ShowCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

		JCheckBox checkBox;
		String value = null;

		protected static final String SHOW = "Show";

		public ShowCellEditor() {

			super();

			this.checkBox = new JCheckBox();
			this.checkBox.setActionCommand(SHOW);
			this.checkBox.addActionListener(this);
			this.checkBox.setBorderPainted(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (SHOW.equals(e.getActionCommand())) {

				int selected = castIslandTablePanel.getTable().getSelectedRow();
				// Get the index value of model from sorted JTable
				selected = castIslandTablePanel.getSorter().modelIndex(selected);
				boolean flag = !(Boolean) apCoverageFilterTableModel.getValueAt(selected, 1);

				apCoverageFilterTableModel.setValueAt(flag, selected, 1);

				CoverageGraphPanel currentCoverageGraphPanel = ApTpcView
						.getNewInstance(ctrlNode).getCurrentGraphPanel();

				if (currentCoverageGraphPanel != null) {
					currentCoverageGraphPanel.repaint();
				}

				fireEditingStopped();
			}
		}

		@Override
		public Object getCellEditorValue() {
			return null;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// The same check box serves every row, and its state is not set from value; a click
			// flips whatever the model currently holds.
			return this.checkBox;
		}
	}

	class CheckBoxRenderer extends JCheckBox implements
			TableCellRenderer {

		public CheckBoxRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			setBorder(null);

			// Reads the model through the sorter's row mapping instead of using the value
			// argument.
			Boolean flag = (Boolean) apCoverageFilterTableModel.getValueAt(
					castIslandTablePanel.getSorter().modelIndex(row), 1);
			setSelected(flag);

			return this;
		}
	}

	public void updateApFilterTable() {

		// Island ids are kept once each, in the order first seen; for example, spheres with ids 2,
		// 5, 2 give [2, 5].
		ArrayList<Integer> islandList = new ArrayList<Integer>();

		CoverageGraphPanel currentCoverageGraphPanel = ApTpcView.getNewInstance(ctrlNode).getCurrentGraphPanel();

		if (currentCoverageGraphPanel != null) {

			// Replaces any config stored by initApCoverageFilterInfo with the one from the panel
			// now showing.
			this.powerCoverageConfig = currentCoverageGraphPanel.getCoverageConfig();

			ApCGDResult apCGDResult = null;

			if (this.powerCoverageConfig != null) {
				apCGDResult = powerCoverageConfig.getApCGDResult();
			}

			if (apCGDResult != null) {

				ArrayList<ApSphereInfo> apSphereInfoArry = apCGDResult.getApSphereInfoList();

				Iterator<ApSphereInfo> iterator = apSphereInfoArry.iterator();

				while (iterator.hasNext()) {

					ApSphereInfo apSphereInfo = iterator.next();

					int islandId = apSphereInfo.getIslandId();

					if (!islandList.contains(islandId))
						islandList.add(islandId);
				}
			}

			// If there is no result, the empty list still goes in, which clears the table's rows.
			this.apCoverageFilterTableModel.updateData(islandList,
					this.powerCoverageConfig);
			this.apCoverageFilterTableModel.fireTableDataChanged();
		}
	}

	private void enableDisableIslandSetting(boolean flag) {

		ApCGDResult apCGDResult = null;

		if (this.powerCoverageConfig != null) {
			apCGDResult = powerCoverageConfig.getApCGDResult();
		}

		// An enable request is turned down when there is no coverage result; for example, ticking
		// the box before any result exists leaves the table disabled.
		if (flag && apCGDResult == null)
			flag = false;

		// The true path refreshes the table and enables the table panel.
		if (flag) {
			this.updateApFilterTable();
			this.currentFilterPanel.setEnabled(true);
		} else {
			this.currentFilterPanel.setEnabled(false);
		}
	}
}
