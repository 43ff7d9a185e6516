/*
 * Backs a Swing table that lists gateway interface configs taken from a conflict map keyed by node
 * IP, with two checkbox columns. updateTable copies the map's values into the row list, and
 * getValueAt renders each row. For the node column, getValueAt finds the map key whose value is
 * the very same config object and looks that key up in the node collection. The compare column
 * holds at most one checked row, while the reconcile column can hold many. After the user toggles
 * boxes, callers read the results through getCompareList and getReconcileList.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewGatewayServerReconcileTableModel extends RenratorTableModel
{
/**
 * Row store, filled from the map's values, so row order follows HashMap iteration order rather
 * than any sort.
 */
private ArrayList<NewGatewayInterfaceConfig> shortcutParamsAry = new ArrayList<NewGatewayInterfaceConfig>();
/**
 * Holds zero or one config, because setValueAt clears it before any add.
 */
private ArrayList<NewGatewayInterfaceConfig> compareList = new ArrayList<NewGatewayInterfaceConfig>();
private ArrayList<NewGatewayInterfaceConfig> reconcileList = new ArrayList<NewGatewayInterfaceConfig>();

/**
 * These two indices must match the positions of "Compare" and "Reconcile" in columns;
 * isCellEditable, setValueAt and getValueAt all key off them.
 */
public static int COMPARE_COL_VAL = 2;
public static int RECONCILE_COL_VAL = 3;

private static final String[] columns = 
                {
                Utils.getBundleString("Interface_IP"),
			Utils.getBundleString("HotPort_Node"),
			Utils.getBundleString("Compare"),
			Utils.getBundleString("Reconcile")
                };

private static final String[] columnTooltips = 
            	    {
				Utils.getBundleString("Interface_IP"),
				Utils.getBundleString("HotPort_Node"),
				Utils.getBundleString("Compare"),
				Utils.getBundleString("Reconcile")
				
			};
    
private static final int[] columnWidths = 
            {80,80,10,10 };



private static final Class[] types = 
{String.class, Integer.class, Boolean.class, Boolean.class};

private NmsNodeCollection	nmsNodeCollection; 
private HashMap<Integer, NewGatewayInterfaceConfig> conflictList = new HashMap<Integer, NewGatewayInterfaceConfig>();
    
public NewGatewayServerReconcileTableModel()
{
	
}
 
/**
 * Keeps the caller's map reference, which getNmsNode later searches, and builds the rows from it
 * immediately.
 */
public NewGatewayServerReconcileTableModel(HashMap<Integer, NewGatewayInterfaceConfig>conflictList,
		NmsNodeCollection nodeCollection){
	
	nmsNodeCollection = nodeCollection;	
	this.conflictList = conflictList;	
	updateTable(conflictList);
}
    
/**
 * The argument shadows the field, so this rebuilds the rows from the given map but leaves the map
 * used by getNmsNode unchanged; no table event is fired here.
 */
public void updateTable(HashMap<Integer, NewGatewayInterfaceConfig> conflictList)
{
   // Clearing first keeps repeated calls from appending duplicate rows.
   shortcutParamsAry.clear();
   Iterator<NewGatewayInterfaceConfig> iter = conflictList.values().iterator();
   while(iter.hasNext()){
	   NewGatewayInterfaceConfig intfCfg = iter.next();
	   shortcutParamsAry.add(intfCfg);
   }
   
}


public Class getColumnClass(int columnIndex)
{
return types[columnIndex];
}

public boolean isCellEditable(int rowIndex, int columnIndex)
{
	if(columnIndex == COMPARE_COL_VAL || columnIndex == RECONCILE_COL_VAL) {
		return true;		
	} else {
		return false;
	}

}

