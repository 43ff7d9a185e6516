/*
 * Shows RADIUS client configurations in an auto-refreshing table, with Add, Delete and Edit
 * buttons below it. Add and Edit each open a ConfigDialog holding an AcsRadiusClientPanel, empty
 * for Add and filled with the selected row's config for Edit, and then reload the table. Delete
 * removes the selected row's client by username through RenratorNMS. The constructor stores itself
 * in a static field, so the static updateTable and getInstance act on the most recently
 * constructed panel and need one to exist. The nested severity renderer, the filter cell editor,
 * the button renderer and main work with fault and filter displays rather than the client table.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.FilterTableModel;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.model.FwcsRadiusClientTableModel;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * RadiusClient Panel
 * 
 */
public class FwcsRadiusClientPanel extends JPanel {

	FwcsRadiusPerClientConfig radiusConfig;
	/**
	 * Set at the end of each constructor call, so the most recently built panel replaces any
	 * earlier one.
	 */
	private static FwcsRadiusClientPanel staticPanel;
	private ControllerFaultLogCollection faults;
	private int currentCtrlId;

	/**
	 * Sets the display title and initializes the panel's components
	 * 
	 * @param title
	 *            Display title
	 */
	public FwcsRadiusClientPanel(String title) {

		this.title = title;
		// The model is created first; the table panel is built after initComponents, because
		// clientConfigTablePanel must already exist to receive it.
		clientConfigTableModel = new FwcsRadiusClientTableModel();

		initComponents();
		clientConfigTable = new RenratorJTablePanel(clientConfigTableModel,
				true, false);

		// refresh the panel's data
		clientConfigTable.setAutoRefresh(true);
		clientConfigTablePanel.add(clientConfigTable);

		initData();
		// Assigned last, so a static updateTable call sees a fully built panel.
		staticPanel = this;

	}

