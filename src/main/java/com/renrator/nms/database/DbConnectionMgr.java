/*
 * Manages a fixed pool of JDBC connections for the main database, a three-slot pool for a second
 * database switched on by its own flag, and one autocommit connection for fault logging. The init
 * methods read configuration, build a JDBC URL with MessageFormat, open the pool and compare the
 * schema version row with DBVERSION. Callers take a connection from beginDbTransaction or
 * beginRadiusDbTransaction and hand it back through the matching end method with action 1 or 2,
 * which commits or rolls back and frees the slot. When every slot is busy, an extra connection is
 * opened, tracked in a list and closed on release. All state is static and shared by every caller.
 */
package com.renrator.nms.database;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

public class DbConnectionMgr implements NmsExceptionStrings {

	/**
	 * Set once by the constructor from "maxDbConnections" (default 10); every main-pool array is
	 * sized by it. With 0 the scan loops never run, so each acquisition opens an extra connection.
	 */
	private static int MAX_DB_CONNECTIONS = 0;
	public static final int MAX_RAD_DB_CONNECTIONS = 3;
	public static final int MAX_DB_CONNECT_TIMEOUT = 5;
	/**
	 * One hour in milliseconds; a pooled connection older than this fails checkConnection and is
	 * replaced the next time its slot is handed out.
	 */
	private static final long MAX_DB_RESET_TIME = (60 * 60 * 1000);
	
	/**
	 * Compared as an exact string with the value read from the DatabaseVersion table.
	 */
	public static final String DBVERSION = "5.37";

	private static String forName = null;
	private static String url = null;
	private static String radUrl = null;
	
	/**
	 * Extra connections opened when no slot could be handed out; release removes one from its list
	 * and closes it, and the close-pool methods close any still open.
	 */
	private static ArrayList<Connection> extraConnList = null;
	private static ArrayList<Connection> extraRadConnList = null;

	/**
	 * Parallel arrays: dbConn[i], dbConnFree[i] and dbConnCreationTime[i] describe the same slot,
	 * and the same holds for the rad arrays.
	 */
	private static Connection[] dbConn;
	private static Connection[] radDbConn;
	
	/**
	 * Rotating start index for the main-pool scan, so successive acquisitions begin at different
	 * slots; it is set to the handed-out slot plus one and wrapped by modulo.
	 */
	private static int count;
			
	private static boolean[] dbConnFree;
	private static boolean[] radDbConnFree;
	
	private static long[] dbConnCreationTime;
	private static long[] radDbConnCreationTime;

	/**
	 * Autocommit connection outside the pool; it is never marked busy, so every caller of
	 * getDbConnectionForFaults shares it.
	 */
	private static Connection dbFaultConn = null;

	private static boolean useDbFlag;
	private static boolean useRadDbFlag;
	
	/**
	 * Both the configured flag and NmsclGuiUtils.isCpeSupport() must be true; every second-pool
	 * method tests this, so all of them become no-ops when either is false.
	 */
	public static boolean isUseRadDbFlag() {
		return (useRadDbFlag && NmsclGuiUtils.isCpeSupport());
	}

	public static void setUseRadDbFlag(boolean useRadDbFlag) {
		DbConnectionMgr.useRadDbFlag = useRadDbFlag;
	}
	
	/**
	 * Created during class initialization, so the constructor has read the pool size and allocated
	 * the slot arrays before any static method body runs.
	 */
	public static DbConnectionMgr instance = new DbConnectionMgr();
	public static boolean initialized = false;
	public static boolean radInitialized = false;
	
	private static boolean isPostgreSql=true;

	public static void setPostgreSql(boolean isPostgreSql) {
		DbConnectionMgr.isPostgreSql = isPostgreSql;
	}

	public static boolean isPostgreSql() {
		return isPostgreSql;
	}

	
	private DbConnectionMgr() {
		count = 0;

		// A non-numeric value throws NumberFormatException here, which fails class initialization.
		MAX_DB_CONNECTIONS = Integer.parseInt(MrmConfigCollection.getInstance().getMrmProperty("maxDbConnections", "10"));

		dbConn = new Connection[MAX_DB_CONNECTIONS];
		radDbConn = new Connection[MAX_RAD_DB_CONNECTIONS];
		
		dbConnFree = new boolean[MAX_DB_CONNECTIONS];
		radDbConnFree = new boolean[MAX_RAD_DB_CONNECTIONS];

		dbConnCreationTime = new long[MAX_DB_CONNECTIONS];
		radDbConnCreationTime = new long[MAX_RAD_DB_CONNECTIONS];
		
		// Radius DB usage is off until configured
		useRadDbFlag =  false;
	}
	
