/*
 * Runs tasks for controller nodes on a bounded executor and lets a caller block until every queued
 * node has a result. queueTask marks the node's serial number as pending and appends the task. A
 * dispatcher thread started by the constructor moves tasks from the queue into the executor.
 * taskCompleted stores each result by serial number, folds its status into the overall flag and
 * clears the pending entry. syncObject guards both maps and the flag, and its notifyAll wakes both
 * the dispatcher and waiters.
 */
package com.renrator.nms.ctrl.util;

import com.renrator.nms.ctrl.model.ControllerNode;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RenratorThreadPool implements Runnable, ITaskCompleted{

	private ExecutorService pool;
	private final LinkedBlockingQueue<Runnable> taskQueue;
	private HashMap<String, ControllerResult> resultsHash;
	private HashMap<String, String> pendingHash;
	private Object syncObject = new String("SyncLock");
	private boolean overallResult = true;
	private Thread runnable = null;
/**
 * Loops because notifyAll also fires on each queueTask and each other completion; interrupts are
 * swallowed and the wait resumes. The returned map is the pool's own, so later results still land
 * in it.
 */
public HashMap<String, ControllerResult> waitForAllTasksCompletion()
	{
	synchronized (syncObject)
	{
	do
	{
		if(pendingHash.size() > 0)
		{
			ControllerLogManager.info("Wait started in waitForAllTasksCompletion--------------");
			try {
					syncObject.wait();
		
		ControllerLogManager.info("Wait finished in waitForAllTasksCompletion--------------");
				} 
			catch (InterruptedException e) {}
		}
		else
		{
			ControllerLogManager.info("No Wait was needed in waitForAllTasksCompletion since no active tasks were present--------------");
		}
	}while(pendingHash.size()>0);
	}


		return resultsHash;
	}
	
	public void queueTask(Runnable task, ControllerNode node)
	{
		
			synchronized (syncObject) {
				// Keyed by serial number, so two tasks for one node share one pending entry and
				// the first completion clears it.
				pendingHash.put(""+ node.getSerialNo(), ""+ node.getSerialNo());
				taskQueue.add(task);
				// Wakes the dispatcher from its empty-queue wait.
				syncObject.notifyAll();
			}		
	}
	
	public void taskCompleted(ControllerNode node, ControllerResult rsrc)
	{
		ControllerLogManager.info("Task complete called for "+node+" ControllerResult = "+rsrc);
		synchronized (syncObject) {
		resultsHash.put(""+ node.getSerialNo(), rsrc);
		// Once any result reports false, the flag stays false for the pool's life.
		overallResult &= rsrc.getReturnStatus();
		pendingHash.remove(""+ node.getSerialNo());
			ControllerLogManager.info("calling notifyAll in RenratorThreadPool.");
			syncObject.notifyAll();
		}		
	}
	
	public boolean getOverallResult()
	{
		synchronized (syncObject) {
			return overallResult;
		}
	}
	
	public void dispose()
	{
		// Stops the executor only; the dispatcher thread keeps running.
		pool.shutdown();
	}
	public RenratorThreadPool(int size)
	{
		taskQueue = new LinkedBlockingQueue<Runnable>();
		pendingHash = new HashMap<String, String>();
		resultsHash = new HashMap<String, ControllerResult>();
		// Core 1, max size, queue of size: extra threads start only once the queue is full, so
		// size 10 holds 10 running plus 10 waiting, and a 21st task runs on the dispatching thread.
		pool = new ThreadPoolExecutor(1, size, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(size), new ThreadPoolExecutor.CallerRunsPolicy());
	
		runnable = new Thread(this,"RenratorThreadPool");
		runnable.start();
	}
	public void run() {
		serviceRequests();
	}
	
	// Hands queued tasks to the executor, sleeping on syncObject while the queue is empty.
	public void serviceRequests()
	{

		int count =1;
		int retries = 0;
		
		try{
		while(true)
				{
			if(taskQueue.size() > 0)
			{

					Runnable runnable = taskQueue.take();
					// With CallerRunsPolicy a full executor runs the task on this thread, pausing
					// dispatch until it ends.
					pool.execute(runnable);

			}
			else
			{

				ControllerLogManager.info("Thread pool executor waiting for tasks to be queued.");
				synchronized (syncObject) {
					// Rechecked under the lock so a task queued after the size check is not
					// missed.
					if(taskQueue.isEmpty())
						syncObject.wait();
				}
				ControllerLogManager.info("Thread pool executor woken up. Tasks Pending = "+taskQueue.size());
	
			}
			
		
}
}catch(Exception e)
{
	// Any exception ends dispatching for good and shuts the
	// executor down.
	e.printStackTrace();
	pool.shutdown();
}

	}


	public static void main(String[] args) {

		Object syncObject = null;
		try {
			RenratorThreadPool ftp = new RenratorThreadPool(10);
		
			// The constructor already started a dispatcher, so this makes the main thread a second
			// one on the same queue.
			ftp.serviceRequests();



		} catch (Exception e) {

			e.printStackTrace();
		}
	}



}
