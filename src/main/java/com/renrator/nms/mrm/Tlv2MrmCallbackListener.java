/*
 * Routes node callbacks into two singleton queues: config changes go to
 * Tlv2MrmFaultsOrConfigChangesQueue through receivedNodeInfo, and faults go to Tlv2MrmFaultsQueue
 * through receivedNodeEvent. For a message that is not a keep-alive, it first refreshes the mesh's
 * last response time in MrmMain and, by payload type, the controller or CIS activity map. The
 * message is then put on the queue while holding that queue's lock object, and notifyAll wakes the
 * consumer threads blocked on that lock. Keep-alive messages skip the timestamp updates but are
 * still queued.
 */
package com.renrator.nms.mrm;

import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cisrm.CisrmMain;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrlrm.CtrlrmMain;
import com.renrator.nms.rmi.Tlv2MrmFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.Tlv2MrmFaultsQueue;
import com.renrator.nms.tlv.ITlvCallbackInterface;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.util.Calendar;

public class Tlv2MrmCallbackListener implements ITlvCallbackInterface
{

  public  static Object nodeConfigChangeMonitor = new Object();
  
  /**
   * PURPOSE : Callback that receives a config change and puts it on the
   * config changes queue, waking any threads waiting on it.
   * IMP: @param "m" - INSTANCE OF "NmsFaultOrConfigChange" CLASS.
   */

  public void receivedNodeInfo(NmsFaultOrConfigChange m)
  {
       String methodName = "Tlv2MrmCallback::receivedNodeInfo: ";  
       NmsLogManager.getLogger().info("[Tlv2Mrm]<--BEGIN-->"+methodName+"received an event:"+m.toString());  
       Calendar beginTime = Calendar.getInstance();
       // The start time is taken before the timestamp updates and the enqueue, so the elapsed time
       // logged at the end includes any wait for the queue lock.
       long startTime = beginTime.getTimeInMillis();
       
       try {      
          Tlv2MrmFaultsOrConfigChangesQueue tlv2MrmFaultsOrConfigChangesQueue = Tlv2MrmFaultsOrConfigChangesQueue.getInstance();
          // Keep-alives refresh no timestamps but still reach the queue below.
          if(m.isKeepAlive() == false) {
             updateMeshTimeStamp(m);
             // The two instanceof checks are independent, so a payload of neither type only
             // refreshes the mesh timestamp.
             if(m.getValue() instanceof ControllerFaultOrConfigChange)
                updateControllerTimeStamp(((ControllerFaultOrConfigChange)m.getValue()));
             if(m.getValue() instanceof CisFaultOrConfigChange)
                updateCisTimeStamp(((CisFaultOrConfigChange)m.getValue()));
          }          
           //Put the new change in the queue.
           Object tlv2MrmLock = tlv2MrmFaultsOrConfigChangesQueue.getTlv2MrmLock();
           // notifyAll must run while this lock's monitor is held, or it throws
           // IllegalMonitorStateException. Putting and notifying in one block means a woken
           // consumer sees the new entry once it gets the lock back.
           synchronized(tlv2MrmLock)           
           {
              tlv2MrmFaultsOrConfigChangesQueue.put(m);
              NmsLogManager.getLogger().info(methodName+"Waking all threads waiting on tlv2MrmFaultsOrConfigChangesQueue");
              tlv2MrmLock.notifyAll();
           }
      }catch(Exception e) {
          // enqueue failures are ignored
      }
      
       Calendar endTime = Calendar.getInstance();
       long finishTime = endTime.getTimeInMillis();
       NmsLogManager.getLogger().info("[Tlv2Mrm]<---END--->"+methodName+"retuning to calling thread. Time elapsed in mSecs ="+(finishTime-startTime));
  }

