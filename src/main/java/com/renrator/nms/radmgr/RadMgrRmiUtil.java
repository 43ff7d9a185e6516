/*
 * Holds the constants and static helpers for both ends of the RMI link. The server creates a
 * registry on loopback port 1925, then binds a RadMgrRemoteObject under RMI_SERVER_OBJECT_URL, and
 * clients look up that same URL. startRmiRegistry must run before bindRmiServerObject, since the
 * bind goes to the registry on that port.
 */
package com.renrator.nms.radmgr;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;

public abstract class RadMgrRmiUtil
{
	public static final int RMI_PORT = 1925;
	public static final String SERVER_OBJECT_NAME = "RadMgrServer";
	public static final String NMS_DEFAULT_SERVER = "127.0.0.1";
	public static final String RMI_SERVER_OBJECT_URL = "//" + 
		NMS_DEFAULT_SERVER +
		":" + 
		RMI_PORT +
		"/" + 
		SERVER_OBJECT_NAME;

	/**
	 * Client stub cache; null until the first successful lookup.
	 */
	public static IRadMgrRemoteObject iRadMgrRemoteObject;

	public static IRadMgrRemoteObject clientGetRemoteInterface() 
		throws Exception
	{
		// The lookup runs only once; later calls return the cached stub.
		if (iRadMgrRemoteObject == null)
		{
			if (System.getSecurityManager() == null)
			{
				// A security manager is installed only if none is present.
				System.setSecurityManager(new RMISecurityManager());
			}
			iRadMgrRemoteObject = (IRadMgrRemoteObject)Naming.lookup(
				RMI_SERVER_OBJECT_URL);
		}
		return iRadMgrRemoteObject;
	}

	public static boolean startRmiRegistry() throws Exception
	{
		//start rmiregistry
		boolean result = true;
		// createRegistry throws if the port is already taken, which RadMgrMain reports as another
		// instance running.
		LocateRegistry.createRegistry(RadMgrRmiUtil.RMI_PORT, null,
			new RMIServerSocketFactory()
			{
				public ServerSocket createServerSocket(int port)
					throws IOException
				{
					return new ServerSocket(port, 0,
						InetAddress.getByName(NMS_DEFAULT_SERVER));
				}
			});
		return result;
	}

	public static boolean stopRmiRegistry() throws Exception
	{
		boolean result = true;
		return result;
	}

	/**
	 * Uses bind rather than rebind, so an existing binding under this name makes it throw instead
	 * of being replaced.
	 */
	public static boolean bindRmiServerObject() throws Exception
	{
		boolean result = true;
		//create security manager 
		if(System.getSecurityManager() == null)
		{
			System.setSecurityManager(new RMISecurityManager());
		}

		//create  object instance
		RadMgrRemoteObject remoteObject = 
			new RadMgrRemoteObject();

		//bind the stub to registry.
		Naming.bind(RadMgrRmiUtil.RMI_SERVER_OBJECT_URL, 
			remoteObject);

		return result;
	}

	public static boolean unbindRmiServerObject() throws Exception
	{
		boolean result = true;
		if(System.getSecurityManager() == null)
		{
			System.setSecurityManager(new RMISecurityManager());
		}

		// Throws NotBoundException if nothing is bound under the name; the shutdown hook catches
		// this.
		Naming.unbind(RadMgrRmiUtil.RMI_SERVER_OBJECT_URL);

		return result;
	}
	
}
