/*
 * Exposes one interface slot of a bridge group as an SNMP table row, indexed by mesh, bridge group
 * and one-based interface number. Each getter reads the slot from the BridgeGroupConfig that the
 * parent class selects by bridge group. Stored integers are turned into dotted IP strings, and
 * stored codes are mapped to table values. Each setter checks its argument, throws AgentException
 * on bad input, and writes the converted value back into the same slot. Row status ties these
 * together: activating a row adds the slot and seeds it from the group-wide values, destroying a
 * row clears its add flag, and both recount the group's interface total.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.util.RenratorIpAddress;

public class BridgeGroupIfEntry extends BridgeGroupEntry {
	public static final int LINK_TYPE_WIRELESS  = 1;
	public static final int LINK_TYPE_ETHERNET  = 2;
	public static final int LINK_TYPE_OTHER  = 3;

	/**
	 * One-based interface number from the third index component; it stays 0 until setIndex runs,
	 * and then bridgeIfNo() returns -1.
	 */
	private byte bridgeIfNo = 0;

	@Override
    public void setIndex(int[] index) {
    	super.setIndex(index);
    	// The bridge group number in index[1] is stored by BridgeGroupEntry. For index {5, 2, 3},
    	// this row addresses interface slot 2 (3 - 1) in bridge group slot 1.
    	bridgeIfNo = (byte)index[2];
    }

	// zero-based interface number used by the configuration
	public byte bridgeIfNo() {
		return (byte)(bridgeIfNo - 1);
	}

    public Integer getBridgeGroupIfNo() {
    	return new Integer(bridgeIfNo);
    }

    synchronized public void setBridgeGroupIfNo(Integer bridgeIfNoValue) {
    }

    public Integer getBridgeGroupIfNodeIndex() throws AgentException {
    	return new Integer(getBridgeGroupConfig().getIntfNodeIp(bridgeIfNo()));
    }

    synchronized public void setBridgeGroupIfNodeIndex(Integer nodeIndex) throws AgentException {
    	// The node index must name a node already known in this row's mesh; if it does not, the
    	// write is refused before the config is touched.
    	if(getConfigManager().getNode(meshIndex(), nodeIndex) == null) {
			throw new AgentException("",(byte)10);
    	}

    	getBridgeGroupConfig().setIntfNodeIp(bridgeIfNo(), nodeIndex);
    }

    public String getBridgeGroupIfIp() throws AgentException {
    	return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfIp(bridgeIfNo()));
    }

    synchronized public void setBridgeGroupIfIp(String ip) throws AgentException {
    	if(!ValidationUtils.validateIpAddress(ip)) {
			throw new AgentException("",(byte)10);
    	}

    	// The text has already passed the format check, so it is converted to the integer form the
    	// config stores.
    	int ipAddress = RenratorIpAddress.getIpAddress(ip);
		getBridgeGroupConfig().setIntfIp(bridgeIfNo(), ipAddress);
    }

    public String getBridgeGroupIfIpMask() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfIpMsk(bridgeIfNo()));
    }

    synchronized public void setBridgeGroupIfIpMask(String mask) throws AgentException {
    	// There are two checks: the text must parse as a dotted address, and then the parsed
    	// integer must be a valid netmask, so a well-formed address that is not a mask is still
    	// refused.
    	if(!ValidationUtils.validateIpAddress(mask)) {
			throw new AgentException("",(byte)10);
    	}

		int ipAddress = RenratorIpAddress.getIpAddress(mask);
		if(!RenratorIpAddress.isValidNetmask(ipAddress)) {
			throw new AgentException("",(byte)10);
		}

		getBridgeGroupConfig().setIntfIpMsk(bridgeIfNo(), ipAddress);
    }

    public String getBridgeGroupIfDefaultGateway() throws AgentException {
    	return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfIpDefgw(bridgeIfNo()));
    }

    synchronized public void setBridgeGroupIfDefaultGateway(String gateway) throws AgentException {
    	if(!ValidationUtils.validateIpAddress(gateway)) {
			throw new AgentException("",(byte)10);
    	}

		getBridgeGroupConfig().setIntfIpDefgw(bridgeIfNo(), RenratorIpAddress.getIpAddress(gateway));
    }

    public String getBridgeGroupIfRemoteIp() throws AgentException {
    	return RenratorIpAddress.getIpAddressString(getBridgeGroupConfig().getIntfRemoteIp(bridgeIfNo()));
    }

    synchronized public void setBridgeGroupIfRemoteIp(String remoteIp) throws AgentException {
    	if(!ValidationUtils.validateIpAddress(remoteIp)) {
			throw new AgentException("",(byte)10);
    	}

		getBridgeGroupConfig().setIntfRemoteIp(bridgeIfNo(), RenratorIpAddress.getIpAddress(remoteIp));
    }

    public Integer getBridgeGroupIfType() throws AgentException {
    	// Stored type 0 reads as LINK_TYPE_ETHERNET (2) and 1 reads as LINK_TYPE_WIRELESS (1); any
    	// other stored code falls to LINK_TYPE_OTHER (3).
    	switch(getBridgeGroupConfig().getIntfType(bridgeIfNo())) {
    		case 0:
    			return new Integer(LINK_TYPE_ETHERNET);

    		case 1:
    			return new Integer(LINK_TYPE_WIRELESS);

    		default:
    			return new Integer(LINK_TYPE_OTHER);
    	}
    }

    synchronized public void setBridgeGroupIfType(Integer ifType) throws AgentException {
		// Null is refused first, because switching on a null Integer would throw
		// NullPointerException when it is unboxed.
		if(ifType == null) {
			throw new AgentException("",(byte)10);
		}

		// Only the ethernet and wireless values can be written, so a slot can read as 3 but can
		// never be set to 3 here.
		switch(ifType) {
			case LINK_TYPE_ETHERNET:
				getBridgeGroupConfig().setIntfType(bridgeIfNo(), (byte)0);
				break;

			case LINK_TYPE_WIRELESS:
				getBridgeGroupConfig().setIntfType(bridgeIfNo(), (byte)1);
				break;

			default:
				throw new AgentException("",(byte)10);
		}
    }

    public Integer getBridgeGroupIfPortIndex() throws AgentException {
    	return new Integer(getBridgeGroupConfig().getIntfPortNum(bridgeIfNo()));
    }

    synchronized public void setBridgeGroupIfPortIndex(Integer portIndex) throws AgentException {
		// Only port numbers 1 through 4 are accepted, so the value always fits the byte the config
		// stores.
		if(portIndex == null || portIndex.intValue() <= 0 || 4 < portIndex.intValue()) {
			throw new AgentException("",(byte)10);
		}

		getBridgeGroupConfig().setIntfPortNum(bridgeIfNo(), (byte)portIndex.intValue());
    }

    public String getBridgeGroupIfEssId() throws AgentException {
    	return getBridgeGroupConfig().getIntfEssid(bridgeIfNo());
    }

    synchronized public void setBridgeGroupIfEssId(String essId) throws AgentException {
		// Null and names longer than 32 characters are refused; an empty string is accepted.
		if(essId == null || essId.length() > 32) {
			throw new AgentException("",(byte)10);
		}

		getBridgeGroupConfig().setIntfEssid(bridgeIfNo(), essId);
    }

    public Integer getBridgeGroupIfRadioProtocol() throws AgentException {
		// Stored radio modes 0 to 3 map to table values 1 to 4 (for example, mode 2 reads as 3);
		// any other stored mode reads as 10.
		switch(getBridgeGroupConfig().getIntfRadioMode(bridgeIfNo())) {
			case 1:
				return new Integer(2);

			case 2:
				return new Integer(3);

			case 3:
				return new Integer(4);

			case 0:
				return new Integer(1);

		}

		return new Integer(10);
    }

    synchronized public void setBridgeGroupIfRadioProtocol(Integer radioProtocol) throws AgentException {
		if(radioProtocol == null) {
			throw new AgentException("",(byte)10);
		}

		// This is the reverse of the getter: table values 1 to 4 become stored modes 0 to 3, and
		// anything else is refused, including the 10 the getter can return.
		switch(radioProtocol.intValue()) {
			case 2:
				getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte)1);
				break;

			case 3:
				getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte)2);
				break;

			case 4:
				getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte)3);
				break;

			case 1:
				getBridgeGroupConfig().setIntfRadioMode(bridgeIfNo(), (byte)0);
				break;

			default:
				throw new AgentException("",(byte)10);
		}
    }

    public Integer getBridgeGroupIfRadioChannelNum() throws AgentException {
    	return new Integer(getBridgeGroupConfig().getIntfRadioChan(bridgeIfNo()));
    }

    synchronized public void setBridgeGroupIfRadioChannelNum(Integer channelNum) throws AgentException {
		if(channelNum == null) {
			throw new AgentException("",(byte)10);
		}

		// shortValue keeps only the low 16 bits, so 65537 would be stored as 1.
		getBridgeGroupConfig().setIntfRadioChan(bridgeIfNo(), channelNum.shortValue());
    }

    public Integer getBridgeGroupIfStatus() throws AgentException {
		getBridgeGroupStatus();
		// The size is checked first, so getIntfAddFlag is only called for an existing slot. A
		// missing slot, or one whose add flag is not 1, reads as 6. If bit 0 of the slot's change
		// status is set, it reads as 3; otherwise an added slot reads as 1.
		if(getBridgeGroupConfig().getSize() <= bridgeIfNo() || getBridgeGroupConfig().getIntfAddFlag(bridgeIfNo()) != 1) {
			return new Integer(6);
		}

		if((getBridgeGroupConfig().getIntfChgStatus(bridgeIfNo()) & 0x01) != 0) {
			return new Integer(3);
		}
		return new Integer(1);
    }

    synchronized public void setBridgeGroupIfStatus(Integer status) throws AgentException {
		if(status == null) {
			throw new AgentException("",(byte)10);
		}

		BridgeGroupConfig bridgeGroupConfig = getBridgeGroupConfig();
		switch(status.intValue()) {
			case 1:
			case 3:
				byte numIntf = 0;
				// Only a missing or unadded slot is set up; activating a slot that is already
				// added changes nothing.
				if(bridgeGroupConfig.getSize() <= bridgeIfNo() || bridgeGroupConfig.getIntfAddFlag(bridgeIfNo()) != 1) {
					bridgeGroupConfig.addIntf(bridgeIfNo());
					bridgeGroupConfig.setIntfId(bridgeIfNo(), bridgeIfNo());
					bridgeGroupConfig.setIntfAddFlag(bridgeIfNo(), (byte)1);
					// The count runs after the add flag is set, so the new slot is included. If
					// slots 0 and 2 are already added and slot 1 is being added, numIntf becomes
					// 3.
					for(byte intfNo = 0; intfNo < bridgeGroupConfig.getSize(); intfNo++) {
						if(bridgeGroupConfig.getIntfAddFlag(intfNo) == 1)
							numIntf++;
					}
					// The group-wide remote mesh id and key settings in commonIfValues are copied
					// into the new slot, so it matches the group's other interfaces.
					int intfRemoteMeshId = bridgeGroupConfig.commonIfValues.getIntfRemoteMeshId();
					byte intfKeyFlag = bridgeGroupConfig.commonIfValues.getIntfKeyFlag();
					String intfKeyStr = bridgeGroupConfig.commonIfValues.getIntfKeyStr();

					bridgeGroupConfig.setNumIntf(numIntf);
					// new interfaces start as ethernet
					bridgeGroupConfig.setIntfType(bridgeIfNo(), (byte)0);
					bridgeGroupConfig.setIntfRemoteMeshId(bridgeIfNo(), intfRemoteMeshId);
					// Any key flag other than 1 is stored as 0, so the slot's flag is always 0 or
					// 1.
					bridgeGroupConfig.setIntfKeyFlag(bridgeIfNo(), intfKeyFlag == 1 ? (byte) 1 : (byte) 0);
					bridgeGroupConfig.setIntfKeyStr(bridgeIfNo(), intfKeyStr);
				}
				break;

			case 2:
			case 4:
			case 5:
				// These values are refused with error code 12; malformed input gets code 10.
				throw new AgentException("",(byte)12);

			case 6:
				// Destroying only clears the add flag; the slot's other fields stay in the config,
				// and the count is rebuilt from the slots that are still added.
				getBridgeGroupConfig().setIntfAddFlag(bridgeIfNo(),(byte)0);
				numIntf = 0;
				for(byte intfNo = 0; intfNo < getBridgeGroupConfig().getSize(); intfNo++) {
					if(bridgeGroupConfig.getIntfAddFlag(intfNo) == 1)
						numIntf++;
				}
				getBridgeGroupConfig().setNumIntf(numIntf);
				break;

			default:
				throw new AgentException("",(byte)10);
		}
    }

	@Override
	public Integer getrowStatus() {
		Integer rowStatus = super.getrowStatus();
		// A 7 or 6 from the parent level is passed through unchanged. Otherwise 2 becomes the
		// default, and it is kept if a check below throws.
		if(rowStatus.intValue() == 7 || rowStatus.intValue() == 6) {
			return rowStatus;
		}
		rowStatus = new Integer(2);

		try {
			// Only interface numbers 1 to 8 are accepted; anything else reads as 7, including the
			// 0 held before setIndex.
			if(bridgeIfNo <= 0 || bridgeIfNo > 8) {
				rowStatus = new Integer(7);
			}
			else {
				rowStatus = getBridgeGroupIfStatus();
			}
		} catch (AgentException e) {
		}
		return rowStatus;
	}

	@Override
	public void setrowStatus(Integer rowStatus) {
		try {
			// Every path that throws does so before any write, and the exception is dropped here,
			// so a refused value leaves the config untouched and no error reaches the caller.
			setBridgeGroupIfStatus(rowStatus);
		} catch (AgentException e) {
		}
	}
}
