package com.renrator.nms.ap.util;

import com.renrator.nms.ap.model.ApNode;

public interface ITaskCompleted
{
    /**
     * Called once per node task with its result; RenratorThreadPool removes that node from its
     * pending set.
     */
    public void taskCompleted(ApNode peerNode, ApResult apResult);
}
