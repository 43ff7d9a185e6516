package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;

import java.util.ArrayList;

/**
 * Holds one node with its radio configuration so a table can show each radio's mode and channel.
 */
public class NodeConfigData 
	{
	NmsNode node;
	NodeSpecificRadioConfig nsrc;
	ArrayList<NodeSpecificRadioConfig2> nsrc2Array;
	NmsNodeCollection nmsNodeCollection;
	
	public NodeConfigData(NmsNode node,NodeSpecificRadioConfig nsrc,ArrayList<NodeSpecificRadioConfig2> nsrc2Array,NmsNodeCollection nmsNodeCollection)
		{
		this.node = node;
		this.nsrc = nsrc;
		this.nsrc2Array = nsrc2Array;
		this.nmsNodeCollection = nmsNodeCollection;
		}

	public NmsNode getNode()
		{
		return node;
		}

	public NodeSpecificRadioConfig getNsrc()
		{
		return nsrc;
		}

	public ArrayList<NodeSpecificRadioConfig2> getNsrc2Array()
		{
		return nsrc2Array;
		}
	
	public String getRadioModeString(int radioIndex)
		{
		// radioIndex is zero-based: a node with 2 radios accepts 0 and 1, and 2 gives "N/A".
		// Negative indexes are not caught here.
		if(radioIndex+1 > node.getNumRadios()) // radio number exceeds number of radios in that node
			{
			return "N/A";
			}
		
		String protocolString = "";
		byte radioMode;
		short radioChannel;
		short radioBW;
		
		// A flag of 1 takes the manual override values from this radio's nsrc2Array entry; any
		// other value takes the bonded settings from the meshwide config. nsrc2Array needs an
		// entry for every index below the radio count.
		boolean isOverride = nsrc2Array.get(radioIndex).getManualOverrideRadioFlag() == 1;
		MeshwideConfig mc =  node.getNodeSysConfig().getMc();
		
		// If Not Override
		if(!isOverride)
			{	
			// Get mode, chan, bw from mc --> NodeRadioConfig2 bonded radio settings
			radioMode = (byte)mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
			radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
			radioBW =  mc.getNodeRadioConfig2().getBondedRadioBW(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
			}
		
		// If Override
		else
			{
			// Get mode from NSRC2 --> manualOverrideRadioMode
			// Get chan from NSRC2 --> manualOverrideRadioChannel
			// Get BW from NSRC2   --> manualOverrideChannelBW
			radioMode = nsrc2Array.get(radioIndex).getManualOverrideRadioMode();
			radioChannel = nsrc2Array.get(radioIndex).getManualOverrideRadioChan();
			radioBW = nsrc2Array.get(radioIndex).getManualOverrideRadioChanBW();
			}
		
		// protocol string
		protocolString = RegionRadioBoundsUtil.getDisplayFromMode(radioMode, radioChannel,radioBW);
		// channel string 
		RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, radioMode, radioChannel, nmsNodeCollection);
		
		
		return protocolString;
		}
	
	/**
	 * Resolves mode, channel and bandwidth the same way as getRadioModeString and returns the
	 * channel text.
	 */
	public String getRadioChannelString(int radioIndex)
		{
		if(radioIndex+1 > node.getNumRadios()) // radio number exceeds number of radios in that node
			{
			return "N/A";
			}
		String channelString = "";
		byte radioMode;
		short radioChannel;
		short radioBW;
		
		boolean isOverride = nsrc2Array.get(radioIndex).getManualOverrideRadioFlag() == 1;
		MeshwideConfig mc =  node.getNodeSysConfig().getMc();
		
		// If Not Override
		if(!isOverride)
			{	
			radioMode = (byte)mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
			radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
			radioBW =  mc.getNodeRadioConfig2().getBondedRadioBW(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
			}
		
		// If Override
		else
			{
			// Get mode from NSRC2 --> manualOverrideRadioMode
			// Get chan from NSRC2 --> manualOverrideRadioChannel
			// Get BW from NSRC2   --> manualOverrideChannelBW
			radioMode = nsrc2Array.get(radioIndex).getManualOverrideRadioMode();
			radioChannel = nsrc2Array.get(radioIndex).getManualOverrideRadioChan();
			radioBW = nsrc2Array.get(radioIndex).getManualOverrideRadioChanBW();
			}
		
		// protocol string
		RegionRadioBoundsUtil.getDisplayFromMode(radioMode, radioChannel,radioBW);
		// channel string 
		 channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, radioMode, radioChannel, nmsNodeCollection);
		
		return channelString;
		}
	}
