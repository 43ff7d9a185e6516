/*
 * Keeps a queue of meshes whose login failed and retries them on one background thread of a
 * singleton. Each add is keyed by the IP address as a string and also records a retry timestamp
 * and a remaining-retry count in parallel maps. The run loop waits on syncLock. Each pass then
 * walks the queued entries and skips those that are logged out, too recent or already being
 * retried. It counts down the retries of the rest and hands each due entry to a fixed pool of
 * workers, which ping the address and reload the mesh. A successful load of a mesh that is not
 * preloaded removes the entry, and running out of retries removes it and tells the clients.
 */
package com.renrator.nms.mrm;

import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.PingNmsIpAddressUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FailedMeshRetryThread implements Runnable {
	
	//Threads
	private Thread runnable = null;
	private static FailedMeshRetryThread instance = null;
	
	// Objects
	private HashMap<String , LoginInfo> retryHash = null;
	/**
	 * Maps the IP key to a millisecond timestamp kept as a string; a pass retries the entry only
	 * once at least 60 s have gone by since that time.
	 */
	private HashMap<String , String>	retryLastTimeHash = null;
	/**
	 * Maps the IP key to the remaining retry count, kept as a string; -1 means there is no limit.
	 */
	private HashMap<String , String>	maxRetriesHash = null;

	/**
	 * A fresh String instance rather than the interned literal, so code holding the same literal
	 * does not share this monitor.
	 */
	private final String syncLock = new String("failedMeshLock");

	//Constants
	public static final  int	MIN_REATTEMPT_TIME = 60000;
	/**
	 * Upper bound of the run loop's timed wait while the queue is not empty; add and forceWakeup
	 * can end the wait early.
	 */
	public static final  int	NORMAL_REATTEMPT_TIME = 60000;
	public static final  int	THREAD_POOL_SIZE = 20;
	/**
	 * Used both as the number of ping attempts per retry and as the skip threshold for counts in
	 * meshList.
	 */
	private static final int	MAX_IGNORE_COUNT = 5;

	private static boolean suspendRetries = false;

        //data
	private MeshLoginInfoMgr loginInfoMgr;
	private boolean	isForceWakeup = false;
	private ExecutorService ftMeshRetryThreadPoolEs = null;
	/**
	 * IP keys of meshes with a retry task in flight, each mapped to a count; the task sets it to 0
	 * when it starts and removes it when it ends.
	 */
	private Hashtable<String, Integer>	meshList	= null;
	
	public static synchronized FailedMeshRetryThread getInstance() {
		if (instance == null) {
			instance = new FailedMeshRetryThread();
		}
		return instance;
	}
	
	private FailedMeshRetryThread () {
		retryHash = new HashMap<String ,LoginInfo>();
		retryLastTimeHash = new HashMap<String ,String>();
		maxRetriesHash = new HashMap<String , String>();
                loginInfoMgr = MeshLoginInfoMgr.getInstance();
		
       // At most 20 retry tasks run at once; further tasks wait in the executor's queue.
       ftMeshRetryThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		meshList					= new	Hashtable<String, Integer>();

		if(runnable == null) {
			runnable = new Thread(this, "FailedMeshRetryThread");
			runnable.start();
		}
		
	}

	/**
	 * Ends the current wait and lets the first entry that reaches the time check on the next pass
	 * bypass its 60 s gap.
	 */
	public void forceWakeup() {
		Debug.D2_CERT("FailedMeshRetryThread::forceWakeup: " +
				" ############ being called forceWakeup #############");
		try {
			synchronized(syncLock) {
				isForceWakeup = true;
				syncLock.notifyAll();
			}
		} catch(Exception e) {
			Debug.error(e);
		}
	}
	/**
	 * Only the first add for an IP takes effect, and later adds for that IP are ignored even with
	 * other settings until it is removed. An invalid mesh id is only logged, and the entry is
	 * still queued.
	 */
	public void add(LoginInfo loginInfo, int maxRetries, boolean forceImmediate, int reattemptTime) {
		if(loginInfo.getMeshId() <= 0) {
			Debug.print("MultiMesh: Got an invalid MeshId for " + loginInfo);
		}
	     
		try {
			synchronized(retryHash) {
				if(retryHash.get ("" + loginInfo.getIpAddress())== null) {
					Debug.print("Adding " + RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()) + " to FailedMeshRetry");
					retryHash.put ("" + loginInfo.getIpAddress(), loginInfo);
					// With forceImmediate the stored time of 0 makes the entry due on the first
					// pass. Otherwise the stored time lies reattemptTime in the future, so with
					// reattemptTime 30000 the first retry comes no sooner than 30000 + 60000 ms,
					// about 90 s, after add.
					if(forceImmediate)
						retryLastTimeHash.put ("" + loginInfo.getIpAddress(), "0");
					else
						retryLastTimeHash.put ("" + loginInfo.getIpAddress(), "" + (System.currentTimeMillis() + reattemptTime));
					
					maxRetriesHash.put("" + loginInfo.getIpAddress(), "" + maxRetries);
					synchronized(syncLock) {
						syncLock.notifyAll();
					}
				}
			}
		} catch(Exception e) {
			Debug.error(e);
		}

	}

	/**
	 * Matches entries by IP rather than by key and clears them from all four maps; looping over a
	 * snapshot of the keys lets entries be removed during the loop.
	 */
	public void remove(LoginInfo loginInfo) {
		String funcName = "FailedMeshRetryThread::remove: ";
		try {
			String[] keys = retryHash.keySet().toArray(new String[0]);
			for(int i = 0; i < keys.length; i++)	{
				String key = keys[i];
				LoginInfo loginInfoI = retryHash.get(key);
				if(loginInfoI.getIpAddress() == loginInfo.getIpAddress()) {
					synchronized(retryHash) {
						Debug.print("MultiMesh removing loginInfo from retry queue = " + loginInfoI);

						retryHash.remove(key);
						retryLastTimeHash.remove(key);
						maxRetriesHash.remove(key);
						meshList.remove("" + loginInfo.getIpAddress());
					}
				}
			}
		} catch(Exception e) {
			Debug.error(e);
		}
	}
	/**
	 * Empties only retryHash. The time, count and in-flight maps keep their entries, and a later
	 * add for the same IP overwrites the first two.
	 */
	public void removeRetry() {
		retryHash.clear();
   }
	
	public void run() {
		String funcName = "FailedMeshRetryThread::run: ";

		while(true) {
			try {
				try {
					synchronized(syncLock) {
						if(retryHash.size() > 0) {
							// The timed wait means due entries are checked at least every 60 s
							// even when no notify arrives.
							syncLock.wait(NORMAL_REATTEMPT_TIME);
						}
						else {
							// An empty queue sleeps until add or forceWakeup notifies.
							syncLock.wait();								
							Debug.print(funcName + "woke up with itemCount = " + retryHash.size());
						}
					}	
				} catch (Exception e) {
					Debug.error(e);
				}
								
				// The pass works on the entries present at this point, and entries added later
				// wait for the next pass.
				Object[] loginInfoA = retryHash.values().toArray();

				Debug.print(funcName + "Following Meshes currently in the failedMeshHash");
				Debug.printHash(retryHash, true);

				for(int i = 0; i < loginInfoA.length; i++) {
					if (isSuspendRetries()) {
						Debug.print(funcName + "Suspended retry in FailedMeshRetryThread. No op.");
						// Breaking ends only this pass, so retries carry on once resumed.
						break;
					}
					LoginInfo loadedLoginInfo = (LoginInfo)loginInfoA[i];

					// Meshes that are already logged out leave the queue without being retried.
					if(RenratorMeshCollection.getInstance().getLoggedOutMesh(loadedLoginInfo.getMeshId())) {
						Debug.print("Mesh " + loadedLoginInfo.getMeshId() + " is already logged out, no need to retry");
						remove (loadedLoginInfo);
						continue;
					}
					
					String lastTime = retryLastTimeHash.get("" + loadedLoginInfo.getIpAddress());
					// A missing timestamp counts as 0, which makes the entry due at once.
					long lastRetryTime = 0;
					if (null != lastTime) {
						lastRetryTime = Long.parseLong(lastTime);
					}
			      long currentTime = System.currentTimeMillis();
			      
			      // Only the first entry that reaches this check can bypass it, because the flag
			      // is cleared right away. If the pass ends before reaching it, the flag stays set
			      // for a later pass.
			      if(!isForceWakeup) {
			      	if((currentTime-lastRetryTime) < MIN_REATTEMPT_TIME) {
			      		Debug.print(funcName + "Not by force wakeup. current time duration is less than re-attempt duration.  No op.");
			      		continue;
			      	}
			      }else {
			      	//by force operation
			      	isForceWakeup = false;
			      	Debug.print(funcName + "Waking up by force wakeup. Force to execute immediately.");
			      }
			      
					// The timestamp is refreshed even when the entry is skipped just below for a
					// task in flight, so its next chance comes at least another 60 s later.
					retryLastTimeHash.put("" + loadedLoginInfo.getIpAddress(), "" + currentTime);
					
					//skip this mesh while its count in meshList is below MAX_IGNORE_COUNT, otherwise count it up
					if(meshList.containsKey("" + loadedLoginInfo.getIpAddress()))
					{
						// The running task sets the count to 0, so while that task runs this entry
						// is skipped and no second task is started for the same IP.
						Integer ignoreCount	= meshList.get("" + loadedLoginInfo.getIpAddress());
						if(ignoreCount != null && ignoreCount < MAX_IGNORE_COUNT)
						{
							continue;
						}
						ignoreCount++;
						meshList.put("" + loadedLoginInfo.getIpAddress(), ignoreCount);
					}
								
					int maxTries = Integer.parseInt(maxRetriesHash.get(""+loadedLoginInfo.getIpAddress()));
					boolean allowRetry = true;
					// With maxRetries 3 the count drops to 2 and then 1 on passes that retry, and
					// it reaches 0 on the third due pass, so the mesh is dropped after two
					// retries. A starting count of 0 becomes -1 and is then treated as unlimited.
					if (-1 != maxTries) {
						--maxTries;
						maxRetriesHash.put(""+loadedLoginInfo.getIpAddress(), Integer.toString(maxTries));

						if (0 == maxTries) {
							String errorMsg = NmsclGuiUtils.getBundleString("Retries_exhausted_for_mesh_IP") + " "
									+  RenratorIpAddress.getIpAddressString(loadedLoginInfo.getIpAddress()) + ". "
									+ NmsclGuiUtils.getBundleString("Connection_Failed.");
							
							// The extra hint is added only when the saved login entries still hold
							// this mesh under its user-specified id.
							if(loginInfoMgr.get(Integer.toString(loadedLoginInfo.getUserSpecifiedMeshId())) != null)
								errorMsg += "\n" + NmsclGuiUtils.getBundleString("MSG_Prevent_Retries_Remove_Mesh") + 
										"\n" + NmsclGuiUtils.getBundleString("MSG_Network_Management_Tab_In_Server_Configuration");
							
							Debug.print(errorMsg);
							RenratorMeshCollection.getInstance().setFailureDescription(errorMsg);
							remove (loadedLoginInfo); 
							allowRetry = false;
							MrmMain.getInstance().sendNmsErrorToClients(errorMsg, 14, 82);
						}
					}
					Debug.print(funcName + "$$$$ Retrying loading mesh " + loadedLoginInfo.getMeshId() + 
							" (remaining attempt=" + maxTries + ") with " + loadedLoginInfo);
					try{
						if (allowRetry) {
							final LoginInfo loginInfo = loadedLoginInfo;
							final int remRetries = maxTries;
							// The Thread is used only as a Runnable, so the pool calls its run
							// method on a pool thread, never starts it, and its name does not
							// label the worker.
							Thread t=new Thread("failedMeshretrythread "+loadedLoginInfo){
								public void run(){
									try
									{
										Debug.print("Mesh retry add: " + RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()));		
										// Marks the IP as in flight so that later passes skip it
										// until the finally block clears the mark.
										meshList.put("" + loginInfo.getIpAddress(), 0);
			   						
										String funcTag = "meshretrythread";
										
										boolean	ping		= false;

										// Tries the ping up to 5 times and stops at the first
										// success; an unreachable mesh is not loaded and stays in
										// the queue.
										for(int k = 0; k < MAX_IGNORE_COUNT && !ping; k++)
										{
											ping	= PingNmsIpAddressUtil.pingNmsIpAddress(RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()));						
										}

										if(ping)
										{
											try {
												MrmMesh item = MrmMain.getInstance().loadUserSpecifiedMesh(loginInfo.getUserSpecifiedMeshId(), loginInfo, loginInfo.getIpAddress(), null);
												if(item != null) {
													if (item.isLoaded()) {
														// Preloaded meshes stay in the queue after loading,
														// so they keep being retried on later passes.
														if(!loginInfo.isPreLoad())
														{
															Debug.print(funcTag + "Loaded mesh Ok " + item.getMeshId() + " (remaining attempt=" + remRetries + ")");
															remove (loginInfo);
														}
														else
															Debug.print(funcTag + "Not removing mesh " + item.getMeshId() + " from retry logic as it is preloaded");
													} else {
														// A mesh object that did not load is reset before
														// any later attempt.
														item.resetMesh();
													}
												}
											} catch(NmsException e) {
												Debug.error(e);
											}
										}
									}
									finally
									{
	   	   						  	Debug.print("Mesh retry remove: " + RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()));				
										meshList.remove("" + loginInfo.getIpAddress());
	   	                 	}					
								};
							}; 
							
							ftMeshRetryThreadPoolEs.execute(t);

						}
					}catch(Exception e){
						Debug.error(e);
					}
				} // for

				// Pauses one second between passes.
				RenratorUtil.Sleep(1000);					
			}
			catch (Throwable t) {
				// Anything thrown during a pass is logged, and the loop carries on, so one failing
				// pass does not end the retry thread.
				Debug.print("Unhandled Exception encountered in FailedMeshRetryThread. Ignoring and continuing.");
				Debug.error(t);
			}
		}
		
	}

	public static boolean isSuspendRetries() {
		return suspendRetries;
	}

	/**
	 * This has an effect only when RenratorUtil.isModeHotviewLite() is true. Otherwise the call is
	 * ignored.
	 */
	public static void setSuspendRetries(boolean suspendRetries) {
		if (RenratorUtil.isModeHotviewLite()) { 
			FailedMeshRetryThread.suspendRetries = suspendRetries;
		}
	}

}
