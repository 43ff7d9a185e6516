/*
 * A Swing panel for entering a GPS latitude and longitude plus a height and a ground elevation,
 * which hands them to callers as display strings or as packed ints built through FtGeoGpsPoint and
 * FtGeoDecimalPoint. Latitude and longitude each sit in a CardLayout holding a decimal-degree card
 * and a degree/minute/second card. The format radio buttons switch cards in actionPerformed, and
 * before switching they convert the values: the old card is read into a packed int, which is then
 * written back into both cards. The unit radio buttons work the same way for height and elevation,
 * converting between feet and meters with the factor 3.2808399. Every input is a FilteredTextField
 * whose document filter limits what can be typed, and whose focus-lost handler clears values that
 * are out of range and shows an error dialog.
 */
package com.renrator.common.gui.view.panels;

import com.renrator.common.geo.FtGeoDecimalPoint;
import com.renrator.common.geo.FtGeoGpsPoint;
import com.renrator.common.gui.i18n.FtI18nBase;
import com.renrator.common.gui.util.FtDocumentSizePatternFilter;
import com.renrator.common.gui.util.FtSpringUtilities;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;

/**
 * Registered as listener only on the two format buttons and the two unit buttons; the hemisphere
 * buttons have no listener and are just read when a degree-mode value is requested.
 */
public class FtGPSLatLonHeiEleSettingPanel extends JPanel implements ActionListener {

	// GUI Components
	private JRadioButton decimalRB;
	private JRadioButton degreesRB;
	private JRadioButton enlishUnitRB;
	private JRadioButton metricRB;
	/**
	 * The hemisphere buttons appear only on the degree cards; in decimal mode the sign typed into
	 * the integer field carries the hemisphere instead.
	 */
	private JRadioButton northRB;
	private JRadioButton southRB;
	private JRadioButton westRB;
	private JRadioButton eastRB;
	/**
	 * Each ButtonGroup keeps its pair of radio buttons mutually exclusive, so selecting one
	 * deselects the other.
	 */
	private ButtonGroup gpsFormatGroup;
	private ButtonGroup heightFormatGroup;
	private ButtonGroup northSouthGroup;
	private ButtonGroup westEastGroup;

	/**
	 * The integer field holds signed whole degrees and the fraction field the digits after the
	 * point; the getters join them as "integer.fraction".
	 */
	private FilteredTextField latIntegerTF; // decimal mode
	private FilteredTextField latFractionTF; // decimal mode
	private FilteredTextField lonIntegerTF; // decimal mode
	private FilteredTextField lonFractionTF;// decimal mode
	/**
	 * Degree-mode degree fields are digits only; the sign comes from the south or west button.
	 */
	private FilteredTextField latDegreeTF; // degree mode
	private FilteredTextField latMinuteTF; // degree mode
	private FilteredTextField latSecondIntegerTF; // degree mode
	private FilteredTextField latSecondFractionTF;// degree mode
	private FilteredTextField lonDegreeTF; // degree mode
	private FilteredTextField lonMinuteTF; // degree mode
	private FilteredTextField lonSecondIntegerTF;// degree mode
	private FilteredTextField lonSecondFractionTF;// degree mode

	/**
	 * The typed number is in feet or meters depending on metricRB, but the value handed to
	 * FtGeoDecimalPoint is in meters in both modes.
	 */
	private FilteredTextField height1TF;
	private FilteredTextField elevation1TF;
	private JLabel heightUnitLabel;
	private JLabel elevationUnitLabel;

	/**
	 * Kept as fields so actionPerformed can flip cards; each card is registered under the
	 * localized label of its format button, so show() must use the same bundle keys.
	 */
	private JPanel latCardsPanel;
	private JPanel lonCardsPanel;

	// Formats the fields currently hold, so a click on the already selected button converts nothing.
	private boolean decimalShown = true;
	/**
	 * Starts false because enlishUnitRB is the initially selected unit; this flag and the initial
	 * selection must agree or the first unit click will be ignored or converted wrongly.
	 */
	private boolean metricShown = false;

	// //////////////////////////////////////////////////////////////////
	// 						Layout constants
	// //////////////////////////////////////////////////////////////////

	private static final int INTEGER_TF_WIDTH = 4;
	private static final int FRACTION_TF_WIDTH = 6;
	private static final int DEGREE_TF_WIDTH = 3;
	private static final int MINUTE_TF_WIDTH = 2;
	private static final int SECOND_INTEGER_TF_WIDTH = 2;
	private static final int SECOND_FRACTION_TF_WIDTH = 3;

	private static final int HEIGHT1_TF_WIDTH = 11;
	private static final int HEIGHT2_TF_WIDTH = 3;
	private static final int ELEVATION1_TF_WIDTH = 11;
	private static final int ELEVATION2_TF_WIDTH = 3;

	// //////////////////////////////////////////////////////////////////
	//                      Lifecycle
	// //////////////////////////////////////////////////////////////////

	public FtGPSLatLonHeiEleSettingPanel() {
		// The GPS panel goes first and the height/elevation panel second, in a single-column grid
		// that gives both the same height.
		super(); // init JPanel

		// GridLayout(rows, cols)
		this.setLayout(new GridLayout(0, 1));

		// Add GPS panel
		this.add(createGPSPanel());

		// Add Height Elevation panel
		this.add(createHeightElevationPanel());
	}

