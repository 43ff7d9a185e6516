/*
 * A ThreadPoolExecutor that logs each task's start and end at FINE through ThreadLogManager's
 * server logger. The default constructor sets 10 core and 20 maximum threads over an unbounded
 * queue, and the one-argument form builds a fixed pool. The remaining constructors pass their
 * arguments straight to the superclass.
 */
package com.renrator.nms.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolQueue extends ThreadPoolExecutor {

	

	private static final int poolSize = 10;
	private static final int maxPoolSize = 20;
	/**
	 * Type code that is only stored and returned; the hooks below always log through the server
	 * logger.
	 */
	private int logger = ThreadLogManager.SERVER_LOGGER;
	
	public ThreadPoolQueue()
	{
		// With an unbounded LinkedBlockingQueue, tasks arriving while 10 threads are busy are
		// queued rather than starting new threads, so the pool does not grow toward 20.
		super(poolSize, maxPoolSize, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
	}
	public ThreadPoolQueue(int poolSize) 
	{
		super(poolSize, poolSize, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
	}
	public ThreadPoolQueue(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public ThreadPoolQueue(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue,
			ThreadFactory threadFactory)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	public ThreadPoolQueue(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue,
			RejectedExecutionHandler handler)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
	}

	public ThreadPoolQueue(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue,
			ThreadFactory threadFactory, RejectedExecutionHandler handler)
	{
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
				handler);
	}

	/**
	 * Runs on the worker thread just before r, so the thread prefix in the log names that worker.
	 */
	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		ThreadLogManager.fine("Start Event Processing: " + r.toString());
	}

	/**
	 * Called whether r finished normally or threw; t is not logged.
	 */
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		ThreadLogManager.fine("Event Processed : " + r.toString());
	}
	public int getLogger() {
		return logger;
	}
	public void setLogger(int logger) {
		this.logger = logger;
	}
	

}
