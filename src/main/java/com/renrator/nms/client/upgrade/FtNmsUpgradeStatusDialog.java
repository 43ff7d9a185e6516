/*
 * Shows the live progress of one upgrade scheduler as a Swing panel, with one shared panel per
 * scheduler name kept in a static map. The three tabs (mesh, AP and FMC nodes) each show a
 * FtNmsUpgradeNodesTableModel whose rows are built from the scheduler's request lists, joined with
 * the latest per-node results from the server. A java.util.Timer polls once a second: fetchData
 * makes the remote calls on the Timer thread, then applyData updates the label, models and tabs on
 * the Swing event thread. The Stop button and the Stop column checkboxes mark rows, and the marked
 * rows are sent back as a scheduler copy with operation flag 3. Polling ends through stopThread,
 * closeButtonActionPerformed or releaseAllInstance, or once the reported execution status becomes
 * 3.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.upgrade.UpgradeRealtimeResultsCache;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDTO;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Panel created only through getInstance. The status value kept in currentExecStatus gates the
 * Stop controls and ends polling.
 */
public class FtNmsUpgradeStatusDialog extends JPanel implements UpgradeConstants {
	/**
	 * Created on the first getInstance call. It is keyed by scheduler name, or by "" when no
	 * scheduler is given.
	 */
	private static HashMap<String, FtNmsUpgradeStatusDialog> instanceHash = null;
	
	/**
	 * Stays null when the constructor gets a null scheduler.
	 */
	private String name; // name of the upgrade scheduler

	/** Creates new form */
	private FtNmsUpgradeStatusDialog(FtNmsUpgradeScheduler config) {
		if (config != null)
			name = config.getName();
		upgScheduler = config;
		// Each model starts with no rows. Rows arrive on the first refresh.
		meshUpgradeTableModel = new FtNmsUpgradeNodesTableModel(name,
				new UpgradeTableEntry[0], 3);
		
		apUpgradeTableModel = new FtNmsUpgradeNodesTableModel(name,
				new UpgradeTableEntry[0], 3);
		
		fmcUpgradeTableModel = new FtNmsUpgradeNodesTableModel(name,
				new UpgradeTableEntry[0], 3);
		// initComponents must run before the load*Panel calls, because they add their tabs to
		// jTabbedPane1, which is created there.
		initComponents();
		loadMeshNodesPanel();
		loadApNodesPanel();	
		loadFmcNodesPanel();
		
		// With no scheduler there is nothing to poll, so no timer is created and upgRefreshTimer
		// stays null.
		if (upgScheduler != null)
			startTimer();
		requestFocus();
	}
	
	
	
	/**
	 * Returns the cached panel for the scheduler's name and builds one only on a miss. If "A" is
	 * passed twice with different scheduler objects, the second call returns the first panel,
	 * which keeps the first scheduler.
	 */
	public static FtNmsUpgradeStatusDialog getInstance(FtNmsUpgradeScheduler config) 
	{
		FtNmsUpgradeStatusDialog instance = null;
		if(null == instanceHash )
			instanceHash = new HashMap<String, FtNmsUpgradeStatusDialog>();
		
		String name = (config != null ? config.getName(): "" );
		instance = instanceHash.get(name);
		if(instance == null)
		{
			instance = new FtNmsUpgradeStatusDialog(config);
			instanceHash.put(name, instance);
		}
		return instance;
	}
	
	/**
	 * Only drops the map entry. It does not cancel the timer; closeButtonActionPerformed cancels
	 * it first.
	 */
	public void releaseInstance()
	{	
		instanceHash.remove(this.name);
	}
	
	/**
	 * Cancels every cached panel's timer before clearing the map, so no panel keeps polling after
	 * it is dropped.
	 */
	public static synchronized void releaseAllInstance()
	{
		if(null == instanceHash )
			return;
		
		for(FtNmsUpgradeStatusDialog panel : instanceHash.values() )
		{
			panel.stopThread();
		}
		instanceHash.clear();
	}
	
	

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Layout: status label on top, the three node tabs in the centre, and a right-aligned Stop
		// button at the bottom.
		designPanel = new JPanel();
		statusLabel = new JLabel();
		jTabbedPane1 = new JTabbedPane();
		jPanel1 = new JPanel();
		stopButton = new JButton();

