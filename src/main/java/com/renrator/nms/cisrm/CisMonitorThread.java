package com.renrator.nms.cisrm;

import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;

/**
 * The CisMonitorThread is responsible for reporting Fmc Down in realtime
 * by monitoring the last activity time of each Fmc. It will run in the 
 * background and sleep after checking all the Fmcs.
 * 
 *
 */
public class CisMonitorThread implements Runnable
{
	private Thread runnable=null;
	private static final boolean INFINITE=true;
	/**
	 * Worked example: with a 30 s pass and a 45 s timeout, an FMC that goes quiet is reported 45
	 * to 75 s after its last activity.
	 */
	private static final int MONITOR_INTERVAL=30000;
	private static final int MONITOR_TIMEOUT=45000;
	
	public CisMonitorThread()
	{
		if(runnable==null)
		{
			runnable=new Thread(this,"Cis Monitor Thread");
			runnable.start();
		}
	}
	
	public void run()
	{
		while(INFINITE)
		{
			try
			{
				Thread.sleep(MONITOR_INTERVAL);
			}
			catch(Exception e)
			{
				CisLogManager.error(e);
			}
			
			try
			{
				// Works on a snapshot of the ids so additions made meanwhile do not disturb the
				// iteration.
				Integer[] cisIds=CisrmMain.getInstance().getLastActivityTimeHash().keySet().toArray(new Integer[0]);
				for(int i=0;i<cisIds.length;i++)
				{
					int cisId=(cisIds[i]).intValue();
					long currTime= System.currentTimeMillis();
					long lastRefreshTime=CisrmMain.getInstance().getLastActivityTimeHash().get(cisId).longValue();
					// The timestamp is not reset here, so a silent FMC is reported again on every
					// pass until activity resumes.
					if((currTime-lastRefreshTime)>=MONITOR_TIMEOUT)
					{
						CisLogManager.info("[CTRL_Monitor]: Report Cis Down."+
								"  currTime="+currTime+", lastRefreshTime="+lastRefreshTime+", diff = "+(currTime-lastRefreshTime)
								+" >= MONITOR_TIMEOUT="+MONITOR_TIMEOUT);
						CisFaultOrConfigChange cisEvent = new CisFaultOrConfigChange(-1);
						// event type 12, subtype 17: FMC down
						cisEvent.setType(12);
						cisEvent.setSubType(17);
						cisEvent.setValue(cisId);
						cisEvent.setFaultDescription("FMC "+cisId+" down.");
						// trigger interface call if available
						if(CisDataCollection.isICisTlvCallbackInterface())
						{
							CisDataCollection.cisEventReceived(cisEvent);
						}
						if(CisDataCollection.isIAlarmCallbackInterface())
						{
							CisDataCollection.reportAlarm(cisEvent);
						}
						
					}
				}
			}
			catch(Exception e)
			{
				CisLogManager.error(e);
			}
		}
	}
}
