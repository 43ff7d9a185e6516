/*
 * Shows one row per mobile node that has an active or failed radio analysis session on a CIS node,
 * built from the node's RAT config map, and lets the user remove failed sessions. updateTableData
 * is the entry point: it walks the config map, adding, updating or dropping rows, then removes
 * rows whose node has left the map, restores the user's check marks and sets which rows may be
 * checked. Rows are String arrays held by CisRatDetailsModel, with the serial number in column 0,
 * the IP in column 1 and the status text in column 2, and every add or remove replaces the whole
 * array. The remove button sends a request for each checked row and then drops that row locally.
 */
package com.renrator.nms.client.cis;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cis.tlv.data.RadioAnalysisToolConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Panel which is used to configure Radio Analysis Test for the mobile nodes.
 * This reside on a tab which is under Details Panel for a cis node
 */

public class CisRatDetailsPanel extends javax.swing.JPanel implements HelpInterface,Disposable
{
	private static CisRatDetailsPanel instance = null;
	private CisRatDetailsModel ratDetailsModel;
	private CisNode cisNode;
	/**
	 * Maps running-status codes to display text; a code missing from the map gives null, which
	 * makes updateTable(config) leave the node out of the table or drop its row.
	 */
	private static final Map<Integer,String> ratStatusMap;
	/**
	 * Cache from mobile-node IP, as an int, to serial number; it is static and is emptied whenever
	 * a new panel is constructed.
	 */
	private static Map<Integer, String> ipSerialMap;
	 private static String HELP_TOPIC_ID				=	"radio_analysis_tool";
	
	static {
		ratStatusMap = new HashMap<Integer,String>();
		ratStatusMap.put(1, "In Progress");
		ratStatusMap.put(2, "Failed");
		ratStatusMap.put(4, "In Progress");
		ratStatusMap.put(8, "In Progress");
		ratStatusMap.put(16, "In Progress");
		ratStatusMap.put(32, "Failed");
		ratStatusMap.put(64, "In Progress");
		ratStatusMap.put(128, "In Progress");
		ratStatusMap.put(256, "In Progress");
	}

	public static CisRatDetailsPanel getInstance(CisNode cisNode) {
		if (instance == null) {
			instance = new CisRatDetailsPanel(cisNode);
		}
		return instance;
	}

	public static CisRatDetailsPanel getInstance() {
		return instance;
	}

	private CisRatDetailsPanel(CisNode cisNode) {
		this.cisNode = cisNode;
		ipSerialMap = new HashMap<>();
		// The model must exist before initComponents, which wraps it in the table panel, and
		// initData needs the table panel that initComponents creates.
		ratDetailsModel = new CisRatDetailsModel();
		initComponents();
		initData();
	}

