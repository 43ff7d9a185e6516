/*
 * Maps one interface of a bridge group to an SNMP row. Element 2 of the instance OID picks the
 * interface; it is stored 1-based, and bridgeIfNo() turns it into the 0-based slot that every
 * BridgeGroupConfig call uses. Getters and setters convert between SNMP values and per-interface
 * config fields. Dotted IP strings go through RenratorIpAddress, and link type and radio mode go
 * through small code tables. Bad input is rejected with AgentException code 10. The status setter
 * adds or removes the slot and recounts the interfaces whose add flag is 1. The row status wraps
 * this, with 6 and 7 from the base status taking precedence.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.util.RenratorIpAddress;

/**
 * Entry for a single interface of a bridge group.
 */
public class BridgeGroupIfEntry extends BridgeGroupEntry
{
	/**
	 * These are the SNMP link-type codes. They differ from the stored config codes, where 0 is
	 * Ethernet and 1 is wireless.
	 */
	public static final int LINK_TYPE_WIRELESS = 1 ;
	public static final int LINK_TYPE_ETHERNET = 2 ;
	public static final int LINK_TYPE_OTHER = 3 ;
	
	/**
	 * Holds the 1-based interface number from the index. It stays 0 until setIndex runs.
	 */
	private byte bridgeIfNo = 0 ;
	public BridgeGroupIfEntry()
	{
	}

	/**
	 * Converts the number to a 0-based config slot; for example, an index value of 3 gives slot 2.
	 * A value of 0 gives -1.
	 */
	public byte bridgeIfNo() {
		return (byte)(bridgeIfNo - 1);
	}

	/**
	 * Sets the Index of the corresponding entry. The argument instanceOID
	 * contains the oid elements past the oid Represent of the corresponding
	 * Table. So the entries of the instanceOID[] are unwrapped in the order as
	 * specified in the table DEFINITION.
	 *
	 * @param instanceOID - entries of the index for this entry
	 */
	public void setIndex(int[] instanceOID) {
		super.setIndex(instanceOID) ;
		// The base class handles the earlier index elements. The cast to byte keeps only the low 8
		// bits of the OID element.
		this.bridgeIfNo = (byte)instanceOID[2] ;
	}

	public Integer getBridgeGroupIfNo() {
		// Returns the 1-based number as it appears in the index, not the slot.
		return new Integer(bridgeIfNo);
	}
	
	public synchronized void setBridgeGroupIfNo(Integer bridgeIfNo) {
		// index column, not writable
	}
	
	public Integer getBridgeGroupIfNodeIndex() throws AgentException {
		return new Integer(getBridgeGroupConfig().getIntfNodeIp(bridgeIfNo())) ;
	}
	
	public synchronized void setBridgeGroupIfNodeIndex(Integer bridgeGroupIfNodeIndex) throws AgentException {
		// The node index must name an existing node in this entry's mesh. Otherwise code 10 is
		// thrown and the config is left untouched.
		if (getConfigManager().getNode(meshIndex(), bridgeGroupIfNodeIndex) == null)
			throw new AgentException("", (byte) 10) ;
		getBridgeGroupConfig().setIntfNodeIp(bridgeIfNo(), bridgeGroupIfNodeIndex.intValue()) ;
	}
	
