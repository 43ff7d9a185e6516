/*
 * Shows a node access list as three tabbed tables (managed, unmanaged and blocked) and, when the
 * dialog's OK action runs, sends status changes to the server. The shared aclMap passed in is
 * split into four category maps. Each table row holds a clone of its node, so combo-box edits
 * change only the clone. doOk compares each clone's status with the original in its category map,
 * adds every removed-category entry, sends the result over RMI and only then copies the new
 * statuses back into aclMap. The remove button instead writes status 3 straight into aclMap
 * entries and rebuilds all maps and tables.
 */
package com.renrator.nms.client.nt;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mrm.gui.MrmNetworkMgrAccessTableModel;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class NtMgrAclConfigPanel extends javax.swing.JPanel implements OkCancelInterface {
    /**
     * The caller's map, keyed by serial number; deleteBtnActionPerformed and doOk change statuses
     * on these NodeDetails objects directly.
     */
    private HashMap<String, NodeDetails> aclMap;
	private static String HELP_TOPIC_ID = "ap_network_monitor_ACL";
    private javax.swing.JScrollPane blockedScrollPane;
    private javax.swing.JButton deleteBtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane mainTabbedPane;
    private javax.swing.JScrollPane managedScrollPane;
    private javax.swing.JScrollPane unManagedScrollPane;
    
    private RenratorJTablePanel manageTablePanel;
    private NtMgrAclTableModel managedAccessTableModel;
    
    private RenratorJTablePanel unmanageTablePanel;
    private NtMgrAclTableModel unmanagedAccessTableModel;
    
    private RenratorJTablePanel blockedTablePanel;
    private NtMgrAclTableModel blockedAccessTableModel;
    
    /**
     * Category views rebuilt by getNetworkAclDetails. They hold the same NodeDetails references as
     * aclMap, not clones, and doOk uses them as the baseline for detecting table edits.
     */
    private HashMap<String, NodeDetails> managedAclMap;
    private HashMap<String, NodeDetails> unManagedAclMap;
    private HashMap<String, NodeDetails> blockedAclMap;
    /**
     * Entries here get no table, and doOk sends all of them on every OK.
     */
    private HashMap<String, NodeDetails> removedAclMap;
    
    public NtMgrAclConfigPanel(HashMap<String, NodeDetails>aclMap) {
    	this.aclMap = aclMap;
    	// The map is split first because the three get...AclArray calls below read the category
    	// maps.
    	getNetworkAclDetails(aclMap);
    	
    	/**
    	 * Managed node access details
    	 */
    	managedAccessTableModel = new NtMgrAclTableModel(getManagedAclArray());        
        manageTablePanel = new RenratorJTablePanel(managedAccessTableModel, false);
    	// The column is looked up by its header text. NtMgrAclTableModel builds that header from
    	// the same "Status" bundle key, so the two must stay in step or getColumn fails.
    	TableColumn tblColumn1 = manageTablePanel.getTable().getColumn(NmsclGuiUtils.getBundleString("Status"));
    	// Each tab gets its own editor, bound to its own panel and model, because the editor reads
    	// that panel's selected row and sorter.
    	tblColumn1.setCellEditor(new ComboBoxCellEditor(manageTablePanel, managedAccessTableModel));
    	tblColumn1.setCellRenderer(new ComboBoxRenderer());
    	manageTablePanel.getTable().setRowHeight(24);
        
    	/**
    	 * Unmanaged node access details
    	 */
    	unmanagedAccessTableModel = new NtMgrAclTableModel(getUnManagedAclArray());    	    
    	unmanageTablePanel = new RenratorJTablePanel(unmanagedAccessTableModel, false);
    	TableColumn tblColumn2 = unmanageTablePanel.getTable().getColumn(NmsclGuiUtils.getBundleString("Status"));
    	tblColumn2.setCellEditor(new ComboBoxCellEditor(unmanageTablePanel, unmanagedAccessTableModel));
    	tblColumn2.setCellRenderer(new ComboBoxRenderer());
    	unmanageTablePanel.getTable().setRowHeight(24);
    	
    	/**
    	 * Blocked node access details
    	 */
    	blockedAccessTableModel = new NtMgrAclTableModel(getBlockedAclArray());    	    
    	blockedTablePanel = new RenratorJTablePanel(blockedAccessTableModel, false);
    	TableColumn tblColumn3 = blockedTablePanel.getTable().getColumn(NmsclGuiUtils.getBundleString("Status"));
    	tblColumn3.setCellEditor(new ComboBoxCellEditor(blockedTablePanel, blockedAccessTableModel));
    	tblColumn3.setCellRenderer(new ComboBoxRenderer());
    	blockedTablePanel.getTable().setRowHeight(24);
    	
    	// initData needs the three models built above, and initComponents needs the three table
    	// panels. initData also splits aclMap a second time and replaces the rows just loaded with
    	// fresh clones.
    	initData();
        initComponents();
        
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }
	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}
    /**
     * Places the tabbed tables in the centre and the remove button in a right-aligned strip at the
     * bottom; the tabs are added in the order managed, unmanaged, blocked.
     */
    private void initComponents() {
    	mainTabbedPane = new javax.swing.JTabbedPane();
    	managedScrollPane = new javax.swing.JScrollPane();
    	managedScrollPane.setViewportView(manageTablePanel);    
    	unManagedScrollPane = new javax.swing.JScrollPane();
    	unManagedScrollPane.setViewportView(unmanageTablePanel); 
    	blockedScrollPane = new javax.swing.JScrollPane();
    	blockedScrollPane.setViewportView(blockedTablePanel); 

    	
        jPanel1 = new javax.swing.JPanel();
        deleteBtn = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(600, 495));
        setPreferredSize(new java.awt.Dimension(600, 495));
        setLayout(new java.awt.BorderLayout());

        mainTabbedPane.setTabPlacement(javax.swing.JTabbedPane.LEFT);
        mainTabbedPane.setMinimumSize(new java.awt.Dimension(865, 600));
        mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mainTabbedPaneStateChanged(evt);
            }
        });

        mainTabbedPane.addTab(Utils.getBundleString("Managed_List"), managedScrollPane);
        mainTabbedPane.addTab(Utils.getBundleString("Unmanaged_List"), unManagedScrollPane);
        mainTabbedPane.addTab(Utils.getBundleString("Blocked_List"), blockedScrollPane);

        add(mainTabbedPane, java.awt.BorderLayout.CENTER);

        jPanel1.setMinimumSize(new java.awt.Dimension(530, 36));
        jPanel1.setPreferredSize(new java.awt.Dimension(530, 36));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        deleteBtn.setText(Utils.getBundleString("Remove_Entries"));
        deleteBtn.setToolTipText(Utils.getBundleString("Remove_Entry_Tool_Tip"));
        deleteBtn.setMaximumSize(new java.awt.Dimension(140, 26));
        deleteBtn.setMinimumSize(new java.awt.Dimension(140, 26));
        deleteBtn.setPreferredSize(new java.awt.Dimension(140, 26));
        deleteBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteBtnActionPerformed(evt);
            }
        });
        jPanel1.add(deleteBtn);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

    }

    private void mainTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {
    	mainTabbedPane.getSelectedComponent();
    }

    /**
     * Gathers the serials ticked in the Remove column of all three tables and writes status 3 into
     * the matching aclMap entries, skipping serials no longer in aclMap. This changes the shared
     * objects rather than the table clones and sends nothing to the server. initData then rebuilds
     * the maps and tables from aclMap, so status edits made in the tables but not yet applied with
     * OK are replaced by fresh clones.
     */
    private void deleteBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	ArrayList<String> completeRemoveList = new ArrayList<String>();
    	completeRemoveList.addAll(managedAccessTableModel.getRemoveList());
    	completeRemoveList.addAll(unmanagedAccessTableModel.getRemoveList());
    	completeRemoveList.addAll(blockedAccessTableModel.getRemoveList());
    	for(String serialNo:completeRemoveList) {
    		if (aclMap.containsKey(serialNo)) {
        		NodeDetails nodeAclInfo = aclMap.get(serialNo);
        		// mark the entry as removed
        		nodeAclInfo.setAclStatus(3);
        	}
    	}
    	
    	initData();
    }
 
	/**
	 * Rebuilds the four category maps from scratch. The checks run in the order managed, blocked,
	 * unmanaged, removed, so a node matching more than one predicate lands only in the first
	 * matching map. A node matching none is in no map, so it gets no table row and doOk never
	 * sends it.
	 */
	private void getNetworkAclDetails(HashMap<String, NodeDetails>aclMap) {
		final String fn = "MrmNetworkMgrAccessPanel::getNetworkAclDetails:  ";
		Debug.D2_CERT(fn);
		
		managedAclMap = new HashMap<String, NodeDetails>();
		unManagedAclMap = new HashMap<String, NodeDetails>();
		blockedAclMap = new HashMap<String, NodeDetails>();
		removedAclMap = new HashMap<String, NodeDetails>();
		
		Iterator<String> itr = aclMap.keySet().iterator();
        while(itr.hasNext()) {
        	String serial = itr.next();
        	NodeDetails aclInfo = aclMap.get(serial);
        	if (aclInfo.isManagedNode()) {
        		managedAclMap.put(serial, aclInfo);
        	} else if (aclInfo.isBlockedNode()) {
        		blockedAclMap.put(serial, aclInfo);
        	} else if (aclInfo.isUnManagedNode()) {
        		unManagedAclMap.put(serial, aclInfo);
        	} else if (aclInfo.isRemovedNode()) {
        		removedAclMap.put(serial, aclInfo);
        	}
        }
	} 
	
	/**
	 * Builds one row per managed node, in HashMap iteration order. A throwaway NtMgrAclTableModel
	 * is created only because MrmNtwAclParams is an inner class and needs an enclosing instance.
	 * The row wraps a clone, so combo edits leave aclMap alone until doOk.
	 */
	private ArrayList<NtMgrAclTableModel.MrmNtwAclParams> getManagedAclArray() {
		ArrayList<NtMgrAclTableModel.MrmNtwAclParams> aclList = new ArrayList<NtMgrAclTableModel.MrmNtwAclParams>();
		Iterator<String> iter = managedAclMap.keySet().iterator();
		while(iter.hasNext()) {
			String serialNumber = iter.next();
			NodeDetails aclInfo = managedAclMap.get(serialNumber);
			NtMgrAclTableModel.MrmNtwAclParams nodeEntry = (new NtMgrAclTableModel()).new MrmNtwAclParams(serialNumber, aclInfo.getClone());
			aclList.add(nodeEntry);
		}
		return aclList;
	}

	/**
	 * Same as getManagedAclArray, for the unmanaged map.
	 */
	private ArrayList<NtMgrAclTableModel.MrmNtwAclParams> getUnManagedAclArray() {
		ArrayList<NtMgrAclTableModel.MrmNtwAclParams> aclList = new ArrayList<NtMgrAclTableModel.MrmNtwAclParams>();
		Iterator<String> iter = unManagedAclMap.keySet().iterator();
		while(iter.hasNext()) {
			String serialNumber = iter.next();
			NodeDetails aclInfo = unManagedAclMap.get(serialNumber);
			NtMgrAclTableModel.MrmNtwAclParams nodeEntry = (new NtMgrAclTableModel()).new MrmNtwAclParams(serialNumber, aclInfo.getClone());
			aclList.add(nodeEntry);
		}
		return aclList;
	}
	
	/**
	 * Same as getManagedAclArray, for the blocked map.
	 */
	private ArrayList<NtMgrAclTableModel.MrmNtwAclParams> getBlockedAclArray() {
		ArrayList<NtMgrAclTableModel.MrmNtwAclParams> aclList = new ArrayList<NtMgrAclTableModel.MrmNtwAclParams>();
		Iterator<String> iter = blockedAclMap.keySet().iterator();
		while(iter.hasNext()) {
			String serialNumber = iter.next();
			NodeDetails aclInfo = blockedAclMap.get(serialNumber);
			NtMgrAclTableModel.MrmNtwAclParams nodeEntry = (new NtMgrAclTableModel()).new MrmNtwAclParams(serialNumber, aclInfo.getClone());
			aclList.add(nodeEntry);
		}
		return aclList;
	}
	
	/**
	 * Re-derives the category maps, then swaps new row lists into the existing models, so the
	 * table panels and cell editors set up in the constructor keep working.
	 */
	private void initData() {
		getNetworkAclDetails(aclMap);
		
		managedAccessTableModel.updateTable(getManagedAclArray());
		unmanagedAccessTableModel.updateTable(getUnManagedAclArray());
		blockedAccessTableModel.updateTable(getBlockedAclArray());
	}
	
	/**
	 * Collects, keyed by serial, each row whose clone status differs from the original in its
	 * category map, plus every removed-category entry. When the list is empty nothing is sent, but
	 * the lock is still released and true is returned. After the RMI call succeeds, the new
	 * statuses are copied into aclMap, so a later split sorts each changed node into its new
	 * category.
	 */
	@Override
	public boolean doOk(Object o) {
		HashMap<String, NodeDetails> changeList = new HashMap<String, NodeDetails>();
		Iterator<String> iter = managedAclMap.keySet().iterator();
		while (iter.hasNext()) {
			String serial = iter.next();
			NodeDetails aclInfo = managedAclMap.get(serial);
			// The model's rows were built from this same category map in initData, so each serial
			// here has a matching row.
			NtMgrAclTableModel.MrmNtwAclParams param = managedAccessTableModel.getAclParam(serial);
			NodeDetails tableAclInfo = param.getAclInfo();
			if (tableAclInfo.getAclStatus() != aclInfo.getAclStatus()) {
				// The table clone carries the new status. The shared aclMap entry is updated
				// only after the remote call succeeds.
				changeList.put(serial, tableAclInfo);
			}
		}
		
		iter = unManagedAclMap.keySet().iterator();
		while (iter.hasNext()) {
			String serial = iter.next();
			NodeDetails aclInfo = unManagedAclMap.get(serial);
			NtMgrAclTableModel.MrmNtwAclParams param = unmanagedAccessTableModel.getAclParam(serial);
			NodeDetails tableAclInfo = param.getAclInfo();
			if (tableAclInfo.getAclStatus() != aclInfo.getAclStatus()) {
				changeList.put(serial, tableAclInfo);
			}			
		}
		
		iter = blockedAclMap.keySet().iterator();
		while (iter.hasNext()) {
			String serial = iter.next();
			NodeDetails aclInfo = blockedAclMap.get(serial);
			NtMgrAclTableModel.MrmNtwAclParams param = blockedAccessTableModel.getAclParam(serial);
			NodeDetails tableAclInfo = param.getAclInfo();
			if (tableAclInfo.getAclStatus() != aclInfo.getAclStatus()) {
				changeList.put(serial, tableAclInfo);
			}			
		}
		
		// Removed entries are sent unconditionally, as the shared objects themselves rather than
		// clones.
		iter = removedAclMap.keySet().iterator();
		while (iter.hasNext()) {
			String serial = iter.next();
			NodeDetails aclInfo = removedAclMap.get(serial);
			changeList.put(serial, aclInfo);
		}
		try {
			if (changeList.size() > 0) {
				NmsRmiUtil.getRmiRemoteObject().setModifiedNodeAclList(changeList);
				for (String changedSerial : changeList.keySet()) {
					aclMap.get(changedSerial).setAclStatus(changeList.get(changedSerial).getAclStatus());
				}
			}
		} catch (Exception e) {
			// A failed update is logged and the panel stays open.
			NmsClientLogManager.getLogger().severe(e);
			return false;
		}
		// Reached on success and also when there was nothing to send.
		doClose();
		return true;
	}
	/**
	 * Releases the server-side read/write lock held under mesh id -2 for this client, then resets
	 * the main frame's cursor to the default. A RemoteException is logged and does not stop the
	 * cursor reset. Both OK and Cancel end here.
	 */
	public void doClose() {
        try {
        	NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(-2, RenratorUtil.getClientId());
        } catch(RemoteException re) {
            Debug.error(re);
            Debug.error(re.detail);
        }
    	Frame topFrame = NmsView.getInstance();
    	if(topFrame != null)
    	{
	        topFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));			    		
    	}

	}
	
	@Override
	public void doCancel(Object o) {
        doClose();
	}
	
	@Override
	public Object getConfig() {
		return null;
	}

	@Override
	public int getConfigMeshId() {
		return 0;
	}

	@Override
	public int getDelayTime() {
		return 0;
	}


	/**
	 * Draws each Status cell as a combo box; one instance is reused for every cell of the column.
	 * The value is the display string from model column 2. A status outside the three options
	 * shows as an empty string, which is not in the list, so the uneditable box keeps whatever
	 * selection the previously drawn cell left.
	 */
	class ComboBoxRenderer extends JComboBox implements TableCellRenderer {
		JTable table;
		Object[] options = { "BLOCKED", "MANAGED", "UNMANAGED" };
		public ComboBoxRenderer() {
			super();
			setModel(new DefaultComboBoxModel<>(options));
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			this.table = table;
			setSelectedItem(value);
			return this;
		}
	}

	/**
	 * The user's choice is written straight into the row's NodeDetails clone from actionPerformed,
	 * not through the model's setValueAt.
	 */
	class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
	{
		Object[] options = { "BLOCKED", "MANAGED", "UNMANAGED" };
		JComboBox comboBox;
		RenratorJTablePanel ftJTablePanel;
		NtMgrAclTableModel tableModel;
		/**
		 * True while getTableCellEditorComponent preloads the current value, so the ActionEvent
		 * fired by setSelectedItem is not taken as a user choice.
		 */
		boolean settingUp = false;


		public ComboBoxCellEditor(RenratorJTablePanel tablePanel, NtMgrAclTableModel tableModel) {
			super();
			this.ftJTablePanel = tablePanel;
			this.tableModel = tableModel;
			comboBox = new JComboBox(options);
			comboBox.addActionListener(this);
		}
		public void actionPerformed(ActionEvent e)
		{
			// Events fired while the editor is being set up are ignored.
			if (settingUp)
			{
				return;
			}
			// Uses the table's selected row mapped through the sorter from view index to model
			// index, since rows may be shown sorted; model column 1 holds the serial number.
			int selected = ftJTablePanel.getTable().getSelectedRow();
			if(selected >= 0)
			{
				selected = ftJTablePanel.getSorter().modelIndex(selected);
				String serialNumber = tableModel.getValueAt(selected, 1).toString();
				NtMgrAclTableModel.MrmNtwAclParams param = tableModel.getAclParam(serialNumber);
				NodeDetails tableAclInfo = param.getAclInfo();
				String existingStatus = MrmNetworkMgrAccessTableModel.getDisplayFromAclStatus(tableAclInfo.getAclStatus());
				String value = comboBox.getSelectedItem().toString();
				int newAclStatus = MrmNetworkMgrAccessTableModel.getAclStatusFromDisplay(value.toString());
				// The clone changes only when the chosen text differs from the current status's
				// display text; editing stops either way.
				if (!value.equals(existingStatus)) {
					tableAclInfo.setAclStatus(newAclStatus);
					tableModel.fireTableDataChanged();
				}
					
				fireEditingStopped();
			}
		}
		/**
		 * Returns the combo box itself. The JTable passes it to setValueAt for column 2, which the
		 * model ignores apart from firing a cell update.
		 */
		public Object getCellEditorValue() {
			return comboBox;
		}

		/**
		 * The value is normally the cell's display String, so the model swap below applies only if
		 * a JComboBox arrives as the value.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			if (value instanceof JComboBox) 
			{
				  JComboBox box = (JComboBox) value;
			      comboBox.setModel(box.getModel());
			} 
			settingUp = true;
			try
			{
				comboBox.setSelectedItem(value);
			}
			finally
			{
				settingUp = false;
			}
			return comboBox;
		}
	}
}
