/*
 * Exposes one access point's radio settings as an SNMP table row. Each getter reads a field from
 * the node's wireless config, or from its advanced config for rogue detection, and turns the
 * stored code into the MIB value; each setter does the reverse. Most setters reject null with
 * AgentException code 10, and the enumerated ones also reject unknown values. Channel, data rate
 * and auto-channel cannot be set while the stored wireless mode is 8. Only the country code setter
 * also sends a message to the AP node.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;

/**
 * apNodeIndex, getApNode, getConfigManager and the row and node status helpers come from ApEntry;
 * every accessor here is a translation layered over them.
 */
public class ApRadioEntry extends ApEntry {
	// ApAutoChannel
	public static final int AUTO_CHANNEL_ENABLED = 1;
	public static final int AUTO_CHANNEL_DISABLED = 2;

	// ApRogueDetectionEnable
	public static final int ROGUE_DETECTION_ENABLED = 1;
	public static final int ROGUE_DETECTION_DISABLED = 2;

	/**
	 * MIB levels 1 to 3; CfopSetting stores them one lower, as 0 to 2.
	 */
	public static final int ROGUE_DETECTION_LEVEL_LOW = 1;
	public static final int ROGUE_DETECTION_LEVEL_MEDIUM = 2;
	public static final int ROGUE_DETECTION_LEVEL_HIGH = 3;

	/**
	 * MIB radio modes, which differ from the stored wireless-mode codes: for example 11A is MIB 2
	 * but stored 0, and auto is MIB 7 but stored 8.
	 */
	public static final int RADIOMODE_108G_STATIC = 1;
	public static final int RADIOMODE_11A = 2;
	public static final int RADIOMODE_TURBO_STATIC = 3;
	public static final int RADIOMODE_11B = 4;
	public static final int RADIOMODE_11G = 5;
	public static final int RADIOMODE_PUREG = 6;
	public static final int RADIOMODE_AUTO = 7;
	
	/**
	 * MIB 1 and 2 equal the stored antenna codes, but diversity is MIB 3 and stored as 0.
	 */
	public static final int ANTENNA_TYPE_DIVERSITY = 3;
	public static final int ANTENNA_TYPE_ANTENNA2 = 2;
	public static final int ANTENNA_TYPE_ANTENNA1 = 1;

	public ApRadioEntry() {
	}

	public Integer getApRadioCountryCode() throws AgentException {
		return getApNode().getApSysConfig().getApWc().getCountryCode();
	}

	/**
	 * The stored value is updated before the node is messaged, so the message carries the value a
	 * later GET returns.
	 */
	public synchronized void setApRadioCountryCode(Integer countryCode)
			throws AgentException {
		if (countryCode == null)
			throw new AgentException("", (byte) 10);
		getApNode().getApSysConfig().getApWc().setCountryCode(countryCode);
		// message type 6 pushes the new country code to the AP node
		getConfigManager().sendMessageToApNode(apNodeIndex(), 6,
				countryCode);
	}

