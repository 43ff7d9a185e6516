/*
 * Shows one controller's DHCP server groups in a sortable table, with buttons to add, edit and
 * remove a group. Each button opens a modal ConfigDialog around a group panel and, once it closes,
 * asks DhcpGroupsTableModel to reload, so the table reflects what the dialog changed. A selection
 * listener keeps the edit and remove buttons enabled only while a row is selected. dispose
 * releases the table panel.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.model.DhcpGroupsTableModel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowDhcpGroupsPanel extends JPanel implements Disposable {
	private JButton addButton;
	private JButton editButton;
	private JPanel groupsPanel;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JButton removeButton;
	/**
	 * Controller whose groups are listed; it is passed to each dialog's panel.
	 */
	private ControllerNode panelController;
	private RenratorJTablePanel castGroupsTablePanel;
	private DhcpGroupsTableModel dhcpGroupsTableModel;

	/**
	 * Creates new form ShowDhcpGroupsPanel
	 */
	public ShowDhcpGroupsPanel(ControllerNode controller) {
		panelController = controller;

		// The model must exist before initComponents hands it to the table panel.
		dhcpGroupsTableModel = new DhcpGroupsTableModel(controller);

		// Order matters: configureTable needs the panel that initComponents creates, and the
		// button check needs the cast panel from configureTable. No row is selected at start, so
		// both buttons begin disabled.
		initComponents();
		configureTable();
		initData();
		enableDisableRemoveEditButton();
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	private void initComponents() {
		groupsPanel = new RenratorJTablePanel(dhcpGroupsTableModel);
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		addButton = new JButton();
		editButton = new JButton();
		removeButton = new JButton();

		setLayout(new BorderLayout());

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		groupsPanel.setPreferredSize(new Dimension(500, 250));
		add(groupsPanel, BorderLayout.CENTER);

		jLabel1.setText("DHCP Server Settings"); // NOI18N
		add(jLabel1, BorderLayout.NORTH);

		add(jPanel1, BorderLayout.SOUTH);

		jPanel2.setLayout(new BorderLayout());

		// A single-column grid stacks the three buttons at equal width, and jPanel2 holds the
		// stack at the bottom of the east side.
		jPanel3.setLayout(new GridLayout(0, 1));

		addButton.setText("Add New Group...");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		jPanel3.add(addButton);

		editButton.setText("Edit Group...");
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});
		jPanel3.add(editButton);

		removeButton.setText("Remove Group");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		jPanel3.add(removeButton);

		jPanel2.add(jPanel3, BorderLayout.SOUTH);

		add(jPanel2, BorderLayout.EAST);

	}

	/**
	 * The button is enabled only with a row selected. The view row is converted through the sorter
	 * because sorting can reorder rows; after a sort, view row 0 may be model row 2, and reading
	 * model row 0 would name the wrong group.
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {
		// retrieve group to remove
		int selectedIndex = castGroupsTablePanel.getTable()
				.getSelectedRow();
		int modelIndex = castGroupsTablePanel.getSorter().modelIndex(
				selectedIndex);
		String groupName = dhcpGroupsTableModel.getGroupNameAtRow(modelIndex);

		// delete dialog
		ConfigDialog cd = new ConfigDialog(Utils.getFrame(this), true,
				"Delete DHCP Server Group", new RemoveDhcpGroupPanel(
						panelController, groupName), null, "Confirm Delete");

		// The dialog is modal, so the reload runs after it closes, whether or not the delete was
		// confirmed.
		cd.setVisible(true);

		// rebuild list
		dhcpGroupsTableModel.updateData();
	}

	/**
	 * Uses the same view-to-model row conversion as removal before opening the edit dialog.
	 */
	private void editButtonActionPerformed(ActionEvent evt) {
		// retrieve group to edit
		int selectedIndex = castGroupsTablePanel.getTable()
				.getSelectedRow();
		int modelIndex = castGroupsTablePanel.getSorter().modelIndex(
				selectedIndex);
		String groupName = dhcpGroupsTableModel.getGroupNameAtRow(modelIndex);

		// edit dialog
		ConfigDialog cd = new ConfigDialog(Utils.getFrame(this), true,
				"Edit DHCP Server Group", new DhcpGroupConfigPanel(
						panelController, groupName), null);

		cd.setVisible(true);

		// rebuild list
		dhcpGroupsTableModel.updateData();
	}

	private void addButtonActionPerformed(ActionEvent evt) {
		// new group dialog
		ConfigDialog cd = new ConfigDialog(Utils.getFrame(this), true,
				"New DHCP Server Group", new DhcpGroupConfigPanel(
						panelController, null), null);

		cd.setVisible(true);
		dhcpGroupsTableModel.updateData();
	}

	/**
	 * Relies on castGroupsTablePanel, which configureTable sets during construction.
	 */
	public void dispose() {
		castGroupsTablePanel.dispose();
	}

	public void initData() {

	}

	private void configureTable() {
		castGroupsTablePanel = (RenratorJTablePanel) groupsPanel;
		castGroupsTablePanel.setColumnWidthAndTooltips();

		SelectionListener listener = new SelectionListener(
				castGroupsTablePanel);
		castGroupsTablePanel.getTable().getSelectionModel()
				.addListSelectionListener(listener);

	}
	
	/**
	 * Holds the table panel so it can ask whether a selection came from the panel's own
	 * auto-selection, and calls back into the outer panel's button update.
	 */
	class SelectionListener implements ListSelectionListener {
		RenratorJTablePanel tablePanel;
		JTable table;

		SelectionListener(RenratorJTablePanel tablePnl) {
			tablePanel = tablePnl;
			table = tablePnl.getTable();
		}

		public void valueChanged(ListSelectionEvent e) {

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			int first = e.getFirstIndex();
			int last = e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();

			// Update the buttons only once the selection has settled and was made by the user.
			boolean autoSelecting = tablePanel.isAutoSelecting();
			if (isAdjusting==true || autoSelecting==true) {
			} else {
				enableDisableRemoveEditButton();
			}
		}
	}

	/**
	 * Edit and remove act on the selected row, so they share one rule: both are enabled when at
	 * least one row is selected.
	 */
	private void enableDisableRemoveEditButton() {
		if (castGroupsTablePanel.getTable().getSelectedRowCount() < 1) {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		} else {
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
		}
	}

	/**
	 * Runs the panel on its own in a StatusDialog with a null controller.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new StatusDialog(new JFrame(), true, "DHCP Group",
						new ShowDhcpGroupsPanel(null)).setVisible(true);
			}
		});
	}

}
