package com.renrator.nms.rmi;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class NmsRmiServerObject extends UnicastRemoteObject implements
        INmsConfigRemote {

    // Blocks until the mesh's node collection holds nodes and a head node is known.
    public NmsNodeCollection getNmsNodeCollection(int meshId, long sessionId)
            throws java.rmi.RemoteException {
        try {
            Debug.print("getNmsNodeCollection: meshId = " + meshId);
            getSession(sessionId, meshId, 1);
            checkValidMeshId(meshId);
            NmsLogManager.getLogger().info(
                    "getNmsNodeCollection  called in thread " + getThreadInfo());
            NmsNodeCollection nc = NmsNodeCollection.getInstance(meshId);
            Object lock = nc.getAddElementLock();
            while (nc.size() == 0||nc.getHeadNodeIp()==0) {
                synchronized (lock) {
                    try {
                        Debug
                                .print("Before Wait at NmsRmiServerObject:getNmsNodeCollection");
                        lock.wait();
                        Debug
                                .print("After Wait at NmsRmiServerObject:getNmsNodeCollection");
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            }
            synchronized (lock) {
                return nc;
            }
        } finally {
            NmsLogManager.getLogger().info(
                    "getNmsNodeCollection  returned in thread " + getThreadInfo());
        }
    }

    public CisNodeInfoCollection getCisNodeInfoCollection(int meshId) {
        return CisNodeInfoCollection.getInstance(meshId);
    }

    // Copies the active gateway server's settings to its standby peer; standby nodes
    // that changed are appended to the given collection.
    private boolean syncGatewayServer(int meshId, Collection<NmsNode> nodes)
            throws RemoteException {

        boolean ret = false;
        ArrayList<NmsNode> pendingNodes = new ArrayList<NmsNode>();

        for (NmsNode node : nodes) {
            if (node.isActiveGwServer()) {
                NmsNode standbyNode = NmsNodeCollection
                        .getInstance(meshId).getNmsNode(
                                node.getStandbyIp());

                boolean pend = false;
                if (standbyNode == null || !standbyNode.isNodeUp()) {
                    try {
                        // ask node for sync flag
                        if (node.getNodeSysDiagnostics().getTopo().getSyncAction() == 0) {
                            node.getNodeSysDiagnostics().getTopo()
                                    .setSyncAction((byte) 1);
                            node.getNodeSysConfig().sendMessageToNode(45);
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                    }

                } else {

                    boolean found = false;

                    for (NmsNode tempNode : nodes) {

                        if (tempNode.toString().equals(standbyNode.toString())) {

                            found = true;
                            break;
                        }
                    }

                    if (!found) {

                        if (node.getNodeSysConfig() instanceof GeminiNodeSysConfig) {

                            GeminiNodeSysConfig temp1 = (GeminiNodeSysConfig) node
                                    .getNodeSysConfig();
                            GeminiNodeSysConfig temp2 = (GeminiNodeSysConfig) standbyNode
                                    .getNodeSysConfig();

                            byte val = temp1.getGeminiMiscConfig()
                                    .getHybridVlanState();
                            temp2.getGeminiMiscConfig()
                                    .setHybridVlanState(val);
                            if (temp2.getGeminiMiscConfig()
                                    .getChgStatus() != 0)
                                pend = true;

                        }

                        if (node.getNodeSysConfig() instanceof LeoNodeSysConfig) {

                            LeoNodeSysConfig temp1 = (LeoNodeSysConfig) node
                                    .getNodeSysConfig();
                            LeoNodeSysConfig temp2 = (LeoNodeSysConfig) standbyNode
                                    .getNodeSysConfig();

                            for (int i = 0; i < 4; i++) {

                                byte val = temp1.getHybridTrunk()[i]
                                        .getTrunk();
                                temp2.getHybridTrunk()[i].setTrunk(val);
                                if (temp2.getHybridTrunk()[i].getChgStatus() != 0)
                                    pend = true;
                            }

                            temp2.getRedundancyConfig().copyRedundacnyConfig(
                                    temp1.getRedundancyConfig());

                            if (temp2.getRedundancyConfig().getChgStatus() != 0)
                                pend = true;
                        }

                        if (node.getNodeSysConfig().getNce().getChgStatus() != 0) {

                            standbyNode.getNodeSysConfig().getNce()
                                    .setQosType(
                                            node.getNodeSysConfig().getNce()
                                                    .getQosType());

                            standbyNode.getNodeSysConfig().getNce().setRange(
                                    node.getNodeSysConfig().getNce()
                                            .getRange(), false);

                            if (standbyNode.getNodeSysConfig().getNce()
                                    .getChgStatus() != 0)
                                pend = true;

                        }

                        for (int i = 0; i < 4; i++) {

                            InterfaceManagerConfig temp1 = node
                                    .getNodeSysConfig().getIm()[i];
                            if (temp1.getSilkScreenIfIndex() > 0) {

                                InterfaceManagerConfig temp2 = standbyNode
                                        .getNodeSysConfig().getIm()[i];

                                temp2.setPortEnable(temp1.getPortEnable());
                                temp2.setPortAutoNeg(temp1.getPortAutoNeg());
                                temp2.setPortSpeed(temp1.getPortSpeed());
                                temp2.setPortDuplex(temp1.getPortDuplex());
                                temp2
                                        .setPortPriority(temp1
                                                .getPortPriority());

                                if (temp2.getChgStatus() != 0)
                                    pend = true;

                                if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {

                                    VlanConfig vc1 = node.getNodeSysConfig()
                                            .getVc()[i];
                                    VlanConfig vc2 = standbyNode
                                            .getNodeSysConfig().getVc()[i];

                                    vc2.setAddFlag(vc1.getAddFlag());
                                    vc2.setTagged(vc1.getTagged());
                                    vc2.setVlanNo(vc1.getVlanNo());
                                    if (vc2.getChgStatus() != 0)
                                        pend = true;

                                    int j = i - 2;
                                    if (0 <= j && j < 2) {

                                        VlanTrunk vt1 = node
                                                .getNodeSysConfig().getVt()[j];
                                        VlanTrunk vt2 = standbyNode
                                                .getNodeSysConfig().getVt()[j];

                                        vt2.setTrunk(vt1.getTrunk());
                                        vt2.setMgmtFlag(vt1.getMgmtFlag());
                                        vt2
                                                .setMgmtId(vt1
                                                        .getMgmtId());
                                        if (vt2.getChgStatus() != 0)
                                            pend = true;
                                    }

                                } else if (node.getNodeSysConfig() instanceof GeminiNodeSysConfig
                                        || node.getNodeSysConfig() instanceof LeoNodeSysConfig) {

                                    NodeSysConfig temp3 = node
                                            .getNodeSysConfig();
                                    NodeSysConfig temp4 = standbyNode
                                            .getNodeSysConfig();

                                    DualRadioVlanConfig vc1 = temp3
                                            .getVlanConfig()[i];
                                    DualRadioVlanConfig vc2 = temp4
                                            .getVlanConfig()[i];

                                    vc2.setTagged(vc1.getTagged());
                                    vc2.setPvid(vc1.getPvid());

                                    for (int j = 0; j < vc1
                                            .getVlanInfoList().size(); j++) {

                                        VlanInfo vlanInfo = vc1
                                                .getVlanInfoList()
                                                .get(j);
                                        if (!vc2.getVlanInfoList()
                                                .contains(vlanInfo)) {

                                            vc2
                                                    .addVlanInfo(vlanInfo
                                                            .getVlanId());
                                        }
                                    }

                                    for (int j = 0; j < vc2
                                            .getVlanInfoList().size(); j++) {

                                        VlanInfo vlanInfo1 = vc2
                                                .getVlanInfoList()
                                                .get(j);
                                        Iterator<VlanInfo> itr = vc1
                                                .getVlanInfoList()
                                                .iterator();

                                        while (itr.hasNext()) {
                                            VlanInfo vlanInfo2 = itr.next();
                                            if (vlanInfo2.getVlanId() == vlanInfo1
                                                    .getVlanId()
                                                    && vlanInfo2
                                                            .getOperation() == 0) {

                                                vc2
                                                        .deleteVlanInfo(vlanInfo1
                                                                .getVlanId());

                                            }
                                        }
                                    }

                                    if (vc2.getChgStatus() != 0)
                                        pend = true;

                                    VlanTrunk vt1 = temp3.getVt()[i];
                                    VlanTrunk vt2 = temp4.getVt()[i];

                                    vt2.setTrunk(vt1.getTrunk());
                                    vt2.setMgmtFlag(vt1.getMgmtFlag());
                                    vt2.setMgmtId(vt1.getMgmtId());
                                    vt2.setNativeVlanId(vt1.getNativeVlanId());

                                    if (vt2.getChgStatus() != 0)
                                        pend = true;

                                }
                            }
                        }

                        // Now start with static routing

                        ArrayList<StaticRouteCfg> staticRouteCfgA1 = node
                                .getNodeSysConfig().getStaticRouteCfg();
                        ArrayList<StaticRouteCfg> staticRouteCfgA2 = standbyNode
                                .getNodeSysConfig().getStaticRouteCfg();

                        StaticRouteCfg src1, src2;

                        for (Iterator itr1 = staticRouteCfgA1.iterator(); itr1
                                .hasNext();) {

                            src1 = (StaticRouteCfg) itr1.next();
                            src2 = null;

                            for (Iterator itr2 = staticRouteCfgA2.iterator(); itr2
                                    .hasNext();) {

                                StaticRouteCfg temp = (StaticRouteCfg) itr2
                                        .next();
                                if (temp.getRouteId() == src1
                                        .getRouteId()
                                        && temp.getSourceNodeIpAddr() == src1
                                                .getSourceNodeIpAddr()) {

                                    src2 = temp;
                                    break;
                                }
                            }

                            if (src2 == null) {

                                src2 = new StaticRouteCfg();
                                staticRouteCfgA2.add(src2);
                            }

                            src2.setRouteId(src1.getRouteId());
                            src2.setRouteLength(src1.getRouteLength());
                            src2.setClassificationAndPortOrVlan(src1
                                    .getTrafficClassification(), src1
                                    .getClientPortOrVlanNum());
                            src2.setOperation(src1.getOperation());
                            src2.setAddFlag(src1.getAddFlag());

                            if (src2.getChgStatus() != 0) {
                                pend = true;

                                // copy static route node configuration
                                // table
                                ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgA1 = src1
                                        .getStaticRouteNodeCfg();
                                ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgA2 = new ArrayList<StaticRouteNodeCfg>();

                                for (Iterator itr3 = staticRouteNodeCfgA1
                                        .iterator(); itr3.hasNext();) {

                                    StaticRouteNodeCfg temp = new StaticRouteNodeCfg();
                                    StaticRouteNodeCfg temp1 = (StaticRouteNodeCfg) itr3
                                            .next();

                                    temp.setNodeIpAddr(temp1.getNodeIpAddr());
                                    temp.setInputIfId(temp1.getInputIfId());
                                    temp.setOutputIfId(temp1.getOutputIfId());
                                    temp.setNodeOrder(temp1.getNodeOrder());

                                    staticRouteNodeCfgA2.add(temp);
                                }

                                src2
                                        .setStaticRouteNodeCfg(staticRouteNodeCfgA2);
                            }

                            // now for 3rd party ap table

                            ArrayList<ThirdPartyApConfig> thirdPartyApConfigA1 = node
                                    .getNodeSysConfig().get3rdPartyApConfig();
                            ArrayList<ThirdPartyApConfig> thirdPartyApConfigA2 = standbyNode
                                    .getNodeSysConfig().get3rdPartyApConfig();

                            ThirdPartyApConfig tpApCfg1, tpApCfg2;

                            for (Iterator itr4 = thirdPartyApConfigA1.iterator(); itr4
                                    .hasNext();) {

                                tpApCfg1 = (ThirdPartyApConfig) itr4.next();
                                tpApCfg2 = null;

                                for (Iterator itr5 = thirdPartyApConfigA2
                                        .iterator(); itr5.hasNext();) {

                                    ThirdPartyApConfig temp = (ThirdPartyApConfig) itr5
                                            .next();
                                    if (temp.getIpAddress() == tpApCfg1
                                            .getIpAddress()) {

                                        tpApCfg2 = temp;
                                        break;
                                    }
                                }

                                if (tpApCfg2 == null) {

                                    tpApCfg2 = new ThirdPartyApConfig();
                                    thirdPartyApConfigA2.add(tpApCfg2);
                                }

                                tpApCfg2
                                        .setIpAddress(tpApCfg1.getIpAddress());
                                tpApCfg2.setMacAddress(tpApCfg1
                                        .getMacAddress());
                                tpApCfg2.setName(tpApCfg1.getName());
                                tpApCfg2.setNodeIpAddress(tpApCfg1
                                        .getNodeIpAddress());
                                tpApCfg2.setUrl(tpApCfg1.getUrl());
                                tpApCfg2.setManualEntry(tpApCfg1
                                        .isManualEntry());

                                tpApCfg2.setAddFlag(tpApCfg1.getAddFlag());

                                if (tpApCfg2.getChgStatus() != 0) {
                                    pend = true;
                                }
                            }
                        }

                        if (pend) {

                            pendingNodes.add(standbyNode);
                        }

                    }
                }
            }
        }

        if (pendingNodes.size() > 0) {

            nodes.addAll(pendingNodes);
            ret = true;
        }

        return ret;
    }

    // Clears the sync state on each active gateway and its standby peer once both
    // are in the given collection.
    public void setGwSyncState(int meshId, Collection<NmsNode> nodes,
            ArrayList<String> lostNodes) {

        for (NmsNode node : nodes) {

            if (node.isActiveGwServer()) {

                NmsNode standbyNode = NmsNodeCollection
                        .getInstance(meshId).getNmsNode(
                                node.getStandbyIp());

                if (standbyNode != null) {

                    if (nodes.contains(standbyNode)) {

                        if ((lostNodes == null)
                                || !lostNodes.contains(""
                                        + node.getStandbyIp())) {

                            try {

                                node.getNodeSysDiagnostics().getTopo()
                                        .setSyncAction((byte) 0);
                                node.getNodeSysConfig().sendMessageToNode(46);
                                standbyNode.getNodeSysDiagnostics()
                                        .getTopo().setSyncAction((byte) 0);
                                standbyNode.getNodeSysConfig()
                                        .sendMessageToNode(46);
                            } catch (Exception e) {
                                Debug.error(e);
                            }
                        }
                    }
                }
            }
        }
    }

    public void checkForChannelAllocStartEvent(int meshId)
            throws java.rmi.RemoteException {

        NmsNodeCollection nc = NmsNodeCollection.getInstance(meshId);
        if (nc.getHeadNode().getNodeSysDiagnostics().getNf()
                .getFreqAllocState() == NodeFaults.CA_PROCESS_ST_RUNNING) {

            Debug.print("Channel Allocation is in progress. No Sets Allowed!!");
            RemoteException re = new RemoteException();
            Exception ee = new Exception(
                    "Channel Allocation is in progress. No Sets Allowed!!");
            re.detail = ee;
            throw re;

        }
    }

    public void checkForRadarStartEvent(int meshId)
            throws java.rmi.RemoteException {

        NmsNodeCollection nc = NmsNodeCollection.getInstance(meshId);
        if ((nc.getRadarDetectInfoSet().size() != 0)
                || (nc.getSubRadarDetectInfoSet().size() != 0)) {

            Debug.print("Radar Detected. No Sets Allowed!!");

            RemoteException re = new RemoteException();
            Exception ee = new Exception("Radar Detected. No Sets Allowed!!");
            re.detail = ee;

            throw re;
        }
    }

    public void clientLogMessage(long sessionId, String msg) throws RemoteException{
    	
    	SetLogManager.info("client is "+sessionId+", "+msg);
    }
    
    
    
    
    public NmsResult setNmsNode(int meshId, long sessionId, NmsNode node)
            throws java.rmi.RemoteException {
        return setNmsNode(meshId, sessionId, node, false);
    }

}// end class
