/*
 * Shows a one-panel summary of a mesh node by filling a labelled InfoPanel whose rows are matched
 * to values by position only. The constructor fixes the row labels and sizes once: five rows for
 * the CIS view, and otherwise thirty-one rows, plus seven more when showAdvancedInfo is set. Each
 * setValues overload rebuilds the parallel myValues/myFlags lists by calling addValues in exactly
 * the order of those labels, then hands them to the InfoPanel. The NmsNode overload also fetches
 * the mesh node collection and the mobile node list over RenratorNMS, and reads gateway, VLAN,
 * multicast and bridge data from them.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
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

/**
 * Information panel for node status
 */
public class MobilityInfoPanel extends JPanel {
    /**
     * Built once in the constructor with the row labels; every later setValues call only replaces
     * its values.
     */
    private InfoPanel summaryPanel = null;
    private NmsNode selectedNode = null;
    /**
     * Set by the CIS overload of setValues; no shown method reads it back.
     */
    private CisNodeInfo nodeInfo = null;
    /**
     * Read both in the constructor and in setValues, so the value in force at construction decides
     * the row count that every later setValues call must match.
     */
    private boolean showAdvancedInfo = false;
    private boolean isCisView = false; //displaying as part of CIS

    /**
     * Row values in label order; each setValues call replaces this list and then appends to it
     * through addValues.
     */
    private ArrayList<String>  myValues;
    /**
     * Parallel to myValues: the entry at each index is the flag passed with that value to the
     * InfoPanel, false for the "N/A" placeholders.
     */
    private ArrayList<Boolean> myFlags;

    /**
     * The isCisView argument picks the row set for the panel's lifetime; the setValues overload
     * used later must produce the same number of values.
     */
    public MobilityInfoPanel(boolean isCisView) {
        this.isCisView = isCisView;

        // Create node summary panel
        ArrayList<String> myFields = new ArrayList<String>();
        ArrayList<Integer> mySizes = new ArrayList<Integer>();
        myValues = new ArrayList<String>();
        myFlags = new ArrayList<Boolean>();
        // Each label line also appends an empty value and a size of 1 through addValues, so
        // labels, values, flags and sizes stay index-aligned from the start.
        myFields.add(Utils.getBundleString("HotPort_Name"));   addValues("");   mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Serial_Number"));  addValues("");   mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("IP_Address"));     addValues("");   mySizes.add(new Integer(1));
        // Non-CIS view: identity rows, then eight port rows (MAC and speed for ports 1 to 4) and
        // ten radio rows (five for each of two radios), which setValues(NmsNode) fills in that
        // order.
        if (!isCisView) {
            myFields.add(Utils.getBundleString("Model_Number"));   addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 1 " + Utils.getBundleString("MAC_Address")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 1 " + Utils.getBundleString("Speed/Duplex")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 2 " + Utils.getBundleString("MAC_Address")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 2 " + Utils.getBundleString("Speed/Duplex")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 3 " + Utils.getBundleString("MAC_Address")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 3 " + Utils.getBundleString("Speed/Duplex")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 4 " + Utils.getBundleString("MAC_Address")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Port") + " 4 " + Utils.getBundleString("Speed/Duplex")); addValues("");   mySizes.add(new Integer(1));

            // Radio Data
            myFields.add(Utils.getBundleString("Radio") + " 1 " + Utils.getBundleString("Operating_Channel")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 1 " + Utils.getBundleString("MAC_Address")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 1 " + Utils.getBundleString("Type")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 1 " + Utils.getBundleString("Active_Antenna")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 1 " + Utils.getBundleString("Transmit_Power")); addValues("");   mySizes.add(new Integer(1));

