/*
 * Egress rules for ingress frames marked tagged. Each static method sets one
 * VlanTablePortEgressInfo from the input port's membership type and the ingress VLAN id, sometimes
 * also checking the VLAN membership of the input and output ports. The caller picks which method
 * applies, and each case ends in Deny, Untagged, or Tagged with a VLAN id. Types outside 1 to 7
 * match no case and leave egressInfo unchanged; VlanTableInfo resolves disabled, blocked and
 * invalid ports before handing ingress on. The two trunk methods also require
 * checkConfigWithVlanAcl to pass.
 */
package com.renrator.nms.ap.client.vlan;

class TaggedVlanTableInfo implements VlanTableConstants {

    /**
     * The output port is not consulted; the result depends on the input type and on whether the
     * ingress VLAN is DEFAULT_VLAN_ID. E.g. a TRUNK_MEM_N input with VLAN 1 gives Untagged and
     * with VLAN 5 gives Deny, while an UNTAGGED_MEM_VLAN_N or TAGGED_MEM_VLAN_N input is denied
     * for any VLAN.
     */
    public static void untaggedMemVlanOne(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
                egressInfo.setEgressStatusDeny();
                break;
            case VLAN_TAGGED_MEM_VLAN_ONE:
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_TRUNK_MEM_N:
            case VLAN_HYBRID_TRUNK:
            {
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusDeny();
                }
            }
        }
    }

    /**
     * For an _N member input, the ingress VLAN must be in both ports; e.g. VLAN 10 with both ports
     * holding 10 gives Untagged, and an output lacking it gives Deny. Trunk inputs check only the
     * output, and TAGGED_MEM_VLAN_ONE passes only VLAN 1, and only when the output holds it.
     */
    public static void untaggedMemVlanM(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort,
            VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
                egressInfo.setEgressStatusDeny();
                break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
                if (inputPort.containsVlanMember(ingressInfo.getVlanId()) && (outputPort.containsVlanMember(ingressInfo.getVlanId()))) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;
            case VLAN_TAGGED_MEM_VLAN_ONE:
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID && outputPort.containsVlanMember(DEFAULT_VLAN_ID)) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_TRUNK_MEM_N:
            case VLAN_HYBRID_TRUNK:
            {
                if (outputPort.containsVlanMember(ingressInfo.getVlanId())) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusDeny();
                }
            }
        }
    }

    /**
     * Always tags with DEFAULT_VLAN_ID, never with the ingress id, and ignores the output port. A
     * TRUNK_MEM_ONE input also passes when its own VLAN id is 1, so ingress VLAN 7 on such a port
     * still yields Tagged(1).
     */
    public static void taggedMemVlanOne(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_ONE:
            case VLAN_TAGGED_MEM_VLAN_N:
            case VLAN_TRUNK_MEM_N:
            case VLAN_HYBRID_TRUNK: {
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID) {
                    egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                } else {
                    egressInfo.setEgressStatusDeny();
                }
            }
            break;
            case VLAN_TRUNK_MEM_ONE:
            {
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID || inputPort.getVlanId() == DEFAULT_VLAN_ID) {
                    egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                } else {
                    egressInfo.setEgressStatusDeny();
                }
            }
        }
    }

    /**
     * Tags with the ingress VLAN id when membership allows. The TAGGED_MEM_VLAN_ONE case instead
     * tags with VLAN 1 and looks only at whether the output port holds VLAN 1, not at the ingress
     * id.
     */
    public static void taggedMemVlanM(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
                egressInfo.setEgressStatusDeny();
                break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
                if (inputPort.containsVlanMember(ingressInfo.getVlanId()) && outputPort.containsVlanMember(ingressInfo.getVlanId())) {
                    egressInfo.setEgressStatusTagged(ingressInfo.getVlanId());
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;
            case VLAN_TAGGED_MEM_VLAN_ONE:
                if (outputPort.containsVlanMember(DEFAULT_VLAN_ID)) {
                    egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_TRUNK_MEM_N:
            case VLAN_HYBRID_TRUNK: {
                if (outputPort.containsVlanMember(ingressInfo.getVlanId())) {
                    egressInfo.setEgressStatusTagged(ingressInfo.getVlanId());
                } else {
                    egressInfo.setEgressStatusDeny();
                }
            }
            break;
        }
    }

    /**
     * Past the ACL check the result is Tagged or Deny, never Untagged, and output membership is
     * not checked. Trunk inputs pass the ingress VLAN unconditionally, while _N member inputs need
     * it in their own membership; e.g. VLAN 30 passes as Tagged(30) only if the input holds 30.
     */
    public static void trunkNativeVlanM(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        //Deny unless the VLAN ACL configuration connects the VLANs
        //of the input and output ports
        if (!VlanTableInfoUtil.checkConfigWithVlanAcl(inputPort, outputPort)) {
            egressInfo.setEgressStatusDeny();
            return;
        }
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
            case VLAN_TAGGED_MEM_VLAN_ONE:
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID) {
                    egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;

            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
                if (inputPort.containsVlanMember(ingressInfo.getVlanId())) {
                    egressInfo.setEgressStatusTagged(ingressInfo.getVlanId());
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_TRUNK_MEM_N:
            case VLAN_HYBRID_TRUNK:
                egressInfo.setEgressStatusTagged(ingressInfo.getVlanId());
                break;
        }
    }

    /**
     * Unlike trunkNativeVlanM, VLAN 1 leaves untagged from _ONE member and trunk inputs, while
     * other VLANs leave tagged. E.g. a trunk input gives Untagged for VLAN 1 and Tagged(20) for
     * VLAN 20. _N member inputs tag even VLAN 1 when they hold it.
     */
    public static void hybridTrunkVlan(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        //Deny unless the VLAN ACL configuration connects the VLANs
        //of the input and output ports
        if (!VlanTableInfoUtil.checkConfigWithVlanAcl(inputPort, outputPort)) {
            egressInfo.setEgressStatusDeny();
            return;
        }
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
            case VLAN_TAGGED_MEM_VLAN_ONE:
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
                if (inputPort.containsVlanMember(ingressInfo.getVlanId())) {
                    egressInfo.setEgressStatusTagged(ingressInfo.getVlanId());
                } else {
                    egressInfo.setEgressStatusDeny();
                }
                break;

            case VLAN_TRUNK_MEM_ONE:
            case VLAN_TRUNK_MEM_N:
            case VLAN_HYBRID_TRUNK:
                if (ingressInfo.getVlanId() == DEFAULT_VLAN_ID) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusTagged(ingressInfo.getVlanId());
                }
                break;
            default:
                break;
        }
    }
}
