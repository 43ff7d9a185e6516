/*
 * Lists every mesh known to the client as a read-only table, one row per entry of the remote mesh
 * collection in its stored order. For each cell, getValueAt resolves the row's mesh, fetches that
 * mesh's node collection and head MeshwideConfig, and reads the name, ids, address and node counts
 * from them. getRowCount also fetches a missing or uninitialized mesh collection again, so the
 * collection is picked up lazily as the table repaints and not only at construction.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * This is a table model for displaying
 * the list of meshes in the RenraTor system.
 */

@SuppressWarnings("serial")
public class NetworkTableModel extends RenratorTableModel {
	private RenratorMeshCollection meshCollection;
	private ImageIcon downImage;
	private ImageIcon upImage;
	
	/**
	 * Columns name.
	 */
    private static final String [] columns = new String[] {
    		Utils.getBundleString("Mesh_Name"),
    		Utils.getBundleString("Mesh_ID"),
    		Utils.getBundleString("Status"),
    		Utils.getBundleString("Mesh_IP_Address"),
    		Utils.getBundleString("Nodes_Active"),
    		Utils.getBundleString("Nodes_Down")
    };
    
    /**
	 * Columns tooltips.
	 */
    private static final String [] columnTooltips = new String[] { 
    		Utils.getBundleString("Mesh_Name"),
    		Utils.getBundleString("Mesh_ID"),
    		Utils.getBundleString("Mesh_Status"),
    		Utils.getBundleString("Mesh_IP_Address"),
    		Utils.getBundleString("Nodes_Active"),
    		Utils.getBundleString("Nodes_Down")
    };
    
    /**
	 * Columns width.
	 */
    private static final int [] columnWidths   = new int   [] { 200, 80, 80, 80, 80, 80 };
    
    /**
	 * Columns class.
	 */
    private static final Class [] types        = new Class [] {
        String.class, Integer.class, ImageIcon.class, String.class, Integer.class, Integer.class
    };

    /**
	 * Returns columns class.
	 */
    @SuppressWarnings({ "unchecked" })
    public Class getColumnClass ( int columnIndex ) {
        return NetworkTableModel.types[columnIndex];
    }

    /**
	 * Returns true if cell is editable.
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 */
    public boolean isCellEditable ( int rowIndex , int columnIndex )  {
        return false;
    }

    /**
     * Constructor.
     */    
	public NetworkTableModel() {
		
		try {
		    // The two status icons come from the shared image collection by index. Any failure
		    // here or while fetching the mesh collection is printed and leaves the remaining
		    // fields null; a null mesh collection is fetched again by getRowCount.
		    upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
		    downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
			meshCollection = RenratorNMS.getRemoteMeshCollection();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns mesh for mesh id.
	 * 
	 * @param meshId
	 */
	public RenratorMesh getMeshForMeshId(int meshId) {	
		RenratorMesh renratorMesh = null;
		// Meshes are keyed by the decimal text of their id, so id 7 is looked up as "7".
		return meshCollection.get(""+meshId);
	}
	
	/**
	 * Returns mesh object for a specified mesh.
	 * @param row
	 * @return
	 */
	public RenratorMesh getMeshAtRow(int row) {
		// Negative rows, such as -1 from a table with no selection, give null instead of an index
		// error.
		if (row < 0) 
			return null;
		return meshCollection.elementAt(row);
	}

	/**
	 * Returns row for a mesh id.
	 * 
	 * @param meshId
	 */
	public int getRowForMeshId(int meshId) {
		// Linear scan in row order: the first mesh with a matching id wins, and -1 means none
		// matched.
		for (int i=0; i<meshCollection.size(); i++) {
			RenratorMesh ftMesh = meshCollection.elementAt(i);
			if (ftMesh.getMeshId() == meshId) {
				return i;
			} 
		}
		return -1;
	}
	
	/**
	 * Returns object for given row and column position.
	 * 
	 * @param row
	 * @param column
	 */
    public Object getValueAt ( int row , int column ) 
    {
        Object value = "";
        // A null mesh, or any failure in the lookups below, is caught and logged at fine level,
        // leaving the empty string as the cell value.
        RenratorMesh renratorMesh = getMeshAtRow(row) ;

        try {

        	NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(renratorMesh.getMeshId());
        	MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();

        	switch ( column ) {
        		case 0 : value = mc.getUm().getMeshName();  break;
        		// Shows the user-specified id from the mesh config, not the internal id used above
        		// to fetch the node collection.
        		case 1 : value = mc.getMmc().getUserSpecifiedMeshId(); break;
        		// The mesh counts as up when at least one node is up; for example, 0 up and 3 down
        		// shows the down icon.
        		case 2 : value = nmsNodeCollection.getNodesUpCount() > 0 ? upImage : downImage; break;
        		case 3 : value = RenratorIpAddress.getIpAddressString(mc.getNia().getIpAddr()); break;                                           
        		case 4 : value = nmsNodeCollection.getNodesUpCount(); break;
        		case 5 : value = nmsNodeCollection.getNodesDownCount(); break;
        		default: return "Unknown value";
        	}
        } catch ( Exception e ) {
            NmsClientLogManager.getLogger().fine("NetworkTableModel: Got invalid value col = "+column);
        }
        
        return value ;
    }

    public int getRowCount() 
    {
    	// Fetches the collection for painting again when none is held or it reports itself
    	// uninitialized. If that also yields null, the table shows no rows.
    	if (meshCollection == null || meshCollection.isInitialized() == false){
    		meshCollection = RenratorNMS.getRemoteMeshCollectionForPainting();
    	}
    	if(meshCollection != null) {
    	    return meshCollection.size() ;
    	} 
    	return 0;
    }

    public String getColumnName ( int column ) {
        return NetworkTableModel.columns[ column ] ;
    }

    public int getColumnCount() {
        return NetworkTableModel.columns.length ;
    }

    /**
     * Shows the table alone in a dialog, then applies column widths and tooltips.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            	int meshId = 0;
            	RenratorJTablePanel panel = new RenratorJTablePanel( new NetworkTableModel() );
            	new StatusDialog( new JFrame(), true, Utils.getBundleString("Inventory_Table"), panel).setVisible(true);
            	panel.setColumnWidthAndTooltips();
            }
        });
    }
    
	/**
	 * Returns columns array.
	 */
	public String[] getColumns() { return columns; } 
	
	/**
	 * Returns columns tooltip.
	 */
    public String[] getColumnTooltips() { return columnTooltips; }
    
    /**
     * Returns columns width.
     */
    public int[] getColumnsWidths() { return columnWidths; }
}
