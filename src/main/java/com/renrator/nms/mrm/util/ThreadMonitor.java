/*
 * Runs a watchdog that, once a minute, sends a keep-alive event to each of five subsystems and
 * waits on a per-subsystem lock for the reply. getInstance creates the single instance, and its
 * constructor starts the looping monitor thread. That thread's run method launches a short-lived
 * probe thread for each subsystem whose state flag is false. Each probe delivers its event, then
 * waits on the matching keep-alive lock until notified or interrupted, keeping a static count of
 * consecutive failures. Once a count passes five, every further failed probe publishes a
 * server-error event to the client queue.
 */
package com.renrator.nms.mrm.util;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.aprm.AprmMain;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cisrm.CisrmMain;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cperm.CpermMain;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrlrm.CtrlrmMain;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;

/**
 * State flags are per instance, while error counts and lock objects are static; only one instance
 * is ever created through getInstance, so both behave as process-wide.
 */
public class ThreadMonitor implements Runnable {
    private Thread runnable = null;
    private static final boolean DOOMSDAY = true;
    /**
     * Probes start at most every 60000 ms but may wait up to the 120000 ms timeout, so a probe can
     * still be running when the next round comes; its true flag makes run skip that subsystem.
     */
    private static final int MONITOR_INTERVAL = 60 * 1000;
    private static final int MONITOR_TIMEOUT = 2 * 60 * 1000;
    /**
     * True while a probe for that subsystem is in flight; run starts a new probe only when it is
     * false, and the probe's finally block clears it.
     */
    private boolean mrmThreadState = false;
    private boolean aprmThreadState = false;
    private boolean ctrlrmThreadState = false;
    private boolean cpermThreadState = false;
    private boolean cisrmThreadState = false;

    /**
     * Consecutive failure counts: reset to zero whenever a probe reaches its alive path,
     * incremented on interruption or any other exception.
     */
    private static int mrmErrorCount = 0;
    private static int aprmErrorCount = 0;
    private static int ctrlrmErrorCount = 0;
    private static int cpermErrorCount = 0;
    private static int cisrmErrorCount = 0;
    /**
     * Counts are compared with a strict greater-than, so failures one to five only log, and the
     * sixth consecutive failure and each one after it notify the client.
     */
    private static final int MAX_ERROR_COUNT = 5;

    /**
     * Probes wait on these objects while synchronized on them; a wait ends only when other code
     * synchronizes on the same object and calls notify, or when the waiting thread is interrupted.
     */
    private static final Object mrmKeepAlive = new Object();
    private static final Object aprmKeepAlive = new Object();
    private static final Object ctrlrmKeepAlive = new Object();
    private static final Object cpermKeepAlive = new Object();
    private static final Object cisrmKeepAlive = new Object();

    private static ThreadMonitor instance = null;

    /**
     * Exposes the lock objects so the monitored subsystems can synchronize on the same monitors
     * and wake the waiting probe.
     */
    public Object getMrmKeepAlive() {
        return mrmKeepAlive;
    }

    public Object getAprmKeepAlive() {
        return aprmKeepAlive;
    }

    public Object getCtrlrmKeepAlive() {
        return ctrlrmKeepAlive;
    }

    public Object getCpermKeepAlive() {
        return cpermKeepAlive;
    }

    public Object getCisrmKeepAlive() {
        return cisrmKeepAlive;
    }

    /**
     * Starts the monitor thread right away, so monitoring begins on the first getInstance call and
     * its first round runs one interval later.
     */
    private ThreadMonitor() {
        if (runnable == null) {
            runnable = new Thread(this, "Renrator Monitor Thread");
            runnable.start();
        }
    }

    /**
     * Creates the instance lazily on first use and returns the same one afterwards.
     */
    public static ThreadMonitor getInstance() {
        if (instance == null) {
            instance = new ThreadMonitor();
        }
        return instance;
    }

