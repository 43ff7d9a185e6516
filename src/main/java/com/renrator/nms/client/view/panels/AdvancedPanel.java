/*
 * Shows and edits the radio settings of the current mesh (ERP mode, radar avoidance, and the
 * fragmentation and RTS/CTS thresholds) as a panel hosted in a config dialog. The constructor
 * fetches the mesh-wide config, builds the form, fills it from that config and then attaches input
 * filters, in that order. When the user confirms, doOk parses and range-checks the thresholds.
 * Only if both pass does it write the choices back into the same config object and hand it, with
 * the mesh id, to the inherited config and configMeshId fields. Returning false keeps the user on
 * the form.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

public class AdvancedPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * The single config object for this panel: initData reads its nrc section to fill the widgets,
	 * and doOk writes the edited values back into that same section.
	 */
	private MeshwideConfig mc;
	private JLabel bssidValueLabel;
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private JRadioButton erpDisableRadioButton;
	private JRadioButton erpEnableRadioButton;
	private JTextField fragTextField;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JRadioButton raDisableRadioButton;
	private JRadioButton raEnableRadioButton;
	private JTextField rtsCtsTextField;
	private JTextField timeoutTextField;

	public AdvancedPanel() {
		try {
			// If the lookup throws for any reason, a fresh MeshwideConfig is used instead, so the
			// panel can still be built without a reachable mesh.
			mc = RenratorNMS.getRemoteNmsCollection(NmsView.getInstance().getCurrentMeshId()).getHeadMeshConfig();
		} catch (Exception e) {
			mc = new MeshwideConfig();
		}
		// initComponents must run before initData, because initData writes into the widgets it
		// creates. addValidation runs last, so the text set by initData does not pass through the
		// document filters.
		initComponents();
		initData();
		addValidation();
	}

	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		jLabel1 = new JLabel();
		bssidValueLabel = new JLabel();
		jPanel6 = new JPanel();
		jLabel3 = new JLabel();
		jLabel12 = new JLabel();
		jPanel1 = new JPanel();
		erpEnableRadioButton = new JRadioButton();
		erpDisableRadioButton = new JRadioButton();
		jPanel7 = new JPanel();
		jLabel4 = new JLabel();
		jLabel11 = new JLabel();
		jPanel2 = new JPanel();
		raEnableRadioButton = new JRadioButton();
		raDisableRadioButton = new JRadioButton();
		jPanel8 = new JPanel();
		jLabel5 = new JLabel();
		jLabel13 = new JLabel();
		jPanel3 = new JPanel();
		fragTextField = new JTextField();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jPanel4 = new JPanel();
		rtsCtsTextField = new JTextField();
		jLabel10 = new JLabel();
		jLabel8 = new JLabel();
		jPanel5 = new JPanel();
		timeoutTextField = new JTextField();
		jLabel9 = new JLabel();

		// The panel is a two-column grid. Column 0 holds labels anchored EAST and column 1 holds
		// controls anchored WEST, in rows 0 to 5. The 20-pixel bottom insets on rows 0 and 2 leave
		// a gap after the BSSID row and after the radar-avoidance row.
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new GridBagLayout());

		jLabel1.setText(Utils.getBundleString("BSSID:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 20, 4);
		// No gridx or gridy is set, so the RELATIVE defaults place this label at column 0 of row 0
		// and the next component beside it.
		add(jLabel1, gridBagConstraints);

		// This placeholder is replaced by the mesh SSID in initData.
		bssidValueLabel.setText("renrator");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 12, 20, 0);
		add(bssidValueLabel, gridBagConstraints);

		// A vertical BoxLayout stacks the label and its qualifier. RIGHT_ALIGNMENT on each line
		// keeps both flush against the control column.
		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.Y_AXIS));

		jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel3.setText(Utils.getBundleString("ERP_Mode:"));
		jLabel3.setAlignmentX(Component.RIGHT_ALIGNMENT);
		jPanel6.add(jLabel3);

		jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel12.setText(Utils.getBundleString("(802.11b/g_only)"));
		jLabel12.setAlignmentX(Component.RIGHT_ALIGNMENT);
		jPanel6.add(jLabel12);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		add(jPanel6, gridBagConstraints);

		buttonGroup1.add(erpEnableRadioButton);
		// This is only the initial selection. initData overrides it from the config, and the
		// button group keeps Enable and Disable exclusive.
		erpEnableRadioButton.setSelected(true);
		erpEnableRadioButton.setText(Utils.getBundleString("Enable"));
		jPanel1.add(erpEnableRadioButton);

		buttonGroup1.add(erpDisableRadioButton);
		erpDisableRadioButton.setText(Utils.getBundleString("Disable"));
		jPanel1.add(erpDisableRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		add(jPanel1, gridBagConstraints);

		jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.Y_AXIS));

		jLabel4.setText(Utils.getBundleString("Radar_Avoidance:"));
		jLabel4.setAlignmentX(Component.RIGHT_ALIGNMENT);
		jPanel7.add(jLabel4);

		jLabel11.setText(Utils.getBundleString("(802.11a_only)"));
		jLabel11.setAlignmentX(Component.RIGHT_ALIGNMENT);
		jPanel7.add(jLabel11);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 20, 4);
		add(jPanel7, gridBagConstraints);

		buttonGroup2.add(raEnableRadioButton);
		raEnableRadioButton.setSelected(true);
		raEnableRadioButton.setText(Utils.getBundleString("Enable"));
		jPanel2.add(raEnableRadioButton);

		buttonGroup2.add(raDisableRadioButton);
		raDisableRadioButton.setText(Utils.getBundleString("Disable"));
		jPanel2.add(raDisableRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 20, 0);
		add(jPanel2, gridBagConstraints);

		jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.Y_AXIS));

		jLabel5.setText(Utils.getBundleString("Radio_Fragmentation"));
		jLabel5.setAlignmentX(Component.RIGHT_ALIGNMENT);
		jPanel8.add(jLabel5);

		jLabel13.setText(Utils.getBundleString("Threshold:"));
		jLabel13.setAlignmentX(Component.RIGHT_ALIGNMENT);
		jPanel8.add(jLabel13);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		add(jPanel8, gridBagConstraints);

		// Four columns sizes the field to roughly four characters, the same length later given to
		// its filter.
		fragTextField.setColumns(4);
		jPanel3.add(fragTextField);

		jLabel6.setText(Utils.getBundleString("(1-4000_bytes)"));
		jPanel3.add(jLabel6);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		add(jPanel3, gridBagConstraints);

		jLabel7.setText(Utils.getBundleString("RTS/CTS_Threshold:"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		add(jLabel7, gridBagConstraints);

		rtsCtsTextField.setColumns(4);
		jPanel4.add(rtsCtsTextField);

		jLabel10.setText(Utils.getBundleString("(1-4000_bytes)"));
		jPanel4.add(jLabel10);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		add(jPanel4, gridBagConstraints);

		jLabel8.setText("Radio Ack Timeout");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 4, 4);
		add(jLabel8, gridBagConstraints);

		timeoutTextField.setColumns(4);
		jPanel5.add(timeoutTextField);

		jLabel9.setText(Utils.getBundleString("(1-100_seconds)"));
		jPanel5.add(jLabel9);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		add(jPanel5, gridBagConstraints);
	}

	/**
	 * Each value of 1 selects Enable, and any other value selects Disable. For example, a stored
	 * ERP mode of 2 shows as Disable, and doOk then saves it back as 0.
	 */
	private void initData() {
		bssidValueLabel.setText(mc.getNrc().getSsid());
		erpEnableRadioButton.setSelected(mc.getNrc().getErpMode() == 1);
		erpDisableRadioButton.setSelected(mc.getNrc().getErpMode() != 1);
		raEnableRadioButton.setSelected(mc.getNrc().getRadarAvoid() == 1);
		raDisableRadioButton.setSelected(mc.getNrc().getRadarAvoid() != 1);
		fragTextField.setText(Integer.toString(mc.getNrc().getRadioFragThresh()));
		rtsCtsTextField.setText(Integer.toString(mc.getNrc().getRtsCtsThresh()));
		timeoutTextField.setText("null");
	}

	/**
	 * Both thresholds must parse as integers first. Empty text makes Integer.valueOf throw
	 * NumberFormatException, which shows the generic input error. Each value is then checked
	 * against 0..4000 inclusive, so "4001" parses but is rejected. mc is not touched until both
	 * checks pass, so a failed OK leaves the config as it was.
	 */
	public boolean doOk(Object arg0) {
		int frag;
		int rtscts;
		try {
			frag = Integer.valueOf(fragTextField.getText());
			rtscts = Integer.valueOf(rtsCtsTextField.getText());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Input_Error"),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (frag < 0 || frag > 4000){
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Radio_Fragmentation_Threshold")+" "+frag+" "+Utils.getBundleString("is_out_of_range."),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (rtscts < 0 || rtscts > 4000){
			JOptionPane.showMessageDialog(this, Utils.getBundleString("CTS/RTS_Threshold")+" "+rtscts+" "+Utils.getBundleString("is_out_of_range."),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The radio selections map to byte flags: 1 for Enable and 0 for Disable, matching the ==1
		// test in initData.
		if (erpEnableRadioButton.isSelected())
			mc.getNrc().setErpMode((byte) 1);
		else
			mc.getNrc().setErpMode((byte) 0);
		if (raEnableRadioButton.isSelected())
			mc.getNrc().setRadarAvoid((byte) 1);
		else
			mc.getNrc().setRadarAvoid((byte) 0);

		// The thresholds are stored as the parsed ints, already known to lie in 0..4000.
		mc.getNrc().setRadioFragThresh(frag);
		mc.getNrc().setRtsCtsThresh(rtscts);
	
		// Publishes the edited config and the mesh id in the inherited fields. The id is read at
		// OK time, not when mc was fetched in the constructor.
		config = mc;
		configMeshId  = NmsView.getInstance().getCurrentMeshId();

		return true;
	}

	/**
	 * Nothing needs undoing here, because mc is only modified inside doOk after validation
	 * succeeds.
	 */
	public void doCancel(Object arg0) {
	}

	/**
	 * Each text field gets a DocumentSizeFilter with a digits-only pattern, using a length of 4
	 * for the two thresholds and 3 for the timeout. As a DocumentFilter, it sees later insertions
	 * and replacements, whether typed or pasted.
	 */
	private void addValidation() {
		((AbstractDocument)fragTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(4,"[0-9]+"));
		((AbstractDocument)rtsCtsTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(4,"[0-9]+"));
		((AbstractDocument)timeoutTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
	}
	
	public static void main(String[] args) {
		// Runs the panel standalone inside a ConfigDialog on the Swing event thread, where Swing
		// components are meant to be created. The AdvancedPanel constructor still looks up the
		// current mesh and falls back to an empty config if that fails.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ConfigDialog cd = new ConfigDialog(new JFrame(), true, "Advanced", new AdvancedPanel(), null);
				cd.setVisible(true);
			}
		});
	}
}
