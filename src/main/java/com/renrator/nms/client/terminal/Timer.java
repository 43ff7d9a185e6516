package com.renrator.nms.client.terminal;

/**
 * One-shot timer of the expect engine: after the given number of seconds it calls
 * timerTimedOut on its listener, unless it was stopped first (then timerInterrupted).
 */
public class Timer implements Runnable {

	public static final int NOT_STARTED = 0;
	public static final int STARTED = 1;
	public static final int TIMEDOUT = 2;
	public static final int INTERRUPTED = 3;

	private final long timeOutSeconds;
	private final TimerEventListener listener;
	private volatile int status = NOT_STARTED;
	private Thread thread = null;

	/**
	 * @param timeOutSeconds time to wait, in seconds
	 * @param listener       told when the time is up or the wait was interrupted
	 */
	public Timer(long timeOutSeconds, TimerEventListener listener) {
		this.timeOutSeconds = timeOutSeconds;
		this.listener = listener;
	}

	public synchronized void startTimer() {
		status = STARTED;
		thread = new Thread(this, "ExpectTimer");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stopTimer() {
		if (thread != null && status == STARTED) {
			thread.interrupt();
		}
	}

	public int getStatus() {
		return status;
	}

	public void run() {
		try {
			Thread.sleep(timeOutSeconds * 1000L);
			status = TIMEDOUT;
			listener.timerTimedOut();
		} catch (InterruptedException ie) {
			status = INTERRUPTED;
			listener.timerInterrupted(ie);
		}
	}
}
