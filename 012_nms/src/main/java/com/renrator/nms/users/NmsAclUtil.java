package com.renrator.nms.users;

public abstract class NmsAclUtil {

	// access operations
	public static final int NO_OPERATION = 0x0;
	public static final int GET_OPERATION = 0x01;
	public static final int SET_OPERATION = 0x02;
	public static final int ADMIN_OPERATION = 0x04;			
	public static final int INVALID_STATE = 0x08;

	// access list
	public static final int DENY = NO_OPERATION;
	public static final int READ_ONLY = GET_OPERATION;
	public static final int READ_WRITE = GET_OPERATION | SET_OPERATION;
	public static final int READ_WRITE_ADMIN = GET_OPERATION | SET_OPERATION | ADMIN_OPERATION;

	// System Wise Configuration
	public static final String MRM_CONFIGURATION_STR = "-2";
	public static final int MRM_CONFIGURATION = -2;
	
	// NW tree ACL entries
	public static final String DEFAULT_MESH = "-1";
	
	//AP SETTINGS acl uses this for entries of Standalone AP configuration.
	public static final int STANDALONE_AP_CONFIGURATOIN = -4;
	public static final String STANDALONE_AP_CONFIGURATOIN_STR = "-4";
	
	public static final int CONTROLLER_CONFIGURATION = -5;
	public static final String CONTROLLER_CONFIGURATION_STR = "-5";
	
	public static final String DEFAULT_APGROUP = "-3";
}
