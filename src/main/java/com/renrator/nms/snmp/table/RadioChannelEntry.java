/*
 * Exposes one channel of a mesh's radio bounds as an SNMP row, indexed by mesh, a one-based
 * protocol and a one-based channel. setIndex stores the index parts and resolves protocolIndex
 * through ConfigSearchUtils. The getters then read the channel number, power limits, DFS flag and
 * licensing flag from the first RegionSpecificRadioBounds of the mesh's wireless node. Candidate
 * and bonded state come from the mesh's NodeRadioConfig2, and only candidate state and row status
 * can be changed, because the other setters are empty. getrowStatus reports 2 for an index outside
 * the protocol and channel ranges that the configuration holds.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

//protocol.channelindex

public class RadioChannelEntry extends MeshConfigEntry {

	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;
	/**
	 * protocol and channelIndex keep the one-based index values; protocolIndex stays -1 until
	 * setIndex resolves it.
	 */
	private byte protocol = (byte)0;
	private byte channelIndex = (byte)0;
	private byte protocolIndex = (byte)-1;

	public RadioChannelEntry() {
	}
	public byte  protocol() {
		return protocol;
	}
	public byte  channelIndex() {
		// Converts the one-based index to the zero-based position that the bounds lookups use, so
		// an index value of 3 gives 2.
		return (byte)(channelIndex-1);
	}
	public void setIndex(int[] index)
	{
		super.setIndex(index);
		// index[1] holds the protocol and index[2] the channel, both narrowed to byte; the
		// superclass handles the full array first.
		protocol = (byte)index[1];
		channelIndex = (byte)index[2];
			int intValue=super.getrowStatus().intValue();
			// When the superclass row status is 7 or 6, protocolIndex is not looked up and keeps
			// its previous value, which is -1 on a new entry.
			if(intValue==7||
					intValue==6) {
				return;
			}else {
				try {
					// The lookup uses the zero-based protocol, so index protocol 2 is searched as
					// 1. If the lookup fails, the error is logged and protocolIndex is left
					// unchanged.
					protocolIndex = ConfigSearchUtils.getProtocolIndex(getRadioBounds(), (byte)(protocol-1));
				} catch (AgentException e) {
					Debug.error(e);
					NmsLogManager.getLogger().info("Caught Agent Exception : " + e + ", while initializing radio channel entry");
				}
			}
	}
	public Integer getRadioChannelProtocol(){ return new Integer(protocol);} 
	/**
	 * Setters for values that come from the index or the radio bounds are empty, so sets on those
	 * columns change nothing.
	 */
	public synchronized void setRadioChannelProtocol(Integer protocol) {}
	public Integer getRadioChannelIndex(){ return new Integer(channelIndex); }
	public synchronized void setRadioChannelIndex(Integer channelIndex) {}
	public Integer getRadioChannelNum() throws AgentException{ 
		return new Integer(getRadioBounds().getChannel(protocolIndex,channelIndex()));
	}

	public synchronized void setRadioChannelNum(Integer value) {}
	public Integer getRadioChannelMinPower() throws AgentException{
		return new Integer(getRadioBounds().getMinPower(protocolIndex,channelIndex()));

	}
	public synchronized void setRadioChannelMinPower(Integer value) {}
	public Integer getRadioChannelMaxPower() throws AgentException{
		return new Integer(getRadioBounds().getMaxPower(protocolIndex,channelIndex()));

	}
	public synchronized void setRadioChannelMaxPower(Integer value) {}
	public Integer getRadioChannelDfsEnabled() throws AgentException{
		// Any value other than 1 from the bounds is reported as TRUTHVALUE_NO, and
		// getRadioChannelLicensed maps the licensing band the same way.
		switch (getRadioBounds().getDfsEnable(protocolIndex,channelIndex())) {
			case 1 :
				return new Integer(TRUTHVALUE_YES);
			default :
				return new Integer(TRUTHVALUE_NO);
		}
	}
	public synchronized void setRadioChannelDfsEnabled(Integer	value){}

	public Integer getRadioChannelLicensed() throws AgentException{
		switch (getRadioBounds().getLicensingBand(protocolIndex,channelIndex())) {
			case 1 :
				return new Integer(TRUTHVALUE_YES);
			default :
				return new Integer(TRUTHVALUE_NO);
		}
	}
	public synchronized void setRadioChannelLicensed(Integer value){}

	public Integer getRadioCandidateChannel() throws AgentException{
		// Channel and mode are checked as two separate memberships. YES needs the channel number
		// string in the unbonded channel list and the zero-based protocol string in the unbonded
		// mode list.
		if(getRadioConfig2().getUnbondedRadioChan().contains(getRadioChannelNum().toString()) &&
				getRadioConfig2().getUnbondedRadioMode().contains(new Integer(protocol-1).toString())){
			return new Integer(TRUTHVALUE_YES);
		}else {
			return new Integer(TRUTHVALUE_NO);
		}
	}
	public synchronized void setRadioCandidateChannel(Integer value) throws AgentException{
		// A null value, or any value other than TRUTHVALUE_YES or TRUTHVALUE_NO, raises
		// AgentException with code 10.
		if(value==null) throw new AgentException("",(byte)10);
		switch (value) {
			case TRUTHVALUE_YES :
				getRadioConfig2().getUnbondedRadioChan().add(getRadioChannelNum().toString());
				getRadioConfig2().getUnbondedRadioMode().add(new Integer(protocol-1).toString());
				break;
			case TRUTHVALUE_NO :
				// The mode string is removed only when the channel string was present and has been
				// removed.
				if(getRadioConfig2().getUnbondedRadioChan().remove(getRadioChannelNum().toString()))
					getRadioConfig2().getUnbondedRadioMode().remove(new Integer(protocol-1).toString());
				break;
			default :
				throw new AgentException("",(byte)10);
		}
	}
	public Integer getRadioBondedChannel() throws AgentException{
		// A match in slot 0 of the bonded arrays gives 1, a match in slot 1 gives 2, and no match
		// gives 3. These checks compare against protocolIndex, not the one-based protocol.
		if(getRadioConfig2().getBondedRadioChan()[0]==getRadioChannelNum().intValue() &&
				getRadioConfig2().getBondedRadioMode()[0]==protocolIndex){
			return new Integer(TRUTHVALUE_YES);
		}else if(getRadioConfig2().getBondedRadioChan()[1]==getRadioChannelNum().intValue() &&
				getRadioConfig2().getBondedRadioMode()[1]==protocolIndex){
			return new Integer(TRUTHVALUE_NO);
		}
		return new Integer(3);
	}
	public synchronized void setRadioBondedChannel(Integer value) throws AgentException{}

	public Integer getRadioChannelStatus() throws AgentException{ return getMeshConfigEntryStatus();}
	public synchronized void setRadioChannelStatus(Integer  value) throws AgentException{ setMeshConfigEntryStatus(value);}
	public Integer getrowStatus(){
		Integer r= super.getrowStatus();
		if(r.intValue()==7 || r.intValue()==6) return r;
		Integer status = new Integer(2);
		try {
			// protocolIndex must lie in [0, last protocol index) and channelIndex in (0, last
			// channel index] for the mesh. Otherwise the row reads 2, and it also reads 2 when a
			// lookup throws before status is reassigned.
			if(!(0 <= protocolIndex && protocolIndex < ConfigSearchUtils.getLastProtocolIndex(this.meshIndex())))
				return status ;
			if(!(0 < channelIndex && channelIndex <= ConfigSearchUtils.getLastChannelIndex(this.meshIndex(),protocol)))
				return status ;
				status=getRadioChannelStatus() ;
		} catch (AgentException e) {}
		return status ;}
	public void setrowStatus(Integer value){
		try {
			// Any AgentException from the status setter is dropped, so a failed set reports no
			// error here.
			setRadioChannelStatus(value);
		} catch (AgentException e) {}
	}
	public RegionSpecificRadioBounds getRadioBounds() throws AgentException{
		// Only the first element of getBr() is used, and every channel lookup goes through it.
		return getConfigManager().getWirelessNode(this.meshIndex()).getNodeSysConfig().getBr()[0];
	}
	public NodeRadioConfig2 getRadioConfig2() throws AgentException{
		return getMeshConfig().getNodeRadioConfig2();
	}

}
