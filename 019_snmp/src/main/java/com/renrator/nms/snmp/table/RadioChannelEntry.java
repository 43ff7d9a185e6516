package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

/**
 * Entry for radio channel table has compound index [mesh id][type][channel id]
 * where [type] is protocol id
 */
public class RadioChannelEntry extends MeshConfigEntry {

	/**
	 * These truth values are returned by the DFS, licensed and candidate getters.
	 * setRadioCandidateChannel accepts only these two.
	 */
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;

	private byte protocol = 0;
	private byte channelIndex = 0;
	/**
	 * Stays -1 until setIndex resolves it. While it is -1, getrowStatus reports 2 because its
	 * bounds check needs a non-negative value.
	 */
	private byte protocolIndex = -1;

	public byte protocol() {
		return protocol;
	}

	/**
	 * channelIndex is stored one-based from the OID, so index {m,2,3} gives 2 here and a stored 0
	 * gives -1.
	 */
	public byte channelIndex() {
		// the returned channel index is zero based
		return (byte) (channelIndex - 1);
	}

	/**
	 * Configure protocol index to correspond to index in radio channel
	 * configuration array
	 **/
	public void setIndex(int[] index) {
		// Must run first so that meshIndex() and the row status reflect the new index before the
		// lookup below.
		super.setIndex(index);
		// Index values above 127 wrap to negative when cast to byte; for example, 200 becomes -56.
		protocol = (byte) index[1];
		channelIndex = (byte) index[2];

		// skip the protocol index lookup for rows with status 7 or 6
		int rowStatus = super.getrowStatus();
		// super is called on purpose: the override below depends on protocolIndex, which this
		// method has not set yet.
		if (rowStatus == 7 || rowStatus == 6) {
			return;
		}
		// map the snmp protocol value (1 to 4) to the internal protocol id (0 to 3)
		try {
			switch (protocol) {
			case 1:
				protocolIndex = ConfigSearchUtils.getProtocolIndex(
						getRadioBounds(),
						(byte) 0);

				break;
			case 2:
				protocolIndex = ConfigSearchUtils.getProtocolIndex(
						getRadioBounds(),
						(byte) 1);
				break;
			case 3:
				protocolIndex = ConfigSearchUtils.getProtocolIndex(
						getRadioBounds(),
						(byte) 2);
				break;
			case 4:
				protocolIndex = ConfigSearchUtils.getProtocolIndex(
						getRadioBounds(),
						(byte) 3);
				break;
			default:
				// Protocols outside 1 to 4 leave protocolIndex unchanged, which is -1 for a new
				// entry.
				break;
			}
		} catch (AgentException ae) {
			// A failed lookup is logged and leaves protocolIndex as it was.
			Debug.error(ae);
			NmsLogManager.getLogger().info(
					"Caught Agent Exception : " + ae
							+ ", while initializing radio channel entry");
		}
	}

	/**
	 * Returns snmp enumerated protocol value for radio bands.
	 */
	public Integer getRadioChannelProtocol() {
		return new Integer(protocol);
	}

	/**
	 * specifies the protocol.
	 * 
	 * Setters are currently not implemented
	 */
	public synchronized void setRadioChannelProtocol(Integer n) {
	}

	/**
	 * Returns the index of the channel
	 * 
	 */
	public Integer getRadioChannelIndex() {
		return new Integer(channelIndex);
	}

	/**
	 * specifies the index of the channel
	 * 
	 * Setters are currently not implemented
	 */
	public synchronized void setRadioChannelIndex(Integer n) {
	}

	/**
	 * Reads and returns channel number, e.g. 36.
	 */
	public Integer getRadioChannelNum() throws AgentException {
		// Looks up the channel in the first node's bounds using the resolved protocolIndex and the
		// zero-based channel index.
		return new Integer(getRadioBounds().getChannel(protocolIndex,
				channelIndex()));
	}

	/**
	 * specifiys the RadioChannelNum for the channel. Not implemented as read
	 * only
	 */
	public synchronized void setRadioChannelNum(Integer n) {
	}

	/**
	 * Returns the minumum power of the channel.
	 */
	public Integer getRadioChannelMinPower() throws AgentException {
		return new Integer(getRadioBounds().getMinPower(protocolIndex,
				channelIndex()));
	}

	/**
	 * specifies the RadioChannelMinPower for the channel. Not implemented as
	 * read only
	 */
	public synchronized void setRadioChannelMinPower(Integer n) {
	}

	/**
	 * Returns the maxumum power of the channel.
	 */
	public Integer getRadioChannelMaxPower() throws AgentException {
		return new Integer(getRadioBounds().getMaxPower(protocolIndex,
				channelIndex()));
	}

	/**
	 * specifies the RadioChannelMaxPower for the channel. Not implemented as
	 * read only
	 */
	public synchronized void setRadioChannelMaxPower(Integer n) {
	}

	/**
	 * Returns value indicating whether dfs is enabled for the channel
	 */
	public Integer getRadioChannelDfsEnabled() throws AgentException {

		// Only 1 counts as enabled. Any other value reports TRUTHVALUE_NO.
		switch (getRadioBounds().getDfsEnable(protocolIndex, channelIndex())) {
		case 1:
			return new Integer(TRUTHVALUE_YES);
		default:
			return new Integer(TRUTHVALUE_NO);
		}

	}

	/**
	 * specifies the RadioChannelDfsEnabled for the channel. Not implemented as
	 * read only
	 */
	public synchronized void setRadioChannelDfsEnabled(Integer n) {
	}