    public void run() {
        // Never exits; each round sleeps one interval and then checks all five subsystems in a
        // fixed order.
        while (true) {
            try {
                Thread.sleep(MONITOR_INTERVAL);
            } catch (Exception e) {
                // An interrupted sleep is only logged, and the round then runs immediately.
                Debug.error(e);
            }
            // Each subsystem has its own try, so an exception while launching one probe does not
            // stop the later ones in the same round.
            try {
                if (!mrmThreadState) {
                    sendMessageToMrmMain();
                }
            } catch (Exception e) {
                Debug.error(e);
            }
            try {
                if (!aprmThreadState) {
                    sendMessageToAprmMain();
                }
            } catch (Exception e) {
                Debug.error(e);
            }
            try {
                if (!ctrlrmThreadState) {
                    sendMessageToCtrlrmMain();
                }
            } catch (Exception e) {
                Debug.error(e);
            }
            try {
                if (!cpermThreadState) {
                    sendMessageToCpermMain();
                }
            } catch (Exception e) {
                Debug.error(e);
            }
            try {
                if (!cisrmThreadState) {
                    sendMessageToCisrmMain();
                }
            } catch (Exception e) {
                Debug.error(e);
            }
        }
    }

    /**
     * Sets the flag before starting the probe thread, so a round of run that happens before the
     * probe gets going still sees the subsystem as busy.
     */
    public void sendMessageToCisrmMain() {
        setCisrmThreadState(true);
        Thread t = new Thread("sendMessageToCisrmMain") {
            public void run() {
                // Holds the timeout thread returned by monitorThread so the finally block can stop
                // it.
                Thread thread = null;
                try {
                    // Builds the keep-alive event with -1 as its constructor argument and the type
                    // shared by all five probes.
                    CisFaultOrConfigChange ev = new CisFaultOrConfigChange(
                            -1);
                    ev.setType(18479);
                    // Without a registered callback interface the whole lock block is skipped and
                    // execution falls through to the alive path, which also resets the count.
                    if (CisDataCollection
                            .isICisTlvCallbackInterface()) {
                        // The lock is held from delivery through wait, and wait releases it. A
                        // reply sent by another thread must first take the same lock, so it cannot
                        // slip in between delivery and the wait and be lost.
                        synchronized (cisrmKeepAlive) {
                            cisrmThreadState = true;
                            Debug.print("About to notify Cisrm of Keep Alive..");
                            CisDataCollection.cisEventReceived(ev);
                            Debug.print("Cisrm notification completed...");
                            // If the delivery call cleared the flag itself, for example through
                            // setCisrmThreadState(false) on this thread, the reply has already
                            // arrived and waiting is skipped.
                            if (cisrmThreadState) {
                                // Passes this probe thread and the 120 s timeout to the interrupt
                                // helper before blocking.
                                thread = ThreadInterupt.monitorThread(this,
                                        MONITOR_TIMEOUT);
                                // Blocks until another thread notifies cisrmKeepAlive or this
                                // probe is interrupted.
                                cisrmKeepAlive.wait();
                            }
                        }
                    }
                    Debug.print("IMPORTANT: Cisrm is Alive...");
                    cisrmErrorCount = 0; // reset the error count because the
                                         // monitored thread has replied
                } catch (InterruptedException ie) {
                    // Reached when the wait is interrupted before any notify: counts a failure,
                    // then interrupts the subsystem's own main thread.
                    cisrmErrorCount++;
                    Debug
                            .print("CISRM Main is not responding. Please restart the HotView Server");
                    try {
                        // A failure to look up or interrupt the main thread is logged, so the
                        // finally block still runs normally.
                        Thread cisThread = CisrmMain.getInstance()
                                .getCisrmThread();
                        cisThread.interrupt();
                    } catch (Exception e) {
                        Debug
                                .print("Not Able to Interrupt the CisrmMain Thread. Please restart the HotView Server");
                        Debug.error(e);
                    }
                    Debug.error(ie);
                } catch (Exception e) {
                    // Any other failure, such as the delivery call throwing, also counts as a
                    // missed reply.
                    cisrmErrorCount++; // just increase the error count, all the
                                       // logic is written to set thread state
                                       // to alive only if the thread has sent
                                       // the reply.
                    Debug.error(e);
                } finally {
                    Debug.print("IMPORTANT: Retry Count to CISRM = "
                            + cisrmErrorCount);
                    // For example, with the count at 6 after the sixth straight failure, the
                    // client is sent a server-error event.
                    if (cisrmErrorCount > MAX_ERROR_COUNT) {
                        // Send a message to the client that there is a problem
                        // in the server.
                        sendMessageToClient();
                    }
                    // Stops the timeout thread if it is still running, so it does not act after
                    // this probe has already finished.
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                    // Cleared on every exit path so the next round of run probes this subsystem
                    // again.
                    cisrmThreadState = false;
                }
            }
        };
        t.start();
    }

