/*
 * Every ten seconds, prints the JVM's total and maximum memory to standard output from a daemon
 * thread that each new instance starts, so it never keeps the JVM running.
 */
package com.renrator.nms.util;

public class MemoryMonitor implements Runnable {
    private Thread runner = null;

    public MemoryMonitor() {
        if (runner == null) {
            runner = new Thread(this, "MemoryMonitorThread");
            runner.setDaemon(true);
            runner.start();
        }
    }

    public void run() {
      while (true) {
        // Any exception, including an interrupt during the sleep, is swallowed, so the loop never
        // ends.
        try {
          dumpMemoryUsage();
          Thread.sleep(10000);
        } catch(Exception e) {}
      }
    }

    public void dumpMemoryUsage() {
            System.out.println("<==================");
            System.out.println("Total Memory = "+Runtime.getRuntime().totalMemory());
            System.out.println("maxMemory = "+Runtime.getRuntime().maxMemory());
            System.out.println("==================>");
    }
    
}
