/*
 * Quartz job listener that only writes debug lines naming the scheduler and job key when a job is
 * about to run, is vetoed, or has finished. getName returns the name given to the constructor, and
 * Quartz uses it to tell listeners apart. A SchedulerException from reading the scheduler name is
 * logged and otherwise ignored.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.SchedulerException;

public class UpgradeSchedulerJobListener implements JobListener {

	private String jobName;
	public UpgradeSchedulerJobListener(String name) {
		this.jobName = name;
	}
	
	@Override
	public String getName() {
		return jobName;
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext context) {
		try {
			Debug.D2_UPGRADE("Scheduler Name:"+context.getScheduler().getSchedulerName()+" Job To Be Executed:"+context.getJobDetail().getKey());
		} catch (SchedulerException e) {
			NmsLogManager.getLogger().severe(e);
		}
	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {
		try {
			Debug.D2_UPGRADE("Scheduler Name:"+context.getScheduler().getSchedulerName()+" Job ExecutionVetoed:"+context.getJobDetail().getKey());
		} catch (SchedulerException e) {
			NmsLogManager.getLogger().severe(e);
		}
	}

	@Override
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException exception) {
		try {
			// The exception argument is not read, so a failed run logs the same line as a
			// successful one.
			Debug.D2_UPGRADE("Scheduler Name:"+context.getScheduler().getSchedulerName()+" Job WasExecuted:"+context.getJobDetail().getKey());
		} catch (SchedulerException e) {
			NmsLogManager.getLogger().severe(e);
		}
	}

}