	/**
	 * Returns value indicating whether channel is in a licensed band
	 */
	public Integer getRadioChannelLicensed() throws AgentException {
		switch (getRadioBounds()
				.getLicensingBand(protocolIndex, channelIndex())) {
		case 1:
			return new Integer(TRUTHVALUE_YES);
		default:
			return new Integer(TRUTHVALUE_NO);
		}

	}

	/**
	 * specifies the RadioChannelLicensed for the channel. Not implemented as
	 * read only
	 */
	public synchronized void setRadioChannelLicensed(Integer n) {
	}

	/**
	 * Returns value indicating whether channel is in the unbonded candidate
	 * channel list
	 */
	public Integer getRadioCandidateChannel() throws AgentException {
		// The unbonded lists hold strings: the channel number, e.g. "36", and the mode as protocol
		// - 1, e.g. "2" for protocol 3. Each list is tested on its own, not as a pair.
		if (getRadioConfig2().getUnbondedRadioChan().contains(
				getRadioChannelNum().toString())
				&& getRadioConfig2().getUnbondedRadioMode().contains(
						new Integer(protocol - 1).toString()))
			return new Integer(TRUTHVALUE_YES);
		return new Integer(TRUTHVALUE_NO);

	}

	/**
	 * specifies the RadioCandidateChannel for the channel by adding it to or
	 * removing it from the unbonded candidate channel list
	 */
	public synchronized void setRadioCandidateChannel(Integer n)
			throws AgentException {
		// Throws AgentException code 10 for null and for anything other than TRUTHVALUE_YES or
		// TRUTHVALUE_NO.
		if (null == n)
			throw new AgentException("", (byte) 10);

		switch (n.intValue()) {
		case TRUTHVALUE_YES:
			// YES adds to both lists and NO removes from both. The same string forms are used as
			// in the getter.
			getRadioConfig2().getUnbondedRadioChan().add(
					getRadioChannelNum().toString());
			getRadioConfig2().getUnbondedRadioMode().add(
					new Integer(protocol - 1).toString());
			break;
		case TRUTHVALUE_NO:
			if (getRadioConfig2().getUnbondedRadioChan().remove(
					getRadioChannelNum().toString()))
				getRadioConfig2().getUnbondedRadioMode().remove(
						new Integer(protocol - 1).toString());
			break;
		default:
			throw new AgentException("", (byte) 10);

		}
	}

	/**
	 * Returns value indicating if channel is a bonded channel.
	 * 
	 */
	public Integer getRadioBondedChannel() throws AgentException {
		// Bonded modes are compared with protocolIndex, not with protocol - 1 as in the unbonded
		// lists. A match in slot 0 gives 1, in slot 1 gives 2, and in neither gives 3.
		if (getRadioConfig2().getBondedRadioChan()[0] == getRadioChannelNum()
				.intValue()
				&& getRadioConfig2().getBondedRadioMode()[0] == protocolIndex) {
			return new Integer(1);
		}
		if (getRadioConfig2().getBondedRadioChan()[1] == getRadioChannelNum()
				.intValue()
				&& getRadioConfig2().getBondedRadioMode()[1] == protocolIndex) {
			return new Integer(2);
		}
		return new Integer(3);
	}

	/**
	 * specifies the RadioBondedChannel for the channel. Not implemented as read
	 * only
	 */
	public synchronized void setRadioBondedChannel(Integer n)
			throws AgentException {
	}

	/**
	 * Returns the row status of the mesh config entry.
	 */
	public Integer getRadioChannelStatus() throws AgentException {
		return getMeshConfigEntryStatus();
	}

	/**
	 * Sets the row status of the mesh config entry.
	 */
	public synchronized void setRadioChannelStatus(Integer n)
			throws AgentException {
		setMeshConfigEntryStatus(n);
	}

	/**
	 * Returns the mesh config entry status when the protocol and channel
	 * indexes are within the configured bounds, otherwise 2. Rows with status
	 * 7 or 6 keep their status.
	 */
	public Integer getrowStatus() {
		Integer status = super.getrowStatus();
		if ((status.intValue() == 7) || (status.intValue() == 6))
			return status;

		Integer active = new Integer(2);
		try {
			// protocolIndex must lie in [0, last protocol index), and the one-based channelIndex
			// in (0, last channel index]. With a last channel index of 11, channels 1 to 11 pass.
			// The channel bound is looked up by the SNMP protocol value, not by protocolIndex.
			if (0 <= protocolIndex
					&& protocolIndex < ConfigSearchUtils
							.getLastProtocolIndex(meshIndex())
					&& 0 < channelIndex
					&& channelIndex <= ConfigSearchUtils.getLastChannelIndex(
							meshIndex(), protocol))
				active = getRadioChannelStatus();
		} catch (AgentException ae) {
		}

		// A lookup failure also leaves the result at 2.
		return active;
	}

	/**
	 * Sets the row status through the mesh config entry status
	 */

	public void setrowStatus(Integer n) {

		
	        // A failed status set is swallowed, so callers get no sign of it.
	        try {
	               setRadioChannelStatus(n);
	        } catch (AgentException e) {
	        }

	}
	  /** specialized getter method to return 
     * the radio bounds of the first node of the mesh for which this
     * channel entry has a configuration for
     *
     */
	public RegionSpecificRadioBounds getRadioBounds() throws AgentException {
		// Every channel row of a mesh reads the bounds of that mesh's first node, element 0.
		return getConfigManager().getFirstNode(meshIndex())
				.getNodeSysConfig().getBr()[0];
	}
    
  /** specialized getter method to return 
     * the radio config 2 of the mesh for which this
     * channel entry has a configuration for
     *
     */
	public NodeRadioConfig2 getRadioConfig2() throws AgentException {
		return getMeshConfig().getNodeRadioConfig2();
	}
}