	private void initData() {
		// The cast holds because initComponents creates nodesIpTablePanel as a
		// RenratorJTablePanel.
		nodesPanel = (RenratorJTablePanel) nodesIpTablePanel;
		nodesPanel.setColumnWidthAndTooltips();
		nodesPanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		updateTableData();
	     HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	public void updateTableData() {
		// The map is keyed by mobile-node IP as an int, the same key that updateTableForComplete
		// and refreshCheckboxes derive from column 1.
		Map<Integer, RadioAnalysisToolConfig> ratConfig = cisNode
				.getCisSysConfig().getCisNodeRatConfigMap();
		updateTable(ratConfig);
		ratDetailsModel.fireTableDataChanged();
	}

	private void updateTable(Map<Integer, RadioAnalysisToolConfig> ratConfig) {
		// Checked rows are kept by IP, as rows added or removed below shift the row indices.
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		List<Integer> removeList = ratDetailsModel.getRemoveList();
		List<String> checkedIps = new ArrayList<String>();
		for (int row : removeList) {
			checkedIps.add(data[row][1]);
		}
		// All rows are locked first; updateTable(config) and refreshCheckboxes then unlock only
		// the rows whose session has failed.
		for (int i = 0; i < data.length; i++) {
			ratDetailsModel.setCellEditable(i, false);
		}
		Set<Map.Entry<Integer, RadioAnalysisToolConfig>> ratConfigSet = ratConfig
				.entrySet();
		for (Map.Entry<Integer, RadioAnalysisToolConfig> entry : ratConfigSet) {
			updateTable(entry.getValue());
		}
		// Drops rows whose IP no longer appears in the map, which covers nodes whose session entry
		// has left the config.
		updateTableForComplete(ratConfig);
		removeList.clear();
		String[][] rows = ratDetailsModel.getRatMobileNodeDataArray();
		for (int i = 0; i < rows.length; i++) {
			if (checkedIps.contains(rows[i][1]))
				removeList.add(i);
		}
		refreshCheckboxes(ratConfig);
	}

	private void updateTable(RadioAnalysisToolConfig config) {
		String mobIp = RenratorIpAddress.getIpAddressString(config
				.getMobileNodeIp());
		String statusStr = ratStatusMap.get(config
				.getRunningStatus());

		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		// The status cell reads the session id, then " status: ", then the mapped text, for
		// example "<id> status: Failed".
		String sessionStatus = RadioAnalysisToolConfig.getSessionIdFromAppendedId(config.getSessionID())
				+ " status: " + statusStr;

		// A row is shown only when there is a session id and the status code is one listed in
		// ratStatusMap; otherwise any existing row for that IP is removed.
		if (config.getSessionID() != null && statusStr != null) {
			if (!isMobileNodePresent(mobIp)) {
				addTableEntry(config, mobIp, sessionStatus);
				// data is the array from before addTableEntry, so its length is the index of the
				// appended row; with three rows, the new row is row 3.
				updateCheckbox(config.getRunningStatus(), data.length);
			} else {
				for (int i = 0; i < data.length; i++) {
					if (mobIp.equals(data[i][1])) {
						data[i][2] = sessionStatus;
						updateCheckbox(config.getRunningStatus(), i);
					}
				}
			}

		} else if (isMobileNodePresent(mobIp)) {
			removeTableEntry(mobIp);
		}

	}

	/*
	 * checks if the given ip is already present in the table
	 */
	private boolean isMobileNodePresent(String mobIp) {
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		for (int i = 0; i < data.length; i++) {
			if (mobIp.equals(data[i][1])) {
				return true;
			}
		}
		return false;
	}

	private void addTableEntry(RadioAnalysisToolConfig config, String ip,
			String status) {
		String data[][] = ratDetailsModel.getRatMobileNodeDataArray();
		// Rows are allocated five columns wide, but only the first three are copied and filled;
		// the other cells stay null.
		String[][] newData = new String[data.length + 1][5];
		for (int i = 0; i < data.length; i++) {
			newData[i][0] = data[i][0];
			newData[i][1] = data[i][1];
			newData[i][2] = data[i][2];
		}

		newData[data.length][0] = getSerialFromIp(config
				.getMobileNodeIp());
		newData[data.length][1] = ip;
		newData[data.length][2] = status;
		ratDetailsModel.updateTable(newData);
	}

	private void removeTableEntry(String ip) {
		String data[][] = ratDetailsModel.getRatMobileNodeDataArray();
		// Expects ip to match exactly one row, since the new array is exactly one row shorter than
		// the old one.
		String[][] newData = new String[data.length - 1][5];
		int j = 0;
		for (int i = 0; i < data.length; i++) {
			if (!data[i][1].equals(ip)) {
				newData[j][0] = data[i][0];
				newData[j][1] = data[i][1];
				newData[j][2] = data[i][2];
				j++;
			}
		}
		ratDetailsModel.updateTable(newData);
	}

	private String getSerialFromIp(int ip) {
		// Found serials are cached; on a miss, the node's mobile-node certificates are scanned,
		// each serial number is converted to an IP int, and that value is compared with ip.
		String serial = ipSerialMap.get(ip);
		if (serial != null)
			return serial;
		ArrayList<CisMobileNodeCertInfo> mobileCerts = cisNode
				.getCisSysConfig().getMobilityAclConfig()
				.getMobileNodeCertInfo();
		for (CisMobileNodeCertInfo certData : mobileCerts) {
			String mserialNo = certData.getSerialNum();
			int ipadd = FtSerialNumber.convertFullSerialToIpInt(mserialNo);
			if (ipadd == ip) {
				ipSerialMap.put(ip, mserialNo);
				return mserialNo;
			}
		}
		// When no certificate matches, the serial cell is left empty; the empty result is not
		// cached, so the next lookup scans again.
		return "";
	}

	private void updateTableForComplete(
			Map<Integer, RadioAnalysisToolConfig> ratConfig) {
		String data[][] = ratDetailsModel.getRatMobileNodeDataArray();
		// Loops over the array taken before any removal, so each row is visited once even though
		// removeTableEntry replaces the model array during the loop.
		for (int i = 0; i < data.length; i++) {
			if (ratConfig.get(RenratorIpAddress.getIpAddress(data[i][1])) == null)
				removeTableEntry(data[i][1]);
		}
	}

	// sets the check box of every current row from its session status
	private void refreshCheckboxes(Map<Integer, RadioAnalysisToolConfig> ratConfig) {
		String[][] rows = ratDetailsModel.getRatMobileNodeDataArray();
		for (int i = 0; i < rows.length; i++) {
			RadioAnalysisToolConfig config = ratConfig.get(RenratorIpAddress.getIpAddress(rows[i][1]));
			// Rows whose IP is not in the map get status 0, which locks their check box.
			updateCheckbox(config == null ? 0 : config.getRunningStatus(), i);
		}
	}

	// only failed sessions (status 2 or 32) can be selected for removal
	private void updateCheckbox(int status, int row) {
		// These are the two codes that ratStatusMap labels "Failed".
		if (status == 2
				|| status == 32) {
			ratDetailsModel.setCellEditable(row, true);
		} else {
			ratDetailsModel.setCellEditable(row, false);
		}
	}

	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		// The table panel wraps ratDetailsModel, so changes to the model's array and editable
		// flags show in this table.
		nodesIpTablePanel = new RenratorJTablePanel(ratDetailsModel);
		ratLogPanel = new JPanel();
		removeButton = new JButton();

		setMaximumSize(new java.awt.Dimension(500, 600));
		setMinimumSize(new java.awt.Dimension(500, 600));
		setPreferredSize(new java.awt.Dimension(650, 600));
		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setMaximumSize(new java.awt.Dimension(500, 600));
		jPanel1.setMinimumSize(new java.awt.Dimension(500, 600));
		jPanel1.setPreferredSize(new java.awt.Dimension(550, 600));
		jPanel1.setLayout(new BorderLayout());
		nodesIpTablePanel.setMinimumSize(new java.awt.Dimension(400, 700));
		nodesIpTablePanel.setPreferredSize(new java.awt.Dimension(600, 700));
		jPanel1.add(nodesIpTablePanel, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);

		ratLogPanel.setMaximumSize(new java.awt.Dimension(200, 30));
		ratLogPanel.setMinimumSize(new java.awt.Dimension(200, 30));
		ratLogPanel.setPreferredSize(new java.awt.Dimension(200, 30));
		ratLogPanel.setLayout(new GridBagLayout());

		removeButton.setText(Utils.getBundleString("Remove_Failed_Sessions"));
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		ratLogPanel.add(removeButton, new GridBagConstraints());

		add(ratLogPanel, BorderLayout.PAGE_END);
	}

