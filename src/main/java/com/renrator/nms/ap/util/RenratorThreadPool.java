/*
 * Runs submitted tasks on a fixed-size executor through a dispatcher thread that the constructor
 * starts, which moves tasks from a queue into the pool. Every method coordinates through one lock
 * object: queueTask records a pending serial number and wakes the dispatcher, taskCompleted stores
 * the result and clears that entry, and waitForAllTasksCompletion blocks until no entries remain.
 */
package com.renrator.nms.ap.util;

import com.renrator.nms.ap.model.ApNode;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class RenratorThreadPool
implements Runnable , ITaskCompleted
{
	private ExecutorService pool;
	private final LinkedBlockingQueue<Runnable> taskQueue;
	private HashMap<String,ApResult> resultsHash;
	/**
	 * Keyed by node serial number; only taskCompleted removes entries, and waiting ends when this
	 * map is empty.
	 */
	private HashMap<String,String> pendingHash;
	private Object syncObject = new String("SyncLock");
	/**
	 * Starts true and is ANDed with each task's status, so one false result keeps it false for
	 * good.
	 */
	private boolean overallResult = true;
	private Thread runnable = null;
	
	public HashMap<String,ApResult> waitForAllTasksCompletion() 
	{
		synchronized (syncObject) 
		{
		 do
		 {
			 if(pendingHash.size() > 0)
			 {
			    ApLogManager.info("Wait started in waitForAllTasksCompletion--------------");
				 try 
				 {
					// Waiting releases the lock so taskCompleted can run; any notifyAll wakes
					// this, the loop re-checks, and interrupts are ignored.
					syncObject.wait();
					ApLogManager.info("Wait finished in waitForAllTasksCompletion--------------");
				} 
				 catch (InterruptedException e)
				{
				}
			 }
			 else
			 {
				 ApLogManager.info("No Wait was needed in waitForAllTasksCompletion since no active tasks were present--------------");
			 }
		 }
		 while (pendingHash.size() > 0);
		}
		return resultsHash;
	}
	
	//Method to be called externally in order to submit a Runnable task with an associated ApNode
	public void queueTask(Runnable task,ApNode node) 
	{
		synchronized (syncObject) 
		{
		   pendingHash.put(node.getSerialNo()+"",node.getSerialNo()+"");
		   taskQueue.add(task);
		   // Wakes the dispatcher if it is waiting for work.
		   syncObject.notifyAll();
		}
	}
	
	//Callback for a completed task: records its result, removes it from the pending tasks and
	//notifies all waiting listeners so that they can take further actions.
	@Override
	public void taskCompleted(ApNode node, ApResult aResult) 
	{
		ApLogManager.info("Task complete called for "+node+" apResult = "+aResult);
		synchronized (syncObject) 
		{
			resultsHash.put(node.getSerialNo()+"",aResult);
			overallResult = overallResult & aResult.getReturnStatus();
			pendingHash.remove(node.getSerialNo()+"");
			ApLogManager.info("calling notifyAll in RenratorThreadPool.");
			syncObject.notifyAll();
		}
	}
	
	public boolean getOverallResult()
	{
		synchronized (syncObject) 
		{
			return overallResult;
		}
	}
	
    public void dispose()
    {
        this.pool.shutdown();
        // Interrupting makes the dispatcher's wait throw, which ends its loop through the catch.
        this.runnable.interrupt();
    }
	
	
	public RenratorThreadPool(int noPoolThreads) 
	{
		taskQueue = new LinkedBlockingQueue<Runnable>();
		pendingHash = new HashMap<String,String>();
		resultsHash = new HashMap<String,ApResult>();
		this.pool = Executors.newFixedThreadPool(noPoolThreads);
		this.runnable = new Thread(this,"RenratorThreadPool");
		this.runnable.start();
	}

	public void run()
	{
		serviceRequests();
	}
	
	public void serviceRequests() 
	{
		int startCount=1;
		int polledCount=0;
		 
		try
		{
			while(true)
			{
				if(taskQueue.size() > 0)
				{
				   Runnable r = taskQueue.take();
				   this.pool.execute(r);
				}
				else
				{
				   ApLogManager.info("Thread pool executor waiting for tasks to be queued.");
					synchronized (syncObject) 
					{
						// Re-checked under the lock because queueTask adds and notifies under it,
						// so a task added after the unlocked check is not missed.
						if(taskQueue.size() == 0)
							syncObject.wait();
					}
					ApLogManager.info("Thread pool executor woken up. Tasks Pending = "+taskQueue.size());
				}
			}
		}
		catch (Exception e) 
		{
			ApLogManager.error(e);
			pool.shutdown();
		}		
	}

	public static void main(String[] args) 
	{
		Runnable r = null;
		try 
		{
			RenratorThreadPool tPool = new RenratorThreadPool(10);
			// Runs a second dispatch loop on the main thread alongside the one the constructor
			// started.
			tPool.serviceRequests();
		} 
		catch (Exception e)
		{
			ApLogManager.error(e);
		}
	}
}