	/**
	 * Does nothing once initialized is set. With isNmscExtDbCall true, the usage flag is not read
	 * from configuration (whatever setUseDbFlag set stays) and the schema version check is
	 * skipped.
	 */
	public static synchronized void initializeDatabaseConnections(boolean isNmscExtDbCall) throws Exception, NmsException {
		try {
			if (initialized)
				return;
			
			// Marks the manager initialized with the database off, so later calls return at once
			// and the pool methods return null or do nothing.
			if (RenratorUtil.isModeHotviewLite()) {
				initialized = true;
				useDbFlag = false;
				return;
			}
			
			String dbDriverClass = ""; 
			String dbDriverName = ""; 
			String dbHostName = ""; 
			String dbConnFormatStr = ""; 
			String dbUserName = ""; 
			String dbPasswd = "";
			
			if (isNmscExtDbCall == false) {
				
				setUseDbFlag( Boolean.parseBoolean(
						MrmConfigCollection.getInstance().getMrmProperty("dbUsageFlag", "false")));
			}
			
			if (isUseDbFlag() == true) {
				dbDriverName = 
						MrmConfigCollection.getInstance().getMrmProperty("dbDriverClass", "org.postgresql.Driver");
				setDbConnectionMgrClassForName(dbDriverName);
				
				// Only a driver class name containing "microsoft" clears the PostgreSQL flag;
				// otherwise it keeps its default of true.
				if(dbDriverName.contains("microsoft"))
					setPostgreSql(false);
				
				dbDriverClass = 
						MrmConfigCollection.getInstance().getMrmProperty("dbName", MrmConfigCollection.DEFAULT_DB_NAME);
				dbHostName = 
							MrmConfigCollection.getInstance().getMrmProperty("dbHostName", "localhost");
				dbUserName = 
							MrmConfigCollection.getInstance().getCryptedMrmProperty("dbUserName", "postgres");
				dbPasswd =  
						MrmConfigCollection.getInstance().getCryptedMrmProperty("dbPasswd", MrmConfigCollection.DEFAULT_DB_PASSWD);

				dbConnFormatStr =
						MrmConfigCollection.getInstance().getMrmProperty("dbConnFormatStr", "jdbc:postgresql://{1}/{0}?user={2}&password={3}");

				setDbConnectionMgrJdbcUrl( MessageFormat.format(dbConnFormatStr, dbDriverClass, dbHostName, dbUserName, dbPasswd) );
				
				openDbConnectionPool(isNmscExtDbCall);
			}
			
			// Reached only when nothing was thrown, so after a failure a later call runs the whole
			// setup again.
			initialized = true;
		}catch(ClassNotFoundException cne) {
			
			// A missing driver class turns database use off, so the pool methods become no-ops,
			// before the exception is passed on; other exceptions leave the flag as it was.
			setUseDbFlag(false);
			
			throw cne;
		}
	}
	
