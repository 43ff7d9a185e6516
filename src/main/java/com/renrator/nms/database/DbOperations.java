/*
 * Contract for node-keyed persistence: delete, insert and update by node IP address, and query
 * with an extra row index that picks one of several rows.
 */
package com.renrator.nms.database;

import com.renrator.nms.util.NmsException;

import java.sql.Connection;

public interface DbOperations {
	public abstract void deleteFromDb(Connection connection, int ipAddressOfNode) throws NmsException;
	public abstract void insertIntoDb(Connection connection, int ipAddressOfNode) throws NmsException;
	public abstract void updateDb(Connection connection, int ipAddressOfNode) throws NmsException;
	public abstract void queryDb(Connection connection, int ipAddressOfNode, int row) throws NmsException;
}
