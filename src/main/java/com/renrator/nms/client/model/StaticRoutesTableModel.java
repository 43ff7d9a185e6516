package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.StaticRouteParams;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class StaticRoutesTableModel extends RenratorTableModel
{
	 private int currentMeshId; 		//Id of the mesh for which the meshwide static routes are displayed.
	 private NmsNodeCollection nmsNodeCollection;
	 private ArrayList<ArrayList<Object>> routeData;		//Arraylist for table data
	 private ArrayList<StaticRouteParams> currentStaticRoutes;  //Arraylist of static routes of the current mesh
	 private ImageIcon upImage 			= null;
	 private ImageIcon downImage 		= null;
	 private ImageIcon conflictImage 	= null;	 
	
	 /**
	 * columns to display in the table view
	 */
	private static final String[] columns =
	{
		Utils.getBundleString("Enable"),	
		Utils.getBundleString("Disable"), 
		Utils.getBundleString("Route_Status"), 
		Utils.getBundleString("Source_Node"),
		Utils.getBundleString("Route_ID"), 
		Utils.getBundleString("Destination_Node"),
		Utils.getBundleString("Delete_Route")
	};

	private static final String[] columnTooltips =
	{
		Utils.getBundleString("Enable_this_route"),	
		Utils.getBundleString("Disable_this_route"), 
		Utils.getBundleString("Route_Status"),
		Utils.getBundleString("Source_Node"), 
		Utils.getBundleString("Route_ID"), 
		Utils.getBundleString("Destination_Node"),
		Utils.getBundleString("Delete_Route")		
	};

	private static final int[] columnWidths =
	{
		50, 
		50, 
		80,
		200, 
		50, 
		200, 
		100		
	};	
	 
	/**
	 * static types of table for handeling draw
	 */
	private static final Class[] types =
	{
		JRadioButton.class, 
		JRadioButton.class,
		ImageIcon.class, 
		String.class, 
		String.class, 
		String.class,
		JButton.class
		
	};

	/**
	 * methods
	 * @param columnIndex
	 * @return class type
	 */
	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
	}
	
	/**
	 * Only the two radio buttons and the delete button accept edits.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		//Here we set the cells that are editable in the table		
		if(columnIndex == 0 || columnIndex == 1 || columnIndex==6) return true;
		return false;
	}

	/**
	 * constructor
	 */
	public StaticRoutesTableModel()
	{ 
		upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
		downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
		conflictImage = new FtImageIcon(ImageCollectionManager.getImage(67));
		
	    currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// Exceptions are printed, not rethrown; rows built before a failure stay in the table.
		try{ 
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
										
			routeData =  new ArrayList<ArrayList<Object>>();							
			currentStaticRoutes = StaticRouteUtils.getStaticRoutes(currentMeshId);
			
			//Fill in values of the data being enetered into the routeData arraylist. Will be added to the Table.
			for(StaticRouteParams routeParams : currentStaticRoutes){				
				ArrayList<Object> rowArrayList = new java.util.ArrayList<Object>();
				
				JRadioButton enableRadioButton = new JRadioButton();
				JRadioButton disableRadioButton = new JRadioButton();
				enableRadioButton.setSelected(routeParams.isEnabled());
				disableRadioButton.setSelected(!routeParams.isEnabled());
				// A new group per row, so enable and disable exclude each other only within one
				// route.
				ButtonGroup buttonGroup = new ButtonGroup();
				buttonGroup.add(enableRadioButton);
				buttonGroup.add(disableRadioButton);	
				
				NmsNode sourceNode = nmsNodeCollection.getNmsNode(routeParams.getSourceNodeIp());
				String sourceString = Utils.getNodeString(sourceNode, routeParams.getSourceNodeIp());
				
				// The status cell is never read; column 2 is worked out live in getValueAt from
				// the route and its source node.
				String statusString = "";				
							
				short routeId = routeParams.getRouteId();
				
				String routeIdString = Short.toString(routeId);
				
				NmsNode destNode = nmsNodeCollection.getNmsNode(routeParams.getDestNodeIp());		
				String destString = Utils.getNodeString(destNode, routeParams.getDestNodeIp());
								
				rowArrayList.add(enableRadioButton);
				rowArrayList.add(disableRadioButton);
				rowArrayList.add(statusString);
				rowArrayList.add(sourceString);
				rowArrayList.add(routeIdString);
				rowArrayList.add(destString);	
				rowArrayList.add("Remove");
				// Hidden eighth entry after the seven visible columns: the route hash code, read
				// back by getTableRow at index getColumnCount(). Keep it last, or adding a column
				// breaks that lookup.
				rowArrayList.add(new Integer(routeParams.getRouteHashCode()));
				routeData.add(rowArrayList);
			} 		
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the object value for the cell at <code>column</code> and
	 * <code>row</code>. <code>aValue</code> is the new value. This method
	 * will generate a <code>tableChanged</code> notification.
	 * 
	 * @param aValue
	 *            the new value; this can be null
	 * @param row
	 *            the row whose value is to be changed
	 * @param column
	 *            the column whose value is to be changed
	 * @exception IndexOutOfBoundsException
	 *                if an invalid row was given
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column)
	{ 
		// Only columns 0 and 1 keep edited values; other columns, including the editable column 6,
		// are left as they are.
		if (column == 0 || column == 1){				
			ArrayList<Object> rowArrayList = routeData.get(row);
			rowArrayList.set(column, aValue);
			fireTableCellUpdated(row, column);
		}
	}
	/**
	 * Delete the row.
	 * @param row
	 */
	public void removeRow(int row){		
		//Remove the row from route data		
		routeData.remove(row);
		// routeData and currentStaticRoutes are parallel lists indexed by table row; both must
		// lose the same row, or getValueAt and getRouteAtRow pair a row with the wrong route.
		currentStaticRoutes.remove(row);
		fireTableRowsDeleted(row, row);
	}
	/**
	 * @param staticRouteParams
	 * @return The row in the Jtable for staticRouteParams object.
	 */
	public int getTableRow(StaticRouteParams staticRouteParams){
		int targetHashCode = staticRouteParams.getRouteHashCode();
		for(int row = 0;row<routeData.size();row++){
			ArrayList<Object> rowArrayList = routeData.get(row);
			// getColumnCount() is 7 here, the position of the hidden hash code just past the
			// visible cells.
			int rowHashCode = ((Integer)rowArrayList.get(this.getColumnCount())).intValue();
			if(rowHashCode == targetHashCode){
				return row;
			}
		}
		// -1 when no row holds a route with that hash code.
		return -1;
	}
		
	public StaticRouteParams getRouteAtRow(int row){	
		return currentStaticRoutes.get(row);	
	}
	
	/**
	 * get value from the table based on the display order
	 */
	public Object getValueAt(int row, int column)
	{
		// With no routes, every cell is null.
		if(routeData==null || routeData.size()<1)
			return null;
		
		//Here we determine what information we ought to display in each cell
		Object value = "";
		ArrayList<Object> rowArrayList = routeData.get(row);
		// Relies on currentStaticRoutes having an entry for every row of routeData.
		StaticRouteParams staticRouteParams = currentStaticRoutes.get(row);
		
		
		try
		{
			switch(column)
			{
			case 0 : 
				value = rowArrayList.get(column); 
				break;
			case 1 : 
				value = rowArrayList.get(column);
				break;
			case 2: 
				NmsNode sourceNode = nmsNodeCollection.getNmsNode(staticRouteParams.getSourceNodeIp());				
				short routeId = staticRouteParams.getRouteId();
										
				// Order matters: a conflict shows before anything else, then an unknown or down
				// source node shows down; only then is the node's status for this route read, and
				// only 1 counts as up.
				if(!staticRouteParams.isConsistent()){
					value = conflictImage;
				}else if(sourceNode==null || !sourceNode.isNodeUp()){
					value = downImage;
				}else{
					if(sourceNode.getNodeSysDiagnostics().getStaticRouteStatus(routeId)==1){
						value = upImage;
					}else{
						value = downImage;
					}				
				}
				break;		
			case 3: 
				value = rowArrayList.get(column);
				break;
			case 4 : //Route id
				value =  rowArrayList.get(column);
				break;
			case 5:
				value =  rowArrayList.get(column);
				break;
			case 6: //Delete button
				value = rowArrayList.get(column);
				break;
			default :
				return Utils.getBundleString("Unknown_value");
			}	
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		return value;
	}

	/**
	 * Get row count here
	 */
	public int getRowCount()
	{
		return routeData.size();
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
	
	/**
     * Convert an array of Objects to an ArrayList<Object>
     * @param anArray to be converted
     * @return list of items in an ArrayList
     */
    protected ArrayList<Object> convertToArrayList(Object[] anArray)
    {
        // Null in gives null out; each row is copied into a new list, while the elements
        // themselves are shared.
        if (anArray==null)
            return null;
        ArrayList<Object> al = new ArrayList<Object>(anArray.length);
        for (int i=0; i<anArray.length; i++)
            al.add(anArray[i]);
        return al;
    }
    
    protected ArrayList<ArrayList<Object>> convertToArrayList(Object[][] anArray)
    {
        if (anArray==null)
            return null;
        ArrayList<ArrayList<Object>> al = new ArrayList<ArrayList<Object>>(anArray.length);
        for (int i=0; i<anArray.length; i++)
            al.add(convertToArrayList(anArray[i]));
        return al;
    }	
	
	public static void main(final String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {   
            public void run()
            {         
                //Data for the table
                ButtonGroup g1 = new ButtonGroup();
                //Create radio buttons
                javax.swing.JRadioButton a1 = new javax.swing.JRadioButton();
                a1.setSelected(true);
                
                javax.swing.JRadioButton a2 = new javax.swing.JRadioButton();
                
                //Add to group
                g1.add(a1);
                g1.add(a2);                
                
                JButton deleteButton = new JButton("Remove");
                
                Object rowData[][] =
            	{
            	//Enable			Disable		Status		Source Node		Route ID		Destination Node		Operation           
                 {a1,	a2, 	"Up", "Node 1 route 1: Node 1 <--> Node 4", deleteButton},
            	};
                
            	java.util.ArrayList<StaticRouteParams> currentStaticRoutes = new java.util.ArrayList<StaticRouteParams>();
            	int meshId = 0;
            	
            	// The model loads the routes of the mesh currently selected in NmsView.
            	RenratorJTablePanel panel = new RenratorJTablePanel(new StaticRoutesTableModel());
                new StatusDialog(new JFrame(), true, "Meshwide Static Routes", panel)
                .setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

	
	public String[] getColumns(){
		return columns;
	}
	
	public String[] getColumnTooltips(){
		return columnTooltips;
	}
	
	public int[] getColumnsWidths(){
		return columnWidths;
	}
}
