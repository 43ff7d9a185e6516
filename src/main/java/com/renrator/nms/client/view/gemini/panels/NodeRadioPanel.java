/*
 * Builds a node's radio configuration panel with one SingleRadioPanel per radio in a single row,
 * then checks and commits their edits when OK is pressed. Construction creates the panels first
 * and, for US-region radio country codes, takes a snapshot of each radio's starting settings so
 * doOk can spot DFS changes. doOk runs per-panel validation, warns when overrides change and the
 * mesh's mobile scan list no longer matches them, rejects overlapping channels on multi-radio Leo
 * nodes, confirms when every radio is overridden, asks for DFS authentication of changed DFS
 * channels, and only then commits each panel. When callConfigObjFlag is set, a successful doOk
 * exposes the node and current mesh id through the inherited config fields and marks the change
 * disruptive.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.DfsAuthenticationUtil;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WirelessValidationChecksPerformed;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;
import com.renrator.nms.util.DfsNodeAuthentication;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

public class NodeRadioPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Static, so every instance shares it; initData clears and refills it, which means the most
     * recently built US-region panel supplies the snapshot that doOk compares against.
     */
    private static ArrayList<DfsAuthenticationRadioConfig> dfsARCList = new ArrayList();
    /**
     * Set only in initData from the radio country code; it gates both the snapshot and the DFS
     * authentication step in doOk.
     */
    boolean isCountryCodeUS = false;



    private SingleRadioPanel jPanel;

    private NmsNode panelNode;

    /**
     * Position in this list equals radio index, because initComponents adds panels for radios 0 to
     * getNumRadios()-1 in order; overrideChanged and checkOverridingChannels use
     * panels.get(radioIndex) on that basis.
     */
    private ArrayList<SingleRadioPanel> panels;

    public NodeRadioPanel(NmsNode node) {
        panelNode = node;
        // initData reads settings back from the panels, so the components must exist before it
        // runs.
        initComponents();
        initData();
    }

	public NodeRadioPanel(NmsNode nmsNode, boolean cfgFlag){
    	// The one-argument constructor applies the field default of true, and this assignment then
    	// replaces it.
    	this(nmsNode);
    	this.callConfigObjFlag = cfgFlag;
    }

    private void initComponents() {
        panels = new ArrayList();
        // One row and zero columns lets GridLayout put every radio panel side by side, with
        // 20-pixel gaps.
        setLayout(new java.awt.GridLayout(1, 0, 20, 20));
        
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        for (int radioIndex = 0; radioIndex < panelNode.getNumRadios(); radioIndex++) {
            NodeSpecificRadioConfig2 nsrc = panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex];
            jPanel = new SingleRadioPanel(panelNode,radioIndex);
            add(jPanel);
            panels.add(jPanel);
        }
    }
    private void initData() {
    	String radioCountryCode = panelNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
    	// Country codes 840 and 842 are the only values that mark the node as US-region here.
    	if(radioCountryCode.equals("840") || radioCountryCode.equals("842"))
            isCountryCodeUS = true;
    	if(isCountryCodeUS){
                // remember the initial radio settings to detect DFS changes on OK
                dfsARCList.clear();
                // Snapshot entries are added in panel order, one per radio.
                for(SingleRadioPanel panel:panels) {
                    DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
                    panel.getRadioConfigDetails(dfsAuthenticationRadioConfig);
                    dfsARCList.add(dfsAuthenticationRadioConfig);
                }
    	}
    }

    /**
     * Returns true at the first radio whose edited override flag differs from the stored one, or,
     * when the edited flag is 1, whose override mode or channel differs; for example, stored flag
     * 1 on channel 36 and edited flag 1 on channel 40 gives true. With the flag 0 on both sides,
     * mode and channel edits are ignored, and radio 1 of a 900 MHz node is never compared.
     */
    private boolean overrideChanged() {
        for (int radioIndex = 0; radioIndex < panelNode.getNumRadios(); radioIndex++) {
            if (panelNode.is900MHzNode() && radioIndex == 1)
                continue;
            NodeSpecificRadioConfig2 nsrc = panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex];
            SingleRadioPanel panel = panels.get(radioIndex);
            if (panel.getNsrc2().getManualOverrideRadioFlag() != nsrc.getManualOverrideRadioFlag())
                return (true);
            else if (panel.getNsrc2().getManualOverrideRadioFlag() == 1) {
                if (panel.getNsrc2().getManualOverrideRadioMode() != nsrc.getManualOverrideRadioMode()
                        || panel.getNsrc2().getManualOverrideRadioChan() != nsrc.getManualOverrideRadioChan())
                    return (true);
            }
        }
        return (false);
    }

    /**
     * Returns true only when the meshwide mobile scan list equals the list of distinct override
     * mode/channel pairs gathered from every up node in the current mesh. ArrayList.equals
     * compares element by element in order, so the same pairs in a different order, or one extra
     * or missing pair, count as not current.
     */
    private boolean checkScanListCurrent() {
        int currentMeshId=0;
        NmsNodeCollection nmsNodeCollection=null;
        MeshwideConfig mc =null;
        try {
            currentMeshId = NmsView.getInstance().getCurrentMeshId();
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
        } catch (Exception e) {
            Debug.error(e);
        }
        // Build override list, based on nms node collection
        ArrayList<ModeChannelObject> otherNodeMCArray = new ArrayList<ModeChannelObject>();
        // The collection's iteration order fixes the order of otherNodeMCArray, which the final
        // equals comparison depends on.
        Iterator<NmsNode> i = nmsNodeCollection.values().iterator();
        while (i.hasNext()) {
            NmsNode nmsNode = i.next();
            if (!nmsNode.isNodeUp())
                continue;
            // For the node being edited, the panels' uncommitted values are used instead of its
            // stored configuration.
            if(nmsNode.equals(panelNode)) {
                for(SingleRadioPanel panel:panels){
                    if (panel.getNsrc2().getManualOverrideRadioFlag() == 1) {
                        short radioMode = (short)panel.getNsrc2().getManualOverrideRadioMode();
                        short radioChannel = panel.getNsrc2().getManualOverrideRadioChan();
                        ModeChannelObject mco = new ModeChannelObject(panel.getNsrc2().getIfIndex(),
                                radioMode, radioChannel, nmsNodeCollection);
                        // The contains check keeps each mode/channel pair once, however many
                        // radios or nodes share it.
                        if (!otherNodeMCArray.contains(mco)) {
                            otherNodeMCArray.add(mco);
                        }
                    }
                }
            }
            else {
                for (int radioIndex=0; radioIndex < nmsNode.getNumRadios(); radioIndex++){
                    if (nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1) {
                        short radioMode = (short)nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioMode();
                        short radioChannel = nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioChan();
                        ModeChannelObject mco = new ModeChannelObject(radioIndex, radioMode, radioChannel, nmsNodeCollection);
                        if (!otherNodeMCArray.contains(mco)) {
                            otherNodeMCArray.add(mco);
                        }
                    }
                }
            }
        }
        // Build current Mode-Channel Array
        ArrayList<ModeChannelObject> currentMCArray = new ArrayList<ModeChannelObject>();
        int scanListSize = mc.getMmc().getNumMobileScanChan();
        for (int i2 = 0 ; i2 < scanListSize ; i2++) {
            short mode = mc.getMmc().getMobileScanMode(i2);
            short channel = mc.getMmc().getMobileScanChan(i2);
            // Scan list entries are built with interface index 0.
            currentMCArray.add(new ModeChannelObject(0, mode, channel, nmsNodeCollection));
        }
        if (otherNodeMCArray.equals(currentMCArray))
            return(true);
        return(false);
    }

    /* (non-Javadoc)
     * @see com.renrator.nms.client.view.panels.AbstractConfigPanel#doOk(java.lang.Object)
     */
    @Override
    public boolean doOk(Object o) {
        // One checks object is passed to every panel; the first panel that fails validation makes
        // doOk return false before anything is committed.
        WirelessValidationChecksPerformed checksPerformed = new WirelessValidationChecksPerformed();
        for(SingleRadioPanel panel : panels) {
            if(!panel.doValidationChecks(checksPerformed)) {
                return false;
            }
        }


        // Stays true only if no panel has an override flag of 0, which includes the case of no
        // panels at all.
        boolean allRadiosOverriden = true;

        for(SingleRadioPanel panel:panels) {
            if (panel.getNsrc2().getManualOverrideRadioFlag() == 0 )
                allRadiosOverriden = false;
        }



        // Short-circuit order means the mesh lookup in checkScanListCurrent runs only when an
        // override actually changed; choosing Cancel in the warning aborts with false.
        if (!panelNode.isLeo900MHzNode() &&  !panelNode.isLeoAceNode() && !RenratorUtil.isModeStatic()
                && overrideChanged() && !checkScanListCurrent()) {
            int answer = JOptionPane.showConfirmDialog(
                    this,
                    Utils
                            .getBundleString("If_you_are_employing_mobility_in_this_mesh,_you_should_update_the_mobile_node_scan_list_after_completing_this_operation_(see_the_Mobile_Node_Scan_List_window)."),
                    Utils.getBundleString("Mobile_Node_Scan_List_Update_Required"), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            if (answer != JOptionPane.OK_OPTION) {
                return(false);
            }
        }

        // Check for Overlapping overriding frequencies
        if(!(panelNode.isLeoNode() || panelNode.isLeoAceNode()) || (panelNode.isLeo900MHzNode() || panelNode.isLeoAce900MHzNode()) || panelNode.getNumRadios() <= 1 || !checkOverridingChannels()) {

            // Reached when the node is not a Leo or Leo Ace node, is a 900 MHz variant, has at
            // most one radio, or checkOverridingChannels finds no overlap; when every radio is
            // overridden, anything but Yes aborts with false.
            if (allRadiosOverriden) {
                int answer = JOptionPane
                        .showConfirmDialog(
                                this,
                                Utils
                                        .getBundleString("Changing_all_radio_channels_from_the_default_setting_could_cause_this_node_to_lose_communication_with_the_mesh.")
                                        + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
                                Utils.getBundleString("Radio_settings_confirmation"), JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE);
                if (answer != JOptionPane.YES_OPTION) {
                    return (false);
                }
            }

            // Only for US-region nodes: each radio's current settings are compared with its
            // snapshot entry, and a radio joins the authentication request only when its settings
            // differ and a DFS channel is currently selected.
            if(isCountryCodeUS){
                boolean dfsFlag     = false;
                RadioDFSChannelLoginDialog dfsChannelDialog = null;
                DfsNodeAuthentication dfsAuthentication = new DfsNodeAuthentication();
                dfsAuthentication.setNodeSerial(panelNode.getNodeSysConfig().getNmc().getSerNo());
                for(SingleRadioPanel panel:panels) {
                    boolean isDfsChannel = false;
                    DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
                    DfsAuthenticationRadioConfig oldDfsAuthenticationRadioConfig = dfsARCList.get(dfsAuthenticationRadioConfig.getRadioIndex());
                    if(panel.isDFSChannelSelected()){
                        isDfsChannel = true;
                    }
                    panel.getRadioConfigDetails(dfsAuthenticationRadioConfig);
                    // Picks the snapshot entry whose radio index matches the current settings'
                    // radio index.
                    for(DfsAuthenticationRadioConfig tempRadioConfig : dfsARCList) {
                        if( dfsAuthenticationRadioConfig.getRadioIndex() == tempRadioConfig.getRadioIndex())
                            oldDfsAuthenticationRadioConfig = tempRadioConfig;
                    }
                    // isConfigDiff and getDfsAuthenticationRadioConfig take no arguments and are
                    // read right after createDfsAuthNode, so they report on the pair just passed
                    // in.
                    DfsAuthenticationUtil.createDfsAuthNode(dfsAuthenticationRadioConfig,oldDfsAuthenticationRadioConfig);
                    if(DfsAuthenticationUtil.isConfigDiff() && isDfsChannel) {
                        dfsAuthentication.getDfsRadioConfig().add(DfsAuthenticationUtil.getDfsAuthenticationRadioConfig());
                        dfsFlag = true;
                    }
                }
                if(dfsFlag) {
                    if(!dfsAuthentication.getDfsRadioConfig().isEmpty() && dfsFlag){
                        ArrayList nodeSerials = new ArrayList();
                        nodeSerials.add(panelNode.getNodeSysConfig().getNmc().getSerNo());
                        // The dialog receives the request and a one-element list holding this
                        // node's serial; its outcome decides whether doOk continues.
                        dfsChannelDialog = new RadioDFSChannelLoginDialog(Utils
                                .getFrame(this), Utils.getBundleString("Authenticate_DFS_Channel_usage"), true,dfsAuthentication,nodeSerials);
                        dfsChannelDialog.setVisible(true);
                    }
                    // Whichever path the dialog used, online or offline, a failed result on that
                    // path aborts before any panel commits.
                    if(dfsChannelDialog.isOnlineAuthentication() && !dfsChannelDialog.getOnlineAuthenticationReturnStatus()) {
                        return false;
                    }
                    if(!dfsChannelDialog.isOnlineAuthentication() && !dfsChannelDialog.getOfflineAuthenticationReturnStatus()) {
                        return false;
                    }
                }
            }
            // Commits happen only after all checks above have passed; the loop stops at the first
            // panel whose doOk returns false.
            for (SingleRadioPanel panel : panels) {
                if (!panel.doOk(null)) {
                    return (false);
                }
            }

            if(callConfigObjFlag) {
                config = panelNode;
                panelNode.getNodeSysConfig().getMc().setChgIsDisruptive(true);
            	configMeshId = NmsView.getInstance().getCurrentMeshId();
            }

            return (true);
        }
        else {
            // Reached only for a non-900 MHz Leo or Leo Ace node with more than one radio whose
            // effective channels checkOverridingChannels reports as overlapping.
            JOptionPane.showMessageDialog(this, Utils
                    .getBundleString("Radio_channels_selected_have_overlapping_frequencies."),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return (false);
        }
    }

    /**
     * Takes each of radios 0 and 1 at its manual override mode and channel when its flag is 1,
     * otherwise at the meshwide bonded mode and channel of the same index; for example, radio 0
     * overridden to channel 149 and radio 1 not overridden compares 149 against bonded channel
     * [1]. It needs at least two panels, which doOk guarantees by testing getNumRadios() <= 1
     * first.
     */
    private boolean checkOverridingChannels() {
        byte mode1,mode2;
        short ch1,ch2;
        MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();
        if (panels.get(0).getNsrc2().getManualOverrideRadioFlag() == 1){
            mode1 = panels.get(0).getNsrc2().getManualOverrideRadioMode();
            ch1 = panels.get(0).getNsrc2().getManualOverrideRadioChan();
        }
        else {
            mode1 = (byte) mc.getNodeRadioConfig2().getBondedRadioMode()[0];
            ch1 = mc.getNodeRadioConfig2().getBondedRadioChan()[0];
        }
        if (panels.get(1).getNsrc2().getManualOverrideRadioFlag() == 1) {
            mode2 = panels.get(1).getNsrc2().getManualOverrideRadioMode();
            ch2 = panels.get(1).getNsrc2().getManualOverrideRadioChan();
        }
        else {
            mode2 = (byte) mc.getNodeRadioConfig2().getBondedRadioMode()[1];
            ch2 = mc.getNodeRadioConfig2().getBondedRadioChan()[1];
        }

        return (RegionRadioBoundsUtil.checkOverridingChannels(panelNode.getNodeSysConfig(), mode1, ch1, mode2, ch2));
    }

    /* (non-Javadoc)
     * @see com.renrator.nms.client.view.panels.AbstractConfigPanel#doCancel(java.lang.Object)
     */
    @Override
    public void doCancel(Object o) {

    }

    /**
     * Opens the panel in a ConfigDialog on the Swing event thread for standalone viewing, using a
     * node built from fixed constructor arguments.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                NmsNode n = new NmsNode(167774226, true);
                new ConfigDialog(new JFrame(), true, "Node Radio Configuration", new NodeRadioPanel(n),null)
                        .setVisible(true);
                
            }
        });
    }
    
    // when true, doOk hands the node over as the config object
    private boolean callConfigObjFlag = true;
    
}
