/*
 * The first getInstance call creates the singleton and starts a single dispatch thread; later
 * calls return the same instance without starting another. The thread loops forever, taking events
 * in order from NtClientBlockingQueue and passing each to a new AP_FAULT_CONFIG_CHANGE handler. It
 * holds the queue lock while an event is handled, so enqueue calls wait until the handler returns.
 * An exception is logged and the loop continues.
 */
package com.renrator.nms.nt.client;

import com.renrator.nms.util.Debug;

public class NtEventsToClient {

    private static NtEventsToClient instance = null;

    private NtEventsToClient() {
    }

    public static NtEventsToClient getInstance() {
        synchronized (NtEventsToClient.class) {
            if (instance == null) {
                instance = new NtEventsToClient();
                processNtClientObject();
            }
        }

        return instance;
    }

    static private void processNtClientObject() {
        final Runnable runnable = new Runnable() {
            public void run() {
                while (true) {
                    try {
                        NtClientBlockingQueue clientEventInstance = NtClientBlockingQueue.getInstance();
                        Object monitor = clientEventInstance.getLock();

                        synchronized (monitor) {
                            if (!clientEventInstance.isEmpty()) {
                                Object obj = clientEventInstance.dequeue();

                                INtClientEventHandler collectionFactory = NtClientEventHandlerFactory.getFactoryApEventHandler("AP_FAULT_CONFIG_CHANGE");
                                collectionFactory.processNtMgrClientEvent(obj);

                            } else {
                                // wait releases the lock until enqueue or enqueueAll calls
                                // notifyAll; emptiness is checked under the same lock, so a notify
                                // cannot slip in between the check and the wait, and the loop
                                // checks again after each wake-up.
                                monitor.wait();
                            }
                        }

                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            }
        };
        Thread t_dispachThread = new Thread(runnable);
        t_dispachThread.start();
    }

}
