/*
 * Builds a dialog panel for forming a new controller group. It lists every non-standby controller
 * whose group name is "NOGROUP", lets the user move one controller at a time between an available
 * table and a selected table, and on OK turns the selection and a typed group name into a
 * ControllerExecuteConfigUtil. Two maps keyed by the controller's unique id as a string hold the
 * state. Each move takes an entry out of one map, puts it in the other, and reloads both table
 * models from the map values. The constructor must build the components before loading data,
 * because the tables it refreshes are created there.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.client.model.ControllerGroupTableModel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

public class NewCtrlGroupPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements
		ControllerTlvConstants {
	
	/**
	 * Runs the panel on its own, wrapped in a modal ConfigDialog that is created on the Swing
	 * event thread with a throwaway parent frame.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new ConfigDialog(new JFrame(), true,
						"New AP Group", new NewCtrlGroupPanel(), null).setVisible(true);
			}
		});
	}	
/*-----------------------------------------------------------------------------
 * Constructor
 *-----------------------------------------------------------------------------*/
	public NewCtrlGroupPanel() {
		// initComponents must come first: it creates availablePanel and newPanel, which are cast
		// to RenratorJTablePanel on the next lines, and initData later refreshes the models those
		// tables show.
		initComponents();
		availableCtrlTablePanel = (RenratorJTablePanel) availablePanel;
		availableCtrlTablePanel.setColumnWidthAndTooltips();
		// Single-interval selection still lets several rows be marked, but the add and remove
		// handlers read only getSelectedRow, the lowest selected view row, so each click moves one
		// controller.
		availableCtrlTablePanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		selectedCtrlTablePanel = (RenratorJTablePanel) newPanel;
		selectedCtrlTablePanel.setColumnWidthAndTooltips();
		selectedCtrlTablePanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// Data loads only after both tables are configured; validation then limits the group name
		// field.
		initData();
		addValidation();
	}
