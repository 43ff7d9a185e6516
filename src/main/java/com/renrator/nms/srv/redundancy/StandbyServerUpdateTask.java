/*
 * Runs on a timer and decides, in one database transaction, whether this server stays standby or
 * becomes active. It first tries to refresh its standby record. If that fails, it updates or
 * inserts an active record. After the commit, the active path starts the manager as active. The
 * standby path closes connections on entry and sets status 2. Any exception is logged and the
 * transaction is rolled back.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.util.TimerTask;

public class StandbyServerUpdateTask extends TimerTask
{
	public void run() 
	{
		ServerRedundancyDAO redundancyDao = new ServerRedundancyDBDAOImpl();	
		try
		{
			redundancyDao.startTransaction();
			boolean standbyTimeUpdated = redundancyDao.updateAsStandbyServer();
			if(!standbyTimeUpdated)
			{
				// A row count of zero means no record was updated, so a new entry is added with
				// the value 1.
				int rowCount = redundancyDao.updateAsActiveServer();
				if(rowCount == 0)
				{
					redundancyDao.addNewServerEntry((short) 1);
					Debug.print("(SvrRed) Adding new entry as Active.");
				}
			}
			else
			{
				redundancyDao.updateTimeForStandby();
			}
			redundancyDao.endSucessesTransaction();
			// The manager is switched only after the commit, so the role it takes matches what was
			// stored.
			if(!standbyTimeUpdated)
			{
				Debug.print("(SvrRed) Instantiate as Active.");
				ServerRedundancyManager.getInstance().intiateAsActiveServer(true);
				
			}
			
			else if (standbyTimeUpdated)
			{
				// Connections are released only on a transition into status 2; later runs that
				// find status already 2 skip the release.
				if(ServerRedundancyManager.getServerActivityStatus() != 2)
				{
					Debug.print("(SvrRed) Instantiate as Stand By.");
					ServerRedundancyUtils.releaseAllConnections();
					Debug.print("(SvrRed) Closed All connections..");
				}
				ServerRedundancyManager.setServerActivityStatus((short) 2);
			}
		}
		catch (Exception nmsEx)
		{
			Debug.error(nmsEx);
			try
			{
				// A rollback failure is logged as well and not rethrown, so the timer thread keeps
				// running.
				redundancyDao.endFailureTransaction();
			}
			catch (NmsException e)
			{
				Debug.print("(SvrRed) Exception while rollback");
				Debug.error(e);
			}			
		}
		
	}

}
