/*
 * Hands out selector and reader threads to connections through a lazily created singleton. Five
 * selector threads are built up front and handed out round robin, and each connection's channel is
 * registered on the chosen one. Reader threads live in a slot list where null marks a free slot.
 * registerReaderThread fills the first free slot with a new thread, grows the list by five slots
 * when all are full, and deregisterReaderThread clears the slot again. The static capacity
 * numOfReaderThreads is kept equal to the slot list's size because lookups bound indexes by it.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.util.ArrayList;

/*
 * Manages the pool of selector threads and reader threads used by connections.
 */
public class FtThreadMgr
{
    public static FtThreadMgr instance = null;
    private static final int DEFAULT_NUM_OF_SELECTOR_THREADS = 5;
    private static final int DEFAULT_NUM_OF_READER_THREADS = 20;
    private static final int INCREMENT_NUM_OF_READER_THREADS = 5; // expand reader threads by this amount when needed.

    public static final int numOfSelectorThreads = DEFAULT_NUM_OF_SELECTOR_THREADS;
    /**
     * Static and growing: addReaderThreads raises it together with the slot list, and
     * getReaderThread, the slot scan and getNextReaderThreadIndex are all bounded by it.
     */
    public static int numOfReaderThreads = DEFAULT_NUM_OF_READER_THREADS;
    private ArrayList selectorThreads;
    /**
     * One entry per slot, where null means free. The shown code only appends or clears entries and
     * never removes them.
     */
    private ArrayList readerThreads;

    /**
     * Call counters that only increase, which the getters reduce modulo the current thread count
     * to get a round-robin index.
     */
    private int currSelectorThreadIndex;
    private int currReaderThreadIndex;

    public static String objLock = new String("objLock");

    public FtThreadMgr()
    {
        String meth = "FtThreadMgr::constructor: numOfSelectorThreads=" + numOfSelectorThreads + ", numOfReaderThread=" + numOfReaderThreads + ":";
        Debug.D3_COMM(meth + "");

        // init selector threads
        currSelectorThreadIndex = 0;
        selectorThreads = new ArrayList(numOfSelectorThreads);

        Debug.D3_COMM(meth + "selector list size = " + numOfSelectorThreads);

        FtSelectorThread t = null;
        for (int i = 0; i < numOfSelectorThreads; i++)
        {
            try
            {
               t = new FtSelectorThread(i);
               Debug.D3_COMM(meth + "adding selector thread #" + i);
               selectorThreads.add(t);
            }
            catch (Exception ex)
            {
                Debug.error(ex);
            }
        }
        // end init selector threads

        // init reader thread slots; threads are created on demand
        currReaderThreadIndex = 0;
        readerThreads = new ArrayList(numOfReaderThreads);
        // Slots must already exist as null entries before getNextReaderThread fills them with set,
        // which throws for an index past the list's size.
        for (int i = 0; i < numOfReaderThreads; i++)
        {
            try
            {
               Debug.D3_COMM(meth + "initializing reader thread #" + i);
               readerThreads.add(null);
            }
            catch (Exception ex)
            {
                Debug.error(ex);
            }
        }

        Debug.D3_COMM(meth + "reader list size = " + readerThreads.size());
    } // end constructor
    
    public int getNextSelectorThreadIndex()
    {
       // Example: with five selector threads, the sixth and seventh calls see counter values 5 and
       // 6 and return 0 and 1.
       return (currSelectorThreadIndex++ % numOfSelectorThreads);
    }
    public int getNextReaderThreadIndex()
    {
       return (currReaderThreadIndex++ % numOfReaderThreads);
    }
    public int getIndexOfReaderThread(FtReaderThread rt)
    {
       // Compares the stored threads with equals and gives -1 when rt is in no slot.
       return this.readerThreads.indexOf(rt);
    }
    public FtSelectorThread getSelectorThread(int index)
    {
       FtSelectorThread t = null;
       // Out-of-range indexes yield null instead of an exception, which registerSelectorThread
       // treats as no thread available.
       if (index >= 0 && index < numOfSelectorThreads)
       {
          t = (FtSelectorThread)selectorThreads.get(index);
       }
       return t;
    }
    public FtReaderThread getReaderThread(int index)
    {
       FtReaderThread t = null;

       if (index >= 0 && index < numOfReaderThreads)
       {
          t = (FtReaderThread)readerThreads.get(index);
       }
       return t;
    }
    /**
     * Scans slots from 0 and puts a new FtReaderThread, built with its slot index, in the first
     * null slot. Occupied slots are skipped, so every call returns either a fresh thread or null
     * when all slots are taken.
     */
    public FtReaderThread getNextReaderThread()
    {
       String meth = "FtThreadMgr::getNextReaderThread:";
       FtReaderThread rt = null;

       // search for the first free reader thread slot.
       for (int inx = 0; inx < numOfReaderThreads; inx++)
       {
          try
          {
             Debug.D3_COMM(meth + "checking reader thread at index=" + inx);

             rt = getReaderThread(inx);

             if ( null != rt)
             {
                continue; // check next reader thread
             }

             // create and add reader thread if not created before.
             rt = new FtReaderThread(inx);
             readerThreads.set(inx, rt);
             Debug.D3_COMM(meth + "getting new reader thread at index=" + inx);
             return (rt); // get available reader thread
          }
          catch (Exception ex)
          {
              // A failure while creating the thread is logged, and the scan moves on to the next
              // slot.
              Debug.error(ex);
          }
       } // end for

       Debug.D3_COMM(meth + "no reader thread found.");
       return null;
    } // end getNextReaderThread


