package com.renrator.smt.client.view.panels;

import com.renrator.common.gui.i18n.FtI18nBase;
import com.renrator.common.gui.util.FtDocumentSizePatternFilter;
import com.renrator.common.gui.view.panels.FtGPSLatLonHeiEleDisplaySettingPanel;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.common.FtSmtConfigInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;

/**
 * Class to construct the Configuration UI.
 */
public class ConfigurationPanel extends JPanel implements ActionListener {
	private JRadioButton enableRB, disableRB;
	private ButtonGroup beepSoundGroup;
	private JButton browseButton, addAntennaButton, removeAntennaButton,
			applyButton, cancelButton;
	private JTextField directoryTF;
	private FilteredTextField updateIntervalTF;
	private FtGPSLatLonHeiEleDisplaySettingPanel gpsLonLatHeiAltDisplaySettingPanel;
	private JTable table;
	/**
	 * The local* fields hold the last loaded or applied values. Cancel restores the controls from
	 * them, and isConfigChanged compares the controls against them.
	 */
	private boolean localIsSoundEnabled;
	private boolean localIsGpsDecimalMode;
	private boolean localIsMetricMode;
	private int localUpdateInterval;
	/** Maximun integer text field size is 2. */
	private int INTEGER_TF_WIDTH = 2;

	/** Constructor. */
	ConfigurationPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// One row and any number of columns, so the storage and GPS panels split the width
		// equally.
		JPanel upperPanel = new JPanel(new GridLayout(1, 0));
		add(upperPanel);

		// Upper left part, Local Storage Panel
		upperPanel.add(createStoragePanel());

		// Upper right part, GPS Display Panel
		gpsLonLatHeiAltDisplaySettingPanel = new FtGPSLatLonHeiEleDisplaySettingPanel();
		gpsLonLatHeiAltDisplaySettingPanel.decimalRB.addActionListener(this);
		gpsLonLatHeiAltDisplaySettingPanel.degreesRB.addActionListener(this);
		gpsLonLatHeiAltDisplaySettingPanel.enlishUnitRB.addActionListener(this);
		gpsLonLatHeiAltDisplaySettingPanel.metricRB.addActionListener(this);
		upperPanel.add(gpsLonLatHeiAltDisplaySettingPanel);