  /**
   * PURPOSE : Callback that receives a fault event and puts it on the
   * faults queue, waking any threads waiting on it.
   * IMP: @param "m" - INSTANCE OF "NmsFaultOrConfigChange" CLASS.
   */
  public void receivedNodeEvent(NmsFaultOrConfigChange m)
  {
      String methodName = "Tlv2MrmCallback::receivedNodeInfo: ";  
      NmsLogManager.getLogger().info("[Tlv2Mrm]<--BEGIN-->"+methodName+"received an event:"+m.toString());  
      Calendar beginTime = Calendar.getInstance();
      long startTime = beginTime.getTimeInMillis();
      
      try {      
         Tlv2MrmFaultsQueue tlv2MrmFaultsQueue = Tlv2MrmFaultsQueue.getInstance();
         if(m.isKeepAlive() == false) {
            updateMeshTimeStamp(m);
            if(m.getValue() instanceof ControllerFaultOrConfigChange)
               updateControllerTimeStamp(((ControllerFaultOrConfigChange)m.getValue()));
            if(m.getValue() instanceof CisFaultOrConfigChange)
               updateCisTimeStamp(((CisFaultOrConfigChange)m.getValue()));
         }          
          //Put the new fault change in the queue.
          Object tlv2MrmLock = tlv2MrmFaultsQueue.getTlv2MrmLock();
          // The faults queue has its own lock, so only threads waiting on faults are woken, not
          // config-change consumers.
          synchronized(tlv2MrmLock)           
          {
             tlv2MrmFaultsQueue.put(m);
             NmsLogManager.getLogger().info(methodName+"Waking all threads waiting on tlv2MrmFaultsOrConfigChangesQueue");
             tlv2MrmLock.notifyAll();
          }
     }catch(Exception e) {
         // enqueue failures are ignored
     }
     
      Calendar endTime = Calendar.getInstance();
      long finishTime = endTime.getTimeInMillis();
      NmsLogManager.getLogger().info("[Tlv2Mrm]<---END--->"+methodName+"retuning to calling thread. Time elapsed in mSecs ="+(finishTime-startTime));
  }  
     
  //=======================================================================
  //                            *** PRIVATE METHODS ***
  //=======================================================================

  private void updateMeshTimeStamp(NmsFaultOrConfigChange m)
  {
      String methodName = "Tlv2MrmCallback::updateMeshTimeStamp: ";
      try { 
         int meshUId = m.getMeshId();        
         
         // A mesh id of 0 only prints a warning, and the lookup still runs with it.
         if(meshUId == 0) {
             Debug.print(methodName+"Warning: Got mesh id = 0");            
         }
         
         MrmMesh mrmMesh = MrmMain.getInstance().getMrmMesh(meshUId);
         
         int debugLevel = 1;
        	
         // An id with no known mesh gives null, and then nothing is updated.
         if(mrmMesh != null) {
           //Update the activity time stamp.
           mrmMesh.setLastResponseTime(System.currentTimeMillis());
         }
      }
      catch(Exception e) {
           // Errors are logged here rather than thrown, so a failed timestamp update never keeps
           // the message from being queued.
           Debug.error(e);
      }
  }

private void updateControllerTimeStamp(Object value) {
  try { 
	 int cUId = ((ControllerFaultOrConfigChange)value).getCUniqueId();        
	    // Only controller ids already in the map get a new time. An unknown id is never added, and
	    // the int is boxed to an Integer key.
	    if(CtrlrmMain.getInstance().getLastActivityTimeHash().containsKey(cUId)){
	      CtrlrmMain.getInstance().getLastActivityTimeHash().put(cUId,System.currentTimeMillis());
	    }
    }catch(Exception e) {
        Debug.error(e);
    }
}

private void updateCisTimeStamp(Object value) {
  try { 
	 int cUId = ((CisFaultOrConfigChange)value).getCUniqueId();        
     // As for controllers, only CIS ids already in the activity map are refreshed.
     if(CisrmMain.getInstance().getLastActivityTimeHash().containsKey(cUId)){
       CisrmMain.getInstance().getLastActivityTimeHash().put(cUId,System.currentTimeMillis());
     }
  }catch(Exception e) {
      Debug.error(e);
  }
}

  
}
