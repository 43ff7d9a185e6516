/*
 * Shows one table row per mobile node that has a radio analysis session, with columns for serial
 * number, IP and session status, and lets the user remove failed sessions. A single shared panel
 * is built through getInstance(cisNode) and kept until dispose. updateTableData reads the node's
 * per-IP config map, adds, updates or drops rows, and then re-marks which rows can be checked.
 * Only rows whose status is 2 or 32 (the values mapped to "Failed") have an editable check box.
 * The remove button sends a request for each checked row and deletes those rows.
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
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * The RAT details view has two tabs, Current Session and Completed Session.
 * This panel is the Current Session tab panel.
 */
public class CisRatDetailsPanel extends javax.swing.JPanel
implements HelpInterface,Disposable {
	/**
	 * Shared panel returned by both getInstance methods; set to null again by dispose so the next
	 * getInstance(cisNode) builds a new one.
	 */
	private static CisRatDetailsPanel instance;
	private CisRatDetailsModel ratDetailsModel;
	private CisNode cisNode;		
	/**
	 * Maps running-status codes to display text; 2 and 32 map to "Failed" and the other seven
	 * listed codes to "In Progress". A code not in the map yields null, and updateTable then
	 * treats that config as having no session.
	 */
	private static final Map<Integer, String>ratStatusMap;
	/**
	 * Cache of mobile-node IP to serial number, shared by all instances but replaced with an empty
	 * map each time the constructor runs.
	 */
	private static Map<Integer, String>ipSerialMap;
	static {
		ratStatusMap = new HashMap<Integer, String>();
		ratStatusMap.put(1, "In Progress");
		ratStatusMap.put(2, "Failed");
		ratStatusMap.put(4,"In Progress");
		ratStatusMap.put(8,"In Progress");
		ratStatusMap.put(16,"In Progress");
		ratStatusMap.put(32,"Failed");
		ratStatusMap.put(64, "In Progress");
		ratStatusMap.put(128, "In Progress");
		ratStatusMap.put(256, "In Progress");
	}
	
	/**
	 * get instance
	 * @param cisNode
	 * @return
	 */
	public static CisRatDetailsPanel getInstance(CisNode cisNode) {
		// The argument is used only when no panel exists yet; a later call with another node
		// returns the old panel unchanged, so callers switch nodes with setCisNode and
		// updateTableData.
		if(instance == null) {
			instance = new CisRatDetailsPanel(cisNode);
		}
		return instance;
	}
	
	public static CisRatDetailsPanel getInstance() {
		return instance;
	}	
	
	
	/** 
	 * Creates the current session panel
	 */
	private CisRatDetailsPanel(CisNode cisNode) {
		this.cisNode = cisNode;
		ipSerialMap = new HashMap<Integer, String>();
		ratDetailsModel = new CisRatDetailsModel();
		initComponents();
	    initData();
	}


	private void initData() {
		// The table panel is created as a RenratorJTablePanel in initComponents, so this cast
		// holds and must run after initComponents.
		nodesPanel = (RenratorJTablePanel) nodesIpTablePanel;
		nodesPanel.setColumnWidthAndTooltips();
		nodesPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        updateTableData();
		//register with help manager
        HelpManager.getInstance().registerHelp( this, HELP_TOPIC_ID );
	}

	/**
	 * Rebuilds the rows from the node's current config map and then tells the table that all of
	 * its data changed.
	 */
	public void updateTableData() {
		final Map<Integer, RadioAnalysisToolConfig> ratConfig = this.cisNode.getCisSysConfig().getCisNodeRatConfigMap();
		updateTable(ratConfig);
		ratDetailsModel.fireTableDataChanged();
	}
	
	
	/**
	 * Function to update the table for session in Progress and in queue
	 * @param ratConfig
	 */
	private void updateTable(final Map<Integer, RadioAnalysisToolConfig> ratConfig) {
		// Checked rows are kept by IP, as rows added or removed below shift the row indices.
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		final List<Integer> removeList = ratDetailsModel.getRemoveList();
		final List<String> checkedIps = new ArrayList<String>();
		for(int row : removeList) {
			checkedIps.add(data[row][1]);
		}
		// All rows are locked first; updateTable(config) and refreshCheckboxes unlock again only
		// the rows whose session failed.
		for(int i = 0 ; i < data.length; i++ ) {
			ratDetailsModel.setCellEditable(i, false);
		}
		Set<Map.Entry<Integer, RadioAnalysisToolConfig>> ratConfigSet = ratConfig.entrySet();
		for(Map.Entry<Integer, RadioAnalysisToolConfig> entry : ratConfigSet) {
			updateTable(entry.getValue());
		}
		// Runs after the per-config pass, so rows for IPs that are no longer in the map are
		// dropped even if no config mentioned them.
		updateTableForComplete(ratConfig);
		// Rebuilds the selection from the saved IPs against the new row order; a checked IP whose
		// row was removed simply drops out.
		removeList.clear();
		String[][] rows = ratDetailsModel.getRatMobileNodeDataArray();
		for(int i = 0; i < rows.length; i++) {
			if(checkedIps.contains(rows[i][1])) {
				removeList.add(i);
			}
		}
		refreshCheckboxes(ratConfig);
	}
	
	/**
	 * Function to update the table for session in Progress or in queue
	 * @param config
	 */
	private void updateTable(final RadioAnalysisToolConfig config) {
		String mobIp = RenratorIpAddress.getIpAddressString(config.getMobileNodeIp());
		String statusStr = ratStatusMap.get(config.getRunningStatus());
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		// The status text is built before the null checks. It is only stored when both the session
		// ID and a mapped status exist; otherwise the node's row, if any, is removed.
		String sessionStatus = RadioAnalysisToolConfig.getSessionIdFromAppendedId(config.getSessionID()) + " status: " + statusStr;
		if(config.getSessionID()!= null && statusStr != null) {
			if(!isMobileNodePresent(mobIp)) {
				addTableEntry(config,mobIp,sessionStatus);
				// data was read before the row was appended, so data.length is the new row's
				// index; with 3 rows the new one is row 3.
				updateCheckbox(config.getRunningStatus(),data.length);
			} else {
				for(int i=0; i < data.length; i++ ) {
					if(mobIp.equals(data[i][1])){
						data[i][2] = sessionStatus;
						updateCheckbox(config.getRunningStatus(),i);
					}
				}
			}
		} else {
			if(isMobileNodePresent(mobIp)) {
				removeTableEntry(mobIp);
			}
		}
	}	
	
	/**
	 * Function to check if mobileNode already present in the datamodel
	 * @param mobIp
	 * @return
	 */
	private boolean isMobileNodePresent(String mobIp) {
		// Linear scan of the IP column (index 1); the comparison calls equals on mobIp, so mobIp
		// must not be null.
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		for(int i=0; i < data.length; i++ ) {
			if(mobIp.equals(data[i][1])){
				return true;
			}
		}
		return false;
	}

	/**
	 * Function to add a row to the table data
	 * @param config
	 * @param ip
	 * @param status
	 */
	private void addTableEntry(final RadioAnalysisToolConfig config,final String ip,final String status) {
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		// Copies the old rows into an array one row longer and appends the new row. Only columns 0
		// to 2 (serial, IP, status) are filled; columns 3 and 4 stay null.
		String[][] newData = new String[data.length + 1][5];
		for(int i=0; i < data.length; i++ ) {
			newData[i][0] = data[i][0];
			newData[i][1] = data[i][1];
			newData[i][2] = data[i][2];			
		}
		newData[data.length][0] = getSerialFromIp(config.getMobileNodeIp());
		newData[data.length][1] = ip;
		newData[data.length][2] = status;
		ratDetailsModel.updateTable(newData);
	}
	
	/**
	 * Function to remove the table data
	 * @param ip
	 */
	private void removeTableEntry(final String ip) {
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		// The new array is one row shorter, so callers only pass an IP that is present in the
		// table; every row whose IP differs is copied in order.
		String[][] newData = new String[data.length - 1][5];
		for(int i=0,j = 0; i < data.length; i++ ) {
			if(!data[i][1].equals(ip)) {
				newData[j][0] = data[i][0];
				newData[j][1] = data[i][1];
				newData[j][2] = data[i][2];
				j++;
			}
			
		}
		ratDetailsModel.updateTable(newData);
	}
	
	
	/**
	 * Function to get the serial number given the ip
	 * @param ip
	 * @return
	 */
	private String getSerialFromIp(int ip) {
		// Looks in the cache first, then scans the node's mobile-node certificates and converts
		// each serial number to an IP integer until one matches. A match is cached for later
		// calls.
		String serial = ipSerialMap.get(ip);
		if(serial != null) {
			return serial;
		}
		ArrayList<CisMobileNodeCertInfo> mobileCerts = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
		for (CisMobileNodeCertInfo certData : mobileCerts) {
			String mserialNo = certData.getSerialNum();
			int ipadd = FtSerialNumber.convertFullSerialToIpInt(mserialNo);
			if(ipadd == ip) {
				ipSerialMap.put(ip, mserialNo);
				return mserialNo;
			}
		}
	 // No certificate matched, so the serial column is empty. This result is not cached, so the
	 // scan is repeated on the next call for the same IP.
	 return "";
	}
	

	/**
	 * Function to remove the mobile node data from table if no config entry remains for it
	 * @param ratConfig
	 */
	private void updateTableForComplete(final Map<Integer, RadioAnalysisToolConfig> ratConfig) {
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		for(int i = 0 ; i < data.length; i++ ) {
			// The loop walks the array taken before any removal, so its indices stay valid while
			// removeTableEntry replaces the model's array.
			final RadioAnalysisToolConfig mobConfig = ratConfig.get(RenratorIpAddress.getIpAddress(data[i][1]));
			if(null == mobConfig ) {
				removeTableEntry(data[i][1]);
			}
		}
	}

	/**
	 * Sets the check box of every current row from its session status in the given config
	 * @param ratConfig
	 */
	private void refreshCheckboxes(final Map<Integer, RadioAnalysisToolConfig> ratConfig) {
		String[][] rows = ratDetailsModel.getRatMobileNodeDataArray();
		for(int i = 0; i < rows.length; i++) {
			final RadioAnalysisToolConfig config = ratConfig.get(RenratorIpAddress.getIpAddress(rows[i][1]));
			// An IP with no config gets status 0, which is neither 2 nor 32, so its row is locked.
			updateCheckbox(config == null ? 0 : config.getRunningStatus(), i);
		}
	}

	/**
	 * Function to update the check box for row; only failed sessions are editable
	 * @param status
	 * @param row
	 */
	private void updateCheckbox(int status,int row) {
		// Both codes are the ones ratStatusMap shows as "Failed"; every other status, including
		// unknown ones, makes the row read-only.
		if((status == 2) || (status == 32)){
			ratDetailsModel.setCellEditable(row, true);
		} else {
			ratDetailsModel.setCellEditable(row, false);
		}
	}
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    private void initComponents() {
		jPanel1 = new JPanel();
		nodesIpTablePanel = new RenratorJTablePanel(ratDetailsModel);        
		ratLogPanel = new JPanel();
	        removeButton = new JButton();

		setMaximumSize(new Dimension(500, 600));
		setMinimumSize(new Dimension(500, 600));
		setPreferredSize(new Dimension(650, 600));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(""));
		jPanel1.setMaximumSize(new Dimension(500, 600));
		jPanel1.setMinimumSize(new Dimension(500, 600));
		jPanel1.setPreferredSize(new Dimension(550, 600));
		jPanel1.setLayout(new BorderLayout()); 

		nodesIpTablePanel.setMinimumSize(new Dimension(400, 700));
		nodesIpTablePanel.setPreferredSize(new Dimension(600, 700));

		jPanel1.add(nodesIpTablePanel, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.CENTER);

		ratLogPanel.setMaximumSize(new Dimension(200, 30));
		ratLogPanel.setMinimumSize(new Dimension(200, 30));
		ratLogPanel.setPreferredSize(new Dimension(200, 30));
		ratLogPanel.setLayout(new GridBagLayout());
		// Loads the button text from the client resource bundle; a missing bundle or key throws at
		// construction time.
		ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources");
		removeButton.setText(bundle.getString("Remove_Failed_Sessions"));
		removeButton.addActionListener(new ActionListener() {
		    @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
			removeButtonActionPerformed(evt);
			}
	        });
		ratLogPanel.add(removeButton, new java.awt.GridBagConstraints());		
		add(ratLogPanel, BorderLayout.PAGE_END);		
	}

    /**
     * Function to remove the failed session from config as well as from table
     * @param evt
     */
	private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
		final String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		final List<Integer> removeList = ratDetailsModel.getRemoveList();
		// With nothing checked, the panel shows an error dialog and sends no request.
		if(removeList.isEmpty()) {
			javax.swing.JOptionPane.showMessageDialog(this, Utils.getBundleString("RAT_please_select_session"), Utils.getBundleString("Selection_Error"),
	                javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		Frame topFrame = NmsView.getInstance();
		// All rows are locked while the removal runs; refreshCheckboxes at the end unlocks the
		// failed rows that remain.
		for(int i = 0; i < data.length; i++) {
			ratDetailsModel.setCellEditable(i, false);
		}
		Iterator<Integer> itr = removeList.iterator();
		while(itr.hasNext()) {
			// data was taken before the loop, so the row index still points to the right IP even
			// after earlier rows have been removed from the model.
			int row = itr.next();
			// The request uses the row's IP converted back to an integer. The remaining arguments
			// are fixed values passed through as given.
			CisActionListenerCollection.initiateRatConfigOnMobileNode(topFrame, cisNode, RenratorIpAddress.getIpAddress(data[row][1]), "", 0, 0, 3);
			ratDetailsModel.setCellEditable(row, false);
			// The entry is removed through the iterator, which avoids a concurrent-modification
			// error while the list is being looped over.
			itr.remove();
			removeTableEntry(data[row][1]);
			ratDetailsModel.fireTableDataChanged();
		}
		// Check boxes are re-marked from the node's current config, because row indices changed as
		// rows were removed.
		refreshCheckboxes(cisNode.getCisSysConfig().getCisNodeRatConfigMap());
		ratDetailsModel.fireTableDataChanged();
		
	}
	
	private JPanel jPanel1;
	private JPanel nodesIpTablePanel;
        private JPanel ratLogPanel;
	private RenratorJTablePanel nodesPanel;
	private static String HELP_TOPIC_ID = "radio_analysis_tool";
	private JButton removeButton;
	@Override
    public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}


	@Override
    public void dispose() {
		// After this call the model is gone, so this panel object cannot show data again;
		// getInstance(cisNode) builds a fresh panel.
		ratDetailsModel = null;
		instance = null;
		setVisible(false);
		
	}


	/**
	 * Only swaps the node; the table keeps its old rows until updateTableData runs.
	 */
	public void setCisNode(CisNode cisNode) {
		this.cisNode = cisNode;
	}

}
