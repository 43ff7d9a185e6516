package com.renrator.nms.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

	/**
	 * Interface definition for INmsConfigRemoteController to store and retrieve
	 * Configuration information from the Nms.
	 */
	public interface INmsConfigRemoteController extends Remote {
	
		public INmsConfigRemote getRemoteObject() throws RemoteException;
		public void releaseRemoteObject() throws RemoteException;
		public boolean login(String userName, String password) throws RemoteException;

	}
