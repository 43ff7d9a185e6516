/*
 * Builds a dialog panel that lists gateway interface configs conflicting with the mesh's gateway
 * server config, and lets the user tick rows to reconcile and one row to compare. The constructor
 * gathers the conflicts and the mesh server config and fills ten field labels per side. It then
 * builds a table beside two InfoPanels and starts with the compare side hidden. Each table click
 * runs updateShortcutDisplayPanel, which toggles the clicked flag and fills both InfoPanels with
 * the compared interface and its server counterpart, matched by interface IP, painting differing
 * rows red. doOk copies the ticked interface settings into matching server interfaces of every
 * valid server node and hands those nodes on as the panel's config.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.NewGatewayServerReconcileTableModel;
import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NewGatewayServerConfigTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

public class NewGatewayServerConfigReconcilePanel extends AbstractConfigPanel
{

    /**
     * Set by the constructor; doOk passes it to the node down check and stores it as configMeshId.
     */
    private int currentMeshId = -1;
    private NmsNodeCollection nmsNodeCollection;
    
    /**
     * Labels and values for the interface-side InfoPanel; both lists hold ten entries in the same
     * order and must be filled before initComponents hands them to the panel.
     */
    private ArrayList<String> gwiDisplayFields = new ArrayList<>();
    private ArrayList<String> gwiDisplayValues = new ArrayList<>();
	private ArrayList<Integer> gwiDisplaySizes = new ArrayList<>();	
    
    /**
     * The same ten labels for the server side, shown in the second InfoPanel.
     */
    private ArrayList<String> svrDisplayFields = new ArrayList<>();
    private ArrayList<String> svrDisplayValues = new ArrayList<>();
	private ArrayList<Integer> svrDisplaySizes = new ArrayList<>();	
	
	
	/**
	 * These hold the same objects as gwConfigPanel, gwiComparePanel and svrComparePanel, typed so
	 * the table, sorter and setValues can be reached.
	 */
	private RenratorJTablePanel castTunnelIpTablePanel;
	private NewGatewayServerReconcileTableModel gwsReconcileTableModel;	
	private InfoPanel castGwiCompareDisplayPanel;
	private InfoPanel castSvrCompareDisplayPanel;
    
	private JPanel gwConfigPanel;
	private JPanel gwiComparePanel;
	private JPanel svrComparePanel;
	private JPanel comparePanel;

	/**
	 * Searched by updateShortcutDisplayPanel to name the server node that owns a compared
	 * interface.
	 */
	private ArrayList<NmsNode> gwCfgNodes = new ArrayList<>();	
	/**
	 * Conflict map from NewGatewayServerConfigTools; it is the row source for the reconcile table
	 * model.
	 */
	private HashMap<Integer,NewGatewayInterfaceConfig> conflictList = new HashMap<>();
	/**
	 * Mesh-wide server config read by getSvrIntfConfig; when null, no server interface is ever
	 * found.
	 */
	private NewGatewayServerConfig newGwSvrConfig;

    /**
     * Call order matters: the display lists must be filled before initComponents passes them to
     * the InfoPanels, and the casts must follow initComponents because the panel fields are null
     * until it runs.
     */
    public NewGatewayServerConfigReconcilePanel(int meshId, NmsNodeCollection nmsNodeCollection) 
    {
		this.currentMeshId = meshId;
        this.nmsNodeCollection = nmsNodeCollection;
		this.gwCfgNodes = NewGatewayServerConfigTools.getAllGatewayConfig(nmsNodeCollection);	
		this.conflictList = NewGatewayServerConfigTools.getGwiGwsConflictConfigHash(nmsNodeCollection);
		gwsReconcileTableModel = new NewGatewayServerReconcileTableModel(conflictList,nmsNodeCollection);
		this.newGwSvrConfig = NewGatewayServerConfigTools.getNewGatewayServerConfigForMesh(nmsNodeCollection);
		
        initShortcutDisplayPanel();
		initComponents();
		
		this.castTunnelIpTablePanel = (RenratorJTablePanel)gwConfigPanel;
		this.castGwiCompareDisplayPanel = (InfoPanel)gwiComparePanel;
		this.castSvrCompareDisplayPanel = (InfoPanel)svrComparePanel;
		
		// initData reads the table through the cast field, so it has to run after the casts.
		initData();
		
		// Switches to the border layout with the compare panel hidden until a row is marked for
		// compare.
		showCompareListAndRedoLayout(false);				
	}

    private void initComponents() 
    {
		gwConfigPanel = new RenratorJTablePanel(gwsReconcileTableModel);	
		comparePanel = new JPanel();
		gwiComparePanel = new InfoPanel(Utils.getBundleString("Selected_Interface"),gwiDisplayFields,gwiDisplayValues);
		svrComparePanel = new InfoPanel(Utils.getBundleString("Selected_Interface"),svrDisplayFields,svrDisplayValues);
				
		// The grid layout set here is replaced at once by the constructor's call to
		// showCompareListAndRedoLayout(false).
		setMinimumSize(new Dimension(490, 360));
        setPreferredSize(new Dimension(540, 420));
        setLayout(new GridLayout());       
        
        gwConfigPanel.setPreferredSize(new Dimension(230, 160));
        add(gwConfigPanel);
        
        comparePanel.setLayout(new BoxLayout(comparePanel, BoxLayout.Y_AXIS));
        comparePanel.add(gwiComparePanel);        		
        comparePanel.add(svrComparePanel);        		
        add(comparePanel);
    }
 	
	private void initData()
	{
		// One listener covers every cell, so a click on any column refreshes the display, and
		// clicks on the two flag columns also toggle them.
		JTable intfTable = castTunnelIpTablePanel.getTable(); 
		intfTable.addMouseListener(new MouseAdapter() 
		{
	      public void mouseClicked(MouseEvent evt) 
	      {
	        gwiConfigCompareTableMouseClicked(evt);
	      }
	    });  	
	}  
	
	private void gwiConfigCompareTableMouseClicked(MouseEvent evt) 
	{
		updateShortcutDisplayPanel();
	}	
	
    /**
     * Index positions matter: updateShortcutDisplayPanel builds value lists in this same order, 0
     * node name through 9 secondary server IP, and its color loop compares entries 1 to 9 by
     * position.
     */
    private void initShortcutDisplayPanel() 
    {
    	String padding = "";
  	
	    gwiDisplayFields.add(Utils.getBundleString("HotPort_Node")+padding); 
   		gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Group_Name")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	

	    gwiDisplayFields.add(Utils.getBundleString("Capacity")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Local_IP")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Local_Mask")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Local_Gateway")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Local_Port")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Server_Primary_IP")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Redundancy_Flag")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));    	
	    
	    gwiDisplayFields.add(Utils.getBundleString("Server_Secondary_IP")+padding); 
	    gwiDisplayValues.add("");
	    gwiDisplaySizes.add(new Integer(1));
	    
	    svrDisplayFields.add(Utils.getBundleString("HotPort_Node")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Group_Name")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	

	    svrDisplayFields.add(Utils.getBundleString("Capacity")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Local_IP")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Local_Mask")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Local_Gateway")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Local_Port")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Server_Primary_IP")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Redundancy_Flag")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));    	
	    
	    svrDisplayFields.add(Utils.getBundleString("Server_Secondary_IP")+padding); 
	    svrDisplayValues.add("");
	    svrDisplaySizes.add(new Integer(1));
	    
    }    
	
	/**
	 * Adding a component that is already in this container removes it first, so each call moves
	 * the two panels under the new layout instead of duplicating them. When shown they split the
	 * width evenly; when hidden the table fills the center.
	 */
	private void showCompareListAndRedoLayout(boolean show)
	{
		if (show) {
    		setLayout(new GridLayout());
    		add(gwConfigPanel);
    		add(comparePanel);    		
    		comparePanel.setVisible(show);	
		}
		else {
    		setLayout(new BorderLayout());
            add(gwConfigPanel,BorderLayout.CENTER);
            add(comparePanel, BorderLayout.EAST); 
    		comparePanel.setVisible(show);	
		}
		revalidate();
	}
    
    private void updateShortcutDisplayPanel()
    {
    	// View row index, -1 when nothing is selected.
    	int selectedRow = castTunnelIpTablePanel.getTable().getSelectedRow();
    	ArrayList<String> gwiValues = new ArrayList<>();
    	ArrayList<String> svrValues = new ArrayList<>();
    	ArrayList<Color> colorArry = new ArrayList<>();
    	
   		if (selectedRow < 0)
   			return;
   		
		int col = castTunnelIpTablePanel.getTable().getSelectedColumn();
		// Converted to a model index because the sorter may reorder rows; the column is used as
		// the table reports it.
		selectedRow = castTunnelIpTablePanel.getSorter().modelIndex(selectedRow);
   		    	
    	ArrayList<NewGatewayInterfaceConfig> gwiCompareCfgArry = gwsReconcileTableModel.getCompareList();
    	// Read before any toggle so a compare click can tell whether some row is already being
    	// compared.
    	NewGatewayInterfaceConfig gwiCompareConfig = gwiCompareCfgArry.size() > 0 ? gwiCompareCfgArry.get(0) : null;
    	    	    	    	
    	if (col == NewGatewayServerReconcileTableModel.RECONCILE_COL_VAL) {    	
        	// The reconcile cell flips its boolean on every click.
        	boolean selected = ((Boolean)gwsReconcileTableModel.getValueAt(selectedRow, col)).booleanValue();
        	selected = !selected;
        	gwsReconcileTableModel.setValueAt(selected, selectedRow, NewGatewayServerReconcileTableModel.RECONCILE_COL_VAL);
    	}
    	else if (col == NewGatewayServerReconcileTableModel.COMPARE_COL_VAL) {
    		// With no compared row, the clicked row becomes the compared one; otherwise the
    		// clicked row is set to false, which clears it if it was the compared row and leaves
    		// any other row unchanged.
    		boolean selected = false;
    		if (gwiCompareConfig == null)
    			selected = true;
    		else
    			selected = false;
    		
    		gwsReconcileTableModel.setValueAt(selected, selectedRow, NewGatewayServerReconcileTableModel.COMPARE_COL_VAL);
    	}

    	// Re-read after setValueAt so the display reflects the state just written.
    	gwiCompareCfgArry = gwsReconcileTableModel.getCompareList();
    	gwiCompareConfig = gwiCompareCfgArry.size() > 0 ? gwiCompareCfgArry.get(0) : null;

    	
    	if (selectedRow >= 0 && gwiCompareConfig != null) {
    		
    		showCompareListAndRedoLayout(true);
    		
    		NewGatewayInterfaceConfig svrIntfCfg  = getSvrIntfConfig(gwiCompareConfig);
    		    		
    		// The node name comes from the first row whose compare flag is true, falling back to
    		// the clicked row; clicking row 4 while row 1 is compared still shows row 1's node.
    		int compareRow = selectedRow;
    		for (int r = 0; r < gwsReconcileTableModel.getRowCount(); r++) {
    			if (Boolean.TRUE.equals(gwsReconcileTableModel.getValueAt(r, NewGatewayServerReconcileTableModel.COMPARE_COL_VAL))) {
    				compareRow = r;
    				break;
    			}
    		}
    		NmsNode gwiNode = gwsReconcileTableModel.getNmsNode(compareRow);
    		
    		String nodeName ="";
    		// Twin nodes use the unique string so the two twins can be told apart.
    		if (gwiNode != null && gwiNode.hasTwin()){
    			nodeName =  gwiNode.toUniqueString();
    		}
    		else if (gwiNode != null) {
    			nodeName = gwiNode.toString();
    		}

    		gwiValues.add(nodeName);
        	gwiValues.add(gwiCompareConfig.getGroupName());
        	gwiValues.add(PortCapacityUtil.getDisplayFromCapacity((byte)gwiCompareConfig.getCapacity()));
        	gwiValues.add(RenratorIpAddress.getIpAddressString(gwiCompareConfig.getIntfIp()));
        	gwiValues.add(RenratorIpAddress.getIpAddressString(gwiCompareConfig.getIntfIpMsk()));
        	gwiValues.add(RenratorIpAddress.getIpAddressString(gwiCompareConfig.getIntfIpDefgw()));
        	gwiValues.add(String.valueOf(gwiCompareConfig.getIntfPortNum()));
        	gwiValues.add(RenratorIpAddress.getIpAddressString(gwiCompareConfig.getIntfSrvPriIp()));
        	gwiValues.add(RenratorUtil.getEnabledString(gwiCompareConfig.getGwRedundancyFlag()==1));
        	// The secondary IP is shown only when the redundancy flag equals 1; any other value
        	// shows "Not Configured".
        	if (gwiCompareConfig.getGwRedundancyFlag()==1)
        	    gwiValues.add(RenratorIpAddress.getIpAddressString(gwiCompareConfig.getIntfSrvSecIp()));
        	else
    			gwiValues.add("Not Configured");
        	
        	
    		if (svrIntfCfg!=null) {
        		// Need to look for the gateway server 'node' that this server interface config belongs to
        		String svrNodeName ="";
        		// Only active, non-Taurus server nodes with a valid server config are searched.
        		// The break only leaves the interface loop, so when several nodes hold that IP the
        		// last one scanned supplies the name; when none does, the name stays empty.
        		for (NmsNode node: gwCfgNodes) {
        			if (node.isGwServer() && node.isActiveGwServer() && !(node.getNodeSysConfig() instanceof TaurusNodeSysConfig)) {
        				NodeSysConfig nsc = node.getNodeSysConfig();
        				NewGatewayServerConfig svrCfg = nsc.getNewGatewayServerConfig();
        				if (svrCfg.isValidGatewayServer()) {
        					ArrayList<NewGatewayInterfaceConfig> intfCfgArry = svrCfg.getGatewayInterfacesConfig();
        					for (NewGatewayInterfaceConfig cfg: intfCfgArry) {
        						if (cfg.getIntfIp() == svrIntfCfg.getIntfIp()) {
        				    		if (node.hasTwin())
        				    			svrNodeName =  node.toUniqueString();
        				    		else  
        				    			svrNodeName = node.toString();	
        				    		break;
        						}
        					}
        				}
        			}
        		}    	    	        		

    			svrValues.add(svrNodeName);
            	svrValues.add(svrIntfCfg.getGroupName());
            	svrValues.add(PortCapacityUtil.getDisplayFromCapacity((byte)svrIntfCfg.getCapacity()));
            	svrValues.add(RenratorIpAddress.getIpAddressString(svrIntfCfg.getIntfIp()));
            	svrValues.add(RenratorIpAddress.getIpAddressString(svrIntfCfg.getIntfIpMsk()));
            	svrValues.add(RenratorIpAddress.getIpAddressString(svrIntfCfg.getIntfIpDefgw()));
            	svrValues.add(String.valueOf(svrIntfCfg.getIntfPortNum()));
            	svrValues.add(RenratorIpAddress.getIpAddressString(svrIntfCfg.getIntfSrvPriIp()));
            	svrValues.add(RenratorUtil.getEnabledString(svrIntfCfg.getGwRedundancyFlag()==1));
            	if (svrIntfCfg.getGwRedundancyFlag()==1)
                	svrValues.add(RenratorIpAddress.getIpAddressString(svrIntfCfg.getIntfSrvSecIp()));
            	else
        			svrValues.add("Not Configured");
    		}
	      	else {
    			// The placeholder plus nine blanks keeps the server list at ten entries, so the
    			// color loop's get(i) finds an entry for every index.
    			svrValues.add("Not Configured with this Tunnel Info");
    			for (int i=1;i<10;i++) {
    				svrValues.add("");
    			}
    		}

    		// Entry 0, the node name, is never compared and stays black. Entries 1 to 9 turn red
    		// when the text differs; ports "5000" and "5001" make index 6 red. Both panels share
    		// this one color list.
    		colorArry.add(Color.black);
    		for (int i=1;i<10;i++) {
        		if (gwiValues.get(i).equals(svrValues.get(i)))
        			colorArry.add(Color.black);
        		else
        			colorArry.add(Color.red);
    		}
  		
    	}
    	else {
    		
    		// With nothing compared, both sides get ten blanks in black and the compare panel is
    		// hidden.
    		for (int i=0;i<10;i++) {
    			gwiValues.add("");
    		}

    		for (int i=0;i<10;i++) {
    			svrValues.add("");
    		}

    		for (int i=0;i<10;i++) {
    			colorArry.add(Color.black);
    		}
       		showCompareListAndRedoLayout(false);
    	}
      	    	
		castGwiCompareDisplayPanel.setValues(gwiValues,colorArry);		
		castSvrCompareDisplayPanel.setValues(svrValues,colorArry);

    }
    
    
    /**
     * Returns the first interface in the mesh server config whose IP equals the given one, or null
     * when there is no server config or no match. The returned object is the one held inside
     * newGwSvrConfig and gets the mesh-level group name, group id, primary IP and redundancy flag
     * written into it. The secondary IP is copied only when the flag is 1; otherwise its old value
     * remains.
     */
    private NewGatewayInterfaceConfig getSvrIntfConfig(NewGatewayInterfaceConfig gwiCfg)
    {
    	NewGatewayInterfaceConfig svrIntfCfg = null;
    	if (newGwSvrConfig!=null) {
    		ArrayList<NewGatewayInterfaceConfig> intfCfgArry = newGwSvrConfig.getGatewayInterfacesConfig();
    		for (NewGatewayInterfaceConfig cfg: intfCfgArry) {
    			if (cfg.getIntfIp() == gwiCfg.getIntfIp()) {
    				svrIntfCfg = cfg;
    				svrIntfCfg.setGroupName(newGwSvrConfig.getGroupName());
    				svrIntfCfg.setGroupId(newGwSvrConfig.getGroupId());
    				svrIntfCfg.setIntfSrvPriIp(newGwSvrConfig.getGwSrvPriIp());
    				svrIntfCfg.setGwRedundancyFlag(newGwSvrConfig.getGwRedundancyFlag());
    				if (newGwSvrConfig.getGwRedundancyFlag()==1)
    				    svrIntfCfg.setIntfSrvSecIp(newGwSvrConfig.getGwSrvSecIp());
    				break;
    			}
    		}
    	}    	
    	return svrIntfCfg;
    }
    
	/**
	 * Nothing is undone here, so values getSvrIntfConfig wrote into the mesh server config remain.
	 */
	@Override
	public void doCancel(Object userObject)
	{
		
	}

	@Override
	public boolean doOk(Object userObject) 
	{
		// Server nodes whose configs are edited in place below and then stored as the result.
		ArrayList<NmsNode>  nodeArray = NewGatewayServerConfigTools.getGwServerNodes(nmsNodeCollection);        			
		ArrayList<NewGatewayInterfaceConfig> reconcileList = gwsReconcileTableModel.getReconcileList();
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);

		// When the check returns false, doOk returns false before any config is touched.
		boolean isDown = ConfigDialog.checkNodeCollectionDown(currentMeshId,nodeArray);
		if (!isDown)
			return false;
		
		// A null or empty reconcile list shows an error and returns false with nothing changed.
		if (reconcileList==null || reconcileList.size()<1 ) {
			JOptionPane.showMessageDialog(this,"No Gateway Configuration is selected for reconcile", "Selection Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		NewGatewayServerConfig newGatewayServerConfig;
		for (NmsNode node: nodeArray) {
			// Taurus nodes are skipped, as in the server name lookup.
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) 
				continue;

			NodeSysConfig nsc = node.getNodeSysConfig();
			newGatewayServerConfig = nsc.getNewGatewayServerConfig();

			if (newGatewayServerConfig.isValidGatewayServer()) {
       			ArrayList<NewGatewayInterfaceConfig> svrIntfCfgArry = newGatewayServerConfig.getGatewayInterfacesConfig();	        			
	        	for (NewGatewayInterfaceConfig svrCfg : svrIntfCfgArry) {
	        		for (NewGatewayInterfaceConfig gwiCfg : reconcileList) {
	        			// Interface IP is the join key, so one reconcile entry updates the
	        			// matching interface on every valid server node that has that IP.
	        			if (gwiCfg.getIntfIp()== svrCfg.getIntfIp()) {
	        				
        					byte intfId = svrCfg.getIntfId();
        					newGatewayServerConfig.getIntf(intfId);

	        				svrCfg.setGroupId(gwiCfg.getGroupId());	        				
	        				svrCfg.setGroupName(gwiCfg.getGroupName());
	        				svrCfg.setCapacity(gwiCfg.getCapacity());
	        				svrCfg.setIntfIp(gwiCfg.getIntfIp());
	        				svrCfg.setIntfIpMsk(gwiCfg.getIntfIpMsk());
	        				svrCfg.setIntfIpDefgw(gwiCfg.getIntfIpDefgw());	        							        				
	        				svrCfg.setIntfPortNum(gwiCfg.getIntfPortNum());	        				
	        				svrCfg.setIntfSrvPriIp(gwiCfg.getIntfSrvPriIp());
	        				
	        				// The redundancy flag is always copied; the secondary IP only when the
	        				// flag is 1, so a non-1 flag leaves the server's previous secondary IP
	        				// in place.
	        				svrCfg.setGwRedundancyFlag(gwiCfg.getGwRedundancyFlag());
	        				if (gwiCfg.getGwRedundancyFlag()==1)
	        					svrCfg.setIntfSrvSecIp(gwiCfg.getIntfSrvSecIp());

	        				// A changed interface is flagged as modified so only interface changes are sent
	        				if (svrCfg.getChgStatus() != 0) {
            					svrCfg.setIntfAddFlag((byte) 2);        					
	        					newGatewayServerConfig.setChangeIntfOnly(true);        					        						
	        				}
	        				
        					// Only the first reconcile entry with a given IP is applied to each
        					// server interface.
        					break;
	        			}
	        		}	        		
	        	}
       			
			}
		}		
		
		// config and configMeshId are not declared in this class; the whole server node list is
		// stored, including Taurus nodes and nodes with no matched interface.
		this.config = nodeArray;
		this.configMeshId = currentMeshId;
		
		return true;
	}

}
