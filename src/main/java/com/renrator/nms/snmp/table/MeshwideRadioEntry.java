/*
 * Reads and writes mesh-wide radio settings for one table row indexed by mesh, radio number and
 * radio type. Getters sample a live node: getMeshWideRadioTypeList picks one up node per radio
 * type in the mesh, and the bonded radio mode or channel of the node whose type matches this row
 * is returned. The protocol and channel setters instead change the mesh configuration's
 * NodeRadioConfig2 at interface index PRIMARY_INDEX for radio 0 or SECONDARY_INDEX for radio 1.
 * radioMode carries a protocol set on this entry over to a later channel set, so setting the
 * protocol first makes the channel setter use it for the DFS check and the bandwidth.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeRadioConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;

import java.util.HashMap;
import java.util.Iterator;

public class MeshwideRadioEntry extends MeshConfigEntry
{
	public static final byte PRIMARY_INDEX = 5;
	public static final byte SECONDARY_INDEX = 6;
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;
	//translated bonded status
	private static final int UNBONDED_MODE = 2;
	private static final int BONDED_MODE = 1;

	private byte radio = 0;
	private byte radiotype = 0;
	/**
	 * Stays 0 until setMeshPrimaryRadioProtocol stores a mode; the channel setter treats 0 as not
	 * set, and 0 is also the value stored for protocol 1.
	 */
	private short radioMode = 0;

	public MeshwideRadioEntry()
	{
	}

	public byte getRadio()
	{
		return this.radio;
	}

	public byte getRadioTypeIndex()
	{
		return this.radiotype;
	}

	/**
	 * The base class takes the whole index; positions 1 and 2 hold the radio number and radio
	 * type, truncated to bytes, so the index needs at least three elements.
	 */
	public void setIndex(int[] index)
	{
		super.setIndex(index);
		this.radio = (byte) index[1];
		this.radiotype = (byte) index[2];
	}

	public Integer getRadioIndex()
	{
		return Integer.valueOf(this.radio);
	}

	public String getRadioType() throws AgentException
	{
		return NodeSpecificRadioConfig.getRadioTypeString((int) getRadioTypeIndex());
	}

	/**
	 * For radio 0 or 1, walks the type-to-node map and returns the bonded radio mode plus one of
	 * the node whose type string converts to this entry's type; a stored mode of 3 is reported as
	 * protocol 4. Any other radio number, an empty map or no matching type gives 0.
	 */
	public Integer getMeshPrimaryRadioProtocol() throws AgentException
	{
		byte modeVal;
		String radioTypeStr;
		NmsNode n;
		Iterator iter;
		if (this.radio == 0)
		{
			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									 this.radio);

			for (iter = nodes.keySet().iterator(); iter.hasNext(); )
			{
				radioTypeStr = (String)iter.next();
				n = (NmsNode)nodes.get(radioTypeStr);

				if (n != null)
				{
					// The mode is read for every node in the map, but only the one whose type
					// equals radiotype is returned.
					int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
					/* Convert to madmax enum for now */
					modeVal = (byte) (n.getNodeSysConfig().getMc().getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radio)) + 1);

					if (this.radiotype == rt)
					{
						return new Integer(modeVal);
					}
				}
			}
		}
		else if (this.radio == 1)
		{
			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									this.radio);

			for (iter = nodes.keySet().iterator(); iter.hasNext(); )
			{
				radioTypeStr = (String)iter.next();
				n = (NmsNode)nodes.get(radioTypeStr);

				if (n != null)
				{
					int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
					/* Convert to madmax enum for now */
					modeVal = (byte) (n.getNodeSysConfig().getMc().getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radio)) + 1);

					if (this.radiotype == rt)
					{
						return new Integer(modeVal);
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Accepts protocols 1 to 14 and stores them 0-based, so protocol 5 becomes mode 4; null or
	 * out-of-range values raise AgentException with code 10. For the map entry matching this
	 * entry's type, the current bonded channel is kept, its mode replaced and the bandwidth
	 * recomputed.
	 */
	public synchronized void setMeshPrimaryRadioProtocol(Integer proto)
		throws AgentException
	{
		if (proto == null ||
				proto.intValue() <= 0 ||
				proto.intValue() > 14)
		{
			throw new AgentException("", (byte) 10);
		}
		int type0_15 = proto.intValue() - 1;//switching to madmax enum
		if (this.radio == 0)
		{
			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									this.radio);
			Iterator iter = nodes.keySet().iterator();
			String radioTypeStr;

			while (iter.hasNext())
			{
				radioTypeStr = (String)iter.next();
				NmsNode n = (NmsNode)nodes.get(radioTypeStr);
				int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
				if (this.radiotype == rt)
				{
					// Bandwidth depends on both mode and channel, so it is computed from the new
					// mode and the channel already stored at PRIMARY_INDEX.
					short bw = (short) NodeRadioConfig2.getChannelBandWidth(((short)type0_15), getRadioConfig2().getBondedRadioChan(PRIMARY_INDEX));
					getRadioConfig2().setBondedRadioChanMode( PRIMARY_INDEX,  getRadioConfig2().getBondedRadioChan(PRIMARY_INDEX), (short)type0_15 );
					getRadioConfig2().setBondedRadioBw( PRIMARY_INDEX, bw );
					// Remembered so a later channel set on this entry uses this mode instead of
					// reading the node's mode back.
					radioMode = (short)type0_15;
				}
			}
		}
		else if (this.radio == 1)
		{
			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									this.radio);
			Iterator iter = nodes.keySet().iterator();
			String radioTypeStr;

			while (iter.hasNext())
			{
				radioTypeStr = (String)iter.next();
				NmsNode n = (NmsNode)nodes.get(radioTypeStr);
				int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
				if (this.radiotype == rt)
				{
					short bw = (short) NodeRadioConfig2.getChannelBandWidth(((short)type0_15), getRadioConfig2().getBondedRadioChan(SECONDARY_INDEX));
					getRadioConfig2().setBondedRadioChanMode( SECONDARY_INDEX,  getRadioConfig2().getBondedRadioChan(SECONDARY_INDEX), (short)type0_15 );
					getRadioConfig2().setBondedRadioBw( SECONDARY_INDEX, bw );
					radioMode = (short)type0_15;
				}
			}
		}
	}

	public Integer getMeshPrimaryRadioChannelNum() throws AgentException
	{
		short chNum;
		String radioTypeStr;
		NmsNode n;
		Iterator iter;
		if (this.radio == 0)
		{

			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									this.radio);

			for (iter = nodes.keySet().iterator(); iter.hasNext(); )
			{
				radioTypeStr = (String)iter.next();
				n = (NmsNode)nodes.get(radioTypeStr);
				if (n != null)
				{
					int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
					chNum = n.getNodeSysConfig().getMc().getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radio));
					if (this.radiotype == rt)
					{
						return new Integer(chNum);
					}
				}
			}
		}
		else if (this.radio == 1)
		{
			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									this.radio);

			for (iter = nodes.keySet().iterator(); iter.hasNext(); )
			{

				radioTypeStr = (String)iter.next();
				n = (NmsNode)nodes.get(radioTypeStr);
				if (n != null)
				{
					int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
					chNum = n.getNodeSysConfig().getMc().getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radio));
					if (this.radiotype == rt)
					{
						return new Integer(chNum);
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Requires a non-null channel, else AgentException code 10. For the matching type it picks a
	 * mode, refuses DFS channels, then writes the channel to NodeRadioConfig and the channel-mode
	 * pair and bandwidth to NodeRadioConfig2. Because the DFS check comes before any write, a
	 * refused channel leaves both configurations unchanged.
	 */
	public synchronized void setMeshPrimaryRadioChannelNum(Integer chNum)
		throws AgentException
	{
		if (chNum == null)
		{
			throw new AgentException("", (byte) 10);
		}

		if (this.radio == 0)
		{
			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									this.radio);
			Iterator iter = nodes.keySet().iterator();
			String radioTypeStr;
			short modeIdx = 0;
			while (iter.hasNext())
			{
				radioTypeStr = (String)iter.next();
				NmsNode n = (NmsNode)nodes.get(radioTypeStr);
				int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
				if (this.radiotype == rt)
				{
					modeIdx = getRadioConfig2().getBondedRadioMode(PRIMARY_INDEX);
					short bandwidth;
					// Prefers the mode stored by setMeshPrimaryRadioProtocol; otherwise converts
					// the node's protocol back to 0-based, so a live protocol of 4 gives mode 3.
					if(radioMode!=0)
						modeIdx = radioMode;
					else
						modeIdx = (short)(getMeshPrimaryRadioProtocol().intValue() - 1);

					/* Reject the change if the requested channel is a DFS channel */
					NmsNode pNode = (NmsNode)nodes.get(radioTypeStr);
					boolean chanEnable = true;
					// The radio number for the DFS lookup is derived from PRIMARY_INDEX, and the
					// bounds come from the node sampled for this radio type.
					chanEnable = isDfsChannelEnabled( (byte)NodeSysConfig.getRadioNumGivenRadioIfIndex(PRIMARY_INDEX), pNode, modeIdx, chNum.shortValue() );
					if (chanEnable)
					{
						throw new AgentException("DFS Channels are not Allowed", (byte) 10);
					}

					getRadioConfig().setRadioChan(chNum.shortValue());
					// The same mode choice drives both the bandwidth and the stored channel-mode
					// pair; with no remembered mode the protocol is read again from the node.
					if(radioMode == 0)
					{
						bandwidth = (short) NodeRadioConfig2.getChannelBandWidth( ((short)(getMeshPrimaryRadioProtocol().intValue() - 1)), chNum.shortValue());
						getRadioConfig2().setBondedRadioChanMode(PRIMARY_INDEX, chNum.shortValue(), (short)(getMeshPrimaryRadioProtocol().intValue() - 1));
					}
					else
					{
						bandwidth = (short) NodeRadioConfig2.getChannelBandWidth(radioMode, chNum.shortValue());
						getRadioConfig2().setBondedRadioChanMode(PRIMARY_INDEX, chNum.shortValue(), radioMode);
					}
					getRadioConfig2().setBondedRadioBw(PRIMARY_INDEX, bandwidth);
				}
			}
		}
		else if (this.radio == 1)
		{
			// Same steps as for radio 0, with SECONDARY_INDEX in place of PRIMARY_INDEX for the
			// DFS radio number and every write.
			HashMap nodes = getMeshWideRadioTypeList(meshIndex(),
									 this.radio);
			for (Iterator iter = nodes.keySet().iterator(); iter.hasNext(); )
			{
				String radioTypeStr = (String)iter.next();
				NmsNode n = (NmsNode)nodes.get(radioTypeStr);
				int rt = NodeSpecificRadioConfig.getRadioType(radioTypeStr);
				short modeIdx = 0;
				if (this.radiotype == rt)
				{
					if(radioMode!=0)
						modeIdx = radioMode;
					else
						modeIdx = (short)(getMeshPrimaryRadioProtocol().intValue() - 1);
					/* Reject the change if the requested channel is a DFS channel */
					NmsNode pNode = (NmsNode)nodes.get(radioTypeStr);
					boolean chanEnable = true;
					chanEnable = isDfsChannelEnabled( (byte)NodeSysConfig.getRadioNumGivenRadioIfIndex(SECONDARY_INDEX), pNode, modeIdx, chNum.shortValue() );
					if (chanEnable)
					{
						throw new AgentException("DFS Channels are not Allowed", (byte) 10);
					}

					getRadioConfig().setRadioChan(chNum.shortValue());
					short bandwidth;
					if(radioMode == 0) {
						bandwidth = (short) NodeRadioConfig2.getChannelBandWidth( ((short)(getMeshPrimaryRadioProtocol().intValue() - 1)), chNum.shortValue());
						getRadioConfig2().setBondedRadioChanMode(SECONDARY_INDEX, chNum.shortValue(), (short)(getMeshPrimaryRadioProtocol().intValue() - 1));
					} else {
						bandwidth = (short) NodeRadioConfig2.getChannelBandWidth(radioMode, chNum.shortValue());
						getRadioConfig2().setBondedRadioChanMode(SECONDARY_INDEX, chNum.shortValue(), radioMode);
					}
					getRadioConfig2().setBondedRadioBw(SECONDARY_INDEX, bandwidth);
				}
			}
		}
	}

	/**
	 * Translates the stored bonded byte: 0 gives UNBONDED_MODE (2) and any other value BONDED_MODE
	 * (1).
	 */
	public Integer getMeshRadioBondedMode() throws AgentException
	{
		byte bondedStatus = getRadioConfig2().getBonded();
		if (new Byte(bondedStatus).intValue() == 0)
		{
			return new Integer(UNBONDED_MODE);
		}
		else
		{
			return new Integer(BONDED_MODE);
		}
	}

	public Integer getMeshRadioEntryStatus() throws AgentException
	{
		return getMeshConfigEntryStatus();
	}

	public synchronized void setMeshRadioEntryStatus(Integer val)
		throws AgentException
	{
		setMeshConfigEntryStatus(val);
	}

	public NodeRadioConfig getRadioConfig() throws AgentException
	{
		return getMeshConfig().getNrc();
	}

	public NodeRadioConfig2 getRadioConfig2() throws AgentException
	{
		return getMeshConfig().getNodeRadioConfig2();
	}		

	public RegionSpecificRadioBounds getRadioBounds() throws AgentException
	{
		// only the bounds of the first radio are used here
		return getConfigManager().getFirstNode(meshIndex()).
		    getNodeSysConfig().getBr()[0];
	}

	/**
	 * Maps each radio type string to one node of the mesh that is up and has that type on the
	 * given radio, parsing the type as an integer from the node's NodeSpecificRadioConfig2 entry
	 * at position radio. Only the first up node seen per type is kept, so which node stands for a
	 * type follows the collection's iteration order.
	 */
	public HashMap<String, NmsNode> getMeshWideRadioTypeList(int meshIndex, int radio)
	{
		HashMap<String, NmsNode> nodes = new HashMap<String, NmsNode>();
		try
		{
			NmsNodeCollection ncollection = NmsNodeCollection.getRemoteInstance(
										getConfigManager().getInternalMeshIndex(meshIndex));
			for (Iterator nIter = ncollection.keySet().iterator();
						  nIter.hasNext();)
			{
				String id = (String)nIter.next();
				NmsNode n = ncollection.get(id);
				int rt = Integer.parseInt(n.getNodeSysConfig().getNodeSpecificRadioConfig2()[radio].getType());
				if (!nodes.containsKey(NodeSpecificRadioConfig.getRadioTypeString(rt)) && n.isNodeUp())
				{
					nodes.put(NodeSpecificRadioConfig.getRadioTypeString(rt), n);
				}
			}
		}
		catch (Exception e)
		{
			// errors leave the list as collected so far
		}
		return nodes;
	}

	/**
	 * Unlike getMeshPrimaryRadioProtocol, reads the mode from the mesh configuration and returns
	 * it 0-based without adding one; radios other than 0 and 1 give 0.
	 */
	public Integer getMeshRadioProtocol() throws AgentException
	{
		if (radio == 0)
		{
			return new Integer(getRadioConfig2().getBondedRadioMode(PRIMARY_INDEX));
		}
		else if (radio == 1)
		{
			return new Integer(getRadioConfig2().getBondedRadioMode(SECONDARY_INDEX));
		}

		return 0;
	}

	// true when the channel is a DFS channel for the given protocol on this radio
	private boolean isDfsChannelEnabled(byte radioIf, NmsNode nmsNode, short proto_idx, short channel)
	{
		// Converts the protocol and channel into the bounds' protocol and channel indexes for
		// radioIf, then treats a DFS flag of 1 as true; radioIf indexes the node's region bounds
		// array directly.
		return nmsNode.getNodeSysConfig().getBr()[radioIf].getDfsEnable(nmsNode.getNodeSysConfig().radioBoundsGetProtocolIdx(radioIf, (byte) proto_idx), nmsNode.getNodeSysConfig().radioBoundsGetChannelIdx(radioIf, channel, (byte) proto_idx)) == 1 ? true : false;
	}
}
