/*
 * Holds one gateway server's settings plus its list of interface entries, and converts between
 * that state and TLV entries. Local edits go through setters that OR a bit into chgStatus, while
 * parseTlvs uses the frmTlv variants, so values read from TLVs leave the mask alone. createTlvs
 * turns pending changes into InsertTlvStruct entries, writes them with TlvInsert and, when
 * DbConnectionMgr enables the database, mirrors adds and deletes there. addIntf and removeIntf
 * mark interfaces with flag 1 or 0 rather than editing the list at once, so createTlvs can emit
 * them. resetChgStatus then drops the flag-0 entries and clears the change state.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeSelectOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Database work is delegated to the static CommonNode*Operations helpers, which receive this
 * object; Cloneable supports the shallow copy that getClone starts from.
 */
public class NewGatewayServerConfig implements TlvConstants, Serializable, Cloneable, DbOperations
{
	/**
	 * Interface entries in insertion order. Entries marked by removeIntf stay here with flag 0
	 * until deleteIntf or resetChgStatus drops them, so the list size includes them.
	 */
	private ArrayList<NewGatewayInterfaceConfig> gatewayInterfacesConfig;
	private byte groupId; 
	private  String groupName = "";
	private  byte numIntf ; 
	private  byte keyFlag ;
	private  String keyStr = ""; 
	/**
	 * Starts at -1, which matches neither PRIMARY_GW_SVR_NODE (1) nor SECONDARY_GW_SVR_NODE (0),
	 * so isPrimaryGwServer and isSecondaryGwServer both return false until a value is set.
	 */
	private  byte gwSrvFlag = -1;
	private  int gwSrvPriIp;  
	private  int gwSrvSecIp;    
	private  int gwSrvIpMask;   
	private  int gwSrvDefaultGwIp;
	private  byte gwSrvPortNum; 
	private  byte gwRedundancyFlag;   
	/**
	 * Compared against ACTIVE_GW_SVR_NODE and STANDBY_GW_SVR_NODE; setNodeType and parseTlvs write
	 * it without touching chgStatus.
	 */
	private  byte nodeType;    
	private  int standbyGwIpAddress;    
	private  int activeGwIpAddress; 
	private byte mtuState;
	private int mtuByteSize;
	private byte addFlag;
	/**
	 * Bit mask of locally changed settings: groupId 1, groupName 2, redundancy 4, primary IP 8,
	 * secondary IP 0x10, mask 0x20, default gateway 0x40, port 0x80, keyFlag 0x100, key string
	 * 0x200, addFlag 0x400, numIntf 0x800, gwSrvFlag 0x8000, MTU state 0x100000, MTU size
	 * 0x200000. Any nonzero value makes createTlvs emit the server block.
	 */
	private int chgStatus;
	/**
	 * Exclusive upper bound on the ids that getNewIntfId hands out: 16 by default, 30 after a call
	 * with allowExtn.
	 */
	private byte maxInterface;
	/**
	 * Set by addIntf and removeIntf. It makes createTlvs emit an interface block and makes
	 * resetChgStatus process the interface list; resetChgStatus clears it again.
	 */
	private boolean changeIntfOnly;
	
	
	/**
	 * -1 is the unset value for the flags and, widened to int, for the address fields;
	 * isValidGatewayServer tests against it.
	 */
	public static final byte DEFAULT_OPERATION = -1;    
	public static final byte PRIMARY_GW_SVR_NODE = 1;  
	public static final byte SECONDARY_GW_SVR_NODE = 0;  
	/**
	 * ACTIVE and STANDBY reuse the values 0 and 1 of SECONDARY and PRIMARY, but they are checked
	 * against nodeType, not gwSrvFlag.
	 */
	public static final byte ACTIVE_GW_SVR_NODE = 0;  
	public static final byte STANDBY_GW_SVR_NODE = 1;  

	/**
	 * Values stored in mtuState; new objects start at DISABLE_MTU.
	 */
	public final static byte DISABLE_MTU = 0;   
	public final static byte DYNAMIC_MTU = 1;   
	public final static byte STATIC_PATH_MTU = 2;

