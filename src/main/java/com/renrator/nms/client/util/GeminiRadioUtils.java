/*
 * Translates mesh radio settings between the numeric codes held in node configurations (mode,
 * channel, bounds flag, data-rate code) and the display strings the client shows and parses back.
 * Static lookup maps supply 4.9 GHz and 900 MHz center frequencies for channel labels. The query
 * methods walk an NmsNodeCollection, mostly skipping nodes that are not up, to collect DFS flags,
 * NOL channels, manual channel overrides and per-node meshwide configs. getModes and
 * getModesForRadioType start from one reference node's radio bounds and narrow its channel list to
 * what every other matching node also allows. The display-to-code methods reverse the
 * code-to-display methods, so both sides of each pair must change together.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class consists of a number of methods relating to "Radio Modes" IEEE
 * Modes, such as A/B/G and 802.11 channels, along with some other helpful
 * functions
 */

public final class GeminiRadioUtils implements TlvConstants {
	/** constants for modes on Gemini */
	static private String dfsEnableString = " (DFS enabled)";
	/**
	 * These suffixes are appended after the channel number by getDisplayFromChannel and searched
	 * for by isDfsChannel and isLicensedChannel, so editing the text here changes both producing
	 * and detecting.
	 */
	static private String licensedString = " (licensed)";
	/**
	 * Radio-type labels compared against the radioType argument of getModesForRadioType and used
	 * as the keys of the map built by getRadioTypeList.
	 */
	static public String RADIO_TYPE_ABG = "A/B/G";
	static public String RADIO_TYPE_900MHZ = "900Mhz";

	/** Center frequencies (MHz) of the 4.9 GHz channels */
	private static HashMap<Short, Double> channelFrequencyMap = new HashMap<Short, Double>();
	static {
		// Channels 1-10 sit 5 MHz apart, 11-15 sit 10 MHz apart and 16-17 are 30 MHz apart; these
		// groups match the 5, 10 and 20 MHz ranges used for mode 3 in getDisplayFromMode and
		// getChannelsForMode.
		channelFrequencyMap.put((short) 1, 4942.5);
		channelFrequencyMap.put((short) 2, 4947.5);
		channelFrequencyMap.put((short) 3, 4952.5);
		channelFrequencyMap.put((short) 4, 4957.5);
		channelFrequencyMap.put((short) 5, 4962.5);
		channelFrequencyMap.put((short) 6, 4967.5);
		channelFrequencyMap.put((short) 7, 4972.5);
		channelFrequencyMap.put((short) 8, 4977.5);
		channelFrequencyMap.put((short) 9, 4982.5);
		channelFrequencyMap.put((short) 10, 4987.5);
		channelFrequencyMap.put((short) 11, 4945.0);
		channelFrequencyMap.put((short) 12, 4955.0);
		channelFrequencyMap.put((short) 13, 4965.0);
		channelFrequencyMap.put((short) 14, 4975.0);
		channelFrequencyMap.put((short) 15, 4985.0);
		channelFrequencyMap.put((short) 16, 4950.0);
		channelFrequencyMap.put((short) 17, 4980.0);
	}

	/** Center frequencies (MHz) of the 900 MHz channels */
	private static HashMap<Short, Double> channelFrequencyMapFor900MHZ = new HashMap<Short, Double>();
	static {
		// Several channel numbers share a center frequency: 1, 5 all map to 908.0, and 2, 6, 9 all
		// map to 913.0, so the label alone does not identify the channel number.
		channelFrequencyMapFor900MHZ.put((short) 1, 908.0);
		channelFrequencyMapFor900MHZ.put((short) 2, 913.0);
		channelFrequencyMapFor900MHZ.put((short) 3, 918.0);
		channelFrequencyMapFor900MHZ.put((short) 4, 923.0);
		channelFrequencyMapFor900MHZ.put((short) 5, 908.0);
		channelFrequencyMapFor900MHZ.put((short) 6, 913.0);
		channelFrequencyMapFor900MHZ.put((short) 7, 918.0);
		channelFrequencyMapFor900MHZ.put((short) 8, 923.0);
		channelFrequencyMapFor900MHZ.put((short) 9, 913.0);
		channelFrequencyMapFor900MHZ.put((short) 10, 918.0);
	}

	/**
	 * Returns null for any mode outside 0-4, for mode 3 with channel 18 or above, and for mode 4
	 * when bandwidth is 0 or negative; callers such as getModes add the result to a TreeSet.
	 */
	public static String getDisplayFromMode(byte mode, short channel,
			short bandwidth) {
		String display = null;

		switch (mode) {
		case 0: // 802.11a
			// 802.11a picks a band label from the channel number, e.g. channel 36 gives the
			// 5150-5250 MHz label and channel 149 gives the 5725-5850 MHz label.
			if ((channel > 30) && (channel < 50)) {
				display = RADIO_MODE_80211A_5150MHZ_5250MHZ;
			} else if ((channel > 50) && (channel < 70)) {
				display = RADIO_MODE_80211A_5250MHZ_5350MHZ;
			} else if ((channel > 94) && (channel < 145)) {
				display = RADIO_MODE_80211A_5470MHZ_5725MHZ;
			} else if ((channel >= 145) && (channel < 170)) {
				display = RADIO_MODE_80211A_5725MHZ_5850MHZ;
			} else if ((channel >= 170) && (channel < 185)) {
				display = RADIO_MODE_80211A_5850MHZ_5925MHZ;
			} else if (channel > 185) {
				display = RADIO_MODE_80211A_4900MHZ_5000MHZ;
			} else {// anything else, including channel 0
				display = RADIO_MODE_80211A_5030MHZ_5090MHZ;
			}

			break;
		case 1: // 802.11b
			display = RADIO_MODE_80211B_2400MHZ;
			break;
		case 2: // 802.11g
			display = RADIO_MODE_80211G_2400MHZ;
			break;
		case 3: // 4.9 GHz
			// Channels below 11 give the 5 MHz label, 11-15 the 10 MHz label, and 16-17 the 20 MHz
			// label.
			if (channel < 11) {
				display = RADIO_MODE_8021149_5MHZ;
			} else if ((channel >= 11) && (channel < 16)) {
				display = RADIO_MODE_8021149_10MHZ;
			} else if ((channel >= 16) && (channel < 18)) {
				display = RADIO_MODE_8021149_20MHZ;
			}
			break;
		case 4: // 900 MHz
			// The bandwidth is built into the text, e.g. bandwidth 10 gives "900 MHz OFDM;  10 MHz
			// bandwidth".
			if (bandwidth > 0)
				display = "900 MHz OFDM;  " + bandwidth + " MHz bandwidth";
			break;
		default:
			;
		}

		return display;
	}

