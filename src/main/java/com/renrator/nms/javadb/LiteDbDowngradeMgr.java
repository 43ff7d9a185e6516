/*
 * Rolls the schema back by reading the stored version from DatabaseVersion, scaling it to an
 * integer in thousandths, and dropping tables when the stored version is at or above the requested
 * target. The only version with a drop step is 1000 (stored text "1.0"), and downgradeToRelease
 * maps one release string to it. main picks the target from its command-line arguments.
 */
package com.renrator.nms.javadb;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class LiteDbDowngradeMgr {

	/**
	 * Downgrade the Database to the schema of the given release
	 * 
	 * @throws NmsException
	 */
	public synchronized static void downgradeToRelease(String rel) throws NmsException {
		int versionNumber = 0;

		// Any other release string changes nothing.
		if (0 == rel.compareTo("10.10.2.0")) {
			downgradeToDatabaseVersion(1000);
		}
	}

	public synchronized static void downgradeToDatabaseVersion(int downgradeTillVersion) throws NmsException {
		Connection connection = null;

		String currentVersion = null;
		float currentNmsVersion = 0;
		try {
			connection = LiteDbConnectionMgr.getConnection();

			Statement statement;
			String sqlStmt = "select version from DatabaseVersion";
			statement = connection.createStatement();
			ResultSet rs = statement.executeQuery(sqlStmt);

			currentVersion = "0.0";
			while (rs.next()) {
				currentVersion = rs.getString("version");
			}
			rs.close();
			statement.close();
			LiteDbConnectionMgr.releaseConnection(connection, 1, false);

			currentNmsVersion = Float.valueOf(currentVersion);

			// Rounding after scaling removes float error: "1.04" gives 1040 and "1.0" gives 1000.
			int versionNumber = Math.round(currentNmsVersion * 1000);

			// A target above the stored version means nothing newer exists to remove, so the
			// method returns. The finally block still rolls back and returns the connection.
			if (downgradeTillVersion > versionNumber) {
				return;
			}

			// Only a stored version of exactly 1000 has a case; other values fall through without
			// changes.
			switch (versionNumber) {
				case 1000:

					statement = connection.createStatement();
					statement.executeUpdate("drop table DatabaseVersion");
					statement.executeUpdate("drop table RatFootPrint");
					statement.executeUpdate("drop table RadioAnalysisToolConfig");
					statement.close();

					LiteDbConnectionMgr.releaseConnection(connection, 1, false);
			}
		} catch (Exception e) {
			Debug.error(e);
			if (e instanceof BatchUpdateException) {
				Debug.error(((BatchUpdateException) e).getNextException());
			}
			throw new NmsException(e.getMessage(), e);
		} finally {
			// Unlike in the upgrade path, errors from this release are not caught, so they
			// propagate out of the finally block.
			if (connection != null) {
				LiteDbConnectionMgr.releaseConnection(connection, 2);
			}
		}
	}

	public static void main(String[] args) {
		try {
			System.out.println("started downgrade");
			LiteDbConnectionMgr.initializeDatabaseConnections();
			if (1 == args.length) {
				LiteDbDowngradeMgr.downgradeToRelease(args[0]);
			} else if (2 == args.length) {
				if (0 == args[0].compareTo("-d")) { //<float release>
					String release = args[1];
					int minReleaseVersion = 0;
					// For example, "-d 1.0" gives a target of 1000. Two arguments whose first is
					// not -d change nothing.
					int downgradeTillVersionFloat = Math.round(Float.valueOf(Float.parseFloat(release)) * 1000);
					downgradeToDatabaseVersion(downgradeTillVersionFloat);
				}
			} else {
				downgradeToDatabaseVersion(0); //reset database
			}

			LiteDbConnectionMgr.closeDbConnectionPool();
			System.out.println("finished downgrade");
		} catch (Exception e) {
			Debug.error(e);
		}
	}

}
