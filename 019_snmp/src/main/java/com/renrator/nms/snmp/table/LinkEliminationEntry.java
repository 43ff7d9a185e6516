/*
 * Represents one link-elimination row, keyed by a four-part index whose last two parts are the
 * eliminated node and the local radio, and backs it with a LinkEliminationConfig.
 * getLinkElimination looks in the config manager cache first, under the class name and instance
 * OID, then in the node's list of link-elimination configs. Row status writes drive the life of
 * the config: 3 creates and caches one, 1 adds it to the node's list, applies the node config and
 * drops the cache entry, and 6 clears the add flags on both ends and applies both nodes. The
 * activated and deActivated flags make steps 1 and 6 run at most once per entry object.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.tlv.LinkEliminationConfig;

import java.util.ArrayList;
import java.util.ListIterator;

public class LinkEliminationEntry extends NodeEntry {
	
	private int eliminatedNodeIndex 	= 0;
	private int localRadioIndex 		= 0;
	/**
	 * These flags are set once and never reset, so a second status write of 1 or of 6 on the same
	 * object does nothing.
	 */
	private boolean activated=false;
	private boolean deActivated=false;
	
	public LinkEliminationEntry(){
		super();
	}

	public int eliminatedNodeIndex() {
		return eliminatedNodeIndex;
	}
	@Override
	public void setIndex(int[]index)
	{
		super.setIndex(index);
		// The index needs at least four elements; parts 2 and 3 become the eliminated node and the
		// local radio index.
		eliminatedNodeIndex=index[2];
		localRadioIndex=index[3];
	}

	public Integer getLinkEliminationNodeIndex() {
		return new Integer(eliminatedNodeIndex);
	}
	
	public synchronized void setLinkEliminationNodeIndex(Integer value) {
		//no support to change
	}
	
	public Integer getRemoteRadioIndex() throws AgentException {
		
		// The rif byte of the config is widened to int and passed through
		// ConversionUtils.getLocalRadioIndex, the same conversion that the setter applies before
		// it narrows back to a byte.
		return new Integer(ConversionUtils.getLocalRadioIndex(new Byte(this.getLinkElimination().getRifIndex()).intValue()));
	}

	public synchronized void setRemoteRadioIndex(Integer value) throws AgentException {
		// A null value is rejected with code 10, the code also used for an unknown status value.
		if(value == null)
			throw new AgentException("", (byte) 10);
		this.getLinkElimination().setRifIndex(new Integer(ConversionUtils.getLocalRadioIndex(value.intValue())).byteValue());
	}

	public Integer getLinkEliminationEntryStatus() throws AgentException {
		// A node status other than 1 is passed through as it is; otherwise a missing config or an
		// add flag other than 1 gives 6, bit 0x2 of chgStatus gives 3 (0x3 gives 3, 0x1 gives 1),
		// and any other case gives 1.
		Integer status = getNodeStatus();
		if(status.intValue() != 1)
		{
			return status;
		}
		LinkEliminationConfig linkElimination = this.getLinkElimination();
		if(linkElimination == null || linkElimination.getAddFlag() != 1)
		{
			return new Integer(6);
		}
		if((linkElimination.getChgStatus() & 0x2)!=0)
		{
			
			return new Integer(3);
		}
		return new Integer(1);
	}
	

	public synchronized void setLinkEliminationEntryStatus(Integer value) throws AgentException {

		if(value == null)
			throw new AgentException("", (byte) 10);
		LinkEliminationConfig linkElimination = this.getLinkElimination();
		switch (value.intValue()) {
			case 1:
			case 3:
				// With no config yet, a new one is built from the eliminated node index and the
				// converted local radio index; only status 3 caches it, and with status 1 it goes
				// straight into the node list below.
				if(linkElimination == null)
				{
					linkElimination = new LinkEliminationConfig();
					linkElimination.setNeighborIpAddr(eliminatedNodeIndex());
					linkElimination.setLifIndex(new Integer(ConversionUtils.getLocalRadioIndex(localRadioIndex)).byteValue());
					linkElimination.setAddFlag((byte)1);
					if( value.intValue() == 3 )
					{
						this.getConfigManager()
								.addCachedObject(this.getClass().getName(),
								this.getInstanceOID(),
								linkElimination);
					}
				}
				if(value.intValue() == 1 && !activated)
				{
					activated=true;
					linkElimination.setAddFlag((byte)1);
					
					// The contains check keeps a config from being listed twice; the node config
					// is applied before the cached copy is removed.
					if(!this.getLinkEliminationArray().contains(linkElimination))
						this.getLinkEliminationArray().add(linkElimination);
					
					this.getConfigManager().applyNodeConfig(meshIndex(),this.getNode());
					this.getConfigManager()
							.removeCachedObject(this.getClass().getName(),
														this.getInstanceOID());
				}
				break;
			case 2:
			case 4:
			case 5:
				// Statuses 2, 4 and 5 change nothing; they only fail with code 12 when the row is
				// not modifiable.
				if(!this.isModifiable())
				{
					throw new AgentException("", (byte) 12);
				}
				
				break;
			case 6:
				// Destroy needs an existing config; the remote config is cleared and applied only
				// when the eliminated node exists and lists a config pointing back to this node.
				if(!this.deActivated)
				{
					if(linkElimination == null)
					{
						throw new AgentException("", (byte) 12);
					}
					linkElimination.setAddFlag((byte)0);
					ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
					nodeArray.add(this.getNode());
					if(this.getEliminatedNode() != null)
					{
						LinkEliminationConfig remoteLinkElimination = this.getRemoteLinkElimination();
						if (remoteLinkElimination != null) {
							nodeArray.add(this.getEliminatedNode());
							remoteLinkElimination.setAddFlag((byte) 0);
						}
					}
					this.deActivated=true;
					// Both nodes are applied in one call, then the cached copy is dropped.
					this.getConfigManager().applyNodeCollectionConfig(meshIndex(),nodeArray);
					this.getConfigManager().removeCachedObject(this.getClass().getName(),
												this.getInstanceOID());
				}
				
				break;
			default:
				throw new AgentException("", (byte) 10);
		}
		
	}

	@Override
	public Integer getrowStatus()
	{
		// Statuses 6 and 7 from the parent are kept; otherwise a missing eliminated node gives 7,
		// and an AgentException leaves the value at 2.
		Integer value = super.getrowStatus();
		if(value.intValue() == 6 || value.intValue() == 7 )
			return value;
		value = 2;
		try {
			if(this.getEliminatedNode() != null)
				value = this.getLinkEliminationEntryStatus();
			else
				value = 7;
		} catch (AgentException e) {
			// keep the default status
		}
		return value;
	}
	
	@Override
	public void setrowStatus(Integer value)
	{
		// Any AgentException from the status setter is discarded, so this method never reports a
		// failed transition.
		try {
			this.setLinkEliminationEntryStatus(value);
		} catch (AgentException e) {
		}
	}

	@Override
	public void saveConfig() throws AgentException {

	}

	public LinkEliminationConfig getLinkElimination() throws AgentException {
		
		LinkEliminationConfig linkElimination = (LinkEliminationConfig)this.getConfigManager().getCachedObject(this.getClass().getName(), this.getInstanceOID());
		if(linkElimination != null)
			return linkElimination;
		
		ListIterator<LinkEliminationConfig> linkElimIter = this.getLinkEliminationArray().listIterator();
		while(linkElimIter.hasNext())
		{
			linkElimination = linkElimIter.next();
			// The list entry must match both the neighbour address, equal to the eliminated node
			// index, and the lif byte, equal to the converted local radio index.
			if(linkElimination.getNeighborIpAddr()==this.eliminatedNodeIndex() && new Byte(linkElimination.getLifIndex()).intValue()==ConversionUtils.getLocalRadioIndex(localRadioIndex))
				return linkElimination;
		}
	
		return null;
	}
	public ArrayList<LinkEliminationConfig> getLinkEliminationArray() throws AgentException
	{
		return this.getNode().getNodeSysConfig().getLinkEliminationConfig();
		
	}

	public LinkEliminationConfig getRemoteLinkElimination() throws AgentException {
		
		ListIterator<LinkEliminationConfig> linkElimIter = this.getRemoteLinkEliminationArray().listIterator();
		LinkEliminationConfig linkElimination = null;
		while(linkElimIter.hasNext())
		{
			linkElimination = linkElimIter.next();
			// The eliminated node's list is scanned for the first config whose neighbour address
			// equals this node's index.
			if(linkElimination.getNeighborIpAddr()==this.nodeIndex())
				return linkElimination;
		}
	
		return null;
	}
	public ArrayList<LinkEliminationConfig> getRemoteLinkEliminationArray() throws AgentException
	{
		return this.getEliminatedNode().getNodeSysConfig().getLinkEliminationConfig();
	}
	public NmsNode getEliminatedNode() throws AgentException 
	{
		// Returns the node for this mesh and the eliminated node index; callers test it for null
		// before they use it.
		return this.getConfigManager().getNode(this.meshIndex(), this.eliminatedNodeIndex());
	}
	@Override
	public boolean isModifiable() {
		// Only statuses 3 and 6 from getrowStatus allow changes.
		int status = this.getrowStatus();
		if(status == 3 ||
		   status == 6 )
           return true;
		return false;
	}

}
