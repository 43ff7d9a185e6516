/*
 * Shared constants for user access control: operation bit flags, access levels built from those
 * flags, and negative index strings that serve as reserved keys in each user's mesh and AP group
 * ACL maps.
 */
package com.renrator.nms.users;

public abstract class NmsAclUtil {

	public static final int NO_OPERATION = 0;
	public static final int GET_OPERATION = 1;
	public static final int SET_OPERATION = 2;
	public static final int ADMIN_OPERATION = 4;
	public static final int INVALID_STATE = 8;
	
	/**
	 * Each access level is an OR of operation flags: READ_ONLY is GET (1), READ_WRITE is GET|SET
	 * (1|2=3), READ_WRITE_ADMIN adds ADMIN (3|4=7), and DENY sets no bits.
	 */
	public static final int DENY = 0;
	public static final int READ_ONLY = 1;
	public static final int READ_WRITE = 3;
	public static final int READ_WRITE_ADMIN = 7;
	
	/**
	 * The string forms are the ones used as map keys; NmsUsers grants its default users rights
	 * under MRM_CONFIGURATION_STR and DEFAULT_MESH, and under DEFAULT_APGROUP in the AP map.
	 */
	public static final String MRM_CONFIGURATION_STR = "-2";	
	public static final int MRM_CONFIGURATION = -2;	
	public static final String DEFAULT_MESH = "-1";
	public static final int STANDALONE_AP_CONFIGURATOIN = -4;
	public static final String STANDALONE_AP_CONFIGURATOIN_STR = "-4";
	public static final int CONTROLLER_CONFIGURATION = -5;	
	public static final String CONTROLLER_CONFIGURATION_STR = "-5";		
	public static final int MOBILITY_VIEW_CONFIGURATION = -6;	
	public static final String MOBILITY_VIEW_CONFIGURATION_STR = "-6";
	public static final String DEFAULT_APGROUP = "-3";	
}
