/*
 * Opens configuration dialogs for a node named by its full serial number, and runs remote reads
 * and saves behind a working dialog. The serial is turned into a node IP, which is the key for
 * each per-node config map in the node's CisSysConfig. Missing entries are created and stored in
 * those maps before the panels edit the same objects in place. Each remote call is wrapped in a
 * Callable and passed to CisActionListenerCollection.showWorkingDialogAndDoOperationWithTimer, and
 * the caller unwraps the CisResult it returns. After a dialog closes, the node is refreshed from
 * the server.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodeAdvConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeMacFilterConfig;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeRadioConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeVlanConfig;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.client.view.panels.FmcNodeMacFilterPanel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.data.FmcEventLogData;
import com.renrator.nms.tlv.data.FmcEventLogStatus;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtLimitConstants;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FmcNodePopupActionListenerCollection implements FtLimitConstants {

    /**
     * Configure Fmc Node settings.
     */
    public static void configureFmcNodesSettings(String serialNumber, CisNode fmcNode) {
        CisNode cisNode = null;
        Frame topFrame = NmsView.getInstance();
        ConfigTabbedPane fmcNodeConfig = new ConfigTabbedPane();
        fmcNodeConfig.setPreferredSize(new Dimension(700, 600));

        // The IP derived from the serial is the key into every config map below; boxing it once
        // into nodeIp means each get and put uses the same Integer key.
        int ip = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
        Integer nodeIp = ip;
        // A one-element list is passed because the fetch Callable loops over a list of IPs and
        // keeps only the node returned for the last one.
        ArrayList<Integer> ipList = new ArrayList<Integer>();
        ipList.add(ip);
        cisNode = getFmcNodeConfigInfo(fmcNode, ipList, serialNumber);
        // When the fetch yields no node, editing falls back to the node passed in, so the dialog
        // still opens with the config already held locally.
        if (cisNode != null) {
            fmcNode = cisNode;
        }
        // Each config block follows the same pattern: look it up by nodeIp; if it is absent, build
        // a default with the serial and node type 2 and store it in the map; then set node type 2
        // so an existing entry is marked too. Storing the new object matters because the panels
        // change this same instance.
        FmcNodePortConfig fmcNodePortConfig = fmcNode.getCisSysConfig().getFmcNodePortConfigMap().get(nodeIp);
        if (fmcNodePortConfig == null) {
            fmcNodePortConfig = new FmcNodePortConfig(serialNumber, 2);
            fmcNode.getCisSysConfig().getFmcNodePortConfigMap().put(nodeIp, fmcNodePortConfig);
        }
        fmcNodePortConfig.setNodeType(2);

        FmcNodeQosConfig fmcNodeQosConfig = fmcNode.getCisSysConfig().getFmcNodeQosConfigMap().get(nodeIp);
        if (fmcNodeQosConfig == null) {
            fmcNodeQosConfig = new FmcNodeQosConfig(serialNumber, 2);
            fmcNode.getCisSysConfig().getFmcNodeQosConfigMap().put(nodeIp, fmcNodeQosConfig);
        }
        fmcNodeQosConfig.setNodeType(2);

        FmcNodeVlanConfig fmcNodeVlanConfig = fmcNode.getCisSysConfig().getFmcNodeVlanConfigMap().get(nodeIp);
        if (fmcNodeVlanConfig == null) {
            // A newly built VLAN config has every interface filled with defaults: ifIndex i+1
            // (1-based), valid flag 1, primary VLAN 1, tagged flag 0 and config type 1. For
            // example, the third entry gets ifIndex 3.
            fmcNodeVlanConfig=new FmcNodeVlanConfig(serialNumber,2);
            FmcNodeVlanConfig.FmcNodeVlanConfigParams[] oriVlanCfgParams=fmcNodeVlanConfig.getNodeVlanConfigs();
            for (int i = 0; i < oriVlanCfgParams.length; i++) {
                oriVlanCfgParams[i].setIfIndex(i+1);
                oriVlanCfgParams[i].setIfValid((byte)1);
                oriVlanCfgParams[i].setPriVlan(1);
                oriVlanCfgParams[i].setPriVlanTagged((byte)0);                
                oriVlanCfgParams[i].setVlanCfgType(1);
            }
            fmcNode.getCisSysConfig().getFmcNodeVlanConfigMap().put(nodeIp, fmcNodeVlanConfig);
        }
        fmcNodeVlanConfig.setNodeType(2);
        
        FmcNodeMacFilterConfig fmcNodeMacFilterConfig = fmcNode.getCisSysConfig().getFmcNodeMacFilterConfigMap().get(nodeIp);
        if (fmcNodeMacFilterConfig == null) {
            fmcNodeMacFilterConfig = new FmcNodeMacFilterConfig(serialNumber,2);
            fmcNode.getCisSysConfig().getFmcNodeMacFilterConfigMap().put(nodeIp, fmcNodeMacFilterConfig);
        }
        fmcNodeMacFilterConfig.setNodeType(2);
        
        // Makes sure the advanced-config map also holds an entry for this node IP, creating one
        // with the serial and node type 2 when it is absent.
        FmcNodeAdvConfig fmcNodeAdvConfig = fmcNode.getCisSysConfig().getFmcNodeAdvConfigMap().get(nodeIp);
        if (fmcNodeAdvConfig == null) {
            fmcNodeAdvConfig = new FmcNodeAdvConfig(serialNumber, 2);
            fmcNode.getCisSysConfig().getFmcNodeAdvConfigMap().put(nodeIp, fmcNodeAdvConfig);
        }
        
       fmcNodeMacFilterConfig.setNodeType(2);
       
        // The dialog is built around the tabbed pane first, and the tabs are added afterwards but
        // before setVisible, so every tab is in place when the dialog is shown.
        ConfigDialog cd = new ConfigDialog(topFrame, true, Utils.getBundleString("Mesh_Configuration"), fmcNodeConfig, null);

        fmcNodeConfig.addTab(Utils.getBundleString("Port"), new FmcNodePortPanel(fmcNode, fmcNodePortConfig));
        // The QoS panel also receives the port config, so the QoS tab and the Port tab work on the
        // same port object.
        fmcNodeConfig.addTab(Utils.getBundleString("QOS"), new FmcNodeQosPanel(fmcNode, fmcNodeQosConfig, fmcNodePortConfig));
        fmcNodeConfig.addTab(Utils.getBundleString("VLAN"), new FmcNodeVlanPanel(fmcNode, fmcNodeVlanConfig));
        fmcNodeConfig.addTab(Utils.getBundleString("FMC_MAC_Filter"), new FmcNodeMacFilterPanel(fmcNode, fmcNodeMacFilterConfig));

        cd.setVisible(true);
        // The refresh runs after setVisible returns, bringing the node back in line with the
        // server whatever the user chose in the dialog.
        CisActionListenerCollection.refreshCisNodeFromServer(fmcNode);
    }

    /**
     * Uses the same lookup-or-create pattern for the radio config alone, creating it from the
     * serial and false when it is absent, then shows a dialog holding only the radio panel.
     */
    public static void configureRadioSettings(String serialNumber, CisNode fmcNode) {
        int ip = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
        Integer nodeIp = ip;
        FmcNodeRadioConfig fmcNodeRadioConfig = fmcNode.getCisSysConfig().getFmcNodeRadioConfigMap().get(nodeIp);
        if (fmcNodeRadioConfig == null) {
            fmcNodeRadioConfig = new FmcNodeRadioConfig(serialNumber, false);
            fmcNode.getCisSysConfig().getFmcNodeRadioConfigMap().put(nodeIp, fmcNodeRadioConfig);
        }

        // Unlike the combined dialog, this one takes its owner frame from Utils.getFrame applied
        // to the view instance.
        Frame topFrame = Utils.getFrame(NmsView.getInstance());
        ConfigDialog dialog = new ConfigDialog(topFrame, true, Utils.getBundleString("FMC_NODE_Radio_Configurations"), new FmcNodeRadioPanel(fmcNode, fmcNodeRadioConfig), null);
        dialog.setVisible(true);
        CisActionListenerCollection.refreshCisNodeFromServer(fmcNode);
    }

    /**
     * Builds the same default port config as the combined dialog when the entry is absent, but
     * sets no node type on an entry that already exists.
     */
    public static void configurePortSettings(String serialNumber, CisNode fmcNode) {
        int ip = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
        Integer nodeIp = ip;
        FmcNodePortConfig fmcNodePortConfig = fmcNode.getCisSysConfig().getFmcNodePortConfigMap().get(nodeIp);
        if (fmcNodePortConfig == null) {
            fmcNodePortConfig = new FmcNodePortConfig(serialNumber, 2);
            fmcNode.getCisSysConfig().getFmcNodePortConfigMap().put(nodeIp, fmcNodePortConfig);
        }

        Frame topFrame = Utils.getFrame(NmsView.getInstance());
        ConfigDialog dialog = new ConfigDialog(topFrame, true, Utils.getBundleString("FMC_NODE_Port_Configurations"), new FmcNodePortPanel(fmcNode, fmcNodePortConfig), null);
        dialog.setVisible(true);
        CisActionListenerCollection.refreshCisNodeFromServer(fmcNode);
    }

    /**
     * Runs GetFmcPortConfigInfo under the working dialog and returns the result's value cast to
     * CisNode. The caller in this class treats a null return as "no update" and keeps its own
     * node.
     */
    public static CisNode getFmcNodeConfigInfo(CisNode cisNode, ArrayList<Integer> nodeIpList, String serialNumber) {
        CisNode cN = null;
        Frame topFrame = NmsView.getInstance();
        Callable mainAction = new GetFmcPortConfigInfo(cisNode, nodeIpList, serialNumber);
        CisResult cisResult = CisActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(topFrame, cisNode.getCisId(), mainAction, "Getting Node Configuration...");
        cN = (CisNode) cisResult.getValue();
        return cN;
    }

    /**
     * Reads port config over RMI for each IP in the list, passing the client id, CIS id, node
     * unique id, IP and serial. Each call overwrites the result value, so with several IPs only
     * the last node is kept. Exceptions are printed and swallowed, and whatever result was built
     * so far is returned.
     */
    public static class GetFmcPortConfigInfo implements Callable {

        private final CisNode cisNode;
        private final ArrayList<Integer> nodeIpList;
        private final String serialNumber;

        public GetFmcPortConfigInfo(CisNode cisNode, ArrayList<Integer> nodeIpList, String serialNumber) {
            this.cisNode = cisNode;
            this.nodeIpList = nodeIpList;
            this.serialNumber = serialNumber;
        }

        @Override
        public Object call() throws Exception {
            CisResult cisResult = new CisResult();
            try {
                for (Integer nodeIp : nodeIpList) {
                    CisNode cN = NmsRmiUtil.getRmiRemoteObject().getNodePortConfigFmc(RenratorUtil.getClientId(), cisNode.getCisId(), cisNode.getCUniqueId(), nodeIp, serialNumber);
                    cisResult.setValue(cN);
                }
                // The node refresh happens only after every fetch has succeeded; an exception in
                // any fetch skips it.
                CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cisResult;
        }
    }

    /**
     * Always builds a fresh list. It stays empty when the result is null or reports failure;
     * otherwise it is filled with a copy of the fetched entries, so this method never returns
     * null.
     */
    public static java.util.List<FmcEventLogData> getFmcEventLogData(CisNode cisNode, FmcEventLogData.FmcEventLogDbSearch filters, long count) {
        List<FmcEventLogData> ratData = new ArrayList<FmcEventLogData>();
        Frame topFrame = NmsView.getInstance();
        CisResult cisResult = null;
        Callable mainAction = new GetFmcEventLogDataCallableImpl(cisNode, filters, count);
        cisResult = CisActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(topFrame, cisNode.getCisId(), mainAction, "Getting FMC EVENT Logs...");
        if (cisResult != null && cisResult.getReturnStatus()) {
            List<FmcEventLogData> rData = (List<FmcEventLogData>) cisResult.getValue();
            ratData.addAll(rData);
        }
        return ratData;
    }

    /**
     * Wraps the RMI event-log query, which takes the search filters and a count. It starts from
     * CisResult(false), and that result is returned unchanged if the call throws.
     */
    private static class GetFmcEventLogDataCallableImpl implements Callable {

        private final CisNode cisNode;
        private final FmcEventLogData.FmcEventLogDbSearch search;
        private final long count;

        public GetFmcEventLogDataCallableImpl(CisNode node, FmcEventLogData.FmcEventLogDbSearch search, long count) {
            cisNode = node;
            this.search = search;
            this.count = count;
        }

        @Override
        public Object call() throws Exception {
            CisResult cisResult = new CisResult(false);
            try {
                cisResult = NmsRmiUtil.getRmiRemoteObject().getFmcEventLogData(RenratorUtil.getClientId(), cisNode.getCisId(), search, count);
                CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cisResult;
        }
    }

    /**
     * Triggers a status fetch under the working dialog. Nothing is returned to the caller, so the
     * visible effect comes from the server call and the node refresh inside the Callable.
     */
    public static void getFmcEventLogStatus(CisNode cisNode) {
        FmcEventLogStatus rData = null;
        Frame topFrame = NmsView.getInstance();
        CisResult cisResult = null;
        Callable mainAction = new GetFmcEventLogStatusCallableImpl(cisNode);
        cisResult = CisActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(topFrame, cisNode.getCisId(), mainAction, "Getting FMC EVENT Logs...");
    }

    private static class GetFmcEventLogStatusCallableImpl implements Callable {

        private final CisNode cisNode;

        public GetFmcEventLogStatusCallableImpl(CisNode node) {
            cisNode = node;
        }

        @Override
        public Object call() throws Exception {
            CisResult cisResult = new CisResult(false);
            try {
                // Unlike the other event-log calls, this one passes no client id, only the CIS id
                // and the node unique id.
                cisResult = NmsRmiUtil.getRmiRemoteObject().getFmcEventLogDataStatus(cisNode.getCisId(), cisNode.getCUniqueId());
                CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cisResult;
        }
    }

    /**
     * Asks the server to pull the event logs from the node itself, under the same working dialog
     * and message as the other event-log reads.
     */
    public static void getFmcEventLogDataFromNode(CisNode cisNode) {
        Frame topFrame = NmsView.getInstance();
        CisResult cisResult = null;
        Callable mainAction = new GetFmcEventLogDataFromNodeCallableImpl(cisNode);
        cisResult = CisActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(topFrame, cisNode.getCisId(), mainAction, "Getting FMC EVENT Logs...");
    }

    private static class GetFmcEventLogDataFromNodeCallableImpl implements Callable {

        private final CisNode cisNode;

        public GetFmcEventLogDataFromNodeCallableImpl(CisNode node) {
            cisNode = node;
        }

        @Override
        public Object call() throws Exception {
            CisResult cisResult = new CisResult(false);
            try {
                cisResult = NmsRmiUtil.getRmiRemoteObject().getFmcEventLogDataFromFmc(RenratorUtil.getClientId(), cisNode.getCisId(), cisNode.getCUniqueId());
                if ((cisResult == null) && !cisResult.getReturnStatus()) {
                    return false;
                }
                CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cisResult;
        }
    }

    /**
     * Saves a search preference by handing the search and the caller's operation type to the
     * shared preference Callable.
     */
    public static void saveFmcEventLogSearchPreference(CisNode cisNode, FmcEventLogData.FmcEventLogDbSearch search, int type) {
        Frame topFrame = NmsView.getInstance();
        CisResult cisResult = null;
        Callable mainAction = new GetFmcEventLogDbSearchPreference(cisNode.getCisId(), search, type);
        cisResult = CisActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(topFrame, cisNode.getCisId(), mainAction, "Saving FMC Events Search Preferences...");
    }

    /**
     * Reuses the same Callable with no search and operation type 0 to list the saved searches. It
     * returns null on a null or failed result, unlike getFmcEventLogData, which returns an empty
     * list.
     */
    public static java.util.List<FmcEventLogData.FmcEventLogDbSearch> getFmcEventLogSearchNames(CisNode cisNode) {
        Frame topFrame = NmsView.getInstance();
        CisResult cisResult = null;
        Callable mainAction = new GetFmcEventLogDbSearchPreference(cisNode.getCisId(), null, 0);
        cisResult = CisActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(topFrame, cisNode.getCisId(), mainAction, "Getting FMC Events Search Preferences...");
        if (cisResult != null && cisResult.getReturnStatus()) {
            List<FmcEventLogData.FmcEventLogDbSearch> data = (List<FmcEventLogData.FmcEventLogDbSearch>) cisResult.getValue();
            return data;
        } else {
            return null;
        }
    }

    /**
     * A single RMI entry point serves both saving and listing, with opnType choosing the
     * operation. If the call throws, the default CisResult is returned.
     */
    static public class GetFmcEventLogDbSearchPreference implements Callable {

        private final FmcEventLogData.FmcEventLogDbSearch fmcLogSearch;
        private final int opnType;
        private final int cisId;

        public GetFmcEventLogDbSearchPreference(int cisId, FmcEventLogData.FmcEventLogDbSearch sCfg, int type) {
            fmcLogSearch = sCfg;
            opnType = type;
            this.cisId = cisId;
        }

        @Override
        public Object call() throws Exception {
            CisResult cisResult = new CisResult();
            try {
                cisResult = NmsRmiUtil.getRmiRemoteObject().fmcEventLogDbSearchOperation(RenratorUtil.getClientId(), cisId, fmcLogSearch, opnType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cisResult;
        }
    }

}
