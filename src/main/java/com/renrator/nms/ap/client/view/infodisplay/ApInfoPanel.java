/*
 * Swing panel that shows a titled summary of name/value rows for a hotpoint access point, for a
 * node's AP info, or for an AP group, by wrapping one InfoPanel. Each constructor fixes the row
 * labels and fills placeholder blanks. The matching setValues overload later clears the shared
 * myValues and myFlags lists and refills them in the same row order before handing them to the
 * InfoPanel. The no-argument layout has 17 rows and is filled by setValues(ApNode) or
 * setValues(NtClientApNode), the NodeApInfo layout has four rows, and the group layout has two,
 * filled by setValues(NtMgrViewInfo). Static helpers turn a public-safety channel number into
 * channel and centre-frequency text.
 */
package com.renrator.nms.ap.client.view.infodisplay;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A setValues overload must be used with the constructor whose row list it matches, since values
 * are applied purely by position and the lists carry no labels.
 */
public class ApInfoPanel extends JPanel {

    /**
     * Created by every constructor before it is added to the layout; setBackground checks it for
     * null because calls can arrive before that.
     */
    private InfoPanel summaryPanel = null;

    // ArrayLists used by summaryPanel for both types of panels
    private ArrayList<String> myValues;
    /**
     * Parallel to myValues, one entry per row. A false entry marks a row filled with the N/A text,
     * and it reaches InfoPanel only through the overloads that call the three-argument setValues.
     */
    private ArrayList<Boolean> myFlags;

    /**
     * Updated only by setValues(ApNode), including to null; the other setValues overloads leave it
     * untouched, so getSelectedNode may return a node from an earlier call.
     */
    private ApNode apNode = null;

    /**
     * Builds the 17-row AP layout through the no-argument constructor, then fills it from the node
     * at once.
     */
    public ApInfoPanel(ApNode apNode) {
        this();
        setValues(apNode);        
    }

