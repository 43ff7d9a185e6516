/*
 * Stores a node's diagnostics with its source IP and starts a dedicated thread from the
 * constructor, so run executes on that thread and isActive reports whether it is still running.
 */
package com.renrator.nms.mrm;

import com.renrator.nms.tlv.NodeSysDiagnostics;

public class StatsChartDataProcess implements Runnable {
    int srcIp;
    NodeSysDiagnostics nsd;
    private Thread runnable = null;
    
    public StatsChartDataProcess(int rcvdIp, NodeSysDiagnostics nsdarr){
        nsd = nsdarr;
        srcIp = rcvdIp;
        if(runnable == null) {
            // The thread name ends with the raw int IP, e.g. "StatsChartDataProcess42" for 42.
            runnable = new Thread(this, "StatsChartDataProcess"+rcvdIp);
            runnable.start();
        }
    }
    
    public boolean isActive(){
        // Becomes false once run returns.
        return(runnable.isAlive());
    }     
    
    public void run() {
        
        int updatePeriodInMins = 0;
        int numberOfDataObjectsAlongTheXAxis = 0;
      
     }
    
}
