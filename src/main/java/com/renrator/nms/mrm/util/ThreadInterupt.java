/*
 * Watchdog that interrupts a given thread after a delay. monitorThread starts a new thread running
 * this Runnable and returns it. The default delay is 120000 ms.
 */
package com.renrator.nms.mrm.util;

import com.renrator.nms.util.Debug;

public class ThreadInterupt implements Runnable {

   private static final int MONITOR_TIMEOUT = 120000;
	
	public Thread callerThread = null;
	
	public long millis = MONITOR_TIMEOUT;
      
	private ThreadInterupt(Thread callerThread) {
      this.callerThread = callerThread;      
    }
	
	private ThreadInterupt(Thread callerThread, long millis) {
		this.callerThread = callerThread;
	    this.millis = millis;
	}

	public static Thread monitorThread(Thread callerThread){
		ThreadInterupt threadInterupt = new ThreadInterupt(callerThread); 
		Thread thread = new Thread(threadInterupt, "Interrupt " + callerThread.toString());
		thread.start();
		return thread;
	    
	}
	
	public static Thread monitorThread(Thread callerThread, long millis){
		
		ThreadInterupt threadInterupt = new ThreadInterupt(callerThread, millis); 
		Thread thread= new Thread(threadInterupt, "Interrupt " + callerThread.toString());
		thread.start();
		return thread;
	}
	
	public void run() {
		
		try {
		    // Interrupting the returned watchdog thread during this sleep cancels it: the
		    // InterruptedException is caught and printed, and the caller is not interrupted.
		    Thread.sleep(millis);
		    if(callerThread!=null && callerThread.isAlive()) {
		    	callerThread.interrupt();
		    }
        } catch(Exception e) {
			Debug.print("Ignore the Thread Interupt Exceptions: "+e.getMessage());
		}
	    return;
	 }
}
