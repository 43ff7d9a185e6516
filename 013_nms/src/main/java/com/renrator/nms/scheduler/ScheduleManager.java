/*
 * Runs one shared Quartz scheduler for the process and wraps job scheduling, deletion,
 * rescheduling and lookup around it. getInstance must run first, because it builds the factory and
 * resolves the scheduler name into the static fields that every other static method reads; until
 * then those methods fail on a null factory. Jobs are addressed by name plus group. Every job gets
 * a one-shot trigger that shares the job's name and group. The listener classes in this package
 * are registered once, when the factory is built, and only log events.
 */
package com.renrator.nms.scheduler;

import com.renrator.nms.util.NmsLogManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.jdbcjobstore.InvalidConfigurationException;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.matchers.KeyMatcher;

public class ScheduleManager {

    public static final byte INITIALIZED = 0;
    public static final byte RUNNING = 1;
    public static final byte STOPPED = 2;
    public static final byte FINISH = 3;
    public static final int MAX_SCHEDULER_JOBS = 32;
    public static final int MAX_SCHEDULER_NODES = 20;
    /**
     * Set only after the factory is built and the scheduler has started, so a failure in either
     * step leaves it null and the next getInstance call tries again.
     */
    private static ScheduleManager scheduleMgr;
    /**
     * Taken from the Quartz instanceName property, which createSchedulerFactory fills in when
     * absent, so it is never null once getInstance has succeeded.
     */
    private static String schedulerName;
    private static SchedulerFactory schedulerFactory;

    public enum JobOperStatus {

        SUCCESS,
        FAIL,
        CURRENTLY_RUNNING,
        NOT_EXIST

    }

    private ScheduleManager() {
    }

    /**
     * The first call builds the factory and starts the scheduler, and later calls return the same
     * instance; after a failed call the next one tries again. Synchronized so two first callers
     * cannot build two factories.
     */
    public static synchronized ScheduleManager getInstance()
            throws SchedulerException, InvalidConfigurationException {

        if (scheduleMgr == null) {
            // The factory must exist before startScheduler runs, because startScheduler reads
            // schedulerFactory and schedulerName.
            ScheduleManager.createSchedulerFactory();
            ScheduleManager.startScheduler();
            scheduleMgr = new ScheduleManager();
        }
        return scheduleMgr;
    }

    private static void createSchedulerFactory() throws SchedulerException, InvalidConfigurationException {
        SchedulerConfigCollection schCfgColl = SchedulerConfigCollection.getInstance();

        // Writing the default into the shared properties makes the scheduler the factory builds
        // carry the same name later passed to getScheduler(schedulerName).
        if (schCfgColl.getQuartzProperties().getProperty("org.quartz.scheduler.instanceName") == null) {
            schCfgColl.getQuartzProperties().setProperty("org.quartz.scheduler.instanceName", "FTScheduler");
        }

        schedulerName = schCfgColl.getQuartzProperties().getProperty("org.quartz.scheduler.instanceName", "FTScheduler");
        SchedulerListenerSupp listener = new SchedulerListenerSupp(schedulerName);

        // The scheduler itself is created on the first getScheduler() call below; later
        // getScheduler(schedulerName) calls find that same instance by name.
        schedulerFactory = new StdSchedulerFactory(schCfgColl.getQuartzProperties());

        // Logs every job the store already holds, with the next fire time of its first trigger;
        // jobs with no trigger are not logged.
        for (String groupName : schedulerFactory.getScheduler().getJobGroupNames()) {

            for (JobKey jobKey : schedulerFactory.getScheduler().getJobKeys(GroupMatcher.jobGroupEquals(groupName))) {

                String jobName = jobKey.getName();
                String jobGroup = jobKey.getGroup();

                //get job's trigger
                List<Trigger> triggers = (List<Trigger>) schedulerFactory.getScheduler().getTriggersOfJob(jobKey);
                if (triggers.size() > 0) {
                    Date nextFireTime = triggers.get(0).getNextFireTime();

                    NmsLogManager.getLogger().info(schedulerFactory.getScheduler().getSchedulerName() + "[jobName]: " + jobName + " [groupName]: " + jobGroup + " - " + nextFireTime);
                }

            }

        }

        // The trigger listener is added without a matcher, so Quartz applies it to every trigger.
        schedulerFactory.getScheduler(schedulerName).getListenerManager().addSchedulerListener(listener);
        schedulerFactory.getScheduler(schedulerName).getListenerManager().addTriggerListener(new TriggerListenerSupp());

    }

