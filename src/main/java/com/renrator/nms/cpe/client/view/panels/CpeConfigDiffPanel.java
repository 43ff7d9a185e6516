/*
 * Builds a read-only side-by-side comparison of several named CPE system configurations against a
 * map of reference display strings. For each configuration the constructor turns selected fields
 * into display strings and keeps only the fields the reference map names. Each kept row is black
 * when it matches the reference and red when it differs. Rows are grouped into common, SLA and
 * radio sections; each section holds one InfoPanel per configuration in a single row, and a
 * section is shown only if some configuration produced rows for it. On OK, the auto-config
 * parameters of the configuration keyed "Database", if present, are copied onto the node, and that
 * node becomes the result.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the differences between conflicting CPE configurations, marking
 * values that differ from the reference values in red.
 */
public class CpeConfigDiffPanel extends CpeAbstractConfigPanel implements CpeTlvConstants {
	private int cpeSerialInt;
	private JScrollPane jScrollPane = null;
	private JPanel detailsPanel = null;
	private JPanel nodesPanel = new JPanel();
	private JPanel commonConfigPanel = new JPanel();
	private JPanel autoConfigPanel = new JPanel();
	private JPanel preConfigPanel = new JPanel();
	private JPanel slaConfigPanel = new JPanel();
	private JPanel radioConfigPanel = new JPanel();
	private CpeNode panelNode;
	/**
	 * Conflicting configurations by source name, kept so that doOk can look up the "Database"
	 * entry after construction.
	 */
	HashMap<String, CpeSysConfig> conflictCpeSysConfig;

