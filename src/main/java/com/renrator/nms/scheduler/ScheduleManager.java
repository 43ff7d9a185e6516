/*
 * Wraps one Quartz scheduler, configured from SchedulerConfigCollection properties, behind static
 * methods that schedule, delete, reschedule and inspect jobs by group and job name. getInstance
 * must run first. It builds the factory, logs the next fire time of jobs already in the job store,
 * registers scheduler and trigger listeners, and starts the scheduler. The other methods depend on
 * the schedulerFactory and schedulerName it sets. scheduleJob always creates a one-shot trigger,
 * moved 5 seconds ahead if its time has already passed. Lookups walk the group names and then the
 * job keys, matching by name.
 */
package com.renrator.nms.scheduler;

import com.renrator.nms.util.NmsLogManager;

import java.util.Date;
import java.util.HashMap;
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
	 * Set only after the factory is built and the scheduler has started.
	 */
	private static ScheduleManager scheduleMgr = null;
	private static String schedulerName;
	/**
	 * Stay null until getInstance has run, so calling methods such as scheduleJob before it throws
	 * NullPointerException.
	 */
	private static SchedulerFactory schedulerFactory;

	public enum JobOperStatus {
		SUCCESS, FAIL, CURRENTLY_RUNNING, NOT_EXIST
	}

	private ScheduleManager() {

	}

	/**
	 * Synchronized so that the factory is created and the scheduler started only once. The
	 * instance is set only after both succeed, so a call after a failed one tries again.
	 */
	public static synchronized ScheduleManager getInstance()
			throws SchedulerException, InvalidConfigurationException {
		if (scheduleMgr == null) {
			createSchedulerFactory();
			startScheduler();
			scheduleMgr = new ScheduleManager();
		}
		return scheduleMgr;
	}

	private static void createSchedulerFactory() throws SchedulerException,
			InvalidConfigurationException {
		SchedulerConfigCollection schedulerCollection = SchedulerConfigCollection
				.getInstance();
		// Writes the default name into the shared properties when none is set, so the factory and
		// schedulerName refer to the same scheduler.
		if (schedulerCollection.getQuartzProperties().getProperty(
				"org.quartz.scheduler.instanceName") == null) {
			schedulerCollection.getQuartzProperties()
					.setProperty("org.quartz.scheduler.instanceName",
							"FTScheduler");
		}
		schedulerName = schedulerCollection.getQuartzProperties().getProperty(
				"org.quartz.scheduler.instanceName", "FTScheduler");
		// Create Scheduler Listener Object
		SchedulerListenerSupp schedulerListener = new SchedulerListenerSupp(
				schedulerName);
		schedulerFactory = new StdSchedulerFactory(
				schedulerCollection.getQuartzProperties());
		// getScheduler() with no name creates or returns the scheduler these properties describe;
		// the loops only log jobs already present in its job store.
		for (String groupName : (List<String>) (List) schedulerFactory.getScheduler()
				.getJobGroupNames()) {
			for (JobKey jobKey : (Set<JobKey>) (Set) schedulerFactory.getScheduler().getJobKeys(
					GroupMatcher.jobGroupEquals(groupName))) {
				String jobName = jobKey.getName();
				String jobGroup = jobKey.getGroup();
				List<Trigger> triggers = (List<Trigger>) (List) schedulerFactory
						.getScheduler().getTriggersOfJob(jobKey);
				// Logs only the first trigger's next fire time and skips jobs that have no
				// trigger.
				if (triggers.size() > 0) {
					Date nextFireTime = triggers.get(0).getNextFireTime();
					NmsLogManager.getLogger().info(
							schedulerFactory.getScheduler().getSchedulerName()
									+ "[jobName]: " + jobName + " [groupName]: "
									+ jobGroup + " - " + nextFireTime);
				}
			}
		}
		// The listeners are added before startScheduler runs, so they receive events from the
		// start onward.
		schedulerFactory.getScheduler(schedulerName).getListenerManager()
				.addSchedulerListener(schedulerListener);
		schedulerFactory.getScheduler(schedulerName).getListenerManager()
				.addTriggerListener(new TriggerListenerSupp());
	}

	private static Trigger createCronTrigger(String triggerName,
			String groupName, String cronExpress) {
		// CronScheduleBuilder.cronSchedule throws a RuntimeException when the expression cannot be
		// parsed.
		return TriggerBuilder.newTrigger().withIdentity(triggerName, groupName)
				.withSchedule(CronScheduleBuilder.cronSchedule(cronExpress))
				.build();
	}

	private static Trigger createSimpleTrigger(String triggerName,
			String groupName, Date startTime) {
		// No schedule is set, so Quartz builds a simple trigger that fires once at startTime.
		return TriggerBuilder.newTrigger().withIdentity(triggerName, groupName)
				.startAt(startTime).build();
	}

	private static Trigger createTrigger(String triggerName, String groupName,
			Object trigTime) {
		// A Date yields a one-shot trigger and a String a cron trigger; any other type yields
		// null.
		if (trigTime instanceof Date) {
			return createSimpleTrigger(triggerName, groupName, (Date) trigTime);
		} else if (trigTime instanceof String) {
			return createCronTrigger(triggerName, groupName, (String) trigTime);
		} else {
			return null;
		}
	}

	private static JobDetail createJob(Scheduler scheduler, String jobName,
			String groupName, Class JobClass, JobDataMap data,
			JobListener listener, boolean isDurable) throws SchedulerException {
		JobBuilder builder = JobBuilder.newJob(JobClass).withIdentity(jobName,
				groupName);
		if (isDurable) {
			builder.storeDurably(true);
		}
		// requestRecovery asks Quartz to re-run the job if the scheduler goes down while the job
		// executes. storeDurably keeps the job stored after it has no triggers left.
		JobDetail jobDetail = builder.requestRecovery(true).build();
		jobDetail.getJobDataMap().putAll(data);
		if (listener != null) {
			// Limits the listener to this job's key, so it is not called for other jobs.
			KeyMatcher<JobKey> matcher = KeyMatcher.keyEquals(jobDetail.getKey());
			scheduler.getListenerManager().addJobListener(listener, matcher);
		}
		return jobDetail;
	}

	private static void assignJobToScheduler(Scheduler scheduler,
			JobDetail jobDetail, Trigger trigger) throws SchedulerException {
		NmsLogManager.getLogger().info(
				"Assigning Job to Scheduler: " + jobDetail.getKey()
						+ " Start time as:" + trigger.getStartTime());
		// Quartz returns the first fire time and throws if a job with the same key is already
		// stored.
		Date startTime = scheduler.scheduleJob(jobDetail, trigger);
		NmsLogManager.getLogger().info(
				jobDetail.getKey() + " has been scheduled to run at: "
						+ startTime);
	}

	private static void startScheduler() throws SchedulerException {
		NmsLogManager.getLogger().info("Starting Scheduler: " + schedulerName);
		Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
		if (!scheduler.isStarted()) {
			scheduler.start();
			NmsLogManager.getLogger().info("Started Scheduler: "
					+ schedulerName);
		}
	}

	public static boolean shutdownScheduler(boolean force)
			throws SchedulerException {
		Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
		// Without force, the scheduler is not shut down while any job executes. shutdown(false)
		// does not wait for running jobs. Returns true only when shutdown was called.
		if (scheduler != null && !scheduler.isShutdown()) {
			if (force || !isSchedulerRunning(scheduler)) {
				NmsLogManager.getLogger().info(
						"Scheduler: " + schedulerName + " Shutting Down");
				scheduler.shutdown(false);
				NmsLogManager.getLogger().info(
						"Scheduler: " + schedulerName + " Shutdowned.");
				return true;
			} else {
				NmsLogManager.getLogger().info(
						"Scheduler: " + schedulerName
								+ " already started. Unable to shutdown");
				return false;
			}
		}
		return false;
	}

	public static void scheduleJob(SchedulerJobDetails jobDetails,
			JobListener jobListener, String groupName)
			throws SchedulerException, InvalidConfigurationException {
		// Jobs scheduled through this overload are durable.
		scheduleJob(jobDetails, jobListener, groupName, true);
	}

	public static void scheduleJob(SchedulerJobDetails jobDetails,
			JobListener jobListener, String groupName, boolean isDurable)
			throws SchedulerException, InvalidConfigurationException {
		Scheduler scheduler = null;
		scheduler = schedulerFactory.getScheduler(schedulerName);
		if (scheduler == null) {
			// Falls back to the factory's default scheduler when the named lookup returns null.
			scheduler = schedulerFactory.getScheduler();
		}
		if (jobDetails != null) {
			JobDetail jobDetail = createJob(scheduler,
					jobDetails.getJobIdentityName(), groupName,
					jobDetails.getJobImplClass(), jobDetails.getDataMap(),
					jobListener, isDurable);
			long trigtime = jobDetails.getTriggerTime();
			// Example: for a trigger time in the past and a current time of 1,000,000 ms, the job
			// is scheduled for 1,005,000 ms.
			if (trigtime <= System.currentTimeMillis()) {
				trigtime = System.currentTimeMillis() + 5000;
			}
			// Passing a Date makes createTrigger build a one-shot trigger. The trigger reuses the
			// job's identity name within the same group.
			assignJobToScheduler(
					scheduler,
					jobDetail,
					createTrigger(jobDetails.getJobIdentityName(), groupName,
							new Date(trigtime)));
		}
	}

	public static JobOperStatus deleteScheduledJob(String groupName,
			String jobName) throws SchedulerException {
		Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
		if (scheduler != null) {
			// A running job is reported as CURRENTLY_RUNNING and left alone. NOT_EXIST is returned
			// when the group or the job name is not found.
			if (isJobCurrentlyRunning(groupName, jobName)) {
				return JobOperStatus.CURRENTLY_RUNNING;
			} else {
				for (String name : (List<String>) (List) scheduler.getJobGroupNames()) {
					if (name.equals(groupName)) {
						for (JobKey jobKey : (Set<JobKey>) (Set) scheduler
								.getJobKeys(GroupMatcher.jobGroupEquals(name))) {
							String jobKeyName = jobKey.getName();
							if (jobKeyName.equals(jobName)) {
								String scName = name;
								NmsLogManager.getLogger().info(
										"Scheduler: " + scName
												+ " To be Deleted Job:"
												+ jobKey.getName());
								if (scheduler.deleteJob(jobKey)) {
									return JobOperStatus.SUCCESS;
								} else {
									return JobOperStatus.FAIL;
								}
							}
						}
					}
				}
			}
		}
		return JobOperStatus.NOT_EXIST;
	}

	public static void rescheduleJobTrigger(String scheduleName,
			String jobName, long time) throws SchedulerException {
		Scheduler scheduler = null;
		// StdSchedulerFactory.getScheduler(name) looks the name up in Quartz's shared scheduler
		// repository, so it finds the scheduler started by getInstance only when scheduleName
		// matches its name.
		SchedulerFactory sf = new StdSchedulerFactory();
		scheduler = sf.getScheduler(scheduleName);
		if (scheduler != null) {
			for (String gN : (List<String>) (List) scheduler.getJobGroupNames()) {
				for (JobKey jobKey : (Set<JobKey>) (Set) scheduler.getJobKeys(GroupMatcher
						.jobGroupEquals(gN))) {
					// Jobs with this name are matched in every group. Each of their triggers is
					// replaced by a one-shot trigger at time that keeps the old trigger's key.
					if (jobKey.getName().equals(jobName)) {
						for (Trigger trig : (List<Trigger>) (List) scheduler
								.getTriggersOfJob(jobKey)) {
							Trigger newTrig = createTrigger(trig.getKey().getName(), trig
									.getKey().getGroup(), new Date(time));
							Date resched = scheduler.rescheduleJob(
									trig.getKey(), newTrig);
							NmsLogManager.getLogger().info(
									"Scheduler: " + scheduleName
											+ " Resheduled time:" + resched);
						}
					}
				}
			}
		}
	}

	private static boolean isSchedulerRunning(Scheduler scheduler)
			throws SchedulerException {
		// True when any job is executing, not just a particular one.
		if (scheduler != null && scheduler.getCurrentlyExecutingJobs().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isJobCurrentlyRunning(String parentGroupName,
			String jobName) {
		Scheduler scheduler;
		try {
			// The new factory finds the running scheduler by name through the shared repository. A
			// SchedulerException is logged and treated as not running.
			SchedulerFactory sf = new StdSchedulerFactory();
			scheduler = sf.getScheduler(schedulerName);
			if (scheduler != null) {
				for (JobExecutionContext cur : (List<JobExecutionContext>) (List) scheduler
						.getCurrentlyExecutingJobs()) {
					if (cur.getJobDetail().getKey().getName().equals(jobName)) {
						if (cur.getJobDetail().getKey().getGroup()
								.equals(parentGroupName)) {
							return true;
						}
					}
				}
			}
		} catch (SchedulerException e) {
			NmsLogManager.getLogger().severe(e);
		}
		return false;
	}

	public static JobDataMap getDataMap(String parentGroupName, String jobName)
			throws SchedulerException {
		Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
		if (scheduler != null) {
			for (String name : (List<String>) (List) scheduler.getJobGroupNames()) {
				if (name.equals(parentGroupName)) {
					for (JobKey jobKey : (Set<JobKey>) (Set) scheduler.getJobKeys(GroupMatcher
							.jobGroupEquals(name))) {
						String jobKeyName = jobKey.getName();
						if (jobKeyName.equals(jobName)) {
							return scheduler.getJobDetail(jobKey)
									.getJobDataMap();
						}
					}
				}
			}
		}
		// Null means the group or the job was not found.
		return null;
	}

	public static HashMap<String, JobDataMap> getJobs(String parentGroupName)
			throws SchedulerException {
		HashMap<String, JobDataMap> result = null;
		result = new HashMap<String, JobDataMap>();
		Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
		if (scheduler != null) {
			for (String name : (List<String>) (List) scheduler.getJobGroupNames()) {
				if (name.equals(parentGroupName)) {
					for (JobKey jobKey : (Set<JobKey>) (Set) scheduler.getJobKeys(GroupMatcher
							.jobGroupEquals(name))) {
						// A failure reading one job is logged and only that job is left out. The
						// map is empty when the group is absent.
						try {
							JobDataMap map = scheduler.getJobDetail(jobKey)
									.getJobDataMap();
							result.put(jobKey.getName(), map);
						} catch (Exception e) {
							NmsLogManager.getLogger().severe(e);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the start time of the first trigger, not its next fire time. Returns 0 when the job
	 * has no trigger or a SchedulerException occurs.
	 */
	public static long getFutureJobTriggerTime(String groupName, String jobName) {
		try {
			Scheduler scheduler = schedulerFactory.getScheduler(schedulerName);
			List<Trigger> triggerList = (List<Trigger>) (List) scheduler
					.getTriggersOfJob(new JobKey(jobName, groupName));
			if (triggerList.size() > 0) {
				return triggerList.get(0).getStartTime().getTime();
			}
		} catch (SchedulerException ex) {
			Logger.getLogger(ScheduleManager.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		return 0;
	}
}