    private static Trigger createCronTrigger(String key, String triggerGroup, String cronExpression) {

        return TriggerBuilder.newTrigger()
                .withIdentity(key, triggerGroup) // group associated with trigger
                .withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)) // associate it with cron schedule
                .build();
    }

    private static Trigger createSimpleTrigger(String key, String triggerGroup, Date date) {

        return TriggerBuilder.newTrigger()
                .withIdentity(key, triggerGroup) // group associated with trigger
                .startAt(date).build();

    }

    /**
     * A Date gives a trigger that fires once at that instant and a String is parsed as a cron
     * expression; any other type, including null, gives null.
     */
    private static Trigger createTrigger(String triggerName, String triggerGroup, Object obj) {

        if (obj instanceof Date) {
            return createSimpleTrigger(triggerName, triggerGroup, (Date) obj);
        } else if (obj instanceof String) {
            return createCronTrigger(triggerName, triggerGroup, (String) obj);

        }

        return null;

    }

    private static JobDetail createJob(Scheduler scheduler,
            String jobName,
            String jobGroup,
            Class jobClass,
            JobDataMap jobDataMap,
            JobListener listener) throws SchedulerException {

        // Durable jobs stay stored after their trigger finishes, so deleteScheduledJob and the
        // lookups below can still find them. requestRecovery asks Quartz to re-run the job if the
        // scheduler dies while it is executing.
        JobDetail job = JobBuilder.newJob(jobClass)
                .withIdentity(jobName, jobGroup)
                .storeDurably(true)
                .requestRecovery(true)
                .build();

        job.getJobDataMap().putAll(jobDataMap);
        // The matcher limits the listener to this one job key, so a listener passed for one job is
        // not called for other jobs.
        if (listener != null) {

            KeyMatcher<JobKey> matcher = KeyMatcher.keyEquals(job.getKey());
            scheduler.getListenerManager().addJobListener(listener, matcher);
        }

        return job;

    }

    /**
     * Quartz returns the first fire time, and that value is logged. Quartz rejects a job whose key
     * is already stored.
     */
    private static void assignJobToScheduler(Scheduler scheduler, JobDetail job, Trigger trigger)
            throws SchedulerException {

        NmsLogManager.getLogger().info("Assigning Job to Scheduler: " + job.getKey() + " Start time as:" + trigger.getStartTime());

        Date ft = scheduler.scheduleJob(job, trigger);

        NmsLogManager.getLogger().info(job.getKey() + " has been scheduled to run at: " + ft);

    }

    private static void startScheduler() throws SchedulerException {

        NmsLogManager.getLogger().info("Starting Scheduler: " + schedulerName);
        Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
        // The check makes a repeated call harmless when the scheduler has already been started,
        // for example by another holder of the same named instance.
        if (!scheduler.isStarted()) {
            scheduler.start();
            NmsLogManager.getLogger().info("Started Scheduler: " + schedulerName);
        }

    }

    /**
     * Returns true only when this call shut the scheduler down. It returns false when the
     * scheduler is already shut down, or when force is false and a job is executing.
     */
    public static boolean shutdownScheduler(boolean force) throws SchedulerException {

        Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);

        if (scheduler != null && !scheduler.isShutdown()) {

            // Here "running" means at least one job is executing right now, not merely that the
            // scheduler has started.
            if (!force && ScheduleManager.isSchedulerRunning(scheduler)) {

                NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " already started. Unable to shutdown");
                return false;
            }

            NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " Shutting Down");
            // Passing false makes shutdown return without waiting for executing jobs to finish.
            scheduler.shutdown(false);
            NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " Shutdowned.");
            return true;
        }

        return false;
    }

    public static void scheduleJob(SchedulerJobDetails schJobDetail,
            JobListener listener,
            String currJobGRoupName) throws SchedulerException, InvalidConfigurationException {

        Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);

        if (scheduler == null) {
            scheduler = schedulerFactory.getScheduler();
        }

        // A null detail schedules nothing and throws nothing.
        if (schJobDetail != null) {

            JobDetail job = ScheduleManager.createJob(scheduler,
                    schJobDetail.getJobIdentityName(),
                    currJobGRoupName,
                    schJobDetail.getJobImplClass(),
                    schJobDetail.getDataMap(),
                    listener);

            long triggertime = schJobDetail.getTriggerTime();
            // A time at or before now is moved to five seconds from now. For example, a trigger
            // time 2000 ms in the past becomes now + 5000, so the job runs about five seconds
            // after this call.
            if (triggertime <= System.currentTimeMillis()) {
                triggertime = System.currentTimeMillis() + 5000;
            }

            // The trigger reuses the job's identity name and group, and passing a Date makes it a
            // one-shot trigger.
            ScheduleManager.assignJobToScheduler(scheduler,
                    job,
                    ScheduleManager.createTrigger(schJobDetail.getJobIdentityName(), currJobGRoupName,
                    new Date(triggertime)));
        }

    }

    /**
     * The running check comes first, so a job that is executing is reported as CURRENTLY_RUNNING
     * and is left in place. Otherwise the job is looked up by exact group and exact name.
     */
    public static JobOperStatus deleteScheduledJob(String currJobGroupName,
            String jobIdentityName) throws SchedulerException {

        Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);

        if (scheduler == null) {
            return JobOperStatus.NOT_EXIST;
        }

        if (ScheduleManager.isJobCurrentlyRunning(currJobGroupName, jobIdentityName)) {
            return JobOperStatus.CURRENTLY_RUNNING;
        }

        List<String> jobGroups = scheduler.getJobGroupNames();
        for (String groupName : jobGroups) {

            if (!groupName.equals(currJobGroupName)) {
                continue;
            }

            for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName))) {

                if (jobKey.getName().equals(jobIdentityName)) {

                    NmsLogManager.getLogger().info("Scheduler: " + groupName + " To be Deleted Job:" + jobKey.getName());
                    // Quartz deleteJob also removes the job's triggers, and it returns false when
                    // the job was not found.
                    if (scheduler.deleteJob(jobKey)) {
                        return JobOperStatus.SUCCESS;
                    } else {
                        return JobOperStatus.FAIL;
                    }
                }
            }

        }

        return JobOperStatus.NOT_EXIST;
    }

    /**
     * Unlike the other methods, this one takes the scheduler name from the caller and looks it up
     * through a new default factory, which finds an already-created scheduler of that name or
     * returns null.
     */
    public static void rescheduleJobTrigger(String schName, String jobIdentityName, long trTime) throws SchedulerException {

        StdSchedulerFactory schedFactory = new StdSchedulerFactory();
        Scheduler scheduler = schedFactory.getScheduler(schName);

        if (scheduler == null) {
            return;
        }

        List<String> jobGroups = scheduler.getJobGroupNames();
        for (String groupName : jobGroups) {

            for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(groupName))) {

                // Matches by job name only, so a job of that name is rescheduled in every group
                // that has one.
                if (jobKey.getName().equals(jobIdentityName)) {

                    List<Trigger> triggers = (List<Trigger>) scheduler.getTriggersOfJob(jobKey);
                    for (Trigger nextTrigger : triggers) {

                        // Each trigger is replaced by a one-shot trigger at trTime that keeps the
                        // old trigger's name and group, so a cron trigger also becomes one-shot.
                        Trigger newTrigger = ScheduleManager.createTrigger(nextTrigger.getKey().getName(),
                                nextTrigger.getKey().getGroup(),
                                new Date(trTime));

                        Date ft = scheduler.rescheduleJob(nextTrigger.getKey(), newTrigger);
                        NmsLogManager.getLogger().info("Scheduler: " + schName + " Resheduled time:" + ft);
                    }
                }
            }

        }

    }

    private static boolean isSchedulerRunning(Scheduler scheduler) throws SchedulerException {

        if (scheduler != null && (scheduler.getCurrentlyExecutingJobs().size() > 0)) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only when a currently executing job matches both name and group. Scheduler
     * errors are logged and give false.
     */
    private static boolean isJobCurrentlyRunning(String currLastJobGRoup, String currLastJobName) {
        boolean isRunning = false;

        try {
            StdSchedulerFactory schedFactory = new StdSchedulerFactory();
            Scheduler scheduler = schedFactory.getScheduler(schedulerName);

            if (scheduler != null) {

                for (JobExecutionContext jobContext : scheduler.getCurrentlyExecutingJobs()) {

                    if (jobContext.getJobDetail().getKey().getName().equals(currLastJobName)
                            && jobContext.getJobDetail().getKey().getGroup().equals(currLastJobGRoup)) {
                        return true;
                    }
                }
            }
        } catch (SchedulerException ex) {
            NmsLogManager.getLogger().severe(ex);
        }

        return isRunning;
    }

    /**
     * Returns the stored data map of the job whose group and name match exactly, or null when the
     * scheduler or the job is not found.
     */
    public static JobDataMap getDataMap(String groupName, String jobName) throws SchedulerException {
        Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);

        if (scheduler == null) {

            return null;
        }

        List<String> jobGroups = scheduler.getJobGroupNames();
        for (String currGroupName : jobGroups) {

            if (!currGroupName.equals(groupName)) {
                continue;
            }

            for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(currGroupName))) {

                if (jobKey.getName().equals(jobName)) {

                    JobDataMap jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                    return jobDataMap;
                }
            }

        }

        return null;

    }

    /**
     * Maps job name to data map for every job in the given group; an empty map means no such group
     * or no scheduler.
     */
    public static HashMap<String, JobDataMap> getJobs(String groupName) throws SchedulerException {
        HashMap<String, JobDataMap> jobsMap = new HashMap<String, JobDataMap>();
        Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
        if (scheduler == null) {
            return jobsMap;
        }

        List<String> jobGroups = scheduler.getJobGroupNames();
        for (String currGroupName : jobGroups) {

            if (!currGroupName.equals(groupName)) {
                continue;
            }

            for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(currGroupName))) {
                // A job whose detail cannot be read is logged and left out, so one bad entry does
                // not stop the others from being collected.
                try {
                    JobDataMap jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
                    jobsMap.put(jobKey.getName(), jobDataMap);
                } catch (Exception ex) {
                    NmsLogManager.getLogger().severe(ex);
                    continue;
                }
            }

        }

        return jobsMap;

    }

    /**
     * Reports the start time of the job's first trigger in epoch milliseconds, not its next fire
     * time. It returns 0 when the job has no trigger or the lookup fails.
     */
    public static long getFutureJobTriggerTime(String currJobGRoup, String currJobName) {
        long time = 0;
        try {
            Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
            List<? extends Trigger> triggers = scheduler.getTriggersOfJob(new JobKey(currJobName, currJobGRoup));
            if (triggers.size() > 0) {
                time = triggers.get(0).getStartTime().getTime();
            }
        } catch (SchedulerException ex) {
            Logger.getLogger(ScheduleManager.class.getName()).log(Level.SEVERE, null, ex);

        }
        return time;
    }

}
