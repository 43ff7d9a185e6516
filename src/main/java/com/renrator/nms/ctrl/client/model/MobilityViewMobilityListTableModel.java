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

/*
 * Component[Controller]               Java API for Controller
 * package com.renrator.nms.ctrl.client.model;
 * Description:There are few different views in  GUI for MOBILITY capabilities feature
 * MobilityViewMobilityListTableModel is one of those partial or selective views
 * of the complete MobilityViewer screen. Essentially which depicts information
 * pertaining to ONLY mobile  nodes
 */
public class MobilityViewMobilityListTableModel extends RenratorTableModel {

	/**
	 * Column titles. Keep columns, columnTooltips, columnWidths and types the same length and
	 * order, matching the case numbers in getValueAt, because each is indexed by the same column
	 * index.
	 */
	private static final String[] columns = { ControllerGuiUtils.getBundleString("Status"), ControllerGuiUtils.getBundleString("Serial_Number"),ControllerGuiUtils.getBundleString("HotPort_Name"),ControllerGuiUtils.getBundleString("HotPort_Location"),
		ControllerGuiUtils.getBundleString("Mesh_ID"),ControllerGuiUtils.getBundleString("Static_Attachment_Serial_Number"),ControllerGuiUtils.getBundleString("Local_Radio_Interface"),ControllerGuiUtils.getBundleString("Remote_Radio_Interface")};

	private static final String[] columnTooltips = { 
		ControllerGuiUtils.getBundleString("Status"), ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("HotPort_Name"),
		ControllerGuiUtils.getBundleString("HotPort_Location"),ControllerGuiUtils.getBundleString("Mesh_ID"),ControllerGuiUtils.getBundleString("Static_Attachment_Serial_Number"),
		ControllerGuiUtils.getBundleString("Local_Radio_Interface"),ControllerGuiUtils.getBundleString("Remote_Radio_Interface") };

	private static final int[] columnWidths = { 120,   180,  200,  120,  150,  200,  100,  100 };
	
	private static final Class[] types = { String.class, String.class, String.class, 
	                                       String.class, String.class, String.class,
	                                       String.class,  String.class};

	private MobilityViewConfig mobilityViewConfig = null;
	private CisNodeInfoCollection cisNodeInfoCollection;
	private CisNode cisNode = null;
	private RenratorMeshCollection ftMeshCollection = null;
	private ArrayList<CisNodeInfo> nodeInfoArray = new ArrayList<CisNodeInfo>();
	
	public MobilityViewMobilityListTableModel(CisNode cisNode, MobilityViewConfig mobilityViewConfig) {
		this.cisNode = cisNode;
		this.mobilityViewConfig = mobilityViewConfig;

		try {
			cisNodeInfoCollection = FtRemoteInstance
					.getRemoteCisNodeInfoCollection(this.cisNode.getCisId());
			ftMeshCollection = RenratorNMS.getRemoteMeshCollection();

		} catch (Exception e) {
			Debug.error(e);
		}
		// Runs last because the row list is built from both remote collections. If fetching the
		// node info failed, the error is only logged and the table stays empty.
		updateTable(this.mobilityViewConfig);

	}
	
	public void updateDataCollections(CisNodeInfoCollection cisNodeInfoCollection){
		this.cisNodeInfoCollection = cisNodeInfoCollection;
		updateNodeCollection();
	}

	public void updateTable(MobilityViewConfig mobilityViewConfig) {
		this.mobilityViewConfig = mobilityViewConfig;
		updateNodeCollection();

	}
	
