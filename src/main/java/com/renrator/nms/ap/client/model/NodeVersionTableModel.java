/*
 * Lists the AP nodes of one mesh that are up and belong to a group whose access type is 2, showing
 * each node's unique name and software version. The constructor fetches the remote node and group
 * collections once and filters them into apNodeUpList. The rows do not change after that. If the
 * fetch or the scan throws, the error is logged and the list keeps whatever nodes were added
 * before the failure. main shows the table in a StatusDialog for mesh 0.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class NodeVersionTableModel extends RenratorTableModel
{
    private ApNodeCollection apNodeCollection = null;
    private ApGroupCollection apGroupCollection = null;
    /**
     * Created empty at declaration so row count and lookups still work when the constructor fails.
     */
    private ArrayList <ApNode>apNodeUpList = new ArrayList<ApNode>();
	private int currentMeshId;

    private static final String[] columns = { ApGuiUtils.getBundleString( "HotPoint_Name" ), ApGuiUtils.getBundleString( "Software_Version" ) };

	private static final String[] columnTooltips = { ApGuiUtils.getBundleString( "HotPoint_Name" ), ApGuiUtils.getBundleString( "Software_Version_of_the_node" ) };

	private static final int[] columnWidths = { 200, 80 };

	private static final Class<?>[] types = { String.class, String.class };

	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		return types[ columnIndex ];
	}

    @Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}

    public NodeVersionTableModel(int currentMeshId)
    {
        String fn = " NodeVersionTableModel :: public NodeVersionTableModel(int currentMeshId) ";
        try
        {
            // Both collections are looked up by the same mesh id; group access is then read by the
            // group name from each node's sys config.
            apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);


            if(apNodeCollection != null)
            {
            	for(ApNode apNode : apNodeCollection.values())
            	{
            		if(apNode.isApNodeUp())
            		{
            			String apGroupName = apNode.getApSysConfig().getApGroupName();
		    			int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
		    			// Nodes in groups with any other access type are skipped even when up.
		    			if(access == 2)
		    			{
		    				apNodeUpList.add(apNode);
		    			}
            		}
            	}
            }
        }
        catch (Exception e)
        {
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }
    }

    /**
     * The row indexes the filtered list, not the full node collection.
     */
    public ApNode getApNodeAt(int row)
    {
    	return apNodeUpList.get(row);
    }

	@Override
	public Object getValueAt(int row, int column)
	{
      // Returned unchanged if reading the node's config throws, so the cell shows empty text.
      Object value = "";

      try {
    	  ApNode apNode = apNodeUpList.get(row);
    	  ApSysConfig apSysConfig = apNode.getApSysConfig();
    	  switch( column ) {
    		  case 0:
    			  value = apNode.getApSysConfig().toUniqueString();
    			  break;
    		  case 1:
    			  // Prefixes the version with "A"; for example, a version of 5.1 is shown as
    			  // "A5.1".
    			  value = "A" + apSysConfig.getApMc().getSwVersion();
    			  break;
    		  default:
    			  // Unknown columns return this text directly, bypassing the catch.
    			  return "Unknown value";
    		}
      } catch (Exception e) {
        Debug.error(e);
      }

      return value;
    }


    @Override
	public int getRowCount()
    {
    	if(apNodeUpList != null)
		{
			return apNodeUpList.size();
		}
        return 0;
    }

    @Override
	public String getColumnName(int column)
    {
      return columns[ column ];
    }

    @Override
	public int getColumnCount()
    {
      return columns.length;
    }
    public static void main( String[] args )
	{
		// Builds the model and the dialog on the Swing event thread; column widths and tooltips
		// are applied after setVisible returns.
		EventQueue.invokeLater( new Runnable()
		{
			@Override
			public void run()
			{
				int meshId = 0;
				RenratorJTablePanel panel = new RenratorJTablePanel( new NodeVersionTableModel(meshId));
				new StatusDialog(new JFrame(), true,"Node Version Table", panel).setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		} );

	}

	public String[] getColumns()
	{
		return columns;
	}

    @Override
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

    @Override
	public int[] getColumnsWidths()
	{
		return columnWidths;
	}
}