/*-----------------------------------------------------------------------------
 * Init Components
*-----------------------------------------------------------------------------*/
	private void initComponents() {

		listPanel = new JPanel();
		availableCtrlLabel = new JLabel();
		availablePanel = new RenratorJTablePanel(availableCtrlTableModel);
		namePanel = new JPanel();
		ctrlNameLabel = new JLabel();
		grpNameTextField = new JTextField();
		btnPanel = new JPanel();
		addBtn = new JButton();
		removeBtn = new JButton();
		selectedPanel = new JPanel();
		selectedLabel = new JLabel();
		newPanel = new RenratorJTablePanel(selectedCtrlTableModel);

		setLayout(new BorderLayout(10, 10));
		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		setPreferredSize(new Dimension(735, 359));

		listPanel.setLayout(new BorderLayout());
		listPanel.setPreferredSize(new Dimension(258, 300));

		availableCtrlLabel.setText(ControllerGuiUtils.getBundleString("Controllers_Available_:"));
		listPanel.add(availableCtrlLabel, BorderLayout.NORTH);
		listPanel.add(availablePanel, BorderLayout.CENTER);

		// The available list sits west, the name field north, the buttons in the centre and the
		// selected list east of the BorderLayout.
		add(listPanel, BorderLayout.WEST);

		namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		ctrlNameLabel.setText(ControllerGuiUtils.getBundleString("Controller_Group_Name_:"));
		namePanel.add(ctrlNameLabel);

		grpNameTextField.setColumns(20);
		namePanel.add(grpNameTextField);

		add(namePanel, BorderLayout.NORTH);

		btnPanel.setLayout(new GridBagLayout());
		btnPanel.setMaximumSize(new Dimension(99, 46));

		addBtn.setText(ApGuiUtils.getBundleString("Add_==>"));
		addBtn.setMaximumSize(new Dimension(99, 23));
		addBtn.setMinimumSize(new Dimension(99, 23));
		addBtn.setPreferredSize(new Dimension(99, 23));
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		// Add takes the first grid cell and remove is placed at row 1 below it; both fill
		// horizontally, so they share the column's width.
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		btnPanel.add(addBtn, gridBagConstraints);

		removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				removeBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		btnPanel.add(removeBtn, gridBagConstraints);

		add(btnPanel, BorderLayout.CENTER);

		selectedPanel.setLayout(new BorderLayout());
		selectedPanel.setPreferredSize(new Dimension(258, 300));

		selectedLabel.setText(ControllerGuiUtils.getBundleString("Selected_Controllers_:"));
		selectedPanel.add(selectedLabel, BorderLayout.NORTH);
		selectedPanel.add(newPanel, BorderLayout.CENTER);

		add(selectedPanel, BorderLayout.EAST);
	}

	/**
	 * Moves the selected row's controller back to the available map; when no row is selected it
	 * only shows an information dialog.
	 */
	private void removeBtnActionPerformed(ActionEvent evt) 
	{
		int selected = selectedCtrlTablePanel.getTable().getSelectedRow();
		if (selected < 0) {
			JOptionPane.showMessageDialog(this,
					ControllerGuiUtils.getBundleString("No_Controller_Selected"),
					ControllerGuiUtils.getBundleString("Selection_Error"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The table may be sorted, so the view row is mapped to its model row before column 3,
		// which holds the unique id used as the map key, is read. Example: if sorting puts model
		// row 4 at view row 0, picking the top row reads model row 4.
		selected = selectedCtrlTablePanel.getSorter().modelIndex(selected);
		String cUniqIdStr = selectedCtrlTableModel.getValueAt(selected, 3).toString();
		
		// Blank ids move nothing. The node is put into the other map before it is removed from
		// this one, and then both tables are rebuilt from the maps.
		if(cUniqIdStr != null && !cUniqIdStr.trim().equals("")) 
		{			
			ControllerNode ctrlNode = selectedCtrlList.get(cUniqIdStr);
			availableCtrlList.put(cUniqIdStr, ctrlNode);
			selectedCtrlList.remove(cUniqIdStr);
			updateAvailableGroupTable();
			updateSelectedGroupTable();
		}
	}

	/**
	 * Mirror of the remove handler: it moves the chosen controller from the available map into the
	 * selected map, with the same view-to-model mapping and the same column 3 id.
	 */
	private void addBtnActionPerformed(ActionEvent evt) {
		int selected = availableCtrlTablePanel.getTable().getSelectedRow();
		if (selected < 0) 
		{
			JOptionPane.showMessageDialog(this,
					ControllerGuiUtils.getBundleString("No_Controller_Selected"),
					ControllerGuiUtils.getBundleString("Selection_Error"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		selected = availableCtrlTablePanel.getSorter().modelIndex(selected);
		String cUniqIdStr = availableCtrlTableModel.getValueAt(selected, 3).toString();
		
		if(cUniqIdStr != null && !cUniqIdStr.trim().equals("")) 
		{			
			ControllerNode ctrlNode = availableCtrlList.get(cUniqIdStr);
			selectedCtrlList.put(cUniqIdStr, ctrlNode);
			availableCtrlList.remove(cUniqIdStr);
			updateAvailableGroupTable();
			updateSelectedGroupTable();
		}
	}
	
/*-----------------------------------------------------------------------------
 * Other methods
 *-----------------------------------------------------------------------------*/
	private void initData() {
		
		// Any exception, including a collection key that does not parse as an int, ends the scan;
		// controllers collected before it stay in the map, and the tables are still refreshed
		// below.
		try {		
			ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
			Set<String> keySet = ftCtrlCollection.keySet();
			for(String ctrlIdStr : keySet) 
			{	
				int ctrlId = Integer.parseInt(ctrlIdStr);
				ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
				for (ControllerNode ctrlNode : ctrlNodeCollection.values()) 
				{
					// Standby controllers are never offered.
					if(ctrlNode.isStandbyController()) 
					{
						continue;
					}
					else 
					{
						String ctrlGrpName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
						
						// Only nodes whose trimmed group name is exactly "NOGROUP" become
						// available; a null name, another name, or a different case such as
						// "nogroup" leaves the node out. The key is the unique id turned into a
						// string, the same value the handlers read back from column 3.
						if (ctrlGrpName != null && ctrlGrpName.trim().equals("NOGROUP")) //not part of any group
						{						
							availableCtrlList.put(ctrlNode.getCUniqueId() + "", ctrlNode);
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		updateAvailableGroupTable();
		updateSelectedGroupTable();
	}
	
	/**
	 * Replaces the model's rows with the map's current values and tells the table to redraw;
	 * HashMap values come in no set order.
	 */
	private void updateAvailableGroupTable()
	{
		if (availableCtrlList != null) {
			
			availableCtrlTableModel.updateTable(availableCtrlList.values());			
			availableCtrlTableModel.fireTableDataChanged();
		}
	}
	
	private void updateSelectedGroupTable()
	{
		if (selectedCtrlList != null) {
		
			selectedCtrlTableModel.updateTable(selectedCtrlList.values());
			selectedCtrlTableModel.fireTableDataChanged();
		}
	}
	
	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) grpNameTextField.getDocument();
		// Every edit to the group name document passes through a DocumentSizeFilter built with 31.
		nameDoc.setDocumentFilter(new DocumentSizeFilter(31));
	}
	
	/**
	 * Returns the available nodes whose group name is not blank; since isControllerAccessible
	 * always returns true, that is the only filter. An exception is logged with the method tag,
	 * and the list built so far is returned.
	 */
	private ArrayList<ControllerNode> getAvailableCtrlStringArry() {
		
		final String fn = "[GUI]: NewCtrlGroupPanel :: getAvailableCtrlStringArry()";
		ArrayList<ControllerNode> ctrlNodeList = new ArrayList<ControllerNode>(availableCtrlList.size());
		int row = 0;
			
		try {
			for (String cUniqIdStr : availableCtrlList.keySet()) {
				
				ControllerNode ctrlNode = availableCtrlList.get(cUniqIdStr);
									
				String ctrlGroupName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
				if (ctrlGroupName != null && !ctrlGroupName.trim().equals("")
						&& isControllerAccessible(ctrlGroupName)) // has a group name
				{
							ctrlNodeList.add(ctrlNode);
				}
			}
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			Debug.error(e);
		}
		
		return ctrlNodeList;
	}
	
	/**
	 * Same as the available version, applied to the selected map.
	 */
	private ArrayList<ControllerNode> getSelectedCtrlStringArry() {
		
		final String fn = "[GUI]: NewCtrlGroupPanel :: getSelectedCtrlStringArry()";
		
		ArrayList<ControllerNode> ctrlNodeList = new ArrayList<ControllerNode>(selectedCtrlList.size());
			int row = 0;
			try {
				for (String cUniqIdStr : selectedCtrlList.keySet()) {
					
					ControllerNode ctrlNode = selectedCtrlList.get(cUniqIdStr);

					String ctrlGroupName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
					if (ctrlGroupName != null && !ctrlGroupName.trim().equals("")
							&& isControllerAccessible(ctrlGroupName)) // has a group name
					{
						ctrlNodeList.add(ctrlNode);
					}	
					
				}
			} catch (Exception e) {
				Debug.print(fn + e.getMessage());
				Debug.error(e);
			}
							
			return ctrlNodeList;
		}
		
		/**
		 * Returns true for every group name.
		 */
		private boolean isControllerAccessible(String ctrlGrpName) {
			boolean isAccessible = true;	
			
			return isAccessible;
	}
		
	/**
	 * True when no controller is left to offer, either because none had "NOGROUP" at load or
	 * because all were moved to the selected side.
	 */
	public boolean isCtrlListEmpty() {
		
		if(availableCtrlList.size() <= 0) {
			return true;
		}
		
		return false;		
	}

/*-----------------------------------------------------------------------------
 * Panel Methods
 *-----------------------------------------------------------------------------*/
	@Override
	public void doCancel(Object instance) {
	}

	/**
	 * Checks run in order: a blank name, then an empty selection, then the reserved name "NOGROUP"
	 * in any case. Each failure shows a dialog and returns false. Example: "NoGroup" with two
	 * controllers selected passes the first two checks and is stopped by the third.
	 */
	@Override
	public boolean doOk(Object instance) {
			
		String ctrlGroupName = grpNameTextField.getText();
		if (ctrlGroupName == null || ctrlGroupName.trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					ControllerGuiUtils.getBundleString("Invalid_Controller_Name"),
					ControllerGuiUtils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		if(selectedCtrlList.size() <= 0) {
			JOptionPane.showMessageDialog(this,
					ControllerGuiUtils.getBundleString("No_Controller_Added"),
					ControllerGuiUtils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
	
		if (ctrlGroupName.equalsIgnoreCase("NOGROUP")) {
			JOptionPane.showMessageDialog(this,
					"HotSwitch Group Name \"" + ctrlGroupName + "\" cannot be used.",
					ControllerGuiUtils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		ArrayList<String> ctrlNodeCUniqIdList = new ArrayList<String>();
		ArrayList<ControllerNode> ctrlNodes = new ArrayList<ControllerNode>();
		// Writes the new group name into each selected node's config and collects the ids and
		// nodes for the access check and the config object.
		for (String cUniqIdStr : selectedCtrlList.keySet()) 
		{
			ControllerNode ctrlNode = selectedCtrlList.get(cUniqIdStr);
			ctrlNode.getControllerSysConfig().getControllerSpecificConfig().setCtrlGroupName(ctrlGroupName);
			ctrlNodeCUniqIdList.add(cUniqIdStr);
			ctrlNodes.add(ctrlNode);
		}
		
		ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
		// OK is refused when the static down and read-write access check on the collected ids
		// fails.
		if (!ConfigDialog.checkControllerNodeCollectionDownAndRwAccess(ctrlNodeCUniqIdList))
			return false;

		// Packs the group name and the member nodes with message type 1 into the config field
		// inherited from the base panel.
		ControllerExecuteConfigUtil ctrlExeCfgUtil = new ControllerExecuteConfigUtil();
		ctrlExeCfgUtil.setCtrlGroupName(ctrlGroupName);
		ctrlExeCfgUtil.setControllerGrpMembers(ctrlNodes);
		ctrlExeCfgUtil.setMessageType(1);
		
		config = ctrlExeCfgUtil;
		return true;
		
	}
	
/*-----------------------------------------------------------------------------
 * Fields 
*-----------------------------------------------------------------------------*/

	private HashMap<String, ControllerNode> availableCtrlList = new HashMap<String, ControllerNode>();
	/**
	 * Together with the available map above, holds disjoint sets keyed by unique id string; the
	 * move handlers keep each controller in only one of the two maps.
	 */
	private HashMap<String, ControllerNode> selectedCtrlList = new HashMap<String, ControllerNode>();

	private RenratorControllerCollection ftCtrlCollection;
	private ControllerGroupMgr ctrlGroupMgr;
	
	/**
	 * Field initializers run in textual order before the constructor body, so these lists are
	 * built while both maps are still empty and both models start with no rows; initData fills
	 * them later.
	 */
	private ControllerGroupTableModel availableCtrlTableModel = new ControllerGroupTableModel(getAvailableCtrlStringArry());
	private ControllerGroupTableModel selectedCtrlTableModel = new ControllerGroupTableModel(getSelectedCtrlStringArry());
		
	/**
	 * The same objects as availablePanel and newPanel, held with their concrete type for table and
	 * sorter access.
	 */
	private RenratorJTablePanel availableCtrlTablePanel;
	private RenratorJTablePanel selectedCtrlTablePanel;
	
	private JButton addBtn;
    private JLabel availableCtrlLabel;
    private JPanel availablePanel;
    private JPanel btnPanel;
    private JLabel ctrlNameLabel;
    private JTextField grpNameTextField;
    private JPanel listPanel;
    private JPanel namePanel;
    private JPanel newPanel;
    private JButton removeBtn;
    private JLabel selectedLabel;
    private JPanel selectedPanel;
}
