/*
 * Builds and serves the rows of a Swing table that lists mobile nodes for one controller node and
 * a mobility view configuration. The constructor fetches the node info collection and the mesh
 * collection remotely, then `updateNodeCollection` rebuilds `nodeInfoArray` from those collections
 * according to the view's filter type. `getValueAt` renders each row on demand. It combines the
 * row's reported info, the controller's stored mobile node config, and the NMS node the mobile is
 * attached to. Both update methods replace shared state and then rebuild the rows, so the
 * collections and config must be set before rows are read.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.MobilityViewConfigUtil;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

public class MobilityViewMobilityListTableModel extends RenratorTableModel {

	/**
	 * Column headers, tooltips, widths and types are parallel arrays indexed by column, and
	 * `getColumnCount` uses `columns.length`, so all four must keep the same length of eight.
	 */
	private static final String[] columns = { ControllerGuiUtils.getBundleString("Status"),
			ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("HotPort_Name"), ControllerGuiUtils.getBundleString("HotPort_Location"),
			ControllerGuiUtils.getBundleString("Mesh_ID"), ControllerGuiUtils.getBundleString("Static_Attachment_Serial_Number"), ControllerGuiUtils.getBundleString("Local_Radio_Interface"),
			ControllerGuiUtils.getBundleString("Remote_Radio_Interface") };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString("Status"),
			ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("HotPort_Name"), ControllerGuiUtils.getBundleString("HotPort_Location"),
			ControllerGuiUtils.getBundleString("Mesh_ID"), ControllerGuiUtils.getBundleString("Static_Attachment_Serial_Number"), ControllerGuiUtils.getBundleString("Local_Radio_Interface"),
			ControllerGuiUtils.getBundleString("Remote_Radio_Interface") };

	private static final int columnWidths[] = { 120, 180, 200, 120, 150, 200, 100, 100 };

	private static final Class[] types = new Class[] { String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class };
	private MobilityViewConfig mobilityViewConfig = null;
	private CisNodeInfoCollection cisNodeInfoCollection;
	private CisNode cisNode = null;
	private RenratorMeshCollection ftMeshCollection = null;
	/**
	 * Rows in the order `updateNodeCollection` appended them; the row index is the list index. The
	 * list is not deduplicated, so a node returned by more than one lookup appears more than once.
	 */
	private ArrayList<CisNodeInfo> nodeInfoArray = new ArrayList<CisNodeInfo>();
		
	public MobilityViewMobilityListTableModel(CisNode cisNode, MobilityViewConfig mobilityViewConfig){
		this.cisNode = cisNode;
		this.mobilityViewConfig = mobilityViewConfig;
		// A failed remote fetch is only logged. Without the node info the table stays empty.
		try {
			cisNodeInfoCollection   = FtRemoteInstance.getRemoteCisNodeInfoCollection(this.cisNode.getCisId());
			ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
		} catch (Exception e) {
			Debug.error(e);
		}
		updateTable(this.mobilityViewConfig);
	}
	
	/**
	 * Swaps in a fresh node info collection, for example after a refresh, and keeps the current
	 * view config.
	 */
	public void updateDataCollections(CisNodeInfoCollection cisNodeInfoCollection) {
		this.cisNodeInfoCollection = cisNodeInfoCollection;
		updateNodeCollection();
	}

	public void updateTable(MobilityViewConfig mobilityViewConfig) {
		this.mobilityViewConfig = mobilityViewConfig;
		updateNodeCollection();
	}

	/**
	 * Clears the rows first, so a null collection leaves an empty table rather than stale rows.
	 * The filter type is cumulative. Type 3 takes only the mobiles listed as up under each static
	 * node. Type 2 adds the mobiles that are unattached in the view. Type 1 further adds entries
	 * built from cert info that are not in the up list. Any other value runs the same three
	 * lookups but restricts them to the view's own mobile node list.
	 */
	public void updateNodeCollection() {
		nodeInfoArray.clear();
		if (cisNodeInfoCollection == null) {
			return;
		}
		int filterType = mobilityViewConfig.getFilterType();
		ArrayList<NodeInfo> staticList = mobilityViewConfig.getStaticNodeList();
		if(filterType == 3) {
			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, null);
				nodeInfoArray.addAll(mobileAttachedList);
			}
		} else if(filterType == 2) {
			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, null);
				nodeInfoArray.addAll(mobileAttachedList);
			}
			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil.getAllMobileListUnAttachedInView(cisNodeInfoCollection, mobilityViewConfig, true, null);
			nodeInfoArray.addAll(unAttachedListInView);
		} else if(filterType == 1) {
			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, null);
				nodeInfoArray.addAll(mobileAttachedList);
			}
			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil.getAllMobileListUnAttachedInView(cisNodeInfoCollection, mobilityViewConfig, true, null);
			nodeInfoArray.addAll(unAttachedListInView);
			ArrayList<CisNodeInfo> certList = MobilityViewConfigUtil.getAllCertInfoNotPresentInUpList(cisNode, cisNodeInfoCollection,
					mobilityViewConfig, MobilityViewConfigUtil.getAllNodeIpInCertInfo(cisNode, cisNodeInfoCollection));
			nodeInfoArray.addAll(certList);
		} else{
			ArrayList<NodeInfo> mobileList = mobilityViewConfig.getMobilieNodeList();
			// Keyed by node IP, so two configured mobiles with the same IP collapse to one entry
			// and the later serial wins.
			HashMap<Integer, String> nodeMap = new HashMap<Integer, String>(); 
			for (NodeInfo nodeInfo : mobileList) {
				nodeMap.put(nodeInfo.getNodeIpAddr(), nodeInfo.getNodeSerialStr());
			}
			// The IP keys are passed where the other branches pass null, while the cert lookup
			// gets the whole IP-to-serial map.
			ArrayList<Integer> nodeList = new ArrayList<Integer>(nodeMap.keySet());
			
			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, nodeList);
				nodeInfoArray.addAll(mobileAttachedList);
			}
			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil.getAllMobileListUnAttachedInView(cisNodeInfoCollection, mobilityViewConfig, true, nodeList);
			nodeInfoArray.addAll(unAttachedListInView);
			ArrayList<CisNodeInfo> certList = MobilityViewConfigUtil.getAllCertInfoNotPresentInUpList(cisNode, cisNodeInfoCollection, mobilityViewConfig, nodeMap);
			nodeInfoArray.addAll(certList);
		}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every case below resets `value` to an empty string before reading fields. If a call
		// throws, the catch only logs and the cell shows an empty string.
		Object value = "";
		CisNodeInfo cni = nodeInfoArray.get(rowIndex);
		NmsNode staticNode = null;
		FmcMobileNodeConfig fmnc  = null;
		if(cni != null) {
			// The attachment IP is 0 unless the row is a mobile found in the collection. That IP
			// is then searched across all meshes, so `staticNode` is the NMS node the mobile is
			// attached to, or null.
			staticNode = getNmsNodeForNodeInfo(getStaticAttachSerialInt(cni.getIpAddr()));
			// Stored mobile config is keyed by the node's IP. When present, its name and location
			// take precedence over the reported ones.
			fmnc = (FmcMobileNodeConfig) cisNode.getCisSysConfig().getFmcMobileNodeConfigMap().get(cni.getIpAddr());
		}
		try {
		switch (columnIndex) {
		case 0:
			value = "";
			if(cni != null) {
				value = getNodeStatus(cni);
			}
			break;
		case 1:
			value = cni.getNodeSerial();
			break;
		case 2:
			value = "";
			if(fmnc != null) {
				value = fmnc.getNodeName();
			} else if(cni != null && cni.isStatus()) {
				value = cni.getNodeName();
			}
			break;
			
		case 3:
			value = "";
			if(fmnc != null) {
				value = fmnc.getNodeLocation();
			} else if(cni != null && cni.isStatus()) {
				value = cni.getNodeLocation();
			}
			break;
		case 4:
			value = "";
			if(cni.isStatus()) {
				// A positive reported mesh ID is shown as is. Otherwise the attached static node's
				// internal mesh ID is translated to the user-facing ID.
				if(cni.getMeshId() > 0) {
					value = cni.getMeshId() + "";
				} else if(staticNode != null){
					value = (getUserMeshIdFromInternalMeshId(staticNode.getMeshId())) + "";
				}
			} else {
				// down nodes show no attachment details
				return null;
			}
			break;
		case 5:
			value = "";
			if(cni.isStatus()) {
				// Prefers the serial from the attached NMS node's config and falls back to the
				// serial derived in `getStaticAttachSerial`.
				if(staticNode != null){
					value = staticNode.getNodeSysConfig().getNmc().getSerNo();
				} else {
					value = getStaticAttachSerial(cni.getIpAddr()) + "";
				}
			} else {
				return null;
			}
			break;
		case 6:
			value = "";
			if(cni.isStatus()) {
				if(cni.isMobileNode()) {
					CisMobileNodeInfo cmni = (CisMobileNodeInfo)cni;
					// An interface IP of 0 is shown as Radio1, and any other value as Radio2;
					// column 7 applies the same rule to the remote interface.
					value = cmni.getLocalIfIp() == 0 ? ControllerGuiUtils.getBundleString("Radio1") : ControllerGuiUtils.getBundleString("Radio2");
				}
			} else {
				return null;
			}
			break;
		case 7:
			value = "";
			if(cni.isStatus()) {
				if(cni.isMobileNode()) {
					CisMobileNodeInfo cmni = (CisMobileNodeInfo)cni;
					value = cmni.getRemoteIfIp() == 0 ? ControllerGuiUtils.getBundleString("Radio1") : ControllerGuiUtils.getBundleString("Radio2");
				}
			} else {
				return null;
			}
			break;
		default:
			return null;
		}
		} catch (Exception e) {
			Debug.print("Got invalid value " + cni + "row = " + rowIndex + " col = " + columnIndex);
		}
		return value;
	}
	
	/**
	 * Linear scan returning the first entry with this IP and a non-blank serial. Entries with a
	 * null or whitespace-only serial are skipped, and null is returned when nothing matches.
	 */
	private CisNodeInfo getCisNodeInfo(int nodeIpAddr) {
		for (CisNodeInfo cisNodeInfo : cisNodeInfoCollection.values()) {
			if(cisNodeInfo.getIpAddr() == nodeIpAddr && 
					cisNodeInfo.getNodeSerial() != null && cisNodeInfo.getNodeSerial().trim().length() > 0) {
				return cisNodeInfo;
			}
		}
		return null;
	}
	
	/**
	 * A null info gives an empty string, so the status cell stays blank rather than showing Down.
	 */
	private String getNodeStatus(CisNodeInfo cisNodeInfo) {
		String status = "";
		if(cisNodeInfo != null) {
			if (cisNodeInfo.isStatus()) {
				status = "Up";
			} else if (!cisNodeInfo.isStatus()) {
				status = "Down";
			}
		}
		return status;
	}
	
	/**
	 * Returns the node from the first mesh whose node collection has this IP. It returns null when
	 * the mesh collection was never fetched or no mesh holds the node.
	 */
	private NmsNode getNmsNodeForNodeInfo(int nodeIpAddr){
		NmsNode node = null;
		if (ftMeshCollection == null) {
			return null;
		}
		for (RenratorMesh ftMesh: ftMeshCollection.values())
			{
				NmsNodeCollection nc = ftMesh.getNmsNodeCollection();
				if(nc != null) {
					node = nc.getNmsNode(nodeIpAddr);
					if (node != null) {
						return node;
					}
				}
			}
		return node;
	}
	
	/**
	 * The attachment IP defaults to 0 for non-mobile or unknown nodes and is first turned into a
	 * serial string by `RenratorUtil`. A static node in the view config with the same IP overrides
	 * that string with its configured serial; if several match, the last one wins.
	 */
	private String getStaticAttachSerial(int nodeIpAddr) {
		int staticIpAddr = 0;
		CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeIpAddr);
		if(cisNodeInfo != null && cisNodeInfo.isMobileNode()) {
			CisMobileNodeInfo cisMobNodeInfo = ((CisMobileNodeInfo)cisNodeInfo);
			staticIpAddr = cisMobNodeInfo.getAttachementIp();
		}
		String staticSrlStr = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(staticIpAddr));
		ArrayList<NodeInfo> staticInfoArry = mobilityViewConfig.getStaticNodeList();
		for (NodeInfo sni : staticInfoArry) {
			if (sni.getNodeIpAddr()== staticIpAddr) {
				staticSrlStr = sni.getNodeSerialStr();
			}
		}
		return staticSrlStr;
	}
	
	private int getStaticAttachSerialInt(int nodeIpAddr) {
		int staticIpAddr = 0;
		CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeIpAddr);
		if(cisNodeInfo != null && cisNodeInfo.isMobileNode()) {
			CisMobileNodeInfo cisMobNodeInfo = ((CisMobileNodeInfo)cisNodeInfo);
			staticIpAddr = cisMobNodeInfo.getAttachementIp();
		}
		ArrayList<NodeInfo> staticInfoArry = mobilityViewConfig.getStaticNodeList();
		for (NodeInfo sni : staticInfoArry) {
			if (sni.getNodeIpAddr()== staticIpAddr) {
				staticIpAddr = sni.getNodeIpAddr();
			}
		}
		return staticIpAddr;
	}
	
	/**
	 * A negative row, such as the -1 a JTable reports when nothing is selected, gives null instead
	 * of an index error.
	 */
	public CisNodeInfo getNodeInfoForRow(int row) {
		CisNodeInfo nodeInfo = null;
		if(row >= 0) {
			nodeInfo = nodeInfoArray.get(row);
		}
		return nodeInfo;
	}
	
	/**
	 * Maps an internal mesh ID to the user-facing ID of the mesh that has it. When no mesh
	 * matches, the input ID is returned unchanged.
	 */
	public int getUserMeshIdFromInternalMeshId(int meshId) {
		for (RenratorMesh ftMesh : ftMeshCollection.values()) {
			if (ftMesh.getMeshId() == meshId) {
				return ftMesh.getUserMeshId();
			}
		}
		return meshId;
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
		return nodeInfoArray.size();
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
	 * Opens the table in a dialog with an empty controller node and a default view config. The
	 * remote fetches run against that empty node.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CisNode cNode = new CisNode();
				RenratorJTablePanel panel = new RenratorJTablePanel(new MobilityViewMobilityListTableModel(cNode, new MobilityViewConfig()));
				new StatusDialog(new JFrame(), true, "Tabular View", panel).setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}
}