    /**
     * Same flow as the CISRM probe, applied to the CPERM subsystem.
     */
    public void sendMessageToCpermMain() {
        setCpermThreadState(true);
        Thread t = new Thread("sendMessageToCpermMain") {
            public void run() {
                Thread thread = null;
                try {
                    // Unlike the other subsystem events, this one is built with the no-argument
                    // constructor.
                    CpeFaultOrConfigChange ev = new CpeFaultOrConfigChange();
                    ev.setType(18479);
                    if (CpeDataCollection
                            .isICPeTlvCallbackInterface()) {
                        synchronized (cpermKeepAlive) {
                            cpermThreadState = true;
                            Debug.print("About to notify CpermMain of Keep ALive..");
                            CpeDataCollection.cpeEventReceived(ev);
                            Debug.print("CpermMain notification completed...");
                            if (cpermThreadState) {
                                thread = ThreadInterupt.monitorThread(this,
                                        MONITOR_TIMEOUT);
                                cpermKeepAlive.wait();
                            }
                        }
                    }
                    Debug.print("IMPORTANT: Cperm is Alive...");
                    cpermErrorCount = 0; // reset the error count because the
                                         // monitored thread has replied
                } catch (InterruptedException ie) {
                    cpermErrorCount++;
                    Debug
                            .print("CPERM Main is not responding. Please restart the HotView Server");
                    try {
                        Thread cpermThread = CpermMain.getInstance()
                                .getCpermThread();
                        cpermThread.interrupt();
                    } catch (Exception e) {
                        Debug
                                .print("Not Able to Interrupt the CpermMain Thread. Please restart the HotView Server");
                        Debug.error(e);
                    }
                    Debug.error(ie);
                } catch (Exception e) {
                    cpermErrorCount++; // just increase the error count, all the
                                       // logic is written to set thread state
                                       // to alive only if the thread has sent
                                       // the reply.
                    Debug.error(e);
                } finally {
                    Debug.print("IMPORTANT: Retry Count to CPERM = "
                            + cpermErrorCount);
                    if (cpermErrorCount > MAX_ERROR_COUNT) {
                        // Send a message to the client that there is a problem
                        // in the server.
                        sendMessageToClient();
                    }
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                    cpermThreadState = false;
                }
            }
        };
        t.start();
    }

