/*
 * Lets the user edit the server's SLA list locally, then sends the changes on Save. The dialog
 * keeps a snapshot of the server's SLAs taken when it opens. Add and Remove change only the table
 * model. Save compares the model's list with the snapshot using contains, deletes the missing SLAs
 * by name, adds the new ones, and closes with RET_OK. A caller that shows the dialog modally reads
 * getReturnStatus once setVisible returns.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.cpe.client.model.SlaTableModel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog listing the user defined SLA types kept by the server, where SLAs are added and removed.
 * Save sends the removals and additions made since the dialog opened to the server. The static
 * helpers convert rates (kbps) and guarantees to and from the strings shown in SLA tables and
 * combos.
 */
public class SlaDefinitionDialog extends JDialog {

	/**
	 * Values held in returnStatus; only doClose sets them.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * These strings fill the upload and download combos, and getRateFromDisplay turns the chosen
	 * one into a rate when an SLA is added.
	 */
	private static final String[] RATES = { "64 kbps", "128 kbps", "256 kbps", "512 kbps", "1 Mbps", "2 Mbps", "3 Mbps", "4 Mbps", "5 Mbps" };
	private static final String[] GUARANTEES = { "Shared", "Dedicated" };

	private SlaTableModel slaTableModel;
	private RenratorJTablePanel slaTablePanel;
	/**
	 * Snapshot of the server's SLAs when the dialog opened. It is a separate list, so adding or
	 * removing model rows does not change it.
	 */
	private ArrayList<SLAPolicy> originalSlaList = new ArrayList<SLAPolicy>();
	private JTextField nameTextField;
	private JComboBox uploadComboBox;
	private JComboBox downloadComboBox;
	private JComboBox guaranteeComboBox;
	/**
	 * Starts as RET_CANCEL, so a dialog closed from the window frame reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	public SlaDefinitionDialog(Frame parent, boolean modal) {
		super(parent, CpeGuiUtils.getBundleString("User_Preconfigured_SLA_Types"), modal);
		// The model loads the server's SLAs; the copy taken here is what Save compares against.
		slaTableModel = new SlaTableModel();
		originalSlaList.addAll(slaTableModel.getSlaData());
		initComponents();
		// Must follow initComponents, which is where slaTablePanel is created.
		slaTablePanel.setColumnWidthAndTooltips();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		slaTablePanel = new RenratorJTablePanel(slaTableModel);
		getContentPane().add(slaTablePanel, BorderLayout.CENTER);

		JPanel editPanel = new JPanel(new GridBagLayout());
		editPanel.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("SLA_Settings")));
		nameTextField = new JTextField(15);
		uploadComboBox = new JComboBox(new DefaultComboBoxModel(RATES));
		downloadComboBox = new JComboBox(new DefaultComboBoxModel(RATES));
		guaranteeComboBox = new JComboBox(new DefaultComboBoxModel(GUARANTEES));
		// Rows 0 to 3 hold the editors. The add/remove buttons take row 4 and span both columns.
		addRow(editPanel, 0, "SLA Name", nameTextField);
		addRow(editPanel, 1, "Upload Rate", uploadComboBox);
		addRow(editPanel, 2, "Download Rate", downloadComboBox);
		addRow(editPanel, 3, "Guarantee", guaranteeComboBox);

		JPanel addRemovePanel = new JPanel();
		JButton addButton = new JButton(CpeGuiUtils.getBundleString("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed();
			}
		});
		addRemovePanel.add(addButton);
		JButton removeButton = new JButton(CpeGuiUtils.getBundleString("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed();
			}
		});
		addRemovePanel.add(removeButton);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		editPanel.add(addRemovePanel, gridBagConstraints);

		JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(CpeGuiUtils.getBundleString("Save"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed();
			}
		});
		okCancelPanel.add(okButton);
		JButton cancelButton = new JButton(CpeGuiUtils.getBundleString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doClose(RET_CANCEL);
			}
		});
		okCancelPanel.add(cancelButton);

		JPanel btnPanel = new JPanel(new BorderLayout());
		btnPanel.add(editPanel, BorderLayout.CENTER);
		btnPanel.add(okCancelPanel, BorderLayout.SOUTH);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);
		// Sizing here, inside initComponents, lets the constructor centre the dialog on its final
		// size.
		pack();
	}

	/**
	 * Puts the label, with " :" appended, right-aligned in column 0 and the field left-aligned in
	 * column 1 of the given row.
	 */
	private void addRow(JPanel panel, int row, String label, java.awt.Component field) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		panel.add(new JLabel(label + " :"), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		panel.add(field, gridBagConstraints);
	}

