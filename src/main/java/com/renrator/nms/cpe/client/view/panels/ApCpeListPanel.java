/*
 * Lists the CPEs of one AP in an auto-refreshing table that wraps an ApCpeListTableModel in a
 * RenratorJTablePanel. The constructor must create the model before initComponents wraps it, and
 * must run initComponents before the cast and the table setup. Two inner classes supply a Remove
 * button renderer and a button cell editor.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.cpe.client.model.ApCpeListTableModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ApCpeListPanel extends JPanel {
	private JPanel displayPanel;
	private RenratorJTablePanel apCpeListJTablePanel;
	private ApCpeListTableModel apCpeListTableModel;
	private ApNode panelNode;

	public ApCpeListPanel(ApNode apNode) {
		panelNode = apNode;
		apCpeListTableModel = new ApCpeListTableModel(panelNode);
		initComponents();
		// The cast holds because initComponents builds displayPanel as a RenratorJTablePanel, so
		// initComponents must run first.
		apCpeListJTablePanel = (RenratorJTablePanel) displayPanel;
		apCpeListJTablePanel.setColumnWidthAndTooltips();
		apCpeListJTablePanel.setAutoRefresh(true);
		// Mode 1 is ListSelectionModel.SINGLE_INTERVAL_SELECTION, so users can select one
		// contiguous block of rows.
		apCpeListJTablePanel.getTable().setSelectionMode(1);
		initData();
	}

	private void initComponents() {
		displayPanel = new RenratorJTablePanel(apCpeListTableModel);
		setLayout(new BorderLayout());
		add(displayPanel, BorderLayout.CENTER);

	}

	private void initData() {

	}

	/**
	 * Draws every cell as a borderless button labelled Remove, whatever the cell value is.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			setBorder(null);
			setText("Remove");
			return this;
		}
	}

	/**
	 * Editing a cell shows the button and records the cell value, which must be a String. A click
	 * ends editing at once, and the editor reports null as its value.
	 */
	class ApCpeRemoveCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {

		JButton button;
		protected static final String VIEW = "View";
		String value = null;

		public ApCpeRemoveCellEditor() {
			button = new JButton();
			button.setActionCommand(VIEW);
			button.addActionListener(this);
			button.setBorderPainted(false);

		}

		public Object getCellEditorValue() {

			return null;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			this.value = (String) value;

			return button;
		}

		public void actionPerformed(ActionEvent e) {
			if (VIEW.equals(e.getActionCommand())) {
				fireEditingStopped();
			}
		}

		/**
		 * Paints both the enclosing ApCpeListPanel and the button red, and returns the button.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSeleted, boolean focus, int row, int col) {
			Color c = (Color) value;
			ApCpeListPanel.this.setBackground(Color.red);
			button.setBackground(Color.red);
			return button;
		}

	}

}
