/*
 * Quartz job that, for every upgrade request stored under JOB_DETAILS, refreshes the node's mesh
 * id, asks for its uncommitted image version and sends a commit when one exists. Progress goes to
 * UpgradeSchedulerStatusDetails under the job's name, initialized with the fire time and node
 * count, marked 1 at start and 3 at the end. The status object is stored back into the job data as
 * RESULT_DATA. Because that map is persisted after each run and concurrent runs are disallowed, a
 * later run starts from the earlier results.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.util.HashMap;
import java.util.Map;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

/**
 * 
 * The {@code UpgradeImageActivateJob} implements the upgrade scheduler job that commits
 * the already downloaded, uncommitted image on each node listed in the JOB_DETAILS map.
 * The per-node results are kept in RESULT_DATA so that they persist between executions.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class UpgradeImageActivateJob implements Job {

    /**
     * Version a node reports when it holds no uncommitted image; such nodes get error code 163
     * instead of a commit.
     */
    public String DEFAULT_UNCOMMITED_VER = "0.0.0.0";
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {

		JobDataMap data = context.getJobDetail().getJobDataMap();
		Object obj = data.get("JOB_DETAILS");

		// A missing or non-map JOB_DETAILS ends the run before any status is created.
		if(obj == null || (!(obj instanceof Map))){
			Debug.D2_UPGRADE("Returning from execution for jobDetails is NULL or Not a List:");
			return;
		}
		
		String jobName = "";
		try{
			jobName = context.getJobDetail().getKey().getName();
		}catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			Debug.D2_UPGRADE("Returning from execution");
			return;
		}

		@SuppressWarnings("unchecked")
		Map<Integer,UpgradeRequest> reqDetails = (HashMap<Integer,UpgradeRequest>)obj;
		String identityName = jobName;
		
		UpgradeSchedulerStatusDetails.initialize(identityName, context.getScheduledFireTime().getTime(), reqDetails.size());
		UpgradeSchedulerStatusDetails.updateExecutionStatus(identityName, (byte) 1);		
		
		//Resume the executing jobs
		if(data.containsKey("RESULT_DATA")){				
			// A stored RESULT_DATA from an earlier run replaces the freshly initialized status.
			// Putting the status back keeps it for the next run.
			UpgradeSchedulerStatusDTO resultData = (UpgradeSchedulerStatusDTO)data.get("RESULT_DATA");
			UpgradeSchedulerStatusDetails.replaceUpgradeSchedulerStatus(identityName,resultData);
		}
		data.put("RESULT_DATA", UpgradeSchedulerStatusDetails.getUpgradeSchedulerStatus().get(identityName));				
		
		//Commit the uncommitted image of each node sequentially
		for (UpgradeRequest resultDTO : reqDetails.values()) {
			
			try {
				UpgradeResult result = new UpgradeResult();
				result.setNodeUniqueId(resultDTO.getNodeUniqueId());
				
				//Update with updated Mesh Id
				int updMeshId = UpgradeSchedulerUtils.getUpdatedMeshIdForNodeIp(resultDTO.getNodeUniqueId(), resultDTO.getNodeType());
				
				if(updMeshId > 0){					
					resultDTO.setMeshId(updMeshId);				
				}

				String imgVer = UpgradeSchedulerUtils.getUncommittedVersion(resultDTO, result);
				
				if (imgVer != null) {

					if (imgVer.equals(DEFAULT_UNCOMMITED_VER)) {
						result.setErrorCode(UpgradeConstants.UPGRADE_NODE_NO_UNCOMMITED_IMG_EXIST);
					} else {
						result.setProgress((byte) 100);
						result.setActivationFlag(true);					    

						// The request is looked up again by node id, so JOB_DETAILS must be keyed
						// by each request's node unique id.
						UpgradeSchedulerUtils.sendCommit(reqDetails.get(resultDTO.getNodeUniqueId()), result);
					}
				}
				
				// Recorded for every node that got this far, including ones with an error code or
				// a null version.
				UpgradeSchedulerStatusDetails.update(identityName, resultDTO.getNodeUniqueId(), result);
				Debug.D2_UPGRADE("Finished executing sendCommit method with result:"+result);
			} catch(Exception e) {
                // A failure on one node is logged and the loop moves on to the next.
                NmsLogManager.getLogger().severe(e);
			}
		}
		UpgradeSchedulerStatusDetails.updateExecutionStatus(identityName, (byte) 3);
	}
}
