package com.renrator.smt.client.view.panels;

import com.renrator.common.geo.FtGeoGoogleEarth;
import com.renrator.common.gui.view.panels.FtGPSLatLonHeiEleSettingPanel;
import com.renrator.common.util.FtUtilHost;
import com.renrator.common.util.FtUtilNet;
import com.renrator.smt.client.SystemManagementTool;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtConfigInfo;
import com.renrator.smt.common.FtSmtNodeInfo;
import com.renrator.smt.common.FtSmtTargetInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

import org.jfree.chart.plot.CompassPlot;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.ValueDataset;

/**
 * The class OperationPanel is used to layout the operation panel.
 * 
 * 
 */
public class OperationPanel extends JPanel implements ActionListener {

	private JLabel nodeSerialNumnber, nodeName, nodeType, nodeLocation,
			nodeGpsLon, nodeGpsLat, nodeHeight;
	private JLabel mode, channel, linkQuality;
	private JLabel antennaType, verticalCoverage, horizontalCoverage,
			antennaGain;
	private JLabel current, minimum, maximum;
	private JRadioButton radio1Button, radio2Button;
	private ButtonGroup radioGroup;
	private JRadioButton antenna1Button, antenna2Button, antenna3Button,
			antennaMIMOButton;
	private ButtonGroup antennaGroup;
	private JButton selectButton, moreChartButton, configLocationButton,
			addNeighborButton, googleEarthButton, resetButton;
	private RSSIPanel rssiPanel;
	private JTextField selectedNeighborTF;
	private BearingChartPanel bearingChartPanel;
	private TiltAngleChartPanel tiltAngleChartPanel;
	private OperationRadioTable operationRadioTable;
	private NeighborChartPanel neighborChartPanel;

	private AntennaAlignmentPanel antennaAlignmentPanel;

	/**
	 * The Constructor
	 * 
	 */
	OperationPanel(AntennaAlignmentPanel antennaAlignmentPanel) {
		// This panel lays out the node, radio, antenna, RSSI, bearing and tilt views. Building it
		// registers observers for reference and target node events with the server.
		super(new BorderLayout());
		this.antennaAlignmentPanel = antennaAlignmentPanel;

		// Add node information panel to top
		add(createNodePanel(), BorderLayout.NORTH);

		JSplitPane horizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The divider starts 450 px from the left.
		horizontalSplitPane.setDividerLocation(450);
		horizontalSplitPane.setOneTouchExpandable(true);
		horizontalSplitPane.setContinuousLayout(true);
		add(horizontalSplitPane, BorderLayout.CENTER);

		JSplitPane leftVerticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The radio panel takes 80% of any extra height and the antenna panel 20%.
		leftVerticalSplitPane.setResizeWeight(0.8);
		leftVerticalSplitPane.setOneTouchExpandable(true);
		leftVerticalSplitPane.setContinuousLayout(true);
		horizontalSplitPane.add(leftVerticalSplitPane);

		// Add radio information panel to top of split pane
		leftVerticalSplitPane.add(createRadioPanel());

		// Add antenna information panel to bottom of split pane
		leftVerticalSplitPane.add(createAntennaPanel());
		
		JSplitPane rightVerticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// Extra height is split evenly between the RSSI panel and the bearing and tilt charts.
		rightVerticalSplitPane.setResizeWeight(0.5);
		rightVerticalSplitPane.setOneTouchExpandable(true);
		rightVerticalSplitPane.setContinuousLayout(true);
		horizontalSplitPane.add(rightVerticalSplitPane);

		// Add RSSI information panel to right of split pane
		rightVerticalSplitPane.add(createRSSIPanel());

		// Add bearing information panel to lower right of split pane
		JPanel bottomPanel = new JPanel(new GridLayout(1, 0));
		rightVerticalSplitPane.add(bottomPanel);
		// The bearing chart starts at 0. getCompassDirection reads this same dataset.
		bearingChartPanel = new BearingChartPanel(new DefaultValueDataset(new Double(0)));
		bottomPanel.add(bearingChartPanel);

		// The tilt chart starts at 50 until the first target event arrives.
		tiltAngleChartPanel = new TiltAngleChartPanel(new DefaultValueDataset(50));
		bottomPanel.add(tiltAngleChartPanel);

		// The neighbor chart panel is not placed in this layout. It is shown through More Chart
		// and receives every target event in updateGUI.
		neighborChartPanel = new NeighborChartPanel(this);

	}

