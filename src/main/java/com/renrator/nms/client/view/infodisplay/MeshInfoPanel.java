/*
 * Shows a mesh summary as one InfoPanel table of label/value rows. One set of constructors builds
 * the full mesh rows, with optional non-point-to-point and advanced rows; another builds a short
 * controller-view layout with tunnel status. Values come from a MeshwideConfig, read from a node
 * or looked up by mesh id, or from a ControllerMeshInfo. Each value list must match its layout's
 * labels in count and order, so the label-building code and the matching getValueArray overload
 * must check the same flags in the same sequence.
 */
package com.renrator.nms.client.view.infodisplay;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.client.view.panels.RtsCtsPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JPanel;

public class MeshInfoPanel extends JPanel {

    private InfoPanel summaryPanel = null;
    private NmsNode selectedNode = null;
    /**
     * The config last shown through either setValues overload; it is overwritten on each non-null
     * node and on each mesh-id lookup.
     */
    private MeshwideConfig mc = null;
    /**
     * Not reassigned anywhere in this class, so the advanced rows are always built and filled.
     */
    private boolean showAdvancedInfo = true;
    /**
     * Decides, in both the constructor and getValueArray, whether End-to-End Security, Multi-hop
     * Optimization, Radio Silence, Reserved MACs and Interoperability rows are present.
     */
    private boolean showNonP2PMeshInfo = true;

    public MeshInfoPanel(NmsNode selectedNode) {
        // Delegates to the no-argument constructor, which builds the full layout with all optional
        // rows, and then fills it from the node.
        this();
        setValues(selectedNode);
    }

    public MeshInfoPanel() {
        this(false, true);
    }

    public MeshInfoPanel(boolean isNtwPanel, boolean isP2PMesh) {

        // Takes isP2PMesh's value directly, so passing true adds the extra rows.
        showNonP2PMeshInfo = isP2PMesh;
        ArrayList<String> myFields = new ArrayList<String>();
        ArrayList<String> myValues = new ArrayList<String>();
        ArrayList<Integer> mySizes = new ArrayList<Integer>();

        // Each row appends a label, an empty value and a size of 1 in step, so the three lists
        // stay the same length for InfoPanel.
        myFields.add(Utils.getBundleString("Mesh_ID")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Mesh_Name")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("IP_Address")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("IP_Mask")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Default_Gateway")); myValues.add(""); mySizes.add(new Integer(1));

