package com.renrator.nms.mrm.gui;

import com.renrator.common.gui.util.FtFileFilter;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Document;

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants {

	private Properties licProperties = new Properties();

	private LicenseManager licenseManager = null;

	private boolean useRmi = false;

	/**
	 * One field per activation key group; ActivationKeyDocumentListener relies on exactly four.
	 */
	private JTextField[] keyTextFieldArray = new JTextField[4];
									
	private static String HELP_TOPIC_ID = "server_cfg";

	/*
	 * Selected Nodes TableModel, Table, and table Panel for selecting Nodes for
	 * the different licences
	 */
	private RenratorJTablePanel selectedJTablePanel;
	
	private AvaiableNodesForLicenseTableModel selectedTableModel;
	
	private ArrayList<AvailableNodesForLicenseTableEntry> nodeLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();
	
	/*
	 * License Information Table, its model and Panel
	 */	

	private RenratorJTablePanel selectedJTablePanel1;

	private LicenseActivationKeyTableModel licenseInformationTableModel;

	/**
	 * keyRenderer false renders the node selection table; true renders the license key table.
	 */
	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		
		boolean keyRenderer = false;
		
		public CheckBoxRenderer(boolean keyRenderer) {
			this.keyRenderer = keyRenderer;
		}
		
		/** Renderer for Boolean Cells */

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			setBorder(null);
			if(!keyRenderer){
				// The renderer receives view rows; the sorter maps them to model rows before the
				// model is read.
				int theRow = selectedJTablePanel.getSorter().modelIndex(row);
				// Any value whose text is not "true" (ignoring case) renders unchecked.
				setSelected(new Boolean(selectedTableModel.getValueAt(theRow,
					column).toString()));
				// The checkbox is greyed out whenever the model cell is not editable.
				setEnabled(selectedTableModel.isCellEditable(theRow, column));
			}else{
				int theRow = selectedJTablePanel1.getSorter().modelIndex(row);
				setSelected(new Boolean(licenseInformationTableModel.getValueAt(theRow,
						column).toString()));
				setEnabled(licenseInformationTableModel.isCellEditable(theRow, column));
			}
			setHorizontalAlignment(CENTER);
			return this;
		}
	}

	// store selected nodes for each of the licenses
	Set<String> managementList = new LinkedHashSet<String>();
	
	Set<String> mobilityList = new LinkedHashSet<String>();
	
	Set<String> drList = new LinkedHashSet<String>();
	
	Set<String> nmList = new LinkedHashSet<String>();
	
	private SelectedNodesLicenseQtyEntry selLicQtyInfo = null;
	
	// editor for the CheckBox table cells
	class LicCellEditor extends AbstractCellEditor implements TableCellEditor,
			ActionListener {
		JCheckBox checkBox;
		
		boolean keyRenderer = false;

		String value = null;

		/**
		 * keyRenderer chooses the table in the same way as CheckBoxRenderer.
		 */
		public LicCellEditor(boolean keyRenderer) {
			this.keyRenderer = keyRenderer;
			checkBox = new JCheckBox();
			checkBox.addActionListener(this);
			checkBox.setBorderPainted(false);
		}
		
		public void actionPerformed(ActionEvent e) {

			if(keyRenderer){
				Boolean newValue = null;
	
				// Row is the view index; with no selected row there is no model cell to change, so
				// the click is undone on the checkbox alone and the method returns before
				// fireEditingStopped.
				int theRow = selectedJTablePanel1.getTable().getSelectedRow();
				if (theRow < 0) {
					checkBox.setSelected(!checkBox.isSelected());
					return;
				}
				
				int theColumn = selectedJTablePanel1.getTable()
				.getSelectedColumn();
	
				int theIndex = selectedJTablePanel1.getSorter().modelIndex(
						theRow);
				
				// The new value is the inverse of what the model holds for the cell, not the
				// checkbox's current state.
				newValue = new Boolean(!((Boolean) licenseInformationTableModel
						.getValueAt(theIndex, theColumn)).booleanValue());
				
				// get the key from the table entry
				LicenseKeyTableEntry selEntry = licenseInformationTableModel.getKeyInfo(theIndex);
				
				// The model is updated before the key list changes, and both happen before the
				// node table is rebuilt from the key table's data.
				licenseInformationTableModel.setValueAt(newValue, theIndex, theColumn);
				
				// based on the selection, add or remove the key for its license type
				if(newValue){
					selLicQtyInfo.addLicenseKeyForLicType(selEntry);
				}else{
					selLicQtyInfo.removeLicenseKeyForLicType(selEntry);
				}

				// now get all the information and set all the fields
				selectedTableModel.updateTableLicKeyList(licenseInformationTableModel.getDataModel(), selLicQtyInfo);
				
			}else{
				Boolean newValue = null;
				
				int theRow = selectedJTablePanel.getTable().getSelectedRow();
				if (theRow < 0) {
					checkBox.setSelected(!checkBox.isSelected());
					return;
				}
				
				int theColumn = selectedJTablePanel.getTable()
				.getSelectedColumn();
		
				int theIndex = selectedJTablePanel.getSorter().modelIndex(
						theRow);
				
				newValue = new Boolean(!((Boolean) selectedTableModel
						.getValueAt(theIndex, theColumn)).booleanValue());
				
				selectedTableModel.setValueAt(newValue, theIndex, theColumn);
				
				// if the column is 3 then add the nodename at that index to the
				// management USM license list
				// and if 4 then add to drList
				// if 5 then add to NetManager list
				// if 6 then add to mobilityList
				if (theColumn == 3) {
					if (newValue) {
						// Column 1 holds the node name, which keys every per-license set. Adding a
						// name already present leaves the set unchanged.
						managementList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {

						managementList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
						
						// Unchecking management also releases the dual radio, mobility and
						// wireless-n counts for each of those licenses the node does not hold. A
						// failure here is only logged, and the management count below is still
						// updated.
						try {
							// check for dual radio license
							if (!selectedTableModel.isLicPresentOnNode(theIndex,
									4)) {
								selLicQtyInfo.updateLicQty(newValue, "DUALRADIO");
							}

							// check for mobility license
							if (!selectedTableModel.isLicPresentOnNode(theIndex,
									6)) {
								selLicQtyInfo.updateLicQty(newValue, "MOBILITY");
							}

							// check for wireless-n license
							if (!selectedTableModel.isLicPresentOnNode(theIndex,
									5)) {
								selLicQtyInfo.updateLicQty(newValue, "WIRELESS-N");
							}
							
						}catch (Exception ex) {
							Debug.error(ex);
						}
					}
					
					// Runs on both check and uncheck; newValue tells updateLicQty which way to
					// move the count.
					selLicQtyInfo.updateLicQty(newValue, "MANAGEMENT");

				} else if (theColumn == 4) {
					if (newValue) {
						drList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {
						drList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
					}
					
					selLicQtyInfo.updateLicQty(newValue, "DUALRADIO");
					
				} else if (theColumn == 5) {
					if (newValue) {
						nmList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {
						nmList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
					}
					
					// Column 5 fills nmList but moves the WIRELESS-N quantity.
					selLicQtyInfo.updateLicQty(newValue, "WIRELESS-N");
					
				}else if(theColumn == 6){
					if (newValue) {
						mobilityList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {
						mobilityList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
					}
					
					selLicQtyInfo.updateLicQty(newValue, "MOBILITY");
				}
			}
			fireEditingStopped();
		}

		public Object getCellEditorValue() {
			// JTable stores this value through setValueAt when editing stops, after
			// actionPerformed has already stored the toggled value, so both must agree.
			return new Boolean(checkBox.isSelected());
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			Boolean theValue = null;

			int theIndex = 0;
			
			if(keyRenderer){
				theIndex = selectedJTablePanel1.getSorter().modelIndex(row);
				selectedJTablePanel1.getSorter().modelIndex(theIndex);
				theValue = new Boolean(licenseInformationTableModel
						.getValueAt(theIndex, column).toString());
			}else{
				theIndex = selectedJTablePanel.getSorter().modelIndex(row);
				selectedJTablePanel.getSorter().modelIndex(theIndex);
				theValue = new Boolean(selectedTableModel
						.getValueAt(theIndex, column).toString());
			}

			checkBox.setSelected(theValue.booleanValue());

			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			return checkBox;
		}
	}
	
	/*
	 * DocumentListener for the activation key text boxes
	 */
	class ActivationKeyDocumentListener implements DocumentListener {

		public void insertUpdate(DocumentEvent event) {
			
			Document doc = event.getDocument();
			
			// Only the first three fields are checked, so i + 1 never passes the last of the four
			// key fields, and the last field never moves focus.
			for (int i = 0; i < 3; i++) {
				
				if (keyTextFieldArray[i].getDocument() == doc) {
					
					// move focus to the next key field once this one is full
					if (doc.getLength() == 6) {
						
						// Focus moves only when the length is exactly 6. An insert that goes
						// straight past 6 characters leaves focus where it is.
						keyTextFieldArray[i + 1].requestFocus();
						keyTextFieldArray[i + 1].selectAll();
					}
					return;
				}
			}
		}

		public void removeUpdate(DocumentEvent e) {
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}

	private JLabel status2;

	private JTextField emailText;

	/**
	 * Reads the chosen file, applies it locally or over RMI, then reloads licenses and refreshes
	 * the panel before any result is shown. Returns true whenever no exception is thrown, even
	 * when the license is rejected.
	 */
	private boolean applyPermLicense(File selFile) {
		
		FilePacket fp = null;

		JFileChooser ftDlg = new JFileChooser();

		ftDlg.setFileFilter(new LicFilter());

		try {

			String fileLoc = selFile.getAbsolutePath();

			fp = new FilePacket(fileLoc);

			fp.readIn();

			NmsResult result = null;

			if (useRmi) {
				result = NmsRmiUtil.getRmiRemoteObject().applyPermanentLicense(
						fp);
			} else {
				result = licenseManager.applyPermanentLicense(fp);
			}

			// Licenses are reloaded whether or not the apply succeeded. In local mode a reload
			// failure is ignored.
			if (useRmi) {
				NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
			} else {
				try {
					MrmMain.getInstance().reloadLicenses();
				} catch (Exception e) {
				}
			}

			initData(true);
			
			if (result.getReturnStatus()) {

				// A successful apply with a positive error code still reports the registration,
				// followed by the text for code 1027 built from the result value.
				if (result.getErrorCode() > 0) {
					
					StringBuffer msg = new StringBuffer();
					msg.append(MrmGuiUtils
							.getBundleString("This_software_is_registered_to"));
					msg.append(" ")
							.append(
									licenseManager
											.getFeature(MrmGuiUtils
													.getBundleString("Company")))
							.append(".");
					msg
							.append("\n")
							.append(
									NmsResult
											.getDescription(
													1027,
													(String) result.getValue()));
					
					JOptionPane.showMessageDialog(this, msg.toString());

				} else {
					
					JOptionPane
							.showMessageDialog(
									this,
									MrmGuiUtils
											.getBundleString("Permanent_license_successfully_activated.")
											+ "\n"
											+ MrmGuiUtils
													.getBundleString("This_software_is_registered_to")
											+ " "
											+ licenseManager
													.getFeature(MrmGuiUtils
															.getBundleString("Company"))
											+ ".");
				}
			} else {
				
				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("License_file_imported_is_invalid"),
						MrmGuiUtils.getBundleString("License_file_invalid"),
						JOptionPane.ERROR_MESSAGE);
			}

			return true;

		} catch (RemoteException e) {
			// Over RMI the detail comes from the cause of the cause of the remote exception.
			NmsLogManager.getLogger().info(
					"Permanent License file Invalid -"
							+ e.getCause().getCause().getMessage());

			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("License_file_imported_is_invalid"),
					MrmGuiUtils.getBundleString("License_file_invalid"),
					JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		} catch (LicenseInvalidException e) {
			NmsLogManager.getLogger().info(
					"Permanent License file Invalid -" + e.getMessage());
			JOptionPane
					.showMessageDialog(this, MrmGuiUtils
							.getBundleString("License_file_imported_is_invalid")
							+ ": " + e.getMessage(), MrmGuiUtils
							.getBundleString("License_file_invalid"),
							JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		} catch (Exception e) {

			NmsLogManager.getLogger().info("Permanent License file Invalid");

			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("License_file_imported_is_invalid"),
					MrmGuiUtils.getBundleString("License_file_invalid"),
					JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds a permanent-license request from licProperties and writes it to a file the user
	 * picks. Cancelling the save dialog only explains that the request was not saved.
	 */
	private void saveToSelectedLocation(String siteId) {

		JFileChooser ftDlg = new JFileChooser();

		ftDlg.setFileFilter(new LicFilter());

		// Locale.US keeps month abbreviations the same under any default locale. Underscores keep
		// the suggested file name free of path separators and colons.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss",
				Locale.US);
		String dateStr = sdf.format(new Date());

		((BasicFileChooserUI) ftDlg.getUI()).setFileName(siteId + "_RequestForPermanent_" + dateStr + ".lic");

		if (ftDlg.showSaveDialog(new JFrame()) == JFileChooser.APPROVE_OPTION) {

			File selFile = ftDlg.getSelectedFile();

			String selFilePathStr = "";
			try {
				// The canonical path is used both for writing and for the message shown to the
				// user. If it cannot be resolved, nothing is written.
				selFilePathStr = selFile.getCanonicalFile().toString();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e, MrmGuiUtils
						.getBundleString("Error")
						+ "!  "
						+ MrmGuiUtils.getBundleString("Cannot_find_path"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			String rebrandToEmailAddr = NmsclGuiUtils.getRebrandingString("ToAddress");

			String emailFeature = new String(
					"<html>"
							+ MrmGuiUtils
									.getBundleString("License_request_file_has_been_saved_to:")
							+ "<br><i>" + selFilePathStr + "</i>"
							+ "<br><br>"
							+ MrmGuiUtils
									.getBundleString("This_file_must_be_emailed_to")
							+ " <i>" + rebrandToEmailAddr + "</i>.  "
							+ MrmGuiUtils
									.getBundleString("Renrator_will_email_permanent_license_once_it_is_processed.")
							+ "<br>"
							+ MrmGuiUtils
									.getBundleString("Please_verify_your_email_address_before_submitting_the_request.")
							+ "<br>"
							+ MrmGuiUtils
									.getBundleString("The_current_email_address_for_this_request_is:")
							+ "<br><center>"
							+ emailText.getText()
							+ "</center>"
							+ MrmGuiUtils
									.getBundleString("If_this_is_not_correct,_update_the_licensing_information_and_generate_a_new_request.")
							+ "<br>"
							+ MrmGuiUtils
									.getBundleString("Upon_receipt_of_the_permanent_license,_use_the_'Import_Permanent_License'_button_to_complete_the_registration_process.")
							+ "</html>");

			File fileTemp = new File(selFilePathStr);
			
			if (fileTemp.exists()) {
				// Only Cancel reopens the save dialog, through recursion. Any other answer,
				// including closing the dialog, goes on to overwrite.
				if (JOptionPane
						.showConfirmDialog(
								this,
								MrmGuiUtils
										.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
								MrmGuiUtils
										.getBundleString("Invalid_Filename!"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE) == JOptionPane.CANCEL_OPTION) {
					saveToSelectedLocation(siteId);
					return;
				}
			}

			try {
				FilePacket fp = null;
				License epl = License.newLicense("");

				epl.setLicensingParams(licProperties);
				
				NmsResult result = null;

				if (useRmi) {
					result = NmsRmiUtil.getRmiRemoteObject()
							.exportTempLicense(epl, false);
				} else {
					result = licenseManager.exportTempLicense(epl, false);
				}

				// On a false status nothing is written and no message is shown.
				if (result.getReturnStatus()) {
					
					fp = (FilePacket) result.getValue();

					FileOutputStream fos = new FileOutputStream(selFilePathStr);
					fp.writeTo(fos);

					status2.setText(MrmGuiUtils
							.getBundleString("License_File_Saved"));
					JOptionPane.showMessageDialog(this, emailFeature,
							MrmGuiUtils.getBundleString("License_File_Saved"),
							JOptionPane.INFORMATION_MESSAGE);
				}

			} catch (RemoteException e) {
				
				// A remote failure gets a dialog only when its cause's cause is a
				// LicenseInvalidException. Other remote failures are only logged.
				if (e.getCause().getCause() instanceof LicenseInvalidException) {

					JOptionPane.showMessageDialog(this, MrmGuiUtils
							.getBundleString("License_Invalid")
							+ ". "
							+ e.getCause().getCause().getMessage(),
							MrmGuiUtils.getBundleString("Error") + "!!  ",
							JOptionPane.ERROR_MESSAGE);
				}

				Debug.error(e);
				return;
			} catch (LicenseInvalidException e) {

				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("License_Invalid")
						+ ". "
						+ e.getMessage(), MrmGuiUtils.getBundleString("Error")
						+ "!!  ", JOptionPane.ERROR_MESSAGE);

				return;
			} catch (FileNotFoundException e) {

				JOptionPane.showMessageDialog(this, e.getMessage(),
						MrmGuiUtils.getBundleString("Error") + "!!  "
								+ MrmGuiUtils.getBundleString("License_Invalid"),
						JOptionPane.ERROR_MESSAGE);

				return;

			}

		} else {
			
			String msg = MrmGuiUtils
					.getBundleString("You_have_not_saved_the_information_to_the_disc.\n");

			msg += MrmGuiUtils
					.getBundleString("To_send_request_for_permanent_license_you_need_to_either_send_it_through_mail_automatically,\n");

			msg += MrmGuiUtils
					.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator.");

			JOptionPane.showMessageDialog(this, msg, MrmGuiUtils
					.getBundleString("Request_not_send"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Opens in the last used location. Declining the overwrite still returns the chosen file but
	 * leaves the stored location unchanged. Cancelling returns null.
	 */
	public File getExportXMLFile() {
		File saveFile = null;

		Frame parent = NmsclGuiUtils.getFrame(this);

		String currentExportFile = PersistenceManager.getInstance().getNmsProperty(
				"ConfigFileLocation", "");

		JFileChooser jfc = new JFileChooser(currentExportFile);
		FtFileFilter ff = new FtFileFilter();
		ff.addExtension("xml", false);
		ff.setDescription("XML File (*.xml)");
		jfc.addChoosableFileFilter(ff);
		jfc.setFileFilter(ff);

		int retVal = jfc.showSaveDialog(parent);
		try {
			if (retVal == JFileChooser.APPROVE_OPTION) {

				saveFile = jfc.getSelectedFile();

				if (saveFile.exists()) {
					int response = JOptionPane
							.showConfirmDialog(
									parent,
									MrmGuiUtils
											.getBundleString("A_file_with_that_name_already_exists._Do_you_want_to_overwrite_it?"),
									MrmGuiUtils.getBundleString("Import_Warning"),
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE);
					if (response != JOptionPane.OK_OPTION) {
						return saveFile;
					}
				} else {
					String filename = saveFile.getName();
					String ext = null;

					int index = filename.lastIndexOf('.');
					// index > 0 treats a leading dot (".cfg") as no extension. The length check
					// treats a trailing dot ("cfg.") the same way. For example, "config" becomes
					// "config.xml", while "config.txt" is kept as typed.
					if (index != -1 && index > 0
							&& index < filename.length() - 1) {
						ext = filename.substring(index + 1).toLowerCase();
					}

					// append the default extension when none was given
					if (ext == null) {
						saveFile = new File(saveFile.getPath() + ".xml");
					}
				}
				// The location is remembered only after the user approves a file.
				PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation",
						saveFile.getAbsolutePath());
			}
		} catch (Exception e) {
			Debug.error(e);
			return saveFile;
		}

		return saveFile;
	}

	/**
	 * Nothing is validated on OK; the panel always accepts.
	 */
	public boolean doOk(Object arg0) {
		return true;
	}

	public void doCancel(Object arg0) {
	}

	public String getHelpTopicId() {
		return (HELP_TOPIC_ID);
	}
	
	/**
	 * Only the per-node license entries are dropped; the per-license node sets are kept.
	 */
	public void clearUnprocessedNodes(){
		nodeLicenseTableEntryList.clear();
	}
	
}
