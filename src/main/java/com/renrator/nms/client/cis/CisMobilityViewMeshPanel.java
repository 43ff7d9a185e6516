/*
 * Lets the user pick meshes for a mobility view from a CIS node. Two table models sit on two maps
 * keyed by mesh id. The first holds available meshes: those in the node's mesh map with ids 1 to
 * 254 that are not already chosen. The second holds selected meshes, seeded from the config's
 * existing mesh list. Check-box editors in the Add and Remove columns move a MobMeshParam from one
 * map to the other and redraw both tables. On Next the page requires a selection, fetches node
 * details for the chosen ids, stores them and the selection in the settings map, and has the
 * summary, static and mobile pages reload. executeAtFinish writes the selection back into the
 * config.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NodeWizardInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.mob.view.MeshInfo;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class CisMobilityViewMeshPanel extends WizardPage implements NodeWizardInterface{
	private RenratorJTablePanel nodesFtJTablePanel;
	private CisMobilityViewTableModel nodesTableModel;
    
    private RenratorJTablePanel selectedFtJTablePanel;
	private CisMobilityViewTableModel selectedTableModel;
    
    private SortedListModel viewListModel;
    
    private CisNode cisNode = null;
    
    /**
     * Meshes offered for adding, keyed by mesh id. initData and the editor's Add and Remove keep
     * each id in only one of this map and selectedMeshInfoMap.
     */
    private HashMap<Integer,MobMeshParam> addMeshInfoMap;
    /**
     * Meshes chosen for the view. Its size drives validation and its values become the config's
     * mesh list.
     */
    private HashMap<Integer,MobMeshParam> selectedMeshInfoMap;
    
    /**
     * May be null; then nothing is preselected and executeAtFinish stores nothing.
     */
    private MobilityViewConfig mobViewConfig;
    
    private JPanel jPanel3;
    private JPanel nodesPanel;
    private JLabel jLabel2;
    private JPanel jPanel4;
    private JLabel jLabel3;
    private JPanel displayPanel;
    
    /**
     * Constructor of CisMobilityViewMeshPanel.
     */
    public CisMobilityViewMeshPanel(MobilityViewConfig mobViewConfig,CisNode cisNode) {
    	this.mobViewConfig = mobViewConfig;
    	this.cisNode = cisNode;
    	viewListModel = new SortedListModel();
    	
    	addMeshInfoMap = new HashMap<Integer, MobMeshParam>();
    	selectedMeshInfoMap = new HashMap<Integer, MobMeshParam>();
    	
    	// Both models are handed the same map objects the editor later changes. They must exist
    	// before initComponents builds the table panels from them.
    	nodesTableModel = new CisMobilityViewTableModel(null,addMeshInfoMap,CisMobilityViewTableModel.VIEW_TABLE_CIS_MESH_ID);
        selectedTableModel = new CisMobilityViewTableModel(null,selectedMeshInfoMap,
        		CisMobilityViewTableModel.VIEW_TABLE_CIS_MESH_ID_REM);
        
        this.initComponents();
        
        // The casts hold because initComponents builds both panels as RenratorJTablePanel, so they
        // must follow it.
        selectedFtJTablePanel = (RenratorJTablePanel)displayPanel;
        nodesFtJTablePanel = (RenratorJTablePanel)nodesPanel;
        
        
        this.initData();
    }
    private void initComponents()
    {
    	jPanel3 = new JPanel();
        nodesPanel = new RenratorJTablePanel(nodesTableModel,false);
        jLabel2 = new JLabel();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        displayPanel = new RenratorJTablePanel(selectedTableModel,false);

        setLayout(new GridLayout(1, 0));

        jPanel3.setLayout(new BorderLayout());

        jPanel3.add(nodesPanel, BorderLayout.CENTER);

        jLabel2.setText(Utils.getBundleString("Available_Meshes"));
        jPanel3.add(jLabel2, BorderLayout.NORTH);

        add(jPanel3);

        jPanel4.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("Selected_Meshes"));
        jPanel4.add(jLabel3, BorderLayout.NORTH);

        jPanel4.add(displayPanel, BorderLayout.CENTER);

        add(jPanel4);

    }
    /**
     * Initialise the Panel  
     */
    public void initData() {
    	try{
	    	if(mobViewConfig!=null)
	    	{
	    		// Config meshes go straight into the selection, including any the CIS node no
	    		// longer reports.
	    		ArrayList<MeshInfo> nodeList = mobViewConfig.getMeshInfoList();
	    		if(nodeList !=null){
					for(MeshInfo nodeInfo: nodeList){
						MobMeshParam param = new MobMeshParam(nodeInfo.getMeshId(),nodeInfo.getMeshName());
						selectedMeshInfoMap.put(nodeInfo.getMeshId(),param);
					}
				}
	    	}
			// A null system config or mesh map throws here. The catch logs it and no available
			// meshes are added.
			HashMap<Integer, CisMeshInfo> cisMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();

			Iterator cisMeshInfoMapSet = cisMeshInfoMap.keySet().iterator();
			while (cisMeshInfoMapSet != null && cisMeshInfoMapSet.hasNext()) {
				// A key whose text is not a number throws NumberFormatException, which exits
				// through the catch and drops the remaining keys.
				int meshId = Integer.parseInt("" + cisMeshInfoMapSet.next());
				Integer mId = Integer.valueOf(meshId);
				CisMeshInfo cisMeshInfo = cisMeshInfoMap.get(mId);
				// Only ids 1 to 254 are offered; ids such as 0 or 255 are logged and skipped.
				if (meshId < 1 || meshId > 254) {
					NmsClientLogManager.getLogger().info(
							"CISGraphPanel ::drawCisMeshEdges:: cisMeshInfo got invalid mesh id " + meshId);
					continue;
				}
				MobMeshParam param = new MobMeshParam(meshId,cisMeshInfo.getMeshName());
				// Example: config meshes {3} and CIS meshes {3, 5, 300} give selected {3} and
				// available {5}.
				if(!selectedMeshInfoMap.containsKey(mId))
					addMeshInfoMap.put(mId,param);
			}
    	}catch (Exception e) {
    		NmsClientLogManager.getLogger().info("Error in Cis Mobility View Mobile Panel");
			NmsClientLogManager.getLogger().warning(e);
		}
    	
        // Columns are found by header text from the bundle, which must match the model's column
        // identifier; otherwise JTable.getColumn throws IllegalArgumentException.
        TableColumn roleColumn = nodesFtJTablePanel.getTable().getColumn(Utils.getBundleString("Add"));
        roleColumn.setCellEditor(new MobilityViewCellEditor(true));
        roleColumn.setCellRenderer(new CheckBoxRendererForMob());
        
        TableColumn existingTableColumn = selectedFtJTablePanel.getTable().getColumn(Utils.getBundleString("Remove"));
        existingTableColumn.setCellEditor(new MobilityViewCellEditor(false));
        existingTableColumn.setCellRenderer(new CheckBoxRendererForMob());

        this.updateAvailableMeshTable();
        this.updateSelectedMeshTable();
    }
    
    private Integer getNodeIpForSerialStr(String serialStr,int meshId) {
    	try{
	    	HashMap<Integer, CisMeshInfo> cisMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();
			HashMap<Integer, String> mobNodeList = null;
			
			Iterator cisMeshInfoMapSet = cisMeshInfoMap.keySet().iterator();
			meshLoop:while (cisMeshInfoMapSet.hasNext()) {
				Integer mId = (Integer) cisMeshInfoMapSet.next();
				if (meshId != -1 && meshId != mId)
					continue;
	
				CisMeshInfo cisMeshInfo = cisMeshInfoMap.get(mId);
				mobNodeList = cisMeshInfo.getMobileNodeList();
				Iterator it = mobNodeList.keySet().iterator();
				while (it.hasNext()) {
					Integer nIp = (Integer) it.next();
					if (mobNodeList.get(nIp).equals(serialStr))
						return nIp;
				}
			}
		
	    }catch (Exception e) {
			Debug.error(e);
		}
		return null;
	}
	
    class CheckBoxRendererForMob extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                       boolean isSelected, boolean hasFocus, int row, int column) {
            // The box is always drawn unchecked, whatever the cell value, so the cell shows no
            // stored state and a click only triggers the editor's move.
            setBorder(null);
            setSelected(false);
            return this;
        }//getTableCellRendererComponent
    }
    private void updateAvailableMeshTable()
    {
    	nodesTableModel.updateTableMeshData(addMeshInfoMap);
    	
        nodesFtJTablePanel.fireTableDataChanged();
    }
    private void updateSelectedMeshTable()
    {
    	selectedTableModel.updateTableMeshData(selectedMeshInfoMap);
    	selectedFtJTablePanel.fireTableDataChanged();
    }
    
    /**
     * Checks that at least one mesh is selected
     */
    private boolean isValidInput(Map wizardMap) {
    	
    	
    	// Only the selection map is checked. The warning dialog is shown here, so the caller only
    	// has to keep the user on the page.
    	if(selectedMeshInfoMap.size()<=0){
    		JOptionPane.showMessageDialog(this, 
                    Utils.getBundleString("Please_select_atleast_one_mesh"), 
                    Utils.getBundleString("Input_Error"),
                    JOptionPane.WARNING_MESSAGE);
    		return false;
    	}
    	return true;
    }
    
    /**
     * Called when user navigates from this panel to next
     * 
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
    	if(!isValidInput(settings))
    		return WizardPanelNavResult.REMAIN_ON_PAGE;
    	// Ids are copied in the map's iteration order, not table order. For example, selected ids
    	// 3 and 5 give a two-element array in HashMap order.
    	int nodeList[] = new int[selectedMeshInfoMap.size()];
    	int count = 0;
    	for(MobMeshParam param: selectedMeshInfoMap.values()){
    		nodeList[count] = param.getMeshId();
    		count++;
    	}
    	CisNodeInfoCollection cisNodeInfoCollection = null;
    	CisResult result = CisActionListenerCollection.getCisNodeDetails(MobilityView.getMobilityViewInstance(),nodeList,cisNode);
    	// A failed lookup shows a warning and keeps the user here, before anything is written to
    	// settings.
    	if(!result.getReturnStatus()){
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("Could_not_get_the_node_details_for_the_selected_meshes"), 
    				Utils.getBundleString("Input_Error"),
                    JOptionPane.WARNING_MESSAGE);
    		return WizardPanelNavResult.REMAIN_ON_PAGE;
    	}
    	Object value = result.getValue();
    	// If the value is not an ArrayList, "nodeDetails" keeps whatever the settings map held
    	// before.
    	if(value!=null && value instanceof ArrayList<?>)
    	{
    		ArrayList<CisNodeInfo> nodeInfoList = (ArrayList<CisNodeInfo>)value;
    		settings.put("nodeDetails",nodeInfoList);
    	}
    	// The map object itself is stored, so later Add or Remove clicks on this page are seen
    	// through settings without another Next.
    	settings.put("meshIds",selectedMeshInfoMap);

    	// Each page is refreshed only if it has been built; getInstance returns null before that.
    	if(CisMobilityViewFinalWizardPage.getInstance()!=null){
			CisMobilityViewFinalWizardPage.getInstance().updateData();
    	}
    	if(CisMobilityViewStaticPanel.getInstance()!=null){
			CisMobilityViewStaticPanel.getInstance().initData();
    	}
    	if(CisMobilityViewMobilePanel.getInstance()!=null){
			CisMobilityViewMobilePanel.getInstance().initData();
    	}
    	
    	return WizardPanelNavResult.PROCEED;
        
    }
    
    /**
     * Builds a fresh MeshInfo list from the selection on each call and replaces the config's list.
     * It always returns true, so it never stops the summary page's save.
     */
    public boolean executeAtFinish(){
    	
    	ArrayList<MeshInfo> nodeList = new ArrayList();
    	for(MobMeshParam param: selectedMeshInfoMap.values()){
    		MeshInfo info = new MeshInfo(param.getMeshId(),param.getMeshName());
    		nodeList.add(info);
    	}
    	if(mobViewConfig!=null)
    		mobViewConfig.setMeshInfoList(nodeList);
    	System.out.println("_____________CIS Wizard Mesh Panel_______________");
    	return true;
    }
    
    public Object getConfig(){
    	return mobViewConfig;
    	
    }
    

	/**
	 * One editor class serves both tables. The check box's action command, fixed in the
	 * constructor, decides whether a click moves the row's mesh into or out of the selection.
	 */
	class MobilityViewCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		JCheckBox checkBox;
		String value = null;

		protected static final String ADD = "Add";
		protected static final String DEL = "Remove";

		public MobilityViewCellEditor(boolean isAddOpn) {
			checkBox = new JCheckBox();
			checkBox.setSelected(false);
			if (isAddOpn)
				checkBox.setActionCommand(ADD);
			else
				checkBox.setActionCommand(DEL);
			checkBox.addActionListener(this);
			checkBox.setBorderPainted(false);
		}

		public void actionPerformed(ActionEvent e) {

			if (ADD.equals(e.getActionCommand())) {
				// getSelectedRow gives a view index; modelIndex maps it through the sorter so a
				// sorted table still yields the clicked row's mesh.
				int selected = nodesFtJTablePanel.getTable().getSelectedRow();
				selected = nodesFtJTablePanel.getSorter().modelIndex(selected);
				
				MobMeshParam param = nodesTableModel.getMobMeshParam(selected);
				if (param != null) {
					int newNodeIp = param.getMeshId();
					// An id that is already selected leaves both maps unchanged, but editing still
					// stops and both tables redraw.
					if (!selectedMeshInfoMap.containsKey(newNodeIp)) {
						selectedMeshInfoMap.put(newNodeIp, param);
						addMeshInfoMap.remove(Integer.valueOf(newNodeIp));
					}
				}
				// Editing ends before the tables reload, so the editor is not left on a row that
				// has moved to the other table.
				fireEditingStopped();
				updateAvailableMeshTable();
				updateSelectedMeshTable();
			}
			if (DEL.equals(e.getActionCommand())) {
				int selected = selectedFtJTablePanel.getTable().getSelectedRow();
				selected = selectedFtJTablePanel.getSorter().modelIndex(selected);
				
				MobMeshParam param = selectedTableModel.getMobMeshParam(selected);
				if (param != null) {
					int oldNodeIp = param.getMeshId();
					if (selectedMeshInfoMap.containsKey(oldNodeIp)) {
						selectedMeshInfoMap.remove(Integer.valueOf(oldNodeIp));
						addMeshInfoMap.put(Integer.valueOf(oldNodeIp),param);
					} else {
						selectedMeshInfoMap.remove(Integer.valueOf(oldNodeIp));
					}

				}
				fireEditingStopped();
				updateSelectedMeshTable();
				updateAvailableMeshTable();

			}
		}

		public Object getCellEditorValue() {
			return checkBox;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			// The editor box shows the row's selection state rather than the cell value.
			checkBox.setSelected(isSelected);
			return checkBox;
		}
	}
	@Override
	public int getConfigMeshId() {
		return 0;
	}
	private NodeInfo getNodeInfo(ArrayList<NodeInfo> nodeList,int nodeIp,String serialNo)
	{
		for(NodeInfo nodeInfo:nodeList){
			if(nodeInfo.getNodeSerialStr().equals(serialNo)){
				if(nodeInfo.getNodeIpAddr() == nodeIp)
					return nodeInfo;
			}
		}
		return null;
	}
	
}
