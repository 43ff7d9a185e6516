/*
 * Runs per-node tasks on a fixed-size executor and lets a caller block until every queued node has
 * reported back. queueTask records the node's IP as pending and hands the task to a dispatcher
 * thread, started by the constructor, which moves queued tasks into the executor and then waits on
 * the shared lock. Each task is expected to call taskCompleted, which stores its result by IP,
 * folds its status into overallResult, clears the pending entry and wakes
 * waitForAllTasksCompletion.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class RenratorThreadpool implements Runnable, ITaskCompleted {

    private ExecutorService pool;
    private final LinkedBlockingQueue<Runnable> taskQueue;
    private HashMap<String, NmsResult> resultsHash;//key is node IP, value is the task result
    private HashMap<String, String> pendingHash; //node IPs of tasks not yet completed
    /**
     * Single monitor guarding pendingHash, resultsHash and overallResult. The same notifyAll wakes
     * both the dispatcher and any completion waiter.
     */
    private Object syncObject = new String("SyncLock");
    private boolean overallResult = true;
    private Thread runnable = null;

    public HashMap<String, NmsResult> waitForAllTasksCompletion() {
        synchronized (syncObject) {
        // Rechecks after each wake, because notifyAll also fires for new tasks. An interrupt is
        // swallowed and the wait resumes while entries remain.
        do {
            if (pendingHash.size() > 0) {
                Debug.print("Wait started in waitForAllTasksCompletion--------------");
                try {
                    syncObject.wait();
                    Debug.print("Wait finished in waitForAllTasksCompletion--------------");
                } catch (InterruptedException ex) {
                }
            } else {
                Debug.print("No Wait was needed in waitForAllTasksCompletion since no active tasks were present--------------");
            }
        } while (pendingHash.size() > 0); //calling wait() again after wait is finished.
        }
        // Returns the live results map, so later completions keep changing it.
        return resultsHash;
    }

    public void queueTask(Runnable task, NmsNode node) {
        synchronized (syncObject) {
            // Keys are the IP as a string, so two tasks for the same IP share one pending entry,
            // and the first completion clears it.
            pendingHash.put("" + node.getNodeIp(), "" + node.getNodeIp());
        }
        taskQueue.add(task);

        Debug.print("RenratorThreadpool: Thread pool executor Queued node: " + node);

        // The dispatcher checks the queue only while holding this lock. A task added just after
        // its check is therefore still signalled here, once the dispatcher waits and releases the
        // lock.
        synchronized (syncObject) {
            syncObject.notifyAll();
        }
    }

    public void taskCompleted(NmsNode node, NmsResult nmsResult) {
        Debug.print("RenratorThreadpool: Task complete called for " + node + " nmsResult = " + nmsResult);
        synchronized (syncObject) {
        resultsHash.put("" + node.getNodeIp(), nmsResult);
        // Once any task reports a false status, overallResult stays false for the life of this
        // pool.
        overallResult &= nmsResult.getReturnStatus();
        pendingHash.remove("" + node.getNodeIp());
            Debug.print("RenratorThreadpool: calling notifyAll in taskCompleted");
            syncObject.notifyAll();
        }
    }

    public boolean getOverallResult() {
        return overallResult;
    }

    public void dispose() {
        pool.shutdown();
        // Interrupting the dispatcher makes its wait throw, which ends its loop through the catch
        // block.
        runnable.interrupt();
    }

    public RenratorThreadpool(int size) {
        taskQueue = new LinkedBlockingQueue<Runnable>();
        pendingHash = new HashMap<String, String>();
        resultsHash = new HashMap<String, NmsResult>();

        pool = Executors.newFixedThreadPool(size);
        runnable = new Thread(RenratorThreadpool.this, "RenratorThreadpool");
        runnable.start();
    }

    @Override
    public void run() {
        serviceRequests();
    }

    public void serviceRequests() {
        int size = 1;
        int errorCount = 0;
        try {
            Debug.print("RenratorThreadPool: Starting to service requests");
            while (true) {
                synchronized (syncObject) {
                    Debug.print("RenratorThreadPool: Checking for pending upgrades. Found: " + taskQueue.size());
                    while (taskQueue.size() > 0) {
                        // Get the next Runnable
                        Runnable exe = taskQueue.take();
                        pool.execute(exe);
                    }
                    Debug.print("RenratorThreadPool: Waiting for new upgrade tasks");
                    syncObject.wait();
                    Debug.print("RenratorThreadPool: After Waiting for new upgrade tasks. New pending upgrades: " + taskQueue.size());
                }
            }
        } catch (Exception ex) {
            Debug.error(ex);
            pool.shutdown();
            return;
        }
    }

    public static void main(String args[]) {
        Object compareValue = null;
        try {
            // Calls serviceRequests on the main thread, alongside the dispatcher thread the
            // constructor already started.
            new RenratorThreadpool(10).serviceRequests();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