	/*
	 * This method helps in re-populating the nodeInfoArray with new list of Mobile nodes information
	 * This method is invoked from updateTable and updateDataCollections
	 * */
	public void updateNodeCollection(){
		
		// Cleared first so each call rebuilds the rows from scratch instead of appending to the
		// old ones.
		nodeInfoArray.clear();
		if (cisNodeInfoCollection == null) {
			return;
		}
		int filterType = mobilityViewConfig.getFilterType();
		ArrayList<NodeInfo> staticList = mobilityViewConfig.getStaticNodeList();
		
		// Filter types: 3 lists only mobile nodes up and attached to a static node. 2 adds up
		// nodes not attached to any static node. 1 also adds cert info nodes that are not up. Any
		// other value does all three, limited to the mobile nodes chosen in the config.
		if (filterType == 3) {
			for (NodeInfo staticNodeInfo : staticList) {
				// Always add FEW mobile nodes which are up and attached to a STATIC hotport
				// Get all mobile nodes attached to the static node and input
				// filterList as NULL from here
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil
						.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, null);
				nodeInfoArray.addAll(mobileAttachedList);
			}
		} else if (filterType == 2) {
			// Always add MULTIPLE mobile nodes which are up and attached to a
			// STATIC hotport
			// Get all mobile nodes attached to the static node

			for (NodeInfo staticNodeInfo : staticList) {
				// Get all mobile nodes attached to the static node and input
				// filterList as NULL from here
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil
						.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, null);
				nodeInfoArray.addAll(mobileAttachedList);
			}

