package com.renrator.nms.gui;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on its own thread; when it returns, finished() runs on the event dispatch
 * thread. Subclasses implement construct() and may override finished(). Call start() to begin.
 */
public abstract class SwingWorker {

	private Object value;
	private Thread thread;
	private boolean done = false;

	/** Work done on the worker thread; its result is what get() and getValue() return. */
	public abstract Object construct();

	/** Called on the event dispatch thread after construct() has returned. */
	public void finished() {
	}

	protected synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
		done = true;
		notifyAll();
	}

	/** Interrupts the worker thread, if it is still running. */
	public synchronized void interrupt() {
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * Waits for construct() to finish and returns its result; null if the waiting thread is
	 * interrupted first.
	 */
	public Object get() {
		synchronized (this) {
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return value;
		}
	}

	public synchronized void start() {
		if (thread != null) {
			return;
		}
		thread = new Thread(new Runnable() {
			public void run() {
				Object result = null;
				try {
					result = construct();
				} finally {
					setValue(result);
					synchronized (SwingWorker.this) {
						thread = null;
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		}, "SwingWorker");
		thread.start();
	}
}
