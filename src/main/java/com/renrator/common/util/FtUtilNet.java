package com.renrator.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A utility class.
 * 
 * The methods in this class are for information related the network.
 */
public class FtUtilNet
{

	/**
	 * Determine if the client has available access to the internet.
	 * 
	 * @return true if a well-known host name can be resolved
	 */
	public static boolean isOnline()
	{
		boolean result = false;
		// Only a name lookup is done and no connection is opened, so any successful resolution
		// counts as online.
		String host = "www.google.com";
		try {
			InetAddress.getByName(host);
			result = true;
		} catch (UnknownHostException ex) {
			result = false;
		}
		return result;
	}	
}
