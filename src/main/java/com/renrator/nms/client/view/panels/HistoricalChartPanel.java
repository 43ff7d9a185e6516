/*
 * Builds a historical statistics view for one table row. A top bar holds start and end date-time
 * pickers, a Day/Hour/Minute unit choice and a Get Chart button; the centre holds a
 * StatisticsSelectionAndChartPanel, and the bottom holds index navigation controls. The panel is
 * the ActionListener for its buttons and index field, and Get Chart sends series through
 * updateStatisticsChart, which chooses a chart panel from the table's type and the localized chart
 * name. A MouseMotionAction on every chart panel makes mouse movement over one chart trace the
 * same x position on all visible charts.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;

import org.freixas.jcalendar.JCalendarCombo;

/**
 * This class takes care of the processes for chart type
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HistoricalChartPanel extends JPanel implements ActionListener {

	// GUI
	private StatisticsSelectionAndChartPanel statisticsSelectionAndChartPanel;

	private NmsNode nmsNode;
	private FtFrozenColumnTable table;
	private int selectedRow;

	private JCalendarCombo startTimeCB, endTimeCB;

	private JComboBox unitCB;
	private JButton getChartButton;

	private JButton firstButton, previousButton, nextButton, lastButton;
	private JTextField indexField;
	private JLabel totalLabel;

	/**
	 * Constructor
	 *
	 * @param aNmsNode
	 * @param aTable
	 * @param aSelectedRow
	 */
	public HistoricalChartPanel(NmsNode aNmsNode, FtFrozenColumnTable aTable, int aSelectedRow) {
		// Keep the information
		nmsNode = aNmsNode;
		table = aTable;
		selectedRow = aSelectedRow;

		// Set up ToolTip display to avoid 750 ms delay before display
		ToolTipManager.sharedInstance().setInitialDelay(0);

		// The zero delay set above is on the shared ToolTipManager, so it holds for every tooltip
		// in the application, not only for this panel.
		setLayout(new BorderLayout());

		JPanel settingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		add(settingPanel, BorderLayout.NORTH);

		JPanel timeIntervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// settingPanel uses FlowLayout, which places children left to right in add order and takes
		// no notice of the WEST constraint; the interval, unit and button groups therefore appear
		// in that order.
		settingPanel.add(timeIntervalPanel, BorderLayout.WEST);
		timeIntervalPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Utils.getBundleString("Time_Interval")));
		timeIntervalPanel.add(Box.createHorizontalStrut(5));
		timeIntervalPanel.add(new JLabel(Utils.getBundleString("Start_Time")));
		startTimeCB = new JCalendarCombo(JCalendarCombo.DISPLAY_DATETIME, false);
		// Reset hour, minute and second of "now" to get default start
		// time
		Calendar startDate = Calendar.getInstance();
		// HOUR is the 12-hour field, so with MINUTE and SECOND zeroed the default falls at the
		// start of the current AM or PM half of today; milliseconds keep their current value.
		startDate.set(Calendar.HOUR, 0);
		startDate.set(Calendar.MINUTE, 0);
		startDate.set(Calendar.SECOND, 0);
		startTimeCB.setDate(startDate.getTime());
		startTimeCB.setEditable(true);
		timeIntervalPanel.add(startTimeCB);
		timeIntervalPanel.add(Box.createHorizontalStrut(5));
		timeIntervalPanel.add(new JLabel(Utils.getBundleString("End_Time")));
		endTimeCB = new JCalendarCombo(JCalendarCombo.DISPLAY_DATETIME, false);
		// Reset hour, minute and second of "now" to get default finish time
		Calendar endDate = Calendar.getInstance();
		// The end picker gets the same whole-hour value as the start, apart from milliseconds, so
		// by default the interval is essentially empty.
		endDate.set(Calendar.HOUR, 0);
		endDate.set(Calendar.MINUTE, 0);
		endDate.set(Calendar.SECOND, 0);
		endTimeCB.setDate(endDate.getTime());
		endTimeCB.setEditable(true);
		timeIntervalPanel.add(endTimeCB);

		// The items are localized strings, so getSelectedUnit returns bundle text such as the Day
		// string, not a fixed key.
		String[] units = { Utils.getBundleString("Day"), Utils.getBundleString("Hour"), Utils.getBundleString("Minute") };
		JPanel timeUnitPanel = new JPanel();
		timeUnitPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), Utils.getBundleString("Time_Unit")));
		unitCB = new JComboBox(units);
		timeUnitPanel.add(unitCB);
		settingPanel.add(timeUnitPanel);

		getChartButton = new JButton(Utils.getBundleString("Get_Chart"));
		getChartButton.addActionListener(this);
		settingPanel.add(getChartButton);

		// The chart panels must exist at this point because the loop below attaches a listener to
		// each of them.
		statisticsSelectionAndChartPanel = new StatisticsSelectionAndChartPanel(aTable);
		add(statisticsSelectionAndChartPanel, BorderLayout.CENTER);

		// Add mouse motion listener for all statistical dashboards
		StatisticsChartPanel[] statisticsChartPanels = statisticsSelectionAndChartPanel.getStatisticsChartPanels();
		// Each chart panel gets its own listener instance, but every instance acts on all chart
		// panels.
		for (int i = 0; i < statisticsChartPanels.length; i++)
			statisticsChartPanels[i].addMouseMotionListener(new MouseMotionAction());

		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(controlPanel, BorderLayout.SOUTH);

		// The navigation buttons and indexField send their events to actionPerformed, which acts
		// only on check boxes and getChartButton.
		firstButton = new JButton(Utils.createImageIcon("/images/firstButton.jpg"));
		firstButton.addActionListener(this);
		controlPanel.add(firstButton);
		previousButton = new JButton(Utils.createImageIcon("/images/previousButton.jpg"));
		previousButton.addActionListener(this);
		controlPanel.add(previousButton);
		controlPanel.add(new JLabel(Utils.getBundleString("Index")));
		indexField = new JTextField();
		indexField.setColumns(3);
		indexField.addActionListener(this);
		controlPanel.add(indexField);
		controlPanel.add(new JLabel(" " + Utils.getBundleString("of") + " "));
		// totalLabel starts at 100 and is the only store behind getTotalIndex and setTotalIndex.
		totalLabel = new JLabel("100");
		controlPanel.add(totalLabel);
		nextButton = new JButton(Utils.createImageIcon("/images/nextButton.jpg"));
		nextButton.addActionListener(this);
		controlPanel.add(nextButton);
		lastButton = new JButton(Utils.createImageIcon("/images/lastButton.jpg"));
		lastButton.addActionListener(this);
		controlPanel.add(lastButton);
	}

	/**
	 * Get the maximum index
	 *
	 * @return
	 */
	public int getTotalIndex() {
		// Parses the label text, so this works while the text comes from setTotalIndex or the
		// initial 100; any other text would make parseInt throw NumberFormatException.
		return Integer.parseInt(totalLabel.getText());
	}

	/**
	 * Set the maximum index
	 *
	 * @param total
	 */
	public void setTotalIndex(int total) {
		totalLabel.setText(String.valueOf(total));
	}

	/**
	 * Get the statistics selection and chart panel
	 *
	 * @return the statisticsSelectionAndChartPanel
	 */
	public StatisticsSelectionAndChartPanel getStatisticsSelectionAndChartPanel() {
		return statisticsSelectionAndChartPanel;
	}

	/**
	 * Get start time
	 *
	 * @return
	 */
	public Calendar getStartTime() {
		// Nothing here keeps start before end; callers must compare getStartTime and getEndTime
		// themselves.
		return startTimeCB.getCalendar();
	}

	/**
	 * Get end time
	 *
	 * @return
	 */
	public Calendar getEndTime() {
		return endTimeCB.getCalendar();
	}

	/**
	 * Get selected unit
	 *
	 * @return
	 */
	public String getSelectedUnit() {
		return (String) unitCB.getSelectedItem();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Dispatches by source type: a check box shows or hides the series named by its text, and
		// among buttons only getChartButton leads to any action.
		Object obj = event.getSource();
		if (obj instanceof JCheckBox) {
			JCheckBox cb = (JCheckBox) obj;
			if (cb.isSelected())
				statisticsSelectionAndChartPanel.setChartSeriesVisible(cb.getText(), true);
			else
				statisticsSelectionAndChartPanel.setChartSeriesVisible(cb.getText(), false);
		} else if (obj instanceof JButton) {
			JButton button = (JButton) obj;

			// Fill the charts with sample data
			if (button == getChartButton) {
				getStatisticsSelectionAndChartPanel().getSelectedChartNames();
				Object[][] data1 = { { new Date(2001, 2, 1), new Float(181.8) },
						{ new Date(2001, 3, 1), new Float(167.3) }, { new Date(2001, 4, 1), new Float(153.8) },
						{ new Date(2001, 5, 1), new Float(167.6) }, { new Date(2001, 6, 1), new Float(158.8) },
						{ new Date(2001, 7, 1), new Float(148.3) }, { new Date(2001, 8, 1), new Float(153.9) },
						{ new Date(2001, 9, 1), new Float(142.7) }, { new Date(2001, 10, 1), new Float(123.2) },
						{ new Date(2001, 11, 1), new Float(131.8) }, { new Date(2001, 12, 1), new Float(139.6) },
						{ new Date(2002, 1, 1), new Float(142.9) }, { new Date(2002, 2, 1), new Float(138.7) },
						{ new Date(2002, 3, 1), new Float(137.3) }, { new Date(2002, 4, 1), new Float(143.9) },
						{ new Date(2002, 5, 1), new Float(139.8) }, { new Date(2002, 6, 1), new Float(137.0) },
						{ new Date(2002, 7, 1), new Float(132.8) }
				};
				// Each data row is a Date and Float pair. The RSSI name routes only for a
				// NeighborStatisticsTable, to statisticsChartPanels[0]; for radio and port tables
				// no branch matches it and that series is not drawn.
				updateStatisticsChart(data1, Utils.getBundleString("RSSI_(dBm)"));
				Object[][] data2 = { { new Date(2001, 2, 1), new Float(129.6) },
						{ new Date(2001, 3, 1), new Float(123.2) }, { new Date(2001, 4, 1), new Float(117.2) },
						{ new Date(2001, 5, 1), new Float(124.1) }, { new Date(2001, 6, 1), new Float(122.6) },
						{ new Date(2001, 7, 1), new Float(119.2) }, { new Date(2001, 8, 1), new Float(116.5) },
						{ new Date(2001, 9, 1), new Float(112.7) }, { new Date(2001, 10, 1), new Float(101.5) },
						{ new Date(2001, 11, 1), new Float(106.1) }, { new Date(2001, 12, 1), new Float(110.3) },
						{ new Date(2002, 1, 1), new Float(111.7) }, { new Date(2002, 2, 1), new Float(111.0) },
						{ new Date(2002, 3, 1), new Float(109.6) }, { new Date(2002, 4, 1), new Float(113.2) },
						{ new Date(2002, 5, 1), new Float(111.6) }, { new Date(2002, 6, 1), new Float(108.8) },
						{ new Date(2002, 7, 1), new Float(101.6) },
				};
				// The Input_Packets name routes to statisticsChartPanels[3] for a neighbor table
				// and to statisticsChartPanels[1] for radio and port tables.
				updateStatisticsChart(data2, Utils.getBundleString("Input_Packets"));
			}
		}
	}

	/**
	 * Update selected statistics chart
	 *
	 * @param objs
	 * @param chartName
	 */
	private void updateStatisticsChart(Object[][] objs, String chartName) {
		// Null data is ignored. Example: with a NeighborStatisticsTable the Output_Bytes name
		// selects statisticsChartPanels[2], while with a PortStatisticsTable it selects
		// statisticsChartPanels[0]; a name that matches no branch, or a table of any other type,
		// updates nothing.
		if (objs == null)
			return;
		StatisticsChartPanel[] statisticsChartPanels = getStatisticsSelectionAndChartPanel()
			.getStatisticsChartPanels();
		// Names are compared against localized text from Utils.getBundleString, so chartName must
		// be that bundle text, not the key. The fixed indexes require at least four chart panels
		// for neighbor tables and two for radio and port tables; fewer would throw
		// ArrayIndexOutOfBoundsException.
		if (table instanceof NeighborStatisticsTable) {
			if (chartName.equals(Utils.getBundleString("RSSI_(dBm)")))
				statisticsChartPanels[0].updateXYChart(objs, chartName);
			else if (chartName.equals(Utils.getBundleString("Data_Rate_(Mps)")))
				statisticsChartPanels[1].updateXYChart(objs, chartName);
			else if (chartName.equals(Utils.getBundleString("Input_Bytes"))
				|| chartName.equals(Utils.getBundleString("Output_Bytes")))
				statisticsChartPanels[2].updateXYChart(objs, chartName);
			else if (chartName.equals(Utils.getBundleString("Input_Packets"))
				|| chartName.equals(Utils.getBundleString("Output_Packets"))
				|| chartName.equals(Utils.getBundleString("Packets_Dropped"))
				|| chartName.equals(Utils.getBundleString("Total_Retries")))
				statisticsChartPanels[3].updateXYChart(objs, chartName);
		} else if (table instanceof RadioStatisticsTable) {
			if (chartName.equals(Utils.getBundleString("Input_Bytes"))
				|| chartName.equals(Utils.getBundleString("Output_Bytes")))
				statisticsChartPanels[0].updateXYChart(objs, chartName);
			else if (chartName.equals(Utils.getBundleString("Input_Packets"))
				|| chartName.equals(Utils.getBundleString("Output_Packets"))
				|| chartName.equals(Utils.getBundleString("Receive_Errors"))
				|| chartName.equals(Utils.getBundleString("Transmit_Errors"))
				|| chartName.equals(Utils.getBundleString("Retransmitted_Failed_Packets"))
				|| chartName.equals(Utils.getBundleString("Packets_Dropped")))
				statisticsChartPanels[1].updateXYChart(objs, chartName);
		} else if (table instanceof PortStatisticsTable) {
			if (chartName.equals(Utils.getBundleString("Input_Bytes"))
				|| chartName.equals(Utils.getBundleString("Output_Bytes")))
				statisticsChartPanels[0].updateXYChart(objs, chartName);
			else if (chartName.equals(Utils.getBundleString("Input_Packets"))
				|| chartName.equals(Utils.getBundleString("Output_Packets"))
				|| chartName.equals(Utils.getBundleString("Packet_Collisions"))
				|| chartName.equals(Utils.getBundleString("Receive_Errors")))
				statisticsChartPanels[1].updateXYChart(objs, chartName);
		}
	}

	/**
	 * This inner class defines mouse motion actions
	 */
	class MouseMotionAction extends MouseMotionAdapter {
		/**
		 * e.getX() is relative to the chart panel under the mouse and is passed unchanged to every
		 * chart panel whose XY chart is visible, so all of them trace the same pixel column;
		 * panels with a hidden XY chart are skipped.
		 */
		public void mouseMoved(MouseEvent e) {
			StatisticsChartPanel[] statisticsChartPanels = getStatisticsSelectionAndChartPanel()
				.getStatisticsChartPanels();
			for (int i = 0; i < statisticsChartPanels.length; i++)
				if (statisticsChartPanels[i].getXYChartPanel().isVisible())
					statisticsChartPanels[i].traceHorizontalAxis(e.getX());
		}
	}

}
