/*
 * Receives CPE events, refreshes the sender's last-activity time and queues each event for
 * consumer threads waiting on the shared queue lock.
 */
package com.renrator.nms.cperm;

import com.renrator.nms.cpe.tlv.ICpermListener;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeMessageQueue;

public class CpermListener implements ICpermListener
{
	
	public void cpeEventReceived( Object fc)
	{
		try
		{
			try
			{
				// The thread status is only logged; this method restarts nothing.
				if(!CpermMain.getInstance().getCpermThreadStatus())
				{
					CpeLogManager.info("~~~~~~~~~~~~~~~~ Restart CpermThread ~~~~~~~~~~~~");
				}
			 
			}
			catch(Exception e)
			{
				CpeLogManager.error(e);
			}
			
			CpeMessageQueue cpeQueue = CpeMessageQueue.getInstance();
			Object __cpeMoniter = cpeQueue.getQueueLock();
			
			updateCpeTimeStamp(fc);
			// Queuing and notifyAll share the queue's lock so woken threads see the new item.
			synchronized (__cpeMoniter)
			{
				cpeQueue.putNfc(fc);
			
				CpeLogManager.info("Waking all threads waiting on cpeFc");
				__cpeMoniter.notifyAll();
			}
		}
		catch (Exception e)
		{
			CpeLogManager.error(e);
		}
		
		
	}
	
	private void updateCpeTimeStamp(Object fc)
	{
		try
		{
			int ip = ((CpeFaultOrConfigChange) fc).getSrcSerialNo();
		 
			// Only keys already in the table are refreshed, so events never add new monitored
			// entries; a non-CpeFaultOrConfigChange argument fails the cast and is just logged.
			if(CpermMain.getInstance().getLastActivityTimeHash().containsKey( ip))
			{
				
				CpermMain.getInstance().getLastActivityTimeHash().put( ip, System.currentTimeMillis());
			}
		}
		catch (Exception e)
		{
			CpeLogManager.error(e);
		}
	}
}
