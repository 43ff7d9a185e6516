/*
 * Shared codes and display labels for the VLAN port views: numeric codes for ingress status,
 * egress status, port VLAN type and port allow/deny status, most paired with a label that the info
 * classes' string methods return. The info classes implement this interface so they can use these
 * names unqualified. Labels from Utils.getBundleString are computed once, when the interface is
 * initialized, while EGRESS_STATUS_INVALID_STR and UNKNOWN_VALUE are fixed literals.
 */
package com.renrator.nms.ap.client.vlan;

import com.renrator.nms.client.util.Utils;

public interface VlanTableConstants {

	public static final short DEFAULT_VLAN_ID = 1;
	
	//VLAN Path states
	public static final int EGRESS_STATUS_INFO = 1;
    public static final int INGRESS_STATUS_INFO = 2;
		
    //Ingress Status values
        public static final int INGRESS_STATUS_TRUNK = 1;
        public static final int INGRESS_STATUS_HYBRID = 2;
        public static final int INGRESS_STATUS_TAGGED = 3;
        public static final int INGRESS_STATUS_UNTAGGED = 4;

        public static final String INGRESS_STATUS_TRUNK_STR = Utils.getBundleString("Trunk");
        public static final String INGRESS_STATUS_HYBRID_STR = Utils.getBundleString("Hybrid_Trunk");
        /**
         * Uses the same bundle key as EGRESS_STATUS_ALLOW_TAGGED_STR, so both directions show the
         * same label.
         */
        public static final String INGRESS_STATUS_TAGGED_STR = Utils.getBundleString("Tagged");
        public static final String INGRESS_STATUS_UNTAGGED_STR = Utils.getBundleString("Untagged");
	
	//Egress Status values
    public static final int EGRESS_STATUS_DENY = 1;
    public static final int EGRESS_STATUS_ALLOW_TAGGED = 2;
    public static final int EGRESS_STATUS_ALLOW_UNTAGGED = 3;
    public static final int EGRESS_STATUS_DISABLED = 4;
    public static final int EGRESS_STATUS_BLOCKED = 5;
    public static final int EGRESS_STATUS_INVALID = 6;

    public static final String EGRESS_STATUS_DENY_STR = Utils.getBundleString("Deny");
    public static final String EGRESS_STATUS_ALLOW_TAGGED_STR = Utils.getBundleString("Tagged");
    public static final String EGRESS_STATUS_ALLOW_UNTAGGED_STR = Utils.getBundleString("Untagged");
    public static final String EGRESS_STATUS_DISABLED_STR = Utils.getBundleString("Disabled");
    public static final String EGRESS_STATUS_BLOCKED_STR = Utils.getBundleString("Blocked");
    /**
     * A literal rather than bundle text; VlanTablePortInfo also returns it for any column that
     * does not apply to a port's type.
     */
    public static final String EGRESS_STATUS_INVALID_STR = "NA";
    
    //VLAN TYPE values
    public static final int VLAN_STATE_UNKNOWN = 0;
    public static final int VLAN_UNTAGGED_MEM_VLAN_ONE = 1;
    public static final int VLAN_UNTAGGED_MEM_VLAN_N = 2;
    public static final int VLAN_TAGGED_MEM_VLAN_ONE = 3;
    public static final int VLAN_TAGGED_MEM_VLAN_N = 4;
    public static final int VLAN_TRUNK_MEM_ONE = 5;
    public static final int VLAN_TRUNK_MEM_N = 6;
    public static final int VLAN_HYBRID_TRUNK = 7; 
    public static final int VLAN_PORT_DISABLED = 8;
    public static final int VLAN_PORT_BLOCKED= 9;
    public static final int VLAN_PORT_INVALID= 10;
    
    //VLAN PORT TYPE values
    public static final int VLAN_PORT_TYPE_INPUT = 1;
    public static final int VLAN_PORT_TYPE_OUTPUT = 2;
    
    //VLAN PORT STATUS values
    public static final int VLAN_PORT_STATUS_ALLOW = 1;
    public static final int VLAN_PORT_STATUS_DENY = 2;
    
    public static final String VLAN_PORT_STATUS_ALLOW_STR = Utils.getBundleString("Allow");
    public static final String VLAN_PORT_STATUS_DENY_STR = Utils.getBundleString("Deny");
    
    //VLAN Path unknown state
    public static final String UNKNOWN_VALUE=  "Unknown";

    //Port information
    	public static final String PORT_1 = Utils.getBundleString("Port_1");
    	public static final String PORT_2 = Utils.getBundleString("Port_2");
    	public static final String PORT_3 = Utils.getBundleString("Port_3");
    	public static final String PORT_4 = Utils.getBundleString("Port_4");
    
	/**
	 * Labels in order, so index 0 holds PORT_1 and index 3 holds PORT_4; it is built from the
	 * PORT_ constants declared just above it.
	 */
	public static final String[] portListString =  {PORT_1,PORT_2,PORT_3,PORT_4};

}