	/**
	 * Every 802.11a band label, and any unrecognised or null string, yields mode 0, because the
	 * comparisons call equals on the constants and fall through to the final else.
	 */
	public static byte getModeFromDisplay(String display) {
		byte mode = (byte) 0;

		if (RADIO_MODE_80211G_2400MHZ.equals(display)) {
			mode = (byte) 2;
		} else if (RADIO_MODE_80211B_2400MHZ.equals(display)) {
			mode = (byte) 1;
		} else if (RADIO_MODE_900MHZ_5MHZ.equals(display)
				|| RADIO_MODE_900MHZ_10MHZ.equals(display)
				|| RADIO_MODE_900MHZ_20MHZ.equals(display)) {
			mode = (byte) 4;
		} else if (RADIO_MODE_8021149_5MHZ.equals(display)
				|| RADIO_MODE_8021149_10MHZ.equals(display)
				|| RADIO_MODE_8021149_20MHZ.equals(display)) {
			mode = (byte) 3;
		} else {
			mode = (byte) 0;
		}

		return mode;
	}

	/**
	 * Visits every node, including nodes that are down, and returns true on the first
	 * protocol/channel pair whose DFS flag is 1; false when no radio has one or the collection is
	 * empty.
	 */
	public static boolean isDfsEnabled(NmsNodeCollection nmsNodeCollection) {
		NmsNode node; // 中介変数

		for (Iterator it = nmsNodeCollection.values().iterator(); it.hasNext();) {

			node = (NmsNode) it.next();

			NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
			int numRadios = node.getNumRadios();

			for (byte i = 0; i < numRadios; ++i) {
				byte numProtocols = nodeSysConfig.getBr()[i].getNumProtocols();

				for (byte j = 0; j < numProtocols; ++j) {
					@SuppressWarnings("unused")
					byte mode = nodeSysConfig.getBr()[i].getProtocol(j);
					byte numChannels = nodeSysConfig.getBr()[i].getNumChannels(j);
					for (byte k = 0; k < numChannels; ++k) {
						// 一つでもDFSが設定されている場合
						if (nodeSysConfig.getBr()[i].getDfsEnable(j, k) == 1) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Collects NOL channel numbers from the DFS event records of every up node into a TreeSet, so
	 * the result is sorted and holds each channel once even when several radios report it.
	 */
	public static TreeSet getNolList(NmsNodeCollection nmsNodeCollection) {
		NmsNode node; // 中介変数

		TreeSet nolList = new TreeSet();

		for (Iterator it = nmsNodeCollection.values().iterator(); it.hasNext();) {
			node = (NmsNode) it.next();
			if (!node.isNodeUp()) {
				continue;
			}

			// 以下、ノードが up なら。。。
			int numRadios = node.getNumRadios();
			NodeSysDiagnostics nodeSysDiagnostics = node
					.getNodeSysDiagnostics();
			for (byte i = 0; i < numRadios; ++i) {
				byte numNolChan = nodeSysDiagnostics.getDfsEvent()[i]
						.getNumNolChan();
				for (byte j = 0; j < numNolChan; ++j) {
					nolList.add(nodeSysDiagnostics.getDfsEvent()[i]
							.getNolChanNo(j));
				}
			}
		}

		return nolList;
	}

	/**
	 * Builds its list only from the reserved DFS channel strings of the head mesh config, not from
	 * the per-node NOL data used by getNolList.
	 */
	public static ArrayList<ModeChannelObject> getDfsBlacklist(
			NmsNodeCollection nmsNodeCollection) {
		ArrayList<ModeChannelObject> dfsList = new ArrayList<ModeChannelObject>();

		ArrayList<String> reservedDfs = nmsNodeCollection.getHeadMeshConfig()
				.getMmc().getReservedDfsChans();

		for (String nol : reservedDfs) {
			// A string that is not a valid short makes parseShort throw NumberFormatException,
			// which leaves this method since nothing here catches it.
			short channel = Short.parseShort(nol);
			ModeChannelObject mco = new ModeChannelObject((byte) 0, (short) 0,
					channel, nmsNodeCollection);

			dfsList.add(mco);
		}

		return dfsList;
	}

	/**
	 * Lists each up node with a manual-override flag of 1 on any radio, separated by ",\n"; the
	 * break after the first match keeps a node from being listed twice. Returns an empty string
	 * when no node qualifies.
	 */
	public static String getChannelOverrideNodes(
			NmsNodeCollection nmsNodeCollection) {
		StringBuffer buf = new StringBuffer();
		NmsNode node;
		for (Iterator it = nmsNodeCollection.values().iterator(); it.hasNext();) {
			node = (NmsNode) it.next();
			if (!node.isNodeUp()) {
				continue;
			}

			// 以下ノードがupの場合

			NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

			for (int ri = 0; ri < node.getNumRadios(); ++ri) {

				if (nodeSysConfig.getNodeSpecificRadioConfig2()[ri]
						.getManualOverrideRadioFlag() == 1) {
					if (buf.length() > 0) {
						buf.append(",\n");
					}
					buf.append(node.toString());
					break; // found one, no need to search further
				}
			}
		}

		return buf.toString();
	}

	/**
	 * Same as getChannelOverrideNodes except that radio index 1 on 900 MHz nodes is not checked.
	 */
	public static String getChannelOverrideNodesIgnore900MHz(
			NmsNodeCollection nmsNodeCollection) {
		StringBuffer buf = new StringBuffer();
		NmsNode node;
		for (Iterator it = nmsNodeCollection.values().iterator(); it.hasNext();) {
			node = (NmsNode) it.next();
			if (!node.isNodeUp()) {
				continue;
			}

			// 以下ノードがupの場合

			NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

			for (int ri = 0; ri < node.getNumRadios(); ++ri) {

				// For a 900 MHz node, an override on radio 1 alone therefore does not list the
				// node.
				if (node.is900MHzNode() && ri == 1) {
					continue;
				}

				if (nodeSysConfig.getNodeSpecificRadioConfig2()[ri]
						.getManualOverrideRadioFlag() == 1) {
					if (buf.length() > 0) {
						buf.append(",\n");
					}
					buf.append(node.toString());
					break; // found one, no need to search further
				}
			}
		}

		return buf.toString();
	}

	/**
	 * Checks only radioIdx on each up node; radioIdx must be a valid index into every up node's
	 * radio config array, or the array access throws.
	 */
	public static String getRadioChannelOverrideNodes(int radioIdx,
			NmsNodeCollection nmsNodeCollection) {
		StringBuffer buf = new StringBuffer();
		NmsNode node;
		for (Iterator it = nmsNodeCollection.values().iterator(); it.hasNext();) {
			node = (NmsNode) it.next();
			if (!node.isNodeUp()) {
				continue;
			}

			// 以下ノードがupの場合

			NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
			if (nodeSysConfig.getNodeSpecificRadioConfig2()[radioIdx]
					.getManualOverrideRadioFlag() == 1) {
				if (buf.length() > 0) {
					buf.append(",\n");
				}
				buf.append(node.toString());
			}
		}

		return buf.toString();
	}

	/**
	 * Requires the suffix after position 0, which holds for labels from getDisplayFromChannel
	 * since the channel number comes first; a null display throws.
	 */
	public static boolean isDfsChannel(String display) {

		if (display.indexOf(dfsEnableString) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the same position rule as isDfsChannel, applied to the licensed suffix.
	 */
	public static boolean isLicensedChannel(String display) {

		if (display.indexOf(licensedString) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The dual-radio head node's bounds for this radio supply the candidate protocols and
	 * channels; each protocol is kept only if every up node with this radio also supports it, and
	 * its channel list is cut to the ones all those nodes share.
	 */
	public static TreeSet<String> getModes(int radio,
			NmsNodeCollection nmsNodes) {
		NodeSysConfig headNodeSysConfig = nmsNodes.getDualRadioHeadNode()
				.getNodeSysConfig();
		TreeSet<String> modes = new TreeSet<String>();

		try {
				byte numProtocols = headNodeSysConfig.getBr()[radio]
						.getNumProtocols();

				for (byte j = 0; j < numProtocols; j++) {
					byte protocol = headNodeSysConfig.getBr()[radio].getProtocol(j);
					ArrayList<Short> channels = new ArrayList<Short>();
					ArrayList<Short> bandwidths = new ArrayList<Short>();
					// The protocol index is looked up again rather than using j, and a negative
					// result means the head has no bounds for it, so the protocol is skipped.
					byte protocolIdx = headNodeSysConfig.radioBoundsGetProtocolIdx(radio,
							protocol);

					if (protocolIdx < 0) {
						continue;
					}
					int temp;
					byte numChannels = headNodeSysConfig.getBr()[radio].getNumChannels(protocolIdx);

					if (numChannels < 1) {
						continue;
					}

					for (byte k = 0; k < numChannels; k++) {
						short channel = headNodeSysConfig.getBr()[radio].getChannel(
								protocolIdx, k);

						channels.add(Short.valueOf(channel));
					}
					// The low bit of the bounds flag is cleared and the rest gives the bandwidth,
					// e.g. flag 5 becomes 4 and gives 5 MHz, flag 9 becomes 8 and gives 10 MHz,
					// and anything else such as 16 gives 20 MHz. bandwidths stays index-aligned
					// with channels.
					for (byte j0 = 0; j0 < numChannels; j0++) {
						temp = headNodeSysConfig.getBr()[radio]
								.getBoundsFlag(protocolIdx, j0);

						short temp2 = (short) (temp & 0xFFFE);

						if (temp2 == 4) 
							{
								bandwidths.add(Short.valueOf((short) 5));
							}
						else if (temp2 == 8) 
							{
								bandwidths.add(Short.valueOf((short) 10));
							}
						
						else 
							{
								bandwidths.add(Short.valueOf((short) 20));
							}

					}
					/** Checking whether this protocol is valid on all nodes **/
					boolean bProtocolInvalid = false;

					// Nodes that are down or have fewer than radio+1 radios are not checked; a
					// checked node lacking the protocol or having no channels for it drops the
					// protocol entirely.
					for (Iterator i = nmsNodes.values().iterator(); i
							.hasNext();) {

						NmsNode node = (NmsNode) i.next();

						if ((!node.isNodeUp()) || (node.getNumRadios() < radio + 1)) {
							continue;
						}

						NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

						byte nodeProtocolIdx = nodeSysConfig
								.radioBoundsGetProtocolIdx(radio, protocol);

						if (nodeProtocolIdx < 0) {
							bProtocolInvalid = true;

							break;
						}

						byte numChannelsFromNSC = nodeSysConfig.getBr()[radio]
								.getNumChannels(nodeProtocolIdx);

						if (numChannelsFromNSC < 1) {
							bProtocolInvalid = true;
							break;
						}

						ArrayList<Short> tempChannels = new ArrayList<Short>();

						for (byte k = 0; k < numChannelsFromNSC; k++) {
							short channel = nodeSysConfig.getBr()[radio]
									.getChannel(nodeProtocolIdx, k);

							tempChannels.add(Short.valueOf(channel));
						}
						// Filtering keeps the original order and copies each kept channel's
						// bandwidth alongside it, so channels and bandwidths stay paired for the
						// display loop below. Example: head channels [1, 11, 16] and a node
						// offering [11, 16] leave [11, 16] with their bandwidths.
						if (!tempChannels.containsAll(channels)) {
							ArrayList<Short> common = new ArrayList<Short>();
							ArrayList<Short> commonBandwidths = new ArrayList<Short>();

							for (int c = 0; c < channels.size(); c++) {
								Short s = channels.get(c);
								if (tempChannels.contains(s)) {
									common.add(s);
									commonBandwidths.add(bandwidths.get(c));
								}
							}

							channels = common;
							bandwidths = commonBandwidths;
						}
					}
					if (bProtocolInvalid) {
						continue;
					}

					// Protocols 0, 3 and 4 produce one label per surviving channel, and the
					// TreeSet merges channels that share a label; 802.11b and g ignore the
					// channel, so a single fixed call yields their one label.
					if ((protocol == 0) || (protocol == 3) || (protocol == 4)) {
						for (int k = 0; k < channels.size(); k++) {
							Short s = channels.get(k);

							Short b = bandwidths.get(k);

						modes.add(getDisplayFromMode(protocol,s.shortValue(),b.shortValue()));
						}
					} else {

						modes.add(getDisplayFromMode(protocol, (short) 36,
								(short) -1));
					}
				}
			
		} catch (Exception ex) {
			// Any exception is logged and the modes collected so far are returned, so the result
			// can be partial.
			Debug.error(ex);
		}
		return modes;
	}

	
	/**
	 * Get radio allowed modes for target type, checking only the nodes
	 * of the target radio type.
	 * @param radio
	 * @param nmsNodes
	 * @param radioType
	 * @return TreeSet<String> -- allowed modes for the selected radio
	 */
	public static TreeSet<String> getModesForRadioType(int radio,
			NmsNodeCollection nmsNodes, String radioType) {
		// The dual-radio head is only the fallback reference config; it is kept when no node in
		// the collection matches radioType.
		NodeSysConfig headNodeSysConfig = nmsNodes.getDualRadioHeadNode()
				.getNodeSysConfig();
		TreeSet<String> modes = new TreeSet<String>();

			// The first node whose 900 MHz status matches radioType becomes the reference; a
			// radioType equal to neither label matches no node.
			for (Iterator i = nmsNodes.values().iterator(); i.hasNext();) {
				NmsNode node = (NmsNode) i.next();
				if (RADIO_TYPE_900MHZ.equals(radioType) && node.is900MHzNode()) {
					headNodeSysConfig = node.getNodeSysConfig();
					break;
				} else if (RADIO_TYPE_ABG.equals(radioType) && !node.is900MHzNode()) {
					headNodeSysConfig = node.getNodeSysConfig();
					break;
				} else {
					continue;
				}
			}
			
		try {
				byte numProtocols = headNodeSysConfig.getBr()[radio]
						.getNumProtocols();

				for (byte j = 0; j < numProtocols; j++) {
					byte protocol = headNodeSysConfig.getBr()[radio].getProtocol(j);
					ArrayList<Short> channels = new ArrayList<Short>();
					ArrayList<Short> bandwidths = new ArrayList<Short>();
					byte protocolIdx = headNodeSysConfig.radioBoundsGetProtocolIdx(radio,
							protocol);

					if (protocolIdx < 0) {
						continue;
					}
					int temp;
					byte numChannels = headNodeSysConfig.getBr()[radio].getNumChannels(protocolIdx);

					if (numChannels < 1) {
						continue;
					}

					for (byte k = 0; k < numChannels; k++) {
						short channel = headNodeSysConfig.getBr()[radio].getChannel(
								protocolIdx, k);

						channels.add(Short.valueOf(channel));
					}
					for (byte j0 = 0; j0 < numChannels; j0++) {
						temp = headNodeSysConfig.getBr()[radio]
								.getBoundsFlag(protocolIdx, j0);

						short temp2 = (short) (temp & 0xFFFE);

						if (temp2 == 4) 
							{
								bandwidths.add(Short.valueOf((short) 5));
							}
						else if (temp2 == 8) 
							{
								bandwidths.add(Short.valueOf((short) 10));
							}
						
						else 
							{
								bandwidths.add(Short.valueOf((short) 20));
							}

					}
					/** Checking whether this protocol is valid on all nodes **/
					boolean bProtocolInvalid = false;

					for (Iterator i = nmsNodes.values().iterator(); i
							.hasNext();) {

						NmsNode node = (NmsNode) i.next();

						if ((!node.isNodeUp()) || (node.getNumRadios() < radio + 1)) {
							continue;
						}

						//Bypass if not previously selected radio type
						if (node.is900MHzNode() && !RADIO_TYPE_900MHZ.equals(radioType)) {
							continue;
						} else if (!node.is900MHzNode() && RADIO_TYPE_900MHZ.equals(radioType)) {
							continue;
						}

						NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

						byte nodeProtocolIdx = nodeSysConfig
								.radioBoundsGetProtocolIdx(radio, protocol);

						if (nodeProtocolIdx < 0) {
							bProtocolInvalid = true;

							break;
						}

						byte numChannelsFromNSC = nodeSysConfig.getBr()[radio]
								.getNumChannels(nodeProtocolIdx);

						if (numChannelsFromNSC < 1) {
							bProtocolInvalid = true;
							break;
						}

						ArrayList<Short> tempChannels = new ArrayList<Short>();

						for (byte k = 0; k < numChannelsFromNSC; k++) {
							short channel = nodeSysConfig.getBr()[radio]
									.getChannel(nodeProtocolIdx, k);

							tempChannels.add(Short.valueOf(channel));
						}
						if (!tempChannels.containsAll(channels)) {
							ArrayList<Short> common = new ArrayList<Short>();
							ArrayList<Short> commonBandwidths = new ArrayList<Short>();

							for (int c = 0; c < channels.size(); c++) {
								Short s = channels.get(c);
								if (tempChannels.contains(s)) {
									common.add(s);
									commonBandwidths.add(bandwidths.get(c));
								}
							}

							channels = common;
							bandwidths = commonBandwidths;
						}
					}
					if (bProtocolInvalid) {
						continue;
					}

					// With the 900 MHz type every protocol is listed per channel, not only 0, 3
					// and 4.
					if ((protocol == 0) || (protocol == 3)
						|| (protocol == 4) || RADIO_TYPE_900MHZ.equals(radioType)) {
						for (int k = 0; k < channels.size(); k++) {
							Short s = channels.get(k);

							Short b = bandwidths.get(k);

						modes.add(getDisplayFromMode(protocol,s.shortValue(),b.shortValue()));
						}
					} else {

						modes.add(getDisplayFromMode(protocol, (short) 36,
								(short) -1));
					}
				}
			
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return modes;
	}

	/**
	 * Decodes the mode label to a mode id, reads the channel list from the node that
	 * getNmsNodeForRadioIdx returns for that radio and mode, and keeps the channels whose number
	 * or bounds flag belongs to the exact label passed in.
	 */
	public static ArrayList<String> getChannelsForMode(int radio,
			NmsNodeCollection nmsNodes, String mode) {
		NodeSysConfig headNodeSysConfig = null;
		ArrayList<String> channels = new ArrayList<String>();
		byte modeId = getModeFromDisplay(mode);
		int headRadio = -1;
		int radioNum=-1;

		headRadio = radio; // note: same as radio (here)
		// Unlike getModes, the channel list here comes from this one node only, with no
		// intersection across the mesh.
		headNodeSysConfig = nmsNodes.getNmsNodeForRadioIdx(radio,
				modeId).getNodeSysConfig();

		byte protocolIdx = headNodeSysConfig.radioBoundsGetProtocolIdx(
				headRadio, modeId);

		byte numChannels = headNodeSysConfig.getBr()[headRadio]
				.getNumChannels(protocolIdx);

		for (byte i = 0; i < numChannels; i++) {
			short newChannel = headNodeSysConfig.getBr()[headRadio]
					.getChannel(protocolIdx, i);

			String channelStr = getDisplayFromChannel(radio, modeId,
					newChannel, nmsNodes);
			// The label is built before this test, but channel 0 never reaches the result list.
			if (newChannel == 0)
				continue; // skip "Auto" channel

			if ((modeId == 1) || (modeId == 2)) {
				channels.add(channelStr);
			} else if (modeId == 0) {
				boolean add = false;
				if (RADIO_MODE_80211A_5150MHZ_5250MHZ.equals(mode)
						&& (newChannel > 30) && (newChannel < 50)) {
					add = true;
				} else if (RADIO_MODE_80211A_5250MHZ_5350MHZ.equals(mode)
						&& (newChannel > 50) && (newChannel < 70)) {
					add = true;
				} else if (RADIO_MODE_80211A_5470MHZ_5725MHZ.equals(mode)
						&& (newChannel > 94) && (newChannel < 145)) {
					add = true;
				} else if (RADIO_MODE_80211A_5725MHZ_5850MHZ.equals(mode)
						&& (newChannel >= 145) && (newChannel < 170)) {
					add = true;
				} else if (RADIO_MODE_80211A_5850MHZ_5925MHZ.equals(mode)
						&& (newChannel >= 170) && (newChannel < 185)) {
					add = true;
				} else if (RADIO_MODE_80211A_4900MHZ_5000MHZ.equals(mode)
						&& (newChannel > 185)) {
					add = true;
				} else if (RADIO_MODE_80211A_5030MHZ_5090MHZ.equals(mode)
						&& newChannel < 30) {
					add = true;
				}

				if (add)
					channels.add(channelStr);
			} else if (modeId == 3) {
				boolean add = false;
				if (RADIO_MODE_8021149_5MHZ.equals(mode)
						&& (newChannel < 11)) {
					add = true;
				} else if (RADIO_MODE_8021149_10MHZ.equals(mode)
						&& (newChannel >= 11) && (newChannel < 16)) {
					add = true;
				} else if (RADIO_MODE_8021149_20MHZ.equals(mode)
						&& (newChannel >= 16) && (newChannel < 18)) {
					add = true;
				}

				if (add)
					channels.add(channelStr);
			} else if (modeId == 4) {
				boolean add = false;
				// The low bit of the bounds flag is cleared before comparing, as in getModes.
				if (RADIO_MODE_900MHZ_5MHZ.equals(mode)
						&& ((headNodeSysConfig.getBr()[headRadio]
								.getBoundsFlag(protocolIdx, i) & 0xFFFE) == 4)) {
					add = true;
				} else if (RADIO_MODE_900MHZ_10MHZ.equals(mode)
						&& (headNodeSysConfig.getBr()[headRadio]
								.getBoundsFlag(protocolIdx, i) & 0xFFFE) == 8) {
					add = true;
				} else if (RADIO_MODE_900MHZ_20MHZ.equals(mode)
						&& (headNodeSysConfig.getBr()[headRadio]
								.getBoundsFlag(protocolIdx, i) & 0xFFFE) == 16) {
					add = true;
				}

				if (add)
					channels.add(channelStr);
			}
		}

		return channels;
	}

	/**
	 * Returns fixed rate labels chosen by the decoded mode and, for modes 3 and 4, by the exact
	 * bandwidth label; a label that getModeFromDisplay does not recognise decodes to 0 and gets
	 * the 802.11a list.
	 */
	public static ArrayList<String> getDataRatesForMode(
			NmsNodeCollection nmsNodeCollection, String mode) {
		final NodeSysConfig nodeSysConfig = nmsNodeCollection.getHeadNode()
				.getNodeSysConfig();

		ArrayList<String> dataRates = new ArrayList<String>();

		byte modeId = getModeFromDisplay(mode);

		switch (modeId) {
		case 0: // 802.11a
			dataRates.add("Auto");
			dataRates.add("6 Mbps");
			dataRates.add("9 Mbps");
			dataRates.add("12 Mbps");
			dataRates.add("18 Mbps");
			dataRates.add("24 Mbps");
			dataRates.add("36 Mbps");
			dataRates.add("48 Mbps");
			dataRates.add("54 Mbps");
			break;

		case 1: // 802.11b
			dataRates.add("Auto");
			dataRates.add("1 Mbps");
			dataRates.add("2 Mbps");
			dataRates.add("5.5 Mbps");
			dataRates.add("11 Mbps");
			break;

		case 2: // 802.11g
			dataRates.add("Auto");
			dataRates.add("12 Mbps");
			dataRates.add("18 Mbps");
			dataRates.add("24 Mbps");
			dataRates.add("36 Mbps");
			dataRates.add("48 Mbps");
			dataRates.add("54 Mbps");
			break;

		case 3: // 4.9 GHz, broken out by bandwidth
			if (RADIO_MODE_8021149_5MHZ.equals(mode)) {
				dataRates.add("Auto");
				dataRates.add("1.5 Mbps");
				dataRates.add("2.25 Mbps");
				dataRates.add("3 Mbps");
				dataRates.add("4.5 Mbps");
				dataRates.add("6 Mbps");
				dataRates.add("9 Mbps");
				dataRates.add("12 Mbps");
				dataRates.add("13.5 Mbps");
			} else if (RADIO_MODE_8021149_10MHZ.equals(mode)) {
				dataRates.add("Auto");
				dataRates.add("3 Mbps");
				dataRates.add("4.5 Mbps");
				dataRates.add("6 Mbps");
				dataRates.add("9 Mbps");
				dataRates.add("12 Mbps");
				dataRates.add("18 Mbps");
				dataRates.add("24 Mbps");
				dataRates.add("27 Mbps");
			} else {
				// 20 MHz and/or default if no band/mode is selected
				dataRates.add("Auto");
				dataRates.add("6 Mbps");
				dataRates.add("9 Mbps");
				dataRates.add("12 Mbps");
				dataRates.add("18 Mbps");
				dataRates.add("24 Mbps");
				dataRates.add("36 Mbps");
				dataRates.add("48 Mbps");
				dataRates.add("54 Mbps");
			}
			break;

		case 4: // 900 MHz
			if (RADIO_MODE_900MHZ_5MHZ.equals(mode)) {
				dataRates.add("Auto");
				dataRates.add("1.5 Mbps");
				dataRates.add("2.25 Mbps");
				dataRates.add("3 Mbps");
				dataRates.add("4.5 Mbps");
				dataRates.add("6 Mbps");
				dataRates.add("9 Mbps");
				dataRates.add("12 Mbps");
				dataRates.add("13.5 Mbps");
			} else if (RADIO_MODE_900MHZ_10MHZ.equals(mode)) {
				dataRates.add("Auto");
				dataRates.add("3 Mbps");
				dataRates.add("4.5 Mbps");
				dataRates.add("6 Mbps");
				dataRates.add("9 Mbps");
				dataRates.add("12 Mbps");
				dataRates.add("18 Mbps");
				dataRates.add("24 Mbps");
				dataRates.add("27 Mbps");
			} else {
				// 20 MHz and/or default if no band/mode is selected
				dataRates.add("Auto");
				dataRates.add("6 Mbps");
				dataRates.add("9 Mbps");
				dataRates.add("12 Mbps");
				dataRates.add("18 Mbps");
				dataRates.add("24 Mbps");
				dataRates.add("36 Mbps");
				dataRates.add("48 Mbps");
				dataRates.add("54 Mbps");
			}
			break;

		default:
			dataRates.add("Auto");
		}

		return dataRates;
	}

	/**
	 * The same rate code means different speeds depending on the 4.9 GHz channel width, e.g. code
	 * 9 gives "6 Mbps" for mode 3 channel 5, "12 Mbps" for mode 3 channel 12, and "24 Mbps" in the
	 * general table. Code 0 gives "Unknown" and unlisted codes give "Auto".
	 */
	public static String getDisplayFromDataRate(byte rate, byte mode,
			short channel) {
		String display = null;
		if ((mode == 3) && (channel < 11)) { // 8021149 5 MHz

			switch (rate) {
			case 5:
				display = "1.5 Mbps";
				break;
			case 14:
				display = "2.25 Mbps";
				break;
			case 7:
				display = "3 Mbps";
				break;
			case 8:
				display = "4.5 Mbps";
				break;
			case 1:
				display = "Auto";
				break;
			case 9:
				display = "6 Mbps";
				break;
			case 10:
				display = "9 Mbps";
				break;
			case 11:
				display = "12 Mbps";
				break;
			case 12:
				display = "13.5 Mbps";
				break;
			case 0:
				display = "Unknown";
				break;
			default:
				display = "Auto";
				break;
			}
		} else if ((mode == 3) && (channel >= 11)
				&& (channel < 16)) { // 8021149 10 MHz
			switch (rate) {
			case 5:
				display = "3 Mbps";
				break;
			case 14:
				display = "4.5 Mbps";
				break;
			case 7:
				display = "6 Mbps";
				break;
			case 8:
				display = "9 Mbps";
				break;
			case 1:
				display = "Auto";
				break;
			case 9:
				display = "12 Mbps";
				break;
			case 10:
				display = "18 Mbps";
				break;
			case 11:
				display = "24 Mbps";
				break;
			case 12:
				display = "27 Mbps";
				break;
			case 0:
				display = "Unknown";
				break;
			default:
				display = "Auto";
				break;
			}
		} else {
			// Mode 3 channels 16 and up, and every other mode, use this general table.
			switch (rate) {
			case 2:
				display = "1 Mbps";
				break;
			case 3:
				display = "2 Mbps";
				break;
			case 4:
				display = "5.5 Mbps";
				break;
			case 6:
				display = "11 Mbps";
				break;
			case 15:
				display = "1.5 Mbps";
				break;
			case 18:
				display = "2.25 Mbps";
				break;
			case 16:
				display = "3 Mbps";
				break;
			case 17:
				display = "4.5 Mbps";
				break;
			case 14:
				display = "9 Mbps";
				break;
			case 1:
				display = "Auto";
				break;
			case 5:
				display = "6 Mbps";
				break;
			case 7:
				display = "12 Mbps";
				break;
			case 8:
				display = "18 Mbps";
				break;
			case 9:
				display = "24 Mbps";
				break;
			case 10:
				display = "36 Mbps";
				break;
			case 11:
				display = "48 Mbps";
				break;
			case 12:
				display = "54 Mbps";
				break;
			case 19:
				display = "27 Mbps";
				break;
			case 20:
				display = "13.5 Mbps";
				break;
			case 13:
				display = "108 Mbps";
				break;
			case 21:
				display = "Max";
				break;
			case 0:
				display = "Unknown";
				break;
			default:
				display = "Auto";
			}
		}

		return display;
	}

	/**
	 * Inverse of getDisplayFromDataRate for the same mode and channel, e.g. "4.5 Mbps" with mode 3
	 * channel 12 gives 14, which maps back to "4.5 Mbps". Unmatched labels give 0, and a null
	 * display throws.
	 */
	public static byte getDataRateFromDisplay(String display, byte mode,
			short channel) {
		byte rate = 0;
		if ((mode == 3) && (channel < 11)) { // 8021149 5 MHz
			if (display.equals("Auto")) {
				rate = 1;
			} else if (display.equals("1.5 Mbps")) {
				rate = 5;
			} else if (display.equals("2.25 Mbps")) {
				rate = 14;
			} else if (display.equals("3 Mbps")) {
				rate = 7;
			} else if (display.equals("4.5 Mbps")) {
				rate = 8;
			} else if (display.equals("6 Mbps")) {
				rate = 9;
			} else if (display.equals("9 Mbps")) {
				rate = 10;
			} else if (display.equals("12 Mbps")) {
				rate = 11;
			} else if (display.equals("13.5 Mbps")) {
				rate = 12;
			}
			else
				rate = 0;
		} else if ((mode == 3) && (channel >= 11)
				&& (channel < 16)) { // 8021149 10 MHz
			if (display.equals("Auto")) {
				rate = 1;
			} else if (display.equals("3 Mbps")) {
				rate = 5;
			} else if (display.equals("4.5 Mbps")) {
				rate = 14;
			} else if (display.equals("6 Mbps")) {
				rate = 7;
			} else if (display.equals("9 Mbps")) {
				rate = 8;
			} else if (display.equals("12 Mbps")) {
				rate = 9;
			} else if (display.equals("18 Mbps")) {
				rate = 10;
			} else if (display.equals("24 Mbps")) {
				rate = 11;
			} else if (display.equals("27 Mbps")) {
				rate = 12;
			}
			else
				rate = 0;
		} else {
			if (display.equals("Auto")) {
				rate = 1;
			} else if (display.equals("1 Mbps")) {
				rate = 2;
			} else if (display.equals("2 Mbps")) {
				rate = 3;
			} else if (display.equals("5.5 Mbps")) {
				rate = 4;
			} else if (display.equals("6 Mbps")) {
				rate = 5;
			} else if (display.equals("9 Mbps")) {
				rate = 14;
			} else if (display.equals("11 Mbps")) {
				rate = 6;
			} else if (display.equals("12 Mbps")) {
				rate = 7;
			} else if (display.equals("18 Mbps")) {
				rate = 8;
			} else if (display.equals("24 Mbps")) {
				rate = 9;
			} else if (display.equals("36 Mbps")) {
				rate = 10;
			} else if (display.equals("48 Mbps")) {
				rate = 11;
			} else if (display.equals("54 Mbps")) {
				rate = 12;
			} else if (display.equals("108 Mbps")) {
				rate = 13;
			}
			else if (display.equals("1.5 Mbps")) {
				rate = 15;
			} else if (display.equals("2.25 Mbps")) {
				rate = 18;
			} else if (display.equals("3 Mbps")) {
				rate = 16;
			} else if (display.equals("4.5 Mbps")) {
				rate = 17;
			} else if (display.equals("27 Mbps")) {
				rate = 19;
			} else if (display.equals("13.5 Mbps")) {
				rate = 20;
			} else if (display.equals("Max")) {
				rate = 21;
			}
			else
				rate = 0;
		}

		return rate;
	}

	/**
	 * Returns null for channels not in the map, and the caller then concatenates that null into
	 * the label.
	 */
	private static Double getUsa49GHzCenterChannel(short channel) {
		return channelFrequencyMap.get(channel);
	}

	private static Double get900MHZCenterChannel(short channel) {
		return channelFrequencyMapFor900MHZ.get(channel);
	}

	/**
	 * A null collection falls back to the two-argument variant, which adds no DFS or licensed
	 * suffix. Otherwise DFS status and licensing band are read from the dual-radio head's bounds
	 * for this radio, protocol and channel.
	 */
	public static String getDisplayFromChannel(int radio, byte mode,
			short channel, NmsNodeCollection nmsNodeCollection) {
		if (nmsNodeCollection == null) {
			return getDisplayFromChannel((short) mode, channel);
		}

		String display = null;

		NodeSysConfig headNodeSysConfig = nmsNodeCollection
				.getDualRadioHeadNode().getNodeSysConfig();

		try {

			byte protocolIdx = headNodeSysConfig.radioBoundsGetProtocolIdx(
					radio, mode);

			byte channelIdx = headNodeSysConfig.radioBoundsGetChannelIdx(radio,
					channel, mode);

			boolean isDfsChannel; // flag to set "DFS enabled"
			isDfsChannel = (headNodeSysConfig.getBr()[radio].getDfsEnable(
					protocolIdx, channelIdx) == 1);

			// flag to set "licensed"
			boolean is6GHzChannel;
			is6GHzChannel = (headNodeSysConfig.getBr()[radio]
					.getLicensingBand(protocolIdx, channelIdx) == 1);

			// Order decides the label: the DFS suffix wins over frequency labels, and the licensed
			// suffix appears only for channels that are neither DFS nor mode 3 below 30 nor mode
			// 4. Example: mode 3 channel 12 without DFS gives "12 (4955.0 MHz)".
			if (isDfsChannel) {
				display = Short.toString(channel) + dfsEnableString;
			} else if ((mode == 3) && (channel < 30)) {
				// TODO: fix these hardcoded terms
				display = Short.toString(channel) + " ("
						+ getUsa49GHzCenterChannel(channel) + " MHz)";
			} else if (mode == 4) {
				display = Short.toString(channel) + " ("
						+ get900MHZCenterChannel(channel) + " MHz)";
			} else if (is6GHzChannel) {
				display = Short.toString(channel) + licensedString;
			} else {
				display = Short.toString(channel);
			}

		} catch (Exception ex) {
			// Any failure in the bounds lookups, such as an out-of-range radio index, falls back
			// to the bare channel number.
			return Short.toString(channel);
		}

		return display;
	}

	/**
	 * Applies the same frequency rules as the public variant but has no node data, so it never
	 * adds the DFS or licensed suffix.
	 */
	private static String getDisplayFromChannel(short mode, short channel) {
		String display = null;

		if ((mode == 3) && (channel < 30)) {
			// TODO: fix these hardcoded terms
			display = Short.toString(channel) + " ("
					+ getUsa49GHzCenterChannel(channel) + " MHz)";
		} else if (mode == 4) {
			display = Short.toString(channel) + " ("
					+ get900MHZCenterChannel(channel) + " MHz)";
		} else {
			display = Short.toString(channel);
		}

		return display;
	}

	/**
	 * Cuts the label just before the space preceding the last "(", e.g. "149 (DFS enabled)" has
	 * "(" at index 4, so "149" is parsed. Without a parenthesis the index is -2 and the whole
	 * string is parsed; a non-numeric result throws NumberFormatException.
	 */
	public static short getChannelFromDisplay(String display) {
		String channelStr = null;

		int parenIdx = display.lastIndexOf("(") - 1;
		if (parenIdx > 0) {
			channelStr = display.substring(0, parenIdx);
		} else {
			channelStr = display;
		}

		return Short.parseShort(channelStr);
	}

	/**
	 * Keys by node type, so when several up nodes share a type the last one iterated supplies the
	 * config; exceptions are logged and the partial map is returned.
	 */
	public static HashMap<String, MeshwideConfig> getMeshwideMap(
			NmsNodeCollection nmsNodes) {
		HashMap map = new HashMap();
		try {
			for (Iterator i = nmsNodes.keySet().iterator(); i.hasNext();) {

				String node = (String) i.next();
				NmsNode mNmsNode = nmsNodes.get(node);
				if (mNmsNode.isNodeUp()) {
					map.put(mNmsNode.getNodeSysConfig().getNodeType(), mNmsNode
							.getNodeSysConfig().getMc());
				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return map;
	}

	/*
	 * Maps each radio type of the mesh to one of its nodes
	 */
	public static HashMap<String, NmsNode> getRadioTypeList(int mMeshId,
			int mCurMeshID) {
		// With mCurMeshID 1, the first 900 MHz node seen is stored under the 900 MHz key. With
		// mCurMeshID 0, each 900 MHz node overwrites the A/B/G entry, replacing any non-900 node
		// stored there. With any other value 900 MHz nodes are ignored; a non-900 node is stored
		// under A/B/G only if that key is still empty.
		HashMap<String, NmsNode> map = new HashMap<String, NmsNode>();
		try {
			NmsNodeCollection nmsNodes = NmsNodeCollection
					.getRemoteInstance(mMeshId);
			for (Iterator i = nmsNodes.keySet().iterator(); i.hasNext();) {
				String node = (String) i.next();
				NmsNode mNmsNode = nmsNodes.get(node);
				if (mNmsNode.is900MHzNode()) {

					if ((map.containsKey(RADIO_TYPE_900MHZ) == false)
							&& (mCurMeshID == 1)) {
						map.put(RADIO_TYPE_900MHZ, mNmsNode);
					}
					if (mCurMeshID == 0) {
						map.put(RADIO_TYPE_ABG, mNmsNode);
					}
				} else if (map.containsKey(RADIO_TYPE_ABG) == false) {
					map.put(RADIO_TYPE_ABG, mNmsNode);

				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return map;
	}
}//class
