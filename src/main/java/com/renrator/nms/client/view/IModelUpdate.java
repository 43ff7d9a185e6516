package com.renrator.nms.client.view;

/**
 * Implemented by views that must refresh themselves after the model they show was changed
 * (for example after a configuration dialog was applied).
 */
public interface IModelUpdate
{
    /**
     * Called after the underlying model has been updated.
     */
    void modelUpdated();
}
