/*
 * Holds the database connection for one open NMS transaction, which starts out with none.
 */
package com.renrator.nms.transaction;

import java.sql.Connection;

public class NmsTransaction {
	
	private Connection dbConn;
	
	public NmsTransaction(){
		setDbConn(null);
	}

	public Connection getDbConn() {
		return dbConn;
	}

	public void setDbConn(Connection dbConn) {
		this.dbConn = dbConn;
	}

}
