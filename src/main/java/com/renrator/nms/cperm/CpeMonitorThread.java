/*
 * Watches the last-activity table kept by CpermMain and raises a SAP down event through the CPE
 * TLV callback for each entry that has been silent too long. The constructor starts a dedicated
 * thread that wakes every 30 seconds and snapshots the table's keys. It then compares each stored
 * time with the clock, while CpermListener refreshes those times as events arrive.
 */
package com.renrator.nms.cperm;

import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;

public class CpeMonitorThread implements Runnable
{

	private Thread runnable = null;
	private static final boolean DOOMSDAY = true;
	private static final int MONITOR_INTERVAL = 30 * 1000;
	private static final int MONITOR_TIMEOUT = 45 * 1000;
	private FailedCpeRetryThread failedCpeRetryThread = null;

	public CpeMonitorThread()
	{
		// Getting the retry singleton here creates it on first use, which also starts its retry
		// thread.
		failedCpeRetryThread = FailedCpeRetryThread.getInstance();

		if (runnable == null)
		{
			runnable = new Thread(this, "PreConfig CPE Monitor Thread");
			runnable.start();
		}
	}

	/**
	 * Every MONITOR_INTERVAL, reports a SAP down event for each Cpe whose last
	 * activity is at least MONITOR_TIMEOUT old.
	 */
	public void run()
	{
		while (true) // we want to run forever!! (snicker).
		{
			try
			{
				Thread.sleep(MONITOR_INTERVAL);
			}
			catch (Exception e)
			{
				CpeLogManager.error(e);
			}

			try
			{
				// The keys are copied into an array, so the loop does not iterate the live key
				// set.
				Integer[] ips = CpermMain.getInstance()
						.getLastActivityTimeHash().keySet()
						.toArray(new Integer[0]);

				for (int i = 0; i < ips.length; i++)
				{
					int currIpAddress = ips[i];

					long currTime = System.currentTimeMillis();
					// If the entry was removed after the snapshot, unboxing the null result
					// throws, and the outer catch logs it and ends this pass.
					long lastRefreshTime = CpermMain.getInstance()
							.getLastActivityTimeHash().get(currIpAddress);
					// Example: last activity at 10,000 ms with the clock at 55,000 ms gives
					// 45,000, equal to the timeout, so the event fires; nothing here refreshes the
					// entry, so it fires again every pass until activity updates it.
					if (currTime - lastRefreshTime >= MONITOR_TIMEOUT)
					{
						CpeLogManager
								.info("[SAP_Monitor]: Report SAP Down.  currTime="
										+ currTime
										+ ", lastRefreshTime="
										+ lastRefreshTime
										+ ", diff = "
										+ (currTime - lastRefreshTime)
										+ " >= MONITOR_TIMEOUT="
										+ MONITOR_TIMEOUT);
						CpeFaultOrConfigChange fc = new CpeFaultOrConfigChange();
						fc.setType(20);
						fc
								.setSubType(25);
						fc.setValue(currIpAddress);
						CpeDataCollection.getICpeTlvCallbackInterface()
								.cpeEventReceived(fc);
					}
				}
			}
			catch (Exception e)
			{
				CpeLogManager.error(e);
			}
		}
	}
}
