package com.renrator.nms.nt.mgr.db;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.mgr.util.NtMgrResourceUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Manages the pool of database connections.
 */
public class NtMgrConnectionManager {

    /**
     * Read from configuration in the constructor. It sizes the three parallel slot arrays below.
     */
    public static int MAX_DB_CONNECTIONS;
    private static String DB_DRIVER_CLASS;
    private static String DB_CONN_URL;
    private static String DB_NAME;
    private static String dbConnectionString;
    /**
     * 3,600,000 ms. A pooled connection older than this is closed and reopened on its next
     * acquire.
     */
    private static final long MAX_DB_RESET_TIME = 3600000L; // 1 hour
    private static NtMgrConnectionManager mgr = null;
    /**
     * Parallel arrays indexed by slot: connection, free flag and creation time.
     */
    private static Connection[] dbConn;
    private static boolean[] dbConnFree;
    private static long[] dbConnCreationTime;
    /**
     * The slot where the next acquire starts searching, giving round-robin use of the pool.
     */
    private static int count;
    
    /**
     * Connections made when no slot is free. They are closed on release instead of being pooled.
     */
    private static ArrayList<Connection> extraConnList = null;

    private NtMgrConnectionManager() {
        // Uses the resource-bundle value when the property is absent. A non-integer throws
        // NumberFormatException. With 0 the acquire loop never runs, so every connection is an
        // extra one.
        MAX_DB_CONNECTIONS = Integer.parseInt(NtMgrConfigCollection.getInstance().getNtMgrProperty("MAX_DB_CONNECTIONS", NtMgrResourceUtil.getBundleString("MAX_DB_CONNECTIONS")));
        DB_DRIVER_CLASS = NtMgrConfigCollection.getInstance().getNtMgrProperty("DB_DRIVER_CLASS", NtMgrResourceUtil.getBundleString("DB_DRIVER_CLASS"));
        DB_CONN_URL = NtMgrConfigCollection.getInstance().getNtMgrProperty("DB_CONN_URL", NtMgrResourceUtil.getBundleString("DB_CONN_URL"));
        DB_NAME = NtMgrConfigCollection.getInstance().getNtMgrProperty("DB_NAME", NtMgrResourceUtil.getBundleString("DB_NAME"));
        dbConn = new Connection[MAX_DB_CONNECTIONS];
        dbConnFree = new boolean[MAX_DB_CONNECTIONS];
        dbConnCreationTime = new long[MAX_DB_CONNECTIONS];
    }

    public static NtMgrConnectionManager initializeDatabaseConnections() throws NmsException {
        NtMgrLogManager.info("Initializing DB conncection pool....");
        return initializeDatabaseConnections(false);
    }

    public static NtMgrConnectionManager initializeDatabaseConnections(boolean convert) throws NmsException {
        // Only the first call builds the pool. Later calls return the existing manager and ignore
        // convert.
        if (mgr == null) {
            try {
                mgr = new NtMgrConnectionManager();
                openDbConnectionPool();
                if (convert) {
                    // Must follow openDbConnectionPool, because initDatabase takes a connection
                    // from the pool.
                    NtMgrConversionManager.initDatabase();
                }
            } catch (Exception e) {
                NtMgrLogManager.severe(e);
                throw new NmsException(e.getMessage(), e);
            }
        }
        return mgr;
    }

    /**
     * Static synchronized, like releaseConnection, so the slot flags and count are only changed
     * under the class lock.
     */
    public static synchronized Connection getConnection() throws Exception {
        return acquireDbConnectionFromPool();
    }

    /**
     * Method releases connection from connection pool
     *
     * @param conn connection to release
     * @param action 1 to commit, 2 to roll back
     * @throws NmsException
     */
    public static synchronized void releaseConnection(Connection conn, int action) throws NmsException {
        releaseConnection(conn, action, true);
    }

