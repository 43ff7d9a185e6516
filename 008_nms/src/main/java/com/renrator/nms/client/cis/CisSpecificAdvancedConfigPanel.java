/*
 * Builds a small form for one CisNode's statistics refresh interval, in minutes, and writes the
 * value into that node's configuration when OK calls doOk. The constructor creates the widgets,
 * fills in a default of 5 and then installs a digit filter on the text field. doOk runs
 * isValidInput first. Only if the input passes does it store the value and record the node and the
 * current controller id in the inherited config fields. doCancel changes nothing.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CisSpecificAdvancedConfigPanel extends AbstractConfigPanel
{
	private JPanel jPanel1;

	private JPanel jPanel2;

	private JLabel statsIntervalLabel;

	private JLabel statsIntervalRangeLabel;

	private JTextField statsIntervalTextField;
	
	private CisNode cisNode;

	public CisSpecificAdvancedConfigPanel(CisNode cisNode)
	{
		// initData and addValidation both use statsIntervalTextField, so initComponents must run
		// first to create it.
		this.cisNode = cisNode;
		initComponents();
		initData();
		addValidation();
	}

	private void initComponents()
	{
		jPanel1 = new JPanel();
		statsIntervalLabel = new JLabel();
		jPanel2 = new JPanel();
		statsIntervalTextField = new JTextField();
		statsIntervalRangeLabel = new JLabel();

		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel1.setLayout(new GridBagLayout());

		statsIntervalLabel.setText(ControllerGuiUtils.getBundleString("Hotport_Statistics_Request_Interval_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(statsIntervalLabel, gridBagConstraints);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		statsIntervalTextField.setColumns(10);
		jPanel2.add(statsIntervalTextField);

		statsIntervalRangeLabel.setText("(5 - 60 Minutes)");
		jPanel2.add(statsIntervalRangeLabel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jPanel2, gridBagConstraints);

		add(jPanel1, BorderLayout.CENTER);
	}

	private void initData()
	{
		// The default is set before addValidation installs the filter, so this text is not passed
		// through it.
		statsIntervalTextField.setText("5");
	}

	private void addValidation()
	{
		AbstractDocument statsDoc = (AbstractDocument) statsIntervalTextField.getDocument();
		// Installs DocumentSizeFilter with a size of 2 and the pattern [0-9]+. isValidInput parses
		// with Integer.valueOf and does not catch NumberFormatException, so it relies on the field
		// holding only digits.
		statsDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
	}
	
	private boolean isValidInput()
	{
		String statsInterval = statsIntervalTextField.getText();
		// Blank or whitespace-only text shows an error dialog and returns false before any
		// parsing.
		if(statsInterval == null || statsInterval.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, 
																		ControllerGuiUtils.getBundleString("Hotport_statistics_refresh_interval_value_cannot_be_empty._Please_enter_a_valid_value."), 
																		Utils.getBundleString("Configuration_Error"), 
																		JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		int statsValue = Integer.valueOf(statsInterval.toString());
		// Accepts 5 through 60 inclusive, matching the label beside the field. For example, 4 or
		// 61 shows the out-of-range dialog and returns false, while 60 passes.
		if(statsValue < 5 || statsValue > 60)
		{
			JOptionPane.showMessageDialog(this, 
																		ControllerGuiUtils.getBundleString("Hotport_statistics_refresh_interval_value_is_out_of_range."), 
																		Utils.getBundleString("Configuration_Error"), 
																		JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	public boolean doOk(Object cfg)
	{
		if(!isValidInput())
		{
			return false;
		}
		// This line is reached only after isValidInput returned true, so the text parses to a
		// value from 5 to 60.
		int statsIntervalInMin = Integer.valueOf(statsIntervalTextField.getText().toString());
		cisNode.getCisSysConfig().getCisMiscConfig().setStatsRefreshInterval(statsIntervalInMin);
		// Records the edited node and the controller id current at OK time in fields inherited
		// from AbstractConfigPanel.
		this.config = cisNode;
		this.configMeshId = NmsView.getInstance().getCurrentCtrlId();
		return true;
	}

	public void doCancel(Object cfg)
	{

	}

	@Override
	public String getHelpTopicId()
	{
		return "";
	}

}
