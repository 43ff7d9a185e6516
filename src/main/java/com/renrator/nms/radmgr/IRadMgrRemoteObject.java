package com.renrator.nms.radmgr;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for RadMgrServer commands.  This interface is used both by the
 * client and the server.  It is first bound by the server, then used by the
 * client.  All processing by this interface is synchronous, so the caller
 * will block until the command executes.
 */
public interface IRadMgrRemoteObject extends Remote
{
	/**
	 * Start the radius server.
	 * 
	 * @return <code>true</code> if the server started okay, <code>false</code>
	 * otherwise.
	 * 
	 * @throws RemoteException is thrown if caller has trouble accessing the
	 * object.
	 */
	public boolean startRadius() throws RemoteException;
	
	/**
	 * Shut down the radius server.
	 * 
	 * @return <code>true</code> if the server was shut down, <code>false</code>
	 * otherwise.
	 * 
	 * @throws RemoteException is thrown if caller has trouble accessing the
	 * object.
	 */
	public boolean stopRadius() throws RemoteException;
	
	/**
	 * Shut down, then restart radius server.  Do not return until the operation
	 * is complete.
	 *
	 * @return <code>true</code> if the server was shut down, <code>false</code>
	 * otherwise.
	 * 
	 * @throws RemoteException is thrown if caller has trouble accessing the
	 * object.
	 */
	public boolean restartRadius() throws RemoteException;
	
	/**
	 * Shut down the RADMGR server.
	 * 
	 * @throws RemoteException is thrown if caller has trouble accessing the
	 * object.
	 */
	public void shutdownRadMgr() throws RemoteException;
	
	/**
	 * Is the RadMgr application up?  Returning true indicates the RadMgr
	 * application is up. 
	 * 
	 * @return <code>true</code> if RadMgr is up.
	 * 
	 * @throws RemoteException is thrown if caller cannot receive the result.
	 */
	public boolean isRadMgrUp() throws RemoteException;
	
	/**
	 * Is the radius process running in RadMgr? Returning <code>true</code>
	 * indicates radius is up.
	 * 
	 * @return <code>true</code> if radius is running
	 * 
	 * @throws RemoteException is thrown if caller cannot receive the result.
	 */
	public boolean isRadiusRunning() throws RemoteException;
}
