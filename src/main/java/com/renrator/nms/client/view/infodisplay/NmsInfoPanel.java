/*
 * Shows a read-only summary of one mesh node inside a Swing panel. The constructor builds a fixed
 * list of localized row labels with blank values and hands them to an InfoPanel. setValues later
 * rebuilds every value from the selected node's configuration and diagnostics, plus the mesh node
 * collection and mobile node list fetched from RenratorNMS. Values are plain ordered string lists
 * with no keys, so the constructor and each branch of setValues must append the same number of
 * entries in the same order: 22 fixed rows, 7 more when showAdvancedInfo is true, then 9 trailing
 * rows. setBackground forwards colour changes to the inner panel.
 */
package com.renrator.nms.client.view.infodisplay;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.client.view.panels.ShowBridgePanel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.GeminiNodeSysDiagnostics;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysDiagnostics;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

public class NmsInfoPanel extends JPanel {
  /**
   * Inner table, created once in the constructor; every later refresh goes through its setValues.
   */
  private InfoPanel summaryPanel = null;
  /**
   * Last node passed to setValues, including null, since it is stored before any check.
   */
  private NmsNode selectedNode = null;
  /**
   * Decides whether the seven advanced rows (port count through location) exist. It is read both
   * when labels are built and when values are filled, so both must see the same value or every
   * later row shifts by seven.
   */
  private boolean showAdvancedInfo = false;
  /**
   * One display value per row, in label order; replaced by a new list on each refresh with a node.
   */
  private ArrayList<String> myValues;
  /**
   * Per-row flag parallel to myValues. N/A placeholders added directly get false; the one-argument
   * addValues gives true.
   */
  private ArrayList<Boolean> myFlags;

