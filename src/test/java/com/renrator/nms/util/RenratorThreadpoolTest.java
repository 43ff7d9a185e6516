/*
 * Creates a pool of 2 and finds its dispatcher thread by name. It runs one task that reports its
 * own result through taskCompleted and waits for it, then disposes the pool and checks that thread
 * has ended.
 */
package com.renrator.nms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * A pool is used for one round of tasks and then disposed; its dispatcher thread must end.
 */
public class RenratorThreadpoolTest {

	private static Set<Thread> dispatchers() {
		Set<Thread> found = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ("RenratorThreadpool".equals(t.getName())) {
				found.add(t);
			}
		}
		return found;
	}

	@Test(timeout = 30000)
	public void disposeEndsTheDispatcherThread() throws Exception {
		Set<Thread> before = dispatchers();
		final RenratorThreadpool pool = new RenratorThreadpool(2);
		Set<Thread> started = dispatchers();
		// Removing threads that existed before leaves only the dispatcher this pool started,
		// whatever other pools are alive.
		started.removeAll(before);
		assertEquals(1, started.size());

		final NmsNode node = new NmsNode(0x0A000001);
		pool.queueTask(new Runnable() {
			public void run() {
				NmsResult result = new NmsResult();
				result.setReturnStatus(true);
				pool.taskCompleted(node, result);
			}
		}, node);
		assertEquals(1, pool.waitForAllTasksCompletion().size());

		pool.dispose();
		Thread dispatcher = started.iterator().next();
		// The bounded join lets a dispatcher that never ends fail the assertion below rather than
		// block the test.
		dispatcher.join(5000);
		assertFalse(dispatcher.isAlive());
	}
}
