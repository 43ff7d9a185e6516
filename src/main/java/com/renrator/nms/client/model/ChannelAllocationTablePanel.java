/*
 * Frozen-column table panel showing, for mesh nodes, the serial, the name and the channel and mode
 * of two radios. The no-argument constructor fills rows from every node of the current mesh, using
 * each Leo node's configured radios. The other constructor takes an MCC node and fills rows from
 * that node's channel allocation map instead. Both call initData before building rows, because it
 * loads the mesh's remote node collection that the row builders look nodes up in, and it also
 * styles both table headers.
 */
package com.renrator.nms.client.model;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.ChannelAllocationResult;
import com.renrator.nms.tlv.ChannelMapResult;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.WorkingChannelResult;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class ChannelAllocationTablePanel extends FtFrozenJTablePanel
{

private static final String[] COLUMN_NAMES =
{
		Utils.getBundleString("Serial_Number"),
	    Utils.getBundleString("HotPort_Name"),
		Utils.getBundleString("Radio_1_Channel"),
		Utils.getBundleString("Radio_1_Mode"),
		Utils.getBundleString("Radio_2_Channel"),
		Utils.getBundleString("Radio_2_Mode")

};

	private static final String[] COLUMN_TOOLTIPS =
	{
		 Utils.getBundleString("Serial_Number"),
		 Utils.getBundleString("HotPort_Name"),
		 Utils.getBundleString("Radio_1_Channel"),
		 Utils.getBundleString("Radio_1_Mode"),
		 Utils.getBundleString("Radio_2_Channel"),
		 Utils.getBundleString("Radio_2_Mode")
	};
	
	private static final int[] COLUMN_WIDTHS =
	{
		100, 250, 100, 250, 100, 250
	};
	
	private int currentMeshId;
	
	private NmsNodeCollection nmsNodeCollection;
	
	private NmsNode mccNode = null;
	
	public ChannelAllocationTablePanel()
	{
		// The six names, widths and tooltips are passed to the frozen-column superclass together
		// with the value 2.
		super(ChannelAllocationTablePanel.COLUMN_NAMES,
				ChannelAllocationTablePanel.COLUMN_WIDTHS,
				ChannelAllocationTablePanel.COLUMN_TOOLTIPS,
				2);
		initData();
		setData(getWirelessData());
	}
	
	public ChannelAllocationTablePanel(NmsNode mccNode)
	{
		super(ChannelAllocationTablePanel.COLUMN_NAMES,
				ChannelAllocationTablePanel.COLUMN_WIDTHS,
				ChannelAllocationTablePanel.COLUMN_TOOLTIPS,
				2);
		
		this.mccNode = mccNode;
		
		initData();
		setData(getChannelMapResultData());
	}
	
	private void initData()
	{
		try
		{
			// If either lookup throws, the node collection is left null.
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		}
		catch(Exception e)
		{
			nmsNodeCollection = null;
		}
		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setTableColumnResizable(true);
		setTableColumnReorderingAllowed(true);
		
		JTableHeader mainHeader = getMainTable().getTableHeader();
		mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
		
		JTableHeader frozenHeader = getFrozenTable().getTableHeader();
		frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
	}
	
	//builds the rows from the channel map result of the mcc node.
	protected Object[][] getChannelMapResultData()
	{	
		// This empty array is returned when no MCC node was given.
		Object[][] data = new Object[0][ChannelAllocationTablePanel.COLUMN_NAMES.length];
		
		if(mccNode != null)
		{
			LeoNodeSysConfig leoSysConfig = (LeoNodeSysConfig)mccNode.getNodeSysConfig();
			
			ChannelAllocationResult caResult = leoSysConfig.getCaResultInfo();
			
			ChannelMapResult caChannelMap = caResult.getCaChannelMap();
			
			HashMap<String, ArrayList<WorkingChannelResult>> workingChannelMap = caChannelMap.getCaNodeChannelMap();
			
			int row = 0;
			
			// The array is sized to the map, but rows are filled only for IPs found in the node
			// collection, so each missing node leaves an all-null row at the end.
			data = new Object[workingChannelMap.size()][ChannelAllocationTablePanel.COLUMN_NAMES.length];
			
			for(String nodeIpStr : workingChannelMap.keySet())
			{
				// Map keys are node IPs written as decimal integer strings; a non-numeric key
				// throws NumberFormatException, which propagates out of the constructor.
				int nodeIp = Integer.parseInt(nodeIpStr);
				
				NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);
				
				String serialNumber = (node != null) ? node.getNodeSysConfig().getNmc().getSerNo() :
					RenratorUtil.convertIpToFullSerial(RenratorIpAddress.getIpAddressString(nodeIp));
				
				if(node != null)
				{					
					data[row][0] = serialNumber;
					data[row][1] = (node != null) ? node.toString() : "N/A";
					
					ArrayList<WorkingChannelResult> channelResultList = workingChannelMap.get(nodeIpStr);
					
					// Each result fills two adjacent cells, so the first goes to columns 2 and 3
					// and the second to 4 and 5; the six columns hold at most two results per
					// node.
					int col = 2;
					
					for(WorkingChannelResult result : channelResultList)
					{
						byte radioIndex = result.getIfIndex();
						short channel = result.getChan();
						byte mode = result.getMode();
						byte bw = result.getChbw();
						
						String channelString = "N/A";
						String modeString = "N/A";
						
						// A zero channel leaves both cells as N/A; otherwise the display strings
						// come from the region radio bounds utility.
						if(channel != 0)
						{
							modeString = RegionRadioBoundsUtil.getDisplayFromMode(mode, channel, (short) bw);
							channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, mode, channel, null);
						}
						
						data[row][col] = channelString;
						data[row][col + 1] = modeString;
						
						col += 2;
					}
					
					row++;
				}
			}
		}
		
		return data;
	}
	
	protected Object[][] getWirelessData()
	{
		// One row per node in the collection, filled in the collection's iteration order.
		Object[][] data = new Object[nmsNodeCollection.size()][ChannelAllocationTablePanel.COLUMN_NAMES.length];
		
		int row = 0;

		for(NmsNode nmsNode : nmsNodeCollection.values())
		{
			nmsNode.getNodeSysDiagnostics();

			data[row][0] = nmsNode.getNodeSysConfig().getNmc().getSerNo();

			data[row][1] = (nmsNode != null) ? nmsNode.toString() : "N/A";

			int radioIndex = 0;

			// Two passes: column 2 with radio 0, then column 4 with radio 1.
			for(int col = 2; col < 6; col+= 2)
			{
				String channelString = "N/A";
				String modeString = "N/A";

				// Only Leo nodes that are not gateway servers read the channel allocation radio
				// config; all other nodes show N/A in all four radio cells.
				if(nmsNode.isLeoNode() && !nmsNode.isGwServer())
				{
					LeoNodeSysConfig leoNodeSysCfg = (LeoNodeSysConfig)nmsNode.getNodeSysConfig();

					byte mode = leoNodeSysCfg.getCaNodeRadioConfig()[radioIndex].getMode();

					short channel = leoNodeSysCfg.getCaNodeRadioConfig()[radioIndex].getChan();

					short channelbw = (short) leoNodeSysCfg.getCaNodeRadioConfig()[radioIndex].getChbw();

					channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, mode, channel, null);

					modeString = RegionRadioBoundsUtil.getDisplayFromMode(mode, channel, channelbw);

				}

				data[row][col] = channelString;

				data[row][col + 1] = modeString;

				radioIndex++;
			}

			row++;
		}

		return data;
	}
	
}
