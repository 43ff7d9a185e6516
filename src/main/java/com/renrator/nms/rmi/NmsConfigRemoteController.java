/*
 * RMI-exported entry object that creates and hands out two further remote objects: the
 * configuration remote and the license remote. The parameterised constructors export this object
 * on port and build both child objects on licensePort with the same socket factories. The no-arg
 * constructor uses the default UnicastRemoteObject export and builds both children with their
 * no-arg constructors. The getters set the alreadyActive flag and releaseRemoteObject clears it;
 * the flag is only set and cleared in this class. login returns false for every input.
 */
package com.renrator.nms.rmi;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class NmsConfigRemoteController extends UnicastRemoteObject implements INmsConfigRemoteController
{
	boolean alreadyActive = false;
	private NmsRmiServerObject nmsRmiServerObject = null;
	private NmsRmiLicenseServerObject nmsRmiLicenseServerObject = null;
	private INmsConfigRemote remoteIfc = null;
	private INmsLicenseRemote remoteLicIfc = null;
	
	public NmsConfigRemoteController(int port, int licensePort, NmsRmiSslSocketFactory serverFact) throws RemoteException
	{
		// One SSL factory serves as both the client and the server socket factory for this export.
		super(port, serverFact, serverFact);
		createRemoteObject(licensePort, serverFact);
	}
	
	public NmsConfigRemoteController(int port, int licensePort, RMIClientSocketFactory clientFact, RMIServerSocketFactory serverFact) throws RemoteException
	{
		super(port, clientFact, serverFact);
		createRemoteObject(licensePort, clientFact, serverFact);
	}
	
	public NmsConfigRemoteController() throws RemoteException
	{
		createRemoteObject();
	}
	
	public boolean login(String userName, String password) throws RemoteException
	{
		return false;
	}
	
	private void createRemoteObject() throws RemoteException
	{
		nmsRmiServerObject = new NmsRmiServerObject();
		remoteIfc = nmsRmiServerObject;
		nmsRmiLicenseServerObject = new NmsRmiLicenseServerObject();
		remoteLicIfc = nmsRmiLicenseServerObject;
	}
	
	private void createRemoteObject(int port, RMIClientSocketFactory clientFact, RMIServerSocketFactory serverFact) throws RemoteException
	{
		nmsRmiServerObject = new NmsRmiServerObject(port, clientFact, serverFact);
		remoteIfc = nmsRmiServerObject;
		nmsRmiLicenseServerObject = new NmsRmiLicenseServerObject(port, clientFact, serverFact);
		remoteLicIfc = nmsRmiLicenseServerObject;
	}
	
	private void createRemoteObject(int port, NmsRmiSslSocketFactory fact) throws RemoteException
	{
		nmsRmiServerObject = new NmsRmiServerObject(port, fact);
		remoteIfc = nmsRmiServerObject;
		nmsRmiLicenseServerObject = new NmsRmiLicenseServerObject(port, fact);
		remoteLicIfc = nmsRmiLicenseServerObject;
	}	
	
	/**
	 * Hands out the license remote created at construction; the same instance is returned on every
	 * call.
	 */
	public INmsLicenseRemote getRemoteLicenseObject() throws RemoteException {
		if (alreadyActive == true) {
		}

		alreadyActive = true;
		return remoteLicIfc;
	}

	public NmsRmiLicenseServerObject getNmsRmiLicenseServerObject() {
		return nmsRmiLicenseServerObject;
	}
	/**
	 * Returns the same configuration remote created at construction on every call.
	 */
	public INmsConfigRemote getRemoteObject() throws RemoteException
	{
		if (alreadyActive == true)
		{
		}
		
		alreadyActive = true;
		return remoteIfc;
	}
	
	public void releaseRemoteObject()
	{
		alreadyActive = false;
	}

	public NmsRmiServerObject getNmsRmiServerObject() {
		return nmsRmiServerObject;
	}
}