	/**
	 * Same steps as the main init, but gated by "radDbUsageFlag" and storing radUrl; it reuses the
	 * main database properties and does no driver-based PostgreSQL detection.
	 */
	public static synchronized void initializeRadiusDatabaseConnections(boolean isNmscExtDbCall) throws Exception, NmsException {
		try {
			if (radInitialized)
				return;
			
			// Lite mode turns off both the second-pool flag and the main usage flag.
			if (RenratorUtil.isModeHotviewLite()) {
				radInitialized = true;
				useDbFlag = false;
				useRadDbFlag = false;
				return;
			}
			
			String dbDriverClass = ""; 
			String dbDriverName = ""; 
			String dbHostName = ""; 
			String dbConnFormatStr = ""; 
			String dbUserName = ""; 
			String dbPasswd = "";
			
			if (isNmscExtDbCall == false) {
				setUseRadDbFlag( Boolean.parseBoolean(
						MrmConfigCollection.getInstance().getMrmProperty("radDbUsageFlag", "false")));
			}
			
			if (isUseRadDbFlag() == true) {
				dbDriverName = 
						MrmConfigCollection.getInstance().getMrmProperty("dbDriverClass", "org.postgresql.Driver");
				setDbConnectionMgrClassForName(dbDriverName);
				
				dbDriverClass = 
						MrmConfigCollection.getInstance().getMrmProperty("dbName", MrmConfigCollection.DEFAULT_DB_NAME);
				dbHostName = 
							MrmConfigCollection.getInstance().getMrmProperty("dbHostName", "localhost");
				dbUserName = 
							MrmConfigCollection.getInstance().getCryptedMrmProperty("dbUserName", "postgres");
				dbPasswd =  
						MrmConfigCollection.getInstance().getCryptedMrmProperty("dbPasswd", MrmConfigCollection.DEFAULT_DB_PASSWD);

				dbConnFormatStr =
						MrmConfigCollection.getInstance().getMrmProperty("dbConnFormatStr", "jdbc:postgresql://{1}/{0}?user={2}&password={3}");

				setRadiusDbConnectionMgrJdbcUrl( MessageFormat.format(dbConnFormatStr, dbDriverClass, dbHostName, dbUserName, dbPasswd) );
				
				openRadiusDbConnectionPool(isNmscExtDbCall);
			}
			
			radInitialized = true;
		}catch(ClassNotFoundException cne) {
			setUseRadDbFlag(false);
			throw cne;
		}
	}
		
	public static DbConnectionMgr getInstance() {
		return instance;
	}

	public static void setDbConnectionMgrClassForName(String forNameStr) {
		forName = forNameStr;
	}

	public static void setDbConnectionMgrJdbcUrl(String urlStr) {
		url = urlStr;
	}
	
	public static void setRadiusDbConnectionMgrJdbcUrl(String urlStr) {
		radUrl = urlStr;
	}