	public String getBridgeGroupIfIp() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfIp(bridgeIfNo())) ;
	}
	
	public synchronized void setBridgeGroupIfIp(String bridgeGroupIfIp) throws AgentException {
		if (!ValidationUtils.validateIpAddress(bridgeGroupIfIp))
			throw new AgentException("", (byte) 10) ;
		// The address is stored as an int. The getters use getIpAddressString to turn it back into
		// dotted text.
		int ipAddress = RenratorIpAddress.getIpAddress(bridgeGroupIfIp) ;
		getBridgeGroupConfig().setIntfIp(bridgeIfNo(), ipAddress) ;
	}
	
	public String getBridgeGroupIfIpMask() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfIpMsk(bridgeIfNo())) ;
	}
	
	public synchronized void setBridgeGroupIfIpMask(String bridgeGroupIfIpMask) throws AgentException {
		if (!ValidationUtils.validateIpAddress(bridgeGroupIfIpMask)) 
			throw new AgentException("", (byte) 10);
		int intNetMask = RenratorIpAddress.getIpAddress(bridgeGroupIfIpMask) ;
		// A mask must both parse as an address and pass isValidNetmask.
		if (!RenratorIpAddress.isValidNetmask(intNetMask))
			throw new AgentException("", (byte) 10) ;
		getBridgeGroupConfig().setIntfIpMsk(bridgeIfNo(), intNetMask) ;
	}
	
	public String getBridgeGroupIfDefaultGateway() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfIpDefgw(bridgeIfNo())) ;
	}
	
	public synchronized void setBridgeGroupIfDefaultGateway(String bridgeGroupIfDefaultGateway) throws AgentException {
		if (!ValidationUtils.validateIpAddress(bridgeGroupIfDefaultGateway))
			throw new AgentException("", (byte) 10);
		getBridgeGroupConfig().setIntfIpDefgw(bridgeIfNo(), RenratorIpAddress.getIpAddress(bridgeGroupIfDefaultGateway)) ;
	}
	
	public String getBridgeGroupIfRemoteIp() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfRemoteIp(bridgeIfNo())) ;
	}
	
	public synchronized void setBridgeGroupIfRemoteIp(String bridgeGroupIfRemoteIp) throws AgentException {
		if (!ValidationUtils.validateIpAddress(bridgeGroupIfRemoteIp))
			throw new AgentException("", (byte) 10) ;
		getBridgeGroupConfig().setIntfRemoteIp(bridgeIfNo(), RenratorIpAddress.getIpAddress(bridgeGroupIfRemoteIp)) ;
	}

	public Integer getBridgeGroupIfType() throws AgentException {
		// Stored type 0 reads as ETHERNET (2) and 1 as WIRELESS (1). Any other stored value reads
		// as OTHER (3).
		switch (getBridgeGroupConfig().getIntfType(bridgeIfNo())) {
			case 0 : return new Integer(BridgeGroupIfEntry.LINK_TYPE_ETHERNET) ; 
			case 1 : return new Integer(BridgeGroupIfEntry.LINK_TYPE_WIRELESS) ;
			default : return new Integer(BridgeGroupIfEntry.LINK_TYPE_OTHER) ; 
		}
	}
	
	public synchronized void setBridgeGroupIfType(Integer bridgeGroupIfType) throws AgentException {
		if (bridgeGroupIfType == null) throw new AgentException("", (byte) 10) ;
		switch (bridgeGroupIfType.intValue()) {
			case BridgeGroupIfEntry.LINK_TYPE_ETHERNET : getBridgeGroupConfig().setIntfType(bridgeIfNo(), (byte) 0) ; break;
			case BridgeGroupIfEntry.LINK_TYPE_WIRELESS : getBridgeGroupConfig().setIntfType(bridgeIfNo(), (byte) 1) ; break;
			// OTHER (3) can be read but not written. Like any unlisted value, it is rejected here.
			default : throw new AgentException("", (byte) 10) ; 
		}
	}

	public Integer getBridgeGroupIfPortIndex() throws AgentException {
		return new Integer(getBridgeGroupConfig().getIntfPortNum(bridgeIfNo())) ;
	}
	
	public synchronized void setBridgeGroupIfPortIndex(Integer bridgeGroupIfPortIndex) throws AgentException {
		// Only ports 1 through 4 are accepted. The value is stored as a byte.
		if ((bridgeGroupIfPortIndex == null) || (bridgeGroupIfPortIndex.intValue() <= 0)
				|| (bridgeGroupIfPortIndex.intValue() > 4))
			throw new AgentException("", (byte) 10) ;
		getBridgeGroupConfig().setIntfPortNum(bridgeIfNo(), bridgeGroupIfPortIndex.byteValue()) ;
	}

	public String getBridgeGroupIfEssId() throws AgentException {
		return getBridgeGroupConfig().getIntfEssid(bridgeIfNo()) ;
	}
	
	public synchronized void setBridgeGroupIfEssId(String intfEssid)  throws AgentException {
		// The ESSID may be at most 31 characters. Null is rejected.
		if ((intfEssid == null) || (intfEssid.length() > 31))
			throw new AgentException("", (byte) 10) ;
		getBridgeGroupConfig().setIntfEssid(bridgeIfNo(), intfEssid) ;
	}

	public Integer getBridgeGroupIfRadioProtocol() throws AgentException {
		// Stored modes 0 to 3 are reported as 1 to 4. Any other mode falls through and reads as
		// 25, which the setter would reject.
		switch (getBridgeGroupConfig().getIntfRadioMode(bridgeIfNo())) {
			case 0 : return new Integer(1) ;
			case 1 : return new Integer(2) ;
			case 2 : return new Integer(3) ;
			case 3 : return new Integer(4) ;
		}
		return new Integer(25) ;
	}
	
	public synchronized void setBridgeGroupIfRadioProtocol(Integer radioProtocol) throws AgentException {
		if (radioProtocol == null) throw new AgentException("", (byte) 10) ;
		switch (radioProtocol.intValue()) {
			case 1 : getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte) 0) ; break;
			case 2 : getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte) 1) ; break;
			case 3 : getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte) 2) ; break;
			case 4 : getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte) 3) ; break;
			default : throw new AgentException("", (byte) 10) ; 
		}
	}

	public Integer getBridgeGroupIfRadioChannelNum() throws AgentException {
		return new Integer(getBridgeGroupConfig().getIntfRadioChan(bridgeIfNo())) ;
	}
	
	public synchronized void setBridgeGroupIfRadioChannelNum(Integer bridgeGroupIfRadioChannelNum) throws AgentException {
		if (bridgeGroupIfRadioChannelNum == null) throw new AgentException("", (byte) 10) ;
		// The value is narrowed to a short with no range check, so values outside the short range
		// wrap.
		getBridgeGroupConfig().setIntfRadioChan(bridgeIfNo(), bridgeGroupIfRadioChannelNum.shortValue()) ;
	}
	
	public Integer getBridgeGroupIfStatus() throws AgentException {
		getBridgeGroupStatus() ;
		// A slot at or beyond the config size, or one whose add flag is not 1, reports 6. For
		// example, with size 2, index 3 maps to slot 2 and gives 6. For a present slot, bit 0 of
		// the change status set gives 3 and clear gives 1.
		if ((getBridgeGroupConfig().getSize() <= bridgeIfNo()) || (getBridgeGroupConfig().getIntfAddFlag(bridgeIfNo()) != 1))
			return new Integer(6) ;
		return (getBridgeGroupConfig().getIntfChgStatus(bridgeIfNo()) & 1) != 0?new Integer(3):
			new Integer(1) ;
	}
	
	public synchronized void setBridgeGroupIfStatus(Integer bridgeGroupIfStatus) throws AgentException {
		if (bridgeGroupIfStatus == null) throw new AgentException("", (byte) 10) ;
		BridgeGroupConfig bgConfig = this.getBridgeGroupConfig() ;
		switch (bridgeGroupIfStatus.intValue()) {
			case 6 : {
					// Clears the add flag, then recounts across all slots so that numIntf matches
					// the flags still set to 1.
					getBridgeGroupConfig().setIntfAddFlag(bridgeIfNo(), (byte) 0) ;
					byte numInterfaces = 0 ;
					for (byte intfNo = 0; intfNo < getBridgeGroupConfig().getSize(); ++intfNo) {
						if (bgConfig.getIntfAddFlag(intfNo) == 1) ++numInterfaces ;
					}
					getBridgeGroupConfig().setNumIntf(numInterfaces);
				}
				break ;
			case 1 :
			case 3 : {
					// A slot that already exists with its add flag at 1 is left as is, so repeated
					// writes of 1 or 3 change nothing.
					if ((bgConfig.getSize() > bridgeIfNo()) && (bgConfig.getIntfAddFlag(bridgeIfNo()) == 1)) break ;
					// A new slot is given its slot number as its id and marked added. The count is
					// then redone to include it.
					bgConfig.addIntf(bridgeIfNo()) ;
					bgConfig.setIntfId(bridgeIfNo(), bridgeIfNo()) ;
					bgConfig.setIntfAddFlag(bridgeIfNo(), (byte) 1) ;
					byte numInterfaces = 0 ;
					for (byte intfNo = 0; intfNo < bgConfig.getSize(); ++intfNo) {
						if (bgConfig.getIntfAddFlag(intfNo) == 1) ++numInterfaces ;
					}
					// The remote mesh id and key settings are copied from commonIfValues, so a new
					// interface starts with the group's shared values.
					int remoteMeshId = bgConfig.commonIfValues.getIntfRemoteMeshId() ;
					byte intfKeyFlag = bgConfig.commonIfValues.getIntfKeyFlag() ;
					String intfKeyStr = bgConfig.commonIfValues.getIntfKeyStr() ;
					
					bgConfig.setNumIntf(numInterfaces);
					// Type 0 makes every newly added interface read back as ETHERNET.
					bgConfig.setIntfType(bridgeIfNo(), (byte) 0);
					bgConfig.setIntfRemoteMeshId(bridgeIfNo(), remoteMeshId);
					// Normalises the copied key flag so that only 1 stays 1 and everything else
					// becomes 0.
					bgConfig.setIntfKeyFlag(bridgeIfNo(), intfKeyFlag == 1?(byte)1:(byte)0);
					bgConfig.setIntfKeyStr(bridgeIfNo(), intfKeyStr);
				}
				break ;
			case 2 :
			case 4 :
			// Values 2, 4 and 5 are refused with code 12. Any other unlisted value gets code 10.
			case 5 : throw new AgentException("", (byte) 12) ;
			default : throw new AgentException("", (byte) 10) ;
		}
	}

	public Integer getrowStatus() {
		// A base status of 7 or 6 wins over the interface's own state.
		Integer api80211Status = super.getrowStatus() ;
		if (api80211Status.intValue() == 7 ||
			api80211Status.intValue() == 6)
			return api80211Status;
		Integer result = new Integer(2);
		try {
			// An interface number from 1 to 8 reports the interface status, and anything outside
			// that range gives 7. If the status lookup throws, 2 is kept.
			result = 0 < bridgeIfNo && bridgeIfNo <= 8?getBridgeGroupIfStatus():new Integer(7);
		} catch (AgentException agentException) {
		}
		return result ;
	}

	/**
	 * @param status the Status to set
	 */
	public void setrowStatus(Integer status) {
		try {
			// Writes go through the status setter. Any AgentException is caught here, so a
			// rejected status leaves the row unchanged without the caller being told.
			setBridgeGroupIfStatus(status) ;
		}
		catch (AgentException exception) {
		}
	}
}