	/**
	 * Puts most settings at DEFAULT_OPERATION, so isValidGatewayServer reports false until real
	 * values arrive. chgStatus starts at 0, so a fresh object has nothing pending for createTlvs.
	 */
	public NewGatewayServerConfig()
	{

		keyFlag = DEFAULT_OPERATION;                   
		groupName = "";  
		// The byte -1 widens to the int -1 (all 32 bits set), so an unset address reads as
		// 0xFFFFFFFF.
		gwSrvPriIp = DEFAULT_OPERATION;      
		gwSrvSecIp = DEFAULT_OPERATION;      
		gwSrvIpMask = DEFAULT_OPERATION;     
		gwSrvDefaultGwIp = DEFAULT_OPERATION;
		gwSrvPortNum = DEFAULT_OPERATION;    
		gwRedundancyFlag = DEFAULT_OPERATION;    
		numIntf = 0;                     
		nodeType = DEFAULT_OPERATION;      
		standbyGwIpAddress = DEFAULT_OPERATION;
		activeGwIpAddress = DEFAULT_OPERATION;
		mtuState = DISABLE_MTU;
		mtuByteSize = 0;
		addFlag = DEFAULT_OPERATION;
		chgStatus = 0;
		maxInterface = 16;

		gatewayInterfacesConfig = new ArrayList<NewGatewayInterfaceConfig>();

		try
		{
			// Gives the chgStatus bean property the attribute transient = TRUE, which
			// java.beans.XMLEncoder honours by not writing that property. Introspector caches
			// BeanInfo per class, so the mark lands on the shared descriptor. A failed
			// introspection only prints its stack trace, and construction still completes.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());

			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			for (int i = 0; i < propertyDescriptors.length; i++)
			{
				PropertyDescriptor pd = propertyDescriptors[i];

				if (pd.getName().equals("chgStatus"))
				{
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
	}

	public ArrayList<NewGatewayInterfaceConfig> getGatewayInterfacesConfig()
	{
		return gatewayInterfacesConfig;
	}

	/**
	 * Stores the caller's list itself, so later changes made through either reference are seen by
	 * both.
	 */
	public void setGatewayInterfacesConfig(ArrayList<NewGatewayInterfaceConfig> gatewayInterfacesConfig)
	{
		this.gatewayInterfacesConfig = gatewayInterfacesConfig;
	}

	/**
	 * Counts every entry, including interfaces still marked for deletion with flag 0.
	 */
	public int getSize()
	{
		return gatewayInterfacesConfig.size();
	}

	public byte getGroupId()
	{
		return groupId;
	}

	public void setGroupId(byte groupId)
	{
		setGroupId(groupId, false);
	}

	/**
	 * With frmTlv true the value is stored without touching chgStatus; parseTlvs uses this so
	 * values taken from TLVs are not treated as local changes. Storing an equal value sets no bit
	 * in either case. The other frmTlv setters below follow the same pattern with their own bits.
	 */
	public void setGroupId(byte groupId, boolean frmTlv)
	{
		if (this.groupId != groupId)
		{
			this.groupId = groupId;

			if (!frmTlv)
			{
				this.chgStatus |= 1;
			}
		}
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		setGroupName(groupName, false);
	}

	/**
	 * A null current name always counts as a change. A null argument with a non-null current name
	 * also differs, so it is stored and, from a local caller, sets bit 2.
	 */
	public void setGroupName(String groupName, boolean frmTlv)
	{
		if (this.groupName == null || !this.groupName.equals(groupName))
		{
			this.groupName = groupName;

			if (!frmTlv)
			{
				this.chgStatus |= 2;
			}
		}
	}

	public byte getGwSrvPortNum()
	{
		return gwSrvPortNum;
	}

	public void setGwSrvPortNum(byte gwSrvPortNum)
	{
		setGwSrvPortNum(gwSrvPortNum, false);
	}

	public void setGwSrvPortNum(byte gwSrvPortNum, boolean frmTlv)
	{
		if (this.gwSrvPortNum != gwSrvPortNum)
		{
			this.gwSrvPortNum = gwSrvPortNum;

			if (!frmTlv)
			{
				this.chgStatus |= 0x80;
			}
		}
	}

	public byte getNumIntf()
	{
		return numIntf;
	}

	public void setNumIntf(byte numIntf)
	{
		setNumIntf(numIntf, false);
	}

	/**
	 * addIntf and removeIntf change numIntf directly rather than through here, so they do not set
	 * bit 0x800.
	 */
	public void setNumIntf(byte numIntf, boolean frmTlv)
	{
		if (this.numIntf != numIntf)
		{
			this.numIntf = numIntf;

			if (!frmTlv)
			{
				this.chgStatus |= 0x800;
			}
		}
	}

	public byte getKeyFlag()
	{
		return keyFlag;
	}

	public void setKeyFlag(byte keyFlag)
	{
		setKeyFlag(keyFlag, false);
	}

	public void setKeyFlag(byte keyFlag, boolean frmTlv)
	{
		if (this.keyFlag != keyFlag)
		{
			this.keyFlag = keyFlag;

			if (!frmTlv)
			{
				this.chgStatus |= 0x100;
			}
		}
	}

	public String getKeyStr()
	{
		return keyStr;
	}

	/**
	 * Stores the value as given, with no encryption and no change bit; getKeyStrMrm decrypts
	 * whatever is held here.
	 */
	public void setKeyStr(String keyStr)
	{
		this.keyStr = keyStr;
	}

	/*
	 * Stores the key in encrypted form; a change is recorded only when the
	 * encrypted value differs from the stored one.
	 */
	public void setKeyStrMrm(String keyStr, boolean frmTlv)
	{
		// If encryption fails, the method logs and returns before any assignment, so the stored
		// key and chgStatus stay as they were.
		String encKeyStr = null;

		try
		{
			encKeyStr = RenratorUtil.getConfigEncrypter().encrypt(keyStr);
		}
		catch (StringEncrypter.EncryptionException e)
		{
			NmsLogManager.getLogger().severe("TLV encryption failed");
			return;
		}

		if (this.keyStr == null)
		{
			this.keyStr = encKeyStr;

			if (!frmTlv)
			{
				this.chgStatus |= 0x200;
			}
		}
		else if (!this.keyStr.equals(encKeyStr))
		{
			this.keyStr = encKeyStr;

			if (!frmTlv)
			{
				this.chgStatus |= 0x200;
			}
		}
	}

	public void setKeyStrMrm(String keyStr)
	{
		setKeyStrMrm(keyStr, false);
	}

	/**
	 * Decrypts keyStr on every call and returns null if decryption fails; createTlvs checks for
	 * null and empty before emitting the key TLV.
	 */
	public String getKeyStrMrm()
	{
		String decKeyStr = null;

		try
		{
			decKeyStr = RenratorUtil.getConfigEncrypter().decrypt(keyStr);
		}
		catch (StringEncrypter.EncryptionException e)
		{
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}

		return decKeyStr;
	}

	public boolean isPrimaryGwServer()
	{
		if (gwSrvFlag == PRIMARY_GW_SVR_NODE)
		{
			return true;
		}
		return false;
	}

	public boolean isSecondaryGwServer()
	{
		if (gwSrvFlag == SECONDARY_GW_SVR_NODE)
		{
			return true;
		}

		return false;
	}

	public byte getGwSrvFlag()
	{
		return gwSrvFlag;
	}

	public void setGwSrvFlag(byte gwSrvFlag)
	{
		setGwSrvFlag(gwSrvFlag, false);
	}

	public void setGwSrvFlag(byte gwSrvFlag, boolean frmTlv)
	{
		if (this.gwSrvFlag != gwSrvFlag)
		{
			this.gwSrvFlag = gwSrvFlag;

			if (!frmTlv)
			{
				this.chgStatus |= 0x8000;
			}
		}
	}
	
	public byte getGwRedundancyFlag()
	{
		return gwRedundancyFlag;
	}

	public void setGwRedundancyFlag(byte gwRedundancyFlag)
	{
		setGwRedundancyFlag(gwRedundancyFlag, false);
	}

	public void setGwRedundancyFlag(byte gwRedundancyFlag, boolean frmTlv)
	{
		if (this.gwRedundancyFlag != gwRedundancyFlag)
		{
			this.gwRedundancyFlag = gwRedundancyFlag;

			if (!frmTlv)
			{
				this.chgStatus |= 4;
			}
		}
	}
	
	public int getGwSrvPriIp()
	{
		return gwSrvPriIp;
	}

	public void setGwSrvPriIp(int gwSrvPriIp)
	{
		setGwSrvPriIp(gwSrvPriIp, false);
	}

	public void setGwSrvPriIp(int gwSrvPriIp, boolean frmTlv)
	{
		if (this.gwSrvPriIp != gwSrvPriIp)
		{
			this.gwSrvPriIp = gwSrvPriIp;

			if (!frmTlv)
			{
				this.chgStatus |= 8;
			}
		}
	}

	public int getGwSrvSecIp()
	{
		return gwSrvSecIp;
	}

	public void setGwSrvSecIp(int gwSrvSecIp)
	{
		setGwSrvSecIp(gwSrvSecIp, false);
	}

	public void setGwSrvSecIp(int gwSrvSecIp, boolean frmTlv)
	{
		if (this.gwSrvSecIp != gwSrvSecIp)
		{
			this.gwSrvSecIp = gwSrvSecIp;

			if (!frmTlv)
			{
				this.chgStatus |= 0x10;
			}
		}
	}

	public int getGwSrvIpMask()
	{
		return gwSrvIpMask;
	}

	public void setGwSrvIpMask(int gwSrvIpMask)
	{
		setGwSrvIpMask(gwSrvIpMask, false);
	}

	public void setGwSrvIpMask(int gwSrvIpMask, boolean frmTlv)
	{
		if (this.gwSrvIpMask != gwSrvIpMask)
		{
			this.gwSrvIpMask = gwSrvIpMask;

			if (!frmTlv)
			{
				this.chgStatus |= 0x20;
			}
		}
	}

	public int getGwSrvDefaultGwIp()
	{
		return gwSrvDefaultGwIp;
	}

	public void setGwSrvDefaultGwIp(int gwSrvDefaultGwIp)
	{
		setGwSrvDefaultGwIp(gwSrvDefaultGwIp, false);
	}

	public void setGwSrvDefaultGwIp(int gwSrvDefaultGwIp, boolean frmTlv)
	{
		if (this.gwSrvDefaultGwIp != gwSrvDefaultGwIp)
		{
			this.gwSrvDefaultGwIp = gwSrvDefaultGwIp;

			if (!frmTlv)
			{
				this.chgStatus |= 0x40;
			}
		}
	}

	public byte getNodeType()
	{
		return nodeType;
	}

	/**
	 * Writes nodeType without recording a change, like setStandbyGwIpAddress and
	 * setActiveGwIpAddress.
	 */
	public void setNodeType(byte nodeType)
	{
		this.nodeType = nodeType;
	}

	public byte getAddFlag()
	{
		return addFlag;
	}
	
	public void setAddFlag(byte addFlag)
	{
		setAddFlag(addFlag, false);
	}

	/**
	 * resetChgStatus calls the local variant, so the 0x400 bit it sets there is wiped by that
	 * method's final setChgStatus(0).
	 */
	public void setAddFlag(byte addFlag, boolean frmTlv)
	{
		if (this.addFlag != addFlag)
		{
			this.addFlag = addFlag;

			if (!frmTlv)
			{
				this.chgStatus |= 0x400;
			}
		}
	}
	
	public boolean isChangeIntfOnly()
	{
		return changeIntfOnly;
	}

	public void setChangeIntfOnly(boolean changeIntfOnly)
	{
		this.changeIntfOnly = changeIntfOnly;
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	/**
	 * Overwrites the whole mask; resetChgStatus uses 0 to clear every pending bit.
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}
	
	/**
	 * How the state is reset depends on addFlag. With 1 or 2 only the flag is cleared. With 0 the
	 * server settings go back to unset and the interface list is emptied. Then, if interfaces were
	 * touched, flag-0 entries are removed and flag-1 entries are reset. The change state is
	 * cleared in every case.
	 */
	public void resetChgStatus()
	{
		if (getAddFlag() == 1
		        || getAddFlag() == 2)
		{
			setAddFlag(DEFAULT_OPERATION);
		}
		else if (getAddFlag() == 0)
		{
			// groupId, keyStr and the MTU fields are not reset here and keep their values.
			gwSrvFlag = DEFAULT_OPERATION;
			keyFlag = DEFAULT_OPERATION;
			groupName = "";
			gwSrvPriIp = DEFAULT_OPERATION;
			gwSrvSecIp = DEFAULT_OPERATION;
			gwSrvIpMask = DEFAULT_OPERATION;
			gwSrvDefaultGwIp = DEFAULT_OPERATION;
			gwSrvPortNum = DEFAULT_OPERATION;
			gwRedundancyFlag = DEFAULT_OPERATION;
			numIntf = 0;
			nodeType = DEFAULT_OPERATION;
			setStandbyGwIpAddress(DEFAULT_OPERATION);
			setActiveGwIpAddress(DEFAULT_OPERATION);
			addFlag = DEFAULT_OPERATION;
				
			gatewayInterfacesConfig.clear();
		}
		
		if (isChangeIntfOnly())
		{
			// The loop iterates a shallow copy because deleteIntf removes entries from the live
			// list, which would disturb iteration over that list itself. If the list was just
			// cleared, the copy is empty and nothing happens.
			ArrayList<NewGatewayInterfaceConfig> delInfsList = (ArrayList<NewGatewayInterfaceConfig>) gatewayInterfacesConfig
			        .clone();

			// First remove those marked for deletion
			for (NewGatewayInterfaceConfig ngic : delInfsList)
			{
				if (ngic.getIntfAddFlag() == 0)
				{
					deleteIntf(ngic.getIntfId(), ngic.getIntfIp());
				}
			}
			// Now reset all those which remain and not deleted
			for (int i = 0; i < gatewayInterfacesConfig.size(); i++)
			{
				NewGatewayInterfaceConfig ngic = gatewayInterfacesConfig.get(i);
				if (ngic.getIntfAddFlag() == 1)
				{
					ngic.resetChgStatus();
				}
			}
		}
		
		setChangeIntfOnly(false);
		setChgStatus(0);
	}

	/**
	 * Returns the lowest id below maxInterface that no live interface uses. Example: ids 0 and 1
	 * with flag 1 and id 2 with flag 0 give taken {0,1}, so 2 is returned. With all 16 default ids
	 * in use, the result is -1.
	 */
	public byte getNewIntfId(boolean allowExtn)
	{

		if (allowExtn)
		{
			// The raised limit of 30 stays on this object for all later calls.
			setMaxInterface((byte) 30);
		}

		HashMap<Byte, Boolean> takenInts = new HashMap<Byte, Boolean>();
		for (int i = 0; i < gatewayInterfacesConfig.size(); i++)
		{
			NewGatewayInterfaceConfig intfac = gatewayInterfacesConfig.get(i);
			// Ids of entries marked for deletion (flag 0) count as free and can be handed out
			// again.
			if (intfac.getIntfAddFlag() != 0)
			{
				takenInts.put(intfac.getIntfId(), true);
			}
		}

		for (byte i = 0; i < getMaxInterface(); i++)
		{
			if (takenInts.get(i) == null)
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first entry with a matching id, including ones flagged for deletion; -1 or no
	 * match gives null.
	 */
	public NewGatewayInterfaceConfig getIntf(byte intfId)
	{
		if (intfId != -1)
		{
			for (int i = 0; i < gatewayInterfacesConfig.size(); i++)
			{
				NewGatewayInterfaceConfig intfac = gatewayInterfacesConfig.get(i);
				if (intfac.getIntfId() == intfId)
				{
					return intfac;
				}
			}
		}
		return null;
	}
	
	public void addIntf(byte intfId)
	{
		addIntf(intfId, false);
	}
	
	/**
	 * The new entry copies this server's group id and name through its frmTlv setters, so those
	 * copies record no interface change. There is no check for an existing entry with the same id,
	 * and id -1 adds nothing.
	 */
	public void addIntf(byte intfId, boolean fromTlv)
	{
		NewGatewayInterfaceConfig intf = new NewGatewayInterfaceConfig();

		if (intfId != -1)
		{
			intf.setIntfId(intfId, true);
			intf.setGroupId(this.groupId, true);
			intf.setGroupName(this.getGroupName(), true);

			if (!fromTlv)
			{
				// Local adds raise numIntf, give the entry flag 1 and change status 16384, and set
				// changeIntfOnly so the next createTlvs emits the interface.
				numIntf++;
				intf.setIntfAddFlag((byte) 1);
				intf.setChgStatus(16384);
				setChangeIntfOnly(true);
			}

			gatewayInterfacesConfig.add(intf);
		}
	}
	
	/**
	 * Marks rather than removes, so createTlvs can still emit a delete entry. Only the first entry
	 * matching both id and IP is marked; if none matches, nothing changes.
	 */
	public void removeIntf(byte intfId, int intfIp)
	{
		int i = 0;

		for (; i < gatewayInterfacesConfig.size(); i++)
		{
			NewGatewayInterfaceConfig intfac = gatewayInterfacesConfig.get(i);

			if (intfId == intfac.getIntfId() && intfIp == intfac.getIntfIp())
			{
				numIntf--;
				intfac.setIntfAddFlag((byte) 0);
				intfac.setChgStatus(16384);
				setChangeIntfOnly(true);
				break;
			}
		}
	}
	
	/**
	 * Physically removes the first entry matching id and IP, but only if it is already marked with
	 * flag 0.
	 */
	public void deleteIntf(byte intfId, int intfIp)
	{
		for (int i = 0; i < gatewayInterfacesConfig.size(); i++)
		{
			NewGatewayInterfaceConfig intfac = gatewayInterfacesConfig.get(i);

			if (intfId == intfac.getIntfId() && intfIp == intfac.getIntfIp()
					&& intfac.getIntfAddFlag() == 0)
			{
				gatewayInterfacesConfig.remove(i);
				break;
			}
		}
		
	}
	
	/**
	 * The value of getGs selects the output: 0 emits a header entry and group id, 1 emits the full
	 * server block and/or an interface block. Any other value emits nothing and returns true. It
	 * returns false if TlvInsert fails, and every exception is rethrown as NmsException carrying
	 * only its message.
	 */
	public boolean createTlvs(int apId, ArrayList<InsertTlvStruct> tlvStruct, TlvCreate tlvCreateStruct,
			Connection conn) throws NmsException
	{
		byte gs = tlvCreateStruct.getGs();
		
		try 
		{
			if(gs == 0)
			{
				if(this.getChgStatus() != 0)
				{
					// Entry 0 is a header with value type 0; once the block is built, its length
					// is set to the number of entries in the block.
					short tlvIndex = 0;
					tlvStruct.add(new InsertTlvStruct());

					tlvStruct.get(tlvIndex).setTlvType(4063232);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 0);        
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4063488);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.groupId);
					tlvIndex++;

					// Each block keeps one spare InsertTlvStruct after the last filled entry, so
					// get(tlvIndex) always exists for the next entry. Here the header length
					// becomes 2 (header plus group id).
					tlvStruct.add(new InsertTlvStruct());
					// Inserting in first tlv
					tlvStruct.get(0).setTlvLen(tlvIndex);

					TlvInsert tlvInsert = new TlvInsert(tlvCreateStruct.getBb(), tlvCreateStruct.getOffset(),
							tlvCreateStruct.getMaxBufLen(), tlvStruct,
							tlvIndex, tlvCreateStruct.getFirstTlv());

					if (tlvInsert.startInsert() != true)
					{
						NmsLogManager.getLogger().severe("error inserting tlvs for gateway Server config "
								+ tlvCreateStruct.getOffset() + " numTlvs " + tlvIndex);
						return false;
					}
					// The buffer offset advances past what TlvInsert wrote, and the length is set
					// to the same value.
					tlvCreateStruct.setOffset( tlvInsert.getOffsetLength());
					tlvCreateStruct.setLength( tlvCreateStruct.getOffset());

					/* clear the pending gateway server config flag */
					tlvCreateStruct.getSc().getGatewayServerConfig = false;

				}

				// For the value 0 the change mask is cleared even if nothing was emitted. The
				// value 1 path below leaves clearing to resetChgStatus.
				this.setChgStatus(0);
			}

			// The server block holds 11 fixed entries, plus 1 for a non-empty key and 2 for MTU,
			// plus addFlag: 12 to 15 entries in total.
			if(gs == 1)
			{
				if(this.getChgStatus() != 0)
				{
					short tlvIndex = 0;
					tlvStruct.add(new InsertTlvStruct());

					tlvStruct.get(tlvIndex).setTlvType(4063232);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 0);        
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4063488);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.groupId);
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4063744);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 7);

					tlvStruct.get(tlvIndex).setTlvLen((short) 32);
					String groupName = null;
					// Names of at most 32 chars are sent with their UTF-8 byte length, for example
					// "Büro" with 4 chars gives length 5. Longer names are cut to their first 32
					// chars with length 32.
					short actualLen = (short)this.getGroupName().getBytes("UTF-8").length;
					if(this.getGroupName().length() <= 32)
					{
						tlvStruct.get(tlvIndex).setStrTlvValue(this.getGroupName());
						actualLen =  (short) this.getGroupName().getBytes("UTF-8").length;
						tlvStruct.get(tlvIndex).setTlvLen( actualLen);
					}
					else
					{
						tlvStruct.get(tlvIndex).setStrTlvValue(this.getGroupName().substring(0, 32));
						tlvStruct.get(tlvIndex).setTlvLen((short) 32);
					}
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4067328);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.getGwSrvFlag());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4064256);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
					tlvStruct.get(tlvIndex).setITlvValue(this.getGwSrvPriIp());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4064000);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.getGwRedundancyFlag());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4064512);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
					tlvStruct.get(tlvIndex).setITlvValue(this.getGwSrvSecIp());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4064768);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
					tlvStruct.get(tlvIndex).setITlvValue(this.getGwSrvIpMask());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4065024);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
					tlvStruct.get(tlvIndex).setITlvValue(this.getGwSrvDefaultGwIp());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4065280);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.getGwSrvPortNum());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4065536);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.getKeyFlag());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					// When the decrypted key is null or empty, no key entry is made, and the spare
					// struct added just above is filled by the next entry instead.
					if(((this.getKeyStrMrm() != null) && (!this.getKeyStrMrm().isEmpty())))
					{
						tlvStruct.get(tlvIndex).setTlvType(4065792);
						tlvStruct.get(tlvIndex).setTlvValueType((byte) 7);

						tlvStruct.get(tlvIndex).setTlvLen((short) 64);
						String keyStr = null;
						// Same length rule as the group name, with a 64-char limit: at most 64
						// chars keep their UTF-8 byte length, otherwise the key is cut to 64 chars
						// and sent with length 64.
						short actualLen1 = (short)this.getKeyStrMrm().getBytes("UTF-8").length;
						if(this.getKeyStrMrm().length() <= 64)
						{
							tlvStruct.get(tlvIndex).setStrTlvValue(this.getKeyStrMrm());
							actualLen1 =  (short) this.getKeyStrMrm().getBytes("UTF-8").length;
							tlvStruct.get(tlvIndex).setTlvLen( actualLen1);
						}
						else
						{
							tlvStruct.get(tlvIndex).setStrTlvValue(this.getKeyStrMrm().substring(0, 64));
							tlvStruct.get(tlvIndex).setTlvLen((short) 64);
						}

						tlvIndex++;
						tlvStruct.add(new InsertTlvStruct());
					}

					// MTU state and size are only sent for this TLV version and node type
					if(NodeSysConfig.checkTlvVersionAndNodeType(tlvCreateStruct.getSc().getOc().getTlvVersion(),
							tlvCreateStruct.getSc().getOc().getTlvProdId()) == 3)
					{
						tlvStruct.get(tlvIndex).setTlvType(4069376);
						tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
						tlvStruct.get(tlvIndex).setBTlvValue(this.getMtuState());
						tlvIndex++;
						tlvStruct.add(new InsertTlvStruct());

						tlvStruct.get(tlvIndex).setTlvType(4069632);
						tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
						tlvStruct.get(tlvIndex).setITlvValue(this.getMtuByteSize());
						tlvIndex++;
						tlvStruct.add(new InsertTlvStruct());
					}

					// addFlag always closes the server block.
					tlvStruct.get(tlvIndex).setTlvType(4066048);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.getAddFlag());
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());

					// Inserting in first tlv
					tlvStruct.get(0).setTlvLen(tlvIndex);


					TlvInsert tlvInsert = new TlvInsert(tlvCreateStruct.getBb(), tlvCreateStruct.getOffset(),
							tlvCreateStruct.getMaxBufLen(), tlvStruct,
							tlvIndex, tlvCreateStruct.getFirstTlv());

					if (tlvInsert.startInsert() != true)
					{
						NmsLogManager.getLogger().severe("error inserting tlvs for gateway Server config "
								+ tlvCreateStruct.getOffset() + " numTlvs " + tlvIndex);
						return false;
					}
					tlvCreateStruct.setOffset( tlvInsert.getOffsetLength());
					tlvCreateStruct.setLength( tlvCreateStruct.getOffset());
					// After a successful write, bit 0x400 is ORed into the change status of the
					// object returned by getSc().getMm().
					tlvCreateStruct.getSc().getMm().setChgStatus(tlvCreateStruct.getSc().getMm().getChgStatus() | 0x400);

					// Flag 1 or 2 writes the server row; flag 0 deletes the server rows and all of
					// its interface rows. Both happen only when DbConnectionMgr.isUseDbFlag() is
					// true.
					if(this.getAddFlag() == 1
							|| this.getAddFlag() == 2)
					{
						if(DbConnectionMgr.isUseDbFlag())
						{
							insertIntoDb(conn,apId);	
						}

					}
					else if (this.getAddFlag() == 0)
					{
						if(DbConnectionMgr.isUseDbFlag())
						{
							deleteFromDb(conn,apId);
							deleteFromDbGwInterface(conn,apId);
						}	
					}
				} 

				// This block restarts tlvIndex at 0 for its own header and group id, then appends
				// interface entries.
				if(this.isChangeIntfOnly())
				{
					short tlvIndex = 0;
					tlvStruct.add(new InsertTlvStruct());

					tlvStruct.get(tlvIndex).setTlvType(4063232);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 0);        
					tlvIndex++;

					tlvStruct.add(new InsertTlvStruct());
					tlvStruct.get(tlvIndex).setTlvType(4063488);
					tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
					tlvStruct.get(tlvIndex).setBTlvValue(this.groupId);
					tlvIndex++;                  

					tlvStruct.add(new InsertTlvStruct());

					// START : deleting interface objects
					for(int i =0; i <gatewayInterfacesConfig.size();i++)
					{

						NewGatewayInterfaceConfig intf = gatewayInterfacesConfig.get(i);

						if (intf.getIntfAddFlag() == 0)
						{
							// INTERFACE_LIST
							tlvStruct.get(tlvIndex).setTlvType(4066560);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
							tlvStruct.get(tlvIndex).setITlvValue(intf.getIntfId());
							tlvIndex++;

							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4066816);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
							tlvStruct.get(tlvIndex).setITlvValue(intf.getIntfIp());
							tlvIndex++;

							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4067072);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
							tlvStruct.get(tlvIndex).setBTlvValue(intf.getIntfAddFlag());
							tlvIndex++;
							tlvStruct.add(new InsertTlvStruct());

							if(DbConnectionMgr.isUseDbFlag())
							{
								deleteFromDbOneInterface(conn,apId,intf.getIntfId());
							}	

						}
					}

					// Interfaces with flag 1 or 2 are emitted as seven entries each (id, IP, mask,
					// default gateway, port, capacity, flag) and written to the database one at a
					// time.
					for(int i =0; i <getSize();i++)
					{
						NewGatewayInterfaceConfig intf = gatewayInterfacesConfig.get(i);

						byte addFlag = intf.getIntfAddFlag();
						if (addFlag == 1
								|| addFlag == 2)
						{

							tlvStruct.get(tlvIndex).setTlvType(4066560);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
							tlvStruct.get(tlvIndex).setITlvValue(intf.getIntfId());
							tlvIndex++;

							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4066816);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
							tlvStruct.get(tlvIndex).setITlvValue(intf.getIntfIp());
							tlvIndex++;

							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4067584);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
							tlvStruct.get(tlvIndex).setITlvValue(intf.getIntfIpMsk());
							tlvIndex++;

							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4067840);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
							tlvStruct.get(tlvIndex).setITlvValue(intf.getIntfIpDefgw());
							tlvIndex++;

							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4068096);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
							tlvStruct.get(tlvIndex).setBTlvValue(intf.getIntfPortNum());
							tlvIndex++;

							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4068352);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 1);
							tlvStruct.get(tlvIndex).setITlvValue(intf.getCapacity());
							tlvIndex++;
							
							tlvStruct.add(new InsertTlvStruct());
							tlvStruct.get(tlvIndex).setTlvType(4067072);
							tlvStruct.get(tlvIndex).setTlvValueType((byte) 3);
							tlvStruct.get(tlvIndex).setBTlvValue(intf.getIntfAddFlag());
							tlvIndex++;
							tlvStruct.add(new InsertTlvStruct());
							
							if(DbConnectionMgr.isUseDbFlag())
							{
								insertIntoDbOneInterface(conn, apId, intf.getIntfId(),intf);
							}	
						}     	    
					}

					// The header length counts the header, group id and all interface entries just
					// added.
					tlvStruct.get(0).setTlvLen(tlvIndex);


					TlvInsert tlvInsert = new TlvInsert(tlvCreateStruct.getBb(), tlvCreateStruct.getOffset(),
							tlvCreateStruct.getMaxBufLen(), tlvStruct,
							tlvIndex, tlvCreateStruct.getFirstTlv());

					if (tlvInsert.startInsert() != true)
					{
						NmsLogManager.getLogger().severe("error inserting tlvs for gateway Server config "
								+ tlvCreateStruct.getOffset() + " numTlvs " + tlvIndex);
						return false;
					}
					tlvCreateStruct.setOffset( tlvInsert.getOffsetLength());
					tlvCreateStruct.setLength( tlvCreateStruct.getOffset());
					tlvCreateStruct.getSc().getMm().setChgStatus(tlvCreateStruct.getSc().getMm().getChgStatus() | 0x400);
				}
			}
		} 
		catch (Exception e)
		{
			// Checked exceptions, such as the one getBytes("UTF-8") declares, are wrapped here as
			// well.
			throw new NmsException(e.getMessage());
		}
		
		return true;
		
	}
		
	/**
	 * Reads parsed entries into this object through the frmTlv setters, so no change bits are set,
	 * then stores the result in the database.
	 */
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvStruct,
			TlvParser parseStructure, Connection conn) throws NmsException
	{
		int index=1;
		byte intfid=-1;
		
		// Starts at 1 to skip entry 0, the block header.
		for(;index < parseStructure.getNumTlvs(); index++)
		{
			switch(tlvStruct.get(index).getTlvType())
			{            
			case 4063488:
				this.setGroupId(tlvStruct.get(index).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine("gs grpId is " + this.getGroupId());
				break;

			case 4063744:
				if(tlvStruct.get(index).getTlvLen() > 0)
				{
					this.setGroupName(tlvStruct.get(index).getEbb().removeString(), true);
				}
				else
				{
					this.setGroupName("", true);
				}
				NmsLogManager.getLogger().fine("gs grpName is " + this.getGroupName());
				break;

			case 4064000:
				byte redundancyFlag = tlvStruct.get(index).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs redundancyFlag is " + redundancyFlag);
				this.setGwRedundancyFlag(redundancyFlag,true);
				break;

			case 4064256:
				int intfSrvPriIp = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs gwSrvPriIp is 0x" + Integer.toHexString(intfSrvPriIp));
				this.setGwSrvPriIp(intfSrvPriIp,true);
				break;

			case 4064512:
				int intfSrvSecIp = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs gwSrvSecIp is 0x" + Integer.toHexString(intfSrvSecIp));
				this.setGwSrvSecIp(intfSrvSecIp,true);
				break;

			case 4064768:
				int intfSrvIpMsk = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs intfSrvIpMsk is 0x" + Integer.toHexString(intfSrvIpMsk));
				this.setGwSrvIpMask(intfSrvIpMsk,true);
				break;

			case 4065024:
				int intfSrvDefgw = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs intfSrvDefgw is 0x" + Integer.toHexString(intfSrvDefgw));
				this.setGwSrvDefaultGwIp(intfSrvDefgw,true);
				break;

			case 4065280:
				byte intfSrvPortNum = tlvStruct.get(index).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs intfSrvPortNum is " + intfSrvPortNum);
				this.setGwSrvPortNum(intfSrvPortNum,true);
				break;

			case 4067328:
				byte gwSrvFlag = tlvStruct.get(index).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs srvFlag is " + gwSrvFlag);
				this.setGwSrvFlag(gwSrvFlag,true);
				break;

			case 4065536:
				byte keyFlag = tlvStruct.get(index).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs keyFlag is " + keyFlag);
				this.setKeyFlag(keyFlag,true);
				break;

			case 4065792:
				this.setKeyStrMrm(tlvStruct.get(index).getEbb().removeCString(),true);
				break;

			case 4066048:
				byte addFlag = tlvStruct.get(index).getEbb().removeByte();
				this.setAddFlag(addFlag,true);
				NmsLogManager.getLogger().fine("gs addFlag is " + this.getAddFlag());
				break;

			case 4066304:
				this.setNumIntf(tlvStruct.get(index).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine("gs numIntf is " + this.getNumIntf());
				break;

			// Each interface id entry creates an entry via addIntf(id, true), which leaves numIntf
			// and the flags alone. The attribute cases below apply to the most recent id, so an id
			// must come before its attributes.
			case 4066560:
				// The int is narrowed to a byte: 5 stays 5, while 200 becomes -56.
				intfid = (byte) tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs intfId is " + intfid);
				this.addIntf(intfid,true);
				break;

			case 4067584:
				int ipMsk = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs ipMsk is 0x" + Integer.toHexString(ipMsk));
				// getIntf returns the first entry with that id, so if an id appears twice,
				// attributes go to the first entry.
				this.getIntf(intfid).setIntfIpMsk(ipMsk,true);
				break;

			case 4066816:
				int ipAddr = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs ipAddr is 0x" + Integer.toHexString(ipAddr));
				this.getIntf(intfid).setIntfIp(ipAddr,true);
				break;

			case 4067840:
				int ipDefgw = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs ipDefgw is 0x" + Integer.toHexString(ipDefgw));
				this.getIntf(intfid).setIntfIpDefgw(ipDefgw,true);
				break;

			case 4068096:
				byte intfNum = tlvStruct.get(index).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs intfPortNum is " + intfNum);
				this.getIntf(intfid).setIntfPortNum(intfNum,true);
				break;

			case 4068352:
				int intfCapacity = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs intfCapacity is " + intfCapacity);
				this.getIntf(intfid).setCapacity(intfCapacity,true);
				break;
			
			case 4068608:
				// nodeType and the active and standby addresses are written without change
				// tracking.
				this.nodeType = tlvStruct.get(index).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs nodeType is " + this.nodeType);
				break;

			case 4068864:
				this.setActiveGwIpAddress(tlvStruct.get(index).getEbb().removeInt());
				NmsLogManager.getLogger().fine("gs activeGwIpAddress is " + this.activeGwIpAddress);
				break;

			case 4069120:
				this.setStandbyGwIpAddress(tlvStruct.get(index).getEbb().removeInt());
				NmsLogManager.getLogger().fine("gs standbyGwIpAddress is " + this.standbyGwIpAddress);
				break;
				
			case 4069376:
				byte mtuState = tlvStruct.get(index).getEbb().removeByte();
				NmsLogManager.getLogger().fine("gs mtuFlag is " + mtuState);
				this.setMtuState(mtuState, true);
				
				break;
			case 4069632:
				int mtuSize = tlvStruct.get(index).getEbb().removeInt();
				NmsLogManager.getLogger().fine("gs mtuSize is " + mtuSize);
				this.setMtuByteSize(mtuSize, true);

				break;
			// Unknown types are only logged, and parsing continues with the next entry.
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in GATEWAY SERVER TLV");
				break;
			}
		}
		
		// The server row and all interface rows are inserted only when
		// DbConnectionMgr.isUseDbFlag() is true.
		if(DbConnectionMgr.isUseDbFlag())
		{
			insertIntoDb(conn,nodeId);
			insertIntoDbGwInterface(conn, nodeId);
		}
	
	}
	
	public int getStandbyGwIpAddress()
	{
		return standbyGwIpAddress;
	}
	
	public int getActiveGwIpAddress()
	{
		return activeGwIpAddress;
	}

	/**
	 * Only nodeType 1 counts as standby and only 0 as active, so the initial -1 gives false for
	 * both.
	 */
	public boolean isStandbyGwServer()
	{
		if (nodeType == STANDBY_GW_SVR_NODE)
		{
			return true;
		}

		return false;
	}
	
	public boolean isActiveGwServer()
	{
		if (nodeType == ACTIVE_GW_SVR_NODE)
		{
			return true;
		}

		return false;
	}

	
	/**
	 * Evaluates to true if basic parameters like gwSrvPriIp, gwRedundancyFlag,
	 * gwSrvSecIp and groupName are set to valid values. False otherwise.
	 */
	public boolean isValidGatewayServer()
	{
		// Example: a primary IP with name "  " fails because the trimmed name is empty. Redundancy
		// flag 1 with secondary IP still at -1 also fails. With redundancy 0, the secondary IP is
		// not checked.
		if (getGwSrvPriIp() == DEFAULT_OPERATION || getGroupName() == null
				|| getGroupName().trim().length() == 0
				|| (getGwRedundancyFlag() == 1 && getGwSrvSecIp() == DEFAULT_OPERATION))
		{
			return false;
		}

		return true;
	}
	
	public void deleteFromDb(Connection conn, int nodeId) throws NmsException
	{
		CommonNodeDeleteOperations.deleteFromDb(this, conn, nodeId);
	}
	
	public void insertIntoDb(Connection conn, int nodeId) throws NmsException
	{
		CommonNodeInsertOperations.insertIntoDb(this, conn, nodeId);
	}

	/**
	 * Does nothing; changes reach the database only through the insert and delete methods.
	 */
	public void updateDb(Connection conn, int nodeId) throws NmsException
	{
		// Not Implemented
	}
	
	public void queryDb(Connection conn, int nodeId, int flag) throws NmsException
	{
		CommonNodeSelectOperations.queryDb(this, conn, nodeId, flag);
	}
	
	public void deleteFromDbGwInterface(Connection conn, int nodeId) throws NmsException
	{
		CommonNodeDeleteOperations.deleteFromDbGwInterface(this, conn, nodeId);
	}

	public void insertIntoDbGwInterface(Connection conn, int nodeId) throws NmsException
	{
		CommonNodeInsertOperations.insertIntoDbGwInterface(this, conn, nodeId);
	}

	public void deleteFromDbOneInterface(Connection conn, int nodeId, byte intfId) throws NmsException
	{
		CommonNodeDeleteOperations.deleteFromDbOneInterface(this, conn, nodeId, intfId);
	}

	public void insertIntoDbOneInterface(Connection conn, int nodeId, byte intfId,
	        NewGatewayInterfaceConfig intc) throws NmsException
	{
		CommonNodeInsertOperations.insertIntoDbOneInterface(this, conn, nodeId, intfId, intc);
	}
	
	/**
	 * Object.clone copies the primitive fields. The list is then rebuilt from each interface's
	 * getClone, so editing the copy's interfaces does not touch this object's.
	 */
	public NewGatewayServerConfig getClone()
	{
		NewGatewayServerConfig temp = null;
		
		try
		{
			temp = (NewGatewayServerConfig)this.clone();
			
			if(this.groupName != null)
			{
				temp.groupName = new String(this.groupName);	
			}
			
			if(this.keyStr != null)
			{
				temp.keyStr = new String(this.keyStr);
			}
			
			temp.gatewayInterfacesConfig = new ArrayList<NewGatewayInterfaceConfig>();
			
			Iterator<NewGatewayInterfaceConfig> itr = this.gatewayInterfacesConfig.iterator();
			
			while(itr.hasNext())
			{
				temp.gatewayInterfacesConfig.add(itr.next().getClone());
			}
			
		}
		catch(Exception ex)
		{
			// On failure the error is logged and temp is returned as it stands: null if clone
			// itself failed, otherwise a copy that may be only partly filled.
			Debug.error(ex);
		}
		
		return temp;
		
	}
	
	
	public void setStandbyGwIpAddress(int standbyGwIpAddress)
	{
		this.standbyGwIpAddress = standbyGwIpAddress;
	}
	
	public void setActiveGwIpAddress(int activeGwIpAddress)
	{
		this.activeGwIpAddress = activeGwIpAddress;
	}

	public byte getMaxInterface()
	{
		return maxInterface;
	}

	/**
	 * Sets the bound directly; getNewIntfId with allowExtn overwrites it with 30.
	 */
	public void setMaxInterface(byte maxInterface)
	{
		this.maxInterface = maxInterface;
	}

	public byte getMtuState()
	{
		return mtuState;
	}

	public void setMtuState(byte mtuState)
	{
		setMtuState(mtuState, false);
	}

	/**
	 * MTU changes use bits 0x100000 and 0x200000. Their values are emitted only when createTlvs'
	 * version and node type check returns 3.
	 */
	public void setMtuState(byte mtuState, boolean frmTlv)
	{
		if (this.mtuState != mtuState)
		{
			this.mtuState = mtuState;

			if (!frmTlv)
			{
				this.chgStatus |= 0x100000;
			}
		}
	}

	public int getMtuByteSize()
	{
		return mtuByteSize;
	}

	public void setMtuByteSize(int mtuByteSize)
	{
		setMtuByteSize(mtuByteSize, false);
	}

	public void setMtuByteSize(int mtuByteSize, boolean frmTlv)
	{
		if (this.mtuByteSize != mtuByteSize)
		{
			this.mtuByteSize = mtuByteSize;

			if (!frmTlv)
			{
				this.chgStatus |= 0x200000;
			}
		}
	}
}
