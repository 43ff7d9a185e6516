/*
 * RMI remote object serving license clients: it logs hello calls, passes authorisation requests to
 * the FieldAgentInfoCollection singleton, and exports licenses of a given type through
 * LicenseManagerImpl. Its constructors mirror the controller's choices of port and socket
 * factories.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseManagerImpl;
import com.renrator.nms.util.Debug;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class NmsRmiLicenseServerObject extends UnicastRemoteObject implements INmsLicenseRemote {

	public NmsRmiLicenseServerObject(int port, NmsRmiSslSocketFactory fact) throws RemoteException {
		super(port, fact, fact);
	}

	public NmsRmiLicenseServerObject(int port, RMIClientSocketFactory clientFact, RMIServerSocketFactory serverFact) throws RemoteException {
		super(port, clientFact, serverFact);
	}

	public NmsRmiLicenseServerObject() throws RemoteException {

	}

	@Override
	public void helloFromLicenseClient(String fieldAgentName, long interval) throws RemoteException {
		Debug.print("Hello from " + fieldAgentName + "" + interval);
	}

	@Override
	public FieldAgentAuthInfo requestAuth(String fieldAgentName) throws RemoteException {
		return FieldAgentInfoCollection.getInstance().requestAuth(fieldAgentName);
	}

	@Override
	public License exportNodeLicense(int licenseType) throws RemoteException {
		// Any exception from the export is swallowed, so callers get null in place of an error.
		License licenses = null;
		try {
			licenses = LicenseManagerImpl.getInstance().exportLicenses(licenseType);
		} catch (Exception e) {
		}
		return licenses;
	}

}
