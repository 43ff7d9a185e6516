package com.renrator.nms.ctrl.util;

import com.renrator.nms.ctrl.model.ControllerNode;

/**
 * Receives the result of a task run on one controller node.
 */
public interface ITaskCompleted
{
    /**
     * Called once per node task with its result; RenratorThreadPool removes that node from its
     * pending set.
     */
    public void taskCompleted(ControllerNode node, ControllerResult result);
}
