/*
 * Lazily created singleton that sets up the base transaction id manager with the range 1 to
 * 99999999.
 */
package com.renrator.smt.control;

import com.renrator.common.base.FtBaseTransactionIdManager;

public class FtSmtTransactionIdManager extends FtBaseTransactionIdManager {
    private static FtSmtTransactionIdManager instance = null;

    private FtSmtTransactionIdManager(int minimum, int maximum) {
        super(minimum, maximum);
    }

    public static FtSmtTransactionIdManager getInstance() {
        // Locking on the class object makes the null check and the creation atomic, so concurrent
        // first calls all get the same instance.
        synchronized (FtSmtTransactionIdManager.class) {
            if (instance == null) {
                instance = new FtSmtTransactionIdManager(1, 99999999);
            }
        }
        return instance;
    }

}
