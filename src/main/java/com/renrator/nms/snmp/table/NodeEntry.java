/*
 * Exposes one mesh node's settings and state as the columns of an SNMP table row, working on the
 * node the config manager holds for this row's mesh index and nodeIndex. Each accessor fetches the
 * node again through getNode and walks into its system config: the Nmc, Nce and Oc parts, the VLAN
 * trunk array, or a model-specific misc config. Getters turn raw device codes into the table's
 * enumerated values. Setters check their input, turn values back into raw codes and write them
 * into the same config objects, failing with AgentException codes. setIndex must run before any
 * accessor, because nodeIndex stays 0 until then.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.NmsException;

import java.io.IOException;

public class NodeEntry extends MeshConfigEntry {

    /**
     * Values reported and accepted by the QoS type column; the raw codes stored in the Nce differ
     * (raw 0, 1 and 3), see getNodeQosType.
     */
    public static final int QOS_TYPE_NONE = 1;
    public static final int QOS_TYPE_PORT_BASED = 2;
    public static final int QOS_TYPE_802_11P_BASED = 3;

    public static final int NODE_SUBID_DEFAULT = 1;
    public static final int NODE_SUBID_USA_49_GHZ = 2;

    /**
     * Values 1 and 5 to 10 are commands taken by setNodeOperations; 2 to 4 are states only
     * reported by getNodeOperations, and writing them fails with code 12.
     */
    public static final int OPERATIONS_REBOOT_NODE = 1;
    public static final int OPERATIONS_IN_PROGRESS = 2;
    public static final int OPERATIONS_FAILED = 3;
    public static final int OPERATIONS_COMPLETE = 4;

    public static final int OPERATIONS_CONFIGURE_AS_GWAY_SRV = 5;
    public static final int OPERATIONS_CONFIGURE_AS_NORMAL_NODE = 6;
    public static final int OPERATIONS_RECOVER_NEIGHBORS = 7;

    public static final int OPERATIONS_REFRESH_NODE = 8;
    public static final int OPERATIONS_INCLUDE_IN_UPGRADE = 9;
    public static final int OPERATIONS_EXCLUDE_FROM_UPGRADE = 10;

    /**
     * Bit mask: bit 0 is port 3 trunking and bit 1 is port 4 trunking, so 3 means both.
     */
    public static final int PORT_3_AND_4_TRUNK_DISABLED = 0;
    public static final int PORT_3_TRUNK_ENABLED = 1;
    public static final int PORT_4_TRUNK_ENABLED = 2;
    public static final int PORT_3_AND_4_TRUNK_ENABLED = 3;

    /**
     * Positions in the array returned by getVt(), used by getTrunkConfig.
     */
    public static final int PORT_3_INDEX = 0;
    public static final int PORT_4_INDEX = 1;

    /**
     * Dividing elapsed milliseconds by 10 gives the hundredth-of-a-second ticks reported by
     * getNodeUpTime.
     */
    private static final int MILLI_SECONDS_PER_TIMETICKS = 10;

    /**
     * Node number within the mesh, taken from position 1 of the row index; 0 until setIndex runs.
     */
    private int nodeIndex = 0;

    public int nodeIndex() {
        return nodeIndex;
    }

    /**
     * The whole index array goes to the superclass first; only position 1 is kept here as the node
     * number.
     */
    public void setIndex(int[] index) {
    	super.setIndex(index);
        nodeIndex = index[1];
    }

    public Integer getNodeIndex() {
        return new Integer(nodeIndex);
    }

    /**
     * Empty setters like this one make a column read-only: a write is accepted and has no effect.
     */
    public synchronized void setNodeIndex(Integer index) { }

    public String getNodeDisplayName() throws AgentException {
        return this.getNode().toString();
    }

    /**
     * Null fails with code 10; an empty name or one longer than 32 characters fails with code 8.
     */
    public synchronized void setNodeDisplayName(String newName) throws AgentException {
        if(newName == null) throw new AgentException("", (byte) 10);
        if(newName.length() == 0 || newName.length() > 32) throw new AgentException("", (byte) 8);

        this.getNode().getNodeSysConfig().getNmc().setDispName(newName);
    }

    public String getNodeModelNo() throws AgentException {
        return this.getNode().getModelDescription();
    }

    public synchronized void setNodeModelNo(String modelNo) { }

    /**
     * Raw product sub id 1 reports NODE_SUBID_USA_49_GHZ (2); every other raw value reports
     * NODE_SUBID_DEFAULT (1).
     */
    public Integer getNodeSubId() throws AgentException {
        switch(this.getNode().getNodeSysConfig().getNmc().getProdSubId()) {
            case 1:
                return new Integer(NODE_SUBID_USA_49_GHZ);
            default:
                return new Integer(NODE_SUBID_DEFAULT);
        }
    }

    public synchronized void setNodeSubId(Integer modelNo) { }

    public String getNodeLocationString() throws AgentException {
        return this.getNode().getNodeSysConfig().getNmc().getLocation();
    }

    /**
     * An empty location is allowed. Null or more than 64 characters fails with code 10, not code 8
     * as for the display name.
     */
    public synchronized void setNodeLocationString(String location) throws AgentException {
        if(location == null) throw new AgentException("", (byte) 10);
        if(location.length() > 64) {
            throw new AgentException("", (byte) 10);
        }

        this.getNode().getNodeSysConfig().getNmc().setLocation(location);
    }

    public Integer getNodeLocationX() throws AgentException {
        return new Integer(this.getNode().getNodeSysConfig().getNmc().getPhyLocX());
    }

    public synchronized void setNodeLocationX(Integer val) throws AgentException {
        if(val == null) throw new AgentException("", (byte) 10);

        this.getNode().getNodeSysConfig().getNmc().setPhyLocX(val.intValue());
    }

    public Integer getNodeLocationY() throws AgentException {
        return new Integer(this.getNode().getNodeSysConfig().getNmc().getPhyLocY());
    }

    public synchronized void setNodeLocationY(Integer val) throws AgentException {
        if(val == null) throw new AgentException("", (byte) 10);

        this.getNode().getNodeSysConfig().getNmc().setPhyLocY(val.intValue());
    }

    public Integer getNodeLocationZ() throws AgentException {
        return new Integer(this.getNode().getNodeSysConfig().getNmc().getPhyLocA());
    }

    /**
     * The Z column is stored in the node's PhyLocA field.
     */
    public synchronized void setNodeLocationZ(Integer val) throws AgentException {
        if(val == null) throw new AgentException("", (byte) 10);

        this.getNode().getNodeSysConfig().getNmc().setPhyLocA(val.intValue());
    }

    /**
     * Each port whose trunk flag is 1 sets its bit. Example: port 3 trunk on and port 4 off gives
     * 0 | 1 = 1; both on gives 1 | 2 = 3.
     */
    public Integer getNodeTrunkConfig() throws AgentException {
        int trunkConfig = PORT_3_AND_4_TRUNK_DISABLED;

        VlanTrunk trunk;
        trunk = getTrunkConfig(PORT_3_INDEX);

        if(trunk.getTrunk() == 1) {
            trunkConfig |= PORT_3_TRUNK_ENABLED;
        }

        trunk = getTrunkConfig(PORT_4_INDEX);
        if(trunk.getTrunk() == 1) {
            trunkConfig |= PORT_4_TRUNK_ENABLED;
        }
        return new Integer(trunkConfig);
    }

    /**
     * Only 0 to 3 pass. Both ports are always written. Example: 2 sets port 3 to 0 (2 & 1 = 0) and
     * port 4 to 1 (2 & 2 = 2).
     */
    public synchronized void setNodeTrunkConfig(Integer val) throws AgentException {
        if(val == null) throw new AgentException("", (byte) 10);

        int trunkConfig = val.intValue();
        if(!(PORT_3_AND_4_TRUNK_DISABLED <= trunkConfig && trunkConfig <= PORT_3_AND_4_TRUNK_ENABLED)) {
            throw new AgentException("", (byte) 10);
        }
        getTrunkConfig(PORT_3_INDEX).setTrunk((trunkConfig & PORT_3_TRUNK_ENABLED) == PORT_3_TRUNK_ENABLED ? (byte)1 : (byte)0);
        getTrunkConfig(PORT_4_INDEX).setTrunk((trunkConfig & PORT_4_TRUNK_ENABLED) == PORT_4_TRUNK_ENABLED ? (byte)1 : (byte)0);
    }

    public String getNodeSerialNo() throws AgentException {
        return this.getNode().getNodeSysConfig().getNmc().getSerNo();
    }

    public synchronized void setNodeSerialNo(String sNo) { }

    public String getNodeSoftwareVer() throws AgentException {
        return this.getNode().getNodeSysConfig().getNmc().getSoftwareVer();
    }

    public synchronized void setNodeSoftwareVer(String sVer) { }

    public String getNodeBootVer() throws AgentException {
        return this.getNode().getNodeSysConfig().getNmc().getBootVer();
    }

    public synchronized void setNodeBootVer(String bVer) { }

    public String getNodeRolloverVer() throws AgentException {
        return this.getNode().getNodeSysConfig().getNmc().getRolloverVer();
    }

    public synchronized void setNodeRolloverVer(String rVer) { }

    public String getNodeCountryCode() throws AgentException {
        return this.getNode().getNodeSysConfig().getNmc().getCountryCode();
    }

    public synchronized void setNodeCountryCode(String cCode) { }

    /**
     * Example: a boot time 5000 ms before now gives 5000 / 10 = 500 ticks. A node that is not up
     * reports 0.
     */
    public Long getNodeUpTime() throws AgentException {
        if(this.getNode().isNodeUp()) {
            return new Long((System.currentTimeMillis() - this.getNode().getNodeSysConfig().getOc().getNodeBootupTime())/MILLI_SECONDS_PER_TIMETICKS);
        }
        return new Long(0);
    }

    public synchronized void setNodeUpTime(Long uptime) { }

    public String getNodeLastResetReason() throws AgentException {
        return this.getNode().getNodeSysConfig().getNmc().getResetReasonStr();
    }

    public synchronized void setNodeLastResetReason(String resetReason) { }

    /**
     * In-progress is checked first, so a pending operation hides an earlier failure. With nothing
     * pending and no failure recorded, the result is OPERATIONS_COMPLETE.
     */
    public Integer getNodeOperations() throws AgentException {
        if(this.getConfigManager().isConfigOperationInProgress(meshIndex()) ||
           this.getConfigManager().isNodeOperationInProgress(meshIndex(), nodeIndex)) {
            return new Integer(OPERATIONS_IN_PROGRESS);
        }
        if(this.getConfigManager().isLastNodeOperationFailure(meshIndex(), nodeIndex)) {
            return new Integer(OPERATIONS_FAILED);
        }
        return new Integer(OPERATIONS_COMPLETE);
    }

    /**
     * Each accepted command is sent to the node or passed to the config manager right away.
     * Read-only state values fail with code 12, and unknown values fail with code 10.
     */
    public synchronized void setNodeOperations(Integer operatoins) throws AgentException {
        if(operatoins == null) throw new AgentException("", (byte) 10);
        try {
            switch(operatoins.intValue()) {
            case OPERATIONS_REBOOT_NODE:
                this.getNode().getNodeSysConfig().sendNodeReboot(0);
                break;
            case OPERATIONS_IN_PROGRESS:
                throw new AgentException("", (byte) 12);
            case OPERATIONS_FAILED:
                throw new AgentException("", (byte) 12);
            case OPERATIONS_COMPLETE:
                throw new AgentException("", (byte) 12);
            case OPERATIONS_CONFIGURE_AS_GWAY_SRV:
                // Promotion is sent only if the node can be a gateway server and is not one yet.
                // Otherwise the write fails with code 12.
                if (this.getNode().canBeGWS() && !this.getNode().isGwServer()) {
                    this.getNode().getNodeSysConfig().sendNodeConfigureAsGwSrv((byte) 1);
                }
                else {
                    throw new AgentException("", (byte) 12);
                }

                break;
            case OPERATIONS_CONFIGURE_AS_NORMAL_NODE:
                // Demotion is sent only if the node is currently a gateway server; otherwise code
                // 12.
                if (this.getNode().isGwServer()) {
                    this.getNode().getNodeSysConfig().sendNodeConfigureAsGwSrv((byte) 0);
                }
                else {
                    throw new AgentException("", (byte) 12);
                }
                break;
            case OPERATIONS_RECOVER_NEIGHBORS:
                this.getNode().getNodeSysConfig().sendNodeRecovery(0);
                break;
            case OPERATIONS_INCLUDE_IN_UPGRADE:
                this.getConfigManager().selectNodeForUpgrade(meshIndex(), nodeIndex);
                break;
            case OPERATIONS_EXCLUDE_FROM_UPGRADE:
                this.getConfigManager().deselectNodeForUpgrade(meshIndex(), nodeIndex);
                break;
            case OPERATIONS_REFRESH_NODE:
                this.getConfigManager().refreshNode(meshIndex(), nodeIndex);
                break;
            default:throw new AgentException("", (byte) 10);
            }
        }
        catch(IOException ioEx) {
            // Any IOException or NmsException from the send or config-manager calls above is
            // reported to the SNMP caller as code 5.
            throw new AgentException("", (byte) 5);
        }
        catch(NmsException nmsEx) {
            throw new AgentException("", (byte) 5);
        }
    }

    public String getNodeSetResultStr() throws AgentException {
        return this.getConfigManager().getLastNodeConfigOperationError(meshIndex(), nodeIndex);
    }

    public synchronized void setNodeSetResultStr(String resStr) { }

    /**
     * Possible values of nodeSysConfigType, picked by getNode from the node's class.
     */
    public static final int TAURUS_NODE_SYSCONFIG = 1;
    public static final int GEMINI_NODE_SYSCONFIG = 2;
    public static final int LEO_NODE_SYSCONFIG    = 3;
    public static final int LEO_ACE_NODE_SYSCONFIG    = 4;

    public static final int NODE_TYPE_STATIC = 1;
    public static final int NODE_TYPE_MOBILE = 2;

    /**
     * Static, so one value is shared by every entry. getNode rewrites it on each call, and it
     * holds the model of whichever node was looked up last.
     */
    public static int nodeSysConfigType = TAURUS_NODE_SYSCONFIG;

    /**
     * Raw Nce QoS type 1 reports PORT_BASED (2), raw 3 reports 802_11P_BASED (3), and any other
     * raw value reports NONE (1).
     */
    public Integer getNodeQosType() throws AgentException {
        switch(this.getNode().getNodeSysConfig().getNce().getQosType()) {
            case 1:
                return new Integer(QOS_TYPE_PORT_BASED);
            case 3:
                return new Integer(QOS_TYPE_802_11P_BASED);
            default:
                return new Integer(QOS_TYPE_NONE);
        }
    }

    /**
     * Reverse of the getter: 1 stores raw 0, 2 stores raw 1 and 3 stores raw 3. Anything else
     * fails with code 10.
     */
    public synchronized void setNodeQosType(Integer qosType) throws AgentException {
        if(qosType == null) throw new AgentException("", (byte) 10);
        switch(qosType.intValue()) {
            case QOS_TYPE_NONE:
                this.getNode().getNodeSysConfig().getNce().setQosType((byte) 0);
                break;
            case QOS_TYPE_PORT_BASED:
                this.getNode().getNodeSysConfig().getNce().setQosType((byte) 1);
                break;
            case QOS_TYPE_802_11P_BASED:
                this.getNode().getNodeSysConfig().getNce().setQosType((byte) 3);
                break;
            default:throw new AgentException("", (byte) 10);
        }
    }

    /**
     * Raw 0 is static and raw 1 is mobile. Any other raw value makes the read itself fail with
     * code 10.
     */
    public Integer getNodeType() throws AgentException {
        switch(this.getNode().getNodeSysConfig().getNmc().getNodeType()) {
            case 0:
                return new Integer(NODE_TYPE_STATIC);
            case 1:
                return new Integer(NODE_TYPE_MOBILE);
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public synchronized void setNodeType(Integer nodeType) throws AgentException {
        if(nodeType == null) throw new AgentException("", (byte) 10);
        switch(nodeType.intValue()) {
            case NODE_TYPE_STATIC:
                this.getNode().getNodeSysConfig().getNmc().setNodeType((short) 0);
                break;
            case NODE_TYPE_MOBILE:
                this.getNode().getNodeSysConfig().getNmc().setNodeType((short) 1);
                break;
            default:throw new AgentException("", (byte) 10);
        }
    }

    public static final byte IFM_VLAN_ACL_MODE_NONE  = 0;
    public static final byte IFM_VLAN_ACL_MODE_ALLOW = 2;
    public static final byte IFM_VLAN_ACL_MODE_DENY   = 1;

    /**
     * Only a GeminiNodeSysConfig carries this state. Other node types fail the read with code 10.
     * Raw state 1 reports 1, and raw 0 or any other value reports 2. The setter maps 2 to 0 and 1
     * to 1.
     */
    public Integer getNodeHybridVlan() throws AgentException {
        if(!(this.getNode().getNodeSysConfig() instanceof GeminiNodeSysConfig)) throw new AgentException("", (byte) 10);
        switch(new Byte(((GeminiNodeSysConfig)this.getNode().getNodeSysConfig()).getGeminiMiscConfig().getHybridVlanState()).intValue()) {
            case 0:
                return new Integer(2);
            case 1:
                return new Integer(1);
            default:
                return new Integer(2);
        }
    }

    public synchronized void setNodeHybridVlan(Integer nodeType) throws AgentException {
        if(nodeType == null) throw new AgentException("", (byte) 10);
        switch(nodeType.intValue()) {
            case 2:
        ((GeminiNodeSysConfig)this.getNode().getNodeSysConfig()).getGeminiMiscConfig().setHybridVlanState((byte) 0);
                break;
            case 1:
        ((GeminiNodeSysConfig)this.getNode().getNodeSysConfig()).getGeminiMiscConfig().setHybridVlanState((byte) 1);
                break;
            default:throw new AgentException("", (byte) 10);
        }
    }

    /**
     * Leo and Leo ACE configs both expose a LeoMiscConfig. Every other model reports 0.
     */
    public Integer getNodeMacAgingInterval() throws AgentException {
        if(this.getNode().getNodeSysConfig().isLeoNode()) {
            LeoMiscConfig leoMiscConfig = ((LeoNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig();
            return new Integer(leoMiscConfig.getMacAgingInterval());
        }
        else if(this.getNode().getNodeSysConfig().isLeoAceNode()) {
            LeoMiscConfig leoMiscConfig = ((LeoAceNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig();
            return new Integer(leoMiscConfig.getMacAgingInterval());
            }
        else {
        return new Integer(0);
        }
    }

    /**
     * The 5 to 60 range is checked before the model. On a model that is not Leo or Leo ACE, a
     * valid value is silently dropped.
     */
    public synchronized void setNodeMacAgingInterval(Integer macAgingInterval) throws AgentException {
        if(macAgingInterval == null) throw new AgentException("", (byte) 10);
        if(!(macAgingInterval.intValue() >= 5 && macAgingInterval.intValue() <= 60 )) throw new AgentException("", (byte) 10);
        if(this.getNode().getNodeSysConfig().isLeoNode()) 
        ((LeoNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig().setMacAgingInterval(macAgingInterval);
        else if(this.getNode().getNodeSysConfig().isLeoAceNode()) 
        ((LeoAceNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig().setMacAgingInterval(macAgingInterval);
        }

    public Integer getNodeMacAgingTime() throws AgentException {
        if(this.getNode().getNodeSysConfig().isLeoNode()) {
            LeoMiscConfig leoMiscConfig = ((LeoNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig();
            return new Integer(leoMiscConfig.getMacAgingTime());
        } 
        else if(this.getNode().getNodeSysConfig().isLeoAceNode()) {
            LeoMiscConfig leoMiscConfig = ((LeoAceNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig();
            return new Integer(leoMiscConfig.getMacAgingTime());
        }
        else {
        return new Integer(0);
        }
    }

    /**
     * Same pattern as the interval, with an allowed range of 5 to 1800.
     */
    public synchronized void setNodeMacAgingTime(Integer macAgingTime) throws AgentException {
        if(macAgingTime == null) throw new AgentException("", (byte) 10);
        if(!(macAgingTime.intValue() >= 5 && macAgingTime.intValue() <= 1800 )) throw new AgentException("", (byte) 10);
        if(this.getNode().getNodeSysConfig().isLeoNode())
        ((LeoNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig().setMacAgingTime(macAgingTime);
        else if(this.getNode().getNodeSysConfig().isLeoAceNode())
        ((LeoAceNodeSysConfig)this.getNode().getNodeSysConfig()).getLeoMiscConfig().setMacAgingTime(macAgingTime);
        }

    
    /**
     * A mesh-level status other than 1 is passed through unchanged. Otherwise the node's own state
     * decides: 1 when up, 2 when down.
     */
    public Integer getNodeStatus() throws AgentException {
        Integer status = getMeshConfigEntryStatus();
        if(status.intValue() != 1) {
            return status;
        }
        if(this.getNode().isNodeUp()) {
            return new Integer(1);
        }
        return new Integer(2);
    }

    public synchronized void setNodeStatus(Integer status) throws AgentException {
        setMeshConfigEntryStatus(status);
    }

    /**
     * Superclass statuses 7 and 6 pass straight through. Otherwise the default is 2: 7 when the
     * row has no node number or no node object, else getNodeStatus.
     */
    public Integer getrowStatus() {
        Integer status = super.getrowStatus();
        if(status.intValue() == 7 || status.intValue() == 6) {
            return status;
        }
        status = new Integer(2);
        try {
            if(nodeIndex == 0 || this.getNode() == null) {
                status = new Integer(7);
            }
            else {
                status = this.getNodeStatus();
            }
        }
        catch(AgentException agentEx) {

        }
        // An AgentException from the lookup is swallowed, which leaves the default 2.
        return status;
    }

    /**
     * Errors are swallowed, so a rejected status write gives the caller no sign of failure.
     */
    public void setrowStatus(Integer val) {
        try {
            this.setNodeStatus(val);
        }
        catch(AgentException agentEx) {
        }
    }

    /**
     * portNo is PORT_3_INDEX or PORT_4_INDEX.
     */
    public VlanTrunk getTrunkConfig(int portNo) throws AgentException {
        return this.getNode().getNodeSysConfig().getVt()[portNo];
    }

    /**
     * The node is looked up again for each instanceof test and for the return. A node of none of
     * the four classes leaves nodeSysConfigType at its previous value.
     */
    public NmsNode getNode() throws AgentException {
        if(this.getConfigManager().getNode(meshIndex(), nodeIndex) instanceof TaurusNmsNode) nodeSysConfigType = TAURUS_NODE_SYSCONFIG;
        else if(this.getConfigManager().getNode(meshIndex(), nodeIndex) instanceof GeminiNmsNode) nodeSysConfigType = GEMINI_NODE_SYSCONFIG;
        else if(this.getConfigManager().getNode(meshIndex(), nodeIndex) instanceof LeoNmsNode)    nodeSysConfigType = LEO_NODE_SYSCONFIG;
        else if(this.getConfigManager().getNode(meshIndex(), nodeIndex) instanceof LeoAceNmsNode)    nodeSysConfigType = LEO_ACE_NODE_SYSCONFIG;
        return this.getConfigManager().getNode(meshIndex(), nodeIndex);
    }

    //Save configuration only when no config or node operation is pending
    public void saveConfig() throws AgentException {
        // When either operation is pending, the call returns without saving and without an error.
        if(this.getConfigManager().isConfigOperationInProgress(meshIndex()) ==  false &&
           this.getConfigManager().isNodeOperationInProgress(meshIndex(), nodeIndex) == false) {
            this.getConfigManager().saveNode(meshIndex(),nodeIndex);
        }
    }

}
