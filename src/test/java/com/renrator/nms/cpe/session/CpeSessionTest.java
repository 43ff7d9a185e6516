/*
 * A second thread completes a pending transaction while the test holds the session's monitor. The
 * result must stay absent until the monitor is released.
 */
package com.renrator.nms.cpe.session;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.renrator.nms.cpe.util.CpeResult;

import org.junit.Test;

public class CpeSessionTest {

	/** A response's callback thread changes the pending ids only under the lock the waiter holds. */
	@Test(timeout = 10000)
	public void completionWaitsForTheLockOfTheWaiter() throws Exception {
		final CpeSession session = new CpeSession(1, "admin", "host", null);
		session.beginTransaction();
		session.addPendingTransaction(5);
		Thread callback = new Thread(() -> session.completePendingTransaction(5, new CpeResult()));
		// While this thread holds the session's monitor, the callback cannot store result 5, so it
		// is still null after the 500 ms wait.
		synchronized (session) {
			callback.start();
			callback.join(500);
			assertNull(session.getResultForTransaction(5));
		}
		// Once the block releases the monitor, the callback finishes and the result is there.
		callback.join();
		assertNotNull(session.getResultForTransaction(5));
	}
}