	/**
	 * Loads the driver, opens the fault connection, then fills every slot with a non-autocommit
	 * serializable connection marked free and stamped with its creation time. The version check
	 * must come after this, because it takes a connection from the pool just filled.
	 */
	public static void openDbConnectionPool(boolean isNmscExtDbCall) throws Exception, NmsException {
		
		if (isUseDbFlag() == false)
			return;
		
		try {
			Class.forName(forName);
			
			// The login timeout is global to DriverManager, so it also bounds every later
			// getConnection call in this class, at 5 seconds.
			DriverManager.setLoginTimeout(MAX_DB_CONNECT_TIMEOUT);
			
			//For Hot View fault logger connection
			dbFaultConn = DriverManager.getConnection(url);
			dbFaultConn.setAutoCommit(true);
			dbFaultConn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);

			for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
				dbConn[i] = DriverManager.getConnection(url);
				dbConn[i].setAutoCommit(false);
				dbConn[i].setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
				dbConnFree[i] = true;
				dbConnCreationTime[i] = new Date().getTime();
			}
		}catch(Exception e) {
			throw e;
		}
		
		try {
			if (isNmscExtDbCall == false) {
				if (!checkDbVersion()) {
					throw new NmsException("Database Schema is not compatible with this version of HotView™ Software");
				}
			}
		} catch (Exception sqle) {
			throw new NmsException("Database Schema is not compatible with this version of HotView™ Software");
		}
	}
	
	/**
	 * Fills the three second-pool slots the same way, without a fault connection, then runs
	 * checkRadDbVersion unless isNmscExtDbCall is true.
	 */
	public static void openRadiusDbConnectionPool(boolean isNmscExtDbCall) throws Exception, NmsException {
		
		if (isUseRadDbFlag() == false)
			return;
		
		try {
			Class.forName(forName);
			
			DriverManager.setLoginTimeout(MAX_DB_CONNECT_TIMEOUT);
			
			for (int i = 0; i < MAX_RAD_DB_CONNECTIONS; i++) {
				radDbConn[i] = DriverManager.getConnection(radUrl);
				radDbConn[i].setAutoCommit(false);
				radDbConn[i].setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
				radDbConnFree[i] = true;
				radDbConnCreationTime[i] = new Date().getTime();
			}
		}catch(Exception e) {
			throw e;
		}
		
		try {
			if (isNmscExtDbCall == false) {
				if (!checkRadDbVersion()) {
					throw new NmsException("Database Schema is not compatible with this version of HotView™ Software");
				}
			}
		} catch (Exception sqle) {
			throw new NmsException("Database Schema is not compatible with this version of HotView™ Software");
		}
	}
	
	/**
	 * Closes the fault connection, every main slot, then the extra connections in both lists; the
	 * first failure stops the rest and is logged and rethrown as NmsException.
	 */
	public static void closeDbConnectionPool() throws NmsException {
		if (isUseDbFlag() == false)
			return;
		
		try {
			
			dbFaultConn.close();
			
			for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
				dbConn[i].close();
			}
			
			if(extraConnList != null) {
				for(Connection conn : extraConnList) {
					if(!conn.isClosed())
						conn.close();
				}
			}

			if(extraRadConnList != null) {
				for(Connection conn : extraRadConnList) {
					if(!conn.isClosed())
						conn.close();
				}
			}

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	public static void closeRadDbConnectionPool() throws NmsException {
		if (isUseRadDbFlag() == false)
			return;
		
		try {
			for (int i = 0; i < MAX_RAD_DB_CONNECTIONS; i++) {
				radDbConn[i].close();
			}
			
			if(extraRadConnList != null) {
				for(Connection conn : extraRadConnList) {
					if(!conn.isClosed())
						conn.close();
				}
			}

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		} finally {
			// Cleared even when closing fails, so later extra-connection requests report the
			// database as down and initializeRadiusDatabaseConnections can open the pool again.
			radInitialized = false;
		}
	}
	
	// Returns false if the connection is unusable or due for reset; it is closed in that case.
	private static boolean checkConnection(Connection conn, long creationTime) {
		Statement st = null;
		
		boolean flag = true;
		
		try {
			if (conn.isClosed()) {
				throw new SQLException("SQL Connection is closed.");
			}
			
			long currTime = System.currentTimeMillis();
			// Example: created at 0 and checked at 3,600,001 ms, the difference exceeds 3,600,000
			// and the connection is closed and reported unusable.
			if ((currTime - creationTime) > MAX_DB_RESET_TIME) {
				throw new SQLException("Reset SQL Connection!");
			}
			
			// Creating a statement alone does not reveal every broken connection, so run a trivial query
			st = conn.createStatement();
			st.execute("select 1");
			flag = true;
			
		} catch (SQLException sqe) {
			flag = false;
			try {
				Debug.print(sqe.getMessage());
			
				conn.close();
			} catch (SQLException e) {
				Debug.error(e);
			}
		} finally {
			// With autocommit off, the test query opens a transaction; the rollback ends it so the
			// caller starts clean. It runs only when a statement was created.
			try {
				if (st != null) {
					st.close();
					conn.rollback();
				}
			} catch (SQLException sqe) {
				Debug.error(sqe);
			}
			// Returning from finally makes flag the result on every path, including after cleanup
			// errors.
			return flag;
		}
	}
	
	private static Connection acquireDbConnectionFromPool() throws NmsException {
		if (isUseDbFlag() == false)
			return null;
		
		int i, j;
		
		// The scan starts at count and wraps: with 10 slots and count 7, slots 7, 8, 9, 0 … 6 are
		// tried. The first free slot is validated and, if unusable, refilled with a new
		// connection; if that throws, the slot stays free and the scan moves on.
		for (i = 0; i < MAX_DB_CONNECTIONS; i++) {
			j = (count + i) % MAX_DB_CONNECTIONS;

			if (dbConnFree[j] == true) {
				try {
					if (checkConnection(dbConn[j], dbConnCreationTime[j]) == false) {
						dbConn[j] = getNewDbConnection();
						dbConnCreationTime[j] = new Date().getTime();
					}
				} catch (Exception e) {
					Debug.error(e);
					continue;
				}
				// May equal MAX_DB_CONNECTIONS; the modulo on the next scan wraps it back to 0.
				count = j + 1;
				dbConnFree[j] = false;
				return dbConn[j];
			}
		}

		// Reached when every slot is busy or could not be refilled; the extra connection goes back
		// through releaseDbConnectionToPool, which closes it.
		try {
			Connection extraConn = DriverManager.getConnection(url);
			extraConn.setAutoCommit(false);
			extraConn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			checkConnection(extraConn, new Date().getTime());
			if(extraConnList == null) { 
				extraConnList = new ArrayList<Connection>();
			}
			extraConnList.add(extraConn);
			return extraConn;
		} catch (Exception e) {
			throw new NmsException(e.getMessage());
		}
	}
	
	private static Connection getNewDbConnection() throws NmsException {
		
		try {
			Connection extraConn = DriverManager.getConnection(url);
			extraConn.setAutoCommit(false);
			extraConn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			checkConnection(extraConn, new Date().getTime());
			
			return extraConn;
		} catch (Exception e) {
			throw new NmsException(e.getMessage());
		}
	}
	
	/**
	 * Unlike the main pool, this scan always starts at slot 0, so low slots are handed out first.
	 */
	private static Connection acquireRadiusDbConnectionFromPool() throws NmsException {
		if (isUseRadDbFlag() == false)
			return null;
		
		int i;
		
		for (i = 0; i < MAX_RAD_DB_CONNECTIONS; i++) {

			if (radDbConnFree[i] == true) {
				try {
					if (checkConnection(radDbConn[i], radDbConnCreationTime[i]) == false) {
						radDbConn[i] = getNewRadDbConnection();
						radDbConnCreationTime[i] = new Date().getTime();
					}
				} catch (Exception e) {
					Debug.error(e);
					continue;
				}
				
				radDbConnFree[i] = false;
				return radDbConn[i];
			}
		}

		try {

			// After closeRadDbConnectionPool has run, no extra connection is opened until the pool
			// is initialized again.
			if(radInitialized == false) {
				throw new NmsException("Radius DB already down");
			}
			Connection extraConnRad = DriverManager.getConnection(radUrl);
			extraConnRad.setAutoCommit(false);
			extraConnRad.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			checkConnection(extraConnRad, new Date().getTime());
			if(extraRadConnList == null) { 
				extraRadConnList = new ArrayList<Connection>();
			}
			extraRadConnList.add(extraConnRad);
			return extraConnRad;
		} catch (Exception e) {
			// A message containing "backend" or "refused" is taken as the server being gone, and
			// the whole second pool is closed, which also clears radInitialized.
			if(e.getMessage().contains("backend") || e.getMessage().contains("refused")) {
				closeRadDbConnectionPool();
			}
			throw new NmsException(e.getMessage());
		}
	}
	
	private static Connection getNewRadDbConnection() throws NmsException {
		
		try {
			Connection extraConn = DriverManager.getConnection(radUrl);
			extraConn.setAutoCommit(false);
			extraConn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			checkConnection(extraConn, new Date().getTime());
			
			return extraConn;
		} catch (Exception e) {
			throw new NmsException(e.getMessage());
		}
	}
	
	/**
	 * A pool connection is matched by identity and only marked free; it stays open with whatever
	 * transaction state the caller left. Any other connection is removed from the extra list if
	 * present and closed.
	 */
	private static void releaseDbConnectionToPool(Connection conn) throws NmsException {
		if (isUseDbFlag() == false)
			return;
		
		for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
			if (conn == dbConn[i]) {
				
				try {
					// Warnings are logged and cleared so the next holder of this slot does not see
					// the previous user's warnings.
					SQLWarning warning = dbConn[i].getWarnings();
					if (warning != null) {
						Debug.print("Warnings on connection " + i + " " + warning);
						dbConn[i].clearWarnings();
					}
					
				} catch (SQLException e) {
					Debug.error(e);
				}

				dbConnFree[i] = true;
				return;
			}
		}
		
        try {
                if (extraConnList != null && extraConnList.contains(conn))
                        extraConnList.remove(conn);
                conn.close();
        } catch (Exception e) {
                throw new NmsException(e.getMessage());
        }

	}
	
	/**
	 * Same slot matching as the main release, without the warning check.
	 */
	private static void releaseRadiusDbConnectionToPool(Connection conn) throws NmsException {
		
		if (isUseRadDbFlag() == false)
			return;
		
		for (int i = 0; i < MAX_RAD_DB_CONNECTIONS; i++) {
			if (conn == radDbConn[i]) {
				radDbConnFree[i] = true;
				return;
			}
		}
		
        try {
                if (extraRadConnList != null && extraRadConnList.contains(conn))
                        extraRadConnList.remove(conn);
                conn.close();
        } catch (Exception e) {
                throw new NmsException(e.getMessage());
        }

	}
	
	/**
	 * Synchronized on the class, like the end methods, so two callers cannot claim the same free
	 * slot.
	 */
	public static synchronized Connection beginDbTransaction() throws NmsException {
		return acquireDbConnectionFromPool();
	}

	public static synchronized void endDbTransaction(Connection conn,
			int action) throws NmsException {
		// Always releases the connection after the commit or rollback.
		endDbTransaction(conn, action, true);
	}

	// action: 1 commits, 2 rolls back
	public static synchronized void endDbTransaction(Connection conn,
			int action, boolean release) throws NmsException {
		
		// With release false the connection stays checked out, so the caller can keep using it and
		// must later end it again with release true.
		if (isUseDbFlag() == false)
			return;
		
		try {
			if (action == 1) {
				conn.commit();
			} else if (action == 2) {
				conn.rollback();
			} else {
				throw new NmsException("unknown database action");
			}
			
			if (release) {
				releaseDbConnectionToPool(conn);
			}
			
		} catch (Exception e) {
			Debug.error(e);
			// A failed commit is rolled back and released by the caller's catch block.
			if (release && action != 1) {
				try {
					releaseDbConnectionToPool(conn);
				} catch (Exception re) {
					Debug.error(re);
				}
			}
			// The original exception is kept as the cause.
			throw new NmsException(e.getMessage(), e);
		}

	}
	
	public static synchronized Connection beginRadiusDbTransaction() throws NmsException {
		return acquireRadiusDbConnectionFromPool();
	}

	// action: 1 commits, 2 rolls back
	public static synchronized void endRadiusDbTransaction(Connection conn, int action) throws NmsException {
		
		// Commits on 1, rolls back on 2, and on success always returns the connection to the
		// second pool.
		if (isUseRadDbFlag() == false)
			return;
		
		try {
			if (action == 1) {
				conn.commit();
			} else if (action == 2) {
				conn.rollback();
			} else {
				throw new NmsException("unknown database action");
			}
			releaseRadiusDbConnectionToPool(conn);
			
		} catch (Exception e) {
			Debug.error(e);
			// After a failed rollback or an unknown action the connection is still released; after
			// a failed commit it is not.
			if (action != 1) {
				try {
					releaseRadiusDbConnectionToPool(conn);
				} catch (Exception re) {
					Debug.error(re);
				}
			}
			if(e.getMessage().contains("backend") || e.getMessage().contains("refused")) {
				closeRadDbConnectionPool();
			}
			throw new NmsException(e.getMessage(), e);
		}

	}
	
	/**
	 * Returns null while the database is off; otherwise the shared autocommit connection set up by
	 * openDbConnectionPool.
	 */
	public static Connection getDbConnectionForFaults() {
		if (isUseDbFlag() == false)
			return null;
		
		return dbFaultConn;
	}

	public static boolean isUseDbFlag() {
		return useDbFlag;
	}

	public static void setUseDbFlag(boolean doUseDbFlag) {
		useDbFlag = doUseDbFlag;
	}
	
	/**
	 * Reads every row of DatabaseVersion and keeps the last value read; an empty table leaves
	 * "0.0", which never matches. For example, rows "5.36" then "5.37" in that order give "5.37"
	 * and true.
	 */
	public static boolean checkDbVersion() throws NmsException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String curVersion = "0.0";
		int count = 0;
		
		
		try {
			conn = acquireDbConnectionFromPool();
			
			ps = conn.prepareStatement(
					"select version from DatabaseVersion ",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			
			rs = ps.executeQuery();
			
			while (rs.next()) {
				
				curVersion = rs.getString(1);
				count++;
			}
			
			rs.close();
			ps.close();
			// Ends the read transaction before the slot is returned, since pool connections are
			// not autocommit.
			conn.rollback();
			
			releaseDbConnectionToPool(conn);
			
			if (!curVersion.equals(DBVERSION)) {
				return false;
			} else {
				return true;
			}
			
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Same check against the second pool, using its own acquire and release.
	 */
	public static boolean checkRadDbVersion() throws NmsException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String curVersion = "0.0";
		int count = 0;
		
		
		try {
			conn = acquireRadiusDbConnectionFromPool();
			
			ps = conn.prepareStatement(
					"select version from DatabaseVersion ",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			
			rs = ps.executeQuery();
			
			while (rs.next()) {
				
				curVersion = rs.getString(1);
				count++;
			}
			
			rs.close();
			ps.close();
			conn.rollback();
			
			releaseRadiusDbConnectionToPool(conn);
			
			if (!curVersion.equals(DBVERSION)) {
				return false;
			} else {
				return true;
			}
			
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
}
