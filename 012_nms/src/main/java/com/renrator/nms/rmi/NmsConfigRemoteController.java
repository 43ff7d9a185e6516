/*
 * Exports one RMI controller that hands out a single server object created in its constructor.
 * With an SSL socket factory it listens on NmsRmiUtil.RMI_CONTROLLER_PORT; with no argument it is
 * exported on an anonymous port with default sockets. getRemoteObject marks the object active and
 * returns it, and releaseRemoteObject clears that mark; both act on the same instance every time.
 */
package com.renrator.nms.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

	/**
	 * Implementation of INmsConfigRemoteController.
	 */
	public class NmsConfigRemoteController extends UnicastRemoteObject implements INmsConfigRemoteController {

		/**
		 * Set to true by getRemoteObject and back to false by releaseRemoteObject.
		 */
		boolean alreadyActive = false;

		private NmsRmiServerObject 	nmsRmiServerObject = null;
		private INmsConfigRemote 	remoteIfc = null;

		/**
		 * The one factory serves as both client and server socket factory, for this controller and
		 * for the server object it creates.
		 */
		public NmsConfigRemoteController(NmsRmiSslSocketFactory f) throws RemoteException {
			super(NmsRmiUtil.RMI_CONTROLLER_PORT, f,f);
			createRemoteObject(f);
		}
		
		public NmsConfigRemoteController() throws RemoteException {
			super();
			createRemoteObject();
		}

		public boolean login(String userName, String password) throws RemoteException {
			return false;
		}

		private void createRemoteObject() throws RemoteException {
			nmsRmiServerObject = new  NmsRmiServerObject();
			remoteIfc = nmsRmiServerObject;
		}
		private void createRemoteObject(NmsRmiSslSocketFactory f) throws RemoteException {
			nmsRmiServerObject = new  NmsRmiServerObject(f);
			remoteIfc = nmsRmiServerObject;
		}
		
		public INmsConfigRemote getRemoteObject() throws RemoteException {
			if (alreadyActive) {
			}
			alreadyActive = true;
			return remoteIfc;
		}

		public void releaseRemoteObject() {
			alreadyActive = false;
		}
		
		public NmsRmiServerObject getNmsRmiServerObject() {
			return nmsRmiServerObject;
		}

	}
