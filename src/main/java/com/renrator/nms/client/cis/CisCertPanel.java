/*
 * Shows a node's mobile-node certificate entries, each a serial number with a certificate
 * authority, in a table with an entry form below it, and stages edits until doOk applies them. The
 * constructor creates the models first, then builds the components that bind to them, attaches the
 * selection listener and the serial-number filter, and finally loads the node's entries and
 * authority names into the models those components already show. The add and remove handlers edit
 * the table model directly and record pending work in addList and removeList. An add and a remove
 * of the same entry in one session cancel each other out. doOk asks for confirmation, applies
 * removals before additions to the node's mobility ACL config, and then clears both lists.
 */
package com.renrator.nms.client.cis;

import com.renrator.common.manuf.FtManufSerialMACGenerator;
import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.model.ControllerCertTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtValidation;
import com.renrator.nms.validation.FtValidationResult;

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

public class CisCertPanel extends AbstractConfigPanel implements ControllerTlvConstants,OkCancelInterface
{

	/**
	 * Node whose system config supplies the entries shown at startup and receives the staged
	 * removals and additions in doOk.
	 */
	private CisNode panelCisNode;

	public CisCertPanel( CisNode cisNode ) {
		panelCisNode = cisNode;

		// The table model, both lists and both combo models must exist before initComponents,
		// which binds the models to the table panel and combo boxes.
		controllerCertTableModel = new ControllerCertTableModel();

		addList = new ArrayList<CisMobileNodeCertInfo>();
		removeList = new ArrayList<CisMobileNodeCertInfo>();

		sortedComboBoxModel = new SortedComboBoxModel();
		productTypeSortedComboBoxModel = new SortedComboBoxModel();
		// The product combo holds two fixed strings that addButtonActionPerformed compares against
		// by exact text, so their wording must stay in step with that check.
		initProductComboBox();

		initComponents();
		configureCertificateTable();
		addValidation();
		initData();

		// Sets the initial button states: Remove needs a selected row and Remove All needs at
		// least one row.
		enableDisableRemoveButton();
		enableDisableRemoveAllButton();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
						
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
		jLabel4 = new JLabel();
		productTypeComboBox = new JComboBox<String>();
		jLabel2 = new JLabel();
		certificateComboBox = new JComboBox<String>();
		addButton = new JButton();

		
        // The table and its remove buttons fill the center, and the new-entry form sits below
        // them.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 20));

        jPanel1.setLayout(new BorderLayout());
  
        jLabel3.setText(ControllerGuiUtils.getBundleString("Access_Control_List_:"));
        jPanel1.add(jLabel3, BorderLayout.NORTH);

        jPanel1.add(certificateTablePanel, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        // A single-column grid stacks the two remove buttons, and placing that grid SOUTH inside
        // an EAST panel puts them at the lower right of the table.
        jPanel7.setLayout(new GridLayout(0, 1));

        removeButton.setText(ControllerGuiUtils.getBundleString("Remove"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        jPanel7.add(removeButton);

        removeAllButton.setText(ControllerGuiUtils.getBundleString("Remove_All"));
        removeAllButton.addActionListener(new ActionListener() {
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

        // The column count only sets the preferred width; the 15-character limit comes from the
        // document filter installed in addValidation.
        snTextField.setColumns(12);
        snTextField.setToolTipText(ControllerGuiUtils.getBundleString("Node_serial_number_must_be_15_alpha-numberic_digits."));
        jPanel3.add(snTextField);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(jPanel3, gridBagConstraints);

        jLabel4.setText(Utils.getBundleString("Product_Type_:"));
        jPanel4.add(jLabel4);
        productTypeComboBox.setModel(productTypeSortedComboBoxModel);
        jPanel4.add(productTypeComboBox);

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
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        // With default constraints the serial panel and the product/authority panel share the
        // first row, so the Add button goes on row 1 and spans both cells.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(addButton, gridBagConstraints);

        add(jPanel2, BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds removeList from the entries loaded at startup rather than from the table, because
	 * pending additions never reached the node and only need dropping from addList. For example,
	 * with 3 loaded entries and 1 new entry, removeList ends with 3 entries and addList is empty.
	 */
	private void removeAllButtonActionPerformed( ActionEvent evt ) {
		addList.clear();
		removeList.clear();
		for (CisMobileNodeCertInfo originalList : mobileCerts) {
			removeList.add(originalList);
		}
		controllerCertTableModel.removeAllRows();
		enableDisableRemoveAllButton();
	}

	private void removeButtonActionPerformed( ActionEvent evt ) {
		// getSelectedRow gives only the first selected view row, so a single row is removed per
		// click even with multiple selection. The sorter maps that view row to the model row.
		int selectedIndex = castCertificateTablePanel.getTable().getSelectedRow();
		if (selectedIndex != -1) {
			int selected = castCertificateTablePanel.getSorter().modelIndex(selectedIndex);
			String serialNo = (String) controllerCertTableModel.getValueAt(selected, 0);
			String cAuthority = (String) controllerCertTableModel.getValueAt(selected, 1);
			// Builds a fresh info object from the row's values, so the contains and remove calls
			// below match by CisMobileNodeCertInfo's own equality.
			CisMobileNodeCertInfo certInfo = new CisMobileNodeCertInfo(serialNo, cAuthority);
			// An entry added in this session is simply dropped from addList; any other row was on
			// the node already, so it is queued for removal.
			if (addList.contains(certInfo)) {
				addList.remove(certInfo);
			} else {
				removeList.add(certInfo);
			}
			controllerCertTableModel.removeRow(selected);
		}
		enableDisableRemoveAllButton();
	}

	/**
	 * Checks run in order: serial format, duplicate serial in the table, then a product-type
	 * confirmation. Only after all three does the entry get staged and shown.
	 */
	private void addButtonActionPerformed( ActionEvent evt ) {
		String snString = snTextField.getText();
		FtValidationResult result = FtValidation.isValidSerialNumber(snString);
		if (!result.isStatus()) {
			JOptionPane.showMessageDialog(this, result.getStatusMessage(), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The duplicate check looks at the serial alone, so the same serial with a different
		// authority is still rejected.
		if (controllerCertTableModel.getCert(snString) != null) {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Serial_number_is_already_in_the_certificate_list"),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// When no product can be derived from the serial, the product check is skipped and the
		// entry goes straight to staging.
		String product = FtSerialNumber.getProductFromSerialNumber(snString);
		String pCombo = (productTypeComboBox.getSelectedItem()).toString();

		// If not matched kind of product
		if (product != null) {
			// Only the two exact serial-product and combo-text pairings pass silently. Any other
			// pairing asks the user, and only a Yes answer continues.
			if ((product.equals(FtManufSerialMACGenerator.LeoIndoor) && pCombo.equals("HotPort 7xxx Indoor"))
					|| (product.equals(FtManufSerialMACGenerator.LeoOutdoor) && pCombo.equals("HotPort 7xxx Outdoor"))) {
			} else {
				int r = JOptionPane.showConfirmDialog(this, Utils.getBundleString("Serial_number_is_product_mismatch_found_fmc_acl") + "\n"
						+ Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Input_Error"), JOptionPane.YES_NO_OPTION,
						JOptionPane.ERROR_MESSAGE);
				if (r != JOptionPane.YES_OPTION) {
					return;
				}
			}

		}

		CisMobileNodeCertInfo certInfo = new CisMobileNodeCertInfo(snString, (certificateComboBox.getSelectedItem()).toString());
		// Re-adding an entry removed in this session cancels the pending removal instead of
		// queuing an addition.
		if (removeList.contains(certInfo)) {
			removeList.remove(certInfo);
		} else {
			addList.add(certInfo);
		}
		controllerCertTableModel.addCert(snString, (certificateComboBox.getSelectedItem()).toString());
		// Clears the field for the next entry; the selected product and authority stay as they
		// are.
		snTextField.setText("");
		enableDisableRemoveAllButton();
	}

	private void initProductComboBox() {
		productTypeSortedComboBoxModel.addElement("HotPort 7xxx Indoor");
		productTypeSortedComboBoxModel.addElement("HotPort 7xxx Outdoor");
	}

	private void configureCertificateTable() {
		// The cast exposes the table and its sorter, which the remove handler and the selection
		// listener use.
		castCertificateTablePanel = (RenratorJTablePanel) certificateTablePanel;
		castCertificateTablePanel.setColumnWidthAndTooltips();
		castCertificateTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		SelectionListener listener = new SelectionListener(castCertificateTablePanel.getTable());

		castCertificateTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);
	}

	private void enableDisableRemoveButton() {
		if (castCertificateTablePanel.getTable().getSelectedRowCount() < 1) {
			removeButton.setEnabled(false);
		} else {
			removeButton.setEnabled(true);
		}
	}

	private void enableDisableRemoveAllButton() {
		if (controllerCertTableModel.getRowCount() < 1) {
			removeAllButton.setEnabled(false);
		} else {
			removeAllButton.setEnabled(true);
		}
	}

	private void addValidation() {
		AbstractDocument snDoc = (AbstractDocument) snTextField.getDocument();
		// The filter gets the SERIAL_NUMBER_LEN length and an alphanumeric pattern, so typed text
		// is held to letters and digits within that length.
		snDoc.setDocumentFilter(new DocumentSizeFilter(SERIAL_NUMBER_LEN, "[0-9a-zA-Z]+"));
	}

	private static final int SERIAL_NUMBER_LEN = 15;

	private JButton addButton;
	private JComboBox certificateComboBox;
	private JPanel certificateTablePanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JComboBox productTypeComboBox;
	private JButton removeAllButton;
	private JButton removeButton;
	private JTextField snTextField;

	
	/**
	 * Adds a node entry to the table only when its serial is not there yet, so a repeated serial
	 * shows once, with its first authority. mobileCerts keeps the loaded list for Remove All.
	 */
	private void initData() {
		try {
			mobileCerts = panelCisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
			for (CisMobileNodeCertInfo certData : mobileCerts) {
				if (controllerCertTableModel.getCert(certData.getSerialNum()) == null
						|| controllerCertTableModel.getCert(certData.getSerialNum()).equals("")) {
					controllerCertTableModel.addCert(certData.getSerialNum(), certData.getCertName());
				}
			}
			
			// The two built-in authority names are always offered, followed by the self-signed
			// issuer names fetched over RMI for this client.
			sortedComboBoxModel.addElement("Renrator CA");
			sortedComboBoxModel.addElement("Renrator Upgrade");
			
			Collection<String> userCaNames = null;
			try {
				userCaNames = NmsRmiUtil.getRmiRemoteObject().getAllSelfSignedIssuerNames(RenratorUtil.getClientId());
			} catch (Exception ex) {
				Debug.error(ex);
			}

			for (Iterator<String> iter = userCaNames.iterator(); iter.hasNext();) {
				String name = iter.next();
				sortedComboBoxModel.addElement(name);
			}
			
		} catch (Exception e) {
			Debug.error(e);
		}

	}
	

	
	@Override
	public boolean doOk(Object o) {

		// count ensures that at most one confirmation dialog is shown even when there are both
		// removals and additions.
		int result = 0, count = 0;
		try {

			// Creating the list of serial number to display in message box
			StringBuffer srlNoList = new StringBuffer();
			
			// Lists removed serials first, then added ones, joined by a comma and newline; for
			// example, removals A and B with addition C give "A,\nB,\nC".
			for(CisMobileNodeCertInfo remInfo : removeList){
				String serialNo = remInfo.getSerialNum();
				if (srlNoList.length() > 0) {
					srlNoList.append(",\n");
				}
				srlNoList.append(serialNo);
			}
			
			for(CisMobileNodeCertInfo addInfo : addList){
				String serialNo = addInfo.getSerialNum();
				if (srlNoList.length() > 0) {
					srlNoList.append(",\n");
				}
				srlNoList.append(serialNo);
			}
			
			
			if(removeList.size()!=0 && removeList!=null){
			
			    // count is still 0 here, so the dialog always appears when removals exist.
			    if( count==0 ){
					result = JOptionPane.showConfirmDialog( this, ControllerGuiUtils.getBundleString("The_following_node(s)_should_require_manual_reboot_after_proceeding_this_operation.") + "\n" + srlNoList.toString() + "\n\n"
									+ ControllerGuiUtils.getBundleString("Do_you_wish_to_continue?"),
							ControllerGuiUtils.getBundleString("ACL_warning"), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE );
				}
			    
				count++;
				// 0 is JOptionPane.YES_OPTION; No or closing the dialog returns false and keeps
				// the pending lists, so the user can try again.
				if (result != 0) {
					return false;

				} else {
					
					for (CisMobileNodeCertInfo remInfo : removeList) {
						panelCisNode.getCisSysConfig().getMobilityAclConfig().removeMobileNodeCertInfo( remInfo.getSerialNum() );
					}
				}		
			
			
			}

			if(addList!=null && addList.size()!=0){
				
				// The dialog appears here only when the removal branch did not already show it;
				// otherwise the earlier answer, already known to be Yes, is reused.
				if( count==0 ){	
							result = JOptionPane.showConfirmDialog( this, ControllerGuiUtils.getBundleString("The_following_node(s)_should_require_manual_reboot_after_proceeding_this_operation.") + "\n" + srlNoList.toString() + "\n\n"
									            + ControllerGuiUtils.getBundleString("Do_you_wish_to_continue?"),
									ControllerGuiUtils.getBundleString("ACL_warning"), JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE );			
					
					}
				count++;
				if (result != 0) {
					return false;

				} else {
					
					for (CisMobileNodeCertInfo addInfo : addList) {
						panelCisNode.getCisSysConfig().getMobilityAclConfig().addMobileNodeCertInfo(addInfo.getSerialNum(), addInfo.getCertName());
					}
				}
			}
			
			
		} catch (Exception e) {
			Debug.error(e);
		}

		// Reached after the updates or after a logged exception; it clears the pending lists and
		// sets config to the edited node.
		addList.clear();
		removeList.clear();
		config = panelCisNode;

		return true;

	}

	
	@Override
	public void doCancel(Object o) {
		//Nothing to do
		
	}
	
	/**
	 * Refreshes the Remove button from the table's selection, using the table passed in because
	 * the event source is only the selection model.
	 */
	class SelectionListener implements ListSelectionListener {
		JTable table;

		// It is necessary to keep the table since it is not possible to
		// determine the table from the event's source
		SelectionListener( JTable table ) {
			this.table = table;
		}

		public void valueChanged( ListSelectionEvent e ) {
			// If cell selection is enabled, both row and column change events
			// are fired
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			int firstIndex = e.getFirstIndex();
			int lastIndex = e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();
			boolean isAutoSelecting = castCertificateTablePanel.isAutoSelecting();

			// Ignores events fired while the selection is still adjusting or while the table panel
			// is auto-selecting, so the button updates once the selection has settled.
			if (!isAdjusting && !isAutoSelecting) {
				enableDisableRemoveButton();
				return;
			}

		}
	}

	private ControllerCertTableModel controllerCertTableModel = null;
	
	private RenratorJTablePanel castCertificateTablePanel;
	/**
	 * Entries as loaded from the node in initData; Remove All queues exactly these for removal.
	 */
	private ArrayList<CisMobileNodeCertInfo> mobileCerts = new ArrayList<CisMobileNodeCertInfo>();
	
	/**
	 * Entries added in this session and not yet on the node; addList and removeList stay null
	 * until the constructor creates them.
	 */
	private ArrayList<CisMobileNodeCertInfo> addList = null;
	/**
	 * Entries that were on the node and are queued for removal in doOk.
	 */
	private ArrayList<CisMobileNodeCertInfo> removeList = null;
	
	private SortedComboBoxModel sortedComboBoxModel;
	private SortedComboBoxModel productTypeSortedComboBoxModel;
	
}
