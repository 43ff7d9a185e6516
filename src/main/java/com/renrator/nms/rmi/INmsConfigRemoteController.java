/*
 * Remote RMI interface that hands out the configuration and license remote objects, releases the
 * configuration object and checks a login.
 */
package com.renrator.nms.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface INmsConfigRemoteController extends Remote {

    public INmsConfigRemote getRemoteObject() throws RemoteException;

    INmsLicenseRemote getRemoteLicenseObject() throws RemoteException;

    public void releaseRemoteObject() throws RemoteException;


    public boolean login(String username, String password) throws RemoteException;

}
