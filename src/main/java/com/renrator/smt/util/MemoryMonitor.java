/*
 * Prints the JVM's total and maximum heap sizes, in bytes, to standard output every ten seconds.
 * The work runs on a daemon thread that each new instance starts in its constructor.
 */
package com.renrator.smt.util;

public class MemoryMonitor implements Runnable {

	private Thread runner = null;

	public MemoryMonitor() {
		if (runner == null) {
			runner = new Thread(this, "MemoryMonitorThread");
			runner.setDaemon(true);
			runner.start();
		}
	}

	@Override
	public void run() {
		while (true) {
			try {
				dumpMemoryUsage();
				// Exceptions, including an interrupt during the sleep, are swallowed, so the loop
				// ends only when the JVM exits.
				Thread.sleep(10000);
			}
			catch (Exception ex) {
			}
		}
	}

	public void dumpMemoryUsage() {
		System.out.println("<==================");
		System.out.println("Total Memory = " + Runtime.getRuntime().totalMemory());
		System.out.println("maxMemory = " + Runtime.getRuntime().maxMemory());
		System.out.println("==================>");
	}
}
