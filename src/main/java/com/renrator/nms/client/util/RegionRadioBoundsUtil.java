/*
 * Converts the radio-bounds data held in each mesh node's NodeSysConfig into strings for the UI,
 * and converts those strings back. Numeric radio modes, channels and data-rate codes become
 * display text, and display text becomes the byte or short codes written into TLVs. Mode and
 * channel choices are built by taking the bounds of one template node and intersecting them with
 * every up node in an NmsNodeCollection. Channels named in a blocked list fetched over RMI can be
 * dropped, and the modes found are ordered by the static radioModeList. Channel strings may carry
 * a DFS or licensed suffix or a centre frequency in parentheses, which isDfsChannel,
 * isLicensedChannel and getChannelFromDisplay later read back. Other helpers scan nodes for DFS
 * settings, non-occupancy channels and manual channel overrides, and test two channels for overlap
 * from centre frequency and bandwidth.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class to handle radio bounds information.
 */
public final class RegionRadioBoundsUtil implements TlvConstants
{
  /**
   * Suffix that getDisplayFromChannel appends to a channel whose bounds DFS flag is 1.
   * isDfsChannel searches for this same text, so the two must stay identical.
   */
  private static String dfsEnableString = " (DFS enabled)";
  /**
   * Suffix appended to licensed channels by the node-aware getDisplayFromChannel and searched for
   * by isLicensedChannel.
   */
  private static String licensedString = " (licensed)";

  /**
   * Band codes returned by getFreqBandByRadioMode. The 5 GHz code covers modes 0, 3, 5, 7, 8, 11,
   * 12 and 13, the 2.4 GHz code covers modes 1, 2, 6, 9 and 10, the 900 MHz code covers mode 4,
   * and anything else gets the unknown code.
   */
  public static byte RADIO_FREQ_BAND_5_GHZ = 0x01;
  public static byte RADIO_FREQ_BAND_2_4_GHZ = 0x02;
  public static byte RADIO_FREQ_BAND_900_MHZ = 0x03;
  public static byte RADIO_FREQ_BAND_UNKNOWN = 0x04;

