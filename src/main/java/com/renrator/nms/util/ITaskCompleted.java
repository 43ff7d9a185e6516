package com.renrator.nms.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;

/**
 * The Interface ITaskCompleted. Receives the result of a task performed
 * on a node.
 */
public interface ITaskCompleted  {

    /**
     * Task completed.
     *
     * @param node the node
     * @param result the result
     */
    public void taskCompleted(NmsNode node, NmsResult result); 
    

    
}
