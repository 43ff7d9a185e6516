/*
 * Remote callback through which event objects are pushed to a registered handler.
 */
package com.renrator.nms.nt.common.mgr;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface  INtMgrResponseHandler extends Remote {

	public void update(Object event) throws RemoteException;
}