	/**
	 * Adds one SLA to the table only. Nothing reaches the server until Save.
	 */
	private void addButtonActionPerformed() {
		String name = nameTextField.getText().trim();
		// The name is trimmed first, so a name of only spaces counts as blank.
		if (name.equals("")) {
			JOptionPane.showMessageDialog(this, "SLA Name cannot be blank.", CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (slaTableModel.isSlaPresent(name)) {
			JOptionPane.showMessageDialog(this, "An SLA with this name already exists.", CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Each combo's model is built from a non-empty array, so a selected item exists and
		// toString is called on it. Both rates come from RATES strings.
		slaTableModel.addSla(new SLAPolicy(name, getRateFromDisplay(uploadComboBox.getSelectedItem().toString()),
				getRateFromDisplay(downloadComboBox.getSelectedItem().toString()),
				getGuaranteeFromDisplay(guaranteeComboBox.getSelectedItem().toString())));
		// Only the name is cleared; the combos keep their choices for the next SLA.
		nameTextField.setText("");
	}

	private void removeButtonActionPerformed() {
		// These are view rows of a possibly sorted table, so each one is mapped to its model row
		// before removal.
		int[] rows = slaTablePanel.getTable().getSelectedRows();
		// Highest row first, so the remaining indexes stay valid.
		for (int i = rows.length - 1; i >= 0; i--) {
			slaTableModel.removeRow(slaTablePanel.getSorter().modelIndex(rows[i]));
		}
	}

	/**
	 * Deletes on the server the SLAs removed here and adds the new ones. A failure is reported and
	 * keeps the dialog open.
	 */
	private void okButtonActionPerformed() {
		ArrayList<SLAPolicy> newSlaList = slaTableModel.getSlaData();
		try {
			INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
			// Deletions run before additions. If an SLA is removed and added again under the same
			// name, and contains treats the two as different, the old one is deleted by name
			// before the new one is added.
			for (SLAPolicy sla : originalSlaList) {
				if (!newSlaList.contains(sla)) {
					remoteObject.deleteSLAPolicy(sla.getName());
				}
			}
			for (SLAPolicy sla : newSlaList) {
				if (!originalSlaList.contains(sla)) {
					remoteObject.addSLAPolicy(sla);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), CpeGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only when every remote call succeeded.
		doClose(RET_OK);
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * The status is stored before hiding because hiding a modal dialog lets the caller's
	 * setVisible return, and the caller then reads the status.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/** Rates are in kbps and 1000 counts as 1 Mbps, e.g. 2000 gives "2 Mbps". */
	public static String getDisplayFromRate(int rate) {
		return CpeSlaSettingPanel.getDisplayFromRate(rate);
	}

	/** Inverse of getDisplayFromRate, e.g. "4 Mbps" gives 4000. */
	public static int getRateFromDisplay(String rate) {
		return CpeSlaSettingPanel.getRateFromDisplay(rate);
	}

	public static String getDisplayFromGuarantee(SLAPolicy.ConnectionType guarantee) {
		return CpeSlaSettingPanel.getDisplayFromGuarantee(guarantee);
	}

	/** "Shared" gives SHARED, anything else DEDICATED. */
	public static SLAPolicy.ConnectionType getGuaranteeFromDisplay(String guarantee) {
		// Only a result of 0 maps to SHARED; any other value gives DEDICATED.
		return CpeSlaSettingPanel.getGuaranteeFromDisplay(guarantee) == 0 ? SLAPolicy.ConnectionType.SHARED
				: SLAPolicy.ConnectionType.DEDICATED;
	}
}
