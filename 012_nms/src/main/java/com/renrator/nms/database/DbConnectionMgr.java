package com.renrator.nms.database;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Static holder of the JDBC connections: one auto-commit connection for faults, a fixed pool of
 * MAX_DB_CONNECTIONS transactional connections, and overflow connections opened when every pool
 * slot is busy.
 */
public class DbConnectionMgr implements NmsExceptionStrings{

    public static final int MAX_DB_CONNECTIONS = 10;
    /**
     * Login timeout in seconds, applied to every connection attempt made through DriverManager.
     */
    public static final int MAX_DB_CONNECT_TIMEOUT = 5;
    
    private static String forName = null;
    private static String url = null;
    private static ArrayList<Connection> extraConnList = null;
    private static Connection[] dbConn = null;
    private static boolean[] dbConnFree = null;
    private static Connection dbFaultConn = null;
    private static boolean useDbFlag = false;

    // this should be defined after all the static member variables
    //  since the constructor might access static variables
    public static DbConnectionMgr instance = new DbConnectionMgr();

    /**
     * Only allocates the slot arrays; the connections themselves are opened later by
     * openDbConnectionPool.
     */
    private DbConnectionMgr(){
        dbConn = new Connection[MAX_DB_CONNECTIONS];
        dbConnFree = new boolean[MAX_DB_CONNECTIONS];
    }

    // MrmConfig file uses the following mrm configuration params 
    //   dbHostName: postgres hostname
    //   dbName : database name
    //   dbUserName: database user name
    //   dbPasswd: database password 
    //   dbDriverClass: the database driver class to load
    //   dbConnFormatStr: jdbc connection format string
    public static synchronized void initializeDatabaseConnections(boolean ignoreDbUsageFlag) throws Exception, NmsException{
        // Runs once: a completed call sets initialized, so later calls return at once. When
        // ignoreDbUsageFlag is true the dbUsageFlag property is not read, the caller's own setting
        // of useDbFlag applies, and the schema version check is skipped.
        try{
            if(initialized)
                return;
            // for HotView Lite, database is not used
            if(RenratorUtil.isModeHotviewLite()) {
            	// In lite mode the call still counts as initialized, so the database is never
            	// opened by a later call.
            	initialized = true;
            	useDbFlag = false;
                return;
            }
            String dbName = "";
            String dbHostName = "";
            String dbUserName = "";
            String dbPasswd = "";
            String dbDriverClass = "";
            String dbConnFormatStr = "";
            if(!ignoreDbUsageFlag)
                setUseDbFlag(Boolean.parseBoolean(MrmConfigCollection.getInstance().getMrmProperty("dbUsageFlag","true")));
            if(isUseDbFlag()){
                setDbConnectionMgrClassForName(MrmConfigCollection.getInstance().getMrmProperty("dbDriverClass","org.postgresql.Driver"));
                dbName = MrmConfigCollection.getInstance().getMrmProperty("dbName","ft-db");
                dbHostName = MrmConfigCollection.getInstance().getMrmProperty("dbHostName","localhost");
                dbUserName = MrmConfigCollection.getInstance().getCryptedMrmProperty("dbUserName","postgres");
                dbPasswd = MrmConfigCollection.getInstance().getCryptedMrmProperty("dbPasswd","<db-password>");
                setDbConnectionMgrJdbcUrl(MessageFormat.format(MrmConfigCollection.getInstance().getMrmProperty("dbConnFormatStr","jdbc:postgresql://{1}/{0}?user={2}&password={3}"),new Object[]{dbName,dbHostName,dbUserName,dbPasswd}));
                openDbConnectionPool(ignoreDbUsageFlag);
            }
            // Also reached when the database is disabled, in which case no connection has been
            // opened.
            initialized = true;
        }catch(ClassNotFoundException e){
            // Clearing the flag makes the pool methods return early instead of touching
            // connections that were never opened.
            setUseDbFlag(false);
            throw e; // rethrow the exception to let the encompassing code know about it
        }
    }

    /**
     * Stays false after any exception during initialization, so a later call tries again.
     */
    public static boolean initialized = false;

    public static DbConnectionMgr getInstance(){
        return instance;
    }

    public static void setDbConnectionMgrClassForName(String forNameStr){
        forName = forNameStr;
    }

    public static void setDbConnectionMgrJdbcUrl(String urlStr){
        url = urlStr;
    }

    /**
     * Open the database connection pool
     * The length of the database connection pool is defined by MAX_DB_CONNECTIONS
     * in this file.
     *
     * Returns void
     */
    public static void openDbConnectionPool(boolean ignoreDbUsageFlag) throws Exception, NmsException {
        if(!isUseDbFlag()){
            return;
        }

        try{
            // Loading the driver class registers it with DriverManager before the first
            // getConnection call.
            Class.forName(forName);
            DriverManager.setLoginTimeout(MAX_DB_CONNECT_TIMEOUT);
            // The fault connection commits each statement on its own; the pooled ones below need
            // an explicit commit or rollback through endDbTransaction.
            dbFaultConn = DriverManager.getConnection(url);
            dbFaultConn.setAutoCommit(true);
            dbFaultConn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            for(int i = 0; i < MAX_DB_CONNECTIONS; i++) {
                dbConn[i] = DriverManager.getConnection(url);
                dbConn[i].setAutoCommit(false);
                dbConn[i].setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
                dbConnFree[i] = true;
            }
        }
        catch(Exception e) {
            throw e;
        }

        // Any failure here, including a query error, is reported as a schema mismatch.
        try {
            if(!ignoreDbUsageFlag){
                if(!checkDbVersion()){
                    throw new NmsException("Database Schema is not compatible with this version of HotView Software");
                }
            }
        }
        catch(Exception e) {
            throw new NmsException("Database Schema is not compatible with this version of HotView Software");
        }
    }

