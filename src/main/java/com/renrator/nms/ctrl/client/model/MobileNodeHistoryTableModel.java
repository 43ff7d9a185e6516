/*
 * Table model showing the connectivity history of one mobile node as seven read-only string
 * columns. The constructor stores the node and loads its history. Every cell read reloads that
 * history from the controller diagnostics of the node's mesh, then maps one MobileHistoryInfo
 * entry to the requested column. The static HotPort column makes remote lookups to turn the static
 * mesh id and IP into a node name. The row count reflects whichever reload ran last.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.data.MobileHistoryInfo;
import com.renrator.nms.ctrl.tlv.data.MobileNodeHistory;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JFrame;

/**
 * This class is to represent the Mobile History Connectivity Information in a table structure.
 */

@SuppressWarnings( { "rawtypes", "unchecked" })
public class MobileNodeHistoryTableModel extends RenratorTableModel {
	private static final String[] columns = { ControllerGuiUtils.getBundleString( "Date" ),
		ControllerGuiUtils.getBundleString( "HotPort" ),
			ControllerGuiUtils.getBundleString( "Home_Mesh_ID" ),
			ControllerGuiUtils.getBundleString( "Foreign_Mesh_ID" ),
			ControllerGuiUtils.getBundleString( "Attachment_Type" ),
			ControllerGuiUtils.getBundleString( "Static_HotPort" ),
			ControllerGuiUtils.getBundleString( "Description" ) };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString( "Time_of_History" ),
		ControllerGuiUtils.getBundleString( "HotPort" ),
			ControllerGuiUtils.getBundleString( "Home_Mesh_ID_of_the_mobile_node" ),
			ControllerGuiUtils.getBundleString( "Mesh_ID_of_the_Foriegn_mesh_its_associated_now" ),
			ControllerGuiUtils.getBundleString( "Static_attachment_Type" ),
			ControllerGuiUtils.getBundleString( "Static_HotPort" ),
			ControllerGuiUtils.getBundleString( "Description" ) };

	// Widths follow the order of columns, one per column.
	private static final int[] columnWidths = { 80, 60, 40, 40, 40, 60, 150 };

	// Every column is String because getValueAt builds each value as text.
	private static final Class[] types = { String.class, String.class, String.class, String.class, String.class, String.class, String.class };

	@Override
	public Class getColumnClass( int columnIndex ) {
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return false;
	}

	private NmsNode selectedNode;

	private ControllerNode controllerNode;
	
	private HashMap<MobileHistoryInfo, String> mobHistAndAttchmentNode;
	
	// History entries of the selected node in the order they appear in the controller's
	// collection; cleared on each reload and replaced only when a matching key is found.
	ArrayList<MobileHistoryInfo> mobileHistoryInfoArry = new ArrayList<MobileHistoryInfo>();
	
	public MobileNodeHistoryTableModel( NmsNode nmsNode ) {
		this.selectedNode = nmsNode;
		updateHistory();
	}

	// Map keys are IP strings and are matched against the decimal text of the node's int IP; for
	// example, IP value 167772161 matches only the key "167772161". If no key matches, the list
	// stays empty. An exception from the controller lookup reaches the caller: getValueAt catches
	// it, but the constructor does not.
	private void updateHistory( ) {
		mobileHistoryInfoArry.clear();
		controllerNode = ControllerExecuteConfigUtil.getControllerForCurrentMesh( selectedNode
				.getMeshId() );
		ControllerSysDiagnostics csd = controllerNode.getControllerSysDiagnostics();

		MobileNodeHistory mobileNodeHistory = csd.getMobileNodeHistory();
		for ( String ipAddStr : mobileNodeHistory.keySet() ) {
			int nodeIp = selectedNode.getNodeSysConfig().getMyIpAddress();
			if ( ("" + nodeIp).equals( ipAddStr ) ) {
				// Map keys are distinct, so at most one key can match; the matched value is copied
				// into a fresh list.
				mobileHistoryInfoArry = new ArrayList<MobileHistoryInfo>((Collection) mobileNodeHistory.get( ipAddStr ));
			}
		}
	}

	public Object getValueAt( int row, int column ) {
		Object value = "";
		// Reloading before each cell read keeps values current, but it costs one controller lookup
		// per cell.
		try {
			//keep getting updated
			updateHistory();

			if ( mobileHistoryInfoArry == null )
				return value;
			
			// A row past the end of the list throws here and the catch returns an empty value.
			// This happens if the history shrank after getRowCount was read.
			MobileHistoryInfo mobileHistoryInfo = mobileHistoryInfoArry.get( row );
			int staticMeshId = mobileHistoryInfo.getStaticMeshId();
			int staticPointIp = mobileHistoryInfo.getStaticIpAddress();
			
			switch ( column ) {
			case 0:
				// Rebuilds a java.util.Date from the timestamp's milliseconds; toString formats it
				// in the JVM default time zone.
				java.util.Date date = new java.util.Date(mobileHistoryInfo.getTs().getTime());
				value = date.toString();
				return value;
			case 1:
				value = mobileHistoryInfo.getNodeName() + "-" + mobileHistoryInfo.getNodeSerialNo();
				return value;
			case 2:
				value = "" + mobileHistoryInfo.getLocalMeshId();
				return value;
			case 3:
				value = "" + staticMeshId;
				return value;
			case 4:
				short attchType = mobileHistoryInfo.getStaticAttachType();
				// Only type 1 shows Direct; every other value, including 0, shows Indirect.
				value = attchType==1? " Direct ": "Indirect ";
				return value;
			case 5:
				// Two remote calls per cell, so this column is the slowest to render.
				value = getStaticNodeName( staticMeshId, staticPointIp );
				return value;
			case 6:
				value = mobileHistoryInfo.getDescription();
				return value;
			}
		} catch ( Exception e ) {
			// Any failure, such as a bad row or a null timestamp, is logged and shown as an empty
			// cell.
			Debug.print( "MobileNodeHistoryTableModel:Got invalid value col = " + column );
			return value;
		}
		// Reached only for a column outside 0 to 6.
		return "Unknown value";
	}
	
    // Converts the user mesh id to the internal id, then fetches that mesh's remote node
    // collection and looks up the node by IP. If the node is unknown, it falls back to a serial
    // string derived from the dotted IP. If the fetch throws RemoteException or returns null, the
    // result is "".
    private String getStaticNodeName( int staticMeshId, int staticPointIp ) {
	    
    	String fn = "[GUI]: MobileNodeHistoryTableModel :: getStaticNodeName";
	    
	    //for getting string collection of the Nodes of among the diff meshes.
		String staticNodeName = "";
		NmsNodeCollection nnc = null;
		NmsNode nmsNode = null;

		try {
			//map the user mesh id to the internal mesh id
			int intMeshId = ControllerExecuteConfigUtil
		        .getInternalMeshIdFromUserMeshId( staticMeshId );

		    nnc = RenratorNMS.getRemoteNmsCollection( intMeshId );

		} catch ( RemoteException ex ) {
			Debug.print( fn + ex.getMessage() );
		}

		if ( nnc != null ) {
			nmsNode = nnc.getNmsNode( staticPointIp );
			staticNodeName = (nmsNode == null) ? 
					RenratorUtil.ipToSerialString( RenratorIpAddress.getIpAddressString( staticPointIp ) ):
						nmsNode.toString(); //use only if non-null.
		}
		return staticNodeName;
    }
	
	// Uses the list from the most recent reload; the constructor has already loaded it.
	public int getRowCount() {
		if ( mobileHistoryInfoArry != null )
			return mobileHistoryInfoArry.size();
		return 0;
	}

	public String getColumnName( int column ) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Utility method to show table model
	 * 
	 * @param args
	 */
	public static void main( String[] args ) {
		// Opens a dialog over a MobileNodeTableModel for the current mesh, not over this class.
		// Column widths and tooltips are applied only after setVisible returns.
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

	// Renders a millisecond duration by formatting it as a GMT instant after the epoch. DD is the
	// 1-based day of year, so one day is subtracted first. For example, 90,000,000 ms becomes
	// 3,600,000 ms, which is 01:00 on day 1: "01 days, 01 hours, 00 mins". Below one day, the days
	// field is fixed at 00.
	private String formatUptime(long time ) {
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat( "s" );
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat( "mm" );
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat( "HH" );
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat( "DD" );

		timeFormatterSecs.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		timeFormatterMins.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		timeFormatterHours.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		timeFormatterDays.setTimeZone( TimeZone.getTimeZone( "GMT" ) );

		java.util.Date upDate = new java.util.Date( time );
		long oneDay = 24 * 60 * 60 * 1000;
		StringBuffer formattedString;
		if ( time < oneDay ) {
			formattedString = new StringBuffer( "00 " + Utils.getBundleString( "days" ) + ", " );
		} else {
			upDate = new java.util.Date( time - oneDay );
			formattedString = new StringBuffer( timeFormatterDays.format( upDate ) + " "
					+ Utils.getBundleString( "days" ) + ", " );
		}

		formattedString.append( timeFormatterHours.format( upDate ) + " " + Utils.getBundleString( "hours" ) + ", "
				+ timeFormatterMins.format( upDate ) + " " + Utils.getBundleString( "mins" ) );
		return formattedString.toString();
	}

	// Expects three space-separated hex fields for days, hours and mins. Null or any other field
	// count is returned unchanged, and a non-hex field throws NumberFormatException. For example,
	// "2 A 1E" gives 2 days, 10 hours and 30 minutes.
	private String formatUptime( String uptime ) {
		if ( uptime == null )
			return uptime;

		String[] uptimeArray = uptime.split( " " );
		if ( uptimeArray.length != 3 )
			return uptime;

		long oneDay = 24 * 60 * 60 * 1000;

		int days = Integer.parseInt( uptimeArray[0], 16 );
		int hours = Integer.parseInt( uptimeArray[1], 16 );
		int mins = Integer.parseInt( uptimeArray[2], 16 );

		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat( "s" );
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat( "mm" );
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat( "HH" );
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat( "DD" );

		timeFormatterSecs.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		timeFormatterMins.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		timeFormatterHours.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		timeFormatterDays.setTimeZone( TimeZone.getTimeZone( "GMT" ) );

		// This full value is used only when days is 0. Multiplying by the long oneDay keeps the
		// sum in long arithmetic.
		java.util.Date upDate = new java.util.Date( days * oneDay + hours * 60 * 60 * 1000 + mins * 60 * 1000 );
		StringBuffer formattedString;
		if ( days < 1 ) {
			formattedString = new StringBuffer( "00 " + Utils.getBundleString( "days" ) + ", " );
		} else {
			// As in the other overload, one day is removed so that the 1-based DD prints the true
			// count. For "2 A 1E" the instant falls at 10:30 on day 2: "02 days, 10 hours, 30
			// mins".
			upDate = new java.util.Date( ((days - 1) * oneDay) + (hours * 60 * 60 * 1000) + (mins * 60 * 1000) );
			formattedString = new StringBuffer( timeFormatterDays.format( upDate ) + " "
					+ Utils.getBundleString( "days" ) + ", " );
		}

		formattedString.append( timeFormatterHours.format( upDate ) + " " + Utils.getBundleString( "hours" ) + ", "
				+ timeFormatterMins.format( upDate ) + " " + Utils.getBundleString( "mins" ) );
		return formattedString.toString();
	}
}
