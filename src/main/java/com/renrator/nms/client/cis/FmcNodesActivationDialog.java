/*
 * Shows the nodes that are ready for activation in a table and builds an activation request from
 * the rows. refresh pulls the ready list from the FmcNodesUpgradeDialog singleton, turns each
 * CisUpgradeInfo into a table entry, carries over the activate-later choice of any equal entry
 * already in the model, and replaces the model's rows. The header of column 2 is a check box.
 * Toggling it writes the new state into column 2 of every model row. getActivateRequestArray then
 * reads the model rows and adds one CisUpgradeInfo for each row whose upgrade flag is set.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeRequest;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FmcNodesActivationDialog extends JPanel {
	private JPanel designPanel;
	private JPanel tablePanel;

	/**
	 * Built at field initialisation so that it already exists when initComponents hands it to the
	 * table panel. It starts with no rows and is shared by the table, the header renderer and
	 * request building.
	 */
	private FmcNodesUpgradeTableModel imageActivationTableModel = new FmcNodesUpgradeTableModel(new FmcNodesUpgradeTableEntry[0], (byte) 2);
	private RenratorJTablePanel castActivationPanel;
	private SortedListModel meshIdListModel = new SortedListModel();
	private ArrayList<CisUpgradeInfo> results;

	public FmcNodesActivationDialog() {
		initComponents();

		// Valid only after initComponents, which creates tablePanel as a RenratorJTablePanel.
		castActivationPanel = (RenratorJTablePanel) tablePanel;

		castActivationPanel.setColumnWidthAndTooltips();
		JTable table = castActivationPanel.getTable();
		// Index 2 is taken from the column model as built at construction, so the check box header
		// is tied to that position.
		TableColumn activateColumn = table.getColumnModel().getColumn(2);
		ActivateColumnHeaderRenderer renderer = new ActivateColumnHeaderRenderer();
		// The check box replaces the default header renderer, so it must show the column name
		// itself as its text.
		renderer.setText(table.getColumnName(2));
		activateColumn.setHeaderRenderer(renderer);

	}

	public void refresh() {
		// Replaces the whole list on every call; convertToActivateTableEntry reads this field, so
		// it must be assigned first.
		results = FmcNodesUpgradeDialog.getInstance().getRdyForActnList();
		FmcNodesUpgradeTableEntry[] fullList = convertToActivateTableEntry();
		imageActivationTableModel.updateTable(fullList);
	}

	private void initComponents() {

		designPanel = new JPanel();
		// Created as a RenratorJTablePanel so the cast in the constructor succeeds.
		tablePanel = new RenratorJTablePanel(imageActivationTableModel, true, false);

		setLayout(new BorderLayout());

		designPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		designPanel.setLayout(new BorderLayout(0, 10));
		designPanel.add(tablePanel, BorderLayout.CENTER);
		add(designPanel, BorderLayout.CENTER);
	}

	/**
	 * Builds one entry per result, in list order, and scans the current model rows for an equal
	 * entry, using whatever equals compares. For example, if the model holds node A with
	 * activate-later true and the results hold A and B, the new A gets true and B keeps the
	 * constructor default of false.
	 */
	private FmcNodesUpgradeTableEntry[] convertToActivateTableEntry() {
		ArrayList<FmcNodesUpgradeTableEntry> nodeList = new ArrayList<FmcNodesUpgradeTableEntry>();
		for (CisUpgradeInfo result : results) {
			FmcNodesUpgradeTableEntry entry = new FmcNodesUpgradeTableEntry(result.getNodeIp(), result.toString(), result.getSerialNumber());
			// Every entry gets node type 1, and getActivateRequestArray copies it into each
			// request item.
			entry.setNodeType((byte) 1);
			// keep the "activate later" choice of entries already shown in the table
			if (imageActivationTableModel != null) {
				for (int j = 0; j < imageActivationTableModel.getRowCount(); j++) {
					FmcNodesUpgradeTableEntry tableEntry = imageActivationTableModel.getFmcDataModel()[j];
					if (tableEntry != null && tableEntry.equals(entry)) {
						entry.setActivateLater(tableEntry.isActivateLater());
						break;
					}
				}
			}
			nodeList.add(entry);
		}
		return nodeList.toArray(new FmcNodesUpgradeTableEntry[0]);
	}

	/**
	 * Uses the selected CIS node's ids and keeps only the rows whose upgrade flag is set. For
	 * example, rows with flags true, false, true and activate-later true and false on the two
	 * flagged rows give two items, with activate image 1 and 0. An exception in the loop is
	 * printed, and the request is returned with the items added so far.
	 */
	public FmcNodesUpgradeRequest getActivateRequestArray() {
		FmcNodesUpgradeTableEntry[] tableEntries = imageActivationTableModel.getFmcDataModel();
		FmcNodesUpgradeRequest activationRequest = new FmcNodesUpgradeRequest(FmcNodesUpgradeDialog.getInstance().getSelectedCisNode().getCUniqueId(),FmcNodesUpgradeDialog.getInstance().getSelectedCisNode().getCisId());
		try {
			for (int i = 0; i < tableEntries.length; i++) {
				boolean isActivate = tableEntries[i].getUpgradeFlag();
				if (isActivate) {
					CisUpgradeInfo upgInfo = new CisUpgradeInfo(tableEntries[i].getSerialNumber(), tableEntries[i].getNodeType());
					upgInfo.setActivateImage(tableEntries[i].isActivateLater() ? (byte) 1 : (byte) 0);
					activationRequest.getCisUpgradeList().add(upgInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activationRequest;
	}

	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new FmcNodesActivationDialog().setVisible(true);
			}
		});
	}

	/**
	 * Acts as the header cell component and as its own mouse and item listener. It registers
	 * itself lazily the first time the header paints it.
	 */
	private class ActivateColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener {

		/**
		 * Set by a press and consumed by the next click, so a click is acted on only after a press
		 * that the header saw.
		 */
		private boolean mousePressed = false;

		public ActivateColumnHeaderRenderer() {
			super();
			setSelected(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (table != null) {
				JTableHeader header = table.getTableHeader();
				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					// Rendering runs on every header repaint, so this check stops the same
					// listener from being added again each time.
					if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
						header.addMouseListener(this);
					}
				}
				if (!Arrays.asList(getItemListeners()).contains(this)) {
					// Added here rather than in the constructor, so the initial setSelected(true)
					// fires no event and leaves the rows unchanged.
					addItemListener(this);
				}
			}
			return this;
		}

		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() instanceof AbstractButton == false)
				return;
			boolean state = (e.getStateChange() == ItemEvent.SELECTED);

			// Uses model column 2 and covers every row, including rows the view may not show.
			for (int i = 0; i < imageActivationTableModel.getRowCount(); i++) {
				imageActivationTableModel.setValueAt(state, i, 2);
			}

		}

		public void mouseClicked(MouseEvent e) {
			if (mousePressed) {
				mousePressed = false;
				JTableHeader header = ((JTableHeader) e.getSource());
				JTable tableView = header.getTable();
				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();

				// doClick toggles the box and fires itemStateChanged, which then rewrites every
				// row.
				if (viewColumn == 2 && e.getClickCount() == 1 && column != -1) {
					doClick();
				}
			}
			((JTableHeader) e.getSource()).repaint();

		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		/**
		 * A press anywhere on the header arms the next click.
		 */
		public void mousePressed(MouseEvent e) {
			mousePressed = true;
		}
	}

}