    /**
     * Same flow as the CISRM probe, applied to the CTRLRM subsystem and its controller event.
     */
    public void sendMessageToCtrlrmMain() {
        setCtrlrmThreadState(true);
        Thread t = new Thread("sendMessageToCtrlrmMain") {
            public void run() {
                Thread thread = null;
                try {
                    ControllerFaultOrConfigChange ev = new ControllerFaultOrConfigChange(
                            -1);
                    ev.setType(18479);
                    if (ControllerDataCollection
                            .isIControllerTlvCallbackInterface()) {
                        synchronized (ctrlrmKeepAlive) {
                            ctrlrmThreadState = true;
                            Debug.print("About to notify Ctrlrm of Keep Alive..");
                            ControllerDataCollection.controllerEventReceived(ev);
                            Debug.print("Ctrlrm notification completed...");
                            if (ctrlrmThreadState) {
                                thread = ThreadInterupt.monitorThread(this,
                                        MONITOR_TIMEOUT);
                                ctrlrmKeepAlive.wait();
                            }
                        }
                    }
                    Debug.print("IMPORTANT: Ctrlrm is Alive...");
                    ctrlrmErrorCount = 0; // reset the error count because the
                                          // monitored thread has replied
                } catch (InterruptedException ie) {
                    ctrlrmErrorCount++;
                    Debug
                            .print("CTRLRM Main is not responding. Please restart the HotView Server");
                    try {
                        Thread ctrlrmThread = CtrlrmMain.getInstance()
                                .getCtrlrmThread();
                        ctrlrmThread.interrupt();
                    } catch (Exception e) {
                        Debug
                                .print("Not Able to Interrupt the CtrlrmMain Thread. Please restart the HotView Server");
                        Debug.error(e);
                    }
                    Debug.error(ie);
                } catch (Exception e) {
                    ctrlrmErrorCount++; // just increase the error count, all
                                        // the logic is written to set thread
                                        // state to alive only if the thread has
                                        // sent the reply.
                    Debug.error(e);
                } finally {
                    Debug.print("IMPORTANT: Retry Count to CTRLRM = "
                            + ctrlrmErrorCount);
                    if (ctrlrmErrorCount > MAX_ERROR_COUNT) {
                        // Send a message to the client that there is a problem
                        // in the server.
                        sendMessageToClient();
                    }
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                    ctrlrmThreadState = false;
                }
            }
        };
        t.start();
    }

    /**
     * Same flow as the CISRM probe, applied to the APRM subsystem.
     */
    public void sendMessageToAprmMain() {
        setAprmThreadState(true);
        Thread t = new Thread("sendMessageToAprmMain") {
            public void run() {
                Thread thread = null;
                try {
                    ApFaultOrConfigChange ev = new ApFaultOrConfigChange(-1);
                    ev.setType(18479);
                    // The probe is gated on NodeDataCollection's APRM interface being non-null,
                    // but delivers through ApDataCollection's callback interface.
                    if (NodeDataCollection.getIAprmCallbackInterface() != null) {
                        synchronized (aprmKeepAlive) {
                            aprmThreadState = true;
                            Debug.print("About to notify Aprm of Keep Alive..");
                            ApDataCollection.getIApTlvCallbackInterface()
                                    .apEventReceived(ev);
                            Debug.print("Aprm notification completed...");
                            if (aprmThreadState) {
                                thread = ThreadInterupt.monitorThread(this,
                                        MONITOR_TIMEOUT);
                                aprmKeepAlive.wait();
                            }
                        }
                    }
                    Debug.print("IMPORTANT: Aprm is Alive...");
                    aprmErrorCount = 0; // reset the error count because the
                                        // monitored thread has replied
                } catch (InterruptedException ie) {
                    aprmErrorCount++;
                    Debug
                            .print("APRM Main is not responding. Please restart the HotView Server");
                    try {
                        Thread aprmThread = AprmMain.getInstance()
                                .getAprmThread();
                        aprmThread.interrupt();
                    } catch (Exception e) {
                        Debug
                                .print("Not Able to Interrupt the AprmMain Thread. Please restart the HotView Server");
                        Debug.error(e);
                    }
                    Debug.error(ie);
                } catch (Exception e) {
                    aprmErrorCount++; // just increase the error count, all the
                                      // logic is written to set thread state to
                                      // alive only if the thread has sent the
                                      // reply.
                    Debug.error(e);
                } finally {
                    Debug.print("IMPORTANT: Retry Count to APRM = "
                            + aprmErrorCount);
                    if (aprmErrorCount > MAX_ERROR_COUNT) {
                        // Send a message to the client that there is a problem
                        // in the server.
                        sendMessageToClient();
                    }
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                    aprmThreadState = false;
                }
            }
        };
        t.start();
    }

