/*
 * Schedules a one-off node-details fetch job for a CIS through the shared scheduler, replacing any
 * earlier job for the same CIS.
 */
package com.renrator.nms.util;

import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.scheduler.ScheduleManager;
import com.renrator.nms.scheduler.SchedulerJobDetails;
import com.renrator.nms.upgrade.UpgradeSchedulerJobListener;

import org.quartz.JobDataMap;
import org.quartz.SchedulerException;

public class SchedulerUtils {
    private static final String CIS_NODE_DETAILS_FETCH_JOB = "CIS_NODE_DETAILS_FETCH_JOB";
    
    /**
     * Keys under which the two ids are placed in the job data map.
     */
    public static final String CIS_UNIQUE_ID = "CIS_UNIQUE_ID";
    public static final String CIS_ID = "CIS_ID";
    
    public static final String CIS_NODE_DETAILS_FETCH_GRP = "CisNodeDetailsFetchGrp";
    
    public static void scheduleCisNodeDownloadRATPrintsJob(int cisUniqueId, int cisId) {
        long expirationTimeStamp = 0;
        JobDataMap jobDataMap = null;
        SchedulerJobDetails jobDetails = null;
        UpgradeSchedulerJobListener schedulerJobListener = null;
        String nodeDetailsFetchJobName = null;
        // Set 10 seconds (10 * 1000 ms) after now and passed to the job details.
        expirationTimeStamp = System.currentTimeMillis() + 10 * 1000;
        jobDataMap = new JobDataMap();
        jobDataMap.put(CIS_ID, cisId);
        jobDataMap.put(CIS_UNIQUE_ID, cisUniqueId);
        // Each unique id gets its own job name; for example, 7 gives CIS_NODE_DETAILS_FETCH_JOB7,
        // so the delete below removes any job already queued for this CIS.
        nodeDetailsFetchJobName = CIS_NODE_DETAILS_FETCH_JOB + cisUniqueId;
        try {
            // A failed delete is only logged, and scheduling still goes ahead.
            ScheduleManager.deleteScheduledJob(CIS_NODE_DETAILS_FETCH_GRP, nodeDetailsFetchJobName);
        } catch (SchedulerException e) {
            CisLogManager.severe(e);
        }
        jobDetails = new SchedulerJobDetails(nodeDetailsFetchJobName, expirationTimeStamp, FmcNodeSchedulerJob.class, jobDataMap);
        try {
            schedulerJobListener = new UpgradeSchedulerJobListener(nodeDetailsFetchJobName);
            ScheduleManager.getInstance();
            ScheduleManager.scheduleJob(jobDetails, schedulerJobListener, CIS_NODE_DETAILS_FETCH_GRP, false);
        } catch (Exception exception) {
            CisLogManager.severe("Exception in scheduleCisNodeDownloadRATPrintsJob.");
            CisLogManager.severe(exception);
        }
    }
    
}
