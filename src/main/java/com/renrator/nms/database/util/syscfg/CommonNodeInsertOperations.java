/*
 * Stores per-node configuration by first deleting the node's existing rows through
 * CommonNodeDeleteOperations and then inserting fresh ones on the same caller-owned Connection.
 * Repeated calls therefore replace rows rather than duplicate them. Each write holds a lock on the
 * config object. Gateway interface rows go through insertIntoDbOneInterface, which also refreshes
 * the interface count in the server row. Failures are logged and rethrown wrapped in NmsException,
 * and committing or closing the connection is left to the caller.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.LinearMobilityConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * This class contains methods that insert per-node configuration rows
 * into the database tables, replacing any existing rows
 */
public class CommonNodeInsertOperations implements Serializable{

	/**
	 * The delete runs while this method already holds the dvConfig monitor. Java monitors are
	 * re-entrant, so the synchronized block inside deleteFromDb does not block.
	 */
	public static void insertIntoDb(DualRadioVlanConfig dvConfig, Connection conn, int nodeIpAddr) throws NmsException
	{
		synchronized(dvConfig)
		{
			try
			{
			   CommonNodeDeleteOperations.deleteFromDb(dvConfig, conn, nodeIpAddr);
			   PreparedStatement ps = conn.prepareStatement("insert into GeminiVlanConfig (nodeIpAddr, ifIndex, pvid, tagged) values (?, ?, ?, ?)");
			   ps.setInt(1, nodeIpAddr);
			   ps.setShort(2, (short)dvConfig.getIfIndex());
			   ps.setShort(3, dvConfig.getPvid());
			   ps.setShort(4, (short)dvConfig.getTagged());
	           ps.executeUpdate();
			   ps.close();

			   // Adds one GeminiVlanInfo row per VlanInfo to a batch and sends them in one
			   // executeBatch. An empty list sends an empty batch, leaving only the
			   // GeminiVlanConfig row.
			   PreparedStatement ps2 = conn.prepareStatement("insert into GeminiVlanInfo (nodeIpAddr, ifIndex, vlanId, vlanState) values (?, ?, ?, ?)");
			   for (VlanInfo vInfo: dvConfig.getVlanInfoList())
			   {
			       ps2.setInt(1, nodeIpAddr);
			       ps2.setInt(2, dvConfig.getIfIndex());
			       ps2.setShort(3, vInfo.getVlanId());
		           ps2.setShort(4, (short)vInfo.getVlanState());
		           ps2.addBatch();
			   }
               ps2.executeBatch();
			   ps2.close();
			}
			catch(Exception e)
			{
				Debug.error(e);
				throw new NmsException(e.getMessage(),e);   //wrap Exception as NMSException
			}
        }
	}