		setLayout(new BorderLayout());

		designPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		designPanel.setLayout(new BorderLayout());
		designPanel.add(statusLabel, BorderLayout.NORTH);

		jTabbedPane1.setMaximumSize(new Dimension(690, 660));
		designPanel.add(jTabbedPane1, BorderLayout.CENTER);

		jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

		stopButton.setText(Utils.getBundleString("Stop"));
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stopButtonActionPerformed(evt);
			}
		});

		jPanel1.add(stopButton);

		designPanel.add(jPanel1, BorderLayout.SOUTH);

		add(designPanel, BorderLayout.CENTER);

	}

	private void formWindowClosing(WindowEvent evt) {
		// Closing the window follows the same path as the close button, with no event.
		closeButtonActionPerformed(null);
	}

	/**
	 * Sends a stop request for the rows whose Stop box is ticked. A new scheduler in the same
	 * group and under the same name carries only those rows. Nothing is sent without a scheduler.
	 * Exceptions are logged, not thrown.
	 */
	private void stopButtonActionPerformed(ActionEvent evt) {
		try {
			if (upgScheduler == null) {
				return;
			}

			FtNmsUpgradeScheduler stopConfig = new FtNmsUpgradeScheduler(
					upgScheduler.getSchedulerGroup());
			stopConfig.setName(name);
			// The copy carries operation flag 3, unlike the scheduler being shown.
			stopConfig.setOperationFlag((byte) 3);

			ArrayList<UpgradeRequest> requestList = new ArrayList<UpgradeRequest>();

			// mesh nodes
			if (meshUpgradeTableModel.getUpgradeRowCount() > 0) {
				requestList = getUpgradeRequestArray(meshUpgradeTableModel
						.getDataModel());
				stopConfig.setMeshNodeList(requestList);
			}
			
			// ap nodes
			if (apUpgradeTableModel.getUpgradeRowCount() > 0) {
				requestList = getUpgradeRequestArray(apUpgradeTableModel
						.getDataModel());
				stopConfig.setApNodeList(requestList);
			}
			
			
			// fmc nodes
			if (fmcUpgradeTableModel.getUpgradeRowCount() > 0) {
				requestList = getUpgradeRequestArray(fmcUpgradeTableModel
						.getDataModel());
				stopConfig.setFmcNodeList(requestList);
			}

			// Saves only if at least one list holds a marked row. For example, 4 mesh rows with
			// none ticked and no AP or FMC rows means no call is made.
			if ((stopConfig.getMeshNodeList().size() > 0) || 
					(stopConfig.getApNodeList().size() > 0) ||
					(stopConfig.getFmcNodeList().size() > 0) ) {
				RenratorActionListenerCollection
						.saveFtNmsUpgradeScheduler(stopConfig);
			}

		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
	}
	
		
	/**
	 * Wraps the mesh model in a table panel. It finds the Status and Stop columns by their
	 * localized header text, which the model must supply, because getColumnIndex throws
	 * IllegalArgumentException for an unknown name. Status gets the progress renderer and Stop
	 * gets the checkbox header and cells.
	 */
	public void loadMeshNodesPanel()
	{
		meshStatusPanel = new RenratorJTablePanel(meshUpgradeTableModel, true, false);
		meshStatusPanel.setColumnWidthAndTooltips();
		meshStatusPanel.setCellRendering(false);
		JTable table = meshStatusPanel.getTable();
		TableColumnModel model = table.getColumnModel();
		
		TableColumn statusColumn = model.getColumn(model.getColumnIndex(Utils.getBundleString("Status")));		
		statusColumn.setCellRenderer(new JProgressBarRenderer());
		
		TableColumn stopColumn = model.getColumn(model.getColumnIndex(Utils.getBundleString("Stop")));
		StopColumnHeaderRenderer stopColumnHeader = new StopColumnHeaderRenderer();
		// The header text is read by index 3, so the Stop column is expected at model index 3.
		// itemStateChanged and mouseClicked rely on that same index.
		stopColumnHeader.setText(table.getColumnName(3));
		stopColumn.setHeaderRenderer(stopColumnHeader);
		stopColumn.setCellRenderer(new CheckBoxRenderer());	
		
		JScrollPane aScrollPane = new JScrollPane();
		aScrollPane.setViewportView(meshStatusPanel);
		jTabbedPane1.addTab(Utils.getBundleString("HotPort_Nodes"), aScrollPane);
		// The mesh model is made selectable only after its renderers are in place.
		meshUpgradeTableModel.setUpgradeSelectable(true);
	}
	
	
	/**
	 * Same setup as loadMeshNodesPanel for the AP model.
	 */
	public void loadApNodesPanel()
	{
		apStatusPanel = new RenratorJTablePanel(apUpgradeTableModel, true,false);
		apStatusPanel.setColumnWidthAndTooltips();
		apStatusPanel.setCellRendering(false);
		JTable table = apStatusPanel.getTable();
		TableColumnModel model = table.getColumnModel();
		
		TableColumn statusColumn = model.getColumn(model.getColumnIndex(Utils.getBundleString("Status")));		
		statusColumn.setCellRenderer(new JProgressBarRenderer());
		
		TableColumn stopColumn = model
				.getColumn(model.getColumnIndex(Utils.getBundleString("Stop")));
		StopColumnHeaderRenderer stopColumnHeader = new StopColumnHeaderRenderer();
		stopColumnHeader.setText(table.getColumnName(3));
		stopColumn.setHeaderRenderer(stopColumnHeader);
		stopColumn.setCellRenderer(new CheckBoxRenderer());
		
		JScrollPane aScrollPane = new JScrollPane();
		aScrollPane.setViewportView(apStatusPanel);
		// applyData finds this tab again by rebuilding this exact title, so the two strings must
		// stay identical.
		jTabbedPane1.addTab(Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Nodes"),
				aScrollPane);
		apUpgradeTableModel.setUpgradeSelectable(true);
	}
	
	
		
	/**
	 * Same setup as loadMeshNodesPanel for the FMC model.
	 */
	public void loadFmcNodesPanel()
	{
		fmcStatusPanel = new RenratorJTablePanel(fmcUpgradeTableModel, true,false);
		fmcStatusPanel.setColumnWidthAndTooltips();
		fmcStatusPanel.setCellRendering(false);
		JTable table = fmcStatusPanel.getTable();
		TableColumnModel model = table.getColumnModel();
		
		TableColumn statusColumn = model.getColumn(model.getColumnIndex(Utils.getBundleString("Status")));		
		statusColumn.setCellRenderer(new JProgressBarRenderer());
		
		TableColumn stopColumn = model
				.getColumn(model.getColumnIndex(Utils.getBundleString("Stop")));
		StopColumnHeaderRenderer stopColumnHeader = new StopColumnHeaderRenderer();
		stopColumnHeader.setText(table.getColumnName(3));
		stopColumn.setHeaderRenderer(stopColumnHeader);
		stopColumn.setCellRenderer(new CheckBoxRenderer());
		
		JScrollPane aScrollPane = new JScrollPane();
		aScrollPane.setViewportView(fmcStatusPanel);
		// applyData matches this title string to find the FMC tab.
		jTabbedPane1.addTab(Utils.getBundleString("CIS") + " " + Utils.getBundleString("Nodes"), aScrollPane);
		fmcUpgradeTableModel.setUpgradeSelectable(true);
	}
	
	

	/**
	 * Stops polling, hides the panel and removes it from the shared map, so the next getInstance
	 * for this name builds a new panel.
	 */
	public void closeButtonActionPerformed(ActionEvent evt) {
		refreshFlag = false;
		if (upgRefreshTimer != null)
			upgRefreshTimer.cancel();
		setVisible(false);
		releaseInstance();
	}
	
	/**
	 * Cancels polling but leaves the panel visible and cached. A cancelled Timer cannot be
	 * restarted.
	 */
	public void stopThread()
	{
		refreshFlag = false;
		if (upgRefreshTimer != null)
			upgRefreshTimer.cancel();
	}

	/** method to refresh the upgrade status data from the server **/
	public void refreshData() {
		// Runs both the fetch and the apply on the caller's thread, unlike the timer task, which
		// splits them across two threads.
		try {
			applyData(fetchData());
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
	}

	/**
	 * Makes the remote calls of a refresh: fetches the scheduler status (null without a
	 * scheduler) and loads the mesh collection, so that applyData finds it cached.
	 */
	private UpgradeSchedulerStatusDTO fetchData() throws Exception {
		UpgradeSchedulerStatusDTO status = null;
		if (upgScheduler != null)
			status = NmsRmiUtil.getRmiRemoteObject().getCurrentUpgradeSchedulerStatus(RenratorUtil.getClientId(),upgScheduler.getName());
		RenratorNMS.getRemoteMeshCollection();
		return status;
	}

	/** Applies a status from fetchData to the label, the table models and the tabs. */
	private void applyData(UpgradeSchedulerStatusDTO status) {
		try {
			if (upgScheduler != null) {
				// The label is set from the status fetched on the previous call, because the new
				// status is stored only after this line.
				updateStatus();
				currentUpgStatus = status;
			}

			// Rows are rebuilt on each call from the scheduler's lists and the status just stored
			// in currentUpgStatus.
			UpgradeTableEntry[] meshTableEntry = (convertToMeshUpgradeTableEntry()
					.toArray(new UpgradeTableEntry[0]));
			UpgradeTableEntry[] apTableEntry = (convertToApUpgradeTableEntry()
					.toArray(new UpgradeTableEntry[0]));
			UpgradeTableEntry[] fmcTableEntry = (convertToFmcUpgradeTableEntry()
					.toArray(new UpgradeTableEntry[0]));
			
			meshUpgradeTableModel
					.updateTable(meshTableEntry);
			apUpgradeTableModel
					.updateTable(apTableEntry);
			fmcUpgradeTableModel
					.updateTable(fmcTableEntry);

			if (currentUpgStatus != null) {
				
				// currentExecStatus comes from the previous status. If a status with execution
				// status 3 arrives on tick n, the label and polling stop react on tick n+1.
				if (currentExecStatus == 3) {					
					// stopping tread
					stopThread();
				}
				
				// Each model receives every node's latest result, not only those of its own tab.
				// Matching results to rows is left to the model.
				meshUpgradeTableModel
						.updateStatus(currentUpgStatus
								.getLatestUpgradeStatus().values().toArray(
										new UpgradeResult[0]));
				
				apUpgradeTableModel
				.updateStatus(currentUpgStatus
						.getLatestUpgradeStatus().values().toArray(
								new UpgradeResult[0]));
				
				fmcUpgradeTableModel
				.updateStatus(currentUpgStatus
						.getLatestUpgradeStatus().values().toArray(
								new UpgradeResult[0]));
			}
			
			// An index stays -1 when no tab has that title.
			int apIndex = -1, fmcIndex = -1;
			for(int i = 0; i< jTabbedPane1.getTabCount(); i++)
			{
				if(jTabbedPane1.getTitleAt(i).equals(Utils.getBundleString("CIS") + " " + Utils.getBundleString("Nodes")))
					fmcIndex = i;
				if(jTabbedPane1.getTitleAt(i).equals(Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Nodes")))
					apIndex = i;
			}
			
			// Runs on the first apply only. If mesh and AP have no rows but FMC has rows, the FMC
			// tab is selected. If mesh has none but AP has rows, the AP tab is selected. Otherwise
			// the first tab (mesh) stays selected. Example: 0 mesh, 2 AP, 5 FMC rows selects AP.
			if(firstDisplay){				
				if(meshTableEntry.length == 0 && apTableEntry.length == 0 && fmcTableEntry.length > 0){
					jTabbedPane1.setSelectedIndex(fmcIndex);
				}else if(meshTableEntry.length == 0 && apTableEntry.length > 0){
					jTabbedPane1.setSelectedIndex(apIndex);
				}	
				firstDisplay = false;
			}			
			
			

		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
	}

	public void showWindow() {
		// The data is loaded before the panel becomes visible, so it never shows empty tables that
		// would fill a second later.
		refresh();
		this.setVisible(true);
	}

	/**
	 * Refreshes on the calling thread, then queues a second rebuild of the rows on the Swing event
	 * thread when a scheduler exists.
	 */
	private void refresh() {
		refreshData();
		if (upgScheduler != null)
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					refreshUI();
				}
			});

	}

	/**
	 * Rebuilds the rows of all three tables from the current status. Unlike applyData, it touches
	 * neither the label nor the results.
	 */
	private void refreshUI() {
		meshUpgradeTableModel
				.updateTable(convertToMeshUpgradeTableEntry()
						.toArray(new UpgradeTableEntry[0]));
				
		apUpgradeTableModel
		.updateTable(convertToApUpgradeTableEntry()
				.toArray(new UpgradeTableEntry[0]));
		
		fmcUpgradeTableModel
		.updateTable(convertToFmcUpgradeTableEntry()
				.toArray(new UpgradeTableEntry[0]));
	}

	
	/**
	 * Turns an execution status into the label suffix: 0 gives " is Initialized", 1 " is Running",
	 * 2 " is Stopped" and 3 " is Finished". Any other value, such as the initial -1, gives "", so
	 * the label ends at the scheduler name.
	 */
	public static String getStatus(byte s) {
		String isStr = " is ";
		String status = "";
		switch (s) {
		case 0:
			status = "Initialized";
			break;
		case 1:
			status = "Running";
			break;
		case 2:
			status = "Stopped";
			break;
		case 3:
			status = "Finished";
			break;
		default:
			break;
		}
		if(!status.trim().equals("")){
			status = isStr + status;
		}
		return status;
	}
	

	/**
	 * Keeps the last known execution status when no status has been fetched yet. Callers must
	 * ensure upgScheduler is not null.
	 */
	private void updateStatus() {
		if (currentUpgStatus != null)
			currentExecStatus = currentUpgStatus.getExecutionStatus();
		statusLabel.setText("Status of Scheduler " + upgScheduler.getName()+ getStatus((byte)currentExecStatus));
	}

	/**
	 * Builds one row per mesh request. The row takes its result from the latest status map by node
	 * unique id; null means the renderer shows "not started". It also takes the uncommitted image
	 * version from the cached mesh collection, which is "" when the mesh or the node is not found.
	 */
	private ArrayList<UpgradeTableEntry> convertToMeshUpgradeTableEntry() {
		ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
		// This lookup runs even when there is no scheduler, so the cached collection is read on
		// every rebuild.
		RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
		if (upgScheduler == null)
			return nodeList;
		
		for (UpgradeRequest request : upgScheduler.getMeshNodeList()) {
			UpgradeResult result = null;
			if (currentUpgStatus != null)
				result = currentUpgStatus.getLatestUpgradeStatus().get(
						request.getNodeUniqueId());
			
			// The collection is keyed by the mesh id as a string.
			RenratorMesh ftMesh = meshCollection.get(""+request.getMeshId());
			NmsNode node;
			String uncommittedVersion = "";
			
			// get the uncommitted version from mesh
			if (ftMesh != null){
				NmsNodeCollection nodeCollection = ftMesh.getNmsNodeCollection();				
				node = nodeCollection.getNmsNode(request.getNodeUniqueId());
				if(node != null){
					uncommittedVersion = node.getNodeSysConfig().getNmc()
					.getUncommitedVer();
				}
			}
			
			UpgradeTableEntry entry 
			= new UpgradeTableEntry(request.getNodeUniqueId(), request.getNodeName(), request.getCurrentVersion());			
			entry.setResult(result);
			// New rows start with the Stop mark cleared.
			entry.setUpgradeFlag(false);
			entry.setUncommittedVersion(uncommittedVersion);
			nodeList.add(entry);
		}
		return nodeList;
	}
	
	
	/**
	 * Same as the mesh conversion for AP requests, but without the uncommitted-version lookup.
	 */
	private ArrayList<UpgradeTableEntry> convertToApUpgradeTableEntry() {
		ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
		if (upgScheduler == null)
			return nodeList;
		
		for (UpgradeRequest request : upgScheduler.getApNodeList()) {
			UpgradeResult result = null;
			if (currentUpgStatus != null)
				result = currentUpgStatus.getLatestUpgradeStatus().get(
						request.getNodeUniqueId());
			
			UpgradeTableEntry entry = new UpgradeTableEntry(request.getNodeUniqueId(), request.getNodeName(), request.getCurrentVersion());
			
			entry.setUpgradeFlag(false);
			entry.setResult(result);
			nodeList.add(entry);
		}
		return nodeList;
	}
	
	
	/**
	 * Same as the AP conversion, over the FMC request list.
	 */
	private ArrayList<UpgradeTableEntry> convertToFmcUpgradeTableEntry() {
		ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
		if (upgScheduler == null)
			return nodeList;
		
	
		for (UpgradeRequest request : upgScheduler.getFmcNodeList()) {
			
			UpgradeResult result = null;
			if (currentUpgStatus != null)
				result = currentUpgStatus.getLatestUpgradeStatus().get(
						request.getNodeUniqueId());
			
			UpgradeTableEntry entry = new UpgradeTableEntry(request.getNodeUniqueId(), request.getNodeName(), request.getCurrentVersion());
			
			entry.setUpgradeFlag(false);
			entry.setResult(result);
			nodeList.add(entry);
		}
		return nodeList;
	}
	

	/**
	 * Turns the rows with the upgrade flag set into requests carrying node type and unique id. On
	 * any exception, such as a null array, the error is logged and the requests collected so far
	 * are returned, which may be an empty list.
	 */
	public ArrayList<UpgradeRequest> getUpgradeRequestArray(UpgradeTableEntry[] tableEntries) {

		ArrayList<UpgradeRequest> upgradeRequests = new ArrayList<UpgradeRequest>();
		try {
			for (int i = 0; i < tableEntries.length; i++) {
				boolean isUpgrade = tableEntries[i].getUpgradeFlag();
				if (isUpgrade)// addded the row to be upgraded
				{
					UpgradeRequest upgradeRequest = new UpgradeRequest(
							tableEntries[i].getNodeType(),
							tableEntries[i].getNodeUniqueId()
							);
					upgradeRequests.add(upgradeRequest);
				}
			}
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
		return upgradeRequests;
	}

	/**
	 * The task first runs after 1 s and then every 1 s on the Timer thread. It makes the remote
	 * calls there (fetchData), then runs applyData on the Swing event thread and waits for it to
	 * finish.
	 */
	private void startTimer() {
		// refreshFlag becomes true after the first run, so a second startTimer call does not start
		// a second timer while the first is polling.
		if (!refreshFlag) {
			upgRefreshTimer = new Timer();
			upgRefreshTimer.schedule(new TimerTask() {
				public void run() {
					try {
						final UpgradeSchedulerStatusDTO status = fetchData();
						// The Timer thread blocks here, so the next fetch starts only after the
						// event thread has applied this status.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								applyData(status);
							}
						});
					} catch (Exception e) {
						NmsClientLogManager.getLogger().severe(e);
					}
					// Set even after a failed tick. stopThread and closeButtonActionPerformed set
					// it back to false.
					refreshFlag = true;
				}
			}, 1000, 1000);
		}
	}

	private JPanel designPanel;
	private JPanel jPanel1;
	private JTabbedPane jTabbedPane1;
	private JLabel statusLabel;
	private JButton stopButton;

	/**
	 * Null when the panel has no scheduler.
	 */
	private Timer upgRefreshTimer;
	private boolean refreshFlag;
	private FtNmsUpgradeNodesTableModel meshUpgradeTableModel;
	private FtNmsUpgradeNodesTableModel apUpgradeTableModel;
	private FtNmsUpgradeNodesTableModel fmcUpgradeTableModel;
	private RenratorJTablePanel meshStatusPanel;
	private RenratorJTablePanel apStatusPanel;
	private RenratorJTablePanel fmcStatusPanel;

	private ArrayList upgradeNodeAry = new ArrayList();
	/**
	 * The status last fetched. It is read by the row builders and the Status column.
	 */
	private UpgradeSchedulerStatusDTO currentUpgStatus;
	private UpgradeRealtimeResultsCache cachedUpgStatus;
	private FtNmsUpgradeScheduler upgScheduler;
	/**
	 * Stays -1 until a status has been applied. A value of 1 enables the Stop controls, and 3 ends
	 * polling.
	 */
	private short currentExecStatus = -1;
	/**
	 * Makes the automatic tab choice in applyData happen only once.
	 */
	private boolean firstDisplay = true;
	
	/**
	 * Status column renderer. One bar and one text field are reused for every cell, so each call
	 * sets every property it shows.
	 */
	private class JProgressBarRenderer implements TableCellRenderer {

		JProgressBar progressBar = new JProgressBar();
		JTextField txtFld;

		public JProgressBarRenderer() {
			progressBar.setIndeterminate(false);
			progressBar.setStringPainted(true);
			progressBar.setMaximum(100);
			txtFld = new JTextField();
			txtFld.setEditable(false);
			if (RenratorUtil.isEnglish()) {
				progressBar.setFont(RenratorUtil.getEnglishFont("Helvetica", java.awt.Font.BOLD, 11));
				txtFld.setFont(RenratorUtil.getEnglishFont("Helvetica", java.awt.Font.BOLD, 11));
			} else {
				progressBar.setFont(RenratorUtil.getFont(java.awt.Font.BOLD, 11));
				txtFld.setFont(RenratorUtil.getFont(java.awt.Font.BOLD, 11));
			}
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Order of cases: no result shows blue "not started" text, error code 34 shows its
			// message in blue, and any other non-zero code shows its message in red. Only results
			// without an error get the bar. At 100 the bar is green; below 100 it is blue and
			// shows the percentage. For example, progress 40 shows "40%" with the in-progress
			// tooltip, and progress 0 shows "0%" with the not-yet-started tooltip.
			UpgradeResult result = (UpgradeResult) value;
			if (result == null) {
				txtFld.setForeground(Color.BLUE);
				txtFld.setText(Utils.getBundleString("Upgrade_not_started"));
				txtFld.setToolTipText(Utils.getBundleString("Upgrade_not_started"));
				return txtFld;
			} 
			if(result.getErrorCode() == 34){
				txtFld.setForeground(Color.BLUE);
				txtFld.setText(result.getErrorMsg());
				txtFld.setToolTipText(result.getErrorMsg());
				return txtFld;
			} else if (result.getErrorCode() != 0) {
				txtFld.setForeground(Color.RED);
				txtFld.setText(result.getErrorMsg());
				txtFld.setToolTipText(result.getErrorMsg());
				return txtFld;
			}
			if (result.getProgress() == 100) {
				progressBar.setForeground(Color.GREEN);
				// At 100 percent, activation text is shown only when activation was requested and
				// has happened. Otherwise the text reads upgrade done.
				if(result.getActivationFlag() && result.isActivated()){
					progressBar.setString(Utils.getBundleString("Image_Activation_Complete.")); // already activated the image
					progressBar.setToolTipText(Utils.getBundleString("Image_Activation_Complete."));
				}
				else{
					progressBar.setString(Utils.getBundleString("Upgrade_Done") + ".");
					progressBar.setToolTipText(Utils.getBundleString("Image_upgrade_successful"));
				}
			} else {
				progressBar.setForeground(Color.BLUE);
				progressBar.setString(result.getProgress() + "%");
				String msg = result.getProgress() != 0 ? Utils.getBundleString("Image_upgrade_in_progress") : Utils.getBundleString("Image_not_yet_started");
				progressBar.setToolTipText(msg);
			}
			progressBar.setValue(result.getProgress());
			
			return progressBar;

		}

	}

	/**
	 * Stop column cell renderer. It reads the row's entry straight from the model's data array at
	 * the row index it is given, instead of using the cell value.
	 */
	class CheckBoxRenderer extends JCheckBox implements
			TableCellRenderer {

		public Component getTableCellRendererComponent(JTable t, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			setBorder(null);
			setHorizontalAlignment(SwingConstants.CENTER);

			FtNmsUpgradeNodesTableModel tableModel = (FtNmsUpgradeNodesTableModel) t
					.getModel();
			UpgradeTableEntry entry = tableModel.getDataModel()[row];

			UpgradeResult result = entry.getResult();
			setSelected(entry.getUpgradeFlag());
			
			// Disabled by default, so the box stays greyed for rows without a result or when the
			// scheduler is not running.
			setEnabled(false);
			// only rows with a result that are not yet marked can be stopped while running
			if(result != null && currentExecStatus == 1 )
				if(!entry.getUpgradeFlag()) 
					setEnabled(true);
			return this;
		}
	}

	/**
	 * Checkbox drawn in the Stop column header. The first render hooks it to the header's mouse
	 * events and to its own item events. A single header click on the Stop column while the
	 * scheduler is running toggles it, and the new state is written into the Stop column of every
	 * row.
	 */
	public class StopColumnHeaderRenderer extends JCheckBox implements
			TableCellRenderer, MouseListener, ItemListener {
		JTable table;

		TableColumn stopColumn;

		/**
		 * A click counts only after a press has been seen by this listener.
		 */
		private boolean mousePressed = false;

		public StopColumnHeaderRenderer() {
			setSelected(false);

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Stored for itemStateChanged, so the header must have been rendered before the box is
			// toggled.
			this.table = table;
			if (table != null) {
				JTableHeader header = table.getTableHeader();
				table.setAutoCreateRowSorter(false);
				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					// Rendering happens on every repaint. These checks keep the listeners from
					// being added again each time.
					if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
						header.addMouseListener(this);
					}

				}
				if (!Arrays.asList(getItemListeners()).contains(this)) {
					addItemListener(this);
				}
			}
			return this;
		}

		public void itemStateChanged(ItemEvent e) {

			if (e.getSource() instanceof AbstractButton == false)
				return;
			boolean state = e.getStateChange() == ItemEvent.SELECTED;
			TableModel tableModel = table.getModel();
			// Writes the new state into model column 3 of every row. Whether each row accepts the
			// value is up to the model.
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				table.getModel().setValueAt(state, i, 3);
			}

		}

		public void mouseClicked(MouseEvent e) {
			if (mousePressed) {
				mousePressed = false;

				JTableHeader header = ((JTableHeader) e.getSource());
				JTable tableView = header.getTable();
				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();

				// Compares the view column with 3, so a reordered header would change which column
				// reacts. Clicks are ignored unless the status is 1.
				if (viewColumn == 3  
						&& e.getClickCount() == 1 && column != -1 && currentExecStatus == 1) {
					doClick();

				}

			}
			 ((JTableHeader) e.getSource()).repaint();
		}

		public void mouseEntered(MouseEvent e) {

		}

		public void mouseExited(MouseEvent e) {

		}

		public void mouseReleased(MouseEvent e) {

		}

		public void mousePressed(MouseEvent e) {
			mousePressed = true;

		}
	}

}
