/*
 * Replaces the stored rows of one node's configuration record in its table. Each overload first
 * calls LeoNodeDeleteOperations.deleteFromDb for the same record type and node, then inserts fresh
 * rows built from the record's getters, keyed by nodeId in the nodeIpAddr column. Single-value
 * records are written with one executeUpdate, while the neighbor and link lists are sent as one
 * JDBC batch with a row per entry. Every failure inside the try is logged through Debug.error and
 * rethrown as NmsException carrying the original exception as its cause. LeoNodeSelectOperations
 * reads the same tables and columns back.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.database.DbUtils;
import com.renrator.nms.tlv.CANodeRadioConfig;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.EdgeMeshLinksList;
import com.renrator.nms.tlv.EdgeMeshNeighborInfo;
import com.renrator.nms.tlv.EdgeMeshNeighborsList;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.PmpNeighborConfig;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class LeoNodeInsertOperations implements Serializable
{
	public static void insertIntoDb(LeoMiscConfig node, Connection connection, int nodeId)
	throws NmsException
	{
		// Clearing the node's old rows first makes each call a replace rather than an append. The
		// delete runs before the lock is taken and outside the try, so its failures reach the
		// caller without passing through the Debug.error logging here.
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		// Holding the record's monitor while its getters are read keeps the written values
		// consistent with other code that also synchronizes on this object while changing it.
		synchronized (node)
		{
			try
			{
				PreparedStatement stmt = connection.prepareStatement("insert into LeoMiscConfig (nodeIpAddr, " +
					"mobilityScanState) values (?, ?)");
				// nodeId fills the nodeIpAddr column in every table, which is the key the select
				// methods filter on.
				stmt.setInt(1, nodeId);
				stmt.setShort(2, (short) node.getMobilityScanState());
				stmt.executeUpdate();
				stmt.close();
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(HybridTrunk node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized (node)
		{
			try
			{
				PreparedStatement stmt = connection.prepareStatement("insert into HybridTrunk (nodeIpAddr, " +
					"ifIndex, trunk) values (?, ?, ?)");
				stmt.setInt(1, nodeId);
				// ifIndex is stored with the row because the select side looks HybridTrunk up by
				// both nodeIpAddr and ifIndex.
				stmt.setShort(2, (short) node.getIfIndex());
				stmt.setShort(3, (short) node.getTrunk());
				stmt.executeUpdate();
				stmt.close();
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(VlanAcl node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized (node)
		{
			try
			{
				// Unlike the other columns, acl is not a bound parameter: DbUtils.longToSqlArray
				// renders the record's long array as SQL text appended to the statement, so only
				// three placeholders are bound below.
				PreparedStatement stmt = connection.prepareStatement("insert into VlanAcl (nodeIpAddr, " +
					"ifIndex, aclState, acl) values (?, ?, ?, " + DbUtils.longToSqlArray(node.getAclLongArray()) 
					+ ")");
				stmt.setInt(1, nodeId);
				stmt.setShort(2, (short) node.getIfIndex());
				stmt.setShort(3, (short) node.getAclState());
				stmt.executeUpdate();
				stmt.close();
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(RedundancyConfig node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized (node)
		{
			try
			{
				PreparedStatement stmt = connection.prepareStatement("insert into RedundancyConfig " +
					"(nodeIpAddr, redundancyState, vrrpId, priIpAddress, secIpAddress, " +
					"gwServerType, stpDelay) values (?, ?, ?, ?, ?, ?, ?)");
				stmt.setInt(1, nodeId);
				stmt.setShort(2, (short) node.getRedundancyState());
				// vrrpId is passed without a cast and the addresses go in as plain ints, matching
				// the getShort and getInt reads on the select side.
				stmt.setShort(3, node.getVrrpId());
				stmt.setInt(4, node.getPriIpAddress());
				stmt.setInt(5, node.getSecIpAddress());
				stmt.setShort(6, (short) node.getGwServerType());
				stmt.setInt(7, node.getStpDelay());
				stmt.executeUpdate();
				stmt.close();
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(CANodeRadioConfig node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized (node)
		{
			try
			{
				// The select side finds this row by an ifIndex it derives from a radio number, so
				// the ifIndex written here must be that radio's interface index for the row to be
				// read back.
				PreparedStatement stmt = connection.prepareStatement("insert into CANodeRadioConfig " +
					"(nodeIpAddr, ifIndex, mode, chan, chbw) values (?, ?, ?, ?, ?)");
				stmt.setInt(1, nodeId);
				stmt.setShort(2, (short) node.getIfIndex());
				stmt.setShort(3, (short) node.getMode());
				stmt.setShort(4, node.getChan());
				stmt.setShort(5, (short) node.getChbw());
				stmt.executeUpdate();
				stmt.close();
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(DcuCommunicationConfig node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized (node)
		{
			try
			{
				PreparedStatement stmt = connection.prepareStatement("insert into DcuCommunicationConfig " +
					"(nodeIpAddr, dcuNodeIpAddr, dcuEnableFlag, dcuAutoSelectFlag, serverNccIpUrl, dcuServerPort, serverDnsIp, serverDnsAlternateIp ) values (?, ?, ?, ?, ?, ?, ?, ?)");
				stmt.setInt(1, nodeId);
				stmt.setInt(2, node.getDcuNode());
				stmt.setInt(3, node.getDcuEnableFlag());
				stmt.setInt(4, node.getDcuAutoSelectFlag());
				// serverNccIpUrl is the only text column in this table; every other value is bound
				// as an int.
				stmt.setString(5, node.getServerNccIpUrl());
				stmt.setInt(6, node.getServerPort());
				stmt.setInt(7, node.getServerDnsIp());
				stmt.setInt(8, node.getServerDnsAlternateIp());
				stmt.executeUpdate();
				stmt.close();
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(PmpNodeInfo node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized (node)
		{
			try
			{
				PreparedStatement stmt = connection.prepareStatement("insert into PmpNodeInfo " +
					"(nodeIpAddr, nodeType, maxCount ) values (?, ?, ?)");
				stmt.setInt(1, nodeId);
				stmt.setInt(2, node.getNodeType());
				stmt.setInt(3, node.getMaxCount());
				stmt.executeUpdate();
				stmt.close();
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(PmpNeighborConfig node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized (node)
		{
			try
			{
				// Neighbors go to the PtpPeerNodeConfig table, which is the table the
				// PmpNeighborConfig select reads.
				PreparedStatement stmt = connection.prepareStatement("insert into PtpPeerNodeConfig (nodeIpAddr, neighborIpAddress, neighborSerial ) values (?, ?, ?)");

				// Each neighbor adds one batched row; an empty list adds none, so after the delete
				// the node has no neighbor rows at all.
				for (PmpNeighborInfo neighborInfo : node.getNeighborList())
				{
					stmt.setInt(1, nodeId);
					stmt.setInt(2, neighborInfo.getIpAddress());
					stmt.setString(3, neighborInfo.getSerialNumber());
					stmt.addBatch();
				}
				// The whole batch is sent in one call, and any exception it raises is wrapped by
				// the catch below.
				stmt.executeBatch();
				stmt.close();
				
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(EdgeMeshLinksList node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		// Locks on the string literal "lock" rather than on the record. Java interns string
		// literals, so both EdgeMesh methods, and any other code in the JVM synchronizing on the
		// same literal, share one monitor and exclude each other.
		synchronized ("lock")
		{
			try
			{
				PreparedStatement stmt = connection.prepareStatement("insert into EdgeMeshLinksConfig (nodeIpAddr, neighborIpAddress, neighborSerial, localIfIndex, remoteIfIndex, linkType, modeType, selectedLinkType) values (?, ?, ?, ?, ?, ?, ?, ?)");

				for (EdgeMeshNeighborInfo neighborInfo : node.getLinksList())
				{
					stmt.setInt(1, nodeId);
					stmt.setInt(2, neighborInfo.getIpAddress());
					stmt.setString(3, neighborInfo.getSerialNumber());
					stmt.setInt(4, neighborInfo.getLocalIfIndex());
					stmt.setInt(5, neighborInfo.getRemoteIfIndex());
					stmt.setInt(6, neighborInfo.getLinkType());
					// modeType and selectedLinkType belong to the list, not to an entry, so the
					// same pair is copied into every row; with an empty list, no row carries them.
					stmt.setInt(7, node.getModeType());
					stmt.setInt(8, node.getSelectedLinkType());
					stmt.addBatch();
				}
				stmt.executeBatch();
				stmt.close();
				
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}
	
	public static void insertIntoDb(EdgeMeshNeighborsList node, Connection connection, int nodeId)
	throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(node, connection, nodeId);
		synchronized ("lock")
		{
			try
			{
				PreparedStatement stmt = connection.prepareStatement("insert into EdgeMeshNbrsConfig (nodeIpAddr, neighborIpAddress, neighborSerial, localIfIndex, remoteIfIndex, authState, rssi) values (?, ?, ?, ?, ?, ?, ?)");

				for (EdgeMeshNeighborInfo neighborInfo : node.getNeighborsList())
				{
					stmt.setInt(1, nodeId);
					stmt.setInt(2, neighborInfo.getIpAddress());
					stmt.setString(3, neighborInfo.getSerialNumber());
					stmt.setInt(4, neighborInfo.getLocalIfIndex());
					stmt.setInt(5, neighborInfo.getRemoteIfIndex());
					// Each neighbor's own localIfIndex is stored, so rows for several local
					// interfaces share one table and the select separates them by localIfIndex.
					stmt.setInt(6, neighborInfo.getAuthState());
					stmt.setInt(7, neighborInfo.getRssi());
					stmt.addBatch();
				}
				stmt.executeBatch();
				stmt.close();
				
			}
			catch (Exception ee)
			{
				Debug.error(ee);
				throw new NmsException(ee.getMessage(), ee);
			}
		}
	}

}
