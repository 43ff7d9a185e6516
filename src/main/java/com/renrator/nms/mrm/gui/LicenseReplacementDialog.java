/*
 * A Swing dialog for moving existing license assignments from one node serial number to another.
 * It first builds a license adapter from the license summary and four maps from license key to
 * serial list. In RMI mode it also collects the serials of running nodes from meshes the client
 * may write to. Three sets drive three tables: licensed serials not yet replaced, serials of
 * running nodes with no license, and the chosen old/new pairs. The replace handlers move serials
 * between these sets and refresh all three tables. The chosen pairs can be emailed or saved as an
 * encrypted request file. Importing an approved, encrypted response swaps each old serial for its
 * new one in the key lists, then a background worker saves those lists and pushes the licence
 * settings to the new nodes.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.LicenseData;
import com.renrator.nms.license.LicenseDataAdapter;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.LicenseNotFoundException;
import com.renrator.nms.license.LicenseReplacementInfo;
import com.renrator.nms.license.LicenseReplacementRequest;
import com.renrator.nms.license.LicenseReplacementResponse;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.FtAnalyticsDTO;
import com.renrator.nms.util.FtAnalyticsDTOType;
import com.renrator.nms.util.MrmLogManager;
import com.renrator.nms.util.NmsLogManager;
import com.sun.mail.smtp.SMTPAddressFailedException;
import com.sun.mail.smtp.SMTPAddressSucceededException;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.mail.MessagingException;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Every handler except the worker construct methods runs on the Swing event thread and shares the
 * serial sets and key-list maps below, so each change to a set is followed by the matching table
 * refresh.
 */
public class LicenseReplacementDialog extends javax.swing.JDialog {

	/**
	 * Static, so it is shared by all instances and reset by each constructor call; it is used only
	 * to centre the dialog.
	 */
	private static java.awt.Frame topFrame;
	/**
	 * When true, these go through the remote object: loading the mesh collection, checking write
	 * access to each mesh, saving lists and emailing requests; otherwise the LicenseManager does
	 * the work locally.
	 */
	private boolean useRmi = false;
	/**
	 * Written only by enableReplaceSerialOption, when the old table has a selected row; each
	 * replacement uses it as the old half of its LicenseReplacementInfo pair.
	 */
	private String selectedSerial;

	/**
	 * Keyed by licensed serial number; importNewListBtnActionPerformed casts its values to
	 * RadioLicenseConfig to read each serial's license flags and keys.
	 */
	private LicenseData selectedLicData = null;
	private LicenseManager licenseManager = null;
	private RenratorMeshCollection meshCollection = null;

	/**
	 * Old/new serial pairs chosen so far; saveToSelectedLocation copies the whole set into the
	 * request, not just the selected table row.
	 */
	private Set<LicenseReplacementInfo> newSelectedSerialList = new HashSet<LicenseReplacementInfo>();
	/**
	 * Licensed serials still waiting for a replacement; a serial leaves this set once it has been
	 * paired.
	 */
	private Set<String> oldSelectedSerialList = new HashSet<String>();
	/**
	 * Serials of running nodes that hold no license, offered as replacement targets in the lower
	 * right table.
	 */
	private Set<String> availableSerialList = new HashSet<String>();
	
	/**
	 * Filled only by initCompleteNodeList, so it stays empty when useRmi is false or the mesh
	 * collection is null.
	 */
	private final Set<String> completeNodeList = new HashSet<String>();
	// from HotView
	private volatile Map<String, ArrayList<String>> hotportlist = null;
	/**
	 * Like the other three maps, each entry maps a license key to the serials that use it; import
	 * edits these lists in place, and the worker thread reads them afterwards, hence volatile.
	 */
	private volatile Map<String, ArrayList<String>> drHotportlist = null;
	private volatile Map<String, ArrayList<String>> nmHotportlist = null;
	private volatile Map<String, ArrayList<String>> mobHotportlist = null;

	/**
	 * Order matters here: the data and the three table models must exist before initComponents,
	 * because that method builds the table panels from the models.
	 */
	public LicenseReplacementDialog(java.awt.Frame parent,
			LicenseManager licenseManager, boolean useRmi, boolean modal) {
		super(parent, modal);
		topFrame = parent;
		this.licenseManager = licenseManager;
		this.useRmi = useRmi;
		// Later used in the request file name and stored in each replacement request.
		company = licenseManager.getFeature("Company");

		try {
			// Outside RMI mode meshCollection stays null, so the available list starts empty and
			// only typed serials can be used as replacements.
			if (useRmi == true) {
				long clientId = RenratorUtil.getClientId();
				this.meshCollection = NmsRmiUtil.getRmiRemoteObject()
						.getRenratorMeshCollection(clientId);
			}

			LicenseData licenseSummary = licenseManager.getLicenseSummary();
			this.hotportlist = licenseManager.getMgmtHotPortList();
			this.drHotportlist = licenseManager.getHotPortList();
			this.nmHotportlist = licenseManager.getNModeHotPortList();
			this.mobHotportlist = licenseManager.getMobilityHotPortList();

			// The adapter joins the summary with the four key lists; its key set defines which
			// serials count as licensed.
			this.selectedLicData = new LicenseDataAdapter(licenseSummary,
					hotportlist, drHotportlist, nmHotportlist, mobHotportlist);
			
			// Must run after meshCollection is set above, since it returns early while that field
			// is null.
			initCompleteNodeList();
			// Available is the set of running nodes minus the licensed ones: with running nodes
			// {A,B,C} and licensed {B,D}, available becomes {A,C}, while D still appears in the
			// old list.
			this.oldSelectedSerialList = new HashSet<String>(this.selectedLicData.keySet());
			this.newSelectedSerialList = new HashSet<LicenseReplacementInfo>();
			this.availableSerialList = new HashSet<String>(completeNodeList);
			this.availableSerialList.removeAll(oldSelectedSerialList);

			// The old and new models start with zero rows and are filled by the update calls at
			// the end of the constructor; the available model receives its rows directly.
			oldSelectedTableModel = new LicenseReplacementOldListModel(
					new String[0][], this.selectedLicData);
			newSelectedTableModel = new LicenseReplacementNewListModel(
					new String[0][], this.selectedLicData);
			availableTableModel = new LicenseReplacementAvaliableListModel(
					getAvailableHotPort());

			// After this call the three *TablePanel fields hold RenratorJTablePanel instances
			// built on the models above.
			initComponents();

			// These casts hold because initComponents creates these panels as RenratorJTablePanel.
			this.oldSelectedJTablePanel =
				(RenratorJTablePanel)this.oldSelectedTablePanel;

			this.newSelectedJTablePanel =
				(RenratorJTablePanel)this.newSelectedTablePanel;

			this.availableJTablePanel =
				(RenratorJTablePanel) this.availableTablePanel;

			this.newSelectedJTablePanel.setColumnWidthAndTooltips();

			// One old serial is replaced at a time, matching the single selectedSerial field.
			this.oldSelectedJTablePanel.getTable()
				.setSelectionMode(
						ListSelectionModel.SINGLE_SELECTION);

			// sort ascending on the first column
			this.oldSelectedJTablePanel.getSorter()
				.setSortingStatus(0, 1);

			this.availableJTablePanel.setColumnWidthAndTooltips();

			// Several rows can be selected, but replaceBtnActionPerformed reads only
			// getSelectedRow, which returns the first one.
			this.availableJTablePanel.getTable()
				.setSelectionMode(
						ListSelectionModel.SINGLE_INTERVAL_SELECTION);

			this.availableJTablePanel.getSorter()
				.setSortingStatus(0, 1);

			this.newSelectedJTablePanel.setColumnWidthAndTooltips();

			this.newSelectedJTablePanel.getTable()
				.setSelectionMode(
						ListSelectionModel.SINGLE_SELECTION);

			this.newSelectedJTablePanel.getSorter()
				.setSortingStatus(0, 1);

			// The replace controls stay off until an old serial is picked, so no pair can be built
			// without a selectedSerial.
			enableDisableReplaceOption(false);

			// Each selection change in the old table records the chosen serial and enables the
			// replace controls.
			oldSelectedJTablePanel.getTable()
				.getSelectionModel().addListSelectionListener(
					new javax.swing.event.ListSelectionListener() {

						public void valueChanged(
								javax.swing.event.ListSelectionEvent event) {
							enableReplaceSerialOption();
						}
					});

			// The available table is not refreshed here because its model was built with its rows
			// already.
			updateOldSelectedListTable();
			updateNewSelectedListTable();
			setLocationRelativeTo(topFrame);
			requestFocus();

		} catch (RemoteException e) {
			Debug.error(e);
		} catch (LicenseInvalidException e1) {
			Debug.error(e1);
		}
	}

