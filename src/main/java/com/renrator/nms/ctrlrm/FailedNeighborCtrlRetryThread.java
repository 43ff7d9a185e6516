/*
 * Keeps a queue of neighbor controllers to retry, keyed by serial number. Four maps hold each
 * entry's controller id, IP address, last attempt time and remaining count, all as strings. A loop
 * thread, started by the singleton's constructor, first waits while earlier tasks are still
 * running, then waits at most a minute. For each entry whose last attempt is a minute old, it
 * decrements the count and submits a task to a 20-thread pool. Each task registers its serial
 * number in ctrlList while it runs, and that is what holds back the next pass. Entries leave the
 * queue through remove, when the count reaches 0, or when their node is already up.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FailedNeighborCtrlRetryThread implements Runnable {

	private Thread runnable = null;
	private static FailedNeighborCtrlRetryThread instance = null;

	private HashMap<String, String> retryHash = null;
	private HashMap<String, String> retryIpAddressHash = null;
	private HashMap<String, String> retryLastTimeHash = null;
	private HashMap<String, String> maxRetriesHash = null;

	/**
	 * This is a new String object, so the monitor is distinct from the one in
	 * FailedCtrlRetryThread despite having the same text.
	 */
	private String syncLock = new String("failedMeshLock");

	public static final int MIN_REATTEMPT_TIME = 1 * 60 * 1000; // 1 minute
	public static final int NORMAL_REATTEMPT_TIME = 1 * 60 * 1000; // 1 minute
	private static boolean suspendRetries = false;
	private boolean isForceWakeup = false;

	public static synchronized FailedNeighborCtrlRetryThread getInstance() {
		if (instance == null) {
			instance = new FailedNeighborCtrlRetryThread();
		}
		return instance;
	}

	private FailedNeighborCtrlRetryThread() {
		retryHash = new HashMap<String, String>();
		retryLastTimeHash = new HashMap<String, String>();
		maxRetriesHash = new HashMap<String, String>();
		retryIpAddressHash = new HashMap<String, String>();
		ftCtrlRetryThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		ctrlList = new ArrayList<String>();

		if (runnable == null) {
			runnable = new Thread(this, "FailedNeighborCtrlRetryThread");
			runnable.start();
		}
	}

	/**
	 * Lets the next eligible entry skip the one-minute spacing and wakes the loop from either kind
	 * of wait.
	 */
	public void forceWakeup() {
		Debug.print("FailedNeighborCtrlRetryThread::forceWakeup: " + " ############ being called forceWakeup #############");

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
	 * Queues only serial numbers not already present; duplicates are ignored. The count always
	 * starts at 999, so after 998 submitted tasks the next due pass removes the entry.
	 * immediateRetry stores 0 as the last time, which makes the entry due on the next pass. A zero
	 * serial number is only logged, and it is still queued under key "0".
	 */
	public void add(int ctrlId, int ctrlSerialNo, int ipAddress, boolean immediateRetry) {

		if (ctrlSerialNo == 0) {
			Debug.print("MultiController: Got an invalid Controller IP for retry ");
		}

		try {
			synchronized (retryHash) {
				if (retryHash.get(ctrlSerialNo + "") == null) {
					Debug.print("Adding " + RenratorIpAddress.getIpAddressString(ipAddress) + " with serial no " + ctrlSerialNo + "to FailedCtrlRetry");
					retryHash.put(ctrlSerialNo + "", "" + ctrlId);
					retryIpAddressHash.put(ctrlSerialNo + "", ipAddress + "");
					retryLastTimeHash.put(ctrlSerialNo + "", immediateRetry ? "0" : System.currentTimeMillis() + "");
					maxRetriesHash.put(ctrlSerialNo + "", "999");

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
	 * Removes the serial from all four maps under the retryHash lock; an unknown serial leaves the
	 * maps unchanged. ctrlList is left to the running tasks.
	 */
	public void remove(int ctrlSerialNo) {
		final String F_NAME = "FailedNeighborCtrlRetryThread::remove: ";

		try {
			synchronized (retryHash) {
				Debug.print("HOTPOINT removing ControllerInfo from retry queue = " + ctrlSerialNo);
				retryHash.remove(ctrlSerialNo + "");
				ControllerLogManager.printHash(retryHash);
				retryIpAddressHash.remove(ctrlSerialNo + "");
				ControllerLogManager.printHash(retryIpAddressHash);
				retryLastTimeHash.remove(ctrlSerialNo + "");
				ControllerLogManager.printHash(retryLastTimeHash);
				maxRetriesHash.remove(ctrlSerialNo + "");
				ControllerLogManager.printHash(maxRetriesHash);
			}
		} catch (Exception e) {
			// Nothing to do, just ensure that it is caught
			ControllerLogManager.error(e);

		}
	}

	public void run() {

		final String F_NAME = "FailedNeighborCtrlRetryThread::run: ";

		while (true) {
			try {
				///////////////////////// WAIT SECTION ///////////////////////
				int itemCount = 0;
				try {
					synchronized (syncLock) {
						itemCount = retryHash.size();
						if (itemCount > 0) {
							// The loop polls every 5 seconds while any task is running and holds
							// syncLock the whole time, so add and forceWakeup block at their
							// syncLock step until every task has finished.
							while (getCtrlListSize() > 0) {
								Debug.print(F_NAME + "Previous Retry in Progress = " + getCtrlListSize());
								RenratorUtil.Sleep(5000);
							}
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
				int currCtrlSerialNo = 0;
				int currCtrlId = 0;
				int currCtrlIpAddress = 0;
				Object[] ctrlNoArr = null;
				// The keys are copied under the lock, and each one is looked up again below
				// because remove may run between the copy and the visit.
				synchronized (retryHash) {
					ctrlNoArr = retryHash.keySet().toArray();

					Debug.print(F_NAME + "Following Controllers are currently in the failedCtrlHash");
					ControllerLogManager.printHash(retryHash);
				}

				long currTime = 0;
				String lastTimeStr = null;

				for (int invtCtrlInfoInx = 0; invtCtrlInfoInx < ctrlNoArr.length; invtCtrlInfoInx++) {
					if (FailedNeighborCtrlRetryThread.isSuspendRetries()) {
						Debug.print(F_NAME + "Suspended retry in FailedNeighborCtrlRetryThread. No op.");
						// Ends only this pass; the loop thread keeps running for later passes.
						break;
					}

					currCtrlSerialNo = Integer.parseInt(ctrlNoArr[invtCtrlInfoInx].toString());
					boolean retryExhausted = false;
					synchronized (retryHash) {
						// A key removed since the snapshot is skipped; the continue also releases
						// the lock.
						if (retryHash.get(ctrlNoArr[invtCtrlInfoInx]) == null) {
							continue;
						}
						currCtrlId = Integer.parseInt(retryHash.get(ctrlNoArr[invtCtrlInfoInx]));
						currCtrlIpAddress = Integer.parseInt(retryIpAddressHash.get(ctrlNoArr[invtCtrlInfoInx]));
						lastTimeStr = null;
						long prevTime = 0;
						lastTimeStr = retryLastTimeHash.get(currCtrlSerialNo + "");
						if (lastTimeStr != null)
							prevTime = Long.parseLong(lastTimeStr);
						currTime = System.currentTimeMillis();

						// Only the first entry to reach this check after forceWakeup skips the
						// spacing, because the flag is then cleared.
						if (!isForceWakeup) {
							if ((currTime - prevTime) < MIN_REATTEMPT_TIME) {
								Debug.print(F_NAME + "Not by force wakeup. current time duration is less than re-attempt duration.  No op.");
								continue;
							}
						} else {
							isForceWakeup = false;
							Debug.print(F_NAME + "Waking up by force wakeup. Force to execute immediately.");
						}

						retryLastTimeHash.put(currCtrlSerialNo + "", currTime + "");

						// The read, the decrement and the write all happen under the retryHash
						// lock, so they do not interleave with add or remove. When the count
						// reaches 0, the message goes to Debug.print and the entry is removed.
						finalCount = Integer.parseInt(maxRetriesHash.get(currCtrlSerialNo + ""));
						if (finalCount != -1) {
							finalCount--;
							maxRetriesHash.put(currCtrlSerialNo + "", Integer.toString(finalCount));
							if (finalCount == 0) {
								String retryExhastMsg = NmsclGuiUtils.getBundleString("Retries_exhausted_for_controller_IP") + " " + RenratorIpAddress.getIpAddressString(currCtrlIpAddress) + ". "
										+ NmsclGuiUtils.getBundleString("Connection_Failed.")
										+ "\nTo prevent retries remove this controller IP entry from the controller list\n" + "(see the \"Controller\" tab in the HotView" + "\u2122"
										+ " Server Configuration window).";
								Debug.print(retryExhastMsg);

								remove(currCtrlSerialNo);
								retryExhausted = true;
							}
						}
					}

					ControllerLogManager.info(F_NAME + "$$$$ Retrying loading Controller " + currCtrlSerialNo + " (remaining attempt=" + finalCount + ") with " + currCtrlIpAddress);

					try {

						if (!retryExhausted) {

							// Do not attempt to connect if the device
							// is already in Hotpoint list.
							ControllerNode ctrlNode = ControllerNodeCollection.getInstance(currCtrlId).getControllerNode(currCtrlSerialNo);
							// remove clears all four maps, so later passes no longer visit this
							// serial.
							if (ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
								Debug.print("Already loaded.. removing the Controller " + currCtrlSerialNo);
								remove(currCtrlSerialNo);
								continue;
							}

							Thread ctrlRetryThread = null;
							final int finalCount1 = finalCount;
							final int finalCtrlSerialNo = currCtrlSerialNo;

							ctrlRetryThread = new Thread("failedCtrlretrythread " + finalCtrlSerialNo) {
								@Override
								public void run() {
									try {
										// The id is added inside the task, not before submission,
										// so it only becomes visible once a pool thread runs the
										// task. The removal in finally happens even if logging
										// throws.
										synchronized (ctrlList) {
											ctrlList.add("" + finalCtrlSerialNo);
										}

										final String F_NAME = "ctrlretrythread";

										ControllerLogManager.info(F_NAME + "$$$ About to re-attempt Controller " + finalCtrlSerialNo + " (remaining attempt=" + finalCount1 + ")");

									} catch (Exception e) {
										ControllerLogManager.error(e);
									} finally {
										synchronized (ctrlList) {
											ctrlList.remove("" + finalCtrlSerialNo);
										}
									}
								}
							};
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
				ControllerLogManager.info("Unhandled Exception encountered in FailedNeighborCtrlRetryThread. Ignoring and continuing.");
				ControllerLogManager.error(t);
			}
		}
	}

	/**
	 * Returns true from add until remove for that serial. The lookup is not synchronized.
	 */
	public boolean isInRetryLogic(int ctrlSerialNo) {
		return retryHash.containsKey(ctrlSerialNo + "");
	}

	/**
	 * At most 20 tasks run at once.
	 */
	public static final int THREAD_POOL_SIZE = 20;
	private ExecutorService ftCtrlRetryThreadPoolEs = null;

	private ArrayList<String> ctrlList = null;

	/**
	 * Locks ctrlList because pool threads add and remove ids concurrently.
	 */
	private int getCtrlListSize() {
		synchronized (ctrlList) {
			return ctrlList.size();
		}
	}

	public static boolean isSuspendRetries() {
		return suspendRetries;
	}

	/**
	 * Takes effect only when isModeHotviewLite returns true. While the flag is set, each pass
	 * stops before its first entry.
	 */
	public static void setSuspendRetries(boolean _suspendRetries) {
		if (RenratorUtil.isModeHotviewLite()) {
			FailedNeighborCtrlRetryThread.suspendRetries = _suspendRetries;
		}
	}

}
