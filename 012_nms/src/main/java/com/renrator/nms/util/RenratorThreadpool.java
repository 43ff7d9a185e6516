package com.renrator.nms.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This is a reusable common threadpool that can be used to execute
 * tasks in a multi-threaded environment. It lets the caller
 * queue a bunch of tasks to be executed and then wait for
 * all of them to complete. The tasks can notify the caller
 * that they are complete so that the caller can extract the task results.
 * 
 * This would typically be used like this:
 *  
 *  int myThreadCount = 10;
 *  RenratorThreadpool mrmThreadpool = new RenratorThreadpool(myThreadCount);
 *  
 *  for (int i=0;i<20;i++) {
 *  	//Note: your Runnable object must notify the threadPool when it is complete
 *  	MyRunnable myRunnable = new MyRunnable(i, mrmThreadpool);  
 *  	
 *  	//If you are using a pool when you queue a task you must specify the NMSNode
 * 		mrmThreadpool.queueTask(myRunnable,nmsNode);
 *  }
 *  
 *  //when you are ready to proceed, start waiting for the 
 *  //executed tasks to complete.
 *  HashMap<String, NmsResult> resultsHash = mrmThreadpool.waitForAllTasksCompletion();
 *   
 */
public class RenratorThreadpool implements Runnable, ITaskCompleted {

    private ExecutorService pool;
    private final LinkedBlockingQueue<Runnable> taskQueue;

    private HashMap<String, NmsResult> resultsHash;
    private HashMap<String, String> pendingHash;
    /**
     * One monitor both wakes the dispatcher thread on queueTask and wakes
     * waitForAllTasksCompletion, so every notifyAll wakes both.
     */
    private Object syncObject = new String("SyncLock");
    /**
     * Starts true and is only ANDed, so a single failed task keeps it false for the life of this
     * pool.
     */
    private boolean overallResult = true;

    private Thread runnable = null;

    /**
     * When you call this it will wait until all of the threads are
     * complete - it will block the calling thread until all of the
     * issued threads are complete. You can also query the
     * results to find out the overall result.
     * 
     * @return HashMap<String, NmsResult> the results hashmap. This basically contains the result
     * from each of the tasks you executed indexed by nodeIp.
     * 
     */
    public HashMap<String, NmsResult> waitForAllTasksCompletion() {
        // Loops because any notifyAll on syncObject, including one from queueTask, ends the wait.
        // Returns at once if nothing is pending.
        synchronized (syncObject) {
        do {
        	if (pendingHash.size() > 0){
        		Debug.print("Wait started in waitForAllTasksCompletion--------------");
                try {
                    syncObject.wait();
                    Debug.print("Wait finished in waitForAllTasksCompletion--------------");
                } catch (InterruptedException ex) {
                }
            }else{
            	Debug.print("No Wait was needed in waitForAllTasksCompletion since no active tasks were present--------------");
            }
        } while (pendingHash.size() > 0);
        }

        return resultsHash;
    }

    /**
     * Queues the task and records a string based index (the node ip) for it.
     * This index can then be used to get the result from the results hashmap.
     */
    public void queueTask(Runnable r, NmsNode nmsNode) {
        // Keyed by node IP, so two tasks for the same node share one pending entry. The first
        // completion clears it, and a later result overwrites the earlier one.
        synchronized (syncObject) {
            pendingHash.put("" + nmsNode.getNodeIp(), "" + nmsNode.getNodeIp());
        }
        taskQueue.add(r);
        Debug.print("RenratorThreadpool: Thread pool executor Queued node: " + nmsNode);
        
        // Wakes the dispatcher thread so it hands the task to the executor.
        synchronized (syncObject) {
            syncObject.notifyAll();
        }
    }   
    
    /**
     * Task completed notification using the String based key (the node ip
     * in this case)
     * 
     * @param nmsNode The node the task was queued for
     * @param result the NmsResult containing the results of the execution.
     */
    public void taskCompleted(NmsNode nmsNode, NmsResult result) {
        // Each task has to call this when it finishes. A node left in pendingHash keeps
        // waitForAllTasksCompletion blocked.
        Debug.print("RenratorThreadpool: Task complete called for " + nmsNode + " nmsResult = " + result);
    	
        synchronized (syncObject) {
        //1) add to our results hash
        resultsHash.put("" + nmsNode.getNodeIp(), result);
    	
    	//2) merge all of the results
        overallResult &= result.getReturnStatus();
    	
    	//3) remove from pending
        pendingHash.remove("" + nmsNode.getNodeIp());
    	
    	//4) notify in case they are waiting for completion.
            Debug.print("RenratorThreadpool: calling notifyAll in taskCompleted");
            syncObject.notifyAll();
        }
    }	
 
    
    
    /**
     * Once you have finished waiting for completion and you pass this call
     * you can get the overall result of the executed tasks
     * 
     * @return boolean true means all ran fine - false means at least one failed.
     */
    public boolean getOverallResult() {
        return this.overallResult;
    }

    /**
     * Stops the executor and interrupts the dispatcher thread started in the constructor.
     */
    public void dispose() {
    	//This will allow all queued tasks to complete and then shutdown.
    	//Calling pool.shutdownNow will cancel any queued tasks.
        pool.shutdown();
        runnable.interrupt();
    }
    
    /**
     * Starts the dispatcher thread at once. It moves queued tasks into a fixed executor of
     * threadCount threads.
     */
    public RenratorThreadpool(int threadCount){
    	taskQueue = new LinkedBlockingQueue<Runnable>();
    	pendingHash = new HashMap<String, String>();
    	resultsHash = new HashMap<String,NmsResult>();
    	
        pool = Executors.newFixedThreadPool(threadCount);
        runnable = new Thread(this, "RenratorThreadpool");
        runnable.start();
    }
	
	public void run() {
		serviceRequests();
	}
	
	public void serviceRequests() {
		int xxx=1;
		int icount=0;

		try {
            Debug.print("RenratorThreadPool: Starting to service requests");

            for (;;) {
                // Draining and waiting happen under one lock, and queueTask notifies under it too.
                // A task added during a drain is therefore either picked up in that drain or
                // announced while the dispatcher waits.
                synchronized (syncObject) {
                    Debug.print("RenratorThreadPool: Checking for pending upgrades. Found: " + taskQueue.size());

                    //process any waiting tasks
                    while (taskQueue.size() > 0) {
                        // take cannot block here: the size check and take run under the same lock.
                        Runnable myrunnable = taskQueue.take();
                        pool.execute(myrunnable);
                    }

                    Debug.print("RenratorThreadPool: Waiting for new upgrade tasks");
                    syncObject.wait();
                    Debug.print("RenratorThreadPool: After Waiting for new upgrade tasks. New pending upgrades: " + taskQueue.size());
                }
            }
        } catch (Exception e) {
            // Any exception, including interruption, ends dispatching and shuts the executor down.
            // Tasks queued later never run.
            e.printStackTrace();

            pool.shutdown();
        }
	}
	
	
	
	/**
	 * serviceRequests runs on this thread as well as on the thread the constructor started.
	 */
	public static void main(String args[]){
		RenratorThreadpool pool = null;

		try {
			pool = new RenratorThreadpool(10);
			pool.serviceRequests();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
}
