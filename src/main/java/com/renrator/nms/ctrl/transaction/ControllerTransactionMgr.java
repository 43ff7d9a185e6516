/*
 * Hands out numbered controller transactions, each owning a database connection from
 * DbConnectionMgr that is kept in a map until the transaction ends. beginControllerTransaction
 * must come first and returns the id. endControllerTransaction takes that id, removes the entry
 * and commits or rolls back its connection. Both are synchronized on the class, and any failure
 * comes back as a ControllerException carrying the cause's message.
 */
package com.renrator.nms.ctrl.transaction;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;

import java.sql.Connection;
import java.util.HashMap;

public class ControllerTransactionMgr
{
    public static ControllerTransactionMgr instance = new ControllerTransactionMgr();

    private HashMap<String, ControllerTransaction> controllerTransactionMap = new HashMap<String, ControllerTransaction>(5);

    /**
     * Ids start at 1 and rise by one per begin, including a begin whose connection fails; map keys
     * are the id in decimal text.
     */
    private static int ctrlTransactionId = 1;

    public static final int TRANS_COMMIT = 1;

    public static final int TRANS_ROLLBACK = 2;

    public static ControllerTransactionMgr getInstance()
    {
        return instance;
    }

    private static int getControllerTransactionId()
    {
        return ctrlTransactionId++;
    }

    public static void createMapEntry(int key, ControllerTransaction value)
    {
        instance.controllerTransactionMap.put("" + key, value);
    }

    public static ControllerTransaction getMapEntry(int key)
    {
        return instance.controllerTransactionMap.get("" + key);
    }

    public static ControllerTransaction removeMapEntry(int key)
    {
        return instance.controllerTransactionMap.remove("" + key);
    }

    public static synchronized int beginControllerTransaction() throws ControllerException
    {
        try
        {
            int controllerTransactionId = ControllerTransactionMgr.getControllerTransactionId();

            ControllerTransaction controllerTransaction = new ControllerTransaction();

            // If opening the database transaction throws, no entry is stored and the id is not
            // reused.
            controllerTransaction.setDbConn(DbConnectionMgr.beginDbTransaction());
            ControllerTransactionMgr.createMapEntry(controllerTransactionId, controllerTransaction);

            return controllerTransactionId;
        }
        catch (Exception e)
        {
            throw new ControllerException(e.getMessage(), e);
        }
    }

    public static synchronized void endControllerTransaction(int ctrlTransId, boolean mode) throws ControllerException
    {
        try
        {
            // An id not in the map gives null here, and the resulting NullPointerException is
            // wrapped as a ControllerException.
            ControllerTransaction controllerTransaction = ControllerTransactionMgr.removeMapEntry(ctrlTransId);

            Connection dbConn = controllerTransaction.getDbConn();

            // mode true commits, false rolls back.
            if (mode)
                DbConnectionMgr.endDbTransaction(dbConn, TRANS_COMMIT);
            else
                DbConnectionMgr.endDbTransaction(dbConn, TRANS_ROLLBACK);
            Debug.print("endControllerTransaction called with transId " + ctrlTransId);
        }
        catch (Exception e)
        {
            throw new ControllerException(e.getMessage(), e);
        }
    }

}
