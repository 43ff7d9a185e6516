/*
 * Loads a node's configuration records back from the tables that LeoNodeInsertOperations writes,
 * filling the record object passed in instead of returning a new one. Each overload binds nodeId
 * to nodeIpAddr, in some cases together with an interface index, runs one query and copies each
 * result row into the record through its setters. For single-value records a later row overwrites
 * an earlier one, and with no matching row the record keeps the values it already had. List
 * records get one appended entry per row. Failures are logged through Debug.error and rethrown as
 * NmsException.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.tlv.CANodeRadioConfig;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.EdgeMeshLinksList;
import com.renrator.nms.tlv.EdgeMeshNeighborInfo;
import com.renrator.nms.tlv.EdgeMeshNeighborsList;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.NodeSysConfig;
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
import java.sql.ResultSet;

public class LeoNodeSelectOperations implements Serializable
{
	
	public static void queryDb(LeoMiscConfig node, Connection connection, int nodeId, int ifIndex)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select  mobilityScanState from LeoMiscConfig where nodeIpAddr = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			ResultSet rs = stmt.executeQuery();

			// If several rows match, each overwrites the field, so the last row returned wins;
			// with no row, the field is left unchanged.
			while (rs.next())
			{
				// The stored short is narrowed to byte, keeping only its low 8 bits, so a stored
				// 200 is read back as -56.
				node.setMobilityScanState((byte) rs.getShort("mobilityScanState"));
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(HybridTrunk node, Connection connection, int nodeId, int ifIndex)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select ifIndex, trunk from HybridTrunk where nodeIpAddr = ? and ifIndex = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			// ifIndex is narrowed to short before binding, the same way the insert side wrote it.
			stmt.setShort(2, (short)ifIndex);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				node.setIfIndex((byte) rs.getShort(1));
				node.setTrunk((byte) rs.getShort(2));
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(VlanAcl node, Connection connection, int nodeId, int ifIndex)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select ifIndex, aclState, acl from VlanAcl where nodeIpAddr = ? and ifIndex = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			stmt.setShort(2, (short) ifIndex);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				node.setIfIndex((byte) rs.getShort("ifIndex"));
				node.setAclState((byte) rs.getShort("aclState"));
				// The acl column is read differently per database. On PostgreSQL it comes back as
				// a SQL array through getArray; elsewhere it comes back as its text form through
				// getString. DbUtils turns either form into a long array, called with 64 as its
				// second argument, and getAclArrayList converts that for setAclList.
				if (DbConnectionMgr.isPostgreSql())
					node.setAclList(node.getAclArrayList(DbUtils.sqlArrayToLong(rs.getArray("acl"), 64)));
				else
					node.setAclList(node.getAclArrayList(DbUtils.sqlStringArrayToLong(rs.getString("acl"), 64)));
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(RedundancyConfig node, Connection connection, int nodeId, int ifIndex)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select  redundancyState, vrrpId, priIpAddress, secIpAddress, gwServerType, stpDelay from RedundancyConfig where nodeIpAddr = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				node.setRedundancyState((byte) rs.getShort("redundancyState"));
				// vrrpId is read as a short without narrowing, unlike redundancyState and
				// gwServerType, which are cut to byte.
				node.setVrrpId(rs.getShort("vrrpId"));
				node.setPriIpAddress(rs.getInt("priIpAddress"));
				node.setSecIpAddress(rs.getInt("secIpAddress"));
				node.setGwServerType((byte) rs.getShort("gwServerType"));
				node.setStpDelay(rs.getInt("stpDelay"));
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(CANodeRadioConfig node, Connection connection, int nodeId, int radioNum)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select ifIndex, mode, chan, chbw from CANodeRadioConfig where nodeIpAddr = ? and ifIndex = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			// radioNum is converted to an interface index by
			// NodeSysConfig.getRadioIfIndexGivenRadioNum, so callers pass the radio number rather
			// than the ifIndex stored in the table.
			stmt.setShort(2, (short)NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNum));
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				node.setIfIndex((byte) rs.getShort(1));
				node.setMode((byte) rs.getShort(2));
				node.setChan(rs.getShort(3));
				node.setChbw((byte) rs.getShort(4));
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(DcuCommunicationConfig node, Connection connection, int nodeId, int ifIndex)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select dcuNodeIpAddr, dcuEnableFlag, dcuAutoSelectFlag, serverNccIpUrl, dcuServerPort, serverDnsIp, serverDnsAlternateIp from DcuCommunicationConfig where nodeIpAddr = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				node.setDcuNode(rs.getInt("dcuNodeIpAddr"));
				node.setDcuEnableFlag(rs.getInt("dcuEnableFlag"));
				node.setDcuAutoSelectFlag(rs.getInt("dcuAutoSelectFlag"));
				// getString returns null when the column holds SQL NULL, so the record can end up
				// with a null serverNccIpUrl.
				node.setServerNccIpUrl(rs.getString("serverNccIpUrl"));
				node.setServerPort(rs.getInt("dcuServerPort"));
				node.setServerDnsIp(rs.getInt("serverDnsIp"));
				node.setServerDnsAlternateIp(rs.getInt("serverDnsAlternateIp"));
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(PmpNodeInfo node, Connection connection, int nodeId, int ifIndex)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select nodeType, maxCount from PmpNodeInfo where nodeIpAddr = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				// nodeType and maxCount are read as int and narrowed to byte, so only -128 to 127
				// survive unchanged; for example, 300 becomes 44.
				node.setNodeType((byte) rs.getInt("nodeType"));
				node.setMaxCount((byte) rs.getInt("maxCount"));
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(PmpNeighborConfig node, Connection connection, int nodeId, int ifIndex)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select neighborIpAddress, neighborSerial from PtpPeerNodeConfig where nodeIpAddr = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				int nbrIpAddress = rs.getInt("neighborIpAddress");
				String nbrSerial = rs.getString("neighborSerial");
				// Rows are added to whatever neighbors the record already holds, because the list
				// is not cleared before the loop.
				node.addToNeighborList(new PmpNeighborInfo(nbrIpAddress, nbrSerial), true);
			}
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(EdgeMeshLinksList node, Connection connection, int nodeId, int dummy)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select neighborIpAddress, neighborSerial, localIfIndex, remoteIfIndex, linkType, modeType, selectedLinkType from EdgeMeshLinksConfig where nodeIpAddr = ?"
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				int nbrIpAddress = rs.getInt("neighborIpAddress");
				String nbrSerial = rs.getString("neighborSerial");
				int localIfIndex = rs.getInt("localIfIndex");
				int remoteIfIndex = rs.getInt("remoteIfIndex");
				int linkType = rs.getInt("linkType");
				int modeType = rs.getInt("modeType");
				int selectedLinkType = rs.getInt("selectedLinkType");

				// localIfIndex and remoteIfIndex are read as ints but narrowed to byte for the
				// entry; for example, 130 becomes -126.
				EdgeMeshNeighborInfo edgeNeighbor = new EdgeMeshNeighborInfo(nbrIpAddress, nbrSerial, (byte)localIfIndex, (byte)remoteIfIndex, linkType);
				// The entry goes straight into the list returned by getLinksList, so that list
				// must accept additions, and entries already in it are kept.
				node.getLinksList().add(edgeNeighbor);
				// modeType and selectedLinkType are list-wide, so each row resets them and the
				// last row's values remain. The insert writes the same pair on every row, so any
				// row gives the same result. With no rows, both keep their prior values.
				node.setModeType(modeType);
				node.setSelectedLinkType(selectedLinkType);
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}
	
	public static void queryDb(EdgeMeshNeighborsList node, Connection connection, int nodeId, int dummy)
	throws NmsException
	{
		try
		{
			PreparedStatement stmt = connection.prepareStatement(
				"select neighborIpAddress, neighborSerial, localIfIndex, remoteIfIndex, authState, rssi from EdgeMeshNbrsConfig where nodeIpAddr = ? and localIfIndex = ? "
				, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			stmt.setInt(1, nodeId);
			// Only neighbors on the record's own localIfIndex are loaded, so the caller must set
			// it on the record before this call; rows for other local interfaces are not returned.
			stmt.setInt(2, node.getLocalIfIndex());
			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				int nbrIpAddress = rs.getInt("neighborIpAddress");
				String nbrSerial = rs.getString("neighborSerial");
				int localIfIndex = rs.getInt("localIfIndex");
				int remoteIfIndex = rs.getInt("remoteIfIndex");
				int authState = rs.getInt("authState");
				int rssi = rs.getInt("rssi");

				// This constructor takes authState and rssi, whereas the links query uses the one
				// that takes linkType.
				EdgeMeshNeighborInfo edgeNeighbor = new EdgeMeshNeighborInfo(nbrIpAddress, nbrSerial, (byte)localIfIndex, (byte)remoteIfIndex, authState, rssi);
				node.getNeighborsList().add(edgeNeighbor);
			}			
			rs.close();
			stmt.close();
		}
		catch (Exception ee)
		{
			Debug.error(ee);
			throw new NmsException(ee.getMessage(), ee);
		}
	}

}