	/**
	 * The function createNodePanel creates the node information panel.
	 * 
	 * @return The node information panel
	 */
	private JPanel createNodePanel() {
		// Two rows of three cells hold the six node fields in the order they are added.
		JPanel panel = new JPanel(new GridLayout(2, 3, 5, 0));
		panel.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(),
				Utils.getBundleString("Node_Information")));

		JPanel serialPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(serialPanel);
		serialPanel.add(new JLabel(Utils.getBundleString("Serial_Number") + ":"));
		nodeSerialNumnber = new JLabel("");
		serialPanel.add(nodeSerialNumnber);

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(namePanel);
		namePanel.add(new JLabel(Utils.getBundleString("Name") + ":"));
		nodeName = new JLabel("");
		namePanel.add(nodeName);

		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(typePanel);
		typePanel.add(new JLabel(Utils.getBundleString("Type") + ":"));
		nodeType = new JLabel("");
		typePanel.add(nodeType);

		JPanel locationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(locationPanel);
		locationPanel.add(new JLabel(Utils.getBundleString("Location") + ":"));
		nodeLocation = new JLabel("");
		locationPanel.add(nodeLocation);
		
		JPanel gpsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(gpsPanel);
		gpsPanel.add(new JLabel(Utils.getBundleString("GPS") + ": "));
		nodeGpsLat = new JLabel("");
		gpsPanel.add(nodeGpsLat);
		gpsPanel.add(new JLabel(" "));
		nodeGpsLon = new JLabel("");
		gpsPanel.add(nodeGpsLon);

		JPanel heightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(heightPanel);
		heightPanel.add(new JLabel(Utils.getBundleString("Height") + ":"));
		nodeHeight = new JLabel("");
		heightPanel.add(nodeHeight);

		// The reference node observer is registered only after every node label exists, because
		// its first event writes to them.
		registerRefNodeEvents();

		return panel;
	}

	/**
	 * The function registerRefNodeEvents register and handle the reference
	 * node.
	 * 
	 */
	private void registerRefNodeEvents() {
		SyetemManagementPanel.getServer().registerRefNodeEvents(new Observer() {
			public void update(final Observable observable, final Object arg) {
				if (arg instanceof FtSmtNodeInfo) {
					// Server events can arrive on any thread. Off the event dispatch thread, the
					// observer re-posts itself with the same arguments and returns, so updateGUI
					// only ever touches Swing components on that thread.
					if (!SwingUtilities.isEventDispatchThread()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								update(observable, arg);
							}
						});
						return;
					}

					updateGUI((FtSmtNodeInfo) arg);
				}
			}
		});
	}

	/**
	 * The function createRadioPanel creates the radio information panel.
	 * 
	 * @return The radio information panel.
	 */
	private JPanel createRadioPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				Utils.getBundleString("Radio_Information")));

		JPanel radioMessagePanel = new JPanel(new BorderLayout(5, 0));
		panel.add(radioMessagePanel, BorderLayout.NORTH);

		final JPanel radioButtonPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		radioMessagePanel.add(radioButtonPanel, BorderLayout.CENTER);
		radio1Button = new JRadioButton(Utils.getBundleString("Radio1"));
		radio1Button.addActionListener(this);
		// Radio 1 starts selected only when the server's selection is 1. Nothing here preselects
		// radio 2, so in any other case neither button is selected and getSelectedRadio returns
		// "".
		boolean selectRadio1 = (SyetemManagementPanel.getServer()
				.getRadioSelection() == 1);
		radio1Button.setSelected(selectRadio1);
		radioButtonPanel.add(radio1Button);

		radio2Button = new JRadioButton(Utils.getBundleString("Radio2"));
		radio2Button.addActionListener(this);
		radioButtonPanel.add(radio2Button);

		radioGroup = new ButtonGroup();
		radioGroup.add(radio1Button);
		radioGroup.add(radio2Button);

		JPanel radioLabelPanel = new JPanel(new BorderLayout(0, 0));
		radioMessagePanel.add(radioLabelPanel, BorderLayout.SOUTH);

		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		radioLabelPanel.add(modePanel, BorderLayout.NORTH);
		modePanel.add(new JLabel(Utils.getBundleString("Mode") + ":"));
		mode = new JLabel("");
		modePanel.add(mode);

		JPanel channelLinkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		radioLabelPanel.add(channelLinkPanel, BorderLayout.SOUTH);

		JPanel channelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		channelPanel.add(new JLabel(Utils.getBundleString("Channel") + ":"));
		channel = new JLabel("");
		channelPanel.add(channel);
		channelLinkPanel.add(channelPanel);

		JPanel linkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// A Swing component has only one parent, so the later add to channelLinkPanel moves
		// linkPanel there. That is where it ends up.
		radioLabelPanel.add(linkPanel);
		linkPanel.add(new JLabel(Utils.getBundleString("Link_Quality") + ":"));
		linkQuality = new JLabel("");
		linkPanel.add(linkQuality);
		channelLinkPanel.add(linkPanel);
		
		JPanel radioSectionPanel = new JPanel(new BorderLayout());
		operationRadioTable = new OperationRadioTable(this);
		// Single selection keeps "the selected row" unique for Config Location.
		operationRadioTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		operationRadioTable.setAutoCreateRowSorter(true);
		operationRadioTable.setTableColumnReorderingAllowed(false);
		operationRadioTable.setTableColumnResizable(false);
		operationRadioTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		panel.add(radioSectionPanel, BorderLayout.CENTER);
		radioSectionPanel.add(operationRadioTable, BorderLayout.CENTER);
		
		JPanel neighborPanel = new JPanel(new BorderLayout(10, 10));
		neighborPanel.add(new JLabel(Utils
				.getBundleString("Selected_Target_Neighbor_Node") + ":"),
				BorderLayout.WEST);
		selectedNeighborTF = new JTextField();
		selectedNeighborTF.setEditable(false);
		neighborPanel.add(selectedNeighborTF, BorderLayout.CENTER);
		
		radioSectionPanel.add(neighborPanel, BorderLayout.SOUTH);

		JPanel selectConfigAddPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		selectButton = new JButton(Utils.getBundleString("Select"));
		// Select starts disabled and is enabled elsewhere through getSelectButton.
		selectButton.setEnabled(false);
		selectButton.addActionListener(this);
		selectConfigAddPanel.add(selectButton);
		configLocationButton = new JButton(Utils.getBundleString("Config_Location"));
		configLocationButton.addActionListener(this);
		configLocationButton.setEnabled(false);
		addNeighborButton = new JButton(Utils.getBundleString("Add_Neighbor"));
		addNeighborButton.addActionListener(this);
		moreChartButton = new JButton(Utils.getBundleString("More_Chart"));
		moreChartButton.addActionListener(this);
		moreChartButton.setEnabled(false);
		selectConfigAddPanel.add(moreChartButton);
		googleEarthButton = new JButton(Utils.getBundleString("Google_Earth"));
		googleEarthButton.addActionListener(this);
		// The Google Earth button is always created, so its getter never returns null. It is
		// placed on screen only on Windows when Google Earth is present.
		if ((FtUtilHost.isOsWindows()) && (FtGeoGoogleEarth.isPresent())) {
			selectConfigAddPanel.add(googleEarthButton);
		}
		// The online check is deferred to the event dispatch thread, and the button exists by
		// then. The same call can be repeated later to refresh the enabled state.
		autoSetGoogleEarthButtonEnable();
		panel.add(selectConfigAddPanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * The function createAntennaPanel creates the antenna information panel.
	 * 
	 * @return The antenna information panel
	 */
	private JPanel createAntennaPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(),
				Utils.getBundleString("Antenna_Information")));

		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(northPanel, BorderLayout.NORTH);
		antenna1Button = new JRadioButton(Utils.getBundleString("Antenna1"));
		// Antenna 1 is preselected so getSelectedAntenna returns a name from the start.
		antenna1Button.setSelected(true);
		antenna1Button.addActionListener(this);
		northPanel.add(antenna1Button);
		antenna2Button = new JRadioButton(Utils.getBundleString("Antenna2"));
		antenna2Button.addActionListener(this);
		northPanel.add(antenna2Button);
		antenna3Button = new JRadioButton(Utils.getBundleString("Antenna3"));
		antenna3Button.addActionListener(this);
		northPanel.add(antenna3Button);
		antennaMIMOButton = new JRadioButton(Utils.getBundleString("Antenna_MIMO"));
		antennaMIMOButton.addActionListener(this);
		northPanel.add(antennaMIMOButton);
		antennaGroup = new ButtonGroup();
		antennaGroup.add(antenna1Button);
		antennaGroup.add(antenna2Button);
		antennaGroup.add(antenna3Button);
		antennaGroup.add(antennaMIMOButton);

		JPanel upperPanel = new JPanel(new BorderLayout());
		panel.add(upperPanel, BorderLayout.CENTER);
		JPanel upperGridPanel = new JPanel(new GridLayout(1, 0));
		upperPanel.add(upperGridPanel, BorderLayout.NORTH);
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		upperGridPanel.add(typePanel);
		typePanel.add(new JLabel(Utils.getBundleString("Type") + ":"));
		antennaType = new JLabel("");
		typePanel.add(antennaType);
		JPanel verticalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		upperGridPanel.add(verticalPanel);
		verticalPanel.add(new JLabel(Utils.getBundleString("Vertical_Coverage")
				+ ":"));
		verticalCoverage = new JLabel("");
		verticalPanel.add(verticalCoverage);

		JPanel lowerPanel = new JPanel(new BorderLayout());
		upperPanel.add(lowerPanel, BorderLayout.CENTER);
		JPanel lowerGridPanel = new JPanel(new GridLayout(1, 0));
		lowerPanel.add(lowerGridPanel, BorderLayout.NORTH);
		JPanel gainPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lowerGridPanel.add(gainPanel);
		gainPanel.add(new JLabel(Utils.getBundleString("Gain") + ":"));
		antennaGain = new JLabel("");
		gainPanel.add(antennaGain);
		gainPanel.add(new JLabel(Utils.getBundleString("dB")));
		JPanel horizontalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lowerGridPanel.add(horizontalPanel);
		horizontalPanel.add(new JLabel(Utils
				.getBundleString("Horizontal_Coverage") + ":"));
		horizontalCoverage = new JLabel("");
		horizontalPanel.add(horizontalCoverage);

		// The whole antenna panel starts hidden. updateGUI makes the antenna 2, 3 and MIMO buttons
		// visible, but that has no effect on screen while this panel stays hidden.
		panel.setVisible(false);

		return panel;
	}

	/**
	 * The function createRSSIPanel creates the RSSI information panel.
	 * 
	 * @return The RSSI information panel
	 */
	private JPanel createRSSIPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		rssiPanel = new RSSIPanel();
		// This reads radioGroup, so the radio panel must be built before this one. The constructor
		// creates the radio panel first; reordering them would make this throw.
		rssiPanel.setRadio(getSelectedRadio());
		panel.add(rssiPanel);

		JPanel valuesPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		panel.add(valuesPanel);
		JPanel currentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		valuesPanel.add(currentPanel);
		currentPanel.add(new JLabel(Utils.getBundleString("Current") + ":"));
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
		resetButton = new JButton(Utils.getBundleString("Reset"));
		resetButton.addActionListener(this);
		valuesPanel.add(resetButton);

		// The target node observer is registered only after the RSSI panel and value labels exist,
		// because updateGUI writes to them.
		registerTargetNodeEvents();

		return panel;
	}

	/**
	 * The function registerTargetNodeEvents register and handle the target
	 * node.
	 * 
	 */
	private void registerTargetNodeEvents() {
		SyetemManagementPanel.getServer().registerTargetNodeEvents(
				new Observer() {
					public void update(final Observable observable,
							final Object arg) {
						if (arg instanceof FtSmtTargetInfo) {
							// Same hand-off to the event dispatch thread as for reference node
							// events, so the charts are updated only there.
							if (!SwingUtilities.isEventDispatchThread()) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										update(observable, arg);
									}
								});
								return;
							}

							updateGUI((FtSmtTargetInfo) arg);
						}
					}
				});
	}

	/**
	 * The function getRSSIPanel returns the RSSI information panel.
	 * 
	 * @return The RSSI information panel
	 */
	public RSSIPanel getRSSIPanel() {
		return rssiPanel;
	}

	/**
	 * The function getTiltAngleChartPanel returns the tilt angle chart panel.
	 * 
	 * @return The tilt angle chart panel
	 */
	public TiltAngleChartPanel getTiltAngleChartPanel() {
		return tiltAngleChartPanel;
	}

	public OperationRadioTable getOperationRadioTable() {
		return operationRadioTable;
	}

	/**
	 * The function getBearingChartPanel returns bearing chart panel.
	 * 
	 * @return The bearing chart panel
	 */
	public BearingChartPanel getBearingChartPanel() {
		return bearingChartPanel;
	}

	/**
	 * This assumes the compass plot's first dataset is a DefaultValueDataset holding a non-null
	 * value. The constructor seeds it with 0.
	 */
	public double getCompassDirection() {
		CompassPlot plot = (CompassPlot) bearingChartPanel.getCompassChart()
				.getPlot();
		ValueDataset[] datasets = plot.getDatasets();
		return Double.parseDouble(((DefaultValueDataset) datasets[0])
				.getValue().toString());
	}

	/**
	 * The function setNodeSerialNumnber sets node's serial number.
	 * 
	 * @param serialNumber
	 *            The node's serial number
	 */
	public void setNodeSerialNumnber(String serialNumber) {
		this.nodeSerialNumnber.setText(serialNumber);
	}

	/**
	 * The function getNodeSerialNumnber returns node's serial number.
	 * 
	 * @return The node's serial number
	 */
	public String getNodeSerialNumnber() {
		return nodeSerialNumnber.getText();
	}

	/**
	 * The function setNodeName sets node's name.
	 * 
	 * @param name
	 *            The node's name
	 */
	public void setNodeName(String name) {
		this.nodeName.setText(name);
	}

	/**
	 * The function getNodeName returns node's name.
	 * 
	 * @return The node's name
	 */
	public String getNodeName() {
		return nodeName.getText();
	}

	/**
	 * The function setNodeType sets node's type.
	 * 
	 * @param type
	 *            The node's type
	 */
	public void setNodeType(String type) {
		this.nodeType.setText(type);
	}

	/**
	 * The function getNodeType returns node's type.
	 * 
	 * @return The node's type
	 */
	public String getNodeType() {
		return nodeType.getText();
	}

	/**
	 * The function setNodeLocation sets node's location.
	 * 
	 * @param location
	 *            The node's location
	 */
	public void setNodeLocation(String location) {
		this.nodeLocation.setText(location);
	}

	/**
	 * The function getNodeLocation returns node's location.
	 * 
	 * @return The node's location
	 */
	public String getNodeLocation() {
		return nodeLocation.getText();
	}

	/**
	 * The function setNodeLongitude sets node's longitude.
	 * 
	 * @param lonStr
	 *            The node's longitude
	 */
	public void setNodeLongitude(String lonStr) {
		nodeGpsLon.setText(lonStr);
	}

	/**
	 * The function getNodeLongitude returns node's longitude.
	 * 
	 * @return The node's longitude
	 */
	public String getNodeLongitude() {
		return nodeGpsLon.getText();
	}

	/**
	 * The function setNodeLatitude sets node's latitude.
	 * 
	 * @param latitudeStr
	 *            The node's latitude
	 */
	public void setNodeLatitude(String latitudeStr) {
		nodeGpsLat.setText(latitudeStr);
	}

	/**
	 * The function getNodeLatitude returns node's latitude.
	 * 
	 * @return The node's latitude
	 */
	public String getNodeLatitude() {
		return nodeGpsLat.getText();
	}

	/**
	 * The function setNodeHeight sets node's height.
	 * 
	 * @param heightStr
	 *            The node's height
	 */
	public void setNodeHeight(String heightStr) {
		nodeHeight.setText(heightStr);
	}

	/**
	 * The function getNodeHeight returns node's height.
	 * 
	 * @return The node's height
	 */
	public String getNodeHeight() {
		return nodeHeight.getText();
	}

	/**
	 * The function getSelectButton returns select button in operation panel.
	 * 
	 * @return The select button in operation panel
	 */
	public JButton getSelectButton() {
		return this.selectButton;
	}

	/**
	 * The function getMoreChartButton returns more chart button.
	 * 
	 * @return The more chart button
	 */
	public JButton getMoreChartButton() {
		return moreChartButton;
	}

	/**
	 * The function getRadio1Button returns radio 1 button.
	 * 
	 * @return The radio 1 button
	 */
	public JRadioButton getRadio1Button() {
		return radio1Button;
	}

	/**
	 * The function getRadio2Button returns radio 2 button.
	 * 
	 * @return The radio 2 button
	 */
	public JRadioButton getRadio2Button() {
		return radio2Button;
	}

	/**
	 * The function getAntenna1Button returns antenna 1 button.
	 * 
	 * @return The antenna 1 button
	 */
	public JRadioButton getAntenna1Button() {
		return antenna1Button;
	}

	/**
	 * The function getAntenna2Button returns antenna 2 button.
	 * 
	 * @return The antenna 2 button
	 */
	public JRadioButton getAntenna2Button() {
		return antenna2Button;
	}

	/**
	 * The function getAntenna3Button returns antenna 3 button.
	 * 
	 * @return The antenna 3 button
	 */
	public JRadioButton getAntenna3Button() {
		return antenna3Button;
	}

	/**
	 * The function getAntennaMIMOButton returns MIMO antenna button.
	 * 
	 * @return The MIMO antenna button
	 */
	public JRadioButton getAntennaMIMOButton() {
		return antennaMIMOButton;
	}

	/**
	 * The function isRadio2Visible returns whether radio 2 button is visible or
	 * not.
	 * 
	 * @return Whether radio 2 button is visible or not
	 */
	public boolean isRadio2Visible() {
		return radio2Button.isVisible();
	}

	/**
	 * The function setMode sets mode in radio panel.
	 * 
	 * @param aMode
	 *            The mode in radio panel
	 */
	public void setMode(String aMode) {
		this.mode.setText(aMode);
	}

	/**
	 * The function getMode returns mode in radio panel.
	 * 
	 * @return The mode in radio panel
	 */
	public String getMode() {
		return this.mode.getText();
	}

	/**
	 * The function setChannel sets channel in radio panel.
	 * 
	 * @param channel
	 *            The channel in radio panel
	 */
	public void setChannel(int channel) {
		this.channel.setText(Integer.toString(channel));
	}

	/**
	 * The function getChannel returns channel in radio panel.
	 * 
	 * @return The channel in radio panel
	 */
	public int getChannel() {
		// This parses the label text. Before the first setChannel the label is "", and parseInt
		// throws NumberFormatException.
		return Integer.parseInt(this.channel.getText());
	}

	/**
	 * The function getLinkQuality returns link quality in radio panel.
	 * 
	 * @return The link quality in radio panel
	 */
	public int getLinkQuality() {
		// As with getChannel, this throws until setLinkQuality has run once.
		return Integer.parseInt(this.linkQuality.getText());
	}

	/**
	 * The function setLinkQuality sets link quality in radio panel.
	 * 
	 * @param quality
	 *            The link quality in radio panel
	 */
	public void setLinkQuality(int quality) {
		this.linkQuality.setText(Integer.toString(quality));
	}

	/**
	 * The function getSelectedNeighborTF returns the text field showing the
	 * selected target neighbor node.
	 * 
	 * @return The text field showing the selected target neighbor node
	 */
	public JTextField getSelectedNeighborTF() {
		return selectedNeighborTF;
	}

	/**
	 * The function setCurrentValue sets current value of RSSI data in RSSI
	 * panel.
	 * 
	 * @param value
	 *            The current value of RSSI data
	 */
	public void setCurrentValue(int value) {
		this.current.setText(Integer.toString(value));
	}

	/**
	 * The function setMinimumValue sets minimum value of RSSI data in RSSI
	 * panel.
	 * 
	 * @param value
	 *            The minimum value of RSSI data
	 */
	public void setMinimumValue(int value) {
		// Zero is shown as a blank label. Reset relies on this to clear the field, and it also
		// means a real reading of 0 appears blank.
		if (value == 0) {
			this.minimum.setText("");
		} else {
			this.minimum.setText(Integer.toString(value));
		}
	}

	/**
	 * The function setMaximumValue sets maximum value of RSSI data in RSSI
	 * panel.
	 * 
	 * @param value
	 *            The maximum value of RSSI data
	 */
	public void setMaximumValue(int value) {
		// As with the minimum, 0 blanks the label.
		if (value == 0) {
			this.maximum.setText("");
		} else {
			this.maximum.setText(Integer.toString(value));
		}
	}

	/**
	 * The function setConfigLocationButtonEnable sets whether the config
	 * location button is enable or disable.
	 * 
	 * @param enable
	 *            Whether the config location button is enable or disable
	 */
	public void setConfigLocationButtonEnable(boolean enable) {
		configLocationButton.setEnabled(enable);
	}

	/**
	 * The function getGoogleEarthButton returns google earth button.
	 * 
	 * @return The google earth button
	 */
	public JButton getGoogleEarthButton() {
		return googleEarthButton;
	}

	/**
	 * The function autoSetGoogleEarthButtonEnable sets whether the google earth
	 * button in the operation panel is enable or disable by checking online or
	 * offline state.
	 * 
	 */
	public void autoSetGoogleEarthButtonEnable() {
		// The enabled state follows whatever FtUtilNet.isOnline reports when this runnable runs,
		// not when the call was made.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (FtUtilNet.isOnline()) {
					getGoogleEarthButton().setEnabled(true);
				} else {
					getGoogleEarthButton().setEnabled(false);
				}
			}
		});
	}

	/**
	 * The function getRadioGroup returns radio group in the operation panel.
	 * 
	 * @return The radio group in the operation panel
	 */
	public ButtonGroup getRadioGroup() {
		return radioGroup;
	}

	/**
	 * The function getSelectedRadio returns which radio is selected.
	 * 
	 * @return The selected radio
	 */
	public String getSelectedRadio() {
		// This returns the text of the selected radio button, or "" when no button in the group is
		// selected.
		for (Enumeration<AbstractButton> e = radioGroup.getElements(); e
				.hasMoreElements();) {
			JRadioButton radioButton = (JRadioButton) e.nextElement();

			if (radioGroup.isSelected(radioButton.getModel())) {
				return radioButton.getText();
			}
		}

		return ("");
	}

	/**
	 * The function getAntennaGroup returns antenna group in the operation
	 * panel.
	 * 
	 * @return The antenna group in the operation panel
	 */
	public ButtonGroup getAntennaGroup() {
		return antennaGroup;
	}

	/**
	 * The function getSelectedAntenna returns which antenna is selected.
	 * 
	 * @return The selected antenna
	 */
	public String getSelectedAntenna() {
		// This returns the selected antenna's text. Antenna 1 is selected at build time, so this
		// returns "" only if the group is later cleared.
		for (Enumeration<AbstractButton> e = antennaGroup.getElements(); e
				.hasMoreElements();) {
			JRadioButton radioButton = (JRadioButton) e.nextElement();

			if (antennaGroup.isSelected(radioButton.getModel())) {
				return radioButton.getText();
			}
		}

		return ("");
	}

	/**
	 * The function getNeighborChartPanel returns neighbor chart panel.
	 * 
	 * @return The neighbor chart panel
	 */
	public NeighborChartPanel getNeighborChartPanel() {
		return neighborChartPanel;
	}

	/**
	 * The function updateGUI updates the node panel when receiving the events
	 * of reference node.
	 * 
	 * @param ftSmtNodeInfo
	 *            The FtSmtNodeInfo class that stores the information of
	 *            reference node
	 */
	public void updateGUI(FtSmtNodeInfo ftSmtNodeInfo) {
		FtSmtConfigInfo config = SyetemManagementPanel.getServer()
				.getSmtConfigInfo();
		setNodeSerialNumnber(ftSmtNodeInfo.getSerialNumber());
		setNodeName(ftSmtNodeInfo.getName());
		setNodeType(ftSmtNodeInfo.getType());
		setNodeLocation(ftSmtNodeInfo.getLocation());
		// Without a config, longitude and latitude are formatted in decimal mode and height in
		// non-metric units. The flags match what isGpsDecimalMode and isMetricMode would pass.
		if (config != null) {
			setNodeLongitude(ftSmtNodeInfo
					.getLongitudeString(config.isGpsDecimalMode()));
			setNodeLatitude(ftSmtNodeInfo.getLatitudeString(config
					.isGpsDecimalMode()));
			setNodeHeight(ftSmtNodeInfo.getHeightString(config.isMetricMode()));
		} else {
			setNodeLongitude(ftSmtNodeInfo.getLongitudeString(true));
			setNodeLatitude(ftSmtNodeInfo.getLatitudeString(true));
			setNodeHeight(ftSmtNodeInfo.getHeightString(false));
		}

		// Radio 2 is hidden when the node reports fewer than two radios. Its selection state is
		// left as it was.
		if (ftSmtNodeInfo.getRadioCount() < 2) {
			getRadio2Button().setVisible(false);
		} else {
			getRadio2Button().setVisible(true);
		}

		// This compares against the button text, because getSelectedRadio returns text. Anything
		// that is not the Radio1 text, including "" when no button is selected, reads radio 2.
		if (getSelectedRadio().equals(Utils.getBundleString("Radio1"))) {
			setMode(ftSmtNodeInfo.getRadioMode(1));
			setChannel(ftSmtNodeInfo.getRadioChannel(1));
			setLinkQuality(ftSmtNodeInfo.getRadioLinkQuality(1));
		} else {
			setMode(ftSmtNodeInfo.getRadioMode(2));
			setChannel(ftSmtNodeInfo.getRadioChannel(2));
			setLinkQuality(ftSmtNodeInfo.getRadioLinkQuality(2));
		}

		// These buttons are made visible on every reference node event, whatever the node reports.
		getAntenna2Button().setVisible(true);
		getAntenna3Button().setVisible(true);
		getAntennaMIMOButton().setVisible(true);
	}

	/**
	 * The function updateGUI updates the RSSI panel, bearing chart panel, tilt
	 * angle chart panel and neighbor chart panel when receiving the events of
	 * target node.
	 * 
	 * @param ftSmtTargetInfo
	 *            The FtSmtTargetInfo class that stores the information of
	 *            target node
	 */
	public void updateGUI(FtSmtTargetInfo ftSmtTargetInfo) {
		// Each chart is updated from the same target info. The numeric labels are set next, and
		// the neighbor charts are updated last.
		getRSSIPanel().updateGUI(ftSmtTargetInfo);
		getBearingChartPanel().updateGUI(ftSmtTargetInfo);
		getTiltAngleChartPanel().updateGUI(ftSmtTargetInfo);
		setCurrentValue(ftSmtTargetInfo.getCurrentRssi());
		setMinimumValue(ftSmtTargetInfo.getMinRssi());
		setMaximumValue(ftSmtTargetInfo.getMaxRssi());
		neighborChartPanel.updateGUI(ftSmtTargetInfo);

	}
	
	/**
	 * The bar's maximum is twice the delay because the worker ticks every 500 ms. For example,
	 * delay 20 gives 40 ticks over about 20 seconds. The bar stays indeterminate until done, and
	 * input is not blocked meanwhile.
	 */
	private void showProgressDelay(int delay){
		final JProgressBar progressBar = SystemManagementTool.getProgressBar();
		progressBar.setVisible(true);
		progressBar.setStringPainted(true);
		progressBar.setMinimum(0);
		progressBar.setMaximum(delay*2);
		progressBar.setIndeterminate(true);
		
		final int seconds = delay;
		SwingWorker<Void, Void> swingWorker = new SwingWorker<Void, Void>() {
			@Override
			public Void doInBackground() {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// An interrupted sleep is ignored and the loop goes on to the next tick, so the
				// total tick count stays fixed.
				for (int i = 0; i < seconds*2; i++) {
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}
					progressBar.setValue(i+1);
				}
				return null;
			}

			@Override
			public void done() {
				// This always runs when the worker ends. It hides the bar and restores the default
				// cursor.
				progressBar.setIndeterminate(false);
				progressBar.setVisible(false);
				setCursor(null);
			}
		};

		swingWorker.execute();
	}

	/**
	 * The function actionPerformed handles the events of buttons in operation
	 * panel.
	 * 
	 * @param event
	 *            The event of component
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();

		// Antenna buttons are JRadioButtons too and reach this branch, but neither comparison
		// matches them, so they do nothing here.
		if (object instanceof JRadioButton) {
			if ((JRadioButton) object == radio1Button) {
				rssiPanel.setRadio(Utils.getBundleString("Radio1"));
				SyetemManagementPanel.getServer().setRadioSelection(1);
				// After switching radios, a 20-second wait indicator is shown. The server
				// selection has already been changed by then.
				showProgressDelay(20);
			} else if ((JRadioButton) object == radio2Button) {
				rssiPanel.setRadio(Utils.getBundleString("Radio2"));
				SyetemManagementPanel.getServer().setRadioSelection(2);
				showProgressDelay(20);
			}
		} else if (object instanceof JButton) {
			if ((JButton) object == selectButton) {
				// An empty neighbor field makes Select do nothing. Otherwise the RSSI panel is
				// pointed at the new serial and radio, and its charts are cleared before the
				// server switches target, so readings from the old target are not mixed in.
				if (!getSelectedNeighborTF().getText().equals("")) {
					rssiPanel.setSerialNumber(getSelectedNeighborTF().getText());
					rssiPanel.setRadio(getSelectedRadio());
					rssiPanel.getRSSIThresholdChartPanel().clearRadioChart();
					rssiPanel.getRSSIChartPanel().clearRSSIChart();

					SyetemManagementPanel.getServer().selectTargetNode(
							getSelectedNeighborTF().getText());
					// Neighbor charts belong to the previous target and are dropped. More Chart
					// becomes available only after a first successful select.
					neighborChartPanel.removeAllNeighborCharts();
					moreChartButton.setEnabled(true);
				}
			} else if ((JButton) object == moreChartButton) {
				neighborChartPanel.setVisible(true);
			} else if ((JButton) object == configLocationButton) {
				FtGPSLatLonHeiEleSettingPanel settingPanel = new FtGPSLatLonHeiEleSettingPanel();
				// This uses the table's selected row for the title and for every write below. The
				// button starts disabled and is enabled only through
				// setConfigLocationButtonEnable, which is how a row is expected to be selected
				// first. Column 2 supplies the neighbor name shown in the title.
				String title = Utils.getBundleString("Neighbor_Node") + ": "
						+ (String) operationRadioTable.getValueAt(operationRadioTable.getSelectedRow(), 2);
				// The dialog is shown again until the user presses Cancel or every value is filled
				// in. A missing value brings up an error and reopens the same setting panel, so
				// the values already entered are kept.
				while (true) {
					int result = JOptionPane.showOptionDialog(this,
							settingPanel, title, JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, null, null);
					if (result == JOptionPane.CANCEL_OPTION) {
						break;
					} else if (settingPanel.isMissingValues() == false) {
						String latitude = settingPanel.getGPSLatitude();
						String lontitude = settingPanel.getGPSLongitude();
						String location;
						// In decimal mode the pair is labelled, for example "Lat: 37.5, Lon:
						// -122.1". Otherwise it is written as "latitude, longitude" using the
						// panel's own strings.
						if (settingPanel.isDecimalMode()) {
							location = "Lat: " + latitude + ", Lon: "
									+ lontitude;
						} else {
							location = latitude + ", " + lontitude;
						}
						// Columns 5, 6 and 7 receive location, height and elevation. These indices
						// must stay in step with the column order of OperationRadioTable.
						operationRadioTable.setValueAt(location, operationRadioTable.getSelectedRow(), 5);
						operationRadioTable.setValueAt(settingPanel.getGPSHeight(), operationRadioTable.getSelectedRow(), 6);
						operationRadioTable.setValueAt(settingPanel.getGPSElevation(), operationRadioTable.getSelectedRow(), 7);
						// The neighbor chart is given the new location only while it is showing.
						if (neighborChartPanel.isVisible()) {
							neighborChartPanel.setTargetLocation(location);
						}
						break;
					} else {
						JOptionPane.showMessageDialog(this, Utils
								.getBundleString("One_Or_More_Values_Are_Missing"), Utils
								.getBundleString("Missing_Values"),
								JOptionPane.ERROR_MESSAGE);
					}
				}
			} else if ((JButton) object == googleEarthButton) {
				SyetemManagementPanel.getServer().saveAndLoadKml();
			} else if ((JButton) object == resetButton) {
				// The server's min/max is reset first. Passing 0 to the setters below blanks both
				// labels.
				SyetemManagementPanel.getServer().resetMinimumMaximumRssi();
				rssiPanel.getRSSIChartPanel().clearRSSIChart();
				setMinimumValue(0);
				setMaximumValue(0);
			}
		}
	}
}
