/*
 * Exports the remote command object whose methods hand each radius command to the RadMgrMain
 * singleton, so a client can start, stop, restart or query the radius process run by this JVM. The
 * object listens on a server socket bound to the loopback address, so clients on other hosts
 * cannot connect. shutdownRadMgr ends the whole JVM, which runs the shutdown hook registered by
 * RadMgrMain.
 */
package com.renrator.nms.radmgr;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class RadMgrRemoteObject extends UnicastRemoteObject implements IRadMgrRemoteObject
{

	public RadMgrRemoteObject() throws RemoteException
	{
		// Port 0 lets RMI choose any free port, the null client factory keeps the default client
		// sockets, and the server factory binds to loopback.
		super(0, null, loopbackServerSocketFactory());
	}

	private static RMIServerSocketFactory loopbackServerSocketFactory()
	{
		return new RMIServerSocketFactory()
		{
			public ServerSocket createServerSocket(int port) throws IOException
			{
				// A backlog of 0 means the platform's default queue length.
				return new ServerSocket(port, 0,
					InetAddress.getByName(RadMgrRmiUtil.NMS_DEFAULT_SERVER));
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.radmgr.IRadMgrRemoteObject#startRadius()
	 */
	@Override
	public boolean startRadius() throws RemoteException
	{
		System.out.println("startRadius called");
		// Returns false if radius is already running or the process fails to start.
		return RadMgrMain.getInstance().startRadiusProcess();
	}
	
	/* (non-Javadoc)
	 * @see com.renrator.nms.radmgr.IRadMgrRemoteObject#stopRadius()
	 */
	@Override
	public boolean stopRadius() throws RemoteException
	{
		System.out.println("stopRadius called");
		return RadMgrMain.getInstance().stopRadiusProcess();
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.radmgr.IRadMgrRemoteObject#restartRadius()
	 */
	@Override
	public boolean restartRadius() throws RemoteException
	{
		System.out.println("restartRadius called");
		return RadMgrMain.getInstance().restartRadiusProcess();
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.radmgr.IRadMgrRemoteObject#shutdownRadMgr()
	 */
	@Override
	public void shutdownRadMgr() throws RemoteException
	{
		System.out.println("shutdown called");
		// The exit runs the shutdown hook, which destroys radius and unbinds this object, so the
		// caller may see the connection drop rather than a normal return.
		System.exit(0);
	}
	
	/* (non-Javadoc)
	 * @see com.renrator.nms.radmgr.IRadMgrRemoteObject#isRadMgrUp()
	 */
	@Override
	public boolean isRadMgrUp() throws RemoteException
	{
		// Any reply at all proves the server is up, so the value is fixed.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.renrator.nms.radmgr.IRadMgrRemoteObject#isRadiusRunning()
	 */
	@Override
	public boolean isRadiusRunning() throws RemoteException
	{
		// True only while the monitor thread reading the current radius process's output is alive.
		return RadMgrMain.getInstance().isRadiusRunning();
	}

}
