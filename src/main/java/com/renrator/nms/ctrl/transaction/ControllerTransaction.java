package com.renrator.nms.ctrl.transaction;

import java.sql.Connection;

/**
 * <P>Holds the database connection a controller transaction runs on.</P>
 */

public class ControllerTransaction
{

// private instance variables

    // connection of the transaction
    private Connection dbConn;

    // constructor
    public ControllerTransaction()
    {
        // Null until a connection is set.
        setDbConn(null);
    }

// public methods
    public Connection getDbConn()
    {
        return dbConn;
    }

    public void setDbConn(Connection dbConn)
    {
        this.dbConn = dbConn;
    }
}
