/*
 * Runs per-node tasks on a fixed-size executor and lets a caller block until every queued node has
 * reported back. The constructor starts a dispatcher thread that moves Runnables from taskQueue
 * into the executor. queueTask marks the node's serial number as pending, and taskCompleted, the
 * ITaskCompleted callback, stores the node's ApResult and clears that entry.
 * waitForAllTasksCompletion sleeps on syncObject until nothing is pending. The maps and
 * overallResult are guarded by syncObject, whose notifyAll wakes both the dispatcher and any
 * waiter.
 */
package com.renrator.nms.ap.util;

import com.renrator.nms.ap.model.ApNode;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class RenratorThreadPool implements Runnable , ITaskCompleted
{
    private ExecutorService pool;
    private final LinkedBlockingQueue<Runnable> taskQueue;

    private HashMap<String,ApResult> resultsHash;
    /**
     * Keys and values are both the serial number as a string, so two tasks for the same serial
     * share one entry, and the first completion clears it.
     */
    private HashMap<String,String> pendingHash;
    private Object syncObject = new String("SyncLock");
    /**
     * Starts true and stays true if no task completes; a single false status makes it false for
     * the rest of this pool's life.
     */
    private boolean overallResult = true;
    
    private Thread runnable = null;
    
    /**
     * Call this after queueing every task, because it returns as soon as the pending set is empty
     * and a task queued afterwards is not waited for. The returned map is the pool's own map, not
     * a copy.
     */
    public HashMap<String,ApResult> waitForAllTasksCompletion()
    {
    	synchronized(syncObject)
    	{
    	do
    	{
	        if (pendingHash.size() > 0)
	        {
	        	ApLogManager.info("Wait started in waitForAllTasksCompletion--------------");
		        try
		        {
		        	syncObject.wait();
	        		ApLogManager.info("Wait finished in waitForAllTasksCompletion--------------");
		            
		        }
		        // an interrupt just re-checks the pending tasks
		        catch(InterruptedException e){}
	        }
	        else
	        {
	        	ApLogManager.info("No Wait was needed in waitForAllTasksCompletion since no active tasks were present--------------");
	        }
    	}while (pendingHash.size() > 0);
    	}
    	
    	return resultsHash;
    }
    
    public void queueTask(Runnable task,ApNode peerNode)
    {
    	synchronized(syncObject)
    	{
    		pendingHash.put("" + peerNode.getSerialNo(),"" + peerNode.getSerialNo());
    		taskQueue.add(task);
    		// Adding and notifying while holding the lock means the dispatcher's empty check and
    		// its wait, made under the same lock, cannot miss this task.
    		syncObject.notifyAll();
    	}
    }

	public void taskCompleted(ApNode peerNode, ApResult apResult)
	{
		ApLogManager.info("Task complete called for " + peerNode + " apResult = " + apResult);
		
		synchronized(syncObject)
		{
			resultsHash.put("" + peerNode.getSerialNo(), apResult);
			// Combines this status with all earlier ones by AND.
			overallResult = overallResult & apResult.getReturnStatus();
			pendingHash.remove("" + peerNode.getSerialNo());

			// let the main thread know to wake up since a task has been completed
			ApLogManager.info("calling notifyAll in RenratorThreadPool.");
			syncObject.notifyAll();
		}
	}
	
	public boolean getOverallResult()
	{
		synchronized(syncObject)
		{
			return overallResult;
		}
	}
	
	public void dispose()
	{
		pool.shutdown();
		// The interrupt breaks the dispatcher out of wait or take, and serviceRequests then ends
		// through its catch block, which shuts the pool down.
		runnable.interrupt();
	}
    public RenratorThreadPool(int nThreads)
    {
    	taskQueue = new LinkedBlockingQueue<Runnable>();
    	pendingHash = new HashMap<String,String>();
    	resultsHash = new HashMap<String,ApResult>();
        pool = Executors.newFixedThreadPool(nThreads);
        
        runnable = new Thread(this,"RenratorThreadPool");
        runnable.start();
    }

    
    public void run()
    {
    	serviceRequests();	
    }
    
    public void serviceRequests()
    {
        try
        {
        	while (true)
        	{
	        	if (taskQueue.size() > 0)
	        	{
	        		Runnable task = taskQueue.take();
	        		pool.execute(task);
	        		continue;
	        	}

	    		ApLogManager.info("Thread pool executor waiting for tasks to be queued.");
	        	synchronized(syncObject)
	        	{
	        		// Checked again under the lock because queueTask adds and notifies while
	        		// holding it, so a task added after the unlocked check is seen here instead of
	        		// being slept past.
	        		if (taskQueue.size() == 0)
	        			syncObject.wait();
	        	}
	        	
        		ApLogManager.info("Thread pool executor woken up. Tasks Pending = " + taskQueue.size());
        	}

        }
        catch (Exception e)
        {
            e.printStackTrace();
            pool.shutdown();
        }
    }
    
    public static void main(String args[])
    {
		try
		{
	        RenratorThreadPool renratorPool = new RenratorThreadPool(10);
	
	        // The constructor has already started the dispatcher thread, so this runs a second
	        // dispatch loop on the main thread.
	        renratorPool.serviceRequests();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
}
