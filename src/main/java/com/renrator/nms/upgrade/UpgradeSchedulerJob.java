/*
 * Quartz job that reads a map of upgrade requests keyed by node id from the job data under
 * "JOB_DETAILS" and runs one UpgradeSchedulerTask per request on a twenty-thread pool. Only after
 * every task's future has been waited on does it send a commit for each node that was not stopped.
 * Progress is kept in the static UpgradeSchedulerStatusDetails under the job key's name. That
 * status record is also put into the job data as "RESULT_DATA", which the annotations persist
 * between runs while keeping runs of the same job from overlapping.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class UpgradeSchedulerJob implements Job 
{
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		JobDataMap dataMap = context.getJobDetail().getJobDataMap();
		Object jobDetailsObj = dataMap.get("JOB_DETAILS");
		// Any other value, including a missing key, only logs and returns without touching any
		// status.
		if(jobDetailsObj instanceof Map)
		{
			String identityName= "";
			try {
				// The job key's name is the identity under which every status entry for this run
				// is stored; if it can't be read, the run stops before any status exists.
				JobKey jobKey = context.getJobDetail().getKey();
				identityName = jobKey.getName();
			} catch (Exception e) {
				NmsLogManager.getLogger().severe(e);
				Debug.D2_UPGRADE("Returning from execution");
				return;
			}
			
			
			// The cast is unchecked; the keys are taken as node ids and used again at commit time
			// to look up each node's request.
			HashMap<Integer, UpgradeRequest> jobDetailsData = (HashMap<Integer, UpgradeRequest>) jobDetailsObj;
			// initialize does nothing if a record for this identity already exists, and a record
			// saved in the job data then replaces it.
			UpgradeSchedulerStatusDetails.initialize(identityName, context.getScheduledFireTime().getTime(), jobDetailsData.size());
			UpgradeSchedulerStatusDetails.updateExecutionStatus(identityName, (byte) 1);
			
			// get saved result set in job data
			if(dataMap.containsKey("RESULT_DATA"))
				UpgradeSchedulerStatusDetails.replaceUpgradeSchedulerStatus(identityName, (UpgradeSchedulerStatusDTO) dataMap.get("RESULT_DATA"));
			// put updated result set again in job data
			dataMap.put("RESULT_DATA", UpgradeSchedulerStatusDetails.getUpgradeSchedulerStatus().get(identityName));
			
			// Twenty worker threads run the tasks; the queue is sized to hold every node's task, so
			// no submit is rejected by the executor.
			int concurrentNodeCount = 20;
			// Core and maximum sizes are equal, so the keep-alive never retires a thread. Math.max
			// keeps the queue capacity at least 1, since an empty request map would give 0, which
			// ArrayBlockingQueue rejects.
			ThreadPoolExecutor es = new ThreadPoolExecutor(concurrentNodeCount, concurrentNodeCount, 5, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(Math.max(1, jobDetailsData.size())));
			
			
			// Stage 1: image file transfer
			// Adding transfer tasks to executor
			List<Future<UpgradeResult>> listOfFutures = new ArrayList<Future<UpgradeResult>>(jobDetailsData.size());
			// HashMap order is undefined, so tasks start in no particular node order.
			for(UpgradeRequest upgradeRequest : jobDetailsData.values())
				listOfFutures.add(es.submit(new UpgradeSchedulerTask(upgradeRequest, identityName, jobDetailsData.size())));
			
			// Waiting till all image file transfers completed
			for(Future<UpgradeResult> future : listOfFutures) {
				try {
					// get blocks until that node's transfer ends; a task that threw is only logged
					// here.
					UpgradeResult result= future.get();
					Debug.D2_UPGRADE("Finished Sending Image file with result:"+result);
				} catch (Exception e) {
					NmsLogManager.getLogger().severe(e);
				}
			}
		
			
			// Stage 2: Commit for all nodes
			for(Future<UpgradeResult> future : listOfFutures) {
				try {
					// Every future is already done, so get returns at once; a failed task throws
					// again, and its node gets no commit and no status update.
					UpgradeResult result= future.get();
					int nodeUniqueId= result.getNodeUniqueId();
					// A node stopped through stopNodeUpgrade during its transfer is not committed;
					// its result gets progress 0 and error code 34 instead.
					if(UpgradeSchedulerStatusDetails.isNodeInStopList(identityName, nodeUniqueId)) {
						Debug.D2_UPGRADE("Upgrade user cancel request to (While Activation) "+nodeUniqueId);
						result.setProgress((byte) 0);
						result.setErrorCode(34);
					} else
						UpgradeSchedulerUtils.sendCommit(jobDetailsData.get(nodeUniqueId), result);	
					
					UpgradeSchedulerStatusDetails.update(identityName, nodeUniqueId, result);
					Debug.D2_UPGRADE("Finished executing sendCommit method with result:"+result);
				} catch (Exception e) {
					NmsLogManager.getLogger().severe(e);
				}
			}
			// Status 3 is set only after a commit has been attempted for every node.
			UpgradeSchedulerStatusDetails.updateExecutionStatus(identityName, (byte) 3);
			
			// shutdown doesn't wait, but every task has already finished because each future was
			// waited on.
			es.shutdown();
			// Drops the realtime cache and stop list, but the status record stays in the static
			// map and in the job data.
			UpgradeSchedulerStatusDetails.clearOtherStatusDetails(identityName);			
		} else
			Debug.D2_UPGRADE("Returning from execution for jobDetails is NULL or Not a List:");		
		
	}
}
