/*
 * Shared codes and display strings for the VLAN table: ingress status, egress status, port
 * membership type, port direction, allow/deny status and four port labels. Classes implement this
 * interface to use the constants unqualified, as VlanTableInfo and the tagged and untagged rule
 * classes do. Each int code for ingress or egress status has a *_STR string with the same suffix
 * for display.
 */
package com.renrator.nms.ap.client.vlan;

public interface VlanTableConstants {
    //Default Vlan Id
    public static final short DEFAULT_VLAN_ID=1;
    
    //Different Info Constants
    public static final int EGRESS_STATUS_INFO=1;
    public static final int INGRESS_STATUS_INFO=2;
    
    //Ingress Status Info
    public static final int INGRESS_STATUS_TRUNK=1;
    public static final int INGRESS_STATUS_HYBRID=2;
    public static final int INGRESS_STATUS_TAGGED=3;
    public static final int INGRESS_STATUS_UNTAGGED=4;
    
    public static final String INGRESS_STATUS_TRUNK_STR="Trunk";
    public static final String INGRESS_STATUS_HYBRID_STR="Hybrid Trunk";
    public static final String INGRESS_STATUS_TAGGED_STR= "Tagged";
    public static final String INGRESS_STATUS_UNTAGGED_STR="Untagged";
    
    //Egress Status Info
    public static final int EGRESS_STATUS_DENY=1;
    public static final int EGRESS_STATUS_ALLOW_TAGGED=2;
    public static final int EGRESS_STATUS_ALLOW_UNTAGGED=3;
    public static final int EGRESS_STATUS_DISABLED=4;
    public static final int EGRESS_STATUS_BLOCKED=5;
    public static final int EGRESS_STATUS_INVALID=6;
    
    public static final String EGRESS_STATUS_DENY_STR="Deny";
    public static final String EGRESS_STATUS_ALLOW_TAGGED_STR="Tagged";
    public static final String EGRESS_STATUS_ALLOW_UNTAGGED_STR="Untagged";
    public static final String EGRESS_STATUS_DISABLED_STR="Disabled";
    public static final String EGRESS_STATUS_BLOCKED_STR="Blocked";
    public static final String EGRESS_STATUS_INVALID_STR="NA";
    
    /**
     * Port membership types read through getPortType(). The rule classes switch on codes 1 to 7,
     * VlanTableInfo settles 8 to 10 before any rule runs, and 0 matches no case in the rule
     * classes.
     */
    public static final int VLAN_STATE_UNKNOWN=0;
    public static final int VLAN_UNTAGGED_MEM_VLAN_ONE=1;
    public static final int VLAN_UNTAGGED_MEM_VLAN_N=2;
    public static final int VLAN_TAGGED_MEM_VLAN_ONE=3;
    public static final int VLAN_TAGGED_MEM_VLAN_N= 4;
    public static final int VLAN_TRUNK_MEM_ONE=5;
    public static final int VLAN_TRUNK_MEM_N=6;
    public static final int VLAN_HYBRID_TRUNK=7;
    public static final int VLAN_PORT_DISABLED=8;
    public static final int VLAN_PORT_BLOCKED=9;
    public static final int VLAN_PORT_INVALID=10;
    
    public static final int VLAN_PORT_TYPE_INPUT=1;
    public static final int VLAN_PORT_TYPE_OUTPUT=2;
    
    public static final int VLAN_PORT_STATUS_ALLOW=1;
    public static final int VLAN_PORT_STATUS_DENY=2;
    
    public static final String VLAN_PORT_STATUS_ALLOW_STR="Allow";
    public static final String VLAN_PORT_STATUS_DENY_STR="Deny";
            
    public static final String UNKNOWN_VALUE="Unknown";
    
    //Port Labels
    public static final String PORT_1="Port 1";
    public static final String PORT_2="Port 2";
    public static final String PORT_3="Port 3";
    public static final String PORT_4="Port 4";
    
        /**
         * Index 0 to 3 lines up with the byte ifIndex 0 to 3 that VlanTableInfo loops over for
         * each node's four ports.
         */
        public static final String portListString[]={PORT_1,PORT_2,PORT_3,PORT_4};

}
