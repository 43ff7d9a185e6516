/*
 * Holds access points whose loading failed and retries them from one background worker, which
 * hands each actual load to a pool of 20 threads. add and remove keep three maps keyed by the
 * serial number as a string: the AP info, the time of the last attempt and the tries left. All
 * three are guarded by locking retryHash, while apList, under its own lock, holds serials whose
 * load is queued or running. The worker sleeps on syncLock until add or forceWakeup notifies it or
 * 60 seconds pass, then walks a snapshot of the entries and submits the ones that are due. The
 * single instance must come from getInstance, whose first call also starts the worker.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.PingNmsIpAddressUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Keeps the APs whose loading failed and periodically retries loading them.
public class FailedApRetryThread implements Runnable {
	/**
	 * Worker thread created and started by the constructor; it runs run() for the life of the
	 * process.
	 */
	private Thread runnable = null;

	private static FailedApRetryThread instance;

	private HashMap<String, NodeApInfo> retryHash;
	private HashMap<String, String> retryLastTimeHash;
	private HashMap<String, String> maxRetriesHash;

	/**
	 * Monitor the worker waits on; add and forceWakeup notify it to cut a wait short.
	 */
	private String syncLock = new String("failedMeshLock");

	/**
	 * Only NORMAL_REATTEMPT_TIME is read here; it is both the longest wait between passes and the
	 * minimum gap between two attempts on one AP.
	 */
	public static final int MIN_REATTEMPT_TIME = 60000;
	public static final int NORMAL_REATTEMPT_TIME = 60000;
	public static final int THREAD_POOL_SIZE = 20;

	/**
	 * Static, so one flag stops retries for every pass; it can only change in the mode checked by
	 * setSuspendRetries.
	 */
	private static boolean suspendRetries = false;
	/**
	 * Set by forceWakeup; the next AP in a pass that reaches the timing check skips the 60 second
	 * gap and clears the flag, so one wakeup lets one AP through early.
	 */
	private boolean isForceWakeup = false;

	private ExecutorService ftApRetryThreadPoolEs = null;

	// internal array list to hold list of ap which are being currently loaded or queued for loading
	private ArrayList<String> apList = null;

	private FailedApRetryThread() {
		retryHash = new HashMap<String, NodeApInfo>();
		retryLastTimeHash = new HashMap<String, String>();
		maxRetriesHash = new HashMap<String, String>();

		ftApRetryThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

		apList = new ArrayList<String>();

		if (runnable == null) {
			runnable = new Thread(this, "FailedApRetryThread");
			runnable.start();
		}
	}

	/**
	 * Synchronized so concurrent first callers get one instance and one worker thread.
	 */
	public static synchronized FailedApRetryThread getInstance() {
		if (instance == null)
			instance = new FailedApRetryThread();

		return instance;
	}

	public void forceWakeup() {
		Debug.D2_AP("FailedApRetryThread::forceWakeup: "
				+ " ############ being called forceWakeup #############");
		try {
			synchronized (syncLock) {
				isForceWakeup = true;
				syncLock.notifyAll();
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}

	/**
	 * Queues an AP only if ApSerialHash holds it and reports it up; an AP already queued is
	 * replaced only when its IP changed. addRetryNow stores a last time of 0, so the first pass
	 * finds it due; otherwise it waits a full interval. For example, an AP added at time T is
	 * first retried on a pass at or after T+60000.
	 */
	public void add(NodeApInfo nad, int maxTries, boolean addRetryNow) {
		// A zero IP is only logged here; the worker later drops entries whose IP fails validation.
		if (nad.getIpAddr() == 0)
			Debug.D2_AP("MultiMesh: Got an invalid AP IP for retry ");

		try {
			NodeApInfo nad_pool = ApSerialHash.getInstance().get(
					"" + nad.getApSerialNoInt());
			if ((null != nad_pool) && nad_pool.isIsApUp()) {
				boolean needToAdd = false;
				synchronized (retryHash) {
					if (retryHash.get("" + nad.getApSerialNoInt()) == null) {
						needToAdd = true;
						Debug.D2_AP("Adding "
								+ RenratorIpAddress.getIpAddressString(nad
										.getIpAddr())
								+ " with serial no "
								+ nad.getApSerialNo()
								+ "to FailedApRetry");
					} else {

						int oldIpAddress = retryHash.get(""
								+ nad.getApSerialNoInt()).getIpAddr();
						if (oldIpAddress != nad.getIpAddr()) {
							needToAdd = true;
							Debug.D2_AP("Replacing IP address for AP Ser num: "
									+ nad.getApSerialNo()
									+ " from "
									+ RenratorIpAddress
											.getIpAddressString(oldIpAddress)
									+ " to "
									+ RenratorIpAddress.getIpAddressString(nad
											.getIpAddr()));
						}
					}

					if (needToAdd) {
						retryHash.put("" + nad.getApSerialNoInt(), nad);
						retryLastTimeHash.put(""
								+ nad.getApSerialNoInt(),
								addRetryNow ? "0" : "" + System.currentTimeMillis());
						maxRetriesHash.put("" + nad.getApSerialNoInt(), ""
								+ (maxTries));

						// Wakes the worker so the entry is seen without waiting out its timeout,
						// or at all when the map was empty.
						synchronized (syncLock) {
							syncLock.notifyAll();
						}
					}
				}
			} else {
				ApLogManager
						.info(nad.getApSerialNo()
								+ "ApNode is not getting added to FailedApRetryThread since it is not present in "
								+ "ApSerialHash");
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}

	/**
	 * Drops every trace of the serial from the three maps and from apList; keys are scanned, so an
	 * absent serial changes nothing.
	 */
	public void remove(int apSerialNo) {
		String logPrefix = "FailedApRetryThread::remove: ";
		try {
			synchronized (retryHash) {
			String keys[] = retryHash.keySet().toArray(new String[0]);
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				NodeApInfo nod = retryHash.get(key);
				if (nod.getApSerialNoInt() == apSerialNo) {
					synchronized (retryHash) {
						Debug.D2_AP("HOTPOINT removing nodeApInfo from retry queue = "
								+ nod);
						retryHash.remove("" + apSerialNo);
						ApLogManager.printHash(retryHash);

						retryLastTimeHash.remove("" + apSerialNo);
						ApLogManager.printHash(retryLastTimeHash);

						maxRetriesHash.remove("" + apSerialNo);
						ApLogManager.printHash(maxRetriesHash);

						// finally also remove from apList
						synchronized (apList) {
							// Without this, a later add of the same serial would be skipped as in
							// progress until its old task ends.
							apList.remove("" + apSerialNo);
						}
					}
				}
			}
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}

	@Override
	public void run() {
		String logPrefix = "FailedApRetryThread::run: ";
		while (true) {
			try {
				while (true) {
					try {
						// read from hash here and perform retry ops.
						synchronized (syncLock) {
							// With nothing queued the worker waits with no timeout and relies on
							// add or forceWakeup to notify it; otherwise it waits at most 60
							// seconds.
							if (retryHash.size() <= 0) {
								syncLock.wait();
								Debug.D2_AP(logPrefix + "woke up with itemCount = "
										+ retryHash.size());
							}
							else {
								syncLock.wait(NORMAL_REATTEMPT_TIME);
							}
						}
					} catch (Exception e) {
						ApLogManager.error(e);
					}

					Object[] objArray;
					synchronized (retryHash) {
						// The snapshot is taken under the lock so add and remove can change the
						// map while the pass walks the copy; entries removed meanwhile are caught
						// by the re-checks below.
						objArray = retryHash.values().toArray();
						Debug
								.D2_AP(logPrefix
										+ "Following APs are currently in the failedMeshHash");
						ApLogManager.printHash(retryHash);
					}

					for (int i = 0; i < objArray.length; i++) {
						if (FailedApRetryThread.isSuspendRetries()) {
							Debug
									.D2_AP(logPrefix
											+ "Suspended retry in FailedAPRetryThread. No op.");
							// Breaking ends only this pass. The worker thread keeps running.
							break;
						}
						NodeApInfo failedAp = (NodeApInfo) objArray[i];
						// An AP whose IP fails validation is dropped for good rather than retried.
						if (!RenratorUtil.validateIpAddr(failedAp.getIpAddr(),
								false)) {
							remove(failedAp.getApSerialNoInt());
							continue;
						}

						long lastTime = 0;
						String str;
						synchronized (retryHash) {
							str = retryLastTimeHash.get(""
									+ failedAp.getApSerialNoInt());
						}
						// A missing time leaves lastTime at 0, which makes the AP due at once.
						if (str != null) {
							lastTime = Long.parseLong(str);
						}

						long now = System.currentTimeMillis();
						long durationCompare = now
								- lastTime;

						if (!isForceWakeup) {

							// Example: last attempt at 100000 and now 130000 gives 30000, under
							// 60000, so the AP waits for a later pass.
							if ((durationCompare) < NORMAL_REATTEMPT_TIME) {
								String message = logPrefix
										+ "Not by force wakeup. current time duration is less than re-attempt duration.  No op.";
								Debug.D2_AP(message);

								continue;
							}

						}

						else {
							// if its forceWakeup set flag back to false.
							isForceWakeup = false;
							Debug
									.D2_AP(logPrefix
											+ "Waking up by force wakeup. Force to execute immediately.");
						}
						synchronized (retryHash) {
							// The AP may have been removed since the snapshot. Its time is stamped
							// before submitting, so the next attempt is a full interval away even
							// if this load is slow.
							if (retryHash.get("" + failedAp.getApSerialNoInt()) == null) {
								continue;
							}
							retryLastTimeHash.put(""
									+ failedAp.getApSerialNoInt(),
									"" + now);
						}

						boolean inProgress;
						synchronized (apList) {
							inProgress = apList.contains(""+failedAp.getApSerialNoInt());
						}
						// A load still queued or running for this serial is never submitted twice.
						if(inProgress) {
							continue;	
						}
						
						
						int maxNum;
						synchronized (retryHash) {
							String maxStr = maxRetriesHash.get(""
									+ failedAp.getApSerialNoInt());
							// A missing count means the entry was removed after the snapshot.
							if (maxStr == null) {
								continue;
							}
							maxNum = Integer.parseInt(maxStr);
							// -1 stays unchanged and means unlimited tries. Example: maxTries 3
							// becomes 2, then 1, on the first two due passes, each followed by a
							// load; the third pass reaches 0, which removes the AP instead of
							// loading it.
							if (maxNum != -1) {
								maxNum--;
								maxRetriesHash.put("" + failedAp.getApSerialNoInt(),
										Integer.toString(maxNum));
							}
						}
						boolean productTourReachMaxFailRetryCnt = false;
						if (maxNum != -1) {
							if (maxNum == 0) {
								String productTourRemoveStandaloneFailedAp = "";
								String alertToClientMsg = null;
								// A standalone AP still known to StandaloneApMgr gets a message
								// that also says how to stop its retries.
								if (failedAp instanceof StandaloneApInfo
										&& StandaloneApMgr.getInstance()
												.containsKey(
														failedAp.getApSerialNoInt())) {
									alertToClientMsg = NmsclGuiUtils
											.getBundleString("Retries_exhausted_for_standalone_AP")
											+ " "
											+ RenratorIpAddress
													.getIpAddressString(failedAp
															.getIpAddr())
											+ ". "
											+ NmsclGuiUtils
													.getBundleString("Connection_Failed.")
											+ "\n"
											+ "To prevent retries remove this IP entry from the configured access point list\n(see the Standalone Access Point Configuration window).";
								} else {
									alertToClientMsg = NmsclGuiUtils
											.getBundleString("Retries_exhausted_for_AP")
											+ " "
											+ RenratorIpAddress
													.getIpAddressString(failedAp
															.getIpAddr())
											+ ". "
											+ NmsclGuiUtils
													.getBundleString("Connection_Failed.");
								}
								Debug.D2_AP(alertToClientMsg);
								// Removed before clients are alerted; the flag below makes this
								// pass skip the load.
								remove(failedAp.getApSerialNoInt());
								productTourReachMaxFailRetryCnt = true;
								MrmMain
										.getInstance()
										.sendNmsErrorToClients(
												alertToClientMsg,
												14,
												82);
							}
						}

						ApLogManager
								.info(logPrefix
										+ "$$$$ Retrying loading AP "
										+ failedAp.getApSerialNoInt()
										+ " (remaining attempt="
										+ maxNum
										+ ") with "
										+ failedAp);

						try {
							if (!productTourReachMaxFailRetryCnt) {

								ApNode apNode = ApNodeCollection.getInstance(0)
										.getApNode(failedAp.getApSerialNoInt());

								// An AP already loaded and up needs no retry and leaves the queue.
								if (apNode != null && apNode.isApNodeUp()) {
									Debug
											.D2_AP("Already loaded.. removing the AP "
													+ failedAp.getApSerialNo());
									remove(failedAp.getApSerialNoInt());
								} else {
									final NodeApInfo nodeApInfo = failedAp;
									final int leftNum = maxNum;
									Thread apLoadThread = new Thread(
											"failedApMeshretrythread "
													+ nodeApInfo) {
										@Override
										public void run() {

											try {

												String logPrefix = "apretrythread";

												boolean isPingSuccess = false;
												// Up to five pings, stopping at the first success;
												// if all fail nothing is loaded and the entry stays
												// for a later pass.
												for (int nAttempt = 0; nAttempt < 5; nAttempt++) {
													if (!isPingSuccess) {
														// ping ap and then
														// redirect to either
														// load or retry later

														isPingSuccess = PingNmsIpAddressUtil
																.pingNmsIpAddress(RenratorIpAddress
																		.getIpAddressString(nodeApInfo
																				.getIpAddr()));
													} else {
														// if ping was
														// success break
														break;
													}
												}

												if (isPingSuccess) {
													ApLogManager
															.info(logPrefix
																	+ "$$$ About to re-attempt AP "
																	+ nodeApInfo
																	+ " (remaining attempt="
																	+ leftNum
																	+ ")");

													// Standalone APs go through their own load path; all
													// others are handled as an AP-up event.
													if (nodeApInfo instanceof StandaloneApInfo)
														AprmMain
																.getInstance()
																.loadStandaloneAp(
																		(StandaloneApInfo) nodeApInfo);
													else
														AprmMain
																.getInstance()
																.handleApUpEvent(
																		nodeApInfo);
												}

											} finally {
												// to say that i am
												// done loading this
												// ap
												synchronized (apList) {
													// Runs in finally so a failed or thrown load still
													// clears the in-progress mark.
													apList
															.remove(""
																	+ nodeApInfo
																			.getApSerialNoInt());
												}
											}

										}
									};

									// to say that i am loading this ap, marked before the
									// task is queued so a later pass skips it while it waits
									synchronized (apList) {
										apList.add("" + nodeApInfo.getApSerialNoInt());
									}

									ftApRetryThreadPoolEs.execute(apLoadThread);

								}
							}
						} catch (Exception e) {
							ApLogManager.error(e);
						}

					}

					// pause a second between passes
					RenratorUtil.Sleep(1000);
				}
			} catch (Throwable exception) {
				/*
				 * Catch any unexpected error/exception here and keep the
				 * retry loop running.
				 */
				ApLogManager
						.info("Unhandled Exception encountered in FailedApRetryThread. Ignoring and continuing.");
				ApLogManager.error(exception);
			}

		}
	}
	public static boolean isSuspendRetries() {
		return suspendRetries;
	}

	public static void setSuspendRetries(boolean suspendRetries) {
		// The flag changes only when RenratorUtil.isModeHotviewLite returns true; in any other
		// mode the call has no effect.
		if (RenratorUtil.isModeHotviewLite())
			FailedApRetryThread.suspendRetries = suspendRetries;
	}

}