    /**
     * Method releases connection from connection pool
     *
     * @param conn connection to release
     * @param action 1 to commit, 2 to roll back
     * @param releaseConnection whether to hand the connection back to the pool
     * @throws NmsException
     */
    public static synchronized void releaseConnection(Connection conn, int action, boolean releaseConnection) throws NmsException {
        try {
            // Action 1 commits and 2 rolls back. Any other value throws before release, so the
            // connection stays checked out.
            if (action == 1) {
                conn.commit();
            } else if (action == 2) {
                conn.rollback();
            } else {
                throw new NmsException();
            }
            // Passing false lets the caller keep using the same connection after the commit or
            // rollback.
            if (releaseConnection) {
                releaseDbConnectionToPool(conn);
            }
        } catch (Exception e) {
            NtMgrLogManager.severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Release the connection to connection pool.
     *
     * @param conn Connection object to be release
     */
    private static void releaseDbConnectionToPool(Connection conn) throws NmsException {
        /*
         * release the connection to the pool of connections only if it is from
         * the pool. Else, discard that connection
         */
        for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
            // Identity comparison: only the exact pooled instance returns to its slot.
            if (conn == dbConn[i]) {
                try {
                    SQLWarning currSQLWarning = dbConn[i].getWarnings();
                    if (currSQLWarning != null) { // print the warning and clear
                        NtMgrLogManager.info("Warnings on connection " + i + " " + currSQLWarning);
                        // Warnings are cleared so the next user of this slot does not see them.
                        dbConn[i].clearWarnings();
                    }
                } catch (SQLException e) {
                    NtMgrLogManager.severe(e);
                }
                dbConnFree[i] = true;
                return;
            }
        }
        // this connection is not from the pool of connections. So close it now
        // and return
        try {
            // An extra connection is dropped from tracking and closed.
            if (extraConnList != null && extraConnList.contains(conn)) {
                extraConnList.remove(conn);
            }
            conn.close();
        } catch (Exception e) {
            throw new NmsException(e.getMessage());
        }
        return;
    }

    /**
     * Acquire a Connection object for accessing the database
     *
     * @return Connection object ready for use
     * @throws NmsException Thrown in case of system failure
     */
    private static Connection acquireDbConnectionFromPool() throws NmsException {
        /* acquire a connection from the pool of available connections */
        for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
            // Starts at count and wraps. With 4 slots and count 3 it tries slots 3, 0, 1, 2.
            int idx = (count + i) % MAX_DB_CONNECTIONS;
            if (dbConnFree[idx]) {
                try {
                    // A closed, over-age or failing connection is replaced in the same slot with a
                    // fresh creation time.
                    if (checkConnection(dbConn[idx], dbConnCreationTime[idx]) == false) {
                        Connection fresh = createDatabaseConnection();
                        if (fresh == null) {
                            throw new SQLException("Could not create a new SQL Connection.");
                        }
                        dbConn[idx] = fresh;
                        dbConnCreationTime[idx] = (new Date()).getTime();
                    }
                } catch (Exception se) {
                    NtMgrLogManager.severe(se);
                    // If the replacement fails, the slot stays free and the search moves on to the
                    // next one.
                    continue;
                }
                // The next search begins after the slot just handed out.
                count = idx + 1;
                dbConnFree[idx] = false;
                return dbConn[idx];
            }
        }
        // Reached when every slot is busy or could not be refreshed. The extra connection is
        // tracked until it is released.
        try {
            Connection c = createDatabaseConnection();
            c.setAutoCommit(false);
            c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            checkConnection(c, (new Date()).getTime());
            if(extraConnList == null){
                extraConnList = new ArrayList<Connection>();
            }
            extraConnList.add(c);
            return c;
        } catch (Exception e) {
            throw new NmsException(e.getMessage());
        }
    }

