package com.renrator.nms.util;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;

/**
 * Thread that periodically checks whether the database is reachable,
 * publishing a fault event if it is not, and retries the Radius database
 * connections while they are not initialized.
 */
public class FailedRadDbRetryThread implements Runnable {

   /*******
    * Class variables
    *******/
   private Thread runnable = null;
   /**
    * The value is in milliseconds. run() sleeps five times this, 300000 ms, which is 5 minutes.
    */
   public static final int NORMAL_REATTEMPT_TIME = 60000;
   
   

   /****
    * Constructor, creates and starts the new Thread
    ***/
   public FailedRadDbRetryThread() {
      // runnable is a fresh instance field, so every constructed instance starts its own thread.
      if ( runnable == null ) {
         runnable = new Thread(this,"FailedRadDbRetryThread");
         runnable.start();
      }
   }


   /******
    * Runs indefinitely: every 5 minutes pings the database and retries the
    * Radius database connections if needed.
    *******/
   public void run() {
         // The loop never exits. Each pass catches and logs its own exceptions, so one failure
         // does not end the thread.
         while(true) {
          try {
            Debug.print("Inside FailedRadDbRetryThread");
           
            if(DbConnectionMgr.isUseDbFlag()){
                boolean dbReachable = false;
                final int NUM_PING_ATTEMPTS = 7;
                
                    // Makes up to 7 ping attempts on port 5432 and stops at the first success. The
                    // host defaults to localhost.
                    for(int ping = 0; (ping < NUM_PING_ATTEMPTS) && !dbReachable; ping++){
                        dbReachable = PingNmsIpAddressUtil.pingMrmDb(MrmConfigCollection.getInstance().getMrmProperty("dbHostName", "localhost"), 5432);
                    }
                

                // While the database stays unreachable, a type 75 fault is published on every
                // pass, once every 5 minutes.
                if(!dbReachable){
                    try {
                        NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
                        fault.setResponse(new NmsResult(false));
                        fault.setValue("Database is Down");
                        fault.setMeshId(0);
                        fault.setType(75); // database is down
                            
                        Mrm2RmiFaultsOrConfigChangesQueue f2rCQ = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
                        // Events are published while holding the queue's shared lock.
                        synchronized (f2rCQ.getMrm2RmiLock()) {
                            f2rCQ.publishEvent(fault);
                        }
                            
                    } catch (Exception ex) {
                        Debug.error(ex);
                    }
                }
            }
            
            // The Radius retry runs whether or not the database flag is on.
            if(!DbConnectionMgr.radInitialized){
                Debug.print("Retrying Radius Db Connections");
                DbConnectionMgr.initializeRadiusDatabaseConnections(false);
            }
          } catch(Exception e) {
            Debug.error(e);
          }
            
            // Sleep for 5 mins
            RenratorUtil.Sleep(NORMAL_REATTEMPT_TIME * 5);
          }
        
      
    }

}
