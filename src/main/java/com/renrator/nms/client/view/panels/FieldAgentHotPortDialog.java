/*
 * Builds the modal dialog that edits which node serial numbers one field agent, keyed by its MAC,
 * is authorized for, and then saves or exports that list. On construction it reads the agent's
 * current serials as the selected list. It then scans every mesh for live nodes of the supported
 * kinds to fill the available list, leaving out serials already selected. The add, add-all,
 * manual-entry and remove handlers move serials between the two ArrayLists, check each one with
 * validateSerialString, and rebuild both table models from the lists. Save sends the selected list
 * to the remote object on a working-dialog task, and export writes the remote copy of the agent's
 * info to a file.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.HotPortTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * The two ArrayLists selectedSerialList and availableSerialList are the source of truth; the table
 * models are rebuilt from them after every change and are never edited directly.
 */
public class FieldAgentHotPortDialog extends JDialog {
	/**
	 * Never assigned in this class, so setLocationRelativeTo receives null and Swing centers the
	 * dialog on the screen.
	 */
	private static Frame topFrame = null;

	private LicenseManager licenseManager = null;

	private boolean useRmi = false;

	private RenratorMeshCollection meshCollection = null;

	private String activationKey;

	/**
	 * The default of 30 is replaced in initData by the licensed node count, which caps how many
	 * serials may be selected; 0 blocks both add buttons outright.
	 */
	private int nodeCount = 30;

	/**
	 * Set by every successful add; addAllBtnActionPerformed reads it to decide whether to refresh
	 * the tables.
	 */
	private boolean modified = false;

	private ArrayList<String> originalSerialList = null;

	private ArrayList<String> completeSerialList = null;

	/**
	 * Replaced in the constructor by the agent's current serial list; it is the list that save
	 * sends to the remote object.
	 */
	private ArrayList<String> selectedSerialList = new ArrayList<String>();

	/**
	 * Holds serials of live supported nodes that are not selected; a serial moves out of it when
	 * added and moves back on removal only if a live node still reports it.
	 */
	private ArrayList<String> availableSerialList = new ArrayList<String>();

	/**
	 * Maps each available serial to the node it was found on, filled alongside
	 * availableSerialList.
	 */
	private HashMap<String, NmsNode> availableNodeMap = new HashMap<String, NmsNode>();

	private FieldAgentInfoCollection fieldAgentInfoCollection;

	private String mac;

	/**
	 * Set by any add or remove and cleared only when the remote save call returns without an
	 * exception; cancel and export prompt while it is true.
	 */
	private boolean needSave = false;

