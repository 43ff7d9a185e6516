/*
 * Keeps one shared list of TCP response handlers and delivers objects to them directly on the
 * caller's thread. getInstance creates the single instance lazily under the class lock.
 * Registration, removal and broadcast are synchronized on that instance, so the list cannot change
 * while a broadcast walks it. stopHandler swaps in an empty list and drops the instance, so the
 * next getInstance builds a fresh object with no clients.
 */
package com.renrator.nms.nt.mgr;

import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Keeps the registered TCP clients and forwards messages to them.
 */

public class NtMgrTCPClientHandler implements INtMgrClientHandler {
    private static NtMgrTCPClientHandler instance = null;
    /**
     * Static, so every registration lands in this one list no matter which instance handled it.
     */
    private static ArrayList<INtMgrResponseHandler> clientListners = new ArrayList<INtMgrResponseHandler>();

    private NtMgrTCPClientHandler() {
    }

    public static NtMgrTCPClientHandler getInstance() {
        synchronized (NtMgrTCPClientHandler.class) {
            if (instance == null) {
                instance = new NtMgrTCPClientHandler();
            }
            return instance;
        }
    }

    @Override
    public synchronized void addClientHandler(INtMgrResponseHandler o) {
        getClientListners().add(o);
        NtMgrLogManager.info("Registered TCP client!");
    }

    @Override
    public synchronized void removeClientHandler(INtMgrResponseHandler o) {
        getClientListners().remove(o);
        NtMgrLogManager.info("De-Registered TCP client!");
    }

    @Override
    public synchronized void publishMessageToClients(Object obj) {
        NtMgrLogManager.info("Sending message to all TCP clients!");
        for (INtMgrResponseHandler ntMgrResposeHandler : getClientListners()) {
            try {
                // A RemoteException from one client is logged and the loop continues, so one dead
                // client does not stop delivery to the rest.
                ntMgrResposeHandler.update(obj);
            } catch (RemoteException ex) {
                NtMgrLogManager.severe(ex);
            }
        }
        NtMgrLogManager.info("Sent message to all registered TCP clients!");
    }

    @Override
    public void publishMessageToSingleClient(Object obj, INtMgrResponseHandler responseHandler) {
        try {
            NtMgrLogManager.info("Sending message to single TCP client!");
            responseHandler.update(obj);
            NtMgrLogManager.info("Sent message to single TCP client!");
        } catch (RemoteException ex) {
            NtMgrLogManager.severe(ex);
        }
    }

    private static ArrayList<INtMgrResponseHandler> getClientListners() {
        return clientListners;
    }

    @Override
    public void stopHandler() {
        //clear tcp client list while shutting down the service
        clientListners = new ArrayList<INtMgrResponseHandler>();
        // With instance cleared, the next getInstance constructs a new object, and the new empty
        // list drops all earlier registrations.
        instance = null;
    }
}