	/**
	 * builds the difference view from the conflicting configurations
	 * 
	 * @param cpeSerial
	 * @param cpeNode
	 * @param conflictSc configurations by source name
	 * @param refFieldValuePairs reference values by field name
	 */
	public CpeConfigDiffPanel(int cpeSerial, CpeNode cpeNode, HashMap<String, CpeSysConfig> conflictSc,
			HashMap<String, String> refFieldValuePairs) {
		cpeSerialInt = cpeSerial;
		panelNode = cpeNode;
		conflictCpeSysConfig = conflictSc;

		// A GridLayout with one row and zero columns puts every added panel in a new column of the
		// same row, 40 pixels apart, so the sources appear side by side.
		nodesPanel.setLayout(new GridLayout(1, 0, 40, 0));
		commonConfigPanel.setLayout(new GridLayout(1, 0, 40, 0));

		// Each section flag starts false and becomes true only when at least one source
		// contributes a row to that section; sections still false are never added to the details
		// panel.
		boolean showCommonConfigPanel = false;

		// slaconfig panel
		slaConfigPanel.setLayout(new GridLayout(1, 0, 40, 0));
		boolean showSlaConfigPanel = false;

		// Radio Parameters
		radioConfigPanel.setLayout(new GridLayout(1, 0, 40, 0));
		boolean showRadioConfigPanel = false;

		// HashMap key order is unspecified, so the left-to-right order of the sources within each
		// section is not fixed.
		for (String name : conflictSc.keySet()) {
			// Four parallel lists with one entry per row: field name, display value, a length of 0
			// and the row color. Every branch below adds to all four, so they stay the same size.
			ArrayList<String> fieldArray = new ArrayList<String>();
			ArrayList<String> valueArray = new ArrayList<String>();
			ArrayList<Integer> lengthArray = new ArrayList<Integer>();
			ArrayList<Color> colorArray = new ArrayList<Color>();

			CpeSysConfig cpeSc = conflictSc.get(name);
			String refFieldString = "cpeName";
			// A field is listed only when the reference map holds a non-null value for its key; a
			// field missing from the map is skipped for every source.
			String refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				valueArray.add(cpeSc.getCpeCommonParam().getCpeNodeName());
				lengthArray.add(new Integer(0));
				String myValueString = cpeSc.getCpeCommonParam().getCpeNodeName();
				// The comparison is on display strings, so a null value from this source never
				// equals the reference and is shown in red.
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "query1";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				valueArray.add(cpeSc.getCpeCommonParam().getCpeQueryField1());
				lengthArray.add(new Integer(0));
				String myValueString = cpeSc.getCpeCommonParam().getCpeQueryField1();
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "query2";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				valueArray.add(cpeSc.getCpeCommonParam().getCpeQueryField2());
				lengthArray.add(new Integer(0));
				String myValueString = cpeSc.getCpeCommonParam().getCpeQueryField2();
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "query3";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				valueArray.add(cpeSc.getCpeCommonParam().getCpeQueryField3());
				lengthArray.add(new Integer(0));
				String myValueString = cpeSc.getCpeCommonParam().getCpeQueryField3();
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			// A section panel is created only for a source with at least one row; for example, a
			// reference map holding just "query2" gives each source a one-row common panel.
			if (fieldArray.size() > 0) {
				showCommonConfigPanel = true;
				JPanel subCommonConfigPanel = new InfoPanel("Common Configuration in " + name, fieldArray,
						valueArray, lengthArray, colorArray);
				commonConfigPanel.add(subCommonConfigPanel);
			}
			// The same four lists are emptied here so the SLA group starts with no rows.
			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

			refFieldString = "SLA Upload";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				// SLA rates are compared after conversion through getDisplayFromRate, so the
				// reference values must already be in that display form to match.
				valueArray.add(CpeSlaSettingPanel.getDisplayFromRate(cpeSc.getCpeAutoConfigParam()
						.getSlaUploadRate()));
				lengthArray.add(new Integer(0));
				String myValueString = CpeSlaSettingPanel.getDisplayFromRate(cpeSc.getCpeAutoConfigParam()
						.getSlaUploadRate());
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "SLA Download";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				valueArray.add(CpeSlaSettingPanel.getDisplayFromRate(cpeSc.getCpeAutoConfigParam()
						.getSlaDownloadRate()));
				lengthArray.add(new Integer(0));
				String myValueString = CpeSlaSettingPanel.getDisplayFromRate(cpeSc.getCpeAutoConfigParam()
						.getSlaDownloadRate());
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "SLA Guarantee";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				valueArray.add(CpeSlaSettingPanel.getDisplayFromGuarantee(cpeSc.getCpeAutoConfigParam()
						.getSlaGuaranteeType()));
				lengthArray.add(new Integer(0));
				String myValueString = CpeSlaSettingPanel.getDisplayFromGuarantee(cpeSc.getCpeAutoConfigParam()
						.getSlaGuaranteeType());
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			if (fieldArray.size() > 0) {
				showSlaConfigPanel = true;
				JPanel subSlaPanel = new InfoPanel("SLA Configuration in " + name, fieldArray, valueArray,
						lengthArray, colorArray);
				slaConfigPanel.add(subSlaPanel);
			}
			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();

			refFieldString = "rtsthreshold";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				// The value is the threshold followed by " bytes"; for example, 500 becomes "500
				// bytes", and the reference must be exactly that text for the row to stay black.
				valueArray.add("" + cpeSc.getCpeVapConfig().getRtsThreshold() + " bytes");
				lengthArray.add(new Integer(0));
				String myValueString = "" + cpeSc.getCpeVapConfig().getRtsThreshold() + " bytes";
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "antenna";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				// A diversity value of 1 maps to the "Ant_1" bundle string, and any other value
				// maps to "Ant_2".
				valueArray.add((cpeSc.getCpeCommonParam().getAntennaDiversity() == 1) ? Utils
						.getBundleString("Ant_1") : Utils.getBundleString("Ant_2"));
				lengthArray.add(new Integer(0));
				String myValueString = (cpeSc.getCpeCommonParam().getAntennaDiversity() == 1) ? Utils
						.getBundleString("Ant_1") : Utils.getBundleString("Ant_2");
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "exRange";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				// Range and, below, transmit power are compared through the CpeIdentityPanel
				// display helpers, so the reference strings must use the same wording.
				valueArray.add(CpeIdentityPanel.getDisplayFromRange(cpeSc.getCpeVapConfig().getRange()));
				lengthArray.add(new Integer(0));
				String myValueString = CpeIdentityPanel.getDisplayFromRange(cpeSc.getCpeVapConfig().getRange());
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			refFieldString = "txPower";
			refValueString = refFieldValuePairs.get(refFieldString);
			if (refValueString != null) {
				fieldArray.add(refFieldString);
				valueArray.add(CpeIdentityPanel.getDisplayFromPower(cpeSc.getCpeCommonParam()
						.getTransmitPowerOverride()));
				lengthArray.add(new Integer(0));
				String myValueString = CpeIdentityPanel.getDisplayFromPower(cpeSc.getCpeCommonParam()
						.getTransmitPowerOverride());
				if (refValueString.equals(myValueString)) {
					colorArray.add(Color.black);
				} else {
					colorArray.add(Color.red);
				}
			}

			if (fieldArray.size() > 0) {
				showRadioConfigPanel = true;
				JPanel subRadioPanel = new InfoPanel("Radio Configuration in " + name, fieldArray, valueArray,
						lengthArray, colorArray);
				radioConfigPanel.add(subRadioPanel);
			}
			fieldArray.clear();
			valueArray.clear();
			lengthArray.clear();
			colorArray.clear();
		}

		// Sections stack top to bottom in the order common, SLA, radio, each followed by a
		// 20-pixel gap; nodesPanel always comes first, followed by a 40-pixel gap.
		detailsPanel = new JPanel();
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));
		detailsPanel.add(nodesPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0, 40)));
		if (showCommonConfigPanel) {
			detailsPanel.add(commonConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}
		if (showSlaConfigPanel) {
			detailsPanel.add(slaConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}
		if (showRadioConfigPanel) {
			detailsPanel.add(radioConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}
		this.setLayout(new BorderLayout(10, 20));
		jScrollPane = new JScrollPane();
		// The scroll pane's preferred size is the screen size minus a margin; for example, a
		// 1920x1080 screen gives 1820x930, and larger content scrolls.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		jScrollPane.setPreferredSize(new Dimension(screenSize.width - 100, screenSize.height - 150));
		jScrollPane.setViewportView(detailsPanel);
		add(jScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Nothing needs rolling back here, because the constructor only reads the configurations and
	 * changes no node.
	 */
	@Override
	public void doCancel(Object obj) {

	}

	/**
	 * Always returns true; when there is no "Database" entry, the node is left unchanged but is
	 * still set as the result.
	 */
	@Override
	public boolean doOk(Object dataObject) {
		// copy the auto config params of the "Database" configuration to the node
		CpeSysConfig cpesc = conflictCpeSysConfig.get("Database");
		if (cpesc != null) {
			panelNode.getCpeSysConfig().copyAutoConfigParams(cpesc);
		}
		config = panelNode;
		return true;
	}
}