            myFields.add(Utils.getBundleString("Radio") + " 2 " + Utils.getBundleString("Operating_Channel")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 2 " + Utils.getBundleString("MAC_Address")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 2 " + Utils.getBundleString("Type")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 2 " + Utils.getBundleString("Active_Antenna")); addValues("");   mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Radio") + " 2 " + Utils.getBundleString("Transmit_Power")); addValues("");   mySizes.add(new Integer(1));

            // Adds seven rows when showAdvancedInfo is set; setValues checks the same flag, so
            // both sides add or omit these rows together.
            if (showAdvancedInfo) {
                myFields.add(Utils.getBundleString("Ethernet_Ports"));        addValues(""); mySizes.add(new Integer(1));
                myFields.add(Utils.getBundleString("Software_Version"));      addValues(""); mySizes.add(new Integer(1));
                myFields.add(Utils.getBundleString("Boot_Software_Version")); addValues(""); mySizes.add(new Integer(1));
                myFields.add(Utils.getBundleString("CPU"));                   addValues(""); mySizes.add(new Integer(1));
                myFields.add(Utils.getBundleString("Memory_Size"));           addValues(""); mySizes.add(new Integer(1));
                myFields.add(Utils.getBundleString("Flash_Size"));            addValues(""); mySizes.add(new Integer(1));
                // Location gets size 3, unlike every other row here, which gets size 1.
                myFields.add(Utils.getBundleString("Location"));              addValues(""); mySizes.add(new Integer(3));
            }
            // These nine trailing rows are filled positionally by setValues: the node type string
            // lands under the HotPort_Type label and the static mobile mesh id under
            // Foreign_Mesh_ID.
            myFields.add(Utils.getBundleString("QoS"));                        addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Node_Status"));               addValues(""); mySizes.add(new Integer(1));
            // The only label here given as a literal rather than looked up with getBundleString.
            myFields.add("Channel Assignment Status"); addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("HotPort_Type"));              addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Foreign_Mesh_ID"));           addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("VLANs"));                     addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Gateway_Configurations"));    addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Multicast_Groups"));          addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Bridge_Groups"));             addValues(""); mySizes.add(new Integer(1));

        }
        else {
            // CIS view: five rows in total, matching the five values that setValues(CisNodeInfo)
            // appends.
            myFields.add(Utils.getBundleString("Mesh_ID"));    addValues(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Node_Type"));  addValues(""); mySizes.add(new Integer(1));

        }

        // The InfoPanel receives the label, value and size lists together; later updates pass only
        // values and flags.
        summaryPanel = new InfoPanel(Utils.getBundleString("Node_Summary"), myFields, myValues, mySizes);

        setLayout(new BorderLayout());
        add(summaryPanel, BorderLayout.CENTER);

    }

    /**
     * Get the node associated with this panel
     * @return Nms Node
     */
    public NmsNode getSelectedNode() {
        return selectedNode;
    }

    /**
     * Maps the diagnostics link speed code to text: 0 gives "10 Mbps", 1 gives "100 Mbps", 2 gives
     * "1 Gbps", and any other code gives the bundled "N/A".
     */
    private static String getPortSpeed(int speed) {
        String portSpeed = Utils.getBundleString("N/A");
        if (speed == 0) {
            portSpeed = "10 Mbps";
        } else if (speed == 1) {
            portSpeed = "100 Mbps";
        } else if (speed == 2) {
            portSpeed = "1 Gbps";
        }
        return portSpeed;
    }

    /**
     * Appends a normal value; the flag is true for every value added through this overload.
     */
    private void addValues(String value) {
        addValues(value, true);
    }


    /**
     * Appends to both lists at once so the value and its flag share the same index.
     */
    private void addValues(String value, boolean flag) {
        myValues.add(value);
        myFlags.add(Boolean.valueOf(flag));
    }

    /**
     * Set the node to show in this panel
     * @param selectedNode Nms Node
     */
    public void setValues(NmsNode selectedNode) {
        // Kept even when null, so getSelectedNode reflects the most recent call.
        this.selectedNode = selectedNode;

        NmsNodeCollection nmsNodeCollection = null;

        // Decides later whether the Foreign_Mesh_ID row shows a static mesh id or "N/A".
        boolean isMobileNode = (selectedNode != null && selectedNode.isMobileNode());
        // get the mobile info
        int currentMeshId = this.selectedNode != null ? this.selectedNode.getMeshId() : -1;
        // Stays null unless the remote fetch below succeeds; the mobile mesh id lookup checks for
        // that.
        MeshMobileNodeList meshMobileNodeList = null;
        // The mobile node list is fetched with this user-specified mesh id, while the node
        // collection uses currentMeshId.
        int userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId(currentMeshId);


        // Only a present node with a positive mesh id gets real values; otherwise the else branch
        // blanks every row.
        if (selectedNode != null && currentMeshId > 0) {
            int numRadios = selectedNode.getNumRadios();

            // A failed fetch is only logged, leaving either collection null; the gateway,
            // multicast, bridge and mobile lookups all treat null as "nothing found".
            try {
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                meshMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(userMeshId);
            } catch (Exception e) {
                Debug.error(e);
            }

            NodeSysConfig nodeSysConfig = selectedNode.getNodeSysConfig();
            NodeSysDiagnostics nodeSysDiag = selectedNode.getNodeSysDiagnostics();
            // Mesh-wide config of the node, used for QoS, channel assignment, roaming mode and the
            // mesh capability bits.
            MeshwideConfig nodeMc = nodeSysConfig.getMc();

            // Set up Name and Serial information
            myValues = new ArrayList<String>();
            // Fresh lists restart at index 0, so every addValues call below must follow the
            // constructor's label order exactly or values land under the wrong labels.
            myFlags = new ArrayList<Boolean>();

            addValues(nodeSysConfig.getNmc().getDispName());
            // Look for serial number in Node Management Config, but if it is not there,
            //  fall back to a serial number generated from the IP address.
            String snString = nodeSysConfig.getNmc().getSerNo();
            // With no serial number in the management config, the IP address is turned into a
            // serial string and its first four characters are dropped; a configured serial is
            // upper-cased.
            if (snString == null) {
                snString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(selectedNode.getNodeIp())).substring(4);
            }
            else {
                snString = snString.toUpperCase();
            }
            addValues(snString);
            addValues(RenratorIpAddress.getIpAddressString(selectedNode.getNodeIp()));
            addValues(selectedNode.getModelDescription());

            // Adds two rows per port, a MAC address and then speed/duplex, for ports 1 to 4 in
            // label order.
            for (int i = 0; i < 4; i++) {
                // port mac address
                if (nodeSysConfig.getIm()[i].getSilkScreenIfIndex() > 0) {
                    // A port counts as present when its silk-screen index is positive; Gemini and
                    // Leo configs give each port its own MAC, while other configs repeat MAC 0 for
                    // every present port.
                    if (nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoNodeSysConfig) {
                        addValues(nodeSysConfig.getNce().getMacAddr(i));
                    }
                    else {
                        addValues(nodeSysConfig.getNce().getMacAddr(0));
                    }

                } else {
                    addValues(Utils.getBundleString("N/A"), false);
                }

                // Leo nodes with an active link get speed info
                if (selectedNode.isLeoNode() && nodeSysDiag.getPf()[i].getLinkStatus() == 1) {
                    // Only Leo nodes with link status 1 get this row, for example auto-negotiation
                    // on, speed code 1 and duplex 1 give "Auto Negotiate On, 100 Mbps/Full
                    // Duplex".
                    addValues("Auto Negotiate " + ((nodeSysDiag.getPf()[i].getLinkAutoNegState() != 0) ? "On" : "Off") + ", " +
                            getPortSpeed(nodeSysDiag.getPf()[i].getLinkSpeed()) + "/" +
                            ((nodeSysDiag.getPf()[i].getLinkDuplex() != 0) ? "Full Duplex" : "Half Duplex"));
                }
                else {
                    addValues(Utils.getBundleString("N/A"), false);
                }
            }

            // skip radio data if node is gateway server

            if (selectedNode.isGwServer()) {
                // A gateway server fills all five radio 1 rows (channel, MAC, type, antenna,
                // power) with "N/A".
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);

            } else if (!(nodeSysConfig instanceof GeminiNodeSysConfig) && !(nodeSysConfig instanceof LeoNodeSysConfig)) {
                // Configs that are neither Gemini nor Leo start from the diagnosed operating
                // channel, mode and bandwidth of radio 0.
                short operatingChannel    = nodeSysDiag.getNf().getOperFreqChan()[0];
                short operatingMode       = (short) nodeSysDiag.getNf().getOperFreqMode()[0];
                short operatingChannelbw  = (short) nodeSysDiag.getNf().getOperFreqChbw()[0];


                // When the manual override flag is 1, channel, mode and bandwidth all come from
                // the override config instead, so the row shows the configured values rather than
                // the diagnosed ones.
                boolean channelOverride = (nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioFlag() == 1 );
                if (channelOverride) {
                    // when overriding, swap in all of the manual override values in
                    operatingChannel   = nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioChan();
                    operatingMode      = (short) nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioMode();
                    operatingChannelbw = nodeSysConfig.getNodeSpecificRadioConfig2()[0].getManualOverrideRadioChanBW();

                }

                // Radio index 0 and the mode narrowed to a byte pick the display text from
                // RegionRadioBoundsUtil; the row reads "Channel <channel>, <mode>".
                String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte)operatingMode, operatingChannel, null);
                String modeString    = RegionRadioBoundsUtil.getDisplayFromMode((byte) operatingMode, operatingChannel, operatingChannelbw);

                addValues(Utils.getBundleString("Channel") + " " + channelString + ", " +
                        modeString
                );

                addValues(nodeSysConfig.getNsrc().getRadioMacAddr());

                // The type is stored as a string and parsed to an int before lookup, so a
                // non-numeric type throws NumberFormatException out of setValues.
                addValues(NodeSpecificRadioConfig.getRadioTypeString(Integer.valueOf(Integer.parseInt(nodeSysConfig.getNsrc().getType()))));

                String antennaSettingString = null;
                // Diversity 0 means both antennas are in use and shows the receive antenna now
                // chosen (1 gives Ant 1, anything else Ant 2); 1 gives Antenna 1 and any other
                // value Antenna 2.
                if (nodeSysConfig.getNsrc().getAntennaDiversity() == 0) {
                    // diversity mode
                    String rxString = nodeSysDiag.getRp()[0].getUseAntennaRx() == 1 ? Utils.getBundleString("Ant_1") : Utils.getBundleString("Ant_2");
                    antennaSettingString = Utils.getBundleString("Diversity") + " (" + Utils.getBundleString("current_antenna") + ":" + rxString + ")";
                } else {
                    if (nodeSysConfig.getNsrc().getAntennaDiversity() == 1) {
                        antennaSettingString = Utils.getBundleString("Antenna_1");
                    } else {
                        antennaSettingString = Utils.getBundleString("Antenna_2");
                    }
                }
                addValues(antennaSettingString);
                // The transmit power row shows the node's clipped power for radio 0 with a " dBm"
                // suffix.
                addValues(String.valueOf(selectedNode.getClippedRadioTxPower(0)) + " dBm");


            } else {
                // Check for radio down and radio disabled status
                if (nodeSysDiag.getNf().getRadioCardFailError(5) == NodeFaults.RMM_RADIO_IF_STATUS_DOWN) {
                    // For Gemini and Leo configs, fault slot 5 holds the radio 1 card state; a
                    // down card wins over a disabled one, and either one replaces only the channel
                    // row while the other four rows are still filled.
                    addValues("*radio down*");
                }
                else if (nodeSysDiag.getNf().getRadioCardEnableDisable(5) == NodeFaults.RMM_RADIO_IF_STATUS_DISABLE) {
                    addValues("*radio disabled*");
                }
                else {
                    // Unlike the branch above, this path shows the diagnosed channel with no
                    // manual override check.
                    short operatingChannel    = nodeSysDiag.getNf().getOperFreqChan()[0];
                    short operatingMode       = (short) nodeSysDiag.getNf().getOperFreqMode()[0];
                    short operatingChannelbw  = (short) nodeSysDiag.getNf().getOperFreqChbw()[0];



                    String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte)operatingMode, operatingChannel, null);
                    String modeString    = RegionRadioBoundsUtil.getDisplayFromMode((byte) operatingMode, operatingChannel, operatingChannelbw);
                    addValues(Utils.getBundleString("Channel") + " " + channelString + ", " + modeString);
                }

                addValues(nodeSysConfig.getNodeSpecificRadioConfig2()[0].getRadioMacAddr());
                addValues(NodeSpecificRadioConfig2.getRadioTypeString(Integer.valueOf(Integer.parseInt(nodeSysConfig.getNodeSpecificRadioConfig2()[0].getType()))));
                // The antenna row is shown only for single-radio nodes whose hardware version is
                // above 0; two-radio nodes get "N/A" here.
                if (numRadios == 1 && nodeSysConfig.getNmc().getHwVersion() > 0) {
                    String antenna1SettingString = null;
                    if (nodeSysConfig.getNodeSpecificRadioConfig2()[0].getAntennaDiversity() == 0) {
                        // diversity mode
                        String rxString = nodeSysDiag.getRp()[0].getUseAntennaRx() == 1 ? Utils.getBundleString("Ant_1") : Utils.getBundleString("Ant_2");
                        antenna1SettingString = Utils.getBundleString("Diversity") + " (" + Utils.getBundleString("current_antenna") + ":" + rxString + ")";
                    } else {
                        if (nodeSysConfig.getNodeSpecificRadioConfig2()[0].getAntennaDiversity() == 1) {
                            antenna1SettingString = Utils.getBundleString("Antenna_1");
                        } else {
                            antenna1SettingString = Utils.getBundleString("Antenna_2");
                        }
                    }
                    addValues(antenna1SettingString);
                } else {
                    addValues(Utils.getBundleString("N/A"), false);
                }
                addValues(String.valueOf(selectedNode.getClippedRadioTxPower(0)) + " dBm");
            }

            // Skip radio #2 in the following cases:
            //   1. node is gateway server
            //   2. node has only one radio
            //   3. node is neither a Gemini nor a Leo node
            if (selectedNode.isGwServer() || numRadios < 2) {
                // Gateway servers and nodes with fewer than two radios get five "N/A" rows for
                // radio 2, keeping the row count fixed.
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);

            } else if (nodeSysDiag instanceof GeminiNodeSysDiagnostics || nodeSysDiag instanceof LeoNodeSysDiagnostics) {
                // Radio 2 may be down or disabled
                if (nodeSysDiag.getNf().getRadioCardFailError(6) == NodeFaults.RMM_RADIO_IF_STATUS_DOWN) {
                    // Radio 2 uses fault slot 6, paired with slot 5 for radio 1; as above, a down
                    // card wins over a disabled one.
                    addValues("*radio down*");
                }
                else if (nodeSysDiag.getNf().getRadioCardEnableDisable(6) == NodeFaults.RMM_RADIO_IF_STATUS_DISABLE) {
                    addValues("*radio disabled*");
                }
                else {
                    // Index 1 of the diagnosed arrays holds the second radio's channel, mode and
                    // bandwidth.
                    short operatingChannel = nodeSysDiag.getNf().getOperFreqChan()[1];
                    short operatingMode = (short) nodeSysDiag.getNf().getOperFreqMode()[1];
                    short operatingChannelbw = (short) nodeSysDiag.getNf().getOperFreqChbw()[1];

                    // The radio 2 config entry may be null, so the override check guards it before
                    // reading the flag.
                    boolean channelOverride = (nodeSysConfig.getNodeSpecificRadioConfig2()[1] != null &&
                            nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioFlag() == 1);
                    if(channelOverride)   {
                        // when overriding, swap in all of the manual override values in
                        operatingChannel = nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioChan();
                        operatingMode = (short) nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioMode();
                        operatingChannelbw = nodeSysConfig.getNodeSpecificRadioConfig2()[1].getManualOverrideRadioChanBW();

                    }

                    // Radio index 1 is passed so the channel text is resolved for the second
                    // radio.
                    String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(1, (byte) operatingMode, operatingChannel, null);
                    String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte) operatingMode, operatingChannel, operatingChannelbw);
                    addValues(Utils.getBundleString("Channel") + " " + channelString + ", " + modeString
                    );
                }

                // Without a radio 2 config the MAC, type, antenna and power rows become "N/A",
                // which with the channel row above still adds five rows.
                if (nodeSysConfig.getNodeSpecificRadioConfig2()[1] == null) {
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                    addValues(Utils.getBundleString("N/A"), false);
                } else {
                    // Gemini or Leo node
                    addValues(nodeSysConfig.getNodeSpecificRadioConfig2()[1].getRadioMacAddr());
                    addValues(NodeSpecificRadioConfig2.getRadioTypeString(Integer.valueOf(Integer.parseInt(nodeSysConfig.getNodeSpecificRadioConfig2()[1].getType()))));
                    // The antenna row for radio 2 is "N/A" in every branch.
                    addValues(Utils.getBundleString("N/A"), false);

                    addValues(String.valueOf(selectedNode.getClippedRadioTxPower(1)) + " dBm");
                }
            } else {
                // Two-radio nodes whose diagnostics are neither Gemini nor Leo get five "N/A" rows
                // for radio 2.
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
                addValues(Utils.getBundleString("N/A"), false);
            }

            String value;

            // Must add exactly seven values, matching the seven advanced labels built in the
            // constructor.
            if (showAdvancedInfo) {
                // ethernet ports
                int portCount = 0;
                // Counts ports whose interface index is not -1; for example indices 1, 2, -1, -1
                // give a count of 2.
                for (int i = 0; i < 4; i++) {
                    InterfaceManagerConfig im = nodeSysConfig.getIm()[i];
                    if (im.getIfIndex() != -1) {
                        portCount++;
                    }
                }
                // Writes the count back into the node's config, so this display call changes the
                // selected node's data.
                nodeSysConfig.getNce().setPortCount(portCount);
                addValues(String.valueOf(portCount));

                // software version
                value = "M" + nodeSysConfig.getNmc().getSoftwareVer();
                // The software version row is the stored version prefixed with "M".
                addValues(value);

                // boot version
                value = nodeSysConfig.getNmc().getBootVer();
                addValues(value);

                // cpu type
                value = nodeSysConfig.getCi().getProcessor();
                addValues(value);

                // memory size
                value = String.valueOf(nodeSysConfig.getNmc().getNodeMemSize());
                addValues(value);

                // flash size
                value = String.valueOf(nodeSysConfig.getNmc().getNodeFlashSize());
                addValues(value);

                // location
                value = nodeSysConfig.getNmc().getLocation();
                addValues(value);
            }
            // qos
            byte qosType = nodeSysConfig.getNce().getQosType();
            // QoS shows "none" unless mesh-wide priority is enabled (1); then QoS type 1 gives
            // Port-Based, 3 gives 802.1p, and any other type "none".
            String qosString = Utils.getBundleString("none");
            if (nodeMc.getMmc().getPriorityEnable() == 1) {
                if (qosType == 1) {
                    qosString = Utils.getBundleString("Port-Based");
                } else if (qosType == 3) {
                    qosString = Utils.getBundleString("802.1p");
                } else {
                    qosString = Utils.getBundleString("none");
                }
            }
            addValues(qosString);

            // node status
            int nodeAlarmStatus = selectedNode.getNodeAlarmStatus();
            // The node's alarm status is turned into text by NmsNode.
            addValues(NmsNode.getNodeStatusString(nodeAlarmStatus));

            // channel assignment status
            if (nodeSysConfig instanceof TaurusNodeSysConfig ||
                    nodeSysConfig instanceof LeoNodeSysConfig ||
                    nodeMc.getNodeRadioConfig2().getBonded() == 1) {
                // Taurus and Leo configs, and meshes whose radio config has bonded set to 1, show
                // "N/A" for channel assignment.
                addValues(Utils.getBundleString("N/A"), false);
            }
            else {
                // Other nodes show the frequency allocation state from diagnostics as text.
                int caStatus = nodeSysDiag.getNf().getFreqAllocState();
                addValues(NmsNode.getFreqAllocString(caStatus));
            }

            // node type
            String nodeType;
            // Node type 1 in the management config means a mobile node; any other value shows as
            // static.
            nodeType = (selectedNode.getNodeSysConfig().getNmc().getNodeType() == 1) ?
                    Utils.getBundleString("Mobile_Node") : Utils.getBundleString("Static_Node");

            // Only gateway servers with a valid new gateway server config get the suffix, giving
            // for example "Static Node (Primary) Gateway Server".
            if (selectedNode.isGwServer()) {
                if (selectedNode.getNodeSysConfig().getNewGatewayServerConfig().isValidGatewayServer()) {
                    String svrString = "";
                    if (selectedNode.isLeoNode()) {
                        svrString = selectedNode.getNodeSysConfig().getNewGatewayServerConfig().getGwSrvFlag() == 1 ? Utils.getBundleString("Primary") : Utils.getBundleString("Secondary");
                    }
                    // Leo node redundancy
                    if (selectedNode.isLeoNode()) {
                        // For Leo nodes the redundancy config's server type overwrites the value
                        // just taken from the gateway flag; svrString stays empty for other nodes.
                        svrString = (((LeoNodeSysConfig) nodeSysConfig).getRedundancyConfig().getGwServerType() == 1) ?
                                Utils.getBundleString("Primary") : Utils.getBundleString("Secondary");
                    }
                    nodeType += " (" + svrString + ")" + " " + Utils.getBundleString("Gateway_Server");
                }
            }
            // The node type fills the row labelled HotPort_Type.
            addValues(nodeType);

            // mobile roaming mode, mobile mesh id
            if (isMobileNode) {
                // Static Mobile Mesh Id
                String values = "";
                // Roaming mode 0 takes the static mesh id from the node's own mobile info; other
                // modes look the node up by IP in the controller's mobile list.
                boolean isNoCtrlMode = (nodeMc.getMmc().getRoamingMode() == 0);
                if (isNoCtrlMode) {
                    values = "" + selectedNode.getNodeSysConfig().getNodeMobileInfo().getStaticMeshId();
                } else {
                    // When several entries match the node IP, the last one wins; with a null list
                    // or no match the row is an empty string.
                    if (meshMobileNodeList!=null) {
                        for (ControllerMobileInfo cmi : meshMobileNodeList.values()) {
                            if (cmi.getNodeIpAddr() == selectedNode.getNodeIp()) {
                                values = cmi.getStaticMeshId()+"";
                            }
                        }
                    }
                }
                // The static mobile mesh id fills the row labelled Foreign_Mesh_ID.
                addValues(values);
            } else {
                addValues(Utils.getBundleString("N/A"), false);
            }

            // vlans
            StringBuffer vlanString = new StringBuffer();
            // Taurus configs keep four VLAN slots with an add flag; other configs keep four lists
            // of VLAN info entries, where state 1 means active.
            if (nodeSysConfig instanceof TaurusNodeSysConfig)   {
                for (int i = 0; i < 4; i++) {
                    if (nodeSysConfig.getVc()[i].getAddFlag() == 1) {
                        String newVlanString = "vlan " + nodeSysConfig.getVc()[i].getVlanNo();
                        // Duplicates are skipped by searching for the entry followed by a comma or
                        // at the end; for example ids 5, 7, 5 give "vlan 5, vlan 7", and the
                        // second "vlan 5" is found at index 0.
                        if (vlanString.indexOf(newVlanString + ",") == -1 && !vlanString.toString().endsWith(newVlanString)) {
                            if (vlanString.length() != 0) {
                                vlanString.append(", ");
                            }
                            vlanString.append(newVlanString);
                        }
                    }
                }
            }
            else {
                // Walks all four VLAN config slots and every entry in each list, with the same
                // duplicate check as the Taurus branch.
                for (int i = 0; i < 4; i++)	{
                    DualRadioVlanConfig gdrVConfig = nodeSysConfig.getVlanConfig()[i];
                    ArrayList<VlanInfo> gdrVlanInfoArry = gdrVConfig.getVlanInfoList();
                    for (VlanInfo vlanInfo: gdrVlanInfoArry){
                        if (vlanInfo.getVlanState() == 1) {
                            String newVlanString = "vlan " + vlanInfo.getVlanId();
                            if (vlanString.indexOf(newVlanString + ",") == -1 && !vlanString.toString().endsWith(newVlanString)) {
                                if (vlanString.length() != 0) {
                                    vlanString.append(", ");
                                }
                                vlanString.append(newVlanString);
                            }
                        }
                    }
                }
            }
            // A trunk flag of 1 on either of the first two trunk entries appends "vlan trunk"
            // after any listed VLANs.
            if (nodeSysConfig.getVt()[0].getTrunk() == 1 || nodeSysConfig.getVt()[1].getTrunk() == 1) {
                if (vlanString.length() != 0) {
                    vlanString.append(", ");
                }
                vlanString.append("vlan trunk");
            }
            // An empty result shows the bundled "none" so the row is never blank.
            if (vlanString.length() == 0) {
                vlanString.append(Utils.getBundleString("none"));

            }
            addValues(vlanString.toString());



            // gateway configs
            String gatewayGroupString = new String(Utils.getBundleString("none"));
            // Fetches the collection again for the gateway, multicast and bridge rows; on failure
            // the earlier value, possibly null, is kept.
            try {
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            } catch (Exception e) {
                // Ignore
            }

            // Nodes with a twin use the unique string so the " port 1" lookups below find this
            // node's interface, not its twin's.
            String interfaceString =  selectedNode.hasTwin()  ?  selectedNode.toUniqueString()  :  selectedNode.toString();

            // Mesh capability bit 0x20 selects group-based gateway config looked up on port 1;
            // otherwise the new per-node gateway config is used if the node has it, and legacy
            // server groups are used if not.
            if ((nodeMc.getMmc().getMeshCapability() & 0x20) != 0) {

                GatewayGroupConfig gatewayConfig = (nmsNodeCollection == null) ? null : VlanGroupUtils.getNodeGroupConfig(interfaceString + " port 1",
                        nmsNodeCollection);
                if (gatewayConfig != null) {
                    gatewayGroupString = new String(gatewayConfig.getGrpName());
                }

            } else if (selectedNode.useNewGwServerConfig()) {

                if(selectedNode.isGwServer()) {
                    NewGatewayServerConfig gwsConfig = selectedNode.getNodeSysConfig().getNewGatewayServerConfig();
                    if (gwsConfig.isValidGatewayServer()) {
                        String ipString = "";
                        // Gateway flag 1 shows the primary server IP; any other value shows the
                        // secondary, as "<group> : <ip>".
                        if (gwsConfig.getGwSrvFlag()==1) {
                            ipString = RenratorIpAddress.getIpAddressString(gwsConfig.getGwSrvPriIp());
                        }
                        else {
                            ipString = RenratorIpAddress.getIpAddressString(gwsConfig.getGwSrvSecIp());
                        }
                        gatewayGroupString = gwsConfig.getGroupName() + " : " + ipString;
                    }
                }
                else {
                    // A node that is not a server shows its gateway interface group and interface
                    // IP, but only if that interface config is valid.
                    NewGatewayInterfaceConfig gwIntfConfig = selectedNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    if (gwIntfConfig.isValidGatewayIntf()) {
                        String ipString = RenratorIpAddress.getIpAddressString(gwIntfConfig.getIntfIp());
                        gatewayGroupString = gwIntfConfig.getGroupName() + " : " + ipString;

                    }
                }

            } else {
                // Legacy group names are joined with ", ", for example "A, B"; an empty list
                // leaves "none".
                ArrayList<String>gwServerGroupNames = GatewayServerGroupTools.getGroupNamesOnNode(selectedNode);
                if(gwServerGroupNames.size() > 0) {
                    StringBuffer names = new StringBuffer();
                    Iterator<String> iter = gwServerGroupNames.iterator();
                    while(iter.hasNext()) {
                        String name = iter.next();
                        names.append(name);
                        if (iter.hasNext()) {
                            names.append(", ");
                        }
                    }
                    gatewayGroupString = names.toString();
                }

            }
            // Each of the three gateway branches keeps "none" when it finds nothing, so this row
            // always gets a value.
            addValues(gatewayGroupString);


            // multicast
            StringBuffer multicastString = new StringBuffer();
            // Lists every multicast group from the head mesh config whose member IPs include this
            // node, as dotted addresses joined with ", ".
            int selectedNodeIp = selectedNode.getNodeIp();
            // With no collection or no head config the list is empty and the row shows "none".
            MeshwideConfig mc = (nmsNodeCollection != null) ? nmsNodeCollection.getHeadMeshConfig() : null;
            ArrayList arrayList = (mc != null) ? mc.getMulticastConfig() : new ArrayList();
            for (Iterator iterator = arrayList.iterator(); iterator.hasNext(); ) {
                MulticastConfig multicastConfig = (MulticastConfig) iterator.next();
                int multicastIp = multicastConfig.getMulticastIp();
                // Each member slot is compared against the node IP; a match appends the group's
                // multicast address.
                for (byte i = 0; i < multicastConfig.getNumNodes(); i++) {
                    if (multicastConfig.getNodeIp(i) == selectedNodeIp) {
                        if (multicastString.length() != 0) {
                            multicastString.append(", ");
                        }
                        multicastString.append(RenratorIpAddress.getIpAddressString(multicastIp));
                    }
                }

            }
            if (multicastString.length() == 0) {
                multicastString.append(Utils.getBundleString("none"));
            }
            addValues(multicastString.toString());

            // bridge
            String bridgeGroupString;
            // Same " port 1" key as the gateway lookup; with no collection or no match the row
            // shows "none".
            BridgeGroupConfig bridgeConfig = (nmsNodeCollection == null) ? null : ShowBridgePanel.getNodeBridgeGroupConfig(interfaceString + " port 1",
                    nmsNodeCollection);
            if (bridgeConfig == null) {
                bridgeGroupString = new String(Utils.getBundleString("none"));
            } else {
                bridgeGroupString = new String(bridgeConfig.getGrpName());

            }
            addValues(bridgeGroupString);

            // The values and flags go to the InfoPanel together; the null second argument is
            // passed unchanged.
            summaryPanel.setValues(myValues, null, myFlags);

        }
        else {
            // Empty all values
            myValues = new ArrayList<String>();
            // Blanks the base rows in groups: 2 here plus 20 on the following lines give the 22
            // rows from name to radio 2.
            addValues(""); addValues("");
            addValues(""); addValues("");addValues("");addValues("");
            addValues(""); addValues("");addValues("");addValues("");
            addValues(""); addValues("");addValues("");addValues("");
            addValues(""); addValues("");addValues("");addValues("");
            addValues(""); addValues("");addValues("");addValues("");

            // Seven blanks for the advanced rows, gated by the same flag as the constructor.
            if (showAdvancedInfo) {
                addValues(""); addValues("");
                addValues(""); addValues("");
                addValues(""); addValues("");addValues("");
            }
            // Nine blanks for the trailing rows from QoS to bridge groups, for a total of 31
            // without advanced rows and 38 with them.
            addValues(""); addValues("");addValues("");addValues("");
            addValues(""); addValues("");addValues("");addValues("");
            addValues("");
            // This path resets myValues but not myFlags, and uses the overload without flags.
            summaryPanel.setValues(myValues);

        }
    }

    /**
     * Set the info to display.  Cis Node Info has limited information.
     *  (See Cis Node Info class, com.renrator.nms.cis.tlv.data, for details.)
     *
     * @param nodeInfo Cis Node Info
     */
    public void setValues(CisNodeInfo nodeInfo) {
        // Meant for the CIS view: it adds five values, which matches only the five-row layout
        // built when isCisView is true.
        this.nodeInfo = nodeInfo;

        if (nodeInfo != null) {
            // Values follow the CIS labels: name, serial, IP, mesh id, node type.
            myValues = new ArrayList<String>();
            myFlags = new ArrayList<Boolean>();

            // Values in the order of the CIS view fields

            addValues(nodeInfo.getNodeName());
            addValues(nodeInfo.getNodeSerial());
            addValues(RenratorIpAddress.getIpAddressString(nodeInfo.getIpAddr()));
            // The mesh id is turned into text by concatenation, for example 3 becomes "3".
            addValues("" + nodeInfo.getMeshId());
            addValues(nodeInfo.isMobileNode() ? "Mobile" : "Static");

            summaryPanel.setValues(myValues, null, myFlags);
        }
        else {
            // Empty all values
            myValues = new ArrayList<String>();
            // Five blank values, one per CIS row.
            addValues(""); addValues("");
            addValues(""); addValues("");
            addValues("");

            summaryPanel.setValues(myValues);
        }

    }


    /**
     * Set background color
     */
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // The superclass constructor can call this override before this class's fields are set, so
        // summaryPanel may still be null here.
        if (summaryPanel != null) {
            summaryPanel.setBackground(bg);
        }
    }
}
