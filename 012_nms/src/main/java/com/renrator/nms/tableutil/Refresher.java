package com.renrator.nms.tableutil;

import java.util.ArrayList;

/**
 * On its own thread, calls fireTableDataChanged on each registered panel every 5000 ms, which is 5
 * seconds.
 */
class Refresher implements Runnable {
    int usageCount = 0;
    ArrayList<RenratorJTablePanel> tableList = new ArrayList<RenratorJTablePanel>();
    
    public void addTable(RenratorJTablePanel jtp) {
        tableList.add(jtp);
        // Only the registration that raises the count from zero starts a thread. The loop ends
        // after the next sleep once the count is back to zero.
        if (usageCount++ == 0) {
            new Thread(this, "UsageCountThread:" + usageCount).start();
        }
    }
    
    public void removeTable(RenratorJTablePanel jtp) {
        tableList.remove(jtp);
        if (usageCount > 0) {
            usageCount--;
        }
    }
    
    public void run() {
        do {
            try {
                Thread.sleep(5000);
                
                for (RenratorJTablePanel jtp : tableList) {
                    try {
                        jtp.fireTableDataChanged();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        } while (usageCount > 0);
    }
}