  /**
   * Fixed display order for radio modes. getModes and getModesForRadioType walk this list and keep
   * only the entries found in their collected set. A mode string that is missing here is therefore
   * never returned, even when every node supports it, and a new mode must be added here to appear
   * in the UI.
   */
  private static ArrayList<String> radioModeList = new ArrayList<String>();
  static
  {
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_900MHZ_5MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_900MHZ_10MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_900MHZ_20MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211B_2400MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211G_2400MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211G_20MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211G_40MHZPLUS);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211G_40MHZMINUS);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_8021149_5MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_8021149_10MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_8021149_20MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211N49_5MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211N49_10MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211N49_20MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211N49_40MHZPLUS);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211N49_40MHZMINUS);
    // The 11a sub-band strings match the channel ranges tested in case 0 of getDisplayFromMode and
    // in the 11a branch of getChannelsForMode.
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_5150MHZ_5250MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_5250MHZ_5350MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_5470MHZ_5725MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_5725MHZ_5850MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_5850MHZ_5925MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_4900MHZ_5000MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_5030MHZ_5090MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_KOREA_20MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_KOREA_10MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_20MHZ);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_40MHZPLUS);
    RegionRadioBoundsUtil.radioModeList.add(TlvConstants.RADIO_MODE_80211A_40MHZMINUS);
  }

  /**
   * Maps channel numbers to the centre frequency shown beside them. Keys 1–27, 184–189, 192 and
   * 196 are the 4.9 GHz channels read by getUsa49GHzCenterChannel and shown in MHz. Keys 201–218
   * are read by get80211AChannel for mode 0 and shown in GHz. Some keys share a value (11 and 189
   * both give 4945.0) because getDisplayFromMode assigns these key groups to different channel
   * widths.
   */
  private final static HashMap<Short, Double> channelFrequencyMap = new HashMap<Short, Double>();
  static
  {
    // Keys 1–10, together with 18, are the channels that getDisplayFromMode labels as 5 MHz for
    // modes 3 and 11. For example, channel 5 is displayed as "5 (4962.5 MHz)".
    channelFrequencyMap.put((short)1, 4942.5d);
    channelFrequencyMap.put((short)2, 4947.5d);
    channelFrequencyMap.put((short)3, 4952.5d);
    channelFrequencyMap.put((short)4, 4957.5d);
    channelFrequencyMap.put((short)5, 4962.5d);
    channelFrequencyMap.put((short)6, 4967.5d);
    channelFrequencyMap.put((short)7, 4972.5d);
    channelFrequencyMap.put((short)8, 4977.5d);
    channelFrequencyMap.put((short)9, 4982.5d);
    channelFrequencyMap.put((short)10, 4987.5d);

    // Keys 11–15 and 19–22 are labelled 10 MHz by getDisplayFromMode and by the 11n49 and 11a49
    // data-rate tables.
    channelFrequencyMap.put((short)11, 4945.0d);
    channelFrequencyMap.put((short)12, 4955.0d);
    channelFrequencyMap.put((short)13, 4965.0d);
    channelFrequencyMap.put((short)14, 4975.0d);
    channelFrequencyMap.put((short)15, 4985.0d);

    // Keys 16 and 17 fall in the 20 MHz range. Key 18 is handled as 5 MHz by every channel-width
    // test in this class.
    channelFrequencyMap.put((short)16, 4950.0d);
    channelFrequencyMap.put((short)17, 4980.0d);
    channelFrequencyMap.put((short)18, 4985.0d);

    channelFrequencyMap.put((short)19, 4950.0d);
    channelFrequencyMap.put((short)20, 4960.0d);
    channelFrequencyMap.put((short)21, 4970.0d);
    channelFrequencyMap.put((short)22, 4980.0d);

    channelFrequencyMap.put((short)23, 4955.0d);
    channelFrequencyMap.put((short)24, 4960.0d);
    channelFrequencyMap.put((short)25, 4965.0d);
    channelFrequencyMap.put((short)26, 4970.0d);
    channelFrequencyMap.put((short)27, 4975.0d);

    // The 20 MHz ranges for modes 3 and 11 also include 184–189, 192 and 196. These keys are also
    // excluded from the plain-number branch of getDisplayFromChannel, so they are always shown
    // with a frequency.
    channelFrequencyMap.put((short)184, 4920.0d);
    channelFrequencyMap.put((short)185, 4925.0d);
    channelFrequencyMap.put((short)186, 4930.0d);
    channelFrequencyMap.put((short)187, 4935.0d);
    channelFrequencyMap.put((short)188, 4940.0d);
    channelFrequencyMap.put((short)189, 4945.0d);
    channelFrequencyMap.put((short)192, 4960.0d);
    channelFrequencyMap.put((short)196, 4980.0d);
    
    // getDisplayFromMode labels channels 201–206 as Korea 20 MHz and 207–218 as Korea 10 MHz.
    // getDisplayFromChannel shows them in GHz, so channel 204 appears as "204 (19.21 GHz)".
    channelFrequencyMap.put((short)201, 18.87d);
    channelFrequencyMap.put((short)202, 18.89d);
    channelFrequencyMap.put((short)203, 18.91d);
    channelFrequencyMap.put((short)204, 19.21d);
    channelFrequencyMap.put((short)205, 19.23d);
    channelFrequencyMap.put((short)206, 19.25d);
    channelFrequencyMap.put((short)207, 18.865d);
    channelFrequencyMap.put((short)208, 18.875d);
    channelFrequencyMap.put((short)209, 18.885d);
    channelFrequencyMap.put((short)210, 18.895d);
    channelFrequencyMap.put((short)211, 18.905d);
    channelFrequencyMap.put((short)212, 18.915d);
    channelFrequencyMap.put((short)213, 19.205d);
    channelFrequencyMap.put((short)214, 19.215d);
    channelFrequencyMap.put((short)215, 19.225d);
    channelFrequencyMap.put((short)216, 19.235d);
    channelFrequencyMap.put((short)217, 19.245d);
    channelFrequencyMap.put((short)218, 19.255d);
  }
  
  /**
   * 900 MHz channel frequencies, read only by get900MHZCenterChannel for mode 4. Channels 1–4, 5–8
   * and 9–10 repeat the same centre values, so channel 3 and channel 7 both display as "(917.0
   * MHz)".
   */
  private static HashMap<Short, Double> channelFrequencyMapFor900MHZ = new HashMap<Short, Double>();
  static
  {
    channelFrequencyMapFor900MHZ.put((short)1, 907.0d);
    channelFrequencyMapFor900MHZ.put((short)2, 912.0d);
    channelFrequencyMapFor900MHZ.put((short)3, 917.0d);
    channelFrequencyMapFor900MHZ.put((short)4, 922.0d);

    channelFrequencyMapFor900MHZ.put((short)5, 907.0d);
    channelFrequencyMapFor900MHZ.put((short)6, 912.0d);
    channelFrequencyMapFor900MHZ.put((short)7, 917.0d);
    channelFrequencyMapFor900MHZ.put((short)8, 922.0d);

    channelFrequencyMapFor900MHZ.put((short)9, 912.0d);
    channelFrequencyMapFor900MHZ.put((short)10, 917.0d);
  }

  /**
   * getDisplayFromMode Function to convert the short radio mode to a string
   * mode to be displayed in the UI
   * 
   * @param radiomode
   * @param channel
   * @param bwflags bandwidth in MHz, used for 900 MHz OFDM
   * @return display string of the mode, or null if unknown
   */
  public static String getDisplayFromMode(byte radiomode, short channel, short bwflags)
  {
    String modeDisp = null;
    // The mode code alone fixes the result for modes 1, 2, 5–10, 12 and 13. For modes 0, 3 and 11
    // the channel picks the sub-band or width, and for mode 4 bwflags does. Any unlisted code
    // leaves modeDisp null.
    switch(radiomode)
    {
      case 0: // 11a
        // The ranges are tested in order, and the Korea ranges 201–218 come before the generic ">
        // 185" test so they are not caught as 4.9 GHz. A channel that matches nothing, such as 20,
        // 70 or 185, falls to the 5030–5090 MHz string. For example, channel 100 matches 94–145
        // and gives the 5470–5725 MHz string.
        if(channel > 30 && channel < 50)
          modeDisp = TlvConstants.RADIO_MODE_80211A_5150MHZ_5250MHZ;
        else if(channel > 50 && channel < 70)
          modeDisp = TlvConstants.RADIO_MODE_80211A_5250MHZ_5350MHZ;
        else if(channel > 94 && channel < 145)
          modeDisp = TlvConstants.RADIO_MODE_80211A_5470MHZ_5725MHZ;
        else if(channel >= 145 && channel < 170)
          modeDisp = TlvConstants.RADIO_MODE_80211A_5725MHZ_5850MHZ;
        else if(channel >= 170 && channel < 185)
          modeDisp = TlvConstants.RADIO_MODE_80211A_5850MHZ_5925MHZ;
        else if(channel > 200 && channel < 207)
          modeDisp = TlvConstants.RADIO_MODE_80211A_KOREA_20MHZ;
        else if(channel > 206 && channel < 219)
          modeDisp = TlvConstants.RADIO_MODE_80211A_KOREA_10MHZ;
        else if(channel > 185)
          modeDisp = TlvConstants.RADIO_MODE_80211A_4900MHZ_5000MHZ;
        else
          modeDisp = TlvConstants.RADIO_MODE_80211A_5030MHZ_5090MHZ;
        break;
      // Modes 1 and 2 map to one string each whatever the channel.
      case 1: // 11b
        modeDisp = TlvConstants.RADIO_MODE_80211B_2400MHZ;
        break;
      case 2: // 11g
        modeDisp = TlvConstants.RADIO_MODE_80211G_2400MHZ;
        break;
      case 3: // 11a49
        // 11a49 width comes from the channel. Channels below 11, or exactly 18, give 5 MHz.
        // Channels 11–15 and 19–22 give 10 MHz. Channels 16–17, 23–27, 184–189, 192 and 196 give
        // 20 MHz. Any other channel of 11 or more, such as 30, matches no branch and the result
        // stays null. For example, channel 21 gives the 10 MHz string.
        if(channel >= 11 && channel != 18)
        {
          if(channel >= 11 && channel < 16 || (channel >= 19 && channel < 23))
            modeDisp = TlvConstants.RADIO_MODE_8021149_10MHZ;
          else if((channel >= 16 && channel < 18) || (channel >= 23 && channel < 28) || channel >= 184 && channel < 190 || channel==192 || channel==196)
            modeDisp = TlvConstants.RADIO_MODE_8021149_20MHZ;
        }
        else
          modeDisp = TlvConstants.RADIO_MODE_8021149_5MHZ;

        break;
      case 4: // 900 MHz OFDM
        // The string is built from bwflags, so bwflags 10 gives "900 MHz OFDM;  10 MHz bandwidth".
        // A bwflags value of zero or below leaves the result null; getModes passes -1 for modes
        // other than 0, 3, 4 and 11.
        if(bwflags > 0)
          modeDisp = "900 MHz OFDM;  " + bwflags + " MHz bandwidth";
        break;
      // Modes 5–10, 12 and 13 ignore the channel argument, so the channel value 36 that callers
      // pass for these modes has no effect on the result.
      case 5:
          modeDisp = TlvConstants.RADIO_MODE_80211A_20MHZ;
        break;
      case 6:
          modeDisp = TlvConstants.RADIO_MODE_80211G_20MHZ;
        break;
      case 7:
          modeDisp = TlvConstants.RADIO_MODE_80211A_40MHZPLUS;
        break;
      case 8:
          modeDisp = TlvConstants.RADIO_MODE_80211A_40MHZMINUS;
        break;
      case 9:
          modeDisp = TlvConstants.RADIO_MODE_80211G_40MHZPLUS;
        break;
      case 10:
          modeDisp = TlvConstants.RADIO_MODE_80211G_40MHZMINUS;
        break;
      case 11: // 11n49
        // 11n49 uses exactly the same channel-to-width split as the 11a49 case above, giving the
        // N49 strings instead.
        if(channel >= 11 && channel != 18)
        {
          if(channel >= 11 && channel < 16 || (channel >= 19 && channel < 23))
            modeDisp = TlvConstants.RADIO_MODE_80211N49_10MHZ;
          else if((channel >= 16 && channel < 18) || (channel >= 23 && channel < 28) || channel >= 184 && channel < 190 || channel==192 || channel==196)
            modeDisp = TlvConstants.RADIO_MODE_80211N49_20MHZ;
        }
        else
          modeDisp = TlvConstants.RADIO_MODE_80211N49_5MHZ;            
        break;
      case 12:
        modeDisp = TlvConstants.RADIO_MODE_80211N49_40MHZPLUS;
        break;
      case 13:
        modeDisp = TlvConstants.RADIO_MODE_80211N49_40MHZMINUS;
        break;
    }
    // Null is returned for an unknown mode, or for a channel that fits no range, and callers
    // concatenate or store it as is.
    return modeDisp;
  }

  /**
   * Mode and channel of a radio in one display string, e.g. "<mode> - <channel>", as used to key
   * per-channel chart series.
   *
   * @param bwflags bandwidth in MHz, used for 900 MHz OFDM
   */
  public static String getModeChannelString(short mode, short channel, short bwflags)
  {
    // The channel part goes through the four-argument getDisplayFromChannel with a null
    // collection, so it uses only the static frequency tables. For example, mode 3 and channel 5
    // give "<11a49 5 MHz string> - 5 (4962.5 MHz)". If the mode is unknown, the text starts with
    // "null - ".
    return getDisplayFromMode((byte) mode, channel, bwflags) + " - "
        + getDisplayFromChannel(0, (byte) mode, channel, null);
  }

  /**
   * getModeFromDisplay Function to convert the string mode to be diaplayed in
   * the UI to the integer mode to be used by the Bounds TLV
   * 
   * @param mode
   * @return
   */
  public static byte getModeFromDisplay(String mode)
  {
    // Several display strings fold into one code: the three 900 MHz widths become 4, the three 4.9
    // widths become 3, the three 11n49 widths become 11, and every 11a sub-band, including Korea,
    // becomes 0. The width or sub-band is lost, which is why getChannelsForMode and
    // getDataRatesForMode also examine the original string. A null or unrecognised string gives 0,
    // because equals is called on the constants.
    byte m;
    if(TlvConstants.RADIO_MODE_80211G_2400MHZ.equals(mode))
    {
      m = 2;
    }
    else if(TlvConstants.RADIO_MODE_80211B_2400MHZ.equals(mode))
    {
      m = 1;
    }
    else if(TlvConstants.RADIO_MODE_900MHZ_5MHZ.equals(mode)
        || TlvConstants.RADIO_MODE_900MHZ_10MHZ.equals(mode)
        || TlvConstants.RADIO_MODE_900MHZ_20MHZ.equals(mode))
    {
      m = 4;
    }
    else if(TlvConstants.RADIO_MODE_8021149_5MHZ.equals(mode)
        || TlvConstants.RADIO_MODE_8021149_10MHZ.equals(mode)
        || TlvConstants.RADIO_MODE_8021149_20MHZ.equals(mode))
    {
      m = 3;
    }
    else if(TlvConstants.RADIO_MODE_80211A_20MHZ.equals(mode))
    {
      m = 5;
    }
    else if(TlvConstants.RADIO_MODE_80211G_20MHZ.equals(mode))
    {
      m = 6;
    }
    else if(TlvConstants.RADIO_MODE_80211A_40MHZPLUS.equals(mode))
    {
      m = 7;
    }
    else if(TlvConstants.RADIO_MODE_80211A_40MHZMINUS.equals(mode))
    {
      m = 8;
    }
    else if(TlvConstants.RADIO_MODE_80211G_40MHZPLUS.equals(mode))
    {
      m = 9;
    }
    else if(TlvConstants.RADIO_MODE_80211G_40MHZMINUS.equals(mode))
    {
      m = 10;
    }
    else if(TlvConstants.RADIO_MODE_80211N49_5MHZ.equals(mode)
        || TlvConstants.RADIO_MODE_80211N49_10MHZ.equals(mode)
        || TlvConstants.RADIO_MODE_80211N49_20MHZ.equals(mode))
    {
      m = 11;
    }
    else if(TlvConstants.RADIO_MODE_80211N49_40MHZPLUS.equals(mode))
    {
      m = 12;
    }
    else if(TlvConstants.RADIO_MODE_80211N49_40MHZMINUS.equals(mode))
    {
      m = 13;
    }
    else
    {
      m = 0; // 11a bands and anything unknown
    }
    return m;
  }

  /**
   * Checks for all the devices on the Nodes DFS is enabled in the Channel Configuration.
   * @param nodes
   * @return boolean
   */
  public static boolean isDfsEnabled(NmsNodeCollection nodes)
  {
    // Returns true as soon as any channel of any protocol on any radio of any node has DFS flag 1.
    // Node up-status is not checked here, and each node's getBr() array is indexed up to
    // getNumRadios() - 1.
    NodeSysConfig bounds = null;
    for(NmsNode nmsNode : nodes.values())
    {
      bounds = nmsNode.getNodeSysConfig();
      int numDevices = nmsNode.getNumRadios();

      boolean dfsEnabled = false;
      for(byte devIdx = 0; devIdx < numDevices; devIdx++)
      {
        byte numProto = bounds.getBr()[devIdx].getNumProtocols();
        for(byte pIdx = 0; pIdx < numProto; pIdx++)
        {
          bounds.getBr()[devIdx].getProtocol(pIdx);
          byte numChannels = bounds.getBr()[devIdx].getNumChannels(pIdx);
          for(byte cIdx = 0; cIdx < numChannels; cIdx++)
          {
            // Only a flag value of exactly 1 counts as enabled. The break statements below then
            // leave the channel, protocol and radio loops in turn.
            if(bounds.getBr()[devIdx].getDfsEnable(pIdx, cIdx) == 1)
            {
              dfsEnabled = true;
              break;
            }
          }
          if(dfsEnabled)
          {
            break;
          }
        }
        if(dfsEnabled)
        {
          break;
        }
      }
      if(dfsEnabled)
      {
        return true;
      }
    }

    // DFS is not enabled.
    return false;
  }

  /**
   * Checks if the DFS channel is configured on the selected node.
   * 
   * @param selectedNode
   * @return boolean
   */
  public static boolean isDfsChannelConfigured(NmsNode selectedNode)
  {
    NodeSysConfig bounds = null;

    // For each radio the configured mode and channel come from NodeSpecificRadioConfig2 when its
    // manual override flag is 1. Otherwise they come from the bonded mode and channel arrays of
    // NodeRadioConfig2 at the same radio index.
    bounds = selectedNode.getNodeSysConfig();
    int numDevices = selectedNode.getNumRadios();

    short configuredRadioMode;
    short configuredRadioChannel;
    boolean channelOverride;
    for(byte devIdx = 0; devIdx < numDevices; devIdx++)
    {
      channelOverride = bounds.getNodeSpecificRadioConfig2()[devIdx].getManualOverrideRadioFlag() == 1;
      if(channelOverride)
      {
        configuredRadioMode = (short)bounds.getNodeSpecificRadioConfig2()[devIdx].getManualOverrideRadioMode();
        configuredRadioChannel = bounds.getNodeSpecificRadioConfig2()[devIdx].getManualOverrideRadioChan();
      }
      else
      {
        configuredRadioMode = bounds.getMc().getNodeRadioConfig2().getBondedRadioMode()[devIdx];
        configuredRadioChannel = bounds.getMc().getNodeRadioConfig2().getBondedRadioChan()[devIdx];
      }
      byte numProto = bounds.getBr()[devIdx].getNumProtocols();
      // Only the protocol whose code equals the configured mode is searched. For example, an
      // override of mode 0 on channel 100 returns true only if channel 100 under protocol 0 has
      // DFS flag 1; the same channel number under another protocol is ignored.
      for(byte pIdx = 0; pIdx < numProto; pIdx++)
      {
        byte mode = bounds.getBr()[devIdx].getProtocol(pIdx);
        if(configuredRadioMode == mode)
        {
          byte numChannels = bounds.getBr()[devIdx].getNumChannels(pIdx);
          for(byte cIdx = 0; cIdx < numChannels; cIdx++)
          {
            short chan = bounds.getBr()[devIdx].getChannel(pIdx, cIdx);
            if(configuredRadioChannel == chan && bounds.getBr()[devIdx].getDfsEnable(pIdx, cIdx) == 1)
            {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Gets a list of all the channels that are blocked for DFS in network.
   * 
   * @param nodes
   * @return DFS chnnels that are blocked in network.
   */
  public static TreeSet getNolList(NmsNodeCollection nodes)
  {
    // A TreeSet removes duplicate channels reported by several radios or nodes and returns them in
    // ascending order. Nodes that are down are skipped, and an empty set means no node reported
    // any non-occupancy channel.
    TreeSet<Short> nolChans = new TreeSet<Short>();
    for(NmsNode nmsNode : nodes.values())
    {
      if(!nmsNode.isNodeUp())
      {
        continue;
      }
      int numDevices = nmsNode.getNumRadios();

      NodeSysDiagnostics diag = nmsNode.getNodeSysDiagnostics();

      byte listsize;
      byte i;
      short channel;
      for(byte dIdx = 0; dIdx < numDevices; dIdx++)
      {
        // Each radio's DFS event entry gives a count, followed by that many channel numbers read
        // by index.
        listsize = diag.getDfsEvent()[dIdx].getNumNolChan();
        for(i = 0; i < listsize; i++)
        {
          channel = diag.getDfsEvent()[dIdx].getNolChanNo(i);
          nolChans.add(new Short(channel));
        }
      }
    }
    return nolChans;
  }

  /**
   * Returns the list of the channels configured by the user as DFS blacklist.
   * 
   * @param nodes
   * @return List of DFS channels configured by the user
   */
  public static ArrayList<Short> getDfsBlacklist(NmsNodeCollection nodes)
  {
    // Reads the reserved DFS channel strings from the head mesh config and keeps their order and
    // any duplicates. A non-numeric entry makes Short.parseShort throw NumberFormatException,
    // which is not caught here.
    ArrayList<Short> blacklist = new ArrayList<Short>();
    ArrayList<String> reservedChannelsArrayList = nodes.getHeadMeshConfig().getMmc().getReservedDfsChans();
    for(String channelString:reservedChannelsArrayList)
    {
      short channel = Short.parseShort(channelString);
      blacklist.add(Short.valueOf(channel));
    }
    return blacklist;
  }

  /**
   * Returns the list of the nodes with the channel override on any of the radios.
   * 
   * @param nodes
   * @return List of nodes with the channle override.
   */
  public static String getChannelOverrideNodes(NmsNodeCollection nodes)
  {
    // Builds a ",\n"-separated list of node names. A node is listed at most once because the radio
    // loop breaks after the first radio found with override flag 1. Down nodes are skipped, and
    // the result is an empty string when no node qualifies.
    StringBuffer nodeList = new StringBuffer();

    for(NmsNode node : nodes.values())
    {
      if(!node.isNodeUp())
      {
        continue;
      }
      for(int radioIndex=0; radioIndex < node.getNumRadios(); radioIndex ++)
      {
        if(node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1)
        {
          // The separator goes in only before the second and later entries, so the list never
          // starts or ends with ",\n".
          if(nodeList.length() > 0)
          {
            nodeList.append(",\n");
          }
          nodeList.append(node.toString());
          break;
        }
      }
    }
    return nodeList.toString();
  }

  /**
   * Returns list of the nodes with the channel override on any of the radios except the 900MHZ radio.
   * @param nodes
   * @return List of nodes with the channle oveerride.
   */
  public static String getChannelOverrideNodesIgnore900MHz(NmsNodeCollection nodes)
  {
    StringBuffer nodeList = new StringBuffer();
    boolean ignoreRadio;
    for(NmsNode node : nodes.values())
    {
      if(!node.isNodeUp())
      {
        continue;
      }
      for(int radioIndex=0; radioIndex < node.getNumRadios(); radioIndex ++)
      {
        // On a node where is900MHzNode() is true, radio index 1 is never checked. Such a node is
        // listed only if radio 0 has override flag 1, so an override on radio 1 alone leaves it
        // out.
        ignoreRadio = false;
        if(node.is900MHzNode() && radioIndex == 1)
        {
          ignoreRadio = true;
        }
        if(!ignoreRadio && node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1)
        {
          if(nodeList.length() > 0)
          {
            nodeList.append(",\n");
          }
          nodeList.append(node.toString());
          break;
        }
      }
    }
    return nodeList.toString();
  }

  /**
   * Get the list of the nodes with the channel override on the specific radio.
   * @param radioIndex
   * @param nodes
   * @return List of nodes with the channel override
   */
  public static String getRadioChannelOverrideNodes(int radioIndex, NmsNodeCollection nodes)
  {
    StringBuffer nodeList = new StringBuffer();

    for(NmsNode node : nodes.values())
    {
      if(!node.isNodeUp())
      {
        continue;
      }
      // Only the given radio index is examined on each up node. Since there is one test per node,
      // no break is needed, and the format matches getChannelOverrideNodes.
      if(node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1)
      {
        if(nodeList.length() > 0)
        {
          nodeList.append(",\n");
        }
        nodeList.append(node.toString());
      }
    }
    return nodeList.toString();
  }
  
  /**
   * Checks if the channel string passed as the parameter enabled for the DFS.
   * @param channel Channel string
   * @return True or False
   */
  public static boolean isDfsChannel(String channel)
  {
    // indexOf must be above 0, so the suffix only counts when something, normally the channel
    // digits, comes before it. "100 (DFS enabled)" gives true and "100" gives false. A null
    // argument throws NullPointerException.
    if(channel.indexOf(RegionRadioBoundsUtil.dfsEnableString) > 0)
    {
      return true;
    }
    return false;
  }

  public static boolean isLicensedChannel(String channel)
  {
    // Same test as isDfsChannel, applied to the licensed suffix: "149 (licensed)" gives true.
    if(channel.indexOf(RegionRadioBoundsUtil.licensedString) > 0)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns all the radio modes configured on the specific radio valid for the
   * specific mesh.
   * 
   * @param radioIndex
   * @param nodes
   * @return display strings of the valid modes
   */
  public static Vector<String> getModes(int radioIndex, NmsNodeCollection nodes)
  {
    NmsNode headNode;
    NodeSysConfig tempNsc;
    // The dual-radio head node supplies the candidate modes and channels for the radio. Every
    // other up node that has at least radioIndex + 1 radios then narrows them, and a mode survives
    // only if all such nodes support it with at least one channel.
    headNode = nodes.getDualRadioHeadNode();
    tempNsc = headNode.getNodeSysConfig();
    TreeSet<String> modeSet = new TreeSet<String>();
    Vector<String> modes = new Vector<String>();

    byte numProtocols;
    byte mode;
    try
    {
      numProtocols = tempNsc.getBr()[radioIndex].getNumProtocols();
      for(byte pIdx = 0; pIdx < numProtocols; pIdx++)
      {
        mode = tempNsc.getBr()[radioIndex].getProtocol(pIdx);
        ArrayList<Short> safeChannels = new ArrayList<Short>();
        ArrayList<Short> safeBandwidths = new ArrayList<Short>();
        // The protocol index is looked up again from the mode code. A negative value means the
        // head node's bounds have no such mode, and the mode is skipped.
        byte protoIndex = tempNsc.radioBoundsGetProtocolIdx(radioIndex, mode);
        if(protoIndex >= 0)
        {
          byte numChannels = tempNsc.getBr()[radioIndex].getNumChannels(protoIndex);
          if(numChannels >= 1)
          {

            for(byte cIdx = 0; cIdx < numChannels; cIdx++)
            {
              short chan = tempNsc.getBr()[radioIndex].getChannel(protoIndex, cIdx);
              safeChannels.add(new Short(chan));
            }

            // Builds one bandwidth per head-node channel index from the bounds flag with bit 0
            // cleared: 4 gives 5 MHz, 8 gives 10 MHz and any other value gives 20 MHz. For
            // example, flag 9 becomes 8, which is 10 MHz. This list stays indexed like the head
            // node's bounds, not like the filtered safeChannels.
            for(byte cIdx = 0; cIdx < numChannels; cIdx++)
            {
              short bit0Mask = (short)0xfffe;
              short flags = tempNsc.getBr()[radioIndex].getBoundsFlag(protoIndex, cIdx);
              flags = (short)(flags & bit0Mask);
              if(flags == 4)
              {
                safeBandwidths.add(Short.valueOf((short)5));
              }
              else if(flags == 8)
              {
                safeBandwidths.add(Short.valueOf((short)10));
              }
              else
              {
                safeBandwidths.add(Short.valueOf((short)20));
              }
            }

            boolean blockProtocol = false;
            for(NmsNode node : nodes.values())
            {
              // Down nodes, and nodes with fewer radios than radioIndex + 1, neither block nor
              // narrow the mode.
              if(!node.isNodeUp() || node.getNumRadios() < (radioIndex + 1))
              {
                continue;
              }
              NodeSysConfig tmpNsc = node.getNodeSysConfig();

              // negative if this node does not support the mode
              protoIndex = tmpNsc.radioBoundsGetProtocolIdx(radioIndex, mode);
              // A node that lacks the mode, or lists no channels for it, blocks the whole mode for
              // this radio, and the remaining nodes are not checked.
              if(protoIndex < 0)
              {
                blockProtocol = true;
                break;
              }

              numChannels = tmpNsc.getBr()[radioIndex].getNumChannels(protoIndex);
              if(numChannels < 1)
              {
                blockProtocol = true;
                break;
              }

              // get a list of channels for this device type
              ArrayList<Short> deviceChannels = new ArrayList<Short>();
              for(byte cIdx = 0; cIdx < numChannels; cIdx++)
              {
                short chan = tmpNsc.getBr()[radioIndex].getChannel(protoIndex, cIdx);
                deviceChannels.add(new Short(chan));
              }

              // determine if safeChannels contains any items not in
              // deviceChannels
              if(!deviceChannels.containsAll(safeChannels))
              {
                // makes an array with safe channels which also exist in
                // this device's channels
                ArrayList<Short> tmpList = new ArrayList<Short>();
                for(Short c : safeChannels)
                {
                  if(deviceChannels.contains(c))
                  {
                    tmpList.add(c);
                  }
                }
                safeChannels = tmpList;
              }
            }

            if(!blockProtocol)
            {
              // The display of 11a, 4.9 GHz and 900 MHz modes depends on the channel
              if(mode == 0 || mode == 3 || mode == 11 || mode == 4)
              {
                for(int index = 0; index < safeChannels.size(); index++)
                {
                  Short safeChannel = safeChannels.get(index);
                  Short safeBandWidth = safeBandwidths.get(tempNsc.radioBoundsGetChannelIdx(radioIndex, safeChannel, mode));
                  modeSet.add(getDisplayFromMode(mode, safeChannel, safeBandWidth));
                }
              }
              else
              {
                // Other modes ignore the channel, so one string per mode is added.
                modeSet.add(getDisplayFromMode(mode, (short)36, (short)-1));
              }
            }
          }
        }
      }

    }
    catch(Exception ex)
    {
      // Any exception is only logged. The finally block still orders whatever modes were collected
      // before it, so a partial list can be returned.
      Debug.error(ex);
    }
    finally
    {
      // Now having all the modes, sort it so that it always returns the same order.
      for(String modeString : radioModeList)
      {
        // On radio index 1 the two Korea 11a strings are never offered, even when every node
        // supports them.
        if(radioIndex == 1 && (modeString.equals(TlvConstants.RADIO_MODE_80211A_KOREA_10MHZ) || modeString.endsWith(TlvConstants.RADIO_MODE_80211A_KOREA_20MHZ)))
        {
          continue;
        }
        if(modeSet.contains(modeString))
        {
          modes.add(modeString);
        }
      }
    }
    return modes;
  }
  
  public static int getIntRadioType(String strRadioType)
  {
    // Delegates to NodeSpecificRadioConfig to turn a radio type display string into its integer
    // code.
    return NodeSpecificRadioConfig.getRadioType(strRadioType);
  }

  /**
   * Returns the radio-modes valid for all the nodes with the radio type as string parameter.
   * @param radioIndex
   * @param nodeCollection
   * @param radioType
   * @return
   */
  public static Vector<String> getModesForRadioType(int radioIndex, NmsNodeCollection nodeCollection, String radioType)
  {
    // A null node makes the four-argument version choose a template node from the collection by
    // radio type.
    return getModesForRadioType(radioIndex, nodeCollection, null, radioType);
  }

  /**
   * Returns the radio modes valid for the radio type as string parameter.
   * @param radioIndex
   * @param nodeCollection
   * @param nmsNode
   * @param radioType
   * @return
   */
  public static Vector<String> getModesForRadioType(int radioIndex, NmsNodeCollection nodeCollection, NmsNode nmsNode, String radioType)
  {
    TreeSet<String> modeSet = new TreeSet<String>();
    Vector<String> modes = new Vector<String>();
    NodeSysConfig tempNsc = null;
    MeshNodeInfo meshNodeInfo = nodeCollection.getMeshNodeInfo();
    Integer[][] blockedChannelList = null;
    try
    {
      // Each blocked entry is read as a pair, with the mode code at index 0 and the channel at
      // index 1. If the remote call throws RemoteException, the list is empty and nothing is
      // blocked.
      blockedChannelList = NmsRmiUtil.getRmiRemoteObject().getBlockedChannelList();
    }
    catch(RemoteException ex)
    {
      Debug.error(ex);
      blockedChannelList = new Integer[0][];
    }
    boolean checkForDfs = false;
    // Blocked-channel filtering starts on unless MeshNodeInfo reports the mesh as both Taurus and
    // interop. It is turned off again below when the country code is neither 840 nor 842.
    if(!meshNodeInfo.isTaurusNode() || !meshNodeInfo.isInterop())
    {
      checkForDfs = true;
    }
    // With no node given, the template is the first node that is not a gateway server and whose
    // radio type string at radioIndex equals radioType. If none matches, tempNsc stays null, the
    // first access in the try is caught, and an empty vector is returned.
    if(nmsNode == null)
    {
      int radioTypeInt;
      for(NmsNode node : nodeCollection.values())
      {
        if(node.isGwServer())
        {
          continue;
        }
        radioTypeInt = Integer.parseInt(node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getType());
        if(NodeSpecificRadioConfig.getRadioTypeString(radioTypeInt).equals(radioType))
        {
          tempNsc = node.getNodeSysConfig();
          break;
        }
      }
    }
    else
    {
      tempNsc = nmsNode.getNodeSysConfig();
    }
    byte numProtocols;
    byte mode;
    try
    {
      String cCode = tempNsc.getMc().getNrc().getRadioCountryCode();
      // blocked channels only apply to country codes 840 and 842
      if(!cCode.equals("840") && !cCode.equals("842"))
      {
        // Blocked-channel filtering stays on only for country codes 840 and 842. If the remote
        // call failed, blockedChannelList is empty and no channel is blocked.
        checkForDfs = false;
      }
      numProtocols = tempNsc.getBr()[radioIndex].getNumProtocols();
      for(byte pIdx = 0; pIdx < numProtocols; pIdx++)
      {
        mode = tempNsc.getBr()[radioIndex].getProtocol(pIdx);
        ArrayList<Short> safeChannels = new ArrayList<Short>();
        ArrayList<Short> safeBandwidths = new ArrayList<Short>();
        byte protoIndex = tempNsc.radioBoundsGetProtocolIdx(radioIndex, mode);
        if(protoIndex >= 0)
        {
          byte numChannels = tempNsc.getBr()[radioIndex].getNumChannels(protoIndex);
          if(numChannels >= 1)
          {
            // The template's channels are filtered here. A channel is skipped only when a blocked
            // entry matches both this mode and this channel, so the entry {0, 52} removes channel
            // 52 for mode 0 only.
            nextChannel: for(byte cIdx = 0; cIdx < numChannels; cIdx++)
            {
              short chan = tempNsc.getBr()[radioIndex].getChannel(protoIndex, cIdx);
              if(checkForDfs)
              {
                boolean blocked=false;
                for(Integer blockedChannel[] :blockedChannelList)
                {
                  if ((mode == blockedChannel[0].intValue()) && (chan==blockedChannel[1].intValue()))
                  {
                    blocked=true;
                    break;
                  }
                }
                if (blocked)
                {
                  continue nextChannel;
                }
              }
              safeChannels.add(new Short(chan));
            }
            // The mode is considered only if some template channel survives blocking. The
            // bandwidth list covers all numChannels, blocked ones included, so its indexes still
            // line up with the bounds channel indexes.
            if(safeChannels.size() > 0)
            {
              for(byte cIdx = 0; cIdx < numChannels; cIdx++)
              {
                short bit0Mask = (short)0xfffe;
                short flags = tempNsc.getBr()[radioIndex].getBoundsFlag(protoIndex, cIdx);
                flags = (short)(flags & bit0Mask);
                if(flags == 4)
                {
                  safeBandwidths.add(Short.valueOf((short)5));
                }
                else if(flags == 8)
                {
                  safeBandwidths.add(Short.valueOf((short)10));
                }
                else
                {
                  safeBandwidths.add(Short.valueOf((short)20));
                }
              }

              boolean blockProtocol = false;
              for(NmsNode node : nodeCollection.values())
              {
                // only nodes that are up and whose radio matches the requested radio type
                if((nmsNode == null || node.equals(nmsNode)) && node.isNodeUp() && (node.getNumRadios() >= (radioIndex + 1) &&
                    !(node.is900MHzNode() ^ (NodeSpecificRadioConfig.getRadioTypeString(6).equals(radioType)|| NodeSpecificRadioConfig.getRadioTypeString(8).equals(radioType))) && 
                    !((node.isLeoNode() && !node.isLeoNodeABG())  ^ NodeSpecificRadioConfig.getRadioTypeString(7).equals(radioType)) &&
                            !((node.isLeoAceNode() && !node.isLeoAceNodeABG())  ^ NodeSpecificRadioConfig.getRadioTypeString(7).equals(radioType)) 
                            &&    
                    !(node.is900MHzNode() && NodeSpecificRadioConfig.getRadioTypeString(6).equals(radioType) && node.getNumRadios() != (radioIndex + 1))))
                {
                  NodeSysConfig tmpNsc = node.getNodeSysConfig();

                  // negative if this node does not support the mode
                  protoIndex = tmpNsc.radioBoundsGetProtocolIdx(radioIndex, mode);
                  if(protoIndex < 0)
                  {
                    blockProtocol = true;
                    break;
                  }

                  numChannels = tmpNsc.getBr()[radioIndex].getNumChannels(protoIndex);
                  if(numChannels < 1)
                  {
                    blockProtocol = true;
                    break;
                  }

                  // get a list of channels for this device type
                  ArrayList<Short> deviceChannels = new ArrayList<Short>();
                  for(byte cIdx = 0; cIdx < numChannels; cIdx++)
                  {
                    short chan = tmpNsc.getBr()[radioIndex].getChannel(protoIndex, cIdx);
                    // Each participating node's channels get the same blocked-channel filter, so
                    // blocked channels take no part in the intersection.
                    if(checkForDfs)
                    {
                      boolean blocked=false;
                      for(Integer blockedChannel[] :blockedChannelList)
                      {
                        if ((mode == blockedChannel[0].intValue()) && (chan==blockedChannel[1].intValue()))
                        {
                          blocked=true;
                          break;
                        }
                      }
                      if (blocked)
                      {
                        continue;
                      }
                    }
                    deviceChannels.add(new Short(chan));
                  }
                  // If blocking removes every channel of this node, the mode is blocked. Unlike
                  // the two checks above, there is no break, so later nodes are still visited, but
                  // the mode is dropped anyway.
                  if(deviceChannels.size() <= 0)
                  {
                    blockProtocol = true;
                  }

                  // determine if safeChannels contains any items not in
                  // deviceChannels
                  if(!deviceChannels.containsAll(safeChannels))
                  {
                    // makes an array with safe channels which also exist in
                    // this device's channels
                    ArrayList<Short> tmpList = new ArrayList<Short>();
                    for(Short c : safeChannels)
                    {
                      if(deviceChannels.contains(c))
                      {
                        tmpList.add(c);
                      }
                    }
                    safeChannels = tmpList;
                  }
                }
              }

              if(!blockProtocol)
              {
                // The display of 11a, 4.9 GHz and 900 MHz modes depends on the channel
                if(mode == 0 || 
                    mode == 3 || 
                    mode == 11 || 
                    mode == 4
                    || NodeSpecificRadioConfig.getRadioTypeString(6).equals(radioType)
                    || NodeSpecificRadioConfig.getRadioTypeString(8).equals(radioType))
                {
                  for(int index = 0; index < safeChannels.size(); index++)
                  {
                    Short safeChannel = safeChannels.get(index);
                    // The bandwidth index is looked up in the template's bounds, matching how
                    // safeBandwidths was filled.
                    Short safeBandWidth = safeBandwidths.get(tempNsc.radioBoundsGetChannelIdx(radioIndex, safeChannel, mode));
                    modeSet.add(getDisplayFromMode(mode, safeChannel, safeBandWidth));
                  }
                }
                else
                {
                  modeSet.add(getDisplayFromMode(mode, (short)36, (short)-1));
                }
              }
            }
          }
        }
      }

    }
    catch(Exception ex)
    {
      Debug.error(ex);
    }
    finally
    {
      // The same fixed ordering and Korea exclusion on radio index 1 as in getModes apply here.
      for(String modeString : radioModeList)
      {
        if(radioIndex == 1 && (modeString.equals(TlvConstants.RADIO_MODE_80211A_KOREA_10MHZ) || modeString.endsWith(TlvConstants.RADIO_MODE_80211A_KOREA_20MHZ)))
        {
          continue;
        }
        if(modeSet.contains(modeString))
        {
          modes.add(modeString);
        }
      }
    }

    return modes;
  }

  /**
   * getChannelsForMode Function to return the channels for a particular mode
   * for the configured radios in the NE
   * 
   * @param currentMode
   * @return
   */
  public static ArrayList<String> getChannelsForMode(int radioIndex, NmsNodeCollection nodes, String currentMode)
  {
    // A null node lets the four-argument version choose the bounds source from the mesh type or
    // the radio index.
    return getChannelsForMode(radioIndex, nodes, null, currentMode);
  }

  /**
   * getChannelsForMode Function to return the channels for a particular mode
   * for the configured radios in the NE
   * 
   * @param currentMode
   * @return
   */
  public static ArrayList<String> getChannelsForMode(int radioIndex, NmsNodeCollection nodes, NmsNode selectedNode, String currentMode)
  {
    NmsNode headNode;
    NodeSysConfig tempNsc = null;
    ArrayList<String> channelItems = new ArrayList<String>();
    // currMode loses the sub-band and width, so the currentMode string is compared again below to
    // filter channels for 11a, 11a49, 11n49 and 900 MHz.
    byte currMode = getModeFromDisplay(currentMode);
    byte deviceIndexForMode = -1;
    Integer[][] blockedChannelList= null;
    try
    {
      blockedChannelList = NmsRmiUtil.getRmiRemoteObject().getBlockedChannelList();
    }
    catch(RemoteException ex)
    {
      Logger.getLogger(RegionRadioBoundsUtil.class.getName()).log(Level.SEVERE, null, ex);
      // On RemoteException the failure is logged through java.util.logging, and an empty blocked
      // list means no channel is filtered.
      blockedChannelList = new Integer[0][];
    }
    MeshNodeInfo meshNodeInfo = nodes.getMeshNodeInfo();
     boolean checkForDfs=false;
     if (!meshNodeInfo.isTaurusNode() || !meshNodeInfo.isInterop())
     {
       checkForDfs=true;
     }
    // Bounds source: the selected node if one is given. Otherwise, for a Taurus or interop mesh,
    // the head node is used with radioIndex forced to 0. Otherwise, the node returned by
    // getNmsNodeForRadioIdx for this radio and mode code is used.
    if(selectedNode != null)
    {
      tempNsc = selectedNode.getNodeSysConfig();
    }
    else if(meshNodeInfo.isTaurusNode() || meshNodeInfo.isInterop())
    {
      headNode = nodes.getHeadNode();
      tempNsc = headNode.getNodeSysConfig();
      radioIndex = 0;
    }
    else
    {
      NmsNode nmsNode = nodes.getNmsNodeForRadioIdx(radioIndex, currMode);
      tempNsc = nmsNode.getNodeSysConfig();
    }

    byte numChannels = -1;
    // All channels listed under the mode's protocol in the chosen bounds are candidates.
    // numChannels bounds the loop below.
    deviceIndexForMode = tempNsc.radioBoundsGetProtocolIdx(radioIndex, currMode);
    numChannels = tempNsc.getBr()[radioIndex].getNumChannels(deviceIndexForMode);
    
    String cCode= tempNsc.getMc().getNrc().getRadioCountryCode();

    // blocked channels only apply to country codes 840 and 842
    if ((cCode != null) && !cCode.equals("840") && !cCode.equals("842"))
    {
      checkForDfs=false;
    }
    short chan;
    String channelString;
    for(byte cIdx = 0; cIdx < numChannels; cIdx++)
    {
      chan = tempNsc.getBr()[radioIndex].getChannel(deviceIndexForMode, cIdx);
      tempNsc.radioBoundsGetProtocolIdx(radioIndex, currMode);
      if (checkForDfs)
      {
        boolean blocked = false;
        for (Integer blockedChannel[] : blockedChannelList)
        {

          // A channel is skipped when a blocked entry names both this mode code and this channel.
          if ((currMode == blockedChannel[0].intValue()) && (chan == blockedChannel[1].intValue()))
          {
            blocked = true;
            break;
          }
        }

        if (blocked)
        {
          continue;
        }
      }
      // The node-aware getDisplayFromChannel is used, so the entries can carry a DFS or licensed
      // suffix or a centre frequency. getChannelFromDisplay strips these later.
      if(selectedNode != null)
      {
        channelString = getDisplayFromChannel(radioIndex, currMode, chan, nodes, selectedNode);
      }
      else
      {
        channelString = getDisplayFromChannel(radioIndex, currMode, chan, nodes);
      }

      // Channel 0 is never offered.
      if(chan != 0)
      {
        // For 11b, 11g and modes 5–10, every remaining channel is listed. Modes 12, 13 and unknown
        // codes reach the final else and are also unfiltered.
        if(currMode == 1 || currMode == 2) // 11b || 11g
        {
          channelItems.add(channelString);
        }
        else if(currMode == 5 || currMode == 6 || currMode == 7 || currMode == 8 || currMode == 9
            || currMode == 10) // 11a20 || 11g20 || 11a40+ || 11a40- || 11g40+
                               // || 11g40-
        {
          channelItems.add(channelString);
        }
        else if(currMode == 0)// 11a
        {
          // An 11a channel is kept only if its range matches the selected sub-band string. The
          // ranges are the same as in getDisplayFromMode, except that the 5030–5090 string here
          // needs a channel below 30. For example, with the 5470–5725 MHz string, channel 100 is
          // kept and channel 36 is dropped.
          if(RegionRadioBoundsUtil.RADIO_MODE_80211A_5150MHZ_5250MHZ.equals(currentMode) && chan > 30 && chan < 50
              || RegionRadioBoundsUtil.RADIO_MODE_80211A_5250MHZ_5350MHZ.equals(currentMode) && chan > 50
                  && chan < 70
              || RegionRadioBoundsUtil.RADIO_MODE_80211A_5470MHZ_5725MHZ.equals(currentMode) && chan > 94
                  && chan < 145
              || RegionRadioBoundsUtil.RADIO_MODE_80211A_5725MHZ_5850MHZ.equals(currentMode) && chan >= 145
                  && chan < 170
              || RegionRadioBoundsUtil.RADIO_MODE_80211A_5850MHZ_5925MHZ.equals(currentMode) && chan >= 170
                  && chan < 185
              || RegionRadioBoundsUtil.RADIO_MODE_80211A_4900MHZ_5000MHZ.equals(currentMode) && chan > 185
              || RegionRadioBoundsUtil.RADIO_MODE_80211A_5030MHZ_5090MHZ.equals(currentMode) && chan < 30)
          {
            channelItems.add(channelString);
          }
          else if(radioIndex == 0
              && chan > 200 && chan < 207 && RegionRadioBoundsUtil.RADIO_MODE_80211A_KOREA_20MHZ
                  .equals(currentMode) || chan > 206 && chan < 219 && RegionRadioBoundsUtil.RADIO_MODE_80211A_KOREA_10MHZ.equals(currentMode))
          {
            channelItems.add(channelString);
          }
        }
        else if(currMode == 3)/* 11a49 */
        {
          // Keeps the channels whose width matches the chosen 11a49 string, using the same split
          // as getDisplayFromMode. The 5 MHz string keeps channels below 11 and channel 18, so
          // channel 21 survives only under the 10 MHz string.
          if(RegionRadioBoundsUtil.RADIO_MODE_8021149_5MHZ.equals(currentMode) && (chan < 11 || chan == 18)
              || RegionRadioBoundsUtil.RADIO_MODE_8021149_10MHZ.equals(currentMode)
              && ((chan >= 11 && chan < 16) || (chan >= 19 && chan < 23))
              || RegionRadioBoundsUtil.RADIO_MODE_8021149_20MHZ.equals(currentMode)
              && ((chan >= 16 && chan < 18) || (chan >= 23 && chan < 28) || chan >= 184 && chan < 190 || chan==192 || chan==196))

          {
            channelItems.add(channelString);
          }
        }
        else if(currMode == 11)/* 11n49 */
        {
          // Same width filter as the 11a49 branch, applied to the three 11n49 strings.
          if(RegionRadioBoundsUtil.RADIO_MODE_80211N49_5MHZ.equals(currentMode) && (chan < 11 || chan == 18)
              || RegionRadioBoundsUtil.RADIO_MODE_80211N49_10MHZ.equals(currentMode)
              && ((chan >= 11 && chan < 16) || (chan >= 19 && chan < 23))
              || RegionRadioBoundsUtil.RADIO_MODE_80211N49_20MHZ.equals(currentMode)
              && ((chan >= 16 && chan < 18) || (chan >= 23 && chan < 28) || chan >= 184 && chan < 190 || chan==192 || chan==196))

          {
            channelItems.add(channelString);
          }
        }
        else if(currMode == 4)/* 900MHzOFDM */
        {
          // For 900 MHz the bounds flag selects the width: 4 for 5 MHz, 8 for 10 MHz and 16 for 20
          // MHz. Bit 0 is cleared before comparing, as in the mode lists.
          if(RegionRadioBoundsUtil.RADIO_MODE_900MHZ_5MHZ.equals(currentMode)
              && (tempNsc.getBr()[radioIndex].getBoundsFlag(deviceIndexForMode, cIdx) & 0xfffe) == 4
              || RegionRadioBoundsUtil.RADIO_MODE_900MHZ_10MHZ.equals(currentMode)
              && (tempNsc.getBr()[radioIndex].getBoundsFlag(deviceIndexForMode, cIdx) & 0xfffe) == 8
              || RegionRadioBoundsUtil.RADIO_MODE_900MHZ_20MHZ.equals(currentMode)
              && (tempNsc.getBr()[radioIndex].getBoundsFlag(deviceIndexForMode, cIdx) & 0xfffe) == 16)

          {
            channelItems.add(channelString);
          }
        }
        else
        {
          // Codes not handled above keep every channel.
          channelItems.add(channelString);
        }
      }
    }
    return channelItems;
  }

  public static ArrayList<String> getDataRatesForMode(NmsNodeCollection nodes, String currentMode)
  {
    // Passing -1 as the guard interval means the 40 MHz modes get only "Auto".
    return getDataRatesForMode(nodes, currentMode, (byte)-1);
  }

  public static ArrayList<String> getDataRatesForMode(NmsNodeCollection nodes, String currentMode, byte guardInterval)
  {
    nodes.getHeadNode().getNodeSysConfig();
    ArrayList<String> dataRateStrings = new ArrayList<String>();
    byte currMode = getModeFromDisplay(currentMode);
    // The list is chosen from the mode code. For codes 0, 3, 4 and 11 the currentMode string then
    // picks the width, and an unknown code gives only "Auto".
    switch(currMode)
    {
      case 5: // 11a20
      case 6: // 11g20
        dataRateStrings.add("Auto");
        dataRateStrings.add("6.5 Mbps");
        dataRateStrings.add("13 Mbps");
        dataRateStrings.add("19.5 Mbps"); 
        dataRateStrings.add("26 Mbps");
        dataRateStrings.add("39 Mbps");
        dataRateStrings.add("52 Mbps");
        dataRateStrings.add("58.5 Mbps");
        dataRateStrings.add("65 Mbps");
        dataRateStrings.add("78 Mbps");
        dataRateStrings.add("104 Mbps");
        dataRateStrings.add("117 Mbps");
        dataRateStrings.add("130 Mbps");
        break;
      
      case 7:
      case 8:
      case 9:
      case 10:
      case 12:
      case 13: // 40 MHz modes
        // Guard interval 1 adds "65/150 Mbps" and ends at "130/300 Mbps". Guard interval 0 omits
        // 65/150 and ends at "130/270 Mbps". Any other value gives only "Auto".
        switch(guardInterval)
        {
          case 0:       
            dataRateStrings.add("Auto");
            dataRateStrings.add("6.5/13.5 Mbps");
            dataRateStrings.add("13/27 Mbps");
            dataRateStrings.add("19.5/40.5 Mbps");
            dataRateStrings.add("26/54 Mbps");
            dataRateStrings.add("39/81 Mbps");
            dataRateStrings.add("52/108 Mbps");
            dataRateStrings.add("58.5/121.5 Mbps");
            dataRateStrings.add("78/162 Mbps");
            dataRateStrings.add("104/216 Mbps");
            dataRateStrings.add("117/243 Mbps");
            dataRateStrings.add("130/270 Mbps");
            break;
          
          case 1:      
            dataRateStrings.add("Auto");
            dataRateStrings.add("6.5/13.5 Mbps");
            dataRateStrings.add("13/27 Mbps");
            dataRateStrings.add("19.5/40.5 Mbps");
            dataRateStrings.add("26/54 Mbps");
            dataRateStrings.add("39/81 Mbps");
            dataRateStrings.add("52/108 Mbps");
            dataRateStrings.add("58.5/121.5 Mbps");
            dataRateStrings.add("65/150 Mbps");
            dataRateStrings.add("78/162 Mbps");
            dataRateStrings.add("104/216 Mbps");
            dataRateStrings.add("117/243 Mbps");
            dataRateStrings.add("130/300 Mbps");
            break;
          
          default:
            dataRateStrings.add("Auto");
            break;
        }
        
        break;
      case 0: // 11a
        // Any 11a display string containing "10 MHz" gets the 3–27 Mbps list. Every other 11a
        // sub-band gets the 6–54 Mbps list.
        if(currentMode.indexOf("10 MHz") > -1)
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("3 Mbps");
          dataRateStrings.add("4.5 Mbps");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("18 Mbps");
          dataRateStrings.add("24 Mbps");
          dataRateStrings.add("27 Mbps");
        }
        else
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("18 Mbps");
          dataRateStrings.add("24 Mbps");
          dataRateStrings.add("36 Mbps");
          dataRateStrings.add("48 Mbps");
          dataRateStrings.add("54 Mbps");
        }

        break;
      case 2: // 11g
        dataRateStrings.add("Auto");
        dataRateStrings.add("12 Mbps");
        dataRateStrings.add("18 Mbps");
        dataRateStrings.add("24 Mbps");
        dataRateStrings.add("36 Mbps");
        dataRateStrings.add("48 Mbps");
        dataRateStrings.add("54 Mbps");
        break;
      case 1: // 11b
        dataRateStrings.add("Auto");
        dataRateStrings.add("1 Mbps");
        dataRateStrings.add("2 Mbps");
        dataRateStrings.add("5.5 Mbps");
        dataRateStrings.add("11 Mbps");
        break;
      case 4: // 900
        // Exact matches on the 5 MHz and 10 MHz strings pick the narrower lists. Anything else
        // under code 4, including the 20 MHz string, gets the 6–54 Mbps list.
        if(RegionRadioBoundsUtil.RADIO_MODE_900MHZ_5MHZ.equals(currentMode))
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("1.5 Mbps");
          dataRateStrings.add("2.25 Mbps");
          dataRateStrings.add("3 Mbps");
          dataRateStrings.add("4.5 Mbps");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("13.5 Mbps");
        }
        else if(RegionRadioBoundsUtil.RADIO_MODE_900MHZ_10MHZ.equals(currentMode))
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("3 Mbps");
          dataRateStrings.add("4.5 Mbps");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("18 Mbps");
          dataRateStrings.add("24 Mbps");
          dataRateStrings.add("27 Mbps");
        }
        else
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("18 Mbps");
          dataRateStrings.add("24 Mbps");
          dataRateStrings.add("36 Mbps");
          dataRateStrings.add("48 Mbps");
          dataRateStrings.add("54 Mbps");
        }
        break;
      case 3: // 4.9.x
        
        // The 11a49 lists mirror the 900 MHz ones: 5 MHz, 10 MHz, and the 6–54 Mbps list for
        // everything else.
        if(RegionRadioBoundsUtil.RADIO_MODE_8021149_5MHZ.equals(currentMode))
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("1.5 Mbps");
          dataRateStrings.add("2.25 Mbps");
          dataRateStrings.add("3 Mbps");
          dataRateStrings.add("4.5 Mbps");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("13.5 Mbps");
        }
        else if(RegionRadioBoundsUtil.RADIO_MODE_8021149_10MHZ.equals(currentMode))
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("3 Mbps");
          dataRateStrings.add("4.5 Mbps");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("18 Mbps");
          dataRateStrings.add("24 Mbps");
          dataRateStrings.add("27 Mbps");
        }
        else
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("6 Mbps");
          dataRateStrings.add("9 Mbps");
          dataRateStrings.add("12 Mbps");
          dataRateStrings.add("18 Mbps");
          dataRateStrings.add("24 Mbps");
          dataRateStrings.add("36 Mbps");
          dataRateStrings.add("48 Mbps");
          dataRateStrings.add("54 Mbps");
        }
        break;

      case 11: // 11n49
        
        // The 11n49 lists scale by width. The 5 MHz list tops out at 32.5 Mbps and the 10 MHz list
        // at 65 Mbps, while any other 11n49 string gets the same list as modes 5 and 6.
        if(RegionRadioBoundsUtil.RADIO_MODE_80211N49_5MHZ.equals(currentMode))
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("1.625 Mbps");
          dataRateStrings.add("3.25 Mbps");
          dataRateStrings.add("4.875 Mbps");
          dataRateStrings.add("6.5 Mbps");
          dataRateStrings.add("9.75 Mbps");
          dataRateStrings.add("13 Mbps");
          dataRateStrings.add("14.625 Mbps");
          dataRateStrings.add("16.25 Mbps");
          dataRateStrings.add("19.5 Mbps");
          dataRateStrings.add("26 Mbps");
          dataRateStrings.add("29.25 Mbps");
          dataRateStrings.add("32.5 Mbps");
        }
        else if(RegionRadioBoundsUtil.RADIO_MODE_80211N49_10MHZ.equals(currentMode))
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("3.25 Mbps");
          dataRateStrings.add("6.5 Mbps");
          dataRateStrings.add("9.75 Mbps");
          dataRateStrings.add("13 Mbps");
          dataRateStrings.add("19.5 Mbps");
          dataRateStrings.add("26 Mbps");
          dataRateStrings.add("29.25 Mbps");
          dataRateStrings.add("32.5 Mbps");
          dataRateStrings.add("39 Mbps");
          dataRateStrings.add("52 Mbps");
          dataRateStrings.add("58.5 Mbps");
          dataRateStrings.add("65 Mbps");
        }
        else
        {
          dataRateStrings.add("Auto");
          dataRateStrings.add("6.5 Mbps");
          dataRateStrings.add("13 Mbps");
          dataRateStrings.add("19.5 Mbps"); 
          dataRateStrings.add("26 Mbps");
          dataRateStrings.add("39 Mbps");
          dataRateStrings.add("52 Mbps");
          dataRateStrings.add("58.5 Mbps");
          dataRateStrings.add("65 Mbps");
          dataRateStrings.add("78 Mbps");
          dataRateStrings.add("104 Mbps");
          dataRateStrings.add("117 Mbps");
          dataRateStrings.add("130 Mbps");
        }
        break;
      default:
        // Unknown mode codes offer only "Auto".
        dataRateStrings.add("Auto");

    }
    return dataRateStrings;
  }

  /**
   * getDisplayFromDataRate Function to convert the short value of the
   * corresponding datarate to a string to be displayed in the UI
   * 
   * @param currentDataRate
   * @return
   */
  public static String getDisplayFromDataRate(byte currentDataRate, byte currentMode, short channel)
  {
    String dataRateStr = null;
    // Inverse of getDataRateFromDisplay. The table is chosen by mode and, for modes 3 and 11, by
    // channel width, so the same code means different rates: 35 is "26 Mbps" for modes 5 and 6 but
    // "6.5 Mbps" for 11n49 on a 5 MHz channel. Codes not in the chosen table give "Auto".
    if(currentMode == 5 || currentMode == 6)
    {// 11a20 || 11g20
      // In this table, and in the 40 MHz table, code 0 has no case and gives "Auto". The other
      // tables map 0 to "Unknown".
      switch(currentDataRate)
      {
        case 32:
          dataRateStr = "6.5 Mbps";
          break;
        case 33:
          dataRateStr = "13 Mbps";
          break;
        case 34:
          dataRateStr = "19.5 Mbps";
          break;
        case 35:
          dataRateStr = "26 Mbps";
          break;
        case 36:
          dataRateStr = "39 Mbps";
          break;
        case 37:
          dataRateStr = "52 Mbps";
          break;
        case 38:
          dataRateStr = "58.5 Mbps";
          break;
        case 39:
          dataRateStr = "65 Mbps";
          break;
        case 21:
          dataRateStr = "78 Mbps";
          break;
        case 22:
          dataRateStr = "104 Mbps";
          break;
        case 23:
          dataRateStr = "117 Mbps";
          break;
        case 24:
          dataRateStr = "130 Mbps";
          break;
        default:
          dataRateStr = "Auto";
      }
    }
    else if(currentMode == 7 || currentMode == 8 ||
        currentMode == 9 || currentMode == 10 ||
        currentMode == 13 || currentMode == 12)
    {// 40 MHz modes
      // The 40 MHz codes are not contiguous. 30 and 31 distinguish the two top rates, 130/270 and
      // 130/300, offered for guard intervals 0 and 1 in getDataRatesForMode.
      switch(currentDataRate)
      {
        case 20:
          dataRateStr = "6.5/13.5 Mbps";
          break;
        case 19:
          dataRateStr = "13/27 Mbps";
          break;
        case 25:
          dataRateStr = "19.5/40.5 Mbps";
          break;
        case 12:
          dataRateStr = "26/54 Mbps";
          break;
        case 26:
          dataRateStr = "39/81 Mbps";
          break;
        case 13:
          dataRateStr = "52/108 Mbps";
          break;
        case 40:
          dataRateStr = "58.5/121.5 Mbps";
          break;
        case 41:
          dataRateStr = "65/150 Mbps";
          break;
        case 27:
          dataRateStr = "78/162 Mbps";
          break;
        case 28:
          dataRateStr = "104/216 Mbps";
          break;
        case 29:
          dataRateStr = "117/243 Mbps";
          break;
        case 30:
          dataRateStr = "130/270 Mbps";
          break;
        case 31:
          dataRateStr = "130/300 Mbps";
          break;
        default:
          dataRateStr = "Auto";
      }
    }
    else if(currentMode == 11 && (channel < 11 || channel == 18))
    {// 11n49 5 MHz
      switch(currentDataRate)
      {
        case 0:
          dataRateStr = "Unknown";
          break;
        case 32:
          dataRateStr = "1.625 Mbps";
          break;
        case 33:
          dataRateStr = "3.25 Mbps";
          break;
        case 34:
          dataRateStr = "4.875 Mbps";
          break;
        case 35:
          dataRateStr = "6.5 Mbps";
          break;
        case 36:
          dataRateStr = "9.75 Mbps";
          break;
        case 37:
          dataRateStr = "13 Mbps";
          break;
        case 38:
          dataRateStr = "14.625 Mbps";
          break;
        case 39:
          dataRateStr = "16.25 Mbps";
          break;
        case 21:
          dataRateStr = "19.5 Mbps";
          break;
        case 22:
          dataRateStr = "26 Mbps";
          break;
        case 23:
          dataRateStr = "29.25 Mbps";
          break;
        case 24:
          dataRateStr = "32.5 Mbps";
          break;
        default:
          dataRateStr = "Auto";
      }
    }
    else if(currentMode == 11 && ((channel >= 11 &&  channel < 16) || (channel >= 19 && channel < 23)))
    {// 11n49 10 MHz
      switch(currentDataRate)
      {
        case 0:
          dataRateStr = "Unknown";
          break;
        case 32:
          dataRateStr = "3.25 Mbps";
          break;
        case 33:
          dataRateStr = "6.5 Mbps";
          break;
        case 34:
          dataRateStr = "9.75 Mbps";
          break;
        case 35:
          dataRateStr = "13 Mbps";
          break;
        case 36:
          dataRateStr = "19.5 Mbps";
          break;
        case 37:
          dataRateStr = "26 Mbps";
          break;
        case 38:
          dataRateStr = "29.25 Mbps";
          break;
        case 39:
          dataRateStr = "32.5 Mbps";
          break;
        case 21:
          dataRateStr = "39 Mbps";
          break;
        case 22:
          dataRateStr = "52 Mbps";
          break;
        case 23:
          dataRateStr = "58.5 Mbps";
          break;
        case 24:
          dataRateStr = "65 Mbps";
          break;
        default:
          dataRateStr = "Auto";
      }
    }
    else if(currentMode == 11 && ((channel >= 16 && channel < 18) || (channel >= 23 && channel < 28) ||  (channel >= 184 && channel < 190) || channel==192|| channel ==196))
    {// 11n49 20 MHz
      switch(currentDataRate)
      {
        case 0:
          dataRateStr = "Unknown";
          break;
        case 32:
          dataRateStr = "6.5 Mbps";
          break;
        case 33:
          dataRateStr = "13 Mbps";
          break;
        case 34:
          dataRateStr = "19.5 Mbps";
          break;
        case 35:
          dataRateStr = "26 Mbps";
          break;
        case 36:
          dataRateStr = "39 Mbps";
          break;
        case 37:
          dataRateStr = "52 Mbps";
          break;
        case 38:
          dataRateStr = "58.5 Mbps";
          break;
        case 39:
          dataRateStr = "65 Mbps";
          break;
        case 21:
          dataRateStr = "78 Mbps";
          break;
        case 22:
          dataRateStr = "104 Mbps";
          break;
        case 23:
          dataRateStr = "117 Mbps";
          break;
        case 24:
          dataRateStr = "130 Mbps";
          break;
        default:
          dataRateStr = "Auto";
      }
    }
    else if(currentMode == 3 && (channel < 11 || channel == 18))
    {// 11a49 5 MHz
      switch(currentDataRate)
      {
        case 0:
          dataRateStr = "Unknown";
          break;
        case 5:
          dataRateStr = "1.5 Mbps";
          break;
        case 7:
          dataRateStr = "3 Mbps";
          break;
        case 8:
          dataRateStr = "4.5 Mbps";
          break;
        case 9:
          dataRateStr = "6 Mbps";
          break;
        case 10:
          dataRateStr = "9 Mbps";
          break;
        case 11:
          dataRateStr = "12 Mbps";
          break;
        case 12:
          dataRateStr = "13.5 Mbps";
          break;
        case 14:
          dataRateStr = "2.25 Mbps";
          break;
        default:
          dataRateStr = "Auto";
      }
    }
    else if(currentMode == 3 && ((channel >= 11 && channel < 16) || (channel >= 19 && channel < 23))
        || currentMode == 0 && channel > 206 && channel < 219)
    {// 11a49 10 MHz and korea 10 MHz
      switch(currentDataRate)
      {
        case 0:
          dataRateStr = "Unknown";
          break;
        case 5:
          dataRateStr = "3 Mbps";
          break;
        case 7:
          dataRateStr = "6 Mbps";
          break;
        case 8:
          dataRateStr = "9 Mbps";
          break;
        case 9:
          dataRateStr = "12 Mbps";
          break;
        case 10:
          dataRateStr = "18 Mbps";
          break;
        case 11:
          dataRateStr = "24 Mbps";
          break;
        case 12:
          dataRateStr = "27 Mbps";
          break;
        case 14:
          dataRateStr = "4.5 Mbps";
          break;
        default:
          dataRateStr = "Auto";
      }
    }
    else
    {
      // Generic table for 11a, 11b, 11g, 900 MHz, 11a49 at 20 MHz and any other case not caught
      // above. Code 42 gives "Max".
      switch(currentDataRate)
      {
        case 0:
          dataRateStr = "Unknown";
          break;
        case 2:
          dataRateStr = "1 Mbps";
          break;
        case 3:
          dataRateStr = "2 Mbps";
          break;
        case 4:
          dataRateStr = "5.5 Mbps";
          break;
        case 5:
          dataRateStr = "6 Mbps";
          break;
        case 6:
          dataRateStr = "11 Mbps";
          break;
        case 7:
          dataRateStr = "12 Mbps";
          break;
        case 8:
          dataRateStr = "18 Mbps";
          break;
        case 9:
          dataRateStr = "24 Mbps";
          break;
        case 10:
          dataRateStr = "36 Mbps";
          break;
        case 11:
          dataRateStr = "48 Mbps";
          break;
        case 12:
          dataRateStr = "54 Mbps";
          break;
        case 13:
          dataRateStr = "108 Mbps";
          break;
        case 14:
          dataRateStr = "9 Mbps";
          break;
        case 15:
          dataRateStr = "1.5 Mbps";
          break;
        case 16:
          dataRateStr = "3 Mbps";
          break;
        case 17:
          dataRateStr = "4.5 Mbps";
          break;
        case 18:
          dataRateStr = "2.25 Mbps";
          break;
        case 19:
          dataRateStr = "27 Mbps";
          break;
        case 20:
          dataRateStr = "13.5 Mbps";
          break;
        case 42:
          dataRateStr = "Max";
          break;
        default:
          dataRateStr = "Auto";
      }

    }
    return dataRateStr;
  }

  /**
   * getDataRateFromDisplay Function to convert the string dispayed in the UI to
   * a short value of the corresponding datarate to be set in the TLV
   * 
   * @param dataRateString
   * @return
   */
  public static byte getDataRateFromDisplay(String dataRateString, byte currentMode, short channel)
  {
    // Starts at 1, the "Auto" code. The table is chosen exactly as in getDisplayFromDataRate, and
    // an unmatched string gives 0. The string must not be null. For example, mode 3 on channel 12
    // with "9 Mbps" gives 8, and getDisplayFromDataRate(8, 3, 12) gives "9 Mbps" back.
    byte drIndex = 1;

    if(currentMode == 5 || currentMode == 6)
    {// 11a20 || 11g20
      if(dataRateString.equals("Auto"))
        drIndex = 1;
      else if(dataRateString.equals("6.5 Mbps"))
        drIndex = 32;
      else if(dataRateString.equals("13 Mbps"))
        drIndex = 33;
      else if(dataRateString.equals("19.5 Mbps"))
        drIndex = 34;
      else if(dataRateString.equals("26 Mbps"))
        drIndex = 35;
      else if(dataRateString.equals("39 Mbps"))
        drIndex = 36;
      else if(dataRateString.equals("52 Mbps"))
        drIndex = 37;
      else if(dataRateString.equals("58.5 Mbps"))
        drIndex = 38;
      else if(dataRateString.equals("65 Mbps"))
        drIndex = 39;
      else if(dataRateString.equals("78 Mbps"))
        drIndex = 21;
      else if(dataRateString.equals("104 Mbps"))
        drIndex = 22;
      else if(dataRateString.equals("117 Mbps"))
        drIndex = 23;
      else if(dataRateString.equals("130 Mbps"))
        drIndex = 24;
      else
        drIndex = 0;
    }
    else if(currentMode == 7 || currentMode == 8 ||
        currentMode == 9 || currentMode == 10 ||
        currentMode == 13 || currentMode == 12)
    {// 40 MHz modes
      if(dataRateString.equals("Auto"))
        drIndex = 1;
      else if(dataRateString.equals("130/270 Mbps"))
        drIndex = 30;
      else if(dataRateString.equals("130/300 Mbps"))
        drIndex = 31;
      else if(dataRateString.equals("117/243 Mbps"))
        drIndex = 29;
      else if(dataRateString.equals("104/216 Mbps"))
        drIndex = 28;
      else if(dataRateString.equals("78/162 Mbps"))
        drIndex = 27;
      else if(dataRateString.equals("65/150 Mbps"))
        drIndex = 41;
      else if(dataRateString.equals("58.5/121.5 Mbps"))
        drIndex = 40;
      else if(dataRateString.equals("52/108 Mbps"))
        drIndex = 13;
      else if(dataRateString.equals("39/81 Mbps"))
        drIndex = 26;
      else if(dataRateString.equals("26/54 Mbps"))
        drIndex = 12;
      else if(dataRateString.equals("19.5/40.5 Mbps"))
        drIndex = 25;
      else if(dataRateString.equals("13/27 Mbps"))
        drIndex = 19;
      else if(dataRateString.equals("6.5/13.5 Mbps"))
        drIndex = 20;
      else
        drIndex = 0;
    }
    else if(currentMode == 11)
    {// 11n
      // An 11n49 channel outside all three width ranges, such as 30, matches no inner branch, so
      // drIndex keeps its initial value 1.
      if(channel < 11 || channel == 18)
      {
        if(dataRateString.equals("Auto"))
        {
          drIndex = 1; // rateType: 0, + rate:1
        }
        else if(dataRateString.equals("1.625 Mbps"))
        {
          drIndex = 32;
        }
        else if(dataRateString.equals("3.25 Mbps"))
        {
          drIndex = 33;
        }
        else if(dataRateString.equals("4.875 Mbps"))
        {
          drIndex = 34;
        }
        else if(dataRateString.equals("6.5 Mbps"))
        {
          drIndex = 35;
        }
        else if(dataRateString.equals("9.75 Mbps"))
        {
          drIndex = 36;
        }
        else if(dataRateString.equals("13 Mbps"))
        {
          drIndex = 37;
        }
        else if(dataRateString.equals("14.625 Mbps"))
        {
          drIndex = 38;
        }
        else if(dataRateString.equals("16.25 Mbps"))
        {
          drIndex = 39;
        }
        else if(dataRateString.equals("19.5 Mbps"))
        {
          drIndex = 21;
        }
        else if(dataRateString.equals("26 Mbps"))
        {
          drIndex = 22;
        }
        else if(dataRateString.equals("29.25 Mbps"))
        {
          drIndex = 23;
        }
        else if(dataRateString.equals("32.5 Mbps"))
        {
          drIndex = 24;
        }
        else
        {
          drIndex = 0;
        }
      }
      else if((channel >= 11 && channel < 16) || (channel >= 19 && channel < 23))
      {
        if(dataRateString.equals("Auto"))
        {
          drIndex = 1; // rateType: 0, + rate:1 
        }
        else if(dataRateString.equals("3.25 Mbps"))
        {
          drIndex = 32;
        }
        else if(dataRateString.equals("6.5 Mbps"))
        {
          drIndex = 33;
        }
        else if(dataRateString.equals("9.75 Mbps"))
        {
          drIndex = 34;
        }
        else if(dataRateString.equals("13 Mbps"))
        {
          drIndex = 35;
        }
        else if(dataRateString.equals("19.5 Mbps"))
        {
          drIndex = 36;
        }
        else if(dataRateString.equals("26 Mbps"))
        {
          drIndex = 37;
        }
        else if(dataRateString.equals("29.25 Mbps"))
        {
          drIndex = 38;
        }
        else if(dataRateString.equals("32.5 Mbps"))
        {
          drIndex = 39;
        }
        else if(dataRateString.equals("39 Mbps"))
        {
          drIndex = 21;
        }
        else if(dataRateString.equals("52 Mbps"))
        {
          drIndex = 22;
        }
        else if(dataRateString.equals("58.5 Mbps"))
        {
          drIndex = 23;
        }
        else if(dataRateString.equals("65 Mbps"))
        {
          drIndex = 24;
        }
        else
        {
          drIndex = 0;
        }
      }
      else if((channel >= 16 && channel < 18) || (channel >= 23 && channel < 28) || (channel >= 184 && channel < 190) ||
          channel==192|| channel ==196)
      {
        if(dataRateString.equals("Auto"))
        {
          drIndex = 1; // rateType: 0, + rate:1
        }
        else if(dataRateString.equals("6.5 Mbps"))
        {
          drIndex = 32;
        }
        else if(dataRateString.equals("13 Mbps"))
        {
          drIndex = 33;
        }
        else if(dataRateString.equals("19.5 Mbps"))
        {
          drIndex = 34;
        }
        else if(dataRateString.equals("26 Mbps"))
        {
          drIndex = 35;
        }
        else if(dataRateString.equals("39 Mbps"))
        {
          drIndex = 36;
        }
        else if(dataRateString.equals("52 Mbps"))
        {
          drIndex = 37;
        }
        else if(dataRateString.equals("58.5 Mbps"))
        {
          drIndex = 38;
        }
        else if(dataRateString.equals("65 Mbps"))
        {
          drIndex = 39;
        }
        else if(dataRateString.equals("78 Mbps"))
        {
          drIndex = 21;
        }
        else if(dataRateString.equals("104 Mbps"))
        {
          drIndex = 22;
        }
        else if(dataRateString.equals("117 Mbps"))
        {
          drIndex = 23;
        }
        else if(dataRateString.equals("130 Mbps"))
        {
          drIndex = 24;
        }
        else
        {
          drIndex = 0;
        }
      }
    }
    else if(currentMode == 3 && (channel < 11 || channel == 18)) // 11a49 5 MHz
    {
      // The 11a49 5 MHz codes are the reverse of the matching table in getDisplayFromDataRate, so
      // "2.25 Mbps" gives 14.
      if(dataRateString.equals("Auto"))
        drIndex = 1;
      else if(dataRateString.equals("1.5 Mbps"))
        drIndex = 5;
      else if(dataRateString.equals("2.25 Mbps"))
        drIndex = 14;
      else if(dataRateString.equals("3 Mbps"))
        drIndex = 7;
      else if(dataRateString.equals("4.5 Mbps"))
        drIndex = 8;
      else if(dataRateString.equals("6 Mbps"))
        drIndex = 9;
      else if(dataRateString.equals("9 Mbps"))
        drIndex = 10;
      else if(dataRateString.equals("12 Mbps"))
        drIndex = 11;
      else if(dataRateString.equals("13.5 Mbps"))
        drIndex = 12;
      else
        drIndex = 0;
    }
    else if(currentMode == 3 && ((channel >= 11 && channel < 16) || (channel >= 19 && channel < 23)) || (currentMode == 0 && channel > 206 && channel < 219))
    {// 11a49 10 MHz and korea 10 MHz
      // Shared by 11a49 at 10 MHz and the 11a Korea 10 MHz channels 207–218, mirroring the display
      // side.
      if(dataRateString.equals("Auto"))
        drIndex = 1;
      else if(dataRateString.equals("3 Mbps"))
        drIndex = 5;
      else if(dataRateString.equals("4.5 Mbps"))
        drIndex = 14;
      else if(dataRateString.equals("6 Mbps"))
        drIndex = 7;
      else if(dataRateString.equals("9 Mbps"))
        drIndex = 8;
      else if(dataRateString.equals("12 Mbps"))
        drIndex = 9;
      else if(dataRateString.equals("18 Mbps"))
        drIndex = 10;
      else if(dataRateString.equals("24 Mbps"))
        drIndex = 11;
      else if(dataRateString.equals("27 Mbps"))
        drIndex = 12;
      else
        drIndex = 0;
    }
    else
    {
      // Generic reverse table. Strings that belong only to HT or 40 MHz lists, such as "6.5 Mbps",
      // give 0 here.
      if(dataRateString.equals("Auto"))
        drIndex = 1;
      else if(dataRateString.equals("1 Mbps"))
        drIndex = 2;
      else if(dataRateString.equals("2 Mbps"))
        drIndex = 3;
      else if(dataRateString.equals("5.5 Mbps"))
        drIndex = 4;
      else if(dataRateString.equals("6 Mbps"))
        drIndex = 5;
      else if(dataRateString.equals("9 Mbps"))
        drIndex = 14;
      else if(dataRateString.equals("11 Mbps"))
        drIndex = 6;
      else if(dataRateString.equals("12 Mbps"))
        drIndex = 7;
      else if(dataRateString.equals("18 Mbps"))
        drIndex = 8;
      else if(dataRateString.equals("24 Mbps"))
        drIndex = 9;
      else if(dataRateString.equals("36 Mbps"))
        drIndex = 10;
      else if(dataRateString.equals("48 Mbps"))
        drIndex = 11;
      else if(dataRateString.equals("54 Mbps"))
        drIndex = 12;
      else if(dataRateString.equals("108 Mbps"))
        drIndex = 13;
      else if(dataRateString.equals("1.5 Mbps"))
        drIndex = 15;
      else if(dataRateString.equals("2.25 Mbps"))
        drIndex = 18;
      else if(dataRateString.equals("3 Mbps"))
        drIndex = 16;
      else if(dataRateString.equals("4.5 Mbps"))
        drIndex = 17;
      else if(dataRateString.equals("27 Mbps"))
        drIndex = 19;
      else if(dataRateString.equals("13.5 Mbps"))
        drIndex = 20;
      else if(dataRateString.equals("Max"))
        drIndex = 42;
      else
        drIndex = 0;
    }
    return drIndex;
  }

  /**
   * Returns the centre frequency for the associated channel number.
   * @param channelNo
   * @return
   */
  public static Double getUsa49GHzCenterChannel(short channelNo)
  {
    // Returns null for a channel that is not in the map. For example, channel 23 gives 4955.0, and
    // the display code concatenates the value as is.
    return RegionRadioBoundsUtil.channelFrequencyMap.get(Short.valueOf(channelNo));
  }

  /**
   * Returns the centre frequency for a 900MHZ channel.
   */
  private static Double get900MHZCenterChannel(short channelNo)
  {
    // Returns null outside channels 1–10, and the caller then shows "(null MHz)".
    return RegionRadioBoundsUtil.channelFrequencyMapFor900MHZ.get(Short.valueOf(channelNo));
  }

  private static Double get80211AChannel(short channelNo)
  {
    // Reads the same map as getUsa49GHzCenterChannel. Callers use it for 11a channels 201–218,
    // whose values are shown in GHz.
    return RegionRadioBoundsUtil.channelFrequencyMap.get(Short.valueOf(channelNo));
  }

  public static String getDisplayFromChannel(int radioIndex, byte mode, short channel, NmsNodeCollection nodes)
  {
    // With no node given, the bounds come from the 900 MHz node for mode 4, or from the node that
    // getNmsNodeForRadioIdx picks.
    return getDisplayFromChannel(radioIndex, mode, channel, nodes, null);
  }

  public static String getDisplayFromChannel(int radioIndex, byte mode, short channel, NmsNodeCollection nodes, NmsNode nmsNode)
  {
    if(nodes == null)
    {
      // no node data: use the static lookup tables only
      return getDisplayFromChannel((short)mode, channel);
    }
    String chanDisp = null;
    NodeSysConfig bounds = null;

    // Bounds source: the given node first. For mode 4, the collection's 900 MHz node is used, with
    // the radio index dropped to 0 when that node has too few radios. Then comes the node chosen
    // for the radio index and mode, and finally the static tables, which give no DFS or licensed
    // suffix.
    if(nmsNode != null)
    {
      bounds = nmsNode.getNodeSysConfig();
    }
    else if(mode == 4)
    {
      NmsNode node = nodes.get900MhzNode();
      bounds = node.getNodeSysConfig();
      if(node.getNumRadios() <= radioIndex)
      {
        radioIndex = 0; // 900 node may only have one radio
      }
    }
    if(bounds == null)
    {
      NmsNode node = nodes.getNmsNodeForRadioIdx(radioIndex, mode);
      if(node != null)
      {
        bounds = node.getNodeSysConfig();
      }
    }
    if(bounds == null)
    {// no node has bounds data for this mode
      return getDisplayFromChannel((short)mode, channel);
    }

    try
    {
      boolean dfsEnabledOnThisCh = false;
      boolean licensedCh = false;
      byte protocolIdx;
      byte channelIdx;
      // If the protocol or channel lookup fails, the error is logged and both flags stay false, so
      // the string falls through to the frequency or plain forms.
      try
      {
        protocolIdx = bounds.radioBoundsGetProtocolIdx(radioIndex, mode);
        channelIdx = bounds.radioBoundsGetChannelIdx(radioIndex, channel, mode);
        dfsEnabledOnThisCh = bounds.getBr()[radioIndex].getDfsEnable(protocolIdx, channelIdx) == 1;
        licensedCh = bounds.getBr()[radioIndex].getLicensingBand(protocolIdx, channelIdx) == 1;
      }
      catch(Exception ex)
      {
        Debug.error(ex);
      }
      // The DFS suffix wins over both the centre frequency and the licensed suffix. For example, a
      // DFS-enabled 4.9 GHz channel 5 shows "5 (DFS enabled)" with no frequency.
      if(dfsEnabledOnThisCh)
      {
        chanDisp = Short.toString(channel) + RegionRadioBoundsUtil.dfsEnableString;
      }
      else if((mode != 11) &&
              (mode != 13) && 
              (mode != 12) && 
              (mode != 3) || 
              (channel >= 30) && 
              (channel < 184 || channel >= 190) && 
              channel!=192 && 
              channel!=196)
      {
        // 11a channels 201–218 show their table value in GHz, for example "207 (18.865 GHz)".
        if(mode == 0 && channel>=201 && channel <= 218)
        {
          chanDisp = Short.toString(channel) + " (" + get80211AChannel(channel) + " GHz)";
        }
        else if(mode == 4)// if 900
        {
          chanDisp = Short.toString(channel) + " (" + get900MHZCenterChannel(channel) + " MHz)";
        }
        else if(licensedCh)
        {          
          chanDisp = Short.toString(channel) + RegionRadioBoundsUtil.licensedString;
        }
        else
        {
          chanDisp = Short.toString(channel);
        }
      }
      else
      {// Display the centre frequency for 4.9 GHz channels
        // The 4.9 GHz centre frequency from channelFrequencyMap, for example "16 (4950.0 MHz)".
        chanDisp = Short.toString(channel) + " (" + getUsa49GHzCenterChannel(channel) + " MHz)";
      }
    }
    catch(Exception ex)
    {
      // just display the channel number
      chanDisp = Short.toString(channel);
    }
    return chanDisp;
  }

  /**
   * Builds the channel display string from the static lookup tables only.
   * @param mode
   * @param channel
   * @return
   */
  private static String getDisplayFromChannel(short mode, short channel)
  {
    String chanDisp = null;
    // Unlike the node-aware version, modes 11, 12 and 13 always take the centre-frequency branch
    // here. Mode 3 takes it only for channels below 30, or for 184–189, 192 and 196. For example,
    // mode 3 on channel 52 shows "52", while on channel 5 it shows "5 (4962.5 MHz)".
    if((mode != 11) &&
       (mode != 13) && 
       (mode != 12) && 
       (mode != 3 || 
       (channel >= 30) && 
       (channel < 184 || channel >= 190) && 
        channel!=192 && 
        channel!=196))
    {
      // Same Korea GHz and 900 MHz forms as the node-aware version, but never a DFS or licensed
      // suffix.
      if(mode == 0 && channel >= 201 && channel <= 218)
      {
        chanDisp = Short.toString(channel) + " (" + get80211AChannel(channel) + " GHz)";
      }
      else if(mode == 4)// if 900
      {
        chanDisp = Short.toString(channel) + " (" + get900MHZCenterChannel(channel) + " MHz)";
      }
      else
      {
        chanDisp = Short.toString(channel);
      }
    }
    else
    {// Display the centre frequency for 4.9 GHz channels
      chanDisp = Short.toString(channel) + " (" + getUsa49GHzCenterChannel(channel) + " MHz)";
    }
    return chanDisp;
  }

  /**
   * getChannelFromDisplay Function to convert the string channel value
   * displayed in the UI to the integer value to be used by the Bounds TLV
   * 
   * @param channelString
   * @return
   */
  public static short getChannelFromDisplay(String channelString)
  {
    short b;
    String channelValue = null;
    // Cuts at the character before the last "(", which is the space, so "52 (DFS enabled)" gives
    // index 2 and "52". "5 (4962.5 MHz)" gives index 1 and "5". Without "(" the index is -2 and
    // the whole string is parsed. A non-numeric remainder throws NumberFormatException.
    int index = channelString.lastIndexOf("(") - 1;
    if(index > 0)
    {
      channelValue = channelString.substring(0, index);
    }
    else
    {
      channelValue = channelString;
    }
    b = Short.parseShort(channelValue);
    return b;
  }

  public static HashMap<String, DcuCommunicationConfig> getMeshwideDcuMap(NmsNodeCollection nodes) {
    // Maps node type to a clone of that node's DCU communication config, for up nodes that are
    // LeoAce, Leo 900 MHz or Leo gateway-server 900 MHz. Nodes of the same type overwrite each
    // other, so the last one visited wins. An exception is logged and the map built so far is
    // returned.
    HashMap<String, DcuCommunicationConfig> dcuMap = new HashMap<String, DcuCommunicationConfig>();
    try {
      for(String ip : nodes.keySet()){
        NmsNode node = nodes.get(ip);
        if(node.isNodeUp() && (node.isLeoAceNode() || node.isLeo900MHzNode() || node.isLeoGwServer900Mhz())){
          dcuMap.put(node.getNodeSysConfig().getNodeType(), node.getNodeSysConfig().getMc().getDcu().getClone());
        }
      }

    }
    catch(Exception e) {
      Debug.error(e);
    }
    return dcuMap;
  }
  

  /**
   * Get the list of all the radio types supported by the selected mesh and
   * their corresponding nodes that support that radio type.
   * 
   * @param meshId
   * @return Map of radio types as key and nodes as values.
   */
  public static HashMap<String, NmsNode> getRadioTypeList(int meshId, int radioIndex)
  {
    HashMap<String, NmsNode> radioTypeList = new HashMap<String, NmsNode>();

    try
    {
      // The node collection is fetched remotely by mesh ID. For a Taurus-only or interop mesh, the
      // result is a single entry: type string 3 mapped to the head node.
      NmsNodeCollection nmsNodes = NmsNodeCollection.getRemoteInstance(meshId);
      String meshType = NmsNodeCollection.getRenratorMeshType(nmsNodes.getMeshNodeInfo());
      if(meshType == RenratorUtil.RENRATOR_MESH_TAURUS_ONLY || meshType == RenratorUtil.RENRATOR_MESH_INTEROP)
      {
        // For Taurus and interop mesh, its always a single radio, return
        // the head node as only value.
        NmsNode headNode = nmsNodes.getHeadNode();
        if(!radioTypeList.containsKey(3))
        {
          radioTypeList.put(NodeSpecificRadioConfig.getRadioTypeString(3), headNode);
        }
        return radioTypeList;
      }

      NmsNode node;
      NodeSysConfig bounds;
      for(String ip : nmsNodes.keySet())
      {
        node = nmsNodes.get(ip);
        bounds = node.getNodeSysConfig();
        for(int rIdx = 0; rIdx < node.getNumRadios(); rIdx++)
        {
          // Only the radio at radioIndex is examined, so nodes with fewer radios add nothing. The
          // first up node seen for each type string is kept, so the collection's key order decides
          // which node represents a type.
          if(rIdx == radioIndex)
          {
            int radioType = Integer.parseInt(bounds.getNodeSpecificRadioConfig2()[rIdx].getType());
            if(!radioTypeList.containsKey(NodeSpecificRadioConfig.getRadioTypeString(radioType)) && node.isNodeUp())
            {
              String radioTypeStr = NodeSpecificRadioConfig.getRadioTypeString(radioType);
              if (radioTypeStr.equals("-1"))
              {
                // A type string of "-1" is logged as severe with the node and index details, but
                // it is still added to the map.
                NmsClientLogManager.getLogger().severe("RegionRadioBoundsUtils :: Radio Type " + radioTypeStr + " seen for node "+ node.toString() + ", number of radios = " + node.getNumRadios() + ", index = " + rIdx + ", radioIndex=" + radioIndex);
              }
              radioTypeList.put(NodeSpecificRadioConfig.getRadioTypeString(radioType), node);
            }
            
          }
          
        }
      }
    }
    catch(Exception e)
    {
      Debug.error(e);
    }
    return radioTypeList;
  }

  /**
   * Checks for the overlap between two channels on the given radio of the
   * same device. Return true if they overlap; false otherwise.
   * 
   * @param mode1
   * @param chan1
   * @param mode2
   * @param chan2
   * @return
   */
  public static boolean checkOverridingChannels(NodeSysConfig bounds, int radioIndex, byte mode1, short chan1,
      byte mode2, short chan2)
  {
    // Check whether the lower edge of one channel lies within the
    // bandwidth of the other channel
    float bwChecked = NodeRadioConfig2.getChannelBandWidth((short)mode1, chan1) / 2;
    // Both half-widths come from NodeRadioConfig2.getChannelBandWidth for each mode and channel.
    // The centre frequencies come from this radio's bounds at each channel's protocol and channel
    // index.
    byte protocolIdx;
    byte channelIdx;
    float cf1;
    float cf2;
    float cfChecked = NodeRadioConfig2.getChannelBandWidth((short)mode2, chan2) / 2;
    protocolIdx = bounds.radioBoundsGetProtocolIdx(radioIndex, mode1);
    channelIdx = bounds.radioBoundsGetChannelIdx(radioIndex, chan1, mode1);
    cf1 = bounds.getBr()[radioIndex].getCentreFreq(protocolIdx, channelIdx);
    protocolIdx = bounds.radioBoundsGetProtocolIdx(radioIndex, mode2);
    channelIdx = bounds.radioBoundsGetChannelIdx(radioIndex, chan2, mode2);
    cf2 = bounds.getBr()[radioIndex].getCentreFreq(protocolIdx, channelIdx);
    // Overlap means channel 2's lower edge lies in [lower1, upper1), or channel 1's lower edge
    // lies in [lower2, upper2). With centre 100 and width 20 against centre 110 and width 20, 100
    // lies in [90, 110), so the result is true. Against centre 120, the lower edge 110 is not
    // below 110, and 90 is not at least 110, so the result is false. Edges that only touch do not
    // count as overlap.
    if((cf1 - bwChecked) <= (cf2 - cfChecked) && (cf2 - cfChecked) < (cf1 + bwChecked))
    {
      return true;
    }
    else if((cf2 - cfChecked) <= (cf1 - bwChecked) && (cf1 - bwChecked) < (cf2 + cfChecked))
    {
      return true;
    }
    return false;
  }

  /**
   * Checks for the overlap between the configured override channels on the both
   * radios of the same device. Return true if they overlap; false otherwise.
   * 
   * @param mode1
   * @param chan1
   * @param mode2
   * @param chan2
   * @return
   */
  public static boolean checkOverridingChannels(NodeSysConfig bounds, byte mode1, short chan1, byte mode2, short chan2)
  {
    // Check whether the lower edge of the channel on one radio lies within
    // the bandwidth of the channel on the other radio
    float bwChecked = NodeRadioConfig2.getChannelBandWidth((short)mode1, chan1) / 2;
    // Same test as the single-radio version, but channel 1 is looked up in radio 0's bounds and
    // channel 2 in radio 1's. The bounds must therefore hold at least two radio entries.
    byte protocolIdx;
    byte channelIdx;
    float cf1;
    float cf2;
    float cfChecked = NodeRadioConfig2.getChannelBandWidth((short)mode2, chan2) / 2;
    protocolIdx = bounds.radioBoundsGetProtocolIdx(0, mode1);
    channelIdx = bounds.radioBoundsGetChannelIdx(0, chan1, mode1);
    cf1 = bounds.getBr()[0].getCentreFreq(protocolIdx, channelIdx);
    protocolIdx = bounds.radioBoundsGetProtocolIdx(1, mode2);
    channelIdx = bounds.radioBoundsGetChannelIdx(1, chan2, mode2);
    cf2 = bounds.getBr()[1].getCentreFreq(protocolIdx, channelIdx);
    if((cf1 - bwChecked) <= (cf2 - cfChecked) && (cf2 - cfChecked) < (cf1 + bwChecked))
    {
      return true;
    }
    else if((cf2 - cfChecked) <= (cf1 - bwChecked) && (cf1 - bwChecked) < (cf2 + cfChecked))
    {
      return true;
    }
    return false;
  }

  public static byte getFreqBandByRadioMode(short radioMode)
  {
    // Folds each mode code into one of the band constants, and any code outside 0–13 gives the
    // unknown band.
    switch(radioMode)
    {
      case 0:
      case 3:
      case 5:
      case 7:
      case 8:
      case 11:
      case 12:
      case 13:
        return RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ;
      case 1:
      case 2:
      case 6:
      case 9:
      case 10:
        return RegionRadioBoundsUtil.RADIO_FREQ_BAND_2_4_GHZ;
      case 4:
        return RegionRadioBoundsUtil.RADIO_FREQ_BAND_900_MHZ;
      default:
        return RegionRadioBoundsUtil.RADIO_FREQ_BAND_UNKNOWN;
    }
  }
  
  public static byte getNModeConversionToABG(byte radioMode)
  {
    // Delegates to NodeSpecificRadioConfig, which holds the N-mode to ABG mode mapping.
    return NodeSpecificRadioConfig.getNModeConversionToABG(radioMode);
  }
}
