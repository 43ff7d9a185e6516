/*
 * Keeps one shared queue of FMCs whose load failed and retries them on a background thread. add
 * records each entry in three maps (info, last attempt time, remaining retries) and wakes the
 * loop; remove clears an entry from those maps and from the in-flight list. Each pass of run walks
 * a snapshot of the queue, skips entries tried within the last minute and counts down retries.
 * Entries whose node is missing or down go to a 20-thread pool, which pings the address and, on
 * success, asks CisrmMain to bring the FMC up. Map access is guarded by retryHash's monitor;
 * syncLock only carries wait and notify.
 */
package com.renrator.nms.cisrm;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.PingNmsIpAddressUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FailedCisRetryThread implements Runnable {
	private Thread runnable = null;
	
	private static FailedCisRetryThread instance;
	/**
	 * Keyed by the string form of getCUniqueId(); the same key is used in retryLastTimeHash,
	 * maxRetriesHash and cisList.
	 */
	private HashMap<String, CisInfo> retryHash= null;
	/**
	 * Holds the last attempt time in milliseconds as text; "0" makes the entry due on the next
	 * pass.
	 */
	private HashMap<String, String> retryLastTimeHash = null;
	/**
	 * Holds the remaining attempts as text; "-1" is never counted down, so such entries retry
	 * until removed.
	 */
	private HashMap<String, String> maxRetriesHash = null;

	/**
	 * Used only for wait and notify between add or forceWakeup and the run loop.
	 */
	private String syncLock = new String("failedMeshLock");
	/**Min. reattempt time in milliseconds. */
	public static final int MIN_REATTEMPT_TIME = 1000 * 60;
	
	public static final int NORMAL_REATTEMPT_TIME =  1000 * 60;
	
	/** For suspending failed retries. For hotview light mode only. */
	private static boolean suspendRetries = false;

	/**
	 * Set by forceWakeup and cleared by the first entry in a pass that reaches the interval check,
	 * so only that entry skips the one-minute wait.
	 */
	private boolean isForceWakeup = false;

	public static final int THREAD_POOL_SIZE = 20;
	private ExecutorService ftCisRetryThreadPoolEs =  null;

	/**
	 * Holds the ids whose ping-and-load task has been handed to the pool and has not yet finished.
	 */
	private ArrayList<String> cisList = null;

	/**
	 * Returns the singleton instance, creating it on first use.
	 */
	public static synchronized FailedCisRetryThread getInstance(){
		if(instance == null){
			instance = new FailedCisRetryThread();
		}
		return instance;
	}

	/**
	 * Private, so the only instance comes from getInstance; the retry thread starts here, before
	 * the first add.
	 */
	private FailedCisRetryThread() {
		retryHash= new HashMap<String, CisInfo>();
		retryLastTimeHash = new HashMap<String, String>();
		maxRetriesHash = new HashMap<String, String>();

		this.ftCisRetryThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		this.cisList = new ArrayList<String>();
		if (runnable == null) {
			runnable = new Thread(this, "FailedCisRetryThread");
			runnable.start();
		}
	}

	/**
	 * Wakes the run loop early; through isForceWakeup, the first entry checked after waking is
	 * retried without waiting out the minimum interval.
	 */
	public void forceWakeup() {
		Debug.print("FailedCisRetryThread::forceWakeup: " + " ############ being called forceWakeup #############");
		try {
			synchronized(syncLock) {
				isForceWakeup = true;
				syncLock.notifyAll();
			}
		} catch(Exception ex) {
			CisLogManager.error(ex);
		}
	}

	public void add(CisInfo cisInfo, int maxRetries, boolean immediate) {
		// An IP of 0 is only logged; the entry is still queued.
		if (cisInfo.getIpAddress() == 0) {
			Debug.print("MultiCis: Got an invalid Cis IP for retry ");
		}
		try {
			synchronized (retryHash) {
				// An id that is already queued is left unchanged, so a second add does not reset
				// its remaining count or last time.
				if (retryHash.get("" + cisInfo.getCUniqueId()) == null) {
					Debug.print("Adding "+RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress())+ " with serial no "+cisInfo.getCUniqueId()+"to FailedCisRetry");
					retryHash.put("" + cisInfo.getCUniqueId(), cisInfo);
					// With immediate false the entry waits a full MIN_REATTEMPT_TIME before its
					// first retry; with true the stored "0" makes it due on the next pass.
					retryLastTimeHash.put("" + cisInfo.getCUniqueId(), immediate ? "0" :
						"" + System.currentTimeMillis());
					maxRetriesHash.put("" + cisInfo.getCUniqueId(), "" + maxRetries);
					synchronized(syncLock) {
						syncLock.notifyAll();
					}
				}
			}
		} catch(Exception ex) {
			CisLogManager.error(ex);
		}
	}

	/**
	 * Passes -1 as the IP, so entries are matched by id unless an entry's IP field is itself -1.
	 */
	public void remove(int serialNo) {
		remove(serialNo, -1);
	}

	public void remove(int serialNo, int ipAddress) {
		String logPrefix = "FailedCisRetryThread::remove: ";
		try {
			synchronized (retryHash) {
			// Works over a copy of the keys, so removing entries inside the loop does not disturb
			// iteration over the map.
			String[] keyList = retryHash.keySet().toArray(new String[0]);
			for (int i = 0; i < keyList.length; i++) {
				String key = keyList[i];

				CisInfo cisInfo = retryHash.get(key);
				// An entry is dropped when its id matches or, failing that, when its IP matches;
				// each match is cleared from all four collections.
				if (cisInfo.getCUniqueId() == serialNo) {
					synchronized (retryHash) {
						Debug.print("HOTPOINT removing CisInfo from retry queue = " + cisInfo);
						retryHash.remove("" + serialNo);
						CisLogManager.printHash(retryHash);
						retryLastTimeHash.remove("" + serialNo);
						CisLogManager.printHash(retryLastTimeHash);
						maxRetriesHash.remove("" + serialNo);
						CisLogManager.printHash(maxRetriesHash);
						cisList.remove("" + serialNo);
					}
				} else if (cisInfo.getIpAddress() == ipAddress) {
					int serialNumber = cisInfo.getCUniqueId();

					synchronized (retryHash) {
						Debug.print("HOTPOINT removing CisInfo from retry queue = " + cisInfo);

						retryHash.remove("" + serialNumber);
						CisLogManager.printHash(retryHash);
						retryLastTimeHash.remove("" + serialNumber);
						CisLogManager.printHash(retryLastTimeHash);
						maxRetriesHash.remove("" + serialNumber);
						CisLogManager.printHash(maxRetriesHash);
						cisList.remove("" + serialNumber);
					}
				}
			}
			}
		} catch(Exception ex) {
			CisLogManager.error(ex);
		}
	}

	/**The main run() method.
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		String logPrefix = "FailedCisRetryThread::run: ";
		while (true) {

			try {
				try {
					// With an empty queue the thread sleeps until add or forceWakeup notifies;
					// otherwise it wakes at least every 60 seconds.
					synchronized(syncLock) {
						if (retryHash.size() <= 0)  {
							syncLock.wait();
							Debug.print(logPrefix + "woke up with itemCount = " + retryHash.size());
						} else {
							syncLock.wait(FailedCisRetryThread.NORMAL_REATTEMPT_TIME);
						}
					}
				} catch(Exception ex) {
					CisLogManager.error(ex);
				}
				Object[] values;
				synchronized (retryHash) {
					// The snapshot lets the loop below run without holding the lock while add and
					// remove change the maps.
					values = retryHash.values().toArray();
					Debug.print(logPrefix + "Following Ciss are currently in the failedCisHash");
					CisLogManager.printHash(retryHash);
				}

				for (int i = 0; i < values.length; i++) {
					if (isSuspendRetries()) {
						Debug.print(logPrefix + "Suspended retry in FailedCisRetryThread. No op.");
						// Breaking ends only this pass; later passes retry again once the flag
						// is cleared.
						break;
					}

					CisInfo cisInfo = null;
					cisInfo = (CisInfo) values[i];
					long current = 0;
					String lastTimeText;
					synchronized (retryHash) {
						lastTimeText = retryLastTimeHash.get("" + cisInfo.getCUniqueId());
					}
					// A missing time leaves current at 0, which always counts as due.
					if (lastTimeText != null) {
						current = Long.parseLong(lastTimeText);
					}
					long currentTime = System.currentTimeMillis();
					if (!isForceWakeup) {
						// An entry added at time t with immediate false is skipped on every pass
						// before t + 60000 ms.
						if (currentTime - current < FailedCisRetryThread.MIN_REATTEMPT_TIME) {
							Debug.print(logPrefix + "Not by force wakeup. current time duration is less than re-attempt duration.  No op.");
							continue;
						}
					} else {
						isForceWakeup = false;
						Debug.print(logPrefix + "Waking up by force wakeup. Force to execute immediately.");
					}
					boolean inProgress;
					String maxRetriesText;
					synchronized (retryHash) {
						// The entry may have been removed since the snapshot and is then skipped;
						// otherwise the attempt time is recorded here, even if no task is
						// submitted afterwards.
						if (retryHash.get("" + cisInfo.getCUniqueId()) == null) {
							continue;
						}
						retryLastTimeHash.put("" + cisInfo.getCUniqueId(), "" + currentTime);
						inProgress = cisList.contains("" + cisInfo.getCUniqueId());
						maxRetriesText = maxRetriesHash.get("" + cisInfo.getCUniqueId());
					}

					// cisList holds ids whose retry task has been submitted; those entries are not
					// counted down again.
					if (!inProgress) {
						final CisInfo finalCisInfo = cisInfo;
						// Worked count: an entry added with 25 leaves 24, 23 and so on after each
						// dispatched pass. The pass that reaches 0 removes it and reports the
						// error instead of retrying, so 24 attempts are made. With 1, the entry is
						// removed on its first pass without any attempt.
						int current1 = Integer.parseInt(maxRetriesText);
						boolean shouldBreak = false;
						if (current1 != -1) {
							current1--;
							synchronized (retryHash) {
								if (retryHash.get("" + cisInfo.getCUniqueId()) != null) {
									maxRetriesHash.put("" + cisInfo.getCUniqueId(), Integer.toString(current1));
								}
							}
							if (current1 == 0) {
								String message = NmsclGuiUtils.getBundleString("Retries_exhausted_for_cis_IP")  + " " + RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress()) + ". " + NmsclGuiUtils.getBundleString("Connection_Failed.") +
									"\nTo prevent retries remove this FMC IP entry from the FMC list\n" +
									"(see the \"FMC\" tab in the HotView" + '\u2122' + " Server Configuration window)."; 
								Debug.print(message);
								remove(cisInfo.getCUniqueId());
								shouldBreak = true;
								CisrmMain.getInstance().sendNmsErrorToClients(message, 36, 82, cisInfo);
							}
						}

						CisLogManager.info(logPrefix + "$$$$ Retrying loading Cis " + finalCisInfo.getCUniqueId()
							+ " (remaining attempt=" + current1 + ") with " + cisInfo);
						try {
							if (!shouldBreak) {
								// An FMC whose node exists and is up counts as loaded and leaves
								// the queue without a retry.
								CisNode cisNode = CisNodeCollection.getInstance(cisInfo.getCisId()).getCisNode(cisInfo.getCUniqueId());
								if ((cisNode == null) || (!cisNode.isCisNodeUp())) {

									final int current2 = current1;
									// The Thread subclass serves only as a Runnable: the pool
									// calls its run() on a worker thread, and the object is never
									// started as a thread of its own.
									Thread thread = new Thread("failedCisretrythread " + finalCisInfo) {
										@Override
										public void run() {
											try {
												String logPrefix = "cisretrythread";
												int pingTry = 0;
												boolean success = false;
												// Makes up to 5 pings and calls handleCisUpEvent
												// only if one succeeds; this task does not itself
												// remove the entry from the queue.
												for (; pingTry < 5 && !success; pingTry++) {
													success = PingNmsIpAddressUtil.pingNmsIpAddress(RenratorIpAddress.getIpAddressString(finalCisInfo.getIpAddress()));
												}
												if (success) {
													CisLogManager.info(logPrefix + "$$$ About to re-attempt Cis " +
														finalCisInfo + " (remaining attempt=" + current2 + ")");
													//Send Notification to users regarding re - attempt. 
													MrmMain.getInstance().sendNmsStatusToClients("Re-attempt to load FMC " +
														finalCisInfo.getCisId() + "with ipAddress "
														+ RenratorIpAddress.getIpAddressString(finalCisInfo.getIpAddress()) +
														" (remaining attempt=" + current2 + ")",
														86,
														204);
													CisrmMain.getInstance().handleCisUpEvent(finalCisInfo);
												}
											} finally {
												synchronized (retryHash) {
													// Clearing the id lets later passes count the entry
													// down and dispatch it again.
													cisList.remove("" + finalCisInfo.getCUniqueId());
												}
											}
										}
									};
									synchronized (retryHash) {
										// The id is marked in flight before the task is submitted,
										// so the next pass cannot dispatch a second task for it.
										cisList.add("" + finalCisInfo.getCUniqueId());
									}
									ftCisRetryThreadPoolEs.execute(thread);
								} else {
									Debug.print("Already loaded.. removing the Cis " + cisInfo.getCUniqueId());
									remove(cisInfo.getCUniqueId());
								}
							}
						} catch(Exception ex) {
							CisLogManager.error(ex);
						}
					}
				}
				RenratorUtil.Sleep(1000);

			} catch(Throwable th) {
				CisLogManager.info("Unhandled Exception encountered in FailedCisRetryThread. Ignoring and continuing.");
				CisLogManager.error(th);
			}
		}
	}

	/**@return Returns the suspendRetries.
	 */
	public static boolean isSuspendRetries() {
		return suspendRetries;
	}

	/** @param suspendRetries The suspendRetries to set. */
	public static void setSuspendRetries(boolean suspendRetries) {
		// When RenratorUtil.isModeHotviewLite() is false the call is ignored and the flag keeps
		// its value.
		if (RenratorUtil.isModeHotviewLite()) {
			FailedCisRetryThread.suspendRetries = suspendRetries;
		}
	}
}
