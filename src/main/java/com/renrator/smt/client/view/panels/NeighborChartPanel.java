/*
 * Shows, in its own window, RSSI charts for a target node and for neighbor nodes the user picks.
 * The left side holds the target's text labels, its RSSI chart with current, minimum and maximum
 * values, and a table of the other neighbors. The right side stacks one RSSIPanel for each
 * neighbor added with the Add button. Callers feed the window through the two updateGUI methods:
 * target data redraws the target chart, and a neighbor collection refreshes the table and then
 * only the charts already added. Each added chart carries a popup Delete item that removes it
 * again.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.common.gui.i18n.FtI18nBase;
import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtConfigInfo;
import com.renrator.smt.common.FtSmtNeighborNodeCollection;
import com.renrator.smt.common.FtSmtNodeInfo;
import com.renrator.smt.common.FtSmtTargetInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartPanel;

/**
 * The frame itself is the ActionListener for the Add button and for every Delete menu item, and
 * actionPerformed tells them apart by source type.
 */
public class NeighborChartPanel extends JFrame implements ActionListener {

	private OperationPanel operationPanel;
	private NeighborNodeTable neighborNodeTable;

	private RSSIPanel targetRSSIPanel;
	private JLabel serialNumberLabel;
	private JLabel nameLabel;
	private JLabel rssiLabel;
	private JLabel modulationLabel;
	private JLabel locationLabel;

	/**
	 * current, minimum and maximum show the target's RSSI readings as set by
	 * updateGUI(FtSmtTargetInfo); current is drawn in red.
	 */
	private JLabel current;
	private JLabel minimum;
	private JLabel maximum;

	private JButton addButton;
	/**
	 * Right-hand column of neighbor charts; getRSSIPanel casts each child to RSSIPanel, so only
	 * RSSIPanel instances may be added here.
	 */
	private JPanel neighborChartPanel;

	/**
	 * Column 0 must stay the serial number, because selection restore, the Add action and target
	 * filtering all read serial numbers from column 0.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("RSSI"), Utils.getBundleString("Modulation"),
			Utils.getBundleString("Status"), Utils.getBundleString("Type"),
			Utils.getBundleString("Name"), Utils.getBundleString("Location"),
			Utils.getBundleString("GPS") };

	/**
	 * One width per entry of COLUMN_NAMES, in the same order.
	 */
	private static final int[] COLUMN_WIDTHS = new int[] { 160, 40, 80, 50,
			110, 160, 160, 220 };

	public static final int FRAME_WIDTH = 900;
	public static final int FRAME_HEIGHT = 600;
	public static final int RSSI_PANEL_WIDTH = 450;
	public static final int RSSI_PANEL_HEIGHT = 200;

	/**
	 * Built with the OperationPanel whose selected radio decides which radio's RSSI is drawn on
	 * the neighbor charts.
	 */
	NeighborChartPanel(OperationPanel parentPanel) {

		super(Utils.getBundleString("Neighbor_Charts"));

		this.operationPanel = parentPanel;

		JPanel contentPanel = (JPanel) this.getContentPane();

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(420);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);

		// The left panel must be built before any setter is called, since it creates every label,
		// the target chart, the table and the Add button that they use.
		splitPane.add(createLeftPanel());

		JScrollPane scrollPane = new JScrollPane(createRightPanel());
		splitPane.add(scrollPane);
		contentPanel.add(splitPane, BorderLayout.CENTER);

