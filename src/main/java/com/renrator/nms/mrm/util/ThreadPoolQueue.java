/*
 * Thread pool that logs a line before and after every task through a logger chosen by a product
 * code; otherwise it behaves as a standard ThreadPoolExecutor.
 */
package com.renrator.nms.mrm.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolQueue extends ThreadPoolExecutor {
    /**
     * Default core and maximum worker counts, used by the no-argument constructor.
     */
    private static final int poolSize = 10;
    private static final int maxPoolSize = 20;
    private int code = 0;
    private ThreadLogManager logger = null;

    /**
     * The LinkedBlockingQueue is unbounded and never refuses a task, so the executor never adds
     * threads beyond the core count; in practice it runs 10 workers.
     */
    public ThreadPoolQueue() {
        super(poolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Fixed-size pool: core and maximum are both poolSize.
     */
    public ThreadPoolQueue(int poolSize) {
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public ThreadPoolQueue(int corePoolSize, int maximumPoolSize,
                           long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public ThreadPoolQueue(int corePoolSize, int maximumPoolSize,
                           long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory);
    }

    public ThreadPoolQueue(int corePoolSize, int maximumPoolSize,
                           long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                handler);
    }

    public ThreadPoolQueue(int corePoolSize, int maximumPoolSize,
                           long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           ThreadFactory threadFactory,
                           RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory, handler);
    }

    /**
     * Stores the code and fetches that code's logger at once, replacing any logger cached earlier.
     */
    public void setProductCode(int productCode) {
        this.code = productCode;
        this.logger = ThreadLogManager.getInstance(this.code);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // Fetches the logger lazily; if setProductCode was never called, code 0 is used.
        if (logger == null) {
            logger = ThreadLogManager.getInstance(this.code);
        }
        logger.info("Start Event Processing: " + r.toString());
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (logger == null) {
            logger = ThreadLogManager.getInstance(this.code);
        }
        logger.info("Event Processed : " + r.toString());
    }
}
