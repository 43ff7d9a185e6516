/*
 * Holds one gateway server group's settings and a list of per-interface settings, and records in a
 * bitmask which server-level fields have changed. It converts these values to and from TLV lists
 * and database rows. Setters that take a noChgStatus argument store a value only when it differs
 * from the current one, then OR a field bit into chgStatus unless noChgStatus is true. createTlvs
 * reads the fields into InsertTlvStruct entries, has TlvInsert write them into the buffer held by
 * TlvCreate, and marks logical interfaces on the system config. When the database flag is on, it
 * also writes or deletes rows. parseTlvs goes the other way, filling fields and interface slots
 * from extracted TLVs.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * getClone starts from Object.clone and then gives the copy its own interface list, strings and
 * commonIfValues; the database methods pass this object to the syscfg operation helpers.
 */
public class GatewayServerConfig implements TlvConstants,Serializable,Cloneable,DbOperations
{
	
	/**
	 * When parseTlvs fills it, a slot's position equals its interface id; positions skipped by
	 * addIntf hold null. Only getIntfId, getIntfAddFlag and getIntfChgStatus check for null. The
	 * other per-interface accessors use the slot directly and throw on a null slot or on an index
	 * past the end.
	 */
	public ArrayList<GatewayInterfaceConfig> gatewayInterfacesConfig;

/**
 * The constructor sets the byte and int fields to -1, which differs from the 0 and 1 that
 * createTlvs tests for addFlag, keyFlag and gwSrvFlag; a -1 add flag emits only the header.
 */
private byte addFlag;
private byte grpId;
private String grpName="";
private byte numIntf;
private byte keyFlag;
/**
 * Holds the encrypted form of the key. setKeyStrMrm encrypts before storing and getKeyStrMrm
 * decrypts, while setKeyStr and getKeyStr pass the stored text through unchanged.
 */
private String keyStr="";

/**
 * A value of 1 turns on the secondary server IP, the secondary logical interface and the
 * sync-interface marks in createTlvs, for TLV version 2 and above.
 */
private byte gwSrvFlag;

/**
 * Addresses are kept as plain ints; TLVs carry them as int values and parseTlvs logs them in hex.
 */
private int gwSrvPriIp;
private int gwSrvSecIp;

/**
 * Shared by all interfaces. When gwSrvFlag is 1, createTlvs marks it on the server-side port of
 * every interface that does not belong to this node (models 2005 and 2009 only).
 */
private byte syncLogicalIf;
private String syncTunnelName="";
private byte nodeType;

/**
 * Chooses the path createTlvs takes for gs 1. False emits the whole server group; true emits one
 * separate group for each interface whose change status is nonzero.
 */
private boolean changeIntfOnly;
/**
 * Bitmask of changed server-level fields: addFlag 1, grpId 2, grpName 4, numIntf 8, keyFlag 0x10,
 * key 0x20, gwSrvPriIp 0x40, gwSrvFlag 0x1000, gwSrvSecIp 0x2000, syncTunnelName 0x8000,
 * syncLogicalIf 0x10000. A change to an interface add flag also sets 1. Bits accumulate until
 * setChgStatus replaces the whole value.
 */
private int chgStatus;

/**
 * parseTlvs accepts interface ids from 0 up to and including this value, so the list can grow to
 * nine slots.
 */
public static final int MAX_NUM_INTERFACES=8; /* maximum number of interfaces a Gateway can have */

/**
 * Receives each server-side interface value (primary and secondary server IP, mask, default
 * gateway, port) whenever one changes through this class. It therefore holds the most recent value
 * written for any interface, not one per interface.
 */
public GatewayInterfaceConfig commonIfValues;


/**
 * Leaves the interface list empty. Slots appear only through addIntf, which parseTlvs calls for
 * each interface id it reads.
 */
public GatewayServerConfig()

	{
		gatewayInterfacesConfig=new ArrayList<GatewayInterfaceConfig>(); 

	addFlag=-1;
	grpId=-1;
	grpName="";
	numIntf=-1;
	keyFlag=-1;
	keyStr="";
	gwSrvFlag=-1;
	gwSrvPriIp=-1;
	gwSrvSecIp=-1;
	// syncLogicalIf starts at 0 instead of -1. The strings start empty so the equals-based
	// setters, setSyncTunnelName in particular, have a non-null value to compare against.
	syncLogicalIf=0;
	syncTunnelName="";
	setNodeType((byte)1);
	chgStatus=0;

	setChangeIntfOnly(false);
	 
	commonIfValues=new GatewayInterfaceConfig();
	// mark chgStatus as transient for bean persistence
	try
	{
	   // Introspection finds chgStatus through getChgStatus/setChgStatus. java.beans encoders such
	   // as XMLEncoder skip properties whose descriptor has "transient" set to true. Introspector
	   // caches BeanInfo per class, so the attribute stays on the shared descriptor. An
	   // IntrospectionException only prints a trace and leaves the object usable.
	   BeanInfo info  = Introspector.getBeanInfo(getClass());
	   PropertyDescriptor[] props = info.getPropertyDescriptors();
	   for (int i = 0; i < props.length; i++)
	   {
		   
	      PropertyDescriptor pd = props[i];
	      if(pd.getName().equals("chgStatus"))
	      	pd.setValue("transient",Boolean.TRUE);
	   }
	}
	catch (IntrospectionException e)
	{
		e.printStackTrace();
	}
	   
}


/**
 * Drops every slot, padding included. Server-level fields and commonIfValues are left as they are.
 */
public void clearAllIntf()
{
	gatewayInterfacesConfig.clear();
	
}

/**
 * Pads with null up to index, then puts a fresh object there. For example, with size 2 and index
 * 4, nulls are appended at 2, 3 and 4 and slot 4 is then replaced, giving size 5. An index below
 * the size skips the loop and replaces the existing slot, losing its values; a negative index
 * throws from set.
 */
public void addIntf(byte index)
{
	GatewayInterfaceConfig intf =new GatewayInterfaceConfig();
	for(int i=gatewayInterfacesConfig.size();i<=index;i++)
		gatewayInterfacesConfig.add(i,null);
	gatewayInterfacesConfig.set(index, intf);
}

/**
 * Counts null padding slots too. Loops up to this size must therefore test a null-tolerant getter
 * first, as createTlvs does with getIntfAddFlag and getIntfChgStatus.
 */
public int getSize()
{
	return gatewayInterfacesConfig.size();
}
	/**
	 * Same pattern as the other two-argument setters: an equal value changes nothing; otherwise
	 * the value is stored and, unless noChgStatus is true, bit 1 is set. parseTlvs passes true
	 * here, so values read from a TLV are not reported as changes.
	 */
	public void setAddFlag(byte addFlag,boolean noChgStatus)
	{
		if (this.addFlag != addFlag)
		{  
			this.addFlag=addFlag;
			if(!noChgStatus)
				this.chgStatus |= 1;
		}
	}
	
	/**
	 * The one-argument forms pass false, so any real change records its bit.
	 */
	public void setAddFlag(byte addFlag)
	{
		setAddFlag(addFlag,false);
	}
	public byte getAddFlag()
	{
		return addFlag;
	}
	public void setGrpId(byte grpId,boolean noChgStatus)
	{
		if (grpId != this.grpId){
			this.grpId=grpId;
			if(!noChgStatus)
				this.chgStatus |= 2;
		}
	}
	public void setGrpId(byte grpId)
	{
		setGrpId(grpId,false);
	}
	public byte getGrpId()
	{
		return grpId;
	}
	/**
	 * Only the stored value is checked for null. A null argument is stored when the current name
	 * is non-null, because equals returns false; the next call then takes the first branch and
	 * sets the bit again.
	 */
	public void setGrpName(String grpName,boolean noChgStatus)
	{
		
		if(this.grpName==null) { 
			this.grpName=grpName; 
			if(!noChgStatus)
				this.chgStatus |= 4;
			
		}
		else { 
			if (!this.grpName.equals(grpName)){ 
				this.grpName=grpName; 
				if(!noChgStatus)
				this.chgStatus |= 4;
			} 
		} 
	}
	public void setGrpName(String grpName)
	{
		setGrpName(grpName, false);
	}
	public String getGrpName()
	{
		return grpName;
	}
	public void setNumIntf(byte numIntf,boolean noChgStatus)
	{
		if (this.numIntf != numIntf)
		{
		   	this.numIntf=numIntf;
		    if(!noChgStatus)
			   this.chgStatus |= 8;
		}
	}
	
