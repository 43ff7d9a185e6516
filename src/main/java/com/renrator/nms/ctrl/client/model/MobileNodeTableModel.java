package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeMobileInfo;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * This class is to represent the Mobile Connectivity Information in a table structure.
 */

@SuppressWarnings( { "rawtypes", "unchecked" })
public class MobileNodeTableModel extends RenratorTableModel {

	// The columns, columnTooltips, columnWidths and types arrays are parallel and must keep four
	// entries in the order of the cases in getValueAt.
	private static final String[] columns = { ControllerGuiUtils.getBundleString( "Node_Name" ),
		ControllerGuiUtils.getBundleString( "Serial_Number" ),
			ControllerGuiUtils.getBundleString( "Home_Mesh_ID" ),
			ControllerGuiUtils.getBundleString( "Foreign_Mesh_ID" ) };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString( "Node_Name" ),
		ControllerGuiUtils.getBundleString( "Serial_Number_of_the_node" ),
			ControllerGuiUtils.getBundleString( "Home_Mesh_ID_of_the_mobile_node" ),
			ControllerGuiUtils.getBundleString( "Mesh_ID_of_the_Foriegn_mesh_its_associated_now" ) };

	private static final int[] columnWidths = { 200, 250, 60, 60 };

	private static final Class[] types = { String.class, String.class, String.class, String.class };

	private NmsNodeCollection nmsNodeCollection = null;

	private MeshMobileNodeList meshMobileNodeList = null;

	private MeshMobileNodeList foreignMobileNodeList = null;

	// Fetched once in the constructor; updateCollection rereads the roaming mode from it but never
	// fetches it again.
	private MeshwideConfig mc = null;

	//The below list is used to maintain the order of nodes from the NmsNodeCollection, 
	//that have mobility config enabled.
	private ArrayList<MobileNodeData> mobileNodeCollection = new ArrayList<MobileNodeData>();

	//The below list is used to maintain the diff set of nodes(as above list ) 
	//that have mobile informations got from the controller.
	private ArrayList<ControllerMobileInfo> ctrlMobileInfoCollection = new ArrayList<ControllerMobileInfo>();

	private int internalMeshId;

	private int userMeshId;

	//To determine if controller was in NO CNTRL Roaming mode
	private boolean isNoCtrlMode = false;

	//To determine if the group head node/controller in config was mobile
	private boolean isMobileHeadNode = false;

	// meshId is the internal mesh ID, and userMeshId is derived from it for the remote mobile node
	// lookups. Any failure here is only printed. If it happens before updateCollection, the table
	// has no rows until a later refresh.
	public MobileNodeTableModel( int meshId ) {
		String fn = "MobileNodeTableModel :: MobileNodeTableModel";

		userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId( meshId );
		internalMeshId = meshId;

		try {
			//initially used for determining controller or no ctrol roaming.
			mc = RenratorNMS.getMeshwideConfig( internalMeshId );

			isNoCtrlMode = mc.getMmc().getRoamingMode() == 0; //0 for No Control

			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection( internalMeshId );

			isMobileHeadNode = nmsNodeCollection.getHeadNode().isMobileNode();

			updateCollection();

		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	// Replaces the node collection and rebuilds the rows; the roaming mode and the controller
	// lists are read again too.
	public void updateDataCollections( NmsNodeCollection nmsCollection ) {
		nmsNodeCollection = nmsCollection;
		updateCollection();
	}

	// Builds the rows in one of three ways. In controller roaming with a mobile head node there is
	// one row, the head node. In controller roaming otherwise, the home mesh list comes first and
	// then the foreign list, and each ControllerMobileInfo goes into ctrlMobileInfoCollection in
	// the same order. In no-control mode only the mobile nodes of nmsNodeCollection are listed,
	// and ctrlMobileInfoCollection stays empty.
	private void updateCollection() {
		String fn = "[GUI]: MobileNodeTableModel :: updateCollection()";

		//arry for collecting all the mobile nodes from both the configged node and the foreign mobile group. 
		mobileNodeCollection.clear();
		ctrlMobileInfoCollection.clear();

		// If a step in this block throws, the rest of it is skipped. The flags and remote lists
		// then keep their values from the previous call, so the rows are built from that older
		// data.
		try {
			//initally used for determining controller or no controller roaming.
			isNoCtrlMode = mc.getMmc().getRoamingMode() == 0; //0 for No Control

			isMobileHeadNode = nmsNodeCollection.getHeadNode().isMobileNode();

			meshMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList( userMeshId );

			//for foreign mobility table
			foreignMobileNodeList = ForeignMobileInfoCollection.getRemoteInstance().get(
					"" + userMeshId );

		} catch ( Exception e ) {
			Debug.print( fn + e.getMessage() );
			Debug.error( e );
		}

		//the head node itself is mobile: show only the head node
		if ( isMobileHeadNode && !isNoCtrlMode ) {
			NmsNode nmsNode = nmsNodeCollection.getHeadNode();
			NodeMobileInfo nmi = nmsNode.getNodeSysConfig().getNodeMobileInfo();

			MobileNodeData mobileNodeData = new MobileNodeData();
			mobileNodeData.setNodeSerialNumber( nmsNode.getNodeSysConfig().getNmc().getSerNo() );
			mobileNodeData.setNodeName( nmsNode.toString() );
			mobileNodeData.setHomeMeshId( userMeshId );
			mobileNodeData.setForeignMeshId( nmi.getStaticMeshId() );

			mobileNodeCollection.add( mobileNodeData );

		} else {

			//for mobility table
			if ( meshMobileNodeList != null && !isNoCtrlMode ) {
				for ( ControllerMobileInfo cmi : meshMobileNodeList.values() ) {
					//Adding a custom object type MobileNodeData to array list 
					//that can be mapped directly to the table model for display
					//as well as to the results from the meshwide collection
					MobileNodeData mobileNodeData = new MobileNodeData();
					mobileNodeData.setNodeSerialNumber( cmi.getNodeSerialNo() );
					mobileNodeData.setNodeName( cmi.getNodeName() );
					mobileNodeData.setHomeMeshId( cmi.getLocalMeshId() );
					mobileNodeData.setForeignMeshId( cmi.getStaticMeshId() );

					mobileNodeCollection.add( mobileNodeData );
					ctrlMobileInfoCollection.add( cmi );

					//prefer the name of the matching node in this mesh, if known
					NmsNode nmsNode = nmsNodeCollection.getNmsNode( cmi.getNodeIpAddr() );
					if ( nmsNode != null ) {
						mobileNodeData.setNodeName( nmsNode.toString() );
					}
				}
			}

			//including both the home mesh and foreign mob nodes in this table.
			if ( foreignMobileNodeList != null && !isNoCtrlMode ) {
				for ( ControllerMobileInfo cmi : foreignMobileNodeList.values() ) {
					MobileNodeData mobileNodeData = new MobileNodeData();
					mobileNodeData.setNodeSerialNumber( cmi.getNodeSerialNo() );
					mobileNodeData.setNodeName( cmi.getNodeName() );
					mobileNodeData.setHomeMeshId( cmi.getLocalMeshId() );
					mobileNodeData.setForeignMeshId( cmi.getStaticMeshId() );

					mobileNodeCollection.add( mobileNodeData );
					ctrlMobileInfoCollection.add( cmi );

					//prefer the name of the matching node in its home mesh, if known
					NmsNodeCollection nColln = NmsNodeCollection.getNmsNodeCollection( cmi.getLocalMeshId() );
					if ( nColln != null ) {
						NmsNode nmsNode = nColln.getNmsNode( cmi.getNodeIpAddr() );
						if ( nmsNode != null ) {
							mobileNodeData.setNodeName( nmsNode.toString() );
						}
					}
				}
			}
		}//~head node is mobile

		//in no control mode, list every mobile node of this mesh
		for ( NmsNode nmsNode : nmsNodeCollection.values() ) {
			if ( nmsNode.isMobileNode() && isNoCtrlMode ) {
				NodeMobileInfo nmi = nmsNode.getNodeSysConfig().getNodeMobileInfo();

				MobileNodeData mobileNodeData = new MobileNodeData();
				mobileNodeData.setNodeSerialNumber( nmsNode.getNodeSysConfig().getNmc().getSerNo() );
				mobileNodeData.setNodeName( nmsNode.toString() );
				mobileNodeData.setHomeMeshId( userMeshId );
				mobileNodeData.setForeignMeshId( nmi.getStaticMeshId() );
								
				mobileNodeCollection.add( mobileNodeData );

			}
		}

		//to accomodate special null row
		if ( mobileNodeCollection.size() == 0 )
			mobileNodeCollection.add( null );
	}

	// Finds the node of this mesh whose serial number equals the row's and returns the first
	// match, or null. Only negative rows are guarded, so the row must be below getRowCount.
	public NmsNode getNmsNodeAtRow( int row ) {
		if ( row < 0 )
			return null;

		MobileNodeData mnd = mobileNodeCollection.get( row );

		if ( mnd == null )
			return null;

		NmsNode nmsNode = null;
		for ( NmsNode node : nmsNodeCollection.values() ) {
			nmsNode = node;
			String nodeSerialNo = nmsNode.getNodeSysConfig().getNmc().getSerNo();
			if ( mnd.getNodeSerialNumber().equals( nodeSerialNo ) ) {
				return nmsNode;
			}
		}
		return null;
	}

	// Matches by serial number rather than by index, since the rows and ctrlMobileInfoCollection
	// only line up when the controller lists are used. Returns null in head node and no-control
	// modes, where that list is empty. When a serial appears in both lists, the home mesh entry is
	// returned.
	public ControllerMobileInfo getNodeMobileInfoAtRow( int row ) {
		if ( row < 0 )
			return null;

		MobileNodeData mnd = mobileNodeCollection.get( row );
		ControllerMobileInfo ctrlMobileInfo = null;

		if ( mnd == null )
			return null;

		for ( int i = 0; i < ctrlMobileInfoCollection.size(); i++ ) {
			ctrlMobileInfo = ctrlMobileInfoCollection.get( i );

			if ( mnd.getNodeSerialNumber().equals( ctrlMobileInfo.getNodeSerialNo() ) ) {
				return ctrlMobileInfo;
			}
		}
		return null;

	}

	// Returns -1 when no row has the serial, including when only the null row is present.
	public int getRowForNodeSerial( String serialNumber ) {
		for ( int i = 0; i < mobileNodeCollection.size(); i++ ) {
			MobileNodeData mnd = mobileNodeCollection.get( i );
			if ( mnd != null && mnd.getNodeSerialNumber().equals( serialNumber ) ) {
				return i;
			}
		}
		return -1;
	}

	public Object getValueAt( int row, int column ) {

		// Every cell read rebuilds all rows with remote calls. If the row count dropped since
		// getRowCount, get throws and the cell shows an empty string.
		updateCollection();

		Object value = "";
		try {
			MobileNodeData mnd = mobileNodeCollection.get( row );

			if ( mnd == null )
				return value;

			switch ( column ) {
			case 0:
				value = mnd.getNodeName();
				return value;
			case 1:
				value = mnd.getNodeSerialNumber();
				return value;
			case 2:
				value = "" + mnd.getHomeMeshId();
				return value;
			case 3:
				value = "" + mnd.getForeignMeshId();
				if ( isNoCtrlMode )
					value = "N/A";
				return value;
			}
		} catch ( Exception e ) {
			Debug.print( "ControllerInventoryTableModel:Got invalid value col = " + column );
			return value;
		}
		return "Unknown value";
	}

	public int getRowCount() {
		if ( mobileNodeCollection != null )
			return mobileNodeCollection.size();
		return 0;
	}

	public String getColumnName( int column ) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return false;
	}

	public Class getColumnClass( int columnIndex ) {
		return types[columnIndex];
	}

	/**
	 * Utility method to show table model
	 * 
	 * @param args
	 */
	public static void main( String[] args ) {
		java.awt.EventQueue.invokeLater( new Runnable() {
			public void run() {
				int meshId = NmsView.getInstance().getCurrentMeshId();
				RenratorJTablePanel panel = new RenratorJTablePanel( new MobileNodeTableModel( meshId ) );
				StatusDialog dim = new StatusDialog( new JFrame(), true, Utils
						.getBundleString( "MobileNode_Inventory_Table" ), panel );
				dim.setVisible( true );
				panel.setColumnWidthAndTooltips();
			}
		} );
	}

	//Methods deriving the RenratorTableModel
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

	//A custom object type to be used to wrap the table items.
	private class MobileNodeData {
		private String nodeName;

		private int homeMeshId;

		private int foreignMeshId;

		private String nodeSerialNumber;

		public MobileNodeData() {

		}

		public String getNodeName() {
			return nodeName;
		}

		public void setNodeName( String nodeName ) {
			this.nodeName = nodeName;
		}

		public int getHomeMeshId() {
			return homeMeshId;
		}

		public void setHomeMeshId( int homeMeshId ) {
			this.homeMeshId = homeMeshId;
		}

		public int getForeignMeshId() {
			return foreignMeshId;
		}

		public void setForeignMeshId( int foreignMeshId ) {
			this.foreignMeshId = foreignMeshId;
		}

		public String getNodeSerialNumber() {
			return nodeSerialNumber;
		}

		public void setNodeSerialNumber( String nodeSerialNumber ) {
			this.nodeSerialNumber = nodeSerialNumber;
		}
	}
}
