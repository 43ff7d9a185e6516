/*
 * Pairs a scheduled upgrade job's name and type with its scheduler object. Both toString and the
 * natural ordering use only the job name, so sorted collections order these by name and list
 * displays show the name.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;

/**
 * JobVsTypeClass is an instance of the scheduled Job + its type
 */
class JobVsTypeClass implements Comparable<JobVsTypeClass>
{
    private String jobName;
    private String jobType;
    private FtNmsUpgradeScheduler scheduler;

    /**
     * The first argument is the type and the second is the name, the reverse of the field order.
     */
    public JobVsTypeClass(String type, String name, FtNmsUpgradeScheduler scheduler)
    {
        setJobName(name);
        setJobType(type);
        setScheduler(scheduler);
    }
    public String getJobName()
    {
        return jobName;
    }

    public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    public String getJobType()
    {
        return jobType;
    }

    public void setJobType(String jobType)
    {
        this.jobType = jobType;
    }

    public FtNmsUpgradeScheduler getScheduler()
    {
        return scheduler;
    }

    public void setScheduler(FtNmsUpgradeScheduler scheduler)
    {
        this.scheduler = scheduler;
    }


    @Override
    public String toString()
    {
    return getJobName();
    }

    @Override
    public int compareTo(JobVsTypeClass o)
    {
        // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones. Two
        // jobs with the same name compare as equal even when their types or schedulers differ.
        return getJobName().compareTo(o.getJobName());
    }
    
}