  public void addReaderThreads(int incrementSize)
  {
    String meth = "FtThreadManager::addReaderThreads: ";
    if (incrementSize <= 0)
    {
      Debug.D1_COMM(meth +"warning - invalid additionalCapacity=" + incrementSize);
      return;
    }
    Debug.D1_COMM(meth + "adding additionalCapacity of " + incrementSize);

    // expand reader thread list accordingly.
    int prevThreadCapacity = numOfReaderThreads;
    // Example: with 20 full slots and an increment of 5, capacity becomes 25 and slots 20 to 24
    // are appended as null, so the next scan returns slot 20.
    numOfReaderThreads = numOfReaderThreads + incrementSize;
    Debug.D1_COMM(meth + "expanding to new capacity of " + incrementSize);
    for (int j = 0; j < incrementSize; j++)
    {
      try
      {
          readerThreads.add(null);

      }
      catch (Exception ex)
      {
          Debug.error(ex);
      }
    }
    dumpReaderThreads();
  } // end addReaderThread
  
  public static FtThreadMgr getInstance()
    {
        // Locking the shared objLock string means concurrent first calls create only one manager.
        synchronized(objLock)
        {
            if(null == instance)
            {
                instance = new FtThreadMgr();
            }
            
        }
        return instance;
    }
  
  
   public void registerSelectorThread(FtConnection con)
   {
      String meth = "FtThreadMgr::registerSelectorThread:";
      if (con == null)
      {
         Debug.D0_COMM(meth + "error - passed in null connection.");
         return;
      }

      int inx = getNextSelectorThreadIndex();
      FtSelectorThread t = null;
      t = getSelectorThread(inx);
      if (t == null)
      {
         Debug.D0_COMM(meth + "error - no selector thread found.");
         return;
      }

      Debug.D3_COMM(meth + con.getNodeIpAddr() + " => thread_#" + inx);

      FtCallbackErrorHandler cbeh2 =
           new FtCallbackErrorHandler()
           {
               public void handleError(Exception ex)
               {
                  Debug.error(ex);
               }
           };
           
      // Errors reported through this handler are only logged.
      t.registerChannelLater(con.getChannel(), 1, con, cbeh2);
      Debug.D3_COMM(meth + con.getNodeIpAddr() + " registered with thread #" + inx);
   } // end registerSelectorThread


  public void registerReaderThread(FtConnection con)
  {
    String meth = "FtThreadMgr::registerReaderThread:";
    if (con == null)
    {
       Debug.D0_COMM(meth + "error - passed in null connection.");
       return;
    }

    // get reader thread
    FtReaderThread rt = getNextReaderThread();
    if (rt == null)
    {
      Debug.D1_COMM(meth + "warning - no reader thread found. =>Exceeding limit. Expand.");

      // all slots are taken: expand the reader thread capacity and retry
      addReaderThreads(INCREMENT_NUM_OF_READER_THREADS);
      // The retry fails only if creating a thread throws for every newly added slot.
      rt = getNextReaderThread();
      if (rt == null)
      {
          Debug.D1_COMM(meth + "Failed to allocate reader thread => Shoult not happen.");
          return;
      }
    }

    // register connection
    rt.registerConnection(con);

    dumpReaderThreads();

  } // end registerReaderThread

  public void deregisterReaderThread(FtConnection con)
  {
    String meth = "FtThreadMgr::deregisterReaderThread:";
    if (con == null)
    {
       Debug.D0_COMM(meth + "error - passed in null connection.");
       return;
    }

    // Only secure connections hold a reference to their reader thread, so for other connections
    // this method changes nothing.
    if (con instanceof FtSecureConnection)
    {
       FtReaderThread rt = ((FtSecureConnection)con).getReaderThread();
       if (rt == null)
       {
          Debug.D0_COMM(meth + "error - no reader thread found.");
          return;
       }

      // The slot is cleared before the thread drops the connection, which makes it free again for
      // the next getNextReaderThread scan.
      Debug.D3_COMM(meth + con.getNodeIpAddr() + " => " + rt.getThreadName());

      // get reader thread index
      int inx = getIndexOfReaderThread(rt);

      // remove from list of reader threads
      this.readerThreads.set(inx, null);

      // deregister connection
      rt.deregisterConnection(con);
    }
  } // end deregisterReaderThread
  
  /**
   * Writes the capacity and every slot, with null for free ones, as a single debug line.
   */
  public void dumpReaderThreads()
  {
     FtReaderThread rt = null;
     String msg = "";
     msg += "Reader Thread Capacity[" + numOfReaderThreads + "] ";

     for (int i = 0; i < readerThreads.size(); i++)
     {
        try
        {
           rt = (FtReaderThread)readerThreads.get(i);
           msg += "  rt[" + i + "]=";
           if (rt != null)
           {
             msg += rt.toString() + ", ";
           }
           else
           {
             msg += "null, ";
           }
        }
        catch (Exception ex)
        {
           Debug.error(ex);
        }

     }
     Debug.D3_COMM(msg);
  } 

} // end FtThreadMgr
