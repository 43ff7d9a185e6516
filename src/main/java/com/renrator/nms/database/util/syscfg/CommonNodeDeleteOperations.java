/*
 * Removes per-node configuration rows keyed by a node's integer address. It uses a Connection the
 * caller supplies and neither commits nor closes it, so transaction control stays with the caller.
 * Each method holds a lock on the config object it receives while its statements run; this is the
 * same monitor the matching insert methods take. Failures are logged and rethrown wrapped in
 * NmsException.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.LinearMobilityConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * This class contains methods that delete per-node configuration rows
 * from the database tables
 */
public class CommonNodeDeleteOperations  implements Serializable {

	/**
	 * Clears both the port row in GeminiVlanConfig and its VLAN rows in GeminiVlanInfo for one
	 * interface. The index is narrowed to short, so an ifIndex of 40000 would be bound as -25536.
	 */
	public static void deleteFromDb(DualRadioVlanConfig dvConfig, Connection conn, int nodeIpAddr) throws NmsException 
	{
		synchronized(dvConfig) 
		{
			try 
			{
				PreparedStatement ps = conn.prepareStatement("delete from GeminiVlanConfig where nodeIpAddr = ? and ifIndex = ?");
				ps.setInt(1, nodeIpAddr);
				ps.setShort(2, (short)dvConfig.getIfIndex());
				ps.executeUpdate();
				ps.close();

				PreparedStatement ps2 = conn.prepareStatement("delete from GeminiVlanInfo where nodeIpAddr = ? and ifIndex = ?");
				ps2.setInt(1, nodeIpAddr);
				ps2.setShort(2, (short)dvConfig.getIfIndex());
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
	 * Removes only the node's server row; its rows in NewGatewaySrvInterface are removed by
	 * deleteFromDbGwInterface.
	 */
	public static void deleteFromDb(NewGatewayServerConfig gwsConfig, Connection conn, int nodeIpAddr) throws NmsException 
	{
		synchronized(gwsConfig) 
		{
			try 
			{
				PreparedStatement ps = conn.prepareStatement("delete from NewGatewayServerConfig where nodeIpAddr = ?");
				ps.setInt(1, nodeIpAddr);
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
	 * Deletes every interface row of the node whatever its intfId; gwsConfig is used here only as
	 * the lock.
	 */
	public static void deleteFromDbGwInterface(NewGatewayServerConfig gwsConfig, Connection conn, int nodeIpAddr) throws NmsException 
	{
		synchronized(gwsConfig) 
		{
			try 
			{
				PreparedStatement ps = conn.prepareStatement("delete from NewGatewaySrvInterface where nodeIpAddr = ?");
				ps.setInt(1, nodeIpAddr);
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
	 * Deletes one interface row, then writes the interface count held in gwsConfig into the server
	 * row. The stored numIntf therefore mirrors the object, not the number of rows left. The
	 * update changes nothing if the node has no server row.
	 */
	public static void deleteFromDbOneInterface(NewGatewayServerConfig gwsConfig, Connection conn, int nodeIpAddr, byte intfIdx) throws NmsException 
	{
		synchronized(gwsConfig) 
		{
			try 
			{
				PreparedStatement ps = conn.prepareStatement("delete from NewGatewaySrvInterface where nodeIpAddr = ? and intfId = ?");
				ps.setInt(1, nodeIpAddr);
				ps.setShort(2, intfIdx);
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

	public static void deleteFromDb(NewGatewayInterfaceConfig gwiConfig, Connection conn, int nodeIpAddr) throws NmsException 
	{
		synchronized(gwiConfig) 
		{
			try 
			{
				PreparedStatement ps = conn.prepareStatement("delete from NewGatewayInterfaceConfig where nodeIpAddr = ?");
				ps.setInt(1, nodeIpAddr);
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
	 * Follows the same delete-by-node pattern, but logs failures through NmsLogManager at severe
	 * level instead of Debug.
	 */
	public static void deleteFromDb(LinearMobilityConfig lmConfig, Connection conn, int nodeIpAddr) throws NmsException 
	{
		synchronized(lmConfig) 
		{
			try 
			{
				PreparedStatement ps = conn.prepareStatement("delete from LinearMobilityConfig where nodeIpAddr = ?");
				ps.setInt(1, nodeIpAddr);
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
