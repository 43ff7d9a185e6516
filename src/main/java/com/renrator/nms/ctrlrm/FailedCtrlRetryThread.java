/*
 * Keeps a queue of controllers whose loading failed and retries them from one background thread,
 * which the singleton's constructor starts. add records each controller in three maps keyed by its
 * unique id: its info, its last attempt time and its remaining count. While the queue is non-empty
 * the loop wakes at least once a minute, picks entries whose last attempt is a minute old,
 * decrements their count and submits an attempt to a 20-thread pool. Each attempt pings the
 * controller and, if it answers, hands it to CtrlrmMain.handleCtrlUpEvent. Entries leave the queue
 * through remove, when retries run out, or when their node is already up.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerLogManager;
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

public class FailedCtrlRetryThread implements Runnable {

	private Thread runnable = null;
	private static FailedCtrlRetryThread instance = null;

	private HashMap<String, ControllerInfo> retryHash = null;
	private HashMap<String, String> retryLastTimeHash = null;
	private HashMap<String, String> maxRetriesHash = null;

	/**
	 * This is a new String object, not the interned literal, so this monitor is not shared with
	 * any other class that uses the same text.
	 */
	private String syncLock = new String("failedMeshLock");

	public static final int MIN_REATTEMPT_TIME = 1 * 60 * 1000; // 1 minute
	public static final int NORMAL_REATTEMPT_TIME = 1 * 60 * 1000; // 1 minute
	private static boolean suspendRetries = false;
	private boolean isForceWakeup = false;

	/**
	 * Synchronized so that only one instance, and therefore only one loop thread, is ever created.
	 */
	public static synchronized FailedCtrlRetryThread getInstance() {
		if (instance == null) {
			instance = new FailedCtrlRetryThread();
		}
		return instance;
	}

	private FailedCtrlRetryThread() {
		retryHash = new HashMap<String, ControllerInfo>();
		retryLastTimeHash = new HashMap<String, String>();
		maxRetriesHash = new HashMap<String, String>();
		// The pool and ctrlList are created before the loop thread starts because run uses both.
		ftCtrlRetryThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		ctrlList = new ArrayList<String>();

		if (runnable == null) {
			runnable = new Thread(this, "FailedCtrlRetryThread");
			runnable.start();
		}
	}

	/**
	 * Sets a flag that lets the next eligible entry skip the one-minute spacing, and wakes the
	 * loop whether it is waiting with or without a timeout.
	 */
	public void forceWakeup() {
		Debug.print("FailedCtrlRetryThread::forceWakeup: " + " ############ being called forceWakeup #############");

		try {
			synchronized (syncLock) {
				isForceWakeup = true;
				syncLock.notifyAll(); // Interrupt any pending waits
			}
		} catch (Exception e1) {
			ControllerLogManager.error(e1);

		}
	}

	/**
	 * Adds the controller only if its unique id is not already queued; a duplicate call changes
	 * nothing, including maxRetries. With immediateRetry the last time is stored as 0, so the
	 * entry is due on the next pass; otherwise it is stamped now and must wait a minute. A
	 * maxRetries of -1 never runs out. An IP of 0 is only logged, and the entry is still queued.
	 */
	public void add(ControllerInfo ctrlInfo, int maxRetries, boolean immediateRetry) {

		if (ctrlInfo.getIpAddress() == 0) {
			Debug.print("MultiController: Got an invalid Controller IP for retry ");
		}

		try {
			synchronized (retryHash) {
				if (retryHash.get("" + ctrlInfo.getCUniqueId()) == null) {
					Debug.print("Adding " + RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress()) + " with serial no " + ctrlInfo.getCUniqueId() + "to FailedCtrlRetry");
					retryHash.put("" + ctrlInfo.getCUniqueId(), ctrlInfo);
					retryLastTimeHash.put("" + ctrlInfo.getCUniqueId(), immediateRetry ? "0" : System.currentTimeMillis() + "");
					maxRetriesHash.put("" + ctrlInfo.getCUniqueId(), "" + maxRetries);
					synchronized (syncLock) {
						syncLock.notifyAll();
					}
				}
			}
		} catch (Exception e) {
			ControllerLogManager.error(e);
		}
	}

	/**
	 * Scans a snapshot of the keys and compares each entry's unique id. On a match it drops the id
	 * from all three maps and from ctrlList while holding the retryHash lock.
	 */
	public void remove(int ctrlSerialNo) {
		final String F_NAME = "FailedCtrlRetryThread::remove: ";

		try {
			String[] keys = retryHash.keySet().toArray(new String[] {});

			for (int inx = 0; inx < keys.length; inx++) {
				String key = keys[inx];
				ControllerInfo currCtrlInfo = retryHash.get(key);

				if (currCtrlInfo.getCUniqueId() == ctrlSerialNo) {
					synchronized (retryHash) {
						Debug.print("HOTPOINT removing ControllerInfo from retry queue = " + currCtrlInfo);
						retryHash.remove("" + ctrlSerialNo);
						ControllerLogManager.printHash(retryHash);
						retryLastTimeHash.remove("" + ctrlSerialNo);
						ControllerLogManager.printHash(retryLastTimeHash);
						maxRetriesHash.remove("" + ctrlSerialNo);
						ControllerLogManager.printHash(maxRetriesHash);
						synchronized (ctrlList) {
							ctrlList.remove("" + ctrlSerialNo);
						}
					}
				}
			}
		} catch (Exception e) {
			// Nothing to do, just ensure that it is caught
			ControllerLogManager.error(e);
		}
	}

	public void run() {

		final String F_NAME = "FailedCtrlRetryThread::run: ";

		while (true) {
			try {
				///////////////////////// WAIT SECTION ///////////////////////
				int itemCount = 0;
				try {
					// With entries queued the loop waits at most NORMAL_REATTEMPT_TIME; with none
					// it waits until add or forceWakeup notifies it.
					synchronized (syncLock) {
						itemCount = retryHash.size();
						if (itemCount > 0) {
							syncLock.wait(NORMAL_REATTEMPT_TIME);
						} else {
							syncLock.wait();
							Debug.print(F_NAME + "woke up with itemCount = " + retryHash.size());
						}

					}
				} catch (Exception e) {
					ControllerLogManager.error(e);
				}
				////////////////////////////////////////////////////////////
				int finalCount = 0;
				ControllerInfo currCtrlInfo = null;
				// The loop iterates a snapshot of the values, so entries removed during the pass
				// are still visited in that pass.
				Object[] ctrlInfoArr = retryHash.values().toArray();

				Debug.print(F_NAME + "Following Controllers are currently in the failedCtrlHash");
				ControllerLogManager.printHash(retryHash);

				long currTime = 0;
				String lastTimeStr = null;

				for (int invtCtrlInfoInx = 0; invtCtrlInfoInx < ctrlInfoArr.length; invtCtrlInfoInx++) {
					if (FailedCtrlRetryThread.isSuspendRetries()) {
						Debug.print(F_NAME + "Suspended retry in FailedCtrlRetryThread. No op.");
						// Breaking ends only this pass; the loop thread keeps running.
						break;
					}

					currCtrlInfo = (ControllerInfo) ctrlInfoArr[invtCtrlInfoInx];
					lastTimeStr = null;
					long prevTime = 0;
					lastTimeStr = retryLastTimeHash.get(currCtrlInfo.getCUniqueId() + "");
					if (lastTimeStr != null)
						prevTime = Long.parseLong(lastTimeStr);
					currTime = System.currentTimeMillis();

					// The force flag is cleared by the first entry that reaches this check, so
					// only that entry bypasses the spacing; later entries in the same pass are
					// checked normally.
					if (!isForceWakeup) {
						if ((currTime - prevTime) < MIN_REATTEMPT_TIME) {
							Debug.print(F_NAME + "Not by force wakeup. current time duration is less than re-attempt duration.  No op.");
							continue;
						}
					} else {
						isForceWakeup = false;
						Debug.print(F_NAME + "Waking up by force wakeup. Force to execute immediately.");
					}

					// The time is stamped before the in-flight check, so an entry whose attempt is
					// still running also has its next attempt pushed back a minute.
					retryLastTimeHash.put(currCtrlInfo.getCUniqueId() + "", currTime + "");

					// ctrlList holds the ids whose attempt has been submitted to the pool. Skipping
					// them keeps one attempt per controller at a time.
					boolean inFlight;
					synchronized (ctrlList) {
						inFlight = ctrlList.contains(currCtrlInfo.getCUniqueId() + "");
					}
					if (inFlight)
						continue;

					// Worked example: a maxRetries of 10 gives counts 9 down to 1 over nine
					// passes, each of which submits an attempt. On the tenth pass the count hits
					// 0, clients get the error, the entry is removed and no attempt is made.
					// Passes that skip an in-flight entry use no count.
					finalCount = Integer.parseInt(maxRetriesHash.get(currCtrlInfo.getCUniqueId() + ""));
					boolean retryExhausted = false;
					if (finalCount != -1) {
						finalCount--;
						maxRetriesHash.put(currCtrlInfo.getCUniqueId() + "", Integer.toString(finalCount));
						if (finalCount == 0) {
							String retryExhastMsg = NmsclGuiUtils.getBundleString("Retries_exhausted_for_controller_IP") + " " + RenratorIpAddress.getIpAddressString(currCtrlInfo.getIpAddress()) + ". "
									+ NmsclGuiUtils.getBundleString("Connection_Failed.")
									+ "\nTo prevent retries remove this controller IP entry from the controller list\n" + "(see the \"Controller\" tab in the HotView" + "\u2122"
									+ " Server Configuration window).";
							Debug.print(retryExhastMsg);
							CtrlrmMain.getInstance().sendNmsErrorToClients(retryExhastMsg, 36, 82,
									currCtrlInfo);
							remove(currCtrlInfo.getCUniqueId());
							retryExhausted = true;
						}
					}

					ControllerLogManager.info(F_NAME + "$$$$ Retrying loading Controller " + currCtrlInfo.getCUniqueId() + " (remaining attempt=" + finalCount + ") with " + currCtrlInfo);

					try {

						if (!retryExhausted) {

							// Do not attempt to connect if the device
							// is already in Hotpoint list.
							ControllerNode ctrlNode = ControllerNodeCollection.getInstance(currCtrlInfo.getCtrlId()).getControllerNode(currCtrlInfo.getCUniqueId());
							// remove also drops the id from ctrlList, and continue skips the
							// attempt for this pass.
							if (ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
								Debug.print("Already loaded.. removing the Controller " + currCtrlInfo.getCUniqueId());
								remove(currCtrlInfo.getCUniqueId());
								continue;
							}

							Thread ctrlRetryThread = null;
							final ControllerInfo finalCtrlInfo = currCtrlInfo;
							final int finalCount1 = finalCount;

							// The pool uses this Thread object only as a Runnable, so it is never
							// started itself and its name is not the name of the worker running
							// it.
							ctrlRetryThread = new Thread("failedCtrlretrythread " + finalCtrlInfo) {
								@Override
								public void run() {
									try {
										final String F_NAME = "ctrlretrythread";

										boolean ctrlRespPinged = false;

										// up to 5 pings, stopping at the first answer
										for (int inx = 0; inx < 5; inx++) {
											if (!ctrlRespPinged)
												ctrlRespPinged = PingNmsIpAddressUtil.pingNmsIpAddress(RenratorIpAddress.getIpAddressString(finalCtrlInfo.getIpAddress()));
										}

										// If none of the five pings answered, nothing is attempted
										// and the entry stays queued for a later pass.
										if (ctrlRespPinged) {
											ControllerLogManager.info(F_NAME + "$$$ About to re-attempt Controller " + finalCtrlInfo + " (remaining attempt=" + finalCount1 + ")");
											MrmMain.getInstance().sendNmsStatusToClients("Re-attempt to load Controller " + finalCtrlInfo.getCtrlId() + "with ipAddress " + RenratorIpAddress.getIpAddressString(finalCtrlInfo.getIpAddress()) + " (remaining attempt=" + finalCount1 + ")", 86,
													202);
											CtrlrmMain.getInstance().handleCtrlUpEvent(finalCtrlInfo);
										}
									} finally {
										// Clearing the id in finally lets later passes submit a
										// new attempt even if handleCtrlUpEvent throws.
										synchronized (ctrlList) {
											ctrlList.remove("" + finalCtrlInfo.getCUniqueId());
										}
									}
								}
							};
							// The id is marked before submission, so the next pass sees it in
							// flight even if the pool has not yet started the task.
							synchronized (ctrlList) {
								ctrlList.add("" + finalCtrlInfo.getCUniqueId());
							}
							ftCtrlRetryThreadPoolEs.execute(ctrlRetryThread);
						} else {
							String message = finalCount + " " + "NMS_UNABLE_TO_CONNECT_TO_CTRL";
						}
					} catch (Exception e) {
						ControllerLogManager.error(e);
						// somebody horked it.. not much we can do here.
					}
				}

				RenratorUtil.Sleep(1000);
			} catch (Throwable t) {
				// Catching Throwable here keeps the loop thread alive after any failure in a pass.
				ControllerLogManager.info("Unhandled Exception encountered in FailedCtrlRetryThread. Ignoring and continuing.");
				ControllerLogManager.error(t);
			}
		}
	}

	/**
	 * At most 20 attempts run at once; further submissions wait in the pool's queue.
	 */
	public static final int THREAD_POOL_SIZE = 20;
	private ExecutorService ftCtrlRetryThreadPoolEs = null;

	private ArrayList<String> ctrlList = null;

	public static boolean isSuspendRetries() {
		return suspendRetries;
	}

	/**
	 * The flag changes only when RenratorUtil.isModeHotviewLite returns true; otherwise the call
	 * is ignored. While the flag is set, each pass ends at its first entry.
	 */
	public static void setSuspendRetries(boolean _suspendRetries) {
		if (RenratorUtil.isModeHotviewLite()) {
			FailedCtrlRetryThread.suspendRetries = _suspendRetries;
		}
	}

}
