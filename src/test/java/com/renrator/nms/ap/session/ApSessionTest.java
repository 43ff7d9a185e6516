/*
 * Holds the session's monitor while a second thread completes pending transaction 5. During that
 * time no result may be visible; after the lock is released and the thread is joined, it must be.
 * The 10-second timeout turns a deadlock into a failure.
 */
package com.renrator.nms.ap.session;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.renrator.nms.ap.util.ApResult;

import org.junit.Test;

public class ApSessionTest {

	/** A response's callback thread changes the pending ids only under the lock the waiter holds. */
	@Test(timeout = 10000)
	public void completionWaitsForTheLockOfTheWaiter() throws Exception {
		final ApSession session = new ApSession(1, "admin", "host", null);
		session.beginTransaction();
		session.addPendingTransaction(5);
		Thread callback = new Thread(() -> {
			try {
				session.completePendingTransaction(5, new ApResult());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		synchronized (session) {
			callback.start();
			// Waits at most 500 ms. The callback should still be blocked on the monitor, and the
			// lookup below runs on the thread that already holds the lock.
			callback.join(500);
			assertNull(session.getResultForTransaction(5));
		}
		callback.join();
		assertNotNull(session.getResultForTransaction(5));
	}
}
