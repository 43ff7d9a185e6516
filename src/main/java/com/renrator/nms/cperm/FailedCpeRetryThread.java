package com.renrator.nms.cperm;

import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.HashMap;

/**
 * Uses a timer to retry failed Cpes once every predetermined interval of
 * 1 min. When CPE connection has Failed keep retrying ..
 * 
 */

public class FailedCpeRetryThread implements Runnable
{

	// single thus enforcing a singleton class
	private Thread runnable = null;
	/**
	 * Lazily created singleton; creating it starts the retry thread.
	 */
	private static FailedCpeRetryThread instance;
	private HashMap<String, CpeInfo> retryHash;
	private HashMap<String, String> retryLastTimeHash;
	private HashMap<String, String> maxRetriesHash;
	/**
	 * new String gives a lock object of its own, distinct from the interned literal.
	 */
	private String syncLock = new String("failedCpeLock");
	/**
	 * Used both as the wait timeout in run() and as the minimum gap between two attempts for one
	 * CPE.
	 */
	public static final int MIN_REATTEMPT_TIME = 60 * 1000; // in milli-seconds
															// 1 min
	public static final int NORMAL_REATTEMPT_TIME = 1 * 60 * 1000; // in
																	// milli-seconds
																	// (1
																	// min)
	private static boolean suspendRetries = false;
	/**
	 * Set by forceWakeup and cleared by the first CPE handled after it; only that CPE skips the
	 * minimum gap.
	 */
	private boolean isForceWakeup = false;

	/**
	 * Synchronized so that only one instance, and one retry thread, is ever created.
	 */
	public static synchronized FailedCpeRetryThread getInstance()
	{
		if (instance == null)
		{
			instance = new FailedCpeRetryThread();
		}
		return instance;
	}

	private FailedCpeRetryThread()
	{
		retryHash = new HashMap<String, CpeInfo>();
		retryLastTimeHash = new HashMap<String, String>();
		maxRetriesHash = new HashMap<String, String>();

		if (runnable == null)
		{
			runnable = new Thread(this, "FailedCpeRetryThread");
			runnable.start();
		}
	}

	/**
	 * Wakes the run loop and lets the next CPE it handles be retried without waiting out the
	 * minimum gap.
	 */
	public void forceWakeup()
	{
		String logPrefix = "FailedCpeRetryThread::forceWakeup: ";
		Debug.print(logPrefix + " ############ being called "
				+ "forceWakeup #############");

		try
		{
			synchronized (syncLock)
			{
				isForceWakeup = true;
				syncLock.notifyAll();
			}
		}
		catch (Exception e)
		{
			CpeLogManager.error(e);
		}
	}

	/**
	 * 
	 * @param info
	 * @param noOfRetries
	 *            : -1 retries without limit.
	 * @param addToHashtableForProcessInOneMinute
	 *            : If true then the Cpe is retried on the next pass instead of
	 *            after the re-attempt interval.
	 */
	public synchronized void add(CpeInfo info, int noOfRetries,
			boolean addToHashtableForProcessInOneMinute)
	{
		// A zero IP is only logged; the CPE is still added.
		if (info.getCpeIpAddress() == 0)
			Debug.print("MultiCpe: Got an invalid Cpe IP for retry ");
		try
		{
			// Enter into hash of retries if not previously entered
			if (retryHash.get("" + info.getCpeSerial()) == null)
			{
				Debug.print("Adding "
						+ RenratorIpAddress.getIpAddressString(info
								.getCpeIpAddress()) + " with serial no "
						+ info.getCpeSerial() + "to FailedCtrlRetry");
				retryHash.put("" + info.getCpeSerial(), info);
				// "0" makes currentTime - 0 exceed the gap, so the CPE is retried on the next
				// pass. Otherwise the timestamp is now, so the first retry waits at least 60 s.
				retryLastTimeHash.put(
						"" + info.getCpeSerial(),
						addToHashtableForProcessInOneMinute ? "0" : ""
								+ System.currentTimeMillis());
				// A count of -1 never expires. A count of 0 expires on the first pass without a
				// retry.
				maxRetriesHash.put("" + info.getCpeSerial(), ""
						+ noOfRetries);

				// wake up the retry thread
				synchronized (syncLock)
				{
					syncLock.notifyAll();
				}
			}
		}
		catch (Exception e)
		{
			CpeLogManager.error(e);
		}
	}

