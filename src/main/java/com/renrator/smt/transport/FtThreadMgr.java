/*
 * Keeps a fixed pool of selector threads, built when the manager is created, and a growable table
 * of reader-thread slots, all reached through one lazily created shared instance.
 * registerSelectorThread picks a selector thread round-robin and hands it the connection's channel
 * with read interest. registerReaderThread fills the lowest empty slot with a new reader thread;
 * when every slot is taken it grows the table by five slots and retries once.
 * deregisterReaderThread empties the slot again for secure connections. The static
 * numOfReaderThreads is the slot count used for bounds checks, and addReaderThreads keeps it equal
 * to the list size.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

import java.nio.channels.SelectionKey;
import java.util.ArrayList;

public class FtThreadMgr {
	public static FtThreadMgr instance = null;

	private static final int DEFAULT_NUM_OF_SELECTOR_THREADS = 5;
	private static final int DEFAULT_NUM_OF_READER_THREADS = 20;
	/**
	 * Number of empty slots appended when registerReaderThread finds every reader slot taken.
	 */
	private static final int INCREMENT_NUM_OF_READER_THREADS = 5;

	public static final int numOfSelectorThreads = DEFAULT_NUM_OF_SELECTOR_THREADS;
	/**
	 * Static and mutable: addReaderThreads raises it, and getReaderThread, getNextReaderThread and
	 * getNextReaderThreadIndex read it as the current slot count.
	 */
	public static int numOfReaderThreads = DEFAULT_NUM_OF_READER_THREADS;

	private ArrayList<FtSelectorThread> selectorThreads;
	private ArrayList<FtReaderThread> readerThreads;
	private int currSelectorThreadIndex; // keeps track of the index of the
																				// current selector thread
	private int currReaderThreadIndex; // keeps track of the index of the current
																			// reader thread
	public static String objLock = new String("objLock");

	public FtThreadMgr() {
		FtSelectorThread selectThread = null;
		String fn = "FtThreadMgr::constructor: numOfSelectorThreads="
				+ numOfSelectorThreads + ", numOfReaderThread="
				+ numOfReaderThreads + ":";
		Debug.D3_COMM(fn + "");
		// create selector thread first.
		currSelectorThreadIndex = 0;
		// The constructor argument is only a capacity hint, so the list starts empty and grows
		// through the adds below. A selector thread whose constructor throws is logged and not
		// added, so each later thread sits one index lower than its own number.
		selectorThreads = new ArrayList<FtSelectorThread>(numOfSelectorThreads);
		Debug.D3_COMM(fn + "selector list size = " + numOfSelectorThreads);
		for (int i = 0; i < numOfSelectorThreads; i++) {
			try {
				selectThread = new FtSelectorThread(i);
				Debug.D3_COMM(fn + "adding selector thread #" + i);
				selectorThreads.add(selectThread);

			} catch (Exception e) {
				Debug.error(e);
			}
		}
		// now, reserve empty slots for reader threads; they are created on demand
		currReaderThreadIndex = 0;
		// Each slot starts as null, which getNextReaderThread treats as free; reader threads are
		// created only when a connection claims a slot.
		readerThreads = new ArrayList<FtReaderThread>(numOfReaderThreads);
		for (int i = 0; i < numOfReaderThreads; i++) {
			try {
				Debug.D3_COMM(fn + "initializing reader thread #" + i);
				readerThreads.add(null);
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		Debug.D3_COMM(fn + "reader list size = " + readerThreads.size());
	}

	/**
	 * Selector threads are assigned round-robin.
	 */
	public int getNextSelectorThreadIndex() {
		// Post-increments the shared counter and wraps it by the pool size, so with 5 threads
		// successive calls return 0, 1, 2, 3, 4, 0, 1 and so on.
		return (currSelectorThreadIndex++) % numOfSelectorThreads;
	}

	/**
	 * Reader threads are assigned round-robin.
	 */
	public int getNextReaderThreadIndex() {
		// Same wrapping over the current reader capacity: with 20 slots, calls return 0 through 19
		// and then start again at 0.
		return (currReaderThreadIndex++) % numOfReaderThreads;
	}

	public int getIndexOfReaderThread(FtReaderThread r) {
		// Returns -1 when the thread is not in the table, for example after its slot has already
		// been cleared.
		return readerThreads.indexOf(r);
	}

	public FtSelectorThread getSelectorThread(int index) {
		FtSelectorThread st = null;
		// An out-of-range index returns null instead of throwing, and registerSelectorThread
		// checks for that null.
		if ((index >= 0) && (index < numOfSelectorThreads)) {
			st = selectorThreads.get(index);
		}
		return st;

	}

	public FtReaderThread getReaderThread(int index) {
		FtReaderThread rt = null;
		// Bounded by the current capacity, so slots appended by addReaderThreads become reachable
		// once numOfReaderThreads has been raised.
		if ((index >= 0) && (index < numOfReaderThreads)) {
			rt = readerThreads.get(index);
		}
		return rt;
	}

	/**
	 * Find and return next Reader Thread for use. This is done by looking for an
	 * available slot in the table and instantiating new reader thread for the
	 * slot.
	 * 
	 * @return new Thread or null if nothing is available.
	 */
	public FtReaderThread getNextReaderThread() {
		String fn = "FtThreadMgr::getNextReaderThread:";
		FtReaderThread rt = null;
		// Linear scan from slot 0, so the lowest free slot is reused first. If a reader thread's
		// constructor throws, the error is logged and the scan moves on to the next slot.
		for (int i = 0; i < numOfReaderThreads; i++) {
			try {
				Debug.D3_COMM(fn + "checking reader thread at index=" + i);
				rt = getReaderThread(i);
				if (rt == null) {
          // The slot index goes to the new thread, and the slot is filled before returning so the
          // next scan skips it.
          rt = new FtReaderThread(i);
					readerThreads.set(i, rt);
					Debug.D3_COMM(fn + "getting new reader thread at index=" + i);
					return rt;
				} else {
					continue; // do nothing
				}
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		Debug.D3_COMM(fn + "no reader thread found.");
		return null;
	}


	public void addReaderThreads(final int additionalCapacity) {
		String fn = "FtThreadManager::addReaderThreads: ";
		// Zero or negative growth is refused and leaves both the capacity and the table unchanged.
		if (additionalCapacity <= 0) {
			Debug.D1_COMM(fn + "warning - invalid additionalCapacity="
					+ additionalCapacity);
			return;
		}
    Debug.D1_COMM(fn + "adding additionalCapacity of " + additionalCapacity);
    int currentCapacity = numOfReaderThreads;
    // The capacity is raised first, and the loop then appends one null slot per unit so the list
    // size matches it again. For example, 20 + 5 opens new slots 20 to 24.
    numOfReaderThreads = numOfReaderThreads + additionalCapacity;
    Debug.D1_COMM(fn + "expanding to new capacity of "
					+ additionalCapacity);
    for (int i = 0; i < additionalCapacity; i++) {
      try {
        readerThreads.add(null);
      } catch (Exception e) {
        Debug.error(e);
      }
    }
    dumpReaderThreads();
  }
    
	public static FtThreadMgr getInstance() {
		// return single instance
		synchronized (objLock) {
			if (instance == null) {
				instance = new FtThreadMgr();
			}
		}
		return instance;
	}

	/**
	 * Register a selector thread with connection. FtConnection can be one of
	 * many connection types.
	 */
	public void registerSelectorThread(FtConnection connection) {
		int index = -1;
		String fn = "FtThreadMgr::registerSelectorThread:";
		if (connection == null) {
			Debug.D0_COMM(fn + "error - passed in null connection.");
			return;
		}
		// This advances the round-robin counter even when the lookup below fails.
		index = getNextSelectorThreadIndex();
		FtSelectorThread st = getSelectorThread(index);
		if (st == null) {
			Debug.D0_COMM(fn + "error - no selector thread found."); // should
																																// never
																																// occur.
			return;
		}
		Debug.D3_COMM(fn + connection.getNodeIpAddr() + " => thread_#" + index);
		// Errors reported back for this registration are only logged.
		FtCallbackErrorHandler eh = new FtCallbackErrorHandler() {
			@Override
			public void handleError(Exception e) {
				Debug.error(e);
			}
		};
		// Read readiness is the only interest requested, and the connection is passed along with
		// its channel.
		st.registerChannelLater(connection.getChannel(), SelectionKey.OP_READ,
				connection, eh);
		Debug.D3_COMM(fn + connection.getNodeIpAddr()
				+ " registered with thread #" + index);
	}

	/**
	 * Method to assign a reader thread to a connection.
	 */
	public void registerReaderThread(FtConnection connection) {
		String fn = "FtThreadMgr::registerReaderThread:";
		if (connection == null) {
			Debug.D0_COMM(fn + "error - passed in null connection.");
			return;
		}
		FtReaderThread rt = getNextReaderThread();
		// A full table triggers one growth step and one retry. With 20 slots taken, the 21st
		// connection lands in the new slot 20.
		if (rt == null) {
			Debug.D1_COMM(fn + "warning - no reader thread found. =>Exceeding limit. Expand.");
			this.addReaderThreads(INCREMENT_NUM_OF_READER_THREADS);
			rt = getNextReaderThread();
			if (rt == null) {
				Debug.D1_COMM(fn + "Failed to allocate reader thread => Shoult not happen.");
				return;
			}
		}
		rt.registerConnection(connection);
		dumpReaderThreads();
	}

	/**
	 * Method to release the reader thread assigned to a secure connection.
	 */
	public void deregisterReaderThread(FtConnection connection) {
		String fn = "FtThreadMgr::deregisterReaderThread:";
		if (connection == null) {
			Debug.D0_COMM(fn + "error - passed in null connection.");
			return;
		}
		// Only secure connections expose their reader thread here, so other connection types pass
		// through with no change.
		if (connection instanceof FtSecureConnection) {
			FtSecureConnection sc = (FtSecureConnection) connection;
			FtReaderThread rt = sc.getReaderThread();
			if (rt == null) {
				Debug.D0_COMM(fn + "error - no reader thread found.");
				return;
			}
			Debug.D3_COMM(fn + connection.getNodeIpAddr() + " => "
					+ rt.getThreadName());
			int index = getIndexOfReaderThread(rt);
			Debug.D3_COMM(fn + connection.getNodeIpAddr() + " index is " + index);
			// Nulling the slot frees it for the next getNextReaderThread scan. A thread not found
			// in the table (-1) is still told to drop the connection.
			if (index >= 0) {
				readerThreads.set(index, null);
			}
			rt.deregisterConnection(connection);
		}
	}

	public void dumpReaderThreads() {
		FtReaderThread rt = null;
		String content = "";
		content += "Reader Thread Capacity[" + numOfReaderThreads + "] ";
		// Walks the actual list size, which the printed capacity normally equals after
		// addReaderThreads.
		for (int i = 0; i < readerThreads.size(); i++) {
			try {
				rt = readerThreads.get(i);
				 content += "  rt[" + i + "]=";
				if (rt != null) {
					content += rt.toString() + ", ";
				} else {
					content += "null, ";
				}
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		Debug.D3_COMM(content);
	}

}