    /**
     * Returns false, after closing conn, when it is closed, older than MAX_DB_RESET_TIME, or fails
     * the test query.
     */
    private static boolean checkConnection(Connection conn, long creationTime) {
        boolean status = true;
        Statement stmt = null;
        try {
            // Test the connection;
            if (conn.isClosed() == true) {
                throw new SQLException("SQL Connection is closed.");
            }
            long duration = System.currentTimeMillis() - creationTime;
            if (duration > MAX_DB_RESET_TIME) {
                throw new SQLException("Reset SQL Connection!");
            }
            stmt = conn.createStatement();
            // SYSIBM.SYSDUMMY1 is the Derby/DB2 single-row system table.
            String query = "SELECT 1 FROM SYSIBM.SYSDUMMY1";
            stmt.execute(query);
        } catch (SQLException se) {
            try {
                status = false;
                NtMgrLogManager.info(se.getMessage());
                conn.close();
            } catch (SQLException sqle) {
                NtMgrLogManager.severe(sqle);
            }
        } finally {
            try {
                if (stmt != null && status == true) {
                    stmt.close();
                    // Ends the transaction opened by the test query, so the caller starts clean.
                    conn.rollback();
                }
            } catch (SQLException se) {
                NtMgrLogManager.severe(se);
            }
        }
        return (status);
    }

    /**
     * Open the pool of connections that may be used for accessing the database
     * Number of connexctions to be opened the maximum number of connections
     * specified while initializing itself. It is ensured that
     * acquireDbConnectionFromPool uses only these connections.
     *
     * @throws NmsException Thrown in case of system failure.
     */
    public static void openDbConnectionPool() throws NmsException {
        /* initialize the object connection pool */
        try {
            // The first failure aborts and throws. Slots opened before it stay open.
            for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
                dbConn[i] = createDatabaseConnection();
                dbConn[i].setAutoCommit(false);
                dbConn[i].setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
                dbConnFree[i] = true;
                dbConnCreationTime[i] = (new Date()).getTime();
            }
        } catch (Exception e) {
            NtMgrLogManager.severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Close all database connections in the pool of connections
     *
     * @throws NmsException Thrown in case of system failure
     */
    public static void closeDbConnectionPool() throws NmsException {
        try {
            for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
                // Closes pooled connections, then extras. The first failure stops the rest.
                dbConn[i].close();
            }
            if (extraConnList != null) {
                Iterator<Connection> iter = extraConnList.iterator();
                while (iter.hasNext()) {
                    Connection conn = iter.next();
                    if (conn.isClosed() == false) {
                        conn.close();
                    }
                }
            }
        } catch (Exception e) {
            NtMgrLogManager.severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Service method for returning connection url based on the database
     * configured
     *
     * @return the connection url
     */
    private static String getConnectionUrl() {

        // Built once and cached. DB_CONN_URL is a MessageFormat pattern whose {0} gets the path,
        // e.g. home /home/u, default dir d, DB_NAME n gives /home/u/d/n.
        if (dbConnectionString == null) {
            String dbName = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + DB_NAME;
            Object[] args = {dbName};
            dbConnectionString = MessageFormat.format(DB_CONN_URL, args);
        }
        return dbConnectionString;
    }

    /**
     * create the database connection object using the properties that are
     * defined in the constants above. Returns the connection object.
     *
     * @return Connection object to connect to database
     */
    private static Connection createDatabaseConnection() {
        NtMgrLogManager.info("Create new DERBY connection");
        Connection dbConnection = null;
        try {
            String strUrl = getConnectionUrl();
            // Loading the driver class registers it with DriverManager.
            Class.forName(DB_DRIVER_CLASS);
            dbConnection = DriverManager.getConnection(strUrl);
            dbConnection.setAutoCommit(false);
        } catch (Exception ex) {
            NtMgrLogManager.severe(ex);
            Debug.error(ex);
        }
        NtMgrLogManager.info("Finished creation of new DERBY connection");
        return dbConnection;
    }

    public static void main(String[] args) throws Exception {
        // Builds the pool and creates the schema if it is absent.
        initializeDatabaseConnections(true);
    }
}