	/**
	 * Deletes the node's server row before taking the lock; deleteFromDb takes the gwsConfig lock
	 * itself. Values bound with setShort are first cast to short, so anything beyond 32767 wraps
	 * to a negative number.
	 */
	public static void insertIntoDb(NewGatewayServerConfig gwsConfig, Connection conn, int nodeIpAddr) throws NmsException
	{
        CommonNodeDeleteOperations.deleteFromDb(gwsConfig, conn, nodeIpAddr);		
		synchronized(gwsConfig)
		{
			try
			{
				PreparedStatement ps = conn.prepareStatement("insert into NewGatewayServerConfig (nodeIpAddr, groupId, groupName, numIntf, keyFlag, keyStr, gwSrvPriIp, gwSrvFlag, gwSrvSecIp, gwSrvPortNum, gwSrvIpMask, gwSrvDefaultGwIp, gwRedundancyFlag, mtuState, mtuByteSize)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				ps.setInt(1, nodeIpAddr);
				ps.setShort(2, (short)gwsConfig.getGroupId());
				ps.setString(3, gwsConfig.getGroupName());
				ps.setShort(4, (short)gwsConfig.getNumIntf());
				ps.setShort(5, (short)gwsConfig.getKeyFlag());
				ps.setString(6, gwsConfig.getKeyStr());
				ps.setInt(7, gwsConfig.getGwSrvPriIp());
				ps.setShort(8, (short)gwsConfig.getGwSrvFlag());
				ps.setInt(9, gwsConfig.getGwSrvSecIp());
				ps.setShort(10, (short)gwsConfig.getGwSrvPortNum());
				ps.setInt(11, gwsConfig.getGwSrvIpMask());
				ps.setInt(12, gwsConfig.getGwSrvDefaultGwIp());
				ps.setShort(13, (short)gwsConfig.getGwRedundancyFlag());
				ps.setShort(14, (short)gwsConfig.getMtuState());
				ps.setInt(15, gwsConfig.getMtuByteSize());
				ps.executeUpdate();
				ps.close();
			}
			catch(Exception e)
			{
				Debug.error(e);
				throw new NmsException(e.getMessage(),e);   //wrap Exception as NMSException
			}
		}
	}

	/**
	 * Writes one NewGatewaySrvInterface row per configured interface by passing each to
	 * insertIntoDbOneInterface, which also rewrites numIntf every time. An NmsException from one
	 * interface stops the loop, is logged a second time here and is wrapped again.
	 */
	public static void insertIntoDbGwInterface(NewGatewayServerConfig gwsConfig, Connection conn, int nodeIpAddr) throws NmsException
	{
		synchronized(gwsConfig)
		{
			try
			{
				for (NewGatewayInterfaceConfig gwIntfConfig: gwsConfig.getGatewayInterfacesConfig())
				{
				    // The interface id from each config is also the key used to delete that
				    // interface's old row.
				    insertIntoDbOneInterface(gwsConfig, conn, nodeIpAddr, gwIntfConfig.getIntfId(), gwIntfConfig);
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
				throw new NmsException(e.getMessage(),e);   //wrap Exception as NMSException
			}
		}
	}

	/**
	 * Replaces one interface: it deletes the row with this intfIdx, inserts the new one, then sets
	 * numIntf in the server row from gwsConfig. That update only takes effect once insertIntoDb
	 * for the server config has stored the row.
	 */
	public static void insertIntoDbOneInterface(NewGatewayServerConfig gwsConfig, Connection conn, int nodeIpAddr, byte intfIdx, NewGatewayInterfaceConfig gwIntfConfig) throws NmsException
	{
		CommonNodeDeleteOperations.deleteFromDbOneInterface(gwsConfig, conn, nodeIpAddr, intfIdx);
        synchronized(gwsConfig)
        {
            try
            {
                PreparedStatement ps = conn.prepareStatement("insert into NewGatewaySrvInterface (nodeIpAddr, groupId, groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, intfPortNum, capacity)  values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
                ps.setInt(1, nodeIpAddr);
                ps.setShort(2, (short)gwsConfig.getGroupId());
                ps.setString(3, gwsConfig.getGroupName());		
                // The byte index widens to short with its value unchanged. The same value was the
                // delete key above, so the removed row and the new one share an intfId.
                ps.setShort(4, intfIdx);
                ps.setInt(5, gwIntfConfig.getIntfIp());
                ps.setInt(6, gwIntfConfig.getIntfIpMsk());
                ps.setInt(7, gwIntfConfig.getIntfIpDefgw());
                ps.setShort(8, (short)gwIntfConfig.getIntfPortNum());
                ps.setInt(9, gwIntfConfig.getCapacity());
                ps.executeUpdate();
                ps.close();
                
                PreparedStatement ps2 = conn.prepareStatement("update NewGatewayServerConfig set numIntf = ? where nodeIpAddr = ?");
                ps2.setShort(1, (short)gwsConfig.getNumIntf());
                ps2.setInt(2, nodeIpAddr);
                ps2.executeUpdate();
                ps2.close();				
            }
            catch(Exception e)
            {
                Debug.error(e);
                throw new NmsException(e.getMessage(),e);   //wrap Exception as NMSException
            }
        }		
	}

	/**
	 * Uses the same delete-then-insert order for the standalone interface config table. Here
	 * intfId is bound with setInt, while insertIntoDbOneInterface binds it as a short.
	 */
	public static void insertIntoDb(NewGatewayInterfaceConfig gwiConfig, Connection conn, int nodeIpAddr) throws NmsException
	{
		CommonNodeDeleteOperations.deleteFromDb(gwiConfig, conn, nodeIpAddr);	
		synchronized(gwiConfig)
		{
			try
			{
				PreparedStatement ps = conn.prepareStatement("insert into NewGatewayInterfaceConfig (nodeIpAddr, groupId, groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, intfPortNum, capacity, intfSrvPriIp, intfSrvSecIp, gwRedundancyFlag)  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				ps.setInt(1, nodeIpAddr);
				ps.setShort(2, (short)gwiConfig.getGroupId());
				ps.setString(3, gwiConfig.getGroupName());
				ps.setInt(4, gwiConfig.getIntfId());
				ps.setInt(5, gwiConfig.getIntfIp());
				ps.setInt(6, gwiConfig.getIntfIpMsk());
				ps.setInt(7, gwiConfig.getIntfIpDefgw());
				ps.setShort(8, (short)gwiConfig.getIntfPortNum());
				ps.setInt(9, gwiConfig.getCapacity());
				ps.setInt(10, gwiConfig.getIntfSrvPriIp());
				ps.setInt(11, gwiConfig.getIntfSrvSecIp());
				ps.setShort(12, (short)gwiConfig.getGwRedundancyFlag());
				ps.executeUpdate();
				ps.close();
			}
			catch(Exception e)
			{
				Debug.error(e);
				throw new NmsException(e.getMessage(),e);   //wrap Exception as NMSException
			}
		}
	}
	
	/**
	 * Binds the MAC addresses as long values and the RSSI thresholds as ints. Failures go to
	 * NmsLogManager, as in the matching delete.
	 */
	public static void insertIntoDb(LinearMobilityConfig lmConfig, Connection conn, int nodeIpAddr) throws NmsException
	{
		CommonNodeDeleteOperations.deleteFromDb(lmConfig, conn, nodeIpAddr);	
		synchronized(lmConfig)
		{
			try
			{
				PreparedStatement ps = conn.prepareStatement("insert into LinearMobilityConfig (nodeIpAddr, state, nodeIndex, nodeCount, pathIndex, radio1mac, radio2mac, attachRssi, detachRssi) values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
				ps.setInt(1, nodeIpAddr);
				ps.setShort(2, (short)lmConfig.getLmState());
				ps.setInt(3, lmConfig.getNodeIndex());
				ps.setInt(4, lmConfig.getNodeCount());
				ps.setInt(5, lmConfig.getPathIndex());
				ps.setLong(6, lmConfig.getRadio1MacAddress());
				ps.setLong(7, lmConfig.getRadio2MacAddress());
				ps.setInt(8, lmConfig.getRssiAttachThreshold());
				ps.setInt(9, lmConfig.getRssiDetachThreshold());
				ps.executeUpdate();
				ps.close();
			}
			catch(Exception e)
			{
				NmsLogManager.getLogger().severe(e);
				throw new NmsException(e.getMessage(),e);   //wrap Exception as NMSException
			}
		}
	}
}
