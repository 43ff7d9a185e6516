/*
 * Throttles refreshes of the shared NmsNtMgrApPanel. updateRefresh starts a one-shot five-second
 * timer only when none is pending, and calls made while a timer waits are dropped. So a burst of
 * requests produces a single update once the delay ends.
 */
package com.renrator.nms.client;

import com.renrator.nms.client.view.NmsNtMgrApPanel;

import java.util.Timer;
import java.util.TimerTask;

public class FtNmsRefesh {

    /**
     * True when no timer is pending. startTimer clears it before scheduling, and the timer task
     * sets it back after it runs.
     */
    boolean refreshFlag = true;
    Timer nmsRefreshTimer;

    
    private FtNmsRefesh() {
        
    }
    
    private static FtNmsRefesh instance;
    
    public static FtNmsRefesh getInstance() {
        if(instance==null) {
            instance = new FtNmsRefesh();
        }
        return instance;
    }
    
    private void startTimer() {
        refreshFlag=false;
        nmsRefreshTimer = new Timer();
        // The task runs once, 5*1000 ms (five seconds) after scheduling.
        nmsRefreshTimer.schedule(new TimerTask() {

            @Override
            public void run() {
               // refreshFlag is reset even if the panel is null or its update fails, so later
               // updateRefresh calls can start a new timer.
               try {
                    if(NmsNtMgrApPanel.getInstance()!=null) {
                         NmsNtMgrApPanel.getInstance().update();
                    }
               } finally {
                    refreshFlag = true;
               }
            }
        }, 5*1000);

    }

    public void updateRefresh() {
        if (refreshFlag) {
           startTimer();
        } 
    }
}
