/*
 * Represents one DFS channel row of a mesh: the row index holds the mesh index and a channel
 * number. The row status reflects whether that channel is in the mesh's reserved DFS channel list,
 * which getMeshConfig().getMmc() holds as strings. Setting status 1 or 3 adds the channel if it is
 * not already listed, status 6 removes it, and 2, 4 and 5 are refused. Reading the status combines
 * the inherited mesh entry status with a change bit from NodeRadioConfig2.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;

import java.util.ArrayList;

public class MeshRadioChannelDfsEntry extends MeshConfigEntry {

	/**
	 * Channel number taken from the second index part; it stays zero until setIndex runs.
	 */
	private short dfschan = 0;

	public short dfschan() {
		return this.dfschan;
	}

	/**
	 * After the superclass handles the index, the second part is narrowed to short, so values
	 * outside the short range wrap.
	 */
	public void setIndex(int[] rowIndex) {

		super.setIndex(rowIndex);
		dfschan = (short) rowIndex[1];

	}

	public Integer getRadioDfsChannelNum() throws AgentException {
		return new Integer(dfschan);

	}

	public synchronized void setRadioDfsChannelNum(Integer RadioDfsChannelNum) {

	}

	/**
	 * Reads the first radio-bounds entry of the mesh's wireless node; an empty getBr() array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public RegionSpecificRadioBounds getRadioBounds() throws AgentException {
		return getConfigManager().getWirelessNode(meshIndex()).getNodeSysConfig().getBr()[0];
	}

	public NodeRadioConfig2 getRadioConfig2() throws AgentException {
		return getMeshConfig().getNodeRadioConfig2();
	}

	public Integer getRadioDfsChannelStatus() throws AgentException {

		Integer radioDfsChannelEntryStatus = getMeshConfigEntryStatus();

		getRadioConfig2();

		if (1 != 1) {

			return new Integer(6);
		} else {
			// If bit 1 of the change status is set, the inherited status is raised to at least 3;
			// otherwise it is raised to at least 1. For example, an inherited 2 gives 3 with the
			// bit set and 2 without it.
			if ((getRadioConfig2().getChgStatus() & (1 << 1)) != 0) {
				return (radioDfsChannelEntryStatus.intValue() > 3 ? radioDfsChannelEntryStatus
						: new Integer(3));
			} else {
				return (radioDfsChannelEntryStatus.intValue() > 1 ? radioDfsChannelEntryStatus
						: new Integer(1));
			}

		}

	}

	/**
	 * A null status fails with code 10, as does any value outside 1 to 6; values 2, 4 and 5 fail
	 * with code 12.
	 */
	public synchronized void setRadioDfsChannelStatus(Integer status)
			throws AgentException {
		if (status == null) {
			throw new AgentException("", (byte) 10);
		}
		Short blackListConfig = getDfsBlackListConfig();
		switch (status)
		{

		case 1:
		case 3:
			// getDfsBlackListConfig returns -1 when the channel is absent, so the channel is added
			// only if it is not already listed.
			if (blackListConfig.shortValue() == -1) {
				getMeshConfig().getMmc().setReservedDfsChans(
						setDfsBlacklist(dfschan, true));
			}
			break;

		case 2:
		case 4:
		case 5:
			throw new AgentException("", (byte) 12);

		case 6:
			// Removal needs the radio config to exist; a null config fails with code 12.
			if (getRadioConfig2() == null) {
				throw new AgentException("", (byte) 12);
			}
			getMeshConfig().getMmc().setReservedDfsChans(
					setDfsBlacklist(dfschan, false));
			break;

		default:
			throw new AgentException("", (byte) 10);
		}

		return;
	}

	/**
	 * Statuses 7 and 6 from the superclass pass through unchanged. Otherwise a row with channel 0
	 * reports 7, and a nonzero channel takes its status from getRadioDfsChannelStatus. An
	 * AgentException during that lookup leaves the default of 2.
	 */
	public Integer getrowStatus() {
		Integer row = super.getrowStatus();
		if (row.intValue() == 7
				|| row.intValue() == 6) {
			return row;
		}

		Integer radioDfsChannelEntryStatus = new Integer(2);
		try {
			if (dfschan != 0) {
				radioDfsChannelEntryStatus = getDfsBlackListConfig() == null ? new Integer(6)
						: getRadioDfsChannelStatus();
			} else {
				radioDfsChannelEntryStatus = new Integer(7);
			}
		} catch (AgentException e) {

		}

		return radioDfsChannelEntryStatus;

	}

	/**
	 * Delegates to setRadioDfsChannelStatus; any AgentException it throws is caught and not
	 * rethrown.
	 */
	public void setrowStatus(Integer row_status) {
		try {
			setRadioDfsChannelStatus(row_status);
		} catch (AgentException e) {

		}

	}

	public ArrayList getDfsConfig() throws AgentException {
		return getMeshConfig().getNodeRadioConfig2().getUnbondedRadioChan();
	}// getDfsConfig

	/**
	 * Scans the parsed list for this channel and returns it, or -1 when it is absent; each Short
	 * is unboxed for the comparison.
	 */
	protected Short getDfsBlackListConfig() throws AgentException {
		ArrayList <Short> blackList = getDfsBlacklist();

		for (Short chan :  blackList) {
            if (chan == dfschan)
                return chan;
		}// for

		return -1;
	}// getDfsBlackListConfig

	@SuppressWarnings("unchecked")
	public ArrayList<Short> getDfsBlacklist() throws AgentException {

		ArrayList list = new ArrayList();
		ArrayList dfsChannelList = getMeshConfig().getMmc().getReservedDfsChans();
      
		for (String chan :  (ArrayList <String>)  dfsChannelList) {
			list.add(Short.parseShort(chan));
		}//for

		return list;
	}// getDfsBlacklist

	// to set entries for dfsblackList
    public ArrayList <String> setDfsBlacklist(Short channel, boolean status) throws AgentException {

		// Adds or removes the channel's string form in the list obtained from getReservedDfsChans
		// and returns that list. remove drops only the first equal string.
		ArrayList<String> chanList = getMeshConfig().getMmc().getReservedDfsChans();

		if (status)
			chanList.add(Short.toString(channel));
		else
			chanList.remove(Short.toString(channel));

		return chanList;
	}// setDfsBlacklist

}
