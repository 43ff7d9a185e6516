/*
 * Holds the database connection of one transaction; it is null until CisTransactionMgr assigns
 * one.
 */
package com.renrator.nms.cis.transaction;

import java.sql.Connection;

public class CisTransaction {
	private Connection dbConn;

	public CisTransaction() {
		setDbConn(null);
	}

	public Connection getDbConn() {
		return dbConn;
	}

	public void setDbConn(Connection dbConn) {
		this.dbConn = dbConn;
	}
}
