/*
 * Models a LeoAce node on top of NmsNode: most constructors give it a 32 by 32 size, and it
 * validates a NodeSysConfig and answers license queries from its stored configuration.
 * validateNodeSysConfig runs the superclass check, then validateNodeMiscConfig, then
 * validateLeoMiscConfig, and stops at the first NmsResult whose status is false. The three license
 * queries read flags from the inherited nodeSysConfig, and each is true only when that config is a
 * LeoAceNodeSysConfig and the flag equals 1.
 */
package com.renrator.nms.model;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.Dimension;
import java.io.Serializable;

public class LeoAceNmsNode extends NmsNode implements Serializable, TlvConstants {

    /**
     * Unlike the other constructors, this one does not call setSize, so the size stays whatever
     * the superclass leaves.
     */
    public LeoAceNmsNode() {
    }

    /**
     * The chained constructor already sets the 32 by 32 size, so the node ends up with the same
     * size set twice.
     */
    public LeoAceNmsNode(int nodeSerialNo) {
        this(nodeSerialNo, false);
        setSize(new Dimension(32, 32));
    }

    public LeoAceNmsNode(int nodeSerialNo, boolean bridge) {
        this(nodeSerialNo, bridge, null);
    }

    public LeoAceNmsNode(int nodeSerialNo, NodeSysConfig nodeSysConfig) {
        this(nodeSerialNo, false, nodeSysConfig);
    }

    /**
     * Every constructor except the no-argument one ends here; the config may be null, in which
     * case all license queries answer false.
     */
    public LeoAceNmsNode(int nodeSerialNo, boolean bridge, NodeSysConfig nodeSysConfig) {
        super(nodeSerialNo, bridge, nodeSysConfig);
        setSize(new Dimension(32, 32));
    }

    /**
     * Delegates to the inherited overload with false.
     */
    public void refreshNodeSysConfig() {
        refreshNodeSysConfig(false);
    }

    public NmsResult getNmsResult() {
        return nmsResult;
    }

    public void setNmsResult(NmsResult nmsResult) {
        this.nmsResult = nmsResult;
    }
    
    
    /**
     * Every config passes this step, so validateNodeSysConfig can fail only in the two earlier
     * stages.
     */
    protected NmsResult validateLeoMiscConfig(NodeSysConfig nodeSysConfig) {
        NmsResult result = new NmsResult();
        result.setReturnStatus(true);
        return result;
    }
    
    /**
     * The locally built failing result is discarded: the superclass result replaces it, a failure
     * is returned as is, and a success has its status set to true again.
     */
    protected NmsResult validateNodeMiscConfig(NodeSysConfig nodeSysConfig) {
        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        result = super.validateNodeMiscConfig(nodeSysConfig);
        if (!result.getReturnStatus()) {
            return result;
        }

        result.setReturnStatus(true);
        return result;
    }
    

    /**
     * Order matters: validateNodeMiscConfig and validateLeoMiscConfig run only after the
     * superclass validation has returned a true status.
     */
    public NmsResult validateNodeSysConfig(NodeSysConfig nodeSysConfig) {
        LeoAceNmsNode leonode = null;
        NmsResult result = super.validateNodeSysConfig(nodeSysConfig);
        if (!result.getReturnStatus()) {
            return result;
        }
        //check the miscellaneous configuration of node.
        result = validateNodeMiscConfig(nodeSysConfig);
        if (!result.getReturnStatus()) {
            return result;
        }
        
        result = validateLeoMiscConfig(nodeSysConfig);
        if (!result.getReturnStatus()) {
            return result;
        }

        result.setReturnStatus(true);
        return result;
    }
    
    
    /**
     * A null config or one of another NodeSysConfig type gives false; any flag value other than 1,
     * such as 0 or 2, also counts as disabled.
     */
    public boolean isNModeRadioLicenseEnabled() {
        if ((nodeSysConfig != null)
                && (nodeSysConfig instanceof LeoAceNodeSysConfig)
                && (((LeoAceNodeSysConfig) nodeSysConfig).getRadioLicenseConfig().getNModeLicenseFlag() == 1)) {
            return true;
        }
        return false;
    }

    public boolean isDualRadioLicenseEnabled() {
        if ((nodeSysConfig != null)
                && (nodeSysConfig instanceof LeoAceNodeSysConfig)
                && (((LeoAceNodeSysConfig) nodeSysConfig).getRadioLicenseConfig().getLicenseFlag() == 1)) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the same LeoAceNodeSysConfig guard as the other two queries, though
     * getRadioLicenseConfig is called here without a cast.
     */
    public boolean isMeshLicenseEnabled() {
        if ((nodeSysConfig != null)
                && (nodeSysConfig instanceof LeoAceNodeSysConfig)
                && (nodeSysConfig.getRadioLicenseConfig().getMeshLicenseFlag() == 1)) {
            return true;
        }
        return false;
    }
}
