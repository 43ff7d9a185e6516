/*
 * Keeps a queue of failed neighbor entries and retries them in the background until they come up,
 * are removed or run out of attempts. add records an entry in four maps under one string key, and
 * remove drops it from all four. Both synchronize on retryHash, which run also holds for a whole
 * pass. One thread, started by the constructor, waits on syncLock until add, forceWakeup or a
 * one-minute timeout wakes it, then checks each key. Entries whose node is up are removed, others
 * get a task on a 20-thread pool, and no new pass starts until cisList is empty again.
 */
package com.renrator.nms.cisrm;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FailedNeighborCisRetryThread implements Runnable
{

    /**
     * Dispatcher thread, created and started once in the constructor; it executes this object's
     * run.
     */
    private Thread runnable;
    /**
     * Created lazily by the synchronized getInstance, so concurrent first callers get one instance
     * and therefore one dispatcher thread.
     */
    private static FailedNeighborCisRetryThread instance;
    /**
     * Maps the serialNo given to add, as a string, to that call's cUniqueId; a key present here is
     * what isInRetryLogic reports as being under retry.
     */
    private HashMap<String,String> retryHash;
    /**
     * Same key to upIpAddr as a decimal string, used in run only for log messages.
     */
    private HashMap<String,String> retryIpAddressHash;
    /**
     * Same key to the time in ms of the last attempt; "0" makes the next pass attempt it at once,
     * because now minus 0 is far more than one minute.
     */
    private HashMap<String,String> retryLastTimeHash;
    /**
     * Same key to the remaining attempt count; add sets 999 and run lowers it by one per attempt,
     * leaving -1 alone.
     */
    private HashMap<String,String> maxRetriesHash;

    /**
     * Monitor for the dispatcher's waits and for the notifyAll in add and forceWakeup; new String
     * gives a private object rather than a shared interned literal.
     */
    private String syncLock = new String("failedMeshLock");

    /**
     * 60,000 ms, used both as the timed wait between passes and as the minimum gap between two
     * attempts on one key.
     */
    public static final int MIN_REATTEMPT_TIME = 1 * 60 * 1000; // 1 mins
    public static final int NORMAL_REATTEMPT_TIME = 1 * 60 * 1000;

    private static boolean suspendRetries = false;
    
    /**
     * The first key of the next pass to reach the timing check skips the one-minute gap and clears
     * this flag, so later keys in that pass still need the gap.
     */
    private boolean isForceWakeup = false;

    public static final int THREAD_POOL_SIZE = 20;

    private ExecutorService ftCisRetryThreadPoolEs = null;

    /**
     * Unique ids of pool tasks still queued or running. run waits for this list to empty before it
     * starts the next pass. Guarded by its own lock.
     */
    private ArrayList<String> cisList = null;
    public static synchronized FailedNeighborCisRetryThread getInstance()
    {
        if (instance == null)
        {
            instance = new FailedNeighborCisRetryThread();
        }

        return instance;
    }

    /**
     * Private, so only getInstance builds it; creating the singleton therefore also starts the
     * dispatcher thread and the pool.
     */
    private FailedNeighborCisRetryThread()
    {
        runnable = null;

        retryHash = new HashMap<String,String>();
        retryLastTimeHash = new HashMap<String,String>();
        maxRetriesHash = new HashMap<String,String>();
        retryIpAddressHash = new HashMap<String,String>();

        ftCisRetryThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

        cisList = new ArrayList<String>();
        // runnable was set to null above, so this branch creates and starts the thread on every
        // construction.
        if (runnable == null)
        {
            runnable = new Thread(this, "FailedNeighborCisRetryThread");
            runnable.start();
        }
    }
    
    /**
     * Notifying under syncLock ends either of run's waits early, and the flag makes the next pass
     * attempt one entry without the one-minute gap.
     */
    public void forceWakeup() {
    	Debug.print("FailedNeighborCisRetryThread::forceWakeup: "+" ############ being called forceWakeup #############");
       	try 
       	{
       		synchronized (syncLock)
       		{
       			isForceWakeup = true;
       			syncLock.notifyAll(); 
       		}
       	}
        catch (Exception ex) 
        {
        	CisLogManager.error(ex);
        }
    }

    /**
     * Registers an entry once per serialNo: a repeated serialNo changes nothing, so the first
     * call's values stay. A serialNo of 0 is only logged and still added. With immediate true the
     * next pass tries it at once; otherwise no attempt comes before a minute after this call.
     */
    public void add(int cUniqueId, int serialNo, int upIpAddr, boolean immediate)
    {
        if(serialNo == 0)
        {
            Debug.print("MultiCis: Got an invalid Cis IP for retry ");
        }
        try
        {
            synchronized (retryHash)
            {
                if (retryHash.get("" + serialNo) == null)
                {
                    Debug.print("Adding " + RenratorIpAddress.getIpAddressString(upIpAddr) + " with serial no " + serialNo + "to FailedCisRetry" );
                    retryHash.put("" + serialNo, cUniqueId + "");
                    retryIpAddressHash.put("" + serialNo, upIpAddr + "");

                    retryLastTimeHash.put("" + serialNo, immediate ? "0" : (System.currentTimeMillis() + ""));

                    maxRetriesHash.put("" + serialNo, "999");

                    // Wakes run if it is waiting on an empty queue, so a new entry is picked up
                    // without waiting for a timeout.
                    synchronized (syncLock)
                    {
                        syncLock.notifyAll();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            CisLogManager.error(ex);
        }
    }

    /**
     * Drops the key from all four maps; absent keys are ignored. run calls this while already
     * holding retryHash, which works because Java monitors are reentrant.
     */
    public void remove(int cisId)
    {
    	String me = "FailedNeighborCisRetryThread::remove: ";
        try
        {
            synchronized (retryHash)
            {
                Debug.print("HOTPOINT removing CisInfo from retry queue = " + cisId);
                retryHash.remove("" + cisId);
                CisLogManager.printHash(retryHash);

                retryIpAddressHash.remove("" + cisId);
                CisLogManager.printHash(retryIpAddressHash);

                retryLastTimeHash.remove("" + cisId);
                CisLogManager.printHash(retryLastTimeHash);

                maxRetriesHash.remove("" + cisId);
                CisLogManager.printHash(maxRetriesHash);
            }
        }
        catch (Exception ex)
        {
            CisLogManager.error(ex);
        }
    }

    public void run()
    {
        String me = "FailedNeighborCisRetryThread::run: ";

        while (true)
        {
            try
            {
                try
                {
                    synchronized (syncLock)
                    {
                        // Empty queue: wait with no timeout until add or forceWakeup notifies.
                        if (retryHash.size() <= 0)
                        {
                            syncLock.wait();
                            Debug.print(me + "woke up with itemCount = " + retryHash.size());
                        }
                        else
                        {
                            // Polls every 5 s, still holding syncLock, until each pool task from
                            // the previous pass has removed itself, so tasks from two passes are
                            // never pending together.
                            while(pendingCount() > 0)
                            {
                                Debug.print(me+"Previous Retry in Progress = "+pendingCount());
                                //wait for the pending tasks to be executed by the threads
                                RenratorUtil.Sleep(5*1000);
                            }

                            // wait for 1 minute
                            syncLock.wait(MIN_REATTEMPT_TIME);
                        }
                    }
                }
                catch(Exception ex)
                {
                    CisLogManager.error(ex);
                }

                // The whole pass runs under retryHash, so add and remove block until it ends.
                synchronized (retryHash)
                {
                // Copying the keys lets remove run during the loop without disturbing iteration.
                Object[] keysArray = retryHash.keySet().toArray();

                Debug.print(me+"Following Ciss are currently in the failedCisHash");
                CisLogManager.printHash(retryHash);

                for (int i = 0; i < keysArray.length; i++)
                {
                    if (isSuspendRetries())
                    {
                        Debug.print(me + "Suspended retry in FailedNeighborCisRetryThread. No op.");
                        // Breaking ends only this pass; later passes retry again once the flag
                        // is cleared.
                        break;
                    }

                    // The map key, which add received as serialNo, is read here as cUniqueId, and
                    // the stored value as cisId. A non-numeric value throws outside the inner try,
                    // so the outer catch logs it and the pass ends.
                    final int cUniqueId = Integer.parseInt(keysArray[i].toString());
                    int cisId = Integer.parseInt(retryHash.get(keysArray[i]));
                    int upIpAddr = Integer.parseInt(retryIpAddressHash.get(keysArray[i]));

                    long lastTime = 0l;
                    String lastSec = retryLastTimeHash.get(cUniqueId + "");
                    // A missing time counts as 0, meaning the entry is due now.
                    if (lastSec != null)
                    {
                        lastTime = Long.parseLong(lastSec);
                    }
                    long currentSec = System.currentTimeMillis();

                    if(!isForceWakeup)
                    {
                    	// Example: an entry last attempted at t=100,000 ms is skipped by every
                    	// pass before t=160,000 ms.
                    	if (currentSec - lastTime < MIN_REATTEMPT_TIME)
                    	{
                    		Debug.print(me + "Not by force wakeup. current time duration is less than re-attempt duration.  No op.");
                    		continue;
                    	}
                    }
                    else
                    {
                    	isForceWakeup = false;
                    	Debug.print(me + "Waking up by force wakeup. Force to execute immediately." );
                    }

                    // The attempt time is stamped before the outcome is known, so the next attempt
                    // waits a full minute whatever happens below.
                    retryLastTimeHash.put(cUniqueId + "", currentSec + "");

                    int maxRetries = Integer.parseInt(maxRetriesHash.get(cUniqueId + ""));
                    boolean maxretriesExhausted = false;

                    // Example: starting from 999, attempt k leaves 999−k; the 999th attempt
                    // reaches 0 and removes the entry without queuing, so at most 998 tasks are
                    // queued per entry.
                    if (maxRetries != -1)
                    {
                        maxRetries--;
                        maxRetriesHash.put(cUniqueId + "", Integer.toString(maxRetries));
                        if (maxRetries == 0)
                        {
                            Debug.print(NmsclGuiUtils.getBundleString("Retries_exhausted_for_cis_IP") +
                                    " " + RenratorIpAddress.getIpAddressString(upIpAddr) + ". " + NmsclGuiUtils.getBundleString("Connection_Failed.") +"\n"+
                                    "To prevent retries remove this FMC IP entry from the FMC list\n" +
                                    "(see the \"Cis\" tab in the HotView"+ "\u2122" + " Server Configuration window).");
                            maxretriesExhausted = true;
                            remove(cUniqueId);
                        }
                    }
                    CisLogManager.info(me + "$$$$ Retrying loading Cis " + cUniqueId + " (remaining attempt="+maxRetries+") with " + upIpAddr);
                    try
                    {
                        if(!maxretriesExhausted)
                        {
                            // A node that is up ends the retries for this key; a missing or down
                            // node gets a pool task.
                            CisNode cisNode = CisNodeCollection.getInstance(cisId).getCisNode(cUniqueId);


                            if(cisNode==null || !cisNode.isCisNodeUp())
                            {
                                Thread cistRetryThread = null;

                                // Copy of the count for the anonymous class, which can only
                                // capture final or effectively final locals.
                                final int finalCount = maxRetries;
                                // Although a Thread subclass, it is passed to the pool as a
                                // Runnable, so its run executes on a pool thread and it is never
                                // started itself. It logs the re-attempt and then removes its id
                                // from cisList.
                                cistRetryThread = new Thread("failedCisretrythread " + cUniqueId)
                                {
                                    public void run()
                                    {
                                        try
                                        {
                                                // Added before the task is queued and removed in
                                                // finally, so the wait in run ends even if logging throws.
                                                CisLogManager.info("cisretrythread"+"$$$ About to re-attempt Cis " + cUniqueId + " (remaining attempt="+finalCount+")");
                                        }
                                        catch(Exception ex)
                                        {
                                            CisLogManager.error(ex);
                                        }
                                        finally
                                        {
                                            synchronized (cisList)
                                            {
                                                cisList.remove(""+cUniqueId);
                                            }
                                        }
                                    }

                                };

                                // The id is listed before execute, so pendingCount counts the task
                                // even before a pool thread picks it up.
                                synchronized (cisList)
                                {
                                    cisList.add(""+cUniqueId);
                                }
                                ftCisRetryThreadPoolEs.execute(cistRetryThread);
                            }
                            else
                            {
                                 Debug.print("Already loaded.. removing the Cis " + cUniqueId);
                                 remove(cUniqueId);
                            }
                        }
                    }
                    catch(Exception ex)
                    {
                        CisLogManager.error(ex);
                    }
                }
                }
                // take a nap for one sec
                RenratorUtil.Sleep(1000);
            }
            catch (Throwable ex)
            {
                // Catching Throwable keeps the loop alive after any error.
                CisLogManager.info("Unhandled Exception encountered in FailedNeighborCisRetryThread. Ignoring and continuing.");
                CisLogManager.error(ex);
            }
        } // end forever
    }

    /**
     * Read under the same lock the tasks use to remove themselves.
     */
    private int pendingCount()
    {
        synchronized (cisList)
        {
            return cisList.size();
        }
    }

    /**
     * True from add until remove for the key that add received as serialNo.
     */
    public boolean isInRetryLogic(int cUniqueId)
    {
        return retryHash.containsKey(cUniqueId + "");
    }

    public static boolean isSuspendRetries()
    {
        return suspendRetries;
    }

    /**
     * The flag only changes when RenratorUtil.isModeHotviewLite() returns true; otherwise the call
     * has no effect.
     */
    public static void setSuspendRetries(boolean suspendRetries)
    {
        if (RenratorUtil.isModeHotviewLite())
        {
            FailedNeighborCisRetryThread.suspendRetries = suspendRetries;
        }
    }
    
    
}
