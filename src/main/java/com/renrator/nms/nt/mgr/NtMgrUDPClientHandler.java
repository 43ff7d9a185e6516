/*
 * Batches published objects through the shared PublishEventQueue and delivers them to registered
 * UDP response handlers from a background thread. getInstance creates the singleton and its
 * handler list, then starts one worker thread. publishMessageToClients only appends to the queue
 * under the queue's lock. Every five seconds the worker copies and empties the queue under that
 * same lock, then hands the copy to sendMessage. sendMessage calls update on each handler while
 * holding the instance lock that registration and removal also use. stopHandler nulls the list and
 * the instance, so sendMessage sends nothing until getInstance builds a new instance and list.
 */
package com.renrator.nms.nt.mgr;

import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.handler.event.PublishEventQueue;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class NtMgrUDPClientHandler implements INtMgrClientHandler {

    private static NtMgrUDPClientHandler instance = null;
    private static ArrayList<INtMgrResponseHandler> clientListners;

    public static NtMgrUDPClientHandler getInstance() {
        synchronized (NtMgrClientHandlerFactory.class) {
            if (instance == null) {
                instance = new NtMgrUDPClientHandler();
                // The list is created together with the instance, so it exists before the worker's
                // first delivery.
                clientListners = new ArrayList<INtMgrResponseHandler>();
                // Starts the worker thread; this happens each time a new instance is built.
                instance.init();
            }
            return instance;
        }
    }

    public void init() {
        new NtMgrUDPEventWorker().start();
    }

    @Override
    public synchronized void addClientHandler(INtMgrResponseHandler o) {
        getClientListners().add(o);
        NtMgrLogManager.info("Registered UDP client!");
    }

    @Override
    public synchronized void removeClientHandler(INtMgrResponseHandler o) {
        getClientListners().remove(o);
        NtMgrLogManager.info("De-Registered UDP client!");
    }

    @Override
    public void publishMessageToClients(Object obj) {
        PublishEventQueue queue = PublishEventQueue.getInstance();
        Object queueLock = queue.getLock();
        // This is the lock the worker holds while copying and clearing the queue, so an add cannot
        // fall between the copy and the clear and be lost.
        synchronized (queueLock) {
            queue.add(obj);
        }

    }

    @Override
    public void publishMessageToSingleClient(Object obj, INtMgrResponseHandler responseHandler) {
        try {
            responseHandler.update(obj);
            NtMgrLogManager.fine("Sent message to single UDP client!");
        } catch (RemoteException ex) {
            NtMgrLogManager.severe(ex);
        }
    }

    private static ArrayList<INtMgrResponseHandler> getClientListners() {
        return clientListners;
    }

    @Override
    public void stopHandler() {
        //clear udp client list while shutting down the service
        clientListners = null;
        instance = null;
    }

    /**
     * Sends the collected events to all registered UDP clients.
     */
    public void sendMessage(ArrayList obj) {
        synchronized (this) {
            // After stopHandler the list is null, so a batch arriving then is dropped rather than
            // iterated.
            if (getClientListners() == null) {
                return;
            }
            for (INtMgrResponseHandler ntMgrResposeHandler : getClientListners()) {
                try {
                    // Every handler receives the same list object, which the worker clears and
                    // refills on its next cycle.
                    ntMgrResposeHandler.update(obj);
                } catch (RemoteException ex) {
                    NtMgrLogManager.severe(ex);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Drains the publish queue every five seconds and forwards the events.
     */
    private class NtMgrUDPEventWorker extends Thread {

        @Override
        public void run() {
            // One list is reused for every cycle and emptied at the start of each copy.
            ArrayList eventList = new ArrayList();
            PublishEventQueue queue = PublishEventQueue.getInstance();
            Object queueLock = queue.getLock();
            try {
                while (true) {
                    synchronized (queueLock) {
                        eventList.clear();
                        // Copying and clearing inside one synchronized block takes the batch
                        // atomically with respect to publishers.
                        eventList.addAll(PublishEventQueue.getInstance());
                        queue.clear();
                    }

                    // Cycles with nothing queued skip delivery entirely.
                    if (eventList != null && !eventList.isEmpty()) {
                        sendMessage(eventList);
                    }

                    // A published object waits up to about five seconds, plus delivery time,
                    // before clients see it.
                    Thread.sleep(5000);
                }
            } catch (Exception ex) {
                NtMgrLogManager.severe(ex);
            }
        }
    }
}
