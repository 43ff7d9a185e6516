package com.renrator.nms.mrm;

import com.renrator.nms.ap.config.ApGroupLoginInfo;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * Blocking queue holding AP group login information waiting to be processed.
 * <p/>
 * When the queue is empty, getNextApLoginInfo waits until an entry is added.
 * 
 */
public class ApLoginInfoQueue extends LinkedBlockingQueue<ApGroupLoginInfo>
{

	public static ApLoginInfoQueue instance = null;
	public Object queueLock = new Object();

	private ApLoginInfoQueue()
	{

	}

	/**
	 * The instance is created lazily under the class lock. The field is public, so it can still be
	 * replaced directly.
	 */
	public synchronized static ApLoginInfoQueue getInstance()
	{
		if (instance == null)
			instance = new ApLoginInfoQueue();
		return instance;
	}

	public Object getQueueLock()
	{
		return queueLock;
	}
	/**
	 * An interrupted put drops the entry without restoring the interrupt flag.
	 */
	public void addApLoginInfo(ApGroupLoginInfo loginInfo)
	{
		try
		{
			this.put(loginInfo);
		}
		catch (InterruptedException e)
		{
			/*
			 * Interrupted while adding; the entry is dropped.
			 */
		}
	}

	/**
	 * This returns null when interrupted, so callers must handle a null entry.
	 */
	public ApGroupLoginInfo getNextApLoginInfo()
	{
		try
		{
			return this.take();
		}
		catch (InterruptedException e)
		{
			return null;
		}
	}
}
