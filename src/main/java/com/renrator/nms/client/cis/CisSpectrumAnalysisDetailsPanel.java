/*
 * Lists the mobile nodes that have an active spectrum analysis session on one CIS node, one row
 * per node with serial, IP and session status, and lets the user stop sessions whose status is
 * failed. updateTableData reads the node's spectrum analysis config map, which is keyed by mobile
 * IP in numeric form. It merges each entry into the model's row array, drops rows that have no
 * entry, restores checked rows by IP and resets which check boxes can be edited. The remove button
 * sends a stop request for each checked row and deletes that row. One panel is shared through
 * getInstance until dispose clears it.
 */
package com.renrator.nms.client.cis;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumAnalysisConfig;
import com.renrator.nms.cis.tlv.data.RadioAnalysisToolConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;

/**
 * This panel shows currently configured active Spectrum Analysis session on all the mobile nodes
 * under selected hot port.  This gives user ability to stop specific failed spectrum analysis sessions.
 */
public class CisSpectrumAnalysisDetailsPanel extends javax.swing.JPanel implements HelpInterface,
		Disposable{
	/**
	 * Shared panel, created by the first getInstance(CisNode) call and cleared by dispose, so a
	 * later call builds a new panel.
	 */
	private static CisSpectrumAnalysisDetailsPanel instance;
	/**
	 * Table model that holds the row array (column 0 serial, 1 IP, 2 session status), the list of
	 * checked row indices and a per-row editable flag for the check box.
	 */
	private CisRatDetailsModel ratDetailsModel;
	
	/**
	 * Source of the spectrum analysis config map and of the mobile certificate list; setCisNode
	 * replaces it without rebuilding the rows.
	 */
	private CisNode cisNode;	
	/**
	 * Maps a running status code to the status text; codes 2 and 32 read Failed and the other
	 * listed codes read In Progress, while an unlisted code yields null, which updateTable treats
	 * as no session.
	 */
	private static final Map<Integer,String> ratStatusMap;
	/**
	 * Caches serial numbers found in the mobile certificate list, keyed by numeric IP; it is
	 * static but is emptied each time a panel is constructed.
	 */
	private static Map<Integer,String> ipSerialMap;
	
	/**
	 * Topic registered with HelpManager in initData and returned by getHelpTopicId.
	 */
	private static String HELP_TOPIC_ID = "";
		
	static{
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
	/**
	 * Returns Singleton instance of Spectrum Analysis details panel, creating it if needed
	 * @param cisNode 
	 * @return CisSpectrumAnalysisDetailsPanel object
	 */
	public static CisSpectrumAnalysisDetailsPanel getInstance(CisNode cisNode){
		// Only the first call's node is used; later calls return the same panel whatever node they
		// pass, so a different node has to be set through setCisNode.
		if(instance == null)
			instance = new CisSpectrumAnalysisDetailsPanel(cisNode);
		return instance;
	}
	
	/**
	 * Returns Singleton instance of Spectrum Analysis Panel
	 * @return CisSpectrumAnalysisDetailsPanel
	 */
	public static CisSpectrumAnalysisDetailsPanel getInstance(){
		// Returns null before the first getInstance(CisNode) call or after dispose.
		return instance;
	}
	
	private CisSpectrumAnalysisDetailsPanel(CisNode cisNode) {
		this.cisNode = cisNode;
		ipSerialMap = new HashMap<Integer,String>();
		ratDetailsModel = new CisRatDetailsModel();
		// initComponents has to run before initData, because initData casts the table panel that
		// initComponents creates.
		initComponents();
		initData();
	}
	
	private void initData(){
		
		nodesPanel = (RenratorJTablePanel)nodesIpTablePanel;
		nodesPanel.setColumnWidthAndTooltips();
		// Table selection plays no part in removal, which is driven only by the check boxes
		// recorded in the model's remove list.
		nodesPanel.getTable().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}
	
	/**
	 * Public refresh entry point: it rebuilds the rows from the node's current config map and then
	 * notifies the table once.
	 */
	public void updateTableData(){
		Map<Integer,FmcNodeSpectrumAnalysisConfig> ratConfig = cisNode.getCisSysConfig().getFmcNodeSAConfigMap();
		
		updateTable(ratConfig);
		
		ratDetailsModel.fireTableDataChanged();
	}
	
	private void updateTable(Map<Integer,FmcNodeSpectrumAnalysisConfig> ratConfig){
		// Checked rows are kept by IP, as rows added or removed below shift the row indices.
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		// Row indices checked for removal; they are read before the merge and refilled after it.
		List<Integer> removeList = ratDetailsModel.getRemoveList();
		List<String> checkedIps = new ArrayList<String>();
		for(int row : removeList)
			checkedIps.add(data[row][1]);
		// Locks every check box first; the merge and refreshCheckboxes later set editability again
		// row by row.
		for(int i = 0; i < data.length; i++)
			ratDetailsModel.setCellEditable(i, false);
		Set<Map.Entry<Integer, FmcNodeSpectrumAnalysisConfig>> ratConfigSet = ratConfig.entrySet();
		Iterator itrNew = ratConfigSet.iterator();
		while(itrNew.hasNext()){
			Map.Entry<Integer, FmcNodeSpectrumAnalysisConfig> entry = (Map.Entry)itrNew.next();
			// Adds, updates or removes the row for this one config entry.
			updateTable(entry.getValue());
		}
		// Drops rows whose IP has no entry in the map at all.
		updateTableForComplete(ratConfig);
		removeList.clear();
		// Example: rows A, B, C with B checked at index 1; if A is removed, B now sits at index 0,
		// so index 0 is stored.
		String[][] rows = ratDetailsModel.getRatMobileNodeDataArray();
		for(int i = 0; i < rows.length; i++){
			if(checkedIps.contains(rows[i][1]))
				removeList.add(i);
		}
		// Runs last so editability matches the final row positions; flags set during the merge can
		// point at indices that shifted afterwards.
		refreshCheckboxes(ratConfig);
	}
	/**
	 * Merges one config entry: a missing session ID or an unknown status removes the node's row, a
	 * new IP appends a row, and a known IP has its status text replaced in place.
	 */
	private void updateTable(FmcNodeSpectrumAnalysisConfig config){
		String mobIp = RenratorIpAddress.getIpAddressString(config.getMobileNodeIp());
		
		String statusStr = ratStatusMap.get(config.getRunningStatus());
		// Snapshot taken before any append; its length is the index the new row will get, e.g. 3
		// existing rows means the new row is row 3.
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		//session status is crafted using Session ID and running status
		String sessionStatus = RadioAnalysisToolConfig.getSessionIdFromAppendedId(config.getSessionID()) + " status: " + statusStr;
		
		if(config.getSessionID() == null || statusStr == null){
			if(isMobileNodePresent(mobIp))
				removeTableEntry(mobIp);
			return;
		}
		//if mobile node is not present in table then add the mobile node to the table
		if(!isMobileNodePresent(mobIp)){
			addTableEntry(config, mobIp, sessionStatus);
			updateCheckbox(config.getRunningStatus(), data.length);
			return;
		}
		//update status of the mobile node present in the table
		for(int i = 0; i < data.length;i++){
			if(mobIp.equals(data[i][1])){
				data[i][2] = sessionStatus;
				updateCheckbox(config.getRunningStatus(), i);		
			}
		}
			
	}
	
	/**
	 * Linear scan of the IP column.
	 */
	private boolean isMobileNodePresent(String mobIp){
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();

		for(int i =0; i < data.length; i++){
			if(mobIp.equals(data[i][1]))
				return true;
		}
		return false;
	}

	/**
	 * Copies the first three columns into an array one row longer, fills the last row, and hands
	 * the new array to the model.
	 */
	private void addTableEntry(FmcNodeSpectrumAnalysisConfig config,String ip,String status){
		String[][]data = ratDetailsModel.getRatMobileNodeDataArray();
		
		String[][] newData = new String[data.length + 1][5];
		for(int i=0;i<data.length;i++){
			newData[i][0] = data[i][0];
			newData[i][1] = data[i][1];
			newData[i][2] = data[i][2];
		}
		// If no mobile certificate matches this IP, getSerialFromIp returns an empty serial.
		newData[data.length][0] = getSerialFromIp(config.getMobileNodeIp());
		newData[data.length][1] = ip;
		newData[data.length][2] = status;
		ratDetailsModel.updateTable(newData);
	}

	/**
	 * Builds an array one row shorter that skips the row with this IP; callers pass an IP that is
	 * already in the table.
	 */
	private void removeTableEntry(String ip){
		String[][]data = ratDetailsModel.getRatMobileNodeDataArray();
		String[][] newData = new String[data.length - 1][5];
		for(int i=0,j=0;i<data.length;i++){
			if(!data[i][1].equals(ip)){
				newData[j][0] = data[i][0];
				newData[j][1] = data[i][1];
				newData[j][2] = data[i][2];
				j++;
			}
		}
		ratDetailsModel.updateTable(newData);
	}
	
	
	/**
	 * Checks the cache first, then scans the mobile certificates and converts each full serial to
	 * a numeric IP; a match is cached and returned, while no match returns an empty string and
	 * caches nothing.
	 */
	private String getSerialFromIp(int ip){
		String serial = ipSerialMap.get(ip);
		if(serial != null)
			return serial;
		
		ArrayList<CisMobileNodeCertInfo> mobileCerts = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
		Iterator<CisMobileNodeCertInfo> itr = mobileCerts.iterator();
		while(itr.hasNext()){
			CisMobileNodeCertInfo certData = itr.next();
			String mserialNo = certData.getSerialNum();
			int ipadd =  FtSerialNumber.convertFullSerialToIpInt(mserialNo);
			if(ipadd == ip){
				ipSerialMap.put(ip, mserialNo);
				return mserialNo;
			}
		}
				
		return "";
	}
	private void updateTableForComplete(Map<Integer,FmcNodeSpectrumAnalysisConfig> ratConfig){
		// The loop keeps the array taken here while removeTableEntry swaps in new arrays, so it
		// still visits every original row.
		String [][]data = ratDetailsModel.getRatMobileNodeDataArray();
		for(int i =0; i < data.length; i++){
			if(ratConfig.get(RenratorIpAddress.getIpAddress(data[i][1])) == null)
				removeTableEntry(data[i][1]);//update when not present
		}
	}

	// sets the check box of every current row from its session status
	private void refreshCheckboxes(Map<Integer,FmcNodeSpectrumAnalysisConfig> ratConfig){
		String[][] rows = ratDetailsModel.getRatMobileNodeDataArray();
		for(int i = 0; i < rows.length; i++){
			// A row with no config entry gets status 0, which locks its check box.
			FmcNodeSpectrumAnalysisConfig config = ratConfig.get(RenratorIpAddress.getIpAddress(rows[i][1]));
			updateCheckbox(config == null ? 0 : config.getRunningStatus(), i);
		}
	}

	/**
	 * Makes the row's check box editable for codes 2 and 32, the same codes ratStatusMap shows as
	 * Failed, and locks it for any other code.
	 */
	private void updateCheckbox(int status,int row){
		//only for failed status checkbox shud be enabled
		if(status == 2 || status == 32)
			ratDetailsModel.setCellEditable(row, true);
		else
			ratDetailsModel.setCellEditable(row, false);
		
	}

	/**
	 * Puts the table in the centre and the remove button at the bottom; the table panel is built
	 * over ratDetailsModel, so the model must already exist.
	 */
	private void initComponents()
	{	
		jPanel1 = new javax.swing.JPanel();
		// Held in a JPanel field; initData casts it back to RenratorJTablePanel.
		nodesIpTablePanel = new RenratorJTablePanel(ratDetailsModel);
		ratLogPanel = new javax.swing.JPanel();
		removeButton = new javax.swing.JButton();
		
		setMaximumSize(new java.awt.Dimension(500, 600));
		setMinimumSize(new java.awt.Dimension(500, 600));
		setPreferredSize(new java.awt.Dimension(650, 600));
		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
		jPanel1.setMaximumSize(new java.awt.Dimension(500, 600));
		jPanel1.setMinimumSize(new java.awt.Dimension(500, 600));
		jPanel1.setPreferredSize(new java.awt.Dimension(550, 600));
		jPanel1.setLayout(new java.awt.BorderLayout());

		nodesIpTablePanel.setMinimumSize(new java.awt.Dimension(400, 700));
		nodesIpTablePanel.setPreferredSize(new java.awt.Dimension(600, 700));
		jPanel1.add(nodesIpTablePanel, java.awt.BorderLayout.CENTER);

		add(jPanel1, java.awt.BorderLayout.CENTER);
		ratLogPanel.setMaximumSize(new java.awt.Dimension(200, 30));
		ratLogPanel.setMinimumSize(new java.awt.Dimension(200, 30));
		ratLogPanel.setPreferredSize(new java.awt.Dimension(200, 30));
		ratLogPanel.setLayout(new java.awt.GridBagLayout());
		removeButton.setText(Utils.getBundleString("Remove_Failed_Sessions"));
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ratLogPanel.add(removeButton, gridBagConstraints);
		
		add(ratLogPanel, java.awt.BorderLayout.PAGE_END);
		

	}
	
	/**
	 * Sends a stop request for every checked row, removes those rows and recomputes editability
	 * from the node's config map; if nothing is checked it shows an error dialog and returns.
	 */
	private void removeButtonActionPerformed(java.awt.event.ActionEvent evt){
		
		String[][] data = ratDetailsModel.getRatMobileNodeDataArray();
		List<Integer> removeList = ratDetailsModel.getRemoveList();
		if(removeList.isEmpty()){
			JOptionPane.showMessageDialog(this,Utils.getBundleString("RAT_please_select_session"),Utils.getBundleString("Selection_Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}
		Frame topFrame = NmsView.getInstance();
		// Locks every check box before any request is sent.
		for(int i = 0; i < data.length; i++)
			ratDetailsModel.setCellEditable(i, false);
		
		Iterator<Integer> itr = removeList.iterator();
		while(itr.hasNext()){
			int row = itr.next();
			// The IP column is converted back to numeric form for the request.
			CisActionListenerCollection.initiateSAConfigOnMobileNode(topFrame,cisNode,RenratorIpAddress.getIpAddress(data[row][1]),"",0,3);
			ratDetailsModel.setCellEditable(row, false);
			// Removal goes through the iterator, so the list can shrink while it is being walked.
			itr.remove();
			removeTableEntry(data[row][1]);
			ratDetailsModel.fireTableDataChanged();
		}
		// Derives the editable rows again from the config map now that rows are gone.
		refreshCheckboxes(cisNode.getCisSysConfig().getFmcNodeSAConfigMap());
		ratDetailsModel.fireTableDataChanged();
	}
	

	private RenratorJTablePanel nodesPanel;
	
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel nodesIpTablePanel;
	private javax.swing.JPanel ratLogPanel;
	private javax.swing.JButton removeButton;

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}
	/**
	 * Overrides dispose to handle local cleanup of resources
	 */
	public void dispose() {
		// Clearing instance lets the next getInstance(CisNode) build a fresh panel; this panel's
		// model is gone afterwards, so it cannot be refreshed.
		ratDetailsModel = null;
		instance = null;
		setVisible(false);
	}
	
	/**
	 * Only swaps the source node; the rows change on the next updateTableData.
	 */
	public void setCisNode(CisNode cisNode){
		this.cisNode = cisNode;
	}
}
