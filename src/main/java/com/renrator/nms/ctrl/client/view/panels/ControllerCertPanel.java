/*
 * Shows the mobile-node certificate access control list for every controller in a group, and turns
 * the user's edits into one update for all of them. initData reads each controller's certificate
 * list into the table and fills the authority combo box. The Add, Remove and Remove All handlers
 * change the table and record pending changes in addList and removeList. doOk applies those
 * pending changes to each controller's clone, clears the lists and stores the result in config.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.model.ControllerCertTableModel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.MobileNodeCertInfo;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Editing panel for the group's certificate list. Nothing is sent from here: doOk only prepares
 * the configuration object.
 */
public class ControllerCertPanel extends AbstractConfigPanel implements
		ControllerTlvConstants, OkCancelInterface {

	/** Creates new form ControllerCertPanel */
	public ControllerCertPanel(ControllerGroup ctrlGroup) {
		controllerGroup = ctrlGroup;
		controllerCertTableModel = new ControllerCertTableModel();
		addList = new ArrayList<MobileNodeCertInfo>();
		removeList = new ArrayList<MobileNodeCertInfo>();
		sortedComboBoxModel = new SortedComboBoxModel();

		// Both models must exist before initComponents, because the table panel and the combo box
		// bind to them there. configureCertificateTable must run before enableDisableRemoveButton,
		// because it sets castCertificateTablePanel.
		initComponents();

		configureCertificateTable();
		addValidation();
		initData();
		enableDisableRemoveButton();
		enableDisableRemoveAllButton();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	// GEN-BEGIN:initComponents
	private void initComponents() {
		// Layout: the table, with Remove and Remove All stacked on its east side, sits in the
		// center. Below it, a titled entry box holds the serial field and authority combo on one
		// row and Add on the next.
		jPanel1 = new JPanel();
		jLabel3 = new JLabel();
		certificateTablePanel = new RenratorJTablePanel(controllerCertTableModel);
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		removeButton = new JButton();
		removeAllButton = new JButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		snTextField = new JTextField();
		jPanel4 = new JPanel();
		jLabel2 = new JLabel();
		certificateComboBox = new JComboBox<>();
		addButton = new JButton();
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout(0, 20));
		jPanel1.setLayout(new BorderLayout());
		jLabel3.setText(ControllerGuiUtils.getBundleString("Access_Control_List_:"));
		jPanel1.add(jLabel3, BorderLayout.NORTH);
		jPanel1.add(certificateTablePanel, BorderLayout.CENTER);
		jPanel6.setLayout(new BorderLayout());
		jPanel7.setLayout(new GridLayout(0, 1));
		removeButton.setText(ControllerGuiUtils.getBundleString("Remove"));
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		jPanel7.add(removeButton);
		removeAllButton.setText(ControllerGuiUtils.getBundleString("Remove_All"));
		removeAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});
		jPanel7.add(removeAllButton);
		jPanel6.add(jPanel7, BorderLayout.SOUTH);
		jPanel1.add(jPanel6, BorderLayout.EAST);
		add(jPanel1, BorderLayout.CENTER);
		jPanel2.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("New_Certificate_Entry")));
		jPanel2.setLayout(new GridBagLayout());
		jLabel1.setText(ControllerGuiUtils.getBundleString("Serial_Number_:"));
		jPanel3.add(jLabel1);
		snTextField.setColumns(12);
		snTextField.setToolTipText(ControllerGuiUtils.getBundleString("Node_serial_number_must_be_15_alpha-numberic_digits."));
		jPanel3.add(snTextField);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel2.add(jPanel3, gridBagConstraints);
		jLabel2.setText(ControllerGuiUtils.getBundleString("Certificate_Authority_:"));
		jPanel4.add(jLabel2);
		certificateComboBox.setModel(sortedComboBoxModel);
		jPanel4.add(certificateComboBox);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel2.add(jPanel4, gridBagConstraints);
		addButton.setText(ControllerGuiUtils.getBundleString("Add"));
		addButton.setToolTipText(ControllerGuiUtils.getBundleString("Add_this_Mobile_Node_Entry_to_Access_Control_List"));
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel2.add(addButton, gridBagConstraints);
		add(jPanel2, BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Every certificate loaded at startup is queued for removal. Pending additions are dropped,
	 * because their rows disappear with the rest of the table.
	 */
	private void removeAllButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_removeAllButtonActionPerformed
		// add all the certificates from the original list to the remove list
		// clear the add list if any

		addList.clear();
		removeList.clear();

		// removeList was cleared just above, so the certificates read in initData are each listed
		// once.
		for (MobileNodeCertInfo originalList : mobileCerts) {
			removeList.add(originalList);
		}

		// The Remove button's state is left to the selection listener, which fires when the rows
		// go away.
		controllerCertTableModel.removeAllRows();

		enableDisableRemoveAllButton();
	}// GEN-LAST:event_removeAllButtonActionPerformed

	/**
	 * Removes every selected row and records each one either as a cancelled pending addition or as
	 * a new pending removal.
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_removeButtonActionPerformed
		int selectedIndex = -1;
		// getSelectedRow gives the lowest selected view row. Each pass removes one row, and the
		// loop continues until the table reports no selection.
		while ((selectedIndex = castCertificateTablePanel.getTable()
				.getSelectedRow()) != -1) {

			// We need to figure out the row selected by the user
			int selected = castCertificateTablePanel.getSorter().modelIndex(
					selectedIndex);

			// For one selected row
			String serialNo = (String) controllerCertTableModel.getValueAt(
					selected, 0);
			String cAuthority = (String) controllerCertTableModel.getValueAt(
					selected, 1);

			// The certificate is rebuilt from the serial (column 0) and authority (column 1). The
			// list checks below rely on MobileNodeCertInfo equality.
			MobileNodeCertInfo certInfo = new MobileNodeCertInfo(serialNo,
					cAuthority);

			// if it was just added then remove it

			if (addList.contains(certInfo)) {
				// A row added in this session and removed again leaves neither list changed, so
				// nothing is sent for it.
				addList.remove(certInfo);
			} else {
				// Else add it to the deleted list

				removeList.add(certInfo);
			}

			// Remove from Certificate Table
			controllerCertTableModel.removeRow(selected);
		}

		enableDisableRemoveAllButton();
	}// GEN-LAST:event_removeButtonActionPerformed

	/**
	 * Validates the typed serial, rejects duplicates and adds it to the table with the chosen
	 * authority.
	 */
	private void addButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_addButtonActionPerformed

		// The document filter caps the input at 15 characters, so a shorter entry is the only way
		// to fail the length check.
		String snString = snTextField.getText();

		// make sure exactly 15 characters
		if (snString.length() != SERIAL_NUMBER_LEN) {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Node_serial_number_must_be") 
					+ " " + SERIAL_NUMBER_LEN + " " + ControllerGuiUtils.getBundleString("alpha-numeric characters"), 
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// get the last 8 digits

		String last8Digits = snString.substring(7);

		// perform conversion to IP and back to serial number

		String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);

		// The last 8 characters start at index 7 of the 15-character serial. They must convert to
		// an IP string, or the serial is rejected.
		if (destNodeIpString == null) {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Invalid_serial_number"), 
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The IP string is converted back, and the serial is accepted only if the round trip
		// reproduces the same 8 characters.
		String convertedSn = RenratorUtil.convertIpToSerial(destNodeIpString);

		// compare the converted sn with the entered sn

		if (convertedSn.equals(last8Digits) == false) {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Invalid_serial_number"), 
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// make sure the certificate is not already in the certificate table
		if (controllerCertTableModel.getCert(snString) != null) {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Serial_number_is_already_in_the_certificate_list"), 
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// certificate is ok, add it to the table

		// check if it's in the delete list, remove the entry from the delete
		// list
		// else add it to the add list

		MobileNodeCertInfo certInfo = new MobileNodeCertInfo(snString, certificateComboBox.getSelectedItem()
				.toString());

		// Re-adding a certificate that is still pending removal cancels that removal instead of
		// queuing an addition, so the two lists don't both hold it.
		if (removeList.contains(certInfo)) {
			removeList.remove(certInfo);
		} else {
			addList.add(certInfo);
		}

		// The row is added with the same combo selection that went into certInfo, so the table and
		// addList agree.
		controllerCertTableModel.addCert(snString, certificateComboBox.getSelectedItem().toString());

		// clear the text field so user can add more certificates
		snTextField.setText("");

		// Only Remove All is refreshed here. The Remove button depends on the selection, which
		// adding a row does not change.
		enableDisableRemoveAllButton();

	}// GEN-LAST:event_addButtonActionPerformed

	/**
	 * The generic panel field is cast once and kept, so later code can reach the table and its
	 * sorter. The listener keeps the Remove button in step with the selection.
	 */
	private void configureCertificateTable() {
		castCertificateTablePanel = (RenratorJTablePanel) certificateTablePanel;

		castCertificateTablePanel.setColumnWidthAndTooltips();

		castCertificateTablePanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		SelectionListener listener = new SelectionListener(
				castCertificateTablePanel.getTable());
		castCertificateTablePanel.getTable().getSelectionModel()
				.addListSelectionListener(listener);

	}

	/**
	 * Remove is enabled only while at least one row is selected.
	 */
	private void enableDisableRemoveButton() {
		// disable the remove button if no selections
		if (castCertificateTablePanel.getTable().getSelectedRowCount() < 1) {
			removeButton.setEnabled(false);
		} else {
			removeButton.setEnabled(true);
		}
	}

	/**
	 * Remove All is enabled only while the table has at least one row.
	 */
	private void enableDisableRemoveAllButton() {
		if (controllerCertTableModel.getRowCount() < 1) {
			removeAllButton.setEnabled(false);
		} else {
			removeAllButton.setEnabled(true);
		}
	}

	private void addValidation() {

		// Add input validation for the serial number field

		AbstractDocument snDoc = (AbstractDocument) snTextField.getDocument();
		// Built from the 15-character limit and an alphanumeric pattern, so bad characters are
		// stopped while typing. The exact length is still checked in addButtonActionPerformed.
		snDoc.setDocumentFilter(new DocumentSizeFilter(SERIAL_NUMBER_LEN,
				"[0-9a-zA-Z]+"));
	}

	/**
	 * Loads the certificates from every controller in the group and the list of authority names.
	 * Any failure is logged and reported in an error dialog, and whatever was loaded up to that
	 * point is kept.
	 */
	private void initData() {

		try {
			String ctrlIdStr;
			int ctrlId;
			String cUniqueIdStr;
			int cUniqId;
			ControllerNodeCollection ctrlNodeCollection;
			ControllerNode ctrlNode;
			// Each group key is a unique id string that maps to a controller id string. Both are
			// parsed as ints, so a non-numeric value throws into the outer catch.
			for (Iterator<String> iter = controllerGroup.keySet().iterator(); iter
					.hasNext();) {
				cUniqueIdStr = iter.next();
				ctrlIdStr = controllerGroup.get(cUniqueIdStr);
				ctrlId = Integer.parseInt(ctrlIdStr);
				cUniqId = Integer.parseInt(cUniqueIdStr);
				ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
				// The node is fetched remotely through its controller's collection, so one panel
				// can span controllers.
				ctrlNode = ctrlNodeCollection.getControllerNode(cUniqId);
				// mobileCerts collects the lists of every controller visited, each certificate once.
				ArrayList<MobileNodeCertInfo> nodeCerts = ctrlNode.getControllerSysConfig()
						.getMobilityDomainConfig().getMobileNodeCertInfo();
				for (MobileNodeCertInfo certData : nodeCerts) {
					if (!mobileCerts.contains(certData)) {
						mobileCerts.add(certData);
					}

					// make sure it's not in the table yet
					if (controllerCertTableModel.getCert(certData
							.getSerialNum()) == null
							|| controllerCertTableModel.getCert(
									certData.getSerialNum()).equals("")) {
						// A serial shown by several controllers gets one row, with the authority
						// of the first controller read.
						controllerCertTableModel.addCert(certData
								.getSerialNum(), certData.getCertName());
					}
				}

			}

			// get all trusted certificate names and populate the combo box

			sortedComboBoxModel.addElement("Renrator CA");
			// Two fixed authority names are always offered. The sorted model then orders them
			// together with the user CA names added below.
			sortedComboBoxModel.addElement("Renrator Upgrade");

			// If the remote call fails, the error is only logged and userCaNames stays null. The
			// iteration below then throws into the outer catch, which shows the failure dialog.
			Collection<String> userCaNames = null;

			try {
				// get self signed user CA names
				userCaNames = NmsRmiUtil.getRmiRemoteObject()
						.getAllSelfSignedIssuerNames(RenratorUtil.getClientId());

			} catch (Exception ex) {
				Debug.error(ex);
			}

			// populate into the certificate combo box

			Iterator<String> userCaIter = userCaNames.iterator();
			// Each self-signed issuer name returned for this client becomes a choice in the combo
			// box.
			while (userCaIter.hasNext()) {
				String name = userCaIter.next();
				sortedComboBoxModel.addElement(name);
			}

		} catch (Exception e) {
			// Covers parse errors, remote lookup failures and the null name list. The panel stays
			// open with whatever data was loaded.
			Debug.error(e);
			JOptionPane.showMessageDialog(this, e.toString(),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Builds the update configuration for this panel's controller group
	 * 
	 * @return false if the user declined the removal warning or a controller could not be read,
	 *         true otherwise
	 */
	@Override
	public boolean doOk(Object obj) {

		controllerCertTableModel.getAllCerts();

		String serialNo;
		// Collects one edited clone per controller. These become the group members of the
		// configuration object.
		ArrayList<ControllerNode> ctrlNodes = new ArrayList<ControllerNode>();
		ControllerExecuteConfigUtil ctrlExeCfgUtil = new ControllerExecuteConfigUtil();
		// result holds the confirm dialog's answer and count how many controllers have been
		// handled. Together they make the warning appear once for the whole group.
		int result = 0;
		int count = 0;

		try {
			String ctrlIdStr;
			int ctrlId;
			String cUniqueIdStr;
			int cUniqId;
			ControllerNodeCollection ctrlNodeCollection;
			ControllerNode ctrlNode;
			for (Iterator<String> iter = controllerGroup.keySet().iterator(); iter
					.hasNext();) {
				cUniqueIdStr = iter.next();
				ctrlIdStr = controllerGroup.get(cUniqueIdStr);
				ctrlId = Integer.parseInt(ctrlIdStr);
				cUniqId = Integer.parseInt(cUniqueIdStr);
				ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
				// The edits are made on the object returned by getClone rather than on the node
				// held in the collection.
				ctrlNode = ctrlNodeCollection.getControllerNode(cUniqId).getClone();
				
				// Joins the removed serials with comma and newline, e.g. "A,\nB", for the warning
				// text. It is rebuilt for each controller with the same content.
				StringBuffer srlNoList = new StringBuffer();
				for (MobileNodeCertInfo remInfo : removeList) {
					serialNo = remInfo.getSerialNum();
					if (srlNoList.length() > 0) 
					{ 
						srlNoList.append(",\n");
					}
					srlNoList.append(serialNo);
				}
				
				// The manual-reboot warning is shown only when something is being removed. A pure
				// addition goes through without asking.
				if (removeList.size() != 0 && removeList != null)
				 {
					// ask only once for the whole group
					if(count == 0) {
						result = JOptionPane.showConfirmDialog(this, 
								ControllerGuiUtils.getBundleString("The_following_node(s)_should_require_manual_reboot_after_proceeding_this_operation.") + "\n" + srlNoList.toString() + "\n\n" + ControllerGuiUtils.getBundleString("Do_you_wish_to_continue?"),
								ControllerGuiUtils.getBundleString("ACL_warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);	
					}
					
					count++;
					// Any answer other than Yes (0), including closing the dialog, aborts. The
					// lists are kept, so the user can keep editing and press OK again.
					if(result != 0) {
						return false;
					}
					// Removals are applied by serial number only, and before the additions for the
					// same controller.
					for (MobileNodeCertInfo remInfo : removeList) {
						ctrlNode.getControllerSysConfig()
							.getMobilityDomainConfig().removeMobileNodeCertInfo(
								remInfo.getSerialNum());
					}
				}

				// The same pending additions are applied to every controller, so all members end
				// up with the same new entries.
				for (MobileNodeCertInfo addInfo : addList) {
					ctrlNode.getControllerSysConfig().getMobilityDomainConfig()
							.addMobileNodeCertInfo(addInfo.getSerialNum(),
									addInfo.getCertName());
				}
				
				ctrlNodes.add(ctrlNode);
			}

		} catch (Exception e) {
			// On failure the lists are not cleared and config is not replaced, so the pending
			// edits stay for a retry.
			Debug.error(e);
			JOptionPane.showMessageDialog(this, e.toString(),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// clear the add and remove lists
		addList.clear();
		// The lists are cleared only after every controller has been built, so they always
		// describe changes not yet placed in a configuration.
		removeList.clear();

		// Generate the config messages
		ctrlExeCfgUtil.setMessageType(4);
		ctrlExeCfgUtil.setControllerGrpMembers(ctrlNodes);

		// The configuration is stored in the inherited config field for the caller to run. This
		// panel does not send it.
		this.config = ctrlExeCfgUtil;

		return true;
	}

	/**
	 * Nothing is reverted here. The pending lists and the table keep their current contents.
	 */
	@Override
	public void doCancel(Object obj) {
	}

	/**
	 * Refreshes the Remove button when the user changes the table selection.
	 */
	class SelectionListener implements ListSelectionListener {
		JTable table;

		// It is necessary to keep the table since it is not possible
		// to determine the table from the event's source
		SelectionListener(JTable table) {
			this.table = table;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			int firstIndex = e.getFirstIndex();
			int lastIndex = e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();
			//Make sure the selection came from actual user and not someone calling select row programatically
			boolean isAutoSelecting = castCertificateTablePanel.isAutoSelecting();
			// The button is updated only once the selection has settled, and only for selections
			// made by the user. Selections made by code are skipped because the table panel
			// reports them as auto-selecting.
			if (!isAdjusting && !isAutoSelecting) 
			{
				ControllerCertPanel.this.enableDisableRemoveButton();
			}
		}
	}

	// Variables declaration
	private JButton addButton;
	private JComboBox certificateComboBox;
	private JPanel certificateTablePanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JButton removeAllButton;
	private JButton removeButton;
	private JTextField snTextField;

	// For Mobile Node Certificate Info
	private ArrayList<MobileNodeCertInfo> addList;

	/**
	 * Certificates removed in this panel and not yet placed in a configuration. addList holds the
	 * pending additions in the same way.
	 */
	private ArrayList<MobileNodeCertInfo> removeList;

	private SortedComboBoxModel sortedComboBoxModel;

	/**
	 * Serial numbers must be exactly 15 characters. The last 8 (index 7 onward) are the part
	 * checked by the IP round trip.
	 */
	private static final int SERIAL_NUMBER_LEN = 15;

	private ControllerCertTableModel controllerCertTableModel = null;

	/**
	 * Maps each controller's unique id string to its controller id string. Both initData and doOk
	 * walk it in the same way.
	 */
	private ControllerGroup controllerGroup;
	/**
	 * The table panel, typed as RenratorJTablePanel. It is set in configureCertificateTable and
	 * must not be used before that call.
	 */
	private RenratorJTablePanel castCertificateTablePanel;

	// Mobile node certificates, from the mobility domain config
	private ArrayList<MobileNodeCertInfo> mobileCerts = new ArrayList<MobileNodeCertInfo>();
}