    /**
     * Unlike the other four probes, no setter is called before start; the flag turns true only
     * once the probe thread holds mrmKeepAlive.
     */
    public void sendMessageToMrmMain() {
        Thread t = new Thread("sendMessageToMrmMain") {
            public void run() {
                Thread thread = null;
                try {
                    NmsFaultOrConfigChange ev = new NmsFaultOrConfigChange();
                    ev.setType(18479);
                    // Gated on the APRM interface, like the APRM probe; delivery goes through the
                    // node TLV callback's receivedNodeInfo.
                    if (NodeDataCollection.getIAprmCallbackInterface() != null) {
                        synchronized (mrmKeepAlive) {
                            mrmThreadState = true;
                            Debug.print("About to notify Mrm of Keep Alive.");
                            NodeDataCollection.getITlvCallbackInterface()
                                    .receivedNodeInfo(ev);
                            Debug.print("Mrm notification completed...");
                            if (mrmThreadState) {
                                thread = ThreadInterupt.monitorThread(this,
                                        MONITOR_TIMEOUT);
                                mrmKeepAlive.wait();
                            }
                        }
                    }
                    Debug.print("IMPORTANT: Mrm is Alive...");
                    mrmErrorCount = 0; // reset the error count because the
                                       // monitored thread has replied
                } catch (InterruptedException ie) {
                    mrmErrorCount++;
                    Debug
                            .print("MRM Main is not responding. Please restart the HotView Server");
                    try {
                        Thread mrmThread = MrmMain.getInstance().getMrmThread();
                        mrmThread.interrupt();
                    } catch (Exception e) {
                        Debug
                                .print("Not Able to Interrupt the MrmMain Thread. Please restart the HotView Server");
                        Debug.error(e);
                    }
                    Debug.error(ie);
                } catch (Exception e) {
                    mrmErrorCount++; // just increase the error count, all the
                                     // logic is written to set thread state to
                                     // alive only if the thread has sent the
                                     // reply.
                    Debug.error(e);
                } finally {
                    Debug.print("IMPORTANT: Retry Count to MRM = "
                            + mrmErrorCount);
                    if (mrmErrorCount > MAX_ERROR_COUNT) {
                        // Send a message to the client that there is a problem
                        // in the server.
                        sendMessageToClient();
                    }
                    if (thread != null && thread.isAlive()) {
                        thread.interrupt();
                    }
                    mrmThreadState = false;
                }
            }
        };
        t.start();
    }

    /**
     * These setters only change flags; clearing one does not wake a waiting probe. It affects only
     * the check before waiting and run's next round.
     */
    public void setMrmThreadState(boolean flag) {
        mrmThreadState = flag;
    }

    public void setAprmThreadState(boolean flag) {
        aprmThreadState = flag;
    }

    public void setCtrlrmThreadState(boolean flag) {
        ctrlrmThreadState = flag;
    }

    public void setCpermThreadState(boolean flag) {
        cpermThreadState = flag;
    }

    public void setCisrmThreadState(boolean flag) {
        cisrmThreadState = flag;
    }

    /**
     * Builds a failed-result event with a fixed message, mesh id 0 and type 80, and catches its
     * own exceptions so a probe's finally block always completes.
     */
    private void sendMessageToClient() {
        try {
            NmsFaultOrConfigChange update = new NmsFaultOrConfigChange();
            update.setResponse(new NmsResult(false));
            update.setValue("Server error encountered.");
            update.setMeshId(0);
            update.setType(80);
            Mrm2RmiFaultsOrConfigChangesQueue rmiQ = Mrm2RmiFaultsOrConfigChangesQueue
                    .getInstance();
            // Publishes while holding the queue's own lock object.
            synchronized (rmiQ.getMrm2RmiLock()) {
                rmiQ.publishEvent(update);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }
}