			// Get all mobile nodes UP but NOT attached to any STATIC node. The
			// view based criteria should apply for this collection
			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil
					.getAllMobileListUnAttachedInView(cisNodeInfoCollection, mobilityViewConfig, true, null);
			nodeInfoArray.addAll(unAttachedListInView);
		}

		else if (filterType == 1) {
			// Always add MULTIPLE mobile nodes which are up and attached to a
			// STATIC hotport
			// Get all mobile nodes attached to the static node

			for (NodeInfo staticNodeInfo : staticList) {
				// Get all mobile nodes attached to the static node and input
				// filterList as NULL from here
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil
						.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, null);
				nodeInfoArray.addAll(mobileAttachedList);
			}

			// Get all mobile nodes UP but NOT attached to any STATIC node. The
			// view based criteria should apply for this collection
			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil
					.getAllMobileListUnAttachedInView(cisNodeInfoCollection, mobilityViewConfig, true, null);
			nodeInfoArray.addAll(unAttachedListInView);

			// Get all the mobile nodes from the cert info which are currently
			// not present in up list and were previously
			// attached to one of the static nodes at a given time
			ArrayList<CisNodeInfo> certList = MobilityViewConfigUtil.getAllCertInfoNotPresentInUpList(cisNode,
					cisNodeInfoCollection, mobilityViewConfig,
					MobilityViewConfigUtil.getAllNodeIpInCertInfo(cisNode, cisNodeInfoCollection));
			nodeInfoArray.addAll(certList);

		} else {
			// Always add FEW mobile nodes which are up and attached to a STATIC
			// hotport
			ArrayList<NodeInfo> mobileList = mobilityViewConfig.getMobilieNodeList();
			// Keyed by IP address, so two config entries with the same IP collapse into one, and
			// the later serial wins.
			HashMap<Integer, String> nodeMap = new HashMap<Integer, String>();

			for (NodeInfo nodeInfo : mobileList) {
				nodeMap.put(nodeInfo.getNodeIpAddr(), nodeInfo.getNodeSerialStr());
			}
			// Only the IP keys are passed to the two up-list queries, while the cert info query
			// gets the whole map. A null filter in the other branches means no filtering by user
			// selection.
			ArrayList<Integer> nodeList = new ArrayList<Integer>(nodeMap.keySet());

			for (NodeInfo staticNodeInfo : staticList) {
				// Get all mobile nodes attached to the static node and filter
				// based on user selected list
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil
						.getAllMobileListUpForStaticNode(cisNodeInfoCollection, staticNodeInfo, nodeList);
				nodeInfoArray.addAll(mobileAttachedList);
			}

			// Get all mobile nodes UP but NOT attached to any STATIC node. The
			// view based criteria should apply for this collection.
			// It should FILTERED based on users selection from Mobility View
			// Config screen
			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil
					.getAllMobileListUnAttachedInView(cisNodeInfoCollection, mobilityViewConfig, true, nodeList);
			nodeInfoArray.addAll(unAttachedListInView);

			// Get all the mobile nodes from the cert info which are currently
			// not present in up list and were previously
			// attached to one of the static nodes at a given time.
			// It should FILTERED based on users selection from Mobility View
			// Config screen
			ArrayList<CisNodeInfo> certList = MobilityViewConfigUtil.getAllCertInfoNotPresentInUpList(cisNode,
					cisNodeInfoCollection, mobilityViewConfig, nodeMap);
			nodeInfoArray.addAll(certList);

		}

	}


	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		
		// The row index maps straight into nodeInfoArray, so the rows keep the order in which
		// updateNodeCollection added them. An index outside the list throws
		// IndexOutOfBoundsException before the try block.
		CisNodeInfo cni = nodeInfoArray.get(rowIndex);

		NmsNode staticNode = null;
		FmcMobileNodeConfig fmnc = null;

		if (cni != null) {
			staticNode = getNmsNodeForNodeInfo(getStaticAttachSerialInt(cni.getIpAddr()));
			// Name and location come first from the configured mobile node entry for this IP. The
			// values the node reports are used only when there is no entry and the node is up.
			fmnc = cisNode.getCisSysConfig().getFmcMobileNodeConfigMap().get(cni.getIpAddr());
		}
		// Any exception in a column is only logged. The cell then shows whatever value held before
		// the throw, which for most columns is "". For example, a null cni makes column 1 show "".
		try {
			switch (columnIndex) {
			case 0:
				value = "";
				if (cni != null) {
					value = getNodeStatus(cni);
				}
				break;
			case 1:
				value = cni.getNodeSerial();
				break;
			case 2:
				value = "";
				if (fmnc != null) {
					value = fmnc.getNodeName();
				} else if (cni != null && cni.isStatus()) {
					value = cni.getNodeName();
				}
				break;
			case 3:
				value = "";
				if (fmnc != null) {
					value = fmnc.getNodeLocation();
				} else if (cni != null && cni.isStatus()) {
					value = cni.getNodeLocation();
				}
				break;
			case 4:
				value = "";
				// A node that is down yields null rather than "" in columns 4 to 7.
				if (cni.isStatus()) {
					// A positive mesh ID reported by the node is shown as is. Otherwise the static
					// node's internal mesh ID is mapped to the user mesh ID, and the cell stays
					// blank if no static node is found.
					if (cni.getMeshId() > 0) {
						value = "" + cni.getMeshId();
					} else {
						if (staticNode != null) {
							value = "" + getUserMeshIdFromInternalMeshId(staticNode.getMeshId());
						}
					}
				} else {
					value = null;
				}
				break;
			case 5:
				value = "";
				if (cni.isStatus()) {
					if (staticNode != null) {
						value = staticNode.getNodeSysConfig().getNmc().getSerNo();
					} else {
						// Used when the attachment IP is not found in any mesh, so the serial is
						// derived from the IP instead.
						value = "" + getStaticAttachSerial(cni.getIpAddr());
					}
				} else {
					value = null;
				}
				break;

			case 6:
				value = "";

				if (cni.isStatus()) {
					// check for mobile node info
					if ((cni.isMobileNode()) && cni instanceof CisMobileNodeInfo) {
						CisMobileNodeInfo cmni = (CisMobileNodeInfo) cni;
						// A local interface value of 0 shows Radio1, and any other value shows
						// Radio2. Column 7 applies the same rule to the remote interface.
						value = cmni.getLocalIfIp() == 0 ? ControllerGuiUtils.getBundleString("Radio1") : ControllerGuiUtils.getBundleString("Radio2");
					}
				} else {
					value = null;
				}

				break;

			case 7:

				value = "";
				if (cni.isStatus()) {

					if ((cni.isMobileNode()) && cni instanceof CisMobileNodeInfo) {
						CisMobileNodeInfo cmni = (CisMobileNodeInfo) cni;
						value = cmni.getRemoteIfIp() == 0 ? ControllerGuiUtils.getBundleString("Radio1") : ControllerGuiUtils.getBundleString("Radio2");
					}
				} else {
					value = null;
				}
				break;

			default:
				value = null;
			}

		} catch (Exception e) {
			Debug.print("Got invalid value " + cni + "row = " + rowIndex + " col = " + columnIndex);
		}

		return value;
	}

	/*
	 * This API gets the node information from CisNodeInfoCollection from nodeIPaddress
	 * */
	private CisNodeInfo getCisNodeInfo(int nodeIpAddr) {

		for (CisNodeInfo cisNodeInfo : cisNodeInfoCollection.values()) {
			// Entries with a null or blank serial are skipped, and the first match wins.
			if (cisNodeInfo.getIpAddr() == nodeIpAddr && cisNodeInfo.getNodeSerial() != null
					&& cisNodeInfo.getNodeSerial().trim().length() > 0) {
				return cisNodeInfo;
			}
		}
		return null;

	}
	
	/*
	 * This method return the value status depending on cisnodeInfo status provided.
	 * Can return EITHER 'Up' or 'Down' as String
	 * */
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

	
	/*
	 * This will return NmsNode of a particular node from RenraTor Mesh Collection
	 * */
	private NmsNode getNmsNodeForNodeInfo(int nodeIpAddr) {

		NmsNode node = null;
		if (ftMeshCollection == null) {
			return null;
		}
		// Returns the node from the first mesh whose collection holds this IP, or null if none
		// does.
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

	/*
	 * This API will get Serial ID of Static node using the Node IP address provided as input
	 * */
	private String getStaticAttachSerial(int nodeIpAddr) {

		// Stays 0 when the node is unknown or is not a mobile node, and the serial is then derived
		// from IP 0.
		int staticIpAddr = 0;

		CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeIpAddr);

		if (cisNodeInfo != null) {
			if (cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
				CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
				staticIpAddr = cisMobNodeInfo.getAttachementIp();
			}
		}

		String staticSrlStr = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(staticIpAddr));

		ArrayList<NodeInfo> staticInfoArry = mobilityViewConfig.getStaticNodeList();
		// A configured static node with the same IP overrides the derived serial. If several
		// match, the last one wins.
		for (NodeInfo sni : staticInfoArry) {
			if (sni.getNodeIpAddr() == staticIpAddr) {
				staticSrlStr = sni.getNodeSerialStr();
			}
		}
		return staticSrlStr;
	}
	
	/*
	 * This API takes input as Hotport IP address and returns the IP address of its static attachment
	 * */
	private int getStaticAttachSerialInt(int nodeIpAddr) {
		// Returns 0 when the node is unknown or is not a mobile node.
		int staticIpAddr = 0;
		CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeIpAddr);
		if (cisNodeInfo != null) {
			if (cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
				CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
				staticIpAddr = cisMobNodeInfo.getAttachementIp();
			}
		}

		ArrayList<NodeInfo> staticInfoArry = mobilityViewConfig.getStaticNodeList();
		for (NodeInfo sni : staticInfoArry) {
			if (sni.getNodeIpAddr() == staticIpAddr) {
				staticIpAddr = sni.getNodeIpAddr();
			}
		}
		return staticIpAddr;
	}

	public CisNodeInfo getNodeInfoForRow(int row) {
		CisNodeInfo nodeInfo = null;
		// A negative row gives null. A row past the end throws.
		if (row >= 0) {
			nodeInfo = nodeInfoArray.get(row);
		}
		return nodeInfo;
	}

	public int getUserMeshIdFromInternalMeshId(int meshId) {
		for (RenratorMesh ftMesh : ftMeshCollection.values()) {
			if (ftMesh.getMeshId() == meshId) {
				return ftMesh.getUserMeshId();
			}
		}

		// With no matching mesh, the internal ID is returned unchanged.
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

	public static void main(String[] args) {

		// Standalone launcher, run on the Swing event thread, with an empty node and default
		// config.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				CisNode cNode = new CisNode();
				RenratorJTablePanel panel = new RenratorJTablePanel(new MobilityViewMobilityListTableModel(cNode, new MobilityViewConfig())); 

				
				new StatusDialog(new JFrame(), true, "Tabular View", panel).setVisible(true);
				panel.setColumnWidthAndTooltips();

			}
		});
	}
}
