/*
 * Creates the schema on first run. It reads the stored version from DatabaseVersion and, when none
 * is found, creates the version table and four application tables in one transaction. initDatabase
 * borrows one pooled connection from NtMgrConnectionManager and ends the read transaction without
 * returning that connection. It commits after the table creation, then in its final step rolls
 * back and returns the connection to the pool. Failures are logged and rethrown as NmsException.
 * checkColumn reports whether a column can be selected from a table.
 */
package com.renrator.nms.nt.mgr.db;

import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.util.NmsException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * This class will be used to initilise the database and other settings such as
 * db version number and other configs.
 */
public class NtMgrConversionManager {

    /**
     * This method initialize the data base and the tables will be created if
     * not exist.
     *
     * @throws NmsException
     */
    public static synchronized void initDatabase() throws NmsException {
        Connection conn = null;
        try {
            conn = NtMgrConnectionManager.getConnection();

            Statement newStmt = null;
            Statement stmt;
            ResultSet rs;
            String query, create;
            String tmpVersion = "0.0";
            // "0.0" means no version was read; it survives when the table is missing or has no
            // rows, and that triggers schema creation.
            String version = "0.0";
            float initDbVersion = 0;
            try {
                query = "select version from DatabaseVersion";
                stmt = conn.createStatement();
                rs = stmt.executeQuery(query);
                while (rs.next()) {
                    // With several rows the last one read wins.
                    version = rs.getString("version");
                }
                rs.close();
                stmt.close();
            } catch (Exception e) {
                // A missing DatabaseVersion table ends up here and is only logged, leaving version
                // at "0.0" so the tables get created below.
                NtMgrLogManager.severe(e);
            } finally {
                // Rolls back the read, even after a failure, but keeps conn checked out (release
                // false) so the same connection runs the creation statements.
                NtMgrConnectionManager.releaseConnection(conn, 2, false);
            }

            try {
                // A non-numeric version is only logged; the creation decision below compares the
                // string, not this float.
                initDbVersion = Float.parseFloat(version);
            } catch (Exception e) {
                NtMgrLogManager.severe(e);
            }
            // Exact string match: only "0.0" creates tables, so a stored "1.0" skips this whole
            // block.
            if (version.compareTo("0.0") == 0) {
                newStmt = conn.createStatement();

                create = "create table DatabaseVersion(version  varchar(10))";
                newStmt.executeUpdate(create);

                // The version row is written in the same uncommitted transaction as the tables, so
                // it is committed together with them.
                create = "insert into DatabaseVersion values ('1.0')";
                newStmt.executeUpdate(create);

                create = "create table nodeacllist ( " +
                        "nodeserial      varchar(100), " +
                        "nodeip          integer, " +
                        "apname          varchar(100), " +
                        "groupname       varchar(100), " +
                        "nodeaclstatus   integer " +
                        ")";
                newStmt.executeUpdate(create);

                // ids are generated by the database, starting at 1 and rising by 1.
                create = "create table preapprovednodes ( " +
                        "id              bigint NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), " +
                        "nodeserial      varchar(100) " +
                        ")";

                newStmt.executeUpdate(create);

                create = "create table ntmgrapinfo ( " +
                        "id              bigint NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), " +
                        "nodeserial      varchar(100), " +
                        "eventinfo       varchar(255), " +
                        "eventtype       integer, " +
                        "logtime         timestamp " +
                        ")";
                newStmt.executeUpdate(create);

                create = "create table ntmgrconfig ( " +
                        "cfgtype         varchar(100), " +
                        "cfgvalue        varchar(255) " +
                        ")";
                newStmt.executeUpdate(create);

                newStmt.close();

                // Commits all creation statements at once; release false leaves the final step to
                // return the connection.
                NtMgrConnectionManager.releaseConnection(conn, 1, false);
                version = "1.0";
            }
        } catch (Exception e) {
            NtMgrLogManager.severe(e);
            if (e instanceof BatchUpdateException) {
                // For batch failures the chained next exception is logged too, since it usually
                // carries the underlying cause.
                BatchUpdateException be = (BatchUpdateException) e;
                NtMgrLogManager.severe(be.getNextException());
            }
            throw new NmsException(e.getMessage(), e);
        } finally {
            if (conn != null) {
                try {
                    // Runs on every path: rolls back anything uncommitted and returns conn to the
                    // pool; an error here is only logged, so it cannot replace an exception
                    // already being thrown.
                    NtMgrConnectionManager.releaseConnection(conn, 2);
                } catch (Exception e) {
                    NtMgrLogManager.severe(e);
                }
            }
        }
    }


    /**
     * Checks whether the column is present in the table
     *
     * @param tableName
     * @param columnName
     * @return true if the column can be selected
     */
    private static boolean checkColumn(Connection dbConn, String tableName, String columnName) {
        boolean retVal = false;
        try {
            PreparedStatement stmt;
            ResultSet rs;
            // Table and column names are concatenated because identifiers cannot be bound as
            // statement parameters.
            String query = "select " + columnName + " from " + tableName;
            stmt = dbConn.prepareStatement(query);
            rs = stmt.executeQuery();
            rs.last();
            stmt.close();
            // Reached only when the select and the move to the last row both succeed; any
            // exception leaves the result false.
            retVal = true;
        } catch (Exception e) {
            NtMgrLogManager.severe(e);
        }

        return retVal;
    }

    public static void main(String[] args) {
    }
}