	/*
	 * Requests removal of the selected sessions on the mobile nodes and
	 * removes them from the table
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		final List<Integer> removeList = ratDetailsModel.getRemoveList();
		// With nothing checked, an error dialog is shown and no request is sent.
		if (removeList.isEmpty()) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("RAT_please_select_session"),
					Utils.getBundleString("Selection_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		Frame topFrame = NmsView.getInstance();
		// Rows are locked during removal so no more boxes can be checked; refreshCheckboxes
		// unlocks the failed rows again afterwards.
		for (int i = 0; i < data.length; i++) {
			ratDetailsModel.setCellEditable(i, false);
		}
		Iterator<Integer> itr = removeList.iterator();
		while (itr.hasNext()) {
			int row = itr.next();
			// For each checked row, a RAT config request is sent to that node with an empty
			// string, two zeros and code 3.
			CisActionListenerCollection.initiateRatConfigOnMobileNode(topFrame,
					cisNode, RenratorIpAddress.getIpAddress(data[row][1]), "",
					0, 0, 3);
			ratDetailsModel.setCellEditable(row, false);
			// Removing through the iterator empties the model's remove list as rows are handled,
			// so no old indices are left afterwards.
			itr.remove();
			// data and the indices in removeList both date from before the first removal, so
			// data[row][1] still names the checked node after earlier rows have left the model.
			removeTableEntry(data[row][1]);
			ratDetailsModel.fireTableDataChanged();
		}
		// Check boxes are set again from the node's current config map.
		refreshCheckboxes(cisNode.getCisSysConfig().getCisNodeRatConfigMap());
		ratDetailsModel.fireTableDataChanged();
	}

	// Variables declaration
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel nodesIpTablePanel;
	private javax.swing.JPanel ratLogPanel;
	private javax.swing.JButton removeButton;


	private RenratorJTablePanel nodesPanel;


	/**
	 * @return the helpTopicId
	 */
	@Override
	public String getHelpTopicId()
	{
		return HELP_TOPIC_ID;
	}
	
	@Override
	public void dispose() {
		// Clearing the static reference lets the next getInstance(cisNode) build a new panel;
		// after this, the instance no longer has a model.
		ratDetailsModel = null;
		instance = null;
		setVisible(false);
	}
	
	
	/**
	 * Only replaces the node; the table keeps the old node's rows until updateTableData is called,
	 * as CisRatDetailsTabPanel does right after calling this.
	 */
	public void setCisNode(CisNode cisNode) {
		this.cisNode = cisNode;
	}

}