	public void setNumIntf(byte numIntf)
	{
		setNumIntf(numIntf,false);
	}
	public byte getNumIntf()
	{
		return numIntf;
	}
	public void setKeyFlag(byte keyFlag,boolean noChgStatus)
	{
		if (this.keyFlag != keyFlag)
		{
			this.keyFlag=keyFlag;
		    if(!noChgStatus)
			   this.chgStatus |= 0x10;
		}
	}
	
	public void setKeyFlag(byte keyFlag)
	{
		setKeyFlag(keyFlag, false);
	}
	
	public byte getKeyFlag()
	{
		return keyFlag;
	}

	/**
	 * Encrypts the plain key with the configured encrypter and compares the ciphertext with
	 * keyStr, so bit 0x20 depends on whether the encrypted forms differ. If encryption fails, the
	 * error is logged and neither keyStr nor chgStatus changes.
	 */
	public void setKeyStrMrm(String key, boolean noChgStatus)
	{
		String encryptedBufString = null;
		String key1 =null;
		try
		{
			encryptedBufString=RenratorUtil.getConfigEncrypter().encrypt(key);
			key1=encryptedBufString;
		}
		catch (StringEncrypter.EncryptionException e)
		{
			NmsLogManager.getLogger().severe("TLV encryption failed");
			return;
		}  

		if (keyStr == null){
			keyStr=key1;
			if(!noChgStatus)
				this.chgStatus |= 0x20;
		}
		else if ( ! ( key1.equals(keyStr))){
			keyStr=key1;
			if(!noChgStatus)
				this.chgStatus |= 0x20;
		}    
	}
	public void setKeyStrMrm(String key)
	{
		setKeyStrMrm(key,false);
	}
	
	/**
	 * Stores the text as given, with no encryption and no change bit. getKeyStrMrm later tries to
	 * decrypt whatever is stored here.
	 */
	public void setKeyStr(String keyStr)
	{
		this.keyStr = keyStr;
	}
	
