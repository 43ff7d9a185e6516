/*
 * Holds the inputs ScheduleManager.scheduleJob needs to build one job: the name used for both the
 * job and its trigger, the job class Quartz instantiates, the data copied into the job's map, and
 * when to fire. triggerTime is epoch milliseconds, compared against System.currentTimeMillis; any
 * value not in the future is pushed five seconds ahead.
 */
package com.renrator.nms.scheduler;

import org.quartz.JobDataMap;

public class SchedulerJobDetails {

    private String jobIdentityName;
    private Class jobImplClass;
    private long triggerTime;
    private JobDataMap dataMap;

    public SchedulerJobDetails(String jobIdentityName,
            long triggerTime,
            Class jobImplClass,
            JobDataMap dataMap) {

        this.jobIdentityName = jobIdentityName;
        this.jobImplClass = jobImplClass;
        this.triggerTime = triggerTime;
        this.dataMap = dataMap;

    }

    public JobDataMap getDataMap() {
        return dataMap;
    }

    public void setDataMap(JobDataMap dataMap) {
        this.dataMap = dataMap;
    }

    public String getJobIdentityName() {
        return jobIdentityName;
    }

    public void setJobIdentityName(String jobIdentityName) {
        this.jobIdentityName = jobIdentityName;
    }

    public Class getJobImplClass() {
        return jobImplClass;
    }

    public void setJobImplClass(Class jobImplClass) {
        this.jobImplClass = jobImplClass;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }
}