		// Closing only hides the window, so the same frame, with its added charts and labels,
		// comes back when it is shown again.
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent arg0) {
				setVisible(false);
			}
		});

		setPreferredSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
		pack();
	}

	private JPanel createLeftPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.setPreferredSize(new Dimension(450, FRAME_HEIGHT));

		JPanel targetPanel = new JPanel();
		targetPanel.setLayout(new BoxLayout(targetPanel, BoxLayout.Y_AXIS));

		targetPanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), Utils.getBundleString("Target_Node")));
		panel.add(targetPanel);

		JPanel seriealPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		seriealPanel.add(new JLabel(FtI18nBase
				.getBundleString("Serial_Number")
				+ ":"));
		serialNumberLabel = new JLabel("");
		seriealPanel.add(serialNumberLabel);
		targetPanel.add(seriealPanel);

		JPanel aRssiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRssiPanel.add(new JLabel(FtI18nBase.getBundleString("RSSI") + ":"));
		rssiLabel = new JLabel("");
		aRssiPanel.add(rssiLabel);
		targetPanel.add(aRssiPanel);

		JPanel modulationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modulationPanel.add(new JLabel(FtI18nBase
				.getBundleString("Modulation")
				+ ":"));
		modulationLabel = new JLabel("");
		modulationPanel.add(modulationLabel);
		targetPanel.add(modulationPanel);

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel(FtI18nBase.getBundleString("Name") + ":"));
		nameLabel = new JLabel("");
		namePanel.add(nameLabel);
		targetPanel.add(namePanel);

		JPanel locationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		locationPanel
				.add(new JLabel(FtI18nBase.getBundleString("Location") + ":"));
		locationLabel = new JLabel("");
		locationPanel.add(locationLabel);
		targetPanel.add(locationPanel);

		targetRSSIPanel = new RSSIPanel();
		panel.add(targetRSSIPanel);

		JPanel valuesPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		JPanel currentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		valuesPanel.add(currentPanel);

		JLabel currentLabel = new JLabel(Utils.getBundleString("Current") + ":");
		currentPanel.add(currentLabel);
		current = new JLabel("");
		current.setForeground(Color.RED);
		currentPanel.add(current);

		JPanel minimumPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		valuesPanel.add(minimumPanel);
		minimumPanel.add(new JLabel(Utils.getBundleString("Min") + ":"));
		minimum = new JLabel("");
		minimumPanel.add(minimum);

		JPanel maximumPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		valuesPanel.add(maximumPanel);
		maximumPanel.add(new JLabel(Utils.getBundleString("Max") + ":"));
		maximum = new JLabel("");
		maximumPanel.add(maximum);

		panel.add(valuesPanel);

		// Passing this frame lets the table enable and disable the Add button as its selection
		// changes.
		neighborNodeTable = new NeighborNodeTable(this);
		neighborNodeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		neighborNodeTable.setAutoCreateRowSorter(true);
		neighborNodeTable.setTableColumnReorderingAllowed(false);
		neighborNodeTable.setTableColumnResizable(false);
		neighborNodeTable
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(neighborNodeTable);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addButton = new JButton(FtI18nBase.getBundleString("Add") + " >>");
		addButton.addActionListener(this);
		// Stays disabled until a table row is selected; NeighborNodeTable.valueChanged toggles it.
		addButton.setEnabled(false);
		buttonPanel.add(addButton);
		panel.add(buttonPanel);

		return panel;
	}

	private JPanel createRightPanel() {

		JPanel panel = new JPanel();

		neighborChartPanel = new JPanel();
		neighborChartPanel.setLayout(new javax.swing.BoxLayout(
				neighborChartPanel, javax.swing.BoxLayout.Y_AXIS));
		panel.add(neighborChartPanel);

		return panel;
	}

	public JPanel getNeighborChartPanel() {
		return neighborChartPanel;
	}

	public JButton getAddButton() {
		return addButton;
	}

	/**
	 * Linear search by serial number over the right-hand column; returns null when no chart was
	 * added for that node, which both the Add check and updateGUI rely on.
	 */
	public RSSIPanel getRSSIPanel(String serialNumber) {

		for (int i = 0; i < neighborChartPanel.getComponentCount(); i++) {
			RSSIPanel rssiPanel = (RSSIPanel) neighborChartPanel
					.getComponent(i);
			if (rssiPanel.getSerialNumber().equals(serialNumber))
				return rssiPanel;
		}
		return null;
	}

	public OperationPanel getOperationPanel() {
		return operationPanel;
	}

	NeighborNodeTable getNeighborNodeTable() {
		return neighborNodeTable;
	}

	public RSSIPanel getTargetRSSIPanel() {
		return targetRSSIPanel;
	}

	public String getTargetSerialNumber() {
		return serialNumberLabel.getText();
	}

	public void setTargetSerialNumber(String text) {
		serialNumberLabel.setText(text);
	}

	public String getTargetName() {
		return nameLabel.getText();
	}

	public void setTargetName(String text) {
		nameLabel.setText(text);
	}

	public String getTargetRSSI() {
		return rssiLabel.getText();
	}

	public void setTargetRSSI(String text) {
		rssiLabel.setText(text);
	}

	public String getTargetModulation() {
		return modulationLabel.getText();
	}

	public void setTargetModulation(String text) {
		modulationLabel.setText(text);
	}

	public String getTargetLocation() {
		return locationLabel.getText();
	}

	public void setTargetLocation(String text) {
		locationLabel.setText(text);
	}

	/**
	 * The result comes from the table's current selection, column 0.
	 */
	public String getNeighborSerialNumber(int index) {
		return (String) neighborNodeTable.getValueAt(neighborNodeTable
				.getSelectedRow(), 0);
	}

	public void setCurrentValue(int value) {
		current.setText(Integer.toString(value));
	}

	/**
	 * Zero is treated as no reading and shows an empty label: 0 gives "" while -65 gives "-65".
	 * The current value has no such rule, so 0 prints as "0".
	 */
	public void setMinimumValue(int value) {
		if (value == 0)
			minimum.setText("");
		else
			minimum.setText(Integer.toString(value));
	}

	public void setMaximumValue(int value) {
		if (value == 0)
			maximum.setText("");
		else
			maximum.setText(Integer.toString(value));
	}

	/**
	 * Clears every added neighbor chart; revalidate and repaint make the emptied column lay out
	 * and redraw at once.
	 */
	public void removeAllNeighborCharts() {
		neighborChartPanel.removeAll();
		neighborChartPanel.revalidate();
		neighborChartPanel.repaint();
	}

	/**
	 * A null serial number counts as not added.
	 */
	private boolean isRSSIPanelAdded(String serialNumber) {
		if (serialNumber == null)
			return false;
		if (getRSSIPanel(serialNumber) == null)
			return false;
		return true;
	}

	/**
	 * Only the target's chart and value labels change here; the target text labels are set through
	 * the separate setters.
	 */
	public void updateGUI(FtSmtTargetInfo ftSmtTargetInfo) {

		setCurrentValue(ftSmtTargetInfo.getCurrentRssi());
		setMinimumValue(ftSmtTargetInfo.getMinRssi());
		setMaximumValue(ftSmtTargetInfo.getMaxRssi());

		// Update the GUI
		getTargetRSSIPanel().updateGUI(ftSmtTargetInfo);
	}

	/**
	 * The null check covers calls made before the table exists.
	 */
	public void updateGUI(FtSmtNeighborNodeCollection ftSmtNeighborNodeCollection) {

		if (neighborNodeTable == null)
			return;

		// Update the table GUI
		neighborNodeTable.updateGUI(ftSmtNeighborNodeCollection);

		FtSmtTargetInfo targetInfo = null;

		// Any selected radio label other than the Radio1 text maps to radio 2.
		String radioStr = operationPanel.getSelectedRadio();
		int radio;
		if (radioStr.equals(Utils.getBundleString("Radio1")))
			radio = 1;
		else
			radio = 2;

		// Update the neighbor charts GUI

		for (int i = 0; i < ftSmtNeighborNodeCollection.size(); i++) {
			FtSmtNodeInfo nodeInfo = ftSmtNeighborNodeCollection.get(i);
			String serialNumber = nodeInfo.getSerialNumber();
			// Nodes without an added chart are skipped, so only the charts the user picked are
			// redrawn.
			RSSIPanel rssiPanel = getRSSIPanel(serialNumber);
			if (rssiPanel == null)
				continue;
			// Use the target RSSI info to update neighbor charts GUI
			targetInfo = new FtSmtTargetInfo(nodeInfo.getSerialNumber(),
					nodeInfo.getRadioRssi(radio), 0, 0,
					nodeInfo.getRssiThreshold(), nodeInfo.getRssiWindow(), "",
					0.0, 0.0);
			rssiPanel.updateGUI(targetInfo);
		}
	}

	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();

		if (source instanceof JButton) {
			if ((JButton) source == addButton) {

				// Reads the serial number from the selected row; the button is only enabled while
				// a row is selected.
				String serialNumber = (String) neighborNodeTable.getValueAt(
						neighborNodeTable.getSelectedRow(), 0);

				// A node gets at most one chart; pressing Add again for the same node does
				// nothing.
				if (isRSSIPanelAdded(serialNumber))
					return;

				RSSIPanel rssiPanel = new RSSIPanel();
				rssiPanel
						.setPreferredSize(new Dimension(RSSI_PANEL_WIDTH, 200));
				rssiPanel.setSerialNumber(serialNumber);

				// The Delete item holds a reference to this chart's panel, so actionPerformed
				// knows which panel to remove.
				JPopupMenu popup = new JPopupMenu();
				RSSIMenuItem menuItem = new RSSIMenuItem(rssiPanel, Utils
						.getBundleString("Delete"));
				menuItem.addActionListener(this);
				popup.add(menuItem);

				ChartPanel rssiThresholdChartPanel = rssiPanel
						.getRSSIThresholdChartPanel().getChartPanel();
				ChartPanel rssiChartPanel = rssiPanel
						.getRSSIThresholdChartPanel().getChartPanel();

				rssiThresholdChartPanel.setPopupMenu(popup);
				rssiChartPanel.setPopupMenu(popup);

				JPanel neighborPanel = getNeighborChartPanel();
				// New charts go to the bottom of the vertical stack; revalidate and repaint show
				// them right away.
				neighborPanel.add(rssiPanel);
				neighborPanel.revalidate();
				neighborPanel.repaint();
			}
		}

		if (source instanceof RSSIMenuItem) {

			RSSIMenuItem menuItem = (RSSIMenuItem) source;
			// Deletion proceeds only while some table row is selected, and it removes the panel
			// stored in the menu item, not the chart of the selected row.
			if (menuItem.getText().equals(Utils.getBundleString("Delete"))
					&& neighborNodeTable.getSelectedRowCount() > 0) {
				RSSIPanel rssiPanel = menuItem.getRSSIPanel();

				if (rssiPanel != null) {
					neighborChartPanel.remove(rssiPanel);
					JPanel neighborPanel = getNeighborChartPanel();
					neighborPanel.revalidate();
					neighborPanel.repaint();
				}
			}
		}
	}

	/**
	 * Menu item that remembers which RSSIPanel it belongs to.
	 */
	class RSSIMenuItem extends JMenuItem {

		private RSSIPanel rssiPanel;

		RSSIMenuItem(RSSIPanel aRSSIPanel, String label) {
			super(label);
			rssiPanel = aRSSIPanel;
		}

		public RSSIPanel getRSSIPanel() {
			return rssiPanel;
		}
	}

	/**
	 * Neighbor table inside this frame; it leaves out the target node and keeps the selection
	 * across refreshes.
	 */
	class NeighborNodeTable extends FtFrozenColumnTable {

		private NeighborChartPanel neighborChartPanel;
		private DefaultTableCellRenderer statusCellRenderer;

		NeighborNodeTable(NeighborChartPanel parentPanel) {

			super(COLUMN_NAMES, COLUMN_WIDTHS, 2);

			neighborChartPanel = parentPanel;

			setAutoCreateRowSorter(true);
			setTableColumnResizable(false);
			setTableColumnReorderingAllowed(false);

			// Status cells get a green icon when the value equals the localised "true" text and a
			// red one for any other string; non-String values leave the icon unchanged. setValue
			// does not call the superclass, so no cell text is set from the value.
			statusCellRenderer = new DefaultTableCellRenderer() {

				private ImageIcon greenIcon = Utils
						.createImageIcon("/images/GreenCircle.gif");

				private ImageIcon redIcon = Utils
						.createImageIcon("/images/RedCircle.gif");

				public void setValue(Object value) {

					if (value instanceof String) {
						if (((String) value).equals(Utils.getBundleString("true")))
							setIcon(greenIcon);
						else
							setIcon(redIcon);
					}
				}
			};
			statusCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);

			TableColumn column = null;

			// Finds the Status column by its header text and gives it the icon renderer.
			for (int i = 0; i < this.getColumnCount(); i++) {
				column = getColumn(i);
				if (((String) column.getHeaderValue()).equals(Utils.getBundleString("Status")))
					column.setCellRenderer(statusCellRenderer);
			}
		}

		/**
		 * Returns the first row whose column 0 equals serialNumber, or -1 when no row matches.
		 */
		public int getRowOfSelectedSerialNumber(String serialNumber) {
			for (int i = 0; i < this.getRowCount(); i++) {
				if (((String) this.getValueAt(i, 0)).equals(serialNumber))
					return i;
			}
			return -1;
		}

		/**
		 * Keeps the Add button enabled exactly while at least one row is selected.
		 */
		public void valueChanged(ListSelectionEvent e) {
			super.valueChanged(e);
			if (this.getSelectedRowCount() > 0)
				neighborChartPanel.getAddButton().setEnabled(true);
			else
				neighborChartPanel.getAddButton().setEnabled(false);

		}

		public void updateGUI(FtSmtNeighborNodeCollection ftSmtNeighborNodeCollection) {

			Object[][] data = null;

			// Here the radio comes from the server's radio selection: 1 uses radio 1, and any
			// other value uses radio 2.
			FtSmtConfigInfo config = SyetemManagementPanel.getServer()
					.getSmtConfigInfo();
			if (SyetemManagementPanel.getServer().getRadioSelection() == 1)
				data = ftSmtNeighborNodeCollection.generateTableModel(1,
						config);
			else
				data = ftSmtNeighborNodeCollection.generateTableModel(2,
						config);

			// With no data the table keeps its current contents.
			if (data == null)
				return;

			Vector<Object[]> tempData = new Vector<Object[]>();

			// Drops the target node from its own neighbor list by comparing column 0 with the
			// target serial label; for example, rows A, B, C with target B leave A, C.
			for (int i = 0; i < data.length; i++) {
				if (!((String) data[i][0]).equals(getTargetSerialNumber()))
					tempData.add(data[i]);
			}

			data = new Object[tempData.size()][];
			for (int i = 0; i < data.length; i++)
				data[i] = tempData.get(i);

			// Preserve the current selected rows
			if (this.getSelectedRowCount() > 0) {

				// Selected serial numbers are saved before setData because row indexes change when
				// the data is replaced. Afterwards each saved serial is looked up again and
				// reselected if it is still present.
				int[] selectedRows = this.getSelectedRows();
				String[] selectedSerialNumbers = new String[selectedRows.length];

				for (int i = 0; i < selectedRows.length; i++)
					selectedSerialNumbers[i] = (String) getValueAt(
							selectedRows[i], 0);

				setData(data);

				// Restore the current selected rows
				for (int i = 0; i < selectedRows.length; i++) {
					int row = getRowOfSelectedSerialNumber(selectedSerialNumbers[i]);
					if (row >= 0)
						changeSelection(row);
				}

			} else {
				setData(data);
			}
		}
	}
}
