/*
 * Flattens a map from mesh nodes to their radio silence config lists into one row list, which a
 * Swing table shows and edits with one row per config entry. The constructor and updateTable
 * replace the map and rebuild the rows. Only nodes that are up, are Leo or LeoAce nodes but not
 * edge, bridge, gateway server or mobile nodes, and have a model number outside a fixed set get
 * rows. Cells show the owning node's serial number, found by scanning the map, and the two radio
 * states as booleans. Edits write 1 or 0 back into the same config objects, and
 * meshwideRadioSilenceFlag can lock every cell.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.MeshNodeRadioSilenceConfig;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;

public class MeshNodeRadioSilenceConfigTableModel extends RenratorTableModel{
	
	 /**
	  * When true, isCellEditable refuses every cell; it is set only through
	  * meshwideRadioSilenceFlag.
	  */
	 private boolean radio_flag=false;
		
		private static final String[] columns = {Utils.getBundleString("Serial_Number"), Utils.getBundleString("Radio_1_Silence_State"),Utils.getBundleString("Radio_2_Silence_State")};
		private static final String[] columnTooltips = {Utils.getBundleString("Serial_Number"),Utils.getBundleString("Radio_1_Silence_State"),Utils.getBundleString("Radio_2_Silence_State")};
		private static final int[] columnWidths = {120,100,100};
		private static final Class[] types = {String.class,String.class,String.class};
		/**
		 * Each update replaces this by reference, so the caller's map and its config objects are
		 * the ones shown and edited.
		 */
		private HashMap<NmsNode,ArrayList<MeshNodeRadioSilenceConfig>> nodeRadioSilenceMap = new HashMap<NmsNode,ArrayList<MeshNodeRadioSilenceConfig>>();
		/**
		 * Row order follows the map's key iteration order, then each node's list order.
		 */
		private ArrayList<MeshNodeRadioSilenceConfig> nodeRadioSilenceMapArray = new ArrayList<MeshNodeRadioSilenceConfig>();

	public MeshNodeRadioSilenceConfigTableModel(HashMap<NmsNode,ArrayList<MeshNodeRadioSilenceConfig>> vethIntfMap) {
	    nodeRadioSilenceMap = vethIntfMap;
		updateVethIntfMap();
	}
	
	public void updateTable(HashMap<NmsNode,ArrayList<MeshNodeRadioSilenceConfig>> vethIntfMap){
		nodeRadioSilenceMap = vethIntfMap;
		updateVethIntfMap();
	}
	
	/**
	 * Returns the flag it was given; passing true makes every later isCellEditable call return
	 * false.
	 */
	public boolean meshwideRadioSilenceFlag(boolean flag) {		
    	radio_flag=flag;
    	return radio_flag;
    }

	private void updateVethIntfMap() {		
		// Clearing first drops rows for nodes that left the map or no longer pass the filter,
		// while keeping the same list object that getAllConfig hands out.
		nodeRadioSilenceMapArray.clear();
		for(NmsNode node : nodeRadioSilenceMap.keySet()){
			if(node.isNodeUp() && (node.isLeoNode()||node.isLeoAceNode())&&!(node.isLeoAceEdgeNode() || node.isLeoAceBridgeNode() 
					|| node.isGwServer() || node.isMobileNode())){
				int nodeProdId = node.getNodeSysConfig().getNmc().getIntModelNo();
				// A node with any of these model numbers adds no rows.
				if(nodeProdId == 2020 ||  nodeProdId == 2021 ||  nodeProdId == 2027 ||  nodeProdId == 2028 ||  nodeProdId == 2043 ||  nodeProdId == 2044){
					// Not applicable to these models
				}
				else{					
					ArrayList<MeshNodeRadioSilenceConfig> vConfigArray = nodeRadioSilenceMap.get(node);
					for (int i = 0; i < vConfigArray.size(); i++) {
						nodeRadioSilenceMapArray.add(vConfigArray.get(i));
					}	
				}
			}
		}
		
	}
	

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
        // getNmsNode walks the whole map for every cell read, so the cost grows with the total
        // number of configs.
        MeshNodeRadioSilenceConfig vConfig = nodeRadioSilenceMapArray.get(rowIndex);
        NmsNode node = getNmsNode(vConfig);
     
		try
		{
			switch(columnIndex)
			{
				case 0: 
					// Stays empty when no node in the map owns the config or the serial number is
					// null.
					value="";
					if(node!=null){
						String serialNumber = node.getNodeSysConfig().getNmc().getSerNo();
						if(serialNumber!=null){
							value=serialNumber.toUpperCase();
						}
					}
					break;
				case 1: 
					 value = false;		
					// Any nonzero state byte reads as true; for example, 2 shows true and 0 shows
					// false.
					if(vConfig.getRadio1State()!=0){
						value = true;
					}
					break;
				case 2: 
					value = false;
					if(vConfig.getRadio2State()!=0){
						value = true;
					}
					break;
				case 6:
					value = vConfig;
					break;
				default:
					// Returns at once and skips the final return below.
					return("Unknown Value");
			}			
		}
		catch (Exception e) {
			// Any exception during the read, such as a null system config, is only logged, and the
			// value set before it is returned, for example "" in column 0.
			Debug.print("Got invalid value " + node + "row = "+ rowIndex +" col = "+ columnIndex);
		}
		return value;
	}

	public String[] getColumns() {
		return columns;
	}

	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	public int[] getColumnsWidths() {
		return columnWidths;
	}

	public int getRowCount() {		
		return nodeRadioSilenceMapArray.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public String getColumnName(int column) {
		return columns[column];
	}
	
	/**
	 * Matches by equals; the break exits only the inner loop, so when several nodes hold an equal
	 * config the last one iterated is returned, and null is returned when none match.
	 */
	public NmsNode getNmsNode(MeshNodeRadioSilenceConfig vConfig){
		  NmsNode node = null;
		  for(NmsNode n : nodeRadioSilenceMap.keySet()){
			ArrayList<MeshNodeRadioSilenceConfig> vConfigArray = nodeRadioSilenceMap.get(n);
			for(MeshNodeRadioSilenceConfig config : vConfigArray){
		    	if(vConfig.equals(config)){
		    		node = n;
		    		break;
		    	}
		    }
		}
		return node;
	}
	
	public MeshNodeRadioSilenceConfig getRadioSilenceIntfCfg(int row)
	{
		MeshNodeRadioSilenceConfig radioSilenceIntfCfg = nodeRadioSilenceMapArray.get(row);
		return( radioSilenceIntfCfg);
	}
	
	public ArrayList<MeshNodeRadioSilenceConfig> getAllConfig(){	
		// Returns the live row list rather than a copy, so changes made through it show up in the
		// table.
		return nodeRadioSilenceMapArray;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {	
		MeshNodeRadioSilenceConfig vConfig = nodeRadioSilenceMapArray.get(rowIndex);
        NmsNode node = getNmsNode(vConfig);
        boolean flag = false;
        // The meshwide lock is checked before the per-column rules.
        if (radio_flag) {
		   return false;
		 }
        if(columnIndex > 0){
        	if(columnIndex == 1){
        		flag = true;
        	}
        	else if(columnIndex == 2){
        		// Radio 2 is editable only on nodes reporting two radios; column 0, the serial
        		// number, is never editable.
        		if(node.getNumRadios()==2){
        			flag=true;
        		} else {
        			flag=false;
        		}
        	}
        	return flag;
        }
        return flag;
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int column) {
		if(column > 0){
			MeshNodeRadioSilenceConfig vConfig = nodeRadioSilenceMapArray.get(row);
			byte flag = 0;
			// The value is parsed from its string form, so Boolean true or the text "true" in any
			// case gives 1, and anything else gives 0.
			if(Boolean.valueOf(aValue.toString())){
				flag = 1;
			}
			if(column == 1){
				if(flag==1){
					vConfig.setRadio1State((byte)1);
				} else{
					vConfig.setRadio1State((byte)0);
				}
			} else if(column == 2){
				if(flag==1){
					vConfig.setRadio2State((byte)1);
				} else{
					vConfig.setRadio2State((byte)0);
				}
			}
		}
		// Fires for every column, including column 0, where nothing was changed.
		fireTableCellUpdated(row, column);
	}
	
	/**
	 * Opens the table with an empty map, so it has no rows, inside a StatusDialog on the event
	 * thread.
	 */
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				HashMap<NmsNode,ArrayList<MeshNodeRadioSilenceConfig>> intfMap= new HashMap<NmsNode,ArrayList<MeshNodeRadioSilenceConfig>>();
				RenratorJTablePanel panel = new RenratorJTablePanel(new MeshNodeRadioSilenceConfigTableModel(intfMap));
				new StatusDialog(new javax.swing.JFrame(), true,"Node List",panel).setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}
}