	/**
	 * Returns null when decryption fails. createTlvs calls length on this result, so a failure
	 * there ends as the NmsException its catch block builds.
	 */
	public String getKeyStrMrm()
	{
		String decryptedBuf = null;
		try
		{
			decryptedBuf=RenratorUtil.getConfigEncrypter().decrypt(keyStr);
		}
		catch (StringEncrypter.EncryptionException e)
		{
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return decryptedBuf;
	}
	
	public String getKeyStr()
	{
		return keyStr;
	}
	
	public void setGwSrvFlag(byte gwSrvFlag,boolean noChgStatus)
	{
		if (this.gwSrvFlag != gwSrvFlag)
		{
			this.gwSrvFlag=gwSrvFlag;
			if(!noChgStatus)
				this.chgStatus |= 0x1000;
		}
	}
	public void setGwSrvFlag(byte gwSrvFlag)
	{
		setGwSrvFlag(gwSrvFlag, false);
	}
	public byte getGwSrvFlag()
	{
		return gwSrvFlag;
	}
	public void setGwSrvPriIp(int gwSrvPriIp,boolean noChgStatus)
	{
		if (this.gwSrvPriIp != gwSrvPriIp)
		{
			this.gwSrvPriIp=gwSrvPriIp;
			if(!noChgStatus)
				this.chgStatus |= 0x40;
		}
	}
	
	public void setGwSrvPriIp(int gwSrvPriIp)
	{
		setGwSrvPriIp(gwSrvPriIp,false);
	}
	
	public int getGwSrvPriIp()
	{
		return gwSrvPriIp;
	}
	
	
	public void setGwSrvSecIp(int gwSrvSecIp,boolean noChgStatus)
	{
		if (this.gwSrvSecIp != gwSrvSecIp)
		{
			this.gwSrvSecIp=gwSrvSecIp;
			if(!noChgStatus)
				this.chgStatus |= 0x2000;
		}
	}
	
	
	public void setGwSrvSecIp(int gwSrvSecIp)
	{
		setGwSrvSecIp(gwSrvSecIp, false);
	}
	
	public int getGwSrvSecIp()
	{
		return gwSrvSecIp;
	}
			
	/**
	 * The node-side interface setters write straight to the slot and set no bit in this object's
	 * chgStatus; only setIntfAddFlag does that. The slot must already exist and be non-null.
	 */
	public void setIntfId(byte index,byte intfId)
	{
	
		if (intfId != gatewayInterfacesConfig.get(index).getIntfId())
			gatewayInterfacesConfig.get(index).setIntfId(intfId);
	}
	
	/**
	 * Returns -1 for a null padding slot; an index at or past the list size still throws.
	 */
	public byte getIntfId(byte index)
	{
		if((gatewayInterfacesConfig.get(index)) != null)
			return gatewayInterfacesConfig.get(index).getIntfId();
		else
			return -1;
	}
	public void setIntfIp(byte index,int intfIp)
	{
		if (intfIp != gatewayInterfacesConfig.get(index).getIntfIp())
			gatewayInterfacesConfig.get(index).setIntfIp(intfIp);
	}
	
	public int getIntfIp(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfIp();
	}
	
	public void setIntfIpMsk(byte index,int intfIpMsk)
	{
		if (intfIpMsk != gatewayInterfacesConfig.get(index).getIntfIpMsk())
			gatewayInterfacesConfig.get(index).setIntfIpMsk(intfIpMsk);
	}
	
	public int getIntfIpMsk(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfIpMsk();
	}
	
	public void setIntfIpDefgw(byte index,int intfIpDefgw)
	{
		if (intfIpDefgw != gatewayInterfacesConfig.get(index).getIntfIpDefgw())
			gatewayInterfacesConfig.get(index).setIntfIpDefgw(intfIpDefgw);
	}
	
	public int getIntfIpDefgw(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfIpDefgw();
	}

	public void setSyncLogicalIf(byte syncLogicalIf,boolean noChgStatus)
	{
		if (this.syncLogicalIf != syncLogicalIf)
		{
			this.syncLogicalIf=syncLogicalIf;
			if(!noChgStatus)
				this.chgStatus |= 0x10000;
		}
	}
	
	public void setSyncLogicalIf(byte syncLogicalIf)
	{
		setSyncLogicalIf(syncLogicalIf,false);
	}
	
	public byte getSyncLogicalIf()
	{
		return syncLogicalIf;
	}


	/**
	 * Compares using equals on the stored name, so the stored name must be non-null; it starts
	 * empty.
	 */
	public void setSyncTunnelName(String syncTunnelName,boolean noChgStatus)
	{
		if(!this.syncTunnelName.equals(syncTunnelName))
		{
			this.syncTunnelName=syncTunnelName;
			if(!noChgStatus)
				this.chgStatus |= 0x8000;
		}		
	}
	public void setSyncTunnelName(String syncTunnelName)
	{
	setSyncTunnelName(syncTunnelName, false);
	}
	
	public String getSyncTunnelName()
	{
		return syncTunnelName;
	}
	
	/**
	 * Unlike the node-side setters, the server-side setters also copy a changed value into
	 * commonIfValues. An unchanged value leaves commonIfValues as it is, even when it holds
	 * another interface's value.
	 */
	public void setIntfSrvPriIp(byte index,int intfSrvPriIp)
	{
		if (intfSrvPriIp != gatewayInterfacesConfig.get(index).getIntfSrvPriIp())
			{
				gatewayInterfacesConfig.get(index).setIntfSrvPriIp(intfSrvPriIp);
				commonIfValues.setIntfSrvPriIp(intfSrvPriIp);
			}
	}
	
	public int getIntfSrvPriIp(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfSrvPriIp();
	}
	
	public void setIntfSrvSecIp(byte index,int intfSrvSecIp)
	{
		if (intfSrvSecIp != gatewayInterfacesConfig.get(index).getIntfSrvSecIp())
			{
				gatewayInterfacesConfig.get(index).setIntfSrvSecIp(intfSrvSecIp);
				commonIfValues.setIntfSrvSecIp(intfSrvSecIp);
			}
	}
	
	public int getIntfSrvSecIp(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfSrvSecIp();
	}
	
	public void setIntfSrvIpMsk(byte index,int intfSrvIpMsk)
	{
		if (intfSrvIpMsk != gatewayInterfacesConfig.get(index).getIntfSrvIpMsk())
			{
				gatewayInterfacesConfig.get(index).setIntfSrvIpMsk(intfSrvIpMsk);
				commonIfValues.setIntfSrvIpMsk(intfSrvIpMsk);
			}
	}
	
	public int getIntfSrvIpMsk(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfSrvIpMsk();
	}
	
	public void setIntfSrvDefgw(byte index,int intfSrvDefgw)
	{
		if (intfSrvDefgw != gatewayInterfacesConfig.get(index).getIntfSrvDefgw())
			{
				gatewayInterfacesConfig.get(index).setIntfSrvDefgw(intfSrvDefgw);
				commonIfValues.setIntfSrvDefgw(intfSrvDefgw);
			}
	}
	
	public int getIntfSrvDefgw(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfSrvDefgw();
	}

	
	public void setIntfSrvPortNum(byte index,byte intfSrvPortNum)
	{
		if (intfSrvPortNum != gatewayInterfacesConfig.get(index).getIntfSrvPortNum())
			{
				gatewayInterfacesConfig.get(index).setIntfSrvPortNum(intfSrvPortNum);
				commonIfValues.setIntfSrvPortNum(intfSrvPortNum);
			}
	}
	
	public byte getIntfSrvPortNum(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfSrvPortNum();
	}
	
	/**
	 * Checks only the stored name for null; the new name may be null, in which case createTlvs
	 * later calls length on it.
	 */
	public void setIntfTunlName(byte index,String tunlName)
	{
		if(gatewayInterfacesConfig.get(index).getIntfTunlName()==null)
			gatewayInterfacesConfig.get(index).setIntfTunlName(tunlName);
		else
			if(!gatewayInterfacesConfig.get(index).getIntfTunlName().equals(tunlName))
				gatewayInterfacesConfig.get(index).setIntfTunlName(tunlName);
	}
	
	public String getIntfTunlName(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfTunlName();
	}
	
	public void setIntfNodeIp(byte index,int intfNodeIp)
	{
		if (intfNodeIp != gatewayInterfacesConfig.get(index).getIntfNodeIp())
			gatewayInterfacesConfig.get(index).setIntfNodeIp(intfNodeIp);
	}
	
	public int getIntfNodeIp(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfNodeIp();
	}
	
	public void setIntfPortNum(byte index,byte intfPortNum)
	{
		if (intfPortNum != gatewayInterfacesConfig.get(index).getIntfPortNum())
			gatewayInterfacesConfig.get(index).setIntfPortNum(intfPortNum);
	}
	
	public byte getIntfPortNum(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfPortNum();
	}
	
	public void setIntfCapacity(byte index,byte intfCapacity)
	{
		if (intfCapacity != gatewayInterfacesConfig.get(index).getIntfCapacity())
			gatewayInterfacesConfig.get(index).setIntfCapacity(intfCapacity);
	}
	
	public byte getIntfCapacity(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfCapacity();
	}
	
	public void setIntfPrimaryLogicalIf(byte index,byte intfPrimaryLogicalIf)
	{
		if (intfPrimaryLogicalIf != gatewayInterfacesConfig.get(index).getIntfPrimaryLogicalIf())
			gatewayInterfacesConfig.get(index).setIntfPrimaryLogicalIf(intfPrimaryLogicalIf);
	}

	public byte getIntfPrimaryLogicalIf(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfPrimaryLogicalIf();
	}
	
	public void setIntfSecondaryLogicalIf(byte index,byte intfSecondaryLogicalIf)
	{
		if (intfSecondaryLogicalIf != gatewayInterfacesConfig.get(index).getIntfSecondaryLogicalIf())
			gatewayInterfacesConfig.get(index).setIntfSecondaryLogicalIf(intfSecondaryLogicalIf);
	}
	
	public byte getIntfSecondaryLogicalIf(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfSecondaryLogicalIf();
	}


	public void setIntfSvrLogicalIf(byte index,byte intfSvrLogicalIf)
	{
		if (intfSvrLogicalIf != gatewayInterfacesConfig.get(index).getIntfSvrLogicalIf())
			gatewayInterfacesConfig.get(index).setIntfSvrLogicalIf(intfSvrLogicalIf);
	}
	
	public byte getIntfSvrLogicalIf(byte index)
	{
		return gatewayInterfacesConfig.get(index).getIntfSvrLogicalIf();
	}




	/**
	 * Passes noChgStatus on to the interface's own setter. For a real change it also sets bit 1 of
	 * this object's chgStatus, so adding or removing one interface marks the server group as
	 * changed.
	 */
	public void setIntfAddFlag(byte index,byte intfAddFlag,boolean noChgStatus)
	{
		if(gatewayInterfacesConfig.get(index).getIntfAddFlag()!=intfAddFlag)	
		{
			gatewayInterfacesConfig.get(index).setIntfAddFlag(intfAddFlag,noChgStatus);
			if(!noChgStatus)
				this.chgStatus |= 1;
		}
	}
	
	public void setIntfAddFlag(byte index,byte intfAddFlag)
	{
		setIntfAddFlag(index,intfAddFlag,false);
	}
	
	/**
	 * Returning -1 for a null slot keeps padding out of both createTlvs loops, which act only on
	 * flags 1 and 0.
	 */
	public byte getIntfAddFlag(byte index)
	{
		if((gatewayInterfacesConfig.get(index)) != null)
			return gatewayInterfacesConfig.get(index).getIntfAddFlag();
		else
			return -1;
	}
	
	/**
	 * Replaces the whole mask; no method here clears a single bit, so setChgStatus(0) is the way
	 * to clear recorded changes.
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus=chgStatus;	
	}
	
	public int getChgStatus()
	{
		return this.chgStatus;
	}

	/**
	 * Passes status to the slot without a check, so a null slot throws here, while
	 * getIntfChgStatus returns 0 for one.
	 */
	public void setIntfChgStatus(int index,int status)
	{
		gatewayInterfacesConfig.get(index).setIntfChgStatus(status);
		
	}
	
	public int getIntfChgStatus(int index)
	{
		 if((gatewayInterfacesConfig.get(index)) != null )
			return gatewayInterfacesConfig.get(index).getIntfChgStatus();
		 else
			 return 0;
	}

	public boolean isChangeIntfOnly() {
		return changeIntfOnly;
	}

	public void setChangeIntfOnly(boolean changeIntfOnly) {
		this.changeIntfOnly = changeIntfOnly;
	}


	
/**
 * Object.clone copies every field, including chgStatus, changeIntfOnly and the list reference. The
 * steps below give the copy its own list, filled with each slot's getClone result, and its own
 * commonIfValues, so later edits to the copy's list do not reach this one.
 */
public GatewayServerConfig getClone()
{

	GatewayServerConfig gatewayServerConfig=null;
	try
		{
				gatewayServerConfig=(GatewayServerConfig)clone();
				// new String makes a distinct String object holding the same characters.
				if(grpName!=null)
					gatewayServerConfig.grpName=new String(this.grpName);
				if(keyStr!=null)
					gatewayServerConfig.keyStr=new String(this.keyStr);
				gatewayServerConfig.gatewayInterfacesConfig=new ArrayList<GatewayInterfaceConfig>();

				for(byte index=0;index<gatewayInterfacesConfig.size();index++)
				{
					// Keeps positions intact: a null padding slot stays null at the same index, so
					// interface ids still match slot positions in the copy.
					gatewayServerConfig.gatewayInterfacesConfig.add(index,(gatewayInterfacesConfig.get(index) != null)?gatewayInterfacesConfig.get(index).getClone():null);												
				}
				gatewayServerConfig.commonIfValues= commonIfValues.getClone();
		}
		catch(Exception e)
		{
			// Exceptions are only logged. The caller gets null if clone itself failed, or a copy
			// that may still share this object's list or commonIfValues if a later step failed.
			Debug.error(e);
		}
		return gatewayServerConfig;

}

	

// Database operations

	@Override
	public void deleteFromDb(Connection conn, int syscfgId) throws NmsException {
		// Each database method passes this object, together with the caller's connection and
		// config id, to the matching syscfg helper; the single-interface methods also pass the
		// interface list or the slot index.
		NmsNodeDeleteOperations.deleteFromDb(this, conn, syscfgId);
	}


	@Override
	public void insertIntoDb(Connection conn, int syscfgId)
			throws NmsException {
		NmsNodeInsertOperations.insertIntoDb(this, conn, syscfgId);
		
	}
	
	/**
	 * index is the slot position in gatewayInterfacesConfig, as the createTlvs loops pass it.
	 */
	public void deleteFromDbOneInterface(Connection conn, int syscfgId, byte index) throws NmsException
	{
		NmsNodeDeleteOperations.deleteFromDbOneInterface(this, conn, syscfgId, index);
	}
	
	public void insertIntoDbOneInterface(Connection conn, int syscfgId, byte index) throws NmsException
	{
		NmsNodeInsertOperations.insertIntoDbOneInterface(this, gatewayInterfacesConfig, conn, syscfgId, index);
	}

	@Override
	public void updateDb(Connection conn, int syscfgId) throws NmsException {
		
	}

	@Override
	public void queryDb(Connection conn, int syscfgId, int table)
			throws NmsException {
		NmsNodeSelectOperations.queryDb(this, conn, syscfgId, table);
		
	}
	
	/**
	 * Returns the helper's row count unchanged.
	 */
	public int queryDbForNumRows(Connection conn, int syscfgId)
	throws NmsException {
return NmsNodeSelectOperations.queryDbForNumRows(this, conn, syscfgId);
}
	
	public void queryDbForGrpId(Connection conn, int syscfgId, byte[] grpId) throws NmsException
	{
		NmsNodeSelectOperations.queryDbForGrpId(this, conn, syscfgId, grpId);
	}
	public void queryDbForIntfId(Connection conn, int syscfgId, byte[] intfId) throws NmsException
	{
		NmsNodeSelectOperations.queryDbForIntfId(this, conn, syscfgId, intfId);
	}
	public void queryDbOneInterface(Connection conn, int syscfgId, int intfId, NodeSysConfig nsc) throws NmsException
	{
		NmsNodeSelectOperations.queryDbOneInterface(this, gatewayInterfacesConfig, conn, syscfgId, intfId, nsc);
	}

	/**
	 * Returns false as soon as one TlvInsert fails, and true otherwise. Any exception, including
	 * an NmsException from the database helpers, is rethrown as a new NmsException that carries
	 * only the message. Each successful group moves tlvCreate's offset to the end of what was
	 * written and sets its length to the same value, so the next writer appends after it.
	 */
	public boolean createTlvs(int syscfgId,
			ArrayList<InsertTlvStruct> insTlvList, TlvCreate tlvCreate,
			Connection conn) throws NmsException 
	{		
		// gs 0 emits a fixed group whose group id is 0, and gs 1 emits the real configuration. Any
		// other value writes nothing and returns true.
		byte gs = tlvCreate.getGs();
		try{
		if (gs == 0)
		{
			// This flag on the system config makes the fixed group go out once: it is cleared
			// after a successful insert and left set when the insert fails.
			if (tlvCreate.getSc().getGatewayServerConfig)
			{
				// Building pattern used throughout: append a fresh InsertTlvStruct, fill the entry
				// at currIndex, then increment numTlvs and currIndex. The list therefore ends with
				// one unfilled entry. numTlvs, the count TlvInsert receives, covers only the
				// filled entries, and entry 0 is the header.
				int currIndex ;
				int numTlvs =0;
				currIndex = 0;

				insTlvList.add (new InsertTlvStruct());
				insTlvList.get(currIndex).setTlvType (2490368);
				insTlvList.get(currIndex).setTlvValueType ((byte)0);
				numTlvs++;currIndex++ ;

				insTlvList.add (new InsertTlvStruct());
				insTlvList.get(currIndex).setTlvType (2490880);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				insTlvList.get(currIndex).setBTlvValue ((byte)0);
				numTlvs++;currIndex++ ;

				// Appended in every case; for TLV version 0 it stays unfilled and uncounted.
				// Version 0 gives a list of 3 with numTlvs 2, and version 1 gives 4 with numTlvs
				// 3.
				insTlvList.add (new InsertTlvStruct());
				if (tlvCreate.getSc().getOc().getTlvVersion()>=1)
				{
					insTlvList.get(currIndex).setTlvType (2495232);
					insTlvList.get(currIndex).setTlvValueType ((byte)0);
					numTlvs++;currIndex++ ;
					insTlvList.add (new InsertTlvStruct());
				}

				// The header's length field holds the number of TLVs in the group, the header
				// included.
				insTlvList.get (0).setTlvLen ((short)numTlvs);

				TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),tlvCreate.getOffset(),tlvCreate.getMaxBufLen(), insTlvList, (short)numTlvs, tlvCreate.getFirstTlv());

				if( !tlvInsert.startInsert() )
				{
					NmsLogManager.getLogger().severe( "error inserting tlvs for gateway Server config "+tlvCreate.getOffset() +" numTlvs "+numTlvs) ;
					return false;
				}

				// getOffsetLength is the buffer position just after the inserted group; the length
				// is set to that same position.
				tlvCreate.setOffset(tlvInsert.getOffsetLength ());
				tlvCreate.setLength(tlvCreate.getOffset());
				tlvCreate.getSc().getGatewayServerConfig = false;
			}
		}
		
		
		
		
		if (gs == 1)
		{
			if(!isChangeIntfOnly())
			{
			// The node's own address. Interfaces whose node IP equals it get their node-side
			// logical interfaces marked; the others are marked only on models 2005 and 2009.
			int myId = tlvCreate.getSc().getMyIpAddress();
			int currIndex ;
			int numTlvs =0;
			currIndex = 0;
			

			insTlvList.add (new InsertTlvStruct());
			insTlvList.get(currIndex).setTlvType (2490368);
			insTlvList.get(currIndex).setTlvValueType ((byte)0);
			numTlvs++;currIndex++ ;

			insTlvList.add (new InsertTlvStruct());
			byte addFlag = getAddFlag();

			// Add flag 1 sends the full group, and 0 sends only the add flag and group id. Any
			// other value, such as the constructor's -1, sends just the header.
			if ( addFlag == 1)
			{
				SetLogManager.info("gw svr config added on " + syscfgId);
				insTlvList.get(currIndex).setTlvType (2490624);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				insTlvList.get(currIndex).setBTlvValue (getAddFlag());
				numTlvs++;currIndex++ ;

				
				insTlvList.add (new InsertTlvStruct());
				insTlvList.get(currIndex).setTlvType (2490880);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				insTlvList.get(currIndex).setBTlvValue (getGrpId());
				numTlvs++;currIndex++ ;

				insTlvList.add (new InsertTlvStruct());
				
				int len = 0;
				
				// Version 0 sends the name with value type 4 and a fixed length of 32, cut to 32
				// characters. Version 1 and above use value type 7 with the length set to the
				// name's UTF-8 byte count, or 32 when the name is cut. Example: "Lab" gives length
				// 3; a 40-character name is cut to its first 32 characters and given length 32.
				if(tlvCreate.getSc().getOc().getTlvVersion()==0)
				{
					insTlvList.get(currIndex).setTlvType (2491136);
					insTlvList.get(currIndex).setTlvValueType ((byte)4);
					insTlvList.get(currIndex).setTlvLen((short) 32);
					if (getGrpName().length() <= 32)
						insTlvList.get(currIndex).setStrTlvValue (getGrpName());
					else
						insTlvList.get(currIndex).setStrTlvValue (getGrpName().substring(0, 32));
					numTlvs++;currIndex++ ;
					insTlvList.add (new InsertTlvStruct());
					
				}else if(tlvCreate.getSc().getOc().getTlvVersion()>=1)
				{
					insTlvList.get(currIndex).setTlvType (2495232);
					insTlvList.get(currIndex).setTlvValueType ((byte)7);
					insTlvList.get(currIndex).setTlvLen((short) 32);
					int tmp =0;
					len = getGrpName().getBytes("UTF-8").length;
					if(getGrpName().length() <= 32)
					{
						insTlvList.get(currIndex).setStrTlvValue(getGrpName());
						tmp = len;
					}
					else
					{
						insTlvList.get(currIndex).setStrTlvValue(getGrpName().substring(0, 32));
						tmp=32;
					}
					// Replaces the 32 set above with the byte count. A name of at most 32
					// characters that contains multi-byte characters yields a count above 32; for
					// example, 20 two-byte characters give 40.
					insTlvList.get(currIndex).setTlvLen((short) tmp);
					numTlvs++;currIndex++ ;
					insTlvList.add (new InsertTlvStruct());
				}
				
				
				// Fills the entry appended at the end of the name step, without appending another
				// first.
				insTlvList.get(currIndex).setTlvType (2491392);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				insTlvList.get(currIndex).setBTlvValue (getNumIntf());
				numTlvs++;currIndex++ ;

				
				insTlvList.add (new InsertTlvStruct());
				insTlvList.get(currIndex).setTlvType (2491648);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				// This entry is filled but not yet counted. From here on, each step first
				// increments the counters for the previous entry and then appends its own. The
				// final increment comes after the last server-level entry.
				insTlvList.get(currIndex).setBTlvValue (getKeyFlag());
				
				if (getKeyFlag() == 1)
				{
					numTlvs++;currIndex++ ;
					insTlvList.add (new InsertTlvStruct());
					insTlvList.get(currIndex).setTlvType (2491904);
					insTlvList.get(currIndex).setTlvValueType ((byte)4);
					// The decrypted key goes out with a fixed length of 64, cut to 64 characters.
					// getKeyStrMrm decrypts again on each of its calls here.
					insTlvList.get(currIndex).setTlvLen((short) 64);
					if (getKeyStrMrm().length() <= 64)
						insTlvList.get(currIndex).setStrTlvValue (getKeyStrMrm());
					else
						insTlvList.get(currIndex).setStrTlvValue (getKeyStrMrm().substring(0, 64));
				}
				
				if (tlvCreate.getSc().getOc().getTlvVersion()>=2)
				{
				numTlvs++;currIndex++ ;
				insTlvList.add (new InsertTlvStruct());
				insTlvList.get(currIndex).setTlvType (2496512);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				insTlvList.get(currIndex).setBTlvValue (getGwSrvFlag());
				}

				numTlvs++;currIndex++ ;
				insTlvList.add (new InsertTlvStruct());

				insTlvList.get(currIndex).setTlvType (2492160);
				insTlvList.get(currIndex).setTlvValueType ((byte)1);
				insTlvList.get(currIndex).setITlvValue (getGwSrvPriIp());

				// Version 2 adds the secondary server IP (only when gwSrvFlag is 1), the sync
				// tunnel name (with the same length rule as the group name) and the sync logical
				// interface. Both branches leave currIndex on a fresh, unfilled entry.
				if(tlvCreate.getSc().getOc().getTlvVersion() >= 2)
				{
					if(getGwSrvFlag() == 1)
					{
						numTlvs++;currIndex++ ;
						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2496768);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getGwSrvSecIp());
					}

					numTlvs++;currIndex++ ;
					insTlvList.add (new InsertTlvStruct());
					insTlvList.get(currIndex).setTlvType (2497280);
					insTlvList.get(currIndex).setTlvValueType ((byte)7);
					insTlvList.get(currIndex).setTlvLen((short) 32);
					int tmp=0;
					len = getSyncTunnelName().getBytes("UTF-8").length;
					if (getSyncTunnelName().length() <= 32)
					{
						insTlvList.get(currIndex).setStrTlvValue (getSyncTunnelName());
						tmp=len;
					}
					else
					{
						insTlvList.get(currIndex).setStrTlvValue (getSyncTunnelName().substring(0, 32));
						tmp=32;
					}
					insTlvList.get(currIndex).setTlvLen((short) tmp);
					numTlvs++;currIndex++ ;

					insTlvList.add (new InsertTlvStruct());
					insTlvList.get(currIndex).setTlvType (2497536);
					insTlvList.get(currIndex).setTlvValueType ((byte)3);
					insTlvList.get(currIndex).setBTlvValue (getSyncLogicalIf());
					numTlvs++;currIndex++ ;
					insTlvList.add (new InsertTlvStruct());
				}
				else
				{
					// Counts the primary server IP entry and appends the entry that the interface
					// loop fills first.
					numTlvs++;currIndex++ ;
					insTlvList.add (new InsertTlvStruct());
				}

				// The server row is written before the per-interface rows added inside the loop
				// below.
				if (DbConnectionMgr.isUseDbFlag())
					this.insertIntoDb(conn, syscfgId);

				// Slots whose add flag is not 1, including null padding that reads as -1,
				// contribute neither TLVs nor database rows.
				for(byte eachInterface=(byte)0;eachInterface<getSize();eachInterface++)
				{
					if(getIntfAddFlag(eachInterface)==1)
					{
						// Each step fills the entry at currIndex and then appends the next, so at
						// the start of every iteration currIndex points to a fresh entry.
						insTlvList.get(currIndex).setTlvType (2492416);
						insTlvList.get(currIndex).setTlvValueType ((byte)3);
						insTlvList.get(currIndex).setBTlvValue (getIntfId(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2492672);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getIntfIp(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2492928);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getIntfIpMsk(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2493184);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getIntfIpDefgw(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2493440);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getIntfNodeIp(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2493696);
						insTlvList.get(currIndex).setTlvValueType ((byte)3);
						insTlvList.get(currIndex).setBTlvValue (getIntfPortNum(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2493952);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getIntfSrvPriIp(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						// The secondary server IP is sent only for version 2 and above with
						// gwSrvFlag 1. Without it, the following entry reuses the slot already
						// appended.
						if (tlvCreate.getSc().getOc().getTlvVersion() >= 2 && getGwSrvFlag() == 1)
						{
							insTlvList.get(currIndex).setTlvType (2497024);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfSrvSecIp(eachInterface));
							numTlvs++;currIndex++ ;
							insTlvList.add (new InsertTlvStruct());
						}

						insTlvList.get(currIndex).setTlvType (2494208);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getIntfSrvIpMsk(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2494464);
						insTlvList.get(currIndex).setTlvValueType ((byte)1);
						insTlvList.get(currIndex).setITlvValue (getIntfSrvDefgw(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2494720);
						insTlvList.get(currIndex).setTlvValueType ((byte)3);
						insTlvList.get(currIndex).setBTlvValue (getIntfSrvPortNum(eachInterface));
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						// For a non-negative version exactly one of the two tunnel-name forms
						// runs: type 4 with a fixed 32 for version 0, or type 7 with the UTF-8
						// byte length for version 1 and above.
						if (tlvCreate.getSc().getOc().getTlvVersion() == 0)
						{
							insTlvList.get(currIndex).setTlvType (2494976);
							insTlvList.get(currIndex).setTlvValueType ((byte)4);
							insTlvList.get(currIndex).setTlvLen((short) 32);
							if (getIntfTunlName(eachInterface).length() <=32)
								insTlvList.get(currIndex).setStrTlvValue (getIntfTunlName(eachInterface));
							else
								insTlvList.get(currIndex).setStrTlvValue (getIntfTunlName(eachInterface).substring(0, 32));
							numTlvs++;currIndex++ ;
							insTlvList.add (new InsertTlvStruct());
						}

						if (tlvCreate.getSc().getOc().getTlvVersion() >= 1)
						{
							insTlvList.get(currIndex).setTlvType (2495488);
							insTlvList.get(currIndex).setTlvValueType ((byte)7);
							insTlvList.get(currIndex).setTlvLen((short) 32);
							int tmp =0;
							len = getIntfTunlName(eachInterface).getBytes("UTF-8").length;
							if(getIntfTunlName(eachInterface).length() <= 32)
							{
								insTlvList.get(currIndex).setStrTlvValue(getIntfTunlName(eachInterface));
								tmp = len;
							}
							else
							{
								insTlvList.get(currIndex).setStrTlvValue(getIntfTunlName(eachInterface).substring(0, 32));
								tmp=32;
							}
							insTlvList.get(currIndex).setTlvLen((short) tmp);
							numTlvs++;currIndex++ ;
							insTlvList.add (new InsertTlvStruct());
						}

						// For version 2 and above: capacity, primary logical interface, the
						// secondary one when gwSrvFlag is 1, and the server logical interface.
						// With gwSrvFlag 1 an interface group counts 19 entries here, against 14
						// for version 0.
						if (tlvCreate.getSc().getOc().getTlvVersion() >= 2)
						{
							insTlvList.get(currIndex).setTlvType (2495744);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfCapacity(eachInterface));
							numTlvs++;currIndex++ ;

							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2496000);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfPrimaryLogicalIf(eachInterface));
							numTlvs++;currIndex++ ;

							insTlvList.add (new InsertTlvStruct());
							if(getGwSrvFlag() == 1)
							{
								insTlvList.get(currIndex).setTlvType (2497792);
								insTlvList.get(currIndex).setTlvValueType ((byte)3);
								insTlvList.get(currIndex).setBTlvValue (getIntfSecondaryLogicalIf(eachInterface));
								numTlvs++;currIndex++ ;
								insTlvList.add (new InsertTlvStruct());
							}

							insTlvList.get(currIndex).setTlvType (2496256);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfSvrLogicalIf(eachInterface));
							numTlvs++;currIndex++ ;
							insTlvList.add (new InsertTlvStruct());

							// Marks with 1 in the system config. If the interface belongs to this
							// node, the node-side port's primary logical interface is marked, plus
							// the secondary one when gwSrvFlag is 1. Otherwise, on models 2005 and
							// 2009, the server-side port's server logical interface is marked,
							// plus the shared sync logical interface when gwSrvFlag is 1.
							if(getIntfNodeIp(eachInterface) == myId)
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(eachInterface), getIntfPrimaryLogicalIf(eachInterface),(byte)1);
								if (getGwSrvFlag() == 1)
								{
									tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(eachInterface), getIntfSecondaryLogicalIf(eachInterface),(byte)1);
								}
							}
							else if ((tlvCreate.getSc().getNmc().getIntModelNo() == 2005) || (tlvCreate.getSc().getNmc().getIntModelNo() == 2009))
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum(eachInterface), getIntfSvrLogicalIf(eachInterface),(byte)1);
								if (getGwSrvFlag() == 1)
								{
									tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum(eachInterface), getSyncLogicalIf(),(byte)1);
								}
							}
						}

						// Only rows for interfaces with add flag 1 are inserted, after that
						// interface's TLVs are built.
						if (DbConnectionMgr.isUseDbFlag())
							this.insertIntoDbOneInterface(conn, syscfgId, eachInterface);
					}
				}
					
			}
			else if ( addFlag == 0)
			{
				// Removal sends only the add flag and group id, so numTlvs ends at 3. It clears
				// the marks (value 0) for each slot whose own add flag is 0, then deletes the
				// whole group from the database.
				SetLogManager.info("gw svr config removed on " + syscfgId);
				insTlvList.get(currIndex).setTlvType (2490624);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				insTlvList.get(currIndex).setBTlvValue (getAddFlag());
				numTlvs++;currIndex++ ;

				insTlvList.add (new InsertTlvStruct());
				insTlvList.get(currIndex).setTlvType (2490880);
				insTlvList.get(currIndex).setTlvValueType ((byte)3);
				insTlvList.get(currIndex).setBTlvValue (getGrpId());
				numTlvs++;currIndex++ ;
				
				insTlvList.add (new InsertTlvStruct());
				
				int eachInterface;
				final byte CONFIG_REMOVE = 0;
				// The int counter is cast to byte for each accessor call; with at most nine slots
				// the cast keeps the value.
				for(eachInterface=(byte)0;eachInterface<getSize();eachInterface++)
				{
					if(getIntfAddFlag((byte)eachInterface)==CONFIG_REMOVE)
					{
						if(getIntfNodeIp((byte)eachInterface) == myId)
						{
							tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum((byte)eachInterface), getIntfPrimaryLogicalIf((byte)eachInterface),(byte)0);
							if (getGwSrvFlag() == 1)
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum((byte)eachInterface), getIntfSecondaryLogicalIf((byte)eachInterface),(byte)0);
							}
						}else
							if ((tlvCreate.getSc().getNmc().getIntModelNo() == 2005) || (tlvCreate.getSc().getNmc().getIntModelNo() == 2009))
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum((byte)eachInterface), getIntfSvrLogicalIf((byte)eachInterface),(byte)0);
								if (getGwSrvFlag() == 1)
								{
									tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum((byte)eachInterface), getSyncLogicalIf(),(byte)0);
								}

							}
					}
				}
                // Runs once, after the loop has cleared the marks.
                if (DbConnectionMgr.isUseDbFlag())
					this.deleteFromDb(conn, syscfgId);

			}

			// Written last so the header carries the final count, which is 1 when the add flag was
			// neither 0 nor 1.
			insTlvList.get (0).setTlvLen ((short)numTlvs);
			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),tlvCreate.getOffset(),tlvCreate.getMaxBufLen(), insTlvList, (short)numTlvs, tlvCreate.getFirstTlv());

			if( !tlvInsert.startInsert() )
			{
				NmsLogManager.getLogger().severe( "error inserting tlvs for gateway Server config "+tlvCreate.getOffset() +" numTlvs "+numTlvs) ;
				return false;
			}

			tlvCreate.setOffset(tlvInsert.getOffsetLength ());
			tlvCreate.setLength(tlvCreate.getOffset());
			// ORs 0x400 into the change status of the object returned by getMm, and only after a
			// successful insert.
			tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x400);
			return true;
			}
			else
			{
				// Builds one independent group per changed slot, each with its own header type,
				// count and TlvInsert call. insTlvList is not cleared between passes: each pass
				// starts again at position 0 and overwrites the entries of earlier passes, while
				// its appends keep growing the list.
				for(byte individualInterface=(byte)0;individualInterface<getSize();individualInterface++)
				{
					if (getIntfChgStatus(individualInterface) !=0)
					{
						int myId = tlvCreate.getSc().getMyIpAddress();
						int currIndex ;
						int numTlvs =0;
						currIndex = 0;
						

						insTlvList.add (new InsertTlvStruct());
						insTlvList.get(currIndex).setTlvType (2555904);
						insTlvList.get(currIndex).setTlvValueType ((byte)0);
						numTlvs++;currIndex++ ;

						insTlvList.add (new InsertTlvStruct());
						// Uses the slot's own add flag. 1 sends the interface's full settings and
						// 0 sends a short removal group. Any other value sends only the header,
						// with a count of 1.
						byte addFlag = getIntfAddFlag(individualInterface);

						if ( addFlag == 1)
						{
							SetLogManager.info("gw svr interface config added on " + syscfgId);
							insTlvList.get(currIndex).setTlvType (2556160);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfAddFlag(individualInterface));
							numTlvs++;currIndex++ ;

							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2556416);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							// The group id comes from the server-level field, so every interface
							// group names the same group.
							insTlvList.get(currIndex).setBTlvValue (getGrpId());
							numTlvs++;currIndex++ ;
							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2556672);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfId(individualInterface));
							numTlvs++;currIndex++ ;
							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2556928);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfIp(individualInterface));
							numTlvs++;currIndex++ ;

							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2557184);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfIpMsk(individualInterface));
							numTlvs++;currIndex++ ;

							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2557440);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfIpDefgw(individualInterface));
							numTlvs++;currIndex++ ;

							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2557696);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfNodeIp(individualInterface));
							numTlvs++;currIndex++ ;
							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2557952);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfPortNum(individualInterface));
							numTlvs++;currIndex++ ;
							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2558208);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfSrvPriIp(individualInterface));
							numTlvs++;currIndex++ ;

							insTlvList.add (new InsertTlvStruct());
							// Same version and gwSrvFlag rules as the full-config loop; only the
							// TLV types differ. Version 0 gives 14 entries and version 2 with
							// gwSrvFlag 1 gives 19.
							if (tlvCreate.getSc().getOc().getTlvVersion() >= 2 && getGwSrvFlag() == 1)
							{
								insTlvList.get(currIndex).setTlvType (2560512);
								insTlvList.get(currIndex).setTlvValueType ((byte)1);
								insTlvList.get(currIndex).setITlvValue (getIntfSrvSecIp(individualInterface));
								numTlvs++;currIndex++ ;
								insTlvList.add (new InsertTlvStruct());
							}

							insTlvList.get(currIndex).setTlvType (2558464);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfSrvIpMsk(individualInterface));
							numTlvs++;currIndex++ ;

							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2558720);
							insTlvList.get(currIndex).setTlvValueType ((byte)1);
							insTlvList.get(currIndex).setITlvValue (getIntfSrvDefgw(individualInterface));
							numTlvs++;currIndex++ ;

							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2558976);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfSrvPortNum(individualInterface));
							numTlvs++;currIndex++ ;

							
							insTlvList.add (new InsertTlvStruct());
							if (tlvCreate.getSc().getOc().getTlvVersion() == 0)
							{
								insTlvList.get(currIndex).setTlvType (2559232);
								insTlvList.get(currIndex).setTlvValueType ((byte)4);
								insTlvList.get(currIndex).setTlvLen((short) 32);
								if (getIntfTunlName(individualInterface).length() <=32)
									insTlvList.get(currIndex).setStrTlvValue (getIntfTunlName(individualInterface));
								else
									insTlvList.get(currIndex).setStrTlvValue (getIntfTunlName(individualInterface).substring(0, 32));
								numTlvs++;currIndex++ ;
								insTlvList.add (new InsertTlvStruct());
							}
							
							
							if(tlvCreate.getSc().getOc().getTlvVersion() >=1)
							{
								insTlvList.get(currIndex).setTlvType (2559488);
								insTlvList.get(currIndex).setTlvValueType ((byte)7);
								insTlvList.get(currIndex).setTlvLen((short) 32);
								
								int tmp =0;
								int len = getIntfTunlName(individualInterface).getBytes("UTF-8").length;
								if(getIntfTunlName(individualInterface).length() <= 32)
									{
								  	insTlvList.get(currIndex).setStrTlvValue(getIntfTunlName(individualInterface));
								  	tmp = len;
									}
								else
									{
									insTlvList.get(currIndex).setStrTlvValue(getIntfTunlName(individualInterface).substring(0, 32));
									tmp=32;
									}
								insTlvList.get(currIndex).setTlvLen((short) tmp); 
								numTlvs++;currIndex++;
								insTlvList.add (new InsertTlvStruct());
							}
							
							if (tlvCreate.getSc().getOc().getTlvVersion() >= 2)
							{
							insTlvList.get(currIndex).setTlvType (2559744);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfCapacity(individualInterface));
							numTlvs++;currIndex++ ;

							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2560000);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfPrimaryLogicalIf(individualInterface));
							numTlvs++;currIndex++ ;

							insTlvList.add (new InsertTlvStruct());
							if(getGwSrvFlag() == 1)
							{
								insTlvList.get(currIndex).setTlvType (2560768);
								insTlvList.get(currIndex).setTlvValueType ((byte)3);
								insTlvList.get(currIndex).setBTlvValue (getIntfSecondaryLogicalIf(individualInterface));
								numTlvs++;currIndex++ ;
								insTlvList.add (new InsertTlvStruct());
							}


							insTlvList.get(currIndex).setTlvType (2560256);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfSvrLogicalIf(individualInterface));
							numTlvs++;currIndex++ ;
							insTlvList.add (new InsertTlvStruct());

							// Marks logical interfaces exactly as the full-config loop does, with
							// 1 for an interface being added.
							if(getIntfNodeIp(individualInterface) == myId)
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(individualInterface), getIntfPrimaryLogicalIf(individualInterface),(byte)1);
								if (getGwSrvFlag() == 1)
								{
									tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(individualInterface), getIntfSecondaryLogicalIf(individualInterface),(byte)1);
								}
							}
							else if ((tlvCreate.getSc().getNmc().getIntModelNo() == 2005) || (tlvCreate.getSc().getNmc().getIntModelNo() == 2009))
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum(individualInterface), getIntfSvrLogicalIf(individualInterface),(byte)1);
								if (getGwSrvFlag() == 1)
								{
									tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum(individualInterface), getSyncLogicalIf(),(byte)1);
								}
							}
							}
								if (DbConnectionMgr.isUseDbFlag())
									this.insertIntoDbOneInterface(conn, syscfgId, individualInterface);
							}
						else if ( addFlag == 0)
						{
							// Removal sends the header, add flag, group id and interface id, a
							// count of 4. It clears the node-side primary and secondary marks, or
							// on models 2005 and 2009 only the server logical interface, not the
							// sync one. It then deletes only this interface's row.
							SetLogManager.info("gw svr interface config removed on " + syscfgId);
							insTlvList.get(currIndex).setTlvType (2556160);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfAddFlag(individualInterface));
							numTlvs++;currIndex++ ;

							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2556416);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getGrpId());
							numTlvs++;currIndex++ ;
							
							insTlvList.add (new InsertTlvStruct());
							insTlvList.get(currIndex).setTlvType (2556672);
							insTlvList.get(currIndex).setTlvValueType ((byte)3);
							insTlvList.get(currIndex).setBTlvValue (getIntfId(individualInterface));
							numTlvs++;currIndex++ ;
							insTlvList.add (new InsertTlvStruct());

							if(getIntfNodeIp(individualInterface) == myId)
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(individualInterface), getIntfPrimaryLogicalIf(individualInterface),(byte)0);
								if (getGwSrvFlag() == 1)
								{
									tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(individualInterface), getIntfSecondaryLogicalIf(individualInterface),(byte)0);
								}
							}
							else if ((tlvCreate.getSc().getNmc().getIntModelNo() == 2005) || (tlvCreate.getSc().getNmc().getIntModelNo() == 2009))
							{
								tlvCreate.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum(individualInterface), getIntfSvrLogicalIf(individualInterface),(byte)0);
							}
			                if (DbConnectionMgr.isUseDbFlag())
								this.deleteFromDbOneInterface(conn, syscfgId, individualInterface);

						}

						// The count is set per interface group; each group is inserted right away
						// at the current offset.
						insTlvList.get (0).setTlvLen ((short)numTlvs);
						TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),tlvCreate.getOffset(),tlvCreate.getMaxBufLen(), insTlvList, (short)numTlvs, tlvCreate.getFirstTlv());

						if( !tlvInsert.startInsert() )
						{
							NmsLogManager.getLogger().severe( "error inserting tlvs for gateway Server config "+tlvCreate.getOffset() +" numTlvs "+numTlvs) ;
							return false;
						}

						tlvCreate.setOffset(tlvInsert.getOffsetLength ());
						tlvCreate.setLength(tlvCreate.getOffset());
						// The 0x400 bit is ORed in once for every group written successfully.
						tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x400);
					}
				}
			}
		}
		// Reached for a gs other than 0 and 1, for gs 0 once its flag is cleared, and after the
		// per-interface loop, even when no slot had changed.
		return true;
		}catch(Exception e)
		{
			// Only the message survives; the original exception type and stack are not kept.
			throw new NmsException(e.getMessage());
		}
	}

	/**
	 * Entry 0, where createTlvs puts the header, is skipped. Each case reads from its entry's own
	 * buffer. Interface cases apply to slot j, the id from the most recent interface-id entry, so
	 * an interface's fields must follow its id; a field that comes before any id uses j = -1 and
	 * throws. The grp argument, not the payload, supplies the group id.
	 */
	public void parseTlvs(int syscfgId,
			ArrayList<ExtractTlvStruct> extTlvList,
			TlvParser tlvParser,byte grp)throws NmsException
	{
		int currIndex;
		byte j =-1;
		int myId = tlvParser.getSc().getMyIpAddress();

		// The loop is bounded by the parser's TLV count, not the list size, so the list must hold
		// at least that many entries.
		for(currIndex=1;currIndex<tlvParser.getNumTlvs();currIndex++)
		{
			switch (extTlvList.get(currIndex).getTlvType())
			{
			case 2490624:
				setAddFlag(extTlvList.get(currIndex).getEbb().removeByte(),true); 
			NmsLogManager.getLogger().fine("gs addFlag is "+getAddFlag());
			break;

			case 2490880:
				// The payload of this entry is not read; the caller's grp is stored, without a
				// change bit.
				setGrpId(grp,true);
			NmsLogManager.getLogger().fine("gs grpId is "+getGrpId());
			break;
				
			case 2491136:
			// Version 0 sends the name as a C string; version 1 and above use the length-checked
			// case further down.
			setGrpName(extTlvList.get(currIndex).getEbb().removeCString(),true); 
			NmsLogManager.getLogger().fine("gs grpName is "+getGrpName());
			break;

			case 2491392:
				setNumIntf(extTlvList.get(currIndex).getEbb().removeByte(),true); 
			 NmsLogManager.getLogger().fine("gs numIntf is "+getNumIntf());
			 break;

			case 2491648:
				byte keyFlag = extTlvList.get(currIndex).getEbb().removeByte();
			    NmsLogManager.getLogger().fine("gs keyFlag is " + keyFlag);
			    // keyFlag, the key, gwSrvFlag, both server IPs, the sync tunnel name and the sync
			    // logical interface go through the one-argument setters. A parsed value that
			    // differs therefore sets its chgStatus bit, unlike addFlag, grpId and grpName.
			    setKeyFlag(keyFlag); 
			break;

			case 2491904:
				// The plain key read from the TLV is encrypted as it is stored.
				setKeyStrMrm(extTlvList.get(currIndex).getEbb().removeCString());
			break;

			case 2496512:
				byte gwSrvFlag = extTlvList.get(currIndex).getEbb().removeByte();
			NmsLogManager.getLogger().fine("gs srvFlag is "+gwSrvFlag);
			setGwSrvFlag(gwSrvFlag); 
			break;

			case 2492160:
				int gwSrvPriIp = extTlvList.get(currIndex).getEbb().removeInt();
			NmsLogManager.getLogger().fine("gs gwSrvPriIp is 0x" + Integer.toHexString(gwSrvPriIp));
			setGwSrvPriIp(gwSrvPriIp); 
			break;

			case 2496768:
				int gwSrvSecIp = extTlvList.get(currIndex).getEbb().removeInt();
			NmsLogManager.getLogger().fine("gs gwSrvSecIp is 0x" + Integer.toHexString(gwSrvSecIp));
			setGwSrvSecIp(gwSrvSecIp); 
			break;

			case 2492416:
				 j = extTlvList.get(currIndex).getEbb().removeByte();
				 NmsLogManager.getLogger().fine("gs intfId is "+j);
				 // 9 or -3 is rejected with an exception that ends the parse. 8 is accepted, and
				 // addIntf pads the list up to slot 8.
				 if (j < 0 || j > MAX_NUM_INTERFACES)
				 {
					 NmsLogManager.getLogger().severe("invalid interface id in GATEWAY SERVER TLV: " + j);
					 throw new NmsException("invalid interface id in GATEWAY SERVER TLV: " + j);
				 }
				
					// addIntf replaces any slot already at j with a fresh object, so a repeated id
					// discards the values parsed before for it. The id is set equal to the slot
					// position, and the add flag to 1 without a change bit.
					addIntf(j);
					setIntfId(j, j);
					setIntfAddFlag(j,(byte) 1,true); 
				break;

			case 2492672:
				int ipAddr = extTlvList.get(currIndex).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs ipAddr is 0x" + Integer.toHexString(ipAddr));
				  setIntfIp(j, ipAddr); 
                break;

			case 2492928:
				int ipMsk = extTlvList.get(currIndex).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs ipMsk is 0x"+ Integer.toHexString(ipMsk));  
			  setIntfIpMsk(j, ipMsk); 
			  break;

			case 2493184:
				int ipDefgw = extTlvList.get(currIndex).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs ipDefgw is 0x"+ Integer.toHexString(ipDefgw));  
			   setIntfIpDefgw(j, ipDefgw); 
			break;


			case 2493440:
				int nodeIp = extTlvList.get(currIndex).getEbb().removeInt();
			NmsLogManager.getLogger().fine("gs intfNodeIp is 0x"+ Integer.toHexString(nodeIp));  
			setIntfNodeIp(j, nodeIp); 
			break;
			
			case 2493696:
				byte intfPrtNum = extTlvList.get(currIndex).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs intfPortNum is "+ intfPrtNum);
			   setIntfPortNum(j, intfPrtNum); 
			break;

			case 2493952:
				int intfSrvIp = extTlvList.get(currIndex).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs intfSrvIp is 0x"+ Integer.toHexString(intfSrvIp)); 
               setIntfSrvPriIp(j, intfSrvIp); 
			break;

			case 2494208:
				int intfSrvIpMsk = extTlvList.get(currIndex).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs intfSrvIpMsk is 0x"+ Integer.toHexString(intfSrvIpMsk));
			    setIntfSrvIpMsk(j,intfSrvIpMsk); 
			break;
			
			case 2494464:
				int intfSrvDefgw = extTlvList.get(currIndex).getEbb().removeInt();
			NmsLogManager.getLogger().fine("gs intfSrvDefgw is 0x"+ Integer.toHexString(intfSrvDefgw));
              setIntfSrvDefgw(j, intfSrvDefgw); 
			break;
			
			case 2494720:
				byte intfSrvPortNum = extTlvList.get(currIndex).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs intfSrvPortNum is "+ intfSrvPortNum);  
			    setIntfSrvPortNum(j,intfSrvPortNum); 
			break;
			
			case 2494976:
				String tunlName = extTlvList.get(currIndex).getEbb().removeCString();
			NmsLogManager.getLogger().fine("gs intfTunnelName is "+ tunlName);
              setIntfTunlName(j, tunlName); 
			break;

			case 2495744:
					byte capacity = extTlvList.get(currIndex).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs intfCapacity is "+ capacity);

				setIntfCapacity(j, capacity);
				break;


			case 2496000:
				byte logicalIf = extTlvList.get(currIndex).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs intfPrimaryLogicalIf is "+ logicalIf);

				setIntfPrimaryLogicalIf(j, logicalIf);
				// The mark uses the node IP and port parsed earlier for this slot; createTlvs
				// writes both before the primary logical interface.
				if(getIntfNodeIp(j)==myId)
					tlvParser.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(j), getIntfPrimaryLogicalIf(j),(byte)1);
				break;



			case 2497024:
				int secSerIp = extTlvList.get(currIndex).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs intfSrvSecIp is 0x"+ Integer.toHexString(secSerIp));

				setIntfSrvSecIp(j, secSerIp); 
				break;



			case 2496256:
				byte tmpVar = extTlvList.get(currIndex).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs svrLogicalIf is "+ tmpVar);  

				setIntfSvrLogicalIf(j, tmpVar); 		

				// The server port read earlier for slot j selects which port gets the mark.
				if (tlvParser.getSc().getNmc().getIntModelNo() == 2005 || (tlvParser.getSc().getNmc().getIntModelNo() == 2009))
					tlvParser.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum(j), getIntfSvrLogicalIf(j),(byte) 1);
				break;


			case 2497280:
				String tname ="";
				// A zero length keeps the empty string instead of reading from the buffer.
				if(extTlvList.get(currIndex).getTlvLen()>0)
					tname = extTlvList.get(currIndex).getEbb().removeString();
				NmsLogManager.getLogger().fine("gs syncTunnelName is "+ tname);  
				setSyncTunnelName(tname);
				break;


			case 2497536:
				byte synclg = extTlvList.get(currIndex).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs syncLogicalIf is "+ synclg);  

				setSyncLogicalIf(synclg);

				// Marks the sync interface on the server port of the last interface read. This
				// happens only for model 2005 and only once an interface id has been seen, since j
				// >= 0 excludes the initial -1.
				if(tlvParser.getSc().getNmc().getIntModelNo() == 2005 && j >= 0)
					tlvParser.getSc().setLogicalInterfaceNoPerPort(getIntfSrvPortNum(j), getSyncLogicalIf(),(byte) 1);

				break;


			case 2497792:
				byte secLogicalIf = extTlvList.get(currIndex).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs intfsecondaryLogicalIf is "+ secLogicalIf);
				setIntfSecondaryLogicalIf(j, secLogicalIf);

				// Like the primary mark, this uses the node IP and port already stored for slot j.
				if (getIntfNodeIp(j)==myId)	
					tlvParser.getSc().setLogicalInterfaceNoPerPort(getIntfPortNum(j), getIntfSecondaryLogicalIf(j),(byte)1);

				break;

			case 2495488:
				String tunlName64 ="";
				if(extTlvList.get(currIndex).getTlvLen()>0)
					tunlName64 = extTlvList.get(currIndex).getEbb().removeString();
				NmsLogManager.getLogger().fine("gs intfTunnelName is "+ tunlName64);
				setIntfTunlName(j, tunlName64); 
				break;

			case 2495232:
				String grpName ="";
				if(extTlvList.get(currIndex).getTlvLen()>0)
					grpName = extTlvList.get(currIndex).getEbb().removeString();
				setGrpName(grpName,true);
				NmsLogManager.getLogger().fine("gs grpName is "+ getGrpName());  
				break;


			// The entry is logged and skipped; since each entry has its own buffer, later entries
			// still read correctly.
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in GATEWAY SERVER TLV");
				break;
			}



		}
		return;

	}

	public byte getNodeType() {
		return nodeType;
	}

	public void setNodeType(byte nodeType) {
		this.nodeType = nodeType;
	}


	/**
	 * Shows keyStr in its stored, encrypted form and null padding slots as "null".
	 */
	public String toString()

	{
		String res="GatewayServerConfig : \n"+" addFlag "+this.addFlag+"\n"+" grpId "+this.grpId+"\n"+" grpName "+this.grpName+"\n"+" numIntf "+this.numIntf+"\n"+" keyFlag "+this.keyFlag+"\n"+" keyStr "+this.keyStr+"\n"+
		" gwSrvFlag "+this.gwSrvFlag+"\n"+" gwSrvPriIp "+this.gwSrvPriIp+"\n"+" gwSrvSecIp "+this.gwSrvSecIp+"\n"+
		" syncLogicalIf "+this.syncLogicalIf+"\n"+" syncTunnelName "+this.syncTunnelName+"\n"+ " nodeType "+this.nodeType+"\n"+" changeIntfOnly "+this.changeIntfOnly+"\n"+
		" nodeType "+this.nodeType+"\n";
		for(byte i=0;i<this.gatewayInterfacesConfig.size();i++)
			res+="GatewayInterfacesConfig : "+i+"\n"+String.valueOf(this.gatewayInterfacesConfig.get(i))+"\n";
		return res;
	}

}
