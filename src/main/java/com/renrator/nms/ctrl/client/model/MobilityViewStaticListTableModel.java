/*
 * Backs a Swing table listing the static nodes chosen in a mobility view configuration, with one
 * row per entry of its static node list, in that order. Each cell is computed on demand:
 * getValueAt looks up the row's IP address in the node info collection fetched from the remote
 * server, and the mesh column falls back to the mesh collection. The attached-mobile counts walk
 * the configuration's mobile list and count the mobile nodes that are up and whose attachment IP
 * matches the row. Nothing is cached, so a replaced collection or configuration takes effect at
 * the next cell read.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

/*
 * Component[Controller]          Java API for Controller
 * package com.renrator.nms.ctrl.client.model;
 * Description: MobilityViewStaticListTableModel is a model implementation
 * of a Static TABLE to view mobilitIY config list on the GUI.This user will view info 
 * pertaining to only the static mobil nodes in the mobilityy lIST
 */
public class MobilityViewStaticListTableModel extends RenratorTableModel {

	/**
	 * The columns, tooltips, widths and types arrays are parallel by column index and must keep
	 * the same length and order, since getColumnCount uses only columns.length while the others
	 * are indexed by the same column number.
	 */
	private static final String[] columns = {ControllerGuiUtils.getBundleString("Status"), ControllerGuiUtils.getBundleString("Serial_Number"),ControllerGuiUtils.getBundleString("HotPort_Name"),ControllerGuiUtils.getBundleString("Mesh_ID"),
	ControllerGuiUtils.getBundleString("Number_Of_Mobile_Nodes_Attached_To_Radio1"),ControllerGuiUtils.getBundleString("Number_Of_Mobile_Nodes_Attached_To_Radio2")};

	private static final String[] columnTooltips = { 
		ControllerGuiUtils.getBundleString("Status"), ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("HotPort_Name"),
		ControllerGuiUtils.getBundleString("Mesh_ID"),ControllerGuiUtils.getBundleString("Number_Of_Mobile_Nodes_Attached_To_Radio1"),ControllerGuiUtils.getBundleString("Number_Of_Mobile_Nodes_Attached_To_Radio2")
		};
	
	private static final int[] columnWidths = { 120,   180,  200,  120,  200,  200 };
	
	private static final Class[] types = { String.class, String.class, String.class, 
                                           String.class,  String.class, String.class};

	private MobilityViewConfig mobilityViewConfig = null;
	private CisNodeInfoCollection cisNodeInfoCollection;
	private CisNode cisNode = null;
	private RenratorMeshCollection ftMeshCollection = null;
	
	/**
	 * Constructor : Populate the static collection into table
	 * @param cisNode, Cisnode info
	 * @param mobilityViewConfig : Mobility viewer configurations
	 */
	public MobilityViewStaticListTableModel(CisNode cisNode, MobilityViewConfig mobilityViewConfig) {
		this.cisNode = cisNode;
		this.mobilityViewConfig = mobilityViewConfig;

		// If a remote fetch throws, the error is only logged; a null node info collection makes
		// every lookup return null, so each row then shows Unknown Status and HOTPORT.
		try {
			cisNodeInfoCollection = FtRemoteInstance
					.getRemoteCisNodeInfoCollection(this.cisNode.getCisId());
			ftMeshCollection = RenratorNMS.getRemoteMeshCollection();

		} catch (Exception e) {
			Debug.error(e);
		}
		
		updateTable(this.mobilityViewConfig);
		
	}
	
	public void updateDataCollections(CisNodeInfoCollection cisNodeInfoCollection){
		// Only swaps the reference; rows and cells are read fresh on each call, so no rebuild step
		// follows.
		this.cisNodeInfoCollection = cisNodeInfoCollection;
	}

	public void updateTable(MobilityViewConfig mobilityViewConfig) {
		// Storing the configuration is enough, because getRowCount and getValueAt read its static
		// node list every time.
		this.mobilityViewConfig = mobilityViewConfig;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";

		// The row index maps straight into the static node list, so row 2 is the third static node
		// in the configuration.
		ArrayList<NodeInfo> nodeInfoArry = mobilityViewConfig.getStaticNodeList();
		NodeInfo nodeInfo = nodeInfoArry.get(rowIndex);		
		// May be null when the node is not in the collection or the collection could not be
		// fetched. The status then shows Unknown Status and the name shows HOTPORT.
		CisNodeInfo cni = getCisNodeInfo(nodeInfo.getNodeIpAddr());

		// Any exception thrown while filling a cell is logged, and the cell keeps the value set at
		// the top of its case, usually an empty string.
		try {
			switch (columnIndex) {
			case 0:
				value = "";
				if (cni != null) {
					value = getNodeStatus(cni);
				}else{
					value = "Unknown Status";
				}

				break;
			case 1:
				value = nodeInfo.getNodeSerialStr();
				break;
			case 2:
				value = "HOTPORT";
				
				if (cni != null) {
					value = cni.getNodeName();
				}
				
				break;
			case 3:
				value = "";
				
				// A positive mesh id from the node info is shown as is; otherwise the id comes
				// from the managed node found by IP and is converted to its user-facing mesh id.
				if (cni.isStatus()) {
					
					if(cni.getMeshId() > 0){
						value = "" + cni.getMeshId();
						
					}else{
						NmsNode n = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
						if (n != null) {
							value = "" + getUserMeshIdFromInternalMeshId(n.getMeshId());
						}
					}
				}
				
				break;

			case 4:
				value = "";

				// Columns 4 and 5 differ only in the radio index passed, 0 for Radio1 and 1 for
				// Radio2; a down static node shows null instead of a count.
				if (cni.isStatus()) {
					value = "" + getNoOfAttachedMobileNodes(nodeInfo.getNodeIpAddr(), 0);
				} else {
					value = null;
				}
				break;

			case 5:
				value = "";

				if (cni.isStatus()) {
					value = "" + getNoOfAttachedMobileNodes(nodeInfo.getNodeIpAddr(), 1);
				} else {
					value = null;
				}
				break;

			default:
				value = null;
			}

		} catch (Exception e) {
			
			Debug.print("Got invalid value " + nodeInfo + "row = " + rowIndex + " col = " + columnIndex);
		}
		return value;
	}