	/**
	 * A mesh is skipped only when the remote write-user check returns a result whose status is
	 * false. The flag starts as true, so a null result or a RemoteException still lets the mesh's
	 * nodes be counted.
	 */
	private void initCompleteNodeList() {
		if (meshCollection == null || useRmi == false) {
			return;
		}

		for (RenratorMesh mesh : (Collection<RenratorMesh>) meshCollection.values()) {
			boolean flag = true;
			try {
				if (useRmi == true) {
					long clientId = RenratorUtil.getClientId();
					NmsResult remoteResult = NmsRmiUtil.getRmiRemoteObject()
									.getCurrentWriteUserForMesh(mesh.getMeshId(),
											clientId);

					if (remoteResult != null) {
						flag = remoteResult.getReturnStatus();
					}
				}
			} catch (RemoteException e) {
				Debug.error(e);
			}
			if (flag == false) {
				continue;
			}

			// Only the four node kinds tested here, and only when up, contribute their serial,
			// which is read from the node's live system config.
			for (NmsNode n : (Collection<NmsNode>) mesh.getNmsNodeCollection().values()) {
				if (n.isLeoNode() || n.isLeoAceMeshNode() || n.isLeoAceEdgeNode() || n.isGeminiNode()) {
					if (n.isNodeUp() == true) {
						String serNo = n.getNodeSysConfig().getNmc()
								.getSerNo();
						completeNodeList.add(serNo);
					}
				}
			}
		}
	}

	/**
	 * Rows are numbered from 1 in the set's iteration order, and the table sorter sets the display
	 * order: two serials give {{"1",s1},{"2",s2}}, and an empty set gives a zero-length array.
	 */
	private String[][] getOldSelectedHotPort() {
		int i = 0;

		int size = this.oldSelectedSerialList.size();
		String[][] data = new String[size][2];

		if (size > 0) {
			for (String serialNum : this.oldSelectedSerialList) {
				data[i][0] = Integer.toString(i + 1);
				data[i][1] = serialNum;
				i++;
			}
		}
		return data;
	}
	
	
	/**
	 * Each row holds the row number, the old serial and the new serial, taken from one
	 * LicenseReplacementInfo.
	 */
	private String[][] getNewSelectedHotPort() {
		int i = 0;

		int size = this.newSelectedSerialList.size();
		String[][] data = new String[size][3];

		if (size > 0) {
			for (LicenseReplacementInfo serialNum : this.newSelectedSerialList) {
				data[i][0] = Integer.toString(i + 1);
				data[i][1] = serialNum.getOldSerialNumber();
				data[i][2] = serialNum.getNewSerialNumber();
				i++;
			}
		}
		return data;	
	}

	/**
	 * The model gets four columns per row, but only the number and the serial are filled; the
	 * other two stay null.
	 */
	private String[][] getAvailableHotPort() {
		int i = 0;

		int size = this.availableSerialList.size();
		String[][] data = new String[size][4];

		if (size > 0) {
			for (String serialNum : this.availableSerialList) {
				data[i][0] = Integer.toString(i + 1);
				data[i][1] = serialNum;
				i++;
			}
		}
		return data;
	}

	/**
	 * The model data is swapped first and then the change is fired, so the table redraws from the
	 * new rows.
	 */
	private void updateOldSelectedListTable() {
		oldSelectedTableModel.updateTable(getOldSelectedHotPort());
		this.oldSelectedTableModel.fireTableDataChanged();
	}

	private void updateNewSelectedListTable() {
		newSelectedTableModel.updateTable(getNewSelectedHotPort());
		this.newSelectedTableModel.fireTableDataChanged();
	}

	private void updateAvailableListTable() {
		this.availableTableModel.updateTable(getAvailableHotPort());
		this.availableTableModel.fireTableDataChanged();
	}

