/*
 * Confirmation hooks for deleting selected values and moving them right. Deletion is approved
 * unless a subclass overrides it, moving right is decided by each subclass, and an error text can
 * be stored and read back.
 */
package com.renrator.nms.client.view.panels;

public abstract class DualListConfirm {

    public boolean confirmDelete(Object[] selectedValues) {
        return true;
    }

    public abstract boolean confirmMoveRight(Object[] selectedValues);
    private String error;

    /**
     * @return the error
     */
    public String getError() {
        return error;
    }

    /**
     * @param myError
     *            the error to set
     */
    public void setError(String myError) {

        error = myError;
    }
}