	/**
	 * Builds a titled vertical box with a format-selection row, followed by a two-by-two spring
	 * grid of labels and card panels.
	 */
	private JPanel createGPSPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				FtI18nBase.getBundleString("GPS_Settings")));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// Format selection GUIs
		JPanel gpsFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(gpsFormatPanel);

		gpsFormatPanel
				.add(new JLabel(FtI18nBase.getBundleString("Format") + ":"));

		JPanel decimalDegreesPanel = new JPanel(new GridLayout(0, 1));
		gpsFormatPanel.add(decimalDegreesPanel);

		decimalRB = new JRadioButton(FtI18nBase
				.getBundleString("Decimal_Degrees_DD_ddddd"));
		decimalRB.addActionListener(this);
		// Decimal is selected at start to match decimalShown and the decimal card, which each card
		// panel shows first because it is added first.
		decimalRB.setSelected(true);
		decimalDegreesPanel.add(decimalRB);
		degreesRB = new JRadioButton(FtI18nBase
				.getBundleString("Degrees_Minutes_Decimal_Seconds"));
		degreesRB.addActionListener(this);
		decimalDegreesPanel.add(degreesRB);
		gpsFormatGroup = new ButtonGroup();
		gpsFormatGroup.add(decimalRB);
		gpsFormatGroup.add(degreesRB);

		// Latitude and Longitude GUIs
		JPanel springPanel = new JPanel(new SpringLayout());
		panel.add(springPanel);

		springPanel.add(new JLabel(FtI18nBase.getBundleString("Latitude")
				+ ":"));
		// Besides returning the card panel, this call assigns the latitude field references that
		// every accessor reads, so it must run before any getter is used.
		latCardsPanel = createLatitutePanel();
		springPanel.add(latCardsPanel);

		springPanel.add(new JLabel(FtI18nBase.getBundleString("Longitude")
				+ ":"));
		lonCardsPanel = createLongitutePanel();
		springPanel.add(lonCardsPanel);

		// makeCompactGrid expects exactly rows times cols children, added row by row: label, card,
		// label, card; adding a component here means changing these counts.
		int rows = 2;
		int cols = 2;
		int initX = 0;
		int initY = 0;
		int xPad = 0;
		int yPad = 0;
		FtSpringUtilities.makeCompactGrid(springPanel, rows, cols, initX, initY,
				xPad, yPad);

		return panel;
	}

	private JPanel createLatitutePanel() {
		// The decimal card is added first, so CardLayout shows it until actionPerformed switches
		// cards.
		JPanel panel = new JPanel(new CardLayout());

		JPanel decimalLatCard = new JPanel(new FlowLayout(FlowLayout.LEFT));
		latIntegerTF = new FilteredTextField("", INTEGER_TF_WIDTH);
		// Replaces the digits-only filter set by the constructor so a leading minus can be typed
		// for southern latitudes.
		latIntegerTF.setNegativeFilter(INTEGER_TF_WIDTH);
		decimalLatCard.add(latIntegerTF);
		decimalLatCard.add(new JLabel("."));
		latFractionTF = new FilteredTextField("", FRACTION_TF_WIDTH);
		decimalLatCard.add(latFractionTF);
		decimalLatCard.add(new JLabel("\u00b0"));
		// The card name is the same localized string used in actionPerformed's show() call;
		// changing one key without the other leaves the card unreachable.
		panel.add(decimalLatCard, FtI18nBase
				.getBundleString("Decimal_Degrees_DD_ddddd"));

		JPanel degreeLatCard = new JPanel(new FlowLayout(FlowLayout.LEFT));
		latDegreeTF = new FilteredTextField("", DEGREE_TF_WIDTH);
		degreeLatCard.add(latDegreeTF);
		degreeLatCard.add(new JLabel("\u00b0"));
		latMinuteTF = new FilteredTextField("", MINUTE_TF_WIDTH);
		degreeLatCard.add(latMinuteTF);
		degreeLatCard.add(new JLabel("\""));
		latSecondIntegerTF = new FilteredTextField("",
				SECOND_INTEGER_TF_WIDTH);
		degreeLatCard.add(latSecondIntegerTF);
		degreeLatCard.add(new JLabel("."));
		latSecondFractionTF = new FilteredTextField("", SECOND_FRACTION_TF_WIDTH);
		degreeLatCard.add(latSecondFractionTF);
		degreeLatCard.add(new JLabel("'"));
		// North/South buttons are built inside the degree card, so they are visible only in degree
		// mode.
		degreeLatCard.add(createNorthSouthPanel());
		panel.add(degreeLatCard, FtI18nBase
				.getBundleString("Degrees_Minutes_Decimal_Seconds"));

		return panel;
	}

	private JPanel createLongitutePanel() {
		JPanel panel = new JPanel(new CardLayout());

		JPanel decimalLonCard = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lonIntegerTF = new FilteredTextField("", INTEGER_TF_WIDTH);
		// Same signed filter as latitude; a leading minus marks western longitudes in decimal
		// mode.
		lonIntegerTF.setNegativeFilter(INTEGER_TF_WIDTH);
		decimalLonCard.add(lonIntegerTF);
		decimalLonCard.add(new JLabel("."));
		lonFractionTF = new FilteredTextField("", FRACTION_TF_WIDTH);
		decimalLonCard.add(lonFractionTF);
		decimalLonCard.add(new JLabel("\u00b0"));
		panel.add(decimalLonCard, FtI18nBase
				.getBundleString("Decimal_Degrees_DD_ddddd"));

		JPanel degreeLonCard = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lonDegreeTF = new FilteredTextField("", DEGREE_TF_WIDTH);
		degreeLonCard.add(lonDegreeTF);
		degreeLonCard.add(new JLabel("\u00b0"));
		lonMinuteTF = new FilteredTextField("", MINUTE_TF_WIDTH);
		degreeLonCard.add(lonMinuteTF);
		degreeLonCard.add(new JLabel("\""));
		lonSecondIntegerTF = new FilteredTextField("",
				SECOND_INTEGER_TF_WIDTH);
		degreeLonCard.add(lonSecondIntegerTF);
		degreeLonCard.add(new JLabel("."));
		lonSecondFractionTF = new FilteredTextField("",
				SECOND_FRACTION_TF_WIDTH);
		degreeLonCard.add(lonSecondFractionTF);
		degreeLonCard.add(new JLabel("'"));
		// East/West buttons live only in the degree longitude card.
		degreeLonCard.add(createEastWestPanel());
		panel.add(degreeLonCard, FtI18nBase
				.getBundleString("Degrees_Minutes_Decimal_Seconds"));

		return panel;
	}

	private JPanel createNorthSouthPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		northRB = new JRadioButton(FtI18nBase.getBundleString("North"));
		// North is the default, so a degree-mode latitude is read as northern until South is
		// chosen.
		northRB.setSelected(true);
		panel.add(northRB);
		southRB = new JRadioButton(FtI18nBase.getBundleString("South"));
		panel.add(southRB);

		northSouthGroup = new ButtonGroup();
		northSouthGroup.add(northRB);
		northSouthGroup.add(southRB);

		return panel;
	}

	private JPanel createEastWestPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		eastRB = new JRadioButton(FtI18nBase.getBundleString("East"));
		panel.add(eastRB);
		// East is the default hemisphere for degree-mode longitude.
		eastRB.setSelected(true);
		westRB = new JRadioButton(FtI18nBase.getBundleString("West"));
		panel.add(westRB);

		westEastGroup = new ButtonGroup();
		westEastGroup.add(westRB);
		westEastGroup.add(eastRB);

		return panel;
	}

	/**
	 * Builds the unit selector and two label/field rows; labels go in a right-aligned left column
	 * and fields with unit labels in a right column, so both rows line up.
	 */
	private JPanel createHeightElevationPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				FtI18nBase.getBundleString("Height_Elevation_Settings")));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// Format selection GUIs
		JPanel heightFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(heightFormatPanel);

		heightFormatPanel.add(new JLabel(FtI18nBase.getBundleString("Format")
				+ ":"));

		enlishUnitRB = new JRadioButton(FtI18nBase
				.getBundleString("English_Unit"));
		enlishUnitRB.addActionListener(this);
		// English units start selected, matching metricShown=false and the "feet" unit labels
		// created below.
		enlishUnitRB.setSelected(true);
		heightFormatPanel.add(enlishUnitRB);
		metricRB = new JRadioButton(FtI18nBase.getBundleString("Metric"));
		metricRB.addActionListener(this);
		heightFormatPanel.add(metricRB);
		heightFormatGroup = new ButtonGroup();
		heightFormatGroup.add(enlishUnitRB);
		heightFormatGroup.add(metricRB);

		// Height and Ground Elevation GUIs
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel heiLatPanel = new JPanel();
		bottomPanel.add(heiLatPanel);
		heiLatPanel.setLayout(new BoxLayout(heiLatPanel, BoxLayout.X_AXIS));
		panel.add(bottomPanel);

		JPanel leftBoxPanel = new JPanel();
		leftBoxPanel.setLayout(new BoxLayout(leftBoxPanel, BoxLayout.Y_AXIS));
		heiLatPanel.add(leftBoxPanel);
		JPanel rightBoxPanel = new JPanel();
		rightBoxPanel.setLayout(new BoxLayout(rightBoxPanel, BoxLayout.Y_AXIS));
		heiLatPanel.add(rightBoxPanel);

		JPanel heiLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		heiLabelPanel.add(new JLabel(FtI18nBase
				.getBundleString("Height")
				+ ":"));
		JPanel altLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		altLabelPanel.add(new JLabel(FtI18nBase
				.getBundleString("Ground_Elevation")
				+ ":"));
		leftBoxPanel.add(heiLabelPanel);
		leftBoxPanel.add(altLabelPanel);

		JPanel heiPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel altPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		rightBoxPanel.add(heiPanel);
		rightBoxPanel.add(altPanel);

		height1TF = new FilteredTextField("",
				HEIGHT1_TF_WIDTH);
		// Height accepts up to five integer digits and an optional point with up to four decimals,
		// with no sign, e.g. "12345.6789".
		height1TF.setPositiveDecimalFilter(HEIGHT1_TF_WIDTH);
		heiPanel.add(height1TF);

		heightUnitLabel = new JLabel(FtI18nBase.getBundleString("feet"));
		heiPanel.add(heightUnitLabel);

		elevation1TF = new FilteredTextField("",
				ELEVATION1_TF_WIDTH);
		// Elevation may start with a minus and allows zero to five integer digits, so ground below
		// a reference level can be entered.
		elevation1TF.setNegativeDecimalFilter(ELEVATION1_TF_WIDTH);
		altPanel.add(elevation1TF);

		elevationUnitLabel = new JLabel(FtI18nBase.getBundleString("feet"));
		altPanel.add(elevationUnitLabel);

		return panel;
	}

	/**
	 * Called only from actionPerformed after a unit change, so the unit label follows the number
	 * already converted in the field.
	 */
	private void setHeightUnitLabel(String unit) {
		heightUnitLabel.setText(unit);
	}

	private void setElevationUnitLabel(String unit) {
		elevationUnitLabel.setText(unit);
	}

	// //////////////////////////////////////////////////////////////////
	//                      Accessors
	// //////////////////////////////////////////////////////////////////

	public String getGPSLongitude() {
		// Builds text from the card that is currently shown and returns null if any of its fields
		// is empty; e.g. decimal "-122" and "419" gives "-122.419°".
		if (isDecimalMode()) {
			if (lonIntegerTF.getText().equals("")
					|| lonFractionTF.getText().equals(""))
				return null;
			return lonIntegerTF.getText() + "." + lonFractionTF.getText()
					+ "\u00b0";
		} else { // Degree mode
			if (lonDegreeTF.getText().equals("")
					|| lonMinuteTF.getText().equals("")
					|| lonSecondIntegerTF.getText().equals("")
					|| lonSecondFractionTF.getText().equals("")) {
				return null;
			}
			// E.g. degree 122, minute 25, seconds 8 and 300 give "122°25\"8.300'" before the
			// hemisphere letter is appended.
			String lontitude = lonDegreeTF.getText() + "\u00b0"
					+ lonMinuteTF.getText() + "\""
					+ lonSecondIntegerTF.getText() + "."
					+ lonSecondFractionTF.getText() + "'";
			if (westRB.isSelected()) {
				return lontitude + "W";
			} else {
				return lontitude + "E";
			}
		}
	}

	/**
	 * Mirrors getGPSLongitude for latitude, appending N or S in degree mode from the North/South
	 * buttons.
	 */
	public String getGPSLatitude() {
		if (isDecimalMode()) {
			if (latIntegerTF.getText().equals("")
					|| latFractionTF.getText().equals(""))
				return null;
			return latIntegerTF.getText() + "." + latFractionTF.getText()
					+ "\u00b0";
		} else { // Degree mode
			if (latDegreeTF.getText().equals("")
					|| latMinuteTF.getText().equals("")
					|| latSecondIntegerTF.getText().equals("")
					|| latSecondFractionTF.getText().equals("")) {
				return null;
			}
			String latitude = latDegreeTF.getText() + "\u00b0"
					+ latMinuteTF.getText() + "\""
					+ latSecondIntegerTF.getText() + "."
					+ latSecondFractionTF.getText() + "'";
			if (northRB.isSelected()) {
				return latitude + "N";
			} else {
				return latitude + "S";
			}
		}
	}

	/**
	 * Returns 0 when the current card is incomplete, so callers and the setters treat 0 as "no
	 * value".
	 */
	public int getGPSLatitudePackedInt() {
		if (isDecimalMode()) {
			if (latIntegerTF.getText().equals("")
					|| latFractionTF.getText().equals("")) {
				return 0;
			} else {
				return getGPSLatitudeDecimalPackedInt();
			}
		} else { // Degree mode
			if (latDegreeTF.getText().equals("")
					|| latMinuteTF.getText().equals("")
					|| latSecondIntegerTF.getText().equals("")
					|| latSecondFractionTF.getText().equals("")) {
				return 0;
			} else {
				return getGPSLatitudeDegreePackedInt();
			}
		}
	}

	private int getGPSLatitudeDecimalPackedInt() {
		FtGeoGpsPoint latGeoPoint = null;
		try {
			// The two field texts are joined before parsing, e.g. "37" and "7749" give 37.7749,
			// and "-0" and "5" give -0.5, keeping the sign even when the whole degrees are zero.
			double latDouble = Double.parseDouble(latIntegerTF.getText() + "."
					+ latFractionTF.getText());
			latGeoPoint = new FtGeoGpsPoint(latDouble);
		} catch (Exception e) {
			return 0;
		}
		return latGeoPoint.getPackedInt();
	}

	private int getGPSLatitudeDegreePackedInt() {
		FtGeoGpsPoint latGeoPoint = null;
		try {
			int degree = Integer.parseInt(latDegreeTF.getText());
			// Minutes and seconds are parsed without sign; e.g. 33, 52, "10" and "500" give degree
			// 33, minute 52, seconds 10.5.
			int minute = Integer.parseInt(latMinuteTF.getText());
			double secondDouble = Double
					.parseDouble(latSecondIntegerTF.getText() + "."
							+ latSecondFractionTF.getText());
			// Only the degree is negated for the southern hemisphere, so 33°52' 10.5 S becomes
			// FtGeoGpsPoint(-33, 52, 10.5).
			if (southRB.isSelected()) {
				degree = -degree;
			}
			latGeoPoint = new FtGeoGpsPoint(degree, minute, secondDouble);
		} catch (Exception e) {
			return 0;
		}
		return latGeoPoint.getPackedInt();
	}

	/**
	 * Same rules as getGPSLatitudePackedInt: 0 for an incomplete current card or a failed parse.
	 */
	public int getGPSLongitudePackedInt() {
		if (isDecimalMode()) {
			if (lonIntegerTF.getText().equals("")
					|| lonFractionTF.getText().equals("")) {
				return 0;
			} else {
				return getGPSLongitudeDecimalPackedInt();
			}
		} else { // Degree mode
			if (lonDegreeTF.getText().equals("")
					|| lonMinuteTF.getText().equals("")
					|| lonSecondIntegerTF.getText().equals("")
					|| lonSecondFractionTF.getText().equals("")) {
				return 0;
			} else {
				return getGPSLongitudeDegreePackedInt();
			}
		}
	}

	private int getGPSLongitudeDecimalPackedInt() {
		FtGeoGpsPoint lonGeoPoint = null;
		try {
			// Joins integer and fraction text before parsing, e.g. "-122" and "419" give -122.419.
			double lonDouble = Double.parseDouble(lonIntegerTF.getText() + "."
					+ lonFractionTF.getText());
			lonGeoPoint = new FtGeoGpsPoint(lonDouble);
		} catch (Exception e) {
			return 0;
		}
		return lonGeoPoint.getPackedInt();
	}

	private int getGPSLongitudeDegreePackedInt() {
		FtGeoGpsPoint lonGeoPoint = null;
		try {
			int degree = Integer.parseInt(lonDegreeTF.getText());
			int minute = Integer.parseInt(lonMinuteTF.getText());
			double secondDouble = Double
					.parseDouble(lonSecondIntegerTF.getText() + "."
							+ lonSecondFractionTF.getText());
			// West negates only the degree, matching how South is handled for latitude.
			if (westRB.isSelected()) {
				degree = -degree;
			}
			lonGeoPoint = new FtGeoGpsPoint(degree, minute, secondDouble);
		} catch (Exception e) {
			return 0;
		}
		return lonGeoPoint.getPackedInt();
	}

	/**
	 * Ignoring 0 means a failed read during a format switch leaves the fields as they were instead
	 * of blanking them.
	 */
	public void setGPSLatitudePackedInt(int value) {
		if (value == 0) {
			return;
		}

		FtGeoGpsPoint point = new FtGeoGpsPoint(value);
		latIntegerTF.setText(""); // first reset text
		// Fills the decimal card and, below, the degree card from the same point, so both cards
		// agree whichever one is shown next.
		latIntegerTF.setText(Integer.toString(point.getDegreeInt()));
		latFractionTF.setText(point.getDegreeFractionStr());

		// The degree card takes absolute values because the sign is moved onto the North/South
		// buttons below.
		latDegreeTF.setText(Integer.toString(Math.abs(point.getDegreeInt())));
		latMinuteTF.setText(Integer.toString(Math.abs(point.getMinuteInt())));
		latSecondIntegerTF.setText(Integer.toString(Math.abs(point
				.getSecondInt())));
		latSecondFractionTF.setText(point.getSecondFractionStr());

		// A negative packed value selects South and any other value North, keeping the radio
		// buttons in line with the signed decimal field.
		if (value >= 0) {
			northRB.setSelected(true);
			southRB.setSelected(false);
		} else {
			northRB.setSelected(false);
			southRB.setSelected(true);
		}
	}

	public void setGPSLongitudePackedInt(int value) {
		if (value == 0) {
			return;
		}

		// Same logic as setGPSLatitudePackedInt, with negative packed values selecting West.
		FtGeoGpsPoint point = new FtGeoGpsPoint(value);
		lonIntegerTF.setText(""); // first reset text
		lonIntegerTF.setText(Integer.toString(point.getDegreeInt()));
		lonFractionTF.setText(point.getDegreeFractionStr());

		lonDegreeTF.setText(Integer.toString(Math.abs(point.getDegreeInt())));
		lonMinuteTF.setText(Integer.toString(Math.abs(point.getMinuteInt())));
		lonSecondIntegerTF.setText(Integer.toString(Math.abs(point
				.getSecondInt())));
		lonSecondFractionTF.setText(point.getSecondFractionStr());

		if (value >= 0) {
			eastRB.setSelected(true);
			westRB.setSelected(false);
		} else {
			eastRB.setSelected(false);
			westRB.setSelected(true);
		}
	}

	/**
	 * Returns the raw text, with no unit attached, or null when the field is empty.
	 */
	public String getGPSHeight() {
		if (height1TF.getText().equals("")) {
			return null;
		} else {
			return height1TF.getText();
		}
	}

	public String getGPSElevation() {
		if (elevation1TF.getText().equals("")) {
			return null;
		} else {
			return elevation1TF.getText();
		}
	}

	/**
	 * Parses the text as meters whatever unit is selected; empty or unparsable text gives 0.
	 */
	public int getHeightMetricPackedInt() {
		FtGeoDecimalPoint heighPoint = null;
		try {
			double heightDouble = Double.parseDouble(height1TF.getText());
			heighPoint = new FtGeoDecimalPoint(heightDouble);
		} catch (Exception e) {
			return 0;
		}
		return heighPoint.getPackedInt();
	}

	/**
	 * Empty text is answered with 0 directly; otherwise the text is read in whichever unit is
	 * currently selected.
	 */
	public int getElevationPackedInt() {
		if (elevation1TF.getText().equals("")) {
			return 0;
		}

		if (isMetricMode()) {
			return getElevationMetricPackedInt();
		} else {
			return getElevationEngUnitPackedInt();
		}
	}

	/**
	 * Reads the field as meters without checking the selected unit; parse or construction failure
	 * gives 0.
	 */
	public int getElevationMetricPackedInt() {
		FtGeoDecimalPoint elevPoint = null;
		try {
			double elevDouble = Double.parseDouble(elevation1TF.getText());
			elevPoint = new FtGeoDecimalPoint(elevDouble);
		} catch (Exception e) {
			return 0;
		}
		return elevPoint.getPackedInt();
	}

	public int getElevationEngUnitPackedInt() {
		FtGeoDecimalPoint elevPoint = null;
		try {
			double elevDouble = Double.parseDouble(elevation1TF.getText());
			// The text is in feet and is divided to get meters, e.g. 1000 ft / 3.2808399 ≈ 304.8
			// m.
			elevPoint = new FtGeoDecimalPoint(elevDouble / 3.2808399);
		} catch (Exception e) {
			return 0;
		}
		return elevPoint.getPackedInt();
	}

	public int getHeightEngUnitPackedInt() {
		FtGeoDecimalPoint heightPoint = null;
		try {
			double heightDouble = Double.parseDouble(height1TF.getText());
			// Same feet-to-meters division as elevation, e.g. 3280.84 ft becomes about 1000 m.
			heightPoint = new FtGeoDecimalPoint(heightDouble / 3.2808399);
		} catch (Exception e) {
			return 0;
		}
		return heightPoint.getPackedInt();
	}

	/**
	 * Chooses the reading method from the selected unit, so the packed result is in meters either
	 * way.
	 */
	public int getHeightPackedInt() {
		if (height1TF.getText().equals("")) {
			return 0;
		}

		if (isMetricMode()) {
			return getHeightMetricPackedInt();
		} else {
			return getHeightEngUnitPackedInt();
		}
	}

	/**
	 * A value of 0 is skipped, so a height that could not be read is not written back as an empty
	 * or zero field.
	 */
	public void setHeightPackedInt(int value) {
		if (value == 0) {
			return;
		}

		FtGeoDecimalPoint point = new FtGeoDecimalPoint(value);
		String valueStr;

		if (isMetricMode()) {
			valueStr = Double.toString(point.getDoubleValue());
		} else {
			// In English mode the stored meters are turned into feet, e.g. 304.8 m * 3.2808399 ≈
			// 1000 ft, before being shown.
			point = new FtGeoDecimalPoint(point.getDoubleValue() * 3.2808399);
			valueStr = Double.toString(point.getDoubleValue());
		}

		height1TF.setText(""); // first reset text
		height1TF.setText(valueStr);
	}

	/**
	 * Mirrors setHeightPackedInt for elevation; the selected unit decides whether meters or feet
	 * are written.
	 */
	public void setElevationPackedInt(int value) {
		if (value == 0) {
			return;
		}

		FtGeoDecimalPoint point = new FtGeoDecimalPoint(value);
		String valueStr;
		if (isMetricMode()) {
			valueStr = Double.toString(point.getDoubleValue());
		} else {
			point = new FtGeoDecimalPoint(point.getDoubleValue() * 3.2808399);
			valueStr = Double.toString(point.getDoubleValue());
		}
		elevation1TF.setText(""); // first reset text
		elevation1TF.setText(valueStr);
	}

	/**
	 * Reads the button, not decimalShown; inside actionPerformed the clicked button is already
	 * selected, so this reports the new mode.
	 */
	public boolean isDecimalMode() {
		return decimalRB.isSelected();
	}

	public boolean isMetricMode() {
		return metricRB.isSelected();
	}

	/**
	 * Checks only the fields of the currently shown card plus height and elevation; the hidden
	 * card's fields are ignored.
	 */
	public boolean isMissingValues() {
		if (isDecimalMode()) {
			if (latIntegerTF.getText().equals("")
					|| latFractionTF.getText().equals("")
					|| lonIntegerTF.getText().equals("")
					|| lonFractionTF.getText().equals(""))
				return true;
		} else { // Degree mode
			if (latDegreeTF.getText().equals("")
					|| latMinuteTF.getText().equals("")
					|| latSecondIntegerTF.getText().equals("")
					|| latSecondFractionTF.getText().equals("")
					|| lonDegreeTF.getText().equals("")
					|| lonMinuteTF.getText().equals("")
					|| lonSecondIntegerTF.getText().equals("")
					|| lonSecondFractionTF.getText().equals("")) {
				return true;
			}
		}

		if (height1TF.getText().equals("") || elevation1TF.getText().equals("")) {
			return true;
		}

		return false;
	}

	// //////////////////////////////////////////////////////////////////
	//                      Private Methods
	// //////////////////////////////////////////////////////////////////

	private void handleEnterDecimalMode() {
		// The degree getters are called directly because decimalRB is already selected, so the
		// public getters would read the wrong card; an incomplete degree card yields 0, which the
		// setter ignores.
		int degreeModeValue = getGPSLatitudeDegreePackedInt();
		setGPSLatitudePackedInt(degreeModeValue);
		degreeModeValue = getGPSLongitudeDegreePackedInt();
		setGPSLongitudePackedInt(degreeModeValue);
	}

	/**
	 * Reads the decimal card into a packed int and writes it into both cards; an incomplete
	 * decimal card leaves the degree card unchanged.
	 */
	private void handleEnterDegreeMode() {
		int decimalModeValue = getGPSLatitudeDecimalPackedInt();
		setGPSLatitudePackedInt(decimalModeValue);
		decimalModeValue = getGPSLongitudeDecimalPackedInt();
		setGPSLongitudePackedInt(decimalModeValue);
	}

	/**
	 * Reads the field as feet, then the setter writes meters, since isMetricMode() already returns
	 * true when this runs.
	 */
	private void handleEnterMetricMode() {
		int engUnitModeValue = getHeightEngUnitPackedInt();
		setHeightPackedInt(engUnitModeValue);
		engUnitModeValue = getElevationEngUnitPackedInt();
		setElevationPackedInt(engUnitModeValue);
	}

	/**
	 * Reads the field as meters; the setter then finds English mode selected and writes feet.
	 */
	private void handleEnterEngUnitMode() {
		int metricModeValue = getHeightMetricPackedInt();
		setHeightPackedInt(metricModeValue);
		metricModeValue = getElevationMetricPackedInt();
		setElevationPackedInt(metricModeValue);
	}

	// //////////////////////////////////////////////////////////////////
	//  	      Accessors to Internal GUI Components
	// //////////////////////////////////////////////////////////////////

	public FilteredTextField getLatIntegerTF() {
		// These getters let the inner FilteredTextField's focus handler tell which field lost
		// focus by comparing references.
		return latIntegerTF;
	}

	public FilteredTextField getLatFractionTF() {
		return latFractionTF;
	}

	public FilteredTextField getLonIntegerTF() {
		return lonIntegerTF;
	}

	public FilteredTextField getLonFractionTF() {
		return lonFractionTF;
	}

	public FilteredTextField getLatDegreeTF() {
		return latDegreeTF;
	}

	public FilteredTextField getLatMinuteTF() {
		return latMinuteTF;
	}

	public FilteredTextField getLatSecondIntegerTF() {
		return latSecondIntegerTF;
	}

	public FilteredTextField getLatSecondFractionTF() {
		return latSecondFractionTF;
	}

	public FilteredTextField getLonDegreeTF() {
		return lonDegreeTF;
	}

	public FilteredTextField getLonMinuteTF() {
		return lonMinuteTF;
	}

	public FilteredTextField getLonSecondIntegerTF() {
		return lonSecondIntegerTF;
	}

	public FilteredTextField getLonSecondFractionTF() {
		return lonSecondFractionTF;
	}

	public FilteredTextField getHeight1TF() {
		return height1TF;
	}

	public FilteredTextField getElevation1TF() {
		return elevation1TF;
	}

	/**
	 * handle JRadioButton action event
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {
		// Each branch also checks the shown-format flag, so clicking the button that is already
		// selected converts nothing and changes no card.
		Object source = event.getSource();
		if (source instanceof JRadioButton) {
			if ((JRadioButton) source == decimalRB && !decimalShown) {
				// The flag is updated first, then the values are converted, then the card is
				// shown, so the new card already holds the converted numbers when it appears.
				decimalShown = true;
				handleEnterDecimalMode();

				// show appropriate Latitude card
				CardLayout latLayout = (CardLayout) latCardsPanel.getLayout();
				latLayout.show(latCardsPanel, FtI18nBase
						.getBundleString("Decimal_Degrees_DD_ddddd"));

				// show appropriate Longitude card
				CardLayout lonLayout = (CardLayout) lonCardsPanel.getLayout();
				lonLayout.show(lonCardsPanel, FtI18nBase
						.getBundleString("Decimal_Degrees_DD_ddddd"));
			} else if ((JRadioButton) source == degreesRB && decimalShown) {
				decimalShown = false;
				handleEnterDegreeMode();

				// show appropriate Latitude card
				CardLayout latLayout = (CardLayout) latCardsPanel.getLayout();
				latLayout
						.show(latCardsPanel, FtI18nBase
								.getBundleString("Degrees_Minutes_Decimal_Seconds"));

				// show appropriate Longitude card
				CardLayout lonLayout = (CardLayout) lonCardsPanel.getLayout();
				lonLayout
						.show(lonCardsPanel, FtI18nBase
								.getBundleString("Degrees_Minutes_Decimal_Seconds"));
			} else if ((JRadioButton) source == enlishUnitRB && metricShown) {
				// Unit labels change after the conversion, so the label matches the unit of the
				// number just written.
				metricShown = false;
				handleEnterEngUnitMode();

				setHeightUnitLabel(FtI18nBase.getBundleString("feet"));
				setElevationUnitLabel(FtI18nBase.getBundleString("feet"));

			} else if ((JRadioButton) source == metricRB && !metricShown) {
				metricShown = true;
				handleEnterMetricMode();

				setHeightUnitLabel(FtI18nBase.getBundleString("meter"));
				setElevationUnitLabel(FtI18nBase.getBundleString("meter"));
			}
		}
	}

	/**
	 * TextField with a Document filter, and message box notification
	 */
	class FilteredTextField extends JTextField implements FocusListener {
		/**
		 * Inner, not static, class so focusLost can call the outer panel's field getters; the
		 * field initializer runs after super(), so getDocument() already returns the text field's
		 * document.
		 */
		private AbstractDocument document = (AbstractDocument) getDocument();

		FilteredTextField(String value, int size, String stringFilterExpr) {
			super(value, size);
			document.setDocumentFilter(new FtDocumentSizePatternFilter(size,
					stringFilterExpr));
			addFocusListener(this);
		}

		FilteredTextField(String value, int size) {
			super(value, size);
			// The default filter accepts digits only; some fields later replace it through the
			// set...Filter methods.
			document.setDocumentFilter(new FtDocumentSizePatternFilter(size,
					"[0-9]+"));
			addFocusListener(this);
		}

		public void setPositiveFilter(int size) {
			// Each setter replaces both the column count and the document filter with ones built
			// from the given size.
			setColumns(size);
			document.setDocumentFilter(new FtDocumentSizePatternFilter(size,
					"[0-9]+"));
			addFocusListener(this);
		}

		public void setNegativeFilter(int size) {
			setColumns(size);
			// Allows an optional leading minus followed by digits, for signed whole degrees.
			document.setDocumentFilter(new FtDocumentSizePatternFilter(size,
					"^-?[0-9]*"));
			addFocusListener(this);
		}

		public void setPositiveDecimalFilter(int size) {
			setColumns(size);
			document
					.setDocumentFilter(new FtDocumentSizePatternFilter(size,
							"[0-9]{1,5}(\\.[0-9]{0,4})?"));
			addFocusListener(this);
		}

		public void setNegativeDecimalFilter(int size) {
			setColumns(size);
			// Like the positive decimal filter, but with an optional leading minus and zero to
			// five integer digits, e.g. "-12.5".
			document.setDocumentFilter(new FtDocumentSizePatternFilter(size,
					"^(-)?[0-9]{0,5}(\\.[0-9]{0,4})?"));
			addFocusListener(this);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			// validate data and give user notification
			FilteredTextField textField = (FilteredTextField) e.getSource();
			// An empty field is left alone, so a user can clear a value without getting an error
			// dialog.
			if (textField.getText().equals("")) {
				return;
			}

			String errmsg = null;
			int value = 0;
			// The localized "in range" phrase is built once and reused in whichever error message
			// applies below.
			String inRange = " " + FtI18nBase.getBundleString("Should_Be_In_The_Range") + " ";

			// Degree and integer-degree fields of both latitude and longitude share one check
			// against -180 to 180.
			if ((textField == getLatIntegerTF())
					|| (textField == getLonIntegerTF())
					|| (textField == getLatDegreeTF())
					|| (textField == getLonDegreeTF())) {
				value = Integer.parseInt(textField.getText());
				if ((value > 180) || (value < -180)) {
					errmsg = FtI18nBase.getBundleString("Degrees") + inRange + "(-180, 180)";
				}
			} else if (textField == getLatFractionTF()) {
				// The fraction fields hold up to six digits, so the check allows 0 to 999999.
				value = Integer.parseInt(textField.getText());
				if ((value > 999999) || (value < 0)) {
					errmsg = FtI18nBase.getBundleString("Latitude_Fraction") + inRange + "(0, 999999)";
				}
			} else if (textField == getLonFractionTF()) {
				value = Integer.parseInt(textField.getText());
				if ((value > 999999) || (value < 0)) {
					errmsg = FtI18nBase.getBundleString("Lontitude_Fraction") + inRange + "(0, 999999)";
				}
			} else if ((textField == getLatSecondFractionTF())
					|| (textField == getLonSecondFractionTF())) {
				// Seconds fractions have three digits, giving the range 0 to 999.
				value = Integer.parseInt(textField.getText());
				if ((value > 999) || (value < 0)) {
					errmsg = FtI18nBase.getBundleString("Seconds_Fraction") + inRange + "(0, 999)";
				}
			} else if ((textField == getLatMinuteTF())
					|| (textField == getLonMinuteTF())) {
				// Minutes and whole seconds are both limited to 0 through 59.
				value = Integer.parseInt(textField.getText());
				if ((value > 59) || (value < 0)) {
					errmsg = FtI18nBase.getBundleString("Minutes") + inRange + "(0, 59)";
				}
			} else if ((textField == getLatSecondIntegerTF())
					|| (textField == getLonSecondIntegerTF())) {
				value = Integer.parseInt(textField.getText());
				if ((value > 59) || (value < 0)) {
					errmsg = FtI18nBase.getBundleString("Seconds") + inRange + "(0, 59)";
				}
			}

			// Height and elevation match none of the branches, so they have no range check here
			// beyond their document filters.
			if (errmsg != null) {
				JOptionPane.showMessageDialog(this, errmsg, FtI18nBase.getBundleString("Out_Of_Range"),
						JOptionPane.ERROR_MESSAGE);
				// Each field registers itself as its own focus listener, so this clears the field
				// that was checked and takes focus back, making the user correct it before moving
				// on.
				setText("");
				requestFocus();
			}
		}
	}
}