	/**
	 * Remove the Cpe with the given serial from the retry tables
	 * 
	 * @param serial
	 */
	public synchronized void remove(int serial)
	{
		String logPrefix = "FailedCpeRetryThread::remove: ";
		try
		{
			// Iterates a snapshot of the keys; the removal itself is done directly by the serial
			// key.
			String[] ips = retryHash.keySet().toArray(new String[0]);
			// Targeted shot.. nuke only that particular Cpe, no others
			for (int idx = 0; idx < ips.length; idx++)
			{
				String key = ips[idx];
				CpeInfo info = retryHash.get(key);
				if (info.getCpeSerial() == serial)
				{
					Debug
							.print("HOTPOINT removing CpeInfo from retry queue = "
									+ info);

					retryHash.remove("" + serial);
					CpeLogManager.printHash(retryHash);
					retryLastTimeHash.remove("" + serial);
					CpeLogManager.printHash(retryLastTimeHash);
					maxRetriesHash.remove("" + serial);
					CpeLogManager.printHash(maxRetriesHash);
				}
			}
		}
		catch (Exception e)
		{
			CpeLogManager.error(e);
		}
	}

	public void run()
	{
		String logPrefix = "FailedCpeRetryThread::run: ";
		for (;;)
		{
			try
			{
				for (;;)
				{
					try
					{
						synchronized (syncLock)
						{
							// With entries pending, the thread wakes at least every 60 s. With
							// none, it waits until add or forceWakeup notifies.
							if (retryHash.size() > 0)
							{
								syncLock.wait(MIN_REATTEMPT_TIME);
							}
							else
							{
								// nothing to do so we just wait for someone to
								// wake us up
								syncLock.wait();
								Debug.print(logPrefix + "woke up with itemCount = " + retryHash.size());
							}
						}
					}
					catch (Exception e)
					{
						CpeLogManager.error(e);
					}

					// Snapshot of the values, so that removals made while looping do not disturb
					// the iteration.
					Object[] ips;
					synchronized (this)
					{
						ips = retryHash.values().toArray();
						Debug
								.print(logPrefix
										+ "Following Cpes are currently in the failedCtrlHash");
						CpeLogManager.printHash(retryHash);
					}

					for (int i = 0; i < ips.length; i++)
					{
						// If retries are suspended, don't advance either
						if (isSuspendRetries())
						{
							Debug.print(logPrefix + "Suspended retry in FailedCpeRetryThread. No op.");
							// break ends only this pass; the retry thread keeps running.
							break;
						}

						CpeInfo info = (CpeInfo) ips[i];

						// Now, check for time elapsed criteria for re-attempt
						long lastRetryTime = 0;
						String lastRetryTimeString;
						synchronized (this)
						{
							lastRetryTimeString = retryLastTimeHash
									.get("" + info.getCpeSerial());
						}
						if (lastRetryTimeString != null)
						{
							// With no stored time, lastRetryTime stays 0 and the CPE counts as due
							// at once.
							lastRetryTime = Long.parseLong(lastRetryTimeString);
						}

						long currentTime = System.currentTimeMillis();
						if (!isForceWakeup)
						{
							// Not a force execution, then ensure min duration
							// for re-attempt
							if ((currentTime - lastRetryTime) < MIN_REATTEMPT_TIME)
							{
								Debug
										.print(logPrefix
												+ "Not by force wakeup. current time duration is less than re-attempt duration.  No op.");
								continue;
							}
						}
						else
						{
							isForceWakeup = false;
							Debug.print(logPrefix
									+ "Waking up by force wakeup. Force to execute immediately.");
						}

						// Update the time stamp in the hash
						String remainingAttemptsString;
						synchronized (this)
						{
							if (!retryHash.containsKey("" + info.getCpeSerial()))
							{
								continue;
							}
							retryLastTimeHash.put("" + info.getCpeSerial(), ""
									+ (currentTime));
							remainingAttemptsString = maxRetriesHash
									.get("" + info.getCpeSerial());
						}

						// Need to retain primitive type for comparison with
						// zero
						int remainingAttempts = -1;
						boolean maxRetried = false;

						// Get the remaining retry attempts and decrement it,
						// and
						// if it is already 0, then fire off a
						// max retries exceeded error
						//
						remainingAttempts = Integer.parseInt(remainingAttemptsString);
						// Example: stored 3 leads to retries at 2, 1 and 0; when 0 is found stored
						// the error is sent and the CPE is removed without retrying, so there are
						// three actual retries. Stored 0 gives no retry at all.
						if (remainingAttempts != -1)
						{
							// non-infinate retires
							maxRetried = (remainingAttempts == 0);
							if (!maxRetried)
							{
								remainingAttempts--;
								synchronized (this)
								{
									if (retryHash.containsKey("" + info.getCpeSerial()))
										maxRetriesHash.put("" + info.getCpeSerial(),
												Integer.toString(remainingAttempts));
								}
							}

							// Send an error message indicating that the server
							// did not get any reply from the Cpe
							// Remove the Cpe from the retry queue immediately.
							if (maxRetried)
							{
								String errMsg = NmsclGuiUtils
										.getBundleString("Retries_exhausted_for_controller_IP")
										+ " "
										+ RenratorIpAddress
												.getIpAddressString(info
														.getCpeIpAddress())
										+ ". "
										+ NmsclGuiUtils
												.getBundleString("Connection_Failed.")
										+ "\nTo prevent retries remove this controller IP entry from the controller list\n"
										+ "(see the \"Cpe\" tab in the HotView"
										+ "\u2122"
										+ " Server Configuration window).";
								Debug.print(errMsg);
								CpermMain.getInstance().sendNmsErrorToClients(
										errMsg, 12,
										82, info);

								// remove from the retry queue
								remove(info.getCpeSerial());
							}
						}

						CpeLogManager.info(logPrefix + "$$$$ Retrying loading Cpe "
								+ info.getCpeSerial() + " (remaining attempt=" + remainingAttempts
								+ ") " + "with " + info);

						try
						{
							if (!maxRetried)
							{

								// Check if controller already loaded..
								// this can occur if, for instance, a user
								// declares the
								// controller (registered event) and the
								// synthesizer
								// makes its way into this method prior to the
								// user end
								// db sync-up.
								CpeNode node = CpeNodeCollection.getInstance()
										.getCpeNode(info.getCpeSerial());
								// A CPE whose node is already up is dropped from the retry tables
								// without another attempt.
								if ((node != null) && node.isCpeNodeUp())
								{
									Debug
											.print("Already loaded.. removing the Cpe "
													+ info.getCpeSerial());
									// If that is the case, remove the
									// controller from the
									// failed controller list.
									remove(info.getCpeSerial());

								} // In not, retry or strike..
								else
								{
									CpeLogManager.info(logPrefix + "$$$ About to re-attempt Cpe " + info);
									CpermMain.getInstance().handleCpeUpEvent(info);
								}
							}
						}
						catch (Exception e)
						{
							CpeLogManager.error(e);
						}
					}
					// Pause of 1 s after each pass before waiting again.
					RenratorUtil.Sleep(1000);
				}
			}
			catch (Throwable e)
			{
				CpeLogManager.info("Unhandled Exception encountered in FailedCpeRetryThread. Ignoring and continuing.");
				CpeLogManager.error(e);
			}
		}
	}

	public static boolean isSuspendRetries()
	{
		return suspendRetries;
	}

	public static void setSuspendRetries(boolean suspendRetries)
	{
		// The flag can change only in HotView Lite mode; in any other mode the call has no effect.
		if ( RenratorUtil.isModeHotviewLite())
			FailedCpeRetryThread.suspendRetries = suspendRetries;
	}
}