    /**
     * Close all database connection handles
     *
     * Returns void
     */
    public static void closeDbConnectionPool() throws NmsException{
        if(!isUseDbFlag()){
            return;
        }
        try{
            dbFaultConn.close();
            for(int i = 0; i < MAX_DB_CONNECTIONS; i++)
                dbConn[i].close();
            if(extraConnList != null)
                for(Connection conn:extraConnList){
                    if(!conn.isClosed()){
                        conn.close();
                    }
                }
        }
        catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(),e);
        }
    }

    /**
     * Internal function used to acquire a database connection handle from
     * the database connection pool managed by the DBConnectionMgr
     *
     * Returns java.sql.Connection
     */
    private static Connection acquireDbConnectionFromPool() throws NmsException{
        // Callers get null when the database is disabled. This and releaseDbConnectionToPool
        // change shared state without locking, so callers must hold the class lock as
        // beginDbTransaction and endDbTransaction do.
        if(!isUseDbFlag()){
            return null;
        }
        // find a free connection
        for(int i = 0; i < MAX_DB_CONNECTIONS; i++) {
            if(dbConnFree[i] == true) {
                // found one, make it busy and return the connection
                dbConnFree[i] = false;
                return(dbConn[i]);
            }
        }
        // all connections are busy, create a new connection and return it
        // make sure the returned connection returns the transaction isolation mode
        //  and the auto commit mode as specified in the pool
        try{
            // For example an eleventh concurrent transaction gets a connection from here; it is
            // listed in extraConnList so closeDbConnectionPool can close it, and it is closed
            // again when released.
            Connection conn = DriverManager.getConnection(url);
            conn.setAutoCommit(false);
            conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
            if(extraConnList == null)
                extraConnList = new ArrayList<Connection>();
            extraConnList.add(conn);
            return(conn);
        }catch(Exception e){
            throw new NmsException(e.getMessage());
        }
    }

    /**
     * Internal function used to give up the use of a database connection handle.
     *
     * Returns void

     * @param connection java.sql.Connection
     */
    private static void releaseDbConnectionToPool(Connection connection) throws NmsException {
        if(!isUseDbFlag()){
            return;
        }
        // try to find the connection in the connection handle pool
        for(int i = 0; i < MAX_DB_CONNECTIONS; i++) {
            // Matched by identity, not equals.
            if(connection == dbConn[i]) {
                // found, set the free flag and return
                dbConnFree[i] = true;
                return;
            }
        }
        // if the connection is not in the connection handle pool then is a
        // dynamically created connection, destroy it
        try{
            // Any connection outside the pool slots is closed, whether or not it is listed.
            if((extraConnList != null) && extraConnList.contains(connection)){
                extraConnList.remove(connection);
            }
            connection.close();
        }catch(Exception e){
            throw new NmsException(e.getMessage());
        }
    }


    /**
     * Call this method to start a database transaction
     *
     * This method allocates a database connection handle, runs in serializable transaction
     *   isolation mode and with auto-commit disabled
     *
     * Returns java.sql.Connection
     */
    public static synchronized Connection beginDbTransaction() throws NmsException{
        return acquireDbConnectionFromPool();
    }


    /**
     * Call this method at the end of all database operations
     * to clean up all locks, release the database handle and
     * free up resources in the database server
     *
     * Returns void

     * @param connection java.sql.Connection
     * @param action int - 1 to commit the transaction
     *                   - 2 to abort the transaction
     */
    public static synchronized void endDbTransaction(Connection connection,int action) throws NmsException {
        if(!isUseDbFlag()){
            return;
        }
        try {
            // 1 commits and 2 rolls back; any other value throws.
            switch(action) {
                case 1:
                    connection.commit();
                     break;

                case 2:
                    connection.rollback();
                    break;

                default:
                    throw new NmsException("unknown database action");
            }
            releaseDbConnectionToPool(connection);
        }
        catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(),e);
        }
    }


    /**
     * Returns the dedicated auto-commit connection used for faults.
     *
     * Returns java.sql.Connection
     */
    public static Connection getDbConnectionForFaults() {
        // This connection is not taken from the pool slots, so every caller shares it at once.
        if(!isUseDbFlag()){
            return null;
        }
        return(dbFaultConn);
    }
    
    public static boolean isUseDbFlag() {
		return useDbFlag;
	}

	public static void setUseDbFlag(boolean useDbFlag) {
		DbConnectionMgr.useDbFlag = useDbFlag;
	}

    public static final String DBVERSION = "4.21";

    public static boolean checkDbVersion() throws NmsException {
        // Stays "0.0" when DatabaseVersion has no rows, which never equals DBVERSION.
        String versionString = "0.0";
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        Connection conn = null;
        try {
            // Takes a pool slot directly rather than through beginDbTransaction; the read-only
            // transaction is rolled back before the slot is released.
            conn = acquireDbConnectionFromPool();
            pstmt = conn.prepareStatement("select version from DatabaseVersion ",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rs = pstmt.executeQuery();
            // With several rows, the last one read wins.
            while(rs.next()){
                versionString = rs.getString(1);
            }
            rs.close();
            pstmt.close();
            conn.rollback();
            releaseDbConnectionToPool(conn);
            // Exact string comparison: "4.2" does not match "4.21".
            if(!versionString.equals(DBVERSION))
                return false;
        }
        catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(),e);
        }
        return true;
    }


    

}
