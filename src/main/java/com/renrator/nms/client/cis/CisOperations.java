/*
 * Sends a pending change to the server, choosing the remote call by the config object's runtime
 * type: a CisNode, a controller mesh panel, a CisInfoMgr or a CisExecuteConfigUtil. Each branch
 * stores the remote call's answer in cisCommitResult. The finally block copies that answer into
 * the ConfigResult, and exceptions are logged and thrown on to the caller. Any other type gets a
 * console message, and the result then holds null.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.ConfigResult;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshConfigPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class CisOperations {

    /**
     * currentCisId is read only in the CisExecuteConfigUtil branch, as the id being changed.
     */
    public static ConfigResult executeConfig(int currentCisId, Object config, ArrayList<String> downCtrlNodes) throws Exception {

        Object cisCommitResult = null;
        ConfigResult result = new ConfigResult();

        try {
            if (config instanceof CisNode) {
                try {
                    CisNode cisNode = (CisNode) config;
                    int cisId = cisNode.getCisId();
                    cisCommitResult = NmsRmiUtil.getRmiRemoteObject().setCisNode(RenratorUtil.getClientId(), cisId, cisNode);

                    // On success, the value returned by setCisNode is kept as a string and set on
                    // the later setCisInfoMgr result, so the caller sees the first call's value.
                    // The refresh after this block runs whether or not the commit succeeded.
                    if (((CisResult) cisCommitResult).getReturnStatus()) {
                        String delay = ((CisResult) cisCommitResult).getValue().toString();
                        CisInfoMgr cisInfoMgr = NmsRmiUtil.getRmiRemoteObject().getCisInfoMgr(RenratorUtil.getClientId());
                        // Only the first entry whose unique id matches gets the node's new IP
                        // address; if none matches, the manager is sent back unchanged.
                        for (CisInfo cisInfo : cisInfoMgr.values()) {
                            if (cisInfo.getCUniqueId() == cisNode.getCUniqueId()) {
                                int ipAddress = cisNode.getCisSysConfig().getCisSpecificConfig().getCisIpAddr();
                                cisInfo.setIpAddress(ipAddress);
                                break;
                            }
                        }

                        // This replaces cisCommitResult, so the status the caller sees comes from
                        // setCisInfoMgr and not from setCisNode.
                        cisCommitResult = NmsRmiUtil.getRmiRemoteObject().setCisInfoMgr(RenratorUtil.getClientId(), cisInfoMgr);
                        ((CisResult) cisCommitResult).setValue(delay);
                    }
                    // refresh the node in the remote CIS node collection after the commit
                    FtRemoteInstance.getRemoteCisNodeCollection(cisNode.getCisId()).refreshCisNodeFromServer(RenratorUtil.getClientId(), cisNode);
                } catch (Exception e) {
                    Debug.error(e);
                    throw e;
                }
            } else if (config instanceof ControllerMeshConfigPanel) {
                try {
                    ControllerMeshConfigPanel panel = (ControllerMeshConfigPanel) config;
                    int ctrlId = panel.getCurrentCtrlId();
                    MeshwideConfig mc = panel.getMc();
                    ControllerNode ctrlNode = panel.getPanelNode();
                    int meshId = panel.getCurrentMeshId();

                    cisCommitResult = NmsRmiUtil.getRmiRemoteObject().setControllerMeshConfig(RenratorUtil.getClientId(),
                            ctrlId, meshId, ctrlNode, mc);
                } catch (Exception e) {
                    Debug.error(e);
                    throw e;
                }
            } else if (config instanceof CisInfoMgr) {
                try {
                    CisInfoMgr cisInfoMgr = (CisInfoMgr) config;
                    cisCommitResult = NmsRmiUtil.getRmiRemoteObject().setCisInfoMgr(RenratorUtil.getClientId(), cisInfoMgr);

                } catch (Exception e) {
                    Debug.error(e);
                    throw e;
                }
            } else if (config instanceof CisExecuteConfigUtil) {
                // Label prefixed to the debug messages around the id change.
                String fn = "[GUI] ConfigDialog :: executeConfig()";
                CisExecuteConfigUtil ctrlExecuteConfig = (CisExecuteConfigUtil) config;
                int newCisId = ctrlExecuteConfig.getNewCisId();
                int cUniqueId = ctrlExecuteConfig.getCUniqueId();

                // -1 in either id means no change was requested; then no call is made and the
                // commit result stays null.
                if (newCisId != -1 && cUniqueId != -1) {
                    Debug.print(fn + " Before Cis Id Change");
                    cisCommitResult = NmsRmiUtil.getRmiRemoteObject().setCisId(RenratorUtil.getClientId(),
                            cUniqueId, currentCisId, newCisId);

                    Debug.print(fn + " After Cis Id Change");
                }
            } else {
                System.out.println("executeConfig: invalid config CIS_OPERATION received");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on both paths; on success the returned ConfigResult carries the last remote
            // answer, or null if no call was made.
            result.setCommitResult(cisCommitResult);
        }

        return result;
    }
}
