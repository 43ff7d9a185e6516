/*
 * Holds the tunnel settings for one mesh, keyed by mesh id: addresses, AES type and key, tunnel
 * name and interface id. It also keeps them in the ControllerGwTunnelConfig table for one
 * controller. Each change made through a setter with isTlv false sets a bit in chgStatus. updateDb
 * then writes only the columns whose bits are set, and validateControllerMeshTunnelConfig checks
 * only those fields. insertIntoDb replaces the whole row, and queryDb reloads it without marking
 * anything. The AES key is held in clear text in memory, passed through the config encrypter when
 * written to the database, and decrypted when read back.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

public class ControllerMeshTunnelConfig implements ControllerTlvConstants, Serializable, Cloneable, DbOperations
{
	private int meshId;

	/**
	 * Only this field's getter and setter use it; the database methods, the copy method and the
	 * config string ignore it.
	 */
	private int meshIpAddr;
	
	// local IP address of the controller
	private int localIpAddr;

	// remote IP address of the mesh device
	private int remoteIpAddr;

	private int subNetMask;

	private int gatewayIpAddr;

	// Type of the AES: 0 - disabled, 1 - enabled
	private byte aesType;
	
	// aes Key of the tunnel
	private String aesKey = ("".intern());

	// name of the tunnel 
	private String tunnelName = ("".intern());
	
	/**
	 * insertIntoDb and queryDb write and read this value, but it has no change bit, so updateDb
	 * never writes it.
	 */
	private int tunnelInterfaceId;
	
	private byte tunnelStatus;
	
	/**
	 * Starts at -1, which equals DEFAULT_OPERATION, so resetAddFlag returns it to its initial
	 * value.
	 */
	private byte addFlag = -1;

	/**
	 * Bitmask of fields changed outside TLV input: 2 local IP, 4 remote IP, 8 subnet mask, 0x10
	 * gateway, 0x20 AES type, 0x40 AES key, 0x80 tunnel name, 0x200 add flag.
	 */
	private int chgStatus;
	
	private static final byte DEFAULT_OPERATION = -1;

	public ControllerMeshTunnelConfig()
	{
		
	}
	public ControllerMeshTunnelConfig(int meshId)
	{
		this.meshId = meshId;
	}

	/**
	 * @return the controller ip address
	 */
	public int getLocalIpAddr()
	{
		return localIpAddr;
	}

	/**
	 * @param localIpAddr the controller ip address
	 */
	public void setLocalIpAddr(int localIpAddr)
	{
		setLocalIpAddr(localIpAddr, false);
	}
	
	/**
	 * The bit is set only when the value actually changes and isTlv is false. For example,
	 * changing 0 to a new address sets bit 2; setting the same address again leaves chgStatus as
	 * it was.
	 */
	public void setLocalIpAddr(int localIpAddr, boolean isTlv)
	{
		if (this.localIpAddr != localIpAddr)
		{
			this.localIpAddr = localIpAddr;
			if (!isTlv)
			{
				this.chgStatus |= 2;
			}
		}
	}
	
	/**
	 * @return the subNetMask
	 */
	public int getSubNetMask()
	{
		return subNetMask;
	}

	/**
	 * @param subNetMask the subNetMask to set
	 */
	public void setSubNetMask(int subNetMask)
	{
		setSubNetMask(subNetMask, false);
	}
	
	/**
	 * Same pattern as setLocalIpAddr, but it marks bit 8.
	 */
	public void setSubNetMask(int subNetMask, boolean isTlv)
	{
		if (this.subNetMask != subNetMask)
		{
			this.subNetMask = subNetMask;
			
			if (!isTlv)
			{
				this.chgStatus |= 8;
			}
		}
	}

	/**
	 * @return the gatewayIpAddr
	 */
	public int getGatewayIpAddr()
	{
		return gatewayIpAddr;
	}

	/**
	 * @param gatewayIpAddr the gatewayIpAddr to set
	 */
	public void setGatewayIpAddr(int gatewayIpAddr)
	{
		setGatewayIpAddr(gatewayIpAddr, false);
	}
	
	/**
	 * Same pattern, but it marks bit 0x10.
	 */
	public void setGatewayIpAddr(int gatewayIpAddr, boolean isTlv)
	{
		if (this.gatewayIpAddr != gatewayIpAddr)
		{
			this.gatewayIpAddr = gatewayIpAddr;
			
			if (!isTlv)
			{
				this.chgStatus |= 0x10;
			}
		}
	}

	/**
	 * @return the remoteIpAddr
	 */
	public int getRemoteIpAddr()
	{
		return remoteIpAddr;
	}

	/**
	 * @param remoteIpAddr the remoteIpAddr to set
	 */
	public void setRemoteIpAddr(int remoteIpAddr)
	{
		setRemoteIpAddr(remoteIpAddr, false);
	}
	
	/**
	 * Same pattern, but it marks bit 4, so remote and local addresses have separate bits.
	 */
	public void setRemoteIpAddr(int remoteIpAddr, boolean isTlv)
	{
		if (this.remoteIpAddr != remoteIpAddr)
		{
			this.remoteIpAddr = remoteIpAddr;
			
			if (!isTlv)
			{
				this.chgStatus |= 4;
			}
		}
	}

	/**
	 * @return the aesType
	 */
	public byte getAesType()
	{
		return aesType;
	}
	
	/**
	 * @param aesType the aesType to set
	 */
	public void setAesType(byte aesType, boolean isTlv)
	{
		// A value that only arrives with isTlv true is stored but never written by updateDb.
		if (this.aesType != aesType)
		{
			this.aesType = aesType;
			
			if (!isTlv)
			{
				this.chgStatus |= 0x20;
			}
		}
	}
	
	/**
	 * @param aesType the aesType to set
	 */
	public void setAesType(byte aesType)
	{
		setAesType(aesType, false);
	}
	
	
	/**
	 * @return the aesKey
	 */
	public String retrieveAesKey()
	{
		// Returns the in-memory clear-text key; copyControllerMeshTunnelConfig uses this getter,
		// not getAesKey.
		return this.aesKey;
	}
	
	/**
	 * @return the aesKey
	 */
	public String getAesKey()
	{
		// If encryption throws, the failure is logged and null is returned.
		String encryptStr = null;
		
		try
		{
			encryptStr = RenratorUtil.getConfigEncrypter().encrypt(this.aesKey);
		}
		catch (StringEncrypter.EncryptionException enExc)
		{
			ControllerLogManager.severe("TLV decryption failed");
		}
		
		return encryptStr;
	}

	/**
	 * @param aesKey the aesKey to set
	 */
	public void setAesKey(String aesKey)
	{
		// Expects encrypted text, such as the value read in queryDb. If decryption fails, the
		// previous key is kept. No change bit is set on either path.
		String decryptStr = null;
		
		try
		{
			decryptStr = RenratorUtil.getConfigEncrypter().decrypt(aesKey);
		}
		catch (StringEncrypter.EncryptionException enExc)
		{
			ControllerLogManager.severe("TLV decryption failed");
			return;
		}
		
		this.aesKey = decryptStr;
	}
	/**
	 * @param aesKey the aesKey to set
	 */
	public void saveClearTxtAesKey(String aesKey, boolean isTlv)
	{
		// Stores a clear-text key and marks bit 0x40 only when the key differs from the current
		// one and isTlv is false.
		if (!this.aesKey.equals(aesKey))
		{
			this.aesKey = aesKey;
			if (!isTlv)
			{
				this.chgStatus |= 0x40;
			}
		}
	}
	/**
	 * @param aesKey the aesKey to set
	 */
	public void saveClearTxtAesKey(String aesKey)
	{
		saveClearTxtAesKey(aesKey, false);
	}
	
	/**
	 * @return the tunnelName
	 */
	public String getTunnelName()
	{
		return this.tunnelName;
	}
	
	/**
	 * @param tunnelName name of the tunnel
	 */
	public void setTunnelName(String tunnelName, boolean isTlv)
	{
		// Compares by content, so re-setting an equal name does not mark bit 0x80.
		if (!this.tunnelName.equals(tunnelName))
		{
			this.tunnelName = tunnelName;
			if (!isTlv)
			{
				this.chgStatus |= 0x80;
			}
		}

	}
	
	/**
	 * @param tunnelName name of the tunnel
	 */
	public void setTunnelName(String tunnelName)
	{
		setTunnelName(tunnelName, false);
	}
	
	/**
	 * 
	 * @return Add flag
	 */
	public byte getAddFlag()
	{
		return this.addFlag;
	}
	
	/**
	 * 
	 * @param addFlag the add flag to set
	 */
	public void setAddFlag(byte addFlag)
	{
		// Unlike the other setters, this marks bit 0x200 even when the value is unchanged;
		// updateDb writes no column for this bit.
		this.addFlag = addFlag;
		this.chgStatus |= 0x200;
	}
	
	/**
	 * 
	 * Reset the add flag to default value
	 */
	public void resetAddFlag()
	{
		// Leaves chgStatus untouched, so bit 0x200 stays set after a reset.
		this.addFlag = DEFAULT_OPERATION;
	}
	

	/**
	 * @return the chgStatus
	 */
	public int getChgStatus()
	{
		return chgStatus;
	}
	
	/**
	 * @param chgStatus the chgStatus to set
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}
	
	
	/**
	 * Fields are joined by colons, with a trailing colon, and the AES key appears in clear text.
	 * For example, mesh 5 with every other value 0, AES type 0, key "k" and name "t" gives
	 * "5:0:0:0:0:0:k:t:".
	 */
	public String getControllerMeshTunnelConfigString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(getMeshId());
		sb.append(":");
		sb.append(this.localIpAddr);
		sb.append(":");
		sb.append(this.subNetMask);
		sb.append(":");
		sb.append(this.gatewayIpAddr);
		sb.append(":");
		sb.append(this.remoteIpAddr);
		sb.append(":");
		sb.append(this.aesType);
		sb.append(":");
		sb.append(this.aesKey);
		sb.append(":");
		sb.append(this.tunnelName);
		sb.append(":");
		
		return sb.toString();
		
	}

	public ControllerMeshTunnelConfig getClone()
	{
		ControllerMeshTunnelConfig ctrlMesh = null;
		
		try
		{
			// Every field is a primitive or a String, so the shallow clone shares no mutable state
			// with this object.
			ctrlMesh = (ControllerMeshTunnelConfig) this.clone();
		}
		catch(Exception ex)
		{
			ControllerLogManager.severe(ex);
		}
		
		return ctrlMesh;
	}

	public void deleteFromDb(Connection dbCon, int ctrlId) throws NmsException
	{
		PreparedStatement pstmt = null;
		try
		{
			// Removes the row for this controller and this mesh id.
			pstmt = dbCon.prepareStatement("delete from ControllerGwTunnelConfig where cUniqueId = ? and meshId = ?");
			pstmt.setInt(1, ctrlId);
			pstmt.setInt(2, getMeshId());
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch(Exception e)
		{
			ControllerLogManager.severe(e);
			throw new NmsException(e.getMessage(), e);    		
		}
	}

	public void insertIntoDb(Connection dbCon, int ctrlId) throws NmsException
	{
		PreparedStatement pstmt = null;
		try
		{
			// Deleting first makes the insert act as a replace. If the delete fails, its
			// NmsException is logged again here and re-wrapped.
			deleteFromDb(dbCon, ctrlId);

			pstmt = dbCon.prepareStatement("insert into ControllerGwTunnelConfig (cUniqueId, meshId, localIpAddr, subNetMask, gatewayIpAddr, remoteIpAddr, aesType, aesKey, tunnelName, tunnelInterfaceId ) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			pstmt.setInt(1, ctrlId);
			pstmt.setInt(2, getMeshId());
			pstmt.setInt(3, this.localIpAddr);
			pstmt.setInt(4, this.subNetMask);
			pstmt.setInt(5, this.gatewayIpAddr);
			pstmt.setInt(6, this.remoteIpAddr);
			pstmt.setShort(7, this.aesType);
			// The encrypted form of the key is what gets stored in the aesKey column.
			pstmt.setString(8, getAesKey());
			pstmt.setString(9, this.tunnelName);
			pstmt.setInt(10, this.tunnelInterfaceId);
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch(Exception ex)
		{
			ControllerLogManager.severe(ex);
			throw new NmsException(ex.getMessage(), ex);    		
		}
	}
	
	public void updateDb(Connection dbCon, int ctrlId) throws NmsException
	{
		PreparedStatement pstmt = null;
		try
		{
			// With no bits set, no statement runs and dateTime is not touched.
			if (getChgStatus() != 0)
			{
				// Each flagged column is appended with a trailing comma; dateTime is always
				// appended last, so the list stays well formed. For example, chgStatus 0x12 writes
				// localIpAddr, gatewayIpAddr and dateTime.
				StringBuffer sbSql = new StringBuffer("update ControllerGwTunnelConfig set");
				
				if ((getChgStatus() & 2) != 0)
				{
					sbSql.append(" localIpAddr =  " + this.localIpAddr + ",");
				}
				if ((getChgStatus() & 8) != 0)
				{
					sbSql.append(" subNetMask =  " + this.subNetMask + ",");
				}
				if ((getChgStatus() & 0x10) != 0)
				{
					sbSql.append(" gatewayIpAddr =  " + this.gatewayIpAddr + ",");
				}
				if ((getChgStatus() & 4) != 0)
				{
					sbSql.append(" remoteIpAddr =  " + this.remoteIpAddr + ",");
				}
				if ((getChgStatus() & 0x20) != 0)
				{
					sbSql.append(" aesType =  " + this.aesType + ",");
				}
				if ((getChgStatus() & 0x40) != 0)
				{
					sbSql.append(" aesKey =  '" + getAesKey() + "',");
				}
				if ((getChgStatus() & 0x80) != 0)
				{
					sbSql.append(" tunnelName =  '" + RenratorUtil.escapeSeqForApostrophe(this.tunnelName) + "',");
				}
    		
				// chgStatus is not cleared here, so a second call rewrites the same columns until
				// the caller resets it.
				sbSql.append(" dateTime = ? where cUniqueId = " + ctrlId + " and meshId = " + getMeshId());
    			
				pstmt = dbCon.prepareStatement(sbSql.toString());
				// The dateTime placeholder is bound to the current time.
				pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			}
		}
		catch(Exception ex)
		{
			ControllerLogManager.severe(ex);
			throw new NmsException(ex.getMessage(), ex);    		
		}
	}

	/**
	 * The third parameter is ignored. Fields are assigned directly instead of through the setters,
	 * so chgStatus is not changed. If several rows match, the last one wins; if none match, the
	 * fields keep their values.
	 */
	public void queryDb(Connection dbCon, int ctrlid, int unused) throws NmsException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try
		{
			pstmt = dbCon.prepareStatement("select localIpAddr, subNetMask, gatewayIpAddr, remoteIpAddr, aesType, aesKey, tunnelName, tunnelInterfaceId  from "
				             + "ControllerGwTunnelConfig where cUniqueId = ? and meshId = ?", 
				             ResultSet.TYPE_SCROLL_INSENSITIVE,
    		                 ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, ctrlid);
			pstmt.setInt(2, this.meshId);
			rs = pstmt.executeQuery();

			while(rs.next())
			{
				this.localIpAddr = rs.getInt("localIpAddr");
				this.subNetMask = rs.getInt("subNetMask");
				this.gatewayIpAddr = rs.getInt("gatewayIpAddr");
				this.remoteIpAddr = rs.getInt("remoteIpAddr");
				// The column is read as a short and narrowed to a byte.
				this.aesType = (byte) rs.getShort("aesType");
				// The stored key is encrypted, so it goes through setAesKey to be decrypted.
				setAesKey(rs.getString("aesKey"));
				this.tunnelName = rs.getString("tunnelName");
				this.tunnelInterfaceId = rs.getInt("tunnelInterfaceId");
			}
			
			rs.close();
			pstmt.close();
		}
		catch(Exception ex)
		{
			ControllerLogManager.severe(ex);
			throw new NmsException(ex.getMessage(), ex);    		
		}
	}

	/**
	 * Goes through the marking setters, so each field that differs from the source gets its change
	 * bit. A null source key or name leaves this object's value in place. The mesh id, interface
	 * id and status are not copied.
	 */
	public void copyControllerMeshTunnelConfig(ControllerMeshTunnelConfig ctrlMesh)
	{
		this.setLocalIpAddr(ctrlMesh.getLocalIpAddr());
		this.setSubNetMask(ctrlMesh.getSubNetMask());
		this.setGatewayIpAddr(ctrlMesh.getGatewayIpAddr());
		this.setRemoteIpAddr(ctrlMesh.getRemoteIpAddr());
		this.setAesType(ctrlMesh.getAesType());
		if(ctrlMesh.retrieveAesKey() != null)
			this.saveClearTxtAesKey(ctrlMesh.retrieveAesKey());
		if(ctrlMesh.getTunnelName() != null)
			this.setTunnelName(ctrlMesh.getTunnelName());
	}
	
	/**
	 * Starts from a failing result and returns at the first invalid flagged field with its
	 * message. Only when every flagged field passes is the status set to true.
	 */
	public ControllerResult validateControllerMeshTunnelConfig()
	{
		ControllerResult ctrlResult = new ControllerResult();
		ctrlResult.setReturnStatus(false);
		
		if (getChgStatus() != 0)
		{
			if ((getChgStatus() & 2) != 0)
			{
				if (!RenratorUtil.validateIpAddr(this.localIpAddr, false))
				{
					ctrlResult.setReturnMessage("Invalid Controller Mesh Tunnel IP Address");
					return ctrlResult;
				}
			}
			if ((getChgStatus() & 8) != 0)
			{
				if (!RenratorUtil.validateIpAddr(this.subNetMask, true))
				{
					ctrlResult.setReturnMessage("Invalid Controller Mesh Tunnel Subnet Mask");
					return ctrlResult;
				}
			}
			if ((getChgStatus() & 0x10) != 0)
			{
				if (!RenratorUtil.validateIpAddr(this.gatewayIpAddr, false))
				{
					ctrlResult.setReturnMessage("Invalid Controller Mesh Tunnel Gateway IP Address");
					return ctrlResult;
				}
			}
			if ((getChgStatus() & 4) != 0)
			{
				if (!RenratorUtil.validateIpAddr(this.remoteIpAddr, false))
				{
					ctrlResult.setReturnMessage("Invalid Controller Mesh Tunnel Remote IP Address");
					return ctrlResult;
				}
			}
			if ((getChgStatus() & 0x20) != 0)
			{
				// Only 0 and 1 are accepted.
				if (this.aesType != 1 &&
					this.aesType != 0)
				{
					ctrlResult.setReturnMessage("Invalid Controller Mesh Tunnel AES Type");
					return ctrlResult;
				}
			}
			// The key length is checked only when the key bit is set and the type is 1. For
			// example, type 1 with a 16-character key and bit 0x40 fails, while changing only the
			// type to 1 skips the key check.
			if ((getChgStatus() & 0x40) != 0)
			{
				// if AES type is enabled in the controller AES key should be either 32 or 64 Characters
				if (this.aesType == 1)
				{
					if (this.aesKey.length() != 32 &&
						this.aesKey.length() != 64) 
					{
						ctrlResult.setReturnMessage("Invalid Controller Mesh Tunnel AES Key should either 32 or 64 Characters");
						return ctrlResult;
					}
				}
				
			}
		}
		
		ctrlResult.setReturnStatus(true);
		
		return ctrlResult;
	}
	
	/**
	 * 
	 * @return the meshId
	 */
	public int getMeshId()
	{
		return meshId;
	}

	public int getTunnelInterfaceId() 
	{
		return tunnelInterfaceId;
	}
	public void setTunnelInterfaceId(int tunnelInterfaceId) 
	{
		this.tunnelInterfaceId = tunnelInterfaceId;
	}
	public byte getTunnelStatus() 
	{
		return tunnelStatus;
	}
	public void setTunnelStatus(byte tunnelStatus) 
	{
		this.tunnelStatus = tunnelStatus;
	}
	public int getMeshIpAddr()
	{
		return meshIpAddr;
	}
	public void setMeshIpAddr(int controllerIpAddr) 
	{
		this.meshIpAddr = controllerIpAddr;
	}
}
