/*
 * Holds one node's ip address as its key plus two lookup maps, local and remote, each mapping an
 * integer ip address to one of the config type codes declared below. The constructor starts both
 * maps empty, and the getters return the stored maps themselves, so callers fill them in place
 * through those references. getConfigTypeStr turns a stored code back into its display label.
 */
package com.renrator.nms.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 
 * A class that contain quick ip search information built for
 * particular data packaged in a single object. This is not an 
 * utility class.
 *
 */

public class FtUsedIpConfig implements Serializable, Cloneable {
    /**
     * These codes are the values kept in localIpMap and remoteIpMap; each has a matching label
     * below.
     */
    public static final int UNKNOWN_CONFIG = 0;
    public static final int BRIDGE_CONFIG = 1;
    public static final int ETHSC_CONFIG = 2;
    public static final int GWI_CONFIG = 3;
    public static final int GWS_CONFIG = 4;

    public static final String UNKNOWN_CONFIG_STR = "Unknown";
    public static final String BRIDGE_CONFIG_STR = "Bridge";
    public static final String ETHSC_CONFIG_STR = "Ethernet Shortcut";
    public static final String GWI_CONFIG_STR = "Gateway Interface";
    public static final String GWS_CONFIG_STR = "Gateway Server";

    // main key 
	private int nodeIp;
	
	// The ip hash maps have key as integer ip address and value as config type.
	private HashMap<Integer, Integer> localIpMap;
	private HashMap<Integer, Integer> remoteIpMap;

	public FtUsedIpConfig(int ip)
	{
		this.nodeIp = ip;
		localIpMap = new HashMap<Integer, Integer>();
		remoteIpMap = new HashMap<Integer, Integer>();
	}

	/**
	 * Returns the live map, not a copy, so a put by the caller changes this object.
	 */
	public HashMap<Integer, Integer> getLocalIpMap()
	{
		return localIpMap;
	}

	/**
	 * Replaces the map reference outright; passing null makes the getter return null.
	 */
	public void setLocalIpMap(HashMap<Integer, Integer> map)
	{
		localIpMap = map;
	}

	public HashMap<Integer, Integer> getRemoteIpMap()
	{
		return remoteIpMap;
	}

	public void setRemoteIpMap(HashMap<Integer, Integer> map)
	{
		remoteIpMap = map;
	}

	public int getNodeIp()
	{
		return nodeIp;
	}

	public void setNodeIp(int ip)
	{
		this.nodeIp = ip;
	}

    public static String getConfigTypeStr(int configType) {

        String configTypeString = UNKNOWN_CONFIG_STR;
        
        switch (configType) {
        
          case BRIDGE_CONFIG:
            configTypeString = BRIDGE_CONFIG_STR;
            break;
            
          case ETHSC_CONFIG:
            configTypeString = ETHSC_CONFIG_STR;
            break;
            
          case GWI_CONFIG:
            configTypeString = GWI_CONFIG_STR;
            break;
            
          case GWS_CONFIG:
            configTypeString = GWS_CONFIG_STR;
            break;
            
          // Any code other than 1 to 4, such as 0, 7 or -1, falls through here and yields
          // "Unknown".
          case UNKNOWN_CONFIG:
          default :
            configTypeString = UNKNOWN_CONFIG_STR;
            break;
        }
        
        return configTypeString;
    }

}