	/**
	 * Matches on IP address alone and returns the first hit in the collection's iteration order.
	 */
	private CisNodeInfo getCisNodeInfo(int nodeIpAddr) {

		if (cisNodeInfoCollection == null) {
			return null;
		}
		for (CisNodeInfo cisNodeInfo : cisNodeInfoCollection.values()) {
			if (cisNodeInfo.getIpAddr() == nodeIpAddr) {
				return cisNodeInfo;
			}
		}
		return null;

	}

	private String getNodeStatus(CisNodeInfo cisNodeInfo) {
		String status = "";

		if (cisNodeInfo != null) {
			if (cisNodeInfo.isStatus()) {
				status = "Up";
			} else if (!cisNodeInfo.isStatus()) {
				status = "Down";
			}
		}
		return status;
	}

	/**
	 * Searches every mesh in turn and returns the first node found for the IP, or null when no
	 * mesh holds it.
	 */
	private NmsNode getNmsNodeForNodeInfo(int nodeIpAddr) {

		NmsNode node = null;
		for (RenratorMesh ftMesh : ftMeshCollection.values()) {
			NmsNodeCollection nc = ftMesh.getNmsNodeCollection();
			if (nc != null) {
				node = nc.getNmsNode(nodeIpAddr);
				if (node != null) {
					return node;
				}
			}
		}
		return node;
	}

	/**
	 * Counts only entries of the configured mobile list, not the whole collection, that are up,
	 * are mobile node infos, are attached to nodeIpAddr and have a remote interface value equal to
	 * radioIndex. Example: three listed mobiles attached here with remote values 0, 1 and 0 give 2
	 * for radioIndex 0 and 1 for radioIndex 1.
	 */
	private int getNoOfAttachedMobileNodes(int nodeIpAddr, int radioIndex) {

		int count = 0;
		ArrayList<NodeInfo> mobileInfoArry = mobilityViewConfig.getMobilieNodeList();
		for (NodeInfo mni : mobileInfoArry) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(mni.getNodeIpAddr());
			if (cisNodeInfo != null) {
				if (cisNodeInfo.isMobileNode() && cisNodeInfo.isStatus() && cisNodeInfo instanceof CisMobileNodeInfo) {
					CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;

					if (cisMobNodeInfo.getAttachementIp() == nodeIpAddr) {
						if (cisMobNodeInfo.getRemoteIfIp() == radioIndex) {
							count++;
						}

					}
				}
			}
		}

		return count;
	}
	
	/**
	 * Falls back to the internal id unchanged when no mesh has it, so an unmatched id of 7 is
	 * displayed as 7.
	 */
	public int getUserMeshIdFromInternalMeshId(int meshId){
		
		for (RenratorMesh ftMesh : ftMeshCollection.values()) {
			if (ftMesh.getMeshId() == meshId) {
				return ftMesh.getUserMeshId();			
			}
		}
		
		return meshId;
		
	}
	
	/**
	 * Returns null for a negative or past-the-end row, or when the static node has no entry in the
	 * collection.
	 */
	public CisNodeInfo getNodeInfoForRow(int row){
		CisNodeInfo cisNodeInfo = null; 
		ArrayList<NodeInfo> nodeInfoArry = mobilityViewConfig.getStaticNodeList();
		if(row >= 0 && nodeInfoArry.size() > row ){
			NodeInfo nodeInfo = nodeInfoArry.get(row);
			cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
		}
		return cisNodeInfo;
	}

	public String[] getColumns() {
		return columns;
	}

	@Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	@Override
	public int getRowCount() {
		return mobilityViewConfig.getStaticNodeList().size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	/**
	 * Standalone demo that opens the table in a dialog, built from an empty node and a new
	 * configuration.
	 */
	public static void main(String[] args) {

		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				CisNode cNode = new CisNode();
		
				 RenratorJTablePanel panel = new RenratorJTablePanel(new MobilityViewStaticListTableModel(cNode, new MobilityViewConfig())); 
							
				new StatusDialog(new JFrame(), true, "Tabular View", panel).setVisible(true);
				panel.setColumnWidthAndTooltips();

			}
		});
	}
}