		// Lower part, Table Panel
		JPanel lowerPanel = new JPanel();
		lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.Y_AXIS));
		add(lowerPanel);

		lowerPanel.add(createTablePanel());
		add(lowerPanel);

		// Add antenna and Remove Antenna Buttons
		JPanel antennaButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		lowerPanel.add(antennaButtonPanel);

		addAntennaButton = new JButton(Utils.getBundleString("Add_Antenna"));
		addAntennaButton.addActionListener(this);
		antennaButtonPanel.add(addAntennaButton);

		removeAntennaButton = new JButton(
				Utils.getBundleString("Remove_Antenna"));
		removeAntennaButton.addActionListener(this);
		antennaButtonPanel.add(removeAntennaButton);
		// The antenna buttons are built and registered, but their row stays hidden.
		antennaButtonPanel.setVisible(false);

		// Apply and Cancel Buttons
		JPanel applyCancelButtonPanel = new JPanel(new FlowLayout(
				FlowLayout.RIGHT));
		add(applyCancelButtonPanel);

		// Apply button
		applyButton = new JButton(Utils.getBundleString("Apply"));
		applyButton.addActionListener(this);
		applyCancelButtonPanel.add(applyButton);

		// Cancel button
		cancelButton = new JButton(Utils.getBundleString("Cancel"));
		cancelButton.addActionListener(this);
		applyCancelButtonPanel.add(cancelButton);
	}

	/** Create the Local Storage Panel. */
	private JPanel createStoragePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new TitledBorder(
				BorderFactory.createEtchedBorder(), ""));

		JPanel localPanel = new JPanel(new BorderLayout(0, 5));
		panel.add(localPanel, BorderLayout.NORTH);

		JLabel label = new JLabel(Utils.getBundleString("Local_Storage_Directory") + ":");
		localPanel.add(label, BorderLayout.NORTH);

		directoryTF = new JTextField();
		localPanel.add(directoryTF, BorderLayout.CENTER);

		browseButton = new JButton(Utils.getBundleString("Browser"));
		browseButton.addActionListener(this);
		localPanel.add(browseButton, BorderLayout.EAST);
		// The directory row is hidden. The browse button still fills directoryTF when it fires.
		localPanel.setVisible(false);

		JPanel rssiBeepPanel = new JPanel(new BorderLayout());
		panel.add(rssiBeepPanel, BorderLayout.CENTER);

		JPanel rssiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 10));
		rssiBeepPanel.add(rssiPanel, BorderLayout.NORTH);

		rssiPanel.add(new JLabel(Utils.getBundleString("RSSI_Retrieval_Periodicity") + ":"));
		// INTEGER_TF_WIDTH is used both as the column count and as the size given to the filter.
		// Two digits cover 1–15, and focusLost rejects 0 and 16–99.
		updateIntervalTF = new FilteredTextField("", INTEGER_TF_WIDTH);
		updateIntervalTF.setPositiveFilter(INTEGER_TF_WIDTH);
		rssiPanel.add(updateIntervalTF);
		rssiPanel.add(new JLabel(Utils.getBundleString("Seconds") + " (1-15)"));
		rssiPanel.setVisible(true);

		JPanel beepPanel = new JPanel(new BorderLayout());
		rssiBeepPanel.add(beepPanel, BorderLayout.CENTER);

		JPanel beepSoundPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		beepPanel.add(beepSoundPanel, BorderLayout.NORTH);

		beepSoundPanel.add(new JLabel(Utils.getBundleString("Beep_Sound") + ":"));
		enableRB = new JRadioButton(Utils.getBundleString("Enable"));
		enableRB.addActionListener(this);
		// This is only the initial state; setSoundEnabled overwrites it.
		enableRB.setSelected(true);
		beepSoundPanel.add(enableRB);

		disableRB = new JRadioButton(Utils.getBundleString("Disable"));
		disableRB.addActionListener(this);
		beepSoundPanel.add(disableRB);

		beepSoundGroup = new ButtonGroup();
		beepSoundGroup.add(enableRB);
		beepSoundGroup.add(disableRB);

		return panel;
	}

	/** Create the table panel. */
	private JPanel createTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		table = new ConfigurationTable();
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(scrollpane, BorderLayout.CENTER);

		panel.setVisible(false);

		return panel;
	}

	/** Return true only if sound are enabled. */
	public boolean isSoundEnable() {
		return enableRB.isSelected();
	}

	/** Get local sound enabled. (for cancel hit) */
	public boolean getLocalSoundEnabled() {
		return localIsSoundEnabled;
	}

	/** Set local sound enabled. (for cancel hit) */
	public void setLocalSoundEnabled(boolean enabled) {
		localIsSoundEnabled = enabled;
	}

	/** Set Sound enable flag. */
	public void setSoundEnabled(boolean enabled) {
		// The local copy is written first, so it becomes the new baseline. Right after this call,
		// isConfigChanged sees no change for sound.
		setLocalSoundEnabled(enabled);

		// Both buttons are set explicitly, even though the ButtonGroup would deselect the other
		// one.
		enableRB.setSelected(enabled);
		disableRB.setSelected(!enabled);
	}

	/** Return true if the mode is decimal mode. */
	public boolean isGpsDecimalMode() {
		return gpsLonLatHeiAltDisplaySettingPanel.isGpsDecimalMode();
	}

	/** Get local gps decimal mode. (for cancel hit) */
	public boolean getLocalGpsDecimalMode() {
		return localIsGpsDecimalMode;
	}

	/** Set local gps decimal mode. (for cancel hit) */
	public void setLocalGpsDecimalMode(boolean decimal) {
		localIsGpsDecimalMode = decimal;
	}

	/** Set gps decimal mode. */
	public void setGpsDecimalMode(boolean decimal) {
		setLocalGpsDecimalMode(decimal);
		gpsLonLatHeiAltDisplaySettingPanel.setGpsDecimalMode(decimal);
	}

	/** Return true only if metric mode. */
	public boolean isMetricMode() {
		return gpsLonLatHeiAltDisplaySettingPanel.isMetricMode();
	}

	/** Get local metric mode. (for cancel hit) */
	public boolean getLocalMetricMode() {
		return localIsMetricMode;
	}

	/** Set local metric mode. (for cancel hit) */
	public void setLocalMetricMode(boolean metric) {
		localIsMetricMode = metric;
	}

	/** Set metric mode. */
	public void setMetricMode(boolean metric) {
		setLocalMetricMode(metric);
		gpsLonLatHeiAltDisplaySettingPanel.setMetricMode(metric);
	}

	/** Get local update Interval. (for cancel hit) */
	public int getLocalUpdateInterval() {
		return localUpdateInterval;
	}

	/** Set local update Interval. (for cancel hit) */
	public void setLocalUpdateInterval(int interval) {
		localUpdateInterval = interval;
	}

	/** Set the update interval. */
	public void setUpdateInterval(int interval) {
		setLocalUpdateInterval(interval);
		updateIntervalTF.setText(Integer.toString(interval));
	}

	/** Return true only if configuration is changed. */
	public boolean isConfigChanged() {
		boolean result = false;
		boolean isSoundEnabled = enableRB.isSelected();
		boolean isGpsDecimalMode = gpsLonLatHeiAltDisplaySettingPanel.isGpsDecimalMode();
		boolean isMetricMode = gpsLonLatHeiAltDisplaySettingPanel.isMetricMode();
		// Empty or non-numeric text counts as 2. Example: baseline 5 and an empty field gives 2 ≠
		// 5, so the config counts as changed; with baseline 2 it does not.
		int updateInterval = 2;
		try {
			updateInterval = Integer.parseInt(updateIntervalTF.getText());
		} catch (Exception e) {
			updateInterval = 2;
		}

		// Any single differing setting marks the configuration as changed.
		result = (getLocalSoundEnabled() != isSoundEnabled)
				|| (getLocalGpsDecimalMode() != isGpsDecimalMode)
				|| (getLocalMetricMode() != isMetricMode)
				|| (getLocalUpdateInterval() != updateInterval);

		return result;
	}

	/** Click on Apply */
	public void doApply() {
		boolean isSoundEnabled = enableRB.isSelected();
		boolean isGpsDecimalMode = gpsLonLatHeiAltDisplaySettingPanel.isGpsDecimalMode();
		boolean isMetricMode = gpsLonLatHeiAltDisplaySettingPanel.isMetricMode();
		int updateInterval = 2; // No effect, just for compiler error.

		try {
			// Empty or non-numeric text shows an error and returns before anything is sent or
			// stored. The 1–15 range is checked only in focusLost, not here.
			updateInterval = Integer.parseInt(updateIntervalTF.getText());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					null, Utils.getBundleString("Please_enter_valid_RSSI_Retrieval_Periodicity"),
					Utils.getBundleString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Save the configuration.
		FtSmtConfigInfo config = new FtSmtConfigInfo(
				isSoundEnabled, isGpsDecimalMode, isMetricMode, updateInterval);
		// The server gets the config before the local baseline moves. If this call throws, Cancel
		// still restores the previous values.
		SyetemManagementPanel.getServer().setSmtConfigInfo(config);

		// Save as local parameter.
		setLocalSoundEnabled(isSoundEnabled);
		setLocalGpsDecimalMode(isGpsDecimalMode);
		setLocalMetricMode(isMetricMode);
		setLocalUpdateInterval(updateInterval);
	}

	/** Click on Cancel. */
	public void doCancel() {
		// Restore parameters.
		setSoundEnabled(getLocalSoundEnabled());
		setGpsDecimalMode(getLocalGpsDecimalMode());
		setMetricMode(getLocalMetricMode());
		setUpdateInterval(getLocalUpdateInterval());
	}

	/**
	 * Action listener.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		if (source instanceof JButton) {
			if ((JButton) source == browseButton) {
				JFileChooser chooser = new JFileChooser();
				chooser.setDragEnabled(true);
				// showOpenDialog blocks until the dialog closes. The path is copied only when the
				// user approves.
				int returnVal = chooser.showOpenDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					directoryTF.setText(chooser.getSelectedFile().getPath());
				}
			} else if ((JButton) source == addAntennaButton) {
			} else if ((JButton) source == removeAntennaButton) {
			} else if ((JButton) source == applyButton) {
				doApply();
			} else if ((JButton) source == cancelButton) {
				doCancel();
			}
		} else if (source instanceof JRadioButton) {
			if ((JRadioButton) source == enableRB) {
			} else if ((JRadioButton) source == disableRB) {
			}
		}
	}

	/** Update the apply button depending on whether any changes have been made */
	private void updateApplyButton() {
		if (isConfigChanged()) {
			applyButton.setEnabled(true);
		} else {
			applyButton.setEnabled(false);
		}
	}

	/** Inner class for a text field with an input filter whose value is validated when it loses focus. */
	class FilteredTextField extends JTextField implements FocusListener {
		/**
		 * This initializer runs right after super(text, columns) returns, so it captures the
		 * document the constructor then filters. If setDocument were called later, this reference
		 * would point to the old document.
		 */
		private AbstractDocument document = (AbstractDocument) getDocument();

		/** Constructor.
		 * @param text The contents of the editable area.
		 * @param columns The number of columns to use to calculate the preferred width.
		 * @param format The pattern the input must match.
		 */
		FilteredTextField(String text, int columns, String format) {
			super(text, columns);
			document.setDocumentFilter(new FtDocumentSizePatternFilter(columns, format));
			addFocusListener(this);
		}

		/** Constructor
		 * @param text The contents of the editable area.
		 * @param columns The number of columns to use to calculate the preferred width.
		 */
		FilteredTextField(String text, int columns) {
			super(text, columns);
			// The filter rejects edits whose result does not match, so non-digits never enter the
			// field.
			document.setDocumentFilter(new FtDocumentSizePatternFilter(columns, "[0-9]+"));
			addFocusListener(this);
		}

		/** Set the filter with integer positive values only.
		 * @param columns The number of columns to use to calculate the preferred width.
		 */
		public void setPositiveFilter(int columns) {
			setColumns(columns);
			// Each filter setter replaces the previously installed filter.
			document.setDocumentFilter(new FtDocumentSizePatternFilter(columns, "[0-9]+"));
			addFocusListener(this);
		}

		/** Set the filter with integer positive and negative values.
		 * @param columns The number of columns to use to calculate the preferred width.
		 */
		public void setNegativeFilter(int columns) {
			setColumns(columns);
			// A lone "-" and empty text match, so a negative number can be typed one character at
			// a time: "-", "-1", "-12".
			document.setDocumentFilter(new FtDocumentSizePatternFilter(columns, "^-?[0-9]*"));
			addFocusListener(this);
		}

		/** Set the filter with positive decimal values.
		 * @param columns The number of columns to use to calculate the preferred width.
		 */
		public void setPositiveDecimalFilter(int columns) {
			setColumns(columns);
			// Up to 5 integer digits and 4 fraction digits, e.g. 12345.6789. "12." also matches
			// while typing.
			document.setDocumentFilter(new FtDocumentSizePatternFilter(columns, "[0-9]{1,5}(\\.[0-9]{0,4})?"));
			addFocusListener(this);
		}

		/** Set the filter with positive and negative decimal values.
		 * @param columns The number of columns to use to calculate the preferred width.
		 */
		public void setNegativeDecimalFilter(int columns) {
			setColumns(columns);
			// The integer part may be empty, so "-", ".5" and "-.5" all match.
			document.setDocumentFilter(new FtDocumentSizePatternFilter(columns, "^(-)?[0-9]{0,5}(\\.[0-9]{0,4})?"));
			addFocusListener(this);
		}

		/** Invoked when a component gains the keyboard focus. Do nothing. */
		public void focusGained(FocusEvent fe) {
		}

		/** Validate the text field with input value, depending on which text field the value changed.  Display a warning
		 * message for an invalid value and stay at the same text field, otherwise do nothing.
		 */
		public void focusLost(FocusEvent fe) {
			FilteredTextField textField = (FilteredTextField) fe.getSource();
			// A blank field skips validation. Apply then rejects it as non-numeric.
			if (textField.getText().equals(""))
				return;

			String errmsg = null;
			int value = 0;
			String inRange = " " + FtI18nBase.getBundleString("Should_Be_In_The_Range") + " ";

			// Only the update interval field is range-checked. Other FilteredTextFields pass
			// through.
			if (textField == getUpdateIntervalTF()) {
				// The digit-only filter means this text holds only digits, at most two.
				value = Integer.parseInt(textField.getText());
				if (value < 1 || value > 15) {
					// Produces, e.g., "Update Interval <localized phrase> (1, 15)". Only the
					// middle phrase comes from the bundle.
					errmsg = "Update Interval" + inRange + "(" + 1 + ", " + 15 + ")";
				}
			}

			if (errmsg != null) {
				JOptionPane.showMessageDialog(this, errmsg, FtI18nBase.getBundleString("Out_Of_Range"), JOptionPane.ERROR_MESSAGE);
				// Clearing and refocusing keeps the user in the field. The next focus loss then
				// sees empty text and skips the check.
				setText("");
				requestFocus();
				return;
			}
		}
	} // end of FilteredTextField class

	/** Return the Update Interval Text Field so its value can be validated.
	 * @return updateIntervalTF
	 */
	private FilteredTextField getUpdateIntervalTF() {
		return updateIntervalTF;
	}
}
