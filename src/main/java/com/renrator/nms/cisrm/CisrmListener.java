package com.renrator.nms.cisrm;

import com.renrator.nms.cis.tlv.ICisrmListener;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisMessageQueue;

/**
 * The Listener is registered as the Listener to get callbacks for
 * Fault or Configuration change notifications on the 
 * CisNodeCollection. 
 * 
 *
 */
public class CisrmListener implements ICisrmListener
{
	/** 
	 * Receiving the CisFc event and process it
	 * 
	 * @param obj CisFaultOrConfigChange event
	 */
	public void cisEventReceived(Object obj)
	{
		// Any failure is caught here, so the caller never sees an exception from this method.
		try
		{
			try
			{
				if(!CisrmMain.getInstance().getCisrmThreadStatus())
					CisLogManager.info("~~~~~~~~~~~~~~~~ Restart CisrmThread ~~~~~~~~~~~~");
			}
			catch(Exception e)
			{
				CisLogManager.error(e);
			}
			
			CisMessageQueue que = CisMessageQueue.getInstance();
			Object cisFcQueueLock = que.getQueueLock();
			// Only non keep-alive events refresh the activity time that CisMonitorThread checks.
			if(obj instanceof CisFaultOrConfigChange && !((CisFaultOrConfigChange)obj).isKeepAlive())
				updateCisTimeStamp(obj);
			// The insert and notifyAll share the queue lock, so woken consumers always find the
			// event already queued.
			synchronized(cisFcQueueLock)
			{
				que.putNfc(obj);
				CisLogManager.info("Waking all threads waiting on CisFc");
				cisFcQueueLock.notifyAll();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/** 
	 * Updating the last Cis activity time for CisMonitoring if the cis event is not a keep alive event
	 * 
	 * @param obj instance of CisFaultOrConfigChange
	 */
	private void updateCisTimeStamp(Object obj)
	{
		try
		{
			int cisId=((CisFaultOrConfigChange)obj).getCUniqueId();
			// Only ids that are already tracked are refreshed; this never adds an FMC to
			// monitoring.
			if(CisrmMain.getInstance().getLastActivityTimeHash().containsKey(cisId))
				CisrmMain.getInstance().getLastActivityTimeHash().put(cisId, System.currentTimeMillis());
		}
		catch(Exception e)
		{
			CisLogManager.error(e);
		}
	}
}
