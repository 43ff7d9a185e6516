package com.renrator.nms.nt.client;

import com.renrator.nms.util.Debug;

public class NtClientListener {

    public static void clearNtClientResources() {
        NtClientApNodeCollection.getInstance().clear();
    }

    /**
     * ntMgrEvent must be a List because enqueueAll casts it. Failures inside enqueueAll are
     * printed there and do not reach this catch.
     */
    public static void handleEvent(Object ntMgrEvent) {
        try {
            NtClientBlockingQueue.getInstance().enqueueAll(ntMgrEvent);

        } catch (Exception ex) {
            Debug.error(ex);
        }

    }

    /**
     * Clears the queue under the queue lock, the one that enqueueAll and the dispatch loop hold.
     */
    public static void clearNtClientBlockingQueue() {

        try {
            synchronized (NtClientBlockingQueue.getInstance().getLock()) {
                NtClientBlockingQueue.getInstance().dequeueAll();
            }

        } catch (Exception ex) {
            Debug.error(ex);
        }


    }
}