    /**
     * Creates new panel for AP node info
     */
    public ApInfoPanel() {

        // Labels and sizes are local because InfoPanel receives them once here, while myValues
        // stays a field so setValues can refill it later. Each row gets an empty placeholder value
        // and a size of 1.
        ArrayList<String> myFields = new ArrayList<String>();
        ArrayList<Integer> mySizes = new ArrayList<Integer>();

        myValues = new ArrayList<String>();
        myFlags = new ArrayList<Boolean>();

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Name"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Serial_Number"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("IP_Address"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("MAC_Address"));
        addValues("");
        mySizes.add(new Integer(1));
        
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Base_Radio_1_MAC_Address"));
        addValues("");
        mySizes.add(new Integer(1));
        
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Base_Radio_2_MAC_Address"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Software_Version"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("HotPoint_Type"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Country_Code"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Active_Antenna"));
        addValues("");
        mySizes.add(new Integer(1));
        
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Hardware_Version"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Hardware_Revision"));
        addValues("");
        mySizes.add(new Integer(1));
        
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("NTP_Time"));
        addValues("");
        mySizes.add(new Integer(1));

        // Radio rows join two bundle strings with a space; the last four rows are radio 1 power,
        // radio 1 channel, radio 2 power and radio 2 channel, the order in which setValues(ApNode)
        // emits them per radio.
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Radio_1") + " " + com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Operating_Data_Transmit_Power"));
        addValues("");
        mySizes.add(new Integer(1));
        
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Radio_1") + " "+  com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Operating_Channel"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Radio_2") + " " + com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Operating_Data_Transmit_Power"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Radio_2") + " " + com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Operating_Channel"));
        addValues("");
        mySizes.add(new Integer(1));
        
        // At this point there are 17 labels, 17 values and 17 sizes, one per row in the order
        // added above.
        summaryPanel = new InfoPanel(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("HotPoint_Node_Summary"), myFields, myValues, mySizes);

        this.setLayout(new BorderLayout());
        this.add(summaryPanel, BorderLayout.CENTER);
    }
    
    /**
     * Creates new panel for the AP info of a node
     */
    public ApInfoPanel(NodeApInfo nodeApInfo) {

        // Four-row layout whose order must match setValues(NodeApInfo): serial number, IP address,
        // MAC address, group name.
        ArrayList<String> myFields = new ArrayList<String>();
        ArrayList<Integer> mySizes = new ArrayList<Integer>();

        myValues = new ArrayList<String>();
        myFlags = new ArrayList<Boolean>();

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Serial_Number"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("IP_Address"));
        addValues("");
        mySizes.add(new Integer(1));

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("MAC_Address"));
        addValues("");
        mySizes.add(new Integer(1));
        
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("AP_Group_Name"));
        addValues("");
        mySizes.add(new Integer(1));
        
        summaryPanel = new InfoPanel(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("HotPoint_Node_Summary"), myFields, myValues, mySizes);

        this.setLayout(new BorderLayout());
        this.add(summaryPanel, BorderLayout.CENTER);
    }

    /**
     * Creates new panel for AP group info
     * @param groupName name of the AP group
     */
    public ApInfoPanel(String groupName) {

        // Two-row group layout matching setValues(NtMgrViewInfo): group name, then the number of
        // APs.
        ArrayList<String> myFields = new ArrayList<String>();
        ArrayList<Integer> mySizes = new ArrayList<Integer>();

        myValues = new ArrayList<String>();
        myFlags = new ArrayList<Boolean>();

        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("AP_Group_Name"));
        addValues("");
        mySizes.add(new Integer(1));
        
        myFields.add(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Number_of_APs"));
        addValues("");
        mySizes.add(new Integer(1));
        
        summaryPanel = new InfoPanel(Utils.getBundleString("AP_Group_Summary"), myFields, myValues, mySizes);

        this.setLayout(new BorderLayout());
        this.add(summaryPanel, BorderLayout.CENTER);
    }
    
    /**
     * Adds a value with flag true, the default for every row that is not an N/A placeholder.
     */
    private void addValues(String value) {
        addValues(value, true);
    }

    /**
     * Appends to both lists together so index i of myValues and myFlags describes the same row.
     */
    private void addValues(String value, boolean flag) {
        myValues.add(value);
        myFlags.add(flag);
    }

    /**
     * Returns the selected AP of this component
     * @return ApNode The selected AP   
     */
    public ApNode getSelectedNode() {
        return apNode;
    }
    
    /**
     * Sets the values for an AP node.
     * @param apNode New AP node to show info for
     */
    public void setValues(ApNode apNode) {
	// The collection is fetched before the null check, so it is looked up even when apNode is
	// null.
	ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);

        // Both lists are reused; clearing them first makes the refill below start again at row 0.
        myValues.clear();
        myFlags.clear();
            this.apNode = apNode;
            if (this.apNode != null) {
                ApSysConfig apSysConfig = this.apNode.getApSysConfig();
                String groupName = apSysConfig.getApGroupName();
                // Only access types 1 and 2 fill in the node's data; any other value from the
                // group collection yields 17 blank rows, so the panel shows labels without data.
                int access = apGroupCollection.getAccessTypeForThisApGroup(groupName);
                if (
                	(access == 2)
                	||
                	(access == 1)
                ) {
                    // The country code is looked up in the table; when the returned text starts
                    // with "null", a single space is shown instead.
                    String countryCodeString = CountryCodeTable.getCountryString(Integer.valueOf(apSysConfig.getApWc().getCountryCode()));
                    String displayString = (countryCodeString.startsWith("null") == false) ? countryCodeString : " ";
                    addValues(apSysConfig.getApName());
                    addValues(apSysConfig.getApMc().getSerialNo());
                    addValues(RenratorIpAddress.getIpAddressString(apSysConfig.getMyIpAddress()));
                    addValues(apSysConfig.getApMc().getApMac());
                    // For a MIMO AP the second base-radio row repeats the same radio MAC as the
                    // first; otherwise that row shows N/A with a false flag.
                    addValues(apSysConfig.getApMc().getApRadioMac());
                    if (apNode.isMimoAp()) {
                    	addValues(apSysConfig.getApMc().getApRadioMac());
                    } else {
                    	addValues(ApGuiUtils.getBundleString("N/A"), false);
                    }
                    // The software version is shown with an A prefix, so a version 4.2 appears as
                    // A4.2.
                    addValues("A" + apSysConfig.getApMc().getSwVersion());
                    // The HotPoint type row shows the model description.
                    addValues(apNode.getModelDescription());
                    addValues(displayString);
                    byte antennaType = -1;
                    String antennaString = " ";
                    // The antenna is read only for a non-MIMO AP with exactly one radio, from the
                    // radio at index 0: 0 maps to Diversity, 1 to Antenna_1 and 2 to Antenna_2.
                    // Any other code is logged and the row keeps a single space.
                    if ((apNode.isMimoAp() == false) &&
                      (apSysConfig.getNumRadios() == 1)) {
                    	antennaType = apSysConfig.getApWc().getRadioConfigByIfnum(0).getAntennaUsed();
                        switch (antennaType) {
                            case 0 :
                            	antennaString = com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Diversity");
                            	break;
                            case 1:
                                antennaString = com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Antenna_1");
                            	break;
                            case 2:
                                antennaString = com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("Antenna_2");
                            	break;
                            default:
                            	Debug.D0_AP("Unknown Antenna Type");
                        }
                        addValues(antennaString);
                    } else {
                    	addValues(ApGuiUtils.getBundleString("N/A"), false);
                    }

                    addValues(String.valueOf(apSysConfig.getApMc().getHwVersion()));
                    addValues(String.valueOf(apSysConfig.getApMc().getHwRevision()));
                    
                    // A null NTP time becomes N/A with a false flag; otherwise leading and
                    // trailing whitespace is trimmed.
                    String strNtp = apNode.getApSysDiagnostics().getApStatsOther().getNtpTime();

                    if (strNtp != null) {
                    	addValues(String.valueOf(strNtp).trim());
                    } else {
                    	addValues(ApGuiUtils.getBundleString("N/A"), false);
                    }
                    
                    // Each radio adds two rows, transmit power then channel, so with two radios
                    // this loop fills the last four rows.
                    for (int idx = 0; idx < apSysConfig.getNumRadios(); idx++) {

                        ApRadioConfig radioCfg = apSysConfig.getApWc().getRadioConfigByIfnum(idx);
                        addValues(String.valueOf(radioCfg.getTransmitPower()));
                        boolean channel = true;
                        int opChannel = radioCfg.getRadioChannel();
                        // With auto channel set to 1, the auto-selected channel number replaces
                        // the configured one; a zero there shows N/A and skips the channel text
                        // below.
                        if (radioCfg.getAutoChannel() == 1) {
                            opChannel = radioCfg.getAutoChannelNo();
                            if (radioCfg.getAutoChannelNo() == 0) {
                                addValues(com.renrator.nms.ap.client.util.ApGuiUtils.getBundleString("N/A"));
                                channel = false;
                            }
                        }
                        if (channel) {
                            byte mode = radioCfg.getWirelessMode();
                            // Public-safety modes show the channel plus a centre frequency from
                            // getFrequencyInfo, using the AP's TLV version and country code.
                            if(ApRadioConfig.isPublicSafetyWirelessMode(mode)) {
                                int apTlvVersion = apNode.getApSysConfig().getApMc().getTlvVersion();
                                int apCountryCode = apNode.getApSysConfig().getApWc().getCountryCode();
                                addValues(getFrequencyInfo(opChannel, mode, apTlvVersion, apCountryCode));
                            } else {
                                // Other modes show a plain channel number. The DFS event for this
                                // radio index, when present, overrides it if its operating channel
                                // differs from its radar-detect channel; for example, operating 52
                                // against radar 100 shows 52.
                                ApDfsEvent dfsEvent = apSysConfig.getDfsEvent().get(idx);
                                if(dfsEvent != null && (dfsEvent.getOperFreqChan() != dfsEvent.getRadarDetectRadioChan())) {
                                    opChannel = dfsEvent.getOperFreqChan();
                                }
                                addValues(String.valueOf(opChannel));
                            }
                        }
                    }
                    // A single-radio AP gets two N/A rows for radio 2 power and channel, so the
                    // count reaches 17: 13 fixed rows, 2 for radio 1 and these 2.
                    if (apSysConfig.getNumRadios() <= 1) {
	                    addValues(ApGuiUtils.getBundleString("N/A"), false);
	                    addValues(ApGuiUtils.getBundleString("N/A"), false);
                    }
                } else {
                    // Seventeen blanks keep every row present when access is not 1 or 2.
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
                }
                
                // Flags are passed here so N/A rows are marked, with null for the middle argument.
                summaryPanel.setValues(myValues, null, myFlags);
            } else {
                // A null node blanks all 17 rows, and this path uses the one-argument InfoPanel
                // setValues, passing no flags.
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
                summaryPanel.setValues(myValues);
            }

    }
    
    /**
     * Sets the values for the AP info of a node.
     * @param nodeApInfo New AP info to show
     */
    public void setValues(NodeApInfo nodeApInfo) {

        myValues.clear();
        myFlags.clear();
            // Rows follow the NodeApInfo constructor order; the IP and MAC addresses are turned
            // into text by the address utilities, and a null info blanks all four.
            if (nodeApInfo != null) {
        		addValues(nodeApInfo.getApSerialNo());
                addValues(RenratorIpAddress.getIpAddressString(nodeApInfo.getIpAddr()));
                addValues(RenratorMacAddress.getStrMacAddress(nodeApInfo.getApMac()));
                addValues(nodeApInfo.getApGroupName());
           } else {
                addValues("");
                addValues("");
                addValues("");
                addValues("");
            }
            
            // Flags are not passed to InfoPanel for this layout.
            summaryPanel.setValues(myValues);

    }

    /**
     * Sets the values for an AP node.
     * @param nodeApInfo New AP node to show info for
     */
    public void setValues(NtClientApNode nodeApInfo) {

        myValues.clear();
        myFlags.clear();
            // Fills the same 17 rows as setValues(ApNode) from the manager-side node. Antenna,
            // hardware revision, NTP time and all four radio rows have no source here and show N/A
            // with a false flag.
            if (nodeApInfo != null) {
                // Same country display rule as for an ApNode: text starting with "null" becomes a
                // single space.
                String countryCodeString = CountryCodeTable.getCountryString(Integer.valueOf(nodeApInfo.getCountryCode()));
                String displayString = (countryCodeString.startsWith("null") == false) ? countryCodeString : " ";

                addValues(nodeApInfo.getNtMgrApName());
                addValues(nodeApInfo.getNtMgrApSerialStr());
                addValues(RenratorIpAddress.getIpAddressString(nodeApInfo.getNtMgrApIpAddr()));
                addValues(nodeApInfo.getEthMacAddress());
                addValues(nodeApInfo.getRadio1Address());
                addValues(nodeApInfo.getRadio2Address());
                addValues("A" + nodeApInfo.getFirmwareVersion());
                // Prefixing "" converts the model description to text, so a null value is shown as
                // the word null.
                addValues("" + nodeApInfo.getModelDesc());
                addValues(displayString);
                // Antenna row, which this node type does not supply.
                addValues(ApGuiUtils.getBundleString("N/A"), false);
                addValues("" + nodeApInfo.getHardwareVersion());
                // These six N/A rows cover hardware revision, NTP time, and power and channel for
                // both radios.
                addValues(ApGuiUtils.getBundleString("N/A"), false);
                addValues(ApGuiUtils.getBundleString("N/A"), false);
                addValues(ApGuiUtils.getBundleString("N/A"), false);
                addValues(ApGuiUtils.getBundleString("N/A"), false);
                addValues(ApGuiUtils.getBundleString("N/A"), false);
                addValues(ApGuiUtils.getBundleString("N/A"), false);
                summaryPanel.setValues(myValues, null, myFlags);

            } else {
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
                summaryPanel.setValues(myValues);
            }

    }

    /**
     * Sets the values for an AP group view.
     * @param ntMgrViewInfo New view to show info for
     */
    public void setValues(NtMgrViewInfo ntMgrViewInfo) {

        myValues.clear();
        myFlags.clear();
            // Row one is the view id and row two is the sum of down and up counts; for example, 3
            // down and 7 up shows 10.
            if (ntMgrViewInfo != null) {
                addValues(ntMgrViewInfo.getViewId());
                addValues(""+(ntMgrViewInfo.getDownCount()+ntMgrViewInfo.getUpCount()));
                summaryPanel.setValues(myValues);
            } else {
                addValues("");
                addValues("");
                summaryPanel.setValues(myValues);
            }

    }
    
    /**
     * Legacy public-safety mapping in three bands; numbers above 26 return null. Up to 10 the
     * centre frequency is a double, so channel 1 gives "5 (4942.5 MHz)" and channel 3 gives "25
     * (4952.5 MHz)".
     */
    public static String getFrequencyInfo(int channelNum) {
        String temp = null;

        if (channelNum <= 10) {
            /* Start frequency - 4942.5 MHz and increment for every channel is 5 MHz */
            double centreFreq = 4942.5 + (channelNum - 1) * 5;
            int newChannel = channelNum * 10 - 5;
            temp = newChannel + " (" + centreFreq + " MHz)";
            // only for channel between 11 to 19
        } else if (channelNum <= 19) {
            // Channel 12: 4945 + 5 = 4950 MHz and (12 - 10) * 10 = 20, giving "20 (4950 MHz)".
            int centreFreq = 4945 + (channelNum - 11) * 5;
            int newChannel = (channelNum - 10) * 10;
            temp = newChannel + " (" + centreFreq + " MHz)";
        } else if( channelNum <= 26) { // only for channel number 20 to 26
            // Channel 22: 4950 + 10 = 4960 MHz and (22 - 18) * 10 = 40, giving "40 (4960 MHz)".
            int centreFreq = 4950 + (channelNum - 20) * 5;
            int newChannel = (channelNum - 18) * 10;
            temp = newChannel + " (" + centreFreq + " MHz)";
        }
        return temp;
    }
       
    public static String getFrequencyInfo(int channelNum, byte mode, int apTlvVersion, int apCountryCode) {
        String temp = null;

        // AP TLV versions below 10 use the legacy band mapping and return before the formula
        // below.
        if (apTlvVersion < 10) {
            return getFrequencyInfo(channelNum);
        }
        // Works in tenths of a MHz from 4940.0: each channel step adds 0.5 MHz, numbers ending in
        // 5 lose 0.5 MHz, and integer division drops the fraction. For example, 184 gives 49400 +
        // 920 = 50320, then 5032, so "184 (5032 MHz)"; 15 gives 49400 + 75 - 5 = 49470, then 4947.
        int freq = 49400 + channelNum * 5 - (channelNum % 10 == 5 ? 5 : 0);
        freq /= 10;
        temp = channelNum + " (" + freq + " MHz)";
        
        // These channels take their centre frequency from the 4.9 GHz table
        if((apCountryCode == 392)&&(channelNum == 184)||(channelNum == 188)||(channelNum == 192)||
           (channelNum == 196)) {
            // The channel number is turned into a short through its decimal text, and the
            // frequency comes from RegionRadioBoundsUtil instead of the formula above.
            temp = channelNum + " (" + RegionRadioBoundsUtil.getUsa49GHzCenterChannel(Short.parseShort(channelNum+"")) + " MHz)";
        }
       
        return temp;
    }

    /**
     * Applies the colour to the wrapped InfoPanel as well, so the summary matches this panel.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        if (summaryPanel != null) {
            summaryPanel.setBackground(color);
        }
    }
}
