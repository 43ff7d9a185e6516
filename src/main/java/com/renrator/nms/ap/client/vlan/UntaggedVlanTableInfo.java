/*
 * Egress rules for ingress frames marked untagged, in the same six method shapes as
 * TaggedVlanTableInfo. The ingressInfo argument is never read here: VLAN ids come from
 * inputPort.getVlanId() or DEFAULT_VLAN_ID, and most membership checks test the output port
 * against the input port's VLAN. Every switch covers types 1 to 7 with no default, so other types
 * leave egressInfo unchanged. The two trunk methods deny first unless checkConfigWithVlanAcl
 * passes.
 */
package com.renrator.nms.ap.client.vlan;

class UntaggedVlanTableInfo implements VlanTableConstants {

  /**
   * Decided by input type alone: UNTAGGED_MEM_VLAN_ONE, TRUNK_MEM_ONE and HYBRID_TRUNK inputs pass
   * untagged, and all other listed types are denied.
   */
  public static void untaggedMemVlanOne(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
                egressInfo.setEgressStatusUntagged();
                break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_ONE:
            case VLAN_TAGGED_MEM_VLAN_N:
            case VLAN_TRUNK_MEM_N:
                    egressInfo.setEgressStatusDeny();
                break;
                
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_HYBRID_TRUNK:
               egressInfo.setEgressStatusUntagged();
               break;
        }
    }

   /**
    * Only _N inputs can pass, untagged, when the output holds the input port's VLAN; e.g. an input
    * on VLAN 30 reaches an output holding 30 and is denied at one that lacks it.
    */
   public static void untaggedMemVlanM(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
            case VLAN_TAGGED_MEM_VLAN_ONE:
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_HYBRID_TRUNK:
                egressInfo.setEgressStatusDeny(); break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
            case VLAN_TRUNK_MEM_N:
                if (outputPort.containsVlanMember(inputPort.getVlanId())) {
                    egressInfo.setEgressStatusUntagged();
                } else {
                    egressInfo.setEgressStatusDeny();
                }
        }
    }
   
    /**
     * Tags with DEFAULT_VLAN_ID. UNTAGGED_MEM_VLAN_ONE and HYBRID_TRUNK inputs pass
     * unconditionally, tagged member inputs are always denied, and the rest depend on the check
     * below. The output port is not read.
     */
    public static void taggedMemVlanOne(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
            case VLAN_HYBRID_TRUNK:
                egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_TRUNK_MEM_N:
                // The frame only counts as VLAN 1 when the input port's VLAN is the default and the
                // input port is a member of it.
                if(inputPort.getVlanId()==DEFAULT_VLAN_ID && inputPort.containsVlanMember(DEFAULT_VLAN_ID))
                    egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                else
                    egressInfo.setEgressStatusDeny();
                break;
            case VLAN_TAGGED_MEM_VLAN_ONE:
            case VLAN_TAGGED_MEM_VLAN_N:
                egressInfo.setEgressStatusDeny();
                break;
        }
    
    }
    
    /**
     * Tags with the input port's VLAN id, not VLAN 1, when the output holds it; _ONE inputs and
     * HYBRID_TRUNK are denied.
     */
    public static void taggedMemVlanM(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
            case VLAN_TAGGED_MEM_VLAN_ONE:
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_HYBRID_TRUNK:
                egressInfo.setEgressStatusDeny();
                break;
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
            case VLAN_TRUNK_MEM_N:
                {
                if (outputPort.containsVlanMember(inputPort.getVlanId())) {
                    egressInfo.setEgressStatusTagged(inputPort.getVlanId());
                } else {
                    egressInfo.setEgressStatusDeny();
                }
            }
            break;
        }
    }

    /**
     * Past the ACL check, only TAGGED_MEM_VLAN_ONE is denied. UNTAGGED_MEM_VLAN_ONE, TRUNK_MEM_ONE
     * and hybrid inputs tag with VLAN 1, and _N inputs tag with their own VLAN; e.g. an
     * UNTAGGED_MEM_VLAN_N input on VLAN 40 gives Tagged(40). Output membership is not checked.
     */
    public static void trunkNativeVlanM(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort,
            VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        //Deny unless the VLAN ACL configuration connects the VLANs
        //of the input and output ports
        if (!VlanTableInfoUtil.checkConfigWithVlanAcl(inputPort, outputPort)) {
            egressInfo.setEgressStatusDeny();
            return;
        }
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:
            case VLAN_HYBRID_TRUNK:
                egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                break;

            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
                egressInfo.setEgressStatusTagged(inputPort.getVlanId());
                break;

            case VLAN_TAGGED_MEM_VLAN_ONE:
                egressInfo.setEgressStatusDeny();
                break;
                
            case VLAN_TRUNK_MEM_ONE:
                egressInfo.setEgressStatusTagged(DEFAULT_VLAN_ID);
                break;
                
            case VLAN_TRUNK_MEM_N:
                egressInfo.setEgressStatusTagged(inputPort.getVlanId());
                break;
        }
    }

    /**
     * Past the ACL check, UNTAGGED_MEM_VLAN_ONE, TRUNK_MEM_ONE and HYBRID_TRUNK inputs leave
     * untagged, _N inputs leave tagged with their own VLAN, and TAGGED_MEM_VLAN_ONE is denied.
     */
    public static void hybridTrunkVlan(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort,
            VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
        //Deny unless the VLAN ACL configuration connects the VLANs
        //of the input and output ports
        if (!VlanTableInfoUtil.checkConfigWithVlanAcl(inputPort, outputPort)) {
            egressInfo.setEgressStatusDeny();
            return;
        }
        int inputPortType = inputPort.getPortType();
        switch (inputPortType) {
            case VLAN_UNTAGGED_MEM_VLAN_ONE:            
            case VLAN_TRUNK_MEM_ONE:
            case VLAN_HYBRID_TRUNK:
                egressInfo.setEgressStatusUntagged();
                break;
            case VLAN_TAGGED_MEM_VLAN_ONE:            
                egressInfo.setEgressStatusDeny();
                break;
                
            case VLAN_UNTAGGED_MEM_VLAN_N:
            case VLAN_TAGGED_MEM_VLAN_N:
            case VLAN_TRUNK_MEM_N:
                egressInfo.setEgressStatusTagged(inputPort.getVlanId());
                break;
        }
    }
}
