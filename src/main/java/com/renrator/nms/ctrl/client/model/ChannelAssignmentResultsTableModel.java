/*
 * Shows per-AP channel assignment results for one CA group, read from the controller's channel
 * allocation result as a map from AP serial strings to ControllerCAApChanList entries. The
 * constructor and updateStatus pick either the ungrouped-AP map or one group's map and copy its
 * keys into apStrings, which fixes the row order. getValueAt turns each row's serial into a
 * number, then looks up both the result entry and the AP node in the remote AP collection. From
 * these it gives the node name, a Manual/Assigned/Failed type, the radio mode string and the
 * channel. For modes 9 to 11 the channel is shown with its centre frequency by getFrequencyInfo.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerCAApChanList;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RadioModeTable;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

public class ChannelAssignmentResultsTableModel extends RenratorTableModel {
	/**
	 * Null when the named group has no entry in the per-group results.
	 */
	HashMap <String , ControllerCAApChanList>  apResultMap;
	/**
	 * Fetched once in the constructor with index 0 and kept across updateStatus calls; only the
	 * result map is refreshed.
	 */
	ApNodeCollection apNodeCollection;
	/**
	 * Keys are AP serial strings. Row order is the iteration order of apResultMap's key set, taken
	 * at construction and again on each status update.
	 */
	ArrayList<String> apStrings;
	/**
	 * HotPoint Name and Type are fixed English headers, while Mode and Channel come from the
	 * bundle.
	 */
	private final static String[] columns = {
		"HotPoint Name",
		"Type",
		ApGuiUtils.getBundleString("Mode"),
		ApGuiUtils.getBundleString("Channel")
	};
	
	private final static String[] columnTooltips = {
		"HotPoint Name",
		"Type",
		ApGuiUtils.getBundleString("Mode"),
		ApGuiUtils.getBundleString("Channel")
	};	
	
	private final static int[] columnWidths = {
		100, 50, 50, 50
	};
	
	private final static Class[] types = new Class[] {
		String.class,
		String.class,
		String.class,
		String.class
	};

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	
	
	/**
	 * The name "Ungrouped APs" selects the result map for ungrouped APs, and any other name is
	 * looked up in the per-group results. apResultMap is replaced here and apStrings is rebuilt
	 * from its keys.
	 */
	public void updateStatus(String caGrpName , ControllerNode controller){
		if(caGrpName.equals("Ungrouped APs")){
			apResultMap = controller.getControllerSysConfig().getControllerChannelAllocResult().getApResult();
		}else {
			// The per-group results are looked up by group name and cast to HashMap.
			apResultMap = (HashMap) controller.getControllerSysConfig().getControllerChannelAllocResult().getCaApGrpResult().get(caGrpName);

		}
		// A null map yields an empty key list, so getRowCount is 0 and getValueAt is never asked
		// for a row of a missing group.
		apStrings = apResultMap == null ? new ArrayList<String>() : new ArrayList<String>(apResultMap.keySet());

	}

	/**
	 * caGrpName must not be null: equals would throw, the exception is logged, and apStrings and
	 * apNodeCollection stay null, after which getRowCount throws.
	 */
	public ChannelAssignmentResultsTableModel(String caGrpName , ControllerNode controller) {
		super();
		try{
			if(caGrpName.equals("Ungrouped APs")){
				apResultMap = controller.getControllerSysConfig().getControllerChannelAllocResult().getApResult();
			}else {
				apResultMap = (HashMap) controller.getControllerSysConfig().getControllerChannelAllocResult().getCaApGrpResult().get(caGrpName);

			}
		apStrings = apResultMap == null ? new ArrayList<String>() : new ArrayList<String>(apResultMap.keySet());
		apNodeCollection = RenratorNMS.getRemoteApCollection(0);
	} catch (Exception e) {
		Debug.error(e);
	}
}
	
	/**
	 * The row lookup sits outside the try, so a row beyond apStrings throws to the caller. Errors
	 * inside the switch are logged, and the cell gets whatever value was set so far, initially an
	 * empty string.
	 */
	public Object getValueAt(int row, int column) {
		Object value = "";
		String apSerialString = apStrings.get(row);
		int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apSerialString);
		ControllerCAApChanList apResult = apResultMap.get(apSerialString);
		try {
			ApNode node = apNodeCollection.getApNode(apSerialInt);
			switch (column) {
			// An AP found in the collection shows the node's string form; otherwise the cell shows
			// the serial after a HOTPOINT prefix.
			case 0:
				if (node != null) {
					value = String.valueOf(apNodeCollection.getApNode(apSerialInt));
				}
				else{
					value = "HOTPOINT - "+apSerialString;
				}
				break;
			// A positive channel marks success, and override flag 1 labels it Manual while any
			// other flag gives Assigned. A channel of 0 or below shows Failed.
			case 1:
			{
				if (apResult.getChannel() > 0) {
					value = apResult.getOverrideFlag() == 1 ?"Manual" : "Assigned";
				}
				else{
					value = "Failed";
				}
				break;
			}
			// The mode is shown only for APs found in the collection; for others the cell is null.
			case 2:
				if (node != null) {
					byte mode = apResult.getMode().byteValue();
					value = RadioModeTable.getRadioModeString(mode);
				} else {
					value = null;
				}
				break;
			// Channels of 0 or below leave this cell null, matching the Failed type.
			case 3:
				if (apResult.getChannel() > 0) {
					byte mode = apResult.getMode().byteValue();
					// modes 9, 10 and 11 show the channel with its centre frequency
					if(mode==(byte)9 || mode==(byte)10 || mode==(byte)11)
						value = getFrequencyInfo(apResult.getChannel().shortValue());
					else 
						value = "" + apResult.getChannel();
				} else {
					value = null;
				}
				break;
			default:				
				return null;
			}
		} catch (Exception e) {
			Debug.print("ChannelAssignmentResultsTableModel:Got invalid value col = " + column);
		}		
		return value;
	}

	/**
	 * Maps channel numbers in three ranges to a display channel and a centre frequency. Up to 10
	 * uses a half-MHz base, so 3 gives 25 (4952.5 MHz). From 11 to 19, 15 gives 50 (4965 MHz).
	 * From 20 to 26, 22 gives 40 (4960 MHz). Numbers above 26 return null. Only the first range is
	 * computed as a double, so only that range prints a decimal part.
	 */
	public static String getFrequencyInfo(int channelNum) {
		String temp = null;
	    if (channelNum <= 10) {
	          double centreFreq = 4942.5 + (channelNum - 1) * 5;
	          int newChannel = (channelNum) * 10 - 5;
	          temp = (newChannel + " (" + centreFreq + " MHz)");
	        } else if (channelNum <= 19) {
	          int centreFreq = 4945 + (channelNum - 11) * 5;
	          int newChannel = (channelNum - 10) * 10;
	          temp = (newChannel + " (" + centreFreq + " MHz)");
	        }
	        else if(channelNum <= 26){
	        	  int centreFreq = 4950 + (channelNum - 20) * 5;
		          int newChannel = (channelNum - 18) * 10;
		          temp = (newChannel + " (" + centreFreq + " MHz)");
	        }
	        return temp;
		
	}
	
	public int getRowCount() {
		return apStrings.size();
	}
	
	public String getColumnName(int col) {
		return columns[col];
	}
	
	public int getColumnCount() {
		return columns.length;
	}
	
	/**
	 * Builds this model with a null group name and controller, shows it in a StatusDialog on the
	 * event dispatch thread, then calls setColumnWidthAndTooltips on the panel.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new ChannelAssignmentResultsTableModel(null,null));
				StatusDialog db = new StatusDialog(new JFrame(),
						true, "Channel Assignment Results Table", panel);
				db.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}
	
	public String[] getColumns() {
		return ChannelAssignmentResultsTableModel.columns;
	}

	public String[] getColumnTooltips() {
		return ChannelAssignmentResultsTableModel.columnTooltips;
	}

	public int[] getColumnsWidths() {
		return ChannelAssignmentResultsTableModel.columnWidths;
	}

}