public void setValueAt(Object aValue, int row, int column)
{
	// A checked box adds the row's config to the reconcile list and an unchecked box removes it,
	// so several rows can be selected at once.
	if (column == RECONCILE_COL_VAL) {
		boolean flag = (Boolean) aValue;
		NewGatewayInterfaceConfig intfCfg = shortcutParamsAry.get(row);
		if (flag) {
			getReconcileList().add(intfCfg);
		} else {
			getReconcileList().remove(intfCfg);
		}
		fireTableCellUpdated(row, column);
	}
	// Clearing before the add makes compare a single selection: checking row 2 after row 0 leaves
	// only row 2's config, and row 0 reads false on its next repaint.
	if (column == COMPARE_COL_VAL) {
		boolean flag = (Boolean) aValue;		
		NewGatewayInterfaceConfig intfCfg = shortcutParamsAry.get(row);
		getCompareList().clear();
		if (flag) {
			getCompareList().add(intfCfg);
		} 
		fireTableCellUpdated(row, column);
	}

}

public Object getValueAt(int row, int column)
{
	
	
	// Stays "" when the lookup below throws, so a bad cell shows blank after logging.
	Object value = "";
	NewGatewayInterfaceConfig intfCfg = shortcutParamsAry.get(row);
	
	try {
		switch (column) {
		case 0:
			value = RenratorIpAddress.getRenratorIpAddress(intfCfg
					.getIntfIp());
			break;
		case 1:
			NmsNode node = getNmsNode(row);
			value = node != null ? node.toString() : "";
			break;
			
		case 2:
			// contains relies on the config's equals, so an equal but distinct config object would
			// also show as checked.
			value = compareList.contains(intfCfg) ? Boolean.valueOf(
					true): Boolean.valueOf(false);
			break;		
		case 3:
			value = reconcileList.contains(intfCfg) ? Boolean.valueOf(
					true): Boolean.valueOf(false);			
			break;
		
		default:
			// Any column past 3 shows this text instead of a value.
			return "Unknown value";
		}

	} catch (Exception e) {
		Debug
				.print("NewGatewayServerReconcileTableModel:Got invalid value col = "
						+ column);

	}
	return value;
}

    

//From interface TableModel:
public int getRowCount()
{
return shortcutParamsAry.size();
}

    
public String getColumnName(int column)
{
return columns[column];
}

public int getColumnCount() {
return columns.length;
}
    
public static void main(String[] args)
{
    
EventQueue.invokeLater(new Runnable()
	{
        
     public void run()
     {
     }
     });
    
}

public String[] getColumns()
{
return columns;
}

public String[] getColumnTooltips()
{
return columnTooltips;
}

public int[] getColumnsWidths()
{
return columnWidths;
}

public ArrayList<NewGatewayInterfaceConfig> getReconcileList(){
	return reconcileList;
}

public void setReconcileList(ArrayList<NewGatewayInterfaceConfig>removeList) {
	reconcileList = removeList;
}
public NewGatewayInterfaceConfig getGwIntfCfg(int row) {
	return shortcutParamsAry.get(row);
}

public ArrayList<NewGatewayInterfaceConfig> getCompareList() {
	return compareList;
}

public void setCompareList(ArrayList<NewGatewayInterfaceConfig> compareList) {
	this.compareList = compareList;
}

/**
 * Does a linear scan over the conflict map and matches by reference (==), which works because the
 * rows hold the same objects as the map's values. For example, with map {42 -> cfgA}, the row
 * holding cfgA returns the node that the collection stores under 42. It returns null when nothing
 * matches.
 */
public NmsNode getNmsNode(int row) {
	NewGatewayInterfaceConfig intfCfg = this.getGwIntfCfg(row);
	if (intfCfg != null) {
		Iterator<Integer> iter = conflictList.keySet().iterator();
		while (iter.hasNext()) {
			Integer nodeIp = iter.next();			
			NewGatewayInterfaceConfig cfg = conflictList.get(nodeIp);

			if(cfg == intfCfg) {
				// The string round trip yields the same int as unboxing nodeIp.
				int ip = Integer.parseInt(nodeIp+"");
				return nmsNodeCollection.getNmsNode(ip);				
			}
		}
	}
	return null;
}

}
