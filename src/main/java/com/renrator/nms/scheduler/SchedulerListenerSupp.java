/*
 * Logs Quartz scheduler lifecycle and job events, prefixing each message with the scheduler name
 * given at construction. ScheduleManager registers one instance when it builds the factory, and
 * Quartz calls these methods from its own threads. Every callback only logs; none changes the
 * scheduler or its jobs. Events this class does not override fall through to the empty methods of
 * the Quartz support base class.
 */
package com.renrator.nms.scheduler;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.listeners.SchedulerListenerSupport;

public class SchedulerListenerSupp extends SchedulerListenerSupport {

    /**
     * Used only in log text. It is the instanceName that ScheduleManager resolved, so messages
     * from different scheduler instances can be told apart.
     */
    private String schedulerName;

    public SchedulerListenerSupp(String schedulerName) {
        this.schedulerName = schedulerName;
    }

    @Override
    public void jobScheduled(Trigger trigger) {
        NmsLogManager.getLogger().info("Job Scheduled: " + schedulerName + " with Trigger Detail: " + trigger);
    }

    @Override
    public void jobUnscheduled(TriggerKey triggerKey) {

        NmsLogManager.getLogger().info("Job UnScheduled: " + schedulerName + " with Trigger Detail: " + triggerKey.getGroup() + ":"
                + triggerKey.getName());
    }

    @Override
    public void triggerFinalized(Trigger trigger) {

        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " TriggerFinalized: " + trigger);
    }

    /**
     * <p>
     * Called by the <code>{@link org.quartz.Scheduler}</code> when a <code>{@link JobDetail}</code> is
     * added.
     * </p>
     *
     * @see #jobScheduled(Trigger)
     */
    @Override
    public void jobAdded(JobDetail jobDetail) {
        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " Job Added: " + jobDetail);
    }

    /**
     * <p>
     * Called by the <code>{@link org.quartz.Scheduler}</code> when a <code>{@link JobDetail}</code> is
     * deleted.
     * </p>
     *
     * @see #jobUnscheduled(TriggerKey)
     */
    @Override
    public void jobDeleted(JobKey jobKey) {
        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " Job Deleted: " + jobKey);
    }

    /**
     * The message is logged at info level, and the exception itself is passed to Debug.error, so
     * its details appear there rather than in this log line.
     */
    @Override
    public void schedulerError(String msg, SchedulerException cause) {
        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " schedulerError: " + msg);
        Debug.error(cause);
    }

    @Override
    public void schedulerInStandbyMode() {
        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " in StandbyMode");
    }

    /**
     * <p>
     * Called by the <code>{@link org.quartz.Scheduler}</code> when it has
     * started.
     * </p>
     *
     */
    @Override
    public void schedulerStarted() {

        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " Started");
    }

    /**
     * <p>
     * Called by the <code>{@link org.quartz.Scheduler}</code> when it has
     * shut down.
     * </p>
     *
     */
    @Override
    public void schedulerShutdown() {
        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " Shutdown");
    }

    @Override
    public void schedulerShuttingdown() {
        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " Shuttingdown");
    }

    @Override
    public void schedulingDataCleared() {
        NmsLogManager.getLogger().info("Scheduler: " + schedulerName + " DataCleared");
    }
}