  /**
   * Builds labels, sizes and blank values in the exact row order that setValues fills later, then
   * places the InfoPanel in the center of a BorderLayout. Every row gets size 1 except Location,
   * which gets 3.
   */
  public NmsInfoPanel() {
          // Labels and sizes are only needed to create the InfoPanel, so they stay local; values
          // and flags are fields because setValues rebuilds them.
          ArrayList<String> myFields = new ArrayList<String>();
          ArrayList<Integer> mySizes = new ArrayList<Integer>();
          myValues = new ArrayList<String>();
          myFlags = new ArrayList<Boolean>();
          myFields.add(Utils.getBundleString("HotPort_Name"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Serial_Number"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("IP_Address"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Model_Number"));
          addValues("");
          mySizes.add(new Integer(1));

          // Port rows alternate MAC address and speed/duplex for ports 1 to 4. This matches the
          // four passes of the port loop in setValues, which add a MAC and then a speed for each
          // port.
          myFields.add(Utils.getBundleString("Port") + " 1 "
               + Utils.getBundleString("MAC_Address"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Port") + " 1 "
               + Utils.getBundleString("Speed/Duplex"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Port") + " 2 "
               + Utils.getBundleString("MAC_Address"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Port") + " 2 "
               + Utils.getBundleString("Speed/Duplex"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Port") + " 3 "
               + Utils.getBundleString("MAC_Address"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Port") + " 3 "
               + Utils.getBundleString("Speed/Duplex"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Port") + " 4 "
               + Utils.getBundleString("MAC_Address"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Port") + " 4 "
               + Utils.getBundleString("Speed/Duplex"));
          addValues("");
          mySizes.add(new Integer(1));


          // Each radio gets five rows in the order channel, MAC, type, antenna, transmit power.
          // Every radio branch in setValues adds exactly five values in this order, using N/A
          // placeholders where data is missing.
          myFields.add(Utils.getBundleString("Radio") + " 1 "
               + Utils.getBundleString("Operating_Channel"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Radio") + " 1 "
               + Utils.getBundleString("MAC_Address"));
          addValues("");
          mySizes.add(new Integer(1));

          myFields.add(Utils.getBundleString("Radio") + " 1 "
               + Utils.getBundleString("Type"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Radio") + " 1 "
               + Utils.getBundleString("Active_Antenna"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Radio") + " 1 "
               + Utils.getBundleString("Transmit_Power"));
          addValues("");
          mySizes.add(new Integer(1));

          myFields.add(Utils.getBundleString("Radio") + " 2 "
               + Utils.getBundleString("Operating_Channel"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Radio") + " 2 "
               + Utils.getBundleString("MAC_Address"));
          addValues("");
          mySizes.add(new Integer(1));

          myFields.add(Utils.getBundleString("Radio") + " 2 "
               + Utils.getBundleString("Type"));
          addValues("");
          mySizes.add(new Integer(1));

          myFields.add(Utils.getBundleString("Radio") + " 2 "
               + Utils.getBundleString("Active_Antenna"));
          addValues("");
          mySizes.add(new Integer(1));

          myFields.add(Utils.getBundleString("Radio") + " 2 "
               + Utils.getBundleString("Transmit_Power"));
          addValues("");
          mySizes.add(new Integer(1));


          // Field initializers run before this body, so this reads the field's current value;
          // these seven rows must stay in step with the matching block in setValues and the blank
          // block in its empty branch.
          if (showAdvancedInfo) {
               myFields.add(Utils.getBundleString("Ethernet_Ports"));
               addValues("");
               mySizes.add(new Integer(1));

               myFields.add(Utils.getBundleString("Software_Version"));
               addValues("");
               mySizes.add(new Integer(1));

               myFields.add(Utils.getBundleString("Boot_Software_Version"));
               addValues("");
               mySizes.add(new Integer(1));

               myFields.add(Utils.getBundleString("CPU"));
               addValues("");
               mySizes.add(new Integer(1));

               myFields.add(Utils.getBundleString("Memory_Size"));
               addValues("");
               mySizes.add(new Integer(1));

               myFields.add(Utils.getBundleString("Flash_Size"));
               addValues("");
               mySizes.add(new Integer(1));

               myFields.add(Utils.getBundleString("Location"));
               addValues("");
               mySizes.add(new Integer(3));
          }


          // Nine trailing rows, filled by setValues in this order: QoS, status, channel
          // assignment, node type, foreign mesh ID, VLANs, gateway, multicast, bridge.
          myFields.add(Utils.getBundleString("QoS"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Node_Status"));
          addValues("");
          mySizes.add(new Integer(1));
          // This label is a literal string, not a bundle lookup, so it is not localized.
          myFields.add("Channel Assignment Status");
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("HotPort_Type"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Foreign_Mesh_ID"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("VLANs"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Gateway_Configurations"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Multicast_Groups"));
          addValues("");
          mySizes.add(new Integer(1));
          myFields.add(Utils.getBundleString("Bridge_Groups"));
          addValues("");
          mySizes.add(new Integer(1));

          // The InfoPanel receives the myValues list itself, which at this point holds one empty
          // string per label.
          summaryPanel = new InfoPanel(Utils.getBundleString("Node_Summary"),
                    myFields, myValues, mySizes);
          this.setLayout(new BorderLayout());
          this.add(summaryPanel, BorderLayout.CENTER);
     }

     /**
      * getter for selectedNode.<br>
      * Set by: setValues.
      *
      * @return NmsNode
      */
     public NmsNode getSelectedNode() {
          // Null before the first setValues call and after setValues(null).
          return selectedNode;
     }

     /**
      * utility method: get port speed text from the link speed code.<br>
      * Used: by setValues.
      * @param speed the link speed code.
      * @return String   portSpeed -- NA, 10Mbps, 100Mbps, 1Gbps
      */
     private static String getPortSpeed(int speed) {
    	 // Starts as the localized N/A text, so any code other than 0, 1 or 2 (for example 3 or
    	 // -1) is returned as N/A.
    	 String portSpeed = Utils.getBundleString("N/A");
    	 if (speed == 0)
    		 portSpeed = "10 Mbps";
    	 else if (speed == 1)
    		 portSpeed = "100 Mbps";
    	 else if (speed == 2)
    		 portSpeed = "1 Gbps";

    	 return portSpeed;
     }

     /**
      * Adds a value with flag true, for rows that carry real data.
      */
     private void addValues(String value) {
          addValues(value, true);
     }

     /**
      * Appends to myValues and myFlags together, so index i in one list describes the same row as
      * index i in the other.
      */
     private void addValues(String value, boolean flag) {
          myValues.add(value);
          myFlags.add(Boolean.valueOf(flag));
     }

     /**
      * Rebuilds all row values for the given node and pushes them to the summary panel. A real
      * refresh happens only when the node is non-null and the view's current mesh id is above
      * zero; otherwise every row is set to an empty string. The node family (Gemini, Leo, LeoAce,
      * Taurus) decides which config and diagnostic objects are read for each row.
      */
     public void setValues(NmsNode selectedNode) {
          this.selectedNode = selectedNode;

          NmsNodeCollection nmsNodeCollection = null;
          // Worked out before the null check below; the && short-circuit keeps a null node from
          // being dereferenced.
          boolean isMobileNode = selectedNode != null &&
                                 selectedNode.isMobileNode();
          int currentMeshId = NmsView.getInstance().getCurrentMeshId();
          MeshMobileNodeList meshMobileNodeList = null;
          // The mobile node list is fetched with the mesh id that ControllerExecuteConfigUtil
          // derives from the current one, while the node collection uses the current id directly.
          int userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId(currentMeshId);
          if (selectedNode != null && currentMeshId > 0) {
               int numRadios = selectedNode.getNumRadios();
               try {
                    // Both remote fetches share one try. If the first throws, the second is
                    // skipped and both references stay null; the error is logged and the refresh
                    // continues.
                    nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                    meshMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(userMeshId);
               }
               catch (Exception e) {

                    Debug.error(e);
               }

               // Both objects are used below without null checks, so the node must carry config
               // and diagnostics before it is shown.
               NodeSysConfig nodeSysConfig = selectedNode.getNodeSysConfig();
               NodeSysDiagnostics nodeSysDiag = selectedNode.getNodeSysDiagnostics();

               // Mesh-wide config held by the node; read later for priority, bonding, roaming mode
               // and mesh capability.
               MeshwideConfig nodeMc = nodeSysConfig.getMc();

               // Fresh lists, so values from the previously shown node do not carry over into this
               // refresh.
               myValues = new ArrayList<String>();
               myFlags = new ArrayList<Boolean>();

               addValues(nodeSysConfig.getNmc().getDispName());

               // Without a stored serial number, one is derived from the node IP: the IP string is
               // converted by ipToSerialString and its first four characters are dropped, so a
               // 12-character result gives an 8-character serial. A stored serial is only
               // upper-cased.
               String snString = nodeSysConfig.getNmc().getSerNo();
               if (snString == null) {
                    snString = RenratorUtil.ipToSerialString(
                         RenratorIpAddress.getIpAddressString(selectedNode.getNodeIp())).substring(4);
               }
               else {
                    snString = snString.toUpperCase();
               }
               addValues(snString);
               // The IP row uses the same string rendering of the node IP as the serial fallback
               // above.
               addValues(RenratorIpAddress.getIpAddressString(selectedNode.getNodeIp()));
               addValues(selectedNode.getModelDescription());

               // Adds two rows per port, MAC then speed/duplex, for indices 0 to 3, which map to
               // the labels Port 1 to Port 4.
               for (int i = 0; i < 4; i++) {
                    // A silk-screen index of zero or below gives an N/A MAC row with flag false.
                    if (nodeSysConfig.getIm()[i].getSilkScreenIfIndex() > 0) {
                         // For Gemini, get the MAC from NCE
                         if (nodeSysConfig instanceof GeminiNodeSysConfig ||
                             nodeSysConfig instanceof LeoNodeSysConfig ||
                             nodeSysConfig instanceof LeoAceNodeSysConfig) {
                              // Gemini, Leo and LeoAce configs hold one MAC per port index; other
                              // families show MAC index 0 for every present port.
                              addValues(nodeSysConfig.getNce().getMacAddr(i));
                         }
                         else {
                              addValues(nodeSysConfig.getNce().getMacAddr(0));
                         }
                    }
                    else {
                         addValues(Utils.getBundleString("N/A"), false);
                    }
                    // Speed/duplex is shown only for Leo nodes whose port link status is 1. For
                    // example, auto-negotiation state 1, speed code 1 and duplex 0 read Auto
                    // Negotiate On, 100 Mbps/Half Duplex.
                    if (selectedNode.isLeoNode() &&
                        (nodeSysDiag.getPf()[i].getLinkStatus() == 1)) {
                         addValues("Auto Negotiate " +
                                   ((nodeSysDiag.getPf()[i].getLinkAutoNegState() != 0) ? "On" : "Off") +
                                   ", " +
                                   getPortSpeed(nodeSysDiag.getPf()[i].getLinkSpeed()) +
                                   "/" +
                                   ((nodeSysDiag.getPf()[i].getLinkDuplex() != 0) ? "Full Duplex" : "Half Duplex"));
                    }
                    else {
                         addValues(Utils.getBundleString("N/A"), false);
                    }
               }

               // Gateway servers show all five radio 1 rows as N/A placeholders.
               if (selectedNode.isGwServer()) {
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
               }
               else if (!(nodeSysConfig instanceof GeminiNodeSysConfig) &&
                   !(nodeSysConfig instanceof LeoNodeSysConfig) &&
                   !(nodeSysConfig instanceof LeoAceNodeSysConfig)){
                    // Families other than Gemini, Leo and LeoAce: start from radio 0's live
                    // operating channel, mode and bandwidth as reported in diagnostics.
                    short operatingChannel = nodeSysDiag.getNf().getOperFreqChan()[0];
                    short operatingMode = (short)nodeSysDiag.getNf().getOperFreqMode()[0];
                    short operatingChannelbw = (short)nodeSysDiag.getNf().getOperFreqChbw()[0];
                    // A manual override flag of exactly 1 replaces all three diagnostic values
                    // with the configured override channel, mode and bandwidth.
                    boolean channelOverride = nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioFlag() == 1;
                    if (channelOverride) {
                         operatingChannel = nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioChan();
                         operatingMode = (short)nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioMode();
                         operatingChannelbw = nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioChanBW();
                    }
                    // The mode is narrowed to a byte for both display lookups, and the two texts
                    // are joined as Channel, then the channel text, a comma and the mode text.
                    String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte)operatingMode, operatingChannel, null);

                    String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte)operatingMode,
                                 operatingChannel,
                                 operatingChannelbw);
                    addValues(Utils.getBundleString("Channel") + " " +
                         channelString + ", " + modeString);
                    addValues(nodeSysConfig.getNsrc().getRadioMacAddr());

                    // The radio type is stored as text and parsed to int here, so a non-numeric
                    // type throws NumberFormatException and ends the refresh.
                    addValues(NodeSpecificRadioConfig.getRadioTypeString(
                                            Integer.parseInt(nodeSysConfig.getNsrc().getType())));

                    String antennaSettingString = null;
                    // Diversity 0 shows Diversity with the antenna currently used for receive
                    // (useAntennaRx 1 gives Ant_1, anything else Ant_2); 1 shows Antenna_1; any
                    // other value shows Antenna_2.
                    if (nodeSysConfig.getNsrc().getAntennaDiversity() == 0) {
                         String rxString = nodeSysDiag.getRp()[0].getUseAntennaRx() == 1 ?
                                             Utils.getBundleString("Ant_1")
                                           : Utils.getBundleString("Ant_2");
                         antennaSettingString = Utils.getBundleString("Diversity")
                           + " (" + Utils.getBundleString("current_antenna") + ":"
                           +rxString + ")";
                    }
                    else if (nodeSysConfig.getNsrc().getAntennaDiversity() == 1) {
                         antennaSettingString = Utils.getBundleString("Antenna_1");
                    }
                    else {
                         antennaSettingString = Utils.getBundleString("Antenna_2");
                    }

                    addValues(antennaSettingString);
                    // Transmit power is the node's clipped value for radio 0 with a dBm suffix, so
                    // 17 is shown as 17 dBm.
                    addValues(String.valueOf(selectedNode.getClippedRadioTxPower(0)) + " dBm");
               }
               else {
                       // Gemini, Leo and LeoAce: radio 1's channel row becomes a status text when
                       // fault index 5 reports the radio down or disabled, and down wins when both
                       // apply. Unlike the branch above, no manual override is applied here.
                       if (nodeSysDiag.getNf().getRadioCardFailError(5) == NodeFaults.RMM_RADIO_IF_STATUS_DOWN) {
                         addValues("*radio down*");
                       }
                       else if (nodeSysDiag.getNf().getRadioCardEnableDisable(5) == NodeFaults.RMM_RADIO_IF_STATUS_DISABLE) {
                         addValues("*radio disabled*");
                       }
                       else {
                         short operatingChannel = nodeSysDiag.getNf().getOperFreqChan()[0];
                         short operatingMode = (short)nodeSysDiag.getNf().getOperFreqMode()[0];
	                 short operatingChannelbw = (short)nodeSysDiag.getNf().getOperFreqChbw()[0];
                         String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte)operatingMode, operatingChannel, null);
                         String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte)operatingMode, operatingChannel, operatingChannelbw);
	                 addValues(Utils.getBundleString("Channel") + " " +  channelString + ", " + modeString);
                       }
                       // MAC and type are still read from NodeSpecificRadioConfig2 entry 0 even
                       // when the radio is down or disabled.
                       addValues(nodeSysConfig.getNodeSpecificRadioConfig2()[0].getRadioMacAddr());
                       addValues(NodeSpecificRadioConfig2.getRadioTypeString(
                               Integer.parseInt(nodeSysConfig.getNodeSpecificRadioConfig2()[0].getType())));
                       // diversity setting
                       if (numRadios == 1 && nodeSysConfig.getNmc().getHwVersion() > 0) {
                          // Reached only for single-radio nodes whose hardware version is above
                          // zero; all other nodes get an N/A antenna row, which keeps the count at
                          // five.
                          String antenna1SettingString = null;
                          if (nodeSysConfig.getNodeSpecificRadioConfig2()[0].getAntennaDiversity() == 0) {
                            String rxString = nodeSysDiag.getRp()[0].getUseAntennaRx() == 1 ?
                                              Utils.getBundleString("Ant_1")
                                              : Utils.getBundleString("Ant_2");
                            antenna1SettingString = Utils.getBundleString("Diversity")
                              + " (" + Utils.getBundleString("current_antenna") + ":"
                              +rxString + ")";
                          }
                          else if (nodeSysConfig.getNodeSpecificRadioConfig2()[0].getAntennaDiversity() == 1)  {
                            antenna1SettingString = Utils.getBundleString("Antenna_1");
                          }
                          else {
                            antenna1SettingString = Utils.getBundleString("Antenna_2");
                          }
                          addValues(antenna1SettingString);
                       } else {
                          addValues(Utils.getBundleString("N/A"), false);
                       }
                       // Both radio 1 branches read transmit power for radio index 0.
                       addValues(String.valueOf(selectedNode.getClippedRadioTxPower(0)) + " dBm");
               }


               // Radio 2 rows are N/A for gateway servers and for nodes reporting fewer than two
               // radios. The type of the diagnostics object, not the config, selects the detailed
               // branch.
               if (selectedNode.isGwServer() || numRadios < 2) {
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
               }
               else if ((nodeSysDiag instanceof GeminiNodeSysDiagnostics) ||
                        (nodeSysDiag instanceof LeoNodeSysDiagnostics) ||
                        (nodeSysDiag instanceof LeoAceNodeSysDiagnostics)) {
                       // Radio 2 checks fault index 6, as radio 1 checks index 5.
                       if (nodeSysDiag.getNf().getRadioCardFailError(6) == NodeFaults.RMM_RADIO_IF_STATUS_DOWN) {
                         addValues("*radio down*");
                       }
                       else if (nodeSysDiag.getNf().getRadioCardEnableDisable(6) == NodeFaults.RMM_RADIO_IF_STATUS_DISABLE) {
                         addValues("*radio disabled*");
                       }
                       else {
                         short operatingChannel = nodeSysDiag.getNf().getOperFreqChan()[1];
                         short operatingMode = (short)nodeSysDiag.getNf().getOperFreqMode()[1];
	                 short operatingChannelbw = (short)nodeSysDiag.getNf().getOperFreqChbw()[1];
                         // Unlike radio 1's override check, a missing second radio config entry is
                         // allowed here and simply means no override.
                         boolean channelOverride = nodeSysConfig.getNodeSpecificRadioConfig2()[1] != null &&
                              nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioFlag() == 1;
                         if (channelOverride) {
                              operatingChannel = nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioChan();
                              operatingMode = (short)nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioMode();
	                      operatingChannelbw = nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioChanBW();
                         }
                         String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(1, (byte)operatingMode, operatingChannel, null);
                         String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte)operatingMode, operatingChannel, operatingChannelbw);
	                 addValues(Utils.getBundleString("Channel") + " " +  channelString + ", " + modeString);
                       }
                       // With no second config entry, the four rows after the channel are N/A, so
                       // radio 2 still contributes five values.
                       if (nodeSysConfig.getNodeSpecificRadioConfig2()[1]==null) {
                        addValues(Utils.getBundleString("N/A"), false);
                        addValues(Utils.getBundleString("N/A"), false);
                        addValues(Utils.getBundleString("N/A"), false);
                        addValues(Utils.getBundleString("N/A"), false);
                       } else {
                          // In this branch the radio 2 antenna row is always an N/A placeholder,
                          // and power uses radio index 1.
                          addValues(nodeSysConfig.getNodeSpecificRadioConfig2()[1].getRadioMacAddr());
                          addValues(NodeSpecificRadioConfig2.getRadioTypeString(
                                  Integer.parseInt(nodeSysConfig.getNodeSpecificRadioConfig2()[1].getType())));
                          // diversity setting
                          addValues(Utils.getBundleString("N/A"), false);
                          addValues(String.valueOf(selectedNode.getClippedRadioTxPower(1)) + " dBm");
                       }
               }
               else {
                    // Diagnostics outside the Gemini family: radio 2 rows are all N/A, even on
                    // multi-radio nodes.
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
               }


               if (showAdvancedInfo) {
                    // ethernet ports count
                    int portCount = 0;
                    // Counts the four interface slots whose ifIndex is not -1; indices 1, 2, -1, 3
                    // give a count of 3.
                    for (int i = 0; i < 4; i++) {
                         InterfaceManagerConfig im = nodeSysConfig.getIm()[i];
                         if (im.getIfIndex() != -1)
                              portCount++;
                    }
                    // The count is written back into the node's Nce config as a side effect of
                    // showing it.
                    nodeSysConfig.getNce().setPortCount(portCount);
                    addValues(String.valueOf(portCount));
                    // The software version is shown with an M prefix.
                    addValues("M" + nodeSysConfig.getNmc().getSoftwareVer());
                    addValues(nodeSysConfig.getNmc().getBootVer());
                    addValues(nodeSysConfig.getCi().getProcessor());
                    addValues(String.valueOf(nodeSysConfig.getNmc().getNodeMemSize()));
                    addValues(String.valueOf(nodeSysConfig.getNmc().getNodeFlashSize()));
                    addValues(nodeSysConfig.getNmc().getLocation());
               }


               // QoS is reported only when mesh-wide priority is enabled (value 1). Then type 1 is
               // Port-Based, 3 is 802.1p, and anything else, such as 2, is none. With priority
               // off, the type is ignored and the row reads none.
               byte qosType = nodeSysConfig.getNce().getQosType();
               String qosString = Utils.getBundleString("none");
               if (nodeMc.getMmc().getPriorityEnable() == 1) {
                    if (qosType == 1) {
                    	qosString = Utils.getBundleString("Port-Based");
                    } else if (qosType == 3) {
                         qosString = Utils.getBundleString("802.1p");
                    }
                   	else {
                   		qosString = Utils.getBundleString("none");
                    }
               }
               addValues(qosString);

               int nodeAlarmStatus = selectedNode.getNodeAlarmStatus();
               // The alarm status number is turned into text by NmsNode.getNodeStatusString.
               addValues(NmsNode.getNodeStatusString(nodeAlarmStatus));

               // Channel assignment is N/A for Taurus, Leo and LeoAce configs and when the radio
               // config is bonded (value 1); otherwise the diagnostic frequency-allocation state
               // is shown as text.
               if ((nodeSysConfig instanceof TaurusNodeSysConfig) ||
                   (nodeSysConfig instanceof LeoNodeSysConfig) ||
                   (nodeSysConfig instanceof LeoAceNodeSysConfig) ||
                   (nodeMc.getNodeRadioConfig2().getBonded() == 1)) {
                    addValues(Utils.getBundleString("N/A"), false);
               }
               else {
                    int caStatus = nodeSysDiag.getNf().getFreqAllocState();
                    addValues(NmsNode.getFreqAllocString(caStatus));
               }
               // Node type 1 shows Mobile_Node and every other value Static_Node; the gateway
               // server and bridge checks below can replace this text.
               String nodeType = selectedNode.getNodeSysConfig().getNmc().getNodeType() == 1
                    ? Utils.getBundleString("Mobile_Node")
                    : Utils.getBundleString("Static_Node");

               // For a valid gateway server the text is rebuilt from scratch: Gateway_Server, then
               // Controller when the node is a controller gateway server, then the redundancy role
               // in parentheses when redundancy state is 1.
               if (selectedNode.isGwServer() && selectedNode.getNodeSysConfig().getNewGatewayServerConfig().isValidGatewayServer()){
                   String svrString = "";
                   nodeType = "";
                   int redundancyState = -1;
                   if (selectedNode.isLeoNode()) {
                	   // Only Leo nodes are cast to LeoNodeSysConfig for redundancy; for other
                	   // nodes redundancyState stays -1 and no role is appended.
                	   redundancyState = ((LeoNodeSysConfig)nodeSysConfig).getRedundancyConfig().getRedundancyState();
                	   if (redundancyState == 1) {
                		   int gwsType = ((LeoNodeSysConfig)nodeSysConfig).getRedundancyConfig().getGwServerType();

                		   // Server type 1 is Primary and 0 is Secondary; any other type leaves
                		   // svrString empty, which gives empty parentheses.
                		   if (gwsType == 1) {
                			   svrString = Utils.getBundleString("Primary");
                		   } else if (gwsType == 0) {
                			   svrString = Utils.getBundleString("Secondary");
						   }
					   }
				   }

                   if (selectedNode.isControllerGwServer()){
            	       nodeType = Utils.getBundleString("Controller");
                   }

                   // A Leo controller gateway server with redundancy state 1 and type 1 reads
                   // Gateway_Server Controller (Primary). A non-controller without redundancy
                   // keeps a trailing space, because nodeType was emptied.
                   if (redundancyState == 1) {
                	   nodeType = Utils.getBundleString("Gateway_Server") + " " + nodeType + " (" + svrString + ")";
				   }else {
					   nodeType = Utils.getBundleString("Gateway_Server") + " " + nodeType;
				   }
               }
               // LeoAce Bridge Role : Base or Subscriber?
               if (selectedNode.isLeoAceBridgeNode()) {
                   // Any LeoAce bridge node has its config cast to LeoAceNodeSysConfig. A null
                   // PmpNodeInfo, or a node type other than 1 or 2, leaves the earlier text
                   // unchanged.
                   PmpNodeInfo pmpNodeInfo = ((LeoAceNodeSysConfig)selectedNode.getNodeSysConfig()).getPmpNodeInfo();
                   if (pmpNodeInfo != null) {
						if (pmpNodeInfo.getNodeType() == 1) {
							nodeType = Utils.getBundleString("Base_Node");
						}
						else if (pmpNodeInfo.getNodeType() == 2) {
							nodeType = Utils.getBundleString("Subscriber_Node");
                   }
                   }
               }

               addValues(nodeType);

               // Foreign mesh ID
               if (isMobileNode) {
                    // Roaming mode 0 takes the static mesh id from the node's own mobile info. Any
                    // other mode searches the controller's mobile node list by IP, and the last
                    // matching entry wins. No list or no match leaves the row empty rather than
                    // N/A.
                    String values = "";
                    boolean isNoCtrlMode = nodeMc.getMmc().getRoamingMode() == 0;
                    if (isNoCtrlMode) {
                         values = "" + selectedNode.getNodeSysConfig().getNodeMobileInfo().getStaticMeshId();
                    }
                    else if (meshMobileNodeList != null) {
                         for (ControllerMobileInfo cmi : meshMobileNodeList.values()) {
                              // IPs are compared as int values, so only exact equality matches.
                              if (cmi.getNodeIpAddr() == selectedNode.getNodeIp()) {
                                   values = "" + cmi.getStaticMeshId();
                              }
                         }
                    }
                    addValues(values);
               }
               else {
                    addValues(Utils.getBundleString("N/A"), false);
               }


               // VLAN info
               StringBuffer vlanString = new StringBuffer();
               // VLANs are collected as comma-separated vlan entries without duplicates. Taurus
               // reads four Vc slots with add flag 1; Gemini, Leo and LeoAce read every VlanInfo
               // with state 1 from four DualRadioVlanConfig slots; other families add nothing
               // here.
               if (nodeSysConfig instanceof TaurusNodeSysConfig) {

                    for (int jj = 0; jj < 4; jj++) {
                         if (nodeSysConfig.getVc()[jj].getAddFlag() == 1) {
                              String newVlanString = "vlan " + nodeSysConfig.getVc()[jj].getVlanNo();
                              // An entry counts as present if it is followed by a comma or ends
                              // the text. The comma keeps prefixes apart: with vlan 10, vlan 20
                              // already present, vlan 2 matches neither vlan 2 plus a comma nor
                              // the ending, so it is added.
                              if (vlanString.indexOf(newVlanString+",") != -1 ||
                                  vlanString.toString().endsWith(newVlanString)) {
                                  // Already there, don't add
                              } else {
				   // A separator goes only between entries, never before the first one.
				   if (vlanString.length() != 0) vlanString.append(", ");
                                   vlanString.append(newVlanString);
                            }
                         }
                    }
               }
               else {
                    if ((nodeSysConfig instanceof GeminiNodeSysConfig) ||
                        (nodeSysConfig instanceof LeoNodeSysConfig) ||
                    (nodeSysConfig instanceof LeoAceNodeSysConfig)) {
                         for (int jj = 0; jj < 4; jj++ ) {
                              DualRadioVlanConfig gdrVConfig = nodeSysConfig.getVlanConfig()[jj];
                              // Only VlanInfo entries with state 1 are listed; the same duplicate
                              // test as the Taurus loop stops one VLAN id that appears in several
                              // slots from being listed twice.
                              ArrayList<VlanInfo> gdrVlanInfoArry = gdrVConfig.getVlanInfoList();
                              for (VlanInfo vlanInfo : gdrVlanInfoArry) {
                                   if (vlanInfo.getVlanState() == 1) {
                                        String newVlanString = "vlan " + vlanInfo.getVlanId();
                                        if (vlanString.indexOf(newVlanString+",") != -1 ||
                                            vlanString.toString().endsWith(newVlanString)) {
                                            // Already there, don't add
                                        } else {
					     if (vlanString.length() != 0) vlanString.append(", ");
					     vlanString.append(newVlanString);
                              }
                                   }
                              }
                         }
                    }
               }
               // Except on LeoAce, a trunk flag of 1 on either of the first two Vt entries appends
               // vlan trunk after any VLAN ids.
               if (!(nodeSysConfig instanceof LeoAceNodeSysConfig) &&
               		( nodeSysConfig.getVt()[0].getTrunk() == 1
                   	  || nodeSysConfig.getVt()[1].getTrunk() == 1)
                  ) {
            	if (vlanString.length() != 0)
            		vlanString.append(", ");
                 vlanString.append("vlan trunk");
               }
               // If nothing was collected, the row shows the localized none text.
               if (vlanString.length() == 0) {
                    vlanString.append(Utils.getBundleString("none"));
               }
               addValues(vlanString.toString());


               // Gateway Configurations
               String gatewayGroupString = new String(Utils.getBundleString("none"));
               try {
                   // The collection is fetched again. On failure the exception is ignored and the
                   // value from the first fetch, possibly null, is kept.
                   nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
               } catch (Exception e) {
               }


               // Nodes with a twin use toUniqueString and others use toString; this text plus port
               // 1 is the key for both the gateway and the bridge group lookups.
               String interfaceString = selectedNode.hasTwin()? selectedNode.toUniqueString(): selectedNode.toString();

               // Four sources, checked in order. If mesh capability bit 0x20 is set, the VLAN
               // group config of port 1 is used (0x21 passes, 0x1F does not). Otherwise, old-style
               // config on non-LeoAce nodes lists gateway server groups. Otherwise, a gateway
               // server shows its group and server IP. Otherwise, the node shows its gateway
               // interface group and IP.
               if ((nodeMc.getMmc().getMeshCapability() & 0x20)!= 0) {
                    GatewayGroupConfig gatewayConfig = VlanGroupUtils.getNodeGroupConfig(interfaceString + " port 1", nmsNodeCollection);
                    if (gatewayConfig != null) {
                         gatewayGroupString = new String(gatewayConfig.getGrpName());
                    }
               }
               else if (selectedNode.useNewGwServerConfig() == false &&
            		   selectedNode.isLeoAceNode() == false) {
                    ArrayList<String> gwServerGroupNames = GatewayServerGroupTools.getGroupNamesOnNode(selectedNode);

                    // Group names are joined with commas and no trailing separator; an empty list
                    // keeps none.
                    if (gwServerGroupNames.size() > 0) {
                    	StringBuffer names = new StringBuffer();
                        Iterator<String> iter = gwServerGroupNames.iterator();
                        while(iter.hasNext())
                        {
                        	String name = iter.next();
                         	names.append(name);
                         	if ( iter.hasNext() ) {
                         		names.append(", ");
                            }
                        }

                    	gatewayGroupString = names.toString();
                    }

               }
               else if (selectedNode.isGwServer()) {
                   NewGatewayServerConfig gwsConfig = selectedNode.getNodeSysConfig().getNewGatewayServerConfig();
                   if (gwsConfig.isValidGatewayServer()) {
                       String ipString = "";

                       // Server flag 1 selects the primary server IP and any other value the
                       // secondary; the row reads the group name, a colon, then that IP.
                       if (gwsConfig.getGwSrvFlag() == 1) {
                           ipString = RenratorIpAddress.getIpAddressString(gwsConfig.getGwSrvPriIp());
                       }
                       else {
                           ipString = RenratorIpAddress.getIpAddressString(gwsConfig.getGwSrvSecIp());
                       }
                       gatewayGroupString = gwsConfig.getGroupName() + " : " + ipString;
                   }
               }
               else {
                   NewGatewayInterfaceConfig gwIntfConfig = selectedNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                   // An invalid gateway interface config leaves the none default.
                   if (gwIntfConfig.isValidGatewayIntf()) {
                       String ipString = RenratorIpAddress.getIpAddressString(gwIntfConfig.getIntfIp());
                       gatewayGroupString = gwIntfConfig.getGroupName() + " : " + ipString;
                   }
               }

               // Don't show Gateway Status for Leo Ace Bridge mode
               if (selectedNode.isLeoAceBridgeNode()) {
            	   addValues(Utils.getBundleString("N/A"), false);
               }
               else {
            	   addValues(gatewayGroupString);
               }

               // Multicast Groups
               StringBuffer multicastString = new StringBuffer();
               // Every multicast group in the head mesh config whose member list holds this node's
               // IP adds its group IP. A node listed twice in one group adds that group's IP
               // twice.
               int selectedNodeIp = selectedNode.getNodeIp();
               MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
               for (MulticastConfig multicastConfig : mc.getMulticastConfig()) {
                    int multicastIp = multicastConfig.getMulticastIp();
                    for (byte jj = 0; jj < multicastConfig.getNumNodes(); jj++) {
                         if (multicastConfig.getNodeIp(jj) == selectedNodeIp) {
					if (multicastString.length() != 0) multicastString.append(", ");
					multicastString.append(RenratorIpAddress.getIpAddressString(multicastIp));
                         }
                    }
               }
               if (multicastString.length() == 0) {
                    multicastString.append(Utils.getBundleString("none"));
               }
               // No matching group gives the localized none text.
               addValues(multicastString.toString());

               // Bridge Groups
               String bridgeGroupString;

               // The bridge group lookup uses the same port 1 key as the gateway group lookup; no
               // config means none.
               BridgeGroupConfig bridgeConfig = ShowBridgePanel.getNodeBridgeGroupConfig(
                      interfaceString + " port 1", nmsNodeCollection);
               if (bridgeConfig == null) {
                    bridgeGroupString = new String(Utils.getBundleString("none"));
               }
               else {
                    bridgeGroupString = new String(bridgeConfig.getGrpName());
               }
               // Don't show Bridge Status for Leo Ace Bridge mode
               if (selectedNode.isLeoAceBridgeNode()) {
                 	 addValues(Utils.getBundleString("N/A"), false);
                   }
               else {
                	   addValues(bridgeGroupString);
                   }

               // Refresh the panel with new values.
               summaryPanel.setValues(myValues, null, myFlags);

          }
          else {
               // Empty everything out.
               myValues = new ArrayList<String>();
               // Twenty-two blanks (16 here plus 6 below) cover the identity, port and both radio
               // rows, in the same order as the constructor's labels.
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");

               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               // Must use the same showAdvancedInfo test as the constructor, so the blanks line up
               // with the labels.
               if(showAdvancedInfo)
               {
                    addValues("");
                    addValues("");
                    addValues("");
                    addValues("");
                    addValues("");
                    addValues("");
                    addValues("");
               }
               // Nine blanks for the trailing rows, QoS through bridge groups.
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");
               addValues("");

               // Refresh the panel with new values.
               summaryPanel.setValues(myValues);
          }


     }


     /**
      * Swing's JPanel constructor installs look-and-feel colours through setBackground before this
      * class's field initializers run, so summaryPanel can still be null when this is called; the
      * guard skips forwarding in that case.
      */
     @Override
     public void setBackground(Color bg) {
          super.setBackground(bg);
          if (summaryPanel != null) {
               summaryPanel.setBackground(bg);
          }
     }
}
