package com.renrator.nms.scheduler;

import com.renrator.nms.util.NmsLogManager;

import org.quartz.JobExecutionContext;
import org.quartz.Trigger;
import org.quartz.listeners.TriggerListenerSupport;

/**
 * Logs each time a trigger fires, misfires or completes. Quartz identifies the listener by the
 * name returned from getName. The support base class never vetoes execution, so this listener does
 * not affect whether jobs run.
 */
public class TriggerListenerSupp extends TriggerListenerSupport {

    private String trigger = "SchedulerTrigger";

    @Override
    public String getName() {
        return trigger;
    }

    @Override
    public void triggerFired(Trigger trggr, JobExecutionContext jec) {

        NmsLogManager.getLogger().info("Trigger Fired: with Trigger Detail: " + trggr);
    }

    @Override
    public void triggerMisfired(Trigger trggr) {
        NmsLogManager.getLogger().info("Trigger Misfired: with Trigger Detail: " + trggr);
    }

    @Override
    public void triggerComplete(Trigger trggr, JobExecutionContext jec, Trigger.CompletedExecutionInstruction cei) {
        NmsLogManager.getLogger().info("Trigger Completed: with Trigger Detail: " + trggr);
    }
}
