package com.renrator.nms.cpe.database;

import com.renrator.nms.cpe.util.CpeException;

import java.sql.Connection;

/**
 * Database operations of a CPE configuration object, keyed by the CPE serial number.
 */
public interface DbCpeInterface {
	public abstract void deleteFromDb(Connection connection, int cpeSerialInt) throws CpeException;
	public abstract void insertIntoDb(Connection connection, int cpeSerialInt) throws CpeException;
	public abstract void updateDb(Connection connection, int cpeSerialInt) throws CpeException;
	public abstract void queryDb(Connection connection, int cpeSerialInt, int row) throws CpeException;
}