        // Wireless Information:
        myFields.add(Utils.getBundleString("ESSID")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Radio_Operation")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Wireless") + " " + Utils.getBundleString("Security")); myValues.add(""); mySizes.add(new Integer(1));

        if (showNonP2PMeshInfo) {
            myFields.add(Utils.getBundleString("End-to-End_Security")); myValues.add(""); mySizes.add(new Integer(1));
        }
        
        // put in advanced values
        if (showAdvancedInfo) {
            if (showNonP2PMeshInfo) {
                myFields.add(Utils.getBundleString("Multi-hop_Optimization")); myValues.add(""); mySizes.add(new Integer(1));
            }
            myFields.add(Utils.getBundleString("RSSI_Threshold")); myValues.add(""); mySizes.add(new Integer(1));
            if (showNonP2PMeshInfo) {
                myFields.add(Utils.getBundleString("Radio_Silence_State")); myValues.add(""); mySizes.add(new Integer(1));
            }
            myFields.add(Utils.getBundleString("Hysteresis_Window")); myValues.add(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Extended_Range")); myValues.add(""); mySizes.add(new Integer(1));
            myFields.add(Utils.getBundleString("Wireless_CoS")); myValues.add(""); mySizes.add(new Integer(1));
            if (showNonP2PMeshInfo) {
                myFields.add(Utils.getBundleString("Reserved_MACs")); myValues.add(""); mySizes.add(new Integer(1));
                myFields.add(Utils.getBundleString("Interoperability")); myValues.add(""); mySizes.add(new Integer(1));
            }
        }

        myFields.add(Utils.getBundleString("Country_Code")); myValues.add(""); mySizes.add(new Integer(1));

        // The blank values given here are what the panel first shows.
        summaryPanel = new InfoPanel(Utils.getBundleString("Mesh_Summary"), myFields, myValues, mySizes);

        // setValues returns at once for null, so this leaves the blank values above in place.
        setValues(null);

        setLayout(new BorderLayout());
        add(summaryPanel, BorderLayout.CENTER);
    }

    /* Summary panel for a mesh connected to a controller, including its tunnel status */
    public MeshInfoPanel(boolean isNtwPanel) {
        // Builds five rows (mesh id, the three address rows and tunnel status) that pair with
        // getValueArray(ControllerMeshInfo). showNonP2PMeshInfo keeps its default here but is not
        // used on this path.
        ArrayList<String> myFields = new ArrayList<String>();
        ArrayList<String> myValues = new ArrayList<String>();
        ArrayList<Integer> mySizes = new ArrayList<Integer>();

        myFields.add(Utils.getBundleString("Mesh_ID")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("IP_Address")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("IP_Mask")); myValues.add(""); mySizes.add(new Integer(1));
        myFields.add(Utils.getBundleString("Default_Gateway")); myValues.add(""); mySizes.add(new Integer(1));

        myFields.add(ControllerGuiUtils.getBundleString("Tunnel_Status")); myValues.add(""); mySizes.add(new Integer(1));

        summaryPanel = new InfoPanel(Utils.getBundleString("Mesh_Summary"), myFields, myValues, mySizes);

        // Fills the five rows with blanks through the controller overload, which also returns five
        // values.
        setValuesForMeshFromControllerView(null);

        setLayout(new BorderLayout());
        add(summaryPanel, BorderLayout.CENTER);
    }

    /**
     * Builds the values in the same row order as the full constructor. Most values come from
     * sub-blocks of mc; only the interoperability row also needs the mesh's head node from the
     * remote collection.
     */
    private ArrayList<String> getValueArray(MeshwideConfig mc) {
        ArrayList<String> myValues = new ArrayList<String>();
        RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollectionForPainting();
        int userMeshId = (mc != null) ? mc.getMmc().getUserSpecifiedMeshId() : -1;
        // The mesh collection works with internal ids, so the user-visible id is translated first;
        // -1 marks the case with no config and skips the remote lookup.
        int meshId = (mc != null) ? meshCollection.user2InternalMeshId(userMeshId) : -1;
        NmsNodeCollection nmsNodeCollection = null;
        try{
            if (meshId != -1) {
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
            }
        }catch(Exception e) {
            Debug.error(e);
        }

        if (mc != null) {
            myValues.add(Integer.toString(mc.getMmc().getUserSpecifiedMeshId()));
            myValues.add(mc.getUm().getMeshName());
            myValues.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpAddr()));
            myValues.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpMask()));
            myValues.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpGateway()));

            myValues.add(mc.getNrc().getEssid());
            // A bonded value of 1 shows Bonded Mode; any other value shows automatic channel
            // assignment.
            myValues.add((mc.getNodeRadioConfig2().getBonded() == 1 ? Utils.getBundleString("Bonded_Mode") : Utils.getBundleString("Auto_Channel_Assignment")));
            myValues.add(RenratorUtil.getEnabledString(mc.getNrc().getWepFlag() == 1));

            if (showNonP2PMeshInfo) {
                myValues.add(RenratorUtil.getEnabledString(mc.getEo().getAesFlag() == 1));
            }

            // put in advanced values
            if (showAdvancedInfo) {
                if (showNonP2PMeshInfo) {
                    // This fills the Multi-hop Optimization row, which is displayed from the
                    // RTS/CTS enable flag.
                    myValues.add(RenratorUtil.getEnabledString(mc.getNrc().getRtsCtsEnableFlag() == 1));
                }
                myValues.add(Integer.toString(mc.getNrc().getRssiThreshold()));
                if (showNonP2PMeshInfo) {
                    myValues.add(RenratorUtil.getEnabledString(mc.getNrc().getRadioSilenceState() == 1));
                }
                myValues.add(Byte.toString(mc.getNrc().getHysteresisDelta()));
                myValues.add(RtsCtsPanel.getDisplayFromRange(mc.getNrc().getExtMode()));
                myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getPriorityEnable() == 1));
                if (showNonP2PMeshInfo) {
                    // The Reserved MACs row reads as enabled only when getReserveMac() is exactly
                    // -1.
                    myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getReserveMac() == -1));
                    NmsNode headNode = (nmsNodeCollection != null) ? nmsNodeCollection.getHeadNode() : null;
                    // Uses the combined Leo/Gemini flag when the head node is a Leo node, or a
                    // Gemini node with TLV version 7 or higher and a sub-version other than 1. For
                    // example, Gemini 7.2 uses it, while Gemini 7.1, or any case with no head
                    // node, falls to the else branch.
                    if (headNode != null && (headNode.isLeoNode() || ((headNode.isGeminiNode()) &&
                            (headNode.getNodeSysConfig().getOc().getTlvVersion() >= 7) &&
                            (headNode.getNodeSysConfig().getOc().getTlvSubVersion() != 1)))) {
                        myValues.add(RenratorUtil.getEnabledString(mc.getMmc().isLeoGeminiInterOperable()));

                    } else {
                        myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getInterOperability() == 1));
                    }
                }

            }
            // Country Code is the last row in both layouts of this branch, matching the last label
            // added by the constructor.
            myValues.add(CountryCodeTable.getCountryString(mc.getNrc().getRadioCountryCode()));
        } else {
            // Appends one blank per row: 18 when both flags are true, 13 without the non-P2P rows.
            myValues.add("");
            myValues.add("");
            myValues.add("");
            myValues.add("");
            myValues.add("");
            myValues.add("");
            myValues.add("");
            myValues.add("");
            if (showNonP2PMeshInfo) {
                myValues.add("");
            }
            // put in advanced values
            if (showAdvancedInfo) {
                myValues.add("");
                myValues.add("");
                myValues.add("");
                myValues.add("");
                if (showNonP2PMeshInfo) {
                    myValues.add("");
                    myValues.add("");
                    myValues.add("");
                    myValues.add("");
                }
            }
            myValues.add("");
        }
        return myValues;
    }

    public void setValues(NmsNode selectedNode) {
        String title = Utils.getBundleString("Mesh_Summary");
        if (selectedNode == null) {
            // Returns before touching mc or the panel, so a null selection keeps whatever title
            // and values were shown before.
            return;
        }
        else {
            // The title names the node using its toString text.
            title = Utils.getBundleString("Mesh_Summary_for") + " " + selectedNode;
       }
        mc = selectedNode.getNodeSysConfig().getMc();
        ArrayList<String> myValues = getValueArray(mc);

        summaryPanel.setValues(title, myValues);
    }

    public void setValues(int meshId) {
        String title = Utils.getBundleString("Mesh_Summary");
        // The title stays generic here. If the lookup yields null, getValueArray fills every row
        // with blanks.
        mc = RenratorActionListenerCollection.getMeshwideConfig(meshId);
        ArrayList<String> myValues = getValueArray(mc);
        summaryPanel.setValues(title, myValues);
    }

    public void setValuesForMeshFromControllerView(ControllerMeshInfo ctrlMeshInfo) {
        String title = Utils.getBundleString("Mesh_Summary");
        ArrayList<String> myValues = getValueArray(ctrlMeshInfo);
        summaryPanel.setValues(title, myValues);
    }

    /**
     * Must return exactly five values in the order of the controller-view constructor's rows.
     */
    private ArrayList<String> getValueArray(ControllerMeshInfo ctrlMeshInfo) {
        ArrayList<String> myValues = new ArrayList<String>();
        if (ctrlMeshInfo != null) {
            myValues.add(Integer.toString(ctrlMeshInfo.getMeshId()));
            myValues.add(RenratorIpAddress.getIpAddressString(ctrlMeshInfo.getCtrlMeshTunnelConfig().getRemoteIpAddr()));
            myValues.add(RenratorIpAddress.getIpAddressString(ctrlMeshInfo.getCtrlMeshTunnelConfig().getSubNetMask()));
            myValues.add(RenratorIpAddress.getIpAddressString(ctrlMeshInfo.getCtrlMeshTunnelConfig().getGatewayIpAddr()));

            // A tunnel status of 1 shows UP and any other value shows DOWN; both are padded with
            // spaces.
            myValues.add(((ctrlMeshInfo.getCtrlMeshTunnelConfig().getTunnelStatus() == 1) ? " UP " : " DOWN "));
        }
        else {
            myValues.add("");
            myValues.add("");
            myValues.add("");
            myValues.add("");

            myValues.add("");
        }

        return myValues;
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
        // The null check is needed because JPanel's constructor can call setBackground while
        // installing its look and feel, before summaryPanel has been assigned.
        if (summaryPanel != null)
            summaryPanel.setBackground(bg);
    }

}
