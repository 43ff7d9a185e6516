/*
 * Keeps a fixed pool of JDBC connections to a local database (the Derby embedded driver by
 * default) in three parallel static arrays: connection, free flag and creation time. These are
 * configured from MrmConfigCollection when the single manager instance is built.
 * initializeDatabaseConnections must run first, since it allocates the arrays and opens every
 * slot, optionally running the schema upgrade. getConnection scans slots round-robin, revalidating
 * or replacing stale ones, and falls back to overflow connections when no slot is usable.
 * releaseConnection commits or rolls back, then frees the slot or closes the overflow connection.
 */
package com.renrator.nms.javadb;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiteDbConnectionMgr implements NmsExceptionStrings {

	/**
	 * Pool size, read from the maxDbConnections property (default 10) when the manager is
	 * constructed. It sizes all three slot arrays, which share indexes.
	 */
	public static int MAX_DB_CONNECTIONS;

	private static String LITE_DB_DRIVER_CLASS;
	private static String LITE_DB_CONN_URL;
	private static String LITE_DB_NAME;
	private static String dbConnectionString;
	/**
	 * One hour in milliseconds (3,600,000). A pooled connection older than this is closed and
	 * replaced on its next checkout.
	 */
	private static final long MAX_DB_RESET_TIME = 1 * 60 * 60 * 1000L;

	private static LiteDbConnectionMgr mgr = null;

	private static Connection[] dbConn;

	private static boolean[] dbConnFree;

	private static long[] dbConnCreationTime;

	/**
	 * Slot where the next checkout starts scanning. It can reach MAX_DB_CONNECTIONS, which the
	 * modulo in acquireDbConnectionFromPool wraps: with 10 slots, taking slot 9 sets it to 10, and
	 * the next scan starts at 10 % 10 = 0.
	 */
	private static int count;

	/**
	 * Overflow connections handed out when no pooled slot is usable. The list is created lazily,
	 * and these connections are closed on release instead of being reused.
	 */
	private static ArrayList<Connection> extraConnList = null;

	private LiteDbConnectionMgr() {
		MAX_DB_CONNECTIONS = Integer.parseInt(MrmConfigCollection.getInstance().getMrmProperty("maxDbConnections", "10"));
		LITE_DB_DRIVER_CLASS = MrmConfigCollection.getInstance().getMrmProperty("liteDbDriverClass", "org.apache.derby.jdbc.EmbeddedDriver");
		LITE_DB_CONN_URL = MrmConfigCollection.getInstance().getMrmProperty("liteDbConnFormatStr", "jdbc:derby:{0};create=true");
		LITE_DB_NAME = MrmConfigCollection.getInstance().getMrmProperty("liteDbName", "HotviewDB");
		dbConn = new Connection[MAX_DB_CONNECTIONS];
		dbConnFree = new boolean[MAX_DB_CONNECTIONS];
		dbConnCreationTime = new long[MAX_DB_CONNECTIONS];
	}

	public static LiteDbConnectionMgr initializeDatabaseConnections() throws NmsException {
		return initializeDatabaseConnections(false);
	}

	/**
	 * The manager is assigned before the pool is opened. Once construction succeeds, later calls
	 * return it as is, even if opening the pool or the schema setup failed.
	 */
	public static LiteDbConnectionMgr initializeDatabaseConnections(boolean initDb) throws NmsException {
		if (mgr == null) {
			try {
				mgr = new LiteDbConnectionMgr();
				openDbConnectionPool();
				if (initDb) {
					LiteDbConversionMgr.initDatabase();
				}
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
		return mgr;
	}

	public synchronized static Connection getConnection() throws Exception {
		return acquireDbConnectionFromPool();
	}

	public synchronized static void releaseConnection(Connection connection, int action) throws NmsException {
		releaseConnection(connection, action, true);
	}

	// action 1 commits, action 2 rolls back
	public synchronized static void releaseConnection(Connection connection, int action, boolean releaseToPool) throws NmsException {
		try {
			if (action == 1) {
				connection.commit();
			} else if (action == 2) {
				connection.rollback();
			} else {
				throw new NmsException("unknown database action");
			}

			if (releaseToPool) {
				releaseDbConnectionToPool(connection);
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	private static void releaseDbConnectionToPool(Connection connection) throws NmsException {
		for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
			// Connections are matched by identity. Warnings are logged and cleared so the next
			// borrower of the slot starts with none.
			if (connection == dbConn[i]) {
				try {
					SQLWarning warnings = dbConn[i].getWarnings();
					if (warnings != null) {
						Debug.print("Warnings on connection " + i + " " + warnings);
						dbConn[i].clearWarnings();
					}
				} catch (SQLException e) {
					Debug.error(e);
				}
				dbConnFree[i] = true;
				return;
			}
		}

		// Not a pooled connection, so it is treated as an overflow connection: dropped from the
		// list and closed.
		try {
			if (extraConnList != null && extraConnList.contains(connection)) {
				extraConnList.remove(connection);
			}
			connection.close();
		} catch (Exception e) {
			throw new NmsException(e.getMessage());
		}
	}

	private static Connection acquireDbConnectionFromPool() throws NmsException {
		for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
			int newCount = (count + i) % MAX_DB_CONNECTIONS;
			// A free slot is validated first. If the check fails, a new connection replaces it; if
			// that also fails, the slot is skipped and the scan moves on.
			if (dbConnFree[newCount]) {
				try {
					if (!checkConnection(dbConn[newCount], dbConnCreationTime[newCount])) {
						Connection newConn = createDatabaseConnection();
						if (newConn == null) {
							throw new SQLException("Unable to open database connection.");
						}
						newConn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
						dbConn[newCount] = newConn;
						dbConnCreationTime[newCount] = new Date().getTime();
					}
				} catch (Exception e) {
					Debug.error(e);
					continue;
				}
				count = newCount + 1;
				dbConnFree[newCount] = false;
				return dbConn[newCount];
			}
		}
		// Reached only when no free slot yielded a connection. The overflow connection gets the
		// same settings as pooled ones and is tracked so closeDbConnectionPool can close it.
		try {
			Connection connection = createDatabaseConnection();
			connection.setAutoCommit(false);
			connection.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			checkConnection(connection, new Date().getTime());
			if (extraConnList == null) {
				extraConnList = new ArrayList<Connection>();
			}
			extraConnList.add(connection);
			return connection;
		} catch (Exception e) {
			throw new NmsException(e.getMessage());
		}
	}

	/**
	 * Returns false, after closing the connection, when it is already closed, older than
	 * MAX_DB_RESET_TIME, or fails a trivial probe query. On success the probe's transaction is
	 * rolled back, since auto-commit is off.
	 */
	private static boolean checkConnection(Connection connection, long creationTime) {
		boolean validConnection = true;
		Statement statement = null;
		try {
			if (connection.isClosed()) {
				throw new SQLException("SQL Connection is closed.");
			}

			if (System.currentTimeMillis() - creationTime > MAX_DB_RESET_TIME) {
				throw new SQLException("Reset SQL Connection!");
			}

			// Its just a dummy statement from -- SYSIBM.SYSDUMMY1
			// JAVADB is not supporting DUAL.
			statement = connection.createStatement();
			statement.execute("SELECT 1 FROM SYSIBM.SYSDUMMY1");
		} catch (SQLException e) {
			validConnection = false;
			Debug.print(e.getMessage());
			try {
				connection.close();
			} catch (SQLException e1) {
				Debug.error(e1);
			}
		} finally {
			try {
				if (statement != null && validConnection) {
					statement.close();
					connection.rollback();
				}
			} catch (SQLException e) {
				Debug.error(e);
			}
		}
		return validConnection;
	}

	public static void openDbConnectionPool() throws NmsException {
		try {
			for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
				// Any failure aborts the loop and leaves later slots empty. A null from
				// createDatabaseConnection surfaces here as an exception on the next call.
				dbConn[i] = createDatabaseConnection();
				dbConn[i].setAutoCommit(false);
				dbConn[i].setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
				dbConnFree[i] = true;
				dbConnCreationTime[i] = new Date().getTime();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public static void closeDbConnectionPool() throws NmsException {
		try {
			for (int i = 0; i < MAX_DB_CONNECTIONS; i++) {
				// Slots are closed whether or not they are checked out.
				dbConn[i].close();
			}
			if (extraConnList != null) {
				for (Connection connection : extraConnList) {
					if (!connection.isClosed()) {
						connection.close();
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public static String getConnectionUrl() {
		if (dbConnectionString == null) {
			// The URL is computed once and cached. With the default format
			// jdbc:derby:{0};create=true, the database path under the user's home directory
			// replaces {0}, and create=true lets Derby create the database on first use.
			String dbPath = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + LITE_DB_NAME;
			Object[] param = {dbPath};
			dbConnectionString = MessageFormat.format(LITE_DB_CONN_URL, param);
		}
		return dbConnectionString;
	}

	/**
	 * Returns null rather than throwing when the driver cannot be loaded or the connection cannot
	 * be opened, so callers must check the result.
	 */
	private static Connection createDatabaseConnection() {
		Connection connection = null;
		try {
			String connectionUrl = getConnectionUrl();
			Class.forName(LITE_DB_DRIVER_CLASS);
			connection = DriverManager.getConnection(connectionUrl);
			connection.setAutoCommit(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}

	public static final void main(String[] args) throws Exception {
		initializeDatabaseConnections(true);
	}
}
