package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.MeshwideStaticRoutesPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.StaticRoutePerf;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class StaticRouteStatisticsTableModel extends RenratorTableModel
{
	private NmsNodeCollection nmsNodeCollection;
	private StaticRouteCfg staticRouteConfig;
	
	private int routeId;		//Id of the static route for which meshwide statistics is displayed.	
	private int sourceIp;		//Ip address of the route source node.
	private MeshwideStaticRoutesPanel parentPanel;

	/**
	 * columns to display in the table view
	 */
	private static final String[] columns =
	{
		Utils.getBundleString("HotPort_Node"),	
		"Incoming Interface", 
		"Outgoing Interface", 
		"Input Packets", 
		"Output Packets"
	};

	private static final String[] columnTooltips =
	{
		"Node in this route",	
		"Incoming Interface", 
		"Outgoing Interface", 
		"Input Packets", 
		"Output Packets"		
	};

	private static final int[] columnWidths =
	{
		200, 
		100, 
		100, 
		50, 
		50
	};	
	 

	/**
	 * static types of table for handeling draw
	 */
	private static final Class[] types =
	{
		String.class, 
		String.class,
		String.class, 
		Long.class, 
		Long.class
	};

	/**
	 * methods
	 * @param columnIndex
	 * @return class type
	 */
	public Class getColumnClass(int columnIndex)
	{
		// Indexes into types follow the order of columns, tooltips and widths; keep the four
		// arrays in step.
		return types[columnIndex];
	}
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		//Here we set the cells that are editable in the table		
		return false;
	}

	/**
	 * constructor
	 * @param currentMeshId 
	 */
	public StaticRouteStatisticsTableModel(StaticRouteCfg staticRouteConfig,int currentMeshId)
	{
		this.staticRouteConfig = staticRouteConfig;
		routeId = staticRouteConfig.getRouteId();			
		sourceIp = staticRouteConfig.getSourceNodeIpAddr();
		
		try{
			// If this fails the collection stays null; node lookups in getValueAt then throw, get
			// logged and leave the cells empty.
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		}
		catch (Exception e){
			Debug.error(e);
		}
	}
	
	public void setStaticRouteConfig(StaticRouteCfg staticRouteConfig)
	{
		this.staticRouteConfig = staticRouteConfig;
		routeId = staticRouteConfig.getRouteId();
		sourceIp = staticRouteConfig.getSourceNodeIpAddr();		
		// The row count can change with the new route, so all rows are redrawn.
		fireTableDataChanged();
	}
	
	/**
	 * get value from the table based on the display order
	 */
	public Object getValueAt(int row, int column)
	{
		// With no configuration or an empty route, every cell is empty.
		if(staticRouteConfig==null || staticRouteConfig.getRouteLength()<1)
			return null;
		
		ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgArray = staticRouteConfig.getStaticRouteNodeCfg(); 
		
		//Here we determine what information we ought to display in each cell
		NmsNode node 					= null;
		int nodeIp						= 0;
		int incomingInterfaceNum 		= 0;				
		int outgoingInterfaceNum 		= 0;
		Object value					= "";
		String nodeType					= StaticRouteUtils.STATIC_ROUTE_SRC_NODE_STR;
		
		try
		{		
			//Get the route entry for the node on row 'row' in the table. Extract all the attributes of the node. 
			for(int i=0;i<staticRouteNodeCfgArray.size();i++){
				StaticRouteNodeCfg routeEntry = staticRouteNodeCfgArray.get(i);				
				// Rows are matched by node order, not by list position, so the list need not be
				// sorted. When no entry has this order, node stays null, the IP stays 0 and the
				// type stays source.
				if(routeEntry.getNodeOrder()!=row) continue;
				nodeIp = routeEntry.getNodeIpAddr();
				node = nmsNodeCollection.getNmsNode(nodeIp);	
				incomingInterfaceNum = routeEntry.getInputIfId();
				outgoingInterfaceNum = routeEntry.getOutputIfId();
				// Only an entry with an incoming but no outgoing interface is labelled
				// destination; every other entry keeps the source label.
				if(incomingInterfaceNum!=0 && outgoingInterfaceNum == 0) nodeType = StaticRouteUtils.STATIC_ROUTE_DST_NODE_STR;
				break;
			}
			
			StaticRoutePerf staticRouteStats = null;
			int staticRouteStatsIndex = -1;
			if(node!=null){
				staticRouteStats = node.getNodeSysDiagnostics().getStaticRoutePerf();
			
				//Iterate over all the routes in the node's static route statistics. 
				//Find the statistics for the route we ought to display.
				for(int i=0;i<staticRouteStats.getNumRoutes();i++){
					// Statistics count only when both the route id and the source IP match this
					// route.
					if(staticRouteStats.getRouteId(i)==routeId && staticRouteStats.getSrcIp(i)==sourceIp){
						staticRouteStatsIndex = i;
						break;
					}
				}
			}
	
			switch(column)
			{
			case 0 : //Node
				value = Utils.getNodeString(node,nodeIp);
				break;
			case 1 : //Incoming interface name
				value = StaticRouteUtils.getDisplayFromInterface(incomingInterfaceNum, node, nodeType);
				break;

			case 2 : //Outgoing interface name
				value = StaticRouteUtils.getDisplayFromInterface(outgoingInterfaceNum,node,nodeType);
				break;
				
			case 3 : //Input  packets statistics
				// A node that is unknown or has no statistics for this route shows 0 packets.
				if(staticRouteStatsIndex<0) value = 0;
				else value = staticRouteStats.getRcvPkts(staticRouteStatsIndex);
				break;
							
			case 4 : //Outgoing packets statistics
				if(staticRouteStatsIndex<0) value = 0;
				else value = staticRouteStats.getFwdPkts(staticRouteStatsIndex);
				break;
			
			default :
				return Utils.getBundleString("Unknown_value");
			}	
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		// Reading cell (0,0) marks a refresh on the parent panel. This is outside the try block,
		// so setParentPanel must be called before the table asks for values.
		if(row==0 && column==0) parentPanel.refreshedLastTime();
		return value;
	}

	/**
	 * Get row count here
	 */
	public int getRowCount()
	{
		// One row per node order from 0 to the route length, so a route length of 2 gives rows 0,
		// 1 and 2.
		return staticRouteConfig.getRouteLength()+1;
	}
	/**
	 * get column name
	 */
	public String getColumnName(int column)
	{
		return columns[column];
	}

	/**
	 * get column count
	 */
	public int getColumnCount()
	{
		return columns.length;
	}
	
	public static void main(final String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {   
            public void run()
            {         
                //Data for the table
            	int meshId = 0;
            	StaticRouteCfg staticRouteConfig = new StaticRouteCfg();
            	RenratorJTablePanel panel = new RenratorJTablePanel(new StaticRouteStatisticsTableModel(staticRouteConfig, meshId));
                new StatusDialog(new JFrame(), true, "Static Route Statistics", panel)
                .setVisible(true);
                panel.setColumnWidthAndTooltips();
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
	public void setParentPanel(MeshwideStaticRoutesPanel parentPanel) {
		this.parentPanel = parentPanel;
	}
}
