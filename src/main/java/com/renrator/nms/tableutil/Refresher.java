package com.renrator.nms.tableutil;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * On its own thread, every 5000 ms, which is 5 seconds, has the event thread call
 * fireTableDataChanged on each registered panel.
 */
class Refresher implements Runnable {
    int usageCount = 0;
    boolean running = false;
    ArrayList<RenratorJTablePanel> tableList = new ArrayList<RenratorJTablePanel>();
    
    public synchronized void addTable(RenratorJTablePanel jtp) {
        tableList.add(jtp);
        // Only the registration that raises the count from zero starts a thread, and only when
        // none is running. The loop ends after the next sleep once the count is back to zero.
        if (usageCount++ == 0 && !running) {
            running = true;
            new Thread(this, "UsageCountThread:" + usageCount).start();
        }
    }
    
    public synchronized void removeTable(RenratorJTablePanel jtp) {
        tableList.remove(jtp);
        if (usageCount > 0) {
            usageCount--;
        }
    }
    
    public void run() {
        boolean more;
        do {
            try {
                Thread.sleep(5000);
                
                final ArrayList<RenratorJTablePanel> tables;
                synchronized (this) {
                    tables = new ArrayList<RenratorJTablePanel>(tableList);
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        for (RenratorJTablePanel jtp : tables) {
                            try {
                                jtp.fireTableDataChanged();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
                //ignore
            }
            synchronized (this) {
                more = usageCount > 0;
                if (!more) {
                    running = false;
                }
            }
        } while (more);
    }
}