	public Integer getApRadioMode() throws AgentException {
		// maps the node's wireless mode to the MIB radio mode value
		switch (getApNode().getApSysConfig().getApWc().getWirelessMode()) {
		case 0:
			return new Integer(RADIOMODE_11A);

		case 1:
			return new Integer(RADIOMODE_11B);

		case 2:
			return new Integer(RADIOMODE_11G);

		case 3:
			return new Integer(RADIOMODE_108G_STATIC);

		case 5:
			return new Integer(RADIOMODE_TURBO_STATIC);

		case 7:
			return new Integer(RADIOMODE_PUREG);

		case 8:
			return new Integer(RADIOMODE_AUTO);
			
		// Stored codes with no MIB mode, such as 4 or 6, end here with code 12; for example,
		// stored 2 yields MIB 5 (11G).
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public synchronized void setApRadioMode(Integer mode)
	throws AgentException {
		if (mode == null)
			throw new AgentException("", (byte) 10);
		// Inverse of getApRadioMode. SET 5 (11G) stores byte 2; SET 7 (auto) stores 8, after which
		// the channel, rate and auto-channel setters refuse every value.
		switch (mode.intValue()) {
		case RADIOMODE_108G_STATIC:
			getApNode().getApSysConfig().getApWc().setWirelessMode(
					(byte) 3);
			break;
		case RADIOMODE_11A:
			getApNode().getApSysConfig().getApWc().setWirelessMode(
					(byte) 0);
			break;
		case RADIOMODE_TURBO_STATIC:
			getApNode().getApSysConfig().getApWc().setWirelessMode(
					(byte) 5);
			break;
		case RADIOMODE_11G:
			getApNode().getApSysConfig().getApWc().setWirelessMode(
					(byte) 2);
			break;
		case RADIOMODE_11B:
			getApNode().getApSysConfig().getApWc().setWirelessMode(
					(byte) 1);
			break;
		case RADIOMODE_PUREG:
			getApNode().getApSysConfig().getApWc().setWirelessMode(
					(byte) 7);
			break;
		case RADIOMODE_AUTO:
			getApNode().getApSysConfig().getApWc().setWirelessMode(
					(byte) 8);
			break;

		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getApChannelAutoSelectEnable() throws AgentException {
		// Stored 1 gives MIB 1 (enabled) and stored 0 gives MIB 2 (disabled); any other stored
		// byte fails with code 12.
		switch (getApNode().getApSysConfig().getApWc().getAutoChannel()) {
		case 1:
			return new Integer(AUTO_CHANNEL_ENABLED);
		case 0:
			return new Integer(AUTO_CHANNEL_DISABLED);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public synchronized void setApChannelAutoSelectEnable(Integer truthval)
			throws AgentException {
		// not settable while the radio is in auto mode (8)
		if (truthval != null
				&& getApNode().getApSysConfig().getApWc().getWirelessMode() != 8) {
			switch (truthval.intValue()) {
			case AUTO_CHANNEL_ENABLED:
				getApNode().getApSysConfig().getApWc().setAutoChannel((byte)1);
				break;
			case AUTO_CHANNEL_DISABLED:
				getApNode().getApSysConfig().getApWc().setAutoChannel((byte)0);
				break;
			default:
				throw new AgentException("", (byte) 10);
			}
		} else {
			// Reached both for null and while the mode is 8, so the caller sees the same code 10
			// either way.
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getApRadioChannel() throws AgentException {
		return getApNode().getApSysConfig().getApWc().getRadioChannel();
	}

	public synchronized void setApRadioChannel(Integer channel)
			throws AgentException {
		// The channel is stored as given. Like auto-channel, it is refused under mode 8.
		if (channel != null
				&& getApNode().getApSysConfig().getApWc().getWirelessMode() != 8) {
			getApNode().getApSysConfig().getApWc().setRadioChannel(channel);
		} else {
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getApRadioDataRate() throws AgentException {
		return getApNode().getApSysConfig().getApWc().getRadioRate();
	}

	public synchronized void setApRadioDataRate(Integer dataRate)
			throws AgentException {
		// Same rule as the channel: the rate is stored as given unless it is null or the mode is
		// 8.
		if (dataRate != null
				&& getApNode().getApSysConfig().getApWc().getWirelessMode() != 8) {
			getApNode().getApSysConfig().getApWc().setRadioRate(dataRate);
		} else {
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getApRadioTransmitPower() throws AgentException {
		// The power is stored as text and parsed here. A stored string that is not a decimal
		// integer makes parseInt throw NumberFormatException rather than AgentException.
		return new Integer(Integer.parseInt(getApNode().getApSysConfig().getApWc().getTransmitPower()));
	}

	public synchronized void setApRadioTransmitPower(Integer power)
			throws AgentException {
		if (power == null)
			throw new AgentException("", (byte) 10);
		// The power is stored as decimal text, so 17 becomes "17", which the getter parses back to
		// 17.
		getApNode().getApSysConfig().getApWc().setTransmitPower(power.toString());
	}

	public Integer getApRadioBeaconInterval() throws AgentException {
		return getApNode().getApSysConfig().getApWc().getBeaconInterval();
	}

	public synchronized void setApRadioBeaconInterval(Integer interval)
			throws AgentException {
		if (interval == null)
			throw new AgentException("", (byte) 10);
		getApNode().getApSysConfig().getApWc().setBeaconInterval(interval);
	}

	public Integer getApRadioAntennaType() throws AgentException {
		// Stored 0 maps to MIB 3 (diversity); stored 1 and 2 keep their value.
		switch (getApNode().getApSysConfig().getApWc().getAntennaUsed()) {
		case 0:
			return new Integer(ANTENNA_TYPE_DIVERSITY);
		case 1:
			return new Integer(ANTENNA_TYPE_ANTENNA1);
		case 2:
			return new Integer(ANTENNA_TYPE_ANTENNA2);

		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public synchronized void setApRadioAntennaType(Integer antenna)
	throws AgentException {
		if (antenna == null)
			throw new AgentException("", (byte) 10);
		switch (antenna.intValue()) {
		case ANTENNA_TYPE_DIVERSITY:
			getApNode().getApSysConfig().getApWc().setAntennaUsed(
					(byte) 0);
			break;
		case ANTENNA_TYPE_ANTENNA1:
			getApNode().getApSysConfig().getApWc().setAntennaUsed(
					(byte) 1);
			break;
		case ANTENNA_TYPE_ANTENNA2:
			getApNode().getApSysConfig().getApWc().setAntennaUsed(
					(byte) 2);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getApRogueApDetection() throws AgentException {
		// RapdSetting 1 gives MIB 1 (enabled) and 0 gives MIB 2 (disabled); any other stored value
		// fails with code 10.
		switch (getApNode().getApSysConfig().getApAdvancedConfig().getRapdSetting()) {
		case 1:
			return new Integer(ROGUE_DETECTION_ENABLED);
		case 0:
			return new Integer(ROGUE_DETECTION_DISABLED);

		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public synchronized void setApRogueApDetection(Integer truthval)
	throws AgentException {
		if (truthval == null)
			throw new AgentException("", (byte) 10);
		switch (truthval.intValue()) {
		case ROGUE_DETECTION_ENABLED:
			getApNode().getApSysConfig().getApAdvancedConfig().setRapdSetting(
					(byte)1);
			break;
		case ROGUE_DETECTION_DISABLED:
			getApNode().getApSysConfig().getApAdvancedConfig().setRapdSetting(
					(byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getApRogueApDetectionPeriodicty() throws AgentException {
		return getApNode().getApSysConfig().getApAdvancedConfig()
		.getNmapPeriodicity();
	}

	public synchronized void setApRogueApDetectionPeriodicty(
			Integer apRogueApDetectionPeriodicty) throws AgentException {
		// The periodicity passes through unchanged in both directions, with no translation.
		getApNode().getApSysConfig().getApAdvancedConfig()
				.setNmapPeriodicity(apRogueApDetectionPeriodicty);
	}

	public Integer getApRogueApDetectionLevel() throws AgentException {
		// The MIB level is the stored setting plus one, so stored 1 reports 2 (medium).
		switch (getApNode().getApSysConfig().getApAdvancedConfig()
				.getCfopSetting()) {
		case 0:
			return new Integer(ROGUE_DETECTION_LEVEL_LOW);
		case 1:
			return new Integer(ROGUE_DETECTION_LEVEL_MEDIUM);
		case 2:
			return new Integer(ROGUE_DETECTION_LEVEL_HIGH);

		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public synchronized void setApRogueApDetectionLevel(
			Integer rapdSetting)
			throws AgentException {
		if (rapdSetting == null)
			throw new AgentException("", (byte) 10);
		switch (rapdSetting.intValue()) {
		case ROGUE_DETECTION_LEVEL_LOW:
			getApNode().getApSysConfig().getApAdvancedConfig().setCfopSetting(
					0);
			break;
		case ROGUE_DETECTION_LEVEL_MEDIUM:
			getApNode().getApSysConfig().getApAdvancedConfig().setCfopSetting(
					1);
			break;
		case ROGUE_DETECTION_LEVEL_HIGH:
			getApNode().getApSysConfig().getApAdvancedConfig().setCfopSetting(
					2);
			break;
		default:
			throw new AgentException("", (byte) 10);

		}
	}
	
	public Integer getApRadioExtRange() throws AgentException {
		// The stored byte is widened unchanged, so the column can read negative if the byte is.
		byte extMode = getApNode().getApSysConfig().getApWc().getExtMode();
		return new Integer(extMode);
	}

	public synchronized void setApRadioExtRange(Integer extMode)
			throws AgentException {
		if (extMode == null)
			throw new AgentException("", (byte) 10);
		// byteValue keeps only the low 8 bits, so SET 300 stores 44 and a later GET returns 44.
		getApNode().getApSysConfig().getApWc().setExtMode(extMode.byteValue());
	}

	public Integer getApRadioStatus() throws AgentException {
		// A row status of 6 or 7 wins over the node's state and is returned as is.
		Integer rowstatus = super.getrowStatus();
		if ((rowstatus.intValue() == 7)
				|| (rowstatus.intValue() == 6)) {
			return rowstatus;
		}

		// Default result; an AgentException thrown while looking up the node is swallowed and
		// leaves this 2.
		Integer nodeState = new Integer(2);

		try {
			// Index 0 or a missing node reports 7; otherwise the node's own status is reported.
			if (apNodeIndex() != 0 && getApNode() != null)
				nodeState = getApNodeStatus();
			else
				nodeState = new Integer(7);
		} catch (AgentException e) {
		}
		return nodeState;
	}

	public synchronized void setApRadioStatus(Integer status)
			throws AgentException {
		// SET on the status column changes the node status through ApEntry, not a field of this
		// row.
		setApNodeStatus(status);
	}
}