	private void initComponents() {

		jPanel5 = new JPanel();
		jPanel2 = new JPanel();

		jPanel4 = new JPanel();

		addClientButton = new JButton();
		deleteClientButton = new JButton();
		editClientButton = new JButton();
		jPanel6 = new JPanel();
		clientConfigTablePanel = new JPanel();

		setLayout(new BorderLayout());

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel5.setLayout(new BorderLayout());

		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
		jPanel2.setBorder(BorderFactory.createTitledBorder(Utils
				.getBundleString("Display_Options")));

		addClientButton.setText("Add ");
		addClientButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addClientButtonActionPerformed(evt);
			}
		});

		jPanel4.add(addClientButton);

		deleteClientButton.setText("Delete");
		deleteClientButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteClientButtonActionPerformed(evt);
			}
		});

		jPanel4.add(deleteClientButton);

		editClientButton.setText("Edit");
		editClientButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editClientButtonActionPerformed(evt);
			}
		});

		jPanel4.add(editClientButton);

		jPanel2.add(jPanel4);

		jPanel5.add(jPanel2, BorderLayout.CENTER);
		jPanel5.add(jPanel6, BorderLayout.EAST);

		add(jPanel5, BorderLayout.SOUTH);

		add(clientConfigTablePanel, BorderLayout.CENTER);
	}

	private void deleteClientButtonActionPerformed(ActionEvent evt) {
		// The selected view row index is passed straight to the model to find the config.
		int row = clientConfigTable.getTable().getSelectedRow();
		radiusConfig = clientConfigTableModel.getRadiusClientAtRow(row);
		// The client is deleted from the remote store by its username, and then the table is
		// reloaded.
		RenratorNMS.delFwcsClientFromRemoteDB(radiusConfig.getUsername());
		updateTable();
	}

	private void addClientButtonActionPerformed(ActionEvent evt) {
		Frame topFrame = NmsView.getInstance();
		// Passing no config gives the editor an empty form; the table is reloaded after setVisible
		// returns.
		new ConfigDialog(topFrame, true, "Add Client",
				new AcsRadiusClientPanel(), null).setVisible(true);
		updateTable();
	}

	private void editClientButtonActionPerformed(ActionEvent evt) {
		int row = clientConfigTable.getTable().getSelectedRow();
		radiusConfig = clientConfigTableModel.getRadiusClientAtRow(row);
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, "Add Client",
				new AcsRadiusClientPanel(radiusConfig), null).setVisible(true);
		updateTable();
	}

	/**
	 * Updates the table's contents
	 */
	public static void updateTable() {
		// Reloads the client list and then announces that all rows changed so the JTable redraws.
		// This throws NullPointerException if no panel has been constructed yet.
		staticPanel.clientConfigTableModel.updateRadiusClientList();
		staticPanel.clientConfigTableModel.fireTableDataChanged();
	}

	/**
	 * Returns the reference to this panel
	 * 
	 * @return Panel reference
	 */
	public static FwcsRadiusClientPanel getInstance() {

		return staticPanel;
	}

	// Renderer for the severity column
	class SeverityRenderer extends DefaultTableCellRenderer {
		ImageIcon criticalIcon = new ImageIcon(ImageCollectionManager
				.getImage(65));
		ImageIcon majorIcon = new ImageIcon(ImageCollectionManager
				.getImage(66));
		ImageIcon minorIcon = new ImageIcon(ImageCollectionManager
				.getImage(67));
		ImageIcon infoIcon = new ImageIcon(ImageCollectionManager
				.getImage(68));

		// Align the label text on the left
		public SeverityRenderer() {
			setHorizontalAlignment(JLabel.LEFT);
		}

		@Override
		public void setValue(Object value) {

			// The value must be an Integer within the bounds of fieldNames, or the cast or the
			// array lookup throws.
			int severity = ((Integer) value).intValue();
			setText(ControllerFaultStruct.fieldNames[severity]);
			// set the image
			switch (severity) {
			case 1:
				setIcon(criticalIcon);
				break;
			case 2:
				setIcon(majorIcon);
				break;
			case 3:
				setIcon(minorIcon);
				break;
			default:
				setIcon(infoIcon);
				break;
			}
		}

	}

	private void initData() {
	}

	// Shows a ControllerFaultLogPanel in a status dialog
	public static void main(String[] args) {

		// The dialog is built on the event dispatch thread. It shows a ControllerFaultLogPanel for
		// mesh 0 under the bundle's "Faults" title.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				int meshId = 0;
				String title = Utils.getBundleString("Faults");
				new StatusDialog(new JFrame(), true, title,
						new ControllerFaultLogPanel(title, meshId))
						.setVisible(true);
			}
		});

	}

	private JPanel jPanel5;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JButton addClientButton;
	private JButton deleteClientButton;
	private JButton editClientButton;
	private JPanel clientConfigTablePanel;
	private FwcsRadiusClientTableModel clientConfigTableModel;
	private RenratorJTablePanel clientConfigTable;
	private JPanel jPanel6;

	/**
	 * The constructor replaces this default with the title it is given.
	 */
	private String title = "Controller Faults Log";
	private FilterTableModel filterModel;
	private RenratorJTablePanel filterPanel;
	private FilterCollection filterCollection;

	// This class defines an editor for the filter table's delete column
	class FilterCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {

		JButton button; // The delete button
		String value = null; // value of the edited cell
		protected static final String DELETE = "Remove"; // action command of
															// the delete
															// button

		// Constructor
		public FilterCellEditor() {
			button = new JButton();
			// actionPerformed checks this command, so only this button's clicks trigger the
			// delete.
			button.setActionCommand(DELETE);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		// Method implemented from the ActionListener interface
		// Identifies clicks of the delete button and removes the corresponding
		// filter from the collection
		public void actionPerformed(ActionEvent e) {
			if (DELETE.equals(e.getActionCommand())) {
				System.out.println("Filter Deleted");

				// get the selected filter from the table
				int selected = filterPanel.getTable().getSelectedRow();
				selected = filterPanel.getSorter().modelIndex(selected);
				String selectedItem = filterModel.getValueAt(selected, 1)
						.toString();

				// remove it
				filterCollection.remove(selectedItem);

				// refresh the table
				updateTable();

				fireEditingStopped();
			}
		}

		// The editor value is not used
		public Object getCellEditorValue() {
			// Deleting is done in actionPerformed, so there is no edited value to hand back.
			return null;
		}

		// Returns a button for the cell
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Remembers the cell value and returns the same shared button for every cell.
			this.value = (String) value;
			return button;
		}

		// Returns the delete button with a red background; also sets the
		// panel's background to red
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSeleted, boolean focus, int row, int col) {
			Color c = (Color) value;
			setBackground(Color.red);
			// The editor and its button both get a red background, whatever the value.
			button.setBackground(Color.red);
			return button;
		}
	}

	// Cell renderer for the delete column (maps to a JButton)
	// The delete button is always labeled Remove
	class ButtonRenderer extends JButton implements TableCellRenderer {
		// Table cell renderer
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Every cell in the column is drawn as a borderless button labelled with DELETE,
			// "Remove", regardless of its value.
			setBorder(null);
			setText(FilterCellEditor.DELETE);
			return this;
		}
	}
}