	/**
	 * Order matters: the selected list must exist before initAvailableHotPort filters against it,
	 * the table models must exist before initComponents wraps them in panels, and initComponents
	 * must run before the panel casts and initData touch its widgets.
	 */
	public FieldAgentHotPortDialog(JFrame parent, String title, String mac,
	        FieldAgentInfoCollection fai) {
		super(parent, title, true);
		// Any failure fetching the mesh collection leaves meshCollection null, so the available
		// list stays empty rather than aborting the dialog.
		try {
			long clientId = RenratorUtil.getClientId();
			meshCollection = NmsRmiUtil.getRmiRemoteObject()
			        .getRenratorMeshCollection(clientId);
			originalSerialList = fai
			        .getAuthInfoCollection().get(mac).getSerialNumList();
		} catch (Exception ignore) {
		}

		selectedSerialList = fai.getAuthInfoCollection()
		        .get(mac).getSerialNumList();
		// Runs after selectedSerialList is set so that nodes already authorized are not offered
		// again.
		initAvailableHotPort();

		this.mac = mac;
		availableTableModel = new HotPortTableModel(getAvailableHotPort());
		selectedTableModel = new HotPortTableModel(getSelectedHotPort());

		// The same text field, table panels and buttons built here are the widgets that every
		// later handler reads.
		initComponents();

		// Code to format the columns of Table
		selectedJTablePanel = (RenratorJTablePanel) selectedTablePanel;
		selectedJTablePanel.setColumnWidthAndTooltips();
		selectedJTablePanel.getTable().setSelectionMode(
		        ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		availableJTablePanel = (RenratorJTablePanel) availableTablePanel;
		availableJTablePanel.setColumnWidthAndTooltips();
		availableJTablePanel.getTable().setSelectionMode(
		        ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// setLocationRelativeTo and requestFocus are called after pack() in initComponents, so the
		// dialog already has its final size when it is positioned.
		setLocationRelativeTo(topFrame);
		requestFocus();
		// Must follow initComponents because it installs a filter on serialTextField, which only
		// exists after that call.
		initData();
		fieldAgentInfoCollection = fai;
	}

	/**
	 * Configures manual entry and reads the license limit; the filter is given a limit of 15 and
	 * an alphanumeric pattern, matching the 15-character length that validateSerialString
	 * requires.
	 */
	private void initData() {
		AbstractDocument serialDoc = (AbstractDocument) (serialTextField
		        .getDocument());
		serialDoc.setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z]+"));

		// Overwrites the default of 30, so the cap enforced by the add handlers is whatever Utils
		// reports here, possibly 0.
		nodeCount = Utils.getLicenseNodeCount();
	}

	/**
	 * Collects every serial from nodes that are up and of one of the three supported kinds across
	 * all meshes, skipping serials already in selectedSerialList.
	 */
	private void initAvailableHotPort() {
		ArrayList<String> completeList = new ArrayList<String>();
		if (meshCollection != null) {
			completeList = new ArrayList<String>();
			for (RenratorMesh ftMesh : meshCollection.values()) {
				NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
				for (NmsNode nmsNode : nodeColln.values()) {
					if ((nmsNode.isLeoNode() || nmsNode.isLeoAceNode() || nmsNode
					        .isGeminiNode()) && nmsNode.isNodeUp()) {
						String nodeSerial = nmsNode.getNodeSysConfig()
						        .getNmc().getSerNo();
						// A node listed in two meshes would add its serial twice, since only the
						// selected list is checked here.
						if (!selectedSerialList.contains(nodeSerial)) {
							availableSerialList.add(nodeSerial);
							availableNodeMap.put(nodeSerial, nmsNode);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds table rows of four columns but fills only the first two, a 1-based row number and the
	 * serial; for a list [A, B] the result is {"1", A, null, null}, {"2", B, null, null}.
	 */
	private String[][] getAvailableHotPort() {
		int size = availableSerialList.size();
		// An empty list yields a zero-row array, which gives an empty table rather than null.
		String[][] stringAry = new String[size][4];
		if (size > 0) {
			int count = 0;
			for (String serial : availableSerialList) {
				stringAry[count][0] = Integer.toString(count + 1);
				stringAry[count][1] = serial;
				count++;
			}
		}

		return stringAry;
	}

	/**
	 * Same as getAvailableHotPort but with two columns per row, so row numbers always match the
	 * current list order.
	 */
	private String[][] getSelectedHotPort() {
		int size = selectedSerialList.size();
		String[][] stringAry = new String[size][2];
		if (size > 0) {
			int count = 0;
			for (String serial : selectedSerialList) {
				stringAry[count][0] = Integer.toString(count + 1);
				stringAry[count][1] = serial;
				count++;
			}
		}

		return stringAry;
	}

	/**
	 * The model receives a fresh array, and the fire call makes the table repaint and drop any
	 * stale selection.
	 */
	private void updateSelectedListTable() {
		selectedTableModel.updateTable(getSelectedHotPort());
		selectedTableModel.fireTableDataChanged();
	}

	private void updateAvailableListTable() {
		availableTableModel.updateTable(getAvailableHotPort());
		availableTableModel.fireTableDataChanged();
	}

	/**
	 * Lays out a left column of manual serial entry stacked above the available table, a right
	 * column of the selected table with the remove buttons, and a bottom-right bar of export, save
	 * and cancel.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		listPanel = new JPanel();
		selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
		jPanel5 = new JPanel();
		removeBtn = new JButton();
		removeAllBtn = new JButton();
		jPanel4 = new JPanel();
		clientPanel = new JPanel();
		serialPanel = new JPanel();
		jPanel6 = new JPanel();
		jLabel2 = new JLabel();
		serialTextField = new JTextField();
		clientButtonPanel = new JPanel();
		addSerialBtn = new JButton();
		clearSerialBtn = new JButton();
		selectedPanel = new JPanel();
		availableTablePanel = new RenratorJTablePanel(availableTableModel);
		apButtonPanel = new JPanel();
		addBtn = new JButton();
		addAllBtn = new JButton();
		clientButtonPanel1 = new JPanel();
		exportBtn = new JButton();
		saveBtn = new JButton();
		cancelBtn = new JButton();

		// With DO_NOTHING_ON_CLOSE the window listener below is the only close path from the title
		// bar, and it disposes without the unsaved-changes prompt that cancel shows.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(MrmGuiUtils.getBundleString("HotPort_Dual_Radio_License"));
		setMinimumSize(new java.awt.Dimension(445, 516));
		// formWindowClosing hides and disposes the dialog directly.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		jPanel1.setMinimumSize(new java.awt.Dimension(650, 450));
		jPanel1.setPreferredSize(new java.awt.Dimension(650, 450));
		jPanel1.setLayout(new BorderLayout(3, 3));

		jPanel3.setLayout(new BorderLayout());

		listPanel
		        .setBorder(BorderFactory.createTitledBorder(Utils
		                .getBundleString("HotPort_List")));
		listPanel.setLayout(new BorderLayout(5, 0));

		selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));
		listPanel.add(selectedTablePanel, BorderLayout.CENTER);

		jPanel3.add(listPanel, BorderLayout.WEST);

		removeBtn.setText("Remove");
		removeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeBtnActionPerformed(evt);
			}
		});

		jPanel5.add(removeBtn);

		removeAllBtn.setText("Remove All");
		removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeAllBtnActionPerformed(evt);
			}
		});

		jPanel5.add(removeAllBtn);

		jPanel3.add(jPanel5, BorderLayout.SOUTH);

		jPanel1.add(jPanel3, BorderLayout.EAST);

		jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

		clientPanel.setBorder(BorderFactory.createTitledBorder(Utils
		        .getBundleString("Add_HotPort_Serial")));
		clientPanel.setLayout(new BorderLayout());

		serialPanel.setLayout(new GridBagLayout());

		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel2.setText(Utils.getBundleString("HotPort_Serial_:"));
		jPanel6.add(jLabel2);

		serialTextField.setColumns(20);
		serialTextField.setToolTipText("");
		jPanel6.add(serialTextField);

		serialPanel.add(jPanel6, new GridBagConstraints());

		clientPanel.add(serialPanel, BorderLayout.CENTER);

		addSerialBtn.setText(MrmGuiUtils.getBundleString("Add"));
		addSerialBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addSerialBtnActionPerformed(evt);
			}
		});

		clientButtonPanel.add(addSerialBtn);

		clearSerialBtn.setText(MrmGuiUtils.getBundleString("Clear"));
		clearSerialBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearSerialBtnActionPerformed(evt);
			}
		});

		clientButtonPanel.add(clearSerialBtn);

		clientPanel.add(clientButtonPanel, BorderLayout.SOUTH);

		jPanel4.add(clientPanel);

		selectedPanel.setBorder(BorderFactory.createTitledBorder(Utils
		        .getBundleString("Available_HotPort_List")));
		selectedPanel.setLayout(new BorderLayout());

		availableTablePanel.setPreferredSize(new java.awt.Dimension(300, 400));
		selectedPanel.add(availableTablePanel, BorderLayout.CENTER);

		addBtn.setText(MrmGuiUtils.getBundleString("Add"));
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});

		apButtonPanel.add(addBtn);

		addAllBtn.setText(MrmGuiUtils.getBundleString("Add_All"));
		addAllBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addAllBtnActionPerformed(evt);
			}
		});

		apButtonPanel.add(addAllBtn);

		selectedPanel.add(apButtonPanel, BorderLayout.SOUTH);

		jPanel4.add(selectedPanel);

		// The left column goes in WEST and the selected list in EAST, so the center of jPanel1 is
		// left empty.
		jPanel1.add(jPanel4, BorderLayout.WEST);

		clientButtonPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

		exportBtn.setText("Export Selected");
		exportBtn
		        .setToolTipText("Export the selected nodes into a file. You can import this file onto a field laptop");
		exportBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportBtnActionPerformed(evt);
			}
		});

		clientButtonPanel1.add(exportBtn);

		saveBtn.setText(MrmGuiUtils.getBundleString("Save"));
		saveBtn.setToolTipText("Save the changes in local storage");
		saveBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveBtnActionPerformed(evt);
			}
		});

		clientButtonPanel1.add(saveBtn);

		cancelBtn.setText(MrmGuiUtils.getBundleString("Cancel"));
		cancelBtn.setActionCommand("Clear");
		cancelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});

		clientButtonPanel1.add(cancelBtn);

		jPanel1.add(clientButtonPanel1, BorderLayout.SOUTH);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Closing from the window frame discards any unsaved edits without asking.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Moves the single selected available row to the selected list, after the license checks and
	 * serial validation pass.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
		int selected = availableJTablePanel.getTable().getSelectedRow();
		if (selected >= 0) {
			// Zero licenses is checked before the count test so the user sees the specific
			// no-license message.
			if (nodeCount == 0) {
				JOptionPane
				        .showMessageDialog(
				                this,
				                "No valid licenses found. You cannot authorize field laptops without valid permanent management licenses .",
				                "Input Error", JOptionPane.ERROR_MESSAGE);

				return;
			}
			// With nodeCount 30 and 30 serials already selected, the add is refused; 29 would
			// allow one more.
			if (selectedSerialList.size() >= nodeCount) {
				JOptionPane
				        .showMessageDialog(
				                this,
				                Utils.getBundleString("Number_of_authorized_nodes_cannot_exceed_your_HotView_Pro_management_license_count._Please_get_more_licenses_or_remove_some_nodes_from_the_authorized_list."),
				                MrmGuiUtils.getBundleString("Input_Error"),
				                JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The table may be sorted, so the view row is mapped through the sorter to the model
			// row before the serial is read.
			selected = availableJTablePanel.getSorter().modelIndex(selected);
			String serial = availableTableModel.getValueAt(selected, 1)
			        .toString();
			
			// Validation shows its own error dialog on failure, so nothing else is reported here.
			if (validateSerialString(serial)) {
				availableSerialList.remove(serial);
				selectedSerialList.add(serial);
				updateAvailableListTable();
				updateSelectedListTable();
				modified = true;

				needSave = true;
			}
		}
	}

	/**
	 * Tries to add every visible available row until the license cap is reached, then warns if the
	 * cap stopped it.
	 */
	private void addAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (nodeCount == 0) {
			JOptionPane
			        .showMessageDialog(
			                this,
			                "No valid licenses found. You cannot authorize field laptops without valid permanent management licenses .",
			                "Input Error", JOptionPane.ERROR_MESSAGE);

			return;
		}
		// Add all items of the available list into the selected list
		if (availableJTablePanel.getTable().getRowCount() > 0) {

			// availableTableModel is not rebuilt until after the loop, so the row indexes stay
			// valid while serials are removed from availableSerialList.
			for (int i = 0; i < availableJTablePanel.getTable().getRowCount(); i++) {
				int selected = availableJTablePanel.getSorter()
				        .modelIndex(i);
				String serial = availableTableModel.getValueAt(selected,
				        1).toString();
				if (validateSerialString(serial)) {
					// Once the cap is reached, the remaining rows are still validated but not
					// moved; with a cap of 30, 28 selected and 5 rows, only the first two valid
					// rows move.
					if (selectedSerialList.size() < nodeCount) {
						availableSerialList.remove(serial);
						selectedSerialList.add(serial);
						modified = true;
						needSave = true;
					}
				}
			}
			// The refresh happens once here, not per row, to keep the model stable during the loop
			// above.
			if (modified) {
				updateAvailableListTable();
				updateSelectedListTable();
			}
			// This warning also appears when the list was exactly full before the button was
			// pressed, since only the size is tested.
			if (selectedSerialList.size() >= nodeCount) {
				JOptionPane
				        .showMessageDialog(
				                this,
				                MrmGuiUtils
				                        .getBundleString("You_have_added_the_maximum_number_of_nodes_allowed")
				                        + "\n"
				                        + MrmGuiUtils
				                                .getBundleString("Cannot_add_the_remaining_nodes"),
				                MrmGuiUtils.getBundleString("Input_Error"),
				                JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Returns true only for a non-blank 15-character serial whose last 8 characters survive a
	 * round trip to an IP and back, whose IP passes the internal-address check, and which is not
	 * already listed; each failure shows its own error dialog.
	 */
	private boolean validateSerialString(String snString) {
		if (snString != null && !snString.trim().equals("")) {
			// The length check uses the untrimmed string, so a serial with surrounding spaces
			// fails here.
			if (snString.length() != 15) {
				JOptionPane
				        .showMessageDialog(
				                this,
				                MrmGuiUtils
				                        .getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"),
				                MrmGuiUtils
				                        .getBundleString("Configuration_Failure"),
				                JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				// substring(7) of a 15-character string leaves characters 7 to 14, which are
				// exactly 8.
				String last8Digits = snString.substring(7);
				// serial number was modelNo+last8digit
				// Check if the entered Serial can return a valid IP Address
				String destNodeIpString = RenratorUtil
				        .convertSerialToIp(last8Digits);
				// A null IP means the last 8 characters do not convert to an address at all.
				if (destNodeIpString == null) {
					JOptionPane.showMessageDialog(this, "Invalid serial number",
					        MrmGuiUtils.getBundleString("Configuration_Failure"),
					        JOptionPane.ERROR_MESSAGE);
					return false;
				}

				// Converting the IP back must reproduce the same 8 characters; any mismatch means
				// the input is not in the form the conversion produces.
				String convertedSn = RenratorUtil
				        .convertIpToFullSerial(destNodeIpString);
				if (!convertedSn.equals(last8Digits)) {
					JOptionPane.showMessageDialog(this, "Invalid serial number",
					        MrmGuiUtils.getBundleString("Configuration_Failure"),
					        JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The IP string is turned into an int for the internal-address range check.
				int destNodeIp = RenratorIpAddress
				        .getIpAddress(destNodeIpString);
				if (!RenratorUtil.validateNodeInternalIpAddr(destNodeIp)) {
					JOptionPane.showMessageDialog(this, "Invalid serial number",
					        MrmGuiUtils.getBundleString("Configuration_Failure"),
					        JOptionPane.ERROR_MESSAGE);
					return false;
				}

				// check for duplicates in the complete and selected lists
				if ((completeSerialList != null && completeSerialList
				        .contains(snString))
				        || selectedSerialList.contains(snString)) {
					JOptionPane
					        .showMessageDialog(
					                this,
					                MrmGuiUtils
					                        .getBundleString("Serial_Number_is_already_present_in_the_Node_list"),
					                MrmGuiUtils
					                        .getBundleString("Configuration_Failure"),
					                JOptionPane.ERROR_MESSAGE);
					return false;
				}
				return true;
			}
		} else {
			JOptionPane
			        .showMessageDialog(
			                this,
			                MrmGuiUtils
			                        .getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"),
			                MrmGuiUtils.getBundleString("Input_Error"),
			                JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Adds the typed serial; the cap is checked before validation, so a full list is reported even
	 * for an invalid entry.
	 */
	private void addSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (selectedSerialList.size() < nodeCount) {
			String serial = serialTextField.getText();
			if (validateSerialString(serial)) {
				// A typed serial that was also shown as available is taken out of that list so it
				// does not appear in both tables.
				availableSerialList.remove(serial);
				selectedSerialList.add(serial);
				updateSelectedListTable();
				updateAvailableListTable();
				serialTextField.setText("");
				modified = true;
				needSave = true;
			}
		} else {
			JOptionPane
			        .showMessageDialog(
			                this,
			                MrmGuiUtils
			                        .getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"),
			                MrmGuiUtils.getBundleString("Input_Error"),
			                JOptionPane.ERROR_MESSAGE);
		}
	}

	private void clearSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
		serialTextField.setText("");
	}

	/**
	 * Takes a serial out of the selected list and puts it back in the available list only if a
	 * live supported node in some mesh reports that exact serial; a serial with no such node
	 * simply disappears from both tables.
	 */
	private void addRemoveFromModels(String serial) {
		selectedSerialList.remove(serial);
		if (meshCollection != null) {
			ArrayList<String> completeList = new ArrayList<String>();
			for (RenratorMesh ftMesh : meshCollection.values()) {
				NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
				NmsNode nmsNode;
				// The node is looked up by the IP derived from the serial, and its reported serial
				// is compared afterwards to confirm the match.
				if ((nmsNode = nodeColln.getNmsNode((RenratorUtil
				        .convertFullSerialToNodeIp(serial)))) != null) {
					if (nmsNode.isLeoNode() || nmsNode.isLeoAceNode()
					        || nmsNode.isGeminiNode()) {
						if (nmsNode.isNodeUp()) {
							String nodeSerial = nmsNode.getNodeSysConfig()
							        .getNmc().getSerNo();
							// The contains checks keep the available list and map free of
							// duplicates when several meshes hold the same node.
							if (nodeSerial.equals(serial)) {
								if (!availableSerialList.contains(serial))
									availableSerialList.add(serial);
								if (!availableNodeMap.containsKey(serial))
									availableNodeMap.put(serial, nmsNode);
							}
						}
					}
				}
			}
		}
		updateAvailableListTable();
		updateSelectedListTable();
	}

	/**
	 * Maps the view row through the sorter, as the add handler does, before reading the serial
	 * from column 1.
	 */
	private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
		int selected = selectedJTablePanel.getTable().getSelectedRow();
		if (selected >= 0) {
			selected = selectedJTablePanel.getSorter().modelIndex(selected);
			String serial = (String) selectedTableModel.getValueAt(selected, 1);

			addRemoveFromModels(serial);
			needSave = true;
		}
	}

	/**
	 * Each call removes the head of selectedSerialList, so the loop ends once the list is empty;
	 * an empty list still marks the dialog as needing a save.
	 */
	private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
		while (selectedSerialList.size() > 0) {
			addRemoveFromModels(selectedSerialList.get(0));
		}
		needSave = true;
	}

	/**
	 * Does nothing unless something changed since the last successful save.
	 */
	private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (needSave) {

			// The anonymous Runnable cannot assign a local variable, so it hands its result back
			// through this final list.
			final java.util.ArrayList<NmsResult> resultList = new java.util.ArrayList<NmsResult>();

			// Sends the whole selected list for this MAC; an exception is only logged, leaving
			// needSave true and resultList empty.
			Runnable saveTask = new Runnable() {

				public void run() {
					try {
						NmsResult result = NmsRmiUtil.getRmiRemoteObject()
						        .grantAuthorizationSerial(mac,
						                selectedSerialList);

						resultList.add(result);
						// Cleared whenever the remote call returns, whether or not the returned
						// status reports success.
						needSave = false;
						exportBtn.setEnabled(true);
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			};

			// The working dialog runs saveTask while showing the wait message, and resultList is
			// read once this call returns.
			RenratorActionListenerCollection
			        .showWorkingDialogAndDoOperation(
			                NmsView.getInstance().getCurrentMeshId(),
			                saveTask,
			                Utils
			                        .getBundleString("Trying_to_save_to_local")
			                        + "\n"
			                        + Utils.getBundleString("Please_wait")
			                        + "...");

			// No message is shown when the task threw or the remote call returned null.
			if (resultList.size() > 0 && resultList.get(0) != null) {
				NmsResult nmsResult = resultList.get(0);
				String titleMessage = "";
				String contentMessage = nmsResult.getReturnMessage();

				if (nmsResult.getReturnStatus()) {
					titleMessage = Utils.getBundleString("Operation_Successful");
				} else {
					titleMessage = Utils.getBundleString("Operation_Failed");
				}

				JOptionPane.showMessageDialog(this, contentMessage,
				        titleMessage, JOptionPane.INFORMATION_MESSAGE);
			}

		}
	}

	/**
	 * Closes at once when nothing is unsaved; otherwise the dialog stays open only if the user
	 * answers No.
	 */
	private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (needSave) {
			// Yes, or dismissing the confirm box, proceeds to doClose and drops the edits.
			if (JOptionPane.showConfirmDialog(this,
			        Utils.getBundleString("No_Save_done_after_modifications.")
			                + " "
			                + Utils.getBundleString("Do_you_want_to_discard_your_changes"),
			        Utils.getBundleString("Save_Needed"),
			        JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}
		doClose();
	}

	/**
	 * Writes the agent's authorization info as stored on the remote side, so unsaved edits in this
	 * dialog are not in the file, which is why the user is asked first.
	 */
	private void exportBtnActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (needSave) {
				if (JOptionPane.showConfirmDialog(this,
				        Utils.getBundleString("No_Save_done_after_modifications.")
				                + " "
				                + Utils.getBundleString("Do_you_really_want_to_export"),
				        Utils.getBundleString("Save_Needed"),
				        JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					return;
				}
			}
			JFileChooser jf = new JFileChooser();
			if (jf.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				// The data comes from a fresh remote fetch keyed by mac, not from
				// selectedSerialList.
				NmsResult result = FieldAgentAuthInfo.saveToFile(
				        jf.getSelectedFile(),
				        NmsRmiUtil.getRmiRemoteObject()
				                .getRemoteFieldAgentInfoCollection()
				                .getAuthInfoCollection().get(mac));
				// Success is silent; only a failed status is reported, using the message from the
				// result.
				if (!result.getReturnStatus()) {
					JOptionPane.showMessageDialog(this, result
					        .getReturnMessage(), Utils
					        .getBundleString("Export_Failed!"),
					        JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} catch (Exception e) {
			JOptionPane
			        .showMessageDialog(
			                this,
			                "Unable to export the Authorization file.",
			                MrmGuiUtils.getBundleString("Input_Error"),
			                JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shared close path for cancel, matching what formWindowClosing does.
	 */
	private void doClose() {
		setVisible(false);
		dispose();
	}

	private javax.swing.JButton addAllBtn;
	private javax.swing.JButton addBtn;
	private javax.swing.JButton addSerialBtn;
	private javax.swing.JPanel apButtonPanel;
	private javax.swing.JPanel availableTablePanel;
	private javax.swing.JButton cancelBtn;
	private javax.swing.JButton clearSerialBtn;
	private javax.swing.JPanel clientButtonPanel;
	private javax.swing.JPanel clientButtonPanel1;
	private javax.swing.JPanel clientPanel;
	private javax.swing.JButton exportBtn;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel listPanel;
	private javax.swing.JButton removeAllBtn;
	private javax.swing.JButton removeBtn;
	private javax.swing.JButton saveBtn;
	private javax.swing.JPanel selectedPanel;
	private javax.swing.JPanel selectedTablePanel;
	private javax.swing.JPanel serialPanel;
	private javax.swing.JTextField serialTextField;

	/**
	 * Both models are created in the constructor before initComponents, which passes them to the
	 * table panels.
	 */
	private HotPortTableModel selectedTableModel;

	private HotPortTableModel availableTableModel;

	private RenratorJTablePanel selectedJTablePanel;

	private RenratorJTablePanel availableJTablePanel;

}
