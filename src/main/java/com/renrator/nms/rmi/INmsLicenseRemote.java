/*
 * Remote RMI interface for license work: a greeting with user and timestamp, node license export,
 * and field-agent authorization by MAC.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.license.FieldAgentAuthInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface INmsLicenseRemote extends Remote {
    
     public void helloFromLicenseClient(String user, long timestamp) throws RemoteException;

    Object exportNodeLicense(final  int nodeMacId) throws RemoteException;

    FieldAgentAuthInfo requestAuth(String mac) throws RemoteException;

}
