/*
 * Table model listing the meshes reported by every CIS node of one controller, with one row per
 * mesh. Each row shows the mesh id, name, IP address and a link-status icon. Rows come from each
 * node's CisSysConfig mesh map. Entries marked -1 or with ids outside 1..254 are skipped, and
 * entries equal to one already listed are dropped. The list is rebuilt on every getRowCount and
 * getValueAt call, so the table follows the remote collection as it changes. No cell is editable.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class CisMeshTunnelStatisticsTableModel extends RenratorTableModel {

	@Override
	public Class getColumnClass(int columnIndex) {
		// Indexed in step with columns, so column 3 reports ImageIcon and a renderer can draw the
		// status image.
		return types[columnIndex];
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	private static final String[] columns = {
		Utils.getBundleString("Mesh_ID"),
		Utils.getBundleString("Mesh_Name"),
		Utils.getBundleString("IP_Address"),
		Utils.getBundleString("Link_Status")
	};

	private static final String[] columnTooltips = {
		Utils.getBundleString("Mesh_ID"),
		Utils.getBundleString("Mesh_Name"),
		Utils.getBundleString("IP_Address"),
		Utils.getBundleString("Link_Status")
	};

	private static final int[] columnWidths = {
		60, 150, 200, 80
	};

	private static final Class[] types = {
		String.class, String.class, String.class, ImageIcon.class
	};

	private ImageIcon upImage;
	private ImageIcon downImage;

	private CisNodeCollection cisNodeCollection;
	private int currentCtrlId;
	/**
	 * Row index maps to position in this list, which updateCollection rebuilds.
	 */
	private ArrayList<CisMeshInfo> cisMeshInfoArry = new ArrayList<CisMeshInfo>();

	
	public CisMeshTunnelStatisticsTableModel (int ctrlId) {

		// If the fetch fails, the stack trace is printed and cisNodeCollection stays null.
		// updateCollection then catches the resulting error and leaves the list empty.
		try {

			this.currentCtrlId = ctrlId;
			upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
			downImage = new FtImageIcon(ImageCollectionManager.getImage(43));

			NmsClientLogManager.getLogger().fine("Before Get at CisMeshTunnelStatisticsTableModel :: " +
					"CisMeshTunnelStatisticsTableModel :cisNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");		
			
			cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(currentCtrlId);

			NmsClientLogManager.getLogger().fine("After Get at CisMeshTunnelStatisticsTableModel ::"+
					"CisMeshTunnelStatisticsTableModel :cisNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");		
			
		} catch(Exception e) {
			e.printStackTrace();
		}

		updateCollection();
	}

	
	private void updateCollection() {
		String fn = "[GUI] : CisMeshTunnelStatisticsTableModel :: updateCollection()";
		try {
			// Clearing first makes each rebuild start empty; row order follows the iteration order
			// of the collections.
			cisMeshInfoArry.clear();
			for (CisNode cisNode : cisNodeCollection.values()) {

				CisSysConfig cisSysCfg = cisNode.getCisSysConfig();
				HashMap<Integer, CisMeshInfo> ctrlMeshInfoMap = cisSysCfg.getCisMeshInfoMap();

				for (CisMeshInfo ctrlMeshInfo : ctrlMeshInfoMap.values()) {
					
					// -1 marks an invalid mesh entry
					if (ctrlMeshInfo.getMeshInfo() == -1)
						continue;

					int meshId = ctrlMeshInfo.getMeshId();
					
					// Only ids 1 to 254 are listed; for example 0 or 255 is logged and skipped.
					if ((meshId >= 1) && (meshId <= 254)) {
						// Duplicates are judged by CisMeshInfo.equals, so equal entries reported
						// by several nodes appear once.
						if (cisMeshInfoArry.contains(ctrlMeshInfo) == false) {
							cisMeshInfoArry.add(ctrlMeshInfo);
						}
					} else {
						NmsClientLogManager.getLogger().info("CisMeshTunnelStatisticsTableModel ::updateCollection:: cisMeshInfo got invalid mesh id " + meshId);
						continue;
					}
				}
			}
		} catch(Exception e) {
			Debug.print(fn + "<Error : " + e.getMessage() + " >");
		}
	}

	@Override
    public Object getValueAt(int row, int column) {

        // The list is rebuilt before reading. If it shrank below row, the get throws, the error is
        // logged and an empty string is returned.
        updateCollection();

		Object value = "";

		try {

			CisMeshInfo cisMeshInfo = cisMeshInfoArry.get(row);

			switch (column)
			{
			case 0:
				value = "" + cisMeshInfo.getMeshId();
				break;

			case 1:
				value = cisMeshInfo.getMeshName();
				break;

			case 2:
				int meshIpAddr = cisMeshInfo.getIpAddress();
				// A zero address is shown as text rather than formatted as 0.0.0.0.
				if (meshIpAddr == 0) {
					value = "IP Address not known";
				} else {
					value = RenratorIpAddress.getIpAddressString(meshIpAddr);
				}
				break;

			case 3:
				// Status 1 shows the up icon; any other status that passed the -1 filter shows the
				// down icon.
				value = (cisMeshInfo.getMeshInfo() == 1) ? upImage : downImage;
				break;

			default:
				return "Unknown value";
			}
		} catch (Exception e){
			Debug.print("CtrlMeshTunnelStatisticsTableModel ::getValueAt() : Got invalid value col = " + column);
		}

        return value;
    }

    public int getRowCount()
    {
    	// This also rebuilds, so the count matches what the next getValueAt sees.
    	updateCollection();
        return cisMeshInfoArry.size();
    }

    public String getColumnName(final int column)
    {
        return columns[column];
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public static void main(final String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run() {
            }
        });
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


}