	/**
	 * Shows an error dialog for the first rule that fails and returns false. The rules are checked
	 * in this order: not blank; exactly 15 characters; the last 8 characters survive the round
	 * trip to an IP address and back; that address passes validateNodeInternalIpAddr; the serial
	 * is not already in the old list.
	 */
	private boolean validateSerialString(String serialString) {

		// trim is applied only to the blank test; the length test below counts any leading or
		// trailing spaces.
		if ((serialString == null) || (serialString.trim().equals(""))) {
			JOptionPane.showMessageDialog(
					this,
					MrmGuiUtils
							.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (serialString.length() != 15) {
			JOptionPane
					.showMessageDialog(
							this,
							MrmGuiUtils
									.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"),
							MrmGuiUtils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);

			return false;
		} else {
			// For a 15-character serial, substring(7) keeps indices 7 to 14, which is the
			// 8-character tail that convertSerialToIp takes.
			String shortSerial = serialString.substring(7);
			String n1 = RenratorUtil.convertSerialToIp(shortSerial);
			if (n1 == null) {
				JOptionPane.showMessageDialog(this,
						"Invalid serial number", MrmGuiUtils
						.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Rebuilding the serial from the IP and comparing it rejects any tail that maps to an
			// address but does not come back unchanged.
			String snCmp = RenratorUtil.convertIpToFullSerial(n1);
			if (!snCmp.equals(shortSerial)) {
				JOptionPane.showMessageDialog(this,
						"Invalid serial number", MrmGuiUtils
						.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;

			}

			int ip = RenratorIpAddress.getIpAddress(n1);
			if (RenratorUtil.validateNodeInternalIpAddr(ip) == false) {
				JOptionPane.showMessageDialog(this,
						"Invalid serial number", MrmGuiUtils
						.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

		}
		// This rejects a serial that still has its own license entry waiting in the old list.
		if (this.oldSelectedSerialList.contains(serialString) == true) {
			JOptionPane
					.showMessageDialog(
							this,
							MrmGuiUtils
									.getBundleString("Serial_Number_is_already_present_in_the_Node_list"),
							MrmGuiUtils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * The text field and both Replace buttons are enabled or disabled together.
	 */
	private void enableDisableReplaceOption(boolean on) {
		serialTextField.setEnabled(on);
		replaceSerialBtn.setEnabled(on);
		clearSerialBtn.setEnabled(on);
		replaceBtn.setEnabled(on);
	}

	/**
	 * The sorter maps the view row to a model row before column 1, the serial, is read. With no
	 * selected row (-1), selectedSerial keeps its previous value and the controls are still
	 * enabled.
	 */
	private void enableReplaceSerialOption() {
		int row = this.oldSelectedJTablePanel.getTable().getSelectedRow();

		if (row >= 0) {
			int index = this.oldSelectedJTablePanel.getSorter().modelIndex(row);
			selectedSerial = oldSelectedTableModel.getValueAt(index, 1).toString();
		}
		enableDisableReplaceOption(true);
	}

	/**
	 * Lays out a top row, with the licensed list on the left and, on the right, the typed-serial
	 * entry above the available list. The replacement-details table sits below, and the request,
	 * import and cancel buttons are at the bottom.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		listPanel = new javax.swing.JPanel();
		oldSelectedTablePanel = new RenratorJTablePanel(oldSelectedTableModel);
		jPanel4 = new javax.swing.JPanel();
		clientPanel = new javax.swing.JPanel();
		serialPanel = new javax.swing.JPanel();
		jPanel6 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		serialTextField = new javax.swing.JTextField();
		clientButtonPanel = new javax.swing.JPanel();
		replaceSerialBtn = new javax.swing.JButton();
		clearSerialBtn = new javax.swing.JButton();
		selectedPanel = new javax.swing.JPanel();
		availableTablePanel = new RenratorJTablePanel(availableTableModel);
		apButtonPanel = new javax.swing.JPanel();
		replaceBtn = new javax.swing.JButton();
		newSelectedTablePanel = new RenratorJTablePanel(newSelectedTableModel);
		buttonPanel = new javax.swing.JPanel();
		saveBtn = new javax.swing.JButton();
		importNewListBtn = new javax.swing.JButton();
		cancelBtn = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The dialog cannot shrink below 800x600, while the inner panel prefers 650x450.
		setMinimumSize(new java.awt.Dimension(800, 600));

		jPanel1.setMinimumSize(new java.awt.Dimension(650, 450));
		jPanel1.setPreferredSize(new java.awt.Dimension(650, 450));
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1,
				javax.swing.BoxLayout.PAGE_AXIS));

		jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5,
				javax.swing.BoxLayout.LINE_AXIS));

		listPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(MrmGuiUtils.getBundleString("HotPort_List")));
		listPanel.setLayout(new java.awt.BorderLayout());

		oldSelectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));

		listPanel.add(oldSelectedTablePanel, java.awt.BorderLayout.CENTER);

		jPanel5.add(listPanel);

		jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4,
				javax.swing.BoxLayout.Y_AXIS));

		clientPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(MrmGuiUtils.getBundleString("Add_HotPort_Serial")));
		clientPanel.setLayout(new java.awt.BorderLayout());

		serialPanel.setLayout(new java.awt.GridBagLayout());

		jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel2.setText(MrmGuiUtils.getBundleString("HotPort_Serial_:"));
		jPanel6.add(jLabel2);

		serialTextField.setColumns(20);
		serialTextField.setToolTipText("");
		jPanel6.add(serialTextField);

		serialPanel.add(jPanel6, new java.awt.GridBagConstraints());

		clientPanel.add(serialPanel, java.awt.BorderLayout.CENTER);

		replaceSerialBtn.setText(MrmGuiUtils.getBundleString("Replace"));
		replaceSerialBtn
				.setToolTipText(MrmGuiUtils
						.getBundleString("To_replace_available_serial_number_with_new_serial_number."));
		replaceSerialBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						replaceSerialBtnActionPerformed(evt);
					}
				});

		clientButtonPanel.add(replaceSerialBtn);

		clearSerialBtn.setText(MrmGuiUtils.getBundleString("Clear"));
		clearSerialBtn.setToolTipText(MrmGuiUtils.getBundleString("Clear_serial_number."));
		clearSerialBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearSerialBtnActionPerformed(evt);
			}
		});

		clientButtonPanel.add(clearSerialBtn);
		clientPanel.add(clientButtonPanel, java.awt.BorderLayout.SOUTH);

		jPanel4.add(clientPanel);

		selectedPanel
				.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils
						.getBundleString("Available_HotPort_List")));
		selectedPanel.setLayout(new java.awt.BorderLayout());

		availableTablePanel.setPreferredSize(new java.awt.Dimension(300, 400));
		selectedPanel.add(availableTablePanel, java.awt.BorderLayout.CENTER);

		replaceBtn.setText(MrmGuiUtils.getBundleString("Replace"));
		replaceBtn.setToolTipText(MrmGuiUtils.getBundleString("To_replace_available_serial_number_with_new_serial_number."));
		replaceBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				replaceBtnActionPerformed(evt);
			}
		});

		apButtonPanel.add(replaceBtn);

		selectedPanel
				.add(apButtonPanel, java.awt.BorderLayout.SOUTH);

		jPanel4.add(selectedPanel);

		jPanel5.add(jPanel4);

		jPanel1.add(jPanel5);

		// The details table title is read straight from the resource bundle, not through
		// MrmGuiUtils.
		java.util.ResourceBundle bundle = java.util.ResourceBundle
				.getBundle("com/renrator/nms/mrm/gui/MrmGuiResources");
		newSelectedTablePanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(bundle
						.getString("License_Replacement_Details")));
		newSelectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 300));
		jPanel1.add(newSelectedTablePanel);

		buttonPanel.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.RIGHT));

		saveBtn.setText(MrmGuiUtils.getBundleString("License_Request_New_List"));
		saveBtn.setToolTipText(MrmGuiUtils.getBundleString("To_request_authorised_license_file."));
		saveBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveBtnActionPerformed(evt);
			}
		});

		buttonPanel.add(saveBtn);

		importNewListBtn.setText(MrmGuiUtils.getBundleString("Import_Approved_File"));
		importNewListBtn.setToolTipText(MrmGuiUtils.getBundleString("To_Import_approved_license_file."));
		importNewListBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				importNewListBtnActionPerformed(evt);
			}
		});

		buttonPanel.add(importNewListBtn);

		cancelBtn.setText(MrmGuiUtils.getBundleString("Cancel"));
		cancelBtn.setToolTipText(MrmGuiUtils.getBundleString("Abort_this_configuration_action."));
		cancelBtn.setActionCommand("Clear");
		cancelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelBtn);

		jPanel1.add(buttonPanel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		// pack sizes the dialog from the preferred sizes set above.
		pack();
	}

	/**
	 * Returns true when the response status is true. Otherwise it logs the error code description
	 * and shows "Invalid Request!" for LICENSE_REPLACEMENT_REQUEST_ERROR or "Invalid License!" for
	 * any other code, then returns false.
	 */
	private boolean validateLicenseReplacementResponse(
			LicenseReplacementResponse licenseReplacementResponse) {

		boolean ret = true;
		if (licenseReplacementResponse.getReturnStatus() == false) {
			MrmLogManager
					.severe("License replacement failed with reason: "
							+ licenseReplacementResponse.getErrorCode()
									.getDescription());
			if (licenseReplacementResponse.getErrorCode() == LicenseReplacementResponse.ErrorCode.LICENSE_REPLACEMENT_REQUEST_ERROR) {
				JOptionPane.showMessageDialog(this,
						"License Replacement Failed", "Invalid Request!",
						JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, "License Invalid",
						"Invalid License!", JOptionPane.ERROR_MESSAGE);

			}
			ret = false;
		}
		return ret;
	}
	
	
	/**
	 * Flow: pick a file, confirm, decrypt it, check that it is a replacement response with a true
	 * status, swap serials in the key lists, then save and push the changes on a worker thread.
	 * Any failed check before the worker returns without changing any list.
	 */
	private void importNewListBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// The progress dialog is fetched up front so the worker's finished method can hide it; it
		// is shown only after the worker starts.
		final MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(-1, true);

		// The String argument of JFileChooser is taken as the starting directory path.
		final javax.swing.JFileChooser fc = new javax.swing.JFileChooser(".lic");
		final JFrame openFileFrame = new JFrame();
		boolean isLicenseInstalled = false;

		fc.setFileFilter(new LicFilter());

		int retval = fc.showOpenDialog(openFileFrame);
		fc.setAcceptAllFileFilterUsed(true);
		
		fc.setDialogTitle("Open File");

		// Only APPROVE_OPTION is handled; a cancel or error goes straight to disposing the hidden
		// parent frame.
		switch (retval) {
			case JFileChooser.APPROVE_OPTION:
				String apfilename = null;
				
				//Read file
				apfilename = fc.getSelectedFile().toString();							
				fc.accept(fc.getSelectedFile());

				// Only an explicit No aborts; closing the confirmation box returns CLOSED_OPTION,
				// and the import then goes ahead.
				if (JOptionPane
					.showConfirmDialog(
							this,
							MrmGuiUtils
									.getBundleString("License_Proceed_License_Replacement"),
							MrmGuiUtils
									.getBundleString("Request_License"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE) == JOptionPane.NO_OPTION) {
				return;
				}
				// Modify new map based on selection

				
				final Map newLicensedNodeMap = new HashMap<String, RadioLicenseConfig>();
				// Maps each category name ("DUALRADIO", "NODES", "WIRELESS-N", "MOBILITY") to the
				// license keys whose serial lists were changed; the worker uses the name to choose
				// which field map to save from.
				final Map<String, ArrayList<String>> Map = new HashMap<String, ArrayList<String>>();

				ArrayList<String> newDualRadioMap = null;
				ArrayList<String> newNodeList		 = null;
				ArrayList<String> newNModeList		 = null;
				ArrayList<String> newMaxMobliltyList = null;

				Object o = null;
						// decryptData reads and decrypts the chosen file; a
						// LicenseNotFoundException is shown as an invalid license and ends the
						// import.
						try {
							//Decrypt the file
							o = KeyStoreMgr.getInstance().decryptData(apfilename);
						} catch (LicenseNotFoundException ex) {
							JOptionPane.showMessageDialog(this, "License Invalid",
									"Invalid License!", JOptionPane.ERROR_MESSAGE);
							return;
						}
						// A null result, or an object that is not a replacement response DTO, is
						// ignored without a message, and control falls through to the cleanup
						// below.
						if (o != null) {
							if (o instanceof FtAnalyticsDTO) {
							FtAnalyticsDTO ftDTO = (FtAnalyticsDTO) o;
							if (ftDTO.getType() == FtAnalyticsDTOType.LICENSE_REPLACEMENT_REQUEST_TYPE) {
								// The response arrives under the same DTO type that
								// saveToSelectedLocation writes for the request.
								LicenseReplacementResponse licenseReplacementResponse = (LicenseReplacementResponse) ftDTO.getValue();
								
								if (!validateLicenseReplacementResponse(licenseReplacementResponse)) {
									return;
								}

								List<LicenseReplacementInfo> responseSerialList = licenseReplacementResponse.getSerialList();

							

								// Each pair is applied to all four key lists independently, so a
								// serial that holds several license kinds is moved in each list
								// that has its flag set.
								for (LicenseReplacementInfo serialNumInfo : responseSerialList) {
									String serialNumberOldNode = serialNumInfo.getOldSerialNumber();
									String serialNumberNewNode = serialNumInfo.getNewSerialNumber();
									// The old serial's config is looked up in the adapter; a
									// serial with no entry is skipped without a message.
									RadioLicenseConfig licInfo = (RadioLicenseConfig) this.selectedLicData
									.get(serialNumberOldNode);
									if(licInfo != null) {
										if(licInfo.getLicenseFlag() == 1) {
											String drHotLicKey = licInfo.getLicenseKey();
											List<String> currList = this.drHotportlist.get(drHotLicKey);
											// The swap happens only if the key's list really holds
											// the old serial. Example: with drHotportlist
											// {"K1":[A,B]}, pair A to X and a dual-radio flag with
											// key K1, the list becomes [B,X], "DUALRADIO" maps to
											// [K1], and X maps to A's config.
											if(currList != null && currList.contains(serialNumberOldNode)) {
												currList.remove(serialNumberOldNode);
												currList.add(serialNumberNewNode);
												// The new serial takes the old serial's whole
												// config; a repeat put for the same serial under
												// another license kind stores the same object again.
												newLicensedNodeMap.put(serialNumberNewNode, licInfo);
												newDualRadioMap = (ArrayList<String>) Map.get("DUALRADIO");
												if (newDualRadioMap == null) {
													newDualRadioMap = new ArrayList<String>();
													Map.put("DUALRADIO", newDualRadioMap);
												}
												// Each key is listed once, so its list is saved once
												// even when several of its serials were replaced.
												if (!newDualRadioMap.contains(drHotLicKey)) {
													newDualRadioMap.add(drHotLicKey);
												}
											} else {
												MrmLogManager.info("License not present in HotView: "+licInfo.getLicenseKey()+", "+serialNumberOldNode);
											}
										} 

										if(licInfo.getMgmtLicenseFlag() == 1) {
											String nHotLicKey = licInfo.getMgmtLicenseKey();
								
											// Same swap as the dual-radio case, applied to the
											// management key list and recorded under "NODES".
											List<String> currList = this.hotportlist.get(nHotLicKey);
											if(currList != null && currList.contains(serialNumberOldNode)) {
												currList.remove(serialNumberOldNode);
												currList.add(serialNumberNewNode);
												newLicensedNodeMap.put(serialNumberNewNode, licInfo);
												newNodeList = (ArrayList<String>) Map.get("NODES");
												if (newNodeList == null) {
												newNodeList = new ArrayList<String>();
												Map.put("NODES", newNodeList);
												}
												if(!newNodeList.contains(nHotLicKey)) {
													newNodeList.add(nHotLicKey);
												}
											} else {
												MrmLogManager.info("License not present in HotView: "+licInfo.getMgmtLicenseKey()+", "+serialNumberOldNode);
											}
										}

										if(licInfo.getNModeLicenseFlag() == 1) {
											String nModeLicKey = licInfo.getNModeLicenseKey();
										
											// Same swap, applied to the Wireless-N key list and
											// recorded under "WIRELESS-N".
											List<String> currList = this.nmHotportlist.get(nModeLicKey);
											if(currList != null && currList.contains(serialNumberOldNode)) {
												currList.remove(serialNumberOldNode);
												currList.add(serialNumberNewNode);
												newLicensedNodeMap.put(serialNumberNewNode, licInfo);
												newNModeList = (ArrayList<String>) Map.get("WIRELESS-N");
												if (newNModeList == null) {
												newNModeList = new ArrayList<String>();
												Map.put("WIRELESS-N", newNModeList);
												}
												if(!newNModeList.contains(nModeLicKey)) {
													newNModeList.add(nModeLicKey);
												}
											} else {
												MrmLogManager.info("License not present in HotView: "+licInfo.getNModeLicenseKey()+", "+serialNumberOldNode);
											}
										}

										if(licInfo.getMobilityLicenseFlag() == 1) {
											String maxMobLicKey = licInfo.getMobilityLicenseKey();

											// Same swap, applied to the mobility key list and
											// recorded under "MOBILITY".
											List<String> currList = this.mobHotportlist.get(maxMobLicKey);
											if(currList != null && currList.contains(serialNumberOldNode)) {
												currList.remove(serialNumberOldNode);
												currList.add(serialNumberNewNode);
												newLicensedNodeMap.put(serialNumberNewNode, licInfo);
												newMaxMobliltyList = (ArrayList<String>) Map.get("MOBILITY");
												if (newMaxMobliltyList == null) {
												newMaxMobliltyList = new ArrayList<String>();
												Map.put("MOBILITY", newMaxMobliltyList);
												}
												if(!newMaxMobliltyList.contains(maxMobLicKey)) {
													newMaxMobliltyList.add(maxMobLicKey);
												}
											} else {
												MrmLogManager.info("License not present in HotView: "+licInfo.getMobilityLicenseKey()+", "+serialNumberOldNode);
											}
										}
									}
								}
								// construct runs off the event thread and does the remote or local
								// saves and the node update; finished runs afterwards on the event
								// thread to report the outcome.
								SwingWorker worker = new SwingWorker() {
									public Object construct() {
										NmsResult result = new NmsResult(false);
										NmsResult tmpres = new NmsResult(false);
										Map result_map = new HashMap<String,NmsResult>();
										
										// For each changed key, the list is read again from the
										// field map named by the category, which now holds the
										// swapped serials.
										for(String key: Map.keySet()) {
											ArrayList<String>list = (ArrayList<String>) Map.get(key);
											if(list != null) {
												for(String lickey: list) {
													ArrayList<String> array = null;
													if ("WIRELESS-N".equals(key)) {
														array = (ArrayList<String>) nmHotportlist.get(lickey);
													}else if ("DUALRADIO".equals(key)) {
														array = (ArrayList<String>) drHotportlist.get(lickey);
													}else if ("MOBILITY".equals(key)) {
														array = (ArrayList<String>) mobHotportlist.get(lickey);
													}else if ("NODES".equals(key)) {
														array = (ArrayList<String>) hotportlist.get(lickey);
													}
													if (useRmi == true) {
														try {
															// In RMI mode the list is saved through the remote
															// object, otherwise through the local LicenseManager
															// singleton; either way the outcome is stored under
															// the key "save HotPort list".
															result = NmsRmiUtil.getRmiRemoteObject().saveHotPortList(lickey, array);
														} catch (RemoteException e) {
															MrmLogManager.error(e);
														}
														result_map.put("save HotPort list",result);
													} else {
														try {
															result = LicenseManager.getInstance().saveHotPortList(lickey, array);
														} catch (LicenseInvalidException e) {
															MrmLogManager.error(e);
														}
														result_map.put("save HotPort list",result);
													}
												}
											}
										}
										try {
											// The updated configs go to the new serials through
											// the remote object, whatever the value of useRmi.
											ArrayList<String> softNodeList = new ArrayList<String>(newLicensedNodeMap.keySet());
											tmpres = NmsRmiUtil.getRmiRemoteObject()
											.sendMessageToNodes(RenratorUtil.getClientId(), softNodeList, 43,
											newLicensedNodeMap, null, 0, false);
										} catch (RemoteException e) {
											MrmLogManager.error(e);
										}
										// tmpres starts as a failing NmsResult, so if the send
										// throws, finished reports that the license could not be
										// applied to the nodes, unless a save failure is reported
										// first.
										result_map.put("Send message to HotPort", tmpres);

									return result_map;
									}

									// A save failure is reported first, then a send failure, else
									// success; in every case the progress dialog and this dialog
									// are then hidden.
									public void finished() {
										Map returnFinishedMap = (Map)get();
										// When no list changed, the category map is empty and no
										// save entry exists, so only the send result decides the
										// message.
										NmsResult mapResult = (NmsResult)returnFinishedMap.get("save HotPort list");
										NmsResult sendMsgResult = (NmsResult)returnFinishedMap.get("Send message to HotPort");
										if ((mapResult != null) && 
											mapResult.getReturnStatus() == false) {
											JOptionPane
													.showMessageDialog(
															null,
															MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.")
																	+ " "
																	+ mapResult.getReturnMessage() + "\n"
																	+ MrmGuiUtils.getBundleString("Please_try_again."),
															MrmGuiUtils.getBundleString("Configuration_Failure"),
															JOptionPane.ERROR_MESSAGE);

										} else if((sendMsgResult != null) && sendMsgResult.getReturnStatus() == false) {
											JOptionPane
												.showMessageDialog(
														null,
														MrmGuiUtils.getBundleString("License_is_saved_on_the_server._However,_License_could_not_be_applied_to_the_nodes.") + "\n" + sendMsgResult.getReturnMessage()+"\n",
														MrmGuiUtils.getBundleString("Configuration_Failure"),
														JOptionPane.ERROR_MESSAGE);
										} else {
											JOptionPane.showMessageDialog(null,
													"Successful",
													MrmGuiUtils.getBundleString("Success"),
													JOptionPane.INFORMATION_MESSAGE);
										}

										dialog.setVisible(false);
										dialog.setCursor(null);
										LicenseReplacementDialog.this.setVisible(false);
										LicenseReplacementDialog.this.setCursor(null);

										}
									};
									// The worker is started before the progress dialog is shown,
									// and finished hides the dialog again.
									worker.start();
									dialog.setVisible(true);
								} 
							}
						}
							break;
		}
		// The chooser used this frame only as an invisible parent; it is disposed once the switch
		// finishes.
		openFileFrame.setVisible(false);
		openFileFrame.dispose();
		try {
			if (isLicenseInstalled) {
				this.enableDisableReplaceOption(false);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Pairs the serial typed into the text field with selectedSerial once validateSerialString
	 * accepts it. The typed serial need not be in the available list; removing it from that set
	 * then changes nothing.
	 */
	private void replaceSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
		String serialNumberString = this.serialTextField.getText();

		boolean flag = true;

		flag = validateSerialString(serialNumberString);
		if (flag) {
			if (this.oldSelectedSerialList.contains(serialNumberString) == false) {
				availableSerialList.remove(serialNumberString);
				// Removing the old serial from the old list takes it off the table, so it cannot
				// be paired a second time.
				oldSelectedSerialList.remove(selectedSerial);
				newSelectedSerialList.add(new LicenseReplacementInfo(selectedSerial, serialNumberString));
				updateOldSelectedListTable();
				updateNewSelectedListTable();
				updateAvailableListTable();
				this.serialTextField.setText("");
				// Clearing the field and disabling the controls forces a new old-table selection
				// before the next replacement.
				enableDisableReplaceOption(false);
			} else {
				JOptionPane
						.showMessageDialog(
								this,
								MrmGuiUtils
										.getBundleString("The_HotPort_serial_has_already_been_replaced_with_a_different_serial."),
								MrmGuiUtils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Only the typed text is cleared; the current selection and any recorded pairs are kept.
	 */
	private void clearSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
		this.serialTextField.setText("");
	}

	/**
	 * A selected row in the details table is only a gate; the request built later contains every
	 * recorded pair.
	 */
	private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (this.newSelectedJTablePanel.getTable().getSelectedRow() >= 0) {
			saveLicenseReplacementRequest();
		} else {
			JOptionPane
					.showMessageDialog(
							this,
							MrmGuiUtils
									.getBundleString("Please_select_the_license_replacement_details_from_New_HotPort_List_before_requesting_for_approval."),
							MrmGuiUtils.getBundleString("Request_not_send"),
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Closes without saving; any recorded pairs are lost with the dialog.
	 */
	private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Uses the first selected row of the available table, mapped through the sorter to a model
	 * row, and reads its serial from column 1. The pair is then recorded the same way as for a
	 * typed serial.
	 */
	private void replaceBtnActionPerformed(java.awt.event.ActionEvent evt) {
		int row = this.availableJTablePanel.getTable().getSelectedRow();

		if (row >= 0) {
			String serialNum = "";

			int index = availableJTablePanel.getSorter().modelIndex(row);
			serialNum = this.availableTableModel.getValueAt(index, 1).toString();
			if (this.oldSelectedSerialList.contains(serialNum) == false) {
				availableSerialList.remove(serialNum);
				oldSelectedSerialList.remove(selectedSerial);
				newSelectedSerialList.add(new LicenseReplacementInfo(selectedSerial, serialNum));
				updateOldSelectedListTable();
				updateNewSelectedListTable();
				updateAvailableListTable();
				enableDisableReplaceOption(false);
			} else {
				JOptionPane
						.showMessageDialog(
								this,
								MrmGuiUtils
										.getBundleString("The_HotPort_serial_has_already_been_replaced_with_a_different_serial."),
								MrmGuiUtils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JPanel apButtonPanel;
	/**
	 * Although declared as JPanel, the three *TablePanel fields hold the RenratorJTablePanel
	 * instances created in initComponents.
	 */
	private javax.swing.JPanel availableTablePanel;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton cancelBtn;
	private javax.swing.JButton clearSerialBtn;
	private javax.swing.JPanel clientButtonPanel;
	private javax.swing.JPanel clientPanel;
	private javax.swing.JButton importNewListBtn;
	private javax.swing.JLabel jLabel2;

	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel listPanel;
	private javax.swing.JPanel newSelectedTablePanel;
	private javax.swing.JPanel oldSelectedTablePanel;
	private javax.swing.JButton replaceBtn;
	private javax.swing.JButton replaceSerialBtn;
	private javax.swing.JButton saveBtn;
	private javax.swing.JPanel selectedPanel;
	private javax.swing.JPanel serialPanel;
	private javax.swing.JTextField serialTextField;
	// End of variables declaration
	private LicenseReplacementOldListModel oldSelectedTableModel;
	private LicenseReplacementNewListModel newSelectedTableModel;
	private LicenseReplacementAvaliableListModel availableTableModel;

	/**
	 * Typed aliases set by the constructor right after initComponents; every getTable and
	 * getSorter call goes through these.
	 */
	private RenratorJTablePanel oldSelectedJTablePanel;
	private RenratorJTablePanel newSelectedJTablePanel;
	private RenratorJTablePanel availableJTablePanel;


	/**
	 * Written by the email worker thread in showWorkingDialogAndDoOperation and read on the event
	 * thread after the progress dialog returns.
	 */
	private NmsResult nmsResult;
	/**
	 * Loaded from the "Company" feature in the constructor.
	 */
	private String company;

	/**
	 * Runs emailChangeRequest on a worker thread while a progress dialog is shown, then returns
	 * the nmsResult field. The list acts as a done flag: finished adds to it, so the dialog is not
	 * shown if the worker has already finished.
	 */
	public NmsResult showWorkingDialogAndDoOperation(int closeEvent, String msg) {
		final ArrayList<Boolean> list = new ArrayList<Boolean>();

		final MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(
				closeEvent, true);
		dialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		dialog.setMessageString(msg);
		SwingWorker worker = new SwingWorker() {

			public Object construct() {
				try {
					String emailMessage = "";

					// The email request goes through the remote object in RMI mode, otherwise
					// through the local license manager; either way its result is stored in
					// nmsResult.
					if (LicenseReplacementDialog.this.useRmi == true) {
						LicenseReplacementDialog.this.nmsResult = NmsRmiUtil
								.getRmiRemoteObject().emailChangeRequest(
										emailMessage);
					} else {
						LicenseReplacementDialog.this.nmsResult = LicenseReplacementDialog.this.licenseManager
								.emailChangeRequest(emailMessage);
					}

				} catch (RemoteException e) {
					// The license error is looked for two causes down the RemoteException chain;
					// only then is its message shown, while every remote failure is logged.
					if (e.getCause().getCause() instanceof LicenseInvalidException) {
						JOptionPane.showMessageDialog(null,
								MrmGuiUtils.getBundleString("License_Invalid")
										+ ". " + e.getCause().getCause().getMessage(),
								MrmGuiUtils.getBundleString("Error")
										+ "!!  ",
								JOptionPane.ERROR_MESSAGE);

					}
					Debug.error(e);
					// The value construct returns is not read by this method; callers see only the
					// nmsResult field.
					return false;
				} catch (LicenseInvalidException e1) {

					showLastMessageDialog(
							null,
							MrmGuiUtils.getBundleString("License_Invalid")
									+ ". " + e1.getMessage(),
							MrmGuiUtils.getBundleString("Error")
									+ "!!  ",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				return LicenseReplacementDialog.this.nmsResult;
			}

			// Runs after construct, hides the progress dialog and marks the work as done for the
			// visibility check below.
			public void finished() {
				Debug.print("&&& Setting dialog invisible");
				list.add(new Boolean(true));
				dialog.setVisible(false);
				dialog.setCursor(null);

			}
		};
		worker.start();
		NmsLogManager.getLogger().info("&&& Setting dialog visible");
		Debug.print("&&& Setting dialog visible");
		// Skipping setVisible when finished has already run keeps the dialog from being shown
		// after the work is over.
		if (list.size() == 0)
			dialog.setVisible(true);

		return this.nmsResult;
	}

	/**
	 * A thin wrapper used for the message boxes in the send and error paths.
	 */
	public void showLastMessageDialog(java.awt.Component parent,
			Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}

	/**
	 * Proposes a file named from the company, "_RequestForChange_" and the current time (month
	 * abbreviation, day, year, hour, minute and second joined by underscores, US locale) with a
	 * .lic suffix. It returns true only after the encrypted request has been written.
	 */
	private boolean saveToSelectedLocation(String company) {
		javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
		fc.setFileFilter(new LicFilter());
		String curTime = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US)
				.format(new Date());

		((BasicFileChooserUI) fc.getUI()).setFileName(company
				+ "_RequestForChange_" + curTime + ".lic");
		// A new, invisible JFrame serves as the chooser's parent.
		if (fc.showSaveDialog(new JFrame()) == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String licPath = "";
			try {
				// The canonical path resolves relative parts before the file is checked and
				// written; if it cannot be resolved, an error is shown and false is returned.
				licPath = file.getCanonicalFile().toString();
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(this,
						e1,
						MrmGuiUtils.getBundleString("Error")
								+ "!  "
								+ MrmGuiUtils.getBundleString("Cannot_find_path"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// The recipient address comes from the rebranding string "ToAddress".
			String receipent = NmsclGuiUtils.getRebrandingString("ToAddress");

			String str1 = new String(
					"<html>"
							+ MrmGuiUtils.getBundleString("License_request_file_has_been_saved_to:")
							+ "<br>" + "<i>" + licPath
							+ "</i><br><br>"
							+ MrmGuiUtils.getBundleString("This_file_must_be_emailed_to")
							+ " " + "<i>" + receipent + "</i>.  "
							+ MrmGuiUtils.getBundleString("Renrator_will_then_mail_the_approved_license_within_two_working_days.")
							+ "<br>"
							+ MrmGuiUtils.getBundleString("Please_verify_your_email_address_before_submitting_the_request.")
							+ "<br>" + MrmGuiUtils.getBundleString("The_current_email_address_for_this_request_is:")
							+ "<br><center>"
							+ this.licenseManager
									.getFeature("Email")
							+ "</center>"
							+ MrmGuiUtils.getBundleString("If_this_is_not_correct,_update_the_licensing_information_and_generate_a_new_request.")
							+ "<br>"
							+ MrmGuiUtils.getBundleString("Upon_receipt_of_the_license,_use_the_'Import_New_List'_button_to_complete_the_registration_process.")
							+ "</html>");

			try {
				File f1 = new File(licPath);
				// If the file exists, Cancel reopens the chooser recursively so another name can
				// be picked. OK overwrites, and so does closing the box, because that returns
				// CLOSED_OPTION, not CANCEL_OPTION.
				if ((f1.exists())
						&& (JOptionPane.showConfirmDialog(
								this,
								MrmGuiUtils
										.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
								MrmGuiUtils.getBundleString("Invalid_Filename!"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE) == JOptionPane.CANCEL_OPTION)) {
					return saveToSelectedLocation(company);
				}

				LicenseReplacementRequest licReplaceReq = new LicenseReplacementRequest();
				// The whole set of recorded pairs is copied, in the set's iteration order,
				// together with the company name.
				licReplaceReq.setSerialList(new ArrayList<LicenseReplacementInfo>(newSelectedSerialList));
				licReplaceReq.setCompany(company);

				FtAnalyticsDTO ftAnalyticsDTO = new FtAnalyticsDTO(licReplaceReq,
						FtAnalyticsDTOType.LICENSE_REPLACEMENT_REQUEST_TYPE);
				// The request is wrapped with LICENSE_REPLACEMENT_REQUEST_TYPE, the same type the
				// import checks for, and encrypted to the chosen path.
				KeyStoreMgr.getInstance().encryptData(ftAnalyticsDTO, licPath);
				return true;
			} catch (Exception e) {

				JOptionPane.showMessageDialog(this, e.getMessage(),
						MrmGuiUtils.getBundleString("Error")
								+ "!!  "
								+ MrmGuiUtils.getBundleString("License_Invalid"),
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			// Reached when the save chooser is cancelled; nothing is written, and false is
			// returned.
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("You_have_not_saved_the_information_to_the_disc.\n")
					+ MrmGuiUtils.getBundleString("To_send_request_for_license_you_need_to_either_send_it_through_mail_automatically,\n")
					+ MrmGuiUtils.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator."),
					MrmGuiUtils.getBundleString("Request_not_send"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		return false;
	}

	/**
	 * Yes emails the request through showWorkingDialogAndDoOperation, and on failure shows the
	 * SMTP details and falls back to saving a file. No saves straight to a file. The dialog closes
	 * only when one of these reports success.
	 */
	private void saveLicenseReplacementRequest() {
		try {
			boolean success = false;
			int returnValue = JOptionPane
					.showConfirmDialog(
							this,
							MrmGuiUtils.getBundleString("Request_by_mail")
									+ "\n"
									+ MrmGuiUtils.getBundleString("Request_later") + "\n",
							MrmGuiUtils
									.getBundleString("Request_License"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE);
			// Here user can select whether to send license
			// request through mail or save
			// on local disk.

			if (returnValue == JOptionPane.YES_OPTION) {
				NmsResult result = showWorkingDialogAndDoOperation(
						0,
						MrmGuiUtils.getBundleString("Sending_Request_...")
								+ MrmGuiUtils.getBundleString("Please_wait_..."));
				success = result.getReturnStatus();
				if (result.getReturnStatus() == false) {
					// The failure's exception is cast to MessagingException so that its SMTP
					// command, return code and chained exceptions can be shown.
					MessagingException me = (MessagingException) result.getException();
					if (me instanceof SMTPSendFailedException) {
						SMTPSendFailedException sfe = (SMTPSendFailedException) me;
						showLastMessageDialog(
								null,
								MrmGuiUtils
										.getBundleString("SMTP_SEND_FAILED")
										+ "\n"
										+ MrmGuiUtils.getBundleString("Command")
										+ sfe.getCommand()
										+ "\n"
										+ MrmGuiUtils.getBundleString("RetCode")
										+ sfe.getReturnCode()
										+ "\n"
										+ MrmGuiUtils.getBundleString("Response")
										+ sfe.getMessage(),
								MrmGuiUtils.getBundleString("Error")
										+ "!!  ",
								JOptionPane.ERROR_MESSAGE);
					} else
						showLastMessageDialog(this, result.getReturnMessage(),
								MrmGuiUtils.getBundleString("Error")
										+ "!!  ",
								JOptionPane.ERROR_MESSAGE);
					Exception e;
					// Walks the getNextException chain and shows one box for each address-level
					// failure or success; the walk stops at the first null or at an exception that
					// is not a MessagingException.
					while ((e = me.getNextException()) != null
							&& e instanceof MessagingException) {
						me = (MessagingException) e;
						if (me instanceof SMTPAddressFailedException) {
							SMTPAddressFailedException ex = (SMTPAddressFailedException) me;
							showLastMessageDialog(
									null,
									MrmGuiUtils
											.getBundleString("ADDRESS_FAILED")
											+ "\n"
											+ MrmGuiUtils.getBundleString("Address")
											+ ex.getAddress()
											+ "\n"
											+ MrmGuiUtils.getBundleString("Command")
											+ ex.getCommand()
											+ "\n"
											+ MrmGuiUtils.getBundleString("RetCode")
											+ ex.getReturnCode()
											+ "\n"
											+ MrmGuiUtils.getBundleString("Response")
											+ ex.getMessage(),
									MrmGuiUtils.getBundleString("Error")
											+ "!!  ",
									JOptionPane.ERROR_MESSAGE);
						} else if (me instanceof SMTPAddressSucceededException) {
							SMTPAddressSucceededException ex = (SMTPAddressSucceededException) me;
							showLastMessageDialog(
									null,
									MrmGuiUtils
											.getBundleString("ADDRESS_SUCCEEDED")
											+ "\n"
											+ MrmGuiUtils.getBundleString("Address")
											+ ex.getAddress()
											+ "\n"
											+ MrmGuiUtils.getBundleString("Command")
											+ ex.getCommand()
											+ "\n"
											+ MrmGuiUtils.getBundleString("RetCode")
											+ ex.getReturnCode()
											+ "\n"
											+ MrmGuiUtils.getBundleString("Response")
											+ ex.getMessage(),
									MrmGuiUtils.getBundleString("Error")
											+ "!!  ",
									JOptionPane.ERROR_MESSAGE);
						}
					}
					// After the details, the user is told that sending failed, and the save
					// chooser opens as the fallback; the save's outcome becomes the overall
					// success.
					showLastMessageDialog(this,
							MrmGuiUtils.getBundleString("Send_Failed"),
							MrmGuiUtils.getBundleString("Save"),
							JOptionPane.INFORMATION_MESSAGE);
					success = saveToSelectedLocation(company);
				} else {
					try {
						// The event thread pauses for one second before the success message
						// appears.
						Thread.sleep(1000);
					} catch (Exception e) {
						Debug.error(e);
					}
					showLastMessageDialog(
							null,
							MrmGuiUtils.getBundleString("Request_Success")
									+ "\n"
									+ MrmGuiUtils.getBundleString("Renrator_will_then_mail_the_approved_license_within_two_working_days."),
							MrmGuiUtils.getBundleString("Success"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			} else if (returnValue == JOptionPane.NO_OPTION) {
				success = this.saveToSelectedLocation(company);
			}
			// The dialog is disposed only after a successful send or save, so a failed attempt
			// leaves the recorded pairs available for a retry.
			if (success) {
				setVisible(false);
				dispose();
			}
		} catch (Exception e) {
			// Any unexpected exception in the send or save flow ends here, is shown as a
			// configuration failure, and leaves the dialog open.
			JOptionPane.showMessageDialog(this,
					"Unable to perform the requested operation. "
					+ e.getMessage()
					+ ".\n Please try again.",
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

		}
	}
}
