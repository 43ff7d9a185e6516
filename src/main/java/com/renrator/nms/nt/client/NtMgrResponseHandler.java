/*
 * The superclass constructor exports this object over RMI; update passes each received object to
 * NtClientListener.handleEvent, which queues it through enqueueAll, so the object must be a List
 * of events.
 */
package com.renrator.nms.nt.client;

import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class NtMgrResponseHandler extends UnicastRemoteObject implements Serializable,INtMgrResponseHandler {

    public NtMgrResponseHandler() throws RemoteException {
    }

    public void update(Object obj1) {
        try {
           NtClientListener.handleEvent(obj1);           
        } catch (Exception e) {
            Debug.error(e);
        }
    }
}
